package com.zenrero.monitor;

import com.eg.EgDateInfo;
import com.eg.EgDbInfo;
import com.eg.EgDiscInfo;
import com.eg.EgInstallInfo;
import com.eg.EgSpecsInfo;
import com.eg.EgTablesInfo;
import com.eg.IniFile;
import com.eg.supermanager.EgElementInfo;
import com.eg.supermanager.EgSMDBHelper;
import com.zenrero.DAOBase;
import com.zenrero.util.StringUtils;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
                  String rog = (String) alMeasureRelInfoTypes.get(ilink);
                  sbLinks.append("'");
                  sbLinks.append("+");
                  sbLinks.append(rog.toLowerCase());
                  alInfoFilters.add("+" + rog.toLowerCase());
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
}
