/*
 * Builds a capacity report for a chosen set of monitored hosts. Request parameters are first read
 * into the bean's fields. Per-test trend queries then produce either table cells (percentile,
 * average and current value per host and descriptor) or chart series grouped by period. Callers
 * run initRequest, which initializes the parameter source and then calls populate, and afterwards
 * processData, which fills and returns the shared resultMap. Measure lists, formatting limits and
 * chart colors come from the SYSTEM_CAPACITY and CAPACITY_PLANNING configuration sections.
 * createDataForCSV turns the chart part of such a result into rows for a CSV export.
 */
package zenrero.reporter;

import com.eg.EgDbInfo;
import com.eg.EgInstallInfo;
import com.eg.EgReportInfo;
import com.eg.EgServicesInfo;
import com.eg.EgSpecsInfo;
import com.eg.EgTesterInfo;
import com.eg.EgURLDecoder;
import com.zenrero.User;
import com.zenrero.util.DateUtil;
import com.zenrero.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Relies on members inherited from ErBasicBean: getParam, getParams, initialize, getAdapter,
 * releaseAdapter, and the egDb query helper with its rs and ps fields.
 */
public class ErSystemCapacityReportBean extends ErBasicBean {

    private static final String MANAGER = "manager";
    private String s_iniFile_dir = EgInstallInfo.getInstallDir () + "/manager/config/";
    String uiFile = "eg_ui.ini";
    /**
     * Configuration readers, all created for the manager scope; reportInfo supplies every
     * SYSTEM_CAPACITY and CAPACITY_PLANNING setting read below.
     */
    private EgReportInfo reportInfo = new EgReportInfo (MANAGER);
    private ErUtils erUtils = new ErUtils ();
    private EgServicesInfo servicesInfo = new EgServicesInfo (MANAGER);
    private EgTesterInfo testerInfo = new EgTesterInfo (MANAGER);
    private EgDbInfo dbInfo = new EgDbInfo (MANAGER);
    private EgSpecsInfo specsInfo = new EgSpecsInfo (MANAGER);

    private ErInfo erInfo = new ErInfo ();
    /**
     * Must be set through the User constructor before processData, because processDetails calls
     * getLoginID on it and getUserDate reads its date format. populate uses it only for the
     * time-zone offset, and only when it is present.
     */
    private User loginUsrObj;
    private String service;
    private String currentDateFormat;
    private String strDateFormat;
    private String s_stdate;
    private String component;
    private String selectedGroup;
    private String er_comptype;
    private String s_end_time;
    private String s_start_time;
    private String tfrom;
    private String tto;
    private String t_from_hr;
    private String t_from_min;
    private String t_to_hr;
    private String t_to_min;
    private String s_sthr;
    private String s_endhr;
    private String reportType;
    private String opt;
    /**
     * Holds either the comma-separated list of excluded weekdays or "No", and is passed unchanged
     * into every query builder.
     */
    private String weekends = "";
    /**
     * When format is true, formatOutputNumber rounds values above highFormat or below lowFormat to
     * formatDigits places. Without a FormatCheck setting both limits stay 0, so every nonzero
     * numeric value is rounded.
     */
    private boolean format = true;
    private double highFormat;
    private double lowFormat;
    private int formatDigits;
    /**
     * Single output map shared by populate, processDetails and processData. Its keys are either
     * fixed names or colon-joined host:test:column:descriptor:kind strings built in
     * processDetails.
     */
    private HashMap resultMap = new HashMap ();
    /**
     * Month abbreviations, filled in processDetails just before the chart JSON is built.
     * gerMonYearFotmat indexes this list by month number minus one, so the list must be filled
     * before that method runs.
     */
    private List monList = new ArrayList ();
    JSONArray allXAxisLabelArr = new JSONArray ();

    private static final String MAX = "MAX";
    private static final String MIN = "MIN";
    private static final String DD_MM_YYYY = "dd/MM/yyyy";
    private static final String DD_MM_YYYY_HH_MM_SS = "dd/MM/yyyy HH:mm:ss";
    private static final String COLON = ":";
    private static final String BLANK_SPACE = " ";
    private static final String UTF_8 = "UTF-8";
    private static final String PLUS = "+";
    private static final String EMPTY = "";
    private static final String COMA = ",";
    private static final String AGGREGATESTRING = "Agg_";
    boolean logDbQuery = true;
    /**
     * Offset derived from the user's time zone in populate and handed to egDb before each chart
     * query; it stays 0 when there is no logged-in user.
     */
    private long timeDifference = 0;


    /**
     * Order matters: initialize makes the request parameters available to getParam before populate
     * reads them.
     */
    public void initRequest (HttpServletRequest request) {
        initialize (request);
        populate ();
    }

    /**
     * Same sequence as the request variant, but the parameters come from a prepared Hashtable
     * instead of a servlet request.
     */
    public void initRequest (Hashtable hashtable) {
        initialize (hashtable);
        populate ();
    }

    /**
     * Runs the queries and returns resultMap, which already holds the values populate stored.
     * initRequest therefore has to be called first.
     */
    public Map processData () {
        processDetails ();
        return resultMap;
    }

    /**
     * Leaves loginUsrObj null. processDetails calls getLoginID on it, so processData needs an
     * instance built with the User constructor.
     */
    public ErSystemCapacityReportBean () {
    }

    public ErSystemCapacityReportBean (User loginUsrObj) {
        this.loginUsrObj = loginUsrObj;
    }

