/*
 * Builds the rows of an application billing report from request parameters and report settings.
 * initRequest stores the request and calls populate, which reads the time window, weekday and
 * time-of-day filters, component and application choices, and several settings into fields.
 * processData then chooses one of two nearly identical query paths. Each path works out the
 * component list, builds its queries through the launch-report DAO, and groups consecutive result
 * rows that share a key, collecting sample times, resource values and session details per group.
 * calculateValueForDatReport turns each group into a row, nests the rows by two keys, and appends
 * them in sorted order to resultList. All state lives in instance fields, so populate must run
 * before processData, and one bean serves one report run.
 */
package zenrero.reporter;

import com.eg.EgAgentInfo;
import com.eg.EgInstallInfo;
import com.eg.EgReportInfo;
import com.eg.EgURLDecoder;
import com.eg.IniFile;
import com.zenrero.util.DateUtil;
import com.zenrero.util.StringUtils;

import zenrero.EgApplicationLaunchReportDAO;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Relies on ErBasicBean for initialize, getParam and getParams, and for the egDb handle with
 * getAdapter and releaseAdapter. Each query path calls getAdapter before running a select and
 * releaseAdapter once it is done.
 */
public class ErApplicationBillingReportBean extends ErBasicBean {
    /**
     * Internal day-first pattern that the start and end dates are converted into, so s_start_time
     * and s_end_time have one shape whatever display format the user chose.
     */
    private static final String DD_MM_YYYY = "dd/MM/yyyy";
    /**
     * Shape of s_start_time and s_end_time, used when calculateValueForDatReport converts them
     * back into Date objects for the window-edge checks.
     */
    private static final String DD_MM_YYYY_HH_MM_SS = "dd/MM/yyyy HH:mm:ss";
    private static final String COLON = ":";
    private static final String BLANK_SPACE = " ";
    private static final String UTF_8 = "UTF-8";
    private static final String PLUS = "+";
    private static final String EMPTY = "";
    private static final String COMA = ",";
    private static final String MANAGER = "manager";
    /**
     * Section name under which reportInfo looks up every report setting read here, such as
     * MeasureLookBack, CompareFields and the per-type "_Data" and "_resouce" keys.
     */
    private static final String APPLICATION_BILLING = "APPLICATION_BILLING";
    private EgReportInfo reportInfo = new EgReportInfo(MANAGER);
    EgAgentInfo aginfo = new EgAgentInfo(MANAGER);
    private ErUtils erUtils = new ErUtils();

    private ErInfo erInfo = new ErInfo();
    ReporterDAOFactory reportDAO = ReporterDAOFactory.getInstance();

    /**
     * Config directory under the install dir. testsIni supplies the excluded desktop processes and
     * their descriptions, and dbaseIni supplies the DYN_TABLES flag checked in processData.
     */
    String s_iniFile_dir = EgInstallInfo.getInstallDir() + "/manager/config/";
    IniFile testsIni = new IniFile(s_iniFile_dir + "eg_tests.ini");
    IniFile dbaseIni = new IniFile(s_iniFile_dir + "eg_dbase.ini");
    /**
     * Set by populate when the LogDbQuery setting is "Yes" or "true", in any case. When set, the
     * start and end markers, the queries and their run times are passed to
     * ErEsxVMutils.logToTempFile.
     */
    boolean logDbQuery;

    private String er_zone;
    private String currentDateFormat;
    private String strDateFormat;
    private String er_type;
    private String er_componentType;
    private String er_groupBy;
    private String[] er_component;
    /**
     * Decoded values of every "er_application" parameter. They are passed to the DAO as the
     * application filter only when er_application names a single application.
     */
    private String[] er_applications;
    /**
     * First "er_application" value as received. The process methods only test it against "-1" and
     * "all", which both mean no application filter.
     */
    private String er_application;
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
    private String eruserid;
    private String er_detailsBasedOn;
    private String er_timeline;
    private String er_excludeWeekEnd;
    private String er_inidate;
    private String er_rtype;
    private String forpdf;
    private String disabletitle;
    /**
     * Either "No" or the configured list of weekend days, passed to every DAO query so that
     * samples on those days can be left out.
     */
    private String weekends = "";
    private String s_stdate;
    private String s_startmin;
    private String s_enddate;
    private String s_endmin;
    private String er_mode;
    private String er_top;
    /**
     * Look-back in minutes from the MeasureLookBack setting, 5 when that setting is missing or not
     * an integer. It moves the start minute forward and sets the window-edge tolerance testFreq.
     */
    private int measureLookBack;
    private String er_usertxt;
    private String er_option;
    private String er_site;
    /**
     * Holds the component type of the last tokenized component entry. It is compared with
     * er_componentType before a component is added.
     */
    private String comptype1 = "";
    /**
     * holds the selected start date and hours of the report
     */
    public Map resultMap = new HashMap();
    public Map mappedGraph = new HashMap();
    /**
     * This arraylist contains the name of applications need to be excluded from
     * the report
     */
    ArrayList excludeApplnList = new ArrayList();
    /**
     * used to store the result output in Arraylist.
     */
    ArrayList resultList = new ArrayList();
    /**
     * variable to store isAdditionalCloumnsFound value
     */
    String isAdditionalCloumnsFound = "1";

    /**
     * list to store resource column name.
     */
    List resourceColumnNames = new ArrayList();
    /**
     * Map to store aggregation on different resourece coulmns
     */
    Map resourceAggMap = new HashMap();
    /**
     * "true" when the components are VMs. The query then also selects VM_NAME, group keys get a
     * "#" plus the VM name suffix, and report rows get an extra VM column after the host.
     */
    private String isVmComp;

    Map dataReportMap = new HashMap();
    int foundCnt = 0;

    /**
     * This list contains selected component names.
     */
    List componentList = new ArrayList();
    HashMap foundAppLaunch = new HashMap();
    /**
     * Name of the test table, read from the "<componentType>_Data" setting. It is passed to the
     * DAO for both the query and the column list.
     */
    String tName = "";
    /**
     * A value of "No" or "False" drops groups whose first sample lies within testFreq of the
     * window start. Any other value keeps them and shows their launch time as "-".
     */
    String showEmptyLaunchTimeRecord = "true";
    /**
     * Window-edge tolerance in milliseconds, set to measureLookBack * 60 * 2 * 1000. With the
     * default look-back of 5 this is 600000 ms, that is ten minutes.
     */
    long testFreq = 0;
    /**Variable for date formating
     * 
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * ApplicationLookBack setting in minutes, kept as a string. When an exit time is unknown it
     * widens the first and last sample times shown for a group.
     */
    String applicationStr = "";

    /**
     * Column names of the test table. CLIENT_IP_ADDRESS, CLIENT_NAME and CLIENT_VERSION are read
     * from rows and shown in the report only when present here.
     */
    Vector queryColVector = new Vector();
    /**
     * Logon-duration query built by the process methods and run later by getLogonDurationInfo. It
     * stays empty if building the queries fails.
     */
    String durationInfoQuery = "";
    /**
     * Test and column taken from the "<componentType>_logon_duration" setting, written as
     * test#column. A "true" isCtxUsrTest flag overrides both with fixed values.
     */
    String logOnDurationTest = null;
    String logOnSelectColumn = null;
    /**
     * DYN_TABLES flag read from dbaseIni for two of the component types. When "true", logon
     * durations are fetched and matched without the target host.
     */
    String isCtxUsrTest = null;

    /**
     * Turned on by the NeedLogonDetails setting ("True" or "Yes"). When off, getLogonDurationInfo
     * runs no query and rows get no logon-duration column.
     */
    boolean needLogonDetails = false;
    public Hashtable htAdUserListWithDomain = new Hashtable();

    /**
     * This method is used to initialize request
     * 
     * @param request
     */
    public void initRequest(HttpServletRequest request) {
        // initialize must come first, because populate reads every value through getParam and
        // getParams.
        initialize(request);
        populate();
    }

    /**
     * This method is used to populate all the information from request.
     */
    public void initRequest(Hashtable hashtable) {
        // Same sequence as the request variant, for callers that supply their parameters as a
        // Hashtable.
        initialize(hashtable);
        populate();
    }

