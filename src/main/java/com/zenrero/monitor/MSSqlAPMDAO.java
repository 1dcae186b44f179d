/*
 * Reads host-to-application mappings and per-host transaction flow measurements from a SQL Server
 * database, and writes mapping changes back. Each connection is borrowed from the inherited
 * poolMgr under dbType and returned to the pool afterwards. Flow reads go through getDataFromDB,
 * which binds an application name and a time window and puts a header row of column names ahead of
 * the data rows. getAppflowTableData turns the APPLICATIONHOSTS table into a map from "host:port"
 * to a comma-joined row. updateIntoDB takes a map of that shape plus lists of its keys and applies
 * inserts, then updates, then deletes through doDbAction on one connection.
 */
package com.zenrero.monitor;

import com.eg.apm.APMConstants;
import com.eg.mgr.org.slf4j.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * MSSQL Database specific implementation of APMDAO.
 */

public class MSSqlAPMDAO extends APMDAO {

  Logger logger = APMConstants.appFlowLogger;
  /**
   * Prefix for messages written through logger; doBbAction and getAppflowTableData instead write a
   * literal tag to APMConstants.appFlowLogger directly.
   */
  String loggerPrefix = " [MSSqlAPMDAO] ";
  /**
   * Header row placed first in every list getDataFromDB returns; its 21 names follow the same
   * order as the columns selected in queryApplicationFlowData.
   */
  private static final String[] appFlowDataFormat = { "APPLICATION_NAME", "TIER_NAME", "TECH_TYPE",
      "TRGT_HOST", "PORT_NO", "INFO", "MSMT_TIME", "NUMBER_OF_CALLS", 
      "NUMBER_OF_CALLS_ST", "AVG_RESPONSE_TIME","AVG_RESPONSE_TIME_ST", 
      "CALL_PER_MINUTES", "CALL_PER_MINUTES_ST", "NUMBER_OF_ERROR_CALLS",
      "NUMBER_OF_ERROR_CALLS_ST", "ERROR_CALL_PER_MINUTES", "ERROR_CALL_PER_MINUTES_ST", 
      "ERROR_PERCENTAGE", "ERROR_PERCENTAGE_ST", "ENTRY_NODE","ENTRY_NODE_ST" };

  public List<String[]> queryTierFlowData(String appName, String tierName, String startTime, String endTime) {
    String query = "";
    logger.debug(loggerPrefix + " querying the database for tier flow data.Query is " + query);
    List<String[]> resultList = getDataFromDB(query, appName, tierName, "", startTime, endTime);
    logger.debug(loggerPrefix + " tier flow resultList : " + resultList);
    return resultList;
  }

  public List<String[]> queryBusinessTransactionFlowData(String appName, String tierName, String exitNodeName,
      String startTime, String endTime) {
    String query = "";
    logger.debug(loggerPrefix + " querying the database for business transaction flow data."
        + "Query is " + query);
    List<String[]> resultList = getDataFromDB(query, appName, tierName, exitNodeName, startTime, endTime);
    logger.debug(loggerPrefix + " business transaction flow resultList : " + resultList);
    return resultList;
  }

  public List<String[]> queryRequestFlowData(String requestFlowId) {
    String query = "";
    logger.debug(loggerPrefix + " querying the database for request flow data.Query is " + query);
    List<String[]> resultList = getDataFromDB(query, "", "", "", "", "");
    logger.debug(loggerPrefix + " request flow resultList : " + resultList);
    return resultList;
  }

