/*
 * Serves the alarm history report and chooses its work from the "option" request parameter. With
 * "csv" it turns the alarm list that an earlier request left in the session under NO_OF_ALARMS
 * into CSV rows, stores them under "list" and answers with JSON. With "print" it renders a chart
 * JSON held in the session as SVG. Otherwise it queries ErAlarmHistoryDAO in chunks of component
 * names and forwards to a JSP. For plain event history it also builds summary counts, two pie
 * charts and a trend chart into the session. The private helpers split and join name lists,
 * measure day spans, reformat dates and build the trend chart.
 */
package com.eg;

import com.zenrero.EgTimeZoneConverter;
import com.zenrero.EgUserRole;
import com.zenrero.User;
import com.zenrero.UserRegistry;
import com.zenrero.ini.IniUI;
import com.zenrero.monitor.EgComponentUserMappingBean;
import com.zenrero.util.DateTimeTokenizer;
import com.zenrero.util.DateUtil;

import zenrero.reporter.ErAlarmHistoryDAO;
import zenrero.reporter.ErAlarmHistoryHelper;
import zenrero.reporter.ErChart;
import zenrero.reporter.ErComponentsUtils;
import zenrero.reporter.ErUserData;
import zenrero.reporter.ErUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

/**
 * Declares no fields, so each value lives in doPost's locals, in the request or in the HTTP
 * session.
 */
