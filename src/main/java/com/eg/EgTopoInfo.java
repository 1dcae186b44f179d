package com.eg;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The service and segment topology of eg_topology.ini: [SERVICE] lists the services,
 * [TOPOLOGY_SEGMENTS] the segments; a section [Service:name] or [Segment:name] holds the
 * elements of that service or segment, one key per element ("type:nick:port", or
 * "Segment:name" for a segment inside a service) whose value, if any, is the element it
 * depends on.
 */
public class EgTopoInfo
{
	private IniFile topoIni;

	public EgTopoInfo(String who)
	{
		topoIni = new IniFile(EgInstallInfo.getInstallDir() + "/" + who + "/config/eg_topology.ini");
	}

	public String[] getVariables(String section)
	{
		return topoIni.getVariables(section);
	}

	/** The services whose elements are configured ([Service:name] sections). */
	public ArrayList getAllSitesOnly()
	{
		ArrayList sites = new ArrayList();
		String[] subjects = topoIni.getSubjects();
		// A file with no sections gives an empty list.
		for (int i = 0; subjects != null && i < subjects.length; i++)
		{
			if (subjects[i].startsWith("Service:"))
			{
				sites.add(subjects[i].substring("Service:".length()));
			}
		}
		return sites;
	}

	/** The elements placed directly in a service. */
	public Vector getAssociatesForSite(String site)
	{
		Vector v = new Vector();
		String[] keys = topoIni.getVariables("Service:" + site);
		for (int i = 0; keys != null && i < keys.length; i++)
		{
			v.add(keys[i]);
		}
		return v;
	}

	/** The components ("type:nick:port") of a service, those of its segments included. */
	public ArrayList getAllElementsUnderService(String service)
	{
		ArrayList list = new ArrayList();
		collect("Service:" + service, list, new ArrayList());
		return list;
	}

	public ArrayList getAllElementsUnderSegment(String segment)
	{
		ArrayList list = new ArrayList();
		collect("Segment:" + segment, list, new ArrayList());
		return list;
	}

	private void collect(String section, ArrayList list, ArrayList seen)
	{
		// Each section is visited once, so segments that name each other do not recurse forever,
		// and a segment reached twice adds nothing new.
		if (seen.contains(section))
		{
			return;
		}
		seen.add(section);
		String[] keys = topoIni.getVariables(section);
		for (int i = 0; keys != null && i < keys.length; i++)
		{
			// Both the key and its value are scanned, so a segment named only as a dependency is
			// expanded too.
			String[] elements = { keys[i], topoIni.getValue(section, keys[i]) };
			for (int j = 0; j < elements.length; j++)
			{
				String el = elements[j].trim();
				if (el.startsWith("Segment:"))
				{
					collect(el, list, seen);
				}
				else if (el.indexOf(":") > 0 && !list.contains(el))
				{
					list.add(el);
				}
			}
		}
	}
}
