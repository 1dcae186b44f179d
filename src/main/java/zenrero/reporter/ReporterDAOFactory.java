/*
 * One factory instance is made when the class loads and shared through getInstance; each
 * getApplicationLaunchDAO call returns a new DAO.
 */
package zenrero.reporter;

import zenrero.EgApplicationLaunchReportDAO;

/**
 * Makes the report DAOs.
 */
public class ReporterDAOFactory
{
	private static ReporterDAOFactory instance = new ReporterDAOFactory();

	public static ReporterDAOFactory getInstance()
	{
		return instance;
	}

	public EgApplicationLaunchReportDAO getApplicationLaunchDAO()
	{
		return new EgApplicationLaunchReportDAO();
	}
}
