package com.eg;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Configuration lookups over the database mapping file. Every read and write of dbFilePtr is done
 * while holding the lock on infoColumn, so that a reload by init cannot swap the file out halfway
 * through a lookup.
 */
public class EgDbInfo extends EgConfigInfo {
    public static IniFile dbFilePtr = null;
    private static String dbFileName = null;
    public static boolean cache = true;
    private static File dbFile = null;
    public static long lastModifiedTime = 0;
    public static long lastUpdatedTime = 0;
    public static long lastSize = 0;
    public static ConcurrentHashMap tableColumnMap = new ConcurrentHashMap();
    public String entity;
    public static String testTablesSection = "TEST_TABLES";
    private static String dbPropsSection = "DB_PROPERTIES";
    private static String threadPropsSection = "THREADPOOL_PROPERTIES";
    private static String measureDbSection = "MEASUREMENT_DB_MAPPING";
    private static String configDbSection = "CONFIG_DB_MAPPING";
    private static String managerSettingsSection = "MANAGER_SETTINGS";
    public static String infoColumn = "INFO";
    /**
     * Built during static initialisation from the column names, so the order of the names here is
     * the order of the trend index columns.
     */
    public static String trendTableIndices =
            EgDbInfo.targetHostColumn + "," + EgDbInfo.portNoColumn + "," + EgDbInfo.siteNameColumn + "," +
                    EgDbInfo.infoColumn + "," + EgDbInfo.measurementHostColumn + "," +
                    EgDbInfo.measurementTimeColumn + "," + EgDbInfo.periodColumn;
    private static String ubsuffix = "";
    private static String lbsuffix = "";
    private static String trendSuffix = "";
    private static String thresholdSuffix = "";
    public static boolean isOraAdapter = false;
    public static boolean isSqlAdapter = false;