  public List<String[]> queryApplicationFlowData(String appName, String startTime, String endTime) {
    
    String columns = "APPLICATIONHOSTS.APPLICATION_NAME, APPLICATIONHOSTS.TIER_NAME, APPLICATIONHOSTS.TECH_TYPE, TRANSACTIONFLOWTEST.TRGT_HOST, "
        + "TRANSACTIONFLOWTEST.PORT_NO, TRANSACTIONFLOWTEST.INFO, TRANSACTIONFLOWTEST.MSMT_TIME, "
        + "TRANSACTIONFLOWTEST.NUMBER_OF_CALLS, TRANSACTIONFLOWTEST.NUMBER_OF_CALLS_ST, TRANSACTIONFLOWTEST.AVG_RESPONSE_TIME, TRANSACTIONFLOWTEST.AVG_RESPONSE_TIME_ST, TRANSACTIONFLOWTEST.CALL_PER_MINUTES, TRANSACTIONFLOWTEST.CALL_PER_MINUTES_ST, TRANSACTIONFLOWTEST.NUMBER_OF_ERROR_CALLS, TRANSACTIONFLOWTEST.NUMBER_OF_ERROR_CALLS_ST, TRANSACTIONFLOWTEST.ERROR_CALL_PER_MINUTES, TRANSACTIONFLOWTEST.ERROR_CALL_PER_MINUTES_ST, TRANSACTIONFLOWTEST.ERROR_PERCENTAGE, TRANSACTIONFLOWTEST.ERROR_PERCENTAGE_ST,TRANSACTIONFLOWTEST.ENTRY_NODE,TRANSACTIONFLOWTEST.ENTRY_NODE_ST";
    
    // The inner join pairs each measurement row with the mapping row of the same host and port, so
    // measurements without a mapping row are dropped. Three placeholders are bound in order:
    // application name, start time, end time. Style 101 makes SQL Server read the time strings as
    // mm/dd/yyyy, and BETWEEN includes both ends of the window.
    String query = "SELECT " + columns + " FROM APPLICATIONHOSTS INNER JOIN TRANSACTIONFLOWTEST ON "
        + "APPLICATIONHOSTS.TRGT_HOST = TRANSACTIONFLOWTEST.TRGT_HOST AND APPLICATIONHOSTS.PORT_NO = "
        + "TRANSACTIONFLOWTEST.PORT_NO WHERE APPLICATIONHOSTS.APPLICATION_NAME =  ?"
        + " AND MSMT_TIME BETWEEN convert(datetime,?,101) AND convert(datetime,?,101)";

    logger.debug(loggerPrefix + " querying the database for application flow data."
        + " Query is " + query);
    List<String[]> resultList = getDataFromDB(query, appName, "", "", startTime, endTime);
    // The logged size counts the header row, so an application with no measurements in the window
    // logs 1.
    logger.debug(loggerPrefix + " application flow resultList : " + resultList.size());
    return resultList;

  }

  private List<String[]> getDataFromDB(String query, String appName, String tierName,
      String businessTransactionName, String startTime, String endTime) {
    List<String[]> resultSetList = new LinkedList<String[]>();
    // Adding the header first means the result is never empty. A missing connection or a failed
    // query yields a one-element list holding only the header, so a size of 1 means no data.
    resultSetList.add(appFlowDataFormat);
    int appFlowDataFormatLength = appFlowDataFormat.length;
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement prepareStmt = null;
    try {
      // If the pool hands back null, no statement runs, rs stays null and the header-only list is
      // returned.
      conn = poolMgr.getConnection(dbType);
      if (conn != null) {
        logger.debug(" {}  Retriving data for appname - {}, startTime - {}, endTime - {} ", 
            new Object[] { loggerPrefix, appName, startTime, endTime });
        prepareStmt = conn.prepareStatement(query);
        // Exactly three parameters are bound, in the order application name, start time, end time.
        // The query text must therefore have exactly those three placeholders in that order.
        prepareStmt.setString(1, appName);
        prepareStmt.setString(2, startTime);
        prepareStmt.setString(3, endTime);
        rs = prepareStmt.executeQuery();
      }

      if (rs != null) {
        resultSetList.addAll(getResultSetAsList(rs));
        logger.debug(loggerPrefix + " Result set Size " + resultSetList.size());
      }
    } 
    catch (Exception e) {
      // Any failure is logged and swallowed; the method still returns the list it built, which
      // holds at least the header row.
      logger.error(loggerPrefix
          + " getDataFromDB(): Exception occured while retriving data from db...", e);
    } 
    finally {
      // Resources are released in reverse order of acquisition, each in its own try, so a failure
      // closing one still lets the next run. The connection goes back to the pool through
      // freeConnection rather than being closed.
      try {
        if (rs != null) {
          rs.close();
        }
      } 
      catch (Exception e) {
        ; // ignore
      }
      try {
        if (prepareStmt != null) {
          prepareStmt.close();
        }
      } 
      catch (Exception e) {
        ; // ignore
      }
      try {
        if (conn != null) {
          poolMgr.freeConnection(dbType, conn);
        }
      } 
      catch (Exception e) {
        logger.debug(loggerPrefix
            + " Exception occured in [MSSQLAOMDAO] while closing the connection....", e);
      }
    }
    return resultSetList;
  }

