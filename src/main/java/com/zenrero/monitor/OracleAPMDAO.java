/*
 * Reads and writes application flow data in an Oracle database through connections borrowed from
 * the inherited pool. The query methods hand SQL text to getDataFromDB, which binds an application
 * name and a start and end time to the first three parameters and returns the rows after a fixed
 * header row. getAppflowTableData reads every APPLICATIONHOSTS row into a map from "first:second"
 * column values to the row joined with commas. updateIntoDB takes a map of such five-value strings
 * plus key lists and runs inserts, then updates, then deletes on one connection through
 * doDbAction. Each database failure is logged and not thrown, so callers receive whatever was
 * gathered before it.
 */
package com.zenrero.monitor;

import com.eg.apm.APMConstants;
import com.eg.mgr.org.slf4j.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Relies on poolMgr, dbType and getResultSetAsList, which are not declared here and so come from
 * APMDAO.
 */
public class OracleAPMDAO extends APMDAO {

    /**
     * Shares the application flow logger from APMConstants; loggerPrefix is put in front of most
     * messages so this class's lines can be told apart.
     */
    Logger logger = APMConstants.appFlowLogger;
    String loggerPrefix = " [OracleAPMDAO] ";

    /**
     * Header row put first in every list from getDataFromDB; its 21 names follow the column order
     * selected in queryApplicationFlowData, so name i labels value i of each data row. The same
     * array instance is added each time, so changing a caller's header row changes it for every
     * later call.
     */
    private static final String[] appFlowDataFormat = new String[]{"APPLICATION_NAME", "TIER_NAME", "TECH_TYPE", "TRGT_HOST", "PORT_NO", "INFO", "MSMT_TIME", "NUMBER_OF_CALLS",
            "NUMBER_OF_CALLS_ST", "AVG_RESPONSE_TIME", "AVG_RESPONSE_TIME_ST", "CALL_PER_MINUTES", "CALL_PER_MINUTES_ST",
        	"NUMBER_OF_ERROR_CALLS", "NUMBER_OF_ERROR_CALLS_ST","ERROR_CALL_PER_MINUTES","ERROR_CALL_PER_MINUTES_ST",
        	"ERROR_PERCENTAGE","ERROR_PERCENTAGE_ST","ENTRY_NODE","ENTRY_NODE_ST"};

    //Get tier call flow data
    public List<String[]> queryTierFlowData(String appName,String tierName,String startTime,String endTime) {
    	String query = "";
		logger.debug(loggerPrefix + " querying the database for tier flow data." + "Query is " + query);
       	
		// getDataFromDB binds only appName and the two times; tierName goes into its hostName
		// argument, which it never binds.
		List<String[]> resultList = getDataFromDB(query,appName,tierName,"",startTime,endTime);
       
        logger.debug(loggerPrefix + " tier flow resultList : " + resultList);

        return resultList;
    }

    //Get business transaction flow data
    public List<String[]> queryBusinessTransactionFlowData(String appName,String  tierName,String businessTransaction,String startTime,String  endTime) {
    	String query = "";
		logger.debug(loggerPrefix + " querying the database for business transaction flow data." + "Query is " + query);
       	
		// As with the tier query, businessTransaction lands in the unbound hostName argument, so
		// only appName and the two times reach the statement.
		List<String[]> resultList = getDataFromDB(query,appName,tierName,businessTransaction,startTime,endTime);
        
        logger.debug(loggerPrefix + " business transaction flow resultList : " + resultList);

        return resultList;
    }

    //Get request flow data
    public List<String[]> queryRequestFlowData(String requestGuid) {
    	String query = "";
		logger.debug(loggerPrefix + " querying the database for request flow data." + "Query is " + query);
       	
		// Every filter here is an empty string, so getDataFromDB binds empty strings to the first
		// three parameters.
		List<String[]> resultList = getDataFromDB(query,"","","","","");
        
        logger.debug(loggerPrefix + " request flow resultList : " + resultList);

        return resultList;
    }

