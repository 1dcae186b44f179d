package com.zenrero.monitor;

import com.eg.EgDateInfo;
import com.eg.EgDbInfo;
import com.eg.EgDiscInfo;
import com.eg.EgInstallInfo;
import com.eg.EgSpecsInfo;
import com.eg.EgTablesInfo;
import com.eg.EgTopoInfo;
import com.eg.IniFile;
import com.eg.supermanager.EgElementInfo;
import com.eg.supermanager.EgSMDBHelper;
import com.eg.supermanager.EgThreadLocal;
import com.zenrero.DAOBase;
import com.zenrero.ini.IniUI;
import com.zenrero.util.EgSorter;
import com.zenrero.util.ListUtils;
import com.zenrero.util.StringUtils;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

/**
 * Builds and runs one query per requested test, then reduces the rows to one display value per
 * component and measure column.
 */
public abstract class ServicesDashboardDAO
    extends DAOBase {
  /**
   * These formatters are per instance and SimpleDateFormat is not thread-safe, so one instance
   * must not run this method on several threads at once.
   */
  EgDateInfo Datehandler = new EgDateInfo();
  SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
  SimpleDateFormat dateFormat_db = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  /**
   * Same as the full overload with comparison false and no last-measurement test key.
   */
  public Hashtable getTestMeasureData(ArrayList components, ArrayList measureSpecs) {
    return getTestMeasureData(components, measureSpecs, false);
  }

  /**
   * No last-measurement test key, so every test uses the cutoff window.
   */
  public Hashtable getTestMeasureData(ArrayList components, ArrayList measureSpecs, boolean comparison) {
    return getTestMeasureData(components, measureSpecs, comparison, null);
  }

  /**
   * Components may be given as "id:suffix"; only the part before the first ":" is used. The result
   * maps "component^test:column" to the display value, and "component^test:column:INFO" to the set
   * of info values behind it. Tests whose measures map to no column produce no entries.
   */
  public Hashtable getTestMeasureData(ArrayList components, ArrayList measureSpecs, boolean comparison,
                                      String lastMeasuretestName) {

    String componentsInClause = "";
    Hashtable testMeasureData = new Hashtable();
    EgDashBoardModel dbModel = new EgDashBoardModel();
    EgDiscInfo discInfoObj = new EgDiscInfo("manager");
    EgDbInfo dbInfoObj = new EgDbInfo("manager");
    EgSpecsInfo sInfo = new EgSpecsInfo("manager");
    MeasuresDAO measuresDAO = MonitorDAOFactory.getInstance().getMeasuresDAO();
    EgTablesInfo tablesInfoObj = new EgTablesInfo("manager");
    String egUIIniFileName = "eg_ui.ini";
    String egUIIniFolderLocation = EgInstallInfo.getInstallDir() + "/manager/config/";
    IniFile iniFileConfig = new IniFile(egUIIniFolderLocation + "eg_dashboardConfig.ini");
    new IniFile(egUIIniFolderLocation + egUIIniFileName);
    boolean isMeasureRelevant = false;
    String PREFIX_TREE_SYSTEM_INFO = "TREE_SYSTEM_INFO";
    String PREFIX_TREE_APPLICATION_MEASURE_CHECK = "TREE_APPLICATION_MEASURE_CHECK";

    // Comparison views read their info filters and timeout checks from separate INI sections.
    if (comparison) {
      PREFIX_TREE_SYSTEM_INFO = "COMPARISON_SYSTEM_INFO";
      PREFIX_TREE_APPLICATION_MEASURE_CHECK = "COMPARISON_APPLICATION_MEASURE_CHECK";

    }

    String excludeDescriptors = iniFileConfig.getValue("TREE_SYSTEM_SETTINGS", "EXCLUDED_DESCRIPTORS");
    StringBuffer sbExcludeDescriptors = new StringBuffer();

    ArrayList alExcludeDescriptors = new ArrayList();
    ArrayList alExcludeDescriptorsWithSign = new ArrayList();
    ArrayList alComponents = new ArrayList();

    // Each configured descriptor is trimmed and given a leading "+" if it lacks one. A lower-case
    // copy goes to the in-memory filter and a quoted copy to sbExcludeDescriptors. For example "
    // _Total, +Summary" yields "+_total" and "+summary", and ",'+_Total','+Summary'".
    if (excludeDescriptors != null && excludeDescriptors.length() > 0) {
      StringTokenizer stExcDesc = new StringTokenizer(excludeDescriptors, ",");
      while (stExcDesc.hasMoreTokens()) {
        String desc = stExcDesc.nextToken();
        if ( (desc != null) && (desc.trim().length() > 0)) {
          desc = desc.trim();
          if (desc.startsWith("+")) {
            alExcludeDescriptorsWithSign.add(desc.toLowerCase());
            sbExcludeDescriptors.append(",'" + desc + "'");
          }
          else {
            alExcludeDescriptorsWithSign.add( ("+" + desc).toLowerCase());
            sbExcludeDescriptors.append(",'+" + desc + "'");
            alExcludeDescriptors.add(desc);
          }
        }
      }
    }

    // Tests listed under lastMeasuretestName read the newest rows from measure_last instead of a
    // time window, and are never marked as timed out.
    ArrayList alTests = StringUtils.egTokenizer(iniFileConfig.getValue("GET_LAST_MEASUREMENT_TIME_FOR_METRICSVIEW", lastMeasuretestName),
                                                ",", true, false, true);

    Hashtable measureUnits = new Hashtable();
    Hashtable measureModes = new Hashtable();
    Hashtable measureModeArgs = new Hashtable();
    String columnName = "";

    // Cutoff in minutes when none is configured.
    String cutoff = iniFileConfig.getValue("ListComponentView_cut_off", "cut_off");
    if (cutoff == null || cutoff.trim().length() == 0) {
      cutoff = "10";
    }

    String cutOffWhereClause = null;
    String oracleCutOffWhereClause = "";
    String sqlserverCutOffWhereClause = "";

    // The cutoff window starts cut_off minutes before now, tripled on a super manager. For
    // example, 10 becomes 30, and 1,800,000 ms are subtracted. Formatting and re-parsing drops the
    // milliseconds. If parsing fails, the Oracle and SQL Server clauses stay empty and
    // cutOffWhereClause stays null.
    try {
      int cutOff = Integer.parseInt(cutoff);
      if (EgInstallInfo.isSuperManager) {
        cutOff = cutOff * 3;
      }
      Date currentDate = Datehandler.egetRealDate();
      String current_date = dateFormat.format(currentDate);
      Date querydate = dateFormat.parse(current_date);
      querydate.setTime(querydate.getTime() - (cutOff * 60 * 1000));
      String cutOffDate = dateFormat.format(querydate);
      oracleCutOffWhereClause = " A.msmt_time >= TO_DATE('" + cutOffDate + "','mm/dd/yyyy hh24:mi:ss') ";
      sqlserverCutOffWhereClause = " A.msmt_time >= convert(datetime, '" + cutOffDate + "', 101) ";
      cutOffWhereClause = cutOffDate;
    }
    catch (Exception ex) {
      System.err.println("invalid date Format");
    }

    if (sbExcludeDescriptors != null) {
      excludeDescriptors = sbExcludeDescriptors.toString();
    }

    if (excludeDescriptors != null && excludeDescriptors.trim().length() > 0) {
      if (excludeDescriptors.startsWith(",")) {
        excludeDescriptors = excludeDescriptors.substring(1);
      }
    }

    // With nothing configured, five default descriptors are filtered, compared in lower case with
    // the leading "+".
    if (excludeDescriptors == null || excludeDescriptors.trim().length() == 0) {

      String str = "'+_Total','+Summary','+Total','+_BACKGROUND','+All'";

      alExcludeDescriptorsWithSign.add("+_total");
      alExcludeDescriptorsWithSign.add("+summary");
      alExcludeDescriptorsWithSign.add("+total");
      alExcludeDescriptorsWithSign.add("+_background");
      alExcludeDescriptorsWithSign.add("+all");
    }

    Set managerIDs = new TreeSet(); //manager IDs of the requested components, passed on as special_case_mgr_ids
    String timeOutRelevantMeasures[] = iniFileConfig.getVariables(PREFIX_TREE_SYSTEM_INFO);

    String testPrecedence = "";
    Hashtable hashMeasureUnits = new Hashtable();
    // Builds the quoted IN list and, on a super manager, the manager IDs of all requested
    // components. The TreeSet keeps those IDs sorted and without duplicates.
    if (components != null) {
      StringBuffer sbCIds = new StringBuffer();
      for (int i = 0; i < components.size(); i++) {
        String componentID = (String) components.get(i);
        sbCIds.append("'");
        if (componentID.indexOf(":") > -1) {
          componentID = componentID.substring(0, componentID.indexOf(":"));
        }
        sbCIds.append(componentID);
        //Now we are going to populate the list containing the managerIDs
        if (EgInstallInfo.isSuperManager) {
          ArrayList mgrIds = EgElementInfo.getInstance().getManagerIDs("component", componentID);
          if (mgrIds != null && !mgrIds.isEmpty()) {
            managerIDs.addAll(mgrIds);
          }
        }
        alComponents.add(componentID);

        sbCIds.append("',");
      }

      // For example, ["c1:80","c2"] gives "'c1','c2'".
      componentsInClause = sbCIds.toString();
      if (componentsInClause.endsWith(",")) {
        componentsInClause = componentsInClause.substring(0, componentsInClause.lastIndexOf(","));
      }
    }

    // Each measure spec is "test:measure[:x[:unit[:mode[:modeArg]]]]". Field 2 is never read.
    // Units, modes and mode arguments are keyed "test:column", the same key the result loop
    // builds. StringTokenizer drops empty fields, so "a::b" counts as two fields. A spec with one
    // field or more than six leaves the test and measure names empty.
    Hashtable htTestMeasures = new Hashtable();
    if (measureSpecs != null) {
      StringTokenizer tokenizer;
      for (int i = 0; i < measureSpecs.size(); i++) {
        String measureSpec = (String) measureSpecs.get(i);
        tokenizer = new StringTokenizer(measureSpec, ":");
        int numFiedls = 0;
        String[] measureSpecFields = new String[tokenizer.countTokens()];
        while (tokenizer.hasMoreTokens()) {
          measureSpecFields[numFiedls] = tokenizer.nextToken();
          numFiedls++;
        }

        String moreInfo = "";
        String testName = "";
        String measureName = "";

        String testPrecedenceValue = "";
        if (numFiedls <= 3 && numFiedls > 1) {
          testName = measureSpecFields[0];
          measureName = measureSpecFields[1];

        }
        else if (numFiedls == 4) {
          testName = measureSpecFields[0];
          measureName = measureSpecFields[1];
          testPrecedenceValue = measureSpecFields[3];
          String colName = dbInfoObj.getColumnForMeasure(testName, measureName);
          measureUnits.put(testName + ":" + colName, testPrecedenceValue);
        }
        else if (numFiedls == 5) {
          testName = measureSpecFields[0];
          measureName = measureSpecFields[1];
          testPrecedenceValue = measureSpecFields[3];
          String testModeValue = measureSpecFields[4];
          String colName = dbInfoObj.getColumnForMeasure(testName, measureName);
          String tkey = testName + ":" + colName;
          measureUnits.put(tkey, testPrecedenceValue);
          measureModes.put(tkey, testModeValue);

        }
        else if (numFiedls == 6) {
          testName = measureSpecFields[0];
          measureName = measureSpecFields[1];
          testPrecedenceValue = measureSpecFields[3];
          String testModeValue = measureSpecFields[4];
          String testModeArg = measureSpecFields[5];
          String colName = dbInfoObj.getColumnForMeasure(testName, measureName);
          String tkey = testName + ":" + colName;
          measureUnits.put(tkey, testPrecedenceValue);
          measureModes.put(tkey, testModeValue);
          measureModeArgs.put(tkey, testModeArg);

        }

        // Measures are grouped per test; a measure listed twice is queried twice.
        if (htTestMeasures != null && htTestMeasures.containsKey(testName)) {
          ArrayList alTestMeasures = (ArrayList) htTestMeasures.get(testName);
          alTestMeasures.add(measureName);
          htTestMeasures.put(testName, alTestMeasures);

        }
        else {
          ArrayList alTestMeasures = new ArrayList();
          alTestMeasures.add(measureName);
          htTestMeasures.put(testName, alTestMeasures);
        }

      }
    }

    // Hashtable order is unspecified, so tests are queried in no fixed order.
    Enumeration components_test = htTestMeasures.keys();
    while (components_test.hasMoreElements()) {

      String displayColumns = "";
      String query = "SELECT ";
      String testname = (String) components_test.nextElement();
      // The test name goes straight into the FROM clause. Only non-empty names made of letters,
      // digits, _, $, # and @ are queried; any other name is skipped without output.
      if (!isTableName(testname)) {
        continue;
      }
      boolean istestnameLastMeasure = false;
      if (alTests != null && alTests.contains(testname)) {
        istestnameLastMeasure = true;
      }

      // Per-test copies, so one test's override does not carry over to the next test.
      String oracleCutOff = oracleCutOffWhereClause;
      String sqlserverCutOff = sqlserverCutOffWhereClause;
      String cutOffForCurrentTest = cutOffWhereClause;

      // A per-test cut_off entry replaces the global window for this test only, with the same
      // tripling on a super manager. If it does not parse, the global window stays in force.
      String testSpecificCutOffTime = iniFileConfig.getValue("ListComponentView_cut_off", testname);
      if (testSpecificCutOffTime != null && testSpecificCutOffTime.trim().length() > 0) {

        try {
          int cutOff = Integer.parseInt(testSpecificCutOffTime);
          if (EgInstallInfo.isSuperManager) {
            cutOff = cutOff * 3;
          }
          Date currentDate = Datehandler.egetRealDate();
          String current_date = dateFormat.format(currentDate);
          Date querydate = dateFormat.parse(current_date);
          querydate.setTime(querydate.getTime() - (cutOff * 60 * 1000));
          String cutOffDate = dateFormat.format(querydate);
          oracleCutOff = " A.msmt_time >= TO_DATE('" + cutOffDate + "','mm/dd/yyyy hh24:mi:ss') ";
          sqlserverCutOff = " A.msmt_time >= convert(datetime, '" + cutOffDate + "', 101) ";
          cutOffForCurrentTest = cutOffDate;
        }
        catch (Exception ex) {
          System.err.println("invalid date Format");
        }
      }

      ArrayList measures = (ArrayList) htTestMeasures.get(testname);
      if (measures != null & measures.size() > 0) {
        for (int i = 0; i < measures.size(); i++) {
          String measure = (String) measures.get(i);

          // columnName keeps the column of the last measure in the list. The SQL Server queries
          // order by that column, while the Oracle queries order by the whole column list.
          columnName = dbInfoObj.getColumnForMeasure(testname, measure);
          if (columnName != null && !columnName.equals("")) {
            if (displayColumns.length() == 0) {
              displayColumns = columnName;
            }
            else {
              displayColumns = displayColumns + "," + columnName;
            }
          }
        }
      }
      if (displayColumns != null && displayColumns.length() != 0) {

        ArrayList alInfoFilters = new ArrayList();
        StringBuffer sbInfoClause = new StringBuffer(128);
        // A test named among the PREFIX_TREE_SYSTEM_INFO variables gets an info filter. A
        // comma-separated value becomes an IN list of "+lower" entries, for example "Disk,Memory"
        // gives "lower(A.info) in ('+disk','+memory')". A single value becomes an equality test.
        // The first match sets isMeasureRelevant and stops the search.
        for (int j = 0, j_cnt = timeOutRelevantMeasures.length; j < j_cnt; j++) {

          String measurename = timeOutRelevantMeasures[j];
          if (testname != null && testname.equals(measurename)) {
            isMeasureRelevant = true;
            String values = iniFileConfig.getValue(PREFIX_TREE_SYSTEM_INFO, measurename);
            if (values != null && values.length() > 0 && values.indexOf(",") > -1) {
              ArrayList alMeasureRelInfoTypes = new ArrayList();
              alMeasureRelInfoTypes = StringUtils.egTokenizer(values, ",", true, false, true);
              String strcomponentsInSIfoTypeClause = "";
              if (alMeasureRelInfoTypes != null && alMeasureRelInfoTypes.size() > 0) {
                StringBuffer sbLinks = new StringBuffer(128);

                for (int ilink = 0; ilink < alMeasureRelInfoTypes.size(); ilink++) {
                  String infoType = (String) alMeasureRelInfoTypes.get(ilink);
                  sbLinks.append("'");
                  sbLinks.append("+");
                  sbLinks.append(infoType.toLowerCase());
                  alInfoFilters.add("+" + infoType.toLowerCase());
                  sbLinks.append("',");
                }

                if (sbLinks != null) {
                  strcomponentsInSIfoTypeClause = sbLinks.toString();
                }

                if (strcomponentsInSIfoTypeClause.endsWith(",")) {
                  strcomponentsInSIfoTypeClause = strcomponentsInSIfoTypeClause.substring(0, strcomponentsInSIfoTypeClause.lastIndexOf(","));
                }
                sbInfoClause.append("lower(A.info) in (" + strcomponentsInSIfoTypeClause + ")");
              }

            }
            else if (values != null) {
              // Single info value, lower-cased and matched with a leading "+".
              String infoType = values.toLowerCase();
              alInfoFilters.add("+" + infoType.toLowerCase());
              sbInfoClause.append("lower(A.info)=('+" + infoType + "')");

            }

            break;
          }
          else {
            isMeasureRelevant = false;
          }
        }

        String WHERECLUSE00 = "";
        if (sbInfoClause != null && sbInfoClause.length() > 0) {
          WHERECLUSE00 = sbInfoClause.toString();
        }
        // If a timeout-check measure is configured for this test, only rows where its column is >
        // 0 are selected. When no column maps to that name, the name is used as the column.
        String timeOutMeasureName = iniFileConfig.getValue(PREFIX_TREE_APPLICATION_MEASURE_CHECK, testname);

        String isRelOrMeasureTimeOut = "";
        boolean isTimeOutFlag = false;
        if (timeOutMeasureName != null && timeOutMeasureName.trim().length() > 0) {
          isRelOrMeasureTimeOut = dbInfoObj.getColumnForMeasure(testname, timeOutMeasureName);
          if (isRelOrMeasureTimeOut == null || isRelOrMeasureTimeOut.trim().length() == 0) {
            isRelOrMeasureTimeOut = timeOutMeasureName;
          }
          isTimeOutFlag = true;
        }
        // On a super manager the query is described rather than run directly. The table carries
        // both dialects (OracleQuery, SqlQuery), the MSMT_TIME format and position, the cutoff
        // start (cutoff-window variants only) and the manager IDs, and EgSMDBHelper runs it.
        Hashtable queryOrder = new Hashtable();
        if (isMeasureRelevant == true) {
          // A super manager builds both dialects; otherwise isOraAdapter picks one.
          if (EgInstallInfo.isSuperManager) {
            String columnsArray[];
            columnsArray = StringUtils.getTokens(displayColumns, ",");
            String query1 = "";
            String query2 = "";
            queryOrder.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
            // dateColumnIndex is the zero-based position of MSMT_TIME in the select list: the
            // measure columns, then TRGT_HOST, PORT_NO, MSMT_HOST and Info. With 2 columns that is
            // 2 + 4 = 6.
            queryOrder.put("dateColumnIndex", new int[] {
                           columnsArray.length + 4});

            if (isTimeOutFlag) { //only rows where the configured timeout check measure is > 0
              // Tests listed in alTests read the newest row per TRGT_HOST, PORT_NO and MSMT_HOST
              // through measure_last instead of the cutoff window. No startDate is passed in that
              // case.
              if (istestnameLastMeasure) {
                query1 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                    " A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                    " from measure_last where test_name='" + testname +
                    "'  group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                    " A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST and " +
                    WHERECLUSE00 + " and A." + isRelOrMeasureTimeOut + ">0" + " order by A." + displayColumns.trim() + " desc";
                query2 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                    " from measure_last with (NOLOCK) where test_name='" + testname +
                    "' group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                    "A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO " +
                    "and A.MSMT_HOST = B.MSMT_HOST and " +
                    WHERECLUSE00 + " and A." + isRelOrMeasureTimeOut + ">0" + " order by A." + columnName.trim() + " desc";

              }
              else {
                query1 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                    " A where " +
                    WHERECLUSE00 + " and " + oracleCutOff +
                    " and A." + isRelOrMeasureTimeOut + ">0" + " order by A." + displayColumns.trim() + " desc";
                query2 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK) where " +
                    " " + WHERECLUSE00 + " and " +
                    sqlserverCutOff +
                    " and A." + isRelOrMeasureTimeOut + ">0 order by A." + columnName.trim() + " desc";
                // sourceDateFormat matches the pattern used to format cutOffForCurrentTest.
                queryOrder.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
                queryOrder.put("startDate", cutOffForCurrentTest);

              }
              queryOrder.put("OracleQuery", query1);
              queryOrder.put("SqlQuery", query2);
              if (!managerIDs.isEmpty()) { //Populutin The manager Ids for managers installed
                ArrayList mgrIds = new ArrayList();
                mgrIds.addAll(managerIDs);
                queryOrder.put("special_case_mgr_ids", mgrIds);
              }
            }
            else {
              if (istestnameLastMeasure) {
                query1 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                    " A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                    " from measure_last where test_name='" + testname +
                    "'  group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                    " A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST and " +
                    WHERECLUSE00 + " order by A." + displayColumns.trim() + " desc";
                query2 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                    " from measure_last with (NOLOCK) where test_name='" + testname +
                    "'  group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                    "A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO " +
                    "and A.MSMT_HOST = B.MSMT_HOST and " +
                    WHERECLUSE00 + " order by A." + columnName.trim() + " desc";

              }
              else {
                query1 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                    " A where " +
                    WHERECLUSE00 + " and " + oracleCutOff +
                    " order by A." + displayColumns.trim() + " desc";
                query2 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK) where " +
                    " " + WHERECLUSE00 + " and " +
                    sqlserverCutOff +
                    " order by A." + columnName.trim() + " desc";
                queryOrder.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
                queryOrder.put("startDate", cutOffForCurrentTest);

              }
              queryOrder.put("OracleQuery", query1);
              queryOrder.put("SqlQuery", query2);
              if (!managerIDs.isEmpty()) { //Populutin The manager Ids for managers installed
                ArrayList mgrIds = new ArrayList();
                mgrIds.addAll(managerIDs);
                queryOrder.put("special_case_mgr_ids", mgrIds);
              }
            }
          }
          else {

            if (EgDbInfo.isOraAdapter) {

              if (isTimeOutFlag) { //only rows where the configured timeout check measure is > 0
                if (istestnameLastMeasure) {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                      " A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                      " from measure_last where test_name='" + testname +
                      "'  group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                      " A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST and " +
                      WHERECLUSE00 + " and A." + isRelOrMeasureTimeOut + ">0" + " order by A." + displayColumns.trim() + " desc";

                }
                else {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                      " A where " +
                      WHERECLUSE00 + " and " + oracleCutOff +
                      " and A." + isRelOrMeasureTimeOut + ">0" + " order by A." + displayColumns.trim() + " desc";

                }

              }
              else {
                if (istestnameLastMeasure) {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                      " A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                      " from measure_last where test_name='" + testname +
                      "'  group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                      " A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST and " +
                      WHERECLUSE00 + " order by A." + displayColumns.trim() + " desc";

                }
                else {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                      " A where " +
                      WHERECLUSE00 + " and " + oracleCutOff +
                      " order by A." + displayColumns.trim() + " desc";
                }
              }
            }

            else {
              if (isTimeOutFlag) { //only rows where the configured timeout check measure is > 0
                if (istestnameLastMeasure) {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                      " from measure_last with (NOLOCK) where test_name='" + testname +
                      "' group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                      "A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO " +
                      "and A.MSMT_HOST = B.MSMT_HOST and " +
                      WHERECLUSE00 + " and A." + isRelOrMeasureTimeOut + ">0" + " order by A." + columnName.trim() + " desc";
                }
                else {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK) where " +
                      " " + WHERECLUSE00 + " and " +
                      sqlserverCutOff +
                      " and A." + isRelOrMeasureTimeOut + ">0 order by A." + columnName.trim() + " desc";
                }
              }
              else {
                if (istestnameLastMeasure) {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                      " from measure_last with (NOLOCK) where test_name='" + testname +
                      "'  group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                      "A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO " +
                      "and A.MSMT_HOST = B.MSMT_HOST and " +
                      WHERECLUSE00 + " order by A." + columnName.trim() + " desc";
                }
                else {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK) where " +
                      " " + WHERECLUSE00 + " and " +
                      sqlserverCutOff +
                      " order by A." + columnName.trim() + " desc";
                }

              }
            }
          }
        }
        else {
          // No info filter for tests outside PREFIX_TREE_SYSTEM_INFO.
          if (EgInstallInfo.isSuperManager) {
            String columnsArray[];
            columnsArray = StringUtils.getTokens(displayColumns, ",");
            String query1 = "";
            String query2 = "";
            queryOrder.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
            queryOrder.put("dateColumnIndex", new int[] {
                           columnsArray.length + 4});

            if (isTimeOutFlag) { //only rows where the configured timeout check measure is > 0
              if (istestnameLastMeasure) {
                query1 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                    " A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                    " from measure_last where test_name='" + testname +
                    "'  group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                    " A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST and A." + isRelOrMeasureTimeOut + ">0" + " order by A." + displayColumns.trim() + " desc";
                query2 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                    " from measure_last with (NOLOCK) where test_name='" + testname +
                    "'  group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                    "A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO " +
                    "and A.MSMT_HOST = B.MSMT_HOST " + " and A." + isRelOrMeasureTimeOut + ">0" + " order by A." + columnName.trim() + " desc";

              }
              else {
                query1 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                    " A where " + oracleCutOff + " and  A." + isRelOrMeasureTimeOut + ">0" + " order by A." + displayColumns.trim() + " desc";
                query2 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK) " +
                    "where " + sqlserverCutOff + " and A." + isRelOrMeasureTimeOut + ">0 order by A." + columnName.trim() + " desc";
                queryOrder.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
                queryOrder.put("startDate", cutOffForCurrentTest);

              }
              queryOrder.put("OracleQuery", query1);
              queryOrder.put("SqlQuery", query2);
              if (!managerIDs.isEmpty()) { //Populutin The manager Ids for managers installed
                ArrayList mgrIds = new ArrayList();
                mgrIds.addAll(managerIDs);
                queryOrder.put("special_case_mgr_ids", mgrIds);
              }
            }
            else {
              if (istestnameLastMeasure) {
                query1 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                    " A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                    " from measure_last where test_name='" + testname +
                    "'  group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                    " A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " + " order by A." + displayColumns.trim() + " desc";
                query2 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                    " from measure_last with (NOLOCK) where test_name='" + testname +
                    "'  group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                    "A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO " +
                    "and A.MSMT_HOST = B.MSMT_HOST " + " order by A." + columnName.trim() + " desc";

              }
              else {
                query1 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                    " A where " + oracleCutOff + " order by A." + displayColumns.trim() + " desc";
                query2 = "SELECT A." + displayColumns.trim() +
                    ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK) " +
                    "where " + sqlserverCutOff + " order by A." + columnName.trim() + " desc";
                queryOrder.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
                queryOrder.put("startDate", cutOffForCurrentTest);

              }
              queryOrder.put("OracleQuery", query1);
              queryOrder.put("SqlQuery", query2);
              if (!managerIDs.isEmpty()) { //Populutin The manager Ids for managers installed
                ArrayList mgrIds = new ArrayList();
                mgrIds.addAll(managerIDs);
                queryOrder.put("special_case_mgr_ids", mgrIds);
              }
            }
          }
          else {
            if (EgDbInfo.isOraAdapter) {
              if (isTimeOutFlag) { //only rows where the configured timeout check measure is > 0
                if (istestnameLastMeasure) {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                      " A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                      " from measure_last where test_name='" + testname +
                      "'  group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                      " A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST and A." + isRelOrMeasureTimeOut + ">0" + " order by A." + displayColumns.trim() + " desc";

                }
                else {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                      " A where " + oracleCutOff + " and  A." + isRelOrMeasureTimeOut + ">0" + " order by A." + displayColumns.trim() + " desc";

                }

              }
              else {
                if (istestnameLastMeasure) {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                      " A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                      " from measure_last where test_name='" + testname +
                      "'  group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                      " A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " + " order by A." + displayColumns.trim() + " desc";

                }
                else {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " + testname +
                      " A where " + oracleCutOff + " order by A." + displayColumns.trim() + " desc";
                }
              }
            }

            else {
              if (isTimeOutFlag) { //only rows where the configured timeout check measure is > 0
                if (istestnameLastMeasure) {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                      " from measure_last with (NOLOCK) where test_name='" + testname +
                      "'  group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                      "A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO " +
                      "and A.MSMT_HOST = B.MSMT_HOST " + " and A." + isRelOrMeasureTimeOut + ">0" + " order by A." + columnName.trim() + " desc";
                }
                else {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK) where " +
                      sqlserverCutOff +
                      " and A." + isRelOrMeasureTimeOut + ">0 order by A." + columnName.trim() + " desc";
                }
              }
              else {
                if (istestnameLastMeasure) {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST" +
                      " from measure_last with (NOLOCK) where test_name='" + testname +
                      "'  group by TRGT_HOST,PORT_NO,MSMT_HOST) B where " +
                      "A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO " +
                      "and A.MSMT_HOST = B.MSMT_HOST " + " order by A." + columnName.trim() + " desc";
                }
                else {
                  query = query + " A." + displayColumns.trim() +
                      ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " + testname + " A with (NOLOCK) where " +
                      sqlserverCutOff + " order by A." + columnName.trim() + " desc";
                }

              }
            }
          }
        }

        ResultSet rs = null;
        boolean isDbOpen = false;

        try {
          if (displayColumns.length() != 0 || columnName.length() != 0) {
            isDbOpen = true;
            getConnection();
            // On a super manager nothing runs unless a query description was built.
            if (EgInstallInfo.isSuperManager) {
              if (queryOrder.size() > 0) {
                rs = new EgSMDBHelper().getResultSet(queryOrder);
              }
            }
            else {
              rs = executeQuery(query);
            }

          }
          if (rs != null) {

            Hashtable htTimeout = new Hashtable();
            HashSet hsModifiedKeys = new HashSet();

            ArrayList managerIDList = new ArrayList();
            boolean isPortRelevant = false;
            if (displayColumns != null) {
              displayColumns = displayColumns.trim();
              if (displayColumns.length() > 0) {
                String columnsArray[] = StringUtils.getTokens(displayColumns, ",");

                while (rs.next()) {

                  for (int i = 0; i < columnsArray.length; i++) {
                    String measure = columnsArray[i];
                    String value = rs.getString(measure);
                    String trgt_host = rs.getString("TRGT_HOST");
                    String port_no = rs.getString("PORT_NO");
                    String msmt_host = rs.getString("MSMT_HOST");
                    String info = rs.getString("INFO");
                    String msmtTime = rs.getString("MSMT_TIME");
                    String displayKey = testname + ":" + measure;
                    // takeCountAsValue rewrites the raw value with the spec's mode argument before
                    // any filtering.
                    if (measureModes.containsKey(displayKey)) {
                      String arg = "";
                      if (measureModeArgs.containsKey(displayKey)) {
                        arg = (String) measureModeArgs.get(displayKey);
                      }

                      if ( ( (String) measureModes.get(displayKey)).equals("takeCountAsValue")) {
                        value = getTakeCountAsValue(value, arg);
                      }
                    }

                    // Rows for hosts outside the requested components are dropped. Rows whose info
                    // is on the exclude list are dropped too, unless that info is one of this
                    // test's own info filters.
                    if ((alComponents != null) && (!alComponents.contains(trgt_host))) {

                    }
                    else if (!alInfoFilters.contains(info.toLowerCase()) && alExcludeDescriptorsWithSign != null
                             && alExcludeDescriptorsWithSign.contains(info.toLowerCase())) {

                    }
                    else {
                      String testKey = null;
                      String componentName = trgt_host;
                      boolean isTimeOut = false;
                      String targetSDK = componentName;
                      String targetSDKMgr = "";
                      //Setting the flag is Port is  releveant for the test
                      isPortRelevant = false;
                      if (testname != null) {
                        isPortRelevant = sInfo.isPortRelevantForTest(testname);
                      }

                      // When a component has several server types, only those the test is relevant
                      // for stay candidates. A single server type is taken as it is.
                      List contextIds = discInfoObj.getServerTypesForComponent(componentName);

                      List managerIdsList = new LinkedList();
                      //With several server types, keep those the test is relevant for
                      if (contextIds != null && contextIds.size() > 1) {
                        for (int cntx = 0; cntx < contextIds.size(); cntx++) {
                          String eachContextId = (String) contextIds.get(cntx);
                          if ( (eachContextId != null) && (eachContextId.trim().length() > 0) && sInfo.isTestRelevantForServer(
                              eachContextId, testname)) {
                            managerIdsList.add(eachContextId);
                          }
                        }
                      }
                      else if (contextIds != null && contextIds.size() > 0) {

                        managerIdsList.add( (contextIds.get(0)));

                      }

                      // With several candidate server types, the server type registered for
                      // host:port wins if it is a candidate, otherwise the first candidate is
                      // used. When the test is not port-relevant and host:port has no server type,
                      // managerIDList spreads rows over the candidates: the first such row takes
                      // the first candidate, the next takes the last candidate not yet recorded
                      // and records all unrecorded ones, and later rows fall back to the first
                      // candidate.
                      if (managerIdsList != null && managerIdsList.size() > 1) {
                        if (isPortRelevant) {
                          targetSDKMgr = discInfoObj.getServerTypesForComponentNamePort(trgt_host
                              + ":" + port_no);
                          if (managerIdsList != null && managerIdsList.size() > 0) {
                            if (!managerIdsList.contains(targetSDKMgr)) {
                              targetSDKMgr = (String) managerIdsList.get(0);
                            }
                          }
                        }
                        else {
                          targetSDKMgr = discInfoObj.getServerTypesForComponentNamePort(trgt_host
                              + ":" + port_no);
                          if (managerIdsList != null && managerIdsList.size() > 0 && targetSDKMgr != null &&
                              targetSDKMgr.trim().length() > 0) {
                            if (!managerIdsList.contains(targetSDKMgr)) {
                              targetSDKMgr = (String) managerIdsList.get(0);
                            }
                          }

                          if (targetSDKMgr == null || targetSDKMgr.trim().length() == 0) {
                            if (managerIDList.size() == 0) {
                              targetSDKMgr = (String) managerIdsList.get(0);
                              managerIDList.add(targetSDKMgr);
                            }
                            else {
                              for (int m = 0; m < managerIdsList.size(); m++) {
                                String mgrId = (String) managerIdsList.get(m);
                                if (!managerIDList.contains(mgrId)) {
                                  targetSDKMgr = mgrId;
                                  managerIDList.add(mgrId);

                                }
                              }
                              if (targetSDKMgr == null || targetSDKMgr.trim().length() == 0) {
                                targetSDKMgr = (String) managerIdsList.get(0);
                              }

                            }
                          }
                        }
                      }
                      else if (managerIdsList != null && managerIdsList.size() == 1) {
                        // With no candidate at all, targetSDKMgr stays "" and relevance is checked
                        // against that.
                        targetSDKMgr = (String) managerIdsList.get(0);
                      }

                      boolean relevantInSDK = false;
                      if (testname != null) {
                        //Setting the flag is test is releveant in SDK or not
                        relevantInSDK = sInfo.isTestRelevantForServer(targetSDKMgr, testname);
                      }
                      if (!isPortRelevant) {
                        targetSDK = trgt_host;
                      }

                      //Now to Determine Timeouts
                      //Below will add the port number configured in the measure
                      if (sInfo.isPortRelevantForTest(testname)) {
                        targetSDK = targetSDK + ":" + port_no;
                      }
                      // For Oracle_server, an info value not starting with "+" carries a database
                      // name before its first "+". For example "ORCL+users" appends ":ORCL" to
                      // targetSDK, so the timeout lookup is per database.
                      if (targetSDKMgr.equals("Oracle_server") && !info.startsWith("+")) {
                        String dbNameStr = info.substring(0, info.indexOf("+"));
                        if (dbNameStr != null && dbNameStr.trim().length() > 0) {
                          targetSDK = targetSDK + ":" + dbNameStr;
                        }
                      }
                      // Only cutoff-window tests are checked for timeout. Tests read through
                      // measure_last never get isTimeOut set. The lookup key is "test#msmt_host"
                      // against targetSDK and the chosen server type.
                      if (!istestnameLastMeasure) {
                        isTimeOut = measuresDAO.isTimeOut(msmtTime,
                                                          testname + "#" + msmt_host,
                                                          targetSDK, targetSDKMgr);
                      }

                      // A row counts as timed out, and its value is replaced by "-5", when the
                      // test is not relevant for the chosen server type or isTimeOut says so.
                      // Aggregation later stores this as "-".
                      if ( (relevantInSDK) && (!isTimeOut)) {
                      }
                      else {
                        value = "-5"; //Populating Timeout Symbol

                      }

                      // htTimeout maps "host:test:column" to the list of row values, with timeouts
                      // stored as "-". It maps "host:test:column:INFO" to the set of info strings
                      // seen. A database value of "-5.0000" is also treated as a timeout.
                      testKey = trgt_host + ":" + testname + ":" + measure;
                      //checking the hashtable has any elements
                      if (htTimeout.size() == 0) {
                        //Adding new Arraylist
                        ArrayList alTopHosts = new ArrayList();
                        HashSet hsUsedInfoType = new HashSet();
                        if (value.equals("-5") || value.equals("-5.0000")) {
                          if (value.equals("-5") || value.equals("-5.0000")) {
                            alTopHosts.add("-");

                          }
                          hsUsedInfoType.add(info);

                          htTimeout.put(testKey, alTopHosts);
                          htTimeout.put(testKey + ":INFO", hsUsedInfoType);
                          hsModifiedKeys.add(testKey);
                        }
                        else {
                          alTopHosts.add(value);
                          hsUsedInfoType.add(info);
                          htTimeout.put(testKey, alTopHosts);
                          htTimeout.put(testKey + ":INFO", hsUsedInfoType);
                          hsModifiedKeys.add(testKey);
                        }
                      }
                      else if (htTimeout.size() > 0) {
                        //over write the existing key

                        if (htTimeout.containsKey(testKey)) {

                          ArrayList alTopHosts = (ArrayList) htTimeout.get(new String(testKey));
                          HashSet hsUsedInfoType = (HashSet) htTimeout.get(new String(testKey + ":" + "INFO"));

                          if (value.equals("-5") || value.equals("-5.0000")) {
                            if (value.equals("-5") || value.equals("-5.0000")) {
                              alTopHosts.add("-");

                            }
                            hsUsedInfoType.add(info);
                            htTimeout.put(testKey, alTopHosts);
                            htTimeout.put(testKey + ":INFO", hsUsedInfoType);
                            hsModifiedKeys.add(testKey);
                          }
                          else {
                            alTopHosts.add(value);
                            hsUsedInfoType.add(info);
                            htTimeout.put(testKey, alTopHosts);
                            htTimeout.put(testKey + ":INFO", hsUsedInfoType);
                            hsModifiedKeys.add(testKey);
                          }

                        }
                        else {
                          ArrayList alTopHosts = new ArrayList();
                          HashSet hsUsedInfoType = new HashSet();
                          if (value.equals("-5") || value.equals("-5.0000")) {
                            if (value.equals("-5") || value.equals("-5.0000")) {
                              alTopHosts.add("-");

                            }
                            hsUsedInfoType.add(info);

                            htTimeout.put(testKey, alTopHosts);
                            htTimeout.put(testKey + ":INFO", hsUsedInfoType);
                            hsModifiedKeys.add(testKey);
                          }
                          else {
                            alTopHosts.add(value);
                            hsUsedInfoType.add(info);

                            htTimeout.put(testKey, alTopHosts);
                            htTimeout.put(testKey + ":INFO", hsUsedInfoType);
                            hsModifiedKeys.add(testKey);
                          }

                        }
                      }
                    }

                  }

                }
              }
            }
            // If no row survived the filters, every requested component and column gets an empty
            // list, so each one is published as "-".
            if (htTimeout != null && htTimeout.size() == 0) {
              if (displayColumns != null) {
                displayColumns = displayColumns.trim();
                if (displayColumns.length() > 0) {
                  ArrayList alTopHosts = new ArrayList();
                  HashSet hsUsedInfoType = new HashSet();
                  String columnsArray[] = StringUtils.getTokens(displayColumns, ",");
                  for (int i = 0; i < columnsArray.length; i++) {
                    String measureColumn = columnsArray[i];
                    StringUtils.getTokens(componentsInClause, ",");
                    for (int j = 0; j < components.size(); j++) {
                      String tempComponent = (String) components.get(j);
                      if (tempComponent.indexOf(":") > -1) {
                        tempComponent = tempComponent.substring(0, tempComponent.indexOf(":"));
                      }
                      String testKey = tempComponent + ":" + testname + ":" + measureColumn;
                      htTimeout.put(testKey, alTopHosts);
                      htTimeout.put(testKey + ":INFO", hsUsedInfoType);
                      hsModifiedKeys.add(testKey);
                    }
                  }
                }
              }
            }

            //Extracing meaured the values

            String primaryImageForMeasure = "";
            ArrayList alusedMeasures = new ArrayList();
            if (hsModifiedKeys != null && hsModifiedKeys.size() > 0) {
              alusedMeasures.addAll(hsModifiedKeys);
            }
            // Keys ending ":INFO" are companions and are skipped. Each remaining key splits into
            // component, test and column; this assumes none of the three contains ":".
            Enumeration e = htTimeout.keys();
            while (e.hasMoreElements()) {
              String totalTime = "";
              double totalValues = 0;
              double maxVal = -1;
              double minVal = -1;
              int numberOfValues = 0;
              primaryImageForMeasure = "";
              String measureKey = (String) e.nextElement();
              if (measureKey != null && measureKey.endsWith(":INFO")) {
                continue;

              }

              ArrayList alTopHosts = (ArrayList) htTimeout.get(measureKey);

              HashSet hsUsedInfoType = (HashSet) htTimeout.get(measureKey + ":INFO");
              if (hsUsedInfoType == null) {
                hsUsedInfoType = new HashSet();
              }
              String strTopValues = "";
              String tempTopValues[] = StringUtils.getTokens(measureKey, ":");
              String componentID = tempTopValues[0];
              String tempMeasure = tempTopValues[1];
              String measureCol = tempTopValues[2];

              if (tempMeasure != null && measureCol != null) {
                String hstHashKey = tempMeasure + ":" + measureCol;
                if (measureUnits.containsKey(hstHashKey)) {
                  testPrecedence = (String) measureUnits.get(hstHashKey);
                  // "TestMeasureUnit" in the spec means the measure's own unit is used. That unit
                  // also drives the MB conversion below.
                  if (testPrecedence.equalsIgnoreCase("TestMeasureUnit")) {
                    testPrecedence = tablesInfoObj.getUnitForMeasure(tempMeasure,
                        dbInfoObj.
                        getMeasureForColumn(
                        tempMeasure,
                        measureCol,
                        false));
                    primaryImageForMeasure = testPrecedence;

                  }
                }
                else {

                  String mathFunction = (String) hashMeasureUnits.get(hstHashKey.toLowerCase());
                  if (mathFunction != null && mathFunction.length() > 0) {
                    primaryImageForMeasure = tablesInfoObj.getUnitForMeasure(tempMeasure, dbInfoObj.getMeasureForColumn(
                        tempMeasure, measureCol, false));
                    if (mathFunction.equals("Sum")) {
                      testPrecedence = "Number";
                    }
                    else if (mathFunction.equals("Average") || mathFunction.equals("Avg")) {
                      testPrecedence = "%";
                    }
                    else if (mathFunction.equals("Max")) {
                      testPrecedence = "Max";
                    }
                    else if (mathFunction.equals("Min")) {
                      testPrecedence = "Min";
                    }
                    else {

                    }
                  }
                  else {
                    // With no unit in the spec, the measure's unit serves both as the aggregation
                    // rule and for the MB check.
                    testPrecedence = tablesInfoObj.getUnitForMeasure(tempMeasure,
                        dbInfoObj.
                        getMeasureForColumn(
                        tempMeasure,
                        measureCol, false));
                    primaryImageForMeasure = testPrecedence;

                  }
                }
              }
              // Only non-negative numeric entries are aggregated; "-" and timeout markers are
              // skipped. Because of this, -1 can serve as the "not set yet" sentinel for maxVal
              // and minVal. An entry that fails to parse is logged and skipped.
              if (alTopHosts != null && alTopHosts.size() > 0) {
                for (int jK = 0; jK < alTopHosts.size(); jK++) {
                  strTopValues = (String) alTopHosts.get(jK);
                  try {
                    if (strTopValues != null && !strTopValues.trim().equals("-") && Double.parseDouble(strTopValues) >= 0) {
                      double tempValue = Double.parseDouble(strTopValues);
                      totalValues = totalValues + tempValue;
                      if (maxVal == -1) {
                        maxVal = tempValue;
                      }
                      if (maxVal < tempValue) {
                        maxVal = tempValue;
                      }

                      if (minVal == -1) {
                        minVal = tempValue;
                      }
                      if (minVal > tempValue) {
                        minVal = tempValue;
                      }
                      numberOfValues++;
                    }
                  }
                  catch (Exception e_time) {
                    System.out.println("Exception occured in TreeDashboardDAO " + e_time);
                  }
                }

                String testMeasureName = tempMeasure + ":" + measureCol;
                double avgValue = 0;

                // A measure mode from the spec overrides the unit rule. MinValue and
                // MinValueAsStatus take the minimum, MaxValue and MaxValueAsStatus the maximum,
                // and takeCountAsValue the sum. Any other mode leaves strTopValues as the last
                // list entry.
                if (measureModes.containsKey(testMeasureName)) {

                  String modeValue = (String) measureModes.get(testMeasureName);

                  if (modeValue.equals("MinValueAsStatus") || modeValue.equals("MinValue")) {
                    strTopValues = EgDbInfo.formatValue(minVal);
                  }
                  else if (modeValue.equals("MaxValueAsStatus") || modeValue.equals("MaxValue")) {
                    strTopValues = EgDbInfo.formatValue(maxVal);

                  }
                  else if (modeValue.equals("takeCountAsValue")) {
                    strTopValues = EgDbInfo.formatValue(totalValues);
                  }

                }
                else if (totalValues > 0 && numberOfValues > 0) {
                  if (testPrecedence.equalsIgnoreCase("%")) {
                    avgValue = totalValues / numberOfValues;
                    strTopValues = EgDbInfo.formatValue(avgValue);
                  }
                  else if (testPrecedence.equalsIgnoreCase("Max")) {
                    strTopValues = EgDbInfo.formatValue(maxVal);
                  }
                  else if (testPrecedence.equalsIgnoreCase("Min")) {
                    strTopValues = EgDbInfo.formatValue(minVal);
                  }
                  else if (testPrecedence.equalsIgnoreCase("Number")) {
                    strTopValues = EgDbInfo.formatValue(totalValues);
                  }
                  else {
                    avgValue = totalValues / numberOfValues;
                    strTopValues = EgDbInfo.formatValue(avgValue);

                  }

                }
                else if (totalValues == 0 && numberOfValues > 0) {
                  strTopValues = "0.0";
                }
                else {
                  strTopValues = "-";
                }

                // "0.0" is published as is. An empty result or any text starting with "-" (no
                // usable values) is published as "-". The INFO set is stored alongside in both
                // cases.
                if (strTopValues == null || strTopValues.equals("0.0") || strTopValues.trim().length() == 0
                    || strTopValues.startsWith("-")) {
                  if (strTopValues.equals("0.0")) {
                    testMeasureData.put(componentID + "^" + tempMeasure + ":" + measureCol, strTopValues);
                    testMeasureData.put(componentID + "^" + tempMeasure + ":" + measureCol + ":" + "INFO",
                                        hsUsedInfoType);
                  }
                  else {
                    testMeasureData.put(componentID + "^" + tempMeasure + ":" + measureCol, "-");
                    testMeasureData.put(componentID + "^" + tempMeasure + ":" + measureCol + ":" + "INFO",
                                        hsUsedInfoType);
                  }
                }
                else {
                  // Values in MB are shown divided by 1024, so 2048 becomes 2.
                  if (primaryImageForMeasure.equalsIgnoreCase("MB")) {
                    double tVal = Double.parseDouble(strTopValues);
                    strTopValues = EgDbInfo.formatValue(tVal / 1024);
                  }

                  String measureNameToBeChecked = dbInfoObj.getMeasureForColumn(tempMeasure, measureCol, false);

                  String measurePresentINUptimeList = "";
                  measurePresentINUptimeList = iniFileConfig.
                                               getValue("Convert_To_Days", tempMeasure + ":"
                      + measureNameToBeChecked);

                  // Convert_To_Days treats the value as minutes and turns it into seconds before
                  // formatting. Only the integer part and up to two decimals count: "90.5" gives
                  // 90*60 + (long)(0.5*60) = 5430 seconds, and "90.125" gives 5400 +
                  // (long)(0.12*60) = 5407. If parsing fails, strTopValues keeps the unconverted
                  // value.
                  if (measurePresentINUptimeList != null && !measurePresentINUptimeList.trim().equals("") &&
                      (measurePresentINUptimeList.equalsIgnoreCase("yes") ||
                       measurePresentINUptimeList.equalsIgnoreCase("true"))) {

                    String days = "";
                    try {
                      if (strTopValues != null && !strTopValues.trim().equals("")) {
                        //UptimeVal needs to be multiplied by 60 to convert it to seconds
                        long temp1 = 0;
                        float temp2 = 0;
                        long upTime = 0;
                        if (strTopValues != null && strTopValues.indexOf(".") > 0) {
                          temp1 = Long.parseLong(strTopValues.substring(0, strTopValues.indexOf(".")));
                          if (strTopValues.substring(strTopValues.indexOf(".") + 1).length() > 2) {
                            temp2 = Float.parseFloat(strTopValues.substring(strTopValues.indexOf("."),
                                strTopValues.indexOf(".") + 3));

                          }
                          else {
                            temp2 = Float.parseFloat(strTopValues.substring(strTopValues.indexOf(".")));
                          }
                          upTime = temp1 * 60 + (long) (temp2 * 60);
                          days = dbModel.getDateDifferenceStringforUptime(upTime);
                        }
                        else {
                          temp1 = Long.parseLong(strTopValues);
                          upTime = temp1 * 60 + (long) (temp2 * 60);
                          days = dbModel.getDateDifferenceStringforUptime(upTime);
                        }
                      }
                      strTopValues = days;
                    }
                    catch (Exception ex1) {
                    }
                  }

                  testMeasureData.put(componentID + "^" + tempMeasure + ":" + measureCol, strTopValues);
                  testMeasureData.put(componentID + "^" + tempMeasure + ":" + measureCol + ":" + "INFO",
                                      hsUsedInfoType);
                }

              }
              else {
                testMeasureData.put(componentID + "^" + tempMeasure + ":" + measureCol, "-");
                testMeasureData.put(componentID + "^" + tempMeasure + ":" + measureCol + ":" + "INFO",
                                    hsUsedInfoType);
              }
            }
          }
          if (rs != null) {
            rs.close();
            rs = null;
          }

        }
        catch (Exception e) {
          System.out.println("Exception serviceDashboardDAO " + e);

          try {
            if (rs != null) {
              rs.close();
              rs = null;
            }
            if (isDbOpen) {
              releaseConnection();
            }
          }
          catch (Exception e_rs) {
            System.out.println("Exception serviceDashboardDAO ResultSet " + e_rs);

          }
        }
        finally {
          if (isDbOpen) {
            releaseConnection();
          }
        }
      }
    }

    return testMeasureData;
  }

  /**
   * Accepts any Unicode letter or digit, plus _, $, # and @; null or empty is rejected.
   */
  private static boolean isTableName(String name) {
    if (name == null || name.length() == 0) {
      return false;
    }
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '#' && c != '@') {
        return false;
      }
    }
    return true;
  }

	public Hashtable getTestMeasureDataforExternalNew(ArrayList extHosts, ArrayList testMeasureArray,
			boolean compareMode, String viewName, String machine, String agentName, String serverType,
			String serversInfo, String fieldName, String order) {
		String hostFilter = "";
		String var = "";
		String hoststring = "";
		Hashtable result = new Hashtable();

		String oraclehostQry = "";
		String newRoot = "";
		String rootPath = "";
		int isfiltered = 0;
		String congif_file = EgInstallInfo.getInstallDir() + "/manager/config/";
		IniFile iDbase = new IniFile(congif_file + "eg_dbase.ini");
		IniFile iniDashboard = new IniFile(congif_file + "eg_dashboardConfig.ini");
		new IniFile(congif_file + "eg_ui.ini");

		boolean isSimulation = false;

		String targetHost = "";

		String configValues = iniDashboard.getValue("New_View_External_Monitor", viewName);

		if (configValues != null && configValues.trim().length() > 0) {
			if (serversInfo.indexOf("||") > -1) {
				serversInfo = serversInfo.substring(0, serversInfo.indexOf("||"));
			}

			targetHost = serversInfo;
			serversInfo = "";
			isSimulation = true;
		}

		if (serversInfo != null && serversInfo.trim().length() > 0) {

			if (serversInfo.indexOf("||") > -1) {
				String nick = serversInfo.substring(serversInfo.indexOf("||") + "||".length());
				String hoststr = serversInfo.substring(0, serversInfo.indexOf("||"));
				if (nick == null || nick.trim().length() <= 0 || nick.equalsIgnoreCase("NULL")) {
					if (hoststr != null && hoststr.trim().length() > 0 && !hoststr.equalsIgnoreCase("NULL")) {

						String hoststr1 = StringUtils.sqlLikeEscapeCharacter(hoststr.toLowerCase());

						if (EgInstallInfo.isSuperManager) {
							newRoot = " (LOWER(A.INFO) LIKE '%" + hoststr1.toLowerCase() + "%' OR LOWER(A.TRGT_HOST) LIKE '%" + hoststr1.toLowerCase() + "%' )";
							rootPath = " (A.INFO LIKE '%" + hoststr1 + "%' OR A.TRGT_HOST LIKE '%" + hoststr1 + "%' )";
						} else {
							if (EgDbInfo.isOraAdapter)
								oraclehostQry = " (LOWER(A.INFO) LIKE '%" + hoststr1.toLowerCase() + "%' OR LOWER(A.TRGT_HOST) LIKE '%" + hoststr1.toLowerCase() + "%' )";
							else
								oraclehostQry = " (A.INFO LIKE '%" + hoststr1 + "%' OR A.TRGT_HOST LIKE '%" + hoststr1 + "%' )";
						}
					}
				} else {
					nick = quoteLiteral(nick);
					if (EgInstallInfo.isSuperManager) {
						newRoot = " LOWER(A.TRGT_HOST) LIKE '%" + nick.toLowerCase() + "%' ";
						rootPath = " A.TRGT_HOST LIKE '%" + nick + "%' ";
					} else {
						if (EgDbInfo.isOraAdapter)
							oraclehostQry = " LOWER(A.TRGT_HOST) LIKE '%" + nick.toLowerCase() + "%' ";
						else
							oraclehostQry = " A.TRGT_HOST LIKE '%" + nick + "%' ";
					}
				}
			} else {
				String hoststr1 = StringUtils.sqlLikeEscapeCharacter(serversInfo.toLowerCase());
				if (EgInstallInfo.isSuperManager) {
					newRoot = " (LOWER(A.INFO) LIKE '%" + hoststr1.toLowerCase() + "%' OR LOWER(A.TRGT_HOST) LIKE '%" + hoststr1.toLowerCase() + "%' )";
					rootPath = " (A.INFO LIKE '%" + hoststr1 + "%' OR A.TRGT_HOST LIKE '%" + hoststr1 + "%' )";
				} else {
					if (EgDbInfo.isOraAdapter)
						oraclehostQry = " (LOWER(A.INFO) LIKE '%" + hoststr1.toLowerCase() + "%' OR LOWER(A.TRGT_HOST) LIKE '%" + hoststr1.toLowerCase() + "%' )";
					else
						oraclehostQry = " (A.INFO LIKE '%" + hoststr1 + "%' OR A.TRGT_HOST LIKE '%" + hoststr1 + "%' )";
				}
			}
		}

		if (EgInstallInfo.isSuperManager) {
			if (newRoot != null && newRoot.trim().length() > 0 && !newRoot.equalsIgnoreCase("NULL")) {
				isfiltered = 1;
			}
		} else if (oraclehostQry != null && oraclehostQry.trim().length() > 0 && !oraclehostQry.equalsIgnoreCase("NULL")) {
			isfiltered = 1;
		}
		Hashtable data = new Hashtable();
		Hashtable valueSimulationRows = new Hashtable();
		ArrayList hostGroups = new ArrayList();
		String strGroups = "";
		EgTablesInfo info1 = new EgTablesInfo("manager");
		MonitorUtility util = new MonitorUtility();
		String log_component = serverType;
		List filterNicks = new ArrayList();
		Hashtable mapNodes = new Hashtable();
		filterNicks.add(log_component);
		mapNodes = util.getComponentState(null, filterNicks, null, null, null, null, null, null);
		String key5 = "^eg^";
		List highGroup = new ArrayList();
		List importantGroup = new ArrayList();
		List interGroup = new ArrayList();
		List unknownGroup = new ArrayList();
		List greenGroup = new ArrayList();
		ArrayList data1 = new ArrayList();
		ArrayList finalData = new ArrayList();
		String[] tokens2 = StringUtils.getTokens(machine, ",");
		if (tokens2 != null && tokens2.length > 0) {
			for (int i = 0; i < tokens2.length; i++) {
				hostGroups.add(tokens2[i]);
			}
		}
		if (hostGroups != null && hostGroups.size() > 0) {
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < hostGroups.size(); i++) {
				String val1 = (String) hostGroups.get(i);
				buf.append("'");
				buf.append(quoteLiteral(val1));
				buf.append("',");
			}
			strGroups = buf.toString();
			if (strGroups.endsWith(",")) {
				strGroups = strGroups.substring(0, strGroups.lastIndexOf(","));
			}
		}
		String pathQry = "";
		if (hostGroups != null && hostGroups.size() == 1)
			pathQry = "and A.msmt_host ='" + quoteLiteral(machine) + "'";
		else
			pathQry = "and A.msmt_host in (" + strGroups + ")";

		EgDiscInfo discInfo = new EgDiscInfo("manager");
		EgDbInfo dbInfo = new EgDbInfo("manager");
		EgSpecsInfo specInfo = new EgSpecsInfo("manager");
		MeasuresDAO _mDao = MonitorDAOFactory.getInstance().getMeasuresDAO();
		EgTablesInfo egMonitorTables = new EgTablesInfo("manager");
		// set when the current test is listed in the system info section
		boolean censorBlackList = false;
		String section1 = "TREE_SYSTEM_INFO";
		String section2 = "TREE_APPLICATION_MEASURE_CHECK";

		if (compareMode) {
			section1 = "COMPARISON_SYSTEM_INFO";
			section2 = "COMPARISON_APPLICATION_MEASURE_CHECK";
		}

		Set srvrIds = new TreeSet();
		boolean all = true;
		String agentNameQry = "";
		String agentFilter = agentName == null ? "all" : agentName;
		if (agentFilter != null && !agentFilter.equalsIgnoreCase("all")) {
			agentNameQry = " AND A.MSMT_HOST='" + quoteLiteral(agentFilter) + "' ";
			if (EgInstallInfo.isSuperManager) {
				ArrayList srvrIdsList = EgElementInfo.getInstance().getManagerIDs("ExternalAgents", agentFilter);
				if (srvrIdsList != null && !srvrIdsList.isEmpty()) {
					srvrIds.addAll(srvrIdsList);
					all = false;
				}
			}
		}

		if (EgInstallInfo.isSuperManager) {
			if (all) {
				ArrayList srvrIdsList = EgThreadLocal.getManagerList();
				if (srvrIdsList != null && !srvrIdsList.isEmpty()) {
					srvrIds.addAll(srvrIdsList);
				}
			}
		}

		String excludedStr = iniDashboard.getValue("TREE_SYSTEM_SETTINGS", "EXCLUDED_DESCRIPTORS");
		ArrayList rValueList = new ArrayList();

		String[] muVariables = iniDashboard.getVariables("DBMEASURE_CHECK_TEST");

		if (muVariables != null && muVariables.length > 0) {
			for (int j = 0; j < muVariables.length; j++) {
				rValueList.add(muVariables[j].toLowerCase());
			}
		}

		String componentTests = iniDashboard.getValue("TREE_External_Descriptors_view", viewName);
		StringBuffer qry = new StringBuffer();
		ArrayList qry1 = new ArrayList();
		ArrayList dynamicExpr = new ArrayList();
		ArrayList attrBlackList = new ArrayList();
		if (excludedStr != null && excludedStr.length() > 0) {
			StringTokenizer excluded = new StringTokenizer(excludedStr, ",");
			while (excluded.hasMoreTokens()) {
				String attrShort = excluded.nextToken();
				if (attrShort != null && attrShort.trim().length() > 0) {
					attrShort = attrShort.trim();
					if (attrShort.startsWith("+")) {
						dynamicExpr.add(attrShort.toLowerCase());
						qry.append(",'" + attrShort + "'");
					} else {
						dynamicExpr.add("+" + attrShort.toLowerCase());
						qry.append(",'+" + attrShort + "'");
						qry1.add(attrShort);
					}
				}
			}
		}

		String listInterval = iniDashboard.getValue("ListComponentView_cut_off", "cut_off");
		if (listInterval == null || listInterval.trim().length() == 0) {
			listInterval = "10";
		}
		String cutoffQuery = "";
		String cutoffQuery_new = "";
		String cutOffDate = "";

		try {
			int ito = Integer.parseInt(listInterval);
			if (EgInstallInfo.isSuperManager) {
				ito = ito * 3;
			}
			Date ad = Datehandler.egetRealDate();
			String s = dateFormat.format(ad);
			Date ad1 = dateFormat.parse(s);
			ad1.setTime(ad1.getTime() - ((ito * 60) * 1000));
			String date = dateFormat.format(ad1);
			cutoffQuery = " A.msmt_time >= TO_DATE('" + date + "','mm/dd/yyyy hh24:mi:ss') ";
			cutoffQuery_new = " A.msmt_time >= convert(datetime, '" + date + "', 101) ";
			cutOffDate = date;
			if (cutOffDate.indexOf(":") == cutOffDate.lastIndexOf(":")) {
				cutOffDate = cutOffDate + ":00";
			}
		} catch (Exception e) {
			System.err.println("invalid date Format");
		}
		String whichNicks = null;
		if (qry != null)
			whichNicks = qry.toString();
		if (whichNicks != null && whichNicks.trim().length() > 0 && whichNicks.startsWith(","))
			whichNicks = whichNicks.substring(1);
		if (whichNicks == null || whichNicks.trim().length() == 0) {
			whichNicks = "'+_Total','+Summary','+Total','+_BACKGROUND','+All'";
			dynamicExpr.add("+_total");
			dynamicExpr.add("+summary");
			dynamicExpr.add("+total");
			dynamicExpr.add("+_background");
			dynamicExpr.add("+all");
		}

		String[] systemInfoVariables = iniDashboard.getVariables(section1);
		String sysinfo = "";

		Hashtable htStringForUnit = new Hashtable();

		boolean isIndividualHost = true;
		String hoststr = "";
		SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfs1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

		if (extHosts != null) {
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < extHosts.size(); i++) {
				String val = (String) extHosts.get(i);
				buf.append("'");
				if (val.indexOf(":") > -1) {
					val = val.substring(0, val.indexOf(":"));
				}
				if (extHosts.size() == 1) {
					isIndividualHost = false;
					hoststr = " and A.trgt_host='" + quoteLiteral(val) + "' ";
				} else {
					attrBlackList.add(val);
				}
				buf.append(val);
				buf.append("',");
			}
			hostFilter = buf.toString();
			if (hostFilter.endsWith(",")) {
				hostFilter = hostFilter.substring(0, hostFilter.lastIndexOf(","));
			}
		}

		Hashtable varHt = new Hashtable();
		if (testMeasureArray != null) {
			for (int ar = 0; ar < testMeasureArray.size(); ar++) {
				String[] singleTestMeasure = StringUtils.getTokens((String) testMeasureArray.get(ar), ":");
				if (singleTestMeasure != null) {
					String tname = singleTestMeasure[0];
					String colname = singleTestMeasure[1];
					if (singleTestMeasure.length == 4) {
						String unit = singleTestMeasure[3];

						String memberVariable = dbInfo.getColumnForMeasure(tname, colname);

						String unitKey = tname + ":" + memberVariable;

						if (unit != null)
							htStringForUnit.put(unitKey.toLowerCase(), unit);
					} else {
						htStringForUnit.put(tname + ":" + colname, "");
					}

					if (varHt != null && varHt.containsKey(tname)) {
						ArrayList ar1 = (ArrayList) varHt.get(tname);
						ar1.add(colname);
						varHt.put(tname, ar1);
					} else {
						ArrayList ar1 = new ArrayList();
						ar1.add(colname);
						varHt.put(tname, ar1);
					}
				}
			}
		}

		Enumeration keys = varHt.keys();
		while (keys.hasMoreElements()) {
			String operator = "";
			String query = "SELECT ";
			String tname = (String) keys.nextElement();

			String tempcutoffquery = cutoffQuery;
			String tempcutoffquery_new = cutoffQuery_new;
			String tempcutOffDate = cutOffDate;

			String tcutoff = iniDashboard.getValue("ListComponentView_cut_off", tname);
			if ((tcutoff != null) && (tcutoff.trim().length() > 0)) {
				try {
					int ito = Integer.parseInt(tcutoff);
					if (EgInstallInfo.isSuperManager) {
						ito = ito * 3;
					}
					Date ad = Datehandler.egetRealDate();
					String s = dateFormat.format(ad);
					Date ad1 = dateFormat.parse(s);
					ad1.setTime(ad1.getTime() - ((ito * 60) * 1000));
					String date = dateFormat.format(ad1);
					tempcutoffquery = " A.msmt_time >= TO_DATE('" + date + "','mm/dd/yyyy hh24:mi:ss') ";
					tempcutoffquery_new = " A.msmt_time >= convert(datetime, '" + date + "', 101) ";
					tempcutOffDate = date;
					if (tempcutOffDate.indexOf(":") == tempcutOffDate.lastIndexOf(":")) {
						tempcutOffDate = tempcutOffDate + ":00";
					}
				} catch (Exception e) {
					System.err.println("invalid date Format");
				}
			}

			if (tname.indexOf("est") == -1)
				continue;
			boolean isDbColumn = false;
			if (rValueList != null && rValueList.size() > 0 && rValueList.contains(tname.toLowerCase())) {
				isDbColumn = true;
			}
			ArrayList vError = (ArrayList) varHt.get(tname);
			ArrayList measureNames = new ArrayList();
			Set set = new HashSet(vError);
			ArrayList list = new ArrayList(set);
			if (list != null & list.size() > 0) {
				for (int p = 0; p < list.size(); p++) {
					String var1 = (String) list.get(p);

					if (isDbColumn) {
						var = dbInfo.getColumnForMeasure(tname, var1);
					} else {
						var = var1.toUpperCase();
					}

					if (var != null && !(var.equals(""))) {
						if (operator.length() == 0) {
							operator = var;
						} else {
							operator = operator + "," + var;
						}
					}
				}
			}

			for (int p = 0; p < systemInfoVariables.length; p++) {
				String refer = systemInfoVariables[p];
				if (tname == null || (!tname.equals(refer))) {
					censorBlackList = false;
					continue;
				}
				censorBlackList = true;

				sysinfo = iniDashboard.getValue(section1, refer);

				if (sysinfo != null) {
					sysinfo = sysinfo.toLowerCase();
					measureNames.add("+" + sysinfo);
				}
				break;
			}

			String type = iniDashboard.getValue(section2, tname);
			String groupSet = "";
			boolean isContains = false;
			if (type != null && type.trim().length() > 0) {
				groupSet = dbInfo.getColumnForMeasure(tname, type);
				if (groupSet == null || groupSet.trim().length() == 0) {
					groupSet = type;
				}
				isContains = true;
			}

			boolean tempObj = false;
			if (fieldName != null && fieldName.trim().length() > 0 && order != null && order.trim().length() > 0) {
				tempObj = true;
				if (fieldName.indexOf(":") > 0)
					fieldName = fieldName.substring(fieldName.indexOf(":") + 1);
				if (testMeasureArray != null && testMeasureArray.size() > 0) {
					if (testMeasureArray.indexOf(("Descriptor:" + fieldName)) != -1)
						fieldName = "INFO";
				}
				if (!isColumnName(fieldName))
					fieldName = var.trim();
				order = "desc".equalsIgnoreCase(order.trim()) ? "desc" : "asc";
			}

			Hashtable ht = new Hashtable();

			if (EgInstallInfo.isSuperManager && srvrIds != null && !srvrIds.isEmpty()) {
				ArrayList groups = new ArrayList();
				groups.addAll(srvrIds);
				ht.put("special_case_mgr_ids", groups);
			}

			boolean machineSpecific = machine != null && machine.length() > 0 && !machine.equalsIgnoreCase("all");

			if (censorBlackList) {
				if (EgInstallInfo.isSuperManager) {
					if (tempcutOffDate != null) {
						ht.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
						ht.put("startDate", tempcutOffDate);
					}
					String query1 = "";
					String query2 = "";
					if (isContains) {
						if (machineSpecific) {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " " + pathQry + " AND ";
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " " + pathQry + " AND ";
							if (isfiltered == 1) {
								query1 = query1 + newRoot + " and " + tempcutoffquery + " and A." + groupSet + ">0 ";
								query2 = query2 + rootPath + " and " + tempcutoffquery_new + "  and A." + groupSet
										+ ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + " and A." + groupSet + ">0 ";
								query2 = query2 + " " + tempcutoffquery_new + "  and A." + groupSet + ">0 ";
							}
						} else {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " AND ";
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " AND ";
							if (isfiltered == 1) {
								query1 = query1 + newRoot + " and " + tempcutoffquery + "  and A." + groupSet + ">0 ";
								query2 = query2 + rootPath + " and " + tempcutoffquery_new + " and A." + groupSet
										+ ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + "  and A." + groupSet + ">0 ";
								query2 = query2 + " " + tempcutoffquery_new + " and A." + groupSet + ">0 ";
							}
						}
					} else {
						if (machineSpecific) {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " " + pathQry + " AND ";
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " " + pathQry + " AND ";
						} else {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " AND ";
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " AND ";
						}
						if (isfiltered == 1) {
							query1 = query1 + newRoot + " and " + tempcutoffquery;
							query2 = query2 + rootPath + " and " + tempcutoffquery_new;
						} else {
							query1 = query1 + " " + tempcutoffquery;
							query2 = query2 + " " + tempcutoffquery_new;
						}
					}
					if (tempObj) {
						query1 += " order by A." + fieldName + " " + order;
						query2 += " order by A." + fieldName + " " + order;
					} else {
						query1 += " order by A." + var.trim() + " desc";
						query2 += " order by A." + var.trim() + " desc";
					}
					ht.put("OracleQuery", query1);
					ht.put("SqlQuery", query2);
				} else if (EgDbInfo.isOraAdapter) {
					String query1 = "";
					if (isContains) {
						if (machineSpecific) {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " " + pathQry + " AND ";
							if (isfiltered == 1) {
								query1 = query1 + oraclehostQry + " and " + tempcutoffquery + " and A." + groupSet
										+ ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + " and A." + groupSet + ">0 ";
							}
						} else {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " AND ";
							if (isfiltered == 1) {
								query1 = query1 + oraclehostQry + " and " + tempcutoffquery + "  and A." + groupSet
										+ ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + "  and A." + groupSet + ">0 ";
							}
						}
					} else {
						if (machineSpecific) {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " " + pathQry + " AND ";
						} else {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " AND ";
						}
						if (isfiltered == 1) {
							query1 = query1 + oraclehostQry + " and " + tempcutoffquery;
						} else {
							query1 = query1 + " " + tempcutoffquery;
						}
					}
					if (tempObj) {
						query = query1 + " order by A." + fieldName + " " + order;
					} else {
						query = query1 + " order by A." + var.trim() + " desc";
					}
				} else {
					String query2 = "";
					if (isContains) {
						if (machineSpecific) {
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " " + pathQry + " AND ";
							if (isfiltered == 1) {
								query2 = query2 + oraclehostQry + " and " + tempcutoffquery_new + "  and A."
										+ groupSet + ">0 ";
							} else {
								query2 = query2 + " " + tempcutoffquery_new + "  and A." + groupSet + ">0 ";
							}
						} else {
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " AND ";
							if (isfiltered == 1) {
								query2 = query2 + oraclehostQry + " and " + tempcutoffquery_new + " and A."
										+ groupSet + ">0 ";
							} else {
								query2 = query2 + " " + tempcutoffquery_new + " and A." + groupSet + ">0 ";
							}
						}
					} else {
						if (machineSpecific) {
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " " + pathQry + " AND ";
						} else {
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " AND ";
						}
						if (isfiltered == 1) {
							query2 = query2 + oraclehostQry + " and " + tempcutoffquery_new;
						} else {
							query2 = query2 + " " + tempcutoffquery_new;
						}
					}
					if (tempObj) {
						query = query2 + " order by A." + fieldName + " " + order;
					} else {
						query = query2 + " order by A." + var.trim() + " desc";
					}
				}
			} else {
				if (EgInstallInfo.isSuperManager) {
					if (tempcutOffDate != null) {
						ht.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
						ht.put("startDate", tempcutOffDate);
					}
					String query1 = query + " A." + operator.trim()
							+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname + " A where ";
					String query2 = query + " A." + operator.trim()
							+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
							+ " A with (NOLOCK) where ";
					if (isContains) {
						if (machineSpecific) {
							if (isfiltered == 1) {
								query1 = query1 + newRoot + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery + " AND A." + groupSet + ">0 ";
								query2 = query2 + rootPath + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery_new + " AND A." + groupSet + ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr + " "
										+ pathQry + " AND A." + groupSet + ">0 ";
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr
										+ " " + pathQry + " AND A." + groupSet + ">0 ";
							}
						} else {
							if (isfiltered == 1) {
								query1 = query1 + newRoot + " AND " + tempcutoffquery + " " + agentNameQry + " "
										+ hoststr + " AND A." + groupSet + ">0 ";
								query2 = query2 + rootPath + " " + agentNameQry + " " + hoststr + " AND "
										+ tempcutoffquery_new + " AND A." + groupSet + ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr
										+ " AND A." + groupSet + ">0 ";
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr
										+ " AND A." + groupSet + ">0 ";
							}
						}
					} else {
						if (machineSpecific) {
							if (isfiltered == 1) {
								query1 = query1 + newRoot + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery;
								query2 = query2 + rootPath + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery_new;
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr + " "
										+ pathQry;
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr
										+ " " + pathQry;
							}
						} else {
							if (isfiltered == 1) {
								query1 = query1 + newRoot + " AND " + tempcutoffquery + " " + agentNameQry + " "
										+ hoststr;
								query2 = query2 + rootPath + " AND " + tempcutoffquery_new + " " + agentNameQry
										+ " " + hoststr;
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr;
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr;
							}
						}
					}
					if (tempObj) {
						query1 += " order by A." + fieldName + " " + order;
						query2 += " order by A." + fieldName + " " + order;
					} else {
						query1 += " order by A." + var.trim() + " desc";
						query2 += " order by A." + var.trim() + " desc";
					}
					ht.put("OracleQuery", query1);
					ht.put("SqlQuery", query2);
				} else if (EgDbInfo.isOraAdapter) {
					String query1 = query + " A." + operator.trim()
							+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname + " A where ";
					if (isContains) {
						if (machineSpecific) {
							if (isfiltered == 1) {
								query1 = query1 + oraclehostQry + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery + " AND A." + groupSet + ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr + " "
										+ pathQry + " AND A." + groupSet + ">0 ";
							}
						} else {
							if (isfiltered == 1) {
								query1 = query1 + oraclehostQry + " AND " + tempcutoffquery + " " + agentNameQry
										+ " " + hoststr + " AND A." + groupSet + ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr
										+ " AND A." + groupSet + ">0 ";
							}
						}
					} else {
						if (machineSpecific) {
							if (isfiltered == 1) {
								query1 = query1 + oraclehostQry + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery;
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr + " "
										+ pathQry;
							}
						} else {
							if (isfiltered == 1) {
								query1 = query1 + oraclehostQry + " AND " + tempcutoffquery + " " + agentNameQry
										+ " " + hoststr;
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr;
							}
						}
					}
					if (tempObj) {
						query = query1 + " order by A." + fieldName + " " + order;
					} else {
						query = query1 + " order by A." + var.trim() + " desc";
					}
				} else {
					String query2 = query + " A." + operator.trim()
							+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
							+ " A with (NOLOCK) where ";
					if (isContains) {
						if (machineSpecific) {
							if (isfiltered == 1) {
								query2 = query2 + oraclehostQry + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery_new + " AND A." + groupSet + ">0 ";
							} else {
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr
										+ " " + pathQry + " AND A." + groupSet + ">0 ";
							}
						} else {
							if (isfiltered == 1) {
								query2 = query2 + oraclehostQry + " " + agentNameQry + " " + hoststr + " AND "
										+ tempcutoffquery_new + " AND A." + groupSet + ">0 ";
							} else {
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr
										+ " AND A." + groupSet + ">0 ";
							}
						}
					} else {
						if (machineSpecific) {
							if (isfiltered == 1) {
								query2 = query2 + oraclehostQry + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery_new;
							} else {
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr
										+ " " + pathQry;
							}
						} else {
							if (isfiltered == 1) {
								query2 = query2 + oraclehostQry + " AND " + tempcutoffquery_new + " " + agentNameQry
										+ " " + hoststr;
							} else {
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr;
							}
						}
					}
					if (tempObj) {
						query = query2 + " order by A." + fieldName + " " + order;
					} else {
						query = query2 + " order by A." + var.trim() + " desc";
					}
				}
			}
			Hashtable hsht = null;
			if (isSimulation) {
				if (EgInstallInfo.isSuperManager) {
					hsht = getSimulationInfosSm(query, tname, targetHost, (Hashtable) ht.clone());
				} else {
					hsht = getSimulationInfos(query, tname, targetHost);
				}
			}

			ResultSet rs1 = null;
			int commit = 0;
			try {
				if (operator.length() != 0 || var.length() != 0) {
					commit = 1;
					getConnection();

					String dynTable = iDbase.getValue("DYN_TABLES", tname);
					if (dynTable != null && dynTable.trim().length() > 0 && dynTable.equalsIgnoreCase("true")) {
						if (EgInstallInfo.isSuperManager) {
							if (ht.size() > 0) {
								EgSMDBHelper smHelperObj = new EgSMDBHelper();
								rs1 = smHelperObj.getResultSet(ht);
							}
						} else {
							rs1 = executeQuery(query);
						}
					}
				}
				if (rs1 != null) {
					Hashtable keyHT = new Hashtable();
					Hashtable keyHTLong = new Hashtable();
					Hashtable dataMap = new Hashtable();
					Hashtable simulationData = new Hashtable();
					Hashtable tempSimulationData = new Hashtable();
					Hashtable keyHT1 = new Hashtable();
					Set key_set = new HashSet();
					HashSet npHashSet;
					// server types already picked for components with several candidate types
					ArrayList assignedTypes = new ArrayList();
					if (operator != null && (operator = operator.trim()).length() > 0) {
						String[] gcolumns = StringUtils.getTokens(operator, ",");
						int pri = 0;
						ArrayList nicks2StopList = new ArrayList();
						if (tname.equalsIgnoreCase("CitraTest") && dynamicExpr != null
								&& dynamicExpr.contains("+total")) {
							dynamicExpr.remove("+total");
						}
						ArrayList hosts = new ArrayList();
						ArrayList keyList1 = new ArrayList();
						if (isSimulation && hsht != null && hsht.containsKey("scriptName")) {
							simulationData = (Hashtable) hsht.get("scriptName");
						}
						ArrayList rList = new ArrayList();
						ArrayList columnsList = new ArrayList();
						try {
							if (rs1 != null) {
								ResultSetMetaData metaData = rs1.getMetaData();
								int columnCount = metaData.getColumnCount();
								for (int i = 1; i <= columnCount; i++) {
									columnsList.add(metaData.getColumnName(i));
								}
							}
						} catch (Exception e) {
						}
						int columnSize = columnsList.size();
						try {
							while (rs1.next()) {
								try {
									String msmt_host = rs1.getString("MSMT_HOST");
									String trgtHost = rs1.getString("TRGT_HOST");
									String PORT_NO = rs1.getString("PORT_NO");
									String INFO = rs1.getString("INFO");
									String MSMT_TIME = rs1.getString("MSMT_TIME");
									String key1 = msmt_host + ":" + trgtHost + ":" + PORT_NO + ":" + INFO;

									// keep only the latest measurement time per row key
									if (keyHTLong.containsKey(key1)) {
										Long refrenceTime = (Long) keyHTLong.get(key1);
										Long statement = getLongvalueFromDataString(MSMT_TIME);
										if (statement > refrenceTime) {
											keyHTLong.put(key1, statement);
											keyHT.put(key1, MSMT_TIME);
										}
									} else {
										keyHTLong.put(key1, getLongvalueFromDataString(MSMT_TIME));
										keyHT.put(key1, MSMT_TIME);
									}

									Hashtable h1 = new Hashtable();
									for (int i = 0; i < columnSize; i++) {
										String columnName = (String) columnsList.get(i);
										String string = rs1.getString(columnName);
										h1.put(columnName.toUpperCase(), string);
									}
									rList.add(h1);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {
								if (rs1 != null) {
									rs1.close();
									rs1 = null;
								}
								if (commit != 0) {
									releaseConnection();
									commit = 0;
								}
							} catch (Exception e) {
								System.out.println("Exception serviceDashboardDAO ResultSet " + e);
							}
						}

						int rListSize = rList.size();
						for (int i = 0; i < rListSize; i++) {
							Hashtable h = (Hashtable) rList.get(i);
							String msmt_host1 = (String) h.get("MSMT_HOST");
							String TRGT_HOST = (String) h.get("TRGT_HOST");
							String PORT_NO = (String) h.get("PORT_NO");
							String INFO_noPlus = (String) h.get("INFO");
							String infoStr = INFO_noPlus;
							if (infoStr.startsWith("+")) {
								infoStr.substring(1);
							}
							if (!hosts.contains(TRGT_HOST)) {
								hosts.add(TRGT_HOST);
							}
							Hashtable tS = null;
							if (isSimulation && hsht != null && hsht.containsKey(TRGT_HOST)
									&& simulationData.containsKey(TRGT_HOST)) {
								if (hosts.size() > 0) {
									if (!TRGT_HOST.equalsIgnoreCase((String) hosts.get(hosts.size() - 1))) {
										tS = (Hashtable) hsht.get(TRGT_HOST);
										keyList1 = (ArrayList) simulationData.get(TRGT_HOST);
									} else {
										tS = (Hashtable) hsht.get(TRGT_HOST);
										keyList1 = (ArrayList) simulationData.get(TRGT_HOST);
									}
								} else {
									tS = (Hashtable) hsht.get(TRGT_HOST);
									keyList1 = (ArrayList) simulationData.get(TRGT_HOST);
								}
							}

							if ((!isIndividualHost || attrBlackList == null || attrBlackList.contains(TRGT_HOST))
									&& (measureNames.contains(INFO_noPlus.toLowerCase()) || dynamicExpr == null
											|| !dynamicExpr.contains(INFO_noPlus.toLowerCase()))
									&& (pri == 0 || agentName.equals(msmt_host1))) {
								String MSMT_TIME = (String) h.get("MSMT_TIME");
								if (((String) keyHT.get(msmt_host1 + ":" + TRGT_HOST + ":" + PORT_NO + ":"
										+ INFO_noPlus)).equals(MSMT_TIME)) {
									for (int k = 0; k < gcolumns.length; k++) {
										String colName = gcolumns[k];
										String values = (String) h.get(colName.toUpperCase());
										String nick2 = TRGT_HOST;
										String componentKey = nick2;
										String serverTypeName = "";
										boolean portRelevant = false;
										if (tname != null) {
											portRelevant = specInfo.isPortRelevantForTest(tname);
										}
										List astList = discInfo.getServerTypesForComponent(nick2);
										List relevantServerTypes = new LinkedList();
										if (astList != null && astList.size() > 1) {
											for (int l = 0; l < astList.size(); l++) {
												String nick = (String) astList.get(l);
												if (nick != null && nick.trim().length() > 0
														&& specInfo.isTestRelevantForServer(nick, tname)) {
													relevantServerTypes.add(nick);
												}
											}
										} else if (astList != null && astList.size() > 0) {
											relevantServerTypes.add((String) astList.get(0));
										}

										if (relevantServerTypes != null && relevantServerTypes.size() > 1) {
											if (portRelevant) {
												serverTypeName = discInfo
														.getServerTypesForComponentNamePort(TRGT_HOST + ":" + PORT_NO);
												if (relevantServerTypes != null && relevantServerTypes.size() > 0
														&& !relevantServerTypes.contains(serverTypeName)) {
													serverTypeName = (String) relevantServerTypes.get(0);
												}
											} else {
												serverTypeName = discInfo
														.getServerTypesForComponentNamePort(TRGT_HOST + ":" + PORT_NO);
												if (relevantServerTypes != null && relevantServerTypes.size() > 0 && serverTypeName != null
														&& serverTypeName.trim().length() > 0
														&& !relevantServerTypes.contains(serverTypeName)) {
													serverTypeName = (String) relevantServerTypes.get(0);
												}

												if (serverTypeName == null || serverTypeName.trim().length() == 0) {
													if (assignedTypes.size() == 0) {
														serverTypeName = (String) relevantServerTypes.get(0);
														assignedTypes.add(serverTypeName);
													} else {
														for (int l = 0; l < relevantServerTypes.size(); l++) {
															String isR = (String) relevantServerTypes.get(l);
															if (!assignedTypes.contains(isR)) {
																serverTypeName = isR;
																assignedTypes.add(isR);
															}
														}

														if (serverTypeName == null
																|| serverTypeName.trim().length() == 0) {
															serverTypeName = (String) relevantServerTypes.get(0);
														}
													}
												}
											}
										} else if (relevantServerTypes != null && relevantServerTypes.size() == 1) {
											serverTypeName = (String) relevantServerTypes.get(0);
										}

										boolean shouldCheck = false;
										if (tname != null) {
											shouldCheck = specInfo.isTestRelevantForServer(serverTypeName, tname);
										}

										if (!portRelevant) {
											componentKey = TRGT_HOST;
										}

										if (specInfo.isPortRelevantForTest(tname)) {
											componentKey = componentKey + ":" + PORT_NO;
										}

										if (serverTypeName.equals("Oracle_server") && !INFO_noPlus.startsWith("+")) {
											String aaa = INFO_noPlus.substring(0, INFO_noPlus.indexOf("+"));
											if (aaa != null && aaa.trim().length() > 0) {
												componentKey = componentKey + ":" + aaa;
											}
										}

										String dataTimeString = "";
										try {
											if (MSMT_TIME.indexOf(".") > 0)
												MSMT_TIME = MSMT_TIME.substring(0, MSMT_TIME.indexOf("."));
											dataTimeString = sdfs1.format(sdfs.parse(MSMT_TIME));
										} catch (Exception e) {
											System.out.println("Exception in parsing date ---->" + e.toString());
										}

										boolean isTimeOut = _mDao.isTimeOut(dataTimeString, tname + "#" + msmt_host1,
												componentKey, serverTypeName);
										if (!shouldCheck || isTimeOut) {
											if (componentTests != null && (componentTests.equalsIgnoreCase("yes")
													|| componentTests.equalsIgnoreCase("true"))) {
												continue;
											}
											values = "-5";
										}

										if (k == 0) {
											String layerForTest = info1.getLayerForTest(tname);
											if (serverType != null && serverType.trim().length() > 0
													&& serverType.indexOf(",") > 0) {
												log_component = discInfo
														.getServerTypesForComponentNamePort(TRGT_HOST + ":" + PORT_NO);
											}
											if (log_component == null || log_component.trim().length() == 0) {
												List sys_lst = discInfo.getServerTypesForNick(TRGT_HOST);
												if (sys_lst != null && sys_lst.size() > 0) {
													log_component = (String) sys_lst.get(0);
												}
											}

											String k1 = TRGT_HOST + ":" + PORT_NO + ":" + log_component + ":"
													+ layerForTest + ":" + INFO_noPlus + ":" + tname + ":"
													+ msmt_host1;
											if (agentName == null) {
												agentName = msmt_host1;
												result.put("extAgent", agentName);
												pri = 1;
											}
											String key_state_check = "NULL" + key5 + log_component + key5
													+ TRGT_HOST + ":" + PORT_NO + key5 + layerForTest + key5 + tname
													+ key5 + msmt_host1 + key5 + INFO_noPlus;

											ArrayList compList = new ArrayList();
											if (isSimulation) {
												String componentnamefortotalas = TRGT_HOST + ":" + PORT_NO + ":"
														+ log_component + ":" + layerForTest + ":+Total:" + tname
														+ ":" + msmt_host1;

												if (!nicks2StopList.contains(componentnamefortotalas)) {
													compList.add(INFO_noPlus);
													compList.add(componentnamefortotalas);
													nicks2StopList.add(componentnamefortotalas);
												}
											} else {
												compList.add(INFO_noPlus);
												compList.add(k1);
											}

											if (!tempObj) {
												String componentState = "GOOD";
												if (mapNodes != null && mapNodes.containsKey(key_state_check)) {
													componentState = (String) mapNodes.get(key_state_check);
												}

												if (componentState == null || componentState.trim().length() == 0) {
													componentState = "GOOD";
												}

												if (componentState.equals("HIGH")) {
													compList.add("HIGH");
													highGroup.add(compList);
												} else if (componentState.equals("INTERMEDIATE")) {
													compList.add("MAJOR");
													importantGroup.add(compList);
												} else if (componentState.equals("LOW")) {
													compList.add("MINOR");
													interGroup.add(compList);
												} else if (componentState.equals("UNKNOWN")) {
													compList.add("UNKNOWN");
													unknownGroup.add(compList);
												} else {
													compList.add("GOOD");
													greenGroup.add(compList);
												}
											} else if (compList.size() > 0) {
												data1.add(compList);
											}
										}

										String tempTname = TRGT_HOST + ":" + PORT_NO + ":" + tname + ":" + colName;
										if (componentTests != null && (componentTests.equalsIgnoreCase("yes")
												|| componentTests.equalsIgnoreCase("true"))) {
											tempTname = msmt_host1 + "||" + TRGT_HOST + ":" + PORT_NO + ":" + tname
													+ ":" + colName + ":" + INFO_noPlus;
										}

										if (isSimulation) {
											ArrayList trgt = new ArrayList();
											String key = TRGT_HOST + ":" + msmt_host1 + ":" + tname + ":" + colName;
											String infoKey = TRGT_HOST + ":" + msmt_host1 + ":" + tname + ":INFO";
											String infoSucceedKey = TRGT_HOST + ":" + msmt_host1 + ":" + tname
													+ ":INFO:SUCCEED";
											String ScripTypeKey = TRGT_HOST + ":" + msmt_host1 + ":" + tname
													+ ":SCRIPT:NAMELIST";
											if (tS != null && keyList1.size() > 0) {
												tempSimulationData.put(ScripTypeKey, keyList1);

												for (int scriptLength = 0; scriptLength < keyList1
														.size(); scriptLength++) {

													String scriptType = (String) keyList1.get(scriptLength);

													String scriptinfoKey = TRGT_HOST + ":" + msmt_host1 + ":" + tname
															+ ":" + scriptType + ":SCRIPT:INFO";

													String scriptInfoSucceedKey = TRGT_HOST + ":" + msmt_host1 + ":"
															+ tname + ":" + scriptType + ":SCRIPT:INFO:SUCCEED";

													ArrayList scriptinfoList = null;
													if (tS.containsKey(scriptType)) {
														scriptinfoList = (ArrayList) tS.get(scriptType);
													}

													if (scriptinfoList != null && scriptinfoList.size() > 0
															&& scriptinfoList.contains(INFO_noPlus)) {

														if (INFO_noPlus != null && INFO_noPlus.indexOf("Total") != -1) {
															String scriptTotalKey = TRGT_HOST + ":" + msmt_host1 + ":"
																	+ tname + ":" + colName + ":" + scriptType
																	+ ":SCRIPT:TOTAL";
															if (!values.equals("-5") && !values.equals("-5.0000")) {
																tempSimulationData.put(scriptTotalKey, values);
															}
														}

														if (colName.equalsIgnoreCase("AVAILABILITY")
																&& !INFO_noPlus.endsWith("Total")
																&& (values.equals("100") || values.equals("100.0000"))) {
															if (tempSimulationData.containsKey(scriptInfoSucceedKey)) {
																((HashSet) tempSimulationData.get(scriptInfoSucceedKey))
																		.add(INFO_noPlus);
															} else {
																npHashSet = new HashSet();
																npHashSet.add(INFO_noPlus);
																tempSimulationData.put(scriptInfoSucceedKey, npHashSet);
															}
														}
													}

													if (scriptinfoList != null && scriptinfoList.size() > 0) {
														tempSimulationData.put(scriptinfoKey, scriptinfoList);
													}
												}
											} else {
												if (tempSimulationData.containsKey(infoKey)) {
													((HashSet) tempSimulationData.get(infoKey)).add(INFO_noPlus);
												} else {
													npHashSet = new HashSet();
													npHashSet.add(INFO_noPlus);
													tempSimulationData.put(infoKey, npHashSet);
												}

												if (colName.equalsIgnoreCase("AVAILABILITY")
														&& !INFO_noPlus.endsWith("Total")
														&& (values.equals("100") || values.equals("100.0000"))) {
													if (tempSimulationData.containsKey(infoSucceedKey)) {
														((HashSet) tempSimulationData.get(infoSucceedKey))
																.add(INFO_noPlus);
													} else {
														npHashSet = new HashSet();
														npHashSet.add(INFO_noPlus);
														tempSimulationData.put(infoSucceedKey, npHashSet);
													}
												}

												if (INFO_noPlus != null && INFO_noPlus.indexOf("Total") != -1) {
													String totalKey = TRGT_HOST + ":" + msmt_host1 + ":" + tname
															+ ":" + colName + ":TOTAL";
													if (!values.equals("-5") && !values.equals("-5.0000")) {
														tempSimulationData.put(totalKey, values);
													}
												} else if (tempSimulationData.size() != 0
														&& (tempSimulationData.size() <= 0
																|| tempSimulationData.containsKey(key))) {
													if (tempSimulationData.size() > 0) {
														if (tempSimulationData.containsKey(key)) {
															trgt = (ArrayList) tempSimulationData.get(key);
														}
														if (!values.equals("-5") && !values.equals("-5.0000")) {
															trgt.add(values);
															keyHT1.put(key + ":" + MonitorUtility.formatDbValue(values),
																	INFO_noPlus);
														} else if (values.equals("-5") || values.equals("-5.0000")) {
															trgt.add("-");
														}
													}
												} else {
													if (!values.equals("-5") && !values.equals("-5.0000")) {
														trgt.add(values);
														keyHT1.put(key + ":" + MonitorUtility.formatDbValue(values),
																INFO_noPlus);
													} else if (values.equals("-5") || values.equals("-5.0000")) {
														trgt.add("-");
													}
													tempSimulationData.put(key, trgt);
												}
											}
										} else if (dataMap.size() == 0) {
											ArrayList columnValueList = new ArrayList();
											HashSet infoSet = new HashSet();
											if (!values.equals("-5") && !values.equals("-5.0000")) {
												columnValueList.add(values);
												infoSet.add(INFO_noPlus);
												dataMap.put(tempTname, columnValueList);
												dataMap.put(tempTname + ":INFO", infoSet);
												key_set.add(tempTname);
											} else if (values.equals("-5") || values.equals("-5.0000")) {
												columnValueList.add("-");
												infoSet.add(INFO_noPlus);
												dataMap.put(tempTname, columnValueList);
												dataMap.put(tempTname + ":INFO", infoSet);
												key_set.add(tempTname);
											}
										} else if (dataMap.size() > 0) {
											if (dataMap.containsKey(tempTname)) {
												ArrayList valList = (ArrayList) dataMap.get(new String(tempTname));
												HashSet obj = (HashSet) dataMap.get(new String(tempTname + ":INFO"));
												if (!values.equals("-5") && !values.equals("-5.0000")) {
													valList.add(values);
													obj.add(INFO_noPlus);
													dataMap.put(tempTname, valList);
													dataMap.put(tempTname + ":INFO", obj);
													key_set.add(tempTname);
												} else if (values.equals("-5") || values.equals("-5.0000")) {
													valList.add("-");
													obj.add(INFO_noPlus);
													dataMap.put(tempTname, valList);
													dataMap.put(tempTname + ":INFO", obj);
													key_set.add(tempTname);
												}
											} else {
												ArrayList valList = new ArrayList();
												HashSet obj = new HashSet();
												if (!values.equals("-5") && !values.equals("-5.0000")) {
													valList.add(values);
													obj.add(INFO_noPlus);
													dataMap.put(tempTname, valList);
													dataMap.put(tempTname + ":INFO", obj);
													key_set.add(tempTname);
												} else if (values.equals("-5") || values.equals("-5.0000")) {
													valList.add("-");
													obj.add(INFO_noPlus);
													dataMap.put(tempTname, valList);
													dataMap.put(tempTname + ":INFO", obj);
													key_set.add(tempTname);
												}
											}
										}
									}
								}
							}
						}
						if (hosts.size() > 0) {
							tempSimulationData.put("componentNameList", hosts);
						}
					}

					if (!tempObj) {
						if ((highGroup != null) && (highGroup.size() > 0)) {
							highGroup = new EgSorter(highGroup, 3).sort(1, "String", "asc");
						}
						if ((importantGroup != null) && (importantGroup.size() > 0)) {
							importantGroup = new EgSorter(importantGroup, 3).sort(1, "String", "asc");
						}
						if ((interGroup != null) && (interGroup.size() > 0)) {
							interGroup = new EgSorter(interGroup, 3).sort(1, "String", "asc");
						}
						if ((unknownGroup != null) && (unknownGroup.size() > 0)) {
							unknownGroup = new EgSorter(unknownGroup, 3).sort(1, "String", "asc");
						}
						if ((greenGroup != null) && (greenGroup.size() > 0)) {
							greenGroup = new EgSorter(greenGroup, 3).sort(1, "String", "asc");
						}
						finalData.add(highGroup);
						finalData.add(importantGroup);
						finalData.add(interGroup);
						finalData.add(unknownGroup);
						finalData.add(greenGroup);
					} else {
						finalData.add(data1);
					}
					if (!isSimulation) {
						String trimmedOperator;
						if (dataMap != null && dataMap.size() == 0 && operator != null
								&& (trimmedOperator = operator.trim()).length() > 0) {
							ArrayList valList = new ArrayList();
							HashSet obj = new HashSet();
							String[] gcolumns = StringUtils.getTokens(trimmedOperator, ",");
							for (int k = 0; k < gcolumns.length; k++) {
								String columnName = gcolumns[k];
								StringUtils.getTokens(hostFilter, ",");
								for (int l = 0; l < extHosts.size(); l++) {
									String extHost = (String) extHosts.get(l);
									String emptyKey = extHost + ":" + tname + ":" + columnName;
									dataMap.put(emptyKey, valList);
									dataMap.put(emptyKey + ":INFO", obj);
									key_set.add(emptyKey);
								}
							}
						}

						ArrayList dataKeys = new ArrayList();
						if ((key_set != null) && (key_set.size() > 0)) {
							dataKeys.addAll(key_set);
						}
					}

					if (isSimulation) {
						ArrayList trgt = null;
						if (tempSimulationData.containsKey("componentNameList")) {
							trgt = (ArrayList) tempSimulationData.get("componentNameList");
						}
						tempSimulationData.keys();
						if ((trgt != null) && (trgt.size() > 0)) {
							for (int i = 0; i < trgt.size(); i++) {
								Enumeration keys1 = tempSimulationData.keys();
								Hashtable hsht1 = new Hashtable();
								String hostNickPrefix1 = (String) trgt.get(i);
								while (keys1.hasMoreElements()) {
									String key1 = (String) keys1.nextElement();

									if (key1.startsWith(hostNickPrefix1)) {
										if (key1.endsWith(":SCRIPT:INFO")) {
											ArrayList scriptinfoList = (ArrayList) tempSimulationData.get(key1);
											hsht1.put(key1, scriptinfoList);
										} else if (key1.endsWith(":SCRIPT:NAMELIST")) {
											ArrayList scriptinfoList = (ArrayList) tempSimulationData.get(key1);
											hsht1.put(key1, scriptinfoList);
										} else if (key1.endsWith(":SCRIPT:INFO:SUCCEED")) {
											npHashSet = (HashSet) tempSimulationData.get(key1);
											hsht1.put(key1, npHashSet);
										} else if (key1.endsWith(":SCRIPT:TOTAL")) {
											String strvalues = (String) tempSimulationData.get(key1);
											hsht1.put(key1, strvalues);
										} else if (key1.endsWith(":INFO")) {
											npHashSet = (HashSet) tempSimulationData.get(key1);
											hsht1.put(key1, npHashSet);
										} else if (key1.endsWith(":INFO:SUCCEED")) {
											npHashSet = (HashSet) tempSimulationData.get(key1);
											hsht1.put(key1, npHashSet);
										} else if (key1.endsWith(":TOTAL")) {
											String strvalues = (String) tempSimulationData.get(key1);
											hsht1.put(key1, strvalues);
										}
										valueSimulationRows.put(hostNickPrefix1, hsht1);
									}
								}
							}
						}
					} else {
						Enumeration keys_en = dataMap.keys();
						while (keys_en.hasMoreElements()) {
							double ct1 = 0.0D;
							double msb1 = -1.0D;
							double msb2 = -1.0D;
							int count = 0;
							String mmm = "";
							String st11 = (String) keys_en.nextElement();
							if ((st11 != null) && (st11.endsWith(":INFO"))) {
								continue;
							}
							ArrayList value_len = (ArrayList) dataMap.get(st11);
							HashSet info_len = (HashSet) dataMap.get(st11 + ":INFO");
							if (info_len == null) {
								info_len = new HashSet();
							}

							String name = "";
							if ((st11 != null) && (st11.indexOf("||") > 0)) {
								name = st11.substring(0, st11.indexOf("||"));
								st11 = st11.substring(st11.indexOf("||") + "||".length());
							}
							String[] st_token = StringUtils.getTokens(st11, ":");
							String token_02 = st_token[0];
							String token_04 = name + "||" + token_02;
							String token_01 = st_token[1];
							String token_03 = st_token[2];
							String fr;
							try {
								fr = st_token[3];
							} catch (Exception e) {
								fr = null;
							}

							if (st_token.length == 5) {
								token_02 = st_token[0] + ":" + st_token[1];
								token_04 = name + "||" + token_02;
								token_01 = st_token[2];
								token_03 = st_token[3];

								try {
									fr = st_token[4];
								} catch (Exception e) {
									fr = null;
								}
							}
							if ((token_01 != null) && (token_03 != null)) {
								String inf = (String) htStringForUnit.get((token_01 + ":" + token_03).toLowerCase());

								if ((inf != null) && (inf.length() > 0)) {
									mmm = egMonitorTables.getUnitForMeasure(token_01,
											dbInfo.getMeasureForColumn(token_01, token_03, false));
									if (inf.equals("Sum")) {
										hoststring = "Number";
									} else if ((inf.equals("Average")) || (inf.equals("Avg"))) {
										hoststring = "%";
									} else if (inf.equals("Max")) {
										hoststring = "Max";
									} else if (inf.equals("Min")) {
										hoststring = "Min";
									}
								} else {
									hoststring = egMonitorTables.getUnitForMeasure(token_01,
											dbInfo.getMeasureForColumn(token_01, token_03, false));
									mmm = hoststring;
								}
							}

							if ((value_len != null) && (value_len.size() > 0)) {
								for (int y = 0; y < value_len.size(); y++) {
									String st111 = (String) value_len.get(y);

									try {
										if (st111 != null && !(st111.trim().equals("-"))
												&& Double.parseDouble(st111) >= 0) {
											double val_len = Double.parseDouble(st111);

											ct1 = ct1 + val_len;

											if (msb1 == -1.0D) {
												msb1 = val_len;
											}
											if (msb1 < val_len) {
												msb1 = val_len;
											}

											if (msb2 == -1.0D) {
												msb2 = val_len;
											}
											if (msb2 > val_len) {
												msb2 = val_len;
											}
											count++;
										}
									} catch (Exception pk) {
										System.out.println("Exception occured in TreeDashboardDAO " + pk);
									}
								}

								String upto;
								if ((ct1 > 0) && (count > 0)) {
									if (hoststring.equalsIgnoreCase("%")) {
										upto = EgDbInfo.formatValue(ct1 / count);
									} else if (hoststring.equalsIgnoreCase("Max")) {
										upto = EgDbInfo.formatValue(msb1);
									} else if (hoststring.equalsIgnoreCase("Min")) {
										upto = EgDbInfo.formatValue(msb2);
									} else if (hoststring.equalsIgnoreCase("Number")) {
										upto = EgDbInfo.formatValue(ct1);
									} else {
										upto = EgDbInfo.formatValue(ct1 / count);
									}
								} else if ((ct1 == 0) && (count > 0)) {
									upto = "0.0";
								} else {
									upto = "-";
								}
								if (upto != null && !upto.equals("0.0") && upto.trim().length() > 0
										&& !upto.startsWith("-")) {
									if (mmm.equalsIgnoreCase("MB")) {
										try {
											upto = EgDbInfo.formatValue(Double.parseDouble(upto) / 1024.0);
										} catch (Exception pp) {
										}
									}
								} else if (!upto.equals("0.0")) {
									upto = "-";
								}

								if (fr != null) {
									data.put(token_04 + "^" + token_01 + ":" + token_03 + ":" + fr, upto);
								} else {
									data.put(token_02 + "^" + token_01 + ":" + token_03, upto);
								}

								if ((data != null)
										&& (data.containsKey(token_02 + "^" + token_01 + ":" + token_03 + ":INFO"))) {
									HashSet hb = (HashSet) data.get(token_02 + "^" + token_01 + ":" + token_03 + ":INFO");

									if (hb != null) {
										hb.add(fr);
										data.put(token_02 + "^" + token_01 + ":" + token_03 + ":INFO", hb);
									}
								} else {
									data.put(token_02 + "^" + token_01 + ":" + token_03 + ":INFO", info_len);
								}

								if ((data != null) && (data.containsKey(token_02 + ":" + fr + ":" + "msmt_host"))) {
									HashSet obj2 = (HashSet) data.get(token_02 + ":" + fr + ":" + "msmt_host");
									if (obj2 != null) {
										obj2.add(name);
										data.put(token_02 + ":" + fr + ":" + "msmt_host", obj2);
									}
								} else {
									HashSet obj2 = new HashSet();
									obj2.add(name);
									data.put(token_02 + ":" + fr + ":" + "msmt_host", obj2);
								}
							} else {
								if (fr != null) {
									data.put(token_04 + "^" + token_01 + ":" + token_03 + ":" + fr, "-");
								} else {
									data.put(token_02 + "^" + token_01 + ":" + token_03, "-");
								}
								if ((data != null)
										&& (data.containsKey(token_02 + "^" + token_01 + ":" + token_03 + ":INFO"))) {
									HashSet hb = (HashSet) data.get(token_02 + "^" + token_01 + ":" + token_03 + ":INFO");

									if (hb != null) {
										hb.add(fr);
										data.put(token_02 + "^" + token_01 + ":" + token_03 + ":INFO", hb);
									}
								} else {
									data.put(token_02 + "^" + token_01 + ":" + token_03 + ":INFO", info_len);
								}
							}
						}
					}
				}
				if (rs1 != null) {
					rs1.close();
					rs1 = null;
				}
			} catch (Exception e) {
				System.out.println("Exception serviceDashboardDAO " + e);
				try {
					if (rs1 != null) {
						rs1.close();
					}
					if (commit != 0) {
						releaseConnection();
					}
				} catch (Exception e1) {
					System.out.println("Exception serviceDashboardDAO ResultSet " + e1);
				}
			} finally {
				if (commit != 0) {
					releaseConnection();
				}
			}
		}
		if (isSimulation) {
			result.put("dataCitra", valueSimulationRows);
		} else {
			result.put("data", data);
		}
		result.put("sortedData", finalData);
		return result;
	}

	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private static boolean isColumnName(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_') {
				return false;
			}
		}
		return true;
	}

	// Method to fetch data for external descriptors.
	public Hashtable getTestMeasureDataforExternal(ArrayList components, ArrayList tests, boolean timeoutcheck,
			String descriptorType, String environment, String host) {
		Hashtable hashResult = new Hashtable();
		String componentString = "";
		String componentNames = "";
		String trgtHost = "";
		String portNum = "";
		String msmtHost = "";
		String info = "";
		String msmtTime = "";
		String quaries = "";
		String OQuaries = "";
		String aggregation = "";
		String type = "";
		String testQuaries = "";
		String systemPathQuery = "";
		String hostStr = "";
		ArrayList hosts = new ArrayList();
		String NewhostStr = "";

		String tmp[] = StringUtils.getTokens(environment, ",");
		if ((tmp != null) && (tmp.length > 0)) {
			for (int k = 0; k < tmp.length; k++) {
				hosts.add(tmp[k]);
			}
		}
		if ((hosts != null) && (hosts.size() > 0)) {
			StringBuffer test = new StringBuffer();
			for (int k = 0; k < hosts.size(); k++) {
				String hostName = (String) hosts.get(k);
				test.append("'");
				// quotes are doubled so the host stays a single SQL literal
				test.append(hostName.replace("'", "''"));
				test.append("',");
			}

			NewhostStr = test.toString();
			if (NewhostStr.endsWith(",")) {
				NewhostStr = NewhostStr.substring(0, NewhostStr.lastIndexOf(","));
			}
		}
		if ((hosts != null) && (hosts.size() == 1)) {
			hostStr = " and A.msmt_host =" + "'" + environment.replace("'", "''") + "'";
		} else {
			hostStr = " and A.msmt_host in (" + NewhostStr + ")";
		}

		EgDiscInfo discInfo = new EgDiscInfo("manager");
		EgDbInfo dbInfo = new EgDbInfo("manager");
		EgSpecsInfo specInfo = new EgSpecsInfo("manager");

		MeasuresDAO measurDAO = MonitorDAOFactory.getInstance().getMeasuresDAO();
		EgTablesInfo tableinfo = new EgTablesInfo("manager");
		String testDateView = "eg_ui.ini";
		String path = EgInstallInfo.getInstallDir() + "/manager/config/";
		IniFile DashboardIni = new IniFile(path + "eg_dashboardConfig.ini");
		IniFile ui_ini = new IniFile(path + testDateView);

		String tempvalues = "";

		String testDate = "TREE_SYSTEM_INFO";
		String measureOf = "TREE_APPLICATION_MEASURE_CHECK";
		if (timeoutcheck) {
			testDate = "COMPARISON_SYSTEM_INFO";
			measureOf = "COMPARISON_APPLICATION_MEASURE_CHECK";
		}
		String envquery = "";
		if (host == null) {
			host = "all";
		}
		if ((host != null) && (!host.equalsIgnoreCase("all"))) {
			envquery = " AND A.MSMT_HOST=" + "'" + host.replace("'", "''") + "' ";
		}

		ArrayList external = new ArrayList();
		ArrayList componentsList = new ArrayList();
		String descEx = DashboardIni.getValue("TREE_SYSTEM_SETTINGS", "EXCLUDED_DESCRIPTORS");
		String excludeParam = DashboardIni.getValue("TREE_External_Descriptors_view", descriptorType);
		StringBuffer excDesc = new StringBuffer();
		ArrayList<String> externalCompsArrayList = new ArrayList<String>();
		if ((descEx != null) && (descEx.length() > 0)) {
			StringTokenizer st = new StringTokenizer(descEx, ",");
			while (st.hasMoreTokens()) {
				String t = st.nextToken();
				if ((t != null) && (t.trim().length() > 0)) {
					String tmp1 = t.trim();
					if (tmp1.startsWith("+")) {
						external.add(tmp1.toLowerCase());
						excDesc.append(",'" + tmp1 + "'");
					} else {
						external.add("+" + tmp1.toLowerCase());
						excDesc.append(",'+" + tmp1 + "'");
						externalCompsArrayList.add(tmp1);
					}
				}
			}
		}
		String OracleTestdate = "";
		String sqlTestDate = "";
		String testTempDate = DashboardIni.getValue("ListComponentView_cut_off", "cut_off");
		if ((testTempDate == null) || (testTempDate.trim().length() == 0)) {
			testTempDate = "10";
		}
		int minute;
		String dateString = null;

		try {
			minute = Integer.parseInt(testTempDate);

			if (EgInstallInfo.isSuperManager) {
				minute = minute * 3;
			}

			Date currentDate = Datehandler.egetRealDate();

			String time = dateFormat.format(currentDate);

			Date artime = dateFormat.parse(time);
			artime.setTime(artime.getTime() - (minute * 60 * 1000));
			dateString = dateFormat.format(artime);
			OracleTestdate = " A.msmt_time >= TO_DATE('" + dateString + "','mm/dd/yyyy hh24:mi:ss') ";
			sqlTestDate = " A.msmt_time >= convert(datetime, '" + dateString + "', 101) ";

		} catch (Exception e) {
			System.err.println("invalid date Format");
		}

		String aString = null;
		if (excDesc != null) {
			aString = excDesc.toString();
		}
		if ((aString != null) && (aString.trim().length() > 0) && (aString.startsWith(","))) {
			aString = aString.substring(1);
		}
		if ((aString == null) || (aString.trim().length() == 0)) {
			String dafaultStr = "'+_Total','+Summary','+Total','+_BACKGROUND','+All'";
			external.add("+_total");
			external.add("+summary");
			external.add("+total");
			external.add("+_background");
			external.add("+all");
		}

		String decDef[] = DashboardIni.getVariables(testDate);
		String reqDes = "";
		boolean del = false;
		Set<String> mgrIdsSet = new TreeSet<String>();
		if (components != null) {

			StringBuffer test = new StringBuffer();
			for (int k = 0; k < components.size(); k++) {
				String componentName = (String) components.get(k);
				test.append("'");
				if (componentName.indexOf(":") > -1) {
					componentName = componentName.substring(0, componentName.indexOf(":"));
				}
				test.append(componentName);
				test.append("',");
				if (EgInstallInfo.isSuperManager) {
					ArrayList<String> tempmgridsarry = EgElementInfo.getInstance().getManagerIDs("component",
							componentName);
					if ((tempmgridsarry != null) && (!tempmgridsarry.isEmpty())) {
						mgrIdsSet.addAll(tempmgridsarry);
					}
				}
				componentsList.add(componentName);
			}

			componentString = test.toString();

			if (componentString.endsWith(",")) {
				componentString = componentString.substring(0, componentString.lastIndexOf(","));
			}
		}
		Hashtable rowCols = new Hashtable();
		Hashtable gropbytab = new Hashtable();
		String measureName = null;
		if (tests != null) {
			for (int k = 0; k < tests.size(); k++) {

				String portDetTokens[] = StringUtils.getTokens((String) tests.get(k), ":");

				if (portDetTokens != null) {

					String col = "";
					String Tabname = portDetTokens[0];
					measureName = portDetTokens[1];
					if (portDetTokens.length == 4) {
						String AggType = portDetTokens[3];

						String colName = dbInfo.getColumnForMeasure(Tabname, measureName);

						String value = Tabname + ":" + colName;
						if (AggType != null) {
							rowCols.put(value.toLowerCase(), AggType);
						}
					}

					else {
						String value = Tabname + ":" + measureName;
						rowCols.put(value, "");// measure aggregation type
					}

					if ((gropbytab != null) && gropbytab.containsKey(Tabname)) {
						ArrayList al = (ArrayList) gropbytab.get(Tabname);
						al.add(measureName);
						gropbytab.put(Tabname, al);
					} else {
						ArrayList al = new ArrayList();
						al.add(measureName);
						gropbytab.put(Tabname, al);
					}
				}
			}
		}

		Enumeration enumeration = gropbytab.keys();
		while (enumeration.hasMoreElements()) {

			String col = "";
			String qual = "SELECT ";
			String key = (String) enumeration.nextElement();

			String tableDefualtTestime = OracleTestdate;
			String sqltableDefualtTime = sqlTestDate;
			String date = dateString;
			String tableDefualtcutofTime = DashboardIni.getValue("ListComponentView_cut_off", key);

			if ((tableDefualtcutofTime != null) && (tableDefualtcutofTime.trim().length() > 0)) {
				try {
					minute = Integer.parseInt(tableDefualtcutofTime);
					if (EgInstallInfo.isSuperManager) {
						minute = minute * 3;
					}

					Date currentDate = Datehandler.egetRealDate();

					String time = dateFormat.format(currentDate);

					Date artime = dateFormat.parse(time);
					artime.setTime(artime.getTime() - (minute * 60 * 1000));
					String tableDate = dateFormat.format(artime);
					tableDefualtTestime = " A.msmt_time >= TO_DATE('" + tableDate + "','mm/dd/yyyy hh24:mi:ss') ";
					sqltableDefualtTime = " A.msmt_time >= convert(datetime, '" + tableDate + "', 101) ";
					date = tableDate;

				} catch (Exception e) {
					System.err.println("invalid date Format");

				}
			}
			if (key.indexOf("est") == -1) {
				continue;
			}

			ArrayList compArr = new ArrayList();
			ArrayList al = (ArrayList) gropbytab.get(key);

			if ((al != null) && (al.size() > 0)) {
				for (int i = 0; i < al.size(); i++) {
					aggregation = (String) al.get(i);
					aggregation = aggregation.toUpperCase();
					if ((aggregation != null) && (!aggregation.equals(""))) {
						if (col.length() == 0) {

							col = aggregation;
						} else {
							col = col + "," + aggregation;
						}
					}
				}
			}
			for (int ind = 0; ind < decDef.length; ind++) {
				String varKey = decDef[ind];
				if ((key == null) || !key.equals(varKey)) {
					del = false;
					continue;
				}
				del = true;
				reqDes = DashboardIni.getValue(testDate, varKey);
				if (reqDes != null) {
					reqDes = reqDes.toLowerCase();
					compArr.add("+" + reqDes.toLowerCase());
				}
				break;
			}

			tempvalues = DashboardIni.getValue(measureOf, key);
			String newcol = "";

			int istarr = 0;
			if ((tempvalues != null) && (tempvalues.trim().length() > 0)) {
				newcol = dbInfo.getColumnForMeasure(key, tempvalues);
				if ((newcol == null) || (newcol.trim().length() == 0)) {
					newcol = tempvalues;
				}
				istarr = 1;
			}
			Hashtable paramsTable = new Hashtable();
			if (del) {
				if (EgInstallInfo.isSuperManager) {

					String OTestdate = "";
					String STestdate = "";
					if (istarr == 1) {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + "  " + hostStr
									+ " and " + tableDefualtTestime + " and A." + newcol + ">0 order by A." + col.trim()
									+ " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery + "  "
									+ hostStr + " and " + sqltableDefualtTime + " and A." + newcol + ">0 order by A."
									+ aggregation.trim() + " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + " and "
									+ tableDefualtTestime + " and A." + newcol + ">0 order by A." + col.trim() + " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery
									+ " and " + sqltableDefualtTime + " and A." + newcol + ">0 order by A."
									+ aggregation.trim() + " desc";
						}

						if (date != null) {
							paramsTable.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							paramsTable.put("startDate", date);
						}
						paramsTable.put("OracleQuery", quaries);
						paramsTable.put("SqlQuery", OQuaries);
						paramsTable.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
						int dateColIndx[] = { 5 };
						paramsTable.put("dateColumnIndex", dateColIndx);
					} else {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {

							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + "  " + hostStr
									+ " and " + tableDefualtTestime + " order by A." + col.trim() + " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery + "  "
									+ hostStr + " and " + sqltableDefualtTime + " order by A." + aggregation.trim()
									+ " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + " and "
									+ tableDefualtTestime + " order by A." + col.trim() + " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery
									+ " and " + sqltableDefualtTime + " order by A." + aggregation.trim() + " desc";
						}
						if (date != null) {
							paramsTable.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							paramsTable.put("startDate", date);
						}
						paramsTable.put("OracleQuery", quaries);
						paramsTable.put("SqlQuery", OQuaries);
						paramsTable.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
						int dateColIndx[] = { 5 };
						paramsTable.put("dateColumnIndex", dateColIndx);
					}

				}

				else if (EgDbInfo.isOraAdapter) {

					if (istarr == 1) {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + "  " + hostStr
									+ " and " + tableDefualtTestime + " and A." + newcol + ">0 order by A." + col.trim()
									+ " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + " and "
									+ tableDefualtTestime + " and A." + newcol + ">0 order by A." + col.trim() + " desc";
						}
					} else {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {

							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + "  " + hostStr
									+ " and " + tableDefualtTestime + " order by A." + col.trim() + " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + " and "
									+ tableDefualtTestime + " order by A." + col.trim() + " desc";
						}
					}
				} else {

					if (istarr == 1) {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery + "  "
									+ hostStr + " and " + sqltableDefualtTime + " and A." + newcol + ">0 order by A."
									+ aggregation.trim() + " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery
									+ " and " + sqltableDefualtTime + " and A." + newcol + ">0 order by A."
									+ aggregation.trim() + " desc";
						}
					} else {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {

							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery + "  "
									+ hostStr + " and " + sqltableDefualtTime + " order by A." + aggregation.trim()
									+ " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery
									+ " and " + sqltableDefualtTime + " order by A." + aggregation.trim() + " desc";
						}
					}
				}
			} else {

				if (EgInstallInfo.isSuperManager) {

					String OTestdate = "";
					String STestdate = "";
					if (istarr == 1) {

						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {

							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + "  " + hostStr
									+ " AND A." + newcol + ">0 order by A." + col.trim() + " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where  " + sqltableDefualtTime + " " + envquery + "  "
									+ hostStr + "  AND A." + newcol + ">0 order by A." + aggregation.trim() + " desc";

						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + " AND A." + newcol
									+ ">0 order by A." + col.trim() + " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where " + sqltableDefualtTime + " " + envquery + " AND A."
									+ newcol + ">0 order by A." + aggregation.trim() + " desc";
						}

						if (date != null) {
							paramsTable.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							paramsTable.put("startDate", date);
						}
						paramsTable.put("OracleQuery", quaries);
						paramsTable.put("SqlQuery", OQuaries);
						paramsTable.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
						int dateColIndx[] = { 5 };
						paramsTable.put("dateColumnIndex", dateColIndx);
					} else {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {

							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + "  " + hostStr
									+ " order by A." + col.trim() + " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where " + sqltableDefualtTime + " " + envquery + "  "
									+ hostStr + "  order by A." + aggregation.trim() + " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + " order by A."
									+ col.trim() + " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where " + sqltableDefualtTime + " " + envquery
									+ " order by A." + aggregation.trim() + " desc";
						}
						if (date != null) {
							paramsTable.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							paramsTable.put("startDate", date);
						}
						paramsTable.put("OracleQuery", quaries);
						paramsTable.put("SqlQuery", OQuaries);
						paramsTable.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
						int dateColIndx[] = { 5 };
						paramsTable.put("dateColumnIndex", dateColIndx);
					}

				}

				else if (EgDbInfo.isOraAdapter) {

					if (istarr == 1) {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + "  " + hostStr
									+ " AND A." + newcol + ">0 order by A." + col.trim() + " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + " AND A." + newcol
									+ ">0 order by A." + col.trim() + " desc";
						}
					} else {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {

							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + "  " + hostStr
									+ " order by A." + col.trim() + " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + " order by A."
									+ col.trim() + " desc";

						}
					}

				} else {

					if (istarr == 1) {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where  " + sqltableDefualtTime + " " + envquery + "  "
									+ hostStr + "  AND A." + newcol + ">0 order by A." + aggregation.trim() + " desc";

						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where " + sqltableDefualtTime + " " + envquery + " AND A."
									+ newcol + ">0 order by A." + aggregation.trim() + " desc";
						}
					} else {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {

							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where " + sqltableDefualtTime + " " + envquery + "  "
									+ hostStr + "  order by A." + aggregation.trim() + " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where " + sqltableDefualtTime + " " + envquery
									+ " order by A." + aggregation.trim() + " desc";
						}
					}
				}
			}

			ResultSet resultSet = null;
			int size = 0;
			try {
				if ((col.length() != 0) || (aggregation.length() != 0)) {
					size = 1;

					getConnection();
					if (EgInstallInfo.isSuperManager) {
						if (paramsTable.size() > 0) {
							if ((mgrIdsSet != null) && (!mgrIdsSet.isEmpty())) {
								ArrayList<String> special_case_mgr_ids = new ArrayList<String>();
								special_case_mgr_ids.addAll(mgrIdsSet);
								paramsTable.put("special_case_mgr_ids", special_case_mgr_ids);
							}
							resultSet = (new EgSMDBHelper()).getResultSet(paramsTable);
						}
					} else {
						resultSet = executeQuery(quaries);
					}
				}

				if (resultSet != null) {

					Hashtable rowDet = new Hashtable();
					HashSet nodesAfter = new HashSet();
					ArrayList serverTypes = new ArrayList();
					if ((col != null) && ((col = col.trim()).length() > 0)) {
						String aggregationColumns[] = StringUtils.getTokens(col, ",");
						while (resultSet.next()) {
							for (int counter = 0; counter < aggregationColumns.length; counter++) {
								String rsts = aggregationColumns[counter];
								String aggregateVal = resultSet.getString(rsts);
								trgtHost = resultSet.getString("TRGT_HOST");
								portNum = resultSet.getString("PORT_NO");
								msmtHost = resultSet.getString("MSMT_HOST");
								info = resultSet.getString("INFO");
								msmtTime = resultSet.getString("MSMT_TIME");
								if ((componentsList == null) || (componentsList.contains(trgtHost))) {
									if (compArr.contains(info.toLowerCase())
											|| ((external == null) || !external.contains(info.toLowerCase()))) {
										Object timeOutObjFlat = null;
										String compName = trgtHost;
										int ind = 0;

										String compNameWithPort = compName;
										String serverName = "";

										boolean isPortrelevent = false;
										if (key != null) {
											isPortrelevent = specInfo.isPortRelevantForTest(key);
										}

										List serversOfComp = discInfo.getServerTypesForComponent(compName);

										List serverListResult = new LinkedList();

										if ((serversOfComp != null) && (serversOfComp.size() > 1)) {
											for (int itr = 0; itr < serversOfComp.size(); itr++) {

												String serverType = (String) serversOfComp.get(itr);

												if ((serverType != null) && (serverType.trim().length() > 0)) {
													boolean isrelvant = specInfo.isTestRelevantForServer(serverType,
															key);
													if (isrelvant) {
														serverListResult.add(serverType);
													}
												}

											}
										} else if ((serversOfComp != null) && (serversOfComp.size() > 0)) {
											String serverType = (String) serversOfComp.get(0);
											serverListResult.add(serverType);
										}
										if ((serverListResult != null) && (serverListResult.size() > 1)) {

											if (isPortrelevent) {
												serverName = discInfo
														.getServerTypesForComponentNamePort(trgtHost + ":" + portNum);
												if ((serverListResult != null) && (serverListResult.size() > 0)
														&& !serverListResult.contains(serverName)) {
													serverName = (String) serverListResult.get(0);
												}

											} else {
												serverName = discInfo
														.getServerTypesForComponentNamePort(trgtHost + ":" + portNum);
												if ((serverListResult != null) && (serverListResult.size() > 0)
														&& (serverName != null) && (serverName.trim().length() > 0)
														&& !serverListResult.contains(serverName)) {
													serverName = (String) serverListResult.get(0);
												}
												if ((serverName == null) || (serverName.trim().length() == 0)) {
													if (serverTypes.size() == 0) {
														serverName = (String) serverListResult.get(0);
														serverTypes.add(serverName);
													} else {
														for (int itr = 0; itr < serverListResult.size(); itr++) {
															String serverType = (String) serverListResult.get(itr);
															if (!serverTypes.contains(serverType)) {
																serverName = serverType;
																serverTypes.add(serverType);
															}
														}
														if ((serverName == null) || (serverName.trim().length() == 0)) {
															serverName = (String) serverListResult.get(0);
														}
													}
												}
											}

										} else if ((serverListResult != null) && (serverListResult.size() == 1)) {
											serverName = (String) serverListResult.get(0);
										}
										boolean rel = false;
										if (key != null) {
											rel = specInfo.isTestRelevantForServer(serverName, key);
										}

										if (!isPortrelevent) {
											compNameWithPort = trgtHost;
										}

										if (specInfo.isPortRelevantForTest(key)) {
											compNameWithPort = compNameWithPort + ":" + portNum;

										}

										if (serverName.equals("Oracle_server")) {

											if (!info.startsWith("+")) {
												String instanceName = info.substring(0, info.indexOf("+"));

												if ((instanceName != null) && (instanceName.trim().length() > 0)) {
													compNameWithPort = compNameWithPort + ":" + instanceName;

												}
											}

										}

										boolean timeOutObjFlat1 = measurDAO.isTimeOut(msmtTime, key + "#" + msmtHost,
												compNameWithPort, serverName);
										if ((rel == false) || (timeOutObjFlat1 == true)) {

											if ((excludeParam != null)
													&& (excludeParam.equalsIgnoreCase("yes")
															|| excludeParam.equalsIgnoreCase("true"))) {
												continue;
											}
											aggregateVal = "-5";
										}
										String nodeDet = trgtHost + ":" + key + ":" + rsts;
										if ((excludeParam != null) && (excludeParam.equalsIgnoreCase("yes")
												|| excludeParam.equalsIgnoreCase("true"))) {
											nodeDet = msmtHost + "||" + trgtHost + ":" + key + ":" + rsts + ":" + info;
										}

										if (rowDet.size() == 0) {

											ArrayList colDesc = new ArrayList();
											Set description = new HashSet();

											if (!aggregateVal.equals("-5") && !aggregateVal.equals("-5.0000")) {
												colDesc.add(aggregateVal);
												description.add(info);
												rowDet.put(nodeDet, colDesc);
												String nodeDet2 = nodeDet + ":INFO";
												rowDet.put(nodeDet2, description);
												nodesAfter.add(nodeDet);// put nodes
											}

											else if (aggregateVal.equals("-5") || aggregateVal.equals("-5.0000")) {
												colDesc.add("-");
												description.add(info);
												rowDet.put(nodeDet, colDesc);
												String nodeDet2 = nodeDet + ":INFO";
												rowDet.put(nodeDet2, description);
												nodesAfter.add(nodeDet);
											}
										} else if ((rowDet.size() > 0) && rowDet.containsKey(nodeDet)) {

											// append to the entry already collected for this node
											ArrayList colDesc = (ArrayList) (rowDet.get(new String(nodeDet)));
											String nodeDet2 = nodeDet + ":INFO";
											HashSet hs = (HashSet) (rowDet.get(new String(nodeDet2)));
											if (!aggregateVal.equals("-5") && !aggregateVal.equals("-5.0000")) {
												colDesc.add(aggregateVal);
												hs.add(info);
												rowDet.put(nodeDet, colDesc);
												String nodeDet1 = nodeDet + ":INFO";
												rowDet.put(nodeDet1, hs);
												nodesAfter.add(nodeDet); // put nodes
											} else if (aggregateVal.equals("-5") || aggregateVal.equals("-5.0000")) {
												colDesc.add("-");
												hs.add(info);
												rowDet.put(nodeDet, colDesc);
												String nodeDet1 = nodeDet + ":INFO";
												rowDet.put(nodeDet1, hs);
												nodesAfter.add(nodeDet); // put nodes

											}
										} else if (rowDet.size() > 0) {
											ArrayList colDesc = new ArrayList();
											Set description = new HashSet();

											if (!aggregateVal.equals("-5") && !aggregateVal.equals("-5.0000")) {
												colDesc.add(aggregateVal);
												description.add(info);
												rowDet.put(nodeDet, colDesc);
												String nodeDet2 = nodeDet + ":INFO";
												rowDet.put(nodeDet2, description);
												nodesAfter.add(nodeDet);// put nodes
											} else if (aggregateVal.equals("-5") || aggregateVal.equals("-5.0000")) {
												colDesc.add("-");
												description.add(info);
												rowDet.put(nodeDet, colDesc);
												String nodeDet2 = nodeDet + ":INFO";
												rowDet.put(nodeDet2, description);
												nodesAfter.add(nodeDet);
											}
										}

									}
								}
							} // for
						} // while
					}
					if ((rowDet != null) && (rowDet.size() == 0) && (col != null) && ((col = col.trim()).length() > 0)) {
						ArrayList colDesc = new ArrayList();
						Set description = new HashSet();
						String aggregationColumns[] = StringUtils.getTokens(col, ",");
						for (int p = 0; p < aggregationColumns.length; p++) {

							String rsts = aggregationColumns[p];
							String componentPortDetails[] = StringUtils.getTokens(componentString, ",");
							for (int q = 0; q < components.size(); q++) {
								String comp = (String) components.get(q);
								if (comp.indexOf(":") > -1) {
									comp = comp.substring(0, comp.indexOf(":"));
								}
								String del2 = comp + ":" + key + ":" + rsts;
								rowDet.put(del2, colDesc);
								String del3 = del2 + ":INFO";
								rowDet.put(del3, description);
								nodesAfter.add(del2);
							}
						}
					}

					ArrayList v = new ArrayList();

					if ((nodesAfter != null) && (nodesAfter.size() > 0)) {
						v.addAll(nodesAfter);
					}
					for (Enumeration rowDetEnum = rowDet.keys(); rowDetEnum.hasMoreElements();) {
						String str = "";
						double sum = 0;
						double max = -1;
						double min = -1;
						int count = 0;
						String tabName = "";

						String nextRowDet = (String) rowDetEnum.nextElement();

						if ((nextRowDet != null) && nextRowDet.endsWith(":INFO")) {
							continue;
						}
						ArrayList valueSet = (ArrayList) (rowDet.get(nextRowDet));
						Set description = (Set) (rowDet.get(nextRowDet + ":INFO"));
						if (description == null) {
							description = new HashSet();
						}
						String mHost = nextRowDet.substring(0, nextRowDet.indexOf("||"));
						String nodesvalues = nextRowDet.substring(nextRowDet.indexOf("||") + 2);

						String valuesForNode[] = StringUtils.getTokens(nodesvalues, ":");
						String node = valuesForNode[0];
						String node2 = mHost + "||" + node;
						String measure = valuesForNode[1];
						String ch = valuesForNode[2];
						String infoStr = null;
						try {
							infoStr = valuesForNode[3];
						} catch (Exception e) {
							infoStr = null;
						}

						if ((measure != null) && (ch != null)) {
							String tmpMeas = measure + ":" + ch;
							tmpMeas = tmpMeas.toLowerCase();

							String nodesType = (String) rowCols.get(tmpMeas);

							if ((nodesType != null) && (nodesType.length() > 0)) {
								tabName = tableinfo.getUnitForMeasure(measure,
										dbInfo.getMeasureForColumn(measure, ch, false));
								if (nodesType.equals("Sum")) {
									type = "Number";
								} else if (nodesType.equals("Average") || nodesType.equals("Avg")) {
									type = "%";
								} else if (nodesType.equals("Max")) {
									type = "Max";
								} else if (nodesType.equals("Min")) {
									type = "Min";
								}
							} else {
								type = tableinfo.getUnitForMeasure(measure,
										dbInfo.getMeasureForColumn(measure, ch, false));
								tabName = type;
							}
						}

						if ((valueSet != null) && (valueSet.size() > 0)) {
							for (int i1 = 0; i1 < valueSet.size(); i1++) {
								String setdet = (String) valueSet.get(i1);
								try {
									if ((setdet == null) || (setdet.trim().equals("-"))) {
										continue;
									}
									if (Double.parseDouble(setdet) < 0) {
										continue;

									}
									double tValue = Double.parseDouble(setdet);
									sum = sum + tValue;
									if (max == -1) {
										max = tValue;
									}

									if (max < tValue) {
										max = tValue;
									}

									if (min == -1) {
										min = tValue;
									}

									if (min > tValue) {
										min = tValue;
									}

									count++;
								} catch (Exception e) {
									System.out.println("Exception occured in TreeDashboardDAO " + e);
									str = setdet;
								}
							}

							if ((sum > 0) && (count > 0)) {
								if (type.equalsIgnoreCase("%")) {
									str = EgDbInfo.formatValue((sum / (double) count));
								} else if (type.equalsIgnoreCase("Max")) {
									str = EgDbInfo.formatValue(max);
								} else if (type.equalsIgnoreCase("Min")) {
									str = EgDbInfo.formatValue(min);
								} else if (type.equalsIgnoreCase("Number")) {
									str = EgDbInfo.formatValue(sum);
								} else {
									str = EgDbInfo.formatValue((sum / (double) count));
								}
							} else if ((sum == 0) && (count > 0)) {
								str = "0.0";
							} else {
								str = "-";
							}

							if ((str != null) && !str.equals("0.0") && (str.trim().length() > 0)
									&& !str.startsWith("-")) {
								String unit = tabName;

								if (unit.equalsIgnoreCase("MB")) {
									try {
										str = EgDbInfo.formatValue((Double.parseDouble(str)) / 1024);
									} catch (Exception e10) {
									}
								}
								String tmpleNode = node;
								if (infoStr != null) {
									tmpleNode = node2 + "^" + measure + ":" + ch + ":" + infoStr;
									hashResult.put(tmpleNode, str);
								} else {
									tmpleNode = node;
									hashResult.put(tmpleNode + "^" + measure + ":" + ch, str);
								}

								if (hashResult != null) {
									if (hashResult.containsKey(node + "^" + measure + ":" + ch + ":INFO")) {
										HashSet hs = (HashSet) (hashResult
												.get(node + "^" + measure + ":" + ch + ":INFO"));
										if (hs != null) {
											hs.add(infoStr);
											hashResult.put(node + "^" + measure + ":" + ch + ":INFO", hs);
										}
									} else {

										hashResult.put(node + "^" + measure + ":" + ch + ":INFO", description);
									}
								}
								if (hashResult != null) {
									if (hashResult.containsKey(node + ":" + infoStr + ":msmt_host")) {
										HashSet hs = (HashSet) (hashResult.get(node + ":" + infoStr + ":msmt_host"));
										if (hs != null) {
											hs.add(mHost);
											hashResult.put(node + ":" + infoStr + ":msmt_host", hs);
										}
									} else {
										HashSet hs = new HashSet();
										hs.add(mHost);
										hashResult.put(node + ":" + infoStr + ":msmt_host", hs);
									}
								}
							} else if (str.equals("0.0")) {
								String tmpleNode = node;
								if (infoStr != null) {
									tmpleNode = node2 + "^" + measure + ":" + ch + ":" + infoStr;
									hashResult.put(tmpleNode, str);
								} else {
									tmpleNode = node;
									hashResult.put(tmpleNode + "^" + measure + ":" + ch, str);
								}

								if (hashResult != null) {
									if (hashResult.containsKey(node + "^" + measure + ":" + ch + ":INFO")) {
										HashSet hs = (HashSet) (hashResult
												.get(node + "^" + measure + ":" + ch + ":INFO"));
										if (hs != null) {
											hs.add(infoStr);
											hashResult.put(node + "^" + measure + ":" + ch + ":INFO", hs);
										}
									} else {

										hashResult.put(node + "^" + measure + ":" + ch + ":INFO", description);
									}
								}
								if (hashResult != null) {
									if (hashResult.containsKey(node + ":" + infoStr + ":msmt_host")) {
										HashSet hs = (HashSet) (hashResult.get(node + ":" + infoStr + ":msmt_host"));
										if (hs != null) {
											hs.add(mHost);
											hashResult.put(node + ":" + infoStr + ":msmt_host", hs);
										}
									} else {
										HashSet hs = new HashSet();
										hs.add(mHost);
										hashResult.put(node + ":" + infoStr + ":msmt_host", hs);
									}
								}
							} else {
								String tmpleNode = node;
								if (infoStr != null) {
									tmpleNode = node2 + "^" + measure + ":" + ch + ":" + infoStr;
									hashResult.put(tmpleNode, "-");
								} else {
									tmpleNode = node;
									hashResult.put(tmpleNode + "^" + measure + ":" + ch, "-");
								}

								if (hashResult != null) {
									if (hashResult.containsKey(node + "^" + measure + ":" + ch + ":INFO")) {
										HashSet hs = (HashSet) (hashResult
												.get(node + "^" + measure + ":" + ch + ":INFO"));
										if (hs != null) {
											hs.add(infoStr);
											hashResult.put(node + "^" + measure + ":" + ch + ":INFO", hs);
										}
									} else {

										hashResult.put(node + "^" + measure + ":" + ch + ":INFO", description);
									}
								}
								if (hashResult != null) {
									if (hashResult.containsKey(node + ":" + infoStr + ":msmt_host")) {
										HashSet hs = (HashSet) (hashResult.get(node + ":" + infoStr + ":msmt_host"));
										if (hs != null) {
											hs.add(mHost);
											hashResult.put(node + ":" + infoStr + ":msmt_host", hs);
										}
									} else {
										HashSet hs = new HashSet();
										hs.add(mHost);
										hashResult.put(node + ":" + infoStr + ":msmt_host", hs);
									}
								}

							}

						} else {
							String tmpleNode = node;
							if (infoStr != null) {
								tmpleNode = node2 + "^" + measure + ":" + ch + ":" + infoStr;
								hashResult.put(tmpleNode, "-");
							} else {
								tmpleNode = node;
								hashResult.put(tmpleNode + "^" + measure + ":" + ch, "-");
							}

							if (hashResult != null) {
								if (hashResult.containsKey(node + "^" + measure + ":" + ch + ":INFO")) {
									HashSet hs = (HashSet) (hashResult.get(node + "^" + measure + ":" + ch + ":INFO"));
									if (hs != null) {
										hs.add(infoStr);
										hashResult.put(node + "^" + measure + ":" + ch + ":INFO", hs);
									}
								} else {

									hashResult.put(node + "^" + measure + ":" + ch + ":INFO", description);
								}
							}
						}

					}
				}
				if (resultSet != null) {
					resultSet.close();
					resultSet = null;
				}

			}

			catch (Exception e) {

				e.printStackTrace();
				System.out.println("Exception serviceDashboardDAO " + e);
				try {
					if (resultSet != null) {
						resultSet.close();
						resultSet = null;
					}
					if (size != 0) {
						releaseConnection();
					}
				} catch (Exception e1) {
					System.out.println("Exception serviceDashboardDAO ResultSet " + e1);
				}
			} finally {
				if (size != 0) {
					releaseConnection();
				}
			}

		}
		return hashResult;
	}

	public Hashtable getTestMeasureDataForComparison(ArrayList components, ArrayList tests, String descriptorType) {
		return getTestMeasureDataForComparison(components, tests, descriptorType, null);
	}

	
	
	private static String toQueryDate(String value) {
		if (value == null || value.trim().length() == 0) {
			return value;
		}
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		try {
			return format.format(format.parse(value.trim()));
		} catch (ParseException e) {
			return null;
		}
	}
	
	public Hashtable getTestMeasureDataForComparison (ArrayList hostList, ArrayList testMeasuresList, String serverType, String timeLine) {
		
		String orClause = "";
		String sortCol = "";
		String hostString = "";
		String os_typ="";
		String specialkey = "";
		String unit = "";
		String cutOff = "";

		Hashtable resultsDataOlMonitor = new Hashtable();
		EgDashBoardModel model = new EgDashBoardModel();
		EgDiscInfo disc = new EgDiscInfo("manager");
		EgDbInfo dbInfo = new EgDbInfo("manager");
		EgSpecsInfo specsInfo = new EgSpecsInfo("manager");
		MonitorDAOFactory.getInstance().getMeasuresDAO();
		EgTablesInfo tableInfo = new EgTablesInfo("manager");
		
		String INI_FILE_NAME = "eg_dashboardConfig.ini";
		String uiFile = "eg_ui.ini";
		String configPath = EgInstallInfo.getInstallDir() + "/manager/config/";
		boolean timelinerequired = false;
		String timeLineStartDate = null;
		String timeLineEndDate = null;
		
		if (timeLine != null && timeLine.trim().length() > 0) {
			EgCommonDashboardBean bean = new EgCommonDashboardBean();
			List timeLineParams = bean.getTimelineParams(timeLine);
			if (timeLineParams != null && timeLineParams.size()>0) {
				timeLineStartDate = toQueryDate((String)timeLineParams.get(0));
				timeLineEndDate = toQueryDate((String)timeLineParams.get(1));
				timelinerequired = true;
			}
		}
		
		IniFile configFile = new IniFile(configPath+INI_FILE_NAME);
		IniFile uiInfoFile = new IniFile(configPath+uiFile);
		boolean matched=false;
		boolean consider = false;
		boolean exclude = false;
		String strToCompare3 = "TREE_SYSTEM_INFO";
		String strToCompare4 = "TREE_APPLICATION_MEASURE_CHECK";
		HashSet excludeTestSet = new HashSet();
		HashSet considerTestSet = new HashSet();
		final String keyForAdapters = "TREE_SYSTEM_SETTINGS";
		final String EXCLUDED_DESCRIPTORS = "EXCLUDED_DESCRIPTORS";
		String strVal = configFile.getValue(keyForAdapters, EXCLUDED_DESCRIPTORS);
		StringBuffer sbufExcluded = new StringBuffer();
		ArrayList excludedComps = new ArrayList();
		if(strVal != null && strVal.length() > 0) {
			StringTokenizer strToks = new StringTokenizer(strVal, ",");
			while (strToks.hasMoreTokens()) {
				String temp = strToks.nextToken();
				if (temp != null && temp.trim().length() > 0) {
					String excHost = temp.trim();
					if (excHost.startsWith("+")) {
						excludeTestSet.add(excHost.toLowerCase());
						sbufExcluded.append(","+ "'"+ excHost + "'");
					} else {
						excHost = "+"+ excHost;
						excludeTestSet.add(excHost.toLowerCase());
						sbufExcluded.append(","+ "'"+ excHost + "'");
						excludedComps.add(temp.trim());
					}
				}
			}
		}
		
		//Tests for which the last measurement time is fetched
		String serverTypeMeasureTime = "GET_LAST_MEASUREMENT_TIME_FOR_METRICSVIEW";
		ArrayList serverTypesList1 = new ArrayList();
		String serverTypesProp1 = configFile.getValue(serverTypeMeasureTime,serverType);
		serverTypesList1 = StringUtils.egTokenizer(serverTypesProp1, ",", true, false,true);
		
		Hashtable tempHash = new Hashtable();
		Hashtable aggrHash = new Hashtable();
		Hashtable pinHash = new Hashtable();
		String cutOff_str = "ListComponentView_cut_off";
		String cutOffTime = configFile.getValue(cutOff_str,"cut_off");
		if (cutOffTime == null || cutOffTime.trim().length() == 0) {
			cutOffTime = "10";
		}
		
		Hashtable cutOffHash = new Hashtable();
		String msmtTime = "";
		String msmtTimeForSerializedSp = "";
		String cutOftDate = null;
		
		try {
			int cutoff_time =  Integer.parseInt(cutOffTime);
			if (EgInstallInfo.isSuperManager) {
				cutoff_time = cutoff_time * 3;
			}
			Date currentrealDate = Datehandler.egetRealDate();
			String currentrealDateStr = dateFormat.format(currentrealDate);
			Date d = dateFormat.parse(currentrealDateStr);
			long t = d.getTime();
			Date newTime = new Date(t - (cutoff_time * 60 * 1000));
			String modtime = dateFormat.format(newTime);
			msmtTime = " A.msmt_time >= TO_DATE('" + modtime + "','mm/dd/yyyy hh24:mi:ss') ";
			msmtTimeForSerializedSp = " A.msmt_time >= convert(datetime, '" + modtime + "', 101) ";
			cutOftDate = modtime;
		} catch (Exception e) {
			System.err.println("invalid date Format");
		}
		
		String excludedNeList = null;
		if (sbufExcluded != null) {
			excludedNeList = sbufExcluded.toString();
		}
		
		if (excludedNeList != null && excludedNeList.trim().length() > 0 && excludedNeList.startsWith(",")) {
			excludedNeList = excludedNeList.substring(1);
		}
		
		if (excludedNeList == null || excludedNeList.trim().length() == 0) {
			excludedNeList = "'+_Total','+Summary','+Total','+_BACKGROUND','+All'";
			excludeTestSet.add("+_total");
			excludeTestSet.add("+summary");
			excludeTestSet.add("+total");
			excludeTestSet.add("+_background");
			excludeTestSet.add("+all");
		}
		
		if (excludeTestSet.size() > 0) {
			exclude = true;
		}
		
		String [] keys3 = configFile.getVariables(strToCompare3);
		String sysInfo_key = "";
		String testToCompare = "";
		Hashtable excludeColsHashTbl = new Hashtable();
		Set<Object> managerIDSet = new TreeSet<Object>();
		if (hostList != null) {
			StringBuffer compBuff = new StringBuffer();
			for (int i = 0 ; i < hostList.size() ; i++) {
				String hostNm =  (String) hostList.get(i);
				compBuff.append("'");
				if (hostNm.indexOf(":") > -1) {
					hostNm = hostNm.substring(0, hostNm.indexOf(":"));
				}
				compBuff.append(hostNm);
				compBuff.append("',");
				if (EgInstallInfo.isSuperManager) {
					ArrayList componentManagers = EgElementInfo.getInstance().getManagerIDs("component", hostNm);
					if (componentManagers != null && !componentManagers.isEmpty()) {
						managerIDSet.addAll(componentManagers);
					}
				}
				considerTestSet.add(hostNm);
			}
			hostString = compBuff.toString();
			if (hostString.endsWith(",")) { 
				hostString =  hostString.substring(0, hostString.lastIndexOf(","));
			}
		}
		
		if (considerTestSet.size() > 0) {
			consider = true;
		}
		
		Hashtable servicesTestCountTable = new Hashtable();
		if (testMeasuresList != null) {
			for (int i = 0 ; i < testMeasuresList.size() ; i++) {
				String temp = (String) testMeasuresList.get(i);
				StringTokenizer stringToken = new StringTokenizer(temp, ":");
				int token_count = 0;
				String [] measures = new String [stringToken.countTokens()];
				while (stringToken.hasMoreTokens()) {
					measures[token_count] = stringToken.nextToken();
					token_count++;
				}
				String deftStr = "";
				String testName = "";
				String measureName = "";
				String missingDept = "";
				if (token_count <= 3 && token_count > 1) {
					testName = measures[0];
					measureName = measures[1];
				} else if (token_count == 4) {
					testName = measures[0];
					measureName = measures[1];
					deftStr = measures[3];
					String columnName = dbInfo.getColumnForMeasure(testName, measureName);
					tempHash.put(testName + ":" + columnName, deftStr);
				} else if (token_count == 5) {
					testName = measures[0];
					measureName = measures[1];
					deftStr = measures[3];
					String aggr = measures[4];
					String columnName = dbInfo.getColumnForMeasure(testName, measureName);
					String mName = testName + ":" + columnName;
					tempHash.put(mName, deftStr);
					aggrHash.put(mName, aggr);
				} else if (token_count == 6) {
					testName = measures[0];
					measureName = measures[1];
					deftStr = measures[3];
					String aggr = measures[4];
					String pin = measures[5];
					String columnName = dbInfo.getColumnForMeasure(testName, measureName);
					String mName = testName + ":" + columnName;
					tempHash.put(mName, deftStr);
					aggrHash.put(mName, aggr);
					pinHash.put(mName, pin);
				}
				if (servicesTestCountTable != null && servicesTestCountTable.containsKey(testName)) {
					ArrayList tmpList = (ArrayList) servicesTestCountTable.get(testName);
					tmpList.add(measureName);
					servicesTestCountTable.put(testName, tmpList);
				} else {
					ArrayList tmpList = new ArrayList();
					tmpList.add(measureName);
					servicesTestCountTable.put(testName, tmpList);
				}
			}
		}
		
		int cnt = 0;
		Enumeration enumer  = servicesTestCountTable.keys();
		while (enumer.hasMoreElements()) {
			String measure_str="";
			String sql = "SELECT ";
			String test = (String) enumer.nextElement();
			boolean createLastTimeSql = false;
			if (serverTypesList1 != null && serverTypesList1.contains(test)) {
				createLastTimeSql = true;
			}
			//A test-specific cut off replaces the default cut off time
			String temp_mstTime = msmtTime; 
			String temp_msmtTimeForSerSP = msmtTimeForSerializedSp;
			String temp_cutOftDate = cutOftDate; 
			boolean cutOffRequired = false;
			Hashtable hash15 = new Hashtable();
			String cutOff_tst = configFile.getValue(cutOff_str,test);
			if (cutOff_tst != null && cutOff_tst.trim().length() > 0) {
				try {
					int cutoff_time =  Integer.parseInt(cutOff_tst);
					if (EgInstallInfo.isSuperManager) {
						cutoff_time = cutoff_time * 3;
					}
					Date currentrealDate = Datehandler.egetRealDate();
					String currentrealDateStr = dateFormat.format(currentrealDate);
					Date d = dateFormat.parse(currentrealDateStr);
					long t = d.getTime();
					Date newTime = new Date(t - (cutoff_time * 60 * 1000));
					String modtime = dateFormat.format(newTime);
					temp_mstTime = " A.msmt_time >= TO_DATE('" + modtime + "','mm/dd/yyyy hh24:mi:ss') ";
					temp_msmtTimeForSerSP = " A.msmt_time >= convert(datetime, '" + modtime + "', 101) ";
					temp_cutOftDate = modtime;
				} catch (Exception e) {
					System.err.println("invalid date Format");
				}
			}
			if (cutOffRequired == false) {
				hash15.putAll(cutOffHash);
			}
			ArrayList measuresList = (ArrayList) servicesTestCountTable.get(test);
			if (measuresList != null & measuresList.size() > 0) {
				for (int i =0; i < measuresList.size(); i++) {
					orClause = dbInfo.getColumnForMeasure(test, (String)measuresList.get(i));
					if (orClause != null && !orClause.equals("")) {
						if (measure_str.length() == 0) {
							measure_str = orClause;
						} else {
							measure_str = measure_str + "," + orClause;
						}
					}
				}
			}
			
			if (measure_str == null || measure_str.length() == 0) {continue;}
			StringBuffer hostWhereClause = new StringBuffer(128);
			
			HashSet subComponentSet = new HashSet();
			for (int i =0; i < keys3.length; i++) {
				testToCompare = keys3[i];
				if (test != null && test.equals(testToCompare)) {
					matched=true;
					String subComponentStr = configFile.getValue(strToCompare3,testToCompare);
					if (subComponentStr != null && subComponentStr.length() > 0 && subComponentStr.indexOf(",") > -1) {
						ArrayList subComponentList = new ArrayList();
						subComponentList = StringUtils.egTokenizer(subComponentStr, ",", true, false,true);
						String frameSubCompStr = "";
						if (subComponentList != null && subComponentList.size() > 0) {
								StringBuffer compBuff = new StringBuffer(128);
								for (int j=0; j<subComponentList.size(); j++) {
									String hostNm = (String)subComponentList.get(j);
									compBuff.append("'");
									compBuff.append("+");
									compBuff.append(hostNm.toLowerCase());
									subComponentSet.add("+" + hostNm.toLowerCase());
									compBuff.append("',");
								}
								String tmpStr =  compBuff.toString();
								if (tmpStr.endsWith(",")) { 
									tmpStr =  tmpStr.substring(0, tmpStr.lastIndexOf(","));
								}
								if (timelinerequired) {
									hostWhereClause.append("lower(info) in ("+tmpStr + ")" );
								} else {
									hostWhereClause.append("lower(A.info) in ("+tmpStr + ")" );
								}
						}
					} else if (subComponentStr != null) {
						subComponentStr = subComponentStr.toLowerCase();
						subComponentSet.add("+" + subComponentStr.toLowerCase());
						if (timelinerequired) {
							hostWhereClause.append("lower(info)=('+"+ subComponentStr + "')");
						} else {
							hostWhereClause.append("lower(A.info)=('+"+ subComponentStr + "')");
						}
					}
					break;
				} else {
					matched = false;
				}
			}
			
			String hostWhere = "";
			if (hostWhereClause != null && hostWhereClause.length() > 0) {
				hostWhere = hostWhereClause.toString();
			}
			String appMeasure = configFile.getValue(strToCompare4,test);
			String columnName = "";
			boolean appMeasureRequired = false;
			if (appMeasure != null && appMeasure.trim().length() > 0) {
				columnName = dbInfo.getColumnForMeasure(test, appMeasure);
				if (columnName == null || columnName.trim().length() == 0) {
					columnName = appMeasure;
				}
				appMeasureRequired = true;
			}

			Hashtable inParams = new Hashtable();
			
			boolean serverReqFlag = (timeLineStartDate != null && timeLineStartDate.trim().length() > 0 && timeLineEndDate != null && timeLineEndDate.trim().length() > 0) ? true: false;
			if (matched == true) {
				if (EgInstallInfo.isSuperManager) {
					String oracleQuery = "";
					String microsoftQuery = "";
				    String oracleSelect = "SELECT ";
				    String sqlSelect = "SELECT ";
					if (!managerIDSet.isEmpty()) {
                        ArrayList managerIds = new ArrayList();
                        managerIds.addAll(managerIDSet);
						inParams.put("special_case_mgr_ids", managerIds);
					}
					if (appMeasureRequired) {
						if (serverReqFlag) {
							oracleQuery = oracleSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where " + hostWhere + " and " + columnName + ">0" +" and MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
							microsoftQuery = sqlSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where " + hostWhere + " and " + columnName + ">0" + " and MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ "  order by " + orClause.trim()+" desc";
							StringUtils.getTokens(measure_str,",");
							inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("startDate", timeLineStartDate);
							inParams.put("endDate", timeLineEndDate);
						} else if (createLastTimeSql) {
						    String arr2[] = null;
							arr2 = StringUtils.getTokens(measure_str,",");
							int strLen = arr2.length;
							inParams.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("dateColumnIndex", new int[]{strLen+4});
							oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"'  group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
			                                     " B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
												 " and A.MSMT_HOST = B.MSMT_HOST" + " and " +hostWhere + " and A."+ columnName + ">0" + " order by A."+ measure_str.trim() + " desc"
							;
							microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
							                     " B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
												 " and A.MSMT_HOST = B.MSMT_HOST" + " and " +hostWhere + " and A."+ columnName + ">0" + " order by A."+ orClause.trim()  + " desc";
						} else {
							oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime+" and "+hostWhere + " and A."+ columnName + ">0" + " order by A.msmt_time desc";
							microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP+" and "+ hostWhere + " and A."+ columnName + "> 0" +" order by A.msmt_time desc";
							inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("startDate", temp_cutOftDate);
						}
					} else {
						if (serverReqFlag) {
							oracleQuery = oracleSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  " + hostWhere + " and MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
							microsoftQuery = sqlSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  " + hostWhere + " and MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ " order by " + orClause.trim()+" desc";
							inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("startDate", timeLineStartDate);
							inParams.put("endDate", timeLineEndDate);
						} else if (createLastTimeSql) {
							String arr2[] = null;
						    arr2 = StringUtils.getTokens(measure_str,",");
							int strLen = arr2.length;
							inParams.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("dateColumnIndex", new int[]{strLen+4});
							oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"'  group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
											     " B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
								                 " and A.MSMT_HOST = B.MSMT_HOST" +  " and " + hostWhere + " order by A."+ measure_str.trim() + " desc"
											;
							microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
											     " B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
											     " and A.MSMT_HOST = B.MSMT_HOST" +   " and "+ hostWhere + " order by A."+ orClause.trim() + " desc";	
						} else {
							oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime+" and "+hostWhere + " order by A.msmt_time desc";
							microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP+" and "+ hostWhere + " order by A.msmt_time desc";
							inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("startDate", temp_cutOftDate);
						}
					}
					
					inParams.put("OracleQuery", oracleQuery);
					inParams.put("SqlQuery", microsoftQuery);
				}
				else if (EgDbInfo.isOraAdapter) {
					if (appMeasureRequired) {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where " + hostWhere + " and " + columnName + ">0" +" and MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
						} else if (createLastTimeSql) {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"'  group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
											" B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
									" and A.MSMT_HOST = B.MSMT_HOST" + " and " +hostWhere + " and A."+ columnName + ">0" + " order by A."+ measure_str.trim() + " desc"
									;
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime+" and "+hostWhere + " and A."+ columnName + ">0" + " order by A.msmt_time desc";
						}
					} else {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  " + hostWhere + " and MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
						} else if (createLastTimeSql) {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"'  group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
									" B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
									" and A.MSMT_HOST = B.MSMT_HOST" + " and " +hostWhere + " order by A."+ measure_str.trim() + " desc"
									;
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime+" and "+hostWhere + " order by A.msmt_time desc";
						}
					}
				} else {
					if (appMeasureRequired) {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where " + hostWhere + " and " + columnName + ">0" + " and MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ "  order by " + orClause.trim()+" desc";
						} else if (createLastTimeSql) {
						    sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
										" B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
										" and A.MSMT_HOST = B.MSMT_HOST" + " and " +hostWhere + " and A."+ columnName + ">0" + " order by A."+ orClause.trim()  + " desc";
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP +" and "+ hostWhere + " and A."+ columnName + "> 0" +" order by A.msmt_time desc";
						}
					} else {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  " + hostWhere +  " and MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ " order by " + orClause.trim()+" desc";
						} else if (createLastTimeSql) {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
									" B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
									" and A.MSMT_HOST = B.MSMT_HOST" + " and " + hostWhere + " order by A."+ orClause.trim()  + " desc";
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP +" and "+ hostWhere + " order by A.msmt_time desc";
						}
					}
				}
			} else {
				if (EgInstallInfo.isSuperManager) {
					String oracleQuery = "";
					String microsoftQuery = "";
					String oracleSelect = "SELECT ";
					String sqlSelect = "SELECT ";
					if (!managerIDSet.isEmpty()) {
                        ArrayList managerIds = new ArrayList();
                        managerIds.addAll(managerIDSet);
						inParams.put("special_case_mgr_ids", managerIds);
					}
					if (appMeasureRequired) {
						if (serverReqFlag) {
							oracleQuery = oracleSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where " + columnName + ">0" +" and MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
							microsoftQuery = sqlSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  " + columnName + ">0" + " and MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ " order by " + orClause.trim()+" desc";
							StringUtils.getTokens(measure_str,",");
							inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("startDate", timeLineStartDate);
							inParams.put("endDate", timeLineEndDate);
						} else if (createLastTimeSql) {
								String arr2[] = null;
							    arr2 = StringUtils.getTokens(measure_str,",");
							    int strLen = arr2.length;
							    inParams.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
								inParams.put("dateColumnIndex", new int[]{strLen+4});
								oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
												     " B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " +
													 " and A."+ columnName + ">0" + " order by A."+ measure_str.trim() + " desc"
													;
								microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
														 " B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " +
															" and A."+ columnName + ">0" + " order by A."+ orClause.trim()  + " desc";
								} else {
									oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime+" and A."+ columnName + ">0" + " order by A.msmt_time desc";
									microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP+" "+ " and A."+ columnName + ">0" + " order by A.msmt_time desc";
									inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
									inParams.put("startDate", temp_cutOftDate);
								}
					} else {
						if (serverReqFlag) {
							oracleQuery = oracleSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
							microsoftQuery = sqlSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ " order by " + orClause.trim()+" desc";
							StringUtils.getTokens(measure_str,",");
							inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("startDate", timeLineStartDate);
							inParams.put("endDate", timeLineEndDate);
						} else if (createLastTimeSql) {
							String arr2[] = null;
							arr2 = StringUtils.getTokens(measure_str,",");
							int strLen = arr2.length;
							inParams.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("dateColumnIndex", new int[]{strLen+4});
							oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"'  group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
											" B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " + " order by A."+ measure_str.trim() + " desc"
											;
							microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
											" B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST "+ " order by A."+ orClause.trim()  + " desc";
						} else {
							oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime+ " order by A.msmt_time desc";
							microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP+" order by A.msmt_time desc";
							inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("startDate", temp_cutOftDate);
						}
					}
					inParams.put("OracleQuery", oracleQuery);
					inParams.put("SqlQuery", microsoftQuery);
				}
				else if (EgDbInfo.isOraAdapter) {
					if (appMeasureRequired) {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where " + columnName + ">0" +" and MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
						} else if (createLastTimeSql) {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
											" B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " +
											" and A."+ columnName + ">0" + " order by A."+ measure_str.trim() + " desc"
											;
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime+ " and A."+ columnName + ">0" + " order by A.msmt_time desc";
						}
					} else {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
						} else if (createLastTimeSql) {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"'  group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
									" B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " + " order by A."+ measure_str.trim() + " desc"
									;
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime + " order by A.msmt_time desc";
						}
					}
				} else {
					if (appMeasureRequired) {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  " + columnName + ">0" + " and MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ " order by " + orClause.trim()+" desc";
						} else if (createLastTimeSql) {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
									" B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " + " and A."+ columnName + ">0" + " order by A."+ orClause.trim()  + " desc";
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP+" "+ " and A."+ columnName + ">0"+ " order by A.msmt_time desc";
						}
					} else {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ " order by " + orClause.trim()+" desc";
						} else if (createLastTimeSql) {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
									" B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " + " order by A."+ orClause.trim()  + " desc";
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP + " order by A.msmt_time desc";
						}
					}
				}
			}
			ResultSet rs = null;
			boolean freeConnection = false;
			try {
                String query = sql;
				if ((measure_str.length() != 0 || orClause.length() != 0)) {
					freeConnection = true;
					this.getConnection();
					if (EgInstallInfo.isSuperManager) {
						if (inParams.size() > 0) {
							rs = new EgSMDBHelper().getResultSet(inParams);
						}
					} else {
						rs = this.executeQuery(query);
					}
				}
				if(rs != null) {
					Hashtable allhostsHash = new Hashtable();
					HashSet subHostSet = new HashSet();
					ArrayList hosts = new ArrayList();
					if (measure_str != null && (measure_str = measure_str.trim()).length() > 0) {
						String[] arr = StringUtils.getTokens ( measure_str, "," );
						int strLen = arr.length;
						HashSet subComponentDataHashSet = new HashSet();
						while (rs.next()) {
							String componentName = rs.getString("TRGT_HOST");
							String port_no = rs.getString("PORT_NO");
							String msmthost = rs.getString("MSMT_HOST");
							String infostr = rs.getString("INFO");
							if ((consider && !considerTestSet.contains(componentName)) || (!subComponentSet.contains(infostr.toLowerCase()) && exclude && excludeTestSet.contains(infostr.toLowerCase()))) {
								continue;
							}
							String rowKey = componentName+":"+port_no+":"+msmthost+":"+infostr;
							// without a timeline only the first row per component/port/host/info is used
							if(timelinerequired == false ) {
								if(subComponentDataHashSet.contains(rowKey))  {
									continue;
								}
								subComponentDataHashSet.add(rowKey);
							}
							for (int j = 0; j < strLen; j++) {
								String messurements = arr[j];
								String values = rs.getString(messurements);
								String mName = test + ":" + messurements;
								String wait = (String) aggrHash.get(mName);
								if (wait != null) {
									String def = "";
									def = (String) pinHash.get(mName);
									if (def == null) {
										def = "";
									}
									if (wait.equals("takeCountAsValue")) {
										values = getTakeCountAsValue(values, def);
									}
								}
								String tempcomponentName = null;
								tempcomponentName = componentName;
								String subCompHostName = "";
								boolean portRequiredInName = false;
								if (test != null) {
									portRequiredInName = (specsInfo.isPortRelevantForTest(test)) ? true
											: false;
								}
								List servtypelst = new LinkedList();
								if (serverType == null || serverType.trim().length() == 0) {
									List temp = disc
											.getServerTypesForComponent(tempcomponentName);
									if (temp != null && temp.size() > 1) {
                                        for (int tempserver = 0; tempserver < temp.size(); tempserver++) {
                                            String tempserverVal = (String) temp.get(tempserver);
                                            if (tempserverVal != null && tempserverVal.trim().length() > 0 &&   specsInfo.isTestRelevantForServer(tempserverVal,test)) {
												servtypelst.add(tempserverVal);
											}
										}
										
									} else if (temp != null && temp.size() > 0) {
										servtypelst.add((String) temp.get(0));
									}
								} else if (serverType != null
										&& serverType.trim().length() > 0) {
									servtypelst.add(serverType);
								}
								int servTypCount = servtypelst.size();
								if (servTypCount > 1) {
									if (portRequiredInName) {
										subCompHostName = disc.getServerTypesForComponentNamePort(tempcomponentName + ":" + port_no);
										if (servTypCount > 0 && !servtypelst.contains(subCompHostName)) {
											subCompHostName = (String) servtypelst.get(0);
										}
									} else {
										subCompHostName = disc.getServerTypesForComponentNamePort(tempcomponentName + ":" + port_no);
										if (subCompHostName != null&& subCompHostName.trim().length() > 0) {
											if (servTypCount > 0 && !servtypelst.contains(subCompHostName)) {
												subCompHostName = (String) servtypelst.get(0);
											}
										} else if (hosts.size() == 0) {
											subCompHostName = (String) servtypelst.get(0);
											hosts.add(subCompHostName);
										} else {
											for (int l=0; l<servtypelst.size(); l++) {
												String se  = (String) servtypelst.get(l);
												if (!hosts.contains(se)) {
													subCompHostName = se;
													hosts.add(se);
												}
											}
											if (subCompHostName == null || subCompHostName.trim().length() == 0) {
												subCompHostName = (String) servtypelst.get(0);
											}
										}
									}
								} else if (servTypCount == 1) {
									subCompHostName = (String) servtypelst.get(0);
								}
								boolean isTestRelevant = false;
								if (test != null) {
									isTestRelevant = (specsInfo.isTestRelevantForServer(subCompHostName, test)) ? true: false;
								}
								String ports = tempcomponentName;
								if (portRequiredInName) {
									ports = ports + ":" + port_no;
								}
								String spKey = "";
								if (subCompHostName.equals("Oracle_server") && !infostr.startsWith("+")) {
									spKey = infostr.substring(0, infostr.indexOf("+"));
									if (spKey != null && spKey.trim().length() > 0) {
										ports = ports + ":" + spKey;
									}
								}
								if (timelinerequired) {
									if (!isTestRelevant) {
										values = "-5";
									}
								} else if (!isTestRelevant || cutOffRequired) {
									values = "-5";
								}
								boolean isHostRelaventForTest = false;
								if (test != null) {
									isHostRelaventForTest = (specsInfo.isTestRelevantForServer("Host_system", test)) ? true: false;
								}
								
								String ipport = null;
								if (isHostRelaventForTest) {
									ipport = tempcomponentName + "~#~" + test + "~#~" + messurements;
								} else if (port_no != null && port_no.equals("NULL")) {
									ipport = tempcomponentName + "~#~" + test + "~#~" + messurements;
								} else {
									ipport = tempcomponentName + ":" + port_no + "~#~" + test + "~#~" + messurements;
								}
								if (spKey != null && spKey.trim().length() > 0) {
									ipport = tempcomponentName + ":" + port_no + ":" + spKey + "~#~" + test + "~#~" + messurements;
								}
								HashSet infoSet = null;
								if (allhostsHash.size() == 0) {
									ArrayList al = new ArrayList();
									infoSet = new HashSet();
									if (values.equals("-5") || values.equals("-5.0000")) {
										al.add("-");
									} else {
										al.add(values);
									}
									infoSet.add(infostr);
									allhostsHash.put(ipport,al);
									allhostsHash.put(ipport + ":INFO",infoSet);
									subHostSet.add(ipport);
								} else if (allhostsHash.size() > 0) {
									ArrayList al2 = (ArrayList) allhostsHash.get(new String(ipport));
									if (al2 != null) {
										infoSet = (HashSet) allhostsHash.get(new String(ipport + ":INFO"));
										if (values.equals("-5") || values.equals("-5.0000")) {
											al2.add("-");
										} else {
											al2.add(values);
										}
										infoSet.add(infostr);
										allhostsHash.put(ipport,al2);
										allhostsHash.put(ipport + ":INFO",infoSet);
										subHostSet.add(ipport);
									} else {
										ArrayList a2 = new ArrayList();
										infoSet = new HashSet();
										if (values.equals("-5") || values.equals("-5.0000")) {
											a2.add("-");
										} else {
											a2.add(values);
										}
										infoSet.add(infostr);
										allhostsHash.put(ipport,a2);
										allhostsHash.put(ipport + ":INFO",infoSet);
										subHostSet.add(ipport);
									}
								}
							}
						}
					}
					//When the test returned no rows, every host and measure gets an empty entry
					String trimmedMeasures;
					if (allhostsHash != null && allhostsHash.size() == 0 && measure_str != null && (trimmedMeasures = measure_str.trim()).length() > 0) {
						ArrayList valueToPut = new ArrayList();
						HashSet infoSubCompHashSet = new HashSet();
						String fromServerMeasures[] = StringUtils.getTokens(trimmedMeasures, ",");
						for (int mesCnt=0; mesCnt<fromServerMeasures.length; mesCnt++) {
							String tempMeasure = fromServerMeasures[mesCnt];
							StringUtils.getTokens(hostString, ",");
							for (int hsCnt1=0; hsCnt1<hostList.size(); hsCnt1++) {
								String ip2 = (String) hostList.get(hsCnt1);
								String ipp = ip2 + "~#~" + test + "~#~" + tempMeasure;
								allhostsHash.put(ipp, valueToPut);
								allhostsHash.put(ipp + ":INFO", infoSubCompHashSet);
								subHostSet.add(ipp);
							}
						}
					}

					ArrayList ad1 = new ArrayList();
					if (subHostSet != null && subHostSet.size() > 0) {
						ad1.addAll(subHostSet);
					}
					Enumeration valuesEnum = allhostsHash.keys();
					while (valuesEnum.hasMoreElements()) {
						String newvalue = "";
						double totalNumericVal = 0;
						double maximumNumericVal = -1;
						double minimumNumericVal = -1;
						int count = 0;
						String a1 = "";
						String temp = (String) valuesEnum.nextElement();
						if (temp != null && temp.endsWith(":INFO")) {
							continue;
						}
						ArrayList values2 = (ArrayList) allhostsHash.get(temp);
						HashSet infoSet = (HashSet) allhostsHash.get(temp + ":INFO");
						if (infoSet == null) {
							infoSet = new HashSet();
						}
						String[] infoForHost = StringUtils.getTokens(temp, "~#~");
						String spHost = infoForHost[0];
						String testStck = infoForHost[1];
						String measurestck = infoForHost[2];
						if(testStck != null && measurestck != null) {
							String measurestckTest = testStck + ":" + measurestck;
							if (tempHash.containsKey(measurestckTest)) {
								unit = (String) tempHash.get(measurestckTest);
								if (unit.equalsIgnoreCase("TestMeasureUnit")) {
									unit = tableInfo.getUnitForMeasure(testStck, dbInfo.getMeasureForColumn(testStck, measurestck, false));
									a1 = unit;
								}
							} else {
                                String aggStr = (String) excludeColsHashTbl.get(measurestckTest.toLowerCase());
								if (aggStr != null && aggStr.length() > 0) {
									a1 = tableInfo.getUnitForMeasure(testStck, dbInfo.getMeasureForColumn(testStck, measurestck, false));
									if (aggStr.equals("Sum")) {
										unit = "Number";
                                    } else if (aggStr.equals("Average") || aggStr.equals("Avg")) {
										unit = "%";
									} else if (aggStr.equals("Max")) {
										unit = "Max";
									} else if (aggStr.equals("Min")) {
										unit = "Min";
									}
								} else {
									unit = tableInfo.getUnitForMeasure(testStck, dbInfo.getMeasureForColumn(testStck, measurestck, false));
									a1 = unit;
								}
							}
						}
						if (values2 != null && values2.size() > 0) {
							int valCount = values2.size();
							for (int y = 0; y < valCount; y++) {
								newvalue = (String) values2.get(y);
								try {
									if (newvalue != null) {
										if (!newvalue.trim().equals("-")) {
											if (Double.parseDouble(newvalue) >= 0) {
											double inte = Double.parseDouble(newvalue);
											totalNumericVal = totalNumericVal + inte;

											if (maximumNumericVal == -1) {
												maximumNumericVal = inte;
											}
											if (maximumNumericVal < inte) {
												maximumNumericVal = inte;
											}
											if (minimumNumericVal == -1) {
												minimumNumericVal = inte;
											}
											if (minimumNumericVal > inte) {
												minimumNumericVal = inte;
											}
											count++;
											}
										}
									}
								} catch (Exception e) {
									System.out.println("Exception occured in TreeDashboardDAO " + e);
								}
							}

							String measureMockForSP = testStck + ":" + measurestck;
							if (aggrHash.containsKey(measureMockForSP)) {
								String wait = (String) aggrHash.get(measureMockForSP);
								if (wait.equals("MinValueAsStatus") || wait.equals("MinValue")) {
									newvalue = EgDbInfo.formatValue(minimumNumericVal);
								} else if (wait.equals("MaxValueAsStatus") || wait.equals("MaxValue")) {
									newvalue = EgDbInfo.formatValue(maximumNumericVal);
								} else if (wait.equals("takeCountAsValue")) {
									newvalue = EgDbInfo.formatValue(totalNumericVal);
								}
							} else {
								if(totalNumericVal > 0 && count > 0) {
									if (unit.equalsIgnoreCase("%")) {
										newvalue = EgDbInfo.formatValue(totalNumericVal / count);
									} else if (unit.equalsIgnoreCase("Max")) {
										newvalue = EgDbInfo.formatValue(maximumNumericVal);
									} else if (unit.equalsIgnoreCase("Min")) {
										newvalue = EgDbInfo.formatValue(minimumNumericVal);
									} else if (unit.equalsIgnoreCase("Number") || unit.equalsIgnoreCase("Sum")) {
										newvalue = EgDbInfo.formatValue(totalNumericVal);
									} else {
										newvalue = EgDbInfo.formatValue(totalNumericVal / count);
									}
								} else if (totalNumericVal == 0 && count > 0) {
									newvalue = "0.0";
								} else {
									newvalue = "-";
								}
							}
							if (newvalue == null|| newvalue.equals("0.0")|| newvalue.trim().length() <= 0|| newvalue.startsWith("-")) {
								if (newvalue.equals("0.0")) {
									resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck, newvalue);
									resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck + ":INFO", infoSet);
								} else {
									resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck, "-");
									resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck + ":INFO", infoSet);
								}
							} else {
								if (a1.equalsIgnoreCase("MB")) {
									double e = Double.parseDouble(newvalue);
									e = e / 1024;
									newvalue = EgDbInfo.formatValue(e);
								}

								//Checking whether measurement should be converted to Days or not
								String measureField = dbInfo.getMeasureForColumn(testStck, measurestck, false);
								String convertToDays = configFile.getValue("Convert_To_Days",testStck+":"+measureField);
								if(!(convertToDays == null || convertToDays.trim().equals(""))) {
									if (convertToDays.equalsIgnoreCase("yes") || convertToDays.equalsIgnoreCase("true")) {
										String convertedDays = "";
										String orgVal = newvalue;
										//to store the original time to hashtable
										resultsDataOlMonitor.put(spHost+"^"+testStck+":"+measurestck+":OrgTime",newvalue);

										try {
											if (orgVal == null || orgVal.trim().equals("")) {
												newvalue = convertedDays;
											} else {
												long conInt = 0;
												float conFlot = 0;
												if (orgVal != null && orgVal.indexOf(".") > 0) {
													conInt = Long.parseLong(orgVal.substring(0,orgVal.indexOf(".")));
													if (orgVal.substring(orgVal.indexOf(".") + 1).length() > 2) {
														conFlot = Float.parseFloat(orgVal.substring(orgVal.indexOf("."),orgVal.indexOf(".") + 3));
													} else {
														conFlot = Float.parseFloat(orgVal.substring(orgVal.indexOf(".")));
													}
												} else {
													conInt = Long.parseLong(orgVal);
												}
												convertedDays = model.getDateDifferenceStringforUptime(conInt*60+(long)(conFlot*60));
												newvalue = convertedDays;
											}
										} catch (Exception e) {}
									}
								}
								resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck, newvalue);
								resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck + ":INFO", infoSet);
							}
						} else {
							resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck, "-");
							resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck + ":INFO", infoSet);
						}
					}
				}
                if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Exception serviceDashboardDAO " + e);
				try {
					if (rs != null) {
						rs.close();
					}
					if (freeConnection) {
						releaseConnection();
					}
				} catch (Exception er) {
					System.out.println("Exception serviceDashboardDAO ResultSet " + er);
				}
			} finally {
				if (freeConnection) {
					releaseConnection();
				}
			}
			
		}
		
		return resultsDataOlMonitor;

	}