    /**
     * Builds the comma-separated column list for a threshold, trend, status or config table, and
     * caches it by table name when caching is on. Returns null for an empty name, for a test with
     * no measurements, or for a status or config measure with no column mapping.
     */
    public String getColumnListForTable(String s) {

        if (s.equals("")) {
            logToTmpFile("OOOOOOPS tableName " + s);

            System.out.println("OOOOOOPS tableName " + s);

            return null;
        } // end of if ()


        String realTestName;
        checkForUpdate();

        // first check the cache

        if (cache) {
            String testString = (String) tableColumnMap.get(s);

            if (testString != null && testString.length() > 0) {
                return testString;
            } // end of if ()

        } // end of if ()

        // An empty threshold suffix would make every table name match the threshold branch below,
        // so this is logged before any suffix test.
        if (thresholdSuffix == null || thresholdSuffix.length() == 0) {
            logToTmpFile(
                    "BUG IN EG DB INFO!!!");
        } // end of if ()


        // results are cached only if the db file was not reloaded meanwhile
        long thisUpdatedTime = lastUpdatedTime;

        // then check if threshold table
        if (s.endsWith(thresholdSuffix)) {
            // The test name is the table name up to the suffix, so "X" plus the threshold suffix
            // gives "X".
            realTestName = s.substring(0, s.indexOf(thresholdSuffix));
            if (realTestName.equals("")) {
                logToTmpFile("OOOOOOOOOOOOOOOOOPS realTestName " + realTestName + " " + s);

                return null;
            } // end of if ()

            String measureColumns = getThresholdTableIndices();
            String[] measures = getMeasurementsForTest(realTestName);
            if (measures == null) {
                return null;
            } else {
                for (int i = 0; i < measures.length; i++) {
                    String[] ubLb = getThresholdColumnsForMeasure(realTestName, measures[i]);
                    if (ubLb != null && ubLb.length == 2) {
                        // Threshold columns are the index columns followed by one pair of bound
                        // columns per measure. A measure without exactly two bound columns adds
                        // nothing.
                        measureColumns +=
                                "," + ubLb[0] + "," + ubLb[1];
                    } // end of if ()

                } // end of for ()
            } // end of else
            if (cache && measureColumns != null && measureColumns.length() > 0) {
                synchronized (infoColumn) {
                    // Checked inside the lock, against the time captured before the lookup, so a
                    // column list built from a file that has since been reloaded is returned but
                    // never cached.
                    if (thisUpdatedTime == lastUpdatedTime) {
                        tableColumnMap.put(s, measureColumns);
                    } // end of if ()

                } // end of synchronized

            } // end of if ()


            return measureColumns;

        } // end of if ()

        // then check if trend table

        if (s.endsWith(trendSuffix)) {
            realTestName = s.substring(0, s.indexOf(trendSuffix));
            // Trend columns hold, per measure, the two bound columns and then the measure's own
            // column with the StateCountSuffix value added to it.
            String measureColumns = getTrendTableIndices();
            String[] measures = getMeasurementsForTest(realTestName);
            if (measures == null) {
                return null;
            } else {
                String cols = null;

                synchronized (infoColumn) {
                    cols = dbFilePtr.getValue(testTablesSection, "StateCountSuffix");
                }

                for (int i = 0; i < measures.length; i++) {
                    String[] ubLb = getThresholdColumnsForMeasure(realTestName, measures[i]);
                    if (ubLb != null && ubLb.length == 2) {
                        measureColumns +=
                                ',' + ubLb[0] + ',' + ubLb[1];
                        // The measure column is only added for measures that also have two bound
                        // columns.
                        String measureColumn = getColumnForMeasure(realTestName, measures[i], false);
                        if (measureColumn != null) {
                            measureColumns +=
                                    ',' + measureColumn + cols;
                        } // end of if ()

                    } // end of if ()


                } // end of for ()

            } // end of else


            if (cache && measureColumns != null && measureColumns.length() > 0) {
                synchronized (infoColumn) {
                    if (thisUpdatedTime == lastUpdatedTime) {
                        tableColumnMap.put(s, measureColumns);
                    } // end of if ()

                } // end of synchronized

            } // end of if ()


            return measureColumns;

        } // end of if ()


        // then the normal status table
        boolean isConfigTest = EgInstallInfo.isConfigTest(s);
        String field = "";
        String measureColumns = "";
        if (isConfigTest == false) {
            measureColumns = getTestTableIndices();
            String[] measures = getMeasurementsForTest(getTestForTable(s));
            if (measures == null) {
                System.out.println("Measures is NULL for " + s + " $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
                return null;
            } else {
                String column = null;
                String stateField = null;
                synchronized (infoColumn) {
                    // The cache is checked again under the lock, because another thread may have
                    // filled it after the unlocked check near the top of the method.
                    if (cache) {
                        String testString = (String) tableColumnMap.get(s);

                        if (testString != null && testString.length() > 0) {
                            return testString;
                        } // end of if ()

                    } // end of if ()


                    for (int i = 0; i < measures.length; i++) {
                        column =
                                dbFilePtr.getValue(measureDbSection, s + ':' + measures[i]);
                        // A single unmapped measure makes the whole table unusable, so null is
                        // returned and nothing is cached.
                        if (column == null || column.equals("")) {
                            logToErrorFile(
                                    "INFO", "DbInfo:getColumnListForTable",
                                    "Table: " + s + " measure: " + measures[i]);
                            return null;
                        } // end of if ()

                        measureColumns +=
                                ',' + column;
                        // The state column is looked up under the key "table:measure:state", which
                        // is built by getStateFieldForMeasure.
                        field =
                                getStateFieldForMeasure(measures[i]);
                        stateField =
                                dbFilePtr.getValue(measureDbSection, s + ':' + field);
                        measureColumns +=
                                ',' + stateField;
                    } // end of for ()


                } // end of synchronized

            } // end of else

        } else {
            // config tables only check that every measure has a column mapping
            measureColumns = getConfigTestTableIndices();
            String[] measures = getMeasurementsForTest(getTestForTable(s));
            String column = null;
            synchronized (infoColumn) {
                for (int i = 0; i < measures.length; i++) {
                    column =
                            dbFilePtr.getValue(measureDbSection, s + ':' + measures[i]);

                    if (column == null || column.equals("")) {
                        return null;
                    } // end of if ()

                } // end of for ()
            } // end of synchronized

        } // end of else


        if (cache && measureColumns != null && measureColumns.length() > 0) {
            synchronized (infoColumn) {
                if (thisUpdatedTime == lastUpdatedTime) {
                    tableColumnMap.put(s, measureColumns);
                } // end of if ()

            } // end of synchronized


            System.out.println("Fields found for " + s);

        } // end of if ()
        else {
            System.out.println("************** Fields not found for " + s);

        } // end of else


        return measureColumns;


    }

    /**
     * Builds the state key for a measure; for example "Cpu" gives "Cpu:state". Returns null when
     * the measure is null.
     */
    private String getStateFieldForMeasure(String measure) {
        if (measure == null) {
            return null;
        } // end of if ()

        StringBuffer field = new StringBuffer(256);
        field.append(measure);
        field.append(":state");
        return field.toString();

    }
    // end of getStateFieldForMeasure()


    public String getTrendTableForTest(String test) {
        String testTable =
                getTableForTest(test);
        return testTable + trendSuffix;

    }
    // end of getTrendTableForTest()

    public void init() {
        // The file handle is created once, but the modification time and size are read again on
        // every call and recorded before the file is loaded. These recorded values are the
        // baseline for later reload checks.
        synchronized (infoColumn) {
            if (dbFile == null) {
                dbFile = new File(dbFileName);
            } // end of if ()

            lastModifiedTime = lastModified();
            lastSize = lastSize();
            dbFilePtr = new IniFile(dbFileName);
            initDbInfo(dbFileName, entity);

        } // end of synchronized

    }


    /**
     * Table names are the same as test names.
     */
    public static String getTableForTest(String realTestName) {
        return realTestName;
    }

    public String getUpperBoundForMeasure(String measure) {
        return measure + ubsuffix;

    }
    // end of getUpperBoundForMeasure()


    public String getStateCountForMeasure(String measure) {
        String cols = null;
        synchronized (infoColumn) {
            cols =
                    dbFilePtr.getValue(testTablesSection, "StateCountSuffix");
        }
        return measure + cols;

    }
    // end of getStateCountForMeasure()


    public String getStateSuffix() {
        String cols = null;
        synchronized (infoColumn) {
            cols =
                    dbFilePtr.getValue(testTablesSection, "StateSuffix");
        }
        return cols;

    }
    // end of getStateSuffix()


    public String getLowerBoundForMeasure(String measure) {
        return measure + lbsuffix;

    }
    // end of getLowerBoundForMeasure()

    public void mapMeasureToDb(String test, String measure, String column) {
        // Writes to the file that is currently loaded. The mapping is stored under the key
        // "test:measure".
        mapMeasureToDb(test, measure, column, dbFilePtr);
    }


    private void mapMeasureToDb(String test, String measure,
                                String column, IniFile iniObject) {
        synchronized (infoColumn) {
            iniObject.setValue(measureDbSection, test + ':' + measure,
                    column);
        }
    }
    // end of mapMeasureToDb()

    public void setDbIniMeas(String minutes) {
        synchronized (infoColumn) {
            dbFilePtr.setValue(managerSettingsSection, "MeasurementCleanPeriod", minutes);
        }
    }

    public void setDbIniDaily(String days) {
        synchronized (infoColumn) {
            dbFilePtr.setValue(managerSettingsSection, "DailyCleanPeriod", days);
        }
    }

    public void setDbIniHourly(String hours) {
        synchronized (infoColumn) {
            dbFilePtr.setValue(managerSettingsSection, "HourlyCleanPeriod", hours);
        }
    }


    public void setDbIniMonthly(String months) {
        synchronized (infoColumn) {
            dbFilePtr.setValue(managerSettingsSection, "MonthlyCleanPeriod", months);
        }
    }

    public String getObjVars() {
        String varList = null;
        synchronized (infoColumn) {
            varList =
                    dbFilePtr.getValue(dbPropsSection, "pools");
        }
        return varList;
    }

    public String[] getDbVars() {
        String[] varList = null;
        synchronized (infoColumn) {
            varList =
                    dbFilePtr.getVariables(dbPropsSection);
        }
        return varList;

    }


    /**
     * Pool names are comma-separated in PoolNames. Returns null, not an empty list, when the key
     * is missing or empty.
     */
    public ArrayList getThreadPoolNames() {
        String poolNames =
                null;
        ArrayList poolList = null;

        synchronized (infoColumn) {
            poolNames =
                    dbFilePtr.getValue(threadPropsSection, "PoolNames");

        }      // end of synchronized


        if (poolNames != null && poolNames.length() > 0) {
            poolList =
                    new ArrayList();

            StringTokenizer tokens =
                    new StringTokenizer(poolNames, ",");

            while (tokens.hasMoreTokens()) {
                poolList.add(tokens.nextToken());

            }      // end of while ()

        }      // end of if ()


        return poolList;
    }
    // end of getThreadPoolNames()

    public String getDbDrivers() {
        String varList = null;
        synchronized (infoColumn) {
            varList =
                    dbFilePtr.getValue(dbPropsSection, "drivers");
        }
        return varList;

    }

    public String getDriverForDb(String dbName) {
        String dName = null;
        synchronized (infoColumn) {
            dName =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".driver");

            dName =
                    dName.trim();

        }
        return dName;

    }
    // end of getDriverForDb()