  /**
   * Runs a parameterless query and returns the rows from getResultSetAsList with no header row. It
   * returns an empty list when no connection is available or the query fails.
   */
  private List<String[]> getApplicationsHostDataFromDB(String query) {
    List<String[]> resultSetList = new LinkedList<String[]>();
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement prepareStmt = null;
    try {
      conn = poolMgr.getConnection(dbType);
      if (conn != null) {
        logger.debug(loggerPrefix + " query to retrive data :" + query);
        prepareStmt = conn.prepareStatement(query);
        rs = prepareStmt.executeQuery();
      }

      if (rs != null) {
        resultSetList.addAll(getResultSetAsList(rs));
        logger.debug(loggerPrefix + " Result set Size " + resultSetList.size());
      }
    } 
    catch (Exception e) {
      logger.error(loggerPrefix
          + " getApplicationsHostDataFromDB(): Exception occured while retriving data from db...",
          e);
    } 
    finally {
      try {
        if (rs != null) {
          rs.close();
        }
      } catch (Exception e) {
        ; /* Ignore */
      }
      try {
        if (prepareStmt != null) {
          prepareStmt.close();
        }
      } catch (Exception e) {
        ; /* Ignore */
      }
      try {
        // Any exception from returning the connection is logged at debug level and not rethrown.
        poolMgr.freeConnection(dbType, conn);
      } catch (Exception e) {
        logger.debug(loggerPrefix
            + " Exception occured in [MSSQLAOMDAO] while closing the connection...." + e);
      }
    }
    return resultSetList;
  }

  @Override
  public HashMap getAppflowTableData() {
    // targetHostsOnly and fullAppData are filled only for the debug log below; the returned map is
    // the result.
    List<String> targetHostsOnly = new ArrayList<String>();
    List<StringBuffer> fullAppData = new ArrayList<StringBuffer>();
    HashMap tableData = new HashMap();

    String query = "SELECT * from " + "APPLICATIONHOSTS";
    List<String[]> dbAppflowHostTable = getApplicationsHostDataFromDB(query);
    if (dbAppflowHostTable != null && dbAppflowHostTable.size() != 0) {
      for (int i = 0; i < dbAppflowHostTable.size(); i++) {

        // Each row becomes two strings: sb joins every column with commas, and sb1 is the first
        // column, a colon, then the second. For a row {h1, 8080, App, Web, Java} that gives the
        // key "h1:8080" and the value "h1,8080,App,Web,Java". A null column is appended as the
        // text null.
        String[] str = dbAppflowHostTable.get(i);
        int n = str.length;
        StringBuffer sb = new StringBuffer();
        StringBuffer sb1 = new StringBuffer();
        for (int j = 0; j < n; j++) {
          sb.append(str[j]);

          if (j == 0) {
            targetHostsOnly.add(str[j]);
            sb1.append(str[j] + ":");
          }

          if (j == 1) {
            sb1.append(str[j]);
          }

          if (j != n - 1) {
            sb.append(",");
          }
        }

        // Only a row with zero columns leaves both buffers empty and is skipped. When two rows
        // share a key, the later row's value replaces the earlier one in the map.
        if (sb.length() > 0 && sb1.length() > 0) {
          fullAppData.add(sb);
          tableData.put(sb1.toString(), sb.toString());
        }
      }

      APMConstants.appFlowLogger.debug("[MSSqlAPMDAO] fullAppData: " + fullAppData);
      APMConstants.appFlowLogger.debug("[MSSqlAPMDAO] targetHostsOnly: " + targetHostsOnly);
      APMConstants.appFlowLogger.debug("[MSSqlAPMDAO] tableData: " + tableData);

    }

    return tableData;
  }

