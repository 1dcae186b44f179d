/*
 * Builds SQL Server query text for report templates, bar and histogram charts, drill-down tables,
 * tabular and percentile reports, timelines and their threshold bands; the only query this class
 * runs itself is the column-type lookup. setInfoHandler and setInitData must be called before the
 * query builders, because the builders read column mappings from infoHandler and, for timelines,
 * the test map and the session. Each public builder writes its SELECT and then hands the same
 * StringBuffer to shared private helpers. These helpers append the time window, hour window,
 * weekend, component and descriptor filters. Text values go through escapeLiteral and numbers
 * through numericLiteral before they enter the SQL. Debug lines go to a log file under the install
 * directory unless configuration turns them off.
 */
package zenrero.reporter.builder;

import com.eg.EgDateInfo;
import com.eg.EgDbInfo;
import com.eg.EgInstallInfo;
import com.eg.EgMappingInfo;
import com.eg.EgTablesInfo;
import com.eg.EgTesterInfo;

import zenrero.reporter.ErUtils;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;

/**
 * Holds per-request state set through setters (session, request, serverAggregate) next to
 * configuration read once in the constructor; the query methods read this state, so the setters
 * must run first.
 */
public class DaoCustomQueryMaker extends EgReportBuilderCustomDAO {
  /**
   * Supplies EgDbInfo for mapping a measure name to its table column, EgReportInfo for weekend
   * days and the cached EgTablesInfo; it is null until setInfoHandler runs, and every query
   * builder dereferences it.
   */
  private InfoHandler infoHandler;

  protected HttpSession session = null;

  private EgMappingInfo intlmap;
  /**
   * Keyed by table name; each value is a map whose keys hold a raw column and its condition parts
   * joined by "$~$", and whose values are lists of descriptor values. getQueryForTimeline needs an
   * entry for its table.
   */
  private Map testMap = null;
  private Map testFnMap = null;
  /**
   * getQueryForTimeline sets this to true as soon as one raw column joins the select, and nothing
   * in this class sets it back to false, so it tells checkRawWithDDTest whether any timeline built
   * by this instance used raw columns.
   */
  public boolean rawTest = false;
  /**
   * setRequestData turns this on when the request parameter is "true" in any case; while it is on,
   * appendTimelineColumns buckets daily timeline, area and heat-map data by hour whatever the
   * span.
   */
  private boolean serverAggregate = false;
  /**
   * getCurrentDate fills this with the UTC-based time one hour ago and endCurrent with now, both
   * as dd/MM/yyyy HH:mm:ss.
   */
  private String startCurrent = "";
  private String endCurrent = "";
  private HttpServletRequest request = null;
  /**
   * Test names whose values may be negative, taken from the tester configuration with any
   * ":suffix" removed; setWhereCondition skips its "> -5" guard for these tables.
   */
  private JSONArray negTestArray = new JSONArray();
  /**
   * Static, so all instances share one path; logToTmpFile appends here.
   */
  private static String tmpFile = EgInstallInfo.getInstallDir() + "/manager/logs/reportBuilderLog.log";
  private ErReportBuilderIniRead builderReportIniRead = new ErReportBuilderIniRead("report");
  /**
   * Debug logging stays on unless the Report_Builder setting is exactly "false".
   */
  private boolean isDeBugMode = true;
  /**
   * Table names from the ddMeasureConditionSkipTest setting; getQueryForTimeline adds no Measure
   * filter for these tables.
   */
  private List ddMeasureConditionSkipList = new ArrayList();
  /**
   * Offset in minutes applied to timestamps, stored with its sign flipped; zero means no shift.
   */
  private long timeDifference = 0;
  private EgTablesInfo tablesInfo = null;

  /**
   * Converts a millisecond offset to whole minutes by integer division and negates it: 19800000 ms
   * gives 330 minutes, stored as -330, and 90000 ms gives -1 because the half minute is dropped.
   */
  public void setTimeDiff(long diff) {
    this.timeDifference = -(diff / 1000 / 60);
  }