public class ErAlarmHistoryC extends HttpServlet
{

    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
    }

    /**
     * Routes GET to doPost so both verbs share one handler.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException
    {
        doPost(request, response);
    }

    /**
     * Has three outcomes. The csv and print options write the response directly and return or skip
     * the forward. Every other request forwards to a JSP with its results in request and session
     * attributes. Any Throwable reaching the outer catch sets ShowAlarms to "No". It forwards to
     * the error page only when no er_userid was sent.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException
    {
        // The session is created if absent, because the csv, print and chart steps all read or
        // write session attributes.
        HttpSession session = request.getSession(true);
        ErAlarmHistoryHelper.logToTmpFile("INFO", " ", "FROM SERVLET ::::: session = " + session);
        String userId = request.getParameter("er_userid");
        try
        {
            IniUI o_uiIni = IniUI.getInstance();
            // The user is looked up by the current session ID. The er_userid parameter is only a
            // fallback for callers whose session has no registered user.
            User  o_user  = UserRegistry.getInstance().getUser(request.getSession(true).getId());
            ErAlarmHistoryHelper.logToTmpFile("INFO", " ", "FROM SERVLET ::::: user = " + o_user);
            String langCode = o_uiIni.getDefaultLanguage();
            if(userId != null && o_user == null)
            {
                o_user = (new ErUserData(userId, false)).getUser(userId);
            }
            if (o_user != null)
            {
                // userId is replaced by the registry's login ID, so the DAO and ErComponentsUtils
                // get the same identity.
                userId = o_user.getLoginID();
                String userLangCode = o_user.getLanguage();
                // The user's language replaces the ini default unless it is null or the literal
                // text "NULL" in any case.
                if ((userLangCode != null) && !(userLangCode.equalsIgnoreCase("NULL")))
                {
                    langCode = userLangCode;
                }
            }
            request.setCharacterEncoding("UTF-8");
            // This is the content type of the default JSP response; the csv and print branches
            // replace it with their own.
            response.setContentType("text/html;charset=UTF-8");
            String ctypes = "";
            String cnames = "";
            String uiIniFile = "eg_ui.ini";
            String reportFile = "eg_report.ini";
            String configPath = EgInstallInfo.getInstallDir() + "/manager/config/";
            List    servers = null;
            List    serverKeys = null;
            List    serverAttrs =null;
            List siteNames = new LinkedList();
            List userCompList = new LinkedList();
            List    serversAssociatedWithUser    = null;
            new EgComponentUserMappingBean();
            ErAlarmHistoryDAO er_dao = new ErAlarmHistoryDAO(userId,langCode);
            ErAlarmHistoryHelper er_helper_this = new ErAlarmHistoryHelper();
            IniFile eg_ui1 = new IniFile(configPath+uiIniFile);
            IniFile reportIni = new IniFile(configPath+reportFile);
            EgUserRole userRole = o_user.getUserRole();
            // The default pattern for incoming dates is the date format chosen in eg_ui.ini plus "
            // HH:mm". For example, "dd/MM/yyyy" gives "dd/MM/yyyy HH:mm". An "inidate" parameter
            // overrides it.
            String dateFormat = eg_ui1.getValue("CURRENT_DATE_FORMAT","selectedDateFormat");
            String inidate = dateFormat+" "+"HH:mm";
            String sdate  = request.getParameter("inidate");
            String stdate= request.getParameter("startdate") ;
            String eddate= request.getParameter("enddate") ;
            String throughScheduleStr = request.getParameter("throughSchedule");
            if(sdate!=null)
            {
            	inidate=sdate;
            }
            // Start and end dates are normalised to MM/dd/yyyy, the form that getDiffDays parses
            // and the DAO queries receive.
            if(inidate!=null)
            {
            	stdate= DateUtil.changeDateFormat(stdate, inidate, "MM/dd/yyyy");
            	eddate= DateUtil.changeDateFormat(eddate, inidate, "MM/dd/yyyy");
            }
            String selectedArrangeOption = request.getParameter("arrangeAlarms");
            String searchBy = request.getParameter("searchBy");
            String searchByUser = request.getParameter("searchByUser");
            String durationStr = request.getParameter("duration");
            String infosearch=request.getParameter("search");
            request.getParameter("compsearch");
            // The hour and minute parameters are appended as sent, with no padding. starthr "9"
            // and startmin "5" give "<date> 9:5".
            String s_stdate=stdate+" "+request.getParameter("starthr")+":"+request.getParameter("startmin");
            String s_eddate=eddate+" "+request.getParameter("endhr")+":"+request.getParameter("endmin");
            String s_state=request.getParameter("state");
            String hist_ack=request.getParameter("unknownState");
            String durationFilterType = request.getParameter("duraSelect");
            String viewFormat   = request.getParameter("er_view");
            String option = request.getParameter("option");
            String glduration = request.getParameter("glduration");
            String ack_glduration = request.getParameter("ack_glduration");
            String ack_duration = request.getParameter("ack_duration");
            String ack_durationFilterType = request.getParameter("ack_duraSelect");
            String ack_s_state = request.getParameter("ack_state");
            String showAllRecord = request.getParameter("showAllRecord");
            String er_timeLineType = request.getParameter("er_timeLineType");
            String er_timeline = request.getParameter("er_timeline");
            String fromJvm = request.getParameter("fromJvm");
    		String infoName = request.getParameter("infoName");
    		String measureName = request.getParameter("measureName");
    		String testName = request.getParameter("testName");
            String command  = "GRAPH";
            String retStr = "";
            String hasVMsStr = request.getParameter("hasVMs");
            String hasVMs = (hasVMsStr != null) ? hasVMsStr:"false";
            ErUtils erUtils = new ErUtils();
            // glduration is decoded and given to the DAO before any query runs, so every query
            // branch below sees it.
            er_dao.setGlduration(erUtils.specialCharDecode(glduration));
            String tmpSearchByUser    =erUtils.specialCharDecode(searchByUser);
            // This branch only reshapes data from an earlier report request: it reads
            // NO_OF_ALARMS, which the history step further down stores. If that attribute is
            // absent, "list" is left as it was and the JSON reply still reports success.
            if((option != null)&& (option.equalsIgnoreCase("csv")))
            {
            	LinkedList csvList = new LinkedList();
            	if((session.getAttribute("NO_OF_ALARMS") != null) && !(session.getAttribute("NO_OF_ALARMS").equals("")))
            	{
            		csvList = er_helper_this.getCsv((List)session.getAttribute("NO_OF_ALARMS"),session);
            	}
        		String actionURL = "/servlet/zenrero.reporter.SaveInCSVFormat";
            	if(csvList != null && csvList.size() > 0)
            	{
            		session.setAttribute("list",csvList);
            	}
            	PrintWriter out1 = response.getWriter();
            	JSONObject json_1 = new JSONObject();
            	json_1.put("status","sucess");
            	json_1.put("statusMsg","CSV Data successfully setted");
            	response.setContentType("application/json;charset=UTF-8");
                out1.println(json_1.toString());
            	return;
            }
            // sessionKey names a session attribute holding a chart JSON. If it is missing, nothing
            // is written. retStr stays empty in this branch, so no forward happens either way.
            if((option != null)&& (option.equalsIgnoreCase("print")))
            {
            	String sessionKey = request.getParameter("sessionKey");
                if(session.getAttribute(sessionKey) != null)
                {
                	String print_width = request.getParameter("width");
                	String print_height = request.getParameter("height");
                	// Width and height default to 300 pixels when not given; Integer.parseInt
                	// throws on non-numeric values, which the outer catch handles.
                	if(print_width == null)
	            		print_width = "300";
	            	if(print_height == null)
	            		print_height = "300";
                	JSONObject jsonObj=(JSONObject)session.getAttribute(sessionKey);
                	// These puts change the JSON object stored in the session itself, so later
                	// reads of that attribute also see a blank title and no legend.
                	jsonObj.put("title","");
                	jsonObj.put("legend",new Boolean(false));
                	response.setContentType("image/svg+xml;charset=UTF-8");
                	OutputStream outStr = response.getOutputStream();
	            	ErChart erChart = new ErChart(jsonObj);
	            	erChart.writeImageToStream(Integer.parseInt(print_width),Integer.parseInt(print_height),outStr);
	            	outStr.flush();
	            	outStr.close();
                }
            }
            else
            {
	            int durationStr_filter = 62;
	            if(durationStr!=null)
	            {
	            	if(durationStr.startsWith("-"))
	            	{
	            		durationStr_filter = 60;
	            	}
	            }
         		
        		boolean hasAllComponentAccess = userRole.hasAllComponentAccess();
        		
        		// PRINT as the command later selects the print JSP, the same as er_view=PRINT.
        		if("yes".equalsIgnoreCase(request.getParameter("printGraph")))
        		{
        			command = "PRINT";
        		}
	    		ErAlarmHistoryHelper.logToTmpFile("INFO", " ", "FROM SERVLET ::::: durationStr = " + durationStr + " durationFilterType = "+durationFilterType);
	    		
	    		// Separate filter times are computed for alarm duration and for acknowledgement
	    		// duration, each from its own value and unit parameters.
	    		long filter_duration = er_helper_this.getFilterTime(durationStr,durationFilterType);
	    		long ack_filter_duration = er_helper_this.getFilterTime(ack_duration,ack_durationFilterType);
	    		
	    		ErAlarmHistoryHelper.logToTmpFile("INFO", " ", "FROM SERVLET ::::: filter_duration = " + filter_duration);
	
	    		String User=o_user.getLoginID();
				ErAlarmHistoryHelper.logToTmpFile("INFO", " ", "User = "+User);
				ErComponentsUtils compUtils = new ErComponentsUtils(User);
				// siteNames holds the services this user may see and is passed to every DAO query.
				siteNames.addAll(compUtils.getUserServices(true));
				// For users without access to every component, the allowed list is narrowed to the
				// components returned for the MODIFY type.
				if(!hasAllComponentAccess)
				{
					List allUserComponents       = compUtils.getAllUserComponents1();
					List modifyCompList = compUtils.getTypeModifyComponents(allUserComponents, ErComponentsUtils.MODIFY);
					userCompList = modifyCompList;
					if(userCompList != null && userCompList.size() > 0)
					{
						// also register every component of type:name:info form under its type:name:NULL key
						List tmpComponents = new LinkedList();
						for(int i=0;i<userCompList.size();i++)
						{
							String compStr = (String)userCompList.get(i);
							// For example, "Server:web1:disk" also adds "Server:web1:NULL".
							// Entries already ending in ":NULL" are skipped, so no key is derived
							// twice. A string with fewer than two colon-separated tokens makes
							// nextToken throw, and the outer catch handles that.
							if(compStr != null && !compStr.endsWith(":NULL"))
							{
								StringTokenizer compTokens = new StringTokenizer(compStr,":");
								String ctype = compTokens.nextToken();
								String cname = compTokens.nextToken();
								if((ctype != null && cname != null) && (ctype.trim().length()>0 && cname.trim().length() > 0))
								{
									tmpComponents.add(ctype+":"+cname+":NULL");
								}
							}
						}
						if(tmpComponents != null && tmpComponents.size() > 0)
						{
							// The derived keys are gathered in a separate list and appended after
							// the loop. Because the loop re-reads size() on each pass, adding
							// inside it would make the loop walk its own additions.
							userCompList.addAll(tmpComponents);
						}
					}
				}
	    		// The helper returns a positional list: servers at index 0, component types at 1,
	    		// component names at 2, server keys at 3 and server attributes at 4.
	    		serversAssociatedWithUser = er_helper_this.getServersAssociatedWithUser(request,session,o_user,throughScheduleStr);
	    		
	    		if(serversAssociatedWithUser != null && serversAssociatedWithUser.size() > 0)
	    		{
	    			servers = (List)serversAssociatedWithUser.get(0);
	    			ctypes = (String)serversAssociatedWithUser.get(1);
	    			cnames = (String)serversAssociatedWithUser.get(2);
	    			serverKeys = (List)serversAssociatedWithUser.get(3);
	    			serverAttrs = (List)serversAssociatedWithUser.get(4);
	    		}
		    	ErAlarmHistoryHelper.logToTmpFile("INFO", "", "Servers ... "+servers);
		    	// With no servers, no query runs and ShowAlarms is not set on the request, but the
		    	// JSP forward below still happens.
		    	if(servers != null && servers.size() > 0)
	    		{
		    		try
		    		{
		    			// query the components in chunks of 250 names
		    			ArrayList splitedComponents = splitComponent(Arrays.asList(cnames.split(",")),250);
		    			ErAlarmHistoryHelper.logToTmpFile("INFO", " ", "servers = "+servers+" cnames = "+cnames+" ctypes = "+ctypes+" startTime = "+s_stdate+" endTime = "+s_eddate+" filter_duration = "+filter_duration+" s_state = "+s_state+" selectedArrangeOption = "+selectedArrangeOption+" infosearch = "+infosearch+" er_timeline = "+ request.getParameter("er_timeline")+ " hasAllComponentAccess = "+hasAllComponentAccess+" siteNames = "+siteNames+ " userCompList = "+userCompList);
			    		List history = new ArrayList();
			    		// The unknownState parameter picks the query. "UNKNOWN" is matched
			    		// case-sensitively and "ACKNOWLEDGEMENT" in any case; anything else gets
			    		// event history. Only the event-history branch builds the summary and
			    		// charts.
			    		if(hist_ack != null && hist_ack.equals("UNKNOWN"))
	    				{
			    			List unknownHistory = null;
			    			for(int i=0;i<splitedComponents.size();i++)
			    			{
			    				// cnames is reused for the current chunk, so after the loop it
			    				// holds only the last chunk.
			    				cnames = ListToString((List)splitedComponents.get(i));
			    				ErAlarmHistoryHelper.logToTmpFile("INFO"," "," cnames = "+cnames);
			    				unknownHistory = er_dao.getUnknownHistory(servers,cnames,ctypes,s_stdate,s_eddate,filter_duration,s_state,selectedArrangeOption,hasAllComponentAccess,siteNames,userCompList,hasVMs,serverKeys,serverAttrs,searchBy,tmpSearchByUser);
			    				if(unknownHistory != null)
			    					history.addAll(unknownHistory);
			    			}
	    				}
	    				else if(hist_ack != null && hist_ack.equalsIgnoreCase("ACKNOWLEDGEMENT"))
	    				{
	    					List histAckList = null;
	    					for(int i=0;i<splitedComponents.size();i++)
			    			{
			    				cnames = ListToString((List)splitedComponents.get(i));
			    				ErAlarmHistoryHelper.logToTmpFile("INFO"," "," cnames = "+cnames);
	    					 	histAckList = er_dao.getHistoryAcknowledgement(servers,cnames,ctypes,s_stdate, s_eddate,filter_duration, s_state,selectedArrangeOption,searchBy,tmpSearchByUser,hasAllComponentAccess,siteNames,userCompList,hasVMs, serverKeys, serverAttrs,ack_s_state,ack_filter_duration,ack_glduration,showAllRecord);
			    				if(histAckList != null)
			    					history.addAll(histAckList);
			    			}
	    				}
	    				else
	    				{
	    					String isDrillDownStr = request.getParameter("isDrillDown");
	    					boolean isDrillDown = false;
	    					// Drill-down links built in getAlarmTrend send isDrillDown=Yes, which
	    					// is passed on to the DAO.
	    					if(isDrillDownStr != null && isDrillDownStr.equalsIgnoreCase("Yes"))
	    						isDrillDown = true;
	    					HashMap extraMap = null;
	    					int graphFlag = 0;
	    					String infoField="";
	    					// For JVM callers, extraMap carries an info filter chosen by infoName
	    					// plus the test and measure names. "heapAndNon" joins both totals with
	    					// "###". Any other infoName leaves INFO empty.
	    					if(fromJvm!=null&&fromJvm!=""&&"yes".equalsIgnoreCase(fromJvm)){
	    						extraMap=new HashMap();
	    						if("heap".equalsIgnoreCase(infoName)){
	    							infoField="+Heap Memory:Total";
	    						}
	    						else if("nonheap".equalsIgnoreCase(infoName)){
	    							infoField="+Non-Heap Memory:Total";
	    						}
	    						else if("heapAndNon".equalsIgnoreCase(infoName)){
	    							infoField="+Heap Memory:Total###+Non-Heap Memory:Total";
	    						}
	    						
	    						extraMap.put("INFO", infoField);
	    						extraMap.put("TEST_NAME", testName);
	    						extraMap.put("MEASURE", measureName);  
	    					}
	    				
	    					for(int i=0;i<splitedComponents.size();i++)
			    			{
		    					cnames = ListToString((List)splitedComponents.get(i));
		    					ErAlarmHistoryHelper.logToTmpFile("INFO"," "," cnames = "+cnames);
			    				List eventHistoryList = er_dao.getEventHistory(servers,cnames,ctypes,s_stdate,s_eddate,filter_duration,s_state,selectedArrangeOption,searchBy,tmpSearchByUser,hasAllComponentAccess,siteNames,userCompList,hasVMs,serverKeys,serverAttrs,isDrillDown,extraMap);
			    				if(eventHistoryList != null)
			    					history.addAll(eventHistoryList);
			    			}
	    					int noAlerts = history.size();
							long durationSecs = 0;
							int dcount=0;
							int till1MinCount=0, fifteenMinCount=0, thirtyMinCount=0, sixtyMinCount=0, sixtyMinforwardCount=0, btwn_2to24_hrs=0, above24HrsCount=0;
							int criticalCount = 0, majorCount = 0, minorCount = 0;
							TreeSet durationSet= new TreeSet();
							TreeSet sitePopUpSet = new TreeSet();
							long minDurationSec = 0;
							long maxDurationSec = 0;
							long avgtDurationSec = 0;
							// Whole days between start and end, truncated; this sets the default
							// bucket size for the trend chart.
							long daysDiff = getDiffDays(s_stdate,s_eddate);
							List monthIndex = new ArrayList();
							monthIndex.add("Jan");
							monthIndex.add("Feb");
							monthIndex.add("Mar");
							monthIndex.add("Apr");
							monthIndex.add("May");
							monthIndex.add("Jun");
							monthIndex.add("Jul");
							monthIndex.add("Aug");
							monthIndex.add("Sep");
							monthIndex.add("Oct");
							monthIndex.add("Nov");
							monthIndex.add("Dec");
							Map alarmsCountMap = new HashMap();
							String tmpStr =  "";
							int tmpCount = 0;
							Calendar cal = Calendar.getInstance();
							if(noAlerts>0)
							{
								for(int i=0;i<noAlerts;i++)
				   				{
									 // Each history row is a String array with severity at index
									 // 8, start time at 9 and duration in seconds at 10. A
									 // non-numeric duration makes parseLong throw, and the inner
									 // catch sets ShowAlarms to "No".
									 String [] strArr=(String [])history.get(i) ;
									 long durationInSecs = Long.parseLong(strArr[10]);
									 String severity=strArr[8] ;
									 String stime=strArr[9] ;
									 // LOW counts as minor, INTERMEDIATE as major and HIGH as
									 // critical. Other severities reach only the per-bucket trend
									 // map.
									 if(severity != null)
									 {
										 if(severity.equalsIgnoreCase("LOW"))
										 {
											 minorCount++;
										 }
										 else if(severity.equalsIgnoreCase("INTERMEDIATE"))
										 {
											 majorCount++;
										 }
										 else if(severity.equalsIgnoreCase("HIGH"))
										 {
											 criticalCount++;
										 }
									 }
									 // Bucket bounds in seconds are: under 60; 60 to 900; 901 to
									 // 1800; 1801 to 3600; 3601 to 7200; 7201 to 86400; and over
									 // 86400. So 900 seconds lands in "1-15 min" and 901 in "15-30
									 // min".
									 if(durationInSecs > 0)
									 {
										 if(durationInSecs < 1*60)
										 {
											 till1MinCount++;
										 }
										 else if(durationInSecs >= 1*60 && durationInSecs <= 15*60)
										 {
											 fifteenMinCount++;
										 }
										 else if(durationInSecs > 15*60 && durationInSecs <= 30*60)
										 {
											 thirtyMinCount++;
										 }
										 else if(durationInSecs > 30*60 && durationInSecs <= 60*60)
										 {
											 sixtyMinCount++;
										 }
										 else if(durationInSecs > 60*60 && durationInSecs <= 120*60)
										 {
											 sixtyMinforwardCount++;
										 }
										 else if(durationInSecs > 120*60 && durationInSecs <= 24*60*60)
										 {
											 btwn_2to24_hrs++;
										 }
										 else if(durationInSecs > 24*60*60)
										 {
											 above24HrsCount++;
										 }
										 // durationSet is a TreeSet, so equal durations collapse
										 // into one entry. The sum and dcount still count every
										 // row, so min and max come from the set while the average
										 // uses all rows.
										 durationSet.add(new Long(durationInSecs));
										 durationSecs = durationSecs + durationInSecs;
										 dcount++;
									 }
									 else if(er_timeline.endsWith("last"))
									 {
										 continue;
									 }
									 // The start time goes from "MM/dd/yy HH:mm" into the user's
									 // format, through the user's time zone and then into
									 // "yyyy-MM-dd HH:mm". The substring steps below rely on that
									 // fixed form.
									 stime = DateUtil.changeDateFormat(stime, "MM/dd/yy HH:mm" , o_user.getUserDateFormat()+ " HH:mm");
									 EgTimeZoneConverter egTimezone_stime=new EgTimeZoneConverter(stime,o_user);
									stime=egTimezone_stime.getDateTime();
									stime=DateUtil.changeDateFormat(stime, o_user.getUserDateFormat()+ " HH:mm" , "yyyy-MM-dd HH:mm");
									// With no explicit er_timeLineType, spans up to 1 day bucket
									// by hour, 2 to 30 days by day and longer spans by month. The
									// default chosen on the first row stays in er_timeLineType for
									// the remaining rows.
									if(daysDiff<=1)
									 {
										 if(er_timeLineType==null || er_timeLineType.length()==0)
												er_timeLineType="hour";// Default Filter type
										 	if(er_timeLineType.equalsIgnoreCase("hour")){
										 		
										 		// An hour key keeps only the hour: "yyyy-MM-dd
										 		// 14:25" becomes "14:00".
										 		tmpStr = stime.substring(stime.indexOf(" ")+1,stime.indexOf(":"));
										 		tmpStr = tmpStr+":00";
										 	}
										 	else if(er_timeLineType.equalsIgnoreCase("day") || er_timeLineType.equalsIgnoreCase("dayOfWeek"))
										 	{
										 		tmpStr = stime.substring(0,stime.indexOf(" "));
										 	}
										 	else if(er_timeLineType.equalsIgnoreCase("month"))
										 	{
										 		// A month key is year + two-digit month + " " +
										 		// month name + " " + year. For month 3 it is "YYYY03
										 		// Mar YYYY", so the sorted key set orders by year,
										 		// then month. getAlarmTrend later keeps only "Mar
										 		// YYYY".
										 		int month_No=Integer.parseInt(stime.substring(stime.indexOf("-")+1,stime.lastIndexOf("-")));
										 		tmpStr=stime.substring(0,stime.indexOf("-"));
										 		String monthStr=(String)monthIndex.get(month_No-1);
										 		tmpStr=tmpStr+(month_No<10?"0":"")+month_No+" "+monthStr +" "+tmpStr;
										 	}
									 	}
									 	else if(daysDiff>1 && daysDiff<=30)
										 {
									 		if(er_timeLineType==null || er_timeLineType.length()==0)
												er_timeLineType="day";// Default Filter type
									 		if(er_timeLineType.equalsIgnoreCase("hour")){
									 		
									 		tmpStr = stime.substring(stime.indexOf(" ")+1,stime.indexOf(":"));
									 		tmpStr = tmpStr+":00";
									 	}
									 	else if(er_timeLineType.equalsIgnoreCase("day") || er_timeLineType.equalsIgnoreCase("dayOfWeek"))
									 	{
									 		tmpStr = stime.substring(0,stime.indexOf(" "));
									 	}
									 	else if(er_timeLineType.equalsIgnoreCase("month"))
									 	{
									 		int month_No=Integer.parseInt(stime.substring(stime.indexOf("-")+1,stime.lastIndexOf("-")));
									 		tmpStr=stime.substring(0,stime.indexOf("-"));
									 		String monthStr=(String)monthIndex.get(month_No-1);
									 		tmpStr=tmpStr+(month_No<10?"0":"")+month_No+" "+monthStr +" "+tmpStr;
									 	}
								 	}
									else if(daysDiff>30)
									 {
										 if(er_timeLineType==null || er_timeLineType.length()==0)
												er_timeLineType="month";// Default Filter type
										 	if(er_timeLineType.equalsIgnoreCase("month")){
										 		int month_No=Integer.parseInt(stime.substring(stime.indexOf("-")+1,stime.lastIndexOf("-")));
										 		tmpStr=stime.substring(0,stime.indexOf("-"));
										 		String monthStr=(String)monthIndex.get(month_No-1);
										 		tmpStr=tmpStr+(month_No<10?"0":"")+month_No+" "+monthStr +" "+tmpStr;
										 	}
									 		else if(er_timeLineType.equalsIgnoreCase("hour")){
									 		
									 		tmpStr = stime.substring(stime.indexOf(" ")+1,stime.indexOf(":"));
									 		tmpStr = tmpStr+":00";
									 	}
									 	else if(er_timeLineType.equalsIgnoreCase("day") || er_timeLineType.equalsIgnoreCase("dayOfWeek"))
									 	{
									 		tmpStr = stime.substring(0,stime.indexOf(" "));
									 	}
									 	
								 	}
									
									// Day-of-week keys become "n Name", where n is
									// Calendar.DAY_OF_WEEK with 1 for Sunday, so the sorted set
									// runs from Sunday to Saturday.
									if(er_timeLineType.equalsIgnoreCase("dayOfWeek"))
									{
										tmpStr = getDayOfWeek(cal,tmpStr);
									}
									// alarmsCountMap maps each bucket key to a map from severity
									// to count. sitePopUpSet keeps the same keys sorted for the
									// trend chart.
									Map tmpMap;
									if(alarmsCountMap.containsKey(tmpStr))
									{
										tmpMap = (Map)alarmsCountMap.get(tmpStr);
									}
									else
									{
										tmpMap = new HashMap();
									}
									if(tmpMap.containsKey(severity))
									{
										tmpCount = ((Integer)tmpMap.get(severity)).intValue() +1;
									}
									else
									{
										tmpCount = 1;
									}
									tmpMap.put(severity,new Integer(tmpCount));
									alarmsCountMap.put(tmpStr,tmpMap);
									sitePopUpSet.add(tmpStr);
								}
								// Only non-empty duration buckets get a label, and they keep the
								// fixed shortest-to-longest order. Colours are later picked by
								// that position.
								Map durationCountMap = new Hashtable();
								List durationLabels = new ArrayList();
								String durationLabel;
								if(till1MinCount > 0)
								{
									durationLabel = "<1 min";
									durationCountMap.put(durationLabel,new Integer(till1MinCount));
									durationLabels.add(durationLabel);
								}
								if(fifteenMinCount > 0)
								{
									durationLabel = "1-15 min";
									durationCountMap.put(durationLabel,new Integer(fifteenMinCount));
									durationLabels.add(durationLabel);
								}
								if(thirtyMinCount > 0)
								{
									durationLabel = "15-30 min";
									durationCountMap.put(durationLabel,new Integer(thirtyMinCount));
									durationLabels.add(durationLabel);
								}
								if(sixtyMinCount > 0)
								{
									durationLabel = "30-60 min";
									durationCountMap.put(durationLabel,new Integer(sixtyMinCount));
									durationLabels.add(durationLabel);
								}
								if(sixtyMinforwardCount > 0)
								{
									durationLabel = "1h-2h";
									durationCountMap.put(durationLabel,new Integer(sixtyMinforwardCount));
									durationLabels.add(durationLabel);
								}
								if(btwn_2to24_hrs > 0)
								{
									durationLabel = "2h-24h";
									durationCountMap.put(durationLabel,new Integer(btwn_2to24_hrs));
									durationLabels.add(durationLabel);
								}
								if(above24HrsCount > 0)
								{
									durationLabel = ">1 day";
									durationCountMap.put(durationLabel,new Integer(above24HrsCount));
									durationLabels.add(durationLabel);
								}
								// Min and max come from the ends of the sorted set. The average
								// uses integer division: durations 30, 30 and 90 give sum 150,
								// dcount 3 and average 50.
								if(durationSet.size() > 0)
								{
							    	maxDurationSec = ((Long)durationSet.last()).longValue();
									minDurationSec = ((Long)durationSet.first()).longValue();
							    	avgtDurationSec  =  durationSecs/dcount;
							    }
							    // When no row had a positive duration, all three values stay 0.
							    String maxDuration=DateTimeTokenizer.getTimeDifference(maxDurationSec);
						        String avgDuration=DateTimeTokenizer.getTimeDifference(avgtDurationSec);
						        String minDuration=DateTimeTokenizer.getTimeDifference(minDurationSec);
					   			JSONObject infoObj = new JSONObject();
						        infoObj.put("totalAlarms",new Integer(noAlerts));
						        infoObj.put("maxDuration",maxDuration);
						        infoObj.put("avgDuration",avgDuration);
						        infoObj.put("minDuration",minDuration);
						        infoObj.put("criticalCount",criticalCount+"");
						        infoObj.put("majorCount",majorCount+"");
						        infoObj.put("minorCount",minorCount+"");
						       String chartStr = null;
						       
								// This is the severity pie. A zero count is sent as JSON null
								// rather than 0 for its slice.
								JSONObject overViewChartJson = new JSONObject();
								JSONArray labelArray = null;
								JSONArray dataSetArr = new JSONArray();
								int sumArr = criticalCount + majorCount + minorCount;
								JSONObject dataJson = new JSONObject();
								dataJson.put("color","#cd0f0f");
								dataJson.put("name","critical");
								if(criticalCount != 0)
								{
									dataJson.put("y",new Integer(criticalCount));
								}
								else
								{
									dataJson.put("y",JSONNull.getInstance());
								}
								labelArray = new JSONArray();
								labelArray.add(dataJson);
								
								dataJson = new JSONObject();
								dataJson.put("color","#fa9d1c");
								dataJson.put("name","major");
								if(majorCount != 0)
								{
									dataJson.put("y",new Integer(majorCount));
								}
								else
								{
									dataJson.put("y",JSONNull.getInstance());
								}
								labelArray.add(dataJson);
								
								dataJson = new JSONObject();
								dataJson.put("color","#ccc100");
								dataJson.put("name","minor");
								if(minorCount != 0)
								{
									dataJson.put("y",new Integer(minorCount));
								}
								else
								{
									dataJson.put("y",JSONNull.getInstance());
								}
								labelArray.add(dataJson);
								
								JSONObject dataSetObj = new JSONObject();
								dataSetObj.put("data",labelArray);
								dataSetArr.add(dataSetObj);
								overViewChartJson.put("DataSet",dataSetArr);
								
								labelArray = null;
								JSONArray legendArray = new JSONArray();
								chartStr = "";
								// Percentages are rounded to one decimal. Counts of 1, 2 and 1
								// give 25, 50 and 25; a share of 1 in 3 shows as 33.3.
								DecimalFormat df = new DecimalFormat("#.#");
								double val = (criticalCount/(double)sumArr)*100;
								chartStr  = df.format(val);
								dataJson = new JSONObject();
								dataJson.put("LEGEND_COLOR","#cd0f0f");
								dataJson.put("LEGEND_LABEL","Critical"+" ("+chartStr+"%)");
								legendArray.add(dataJson);
								val = (majorCount/(double)sumArr)*100;
								chartStr  = df.format(val);
								dataJson = new JSONObject();
								dataJson.put("LEGEND_COLOR","#fa9d1c");
								dataJson.put("LEGEND_LABEL","Major"+" ("+chartStr+"%)");
								legendArray.add(dataJson);
								val = (minorCount/(double)sumArr)*100;
								chartStr  = df.format(val);
								dataJson = new JSONObject();
								dataJson.put("LEGEND_COLOR","#ccc100");
								dataJson.put("LEGEND_LABEL","Minor"+" ("+chartStr+"%)");
								legendArray.add(dataJson);
								overViewChartJson.put("overViewLegend",legendArray);
								
								overViewChartJson.put("SWFPATH","/final/FusionCharts/swf/Pie2D.swf");
								
								overViewChartJson.put("TITLE","");
								overViewChartJson.put("chartHeight",new Integer(260));
								overViewChartJson.put("chartType","pie");
								overViewChartJson.put("chartWidth",new Integer(250));
								overViewChartJson.put("colorMode",new Boolean(true));
								overViewChartJson.put("legend","false");
								overViewChartJson.put("isDataLabelEnabled",new Boolean(false));
								
								JSONObject distChartJson = new JSONObject();
								dataSetArr = new JSONArray();
								JSONArray distLabels = new JSONArray();
								JSONArray legendData = new JSONArray();
								// The colour list must hold at least as many entries as there are
								// non-empty duration buckets, up to seven, or colors.get throws.
								List colors = getColorList(reportIni);
								String lblStr;
								String colorStr;
								for(int y=0; y<durationLabels.size();y++)
								{
									lblStr = (String)durationLabels.get(y);
									tmpCount = ((Integer)durationCountMap.get(lblStr)).intValue();
									// Distribution percentages divide by dcount, the rows with
									// positive duration, not by the total alarm count.
									chartStr = df.format((tmpCount/(double)dcount)*100);
									colorStr = (String)colors.get(y);
									dataJson = new JSONObject();
									dataJson.put("color",colorStr);
									dataJson.put("name",lblStr);
									dataJson.put("y",new Integer(tmpCount));
									distLabels.add(dataJson);
									
									JSONObject legendDataJson = new JSONObject();
									legendDataJson.put("LEGEND_COLOR",colorStr);
									legendDataJson.put("LEGEND_LABEL",lblStr+" ("+String.valueOf(chartStr)+"%)");
									legendData.add(legendDataJson);
								}
								dataSetObj  = new JSONObject();
								dataSetObj.put("data",distLabels);
								dataSetArr.add(dataSetObj);
								distChartJson.put("DataSet",dataSetArr);
								distChartJson.put("AlarmDistLegend",legendData);
								distChartJson.put("SWFPATH","/final/FusionCharts/swf/Pie2D.swf");
								
								distChartJson.put("TITLE","");
								distChartJson.put("chartHeight",new Integer(260));
								distChartJson.put("chartType","pie");
								distChartJson.put("chartWidth",new Integer(250));
								distChartJson.put("colorMode",new Boolean(true));
								distChartJson.put("legend","false");
								distChartJson.put("isDataLabelEnabled",new Boolean(false));
								
								// The request's parameters are copied so getAlarmTrend can
								// overwrite the date keys for drill-down URLs without touching the
								// request.
								JSONObject trendObj = getAlarmTrend(sitePopUpSet,alarmsCountMap,er_timeLineType,o_user.getUserDateFormat(),new HashMap(request.getParameterMap()),o_user);
								System.out.println("alarmTrendObj-->"+trendObj);
								// The summary and the three chart objects are left in the session
								// for the page that renders them.
								session.setAttribute("ALARMOVER_VIEW_DATA",infoObj);
								session.setAttribute("ALARM_OVER_VIEW_CHART",overViewChartJson);
								session.setAttribute("ALARM_DIST_CHART",distChartJson);
								session.setAttribute("ALARM_TREND_DATA",trendObj);
							}
	    				}
			    		// NO_OF_ALARMS is stored for every query type whenever rows came back, and
			    		// the csv option reads it later. When no rows came back, any earlier list
			    		// stays in the session.
			    		if(history != null && history.size() > 0)
			    		{
		    				ErAlarmHistoryHelper.logToTmpFile("INFO", " ", "history.size() = "+history.size());
		    				session.setAttribute("NO_OF_ALARMS",history);
		    				request.setAttribute("ShowAlarms","Yes");
			    		}
	    				else
	    				{
	    					request.setAttribute("ShowAlarms","No");
	    				}
		    		}
		    	    catch(Throwable th)
		    		{
		    	    	request.setAttribute("ShowAlarms","No");
		    	    	th.printStackTrace();
		    		}
	    		}
	            ErAlarmHistoryHelper.logToTmpFile("INFO", " ", "command = " +command+" view = "+viewFormat);
	    		// Either a PRINT command or er_view=PRINT selects the print page. In the er_view
	    		// case, ShowAlarms is also set to "No" in the session. Otherwise contentType=json
	    		// picks the JSON page, and anything else picks the HTML page.
	    		if(command.equals("PRINT")|| ((viewFormat !=null) && viewFormat.equalsIgnoreCase("PRINT")))
	    		{
	    			retStr = "/reporter/ErAlarmHistoryPrint.jsp";
	    			if((viewFormat !=null) && viewFormat.equalsIgnoreCase("PRINT"))
	    			{
	    				session.setAttribute("ShowAlarms","No");
	    			}
	    		}
	    		else
	    		{
	    			if(viewFormat !=null && viewFormat.equalsIgnoreCase("PRINT"))
	        			request.setAttribute( "ShowAlarms","No");
	    			String contentTypeRequested = request.getParameter("contentType");
	    			if(contentTypeRequested != null && contentTypeRequested.equalsIgnoreCase("json"))
	    				retStr="/reporter/ErAlarmHistoryJSON.jsp";
	    			else
	    				retStr="/reporter/ErAlarmHistory.jsp";
	    		}    
            }
            // retStr is empty only after the print option, whose response was already written.
            if(retStr.length() > 0)
            {
            	getServletContext().getRequestDispatcher(retStr).forward(request,response);
            }
        }
        catch(Throwable th)
        {
        	request.setAttribute( "ShowAlarms","No");
    		th.printStackTrace();
            if(userId == null )
            {
            	getServletContext().getRequestDispatcher("/reporter/ErError.jsp").forward(request,response);
            }	
        }
    }
   public void destroy()
    {
        super.destroy();
    }
   /**
    * Reads ChartColor from the SYSTEM_CAPACITY section as a comma-separated list. It falls back to
    * seven built-in colours, one per duration bucket, when that list yields no tokens.
    */
   private List getColorList(IniFile reportIni)
	{
		List list = new ArrayList();
		String colorStr = reportIni.getValue("SYSTEM_CAPACITY","ChartColor");
		StringTokenizer color = new StringTokenizer(colorStr,",");
		while(color.hasMoreTokens())
		{
			list.add(color.nextToken());
		}
		if(list.size() == 0)
		{
			list.add("#8399b0");
			list.add("#ffd95a");
			list.add("#a4ac91");
			list.add("#98d980");
			list.add("#d5b996");
			list.add("#f48848");
			list.add("#8b8cc2");
		}
		return list;
	}

   /**
    * Parses both times as "MM/dd/yyyy HH:mm" and divides the millisecond difference by 86,400,000,
    * truncating. 00:00 to 23:59 on one day gives 0; 09:00 to 09:00 two days later gives 2. A parse
    * failure returns 0, which selects hourly buckets.
    */
   private long getDiffDays(String startTime,String endTime)
	{
		long diffDays =0;
		try
		{
			SimpleDateFormat df=new SimpleDateFormat("MM/dd/yyyy HH:mm");
			Date d1 = df.parse(startTime);
			Date d2 = df.parse(endTime);
			long diff = d2.getTime() - d1.getTime();
			diffDays = diff / (24 * 60 * 60 * 1000);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return diffDays;
	}
	/**
	 * Makes two passes over the sorted bucket keys. The first collects HIGH, INTERMEDIATE and LOW
	 * counts into three parallel lists and records the largest stacked total. The second builds
	 * x-axis labels, drill-down URLs and one point per series, reading the lists by position. Both
	 * passes walk the same TreeSet in the same order, so position tmp_int always refers to the
	 * same key.
	 */
	private JSONObject getAlarmTrend(TreeSet sitePopUpSet,Map alarmsCountMap,String timeLineType,String userDateFormat,Map echartMap,User user)
	{
		EgDateInfo egInfo=new EgDateInfo();
		JSONObject alert_trend_map = new JSONObject();
		String site = "";
		int maxVal = 0;
		Iterator itr = sitePopUpSet.iterator();
		Map tmpMap = null;
		Integer highObj = null;
		Integer intObj = null;
		Integer lowObj = null;
		List high 	=	new ArrayList();
		List normal	=	new ArrayList();
		List medium 	=	new ArrayList();
		while(itr.hasNext())
		{
			int tot = 0;
			site = (String)itr.next();
			tmpMap = (Map)alarmsCountMap.get(site);
			highObj = new Integer(0);
			if(tmpMap.containsKey("HIGH"))
			{
				highObj = (Integer)tmpMap.get("HIGH");
			}
			tot = tot + highObj.intValue();
			high.add(highObj);
			
			intObj = new Integer(0);
			if(tmpMap.containsKey("INTERMEDIATE"))
			{
				intObj = (Integer)tmpMap.get("INTERMEDIATE");
			}
			tot = tot + intObj.intValue();
			medium.add(intObj);
			
			lowObj = new Integer(0);
			if(tmpMap.containsKey("LOW"))
			{
				lowObj = (Integer)tmpMap.get("LOW");
			}
			tot = tot + lowObj.intValue();
			normal.add(lowObj);
			if(tot > maxVal)
				maxVal = tot;
		}
		itr = sitePopUpSet.iterator();
		String siteTitle = null;
		JSONArray highData = new JSONArray();
		JSONArray interData = new JSONArray();
		JSONArray lowData = new JSONArray();
		List xAxisLabelList = new ArrayList();
		xAxisLabelList.add("HIGH");
		xAxisLabelList.add("INTERMEDIATE");
		xAxisLabelList.add("LOW");
		JSONObject dataLabel = new JSONObject();
		JSONArray xAxisData = new JSONArray();
		// For example, a largest stacked total of 11 gives mid 2.0, so points of 0 to 2 alarms are
		// drawn without labels.
		dataLabel.put("enabled",new Boolean(false));
		// values at or below this threshold get their data labels disabled
		double mid = maxVal/5.5;
		String drilldown = "";
		String startDateStr = null;
		String endDateStr = null;
		String startHourStr = null;
		String startMinStr = null;
		String endHourStr = null;
	    String endMinStr = null;
	    
	    Calendar startCal=null;
	    startCal = java.util.Calendar.getInstance();
	    	
	    // cal holds the current date from EgDateInfo. It is used to spot buckets for the current
	    // day or month, whose range ends now rather than at 23:59.
	    Date date=	egInfo.egetRealDate();
		java.util.Calendar cal=java.util.Calendar.getInstance();
		cal.setTime(date);
		
		int tmp_int =0;
		String siteLabel 	= "Hour";
		boolean buildDrillDown = false;
		JSONObject tmpJson = null;
		while(itr.hasNext())
		{
			siteTitle = (String)itr.next();
			// A key with "-" is a day key and one with a space is a month key, unless the timeline
			// is dayOfWeek. Hour keys fall through with the label "Hour" and an empty drill-down
			// URL.
			if(siteTitle.indexOf("-") > -1)
			{
				siteLabel = "Day";
				buildDrillDown = true;
				startDateStr = getUserDate(siteTitle,userDateFormat);
				endDateStr = startDateStr;
				siteTitle = startDateStr;
				Date currentUsersDate=cal.getTime();
				String current =	new SimpleDateFormat(userDateFormat).format(currentUsersDate);
				startHourStr = "00";
				startMinStr = "00";
				endHourStr = "23";
				endMinStr = "59";
				
				// For today's bucket, the end time is the current hour and minute, passed through
				// the user's time zone converter.
				if(current.equalsIgnoreCase(endDateStr))//Current 
				{
				 	String currentUserDate=current+" "+String.valueOf(currentUsersDate.getHours())+":"+String.valueOf(currentUsersDate.getMinutes());
				 	EgTimeZoneConverter currentConverter=new EgTimeZoneConverter(currentUserDate,user);
				 	System.out.println("user current Time-->"+currentConverter.getDateTime());
				 	endDateStr = currentConverter.getDate(false);
				 	endHourStr=currentConverter.getHour();
					endMinStr=currentConverter.getMinute();
				}
			}
			else if(siteTitle.indexOf(" ") > -1 && !timeLineType.equalsIgnoreCase("dayOfWeek"))
			{
				try
				{
					siteLabel = "Month";
					buildDrillDown = true;
					// "YYYY03 Mar YYYY" becomes "Mar YYYY", which is parsed to find the year,
					// month and days in that month.
					siteTitle = siteTitle.substring((siteTitle.indexOf(" ")+1),siteTitle.length());
					SimpleDateFormat d_format_m = new SimpleDateFormat("MMM yyyy");
					Date d_date_m = d_format_m.parse(siteTitle);
					startCal.setTime(d_date_m);
					int year = startCal.get(startCal.YEAR);
					int month = startCal.get(startCal.MONTH)+1;
					int maxday=startCal.getActualMaximum(Calendar.DAY_OF_MONTH);
					int currentMonth = cal.get(cal.MONTH)+1;
					int currentYear = cal.get(cal.YEAR);
					startHourStr = "00";
					startMinStr = "00";
					endHourStr = "23";
					endMinStr= "59";
					// The month end is built unpadded as year-month-lastDay, with getActualMaximum
					// supplying 28 to 31. changeDateFormat then turns it into the user's format.
					endDateStr = year+"-"+month+"-"+maxday;
					if(month==currentMonth && year==currentYear){//Current 
						 int currentDate=cal.get(cal.DATE);
						 Date currentUsersDate=cal.getTime();
						 endHourStr=String.valueOf(currentUsersDate.getHours());
						 endMinStr=String.valueOf(currentUsersDate.getMinutes());
						 endDateStr=year+"-"+month+"-"+currentDate;
						 	endDateStr = DateUtil.changeDateFormat(endDateStr, "yyyy-MM-dd",userDateFormat);
						 	String currentUserDate=endDateStr+" "+endHourStr+":"+endMinStr;
						 	EgTimeZoneConverter currentConverter=new EgTimeZoneConverter(currentUserDate,user);
						 	System.out.println("user current Time-->"+currentConverter.getDateTime());
						 	endDateStr = currentConverter.getDate(false);
						 	endHourStr=currentConverter.getHour();
							endMinStr=currentConverter.getMinute();
					}			 
					else{
						endDateStr = DateUtil.changeDateFormat(endDateStr, "yyyy-MM-dd",userDateFormat);
					}
					startDateStr = year+"-"+month+"-01";
					startDateStr = DateUtil.changeDateFormat(startDateStr, "yyyy-MM-dd",userDateFormat);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else if(timeLineType.equalsIgnoreCase("dayOfWeek"))
			{
				siteLabel = "Day";
				// "3 Tuesday" is shown as "Tuesday"; day-of-week buckets get no drill-down URL.
				siteTitle = siteTitle.substring((siteTitle.indexOf(" ")+1),siteTitle.length());
			}
			// The bucket's range goes through the user-flagged time zone converter into the copied
			// parameter map. isDrillDown=Yes, er_timeline=Any and enableBack are added, so the
			// link reopens this report for just that day or month.
			if(buildDrillDown)
			{
				String  starDate_Time=startDateStr+" "+startHourStr+":"+startMinStr;
				String  endDate_Time=endDateStr+" "+endHourStr+":"+endMinStr;
				EgTimeZoneConverter timeZoneConverter_st=new EgTimeZoneConverter(starDate_Time,user,true);
				EgTimeZoneConverter timeZoneConverter_et=new EgTimeZoneConverter(endDate_Time,user,true);
				echartMap.put("startdate", timeZoneConverter_st.getDate(false));
				echartMap.put("enddate", timeZoneConverter_et.getDate(false));
				echartMap.put("starthr",timeZoneConverter_st.getHour());
				echartMap.put("startmin",timeZoneConverter_st.getMinute());
				echartMap.put("endhr",timeZoneConverter_et.getHour());
				echartMap.put("endmin",timeZoneConverter_et.getMinute());//to get the time for particular day or month
				echartMap.put("enableBack", "true");
				echartMap.put("er_timeline","Any");
				echartMap.put("isDrillDown", "Yes");
				drilldown = "/final/reporter/ErAlarmHistory.jsp?"+ErUtils.prepareQueryString(echartMap);
			}
			int value3 = ((Integer)high.get(tmp_int)).intValue();
			tmpJson = new JSONObject();
			tmpJson.put("y",new Integer(value3));
			tmpJson.put("url",drilldown);
			if(Double.valueOf(value3).doubleValue() <= mid)
			{
				tmpJson.put("dataLabels",dataLabel);
			}
			highData.add(tmpJson);
			int value2 = ((Integer)medium.get(tmp_int)).intValue();
			tmpJson = new JSONObject();
			tmpJson.put("y",new Integer(value2));
			tmpJson.put("url",drilldown);
			if(Double.valueOf(value2).doubleValue() <= mid)
			{
				tmpJson.put("dataLabels",dataLabel);
			}
			interData.add(tmpJson);
			int value1 = ((Integer)normal.get(tmp_int)).intValue();
			tmpJson = new JSONObject();
			tmpJson.put("y",new Integer(value1));
			tmpJson.put("url",drilldown);
			if(Double.valueOf(value1).doubleValue() <= mid)
			{
				tmpJson.put("dataLabels",dataLabel);
			}
			lowData.add(tmpJson);
			tmp_int++;
			xAxisData.add(siteTitle);
		}
		// The series follow the severity pie's colours and order: Critical, then Major, then
		// Minor.
		JSONObject dataObj = null;
		JSONArray dataSet = new JSONArray();
		dataObj = new JSONObject();
		dataObj.put("color","#cd0f0f");
		dataObj.put("data",highData);
		dataObj.put("name", "Critical");
		dataObj.put("showInLegend",new Boolean(true));
		dataSet.add(dataObj);
		
		dataObj = new JSONObject();
		dataObj.put("color","#fa9d1c");
		dataObj.put("data",interData);
		dataObj.put("name", "Major");
		dataObj.put("showInLegend",new Boolean(true));
		dataSet.add(dataObj);
		
		dataObj = new JSONObject();
		dataObj.put("color","#ccc100");
		dataObj.put("data",lowData);
		dataObj.put("name", "Minor");
		dataObj.put("showInLegend",new Boolean(true));
		dataSet.add(dataObj);
		
		alert_trend_map.put("DataSet",dataSet);
		alert_trend_map.put("chartHeight", new Integer(240));
		alert_trend_map.put("chartWidth", new Integer(450));
		alert_trend_map.put("chartSubType", "stacked");
		alert_trend_map.put("chartType", "column");
		alert_trend_map.put("drildown", "sametab");
		alert_trend_map.put("isHistoryOfAlarm",new Boolean(true));
		alert_trend_map.put("inside",new Boolean(true));
		alert_trend_map.put("title","");
		alert_trend_map.put("legend",new Boolean(false));
		alert_trend_map.put("xAxisLabel",xAxisData);
		alert_trend_map.put("yAxisLabel","No of Alarms");
		alert_trend_map.put("xAxisLabelText",siteLabel);
		return alert_trend_map;
		
	}
	/**
	 * Returns the largest Integer in the list. An empty list, or one with no positive values,
	 * gives 0.
	 */
	private int getMaxChartVal(List chartList)
	{
		int maxVal = 0;
		List forwardTmpChartList = new ArrayList();
		for(int i=0;i<chartList.size();i++)
		{	
			int tmpVal =((Integer)chartList.get(i)).intValue();
			
			if(maxVal < tmpVal)
				maxVal = tmpVal;
		}
		return maxVal;
	}
	/**
	 * Turns a "yyyy-MM-dd" key into the user's date format; if parsing fails, the input is
	 * returned unchanged.
	 */
	private String getUserDate(String time,String userDateFormat)
	{
		String retStr = "";
		String datePattern = "yyyy-MM-dd";
		try
		{
			Date d_date = new SimpleDateFormat(datePattern).parse(time);
			retStr = new SimpleDateFormat(userDateFormat).format(d_date);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			retStr = time;
		}
		return retStr;
	}
	/**
	 * Returns "n Name", with n from Calendar.DAY_OF_WEEK and the full day name in the default
	 * locale. It returns an empty string if parsing fails. The calendar passed in has its time
	 * overwritten.
	 */
	private String getDayOfWeek(Calendar cal,String dateStr)
	{
		String pattern = "yyyy-MM-dd";
		String patternForDate = "EEEE";
		String retStr = "";
		int i =0;
		try
		{
			Date dateObj = new SimpleDateFormat(pattern).parse(dateStr);
			String dayStr = new SimpleDateFormat(patternForDate).format(dateObj);
			cal.setTime(dateObj);
			i = cal.get(cal.DAY_OF_WEEK);
			retStr = i+" "+dayStr;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return retStr;
	}
    /**
     * Cuts the list into consecutive chunks of at most length items. 600 names with length 250
     * give chunks 0-249, 250-499 and 500-599. A list no longer than length is returned as the only
     * element, not copied.
     */
    private ArrayList splitComponent(List components,int length)
    {
    	ArrayList splitedComponents = new ArrayList();
    	if(components.size() <= length)
    	{
    		splitedComponents.add(components);
    	}
    	else
    	{
	    	int limit = 0;
	    	List tempList = null;
	    	for(int i=0;i<components.size();i=i+length)
	    	{
	    		tempList = new ArrayList();
	    		limit = i+length;
	    		for(int left = i;left < limit && left < components.size();left++)
				{
					tempList.add(components.get(left));
				}
				splitedComponents.add(tempList);
	    	}
    	}
    	return splitedComponents;
    }
    /**
     * Joins the items with commas and drops the trailing comma. An empty list gives "", and a null
     * item appears as the text "null".
     */
    private String  ListToString(List list)
	{
		String chartComp = "";
		String cname = null;
		for(int i=0;i<list.size();i++)
		{
			cname = (String)list.get(i);
			chartComp = chartComp + cname+",";
		}
		if(chartComp.endsWith(","))
			chartComp = chartComp.substring(0,chartComp.length()-1);
		return chartComp;
	}
}
