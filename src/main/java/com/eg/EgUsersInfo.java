package com.eg;

import com.zenrero.UserRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * User-based licensing: whether the licence counts users (named or concurrent) and how many, and
 * the end users seen per manager user or zone, from the user_license_usage table (usage_date,
 * user_id, zone_name, user_group "Citrix Users", "VDI Users" or "Terminal Users", end_user).
 */
public class EgUsersInfo
{
	private static final String[] groups = { "Citrix Users", "VDI Users", "Terminal Users" };

	public boolean isUserBasedLicense()
	{
		EgMemCheck check = new EgMemCheck();
		return check.getNamedUsers() > 0 || check.getConcurrentUsers() > 0;
	}

	/** The users the licence allows: the named users, else the concurrent users. */
	public long getUserAllowedCount()
	{
		EgMemCheck check = new EgMemCheck();
		// Named users take precedence. With both at 0, the result is 0.
		return check.getNamedUsers() > 0 ? check.getNamedUsers() : check.getConcurrentUsers();
	}

	/** Records the licence's user counts in eg_upgrade.ini [USER_LICENSE] at manager start. */
	public void updateUpgradeIni()
	{
		EgMemCheck check = new EgMemCheck();
		IniFile ini = EgConfigFilesSync.getInstance(EgConfigInfo.egMgrConfigDir + "eg_upgrade.ini");
		ini.setValue("USER_LICENSE", "NamedUsers", String.valueOf(check.getNamedUsers()));
		ini.setValue("USER_LICENSE", "ConcurrentUsers", String.valueOf(check.getConcurrentUsers()));
		ini.saveFile();
		// The instance from getInstance is handed back only after the file is saved.
		EgConfigFilesSync.releaseInstance(ini);
	}

	public HashMap getUsersDetailsForUsers()
	{
		return countsBy("user_id");
	}

	public HashMap getUsersDetailsForZones()
	{
		return countsBy("zone_name");
	}

	/**
	 * The end users of one manager user (type "Users") or zone (type "Zones") seen on a day
	 * (yyyy-MM-dd), by group.
	 */
	public HashMap getUserNamesForGroups(String date, String type, String name)
	{
		// Any type other than "Zones", in any case, selects by user_id. Only these two fixed
		// column names ever enter the SQL text.
		String column = type.equalsIgnoreCase("Zones") ? "zone_name" : "user_id";
		HashMap map = new HashMap();
		Vector rows = UserRegistry.rows("SELECT DISTINCT user_group, end_user FROM user_license_usage WHERE "
				+ column + "=? AND CAST(usage_date AS DATE)=CAST(? AS DATE)", new String[] { name, date });
		for (int i = 0; i < rows.size(); i++)
		{
			String[] row = (String[]) rows.get(i);
			ArrayList names = (ArrayList) map.get(row[0]);
			if (names == null)
			{
				names = new ArrayList();
				map.put(row[0], names);
			}
			names.add(row[1]);
		}
		return map;
	}

	private HashMap countsBy(String column)
	{
		HashMap map = new HashMap();
		Vector rows = UserRegistry.rows("SELECT " + column + ", user_group, COUNT(DISTINCT end_user) FROM user_license_usage GROUP BY "
				+ column + ", user_group", new String[0]);
		for (int i = 0; i < rows.size(); i++)
		{
			String[] row = (String[]) rows.get(i);
			HashMap counts = (HashMap) map.get(row[0]);
			if (counts == null)
			{
				counts = new HashMap();
				// Total and all three known groups start at "0", so a group with no rows still
				// reads "0". A group not in the list is added when it appears and counted in
				// Total.
				counts.put("Total", "0");
				for (int g = 0; g < groups.length; g++)
					counts.put(groups[g], "0");
				map.put(row[0], counts);
			}
			counts.put(row[1], row[2]);
			// Total adds the distinct count of each group, so an end user seen in two groups is
			// counted twice. Example: Citrix 3 and VDI 2 give "5". Each count must parse as a
			// long.
			counts.put("Total", String.valueOf(Long.parseLong((String) counts.get("Total")) + Long.parseLong(row[2])));
		}
		return map;
	}
}