  /**
   * Doubles each single quote so the value can sit inside a quoted SQL literal: O'Neil becomes
   * O''Neil. Null passes through as null.
   */
  private static String escapeLiteral(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Parses the trimmed text as a BigDecimal and prints it without an exponent, so " 1E3 " becomes
   * 1000. Text that is not a number throws NumberFormatException and null throws on trim, and
   * either way the query is not built.
   */
  private static String numericLiteral(String value) {
    return new BigDecimal(value.trim()).toPlainString();
  }

  /**
   * With an offset of -330, MSMT_TIME becomes DATEADD(mi,-330,MSMT_TIME); with zero the column
   * expression is returned unchanged.
   */
  private String getTimeDiffStr(String msmtTime) {
    if (timeDifference != 0) {
      return "DATEADD(mi," + timeDifference + "," + msmtTime + ")";
    }
    return msmtTime;
  }

  /**
   * Reads the Report_Builder settings once and loads the negative-value test list, so these values
   * stay fixed for the life of the instance.
   */
  public DaoCustomQueryMaker() {
    String egDverbose = builderReportIniRead.getValue("Report_Builder", "isDebugMode");
    if (egDverbose != null && egDverbose.length() > 0 && egDverbose.equals("false")) {
      isDeBugMode = false;
    }
    String ddMeasureConditionSkipTest = builderReportIniRead.getValue("Report_Builder", "ddMeasureConditionSkipTest");
    if (ddMeasureConditionSkipTest != null && ddMeasureConditionSkipTest.length() > 0) {
      // The setting is split on commas without trimming, so "A, B" stores " B" with its leading
      // space, and that entry will not equal the table name B.
      ddMeasureConditionSkipList = new ArrayList(Arrays.asList(ddMeasureConditionSkipTest.split(",")));
    }
    getNegativeSupportedTest();

  }

  public boolean checkRawWithDDTest() {
    return rawTest;
  }

  /**
   * Also caches EgTablesInfo from the handler for appendComponentsToWhereClause, which uses it to
   * tell host-level tests apart; infoHandler must not be null here.
   */
  public void setInfoHandler(InfoHandler infoHandler, Map testMap, Map testFnMap) {
    this.infoHandler = infoHandler;
    this.testMap = testMap;
    this.testFnMap = testFnMap;
    tablesInfo = this.infoHandler.getEgTablesInfo();
  }

  /**
   * setWhereCondition reads the session for dynamic ranges, and getColumnTypeQuery passes intlmap
   * to the BuilderModel it opens.
   */
  public void setInitData(HttpSession session, EgMappingInfo intlmap) {
    this.session = session;
    this.intlmap = intlmap;
  }

  /**
   * Can only switch serverAggregate on; a missing or different parameter leaves the flag as it
   * was. The request must not be null.
   */
  public void setRequestData(HttpServletRequest request) {
    this.request = request;
    if (request.getParameter("serverAggregate") != null
        && request.getParameter("serverAggregate").toString().equalsIgnoreCase("true")) {
      serverAggregate = true;
    }
  }

  /**
   * Keys of the allow-negative map may be "test:qualifier", and only the part before the first
   * colon is kept, so "T:x" and "T:y" each add T.
   */
  private void getNegativeSupportedTest() {
    EgTesterInfo testerInfo = new EgTesterInfo("manager");
    for (Object item : testerInfo.getAllowNegativeValues().entrySet()) {
      Map.Entry entry = (Map.Entry) item;
      String testName = (String) entry.getKey();
      if (testName.indexOf(":") > -1) {
        testName = testName.substring(0, testName.indexOf(":"));
      }
      negTestArray.add(testName);
    }
  }

  /**
   * Formats both ends with HH (24-hour); the start is found by subtracting one hour on a Calendar,
   * so day and month boundaries roll over correctly.
   */
  private void getCurrentDate() {
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    long utcDate = new EgDateInfo().egetUTCDate();
    Date currentDateTime = new Date(utcDate);
    endCurrent = formatter.format(currentDateTime);
    Calendar currentDateTime1 = Calendar.getInstance();
    currentDateTime1.setTime(currentDateTime);
    currentDateTime1.add(Calendar.HOUR, -1); // 1 hour before the current Time
    Date currentDate = currentDateTime1.getTime();
    startCurrent = formatter.format(currentDate);
  }

  /**
   * Only builds the statement text, with the name quote-escaped; the caller executes it.
   */
  public String deleteTemplateFromDB(String templateName) {
    return "delete from template where template_name='" + escapeLiteral(templateName) + "'";
  }

  /**
   * Gives the next template id as max plus one; on an empty table MAX returns NULL in SQL, so the
   * result is NULL rather than 1.
   */
  public String getMaxIdFromDB(){
    return "select  max(id)+1 from template";
  }

  /**
   * Lists a user's own templates together with every template whose access_type is Public.
   */
  public String getTemplateForUser(String userName) {
    return "select template_name from template where user_id='" + escapeLiteral(userName) + "' or access_type='Public'";
  }

  public String getFavRecordInfo() {
    return "select * from user_rept_info where rept_param='recordInfo'";
  }

  public String getSchedRecordInfo() {
    return "select * from schedule_detail where Schedule_param='recordInfo'";
  }

  public String getAllUserFromDB() {
    // Joins users to roles where role name equals user type, returning each user with the reporter
    // permission of that role.
    return "select user_id,reporter_perm from user_role ur, user_info ui where ur.role_name = ui.user_type";
  }

  /**
   * Builds a two-level query. The inner select labels each row, keeps the measure column and a
   * time bucket, and filters by time window, threshold and components. The outer select applies
   * the aggregate named by measure per label and bucket, sorted by bucket. measureList must be
   * non-null because contains is called on it at once.
   */
  public String getQueryForBarHistogram( List components, String tableName, String msmtType,  List info, String measure,
     String startTime, String endTime, String excludeWeekend, String startHour, String endHour, JSONArray measureList,  String top, String type,  String histogram, String thresholdValue){

    boolean descriptors = measureList.contains("descriptors");
    boolean date = measureList.contains("date");
    boolean month = measureList.contains("month");
    boolean week = measureList.contains("week");

    StringBuffer barHistQuery = new StringBuffer();
    barHistQuery.append("select ");
    // Adds " top N " straight after select when top is "TOP  - N" or "LAST  - N".
    appendTopToWhereClause( barHistQuery, top );

    StringBuffer barInnerQuery = new StringBuffer();
    // Maps the measure name to its physical column; the threshold test and the aggregate both use
    // this column.
    String endcolumn = infoHandler.getEgDbInfo().getColumnForMeasure(tableName, msmtType);
    String aggMeaColumn = getAggMeasureColumn(endcolumn, measure);

    barInnerQuery.append("select ");
    if( type != null ) {
      // In "both" mode the inner query passes raw info and port_no through, and the outer select
      // shows either the part of info after '+' (with descriptors) or the host label.
      if( type.equals("both") ) {
        if( !descriptors )
          barInnerQuery.append(" trgt_host+case when port_no='NULL' then '' else ':'+port_no end as trgt_host,");
        if( descriptors )
          barHistQuery.append(" case when info='+' then '+' else substring(info,CHARINDEX('+',INFO)+1,len(info)) end as info,");
        else
          barHistQuery.append(" trgt_host,");
      }else if( type.equals("componentWise") || type.equals("infoWise") ) {
        // Component or info mode with descriptors keeps the host label and the descriptor as
        // separate columns. The descriptor is the text after '+' in info, or empty when info is
        // just '+'.
        if( descriptors ) {
          barInnerQuery.append(" trgt_host+case when port_no='null' then '' else ':'+port_no end as trgt_host,case when info='+' then '' else substring (info, CHARINDEX('+',INFO)+1,len(info)) end as info,");
          barHistQuery.append(" trgt_host,info,");
        }  else {
          barInnerQuery.append(" trgt_host+case when port_no='null' then '' else ':'+port_no end as trgt_host,");
          barHistQuery.append(" trgt_host,");
        }
      }
    } else {
      // Without a type the descriptor is folded into the host label: web1, port text NULL and info
      // a+disk1 give web1:disk1.
      if( descriptors ) {
        barInnerQuery.append(" trgt_host+case when port_no='NULL' then '' else ':'+port_no end+case when info='+' then '' else ':'+substring (info, CHARINDEX('+',INFO)+1,len(info)) end as trgt_host,");
      } else {
        barInnerQuery.append(" trgt_host+case when port_no='NULL' then '' else ':'+port_no end as trgt_host,");
      }
      barHistQuery.append(" trgt_host,");
    }
    // port_no is passed through so the outer GROUP BY can use it.
    barInnerQuery.append( endcolumn + ",port_no,");

    if( descriptors )
      barInnerQuery.append("info,");

    // Chooses the time bucket from the date, month and week flags. Date alone, no flag or all
    // three give the calendar date. Month with or without date gives "year - month name". Week
    // with month, or week alone, adds the week number. Date with week gives "year - week".
    if( measureList != null ) {
      if( date && month && week )
        barInnerQuery.append("convert(date,msmt_time) as msmt_time");
      else if( date && month && !week )
        barInnerQuery.append("convert(varchar,DATENAME(year, MSMT_TIME)) +' - '+ convert(varchar,DATENAME(month, MSMT_TIME)) as msmt_time");
      else if( date && !month && week )
        barInnerQuery.append("convert(varchar,DATENAME(year, MSMT_TIME)) +' - '+ convert(varchar,DATENAME(week, MSMT_TIME)) as msmt_time");
      else if( date && !month && !week )
        barInnerQuery.append("convert(date,msmt_time) as msmt_time");
      else if( !date && month && week )
        barInnerQuery.append("convert(varchar,DATENAME(year, MSMT_TIME)) +' - '+ convert(varchar,DATENAME(month, MSMT_TIME)) +' - '+ convert(varchar,datepart(week,msmt_time)) as msmt_time");
      else if( !date && month && !week )
        barInnerQuery.append("convert(varchar,DATENAME(year, MSMT_TIME)) +' - '+ convert(varchar,DATENAME(month, MSMT_TIME)) as msmt_time");
      else if( !date && !month && week )
        barInnerQuery.append("convert(varchar,DATENAME(year, MSMT_TIME)) +' - '+ convert(varchar,DATENAME(month, MSMT_TIME)) +' - '+ convert(varchar,datepart(week,msmt_time)) as msmt_time");
      else if( !date && !month && !week )
        barInnerQuery.append("convert(date,msmt_time) as msmt_time");
    } else {
      barInnerQuery.append("convert(date,msmt_time) as msmt_time");
    }
    barInnerQuery.append(" FROM ").append(tableName);

    // Style 103 makes SQL Server read the bounds as dd/mm/yyyy, so startTime and endTime must use
    // that day-first order.
    barInnerQuery.append(" WHERE msmt_time >= CONVERT(datetime,'").append(escapeLiteral(startTime)).append("',103) AND ");
    barInnerQuery.append("msmt_time <= CONVERT(datetime,'").append(escapeLiteral(endTime)).append("',103)");
    appendTimePeriodToWhereClause( barInnerQuery, startHour, endHour );
    appendWeekendToWhereClause( barInnerQuery, excludeWeekend );
    barInnerQuery.append(" AND ");

    // The histogram code picks the comparison against the threshold: gh is >, eq is =, lt is <, le
    // is <=, and null or any other code falls back to >=. For example "lt" with "10" gives column
    // < 10. thresholdValue must be numeric, or numericLiteral throws.
    if( histogram != null && histogram.equalsIgnoreCase("gh") )
      barInnerQuery.append(endcolumn).append(" > " + numericLiteral(thresholdValue));
    else if( histogram != null && histogram.equalsIgnoreCase("eq") )
      barInnerQuery.append(endcolumn).append(" = " + numericLiteral(thresholdValue));
    else if( histogram != null && histogram.equalsIgnoreCase("lt") )
      barInnerQuery.append(endcolumn).append(" < " + numericLiteral(thresholdValue));
    else if( histogram != null && histogram.equalsIgnoreCase("le") )
      barInnerQuery.append(endcolumn).append(" <= " + numericLiteral(thresholdValue));
    else
      barInnerQuery.append(endcolumn).append(" >= " + numericLiteral(thresholdValue));

    appendInListToWhereClause( barInnerQuery, "info", info );
    appendComponentsToWhereClause( barInnerQuery, components, true, tableName );

    // Reads from the derived table A, whose columns are the aliases chosen in the inner select
    // above.
    barHistQuery.append(getAggMeasureColumn( endcolumn, measure )).append(",msmt_time from (").append(barInnerQuery.toString()).append(") A ");

    // Without descriptors, host and port always group; with descriptors the host label is grouped
    // only as the next step allows.
    if( descriptors )
      barHistQuery.append("group by port_no,");
    else
      barHistQuery.append("group by trgt_host,port_no,");

    // Adds trgt_host to the grouping for descriptor output in component and info modes and when
    // type is null, matching the trgt_host column the outer select lists in those cases.
    if( type == null || !type.equals("both") ) {
      if(descriptors)
        barHistQuery.append("trgt_host,");
    }

    if( descriptors )
      barHistQuery.append("info,");

    barHistQuery.append("msmt_time");

    barHistQuery.append(" order by msmt_time");

    return barHistQuery.toString();
  }

  /**
   * Builds a single-level drill-down query. It selects the host label, each raw drill-down column
   * from measureList, then one aggregate per entry of measureNameMap (measure name to aggregate
   * kind such as Sum or Average), grouped by host, port and the raw columns. msmtDD must be
   * non-null.
   */
  public String getQueryForDDTable( List components, String tableName, Map measureNameMap, List info, String startTime, String endTime, String excludeWeekend,
    String startHour, String endHour, JSONArray msmtDD, JSONArray measureList, String top, String type ){

    StringBuffer innerQuery = new StringBuffer();
    innerQuery.append("SELECT ");
    appendTopToWhereClause( innerQuery, top );

    boolean descriptors1 = msmtDD.contains("descriptors");
    boolean date1 = msmtDD.contains("date");
    boolean month1 = msmtDD.contains("month");
    boolean week1 = msmtDD.contains("week");

    innerQuery.append(" trgt_host+case when port_no='NULL' then '' else ':'+port_no end as trgt_host,");

    // Raw columns are selected ungrouped and repeated in the GROUP BY below, so each aggregate is
    // computed per distinct combination of raw values.
    for( int k = 0; k < measureList.size(); k++ ){
      String ddType = (String)measureList.get(k);
      String ddRawCol = infoHandler.getEgDbInfo().getColumnForMeasure(tableName, ddType);
      innerQuery.append(ddRawCol).append(",");
    }

    for( Iterator i = measureNameMap.keySet().iterator(); i.hasNext(); ) {
      String ddTypes = (String)i.next();
      String ddTypeMsmt = (String)measureNameMap.get(ddTypes);
      String ddTypeCol = infoHandler.getEgDbInfo().getColumnForMeasure(tableName, ddTypes);
      innerQuery.append(getAggMeasureColumn(ddTypeCol,ddTypeMsmt)).append(",");
    }

    // Drops the comma left after the last column; at least one column always comes before it,
    // because the host label is written first.
    innerQuery.deleteCharAt(innerQuery.length()-1);

    innerQuery.append(" FROM ").append(tableName);
    innerQuery.append(" WHERE MSMT_TIME >= CONVERT(datetime,'").append(escapeLiteral(startTime)).append("',103) AND MSMT_TIME <= CONVERT(datetime,'").append(escapeLiteral(endTime)).append("',103)");
    appendTimePeriodToWhereClause( innerQuery, startHour, endHour );
    appendWeekendToWhereClause( innerQuery, excludeWeekend );

    for( int k = 0; k < measureList.size(); k++ ){
      String ddType = (String)measureList.get(k);
      String ddRawCol = infoHandler.getEgDbInfo().getColumnForMeasure(tableName, ddType);
      // Raw columns are compared with the text '-5' and aggregated columns with the number -5;
      // either way, rows holding -5 are left out.
      innerQuery.append(" AND ").append(ddRawCol).append(" NOT IN ('-5')");
    }

    for( Iterator i = measureNameMap.keySet().iterator(); i.hasNext(); ) {
      String ddTypes = (String)i.next();
      String ddTypeCol = infoHandler.getEgDbInfo().getColumnForMeasure(tableName, ddTypes);
      innerQuery.append(" AND ").append(ddTypeCol).append(" NOT IN (-5)");
    }

    appendComponentsToWhereClause( innerQuery, components, true, tableName );
    appendInListToWhereClause( innerQuery, "info", info );

    // After the raw columns the trailing comma is removed; with an empty measureList that removes
    // the comma after PORT_NO, leaving GROUP BY TRGT_HOST,PORT_NO.
    innerQuery.append(" GROUP BY TRGT_HOST,PORT_NO,");

    for( int k = 0; k < measureList.size(); k++ ){
      String ddType = (String)measureList.get(k);
      String ddRawCol = infoHandler.getEgDbInfo().getColumnForMeasure(tableName, ddType);
      innerQuery.append(ddRawCol).append(",");
    }
    innerQuery.deleteCharAt(innerQuery.length()-1);

    return innerQuery.toString();
  }

  /**
   * With flag true, appends the select expression for the Date column; with flag false, appends
   * the matching ORDER BY. One flag alone fixes the format, and a mix of flags chooses by the span
   * in days. With no flag set, nothing is appended.
   */
  private void appendTimeInQuery( StringBuffer query, boolean flag, boolean date, boolean month, boolean week, String startTime, String endTime ) {
    String timeStr = "";
    if( flag ){
      // Style 105 renders dd-mm-yyyy; SUBSTRING from position 4 for 7 characters keeps only
      // mm-yyyy for the month form.
      if( date && !month && !week )
        timeStr = "CONVERT(varchar,msmt_time,105) as Date,";
      else if( !date && month && !week )
        timeStr = "SUBSTRING(CONVERT(varchar(10),msmt_time,105),4,7) as Date,";
      else if( !date && !month && week )
        timeStr = "(convert(varchar,MONTH(msmt_time))+'.'+(convert(varchar,datepart(day, datediff(day, 0, msmt_time)/7 * 7)/7 + 1))+' week') as Date,";
      else if( date || month || week ) {
        // Mixed flags: the span in days picks daily under 15, the week label under 95 and mm-yyyy
        // otherwise. startTime and endTime must start with dd/MM/yyyy.
        try {
          SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
          SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
          long diff;

          Date date1 = sdf.parse(startTime);
          Date date2 = sdf.parse(endTime);

          // Integer division gives whole days, truncated: a span of 14 days and 23 hours counts as
          // 14 and stays daily.
          diff = (date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000);//in days

          int startYear = Integer.parseInt(formatter.format(date1));
          int endYear = Integer.parseInt(formatter.format(date2));

          // A 30-day span is not under 15 but is under 95, so Date becomes the week label. That
          // label is the month number, a dot and the week within the month:
          // datediff(day,0,...)/7*7 moves to the start of the seven-day block, datepart(day,...)
          // takes that day of the month, and /7+1 turns day 15 into 3, as in "6.3 week".
          if( diff < 15 )
            timeStr = "CONVERT(varchar,msmt_time,105) as Date,";
          else if( diff < 95 )
            timeStr = "(convert(varchar,MONTH(msmt_time))+'.'+(convert(varchar,datepart(day, datediff(day, 0, msmt_time)/7 * 7)/7 + 1))+' week') as Date,";
          else
            timeStr = "SUBSTRING(CONVERT(varchar(10),msmt_time,105),4,7) as Date,";
        } catch( Exception exp ) {
          // Any parse or format error falls back to the daily format.
          timeStr = "CONVERT(varchar,msmt_time,105) as Date,";
        }
      }
    } else {
      if( date && !month && !week )
        timeStr = " ORDER BY CONVERT(datetime,Date,105)";
      else if( !date && month && !week )
        timeStr = " ORDER BY SUBSTRING(CONVERT(varchar(10),Date,105),4,7)";
      else if( !date && !month && week )
        timeStr = " ORDER BY 1";
      else if( date || month || week ) {
        try {
          // The ordering branch parses with a time-of-day part, so inputs without one fail here
          // and fall back to date ordering.
          SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
          SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
          long diff;

          Date date1 = sdf.parse(startTime);
          Date date2 = sdf.parse(endTime);

          diff = (date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000);//in days

          int startYear = Integer.parseInt(formatter.format(date1));
          int endYear = Integer.parseInt(formatter.format(date2));

          if( diff < 15 )
            timeStr = " ORDER BY CONVERT(datetime,Date,105)";
          else if( diff < 95 )
            timeStr = " ORDER BY 1";
          else
            timeStr = " ORDER BY SUBSTRING(CONVERT(varchar(10),Date,105),4,7)";
        } catch( Exception exp ) {
          timeStr = " ORDER BY CONVERT(datetime,Date,105)";
        }
      }
    }
    if( timeStr.length() > 0 )
      query.append(timeStr);
  }

  /**
   * Appends " info," for each "descriptors" entry and " trgt_host," for each "component" entry, in
   * list order and each with a trailing comma; flag has no effect. It is called for both the inner
   * select and the outer GROUP BY, so the two stay in step.
   */
  private void appendTableColumnsAndGroups( StringBuffer selectQuery, boolean flag, JSONArray msmtDD ) {
    if( msmtDD != null ) {
      if( msmtDD.size() > 0 ) {
        for( int i = 0; i < msmtDD.size(); i++ ) {
          String eachDD = (String)msmtDD.get(i);
          if( eachDD.equalsIgnoreCase("descriptors") )
            selectQuery.append(" info,");
          else if( eachDD.equalsIgnoreCase("component") )
            selectQuery.append(" trgt_host,");
        }
      }
    }
  }

  /**
   * Builds the tabular query. Without a time flag it is one level grouped by descriptor and
   * component. With a time flag it wraps an inner select of Date, group columns and the raw
   * measure column, and the outer level aggregates per Date and group columns and sorts by time.
   */
  public String getQueryForTable( List components, String tableName, String msmtType, List info, String measure, String startTime, String endTime, String excludeWeekend, String startHour, String endHour, JSONArray measureList, String top, String type  ){

    String endcolumn = infoHandler.getEgDbInfo().getColumnForMeasure(tableName, msmtType);

    StringBuffer innerQuery = new StringBuffer();
    innerQuery.append("SELECT ");

    appendTopToWhereClause( innerQuery, top );

    boolean descriptors1 = measureList.contains("descriptors");
    boolean date1 = measureList.contains("date");
    boolean month1 = measureList.contains("month");
    boolean week1 = measureList.contains("week");


    // Date is the alias that appendTimeInQuery produces in the inner select.
    if( date1 || month1 || week1 )
      innerQuery.append(" Date,");

    if( measureList != null ) {
      if( measureList.size() > 0 ) {
        for( int i = 0; i < measureList.size(); i++ ) {
          String eachmsmt = (String)measureList.get(i);
          if( eachmsmt.equalsIgnoreCase("descriptors") )
            innerQuery.append(" info,");
          if( eachmsmt.equalsIgnoreCase("component") )
            innerQuery.append(" trgt_host,");
        }
      }
    }

    String measureArray[] = null;
    // measure may hold several aggregates joined by '#': "Average#Maximum" adds Avg(...) as
    // Average and Max(...) as Maximum. measure must not be null.
    measureArray = measure.split("#");

    if( measureArray != null ) {
      for( int i = 0; i < measureArray.length; i++ ) {
        String eachmsmt = measureArray[i];
        innerQuery.append(getAggMeasureColumn( endcolumn, eachmsmt )).append(",");
      }
      innerQuery.deleteCharAt(innerQuery.length()-1);
    }

    if( date1 || month1 || week1 ) {
      innerQuery.append(" FROM ").append("( SELECT ");
      appendTimeInQuery( innerQuery, true, date1, month1, week1, startTime, endTime );
      appendTableColumnsAndGroups( innerQuery, true, measureList );
      // The raw column comes last in the inner select, so there is no trailing comma to remove.
      innerQuery.append(endcolumn);
    }
    innerQuery.append(" FROM ").append(tableName);
    innerQuery.append(" WHERE MSMT_TIME >= CONVERT(datetime,'").append(escapeLiteral(startTime)).append("',103) AND MSMT_TIME <= CONVERT(datetime,'").append(escapeLiteral(endTime)).append("',103)");
    appendTimePeriodToWhereClause( innerQuery, startHour, endHour );
    appendWeekendToWhereClause( innerQuery, excludeWeekend );
    // Keeps only values above -5.0.
    innerQuery.append(" AND ").append(endcolumn).append("> -5.0");
    appendComponentsToWhereClause( innerQuery, components, true, tableName );
    appendInListToWhereClause( innerQuery, "info", info );

    // Collects group columns separately for the single-level form; the trailing comma is cut, and
    // "GROUP BY" is prefixed only when at least one column exists.
    StringBuffer groupBy = new StringBuffer();
    if( measureList != null ) {
      if( measureList.size() > 0 ) {
        for( int i = 0; i < measureList.size(); i++ ) {
          String eachmsmt = (String)measureList.get(i);
          if( eachmsmt.equalsIgnoreCase("descriptors") )
            groupBy.append(" info,");
          else if( eachmsmt.equalsIgnoreCase("component") )
            groupBy.append(" trgt_host,");
        }
      }
    }

    String groupByStr = groupBy.toString();
    if( groupByStr != null && groupByStr.length() > 0 ) {
      if( groupByStr.endsWith(",") )
        groupByStr = groupByStr.substring(0,groupByStr.lastIndexOf(","));
      groupByStr = "GROUP BY " +  groupByStr;
    }

    if( !date1 && !month1 && !week1 ) {
      innerQuery.append(groupByStr);
    } else {
      // Closes the derived table as a. After the group columns the last comma is removed; when
      // measureList has no descriptor or component entry, that is the comma after Date.
      innerQuery.append(") a GROUP BY Date,");
      appendTableColumnsAndGroups( innerQuery, true, measureList );
      innerQuery.deleteCharAt(innerQuery.length()-1);
      appendTimeInQuery( innerQuery, false, date1, month1, week1, startTime, endTime );
    }

    return innerQuery.toString();
  }

  /**
   * Builds a ranking query with one aggregate per host, port and info group, sorted by the
   * aggregate in descending order so that a top setting keeps the highest N rows.
   */
  public String getQueryForPercentile( List components, String tableName, String msmtType, List info, String measure, String startTime, String endTime, String excludeWeekend, String startHour, String endHour, JSONArray measureList, String top, String type ){

    String endcolumn = infoHandler.getEgDbInfo().getColumnForMeasure(tableName, msmtType);

    StringBuffer innerQuery = new StringBuffer();
    innerQuery.append("SELECT ");

    appendTopToWhereClause( innerQuery, top );

    // "both" and a null type fold the descriptor into the host label (web1:disk1); any other type
    // returns the host label and the descriptor as separate columns.
    if( type != null ) {
      if( type.equals("both") )
        innerQuery.append(" TRGT_HOST+case when PORT_NO='NULL' then '' else ':'+PORT_NO end+case when INFO='+' then '' else ':'+SUBSTRING (INFO, CHARINDEX('+',INFO)+1,LEN(INFO)) end as TRGT_HOST,");
      else
        innerQuery.append(" TRGT_HOST+case when PORT_NO='NULL' then '' else ':'+PORT_NO end as TRGT_HOST,case when INFO='+' then '' else SUBSTRING (INFO, CHARINDEX('+',INFO)+1,LEN(INFO)) end as INFO,");
    }else
      innerQuery.append(" TRGT_HOST+case when PORT_NO='NULL' then '' else ':'+PORT_NO end+case when INFO='+' then '' else ':'+SUBSTRING (INFO, CHARINDEX('+',INFO)+1,LEN(INFO)) end as TRGT_HOST,");

    innerQuery.append(getAggMeasureColumn( endcolumn, measure )).append(" FROM ").append(tableName);
    innerQuery.append(" WHERE MSMT_TIME >= CONVERT(datetime,'").append(escapeLiteral(startTime)).append("',103) AND MSMT_TIME <= CONVERT(datetime,'").append(escapeLiteral(endTime)).append("',103)");
    appendTimePeriodToWhereClause( innerQuery, startHour, endHour );
    appendWeekendToWhereClause( innerQuery, excludeWeekend );
    innerQuery.append(" AND ").append(endcolumn).append(" > -5.0");
    appendComponentsToWhereClause( innerQuery, components, true, tableName );
    appendInListToWhereClause( innerQuery, "info", info );

    innerQuery.append(" GROUP BY TRGT_HOST,PORT_NO,INFO");

    // Sorts by the measure name itself, which matches the alias getAggMeasureColumn gives for Sum,
    // Minimum, Maximum, Average and Count: "Average" yields "... as Average ... ORDER BY Average
    // desc".
    innerQuery.append(" ORDER BY ");
    innerQuery.append(measure).append(" desc");

    return innerQuery.toString();

  }

  /**
   * Reads threshold bands for one component from the table named tableName plus _THRESH. It
   * returns the start (moved one minute later), the end, and the _MAX and _MIN columns of the
   * measure, in time order.
   */
  public String getQueryForTimelineThreshold(String tableName, String msmtType, String startTime, String endTime, String component){
     String dateFunc = "datetime";
    long diff = 2; //default is 2 days range
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
      java.util.Date date1 = sdf.parse(startTime);
      java.util.Date date2 = sdf.parse(endTime);
      diff = (date2.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000);//in days
    }catch(Exception e){
      e.printStackTrace();
    }
    String startCol = "msmt_time_start";
    String endCol = "msmt_time_end";

    String endcolumn = infoHandler.getEgDbInfo().getColumnForMeasure(tableName, msmtType);
    StringBuffer thresholdQuery = new StringBuffer();
    // WITH (NOLOCK) reads without taking shared locks, so rows still being written may be
    // returned.
    thresholdQuery.append("SELECT convert("+dateFunc+",DATEADD(mi,1,"+startCol+")) as "+startCol+",convert("+dateFunc+","+endCol+") as "+endCol+","+endcolumn+"_MAX, "+endcolumn+"_MIN FROM "+tableName+"_THRESH  WITH (NOLOCK) WHERE ");
    // A band is kept when its start or its end lies inside the report window.
    thresholdQuery.append("  ( "+startCol+" BETWEEN  CONVERT(datetime,'"+escapeLiteral(startTime)+"',103) AND  CONVERT(datetime,'"+escapeLiteral(endTime)+"',103) OR  "+endCol+" BETWEEN  CONVERT(datetime,'"+escapeLiteral(startTime)+"',103) AND  CONVERT(datetime,'"+escapeLiteral(endTime)+"',103)) ");
    thresholdQuery.append(" AND trgt_host='"+escapeLiteral(component)+"'");
    thresholdQuery.append(" ORDER BY "+startCol+","+endCol);
   return thresholdQuery.toString();
  }