    //Get application flow data
    public List<String[]> queryApplicationFlowData(String applicationName,String startTime,String endTime) {
    	// Joins host mappings to flow measurements on matching host and port, then filters by
    	// application and measurement time. The three placeholders are bound in order as
    	// application name, start time and end time; both times must be text in the 'mm/dd/yyyy
    	// hh24:mi:ss' form (24-hour clock), and BETWEEN keeps rows equal to either bound.
    	String query = "SELECT APPLICATIONHOSTS.APPLICATION_NAME, APPLICATIONHOSTS.TIER_NAME, APPLICATIONHOSTS.TECH_TYPE, TRANSACTIONFLOWTEST.TRGT_HOST, TRANSACTIONFLOWTEST.PORT_NO, TRANSACTIONFLOWTEST.INFO, TRANSACTIONFLOWTEST.MSMT_TIME, TRANSACTIONFLOWTEST.NUMBER_OF_CALLS, TRANSACTIONFLOWTEST.NUMBER_OF_CALLS_ST, TRANSACTIONFLOWTEST.AVG_RESPONSE_TIME, TRANSACTIONFLOWTEST.AVG_RESPONSE_TIME_ST, "
    	  		 + "TRANSACTIONFLOWTEST.CALL_PER_MINUTES, TRANSACTIONFLOWTEST.CALL_PER_MINUTES_ST, TRANSACTIONFLOWTEST.NUMBER_OF_ERROR_CALLS, TRANSACTIONFLOWTEST.NUMBER_OF_ERROR_CALLS_ST, TRANSACTIONFLOWTEST.ERROR_CALL_PER_MINUTES, TRANSACTIONFLOWTEST.ERROR_CALL_PER_MINUTES_ST, TRANSACTIONFLOWTEST.ERROR_PERCENTAGE, TRANSACTIONFLOWTEST.ERROR_PERCENTAGE_ST,TRANSACTIONFLOWTEST.ENTRY_NODE,TRANSACTIONFLOWTEST.ENTRY_NODE_ST "
    	  		 + "FROM APPLICATIONHOSTS INNER JOIN TRANSACTIONFLOWTEST ON APPLICATIONHOSTS.TRGT_HOST = TRANSACTIONFLOWTEST.TRGT_HOST AND APPLICATIONHOSTS.PORT_NO = TRANSACTIONFLOWTEST.PORT_NO "
    	  		 + "WHERE APPLICATIONHOSTS.APPLICATION_NAME = ? AND MSMT_TIME BETWEEN to_date(?,'mm/dd/yyyy hh24:mi:ss') AND to_date(?,'mm/dd/yyyy hh24:mi:ss')";
    	 
    	logger.debug(loggerPrefix + " querying the database for application flow data. Query is " + query);
        
        List<String[]> resultList = getDataFromDB(query,applicationName,"","",startTime,endTime);

        // The logged size counts the header row, so a query that matches nothing logs 1.
        logger.debug(loggerPrefix + " application flow resultList : " + resultList.size());
        return resultList;
    }

    //Checks for db connection and then fetch the data
    private List<String[]> getDataFromDB(String query, String appName, String tierName, String hostName, String startTime, String endTime) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<String[]> resultList = new LinkedList<String[]>();
        // Adding the header before any database work means the list is never empty: with no
        // connection or a failed query, the caller gets the header alone.
        resultList.add(appFlowDataFormat);
        int colSize = appFlowDataFormat.length;

