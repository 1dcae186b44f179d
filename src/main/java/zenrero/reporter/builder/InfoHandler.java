package zenrero.reporter.builder;

import com.eg.EgDbInfo;
import com.eg.EgReportInfo;
import com.eg.EgTablesInfo;

/**
 * The config readers the report builder's SQL makers use, each made on first use.
 */
public class InfoHandler
{
	private EgDbInfo dbInfo;
	private EgReportInfo reportInfo;
	private EgTablesInfo tablesInfo;

	public EgDbInfo getEgDbInfo()
	{
		// Each reader is built on first use and then reused by every later call on this handler.
		// All three read the "manager" config.
		if(dbInfo == null)
			dbInfo = new EgDbInfo("manager");
		return dbInfo;
	}

	public EgReportInfo getEgReportInfo()
	{
		if(reportInfo == null)
			reportInfo = new EgReportInfo("manager");
		return reportInfo;
	}

	public EgTablesInfo getEgTablesInfo()
	{
		if(tablesInfo == null)
			tablesInfo = new EgTablesInfo("manager");
		return tablesInfo;
	}
}