  /**
   * Applies the three change lists in a fixed order, insert, update, delete, on one pooled
   * connection. Each list holds keys of tableData, and each key must be present there because
   * doDbAction reads the row values from the map. The status list doDbAction returns is
   * overwritten by each step and not passed on, so per-row failures show only in the log.
   */
  @Override
  public void updateIntoDB(HashMap tableData, List newData, List changedData, List removedData) {
    Connection conn = null;
    try {
      conn = poolMgr.getConnection(dbType);
      List<?> listOfUpdates = null;
      if (conn != null) {
        listOfUpdates = doDbAction(
            "INSERT",
            conn,
            "INSERT INTO APPLICATIONHOSTS (TRGT_HOST,PORT_NO,APPLICATION_NAME,TIER_NAME,TECH_TYPE) VALUES (?,?,?,?,?)",
            tableData, newData);

        listOfUpdates = doDbAction(
            "UPDATE",
            conn,
            "UPDATE APPLICATIONHOSTS SET APPLICATION_NAME = ? ,TIER_NAME= ? ,TECH_TYPE = ? "
                + "WHERE TRGT_HOST = ? AND PORT_NO = ? ", tableData, changedData);

        listOfUpdates = doDbAction("DELETE", conn,
            "DELETE FROM APPLICATIONHOSTS WHERE TRGT_HOST = ? AND PORT_NO = ?", tableData,
            removedData);
        logger.debug(loggerPrefix + " DB updated successfully.");
      } else {
        logger.debug(loggerPrefix + " updateIntoDB(): Unable to get connection from Pool");
      }
    } 
    catch (Exception e) {
      logger.error(loggerPrefix
          + " updateIntoDB() : Exception occured while updating data into db...", e);
    } 
    finally {
      try {
        // Runs even when no connection was obtained; a failure here is logged as a warning.
        poolMgr.freeConnection(dbType, conn);
      } catch (Exception e) {
        logger.warn(loggerPrefix
            + " Exception occured in [MSSQLAOMDAO] while closing the connection...." + e);
      }
    }
  }

