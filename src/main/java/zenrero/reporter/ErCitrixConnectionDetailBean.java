/*
 * Builds the data behind a Citrix connection and machine failure report. populateData, called by
 * either initRequest, copies request parameters into fields and into selectionDetails.
 * getReportData then runs queries through the inherited egDb adapter and puts chart, table and
 * drill-down link data into one map. createDataForCSV flattens that map plus selectionDetails into
 * nine-cell rows for export, and prepareBackgroundURL builds link data for the background report
 * listing. getReportData depends on the fields populateData sets, and it rewrites startDate,
 * endDate and components and appends to sbComponents, so a second call on the same instance works
 * on already-changed values.
 */
package zenrero.reporter;

import com.eg.EgMappingInfo;
import com.eg.EgReportInfo;
import com.eg.EgURLDecoder;
import com.eg.EgURLEncoder;
import com.zenrero.EgTimeZoneConverter;
import com.zenrero.User;
import com.zenrero.util.DateUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Extends ErBasicBean, which supplies the request access used here (initialize, getParam,
 * getParams) and the egDb adapter with getAdapter and releaseAdapter.
 */
public class ErCitrixConnectionDetailBean extends ErBasicBean{

	
	//private data
	private static final String USER_LOGON_REPORT = "USER_LOGON_REPORT";
	/**
	 * Day-first pattern for the date strings built in getReportData, which are passed to every
	 * query builder and parsed back to compute diffDays.
	 */
	private static final String DD_MM_YYYY = "dd-MM-yyyy";
	/**
	 * Month-first pattern for tmpStdate and tmpEndate, which feed
	 * ErTimePlotsBean.generateTimelines and the same-month check for the line chart axis format.
	 */
	private static final String MM_DD_YYYY = "MM/dd/yyyy";
	/**
	 * Pattern for parsing line chart timestamps read from the database, after any
	 * fractional-second part has been cut off.
	 */
	private static final String DB_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String BLANK_SPACE = " ";
	private static final String COLON = ":";
	private static final String UTF_8 = "UTF-8";
	/**
	 * Passed to the EgReportInfo constructor below; every CITRIX_CONNECTION_DETAIL setting is read
	 * through that instance.
	 */
	private static final String MANAGER = "manager";
	
	
	//private fields
	private EgMappingInfo intlmap;
	/**
	 * Set only by the three-argument constructor, as is intlmap; populateData, getReportData and
	 * createDataForCSV dereference these, so an instance from the no-argument constructor cannot
	 * run them.
	 */
	private User loginUsrObj;
	private String userID;
	
	
	/**
	 * Raw request values from populateData; comptype also picks the per-type test name settings
	 * and filters components in getComponetns.
	 */
	private String reportBy, reportBySubType, comptype;
	/**
	 * Entries of the form name:type; getReportData replaces an array whose first entry is 'All'
	 * with the result of getComponetns and builds sbComponents from the part before the first
	 * colon.
	 */
	private String[] components;
	private String[] users;
	/**
	 * Arrive URL-encoded in the user's date pattern; getReportData decodes them and overwrites
	 * them with dd-MM-yyyy HH:mm:ss strings.
	 */
	private String startDate, endDate;
	private String startHr, endHr;
	private String startmin, endmin;
	/**
	 * Optional daily time window; populateData checks only hourFromSetting, and when it is absent
	 * the window is the whole day.
	 */
	private String hourFromSetting, minFromSetting, hourToSetting, minToSetting;
	/**
	 * Compared to 'Yes' ignoring case in populateData to turn on weekend exclusion.
	 */
	private String exclweek;
	private String durationType;
	private String erOsMachine_type,duration, unit,strReportFor;
	private String er_timeline;
	
	/**
	 * infoVal comes from er_deliverGrup and is passed to the queries as the delivery group filter;
	 * measureVal comes from er_measureBy, names the failure type in the detail view and may gain a
	 * RECENTLY_ prefix in getReportData.
	 */
	private String infoVal,measureVal;
	
	/**
	 * Either a comma list of days to exclude or the literal 'No'; passed unchanged to every query
	 * builder and shown in the CSV header.
	 */
	private String weekends = "";
	/**
	 * HH:mm:ss start of the daily window, built in populateData.
	 */
	private String timeFrom = "";
	/**
	 * HH:mm:ss end of the daily window; populateData never leaves it as 24:00:00.
	 */
	private String toTime = "";
	/**
	 * The user's date pattern from the 'inidate' parameter, used to convert incoming dates and to
	 * format detail row timestamps.
	 */
	private String currentDateFormat;
	/**
	 * MM/dd/yyyy copies of the range ends without time of day, set in getReportData.
	 */
	private String tmpStdate = "";
	private String tmpEndate = "";
	/**
	 * Comma list of heading entries in 'index|label' form; getReportData keeps only headings whose
	 * text matches an entry exactly.
	 */
	private String selectedGridColumns  = null;
	
	
	/**
	 * Test name for machine failure queries and measure descriptions, read per comptype in
	 * populateData with a built-in fallback.
	 */
	private String testForDvryGrp = "";
	/**
	 * Test name for connection failure queries and descriptions, read from the 'Connection_' plus
	 * comptype setting with a built-in fallback.
	 */
	private String conectionTest = "";
	/**
	 * Overwritten in populateData by the FailureTypeFrom setting, which has no fallback and may be
	 * null; checks that look for 'RECENTLY' then take the non-prefixed path, and checks that look
	 * for a non-RECENTLY value keep the RECENTLY_ lists.
	 */
	private String strFailureTypeFrom = "RECENTLY";
	
	
	//public data
	public StringBuffer sbComponents = new StringBuffer("");
	
	/**
	 * Not assigned anywhere else in this class; passed as is to the connection bar chart query
	 * builder.
	 */
	boolean isDrildown = false;
	String componentName,testName,measureName,dispmeasureName,userNameMeasure;
	Map hmAVG;
	Map hmMIN;
	Map hmMAX;
	/**
	 * Result map rebuilt by getReportData for the two recognized report kinds; for any other
	 * er_reportFor value it keeps its previous value, which is null on a fresh instance.
	 */
	Map hmAllData;
	
	/**
	 * Filled by populateData with the raw request values plus the derived window and weekend
	 * values; createDataForCSV reads it back for the export header.
	 */
	Map selectionDetails = new HashMap();
	/**
	 * Source of the CITRIX_CONNECTION_DETAIL settings: test names, failure source, detail column
	 * lists, component types and the report title.
	 */
	private EgReportInfo reportInfo = new EgReportInfo(MANAGER);
	/**
	 * Offset from ErUtils.calculateTimeDifference, set in populateData and handed to
	 * egDb.setTimeDiff before the connection bar chart and machine line chart queries.
	 */
	private long timeDifference = 0l;
	
	//public default contructor
	public ErCitrixConnectionDetailBean() 
	{
		
	}
	
	//parameterized constructor
	public ErCitrixConnectionDetailBean(User usr,String isTrial,
	    String userID) 
	{
	  // intlmap supplies localized measure and text descriptions used in headings, legends, detail
	  // rows and the background link text.
	  intlmap = new EgMappingInfo(isTrial);
	  this.userID = userID;
	  this.loginUsrObj = usr;
	}
	
	/**
	 * initialize must load the parameters before populateData reads them through getParam and
	 * getParams.
	 */
	public void initRequest(HttpServletRequest request) 
	{
	    initialize(request);
	    populateData();
	}
	
	/**
	 * Same sequence for parameters already held in a Hashtable instead of a servlet request.
	 */
	public void initRequest(Hashtable request) 
	{
	    initialize(request);
	    populateData();
	}
	
	public Map getSelectionDetails(){
		return selectionDetails;
	}
	
	//all request data are read here
	public void populateData(){
	    // Each getParam value is null when the parameter is absent; only er_timeline, the time
	    // window and the test name settings are defaulted below.
	    this.reportBy = getParam("reportBy");
	    this.reportBySubType = getParam("reportBySubType");
	    this.comptype = getParam("comptype");
	    this.components = getParams("component");
	    this.users = getParams("usr");
	    this.startDate = getParam("startdate");
	    this.endDate = getParam("enddate");
	    this.startHr = getParam("starthr");
	    this.endHr = getParam("endhr");
	    this.startmin = getParam("startmin");
	    this.endmin = getParam("endmin");
	    this.hourFromSetting = getParam("hourFromSetting");
	    this.minFromSetting = getParam("minFromSetting");
	    this.hourToSetting = getParam("hourToSetting");
	    this.minToSetting = getParam("minToSetting");
	    this.exclweek = getParam("exclweek");
	    this.infoVal = getParam("er_deliverGrup");
	    this.measureVal = getParam("er_measureBy");
	    this.durationType = getParam("durationType");
	    this.selectedGridColumns = getParam("selectedGridColumns");
	    this.erOsMachine_type = getParam("erOsMachine_type");
	    this.duration = getParam("duration");
	    this.unit = getParam("unit");
	    this.strReportFor = getParam("er_reportFor");
	    this.er_timeline = getParam("er_timeline");
	    // A null or single-space timeline becomes '1 day'; the value is only copied into the
	    // drill-down URLs built in getReportData.
	    if(er_timeline==null || er_timeline.equals(" ")){
	    	er_timeline = "1 day";
	    }
	    	
	    // Settings are looked up per comptype, so each component type can use its own machine and
	    // connection test names.
	    this.testForDvryGrp = reportInfo.getValue("CITRIX_CONNECTION_DETAIL", comptype);
		this.strFailureTypeFrom = reportInfo.getValue("CITRIX_CONNECTION_DETAIL", "FailureTypeFrom");
	   	this.conectionTest = reportInfo.getValue("CITRIX_CONNECTION_DETAIL","Connection_"+comptype);
	   	
	   	// An empty or missing setting falls back to a built-in test name, so both test fields are
	   	// never null after this.
	   	if(testForDvryGrp==null || testForDvryGrp.length()==0){
	   		testForDvryGrp = "CtxXcXDFMachTest";
	   	}
	   	
	   	if(conectionTest==null || conectionTest.length()==0){
	   		conectionTest = "CtxXcXDFConnTest";
	   	}
	   	 
	    
	    this.currentDateFormat = getParam("inidate");
	    
	    //get exclude weekends details
	    ErReportHelper reportHelper = new ErReportHelper();
	    // With exclusion on, the configured day list is used, or Saturday,Sunday when none is
	    // configured; with exclusion off the literal 'No' is stored.
	    if("Yes".equalsIgnoreCase(exclweek)){
	    	weekends = reportHelper.getExcludeWeekends("EXCLUDE_WEEKEND", "Days")==null ? "Saturday,Sunday" : reportHelper.getExcludeWeekends("EXCLUDE_WEEKEND", "Days");
	    }else{
	    	weekends = "No";
	    }
	    
	    // The window is assembled from the hour and minute settings as given, e.g. 08, 30, 18, 00
	    // gives 08:30:00 to 18:00:00.
	    if (hourFromSetting != null) {
			timeFrom = hourFromSetting + ":" + minFromSetting +":00";
	    	toTime = hourToSetting + ":" + minToSetting +":00";
	    	
	    } else {
	    	// No hour setting means the whole day.
	    	timeFrom = "00:00:00";
	    	toTime = "24:00:00";
	    }
	    
	    // A 24:00:00 end, whether from the default or from settings, becomes 23:59:59, so the
	    // whole day reads 00:00:00 to 23:59:59.
	    if("24:00:00".equals(toTime)){
	    	toTime = "23:59:59";
	    }
	    
	    // These are the values as read, before getReportData decodes and reformats the dates;
	    // createDataForCSV relies on the raw date strings here.
	    selectionDetails.put("reportBy", reportBy);
	    selectionDetails.put("reportBySubType", reportBySubType);
	    selectionDetails.put("comptype", comptype);
	    // The array is stored as read; when getReportData later replaces the field for 'All', this
	    // entry still holds the original array.
	    selectionDetails.put("components", components);
	    selectionDetails.put("sbComponents", sbComponents);
	    selectionDetails.put("users", users);
	    selectionDetails.put("startdate", startDate);
	    selectionDetails.put("enddate", endDate);
	    selectionDetails.put("starthr", startHr);
	    selectionDetails.put("endhr", endHr);
	    selectionDetails.put("startmin", startmin);
	    selectionDetails.put("endmin", endmin);
	    selectionDetails.put("hourFromSetting", hourFromSetting);
	    selectionDetails.put("minFromSetting", minFromSetting);
	    selectionDetails.put("hourToSetting", hourToSetting);
	    selectionDetails.put("minToSetting", minToSetting);
	    selectionDetails.put("exclweek", exclweek);
	    selectionDetails.put("durationType", durationType);
	    selectionDetails.put("duration", duration);
	    selectionDetails.put("unit", unit);
	    selectionDetails.put("timeFrom", timeFrom);
	    selectionDetails.put("toTime",toTime);
	    selectionDetails.put("weekends", weekends);
	    
	    // The offset depends on the user's time zone and the chosen start hour and minute, so it
	    // must be computed after those fields are read.
	    String timeZoneOffset = loginUsrObj.getUserTimeZone();
		ErUtils errUtils = new ErUtils();
		timeDifference = errUtils.calculateTimeDifference(timeZoneOffset, this.startHr, this.startmin);
			
	}
	