    /**
     * Turns raw parameters into the fixed formats the queries expect. Dates become dd/MM/yyyy,
     * start and end become dd/MM/yyyy HH:mm:ss strings, the daily window becomes HH:mm:ss bounds,
     * and the formatting limits are read from configuration. For example, starthr 09 with no
     * startmin gives s_start_time "<date> 09:00:00".
     */
    public void populate () {
        er_comptype = getParam ("er_comptype");
        service = getParam ("er_site");
        selectedGroup = getParam ("select_group");
        currentDateFormat = ErReportUtil.getCurrentDateFormat ();
        String userDateFormat = currentDateFormat;

        // When present, inidate names the format the submitted dates use and overrides the current
        // format for both the start date and the end date.
        strDateFormat = getParam ("inidate");

        if (strDateFormat != null) {
            try {
				// Dates and the format arrive URL-encoded. If the encoding is unsupported, the raw
				// text is kept and a message is printed.
				strDateFormat = EgURLDecoder.decode(strDateFormat, UTF_8);
            } catch (UnsupportedEncodingException e) {
				System.out.println ("Decoding is not supported: " + strDateFormat);
            }
            userDateFormat = strDateFormat;
        }

        s_stdate = getParam ("startdate");
        if (s_stdate != null) {
            try {
				s_stdate = EgURLDecoder.decode(s_stdate, UTF_8);
            } catch (UnsupportedEncodingException e) {
				System.out.println ("Decoding is not supported: " + s_stdate);
            }
        }

        s_sthr = getParam ("starthr");
        // A missing start hour or start minute defaults to 00, so the start time always has a
        // complete time part.
        if (s_sthr == null) {
            s_sthr = "00";
        }
        String s_stmin = getParam ("startmin");
        if (s_stmin == null) {
            s_stmin = "00";
        }

        // Converts the date from the submitted format to dd/MM/yyyy, the pattern getDateDiff later
        // parses together with the time.
        s_stdate = DateUtil.changeDateFormat (s_stdate, userDateFormat, DD_MM_YYYY);
        s_start_time = s_stdate + BLANK_SPACE + s_sthr + COLON + s_stmin + ":00";

        String s_enddate = getParam ("enddate");
        if (s_enddate != null) {
            try {
				s_enddate = EgURLDecoder.decode(s_enddate, UTF_8);
            } catch (UnsupportedEncodingException e) {
				System.out.println ("Decoding is not supported: " + s_enddate);
            }
        }

        String newdateFormat = currentDateFormat;

        // Same rule as for the start date: the submitted format wins when it differs from the
        // current one.
        if (strDateFormat != null && !strDateFormat.equals (newdateFormat)) {
            newdateFormat = strDateFormat;
        }
        s_enddate = DateUtil.changeDateFormat (s_enddate, newdateFormat, DD_MM_YYYY);

        // The end hour is used exactly as submitted; only the end minute falls back to 00.
        s_endhr = getParam ("endhr");
        String s_endmin = getParam ("endmin");
        if (s_endmin == null) {
            s_endmin = "00";
        }
        s_end_time = s_enddate + BLANK_SPACE + s_endhr + COLON + s_endmin + ":00";

        ErReportHelper reportHelper = new ErReportHelper ();
        String s_excwe = getParam ("er_excwe");
        // Weekend exclusion applies only when er_excwe is Yes. The configured EXCLUDE_WEEKEND days
        // are used, or Friday,Sunday when none are configured.
        if ("Yes".equalsIgnoreCase (s_excwe)) {
            weekends = reportHelper.getExcludeWeekends ("EXCLUDE_WEEKEND", "Days") == null ? "Friday,Sunday" : reportHelper.getExcludeWeekends ("EXCLUDE_WEEKEND", "Days");
        } else {
            weekends = "No";
        }

        t_from_hr = getParam ("timefrom");
        t_to_hr = getParam ("timeto");
        t_from_min = getParam ("minfrom");
        t_to_min = getParam ("minto");


        reportType = getParam ("er_type");
        opt = getParam ("opt");


        // Daily time-of-day window applied inside every day of the range. For example, timefrom 08
        // with minfrom 30 gives 08:30:00.
        tfrom = t_from_hr + COLON + t_from_min + ":00";
        tto = t_to_hr + COLON + t_to_min + ":00";

        // Hour 24 is not a valid clock time, so a window ending at 24:00 is clamped to the last
        // second of the day.
        if (tto.equals ("24:00:00")) {
            tto = "23:59:59";
        }

        // These values are echoed back to the caller together with the results.
        resultMap.put ("s_stdate", s_stdate);
        resultMap.put ("s_sthr", s_sthr);
        resultMap.put ("s_endhr", s_endhr);
        resultMap.put ("er_type", reportType);
        resultMap.put ("opt", opt);

        String logDbQueryVal = reportInfo.getValue ("SYSTEM_CAPACITY", "LogDbQuery");
        if (logDbQueryVal != null && (logDbQueryVal.equalsIgnoreCase ("Yes") || logDbQueryVal.equalsIgnoreCase ("true"))) {
            logDbQuery = true;
        }

        // Formatting stays on unless the Format setting is no.
        String formatT = reportInfo.getValue ("SYSTEM_CAPACITY", "Format");
        if (formatT != null && formatT.equalsIgnoreCase ("no")) {
            format = false;
        }

        if (format) {
            // FormatCheck is either a single number, used as both limits, or "high,low". For
            // example, "5,-5" rounds values above 5 or below -5. Any parse error falls back to 10
            // and -10.
            String formatCheck = reportInfo.getValue ("SYSTEM_CAPACITY", "FormatCheck");
            try {
                if (formatCheck != null) {
                    if (formatCheck.indexOf (COMA) == -1) {
                        highFormat = lowFormat = Double.parseDouble (formatCheck);
                    } else {
                        int p = formatCheck.indexOf (COMA);
                        highFormat = Double.parseDouble (formatCheck.substring (0, p));
                        lowFormat = Double.parseDouble (formatCheck.substring (p + 1));
                    }
                }
            } catch (Exception e) {
                highFormat = 10;
                lowFormat = -10;
            }

            // A missing or non-numeric FormatDigits makes parseInt throw, which falls back to two
            // decimal places.
            String digits = reportInfo.getValue ("SYSTEM_CAPACITY", "FormatDigits");
            try {
                formatDigits = Integer.parseInt (digits);
            } catch (Exception e) {
                formatDigits = 2;
            }

        }
        // The offset is computed only for a known user, using the start hour and minute as its
        // reference point.
        if (loginUsrObj != null) {
            String tz = loginUsrObj.getUserTimeZone ();
            timeDifference = new ErUtils ().calculateTimeDifference (tz, s_sthr, s_stmin);
        }
    }