  /**
   * Builds the timeline query. The inner select has label columns, a time expression, any matching
   * raw columns and the measure column, filtered by window, thresholds, raw conditions, components
   * and descriptors. Unless measure is Current, an outer select wraps it and aggregates per label
   * and time. Also adds entries to the caller's info list and sets rawTest.
   */
  public String getQueryForTimeline( boolean flag, List components, String tableName, String msmtType, List info, String measure, String startTime, String endTime, String excludeWeekend, String startHour, String endHour, JSONArray measureList, String top, String type, String aggType, String lower, String upper, JSONArray rawCols, String extraCondition ) {

    String self = "";
    String specialChar = null;
    // msmtType may carry extras as "name~special$$self": "m~X$$s" leaves msmtType "m", specialChar
    // "X" and self "$s", because only one character of the "$$" marker is skipped. The '~' part is
    // read only when "$$" is present.
    if (msmtType != null && msmtType.indexOf("$$") != -1) {
       self = msmtType.substring(msmtType.indexOf("$$") + 1);
       msmtType = msmtType.substring(0, msmtType.indexOf("$$"));
	   if(msmtType != null && msmtType.indexOf("~") != -1) {
		   specialChar = msmtType.substring(msmtType.indexOf("~") + 1);
		   msmtType = msmtType.substring(0, msmtType.indexOf("~"));
	   }
    }
    String endcolumn = infoHandler.getEgDbInfo().getColumnForMeasure(tableName, msmtType);

    // Without a mapped column, the measure name itself is used as the column.
    if( endcolumn == null || endcolumn.length() == 0)
       endcolumn = msmtType;


    boolean byComponent = measureList.contains("component");
    boolean byHostName = measureList.contains("descriptors");
    boolean date1 = measureList.contains("date");
    boolean week1 = measureList.contains("week");
    boolean month1 = measureList.contains("month");

    StringBuffer innerQuery = new StringBuffer();
    innerQuery.append("SELECT ");
      // If either bound fails to parse, the span stays at 2 days and the stack trace is printed.
      long diff = 2; //default is 2 days range
      try {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        java.util.Date startDate = sdf.parse(startTime);
        java.util.Date endDate = sdf.parse(endTime);
        diff = (endDate.getTime() - startDate.getTime()) / (24 * 60 * 60 * 1000);//in days
      }catch(Exception e){
        e.printStackTrace();
      }
    
      // When the measure column is INFO itself, the separate descriptor expression is left out of
      // the label columns.
      if (endcolumn.equalsIgnoreCase("info")) {
      byHostName = false;
    }

    appendTimelineColumns( innerQuery, byComponent, byHostName, date1, week1, month1, diff, aggType, measure );
    StringBuffer rawCondition = new StringBuffer();
    String rawColTemp = "";
    String rawOpe = null;
    String rawTmpFuncCol = "";
    String rawOp = "";
    String rawVal = "";
    String self1 = "";
    // The test map must contain this table; the iterator is recreated for each raw column below.
    Map tempTest = (Map)testMap.get(tableName);
    Iterator i1 = tempTest.entrySet().iterator();
    // Add each matching raw column and collect its threshold condition
    if( rawCols != null ) {
      for( int i = 0; i < rawCols.size(); i++ ) {
       
        rawOp = "";
        rawVal = "";
        self1 = "";
        rawOpe = null;
        // Resets the per-column state, so a raw column with no matching key adds no operator,
        // value or extra conditions.
        i1 = tempTest.entrySet().iterator();
        String rawTestCol = rawCols.get(i).toString();
        logToTmpFile("====ddRawCol===>>>>fff>>>>" + rawTestCol);

        while (i1.hasNext()) {
          Map.Entry me = (Map.Entry)i1.next();
          String tmpRBCon = (String)me.getKey();
          // Only the first key that starts with the raw column name is used; the break ends the
          // scan after it.
          if (tmpRBCon != null && tmpRBCon.startsWith(rawTestCol)) {
            // Reads the parts that ErUtils.egTokenizer returns for "$~$": part 1 is the
            // dynamic-range key, 2 the operator code, 3 the value and 4 the extra column
            // conditions.
            ArrayList tempArray = ErUtils.egTokenizer(tmpRBCon,"$~$");
                  for(int k=0;k<tempArray.size();k++){
                  String arrayPart = (String)tempArray.get(k);
                   if(k==1){
                        self1 = arrayPart;
                   }
                   if(k==2){
                        rawOp = arrayPart ;
                   }
                   if(k==3){
                        rawVal = arrayPart;
                   }
                   if(k==4){
                        rawOpe = arrayPart;
                   }
         }
         // Adds the key's descriptor values to the caller's info list, which must be non-null and
         // modifiable; these values then feed the descriptor filter below.
         info.addAll((List)me.getValue()) ;
         // A raw name like "x~disk$~$1" is cut to "x~disk", then to "disk" after the last '~',
         // then mapped to its column; names without "$~$" are used as given.
         if( rawTestCol.indexOf("$~$") != -1 ) {
           rawTestCol = rawTestCol.substring(0, rawTestCol.indexOf("$~$"));
           if(rawTestCol != null && rawTestCol.indexOf("~") != -1) {
            rawTestCol = rawTestCol.substring(rawTestCol.lastIndexOf("~") + 1);
           }
           rawTestCol=infoHandler.getEgDbInfo().getColumnForMeasure(tableName,rawTestCol);
         }
       
        // The raw column goes into the inner select, into the outer select as "col as aa", and
        // into the outer GROUP BY through rawTmpFuncCol.
        rawColTemp+=","+getAggMeasureColumn(rawTestCol, "Raw");
        rawTmpFuncCol+=","+rawTestCol;
        rawTest=true;
        innerQuery.append(rawTestCol + ",");
        break;
        }
        }

      
        // Builds the condition against the main measure column msmtType, with self1 as the
        // dynamic-range key and rawOpe as extra conditions. It is added even when no key matched,
        // in which case only the default guard applies.
        String rawTmpQuery =  setWhereCondition(rawOp,rawVal,tableName,msmtType,self1,rawOpe);
        rawCondition.append(rawTmpQuery);
      }
    }

    innerQuery.append(endcolumn).append(" FROM ").append(tableName);
    // Refreshes startCurrent and endCurrent to the last hour before the WHERE clause is written.
    getCurrentDate();
    // For Current, a latest-row condition, whose subquery carries the window, replaces the plain
    // window filter.
    if( measure != null && measure.equalsIgnoreCase("Current") )
      appendLatestDataCondition( innerQuery, tableName, measureList, startTime, endTime );
    else
      innerQuery.append(" WHERE MSMT_TIME >= CONVERT(datetime,'").append(escapeLiteral(startTime)).append("',103) AND MSMT_TIME <= CONVERT(datetime,'").append(escapeLiteral(endTime)).append("',103) ");
    appendTimePeriodToWhereClause( innerQuery, startHour, endHour );
    appendWeekendToWhereClause( innerQuery, excludeWeekend );
    // lower is the operator code and upper the value for the main measure; extraCondition supplies
    // bracketed column conditions.
    String conditionQuery =  setWhereCondition(lower,upper,tableName,msmtType,self,extraCondition);
    innerQuery.append(conditionQuery);
    if( rawCondition.length() > 0 ) {
      innerQuery.append(rawCondition.toString());
    }
    appendComponentsToWhereClause( innerQuery, components, true, tableName );
    appendInListToWhereClause( innerQuery, "info", info );

	// Adds a Measure filter for the special part unless the table is in the skip list or the part
	// is normalTest in any case.
	if(specialChar != null && !ddMeasureConditionSkipList.contains(tableName) && !specialChar.equalsIgnoreCase("normalTest")) {
		innerQuery.append(" and Measure='" + escapeLiteral(specialChar) + "'");
	}

   
    // Current returns the single-level query, newest first, with no aggregation.
    if(measure != null && measure.equalsIgnoreCase("Current")) {
      innerQuery.append(" order by MSMT_TIME desc");
      return innerQuery.toString();
    } else {

    if( measureList != null ) {
      StringBuffer innerOuterQuery = new StringBuffer();

      String selectStr = "";

      if( byComponent )
        selectStr += "TRGT_HOST,";
      if( byHostName )
        selectStr += "INFO,";

      // MSMT_TIME is selected unless all three hold: top is N-limited (not ALL), measureList has
      // more than a lone time flag, and neither component nor descriptor grouping is on.
      if( top == null || measureList.size() == 0 || ( measureList.size() == 1 && ( date1 || week1 || month1 ) ) || ( ( top != null && top.equalsIgnoreCase("ALL") ) ) )
        selectStr += "MSMT_TIME";
      else if( byComponent || byHostName )
        selectStr += "MSMT_TIME";

      innerOuterQuery.append("SELECT ");

      appendTopToWhereClause( innerOuterQuery, top );

      innerOuterQuery.append(selectStr).append( rawColTemp).append(",");

      // An N-limited top rewrites measure before the aggregate is chosen, ranking by peak value
      // for TOP and by lowest value for LAST.
      if( top != null && !top.equalsIgnoreCase("ALL") ) {
        if( top.indexOf("TOP") > -1 )
          measure = "Maximum";
        else if( top.indexOf("LAST") > -1 )
          measure = "Minimum";
      }
      innerOuterQuery.append(getAggMeasureColumn(endcolumn,measure));

      innerOuterQuery.append(" FROM (");

      innerOuterQuery.append(innerQuery.toString());

      // Raw output is not aggregated, so no GROUP BY is added whatever top holds; other measures
      // group by the selected columns and the raw columns.
      if( measure != null &&  measure.equals("Raw") && (top == null || (top!=null && top.equalsIgnoreCase("ALL"))))
         innerOuterQuery.append(") A ");
      else if( measure != null &&  measure.equals("Raw") )
         innerOuterQuery.append(") A ");
      else
        innerOuterQuery.append(") A GROUP BY ").append(selectStr).append(rawTmpFuncCol);

      // An ORDER BY is written only when type is given; infoWise sorts by descriptor before
      // component, and other types sort by component first.
      if( type != null ) {
        innerOuterQuery.append(" ORDER BY ");
        if( type.equals("infoWise") ) {
          if( byHostName )
            innerOuterQuery.append("INFO,");
          if( byComponent )
            innerOuterQuery.append("TRGT_HOST,");
          innerOuterQuery.append("MSMT_TIME");
        } else {
          if( byComponent )
            innerOuterQuery.append("TRGT_HOST,");
          if( byHostName )
            innerOuterQuery.append("INFO,");

          // When MSMT_TIME is selected it is the last sort key, rewritten as year - month for
          // month-only buckets; otherwise the trailing comma after the group columns is removed.
          if( top == null || measureList.size() == 0 || ( measureList.size() == 1 && ( date1 || week1 || month1 ) ) || ( top != null && top.equalsIgnoreCase("ALL") ) ) {
            if( !date1 && month1 && !week1 )
              innerOuterQuery.append("CAST(YEAR(convert(datetime, MSMT_TIME, 110)) AS VARCHAR(4)) + ' - '+ CAST(MONTH(convert(datetime, MSMT_TIME, 110)) AS VARCHAR(2))");
            else
              innerOuterQuery.append("MSMT_TIME");
          } else if( byComponent || byHostName )
            innerOuterQuery.deleteCharAt(innerOuterQuery.length()-1);
        }
      }
      return innerOuterQuery.toString();

    } else {
      return innerQuery.toString();
    }
  }
  }

