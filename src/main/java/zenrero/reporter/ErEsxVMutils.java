package zenrero.reporter;

import com.eg.EgInstallInfo;
import com.zenrero.User;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Groupings of a user's components for the report selectors, and the report query log.
 */
public class ErEsxVMutils
{
	/** With group tiers, a zone's components include those of the zones inside it. */
	private boolean needGroupTire = false;

	/**
	 * Must be set before getGroups, which passes it on when fetching zone components.
	 */
	public void setNeedGroupTire(boolean needGroupTire)
	{
		this.needGroupTire = needGroupTire;
	}

	/**
	 * The user's components of the given types ("name:port:type") by grouping: "Component" holds
	 * all of them; "Zone", "Service" and "Segment" hold tables of each of the user's zones,
	 * services and segments to their components.
	 */
	public Hashtable getGroups(String selected, ArrayList componentTypes, User user, String userId, String withAll, boolean withComponents)
	{
		Hashtable groups = new Hashtable();
		// The user's login id takes precedence over userId.
		ErComponentsUtils utils = new ErComponentsUtils(user == null ? userId : user.getLoginID());
		Vector all = select(utils, utils.getAllUserComponents1(), componentTypes);
		groups.put("Component", all);
		Hashtable zones = new Hashtable();
		Vector names = utils.getUserZones();
		for(int i = 0; i < names.size(); i++)
			zones.put(names.get(i), select(utils, utils.getZoneComponents((String)names.get(i), needGroupTire), componentTypes));
		groups.put("Zone", zones);
		Hashtable services = new Hashtable();
		names = utils.getUserSites();
		for(int i = 0; i < names.size(); i++)
			services.put(names.get(i), select(utils, utils.getServiceComponents((String)names.get(i)), componentTypes));
		groups.put("Service", services);
		Hashtable segments = new Hashtable();
		names = utils.getUserSegments();
		for(int i = 0; i < names.size(); i++)
			segments.put(names.get(i), select(utils, utils.getSegmentComponents((String)names.get(i)), componentTypes));
		groups.put("Segment", segments);
		return groups;
	}

	private Vector select(ErComponentsUtils utils, List namePorts, List componentTypes)
	{
		Vector comps = new Vector();
		for(int i = 0; i < namePorts.size(); i++)
		{
			String namePort = (String)namePorts.get(i);
			String type = utils.typeOf(namePort);
			// A null type list keeps every component.
			if(componentTypes == null || componentTypes.contains(type))
				comps.add(namePort + ":" + type);
		}
		return comps;
	}

	/**
	 * The components of one group: all of them for "Component" (or no group), else those of the
	 * named zone, service or segment (all of that grouping when the name is null or -1).
	 */
	public List getComponentForGroup(Hashtable groups, String groupBy, String groupName)
	{
		List comps = new ArrayList();
		Object group = groupBy == null ? null : groups.get(groupBy);
		// An unknown groupBy, or one naming a non-table entry such as "Component", falls back to
		// all components.
		if(!(group instanceof Hashtable))
		{
			Object all = groups.get("Component");
			if(all != null)
				comps.addAll((List)all);
			return comps;
		}
		Hashtable byName = (Hashtable)group;
		// "-1" or null means the union of every group, without duplicates, in Hashtable order.
		if(groupName == null || groupName.equals("-1"))
		{
			java.util.Iterator it = byName.values().iterator();
			while(it.hasNext())
			{
				List members = (List)it.next();
				for(int i = 0; i < members.size(); i++)
					if(!comps.contains(members.get(i)))
						comps.add(members.get(i));
			}
			return comps;
		}
		// An unknown group name gives an empty list.
		if(byName.get(groupName) != null)
			comps.addAll((List)byName.get(groupName));
		return comps;
	}

	/** Appends to manager/logs/ErReportQuery.log (the beans log here when their LogDbQuery is set). */
	public static synchronized void logToTempFile(String message)
	{
		// A failed write is dropped and the caller never sees it. synchronized keeps lines written
		// through this method from interleaving.
		try
		{
			// true opens the file for appending.
			PrintWriter out = new PrintWriter(new FileWriter(EgInstallInfo.getInstallDir() + "/manager/logs/ErReportQuery.log", true));
			out.println(message);
			out.close();
		}
		catch(Exception e)
		{
		}
	}
}
