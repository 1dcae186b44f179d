/*
 * Turns panel settings and database query results into JSON objects that a dashboard renders as
 * digital figures, bar, column, pie or donut charts, time lines and grids. setRequestData must run
 * first: it copies request values from tempInfoMap into fields, reads the panel's JSON settings
 * from tRequestMap, builds the drill-down URLs and resolves the y-axis unit. Each public
 * getChartData method then passes tempInfoMap and timeDifference to queryMaker and gets back a
 * list that mixes column-name lists with query strings. It runs every query between getDB and
 * releaseDB and keys each row by those column names. Rows are merged per group by getCommonMap or
 * getUniqueUserMap, shaped by helpers such as getBarchartDataSetAndXAxisArry, and returned under
 * isData, anyChartObj, digitalChartArry and otherInfo. Fields such as url, unit, dataList,
 * needDecimal and isTopN are shared between these steps and change with each call.
 */
package zenrero.reporter;
import com.eg.EgDateInfo;
import com.eg.EgInstallInfo;
import com.eg.EgMappingInfo;
import com.eg.EgReportInfo;
import com.eg.EgSpecsInfo;
import com.eg.EgURLEncoder;
import com.eg.IniFile;
import com.zenrero.util.DateUtil;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

/**
 * This class is used to generate a template for display in
 * grid/chart/summary format
 * 
 */
public class ErOverviewTemplate extends ErBasicBean {

	/**
	 * Variables used in template
	 */
	ErOverviewDAO queryMaker;

	/**
	 * Panel settings keyed by panel name and by the panel name plus "_detail", "_drillDown" or
	 * "_summaryDrillDown", together with shared entries such as ChartColor, AarmInfo and
	 * AlarmOrder. setRequestData also writes a ComponentsPerQuery flag into it, and the same map
	 * is passed to every queryMaker call.
	 */
	Map tRequestMap;

	/**
	 * Request values that setRequestData copies into the fields below; every chart method also
	 * passes the whole map to queryMaker.setRequestData before asking for queries.
	 */
	Map tempInfoMap;

	/**
	 * Echoed back in otherInfo so the caller can tell which button and panel a result belongs to.
	 */
	String buttonId;

	/**
	 * Key of the panel's settings in tRequestMap and prefix of its detail and drill-down keys;
	 * several branches also compare it with fixed panel names to trim component names in a
	 * panel-specific way.
	 */
	String panelName;

	/**
	 * Selected components. Code in this class reads the text after the last ':' of an entry as its
	 * component type and the text before it as the name used in drill-down links, and it matches
	 * entries to chart labels by prefix.
	 */
	String er_Component[];

	/**
	 * Date bounds as handed over in tempInfoMap. startDateDb1 and endDateDb1 feed the time-line
	 * generation in the plain time-line helpers, while startDate and endDate are what the
	 * {startdate} and {enddate} drill-down placeholders receive.
	 */
	String startDateDb;

	String endDateDb;

	String startDateDb1;

	String endDateDb1;

	String startDate;

	String endDate;

	String startDateDbWithoutHour;

	String endDateDbWithoutHour;

	String timeFrom;

	String toTime;
	
	/**
	 * Value substituted for the {er_excwe} drill-down placeholder.
	 */
	String weekends;


	/**
	 * Date pattern for dates placed in drill-down links and for the {inidate} placeholder; x-axis
	 * labels would use it only while isSameYear is false.
	 */
	String currentDateFormat;

	String er_logon;

	/**
	 * Value substituted for the {er_launchDuration} placeholder.
	 */
	String er_launch;

	/**
	 * Substituted for the {er_option} placeholder and passed to the donut query of the severity
	 * template.
	 */
	String analysisBy;

	/**
	 * Substituted for the {select_farm} and {select_groupName} placeholders and passed to the
	 * donut query.
	 */
	String er_site;

	/**
	 * Substituted for the {er_timeline} placeholder and URL-encoded when its key is er_timeline.
	 */
	String er_timeline;

	/**
	 * Substituted for the {eruserid}, {uid} and {userID} placeholders.
	 */
	String userID;

	/**
	 * Hour and minute bounds; substituted for the {startHr}, {endHr}, {startmin} and {endmin}
	 * placeholders and passed to ErTimePlotsBean.generateTimelines by the time-line helpers.
	 */
	String startHr;

	String endHr;

	String startmin;

	String endmin;

	/**
	 * Time-of-day settings substituted for the {timefrom}, {minfrom}, {timeto} and {minto}
	 * drill-down placeholders.
	 */
	String hourFromSetting;

	String minFromSetting;

	String hourToSetting;

	String minToSetting;

	/**
	 * When true, {er_comptype} resolves to er_siteDirectCompType and component drill-downs carry
	 * isDirector=true.
	 */
	private boolean isDirector = false;
	
	/**
	 * Read from tempInfoMap, but getXaxisLabelDate_userDateFormat sets it to true before
	 * formatting, so x-axis dates come out in the sameYearDate pattern.
	 */
	boolean isSameYear = false;

    /**
     * Switched on by the constructor; logToTmpFile returns at once while this is false.
     */
    private boolean debugOn = false;

	private static final String MANAGER = "manager";

	/**
	 * Source of report settings: the debug switch below and, in template one, the highlight limits
	 * and colours of the digital percentage.
	 */
	private EgReportInfo reportInfo = new EgReportInfo(MANAGER);

	/**
	 * Debug switch read from the report settings each time an instance is created; "yes" or "true"
	 * in any letter case turns logging on.
	 */
	private String debugonIni = reportInfo.getValue("CitrixXenApp_OverView", "debugOn");

	/**
	 * Output pattern for x-axis dates, so a day key in yyyy-MM-dd form is shown as a three-letter
	 * month and a two-digit day.
	 */
	private String sameYearDate = "MMM dd"; 

	/**
	 * templateType=chart/summary/grid
	 */
	String templateType;

	/**
	 * handle for the InfoHandler class
	 */
	private InfoHandler infoHandler;

	private boolean dispUserDomain = true;

	/**
	 * Cleared by the panel setting dispPortNo=false; labels are then cut at their first ':', so
	 * host:8080 becomes host.
	 */
	private boolean dispPortNo = true;

	/**
	 * When true, component placeholders in drill-down URLs emit needCompInSession=yes and the
	 * literal er_component instead of listing every selected component.
	 */
	private boolean needCompInSession = false;

	/**
	 * Set by getResultSetDataList when a value in the second column has a decimal point; once true
	 * it stays true for this instance, and the grid then appends ".0" to second-column values that
	 * lack one.
	 */
	private boolean needDecimal = false;

	/**
	 * Parses day keys such as those of the Time column so they sort by date rather than as text.
	 */
	private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Parses full timestamps in the plain time-line helpers, after any fraction following '.' has
	 * been cut off.
	 */
	private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Debug log file that logToTmpFile appends to; the path is built once from the install
	 * directory.
	 */
	private static String tempFile = EgInstallInfo.getInstallDir()+"/"+MANAGER+"/logs/citrixoverview.log";

	private static String integerRegex = "-?\\d+";

	/**
	 * List to store the color palette used in chart
	 */
	List chartColorList = new ArrayList();

	/**
	 * List to store the data in the order of XAxis description
	 */

	List dataList = null;

	/**
	 * Unit for test description
	 */

	String unit = "";

	/**
	 * url key to make internal/external drilldown URL depends on whether it is
	 * an internal application's drilldown or not
	 */
	String url = null;

	/**
	 * Drill-down link for digital figures whose name appears in summaryUrlDigitArry; built by
	 * setDrillDownUrl from the panel's summary drill-down entry.
	 */
	String summaryUrl = null;

	/**
	 * Query-string keys whose substituted values get URL-encoded; rebuilt on each setDrillDownUrl
	 * call.
	 */
	List encodeKeyList = null;

	/**
	 * Test Name used in DetailObject
	 */
	String testName = "";

	/**
	 * Text lookup for titles through keys of the form reporter.common.<title>, and for measure
	 * descriptions in getFailureDataMap.
	 */
	EgMappingInfo intlmap;

	/**
	 * Decimal places for rounded values: 2, or 0 when the panel sets roundOffDigit to "zero".
	 */
	int roundOffDigit = 2;

	/**
	 * Names of digital figures that receive summaryUrl, taken from the comma list summaryUrlDigit.
	 */
	List summaryUrlDigitArry = null;

	/**
	 * Component Array for direct component navigation
	 */
	String er_siteDirectComponent[];

	/**
	 * Component type used for {er_comptype} when isDirector is true.
	 */
	String er_siteDirectCompType;

	/**
	 * Event test selector; {er_eventTest} resolves to System when this equals SystemEvtLogTest_DDD
	 * and to Application otherwise, including when it is null.
	 */
	String er_eventTest;

	// for topN query
	boolean isTopN = false;

	/**
	 * Sort direction noted when a topN setting is parsed: "top N" sets desc and "last N" sets asc.
	 */
	String topNOrder = "desc";

	/**
	 * Batch size for component lists when ComponentsPerQuery is on; 250 unless the panel gives a
	 * positive ComponentsPerQuery number.
	 */
	int serversPerQuery = 250;

	/**
	 * True only when the component list is longer than serversPerQuery and the panel has a
	 * ComponentsPerQuery entry; the chart methods then request queries one batch of components at
	 * a time.
	 */
	private boolean ComponentsPerQuery = false;

	EgSpecsInfo specsInfo = new EgSpecsInfo(MANAGER);

	/**
	 * Set when the detail settings contain getUniqueUser, whatever its value; values are then
	 * counted as distinct entries instead of summed.
	 */
	boolean getUniqueUser = false;

	/**
	 * Copied into each chart object; true only for the panel setting isDataLabelEnabled=true.
	 */
	boolean isDataLabelEnabled = false;

	/**
	 * Overflow setting copied into chart objects when the panel has col_overflow.
	 */
	String col_overflow = null;

	/**
	 * Offset passed to queryMaker.setTimeDiff at the start of each chart method, so it must be set
	 * before those calls to take effect.
	 */
	private long timeDifference = 0;

	/**
	 * @param timeDifference
	 *            The timeDifference to set.
	 */
	public void setTimeDifference(long timeDifference) {
		this.timeDifference = timeDifference;
	}

	/**
	 * Turns debug logging on from the value read into debugonIni; any other value, or none, leaves
	 * it off.
	 */
	public ErOverviewTemplate() {
		if(debugonIni != null && debugonIni != "") {
			if(debugonIni.equalsIgnoreCase("yes") || debugonIni.equalsIgnoreCase(
					"true"))
				debugOn = true;
		}
	}