    /**
     * Collects target hosts for the selected group and builds the list of test:measure entries
     * from configuration, then runs one query per entry. With opt chart, rows are gathered per key
     * and period and turned into JSON after the loop. With opt null or data, rows become
     * percentile, average and current-value cells in resultMap. NO_DATA_FOUND stays true unless a
     * table row is read or chart values exist.
     */
    private void processDetails () {
        boolean noData = true;

        int tests__ = 1;
        String PCODE = "CH";
        long days = 0;
        Map monthly = null;
        Map hostsMap = new HashMap ();
        Map chartValues = new LinkedHashMap ();
        Map dateMap = new LinkedHashMap ();
        // Requires a logged-in user, because the component lookups are scoped to its login ID.
        ErComponentsUtils comps = new ErComponentsUtils (loginUsrObj.getLoginID ());

        Vector hosts = new Vector ();
        Vector services = new Vector ();

        // Service and Segment entries are both passed through getTypeModifyComponents with mode 2
        // before use.
        if (selectedGroup.equalsIgnoreCase ("Service")) {
            hosts = comps.getServiceComponents (service);
            hosts = comps.getTypeModifyComponents (hosts, 2);
        } else if (selectedGroup.equalsIgnoreCase ("Segment")) {
            hosts = comps.getSegmentComponents (service);
            hosts = comps.getTypeModifyComponents (hosts, 2);
        } else if (selectedGroup.equalsIgnoreCase ("Zone")) {
            ErComponentsUtils componentsUtils = new ErComponentsUtils (loginUsrObj.getLoginID ());
            // Zone entries are rearranged by moving the part after the last colon to the front, so
            // "x:y:z" becomes "z:x:y".
            Vector zoneServiceEntries = componentsUtils.getZoneComponents (service, true);
            if (zoneServiceEntries != null && zoneServiceEntries.size () > 0) {
                for (int i = 0; i < zoneServiceEntries.size (); i++) {
                    String zoneServiceEntry = (String) zoneServiceEntries.get (i);
                    String str1 = zoneServiceEntry.substring (0, zoneServiceEntry.lastIndexOf (COLON));
                    String str2 = zoneServiceEntry.substring (zoneServiceEntry.lastIndexOf (COLON) + 1);
                    hosts.add (str2 + COLON + str1);
                }
            }
        } else if (selectedGroup.equalsIgnoreCase ("Component")) {
            // Component entries are taken exactly as submitted, one per er_component value.
            hosts.addAll (Arrays.asList (getParams ("er_component")));
        }

        List aggHosts = new ArrayList ();
        // Entries prefixed Agg_ are collected here and then removed from the host list, so they
        // are not queried as hosts.
        for (int i = 0; i < hosts.size (); i++) {
            String host = (String) hosts.get (i);
            if (host.startsWith (AGGREGATESTRING)) {
                aggHosts.add (host);
            }
        }

        hosts.removeAll (aggHosts);

        // Sized to all hosts, but a slot is filled only for the first entry of each type key.
        // Later duplicates leave null slots in the array that is passed to the query builders.
        String hostss[] = new String[hosts.size ()];

        // Collect the host names for the queries; each host keeps one entry per type key
        String s1 = EMPTY;
        for (int i = 0; i < hosts.size (); i++) {
            String testt1 = EMPTY;
            String s = (String) hosts.get (i);
            // Component entries: the host is the text before the first colon, and hostsMap maps it
            // back to the full submitted entry.
            if (selectedGroup.equalsIgnoreCase ("Component")) {
                hostss[i] = s.substring (0, s.indexOf (":"));
                hostsMap.put (hostss[i], s);
            } else {
                // For other groups, s2 drops the last part and s3 is the text between the first
                // and last colon. For "A:B:C:D", s2 is "A:B:C" and s3 is "B:C". The type key is
                // then "A:B", the host "B" and its key "B:C:A".
                String s2 = s.substring (0, s.lastIndexOf (":"));
                String s3 = s.substring (s.indexOf (":") + 1, s.lastIndexOf (":"));
                if (s3.indexOf (":") != -1) {
                    String typeKey = s2.substring (0, s2.lastIndexOf (":"));
                    if (!services.contains (typeKey)) {
                        services.add (typeKey);
                        hostss[i] = s3.substring (0, s3.indexOf (":"));
                        String hostKey = hostss[i];
                        hostKey = hostKey + ":" + s3.substring (s3.indexOf (":") + 1);
                        hostKey = hostKey + ":" + s.substring (0, s.indexOf (":"));
                        hostsMap.put (hostss[i], hostKey);
                    }
                } else if (!services.contains (s2)) {
                    services.add (s2);
                    hostss[i] = s3;
                    String hostKey = testt1 + s3;
                    hostKey = hostKey + ":" + s.substring (s.lastIndexOf (":") + 1);
                    hostKey = hostKey + ":" + s.substring (0, s.indexOf (":"));
                    hostsMap.put (hostss[i], hostKey);
                }
            }
        }

        // tmpV collects the test:measure entries to query. The lists record which tests follow the
        // summary-row rule, and the maps hold each test's title and raw measure setting.
        Vector tmpV = new Vector ();
        List measure2TestList = new ArrayList ();
        List measure1TestList = new ArrayList ();
        List measureOrderList = new ArrayList ();
        List aggMeasureOrderList = new ArrayList ();
        Map testnameMap = new HashMap ();
        Map testMap = new HashMap ();

        // MeasureOrder names the measure keys in order, and each key's value is a comma list of
        // test:measure pairs. A missing MeasureOrder or measure value makes StringTokenizer throw
        // a NullPointerException.
        String measureOrder = reportInfo.getValue ("SYSTEM_CAPACITY", "MeasureOrder");
        StringTokenizer st = new StringTokenizer (measureOrder, ",");
        while (st.hasMoreTokens ()) {
            measureOrderList.add (st.nextToken ());
        }

        for (int i = 0; i < measureOrderList.size (); i++) {

            String measure = (String) measureOrderList.get (i);
            String measureVal = reportInfo.getValue ("SYSTEM_CAPACITY", measure);

            st = new StringTokenizer (measureVal, ",");
            int testCnt = 0;
            while (st.hasMoreTokens ()) {
                String tmpStr = st.nextToken ();
                String testName1 = tmpStr.substring (0, tmpStr.indexOf (":"));
                testCnt = 0;
                boolean relevantTest;
                // Tests are filtered by relevance only when a single component type is selected;
                // group selections keep every configured test.
                if (selectedGroup.equalsIgnoreCase ("Component")) {
                    relevantTest = specsInfo.isTestRelevantForServer (er_comptype, testName1, false);
                } else {
                    relevantTest = true;
                }
                if (relevantTest) {
                    if (measure.equalsIgnoreCase ("Measure2")) {
                        measure2TestList.add (testName1);
                    }
                    tmpV.add (tmpStr);
                    // Title and raw setting are keyed by test name, so a test listed under two
                    // measures keeps the values of the later measure.
                    testnameMap.put (testName1, reportInfo.getValue ("SYSTEM_CAPACITY", measure + "_Title"));
                    testMap.put (testName1, reportInfo.getValue ("SYSTEM_CAPACITY", measure));
                }
            }
        }
        // SystemTest always counts as a Measure1-style test for the summary-row rule, even when it
        // is not configured.
        measure1TestList.add ("SystemTest");
        // Aggregate measures are added for aggregate component types and for every group
        // selection.
        if ((er_comptype != null && er_comptype.startsWith (AGGREGATESTRING)) || (!selectedGroup.equalsIgnoreCase ("Component"))) {

            // For an aggregate component, the plain measures gathered above are dropped, so only
            // aggregate entries are queried.
            if (selectedGroup.equalsIgnoreCase ("Component")) {
                tmpV = new Vector ();
            }

            String aggMeasureOrder = reportInfo.getValue ("SYSTEM_CAPACITY", "AggMeasureOrder");

            st = new StringTokenizer (aggMeasureOrder, ",");
            while (st.hasMoreTokens ()) {
                aggMeasureOrderList.add (st.nextToken ());
            }

            for (int i = 0; i < aggMeasureOrderList.size (); i++) {
                String aggMeasure = (String) aggMeasureOrderList.get (i);
                String aggMeasureVal = reportInfo.getValue ("SYSTEM_CAPACITY", aggMeasure);

                st = new StringTokenizer (aggMeasureVal, ",");
                while (st.hasMoreTokens ()) {
                    String tmp = st.nextToken ();
                    String testName1 = tmp.substring (0, tmp.indexOf (":"));
                    boolean relevantTest;
                    if (selectedGroup.equalsIgnoreCase ("Component")) {
                        relevantTest = specsInfo.isTestRelevantForServer (er_comptype, testName1, false);
                    } else {
                        relevantTest = true;
                    }
                    if (relevantTest) {

                        // Only tests of AggMeasure1 join the summary-rule list; other aggregate
                        // measures are queried without that rule.
                        if (aggMeasure.equalsIgnoreCase ("AggMeasure1")) {
                            measure1TestList.add (testName1);
                        }
                        tmpV.add (tmp);
                        // strip the "Agg" prefix to reach the plain measure settings
                        String baseMeasure = aggMeasure.substring (3, aggMeasure.length ());
                        // For AggMeasure2, for example, this reads the Measure2_Title and Measure2
                        // settings.
                        testnameMap.put (testName1, reportInfo.getValue ("SYSTEM_CAPACITY", baseMeasure + "_Title"));
                        testMap.put (testName1, reportInfo.getValue ("SYSTEM_CAPACITY", baseMeasure));
                    }
                }
            }
        }

        try {
            // getAdapter has to precede any use of egDb, and the outer finally block calls
            // releaseAdapter even when a query throws.
            getAdapter ();
            for (int i = 0; i < tmpV.size (); i++) {
                String testEntry = (String) tmpV.get (i);
                // An entry "test:measure" splits at its first colon into the test name and the
                // measure name.
                String testName1 = testEntry.substring (0, testEntry.indexOf (":"));
                String testn1 = testEntry.substring (testEntry.indexOf (":") + 1);
                String aliasKey = EMPTY;
                String minMaxdbColumn = EMPTY;
                int testID = 0;
                String tt = EMPTY;
                String tableName = dbInfo.getTrendTableForTest (testName1);
                // The suffix is MIN when the CAPACITY_PLANNING setting for test:measure is MP, and
                // MAX otherwise.
                String maxOrMinStr = getMinOrMaxString (testName1, testn1);

                // aliasKey names the result column; for example, column COL with MAX gives
                // COL_MAX. minMaxdbColumn keeps the plain column, possibly empty, for the
                // current-value query.
                aliasKey = dbInfo.getColumnForMeasure (testName1, testn1);
                minMaxdbColumn = aliasKey;

                if (aliasKey.equals (EMPTY)) {
                    aliasKey = testn1;
                }
                aliasKey = aliasKey + "_" + maxOrMinStr;

                // opt null or data takes the table branch below. Any other value reaches this
                // branch, but only chart does any work here.
                if (opt != null && (opt == null || !opt.equals ("data"))) {

                    if (opt != null && opt.equals ("chart")) {
                        String quer = null;
                        String avg_table = null;
                        String test_title = (String) testnameMap.get (testName1);
                        // days is passed to the chart query and later decides the x-axis label
                        // style.
                        days = getDateDiff (s_start_time, s_end_time);
                        egDb.setTimeDiff (timeDifference);
                        try {
                            String chartQuery = egDb.buildErSystemCapacityReportChartQuery (hostss, tableName, aliasKey, s_start_time, s_end_time, PCODE, weekends, tfrom, tto, days);
                            System.out.println ("System Capacity-Chart-Query-->" + chartQuery);
                            egDb.dbsel (chartQuery);
                            // Each row holds key, value and period. Values are stored as
                            // "period#value" under key$title. Each key also collects a sorted set
                            // of its periods across all tests, so all series of that key share one
                            // x axis.
                            while (egDb.rs.next ()) {
                                String key = egDb.rs.getString (1);
                                String value = egDb.rs.getString (2);
                                String monthNumber = egDb.rs.getString (3);
                                String checkKey = key + "$" + test_title;
                                String mapKey = key;
                                List tmpList = null;
                                TreeSet treeSet = null;
                                if (chartValues.containsKey (checkKey)) {
                                    tmpList = (List) chartValues.get (checkKey);
                                } else {
                                    tmpList = new ArrayList ();
                                }
                                if (dateMap.containsKey (mapKey)) {
                                    treeSet = (TreeSet) dateMap.get (mapKey);
                                } else {
                                    treeSet = new TreeSet ();
                                }

                                tmpList.add (monthNumber + "#" + value);
                                chartValues.put (checkKey, tmpList);
                                if (!treeSet.contains (monthNumber)) {
                                    treeSet.add (monthNumber);
                                }
                                dateMap.put (mapKey, treeSet);
                            }
                        } catch (Exception e) {
                            e.printStackTrace ();
                        } finally {
                            // Result set and statement are closed after each chart query, before
                            // the next entry runs its own query.
                            closeRsAndPs ();
                        }

                    }
                } else {

                    // The min/max query reads the trend table. The current-value query reads the
                    // same table name without _TREND and uses the plain column.
                    String min_max_query = egDb.buildErSystemCapacityReportQuery (hostss, tableName, aliasKey, s_start_time, s_end_time, PCODE, weekends, tfrom, tto);
                    System.out.println ("query ----- " + min_max_query);

                    String table = StringUtils.replace (tableName, "_TREND", "");
                    String queryForCurrentVal = egDb.buildQueryForSystemCapacityCurrentValue (hostss, table, minMaxdbColumn, s_start_time, s_end_time, PCODE, weekends, tfrom, tto);
                    System.out.println ("currentQuery ----- " + queryForCurrentVal);
                    int inclSumm = 0;

                    // inclSumm turns on the summary-only rule for tests in either list unless
                    // SummaryOnly is no or false; a missing setting counts as on.
                    if ((measure1TestList.contains (testName1)) || (measure2TestList.contains (testName1))) {
                        String summaryLine = reportInfo.getValue ("SYSTEM_CAPACITY", "SummaryOnly");
                        if (summaryLine != null && (summaryLine.equalsIgnoreCase ("no") || summaryLine.equalsIgnoreCase ("false"))) {
                            inclSumm = 0;
                        } else {
                            inclSumm = 1;
                        }
                    }

                    try {
                        List keyForCurrentVal = new ArrayList ();
                        if (logDbQuery) {
                            ErEsxVMutils.logToTempFile (new Date () + " [CapacityAnalysisReport] Query 4: " + min_max_query);
                            ErEsxVMutils.logToTempFile (new Date () + " [CapacityAnalysisReport] Query test: " + queryForCurrentVal);
                        }
                        long startTime = System.currentTimeMillis ();
                        egDb.dbsel (min_max_query);
                        if (logDbQuery) {
                            ErEsxVMutils.logToTempFile (new Date () + " [CapacityAnalysisReport] Query Time taken  JK : " + (System.currentTimeMillis () - startTime));
                        }
                        // Values are grouped by consecutive rows sharing the same INFO and
                        // TRGT_HOST. A change in either value closes the previous group, so
                        // interleaved rows split into several groups.
                        if (egDb.rs != null) {
                            boolean b = true;
                            boolean b_info = true;
                            int rs_cnt = 0;
                            String info = EMPTY;
                            String NewInfo = EMPTY;
                            String host = EMPTY;
                            List infoList1 = new ArrayList ();
                            List infoList = new ArrayList ();

                            boolean sysTest = false;
                            while (egDb.rs.next ()) {
                                String s_info = egDb.rs.getString ("INFO");
                                // Any row read counts as data, even when the checks below skip it.
                                noData = false;

                                host = egDb.rs.getString ("TRGT_HOST");
                                // hostEntry is the key built earlier for this host, for example
                                // "B:C:A".
                                String hostEntry = (String) hostsMap.get (host);

                                String h;
                                // Whether the host has descriptors for this test is looked up once
                                // per host:test:column and cached as a Boolean inside hostsMap
                                // itself. A lone "+" descriptor counts as none.
                                if (hostsMap.get (hostEntry + COLON + testName1 + COLON + aliasKey) == null) {
                                    Vector htmlurls = null;
                                    htmlurls = erInfo.getInfosForTest (service, testName1, hostEntry);
                                    boolean hasMultipleEntries = false;
                                    if (htmlurls != null && htmlurls.size () > 0) {
                                        hasMultipleEntries = true;
                                    } else {
                                        hasMultipleEntries = false;
                                    }

                                    if (htmlurls != null && htmlurls.size () == 1 && htmlurls.contains (PLUS)) {
                                        hasMultipleEntries = false;
                                    }
                                    hostsMap.put (hostEntry + COLON + testName1 + COLON + aliasKey, new Boolean (hasMultipleEntries));
                                    h = hostEntry;
                                } else {
                                    h = hostEntry;
                                }

                                sysTest = ((Boolean) hostsMap.get (h + COLON + testName1 + COLON + aliasKey)).booleanValue ();
                                // When the rule is on, Measure1-style tests on hosts with real
                                // descriptors keep only summary rows, meaning those equal to
                                // +Summary or ending in :Summary.
                                if (inclSumm != 0 && measure1TestList.contains (testName1) && sysTest) {
                                    if (!s_info.equalsIgnoreCase (PLUS + "Summary") && !s_info.endsWith (COLON + "Summary")) {
                                        continue;
                                    }
                                }

                                String col_val = egDb.rs.getString (aliasKey);

                                // Negative values are skipped entirely, before they can open or
                                // join a group.
                                if (col_val != null && !col_val.equals (EMPTY) && col_val.startsWith ("-")) {
                                    continue;
                                }
                                // The first kept row opens the first group and fixes its
                                // descriptor and host.
                                if (b_info) {
                                    info = s_info;
                                    b_info = false;
                                    NewInfo = host;
                                }

                                // For tests whose name contains _ag, the configured setting
                                // supplies the underlying test and measure. testName1 and aliasKey
                                // are replaced and stay replaced for this entry's remaining rows
                                // and result keys.
                                if (testName1.indexOf ("_ag") > -1) {
                                    testName1 = (String) testMap.get (testName1);
                                    String testn1_agg = testName1.substring (testName1.indexOf (":") + 1);
                                    testName1 = testName1.substring (0, testName1.indexOf (":"));

                                    String maxOrMinStr_agg = getMinOrMaxString (testName1, testn1_agg);
                                    String aggDbColumn = dbInfo.getColumnForMeasure (testName1, testn1_agg);
                                    if (aggDbColumn.equals (EMPTY)) {
                                        aggDbColumn = testn1_agg;
                                    }
                                    aliasKey = aggDbColumn + "_" + maxOrMinStr_agg;
                                }

                                // Same descriptor and same host: a non-empty value joins the
                                // running group.
                                if (s_info.equals (info) && host.equals (NewInfo)) {
                                    if (col_val != null && !col_val.equals (EMPTY)) {
                                        infoList.add (col_val);
                                    }
                                } else {
                                    // Closes the previous group. Its percentile and average are
                                    // stored under NewInfo:test:column:descriptor with the
                                    // suffixes minmax and avg, a current key is queued, and a new
                                    // group starts with this row's value.
                                    if (!infoList1.contains (info)) {
                                        infoList1.add (info);
                                    }
                                    String minMaxVal = calculatePercentileValue (infoList, testName1, testn1);
                                    String avgValue = erUtils.calculateAvg ((ArrayList) infoList);
                                    resultMap.put (NewInfo + COLON + testName1 + COLON + aliasKey + COLON + info + COLON + "minmax", formatOutputNumber (minMaxVal));
                                    resultMap.put (NewInfo + COLON + testName1 + COLON + aliasKey + COLON + info + COLON + "avg", formatOutputNumber (avgValue));
                                    if (!keyForCurrentVal.contains (NewInfo + COLON + testName1 + COLON + aliasKey + COLON + info + COLON + "current")) {
                                        keyForCurrentVal.add (NewInfo + COLON + testName1 + COLON + aliasKey + COLON + info + COLON + "current");
                                    }
                                    // A Boolean true under the host name marks that this host has
                                    // results.
                                    resultMap.put (NewInfo, new Boolean (true));
                                    infoList = new ArrayList ();
                                    if (col_val != null && !col_val.equals (EMPTY)) {
                                        infoList.add (col_val);
                                    }
                                    info = s_info;
                                }

                                int totSize = 0;
                                int inc_noinfra = 0;
                                String noinfra_val = EMPTY;

                                // On a host change, the previous host's descriptor list is merged
                                // with any list stored earlier for the same host and test. Its
                                // rowSpan is updated before NewInfo moves on to the new host.
                                if (!host.equalsIgnoreCase (NewInfo)) {
                                    List newl = null;

                                    if (resultMap.get (NewInfo + COLON + testName1) != null) {
                                        newl = (List) resultMap.get (NewInfo + COLON + testName1);
                                        for (int m = 0; m < newl.size (); m++) {
                                            String tmp = (String) newl.get (m);
                                            if (!infoList1.contains (tmp)) {
                                                infoList1.add (tmp);
                                            }
                                        }
                                    }
                                    resultMap.put (NewInfo + COLON + testName1, infoList1);

                                    totSize = infoList1.size ();
                                    String tmpSize = EMPTY;
                                    String saved_tmpSize = EMPTY;

                                    // rowSpan keeps the larger of the stored value and the current
                                    // descriptor count, and is written as "0" when nothing is
                                    // stored yet. For example, a stored "2" with 3 descriptors
                                    // gives "3".
                                    if (resultMap.get (NewInfo + COLON + "rowSpan") != null) {
                                        saved_tmpSize = (String) resultMap.get (NewInfo + COLON + "rowSpan");
                                        if (Integer.parseInt (saved_tmpSize) < totSize) {
                                            inc_noinfra = totSize;
                                        } else {
                                            inc_noinfra = Integer.parseInt (saved_tmpSize);
                                        }
                                    }
                                    tmpSize = Integer.toString (inc_noinfra);
                                    resultMap.put (NewInfo + COLON + "rowSpan", tmpSize);
                                    infoList1 = new ArrayList ();
                                    NewInfo = host;
                                    inc_noinfra = 0;
                                }

                                // True after the first kept row. Stats for the current descriptor
                                // are rewritten on every row from the running list, so after a
                                // group's last row they cover the whole group; for example, values
                                // 40, 60 and 50 end with the average of all three.
                                if (b_info == false) {
                                    if (!infoList1.contains (s_info)) {
                                        infoList1.add (s_info);
                                    }
                                    String minMaxVal = calculatePercentileValue (infoList, testName1, testn1);
                                    String avgValue = erUtils.calculateAvg ((ArrayList) infoList);
                                    resultMap.put (host + COLON + testName1 + COLON + aliasKey + COLON + s_info + COLON + "minmax", formatOutputNumber (minMaxVal));
                                    resultMap.put (host + COLON + testName1 + COLON + aliasKey + COLON + s_info + COLON + "avg", formatOutputNumber (avgValue));
                                    if (!keyForCurrentVal.contains (NewInfo + COLON + testName1 + COLON + aliasKey + COLON + info + COLON + "current")) {
                                        keyForCurrentVal.add (NewInfo + COLON + testName1 + COLON + aliasKey + COLON + info + COLON + "current");
                                    }
                                    resultMap.put (NewInfo, new Boolean (true));
                                    List newl = null;

                                    if (resultMap.get (NewInfo + COLON + testName1) != null) {
                                        newl = (List) resultMap.get (NewInfo + COLON + testName1);
                                        for (int m = 0; m < newl.size (); m++) {
                                            String tmp = (String) newl.get (m);
                                            if (!infoList1.contains (tmp)) {
                                                infoList1.add (tmp);
                                            }
                                        }
                                    }
                                    resultMap.put (NewInfo + COLON + testName1, infoList1);

                                    totSize = infoList1.size ();
                                    String tmpSize = EMPTY;
                                    String saved_tmpSize = EMPTY;

                                    // rowSpan is raised only when a value is already stored for
                                    // this host. A host's first row therefore writes "0", and
                                    // later rows raise it to the descriptor count.
                                    if (host.equalsIgnoreCase (NewInfo) && resultMap.get (host + COLON + "rowSpan") != null) {
                                        saved_tmpSize = (String) resultMap.get (host + COLON + "rowSpan");
                                        if (Integer.parseInt (saved_tmpSize) < totSize) {
                                            inc_noinfra = totSize;
                                        } else {
                                            inc_noinfra = Integer.parseInt (saved_tmpSize);
                                        }
                                    }
                                    tmpSize = Integer.toString (inc_noinfra);
                                    resultMap.put (host + COLON + "rowSpan", tmpSize);
                                }

                            }
                        }
                        try {
                            // The min/max result set is closed before the current-value query runs
                            // on egDb.
                            closeRsAndPs ();
                        } catch (Exception e) {
                            System.out.println ("ErSystemCapacityReportBean.java" + e);
                        }
                        ErEsxVMutils.logToTempFile ("keyForCurrentVal " + keyForCurrentVal);
                        egDb.dbsel (queryForCurrentVal);
                        Map currentValuesMap = new HashMap ();
                        // Current values are keyed by the first two columns joined together. Only
                        // the first row per key is kept, so the query's row order decides which
                        // value wins.
                        while (egDb.rs.next ()) {
                            String key = egDb.rs.getString (1);
                            String host = egDb.rs.getString (2);
                            String value = egDb.rs.getString (3);
                            String cKey = key + host;
                            if (!currentValuesMap.containsKey (cKey)) {
                                currentValuesMap.put (cKey, value);
                            }
                        }
                        // Each queued key "host:test:column:descriptor:current" is resolved by
                        // joining its text before the first colon with its descriptor. For
                        // example, "B:T:COL_MAX:d1:current" looks up "Bd1". An empty descriptor
                        // falls back to the text from the last ":+" on, or to the whole key when
                        // there is none.
                        for (int i1 = 0; i1 < keyForCurrentVal.size (); i1++) {
                            String key = (String) keyForCurrentVal.get (i1);
                            String keyTemp = StringUtils.replace (key, ":current", "");
                            String keyTemp1 = StringUtils.replace (key, ":current", "");
                            String hk = keyTemp.substring (keyTemp.lastIndexOf (":") + 1, keyTemp.length ());
                            String lhost;
                            if (hk == null || hk.trim ().length () == 0) {
                                lhost = keyTemp1.substring (keyTemp1.lastIndexOf (":+") + 1, keyTemp1.length ());
                            } else {
                                lhost = hk;
                            }

                            String urlName = key.substring (0, key.indexOf (":"));
                            String fKey = urlName + lhost;
                            // A key with no matching current value is stored with a null value.
                            resultMap.put (key, currentValuesMap.get (fKey));
                        }
                    } catch (Exception e) {
                        e.printStackTrace ();
                    } finally {
                        closeRsAndPs ();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace ();
        } finally {
            releaseAdapter ();
        }

        // Chart JSON is built only after all entries were queried, so each key's series and x axis
        // cover every test.
        if (opt != null && opt.equals ("chart")) {
            Map chartDataMap = new HashMap ();
            if (chartValues.size () > 0) {
                noData = false;
                // Index 0 is January, the order gerMonYearFotmat relies on. The list is filled
                // here, before getChartJsonObj needs it.
                monList.add ("Jan");
                monList.add ("Feb");
                monList.add ("Mar");
                monList.add ("Apr");
                monList.add ("May");
                monList.add ("Jun");
                monList.add ("Jul");
                monList.add ("Aug");
                monList.add ("Sept");
                monList.add ("Oct");
                monList.add ("Nov");
                monList.add ("Dec");

                List chartColors = new ArrayList ();
                // ChartColor must list at least as many colors as there are series drawn for one
                // key, because the color is picked by series position.
                String chartColor = reportInfo.getValue ("SYSTEM_CAPACITY", "ChartColor");
                st = new StringTokenizer (chartColor, ",");
                while (st.hasMoreTokens ()) {
                    chartColors.add (st.nextToken ());
                }

                List infoList = new ArrayList (chartValues.keySet ());
                String colorForGraph = (String) chartColors.get (0);
                for (int i = 0; i < infoList.size (); i++) {
                    String info = (String) infoList.get (i);
                    // Each chart key has the form "key$title". Series are grouped into one JSON
                    // object per key, so the second test for a key gets the second color.
                    String _info = info.substring (0, info.indexOf ("$"));
                    String _testName = info.substring (info.indexOf ("$") + 1, info.length ());
                    List datesList = (List) chartValues.get (info);
                    int cnt = 0;
                    JSONObject jsonObject;
                    if (chartDataMap.containsKey (_info)) {
                        jsonObject = (JSONObject) chartDataMap.get (_info);
                        cnt = ((JSONArray) jsonObject.get ("DataSet")).size ();
                    } else {
                        jsonObject = new JSONObject ();
                    }
                    colorForGraph = (String) chartColors.get (cnt);
                    jsonObject = getChartJsonObj (jsonObject, _testName, datesList, colorForGraph, days, (TreeSet) dateMap.get (_info));

                    chartDataMap.put (_info, jsonObject);
                }

                resultMap.put ("chartData", chartDataMap);
                resultMap.put ("measureNameMap", testnameMap);
            }
        }
        System.out.println ("resultMap-->" + resultMap);
        resultMap.put ("NO_DATA_FOUND", new Boolean (noData));
    }

    /**
     * Returns the value at the configured percentile of a group: the high one (index 1) normally,
     * the low one (index 0) when CAPACITY_PLANNING marks test:measure as MP. Values are sorted
     * ascending, and a non-numeric entry counts as 0. For example, 10 values at percentile 90 pick
     * sorted index 8. An empty list gives an empty string, which formatOutputNumber returns
     * unchanged.
     */
    private String calculatePercentileValue (List dataList, String testName, String measureName) {
        int[] definedPercentiles = getDefinedPercentile (testName, measureName);
        String value = reportInfo.getValue ("CAPACITY_PLANNING", testName + COLON + measureName);
        if (value == null || value.length () == 0) {
            value = MAX;
        }
        String percentileSelected = EMPTY;
        if ("MP".equalsIgnoreCase (value)) {
            percentileSelected = MIN;
        } else {
            percentileSelected = MAX;
        }
        int percentile = 0;
        if (percentileSelected.equals (MAX)) {
            percentile = definedPercentiles[1];
        } else {
            percentile = definedPercentiles[0];
        }
        int percentilePos = calculateMinMaxPercentileIndex (dataList.size (), percentile);
        double inputVal[] = new double[dataList.size ()];
        for (int j = 0; j < dataList.size (); j++) {
            try {
                inputVal[j] = Double.parseDouble ((String) dataList.get (j));
            } catch (Exception e) {
            }
        }

        Arrays.sort (inputVal);

        if (inputVal.length == 0) {
            return EMPTY;
        }

        double returnVal;
        if (inputVal[percentilePos] == 100) {
            returnVal = 100;
        } else {
            returnVal = inputVal[percentilePos];
        }

        return String.valueOf (returnVal);
    }

    /**
     * Maps a percentile to a zero-based index: the rounded share of the list minus one, never
     * below 0. For example, size 20 at 95 gives round(19.0)=19 and index 18; size 10 at 5 gives
     * round(0.5)=1 and index 0; size 0 gives 0.
     */
    public static int calculateMinMaxPercentileIndex (int listSize, int percentile) {
        int pos = (int) Math.round ((percentile / 100.0) * listSize);
        pos--;
        if (pos < 0) {
            pos = 0;
        }
        return pos;
    }

    /**
     * Returns a percentile pair whose first element serves MIN and whose second serves MAX. It
     * uses the custom pair named for test:measure, or the default capacity pair when no name is
     * set or the named pair does not exist.
     */
    private int[] getDefinedPercentile (String testName, String measureName) {
        String customPercentileName = testerInfo.getCustomPercentileName (testName + COLON + measureName);
        int[] definedPercentile = null;
        if (customPercentileName == null) {
            definedPercentile = servicesInfo.getDefaultPercentileForCapacity ();
        } else {
            definedPercentile = servicesInfo.getPercentileForCapacity (customPercentileName);
            if (definedPercentile == null) {
                definedPercentile = servicesInfo.getDefaultPercentileForCapacity ();
            }
        }
        return definedPercentile;
    }

    /**
     * Closes egDb's result set and statement separately, so a failure on one still lets the other
     * close. Errors are only printed.
     */
    private void closeRsAndPs () {
        try {
            if (egDb.rs != null) {
                try {
                    egDb.rs.close ();
                } catch (Exception e) {
                    System.out.println ("At ErsystemCapacittyReportBean 1 " + e);
                }
            }
            if (egDb.ps != null) {
                try {
                    egDb.ps.close ();
                } catch (Exception e) {
                    System.out.println ("At ErsystemCapacittyReportBean 2 " + e);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same MP rule as calculatePercentileValue and supplies the _MIN or _MAX column
     * suffix.
     */
    private String getMinOrMaxString (String testName, String measureName) {
        String value = reportInfo.getValue ("CAPACITY_PLANNING", testName + COLON + measureName);
        if (value == null || value.length () == 0) {
            value = MAX;
        }
        if ("MP".equalsIgnoreCase (value)) {
            return MIN;
        }

        return MAX;
    }

    /**
     * Rounds only values outside [lowFormat, highFormat]. With limits 10 and -10 and two digits,
     * 123.4567 is rounded by ErUtils, while 3.14159 is returned unchanged. Non-numeric or empty
     * text is returned as it is.
     */
    private String formatOutputNumber (String inVal) {
        if (format) {
            try {
                double de = Double.parseDouble (inVal);
                if (de > highFormat || de < lowFormat) {
                    inVal = erUtils.round (de, formatDigits);
                }
            } catch (Exception e) {
            }
        }
        return inVal;
    }

    /**
     * Counts whole days between two dd/MM/yyyy HH:mm:ss strings, truncated; for example, 14 days
     * and 12 hours gives 14. A parse failure returns 1.
     */
    private long getDateDiff (String s_start_time, String s_end_time) {
        long dateDiff = 1;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat (DD_MM_YYYY_HH_MM_SS);
        try {
            Date startDate = simpleDateFormat.parse (s_start_time);
            Date endDate = simpleDateFormat.parse (s_end_time);
            long timeDiff = endDate.getTime () - startDate.getTime ();
            dateDiff = timeDiff / (86400000);
        } catch (Exception e) {
            e.printStackTrace ();
        }
        return dateDiff;
    }

    /**
     * Adds one series to a key's chart object. colorBarList holds "period#value" strings. For each
     * period in the key's sorted set a y point is added, with 0.0 where this test had no value.
     * The first series also sets the x-axis labels and display options. Each series appends five
     * legend entries: name, color, average, maximum and minimum.
     */
    private JSONObject getChartJsonObj (JSONObject jsonObj, String testName, List colorBarList, String colorForGraph, long days, TreeSet treeSet) {
        JSONArray legendArray = new JSONArray ();
        List datesList = null;
        JSONArray xAxisLabels = new JSONArray ();
        int col2 = 0;
        JSONArray allData = new JSONArray ();
        // An existing DataSet means this is a later series, so its legend and data arrays are
        // extended and the x labels are left alone.
        if (jsonObj.has ("DataSet")) {
            legendArray.addAll ((JSONArray) jsonObj.get ("ShowLegendinTableFormatforUIData"));
            allData = (JSONArray) jsonObj.get ("DataSet");

        } else {

            col2 = 1;
        }
        JSONArray average_value_array = new JSONArray ();
        List<String> tmpList1 = null;

        int listSize = colorBarList.size ();
        Map testMap = new HashMap ();
        for (int i = 0; i < listSize; i++) {
            String val = (String) colorBarList.get (i);
            testMap.put (val.substring (0, val.indexOf ("#")), val.substring (val.indexOf ("#") + 1, val.length ()));
        }

        Iterator it = treeSet.iterator ();
        while (it.hasNext ()) {
            String date = (String) it.next ();

            String monthValue = "0.0";
            if (testMap.containsKey (date)) {
                monthValue = (String) testMap.get (date);
            }

            JSONObject y_data = new JSONObject ();
            double chart_monthval = Double.parseDouble (monthValue);
            y_data.put ("y", new Double (chart_monthval));
            average_value_array.add (y_data);

            if (col2 == 1) {
                // Label style follows the range length. From 2 to 30 days, yyyy-MM-dd periods are
                // shown in the user's date format; longer ranges show month periods as Mon-yyyy; a
                // range of one day or less keeps the raw label.
                if (days > 1 && days <= 30) {
                    date = getUserDate (date);
                } else if (days > 30) {
                    date = gerMonYearFotmat (date);
                }
                xAxisLabels.add (date);
            }

        }

        JSONObject all_colorbars = new JSONObject ();
        all_colorbars.put ("data", average_value_array);
        JSONArray averageArray = new JSONArray ();
        // Points are converted back to Doubles so ErUtils can compute the legend's average,
        // maximum and minimum.
        for (int i = 0; i < average_value_array.size (); i++) {
            JSONObject jobj = (JSONObject) average_value_array.get (i);
            averageArray.add (Double.valueOf (Double.parseDouble (jobj.get ("y") + "")));
        }
        String avg_value = erUtils.calculateAvg (averageArray);
        String max_Val = erUtils.getMax (averageArray);
        String min_value = erUtils.getMinimum (averageArray);

        all_colorbars.put ("color", colorForGraph);
        all_colorbars.put ("name", testName);
        legendArray.add (testName);
        legendArray.add (colorForGraph);
        legendArray.add (avg_value);
        legendArray.add (max_Val);
        legendArray.add (min_value);
        allData.add (all_colorbars);

        jsonObj.put ("ShowLegendinTableFormatforUIData", legendArray);

        jsonObj.put ("DataSet", allData);
        if (col2 == 1) {
            jsonObj.put ("showLegends", String.valueOf (false));
            jsonObj.put ("ShowLegendWithMinMaxAvg", "true");
            jsonObj.put ("ShowLegendinTableFormatforUI", "yes");

            jsonObj.put ("xAxisLabel", xAxisLabels);
            jsonObj.put ("fontName", "Lucida Grande");
            jsonObj.put ("labelFontSize", 10);
            jsonObj.put ("legendFontSize", 11);
            jsonObj.put ("LegendPosition", "right");
            jsonObj.put ("isSystemCapacity", new Boolean (true));
            jsonObj.put ("haveYvalueinData", new Boolean (true));
            jsonObj.put ("chartType", "line");
            jsonObj.put ("isDataLabelEnabled", new Boolean (false));
            jsonObj.put ("title", EMPTY);
            jsonObj.put ("yAxisLabel", "Avg(%)");
        }
        return jsonObj;
    }

    /**
     * Returns the largest value among "period#value" strings, or 0 when the list is empty or every
     * value is at most 0.
     */
    private double getMaxChartVal (List list) {
        double ma = 0;
        List tmpList = new ArrayList ();
        for (int i = 0; i < list.size (); i++) {
            String val = (String) list.get (i);
            double valTmp = Double.parseDouble (val.substring (val.indexOf ("#") + 1, val.length ()));
            if (ma < valTmp) {
                ma = valTmp;
            }
        }
        return ma;
    }

    /**
     * Re-formats a yyyy-MM-dd period in the logged-in user's date format. On a parse failure the
     * label is returned unchanged.
     */
    private String getUserDate (String dateVal) {
        String userDate = EMPTY;
        String dateFormat = loginUsrObj.getUserDateFormat ();

        String oldDateFormat = "yyyy-MM-dd";

        SimpleDateFormat sdf = new SimpleDateFormat (oldDateFormat);
        try {
            Date date1 = sdf.parse (dateVal);
            sdf = new SimpleDateFormat (dateFormat);

            userDate = sdf.format (date1);

        } catch (Exception e) {
            e.printStackTrace ();
            userDate = dateVal;
        }

        return userDate;
    }

    /**
     * Turns a "year-month" period into "Mon-year" using monList. For example, month part 03 gives
     * "Mar-" followed by the year part.
     */
    private String gerMonYearFotmat (String monthYearValue) {

        String month = monthYearValue.substring (monthYearValue.indexOf ("-") + 1, monthYearValue.length ());
        String year = monthYearValue.substring (0, monthYearValue.indexOf ("-"));
        int value = Integer.parseInt (month);
        return monList.get (value - 1) + "-" + year;

    }


    /**
     * Builds CSV content from a chart result: the display name, a quoted timeline header, then per
     * chart a Hashtable mapping the header vector (Time plus series names) to a flat value list.
     * Without chart data it adds "No Measure Available" and an empty line. Any exception is
     * printed, and the rows built so far are returned.
     */
    public List createDataForCSV (Map graphResultMap, HttpServletRequest request) {
        List returnList = new LinkedList ();

        try {
            String dNameObj = request.getParameter ("er_RmDispName");

            String startdate = request.getParameter ("startdate");
            String starthr = request.getParameter ("starthr");
            String startmin = request.getParameter ("startmin");
            String enddate = request.getParameter ("enddate");
            String endhr = request.getParameter ("endhr");
            String endmin = request.getParameter ("endmin");

            String startdate_header = startdate + BLANK_SPACE + starthr + COLON + startmin;
            String enddate_header = enddate + BLANK_SPACE + endhr + COLON + endmin;

            // graphParam selects a single chart, with any _csv or _data suffix cut off; for
            // example, "k1_csv" becomes "k1". Without graphParam, every chart key is exported.
            String graphTitle = request.getParameter ("graphParam");
            if (graphTitle != null && graphTitle.indexOf ("_csv") > -1) {
                graphTitle = graphTitle.substring (0, graphTitle.indexOf ("_csv"));
            }
            else if (graphTitle != null && graphTitle.indexOf ("_data") > -1) {
                graphTitle = graphTitle.substring (0, graphTitle.indexOf ("_data"));
            }

            // set result header.
            returnList.add (dNameObj);

            Vector timelineHeadVect = new Vector ();

            // The timeline text uses the dates and times exactly as submitted, without the format
            // conversion populate applies.
            timelineHeadVect.add ("\"" + "Timeline : " + startdate_header + " hrs to " + enddate_header + " hrs" + "\"");
            returnList.add (timelineHeadVect);

            // process the result Map.
            if (graphResultMap != null && graphResultMap.size () > 0 && graphResultMap.containsKey ("chartData")) {
                Map startDate = new LinkedHashMap ();
                LinkedHashMap linkedHashMap1 = new LinkedHashMap ();
                Vector<String> weekHeaderStrVect = new Vector<String> ();
                Hashtable chartHashtable = new Hashtable ();
                Hashtable csvValuesMapHashtable = new Hashtable ();
                List csvValuesList = new LinkedList ();

                // The header vector is shared by all charts, so every exported chart carries the
                // union of the series names seen.
                weekHeaderStrVect.addElement ("Time");
                Hashtable graphDataHashtable;
                Map chartData = (Map) graphResultMap.get ("chartData");
                List measureList = new ArrayList ();
                if (graphTitle != null) {
                    measureList.add (graphTitle);
                } else {
                    measureList = new ArrayList (chartData.keySet ());
                }
                if (measureList != null && measureList.size () > 0) {
                    // Charts are walked from the last key to the first.
                    for (int i = measureList.size () - 1; i >= 0; i--) {
                        String measureName = (String) measureList.get (i);
                        JSONObject jsonObject = (JSONObject) chartData.get (measureName);
                        JSONArray dataSetArray = (JSONArray) jsonObject.get ("DataSet");
                        JSONArray xAxisLabelArray = (JSONArray) jsonObject.get ("xAxisLabel");
                        for (int j = 0; j < dataSetArray.size (); j++) {
                            JSONObject dataObj = (JSONObject) dataSetArray.get (j);
                            JSONArray yAxisLabelArr = (JSONArray) dataObj.get ("data");
                            String legendName = (String) dataObj.get ("name");
                            if (!weekHeaderStrVect.contains (legendName)) {
                                weekHeaderStrVect.addElement (legendName);
                            }
                            LinkedHashMap temLinkedHashMap = null;
                            // Values from all series are joined per x label as comma text. For
                            // example, label L with series values 10.0 and 20.0 becomes
                            // "10.0,20.0".
                            for (int k = 0; k < yAxisLabelArr.size (); k++) {
                                String val = null;
                                JSONObject jobj = (JSONObject) yAxisLabelArr.get (k);
                                double labelValue = (Double) jobj.get ("y");

                                if (startDate != null && startDate.containsKey (measureName)) {
                                    temLinkedHashMap = (LinkedHashMap) startDate.get (measureName);
                                    if (temLinkedHashMap.containsKey (xAxisLabelArray.get (k))) {
                                        val = (String) temLinkedHashMap.get (xAxisLabelArray.get (k));
                                        val += (COMA + labelValue);
                                        temLinkedHashMap.put (xAxisLabelArray.get (k), val);
                                    } else {
                                        temLinkedHashMap.put (xAxisLabelArray.get (k), labelValue + EMPTY);
                                    }
                                } else {
                                    temLinkedHashMap = new LinkedHashMap ();
                                    temLinkedHashMap.put (xAxisLabelArray.get (k), labelValue + EMPTY);
                                }
                                startDate.put (measureName, temLinkedHashMap);
                            }

                        }

                    }

                    // Each chart's map is flattened into label, value, value and so on in x-axis
                    // order, for example "L1","10.0","20.0","L2".
                    if (startDate != null && startDate.size () > 0) {
                        for (Iterator iterator = startDate.entrySet ().iterator (); iterator.hasNext ();) {
                            Map.Entry entry = (Map.Entry) iterator.next ();
                            String instanceName = (String) entry.getKey ();
                            LinkedHashMap tempLinkedHashMap = (LinkedHashMap) entry.getValue ();
                            Iterator statisticTypeItrtr = tempLinkedHashMap.entrySet ().iterator ();
                            List valueList = new LinkedList ();
                            while (statisticTypeItrtr.hasNext ()) {
                                Map.Entry entry2 = (Map.Entry) statisticTypeItrtr.next ();
                                valueList.add ((String) entry2.getKey ());
                                String str = (String) entry2.getValue ();
                                if (str != null && str.indexOf (",") > -1) {
                                    StringTokenizer st = new StringTokenizer (str, ",");
                                    while (st.hasMoreTokens ()) {
                                        valueList.add (st.nextToken () + EMPTY);
                                    }
                                } else {
                                    valueList.add (str + EMPTY);
                                }

                            }
                            // For a single chart the list is stored under the header vector
                            // directly; for all charts it is stored by key and wrapped per key
                            // below.
                            if (graphTitle == null) {
                                csvValuesMapHashtable.put (instanceName, valueList);
                            } else {
                                csvValuesMapHashtable.put (weekHeaderStrVect, valueList);
                            }
                        }
                        if (graphTitle != null) {
                            chartHashtable.put (graphTitle, csvValuesMapHashtable);
                            returnList.add (chartHashtable);
                        } else {
                            // Keys are emitted from last to first, each as its own Hashtable of
                            // header vector to values.
                            for (int k = measureList.size () - 1; k >= 0; k--) {
                                graphDataHashtable = new Hashtable ();
                                Hashtable weekends1 = new Hashtable ();
                                weekends1.put (weekHeaderStrVect, (LinkedList) csvValuesMapHashtable.get ((String) measureList.get (k)));
                                graphDataHashtable.put ((String) measureList.get (k), weekends1);
                                returnList.add (graphDataHashtable);
                            }
                        }
                    }

                }

            } else {
                returnList.add ("No Measure Available");
                returnList.add ("");
            }


        } catch (Exception e) {
            e.printStackTrace ();
        }
        return returnList;
    }
}
