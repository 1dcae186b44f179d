package com.eg;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class EgDbInfo extends EgConfigInfo {

	// Also used as the lock for the mapping updates
	public static String dbType = new String("sql");
	public static boolean isOraAdapter=false;
	public static boolean doubleByteEnabled = false;
	
	private static final String createPartitionforTableInOracleDb = "createPartitionforTableInOracleDb";
	private static final String createPartitionforDDDTableInOracleDb = "createPartitionforDDDTableInOracleDb";
	MultiThreadDDInfo multiThreadDDInfo = new MultiThreadDDInfo();
	
	EgAggregateInfo aggregateInfo=  null;
	
	/**
	 * Creates the tables of a test on an Oracle DB. The queries are read from
	 * total.sql and run one by one, then the triggers for the test are deployed
	 * and, if no query failed, the measure DB mapping is updated.
	 * Returns true if an error occurred.
	 */
	public boolean createPartitionforTableInOracleDb (String testid, Connection linkid)
	{
		Statement linkStmt = null;
		boolean errorExists = false;
		int deployTriggerFlag = 1;
		
		// A missing connection returns false, the same value as success, so callers cannot tell it
		// apart from a completed run.
		if (linkid == null) {
			logToErrorFile("ERROR","DbInfo:"+createPartitionforTableInOracleDb+" - Failed to create table - no connection for "+testid);
			return errorExists;
		}

		String dinSqlFile = EgInstallInfo.getInstallDir()+"/bin/database/total.sql";
		String triggerDir = EgInstallInfo.getInstallDir()+"/bin/database/trigger";
		String dateCreated = null;
		EgDateInfo dinf=new EgDateInfo();
		SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Date dateToday=dinf.egetRealDate();
		try{
			String strdate=sdf.format(dateToday);
			// Keeps only the date part, e.g. "05-03-2024 10:15:00" gives "05-03-2024"; on any
			// failure dateCreated is null and is passed on as such.
			dateCreated=strdate.substring(0,strdate.indexOf(" "));
		}
		catch(Exception e){dateCreated=null;}

		Vector dataToCreate = getData(dinSqlFile,testid, false,true,dateCreated);

		/*
		 * If the test maps to a predefined aggregate test, exclude the queries
		 * of that test from dataToCreate. Otherwise there would be duplication of queries.
		 */
		String includeToExclude = aggregateInfo.getMappedPredefinedAggTest(testid);
		// The excluded queries are read with the third getData flag set to true, unlike the main
		// read, so they match the aggregate test's own statements for removeAll.
		if (includeToExclude != null && includeToExclude.length() > 0)
		{
			if (dataToCreate != null && !dataToCreate.isEmpty())
			{
				Vector exclude = getData(dinSqlFile,includeToExclude, true,true,dateCreated);
				if(exclude!= null && !exclude.isEmpty())
				{
					// The SQL file also returns the queries of the aggregate test. Exclude them
					dataToCreate.removeAll(exclude);
				}
			}
		}
		// An empty query list is reported as no error: errorExists is still false here, so callers
		// see success while nothing was created.
		if (dataToCreate == null || dataToCreate.size()==0) {
			if (testid.endsWith("_ag") || testid.endsWith("_agx")) {
				logToErrorFile("ERROR","DbInfo:"+createPartitionforTableInOracleDb+" - Failed to create "+testid + " table as its associated individual test table has not yet been created in eG system");
			}
			else {
				logToErrorFile("ERROR","DbInfo:"+createPartitionforTableInOracleDb+" - Failed to getData from "+dinSqlFile+" for "+testid);
			}
			return errorExists;
		}
		
		try {
			try {
				// Failing to get a Statement also returns false without running any query or
				// deploying triggers.
				linkStmt = linkid.createStatement();
			} catch (Exception extmpCr) {
				logToErrorFile("ERROR","DbInfo:"+createPartitionforTableInOracleDb+" - Failed to create table - no statement for "+testid);
				return errorExists;
			}
			for (int i=0; i<dataToCreate.size(); i++) {
				String query = (String)dataToCreate.get(i);
				query=query.trim();

				/* Handle possible double byte characters if doubleByteEnabled flag is set as true */
				if (doubleByteEnabled) {
					query = checkForVarChar(query);
					/* Handle possible double byte conversion discrepancy between Oracle and eG 
					 * varchar variations lengths*/
					if (isOraAdapter) {
						// Under the Oracle adapter with double byte enabled, varchar sizes are
						// halved, e.g. (4000) becomes (2000), so the byte length stays within what
						// the column can hold.
						query = replace(query,"(2048)","(1024)");
						query = replace(query,"(4000)","(2000)");
					}
				}

				try {		
					boolean flag = linkStmt.execute(query);		
					// If Execution is successful, then update the success calls
					updateStatistics(query,1,createPartitionforTableInOracleDb,testid,2);
					logToErrorFile("INFO","DbInfo:"+createPartitionforTableInOracleDb+" - Executing", " Query is "+query+ " Result is "+flag);	
					try {
						// The commit follows every successful statement so a later failure does
						// not roll back tables already created.
						boolean b = linkid.getAutoCommit();
						// Do commit only if the autocommit is not set
						if (!b) {
							/* Do a commit in to the DB */
							linkid.commit();
						}
					} catch (Exception ae){}
				}
				catch (SQLException se) {
					// If Execution throws exception, then update the failure calls
					updateStatistics(query,0,createPartitionforTableInOracleDb, eStack(se), testid, 2, se.getMessage());
					// DROP statements may fail when the object does not exist yet; such failures
					// are counted in the statistics but never set errorExists.
					if (query.startsWith("DROP") == false) {
						errorExists = true;
						se.printStackTrace();
						
						String messg = se.getMessage();
						
						if (messg.indexOf("ORA-01658") >= 0) {
							System.err.println("Error while creating tables. Table creation failed due to insufficient space! ");
							logToErrorFile("INFO","DbInfo:"+createPartitionforTableInOracleDb ,messg+" Query is "+query);
						}
						else {
							System.out.println("Error while creating tables! "+query);
							logToErrorFile("INFO","DbInfo:"+createPartitionforTableInOracleDb,"Error in creating tables! Query is "+query);
							System.out.println(se.toString());
						}
					} 
					/* Check to see whether the connection is broken *
					 * If the connection is broken, mark it in inValidConnections */
					String s = se.toString();					
					// A broken connection is recognised only from the exception text; marking it
					// in inValidConnections lets other code stop reusing this Connection.
					if (s != null && ((s.indexOf("SQLException") > 0 &&s.indexOf("Invalid state") > 0) ||
							s.indexOf("SQLRecoverableException") > 0)) {
						EgInstallInfo.inValidConnections.put(linkid, "1");
					}
				}
				catch (Exception e) {
						errorExists = true;
						e.printStackTrace();
						logToErrorFile("ERROR","DbInfo:"+createPartitionforTableInOracleDb+" - Exception in create table - "+testid+ " Exception is "+e.toString());
				}
			} // Ends processing one query
		} catch (Exception tble) {
			logToErrorFile("ERROR","DbInfo:"+createPartitionforTableInOracleDb+" - Exception in create table2 - "+testid+ " Exception is "+tble.toString());
			errorExists = true;
		} //Ends processing one table

		// Close Statement
		if (linkStmt != null) { 
			try { linkStmt.close();		
			} catch (Exception extmpStmt) {} 
		}

		try {
			// The earlier per-query commits ran before the triggers; this one also covers the last
			// statement and any work left open when the loop stopped early.
			boolean b = linkid.getAutoCommit();
			if (!b) {
				/* Do a commit in to the DB */
				linkid.commit();
			}
		} catch (Exception ae){}

		// Deploy the triggers for the table
		EgCreateTrigger egCreateTrigger = new EgCreateTrigger(linkid, triggerDir);
		// A trigger failure is only logged; it does not set errorExists, so the mapping is still
		// updated.
		if (! egCreateTrigger.deployTriggers(testid)){
			logToErrorFile("INFO","DbInfo:"+createPartitionforTableInOracleDb,"Error while creating trigger "+testid );
		}

		/* Do a commit in to the DB */
		try {
			boolean b = linkid.getAutoCommit();
			// commit only if the autocommit is not set
			if (!b) {
				linkid.commit();
			}
		} catch (Exception ae){}

		// Since no exception has occured, Add this tableName to Base manager DB set
		if (! errorExists) {
			try {
				// dbType is the shared lock for mapping updates, so concurrent table creations do
				// not interleave their writes to the measure DB mapping.
				synchronized(dbType) {
					updateMeasureDbMapping(linkid,testid,true,dateCreated); 
				}
			} catch (Exception ude) {}
		}
		return (errorExists);
	}//Ends processing of createPartitionforTableInOracleDb


	/**
	 * Creates the DDD table of a test on an Oracle DB. The queries are read from
	 * dddtotal.sql and run one by one; if none failed, the DDD DB mapping is updated
	 * and the table is added as a dynamic table.
	 * @param testid the test or table name. If it does not end with "_DDD",
	 *			"_DDD" is appended to get the table name; otherwise the part
	 *			before "_DDD" is used as the test name
	 * @param linkid Database Connection ID
	 */
	public boolean createPartitionforDDDTableInOracleDb (String testid, Connection linkid)
	{
		Statement linkStmt = null;
		boolean errorExists = false;
		
		if (linkid == null) {
			return errorExists;
		}
		
		String originalTestID = testid; 
		// A null testid skips both branches and is used as is, so "null" may reach getData.
		if (testid != null &&!testid.endsWith("_DDD")) {
			testid =testid+"_DDD" ; //add _DDD to the table name, since the input testid does not ends with '_DDD'.
		} else 
			if (testid != null && testid.endsWith("_DDD")) {
				// Uses the first "_DDD", e.g. "T_DDD" gives the test name "T".
				originalTestID = testid.substring(0, testid.indexOf("_DDD"));
			}

		String dinSqlFile = EgInstallInfo.getInstallDir()+"/bin/database/dddtotal.sql";
		String dateCreated=null;
		EgDateInfo dinf=new EgDateInfo();
		SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Date dateToday=dinf.egetRealDate();
		try{
			String strdate=sdf.format(dateToday);
			dateCreated=strdate.substring(0,strdate.indexOf(" "));
		}
		catch(Exception e){dateCreated=null;}

		Vector dataToCreate = getData(dinSqlFile,testid,false,true,dateCreated);

		// An empty DDD query list still returns true, the same as every other exit below.
		if (dataToCreate == null || dataToCreate.size()<=0) {
			try {
				boolean b = linkid.getAutoCommit();
				if (!b) {
					linkid.commit();
				}
			} catch (Exception ae){}
			return (true);
		}

		try {

			// Read once before the loop; if reading fails the value stays true and no per-query
			// commit is done.
			boolean autoCommit = true;

			try {
				autoCommit = linkid.getAutoCommit();
			} catch (Exception ae){}
			
			linkStmt = linkid.createStatement();
			for (int i=0; i<dataToCreate.size(); i++) {
				String query = (String)dataToCreate.get(i);
				query=query.trim();
				if (doubleByteEnabled) {
					query = checkForVarChar(query);
					/* Handle possible double byte conversion discrepancy between Oracle and eG 
					 * varchar variations lengths*/
					query = replace(query,"(2048)","(1024)");
					query = replace(query,"(4000)","(2000)");
				}
			
				try {
					boolean querySuccessful = linkStmt.execute(query);	
					
					updateStatistics(query,1,createPartitionforDDDTableInOracleDb,originalTestID,2);
					
					// Only a statement that returned a result set triggers a commit here; update
					// counts and DDL rely on the final commit.
					if (querySuccessful) {
						try {
							if (!autoCommit)
								linkid.commit(); 
						} catch (Exception ae){}
					}
				}
				catch (SQLException se) {
					if (query.startsWith("DROP") == false) {
						errorExists = true;
						se.printStackTrace();
						String messg = se.getMessage();
						if (messg.indexOf("ORA-01658")>=0) {
							System.err.println("Error while creating tables. Table creation failed due to insufficient space! ");
							logToErrorFile("INFO","DbInfo:"+createPartitionforDDDTableInOracleDb,messg+" Query is "+query);
						}
						else {
							System.out.println("Error while creating tables! "+query);
							logToErrorFile("INFO","DbInfo:"+createPartitionforDDDTableInOracleDb,"Error while creating tables! Query is "+query);
							System.out.println(se.toString());
						}
					} 
					updateStatistics(query,0,createPartitionforDDDTableInOracleDb, eStack(se), originalTestID, 2, se.getMessage());
					/* Check to see whether the connection is broken *
					 * If the connection is broken, mark it in inValidConnections */
					String s = se.toString();					
					if (s != null && ((s.indexOf("SQLException") > 0 &&s.indexOf("Invalid state") > 0) ||
							s.indexOf("SQLRecoverableException") > 0)) {
						EgInstallInfo.inValidConnections.put(linkid, "1");
					}
				}
			} 
		} catch (Exception tble) {}

		if (linkStmt != null) { 
			try { linkStmt.close();		
			} catch (Exception extmpStmt) {} 
		}

		//No exceptions while creating DDD  table, add to the BaseManager Mapping File
		if (!errorExists)
		{
			// Add this tableName to Base manager DB set
				synchronized(dbType) {
					EgDbaseInfo dbaseInfo = new EgDbaseInfo("manager");
					boolean isDDD = false;
					try {
						isDDD = updateDDDDbMapping(linkid,originalTestID);
						// The dynamic table is added only when updateDDDDbMapping reports a DDD
						// mapping.
						if  (isDDD) {
							dbaseInfo.addDynamicTable(testid,dateCreated);
						}
					} catch (Exception ignore){}
				}
		}

		/* Do a commit in to the DB */
		try {
			boolean b = linkid.getAutoCommit();
			// do a commit only if the autocommit is not set
			if (!b) {
				/* Do a commit in to the DB */
				linkid.commit();
			}
		} catch (Exception ae){}

		// Always true, whether or not any query failed.
		return (true);
	}//Ends processing of createPartitionforDDDTableInOracleDb
	


	/**
	 * Records a call with no stack trace.
	 */
	private void updateStatistics(String command,int status, String functionality, String appname, int dbVendor)
	{
		updateStatistics(command, status,functionality, "", appname, "", "", "",dbVendor);
	}

	/**
	 * Records a call with its stack trace and message. The vendor passed on is always 2.
	 */
	private void updateStatistics(String command, int status, String functionality,String stackTrace,String appName, int dbVendor, String e)
	{
		// The dbVendor argument is ignored and 2 is passed on.
		updateStatistics(command,status, functionality, stackTrace, appName, e, "", "",2);
	}

	/**
	 * Records a call with two extra values.
	 */
	private void updateStatistics(String command, int status, String functionality, String appName, String str, String e, int dbVendor)
	{
		// Here str and e go into the later slots of the full call, not the message slot used by
		// the overload above.
		updateStatistics(command,status, functionality,"", appName,"", str, e,dbVendor); // Argument order is different from the function above.
	}

	/**
	 * Passes the call on to multiThreadDDInfo.
	 */
	private void updateStatistics(String command,int status, String functionality,String stackTrace, String appName, String str, String e, String extra,int dbVendor)
	{
		multiThreadDDInfo.updateStatistics(command, status,functionality, stackTrace, appName, str, e, extra,dbVendor);
	}
	/**
	 * Passes the statistics update on to multiThreadDDInfo.
	 */
	public void updateStatistics()
	{
		multiThreadDDInfo.updateStatistics();
	}
	private String eStack(Exception e)
	{
		return multiThreadDDInfo.eStack(e);
	}

	
}