  /**
   * Returns an " AND ..." fragment for one column, where lower is an operator code (gt, like, cnt,
   * eq, lt, le, ge) and upper its value. The comparison codes apply only when the column is
   * decimal, while like and cnt apply to any type. Any other code adds just the -5 guard for
   * decimal columns and nothing for other columns.
   */
  private String setWhereCondition(String lower, String upper, String tableName, String msmtType, String rawColumn, String specOpe ) {
   boolean numericType = getColumnTypeQuery(tableName,msmtType);
    // Dynamic thresholds take operator and value from the session range map
    if (lower != null && lower.indexOf("dynamic")!= -1) {
      // A code containing "dynamic" is replaced by the session range map entry for rawColumn, read
      // as operator then value around '*': "gt*80" gives gt and 80. setInitData must have supplied
      // a session.
      Map dynamicRangeMap = (Map)session.getAttribute("sessionrangeMap");
      logToTmpFile("===sessionrangeMap===>>>>" + dynamicRangeMap);
      if( dynamicRangeMap != null) {
        if (dynamicRangeMap.get(rawColumn)!=null) {
          ArrayList tempArray = ErUtils.egTokenizer((String)dynamicRangeMap.get(rawColumn),"*");
          for(int k=0;k<tempArray.size();k++){
             String arrayPart = (String)tempArray.get(k);
             if(k==0){
                lower=arrayPart;
              }
              if(k==1){
                upper=arrayPart;
              }
          }
        }
      }
    }
       String endcolumn = infoHandler.getEgDbInfo().getColumnForMeasure(tableName,msmtType);
      if( endcolumn == null || endcolumn.length() == 0)
       endcolumn = msmtType;
      StringBuffer thresholdQueryAppend=new StringBuffer();
      // lower must be non-null from here on.
      if( lower.equals("gt") && numericType) {
        thresholdQueryAppend.append(" AND ").append(endcolumn).append("> " + numericLiteral(upper));
      }else if( lower.equals("like")) {
        String value = "";
        // Asterisks at either end become SQL % wildcards: "*err*" gives like '%err%', "err*" gives
        // like 'err%', and a value with no asterisk gives an exact like.
        if(upper.startsWith("*") && upper.endsWith("*")){
          String tempVal = upper.substring(1,upper.length()-1);
          value = "'%"+escapeLiteral(tempVal)+"%'" ;
        } else if(upper.startsWith("*")){
          String tempVal = upper.substring(1);
          value = "'%"+escapeLiteral(tempVal)+"'";
        } else if(upper.endsWith("*")){
          String tempVal = upper.substring(0,upper.length()-1);
          value = "'"+escapeLiteral(tempVal)+"%'";
        } else{
          value = "'"+escapeLiteral(upper)+"'";
        }

        thresholdQueryAppend.append(" AND ").append(endcolumn).append(" like " + value);

      } else if( lower.equals("cnt")) {

        String finaVal = "";
        // Values separated by "$~$" become an IN list, as bare numbers for decimal columns and as
        // quoted text otherwise: "1$~$2" gives IN( 1,2).
        ArrayList tempArray = ErUtils.egTokenizer(upper,"$~$");

         for(int k=0;k<tempArray.size();k++){
          String arrayPart = (String)tempArray.get(k);
          finaVal += (numericType ? numericLiteral(arrayPart) : "'" + escapeLiteral(arrayPart) + "'") + ",";
         }
        if(finaVal.endsWith(",")){
           finaVal = finaVal.substring(0,finaVal.lastIndexOf(","));
        }
      thresholdQueryAppend.append(" AND ").append(endcolumn).append(" IN( " + finaVal + ")");
      } else if( lower.equals("eq") && numericType) {
        thresholdQueryAppend.append(" AND ").append(endcolumn).append("= " + numericLiteral(upper));
      }else if( lower.equals("lt") && numericType) {
        // lt and le also require values above -5 unless the table allows negative values.
        if(!negTestArray.contains(tableName))
          thresholdQueryAppend.append(" AND ").append(endcolumn).append(">-5");
        thresholdQueryAppend.append(" AND ").append(endcolumn).append("< " + numericLiteral(upper));
      }else if( lower.equals("le") && numericType) {
        if(!negTestArray.contains(tableName))
          thresholdQueryAppend.append(" AND ").append(endcolumn).append(">-5");
        thresholdQueryAppend.append(" AND ").append(endcolumn).append("<= " + numericLiteral(upper));
      }else if( lower.equals("ge") && numericType) {
        thresholdQueryAppend.append(" AND ").append(endcolumn).append(">= " + numericLiteral(upper));
      } else {
       if(numericType)
          thresholdQueryAppend.append(" AND ").append(endcolumn).append(">-5");
      }
      // specOpe holds entries separated by '~', each "column$$op$$value": "Load$$gt$$5" gives AND
      // [Load]>5. An entry with an empty part or an unknown op adds nothing, and ']' inside the
      // name is doubled so it stays within the brackets.
      if(specOpe != null) {
        ArrayList tempArray1 = ErUtils.egTokenizer(specOpe,"~");
        for(int p=0;p<tempArray1.size();p++){
          String arrayope = (String)tempArray1.get(p);
           ArrayList tempArray2 = ErUtils.egTokenizer(arrayope,"$$"); 
           String finaValCol = "";
           String finaValOpe = "";
           String finaValVal = "";
            for(int l=0;l<tempArray2.size();l++){
              String arrayopet = (String)tempArray2.get(l);
              if(l==0){
                finaValCol = arrayopet;
              }
              if(l==1){
                finaValOpe = arrayopet;
              }
              if(l==2){
                 finaValVal = arrayopet;
              } 
            }
          if(finaValCol.length()>0 && finaValOpe.length()>0 && finaValVal.length()>0){
              String  finaValOpt = "";
              if(finaValOpe.equalsIgnoreCase("lt"))
                finaValOpt = "<";
              else if(finaValOpe.equalsIgnoreCase("le"))
                finaValOpt = "<=";
              else if(finaValOpe.equalsIgnoreCase("gt"))
                finaValOpt = ">";
              else if(finaValOpe.equalsIgnoreCase("ge"))
                finaValOpt = ">=";
              else if(finaValOpe.equalsIgnoreCase("eq"))
                finaValOpt = "=";

              if(finaValOpt.length()>0)
                thresholdQueryAppend.append(" AND [").append(finaValCol.replace("]", "]]")).append("]").append(finaValOpt + numericLiteral(finaValVal));
          } 
        }
      }
      return thresholdQueryAppend.toString();
  }
  /**
   * Opens a connection through BuilderModel and asks the catalog for the SQL type of the measure's
   * column. Returns true only if a returned row says decimal, so int, float and other numeric
   * types give false. Each call makes one database round trip.
   */
  private boolean getColumnTypeQuery(String msmtTestname,String testColumnName) {
    boolean flag = false;
    String type = "";
    String sdv = "";
    BuilderModel m = new BuilderModel(intlmap);
    m.getDB();

    sdv = EgDbInfo.getDBVersion();

    String sdvm = "";

    // Version strings that mention SQL together with 2005 or 2000 use information_schema.columns;
    // every other version uses sys.columns with TYPE_NAME.
    if( sdv != null && sdv.indexOf("SQL") > -1 && ( sdv.indexOf("2005") > -1 || sdv.indexOf("2000") > -1 ) )
      sdvm = "select data_type  FROM information_schema.columns where table_name='"+escapeLiteral(msmtTestname)+"' AND COLUMN_NAME = '"+escapeLiteral(infoHandler.getEgDbInfo().getColumnForMeasure(msmtTestname,testColumnName))+"'";
    else
      sdvm = "SELECT TYPE_NAME(system_type_id) data_type FROM sys.columns WHERE object_id = OBJECT_ID('"+escapeLiteral(msmtTestname)+"') AND name = '"+escapeLiteral(infoHandler.getEgDbInfo().getColumnForMeasure(msmtTestname,testColumnName))+"'";
    m.egDb.dbsel(sdvm);
    try {
      while( m.egDb.rs.next() ) {
        type = m.egDb.rs.getString(1);
  
        if (type != null && type.equalsIgnoreCase("decimal")) {
          flag = true;
        }
      }
    } catch( SQLException e ) {
      // A SQLException is printed, and the flag found so far is returned.
      e.printStackTrace();
    }
    m.releaseDB();

    return flag;
  }
 