    /**
     * This method is used to get data from request and put into map.
     * 
     */
    public void populate() {
        er_zone = getParam("select_farm");
        er_componentType = getParam("er_compType");

        // Every selected application is decoded with specialCharDecode in place. Null entries are
        // left as they are.
        er_component = getParams("er_component");
        er_applications = getParams("er_application");
        for (int i = 0; i < er_applications.length; i++) {
            String application = er_applications[i];
            if (application != null) {
                er_applications[i] = erUtils.specialCharDecode(application);
            }
        }
        er_application = getParam("er_application");

        eruserid = getParam("eruserid");
        er_type = getParam("er_type");
        er_inidate = getParam("inidate");
        er_timeline = getParam("er_timeline");
        er_excludeWeekEnd = getParam("er_excwe");
        er_rtype = getParam("er_rtype");
        forpdf = getParam("forpdf");
        disabletitle = getParam("disabletitle");
        er_mode = getParam("er_mode");
        er_top = getParam("er_top");
        er_groupBy = getParam("er_groupBy");
        er_detailsBasedOn = getParam("er_detailsBasedOn");

        er_usertxt = getParam("er_usertxt");
        er_option = getParam("er_option");
        er_site = getParam("er_site");

        // When the grouping and the details basis name the same dimension, the grouping switches
        // to the other one, so the two nesting levels in calculateValueForDatReport stay distinct.
        // For example, application/application becomes group-by "User", which uses the user-name
        // branch there.
        if (er_groupBy != null && er_groupBy.equalsIgnoreCase("application") && er_detailsBasedOn != null
                && er_detailsBasedOn.equalsIgnoreCase("application")) {
            er_groupBy = "User";

        } else if (er_groupBy != null && er_groupBy.equalsIgnoreCase("User") && er_detailsBasedOn != null
                && er_detailsBasedOn.equalsIgnoreCase("User")) {
            er_groupBy = "application";
        }

        isVmComp = getParam("isVmComp");
        // The server's default date format applies unless an "inidate" parameter is given. In that
        // case the decoded inidate value becomes the format that the start and end dates are
        // parsed with.
        currentDateFormat = ErReportUtil.getCurrentDateFormat();
        String currentDateFormat1 = currentDateFormat;
        strDateFormat = getParam("inidate");

        if (strDateFormat != null) {
            try {
                strDateFormat = EgURLDecoder.decode(strDateFormat, UTF_8);
            } catch (UnsupportedEncodingException ex) {
                System.out.println("Decoding is not supported: " + strDateFormat);

            }
            currentDateFormat = strDateFormat;
            this.currentDateFormat = strDateFormat;
        }

        // Start date as entered, URL-decoded from UTF-8. A decoding failure only prints a message
        // and keeps the raw value.
        s_stdate = getParam("startdate");
        if (s_stdate != null) {
            try {
                s_stdate = EgURLDecoder.decode(s_stdate, UTF_8);
            } catch (UnsupportedEncodingException ex) {
                System.out.println("Decoding is not supported: " + s_stdate);
            }
        }

        // Missing start hour and start minute default to "00", so s_start_time always has all
        // three time parts.
        s_sthr = getParam("starthr");
        if (s_sthr == null)
            s_sthr = "00";
        s_startmin = getParam("startmin");
        if (s_startmin == null)
            s_startmin = "00";

        // A missing or non-numeric MeasureLookBack setting ends up in the catch and gives the
        // default of 5 minutes.
        String measureLookBackInfo = reportInfo.getValue(APPLICATION_BILLING, "MeasureLookBack");
        try {
            measureLookBack = Integer.parseInt(measureLookBackInfo);
        } catch (Exception e) {
            measureLookBack = 5;
        }
        // When er_type is "no", the start minute moves forward by the look-back. With "00" and the
        // default 5 it becomes "5", with no padding. If the minute is not numeric, the raw
        // parameter is put back.
        if (er_type != null && er_type.equalsIgnoreCase("no")) {
            try {
                int m = Integer.parseInt(s_startmin) + this.measureLookBack;
                s_startmin = m + "";
            } catch (Exception ex) {
                s_startmin = getParam("startmin");
            }
        }

        // The date is converted from the user's format into dd/MM/yyyy, so every time built below
        // follows DD_MM_YYYY_HH_MM_SS.
        s_stdate = DateUtil.changeDateFormat(s_stdate, currentDateFormat, DD_MM_YYYY);

        // Window start in "dd/MM/yyyy HH:mm:ss" shape, with the seconds fixed at "00".
        s_start_time = s_stdate + BLANK_SPACE + s_sthr + COLON + s_startmin + ":00";

        s_enddate = getParam("enddate");
        if (s_enddate != null) {
            try {
                s_enddate = EgURLDecoder.decode(s_enddate, UTF_8);
            } catch (UnsupportedEncodingException ex) {
                System.out.println("Decoding is not supported: " + s_enddate);

            }
        }
        String cdf = currentDateFormat;
        if (strDateFormat != null && !strDateFormat.equals(currentDateFormat))
            cdf = strDateFormat;
        // The end date is converted into the same internal day-first pattern as the start date.
        s_enddate = DateUtil.changeDateFormat(s_enddate, cdf, DD_MM_YYYY);

        // The end hour has no default, while a missing end minute becomes "00".
        s_endhr = getParam("endhr");
        s_endmin = getParam("endmin");
        if (s_endmin == null)
            s_endmin = "00";

        // Window end in the same shape as s_start_time. The DAO queries and the edge checks in
        // calculateValueForDatReport both use it.
        s_end_time = s_enddate + BLANK_SPACE + s_endhr + COLON + s_endmin + ":00";

        ErReportHelper obj = new ErReportHelper();

        // When er_excwe is "Yes", the EXCLUDE_WEEKEND Days setting is used, or "Friday,Sunday" if
        // that setting is null. Otherwise the marker "No" goes to the queries.
        if ("Yes".equalsIgnoreCase(getParam("er_excwe"))) {
            weekends = (obj.getExcludeWeekends("EXCLUDE_WEEKEND", "Days") == null) ? "Friday,Sunday"
                    : obj.getExcludeWeekends("EXCLUDE_WEEKEND", "Days");
        } else {
            weekends = "No";
        }

        // Daily time-of-day window as "HH:mm:00" strings. An end of "24:00:00" becomes "23:59:59"
        // so that it is still a valid time within the same day.
        t_from_hr = getParam("timefrom");
        t_to_hr = getParam("timeto");
        t_from_min = getParam("minfrom");
        t_to_min = getParam("minto");
        tfrom = t_from_hr + COLON + t_from_min + ":00";
        tto = t_to_hr + COLON + t_to_min + ":00";
        if (tto.equals("24:00:00")) {
            tto = "23:59:59";
        }
        // The raw start date and the start and end hours are kept in resultMap for the page to
        // show.
        resultMap.put("s_stdate", s_stdate);

        resultMap.put("s_sthr", s_sthr);
        resultMap.put("s_endhr", s_endhr);
        String logDbQueryflag = reportInfo.getValue(APPLICATION_BILLING, "LogDbQuery");
        String needLogonValue = reportInfo.getValue(APPLICATION_BILLING, "NeedLogonDetails");
        if (needLogonValue != null && (needLogonValue.equalsIgnoreCase("True") || needLogonValue.equalsIgnoreCase("Yes"))) {
            this.needLogonDetails = true;
        }

        // This sets a static field, so the value is shared by every ErDurationBean. A non-numeric
        // setting makes parseInt throw out of populate.
        String logOnDurationTestFreq = reportInfo.getValue(APPLICATION_BILLING, "LogOnDurationTestFreq");
        if (logOnDurationTestFreq != null) {
            ErDurationBean.logOnDurationTestFreq = Integer.parseInt(logOnDurationTestFreq);
        }

        // Builds the exclusion list from the comma-separated DesktopOSProcesses setting. When
        // ShowProcessDescription is "yes", each process is swapped for its non-blank description.
        // Every entry is then upper-cased and trimmed, for example " abc.exe" with no description
        // becomes "ABC.EXE". Rows are later matched against the upper-cased application name.
        String processes = testsIni.getValue("EXCLUDE_APPLICATIONS", "DesktopOSProcesses");
        String showProcDesc = testsIni.getValue("AGENT_SETTINGS", "ShowProcessDescription");
        StringTokenizer stk = new StringTokenizer(processes, COMA);
        if (stk != null) {
            String proc = "";
            String procDesc = "";
            while (stk.hasMoreTokens()) {
                proc = stk.nextToken();
                if (proc != null) {
                    if (showProcDesc != null && "yes".equalsIgnoreCase(showProcDesc)) {
                        procDesc = testsIni.getValue("PROCESS_DESCRIPTIONS", proc);
                        if (procDesc != null && procDesc.trim().length() > 0)
                            proc = procDesc;
                    }
                    proc = proc.toUpperCase().trim();
                    excludeApplnList.add(proc);
                }
            }
        }
        if (logDbQueryflag != null && (logDbQueryflag.equalsIgnoreCase("Yes") || logDbQueryflag.equalsIgnoreCase("true"))) {
            this.logDbQuery = true;
        }

    }

    /**
     * This method returns the report rows built by processData.
     * 
     * @return
     */
    public ArrayList getResultList() {
        // Returns the field itself, so the caller sees the rows appended by processData. It is
        // empty until processData has run.
        return resultList;
    }

    /**
     * Returns "1" by default and "0" once any row got a client IP, client name or client version
     * column.
     */
    public String isAddColumnFound() {
        return isAdditionalCloumnsFound;
    }

    /**
     * This method is called to calculate report data.
     * 
     */
    public void processData() {

        // Start and end markers enclose everything processData logs, so the log lines of one run
        // can be found together.
        if (this.logDbQuery) {
            ErEsxVMutils.logToTempFile(new Date() + " [APPLICATION_BILLING] ###START###");
        }
        // The DYN_TABLES flag is read only for these two component types. For any other type
        // isCtxUsrTest stays null.
        if (er_componentType != null && (er_componentType.equalsIgnoreCase("Citrix_server") || er_componentType.equalsIgnoreCase("Citrix_XcXenApp_server"))) {
            isCtxUsrTest = dbaseIni.getValue("DYN_TABLES", "CtxXcXDUserTest_DDD");
        }
        // The setting is split on "#". The first token is the logon-duration test and every later
        // token overwrites the column, so "T#C" gives test T and column C, and with more tokens
        // the last one wins.
        String valueProvdided = reportInfo.getValue(APPLICATION_BILLING, er_componentType + "_logon_duration");
        StringTokenizer stk = new StringTokenizer(valueProvdided, "#");
        int indx = 0;
        while (stk.hasMoreTokens()) {
            String value = stk.nextToken();
            if (indx == 0) {
                logOnDurationTest = value;
            } else {
                logOnSelectColumn = value;
            }
            indx++;
        }

        if (isCtxUsrTest != null && isCtxUsrTest.equalsIgnoreCase("true")) {
            logOnDurationTest = "CtxXcXDUserTest_DDD";
            logOnSelectColumn = "LOGON_DURATION";
        }

        // These four component types take the first path, where PROCNAME is the application and
        // INFO the user. All other types take the second path, where INFO is the application and
        // USERNAME the user.
        if (er_componentType != null
                && (er_componentType.equalsIgnoreCase("VMWareView_RDS") || er_componentType.equalsIgnoreCase("Citrix_server")
                        || er_componentType.equalsIgnoreCase("Citrix_XcXenApp_server") || er_componentType.equalsIgnoreCase("Terminal_server"))) {
            processDataForTypeOne();
        } else {
            processDataForTypeTwo();
        }
        if (this.logDbQuery) {
            ErEsxVMutils.logToTempFile(new Date() + " [APPLICATION_BILLING] ###END###");
        }
    }

