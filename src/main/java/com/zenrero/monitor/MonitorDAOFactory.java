package com.zenrero.monitor;

import com.eg.EgDbInfo;

/**
 * Hands out the monitor DAOs; the services dashboard DAO in the manager database's dialect.
 */
public class MonitorDAOFactory
{
	private static MonitorDAOFactory instance = new MonitorDAOFactory();

	public static MonitorDAOFactory getInstance()
	{
		return instance;
	}

	public MeasuresDAO getMeasuresDAO()
	{
		return new MeasuresDAO();
	}

	public EgServerDashBoardDAO getServerDashBoardDAO()
	{
		return new EgServerDashBoardDAO();
	}

	public ServicesDashboardDAO getServicesDashboardDAO()
	{
		return EgDbInfo.isOraAdapter ? new OracleServicesDashboardDAO() : new MsSqlServicesDashboardDAO();
	}
}
