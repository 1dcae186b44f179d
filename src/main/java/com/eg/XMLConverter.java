/*
 * Serves GET and POST alike: a request is refused unless a feature check passes, then credentials
 * taken from encrypted parameters are checked, and the "action" parameter picks which XML body is
 * written. The "authenticate" action reports the login result as XML whatever it was. Every other
 * action needs the status "LOGIN_SUCCESS"; otherwise the raw status text is returned.
 */
package com.eg;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class XMLConverter extends HttpServlet {

	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
		// Both methods share one path, so query-string and form parameters are handled the same
		// way.
		doPost(req, res);
	}

	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
		try {
			req.setCharacterEncoding("UTF-8");
			ServletOutputStream out = res.getOutputStream();
			EgMemCheck egmc = new EgMemCheck();
			// This check runs before any credential handling; on failure the stream is closed and
			// nothing else is written.
			if(!egmc.superMgrEnabled()) {
				out.write("License not supported".getBytes());
				out.close();
				return;
			}	
			CLIUserAuthBean userAuthBeanHeader = new CLIUserAuthBean();
			String action = "";
			String userID = "";
			String userPassWord = "";
			String configTest = "false";
			String includeUnknown = "";
			String cutoff = "2";
			String actionReq = req.getParameter("action");
			userID = EgCrypt.olddecrypt(req.getParameter("username"));
			userPassWord = EgCrypt.olddecrypt(req.getParameter("pwd"));
			if (actionReq != null)
				action = actionReq;
			if (userID.indexOf("\\") > -1)
				userID = userID.replace('\\', '/');
			userAuthBeanHeader.setLoginID(userID);
			userAuthBeanHeader.setLoginPassWord(userPassWord);
			String guid = userAuthBeanHeader.getLoginStatusForSCOM();
			// After the auth-check XML is written, control falls through the action chain, where
			// no branch matches "authenticate", so only that XML is sent.
			if (action.equalsIgnoreCase("authenticate")) {
				String version = req.getParameter("version");
				String excludeVersion = req.getParameter("excludeVersion");
				if (version == null)
					version = "";
				if (excludeVersion == null)
					excludeVersion = "None";
				out.write(new EgIniToXmlConverter().getXMLDataForAuthCheck(guid, version, excludeVersion));
			} else if (!guid.equals("LOGIN_SUCCESS")) {
				out.write(guid.getBytes());
				out.close();
				return;
			}
			res.setContentType("text/xml");		
			userID = userID != null ? userID : "admin";
			if (action.equalsIgnoreCase("IniInfo")) {
				String filename = req.getParameter("filename");
				out.write(new EgIniToXmlConverter().getXMLData(filename));
			} else if (action.equalsIgnoreCase("ComponentsInfo")){
				configTest = req.getParameter("configtest");
				cutoff = req.getParameter("cutoff");
				// When the parameters are absent, the defaults are "false" for configtest and "2"
				// for cutoff.
				configTest = (configTest == null)?"false":configTest;
				cutoff = (cutoff == null)?"2":cutoff;
				ComponentDetails ci = new ComponentDetails(configTest, userID, cutoff);
				out.write(ci.getXMLDiscoveryData());
			}  else if (action.equalsIgnoreCase("StateInfo")){
				includeUnknown = req.getParameter("includeunknown");
				boolean isIncludeUnknown = false;
				// Only "true" or "yes", in any letter case, turn the flag on; a missing or other
				// value leaves it false.
				if(includeUnknown != null && (includeUnknown.toLowerCase().equals("true")||includeUnknown.toLowerCase().equals("yes"))) { 
					isIncludeUnknown = true;
				}  
				StateData sd = new StateData(userID);
				sd.setUnknownInfoFlag(isIncludeUnknown);
				out.write(sd.getXMLStateData());
			} else if (action.equalsIgnoreCase("TopologyInfo")){
				UserElementsDetails ued = new UserElementsDetails(userID);
				out.write(ued.getXMLUserTopoData());
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