    /**
     * This method is called to calculate report data.
     * 
     */
    public void processDataForTypeOne() {
        // Runs for the first group of component types. It fills componentList, builds the queries,
        // walks the rows in the order the select returns them, and passes two maps keyed by
        // "app+extraKeys+user+host" to calculateValueForDatReport.
        String s_iniFile_dir = EgInstallInfo.getInstallDir();
        IniFile testinfo = new IniFile(s_iniFile_dir + "/manager/config/eg_report.ini");

        Map typeNameMap = new HashMap();
        ArrayList processListToBeExclude = new ArrayList();
        List securedComponentList = new ArrayList();
        List securedTypeList = new ArrayList();

        // Component types configured for the section. A component is added only when its type is
        // in this list and also equals er_componentType.
        ArrayList field1 = reportInfo.getComponentsList(APPLICATION_BILLING, false);
        ErComponentsUtils erComp = new ErComponentsUtils(eruserid);

        // All of the user's components, filtered with MODIFY. Only the "Component" option uses the
        // filtered vector directly.
        Vector valuesVector = erComp.getAllUserComponents1();
        Vector valVector = erComp.getTypeModifyComponents(valuesVector, ErComponentsUtils.MODIFY);

        // An application filter is passed to the DAO only when a single application was chosen.
        // For "-1", "all" or a missing value the list stays empty.
        if (er_applications != null && (er_application != null && (!er_application.equals("-1") && !er_application.equals("all")))) {
            securedComponentList = Arrays.asList(er_applications);
        }

        // Explicit component choices replace the list with a fixed-size view of the array. No
        // additions follow, because all the add calls are in the else branches.
        if (er_component != null) {
            this.componentList = Arrays.asList(er_component);
        }

        else {
            // Segment entries are colon-separated with at least three tokens. The first token is
            // the type and the second the component name, which holds no colon, so the port filter
            // below ignores these entries.
            if (er_option != null && er_option.equalsIgnoreCase("Segment")) {
                valuesVector = erComp.getSegmentComponents(er_site);
                valuesVector = erComp.getTypeModifyComponents(valuesVector, ErComponentsUtils.MODIFY);
                int j = 0;

                while (j < valuesVector.size()) {

                    String allComponents = (String) valuesVector.get(j);
                    StringTokenizer allComps = new StringTokenizer(allComponents, COLON);
                    if (allComps.countTokens() >= 3) {
                        comptype1 = allComps.nextToken();
                        String component_Object = allComps.nextToken();
                        allComps.nextToken();

                        if (field1.contains(comptype1) && er_componentType.equals(comptype1)) {
                            this.componentList.add(component_Object);
                        }
                    }
                    j++;
                }
            } else if (er_option != null && er_option.equalsIgnoreCase("Group")) {
                valuesVector = erComp.getGroupComponents(er_site);
                valuesVector = erComp.getTypeModifyComponents(valuesVector, ErComponentsUtils.MODIFY);
                int j = 0;
                while (j < valuesVector.size()) {
                    String allComponents = (String) valuesVector.get(j);
                    StringTokenizer allComps = new StringTokenizer(allComponents, COLON);
                    if (allComps.countTokens() >= 3) {
                        comptype1 = allComps.nextToken();
                        String component_Object = allComps.nextToken();
                        allComps.nextToken();

                        if (field1.contains(comptype1) && er_componentType.equals(comptype1)) {
                            this.componentList.add(component_Object);
                        }
                    }
                    j++;
                }
            } else if (er_option != null && er_option.equalsIgnoreCase("Service")) {
                String s_iniFile_dir1 = EgInstallInfo.getInstallDir() + "/manager/config/";
                valuesVector = erComp.getServiceComponents(er_site);
                valuesVector = erComp.getTypeModifyComponents(valuesVector, ErComponentsUtils.MODIFY);
                int j = 0;
                while (j < valuesVector.size()) {
                    String allComponents = (String) valuesVector.get(j);
                    StringTokenizer allComps = new StringTokenizer(allComponents, COLON);
                    if (allComps.countTokens() >= 3) {
                        comptype1 = allComps.nextToken();
                        String component_Object = allComps.nextToken();
                        allComps.nextToken();

                        if (field1.contains(comptype1) && er_componentType.equals(comptype1)) {
                            this.componentList.add(component_Object);
                        }
                    }
                    j++;
                }
            } else if (er_option != null && er_option.equalsIgnoreCase("Component")) {
                if (valVector != null && valVector.size() > 0) {
                    int j = 0;

                    int componentTypeListSize = valVector.size();
                    while (j < componentTypeListSize) {
                        String allComponents = (String) valVector.get(j);
                        StringTokenizer allComps = new StringTokenizer(allComponents, COLON);
                        if (allComps.countTokens() >= 3) {
                            comptype1 = allComps.nextToken();
                            String component_Object = allComps.nextToken();
                            allComps.nextToken();
                            if (field1.contains(comptype1) && er_componentType.equals(comptype1)) {
                                this.componentList.add(component_Object);
                            }
                        }
                        j++;
                    }
                }
            }

            else {
                // Used when no option matched and a zone is set. The type comes before the first
                // colon, and the component runs from the first colon to the last one, keeping
                // inner colons. For example "T:h:p:x" gives type "T" and component "h:p".
                Vector zoneList = null;
                if (er_zone != null) {
                    zoneList = erComp.getTypeModifyComponents(erComp.getZoneComponents(er_zone, true), ErComponentsUtils.MODIFY);
                }
                if (zoneList != null) {
                    for (int counter = 0; counter < zoneList.size(); counter++) {
                        String typeName = ((String) zoneList.get(counter));
                        String type1 = typeName.substring(0, typeName.indexOf(COLON));
                        String splittedComps = typeName.substring(typeName.indexOf(COLON) + 1, typeName.lastIndexOf(COLON));
                        if (field1.contains(type1) && er_componentType.equals(type1)) {
                            this.componentList.add(splittedComps);
                        }
                    }
                }
            }
        }

        // The value stored under the component type itself is passed to the DAO unchanged.
        String systemToBeProcess = reportInfo.getValue("APPLICATION_BILLING", er_componentType);
        tName = reportInfo.getValue(APPLICATION_BILLING, er_componentType + "_Data");
        showEmptyLaunchTimeRecord = reportInfo.getValue(APPLICATION_BILLING, "ShowEmptyLaunchTimeRecord");
        if (showEmptyLaunchTimeRecord == null || showEmptyLaunchTimeRecord.length() == 0)
            showEmptyLaunchTimeRecord = "true";
        // Same formula as the field, with measureLookBack already fixed by populate.
        testFreq = measureLookBack * 60 * 2 * 1000;
        applicationStr = reportInfo.getValue(APPLICATION_BILLING, "ApplicationLookBack");

        // Comma-separated CompareFields entries. The last entry that starts with the component
        // type supplies the keys after its first colon, so "T:PROCNAME:PID:X" gives
        // "PROCNAME:PID:X". This is a prefix match, and the default is "PROCNAME:PID".
        String compareFields = reportInfo.getValue(APPLICATION_BILLING, "CompareFields");
        String keys = "PROCNAME:PID";
        if (compareFields != null && compareFields.length() > 0) {
            StringTokenizer stk = new StringTokenizer(compareFields, COMA);
            while (stk.hasMoreTokens()) {
                String value = stk.nextToken();
                if (value != null && value.startsWith(er_componentType)) {
                    keys = value.substring(value.indexOf(COLON) + 1);
                }
            }
        }

        ArrayList keyList = new ArrayList();
        ArrayList queryColumnList = new ArrayList();

        // Key columns in their configured order. Each row's values for them decide whether the row
        // joins the current group.
        StringTokenizer stk2 = new StringTokenizer(keys, COLON);
        while (stk2.hasMoreTokens()) {
            keyList.add(stk2.nextToken());
        }
        StringUtils.replace(keys, COLON, COMA);
        EgApplicationLaunchReportDAO applicationLaunchReportDAO = reportDAO.getApplicationLaunchDAO();

        String query = null;

        // Collects, without duplicates, the part between the first and last colon of every
        // component that contains a colon. For "h:p:x" that part is "p". When this set is not
        // empty, rows whose PORT_NO is outside it are skipped.
        ArrayList componentsForPort = new ArrayList();
        if (componentList != null) {
            int componentSize = componentList.size();
            for (int indexOfComp = 0; indexOfComp < componentSize; indexOfComp++) {
                String compWithIP = (String) componentList.get(indexOfComp);

                if (compWithIP.indexOf(COLON) > -1
                        && !componentsForPort.contains(compWithIP.substring(compWithIP.indexOf(COLON) + 1, compWithIP.lastIndexOf(COLON)))) {
                    componentsForPort.add(compWithIP.substring(compWithIP.indexOf(COLON) + 1, compWithIP.lastIndexOf(COLON)));
                }
            }
        }

        // Fills resourceColumnNames and resourceAggMap, which both must exist before resourceCols
        // is copied. Both are nulled at the end of this method, so the bean supports only one run
        // of processData.
        getResourceColumns();
        try {
            // VM_NAME is added only to the selected columns. resourceColumnNames, which drives the
            // aggregation, stays without it.
            List resourceCols = new ArrayList();
            resourceCols.addAll(resourceColumnNames);
            if (this.isVmComp != null && this.isVmComp.equalsIgnoreCase("true")) {
                resourceCols.add("VM_NAME");
            }
            query = applicationLaunchReportDAO.getApplicationBillingReportQueryTypeOne(componentList, securedComponentList, s_start_time,
                    s_end_time, tfrom, tto, weekends, systemToBeProcess, processListToBeExclude, keyList, resourceCols, tName);

            // With the flag set, an empty component list goes to the DAO, so logon durations are
            // not limited to the chosen components. Later matching also leaves the host out.
            if (isCtxUsrTest != null && isCtxUsrTest.equalsIgnoreCase("true")) {
                durationInfoQuery = applicationLaunchReportDAO.getLogonDurationInfoQuery(new ArrayList(), s_start_time, s_end_time, tfrom, tto,
                        weekends, logOnDurationTest, logOnSelectColumn);
            } else {
                durationInfoQuery = applicationLaunchReportDAO.getLogonDurationInfoQuery(componentList, s_start_time, s_end_time, tfrom, tto,
                        weekends, logOnDurationTest, logOnSelectColumn);
            }

            queryColVector = applicationLaunchReportDAO.getTestColumnNames(tName);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            // resultDataMap maps a group key to that group's sample times in milliseconds, as
            // strings. resultSessionDetailsMap maps the same key to the aggregated resource
            // values, and key+"_session" to one eight-field session detail list.
            Map<String, List<String>> resultDataMap = new HashMap<String, List<String>>();
            Map<String, List<String>> resultSessionDetailsMap = new HashMap<String, List<String>>();
            try {
                if (query != null && query.length() > 0) {
                    try {
                        getAdapter();
                        if (this.logDbQuery) {
                            ErEsxVMutils.logToTempFile(new Date() + " [APPLICATION_BILLING] Query Type1 : " + query);
                        }
                        long timeBeforeExecutingQuery = System.currentTimeMillis();
                        egDb.dbsel(query);
                        if (this.logDbQuery) {
                            ErEsxVMutils.logToTempFile(new Date() + " [APPLICATION_BILLING] Query Type1 Time taken   : "
                                    + (System.currentTimeMillis() - timeBeforeExecutingQuery));
                        }
                        // Group state: userCompKey, prevKey, tempDate, pKey and vmName hold the
                        // application, the joined extra keys, the user, the host and the VM of the
                        // open group. An empty userCompKey means no group is open yet.
                        String userCompKey = "";
                        String keyVal = "";
                        String currentKey = "";
                        String prevKey = "";
                        String tempDate = "";
                        String pKey = "";
                        String sepKey = "~&~*";
                        String vmName = "";
                        List timeLst = new ArrayList();
                        List valLst = new ArrayList();
                        Map keyValMap = new HashMap();
                        ArrayList appsResValLst = new ArrayList();
                        // Signature of the last row kept. Only a row that repeats it directly is
                        // dropped.
                        String prevTime = null;
                        ArrayList prevDetailsLst = new ArrayList();
                        ArrayList currentDetailsLst = new ArrayList();
                        // Maps each duration to the session details of the last row that had it.
                        // durationLst keeps at most two of those durations to choose from when the
                        // group closes.
                        Map sessionDetailsLst = new HashMap();
                        List durationLst = new ArrayList();
                        if (egDb.rs != null) {

                            while (egDb.rs.next()) {
                                String appName = egDb.rs.getString("PROCNAME");
                                String userName = egDb.rs.getString("INFO");
                                String port = egDb.rs.getString("PORT_NO");
                                // Rows whose INFO is "-" are skipped, as are rows whose port is
                                // outside a non-empty port set, before any group state changes.
                                if (userName != null && userName.equals("-"))
                                    continue;
                                if (componentsForPort != null && (componentsForPort.size() > 0 && !componentsForPort.contains(port)))
                                    continue;

                                // Excluded desktop processes are matched on the upper-cased,
                                // untrimmed application name.
                                if (appName != null) {
                                    String upperAppName = appName.toUpperCase();
                                    if (excludeApplnList != null && excludeApplnList.size() > 0 && excludeApplnList.contains(upperAppName)) {
                                        continue;
                                    }
                                }
                                String comp = egDb.rs.getString("trgt_host");
                                String durAtion = egDb.rs.getString("DURATION");
                                String logInTime = egDb.rs.getString("MSMT_TIME");
                                String appName1 = egDb.rs.getString("PROCNAME");
                                // The signature joins host, port, application, time, user and
                                // duration with "+". An equal signature, ignoring case, right
                                // after the last kept row counts as a duplicate and is skipped.
                                String tempprev = comp + PLUS + port + PLUS + appName1 + PLUS + logInTime + PLUS + userName + PLUS + durAtion;
                                if (tempprev != null && prevTime != null)
                                    if (prevTime.equalsIgnoreCase(tempprev))
                                        continue;
                                prevTime = tempprev;
                                String userName2 = egDb.rs.getString("username");
                                String loginTime = egDb.rs.getString("LOGIN_TIME");
                                String logoutTime = egDb.rs.getString("Logout_time");
                                String clientIp = "";
                                String clientName = "";
                                String version = "";
                                // The client columns are read only when the test table has them.
                                // Otherwise they stay empty strings in the session details.
                                if (queryColVector.contains("CLIENT_IP_ADDRESS")) {
                                    clientIp = egDb.rs.getString("CLIENT_IP_ADDRESS");
                                }
                                if (queryColVector.contains("CLIENT_NAME")) {
                                    clientName = egDb.rs.getString("CLIENT_NAME");
                                }
                                if (queryColVector.contains("CLIENT_VERSION")) {
                                    version = egDb.rs.getString("CLIENT_VERSION");
                                }
                                // The order of this list is fixed. calculateValueForDatReport
                                // reads index 2 as login time, 4 as duration and 5 to 7 as client
                                // IP, name and version.
                                List currentList = new ArrayList();
                                currentList.add(comp);
                                currentList.add(userName2);
                                currentList.add(loginTime);
                                currentList.add(logoutTime);
                                currentList.add(durAtion);
                                currentList.add(clientIp);
                                currentList.add(clientName);
                                currentList.add(version);
                                sessionDetailsLst.put(durAtion, currentList);
                                appsResValLst = new ArrayList();

                                // One value per resource column, in resourceColumnNames order. The
                                // column's position, as a string such as "0", is its key in
                                // keyValMap.
                                for (int a = 0; a < resourceColumnNames.size(); a++) {
                                    String resource_Col_Name = (String) resourceColumnNames.get(a);

                                    String resourceValue = egDb.rs.getString(resource_Col_Name);
                                    appsResValLst.add(resourceValue);

                                }

                                // Joins the values of the key columns other than PROCNAME, INFO
                                // and APPCUSER with "~&~*". Keys [PROCNAME, PID] give just the PID
                                // value, and [PROCNAME, PID, X] give "pid~&~*x".
                                keyVal = "";
                                String user = "";
                                if (keyList != null && keyList.size() > 0) {
                                    for (int a = 0; a < keyList.size(); a++) {
                                        String keyName = (String) keyList.get(a);
                                        String value = "";
                                        if (keyName != null && (keyName.equalsIgnoreCase("INFO") || keyName.equalsIgnoreCase("APPCUSER"))) {
                                            value = egDb.rs.getString(keyName);
                                            if (value.indexOf(PLUS) > -1) {
                                                value = value.substring(value.indexOf(PLUS) + 1);
                                            }
                                        } else if (keyName != null && !keyName.equalsIgnoreCase("PROCNAME")) {
                                            value = egDb.rs.getString(keyName);
                                            if (keyVal != null && keyVal.length() > 0) {
                                                keyVal = keyVal + sepKey + value;
                                            } else {
                                                keyVal = value;
                                            }
                                        }
                                    }
                                }

                                // INFO is read again and cut after its first "+", so "a+b" becomes
                                // user "b". The earlier INFO value was used only for the "-" check
                                // and the signature.
                                comp = egDb.rs.getString("TRGT_HOST");
                                logInTime = egDb.rs.getString("MSMT_TIME");
                                userName = egDb.rs.getString("INFO");
                                if (userName.indexOf(PLUS) > -1) {
                                    userName = userName.substring(userName.indexOf(PLUS) + 1);
                                }
                                String currentVmName = "";
                                if (this.isVmComp != null && this.isVmComp.equalsIgnoreCase("true")) {
                                    currentVmName = egDb.rs.getString("VM_NAME");
                                }
                                // The first kept row opens the group with this row's key parts,
                                // its time and its resource values.
                                if (userCompKey.equals("")) {
                                    int q = 0;

                                    // Keeps at most two durations and never stores "-1" twice. For
                                    // example "-1", then "-1", then "3" gives ["-1", "3"], and
                                    // later values are ignored.
                                    if (durationLst.size() < 2) {

                                        if (durAtion != null && durAtion.equals("-1") && durationLst.contains("-1")) {
                                            q = 1;
                                        } else {
                                            durationLst.add(durAtion);
                                        }
                                    }
                                    prevDetailsLst = new ArrayList(currentList);
                                    userCompKey = appName;
                                    prevKey = keyVal;
                                    tempDate = userName;
                                    pKey = comp;
                                    vmName = currentVmName;
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    // A time that does not parse throws ParseException into the
                                    // catch below. The remaining rows are then abandoned, and only
                                    // the groups already closed reach calculateValueForDatReport.
                                    java.util.Date d1 = sdf.parse(logInTime);
                                    timeLst.add(d1.getTime() + "");
                                    for (int a = 0; a < appsResValLst.size(); a++) {
                                        String resValue = (String) appsResValLst.get(a);
                                        ArrayList resLst = (ArrayList) keyValMap.get(a + "");
                                        if (resLst == null)
                                            resLst = new ArrayList();
                                        resLst.add(resValue);
                                        keyValMap.put(a + "", resLst);
                                    }

                                } else if (appName.equals(userCompKey) && keyVal.equals(prevKey) && userName.equals(tempDate) && comp.equals(pKey)) {

                                    prevDetailsLst = new ArrayList(currentList);

                                    int q = 0;

                                    if (durationLst.size() < 2) {

                                        if (durAtion != null && durAtion.equals("-1") && durationLst.contains("-1")) {
                                            q = 1;
                                        } else {
                                            durationLst.add(durAtion);
                                        }
                                    }

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    java.util.Date d1 = sdf.parse(logInTime);
                                    timeLst.add(d1.getTime() + "");
                                    for (int a = 0; a < appsResValLst.size(); a++) {
                                        String resValue = (String) appsResValLst.get(a);
                                        ArrayList resLst = (ArrayList) keyValMap.get(a + "");
                                        if (resLst == null)
                                            resLst = new ArrayList();
                                        resLst.add(resValue);
                                        keyValMap.put(a + "", resLst);
                                    }
                                } else {

                                    // aggregate the resource values collected for the previous group
                                    for (int a = 0; a < appsResValLst.size(); a++) {
                                        ArrayList resLst = (ArrayList) keyValMap.get(a + "");
                                        String aggValue = "-";
                                        String colName = (String) resourceColumnNames.get(a);
                                        ArrayList aggrList = (ArrayList) resourceAggMap.get(colName);
                                        for (int y = 0; y < aggrList.size(); y++) {
                                            String aggrName = (String) aggrList.get(y);

                                            if (aggrName != null && aggrName.equalsIgnoreCase("avg")) {
                                                if (resLst != null) {
                                                    aggValue = erUtils.calculateAvg(resLst);
                                                }
                                                aggValue = (aggValue == null || (aggValue != null && aggValue.equals("-"))) ? "-" : erUtils
                                                        .round(Double.parseDouble(aggValue), 2);

                                                valLst.add(aggValue);

                                            } else if (aggrName != null && aggrName.equalsIgnoreCase("max")) {
                                                if (resLst != null) {
                                                    aggValue = erUtils.getMaximum(resLst);
                                                }
                                                aggValue = (aggValue == null || (aggValue != null && aggValue.equals("-"))) ? "-" : erUtils
                                                        .round(Double.parseDouble(aggValue), 2);

                                                valLst.add(aggValue);

                                            } else if (aggrName != null && aggrName.equalsIgnoreCase("min")) {
                                                if (resLst != null) {
                                                    aggValue = erUtils.getMinimum(resLst);
                                                }
                                                aggValue = (aggValue == null || (aggValue != null && aggValue.equals("-"))) ? "-" : erUtils
                                                        .round(Double.parseDouble(aggValue), 2);
                                                valLst.add(aggValue);

                                            }

                                        }
                                    }

                                    // Picks the first duration greater than zero, or otherwise the
                                    // last one in the list. ["-1", "12.5"] gives "12.5", and
                                    // ["-1"] gives "-1". That duration chooses which session
                                    // details are stored for the group.
                                    String durationKey = "";
                                    for (int counter = 0; counter < durationLst.size(); counter++) {
                                        durationKey = (String) durationLst.get(counter);
                                        if (Double.parseDouble(durationKey) > 0) {
                                            break;
                                        }
                                    }

                                    // Key shape "app+extraKeys+user+host", with "#vm" added for
                                    // VMs. calculateValueForDatReport splits it at the last "+"
                                    // signs.
                                    String tempallKey = "";
                                    if (this.isVmComp != null && this.isVmComp.equalsIgnoreCase("true")) {
                                        tempallKey = userCompKey + PLUS + prevKey + PLUS + tempDate + PLUS + pKey + "#" + vmName;
                                    } else
                                        tempallKey = userCompKey + PLUS + prevKey + PLUS + tempDate + PLUS + pKey;
                                    resultDataMap.put(tempallKey, timeLst);
                                    resultSessionDetailsMap.put(tempallKey, valLst);
                                    // Stores the details recorded under the chosen duration, or
                                    // null if there are none, in which case
                                    // calculateValueForDatReport skips the group.
                                    List currentList1 = (ArrayList) sessionDetailsLst.get(durationKey);
                                    resultSessionDetailsMap.put(tempallKey + "_session", currentList1);
                                    // The current row starts the new group. Its duration goes in
                                    // directly, since the list was just reset.
                                    durationLst = new ArrayList();
                                    sessionDetailsLst = new HashMap();
                                    durationLst.add(durAtion);
                                    sessionDetailsLst.put(durAtion, currentList);
                                    prevDetailsLst = new ArrayList(currentList);

                                    userCompKey = appName;
                                    prevKey = keyVal;
                                    tempDate = userName;
                                    pKey = comp;
                                    vmName = currentVmName;

                                    timeLst = new ArrayList();

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                    java.util.Date d1 = sdf.parse(logInTime);
                                    timeLst.add(d1.getTime() + "");

                                    // A fresh map is seeded with the current row's values only, so
                                    // values from the closed group cannot leak into the new one.
                                    keyValMap = new HashMap();
                                    for (int a = 0; a < appsResValLst.size(); a++) {
                                        String resValue = (String) appsResValLst.get(a);
                                        ArrayList resLst = new ArrayList();
                                        resLst.add(resValue);
                                        keyValMap.put(a + "", resLst);
                                    }

                                    valLst = new ArrayList();

                                }
                            }
                        }
                        // Closes the last group after the loop. With no rows at all the key
                        // becomes "+++" with an empty time list, which calculateValueForDatReport
                        // skips.
                        currentKey = "";

                        if (isVmComp != null && isVmComp.equalsIgnoreCase("true")) {
                            currentKey = userCompKey + PLUS + prevKey + PLUS + tempDate + PLUS + pKey + "#" + vmName;
                        } else
                            currentKey = userCompKey + PLUS + prevKey + PLUS + tempDate + PLUS + pKey;

                        resultDataMap.put(currentKey, timeLst);

                        // Same aggregation as for a closed group, applied to the last group.
                        for (int a = 0; a < appsResValLst.size(); a++) {
                            ArrayList resLst = (ArrayList) keyValMap.get(a + "");
                            String aggValue = "-";
                            String colName = (String) resourceColumnNames.get(a);
                            ArrayList aggrList = (ArrayList) resourceAggMap.get(colName);
                            for (int y = 0; y < aggrList.size(); y++) {
                                String aggrName = (String) aggrList.get(y);

                                if (aggrName != null && aggrName.equalsIgnoreCase("avg")) {
                                    if (resLst != null) {
                                        aggValue = erUtils.calculateAvg(resLst);
                                    }
                                    aggValue = (aggValue == null || (aggValue != null && aggValue.equals("-"))) ? "-" : erUtils.round(
                                            Double.parseDouble(aggValue), 2);
                                    valLst.add(aggValue);
                                } else if (aggrName != null && aggrName.equalsIgnoreCase("max")) {
                                    if (resLst != null) {
                                        aggValue = erUtils.getMaximum(resLst);
                                    }
                                    aggValue = (aggValue == null || (aggValue != null && aggValue.equals("-"))) ? "-" : erUtils.round(
                                            Double.parseDouble(aggValue), 2);
                                    valLst.add(aggValue);
                                } else if (aggrName != null && aggrName.equalsIgnoreCase("min")) {
                                    if (resLst != null) {
                                        aggValue = erUtils.getMinimum(resLst);
                                    }
                                    aggValue = (aggValue == null || (aggValue != null && aggValue.equals("-"))) ? "-" : erUtils.round(
                                            Double.parseDouble(aggValue), 2);
                                    valLst.add(aggValue);
                                }
                            }
                        }

                        String durationKey = "";
                        for (int counter = 0; counter < durationLst.size(); counter++) {
                            durationKey = (String) durationLst.get(counter);
                            if (Double.parseDouble(durationKey) > 0) {
                                break;
                            }

                        }

                        resultSessionDetailsMap.put(currentKey, valLst);
                        List aList = (ArrayList) sessionDetailsLst.get(durationKey);
                        resultSessionDetailsMap.put(currentKey + "_session", aList);

                        timeLst = null;
                        valLst = null;
                        keyValMap = null;

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        closeRsAndPs();
                        releaseAdapter();

                    }
                }
                // Runs even when no query was built, so resultList keeps whatever rows can be
                // built from the maps.
                calculateValueForDatReport(resultDataMap, resultSessionDetailsMap);
                // The resource fields are nulled here, so a second processData call on this bean
                // would use null lists.
                resultDataMap = null;
                resultSessionDetailsMap = null;
                resourceAggMap = null;
                resourceColumnNames = null;
            } catch (Exception e) {
                e.printStackTrace();
                closeRsAndPs();
                releaseAdapter();

            }
        } catch (Exception e) {
            e.printStackTrace();
            closeRsAndPs();
            releaseAdapter();
        }
    }

