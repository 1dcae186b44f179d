package zenrero.reporter;
import com.eg.EgInstallInfo;
import com.eg.EgMappingInfo;
import com.eg.EgReportInfo;
import com.eg.EgSpecsInfo;
import com.eg.EgURLEncoder;
import com.eg.IniFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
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

	Map tRequestMap;

	Map tempInfoMap;

	String buttonId;

	String panelName;

	String er_Component[];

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
	
	String weekends;


	String currentDateFormat;

	String er_logon;

	String er_launch;

	String analysisBy;

	String er_site;

	String er_timeline;

	String userID;

	String startHr;

	String endHr;

	String startmin;

	String endmin;

	String hourFromSetting;

	String minFromSetting;

	String hourToSetting;

	String minToSetting;

	private boolean isDirector = false;
	
	boolean isSameYear = false;

    private boolean debugOn = false;

	private static final String MANAGER = "manager";

	private EgReportInfo reportInfo = new EgReportInfo(MANAGER);

	private String debugonIni = reportInfo.getValue("CitrixXenApp_OverView", "debugOn");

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

	private boolean dispPortNo = true;

	private boolean needCompInSession = false;

	private boolean needDecimal = false;

	private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");

	private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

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

	String summaryUrl = null;

	List encodeKeyList = null;

	/**
	 * Test Name used in DetailObject
	 */
	String testName = "";

	EgMappingInfo intlmap;

	int roundOffDigit = 2;

	List summaryUrlDigitArry = null;

	/**
	 * Component Array for direct component navigation
	 */
	String er_siteDirectComponent[];

	String er_siteDirectCompType;

	String er_eventTest;

	// for topN query
	boolean isTopN = false;

	String topNOrder = "desc";

	/**
	 * Default batch size, replaced only by a positive ComponentsPerQuery from the panel config.
	 */
	int serversPerQuery = 250;

	private boolean ComponentsPerQuery = false;

	EgSpecsInfo specsInfo = new EgSpecsInfo(MANAGER);

	boolean getUniqueUser = false;

	boolean isDataLabelEnabled = false;

	String col_overflow = null;

	private long timeDifference = 0;

	/**
	 * @param timeDifference
	 *            The timeDifference to set.
	 */
	public void setTimeDifference(long timeDifference) {
		this.timeDifference = timeDifference;
	}

	public ErOverviewTemplate() {
		// Debug is enabled only by "yes" or "true", in any case, under CitrixXenApp_OverView.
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

		this.queryMaker = queryMaker;
		this.tRequestMap = tRequestMap;
		this.tempInfoMap = tempInfoMap;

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
		// "isSameYear" must be present in tempInfoMap, because a null Boolean cannot unbox and
		// throws NullPointerException.
		isSameYear = (Boolean)tempInfoMap.get("isSameYear");
		currentDateFormat = (String) tempInfoMap.get("currentDateFormat");
		templateType = (String) tempInfoMap.get("templateType");
		er_logon = (String) tempInfoMap.get("er_logon");
		er_launch = (String) tempInfoMap.get("er_launch");
		// As with isSameYear, "isDirector" must be present or unboxing throws.
		isDirector = (Boolean) tempInfoMap.get("isDirector");

		er_site = (String) tempInfoMap.get("er_site");
		er_timeline = (String) tempInfoMap.get("er_timeline");
		analysisBy = (String) tempInfoMap.get("analysisBy");
		intlmap = (EgMappingInfo) tempInfoMap.get("intlmap");
		er_siteDirectComponent = (String[]) (String[]) tempInfoMap
				.get("er_siteDirectComponent");
		er_siteDirectCompType = (String) tempInfoMap.get("er_siteDirectCompType");
		er_eventTest = (String) tempInfoMap.get("er_eventTest");
		// "ChartColor" must be in tRequestMap as a comma-separated string. Arrays.asList returns a
		// fixed-size list, so the colour list cannot be added to later.
		chartColorList = Arrays.asList(((String) tRequestMap
				.get("ChartColor")).split(","));

		infoHandler = new InfoHandler(2);

		String drillDownKey = panelName+"_drillDown";

	
		String summaryDrillDownKey = panelName+"_summaryDrillDown";

		String detailKey = panelName+"_detail";

		String directoryDetailKey =panelName+"_DirectoryDetail";

		JSONObject object = (JSONObject) JSONSerializer
		.toJSON(tRequestMap.get(panelName));
		
		// colorPalette names another key of tRequestMap, and that key must exist. Its
		// comma-separated value replaces the ChartColor list.
		if(object.get("colorPalette")!= null){
			chartColorList = Arrays.asList(((String) tRequestMap.get(object.get("colorPalette").toString())).split(","));
		}
		
		// The domain is hidden only when the request says dispUserDomain=false and the panel also
		// defines userNameWihDomain.
		if(tempInfoMap.get("dispUserDomain") != null && tempInfoMap.get("dispUserDomain").toString().equalsIgnoreCase("false") && object.get("userNameWihDomain")!= null){
			this.dispUserDomain = false;    
		}
		
		if(object.get("dispPortNo")!= null &&  object.get("dispPortNo").toString().equalsIgnoreCase("false"))
			this.dispPortNo = false;
		
		if(object.get("ComponentsPerQuery") != null){
			String componentsPerQueryValue = (String)object.get("ComponentsPerQuery");
			// The value must be a JSON string holding an integer. A non-numeric string throws
			// NumberFormatException, and zero or a negative value keeps the default of 250.
			if(componentsPerQueryValue!= null && componentsPerQueryValue!= "" && Integer.parseInt(componentsPerQueryValue)> 0)
				this.serversPerQuery = Integer.parseInt(componentsPerQueryValue);
		}

		// Batching is switched on only when the component count exceeds serversPerQuery and the
		// panel configures ComponentsPerQuery. The else branch overwrites any earlier flag in the
		// shared tRequestMap with null.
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
			this.col_overflow = (String) object.get("col_overflow").toString();
		}

		String chartType = (String)object.get("chartType");



		JSONObject detailObject = (JSONObject) JSONSerializer
		.toJSON(tRequestMap.get(detailKey));

		// Only the literal "zero", in any case, changes rounding. Any other value keeps two
		// digits.
		if(object.get("roundOffDigit") != null 
				&& object.get("roundOffDigit").toString().equalsIgnoreCase("zero")){
			roundOffDigit = 0;
		}

		String testMeasure = "";

		// Pie and donut charts take the test and measure from pieTest/pieMeasure, and all other
		// charts from barTest/barMeasure. detailObject must exist for the panel, and testName must
		// be non-null for the unit checks below.
		if(chartType != null && (chartType.equalsIgnoreCase("pie") || chartType.equalsIgnoreCase("donut"))){
			testName = (String)detailObject.get("pieTest");
			testMeasure = (String)detailObject.get("pieMeasure");
		}else{
			testName = (String)detailObject.get("barTest");
			testMeasure = (String)detailObject.get("barMeasure");
		}



		if(tRequestMap.get(drillDownKey) != null){
			JSONObject drillObject = (JSONObject) JSONSerializer
			.toJSON(tRequestMap.get(drillDownKey));

			if(drillObject != null && drillObject.get("url") != null){
				setDrillDownUrl(drillObject,"url");
			}

		}

		if(tRequestMap.get(summaryDrillDownKey) != null){
			JSONObject drillObject = (JSONObject) JSONSerializer
			.toJSON(tRequestMap.get(summaryDrillDownKey));

			if(drillObject != null && drillObject.get("summaryUrl") != null){
				setDrillDownUrl(drillObject,"summaryUrl");
			}

			if(drillObject.get("summaryUrlDigit") != null){
				String url = (String)drillObject.get("summaryUrlDigit");
				// Copied into an ArrayList so the list can grow, unlike the fixed-size
				// Arrays.asList view.
				summaryUrlDigitArry = new ArrayList(Arrays.asList(url.split(",")));

			}

		}


		// Anything from "$$" on is dropped, so "AvgTime$$1" becomes "AvgTime".
		if(testMeasure != null && testMeasure.indexOf("$$") != -1)
			testMeasure = testMeasure.substring(0,testMeasure.indexOf("$$"));

		// Unit precedence is fixedYAxisLabel, then the DDD format lookup for names ending in _DDD,
		// then the tables info. yAxisLabel is only a fallback when that leaves no unit.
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

		// The key's presence alone enables unique users; its value is never read.
		if(detailObject.get("getUniqueUser") != null)
			getUniqueUser = true;

	}
	/**
	 * Function to set the drilldown URL
	 * @param drillObject
	 * @param urlName
	 */
	private void setDrillDownUrl (JSONObject drillObject, String urlName) {

		List revList = new ArrayList();
		revList.add("er_comptype");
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

		// Everything up to and including the first '?' is kept verbatim, and the parameters are
		// rebuilt after it. A URL without '?' yields only the rebuilt parameters with no page
		// part. Each pair ends in '&', so "page.jsp?mode=grid" becomes "page.jsp?mode=grid&".
		if(configuredUrl.indexOf("?") != -1){
			finalUrl.append(configuredUrl.substring(0,configuredUrl.indexOf("?")+1));
			queryString =  configuredUrl.substring(configuredUrl.indexOf("?")+1);
		}

		//Parse the query string and get the Map for each value
		Map<String,String []> parameterMap = ErUtils.parseQueryString(queryString);

		Set<String> KeySet = parameterMap.keySet();

		// A String[] value emits one key=value pair per element, in array order.
		for(String key : KeySet){
			Object obj = parameterMap.get(key);
			if(obj instanceof String[]){
				String[] value = (String[]) obj;
				for(int i=0;i< value.length;i++){
					String val1 = value[i];
					// Only the text between the first '{' and the first '}' is used as the
					// placeholder name. Text around the braces is discarded.
					if (val1.indexOf("{") != -1 && val1.indexOf("}") != -1 ) {
						val1 = val1.substring( val1.indexOf("{")+1,val1.indexOf("}") );
						// for getting dynamic values
						val1 = getdrillDownUrlDynamicValue(val1);
						try{
							// Only parameters whose key is in encodeKeyList are URL-encoded as
							// UTF-8, and the rest are appended raw. If encoding fails, the
							// unencoded value is used.
							if(encodeKeyList.contains(key)){
								val1 = EgURLEncoder.encode(val1,"UTF-8");
							}
						}catch(Exception e){
							e.printStackTrace();
						}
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

					// er_component emits one key=value pair per component. er_server emits a
					// single key with the components joined by ',', as in "key=a,b&". If
					// er_Component is null the parameter is left out entirely.
					if(singleVal.equalsIgnoreCase("er_component")  || singleVal.equalsIgnoreCase("er_server")){
						if(er_Component != null){
							// With needCompInSession the component list is not put in the URL. The
							// literal marker "er_component" is sent instead, along with
							// needCompInSession=yes and, for a director, isDirector=true.
							if (this.needCompInSession) {
								finalUrl.append("needCompInSession=yes&");
								if(isDirector)
									finalUrl.append("isDirector=true&");
								finalUrl.append(key+"=er_component&");
							} else {
								if(singleVal.equalsIgnoreCase("er_server")){
									finalUrl.append(key+"=");
								}
								for(int i=0;i< er_Component.length;i++){

									String val = er_Component[i];

									if(panelName.equalsIgnoreCase("citrixEvents_panel1") || 
											panelName.equalsIgnoreCase("citrixEvents_panel2")){

										// For citrixEvents_panel1 and panel2 only the part from
										// the last ':' is dropped, so "host:8080:Citrix" becomes
										// "host:8080". Values without ':' pass unchanged.
										if(val.indexOf(":") != -1){
											val = val.substring(0,val.lastIndexOf(":"));
										}

									}else if(panelName.equalsIgnoreCase("citrixEvents_panel4") || 
											panelName.equalsIgnoreCase("citrixEvents_panel5") || 
											panelName.equalsIgnoreCase("citrixEvents_panel6") || 
											panelName.equalsIgnoreCase("citrixEvents_panel7") || 
											panelName.equalsIgnoreCase("citrixEvents_panel8") ||
											panelName.equalsIgnoreCase("citrixEvents_panel9")){
										// For citrixEvents_panel4 to panel9 each component must
										// contain ':'. Everything from the first ':' is dropped,
										// so "host:8080:Citrix" becomes "host". A value without
										// ':' makes substring throw.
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
					finalUrl.append(key+"="+singleValue+"&");
				}
			}

		}

		// Only "url" and "summaryUrl" store a result. Any other name builds the URL and discards
		// it.
		if(urlName.equalsIgnoreCase("url")){
			url = finalUrl.toString();
		}else if(urlName.equalsIgnoreCase("summaryUrl")){
			summaryUrl = finalUrl.toString();
		}

	}


	/**
	 * Maps a placeholder name from a drill-down URL to the current request value, ignoring case.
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
				// Without a director, the type is the text after the last ':' of the first
				// component, so "host:8080:Citrix" gives "Citrix". An empty array throws here.
				tempValue = er_Component[0];
				if(tempValue.indexOf(":") != -1)
					tempValue = tempValue.substring(tempValue.lastIndexOf(":")+1);
			}
		}else if(tempValue.equalsIgnoreCase("er_excwe")){
			tempValue = weekends;
		}else if(tempValue.equalsIgnoreCase("eruserid")){
			tempValue = userID;
		}else if(tempValue.equalsIgnoreCase("er_priority")){
			tempValue = "ALL";
		}else if(tempValue.equalsIgnoreCase("er_timeline")){
			tempValue = er_timeline;
		}else if(tempValue.equalsIgnoreCase("er_eventTest")){
			// Any value other than SystemEvtLogTest_DDD, including null, maps to "Application".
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

		// Unrecognised names are returned unchanged and appear literally in the URL. A matched
		// field that is null becomes the text "null" when appended unencoded.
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
		
			// "Foo_DDD" becomes "Foo", which then matches FORMAT keys starting with "Foo:".
			testID = testID.substring(0,testID.length()- "_DDD".length());

	
			//Get the column display name list
			String dddColumnDisplayNameStr = iniFileObj.getValue("DDD_TESTS", testID);

			ArrayList allDispalyName =new ArrayList();
			if (dddColumnDisplayNameStr != null && dddColumnDisplayNameStr.length() > 0) {
				allDispalyName = putElementsInCollection(dddColumnDisplayNameStr, ",");
			}
		

			try {
				String[] str = iniFileObj.getVariables("FORMAT");

				
				if (str != null && str.length > 0) {

					//Iterate  through the eg_format.ini file
					for (int po = 0; po < str.length; po++) {
						String filename = str[po];

						//Verify if the format.ini contains the test id configured
						if (filename.startsWith(testID + ":")) {

							//Get the eg_format.ini format parameter
							String formatValue = iniFileObj.getValue("FORMAT", filename);

							String emptyColumnsValue = iniFileObj.getValue("DDD_EmptyColumns_List", filename);

							//Get the column name list
							String egFormat = iniFileObj.getValue("DD_Data_Display_Order", filename);

							ArrayList emptyColumnsCollection = putElementsInCollection(emptyColumnsValue, ",");

							ArrayList displaySeqCollection = putElementsInCollection(egFormat, ",");

							//Get the Datatype it is numeric or string by splitting with ,
							String columnCharacterStringTemp = formatValue.substring(0, formatValue.indexOf(","));

							//get the string with Format: Removed , i,e only the datatype string type is retained
							if(columnCharacterStringTemp.indexOf("Format:")> -1)
								columnCharacterStringTemp = columnCharacterStringTemp.substring(columnCharacterStringTemp.indexOf("Format:") + "Format:".length());

							//Get the colum character type collection by space split , i,e numeric string valure
							ArrayList columnCharacterCollection = putElementsInCollection(columnCharacterStringTemp, " ");

							if ((emptyColumnsValue != null && emptyColumnsValue.length() != 0) || (egFormat != null && egFormat.length() != 0)
									) {

								//if display seq is configured then show the columns
								//configured in display seq
								if (displaySeqCollection != null && displaySeqCollection.size() > 0) {
									allDispalyName = new ArrayList();
									allDispalyName.addAll(displaySeqCollection);
								}

								// count advances only for columns not listed as empty, so types
								// are paired in order with the shown columns only. Having fewer
								// types than shown columns throws, and the catch below handles it.
								int count = 0;
								for (int pp = 0; pp < allDispalyName.size(); pp++) {
									String displayNameTemp = (String) allDispalyName.get(pp);
									  
									  if (!emptyColumnsCollection.contains(displayNameTemp)) {
                            
                                      String disName =  displayNameTemp + "#*#" + columnCharacterCollection.get(count);
											// Entries repeated across matching FORMAT keys are
											// kept once.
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
									String displayName = (String) allDispalyName.get(ko);
									// When types run out, the name is kept without a "#*#" suffix.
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
				e.printStackTrace();
			}

			//Get the required mes from the list of display names
			String reqDisName = "";
					if (lAllDisplayName != null && lAllDisplayName.size() > 0) {
				for (int i = 0; i < lAllDisplayName.size(); i++) {
					String temp = (String) lAllDisplayName.get(i);				
					// This is a prefix match and the last matching entry wins, so "Avg" would
					// match both "AvgTime#*#..." and "AvgCount#*#...". The result is "" when
					// nothing matches, and null for an empty measure or a non-DDD test.
					if (temp.startsWith(mesID)) {
						reqDisName = temp;
					}
				}
			}

			return reqDisName;     //AvgTotDuration#*#String 

		} else {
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
		ArrayList arrSeqColl = new ArrayList();
		 // Null input gives an empty list. Input without the delimiter gives one trimmed element,
		 // so "" gives [""].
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

		String unit = "";
		String temp;

		if (testDesc.endsWith("_DDD")) {
			temp = getDDDTestDispalyNameUnit(measureDesc, testDesc);
			if (temp != null && temp.length() > 0) {
				if (temp != null && temp.indexOf("(") != -1) {
					// The unit is the text between the first '(' and the first ')', so "AvgTime
					// (Secs)#*#numeric" gives "Secs". A '(' with no later ')' throws.
					unit = temp.substring(temp.indexOf("(") + 1, temp.indexOf(")"));
				}
			}

		}

		return unit;
	}

	private void releaseDB() {
		releaseAdapter();
	}

	private void getDB() {
		getAdapter();
	}
	
}
