package com.eg;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgDbInfo extends EgConfigInfo {
    public static IniFile dbFilePtr = null;
    public static String dbType = new String("sql");
    public String entity;
    private static String managerSettingsSection = "MANAGER_SETTINGS";
    public static String infoColumn = "INFO";
    public static boolean doubleByteEnabled = false;
    public static boolean isPartitionEnabled = false;

    private final static String createPartitionforDDDTableInDb = "createPartitionforDDDTableInDb";

    public void createPartitionforDDDTableInDb(String tablename, java.sql.Connection con, boolean replace) {
        Statement s = null;
        boolean exception = false;
        String lastdate = "";
        EgDbaseInfo dbinfo = new EgDbaseInfo("manager");
        String dddTablename = tablename + "_DDD";

        if(con == null) {
            logToErrorFile("ERROR", "DbInfo:createPartitionforDDDTableInDb - Failed to create table - no connection for " + dddTablename);
            return;
        }

        try {
            s = con.createStatement();
        } catch (Exception ex) {
            logToErrorFile("ERROR", "DbInfo:createPartitionforDDDTableInDb - Failed to create table - no statement for " + dddTablename);
            if (s != null) {
                try {
                    s.close();
                } catch(Exception ex1) {}
            }
            return;
        }

        SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");

        String outdate = "", indate = "", str = "";
        Date date1;
							 
        String partitionQuery = "CREATE PARTITION FUNCTION " + dddTablename + "_pf (datetime) AS RANGE RIGHT FOR VALUES ( ";

        Date sqldate = new EgDateInfo().egetRealDate();
        indate = formatter.format(sqldate);
        outdate = indate.substring(0, indate.indexOf(" "));

        logToErrorFile("INFO", entity, "Creating table partition for " + dddTablename);
        int maxPartitionDays = getMaxPartitionDays();
        int millsecs_perDay = 86400000;
        // If the maximum is zero or negative, the loop never runs. The statement is then left
        // ending in "( " and the CREATE PARTITION FUNCTION fails in the later try block, which
        // sets the exception flag.
        for (int i = 0; i < maxPartitionDays; i++) {
            try {
                // Re-parsing with a midnight time truncates the date to the start of the day, so
                // every partition boundary falls at 00:00:00. From the second pass on it also
                // resets the time that was carried forward by the day step.
                date1 = formatter.parse(outdate+" 00:00:00");
                outdate = formatter.format(date1);

                // Each boundary becomes convert(datetime,'MM/dd/yyyy HH:mm:ss',101), and style 101
                // matches the formatter's month-first order. With a maximum of 30 days the
                // function gets 30 boundary values, starting at today.
                partitionQuery += "convert(datetime,'" + outdate + "',101),";
                if(i == (maxPartitionDays - 1)){
                    // The last pass drops the trailing comma and closes the list. lastdate keeps
                    // only the date part of the final boundary, which is what gets recorded for
                    // the dynamic table.
                    partitionQuery = partitionQuery.substring(0,partitionQuery.length() - 1) + ")";
                    lastdate = outdate.substring(0, outdate.indexOf(" "));
                }
                else{
                    // move date by one day 
                    date1.setTime(date1.getTime() + millsecs_perDay);
                    outdate = formatter.format(date1);
                }
            } catch (Exception ex) {
                logToErrorFile("ERROR", "DbInfo:createPartitionforDDDTableInDb - Failed to parse date ");
            }
        }

        boolean result = true;
        String strQuery = "";

        // The table, scheme and function are dropped in this order because each depends on the
        // next: a table is stored on a scheme, and a scheme is built on a function. Failures are
        // ignored so that a first-time create still goes ahead.
        try {
            result = s.execute("Drop table " + dddTablename);
        } catch (SQLException sqle) {
            strQuery = sqle.toString();
            // Only a dead-connection error stops the work. That connection is marked in
            // inValidConnections and the method returns without creating anything. Any other drop
            // error, such as the object not existing, is passed over.
            if ( (strQuery != null) && ((strQuery.indexOf("SQLException") > 0 && strQuery.indexOf("Invalid state") > 0) || (strQuery.indexOf("SQLRecoverableException") > 0))) {
                EgInstallInfo.inValidConnections.put(con,"1");
                if (s != null) {
                    try {
                        s.close();
                    } catch(Exception ex) {}
                }
                return;
            }
        }

        try {
            result = s.execute("Drop partition scheme " + dddTablename + "_sch");
        } catch (SQLException sqle) {
            strQuery = sqle.toString();
            if ( (strQuery != null) && ((strQuery.indexOf("SQLException") > 0 && strQuery.indexOf("Invalid state") > 0) || (strQuery.indexOf("SQLRecoverableException") > 0))) {
                EgInstallInfo.inValidConnections.put(con,"1");
                if (s != null) {
                    try {
                        s.close();
                    } catch(Exception ex) {}
                }
                return;
            }
        }

        try {
            result = s.execute("Drop partition function " + dddTablename + "_pf");
        } catch (SQLException sqle) {
            strQuery = sqle.toString();
            if ( (strQuery != null) && ((strQuery.indexOf("SQLException") > 0 && strQuery.indexOf("Invalid state") > 0) || (strQuery.indexOf("SQLRecoverableException") > 0))) {
                EgInstallInfo.inValidConnections.put(con,"1");
                if (s != null) {
                    try {
                        s.close();
                    } catch(Exception ex) {}
                }
                return;
            }
        }

        List partitionTables =  Arrays.asList(dbinfo.getPartitionTables());

        // The stored partition entry for the base table is removed before recreating, so that
        // after a successful run only the entry added below describes it.
        if (partitionTables.contains(tablename)) {
            // remove the existing partition entry of the table
            dbinfo.removePartitionEntry(tablename);
        }

        try {
            result = s.execute(partitionQuery);
            // Statistics are recorded only after execute returns, so a failed statement is counted
            // solely in the catch branch, with a status of 0 and the stack trace.
            updateStatistics(partitionQuery, 1, createPartitionforDDDTableInDb, dddTablename, 3);
            logToErrorFile("INFO", "DbInfo:createPartitionforDDDTableInDb - Executing"," Partition Function Query is " + partitionQuery + " Result is " + result);
            try {
                if (!con.getAutoCommit()) {
                    con.commit();
                }
            } catch(Exception ex) {}
        } catch (Exception e) {
            updateStatistics(partitionQuery, 0, createPartitionforDDDTableInDb, eStack(e), dddTablename, 3, e.getMessage());
            exception = true;
            e.printStackTrace();
            logToErrorFile("ERROR", "DbInfo:createPartitionforDDDTableInDb - Exception in partition function creation - " +
                dddTablename + " Exception is " + e.toString());
        }

        // The scheme puts every partition on one filegroup, the one looked up for this table. The
        // default filegroup name is used only below, to decide whether ALTER and index statements
        // are redirected onto the scheme.
        String szFileGroupName =dbinfo.getFileGroupName(dddTablename);
        String fileGrpName = dbinfo.getDefaultFileGroupName();
        String partitionQuery1 = "CREATE PARTITION SCHEME " + dddTablename + "_sch AS PARTITION " + dddTablename + "_pf ALL TO ([" + szFileGroupName + "])";

        try {
            result = s.execute(partitionQuery1);
            logToErrorFile("INFO", "DbInfo:createPartitionforDDDTableInDb - Executing"," Partition Scheme Query is " + partitionQuery1 + " Result is " + result);
            updateStatistics(partitionQuery1, 1, createPartitionforDDDTableInDb, dddTablename, 3);
            try {
                if (!con.getAutoCommit()) {
                    con.commit();
                }
            } catch(Exception ex) {}
        } catch (Exception e) {
            updateStatistics(partitionQuery1, 0, createPartitionforDDDTableInDb, eStack(e), dddTablename, 3, e.getMessage());
            exception = true;
            e.printStackTrace();
            logToErrorFile("ERROR", "DbInfo:createPartitionforDDDTableInDb - Exception in partition scheme creation - " +
                dddTablename + " Exception is " + e.toString());
        }

        String strWithLCase = "";
        String partitionCriteria = "msmt_time";

        // The DDL script is read with the table name passed in. Entry 0 is never executed, because
        // the loop below starts at index 1.
        Vector file = getData(EgInstallInfo.getInstallDir() + "/" + "bin" + "/database/" + "mssql" + "/" + "dddtotal.sql", dddTablename);
        
        for (int i = 1; i < file.size(); i++) {
            str = (String)file.get(i);
            str = str.trim();
            strWithLCase = str.toLowerCase();
            // The CREATE TABLE line for this table is matched with zero, one or two spaces before
            // the parenthesis. It is then placed on the scheme, keyed by msmt_time, so each row
            // goes into the partition for its date.
            if (str.indexOf("TABLE")>=0 && (str.indexOf(" " + dddTablename + "(")>=0 || str.indexOf(" " + dddTablename + " (")>=0 || str.indexOf(" " + dddTablename + "  (")>=0)) {
                str = str + " on " + dddTablename + "_sch(" + partitionCriteria + ")";
            } else if (strWithLCase.startsWith("alter table")) {
                logToErrorFile("INFO", "DbInfo:createPartitionforDDDTableInDb", " strWithLCase.indexOf(ddTablename) is " + strWithLCase.indexOf(dddTablename));
                // ALTER TABLE statements move onto the scheme only when all of these hold: they
                // name this table, a filegroup was found, they are not already placed on the
                // scheme, and that filegroup differs from the default one.
                if ((strWithLCase.indexOf(dddTablename.toLowerCase()) >= 0) && (szFileGroupName != null && szFileGroupName.trim().length() > 0) && !strWithLCase.endsWith("on " + dddTablename.toLowerCase() + "_sch(" + partitionCriteria + ")") && !fileGrpName.equalsIgnoreCase(szFileGroupName)) {
                    str = str + " on " + dddTablename + "_sch(" + partitionCriteria + ")";
                    logToErrorFile("INFO", "DbInfo:createPartitionforDDDTableInDb", " str " + str);
                }
            } else if(strWithLCase.startsWith("create nonclustered index") || strWithLCase.startsWith("create index")) {
                // Indexes follow the same rule as ALTER statements, so that they are aligned with
                // the table's partitions only when a non-default filegroup is in use.
                if ((strWithLCase.indexOf(dddTablename.toLowerCase()) >= 0) && (szFileGroupName != null && szFileGroupName.trim().length() > 0) && !strWithLCase.endsWith("on " + dddTablename.toLowerCase() + "_sch(" + partitionCriteria + ")") && !fileGrpName.equalsIgnoreCase(szFileGroupName)) {
                    str = str + " on " + dddTablename + "_sch(" + partitionCriteria + ")";
                    logToErrorFile("INFO", "DbInfo:createPartitionforDDDTableInDb", " index str " + str);
                }
            }

            if(doubleByteEnabled){
                str = checkForVarChar(str);
            }

            try {
                result = s.execute(str);
                updateStatistics(str, 1, createPartitionforDDDTableInDb, dddTablename, 3);
                logToErrorFile("INFO", "DbInfo:createPartitionforDDDTableInDb - Executing"," Query is " + str + " Result is " + result);
                try {
                    if (!con.getAutoCommit()) {
                        con.commit();
                    }
                } catch(Exception ex) {}
            } catch (SQLException sqle) {
                updateStatistics(str, 0, createPartitionforDDDTableInDb, eStack(sqle), dddTablename, 3, sqle.getMessage());
                // A failed DROP in the script counts as expected and does not mark the run as
                // failed. Every other failed statement does mark it failed, but the remaining
                // statements still run.
                if (!str.startsWith("DROP")) {
                    exception = true;
                    sqle.printStackTrace();

                    SQLException ex = sqle;
                    System.out.println("Error while createPartitionforDDDTableInDb tables! " + str);
                    logToErrorFile("ERROR", "DbInfo:createPartitionforDDDTableInDb", "Error in creating tables! Query is " + str + " Exception is " + sqle.toString());

                    System.out.println(ex.toString());
                } 

                strQuery = sqle.toString();
                // A dead connection ends the run at once. The exception flag may already be set,
                // so the table is not registered.
                if ( (strQuery != null) && ((strQuery.indexOf("SQLException") > 0 && strQuery.indexOf("Invalid state") > 0) || (strQuery.indexOf("SQLRecoverableException") > 0))) {
                    EgInstallInfo.inValidConnections.put(con,"1");
                    if (s != null) {
                        try {
                            s.close();
                        } catch(Exception ex) {}
                     }
                     return;
                }
            } catch (Exception e) {
                exception = true;
                e.printStackTrace();
                logToErrorFile("ERROR", "DbInfo:createPartitionforDDDTableInDb - Exception in create table - " +
                    dddTablename + " Exception is " + e.toString());
            }
        }

        if (s != null) {
            try {
                s.close();
            } catch(Exception ex) {}
        }

        try {
            if (!con.getAutoCommit()) {
                con.commit();
            }
        } catch(Exception ex) {} 

        // The table is registered only when no step failed. Locking on the shared dbType string
        // keeps the mapping update and the registration of the dynamic table from interleaving
        // across threads.
        if (!exception) {
            logToErrorFile("INFO", entity, "Created table partition for " + dddTablename);

            // only if table is successfully created, register it as a dynamic table
            try {
                synchronized (dbType) {
                    boolean do_exception = updateDDDDbMapping(con,tablename);
                    if(do_exception) {
                        dbinfo.addDynamicTable(dddTablename, lastdate);
                    }
                    // upgrade failed tables exception cleaning up process 
                    if (replace && do_exception) {
                        // Old upgrade exceptions are cleared only when replacing a table and only
                        // after the mapping update succeeded.
                        deleteUpgradeExceptions(dddTablename);
                    }
                }
            } catch (Exception ex) {}
        }
    }

    /**
     * This returns true when the configured MS SQL edition matches one entry of the
     * comma-separated PARTITION_SUPPORTED_DB/DB list. An entry is either a bare edition substring
     * such as "ent", or an edition followed by an operator and a version, such as "ent>=2012".
     */
    public boolean isMsSqlEnterpriseEdition() {
        // check for latest db.ini
        Boolean isDBIniRead = checkForUpdate();

        String msSqlEdition = null;
        String msSqlVersion = null;
        String edition = null;

        boolean retVal = false;
        boolean isNumber = false;
        boolean isSp = false;

        synchronized (infoColumn) {
            // read the MsSqlDatabaseVersion
            msSqlEdition = dbFilePtr.getValue("DB_PROPERTIES","MsSqlDatabaseEdition");
            msSqlVersion = dbFilePtr.getValue("DB_PROPERTIES","MsSqlDatabaseVersion");
            edition = dbFilePtr.getValue("PARTITION_SUPPORTED_DB","DB");
        }

        if(edition != null && edition.length() > 0) {      
            int intValue; 
            String sqlVersion = null;
            try {
                String str = null;
                // The fourth space-separated token of the version string is taken as the release
                // year. If the string is missing or too short, the version falls back to "0", so
                // only "<" and "<=" rules can pass.
                ArrayList list = egTokenizer(msSqlVersion, " ");
                sqlVersion = (String)list.get(3);
                // For release 2016 a service pack marker, "SP" or "(SP", must appear after the
                // year token before any versioned rule is accepted. Other releases need no service
                // pack.
                if(sqlVersion != null && sqlVersion.equals("2016")) {
                    isNumber = true;

                    // get service pack
                    for(int j =4; j<list.size(); j++) {
                        str = (String)list.get(j);
                        if(str != null && (str.startsWith("(SP") || str.startsWith("SP"))) {
                            isSp = true;
                            break;
                        }
                    }
                }
            } catch(Exception e) { sqlVersion = "0";}

            // This throws a NullPointerException when a supported list is configured but the
            // edition is absent, because the null check further down runs only after this line.
            msSqlEdition = msSqlEdition.toLowerCase();

            // If the fourth token is not numeric, this throws NumberFormatException out of the
            // method, because it sits outside the try block above.
            intValue = Integer.parseInt(sqlVersion);

            StringTokenizer strTokensWithComma = new StringTokenizer(edition.toLowerCase(),",");
            while(strTokensWithComma.hasMoreTokens()) {
                String token = strTokensWithComma.nextToken();

                if( token != null && token.trim().length() > 0) {
                    // ">=" and "<=" are tested before ">", "<" and "=", because the
                    // single-character checks would also match the two-character operators. The
                    // checks use "> 0", so an operator at the very start of an entry falls through
                    // to the bare-edition case.
                    if(token.indexOf(">=") > 0) {   // for handling ">="

                        // The part after the operator must be a plain integer. For example,
                        // "ent>=2012" gives the edition "ent" and the version 2012, and a trailing
                        // space would make parseInt throw.
                        String val = token.substring(token.indexOf(">") + 2);
                        int checkVal = Integer.parseInt(val);
                        String edtn =  token.substring(0, token.indexOf(">"));

                            // if index of edition is matched
                        if(msSqlEdition.indexOf(edtn) != -1) {
                            // if version is matched then set the return value to true
                            if(intValue == checkVal || intValue > checkVal) {
                                if ( (isNumber && isSp) || (!isNumber) ) {
                                    retVal = true;
                                    break;
                                }
                            }
                        }
                    } else if(token.indexOf("<=") > 0) {   // for handling "<="

                        String val = token.substring(token.indexOf("<") + 2);
                        int checkVal = Integer.parseInt(val);
                        String edtn =  token.substring(0, token.indexOf("<"));

                            // if index of edition is matched
                        if(msSqlEdition.indexOf(edtn) != -1) {
                            // if version is matched then set the return value to true
                            if(intValue == checkVal || intValue < checkVal) {
                                if ( (isNumber && isSp) || (!isNumber) ) {
                                    retVal = true;
                                    break;
                                }
                            }
                        }
                    } else if(token.indexOf(">") > 0) {    // for handling ">"

                        String val = token.substring(token.indexOf(">") + 1);
                        int checkVal = Integer.parseInt(val);
                        String edtn =  token.substring(0, token.indexOf(">"));

                            // if index of edition is matched
                        if(msSqlEdition.indexOf(edtn) != -1) {
                            // if version is matched then set the return value to true
                            if(intValue > checkVal) {
                                if ( (isNumber && isSp) || (!isNumber) ) {
                                    retVal = true;
                                    break;
                                }
                            }
                        }
                    }  else if(token.indexOf("<") > 0) {    // for handling "<"
                        String val = token.substring(token.indexOf("<") + 1);
                        int checkVal = Integer.parseInt(val);
                        String edtn =  token.substring(0, token.indexOf("<"));

                            // if index of edition is matched
                        if(msSqlEdition.indexOf(edtn) != -1) {
                            // if version is matched then set the return value to true
                            if(intValue < checkVal) {
                                if ( (isNumber && isSp) || (!isNumber) ) {
                                    retVal = true;
                                    break;
                                }
                            }
                        }
                    } else if(token.indexOf("=") > 0) {   // for handling "="

                        String val = token.substring(token.indexOf("=") + 1);
                        int checkVal = Integer.parseInt(val);
                        String edtn =  token.substring(0, token.indexOf("="));

                            // if index of edition is matched
                        if(msSqlEdition.indexOf(edtn) != -1) {
                            // if version is matched then set the return value to true
                            if(intValue == checkVal) {
                                if ( (isNumber && isSp) || (!isNumber) ) {
                                    retVal = true;
                                    break;
                                }
                            }
                        }
                    } else {      // for normal case like "ent"
                        // check for the enterprise 
                        if(msSqlEdition.indexOf(token) != -1) {
                            retVal = true;
                            break;
                        }
                    }
                }
            }
        } else {   // if partition_ sql does not contain the entry
            retVal = false;
        }

        // A missing edition, or the literal text "null", always means unsupported, whatever the
        // rules above matched.
        if (msSqlEdition == null || msSqlEdition.length() == 0 || msSqlEdition.equalsIgnoreCase("null") || msSqlEdition.equalsIgnoreCase("")) {
            retVal = false;
        }

        return retVal;
    }

    /**
     * This is the same rule language as for MS SQL, read from PARTITION_SUPPORTED_DB/ORACLE, with
     * no service pack condition.
     */
    public boolean isOracleEnterpriseEdition() {
        // check for latest db.ini
        Boolean isDBIniRead = checkForUpdate();

        String oracleEdition = null;
        String oracleVersion = null;
        String edition = null;
        boolean retVal = false;

        synchronized (infoColumn) {
            // read the OracleDatabaseEdition and OracleDatabaseVersion
            oracleEdition = dbFilePtr.getValue("DB_PROPERTIES","OracleDatabaseEdition");
            oracleVersion = dbFilePtr.getValue("DB_PROPERTIES","OracleDatabaseVersion");
            edition = dbFilePtr.getValue("PARTITION_SUPPORTED_DB", "ORACLE");
        }

        if(edition != null && edition.length() > 0) {
        	
            String checkVal = null;
            String oracleStr = null;
            try{
                // The third token of the version string, with its last character cut off, is taken
                // as the version number. Any failure here yields "0".
                ArrayList list = egTokenizer(oracleVersion, " ");
                oracleStr = (String)list.get(2);
                oracleStr = oracleStr.substring(0,oracleStr.length()-1);
            }catch(Exception e) { oracleStr = "0";}

            StringTokenizer strTokensWithComma = new StringTokenizer(edition.toLowerCase(),",");
            
            while(strTokensWithComma.hasMoreTokens()) {
                String token = strTokensWithComma.nextToken();
                if( token != null && token.trim().length() > 0) {
                    if(token.indexOf(">=") > 0) {
                        String val = token.substring(token.indexOf(">") + 2);
                        checkVal = val;
                        String edtn =  token.substring(0, token.indexOf(">"));
                        if((oracleEdition.toLowerCase()).indexOf(edtn) != -1) {
                            // oracleStr must be a whole integer, or parseInt throws out of the
                            // method. The string version is parsed again for each comparison.
                            if((Integer.parseInt(oracleStr)) == Integer.parseInt(checkVal) || (Integer.parseInt(oracleStr)) > Integer.parseInt(checkVal)) {
                                retVal = true;
                                break;
                            }
                        }
                    } else if(token.indexOf("<=") > 0) {
                        String val = token.substring(token.indexOf("<") + 2);
                        checkVal = val;
                        String edtn =  token.substring(0, token.indexOf("<"));
                        if((oracleEdition.toLowerCase()).indexOf(edtn) != -1) {
                            if((Integer.parseInt(oracleStr)) == Integer.parseInt(checkVal) || (Integer.parseInt(oracleStr)) < Integer.parseInt(checkVal)) {
                                retVal = true;
                                break;
                            }
                        }
                    } else if(token.indexOf(">") > 0) {
                        String val = token.substring(token.indexOf(">") + 1);
                        checkVal = val;
                        String edtn =  token.substring(0, token.indexOf(">"));
                        if((oracleEdition.toLowerCase()).indexOf(edtn) != -1) {
                            if((Integer.parseInt(oracleStr)) > Integer.parseInt(checkVal)) {
                                retVal = true;
                                break;
                            }
                        }
                    }  else if(token.indexOf("<") > 0) {
                        String val = token.substring(token.indexOf("<") + 1);
                        checkVal = val;
                        String edtn =  token.substring(0, token.indexOf("<"));
                        if((oracleEdition.toLowerCase()).indexOf(edtn) != -1) {
                            if((Integer.parseInt(oracleStr)) < Integer.parseInt(checkVal)) {
                                retVal = true;
                                break;
                            }
                        }
                    } else if(token.indexOf("=") > 0) {
                        String val = token.substring(token.indexOf("=") + 1);
                        checkVal = val;
                        String edtn =  token.substring(0, token.indexOf("="));
                        if((oracleEdition.toLowerCase()).indexOf(edtn) != -1) {
                            if((Integer.parseInt(oracleStr)) == Integer.parseInt(checkVal)) {
                                retVal = true;
                                break;
                            }
                        }
                    } else { // for Normal Case
                        // check for the enterprise 
                        if((oracleEdition.toLowerCase()).indexOf(token) != -1) {
                            retVal = true;
                            break;
                        }
                    }
                }
            }
        }else {   // if partition_oracle does not contain the entry
            retVal = false;
        }

        if (oracleEdition == null || oracleEdition.length() == 0 || oracleEdition.equalsIgnoreCase("null") || oracleEdition.equalsIgnoreCase("")) {
            retVal = false;
        }

        return retVal;
    }

    /**
     * This reloads db.ini when needed and then returns the cached static flag. It does not read
     * the file itself.
     */
    public boolean isPartitionFlagEnabled() {
        Boolean isDBIniRead = checkForUpdate();
        return isPartitionEnabled;
    }

    public boolean isPartitionEnabled() {
        String partitionTable = null;
        boolean retVal = false;

        synchronized (infoColumn) {
            partitionTable = dbFilePtr.getValue("DB_PROPERTIES","EnableTablePartition");
        }

        // Values that are not recognised, such as "1", match neither list and leave the result
        // false.
        if (partitionTable == null || partitionTable.length() == 0 || partitionTable.equalsIgnoreCase("null") || partitionTable.equalsIgnoreCase("false") || partitionTable.equalsIgnoreCase("no") || partitionTable.equalsIgnoreCase("N")) {
            retVal = false;
        } else if(partitionTable.equalsIgnoreCase("yes") || partitionTable.equalsIgnoreCase("Y") || partitionTable.equalsIgnoreCase("true")) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * The default is 30 when the entry is absent. A non-numeric value throws NumberFormatException
     * to the caller.
     */
    public int getMaxPartitionDays() {
        // check for latest db.ini
        Boolean isDBIniRead = checkForUpdate();

        String maxPartitionDays = null;
        int retVal = 0;


        synchronized (infoColumn) {
            // read the MaxPartitionDays in manager_settings section of db.ini
            maxPartitionDays = dbFilePtr.getValue(managerSettingsSection,"MaxPartitionDays");
        }

        if (maxPartitionDays == null || maxPartitionDays.length() == 0 || maxPartitionDays.equals("") || maxPartitionDays.equalsIgnoreCase("null")) {
            // if MaxPartitionDays value is not found db.ini, set the return value to 30
            retVal = 30;

        } else {    // if MaxPartitionDays entry is found
            // parse MaxPartitionDays to integer
            retVal = Integer.parseInt(maxPartitionDays);
        }

        return retVal;
    }

    /* upgrade failed tables exception cleaning up process */

    public Vector getQryForPartition(String installDir,String tablename, ArrayList tablelist) {

        Vector vResult = new Vector();
        if(tablelist != null && tablelist.size() > 0 && tablelist.contains(tablename)){
            vResult = getQueryforTables( installDir, tablename);
        }else{
            vResult = getData( installDir, tablename);
        }

        String exceptions = getUpgradeExceptions(tablename);
        if(exceptions != null && exceptions.trim().length() > 0) {
            ArrayList list = myTokenizer(exceptions, ',');
            if(list != null  && list.size() >  0) {
                if(vResult != null && vResult.size() > 0) {
                    for(int dca = 0; dca < vResult.size(); ++dca) {
                        String strSql = (String) vResult.get(dca);
                        if(strSql != null && strSql.trim().length() > 0 && strSql.toUpperCase().indexOf(tablename.toUpperCase() + "_AG") == -1) {
                            if((strSql.toUpperCase().indexOf("CREATE TABLE " + tablename.toUpperCase()) != -1) || (strSql.toUpperCase().indexOf("CREATE TABLE  " + tablename.toUpperCase()) != -1)) {

                                for(int gra = 0 ; gra < list.size(); ++gra) {
                                    String tokenCol = (String) list.get(gra);
                                    if(tokenCol != null && tokenCol.trim().length() > 0 && strSql.indexOf(tokenCol) != -1) {
                                        String strBefCol = strSql.substring(0, strSql.indexOf(tokenCol));
                                        String strAftCol = strSql.substring(strSql.indexOf(tokenCol));

                                        boolean extraColumns = false;
                                        // When the column is not preceded by a comma, the text up
                                        // to the first "NULL," stays in front. The remaining
                                        // columns are split on ", ", and columns before the
                                        // exception column are appended to the front part while
                                        // the rest are kept after it.
                                        if(!strBefCol.trim().endsWith(",")) {
                                            strBefCol += strAftCol.substring(0, strAftCol.indexOf("NULL,") + 5);
                                            strAftCol = strAftCol.substring(strAftCol.indexOf(", ") + 2);
                                            ArrayList colList = egTokenizer(strAftCol, ", ");
                                            if(colList != null && colList.size() > 0 ) {
                                                strAftCol = "";
                                                for(int t = 0; t < colList.size(); ++t) {
                                                    String extraCol = (String) colList.get(t);
                                                    if(extraCol.trim().startsWith(tokenCol)) {
                                                        extraColumns = true;
                                                    }
                                                    if(extraColumns) {
                                                        if(strAftCol.trim().length() == 0)
                                                            strAftCol = (String) colList.get(t);
                                                        else
                                                            strAftCol += ", " + (String) colList.get(t);
                                                    } else {
                                                        // append extra cols 
                                                        if(strBefCol.endsWith(","))
                                                            strBefCol+= " " + (String) colList.get(t);
                                                        else
                                                            strBefCol+= ", " + (String) colList.get(t);
                                                    }
                                                }
                                            }
                                        }

                                        // Only the exception column's own definition, which runs
                                        // up to its first NULL, has NOT NULL turned into NULL. The
                                        // rest of the statement is left unchanged.
                                        String strColTok = "";
                                        if (strAftCol.indexOf("NULL,") != -1 ) {
                                            strColTok = strAftCol.substring(0, strAftCol.indexOf("NULL,") + 4);
                                        } else {
                                            strColTok = strAftCol.substring(0, strAftCol.indexOf( "NULL") + 4);
                                        }

                                        String strNN =  replace(strColTok, "NOT NULL", "NULL");
                                        strAftCol =   replace(strAftCol, strColTok, strNN);
                                        if(extraColumns)
                                            strSql = strBefCol + ", " + strAftCol;
                                        else 
                                            strSql = strBefCol + strAftCol;
                                    }
                                }
                                // Only the first matching CREATE TABLE statement is rewritten, and
                                // the loop then stops.
                                vResult.set(dca, strSql);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return vResult;
    }
    public Vector getQueryforTables(String installDir,String tablename) {
        return  getQueryforTables( installDir, tablename, false);
    }

    /* upgrade failed tables exception cleaning up process ends */

}
