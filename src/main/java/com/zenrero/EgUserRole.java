/*
 * Holds rows of user_role and finds roles by name, ignoring case, either in a list the caller
 * already has or by querying the table. Both queries go through select, which reads each row with
 * UserRegistry.rows and turns its four text columns into a role.
 */
package com.zenrero;

import java.util.Vector;

/**
 * A row of the manager's user_role table: the role name, its admin and monitor permission
 * levels, and whether it sees every component (all_components 'y').
 */
public class EgUserRole
{
	private static final String[] defaultRoles = { "admin", "supermonitor", "monitor", "reporter" };

	private String roleName;
	private long adminPerm;
	private long monitorPerm;
	private boolean allComponents;

	public EgUserRole(String roleName, long adminPerm, long monitorPerm, boolean allComponents)
	{
		this.roleName = roleName;
		this.adminPerm = adminPerm;
		this.monitorPerm = monitorPerm;
		this.allComponents = allComponents;
	}

	public long getAdminPerm()
	{
		return adminPerm;
	}

	public long getMonitorPerm()
	{
		return monitorPerm;
	}

	public boolean hasAllComponentAccess()
	{
		return allComponents;
	}

	/** True for a role the installation did not ship (admin, supermonitor, monitor, reporter). */
	public static boolean isRoleNotDefault(String role)
	{
		for (int i = 0; i < defaultRoles.length; i++)
		{
			// Only the argument is trimmed before the case-insensitive match, so " Admin " counts
			// as a default role.
			if (defaultRoles[i].equalsIgnoreCase(role.trim()))
			{
				return false;
			}
		}
		return true;
	}

	public static EgUserRole getRoleObject(String role, Vector allRoles)
	{
		// A null list is treated as empty and gives null; when names repeat, the first in list
		// order wins.
		for (int i = 0; allRoles != null && i < allRoles.size(); i++)
		{
			EgUserRole r = (EgUserRole) allRoles.get(i);
			if (r.roleName.equalsIgnoreCase(role))
			{
				return r;
			}
		}
		return null;
	}

	public static EgUserRole getRoleObject(String role)
	{
		// UPPER on both sides matches the list lookup's case-insensitivity; when several rows
		// match, the first row returned is used.
		Vector roles = select("SELECT role_name, admin_perm, monitor_perm, all_components FROM user_role WHERE UPPER(role_name)=UPPER(?)", role);
		return roles.isEmpty() ? null : (EgUserRole) roles.get(0);
	}

	public static Vector getAllRoles()
	{
		return select("SELECT role_name, admin_perm, monitor_perm, all_components FROM user_role", null);
	}

	private static Vector select(String sql, String param)
	{
		Vector roles = new Vector();
		Vector rows = UserRegistry.rows(sql, param == null ? new String[0] : new String[] { param });
		for (int i = 0; i < rows.size(); i++)
		{
			String[] row = (String[]) rows.get(i);
			// Columns map by position in the SELECT; all_components " Y " gives true, null gives
			// false.
			roles.add(new EgUserRole(row[0], toLong(row[1]), toLong(row[2]), row[3] != null && row[3].trim().equalsIgnoreCase("y")));
		}
		return roles;
	}

	private static long toLong(String value)
	{
		try
		{
			// Null, blank or non-numeric text gives 0, so " 12 " gives 12 and "abc" gives 0.
			return Long.parseLong(value.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}
}