  /**
   * Prepares the statement once and rebinds it for each key in updateList. It returns a list
   * holding rowData:-true for each row whose executeUpdate did not throw, or null when either the
   * list or the map is empty. The action name is matched after trimming and without regard to
   * case. A name other than INSERT, UPDATE or DELETE prepares the statement but runs nothing,
   * giving an empty list.
   */
  private List doDbAction(String action, Connection conn, String query, HashMap tableData,
      List updateList) {
    if (updateList == null || updateList.size() == 0 || tableData == null
        || tableData.size() == 0)
      return null;

    PreparedStatement statement = null;
    List updateStatus = new ArrayList();
    try {
      statement = conn.prepareStatement(query);
      // INSERT ROWS
      if (action.trim().equalsIgnoreCase("INSERT")) {
        for (int i = 0; i < updateList.size(); i++) {
          String operationKey = updateList.get(i).toString();
          String rowData = tableData.get(operationKey).toString();

          if (rowData != null && rowData.length() > 0) {
            // A value must split into exactly five parts, in the order host, port, application,
            // tier, technology; otherwise the key is skipped with no log entry. String.split drops
            // trailing empty strings, so "h1,8080,App,Web," gives four parts and is skipped. Any
            // value whose fields themselves contain a comma is skipped too.
            String[] parts = rowData.split(","); // string array of 5 elements
            if (parts.length == 5) {
              // create a table row and run insert query on this
              APMConstants.appFlowLogger.debug("[MSSqlAPMDAO] " + "Doing " + action
                  + " operation for " + operationKey);
              APMConstants.appFlowLogger.debug("[MSSqlAPMDAO] appflow autoname Query : " + query);
              APMConstants.appFlowLogger.debug("[MSSqlAPMDAO] rowData : " + rowData);

              // A failure on one row is logged and the loop moves on to the next key.
              try {
                statement.setString(1, parts[0]);
                statement.setString(2, parts[1]);
                statement.setString(3, parts[2]);
                statement.setString(4, parts[3]);
                statement.setString(5, parts[4]);

                int rows = statement.executeUpdate();

                // A row is recorded as true whenever executeUpdate returns, even when it reports
                // zero affected rows.
                updateStatus.add(rowData + ":-" + true);

                /*
                 * One can use method executeUpdate() to update data into database. This method
                 * returns the number of lines effected by the update statement.
                 */
                APMConstants.appFlowLogger.debug("[MSSqlAPMDAO] " + "No of rows affected: " + rows);
              } 
              catch (Exception e) {
                APMConstants.appFlowLogger
                    .error("[MSSqlAPMDAO] "
                        + "Unable to update Applicationhost table for Appflow " + e);
              }
            }
          }
        }// end of for loop
      }
      // UPDATE ROWS
      else if (action.trim().equalsIgnoreCase("UPDATE")) {
        for (int i = 0; i < updateList.size(); i++) {
          String operationKey = updateList.get(i).toString();
          String rowData = tableData.get(operationKey).toString();
          if (rowData != null && rowData.length() > 0) {
            String[] parts = rowData.split(",");
            if (parts.length == 5) {
              // create a table row and run update query on this
              APMConstants.appFlowLogger.debug("[MSSqlAPMDAO] " + "Doing " + action
                  + " operation for " + operationKey);
              APMConstants.appFlowLogger.debug("[MSSqlAPMDAO] appflow autoname Query : " + query);
              APMConstants.appFlowLogger.debug("[MSSqlAPMDAO] rowData : " + rowData);
              try {
                // The same five parts are bound in a different order than for the insert.
                // Application, tier and technology fill the SET clause, then host and port fill
                // the WHERE clause, so parts[0] and parts[1] pick the row to change.
                statement.setString(1, parts[2]);
                statement.setString(2, parts[3]);
                statement.setString(3, parts[4]);
                statement.setString(4, parts[0]);
                statement.setString(5, parts[1]);
                int rows = statement.executeUpdate();

                updateStatus.add(rowData + ":-" + true);

                /*
                 * One can use method executeUpdate() to update data into database. This method
                 * returns the number of lines effected by the update statement.
                 */
                APMConstants.appFlowLogger.debug("[MSSqlAPMDAO] " + "No of rows affected: " + rows);
              } 
              catch (Exception e) {
                APMConstants.appFlowLogger
                    .error("[MSSqlAPMDAO] "
                        + "Unable to update Applicationhost table for Appflow " + e);
              }
            }
          }
        }
      }
      // DELETE ROWS
      else if (action.trim().equalsIgnoreCase("DELETE")) {
        for (int i = 0; i < updateList.size(); i++) {
          String operationKey = updateList.get(i).toString();
          String rowData = tableData.get(operationKey).toString();
          if (rowData != null && rowData.length() > 0) {
            String[] parts = rowData.split(","); // string array of 5 elements
            if (parts.length == 5) {
              // run delete query on this table row
              APMConstants.appFlowLogger.debug("[MSSqlAPMDAO] " + "Doing " + action
                  + " operation for " + operationKey);
              APMConstants.appFlowLogger.debug("[MSSqlAPMDAO] appflow autoname Query : " + query);
              APMConstants.appFlowLogger.debug("[MSSqlAPMDAO] rowData : " + rowData);
              try {
                // Only host and port are bound, but the other three parts must still be present
                // for the row to pass the five-part check.
                statement.setString(1, parts[0]);
                statement.setString(2, parts[1]);

                int rows = statement.executeUpdate();

                updateStatus.add(rowData + ":-" + true);

                /*
                 * One can use method executeUpdate() to update data into database. This method
                 * returns the number of lines effected by the update statement.
                 */
                APMConstants.appFlowLogger.debug("[MSSqlAPMDAO] " + "No of rows affected: " + rows);
              } 
              catch (Exception e) {
                APMConstants.appFlowLogger
                    .error("[MSSqlAPMDAO] "
                        + "Unable to update Applicationhost table for Appflow " + e);
              }
            }
          }
        }
      }
    } 
    catch (SQLException e) {
      // Outside the per-row try blocks only prepareStatement can throw a SQLException, so reaching
      // here means no row was tried and an empty status list is returned.
      APMConstants.appFlowLogger
          .error("[MSSqlAPMDAO] " + "Unable to update Applicationhost table for Appflow " + e);
    } 
    finally {
      try {
        if (statement != null)
          statement.close();
      } catch (Exception e) {
        ; // ignore
      }
    }
    return updateStatus;
  }

  @Override
  public List<?> queryBusinessTransactionFlowData(String applicationName, String tierName, String nodeName,
      String businessTransactionName, String startTime, String endTime) {
    return null;
  }

}
