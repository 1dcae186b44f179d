package com.eg;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/*
 * This class deals with Database Specific Information.
 */

public class EgDbInfo extends EgConfigInfo
{
    public static IniFile dbFilePtr = null;
    public static String dbType = new String("sql");
    public String entity;
    private static String managerSettingsSection = "MANAGER_SETTINGS";
    public static String infoColumn = "INFO";
    public static boolean doubleByteEnabled = false;
    private static String detailsSep;
    private static String keyValueSep;
    private static String nextKeysep;
    /**
     * An <code>EgAggregateInfo</code> object used to look up predefined aggregate tests.
     */
    EgAggregateInfo aggregateInfo = null;

    /**
     * Returns the Java-serialized form of the details, suitable for storing in a BLOB column. On
     * an empty or null externalServiceDetails with the external flag set, an empty Hashtable is
     * written.
     */
    private byte[] getBLOBData(String sdetails, String externalServiceDetails) {
        Hashtable htable=new Hashtable();
        byte[] byteData = null;
        boolean isExternal = false;
        String sStr = "-";
        if (sdetails.equalsIgnoreCase("EXTERNAL_SERVICE_DETAILS"))
            isExternal = true;
        if (isExternal) {
            // Splits on nextKeysep, then each entry on keyValueSep; only entries with exactly one
            // key and one value are kept, and each value becomes a list split on detailsSep.
            // Example: with separators ";", "=" and ",", "a=1,2;b=3" gives {a=[1,2], b=[3]}.
            ArrayList externalServiceDetailsList = egTokenizer(externalServiceDetails, nextKeysep);
            if(externalServiceDetailsList != null && externalServiceDetailsList.size() > 0) {
                for (int nodeCtr = 0; nodeCtr < externalServiceDetailsList.size(); nodeCtr++){
                    ArrayList externalServiceDetailsmain = egTokenizer((String)externalServiceDetailsList.get(nodeCtr), keyValueSep);
                    if(externalServiceDetailsmain != null && externalServiceDetailsmain.size() == 2) {
                        htable.put((String)externalServiceDetailsmain.get(0),egTokenizer((String)externalServiceDetailsmain.get(1), detailsSep));
                    }
                }
            }
        }
        ByteArrayOutputStream baos=null;
        ObjectOutputStream outst=null;
        try {
            baos = new ByteArrayOutputStream();
            outst = new ObjectOutputStream(baos);
            // Flag is true only when sdetails matches "EXTERNAL_SERVICE_DETAILS" ignoring case;
            // then the parsed Hashtable is serialized, otherwise the raw externalServiceDetails
            // string is serialized as is.
            if (isExternal) {
                outst.writeObject(htable);
            } else {
                outst.writeObject(externalServiceDetails);
            }
            // Closing flushes the object stream into baos; toByteArray before this could miss
            // buffered bytes. The second close in finally is then a no-op.
            outst.close();
            byteData = baos.toByteArray();
        } catch (Exception e) {
            System.out.println(" Exception in getBLOBData Method");
            e.printStackTrace();
        } finally {
            try {
                if (outst != null) {
                    outst.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
            }
        }
        // If serialization threw, the caller still gets a non-null array holding the bytes of "-".
        if (byteData == null) {
            byteData = sStr.getBytes();
        }
        return byteData;
    }

    /**
     * Splits on the whole delimiter string, not on any of its characters, and keeps empty tokens:
     * "a,,b" on "," gives [a, "", b], and a trailing delimiter yields a final "". Returns null,
     * not an empty list, for null or empty input.
     */
    private static ArrayList egTokenizer(String tokens, String delimeters) { // Tokenizes the tokens with delimeters by preserving blank tokens
        if (tokens == null || "".equals(tokens) || tokens.length() ==0)
            return null;
        ArrayList a = new ArrayList();
        ArrayList ret = null;
        String element = null;
        int start = 0;
        int end = 0;
        int lendelimeter = delimeters.length();
        start = 0;
        end = tokens.indexOf(delimeters);
        while (end >= 0) {
           element = tokens.substring(start,end);
           a.add(element);
           // Advances past the full delimiter so multi-character delimiters are skipped in one
           // step.
           start = end + lendelimeter;
           end = tokens.indexOf(delimeters,start);
        }
        element = tokens.substring(start);
        a.add(element);
        ret = a;
        return ret;
    }// end of egtokenizing
    
    public boolean getBackupDefaultTables(){
    	checkForUpdate();
    	String BackupTables = null;
    	boolean backupDefTables = false;
    	// The static infoColumn string is used as a shared lock so reads of dbFilePtr are
    	// serialized with other users of the same lock.
    	synchronized(infoColumn){
    	 	BackupTables = dbFilePtr.getValue(managerSettingsSection, "BackupDefaultTables");
    	}
        // Any value outside the recognized yes/true/Y forms, including unrecognized text, leaves
        // the result false.
        if(BackupTables == null || BackupTables.length()== 0 || BackupTables.equalsIgnoreCase("null") 
        		|| BackupTables.equalsIgnoreCase("false") || BackupTables.equalsIgnoreCase("no")
        		|| BackupTables.equalsIgnoreCase("N"))
        		backupDefTables = false;
        else if (BackupTables.equalsIgnoreCase("yes") || BackupTables.equalsIgnoreCase("Y")
        		 || BackupTables.equalsIgnoreCase("true"))
        	backupDefTables = true;
        return backupDefTables;
    }
    
    public boolean createPartitionforTestTableInDb(String ttable, Connection con){
    	return createPartitionforTestTableInDb(ttable, con, false);
    }
    
    /**
     * Appends an Oracle daily interval partition clause to a CREATE TABLE statement. A blank or
     * "NULL" start date falls back to today as dd-MM-yyyy; if that formatting fails the statement
     * is returned unchanged. Config tables partition on MSMT_TIME_START, others on MSMT_TIME.
     */
    public static String createPartitionforTestTableInOracleDb(String ttable, String inputStartDate, boolean isConfig){ 
		String startDate = inputStartDate;
    	
        if(startDate == null || startDate.trim().length()==0 || startDate.equalsIgnoreCase("NULL")){
       	 	EgDateInfo dateInfo = new EgDateInfo() ;
       	 	SimpleDateFormat sdf    = new SimpleDateFormat("dd-MM-yyyy") ;
	    	java.util.Date d = dateInfo.egetRealDate() ;
	    	String  datestring = "";
			try{
				datestring = sdf.format(d) ; 
			} catch (Exception e){
				System.err.println("invalid date Format");
				return ttable ;
			}
			startDate  = datestring ;
        } 
        
		// Anything from "organization index" onward is cut off before the partition clause is
		// appended, so the suffix of the input is dropped.
		int orgIndex = ttable.indexOf("organization index");
		if (orgIndex > -1) {
			ttable = ttable.substring(0, orgIndex);
		}
		if (isConfig) {
			ttable = ttable + " PARTITION BY RANGE  (MSMT_TIME_START) INTERVAL(numtodsinterval(1, 'DAY')) (PARTITION p1 VALUES LESS THAN (TO_DATE('"+startDate+"', 'DD-MM-YYYY')))";
		} else {
			ttable = ttable + " PARTITION BY RANGE  (MSMT_TIME) INTERVAL(numtodsinterval(1, 'DAY')) (PARTITION p1 VALUES LESS THAN (TO_DATE('"+startDate+"', 'DD-MM-YYYY')))";
		}
		return ttable;
	}
    
    /**
     * Drops and recreates a test table partitioned by day on SQL Server. Returns true on failure
     * and false on success, despite the boolean name. Every step runs even after an earlier one
     * failed; only a dead connection stops it early.
     */
    public boolean createPartitionforTestTableInDb(String testTable, Connection con, boolean deleteExcelTestResults) {
       	Statement    stmt   = null ;
		boolean failure     = false ;
		String partitionDateStr = "";
		EgDbaseInfo dinfo = new EgDbaseInfo("manager");
		// With no connection, the early return reports false, the same value as success.
		if (con == null) {
			logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Failed to create table - no connection for "  + testTable);
			return failure ;
		}
		try{
			stmt   = con.createStatement() ;
		} catch (Exception exp) {
			logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Failed to create table - no statement for " + testTable );
			if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
			return failure ;
		}
		
		EgInstallInfo.isConfigTest(getTestForTable(testTable));
		ArrayList listOfTableNames = getDefTablesforPartition();
		
		SimpleDateFormat sdf    = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss") ;
	  	
	  	/**
	  	 * Create the partitioning options for a table dynamically at run time
	  	 */
	  	String str = "CREATE PARTITION FUNCTION " + testTable + "_pf (datetime) AS RANGE RIGHT FOR VALUES ( ";
	  	//Create getMaxPartitionDays() daily partitions starting from the current date
	  	java.util.Date d = new EgDateInfo().egetRealDate();
	  	String datestring = sdf.format(d);
	  	// Keeps only the MM/dd/yyyy part so each boundary is midnight.
	  	datestring = datestring.substring(0, datestring.indexOf(" "));
	  	Date tpdate = null;
	  	logToErrorFile("INFO", entity, "Creating table partition for "+ testTable);
	  	// Builds one boundary per day: with numdays 3 and today 05/10/2024 the list holds 05/10,
	  	// 05/11 and 05/12, each as convert(datetime,'...',101). partitionDateStr ends as the last
	  	// date. With numdays 0 the statement is left without its closing parenthesis.
	  	int numdays = getMaxPartitionDays();
	  	long mSecinDay = 24 * 60 * 60 * 1000;
	  	for (int i = 0; i < numdays; i++){
	  		try{
	  			tpdate = sdf.parse(datestring + " 00:00:00");
	  			datestring = sdf.format(tpdate);
	  			str = str + "convert(datetime,'" +datestring+"',101),";
	  			if(i == (numdays - 1)){
	  				str = str.substring(0, str.length()-1) + ")";
	  				partitionDateStr = datestring.substring(0, datestring.indexOf(" "));
	  			}  else {
	  				// Adds a fixed 24 hours; across a daylight-saving change the next loop
	  				// reparses at midnight, which removes the drift.
	  				tpdate.setTime(tpdate.getTime() + mSecinDay);
	  				datestring = sdf.format(tpdate);
	  			}
	  		}catch(Exception e){
	  			logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Failed to parse date ");
	  		}
	  	}

		try{
			// Drop errors are ignored so a missing object does not stop creation; only an error
			// text that marks the connection dead records it in inValidConnections and aborts.
			stmt.execute("Drop table " + testTable) ;
		} catch (java.sql.SQLException sqlexp) {
			String error = sqlexp.toString() ;
			if ( error != null && (( (error.indexOf("SQLException") > 0) && (error.indexOf("Invalid state") > 0)) 
					|| (error.indexOf("SQLRecoverableException") > 0)) ) {
				EgInstallInfo.inValidConnections.put(con, "1");
				if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
				return failure ;
			}
	  	} 
		
		// The condition reduces to "testTable is not in the default partition list". Only such
		// tables get their schemes, functions and threshold table dropped; default tables keep
		// them.
		if ((listOfTableNames == null) || (listOfTableNames.size() == 0)  || 
				(listOfTableNames != null && listOfTableNames.size() > 0 && !listOfTableNames.contains(testTable))) {
			try{
				stmt.execute("Drop partition scheme " + testTable + "_sch") ;
			} catch (java.sql.SQLException sqlexp) {
				String error = sqlexp.toString() ;
				if ( error != null && (( (error.indexOf("SQLException") > 0) && (error.indexOf("Invalid state") > 0)) 
						|| (error.indexOf("SQLRecoverableException") > 0)) ) {
					EgInstallInfo.inValidConnections.put(con, "1");
					if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
					return failure ;
				}
		  	} 
			try{
				stmt.execute("Drop partition function " + testTable + "_pf") ;
			} catch (java.sql.SQLException sqlexp) {
				String error = sqlexp.toString() ;
				if ( error != null && (( (error.indexOf("SQLException") > 0) && (error.indexOf("Invalid state") > 0)) 
						|| (error.indexOf("SQLRecoverableException") > 0)) ) {
					EgInstallInfo.inValidConnections.put(con, "1");
					if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
					return failure ;
				}
		  	} 
			try{
				stmt.execute("Drop table " + testTable + "_thresh") ;
			} catch (java.sql.SQLException sqlexp) {
				String error = sqlexp.toString() ;
				if ( error != null && (( (error.indexOf("SQLException") > 0) && (error.indexOf("Invalid state") > 0)) 
						|| (error.indexOf("SQLRecoverableException") > 0)) ) {
					EgInstallInfo.inValidConnections.put(con, "1");
					if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
					return failure ;
				}
		  	} 
			try{
				stmt.execute("Drop partition scheme " + testTable + "_thresh_sch") ;
			} catch (java.sql.SQLException sqlexp) {
				String error = sqlexp.toString() ;
				if ( error != null && (( (error.indexOf("SQLException") > 0) && (error.indexOf("Invalid state") > 0)) 
						|| (error.indexOf("SQLRecoverableException") > 0)) ) {
					EgInstallInfo.inValidConnections.put(con, "1");
					if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
					return failure ;
				}
		  	} 
			try{
				stmt.execute("Drop partition function " + testTable + "_thresh_pf") ;
			} catch (java.sql.SQLException sqlexp) {
				String error = sqlexp.toString() ;
				if ( error != null && (( (error.indexOf("SQLException") > 0) && (error.indexOf("Invalid state") > 0)) 
						|| (error.indexOf("SQLRecoverableException") > 0)) ) {
					EgInstallInfo.inValidConnections.put(con, "1");
					if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
					return failure ;
				}
		  	} 
		}
	  	
	  	String partitionTableName [] = dinfo.getPartitionTables();
	  	// Any earlier partition registry entry for this table is removed before it is rebuilt.
	  	if (Arrays.asList(partitionTableName).contains(testTable)) {
	  		dinfo.removePartitionEntry(testTable);
	  	}
	  	
	  	String fileGroupName = null;
	  	String defaultFileGroupName = dinfo.getDefaultFileGroupName();
	  	String threshtablename = testTable + "_THRESH";
  		String fileGroupNameThresh = null;
  		String partitionSchemeQuery = "";
  		fileGroupName = dinfo.getFileGroupName(testTable);
       	fileGroupNameThresh = dinfo.getFileGroupName(threshtablename);
       	logToErrorFile("INFO","DbInfo:createPartitionTableInDb - ", " fileGroupName is " + fileGroupName + " -> " + testTable);
       	try{
			// The function must exist before the scheme that references it, and the scheme before
			// any table created on it.
			boolean result = stmt.execute(str);
			logToErrorFile("INFO", "DbInfo:createPartitionTableInDb - Executing"," Partition Function Query is "+str+" Result is "+result);
		  	try { if ( !con.getAutoCommit() ) con.commit() ; } catch(Exception e){}
		}catch(Exception exp) {
			failure         = true ;
			logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Exception in Partition function creation - " + testTable + " Exception is " + exp.toString());
		}
       	
       	/**
       	 * Create the date range partitions based on the partitioning function
       	 */
       	try{
			String schemeStr = "CREATE PARTITION SCHEME " + testTable + "_sch AS PARTITION "+testTable+"_pf ALL TO ([" + fileGroupName +"])";
			partitionSchemeQuery = schemeStr;
			boolean result = stmt.execute(schemeStr);
			logToErrorFile("INFO", "DbInfo:createPartitionTableInDb - Executing"," Partition Scheme Query is "+schemeStr+" Result is "+result);
			try { if ( !con.getAutoCommit() ) con.commit() ; } catch(Exception e){}
		} catch(Exception exp) {
			failure = true;
			logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Exception in Partition scheme creation - "+ testTable + " Exception is "+exp.toString());
		}

       	String configSqlPath = EgInstallInfo.getInstallDir() + "/bin/database/mssql/total.sql";
       	
       	Vector tableInfo = getQueryforTables(configSqlPath,testTable);
       	// Statements that also belong to the mapped predefined aggregate test are removed, so
       	// those are not run for this table.
       	String predefinedAggTest = aggregateInfo.getMappedPredefinedAggTest(testTable);
       	if ((predefinedAggTest != null && predefinedAggTest.length() > 0)  && (tableInfo != null && !tableInfo.isEmpty())) {
       		Vector aggTableInfo = getData(configSqlPath, predefinedAggTest,true);
       		if ((aggTableInfo != null && !aggTableInfo.isEmpty())) {
       			tableInfo.removeAll(aggTableInfo);
       		}
    	}
       	
       	// Starts at index 1, so the first element of tableInfo is never executed. tableInfo being
       	// null here would throw.
       	for (int j=1; j < tableInfo.size(); j++) {
       		String qry = (String) tableInfo.get(j);
       		qry = qry.trim();
       		String queryStr = qry.toLowerCase();
	
       		String tableTest = testTable.toLowerCase();
       		// A create statement for the main table is placed on its scheme by MSMT_TIME; matching
       		// allows zero, one or two spaces before the column list.
       		if (queryStr.indexOf("table") >= 0 && (queryStr.indexOf(" " + tableTest +"(") >= 0 || queryStr.indexOf(" " + tableTest +" (")  >= 0 ||
       				queryStr.indexOf(" " + tableTest +"  (")  >= 0)){ 
			qry = qry + " on "+tableTest+"_sch(msmt_time)";
       		}else if (queryStr.startsWith("create table") && queryStr.indexOf("table") >= 0 && queryStr.indexOf(tableTest +"_thresh") >= 0) {
       			if (str != null && str.trim().length() > 0) {
       				//Create thresh_pf
       				String threshFunction = replace(str, testTable + "_pf", tableTest + "_thresh_pf");
       				try {
       					stmt.execute(threshFunction);
       					logToErrorFile("INFO", "DbInfo:createPartitionTableInDb - Executing"," Partition Function Query for thresh table is "+threshFunction);
       					try { if ( !con.getAutoCommit() ) con.commit() ; } catch(Exception e){}
       				} catch(Exception exp) {
       					failure         = true ;
       					logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Exception in Partition function creation for thresh table - " + testTable + " Exception is " + exp.toString());
	       			}
       			}
       		
       			// create thresh scheme
       			if (partitionSchemeQuery != null && partitionSchemeQuery.trim().length() > 0) {
       				try{
       					String schemeStr = "CREATE PARTITION SCHEME " + tableTest + "_thresh_sch AS PARTITION " + tableTest + "_thresh_pf ALL TO ([" + fileGroupNameThresh +"])";
       					stmt.execute(schemeStr);
       					logToErrorFile("INFO", "DbInfo:createPartitionTableInDb - Executing"," Partition Scheme Query for thresh table is "+schemeStr);
       					try { if ( !con.getAutoCommit() ) con.commit() ; } catch(Exception e){}
       				} catch(Exception exp) {
       					failure = true;
       					logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Exception in Partition scheme creation for thresh table - "+ testTable + " Exception is "+exp.toString());
       				}
       			}
       			// No leading space is added here, unlike the other branches; the statement text
       			// must end so that "on" still parses.
       			qry = qry + "on "+tableTest+"_thresh_sch(msmt_time_start)";
       		}else if (queryStr.startsWith("alter table") && queryStr.indexOf(tableTest + "_trend") == -1) {
       			boolean alterDfNonTrend = true;
       			if (queryStr.indexOf(tableTest+"_thresh") >= 0 && fileGroupNameThresh != null && (fileGroupNameThresh.trim().length() > 0)) {
       				// Alter and index statements are moved onto a scheme only when they are not
       				// already on it and the table's file group differs from the default one.
       				if (!(queryStr.endsWith("on "+tableTest.toLowerCase()+"_thresh_sch(msmt_time_start)") ||
       						defaultFileGroupName.equalsIgnoreCase(fileGroupNameThresh))) {
       					alterDfNonTrend = false;
       					qry = qry + " on "+ tableTest +"_thresh_sch(msmt_time_start)";
       					logToErrorFile("INFO","DbInfo:createPartitionTableInDb"," str is "+qry);
       				}
       			}
       			if (alterDfNonTrend) {
       				if (queryStr.indexOf(tableTest) >= 0 && queryStr.indexOf(tableTest+"_thresh") == -1 &&  fileGroupName != null && (fileGroupName.trim().length() > 0)) {
       					if (!(queryStr.endsWith("on "+tableTest.toLowerCase()+"_sch(msmt_time)") ||
       							defaultFileGroupName.equalsIgnoreCase(fileGroupName))) {
       						qry = qry + " on "+ tableTest +"_sch(msmt_time)";
       						logToErrorFile("INFO","DbInfo:createPartitionTableInDb"," str is ---2--"+qry);
       					}
       				}
       			}
       		}else if ((queryStr.startsWith("create nonclustered index") || queryStr.startsWith("create index")) && 
       				queryStr.indexOf(tableTest + "_trend") == -1) {
       			boolean alterDfNonTrend = true;
       			if (queryStr.indexOf(tableTest+"_thresh") >= 0 && fileGroupNameThresh != null && (fileGroupNameThresh.trim().length() > 0)) {
					if (!(queryStr.endsWith("on "+tableTest.toLowerCase()+"_thresh_sch(msmt_time_start)") ||
							defaultFileGroupName.equalsIgnoreCase(fileGroupNameThresh))) {
						alterDfNonTrend = false;
						qry = qry + " on "+ tableTest +"_thresh_sch(msmt_time_start)";
						logToErrorFile("INFO","DbInfo:createPartitionTableInDb"," index str is "+qry);
					}
				}
       			if (alterDfNonTrend) {
					if (queryStr.indexOf(tableTest) >= 0 && queryStr.indexOf(tableTest+"_thresh") == -1 && fileGroupName != null && (fileGroupName.trim().length() > 0)) {
						if (!(queryStr.endsWith("on "+tableTest.toLowerCase()+"_sch(msmt_time)") ||
								defaultFileGroupName.equalsIgnoreCase(fileGroupName))) {
							qry = qry + " on "+ tableTest +"_sch(msmt_time)";
							logToErrorFile("INFO","DbInfo:createPartitionTableInDb"," index str is ---2--"+qry);
						}
					}
       			}
       		}

			// Applied after the scheme suffix is added, so the rewrite sees the final statement.
			if(doubleByteEnabled) qry=checkForVarChar(qry);

       		try {		
       			boolean result = stmt.execute(qry);
       			logToErrorFile("INFO","DbInfo:createPartitionTableInDb - Executing"," Query is "+qry+" Result is "+result);
       			try { if ( !con.getAutoCommit() ) con.commit() ; } catch(Exception e){}
       		}catch(java.sql.SQLException sqlexp){
       			// Failures of drop statements are tolerated; any other failed statement marks the
       			// whole run failed but the loop goes on.
       			if (!queryStr.startsWith("drop")) {
       				failure = true;
       				logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb", "Error in creating tables! Query is " + qry + " Exception is " +
       					sqlexp.toString());
       			}
       			String error = sqlexp.toString() ;
       			if ( error != null && (( (error.indexOf("SQLException") > 0) && (error.indexOf("Invalid state") > 0)) 
       					|| (error.indexOf("SQLRecoverableException") > 0)) ) {
       				EgInstallInfo.inValidConnections.put(con, "1");
       				if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
       				return failure ;
       			}
       		} catch(Exception e){
       			failure = true;
       			logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Exception in create table - " + testTable + " Exception is " + e.toString());
       		}
       	}
		if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
		try { if ( !con.getAutoCommit() ) con.commit() ; } catch(Exception e){}
		if (!failure) {
			logToErrorFile("INFO", entity, "Created table partition for " + testTable);
			try {
			 		// The static dbType string serves as a lock so partition mapping updates from
			 		// concurrent callers do not interleave.
			 		synchronized(dbType) {
			 			boolean updateStatus = false;
			 	 		// Default tables record the last partition date in the partition registry;
			 	 		// others record it in the measure mapping.
			 	 		if (listOfTableNames != null && listOfTableNames.size() > 0  && listOfTableNames.contains(testTable)) {
			 	 			EgDbaseInfo dbaseinfo = new EgDbaseInfo("manager");
			 	 			updateStatus = dbaseinfo.updatePartitionedDate(testTable, partitionDateStr);
			 	 		} else {
			 	 			updateStatus = updateMeasureDbMapping(con, testTable, true, partitionDateStr);
			 	 		}
			 	 		// Upgrade exceptions are removed only when asked and the date update
			 	 		// succeeded. Exceptions here are swallowed and do not change the returned
			 	 		// value.
			 	 		if (deleteExcelTestResults && updateStatus) {
				 	     	deleteUpgradeExceptions(testTable); 
			 	 		}
			 		}
			}catch (Exception e1) {}
		}
		
		return failure ;
	}
}
