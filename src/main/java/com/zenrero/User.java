package com.zenrero;

import com.eg.EgGroupInfo;
import com.eg.EgTopoInfo;
import com.zenrero.ini.IniUI;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * A manager user: the user_info row (login, role), the user_profile row (user_lang, monitor_skin,
 * date format, time zone; the eg_ui.ini defaults where absent) and what the user may see: the
 * servers of user_serv (serv_type and serv_name "name:port"), the services of user_site, the segments of user_seg,
 * the zones of user_zone and the VMs of user_vm.
 */
public class User
{
	private String loginID;
	private EgUserRole userRole;
	private String language;
	private String monitorSkin;
	private String dateFormat;
	private String timeZone;
	private List servers;
	private List sites;
	private List segments;
	private List zones;
	private Vector vmRows;

	/**
	 * Package-private, so only com.zenrero code creates users. Each construction runs six queries
	 * on the manager database.
	 */
	User(String loginID, EgUserRole userRole)
	{
		this.loginID = loginID;
		this.userRole = userRole;
		IniUI iniui = IniUI.getInstance();
		language = iniui.getDefaultLanguage();
		monitorSkin = iniui.getValue("DEFAULT_SKINS", "monitorSkin");
		dateFormat = "MM/dd/yyyy";
		// Defaults used when there is no user_profile row, or a column of it is NULL.
		timeZone = "";
		Vector rows = UserRegistry.rows("SELECT user_lang, monitor_skin, date_format, time_zone FROM user_profile WHERE user_id=?", new String[] { loginID });
		if (!rows.isEmpty())
		{
			String[] row = (String[]) rows.get(0);
			// Each column falls back on its own, so a row with only date_format set keeps the
			// other defaults.
			language = row[0] != null ? row[0] : language;
			monitorSkin = row[1] != null ? row[1] : monitorSkin;
			dateFormat = row[2] != null ? row[2] : dateFormat;
			timeZone = row[3] != null ? row[3] : timeZone;
		}
		// typed=true joins serv_type and serv_name: "Web" and "h1:80" give "Web:h1:80".
		servers = column("SELECT serv_type, serv_name FROM user_serv WHERE user_id=?", true);
		sites = column("SELECT site_name FROM user_site WHERE user_id=?", false);
		segments = column("SELECT seg_name FROM user_seg WHERE user_id=?", false);
		zones = column("SELECT zone_name FROM user_zone WHERE user_id=?", false);
		vmRows = UserRegistry.rows("SELECT serv_type, serv_name, vm_name FROM user_vm WHERE user_id=?", new String[] { loginID });
	}

	private List column(String sql, boolean typed)
	{
		List list = new LinkedList();
		Vector rows = UserRegistry.rows(sql, new String[] { loginID });
		for (int i = 0; i < rows.size(); i++)
		{
			String[] row = (String[]) rows.get(i);
			String value = typed ? row[0] + ":" + row[1] : row[0];
			// Duplicates are dropped, keeping first-seen order; contains is a linear scan.
			if (!list.contains(value))
			{
				list.add(value);
			}
		}
		return list;
	}

	public String getLoginID()
	{
		return loginID;
	}

	public EgUserRole getUserRole()
	{
		return userRole;
	}

	public String getLanguage()
	{
		return language;
	}

	public String getMonitorSkin()
	{
		return monitorSkin;
	}

	public String getUserDateFormat()
	{
		return dateFormat;
	}

	public String getUserTimeZone()
	{
		return timeZone;
	}

	public List getSites()
	{
		// A copy is returned, so callers cannot change the stored list.
		return new LinkedList(sites);
	}

	public List getSegments()
	{
		return new LinkedList(segments);
	}

	public List getZones()
	{
		return new LinkedList(zones);
	}

	/** The services of the user's zones. */
	public List getServices()
	{
		List services = new LinkedList();
		EgGroupInfo groupInfo = new EgGroupInfo();
		for (int i = 0; i < zones.size(); i++)
		{
			addNew(services, groupInfo.getServicesUnderZone((String) zones.get(i), false));
		}
		return services;
	}