	//this will return the full details of report
	public Map getReportData(){
		
		// Collects every chart and table piece for the report kind named by er_reportFor into
		// hmAllData and returns it; populateData must have run first.
		ErUtils errUtils = new ErUtils();
		
		
		// Keys are 'group@#column 7' strings and values are five-element count arrays; after
		// sorting this is replaced by connectionMap1, ordered by descending total.
		Map connectionMap = new LinkedHashMap();
		Map connectionMap1 = new LinkedHashMap();
		Map desktopOS = new LinkedHashMap();
		HashMap overviewPieChartData =new HashMap();
		
		// Per-key totals for the machine overview, stored as strings because the comparator parses
		// them.
		Map failOrderMap = new HashMap();
		Map connectionDetailsMap = new HashMap();
		Map desktopDetailsMapNew = new HashMap();
		List detailLineData = new ArrayList();
		Map detailLineCommeonField = new HashMap();
		
		List detailDataCom = new ArrayList();
		// Slot 0 gets the connection detail column list and slot 1 the machine detail column list;
		// createDataForCSV splits these on commas to build sub-headings.
		String[] columnArray = new String[2];
		// Largest single count seen across the connection bar chart rows, returned as maxConnVal.
		int maxConnVal = 0;
		
		if(components != null){
			
			// 'All' as the first entry expands to every matching component from getComponetns; any
			// other first value keeps the array as given.
			if("All".equals(components[0])){
				List listCopm = getComponetns();
				int size = listCopm.size();
				components = new String[size];
				
				for(int i=0;i<size;i++){
					components[i] = (String)listCopm.get(i);
				}
			}
			
			// Only entries with a colon contribute, each as the quoted part before the first colon
			// with single quotes doubled; e.g. {"Web'A:XD", "B:XD"} gives 'Web''A','B'. A comma
			// precedes every entry except array index 0.
			int len=components.length;
			for(int i=0; i<len; i++){
				String component=components[i];
				if(component.indexOf(":")>-1){
					String compName=component.substring(0, component.indexOf(":"));
										
					if(i!=0)
						sbComponents.append(",");
											
					sbComponents.append("'");
					sbComponents.append(compName.replace("'", "''"));
					sbComponents.append("'");
				}
			}
		}
		
		
		String actualstartDate = null;
		String actualendDate = null;
		
		try {
			// On an encoding error the value stays as it was and processing goes on with it.
			this.startDate = EgURLDecoder.decode(this.startDate, UTF_8);
		} catch (UnsupportedEncodingException e) {
			System.out.println("Decoding is not supported: "+this.startDate);
		}
	   
	    try {
	    		this.endDate = EgURLDecoder.decode(this.endDate, UTF_8);
		    } catch (UnsupportedEncodingException e) {
		    	System.out.println("Decoding is not supported: "+this.endDate);
		    }
		
		
		   // The decoded dates, still in the user's pattern, are kept for the drill-down URLs
		   // before the fields are reformatted below.
		   actualstartDate = startDate;
		   actualendDate = endDate;
		   
		    // Month-first copies feed the time-line generator and the same-month test for the line
		    // charts.
		    tmpStdate = DateUtil.changeDateFormat(this.startDate,currentDateFormat, MM_DD_YYYY);
	   	   	tmpEndate = DateUtil.changeDateFormat(this.endDate,currentDateFormat, MM_DD_YYYY);
	   	   	
	   	   	
	   	    // The fields become day-first dates plus time, e.g. startHr 09 and startmin 30 give
	   	    // '<dd-MM-yyyy> 09:30:00'; all later queries get these strings.
	   	    startDate = DateUtil.changeDateFormat(this.startDate,currentDateFormat, DD_MM_YYYY);
	   	    endDate = DateUtil.changeDateFormat(this.endDate,currentDateFormat, DD_MM_YYYY);
	   	 
	   		startDate =startDate+BLANK_SPACE+startHr+COLON+startmin+":00";
	   	  	endDate =endDate+BLANK_SPACE+endHr+COLON+endmin+":00";
	   	  	
	   	  // Stays 30 if parsing fails. Otherwise whole days by integer division: 09:00 on one day
	   	  // to 08:00 seven days later is 6 days 23 hours, so diffDays is 6. It selects the bar
	   	  // chart key type and weekly regrouping.
	   	  long diffDays = 30;
	   	  Map weekDateMap = null;
	   	  try{
	   			SimpleDateFormat format =new SimpleDateFormat(DD_MM_YYYY+" HH:mm:ss");
	
	   			Date startDate1 = format.parse(startDate);
	   			Date endDate1 = format.parse(endDate); 

	 			diffDays = (endDate1.getTime() - startDate1.getTime()) / (24 * 60 * 60 * 1000);
	 			
	 			// Week buckets are built for every range but used only for ranges of 8 to 30 days;
	 			// on a parse failure weekDateMap stays null.
	 			weekDateMap = getWeekDates(startDate1, endDate1);
	   	  	
	   	  }catch(Exception e){
	   		  e.printStackTrace();
	   	  }
	   	  
	   	  boolean isSingleDay=false;
	   	  if(diffDays<=1)
	   		  isSingleDay=true;
	   	  
		String detialsFieldName = "";
		
		
		System.out.println("strReportFor _____________ "+strReportFor);
	
		// Offset string from the user's date format and time zone, put into every line chart's
		// settings.
		String timeZoneOffSetValue = errUtils.getTimeZoneOffSetValue(loginUsrObj.getUserDateFormat(), loginUsrObj.getUserTimeZone());
		// ConnectionFailers builds the connection overview, bar chart and detail rows;
		// MachineFailers and MachineFailersDetail take the machine branch below; any other value
		// builds nothing and returns the previous hmAllData.
		if(strReportFor!=null && strReportFor.equalsIgnoreCase("ConnectionFailers")){
			
			Map  connFailOrderMap = new HashMap ();
			
//-------------------- start here	overview ------------------			
			
			try {
				
				// Each query block gets the adapter, runs one query into egDb.rs, and in finally
				// closes that result set and releases the adapter, so blocks run one after
				// another.
				getAdapter();
				
				String query = egDb.buildQueryForCitrixConnectionFail(sbComponents, infoVal,startDate,endDate, timeFrom, toTime, weekends,conectionTest);
				System.out.println("==sql==>11>>" + query);
				egDb.dbsel(query);
				while (egDb.rs.next()) {
					
					// Columns 2 to 6 are the five failure counts; columns 1 and 7 form the key.
					// Rows whose five counts sum to zero are dropped from both maps.
					int[] arr = new int[5];
					arr[0] =egDb.rs.getInt(2);
					arr[1] =egDb.rs.getInt(3);
					arr[2] =egDb.rs.getInt(4);
					arr[3] =egDb.rs.getInt(5);
					arr[4] =egDb.rs.getInt(6);
					
					int totalVal = arr[0]+arr[1]+arr[2]+arr[3]+arr[4];
					
					if(totalVal>0){
						connectionMap.put(egDb.rs.getString(1)+"@#"+egDb.rs.getString(7),
							arr);
						// The total is stored as a string because the comparator below parses it
						// back with Integer.parseInt.
						connFailOrderMap.put(egDb.rs.getString(1)+"@#"+egDb.rs.getString(7),
								totalVal+"");
					}
				
					
				}
				
				System.out.println("==failOrderMap=>>>>>>>"+connFailOrderMap);
			
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				  if(egDb.rs!=null) { try { egDb.rs.close(); egDb.rs = null; } catch(Exception e) { e.printStackTrace();} }  
				  releaseAdapter();
			}
			
	        //convert map to list
	          
	        Set list2 = connFailOrderMap.entrySet();
	        // Sorts entries by total, largest first; Collections.sort is stable, so equal totals
	        // keep their HashMap iteration order.
	        List<Map.Entry> list = new ArrayList(list2);
	        
	        //sort list based on comparator, highest total first
	        Collections.sort(list,new Comparator()
	              {
	               public int compare(Object o1, Object o2)
	               {
	                Map.Entry e1 = (Map.Entry) o1;
	                Map.Entry e2 = (Map.Entry) o2;
	                
	                int i1 = Integer.parseInt((String)e1.getValue());
	                int i2 = Integer.parseInt((String)e2.getValue());
	                
	                if(i1==i2){
	                	return 0;
	                }else if(i1<i2){
	                	return 1;
	                }
	                return -1;
	                
	                	
	               }
	              });
	          
	        //put sorted list into map again
	              //LinkedHashMap make sure order in which keys were inserted
	        System.out.println("==map==>>"+list);
	        // Copying in sorted order into a LinkedHashMap keeps the descending-total order for
	        // whoever reads 'connection'.
	        for(int i=0; i < list.size(); i++){
				Map.Entry connFailure = list.get(i);	
				connectionMap1.put(connFailure.getKey(), connectionMap.get(connFailure.getKey()));
				
			}//-------------for--------- end			
			
	        connectionMap = connectionMap1;
	       
	        
	        System.out.println("==connection=sfds?>>>"+connectionMap);
	      
//-------------------- end here	overview ------------------		        
			
//-------------------- start here	bar chart------------------
			Map useConnBarData  = new TreeMap();
			
			try{
				 getAdapter();
				 // The time offset must be set on the adapter before the query is built.
				 egDb.setTimeDiff(timeDifference);
				
				 String query = egDb.buildQueryForCitrixConnectionFailBarChart(sbComponents, infoVal,startDate,endDate, timeFrom, toTime, weekends,diffDays,isDrildown,conectionTest);
				  egDb.dbsel(query);
				 
				  while(egDb.rs.next()){
					  
					  List barList = new ArrayList();
					  
					  String dateBasToDisp = egDb.rs.getString(1);
					  
					  // Columns 2 to 6 give five counts per time bucket, kept as strings;
					  // maxConnVal tracks the largest single count seen.
					  for(int i=2; i<7; i++){
						  int val = egDb.rs.getInt(i);
						  if(val>maxConnVal){
							  maxConnVal=val;
						  }
						  barList.add(val+"");
					  }

					  // For 8 to 30 days the key is the column read as a date, which getWeeklyData
					  // needs to place each day in a week; the other two branches both use the
					  // column text.
					  if(diffDays>7 && diffDays<=30){
						  useConnBarData.put(egDb.rs.getDate(1), barList);
					  	} else if(diffDays<=1) {
					  		useConnBarData.put(dateBasToDisp, barList);
					  	}else{
					  		useConnBarData.put(dateBasToDisp, barList);
						}
				 }
				
			  }catch(Exception e){
				  e.printStackTrace();
			  }finally{
				  if(egDb.rs!=null) { try { egDb.rs.close(); egDb.rs = null; } catch(Exception e) { } }  
				  releaseAdapter();
				  
			  }
//-------------------- end here	bar chart------------------
			  
			try {
				
				EgTimeZoneConverter 	actTimeZoneInfo = new EgTimeZoneConverter();
				
				// Detail rows are fetched only when DDD_column_Connection is configured; otherwise
				// connectionDetailsMap stays empty and columnArray[0] stays null.
				String connDetailsFieldName = reportInfo.getValue("CITRIX_CONNECTION_DETAIL", "DDD_column_Connection");
				
				if(connDetailsFieldName!=null){
				
					columnArray[0] = connDetailsFieldName;
					
					getAdapter();
					
					String query = egDb.buildQueryForCitrixConnectionFailDetails(sbComponents, infoVal,connDetailsFieldName,startDate,endDate, timeFrom, toTime, weekends,conectionTest);
					System.out.println("==detailmapquery==>>"+query);
					egDb.dbsel(query);
					
					// colCount is one less than the column total, so the last column is never
					// copied. Example: 8 columns give colCount 7 and a 6-element row taken from
					// columns 2 to 7.
					int colCount = egDb.rs.getMetaData().getColumnCount()-1;
					
					while (egDb.rs.next()) {
						
						String[] fieldRow = new String[colCount-1];
						// createDataForCSV reads detail rows under the same keys it finds in
						// 'connection', so both are built as 'group@#host'.
						String keyVal = egDb.rs.getString(1)+"@#"+egDb.rs.getString("TRGT_HOST");
						
						for(int i=2; i<=colCount; i++){
							
							fieldRow[i-2] = egDb.rs.getString(i);
							
							// Column 2 holds a measure name, replaced by its localized description
							// for conectionTest.
							if(i==2){
								fieldRow[0] = intlmap.getMeasureDescription(conectionTest, fieldRow[0].toString());
							}
							
							// Column 5 (fieldRow[3]) is 12-hour 'MM/dd/yyyy hh:mm aaa' text,
							// rewritten to the user's pattern with HH:mm, then shifted into the
							// user's time zone with seconds added.
							if(i==5){
								String userdate = DateUtil.changeDateFormat(fieldRow[3].toString(), "MM/dd/yyyy hh:mm aaa", currentDateFormat + " HH:mm");
								 actTimeZoneInfo.convertProcess(userdate+":00", loginUsrObj, false);
					    		 String localdate = actTimeZoneInfo.getDateTime();
					    		 
					    		 fieldRow[3]=localdate;
							}
						}
						
						// Rows are grouped per key in the order the query returns them.
						if(connectionDetailsMap.containsKey(keyVal)){
					    	  List listVal = (List )connectionDetailsMap.get(keyVal);
					    	  listVal.add(fieldRow);
					    	  connectionDetailsMap.put(keyVal, listVal);
					      }else{
					    	  List listVal = new ArrayList();
					    	  listVal.add(fieldRow);
					    	  connectionDetailsMap.put(keyVal, listVal);
					      }
						
					}
					
				}
				//end connDetailsFieldName != null
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				  if(egDb.rs!=null) { try { egDb.rs.close(); egDb.rs = null; } catch(Exception e) { } }  
				  releaseAdapter();
			}
			
			
//-----------------------totals of user connection failures ----------------------
			
						List listServerSub = new ArrayList();
						List listDesktopSub = new ArrayList();
						
						// Only keys starting with '+Server OS Machines:' or '+Desktop OS
						// Machines:' feed the totals; any other key is left out.
						Set set = connectionMap.entrySet();
				        Iterator iterator = set.iterator();
				        
				        int totalValConnection=0;
				        int conClientConnFailures=0;
				        int conConfigErrors=0;
				        int conMachineFailures=0;
				        int conUnavailCapacity=0;
				        int conUnavailLicenses=0;
				        Boolean isDataFoundCon = new Boolean(false);
				        
				        while (iterator.hasNext()) {
					    	  Map.Entry me = (Map.Entry)iterator.next();
					    	  //store delivery group info
					    	  
					    	  String key = (String)me.getKey();
					    	  
					    	  if(key.startsWith("+Server OS Machines:")){
					    		  listServerSub.add((int [])me.getValue());
					    		  
					    	}else if(key.startsWith("+Desktop OS Machines:")){
					    		  listDesktopSub.add((int [])me.getValue());
					    	}
					     }
				       
				        
				     //---------------------- start   server os -----------------   
				        
				       int listServerOsSize  = listServerSub.size();
				       // Each array adds all five counts to the grand total and each count to its
				       // own failure type total, e.g. {1,0,2,0,0} adds 3 to the total and 1 and 2
				       // to the first and third types.
				       for(int k=0; k<listServerOsSize; k++){
				    	   
				    	  int[] arr = (int [])listServerSub.get(k);
				    	  
				    	  if(arr!=null){
				    		  
				    		  for(int i=0; i<arr.length; i++){
					    		  totalValConnection = totalValConnection+arr[i];
					    	  }
				    		  
				    		  conClientConnFailures = conClientConnFailures+arr[0];
				    		  conConfigErrors = conConfigErrors+arr[1];
				    		  conMachineFailures = conMachineFailures+arr[2];
				    		  conUnavailCapacity = conUnavailCapacity+arr[3];
				    		  conUnavailLicenses = conUnavailLicenses+arr[4];
				    	  
				    		  
				    	  }
				    	  
				       }//------------for---------- end
				       
				     //---------------------- end  server os -----------------  
				       
				     //---------------------- start   Desktop os -----------------   
					        
					       int listDesktopOsSize  = listDesktopSub.size();
					       // Desktop arrays are added to the same totals, so the overview counts
					       // server and desktop connection failures together.
					       for(int k=0; k <listDesktopOsSize; k++){
					    	   
					    	  int[] arr = (int [])listDesktopSub.get(k);
					    	  
					    	  if(arr!=null){
					    		  
					    		  for(int i=0; i<arr.length; i++){
						    		  totalValConnection = totalValConnection+arr[i];
						    	  }
					    		  
					    		  conClientConnFailures = conClientConnFailures+arr[0];
					    		  conConfigErrors = conConfigErrors+arr[1];
					    		  conMachineFailures = conMachineFailures+arr[2];
					    		  conUnavailCapacity = conUnavailCapacity+arr[3];
					    		  conUnavailLicenses = conUnavailLicenses+arr[4];
					    	  
					    		  
					    	  }
					    	  
					       }//------------for---------- end
					       
					     //---------------------- end  Desktop OS -----------------  
				        
				       if(totalValConnection>0){
				    	   isDataFoundCon = new Boolean(true);
				       }
				       
					   System.out.println("===userconnectionFailure===11111111>>>>>>"+useConnBarData);
				        
				       // For 8 to 30 days the daily bars are regrouped into week buckets with five
				       // counts each ('con').
				       if(diffDays>7 && diffDays<=30){
				    	   useConnBarData =  getWeeklyData(weekDateMap,useConnBarData,"con");
				       }
				    	   
				       System.out.println("===userconnectionFailure===22222222>>>>>>"+useConnBarData);
					    
				       // Machine flags are set false in this branch; only the connection flag
				       // reflects data.
				       overviewPieChartData.put("isDataFoundCon", isDataFoundCon);
				       overviewPieChartData.put("isDataFoundServer", new Boolean(false));
				       overviewPieChartData.put("isDataFoundDesktop", new Boolean(false));
				       
				       overviewPieChartData.put("totalValConnection", String.valueOf(totalValConnection));
				       
				       overviewPieChartData.put("conClientConnFailures", conClientConnFailures+"");
				       overviewPieChartData.put("conConfigErrors", conConfigErrors+"");
				       overviewPieChartData.put("conMachineFailures", conMachineFailures+"");
				       overviewPieChartData.put("conUnavailCapacity", conUnavailCapacity+"");
				       overviewPieChartData.put("conUnavailLicenses", conUnavailLicenses+"");
						
		
			// A new result map is made per call, holding only the connection results.
			hmAllData = new HashMap();
			hmAllData.put("overviewPieChartData", overviewPieChartData);
			hmAllData.put("connection", connectionMap);
			hmAllData.put("userconnectionFailure", useConnBarData);
			hmAllData.put("maxConnVal", maxConnVal+"");
			hmAllData.put("connectionDetailsMap", connectionDetailsMap);
			hmAllData.put("colunmArray", columnArray);
			hmAllData.put("diffDays", diffDays+"");
			hmAllData.put("strReportFor", strReportFor);
			
			
							
		}else if(strReportFor!=null && (strReportFor.equalsIgnoreCase("MachineFailers") || strReportFor.equalsIgnoreCase("MachineFailersDetail"))){
			
			// Both flags start false and turn true only when the detail table or a line chart gets
			// data.
			Boolean isDetailLineEnable = new Boolean(false);
			Boolean isDetailTableEnable = new Boolean(false);
			
			hmAllData = new HashMap();
			
			Boolean isDataFoundServerOS = new Boolean(false);
			Boolean isDataFoundDesktopOS = new Boolean(false);
			
			// MachineFailersDetail builds the detail table, its line chart and grid headings;
			// MachineFailers builds the overview, bar charts and the two OS line charts.
			if(strReportFor.equalsIgnoreCase("MachineFailersDetail")){
				
//---------------------start  machine detail table ---------------------------------				
				
				try { 
					
					// Both the detail table and its line chart are skipped when
					// DDD_column_Desktop_Server_new is not configured.
					detialsFieldName = reportInfo.getValue("CITRIX_CONNECTION_DETAIL", "DDD_column_Desktop_Server_new");
					
					if(detialsFieldName!=null){
						
						
						getAdapter();
						
						// With the RECENTLY source a single failure type gets the prefix, e.g.
						// UNREGISTERED becomes RECENTLY_UNREGISTERED; the field itself changes,
						// and the line chart block below reads it.
						if(strFailureTypeFrom!=null && strFailureTypeFrom.equalsIgnoreCase("RECENTLY") && !this.measureVal.equalsIgnoreCase("All")){
							
							this.measureVal = "RECENTLY_"+this.measureVal;
						}
						
						String query = egDb.buildQueryForCtrixServerDesktopDetailsNew(sbComponents, detialsFieldName, startDate, endDate, timeFrom, toTime, weekends, infoVal, measureVal, testForDvryGrp);
						System.out.println("===sql==>>>>333>>new>>>>"+query);
						egDb.dbsel(query);
						
						
						int colCount = egDb.rs.getMetaData().getColumnCount()-1;
						
						while (egDb.rs.next()) {
							
							// Same column handling as the connection rows: columns 2 to colCount
							// go into a row one shorter than colCount.
							String[] fieldRow = new String[colCount-1];
							
							String deliverGroupName = egDb.rs.getString(1);
							String testHost=egDb.rs.getString("TRGT_HOST");
							
							String keyVal = deliverGroupName+"@#"+testHost;
							for(int i=2; i<=colCount; i++){
								
								fieldRow[i-2] = egDb.rs.getString(i);
								
								// Column 4 (fieldRow[2]) is rewritten from 12-hour text to the
								// user's pattern; unlike the connection rows it is not shifted to
								// the user's time zone.
								if(i==4){
									String userdate = DateUtil.changeDateFormat(fieldRow[2].toString(), "MM/dd/yyyy hh:mm aaa", currentDateFormat + " HH:mm");
						    		 
						    		 fieldRow[2]=userdate;
								}
								
								// Column 5 (fieldRow[3]) holds a measure name, replaced by its
								// description for testForDvryGrp.
								if(i==5){
									fieldRow[3] = intlmap.getMeasureDescription(testForDvryGrp, fieldRow[i-2]);
								}
							}
							
							// Only rows for the server or desktop OS machine groups are kept,
							// grouped per 'group@#TRGT_HOST'.
							if(deliverGroupName.startsWith("+Desktop OS Machines") || deliverGroupName.startsWith("+Server OS Machines")){
								
								if(desktopDetailsMapNew.containsKey(keyVal)){
							    	  List listVal = (List )desktopDetailsMapNew.get(keyVal);
							    	  listVal.add(fieldRow);
							    	  desktopDetailsMapNew.put(keyVal, listVal);
							      }else{
							    	  List listVal = new ArrayList();
							    	  listVal.add(fieldRow);
							    	  desktopDetailsMapNew.put(keyVal, listVal);
							      }
								
							}
							
						}
						
					}
					if(desktopDetailsMapNew.size()>0){
						isDetailTableEnable = new Boolean(true);
					}
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					  if(egDb.rs!=null) { try { egDb.rs.close(); egDb.rs = null; } catch(Exception e) { } }  
					  releaseAdapter();
				}
				
			//for detail line chart
				try { 
					
					if(detialsFieldName!=null){
						
						List serverCFailure = null;
						List serverCError = null;
						List serverMFailure = null;
						// The local measureVal shadows the field; the startsWith check keeps a
						// value that already carries RECENTLY_ from the block above from being
						// prefixed twice.
						String measureVal = this.measureVal;
						List listConCol;
						
						// For 'All' one query returns every type: series k=0 takes column 3 and
						// k=1 to 3 take columns 4 to 6, named in listConCol order; the RECENTLY
						// list is used unless the source is set to another value.
						if(this.measureVal!=null && this.measureVal.equalsIgnoreCase("All")){
							measureVal = "RECENTLY_FAILED_TO_START,RECENTLY_STUCK_ON_BOOT,RECENTLY_UNREGISTERED,RECENTLY_MAXIMUM_LOAD";
							
							if(strFailureTypeFrom!=null && !strFailureTypeFrom.equalsIgnoreCase("RECENTLY"))
								measureVal = "FAILED_TO_START,STUCK_ON_BOOT,UNREGISTERED,MAXIMUM_LOAD";
							
							listConCol = Arrays.asList(measureVal.split(","));
							serverCFailure = new ArrayList();
							serverCError = new ArrayList();
							serverMFailure = new ArrayList();
						}else{
						
							if(strFailureTypeFrom!=null && strFailureTypeFrom.equalsIgnoreCase("RECENTLY")){
								
								measureVal = (measureVal!=null && measureVal.startsWith("RECENTLY_")) ? measureVal : "RECENTLY_"+measureVal;
							}
							listConCol = new ArrayList();
							listConCol.add(measureVal);
						}
						
						getAdapter();
						
						String query = egDb.buildQueryForCtrixServerDesktopLine(sbComponents, startDate, endDate, timeFrom, toTime, weekends, infoVal, measureVal, testForDvryGrp);
						System.out.println("===sql==>>>>333>>line>>>>"+query);
						egDb.dbsel(query);
						
						egDb.rs.getMetaData().getColumnCount();
						
						SimpleDateFormat format =new SimpleDateFormat(DB_FORMAT);
						
						while (egDb.rs.next()) {
							
							String timestamp = egDb.rs.getString(2);
							String value =  egDb.rs.getString(3);
							
							// The part from '.' on is cut before parsing; rows whose timestamp has
							// no ':' give no point.
							int millisecIndex = timestamp.indexOf(".");
							int hourIndex = timestamp.indexOf(":");
							
							List detailData = new ArrayList();
							if (hourIndex > -1) {
								Date userDateFormat = format.parse(millisecIndex > -1 ? (timestamp.substring(0, millisecIndex)) : (timestamp.substring(0)));
								detailData.add(Long.valueOf(userDateFormat.getTime()));
								detailData.add(ErUtils.convertStrToDouble(value, 4));
								detailDataCom.add(detailData);
								
								if(this.measureVal!=null && this.measureVal.equalsIgnoreCase("All")){
									
									detailData = new ArrayList();
									detailData.add(Long.valueOf(userDateFormat.getTime()));
									detailData.add(1, ErUtils.convertStrToDouble(egDb.rs.getString(4), 4));
									serverCFailure.add(detailData);
									
									detailData = new ArrayList();
									detailData.add(Long.valueOf(userDateFormat.getTime()));
									detailData.add(1, ErUtils.convertStrToDouble(egDb.rs.getString(5), 4));
									serverCError.add(detailData);
									
									detailData = new ArrayList();
									detailData.add(Long.valueOf(userDateFormat.getTime()));
									detailData.add(1, ErUtils.convertStrToDouble(egDb.rs.getString(6), 4));
									serverMFailure.add(detailData);
								}
							}
						}
						
						System.out.println("==detailLineData==sdfsd>>>>>>>>"+detailDataCom);
						
						// One colour per series index, so listConCol can hold at most four
						// entries.
						List colorsComponent = Arrays.asList("#1fc1b7,#f57e7e,#AFBD0B,#BD0B9A".split(","));
						
						ErUtils errUtil = new  ErUtils();
						ArrayList ShowLegendinTableFormatforUIData = new ArrayList();
						
						// The chart is enabled when any series has points; otherwise
						// detailLineData stays empty.
						if(detailDataCom.size()>0 || (serverCFailure!=null && serverCFailure.size()>0)
								|| (serverCError!=null && serverCError.size()>0) || (serverMFailure!=null && serverMFailure.size()>0)){
							
							isDetailLineEnable = new Boolean(true);
							
							for (int k = 0; k <listConCol.size(); k++) {
								
								Map seriesMap = new LinkedHashMap();
								
								String measureName = (String)listConCol.get(k);
								
								String measureDisName = intlmap.getMeasureDescription(testForDvryGrp, measureName);
								
								// A leading RECENTLY_ in the description is dropped for display,
								// e.g. RECENTLY_UNREGISTERED shows as UNREGISTERED.
								if(measureDisName!=null && measureDisName.startsWith("RECENTLY_")){
									measureDisName = measureDisName.substring(measureDisName.indexOf("RECENTLY_")+"RECENTLY_".length());
								}
								
								seriesMap.put("name", measureDisName);
								seriesMap.put("color",colorsComponent.get(k));
								
								JSONArray csvData = new JSONArray();
								
								if(k==0){
									seriesMap.put("data", detailDataCom);
									csvData.addAll(detailDataCom);
								}
								if(k==1){
									seriesMap.put("data", serverCFailure);
									csvData.addAll(serverCFailure);
								}
								if(k==2){
									seriesMap.put("data", serverCError);
									csvData.addAll(serverCError);
								}
								if(k==3){
									seriesMap.put("data", serverMFailure);
									csvData.addAll(serverMFailure);
								}
								
								// Average, maximum and minimum over each series go into the table
								// legend as five entries per series: name, colour, average,
								// maximum, minimum.
								String avgVal1 = errUtil.calculateAvg(csvData);
								String  maxValInt = errUtil.getMax(csvData);
								String  minValInt = errUtil.getMinimum(csvData);
								
								ShowLegendinTableFormatforUIData.add(measureDisName);
								ShowLegendinTableFormatforUIData.add(colorsComponent.get(k));
								ShowLegendinTableFormatforUIData.add(avgVal1);
								ShowLegendinTableFormatforUIData.add(maxValInt);
								ShowLegendinTableFormatforUIData.add(minValInt);
								
								detailLineData.add(seriesMap);
							}
						}
						
						// generateTimelines sets out_format; one starting with MM puts the user's
						// date pattern before HH:mm on the axis, otherwise the axis shows HH:mm
						// only.
						ErTimePlotsBean erTimePlotsBean = new ErTimePlotsBean();
						erTimePlotsBean.generateTimelines(tmpStdate, tmpEndate, startHr, endHr, startmin, endmin);
						
						String dateformat = DateUtil.getDateFormatForTimeLinechart(currentDateFormat);
						String TimeFormatOut="";
						
						if(erTimePlotsBean.out_format.startsWith("MM")){
							TimeFormatOut = dateformat+" HH:mm";
						}else{
							TimeFormatOut = "HH:mm";
						}
						
						boolean isDispDaterange = errUtil.isInsameMonth(tmpStdate, tmpEndate);
						
						// When date-only display is allowed and both ends are in the same month, a
						// format with a day part keeps only the day and the text after the last
						// space, e.g. 'dd/MM/yyyy HH:mm' becomes 'dd HH:mm'.
						if(errUtil.isDispDateonly() && isDispDaterange){
							if(TimeFormatOut.indexOf("d")>-1 || TimeFormatOut.indexOf("D")>-1){
								
								TimeFormatOut = TimeFormatOut.trim();
								if(TimeFormatOut.indexOf("dd")>-1 || TimeFormatOut.indexOf("DD")>-1){
									TimeFormatOut =  "dd "+TimeFormatOut.substring(TimeFormatOut.lastIndexOf(" ")+1);
								}else{
									TimeFormatOut =  "d "+TimeFormatOut.substring(TimeFormatOut.lastIndexOf(" ")+1);
								}
								
							}
						}
						
						// Chart settings are all passed as strings.
						detailLineCommeonField.put("yAxisLabelYval", "28");
						detailLineCommeonField.put("timezoneOffsetValue", timeZoneOffSetValue);
						detailLineCommeonField.put("timeScale", "30");
						detailLineCommeonField.put("LineWidth", "2");
						detailLineCommeonField.put("labelFontSize", "10");
						detailLineCommeonField.put("LegendPosition", "bottom");
						detailLineCommeonField.put("showdisconnectedline", "Yes");
						detailLineCommeonField.put("fontName", "Lucida Grande");
						detailLineCommeonField.put("legendFontSize", "11");
						detailLineCommeonField.put("showLegendsEnable", "false");
						// Legends are turned on only when more than one series is drawn.
						if(listConCol.size()>1){
							detailLineCommeonField.put("showLegendsEnable", "true");
						}
						detailLineCommeonField.put("TimeFormatOut", TimeFormatOut);
						detailLineCommeonField.put("showLegends", String.valueOf(false));
						detailLineCommeonField.put("ShowLegendWithMinMaxAvg", "true");
						detailLineCommeonField.put("ShowLegendinTableFormatforUI", "yes");
						detailLineCommeonField.put("ShowLegendinTableFormatforUIData", ShowLegendinTableFormatforUIData);
						
						System.out.println("==detailLineCommeonField===>>>>>>>>>>"+detailLineCommeonField);
					}
							
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(egDb.rs!=null) { try { egDb.rs.close(); egDb.rs = null; } catch(Exception e) { } }  
					releaseAdapter();
					  
				}
				
//	------------------- end machine detail chart -----------------------------------				  
				  
					String jsonHeadingPass = reportInfo.getValue("CITRIX_CONNECTION_DETAIL", "DDD_column_Desktop_Server_new");
					
					// Headings come from the same column setting as the detail query, in the same
					// order, so index k lines up with the row values.
					List headingList = new ArrayList(Arrays.asList(jsonHeadingPass.split(",")));
					
					//remove the Failure type field
					if(measureVal!=null && !measureVal.equalsIgnoreCase("All")){
					
						headingList.remove("MEASURE");
					}
					
					JSONArray jsonArrayHeading = new JSONArray();
					JSONArray jsonSelCols = new  JSONArray();
					
					for(int k=0; k<headingList.size(); k++){
						
						String detailVal = (String)headingList.get(k);
						// Each heading shows its localized description, or the raw column name
						// when the description is null; some labels are then renamed and given a
						// '$' and number suffix that stays part of the heading text.
						String disMsgDiscrip = intlmap.getMeasureDescription(testForDvryGrp,	detailVal); 
						if(disMsgDiscrip==null || disMsgDiscrip==""){
							disMsgDiscrip = detailVal;
						}
						
						if(disMsgDiscrip.equalsIgnoreCase("Measure")){						
							
							disMsgDiscrip = "Failure type$130";							
						}
						
						if(disMsgDiscrip.equalsIgnoreCase("Machine name")){						
							
							disMsgDiscrip = "Machine name";							
						}
						
						if(disMsgDiscrip.equalsIgnoreCase("Last deregistered reason")){						
							
							disMsgDiscrip = "Failure reason$130";							
						}
						
						if(disMsgDiscrip.equalsIgnoreCase("Ip Address")){						
							
							disMsgDiscrip = disMsgDiscrip+"$100";							
						}
						
						if(disMsgDiscrip.equalsIgnoreCase("Power state")){						
							
							disMsgDiscrip = disMsgDiscrip+"$100";							
						}
						
						if(disMsgDiscrip.equalsIgnoreCase("Session Count")){						
							
							disMsgDiscrip = disMsgDiscrip+"$110";							
						}
						
						if(disMsgDiscrip.equalsIgnoreCase("Is in maintenance mode")){						
							
							disMsgDiscrip = disMsgDiscrip+"$170";							
						}
						
						
						if(disMsgDiscrip.equalsIgnoreCase("Os Type")){						
							
							disMsgDiscrip = disMsgDiscrip+"$100";							
						}
						
						if(disMsgDiscrip.equalsIgnoreCase("Agent Version")){						
							
							disMsgDiscrip = disMsgDiscrip+"$110";							
						}
						
						if(disMsgDiscrip.equalsIgnoreCase("Last deregistered date")){						
							
							disMsgDiscrip = disMsgDiscrip+"$165";							
						}
						
						if(disMsgDiscrip.equalsIgnoreCase("Is assigned")){						
							
							disMsgDiscrip = disMsgDiscrip+"$90";							
						}
						
						 if(disMsgDiscrip.equalsIgnoreCase("FAILURE DATE")){						
							
							disMsgDiscrip = "Failure date$130";							
						}
						
						if(disMsgDiscrip.equalsIgnoreCase("Associated username")){						
							
							disMsgDiscrip = disMsgDiscrip+"$180";							
						}

						// Entries take the form 'index|label', e.g. '0|Machine name'.
						jsonArrayHeading.add(k+"|"+disMsgDiscrip);
					}
					hmAllData.put("heading", jsonArrayHeading);
					
					// Only headings whose full 'index|label' text appears in selectedGridColumns
					// are kept, so any change to a label or its position drops it from the
					// selection.
					if(selectedGridColumns!=null){
						List jsonHeadingList =   new ArrayList(Arrays.asList(selectedGridColumns.split(",")));
						
						for(int k=0; k<jsonArrayHeading.size(); k++){
							
							String jsonVal = (String)jsonArrayHeading.get(k);
							
							if(jsonHeadingList.contains(jsonVal)){
								jsonSelCols.add(jsonVal);
							}
						}
					}
					
					hmAllData.put("headingSelCol", jsonSelCols);
					hmAllData.put("isDetailTableEnable", isDetailTableEnable);
				
			}else{
//-----------------starthere  desktopOS overview ----------------------			
				try {
					
					// Machine overview: one row per group and key with four failure counts.
					getAdapter();
					
					String query = egDb.buildQueryForCtrixDesktopOS(sbComponents, infoVal,startDate,endDate, timeFrom, toTime, weekends,testForDvryGrp);
					System.out.println("===sql==>>>>111111>>>"+query);
					egDb.dbsel(query);
					while (egDb.rs.next()) {
						
						// Columns 2 to 5 are four counts and columns 1 and 6 form the key; rows
						// with a zero total are dropped.
						int[] arr = new int[4];
						arr[0] =egDb.rs.getInt(2);
						arr[1] =egDb.rs.getInt(3);
						arr[2] =egDb.rs.getInt(4);
						arr[3] =egDb.rs.getInt(5);
						
						int totalVal = arr[0]+arr[1]+arr[2]+arr[3];
						
						if(totalVal>0){
							desktopOS.put(egDb.rs.getString(1)+"@#"+egDb.rs.getString(6),
								arr);
							
							failOrderMap.put(egDb.rs.getString(1)+"@#"+egDb.rs.getString(6), totalVal+"");
						}
						
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					  if(egDb.rs!=null) { try { egDb.rs.close(); egDb.rs = null; } catch(Exception e) { } }  
					  releaseAdapter();
				}
				
				System.out.println("==failOrderMap==dsf>>>>>>>"+failOrderMap);
		        //convert map to list
		          
		        Set failOrderSet = failOrderMap.entrySet();
		        // Sorted by total, largest first, then copied into a LinkedHashMap to keep that
		        // order.
		        List<Map.Entry> failOrderList = new ArrayList(failOrderSet);
		        
		        //sort list based on comparator, highest total first
		        Collections.sort(failOrderList,new Comparator(){
		        	
		               public int compare(Object o1, Object o2){
		            	   
		            	   Map.Entry e1 = (Map.Entry) o1;
		                   Map.Entry e2 = (Map.Entry) o2;
		            	   
		            	   
		                int i1 = Integer.parseInt((String)e1.getValue());
		                int i2 = Integer.parseInt((String)e2.getValue());
		                
		                if(i1==i2){
		                	return 0;
		                }else if(i1<i2){
		                	return 1;
		                }
		                return -1;
		                
		                	
		               }
		              });
		          
		        System.out.println("==map=desktopOS=>>"+failOrderList);
		        
		        Map desktopOS2ndPart = new LinkedHashMap();
		          
		        //put sorted list into map again
		              //LinkedHashMap make sure order in which keys were inserted
		        for(int i=0; i < failOrderList.size(); i++){
					Map.Entry desktopOSMSg = failOrderList.get(i);	
					desktopOS2ndPart.put(desktopOSMSg.getKey(), desktopOS.get(desktopOSMSg.getKey()));
					
				}//-------------for--------- end			
		        
		        desktopOS = desktopOS2ndPart;
				
		        System.out.println("==desktopOS=sfds?>>>"+desktopOS);
//---------------------- end here  desktopOS overview -----------------------
				
//------------------------------ server OS failure bar chart ---------------------------				
				
				Map serverOSMeasureBar = new HashMap();
				Map desktopOSMeasureBar = new HashMap();
				
				Map serverOSServerDeliBar = new HashMap();
				Map desktopOSServerDeliBar = new HashMap();
				
				List serverOSInfo = null;
				List desktopOSOsInfo = null;
				
				try {
					
					getAdapter();
					
					// detialsFieldName is still empty here, since only the detail branch reads its
					// setting.
					String query = egDb.machineFailureServerDesktopBarQuery(sbComponents, infoVal,detialsFieldName,startDate,endDate, timeFrom, toTime, weekends,testForDvryGrp);
					System.out.println("===sqlsfd>>>>>>>>>>>"+query);
					egDb.dbsel(query);
					
					egDb.rs.getMetaData().getColumnCount();
					
					while(egDb.rs.next())
					{	
						
						String delivryName = egDb.rs.getString(1);
						String deliverGroup = egDb.rs.getString(2);
						String measure = egDb.rs.getString(3);
						
						System.out.println("===info=dsfd>>>>>>"+delivryName);
						
							// Rows are split by group prefix; rows matching neither prefix are
							// ignored.
							if(delivryName.startsWith("+Server OS Machines:")){
								System.out.println("==measure==sdfsd>>>>>>>"+measure);
								if(serverOSMeasureBar.containsKey(measure)){
									
									List lisrserverOS = (List)serverOSMeasureBar.get(measure);
							    	  lisrserverOS.add(delivryName);
							    	  serverOSMeasureBar.put(measure, lisrserverOS);
								}else{
						    	  serverOSInfo = new ArrayList();
						    	  serverOSInfo.add(delivryName);
						    	  serverOSMeasureBar.put(measure, serverOSInfo);
						      }
								
								if(serverOSServerDeliBar.containsKey(deliverGroup)){
									
									List lisrserverOSMeasure = (List)serverOSServerDeliBar.get(deliverGroup);
									lisrserverOSMeasure.add(measure);
									serverOSServerDeliBar.put(deliverGroup, lisrserverOSMeasure);
								}else{
									desktopOSOsInfo = new ArrayList();
									desktopOSOsInfo.add(measure);
									serverOSServerDeliBar.put(deliverGroup, desktopOSOsInfo);
								 }
						      
						}else if(delivryName.startsWith("+Desktop OS Machines:")){
								
								if(desktopOSMeasureBar.containsKey(measure)){
									
									List lisrserverOS = (List)desktopOSMeasureBar.get(measure);
							    	  lisrserverOS.add(delivryName);
							    	  desktopOSMeasureBar.put(measure, lisrserverOS);
								}else{
						    	  serverOSInfo = new ArrayList();
						    	  serverOSInfo.add(delivryName);
						    	  desktopOSMeasureBar.put(measure, serverOSInfo);
						      }
								
								if(desktopOSServerDeliBar.containsKey(deliverGroup)){
									
									List lisrserverOS = (List)desktopOSServerDeliBar.get(deliverGroup);
									lisrserverOS.add(measure);
									desktopOSServerDeliBar.put(deliverGroup, lisrserverOS);
								}else{
									desktopOSOsInfo = new ArrayList();
									desktopOSOsInfo.add(measure);
									desktopOSServerDeliBar.put(deliverGroup, desktopOSOsInfo);
								 }
						}
							}//------while------------ END
					
					System.out.println("===failureServerMap===fds>>>>>>>>"+serverOSMeasureBar);
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					 if(egDb.rs!=null) { try { egDb.rs.close(); egDb.rs = null; } catch(Exception e) { } }  
					 releaseAdapter();
				}
				
	//================= orderBy before create chart ===============		
				
				int totalServerOS = 0; 
				int totalDesktopOS = 0; 
				
				// Server machines have four failure types; the list switches to the unprefixed
				// names when the source is set to another value.
				List serverOSParam = new ArrayList(Arrays.asList("Recently_Failed_to_start,Recently_Stuck_on_boot,Recently_Unregistered,Recently_Maximum_load".split(",")));
				
				if(strFailureTypeFrom!=null && !strFailureTypeFrom.equalsIgnoreCase("RECENTLY")){
					serverOSParam = new ArrayList(Arrays.asList("Failed_to_start,Stuck_on_boot,Unregistered,Maximum_load".split(",")));
				}
				
				Map serverOSMeasureOrderMap = new LinkedHashMap();
				
				for(int i=0; i<serverOSParam.size(); i++){
					
					String measureServerOS = (String)serverOSParam.get(i);
					
					if(serverOSMeasureBar.containsKey(measureServerOS)){
						List lisrserverOS = (List)serverOSMeasureBar.get(measureServerOS);
						totalServerOS = totalServerOS+lisrserverOS.size();
						serverOSMeasureOrderMap.put(measureServerOS, lisrserverOS.size()+"");
					}else{
						serverOSMeasureOrderMap.put(measureServerOS, "0");
					}
					
					
				}
				
		        //convert map to list
		        
		        Set entrys1 = serverOSMeasureOrderMap.entrySet();
		        ArrayList serverOSArryList = new ArrayList(entrys1);
		        
		        //sort list based on comparator, highest count first
		        Collections.sort(serverOSArryList, new Comparator(){

			  	     public int compare(Object o1, Object o2){
			  	    	 
			  	    Map.Entry arg0 = (Map.Entry) o1;
			  	    Map.Entry arg1 = (Map.Entry) o2;
			  	    int val1 = Integer.parseInt((String)arg0.getValue());
		                int val2 = Integer.parseInt((String)arg1.getValue());
			  	      
			  	      if(val1 > val2)
			  	          return -1;
			  	      else if(val1 < val2)
			  	          return+1;
			  	      else
			  	          return 0;

					}
				});
		        
		        overviewPieChartData.put("serverFailOrderList", serverOSArryList);
		
				//==========================================================
				List desktopOSParam = new ArrayList(Arrays.asList("Recently_Failed_to_start,Recently_Stuck_on_boot,Recently_Unregistered".split(",")));
				
				if(strFailureTypeFrom!=null && !strFailureTypeFrom.equalsIgnoreCase("RECENTLY")){
					desktopOSParam = new ArrayList(Arrays.asList("Failed_to_start,Stuck_on_boot,Unregistered".split(",")));
				}
				Map desktopOSMeasureOrderMap = new LinkedHashMap();
				
				for(int i=0; i<desktopOSParam.size(); i++){
					
					String measureServerOS = (String)desktopOSParam.get(i);
					
					if(desktopOSMeasureBar.containsKey(measureServerOS)){
						List lisrserverOS = (List)desktopOSMeasureBar.get(measureServerOS);
						totalDesktopOS = totalDesktopOS+lisrserverOS.size();
						desktopOSMeasureOrderMap.put(measureServerOS, lisrserverOS.size()+"");
					}else{
						desktopOSMeasureOrderMap.put(measureServerOS, "0");
					}
					
					
				}
				
		        //convert map to list
		          
		        Set list1 = desktopOSMeasureOrderMap.entrySet();
		        ArrayList desktopOSArryList = new ArrayList(list1);
		        
		        //sort list based on comparator, highest count first
		        
		        Collections.sort(desktopOSArryList, new Comparator(){

		    	      public int compare(Object o1, Object o2){
		    	    	 
		    	    Map.Entry arg0 = (Map.Entry) o1;
		    	    Map.Entry arg1 = (Map.Entry) o2;
		    	    int val1 = Integer.parseInt((String)arg0.getValue());
		                int val2 = Integer.parseInt((String)arg1.getValue());
		    	      
		    	      if(val1 > val2)
		    	          return -1;
		    	      else if(val1 < val2)
		    	          return+1;
		    	      else
		    	          return 0;

					}
				});
		        
		        overviewPieChartData.put("desktopFailOrderList", desktopOSArryList);
				
	 //================= orderBy before create chart ===============				
				
				Set set3 = serverOSServerDeliBar.entrySet();
		        List serverDeliList = new ArrayList(set3);
		        
		        //sort delivery groups by number of failures
		        Collections.sort(serverDeliList,new Comparator()
		              {
		               public int compare(Object o1, Object o2)
		               {
		                Map.Entry arg0 = (Map.Entry) o1;
				        Map.Entry arg1 = (Map.Entry) o2;
				  	      

			  	          List lisrserverOS = (List)arg0.getValue();
			  	 		  List lisrserverOS1 = 	(List)arg1.getValue();
			  	      
			  	      int val1 = lisrserverOS.size();
			  	      int val2 = lisrserverOS1.size();
			  	      
			  	      if(val1 > val2)
			  	          return -1;
			  	      else if(val1 < val2)
			  	          return+1;
			  	      else
			  	          return 0;
		               }
		              });
				  	 
				  		List serverOS2ndPart = new ArrayList(Arrays.asList("Recently_Failed_to_start,Recently_Stuck_on_boot,Recently_Unregistered,Recently_Maximum_load".split(",")));
				  		
				  		if(strFailureTypeFrom!=null && !strFailureTypeFrom.equalsIgnoreCase("RECENTLY")){
				  			 serverOS2ndPart = new ArrayList(Arrays.asList("Failed_to_start,Stuck_on_boot,Unregistered,Maximum_load".split(",")));
				  		}
				  		
				  		//replace each measure list by the count of every failure type
				  		for(int l=0; l<serverDeliList.size(); l++){
				  			Map.Entry connFailure = ((Map.Entry) serverDeliList.get(l));
				  			
				  			List serverOS2ndPartData = (List)connFailure.getValue();
				  			int[] serverArr = new int[4];
							
				  			for(int k=0; k<serverOS2ndPart.size(); k++){
				  				
				  				String partmeasure = (String)serverOS2ndPart.get(k);
				  				
				  				if(serverOS2ndPartData.contains(partmeasure)){
				  					int count = 0;
				  					for(int j=0; j<serverOS2ndPartData.size(); j++){
				  						String measureDATA = (String)serverOS2ndPartData.get(j);
				  						if(measureDATA.equalsIgnoreCase(partmeasure)){
				  							count++;
				  						}
				  					}
				  					
				  					serverArr[k] = count;
				  				}else{
				  					serverArr[k] = 0;
				  				}
				  			}//-------for--------- end
				          
				  			// The list holds the map's own entries, so setValue also changes
				  			// serverOSServerDeliBar; from here on the values are int arrays.
				  			connFailure.setValue(serverArr);
				  		}
				      
				      JSONArray xAxisOS = new JSONArray();
				      JSONArray serverOSCommonOB = new JSONArray();
				      
				      // Builds 'component=<entry>&' for each entry as-is, e.g. two entries give
				      // 'component=A:XD&component=B:XD&', reused in every drill-down URL.
				      String componetnsSl = "";
				      for(int k=0; k<components.length;k++){
				    	  String component = components[k];
				    	  System.out.println("==eachComp=>>>"+component);
				    	  componetnsSl = componetnsSl+"component="+component+"&";
				      }
				      
				      // Display names and the measure names used in links are paired by index p,
				      // so both lists must keep the same order.
				      List legendServerOSOld=Arrays.asList("Recently_Failed to start,Recently_Stuck on boot,Recently_Unregistered,Recently_Maximum load".split(","));
				      
				      List legendLineMeasureName=Arrays.asList("RECENTLY_FAILED_TO_START,RECENTLY_STUCK_ON_BOOT,RECENTLY_Unregistered,RECENTLY_MAXIMUM_LOAD ".split(","));
				      
				      if(strFailureTypeFrom!=null && !strFailureTypeFrom.equalsIgnoreCase("RECENTLY")){
				    	  
				    	  legendServerOSOld= Arrays.asList("Failed to start,Stuck on boot,Unregistered,Maximum load".split(",")) ;
				    	  legendLineMeasureName= Arrays.asList("FAILED_TO_START,STUCK_ON_BOOT,Unregistered,MAXIMUM_LOAD ".split(",")) ;
				      }
				      
				      List colorsComponent = Arrays.asList("#1fc1b7 ,#f57e7e ,#AFBD0B ,#BD0B9A".split(","));
				      
						// One series per failure type p, with one point per group in sorted order;
						// each group name is added to the x-axis once, so points and labels line
						// up.
						for(int p=0; p<legendServerOSOld.size(); p++){
							JSONObject JsonFailServerOS = new JSONObject();	
							
							JSONArray jsonArrOSServer = new  JSONArray();

							for(int j=0; j<serverDeliList.size(); j++){
								
								Map.Entry connFailure = ((Map.Entry) serverDeliList.get(j));			
								
								String jsonFailServerDesc = (String)connFailure.getKey();
								
								int[] jsonServerValOS = (int[])connFailure.getValue();
								
								if(jsonFailServerDesc!=null && xAxisOS.contains(jsonFailServerDesc)==false){
									
									xAxisOS.add(jsonFailServerDesc);
								}
								
										JSONObject jsonObjectVal = new JSONObject();
										
										// The point height is the group's count for failure type
										// p.
										jsonObjectVal.put("y", Double.valueOf(String.valueOf(jsonServerValOS[p])));
										
										String osMachineType = "Server OS Machines";
										String deliverGroupVal = osMachineType+":"+jsonFailServerDesc;
										
										try {
											// Each bar links back to this report as
											// MachineFailersDetail for that group and failure
											// type, carrying the user-format dates kept earlier;
											// only er_measureBy is URL-encoded.
											String jsonOurl = "../reporter/ErCitrixConnectionDetail.jsp?isSubmit=true&reportBy="+reportBy+"&reportBySubType="+reportBySubType+"&"+componetnsSl+
											"er_deliverGrup="+deliverGroupVal+"&"+
													 "er_measureBy="+EgURLEncoder.encode((String)legendLineMeasureName.get(p), "UTF-8")+"&"+
													 "erOsMachine_type="+osMachineType+"&"+
													 "er_timeline="+er_timeline+"&"+
													 "startdate="+actualstartDate+"&"+
													 "enddate="+ actualendDate +"&"+
													 "starthr="+ this.startHr +"&"+
													 "endhr="+ this.endHr+"&"+
													 "startmin="+ this.startmin +"&"+
													 "endmin="+this.endmin+"&"+
													 "inidate="+this.currentDateFormat+"&"+
													 "userID="+this.userID+"&"+
													 "comptype="+getParam("comptype")+"&"+
													 "er_reportFor="+"MachineFailersDetail"+"&"+
													 "er_view="+getParam("er_view")+"&"+
													 "enableBack="+"true";
											
											jsonObjectVal.put("url", jsonOurl);
										} catch (Exception e) {
											e.printStackTrace();
										}
										
										jsonArrOSServer.add(jsonObjectVal);
								
							}//-----------forr-----------end--
							
							JsonFailServerOS.put("name", legendServerOSOld.get(p));
							JsonFailServerOS.put("color", colorsComponent.get(p));
							JsonFailServerOS.put("data", jsonArrOSServer);
							
							serverOSCommonOB.add(JsonFailServerOS);
							
						}//--------for--------end 
						
						Map ServerOSFailCh = new HashMap();
						ServerOSFailCh.put("DataSet", serverOSCommonOB);
						ServerOSFailCh.put("xAxisLabel", xAxisOS);
						
						overviewPieChartData.put("serverOsFailByDelGp", ServerOSFailCh) ;
						
					//======================================================================					
				      
				      Set set4 = desktopOSServerDeliBar.entrySet();
				      // Desktop groups get the same sort, count and series steps as the server
				      // groups.
				      List desktopDeliList = new ArrayList(set4);
				        
				        //sort delivery groups by number of failures
				        Collections.sort(desktopDeliList,new Comparator()
				              {
				               public int compare(Object o1, Object o2)
				               {
				            	   Map.Entry arg0 = (Map.Entry) o1;
							        Map.Entry arg1 = (Map.Entry) o2;
							  	      

						  	      List lisrserverOS = (List)arg0.getValue();
						  	 	
						  	      List lisrserverOS1 = 	(List)arg1.getValue();
						  	      
						  	      int val1 = lisrserverOS.size();
						  	      int val2 = lisrserverOS1.size();
						  	      
						  	      if(val1 > val2)
						  	          return -1;
						  	      else if(val1 < val2)
						  	          return+1;
						  	      else
						  	          return 0;
				                
				               }
				              });
				  		
				  		List desktopOs3rdPart = new ArrayList(Arrays.asList("Recently_Failed_to_start,Recently_Stuck_on_boot,Recently_Unregistered".split(",")));
				  		
				  		if(strFailureTypeFrom!=null && !strFailureTypeFrom.equalsIgnoreCase("RECENTLY")){
				  			
				  			desktopOs3rdPart = new ArrayList(Arrays.asList("Failed_to_start,Stuck_on_boot,Unregistered".split(",")));
				  		}
				  		
				  		//replace each measure list by the count of every failure type
				  		for(int l=0; l<desktopDeliList.size(); l++){
				  			Map.Entry connFailure = ((Map.Entry) desktopDeliList.get(l));
				  			
				  			List desktopOs3rdPartData = (List)connFailure.getValue();
				  			// Only three desktop types are counted, so the fourth slot stays 0.
				  			int[] arrDesktoOs = new int[4];
				  			for(int m=0; m<desktopOs3rdPart.size(); m++){
				  				
				  				String partmeasure = (String)desktopOs3rdPart.get(m);
				  				
				  				if(desktopOs3rdPartData.contains(partmeasure)){
				  					int count = 0;
				  					for(int j=0; j<desktopOs3rdPartData.size(); j++){
				  						String measureDATA = (String)desktopOs3rdPartData.get(j);
				  						if(measureDATA.equalsIgnoreCase(partmeasure)){
				  							count++;
				  						}
				  					}
				  					
				  					arrDesktoOs[m] = count;
				  				}else{
				  					arrDesktoOs[m] = 0;
				  				}
				  			}//-------for--------- end
				          
				  			connFailure.setValue(arrDesktoOs);
				  		}
				  		
				  		//----------------for multi bar

						JSONArray desktopOSCommonOb = new JSONArray();
						JSONArray jsonxAxisDesk = new JSONArray();
						
						// Only the first three legends are used, matching the three desktop
						// failure types.
						for(int s=0; s<legendServerOSOld.size()-1; s++){
							JSONObject jsonFailDes = new JSONObject();	
							JSONArray jsonDesktopOs = new JSONArray();
							
							for(int j=0; j<desktopDeliList.size(); j++){
								JSONObject jsonDesktopValOs = new JSONObject();
								Map.Entry connFailure = ((Map.Entry) desktopDeliList.get(j));			
								
								String jsonFailDteskOs = (String)connFailure.getKey();
								
								int[] jsonDesktopVal = (int[])connFailure.getValue();
								
								if(jsonFailDteskOs!=null && jsonxAxisDesk.contains(jsonFailDteskOs)==false){
									jsonxAxisDesk.add(jsonFailDteskOs);
								}
								
										jsonDesktopValOs.put("y", Double.valueOf(String.valueOf(jsonDesktopVal[s])));
										
										String osMachineType = "Desktop OS Machines";
										String deliverGroupVal = osMachineType+":"+jsonFailDteskOs;
										
										try {
											String jsonOurl = "../reporter/ErCitrixConnectionDetail.jsp?isSubmit=true&reportBy="+reportBy+"&reportBySubType="+reportBySubType+"&"+componetnsSl+
													"er_deliverGrup="+deliverGroupVal+"&"+
													 "er_measureBy="+EgURLEncoder.encode((String)legendLineMeasureName.get(s), "UTF-8")+"&"+
													 "erOsMachine_type="+osMachineType+"&"+
													 "er_timeline="+er_timeline+"&"+
													 "startdate="+actualstartDate+"&"+
													 "enddate="+ actualendDate +"&"+
													 "starthr="+ this.startHr +"&"+
													 "endhr="+ this.endHr+"&"+
													 "startmin="+ this.startmin +"&"+
													 "endmin="+this.endmin+"&"+
													 "inidate="+this.currentDateFormat+"&"+
													 "userID="+this.userID+"&"+
													 "comptype="+getParam("comptype")+"&"+
													 "er_reportFor="+"MachineFailersDetail"+"&"+
													 "er_view="+getParam("er_view")+"&"+
													 "enableBack="+"true";
											
											jsonDesktopValOs.put("url", jsonOurl);
										} catch (Exception e) {
											e.printStackTrace();
										}
										jsonDesktopOs.add(jsonDesktopValOs);   
								
							}//-----------forr-----------end--
							
							jsonFailDes.put("name", legendServerOSOld.get(s));
							jsonFailDes.put("color", colorsComponent.get(s));
							jsonFailDes.put("data", jsonDesktopOs);
							
							desktopOSCommonOb.add(jsonFailDes);
							
						}//---------for------- end
						
						Map desktopOSFailCh = new HashMap();
						desktopOSFailCh.put("DataSet", desktopOSCommonOb);
						desktopOSFailCh.put("xAxisLabel", jsonxAxisDesk);
						
						overviewPieChartData.put("desktopFailByDelGp", desktopOSFailCh) ;
				  
//--------------------	start machine failure line chart -----------------------------------			

				try {
					// Runs one query per OS type with the ':All' group name; each result becomes a
					// chart settings map holding four series.
					getAdapter();
					egDb.setTimeDiff(timeDifference);
					
					List listDesk1 = new ArrayList();
					listDesk1.add("Server OS Machines:All");
					listDesk1.add("Desktop OS Machines:All");
					
					for (int l = 0; l <listDesk1.size(); l++) {
						
						// The RECENTLY names are used only when the source is exactly RECENTLY,
						// ignoring case.
						String lineMeasureVal = "FAILED_TO_START,STUCK_ON_BOOT,UNREGISTERED,MAXIMUM_LOAD";
						
						if(strFailureTypeFrom!=null && strFailureTypeFrom.equalsIgnoreCase("RECENTLY"))
							lineMeasureVal = "RECENTLY_FAILED_TO_START,RECENTLY_STUCK_ON_BOOT,RECENTLY_UNREGISTERED,RECENTLY_MAXIMUM_LOAD";
						
						String arrName = (String)listDesk1.get(l);
						
						String query = egDb.buildQueryForCtrixMachineFailureLineChart(sbComponents, startDate, endDate, timeFrom, toTime, weekends, arrName, lineMeasureVal, testForDvryGrp);
						System.out.println("===sql==>>>>22>>>"+query);
						egDb.dbsel(query);
						
						egDb.rs.getMetaData().getColumnCount();
						
						List measure1 = new ArrayList();
						List measure2 = new ArrayList();
						List measure3 = new ArrayList();
						List measure4 = new ArrayList();
						
						Map serverDesktopLine = new TreeMap();
						List lineDataFailTotal = new ArrayList();
						 
						List measuredescri  = Arrays.asList(lineMeasureVal.split(","));
						
						SimpleDateFormat format =new SimpleDateFormat(DB_FORMAT);
						
						while (egDb.rs.next()) {
							String timestamp = egDb.rs.getString(1);
							String criticalCnt = egDb.rs.getString(2);
							 // A date with no time gets ' 00:00:00' appended so it passes the ':'
							 // check and parses.
							 if (timestamp != null && timestamp.indexOf(":") == -1){
									timestamp = timestamp + " 00:00:00";
									
								}
							 
							 int millisecIndex = timestamp.indexOf(".");
							 int hourIndex = timestamp.indexOf(":");
							  
							 List detailData = new ArrayList();
							 if (hourIndex > -1) {
							      Date userDateFormat = format.parse(millisecIndex > -1 ? (timestamp.substring(0, millisecIndex)) : (timestamp.substring(0)));
							      detailData.add(Long.valueOf(userDateFormat.getTime()));
							      detailData.add(ErUtils.convertStrToDouble(criticalCnt, 4));
							      
							      // Columns 2 to 5 become the four series in lineMeasureVal order,
							      // each point as [epoch millis, value].
							      measure1.add(detailData);
								 
								 detailData = new ArrayList();
							      detailData.add(Long.valueOf(userDateFormat.getTime()));
							      detailData.add(1, ErUtils.convertStrToDouble(egDb.rs.getString(3), 4));
							      measure2.add(detailData);

							      detailData = new ArrayList();
							      detailData.add(Long.valueOf(userDateFormat.getTime()));
							      detailData.add(1, ErUtils.convertStrToDouble(egDb.rs.getString(4), 4));
							      measure3.add(detailData);
								  
								  detailData = new ArrayList();
							      detailData.add(Long.valueOf(userDateFormat.getTime()));
							      detailData.add(1, ErUtils.convertStrToDouble(egDb.rs.getString(5), 4));
							      measure4.add(detailData);
							   }
							   
						}//--------while-- end

						
						ErUtils utils = new ErUtils();
					  
					  ArrayList legendLineDataforUI = new ArrayList();
					  List serverDesktopLegend = Arrays.asList("#1fc1b7,#f57e7e,#AFBD0B,#BD0B9A".split(","))  ;
					     
					  for (int j = 0; j <measuredescri.size(); j++) {
								
							  Map detailLineData2 = new LinkedHashMap();
							  String legendVal =(String)measuredescri.get(j);
							   
							  String legendDesc =intlmap.getMeasureDescription(testForDvryGrp,legendVal);
							  detailLineData2.put("name",legendDesc);
							  detailLineData2.put("color",serverDesktopLegend.get(j));
							  
							  if(j==0){
								  detailLineData2.put("data",measure1);
							  }
							  if(j==1){
								  detailLineData2.put("data",measure2);
							  }
							  if(j==2){
								  detailLineData2.put("data",measure3);
							  }
							  if(j==3){
								  detailLineData2.put("data",measure4);
							  }
							  
							  JSONArray fieldValAvg = new JSONArray();
							  fieldValAvg.addAll((ArrayList)detailLineData2.get("data"));
							  
							  String avgServer = utils.calculateAvg(fieldValAvg);
							   String maxServer = utils.getMax(fieldValAvg);
							   String minServer = utils.getMinimum(fieldValAvg);
							   
							   legendLineDataforUI.add(legendDesc);
							   legendLineDataforUI.add(serverDesktopLegend.get(j));
							   legendLineDataforUI.add(avgServer);
							   legendLineDataforUI.add(maxServer);
							   legendLineDataforUI.add(minServer);
							
							  lineDataFailTotal.add(detailLineData2);
								
							}//-----------for-----------end
					  
					  // The flag depends on the first series only and stays true once set by
					  // either OS type.
					  if(measure1.size()>0){
						  isDetailLineEnable = new Boolean(true);
					  }
					  
						ErTimePlotsBean erTimePlotsBean = new ErTimePlotsBean();
						
						System.out.println("==tmpStdate==>>"+tmpStdate);
						System.out.println("==tmpEndate==>>"+tmpEndate);
						erTimePlotsBean.generateTimelines(tmpStdate, tmpEndate, this.startHr, this.endHr, this.startmin, this.endmin);
						
					      String dateformat = DateUtil.getDateFormatForTimeLinechart(currentDateFormat);
					      
					      String TimeFormatOut="";
					      
					      if(erTimePlotsBean.out_format.startsWith("MM")){
					        	TimeFormatOut = dateformat+" HH:mm";
					        }else{
					        	TimeFormatOut = "HH:mm";
					        }
					        
							boolean isDispDaterange = utils.isInsameMonth(tmpStdate, tmpEndate);
							
							if(utils.isDispDateonly() && isDispDaterange){
						     		if(TimeFormatOut.indexOf("d")>-1 || TimeFormatOut.indexOf("D")>-1){
						     			
						     			TimeFormatOut = TimeFormatOut.trim();
						     			if(TimeFormatOut.indexOf("dd")>-1 || TimeFormatOut.indexOf("DD")>-1){
						     				TimeFormatOut =  "dd "+TimeFormatOut.substring(TimeFormatOut.lastIndexOf(" ")+1);
						     			}else{
						     				TimeFormatOut =  "d "+TimeFormatOut.substring(TimeFormatOut.lastIndexOf(" ")+1);
						     			}
						     			
						     		}
					        }
							  
					      serverDesktopLine.put("DataSet",lineDataFailTotal);
					      serverDesktopLine.put("ShowLegendWithMinMaxAvg", "true");
					      serverDesktopLine.put("timezoneOffsetValue", timeZoneOffSetValue);
					      serverDesktopLine.put("yAxisLabelYval", "28");
					      serverDesktopLine.put("timeScale", "30");
					      serverDesktopLine.put("LineWidth", "2");
					      serverDesktopLine.put("labelFontSize", "10");
					      serverDesktopLine.put("LegendPosition", "top");
					      serverDesktopLine.put("showdisconnectedline", "Yes");
					      serverDesktopLine.put("fontName", "Lucida Grande");
					      serverDesktopLine.put("legendFontSize", "11");
					      serverDesktopLine.put("showLegendsEnable", "false");
					      
					      if(measuredescri.size()>1){
							  serverDesktopLine.put("showLegendsEnable", "true");
						  }
					      serverDesktopLine.put("TimeFormatOut", TimeFormatOut);
					      serverDesktopLine.put("ShowLegendinTableFormatforUI", "yes");
						  serverDesktopLine.put("ShowLegendinTableFormatforUIData", legendLineDataforUI);

						  // Index 0 is the server chart and 1 the desktop chart, matching
						  // listDesk1.
						  if(l==0){
								  hmAllData.put("serverOSLine", serverDesktopLine);
						  }
							  
						  if(l==1){
								  hmAllData.put("desktopOSLine", serverDesktopLine);
						  }
						  
					}//--for---- end
					 
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(egDb.rs!=null) { try { egDb.rs.close(); egDb.rs = null; } catch(Exception e) { } }  
					releaseAdapter();
				  
				}
				
//-------------------- end machine failure line chart -----------------------------------	
				
				if(totalServerOS>0){
					isDataFoundServerOS = new Boolean(true);
				}
				
				if(totalDesktopOS>0){
					isDataFoundDesktopOS = new Boolean(true);
				}
				
				overviewPieChartData.put("totalValServerOS", String.valueOf(totalServerOS));
			    overviewPieChartData.put("totalValDesktopOS", String.valueOf(totalDesktopOS));
			}
			
			// Titles default to server and switch to desktop only when erOsMachine_type is
			// 'Desktop OS Machines'.
			String chartTitle = "Server OS Machine Failures Trend";
			String gridTitle = "Server OS Machine Failure Details";
			
			// The connection flag is false for every machine report.
			overviewPieChartData.put("isDataFoundCon", new Boolean(false));
			overviewPieChartData.put("isDataFoundServer", isDataFoundServerOS);
			overviewPieChartData.put("isDataFoundDesktop", isDataFoundDesktopOS);
			
			hmAllData.put("overviewPieChartData", overviewPieChartData);
			hmAllData.put("desktopOS", desktopOS);
			hmAllData.put("desktopDetailsMapNew", desktopDetailsMapNew);
			hmAllData.put("detailLineData", detailLineData);
			hmAllData.put("detailLineCommeonField", detailLineCommeonField);
			hmAllData.put("isDetailLineEnable", isDetailLineEnable);
			// columnArray[1] is the detail column setting in the detail view and empty otherwise.
			columnArray[1] = detialsFieldName;
			hmAllData.put("colunmArray", columnArray);
			hmAllData.put("diffDays", diffDays+"");
			hmAllData.put("strReportFor", strReportFor);
				
			if(erOsMachine_type!=null && erOsMachine_type.equalsIgnoreCase("Desktop OS Machines")){
				chartTitle = "Desktop OS Machine Failures Trend";
				gridTitle = "Desktop OS Machine Failure Details";
				
			}
			
			hmAllData.put("lineChartTitle", chartTitle);
			hmAllData.put("gridTitle", gridTitle);
				
		}

		// Null when er_reportFor matched neither kind on a fresh instance.
		return hmAllData;
		
			
	}//------------getReportData ----------------

	
	
	/**
	 * Flattens report data into one body list of nine-cell rows, padding with blanks so columns
	 * line up. Returns a list with one Hashtable keyed by the report title whose value maps the
	 * header Vector to that body.
	 */
	public List createDataForCSV(Map data, Map selectionDet) {
	
		String reportBy = (String) selectionDet.get("reportBy");
		String reportBySubType = (String) selectionDet.get("reportBySubType");
		String startDate = (String) selectionDet.get("startdate");
		String endDate = (String) selectionDet.get("enddate");
		String starthr=(String)selectionDet.get("starthr");
		String endhr=(String)selectionDet.get("endhr");
		String startmin=(String)selectionDet.get("startmin");
		String endmin =(String)selectionDet.get("endmin");
		String weekends = (String)selectionDet.get("weekends");	
		String timeFrom = (String)selectionDet.get("timeFrom");
		String toTime = (String)selectionDet.get("toTime");
		
		// For the whole-day window the seconds are dropped from both ends, e.g. '00:00:00 to
		// 23:59:59' becomes '00:00 to 23:59'; other windows keep seconds.
		if("00:00:00".equals(timeFrom)){
			timeFrom = timeFrom.substring(0,timeFrom.lastIndexOf(COLON));
			toTime = toTime.substring(0,toTime.lastIndexOf(COLON));
		}
		
		String timePeriod = timeFrom+" to "+toTime;
		
		
		// Raw dates from selectionDetails get hour and minute, then getDateStrInUserFormat
		// converts them to the user's format and time zone.
		startDate=startDate+BLANK_SPACE+starthr+COLON+startmin;
		endDate=endDate+BLANK_SPACE+endhr+COLON+endmin;
		
		String sDate = getDateStrInUserFormat(startDate, loginUsrObj);
		String eDate = getDateStrInUserFormat(endDate, loginUsrObj);
		
		// Detail rows are looked up by the same 'group@#host' keys as the summary maps.
		Map connection = (Map) data.get("connectionDetailsMap");
		Map serverOS = (Map) data.get("desktopDetailsMapNew");
		Map desktopOS = (Map) data.get("desktopDetailsMapNew");
		
				
		String[] colunmArray = (String[])data.get("colunmArray");
		
		List listDetailsGrid = new LinkedList();
		Vector listHea = new Vector();
		Vector listTE = new Vector();
		List listSer = new LinkedList();
		
		Hashtable hashDetail = new Hashtable();
		Hashtable ine = new Hashtable();
		
		listHea.add("Analyzed by :");
		listHea.add(reportBy);
		listHea.add("");
		listHea.add("");		

		listHea.add("");
		listHea.add("Start Date");
		listHea.add(sDate);
		listHea.add("");
		listHea.add("");
		
		// For Component analysis the row starts with two blanks instead of the grouping and sub
		// type.
		if (!"Component".equalsIgnoreCase(reportBy)) {
			listTE.add(reportBy);
			listTE.add(reportBySubType);
		} else {
			listTE.add("");
			listTE.add("");
		}
			
		listTE.add("");
		listTE.add("");
		listTE.add("");
		listTE.add("End Date");
		listTE.add(eDate);
		listTE.add("");
		listTE.add("");
		
		listTE.add("Exclude Weekends");
		listTE.add(weekends);
		listTE.add("");
		listTE.add("");
	
		listTE.add("");
		listTE.add("Time Period:");
		listTE.add(timePeriod);
		listTE.add("");
		listTE.add("");
			
		for (int i = 0; i <9 ; i++) {			
			listTE.add("");			
		}
		
		listTE.add("Overview");
		
		for (int i = 0; i <8 ; i++) {
			listTE.add("");
		}
		
		listTE.add("");
		listTE.add("User Connection failure");
		listTE.add("Server OS failure");
		listTE.add("Desktop OS failure");
		
		for (int i = 0; i <5 ; i++) {
			listTE.add("");
		}
		
		HashMap overviewdata = (HashMap)data.get("overviewPieChartData");
		
		listTE.add("");
		listTE.add(overviewdata.get("totalValConnection"));
		listTE.add(overviewdata.get("totalValServerOS"));
		listTE.add(overviewdata.get("totalValDesktopOS"));
		
		for (int i = 0; i <5 ; i++) {
			listTE.add("");
		}
				
					
		// getReportData stores LinkedHashMaps under these keys, which the HashMap cast accepts; a
		// missing key gives an empty map.
		Map descHo = data.get("connection")!=null ? (HashMap)data.get("connection") : new HashMap();
		Map desktopSu = data.get("desktopOS")!=null ? (HashMap)data.get("desktopOS") : new HashMap();
		
		for (int i = 0; i <9 ; i++) {			
			listTE.add("");			
		}
		listTE.add("Connection Failures Detail");
		
		for (int i = 0; i <8 ; i++) {
			listTE.add("");
		}
		
		listTE.add("");
		listTE.add("Info");
		listTE.add("Director");
		listTE.add("Client connection failures");
		listTE.add("Configuration errors");
		listTE.add("Machine failures");
		listTE.add("Unavailble capacity");
		listTE.add("Unavailble licenses");
	
		listTE.add("");
		String tgetDescription="";
		// TreeMap reorders the rows by key text, so the CSV lists groups alphabetically, not by
		// total.
		Map connectionSortedMap = new TreeMap(descHo);
	    Set set1 = connectionSortedMap.keySet();
		
	    Iterator iterator1 = set1.iterator();
	    while (iterator1.hasNext()) {
			
			String name = (String)iterator1.next();
			String actname = name;
			String descroption = name ;
			int resultset[] = (int[])descHo.get(actname);
			
			// StringTokenizer treats '@' and '#' each as delimiters; tokens are taken in pairs, so
			// '+Server OS Machines:DG1@#H1' yields 'DG1' after the colon cut below and 'H1'.
			StringTokenizer tokenizer= new StringTokenizer(name,"@#");
			    				  
  		  while(tokenizer.hasMoreTokens()){
					descroption = tokenizer.nextToken();
					tgetDescription = tokenizer.nextToken();
		  }
			    				  
  		  descroption=descroption.substring(descroption.indexOf(":")+1, descroption.length());
	    				  				  
	    				  // Groups whose name ends in 'All' get no row.
	    				  if(descroption.endsWith("All")){
	    					  
	    				  }else{
	    					  List listDetail = (List) connection.get(actname);
	    					
	    					  listTE.add("");
	  						  listTE.add(descroption);
	  						  listTE.add(tgetDescription);
	  						  listTE.add(resultset[0]+"");
	  						  listTE.add(resultset[1]+"");
	  						  listTE.add(resultset[2]+"");
	  						  listTE.add(resultset[3]+"");
	  						  listTE.add(resultset[4]+"");
	  						  listTE.add("");
	    					  if(listDetail!=null){
	    						  
	    						  int sizeCount = listDetail.size();
	    						  
	    							listTE.add("");
	    							listTE.add("");
	    							
	    							// Sub-heading cells come from the connection column setting;
	    							// diffVal pads to nine, e.g. 5 columns give 9-(5+2) = 2
	    							// blanks.
	    							StringTokenizer token = new StringTokenizer(
	    									colunmArray[0],",");
	    							int diffVal = token.countTokens();
	    							
	    							while(token.hasMoreTokens()){
	    								listTE.add(intlmap.getMeasureDescription(conectionTest+"_DDD",token.nextToken()));
	    							}
	    							diffVal = diffVal+2;
	    							
	    							diffVal = 9-diffVal;
	    							
	    							for (int j = 0; j <diffVal ; j++) {
	    			    				
	    			    				listTE.add("");
	    			    				
	    			    			}
	    						  
	    						  // Each detail row is two blanks, its values and the same padding
	    						  // as the sub-heading.
	    						  for(int i=0; i<sizeCount; i++){
	    						  
	    							  	String[] resultVal = (String[])listDetail.get(i);
	    							 
	    							  	listTE.add("");
	    							  	listTE.add("");
	    							  	 for(int j=0; j<resultVal.length; j++){
	    							  		 listTE.add(resultVal[j]);
	    							  	 }
	    							  	 
	    							  	 for (int j = 0; j <diffVal ; j++) {
	    			    				
	    							  		listTE.add("");
	    			    				
	    			    			}
	    							}
	    						  
	    					  }
	    				  }   				  
	       }
	
	for (int i = 0; i <9 ; i++) {			
		listTE.add("");			
	}
	listTE.add("Desktop Details");
	
	for (int i = 0; i <8 ; i++) {
		listTE.add("");
	}
	
	// Desktop header uses four count columns, padded to nine.
	listTE.add("");
	listTE.add("Info");
	listTE.add("Directory");
	listTE.add("Failed to start");
	listTE.add("Stuck on boot");
	listTE.add("Unregistered");
	listTE.add("Maximum load");
	listTE.add("");
	listTE.add("");
	
	
	 tgetDescription="";
	 // Desktop keys are also sorted by text.
	 Map desktopSuSorted = new TreeMap(desktopSu);
	 set1 = desktopSuSorted.keySet();
	 iterator1 = set1.iterator();
    while (iterator1.hasNext()) {
		
		String keyName = (String)iterator1.next();
		String actname = keyName;
		String descroption = keyName;
		int resultset[] = (int[])desktopSu.get(actname);
		
		
		StringTokenizer tokenizer= new StringTokenizer(keyName,"@#");
    				  
  		  while(tokenizer.hasMoreTokens()){
				descroption = tokenizer.nextToken();
				tgetDescription = tokenizer.nextToken();
  		  }
  		  
  		descroption=descroption.substring(descroption.indexOf(":")+1, descroption.length());
    				  				  
  		if(descroption.endsWith("All")){
			  
		  }else{
			  
				 		  // Desktop groups go straight into the body; every other group is
				 		  // gathered in listSer and written under the Server Details header later.
				 		  if(actname.startsWith("+Desktop OS Machines")){
				 			  List listDetail = (List) desktopOS.get(actname);
							  
				 			  listTE.add("");
							  listTE.add(descroption);
							  listTE.add(tgetDescription);
							  listTE.add(resultset[0]+"");
							  listTE.add(resultset[1]+"");
							  listTE.add(resultset[2]+"");
							  listTE.add(resultset[3]+"");
							  listTE.add("");
							  listTE.add("");
							  
							  if(listDetail!=null){
								  
								  int sizeCount = listDetail.size();
								  
								  	listTE.add("");
									listTE.add("");
									
									StringTokenizer token = new StringTokenizer(
											colunmArray[1],",");
									int diffVal = token.countTokens();
							
									while(token.hasMoreTokens()){
										listTE.add(intlmap.getMeasureDescription(testForDvryGrp+"_DDD",token.nextToken()));
									}
									diffVal = diffVal+2;
									
									diffVal = 9-diffVal;
									
									for (int j = 0; j <diffVal ; j++) {
					    				
					    				listTE.add("");
					    				
					    			}
								  
								  for(int i=0; i<sizeCount; i++){
								  
									  	String[] resultVal = (String[])listDetail.get(i);
									 
									  	listTE.add("");
									  	listTE.add("");
									  	 for(int j=0; j<resultVal.length; j++){
									  		 listTE.add(resultVal[j]);
									  	 }
									  	 
									  	 for (int j = 0; j <diffVal ; j++) {
							    				
							    				listTE.add("");
							    				
							    			}
									}
								  
							  }
							  
				 		  }else{
				 			  
							// Server rows show only the first three counts.
							List listDetail = (List) serverOS.get(actname);
							  
				 			listSer.add("");
							listSer.add(descroption);
							listSer.add(tgetDescription);
							listSer.add(resultset[0]+"");
							listSer.add(resultset[1]+"");
							listSer.add(resultset[2]+"");
							listSer.add("");
							listSer.add("");
							listSer.add("");
						
							
							if(listDetail!=null){
								
									int sizeCount = listDetail.size();							  
									  
									listSer.add("");
									listSer.add("");
									
									  
									StringTokenizer token = new StringTokenizer(colunmArray[1],",");
									int diffVal = token.countTokens();
							
									while(token.hasMoreTokens()){
										
										listSer.add(intlmap.getMeasureDescription(testForDvryGrp+"_DDD",token.nextToken()));
									}
									
									diffVal = diffVal+2;
									
									diffVal = 9-diffVal;
									
									for (int j = 0; j <diffVal ; j++) {
					    				
					    				listSer.add("");
					    				
					    			}
								  
								  for(int i=0; i<sizeCount; i++){
								  
									  	String[] resultVal = (String[])listDetail.get(i);
									 
									  	listSer.add("");
									  	listSer.add("");
									  	 for(int j=0; j<resultVal.length; j++){
									  		 listSer.add(resultVal[j]);
									  	 }
									  	 
									  	for (int j = 0; j <diffVal ; j++) {
							    				
							    			listSer.add("");
							    				
									  	 }
									}									 
							}
				 			 			  
				 			  
				 		  }
			  
			  }	
		}//---for-----------end
    
    
    for (int i = 0; i <9 ; i++) {			
		listTE.add("");			
	}
	listTE.add("Server Details");
	
	for (int i = 0; i <8 ; i++) {
		listTE.add("");
	}
	
	listTE.add("");
	listTE.add("Info");
	listTE.add("Directory");
	listTE.add("Failed to start");
	listTE.add("Stuck on boot");
	listTE.add("Unregistered");
	
	listTE.add("");
	listTE.add("");
	listTE.add("");
    
    // Server rows are appended last, after their header.
    listTE.addAll(listSer);
    
		
	// The header Vector is the key and the body Vector the value.
	hashDetail.put(listHea, listTE);
	
	// The report title setting is the outer key.
	ine.put(reportInfo.getValue("CITRIX_CONNECTION_DETAIL", "reportTitle"), hashDetail);
	
	listDetailsGrid.add(ine);
  		
	return listDetailsGrid;
  }
	
	
	//builds the link data for the background report listing
	public JSONObject prepareBackgroundURL(String reportName, String status){
		
		// Returns an empty object when there is no report name.
		JSONObject data=new JSONObject();
		if(reportName==null  || reportName.equals("")){
			return data;
		}
		
		String reportTitle = "CitrixConnectionDetail";
		
		// Duplicate or over-limit requests point the listing at every report type instead of this
		// one.
		if(status!=null && (status.equalsIgnoreCase("duplicate") || status.equalsIgnoreCase("exceedLimit"))){
			reportTitle = "All Report Types";
		}
		
		try{
		ErBackgroundReportGenerator bgRepGen = new ErBackgroundReportGenerator();
	    String reportName1 = "'";
	    
	    String bgStr = reportName;
		// Unless the limit was exceeded, the name is passed through getlangsupportedString with a
		// single quote; a null status keeps the raw name.
		if(status!=null && !status.equalsIgnoreCase("exceedLimit")){
			   bgStr= bgRepGen.getlangsupportedString(reportName, reportName1, userID);
	    }
		
		// The title is URL-encoded only when it contains a space.
		if(reportTitle!=null && reportTitle.indexOf(" ")>-1){
			reportTitle = EgURLEncoder.encode(reportTitle, "UTF-8");
		}
		// Link to the background report listing servlet with the user ID URL-encoded.
		String query = "/final/servlet/com.eg.ErStartBackGroundReportC?back=true&er_bgreportfrom="+reportTitle+"&userID="+
	                  EgURLEncoder.encode(userID, "UTF-8")+"&savereport=search&er_filterby="+"Report_Name&forwardto=ErBackGoundProcess";
	 
	 data.put("bgstr1", bgStr);
	 data.put("queryString", query);
	 data.put("bgstr2",intlmap.getTextDescription("reporter.common.Click here to see a list of generated and processing reports"));
	 data.put("status",status);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	    return data;
		
	}
		
	
	/**
	 * Returns the component entries whose text after the last colon equals comptype ignoring case
	 * and also matches a configured component type exactly.
	 */
	public List getComponetns() {
		//Components
		ArrayList comps = new ArrayList();
		ErEsxVMutils erEsxVMutils = new ErEsxVMutils();
		erEsxVMutils.setNeedGroupTire(true);
		// Configured component types, comma separated.
		String modelCmpts = reportInfo.getValue("CITRIX_CONNECTION_DETAIL", "Components");
		comps.addAll(Arrays.asList(modelCmpts.split(",")));
		
		Hashtable groups = erEsxVMutils.getGroups(null, comps, loginUsrObj, userID, "Yes", true);
		
		// For Component analysis the sub type is cleared on the field before grouping, which also
		// changes it for later callers.
		if("Component".equals(reportBy)){
			reportBySubType = null;
		}
		
		List componentForGroup = erEsxVMutils.getComponentForGroup(groups, reportBy, reportBySubType);
		int size = componentForGroup.size();
		String valAfColon = "";
		List finalList = new ArrayList();
		
		for (int i = 0; i < size; i++) {
			String comp = (String) componentForGroup.get(i);
			valAfColon = comp.substring(comp.lastIndexOf(COLON)+1, comp.length());
			if(valAfColon.equalsIgnoreCase(comptype) && comps.contains(valAfColon)){
				finalList.add(comp);
			}
			
		}
		return finalList;
		
		
	}
	
	
	/**
	 * Returns '<date> <hour>:<minute> hrs'; when conversion fails the parts stay empty, giving ' :
	 * hrs'.
	 */
	public String getDateStrInUserFormat(String date, User loginUserObj){
		
		String ndate = "";
		String hr = "";
		String mn = "";
		try {
		    	EgTimeZoneConverter timeZoneConverter=new EgTimeZoneConverter(date,loginUserObj);
		    	ndate=timeZoneConverter.getDate(false);
		    	hr=timeZoneConverter.getHour();
		    	mn=timeZoneConverter.getMinute();
		    	
		    } catch(Exception e) {
		    	e.printStackTrace();
		}
	        
		return  ndate+" "+hr+COLON+mn+" hrs";
	}
	
	/**
	 * Splits a range into 7-day buckets mapping each bucket's start to its end; later starts fall
	 * one day after the previous end. Example: start S, end S+17 gives S to S+7, S+8 to S+14, S+15
	 * to S+17. Times of day carry over from the inputs.
	 */
	public Map getWeekDates(Date startDate,Date endDate){
		Map weekDates = new HashMap();
	    try{	
			Calendar start = Calendar.getInstance();
			Calendar end = Calendar.getInstance();
			start.setTime(startDate);
			end.setTime(endDate);
			List datelList = new ArrayList();
			
			while(start.compareTo(end)<= 0){
				datelList.add(start.getTime());
				start.add(Calendar.DATE, 7);
			}
			
			int count = datelList.size()-1;
					
			// The end is added as a final boundary when the 7-day steps do not land on it exactly.
			if(endDate.compareTo((Date)datelList.get(count))!=0){
				datelList.add(endDate);
				count += 1;
			}
			
			
			for(int index=0;index<count;)
			{	
				if(index==0){
					Date last = (Date)datelList.get(index);
					index = index+1;
					Date first = (Date)datelList.get(index);
					weekDates.put(last, first);
					
				}else{
				
					Date      last = (Date)datelList.get(index);
					Calendar secCal = Calendar.getInstance();
					secCal.setTime(last);
					secCal.add(Calendar.DATE, 1);
					last = secCal.getTime();
					
					index = index+1;
					Date first = (Date)datelList.get(index);
					weekDates.put(last, first);
				
				}
			
			}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
		
		return weekDates;
	}
	
	
	/**
	 * Adds each day's counts into every week bucket that contains it, returning text keys in a
	 * TreeMap, so weeks sort as text. str 'con' means five counts, anything else four.
	 */
	public Map getWeeklyData(Map weekDateMap,Map dailyDateMap, String str){
		Map weeklyData = new TreeMap();
		try{
		
			Set dailySet = dailyDateMap.keySet();
			
			Set weekSet = weekDateMap.keySet();
			
			String valStr = null;
			String valShr = null;
			String valStop = null;
			String valSession = null;
			String expValSession = null;
			
			Iterator iterator = dailySet.iterator();
			int siz = 4;
			if(str.equals("con")){
				siz = 5;
			}
			
			while(iterator.hasNext()){
			    
				Date key1 = (Date)iterator.next();
				    
				 List listDD = (List)dailyDateMap.get(key1);
				
								
				      	// Daily values are the count strings built for the bar chart.
				      	valStr = (String)listDD.get(0);
		      	    	valShr = (String)listDD.get(1);
		      	    	valStop = (String)listDD.get(2);
		      	    	valSession = (String)listDD.get(3);
		      	    	if(str.equals("con")){
		      	    		expValSession = (String)listDD.get(4);
		      	    	}
		      	    	
				Iterator weekIterator = weekSet.iterator();
				List weeklyList = new ArrayList();
			  
				    while(weekIterator.hasNext()){
				    	
				    	Date first = (Date)weekIterator.next();
				       
				    	Date second =  (Date)weekDateMap.get(first);
				    	
				    	
				    	// Date.compareTo returns -1, 0 or 1, so the product is non-negative when
				    	// the day lies between first and second inclusive, e.g. first before and
				    	// second after the day gives (-1)*(-1) = 1.
				    	if(first.compareTo(key1)*key1.compareTo(second)>=0){
				    		
				    		SimpleDateFormat format=new SimpleDateFormat("yyyy.MMM.d");		
							String firstWeek = format.format(first);
							String secondWeek = format.format(second);
							
							String key = firstWeek+"-"+secondWeek;
							
							
							// An existing bucket gets the day's counts added slot by slot; a new
							// bucket takes the day's values as they are.
							if(weeklyData.containsKey(key)){
								
								List weeklyDatalist =  (List)weeklyData.get(key);
				    
								int val  = 0;
								int addValue = 0;
								for(int i=0;i<siz; i++){
									
									val = Integer.parseInt((String)weeklyDatalist.get(i));
									
									if(i==0){
										addValue = Integer.parseInt(valStr);
									}
									if(i==1){
										addValue = Integer.parseInt(valShr);
									}
									if(i==2){
										addValue = Integer.parseInt(valStop);
									}
									if(i==3){
										addValue = Integer.parseInt(valSession);
									}
									if(str.equals("con")){
										if(i==4){
											addValue = Integer.parseInt(expValSession);
										}
									}
									
									weeklyList.add((val+addValue)+"");
								}
								
								weeklyData.put(key, weeklyList);
								
							}else{
								
								for(int i=0;i<siz; i++){
									
									if(i==0){
										weeklyList.add(valStr);
									}
									if(i==1){
										weeklyList.add(valShr);
									}
									if(i==2){
										weeklyList.add(valStop);
									}
									if(i==3){
										weeklyList.add(valSession);
									}
									if(str.equals("con")){
										if(i==4){
											weeklyList.add(expValSession);
										}
									}
								}
								weeklyData.put(key, weeklyList);
							
							}

				    	}
				    }
			}
			
		}catch(Exception e){
			e.printStackTrace();
		
		}
		
		return weeklyData;
	}
	
	/**
	 * Returns val1 as a percentage of val2, or 0 when either is zero; e.g. 3 and 12 give 25.0. The
	 * float constant makes the arithmetic run in float before widening to double.
	 */
	public double getPercent(int val1,int val2){
		
		if(val1!=0 && val2!=0){
			return 100.0F * val1 / val2;
		}
				
		return 0;
	}
	
}
