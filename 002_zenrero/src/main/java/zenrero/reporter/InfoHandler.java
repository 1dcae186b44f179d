package zenrero.reporter;

import com.eg.EgTablesInfo;

/**
 * The config readers an overview report needs, made once per report. The level says how much is
 * read up front: 2 and above read the tables config (EgTablesInfo) at once, lower levels on first
 * use.
 */
public class InfoHandler
{
	private EgTablesInfo tablesInfo;

	public InfoHandler(int level)
	{
		if(level >= 2)
			tablesInfo = new EgTablesInfo("manager");
	}

	public EgTablesInfo getEgTablesInfo()
	{
		if(tablesInfo == null)
			tablesInfo = new EgTablesInfo("manager");
		return tablesInfo;
	}
}