  /**
   * Takes the word after the last space of measure as the column, so measure must be non-null:
   * "Minimum" has no space and gives Min(Minimum) as Minimum. Weighted Average and Last Measure
   * give null, and unknown names default to Min.
   */
  public String getColumnNameForAggMeasureColumn(String measure){

    String retStr = null;
    String column = measure.substring(measure.lastIndexOf(" ")+1);
    if(measure != null){
      if(measure.endsWith("Sum")) {
        retStr = "Sum(" + column + ") as Sum";
      }else if(measure.equals("Minimum")) {
        retStr = "Min(" + column + ") as Minimum";
      }else if(measure.equals("Maximum")) {
        retStr = "Max(" + column + ") as Maximum";
      }else if(measure.equals("Weighted Average")) {
        retStr = null;
      }else if(measure.equals("Last Measure")) {
        retStr = null;
      }else {
         retStr = "Min(" + column + ") as Minimum";  
      }
    }else {
      retStr = "Min(" + column + ") as Minimum";
    }

    return retStr;
  }

  /**
   * Maps an aggregate name to a select expression whose alias repeats that name, casting the
   * column to float before aggregating. Raw returns the column as aa, and Count(Distinct) is
   * aliased by the column name. Weighted Average and Current return null, and null or unknown
   * names default to Min aliased Minimum.
   */
  public String getAggMeasureColumn( String column, String measure ) {

    String retStr = null;
    if( measure != null ) {
      if( measure.equals("Sum") )
        retStr = "Sum(cast(" + column + " as float)) as Sum";
      else if( measure.equals("Minimum") )
        retStr = "Min(cast(" + column + " as float) ) as Minimum";
      else if( measure.equals("Maximum") )
        retStr = "Max(cast(" + column + " as float) ) as Maximum";
      else if( measure.equals("Average") )
        retStr = "Avg(cast(" + column + " as float)) as Average";
      else if( measure.equals("Weighted Average") )
        retStr = null;
      else if( measure.equals("Current") )
        retStr = null;
      else if( measure.equals("Count") )
        retStr = "Count(" + column + ") as Count";
      else if( measure.equals("Raw") )
        retStr = column +" as aa";
      else if( measure.equals("Count(Distinct)") )
        retStr = "Count(Distinct("+column+")) as "+column;
      else
        retStr = "Min(cast(" + column + " as float) ) as Minimum";  //default
    } else {
      retStr = "Min( cast(" + column + "  as float)) as Minimum"; //default
    }

    return retStr;

  }