	/**
	 * sets data for this JavaBean
	 * 
	 * @param queryMaker
	 * @param tRequestMap
	 */
	@SuppressWarnings("unchecked")
	public void setRequestData(ErOverviewDAO queryMaker,
			Map tRequestMap, String er_Component[], Map tempInfoMap) {

		// References, not copies, are kept: later calls read these maps, and this method writes
		// the ComponentsPerQuery flag into tRequestMap.
		this.queryMaker = queryMaker;
		this.tRequestMap = tRequestMap;
		this.tempInfoMap = tempInfoMap;

		// Every value below is taken from tempInfoMap by name; a missing key simply leaves the
		// field null.
		buttonId = (String) tempInfoMap.get("buttonId");
		panelName = (String) tempInfoMap.get("panelName");
		this.er_Component = er_Component;

		startDateDb = (String) tempInfoMap.get("startDateDb");
		endDateDb = (String) tempInfoMap.get("endDateDb");
		startDateDb1 = (String) tempInfoMap.get("startDateDb1");
		endDateDb1 = (String) tempInfoMap.get("endDateDb1");
		startDate = (String) tempInfoMap.get("startDate");
		endDate = (String) tempInfoMap.get("endDate");
		startHr = (String) tempInfoMap.get("startHr");
		endHr = (String) tempInfoMap.get("endHr");
		startmin = (String) tempInfoMap.get("startmin");
		endmin = (String) tempInfoMap.get("endmin");
		startDateDbWithoutHour = (String) tempInfoMap
				.get("startDateDbWithoutHour");
		endDateDbWithoutHour = (String) tempInfoMap.get("endDateDbWithoutHour");
		timeFrom = (String) tempInfoMap.get("timeFrom");
		toTime = (String) tempInfoMap.get("toTime");
		hourFromSetting = (String) tempInfoMap.get("hourFromSetting");
		minFromSetting = (String) tempInfoMap.get("minFromSetting");
		hourToSetting = (String) tempInfoMap.get("hourToSetting");
		minToSetting = (String) tempInfoMap.get("minToSetting");
		weekends = (String) tempInfoMap.get("weekends");
		userID = (String) tempInfoMap.get("userID");
		// These two values are unboxed from Boolean, so tempInfoMap must contain isSameYear and
		// isDirector; a missing key raises NullPointerException here.
		isSameYear = (Boolean)tempInfoMap.get("isSameYear");
		currentDateFormat = (String) tempInfoMap.get("currentDateFormat");
		templateType = (String) tempInfoMap.get("templateType");
		er_logon = (String) tempInfoMap.get("er_logon");
		er_launch = (String) tempInfoMap.get("er_launch");
		isDirector = (Boolean) tempInfoMap.get("isDirector");

		er_site = (String) tempInfoMap.get("er_site");
		er_timeline = (String) tempInfoMap.get("er_timeline");
		analysisBy = (String) tempInfoMap.get("analysisBy");
		intlmap = (EgMappingInfo) tempInfoMap.get("intlmap");
		er_siteDirectComponent = (String[]) tempInfoMap
				.get("er_siteDirectComponent");
		er_siteDirectCompType = (String) tempInfoMap.get("er_siteDirectCompType");
		er_eventTest = (String) tempInfoMap.get("er_eventTest");
		// ChartColor must be present as a comma-separated list. It becomes the palette handed out
		// in turn to series, points and slices, each index wrapping back to 0 at the end, unless
		// the panel names another palette below.
		chartColorList = Arrays.asList(((String) tRequestMap
				.get("ChartColor")).split(","));

		// Used in this method only, to look up the unit of a measure.
		infoHandler = new InfoHandler(2);

		// Setting keys derive from the panel name; for a panel p1 they are p1_drillDown,
		// p1_summaryDrillDown and p1_detail.
		String drillDownKey = panelName+"_drillDown";

	
		String summaryDrillDownKey = panelName+"_summaryDrillDown";

		String detailKey = panelName+"_detail";

		String directoryDetailKey =panelName+"_DirectoryDetail";

		// The panel's own settings; tRequestMap must hold an entry under the panel name, since the
		// cast and the lookups below need a JSONObject.
		JSONObject object = (JSONObject) JSONSerializer
		.toJSON(tRequestMap.get(panelName));
		
		// colorPalette holds the name of another tRequestMap entry whose comma list replaces the
		// default palette.
		if(object.get("colorPalette")!= null){
			chartColorList = Arrays.asList(((String) tRequestMap.get(object.get("colorPalette").toString())).split(","));
		}
		
		// Domains are hidden only when the request says false and the panel also has a
		// userNameWihDomain entry.
		if(tempInfoMap.get("dispUserDomain") != null && tempInfoMap.get("dispUserDomain").toString().equalsIgnoreCase("false") && object.get("userNameWihDomain")!= null){
			this.dispUserDomain = false;    
		}
		
		if(object.get("dispPortNo")!= null &&  object.get("dispPortNo").toString().equalsIgnoreCase("false"))
			this.dispPortNo = false;
		
		// A numeric value replaces the default batch size only when above 0; text that is not a
		// number throws NumberFormatException out of this method.
		if(object.get("ComponentsPerQuery") != null){
			String componentsPerQueryValue = (String)object.get("ComponentsPerQuery");
			if(componentsPerQueryValue!= null && componentsPerQueryValue!= "" && Integer.parseInt(componentsPerQueryValue)> 0)
				this.serversPerQuery = Integer.parseInt(componentsPerQueryValue);
		}

		// Batching needs both more components than the batch size and a ComponentsPerQuery entry.
		// For example 300 components with the default 250 turn it on, while 200 do not; the flag
		// is written as "yes" or null into tRequestMap, which the query methods receive.
		if(er_Component != null && er_Component.length > serversPerQuery 
				&& object.get("ComponentsPerQuery") != null){
			this.ComponentsPerQuery = true ;
			tRequestMap.put("ComponentsPerQuery","yes");
		}else
			tRequestMap.put("ComponentsPerQuery",null);
		
		if(object.get("needCompInSession") != null && object.get("needCompInSession").toString().equalsIgnoreCase("true")){
			this.needCompInSession = true;
		}
		
		if(object.get("isDataLabelEnabled") != null && object.get("isDataLabelEnabled").toString().equalsIgnoreCase("true")){
			this.isDataLabelEnabled = true;
		}
		
		if(object.get("col_overflow") != null){
			this.col_overflow = object.get("col_overflow").toString();
		}

		// The chart type decides which keys of the detail settings name the data: pie and donut
		// read pieTest and pieMeasure, every other type reads barTest and barMeasure.
		String chartType = (String)object.get("chartType");



		// The detail settings must exist as well; they are read below without a null check.
		JSONObject detailObject = (JSONObject) JSONSerializer
		.toJSON(tRequestMap.get(detailKey));

		if(object.get("roundOffDigit") != null 
				&& object.get("roundOffDigit").toString().equalsIgnoreCase("zero")){
			roundOffDigit = 0;
		}

		String testMeasure = "";

		if(chartType != null && (chartType.equalsIgnoreCase("pie") || chartType.equalsIgnoreCase("donut"))){
			testName = (String)detailObject.get("pieTest");
			testMeasure = (String)detailObject.get("pieMeasure");
		}else{
			testName = (String)detailObject.get("barTest");
			testMeasure = (String)detailObject.get("barMeasure");
		}



		// Only a drill-down entry with a url key produces the url field; without it url stays null
		// and the charts carry no links.
		if(tRequestMap.get(drillDownKey) != null){
			JSONObject drillObject = (JSONObject) JSONSerializer
			.toJSON(tRequestMap.get(drillDownKey));

			if(drillObject != null && drillObject.get("url") != null){
				setDrillDownUrl(drillObject,"url");
			}

		}

		// The summary drill-down entry yields summaryUrl, and its summaryUrlDigit list says which
		// digital figures get that link.
		if(tRequestMap.get(summaryDrillDownKey) != null){
			JSONObject drillObject = (JSONObject) JSONSerializer
			.toJSON(tRequestMap.get(summaryDrillDownKey));

			if(drillObject != null && drillObject.get("summaryUrl") != null){
				setDrillDownUrl(drillObject,"summaryUrl");
			}

			if(drillObject.get("summaryUrlDigit") != null){
				String url = (String)drillObject.get("summaryUrlDigit");
				summaryUrlDigitArry = new ArrayList(Arrays.asList(url.split(",")));

			}

		}


		// Anything from "$$" on is cut from the measure before the unit lookup, so AvgTime$$x is
		// looked up as AvgTime.
		if(testMeasure != null && testMeasure.indexOf("$$") != -1)
			testMeasure = testMeasure.substring(0,testMeasure.indexOf("$$"));

		// Unit precedence: fixedYAxisLabel; otherwise, for tests ending in _DDD, the text in
		// parentheses found in eg_format.ini; otherwise the table information lookup. yAxisLabel
		// is the fallback when that lookup gives null or nothing.
		if(detailObject.get("fixedYAxisLabel") != null)
			unit = (String)detailObject.get("fixedYAxisLabel");
		else if(testName.endsWith("_DDD"))	{
			unit = getDDMeasureUnit(testName,testMeasure);
		}else
			unit = infoHandler.getEgTablesInfo().getUnitForMeasure(testName,testMeasure);

		if((unit == null || (unit != null && unit == ""))
				&& detailObject.get("yAxisLabel") != null){
			unit = (String)detailObject.get("yAxisLabel");
		}

		// Only the presence of the key matters, so even a value of false turns distinct counting
		// on.
		if(detailObject.get("getUniqueUser") != null)
			getUniqueUser = true;

	}
	/**
	 * Function to set the drilldown URL
	 * @param drillObject
	 * @param urlName
	 */
	private void setDrillDownUrl (JSONObject drillObject, String urlName) {

		// Rebuilds the configured link: the part up to and including '?' is copied, then each
		// query parameter is appended as key=value&, with placeholders in braces replaced by
		// request values. The result goes to url or summaryUrl according to urlName; placeholders
		// in square brackets, such as [er_component] or [startdate], pass through unchanged for
		// the chart methods to fill per point.
		List revList = new ArrayList();
		revList.add("er_comptype");
		// Only values of these keys are URL-encoded; the check is on the parameter key, not on the
		// placeholder name inside the value.
		encodeKeyList = new ArrayList();
		encodeKeyList.add("er_timeline");
		encodeKeyList.add("startdate");
		encodeKeyList.add("enddate");
		encodeKeyList.add("inidate");

		//Get the URl configured by the user in the config file
		// ie: URL=xyz.jpg?componentType={componentType}&timeline={timeline}


		String configuredUrl = (String)drillObject.get(urlName);
		String queryString = "";


		//Create a buffer for final Url
		StringBuffer finalUrl = new StringBuffer();

		// For page.jsp?a={er_timeline}&b=x the base is page.jsp? and the query string
		// a={er_timeline}&b=x. Without a '?', nothing of the configured text is copied to the base
		// and the query string stays empty.
		if(configuredUrl.indexOf("?") != -1){
			finalUrl.append(configuredUrl.substring(0,configuredUrl.indexOf("?")+1));
			queryString =  configuredUrl.substring(configuredUrl.indexOf("?")+1);
		}

		//Parse the query string and get the Map for each value
		Map<String,String []> parameterMap = ErUtils.parseQueryString(queryString);

		// Parameters are appended in the iteration order of the map that ErUtils.parseQueryString
		// returns, so their order in the link follows that map rather than the configured text.
		Set<String> KeySet = parameterMap.keySet();

		for(String key : KeySet){
			Object obj = parameterMap.get(key);
			// A parameter given more than once arrives as an array, and each of its values becomes
			// its own key=value pair.
			if(obj instanceof String[]){
				String[] value = (String[]) obj;
				for(int i=0;i< value.length;i++){
					String val1 = value[i];
					if (val1.indexOf("{") != -1 && val1.indexOf("}") != -1 ) {
						// Only the text between the first '{' and the first '}' survives, so a
						// value x{er_site}y becomes the site value alone.
						val1 = val1.substring( val1.indexOf("{")+1,val1.indexOf("}") );
						// for getting dynamic values
						val1 = getdrillDownUrlDynamicValue(val1);
						try{
							// An encoding failure is printed and the value is then used unencoded.
							if(encodeKeyList.contains(key)){
								val1 = EgURLEncoder.encode(val1,"UTF-8");
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						// Every pair ends with '&', so the finished link always ends with a
						// trailing '&' when it has parameters.
						finalUrl.append(key+"="+val1+"&");
					} else {
						finalUrl.append(key+"="+val1+"&");
					}
				}
			}else{
				String singleValue = (String) obj;
				String singleVal = "";
				if (singleValue.indexOf("{") != -1 && singleValue.indexOf("}") != -1 )
				{
					singleVal = singleValue.substring( singleValue.indexOf("{")+1,singleValue.indexOf("}") );

					// Component placeholders expand into the selected components; when
					// er_Component is null the parameter is left out entirely, key included.
					if(singleVal.equalsIgnoreCase("er_component")  || singleVal.equalsIgnoreCase("er_server")){
						if(er_Component != null){
							// With needCompInSession the link names only the literal er_component,
							// plus isDirector=true for directors, instead of listing each
							// component.
							if (this.needCompInSession) {
								finalUrl.append("needCompInSession=yes&");
								if(isDirector)
									finalUrl.append("isDirector=true&");
								finalUrl.append(key+"=er_component&");
							} else {
								// {er_server} writes the key once and joins the components with
								// commas, ending with '&'; {er_component} repeats key=value& per
								// component. Components a:1 and b:2 under key s give s=a:1,b:2&
								// and s=a:1&s=b:2& respectively.
								if(singleVal.equalsIgnoreCase("er_server")){
									finalUrl.append(key+"=");
								}
								for(int i=0;i< er_Component.length;i++){

									String val = er_Component[i];

									// Two named event panels keep everything before the last ':',
									// so host:80:T becomes host:80; six other named event panels
									// keep only the text before the first ':', so the same entry
									// becomes host. Every other panel uses the entry whole.
									if(panelName.equalsIgnoreCase("citrixEvents_panel1") || 
											panelName.equalsIgnoreCase("citrixEvents_panel2")){

										if(val.indexOf(":") != -1){
											val = val.substring(0,val.lastIndexOf(":"));
										}

									}else if(panelName.equalsIgnoreCase("citrixEvents_panel4") || 
											panelName.equalsIgnoreCase("citrixEvents_panel5") || 
											panelName.equalsIgnoreCase("citrixEvents_panel6") || 
											panelName.equalsIgnoreCase("citrixEvents_panel7") || 
											panelName.equalsIgnoreCase("citrixEvents_panel8") ||
											panelName.equalsIgnoreCase("citrixEvents_panel9")){
										val = val.substring(0,val.indexOf(":"));
									}

									try{
										if(encodeKeyList.contains(key)){
											val = EgURLEncoder.encode(val,"UTF-8");
										}
									}catch(Exception e){
										e.printStackTrace();
									}

									if(singleVal.equalsIgnoreCase("er_component"))
										finalUrl.append(key+"="+val+"&");
									else{
										finalUrl.append(val);
										if(i == er_Component.length - 1 )
											finalUrl.append("&");
										else
											finalUrl.append(",");
									}
								}

							}
						}
					}else{
						// for getting dynamic values
						singleVal = getdrillDownUrlDynamicValue(singleVal);			
						// Any other placeholder is resolved through getdrillDownUrlDynamicValue
						// and encoded when its key is in encodeKeyList.
						try{
							if(encodeKeyList.contains(key)){
								singleVal = EgURLEncoder.encode(singleVal,"UTF-8");
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						finalUrl.append(key+"="+singleVal+"&");
					}


				}else{
					// Values without braces are copied as configured.
					finalUrl.append(key+"="+singleValue+"&");
				}
			}

		}

		// urlName selects the field that receives the result; any name other than url or
		// summaryUrl builds the link and discards it.
		if(urlName.equalsIgnoreCase("url")){
			url = finalUrl.toString();
		}else if(urlName.equalsIgnoreCase("summaryUrl")){
			summaryUrl = finalUrl.toString();
		}

	}


	/**
	 * Maps a placeholder name, compared without regard to letter case, to the request value it
	 * stands for. Names not listed come back unchanged, so {foo} in a link becomes foo, and a
	 * listed field that is null yields null.
	 */
	private String getdrillDownUrlDynamicValue(String tempValue){

		if(tempValue.equalsIgnoreCase("select_farm") || tempValue.equalsIgnoreCase("select_groupName"))
			tempValue = er_site;
		else if(tempValue.equalsIgnoreCase("er_option"))
			tempValue = analysisBy;
		else if(tempValue.equalsIgnoreCase("er_comptype")){
			if(isDirector)
				tempValue = er_siteDirectCompType;
			else if(er_Component !=null){
				tempValue = er_Component[0];
				if(tempValue.indexOf(":") != -1)
					tempValue = tempValue.substring(tempValue.lastIndexOf(":")+1);
			}
		}else if(tempValue.equalsIgnoreCase("er_excwe")){
			tempValue = weekends;
		}else if(tempValue.equalsIgnoreCase("eruserid")){
			tempValue = userID;
		}else if(tempValue.equalsIgnoreCase("er_priority")){
			// Priority always resolves to ALL and seconds to 00, whatever the request holds.
			tempValue = "ALL";
		}else if(tempValue.equalsIgnoreCase("er_timeline")){
			tempValue = er_timeline;
		}else if(tempValue.equalsIgnoreCase("er_eventTest")){
			if(er_eventTest !=null && er_eventTest.equalsIgnoreCase("SystemEvtLogTest_DDD"))
				tempValue = "System";
			else
				tempValue = "Application";
		}else if(tempValue.equalsIgnoreCase("startdate")){
			tempValue = startDate;
		}else if(tempValue.equalsIgnoreCase("enddate")){
			tempValue = endDate;
		}else if(tempValue.equalsIgnoreCase("startHr")){
			tempValue = startHr;
		}else if(tempValue.equalsIgnoreCase("endHr")){
			tempValue = endHr;
		}else if(tempValue.equalsIgnoreCase("startmin")){
			tempValue = startmin;
		}else if(tempValue.equalsIgnoreCase("endmin")){
			tempValue = endmin;
		}else if(tempValue.equalsIgnoreCase("er_secs")){
			tempValue = "00";
		}else if(tempValue.equalsIgnoreCase("inidate")){
			tempValue = currentDateFormat;
		}else if(tempValue.equalsIgnoreCase("uid") || tempValue.equalsIgnoreCase("userID")){
			tempValue = userID;
		}else if(tempValue.equalsIgnoreCase("timefrom")){
			tempValue=hourFromSetting;
		}else if(tempValue.equalsIgnoreCase("minfrom")){
			tempValue=minFromSetting;
		}else if(tempValue.equalsIgnoreCase("timeto")){
			tempValue=hourToSetting;
		}else if(tempValue.equalsIgnoreCase("minto")){
			tempValue=minToSetting;
		}else if(tempValue.equalsIgnoreCase("er_launchDuration")){
			tempValue=er_launch;
		}

		return tempValue;
	}

	/**
	 * This method is used to get the Measure Name and its Unit . It uses EG_ROOT/manager/config/eg_format.ini
	 * This method will take the parameter as Measure and DDD test name and it will get the matching
	 * display name entry (name#*#type) from the eg_format.ini .
	 */
	private String getDDDTestDispalyNameUnit(String mesID, String testID) {
		
		/**
		 * Get the eg_format.ini location
		 */
		String egConfigLocation = EgInstallInfo.getInstallDir() + "/" + MANAGER+"/config/";

		// display names of the test's columns, each followed by #*# and its data type
		ArrayList lAllDisplayName = new ArrayList();

		/**
		 * Check if measure text is null or => length = 0;
		 */
		if(mesID == null || mesID.length() == 0)return null;
		

		//Get file instance
		IniFile iniFileObj = new IniFile(egConfigLocation + "eg_format.ini");
		

		//Verify if the test id is DDD test or not
		if(testID != null && testID.endsWith("_DDD")){
		
			// The _DDD suffix is removed, so LogTest_DDD is looked up as LogTest in section
			// DDD_TESTS and matched against FORMAT entries whose names start with LogTest followed
			// by ':'.
			testID = testID.substring(0,testID.length()- "_DDD".length());

	
			//Get the column display name list
			String dddColumnDisplayNameStr = iniFileObj.getValue("DDD_TESTS", testID);

			// Default column names come from the DDD_TESTS comma list, trimmed; an empty or
			// missing entry leaves the list empty.
			ArrayList allDispalyName =new ArrayList();
			if (dddColumnDisplayNameStr != null && dddColumnDisplayNameStr.length() > 0) {
				allDispalyName = putElementsInCollection(dddColumnDisplayNameStr, ",");
			}
		

			try {
				// Each matching FORMAT entry adds names to lAllDisplayName; with several matches
				// their names accumulate, skipping exact repeats.
				String[] str = iniFileObj.getVariables("FORMAT");

				
				if (str != null && str.length > 0) {

					//Iterate  through the eg_format.ini file
					for (int po = 0; po < str.length; po++) {
						String filename = str[po];

						//Verify if the format.ini contains the test id configured
						if (filename.startsWith(testID + ":")) {

							//Get the eg_format.ini format parameter
							String formatValue = iniFileObj.getValue("FORMAT", filename);

							// DDD_EmptyColumns_List names columns to leave out and
							// DD_Data_Display_Order gives the shown column order, both keyed by
							// the same FORMAT entry name as the format itself.
							String emptyColumnsValue = iniFileObj.getValue("DDD_EmptyColumns_List", filename);

							//Get the column name list
							String egFormat = iniFileObj.getValue("DD_Data_Display_Order", filename);

							ArrayList emptyColumnsCollection = putElementsInCollection(emptyColumnsValue, ",");

							// The data types come from the FORMAT value: the text before its first
							// ',', with any leading "Format:" removed, split on spaces. The value
							// must contain a ',', since the substring below depends on it.
							ArrayList displaySeqCollection = putElementsInCollection(egFormat, ",");

							//Get the Datatype it is numeric or string by splitting with ,
							String columnCharacterStringTemp = formatValue.substring(0, formatValue.indexOf(","));

							//get the string with Format: Removed , i,e only the datatype string type is retained
							if(columnCharacterStringTemp.indexOf("Format:")> -1)
								columnCharacterStringTemp = columnCharacterStringTemp.substring(columnCharacterStringTemp.indexOf("Format:") + "Format:".length());

							//Get the colum character type collection by space split , i,e numeric string valure
							ArrayList columnCharacterCollection = putElementsInCollection(columnCharacterStringTemp, " ");

							// With either list configured, the display order replaces the default
							// names, and names listed as empty are skipped without using up a
							// type. For names A,B,C, empty column B and types numeric string, the
							// entries become A#*#numeric and C#*#string.
							if ((emptyColumnsValue != null && emptyColumnsValue.length() != 0) || (egFormat != null && egFormat.length() != 0)
									) {

								//if display seq is configured then show the columns
								//configured in display seq
								if (displaySeqCollection != null && displaySeqCollection.size() > 0) {
									allDispalyName = new ArrayList();
									allDispalyName.addAll(displaySeqCollection);
								}

								int count = 0;
								for (int pp = 0; pp < allDispalyName.size(); pp++) {
									String displayNameTemp = (String) allDispalyName.get(pp);
									  
									  if (!emptyColumnsCollection.contains(displayNameTemp)) {
                            
                                      String disName =  displayNameTemp + "#*#" + columnCharacterCollection.get(count);
											if (!lAllDisplayName.contains(disName)) {
										    lAllDisplayName.add(disName);
										    }
										    count = count + 1;
									  }

									  
								}

							} else {
								//if both are not configured then all column will get displayed
								//So created column name list with the datatype of numeric/string value get from eg_format.ini
								for (int ko = 0; ko < allDispalyName.size(); ko++) {
									// With neither list configured, names pair with types by
									// position; names past the end of the type list are added
									// without a type.
									String displayName = (String) allDispalyName.get(ko);
									if (ko < columnCharacterCollection.size()) {
										displayName = displayName +"#*#"+ columnCharacterCollection.get(ko);
									}
									if (!lAllDisplayName.contains(displayName)) {
										lAllDisplayName.add(displayName);
									}

								}

							}

						}

					}

				}
			} catch (Exception e) {
				// Errors while reading the file are printed, and the names collected so far are
				// still searched below.
				e.printStackTrace();
			}

			//Get the required mes from the list of display names
			String reqDisName = "";
					// Entries are matched by prefix and the search does not stop at the first hit,
					// so the last entry starting with the measure name wins; with no match the
					// result is the empty string.
					if (lAllDisplayName != null && lAllDisplayName.size() > 0) {
				for (int i = 0; i < lAllDisplayName.size(); i++) {
					String temp = (String) lAllDisplayName.get(i);				
					if (temp.startsWith(mesID)) {
						reqDisName = temp;
					}
				}
			}

			return reqDisName;     //AvgTotDuration#*#String 

		} else {
			// Tests without the _DDD suffix yield null.
			return null;
		}

	}
	
	
	/**
	 * putElementsInCollection - This is common function to insert tokens
	 * by delimiter into a collection.
	 *
	 * @param val,
	 *            delimiter
	 * @return ArrayList
	 */
	public ArrayList putElementsInCollection(String val, String delimiter) {
		// Null text or delimiter yields an empty list. Text without the delimiter becomes one
		// trimmed item, so an empty string gives a list holding one empty string; otherwise each
		// token from ErUtils.egTokenizer is trimmed, so "a, b" gives a and b.
		ArrayList arrSeqColl = new ArrayList();
		 if ((val == null) || (delimiter == null)) { 
				return arrSeqColl; 
		 }
		 
		if (val.indexOf(delimiter) > -1) {

			ArrayList arrSeq = ErUtils.egTokenizer(val, delimiter);
			for (int i = 0; i < arrSeq.size(); i++) {
				arrSeqColl.add(((String) arrSeq.get(i)).trim());
			}
		} else

		{
			arrSeqColl.add(val.trim());
		}

		return arrSeqColl;
	}

	/**
	 * This Method will return the Unit of the TestDescription.
	 * Returns an empty string if there is no units for the particular measure
	 */
	private String getDDMeasureUnit(String testDesc , String measureDesc){

		// The unit is the text between the first '(' and the first ')' of the matched entry, so
		// "Duration (secs)#*#numeric" gives secs. It stays empty for other tests, when no entry
		// matches, or when the entry has no '('.
		String unit = "";
		String temp;

		if (testDesc.endsWith("_DDD")) {
			temp = getDDDTestDispalyNameUnit(measureDesc, testDesc);
			if (temp != null && temp.length() > 0) {
				if (temp != null && temp.indexOf("(") != -1) {
					unit = temp.substring(temp.indexOf("(") + 1, temp.indexOf(")"));
				}
			}

		}

		return unit;
	}

	/**
	 * Pairs with getDB: every query in this class runs between the two calls, and its result is
	 * read before the release.
	 */
	private void releaseDB() {
		releaseAdapter();
	}

	/**
	 * Prepares egDb for the next dbsel call; each query gets its own getDB and releaseDB pair.
	 */
	private void getDB() {
		getAdapter();
	}



	/**
	 * Builds the event-severity panel. A bar chart with topNFromCode gives a severity-stacked bar
	 * of the top N labels; a plain bar goes through getBarchartDataSetAndXAxisArry; a column chart
	 * gives a digital severity strip plus a stacked per-day chart; a donut gives one slice per
	 * severity. Any exception is printed and the object built so far is returned.
	 */
	public JSONObject getChartDataForTemplate5_digitWithBarUsingSameQuery() {
		JSONObject myJson = new JSONObject();

		isTopN = false;
		try {
			// Fresh request data and the time offset go to queryMaker before any query is built.
			queryMaker.setRequestData(tempInfoMap);
			queryMaker.setTimeDiff(timeDifference);
			JSONObject chartReq = (JSONObject) JSONSerializer
					.toJSON(this.tRequestMap.get(this.panelName));

			JSONObject detailChartReq = (JSONObject) JSONSerializer
					.toJSON(this.tRequestMap.get(this.panelName + "_detail"));

			String chartType = (String) chartReq.get("chartType");
			String topNFromCode = null;

			String subTitle = "";
			if (chartReq.get("topNFromCode") != null)
				topNFromCode = (String) chartReq.get("topNFromCode");

			if (chartReq.get("subTitle") != null)
				subTitle = (String) chartReq.get("subTitle");

			// Without a chartType only otherInfo is filled.
			if (chartType != null) {
				List result = new ArrayList();

				List resultSet = new ArrayList();

				// Column-name lists in the query list are gathered first, so each query's rows can
				// be keyed by name when they are read.
				if ((topNFromCode != null) && (chartType.equalsIgnoreCase("bar"))) {
					List queryList = new ArrayList();
					if (this.er_Component != null) {
						queryList = this.queryMaker.getQuery_templateOneAndTwoSimpleChart(this.tRequestMap, this.er_Component, "");
					}

					logToTmpFile("=====queryList5>>>>>>>>>" + this.panelName
							+ "==>>>>>>>>" + queryList);
					for (int i = 0; i < queryList.size(); i++) {
						Object obj = queryList.get(i);

						if ((obj instanceof List))
							result.addAll((List) obj);
					}
					for (int i = 0; i < queryList.size(); i++) {
						Object obj = queryList.get(i);

						if (!(obj instanceof List)) {
							String query = (String) obj;

							getDB();

							long l = System.currentTimeMillis();
							egDb.dbsel(query);
							logToTmpFile("" + new Date() + "==bar==>>>" + panelName
									+ "==>>" + (System.currentTimeMillis() - l));
							// Each query replaces resultSet, so in this branch only the rows of
							// the last query are grouped below.
							resultSet = getResultSetDataList(result);

							releaseDB();
						}
					}
					if (resultSet.size() > 0) {
						Map displayValue = new TreeMap();

						Object grouByAttrib = null;
						// The first three columns are read as label, severity group and value.
						// Values are summed as whole numbers, so a value with a decimal point
						// fails and ends the method through the outer catch.
						String grouByLableField = (String) result.get(0);
						String grouByLableGroup = (String) result.get(1);
						String grouByLableValue = (String) result.get(2);

						int topN = Integer.parseInt(topNFromCode);

						for (int i = 0; i < resultSet.size(); i++) {
							Map data = (Map) resultSet.get(i);
							String lable = (String) data.get(grouByLableField);
							String group = data.get(grouByLableGroup).toString()
									.toUpperCase();
							String value = (String) data.get(grouByLableValue);

							// Rows are folded per label: (srvA, High, 3) and (srvA, low, 2) give
							// srvA -> {HIGH=3, LOW=2, total=5}, the group name upper-cased. The
							// TreeMap keeps labels in alphabetical order.
							if (displayValue.get(lable) != null) {
								Map grouwiseValue = (Map) displayValue.get(lable);
								grouwiseValue.put(group, value);
								int total = Integer.parseInt((String) grouwiseValue
										.get("total")) + Integer.parseInt(value);
								grouwiseValue.put("total", total + "");
								displayValue.put(lable, grouwiseValue);
							} else {
								Map grouwiseValue = new HashMap();
								grouwiseValue.put(group, value);
								grouwiseValue.put("total", value);
								displayValue.put(lable, grouwiseValue);
							}

						}

						// The list is sorted by total, highest first; Collections.sort keeps equal
						// totals in their alphabetical order.
						List list = new ArrayList(displayValue.entrySet());

						// Highest total first
						Collections.sort(list, new Comparator() {
							public int compare(Object o1, Object o2) {
								Map.Entry obj1 = (Map.Entry) o1;
								Map.Entry obj2 = (Map.Entry) o2;
								Map valueObj1 = (Map) obj1.getValue();
								Map valueObj2 = (Map) obj2.getValue();
								int obj1_total = Integer.parseInt((String) valueObj1
										.get("total"));
								int obj2_total = Integer.parseInt((String) valueObj2
										.get("total"));

								if (obj1_total == obj2_total) {
									return 0;
								}
								if (obj1_total < obj2_total) {
									return 1;
								}

								return -1;
							}
						});

						// AarmInfo maps each severity to a display entry and AlarmOrder lists the
						// severities in series order; the TotalAlarms entry produces no series
						// here.
						JSONObject alarmList = (JSONObject) JSONSerializer
								.toJSON(this.tRequestMap.get("AarmInfo"));
						String color = "";
						String imageUrl = "";
						String alarmColorList = (String) this.tRequestMap
								.get("AlarmOrder");
						List xAxislableArry = ErUtils.egTokenizer(alarmColorList,
								",");
						JSONArray xAxisArry = new JSONArray();
						JSONObject detailObj = null;
						JSONArray dataSetArry = new JSONArray();

						JSONArray pointArry = null;

						Object xAxis = null;

						for (int i = 0; i < xAxislableArry.size(); i++) {
							String group = (String) xAxislableArry.get(i);

							if (!group.equalsIgnoreCase("TotalAlarms")) {
								JSONObject json = new JSONObject();
								pointArry = new JSONArray();

								color = (String) alarmList.get(group);

								// For an entry Critical$$x$$y the series name is Critical and its
								// color field gets x, the text between the first and last "$$". An
								// entry without "$$" keeps the name whole and reuses the color
								// value of the previous series.
								if ((color != null) && (color.indexOf("$$") != -1)) {
									imageUrl = color.substring(
											color.indexOf("$$") + 2,
											color.lastIndexOf("$$"));
									color = color.substring(0, color.indexOf("$$"));
								}

								json.put("name", color);
								json.put("color", imageUrl);

								String drilldownLink = null;

								String url = this.url;

								for (int j = 0; j < list.size(); j++) {
									detailObj = new JSONObject();

									drilldownLink = this.url;

									String serName = (String) ((Map.Entry) list
											.get(j)).getKey();
									String value = (String) ((Map) displayValue
											.get(serName)).get(group);
									// A value that is missing or fails to convert is charted as 0.
									double newValue = 0.0D;
									try {
										ErUtils erUtil = new ErUtils();

										newValue = ErUtils.convertStrToDouble(
												value, this.roundOffDigit);
									} catch (Exception e) {
									}
									detailObj.put("y", Double.valueOf(newValue));

									// [er_component] becomes the first selected component that
									// starts with the label, cut at its last ':'; when none match,
									// the label itself is used.
									if ((drilldownLink != null)
											&& (drilldownLink
													.indexOf("[er_component]") != -1)) {
										String compName = serName;

										if (this.er_Component != null) {
											for (int k = 0; k < this.er_Component.length; k++) {
												String comp = this.er_Component[k];

												if (comp.startsWith(serName)) {
													comp = this.er_Component[k];
													comp = comp.substring(
															0,
															comp.lastIndexOf(":"));
													compName = comp;
													break;
												}
											}
										}

										drilldownLink = drilldownLink.replace(
												"[er_component]", compName);
									}

									detailObj.put("url", drilldownLink);

									pointArry.add(detailObj);

									// X-axis labels are collected only while building the series
									// for the entry at index 1 of AlarmOrder, in the same top-N
									// order as the points.
									if ((i == 1) && (!xAxisArry.contains(serName))) {
										xAxisArry.add(serName);
									}
									// Each series stops after topN points, taken from the highest
									// totals.
									if (j == topN - 1)
										break;
								}
								json.put("data", pointArry);

								dataSetArry.add(json);
							}
						}

						myJson.put("isData", new Boolean(true));

						JSONObject jsonObj = new JSONObject();
						jsonObj.put("xAxisLabel", xAxisArry);
						jsonObj.put("DataSet", dataSetArry);
						if ((chartType != null)
								&& (chartType.equalsIgnoreCase("stackedBar"))) {
							chartType = "bar";
							jsonObj.put("chartSubType", "stacked");
						}

						jsonObj.put("chartType", chartType);

						// A title setting takes the place of subTitle; non-blank text is
						// translated through the reporter.common keys.
						if (chartReq.get("title") != null)
							subTitle = (String) chartReq.get("title");

						if ((subTitle != null) && (subTitle.trim().length() > 0))
							subTitle = this.intlmap.getTextDescription("reporter.common."
									+ subTitle);
						jsonObj.put("title", subTitle);
						jsonObj.put("titleUi", subTitle);

						jsonObj.put("inside", Boolean.valueOf(false));
						jsonObj.put("overViewReport", "yes");

						jsonObj.put("legend", "false");
						// The legend shows only when there is more than one series.
						if (dataSetArry.size() > 1) {
							jsonObj.put("legend", "true");
						}

						jsonObj.put("yAxisLabel", this.unit);
						if (this.url != null) {
							jsonObj.put("drildown", "sametab");
						}

						jsonObj.put("isDataLabelEnabled", Boolean
								.valueOf(this.isDataLabelEnabled));

						if (this.col_overflow != null) {
							jsonObj.put("col_overflow", this.col_overflow);
						}
						jsonObj.put("citrixPerformanceReport", "true");
						myJson.put("anyChartObj", jsonObj);
					}

				} else if (chartType.equalsIgnoreCase("bar")) {
					List queryList = new ArrayList();
					if (this.er_Component != null) {
						queryList = this.queryMaker.getQuery_templateOneAndTwoSimpleChart(this.tRequestMap, this.er_Component, "");
					}

					logToTmpFile("=====queryList5>>>>bar>>>>>>" + this.panelName
							+ "==>>>" + queryList);
					for (int i = 0; i < queryList.size(); i++) {
						Object obj = queryList.get(i);

						if ((obj instanceof List))
							result.addAll((List) obj);
					}
					for (int i = 0; i < queryList.size(); i++) {
						Object obj = queryList.get(i);

						if (!(obj instanceof List)) {
							String query = (String) obj;

							getDB();

							long l = System.currentTimeMillis();
							egDb.dbsel(query);
							logToTmpFile("" + new Date() + "==bar==>>>" + panelName
									+ "==>>>>>" + (System.currentTimeMillis() - l));
							// As in the previous branch, each query replaces resultSet, so the
							// last query's rows are the ones charted.
							resultSet = getResultSetDataList(result);

							releaseDB();
						}
					}
					if (resultSet.size() > 0) {
						boolean stackedBarNeeded = false;
						String topNGroup = "";

						// groupBy names the column whose values become the x-axis labels.
						if (chartReq.get("groupBy") != null) {
							topNGroup = (String) chartReq.get("groupBy");
						}

						if (chartReq.get("title") != null)
							subTitle = (String) chartReq.get("title");

						Map map = getBarchartDataSetAndXAxisArry(result,
								topNGroup, resultSet, stackedBarNeeded);
						List xAxisArry = ((List) map.get("xAxisLableArry"));
						// Domain removal wins over port removal: with dispUserDomain false,
						// DOM\srv:80 becomes srv:80 and keeps its port; only with domains shown
						// and dispPortNo false is host:80 cut to host.
						if ((!this.dispUserDomain) || (!this.dispPortNo)) {
							List tempList = new ArrayList();
							for (int i = 0; i < xAxisArry.size(); i++) {
								String group = (String) xAxisArry.get(i);
								if (!this.dispUserDomain) {
									ArrayList derivedVal = ErUtils
											.egTokenizer(group, "\\");
									String userDomainVal = (String) derivedVal
											.get(0);
									if (derivedVal.size() > 1) {
										userDomainVal = (String) derivedVal
												.get(derivedVal.size() - 1);
									}
									tempList.add(userDomainVal);
								} else if (!this.dispPortNo) {
									if (group.indexOf(":") != -1) {
										group = group.substring(0,
												group.indexOf(":"));
									}
									tempList.add(group);
								}
							}
							xAxisArry = tempList;
						}

						myJson.put("isData", new Boolean(true));

						JSONObject jsonObj = new JSONObject();
						JSONArray dataSetArry = (JSONArray) map.get("dataSetArry");
						jsonObj.put("xAxisLabel", xAxisArry);
						jsonObj.put("DataSet", dataSetArry);
						if ((chartType != null)
								&& (chartType.equalsIgnoreCase("stackedBar"))) {
							chartType = "bar";
							jsonObj.put("chartSubType", "stacked");
						}
						jsonObj.put("chartType", chartType);
						if ((subTitle != null) && (subTitle.trim().length() > 0))
							subTitle = this.intlmap.getTextDescription("reporter.common."
									+ subTitle);
						jsonObj.put("title", subTitle);
						jsonObj.put("titleUi", subTitle);

						jsonObj.put("inside", Boolean.valueOf(false));
						jsonObj.put("legend", "false");

						if (dataSetArry.size() > 1) {
							jsonObj.put("legend", "true");
						}
						jsonObj.put("isDataLabelEnabled", Boolean
								.valueOf(this.isDataLabelEnabled));

						if (this.col_overflow != null) {
							jsonObj.put("col_overflow", this.col_overflow);
						}
						jsonObj.put("overViewReport", "yes");
						jsonObj.put("yAxisLabel", this.unit);
						jsonObj.put("citrixPerformanceReport", "true");
						if (this.url != null) {
							jsonObj.put("drildown", "sametab");
						}
						if (stackedBarNeeded) {
							jsonObj.put("yAxisLabel1", this.unit);
						}

						myJson.put("anyChartObj", jsonObj);
					} else {
						// No rows from the last query give isData false and no chart object.
						myJson.put("isData", new Boolean(false));
					}
				} else if (chartType.equalsIgnoreCase("column")) {
					List queryList = new ArrayList();
					if (this.er_Component != null) {
						if (this.ComponentsPerQuery) {
							// Query the components in batches of serversPerQuery
							int noOfServers = 0;
							// For example 600 components at 250 per batch request queries for
							// batches of 250, 250 and 100, all landing in one list; the final
							// index ends the last, shorter batch.
							int lastIndex = this.er_Component.length - 1;
							List serverList = new ArrayList();
							for (int j = 0; j < this.er_Component.length; j++) {
								serverList.add(this.er_Component[j]);
								noOfServers++;
								if ((noOfServers == this.serversPerQuery)
										|| (j == lastIndex)) {
									noOfServers = 0;
									String er_comp[] = (String[]) serverList
											.toArray(new String[0]);
									serverList = new ArrayList();
									queryList.addAll(this.queryMaker.getQuery_templateOneAndTwoSimpleChart(this.tRequestMap, er_comp, ""));
								}
							}
						} else {
							queryList = this.queryMaker.getQuery_templateOneAndTwoSimpleChart(this.tRequestMap, this.er_Component, "");
						}

					}

					logToTmpFile("=====queryList5>>>>digital>>>>>>"
							+ this.panelName + "==>>>" + queryList);
					JSONArray digitalChartArry = new JSONArray();
					for (int k = 0; k < queryList.size(); k++) {
						Object obj = queryList.get(k);

						if ((obj instanceof List)) {
							List tempResult = (List) obj;
							for (int k1 = 0; k1 < tempResult.size(); k1++) {
								String col = (String) tempResult.get(k1);

								// Column names are merged without repeats across batches, so every
								// batch must return its columns in the same order for the
								// position-based keying to hold.
								if (!result.contains(col)) {
									result.add(col);
								}
							}
						}
					}
					int noOfServers = 0;
					Object obj = null;
					List stackedBarResult = new ArrayList();
					for (int i = 0; i < queryList.size(); i++) {
						obj = queryList.get(i);

						if (!(obj instanceof List)) {
							String query = (String) obj;

							getDB();

							long l = System.currentTimeMillis();
							egDb.dbsel(query);
							logToTmpFile("" + new Date()
									+ "==template stackedbar==>>>" + this.panelName
									+ "==>>>" + (System.currentTimeMillis() - l));
							// Unlike the bar branches, rows of every batch are kept together.
							stackedBarResult.addAll(getResultSetDataList(result));

							releaseDB();
						}
					}
					resultSet = stackedBarResult;
					double allAlarmCount = 0.0D;
					JSONArray pointArry = new JSONArray();
					JSONObject detailObj = null;
					double percentAvailability = 0.0D;
					String transReportLink = (String) chartReq.get("subTitle");

					JSONObject alarmList = (JSONObject) JSONSerializer
							.toJSON(this.tRequestMap.get("AarmInfo"));

					String color = "";
					String cssString = "";
					String alarmColorList = (String) this.tRequestMap
							.get("AlarmOrder");
					List xAxislableArry = ErUtils.egTokenizer(alarmColorList,
							",");
					try {
						if (resultSet != null) {
							Map digitalArry = new HashMap();
							for (int i = 0; i < resultSet.size(); i++) {
								Map data = (Map) resultSet.get(i);
								// The first column is the severity label, upper-cased, and the
								// second its count. Counts are summed per label, re-rounded to
								// whole numbers when merged, and added into allAlarmCount, which
								// becomes the TotalAlarms entry.
								String group = (String) result.get(0);
								String value = (String) data.get(group);
								String lable = value.toUpperCase();

								String srvavailablity = (String) data
										.get((String) result.get(1));
								double val = Double.parseDouble(srvavailablity);
								allAlarmCount += val;

								if (digitalArry.get(lable) == null) {
									digitalArry.put(lable, srvavailablity);
								} else {
									val += Double.parseDouble((String) digitalArry
											.get(lable));
									digitalArry.put(lable, new ErUtils()
											.roundOffDigit(val, 0));
								}

							}

							digitalArry.put("TotalAlarms", new ErUtils()
									.roundOffDigit(allAlarmCount, this.roundOffDigit));

							double calcPerWidth = 100.0D;
							double oldCalcPerWidth = 0.0D;
							double maxperwidth = 100.0D;
							// Span classes follow AlarmOrder: entries use HIGH_bar last until
							// INTERMEDIATE is reached, then INTERMEDIATE_bar until LOW; a class
							// once changed stays for the entries after it.
							String barColor = "HIGH_bar last";
							for (int i = 0; i < xAxislableArry.size(); i++) {
								JSONObject arryObj = new JSONObject();
								JSONArray dataArry = new JSONArray();

								String usage = (String) xAxislableArry.get(i);

								if (usage.equalsIgnoreCase("INTERMEDIATE")) {
									barColor = "INTERMEDIATE_bar";
								}

								if (usage.equalsIgnoreCase("LOW")) {
									barColor = "LOW_bar";
								}

								// Severities with no count are left out of the strip altogether.
								if (digitalArry.get(usage) != null) {
									String percentage = (String) digitalArry
											.get(usage);
									double finalValue = Double
											.parseDouble(percentage);

									arryObj.put("value", percentage);

									// Alarm info entries look like "label$$color$$cssClass"
									if ((alarmList != null) && (alarmList.get(usage) != null)) {
										usage = (String) alarmList.get(usage);

										// The mapped entry splits into a name before the first
										// "$$", a color between the first and the last, and a CSS
										// class after the last; an entry without "$$" reuses the
										// previous entry's color and class.
										if ((usage != null) && (usage.indexOf("$$") != -1)) {
											cssString = usage
													.substring(usage
															.lastIndexOf("$$") + 2);
											color = usage
													.substring(usage
															.indexOf("$$") + 2,
															usage
																	.lastIndexOf("$$"));
											usage = usage
													.substring(0, usage
															.indexOf("$$"));
										}
									}

									arryObj.put("imageCls", cssString);
									arryObj.put("color", color);
									arryObj.put("name", usage);
									arryObj.put("url", this.url);
									arryObj.put("spanClass", barColor);

									// Segment width in percent of all alarms; the last segment takes the remainder
									if (!usage.equalsIgnoreCase("Total Alarms")) {
										// Example: AlarmOrder TotalAlarms,HIGH,INTERMEDIATE,LOW
										// with counts 5, 3 and 2 gives a total of 10. An entry
										// displayed as Total Alarms gets no width; HIGH gets 50
										// and INTERMEDIATE 30, leaving 80 used, and LOW, being
										// last, takes 100 - 80 = 20. Widths are rounded at each
										// step.
										calcPerWidth = finalValue
												/ allAlarmCount * 100.0D;
										if (i == xAxislableArry.size() - 1) {
											calcPerWidth = maxperwidth - oldCalcPerWidth;
										} else if (oldCalcPerWidth + calcPerWidth <= maxperwidth) {
											oldCalcPerWidth += calcPerWidth;
										}
										calcPerWidth = Math.round(calcPerWidth);
										oldCalcPerWidth = Math
												.round(oldCalcPerWidth);
										arryObj.put("spanWidth", new ErUtils()
												.roundOffDigit(calcPerWidth,
														this.roundOffDigit));
									}

									digitalChartArry.add(arryObj);
									dataArry.add(Double.valueOf(finalValue));

									arryObj.put("data", dataArry);
									// The first entry, normally the total, is only placed in
									// digitalChartArry; later entries are also gathered in
									// pointArry.
									if (i != 0) {
										pointArry.add(arryObj);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (digitalChartArry.size() > 0) {
						JSONObject dataObj = (JSONObject) digitalChartArry.get(0);
						double value = 0.0D;
						try {
							ErUtils erUtil = new ErUtils();

							value = ErUtils.convertStrToDouble(dataObj.get(
									"value").toString(), this.roundOffDigit);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// When the first figure is 0 or less the strip is dropped, and with it the
						// chart below, so isData becomes false.
						if (value <= 0.0D) {
							digitalChartArry = new JSONArray();
						}

					}

					JSONObject anyChartObj = new JSONObject();
					JSONArray newDigitalChartArry = new JSONArray();

					if (digitalChartArry.size() > 0) {
						myJson.put("digitalChartArry", digitalChartArry);

						myJson.put("isData", new Boolean(true));
						JSONArray dataSetArry = new JSONArray();

						anyChartObj = new JSONObject();
						queryList = new ArrayList();
						// A second round of queries, requested with the "time" argument and
						// batched the same way, supplies the per-day counts.
						if (this.ComponentsPerQuery) {
							int serverCount = 0;
							int lastIndex = this.er_Component.length - 1;
							List serverList = new ArrayList();
							for (int j = 0; j < this.er_Component.length; j++) {
								serverList.add(this.er_Component[j]);
								serverCount++;
								if ((serverCount == this.serversPerQuery)
										|| (j == lastIndex)) {
									serverCount = 0;
									String er_comp[] = (String[]) serverList
											.toArray(new String[0]);
									serverList = new ArrayList();
									queryList.addAll(this.queryMaker
											.getQuery_templateOneAndTwoSimpleChart(
													this.tRequestMap,
													er_comp, "time"));
								}
							}
						} else {
							queryList = this.queryMaker.getQuery_templateOneAndTwoSimpleChart(
									this.tRequestMap,
									this.er_Component, "time");
						}
						logToTmpFile("=====queryList5>>>>anychart>>>>>>"
								+ this.panelName + "===>>>" + queryList);

						result = new ArrayList();
						for (int i = 0; i < queryList.size(); i++) {
							obj = queryList.get(i);
							if ((obj instanceof List)) {
								List tempResult = (List) obj;
								for (int k = 0; k < tempResult.size(); k++) {
									String col = (String) tempResult.get(k);

									if (!result.contains(col)) {
										result.add(col);
									}
								}
							}
						}

						Object x = null;

						resultSet = new ArrayList();
						for (int i = 0; i < queryList.size(); i++) {
							obj = queryList.get(i);
							if (!(obj instanceof List)) {
								x = obj;
								String query = (String) x;

								getDB();

								long l = System.currentTimeMillis();

								egDb.dbsel(query);
								logToTmpFile("" + new Date()
										+ "==template=5=>column>>" + this.panelName
										+ "==>>>"
										+ (System.currentTimeMillis() - l));
								resultSet.addAll(getResultSetDataList(result));
								releaseDB();
							}

						}

						// Sum the counts per time and severity
						Map TimeSeriesData = new HashMap();

						// Rows are merged per day and severity: two rows for day D1 and HIGH with
						// counts 2 and 3 leave one row with Count 5. The first row's map is kept
						// and updated in place. Rows must carry time, Count and EVENT_SEVERITY
						// columns.
						for (int i = 0; i < resultSet.size(); i++) {
							Map data = (Map) resultSet.get(i);
							String time = (String) data.get("time");
							String value = (String) data.get("Count");
							String severity = (String) data.get("EVENT_SEVERITY");
							String group = time + "##" + severity;

							if (TimeSeriesData.get(group) == null) {
								TimeSeriesData.put(group, data);
							} else {
								Map TimeSeriesUniqueData = (Map) TimeSeriesData
										.get(group);
								String oldValue = (String) TimeSeriesUniqueData
										.get("Count");

								double newval = Double.parseDouble(value)
										+ Double.parseDouble(oldValue);
								TimeSeriesUniqueData.put("Count", new ErUtils()
										.roundOffDigit(newval, 0));
								TimeSeriesData.put(group, TimeSeriesUniqueData);
							}

						}

						Iterator itr = TimeSeriesData.keySet().iterator();
						List newList = new ArrayList();

						while (itr.hasNext()) {
							String ke = (String) itr.next();
							newList.add(TimeSeriesData.get(ke));
						}

						JSONObject detailObj1 = null;
						List DateList = new ArrayList();

						List allMeasures = new ArrayList();
						// Only these three severities become series, each written as key$$series
						// name$$colour; rows of any other severity are not charted.
						allMeasures.add("HIGH$$Critical$$#cd0f0f");
						allMeasures.add("INTERMEDIATE$$Major$$#fa9d1c");
						allMeasures.add("LOW$$Minor$$#ccc100");

						Set set = new HashSet();
						for (int i = 0; i < newList.size(); i++) {
							Map data = (Map) newList.get(i);
							String time = (String) data.get("time");
							String value = (String) data.get("Count");

							set.add(time);
						}

						DateList.addAll(set);

						// Days sort by date as yyyy-MM-dd; if either of a pair fails to parse, the
						// two compare as equal.
						Comparator comparator = new Comparator() {
							public int compare(Object o1, Object o2) {
								String lastUsageObj1 = (String) o1;
								String lastUsageObj2 = (String) o2;
								long obj1_duration = 0L;
								long obj2_duration = 0L;
								try {
									Date date1 = dateFormatter
											.parse(lastUsageObj1);
									Date date2 = dateFormatter
											.parse(lastUsageObj2);

									obj1_duration = date1.getTime();
									obj2_duration = date2.getTime();
								} catch (Exception localException) {
								}

								if (obj1_duration == obj2_duration) {
									return 0;
								}
								if (obj1_duration > obj2_duration) {
									return 1;
								}

								return -1;
							}
						};
						Collections.sort(DateList, comparator);
						for (int i = 0; i < allMeasures.size(); i++) {
							String alertName = (String) allMeasures.get(i);

							String seriesColor = "";
							String serName = "";
							if (alertName.indexOf("$$") != -1) {
								serName = alertName.substring(
										alertName.indexOf("$$") + 2,
										alertName.lastIndexOf("$$"));
								seriesColor = alertName.substring(alertName
										.lastIndexOf("$$") + 2);
								alertName = alertName.substring(0, alertName
										.indexOf("$$"));
							}

							JSONObject valueObj = new JSONObject();
							JSONArray seriesPointArry = new JSONArray();

							// Every series gets one point per day, 0 where that severity had no
							// row, so all series line up with the x-axis labels.
							for (int j = 0; j < DateList.size(); j++) {
								String date = (String) DateList.get(j);

								JSONObject obj1 = new JSONObject();
								double value = 0.0D;

								for (int k = 0; k < newList.size(); k++) {
									Map data = (Map) newList.get(k);
									String time = (String) data.get("time");
									String countvalue = (String) data.get("Count");
									String severity = (String) data
											.get("EVENT_SEVERITY");

									if ((severity.equalsIgnoreCase(alertName))
											&& (date.equalsIgnoreCase(time))) {
										double newValue = 0.0D;
										try {
											ErUtils erUtil = new ErUtils();

											newValue = ErUtils
													.convertStrToDouble(
															countvalue,
															this.roundOffDigit);
										} catch (Exception e) {
										}

										value = newValue;
										break;
									}

								}

								obj1.put("y", Double.valueOf(value));
								String drilldownLink = this.url;
								// Both [startdate] and [enddate] become the point's own day in
								// currentDateFormat, URL-encoded, so the link opens a single day.
								if ((this.url != null)
										&& (this.url.indexOf("[startdate]") != -1)) {
									String intlDate = DateUtil
											.changeDateFormat(date, "yyyy-MM-dd",
													this.currentDateFormat);
									intlDate = EgURLEncoder.encode(intlDate,
											"UTF-8");
									drilldownLink = drilldownLink.replace(
											"[startdate]", intlDate);
									if (drilldownLink.indexOf("[enddate]") != -1) {
										drilldownLink = drilldownLink.replace(
												"[enddate]", intlDate);
									}

								}

								obj1.put("url", drilldownLink);

								seriesPointArry.add(obj1);
							}
							valueObj.put("data", seriesPointArry);

							valueObj.put("name", serName);
							valueObj.put("color", seriesColor);
							dataSetArry.add(valueObj);
						}

						// Labels go through getXaxisLabelDate_userDateFormat in the same day order
						// as the points.
						List xAxisArry = getXaxisLabelDate_userDateFormat(DateList);

						detailObj1 = new JSONObject();
						anyChartObj = new JSONObject();
						detailObj1.put("xAxisLabel", xAxisArry);
						detailObj1.put("DataSet", dataSetArry);

						detailObj1.put("chartType", chartType);
						detailObj1.put("chartSubType", "stacked");
						if ((transReportLink != null)
								&& (transReportLink.trim().length() > 0)) {
							transReportLink = this.intlmap
									.getTextDescription("reporter.common."
											+ transReportLink);
						}

						detailObj1.put("title", transReportLink);

						detailObj1.put("titleUi", transReportLink);
						detailObj1.put("minMaxAvg", "yes");
						detailObj1.put("digitalPart", "");

						detailObj1.put("inside", Boolean.valueOf(false));

						detailObj1.put("legend", "false");

						detailObj1.put("yAxisLableEnable", chartReq
								.get("yAxisLableEnable"));
						detailObj1.put("yAxisLabel", this.unit);

						detailObj1.put("isDataLabelEnabled", Boolean
								.valueOf(this.isDataLabelEnabled));
						if (this.col_overflow != null) {
							detailObj1.put("col_overflow", this.col_overflow);
						}
						detailObj1.put("overViewReport", "yes");
						detailObj1.put("citrixPerformanceReport", "true");
						if (this.url != null) {
							detailObj1.put("drildown", "sametab");
						}
						myJson.put("anyChartObj", detailObj1);
					} else {
						myJson.put("isData", new Boolean(false));
					}
				} else if (chartType.equalsIgnoreCase("donut")) {
					List queryList = new ArrayList();

					if (this.er_Component != null) {
						// Donut queries come from a separate query method that also takes the
						// analysis option and the site.
						queryList = this.queryMaker.getQuery_piechartEventPanelTwo(
								this.analysisBy, this.tRequestMap, this.er_site,
								this.er_Component);
					}

					logToTmpFile("=====queryList5>>>>donut>>>>>>"
							+ this.panelName + "==>>>" + queryList);
					result = new ArrayList();
					for (int i = 0; i < queryList.size(); i++) {
						Object obj = queryList.get(i);

						if ((obj instanceof List)) {
							result.addAll((List) obj);
						}
					}
					List donutLable = new ArrayList();

					// Each label carries its colour after "$c$"; getResultSetDataList keys columns
					// by these full strings, so the query's columns map by position to Normal,
					// Critical, Major, Minor and Unknown.
					donutLable.add("Normal$c$#0c9a12");
					donutLable.add("Critical$c$#cd0f0f");
					donutLable.add("Major$c$#fa9d1c");
					donutLable.add("Minor$c$#ccc100");
					donutLable.add("Unknown$c$#30a1d9");
					JSONObject jsonObj = new JSONObject();
					JSONArray dataSetArry = new JSONArray();

					for (int i = 0; i < queryList.size(); i++) {
						Object obj = queryList.get(i);

						if (!(obj instanceof List)) {
							String query = (String) obj;

							getDB();

							long l = System.currentTimeMillis();
							egDb.dbsel(query);
							logToTmpFile("" + new Date()
									+ "==template donut==>>>" + this.panelName
									+ (System.currentTimeMillis() - l));
							resultSet = getResultSetDataList(donutLable);
							releaseDB();

							JSONArray pointArry = new JSONArray();

							int colorIndex = 0;
							String linkDate = "";

							String drilldownLabelValue = null;
							String drilldownTitle = "";
							double summaryValue = 0.0D;
							// "titleSpecificMeasure" has the form "title$$measure"
							if ((detailChartReq != null)
									&& (detailChartReq
											.get("titleSpecificMeasure") != null)) {
								// For a setting Logons$$Normal, the centre shows the value of the
								// Normal slice with the title text Logons; without "$$" the whole
								// text is compared with slice names and no title text is set.
								drilldownLabelValue = (String) detailChartReq
										.get("titleSpecificMeasure");
								if ((drilldownLabelValue != null)
										&& (drilldownLabelValue.indexOf("$$") != -1)) {
									drilldownTitle = drilldownLabelValue
											.substring(0, drilldownLabelValue
													.indexOf("$$"));
									drilldownLabelValue = drilldownLabelValue
											.substring(drilldownLabelValue
													.indexOf("$$") + 2);
								}
							}

							if (resultSet.size() > 0) {
								for (int j = 0; j < resultSet.size(); j++) {
									Map data = (Map) resultSet.get(j);
									// Each row contributes five slices; negative values are
									// clamped to 0, failed conversions give 0, and the "$c$"
									// colour replaces the palette colour while the palette index
									// still advances.
									for (int k = 0; k < donutLable.size(); k++) {
										JSONObject detailObj = new JSONObject();
										String lable = (String) donutLable
												.get(k);
										String objvalue = (String) data
												.get(lable);
										double newValue = 0.0D;
										try {
											ErUtils erUtil = new ErUtils();

											newValue = ErUtils
													.convertStrToDouble(
															objvalue,
															this.roundOffDigit);

											if (newValue < 0.0D)
												newValue = 0.0D;
										} catch (Exception e) {
										}

										String colorCode = (String) this.chartColorList
												.get(colorIndex);

										if ((lable != null)
												&& (lable.indexOf("$c$") != -1)) {
											colorCode = lable.substring(lable
													.indexOf("$c$") + 3);
											lable = lable.substring(0, lable
													.indexOf("$c$"));
										}

										if ((drilldownLabelValue != null)
												&& (drilldownLabelValue
														.equalsIgnoreCase(lable))) {
											summaryValue = newValue;
										}

										detailObj.put("name", lable);
										detailObj.put("y", Double
												.valueOf(newValue));
										detailObj.put("url", this.url);

										detailObj.put("color", colorCode);
										pointArry.add(detailObj);
										colorIndex++;
										if (colorIndex >= this.chartColorList.size()) {
											colorIndex = 0;
										}
									}
								}

								jsonObj.put("data", pointArry);

								dataSetArry.add(jsonObj);

								JSONObject anyChartObj = new JSONObject();
								anyChartObj.put("DataSet", dataSetArry);

								anyChartObj.put("chartType", chartType);
								if ((chartType != null)
										&& (chartType.equalsIgnoreCase("donut"))) {
									anyChartObj.put("cType", chartType);
									anyChartObj.put("innerSize", "60%");
									if ((drilldownTitle != null)
											&& (drilldownTitle.trim().length() > 0))
										drilldownTitle = this.intlmap
												.getTextDescription("reporter.common."
														+ drilldownTitle);
									// The centre title appears only for a positive value, rounded
									// to whole numbers, so 87.4 shows as 87%.
									if (summaryValue > 0.0D) {
										anyChartObj
												.put("titleUi",
														"<div style='margin-top:-10px'><span class='newFont_bold30'>"
																+ new ErUtils()
																		.roundOffDigit(
																				summaryValue,
																				0)
																+ "%</span>"
																+ "<br><span class='newFont_normal12'>"
																+ drilldownTitle
																+ ""
																+ "</span></div>");
										anyChartObj
												.put("isDoNutTitleNeeded",
														"true");

										anyChartObj
												.put("title",
														"<span align='center' style=\"font-size:32px;font-family:Roboto-Regular;\">"
																+ new ErUtils()
																		.roundOffDigit(
																				summaryValue,
																				0)
																+ "%</span>");
										anyChartObj
												.put("subTitle",
														"<span style=\"font-size:12px;font-family:Roboto-Regular;\">"
																+ drilldownTitle
																+ "</span>");
									}
								}

								anyChartObj.put("pieSize", "100%");
								anyChartObj.put("chartHeight", "200");
								anyChartObj.put("chartWidth", "200");
								anyChartObj.put("yAxisLabel", this.unit);
								anyChartObj.put("citrixPerformanceReport",
										"true");
								if (this.url != null) {
									anyChartObj.put("drildown", "sametab");
								}

								myJson.put("anyChartObj", anyChartObj);
								anyChartObj.put("overViewReport", "yes");

								myJson.put("isData", new Boolean(true));
							} else {
								myJson.put("isData", new Boolean(false));
							}
						}
					}
				}
			}

			// otherInfo is added whether or not data was found; the title is translated when it is
			// not blank.
			JSONObject otherInfo = new JSONObject();
			otherInfo.put("panelName", this.panelName);
			otherInfo.put("templateType", this.templateType);
			otherInfo.put("buttonId", this.buttonId);

			String objTitle = "";
			if (chartReq.get("title") != null) {
				objTitle = (String) chartReq.get("title");
				if (objTitle.trim().length() > 0) {
					objTitle = this.intlmap.getTextDescription("reporter.common."
							+ objTitle);
				}
			}
			otherInfo.put("title", objTitle);
			otherInfo.put("height", chartReq.get("panelHeight"));
			myJson.put("otherInfo", otherInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myJson;
	}

	/**
	 * Folds the value entries of one column's digital objects by the aggregation named in type.
	 * The first value seeds the result; total and slowTotal add, max and min keep the extreme, and
	 * avg takes a running pairwise mean, so 4, 6 and 8 give 18, 8, 4 and ((4+6)/2+8)/2 = 6.5.
	 * Other names keep the first value. The result is written into the last object, stored under
	 * type in retutnMap; the list must not be empty.
	 */
	private Map getManualCalcuation_moreComponents(String type,
			List dataStoregeInfoList, Map retutnMap) {
		double avgCalFlag = 0.0D;
		boolean totalFlag = false;
		boolean minFlag = false;
		boolean maxFlag = false, avgFlag = false;
		Map lsData = null;

		if ((type.equalsIgnoreCase("total")) || (type.equalsIgnoreCase("slowTotal"))) {
			totalFlag = true;
		}

		if (type.equalsIgnoreCase("min")) {
			minFlag = true;
		}

		if (type.equalsIgnoreCase("max")) {
			maxFlag = true;
		}

		if (type.equalsIgnoreCase("avg")) {
			avgFlag = true;
		}

		for (int l = 0; l < dataStoregeInfoList.size(); l++) {
			Map data = (Map) dataStoregeInfoList.get(l);
			lsData = data;
			double value = Double.parseDouble((String) data.get("value"));

			if (l == 0) {
				avgCalFlag = value;
			} else if (totalFlag) {
				avgCalFlag += value;
			} else if (avgFlag) {
				avgCalFlag = (avgCalFlag + value) / 2.0D;
			} else if (maxFlag) {
				if (value > avgCalFlag)
					avgCalFlag = value;
			} else if ((minFlag) && (value < avgCalFlag)) {
				avgCalFlag = value;
			}
		}
		lsData.put("value", new ErUtils().roundOffDigitNew(avgCalFlag,
				this.roundOffDigit));
		retutnMap.put(type, lsData);
		return retutnMap;
	}


    /**
     * Builds a panel of digital figures above a time chart. Unless manualDigital is set, figure
     * queries run first and their values are folded per column; a panel whose first figure is not
     * positive returns isData false without a chart. The chart queries then give one series per
     * column and one point per day. With manualDigital the figures are instead computed from the
     * chart values.
     */
    public JSONObject getChartDataForTemplateOne() {
        JSONObject result = new JSONObject();
        isTopN = false;
        try {
            queryMaker.setRequestData(tempInfoMap);
            queryMaker.setTimeDiff(timeDifference);
            JSONObject panelInfo = (JSONObject)JSONSerializer.toJSON(tRequestMap.get(panelName));
            boolean manualDigital = false;
            // Only the presence of manualDigital matters.
            if (panelInfo.get("manualDigital") != null)
                manualDigital = true;
            JSONArray digitalArray = new JSONArray();
            String detailKey = panelName+"_detail";
            JSONObject detailInfo = (JSONObject)JSONSerializer.toJSON(tRequestMap.get(detailKey));
            String manualAggregateBy = null;
            if (panelInfo.get("ManualAggregateBy") != null)
                manualAggregateBy = (String)panelInfo.get("ManualAggregateBy");
            boolean showDigitalPercent = false;
            double digitalPercent = 0.0D;
            JSONArray dayWiseTotalDigitalDataArry = new JSONArray();
            Map tempDataMap1 = new HashMap();
            String removedColumn = null;
            String removedValue = null;
            if (panelInfo.get("groupByRemovedCondition") != null) {
                // the condition has the form <column>$$<value>
                String removedCondition = (String)panelInfo.get("groupByRemovedCondition");
                // A condition Status$$Off drops rows whose Status is Off and removes the Status
                // column from the rest; without "$$" nothing is removed.
                if ((removedCondition.length() > 0) && (removedCondition.indexOf("$$") != -1)) {
                    removedValue = removedCondition.substring(removedCondition.indexOf("$$") + 2);
                    removedColumn = removedCondition.substring(0, removedCondition.indexOf("$$"));
                } else {
                    removedColumn = null;
                }
            }
            if (!manualDigital) {
                List queryList = new ArrayList();

                // Component batching works as in the other templates, one query request per batch.
                if (er_Component != null)
                    if (ComponentsPerQuery) {
                        int count = 0;
                        int lastIndex = -1 + er_Component.length;
                        List tempCompList = new ArrayList();
                        for (int l = 0; l < er_Component.length; l++) {
                            tempCompList.add(er_Component[l]);

                            count++;
                            if ((count == serversPerQuery) || (l == lastIndex)) {
                                count = 0;
                                String[] compArray = (String[])tempCompList.toArray(new String[0]);
                                tempCompList = new ArrayList();
                                queryList.addAll(queryMaker.getQueryTemplateOne_Digital(tRequestMap, compArray));
                            }
                        }
                    } else {
                        queryList = queryMaker.getQueryTemplateOne_Digital(tRequestMap, er_Component);
                    }
                logToTmpFile("=====queryList1>>>>digital>>>>>>" + panelName + "==>>>" + queryList);
                // list entries hold the display names, the other entries are the queries
                List nameList = new ArrayList();
                // Names from every batch are appended in turn, so with batching the name list
                // repeats once per batch.
                for (int q = 0; q < queryList.size(); q++) {
                    Object entry = queryList.get(q);
                    if ((entry instanceof List))
                        nameList.addAll((List)entry);
                }
                Map tempNameMap = new HashMap();
                // digitalFunctionMeasure lists entries split on "##"; each entry split on "$$"
                // gives the column name in its second part and the display name in its third, so
                // x$$avg$$Average shows column avg as Average.
                if (detailInfo.get("digitalFunctionMeasure") != null) {
                    ArrayList measureList = ErUtils.egTokenizer((String)detailInfo.get("digitalFunctionMeasure"), "##");
                    for (int m = 0; m < measureList.size(); m++) {
                        String measure = (String)measureList.get(m);
                        String columnKey = null;
                        String displayName = null;
                        if ((measure != null) && (measure.indexOf("$$") != -1)) {
                            ArrayList measureParts = ErUtils.egTokenizer(measure, "$$");
                            for (int p = 0; p < measureParts.size(); p++) {
                                String part = (String)measureParts.get(p);
                                if (p == 1) {
                                    columnKey = part;
                                } else if (p == 2) {
                                    displayName = part;
                                }
                            }
                            if (columnKey != null)
                                tempNameMap.put(columnKey, displayName);
                        }
                    }
                }
                int nameIndex = 0;
                List columnList = new ArrayList();

                if (getUniqueUser) {
                    // the digital value is the number of distinct values returned by the queries
                    Set uniqueValues = new HashSet();

                    // Every value of every column and row from all queries goes into one set, and
                    // the single figure is its size, named after the first display name.
                    for (int q = 0; q < queryList.size(); q++) {
                        Object entry = queryList.get(q);
                        if ((entry instanceof List)) {
                            continue;
                        }
                        String query = (String)entry;
                        getDB();
                        long startTime = System.currentTimeMillis();
                        egDb.dbsel(query);
                        logToTmpFile(new Date() + "==template one digital=getuniqueuser=>>>" + panelName + "==>>>" + (System.currentTimeMillis() - startTime));
                        if (egDb.rs != null) {
                            ResultSetMetaData metaData = egDb.rs.getMetaData();
                            int columnCount = metaData.getColumnCount();
                            if (columnCount > 0)
                                while (egDb.rs.next())
                                    for (int c = 1; c <= columnCount; c++) {
                                        String value = egDb.rs.getString(c);
                                        metaData.getColumnName(c);

                                        uniqueValues.add(value);
                                    }
                        }
                        releaseDB();
                    }
                    if (uniqueValues.size() > 0) {
                        JSONObject digitalObject = new JSONObject();
                        String name = (String)nameList.get(0);
                        if ((name != null) && (name.indexOf("$c$") != -1)) {
                            String bgColor = name.substring(name.indexOf("$c$") + 3);
                            name = name.substring(0, name.indexOf("$c$"));
                            digitalObject.put("bgColor", bgColor);
                        }
                        digitalObject.put("name", name);
                        digitalObject.put("value", uniqueValues.size() + "");

                        digitalArray.add(digitalObject);
                    }
                } else {
                    for (int q = 0; q < queryList.size(); q++) {
                        Object entry = queryList.get(q);
                        if ((entry instanceof List)) {
                            continue;
                        }
                        String query = (String)entry;

                        getDB();
                        long startTime = System.currentTimeMillis();
                        egDb.dbsel(query);

                        logToTmpFile(new Date() + "==template one digital==>>>" + panelName + "==>>>" + (System.currentTimeMillis() - startTime));
                        boolean hasRows = false;

                        if (egDb.rs != null) {
                            ResultSetMetaData metaData = egDb.rs.getMetaData();
                            int columnCount = metaData.getColumnCount();
                            if (columnCount > 0) {
                                int nameCount = nameList.size();

                                while (egDb.rs.next()) {
                                    // nameIndex normally keeps counting across rows and queries
                                    // and wraps at the end of the name list; with
                                    // ManualAggregateBy it restarts on each row, so names A,B over
                                    // two columns label every row A then B.
                                    if (manualAggregateBy != null) {
                                        nameIndex = 0;
                                    }
                                    // With a removal condition the query must return an info
                                    // column; summary and total rows are skipped.
                                    if (removedColumn != null) {
                                        String info = egDb.rs.getString("info");
                                        if ((info != null) && ((info.equalsIgnoreCase("+Summary")) || (info.equalsIgnoreCase("+Total")))) {
                                            continue;
                                        }
                                    }
                                    hasRows = true;
                                    for (int c = 1; c <= columnCount; c++) {
                                        JSONObject digitalObject = new JSONObject();
                                        String value = egDb.rs.getString(c);
                                        String columnName = metaData.getColumnName(c);
                                        if (nameIndex >= nameCount) {
                                            nameIndex = 0;
                                        }
                                        String name = (String)nameList.get(nameIndex);
                                        // A name from digitalFunctionMeasure for this column
                                        // overrides the positional name.
                                        if (tempNameMap.get(columnName) != null) {
                                            name = (String)tempNameMap.get(columnName);
                                        }
                                        nameIndex++;

                                        // "$c$" splits a name into the shown name and its
                                        // background colour, so Logons$c$red shows Logons on red.
                                        if ((name != null) && (name.indexOf("$c$") != -1)) {
                                            String bgColor = name.substring(name.indexOf("$c$") + 3);
                                            name = name.substring(0, name.indexOf("$c$"));
                                            digitalObject.put("bgColor", bgColor);
                                        }
                                        digitalObject.put("name", name);
                                        digitalObject.put("columnName", columnName);
                                        if ((columnList != null) && (!columnList.contains(columnName)))
                                            columnList.add(columnName);
                                        try
                                        {
                                            // A null value skips the column entirely. Values other
                                            // than trgt_host and info are rounded; a value that
                                            // fails to parse is printed and the object is kept
                                            // without a value.
                                            if ((value == null) || (value.equalsIgnoreCase("null")))
                                                continue;
                                            if ((!name.equalsIgnoreCase("trgt_host")) && (!name.equalsIgnoreCase("info"))) {
                                                double parsedValue = Double.parseDouble(value);

                                                value = new ErUtils().roundOffDigit(parsedValue, roundOffDigit);
                                            }
                                            digitalObject.put("value", value);
                                            if ((summaryUrl != null) && (summaryUrlDigitArry != null) && (summaryUrlDigitArry.contains(name)))
                                            {
                                                digitalObject.put("url", summaryUrl);
                                            }
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }

                                        // Objects for the removed column are left out of the
                                        // figures.
                                        if ((removedColumn == null) || (columnName == null) || (!columnName.equalsIgnoreCase(removedColumn)))
                                            digitalArray.add(digitalObject);

                                    }

                                }

                                // no rows: every column is shown with a value of 0
                                if (!hasRows) {
                                    for (int c = 1; c <= columnCount; c++) {
                                        JSONObject digitalObject = new JSONObject();
                                        String columnName = metaData.getColumnName(c);
                                        if ((columnList != null) && (!columnList.contains(columnName))) {
                                            columnList.add(columnName);
                                        }
                                        if (nameIndex >= nameCount) {
                                            nameIndex = 0;
                                        }
                                        String name = (String)nameList.get(nameIndex);
                                        if (tempNameMap.get(columnName) != null) {
                                            name = (String)tempNameMap.get(columnName);
                                        }
                                        nameIndex++;

                                        if ((name != null) && (name.indexOf("$c$") != -1)) {
                                            String bgColor = name.substring(name.indexOf("$c$") + 3);
                                            name = name.substring(0, name.indexOf("$c$"));
                                            digitalObject.put("bgColor", bgColor);
                                        }
                                        digitalObject.put("name", name);
                                        digitalObject.put("columnName", columnName);
                                        digitalObject.put("value", "0");
                                        digitalArray.add(digitalObject);
                                    }
                                }

                            }

                        }

                        releaseDB();
                    }
                    if (digitalArray.size() > 0) {
                        // The avg figure becomes the sum of avg values over the sum of avgCount
                        // values: avg 30 and 50 with avgCount 3 and 5 give 80 / 8 = 10. Either sum
                        // being 0 leaves the plain avg sum.
                        double avgCountTotal = 0.0D;
                        double avgTotal = 0.0D;
                        for (int a = 0; a < digitalArray.size(); a++) {
                            JSONObject digitalObject = (JSONObject)digitalArray.get(a);
                            String columnName = (String)digitalObject.get("columnName");
                            if ((columnName != null) && (columnName.equalsIgnoreCase("avgCount")))
                                try {
                                    new ErUtils();
                                    avgCountTotal += ErUtils.convertStrToDouble(digitalObject.get("value").toString(), roundOffDigit);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            else if ((columnName != null) && (columnName.equalsIgnoreCase("avg")))
                                try {
                                    new ErUtils();
                                    avgTotal += ErUtils.convertStrToDouble(digitalObject.get("value").toString(), roundOffDigit);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                        }
                        if ((avgTotal > 0.0D) && (avgCountTotal > 0.0D))
                            avgTotal /= avgCountTotal;
                        // Objects are grouped per column; avg takes the ratio above, avgCount is
                        // dropped, and other columns go to getManualCalcuation_moreComponents with
                        // the column name as the aggregation, so columns named total, min or max
                        // fold accordingly and others keep their first value.
                        for (int a = 0; a < digitalArray.size(); a++) {
                            JSONObject digitalObject = (JSONObject)digitalArray.get(a);
                            String columnName = (String)digitalObject.get("columnName");
                            if (tempDataMap1.get(columnName) == null) {
                                List columnObjects = new ArrayList();
                                columnObjects.add(digitalObject);
                                tempDataMap1.put(columnName, columnObjects);
                            } else {
                                ((List)tempDataMap1.get(columnName)).add(digitalObject);
                            }
                        }
                        Map aggregatedMap = new HashMap();
                        for (String columnName : (Set<String>)tempDataMap1.keySet()) {
                            List columnObjects = (List)tempDataMap1.get(columnName);
                            if (columnName.equalsIgnoreCase("avgCount"))
                                continue;
                            if (columnName.equalsIgnoreCase("avg")) {
                                Map avgObject = (Map)columnObjects.get(0);

                                avgObject.put("value", new ErUtils().roundOffDigit(avgTotal, roundOffDigit));

                                aggregatedMap.put(columnName, avgObject);
                            }
                            else {
                                getManualCalcuation_moreComponents(columnName, columnObjects, aggregatedMap);
                            }
                        }

                        // Figures follow the order in which columns were first seen, without
                        // avgCount and the removed column.
                        for (int a = 0; a < columnList.size(); a++) {
                            String columnName = (String)columnList.get(a);
                            if ((columnName.equalsIgnoreCase("avgCount")) || ((removedColumn != null) && (columnName.equalsIgnoreCase(removedColumn))))
                                continue;
                            dayWiseTotalDigitalDataArry.add((Map)aggregatedMap.get(columnName));
                        }
                        digitalArray = dayWiseTotalDigitalDataArry;

                        if ((detailInfo.get("digitalPercent") != null) && (detailInfo.get("digitalPercent").toString().equalsIgnoreCase("yes")))
                        {
                            // percentage of the second value against the first one
                            double percentBase = 0.0D;
                            double percentPart = 0.0D;
                            for (int a = 0; a < digitalArray.size(); a++) {
                                String value = (String)((JSONObject)digitalArray.get(a)).get("value");
                                if (a == 0)
                                    percentBase = Double.parseDouble(value);
                                if (a == 1)
                                    percentPart = Double.parseDouble(value);
                            }
                            // With a first figure of 200 and a second of 30 the percentage is 15;
                            // it is shown only from 0.1 upward.
                            digitalPercent = percentPart / percentBase * 100.0D;
                            if (digitalPercent >= 0.1D)
                                showDigitalPercent = true;
                        }

                        JSONObject firstObject = (JSONObject)digitalArray.get(0);
                        double firstValue = 0.0D;
                        try {
                            if ((firstObject != null) && (!firstObject.toString().equalsIgnoreCase("null")) && (firstObject.get("value") != null))
                            {
                                new ErUtils();
                                firstValue = ErUtils.convertStrToDouble(firstObject.get("value").toString(), roundOffDigit);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // A first figure of 0 or less drops all figures, which makes isData false
                        // below.
                        if (firstValue <= 0.0D)
                            digitalArray = new JSONArray();
                    }
                }
            }
            // Without figures, and unless they are manual, the chart part is skipped.
            if ((digitalArray.size() <= 0) && (!manualDigital)) {
                result.put("isData", new Boolean(false));
            } else {
                if (!manualDigital) {
                    result.put("digitalChartArry", digitalArray);
                    result.put("isData", new Boolean(true));
                }

                List chartQueryList = new ArrayList();

                if (er_Component != null)
                    if (ComponentsPerQuery) {
                        int count = 0;
                        int lastIndex = -1 + er_Component.length;
                        List tempCompList = new ArrayList();
                        for (int l = 0; l < er_Component.length; l++) {
                            tempCompList.add(er_Component[l]);
                            count++;
                            if ((count == serversPerQuery) || (l == lastIndex)) {
                                count = 0;
                                String[] compArray = (String[])tempCompList.toArray(new String[0]);
                                tempCompList = new ArrayList();
                                chartQueryList.addAll(queryMaker.getQuery_templateOneAndTwoSimpleChart(tRequestMap, compArray, ""));
                            }
                        }
                    } else {
                        chartQueryList = queryMaker.getQuery_templateOneAndTwoSimpleChart(tRequestMap, er_Component, "");
                    }
                logToTmpFile("=====queryList2>>>>anychart>>>>>>" + panelName + "==>>>" + chartQueryList);
                String chartType = "column";
                if ((panelInfo != null) && (panelInfo.get("chartType") != null))
                    chartType = (String)panelInfo.get("chartType");
                String minMaxAvg = "yes";
                if (detailInfo.get("minMaxAvg") != null)
                    minMaxAvg = (String)detailInfo.get("minMaxAvg");
                String digitalPart = "";
                if (detailInfo.get("digitalPart") != null)
                    digitalPart = (String)detailInfo.get("digitalPart");
                boolean combinedChart = false;
                boolean multiAxis = false;
                // combinedChart draws the first series as columns on axis 0 and the second as a
                // line, on axis 1 when multiAxis is also set.
                if ((detailInfo != null) && (detailInfo.get("combinedChart") != null)) {
                    if (((String)detailInfo.get("combinedChart")).equalsIgnoreCase("yes"))
                        combinedChart = true;
                    if ((detailInfo.get("multiAxis") != null) && (detailInfo.get("multiAxis").toString().equalsIgnoreCase("yes")))
                    {
                        multiAxis = true;
                    }
                }

                // list entries hold the column names of the query that follows them
                List columnLists = new ArrayList();
                List seriesList = new ArrayList();
                for (int q = 0; q < chartQueryList.size(); q++) {
                    Object entry = chartQueryList.get(q);
                    if ((entry instanceof List)) {
                        List columnNames = (List)entry;
                        columnLists.add(columnNames);
                        for (int c = 0; c < columnNames.size(); c++) {
                            String columnName = (String)columnNames.get(c);
                            if (!seriesList.contains(columnName)) {
                                seriesList.add(columnName);
                            }
                        }
                    }
                }
                List rowList = new ArrayList();

                Set timeSet = new HashSet();
                List dateList = new ArrayList();
                List valueList = new ArrayList();

                int columnListIndex = 0;
                // The k-th query is keyed by the k-th column list, so the query list must give one
                // column list per query, in the same order.
                for (int q = 0; q < chartQueryList.size(); q++) {
                    Object entry = chartQueryList.get(q);
                    if ((entry instanceof List)) {
                        continue;
                    }
                    List columnNames = (List)columnLists.get(columnListIndex);
                    columnListIndex++;

                    getDB();
                    long startTime = System.currentTimeMillis();
                    egDb.dbsel(entry.toString());

                    logToTmpFile(new Date() + "==template==anychart>>>" + panelName + (System.currentTimeMillis() - startTime));

                    if (egDb.rs != null) {
                        ResultSetMetaData metaData = egDb.rs.getMetaData();
                        int columnCount = metaData.getColumnCount();

                        // Queries with a single column are ignored. Time values collect the days;
                        // with manualDigital every other value, text included, feeds the manual
                        // figures.
                        if (columnCount > 1)
                            while (egDb.rs.next())
                            {
                                Map rowMap = new HashMap();
                                for (int c = 1; c <= columnCount; c++)
                                {
                                    String columnName = (String)columnNames.get(c - 1);
                                    metaData.getColumnName(c);
                                    String value = egDb.rs.getString(c);
                                    if ((columnName != null) && (columnName.equalsIgnoreCase("Time")) && (!dateList.contains(value)))
                                    {
                                        timeSet.add(value);
                                    }
                                    else if (manualDigital) {
                                        valueList.add(value);
                                    }

                                    rowMap.put(columnName, value);
                                }

                                // Summary and total rows are dropped, as are rows whose removed
                                // column holds the removed value; in the others that column is
                                // deleted before the row is kept.
                                if ((rowMap.get("info") != null) && ((rowMap.get("info").toString().equalsIgnoreCase("+Summary")) || (rowMap.get("info").toString().equalsIgnoreCase("+Total"))))
                                {
                                    continue;
                                }
                                if ((removedColumn != null) && (rowMap.get(removedColumn) != null))
                                {
                                    if (rowMap.get(removedColumn).toString().equalsIgnoreCase(removedValue))
                                        continue;
                                    rowMap.remove(removedColumn);
                                }

                                rowList.add(rowMap);
                            }
                    }

                    releaseDB();
                }

                dateList.addAll(timeSet);

                // Manual digital figures come from every collected value. For example, 5, 3 and 8
                // give total 16, max 8, min 3 and avg 5.33. The first value seeds the min, so a
                // 0 is kept as the minimum. A parse failure ends the loop, and the figures so
                // far are used.
                if (manualDigital && (valueList.size() > 0)) {
                    int valueCount = valueList.size();
                    double max = 0.0D;
                    double min = 0.0D;
                    double total = 0.0D;
                    try {
                        for (int v = 0; v < valueList.size(); v++) {
                            double parsedValue = Double.parseDouble((String)valueList.get(v));
                            total += parsedValue;
                            if (max < parsedValue)
                                max = parsedValue;
                            if ((min > parsedValue) || (v == 0))
                                min = parsedValue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Figures appear only when the total is above 0; needTotalInDigital puts Total
                    // before Max, Avg and Min. Names listed in summaryUrlDigit get the summary
                    // link and a background colour, totalColor or a default.
                    if (total > 0.0D) {
                        double avg = total / valueCount;
                        String tempData = "Max$$" + max + ",Avg$$" + avg + ",Min$$" + min;
                        if (panelInfo.get("needTotalInDigital") != null)
                            tempData = "Total$$" + total + ",Max$$" + max + ",Avg$$" + avg + ",Min$$" + min;
                        List tempDataArry = Arrays.asList(tempData.split(","));
                        JSONArray arrObject = new JSONArray();
                        for (int v = 0; v < tempDataArry.size(); v++) {
                            String tempEntry = (String)tempDataArry.get(v);
                            String name = tempEntry.substring(0, tempEntry.indexOf("$$"));
                            String value = tempEntry.substring(tempEntry.indexOf("$$") + 2);
                            String roundedValue = new ErUtils().roundOffDigit(Double.parseDouble(value), roundOffDigit);
                            JSONObject arrObObject = new JSONObject();
                            arrObObject.put("name", name);
                            arrObObject.put("value", roundedValue);
                            if ((summaryUrl != null) && (summaryUrlDigitArry != null) && (summaryUrlDigitArry.contains(name))) {
                                arrObObject.put("url", summaryUrl);
                                if (panelInfo.get("totalColor") != null)
                                    arrObObject.put("bgColor", panelInfo.get("totalColor"));
                                else {
                                    arrObObject.put("bgColor", "#66ccff");
                                }
                            }
                            arrObject.add(arrObObject);

                        }

                        result.put("digitalChartArry", arrObject);
                        result.put("isData", new Boolean(true));
                    }
                }
                // Days sort by date as yyyy-MM-dd; a pair with a parse failure compares as equal.
                Collections.sort(dateList, new Comparator() {
                public int compare(Object o1, Object o2) {
                String s1 = (String)o1;
                String s2 = (String)o2;
                long dateInMills1 = 0; long dateInMills2 = 0;
                try {
                    Date d1 = dateFormatter.parse(s1);
                    Date d2 = dateFormatter.parse(s2);
                    dateInMills1 = d1.getTime();
                    dateInMills2 = d2.getTime();
                } catch (Exception e) { /*Ignore*/ }
                if (dateInMills1 == dateInMills2) {
                    return 0;
                } else if (dateInMills1 > dateInMills2) {
                    return 1;
                } else {
                    return -1;
                }
        }
        });

                boolean groupByTime = false;
                String groupColumn = "";
                if ((panelInfo != null) && (panelInfo.get("groupBy") != null) && (panelInfo.get("groupBy").toString().equalsIgnoreCase("time")))
                {
                    // groupBy time groups rows by their Time column, and the Time series itself is
                    // then skipped.
                    groupByTime = true;
                    groupColumn = "Time";
                }

                Map dateWiseMap = new HashMap();

                // With distinct counting, each day's value is the number of distinct values seen
                // that day.
                if (getUniqueUser) {
                    getUniqueUserMap(rowList, dateWiseMap, "time");
                }
                else {
                    getCommonMap(rowList, groupColumn, dateWiseMap);
                }

                JSONArray dataSet = new JSONArray();

                int colorIndex = 0;
                for (int s = 0; s < seriesList.size(); s++) {
                    String seriesName = (String)seriesList.get(s);
                    // Series are skipped for the removed column, avgCount, Time when grouping or
                    // counting by it, and trgt_host when ManualAggregateBy is set.
                    if (((removedColumn != null) && (seriesName.equalsIgnoreCase(removedColumn))) || (seriesName.equalsIgnoreCase("avgCount")) || ((groupByTime) && (seriesName.equalsIgnoreCase("Time"))) || ((getUniqueUser) && (seriesName.equalsIgnoreCase("Time"))) || ((manualAggregateBy != null) && (seriesName.equalsIgnoreCase("trgt_host"))))
                    {
                        continue;
                    }
                    JSONObject series = new JSONObject();
                    JSONArray seriesData = new JSONArray();
                    for (int t = 0; t < dateList.size(); t++) {
                        JSONObject point = new JSONObject();
                        String date = (String)dateList.get(t);
                        Map dateValues = (Map)dateWiseMap.get(date);
                        double yValue = 0.0D;

                        // A day with no value for the series gets 0; values are converted, rounded
                        // and converted again so y holds the rounded number.
                        if (dateValues.get(seriesName) != null) {
                            String rawValue = (String)dateValues.get(seriesName);
                            try {
                                new ErUtils();
                                yValue = ErUtils.convertStrToDouble(rawValue, roundOffDigit);

                                String roundedValue = new ErUtils().roundOffDigitNew(yValue, roundOffDigit);
                                new ErUtils();
                                yValue = ErUtils.convertStrToDouble(roundedValue, roundOffDigit);
                            }
                            catch (Exception e)
                            {
                            }
                        }
                        point.put("y", yValue);
                        String pointUrl = url;
                        if ((url != null) && (url.indexOf("[startdate]") != -1)) {
                            String encodedDate = EgURLEncoder.encode(DateUtil.changeDateFormat(date, "yyyy-MM-dd", currentDateFormat), "UTF-8");

                            pointUrl = pointUrl.replace("[startdate]", encodedDate);
                            if (pointUrl.indexOf("[enddate]") != -1) {
                                pointUrl = pointUrl.replace("[enddate]", encodedDate);
                            }
                        }
                        point.put("url", pointUrl);
                        seriesData.add(point);
                    }
                    // Series names are decoded: text after the first "$$" is kept, "$c$" gives the
                    // colour and "$m$" ends the name, so id$$Logons$m$total$c$blue becomes Logons
                    // in blue.
                    String color = (String)chartColorList.get(colorIndex);
                    if (seriesName.indexOf("$$") != -1) {
                        seriesName = seriesName.substring(seriesName.indexOf("$$") + 2);
                    }
                    if ((seriesName != null) && (seriesName.indexOf("$c$") != -1)) {
                        color = seriesName.substring(seriesName.indexOf("$c$") + 3);
                        seriesName = seriesName.substring(0, seriesName.indexOf("$c$"));
                    }
                    if (seriesName.indexOf("$m$") != -1) {
                        seriesName = seriesName.substring(0, seriesName.indexOf("$m$"));
                    }
                    series.put("name", seriesName);
                    series.put("data", seriesData);

                    // Only the first two series get a type and an axis in a combined chart; any
                    // further series keep the chart type.
                    if (combinedChart) {
                        if (colorIndex == 0) {
                            series.put("yAxis", Integer.valueOf(0));

                            series.put("type", "column");
                        } else if (colorIndex == 1) {
                            if (multiAxis)
                                series.put("yAxis", Integer.valueOf(1));
                            else {
                                series.put("yAxis", Integer.valueOf(0));
                            }

                            series.put("type", "line");
                        }
                    }

                    series.put("color", color);
                    colorIndex++;
                    if (colorIndex >= chartColorList.size())
                        colorIndex = 0;

                    dataSet.add(series);
                }

                String pointPadding = "yes";
                if ((panelInfo != null) && (panelInfo.get("pointPadding") != null) && (panelInfo.get("pointPadding").toString().equalsIgnoreCase("no")))
                {
                    pointPadding = "no";
                }
                // groupPadding defaults to 0.1 unless the panel gives a non-empty value.
                String str5 = "0.1";
                if ((panelInfo != null) && (panelInfo.get("groupPadding") != null) && (!panelInfo.get("groupPadding").toString().equalsIgnoreCase("")))
                {
                    str5 = panelInfo.get("groupPadding").toString();
                }

                JSONObject chartObj = new JSONObject();
                chartObj.put("xAxisLabel", getXaxisLabelDate_userDateFormat(dateList));

                chartObj.put("DataSet", dataSet);
                chartObj.put("chartType", chartType);
                chartObj.put("minMaxAvg", minMaxAvg);
                chartObj.put("digitalPart", digitalPart);
                chartObj.put("pointPadding", pointPadding);
                chartObj.put("groupPadding", str5);
                chartObj.put("inside", Boolean.valueOf(false));
                chartObj.put("legend", "false");
                if (url != null)
                    chartObj.put("drildown", "sametab");
                chartObj.put("overViewReport", "yes");

                chartObj.put("isDataLabelEnabled", Boolean.valueOf(isDataLabelEnabled));
                if (col_overflow != null) {
                    chartObj.put("col_overflow", col_overflow);
                }
                chartObj.put("yAxisLabel", unit);
                if (combinedChart)
                    chartObj.put("yAxisLabel1", unit);
                if (showDigitalPercent) {
                    // Percent digits: one decimal above 0 and below 0.5, otherwise none. The
                    // highlight compares the percentage with limits from the settings, 20 and 50
                    // when empty, so 15 gets the normal colour, 30 the intermediate one and 60 the
                    // critical one.
                    int percentDigits = 0;
                    if ((digitalPercent > 0.0D) && (digitalPercent < 0.5D)) {
                        percentDigits = 1;
                    }
                    String normalHighLightValue = reportInfo.getValue("SLOW_LOGON_REPORT", "normalHighLightValue");
                    String CriticalHighLightValue = reportInfo.getValue("SLOW_LOGON_REPORT", "CriticalHighLightValue");
                    if (normalHighLightValue.equals("")) {
                        normalHighLightValue = "20";
                    }
                    if (CriticalHighLightValue.equals("")) {
                        CriticalHighLightValue = "50";
                    }
                    int normalLimit = Integer.parseInt(normalHighLightValue);
                    int criticalLimit = Integer.parseInt(CriticalHighLightValue);
                    String highlightColor = "";
                    if (digitalPercent < normalLimit)
                        highlightColor = reportInfo.getValue("SLOW_LOGON_REPORT", "normalHighLightColor");
                    else if (digitalPercent < criticalLimit)

                        highlightColor = reportInfo.getValue("SLOW_LOGON_REPORT", "intermediateHighLightColor");
                    else if (digitalPercent >= criticalLimit) {
                        highlightColor = reportInfo.getValue("SLOW_LOGON_REPORT", "CriticalHighLightColor");
                    }

                    chartObj.put("digitalBgColor", highlightColor);
                    chartObj.put("digitalPercent", new ErUtils().roundOffDigit(digitalPercent, percentDigits));
                }
                if (multiAxis) {
                    // yAxisLabel2 names the second axis; noNeed blanks it, and without it the unit
                    // is used.
                    if ((detailInfo.get("yAxisLabel2") != null) && (!detailInfo.get("yAxisLabel2").toString().equalsIgnoreCase(""))) {
                        String yAxisLabel2 = detailInfo.get("yAxisLabel2").toString();
                        if (yAxisLabel2.equalsIgnoreCase("noNeed"))
                            yAxisLabel2 = "";
                        chartObj.put("yAxisLabel2", yAxisLabel2);
                    } else {
                        chartObj.put("yAxisLabel2", unit);
                    }
                    chartObj.put("rotationAngle", "-60");
                    chartObj.put("chartFor", "combinedChart");
                    chartObj.put("multiAxis", "true");
                    chartObj.put("reportName", "citrixOverview");
                }
                if ((panelInfo != null) && (panelInfo.get("comboInside") != null) && (panelInfo.get("comboInside").toString().equalsIgnoreCase("true")))
                {
                    chartObj.put("comboInside", new Boolean(true));
                }
                result.put("anyChartObj", chartObj);
            }
            // otherInfo is always added, with the translated title and the panel height.
            JSONObject otherInfo = new JSONObject();

            otherInfo.put("panelName", panelName);
            otherInfo.put("templateType", templateType);
            otherInfo.put("buttonId", buttonId);
            String title = "";
            if (panelInfo.get("title") != null) {
                title = (String)panelInfo.get("title");
                if (title.trim().length() > 0)
                    title = intlmap.getTextDescription("reporter.common." + title);
            }
            otherInfo.put("title", title);
            otherInfo.put("height", panelInfo.get("panelHeight"));

            result.put("otherInfo", otherInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

	/**
	 * Groups rows by the header column, reading time as Time and a value of - as Unknown, and
	 * merges each group into one map stored in map under the group value. The first value of a
	 * column is copied; later values of metric columns (containing "$m$") and avgCount combine by
	 * metric, and other repeated columns take the newest value. Any repeated column other than the
	 * header must hold a number.
	 */
	private void getCommonMap(List list,String header, Map map){
		
		Map commonMap= new HashMap();
		
		if (header != null && header.equalsIgnoreCase("time") ) { 
			header = "Time";
		}
			for (int i = 0;i < list.size();i++) {
				Map map1 = (Map)list.get(i);
				
				String field = (String)map1.get(header);
				
				if(field!=null && field.equalsIgnoreCase("-"))
					field="Unknown";
				if (commonMap.get(field) == null) {
					
					List innerList = new ArrayList();
					innerList.add(map1);
					commonMap.put(field,innerList);
				} else {
					List innerList = (List)commonMap.get(field);
					innerList.add(map1);
				}
				 		
			}
			
			Iterator iter = commonMap.keySet().iterator();
			while(iter.hasNext()) {
				Map finalMap = new HashMap();
				String key = (String)iter.next();
				
				List list2 = (List)commonMap.get(key);
				double avgValue = 0.0;
			double avgCountValue = 0.0;
			boolean isAvg = false;
			
			String avgColumnName = null;
			
			for (int i = 0;i < list2.size();i++) {
				
				Map innerMap = (Map)list2.get(i);
				
				Iterator iterator = innerMap.keySet().iterator();
				
				while(iterator.hasNext()) {
					
					boolean isTotalColumn=false;
					boolean isMin = false;
					boolean isMax = false;
					boolean isAvgColumn=false;
					
					String key1 = (String)iterator.next();
					
					// metric columns carry the aggregation type after "$m$", optionally followed by "$c$" or "@@"
					if(key1.indexOf("$m$")!=-1){
							
						// The metric is the text after "$m$", cut at "$c$" or "@@", so
						// Dur$m$avg$c$red has metric avg. The last avg column seen is the one
						// divided later.
						String metric = key1.substring(key1.indexOf("$m$")+3);
						if(metric.indexOf("$c$")!=-1){
							metric = metric.substring(0, metric.indexOf("$c$"));
						}
						if(metric.indexOf("@@")!=-1){
							metric = metric.substring(0, metric.indexOf("@@"));
						}
						
						isTotalColumn = (metric.equalsIgnoreCase("total")|| metric.equalsIgnoreCase("slowTotal"));
						isMin = metric.equalsIgnoreCase("min");
						isMax = metric.equalsIgnoreCase("max");
						isAvgColumn = metric.equalsIgnoreCase("avg");
						
						if(isAvgColumn)
							avgColumnName = key1;
						
					}
					
				
					Object object = innerMap.get(key1);
					 // Null values are skipped, so a column first seen in a later row is copied
					 // from that row.
					 if(object==null){
						 continue;
					 }
							if (finalMap.containsKey( key1 ) && !key1.equalsIgnoreCase(header) ) {
									 
								double value1 = Double.parseDouble( finalMap.get(key1) .toString() );
								double value2 = Double.parseDouble(object.toString());
								if(key1.indexOf("$m$") != -1 || key1.equalsIgnoreCase("avgCount")){
									// total and slowTotal add, avg and avgCount add and remember
									// their sums, max and min keep the extreme; every merged value
									// is rounded.
									if(isTotalColumn){
										value2 = value1 + value2 ;
									}else if(isAvgColumn || key1.equalsIgnoreCase("avgCount")){
										isAvg = true;
										value2 = value1 + value2;
										if(isAvgColumn)
											avgValue = value2;
										if(key1.equalsIgnoreCase("avgCount"))
											avgCountValue = value2;
									}else if(isMax){
										if(value1>value2)
											value2 = value1 ;
									}else if(isMin){
										if(value1<value2)
											value2 = value1 ;
									}
									
								}
								finalMap.put (key1, new ErUtils().roundOffDigit( value2,roundOffDigit ) );
							}else{
								
								finalMap.put( key1,(String) object );
								
							 } 
											 
					} 	
				}
			
			// For merged groups the avg column becomes the summed avg over the summed avgCount:
			// rows with avg 10 and 20 and counts 2 and 3 give 30 / 5 = 6. avgCount is then
			// removed.
			if(isAvg && avgColumnName!=null){
		     	 finalMap.put(avgColumnName, new ErUtils().roundOffDigit( (avgValue/avgCountValue), roundOffDigit));
				 finalMap.remove("avgCount");
			 }
			// A group of one row still has avgCount; its avg is divided when both values are
			// positive, then avgCount is removed.
			if(finalMap.containsKey("avgCount") && avgColumnName!=null){
				double avgValue1 = Double.parseDouble(finalMap.get(avgColumnName).toString());
				double avgCountValue1 = Double.parseDouble(finalMap.get("avgCount").toString());
				if(avgValue1>0 && avgCountValue1>0)
					avgValue1 = avgValue1/avgCountValue1;
				finalMap.put(avgColumnName, new ErUtils().roundOffDigit( avgValue1, roundOffDigit));
				finalMap.remove("avgCount");
			}
			
			map.put(key,finalMap);
			
		} 
		
	}
	
	/**
	 * Groups rows by columnHeader, skipping the +Summary and +Total groups, and for each group
	 * counts the distinct values of its other columns. Every row must hold the header column.
	 */
	private void getUniqueUserMap(List list,Map map, String columnHeader){
		
		Map commonMap =new HashMap();
		
		for (int i = 0;i < list.size();i++) {
			Map map1 = (Map)list.get(i);
			String field = (String)map1.get(columnHeader); 
			
			if(!field.equalsIgnoreCase("+Summary") && !field.equalsIgnoreCase("+Total")){
				if (commonMap.get(field) == null) {
					List innerList = new ArrayList();
					innerList.add(map1);
					commonMap.put(field,innerList);
				} else {
					List innerList = (List)commonMap.get(field);
					innerList.add(map1);
				}
			}
 		}
		
		Iterator iter = commonMap.keySet().iterator();
		Set resultSet;
		String secondColumnHeader="";
		while(iter.hasNext()) {
			Map finalMap = new HashMap();
			resultSet = new HashSet();
			String key = (String)iter.next();
			
			List list2 = (List)commonMap.get(key);
			for (int i = 0;i < list2.size();i++) {
				
				Map innerMap = (Map)list2.get(i);
				Iterator iterator = innerMap.keySet().iterator();
				 
				while(iterator.hasNext()) {
				
					String key1 = (String) iterator.next();
					
					if(key1.equalsIgnoreCase(columnHeader))
						continue;
					secondColumnHeader = key1;
					// Values of all other columns share one set, and the count is stored under the
					// last such column name seen, so rows (t1,u1), (t1,u2), (t1,u1) give {time=t1,
					// user=2}.
					resultSet.add(innerMap.get(key1));
				}	
			}
			// the other column holds the number of distinct values seen for this group
			finalMap.put(columnHeader, key);
			finalMap.put(secondColumnHeader, resultSet.size()+"");
			
			map.put(key,finalMap);
		}
		
	}
	
	/**
	 * Formats day keys for the x-axis. isSameYear is set to true first, so every label uses the
	 * sameYearDate pattern; anything from ".exe" on is then cut, so app.exe becomes app.
	 */
	private List getXaxisLabelDate_userDateFormat(List xAxisDates){
		isSameYear = true; 
		List cleanedXAxis = new ArrayList ();
		for(int l=0;l<xAxisDates.size();l++){ 
			String value =(String)xAxisDates.get(l);
			if(isSameYear)
				value = DateUtil.changeDateFormat(value, "yyyy-MM-dd", sameYearDate);
			else
				value = DateUtil.changeDateFormat(value, "yyyy-MM-dd", currentDateFormat);
			if(value.indexOf(".exe")!=-1)
				value = value.substring(0,value.indexOf(".exe"));
			
				cleanedXAxis.add(value);
		
		}
		return cleanedXAxis;
	}

	
	/**
	 * Builds grouped bar, line or time-line charts from the panel's queries. Rows are keyed by
	 * display name, filtered, grouped by the groupBy column and optionally cut to top N, then
	 * shaped by getBarchartDataSetAndXAxisArry or by a named custom method. The license panel
	 * instead builds one chart per info value, each with a usage summary. Errors are printed and
	 * the object built so far returned.
	 */
	public JSONObject getChartDataForTemplate2() {
		JSONObject rtTemp = new JSONObject();
		isTopN = false;
		try{
			queryMaker.setRequestData(tempInfoMap);
			queryMaker.setTimeDiff(timeDifference);

			List mainQueryListrm = new ArrayList();
			if(er_Component != null){
					if(ComponentsPerQuery){
						int qryCnt = 0;
						int lenCnt = er_Component.length - 1;  
						List erCompN = new ArrayList();
						for (int i = 0 ; i < er_Component.length ; i++){
							erCompN.add(er_Component[i]);
							qryCnt++;
							if(qryCnt == serversPerQuery || i==lenCnt){
								qryCnt = 0;
								String comns[] = (String[]) erCompN.toArray(new String[0]);
								erCompN = new ArrayList();
								mainQueryListrm.addAll(queryMaker.getQuery_templateOneAndTwoSimpleChart(tRequestMap,comns,""));
							}
						}
					}else{
						mainQueryListrm = queryMaker.getQuery_templateOneAndTwoSimpleChart(tRequestMap,er_Component,"");
					}	
			}
					

			logToTmpFile("====queryList===template2==>>>>>>"+panelName+"==>>>"+mainQueryListrm);			
			// At least one column list and one query are needed; otherwise the result is an empty
			// object.
			if(mainQueryListrm.size() > 1){
				String chartType = "bar";
				String title = "";
				String groupByCol = "";		
				String removeCol = null;
				String removeValue = null;
				JSONObject panelInfoObj = (JSONObject) JSONSerializer.toJSON(tRequestMap.get(panelName));	
				String pdName = panelName+"_detail";
				JSONObject panelDetail = (JSONObject) JSONSerializer.toJSON(tRequestMap.get(pdName));
				boolean combinedChart = false;
				
				if(panelInfoObj != null) {
					if(panelInfoObj.get("chartType") != null) {
						chartType = (String) panelInfoObj.get("chartType");
					}
					
					if(panelInfoObj.get("subTitle") != null) {
						title = (String) panelInfoObj.get("subTitle");
					}
					
					if(panelInfoObj.get("groupBy") != null) {
						groupByCol = (String) panelInfoObj.get("groupBy");
						
					}
					// A condition col$$value drops rows whose col equals value and removes col
					// from the others; an empty condition or one without "$$" removes nothing.
					if(panelInfoObj.get("groupByRemovedCondition") != null) {
						String tmpVal = (String) panelInfoObj.get("groupByRemovedCondition");
						if(tmpVal.length() > 0){
							if(tmpVal.indexOf("$$") != -1){
								removeValue = tmpVal.substring(tmpVal.indexOf("$$")+2);
								removeCol = tmpVal.substring(0, tmpVal.indexOf("$$"));
							}else{
								removeCol = null;
							}
						}else{
							removeCol = null;
						}
					}
					
					if(panelDetail != null) {
						if(panelDetail.get("combinedChart") != null) {
							String combinedChartObj = (String) panelDetail.get("combinedChart");
							if(combinedChartObj.equalsIgnoreCase("yes")){
								combinedChart = true;
							}
							
						}
					}
					
 				}
				
				// Display names from all column lists are merged without repeats, and the i-th
				// result column is keyed by the i-th name.
				List displayNameArry =new ArrayList();
				for (int n = 0; n<mainQueryListrm.size(); n++) {
					Object tQuery = mainQueryListrm.get(n);
					if(tQuery instanceof List){
						List erDispNameObj = (List) tQuery;    		
						for(int e= 0; e< erDispNameObj.size(); e++){
							String dispName = (String) erDispNameObj.get(e);
							if(!displayNameArry.contains(dispName)) {
								displayNameArry.add(dispName);
							}
						}
					}					
				}
				
				Object columnValue = null;
				Map rsDataMap = new HashMap();
				List dbDataMpList = new ArrayList();
				List dbDataMpLicList = new ArrayList();	
				LinkedHashMap dbDataListLicIncMap = null;
				String column_subvalue = null;
				for (int n = 0; n<mainQueryListrm.size(); n++) {
					Object tQuery = mainQueryListrm.get(n);
					if(!(tQuery instanceof List)){
				    	getDB();
				    	long time1 = System.currentTimeMillis();
				    	egDb.dbsel(tQuery.toString());
				    	long time2 = (System.currentTimeMillis() - time1);
				    	logToTmpFile(new Date()+"==template==template2>>>"+panelName+time2);
				    	if(egDb.rs != null){
				    		ResultSetMetaData metaData=egDb.rs.getMetaData();
				    		int columnCount=metaData.getColumnCount();
				    		if(columnCount > 1){
					    		while(egDb.rs.next()){
					    			Map columnData = new HashMap();
					    			Map dbDataMap = new HashMap();
					    			
					    			for(int i =1; i<=columnCount; i++){
					    				// A "$c$" suffix is stripped from the key and kept in
					    				// column_subvalue; the last one seen becomes the line
					    				// colour for getPlainTimelinedata.
					    				String dispHeaderForColId = (String)displayNameArry.get(i-1);
					    				// a header may carry a sub-value after the "$c$" marker
					    				if(dispHeaderForColId != null && dispHeaderForColId.indexOf("$c$") != -1){
						    				column_subvalue = dispHeaderForColId.substring(dispHeaderForColId.indexOf("$c$")+3);
						    				dispHeaderForColId = dispHeaderForColId.substring(0, dispHeaderForColId.indexOf("$c$"));
						    			}
					    				String COLUMN_NAME = metaData.getColumnName(i);
		    				    		String columnValueNew_1 = egDb.rs.getString(i);
		    				    		// On the license panel values are rounded to whole
		    				    		// numbers; columns ending in _CNT go only to columnData
		    				    		// and the rest to both maps, so columnData carries what
		    				    		// the usage summary needs.
		    				    		if(panelName.equalsIgnoreCase("ctxLicense_panel1")){
		    				    			try{
						    					columnValueNew_1 = String.valueOf(Math.round(Double.parseDouble(columnValueNew_1)));
						    				}catch(Exception e){}
		    				    			if(dispHeaderForColId.endsWith("_CNT")){
		    				    				columnData.put(dispHeaderForColId, columnValueNew_1);
		    				    			}else{
			    				    			dbDataMap.put(dispHeaderForColId, columnValueNew_1);
			    				    			columnData.put(dispHeaderForColId, columnValueNew_1);
		    				    			}
		    				    		}else{
			    				    		dbDataMap.put(dispHeaderForColId, columnValueNew_1);
		    				    		}
					    			}
					    			
					    			// Summary and total rows and rows matching the removal
					    			// condition are dropped; the removed column is deleted from
					    			// kept rows.
					    			if(dbDataMap.get("info")!= null && (dbDataMap.get("info").toString().equalsIgnoreCase("+Summary") || dbDataMap.get("info").toString().equalsIgnoreCase("+Total"))){
					    				continue;
					    			}else if(removeCol != null && dbDataMap.get(removeCol) != null){
					    				String removeTmp = dbDataMap.get(removeCol).toString();
					    				if(removeTmp.equalsIgnoreCase(removeValue)){
					    					continue;
					    				}else{
					    					dbDataMap.remove(removeCol);
					    				}
					    			}
					    			
					    			// columnData is filled only on the license panel, and it stays
					    			// in step with dbDataMpList so separateByInfo can pair the two
					    			// lists by index.
					    			if(columnData.size() > 0){
					    				dbDataMpLicList.add(columnData);
					    			}
					    			dbDataMpList.add(dbDataMap);
					    		}
					    		
				    		}
				    	}
				    	
				    	releaseDB();	
					}
				}
				
				if(panelName.equalsIgnoreCase("ctxLicense_panel1")){
					// Rows are split by their info value; _CNT names and the info column leave the
					// display names, and grouping is forced to time.
					dbDataListLicIncMap = separateByInfo(dbDataMpList,dbDataMpLicList);
					for(int d=0; d<displayNameArry.size(); d++){
						String tmpExcludeCol = (String)displayNameArry.get(d);
						if(tmpExcludeCol.endsWith("_CNT")){
							displayNameArry.remove(d);
							// Stepping back after a removal keeps the following name from being
							// skipped.
							d--;
						}
					}
					if(displayNameArry.contains("INFO")){
						int index = displayNameArry.indexOf("INFO");
						displayNameArry.remove(index);
					}else{
						if(displayNameArry.contains("info")){
							int index = displayNameArry.indexOf("info");
							displayNameArry.remove(index);
						}
					}	
					
					groupByCol = "time";
				}
				
					
				Map erChartDataMap = new HashMap();
				ArrayList chartDataArrayList = new ArrayList();
				String  xAxisArry = "";
				if(removeCol != null && displayNameArry.contains(removeCol)){
					displayNameArry.remove(removeCol);
				}
					
				if(panelName.equalsIgnoreCase("ctxLicense_panel1")){
					Set allInfoObj = dbDataListLicIncMap.keySet();
					Iterator keyIter = allInfoObj.iterator();
					while(keyIter.hasNext()){
						String key = (String) keyIter.next();
						 // Keys ending in # hold the count rows of the group with the same name
						 // and are read alongside it.
						 if(key.endsWith("#")){
							 continue;
						 }
						 List dbDataMpListTmp = (List) dbDataListLicIncMap.get(key);
						 List columnDataValueListTmp  = (List) dbDataListLicIncMap.get(key+"#");						 
						// Unless a custom method is set, the group's rows are merged per day and
						// sorted by date.
						if(panelDetail != null && panelDetail.get("customMethod") == null){
							Map tmHashMap = new HashMap();
							getCommonMap(dbDataMpListTmp,groupByCol,tmHashMap);
							List list = new ArrayList(tmHashMap.entrySet());
							Collections.sort( list, new OverviewComparator(panelInfoObj));
							if(groupByCol != null && groupByCol.equalsIgnoreCase("time")){
								Collections.sort( list, new Comparator() {
									public int compare(Object obj, Object obj1) {
										Map.Entry entry1 = (Map.Entry)obj;
										Map.Entry entry2 = (Map.Entry)obj1;
										Date nrTime1 = null;
										Date nrTime2 = null;
										try{
											nrTime1 = dateFormatter.parse((String) entry1.getKey());
											nrTime2 = dateFormatter.parse((String) entry2.getKey());
										}catch (Exception e) {
											e.printStackTrace();
										}
										return nrTime1.getTime() > nrTime2.getTime() ? 1 : -1;
									}
								});
							
							}
							
							 dbDataMpListTmp = new ArrayList();
							for(int cnt =0; cnt < list.size(); cnt++){
								Map mapTmp = (Map) ((Map.Entry)list.get(cnt)).getValue();
								 
								dbDataMpListTmp.add(mapTmp);
							}
							
						} 
						
						if(dbDataMpListTmp.size() > 0){
							rtTemp.put("isData", Boolean.TRUE);
							Map chtInfoObj = null;
							boolean isLicense = false;
							
							
							
								chtInfoObj = getBarchartDataSetAndXAxisArry(displayNameArry,groupByCol,dbDataMpListTmp,combinedChart);
							
							
							
							JSONObject rawData= new  JSONObject();
							String usedAvg = "";
							String usedKey = null;
							String availableKey = null;
							if(!isLicense){
								List tempxAxisLableArry = (List) chtInfoObj.get("xAxisLableArry");
								List xAxisLableArry = getXaxisLabelDate_userDateFormat(tempxAxisLableArry);
								
								if( !dispUserDomain || !dispPortNo){
									List newxAxisLableArry = new ArrayList();
									for(int i =0; i<xAxisLableArry.size(); i++){
										String xaxisLabel = (String) xAxisLableArry.get(i);
										if(!dispUserDomain ){
											ArrayList nameTokens = ErUtils.egTokenizer(xaxisLabel,"\\");
											String serverName = (String) nameTokens.get(0);
											if(nameTokens.size() > 1){
												serverName = (String) nameTokens.get(nameTokens.size()-1);
											}
											newxAxisLableArry.add(serverName);
										}else{
											if( !dispPortNo){
												if(xaxisLabel.indexOf(":") != -1){
													xaxisLabel = xaxisLabel.substring(0, xaxisLabel.indexOf(":"));
												}
												newxAxisLableArry.add(xaxisLabel);
											}
										}
									}	
									xAxisLableArry = newxAxisLableArry;	
								}
							
								rawData.put("xAxisLabel", xAxisLableArry);
								rawData.put("inside", false);
								rawData.put("legend", "false");
								JSONArray chartDataSetArryNew = (JSONArray) chtInfoObj.get("dataSetArry");
								if(chartDataSetArryNew.size() > 1){
									rawData.put("legend", "true");
								}
								
								if(combinedChart){
									rawData.put("yAxisLabel1", unit);
								}
								
								rawData.put("isDataLabelEnabled", isDataLabelEnabled);
								if(col_overflow != null) {
									rawData.put("col_overflow", col_overflow);
								}
					    		rawData.put("DataSet", chartDataSetArryNew);
					    		// The Used series supplies its average and colour, and Available
					    		// its colour, to the usage summary below.
					    		for(int d=0; d<chartDataSetArryNew.size(); d++ ){
					    			JSONObject tmpChart = (JSONObject) chartDataSetArryNew.get(d);
					    			String tmpKey = (String) tmpChart.get("name");
					    			if(tmpKey.equalsIgnoreCase("Used")){
					    				usedAvg = tmpChart.get("Avg")+"";
					    				usedKey = (String) tmpChart.get("color");
					    			}else if(tmpKey.equalsIgnoreCase("Available")){
					    				availableKey = (String) tmpChart.get("color");
				    				}
					    		}
							}
							
				    		if(isLicense){
					    		rawData.putAll(chtInfoObj);
					    		
					    	}
				    		if(panelDetail.get("fillOpacityVal") != null){
				    			rawData.put("fillOpacityVal", panelDetail.get("fillOpacityVal"));
				    		}
							rawData.put("chartType", chartType);
	
							if(title != null && title.trim().length()>0){
								title = intlmap.getTextDescription("reporter.common."+title);			  			
							}
							rawData.put("title", title);
							rawData.put("titleUi", title);
							rawData.put("yAxisLabel", unit);
							if(panelInfoObj.get("fullStackLineChart") != null){
								rawData.put("fullStackLineChart", panelInfoObj.get("fullStackLineChart").toString());
							}
							 if(url != null){
								 rawData.put("drildown", "sametab");
							 }
							 
							 rawData.put("overViewReport", "yes"); 
							 if(panelName != null && panelName.equalsIgnoreCase("session_panel12")){
								 rawData.put("needMargin", "Yes");
							 }
							 // A leading + is removed from the info value before it is shown.
							 if(key.startsWith("+")){
								 key = key.substring(1);
							 }
							 rawData.put("infoKey", key);
							 
							if(columnDataValueListTmp != null && columnDataValueListTmp.size() >0){
								JSONObject tmp = getLicenseSummaryData(columnDataValueListTmp, usedKey, availableKey);
								if(tmp != null){
									String installed = (String) tmp.get("Installed");
									// Daily use is the Used average over the installed count, so
									// 45 over 60 is shown as 45 with 75 percent.
									double dailyUsedVal = Double.parseDouble(usedAvg);
									double installedVal = Double.parseDouble(installed);
									double perc = dailyUsedVal/installedVal* 100;
									ErUtils erutils =new ErUtils();
									tmp.put("Daily_used","<span>"+usedAvg+"</span> <span class='newFont_normal12'> ("+erutils.roundOffDigitNew(perc,2)+"%)</span>");
									rawData.put("summaryObj", tmp);
								}
							}
							chartDataArrayList.add(rawData);
						}else{
							rtTemp.put("isData", Boolean.FALSE);
						}
					}
					rtTemp.put("anyChartObj", chartDataArrayList);
				}else{
					logToTmpFile("====displayNameArry===template==>>>>>>"+displayNameArry);
					logToTmpFile("====dbDataMpList===template==>>>>>>"+dbDataMpList);
					logToTmpFile("====dbDataMpLicList===template==>>>>>>"+dbDataMpLicList);
					String topNVal =null;
					 // topN turns the cut on. "top 5" keeps five groups sorted descending, "last
					 // 3" three sorted ascending; count holds the last kept index, N - 1.
					 if(panelInfoObj.get("topN") != null && panelInfoObj.get("topN") != "null"){
						  isTopN= true;
						  topNVal = (String) panelInfoObj.get("topN");
					  }
					 if(groupByCol != null && panelDetail != null && panelDetail.get("customMethod") == null){
						 Map tmHashMap = new HashMap();
						 // With distinct counting the grouping column is replaced by the detail
						 // setting's getUniqueUser value.
						 if(getUniqueUser){
							 groupByCol = panelDetail.get("getUniqueUser").toString();
							 	getUniqueUserMap(dbDataMpList,tmHashMap,groupByCol);
						 }else{
							 getCommonMap(dbDataMpList,groupByCol,tmHashMap);
						 }
						 int count = 0;
						 if(isTopN && topNVal != null){
							 if(topNVal.indexOf("top ") != -1){
								 topNOrder = "desc";
								 topNVal = topNVal.substring(topNVal.indexOf("top ")+4);
							 }
							 if(topNVal.indexOf("last ") != -1){
								 topNVal = topNVal.substring(topNVal.indexOf("last ")+5);
								 topNOrder = "asc";
							 }
							 count = Integer.parseInt(topNVal) - 1;
						 }
						 List list = new ArrayList(tmHashMap.entrySet());
						 // Groups are ordered by OverviewComparator, then by date when grouping by
						 // time.
						 Collections.sort( list, new OverviewComparator(panelInfoObj));
						 if(groupByCol != null && groupByCol.equalsIgnoreCase("time")){
								Collections.sort( list, new Comparator() {
									public int compare(Object obj, Object obj1) {
										Map.Entry entry1 = (Map.Entry)obj;
										Map.Entry entry2 = (Map.Entry)obj1;
										Date nrTime1 = null;
										Date nrTime2 = null;
										try{
											nrTime1 = dateFormatter.parse((String) entry1.getKey());
											nrTime2 = dateFormatter.parse((String) entry2.getKey());
										}catch (Exception e) {
											e.printStackTrace();
										}
										return nrTime1.getTime() > nrTime2.getTime() ? 1 : -1;
									}
								});
							
							}
						 dbDataMpList = new ArrayList();
						for(int cnt =0; cnt < list.size(); cnt++){
							 Map mapTmp = (Map) ((Map.Entry)list.get(cnt)).getValue();
							 dbDataMpList.add(mapTmp);
							 // Only the first topN groups are kept.
							 if(isTopN){
								 if(cnt == count){
									 break;
								 }
							 }
						} 
					 } 
					 logToTmpFile("====panelDetailInfo===template==>>>>>>"+panelDetail);
					 if(dbDataMpList.size() > 0){
						 rtTemp.put("isData", Boolean.TRUE);
						 Map chartInfoObj = null;
						 
						 boolean plainTimeline = false;
						 // The custom method name picks the chart builder; only these four names
						 // are recognised, and the two plain time-line builders return complete
						 // settings that are merged in below.
						 if(panelDetail != null && panelDetail.get("customMethod") != null){
							 String cusMethod = (String) panelDetail.get("customMethod");
							 if(cusMethod.equalsIgnoreCase("getFailureDataMap")){
								 chartInfoObj = getFailureDataMap(dbDataMpList,panelDetail);
							 }
							 if(cusMethod.equalsIgnoreCase("getFailureDeliveryGpDataMap")){
								 chartInfoObj = getFailureDeliveryGpDataMap(dbDataMpList,panelDetail,panelInfoObj);
							 }
							 if(cusMethod.equalsIgnoreCase("getPlainTimelinedata")){
								 chartInfoObj = getPlainTimelinedata(displayNameArry,groupByCol,dbDataMpList,column_subvalue);
								 plainTimeline = true;
							 }
							 if(cusMethod.equalsIgnoreCase("getPlainTimelineLicensedata")){
								 logToTmpFile("====isLicense===template==>>>>>>");
								 chartInfoObj = getPlainTimelineLicensedata(displayNameArry,dbDataMpList); 
							 logToTmpFile("====chartInfoObj===template==>>>>>>"+chartInfoObj);
								 plainTimeline = true;
							 }
						 }else{
							 chartInfoObj = getBarchartDataSetAndXAxisArry(displayNameArry,groupByCol,dbDataMpList,combinedChart);
							 logToTmpFile("====chartInfoObj===else==>>>>>>"+chartInfoObj);	
						 }
						 logToTmpFile("====plainTimeline=====>>>>>>"+chartInfoObj);
						 JSONObject rawData= new  JSONObject();
						 if(!plainTimeline){
							 // Bar-style charts get formatted, optionally trimmed x labels;
							 // stackedBar is sent as bar with the stacked subtype.
							 List tempxAxisLableArry = (List) chartInfoObj.get("xAxisLableArry");
								List xAxisLableArry = getXaxisLabelDate_userDateFormat(tempxAxisLableArry);
								
								if( !dispUserDomain || !dispPortNo){
									List newxAxisLableArry = new ArrayList();
									for(int i =0; i<xAxisLableArry.size(); i++){
										String xaxisLabel = (String) xAxisLableArry.get(i);
										if(!dispUserDomain ){
											ArrayList nameTokens = ErUtils.egTokenizer(xaxisLabel,"\\");
											String serverName = (String) nameTokens.get(0);
											if(nameTokens.size() > 1){
												serverName = (String) nameTokens.get(nameTokens.size()-1);
											}
											newxAxisLableArry.add(serverName);
										}else{
											if( !dispPortNo){
												if(xaxisLabel.indexOf(":") != -1){
													xaxisLabel = xaxisLabel.substring(0, xaxisLabel.indexOf(":"));
												}
												newxAxisLableArry.add(xaxisLabel);
											}
										}
									}	
									xAxisLableArry = newxAxisLableArry;	
								}
							 
								rawData.put("xAxisLabel", xAxisLableArry);
								
								if((chartType != null && chartType.equalsIgnoreCase("stackedBar"))){							
									chartType = "bar";
									rawData.put("chartSubType", "stacked");
								}
								
								 // manualDigital=failures adds two figures, Total Failures and
								 // UnRegistered, from the counts that getFailureDeliveryGpDataMap
								 // returns.
								 if((panelInfoObj.get("manualDigital") != null && panelInfoObj.get("manualDigital").toString().equalsIgnoreCase("failures") ) ){
										JSONArray chartDataSetArryNewTmpDigital =new JSONArray();
										JSONObject rawDataTmp = new JSONObject();
										rawDataTmp.put("name", "Total Failures");
										rawDataTmp.put("value", chartInfoObj.get("TotalFailures"));
										chartDataSetArryNewTmpDigital.add(rawDataTmp);
										rawDataTmp = new JSONObject();
										rawDataTmp.put("name", "UnRegistered");
										rawDataTmp.put("value", chartInfoObj.get("Unregistered"));
										chartDataSetArryNewTmpDigital.add(rawDataTmp);
										rtTemp.put("digitalChartArry", chartDataSetArryNewTmpDigital);
										String minMaxAvg = "yes";
										String digitalPart = "";
										if(panelDetail.get("minMaxAvg") != null){
											minMaxAvg = (String) panelDetail.get("minMaxAvg");
										}
										if(panelDetail.get("digitalPart") != null){
											digitalPart = (String) panelDetail.get("digitalPart");
										}
										rawData.put("minMaxAvg", minMaxAvg);
										rawData.put("digitalPart", digitalPart);
									}
								 
									rawData.put("inside", false);
									rawData.put("legend", "false");
									JSONArray chartDataSetArryNew = (JSONArray) chartInfoObj.get("dataSetArry");
									// The legend shows only with more than one series.
									if(chartDataSetArryNew.size() > 1){
										rawData.put("legend", "true");
									}
									
									if(combinedChart){
										rawData.put("yAxisLabel1", unit);
									}
									
									rawData.put("isDataLabelEnabled", isDataLabelEnabled);
									if(col_overflow != null) {
										rawData.put("col_overflow", col_overflow);
									}
						    		rawData.put("DataSet", chartDataSetArryNew);
						    		
						 }
					    	

				    		if(plainTimeline){
					    		rawData.putAll(chartInfoObj);
					    		
					    	}
				    		if(panelDetail.get("fillOpacityVal") != null){
				    			rawData.put("fillOpacityVal", panelDetail.get("fillOpacityVal"));
				    		}
							rawData.put("chartType", chartType);
	
							if(title != null && title.trim().length()>0){
								title = intlmap.getTextDescription("reporter.common."+title);			  			
							}
							rawData.put("title", title);
							rawData.put("titleUi", title);
							rawData.put("yAxisLabel", unit);
							if(panelInfoObj.get("fullStackLineChart") != null){
								rawData.put("fullStackLineChart", panelInfoObj.get("fullStackLineChart").toString());
							}
							 if(url != null){
								 rawData.put("drildown", "sametab");
							 }
							
							 rawData.put("overViewReport", "yes");
							 if(panelName != null && panelName.equalsIgnoreCase("session_panel12")){
								 rawData.put("needMargin", "Yes");
							 }
							 
							if(dbDataMpLicList != null && dbDataMpLicList.size() >0){
								JSONObject tmp = getLicenseSummaryData(dbDataMpLicList,null,null);
								if(tmp != null){
									rtTemp.put("summaryObj", tmp);
								}
							}
							rtTemp.put("anyChartObj", rawData);
							
					 }else{
						 rtTemp.put("isData", Boolean.FALSE);
					 }
					 
				}
				JSONObject otherInfoObj = new JSONObject();
				otherInfoObj.put("panelName", panelName);
				otherInfoObj.put("templateType", templateType);
				otherInfoObj.put("buttonId", buttonId);
				String pTitle = "";
				// otherInfo carries the translated title; it is added only when queries were
				// returned.
				if(panelInfoObj.get("title") != null){
					pTitle = (String) panelInfoObj.get("title");
					if(pTitle.trim().length() > 0){
						pTitle = intlmap.getTextDescription("reporter.common."+pTitle);
					}
				}
				otherInfoObj.put("title", pTitle);
				otherInfoObj.put("height", panelInfoObj.get("panelHeight"));
				rtTemp.put("otherInfo", otherInfoObj);
		 }
	
		}catch (Exception e) {
			e.printStackTrace();
		}
		return rtTemp;

	}


	/**
	 * Builds one bar per failure kind for each group given by info, for the groups with the most
	 * failure rows. Rows whose info ends with :All are ignored; the others are grouped by info,
	 * and machineNamesMap keeps the last measure seen per machine.
	 */
	private Map getFailureDeliveryGpDataMap(List data, JSONObject displayOpts,
			JSONObject chartOpts) {

		Map machineNamesMap = new HashMap();
		Map finalmap = new HashMap();
		Map infoMachineMap = new HashMap();
		List dataList = null;

		for (int i = 0; i < data.size(); i++) {
			Map dataMap = (Map) data.get(i);
			String info = (String) dataMap.get("info");
			String machine_name = (String) dataMap.get("MACHINE_NAME");
			String measure = (String) dataMap.get("measure");
			if (info != null && info.endsWith(":All")) {

			} else {
				if (infoMachineMap.get(info) == null) {
					List adList = new ArrayList();
					adList.add(dataMap);
					infoMachineMap.put(info, adList);
				} else {
					List adList1 = (List) infoMachineMap.get(info);
					adList1.add(dataMap);
				}
				machineNamesMap.put(machine_name, measure);
			}
		}

		// TotalFailures counts distinct machines, and Unregistered counts those whose last measure
		// is Unregistered.
		String recUnregister = "Unregistered";
		int unregisteredCount = 0;
		for (String name : (Set<String>) machineNamesMap.keySet()) {
			if (machineNamesMap.get(name).toString().equalsIgnoreCase(recUnregister))
				unregisteredCount++;
		}

		Set set = infoMachineMap.entrySet();
		List list = new ArrayList(set);
		// Groups with more rows come first.
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				Map.Entry<String, List> o1Entry = (Map.Entry) o1;
				Map.Entry<String, List> o2Entry = (Map.Entry) o2;
				List o1MachineList = o1Entry.getValue();
				List o2MachineList = o2Entry.getValue();
				int o1ListSize = o1MachineList.size();
				int o2ListSize = o2MachineList.size();
				if (o1ListSize > o2ListSize) {
					return -1;
				}
				if (o1ListSize < o2ListSize) {
					return 1;
				} else {
					return 0;
				}
			}
		});

		Set xAxislables = new LinkedHashSet();
		JSONArray dataSetArry = new JSONArray();
		String key_val = null;
		String colors = null;
		String names = null;
		// each entry is "measureKey$$label$$color"
		List measures_lst = new ArrayList(
				Arrays.asList("Failed_to_start$$Failed to start$$#1fc1b7,Stuck_on_boot$$Stuck on boot$$#f57e7e,Recently_unregistered$$Unregistered$$#AFBD0B,Maximum_load$$Maximum load$$#BD0B9A"
						.split(",")));

		// dynamicTopN limits the groups per series, 10 when absent or empty.
		String dynTopN = "10";
		int topn = 10;
		if (chartOpts.get("dynamicTopN") != null) {
			dynTopN = (String) chartOpts.get("dynamicTopN");
			if (!"".equals(dynTopN)) {
				topn = Integer.parseInt(dynTopN);
			}
		}

		int topSize = topn - 1;
		int xiter = 0;
		for (int index = 0; index < measures_lst.size(); index++) {

			// Each fixed entry gives measure key, series name and colour; a point's y is the
			// number of the group's rows with that measure, 0 when none.
			String measures = (String) measures_lst.get(index);
			names = measures.substring(measures.indexOf("$$") + 2,
					measures.lastIndexOf("$$"));
			colors = measures.substring(measures.lastIndexOf("$$") + 2);

			key_val = measures.substring(0, measures.indexOf("$$"));

			JSONObject dataset = new JSONObject();
			JSONArray schild = new JSONArray();

			for (int i = 0; i < list.size(); i++) {
				Map.Entry entry = (Map.Entry) list.get(i);
				String name = (String) entry.getKey();
				List li = (List) entry.getValue();

				xAxislables.add(name);
				Map li_map = new HashMap();
				List inner_lst = null;
				JSONObject ds = new JSONObject();
				for (int j = 0; j < li.size(); j++) {
					Map data_map = (Map) li.get(j);
					String msrname = (String) data_map.get("measure");
					if (li_map.get(msrname) == null) {
						inner_lst = new ArrayList();
						inner_lst.add(data_map);
						li_map.put(msrname, inner_lst);
					} else {
						((List) li_map.get(msrname)).add(data_map);
					}
				}
				if (li_map.containsKey(key_val)) {
					ds.put("y", Double.valueOf(String.valueOf(((List) li_map.get(key_val)).size())));
				} else {
					ds.put("y", 0);
				}
				if (url != null) {
					String url_tmp = url;
					// [er_measureBy] becomes the measure key, [erOsMachine_type] Desktop OS
					// Machines for groups starting with +Desktop and Server OS Machines otherwise,
					// and [er_deliverGrup] the group name without its leading +.
					if (url.indexOf("[er_measureBy]") != -1) {
						url_tmp = url_tmp.replace("[er_measureBy]", key_val);
					}
					try
					{
						if (url.indexOf("[erOsMachine_type]") != -1) {
							String machineType = "Server OS Machines";
							if (name.startsWith("+Desktop"))
								machineType = "Desktop OS Machines";

							machineType = EgURLEncoder.encode(machineType, "UTF-8");
							url_tmp = url_tmp.replace("[erOsMachine_type]", machineType);
						}
						if (url.indexOf("[er_deliverGrup]") != -1) {

							String deliverGrup = name;
							if (deliverGrup.startsWith("+")) {
								deliverGrup = deliverGrup.substring(1);
							}
							deliverGrup = EgURLEncoder.encode(deliverGrup, "UTF-8");
							url_tmp = url_tmp.replace("[er_deliverGrup]", deliverGrup);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					ds.put("url", url_tmp);
				}

				schild.add(ds);
				if (i == topSize) {
					break;
				}

			}
			dataset.put("name", names);
			dataset.put("color", colors);
			dataset.put("data", schild);
			dataSetArry.add(dataset);

		}
		finalmap.put("dataSetArry", dataSetArry);
		List xAxislable = new ArrayList();
		List xAxisl = new ArrayList(xAxislables);
		// A label whose full text equals another's ignoring case keeps a Server: or Desktop:
		// prefix plus the text after its first ':'; any other label becomes just that text, so
		// +Server OS Machines:Pool shows as Pool.
		for (int m = 0; m < xAxisl.size(); m++) {
			String Axistr = (String) xAxisl.get(m);
			boolean lb_ins = false;
			for (int j = 0; j < xAxisl.size(); j++) {
				if (Axistr.equalsIgnoreCase((String) xAxisl.get(j))) {
					if (m != j) {
						lb_ins = true;
					}

				}

			}
			if (lb_ins) {
				if (Axistr.startsWith("+Server")) {
					Axistr = "Server:" + Axistr.substring(Axistr.indexOf(":") + 1);
				} else if (Axistr.startsWith("+Desktop")) {
					Axistr = "Desktop:" + Axistr.substring(Axistr.indexOf(":") + 1);
				}
			} else {
				Axistr = Axistr.substring(Axistr.indexOf(":") + 1);
			}

			xAxislable.add(Axistr);
		}
		finalmap.put("xAxisLableArry", xAxislable);
		finalmap.put("TotalFailures", machineNamesMap.size() + "");
		finalmap.put("Unregistered", unregisteredCount + "");
		return finalmap;
	}

	/**
	 * Counts, for each of four fixed measures, the rows whose INFO starts with +Server OS
	 * Machines: apart from the :All row, then draws one bar per measure, largest first. Measures
	 * that never appear count 0.
	 */
	private Map getFailureDataMap(List data, JSONObject chartOpts) {

		Map finalmap = new HashMap();
		JSONArray dataSetArry = new JSONArray();
		List xAxislables = new ArrayList();

		Map measureInfoMap = new HashMap();

		List dataList = null;

		for (int i = 0; i < data.size(); i++) {
			Map dataMap = (Map) data.get(i);
			String measurename = (String) dataMap.get("measure");
			String machinename = (String) dataMap.get("INFO");
			// A measure's list starts empty and grows only with matching rows, so a measure seen
			// only on other rows still counts 0.
			if (measureInfoMap.get(measurename) == null) {
				dataList = new ArrayList();
				if (machinename != null && machinename.equalsIgnoreCase("+Server OS Machines:All")) {

				} else if (machinename != null && machinename.startsWith("+Server OS Machines:")) {
					dataList.add(machinename);
				}

			} else {
				dataList = (List) measureInfoMap.get(measurename);
				if (machinename != null && machinename.equalsIgnoreCase("+Server OS Machines:All")) {

				} else if (machinename != null && machinename.startsWith("+Server OS Machines:")) {
					dataList.add(machinename);
				}
			}
			measureInfoMap.put(measurename, dataList);

		}
		List measures_lst = new ArrayList(
				Arrays.asList("Failed_to_start,Stuck_on_boot,Unregistered,Maximum_load".split(",")));

		Map measure_val_map = new HashMap();

		for (int index = 0; index < measures_lst.size(); index++)
		{
			String measures = (String) measures_lst.get(index);
			if (measureInfoMap.containsKey(measures))
			{
				List lst = (List) measureInfoMap.get(measures);
				measure_val_map.put(measures, lst.size() + "");
			} else {
				measure_val_map.put(measures, "0");
			}
		}
		Set set = measure_val_map.entrySet();
		List list = new ArrayList(set);
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				Map.Entry<String, String> o1Entry = (Map.Entry) o1;
				Map.Entry<String, String> o2Entry = (Map.Entry) o2;
				int o1Size = Integer.parseInt(o1Entry.getValue());
				int o2Size = Integer.parseInt(o2Entry.getValue());
				if (o1Size > o2Size) {
					return -1;
				}
				if (o1Size < o2Size) {
					return 1;
				} else {
					return 0;
				}
			}
		});

		List colors = new ArrayList(Arrays.asList("#1fc1b7,#f57e7e,#AFBD0B,#BD0B9A".split(",")));
		String name = null;
		JSONObject dataset = new JSONObject();
		JSONArray schild = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject ds = new JSONObject();
			Map.Entry entry = (Map.Entry) list.get(i);
			String name_key = (String) entry.getKey();
			String val = (String) entry.getValue();
			// Labels come from measure descriptions, and each bar's colour follows its
			// description; unknown descriptions get the fourth colour.
			String msr_desc = intlmap.getMeasureDescription("CTXXCXDFMACHTEST", name_key);
			xAxislables.add(msr_desc);
			ds.put("y", Float.parseFloat(val));
			if (url != null) {
				String url_tmp = url;
				if (url.indexOf("[er_measureBy]") != -1)
					url_tmp = url_tmp.replace("[er_measureBy]", name_key);
				ds.put("url", url_tmp);
			}
			String clr = "#BD0B9A";
			if (msr_desc.equalsIgnoreCase("Failed to start")) {
				clr = "#1fc1b7";
			} else if (msr_desc.equalsIgnoreCase("Stuck on boot")) {
				clr = "#f57e7e";
			} else if (msr_desc.equalsIgnoreCase("Unregistered")) {
				clr = "#AFBD0B";
			}
			ds.put("color", clr);
			schild.add(ds);
		}
		// The single series takes its name from displayName when set.
		if (chartOpts != null && chartOpts.get("displayName") != null) {
			String sname = (String) chartOpts.get("displayName");
			dataset.put("name", sname);

		}
		dataset.put("data", schild);
		dataSetArry.add(dataset);
		finalmap.put("dataSetArry", dataSetArry);
		finalmap.put("xAxisLableArry", xAxislables);
		return finalmap;
	}

	/**
	 * Builds a utilization time line with one series per Info value, leading + removed, each point
	 * being [epoch milliseconds, value].
	 */
	private Map getPlainTimelineLicensedata(List mesurements, List data) {
		Map finalmap = new HashMap();
		JSONArray dataSetArry = new JSONArray();
		Map measureInfoMap = new HashMap();

		List dataList = null;

		JSONObject dataset = new JSONObject();
		HashSet timeinfos = new HashSet();
		for (int i = 0; i < data.size(); i++) {
			Map dataMap = (Map) data.get(i);
			String info = (String) dataMap.get("Info");
			if (info != null && info.startsWith("+")) {
				info = info.substring(1);
			}
			String time = (String) dataMap.get("Time");
			timeinfos.add(time);
			String utilization = (String) dataMap.get("Utilization");
			if (measureInfoMap.get(info) == null) {
				Hashtable tbl = new Hashtable();
				// A later row for the same info and time replaces the earlier value.
				tbl.put(time, utilization);
				measureInfoMap.put(info, tbl);
			} else {
				Hashtable tbl = (Hashtable) measureInfoMap.get(info);
				tbl.put(time, utilization);
				measureInfoMap.put(info, tbl);
			}
		}

		List timelst = new ArrayList(timeinfos);
		// Timestamps sort by the full yyyy-MM-dd HH:mm:ss pattern.
		Collections.sort(timelst, new Comparator() {
			public int compare(Object o1, Object o2) {

				Date d1 = null, d2 = null;
				try {
					d1 = formatter.parse((String) o1);
					d2 = formatter.parse((String) o2);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return (d1.getTime() > d2.getTime() ? 1 : -1);
			}
		});

		List colors = null;
		Iterator it = measureInfoMap.keySet().iterator();
		int colorIndex = 0;
		int colr_size = chartColorList.size();
		while (it.hasNext()) {
			JSONArray schild = new JSONArray();
			String key = (String) it.next();
			Hashtable lst = (Hashtable) measureInfoMap.get(key);
			dataset.put("name", key);
			dataset.put("color", chartColorList.get(colorIndex));
			// cycle through the chart colors
			colorIndex++;
			if (colorIndex >= colr_size) {
				colorIndex = 0;
			}
			// Every series gets a point for each timestamp, 0 where it had none; timestamps
			// without ':' are skipped, and any fraction after '.' is cut before parsing.
			for (String time : (List<String>) timelst) {
				String val = null;
				if (lst.containsKey(time)) {
					val = (String) lst.get(time);
				}
				JSONArray ds = new JSONArray();
				int loc = time.indexOf(".");
				if (time.indexOf(":") > -1) {
					String cont = (loc > -1) ? time.substring(0, loc) : time.substring(0);

					try {
						Date d = formatter.parse(cont);

						ds.add(new Long(d.getTime()));
						if (val != null) {
							ErUtils eru = new ErUtils();
							ds.add(eru.convertStrToDouble(val, 4));
						} else {
							ds.add(0);
						}

						schild.add(ds);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			dataset.put("data", schild);
			dataSetArry.add(dataset);
		}
		ErTimePlotsBean tbean = new ErTimePlotsBean();
		// The time-line bean decides whether labels include the date: an out_format starting with
		// MM adds HH:mm to the date pattern, anything else shows only HH:mm.
		tbean.generateTimelines(startDateDb1, endDateDb1, startHr, endHr, startmin, endmin);
		String timeFormate = DateUtil.getDateFormatForTimeLinechart(currentDateFormat);
		String dateFormat_tmp = "";
		if (tbean.out_format.startsWith("MM")) {
			timeFormate = timeFormate + " HH:mm";
		} else {
			timeFormate = "HH:mm";
		}

		ErUtils eruti = new ErUtils();

		boolean insameMonth = eruti.isInsameMonth(startDateDb1, endDateDb1);
		// When only dates are shown and the range lies in one month, a pattern with a day keeps
		// just dd or d plus its last token, so MM/dd/yy HH:mm becomes dd HH:mm.
		if (eruti.isDispDateonly()) {
			if (insameMonth) {
				if (timeFormate.indexOf("d") > -1 || timeFormate.indexOf("D") > -1) {
					dateFormat_tmp = timeFormate.trim();
					if (dateFormat_tmp.indexOf("dd") > -1 || dateFormat_tmp.indexOf("DD") > -1) {
						timeFormate = "dd " + dateFormat_tmp.substring(dateFormat_tmp.lastIndexOf(" ") + 1);
					} else {
						timeFormate = "d " + dateFormat_tmp.substring(dateFormat_tmp.lastIndexOf(" ") + 1);
					}
				}
			}

		}
		// Fixed display settings for the time-line renderer; needHourMinutes is yes here.
		String yAxisLabelval = "28";
		String timeScale = "30";
		String lineW = "2";
		String labelFont = "10";
		String legendPosition = "top";
		String showdisconnectedline = "Yes";
		String fontName = "Lucida Grande";
		String legendfontSize = "11";
		String showLegendsEnable = "false";
		finalmap.put("yAxisLabelYval", yAxisLabelval);
		finalmap.put("timeScale", timeScale);
		finalmap.put("LineWidth", lineW);
		finalmap.put("labelFontSize", labelFont);
		finalmap.put("LegendPosition", legendPosition);
		finalmap.put("showdisconnectedline", showdisconnectedline);
		finalmap.put("fontName", fontName);
		finalmap.put("legendFontSize", legendfontSize);
		finalmap.put("showLegendsEnable", showLegendsEnable);
		finalmap.put("TimeFormatOut", timeFormate);
		finalmap.put("needHourMinutes", "yes");

		if (url != null) {
			finalmap.put("drildown", "sametab");
			finalmap.put("url", url);
		}

		finalmap.put("DataSet", dataSetArry);
		return finalmap;

	}

	/**
	 * Builds a time line with one series per trgt_host, using the max column at each msmt_time as
	 * [epoch milliseconds, value]. The series colour is colr, or a default when it is empty.
	 */
	private Map getPlainTimelinedata(List mesurements, String Vmname, List data, String colr) {
		Map finalmap = new HashMap();
		JSONArray dataSetArry = new JSONArray();
		Map measureInfoMap = new HashMap();

		List dataList = null;

		JSONObject dataset = new JSONObject();
		HashSet timeinfos = new HashSet();
		for (int i = 0; i < data.size(); i++) {
			Map dataMap = (Map) data.get(i);
			String measurename = (String) dataMap.get("trgt_host");
			String time = (String) dataMap.get("msmt_time");
			timeinfos.add(time);

			String testype = (String) dataMap.get("max");
			if (measureInfoMap.get(measurename) == null) {
				Hashtable tbl = new Hashtable();
				tbl.put(time, testype);
				measureInfoMap.put(measurename, tbl);
			} else {
				Hashtable tbl = (Hashtable) measureInfoMap.get(measurename);
				tbl.put(time, testype);
				measureInfoMap.put(measurename, tbl);
			}
		}

		List timelst = new ArrayList(timeinfos);
		Collections.sort(timelst, new Comparator() {
			public int compare(Object o1, Object o2) {
				Date d1 = null, d2 = null;
				try {
					d1 = formatter.parse((String) o1);
					d2 = formatter.parse((String) o2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return (d1.getTime() > d2.getTime() ? 1 : -1);
			}
		});
		List colors = null;
		long min_time = 0;
		long max_time = 0;
		for (String key : (Set<String>) measureInfoMap.keySet()) {
			Hashtable lst = (Hashtable) measureInfoMap.get(key);
			JSONArray schild = new JSONArray();
			dataset.put("name", key);
			if (colr != null && colr.length() > 0) {
				dataset.put("color", colr);
			} else {
				dataset.put("color", "#66ccff");
			}
			for (String time : (List<String>) timelst) {
				String val = null;
				if (lst.containsKey(time)) {
					val = (String) lst.get(time);
				}
				JSONArray ds = new JSONArray();
				int loc = time.indexOf(".");
				if (time.indexOf(":") > -1) {
					String cont = (loc > -1) ? time.substring(0, loc) : time.substring(0);

					try {
						Date d = formatter.parse(cont);
						long timems = 0;
						timems = d.getTime();
						ds.add(new Long(timems));
						// The earliest and latest timestamps are tracked to choose the label
						// format below.
						if (max_time == 0 || max_time < timems) {
							max_time = timems;
						}
						if (min_time == 0 || min_time > timems) {
							min_time = timems;
						}
						if (val != null) {
							ErUtils eru = new ErUtils();
							ds.add(eru.convertStrToDouble(val, 4));
						} else {
							ds.add(0);
						}

						schild.add(ds);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			dataset.put("data", schild);
			dataSetArry.add(dataset);
		}

		ErTimePlotsBean tbean = new ErTimePlotsBean();
		tbean.generateTimelines(startDateDb1, endDateDb1, startHr, endHr, startmin, endmin);
		String timeFormate = DateUtil.getDateFormatForTimeLinechart(currentDateFormat);

		String dateFormat_tmp = "";
		if (tbean.out_format.startsWith("MM")) {
			timeFormate = timeFormate + " HH:mm";
		} else {
			timeFormate = "HH:mm";
		}
		// data spanning at most one day shows only the time of day
		if ((max_time - min_time) <= (24 * 60 * 60 * 1000))
			timeFormate = "HH:mm";

		ErUtils eruti = new ErUtils();
		boolean insameMonth = eruti.isInsameMonth(startDateDb1, endDateDb1);
		if (eruti.isDispDateonly()) {
			if (insameMonth) {
				if (timeFormate.indexOf("d") > -1 || timeFormate.indexOf("D") > -1) {
					dateFormat_tmp = timeFormate.trim();
					if (dateFormat_tmp.indexOf("dd") > -1 || dateFormat_tmp.indexOf("DD") > -1) {
						timeFormate = "dd " + dateFormat_tmp.substring(dateFormat_tmp.lastIndexOf(" ") + 1);
					} else {
						timeFormate = "d " + dateFormat_tmp.substring(dateFormat_tmp.lastIndexOf(" ") + 1);
					}
				}
			}

		}
		String yAxisLabelval = "28";
		String timeScale = "30";
		String lineW = "2";
		String labelFont = "10";
		String legendPosition = "top";
		String showdisconnectedline = "Yes";
		String fontName = "Lucida Grande";
		String legendfontSize = "11";
		String showLegendsEnable = "false";
		finalmap.put("yAxisLabelYval", yAxisLabelval);
		finalmap.put("timeScale", timeScale);
		finalmap.put("LineWidth", lineW);
		finalmap.put("labelFontSize", labelFont);
		finalmap.put("LegendPosition", legendPosition);
		finalmap.put("showdisconnectedline", showdisconnectedline);
		finalmap.put("fontName", fontName);
		finalmap.put("legendFontSize", legendfontSize);
		finalmap.put("showLegendsEnable", showLegendsEnable);
		finalmap.put("TimeFormatOut", timeFormate);
		// needHourMinutes is no here, unlike the license time line.
		finalmap.put("needHourMinutes", "no");

		if (url != null) {
			finalmap.put("drildown", "sametab");
			finalmap.put("url", url);
		}

		finalmap.put("DataSet", dataSetArry);
		return finalmap;
	}


	/**
	 * This method returns the dataset array and xAxis 
	 * label for Grouped BAR
	 * @param keys
	 * @param graphGroupBy
	 * @param list
	 * @param isTowYaxis
	 * @return map holding dataSetArry and xAxisLableArry
	 */
	private Map getBarchartDataSetAndXAxisArry(List keys, String graphGroupBy, List list, boolean isTowYaxis) 
	{
		// Turns grouped row maps into series for a bar chart. X labels are the distinct values of
		// the group-by column, + removed, in row order, collected only when keys contains that
		// column. Every other key except avgCount becomes a series with one point per row. Point j
		// is linked using label j, so rows are expected one per label in the same order.
		ErUtils erObj = new ErUtils();
		Map dataRetvalMap = new HashMap();
		List xAxisLableArry = new ArrayList();
		int count = 0;
		double maxVal = 0;
		String groupByArrKey = null;
		String currTime = null;
		String timeFrmGaph = null;
		
		JSONArray dataSetArry = new JSONArray();
		for(int x = 0; x< keys.size(); x++)
		{
			String arrKey = (String)keys.get(x);
			if(arrKey !=null && graphGroupBy != null && arrKey.equalsIgnoreCase(graphGroupBy))
			{
				// Time and info are matched to their exact spellings; any other group name longer
				// than one character is used as given.
				if(graphGroupBy.equalsIgnoreCase("Time"))
				{
					groupByArrKey = "Time";					
				}	
				
				else if(graphGroupBy.equalsIgnoreCase("info"))
				{
					groupByArrKey = "info";
				}				
				else if(graphGroupBy.length() > 1)
				{
					groupByArrKey = graphGroupBy;
				}		
					
				for(int j=0; j<list.size(); j++)
				{
					Map deviceDataMap =  (Map)list.get(j); 
					String displayName = (String)deviceDataMap.get(groupByArrKey);
					if(displayName.startsWith("+"))
					{
						displayName = displayName.substring(1,displayName.length());
					}
					if(!xAxisLableArry.contains(displayName))
					{
						xAxisLableArry.add(displayName);
					}
				}			
			}		
		}
			
		for(int x = 0; x< keys.size(); x++)
		{
			JSONObject dataRndSetObj = new JSONObject(); 
			JSONArray yAxisValueArry = new JSONArray();
			JSONArray yAxisValueArryT = new JSONArray();
			
			String arrKey = (String)keys.get(x);
			
			// The group column and avgCount produce no series.
			if((arrKey !=null && groupByArrKey != null && arrKey.equalsIgnoreCase(groupByArrKey)) || (arrKey.equalsIgnoreCase("avgCount")))
			{
				continue;
			}	
					
			String urlT = url;
			for(int j=0; j<list.size(); j++)
			{
				JSONObject dataObj = new JSONObject();
				Map deviceDataMap =  (Map)list.get(j);
				
				String arrKeyTemp = arrKey;	
				
				// A "$c$" suffix is stripped before the value is looked up.
				if(arrKeyTemp !=null && arrKeyTemp.indexOf("$c$") != -1)
				{

					arrKeyTemp = arrKeyTemp.substring(0,arrKeyTemp.indexOf("$c$"));
				
				}
				String dataVal = (String)deviceDataMap.get(arrKeyTemp);
				String displayName = null; 
				
				double inputValue = 0;
				try
				{
					// The value is converted, rounded and converted again; a failure leaves y at 0
					// and prints the error.
					inputValue = erObj.convertStrToDouble(dataVal, roundOffDigit);	
					displayName = erObj.roundOffDigitNew(inputValue, roundOffDigit);
					inputValue = erObj.convertStrToDouble(displayName, roundOffDigit);
							
					yAxisValueArryT.add(inputValue);
					 
					urlT = url;
					if(url !=null) {
						String componentI = "";
						String displayNameForURL = "";						
						displayNameForURL = (String)xAxisLableArry.get(j);						

						// [er_launchDuration] becomes the point's value.
						if(url.indexOf("[er_launchDuration]") != -1)
							urlT = urlT.replace("[er_launchDuration]",""+inputValue);	
						// [er_component] becomes the first component starting with the label: cut
						// at its last ':' on one named event panel, at its first ':' on six
						// others, and whole elsewhere; empty when none match.
						if(url.indexOf("[er_component]") != -1) {
							if(er_Component != null){
								String tempComp = "";
								for(int y = 0; y<er_Component.length; y++)
			               	{
									tempComp = er_Component[y];
			               			if(tempComp.startsWith(displayNameForURL)) {
			                   		componentI = tempComp;
			                   		if(panelName.equalsIgnoreCase("citrixEvents_panel3")){
			                   			componentI = componentI.substring(0,componentI.lastIndexOf(":"));
			                   			break;
			                   		}else if(panelName.equalsIgnoreCase("citrixEvents_panel4") || panelName.equalsIgnoreCase("citrixEvents_panel5") || 
			                   				  panelName.equalsIgnoreCase("citrixEvents_panel6") || panelName.equalsIgnoreCase("citrixEvents_panel7") ||
			                   				  panelName.equalsIgnoreCase("citrixEvents_panel8") ||  panelName.equalsIgnoreCase("citrixEvents_panel9")){
			                   				
			                   			componentI = componentI.substring(0,componentI.indexOf(":"));
			                   			break;
			                   		}
			                   		break;
			               		}
			           	}	
							}
							urlT = urlT.replace("[er_component]",""+componentI);
						}	
						
						// [er_componentCompTypeFirst] moves the type to the front, so host:80:Web
						// becomes Web:host:80.
						if(url.indexOf("[er_componentCompTypeFirst]") != -1) {
							componentI = "";
							if(er_Component != null){
								String tempComp = "",tempComp2="" ;
								for(int y = 0; y<er_Component.length; y++)
			               	{
									tempComp = er_Component[y];
			               			if(tempComp.startsWith(displayNameForURL)) {
			                   		tempComp2  = tempComp;
			                   		componentI = tempComp2.substring(tempComp2.lastIndexOf(":")+1)+":"+tempComp2.substring(0,tempComp2.lastIndexOf(":"));	                   		
			                   		break;
			               		}
			           	}	
							}
							urlT = urlT.replace("[er_componentCompTypeFirst]",""+componentI);
						}
						
						// [er_comptype] becomes the type after the last ':', Web in that example.
						if(url.indexOf("[er_comptype]") != -1) {
							componentI = "";
							if(er_Component != null){
								String tempComp = "",tempComp2="" ;
								for(int y = 0; y<er_Component.length; y++)
			               	{
									tempComp = er_Component[y];
			               			if(tempComp.startsWith(displayNameForURL)) {
			                   		tempComp2  = tempComp;
			                   		componentI = tempComp2.substring(tempComp2.lastIndexOf(":")+1);	                   		
			                   		break;
			               		}
			           	}	
							}
							urlT = urlT.replace("[er_comptype]",""+componentI);
						}
						
						// Label placeholders receive the URL-encoded label.
						if(url.indexOf("[er_user]") != -1){
							displayNameForURL = EgURLEncoder.encode(displayNameForURL,"UTF-8");
							urlT = urlT.replace("[er_user]",""+displayNameForURL);
						}if(url.indexOf("[er_application]") != -1){
							displayNameForURL = EgURLEncoder.encode(displayNameForURL,"UTF-8");
							urlT = urlT.replace("[er_application]",""+displayNameForURL);
						}if(url.indexOf("[er_eventType]") != -1){
							displayNameForURL = EgURLEncoder.encode(displayNameForURL,"UTF-8");
							urlT = urlT.replace("[er_eventType]",""+displayNameForURL);
						}if(url.indexOf("[er_categoryType]") != -1){
							displayNameForURL = EgURLEncoder.encode(displayNameForURL,"UTF-8");
							urlT = urlT.replace("[er_categoryType]",""+displayNameForURL);
						}if(url.indexOf("[er_eventSource]") != -1){
							displayNameForURL = EgURLEncoder.encode(displayNameForURL,"UTF-8");
							urlT = urlT.replace("[er_eventSource]",""+displayNameForURL);
						}if(url.indexOf("[eventID]") != -1){
							displayNameForURL = EgURLEncoder.encode(displayNameForURL,"UTF-8");
							urlT = urlT.replace("[eventID]",""+displayNameForURL);
						}if(url.indexOf("[startdate]") != -1){
							String startDate = DateUtil.changeDateFormat(displayNameForURL,"yyyy-MM-dd",currentDateFormat);
							startDate = EgURLEncoder.encode(startDate,"UTF-8");
							urlT = urlT.replace("[startdate]",""+startDate);
							if(urlT.indexOf("[enddate]") != -1)
								urlT = urlT.replace("[enddate]",""+startDate);
						}
					}	
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				dataObj.put("y",inputValue);
				dataObj.put("url",urlT);
				// Keys without "$c$" colour each point from the palette, the index running on
				// across series and wrapping at the end; keys with it set one colour for the whole
				// series.
				if(arrKey != null && arrKey.indexOf("$c$") == -1){
					dataObj.put("color",chartColorList.get(count));
					count++;
				}
				
				if(count >= chartColorList.size())
				{
					count = 0;
				}
				yAxisValueArry.add(dataObj);				
			}
			if(arrKey !=null && arrKey.indexOf("$c$") != -1)
			{	
				 dataRndSetObj.put("color", arrKey.substring(arrKey.indexOf("$c$")+3));
				 arrKey = arrKey.substring(0, arrKey.indexOf("$c$"));
			}
			
			// "$m$" ends the name, except with distinct counting, where the text after it is shown
			// instead.
			if(arrKey !=null && arrKey.indexOf("$m$") !=-1)
			{
				if(getUniqueUser) {
					arrKey = arrKey.substring(arrKey.indexOf("$m$")+3);
				} else {
					arrKey = arrKey.substring(0, arrKey.indexOf("$m$"));
				}
			}
			
			dataRndSetObj.put("name", arrKey);
			dataRndSetObj.put("data", yAxisValueArry);
			
			try {
				// Avg is the series average rounded to whole numbers; the license path reads it
				// from the Used series.
				double avg = Double.parseDouble(erObj.calculateAvgOfJson(yAxisValueArryT));
				dataRndSetObj.put("Avg",erObj.roundOffDigitNew(avg,0));
			}catch(Exception e) {}
			// With two axes, the series at key position 1 is drawn as columns and the one at
			// position 2 as a line; positions count the group column too.
			if(isTowYaxis) {
				if(x==1) {
					dataRndSetObj.put("yAxis", 0);
					dataRndSetObj.put("type", "column");
				} else if (x==2) {					
					dataRndSetObj.put("yAxis", 0);
					dataRndSetObj.put("type", "line");
				}
			}
			dataSetArry.add(dataRndSetObj);
		}
		dataRetvalMap.put("dataSetArry",dataSetArry);
		dataRetvalMap.put("xAxisLableArry",xAxisLableArry);  
		return dataRetvalMap;
	}
	
	
	/**
	 *@return JSONObject for Simple Grid
	 */	
	public JSONObject getChartDataForTemplate4_grid(){
		
		// Builds a grid of grouped rows. Rows of all queries are merged per group by getCommonMap,
		// sorted by OverviewComparator and cut to top N; each grid row starts with the group value
		// followed by the other columns. With a drill-down URL each row is rewritten into two link
		// cells.
		JSONObject gridObject = new JSONObject();
		isTopN = false;
		
		try {
			queryMaker.setRequestData(tempInfoMap);	
			queryMaker.setTimeDiff(timeDifference);			
			
			List queryList = new ArrayList();
	    	if(er_Component != null) {
		    	if(ComponentsPerQuery) {	    		
		    		int i = 0;	    		
		    		int lastIndex = er_Component.length-1;	    		
		    		List cmpTemp = new ArrayList();
		    		for(int z = 0; z < er_Component.length; z++) { // for every components
		    			cmpTemp.add(er_Component[z]);	
		    			i++;
		    			if(i==serversPerQuery || z==lastIndex) {
		    				i = 0; 
		    				String [] serverTemp = (String[])cmpTemp.toArray(new String[0]);
		    				cmpTemp = new ArrayList();
		    				queryList.addAll(queryMaker.getQuery_templateOneAndTwoSimpleChart(tRequestMap, serverTemp,""));	    				
		    			}
		    		}		    		
		    	}else{
		    		queryList = queryMaker.getQuery_templateOneAndTwoSimpleChart(tRequestMap, er_Component,"");
		    	}
	    	}// If the Component not null
	    	
			logToTmpFile("====queryList===template4==>>>>>>"+panelName+"==>>>"+queryList);
	    	
			String groupByKey = null; 
			JSONObject optionJson = (JSONObject)JSONSerializer.toJSON(tRequestMap.get(panelName));
			
			JSONObject optJson = (JSONObject)JSONSerializer.toJSON(tRequestMap.get(panelName+"_detail"));
			
			if(optionJson != null && optionJson.get("groupBy") != null) {
				// descDisplayName, when present, replaces groupBy as the grouping column.
				groupByKey = (String)optionJson.get("groupBy");
				if(optionJson.get("descDisplayName") != null)
					groupByKey = (String)optionJson.get("descDisplayName");
			}
			
			String topN = null;
			if(optionJson.get("topN") != null && optionJson.get("topN")!="null") {
				isTopN = true;
				topN = (String)optionJson.get("topN");
			}
			
			if(queryList.size() > 1)
			{
				List keys = new ArrayList();
				for(int x = 0; x < queryList.size(); x++)
                {
					Object tmp= queryList.get(x);
					if(tmp instanceof List)
					{
						List tmpL=(List)tmp;
	                    for(int m = 0; m<tmpL.size(); m++)
	                    {
	                        String key = (String)tmpL.get(m);
	                        if(!keys.contains(key))
	                            keys.add(key);
	                    }  
					}
                }	
				List resultSetValue = new ArrayList();
				Map commonMap;
				Map resultSetDataMap = null;
				
				for(int x = 0; x < queryList.size(); x++)
                {
                    Object tmp=queryList.get(x);
					if(!(tmp instanceof List)) 
					{
						String query = (String)tmp;
						
						getDB();
						
						long t1 = System.currentTimeMillis();
		       			egDb.dbsel(query);
		       		
		       			logToTmpFile(new Date()+"==template 4 grid==>>>"+x+"===>>"+panelName+"==>>>"+( System.currentTimeMillis()-t1));
						
						// Rows of every query are gathered before grouping.
						List resultSetDataList = getResultSetDataList(keys);
						resultSetValue.addAll(resultSetDataList);
						releaseDB();						
					}	
                }
				
				commonMap = new HashMap();
				getCommonMap(resultSetValue,groupByKey,commonMap);
				
				int topNCount = 0;				
				// "top 5" keeps five rows and notes descending order, "last 3" keeps three and
				// notes ascending; topNCount is the last kept index.
				if(isTopN && topN != null) {
					if(topN.indexOf("top ") != -1) {						
						topNOrder="desc";
						topN = topN.substring(topN.indexOf("top ")+4);
					}
					if(topN.indexOf("last ") != -1) {						
						topN = topN.substring(topN.indexOf("last ")+5);
						topNOrder="asc";
					}
					topNCount = Integer.parseInt(topN);
					topNCount--;					
				}
				
				//get list for grid
				List myLinkedList = new ArrayList(commonMap.entrySet());
				Collections.sort(myLinkedList, new OverviewComparator(optionJson)); //<-- pass comparator object here
				List srcList = new ArrayList();
				dataList = new ArrayList();
				Map<String, String> tempMap = null; 
				
				for(int i = 0; i < myLinkedList.size(); i++){
					 List rowList = new ArrayList();
					 Map.Entry entry = (Map.Entry) myLinkedList.get(i);
					 // The column order after the group value follows the merged map's iteration
					 // order, not the keys list.
					 tempMap = (Map) entry.getValue();
					 srcList.add(tempMap);
					 rowList.add(tempMap.get(groupByKey));
					 
					 Set<String> TESTset= tempMap.keySet();
					 for (String key : TESTset) {
						 if(key.equalsIgnoreCase(groupByKey)) continue;
						 rowList.add(tempMap.get(key));
					 }
					 dataList.add(rowList);
					 
					 if(isTopN && i==topNCount)
						 break;
				}
				
				if(dataList != null && dataList.size() > 0) 
				{		
					// avgCount is removed from the column headings.
					keys.remove("avgCount");
					List tempList = new ArrayList();
					if(url != null) { //Add URL in each cell
						String dynamicColGrid = "";
						String tmpCol1 = "";    						
						if(optJson.get("drillDownDynamicColGrid") != null) {
							// drillDownDynamicColGrid gives two parameter names split on "$$"; the
							// second is optional.
							ArrayList AL2 = ErUtils.egTokenizer((String)optJson.get("drillDownDynamicColGrid"), "$$");		            	
							dynamicColGrid = (String)AL2.get(0);
							if(AL2.size()>1) {
								tmpCol1 = (String)AL2.get(1);
							}
						}
						
						// getAppUsageGrid first sums and ranks the rows, keeping topNFromCode of
						// them.
						if(optJson.get("customMethod") != null && ((String)optJson.get("customMethod")).equalsIgnoreCase("getAppUsageGrid")){
							int id = 0;
							if(optionJson.get("topNFromCode") != null) {
								id = Integer.parseInt((String)optionJson.get("topNFromCode"));
							}
							Map map = getAppUsageGrid(dataList,keys,id);
							dataList = (List)map.get("dataList");
							keys = (List)map.get("displayNameArry");
						}
						
						for(int i = 0; i < dataList.size(); i++) {
							List ls = (List)dataList.get(i);
							String displayName = (String)ls.get(0);
							String displayVal = (String)ls.get(1);
							// Once any second-column value had a decimal point, whole values get
							// ".0" so the column reads alike.
							if(needDecimal && displayVal.indexOf(".")==-1){
								displayVal = displayVal+".0";
							}
							
							String err = "";
							err = displayName;							
							if(!dispUserDomain) {
								ArrayList AL = ErUtils.egTokenizer(displayName, "\\");
								err = (String)AL.get(0);
								if(AL.size()>1) {
									err = (String)AL.get(AL.size()-1);
								}								
							}
							String err2 = err+"~DD~"+dynamicColGrid +"="+EgURLEncoder.encode(displayName,"UTF-8")+"&"+tmpCol1+"="+displayVal;
							String openFS = displayVal+"~DD~"+dynamicColGrid +"="+EgURLEncoder.encode(displayName,"UTF-8")+"&"+tmpCol1+"="+displayVal;
							
							List nl = new ArrayList();
							nl.add(err2);
							nl.add(openFS);
							tempList.add(nl);
						}
						dataList = tempList;
					}
					
					JSONObject dataObj = new JSONObject();
					dataObj.put("gridData",dataList);
					dataObj.put("url",url);
					dataObj.put("gridColumns",keys);
					dataObj.put("chartType","table");
					dataObj.put("yAxisLabel",unit);
					gridObject.put("anyChartObj",dataObj);  // compatible with Any chart
					gridObject.put("isData",new Boolean(true));
				}else{
					gridObject.put("isData",new Boolean(false));
				}
				
				// otherInfo is built only when queries were returned.
				JSONObject otherInfo = new JSONObject();
				otherInfo.put("panelName",panelName);
				otherInfo.put("templateType",templateType);
				otherInfo.put("buttonId",buttonId);
				
				String title = "";
				if(optionJson.get("title") != null) {
					title = (String)optionJson.get("title");
					if(title.trim().length()>0) {
						title = intlmap.getTextDescription("reporter.common."+title);
					}
				}
				
				otherInfo.put("title",title);
				otherInfo.put("height",optionJson.get("panelHeight"));
				
				gridObject.put("otherInfo",otherInfo);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return gridObject;
	}
	
	/**
	 * Sums the third cell of each row per first cell and returns the users ranked by that sum,
	 * highest first. The second key is dropped from the headings, so the result has two columns.
	 * idPos limits the rows: 3 keeps three, while 0 or 1 keep one. Counts must be whole numbers.
	 */
	private Map getAppUsageGrid(List dataList,List keys,int idPos) {
		Map map = new HashMap();
		
		List displayNameArry = new ArrayList();
		for(int z=0; z< keys.size(); z++) {
			String name = (String)keys.get(z);
			if(z==1) continue;
			displayNameArry.add(name);
		}
		
		Map rskMap = new HashMap();
		String appName = "";
		String updateValue = "";
		for(int x=0;x<dataList.size();x++) {
			List resultSetvalue = (List) dataList.get(x);		
			String user = (String)resultSetvalue.get(0);
			String updCount = (String)resultSetvalue.get(2);
			if(rskMap.get(user) == null) {
				rskMap.put(user,updCount);
			}else {
				int upCount = Integer.parseInt((String)rskMap.get(user))+Integer.parseInt(updCount);
				rskMap.put(user,""+upCount);						
			}
		}
		
		List myLinkedList = new ArrayList(rskMap.entrySet());
		// sort by the summed count, highest first
		Collections.sort(myLinkedList, new Comparator(){
		    public int compare(Object arg0, Object arg1) {
		            Map.Entry e1 = (Map.Entry) arg0;
		            Map.Entry e2 = (Map.Entry) arg1;
		            String val1 = (String)e1.getValue();
		            String val2 = (String)e2.getValue();
		            
		            int iVal1 = Integer.parseInt(val1);
		            int iVal2 = Integer.parseInt(val2);
		            
		            if (iVal1 == iVal2) 
		            	return 0;
		            if(iVal1 < iVal2)
		            	return 1;
		            else
		            	return -1;
		    }
		});
		
		List tempList = new ArrayList();
        for (int n = 0; n < myLinkedList.size(); n++) 
        {
        	if(n > 0 && n >= idPos) break;
        	
            List innList = new ArrayList();
        	
        	Map.Entry entry = (Map.Entry) myLinkedList.get(n);
            String user = (String) entry.getKey();
            String updCount = (String) entry.getValue();            
            innList.add(user);
            innList.add(updCount);
            tempList.add(n,innList);
        }
        dataList = tempList;
        map.put("dataList",dataList);
        map.put("displayNameArry",displayNameArry);
        return map;
	}
	
	
	
	/**
	 * Read the result set value and return the list
	 * @return List
	 * @param List keys
	 */
	private List getResultSetDataList(List keys) 
	{
		// Reads the current egDb result into maps keyed by the given names, by column position, so
		// keys needs an entry for every column. Numbers are rounded, a leading + is removed, and
		// the value lists are also stored in dataList. A result with a single column gives
		// nothing.
		List list = new ArrayList();			
		dataList = new ArrayList();			
		List allResultSetValue = null;
		List exculudeTable = new ArrayList();
		exculudeTable.add("+Summary");
		exculudeTable.add("Summary");
		exculudeTable.add("+Total");
		exculudeTable.add("Total");		
		try{
		if(egDb.rs != null) {
			String tmpData = null;
			
			int numColumns = egDb.rs.getMetaData().getColumnCount();			
			if(numColumns > 1)
			{
				while (egDb.rs.next()){
					
					Map vRowHash = new HashMap();
					List tList = new ArrayList();
					// zeroCount counts columns that are not positive numbers, text included; a row
					// where every column counts is dropped, so (srv, 0) is skipped while (srv, 3)
					// is kept.
					int zeroCount = 0;
					
					for (int i=1; i<=numColumns; i++){
						String colValue = egDb.rs.getString(i);						
						double displayNameDouble = 0;
						boolean bool = isNumeric(colValue);
						if(bool == true)
						{
							 try {
								 displayNameDouble = Double.parseDouble(colValue);
								 colValue = new ErUtils().roundOffDigit(displayNameDouble, roundOffDigit);									
							 } catch (Exception e) { 
								 e.printStackTrace();
							 }
						}
						
						if(displayNameDouble<=0) zeroCount++;
						
						String colName = (String)keys.get(i-1);
																		
						if(colValue != null && colValue.startsWith("+")) {
							colValue = colValue.substring(1);
						}
						
						if(colValue !=null && colValue.indexOf(".") != -1) {
							// A decimal point in the second column sets needDecimal for the grid.
							if(i==2) {
								needDecimal = true;
							}
						}
						
						vRowHash.put(colName, colValue);
						tList.add(colValue);
						
					}
					
					// Rows whose info is Summary, Total or their + forms are dropped as well.
					if(numColumns == zeroCount){}
					else if(vRowHash.get("info") != null && exculudeTable.contains(vRowHash.get("info").toString())){}
					else {
						list.add(vRowHash);
						dataList.add(tList);
					}						
				}
				
			}
				
		}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return list;
	}



	/**
	 * True for any text Double.parseDouble accepts, such as 12, -3.5, 1e3 or NaN; false for null
	 * or other text.
	 */
	private static boolean isNumeric(String str)
	{
	    try
	    {
	       if(str == null)
	    	   return false;
	    	  
	      double d = Double.parseDouble(str);
	    }
	    catch(NumberFormatException nfe)
	    {
	      return false;
	    }
	    return true;
	}



	//template 3 chart data generation logic
	public JSONObject getChartDataForTemplate3_pieOrDonutChart(){
		 // Builds a pie or donut chart. Rows are either grouped by groupBy, sorted and cut to top
		 // N, each group giving one slice, or folded into one map whose columns each become a
		 // slice. A mapping entry in the query list can attach inner measures to slices, and
		 // pieTitleMeasure or dynamicTitle put a value in the donut's centre.
		 JSONObject pieChartJsonObj = new JSONObject();
		 isTopN=false;
		 try{
		        queryMaker.setRequestData(tempInfoMap);
		        queryMaker.setTimeDiff(this.timeDifference);
				List query_templateThreePieChart = new ArrayList();
				
				//get Query from Query Maker, in batches of serversPerQuery components when enabled
				if(er_Component != null){
					if(ComponentsPerQuery){
						int count = 0;
						int retunServerCount = 0;
						retunServerCount = er_Component.length - 1;
						List newList = new ArrayList();
						for(int i=0;i<er_Component.length;i++){
							newList.add(er_Component[i]);
							count++;

							if(count == serversPerQuery || i==retunServerCount){
								count=0;
								String[] componentBatch = (String[]) newList.toArray(new String[0]);
								newList = new ArrayList();
								query_templateThreePieChart.addAll(queryMaker.getQuery_templateThreePieChart("",tRequestMap,componentBatch));
							}
						}
					}else{
						query_templateThreePieChart = queryMaker.getQuery_templateThreePieChart("",tRequestMap,er_Component);
					}

				}
				logToTmpFile("===queryList template 3==>>>>>>"+panelName+"==>>>"+query_templateThreePieChart);
				List morrisBarData = new ArrayList();
				String displayName=null;
				List columnName=new  ArrayList();
				
				JSONObject overViewPanelProp=(JSONObject)(JSONSerializer.toJSON(tRequestMap.get(panelName)));
		  	    JSONObject overViewPanelDetailProp=(JSONObject)(JSONSerializer.toJSON(tRequestMap.get(panelName+"_detail")));
				
				String thirdSubTemplate_groupBy = null;
				ArrayList thirdSubTemplate_innerMeasure = null;
				
				// Pie unless the panel sets chartType.
				String thirdSubTemplate_chartType = "pie";
				
				int thirdSubTemplate_takeAll = 0;
				if(overViewPanelProp != null && overViewPanelProp.get("groupBy") != null){
					thirdSubTemplate_groupBy=(String)overViewPanelProp.get("groupBy");
				}
				if(overViewPanelProp != null && overViewPanelProp.get("chartType") != null){
					thirdSubTemplate_chartType=(String)overViewPanelProp.get("chartType");
				}
				// takeAll keeps the info column and disables grouping
				if(overViewPanelProp != null && overViewPanelProp.get("takeAll") != null){
					thirdSubTemplate_takeAll = 1;
					thirdSubTemplate_groupBy = null;
				}
			   
				HashMap mappingCollection1=null;
				if(query_templateThreePieChart.size()>1){
					//reading only column names and the inner measure mapping
					for(int k=0;k<query_templateThreePieChart.size();k++){
						if(query_templateThreePieChart.get(k) instanceof List){
							List columnValue=(List)query_templateThreePieChart.get(k);
							for (int i=0;i<columnValue.size();i++){
								String spanid=(String)columnValue.get(i);
								if(!columnName.contains(spanid)){
									columnName.add(spanid);
								}
							}
						}else if(query_templateThreePieChart.get(k) instanceof HashMap){

							// A map entry in the query list carries innerMeasures, the columns
							// shown only inside their slice, and per-slice lists of those columns.
							mappingCollection1=(HashMap)query_templateThreePieChart.get(k);

							if(mappingCollection1!=null && mappingCollection1.containsKey("innerMeasures")){
								thirdSubTemplate_innerMeasure=(ArrayList)mappingCollection1.get("innerMeasures");

							}
						}
					}
					
					//reading Values For the query
					for(int k=0;k<query_templateThreePieChart.size();k++){

						if(query_templateThreePieChart.get(k) instanceof List || query_templateThreePieChart.get(k) instanceof HashMap ){

						}
						else
						{

							getDB();
							String sqlqueryTemp3 = query_templateThreePieChart.get(k).toString();
							
							long stDB = System.currentTimeMillis();
							egDb.dbsel(sqlqueryTemp3);
							logToTmpFile(new java.util.Date()+"==template==pie>>>"+panelName+(System.currentTimeMillis()-stDB));
							ResultSet rs = egDb.rs;
							if(rs!=null){
								java.sql.ResultSetMetaData rSMD_pie = rs.getMetaData();
								int colCountV3pie = rSMD_pie.getColumnCount();
								if(colCountV3pie > 1){
									while(rs.next()){
										HashMap tempMapValue = new HashMap();
										
										for(int i=1;i<=colCountV3pie;i++){
											// Columns are keyed by position through columnName, so
											// the merged column lists must match the query's
											// columns.
											String spanId = (String)columnName.get(i-1);
											rSMD_pie.getColumnName(i);

											String colValue = rs.getString(i);
											// A client version of -5 is shown as Others.
											if(spanId != null && spanId.equalsIgnoreCase("CLIENT_VERSION") && colValue != null && colValue.equals("-5")){
												colValue = "Others";
											}

											tempMapValue.put(spanId,colValue);
										}

										// Summary, total and :All rows are dropped.
										if(tempMapValue.get("info") != null && (tempMapValue.get("info").toString().equalsIgnoreCase("+Summary") || tempMapValue.get("info").toString().equalsIgnoreCase("+Total") || tempMapValue.get("info").toString().endsWith(":All"))){
										}else{
											morrisBarData.add(tempMapValue);
										}

									}

								}

							}
							releaseDB();
						}
					}

					Map sortedMap = new HashMap();
					HashMap theMap = new HashMap();
					String topNValue = null;
					if(overViewPanelProp.get("topN") != null && (overViewPanelProp.get("topN") != "null")){
						isTopN=true;
						topNValue = (String)overViewPanelProp.get("topN");
						
					}
					if(thirdSubTemplate_groupBy != null){
						getCommonMap(morrisBarData,thirdSubTemplate_groupBy,theMap);
					}
					
					if(thirdSubTemplate_groupBy != null){
					pieChartJsonObj  = new JSONObject();
						int d = 0;
						int maxNumberToCalculate = 0;
						
						if(isTopN && topNValue!=null){
							if(topNValue.indexOf("top ")!=-1){
								topNOrder="desc";
								topNValue = topNValue.substring(topNValue.indexOf("top ")+4);
							}
							if(topNValue.indexOf("last ")!=-1){
								topNValue = topNValue.substring(topNValue.indexOf("last ")+5);
								topNOrder="asc";
							}
							// "top 5" keeps five groups and "last 3" three, with the direction
							// noted in topNOrder.
							maxNumberToCalculate = Integer.parseInt(topNValue) - 1;
						}
						
						List streamValue = new ArrayList(theMap.entrySet());
						Collections.sort(streamValue,new OverviewComparator(overViewPanelProp));
						morrisBarData = new ArrayList();
						for(d = 0;d<streamValue.size();d++) {  
							
							  Map.Entry streamV = (Map.Entry)streamValue.get(d);
							  Map sV=(Map)streamV.getValue();
							  morrisBarData.add(sV);
							  if(isTopN && maxNumberToCalculate == d){//added for if the topN then forceibly break in that particular condition
								  break;
							  }
							} 
					}else{
						double dbridTxn = 0.0;
						
						// Without grouping every row folds into sortedMap: metric columns combine
						// by their "$m$" type, other repeated columns take the newest value, and
						// avgCount values add up in dbridTxn. Two rows with avg 40 and 60 and
						// avgCount 4 and 6 give 100 / 10 = 10 below.
						for(int ti=0;ti<morrisBarData.size();ti++){
							Map tempMap = (Map)morrisBarData.get(ti);
							if(tempMap.get("avgCount") != null){
								dbridTxn = dbridTxn + Double.parseDouble(tempMap.get("avgCount").toString());
							}
							
							for(Object curCol : tempMap.keySet()){
								Object curVal = tempMap.get(curCol);
								if(curVal == null){
									continue;
								}
								
								if(curCol.toString().equalsIgnoreCase("info") && thirdSubTemplate_takeAll != 0){
									
								}else{
									boolean innerFlagIsSum=false;
									boolean innerFlagMIN=false;
									boolean innerFlagMAX=false;
									boolean innerFlagAVG=false;
									
									if(sortedMap.get(curCol) == null){
										sortedMap.put(curCol, (String)tempMap.get(curCol));
										
									}else{
										double sumValType = Double.parseDouble(sortedMap.get(curCol).toString());
										double colValType = Double.parseDouble(curVal.toString());
										
										if(curCol.toString().indexOf("$m$")!=-1){
											String innerAggregateType = curCol.toString().substring(curCol.toString().indexOf("$m$")+3);
												if(innerAggregateType.indexOf("$c$")!=-1){
													innerAggregateType = innerAggregateType.substring(0,innerAggregateType.indexOf("$c$"));
												}
												if(innerAggregateType.equalsIgnoreCase("total") || innerAggregateType.equalsIgnoreCase("slowTotal")){
													innerFlagIsSum=true;
												}
												if(innerAggregateType.equalsIgnoreCase("min")){
													innerFlagMIN=true;
												}
												if(innerAggregateType.equalsIgnoreCase("max")){
													innerFlagMAX=true;
												}
												if(innerAggregateType.equalsIgnoreCase("avg")){
													innerFlagAVG=true;
												}
												if(innerFlagIsSum){
													colValType = colValType + sumValType;
												}else if(innerFlagAVG){
													colValType = colValType + sumValType;
												}else if(innerFlagMAX){
													if(sumValType > colValType){
														colValType = sumValType;
													}
												}else if(innerFlagMIN){
													if(sumValType < colValType){
														colValType = sumValType;
													}
												}
											}
										
										sortedMap.put(curCol, new ErUtils().roundOffDigit(colValType,roundOffDigit));
									}
									
								}

							}
							
						}
						
						morrisBarData = new ArrayList();
						
						Map sortedMapOther = new HashMap();
						// Output follows columnName; only columns whose type is exactly avg are
						// divided, and only when dbridTxn is above 0.
						for(int ti=0;ti<columnName.size();ti++){
							String curCol = (String)columnName.get(ti);
							if(curCol.equalsIgnoreCase("info") && thirdSubTemplate_takeAll != 0){
								
							}else{
								String sumValType = (String)sortedMap.get(curCol);
								
								if(curCol.indexOf("$m$")!=-1){
									String innerAggregateType = curCol.toString().substring(curCol.toString().indexOf("$m$")+3);
									if(sumValType != null){
										if(innerAggregateType.equalsIgnoreCase("avg")){
											double curVal = Double.parseDouble(sumValType);
											if(dbridTxn > 0){
												sumValType = (""+(curVal/dbridTxn));
											}
										}
									}
								}
								
								sortedMapOther.put(curCol, sumValType);
							}
						}
						
						
						morrisBarData.add(sortedMapOther);
					}
					
					JSONObject dataSetInsidChart = new JSONObject();
					JSONArray morrisBarDataJArray = new JSONArray();
					boolean hasPieTitleMeasure = overViewPanelDetailProp != null && overViewPanelDetailProp.get("pieTitleMeasure") != null;
					boolean hasDynamicTitle = overViewPanelDetailProp != null && overViewPanelDetailProp.get("dynamicTitle") != null;
					// grouped data becomes one slice per group value
					if(thirdSubTemplate_groupBy != null && thirdSubTemplate_groupBy.length()>1 && morrisBarData.size() > 0){
						// Each group yields one slice named by its group value (- shown as
						// Unknown); its value is read from a non-group column of the group's map,
						// and with several such columns the one iterated last wins.
						Map groupedValues = new HashMap();
						columnName = new ArrayList();
						for(int ti_1=0;ti_1<morrisBarData.size();ti_1++){
							Map tempMap = (Map)morrisBarData.get(ti_1);
							displayName = (String)tempMap.get(thirdSubTemplate_groupBy);
							if(displayName != null && displayName.equalsIgnoreCase("-")){
								displayName = "Unknown";
							}
							columnName.add(displayName);
							String mornCaptionStr = "";
							for(Object curCol : tempMap.keySet()){
								if(curCol.toString().equalsIgnoreCase(thirdSubTemplate_groupBy)){
									continue;
								}
								mornCaptionStr = (String)tempMap.get(curCol);
							}
							groupedValues.put(displayName,mornCaptionStr);
						}
						morrisBarData = new ArrayList();
						morrisBarData.add(groupedValues);
					}

					JSONArray bardataTart = new JSONArray();
					int colorIndex = 0;
					double dynamicTitleTotal = 0.0;

					if(morrisBarData.size() > 0){
						for (int ti=0; ti<morrisBarData.size(); ti++) {
							Map tempMap = (Map)morrisBarData.get(ti);
							for (int k=0;k < columnName.size();k++) {
								String curCol = (String)columnName.get(k);
								// avgCount, info when takeAll is set, and inner measures yield no
								// slice.
								if(curCol.equalsIgnoreCase("avgCount") || (curCol.equalsIgnoreCase("info") && thirdSubTemplate_takeAll != 0) || (thirdSubTemplate_innerMeasure != null && thirdSubTemplate_innerMeasure.contains(curCol))){
									//nothing to do here
								}else{
									String curVal = (String)tempMap.get(curCol);
									double bardataValue=0;
									try{
										bardataValue = new ErUtils().convertStrToDouble(curVal, roundOffDigit);
										if(bardataValue<0){
											bardataValue=0.0;
										}
									}catch(Exception e){

									}
									JSONObject dataSJson = new JSONObject();
									String colColor = (String)chartColorList.get(colorIndex);
									String temp = curCol;
									// Slice names drop a "$c$" colour, which replaces the palette
									// colour, a "$m$" suffix and a leading +.
									if(temp != null && temp.indexOf("$c$")!=-1){
										colColor = temp.substring(temp.indexOf("$c$")+3);
										temp = temp.substring(0,temp.indexOf("$c$"));
									}
									if(temp.indexOf("$m$")!=-1){
										temp = temp.substring(0,temp.indexOf("$m$"));
									}
									
									if(temp.startsWith("+")){
										temp = temp.substring(1);
									}
									
									
									boolean isExist=false; 
									ArrayList list=null;
									if(mappingCollection1!=null && mappingCollection1.containsKey(temp)){
										list=(ArrayList)mappingCollection1.get(temp);
										if(list!=null && list.size()>0){
											isExist=true;
										}
									}

									dataSJson.put("name", temp);
									// dynamicTitle sums every slice and inner value into the
									// centre figure.
									if(hasDynamicTitle){
										dynamicTitleTotal = dynamicTitleTotal + bardataValue;
									}
									dataSJson.put("y", bardataValue);

									// [er_user] and [er_application] become the URL-encoded slice
									// name.
									if(url != null && (url.indexOf("[er_user]")!=-1 || url.indexOf("[er_application]")!=-1) ){
										String tempUrl = url;
										String drillUrlName = EgURLEncoder.encode(temp,"UTF-8");
										if(url.indexOf("[er_user]")!=-1){
											tempUrl = tempUrl.replace("[er_user]", drillUrlName);
										}
										if(url.indexOf("[er_application]")!=-1){
											tempUrl = tempUrl.replace("[er_application]", drillUrlName);
										}
										dataSJson.put("url", tempUrl);
									}else{
										dataSJson.put("url", url);
									}
									dataSJson.put("color", colColor);
									if(isExist){
										JSONArray dataSJsonArray = new JSONArray();
										for( int o=0;o<list.size();o++){

											// Inner measure names are taken after '#' and looked
											// up in the same row map; each one found becomes an
											// inner point.
											String temp1=(String)list.get(o);
											if(temp1 != null && temp1.indexOf("#") > -1){
												temp1 = temp1.substring(temp1.indexOf("#")+1);
											}
											if(tempMap != null && tempMap.containsKey(temp1)){
												String innerVal = (String)tempMap.get(temp1);
												double innerValue = 0.0;
												try{
													if(innerVal != null && innerVal.length() > 0){
														innerValue = new ErUtils().convertStrToDouble(innerVal, roundOffDigit);
														if(innerValue < 0){
															innerValue = 0.0;
														}
													}
												}catch(Exception e){
												}
												if(hasDynamicTitle){
													dynamicTitleTotal = dynamicTitleTotal + innerValue;
												}
												if(temp1.indexOf("$m$")!=-1){
													temp1 = temp1.substring(0,temp1.indexOf("$m$"));
												}
												if(temp1.startsWith("+")){
													temp1 = temp1.substring(1);
												}
												JSONObject drildSetValue = new JSONObject();
												drildSetValue.put("name", temp1);
												drildSetValue.put("y", innerValue);
												drildSetValue.put("url", url);
												dataSJsonArray.add(drildSetValue);
											}
										}
										if(dataSJsonArray.size()>0){
											dataSJson.put("innerMeasure", dataSJsonArray);
										}
									}
									
									bardataTart.add(dataSJson);
									// cycle through the chart colours
									colorIndex++;
									if(colorIndex >= chartColorList.size()){
										colorIndex = 0;
									}
								}
							}

						}
						int isDataEmpty=1;
						// isData is true only if some slice is above 0.
						for(int ss=0; ss<bardataTart.size(); ss++){
							JSONObject barJson_MB = (JSONObject)bardataTart.get(ss);
							if(barJson_MB != null && barJson_MB.get("y") != null){
								double y_MB = Double.parseDouble((barJson_MB.get("y")).toString());
								if(y_MB > 0){
									isDataEmpty=0;
								}
							}
						}
						dataSetInsidChart.put("data", bardataTart);
						morrisBarDataJArray.add(dataSetInsidChart);
						
						JSONObject chartJsonObj = new JSONObject();
						chartJsonObj.put("DataSet", morrisBarDataJArray);
						chartJsonObj.put("chartType",thirdSubTemplate_chartType);
						if(url != null)
						chartJsonObj.put("drildown", "sametab"); 
						chartJsonObj.put("yAxisLabel", unit);

						// A donut with a title measure gets a larger hole.
						if(thirdSubTemplate_chartType != null && thirdSubTemplate_chartType.equalsIgnoreCase("donut")){
							chartJsonObj.put("cType", thirdSubTemplate_chartType);
							if(hasPieTitleMeasure){
								chartJsonObj.put("innerSize", "68%");
							}else{
								chartJsonObj.put("innerSize", "60%");
							}
						}

						chartJsonObj.put("pieSize", "100%");
				    	chartJsonObj.put("chartHeight", "200");
				    	chartJsonObj.put("chartWidth", "200");
				    	chartJsonObj.put("overViewReport",  "yes");
				    	List dblResponseMean = new ArrayList();
						double dblResTot=0.0;
						double dblCountTot=0.0;
						int roundofftxn=2;
						 
	    				if(hasPieTitleMeasure){
	    					if(er_Component!=null){
	    						if(ComponentsPerQuery){
	    							int count = 0;
	    							int retunServerCount = 0;
	    							retunServerCount = er_Component.length - 1;
	    							List newList = new ArrayList();
	    							for(int i=0;i<er_Component.length;i++){
	    								newList.add(er_Component[i]);
	    								count++;

	    								if(count == serversPerQuery || i==retunServerCount){
	    									count=0;
	    									String[] componentBatch = (String[]) newList.toArray(new String[0]);
	    									newList = new ArrayList();
	    									dblResponseMean.addAll(queryMaker.getQuery_templateThreePieChart("pieTitle",tRequestMap,componentBatch));
	    								}
	    							}
	    						}else{
	    							dblResponseMean = queryMaker.getQuery_templateThreePieChart("pieTitle",tRequestMap,er_Component);
	    						}

	    					}
	    					
							logToTmpFile("===queryList1 template 3==>pietitle>>>>>"+panelName+"==>>"+dblResponseMean);

							if(dblResponseMean.size()>1){
								// A separate set of queries supplies the centre value; their
								// columns are merged and keyed by position like the main ones.
								List columnName1 = new ArrayList();
								for(int k=0;k<dblResponseMean.size();k++){
									if(dblResponseMean.get(k) instanceof List){
										List columnValue=(List)dblResponseMean.get(k);
										for (int i=0;i<columnValue.size();i++){
											String spanid=(String)columnValue.get(i);
											if(!columnName1.contains(spanid)){
												columnName1.add(spanid);
											}
										}
									}
								}
								
								for(int k=0;k<dblResponseMean.size();k++){
									if(dblResponseMean.get(k) instanceof List || dblResponseMean.get(k) instanceof HashMap){
										
									}else{
										String sqlqueryTemppie = dblResponseMean.get(k).toString();
										getDB();
										long stDB = System.currentTimeMillis();
										egDb.dbsel(sqlqueryTemppie);
										logToTmpFile(new java.util.Date()+"==template=donut=center> val>>"+panelName+"==>>"+(System.currentTimeMillis()-stDB));
										ResultSet rs = egDb.rs;
										if(rs!=null){
											java.sql.ResultSetMetaData rSMD_pie = rs.getMetaData();
											int colCountV3pie = rSMD_pie.getColumnCount();
											if(colCountV3pie > 0){
												while(rs.next()){
													// avgCount values add into the count and all other
													// values into the total.
													for(int i=1;i<=colCountV3pie;i++){
														String curVal_tii = rs.getString(i);
														String spanId = (String)columnName1.get(i-1);
														try{
															if(curVal_tii != null){
																if(spanId.equalsIgnoreCase("avgCount")){
																	dblCountTot = dblCountTot + Double.parseDouble(curVal_tii);
																}else{
																	dblResTot = dblResTot + Double.parseDouble(curVal_tii);
																}
															}
														}catch(Exception errColLabel){
															errColLabel.printStackTrace();
														}
													}
												}
											}
										}
										releaseDB();
									}
								}
								// average per count when both are known, otherwise the plain total is shown
								try{
									// Example: a total of 450 over a count of 3 gives 150, shown
									// with one decimal because it is at least 100; smaller values
									// keep two.
									if(dblCountTot > 0 && dblResTot > 0){
										dblResTot=(dblResTot/dblCountTot);
										if(dblResTot >= 100){
											roundofftxn=1;
										}
									}
								}catch(Exception afe){}
						    }
						}

				   // The centre shows the value followed by secs; a positive dynamicTitle total
				   // replaces it.
				   if(dblResTot>0 ){
					   chartJsonObj.put("titleUi", "<div style='margin-top:-10px'><span class='newFont_bold30'>"+new ErUtils().roundOffDigit(dblResTot,roundofftxn)+"</span><br><span class='newFont_normal12'>secs</span></div>");
					   chartJsonObj.put("isDoNutTitleNeeded", "true");
					   chartJsonObj.put("title", "<span align='center' style=\"font-size:32px;font-family:Roboto-Regular;\">"+new ErUtils().roundOffDigit(dblResTot,roundofftxn)+"</span>");
						 chartJsonObj.put("subTitle", "<span style=\"font-size:12px;font-family:Roboto-Regular;\">secs</span>");
				   }
				   if(hasDynamicTitle && dynamicTitleTotal>0){
					   chartJsonObj.put("titleUi", "<div style='margin-top:-10px'><span class='newFont_bold30'>"+new ErUtils().roundOffDigit(dynamicTitleTotal, roundOffDigit)+"</span><br><span class='newFont_normal12'>"+overViewPanelDetailProp.get("dynamicTitle").toString()+"</span></div>");
					   chartJsonObj.put("isDoNutTitleNeeded", "true");
					   chartJsonObj.put("title", "<span align='center' style=\"font-size:32px;font-family:Roboto-Regular;\">"+new ErUtils().roundOffDigit(dynamicTitleTotal, roundOffDigit)+"</span>");
						 chartJsonObj.put("subTitle", "<span style=\"font-size:12px;font-family:Roboto-Regular;\">"+overViewPanelDetailProp.get("dynamicTitle").toString()+"</span>");
				   }
				   pieChartJsonObj.put("anyChartObj", chartJsonObj);
				   if(isDataEmpty != 0){
					   pieChartJsonObj.put("isData", new Boolean(false));
				   }else{
					   pieChartJsonObj.put("isData", new Boolean(true));
				   }
					}else{
						pieChartJsonObj.put("isData", new Boolean(false));
					}
				JSONObject pnelpIdJosnObj = new JSONObject();
				pnelpIdJosnObj.put("panelName", panelName);
				pnelpIdJosnObj.put("templateType", templateType);
				pnelpIdJosnObj.put("buttonId", buttonId);
				// The title is passed as configured, without the reporter.common lookup the other
				// templates apply.
				pnelpIdJosnObj.put("title", overViewPanelProp.get("title"));
				
				pnelpIdJosnObj.put("height", overViewPanelProp.get("panelHeight"));
				
			   	pieChartJsonObj.put("otherInfo", pnelpIdJosnObj);
			   }
		 }catch(Exception e){
				e.printStackTrace();
			}
		 return pieChartJsonObj;
	}

	
	/**
	 * Groups the rows of both lists by their INFO value, removing that key from each row.
	 * @return
	 *        A map from each INFO value to its rows of the first list, and from INFO value + "#" to the matching rows of the second list
	 */
	private LinkedHashMap separateByInfo(List resultCIDs,List resultBestOptions)
	{
		// Rows of both lists are paired by index, so the second list must be at least as long as
		// the first. The info key is removed from both rows of a pair, and groups keep the order
		// in which their info value first appears.
		LinkedHashMap linkedMapResarray=new LinkedHashMap();
		try
		{
			if(resultCIDs!=null)
			{
				String currentReportName="";		
				List<HashMap> listOfObject=null;
				List<HashMap> listOfObjectCIDs=null;
				for(int k=0;k<resultCIDs.size();k++)
				{
						HashMap hashMapObj = (HashMap)resultCIDs.get(k);
						HashMap hashMapObjCIDs = (HashMap)resultBestOptions.get(k);
						currentReportName = (String) hashMapObj.get("INFO");
						if(currentReportName ==null){
							currentReportName = (String) hashMapObj.get("info");
						}
						
						if(hashMapObj.containsKey("info"))
						{
							hashMapObj.remove("info");
							hashMapObjCIDs.remove("info");
						}else if(hashMapObj.containsKey("INFO")){
							hashMapObj.remove("INFO");
							hashMapObjCIDs.remove("INFO");
						}
						if(linkedMapResarray.get(currentReportName)==null)
						{
							listOfObject=new ArrayList<HashMap>();
							listOfObjectCIDs=new ArrayList<HashMap>();
							listOfObject.add(hashMapObj);
							listOfObjectCIDs.add(hashMapObjCIDs);
							linkedMapResarray.put(currentReportName, listOfObject);
							linkedMapResarray.put(currentReportName+"#", listOfObjectCIDs);
						}else{
							listOfObject=(ArrayList)linkedMapResarray.get(currentReportName);
							listOfObjectCIDs=(ArrayList)linkedMapResarray.get(currentReportName+"#");
							listOfObject.add(hashMapObj);
							listOfObjectCIDs.add(hashMapObjCIDs);						
						}
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return linkedMapResarray;
	}
	/**
	 * Computes count-weighted averages and a used/available donut. For each _CNT column the
	 * matching base column is multiplied by the count and summed, so Used 40 with count 2 and Used
	 * 60 with count 3 give (80 + 180) / 5 = 52. Used and Installed must both be present; Used_PER
	 * is Used / Installed × 100 and Available_PER the rest of 100. Errors are printed and the
	 * object built so far, or null, is returned.
	 */
	private JSONObject getLicenseSummaryData(List result,String usedColor,String avlColor){
		JSONObject summaryObj = null;
		logToTmpFile("===Coming inside");
		try{
			// Colours default when the caller passes none.
			if(usedColor == null)
				usedColor = "#cd0f0f";
			if(avlColor == null)
				avlColor = "#d5b996";
			LinkedHashMap groupData = new LinkedHashMap();
			for(int l=0;l<result.size();l++){
				HashMap h = (HashMap) result.get(l);
				Set s = h.keySet();
				Iterator i = s.iterator();
				while(i.hasNext()){
					String ke = (String)i.next();
					String va = (String)h.get(ke);
					if(ke.endsWith("_CNT")){
						String key = ke.substring(0,ke.indexOf("_CNT"));
						String value = (String)h.get(key);
						double tot = Double.parseDouble(va) * Double.parseDouble(value);
						if(groupData.get(key+"_TOTAL") == null){
							groupData.put(key+"_TOTAL",tot);
							groupData.put(key+"_CNT",Double.parseDouble(va));
						}else{
							String prevTotal = groupData.get(key+"_TOTAL")+"";
							String prevCount = groupData.get(key+"_CNT")+"";
							groupData.put(key+"_TOTAL",tot + Double.parseDouble(prevTotal));
							groupData.put(key+"_CNT",Double.parseDouble(va) + Double.parseDouble(prevCount));
						}
					}
				}
			}
			Iterator ite = groupData.keySet().iterator();
			summaryObj = new JSONObject();
			while(ite.hasNext()){
				String k = (String)ite.next();
				String va = groupData.get(k)+"";
				// Each base name gets one average, its total over its count.
				if(k.endsWith("_CNT")){
					String key = k.substring(0,k.indexOf("_CNT"));
					String tot = groupData.get(key+"_TOTAL")+"";
					double count = Double.parseDouble(va);
					double total = Double.parseDouble(tot);
					double avg = total/count;
					summaryObj.put(key,new ErUtils().roundOffDigit(avg,0));
				}
			}
			if(summaryObj.size()>0){
				double usedVal = Double.parseDouble(summaryObj.get("Used")+"");
				double installedVal = Double.parseDouble(summaryObj.get("Installed")+"");
				double usedPer = (usedVal/installedVal)*100;
				double availPer = 100 - usedPer;
				summaryObj.put("Used_PER",new ErUtils().roundOffDigit(usedPer,2));
				summaryObj.put("Available_PER",new ErUtils().roundOffDigit(availPer,2));
			}
			JSONObject dntObj = new JSONObject();
			JSONArray dntArr = new JSONArray();
			JSONObject dataObj = new JSONObject();
			JSONArray cidArr = new JSONArray();
			JSONObject cidObj = new JSONObject();
			cidObj.put("name", "Available");
			cidObj.put("y", Double.parseDouble(summaryObj.get("Available_PER")+""));
			cidObj.put("color", avlColor);
			cidArr.add(cidObj);
			cidObj = new JSONObject();
			cidObj.put("name", "Used");
			cidObj.put("y", Double.parseDouble(summaryObj.get("Used_PER")+""));
			cidObj.put("color", usedColor);
			cidArr.add(cidObj);
			dataObj.put("data",cidArr);
			dntArr.add(dataObj);
			dntObj.put("DataSet", dntArr);
			dntObj.put("chartType", "donut");
			dntObj.put("drildown", "sametab");
			dntObj.put("yAxisLabel", "Number");
			dntObj.put("cType", "donut");
			dntObj.put("innerSize", "60%");
			dntObj.put("pieSize", "100%");
			dntObj.put("chartHeight", "200");
			dntObj.put("chartWidth", "200");
			dntObj.put("overViewReport","yes");
			String dn = "<div style='margin-top:-10px'><span class='font_bold24'>"+summaryObj.get("Used_PER")+"%</span><br><span class='newFont_normal12'>Used</span></div>";
			dntObj.put("titleUi", dn);
			dntObj.put("isDoNutTitleNeeded", "true");
			String t = "<span align='center' style=\"font-size:24px;font-family:Roboto-Regular;\">"+summaryObj.get("Used_PER")+"%"+"</span>";
			dntObj.put("title", t);
			dn = "<span style=\"font-size:12px;font-family:Roboto-Regular;\">"+"Used"+"</span>";
			dntObj.put("subTitle", dn);
			summaryObj.put("donutChartObj",dntObj);
		}catch(Exception e){
			e.printStackTrace();
		}
		System.out.println("summaryObj  "+summaryObj);
		return summaryObj;
	}
	/**
	 * Appends a timestamped line to the debug log only when debugOn is set; the file is opened and
	 * closed on every call, and a failure to open it prints a note and drops the message.
	 */
	public void logToTmpFile(String msg) 
    {
        // It is used at the time of debugging ..
        if(debugOn == false)
            return;

            PrintWriter out = null;
        try 
        {
            out = new PrintWriter(new FileWriter(tempFile, true));
        }catch(Exception e) 
        {
                System.out.println("can not open overview log file");
                return;
        }

        String dt = new EgDateInfo().egetDate(false);

        out.println(new String(dt + "  " + msg));
        out.flush();
        out.close();
        out = null;
    }
}
