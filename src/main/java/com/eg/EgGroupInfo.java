package com.eg;

import java.util.ArrayList;

/**
 * The zones of eg_group.ini: [LIST_OF_ZONES] names the zones; each key of [ZONE_DETAILS] is an
 * element of a zone, the zone its value: "Service:name:NULL#n", "Segment:name:NULL#n",
 * "Zone:name:NULL#n" (a zone inside the zone), "Group:name:NULL#n", or a component
 * "type:nick:port#n".
 */
public class EgGroupInfo
{
	protected IniFile groupIni = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_group.ini");
	protected EgTopoInfo topoInfo = new EgTopoInfo("manager");

	public String[] getZoneNames()
	{
		String[] zones = groupIni.getVariables("LIST_OF_ZONES");
		return zones == null ? new String[0] : zones;
	}

	/** The elements of a zone of one kind ("Service", "Segment", "Zone", "Group", or null for components). */
	protected ArrayList getElements(String zone, String kind)
	{
		ArrayList list = new ArrayList();
		String[] keys = groupIni.getVariables("ZONE_DETAILS");
		for (int i = 0; keys != null && i < keys.length; i++)
		{
			// Zone names compare ignoring case, so an entry for "Web" matches zone "web".
			if (!groupIni.getValue("ZONE_DETAILS", keys[i]).equalsIgnoreCase(zone))
			{
				continue;
			}
			// The "#n" suffix is cut at its last "#", so "Service:web:NULL#2" and
			// "Service:web:NULL#3" reduce to one entry and are listed once.
			String key = keys[i].indexOf("#") > 0 ? keys[i].substring(0, keys[i].lastIndexOf("#")) : keys[i];
			// Every key must contain ":"; a key without it makes substring throw
			// StringIndexOutOfBoundsException.
			String type = key.substring(0, key.indexOf(":"));
			boolean isElement = type.equals("Service") || type.equals("Segment") || type.equals("Zone") || type.equals("Group");
			// With kind null, anything that is not a Service, Segment, Zone or Group counts as a
			// component.
			if (kind == null ? !isElement : type.equals(kind))
			{
				// Components keep the full "type:nick:port". Other kinds keep only the name after
				// the type, so "Service:web:NULL" gives "web".
				String name = kind == null ? key : key.substring(key.indexOf(":") + 1);
				if (kind != null && name.endsWith(":NULL"))
				{
					name = name.substring(0, name.length() - ":NULL".length());
				}
				if (!list.contains(name))
				{
					list.add(name);
				}
			}
		}
		return list;
	}

	/** The services of a zone; withSubZones adds those of the zones inside it. */
	public ArrayList getServicesUnderZone(String zone, boolean withSubZones)
	{
		return underZone(zone, "Service", withSubZones, new ArrayList());
	}

	public ArrayList getSegmentsUnderZone(String zone, boolean withSubZones)
	{
		return underZone(zone, "Segment", withSubZones, new ArrayList());
	}

	private ArrayList underZone(String zone, String kind, boolean withSubZones, ArrayList seen)
	{
		ArrayList list = getElements(zone, kind);
		// A zone goes into seen before its inner zones are walked, so zones that contain one
		// another stop instead of recursing forever. One seen list is shared by the whole walk.
		seen.add(zone);
		if (withSubZones)
		{
			ArrayList subZones = getElements(zone, "Zone");
			for (int i = 0; i < subZones.size(); i++)
			{
				if (!seen.contains(subZones.get(i)))
				{
					addNew(list, underZone((String) subZones.get(i), kind, true, seen));
				}
			}
		}
		return list;
	}

	/**
	 * The components ("type:nick:port") of a zone: its own, and those of its services,
	 * segments and inner zones.
	 */
	public ArrayList getAllComponentsUnderZone(String zone)
	{
		ArrayList list = new ArrayList();
		ArrayList zones = new ArrayList();
		zones.add(zone);
		// zones grows while it is walked, and inner zones are appended and visited in turn. addNew
		// never queues a zone twice, so nested cycles still end.
		for (int z = 0; z < zones.size(); z++)
		{
			String name = (String) zones.get(z);
			addNew(list, getElements(name, null));
			ArrayList services = getElements(name, "Service");
			for (int i = 0; i < services.size(); i++)
			{
				addNew(list, topoInfo.getAllElementsUnderService((String) services.get(i)));
			}
			ArrayList segments = getElements(name, "Segment");
			for (int i = 0; i < segments.size(); i++)
			{
				addNew(list, topoInfo.getAllElementsUnderSegment((String) segments.get(i)));
			}
			addNew(zones, getElements(name, "Zone"));
		}
		return list;
	}

	/**
	 * Appends, in from's order, the items of from that to lacks; a null from adds nothing.
	 */
	protected static void addNew(ArrayList to, ArrayList from)
	{
		for (int i = 0; from != null && i < from.size(); i++)
		{
			if (!to.contains(from.get(i)))
			{
				to.add(from.get(i));
			}
		}
	}
}
