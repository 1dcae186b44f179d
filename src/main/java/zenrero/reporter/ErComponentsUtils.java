package zenrero.reporter;

import com.eg.EgConfigInfo;
import com.eg.EgGroupInfo;
import com.eg.EgTopoInfo;
import com.eg.EgViewInfo;
import com.eg.IniFile;
import com.zenrero.User;
import com.zenrero.UserRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The components a user may report on, and those of a zone, service, segment or group, limited
 * to the user's. Components are handed out as "name:port"; getTypeModifyComponents puts the
 * component type in front ("type:name:port").
 */
public class ErComponentsUtils
{
	public static final int TYPE_NAME = 1;
	public static final int MODIFY = 2;

	private User user;
	/** "name:port" to component type, for each component of the user, in the user's order. */
	private Hashtable typeOfComponent = new Hashtable();
	private Vector userComponents = new Vector();

	public ErComponentsUtils(String loginId)
	{
		// An unknown login gives no user and so no components; every lookup below then returns
		// empty.
		user = UserRegistry.getInstance().getUserByName(loginId);
		List servers = user == null ? null : user.getServers(false);
		for(int i = 0; servers != null && i < servers.size(); i++)
		{
			String typeNamePort = (String)servers.get(i);
			String namePort = ErUserData.format(typeNamePort, 2);
			if(namePort == null || typeOfComponent.containsKey(namePort))
				continue;
			// The type is the text before the first colon of "type:name:port". Only the first type
			// met for a "name:port" is kept.
			typeOfComponent.put(namePort, typeNamePort.substring(0, typeNamePort.indexOf(":")));
			userComponents.add(namePort);
		}
	}

	public Vector getAllUserComponents1()
	{
		// This is a copy, so callers may change it without touching the user's list.
		return new Vector(userComponents);
	}

	/** The user's components of the given types. */
	public Vector getUserComponents(ArrayList componentTypes)
	{
		Vector comps = new Vector();
		for(int i = 0; i < userComponents.size(); i++)
		{
			// componentTypes must not be null, and types are compared exactly.
			if(componentTypes.contains(typeOfComponent.get(userComponents.get(i))))
				comps.add(userComponents.get(i));
		}
		return comps;
	}

	/** The distinct types of the user's components. */
	public Vector getAllComponentType()
	{
		Vector types = new Vector();
		for(int i = 0; i < userComponents.size(); i++)
		{
			Object type = typeOfComponent.get(userComponents.get(i));
			if(!types.contains(type))
				types.add(type);
		}
		return types;
	}

	/** The types of the user's components of that name ("name" or "name:port"). */
	public Vector getServerTypeForNick(String nick)
	{
		Vector types = new Vector();
		for(int i = 0; i < userComponents.size(); i++)
		{
			String namePort = (String)userComponents.get(i);
			// A name matches either the whole "name:port" or the host part before the first colon.
			if(namePort.equals(nick) || namePort.substring(0, namePort.indexOf(":")).equals(nick))
			{
				Object type = typeOfComponent.get(namePort);
				if(!types.contains(type))
					types.add(type);
			}
		}
		return types;
	}

	/** The type of a component of the user, given as "name" or "name:port"; "" when not the user's. */
	String typeOf(String nick)
	{
		// An exact "name:port" match wins. A bare name takes the type of the first of the user's
		// components on that host.
		if(typeOfComponent.containsKey(nick))
			return (String)typeOfComponent.get(nick);
		for(int i = 0; i < userComponents.size(); i++)
		{
			String namePort = (String)userComponents.get(i);
			if(namePort.substring(0, namePort.indexOf(":")).equals(nick))
				return (String)typeOfComponent.get(namePort);
		}
		return "";
	}