    /**
     * This method is called to calculate report data.
     * 
     */
    public void processDataForTypeTwo() {
        // Same flow as processDataForTypeOne, with different fields. INFO, cut after its first
        // "+", is the application, USERNAME is the user, and the extra keys leave out INFO,
        // USERNAME and APPCUSER.
        String s_iniFile_dir = EgInstallInfo.getInstallDir();
        IniFile testinfo = new IniFile(s_iniFile_dir + "/manager/config/eg_report.ini");

        Map typeNameMap = new HashMap();
        ArrayList processListToBeExclude = new ArrayList();
        List securedComponentList = new ArrayList();
        List securedTypeList = new ArrayList();

        // Component types configured for the section, used to filter the components exactly as in
        // the first path.
        ArrayList field1 = reportInfo.getComponentsList(APPLICATION_BILLING, false);
        ErComponentsUtils erComp = new ErComponentsUtils(eruserid);

        Vector valuesVector = erComp.getAllUserComponents1();
        Vector valVector = erComp.getTypeModifyComponents(valuesVector, ErComponentsUtils.MODIFY);

        // The application filter is set only for a single chosen application, as in the first
        // path.
        if (er_applications != null && (er_application != null && (!er_application.equals("-1") && !er_application.equals("all")))) {
            securedComponentList = Arrays.asList(er_applications);
        }

        // Explicit components become a fixed-size view. Otherwise the option branches below fill
        // the field list.
        if (er_component != null) {
            this.componentList = Arrays.asList(er_component);
        } else {
            // Segment, group and service entries are tokenized on colons. The type and component
            // come from the first two of at least three tokens.
            if (er_option != null && er_option.equalsIgnoreCase("Segment")) {
                valuesVector = erComp.getSegmentComponents(er_site);
                valuesVector = erComp.getTypeModifyComponents(valuesVector, ErComponentsUtils.MODIFY);
                int j = 0;

                while (j < valuesVector.size()) {

                    String allComponents = (String) valuesVector.get(j);
                    StringTokenizer allComps = new StringTokenizer(allComponents, COLON);
                    if (allComps.countTokens() >= 3) {
                        comptype1 = allComps.nextToken();
                        String component_Object = allComps.nextToken();
                        allComps.nextToken();

                        if (field1.contains(comptype1) && er_componentType.equals(comptype1)) {
                            this.componentList.add(component_Object);
                        }
                    }
                    j++;
                }
            } else if (er_option != null && er_option.equalsIgnoreCase("Group")) {
                valuesVector = erComp.getGroupComponents(er_site);
                valuesVector = erComp.getTypeModifyComponents(valuesVector, ErComponentsUtils.MODIFY);
                int j = 0;
                while (j < valuesVector.size()) {
                    String allComponents = (String) valuesVector.get(j);
                    StringTokenizer allComps = new StringTokenizer(allComponents, COLON);
                    if (allComps.countTokens() >= 3) {
                        comptype1 = allComps.nextToken();
                        String component_Object = allComps.nextToken();
                        allComps.nextToken();

                        if (field1.contains(comptype1) && er_componentType.equals(comptype1)) {
                            this.componentList.add(component_Object);
                        }
                    }
                    j++;
                }
            } else if (er_option != null && er_option.equalsIgnoreCase("Service")) {
                String s_iniFile_dir1 = EgInstallInfo.getInstallDir() + "/manager/config/";
                valuesVector = erComp.getServiceComponents(er_site);
                valuesVector = erComp.getTypeModifyComponents(valuesVector, ErComponentsUtils.MODIFY);
                int j = 0;
                while (j < valuesVector.size()) {
                    String allComponents = (String) valuesVector.get(j);
                    StringTokenizer allComps = new StringTokenizer(allComponents, COLON);
                    if (allComps.countTokens() >= 3) {
                        comptype1 = allComps.nextToken();
                        String component_Object = allComps.nextToken();
                        allComps.nextToken();

                        if (field1.contains(comptype1) && er_componentType.equals(comptype1)) {
                            this.componentList.add(component_Object);
                        }
                    }
                    j++;
                }
            } else if (er_option != null && er_option.equalsIgnoreCase("Component")) {
                if (valVector != null && valVector.size() > 0) {
                    int j = 0;

                    int componentTypeListSize = valVector.size();
                    while (j < componentTypeListSize) {
                        String allComponents = (String) valVector.get(j);
                        StringTokenizer allComps = new StringTokenizer(allComponents, COLON);
                        if (allComps.countTokens() >= 3) {
                            comptype1 = allComps.nextToken();
                            String component_Object = allComps.nextToken();
                            allComps.nextToken();
                            if (field1.contains(comptype1) && er_componentType.equals(comptype1)) {
                                this.componentList.add(component_Object);
                            }
                        }
                        j++;
                    }
                }
            }

            else {
                // Zone fallback, used only when a zone is set. The component keeps the text
                // between the first and last colon.
                Vector zoneList = null;
                if (er_zone != null) {
                    zoneList = erComp.getTypeModifyComponents(erComp.getZoneComponents(er_zone, true), ErComponentsUtils.MODIFY);
                }
                if (zoneList != null) {
                    for (int counter = 0; counter < zoneList.size(); counter++) {
                        String typeName = ((String) zoneList.get(counter));
                        String type1 = typeName.substring(0, typeName.indexOf(COLON));
                        String splittedComps = typeName.substring(typeName.indexOf(COLON) + 1, typeName.lastIndexOf(COLON));
                        if (field1.contains(type1) && er_componentType.equals(type1)) {
                            this.componentList.add(splittedComps);
                        }
                    }
                }
            }
        }

        String systemToBeProcess = reportInfo.getValue("APPLICATION_BILLING", er_componentType);
        tName = reportInfo.getValue(APPLICATION_BILLING, er_componentType + "_Data");
        showEmptyLaunchTimeRecord = reportInfo.getValue(APPLICATION_BILLING, "ShowEmptyLaunchTimeRecord");
        if (showEmptyLaunchTimeRecord == null || showEmptyLaunchTimeRecord.length() == 0)
            showEmptyLaunchTimeRecord = "true";
        testFreq = measureLookBack * 60 * 2 * 1000;
        applicationStr = reportInfo.getValue(APPLICATION_BILLING, "ApplicationLookBack");

        // Key columns come from the last CompareFields entry that starts with the type, with
        // "PROCNAME:PID" as the default.
        String compareFields = reportInfo.getValue(APPLICATION_BILLING, "CompareFields");
        String keys = "PROCNAME:PID";
        if (compareFields != null && compareFields.length() > 0) {
            StringTokenizer stk = new StringTokenizer(compareFields, COMA);
            while (stk.hasMoreTokens()) {
                String value = stk.nextToken();
                if (value != null && value.startsWith(er_componentType)) {
                    keys = value.substring(value.indexOf(COLON) + 1);
                }
            }
        }

        ArrayList keyList = new ArrayList();
        ArrayList queryColumnList = new ArrayList();

        StringTokenizer stk2 = new StringTokenizer(keys, COLON);
        while (stk2.hasMoreTokens()) {
            keyList.add(stk2.nextToken());
        }
        StringUtils.replace(keys, COLON, COMA);

        EgApplicationLaunchReportDAO applicationLaunchReportDAO = reportDAO.getApplicationLaunchDAO();

        String query = null;
        // The port set is built from components that contain a colon, and rows outside it are
        // skipped later.
        ArrayList componentsForPort = new ArrayList();
        if (componentList != null) {
            int componentSize = componentList.size();
            for (int indexOfComp = 0; indexOfComp < componentSize; indexOfComp++) {
                String compWithIP = (String) componentList.get(indexOfComp);

                if (compWithIP.indexOf(COLON) > -1
                        && !componentsForPort.contains(compWithIP.substring(compWithIP.indexOf(COLON) + 1, compWithIP.lastIndexOf(COLON)))) {
                    componentsForPort.add(compWithIP.substring(compWithIP.indexOf(COLON) + 1, compWithIP.lastIndexOf(COLON)));
                }
            }
        }

        // Resource columns must be loaded before resourceCols is copied for the query.
        getResourceColumns();
        try {
            List resourceCols = new ArrayList();
            resourceCols.addAll(resourceColumnNames);
            if (this.isVmComp != null && this.isVmComp.equalsIgnoreCase("true")) {
                resourceCols.add("VM_NAME");
            }
            // The second query variant. It takes the same arguments as the first.
            query = applicationLaunchReportDAO.getApplicationBillingReportQueryTypeTwo(componentList, securedComponentList, s_start_time,
                    s_end_time, tfrom, tto, weekends, systemToBeProcess, processListToBeExclude, keyList, resourceCols, tName);

            // An empty component list is used for logon durations when the flag is "true".
            if (isCtxUsrTest != null && isCtxUsrTest.equalsIgnoreCase("true")) {
                durationInfoQuery = applicationLaunchReportDAO.getLogonDurationInfoQuery(new ArrayList(), s_start_time, s_end_time, tfrom, tto,
                        weekends, logOnDurationTest, logOnSelectColumn);
            } else {
                durationInfoQuery = applicationLaunchReportDAO.getLogonDurationInfoQuery(componentList, s_start_time, s_end_time, tfrom, tto,
                        weekends, logOnDurationTest, logOnSelectColumn);
            }

            queryColVector = applicationLaunchReportDAO.getTestColumnNames(tName);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            Map<String, List<String>> resultDataMap = new HashMap<String, List<String>>();
            Map<String, List<String>> resultSessionDetailsMap = new HashMap<String, List<String>>();
            try {
                if (query != null && query.length() > 0) {

                    try {
                        getAdapter();
                        if (this.logDbQuery) {
                            ErEsxVMutils.logToTempFile(new Date() + " [APPLICATION_BILLING] Query Type2 : " + query);
                        }
                        long timeBeforeExecutingQuery = System.currentTimeMillis();
                        egDb.dbsel(query);
                        if (this.logDbQuery) {
                            ErEsxVMutils.logToTempFile(new Date() + " [APPLICATION_BILLING] Query Type2 Time taken   : "
                                    + (System.currentTimeMillis() - timeBeforeExecutingQuery));
                        }
                        // Group state as in the first path. Here userCompKey holds the
                        // INFO-derived application and tempDate holds the USERNAME-derived user.
                        String userCompKey = "";
                        String keyVal = "";
                        String currentKey = "";
                        String prevKey = "";
                        String tempDate = "";
                        String pKey = "";
                        String sepKey = "~&~*";
                        String vmName = "";
                        List timeLst = new ArrayList();
                        List valLst = new ArrayList();
                        Map keyValMap = new HashMap();
                        ArrayList appsResValLst = new ArrayList();
                        String prevTime = null;
                        ArrayList prevDetailsLst = new ArrayList();
                        ArrayList currentDetailsLst = new ArrayList();
                        Map sessionDetailsLst = new HashMap();
                        List durationLst = new ArrayList();

                        if (egDb.rs != null) {

                            while (egDb.rs.next()) {
                                // INFO is cut after its first "+" and then serves as the
                                // application name. A null INFO would throw here, before any
                                // filtering.
                                String userName = egDb.rs.getString("INFO");
                                if (userName.indexOf(PLUS) > -1) {
                                    userName = userName.substring(userName.indexOf(PLUS) + 1);
                                }
                                String appName = userName;
                                String appUserName = egDb.rs.getString("USERNAME");
                                String port = egDb.rs.getString("PORT_NO");
                                // Rows are skipped when USERNAME is "-" or the port is outside a
                                // non-empty port set.
                                if (appUserName != null && appUserName.equals("-"))
                                    continue;
                                if (componentsForPort != null && (componentsForPort.size() > 0 && !componentsForPort.contains(port)))
                                    continue;

                                if (appName != null) {
                                    String upperAppName = appName.toUpperCase();
                                    if (excludeApplnList != null && excludeApplnList.size() > 0 && excludeApplnList.contains(upperAppName)) {
                                        continue;
                                    }
                                }
                                String comp = egDb.rs.getString("trgt_host");
                                String durAtion = egDb.rs.getString("DURATION");
                                String logInTime = egDb.rs.getString("MSMT_TIME");

                                // The duplicate signature uses the cut INFO value as the
                                // application and the raw USERNAME.
                                String tempprev = comp + PLUS + port + PLUS + appName + PLUS + logInTime + PLUS + appUserName + PLUS + durAtion;
                                if (tempprev != null && prevTime != null)
                                    if (prevTime.equalsIgnoreCase(tempprev))
                                        continue;
                                prevTime = tempprev;
                                String userName2 = egDb.rs.getString("username");
                                String loginTime = egDb.rs.getString("LOGIN_TIME");
                                String logoutTime = egDb.rs.getString("Logout_time");
                                String clientIp = "";
                                String clientName = "";
                                String version = "";
                                if (queryColVector.contains("CLIENT_IP_ADDRESS")) {
                                    clientIp = egDb.rs.getString("CLIENT_IP_ADDRESS");
                                }
                                if (queryColVector.contains("CLIENT_NAME")) {
                                    clientName = egDb.rs.getString("CLIENT_NAME");
                                }
                                if (queryColVector.contains("CLIENT_VERSION")) {
                                    version = egDb.rs.getString("CLIENT_VERSION");
                                }
                                // Same eight-field layout as the first path, which
                                // calculateValueForDatReport reads by index.
                                List currentList = new ArrayList();
                                currentList.add(comp);
                                currentList.add(userName2);
                                currentList.add(loginTime);
                                currentList.add(logoutTime);
                                currentList.add(durAtion);
                                currentList.add(clientIp);
                                currentList.add(clientName);
                                currentList.add(version);
                                sessionDetailsLst.put(durAtion, currentList);

                                appsResValLst = new ArrayList();
                                for (int a = 0; a < resourceColumnNames.size(); a++) {
                                    String resource_Col_Name = (String) resourceColumnNames.get(a);
                                    String resourceValue = egDb.rs.getString(resource_Col_Name);
                                    appsResValLst.add(resourceValue);

                                }

                                keyVal = "";
                                String user = "";
                                if (keyList != null && keyList.size() > 0) {
                                    for (int a = 0; a < keyList.size(); a++) {
                                        String keyName = (String) keyList.get(a);
                                        String value = "";
                                        // USERNAME, APPCUSER and INFO are left out of the joined
                                        // key. The other key columns are joined with "~&~*".
                                        if (keyName != null && (keyName.equalsIgnoreCase("USERNAME") || keyName.equalsIgnoreCase("APPCUSER"))) {
                                            value = egDb.rs.getString(keyName);
                                            if (value.indexOf(PLUS) > -1) {
                                                value = value.substring(value.indexOf(PLUS) + 1);
                                            }
                                        } else if (keyName != null && !keyName.equalsIgnoreCase("INFO")) {
                                            value = egDb.rs.getString(keyName);
                                            if (keyVal != null && keyVal.length() > 0) {
                                                keyVal = keyVal + sepKey + value;
                                            } else {
                                                keyVal = value;
                                            }
                                        }
                                    }
                                }

                                comp = egDb.rs.getString("TRGT_HOST");
                                logInTime = egDb.rs.getString("MSMT_TIME");
                                // USERNAME is cut after its first "+" and becomes the user part of
                                // the group key.
                                appUserName = egDb.rs.getString("USERNAME");
                                if (appUserName.indexOf(PLUS) > -1) {
                                    appUserName = appUserName.substring(appUserName.indexOf(PLUS) + 1);
                                }
                                String currentVmName = "";
                                if (this.isVmComp != null && this.isVmComp.equalsIgnoreCase("true")) {
                                    currentVmName = egDb.rs.getString("VM_NAME");
                                }
                                // Opens the first group with application = INFO part, user =
                                // USERNAME part, and this row's host and VM.
                                if (userCompKey.equals("")) {
                                    int q = 0;

                                    if (durationLst.size() < 2) {

                                        if (durAtion != null && durAtion.equals("-1") && durationLst.contains("-1")) {
                                            q = 1;
                                        } else {
                                            durationLst.add(durAtion);
                                        }
                                    }
                                    prevDetailsLst = new ArrayList(currentList);
                                    userCompKey = userName;
                                    prevKey = keyVal;
                                    tempDate = appUserName;
                                    pKey = comp;
                                    vmName = currentVmName;
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    java.util.Date d1 = sdf.parse(logInTime);
                                    timeLst.add(d1.getTime() + "");
                                    for (int a = 0; a < appsResValLst.size(); a++) {
                                        String resValue = (String) appsResValLst.get(a);
                                        ArrayList resLst = (ArrayList) keyValMap.get(a + "");
                                        if (resLst == null)
                                            resLst = new ArrayList();
                                        resLst.add(resValue);
                                        keyValMap.put(a + "", resLst);
                                    }

                                } else if (userName.equals(userCompKey) && keyVal.equals(prevKey) && appUserName.equals(tempDate)
                                        && comp.equals(pKey)) {
                                    prevDetailsLst = new ArrayList(currentList);

                                    int q = 0;

                                    if (durationLst.size() < 2) {

                                        if (durAtion != null && durAtion.equals("-1") && durationLst.contains("-1")) {
                                            q = 1;
                                        } else {
                                            durationLst.add(durAtion);
                                        }
                                    }

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    java.util.Date d1 = sdf.parse(logInTime);
                                    timeLst.add(d1.getTime() + "");
                                    for (int a = 0; a < appsResValLst.size(); a++) {
                                        String resValue = (String) appsResValLst.get(a);
                                        ArrayList resLst = (ArrayList) keyValMap.get(a + "");
                                        if (resLst == null)
                                            resLst = new ArrayList();
                                        resLst.add(resValue);
                                        keyValMap.put(a + "", resLst);
                                    }
                                } else {

                                    // aggregate the resource values collected for the previous group
                                    for (int a = 0; a < appsResValLst.size(); a++) {
                                        ArrayList resLst = (ArrayList) keyValMap.get(a + "");
                                        String aggValue = "-";
                                        String colName = (String) resourceColumnNames.get(a);
                                        ArrayList aggrList = (ArrayList) resourceAggMap.get(colName);
                                        for (int y = 0; y < aggrList.size(); y++) {
                                            String aggrName = (String) aggrList.get(y);

                                            if (aggrName != null && aggrName.equalsIgnoreCase("avg")) {
                                                if (resLst != null) {
                                                    aggValue = erUtils.calculateAvg(resLst);
                                                }
                                                aggValue = (aggValue == null || (aggValue != null && aggValue.equals("-"))) ? "-" : erUtils
                                                        .round(Double.parseDouble(aggValue), 2);

                                                valLst.add(aggValue);

                                            } else if (aggrName != null && aggrName.equalsIgnoreCase("max")) {
                                                if (resLst != null) {
                                                    aggValue = erUtils.getMaximum(resLst);
                                                }
                                                aggValue = (aggValue == null || (aggValue != null && aggValue.equals("-"))) ? "-" : erUtils
                                                        .round(Double.parseDouble(aggValue), 2);

                                                valLst.add(aggValue);

                                            } else if (aggrName != null && aggrName.equalsIgnoreCase("min")) {
                                                if (resLst != null) {
                                                    aggValue = erUtils.getMinimum(resLst);
                                                }
                                                aggValue = (aggValue == null || (aggValue != null && aggValue.equals("-"))) ? "-" : erUtils
                                                        .round(Double.parseDouble(aggValue), 2);
                                                valLst.add(aggValue);

                                            }

                                        }
                                    }

                                    // Prefers the first duration greater than zero, falling back
                                    // to the last one, to choose the stored session details.
                                    String durationKey = "";
                                    for (int counter = 0; counter < durationLst.size(); counter++) {
                                        durationKey = (String) durationLst.get(counter);
                                        if (Double.parseDouble(durationKey) > 0) {
                                            break;
                                        }
                                    }

                                    // Same key shape, so the splitting in
                                    // calculateValueForDatReport works the same for both paths.
                                    String tempallKey = "";
                                    if (this.isVmComp != null && this.isVmComp.equalsIgnoreCase("true")) {
                                        tempallKey = userCompKey + PLUS + prevKey + PLUS + tempDate + PLUS + pKey + "#" + vmName;
                                    } else
                                        tempallKey = userCompKey + PLUS + prevKey + PLUS + tempDate + PLUS + pKey;

                                    resultDataMap.put(tempallKey, timeLst);
                                    resultSessionDetailsMap.put(tempallKey, valLst);
                                    List currentList1 = (ArrayList) sessionDetailsLst.get(durationKey);
                                    resultSessionDetailsMap.put(tempallKey + "_session", currentList1);
                                    durationLst = new ArrayList();
                                    sessionDetailsLst = new HashMap();
                                    durationLst.add(durAtion);
                                    sessionDetailsLst.put(durAtion, currentList);
                                    prevDetailsLst = new ArrayList(currentList);

                                    userCompKey = userName;
                                    prevKey = keyVal;
                                    tempDate = appUserName;
                                    pKey = comp;
                                    vmName = currentVmName;

                                    timeLst = new ArrayList();

                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                    java.util.Date d1 = sdf.parse(logInTime);
                                    timeLst.add(d1.getTime() + "");

                                    keyValMap = new HashMap();
                                    for (int a = 0; a < appsResValLst.size(); a++) {
                                        String resValue = (String) appsResValLst.get(a);
                                        ArrayList resLst = new ArrayList();
                                        resLst.add(resValue);
                                        keyValMap.put(a + "", resLst);
                                    }

                                    valLst = new ArrayList();

                                }
                            }
                        }
                        // Flushes the last group. An empty result gives an empty "+++" entry,
                        // which is skipped later.
                        currentKey = "";

                        if (isVmComp != null && isVmComp.equalsIgnoreCase("true")) {
                            currentKey = userCompKey + PLUS + prevKey + PLUS + tempDate + PLUS + pKey + "#" + vmName;
                        } else
                            currentKey = userCompKey + PLUS + prevKey + PLUS + tempDate + PLUS + pKey;
                        resultDataMap.put(currentKey, timeLst);

                        // Aggregates the last group's resource values by each column's configured
                        // aggregates.
                        for (int a = 0; a < appsResValLst.size(); a++) {
                            ArrayList resLst = (ArrayList) keyValMap.get(a + "");
                            String aggValue = "-";
                            String colName = (String) resourceColumnNames.get(a);
                            ArrayList aggrList = (ArrayList) resourceAggMap.get(colName);
                            for (int y = 0; y < aggrList.size(); y++) {
                                String aggrName = (String) aggrList.get(y);

                                if (aggrName != null && aggrName.equalsIgnoreCase("avg")) {
                                    if (resLst != null) {
                                        aggValue = erUtils.calculateAvg(resLst);
                                    }
                                    aggValue = (aggValue == null || (aggValue != null && aggValue.equals("-"))) ? "-" : erUtils.round(
                                            Double.parseDouble(aggValue), 2);
                                    valLst.add(aggValue);
                                } else if (aggrName != null && aggrName.equalsIgnoreCase("max")) {
                                    if (resLst != null) {
                                        aggValue = erUtils.getMaximum(resLst);
                                    }
                                    aggValue = (aggValue == null || (aggValue != null && aggValue.equals("-"))) ? "-" : erUtils.round(
                                            Double.parseDouble(aggValue), 2);
                                    valLst.add(aggValue);
                                } else if (aggrName != null && aggrName.equalsIgnoreCase("min")) {
                                    if (resLst != null) {
                                        aggValue = erUtils.getMinimum(resLst);
                                    }
                                    aggValue = (aggValue == null || (aggValue != null && aggValue.equals("-"))) ? "-" : erUtils.round(
                                            Double.parseDouble(aggValue), 2);
                                    valLst.add(aggValue);
                                }
                            }
                        }

                        String durationKey = "";
                        for (int counter = 0; counter < durationLst.size(); counter++) {
                            durationKey = (String) durationLst.get(counter);
                            if (Double.parseDouble(durationKey) > 0) {
                                break;
                            }

                        }

                        resultSessionDetailsMap.put(currentKey, valLst);
                        List aList = (ArrayList) sessionDetailsLst.get(durationKey);

                        resultSessionDetailsMap.put(currentKey + "_session", aList);

                        timeLst = null;
                        valLst = null;
                        keyValMap = null;

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        closeRsAndPs();
                        releaseAdapter();

                    }
                }
                // Row building runs even when the query could not be built.
                calculateValueForDatReport(resultDataMap, resultSessionDetailsMap);
                resultDataMap = null;
                resultSessionDetailsMap = null;
                resourceAggMap = null;
                resourceColumnNames = null;
            } catch (Exception e) {
                e.printStackTrace();
                closeRsAndPs();
                releaseAdapter();

            }
        } catch (Exception e) {
            e.printStackTrace();
            closeRsAndPs();
            releaseAdapter();

        }
    }