    public String getUserForDb(String dbName) {
        String user = null;
        synchronized (infoColumn) {
            user =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".user");
            user =
                    user.trim();

        }
        return user;

    }
    // end of getUserForDb()

    public String getPasswdForDb(String dbName) {
        String passwd = null;
        synchronized (infoColumn) {
            passwd =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".password");
            passwd =
                    passwd.trim();

            // The password is stored encrypted and is trimmed before it is decrypted.
            passwd =
                    EgCrypt.decrypt(passwd);

        }
        return passwd;

    }
    // end of getPasswdForDb()

    public String getNtlmV2ForDb(String dbName) {
        String ntlmv2 = null;
        synchronized (infoColumn) {
            ntlmv2 =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".ntlmv2");
            ntlmv2 =
                    ntlmv2.trim();

        }
        return ntlmv2;

    }
    // end of getNtlmV2ForDb()


    public String getUrlForDb(String dbName) {
        String url = null;
        synchronized (infoColumn) {
            url =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".url");
            url =
                    url.trim();

        }
        return url;

    }
    // end of getUrlForDb()

    public String getMaxconnsForDb(String dbName) {
        String maxconns = null;
        synchronized (infoColumn) {
            maxconns =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".maxconns");
            maxconns =
                    maxconns.trim();

        }
        return maxconns;

    }
    // end of getMaxconnsForDb()

    public String getInitconnsForDb(String dbName) {
        String initconns = null;
        synchronized (infoColumn) {
            initconns =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".initconns");
            initconns =
                    initconns.trim();

        }
        return initconns;

    }
    // end of getInitconnsForDb()

    public String getThreadPoolProperties(String poolName, String property) {
        String propertyValue =
                null;
        synchronized (infoColumn) {
            propertyValue =
                    dbFilePtr.getValue(threadPropsSection, poolName +
                            "." + property);
            propertyValue =
                    propertyValue.trim();

        }
        return propertyValue;

    }
    // end of getThreadPoolProperties()


    public String getLogintimeoutForDb(String dbName) {
        String logintimeout = null;
        synchronized (infoColumn) {
            logintimeout =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".logintimeout");
            logintimeout =
                    logintimeout.trim();

        }
        return logintimeout;
    }

    // end of getLogintimeoutForDb()
    public String getConntimeoutForDb(String dbName) {
        checkForUpdate();
        String conntimeout = null;
        synchronized (infoColumn) {
            conntimeout =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".conntimeout");
            conntimeout =
                    conntimeout.trim();

        }
        return conntimeout;
    }

    // end of getConntimeoutForDb()


    public String getShortConntimeoutForDb(String dbName) {
        checkForUpdate();
        String conntimeout = null;
        synchronized (infoColumn) {
            conntimeout =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".shortconntimeout");
            conntimeout =
                    conntimeout.trim();

        }
        // When the key is empty, a default of 120 is used.
        if (conntimeout == null ||
                conntimeout.length() == 0) {
            conntimeout =
                    "120";

        }
        return conntimeout;
    }

    // end of getShortConntimeoutForDb()
    public String getLongConntimeoutForDb(String dbName) {
        checkForUpdate();
        String conntimeout = null;
        synchronized (infoColumn) {
            conntimeout =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".longconntimeout");
            conntimeout =
                    conntimeout.trim();

        }
        // When the key is empty, a default of 300 is used.
        if (conntimeout == null ||
                conntimeout.length() == 0) {
            conntimeout =
                    "300";

        }
        return conntimeout;
    }

    // end of getLongConntimeoutForDb()


    public void setConfigTableFields(String testSegment, ArrayList columns,
                                     IniFile iniObject) {
        // Joins the columns with ':', so a, b gives "a:b". An empty list stores an empty value.
        String columnString = new String("");
        int size = columns.size();
        if (size > 0) {
            columnString +=
                    (String) columns.get(0);
            for (int i = 1; i < size; i++) {
                columnString +=
                        (':' + (String) columns.get(i));

            }      // end of for ()

        }      // end of if ()


        synchronized (infoColumn) {
            iniObject.setValue(configDbSection,
                    testSegment, columnString);
        }
    }
    // end of setConfigTableFields()


    public String[] getConfigTableFields(String testSegment) {
        checkForUpdate();
        String columnString = null;
        synchronized (infoColumn) {
            columnString =
                    dbFilePtr.getValue(configDbSection, testSegment);
        }
        if (columnString != null &&
                !columnString.equals("")) {
            String[] colArray;
            // The value is split on ':'. StringTokenizer drops empty fields, so "a::b" gives two
            // columns.
            StringTokenizer stk =
                    new StringTokenizer(columnString, ":");
            colArray =
                    new String[stk.countTokens()];
            int count = 0;
            while (stk.countTokens() > 0) {
                colArray[count++] =
                        stk.nextToken();
            }

            return colArray;

        } else {

            // A missing or empty entry gives null, not an empty array.
            return null;
        } // end of else
    }
    // end of getConfigTableFields()

    public String dbColumnToChar(String s){
    // Returns null when neither an Oracle nor an SQL Server adapter is set.
    if(isOraAdapter)
        return "to_char("+s+",'DD/MM/YYYY HH24:MI:SS')";
    else if(isSqlAdapter)
        return "convert(datetime,'"+ s + "',103)";
    else
        return null;
  }

    /**
     * Returns the period as a number when it parses and is zero or more. Otherwise it returns -1,
     * which also covers a missing value.
     */
    public long getOldDataIgnorePeriod() {
        checkForUpdate();
        String conntimeout = null;
        synchronized (infoColumn) {
            conntimeout =
                    dbFilePtr.getValue(managerSettingsSection, "OldDataIgnorePeriod");
        }
        if (conntimeout != null &&
                conntimeout.length() != 0) {
            try {
                long result = 0;

                result =
                        Long.parseLong(conntimeout);
                if (result >= 0) {
                    return result;
                } // end of if ()


            }         // end of try

            catch (Exception e) {
                return -1;
            }         // end of catch

            return -1;
        }
        return -1;
    }


    /**
     * Returns the date expression for a bound parameter. When no adapter is set, it uses the SQL
     * Server form.
     */
    public String dbDateString() {
        if (isOraAdapter) {
            return "to_date(?"
                    + ",'DD/MM/YYYY HH24:MI:SS')";
        }
        if (isSqlAdapter) {
            return "convert(datetime,?,103)";
        }
        return "convert(datetime,?,103)";
    }


    /**
     * A value that already contains the adapter's date function is returned unchanged, so an
     * expression is never wrapped twice.
     */
    public String dbDate(String constraint) {
        if (isOraAdapter && constraint.indexOf("to_date") == -1) {
            return "to_date('" + constraint + "','DD/MM/YYYY HH24:MI:SS')";
        }
        if (isSqlAdapter && constraint.indexOf("convert(datetime") == -1) {
            return "convert(datetime,'" + constraint + "',103)";
        }
        return constraint;
    }


    /**
     * Looks up the agent by host name, then updates its time or inserts a new row. Both statements
     * take the host name as parameter 1. Returns true only when a row changed.
     */
    public boolean updateDesktopAgentInfo(Hashtable agentInfoHash, Connection cn) throws Exception {

        boolean insertResult = false;
        EgDateInfo dateInfoObj = new EgDateInfo();
        String currDate = dbDate(dateInfoObj.egetDate());
        String desktopAgentName = (String) agentInfoHash.get("host-name");

        PreparedStatement insertStmt = null;
        ResultSet findAgentResult = null;
        String updateStmt = null;
        String selectStmt = null;
        try {
            if (desktopAgentName != null) {

                if (isSqlAdapter)
                    selectStmt = "select * from desktop WITH (NOLOCK) where HOST_NAME=?";
                else
                    selectStmt = "select * from desktop where HOST_NAME=?";
                insertStmt = cn.prepareStatement(selectStmt);
                insertStmt.setString(1, desktopAgentName);
                findAgentResult = insertStmt.executeQuery();
                boolean agentExists = findAgentResult.next();
                if (agentExists) {
                    if (isSqlAdapter)
                        updateStmt = "update desktop WITH (ROWLOCK) set LAST_MODIFIED_TIME=" + currDate + " where HOST_NAME=?";
                    else
                        updateStmt = "update desktop set LAST_MODIFIED_TIME=" + currDate + " where HOST_NAME=?";


                } else {
                    updateStmt = "insert into desktop(HOST_NAME,LAST_MODIFIED_TIME) values (?," + currDate + ")";

                }
                closeResultSet(findAgentResult);
                closeStmt(insertStmt);

            } // end of if ()
        } catch (Exception e) {
            String errString = e.toString();
            // A connection whose error text shows an invalid state or a recoverable SQL failure is
            // recorded in inValidConnections. Any other failure leaves the connection unmarked.
            if (errString != null && ((errString.indexOf("SQLException") > 0 && errString.indexOf("Invalid state") > 0) || (errString.indexOf("SQLRecoverableException") > 0))) {
                EgInstallInfo.inValidConnections.put(cn, "1");
            }
            closeResultSet(findAgentResult);
            closeStmt(insertStmt);

        }

        try {
            insertStmt = cn.prepareStatement(updateStmt);
            insertStmt.setString(1, desktopAgentName);
            if (insertStmt.executeUpdate() > 0) {
                insertResult = true;
            } else {
                insertResult = false;
            }

            try {
                // Commits when auto-commit is off, so the change is not left in an open
                // transaction on the connection.
                if (!cn.getAutoCommit()) {
                    cn.commit();
                }

            } catch (Exception e) {

            }

            closeStmt(insertStmt);

        }

        catch (Exception e) {
            // The commit is attempted after a failure as well, and errors from the commit are
            // ignored.
            try {
                if (!cn.getAutoCommit()) {
                    cn.commit();
                }

            } catch (Exception eie) {

            }

            closeStmt(insertStmt);

        }
        return insertResult;
    }


    /**
     * Returns the desktop agents whose last modified time lies within the given number of hours.
     */
    public List getExistingDesktopAgents(int period, Connection cn) {
        EgDateInfo dateInfo = new EgDateInfo();

        String currDate = dbDate(dateInfo.egetDate());

        Statement st;
        ResultSet result;
        List agentList = null;
        String query = "";
        st = null;
        result = null;
        agentList =
                new ArrayList();

        try {

            if (isSqlAdapter)
                query = "select * from desktop WITH(NOLOCK) where LAST_MODIFIED_TIME between DATEADD(HOUR,-" + period + "," + currDate + ") and " + currDate;
            else
                query = "select * from desktop where LAST_MODIFIED_TIME between " + currDate + "-(60*" + period + ")/1440 and " + currDate;
            st = cn.createStatement();
            result = st.executeQuery(query);
            while (result.next()) {
                DesktopAgent agentObj =
                        new DesktopAgent();
                agentObj.setName(result.getString(1));
                agentList.add(agentObj);

            }
            closeResultSet(result);
            closeStmt(st);

        } catch (Exception e) {
            String errString = e.toString();
            if (errString != null && ((errString.indexOf("SQLException") > 0 && errString.indexOf("Invalid state") > 0) || (errString.indexOf("SQLRecoverableException") > 0))) {
                EgInstallInfo.inValidConnections.put(cn, "1");
            }
            closeResultSet(result);
            closeStmt(st);
            e.printStackTrace();
        }
        return agentList;
    }

    public boolean deleteDesktopAgentInfo(int hours, Connection cn) {
        EgDateInfo dateInfo = new EgDateInfo();

        String currDate = dbDate(dateInfo.egetDate());

        Statement st = null;
        boolean insertResult = false;
        String deleteStmt = "";
        try {

            if (isSqlAdapter)
                deleteStmt = "delete from desktop where last_modified_time <= DATEADD(HOUR,-" + hours + "," + currDate + ")";
            else
                deleteStmt = "delete from desktop where last_modified_time <=" + currDate + "-(60*" + hours + ")/1440";

            if (deleteStmt != null && deleteStmt.length() != 0) {
                st = cn.createStatement();
                st.executeUpdate(deleteStmt);
                insertResult = true;
            } // end of if ()
        } catch (Exception e) {
            String errString = e.toString();
            if (errString != null && ((errString.indexOf("SQLException") > 0 && errString.indexOf("Invalid state") > 0) || (errString.indexOf("SQLRecoverableException") > 0))) {
                EgInstallInfo.inValidConnections.put(cn, "1");
            }
            e.printStackTrace();
            insertResult = false;
        } finally {
            closeStmt(st);

        }
        return insertResult;
    }


    public ArrayList getRunningDesktopAgents(int period, ArrayList testObjs, int mode, Connection cn) {
        EgDateInfo dateInfo = new EgDateInfo();

        String currDate = dbDate(dateInfo.egetDate());


        PreparedStatement st = null;
        ResultSet result = null;

        ArrayList retList =
                null;
        String testObj = "";
        retList =
                new ArrayList();

        int size = testObjs.size();
        testObj =
                "";

        // Builds one placeholder per test; three tests give "?,?,?".
        for (int i = 0; i < size; i++) {
            if (i == (size - 1)) {
                testObj +=
                        "?";
            } else {
                testObj +=
                        "?,";
            }

        }
        String moveTime = "";
        try {


            if (isSqlAdapter) {
                // The period here is in minutes: SQL Server uses DATEADD(minute, ...) and Oracle
                // uses period/1440 days.
                moveTime = "select distinct trgt_host from measure_last WITH(NOLOCK)" + " where (msmt_time between DATEADD(minute,-" + period + "," + currDate + ")" + " and " + currDate + ") " + "and test_name in (" + testObj + ")";
            } else {

                moveTime = "select distinct trgt_host from measure_last where (msmt_time between " + currDate + "-" + period + "/1440 and " + currDate + ") " + "and test_name in (" + testObj + ")";
            }

            if (moveTime != null && moveTime.length() != 0) {
                st = cn.prepareStatement(moveTime);
                for (int i = 0; i < size; i++) {
                    st.setString(i + 1, (String) testObjs.get(i));
                }
                result = st.executeQuery();
                // Mode 0 returns host names as strings, and mode 1 returns DesktopAgent objects
                // that also read column 2. Any other mode returns an empty list.
                if (mode == 0) {
                    while (result.next()) {
                        String currString = result.getString(1);
                        retList.add(currString);
                    }     // end of while ()
                } else if (mode == 1) {
                    String currString = "";
                    while (result.next()) {
                        DesktopAgent agentObj =
                                new DesktopAgent();
                        currString = result.getString(1);
                        agentObj.setName(currString);
                        currString = result.getString(2);
                        agentObj.setLastAccessedTime(currString);
                        retList.add(agentObj);
                    }     // end of while ()
                }

            } // end of if ()
        } catch (Exception e) {
            String errString = e.toString();
            if (errString != null && ((errString.indexOf("SQLException") > 0 && errString.indexOf("Invalid state") > 0) || (errString.indexOf("SQLRecoverableException") > 0))) {
                EgInstallInfo.inValidConnections.put(cn, "1");
            }
            e.printStackTrace();
            // On failure this returns null, unlike getExistingDesktopAgents, which returns an
            // empty list.
            retList = null;
        } finally {
            closeResultSet(result);
            closeStmt(st);

        }
        return retList;
    }


}