	/**
	 * "name:port" entries with their type: MODIFY gives "type:name:port", TYPE_NAME "type:name".
	 * Entries that are not components of the user are left out; entries that already carry a
	 * type are kept as they are.
	 */
	public Vector getTypeModifyComponents(List components, int form)
	{
		Vector result = new Vector();
		for(int i = 0; components != null && i < components.size(); i++)
		{
			String comp = (String)components.get(i);
			if(comp == null)
				continue;
			// Three or more colon-separated parts mean a type is already there. Such entries are
			// kept without being checked against the user's components.
			if(new StringTokenizer(comp, ":").countTokens() > 2)
			{
				result.add(comp);
				continue;
			}
			String type = typeOf(comp);
			if(type.length() == 0)
				continue;
			// A bare name gets the port "NULL": "srv" of type T gives "T:srv:NULL" for MODIFY and
			// "T:srv" for TYPE_NAME, even when the user's component has a real port.
			String namePort = comp.indexOf(":") > -1 ? comp : comp + ":NULL";
			result.add(form == TYPE_NAME ? type + ":" + namePort.substring(0, namePort.indexOf(":")) : type + ":" + namePort);
		}
		return result;
	}

	/** Of "type:name:port" entries, the user's components as "name:port". */
	private Vector userComponentsOf(Collection typeNamePorts)
	{
		Vector comps = new Vector();
		if(typeNamePorts == null)
			return comps;
		Object[] entries = typeNamePorts.toArray();
		for(int i = 0; i < entries.length; i++)
		{
			// Entries whose "name:port" is not the user's are dropped, and so are repeats. The
			// input order is kept.
			String namePort = ErUserData.format((String)entries[i], 2);
			if(namePort != null && typeOfComponent.containsKey(namePort) && !comps.contains(namePort))
				comps.add(namePort);
		}
		return comps;
	}

	public Vector getServiceComponents(String service)
	{
		return userComponentsOf(new EgTopoInfo("manager").getAllElementsUnderService(service));
	}

	public Vector getSegmentComponents(String segment)
	{
		return userComponentsOf(new EgTopoInfo("manager").getAllElementsUnderSegment(segment));
	}

	private static IniFile groupIni()
	{
		// The file is read again on each call.
		return new IniFile(EgConfigInfo.egMgrConfigDir + "eg_group.ini", false);
	}

	/**
	 * The user's components of a zone: its own and those of its services and segments;
	 * withSubZones adds those of the zones inside it.
	 */
	public Vector getZoneComponents(String zone, boolean withSubZones)
	{
		EgGroupInfo groupInfo = new EgGroupInfo();
		// With sub-zones, one lookup gives everything. Otherwise the zone's own components come
		// first, then those of each service and each segment, without repeats.
		if(withSubZones)
			return userComponentsOf(groupInfo.getAllComponentsUnderZone(zone));
		Vector comps = userComponentsOf(EgViewInfo.componentsOf(groupIni(), "ZONE_DETAILS", zone));
		List services = groupInfo.getServicesUnderZone(zone, false);
		for(int i = 0; i < services.size(); i++)
			addNew(comps, getServiceComponents((String)services.get(i)));
		List segments = groupInfo.getSegmentsUnderZone(zone, false);
		for(int i = 0; i < segments.size(); i++)
			addNew(comps, getSegmentComponents((String)segments.get(i)));
		return comps;
	}

	/**
	 * The user's components of a group: the "type:name:port#n" keys of eg_group.ini
	 * [GROUP_DETAILS] whose value is the group, as [ZONE_DETAILS] holds them for zones.
	 */
	public Vector getGroupComponents(String group)
	{
		return userComponentsOf(EgViewInfo.componentsOf(groupIni(), "GROUP_DETAILS", group));
	}

	/**
	 * Adds, in order, only the items that are not already in the list.
	 */
	private static void addNew(List to, List from)
	{
		for(int i = 0; i < from.size(); i++)
		{
			if(!to.contains(from.get(i)))
				to.add(from.get(i));
		}
	}

	private Vector userList(Collection names)
	{
		return names == null ? new Vector() : new Vector(names);
	}

	/** The services (sites) of the user. */
	public Vector getUserServices(boolean withSites)
	{
		return user == null ? new Vector() : userList(user.getSites());
	}

	public Vector getUserSites()
	{
		return user == null ? new Vector() : userList(user.getSites());
	}

	public Vector getUserSegments()
	{
		return user == null ? new Vector() : userList(user.getSegments());
	}

	public Vector getUserZones()
	{
		return user == null ? new Vector() : userList(user.getZones());
	}
}
