package com.eg;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the external tools (EgElementReport through HttpConnectionHelper) with the elements of the
 * manager: for paramKey Zone, the components of the zone paramValue ("type:name:port"), of the
 * type filterName when one is given, as one serialized Hashtable of the zone's name to that list.
 * The caller must present eg_services.ini [EXTERNAL_SUPPORT] whoami and pwd (as stored there).
 */
public class EgExternalSupportServlet extends HttpServlet
{
	/**
	 * Every reply except the 401 is one serialized Hashtable; an unmatched request gets an empty
	 * table, not an error.
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		IniFile ini = new IniFile(EgConfigInfo.egMgrConfigDir + EgConfigInfo.egServicesConfigFile);
		String whoami = ini.getValue("EXTERNAL_SUPPORT", "whoami");
		String pwd = ini.getValue("EXTERNAL_SUPPORT", "pwd");
		// An empty configured whoami refuses every caller, so a blank [EXTERNAL_SUPPORT] section
		// lets no one in. A missing request parameter is null and fails equals.
		if(whoami.length() == 0 || !whoami.equals(request.getParameter("whoami")) || !pwd.equals(request.getParameter("pwd")))
		{
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
			return;
		}
		String elementType = request.getParameter("paramKey");
		String elementName = request.getParameter("paramValue");
		String filter = request.getParameter("filterName");
		Hashtable element = new Hashtable();
		if("Zone".equalsIgnoreCase(elementType) && elementName != null)
		{
			List comps = new EgGroupInfo().getAllComponentsUnderZone(elementName);
			ArrayList selected = new ArrayList();
			for(int i = 0; comps != null && i < comps.size(); i++)
			{
				String comp = (String)comps.get(i);
				// The filter is matched with its colon, so filter "Web" keeps "Web:a:80" but not
				// "WebLogic:a:80". An empty or absent filter keeps all.
				if(filter == null || filter.length() == 0 || comp.startsWith(filter + ":"))
					selected.add(comp);
			}
			// A zone with no matching component is left out of the table.
			if(selected.size() > 0)
				element.put(elementName, selected);
		}
		response.setContentType("application/octet-stream");
		ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
		out.writeObject(element);
		out.close();
	}
}
