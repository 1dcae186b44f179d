package com.zenrero.monitor;

import com.eg.EgInstallInfo;

/**
 * The users' custom dashboards, one section per user in eg_customdashboard.ini.
 */
public class EgCustomDashboardModel extends EgCustomModel
{
	public EgCustomDashboardModel()
	{
		fileName = EgInstallInfo.getInstallDir() + "/manager/config/eg_customdashboard.ini";
	}
}
