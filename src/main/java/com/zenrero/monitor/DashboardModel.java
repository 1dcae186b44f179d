package com.zenrero.monitor;

import com.eg.IniFile;
import com.zenrero.User;

import java.util.ArrayList;

/**
 * Chooses the dashboard a search result opens.
 */
public class DashboardModel
{
	/**
	 * Of the dashboards that match an element, the one the ini's [Dashboard_List] sets for the
	 * element type and name ("Service:name:DefaultDashboard"), else the first.
	 */
	public String getDashboardName(String type, String name, IniFile ini, User user, ArrayList dashboardNames)
	{
		String preferred = ini.getValue("Dashboard_List", type + ":" + name + ":DefaultDashboard");
		if (preferred.length() > 0 && dashboardNames.contains(preferred))
			return preferred;
		return dashboardNames.isEmpty() ? "" : (String) dashboardNames.get(0);
	}
}
