package com.eg;

import java.util.Vector;

import zenrero.EgDbAdapterR;

/**
 * Hands out the reporter's database adapters. An adapter is the class zenrero.&lt;DB_Server_Type&gt;R
 * for the DB_Server_Type of eg_db.ini [DB_PROPERTIES] (zenrero.EgOracleAdapterR for
 * EgOracleAdapter). Released adapters are kept and handed out again; an adapter whose connection
 * went bad is changed, that is dropped and not reused.
 */
public class ErDbServer
{
	/**
	 * The pool works as a stack, so the most recently released adapter is handed out first. All
	 * access goes through the synchronized static methods.
	 */
	private static Vector freeAdapters = new Vector();

	public static synchronized EgDbAdapterR getObject()
	{
		if(freeAdapters.size() > 0)
		{
			return (EgDbAdapterR)freeAdapters.remove(freeAdapters.size() - 1);
		}
		String adapterType = new IniFile(EgConfigInfo.egMgrConfigDir + EgConfigInfo.egDbConfigFile, false)
				.getValue("DB_PROPERTIES", "DB_Server_Type");
		try
		{
			// A missing DB_Server_Type makes trim throw. That error and an unknown class are both
			// logged, and null is returned, so callers must check for null.
			return (EgDbAdapterR)Class.forName("zenrero." + adapterType.trim() + "R").getDeclaredConstructor().newInstance();
		}
		catch(Exception e)
		{
			new EgConfigInfo("manager").logToErrorFile("ERROR", "ErDbServer", "No report adapter for DB_Server_Type " + adapterType + ": " + e);
			return null;
		}
	}

	public static synchronized void releaseObject(EgDbAdapterR adapter)
	{
		// Releasing the same adapter twice adds it only once.
		if(adapter != null && !freeAdapters.contains(adapter))
			freeAdapters.add(adapter);
	}

	public static synchronized void changeObject(EgDbAdapterR adapter)
	{
		if(adapter != null)
			freeAdapters.remove(adapter);
	}
}
