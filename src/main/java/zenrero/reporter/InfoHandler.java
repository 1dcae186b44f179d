package zenrero.reporter;

import com.eg.EgTablesInfo;

/**
 * The config readers an overview report needs, each made on first use.
 */
public class InfoHandler
{
	private EgTablesInfo tablesInfo;

	public InfoHandler(int level)
	{
	}

	public EgTablesInfo getEgTablesInfo()
	{
		// Created on the first call and reused by all later calls.
		if(tablesInfo == null)
			tablesInfo = new EgTablesInfo("manager");
		return tablesInfo;
	}
}