//	this function used to create Dashboard for services monitor 
	public	Hashtable	getServicePerformanceDashData (String testName,String strPortSplit,String lstMsmtUp,String strUnitsup,String strMessage,ArrayList lstPollsup,Hashtable htStatuscountWeight,Hashtable htInfo,String siteName,boolean flg,Hashtable htFilter){
		Hashtable htmgrids = new Hashtable();
		if(EgInstallInfo.isSuperManager){
			Set managerIds = new TreeSet();
			
			ArrayList mgidArr = EgElementInfo.getInstance().getManagerIDs("service", siteName);
			if(mgidArr != null && !mgidArr.isEmpty()){
				managerIds.addAll(mgidArr);
			}else if(lstMsmtUp != null && lstMsmtUp.length() > 0){
				String strL = lstMsmtUp.substring(1, lstMsmtUp.length() - 1);
				StringTokenizer strST = new StringTokenizer(strL, "','");
				while (strST.hasMoreTokens()){
					String compname = strST.nextToken();
					mgidArr = EgElementInfo.getInstance().getManagerIDs("component", compname);
					if(mgidArr != null && !mgidArr.isEmpty()){
						managerIds.addAll(mgidArr);
					}
				}
			}
			
			if(managerIds != null && !managerIds.isEmpty()){
				ArrayList mgrlist = new ArrayList();
				mgrlist.addAll(managerIds);
				htmgrids.put("special_case_mgr_ids", mgrlist);
			}
		}
		String	strUnitAggregate="";
		Hashtable	htDashData=new Hashtable();
		EgDbInfo	dbinfo=new EgDbInfo("manager");
		new EgDbInfo("manager");
		EgTablesInfo ti_monitor= new EgTablesInfo("manager");	
		MeasuresDAO measuresDao = MonitorDAOFactory.getInstance().getMeasuresDAO();
		String infoPROPERTYFILEName="eg_ui.ini";
		String AGGREGATE_INIFILE="eg_aggregate.ini";
		String DASHBOARD_INIFILE="eg_serviceperfdash.ini";
		String CONFIG_DIR=EgInstallInfo.getInstallDir()+ "/manager/config/";
		IniFile inifile =new IniFile(CONFIG_DIR+infoPROPERTYFILEName);
		IniFile aggIniFile = new IniFile(CONFIG_DIR+AGGREGATE_INIFILE);	
		IniFile serviceDashIniFile = new IniFile(CONFIG_DIR+DASHBOARD_INIFILE);
		IniFile dashboardStrIniFile = new IniFile(CONFIG_DIR+"eg_dashboardConfig.ini");
		IniUI iniui=IniUI.getInstance();
	   boolean	flg_usingInfo=false;
	   String[] SERVICEARR=dashboardStrIniFile.getVariables("TREE_SYSTEM_INFO");	   
	   String[] SHOWDESCARR=serviceDashIniFile.getVariables("Show_Descriptors");
	   ArrayList SHOWDESC=new ArrayList();
	   if(!flg && SHOWDESCARR!=null && SHOWDESCARR.length>0){
		   SHOWDESC=new ArrayList(Arrays.asList(SHOWDESCARR));
	   }	
	   String [] Site_Tests=serviceDashIniFile.getVariables("Site_Tests");
	   ArrayList siteArr=new ArrayList();
	   if(Site_Tests!=null && Site_Tests.length>0){ 
		 siteArr=new ArrayList(Arrays.asList(Site_Tests));
		}
	   if(siteArr==null || !siteArr.contains(testName))			  
	   {siteName="NULL";}
	   String strExcludedDesc=dashboardStrIniFile.getValue("TREE_SYSTEM_SETTINGS","EXCLUDED_DESCRIPTORS");
	   ArrayList L_EXCLUDE_DESCRIPTROSlst = new ArrayList();
	   StringBuffer L_EXCLUDE_DESCRIPTROS = new StringBuffer(); 
	   ArrayList L_EXCLUDE_DESCRIPTROSlstWithoutPlus= new ArrayList();
	   if(strExcludedDesc!=null && strExcludedDesc.length()>0)
		{
			StringTokenizer strTok = new StringTokenizer(strExcludedDesc,",");
			while(strTok.hasMoreTokens())
			{
				String desc= strTok.nextToken();
				if ((desc== null) || (desc.trim().length()<= 0)) {continue;}else{					
					desc=desc.trim();					
				if(desc.startsWith("+"))
				{
					L_EXCLUDE_DESCRIPTROSlst.add(desc);
					L_EXCLUDE_DESCRIPTROS.append(","+ "'"+desc+"'");
				}
				else
				{
					L_EXCLUDE_DESCRIPTROSlst.add("+"+desc);
					L_EXCLUDE_DESCRIPTROS.append(",'+"+desc+"'");
					L_EXCLUDE_DESCRIPTROSlstWithoutPlus.add(desc);
				}
				}								
			}
		}
	   String cutOffVal = dashboardStrIniFile.getValue("ListComponentView_cut_off","cut_off");
	   if(cutOffVal==null || cutOffVal.trim().length()==0)
		{
		   cutOffVal="10";
		}
		Hashtable tempHT=new Hashtable();
		String datewhereSQL="";
		String datewhere="";
		String dateStr=null;

		try{
			    int cutOffTimeDifference = Integer.parseInt(cutOffVal);
			    if(EgInstallInfo.isSuperManager){
					cutOffTimeDifference=cutOffTimeDifference*3; // all the intervals are tripled on a super manager
				}
				Date sql = Datehandler.egetRealDate();				
				String	dateString	= dateFormat.format( sql );
				Date parsedtime		= dateFormat.parse( dateString );
				long timeMillisec=parsedtime.getTime();
				long cutOffTime=timeMillisec-(cutOffTimeDifference*60*1000)	;
				parsedtime.setTime(cutOffTime);

				String	requiredDate	= dateFormat.format( parsedtime );
				datewhereSQL=" A.msmt_time >= TO_DATE('"+requiredDate+"','mm/dd/yyyy hh24:mi:ss') ";
				datewhere = " A.msmt_time >= convert(datetime, '"+requiredDate+"', 101) ";
				dateStr=requiredDate;	
			}
			catch(Exception e)
			{
				System.err.println("invalid date Format");			 
			}		     
		String	strNotInClause=null;
		 if(L_EXCLUDE_DESCRIPTROS!=null)
		 {
			 strNotInClause=L_EXCLUDE_DESCRIPTROS.toString();
		 }
		 String filterInfoExclusion="";
		if(strNotInClause!=null && strNotInClause.trim().length()>0 && strNotInClause.startsWith(","))
		{strNotInClause=strNotInClause.substring(1);}	// to remove the first ','
		if(strNotInClause==null || strNotInClause.trim().length()==0)
		{
				strNotInClause="'+_Total','+Summary','+Total','+_BACKGROUND','+All'";
				L_EXCLUDE_DESCRIPTROSlst.add("+_total");
				L_EXCLUDE_DESCRIPTROSlst.add("+summary");
				L_EXCLUDE_DESCRIPTROSlst.add("+total");
				L_EXCLUDE_DESCRIPTROSlst.add("+_background");
				L_EXCLUDE_DESCRIPTROSlst.add("+all");
		}
				List hostLst = null;
				List portLst = null;				
				List mhostLst = null;				
				boolean isAllHostLst = true;
				boolean isAllPortLst = true;
				boolean isAllmhostLst = true;
				String hostPortFilter = "";
		if(htFilter!=null&&htFilter.size()>0){
			try{
				hostLst = (ArrayList) htFilter.get("thostList");
				portLst = (ArrayList) htFilter.get("portlst");
				mhostLst = (ArrayList) htFilter.get("mhostList");
				if(hostLst != null && hostLst.size() == 1){
					hostPortFilter += " and TRGT_HOST = " + "'"+ (String) hostLst.get(0) + "' ";
					isAllHostLst = false;
				}if(portLst != null && portLst.size() == 1){
					hostPortFilter += " and PORT_NO = " + "'"+ (String) portLst.get(0) + "' ";
					isAllPortLst = false;
				}if(mhostLst != null && mhostLst.size() == 1){
					hostPortFilter += " and MSMT_HOST = " + "'"+ (String) mhostLst.get(0) + "' ";
					isAllmhostLst = false;
				}
			}catch(Exception e){}
		}
		String	strRootNode="";
		if(strPortSplit!=null)
		{
			String	strMeasureUnit="";
			String	strSelect="SELECT ";
			String	strOperator="";	
			if(strPortSplit!=null)
			{
				ArrayList infoArrLst=new ArrayList();
				String	strNode=testName;				
				 Hashtable htmeasure_info=new Hashtable();      
				 int	flg_gotMsg=0;		 
				 String cutOffVal2 = dashboardStrIniFile.getValue("ListComponentView_cut_off",strNode);
				if(cutOffVal2!=null && cutOffVal2.trim().length()>0)
				{
					try{	
						    int cutOffTimeDifference = Integer.parseInt(cutOffVal2);
						    if(EgInstallInfo.isSuperManager){
								cutOffTimeDifference=cutOffTimeDifference*3; // all the intervals are tripled on a super manager
							}	
							java.util.Date sql = Datehandler.egetRealDate();				
							String	dateString	= dateFormat.format( sql );
							Date parsedtime		= dateFormat.parse( dateString );
							long timeMillisec=parsedtime.getTime();
							long cutOffTime=timeMillisec-(cutOffTimeDifference*60*1000)	;
							parsedtime.setTime(cutOffTime);	
							String	requiredDate	= dateFormat.format( parsedtime );
							datewhereSQL=" A.msmt_time >= TO_DATE('"+requiredDate+"','mm/dd/yyyy hh24:mi:ss') ";
							datewhere = " A.msmt_time >= convert(datetime, '"+requiredDate+"', 101) ";
							dateStr=requiredDate;	
							}
						catch(Exception e)
						{
							System.err.println("invalid date Format");			 
						}	
	    	 }
	    	 if(flg_gotMsg==0)
		    	 {htmeasure_info.putAll(tempHT);}			    	 
	    	 if(!htmeasure_info.isEmpty())
						{
							htmgrids.putAll(htmeasure_info);
				}
				String strList = strPortSplit;
				// timeout lookups use the target host alone while this is 0
				int	useHostPortKey=0;
				// timed out values are replaced by -5 only when this is set
				int	markTimeOut=0;
				  String	strINIVar	= aggIniFile.getValue("EXCLUDE_INFOS", strNode);
				  int	usingInfo=0;
				  String	strExclutionSuffix="";
				  if ((strINIVar == null) || (strINIVar.trim().length() == 0)) {
					  for (int inm =0; inm< SERVICEARR.length; inm++)
					  {
								if(strNode!=null && strNode.equals(SERVICEARR[inm])){
								flg_usingInfo=true;
								strRootNode = dashboardStrIniFile.getValue("TREE_SYSTEM_INFO",SERVICEARR[inm]);								
								if(strRootNode!=null)
								{
									strRootNode=strRootNode.toLowerCase();									
									infoArrLst.add(strRootNode);
								}
								break;				
								}
								flg_usingInfo=false;
					 }
				  }
				  else if ((strINIVar != null) && (strINIVar.trim().length() > 0))
					{
						String strExclutionVal=strINIVar.substring(0,strINIVar.lastIndexOf("#"));
						String strExclutionType=strINIVar.substring(strINIVar.lastIndexOf("#")+1);	
				if(strExclutionType!=null && strExclutionType.equals("endsWith")
				&&strExclutionVal!=null&&strExclutionVal.trim().length()>0)
				{
				  filterInfoExclusion=" A.info not like ('%"+strExclutionVal.trim()+"') ";
				  usingInfo=1;
				  strExclutionSuffix=strExclutionVal.toLowerCase();
				}
				else if(strExclutionType!=null&&strExclutionType.equals("equals")
				&&strExclutionVal!=null&&strExclutionVal.trim().length()>0)
				{
				  L_EXCLUDE_DESCRIPTROSlst.add("+"+strExclutionVal.trim().toLowerCase());
				  filterInfoExclusion=" A.info not in ('"+strExclutionVal.trim()+"') ";
				}
										
				}
				// quotes in the site name are doubled so that the name stays a single SQL literal
				String strSiteSql = (siteName==null)?null:siteName.replace("'", "''");
					if(flg_usingInfo==true)
				{
					if(EgInstallInfo.isSuperManager){
						String[] listarr=StringUtils.getTokens(strList,",");
						   if(listarr!=null && listarr.length>0){
							   htmgrids.put("dateColumnIndex", new int[]{listarr.length+4});
							   htmgrids.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
						   }
						   String oraquery = strSelect +strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+
						   			strNode+ " A where  A.SITE_NAME ='"+strSiteSql+"' AND lower(A.info)=('+"+strRootNode+"') AND " +datewhereSQL+ " order by "+ strList.trim()+" desc";
						   String sqlquery = strSelect +strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+
				   				strNode+ " A with (NOLOCK) where A.SITE_NAME ='"+strSiteSql+"' AND lower(A.info)=('+"+strRootNode+"') AND " +datewhere+ " order by "+ strList.trim()+" desc";	
						   if(dateStr!=null){
										htmgrids.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
										htmgrids.put("startDate", dateStr);
									}				
						   htmgrids.put("OracleQuery", oraquery);
						   htmgrids.put("SqlQuery", sqlquery);
						
					}else if(EgDbInfo.isOraAdapter){
							strSelect=strSelect +strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+
							strNode+ " A where  A.SITE_NAME ='"+strSiteSql+"' AND lower(A.info)=('+"+strRootNode+"') AND " +datewhereSQL+ " order by "+ strList.trim()+" desc";
					}else{
							strSelect=strSelect +strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+
	   			strNode+ " A with (NOLOCK) where A.SITE_NAME ='"+strSiteSql+"' AND lower(A.info)=('+"+strRootNode+"') AND " +datewhere+ " order by "+ strList.trim()+" desc";
					}
				}				
 					else { 
					 if(EgInstallInfo.isSuperManager){
						 String[] listarr=StringUtils.getTokens(strList,",");
						   if(listarr!=null && listarr.length>0){
							   htmgrids.put("dateColumnIndex", new int[]{listarr.length+4});
							   htmgrids.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");							   
						   }
						String oraquery = strSelect +strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+
						strNode+ " A where A.SITE_NAME ='"+strSiteSql+"' ";
						String sqlquery = strSelect +strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+
						strNode+ " A with (NOLOCK) where A.SITE_NAME ='"+strSiteSql+"' ";
						if((filterInfoExclusion!=null && filterInfoExclusion.trim().length()>0)){
							oraquery = oraquery + " and "+filterInfoExclusion	+ " AND " +datewhereSQL+ " order by "+ strList.trim()+" desc";
							sqlquery = sqlquery + " and "+filterInfoExclusion	+ " AND " +datewhere+ " order by "+ strList.trim()+" desc";
						}
						else{	
							oraquery = oraquery + " AND " +datewhereSQL+ " order by "+ strList.trim()+" desc";
							sqlquery = sqlquery + " AND " +datewhere+ " order by "+ strList.trim()+" desc";
						}
						
						if(dateStr!=null){
							htmgrids.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							htmgrids.put("startDate", dateStr);
						}				
						htmgrids.put("OracleQuery", oraquery);
						htmgrids.put("SqlQuery", sqlquery);
					 }
					else if (EgDbInfo.isOraAdapter)
								{
					 String oraquery=strSelect+ strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+
											strNode+ " A where A.SITE_NAME ='"+strSiteSql+"' ";
									if((filterInfoExclusion!=null && filterInfoExclusion.trim().length()>0))
									{strSelect=oraquery+" and "+filterInfoExclusion	+ " AND " +datewhereSQL+ " order by "+ strList.trim()+" desc";}
							 		else
							 		{strSelect=oraquery	+ " AND " +datewhereSQL+ " order by "+ strList.trim()+" desc";}
								}
				     else 
						{
							String sqlquery=strSelect +strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+
																strNode+ " A with (NOLOCK) where A.SITE_NAME ='"+strSiteSql+"' ";
						if((filterInfoExclusion!=null && filterInfoExclusion.trim().length()>0)){
							strSelect=sqlquery+" and "+filterInfoExclusion	+ " AND " +datewhere+ " order by "+ strList.trim()+" desc";
						} else{
							strSelect=sqlquery+" AND " +datewhere+ " order by "+ strList.trim()+" desc";
						}
						}
				}
				ResultSet resultset=null;
				 try{		 			
					  getConnection();
					  if(EgInstallInfo.isSuperManager){
						  resultset= new EgSMDBHelper().getResultSet(htmgrids);
					  }else{
						  resultset=executeQuery(strSelect);
					  }
					  int	len		= StringUtils.getOccurrence(strList, ",")+1;					  
					  ArrayList list=StringUtils.egTokenizer(strList,",",false,true,true);
					  int	idx_arr	= len;	
					  // measure key -> collected values
					   Hashtable Hashmeasuremeentinfo=new Hashtable();
					  // measure key -> aggregate^unit
					   Hashtable Htunits=new Hashtable();
					  ArrayList hostList=new ArrayList();
					  ArrayList keyList=new ArrayList();
					  if(resultset!=null)
					  {
							while (resultset.next()) 
						   {								 
								String 	strTrgtHost	= resultset.getString(idx_arr+1);	
								String 	strPort 		= resultset.getString(idx_arr+2);
								String 	strMsmtHost	= resultset.getString(idx_arr+3);
								String 	strInfo=resultset.getString(idx_arr+4);
								String 	strMsmtTime 	= resultset.getString(idx_arr+5);	
								String 	strHost		 = strTrgtHost +":"+ strPort;
								if((isAllHostLst && hostLst!=null && !hostLst.contains(strTrgtHost)) || (isAllPortLst && portLst!=null && !portLst.contains(strPort)) || (isAllmhostLst && mhostLst!=null && !mhostLst.contains(strMsmtHost)) 
										|| 
										((!infoArrLst.contains(strInfo.toLowerCase()))
												&&
												(
													(L_EXCLUDE_DESCRIPTROSlst!=null&&L_EXCLUDE_DESCRIPTROSlst.contains(strInfo.toLowerCase()))
														||
													(usingInfo!=0&&!strInfo.toLowerCase().endsWith(strExclutionSuffix))
												)
										)
									)
								{
									continue;
								}
								for (int i = 0; i < len; i++) 
								{
									 String va=((String) list.get(i)).substring(2);
									 String strKey =strNode+":"+va;
									 String	strKeyWithOutInfo=strKey;
									 if((SHOWDESC!=null)&&(SHOWDESC.contains(strNode))){
										 strKey=strNode+":"+va+"~"+strInfo;
									 }
										String 	strValue 	= resultset.getString(va);
										 if(lstPollsup!=null && lstPollsup.size()>0){
											for(int p = 0; p < lstPollsup.size(); p++){
											    String strStringInInfo = (String)lstPollsup.get(p);												
											    ArrayList typeKeys = (ArrayList)htInfo.get(strStringInInfo);
											    String strTempKey =  strStringInInfo+ ":" + strHost;
											    if(strStringInInfo.equals("Oracle_server")&& !strInfo.startsWith("+"))
											    {
											    	String strInfoLookUp=strInfo.substring(0,strInfo.indexOf("+"));
											    	if ((strInfoLookUp != null) && (strInfoLookUp.trim().length() > 0) && !strTempKey.endsWith(strInfoLookUp))
											    	{
											    		strTempKey=strTempKey+":"+strInfoLookUp;
											    	}
											    }
											    if(typeKeys!=null && typeKeys.contains(strTempKey))
												{
											    	if(strStringInInfo.equals("Oracle_server")&& !strInfo.startsWith("+")) 
											    	{				
											    		String strInfoLookUp=strInfo.substring(0,strInfo.indexOf("+"));
												    	if ((strInfoLookUp != null) && (strInfoLookUp.trim().length() > 0) && !strHost.endsWith(strInfoLookUp))
												    	{
												    		strHost=strHost+":"+strInfoLookUp;
												    	}
												    	strKey =strNode+":"+va;
												    	strKeyWithOutInfo=strKey;
												    	if((SHOWDESC!=null)&&(SHOWDESC.contains(strNode))){
												    		strKey=strNode+":"+va+"~"+strInfo;
												    	}
											    	}
											    	if(strNode!=null && va!=null)
											    	{
											    		String strAggregate=(String)htStatuscountWeight.get(strStringInInfo+":"+strNode+":"+va);
											    		if(strAggregate!=null && strAggregate.length()>0)
											    		{
											    			ArrayList aggParts=StringUtils.egTokenizer(strAggregate,"~",false,true,true);
											    			if(aggParts!=null && aggParts.size()==1)
											    			{
											    				strAggregate=(String)aggParts.get(0);
											    			}
											    			else if(aggParts!=null && aggParts.size()==2)
											    			{
											    				strAggregate=(String)aggParts.get(0);
											    				strOperator=(String)aggParts.get(1);
											    			}
											    			strMeasureUnit=ti_monitor.getUnitForMeasure(strNode,dbinfo.getMeasureForColumn(strNode,va,false));
											    			ArrayList aggTokens=StringUtils.egTokenizer(strAggregate," ",false,true,true);
											    			if(aggTokens!=null && aggTokens.size()==1)
											    			{
											    				if(aggTokens.contains("Sum"))
											    				{
											    					strUnitAggregate=strAggregate;
											    				}
											    				else if(!aggTokens.contains("Avg") && !aggTokens.contains("Average"))
											    				{
											    					if(aggTokens.contains("Max"))
											    					{
											    						strUnitAggregate=strAggregate;
											    					}
											    					else if(aggTokens.contains("Min"))
											    					{
											    						strUnitAggregate=strAggregate;
											    					}
											    				}
											    				else
											    				{
											    					strUnitAggregate=strAggregate;
											    				}
											    			}
											    			else if(aggTokens!=null && aggTokens.size()>1)
											    			{
											    				strUnitAggregate=strAggregate;
											    			}
											    		}
											    		else
											    		{
											    			strUnitAggregate=ti_monitor.getUnitForMeasure(strNode,dbinfo.getMeasureForColumn(strNode,va,false));
											    			strMeasureUnit=strUnitAggregate;
											    		}
											    		if((strOperator==null || strOperator.trim().length()==0 || !strOperator.equalsIgnoreCase("or"))
											    				&& (SHOWDESC==null || !SHOWDESC.contains(strNode)))
											    		{
											    			strKey=strKeyWithOutInfo;
											    		}
											    	}
											    	String strTimeOutHost=strHost;
											    	if(useHostPortKey==0)
											    	{
											    		strTimeOutHost=strTrgtHost;
											    	}
											    	boolean rstStatusfg=measuresDao.isTimeOut(strMsmtTime,strNode+"#"+strMsmtHost,strTimeOutHost,strStringInInfo);
											    	if(markTimeOut!=0 && rstStatusfg)
											    	{
											    		strValue="-5";
											    	}
											    	if(Hashmeasuremeentinfo.size()==0)
											    	{
											    		ArrayList valueLst=new ArrayList();
											    		if(!strValue.equals("-5") && !strValue.equals("-5.0000"))
											    		{
											    			valueLst.add(strValue);
											    			Hashmeasuremeentinfo.put(strKey,valueLst);
											    			Htunits.put(strKey,strUnitAggregate+"^"+strMeasureUnit);
											    			if(hostList!=null && !hostList.contains(strTrgtHost))
											    			{
											    				hostList.add(strTrgtHost);
											    			}
											    			if(keyList!=null && !keyList.contains(strKeyWithOutInfo))
											    			{
											    				keyList.add(strKeyWithOutInfo);
											    			}
											    		}
											    	}
											    	else if(Hashmeasuremeentinfo.size()>0)
											    	{
											    		if(Hashmeasuremeentinfo.containsKey(strKey))
											    		{
											    			ArrayList valueLst=(ArrayList)Hashmeasuremeentinfo.get(new String(strKey));
											    			if(!strValue.equals("-5") && !strValue.equals("-5.0000"))
											    			{
											    				valueLst.add(strValue);
											    				Hashmeasuremeentinfo.put(strKey,valueLst);
											    				if(hostList!=null && !hostList.contains(strTrgtHost))
											    				{
											    					hostList.add(strTrgtHost);
											    				}
											    				if(keyList!=null && !keyList.contains(strKeyWithOutInfo))
											    				{
											    					keyList.add(strKeyWithOutInfo);
											    				}
											    			}
											    		}
											    		else
											    		{
											    			ArrayList valueLst=new ArrayList();
											    			if(!strValue.equals("-5") && !strValue.equals("-5.0000"))
											    			{
											    				valueLst.add(strValue);
											    				Hashmeasuremeentinfo.put(strKey,valueLst);
											    				Htunits.put(strKey,strUnitAggregate+"^"+strMeasureUnit);
											    				if(hostList!=null && !hostList.contains(strTrgtHost))
											    				{
											    					hostList.add(strTrgtHost);
											    				}
											    				if(keyList!=null && !keyList.contains(strKeyWithOutInfo))
											    				{
											    					keyList.add(strKeyWithOutInfo);
											    				}
											    			}
											    		}
											    	}
												}												
											}
										 }
								}
						   }
					  }
					  // every configured component gets an entry, even without measurements
					  String strCompList=lstMsmtUp.substring(1,lstMsmtUp.length()-1);
					  String strPortList=strUnitsup.substring(1,strUnitsup.length()-1);
					  StringTokenizer compTok=new StringTokenizer(strCompList,"','");
					  StringTokenizer portTok=new StringTokenizer(strPortList,"','");
					  String strPortName=portTok.nextToken();
					  int notFirst=0;
					  while(compTok.hasMoreTokens())
					  {
						  String strComp=compTok.nextToken();
						  if(notFirst!=0 && portTok.hasMoreTokens())
						  {
							  strPortName=portTok.nextToken();
						  }
						  for(int p=0;p<lstPollsup.size();p++)
						  {
							  String strStringInInfo=(String)lstPollsup.get(p);
							  ArrayList typeKeys=(ArrayList)htInfo.get(strStringInInfo);
							  String strCompKey=strStringInInfo+":"+strComp+":"+strPortName;
							  if(typeKeys!=null && typeKeys.contains(strCompKey))
							  {
								  ArrayList emptyValues=new ArrayList();
								  for(int i=0;i<len;i++)
								  {
									  String va=((String)list.get(i)).substring(2);
									  String strAggKey=strStringInInfo+":"+strNode+":"+va;
									  String strKey=strNode+":"+va;
									  String strKeyWithOutInfo=strNode+":"+va;
									  if(SHOWDESC!=null && SHOWDESC.contains(strNode))
									  {
										  strKey=strNode+":"+va+"~+";
									  }
									  if((strOperator==null || strOperator.trim().length()==0 || !strOperator.equalsIgnoreCase("or"))
											  && (SHOWDESC==null || !SHOWDESC.contains(strNode)))
									  {
										  strKey=strKeyWithOutInfo;
									  }
									  if(SHOWDESC!=null && SHOWDESC.contains(strNode))
									  {
										  Enumeration keys=Hashmeasuremeentinfo.keys();
										  while(keys.hasMoreElements())
										  {
											  String strExistingKey=(String)keys.nextElement();
											  if(strExistingKey.indexOf(strNode)>-1 && strExistingKey!=null && strExistingKey.indexOf("~")>-1)
											  {
												  String strDescKey=strKeyWithOutInfo+strExistingKey.substring(strExistingKey.indexOf("~"));
												  if(strDescKey!=null && !Hashmeasuremeentinfo.containsKey(strDescKey)
														  && !keyList.contains(strKeyWithOutInfo))
												  {
													  Hashmeasuremeentinfo.put(strDescKey,emptyValues);
													  String strAggregate=(String)htStatuscountWeight.get(strAggKey);
													  String unitForMeasure;
													  if(strAggregate!=null && strAggregate.length()>0)
													  {
														  ArrayList aggParts=StringUtils.egTokenizer(strAggregate,"~",false,true,true);
														  if(aggParts!=null && aggParts.size()==1)
														  {
															  strAggregate=(String)aggParts.get(0);
														  }
														  else if(aggParts!=null && aggParts.size()==2)
														  {
															  strAggregate=(String)aggParts.get(0);
															  strOperator=(String)aggParts.get(1);
														  }
														  unitForMeasure=ti_monitor.getUnitForMeasure(strNode,dbinfo.getMeasureForColumn(strNode,va,false));
														  ArrayList aggTokens=StringUtils.egTokenizer(strAggregate," ",false,true,true);
														  if(aggTokens!=null && aggTokens.size()==1)
														  {
															  if(aggTokens.contains("Sum"))
															  {
																  strUnitAggregate=strAggregate;
															  }
															  else if(!aggTokens.contains("Avg") && !aggTokens.contains("Average"))
															  {
																  if(aggTokens.contains("Max"))
																  {
																	  strUnitAggregate=strAggregate;
																  }
																  else if(aggTokens.contains("Min"))
																  {
																	  strUnitAggregate=strAggregate;
																  }
															  }
															  else
															  {
																  strUnitAggregate=strAggregate;
															  }
														  }
														  else if(aggTokens!=null && aggTokens.size()>1)
														  {
															  strUnitAggregate=strAggregate;
														  }
													  }
													  else
													  {
														  strUnitAggregate=ti_monitor.getUnitForMeasure(strNode,dbinfo.getMeasureForColumn(strNode,va,false));
														  unitForMeasure=strUnitAggregate;
													  }
													  Htunits.put(strDescKey,strUnitAggregate+"^"+unitForMeasure);
												  }
											  }
										  }
									  }
									  else if(!Hashmeasuremeentinfo.containsKey(strKey) && !keyList.contains(strKeyWithOutInfo))
									  {
										  Hashmeasuremeentinfo.put(strKey,emptyValues);
										  String strAggregate=(String)htStatuscountWeight.get(strAggKey);
										  String unitForMeasure;
										  if(strAggregate!=null && strAggregate.length()>0)
										  {
											  ArrayList aggParts=StringUtils.egTokenizer(strAggregate,"~",false,true,true);
											  if(aggParts!=null && aggParts.size()==1)
											  {
												  strAggregate=(String)aggParts.get(0);
											  }
											  else if(aggParts!=null && aggParts.size()==2)
											  {
												  strAggregate=(String)aggParts.get(0);
												  strOperator=(String)aggParts.get(1);
											  }
											  unitForMeasure=ti_monitor.getUnitForMeasure(strNode,dbinfo.getMeasureForColumn(strNode,va,false));
											  ArrayList aggTokens=StringUtils.egTokenizer(strAggregate," ",false,true,true);
											  if(aggTokens!=null && aggTokens.size()==1)
											  {
												  if(aggTokens.contains("Sum"))
												  {
													  strUnitAggregate=strAggregate;
												  }
												  else if(!aggTokens.contains("Avg") && !aggTokens.contains("Average"))
												  {
													  if(aggTokens.contains("Max"))
													  {
														  strUnitAggregate=strAggregate;
													  }
													  else if(aggTokens.contains("Min"))
													  {
														  strUnitAggregate=strAggregate;
													  }
												  }
												  else
												  {
													  strUnitAggregate=strAggregate;
												  }
											  }
											  else if(aggTokens!=null && aggTokens.size()>1)
											  {
												  strUnitAggregate=strAggregate;
											  }
										  }
										  else
										  {
											  strUnitAggregate=ti_monitor.getUnitForMeasure(strNode,dbinfo.getMeasureForColumn(strNode,va,false));
											  unitForMeasure=strUnitAggregate;
										  }
										  Htunits.put(strKey,strUnitAggregate+"^"+unitForMeasure);
									  }
								  }
							  }
						  }
						  notFirst=1;
					  }
					  try
					  {
						  Enumeration keys=Hashmeasuremeentinfo.keys();
						  while(keys.hasMoreElements())
						  {
							  String strResult="";
							  double dTotal=0.0;
							  int count=0;
							  double dMax=0.0;
							  double dMin=0.0;
							  String strDataKey=(String)keys.nextElement();
							  String strColumn=strDataKey.substring(strDataKey.lastIndexOf(":")+1);
							  String measureForColumn=dbinfo.getMeasureForColumn(strNode,strColumn,false);
							  if(measureForColumn==null || measureForColumn.trim().length()==0)
							  {
								  measureForColumn=strColumn;
							  }
							  ArrayList valueLst=(ArrayList)Hashmeasuremeentinfo.get(strDataKey);
							  String strAggregate=(String)Htunits.get(strDataKey);
							  String strUnit="";
							  if(strAggregate!=null && strAggregate.trim().length()>0)
							  {
								  strUnit=strAggregate.substring(strAggregate.lastIndexOf("^")+1);
								  strAggregate=strAggregate.substring(0,strAggregate.lastIndexOf("^"));
							  }
							  ArrayList aggTokens=StringUtils.egTokenizer(strAggregate," ",false,true,true);
							  if(valueLst!=null && valueLst.size()>0)
							  {
								  for(int k=0;k<valueLst.size();k++)
								  {
									  strResult=(String)valueLst.get(k);
									  try
									  {
										  if(strResult!=null && Double.parseDouble(strResult)>=0.0)
										  {
											  double parseDouble=Double.parseDouble(strResult);
											  if(dMax<parseDouble)
											  {
												  dMax=parseDouble;
											  }
											  if(count==0 || dMin>parseDouble)
											  {
												  dMin=parseDouble;
											  }
											  dTotal+=parseDouble;
											  count++;
										  }
									  }
									  catch(Exception e)
									  {
										  System.out.println("Exception occured in Service Performance Dashboard DAO "+e);
									  }
								  }
								  if(aggTokens!=null && aggTokens.size()>0)
								  {
									  for(int k=0;k<aggTokens.size();k++)
									  {
										  String strAgg=(String)aggTokens.get(k);
										  String strAggName=strAgg;
										  if(strAgg.equalsIgnoreCase("Sum"))
										  {
											  strAgg="Number";
										  }
										  else if(strAgg.equalsIgnoreCase("Avg") || strAgg.equalsIgnoreCase("Average"))
										  {
											  strAgg="%";
										  }
										  if(dTotal>0.0 && count>0)
										  {
											  if(!strAgg.equalsIgnoreCase("%") && !strAgg.equalsIgnoreCase("Avg")
													  && !strAgg.equalsIgnoreCase("Average"))
											  {
												  if(strAgg.equalsIgnoreCase("MAX"))
												  {
													  strResult=String.valueOf(dMax);
												  }
												  else if(strAgg.equalsIgnoreCase("MIN"))
												  {
													  strResult=String.valueOf(dMin);
												  }
												  else if(strAgg.equalsIgnoreCase("Number"))
												  {
													  strResult=EgDbInfo.formatValue(dTotal);
												  }
												  else
												  {
													  strResult=EgDbInfo.formatValue(dTotal/count);
												  }
											  }
											  else
											  {
												  strResult=EgDbInfo.formatValue(dTotal/count);
											  }
										  }
										  else if(dTotal==0.0 && count>0)
										  {
											  if(strAgg.equalsIgnoreCase("MAX"))
											  {
												  strResult=String.valueOf(dMax);
											  }
											  else if(strAgg.equalsIgnoreCase("MIN"))
											  {
												  strResult=String.valueOf(dMin);
											  }
											  else
											  {
												  strResult="0.0";
											  }
										  }
										  if(strResult!=null && !strResult.equals("0.0") && strResult.trim().length()>0
												  && !strResult.startsWith("-"))
										  {
											  if(!strAgg.equalsIgnoreCase("MB") && !strUnit.equalsIgnoreCase("MB"))
											  {
												  if(!strAgg.equalsIgnoreCase("%") && !strAgg.equalsIgnoreCase("Avg")
														  && !strAgg.equalsIgnoreCase("Average"))
												  {
													  if(strAgg.equalsIgnoreCase("MAX"))
													  {
														  strResult=String.valueOf(dMax);
													  }
													  else if(strAgg.equalsIgnoreCase("MIN"))
													  {
														  strResult=String.valueOf(dMin);
													  }
													  else if(strAgg.equalsIgnoreCase("Number"))
													  {
														  strResult=EgDbInfo.formatValue(dTotal);
													  }
													  else
													  {
														  strResult=EgDbInfo.formatValue(dTotal);
													  }
												  }
												  else
												  {
													  strResult=EgDbInfo.formatValue(strResult);
												  }
											  }
											  else
											  {
												  strResult=EgDbInfo.formatValue(dTotal/1024.0);
											  }
											  String displayValue=inifile.getValue("Measure_value_display",
													  strNode+":"+measureForColumn+":"+strResult);
											  if(displayValue!=null && displayValue.length()>0)
											  {
												  htDashData.put(strDataKey+":"+strAggName,displayValue);
												  htDashData.put(strDataKey+":"+strAggName+"_Value",strResult);
											  }
											  else
											  {
												  htDashData.put(strDataKey+":"+strAggName,strResult);
											  }
										  }
										  else if(strResult.equals("0.0"))
										  {
											  strResult=EgDbInfo.formatValue(strResult);
											  String displayValue=inifile.getValue("Measure_value_display",
													  strNode+":"+measureForColumn+":"+strResult);
											  if(displayValue!=null && displayValue.length()>0)
											  {
												  htDashData.put(strDataKey+":"+strAggName,displayValue);
												  htDashData.put(strDataKey+":"+strAggName+"_Value",strResult);
											  }
											  else
											  {
												  htDashData.put(strDataKey+":"+strAggName,strResult);
											  }
										  }
										  else
										  {
											  try
											  {
												  String measureLookup=iniui.getMeasureLookup(String.valueOf(new Double(strResult).intValue()));
												  if(measureLookup!=null && measureLookup.trim().length()>0)
												  {
													  strResult=measureLookup;
												  }
											  }
											  catch(Exception e){}
											  strResult=EgDbInfo.formatValue(strResult);
											  String displayValue=inifile.getValue("Measure_value_display",
													  strNode+":"+measureForColumn+":"+strResult);
											  if(displayValue!=null && displayValue.length()>0)
											  {
												  htDashData.put(strDataKey+":"+strAggName,displayValue);
												  htDashData.put(strDataKey+":"+strAggName+"_Value",strResult);
											  }
											  else
											  {
												  htDashData.put(strDataKey+":"+strAggName,strResult);
											  }
										  }
									  }
								  }
							  }
							  else if(aggTokens!=null && aggTokens.size()>0)
							  {
								  htDashData.put(strDataKey+":"+aggTokens.get(0),"-");
							  }
						  }
					  }
					  catch(Throwable e)
					  {
						  e.printStackTrace();
					  }
					  try
					  {
						  resultset.close();
						  resultset=null;
					  }
					  catch(Exception ignore)
					  {}
				  }catch(Exception e){
					  try
					  {
						  if(resultset!=null)
						  {
							  resultset.close();
							  resultset=null;
						  }
						  releaseConnection();
					  }
					  catch(Exception ignore)
					  {}
				}
				 finally
					{
					  releaseConnection();
					}
			return	htDashData;						
		  }	
		}
		return htDashData;
	}

    public Hashtable getServiceOverviewData(String tableName, String selectCols,
            						String groupList, String groupType, String recentTxt,
            						ArrayList listGroup, Hashtable seveProperty, Hashtable groupMap)
    {
	    String aggOpr = "";

		String measurename = "";
		String unit = "";
		String datepart = "";
		String tmpaggOpr = "";
		String aggInfo = "";

		Hashtable counterValuesTable = new Hashtable();

		int timeoutflag = 0;
		EgDbInfo dbInfo = new EgDbInfo("manager");
		new EgDbInfo("manager");

		EgTablesInfo TableHandler = new EgTablesInfo("manager");
		new EgSpecsInfo("manager");
		MeasuresDAO measuresDAO =  MonitorDAOFactory.getInstance().getMeasuresDAO();

		String uiMessagesFileName=  "eg_ui.ini";

		String rootDir = EgInstallInfo.getInstallDir() + "/manager/config/";

		String uiMessagesFile = null;

		uiMessagesFile = rootDir+uiMessagesFileName;

		IniFile iniFileObj = new IniFile(uiMessagesFile);

		IniUI iniUI = IniUI.getInstance();

		String iniFileName = rootDir+"eg_dashboardConfig.ini";

		IniFile initFileObj= new IniFile(iniFileName);

		String serviceExcludedKeys = initFileObj.getValue("TREE_SYSTEM_SETTINGS", "EXCLUDED_DESCRIPTORS");

		StringBuffer excludedKeys = new StringBuffer();

		ArrayList excludedColumns = new ArrayList();

		if(serviceExcludedKeys!=null && serviceExcludedKeys.length()>0)
		{
			StringTokenizer stk = new StringTokenizer(serviceExcludedKeys,",");
			while(stk.hasMoreTokens())
			{
				String attr = stk.nextToken();
				if(attr!=null && attr.trim().length()>0)
				{
					attr =attr.trim();
					if(attr.startsWith("+"))
					{
						excludedKeys.append(","+"'"+attr+"'");
					}
					else
					{
						excludedKeys.append(","+"'"+"+"+attr+"'");
						excludedColumns.add(attr);
					}
				}

			}

		}

		String cutOffForServices = initFileObj.getValue("ListComponentView_cut_off","cut_off");
		if(cutOffForServices==null || cutOffForServices.trim().length()==0)
		{
			cutOffForServices = "10";
		}

		String md = "";
		String sqlServerRecent ="";
    	String startDate=null;

    	try
		{
			int msec = Integer.parseInt(cutOffForServices);
			if(EgInstallInfo.isSuperManager)
			{
				msec=msec*3;
			}
			Date tempProperDate1;
			tempProperDate1 = Datehandler.egetRealDate();
			String mn = dateFormat.format(tempProperDate1);

			Date properDate = dateFormat.parse(mn);
			long dateValue = properDate.getTime();
			properDate.setTime( dateValue - msec * 60 * 1000 );
			mn = dateFormat.format(properDate);
			md = " A.msmt_time >= TO_DATE('" + mn + "','mm/dd/yyyy hh24:mi:ss') ";
			sqlServerRecent = " A.msmt_time >= convert(datetime, '" + mn + "', 101) ";
			startDate=mn;
		}
		catch(Exception ex)
		{
            System.err.println("invalid date Format");
		}

		String resKey=null;

		if(excludedKeys!=null)
		{
			resKey=excludedKeys.toString();
		}

		if(resKey!=null && resKey.trim().length()>0)
		{
			if(resKey.startsWith(","))
			{
				resKey = resKey.substring(1);
			}
		}
		if(resKey==null || resKey.trim().length()==0)
		{
			resKey = "'+_Total','+Summary','+Total','+_BACKGROUND','+All'";
		}


		int countTemp=0;

		String[] MonitorNames = initFileObj.getVariables("TREE_SYSTEM_INFO");

		String fsubstr = "";

		if(selectCols != null)
		{
			String strQuery = "SELECT ";

			if ( selectCols != null)
	        {
				String currMonName = tableName;

				String cutOffTemp = initFileObj.getValue("ListComponentView_cut_off",currMonName);
				if(cutOffTemp!=null && cutOffTemp.trim().length()>0)
				{
					try
					{
						int msec = Integer.parseInt(cutOffTemp);
						if(EgInstallInfo.isSuperManager)
						{
							msec=msec*3;
						}

						Date tempProperDate1;
						tempProperDate1 = Datehandler.egetRealDate();
						String mn = dateFormat.format(tempProperDate1);

						Date properDate = dateFormat.parse(mn);
						long dateValue = properDate.getTime();
						properDate.setTime( dateValue - msec * 60 * 1000 );
						mn = dateFormat.format(properDate);
						md = " A.msmt_time >= TO_DATE('" + mn + "','mm/dd/yyyy hh24:mi:ss') ";
						sqlServerRecent = " A.msmt_time >= convert(datetime, '" + mn + "', 101) ";
						startDate=mn;
					}
					catch(Exception ex)
					{
			            System.err.println("invalid date Format");
					}
				}

				String firstPart = selectCols;

				int targetFlag = 0;
				int timeoutCheck = 0;

				int m = 0;

				while (m < MonitorNames.length)
				{
					String mstr = MonitorNames[m];
					if(currMonName!=null && currMonName.equals(mstr))
					{
						countTemp = 1;

						fsubstr = initFileObj.getValue("TREE_SYSTEM_INFO",mstr);
						if(fsubstr!=null)
						{
							fsubstr=fsubstr.toLowerCase();
						}
						break;
					}
					countTemp = 0;
					++m;
				}

				Hashtable counterValuesTablesubSet = new Hashtable();

				if (countTemp == 1)
				{
					if(EgInstallInfo.isSuperManager)
					{
						String oracleQuery  = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+ currMonName + " A where lower(A.info)=('+"+fsubstr+"') AND "+md +" order by " +firstPart.trim() +" desc";

						String sqlQuery = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+ currMonName + " A with (NOLOCK) where lower(A.info)=('+"+fsubstr+"') AND "+sqlServerRecent+ " order by " +firstPart.trim() +" desc";

						if(startDate!=null)
						{
							counterValuesTablesubSet.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							counterValuesTablesubSet.put("startDate", startDate);
						}
						counterValuesTablesubSet.put("OracleQuery",oracleQuery);

						counterValuesTablesubSet.put("SqlQuery", sqlQuery);

						counterValuesTablesubSet.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");

						int cnt=0;
						int dateColumnIndecies[] = new int[1];
						dateColumnIndecies[cnt++] =  5;
						counterValuesTablesubSet.put("dateColumnIndex", dateColumnIndecies);

					}
					else if(EgDbInfo.isOraAdapter)
					{
						strQuery = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+ currMonName + " A where lower(A.info)=('+"+fsubstr+"') AND "+md +" order by " +firstPart.trim() +" desc";
					}
					else
					{
						strQuery = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+ currMonName + " A with (NOLOCK) where lower(A.info)=('+"+fsubstr+"') AND "+sqlServerRecent+ " order by " +firstPart.trim() +" desc";
					}
				}
				else
				{
					if(EgInstallInfo.isSuperManager)
					{
						String oracleQuery = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+ currMonName + " A where "+md + " AND A.info not in ("+resKey+") order by " +firstPart.trim() +" desc";

						String sqlQuery = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+ currMonName + " A with (NOLOCK) where "+sqlServerRecent + " AND A.info not in ("+resKey+") order by " +firstPart.trim() +" desc";

						if(startDate!=null)
						{
							counterValuesTablesubSet.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							counterValuesTablesubSet.put("startDate", startDate);
						}
						counterValuesTablesubSet.put("OracleQuery",oracleQuery);

						counterValuesTablesubSet.put("SqlQuery", sqlQuery);

						counterValuesTablesubSet.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");

						int cnt=0;
						int dateColumnIndecies[] = new int[1];
						dateColumnIndecies[cnt++] =  5;
						counterValuesTablesubSet.put("dateColumnIndex", dateColumnIndecies);
					}
					else if(EgDbInfo.isOraAdapter)
					{
						strQuery = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+ currMonName + " A where "+md + " AND A.info not in ("+resKey+") order by " +firstPart.trim() +" desc";
					}
					else
					{
						strQuery = strQuery + firstPart.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+ currMonName + " A with (NOLOCK) where "+sqlServerRecent + " AND A.info not in ("+resKey+") order by " +firstPart.trim() +" desc";
					}
				}

	            ResultSet rs = null;
	            try
                {

	        			getConnection();
		        		if(EgInstallInfo.isSuperManager)
						{
							Set mIds = new TreeSet();
							StringTokenizer IdList = new StringTokenizer(groupList,",");
							while(IdList.hasMoreTokens())
							{
								String idStr = IdList.nextToken();
								idStr = idStr.substring(1,idStr.lastIndexOf("'"));

								ArrayList tmpIds = EgElementInfo.getInstance().getManagerIDs("component",idStr);
								if(tmpIds !=null && !tmpIds.isEmpty()){
									mIds.addAll(tmpIds);
								}


							}

							if(mIds!=null && !mIds.isEmpty())
							{
								ArrayList idArr = new ArrayList();

								idArr.addAll(mIds);
								counterValuesTablesubSet.put("special_case_mgr_ids",idArr);
							}

							EgSMDBHelper smDBHelper = new EgSMDBHelper();

							rs = smDBHelper.getResultSet(counterValuesTablesubSet);
						}
						else
						{
							rs = this.executeQuery(strQuery);
						}

                        int selectTokenCount = StringUtils.getOccurrence(firstPart,",")+1;

                        ArrayList selectTokens = StringUtils.egTokenizer(firstPart,",",false,true,true);

						int size = selectTokenCount;

						Hashtable counterValuesMap = new Hashtable();
                        ArrayList hostTemp = new ArrayList();

						if (rs != null)
                        {
							while (rs.next())
							{
								String trgt_host = rs.getString(size + 1);
                                String port_no = rs.getString(size + 2);
								String msmt_host = rs.getString(size + 3);
								String info = rs.getString(size + 4);

								String time = rs.getString(size + 5);

								// host:port part of the key; for Oracle servers it gets the instance name appended
								String hostKey = trgt_host+":"+port_no;

								for (int k1 = 0; k1 < selectTokenCount; k1++)
								{
									String counterColumn = (String) selectTokens.get(k1);

									counterColumn = counterColumn.substring(2);

									String reg_key = hostKey + "^" + currMonName + ":" + counterColumn;

									String value = rs.getString(counterColumn);

									if(listGroup != null && listGroup.size() > 0)
									{
										for (int g = 0; g < listGroup.size(); g++)
										{
											String tmpType = (String) listGroup.get(g);
                                            ArrayList mnames = (ArrayList) groupMap.get(tmpType);

											String syntheticKey = tmpType+":"+hostKey;

											if(tmpType.equals("Oracle_server") && !info.startsWith("+"))
											{
												String testString=info.substring(0,info.indexOf("+"));
												if(testString!=null&& testString.trim().length()>0)
												{
													if(!syntheticKey.endsWith(testString))
													{
														syntheticKey=syntheticKey + ":"+ testString;
													}
												}
											}

											if(mnames!= null && mnames.contains(syntheticKey))
											{
												if(tmpType.equals("Oracle_server") && !info.startsWith("+"))
												{
													String testString=info.substring(0,info.indexOf("+"));
													if(testString!=null&& testString.trim().length()>0)
													{
														if(!hostKey.endsWith(testString))
														{
															hostKey=hostKey + ":"+ testString;
														}
													}
													reg_key = hostKey + "^" + currMonName + ":" + counterColumn;
												}

												if(currMonName!=null && counterColumn!=null)
												{
													String props = tmpType+":"+currMonName+":"+counterColumn;
													props = (String) seveProperty.get(props);

													if(props!=null && props.length()>0)
													{
														unit = TableHandler.getUnitForMeasure(currMonName,dbInfo.getMeasureForColumn(currMonName,counterColumn,false));
														if(props.equals("Sum"))
														{
															aggInfo="Number";
														}
														else if(props.equals("Average") || props.equals("Avg"))
														{
															aggInfo="%";
														}
														else if(props.equals("Max"))
														{
															aggInfo="Max";
														}
														else if(props.equals("Min"))
														{
															aggInfo="Min";
														}
													}
													else
													{
														aggInfo = TableHandler.getUnitForMeasure(currMonName,dbInfo.getMeasureForColumn(currMonName,counterColumn,false));
														unit = aggInfo;
													}

												}

												String Ttype_quali = currMonName + "#" + msmt_host;
												String targethost = hostKey;
												if(targetFlag == 0)
												{
													targethost = trgt_host;
												}

												boolean timedOut =
														measuresDAO.isTimeOut(
																time,
																Ttype_quali,
																targethost,
                                                                tmpType);

												if (timeoutCheck != 0 && timedOut)
                                                {
													value = "-5";
												}

												if (counterValuesMap.size() == 0)
												{
													ArrayList tmpvec = new ArrayList();

													if (!value.equals("-5") && !value.equals("-5.0000"))
													{
														tmpvec.add(value);
														counterValuesMap.put("" + reg_key, tmpvec);
														hostTemp.add(trgt_host);
													}
                                                }
                                                else
                                                {
													if (counterValuesMap.size() > 0)
                                                    {
														if (counterValuesMap.containsKey(reg_key))
                                                        {
															ArrayList tmpvec = (ArrayList) counterValuesMap.get(new String(reg_key));
															if (!value.equals("-5") && !value.equals("-5.0000"))
                                                            {
                                                                tmpvec.add(value);
                                                                counterValuesMap.put("" + reg_key, tmpvec);
															}
                                                        }
                                                        else
                                                        {
															ArrayList tmpvec = new ArrayList();
															if (!value.equals("-5") && !value.equals("-5.0000"))
                                                            {

																tmpvec.add(value);
																counterValuesMap.put("" + reg_key, tmpvec);
																hostTemp.add(trgt_host);
											                }
                                                        }
                                                    }

												}
											}


										}

									}
								}
                            }
                        }

						String tempString = groupList.substring(1,groupList.length()-1);

						String st3 = groupType.substring(1,groupType.length()-1);
						StringTokenizer st = new StringTokenizer(tempString,"','");

						StringTokenizer st2 = new StringTokenizer(st3,"','");

						String curGR = st2.nextToken();

						int temp = 0;

						while (st.hasMoreTokens())
						{
							String tmpString1 = st.nextToken();

							if(temp!=0)
							{
								if(st2.hasMoreTokens())
								{
									curGR = st2.nextToken();
								}
							}

							if(!hostTemp.contains(tmpString1))
							{
								for(int g = 0; g < listGroup.size(); g++)
								{
									String tmpType = (String) listGroup.get(g);
									ArrayList mnames = (ArrayList) groupMap.get(tmpType);

									String syntheticKeys = tmpType+":"+tmpString1+":"+curGR;

									if(mnames!= null && mnames.contains(syntheticKeys))
									{
										ArrayList tmpVec = new ArrayList();
										for (int k = 0; k < selectTokenCount; k++)
										{
											String counterColumn = (String) selectTokens.get(k);
											counterColumn = counterColumn.substring(2);
											counterValuesMap.put(""+tmpString1+"^"+currMonName+":"+counterColumn,tmpVec);
										}
									}
								}
							}

							temp=1;
						}
                        try
                        {
							Enumeration en = counterValuesMap.keys();

							while(en.hasMoreElements())
							{
							    String value = "";
							    double avg = 0, max=-1, min =-1;

							    int testCount = 0;
						        String tempStr02 = (String)en.nextElement();

					        	String columnName = tempStr02.substring(tempStr02.lastIndexOf(":") + 1);

				        		String abbrName = dbInfo.getMeasureForColumn(currMonName,columnName,false);
				        		if(abbrName==null || abbrName.trim().length()==0)
				        		{
				        			abbrName=columnName;
								}

								ArrayList tmpVec = (ArrayList) counterValuesMap.get(tempStr02);
								if(tmpVec!=null && tmpVec.size()>0)
								{
									for(int l = 0; l < tmpVec.size(); l++)
									{
										value = (String) tmpVec.get(l);

										try
										{
											if(value!=null)
											{
												if(Double.parseDouble(value)>= 0.0)
												{
													double localValue = Double.parseDouble(value);
													avg = avg + localValue;
													if(max == -1)
													{
														max = localValue;
													}
													if(max < localValue)
													{
														max = localValue;
													}
													if(min == -1)
													{
														min = localValue;
													}
													if(min > localValue)
													{
														min = localValue;
													}
													testCount++;
												}
											}
										}
										catch(Exception e)
										{
										    System.out.println("Exception occured in Service Dashboard DAO "+e);
										}
									}

									if(avg > 0 && testCount > 0 )
									{
										if(aggInfo.equalsIgnoreCase("%"))
										{
											value = EgDbInfo.formatValue(avg/testCount);
										}
										else if(aggInfo.equalsIgnoreCase("Max"))
										{
											value = EgDbInfo.formatValue(max);
										}
										else if(aggInfo.equalsIgnoreCase("Min"))
										{
											value = EgDbInfo.formatValue(min);
										}
										else if(aggInfo.equalsIgnoreCase("Number"))
										{
											value = EgDbInfo.formatValue(avg);
										}
										else
										{
											value = EgDbInfo.formatValue(avg/testCount);
										}
									}
									else if(avg==0 && testCount > 0)
									{
										value = "0.0";
									}
									String measurevalue=null;
									if(value!=null && !value.equals("0.0") && (value.trim().length()>0) && (!value.startsWith("-")))
									{
								        if(aggInfo.equalsIgnoreCase("MB") || unit.equalsIgnoreCase("MB"))
								        {
                                           value = EgDbInfo.formatValue(avg/1024.0);
									    }
									    else if(aggInfo.equalsIgnoreCase("Max"))
									    {
											value = EgDbInfo.formatValue(max);
									    }
										else if(aggInfo.equalsIgnoreCase("Min"))
        								{
											value = EgDbInfo.formatValue(min);
										}
										else if(aggInfo.equalsIgnoreCase("Number"))
										{
											value = EgDbInfo.formatValue(avg);
										}
										else
										{
											value = EgDbInfo.formatValue(value);
										}
									    String lookupkey = currMonName+":"+abbrName+":"+value;
										measurevalue = iniFileObj.getValue("Measure_value_display", lookupkey);
										if(measurevalue!=null && measurevalue.length()>0)
										{
											counterValuesTable.put(tempStr02,measurevalue);
											counterValuesTable.put(tempStr02+"_Value",value);
									    }
										else
										{
                                            counterValuesTable.put(tempStr02,value);
									    }
									}
									else if(value.equals("0.0"))
									{
                                        value = EgDbInfo.formatValue(value);
									    String lookupkey = currMonName+":"+abbrName+":"+value;
										measurevalue = iniFileObj.getValue("Measure_value_display", lookupkey);
										if(measurevalue!=null && measurevalue.length()>0)
										{
											counterValuesTable.put(tempStr02,measurevalue);
											counterValuesTable.put(tempStr02+"_Value",value);
									    }
										else
										{
                                            counterValuesTable.put(tempStr02,value);
									    }
									}
									else
									{
	 								    try
							            {
	                                        Double testDouble = new Double(value);
											String resultTxt = iniUI.getMeasureLookup(testDouble.intValue() + "");

											if(resultTxt!=null && resultTxt.trim().length()>0)
											{
                                                value = resultTxt;
										    }
										}
										catch(Exception ex)
										{

										}
                                        value = EgDbInfo.formatValue(value);
									    String lookupkey = currMonName+":"+abbrName+":"+value;
										measurevalue = iniFileObj.getValue("Measure_value_display", lookupkey);
										if(measurevalue!=null && measurevalue.length()>0)
										{
											counterValuesTable.put(tempStr02,measurevalue);
											counterValuesTable.put(tempStr02+"_Value",value);
									    }
										else
										{
                                            counterValuesTable.put(tempStr02,value);
									    }
									}
								}
								else
								{
									counterValuesTable.put(tempStr02,"-");
								}
	                        }
						}
						catch(Throwable tt)
						{
							tt.printStackTrace();
						}

                        try
                        {
                            if(rs!=null)
                            {
                                rs.close();
                                rs = null;
                            }
                        }
                        catch(Exception e)
                        {
                            ;
                        }
                	}
					catch(Exception ex)
					{
                        try
                        {
                            if(rs != null)
                            {
                                rs.close();
                                rs = null;
                            }
							releaseConnection();
                        }
                        catch(Exception ignored)
                        {
                            ;
                        }

					}
					finally
	            	{
						releaseConnection();
	            	}
			}
        }

		return counterValuesTable;
	}

	
	public Hashtable getConsumptionServiceOverviewData(String tableName, String columns, String filters, String matchQueryColumn, String special_case_mgrs, ArrayList measureNames, Hashtable ini_aggr, Hashtable measureMrgsMsmt) {
		Hashtable consumptionServiceStats = new Hashtable();
		String agrrValue = "";
		String unit = "";
		String aggrField = "";
		EgDbInfo dbInfo = new EgDbInfo("manager");
		new EgDbInfo("manager");
		EgTablesInfo tablesInfo= new EgTablesInfo("manager");
		EgSpecsInfo specsInfo= new EgSpecsInfo("manager");
		MeasuresDAO measuresDAO = MonitorDAOFactory.getInstance().getMeasuresDAO();
		String config = "eg_ui.ini";
		String configDir = EgInstallInfo.getInstallDir()+ "/manager/config/";
		IniFile inifile = new IniFile(configDir + config);
		IniUI iniReader = IniUI.getInstance();
		// filter system/services which are hidden from tree view condition starts here
		
		IniFile dashboardConfigIni = new IniFile(configDir+ "eg_dashboardConfig.ini");
		 String systemIdsToFilter = dashboardConfigIni.getValue("TREE_SYSTEM_SETTINGS", "EXCLUDED_DESCRIPTORS");
	    	StringBuffer systemFilter = new StringBuffer();
	    	ArrayList excludedSysList = new ArrayList();
	    	
	    	 if(systemIdsToFilter!=null && systemIdsToFilter.length()>0){
	        	StringTokenizer stFilterSys = new StringTokenizer(systemIdsToFilter, ",");
	        	while(stFilterSys.hasMoreTokens()){
	        		String strFilterSys = stFilterSys.nextToken();
	        		if(strFilterSys!=null && strFilterSys.trim().length()>0){
	        			strFilterSys = strFilterSys.trim();
	        			if(strFilterSys.startsWith("+")){
	        				systemFilter.append(",'"+strFilterSys+"'");
	        			}else{
	        				systemFilter.append(",'+"+strFilterSys+"'");
	        				excludedSysList.add(strFilterSys);
	        			}
	        		}
	        	}
	        }
		 
	        String cut_offString = dashboardConfigIni.getValue("ListComponentView_cut_off", "cut_off");
	        int cut_off=0;
	        if(cut_offString ==null || cut_offString.trim().length() == 0 ){
	        	cut_offString = "10";
	        }
	        String rateAipDateFilter="";
	        String sqlAipDateFilter="";
	        String dateString = null;
	        try{
	        	cut_off = Integer.parseInt(cut_offString);
	        	if(EgInstallInfo.isSuperManager){
	        		cut_off = (cut_off*3);
	        	}
	        	Date dateObj = Datehandler.egetRealDate();
	        	String nowString = dateFormat.format(dateObj);
	        	dateObj = dateFormat.parse(nowString);
	        	dateObj.setTime(dateObj.getTime()-cut_off*60*1000);
	        	String cutOffDateString = dateFormat.format(dateObj);
	        	rateAipDateFilter = " A.msmt_time >= TO_DATE('"+cutOffDateString+"','mm/dd/yyyy hh24:mi:ss') ";
	        	sqlAipDateFilter = " A.msmt_time >= convert(datetime, '"+cutOffDateString+"', 101) ";
	        	dateString = cutOffDateString;
	        }catch(Exception ex){System.err.println("invalid date Format");}
	        

	        String finallyFilters = null;
	        if(systemFilter !=null){
	        finallyFilters = systemFilter.toString();
	        }
	        
	    	if(finallyFilters!=null && finallyFilters.trim().length()>0 && finallyFilters.startsWith(",")){
	    		finallyFilters = finallyFilters.substring(1);
	    	}
	    	
	    	if(finallyFilters == null || finallyFilters.trim().length()==0){
	        	finallyFilters = "'+_Total','+Summary','+Total','+_BACKGROUND','+All'";
	        }
	    	
	    	// filter system/services which are hidden from tree view condition ends here
	    	boolean isInfoFound=false;
	    	String[] infoArr = dashboardConfigIni.getVariables("TREE_SYSTEM_INFO");
	    	String info = "";
	    	if(columns != null){
			String query = "SELECT ";
			
			if(columns != null){
				String table = tableName;
				String processedcolumns = columns;
				
				String tempRateAipDateFilter = rateAipDateFilter;
			    String tempSqlAipDateFilter = sqlAipDateFilter;
				String tempDateString = dateString;

		        // override the cut off time interval per table condition starts here
				String cut_offString_Table_wise = dashboardConfigIni.getValue("ListComponentView_cut_off", table);
		        if(cut_offString_Table_wise !=null && cut_offString_Table_wise.trim().length() > 0 ){
		        	try{
		        		int cutOff_table_wise = Integer.parseInt(cut_offString_Table_wise);
			        	if(EgInstallInfo.isSuperManager){
			        		cutOff_table_wise = (cutOff_table_wise*3);
			        	}
			        	Date dateObj_table_wise = Datehandler.egetRealDate();
			        	String dateString_table_wise = dateFormat.format(dateObj_table_wise);
			        	dateObj_table_wise = dateFormat.parse(dateString_table_wise);
			        	dateObj_table_wise.setTime(dateObj_table_wise.getTime()-cutOff_table_wise*60*1000);
			        	dateString_table_wise = dateFormat.format(dateObj_table_wise);
			        	tempRateAipDateFilter = " A.msmt_time >= TO_DATE('"+dateString_table_wise+"','mm/dd/yyyy hh24:mi:ss') ";
			        	tempSqlAipDateFilter = " A.msmt_time >= convert(datetime, '"+dateString_table_wise+"', 101) ";
			        	tempDateString  = dateString_table_wise;
		        	}catch(Exception ex){System.err.println("invalid date Format");}
		        }
		        // override the cut off time interval per table condition ends here
				boolean isColumn_msmt_host = false;
				int eliminateTimeOutRecords=0;
			    for(int k = 0; k < infoArr.length; k++) {
						String infokey = infoArr[k];
						if(table!=null && table.equals(infokey) ) {
						isInfoFound=true;
						info = dashboardConfigIni.getValue("TREE_SYSTEM_INFO", infokey);
						if(info != null){
							info = info.toLowerCase();
						}
							break;
						}
				}
				Hashtable ratesSqlAndOraHt = new Hashtable();
				if(isInfoFound ==true){ 
					// TEXT table condition
					if(EgInstallInfo.isSuperManager){
						String oracleQueryForText = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+table+" A where lower(A.info)=('+" + info + "') AND " + tempRateAipDateFilter+" order by "+processedcolumns.trim()+" desc";
						String sqlQueryForText = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+table+" A with (NOLOCK) where lower(A.info)=('+" + info + "') AND " + tempSqlAipDateFilter+" order by "+processedcolumns.trim()+" desc";
						ratesSqlAndOraHt.put("OracleQuery", oracleQueryForText);
						ratesSqlAndOraHt.put("SqlQuery", sqlQueryForText);
						if(tempDateString !=null){
							ratesSqlAndOraHt.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							ratesSqlAndOraHt.put("startDate", tempDateString);
						}
						ratesSqlAndOraHt.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
						ratesSqlAndOraHt.put("dateColumnIndex", new int[]{5});
					}else{
					 if(EgDbInfo.isOraAdapter){
						query = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+table+" A where lower(A.info)=('+" + info + "') AND " + tempRateAipDateFilter+" order by "+processedcolumns.trim()+" desc";
					 }
					 else{
					query = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+table+" A with (NOLOCK) where lower(A.info)=('+" + info + "') AND " + tempSqlAipDateFilter+" order by "+processedcolumns.trim()+" desc";
					 }
					}
				}
				else{
					if(EgInstallInfo.isSuperManager){
						String oracleQueryForText = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+table+" A where " + tempRateAipDateFilter+" AND A.info not in ("+finallyFilters+") order by "+processedcolumns.trim()+" desc";
						String sqlQueryForText = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+table+" A with (NOLOCK) where " + tempSqlAipDateFilter+" AND A.info not in ("+finallyFilters+") order by "+processedcolumns.trim()+" desc";
						ratesSqlAndOraHt.put("OracleQuery", oracleQueryForText);
						ratesSqlAndOraHt.put("SqlQuery", sqlQueryForText);
						if(tempDateString !=null){
							ratesSqlAndOraHt.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							ratesSqlAndOraHt.put("startDate", tempDateString);
						}
						ratesSqlAndOraHt.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
						ratesSqlAndOraHt.put("dateColumnIndex", new int[]{5});
					}else{
					 if(EgDbInfo.isOraAdapter){
						query = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+table+" A where " + tempRateAipDateFilter+" AND A.info not in ("+finallyFilters+") order by "+processedcolumns.trim()+" desc";
					 }
					 else{
					query = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+table+" A with (NOLOCK) where " + tempSqlAipDateFilter+" AND A.info not in ("+finallyFilters+") order by "+processedcolumns.trim()+" desc";
					 }
					}
				}
				
				
				ResultSet rs = null;
				try{
					 getConnection();
					// TEXT table condition
					
					if(EgInstallInfo.isSuperManager){
						Set<String> comgrIds = new TreeSet<String>();
						StringTokenizer mytoken = new StringTokenizer(filters, ",");
						while(mytoken.hasMoreTokens())
						{
							String system = mytoken.nextToken();
							String sys=system.substring(1,system.lastIndexOf("'"));
							ArrayList mgrs=EgElementInfo.getInstance().getManagerIDs("component",sys);
							if(mgrs!=null && !mgrs.isEmpty()){
									comgrIds.addAll(mgrs);
							}
						}
						if(comgrIds!=null && !comgrIds.isEmpty()){
							ArrayList mrgIds = new ArrayList();
							mrgIds.addAll(comgrIds);
							ratesSqlAndOraHt.put("special_case_mgr_ids", mrgIds);
						}
						EgSMDBHelper smHelper = new EgSMDBHelper();
						rs = smHelper.getResultSet(ratesSqlAndOraHt);
						
					}else{
						rs = executeQuery(query);
					}
					
					int countr = StringUtils.getOccurrence(processedcolumns, ",")+1;
					ArrayList<String> columnsArrayList = StringUtils.egTokenizer(processedcolumns, ",", false, true, true);
					int columnCOuntForClass = countr;

					Hashtable ht_tempData = new Hashtable();
					ArrayList<String> availableSysStatsKeys = new ArrayList<String>();
			
					while(rs!=null && rs.next()){ 
						
					String trgt_host= "";
					String Port_No=	"";
					String Msmt_host= "";
					String infoColData = "";
					String msmttime = "";
					
					// the fixed columns follow the selected measure columns
					trgt_host = rs.getString(columnCOuntForClass+1);
					Port_No=rs.getString(columnCOuntForClass+2);
					Msmt_host =rs.getString(columnCOuntForClass+3);
					 infoColData =rs.getString(columnCOuntForClass+4);
					 msmttime =rs.getString((columnCOuntForClass+5));
					String temporalKey = trgt_host + ":" + Port_No;
					
					for(int c = 0; c < countr; c++){
						String temp_Columns_Val = columnsArrayList.get(c);
						
						String measureName = temp_Columns_Val.substring(2);
						String retnValkeyForSysWith_Measure = temporalKey + "^" + table + ":" +measureName;
						
						String  tempRetunValue = rs.getString(measureName);
				if(measureNames!=null && measureNames.size() > 0){
					
					for(int i = 0; i < measureNames.size(); i++) {
					String measName = (String) measureNames.get(i);
					ArrayList selected_Measures_SysKeys = (ArrayList)measureMrgsMsmt.get(measName);
					String mesurammSysKey = measName+":"+temporalKey;
						if(selected_Measures_SysKeys !=null && selected_Measures_SysKeys.contains(mesurammSysKey)) {
							if(measName.equals("Oracle_server")){
								if(!infoColData.startsWith("+")){
									String mystring = infoColData.substring(0, infoColData.indexOf("+"));									
									if(mystring !=null && mystring.trim().length()>0 && !temporalKey.endsWith(mystring)){
										temporalKey = temporalKey + ":" + mystring;
									}
									retnValkeyForSysWith_Measure = temporalKey + "^" + table + ":" +measureName;
									
								}
							}
							
							if(table!=null && measureName!=null){
								retnValkeyForSysWith_Measure = measName+"^"+temporalKey + "^" + table + ":" +measureName;
								agrrValue = (String) ini_aggr.get( measName+":"+table + ":" + measureName);
								
								if(agrrValue!=null && agrrValue.length()>0	){
									unit = tablesInfo.getUnitForMeasure(table,dbInfo.getMeasureForColumn(table, measureName, false));
									if(agrrValue.equals("Sum")){
										aggrField = "Number";
									}else if(agrrValue.equals("Average") || agrrValue.equals("Avg")){
										aggrField="%";
									}else if(agrrValue.equals("Max")){
										aggrField="Max";
									}else if(agrrValue.equals("Min")){
										aggrField="Min";
									}
								}else{
									aggrField = tablesInfo.getUnitForMeasure(table,dbInfo.getMeasureForColumn(table, measureName, false));
								}
							}
							
							String temp_Key_TRGHosr = temporalKey;
							if(!isColumn_msmt_host){
								temp_Key_TRGHosr = trgt_host;
							}
							boolean istempIsfound = measuresDAO.isTimeOut(msmttime,table+"#"+Msmt_host, temp_Key_TRGHosr,measName);
								if(eliminateTimeOutRecords != 0 && istempIsfound ){
									tempRetunValue = "-5";
								}
							if(ht_tempData.size() == 0  ){
						 		ArrayList appen_items = new ArrayList();
						 		if(!(tempRetunValue.equals("-5") || tempRetunValue.equals("-5.0000"))){
									appen_items.add(tempRetunValue);
									ht_tempData.put(retnValkeyForSysWith_Measure, appen_items);
									availableSysStatsKeys.add(measName+":"+trgt_host);
								}	
						 	}else if(ht_tempData.size() > 0){
						 		if(ht_tempData.containsKey(retnValkeyForSysWith_Measure)  ) {						 		
									ArrayList val = (ArrayList)ht_tempData.get(new String(retnValkeyForSysWith_Measure));
									if(!(tempRetunValue.equals("-5") || tempRetunValue.equals("-5.0000"))){
										val.add(tempRetunValue);
										ht_tempData.put(retnValkeyForSysWith_Measure,val);
									}
								}else{
									ArrayList appen_items = new ArrayList();
									if(!(tempRetunValue.equals("-5") || tempRetunValue.equals("-5.0000"))){
										appen_items.add(tempRetunValue);
										ht_tempData.put(retnValkeyForSysWith_Measure, appen_items);
										availableSysStatsKeys.add(measName+":"+trgt_host);
									}	
								}
						 	}
						}
				 	}
				}
				}
				}
				
				String filter= filters.substring(1,(filters.length()-1));
				String filtersmatchQueryColumn= matchQueryColumn.substring(1,(matchQueryColumn.length()-1));
				
				for(int i = 0 ;i<measureNames.size(); i++ ){
					String mesVal = (String) measureNames.get(i);

					ArrayList selected_Measures_SysKeys = (ArrayList)measureMrgsMsmt.get(mesVal);
					StringTokenizer mytoken = new StringTokenizer(filter, "','");
					StringTokenizer matchColumnStk = new StringTokenizer(filtersmatchQueryColumn, "','");
					String myVal = matchColumnStk.nextToken();
					boolean next_val = false;
					while(mytoken.hasMoreTokens()){
						String system = mytoken.nextToken();
						if(next_val && matchColumnStk.hasMoreTokens() ){
							myVal = matchColumnStk.nextToken();
						}
						String MeasureKey = mesVal+":"+system+":"+myVal;
						String mesurammSysKey = MeasureKey;
						// selected systems without data get an empty entry so that "no data" is shown
						if(selected_Measures_SysKeys !=null && selected_Measures_SysKeys.contains(mesurammSysKey)){
							ArrayList tempAppenditem = new ArrayList();
							
							if(!availableSysStatsKeys.contains(mesVal+":"+system)){
								for(int j = 0 ;j<countr; j++ ){
									String temp_Columns_Val = columnsArrayList.get(j);
									String tempSysKey = mesVal+"^"+system;
									String measureName = temp_Columns_Val.substring(2);
									String sysKeyVal = tempSysKey +"^"+table+":"+measureName;
									
									ht_tempData.put(sysKeyVal, tempAppenditem);
								}
							}
						}
						next_val =true;
					}
					
				}
				Enumeration htKeyEnums = ht_tempData.keys();
				while(htKeyEnums.hasMoreElements()){
						String returnValue = "";
						double total =0.0; int tempCOunt=0; double tempMxVal=-1.0; double tempMinVal=-1.0;
						String tempProcessedKey = (String)htKeyEnums.nextElement();
						
						String columnKey = tempProcessedKey.substring(tempProcessedKey.lastIndexOf(":"));
						String displayKey = dbInfo.getMeasureForColumn(table, columnKey, false);
						
						if(displayKey == null || displayKey.trim().length()==0){
							
							displayKey = columnKey;
						}
						
						ArrayList tempArray =  (ArrayList)ht_tempData.get(tempProcessedKey);
									
						if(tempArray!=null&&tempArray.size() > 0	){
							for(int j = 0; j < tempArray.size(); j++){
								returnValue = (String)tempArray.get(j);
								try{
									if(returnValue!= null && Double.parseDouble(returnValue)>=0 ){
										total+=Double.parseDouble(returnValue);
										if( tempMxVal == -1.0)
											tempMxVal= Double.parseDouble(returnValue);
										if( tempMxVal < Double.parseDouble(returnValue))
											tempMxVal=  Double.parseDouble(returnValue);
										if( tempMinVal == -1.0)
											tempMinVal = Double.parseDouble(returnValue);
										if( tempMinVal > Double.parseDouble(returnValue))
											tempMinVal= Double.parseDouble(returnValue);
										tempCOunt++;
									}
								}catch(Exception ne_ex){
									System.out.println("Exception occured in Service Dashboard DAO "+ne_ex);
								}
							}
							if(total> 0 && tempCOunt >0){
								 if(aggrField.equalsIgnoreCase("%")){
								 	returnValue = EgDbInfo.formatValue(total/tempCOunt);
								 }else if(aggrField.equalsIgnoreCase("Max")){
									returnValue = EgDbInfo.formatValue(tempMxVal);
								 }else if(aggrField.equalsIgnoreCase("Min")){
									returnValue = EgDbInfo.formatValue(tempMinVal);
								 }else if(aggrField.equalsIgnoreCase("Number")){
									returnValue = EgDbInfo.formatValue(total); 
								 }else{
									returnValue = EgDbInfo.formatValue(total/tempCOunt); 
								}
							}else if(total== 0 && tempCOunt >0){
								returnValue = "0.0";
								
							}
							if(returnValue != null && !returnValue.equals("0.0") &&  returnValue.trim().length() > 0 && !returnValue.startsWith("-") ){
								if(aggrField.equalsIgnoreCase("MB") || unit.equalsIgnoreCase("MB")){
									returnValue = EgDbInfo.formatValue(total/1024);
									
								}else{
									 if(aggrField.equalsIgnoreCase("Max")){
										returnValue = EgDbInfo.formatValue(tempMxVal);
									 }else if(aggrField.equalsIgnoreCase("Min")){
										returnValue = EgDbInfo.formatValue(tempMinVal);
									 }else if(aggrField.equalsIgnoreCase("Number")){
										returnValue = EgDbInfo.formatValue(total); 
									 }else{
										returnValue = EgDbInfo.formatValue(returnValue); 
									}
								}
								String readyToAddForGroupValue = inifile.getValue("Measure_value_display", table + ":" +displayKey +":"+ returnValue);
								if(readyToAddForGroupValue!= null && readyToAddForGroupValue.length()>0 ){
								consumptionServiceStats.put(tempProcessedKey, readyToAddForGroupValue);
								
								consumptionServiceStats.put(tempProcessedKey+"_Value", returnValue);
						}else{
										consumptionServiceStats.put(tempProcessedKey, returnValue);
						}
							}else if(returnValue.equals("0.0")){
								returnValue = EgDbInfo.formatValue(returnValue);
								String readyToAddForGroupValue = inifile.getValue("Measure_value_display", table + ":" +displayKey +":"+ returnValue);
								if(readyToAddForGroupValue!= null && readyToAddForGroupValue.length()>0 ){
									consumptionServiceStats.put(tempProcessedKey, readyToAddForGroupValue);
									consumptionServiceStats.put(tempProcessedKey+"_Value", returnValue);
								}else{
										consumptionServiceStats.put(tempProcessedKey, returnValue);
								}
							}else{
								try{
										String existValueOldString = iniReader.getMeasureLookup(String.valueOf((new Double(returnValue)).intValue()));
										if(existValueOldString != null && existValueOldString.trim().length()>0){
											returnValue = existValueOldString;
										}
								}catch(Exception ex_U){}
								returnValue = EgDbInfo.formatValue(returnValue);
								String readyToAddForGroupValue = inifile.getValue("Measure_value_display", table + ":" +displayKey +":"+ returnValue);
								if(readyToAddForGroupValue!= null && readyToAddForGroupValue.length()>0 ){
									consumptionServiceStats.put(tempProcessedKey, readyToAddForGroupValue);
									consumptionServiceStats.put(tempProcessedKey+"_Value", returnValue);
								}else{
										consumptionServiceStats.put(tempProcessedKey, returnValue);
								}
							}
						}else{
								consumptionServiceStats.put(tempProcessedKey, "-");
						}
					}
					try {rs.close(); rs=null;} catch (Exception d) {}
				}
				catch(Exception e){
					try {
					  if(rs != null){
					  rs.close();
					  rs =null;
					  }    
					  releaseConnection();
					  return consumptionServiceStats;
					}
					catch(Exception e1){
					  return consumptionServiceStats;
					}
				}
				finally{
					releaseConnection();
				}
				return consumptionServiceStats;			
			}
		}
		return consumptionServiceStats;
	}

    /**
     * Returns the stored state of one measure. A missing row, an empty state or any exception
     * gives GOOD, and the stored value NONE is returned as UNKNOWN.
     */
    public String getStateForMeasure(String sCompType, String sCompName, String sLayerName, String sTestName,
            String sMeasure, String sInfo, String sMsmtHost) {
        String sState = "GOOD";
        ResultSet rs1 = null;
        String sValue;

        String sQuery = "select state from report where COMP_NAME='" + escapeSqlValue(sCompName) + "' and COMP_TYPE='"
                + escapeSqlValue(sCompType) + "'";
        sQuery += " and LAYER_NAME='" + escapeSqlValue(sLayerName) + "' and TEST_NAME='" + escapeSqlValue(sTestName)
                + "' AND MEASURE='" + escapeSqlValue(sMeasure) + "' ";

        // Stored infos carry a leading plus, so one is added before comparing in lower case, e.g.
        // "Disk C" becomes "+disk c". Rows whose info is just "+" also match, as the catch-all for
        // the measure.
        if (sInfo != null && sInfo.trim().length() > 0) {
            if (!sInfo.startsWith("+")) {
                sInfo = "+" + sInfo;
            }
            sValue = " AND (lower(info)='" + escapeSqlValue(sInfo.toLowerCase()) + "' OR info='+' ) ";
            sQuery += sValue;
        }

        if (sMsmtHost != null && sMsmtHost.trim().length() > 0) {
            sQuery += " AND msmt_host ='" + escapeSqlValue(sMsmtHost) + "' ";
        }

        try {
            getConnection();

            if (EgInstallInfo.isSuperManager) {
                Hashtable ht = new Hashtable();
                // The manager lookup uses the component name up to its first colon. A name with no
                // colon makes substring throw, and the catch then leaves the state as GOOD.
                ArrayList al = EgElementInfo.getInstance().getManagerIDs("component", sCompName.substring(0, sCompName.indexOf(":")));
                if (al != null && !al.isEmpty()) {
                    ht.put("special_case_mgr_ids", al);
                }
                // The same text is given under both keys because the super manager helper picks
                // the query by database type.
                ht.put("OracleQuery", sQuery);
                ht.put("SqlQuery", sQuery);
                rs1 = new EgSMDBHelper().getResultSet(ht);
            } else {
                rs1 = executeQuery(sQuery);
            }

            // Only the first row returned is read, even when both a specific info row and the "+"
            // row match.
            if (rs1 != null && rs1.next()) {
                sState = rs1.getString("state");
            }
        } catch (Exception e) {
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
            } catch (Exception _ex) {
            }
        } finally {
            releaseConnection();
        }
        if (sState != null && sState.trim().length() != 0) {
            sValue = sState;
        } else {
            sValue = "GOOD";
        }
        if (sValue != null && sValue.equals("NONE")) {
            sValue = "UNKNOWN";
        }
        return sValue;
    }

    /**
     * Returns the image name stored for a transaction. A missing row, an empty value or any
     * exception gives "others".
     */
    public String getDispTransImg(String sSiteName, String sTransName) {
        String sImg = "";
        ResultSet rs1 = null;

        String sQuery = "SELECT img FROM egtransaction WHERE site_name='" + escapeSqlValue(sSiteName)
                + "' and TRANS_NAME = '" + escapeSqlValue(sTransName) + "'";

        try {
            getConnection();

            if (EgInstallInfo.isSuperManager) {
                Hashtable ht = new Hashtable();
                ArrayList al = EgElementInfo.getInstance().getManagerIDs("service", sSiteName);
                if (al != null && !al.isEmpty()) {
                    ht.put("special_case_mgr_ids", al);
                }
                ht.put("OracleQuery", sQuery);
                ht.put("SqlQuery", sQuery);
                rs1 = new EgSMDBHelper().getResultSet(ht);
            } else {
                rs1 = executeQuery(sQuery);
            }

            if (rs1 != null && rs1.next()) {
                sImg = rs1.getString("img");
            }
        } catch (Exception e) {
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
            } catch (Exception _ex) {
            }
        } finally {
            releaseConnection();
        }

        if (sImg == null || sImg.trim().length() == 0) {
            sImg = "others";
        }
        return sImg;
    }

    /**
     * Collects the users allowed to monitor and the services each of them may see.
     *
     * @return Hashtable with the users having access to all components, the services per user and the user order.
     */
    public Hashtable getMonitorUsersServices() {
        // Output keys: ALL_COMP_ACCESS_USERS lists users with no user_site rows,
        // USERS_WITH_SERVICES maps each user to its site list, and USERS_ORDER holds every user
        // found.
        EgTopoInfo tinfo = new EgTopoInfo("manager");
        String date = Datehandler.egetDate(false);
        Hashtable dataObjs = new Hashtable();
        Hashtable finalData = new Hashtable();

        String sQuery = null;
        String oQuery = null;
        Hashtable hashtable = null;

        if (EgInstallInfo.isSuperManager) {
            hashtable = new Hashtable();
            // The left join gives one row per user_site entry. A user with none gets one row whose
            // site_name is the marker ALL_COMP_ACCESS. Users with no monitor permission, or whose
            // validity ended before the current date, are left out.
            sQuery = "select a.user_id, case when b.site_name is null then 'ALL_COMP_ACCESS' else b.site_name end as site_name "
                    + "from (select ui.user_id from user_role ur, user_info ui where ur.monitor_perm>0 and ur.role_name=ui.user_type "
                    + "and (ui.user_valid_till is NULL or (convert(datetime,'" + date + "',103) <= ui.user_valid_till)) ) a "
                    + "left join user_site b on a.user_id=b.user_id order by user_id asc";
            // The Oracle form uses TO_DATE with the same day-first layout as style 103 of the SQL
            // Server convert. The double byte variant writes the marker as an N'' literal.
            if (EgDbInfo.isOraAdapter) {
                if (EgDbInfo.doubleByteEnabled) {
                    oQuery = "select a.user_id, case when b.site_name is null then N'ALL_COMP_ACCESS' else b.site_name end as site_name "
                            + "from (select ui.user_id from user_role ur, user_info ui where ur.monitor_perm>0 and ur.role_name=ui.user_type "
                            + "and (ui.user_valid_till is null or TO_DATE('" + date + "','dd/mm/yyyy hh24:mi:ss') <= ui.user_valid_till)) a "
                            + "left join user_site b on a.user_id=b.user_id order by user_id asc";
                } else {
                    oQuery = "select a.user_id, case when b.site_name is null then 'ALL_COMP_ACCESS' else b.site_name end as site_name "
                            + "from (select ui.user_id from user_role ur, user_info ui where ur.monitor_perm>0 and ur.role_name=ui.user_type "
                            + "and (ui.user_valid_till is null or TO_DATE('" + date + "','dd/mm/yyyy hh24:mi:ss') <= ui.user_valid_till)) a "
                            + "left join user_site b on a.user_id=b.user_id order by user_id asc";
                }
            }
            // OracleQuery stays null unless the Oracle adapter is in use.
            hashtable.put("SqlQuery", sQuery);
            hashtable.put("OracleQuery", oQuery);
            hashtable.put("sourceDateFormat", "dd/MM/yyyy HH:mm:ss");
            hashtable.put("startDate", date);
        } else {
            sQuery = "select a.user_id, case when b.site_name is null then 'ALL_COMP_ACCESS' else b.site_name end as site_name "
                    + "from (select ui.user_id from user_role ur, user_info ui where ur.monitor_perm>0 and ur.role_name=ui.user_type "
                    + "and (ui.user_valid_till is NULL or (convert(datetime,'" + date + "',103) <= ui.user_valid_till)) ) a "
                    + "left join user_site b on a.user_id=b.user_id order by user_id asc";
            // Without the super manager only one query is run, so the Oracle text replaces the SQL
            // Server one.
            if (EgDbInfo.isOraAdapter) {
                if (EgDbInfo.doubleByteEnabled) {
                    sQuery = "select a.user_id, case when b.site_name is null then N'ALL_COMP_ACCESS' else b.site_name end as site_name "
                            + "from (select ui.user_id from user_role ur, user_info ui where ur.monitor_perm>0 and ur.role_name=ui.user_type "
                            + "and (ui.user_valid_till is null or TO_DATE('" + date + "','dd/mm/yyyy hh24:mi:ss') <= ui.user_valid_till)) a "
                            + "left join user_site b on a.user_id=b.user_id order by user_id asc";
                } else {
                    sQuery = "select a.user_id, case when b.site_name is null then 'ALL_COMP_ACCESS' else b.site_name end as site_name "
                            + "from (select ui.user_id from user_role ur, user_info ui where ur.monitor_perm>0 and ur.role_name=ui.user_type "
                            + "and (ui.user_valid_till is null or TO_DATE('" + date + "','dd/mm/yyyy hh24:mi:ss') <= ui.user_valid_till)) a "
                            + "left join user_site b on a.user_id=b.user_id order by user_id asc";
                }
            }
        }

        ResultSet rs = null;
        ArrayList userAll = new ArrayList();
        ArrayList userOrder = new ArrayList();
        HashSet userSet = new HashSet();
        List allSiteList = new LinkedList();
        // Service names from the topology come first, trimmed. Sites from getAllSitesOnly are
        // appended only if not already present, and a final pass drops any duplicates left.
        String[] siteNames = tinfo.getVariables("SERVICE");
        if (siteNames != null && siteNames.length > 0) {
            for (int allItr = 0; allItr < siteNames.length; allItr++) {
                if (siteNames[allItr] != null) {
                    allSiteList.add(siteNames[allItr].trim());
                }
            }
        }

        ArrayList allSites = tinfo.getAllSitesOnly();
        if (allSites != null && allSites.size() > 0) {
            for (int allitr = 0; allitr < allSites.size(); allitr++) {
                String siteName = (String) allSites.get(allitr);
                if (siteName != null && allSiteList.indexOf(siteName) < 0) {
                    allSiteList.add(siteName);
                }
            }
        }
        List allSitesNoDups = ListUtils.removeDuplicates(allSiteList);
        try {
            getConnection();
            if (EgInstallInfo.isSuperManager) {
                rs = new EgSMDBHelper().getResultSet(hashtable);
            } else {
                rs = executeQuery(sQuery);
            }
            if (rs != null) {
                while (rs.next()) {
                    String userName = rs.getString("user_id");
                    String siteName = rs.getString("site_name");
                    if (siteName != null && siteName.trim().length() > 0 && siteName.equals("ALL_COMP_ACCESS")) {
                        userAll.add(userName);
                        // Each full-access user gets a separate copy of the site list, so changing
                        // one user's list leaves the others as they are.
                        dataObjs.put(userName, new ArrayList(allSitesNoDups));
                        userSet.add(userName);
                    } else if (siteName != null && siteName.trim().length() > 0) {
                        if (dataObjs.containsKey(userName)) {
                            ArrayList siteList = (ArrayList) dataObjs.get(userName);
                            siteList.add(siteName);
                            dataObjs.put(userName, siteList);
                        } else {
                            ArrayList siteList = new ArrayList();
                            siteList.add(siteName);
                            dataObjs.put(userName, siteList);
                            userSet.add(userName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception _ex) {
            }
        } finally {
            releaseConnection();
        }

        if (userSet != null && userSet.size() > 0) {
            // The order comes from HashSet iteration, not from the query's ORDER BY.
            userOrder.addAll(userSet);
        }

        finalData.put("ALL_COMP_ACCESS_USERS", userAll);
        finalData.put("USERS_WITH_SERVICES", dataObjs);
        finalData.put("USERS_ORDER", userOrder);
        return finalData;
    }

    /**
     * Collects the scripts and infos per target host from the given query, skipping timed out measurements.
     *
     * @return Hashtable with the scripts per host under "scriptName" and the infos per script for each host.
     */
    public Hashtable getSimulationInfos(String sQuery, String sTestType, String sTestInfoToBeExcluded) {
        Hashtable hashtable = new Hashtable();
        Hashtable info1Hash = new Hashtable();
        Hashtable info12Hash = new Hashtable();
        MonitorUtility monitorUtility = new MonitorUtility();
        MeasuresDAO measuresDAO = MonitorDAOFactory.getInstance().getMeasuresDAO();
        ResultSet rs1 = null;
        boolean flag = false;
        String sTimeOutTestType = "Emulated_Client";
        String sConfDir = EgInstallInfo.getInstallDir() + "/manager/config/";
        String sDashboardConfFile = sConfDir + "eg_dashboardConfig.ini";
        IniFile iniFile = new IniFile(sDashboardConfFile);

        // The timeout test type comes from the Test_Type_Match section of eg_dashboardConfig.ini.
        // Emulated_Client is used when the key is missing or blank.
        String key = iniFile.getValue("Test_Type_Match", sTestType);
        if (key != null && key.trim().length() != 0) {
            sTimeOutTestType = key;
        } else {
            sTimeOutTestType = "Emulated_Client";
        }

        try {

            flag = true;
            getConnection();
            rs1 = executeQuery(sQuery);

            if (rs1 != null) {

                while (rs1.next()) {
                    String sInfo = rs1.getString("info");
                    String sHost = rs1.getString("trgt_host");
                    String msmtHost = rs1.getString("MSMT_HOST");
                    String portNo = rs1.getString("PORT_NO");
                    String msmtTime = rs1.getString("MSMT_TIME");
                    String sMsmtTime = monitorUtility.formatDateStrToDDMMYYFormat(msmtTime, "MM/DD");

                    // Example keys: test type Web and measuring host mh1 give "Web#mh1", and
                    // target h1 on port 80 gives "h1:80". Rows judged timed out are dropped before
                    // anything is recorded.
                    boolean isTimeOut = measuresDAO.isTimeOut(sMsmtTime, sTestType + "#" + msmtHost, sHost + ":" + portNo, sTimeOutTestType);
                    if (isTimeOut == true) {
                        continue;
                    }
                    // Every info except the bare "+" is kept once per target host. These are the
                    // candidates later grouped under each script.
                    if (!sInfo.equals("+")) {
                        if (!info12Hash.containsKey(sHost)) {
                            ArrayList arraylist1 = new ArrayList();
                            arraylist1.add(sInfo);
                            info12Hash.put(sHost, arraylist1);
                        } else {
                            ArrayList arraylist1 = (ArrayList) info12Hash.get(sHost);
                            if (!arraylist1.contains(sInfo)) {
                                arraylist1.add(sInfo);
                            }
                        }
                    }
                    // A script name is taken from an info ending in Total. For example,
                    // "+Login:Total" becomes "Login" once the plus and the ":Total" suffix are
                    // stripped.
                    if (!sInfo.equals("+") && sInfo.endsWith("Total")) {
                        if (sInfo.startsWith("+")) {
                            sInfo = sInfo.substring(1, sInfo.length());
                        }
                        if (sInfo.endsWith(":Total")) {
                            sInfo = sInfo.substring(0, sInfo.indexOf(":Total"));
                        }
                        // A script is kept when the filter is blank, or when its name contains the
                        // filter text in any case. A name that is just Total is never kept.
                        if (((sTestInfoToBeExcluded == null || sTestInfoToBeExcluded.trim().length() <= 0) || sInfo.toLowerCase().indexOf(sTestInfoToBeExcluded.toLowerCase()) != -1) && !sInfo.equalsIgnoreCase("Total")) {
                            if (!info1Hash.containsKey(sHost)) {
                                ArrayList arraylist = new ArrayList();
                                arraylist.add(sInfo);
                                info1Hash.put(sHost, arraylist);
                                continue;
                            }
                            ArrayList arraylist = (ArrayList) info1Hash.get(sHost);
                            if (!arraylist.contains(sInfo)) {
                                arraylist.add(sInfo);
                                continue;
                            }
                        }
                    }
                }//end of outer while
                hashtable.put("scriptName", info1Hash);
                // Every host in info1Hash was also added to info12Hash from the same row, so
                // arrayList3 is present for each host looped over.
                if (info12Hash.size() > 0 && info1Hash.size() > 0) {
                    Enumeration enumeration1 = info1Hash.keys();
                    while (enumeration1.hasMoreElements()) {
                        String orgHost = (String) enumeration1.nextElement();
                        ArrayList transactionList = (ArrayList) info1Hash.get(orgHost);
                        Hashtable info12SubHash = new Hashtable();
                        if (transactionList != null && transactionList.size() > 0) {
                            ArrayList arrayList3 = (ArrayList) info12Hash.get(orgHost);
                            for (int arrayItr = 0; arrayItr < transactionList.size(); arrayItr++) {
                                String transName = (String) transactionList.get(arrayItr);
                                if (transName.equalsIgnoreCase("Total")) {
                                    info12SubHash.put(orgHost, arrayList3);
                                } else {
                                    ArrayList sSortedInfoList = new ArrayList();
                                    for (int k = 0; k < arrayList3.size(); k++) {
                                        String info1 = (String) arrayList3.get(k);
                                        // The prefix keeps only the infos of this script. For
                                        // example, "+Login:Step1" goes under Login, while
                                        // "+LoginX:Step1" does not.
                                        if (info1.startsWith("+" + transName + ":")) {
                                            sSortedInfoList.add(info1);
                                        }
                                    }
                                    info12SubHash.put(transName, sSortedInfoList);
                                }
                            }
                            hashtable.put(orgHost, info12SubHash);
                        }
                    }
                }

                rs1.close();
                rs1 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception getSimulationInfos " + e);
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
                if (flag) {
                    releaseConnection();
                }
            } catch (Exception e2) {
                System.out.println("Exception getSimulationInfos ResultSet " + e2);
            }
        } finally {
            if (flag) {
                releaseConnection();
            }
        }

        return hashtable;
    }

    // Doubles single quotes so a value cannot end the SQL string literal it is placed in
    private static String escapeSqlValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }

	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Hashtable getSimulationInfosSm(String TrgtHostPortNo, String testType,
			String script, Hashtable data) {

		Hashtable infos = new Hashtable();

		Hashtable comps = new Hashtable();
		Hashtable comps_script = new Hashtable();
		boolean connected = false;
		ResultSet rs = null;

		MonitorUtility monitorUtility = new MonitorUtility();
		
		MeasuresDAO measuresDAO = MonitorDAOFactory.getInstance()
		.getMeasuresDAO();

		String filePath = EgInstallInfo.getInstallDir() + "/"
		+ "manager/config/";

String fname = "eg_dashboardConfig.ini";

IniFile inifile = new IniFile(filePath + fname);
String test_type_val = null;
String test_type_key = "Test_Type_Match";

String measureType = "Emulated_Client";
test_type_val = inifile.getValue(test_type_key, testType);
if ((test_type_val == null) || (test_type_val.trim().length() == 0)) {
	measureType = "Emulated_Client";
} else {
	measureType = test_type_val;
}

try {

	// getting connection
	connected = true;
	getConnection();
	
	EgSMDBHelper egSMDBHelper = new EgSMDBHelper();

	
	rs = egSMDBHelper.getResultSet(data);

	if (rs != null) {

		while (rs.next()) {
			String info = rs.getString("info");
			String trgtHost = rs.getString("trgt_host");
			String msmtHost = rs.getString("MSMT_HOST");
			String portNo = rs.getString("PORT_NO");
			String time = rs.getString("MSMT_TIME");
			time = monitorUtility.formatDateStrToDDMMYYFormat(time,
					"MM/DD");

			boolean isTimedOut = measuresDAO.isTimeOut(time,
					testType + "#" + msmtHost, trgtHost + ":"
							+ portNo, measureType);
			if (!isTimedOut) {
				// getting comps
				if (!info.equals("+")) {
					{
						if (!comps.containsKey(trgtHost)) {
							ArrayList compinfo = new ArrayList();
							compinfo.add(info);
							comps.put(trgtHost, compinfo);
						} else {
							ArrayList compinfos = (ArrayList) comps
									.get(trgtHost);
							if (!compinfos.contains(info))
								compinfos.add(info);
						}
					}
				}

				// getting scripts
				if (!(info.equals("+"))) {
					if (info.endsWith("Total")) {
						if (info.startsWith("+")) {
							info = info.substring(1, info.length());
						}

						if (info.endsWith(":Total")) {
							info = info.substring(0, info.indexOf(":Total"));
						}

						if ((script == null || script.trim().length() <= 0)
								|| (info.toLowerCase().indexOf(
										script.toLowerCase()) != -1)) {
							if ((!(info.equalsIgnoreCase("Total")))) {
								if (!comps_script.containsKey(trgtHost)) {
									ArrayList scrptinfo = new ArrayList();
									scrptinfo.add(info);
									comps_script.put(trgtHost, scrptinfo);
								} else {
									ArrayList scrptinfos = (ArrayList) comps_script
											.get(trgtHost);
									if (!scrptinfos.contains(info))
										scrptinfos.add(info);
								}
							}
						}
					}
				}

			}

		}

		infos.put("scriptName", comps_script);

		if ((comps.size() > 0) && (comps_script.size() > 0)) {

			Enumeration enumt = comps_script.keys();

			while (enumt.hasMoreElements()) {

				String nodeName = (String) enumt.nextElement();

				ArrayList componentsName = (ArrayList) comps_script
						.get(nodeName);
				Hashtable parentnode = new Hashtable();
				if (componentsName != null && componentsName.size() > 0) {

					ArrayList measuresValues = (ArrayList) comps
							.get(nodeName);

					for (int i = 0; i < componentsName.size(); i++) {

						String scriptName1 = (String) componentsName
								.get(i);

						if ((!(scriptName1.equalsIgnoreCase("Total")))) {

							ArrayList measuresValues1 = new ArrayList();

							for (int k = 0; k < measuresValues
									.size(); k++) {
								String compInfo = (String) measuresValues
										.get(k);

								if (compInfo.startsWith("+"
										+ scriptName1 + ":")) {
									measuresValues1.add(compInfo);
								}
							}
							parentnode.put(scriptName1, measuresValues1);

						} else {
							parentnode.put(nodeName, measuresValues);
						}
					}
					infos.put(nodeName, parentnode);
				}

			}

		}

		rs.close();
		rs = null;

	}


} catch (Exception e) {
	e.printStackTrace();
	System.out.println("Exception getSimulationInfos " + e);
	try {
		if (rs != null) {
			rs.close();
			rs = null;
		}
		if (connected) {
			releaseConnection();
		}
		return infos;
	} catch (Exception e1) {
		System.out.println("Exception getSimulationInfos ResultSet " + e1);
		return infos;
	}
} finally {
	
		if (connected)  {
			releaseConnection();
		}
	}

return infos;

}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Hashtable getGraphData(String compName, String tableName , String trgtHost , String msmtHost){
		
		return getGraphData(compName, tableName , trgtHost , msmtHost , null);
		
	}

	@SuppressWarnings("unchecked")
	public Hashtable getGraphData(String compName, String tableName , String trgtHost , String msmtHost , String script){
		
		String filePath = EgInstallInfo.getInstallDir() + "/"
		+ "manager/config/";

		String fname = "eg_dashboardConfig.ini";
		
		IniFile inifile = new IniFile(filePath + fname);
		
		Hashtable graphData = new Hashtable();
		ArrayList dataList = null;
		ArrayList gatMeasures = gatGraphMeasures(compName,"TREE_External_Graph");
		
		// quotes are doubled so that values cannot break out of the SQL literals
		String query = "select * from "+tableName+" where TRGT_HOST = '"+String.valueOf(trgtHost).replace("'", "''")+"' ";
		String duration = "10";
		
		String Hours = "hour";
		String day = "day";
		String minute = "minute";
		String minutes = "minutes";
		String hours = "hours";
		String days = "days";

		String config = "Grid_Graph_Details";
		String strIniValue = inifile.getValue(config,"Duration");
		
		if(strIniValue != null && strIniValue.trim().length() != 0 ){
			duration = strIniValue;
		}
		
		if(msmtHost != null && msmtHost.trim().length() > 0)
			query = query + " and MSMT_HOST = '"+msmtHost.replace("'", "''")+"' ";
		
		String graphMeasureType = inifile.getValue(config,tableName+"GraphInfo");
		
		if(script != null && script.trim().length() > 0 && graphMeasureType != null && graphMeasureType.trim().length() > 0){
			query = query + " and info like '+"+script.replace("'", "''")+":%"+graphMeasureType+"' ";
		}else{
			if(graphMeasureType != null && graphMeasureType.trim().length() > 0){
				query = query + " and info = '+"+graphMeasureType+"' ";
			}
		}
		String OracleConvertSnippetAutoMode = null;
		Hashtable htSmParms = null;
		String SqlConvertSnippetAutoMode = "";
		try{
			
			int minuteCount = 60;
			
			if (duration.indexOf(minute) > -1
					|| duration.indexOf(minutes) > -1) {
				String st = duration
						.substring(0, duration.indexOf(" "));
				minuteCount = Integer.parseInt(st);
			} else if ((duration.indexOf(Hours) > -1)
					|| (duration.indexOf(hours) > -1)) {
				String st = duration
						.substring(0, duration.indexOf(" "));
				minuteCount = Integer.parseInt(st) * 60;
			} else if ((duration.indexOf(day) > -1)
					|| (duration.indexOf(days) > -1)) {
				String st = duration
						.substring(0, duration.indexOf(" "));
				minuteCount = Integer.parseInt(st) * 24 * 60;
			}
			
			Date realDate = Datehandler.egetRealDate();

			String conTime = dateFormat.format(realDate);
			
			Date dt = dateFormat.parse(conTime);
			
			dt.setTime(dt.getTime() - (minuteCount * 60 * 1000));
			
			String formattedDate = dateFormat.format(dt);
		
			OracleConvertSnippetAutoMode = " and msmt_time >= TO_DATE('"
				+ formattedDate + "','mm/dd/yyyy hh24:mi:ss') ";
			
			SqlConvertSnippetAutoMode = " and msmt_time >= convert(datetime, '"
				+ formattedDate + "', 101) ";
			
			if (EgInstallInfo.isSuperManager) {
				htSmParms = new Hashtable();
				
				String OracleQuery = query + OracleConvertSnippetAutoMode;
				String SqlQuery = query + SqlConvertSnippetAutoMode;
				htSmParms.put("OracleQuery", OracleQuery);
				htSmParms.put("SqlQuery", SqlQuery);
				htSmParms.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
				htSmParms.put("startDate", formattedDate);
			} else if (EgDbInfo.isOraAdapter) {
				query = query + OracleConvertSnippetAutoMode;
			} else {
				query = query + SqlConvertSnippetAutoMode;
			}
			
		}catch (Exception e) {
			System.err.println("invalid date Format");
		}

		ResultSet rs = null;
		boolean connected = false;
		
		try {
			
			connected = true;
			getConnection();
			
			if (EgInstallInfo.isSuperManager) 
				{					
				ArrayList specialCaseManagerIds = null;
				EgElementInfo egElementInfo = EgElementInfo.getInstance();
				specialCaseManagerIds = egElementInfo
						.getManagerIDs("component", trgtHost);
				if(specialCaseManagerIds != null && !specialCaseManagerIds.isEmpty()){
					htSmParms.put("special_case_mgr_ids", specialCaseManagerIds);
				}
				EgSMDBHelper egSMDBHelper = new EgSMDBHelper();
				rs = egSMDBHelper.getResultSet(htSmParms);
			}else{
				rs = executeQuery(query);
			}
			
			if(rs != null){
				
				String msmt_value = "";
				while(rs.next()){
					
					for(int i=0;i<gatMeasures.size();i++){
						
						msmt_value = (String)gatMeasures.get(i);
						
						String value = rs.getString(msmt_value);
						String key = tableName+":"+msmt_value;
						if(graphData.containsKey(key)){
							dataList = (ArrayList)graphData.get(key);
							dataList.add(value);
						}else{
							dataList = new ArrayList();
							dataList.add(value);
							graphData.put(key, dataList);
						}
						
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception getGraphData " + e);
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if(connected){
					releaseConnection();
				}
				return graphData;
			} catch (Exception e1) {
				System.out.println("Exception getGraphData ResultSet " + e1);
				return graphData;
			}
		} finally {
			if(connected){
				releaseConnection();
			}
		}

		return graphData;	
	
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList gatGraphMeasures(String tableName,String name){
		
		String filePath = EgInstallInfo.getInstallDir() + "/"
		+ "manager/config/";

		String fname = "eg_dashboardConfig.ini";
		
		IniFile inifile = new IniFile(filePath + fname);
		
		String tableNameConfig = tableName;
		
		if(tableNameConfig == null || tableNameConfig.trim().length() == 0){
			tableNameConfig = "CITRA";
		}
		
		ArrayList measures = new ArrayList();
		
		String strIniValue = inifile.getValue(name,tableNameConfig);
		
		if(strIniValue != null && strIniValue.trim().length() > 0){
			StringTokenizer st = new StringTokenizer(strIniValue.trim(),",");
			while(st.hasMoreElements()){
				String token1 = (String)st.nextElement();
				if(token1.endsWith("Graph")){
					String measure = token1.substring(token1.indexOf(":")+1);
					if(measure.indexOf(":") > -1){
						measure = measure.substring(0,measure.indexOf(":"));
						measures.add(measure);
					}else{	
						measures.add(measure);
					}
				}	
			}
		}
		
		return measures;
		
	}

	public Long getLongvalueFromDataString(String strrealDate) {
		// drops a trailing ".0" fraction before parsing

		if (strrealDate.endsWith(".0"))
			strrealDate = strrealDate.substring(0, strrealDate
					.lastIndexOf("."));

		Date date = null;
		Long dateLong = 0L;
		try {
			date = dateFormat_db.parse(strrealDate);

			dateLong = new Long(date.getTime());

		} catch (Exception e1) {

			try {
				date = dateFormat.parse(strrealDate);
				dateLong = new Long(date.getTime());
			} catch (Exception e2) {
				dateLong = 0L;

			}

		}

		return dateLong;
	}

	public String getTakeCountAsValue(String ValueForRule , String ruleForThreshold) {

		String strRuleValue = ValueForRule;
		try {
			if (ValueForRule.equals("-5") || ValueForRule.equals("-5.0000")) {
				strRuleValue = "0";
			} else {
				Double dTcount = new Double(ValueForRule);
				Integer lTcount = new Integer((int) Math.round(dTcount
						.doubleValue()));
				
				
				if(ruleForThreshold != null && ruleForThreshold.trim().length() > 0){
					if(ruleForThreshold.indexOf("~") > -1){
						String ruleName = ruleForThreshold.substring(0,ruleForThreshold.indexOf("~"));
						String ruleLimit = ruleForThreshold.substring(ruleForThreshold.indexOf("~")+1);
						try{
							if(ruleName.equals("checkLessthan")){
								int val = Integer.parseInt(ruleLimit);
								if(lTcount.intValue() < val){
									strRuleValue = "1";
								}else{
									strRuleValue = "0";
								}
							}
							
						}catch(Exception e){
							strRuleValue = "0";
							e.printStackTrace();
						}
					}
				}
				
			}
		} catch (Exception e) {
			strRuleValue = "0";
			e.printStackTrace();
		}
		return strRuleValue;
	}
}