  /**
   * Writes the label columns and one MSMT_TIME expression, each with a trailing comma, so the
   * caller can append the measure column next. The host label is written even without component or
   * descriptor grouping.
   */
  private void appendTimelineColumns( StringBuffer selectQuery, boolean byComponent, boolean byHostName, boolean date, boolean week, boolean month, long diff, String aggType, String measure ) {

    if( byComponent || byHostName ) {
      if( byComponent ) {
        selectQuery.append(" TRGT_HOST+case when PORT_NO='NULL' then '' else ':'+PORT_NO end as TRGT_HOST,");
      }
      if( byHostName ) {
        selectQuery.append(" case when INFO='+' then '' else SUBSTRING (INFO, CHARINDEX('+',INFO)+1,LEN(INFO)) end as INFO,");
      }
    } else {
      selectQuery.append(" TRGT_HOST+case when PORT_NO='NULL' then '' else ':'+PORT_NO end as TRGT_HOST,");
    }

    // Only the Current form, the hourly form, the daily date form and the raw timeline form apply
    // the time offset.
    if( measure != null && measure.equalsIgnoreCase("Current") ) {
      selectQuery.append("convert(datetime,"+getTimeDiffStr("MSMT_TIME")+") as MSMT_TIME,");
    } else if( date && !week && !month ) {
      // Daily timeline, area and heat-map charts switch to hourly buckets when the span is at most
      // one day or server aggregation is on. Style 120 cut to 13 characters keeps "yyyy-mm-dd hh",
      // and ':00:00' completes the hour.
      if( aggType != null && ( aggType.equals("timeline") || aggType.equals("area") || aggType.equals("heatMap") ) && ( diff <= 1 || serverAggregate ) )
        selectQuery.append("convert(varchar(13),"+getTimeDiffStr("msmt_time")+", 120)+':00:00' as MSMT_TIME,");
      else
        selectQuery.append("convert(date,"+getTimeDiffStr("MSMT_TIME")+") as MSMT_TIME,");
    } else if( !date && !week && month ) {
      // In SQL Server, SUBSTRING from position 0 for 4 characters returns the first three letters
      // of the month name.
      selectQuery.append("(DATENAME(YEAR, MSMT_TIME) +' - '+substring(DATENAME(month, MSMT_TIME),0,4)) as MSMT_TIME,");
    } else if( !date && week && !month ) {
      selectQuery.append("(convert(varchar,MONTH(MSMT_TIME))+'.'+(convert(varchar,datepart(day, datediff(day, 0, MSMT_TIME)/7 * 7)/7 + 1))+' week') as MSMT_TIME,");
    } else if( aggType != null && ( aggType.equals("timeline") || aggType.equals("area") || aggType.equals("heatMap") ) && !date && !week && !month ) {
      if( measure != null && measure.equals("Raw") ) {
        selectQuery.append("convert(datetime,"+getTimeDiffStr("MSMT_TIME")+") as MSMT_TIME,");
      } else {
        selectQuery.append("MSMT_TIME,");
      }
    } else if( !date && !week && !month ) {
      // With no time flag, outside the chart types above, the bucket is the calendar date.
      selectQuery.append("convert(date,MSMT_TIME) as MSMT_TIME,");
    } else {
      // Mixed flags choose by span: daily under 15 days, year - week under 95 days, and year -
      // month otherwise.
      if( diff < 15 ){
        selectQuery.append("convert(date,MSMT_TIME) as MSMT_TIME,");
      }else if( diff < 95 ){
        selectQuery.append("(DATENAME(YEAR, MSMT_TIME) +' - '+DATENAME(week, MSMT_TIME)) as MSMT_TIME,");
      } else{
        selectQuery.append("(DATENAME(YEAR, MSMT_TIME) +' - '+substring(DATENAME(month, MSMT_TIME),0,4)) as MSMT_TIME,");
      }
    }
  }

