package com.eg;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgDbInfo extends EgConfigInfo
{
    public static IniFile dbFilePtr = null;

    public static boolean isOraAdapter = false;

    public static boolean isSqlAdapter = false;

    private static String dbPropsSection = "DB_PROPERTIES";


    public Vector getQueryforTables(String inputFilePath, String tableName, boolean processData)
    {
        if (!processData)
        {
            if ((tableName.endsWith("_ag")) || (tableName.endsWith("_agx")))
            {
                EgAggregateInfo aggInfoPtr = new EgAggregateInfo("manager");
                return aggInfoPtr.getQueries(tableName, isOraAdapter);
            }
            else if (tableName.endsWith("_rx"))
            {
                EgCompositeInfo compInfoPtr = new EgCompositeInfo("manager");
                return compInfoPtr.getQueries(tableName, isOraAdapter);
            }
        }

        boolean isTotalQueries = false;
        Vector outputVector = new Vector();
        BufferedReader fromFileBufferPtr = null;

        String lTableName = tableName.toLowerCase();

        if (inputFilePath.endsWith("total.sql"))
        {
            isTotalQueries = true;
        }

        try
        {
            fromFileBufferPtr = new BufferedReader(new FileReader(inputFilePath));
        }
        catch (FileNotFoundException errCode)
        {
            return null;
        }

        try
        {
            String adjustWhiteSpaceStr;
            String modSingleWhiteSpaceStr;
            String adjustParen;
            String oneSql, oneLine;
            int tablePos;
            final String emptyStr = "";

            oneSql = emptyStr;
            modSingleWhiteSpaceStr = new String(" " + lTableName + " ");
            adjustWhiteSpaceStr = new String(" " + lTableName + "_");
            adjustParen = new String(" " + lTableName + "(");

            boolean oneSqlStart = false;
            while ((oneLine = fromFileBufferPtr.readLine()) != null)
            {
                if (oneLine.length() > 0)
                {
                    if (oneSqlStart || oneLine.toLowerCase().indexOf(lTableName) >= 0)
                    {
                        oneSqlStart = true;
                        oneSql = oneSql + " " + oneLine;
                        if (oneSql.indexOf(";") != -1)
                        {
                            String sqlStmt = oneSql.replace(';', ' ');
                            if (!isTotalQueries)
                            {
                                outputVector.addElement(sqlStmt);
                            }
                            else
                            {
                                // matching is done on the lower-cased statement, the original is kept
                                String lowerSql = sqlStmt.toLowerCase();
                                if ((tablePos = lowerSql.indexOf("table")) >= 0)
                                {
                                    String subAll = lowerSql.substring(tablePos + 5);

                                    if ((subAll.indexOf(modSingleWhiteSpaceStr) >= 0)
                                        || (subAll.indexOf(adjustWhiteSpaceStr) >= 0)
                                        || (subAll.indexOf(adjustParen) >= 0))
                                    {
                                        outputVector.addElement(sqlStmt);
                                    }
                                }
                                else if ((tablePos = lowerSql.indexOf(" on ")) >= 0) // if any index statement
                                {
                                    String subAll = lowerSql.substring(tablePos + 3);

                                    if ((subAll.indexOf(adjustWhiteSpaceStr) >= 0)
                                        || (subAll.indexOf(modSingleWhiteSpaceStr) >= 0)
                                        || (subAll.indexOf(adjustParen) >= 0)) {

                                      if (isSqlAdapter) {
                                        String sqlDBVersion = dbFilePtr.getValue(
                                            dbPropsSection, "MsSqlDatabaseVersion");

                                        if (sqlDBVersion != null) {
                                          if (sqlDBVersion.startsWith("Microsoft SQL Server  2000")) {
                                            if ( (lowerSql != null) &&
                                                (lowerSql.indexOf("nonclustered") > -1)) {
                                              String modOneSQL =
                                                  lowerSql.substring(0,
                                                  lowerSql.indexOf(
                                                      "nonclustered")) +
                                                  lowerSql.substring(lowerSql.
                                                  indexOf(
                                                      "nonclustered") +
                                                  "nonclustered".length());
                                              if (modOneSQL.indexOf("include") >
                                                  -1) {
                                                modOneSQL.substring(0,
                                                    modOneSQL.indexOf(
                                                        "include"));
                                              }
                                            }
                                          }
                                        }
                                      }
                                      outputVector.addElement(sqlStmt);
                                    }
                                }
                                else if ((tablePos = lowerSql.indexOf(" into ")) >= 0) // if any insert statement
                                {
                                    String subAll = lowerSql.substring(tablePos + 5);

                                    if ((subAll.indexOf(modSingleWhiteSpaceStr) >= 0)
                                        || (subAll.indexOf(adjustParen) >= 0)
                                        ) {
                                        outputVector.addElement(sqlStmt);
                                    }
                                }
                            }
                            oneSqlStart = false;
                            oneSql = "";
                        }
                    }
                }
            }
            fromFileBufferPtr.close();
        }
        catch (Exception errCode)
        {}

        return outputVector;
    }



    public static ArrayList getDefTablesforPartition()
    {
      ArrayList arrListOfDefTables = new ArrayList();
      String tableStr = dbFilePtr.getValue("PARTITTION_FOR_DEF_TABLES","Tables");
      if(tableStr!=null && tableStr.trim().length() > 0)
      {
        StringTokenizer st = new StringTokenizer(tableStr,",");
        while(st.hasMoreTokens())
        {
          arrListOfDefTables.add(st.nextToken());
        }
      }
      return arrListOfDefTables;
    }

    public void deleteTransFromAlarms(String tableName,String sla,Connection con)
    {
        if(sla!=null && sla.length()>1)
        {
            deleteTransFromAlarmTable(tableName,sla,con);
        }
    }

    public static String getDBVersion()
    {
        return dbFilePtr.getValue("DB_PROPERTIES","MsSqlDatabaseVersion");
    }

    public String getUpgradeExceptions(String sectionName)
    {
      String result = null;
      IniFile upgradeExceptionFile = null;
      try
      {

        upgradeExceptionFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_UpgradeExceptions.ini");
        if(upgradeExceptionFile != null && sectionName != null && sectionName.trim().length() > 0)
          result = upgradeExceptionFile.getValue("TABLES",sectionName);

        return result;
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      return null;
    }
    public void deleteUpgradeExceptions(String tableName)
    {
      IniFile upgradeExceptionFile = null;
      boolean isDDDExists = false;
      if(tableName!=null && tableName.endsWith("_DDD"))
      {
          isDDDExists = true;
      }
      boolean saveFileRequired = false;
      try
      {
        upgradeExceptionFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_UpgradeExceptions.ini",true);
        if(upgradeExceptionFile != null && tableName != null && tableName.trim().length() > 0)
        {
          String res = upgradeExceptionFile.getValue("TABLES",tableName);
          if(res != null && res.trim().length() > 0)
          {
            upgradeExceptionFile.deleteValue("TABLES",tableName);
            saveFileRequired = true;
          }
          if(!isDDDExists)
          {
              res = upgradeExceptionFile.getValue("TABLES",tableName+"_THRESH");
              if(res != null && res.trim().length() > 0)
              {
                saveFileRequired = true;
                upgradeExceptionFile.deleteValue("TABLES",tableName+"_THRESH");
              }
          }
        }

        if(saveFileRequired)
        {
          upgradeExceptionFile.saveFile();
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    public ArrayList getSLAReport(Connection conn,String queryStr)
    {
        Statement slaStatement = null;
        ResultSet slaResultSet = null;
        System.currentTimeMillis();
        ArrayList slaList = new ArrayList();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try
        {
            String selectStr = "select success,failures,msmt_time from SLA_REPORT";
            if(isSqlAdapter)
            {
                // the table hint belongs right after the table name
                selectStr = selectStr + " WITH(NOLOCK) ";
            }
            queryStr = selectStr + " where " + queryStr;
            slaStatement = conn.createStatement();
            slaResultSet = slaStatement.executeQuery(queryStr);
            while(slaResultSet.next())
            {
                int successStatus = slaResultSet.getInt(1);
                int failureStatus= slaResultSet.getInt(2);
                String msmtTime = slaResultSet.getString(3);
                slaList.add(new Integer(successStatus));
                slaList.add(new Integer(failureStatus));
                if(msmtTime != null && msmtTime.endsWith(".0"))
                {
                    msmtTime = msmtTime.substring(0,msmtTime.length()-2);
                }
                slaList.add(fmt.format(sdf.parse(msmtTime)));

            }

            closeResultSet(slaResultSet);
            closeStmt(slaStatement);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            closeResultSet(slaResultSet);
            closeStmt(slaStatement);
        }
        return slaList;
    }
    public boolean insertToSLAReportFromUpload(Connection con, String columns, String[] values)
    {
        System.currentTimeMillis();
        if(con == null)
            return false;

        PreparedStatement slaSummaryStmt = null;
        boolean reportInserted = true;
        try
        {
                StringBuffer sla_strBuff = new StringBuffer();
                sla_strBuff.append("INSERT into SLA_Report");
                if(isSqlAdapter)
                {
                    sla_strBuff.append(" WITH (ROWLOCK) ");
                }
                sla_strBuff.append(" (" + columns + ")" + " values (");
                for( int i = 0; i < values.length; i++)
                {
                    if(!isDateValue(values[i]))
                        sla_strBuff.append("?");
                    else
                        sla_strBuff.append(values[i]);
                    if( i != values.length -1)
                        sla_strBuff.append(",");
                    else
                        sla_strBuff.append(")");
                }

                slaSummaryStmt = con.prepareStatement(translateForDoubleByte(sla_strBuff.toString(),true));
                int paramIndex = 1;
                for( int i = 0; i < values.length; i++)
                {
                    if(!isDateValue(values[i]))
                        slaSummaryStmt.setString(paramIndex++, values[i]);
                }
                slaSummaryStmt.executeUpdate();
                try
                {
                     if((!con.getAutoCommit()))
                     {
                         con.commit();
                     }
                }
                catch(Exception e)
                {

                 }
                closeStmt(slaSummaryStmt);
                slaSummaryStmt = null;
        }
        catch(SQLException sqlex)
        {
            reportInserted = false;
            closeStmt(slaSummaryStmt);
            slaSummaryStmt = null;
            sqlex.toString().toLowerCase();
        }
        catch(Exception ex)
        {
            reportInserted = false;
            closeStmt(slaSummaryStmt);
            slaSummaryStmt = null;
            ex.toString().toLowerCase();
        }
        return reportInserted;
    }

    public boolean updateSLAReport(Connection con,String[] keys,String[] values,String[] whereKeys,String[] whereValues)
    {

        System.currentTimeMillis();
        if(con == null)
            return false;

        boolean reportInserted = true;

        StringBuffer updateBuff = new StringBuffer();
        PreparedStatement updateStmt = null;
        try
        {

            updateBuff.append("UPDATE SLA_Report");
            if(isSqlAdapter)
            {
                updateBuff.append(" WITH (ROWLOCK)");
            }
            updateBuff.append(" SET ");
            for(int i=0;i<keys.length;i++)
            {
                String key = keys[i];
                if(i == 0)
                {
                    if(isSqlAdapter)
                    {
                        updateBuff.append(key +"="+"convert(datetime,?,103)");
                    }
                    else
                    {
                        updateBuff.append(key +"="+"to_date(?,'DD/MM/YYYY HH24:MI:SS')");
                    }
                }
                else
                {
                    updateBuff.append(key +"="+values[i]);
                }
                if(i != keys.length-1)
                    updateBuff.append(",");
            }
            updateBuff.append(" WHERE ");
            if(whereKeys != null && whereKeys.length > 0)
            {
                for(int i=0;i<whereKeys.length;i++)
                {
                    if( i != whereKeys.length-1)
                    {
                        updateBuff.append(whereKeys[i]+"=?"+" ");
                        updateBuff.append(" and ");
                    }
                    else
                    {
                       if(isSqlAdapter)
                       {
                           updateBuff.append(whereKeys[i]+"="+"convert(datetime,?,103)");
                       }
                       else
                       {
                            updateBuff.append(whereKeys[i]+"="+"to_date(?,'DD/MM/YYYY HH24:MI:SS')");
                       }
                    }
                }
            }
            updateStmt = con.prepareStatement(updateBuff.toString());
            // the date of the first SET column is bound before the WHERE values
            int paramIndex = 1;
            if(keys.length > 0)
            {
                updateStmt.setString(paramIndex++,values[0]);
            }
            if(whereKeys != null && whereKeys.length > 0)
            {
                for(int i=0;i<whereKeys.length;i++)
                {
                    updateStmt.setString(paramIndex++,whereValues[i]);
                }
            }
            updateStmt.executeUpdate();
            updateStmt.close();
            try
            {
                if(!con.getAutoCommit())
                    con.commit();
            }
            catch(Exception e)
            {

            }
            reportInserted = true;
        }
        catch(Exception e)
        {
            reportInserted = false;
            closeStmt(updateStmt);
            try
            {
                if(!con.getAutoCommit())
                    con.commit();
            }
            catch(Exception le)
            {

            }
            System.out.println("Exception in updateSLAHourlyReport "+e.toString());
        }
        return reportInserted;
    }

    public Hashtable GetDataFromSLAReport(Connection con,String fromDate, String toDate)
    {
        ResultSet resultSet = null;
        PreparedStatement st = null;
        String sqlQuery = "";
        ArrayList details = null;
        Hashtable allSLADetails = new Hashtable();
        try
        {
            if (isOraAdapter)
            {
                sqlQuery = "select *from sla_report where msmt_time between TO_DATE(?,'dd/mm/yyyy hh24:mi:ss') AND   TO_DATE(?,'dd/mm/yyyy hh24:mi:ss')";
            }
            else
            {
               sqlQuery = "select *from sla_report WITH(NOLOCK) where msmt_time  between convert(datetime,?,103) AND   convert(datetime,?,103) ";
            }
            st = con.prepareStatement(sqlQuery);
            st.setString(1, fromDate);
            st.setString(2, toDate);
            resultSet = st.executeQuery();
            while (resultSet.next())
            {
                details = new ArrayList();
                String slaName = resultSet.getString("SLA_NAME");
                String trgtHost = resultSet.getString("TRGT_HOST");
                String portNo = resultSet.getString("PORT_NO");
                String site = resultSet.getString("SITE");
                String msmtHost = resultSet.getString("MSMT_HOST");
                String ruleName = resultSet.getString("RULE_NAME");
                String testName = resultSet.getString("TEST");
                String measureName = resultSet.getString("MEASURE");
                String info  = resultSet.getString("INFO");
                Timestamp msmtT = resultSet.getTimestamp("MSMT_TIME");
                int successCount = resultSet.getInt("SUCCESS");
                int failureCount = resultSet.getInt("FAILURES");
                int maintenanceCount = resultSet.getInt("maintenance_success");
                details.add(trgtHost);
                details.add(portNo);
                details.add(site);
                details.add(msmtHost);
                details.add(testName);
                details.add(measureName);
                details.add(info);
                details.add(msmtT);
                details.add(new Integer(successCount));
                details.add(new Integer(failureCount));
                details.add(new Integer(maintenanceCount));

                String key =slaName+"#"+ruleName.trim();
                if(allSLADetails != null && allSLADetails.containsKey(key))
                {
                    ArrayList data = (ArrayList)allSLADetails.get(key);
                    data.add(details);
                }
                else
                {
                    ArrayList detailsList = new ArrayList();
                    detailsList.add(details);
                    allSLADetails.put(key,detailsList);
                }
            }
            closeResultSet(resultSet);
            closeStmt(st);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            closeResultSet(resultSet);
            closeStmt(st);

        }
        return allSLADetails;
    }

    public Hashtable GetDataFromSLASummaryReport(Connection con,String fromDate, String toDate)
    {
        ResultSet resultSet = null;
        PreparedStatement st = null;
        String sqlQuery = "";
        ArrayList details = null;
        Hashtable allSLADetails = new Hashtable();
        try
        {
            if (isOraAdapter)
            {
                sqlQuery = "select * from SLA_summary_Report where msmt_time between TO_DATE(?,'dd/mm/yyyy hh24:mi:ss') AND   TO_DATE(?,'dd/mm/yyyy hh24:mi:ss')";
            }
            else
            {
               sqlQuery = "select * from SLA_summary_Report WITH(NOLOCK) where msmt_time  between convert(datetime,?,103) AND   convert(datetime,?,103) ";
            }
            st = con.prepareStatement(sqlQuery);
            st.setString(1, fromDate);
            st.setString(2, toDate);
            resultSet = st.executeQuery();
            while (resultSet.next())
            {
                details = new ArrayList();
                String slaName =resultSet.getString("sla_name");
                String ruleName = resultSet.getString("rule_name");
                String trgtHost = resultSet.getString("trgt_host");
                String portNo = resultSet.getString("port_no");
                String site = resultSet.getString("site");
                String msmtHost = resultSet.getString("msmt_host");
                String testName = resultSet.getString("test");
                String measureName = resultSet.getString("measure");
                Timestamp msmtT =  resultSet.getTimestamp("msmt_time");
                resultSet.getString("time_period");
                String compliance = resultSet.getString("compliance");
                String maintenanceCompliance = resultSet.getString("compliance_maintenance");
                details.add(trgtHost);
                details.add(portNo);
                details.add(site);
                details.add(msmtHost);
                details.add(testName);
                details.add(measureName);
                details.add(msmtT);
                details.add(compliance);
                details.add(maintenanceCompliance);
                String key =slaName+"#"+ruleName.trim();
                if(allSLADetails != null && allSLADetails.containsKey(key))
                {
                    ArrayList data = (ArrayList)allSLADetails.get(key);
                    data.add(details);
                }
                else
                {
                    ArrayList detailsList = new ArrayList();
                    detailsList.add(details);
                    allSLADetails.put(key,detailsList);
                }
            }
            closeResultSet(resultSet);
            closeStmt(st);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            closeResultSet(resultSet);
            closeStmt(st);
        }
        return allSLADetails;
    }
    public boolean insertToSLASummaryTable(Connection con, String columns, String[] values)
    {
        System.currentTimeMillis();
        if(con == null)
            return false;

        PreparedStatement slaSummaryStmt = null;
        boolean reportInserted = true;
        try
        {
                StringBuffer sla_strBuff = new StringBuffer();
                sla_strBuff.append("INSERT into SLA_summary_Report");
                if(isSqlAdapter)
                {
                    sla_strBuff.append(" WITH (ROWLOCK) ");
                }
                sla_strBuff.append(" (" + columns + ")" + " values (");
                for( int i = 0; i < values.length; i++)
                {
                    if(!isDateValue(values[i]))
                        sla_strBuff.append("?");
                    else
                        sla_strBuff.append(values[i]);
                    if( i != values.length -1)
                        sla_strBuff.append(",");
                    else
                        sla_strBuff.append(")");
                }

                slaSummaryStmt = con.prepareStatement(translateForDoubleByte(sla_strBuff.toString(),true));
                int paramIndex = 1;
                for( int i = 0; i < values.length; i++)
                {
                    if(!isDateValue(values[i]))
                        slaSummaryStmt.setString(paramIndex++, values[i]);
                }
                slaSummaryStmt.executeUpdate();
                try
                {
                     if((!con.getAutoCommit()))
                     {
                         con.commit();
                     }
                }
                catch(Exception e)
                {

                 }
                closeStmt(slaSummaryStmt);
                slaSummaryStmt = null;
        }
        catch(SQLException sqlex)
        {
            reportInserted = false;
            closeStmt(slaSummaryStmt);
            slaSummaryStmt = null;
            sqlex.toString().toLowerCase();
        }
        catch(Exception ex)
        {
            reportInserted = false;
            closeStmt(slaSummaryStmt);
            slaSummaryStmt = null;
            ex.toString().toLowerCase();
        }
        return reportInserted;
    }
    public boolean updateSummaryFlag(Connection con,String[] whereKeys,String[] whereValues)
    {
        System.currentTimeMillis();
        if(con == null)
            return false;

        boolean reportInserted = true;

        StringBuffer updateBuff = new StringBuffer();
        PreparedStatement updateStmt = null;
        try
        {

            updateBuff.append("UPDATE SLA_Report");
            if(isSqlAdapter)
            {
                updateBuff.append(" WITH (ROWLOCK)");
            }
            updateBuff.append(" SET "+"Summary_flag=1"+" where ");

            if(whereKeys != null && whereKeys.length > 0)
            {
                for(int i=0;i<whereKeys.length;i++)
                {
                    updateBuff.append(whereKeys[i]+"=?"+" ");
                    if( i != whereKeys.length-1)
                    {
                        updateBuff.append(" and ");
                    }
                }
            }
            updateStmt = con.prepareStatement(updateBuff.toString());
            if(whereKeys != null && whereKeys.length > 0)
            {
                for(int i=0;i<whereKeys.length;i++)
                {
                    updateStmt.setString(i+1,whereValues[i]);
                }
            }
            updateStmt.executeUpdate();
            updateStmt.close();
            try
            {
                if(!con.getAutoCommit())
                con.commit();
            }
            catch(Exception e)
            {
            }
            reportInserted = true;
        }
        catch(Exception e)
        {
            reportInserted = false;
            closeStmt(updateStmt);
            try
            {
                if(!con.getAutoCommit())
                con.commit();
            }
            catch(Exception le)
            {

            }
            System.out.println("Exception in updateSLAHourlyReport "+e.toString());
        }
        return reportInserted;
    }

}
