package com.eg;

import com.zenrero.monitor.alarms.AlarmPriorities;

import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The current state of each component a user sees, as XML for the SCOM connector; components
 * in the UNKNOWN state are left out unless asked for.
 */
public class StateData
{
	private String userID;
	private boolean includeUnknown = false;

	public StateData(String userID)
	{
		this.userID = userID;
	}

	public void setUnknownInfoFlag(boolean includeUnknown)
	{
		this.includeUnknown = includeUnknown;
	}

	public byte[] getXMLStateData() throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("States");
		doc.appendChild(root);
		AlarmPriorities ap = AlarmPriorities.getInstance();
		List comps = ComponentDetails.componentsOf(userID);
		for (int i = 0; i < comps.size(); i++)
		{
			String comp = (String) comps.get(i);
			// Each entry is split at its first colon. The text after the colon is the first
			// argument to getAlarmPriority and the text before it is the second.
			int index = comp.indexOf(":");
			String state = ap.getAlarmPriority(comp.substring(index + 1), comp.substring(0, index));
			// Components in the UNKNOWN state are skipped unless setUnknownInfoFlag(true) was
			// called.
			if (state.equals("UNKNOWN") && !includeUnknown)
				continue;
			Element e = ComponentDetails.component(doc, "Component", comp);
			e.setAttribute("state", state);
			root.appendChild(e);
		}
		return ComponentDetails.toBytes(doc);
	}
}