  /**
   * Adds TRGT_HOST IN (...) built from entries such as "host", "host:port" or
   * "host:port:instance:x", where only the part before the first colon becomes the host. flag
   * prefixes AND. A null or empty list appends nothing.
   */
  private void appendComponentsToWhereClause( StringBuffer selectQuery, List components, boolean flag, String msmtType ) {
    if( components != null ) {
      int size = components.size();
      if( size > 0 ) {
        if( flag )
          selectQuery.append(" AND");
        selectQuery.append(" TRGT_HOST IN (");
        String strTemp = "";
        String strTempAfter = "";
        List hostAndInfo = new ArrayList();
        String hostToFilter = "";
        // A table name ending in _DDD is trimmed before asking EgTablesInfo whether the test is
        // host-level.
        if( msmtType != null && msmtType.indexOf("_DDD") > -1 ){
          msmtType = msmtType.substring(0,msmtType.indexOf("_DDD"));
        }
        for( int i = 0; i < size; i++ ) {
          String comp = (String)components.get(i);
          // For "h:p:inst:x", infoHost is "p:inst" (between the first and last colon). For tests
          // that are not host-level, "inst" is collected, and each distinct instance adds INFO
          // like 'inst+%' to an OR group appended after the IN list.
          if( comp != null && comp.indexOf(":") != -1){
            strTemp = comp.substring(0,comp.indexOf(":"));
            strTempAfter = comp.substring(comp.indexOf(":")+1);
            String infoHost = "";
            if(strTempAfter.indexOf(":") > -1){
              infoHost = comp.substring(comp.indexOf(":")+1, comp.lastIndexOf(":"));
            }
            if(infoHost.indexOf(":") > -1 && tablesInfo != null && !tablesInfo.isHostLevelTest(msmtType)){
                String instanceName = infoHost.substring(infoHost.indexOf(":")+1);
                if(!hostAndInfo.contains(instanceName)){
                  hostAndInfo.add( instanceName );
                }
            }
            selectQuery.append("'").append(escapeLiteral(comp.substring(0,comp.indexOf(":")))).append("',");
          } else{
            selectQuery.append("'").append(escapeLiteral(comp)).append("',");
          }
        }

        for( int k = 0; k <  hostAndInfo.size(); k++ ){
          String each = (String)hostAndInfo.get(k);
           if(hostToFilter.length() == 0){
              hostToFilter = " AND (INFO like '"+escapeLiteral(each)+"+%'";
           }else{
             hostToFilter += " OR INFO like '" +escapeLiteral(each)+"+%'";
           }
        }
        // Removes the last comma of the host list before closing it.
        selectQuery.deleteCharAt(selectQuery.length()-1);
        selectQuery.append(")");
        if(hostToFilter.length()>0)
        hostToFilter += ")";
      selectQuery.append(hostToFilter);
      }
    }
  }