	/**
	 * The servers the user sees: those assigned, and those of the user's services, segments and
	 * zones, as "type:name:port", or with namePortOnly as "name:port".
	 */
	public List getServers(boolean namePortOnly)
	{
		// Recomputed from the topology on every call. The order is assigned servers first, then
		// those of services, segments and zones, each new entry appended once.
		List list = new LinkedList(servers);
		EgTopoInfo topoInfo = new EgTopoInfo("manager");
		for (int i = 0; i < sites.size(); i++)
		{
			addNew(list, topoInfo.getAllElementsUnderService((String) sites.get(i)));
		}
		for (int i = 0; i < segments.size(); i++)
		{
			addNew(list, topoInfo.getAllElementsUnderSegment((String) segments.get(i)));
		}
		EgGroupInfo groupInfo = new EgGroupInfo();
		for (int i = 0; i < zones.size(); i++)
		{
			addNew(list, groupInfo.getAllComponentsUnderZone((String) zones.get(i)));
		}
		if (!namePortOnly)
		{
			return list;
		}
		List names = new LinkedList();
		for (int i = 0; i < list.size(); i++)
		{
			String server = (String) list.get(i);
			// Drops the text up to the first ':', so "Web:h1:80" gives "h1:80". An entry without
			// ':' is kept whole, since indexOf gives -1.
			addNew(names, java.util.Collections.singletonList(server.substring(server.indexOf(":") + 1)));
		}
		return names;
	}

	public List getServerTypes()
	{
		return typesOf(getServers(false));
	}

	/** The types of the user's servers and of the servers of the user's VMs. */
	public List<String> getAllServerType()
	{
		List types = typesOf(getServers(false));
		addNew(types, getOnlyVMTypes());
		return types;
	}

	/** The user's servers ("type:name:port", services, segments and zones included) of a type. */
	public List<String> getAggregateComponents(String type)
	{
		List comps = new LinkedList();
		List all = getServers(false);
		for (int i = 0; i < all.size(); i++)
		{
			String server = (String) all.get(i);
			// Matching on "type:" keeps type "Web" from matching "Web2:h1:80".
			if (server.startsWith(type + ":"))
			{
				comps.add(server);
			}
		}
		// The VM host servers of the type come as "type:name", built from user_vm serv_type and
		// serv_name.
		addNew(comps, vmColumn(-1, type));
		return comps;
	}

	public boolean isVMAssigned()
	{
		return !vmRows.isEmpty();
	}

	/** The user sees VMs only: VMs are assigned and no server is. */
	public boolean isOnlyVMAssigned()
	{
		// Only user_serv counts here; servers reached through services, segments or zones do not.
		return !vmRows.isEmpty() && servers.isEmpty();
	}

	public List getOnlyVMs()
	{
		return vmColumn(2, null);
	}

	/**
	 * Same list as getOnlyVMs: the vm_name column.
	 */
	public List getAlluserDesktopVms()
	{
		return vmColumn(2, null);
	}

	/** The servers hosting the user's VMs ("type:name:port"). */
	public List getOnlyVMServers()
	{
		return vmColumn(-1, null);
	}

	public List getOnlyVMTypes()
	{
		return vmColumn(0, null);
	}

	private List vmColumn(int col, String type)
	{
		List list = new LinkedList();
		for (int i = 0; i < vmRows.size(); i++)
		{
			String[] row = (String[]) vmRows.get(i);
			// type is compared with serv_type case-sensitively.
			if (type != null && !type.equals(row[0]))
			{
				continue;
			}
			// A col below 0 joins serv_type and serv_name, the same way user_serv entries are
			// joined.
			String value = col < 0 ? row[0] + ":" + row[1] : row[col];
			if (!list.contains(value))
			{
				list.add(value);
			}
		}
		return list;
	}

	private static List typesOf(List servers)
	{
		List types = new LinkedList();
		for (int i = 0; i < servers.size(); i++)
		{
			String server = (String) servers.get(i);
			// Each entry must contain ':'; otherwise substring(0, -1) throws
			// StringIndexOutOfBoundsException.
			String type = server.substring(0, server.indexOf(":"));
			if (!types.contains(type))
			{
				types.add(type);
			}
		}
		return types;
	}

	private static void addNew(List to, List from)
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
