/*
 * Computes one state for a service, segment or zone key: strips the kind and a trailing :NULL,
 * gathers its components from the topology or group config, and folds each component's alarm
 * priority into the worst seen, starting from GOOD, so no components gives GOOD.
 */
package com.eg;

import com.zenrero.monitor.alarms.AlarmPriorities;

import java.util.ArrayList;

/**
 * The state of a service, segment or zone: the worst state of its components.
 */
public class EgStateZone
{
	/** key: "Service:name:NULL", "Segment:name:NULL" or "Zone:name:NULL". */
	public static String getState(String key)
	{
		String kind = key.substring(0, key.indexOf(":"));
		String name = key.substring(key.indexOf(":") + 1);
		if (name.endsWith(":NULL"))
		{
			name = name.substring(0, name.length() - ":NULL".length());
		}
		ArrayList comps;
		if (kind.equalsIgnoreCase("Service"))
			comps = new EgTopoInfo("manager").getAllElementsUnderService(name);
		else if (kind.equalsIgnoreCase("Segment"))
			comps = new EgTopoInfo("manager").getAllElementsUnderSegment(name);
		else
			comps = new EgGroupInfo().getAllComponentsUnderZone(name);
		AlarmPriorities ap = AlarmPriorities.getInstance();
		String state = "GOOD";
		for (int i = 0; i < comps.size(); i++)
		{
			String comp = (String) comps.get(i);
			int index = comp.indexOf(":");
			// For "type:nick:port", passes "nick:port" then the type.
			state = AlarmPriorities.worst(state, ap.getAlarmPriority(comp.substring(index + 1), comp.substring(0, index)));
		}
		return state;
	}
}