  /**
   * Expects "TOP  - N" or "LAST  - N", with two spaces before the dash, and reads N from 7 or 8
   * characters after the marker: "TOP  - 10" appends " top 10 ". Both forms emit top, and the
   * caller's aggregate and ordering decide which rows it keeps. A non-numeric N throws
   * NumberFormatException; ALL and null add nothing.
   */
  private void appendTopToWhereClause( StringBuffer selectQuery, String top ) {
    if( top != null ) {
      String tempTop = "";
      if( top.indexOf("TOP") > -1 ) {
        tempTop = top.substring(top.indexOf("TOP  - ")+7);
        selectQuery.append(" top ").append(Integer.parseInt(tempTop) + " ");
      } else if( top.indexOf("LAST") > -1 ) {
        tempTop = top.substring(top.indexOf("LAST  - ")+8);
        selectQuery.append(" top ").append(Integer.parseInt(tempTop) + " ");
      }
    }
  }

  /**
   * Matches descriptors by suffix: an entry with '+' must end INFO, and an entry without one gets
   * a '+' in front, so disk1 gives INFO like '%+disk1'. Entries equal to "-1" are skipped, and the
   * three deletes trim the last "OR ".
   */
  private void appendInfoToWhereClause( StringBuffer selectQuery, List components ) {

    if( components != null ) {
      int size = components.size();
      if( size > 0 ) {
        selectQuery.append(" AND (");
        for( int i = 0; i < size; i++ ) {
          String infoStr = (String)components.get(i);
          if( !infoStr.equals("-1") ) {
            if( infoStr.indexOf("+") > -1 )
              selectQuery.append("INFO like '%").append(escapeLiteral(infoStr)).append("' OR ");
            else
              selectQuery.append("INFO like '%+").append(escapeLiteral(infoStr)).append("' OR ");
          }
        }
        selectQuery.deleteCharAt(selectQuery.length()-1);
        selectQuery.deleteCharAt(selectQuery.length()-1);
        selectQuery.deleteCharAt(selectQuery.length()-1);
        selectQuery.append(") ");
      }
    }
  }

  /**
   * Takes the comma-separated day names configured for REPORT_TEMPLATE and compares them with
   * DATENAME(dw, MSMT_TIME), so the names must match the server's language, such as
   * Saturday,Sunday.
   */
  private void appendWeekendToWhereClause( StringBuffer selectQuery, String excludeWeekend ) {

    if( excludeWeekend != null && excludeWeekend.equalsIgnoreCase("Yes") ) {
      selectQuery.append(" AND DATENAME (dw,MSMT_TIME) NOT IN (");
      ArrayList weekendArray = new ArrayList();
      String weekend = infoHandler.getEgReportInfo().getExcludeWeekend("REPORT_TEMPLATE");
      weekendArray = ErUtils.egTokenizer(weekend,",");
      for( int k = 0; k < weekendArray.size(); k++ ) {
        String day = (String)weekendArray.get(k);
        selectQuery.append("'").append(escapeLiteral(day)).append("',");
      }
      selectQuery.deleteCharAt(selectQuery.length()-1);
      selectQuery.append(")");
    }
  }

  /**
   * For "info", matches descriptors by suffix as above; for any other column, builds an IN list,
   * or NOT IN when the list contains the text "exclude". Null or empty lists add nothing.
   */
  private void appendInListToWhereClause( StringBuffer selectQuery, String clName, List components ) {
    if( components != null ) {
      int size = components.size();
      if( size > 0 ) {
        if( clName.equalsIgnoreCase("info") ) {
          selectQuery.append(" AND (");
          for( int i = 0; i < size; i++ ) {
            String infoStr = (String)components.get(i);
            if( !infoStr.equals("-1") ) {
              if( infoStr.indexOf("+") > -1 )
                selectQuery.append("INFO like '%").append(escapeLiteral(infoStr)).append("' OR ");
              else
                selectQuery.append("INFO like '%+").append(escapeLiteral(infoStr)).append("' OR ");
            }
          }
          // Removes the trailing "OR " left by the last entry before the closing parenthesis.
          selectQuery.deleteCharAt(selectQuery.length()-1);
          selectQuery.deleteCharAt(selectQuery.length()-1);
          selectQuery.deleteCharAt(selectQuery.length()-1);
        } else {
          if( components.contains("exclude") )
            selectQuery.append(" AND ").append(clName).append(" NOT IN (");
          else
            selectQuery.append(" AND ").append(clName).append(" IN (");
          for( int i = 0; i < size; i++ ) {
            String thresholdStr = (String)components.get(i);
            selectQuery.append("'").append(escapeLiteral(thresholdStr)).append("',");
          }
          selectQuery.deleteCharAt(selectQuery.length()-1);
        }
        selectQuery.append(") ");
      }
    }
  }


  /**
   * Lists distinct descriptor names, the text after '+' in INFO, for the given components; the
   * host filter follows WHERE with no leading AND.
   */
  public String getInfosForTestQuery( String msmtName, List components ) {
    StringBuffer query = new StringBuffer();
    query.append("SELECT DISTINCT(SUBSTRING (INFO, CHARINDEX('+',INFO)+1,LEN(INFO))) as INFO FROM ").append(msmtName);
    query.append(" WHERE");
    appendComponentsToWhereClause( query, components, false, msmtName );
    return query.toString();
  }

  /**
   * Adds hour bounds compared as hh:mm:ss text (style 108), which sorts like time because the
   * width is fixed. A start of 00:00:00 and an end of 00:00:00 or 23:59:59 mean no bound: 09:00:00
   * to 17:00:00 adds both bounds, and 00:00:00 to 18:00:00 only the upper one. Both arguments must
   * be non-null.
   */
  public void appendTimePeriodToWhereClause( StringBuffer innerQuery, String startTime, String endTime ) {

    if( !startTime.equals("00:00:00") && !endTime.equals("00:00:00") && !endTime.equals("23:59:59") )
      innerQuery.append(" AND convert(varchar,msmt_time,108) >= convert(varchar,'").append(escapeLiteral(startTime)).append("' ,108) AND convert(varchar,msmt_time,108) <= convert(varchar,'").append(escapeLiteral(endTime)).append("' ,108)");
    else if( !endTime.equals("00:00:00") && !endTime.equals("23:59:59") )
      innerQuery.append(" AND convert(varchar,msmt_time,108) <= convert(varchar,'").append(escapeLiteral(endTime)).append("' ,108)");
    else if( !startTime.equals("00:00:00") )
      innerQuery.append(" AND convert(varchar,msmt_time,108) >= convert(varchar,'").append(escapeLiteral(startTime)).append("' ,108)");
  }

  /**
   * Aliases the table t1 and keeps rows whose time equals the latest time. With grouping, the
   * latest time is found per host, per descriptor or per both, through a correlated subquery
   * limited to the window. Without grouping, it is the single latest time in the whole table, with
   * no window.
   */
  private void appendLatestDataCondition( StringBuffer query, String tableName, JSONArray measureList, String startTime, String endTime ) {

    boolean byComponent = measureList.contains("component");
    boolean byHostName = measureList.contains("descriptors");

    query.append(" t1 WHERE MSMT_TIME in (select Max(msmt_time) from "+tableName);

    if (byComponent || byHostName) {
       query.append(" WHERE MSMT_TIME >= CONVERT(datetime,'").append(escapeLiteral(startTime)).append("',103) AND MSMT_TIME <= CONVERT(datetime,'").append(escapeLiteral(endTime)).append("',103) ");
       if( byComponent && byHostName )
         query.append(" and t1.trgt_host=trgt_host and t1.info=info group by trgt_host,info)");
       else if( byComponent )
         query.append(" and t1.trgt_host=trgt_host group by trgt_host)");
       else if( byHostName )
         query.append(" and t1.info=info group by info)");
    } else {
       query.append(")");
    }
  }

  /**
   * Opens the log in append mode on each call and closes it afterwards. If the file can't be
   * opened, a message goes to standard error and the line is dropped; nothing is written when
   * debug mode is off.
   */
  public void logToTmpFile( String content ) {

    if(!isDeBugMode){
      return ;
    }
    EgDateInfo egDateInfoObject = new EgDateInfo();
    String time = egDateInfoObject.egetDate(false);
    PrintWriter writeObject;
    try {
      writeObject = new PrintWriter(new FileWriter(tmpFile, true));
    } catch( Exception e ) {
      System.err.println("Cannot open builder log file ");
      return;
    }
    writeObject.println(new String(time + " " + content));
    writeObject.flush();
    writeObject.close();
  }
  }