        try {
            //Get Connection from pool
            conn = poolMgr.getConnection(dbType);

            // A null connection from the pool skips the query, leaving rs null so only the header
            // is returned.
            if (conn != null) {
                logger.debug(" {}  Retriving data for appname - {}, startTime - {}, endTime - {} ", new Object[]{loggerPrefix, appName, startTime, endTime});
                pstmt = conn.prepareStatement(query);
                // Parameters 1 to 3 are bound whatever the query text is; a query with fewer than
                // three placeholders makes setString throw, which the catch below logs, and the
                // header-only list is returned.
                pstmt.setString(1, appName);
                pstmt.setString(2, startTime);
                pstmt.setString(3, endTime);
                rs = pstmt.executeQuery();
            }
            if (rs != null) {
                // Rows are appended after the header, so data starts at index 1; addAll runs only
                // after getResultSetAsList has finished, so a failure inside it adds no partial
                // rows.
                resultList.addAll(getResultSetAsList(rs));
                logger.debug(loggerPrefix + " Result set Size " + resultList.size());
            }

        } catch (Exception e) {
            logger.error(loggerPrefix + " getDataFromDB(): Exception occured while retriving data from db...", e);
        } finally {
            // Resources are released in reverse order of opening, and each close has its own try
            // so a failing result-set or statement close still lets the connection go back to the
            // pool.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    // The connection is handed back to the pool with freeConnection rather than
                    // closed.
                    poolMgr.freeConnection(dbType,conn);
                }
            } catch (Exception e) {
                logger.debug(loggerPrefix + " Exception occured in [OracleAPMDAO] while closing the connection....", e);
            }

        }

        return resultList;
    }

    //Get host details of the applications configured in DB
    private List<String[]> getApplicationsHostDataFromDB(String query) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Unlike getDataFromDB, no header row is added and no parameters are bound, so an empty
        // list means either no rows or a failed read.
        List<String[]> resultList = new LinkedList<String[]>();

        try {
            conn = poolMgr.getConnection(dbType);
            if (conn != null) {
                logger.debug(loggerPrefix + " query to retrive data :" + query);
                pstmt = conn.prepareStatement(query);
                rs = pstmt.executeQuery();
            }

            if (rs != null) {
                resultList.addAll(getResultSetAsList(rs));
                logger.debug(loggerPrefix + " Result set Size " + resultList.size());
            }

        } catch (Exception e) {
            logger.error(loggerPrefix + " getApplicationsHostDataFromDB(): Exception occured while retriving data from db...", e);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception e) {
            }
            try {
                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (Exception e) {
            }
            try {
                poolMgr.freeConnection(dbType,conn);
            } catch (Exception e) {
                logger.debug(loggerPrefix + " Exception occured in [OracleAPMDAO] while closing the connection...." + e);
            }

        }

        return resultList;
    }

    //Builds the appflow table data from the APPLICATIONHOSTS rows in DB
    public HashMap getAppflowTableData() {
        List fullAppData = new ArrayList();
        List targetHostsOnly = new ArrayList();
        HashMap tableData = new HashMap();

        // SELECT * returns columns in table order; the loop below treats column 0 and column 1 as
        // the key parts.
        List applicationsWithHostName = getApplicationsHostDataFromDB("SELECT * from APPLICATIONHOSTS");

        if (applicationsWithHostName == null || applicationsWithHostName.size() == 0) {
            return tableData;
        } else {
            for (int i = 0; i < applicationsWithHostName.size(); i++) {
                // Each row is taken as a String array; for a row {a, b, c} the loop builds key
                // "a:b" and value "a,b,c".
                String[] arry = (String[]) applicationsWithHostName.get(i);
                int arrLength = arry.length;
                StringBuffer hostDet = new StringBuffer();
                StringBuffer appNameAndhostName = new StringBuffer();
                for (int j = 0; j < arrLength; j++) {
                    // A null column value is appended as the text "null" by StringBuffer, so it
                    // shows up in both the value and the key.
                    hostDet.append(arry[j]);
                    if (j == 0) {
                        targetHostsOnly.add(arry[j]);
                        appNameAndhostName.append(arry[j] + ":");
                    }
                    if (j == 1) {
                        appNameAndhostName.append(arry[j]);
                    }

                    // The comma goes between values only, so a five-column row gives exactly four
                    // commas, which is the form doDbAction splits back into five parts.
                    if (j != arrLength - 1) {
                        hostDet.append(",");
                    }
                }
                // Both buffers are empty only for a zero-length row, which is skipped; a later row
                // with the same key replaces an earlier one in the map.
                if (hostDet.length() > 0 && appNameAndhostName.length() > 0) {
                    fullAppData.add(hostDet);
                    tableData.put(appNameAndhostName.toString(), hostDet.toString());
                }
            }

            // fullAppData and targetHostsOnly are only logged; the map is the sole result.
            APMConstants.appFlowLogger.debug("[OracleAPMDAO] fullAppData: " + fullAppData);
            APMConstants.appFlowLogger.debug("[OracleAPMDAO] targetHostsOnly: " + targetHostsOnly);
            APMConstants.appFlowLogger.debug("[OracleAPMDAO] tableData: " + tableData);
        }
        return tableData;
    }

    //Do actions in db like insert,update or delete
    public void updateIntoDB(HashMap rowData, List ins_rows, List upd_rows, List dlt_rows) {
        Connection conn = null;
        try {
            conn = poolMgr.getConnection(dbType);
            String query = null;
            if (conn != null) {
                //Insert
                query = "INSERT INTO APPLICATIONHOSTS (TRGT_HOST,PORT_NO,APPLICATION_NAME,TIER_NAME,TECH_TYPE) VALUES (?,?,?,?,?)";
                doDbAction("INSERT", conn, query, rowData, ins_rows);

                //Update
                query = "UPDATE APPLICATIONHOSTS SET APPLICATION_NAME = ? ,TIER_NAME= ? ,TECH_TYPE = ? WHERE TRGT_HOST = ? AND PORT_NO = ? ";
                doDbAction("UPDATE", conn, query, rowData, upd_rows);

                //Delete
                query = "DELETE FROM APPLICATIONHOSTS WHERE TRGT_HOST = ? AND PORT_NO = ?";
                doDbAction("DELETE", conn, query, rowData, dlt_rows);
                
                logger.debug(loggerPrefix + " DB updated successfully.");
            } else {
                // With no connection nothing is written and the method returns silently apart from
                // this debug line.
                logger.debug(loggerPrefix + " updateIntoDB(): Unable to get connection from Pool");
            }
        } catch (Exception e) {

            logger.error(loggerPrefix + " updateIntoDB() : Exception occured while updating data into db...", e);
        } finally {
            try {
                poolMgr.freeConnection(dbType,conn);
            } catch (Exception e) {
                logger.debug(loggerPrefix + " Exception occured in [OracleAPMDAO] while closing the connection...." + e);
            }
        }

    }

    //Do db actions
    private void doDbAction(String dbAction, Connection conn, String query, HashMap rowData, List entryKeys) {
        // Returns before preparing a statement when there are no keys or no row data, so empty
        // lists cost no database work.
        if (entryKeys == null || entryKeys.size() == 0)
            return;
        if (rowData == null || rowData.size() == 0)
            return;
        List results = new ArrayList();
        PreparedStatement statement = null;
        try {
            // One prepared statement serves every key of this action; its parameters are rebound
            // on each pass of the loop.
            statement = conn.prepareStatement(query);

            // Process insert
            if (dbAction.trim().equalsIgnoreCase("INSERT")) {
                for (int i = 0; i < entryKeys.size(); i++) {
                    String key = entryKeys.get(i).toString();
                    Object value = rowData.get(key);
                    String rowvalue = value.toString();
                    if (rowvalue != null && rowvalue.length() > 0) {
                        // split drops trailing empty strings, so "h,p,a,t," yields four parts and
                        // the row is skipped; a value with an extra comma yields six parts and is
                        // skipped too.
                        String ins_hostData[] = rowvalue.split(",");
                        if (ins_hostData.length == 5) {
                            APMConstants.appFlowLogger.debug("[OracleAPMDAO] Doing " + dbAction + " operation for " + key);
                            APMConstants.appFlowLogger.debug("[OracleAPMDAO] appflow autoname Query : " + query);
                            APMConstants.appFlowLogger.debug("[OracleAPMDAO] rowData : " + rowvalue);
                            // Each row has its own try, so one failing row is logged and the loop
                            // moves on to the next key.
                            try {
                                // Parts are bound in order to TRGT_HOST, PORT_NO,
                                // APPLICATION_NAME, TIER_NAME and TECH_TYPE.
                                statement.setString(1, ins_hostData[0]);
                                statement.setString(2, ins_hostData[1]);
                                statement.setString(3, ins_hostData[2]);
                                statement.setString(4, ins_hostData[3]);
                                statement.setString(5, ins_hostData[4]);
                                int rowsAffectedCount = statement.executeUpdate();
                                results.add(rowvalue + ":-" + true);
                                APMConstants.appFlowLogger.debug("[OracleAPMDAO] No of rows affected: " + rowsAffectedCount);
                            } catch (Exception ex) {
                                APMConstants.appFlowLogger.error("[OracleAPMDAO] Unable to update Applicationhost table for Appflow " + ex);
                            }

                        }

                    }
                }
                // Process update
            } else if (dbAction.trim().equalsIgnoreCase("UPDATE")) {
                for (int i = 0; i < entryKeys.size(); i++) {
                    String key = entryKeys.get(i).toString();
                    Object value = rowData.get(key);
                    String rowvalue = value.toString();
                    if (rowvalue != null && rowvalue.length() > 0) {
                        String upd_hostData[] = rowvalue.split(",");
                        if (upd_hostData.length == 5) {
                            APMConstants.appFlowLogger.debug("[OracleAPMDAO] Doing " + dbAction + " operation for " + key);
                            APMConstants.appFlowLogger.debug("[OracleAPMDAO] appflow autoname Query : " + query);
                            APMConstants.appFlowLogger.debug("[OracleAPMDAO] rowData : " + rowvalue);
                            try {
                                // Parts 2 to 4 fill the SET values and parts 0 and 1 the WHERE
                                // clause, so an update finds the row by host and port and cannot
                                // change either of them.
                                statement.setString(1, upd_hostData[2]);
                                statement.setString(2, upd_hostData[3]);
                                statement.setString(3, upd_hostData[4]);
                                statement.setString(4, upd_hostData[0]);
                                statement.setString(5, upd_hostData[1]);
                                int rowsAffectedCount = statement.executeUpdate();
                                results.add(rowvalue + ":-" + true);
                                APMConstants.appFlowLogger.debug("[OracleAPMDAO] No of rows affected: " + rowsAffectedCount);
                            } catch (Exception ex) {
                                APMConstants.appFlowLogger.error("[OracleAPMDAO] Unable to update Applicationhost table for Appflow " + ex);
                            }
                        }

                    } 
                }
            } else if (dbAction.trim().equalsIgnoreCase("DELETE")) {
                //Process delete
                for (int i = 0; i < entryKeys.size(); i++) {
                    String key = entryKeys.get(i).toString();
                    Object value = rowData.get(key);
                    String rowvalue = value.toString();
                    if (rowvalue != null && rowvalue.length() > 0) {
                        String del_hostData[] = rowvalue.split(",");
                        // Only host and port are bound for a delete, yet the string must still
                        // split into exactly five parts or the row is skipped.
                        if (del_hostData.length == 5) {
                            APMConstants.appFlowLogger.debug("[OracleAPMDAO] Doing " + dbAction + " operation for " + key);
                            APMConstants.appFlowLogger.debug("[OracleAPMDAO] appflow autoname Query : " + query);
                            APMConstants.appFlowLogger.debug("[OracleAPMDAO] rowData : " + rowvalue);
                            try {
                                statement.setString(1, del_hostData[0]);
                                statement.setString(2, del_hostData[1]);
                                int rowsAffectedCount = statement.executeUpdate();
                                results.add(rowvalue + ":-" + true);
                                APMConstants.appFlowLogger.debug("[OracleAPMDAO] No of rows affected: " + rowsAffectedCount);
                            } catch (Exception ex) {
                                APMConstants.appFlowLogger.error("[OracleAPMDAO] Unable to update Applicationhost table for Appflow " + ex);
                            }
                        }

                    }
                }

            }

        } catch (Exception e) {
            // Reached when preparing the statement fails; per-row errors are caught inside the
            // loops instead.
            APMConstants.appFlowLogger.warn("[OracleAPMDAO] Unable to update Applicationhost table for Appflow " + e);
        } finally {
        	try {
        		if (statement != null)
        			statement.close();
        	} catch(Exception ex) {}
        }
    }

    //Not supported for Oracle, always returns null
    public List<?> queryBusinessTransactionFlowData(String appName, String tierName, String businessTransaction, String hostName, String startTime, String endTime) {
        // Returns null whatever the arguments, unlike the five-argument overload, which returns at
        // least a header row.
        return null;
    }
}