    /**
     * Closes the result set and then the statement, each in its own try, so a failure to close one
     * still lets the other be closed.
     */
    private void closeRsAndPs() {
        try {
            if (egDb.rs != null) {
                try {
                    egDb.rs.close();
                } catch (Exception ex) {

                }
            }
            if (egDb.ps != null) {
                try {
                    egDb.ps.close();
                } catch (Exception ex) {

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * This method builds the report rows from the collected sample times,
     * resource values and session details.
     */
    private void calculateValueForDatReport(Map resultMap, Map resourceDataMap) {

        // Inside this method resultMap is the parameter of sample-time lists, not the field of the
        // same name. resourceDataMap holds both the aggregated values and the "_session" detail
        // lists.
        if (this.logDbQuery) {
            ErEsxVMutils.logToTempFile(new Date() + " [APPLICATION_BILLING] DATA MAP SIZE : " + resultMap.size());
        }
        // Logon-duration records are fetched first. The list is empty when needLogonDetails is
        // off.
        ArrayList loginDurationLst = this.getLogonDurationInfo();
        if (this.logDbQuery) {
            ErEsxVMutils.logToTempFile(new Date() + " [APPLICATION_BILLING] loginDurationLst SIZE : " + loginDurationLst.size());
        }
        // Nesting used for the output. The outer key is the user or the application, depending on
        // er_detailsBasedOn. The inner key is the host, application or user, depending on
        // er_groupBy. Each inner entry holds a list of rows.
        Map resourceDataDetailsMap = new HashMap();
        Map resourceSessDetailsMap = new HashMap();
        Iterator it = resultMap.keySet().iterator();
        String tempProcKey = "";

        String testName = this.reportInfo.getValue("APPLICATION_BILLING", this.er_componentType + "_Data");
        List finalLst = new ArrayList();
        ErNumreicComparator enc = new ErNumreicComparator();
        try {
            while (it.hasNext()) {

                String keyValue = (String) it.next();
                List lst = (ArrayList) resultMap.get(keyValue);
                ArrayList valuesDetaislLst = (ArrayList) resourceDataMap.get(keyValue);
                List sessionLst = (ArrayList) resourceDataMap.get(keyValue + "_session");
                // Groups without sample times or without session details are skipped. This also
                // drops the empty "+++" entry.
                if (lst.size() > 0 && sessionLst != null) {
                    // The times are sorted with ErNumreicComparator, and the first and last
                    // elements are then taken as the group's first and last samples.
                    Collections.sort(lst, enc);
                    long ms = Long.parseLong((String) lst.get(0));
                    java.util.Date firstTime = new java.util.Date(ms);
                    long firstTimeInMillies = firstTime.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String firstDate = sdf.format(firstTime);

                    ms = Long.parseLong((String) lst.get(lst.size() - 1));

                    java.util.Date secondTime = new java.util.Date(ms);
                    String secondDate = sdf.format(secondTime);

                    // Both window edges are reordered to month-first and parsed with the
                    // Date(String) constructor, which reads that form.
                    java.util.Date lastTime = new java.util.Date(DateUtil
                            .changeDateFormat(this.s_end_time, DD_MM_YYYY_HH_MM_SS, "MM/dd/yyyy HH:mm:ss"));

                    java.util.Date sTime = new java.util.Date(DateUtil.changeDateFormat(this.s_start_time, DD_MM_YYYY_HH_MM_SS,
                            "MM/dd/yyyy HH:mm:ss"));
                    long secondTimeInMillies = secondTime.getTime();
                    long lastTimeInMillies = lastTime.getTime();
                    long startTimeInMillies = sTime.getTime();
                    // diff is how far the last sample lies before the window end, and diff1 is how
                    // far the first sample lies after the window start.
                    long diff = lastTimeInMillies - secondTimeInMillies;
                    long diff1 = firstTimeInMillies - startTimeInMillies;
                    String comp1 = (this.er_component != null) ? this.er_component[0] : COLON;
                    comp1 = comp1.substring(0, comp1.lastIndexOf(":"));
                    String comp = this.er_componentType + COLON + comp1;
                    String tempSecondDate = secondDate;
                    String tempFirst = firstDate;
                    java.util.Date tempd = null;
                    try {
                        this.testFreq = this.measureLookBack * 60 * 2 * 1000;
                        // Samples closer than testFreq to an edge make that end unknown. With the
                        // default 10 minutes, a last sample 4 minutes before the window end gives
                        // an exit of "-". A first sample that close gives a launch of "-", and the
                        // group is dropped when ShowEmptyLaunchTimeRecord is No or False.
                        if (diff < this.testFreq) {
                            tempSecondDate = "-";
                        }
                        if (diff1 < this.testFreq) {
                            tempFirst = "-";
                            if (this.showEmptyLaunchTimeRecord != null
                                    && (this.showEmptyLaunchTimeRecord.equalsIgnoreCase("No") || this.showEmptyLaunchTimeRecord
                                            .equalsIgnoreCase("False"))) {
                                continue;
                            }
                        }

                        // For this test table, a group with a single sample time, where first
                        // equals last, gets an unknown exit.
                        if (testName != null && testName.equalsIgnoreCase("CtxXcXALoginTest_DDD")) {

                            if (firstTimeInMillies == secondTimeInMillies) {
                                tempSecondDate = "-";
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The host is the text after the last "+", with "#vm" split off when VMs are
                    // shown.
                    String sessionKeySimple = "";
                    String serVMName = "";
                    if (this.isVmComp != null && this.isVmComp.equalsIgnoreCase("true")) {
                        sessionKeySimple = keyValue.substring(keyValue.lastIndexOf(PLUS) + 1, keyValue.indexOf("#"));
                        serVMName = keyValue.substring(keyValue.lastIndexOf("#") + 1);
                    } else
                        sessionKeySimple = keyValue.substring(keyValue.lastIndexOf(PLUS) + 1);

                    // For "A+K+U+H", keys becomes "A+K+U", userName "U", temp1 "A+K" and tempKey
                    // "A".
                    String keys = keyValue.substring(0, keyValue.lastIndexOf(PLUS));

                    String userName = keys.substring(keys.lastIndexOf(PLUS) + 1);
                    String temp1 = keys.substring(0, keys.lastIndexOf(PLUS));
                    // leading part of the key is the application name
                    String tempKey = temp1.substring(0, temp1.lastIndexOf(PLUS));
                    Map resourceMap;
                    // Reuses the existing inner map for this user or application, so rows from
                    // several groups collect under one outer key.
                    if (this.er_detailsBasedOn != null && this.er_detailsBasedOn.equalsIgnoreCase("user")) {
                        if (resourceDataDetailsMap.containsKey(userName)) {
                            resourceMap = (HashMap) resourceDataDetailsMap.get(userName);
                        } else {
                            resourceMap = new HashMap();
                        }
                    } else {
                        if (resourceDataDetailsMap.containsKey(tempKey)) {
                            resourceMap = (HashMap) resourceDataDetailsMap.get(tempKey);
                        } else {
                            resourceMap = new HashMap();
                        }
                    }

                    List tmpLst1;
                    // Picks the row list by host, by application, or, in all other cases, by user.
                    if (this.er_groupBy != null && this.er_groupBy.equalsIgnoreCase("component")) {
                        if (resourceMap.containsKey(sessionKeySimple)) {
                            tmpLst1 = (ArrayList) resourceMap.get(sessionKeySimple);
                        } else {
                            tmpLst1 = new ArrayList();
                        }
                    }

                    else if (this.er_groupBy != null && this.er_groupBy.equalsIgnoreCase("application")) {
                        if (resourceMap.containsKey(tempKey)) {
                            tmpLst1 = (ArrayList) resourceMap.get(tempKey);
                        } else {
                            tmpLst1 = new ArrayList();
                        }
                    }

                    else if (resourceMap.containsKey(userName)) {
                        tmpLst1 = (ArrayList) resourceMap.get(userName);
                    } else {
                        tmpLst1 = new ArrayList();
                    }

                    // Row columns, in order: user, application, host, optional VM name, launch
                    // time, exit time, duration in minutes, session start, session end, the client
                    // columns present, an optional logon duration, and then the resource
                    // aggregates.
                    List detailsLst = new ArrayList();

                    detailsLst.add(userName);

                    detailsLst.add(tempKey);

                    detailsLst.add(sessionKeySimple);
                    if (this.isVmComp != null && this.isVmComp.equalsIgnoreCase("true"))
                        detailsLst.add(serVMName);

                    detailsLst.add(DateUtil.changeDateFormat(tempFirst, "yyyy-MM-dd HH:mm:ss", this.currentDateFormat + " HH:mm:ss"));
                    // When the exit is unknown, the shown first and last times are widened by
                    // ApplicationLookBack minutes. For 3 minutes that is 180000 ms before the
                    // first sample and after the last. tempd keeps the widened last time.
                    if (tempSecondDate.equals("-")) {
                        int measureLookBackCnt = Integer.parseInt(this.applicationStr) * 60 * 1000;
                        ms = Long.parseLong((String) lst.get(0));
                        firstDate = sdf.format(new java.util.Date(ms - measureLookBackCnt));
                        ms = Long.parseLong((String) lst.get(lst.size() - 1));
                        tempd = new java.util.Date(ms + measureLookBackCnt);
                        secondDate = sdf.format(tempd);
                    }

                    // Login times with AM or PM, in "MM/dd/yyyy hh:mm a" form, are rewritten in
                    // 24-hour "MM/dd/yyyy HH:mm:ss" form so Date(String) can parse them.
                    String sessionFirstTime = (String) sessionLst.get(2);
                    if (sessionFirstTime.indexOf("PM") > -1 || sessionFirstTime.indexOf("AM") > -1) {
                        java.util.Date firstSessionTime1 = (new SimpleDateFormat("MM/dd/yyyy hh:mm a")).parse(sessionFirstTime);
                        sessionFirstTime = (new SimpleDateFormat("MM/dd/yyyy HH:mm:ss")).format(firstSessionTime1);
                    }
                    ms = Long.parseLong((String) lst.get(0));
                    java.util.Date firstSessionTime = new java.util.Date(sessionFirstTime);
                    firstTimeInMillies = firstSessionTime.getTime();
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    boolean hasDuration = true;
                    boolean isTimeChange = false;
                    boolean isNormalEnd = false;

                    // A known exit is shown as the last sample time.
                    if (!tempSecondDate.equals("-")) {
                        detailsLst.add(DateUtil.changeDateFormat(tempSecondDate, "yyyy-MM-dd HH:mm:ss", this.currentDateFormat + " HH:mm:ss"));

                    } else if (tempd != null) {
                        ms = Long.parseLong((String) lst.get(0));
                        String duration = (String) sessionLst.get(4);
                        long lastTimeTemp = tempd.getTime();
                        long sessionEndTime = firstTimeInMillies;
                        if (duration.equals("-1")) {
                            hasDuration = false;
                            detailsLst.add("-");

                        } else {
                            float f = Float.parseFloat(duration) * 60 * 1000;

                            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            sessionEndTime = sessionEndTime + Long.parseLong(erUtils.round(Float.parseFloat(f + ""), 0));
                            tempd.setTime(sessionEndTime);
                            if (lastTimeTemp > sessionEndTime) {
                                isTimeChange = true;
                                detailsLst.add(DateUtil.changeDateFormat(sdf.format(tempd), "yyyy-MM-dd HH:mm:ss", this.currentDateFormat
                                        + " HH:mm:ss"));
                                try {
                                    if (tempFirst != null && !tempFirst.equals("-")) {
                                        java.util.Date tempFirstDate = sdf1.parse(tempFirst);
                                        if (tempd != null && tempFirstDate != null) {
                                            // Whole minutes between exit and launch. Integer
                                            // division turns a gap of -30 seconds into 0, so only
                                            // an exit at least one full minute before the launch
                                            // falls back to the widened last time.
                                            long temp = (tempd.getTime() - tempFirstDate.getTime()) / (60 * 1000);

                                            // session ended before the first process sample
                                            if ((temp <= -1)) {
                                                if (detailsLst != null && detailsLst.size() > 0) {
                                                    detailsLst.set(detailsLst.size() - 1, DateUtil.changeDateFormat(secondDate,
                                                            "yyyy-MM-dd HH:mm:ss", this.currentDateFormat + " HH:mm:ss"));
                                                    isNormalEnd = true;
                                                    isTimeChange = false;
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } else {
                                isNormalEnd = true;
                                detailsLst.add(DateUtil.changeDateFormat(secondDate, "yyyy-MM-dd HH:mm:ss", this.currentDateFormat
                                        + " HH:mm:ss"));
                            }

                        }

                    }

                    // detailsInMins uses -5 to mean unknown. It stays -5 when the launch is
                    // unknown, when the duration is "-1", or when no end time was chosen.
                    java.util.Date lastProcessTime = null;
                    long detailsInMins = -5;

                    try {
                        if (tempFirst != null && !tempFirst.equals("-")) {
                            java.util.Date tempFirstDate1 = sdf.parse(tempFirst);
                            if (!tempSecondDate.equals("-")) {
                                lastProcessTime = sdf.parse(secondDate);
                            } else {
                                if (hasDuration) {
                                    if (isNormalEnd) {
                                        lastProcessTime = sdf.parse(secondDate);
                                    } else if (isTimeChange) {
                                        lastProcessTime = tempd;
                                    }
                                }
                            }
                            if (lastProcessTime != null && tempFirstDate1 != null) {
                                // Minutes from launch to the chosen end, rounded down, so samples
                                // 45.5 minutes apart give 45. A negative gap also becomes unknown
                                // and clears the exit column just added.
                                detailsInMins = ((lastProcessTime.getTime() - tempFirstDate1.getTime()) / ((60 * 1000)));
                                if (detailsInMins <= -1) {
                                    detailsInMins = -5;
                                    if (detailsLst != null && detailsLst.size() > 0) {
                                        detailsLst.set(detailsLst.size() - 1, "-");
                                    }
                                }

                            } else {
                                detailsInMins = -5;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (detailsInMins == -5) {
                        detailsLst.add("-");

                    } else {
                        detailsLst.add(detailsInMins + "");
                    }

                    // The session start column shows the first sample time, widened when the exit
                    // is unknown, if the login lies after that sample. Otherwise it shows the
                    // login time.
                    if (firstTimeInMillies > ms) {
                        detailsLst.add(DateUtil.changeDateFormat(firstDate, "yyyy-MM-dd HH:mm:ss", this.currentDateFormat + " HH:mm:ss"));
                    } else {
                        detailsLst.add(DateUtil.changeDateFormat(sessionFirstTime, "MM/dd/yyyy HH:mm", this.currentDateFormat + " HH:mm:ss"));
                    }

                    // The session end column shows login plus duration if that is after the last
                    // sample, and the last sample time otherwise. A duration of "-1" shows "-".
                    String duration = (String) sessionLst.get(4);
                    float f;
                    if (duration.equals("-1"))
                        detailsLst.add("-");
                    else {
                        f = Float.parseFloat(duration) * 60 * 1000;

                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        firstTimeInMillies = firstTimeInMillies + Long.parseLong(erUtils.round(Float.parseFloat(f + ""), 0));
                        firstSessionTime.setTime(firstTimeInMillies);
                        if (Long.parseLong((String) lst.get(lst.size() - 1)) < firstTimeInMillies) {
                            detailsLst.add(DateUtil.changeDateFormat(sdf1.format(firstSessionTime), "yyyy-MM-dd HH:mm:ss", this.currentDateFormat
                                    + " HH:mm:ss"));
                        } else {
                            detailsLst.add(DateUtil.changeDateFormat(secondDate, "yyyy-MM-dd HH:mm:ss", this.currentDateFormat
                                    + " HH:mm:ss"));
                        }
                    }

                    // Each client column present in the test table is added from session index 5,
                    // 6 or 7, with "-5" shown as "-". Adding any of them sets the
                    // additional-columns flag to "0".
                    if (this.queryColVector.contains("CLIENT_IP_ADDRESS")) {
                        String ipAddress = (String) sessionLst.get(5);
                        if ("-5".equals(ipAddress)) {
                            ipAddress = "-";
                        }
                        detailsLst.add(ipAddress);
                        this.isAdditionalCloumnsFound = "0";
                    }
                    if (this.queryColVector.contains("CLIENT_NAME")) {
                        String clientName = (String) sessionLst.get(6);
                        if ("-5".equals(clientName)) {
                            clientName = "-";
                        }
                        detailsLst.add(clientName);
                        this.isAdditionalCloumnsFound = "0";
                    }
                    if (this.queryColVector.contains("CLIENT_VERSION")) {
                        String clientVersion = (String) sessionLst.get(7);
                        if ("-5".equals(clientVersion)) {
                            clientVersion = "-";
                        }
                        detailsLst.add(clientVersion);
                        this.isAdditionalCloumnsFound = "0";
                    }
                    // List.indexOf uses ErDurationBean.equals to find a record with this host,
                    // login time and user. The host is null on both sides when the flag is "true".
                    // When no records were fetched but logon details are on, a "-" still fills the
                    // column so rows keep the same width.
                    if (loginDurationLst != null && loginDurationLst.size() > 0) {
                        ErDurationBean durationRecord = new ErDurationBean();
                        if (isCtxUsrTest != null && isCtxUsrTest.equalsIgnoreCase("true")) {
                            durationRecord.setTrgtHost(null);
                        } else
                            durationRecord.setTrgtHost((String) sessionLst.get(0));
                        durationRecord.setMsmt_time(sessionFirstTime);
                        durationRecord.setInfo((String) sessionLst.get(1));

                        int indx = loginDurationLst.indexOf(durationRecord);
                        if (indx > -1) {
                            ErDurationBean temp = (ErDurationBean) loginDurationLst.get(indx);
                            detailsLst.add(temp.getDuration() + "");
                        } else
                            detailsLst.add("-");
                    } else if (this.needLogonDetails)
                        detailsLst.add("-");

                    // The aggregated resource values follow the detail columns in the same row.
                    List finalLst1 = new ArrayList(detailsLst);
                    finalLst1.addAll(valuesDetaislLst);
                    tmpLst1.add(finalLst1);

                    // The row list is stored back under the same inner and outer keys it was taken
                    // from.
                    if (this.er_groupBy != null && this.er_groupBy.equalsIgnoreCase("component")) {
                        resourceMap.put(sessionKeySimple, tmpLst1);
                    } else if (this.er_groupBy != null && this.er_groupBy.equalsIgnoreCase("application")) {
                        resourceMap.put(tempKey, tmpLst1);
                    } else
                        resourceMap.put(userName, tmpLst1);

                    if (this.er_detailsBasedOn != null && this.er_detailsBasedOn.equalsIgnoreCase("user"))
                        resourceDataDetailsMap.put(userName, resourceMap);
                    else
                        resourceDataDetailsMap.put(tempKey, resourceMap);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Set set = resourceDataDetailsMap.keySet();
        List keysList = new ArrayList(set);
        // Outer and inner keys are sorted ignoring case, so rows come out grouped in alphabetical
        // order.
        Collections.sort(keysList, String.CASE_INSENSITIVE_ORDER);
        int len = keysList.size();
        int x = 0;
        for (; x < len; x++) {
            String userNameLst = (String) keysList.get(x);
            Map resourceMap = (HashMap) resourceDataDetailsMap.get(userNameLst);
            Set set1 = resourceMap.keySet();
            List keysList1 = new ArrayList(set1);
            Collections.sort(keysList1, String.CASE_INSENSITIVE_ORDER);
            int len1 = keysList1.size();
            for (int j = 0; j < len1; j++) {
                String temKey = (String) keysList1.get(j);
                List aList = (ArrayList) resourceMap.get(temKey);

                ErNumreicComparator enc1 = new ErNumreicComparator();

                // Each row list is sorted on column index 3 and then reversed, so the largest
                // value comes first. Column 3 is the launch time, or the VM name when VM rows add
                // a column.
                enc1.setSortIndex(3);
                Collections.sort(aList, enc1);
                Collections.reverse(aList);

                int q = 0;
                int qlen = aList.size();
                for (; q < qlen; q++) {

                    ArrayList serverDataLst = (ArrayList) aList.get(q);

                    // Rows are copied before columns 0 and 1 are overwritten with the outer and
                    // inner keys, so the stored lists stay unchanged.
                    List tempLst = new ArrayList(serverDataLst);
                    if (tempLst != null && tempLst.size() >= 2) {
                        tempLst.set(0, userNameLst);
                        tempLst.set(1, temKey);
                    }

                    this.resultList.add(tempLst);
                }

            }
        }

        set = null;
        keysList = null;
    }

    /**
     * This method is used to sort map as 1st time should be latest.
     * 
     * @param map
     * @return
     */
    private TreeMap doSort(Map map) {
        // Orders integer-string keys in descending order, so "10" comes before "2". A key that is
        // not an integer makes parseInt throw while putAll runs. Keys such as "07" and "7" compare
        // equal, so the TreeMap keeps only one of them.
        Comparator secondDateCompare = new Comparator() {
            public int compare(Object a, Object b) {
                int val1 = Integer.parseInt((String) a);
                int val2 = Integer.parseInt((String) b);

                if (val1 < val2) {
                    return 1;
                } else if (val1 > val2) {
                    return -1;
                }

                return 0;

            }
        };
        TreeMap result = new TreeMap(secondDateCompare);
        result.putAll(map);
        return result;

    }

    /**
     * Runs the given query and returns the first row's values, rounded, for
     * the given resource columns.
     */
    public List getResources(String query, String compName, List resourceColumns) {

        // Only the first row is read. Columns are taken by position 1 to n, where n is the size of
        // resourceColumns, and their names are not used. With no row, an empty list is returned.
        List resourceValues = new ArrayList();

        String value = "-";
        try {
            getAdapter();
            egDb.dbsel(query);
            if (egDb.rs != null) {
                boolean f = egDb.rs.next();

                if (f) {
                    for (int a = 0; a < resourceColumns.size(); a++) {

                        value = egDb.rs.getString(a + 1);

                        // A null value becomes "-". Numeric values are rounded to two places, and
                        // non-numeric text is kept as it is. Any result starting with "-",
                        // negative numbers included, is shown as "-".
                        value = (value == null) ? "-" : value;
                        {
                            try {
                                value = erUtils.round(Double.parseDouble(value), 2);
                            } catch (Exception ex) {

                            }
                            if (value.startsWith("-")) {
                                value = "-";
                            }
                        }

                        resourceValues.add(value);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeRsAndPs();
            releaseAdapter();

        }
        return resourceValues;
    }

    /**
     * Parses the "<componentType>_resouce" setting, written as "A[avg,max]:B[min]". This appends A
     * and B to resourceColumnNames and maps A to [avg, max] and B to [min]. Aggregate names are
     * lower-cased when they match avg, max or min, and kept unchanged otherwise.
     */
    private void getResourceColumns() {
        try {

            String resources = reportInfo.getValue(APPLICATION_BILLING, er_componentType + "_resouce");

            String cName = null;
            if (resources != null && resources.length() > 0) {
                StringTokenizer stk = new StringTokenizer(resources, COLON);
                while (stk.hasMoreTokens()) {
                    String colName = stk.nextToken();
                    String key = "";
                    // An entry without brackets throws StringIndexOutOfBoundsException into the
                    // catch. Columns parsed before it stay registered, and later ones are lost.
                    cName = colName.substring(0, colName.indexOf("["));
                    colName = colName.substring(colName.indexOf("[") + 1, colName.indexOf("]"));

                    StringTokenizer stk1 = new StringTokenizer(colName, COMA);
                    int cnt = stk1.countTokens();
                    ArrayList colValueLst = new ArrayList();

                    while (stk1.hasMoreTokens()) {

                        String aggName = stk1.nextToken();
                        if (aggName != null && aggName.equalsIgnoreCase("avg"))
                            aggName = "avg";
                        else if (aggName != null && aggName.equalsIgnoreCase("max"))
                            aggName = "max";
                        else if (aggName != null && aggName.equalsIgnoreCase("min"))
                            aggName = "min";
                        colValueLst.add(aggName);
                    }

                    // A repeated column name is listed twice in resourceColumnNames, while
                    // resourceAggMap keeps only its last aggregate list.
                    resourceAggMap.put(cName, colValueLst);
                    resourceColumnNames.add(cName);
                    colValueLst = null;
                    stk1 = null;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs durationInfoQuery and turns every row into an ErDurationBean with host, time, user and
     * duration. The rows are then matched against each report row. When logon details are off, it
     * returns an empty list without touching the database.
     */
    private ArrayList getLogonDurationInfo() {

        ArrayList durationRecordList = new ArrayList();
        if (!this.needLogonDetails) {
            return durationRecordList;
        }
        try {
            getAdapter();
            if (this.logDbQuery) {
                ErEsxVMutils.logToTempFile(new Date() + " [getLogonDurationInfo] Query : " + durationInfoQuery);
            }
            long timeBeforeExecutingQuery = System.currentTimeMillis();
            egDb.dbsel(durationInfoQuery);
            if (this.logDbQuery) {
                ErEsxVMutils.logToTempFile(new Date() + " [getLogonDurationInfo] Query Time taken   : "
                        + (System.currentTimeMillis() - timeBeforeExecutingQuery));
            }
            if (egDb.rs != null) {
                while (egDb.rs.next()) {
                    String targetname = egDb.rs.getString("TRGT_HOST");
                    String time = egDb.rs.getString("MSMT_TIME");
                    String userName = egDb.rs.getString("info");
                    String duration = egDb.rs.getString(logOnSelectColumn);

                    // Numeric durations are rounded to two places, and null becomes "-". A
                    // non-numeric value other than "-" throws into the catch, which keeps the
                    // records read so far.
                    if (duration != null && !duration.equals("-")) {
                        double value = Double.parseDouble(duration);
                        duration = erUtils.round(value, 2);
                    }

                    duration = (duration == null) ? "-" : duration;
                    // The user is cut after its first "+", the same way INFO and USERNAME are cut
                    // in the query paths, so both sides compare equal values.
                    if (userName != null && userName.indexOf(PLUS) > -1) {
                        userName = userName.substring(userName.indexOf(PLUS) + 1);
                    }
                    ErDurationBean erDurationBean = new ErDurationBean();
                    // With the flag "true", the host is left null, as in the probe built in
                    // calculateValueForDatReport, so matching ignores it.
                    if (isCtxUsrTest != null && isCtxUsrTest.equalsIgnoreCase("true")) {
                        erDurationBean.setTrgtHost(null);
                    } else
                        erDurationBean.setTrgtHost(targetname);
                    erDurationBean.setMsmt_time(time);
                    erDurationBean.setInfo(userName);
                    erDurationBean.setDuration(duration);
                    durationRecordList.add(erDurationBean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeRsAndPs();
            releaseAdapter();
        }
        return durationRecordList;
    }

    /**
     * Called when the garbage collector finalizes the bean. It only writes a line to standard
     * output.
     */
    public void finalize() {
        System.out.println("---Application Billing Bean Garbage Collected done!----");
    }
}
