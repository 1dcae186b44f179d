/*
 * Computes alert counts for the components a user may see over a chosen time range, and turns them
 * into sorted report rows plus bar-chart settings for a servlet request. A caller binds the
 * request with initRequest. initRep then turns the request parameters into a severity list, a view
 * such as compName#severity, and start and end timestamps, which getReportData (reached through
 * processComparisonData or getData) uses. getReportData takes components from the selected zone,
 * service, segment or group, or from all of the user's hosts. It narrows them by role, runs the
 * alert query in batches of 250 components, merges rows with equal keys and groups them by the
 * view's dimensions. Results land in the shared fields eventData, eventBarMap and dataHash, and
 * eventBarMap is also set as a request attribute; Host_system names are rewritten through
 * getCompType before grouping.
 */
package zenrero.reporter;

import com.eg.EgDateInfo;
import com.eg.EgDiscInfo;
import com.eg.EgInstallInfo;
import com.eg.EgMappingInfo;
import com.eg.EgReportInfo;
import com.eg.EgViewInfo;
import com.eg.IniFile;
import com.zenrero.UserRegistry;
import com.zenrero.ini.IniUI;
import com.zenrero.util.DateUtil;
import com.zenrero.util.StringUtils;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class ErCtxEventReportBean extends ErBasicBean {
	
	// user data
	String loginid = "";

	// iniFile for ui.
	String uiFile = "eg_ui.ini";
	/**
	 * Directory of the manager config files. The UI ini below is read in a field initializer, so
	 * its selectedDateFormat value is fixed when the bean is built and stays the same for every
	 * request this bean serves.
	 */
	String s_iniFile_dir = EgInstallInfo.getInstallDir() + "/manager/config/";
	IniFile egUI = new IniFile(s_iniFile_dir + uiFile);
	/**
	 * Default date format for parsing the start and end dates in initRep. A non-empty inidate
	 * carried by the request data replaces it for that call only.
	 */
	String currentDateFormat = egUI.getValue("CURRENT_DATE_FORMAT", "selectedDateFormat");

	
	/**
	 * Request data built in initRequest. initRep rewrites its date and time fields in place, and
	 * getReportData reads s_start_time, s_end_time and userId from it, so it must exist before
	 * either of them runs.
	 */
	private ErReqData erd;
	private EgDateInfo egDt = new EgDateInfo();
	
	/**
	  * request as ServletRequest.
	  */ 
	private ServletRequest request = null;

	/**
	  * Selected start date.
	  */ 
	private String s_start_date = new String();

	/**
	  * Selected end date.
	  */ 
	private String s_end_date = new String();

	/**
	  * Selected time bound.
	  */ 
	private String s_tbound = new String();
	/**
	 * View after initRep, with $ already turned into # and the exact value ALL expanded to the
	 * four-part view. getReportData picks its grouping branch by a case-insensitive match on this
	 * whole string, and a view that matches no branch adds no rows to eventData.
	 */
	private String er_view = new String();
	/**
	 * Severity filter handed to the query builder: either a quoted, comma separated list of
	 * severities or the empty string, which means no severity restriction is passed.
	 */
	private String er_priority = new String();
	long msecsPerHour = 3600 * 1000;

	/**
	  * Report rows followed by the chart settings; null when no data was queried.
	  */ 
	public ArrayList dataHash = new ArrayList();
	/**
	 * Rows built by getReportData: one map per output row, keyed by display columns that depend on
	 * the view (Type and ALERTS, or Test, Alerts and fullname, and so on), followed by one
	 * trailing String that holds the rounded total. The chart loop relies on that total being the
	 * last entry.
	 */
	ArrayList eventData = new ArrayList();
	ArrayList tmp_eventData = new ArrayList();
	ErUtils utils = new ErUtils();
	/**
	 * Report config for the manager. It supplies the chart colours, the bar count and the 3D depth
	 * read below, and the MISC LogDbQuery switch that initRep reads.
	 */
	EgReportInfo reportInfo = new EgReportInfo("manager");
	/**
	 * Shared UI settings instance, used in the chart loop to turn a severity value into its
	 * display label before the text lookup.
	 */
	IniUI iui = IniUI.getInstance();

	/**
	 * Chart colours and 3D depth come from the ZONE_REPORT section of the report config. The bar
	 * count read into visiblesamples is replaced by the fixed value 0,10 before the chart map is
	 * filled.
	 */
	String chartColors = reportInfo.getChartColor("ZONE_REPORT");
	String visiblesamples = reportInfo.getNoOfBars("ZONE_REPORT", "dist");
	String depth = reportInfo.get3Ddepth("ZONE_REPORT");
	
	/**
	  * Settings of the alert bar chart.
	  */ 
	public Hashtable eventBarMap = new Hashtable();

	/**
	 * Component type filter taken from er_compType. A missing parameter or the literal string null
	 * both mean no filter.
	 */
	private String er_CompType = "";

	/**
	 * Set by initRep when MISC/LogDbQuery is Yes or true in any case. When set, each query text
	 * and its elapsed milliseconds are written through ErEsxVMutils.logToTempFile.
	 */
	boolean logDbQuery = false;
	
	/**
	 * Must be called before anything else. It keeps the request for the parameter reads in initRep
	 * and getReportData, lets the base class initialize from it, and builds erd. Because erd is
	 * built from a cast to HttpServletRequest, a non-HTTP request fails here with a
	 * ClassCastException.
	 */
	public void initRequest(ServletRequest request){
		this.request = request;
		initialize(this.request);
		erd = new ErReqData((HttpServletRequest)this.request);
	}

	/**
	 * Runs the report for the bound request. initRep must come first because the query uses the
	 * view, the severity list and the timestamps that initRep prepares.
	 */
	public void processComparisonData(){
		initRep();
		getData(false);
	}

	public void initRep(){
		// Each of these three parameters may be null. er_priority is only turned into a list when
		// a view is also present.
		er_view = request.getParameter("vw");
		er_priority = request.getParameter("er_priority");
		er_CompType = request.getParameter("er_compType");

		// The severity list is kept only for views that contain ALL in any case, or the word
		// severity. For any other view, or when the view or priority is missing, the list is
		// cleared to the empty string.
		if(!StringUtils.isNull(er_priority) && !StringUtils.isNull(er_view) && (er_view.toUpperCase().indexOf("ALL")>-1 || er_view.indexOf("severity")>-1)){
			// Build a quoted, comma separated severity list
			StringTokenizer st = new StringTokenizer(er_priority,"#");
			String tmp_er_priority = "";
			while(st.hasMoreTokens()){
				// Single quotes inside a token are doubled, as SQL string literals require.
				// Example: Critical#Major builds 'Critical', 'Major', and the trailing comma and
				// space are cut off below.
				tmp_er_priority = tmp_er_priority + "'" + st.nextToken().replace("'", "''") + "', ";
			}
			// With no tokens, as for a priority made only of # signs, no comma exists and
			// er_priority keeps its raw request value.
			if(tmp_er_priority.indexOf(",")>-1)
				er_priority = tmp_er_priority.substring(0,tmp_er_priority.lastIndexOf(","));
		} else {
			er_priority = "";
		}

		// A $ in the view parameter stands for the # separator between view dimensions. For
		// example, compName$severity becomes compName#severity, which is the form the branches in
		// getReportData compare against.
		if(er_view != null && er_view.indexOf("$")>-1){
			er_view = StringUtils.replace(er_view,"$","#");
		}
		// Only the exact upper-case ALL is expanded here. The severity check above already used a
		// case-insensitive ALL test on the raw value.
		if("ALL".equals(er_view))
			er_view = "compName#compType#testName#severity";

		// The request's inidate, when non-empty, overrides the configured format used to parse the
		// start and end dates.
		String s_date_format = currentDateFormat;
		request.getParameter("inidate");
		if(erd.s_inidate != null && erd.s_inidate.equals("") == false) {
			s_date_format = erd.s_inidate;
		}
		// The start and end dates are rewritten into the dd/MM/yyyy pattern and then joined with
		// the hour and minute fields and :00 seconds. The resulting s_start_time and s_end_time
		// strings are exactly what the report query receives.
		erd.s_stdate = DateUtil.changeDateFormat(erd.s_stdate,s_date_format,"dd/MM/yyyy ");
		erd.s_start_time = erd.s_stdate+" "+erd.s_sthr+":"+erd.s_startmin+":00";
		erd.s_enddate = DateUtil.changeDateFormat(erd.s_enddate,s_date_format,"dd/MM/yyyy");
		erd.s_end_time = erd.s_enddate+" "+erd.s_endhr+":"+erd.s_endmin+":00";

		// logDbQuery is only ever switched on here, never back off, so once set it stays set for
		// this bean.
		String s_tx = reportInfo.getValue("MISC", "LogDbQuery");
		if(s_tx != null && (s_tx.equalsIgnoreCase("Yes") || s_tx.equalsIgnoreCase("true"))) {
			logDbQuery = true;
		}
	}

    /**
     * Resolves a Host_system name of the form ip:port. The type is the first server type
     * registered for that ip. When the port is the literal null in any case, the name is rebuilt
     * as ip, a colon, and the port discovered for that host and type. Example: h1:NULL with first
     * server type T yields type T and name h1 plus the discovered port. Any other port leaves the
     * name empty, which callers treat as keep the original. A name without a colon leaves ip and
     * port empty, and no server type gives an empty type.
     */
    protected Hashtable getCompType(String compName) {

        ErComponentsUtils ericUtils = new ErComponentsUtils(loginid);
        StringTokenizer st = new StringTokenizer(compName, ":");
        String ip = "";
        String port = "";
        String correctCompName = "";
        String correctCompType = "";
        Hashtable returnHash = new Hashtable();
        // Only the first two colon parts are used, so a name with three or more parts still takes
        // its first two as ip and port.
        if (st.countTokens() >= 2) {
            ip = st.nextToken();
            port = st.nextToken();
        }

        EgDiscInfo egDisc = new EgDiscInfo("manager");
        List serv = ericUtils.getServerTypeForNick(ip);

        // Only the first entry of the server type list is used; an empty list leaves the type
        // empty.
        if (serv.size() > 0) {
            correctCompType = serv.get(0).toString();
        }

        // The discovered port is looked up with the type resolved above, so an empty type is
        // passed on as it is.
        if (port.equalsIgnoreCase("null")) {
            String compItem = egDisc.getPortForHost(ip, correctCompType);
            StringBuffer sb = new StringBuffer();
            sb.append(ip).append(":").append(compItem);
            correctCompName = sb.toString();
        }

        returnHash.put("type", correctCompType);
        returnHash.put("name", correctCompName);

        return returnHash;
    }
    
	/**
	 * showName is not read. This only forwards to getReportData and does not use its result.
	 */
	public void getData(boolean showName){
		getReportData();
	}

	/**
	 * Builds the whole report in one pass. It picks the component set from the request's mode,
	 * keeps only what the caller's role allows, queries alert counts per batch of components,
	 * merges rows with the same key, groups and sorts them for the chosen view into eventData, and
	 * fills the chart settings. Every exception is caught and printed and the adapter is released;
	 * the return value is always 1, so it cannot tell success from failure.
	 */
	public int getReportData(){
		try{
			String user_id = request.getParameter("er_userid");
			String s_uid = request.getParameter("uid");
			// loginid is only filled while it is still empty, with er_userid preferred over uid.
			// Once set on this bean, later requests do not change it.
			if (loginid == null || loginid.length() == 0) {
				if(user_id != null)
					loginid = user_id;
				else if(s_uid != null)
					loginid = s_uid;
			}

			ErComponentsUtils ecu = new ErComponentsUtils(loginid);
			if (request.getParameter("schtype")!=null && request.getParameter("schtype").equalsIgnoreCase("yes")){
				String user_name = "";
				String user_pass = "";
				String user_role = "";
				String user_email = "";
				String user_notify_type = "";
				String user_sms_notify = "";
				String user_notify_mode = "";
				String val_tm = "";
				String val_tm1 = "";
				String user_serv_type = "";
				String ca_enabled = "";
				try {
					getAdapter();
					String s_query = egDb.getLoginInfos(loginid);
					if(logDbQuery){ErEsxVMutils.logToTempFile(new Date() +" "+"ErCtxEventReportBean s_query 1 : "+s_query);}
					long startTime = System.currentTimeMillis();
					egDb.dbsel(s_query);
					if(logDbQuery){ErEsxVMutils.logToTempFile(new Date() +" "+"ErCtxEventReportBean s_query 1 Time taken   : "+(System.currentTimeMillis()-startTime));}
					ResultSet rs = egDb.rs;
					while(rs!=null && rs.next()){
						user_name = rs.getString("USER_ID");
						user_pass = rs.getString("USER_PASS");
						user_role = rs.getString("USER_TYPE");
						user_email = rs.getString("USER_MAILID");
						user_notify_type = rs.getString("USER_ALARM_TYPE");
						user_sms_notify = rs.getString("USER_ALARM_PREF");
						user_notify_mode = rs.getString("USER_ALARM_MODE");
						val_tm = rs.getString("USER_VALID_TILL");
						val_tm1 = rs.getString("USER_VALID_TILL");
						user_serv_type = rs.getString("USER_SERV_TYPE");
						ca_enabled = rs.getString("CA_ENABLED");
					}
					releaseAdapter();
				}catch(Exception e){
					releaseAdapter();
					e.printStackTrace();
				}
				String[] logged_data = {user_name, user_pass, user_role, user_email, user_notify_type, user_sms_notify, user_notify_mode, val_tm, val_tm1, user_serv_type, ca_enabled};
			}
			Vector components = new Vector();
			Vector userComponentList = new Vector();
			Vector userHostComponents = new Vector();
			Vector validComponents = new Vector();
			// the user's own role, as user_info holds it; the request's is not to be trusted
			Vector roleRows = UserRegistry.rows("SELECT user_type FROM user_info WHERE user_id=?", new String[] { loginid });
			// A user with no row gets an empty role, which takes the restricted path below, the
			// same as any role other than admin or SuperMonitor.
			String tmp_user_role = roleRows.isEmpty() ? null : ((String[]) roleRows.get(0))[0];
			if(tmp_user_role == null)
				tmp_user_role = "";
			EgViewInfo egView = new EgViewInfo("manager");
			// v_event picks where components come from (Zone, Service, Segment or Group, in any
			// case); any other value, or none, means all components of the user's hosts. subevent
			// names the zone, service, segment or group, and null or -1 leaves components empty.
			String mode = request.getParameter("v_event");
			String zoneName = request.getParameter("subevent");
			String in_zone = request.getParameter("insubzone");
			ErUserData eud = new ErUserData(loginid,false);
			Vector host_temp = new Vector();

			if(mode != null && mode.equalsIgnoreCase("Zone")){
				Vector tmpComponent = new Vector();
				if(zoneName!=null && !zoneName.equals("-1")) {
					String temp_zoneName;
					// A zone name containing -view: is cut at its first hyphen, so Prod-view:Web
					// looks up zone Prod.
					if(zoneName.indexOf("-view:")>-1){
						temp_zoneName = zoneName.substring(0,zoneName.indexOf("-"));
					} else {
						temp_zoneName = zoneName;
					}
					// The flag passed to getZoneComponents is false only for a plain zone not
					// marked insubzone=yes. A zone view or an insubzone request passes true.
					if(zoneName.indexOf("-view:")<=-1 && (in_zone==null || !in_zone.equalsIgnoreCase("yes"))) {
						components.addAll(ecu.getTypeModifyComponents(ecu.getZoneComponents(temp_zoneName,false),ErComponentsUtils.MODIFY));
					} else {
						components.addAll(ecu.getTypeModifyComponents(ecu.getZoneComponents(temp_zoneName,true),ErComponentsUtils.MODIFY));
					}
					if(zoneName.indexOf("-view:")>-1){
						// Keep only the view components that belong to the zone
						Vector _across_components = egView.getviewComponents(zoneName.substring(zoneName.indexOf(":")+1));
						// The view name is everything after the first colon. Membership is tested
						// on the trimmed entry, but the entry is kept untrimmed, and the result
						// replaces components.
						for(int _across_index=0;_across_index<_across_components.size();_across_index++){
							if(components.contains(_across_components.get(_across_index).toString().trim()))
								tmpComponent.add((String)_across_components.get(_across_index));
						}
						components = tmpComponent;
					}
				}
			}
			else if(mode != null && mode.equalsIgnoreCase("Service")) {
				if(zoneName!=null && !zoneName.equals("-1")) {
					// Service, Segment and Group replace components outright with the named set's
					// components, as getTypeModifyComponents keeps them for MODIFY.
					components = ecu.getTypeModifyComponents(ecu.getServiceComponents(zoneName),ErComponentsUtils.MODIFY);
				}
			}
			else if(mode != null && mode.equalsIgnoreCase("Segment")) {
				if(zoneName!=null && !zoneName.equals("-1")) {
					components = ecu.getTypeModifyComponents(ecu.getSegmentComponents(zoneName),ErComponentsUtils.MODIFY);
				}
			}
			else if(mode != null && mode.equalsIgnoreCase("Group")) {
				if(zoneName!=null && !zoneName.equals("-1")) {
					components = ecu.getTypeModifyComponents(ecu.getGroupComponents(zoneName),ErComponentsUtils.MODIFY);
				}
			}
			else {
				try {
					// With no recognised mode, components become every database component whose
					// host appears among the user's own components. If nothing matches, components
					// stays empty.
					getAdapter();
					String s_query = egDb.buildQuerytoGetAllcomponenst();
					if(logDbQuery){ErEsxVMutils.logToTempFile(new Date() +" "+"ErCtxEventReportBean s_query 2 : "+s_query);}
					long startTime = System.currentTimeMillis();
					egDb.dbsel(s_query);
					if(logDbQuery){ErEsxVMutils.logToTempFile(new Date() +" "+"ErCtxEventReportBean s_query 2 Time taken   : "+(System.currentTimeMillis()-startTime));}

					ResultSet rs = egDb.rs;
					Vector userComponents = new Vector();
					HashMap tempComponent = new HashMap();
					EgDiscInfo egDi = new EgDiscInfo("manager");

					// A user's host is the part of each of their components before the first
					// colon. The map is used only for lookups by host.
					Vector allUserComponents = ecu.getAllUserComponents1();
					for(int index_var=0;index_var<allUserComponents.size();index_var++){
						String tmp_str = (String)allUserComponents.elementAt(index_var);
						String hostName = tmp_str.substring(0,tmp_str.indexOf(":"));
						userComponents.add(hostName);
						tempComponent.put(hostName,hostName);
					}
					HashSet hset = new HashSet();
					if(rs!=null){
						while(rs.next()) {
							String comp_name = rs.getString("Name");
							String comp_type = rs.getString("Type");
							System.out.println(" 5::compName::" + comp_name + " compType::" + comp_type);
							String tmpString = "";
							StringTokenizer st = new StringTokenizer(comp_name,":");
							String name_check = "";
							// A name with fewer than two colon parts keeps an empty host and is
							// never kept.
							if(st.countTokens()>=2) {
								name_check = st.nextToken();
							}

							// Only components of the user's hosts are reported
							String tmp_temp_comp = (String) tempComponent.get(name_check);
							if(userComponents!=null && !name_check.equals("") && tmp_temp_comp!=null && tmp_temp_comp.length()>0) {
								// A Host_system row is added twice: once as Host_system:name
								// exactly as stored, and once under the type and name that
								// getCompType resolves. Both forms are therefore in components for
								// the visibility check made after the query.
								if(comp_type.equalsIgnoreCase("Host_system")) {
									hset.add(comp_type + ":" + comp_name);
									Hashtable ht = getCompType(comp_name);
									comp_type = ht.get("type").toString();
									tmpString = ht.get("name").toString();
								}
								if(!tmpString.equals("") && !tmpString.equalsIgnoreCase(comp_name)){
									comp_name = tmpString;
								}
								hset.add(comp_type + ":" + comp_name);
							}
						}
						// components is replaced only when at least one row matched, so an empty
						// result keeps the empty initial vector.
						if(hset!=null && hset.size()>0) {
							components = new Vector();
							components.addAll(hset);
						}
					}
					releaseAdapter();
				} catch(Exception e) {
					releaseAdapter();
					e.printStackTrace();
				}
			}
			// In the four named modes, each selected component also brings its host as a
			// Host_system entry, so host-level alerts can pass the visibility check.
			if(mode!=null && (mode.equalsIgnoreCase("Group") || mode.equalsIgnoreCase("Service") ||
					mode.equalsIgnoreCase("Segment") || mode.equalsIgnoreCase("Zone")) && components!=null && components.size()>0)
			{
				// Add the host system of every component
				for(int j=0;j<components.size();j++) {
					// The host is the second colon part of type:host:port or type:host:port:x,
					// giving Host_system:host:NULL. Example: Web:h1:80 adds Host_system:h1:NULL. A
					// component with fewer than three parts adds Host_system::NULL, and several
					// components on one host add the same entry more than once.
					String ipAddress1 = "";
					String tmp_comp = (String)components.elementAt(j);
					StringTokenizer st = new StringTokenizer(tmp_comp,":");
					int tokenCnt = st.countTokens();
					boolean hasFourTokens = false;
					if(tokenCnt==4)
						hasFourTokens = true;
					if(tokenCnt>=3) {
						st.nextToken();
						ipAddress1 = st.nextToken();
						st.nextToken();
						if(hasFourTokens)
							st.nextToken();
					}
					host_temp.add("Host_system:"+ipAddress1+":NULL");
				}
				// Host entries are appended after the loop, so the loop only walks the components
				// that were originally selected.
				components.addAll(host_temp);
			}
			// The type filter keeps components whose part before the first colon equals
			// er_CompType, ignoring case. It runs after the host entries are added, so Host_system
			// entries survive only when the filter itself is Host_system.
			if(er_CompType!=null && !er_CompType.equalsIgnoreCase("null")) {
				Vector tmp_components = new Vector();
				String tmp_comp = "";
				for(int tmp_comp_ind = 0;tmp_comp_ind<components.size();tmp_comp_ind++) {
					tmp_comp = (String) components.get(tmp_comp_ind);
					if(tmp_comp.substring(0,tmp_comp.indexOf(":")).equalsIgnoreCase(er_CompType)){
						tmp_components.add(tmp_comp);
					}
				}
				components = tmp_components;
			}
			String userComponents = "";
			// Admin and SuperMonitor see every selected component. The query list is each
			// component without its type, single-quoted and joined by commas; for example,
			// Web:h1:80 and Host_system:h1:NULL give 'h1:80','h1:NULL'.
			if(tmp_user_role!=null && (tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))){
				int compCount = components.size();
				for(int i=0;i<compCount;i++){
					String comp = (String)components.get(i);
					String compName = comp.substring(comp.indexOf(":")+1);
					if(userComponents.equals("")){
						userComponents = "'"+compName+"'";
					} else {
						userComponents = userComponents+",'"+compName+"'";
					}
				}
			}
			else
			{
				// Other users start from their own MODIFY components, plus a Host_system:host:NULL
				// entry for each, built the same way as in the host loop above.
				Vector typeModifyComponents = ecu.getTypeModifyComponents(ecu.getAllUserComponents1(),ErComponentsUtils.MODIFY);
				userComponentList.addAll(typeModifyComponents);
				userHostComponents.addAll(typeModifyComponents);
				if(userComponentList!=null && userComponentList.size()>0){
					for(int i=0;i<userComponentList.size();i++){
						String tmp_comp = (String)userComponentList.get(i);
						StringTokenizer st = new StringTokenizer(tmp_comp,":");
						int tokenCnt = st.countTokens();
						boolean hasFourTokens = false;
						String ipAddress1 = "";
						if(tokenCnt==4)
							hasFourTokens = true;
						if(tokenCnt>=3){
							st.nextToken();
							ipAddress1 = st.nextToken();
							st.nextToken();
							if(hasFourTokens)
								st.nextToken();
						}
						userHostComponents.add("Host_system:"+ipAddress1+":NULL");
					}
					// Keep the selected components the user may see
					int hostCount = userHostComponents.size();
					for(int i=0;i<hostCount;i++){
						String userComp = (String)userHostComponents.get(i);
						int compCount = components.size();
						for(int j=0;j<compCount;j++){
							String comp = (String)components.get(j);
							// The match compares only the part after the first colon, so the type
							// is not compared. A user entry Host_system:h1:NULL admits a selected
							// X:h1:NULL of any type X. Each match is kept once, in the order of
							// the user's list.
							if(userComp.substring(userComp.indexOf(":")+1).equals(comp.substring(comp.indexOf(":")+1))
									&& !validComponents.contains(comp)){
								validComponents.add(comp);
							}
						}
					}
				}
				// An empty validComponents leaves userComponents empty. The query still runs once,
				// because splitComponent returns one empty batch for an empty list.
				if(validComponents!=null && validComponents.size()>0){
					int compCount = validComponents.size();
					for(int i=0;i<compCount;i++){
						String comp = (String)validComponents.get(i);
						String compName = comp.substring(comp.indexOf(":")+1);
						if(userComponents.equals("")){
							userComponents = "'"+compName+"'";
						} else {
							userComponents = userComponents+",'"+compName+"'";
						}
					}
				}
			}
			// The adapter stays open for all the batch queries and for the grouping. It is
			// released after the chart map is built, or in the outer catch.
			getAdapter();
			LinkedHashMap lhmBigEventData = new LinkedHashMap();
			// Duplicate quoted names are removed through a HashSet, which also drops their order.
			// Batches of at most 250 keep each query's component list bounded; for example, 600
			// names give three queries of 250, 250 and 100.
			ArrayList compTokens = ErUtils.egTokenizer(userComponents,",");
			HashSet uniqueComps = new HashSet();
			uniqueComps.addAll(compTokens);
			ArrayList compList = new ArrayList();
			compList.addAll(uniqueComps);
			ArrayList filteredComps = splitComponent(compList,250);
			for(int componentListLenIndex=0;componentListLenIndex<filteredComps.size();componentListLenIndex++){
				ArrayList filteredCompsTemp = (ArrayList)filteredComps.get(componentListLenIndex);

				String immFilteredComps = "";
				for(int compInnerIndex=0;compInnerIndex<filteredCompsTemp.size();compInnerIndex++){
					String tmpComp = (String)filteredCompsTemp.get(compInnerIndex);
					if(immFilteredComps.equals("")){
						immFilteredComps = tmpComp;
					}
					else{
						immFilteredComps = immFilteredComps + "," + tmpComp;
					}
				}

				// Each batch gets the same time range, view and severity list; only the
				// comma-joined component list differs.
				String query = egDb.buildQueryforCtxEventReport(erd.s_start_time,erd.s_end_time,er_view,immFilteredComps,er_priority);
				if(logDbQuery){ErEsxVMutils.logToTempFile(new Date() +" "+"ErCtxEventReportBean query 3 : "+query);}
				long startTime = System.currentTimeMillis();
				egDb.dbsel(query);
				if(logDbQuery){ErEsxVMutils.logToTempFile(new Date() +" "+"ErCtxEventReportBean query 3 Time taken   : "+(System.currentTimeMillis()-startTime));}
				ResultSet rs = egDb.rs;
				if(rs!=null){
					while(rs.next()){
						LinkedHashMap lhm = new LinkedHashMap();
						String type = rs.getString("TYPE");
						String count = rs.getString("ALERTS");
						String name = rs.getString("NAME");
						String toStoreCompName = "";

						// A Host_system row takes the resolved type. It also takes the resolved
						// name when getCompType returns a different, non-empty name. Both happen
						// before the merge key is formed.
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable ht = getCompType(name);
							type = ht.get("type").toString();
							toStoreCompName = ht.get("name").toString();
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name)) {
							name = toStoreCompName;
						}

						// The merge key joins type and name with |, then the test, measure and
						// severity, each added only if the result set has that column.
						String s_key = type+"|"+name;
						lhm.put("TYPE", type);
						lhm.put("ALERTS", count);
						lhm.put("NAME", name);
						// The optional columns depend on the selected view
						try{
							// A missing column throws and is ignored, so the key and the row map
							// simply lack that field. The branches that read TEST, MEASURE or
							// SEVERITY expect their view's query to supply them.
							String testName = rs.getString("TEST");
							lhm.put("TEST", testName);
							s_key = s_key+"|"+testName;
						} catch(Exception se) {
						}
						try{
							String measureName = rs.getString("MEASURE");
							lhm.put("MEASURE", measureName);
							s_key = s_key+"|"+measureName;
						} catch(Exception se) {
						}
						try{
							String severity = rs.getString("SEVERITY");
							lhm.put("SEVERITY", severity);
							s_key = s_key+"|"+severity;
						} catch(Exception se) {
						}
						// The first row for a key is stored; later rows with the same key add
						// their ALERTS to it as an integer string. Example: rows Web|h1:80|Cpu
						// with 3 and then 4 leave one row with 7. The map keeps first-seen order.
						if(lhmBigEventData.get(s_key)==null){
							lhmBigEventData.put(s_key,lhm);
							continue;
						}
						LinkedHashMap tmpHm = (LinkedHashMap)lhmBigEventData.get(s_key);
						String tmpStr = (String)tmpHm.get("ALERTS");
						tmpHm.put("ALERTS",Integer.parseInt(tmpStr)+Integer.parseInt(count)+"");
					}
				}
			}

			// compType view: alerts are summed per component type, and total is the sum over all
			// visible rows. A count that does not parse as an integer counts as 0.
			if(er_view.equalsIgnoreCase("compType")) {
				double total = 0;
				Hashtable ht = new Hashtable();
				ArrayList for_sorting = new ArrayList();
				if(lhmBigEventData!=null){
					Iterator lhmIt = lhmBigEventData.keySet().iterator();
					while(lhmIt.hasNext()){
						String hashKey = (String)lhmIt.next();
						LinkedHashMap rs_hash = (LinkedHashMap)lhmBigEventData.get(hashKey);
						String type = (String)rs_hash.get("TYPE");
						String count = (String)rs_hash.get("ALERTS");
						String name = (String)rs_hash.get("NAME");
						String toStoreCompName = "";
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable tmp = getCompType(name);
							type = tmp.get("type").toString();
							toStoreCompName = tmp.get("name").toString();
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name))
							name = toStoreCompName;
						String temp_type_name = type + ":" + name;
						// A row is kept only if type:name is among the components the role may
						// see: components for admin and SuperMonitor, validComponents for everyone
						// else. Every view branch below repeats this check.
						if((tmp_user_role!=null && tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))
								? !components.contains(temp_type_name) : !validComponents.contains(temp_type_name)){
							continue;
						}
						// The first row of a type stores its count; later rows of the same type
						// add to it, and every kept row also adds to total.
						if(ht!=null && ht.containsKey(type)){
							int total2 = ((Integer)ht.get(type)).intValue();
							int countVal;
							try{
								countVal = Integer.parseInt(count);
							} catch(Exception e){
								countVal = 0;
							}
							total += countVal;
							ht.put(type,new Integer(countVal + total2));
							continue;
						}
						int countVal;
						try{
							countVal = Integer.parseInt(count);
						} catch(Exception e){
							countVal = 0;
						}
						total += countVal;
						ht.put(type,new Integer(countVal));
					}
				}
				// The sums are inverted into count to types, plus a list of distinct counts, so
				// types with equal sums share one group. Example: A=6, B=2 and C=2 give 6 for [A]
				// and 2 for [B, C].
				Hashtable tmp_ht = new Hashtable();
				Enumeration keys = ht.keys();
				while(keys.hasMoreElements()) {
					String str_type = (String)keys.nextElement();
					Integer in1 = (Integer)ht.get(str_type);
					Vector tmp_vec = new Vector();
					if(tmp_ht!=null && !tmp_ht.isEmpty()) {
						if(tmp_ht.containsKey(in1)) {
							((Vector)tmp_ht.get(in1)).add(str_type);
						}
						else{
							tmp_vec.add(str_type);
							tmp_ht.put(in1,tmp_vec);
						}
					}
					else{
						tmp_vec.add(str_type);
						tmp_ht.put(in1,tmp_vec);
					}
					if(for_sorting!=null && !for_sorting.isEmpty()) {
						if(!for_sorting.contains(in1)){
							for_sorting.add(in1);
						}
					}
					else {
						for_sorting.add(in1);
					}
				}
				Hashtable in_ht = (Hashtable) tmp_ht.clone();
				// Sorting then reversing orders the counts from highest to lowest. Types inside
				// one group keep the Hashtable enumeration order they were added in.
				Collections.sort(for_sorting);
				Collections.reverse(for_sorting);
				if(for_sorting!=null && for_sorting.size()>0) {
					for(int rev_index=0;rev_index<for_sorting.size();rev_index++) {
						int itr_cnt = ((Integer)for_sorting.get(rev_index)).intValue();
						Vector vec = (Vector)in_ht.get(new Integer(itr_cnt));
						double perc = 0.0;
						try {
							// The share uses double division, so 6 of 10 gives 60.0. A total of 0
							// gives NaN rather than an exception, so the catch does not fire for
							// it.
							perc = itr_cnt/total*100.0;
						} catch(Exception e){
							System.out.println("Exception is"+e);
						}
						String afterRound = String.valueOf(perc);
						String perc1 = utils.round(Float.parseFloat(afterRound),2);
						// The label has the form count ( percent% ). The chart loop later splits
						// it at the first ( into the bar value and the bar label.
						String percentage = itr_cnt+" ( "+perc1+"% ) ";
						// One row per type having this count
						for(int set_val=0;set_val<vec.size();set_val++){
							HashMap h = new HashMap();
							h.put("Type",(String)vec.get(set_val));
							h.put("ALERTS",percentage);
							eventData.add(h);
						}
					}
				}
				// The total goes last as a String rounded to no decimals, after all row maps.
				String value = String.valueOf(total);
				String totalRounded = utils.round(Float.parseFloat(value),0);
				eventData.add(totalRounded);
			} else if(er_view.equalsIgnoreCase("compName")){
				ArrayList for_sorting = new ArrayList();
				double total = 0;
				Hashtable ht = new Hashtable();
				if(lhmBigEventData!=null){
					Iterator lhmIt = lhmBigEventData.keySet().iterator();
					while(lhmIt.hasNext()){
						String hashKey = (String)lhmIt.next();
						LinkedHashMap rs_hash = (LinkedHashMap)lhmBigEventData.get(hashKey);
						String name = (String)rs_hash.get("NAME");
						String count = (String)rs_hash.get("ALERTS");
						String type = (String)rs_hash.get("TYPE");
						String toStoreCompName = "";
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable tmp = getCompType(name);
							type = tmp.get("type").toString();
							toStoreCompName = tmp.get("name").toString();
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name))
							name = toStoreCompName;
						String temp_type_name = type + ":" + name;
						if((tmp_user_role!=null && tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))
								? !components.contains(temp_type_name) : !validComponents.contains(temp_type_name)){
							continue;
						}
						// Equal names are summed even when their types differ, because the name
						// alone is the key.
						if(ht!=null && ht.containsKey(name)){
							int total2 = ((Integer)ht.get(name)).intValue();
							int countVal;
							try{
								countVal = Integer.parseInt(count);
							} catch(Exception e){
								countVal = 0;
							}
							total += countVal;
							ht.put(name,new Integer(countVal + total2));
							continue;
						}
						int countVal;
						try{
							countVal = Integer.parseInt(count);
						} catch(Exception e){
							countVal = 0;
						}
						total += countVal;
						ht.put(name,new Integer(countVal));
					}
				}
				Hashtable tmp_ht = new Hashtable();
				Enumeration keys = ht.keys();
				while(keys.hasMoreElements()) {
					String str_key = (String)keys.nextElement();
					Integer int_val = (Integer)ht.get(str_key);
					Vector tmp_vec = new Vector();
					if(tmp_ht!=null && !tmp_ht.isEmpty()) {
						if(tmp_ht.containsKey(int_val)) {
							((Vector)tmp_ht.get(int_val)).add(str_key);
						}
						else {
							tmp_vec.add(str_key);
							tmp_ht.put(int_val,tmp_vec);
						}
					}
					else{
						tmp_vec.add(str_key);
						tmp_ht.put(int_val,tmp_vec);
					}
					if(for_sorting!=null && !for_sorting.isEmpty()) {
						if(!for_sorting.contains(int_val)){
							for_sorting.add(int_val);
						}
					}
					else {
						for_sorting.add(int_val);
					}
				}
				Hashtable in_ht = (Hashtable) tmp_ht.clone();
				Collections.sort(for_sorting);
				Collections.reverse(for_sorting);
				if(for_sorting!=null && for_sorting.size()>0) {
					for(int rev_index=0;rev_index<for_sorting.size();rev_index++) {
						int itr_cnt = ((Integer)for_sorting.get(rev_index)).intValue();
						Vector vec = (Vector)in_ht.get(new Integer(itr_cnt));
						double perc = 0.0;
						try {
							perc = itr_cnt/total*100.0;
						}catch(Exception e){
							System.out.println("Exception is"+e);
						}
						String afterRound = String.valueOf(perc);
						String perc1 = utils.round(Float.parseFloat(afterRound),2);
						String percentage = itr_cnt+" ( "+perc1+"% ) ";
						for(int set_val=0;set_val<vec.size();set_val++){
							HashMap h = new HashMap();
							String nm = (String)vec.get(set_val);
							// A name containing :NULL is cut at its first colon, so a resolved
							// host h1:NULL is shown as h1.
							if (nm.indexOf(":NULL") > 0) {
								nm = nm.substring(0, nm.indexOf(":"));
							}
							h.put("Name",nm);
							h.put("ALERTS",percentage);
							eventData.add(h);
						}
					}
				}
				String value = String.valueOf(total);
				String totalRounded = utils.round(Float.parseFloat(value),0);
				eventData.add(totalRounded);
			} else if(er_view.equalsIgnoreCase("testName")){
				// test name -> [total alerts, set of type#name]
				Hashtable testNameTypeHt = new Hashtable();
				double total = 0;
				// type#name#test -> measure:count entries joined by $
				Hashtable testMeasureHt = new Hashtable();
				if(lhmBigEventData!=null){
					Iterator lhmIt = lhmBigEventData.keySet().iterator();
					while(lhmIt.hasNext()){
						String hashKey = (String)lhmIt.next();
						LinkedHashMap rs_hash = (LinkedHashMap)lhmBigEventData.get(hashKey);
						String testName = (String)rs_hash.get("TEST");
						String measureName = (String)rs_hash.get("MEASURE");
						String count = (String)rs_hash.get("ALERTS");
						String type = (String)rs_hash.get("TYPE");
						String name = (String)rs_hash.get("NAME");
						String toStoreCompName = "";
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable tmp = getCompType(name);
							type = tmp.get("type").toString();
							toStoreCompName = tmp.get("name").toString();
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name))
							name = toStoreCompName;
						String temp_type_name = type + ":" + name;
						if((tmp_user_role!=null && tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))
								? !components.contains(temp_type_name) : !validComponents.contains(temp_type_name)){
							continue;
						}
						total += Integer.parseInt(count);
						try{
							// The per-test entry keeps a running alert sum as a string and the set
							// of type#name components seen for the test. Example: 3 alerts on A#h1
							// and then 5 on B#h2 for test T leave [8, {A#h1, B#h2}].
							ArrayList tsList = (ArrayList)testNameTypeHt.get(testName);
							if(tsList!=null){
								int newRes = Integer.parseInt(count);
								String prevTotal = (String)tsList.get(0);
								Set compSet = (Set)tsList.get(1);
								int tmpRes = Integer.parseInt(prevTotal);
								ArrayList newList;
								if(newRes>tmpRes) {
									newList = new ArrayList();
									newList.add(tmpRes+newRes+"");
								} else {
									newList = new ArrayList();
									newList.add(tmpRes+newRes+"");
								}
								compSet.add(type+"#"+name);
								newList.add(compSet);
								testNameTypeHt.put(testName,newList);
							} else {
								ArrayList newList = new ArrayList();
								newList.add(count);
								Set compSet = new HashSet();
								compSet.add(type+"#"+name);
								newList.add(compSet);
								testNameTypeHt.put(testName,newList);
							}
						} catch(Exception e){
							e.printStackTrace();
						}
						// Measure parts are kept per component and test, so each component keeps
						// its own measure list for the label.
						String s_key = type+"#"+name+"#"+testName;
						if(testMeasureHt!=null && !testMeasureHt.isEmpty()){
							if(testMeasureHt.containsKey(s_key)){
								String prevValue = (String)testMeasureHt.get(s_key);
								String newValue = measureName+":"+count;
								testMeasureHt.put(s_key,prevValue+"$"+newValue);
								continue;
							}
							testMeasureHt.put(s_key,measureName+":"+count);
							continue;
						}
						testMeasureHt.put(s_key,measureName+":"+count);
					}
				}
				// doneTests makes each test appear once, even though testMeasureHt has one key per
				// component and test. The measure list comes from whichever of those keys is
				// enumerated first.
				ArrayList doneTests = new ArrayList();
				if(testMeasureHt!=null && testMeasureHt.size()>0){
					Enumeration keys = testMeasureHt.keys();
					Hashtable tmp_name_ht = new Hashtable();
					ArrayList for_sorting = new ArrayList();
					while(keys.hasMoreElements()){
						Vector measures = new Vector();
						String str_key = (String)keys.nextElement();
						StringTokenizer st = new StringTokenizer(str_key,"#");
						// The key is type#name#test, so the third # part is the test name.
						st.nextToken();
						st.nextToken();
						String testName = st.nextToken();
						String val_str = (String)testMeasureHt.get(str_key);
						StringTokenizer valTokens = new StringTokenizer(val_str,"$");
						StringBuffer sb = new StringBuffer();
						int testTotal = 0;
						while(valTokens.hasMoreTokens()){
							String token = valTokens.nextToken();
							String measure = token.substring(0,token.indexOf(":"));
							String measureCount = token.substring(token.indexOf(":")+1);
							// Each measure name is listed once, in first-seen order, followed by a
							// comma and a space; the trailing separator is cut when the label is
							// built.
							if(measures.isEmpty()){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							} else if(!measures.contains(measure)){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							}
							testTotal += Integer.parseInt(measureCount);
						}
						if(doneTests.contains(testName)){
							continue;
						}
						String percStr = String.valueOf(testTotal*1.0/total*100.0);
						// The row's count and percentage use the test-wide sum from
						// testNameTypeHt, not the single component's testTotal computed above.
						ArrayList tsList = (ArrayList)testNameTypeHt.get(testName);
						if(tsList!=null && tsList.size()>0){
							testTotal = Integer.parseInt((String)tsList.get(0));
							percStr = String.valueOf(testTotal*1.0/total*100.0);
						}
						String perc1 = utils.round(Float.parseFloat(percStr),2);
						// Example: test T with measures Cpu and Mem and 8 of 20 alerts gives the
						// label T(Cpu, Mem) and the alerts text 8 followed by the share of 40
						// rounded to two places, joined by $.
						String percentage = testTotal+"("+perc1+"%)";
						String measureStr = sb.toString();
						String measureList = measureStr.substring(0,measureStr.length()-2);
						String testLabel = testName+"("+measureList+")";
						String entry = testLabel+"$"+percentage;
						Vector tmp_vec = new Vector();
						Integer in_int = new Integer(testTotal);
						if(tmp_name_ht.containsKey(in_int)){
							tmp_vec = (Vector)tmp_name_ht.get(in_int);
							if(!tmp_vec.contains(entry)){
								tmp_vec.add(entry);
							}
						} else {
							tmp_vec.add(entry);
						}
						// Each group vector holds pairs: the entry string, then the test's
						// component set. The output loop below reads them two at a time.
						tmp_vec.add(tsList.get(1));
						tmp_name_ht.put(in_int,tmp_vec);
						if(!for_sorting.contains(in_int)){
							for_sorting.add(in_int);
						}
						doneTests.add(testName);
					}
					Collections.sort(for_sorting);
					Collections.reverse(for_sorting);
					if(for_sorting!=null && for_sorting.size()>0){
						for(int rev_index=0;rev_index<for_sorting.size();rev_index++){
							Vector vec = (Vector)tmp_name_ht.get((Integer)for_sorting.get(rev_index));
							// One row is emitted per pair. fullname is the component set as a
							// String array, in HashSet order.
							for(int set_val=0;set_val+1<vec.size();set_val+=2){
								Set compSet = (Set)vec.get(set_val+1);
								String[] fullNames = (String[])compSet.toArray(new String[compSet.size()]);
								HashMap hm = new HashMap();
								String entry = (String)vec.get(set_val);
								StringTokenizer st = new StringTokenizer(entry,"$");
								String testLabel = st.nextToken();
								String alerts = st.nextToken();
								hm.put("TEST",testLabel);
								hm.put("ALERTS",alerts);
								hm.put("fullname",fullNames);
								eventData.add(hm);
							}
						}
					}
					// The total is appended only when some test was found; with no rows, eventData
					// gets neither rows nor a total.
					String value = String.valueOf(total);
					String totalRounded = utils.round(Float.parseFloat(value),0);
					eventData.add(totalRounded);
				}
			} else if(er_view.equalsIgnoreCase("severity")){
				ArrayList for_sorting = new ArrayList();
				double total = 0;
				Hashtable ht = new Hashtable();
				if(lhmBigEventData!=null){
					Iterator lhmIt = lhmBigEventData.keySet().iterator();
					while(lhmIt.hasNext()){
						String hashKey = (String)lhmIt.next();
						LinkedHashMap rs_hash = (LinkedHashMap)lhmBigEventData.get(hashKey);
						String severity = (String)rs_hash.get("SEVERITY");
						// BUG rows are dropped before the visibility check and do not count toward
						// total.
						if(severity.equalsIgnoreCase("BUG")){
							continue;
						}
						String count = (String)rs_hash.get("ALERTS");
						String type = (String)rs_hash.get("TYPE");
						String name = (String)rs_hash.get("NAME");
						String toStoreCompName = "";
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable tmp = getCompType(name);
							type = tmp.get("type").toString();
							toStoreCompName = tmp.get("name").toString();
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name)){
							name = toStoreCompName;
						}
						String temp_type_name = type + ":" + name;
						if((tmp_user_role!=null && tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))
								? !components.contains(temp_type_name) : !validComponents.contains(temp_type_name)){
							continue;
						}
						if(ht!=null && ht.containsKey(severity)){
							int total2 = ((Integer)ht.get(severity)).intValue();
							int countVal;
							try{
								countVal = Integer.parseInt(count);
							} catch(Exception e){
								countVal = 0;
							}
							total += countVal;
							ht.put(severity,new Integer(countVal + total2));
							continue;
						}
						int countVal;
						try{
							countVal = Integer.parseInt(count);
						} catch(Exception e){
							countVal = 0;
						}
						total += countVal;
						ht.put(severity,new Integer(countVal));
					}
				}
				Hashtable tmp_ht = new Hashtable();
				Enumeration keys = ht.keys();
				while(keys.hasMoreElements()) {
					String str_key = (String)keys.nextElement();
					Integer in1 = (Integer)ht.get(str_key);
					Vector tmp_vec1 = new Vector();
					if(tmp_ht!=null && !tmp_ht.isEmpty()) {
						if(tmp_ht.containsKey(in1)) {
							((Vector)tmp_ht.get(in1)).add(str_key);
						}
						else{
							tmp_vec1.add(str_key);
							tmp_ht.put(in1,tmp_vec1);
						}
					}
					else{
						tmp_vec1.add(str_key);
						tmp_ht.put(in1,tmp_vec1);
					}
					if(for_sorting!=null && !for_sorting.isEmpty()) {
						if(!for_sorting.contains(in1)){
							for_sorting.add(in1);
						}
					}else{
						for_sorting.add(in1);
					}
				}
				Hashtable in_ht = (Hashtable) tmp_ht.clone();
				Collections.sort(for_sorting);
				Collections.reverse(for_sorting);
				if(for_sorting!=null && for_sorting.size()>0) {
					for(int rev_index=0;rev_index<for_sorting.size();rev_index++) {
						int itr_cnt = ((Integer)for_sorting.get(rev_index)).intValue();
						Vector vec = (Vector)in_ht.get(new Integer(itr_cnt));
						double perc = 0.0;
						try {
							perc = itr_cnt/total*100.0;
						}catch(Exception exc){
							System.out.println("Exception is"+exc);
						}
						String afterRound = String.valueOf(perc);
						String perc1 = utils.round(Float.parseFloat(afterRound),2);
						String percentage = itr_cnt+"("+perc1+"% ) ";
						for(int set_val=0;set_val<vec.size();set_val++){
							HashMap h = new HashMap();
							String tmp_str = (String)vec.get(set_val);
							if(tmp_str.indexOf(":NULL")>0){
								tmp_str = tmp_str.substring(0,tmp_str.indexOf(":"));
							}
							h.put("Severity",tmp_str);
							h.put("ALERTS",percentage);
							eventData.add(h);
						}
					}
				}
				String value = String.valueOf(total);
				String totalRounded = utils.round(Float.parseFloat(value),0);
				eventData.add(totalRounded);
			} else if(er_view.equalsIgnoreCase("compName#compType")){
				double total = 0;
				Hashtable countGroupHt = new Hashtable();
				Hashtable ht = new Hashtable();
				ArrayList for_sorting = new ArrayList();
				if(lhmBigEventData!=null){
					Iterator lhmIt = lhmBigEventData.keySet().iterator();
					while(lhmIt.hasNext()){
						String hashKey = (String)lhmIt.next();
						LinkedHashMap rs_hash = (LinkedHashMap)lhmBigEventData.get(hashKey);
						String type = (String)rs_hash.get("TYPE");
						String name = (String)rs_hash.get("NAME");
						String count = (String)rs_hash.get("ALERTS");
						String toStoreCompName = "";
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable tmp = getCompType(name);
							type = tmp.get("type").toString();
							toStoreCompName = tmp.get("name").toString();
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name)){
							name = toStoreCompName;
						}
						String temp_type_name = type + ":" + name;
						if((tmp_user_role!=null && tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))
								? !components.contains(temp_type_name) : !validComponents.contains(temp_type_name)){
							continue;
						}
						int countVal = Integer.parseInt(count);
						Integer in_int = new Integer(countVal);
						total += countVal;
						// The key puts the name first; the output loop reads the first # part back
						// as the name and the second as the type.
						String s_key = name+"#"+type;
						if(ht!=null && !ht.isEmpty()){
							if(ht.containsKey(s_key)){
								Integer prevVal = (Integer)ht.get(s_key);
								ht.put(s_key,new Integer(in_int.intValue()+prevVal.intValue()));
								continue;
							}
							ht.put(s_key,in_int);
							continue;
						}
						ht.put(s_key,in_int);
					}
					// Keys with equal sums share one vector, and each distinct sum enters
					// for_sorting once.
					Iterator itr = ht.keySet().iterator();
					while(itr.hasNext()) {
						Vector tmp_vec1 = new Vector();
						String str_key = (String)itr.next();
						Integer in_int = (Integer)ht.get(str_key);
						if(countGroupHt!=null && !countGroupHt.isEmpty()) {
							if(countGroupHt.containsKey(in_int)) {
								Vector groupVec = (Vector)countGroupHt.get(in_int);
								if(!groupVec.contains(str_key)){
									groupVec.add(str_key);
									countGroupHt.put(in_int,groupVec);
								}
							}
							else if(!tmp_vec1.contains(str_key)){
								tmp_vec1.add(str_key);
								countGroupHt.put(in_int,tmp_vec1);
							}
						}else {
							tmp_vec1.add(str_key);
							countGroupHt.put(in_int,tmp_vec1);
						}
						if(for_sorting!=null && !for_sorting.isEmpty()) {
							if(!for_sorting.contains(in_int)){
								for_sorting.add(in_int);
							}
						}
						else {
							for_sorting.add(in_int);
						}
					}
					Collections.sort(for_sorting);
					Collections.reverse(for_sorting);
					if(for_sorting!=null && for_sorting.size()>0) {
						for(int rev_index=0;rev_index<for_sorting.size();rev_index++) {
							int itr_cnt = ((Integer)for_sorting.get(rev_index)).intValue();
							Vector vec = (Vector)countGroupHt.get(new Integer(itr_cnt));
							// Multiplying by 1.0 forces double division, so 3 of 12 gives 25.0.
							String afterRound = String.valueOf(itr_cnt*1.0/total*100.0);
							String perc1 = utils.round(Float.parseFloat(afterRound),2);
							String percentage = itr_cnt+" ("+perc1+"%)";
							for(int set_val=0;set_val<vec.size();set_val++){
								HashMap h = new HashMap();
								String entry = (String)vec.get(set_val);
								StringTokenizer st = new StringTokenizer(entry,"#");
								String nm = st.nextToken();
								String type = st.nextToken();
								if (nm.indexOf(":NULL") > 0) {
									nm = nm.substring(0, nm.indexOf(":"));
								}
								h.put("Type",type);
								h.put("Name",nm);
								h.put("ALERTS",percentage);
								eventData.add(h);
							}
						}
					}
					String value = String.valueOf(total);
					String totalRounded = utils.round(Float.parseFloat(value),0);
					eventData.add(totalRounded);
				}
			} else if(er_view.equalsIgnoreCase("compType#testName")){
				ArrayList for_sorting = new ArrayList();
				double total = 0;
				// type#test -> measure:count:name entries joined by $
				Hashtable testNameTypeHt = new Hashtable();
				if(lhmBigEventData!=null){
					Iterator lhmIt = lhmBigEventData.keySet().iterator();
					while(lhmIt.hasNext()){
						String hashKey = (String)lhmIt.next();
						LinkedHashMap rs_hash = (LinkedHashMap)lhmBigEventData.get(hashKey);
						String type = (String)rs_hash.get("TYPE");
						String testName = (String)rs_hash.get("TEST");
						String measureName = (String)rs_hash.get("MEASURE");
						String count = (String)rs_hash.get("ALERTS");
						String name = (String)rs_hash.get("NAME");
						String toStoreCompName = "";
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable tmp = getCompType(name);
							type = tmp.get("type").toString();
							toStoreCompName = tmp.get("name").toString();
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name)){
							name = toStoreCompName;
						}
						String temp_type_name = type + ":" + name;
						if((tmp_user_role!=null && tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))
								? !components.contains(temp_type_name) : !validComponents.contains(temp_type_name)){
							continue;
						}
						// ":" is the field separator of the stored value
						if(name.indexOf(":")>-1){
							name = name.replace(":","#");
						}
						total += Integer.parseInt(count);
						// The value is made of measure:count:name parts joined by $, for example
						// Cpu:3:h1#80$Mem:5:h2#80. The name's colons are already turned into #, so
						// the first and last colons bound the count.
						String s_key = type+"#"+testName;
						if(testNameTypeHt!=null && !testNameTypeHt.isEmpty()){
							if(testNameTypeHt.containsKey(s_key)){
								String prevValue = (String)testNameTypeHt.get(s_key);
								String newValue = measureName+":"+count+":"+name;
								testNameTypeHt.put(s_key,prevValue+"$"+newValue);
								continue;
							}
							testNameTypeHt.put(s_key,measureName+":"+count+":"+name);
							continue;
						}
						testNameTypeHt.put(s_key,measureName+":"+count+":"+name);
					}
				}
				if(testNameTypeHt!=null && testNameTypeHt.size()>0){
					Enumeration keys = testNameTypeHt.keys();
					Hashtable tmp_ht = new Hashtable();
					while(keys.hasMoreElements()){
						Vector measures = new Vector();
						String str_key = (String)keys.nextElement();
						StringTokenizer st = new StringTokenizer(str_key,"#");
						String compType = st.nextToken();
						String testName = st.nextToken();
						String val_str = (String)testNameTypeHt.get(str_key);
						StringTokenizer valTokens = new StringTokenizer(val_str,"$");
						StringBuffer sb = new StringBuffer();
						int testTotal = 0;
						String maxCompName = "";
						int maxVal = 0;
						while(valTokens.hasMoreTokens()){
							String token = valTokens.nextToken();
							String measure = token.substring(0,token.indexOf(":"));
							// The count lies between the first and last colon, and the component
							// name follows the last colon.
							int measureCount = Integer.parseInt(token.substring(token.indexOf(":")+1,token.lastIndexOf(":")));
							// Remember the component with the most alerts
							if(measureCount>maxVal){
								// Ties keep the earlier component, since only a strictly larger
								// count replaces it; when every count is 0, no component is
								// remembered.
								maxVal = measureCount;
								maxCompName = token.substring(token.lastIndexOf(":")+1);
							}
							if(measures.isEmpty()){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							} else if(!measures.contains(measure)){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							}
							testTotal += measureCount;
						}
						// The percentage uses this type and test's own sum against the visible
						// total.
						String percStr = String.valueOf(testTotal*1.0/total*100.0);
						String perc1 = utils.round(Float.parseFloat(percStr),2);
						String percentage = testTotal+" ("+perc1+"%)";
						String measureStr = sb.toString();
						String measureList = measureStr.substring(0,measureStr.length()-2);
						String testLabel = testName+" ("+measureList+")";
						// The entry is type$label$percentage$component. The output loop splits it
						// on $ and turns the component's # back into :, so h2#80 becomes h2:80 and
						// the fullname is h2:80#type.
						String entry = compType+"$"+testLabel+"$"+percentage+"$"+maxCompName;
						Vector tmp_vec1 = new Vector();
						Integer in_int = new Integer(testTotal);
						if(tmp_ht.containsKey(in_int)){
							tmp_vec1 = (Vector)tmp_ht.get(in_int);
							if(!tmp_vec1.contains(entry)){
								tmp_vec1.add(entry);
							}
						} else {
							tmp_vec1.add(entry);
						}
						tmp_ht.put(in_int,tmp_vec1);
						if(!for_sorting.contains(in_int)){
							for_sorting.add(in_int);
						}
					}
					Collections.sort(for_sorting);
					Collections.reverse(for_sorting);
					if(for_sorting!=null && for_sorting.size()>0){
						for(int rev_index=0;rev_index<for_sorting.size();rev_index++){
							Vector vec = (Vector)tmp_ht.get((Integer)for_sorting.get(rev_index));
							for(int set_val=0;set_val<vec.size();set_val++){
								HashMap hm = new HashMap();
								String entry = (String)vec.get(set_val);
								StringTokenizer st = new StringTokenizer(entry,"$");
								String compType = st.nextToken();
								String testName = st.nextToken();
								String alerts = st.nextToken();
								String compName = st.nextToken();
								// This undoes the colon-to-# swap made while collecting, so
								// fullname carries the real name.
								if(compName.indexOf("#")>-1){
									compName = compName.replace("#",":");
								}
								hm.put("Type",compType);
								hm.put("Test",testName);
								hm.put("Alerts",alerts);
								hm.put("fullname",compName+"#"+compType);
								eventData.add(hm);
							}
						}
					}
					String value = String.valueOf(total);
					String totalRounded = utils.round(Float.parseFloat(value),0);
					eventData.add(totalRounded);
				}
			} else if(er_view.equalsIgnoreCase("compType#severity")){
				ArrayList for_sorting = new ArrayList();
				double total = 0;
				Hashtable ht = new Hashtable();
				if(lhmBigEventData!=null){
					Iterator lhmIt = lhmBigEventData.keySet().iterator();
					while(lhmIt.hasNext()){
						String hashKey = (String)lhmIt.next();
						LinkedHashMap rs_hash = (LinkedHashMap)lhmBigEventData.get(hashKey);
						String type = (String)rs_hash.get("TYPE");
						String severity = (String)rs_hash.get("SEVERITY");
						if(severity.equalsIgnoreCase("BUG")){
							continue;
						}
						String count = (String)rs_hash.get("ALERTS");
						String name = (String)rs_hash.get("NAME");
						String toStoreCompName = "";
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable tmp = getCompType(name);
							type = tmp.get("type").toString();
							toStoreCompName = tmp.get("name").toString();
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name)) {
							name = toStoreCompName;
						}
						String temp_type_name = type + ":" + name;
						if((tmp_user_role!=null && tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))
								? !components.contains(temp_type_name) : !validComponents.contains(temp_type_name)){
							continue;
						}
						// The key is type#severity; the output loop reads the first # part as the
						// type and the second as the severity.
						String s_key = type+"#"+severity;
						if(ht!=null && ht.containsKey(s_key)){
							int total2 = ((Integer)ht.get(s_key)).intValue();
							int countVal;
							try{
								countVal = Integer.parseInt(count);
							} catch(Exception e){
								countVal = 0;
							}
							total += countVal;
							ht.put(s_key,new Integer(countVal + total2));
							continue;
						}
						int countVal;
						try{
							countVal = Integer.parseInt(count);
						} catch(Exception e){
							countVal = 0;
						}
						total += countVal;
						ht.put(s_key,new Integer(countVal));
					}
				}
				Hashtable tmp_ht = new Hashtable();
				Enumeration keys = ht.keys();
				while(keys.hasMoreElements()) {
					String str_key = (String)keys.nextElement();
					Integer in1 = (Integer)ht.get(str_key);
					Vector tmp_vec1 = new Vector();
					if(tmp_ht!=null && !tmp_ht.isEmpty()) {
						if(tmp_ht.containsKey(in1)) {
							((Vector)tmp_ht.get(in1)).add(str_key);
						}
						else{
							tmp_vec1.add(str_key);
							tmp_ht.put(in1,tmp_vec1);
						}
					}
					else{
						tmp_vec1.add(str_key);
						tmp_ht.put(in1,tmp_vec1);
					}
					if(for_sorting!=null && !for_sorting.isEmpty()) {
						if(!for_sorting.contains(in1)){
							for_sorting.add(in1);
						}
					}else{
						for_sorting.add(in1);
					}
				}
				Hashtable in_ht = (Hashtable) tmp_ht.clone();
				Collections.sort(for_sorting);
				Collections.reverse(for_sorting);
				if(for_sorting!=null && for_sorting.size()>0) {
					for(int rev_index=0;rev_index<for_sorting.size();rev_index++) {
						int itr_cnt = ((Integer)for_sorting.get(rev_index)).intValue();
						Vector vec = (Vector)in_ht.get(new Integer(itr_cnt));
						double perc = 0.0;
						try {
							perc = itr_cnt/total*100.0;
						}catch(Exception exc) {
							System.out.println("Exception is"+exc);
						}
						String afterRound = String.valueOf(perc);
						String perc1 = utils.round(Float.parseFloat(afterRound),2);
						String percentage = itr_cnt+" ( "+perc1+"% ) ";
						for(int set_val=0;set_val<vec.size();set_val++){
							HashMap h = new HashMap();
							String tmp_str = (String)vec.get(set_val);
							StringTokenizer st = new StringTokenizer(tmp_str,"#");
							String ty = st.nextToken();
							String sev = st.nextToken();
							if(ty.indexOf(":NULL")>0)
								ty = tmp_str.substring(0,tmp_str.indexOf(":"));
							h.put("Type",ty);
							h.put("Severity",sev);
							h.put("Alerts",percentage);
							eventData.add(h);
						}
					}
				}
				String value = String.valueOf(total);
				String totalRounded = utils.round(Float.parseFloat(value),0);
				eventData.add(totalRounded);
			} else if(er_view.equalsIgnoreCase("compName#compType#testName")){
				double total = 0;
				Hashtable testNameTypeHt = new Hashtable();
				if(lhmBigEventData!=null){
					Iterator lhmIt = lhmBigEventData.keySet().iterator();
					while(lhmIt.hasNext()){
						String hashKey = (String)lhmIt.next();
						LinkedHashMap rs_hash = (LinkedHashMap)lhmBigEventData.get(hashKey);
						String type = (String)rs_hash.get("TYPE");
						String name = (String)rs_hash.get("NAME");
						String testName = (String)rs_hash.get("TEST");
						String measureName = (String)rs_hash.get("MEASURE");
						String count = (String)rs_hash.get("ALERTS");
						String toStoreCompName = "";
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable tmp = getCompType(name);
							type = tmp.get("type").toString();
							toStoreCompName = tmp.get("name").toString();
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name)){
							name = toStoreCompName;
						}
						String temp_type_name = type + ":" + name;
						if((tmp_user_role!=null && tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))
								? !components.contains(temp_type_name) : !validComponents.contains(temp_type_name)){
							continue;
						}
						total += Integer.parseInt(count);
						// Each key gathers measure:count parts joined by $. A later row for the
						// same key appends, so the label can list several measures.
						String s_key = type+"#"+name+"#"+testName;
						if(testNameTypeHt!=null && !testNameTypeHt.isEmpty()){
							if(testNameTypeHt.containsKey(s_key)){
								String prevValue = (String)testNameTypeHt.get(s_key);
								String newValue = measureName+":"+count;
								testNameTypeHt.put(s_key,prevValue+"$"+newValue);
								continue;
							}
							testNameTypeHt.put(s_key,measureName+":"+count);
							continue;
						}
						testNameTypeHt.put(s_key,measureName+":"+count);
					}
				}
				if(testNameTypeHt!=null && testNameTypeHt.size()>0){
					Enumeration keys = testNameTypeHt.keys();
					Hashtable tmp_ht = new Hashtable();
					ArrayList for_sorting = new ArrayList();
					while(keys.hasMoreElements()){
						Vector measures = new Vector();
						String str_key = (String)keys.nextElement();
						StringTokenizer st = new StringTokenizer(str_key,"#");
						String compType = st.nextToken();
						String compName = st.nextToken();
						String testName = st.nextToken();
						String val_str = (String)testNameTypeHt.get(str_key);
						StringTokenizer valTokens = new StringTokenizer(val_str,"$");
						StringBuffer sb = new StringBuffer();
						int testTotal = 0;
						while(valTokens.hasMoreTokens()){
							String token = valTokens.nextToken();
							String measure = token.substring(0,token.indexOf(":"));
							String measureCount = token.substring(token.indexOf(":")+1);
							if(measures.isEmpty()){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							} else if(!measures.contains(measure)){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							}
							testTotal += Integer.parseInt(measureCount);
						}
						// Example: Cpu:3$Mem:5 gives a testTotal of 8 and the measure list Cpu,
						// Mem.
						String percStr = String.valueOf(testTotal*1.0/total*100.0);
						String perc1 = utils.round(Float.parseFloat(percStr),2);
						String percentage = testTotal+"("+perc1+"%)";
						String measureStr = sb.toString();
						String measureList = measureStr.substring(0,measureStr.length()-2);
						String testLabel = testName+" ("+measureList+")";
						// Entries are joined with $ so the output loop can split them back.
						// Entries with equal counts share a group, and identical entries are
						// stored only once.
						String entry = compType+"$"+compName+"$"+testLabel+"$"+percentage;
						Vector tmp_vec1 = new Vector();
						Integer in_int = new Integer(testTotal);
						if(tmp_ht.containsKey(in_int)){
							tmp_vec1 = (Vector)tmp_ht.get(in_int);
							if(!tmp_vec1.contains(entry)){
								tmp_vec1.add(entry);
							}
						} else {
							tmp_vec1.add(entry);
						}
						tmp_ht.put(in_int,tmp_vec1);
						if(!for_sorting.contains(in_int)){
							for_sorting.add(in_int);
						}
					}
					Collections.sort(for_sorting);
					Collections.reverse(for_sorting);
					if(for_sorting!=null && for_sorting.size()>0){
						for(int rev_index=0;rev_index<for_sorting.size();rev_index++){
							Vector vec = (Vector)tmp_ht.get((Integer)for_sorting.get(rev_index));
							for(int set_val=0;set_val<vec.size();set_val++){
								HashMap hm = new HashMap();
								String entry = (String)vec.get(set_val);
								StringTokenizer st = new StringTokenizer(entry,"$");
								String compType = st.nextToken();
								String nm = st.nextToken();
								String testName = st.nextToken();
								String alerts = st.nextToken();
								if(nm.indexOf(":NULL")>0){
									nm = nm.substring(0,nm.indexOf(":"));
								}
								hm.put("Type",compType);
								hm.put("Name",nm);
								hm.put("Test",testName);
								hm.put("Alerts",alerts);
								// fullname pairs the shown name with the type; for example, name
								// h1:80 and type Web give h1:80#Web.
								hm.put("fullname",nm+"#"+compType);
								eventData.add(hm);
							}
						}
					}
					String value = String.valueOf(total);
					String totalRounded = utils.round(Float.parseFloat(value),0);
					eventData.add(totalRounded);
				}
			} else if(er_view.equalsIgnoreCase("compName#compType#testName#severity")){
				double total = 0;
				Hashtable testNameTypeHt = new Hashtable();
				if(lhmBigEventData!=null){
					Iterator lhmIt = lhmBigEventData.keySet().iterator();
					while(lhmIt.hasNext()){
						String hashKey = (String)lhmIt.next();
						LinkedHashMap rs_hash = (LinkedHashMap)lhmBigEventData.get(hashKey);
						String type = (String)rs_hash.get("TYPE");
						String name = (String)rs_hash.get("NAME");
						String testName = (String)rs_hash.get("TEST");
						String severity = (String)rs_hash.get("SEVERITY");
						if(severity.equalsIgnoreCase("BUG")){
							continue;
						}
						String measureName = (String)rs_hash.get("MEASURE");
						String count = (String)rs_hash.get("ALERTS");
						String toStoreCompName = "";
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable tmp = getCompType(name);
							type = tmp.get("type").toString();
							toStoreCompName = tmp.get("name").toString();
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name)){
							name = toStoreCompName;
						}
						String temp_type_name = type + ":" + name;
						if((tmp_user_role!=null && tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))
								? !components.contains(temp_type_name) : !validComponents.contains(temp_type_name)){
							continue;
						}
						total += Integer.parseInt(count);
						// The severity is part of the key, so the same measures under two
						// severities become two rows.
						String s_key = type+"#"+name+"#"+testName+"#"+severity;
						if(testNameTypeHt!=null && !testNameTypeHt.isEmpty()){
							if(testNameTypeHt.containsKey(s_key)){
								String prevValue = (String)testNameTypeHt.get(s_key);
								String newValue = measureName+":"+count;
								testNameTypeHt.put(s_key,prevValue+"$"+newValue);
								continue;
							}
							testNameTypeHt.put(s_key,measureName+":"+count);
							continue;
						}
						testNameTypeHt.put(s_key,measureName+":"+count);
					}
				}
				if(testNameTypeHt!=null && testNameTypeHt.size()>0){
					Enumeration keys = testNameTypeHt.keys();
					Hashtable tmp_ht = new Hashtable();
					ArrayList for_sorting = new ArrayList();
					while(keys.hasMoreElements()){
						Vector measures = new Vector();
						String str_key = (String)keys.nextElement();
						StringTokenizer st = new StringTokenizer(str_key,"#");
						String compType = st.nextToken();
						String compName = st.nextToken();
						String testName = st.nextToken();
						String severity = st.nextToken();
						String val_str = (String)testNameTypeHt.get(str_key);
						StringTokenizer valTokens = new StringTokenizer(val_str,"$");
						StringBuffer sb = new StringBuffer();
						int testTotal = 0;
						while(valTokens.hasMoreTokens()){
							String token = valTokens.nextToken();
							String measure = token.substring(0,token.indexOf(":"));
							String measureCount = token.substring(token.indexOf(":")+1);
							if(measures.isEmpty()){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							} else if(!measures.contains(measure)){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							}
							testTotal += Integer.parseInt(measureCount);
						}
						String percStr = String.valueOf(testTotal*1.0/total*100.0);
						String perc1 = utils.round(Float.parseFloat(percStr),2);
						String percentage = testTotal+" ("+perc1+"%)";
						String measureStr = sb.toString();
						String measureList = measureStr.substring(0,measureStr.length()-2);
						String testLabel = testName+" ("+measureList+")";
						String entry = compType+"$"+compName+"$"+testLabel+"$"+severity+"$"+percentage;
						Vector tmp_vec1 = new Vector();
						Integer in_int = new Integer(testTotal);
						if(tmp_ht.containsKey(in_int)){
							tmp_vec1 = (Vector)tmp_ht.get(in_int);
							if(!tmp_vec1.contains(entry)){
								tmp_vec1.add(entry);
							}
						} else {
							tmp_vec1.add(entry);
						}
						tmp_ht.put(in_int,tmp_vec1);
						if(!for_sorting.contains(in_int)){
							for_sorting.add(in_int);
						}
					}
					Collections.sort(for_sorting);
					Collections.reverse(for_sorting);
					if(for_sorting!=null && for_sorting.size()>0){
						for(int rev_index=0;rev_index<for_sorting.size();rev_index++){
							Vector vec = (Vector)tmp_ht.get((Integer)for_sorting.get(rev_index));
							for(int set_val=0;set_val<vec.size();set_val++){
								HashMap hm = new HashMap();
								String entry = (String)vec.get(set_val);
								StringTokenizer st = new StringTokenizer(entry,"$");
								String compType = st.nextToken();
								String nm = st.nextToken();
								String testName = st.nextToken();
								String severity = st.nextToken();
								String alerts = st.nextToken();
								if(nm.indexOf(":NULL")>0){
									nm = nm.substring(0,nm.indexOf(":"));
								}
								hm.put("Type",compType);
								hm.put("Name",nm);
								hm.put("Severity",severity);
								hm.put("Test",testName);
								hm.put("Alerts",alerts);
								hm.put("fullname",nm+"#"+compType);
								eventData.add(hm);
							}
						}
					}
					String value = String.valueOf(total);
					String totalRounded = utils.round(Float.parseFloat(value),0);
					eventData.add(totalRounded);
				}
			} else if(er_view.equalsIgnoreCase("compName#testName")){
				double total = 0;
				Hashtable testNameTypeHt = new Hashtable();
				if(lhmBigEventData!=null){
					Iterator lhmIt = lhmBigEventData.keySet().iterator();
					while(lhmIt.hasNext()){
						String hashKey = (String)lhmIt.next();
						LinkedHashMap rs_hash = (LinkedHashMap)lhmBigEventData.get(hashKey);
						String name = (String)rs_hash.get("NAME");
						String testName = (String)rs_hash.get("TEST");
						String measureName = (String)rs_hash.get("MEASURE");
						String count = (String)rs_hash.get("ALERTS");
						String type = (String)rs_hash.get("TYPE");
						String toStoreCompName = "";
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable tmp = getCompType(name);
							type = tmp.get("type").toString();
							toStoreCompName = tmp.get("name").toString();
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name)){
							name = toStoreCompName;
						}
						String temp_type_name = type + ":" + name;
						if((tmp_user_role!=null && tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))
								? !components.contains(temp_type_name) : !validComponents.contains(temp_type_name)){
							continue;
						}
						total += Integer.parseInt(count);
						String s_key = type+"#"+name+"#"+testName;
						if(testNameTypeHt!=null && !testNameTypeHt.isEmpty()){
							if(testNameTypeHt.containsKey(s_key)){
								String prevValue = (String)testNameTypeHt.get(s_key);
								String newValue = measureName+":"+count;
								testNameTypeHt.put(s_key,prevValue+"$"+newValue);
								continue;
							}
							testNameTypeHt.put(s_key,measureName+":"+count);
							continue;
						}
						testNameTypeHt.put(s_key,measureName+":"+count);
					}
				}
				if(testNameTypeHt!=null && testNameTypeHt.size()>0){
					Enumeration keys = testNameTypeHt.keys();
					Hashtable tmp_ht = new Hashtable();
					ArrayList for_sorting = new ArrayList();
					while(keys.hasMoreElements()){
						Vector measures = new Vector();
						String str_key = (String)keys.nextElement();
						StringTokenizer st = new StringTokenizer(str_key,"#");
						String compType = st.nextToken();
						String compName = st.nextToken();
						String testName = st.nextToken();
						String val_str = (String)testNameTypeHt.get(str_key);
						StringTokenizer valTokens = new StringTokenizer(val_str,"$");
						StringBuffer sb = new StringBuffer();
						int testTotal = 0;
						while(valTokens.hasMoreTokens()){
							String token = valTokens.nextToken();
							String measure = token.substring(0,token.indexOf(":"));
							String measureCount = token.substring(token.indexOf(":")+1);
							if(measures.isEmpty()){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							} else if(!measures.contains(measure)){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							}
							testTotal += Integer.parseInt(measureCount);
						}
						String percStr = String.valueOf(testTotal*1.0/total*100.0);
						String perc1 = utils.round(Float.parseFloat(percStr),2);
						String percentage = testTotal+"("+perc1+"%)";
						String measureStr = sb.toString();
						String measureList = measureStr.substring(0,measureStr.length()-2);
						String testLabel = testName+" ("+measureList+")";
						String entry = compType+"$"+compName+"$"+testLabel+"$"+percentage;
						Vector tmp_vec1 = new Vector();
						Integer in_int = new Integer(testTotal);
						if(tmp_ht.containsKey(in_int)){
							tmp_vec1 = (Vector)tmp_ht.get(in_int);
							if(!tmp_vec1.contains(entry)){
								tmp_vec1.add(entry);
							}
						} else {
							tmp_vec1.add(entry);
						}
						tmp_ht.put(in_int,tmp_vec1);
						if(!for_sorting.contains(in_int)){
							for_sorting.add(in_int);
						}
					}
					Collections.sort(for_sorting);
					Collections.reverse(for_sorting);
					if(for_sorting!=null && for_sorting.size()>0){
						for(int rev_index=0;rev_index<for_sorting.size();rev_index++){
							Vector vec = (Vector)tmp_ht.get((Integer)for_sorting.get(rev_index));
							for(int set_val=0;set_val<vec.size();set_val++){
								HashMap hm = new HashMap();
								String entry = (String)vec.get(set_val);
								StringTokenizer st = new StringTokenizer(entry,"$");
								String compType = st.nextToken();
								String nm = st.nextToken();
								String testName = st.nextToken();
								String alerts = st.nextToken();
								if(nm.indexOf(":NULL")>0){
									nm = nm.substring(0,nm.indexOf(":"));
								}
								// The type was read back from the entry only to build fullname.
								hm.put("Name",nm);
								hm.put("Test",testName);
								hm.put("Alerts",alerts);
								hm.put("fullname",nm+"#"+compType);
								eventData.add(hm);
							}
						}
					}
					String value = String.valueOf(total);
					String totalRounded = utils.round(Float.parseFloat(value),0);
					eventData.add(totalRounded);
				}
			} else if(er_view.equalsIgnoreCase("compName#severity")){
				double total = 0;
				// alert count -> name#severity entries
				Hashtable countGroupHt = new Hashtable();
				ArrayList for_sorting = new ArrayList();
				if(lhmBigEventData!=null){
					Iterator lhmIt = lhmBigEventData.keySet().iterator();
					while(lhmIt.hasNext()){
						String hashKey = (String)lhmIt.next();
						LinkedHashMap rs_hash = (LinkedHashMap)lhmBigEventData.get(hashKey);
						Vector tmp_vec = new Vector();
						String name = (String)rs_hash.get("NAME");
						String severity = (String)rs_hash.get("SEVERITY");
						if(severity.equalsIgnoreCase("BUG")){
							continue;
						}
						String count = (String)rs_hash.get("ALERTS");
						String type = (String)rs_hash.get("TYPE");
						String toStoreCompName = "";
						boolean isHostSystem = false;
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable tmp = getCompType(name);
							type = tmp.get("type").toString();
							toStoreCompName = tmp.get("name").toString();
							isHostSystem = true;
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name)){
							name = toStoreCompName;
						}
						String temp_type_name = type + ":" + name;
						if((tmp_user_role!=null && tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))
								? !components.contains(temp_type_name) : !validComponents.contains(temp_type_name)){
							continue;
						}
						// The count is added to total before any grouping decision, so total
						// covers every visible row, including repeats that are not listed again.
						int countVal = Integer.parseInt(count);
						Integer in_int = new Integer(countVal);
						total += countVal;
						String s_key = name+"#"+severity;
						if(countGroupHt!=null && !countGroupHt.isEmpty()){
							if(countGroupHt.containsKey(in_int)){
								Vector groupVec = (Vector)countGroupHt.get(in_int);
								if(!groupVec.contains(s_key)){
									groupVec.add(s_key);
									countGroupHt.put(in_int,groupVec);
								} else if(isHostSystem){
									// A host counted again moves to the summed count
									groupVec.remove(s_key);
									countGroupHt.put(in_int,groupVec);
									// Example: host row h1#Critical with 4, found again at 4,
									// leaves group 4 and joins group 8. A repeat of a non-host key
									// at the same count is not listed again.
									Integer sumInt = new Integer(in_int.intValue()+countVal);
									Vector sumVec = (Vector)countGroupHt.get(sumInt);
									if(sumVec!=null){
										sumVec.add(s_key);
										countGroupHt.put(sumInt,sumVec);
									} else {
										Vector newVec = new Vector();
										newVec.add(s_key);
										countGroupHt.put(sumInt,newVec);
									}
									if(!for_sorting.contains(sumInt)){
										for_sorting.add(sumInt);
									}
								}
							} else if(!tmp_vec.contains(s_key)){
								// The new count starts its own group holding just this key.
								tmp_vec.add(s_key);
								countGroupHt.put(in_int,tmp_vec);
							}
						} else {
							tmp_vec.add(s_key);
							countGroupHt.put(in_int,tmp_vec);
						}
						// Each distinct row count enters for_sorting once, alongside any doubled
						// counts added above.
						if(for_sorting!=null && !for_sorting.isEmpty()){
							if(!for_sorting.contains(in_int)){
								for_sorting.add(in_int);
							}
							continue;
						}
						for_sorting.add(in_int);
					}
				}
				Collections.sort(for_sorting);
				Collections.reverse(for_sorting);
				if(for_sorting!=null && for_sorting.size()>0){
					for(int rev_index=0;rev_index<for_sorting.size();rev_index++){
						int itr_cnt = ((Integer)for_sorting.get(rev_index)).intValue();
						Vector vec = (Vector)countGroupHt.get(new Integer(itr_cnt));
						String afterRound = String.valueOf(itr_cnt*1.0/total*100.0);
						String perc1 = utils.round(Float.parseFloat(afterRound),2);
						String percentage = itr_cnt+" ("+perc1+"%)";
						for(int set_val=0;set_val<vec.size();set_val++){
							HashMap h = new HashMap();
							String entry = (String)vec.get(set_val);
							StringTokenizer st = new StringTokenizer(entry,"#");
							String nm = st.nextToken();
							String severity = st.nextToken();
							if(nm.indexOf(":NULL")>0){
								nm = nm.substring(0,nm.indexOf(":"));
							}
							h.put("Name",nm);
							h.put("Severity",severity);
							h.put("Alerts",percentage);
							eventData.add(h);
						}
					}
				}
				String value = String.valueOf(total);
				String totalRounded = utils.round(Float.parseFloat(value),0);
				// testName#severity view: one row per test and severity, holding the sum across
				// components. fullname names the component with the largest single row count.
				eventData.add(totalRounded);
			} else if(er_view.equalsIgnoreCase("testName#severity")){
				double total = 0;
				// type#name#test#severity -> measure:count entries joined by $
				Hashtable testMeasureHt = new Hashtable();
				// test#severity -> [total alerts, type#name with most alerts, its alerts]
				Hashtable testNameTypeHt = new Hashtable();
				if(lhmBigEventData!=null){
					Iterator lhmIt = lhmBigEventData.keySet().iterator();
					while(lhmIt.hasNext()){
						String hashKey = (String)lhmIt.next();
						LinkedHashMap rs_hash = (LinkedHashMap)lhmBigEventData.get(hashKey);
						String testName1 = (String)rs_hash.get("TEST");
						String severity = (String)rs_hash.get("SEVERITY");
						if(severity.equalsIgnoreCase("BUG"))
							continue;
						String measureName = (String)rs_hash.get("MEASURE");
						String count = (String)rs_hash.get("ALERTS");
						String type = (String)rs_hash.get("TYPE");
						String name = (String)rs_hash.get("NAME");
						// The test and severity together form the key for the running sum and for
						// the top component.
						String testKey = testName1+"#"+severity;
						String toStoreCompName = "";
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable tmp = getCompType(name);
							type = tmp.get("type").toString();
							toStoreCompName = tmp.get("name").toString();
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name)){
							name = toStoreCompName;
						}
						String temp_type_name = type + ":" + name;
						if((tmp_user_role!=null && tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))
								? !components.contains(temp_type_name) : !validComponents.contains(temp_type_name)){
							continue;
						}
						total += Integer.parseInt(count);
						try{
							// The list holds the running sum, the type#name with the largest
							// single count, and that count, all as strings.
							ArrayList tsList = (ArrayList)testNameTypeHt.get(testKey);
							if(tsList!=null){
								int newRes = Integer.parseInt(count);
								String prevTotal = (String)tsList.get(0);
								String prevComp = (String)tsList.get(1);
								int tmpRes = Integer.parseInt(prevTotal);
								int prevMax = Integer.parseInt((String)tsList.get(2));
								ArrayList newList;
								// Only a strictly larger count replaces the stored maximum, so
								// ties keep the earlier component. Example: 3 on A#h1 and then 5
								// on B#h2 for T#Critical give [8, B#h2, 5].
								if(newRes>prevMax) {
									newList = new ArrayList();
									newList.add(tmpRes+newRes+"");
									newList.add(type+"#"+name);
									newList.add(newRes+"");
								} else {
									newList = new ArrayList();
									newList.add(tmpRes+newRes+"");
									newList.add(prevComp);
									newList.add(prevMax+"");
								}
								testNameTypeHt.put(testKey,newList);
							} else {
								// The first row for a test and severity is both the sum and the
								// maximum.
								ArrayList tmpList = new ArrayList();
								tmpList.add(count);
								tmpList.add(type+"#"+name);
								tmpList.add(count);
								testNameTypeHt.put(testKey,tmpList);
							}
						} catch(Exception se){
							se.printStackTrace();
						}
						String s_key = type+"#"+name+"#"+testName1+"#"+severity;
						if(testMeasureHt!=null && !testMeasureHt.isEmpty()){
							if(testMeasureHt.containsKey(s_key)){
								String prevValue = (String)testMeasureHt.get(s_key);
								String newValue = measureName+":"+count;
								testMeasureHt.put(s_key,prevValue+"$"+newValue);
								continue;
							}
							testMeasureHt.put(s_key,measureName+":"+count);
							continue;
						}
						testMeasureHt.put(s_key,measureName+":"+count);
					}
				}
				ArrayList doneTests = new ArrayList();
				if(testMeasureHt!=null && testMeasureHt.size()>0){
					Enumeration keys = testMeasureHt.keys();
					Hashtable tmp_ht = new Hashtable();
					ArrayList for_sorting = new ArrayList();
					while(keys.hasMoreElements()){
						Vector measures = new Vector();
						String str_key = (String)keys.nextElement();
						StringTokenizer st = new StringTokenizer(str_key,"#");
						String compType = st.nextToken();
						String compName = st.nextToken();
						String testName = st.nextToken();
						String severity = st.nextToken();
						String val_str = (String)testMeasureHt.get(str_key);
						String testKey = testName+"#"+severity;
						StringTokenizer valTokens = new StringTokenizer(val_str,"$");
						StringBuffer sb = new StringBuffer();
						int testTotal = 0;
						while(valTokens.hasMoreTokens()){
							String token = valTokens.nextToken();
							String measure = token.substring(0,token.indexOf(":"));
							String measureCount = token.substring(token.indexOf(":")+1);
							if(measures.isEmpty()){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							} else if(!measures.contains(measure)){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							}
							testTotal += Integer.parseInt(measureCount);
						}
						// The entry is built once per test and severity, from the first key of
						// that pair in the enumeration, so its measure list is that one
						// component's.
						if(doneTests.contains(testKey)){
							continue;
						}
						String percStr = String.valueOf(testTotal*1.0/total*100.0);
						// The count and percentage switch to the sum over all components, and type
						// and name switch to the top component.
						ArrayList tsList = (ArrayList)testNameTypeHt.get(testKey);
						if(tsList!=null && tsList.size()>0){
							String sumStr = (String)tsList.get(0);
							String maxComp = (String)tsList.get(1);
							testTotal = Integer.parseInt(sumStr);
							percStr = String.valueOf(testTotal*1.0/total*100.0);
							// The stored type#name is split at its first #, giving the type and
							// then the rest as the name.
							compType = maxComp.substring(0,maxComp.indexOf("#"));
							compName = maxComp.substring(maxComp.indexOf("#")+1);
						}
						String perc1 = utils.round(Float.parseFloat(percStr),2);
						String percentage = testTotal+" ("+perc1+"%)";
						String measureStr = sb.toString();
						String measureList = measureStr.substring(0,measureStr.length()-2);
						String testLabel = testName+" ("+measureList+")";
						String entry = compType+"$"+compName+"$"+testLabel+"$"+severity+"$"+percentage;
						Vector tmp_vec1 = new Vector();
						Integer in_int = new Integer(testTotal);
						if(tmp_ht.containsKey(in_int)){
							tmp_vec1 = (Vector)tmp_ht.get(in_int);
							if(!tmp_vec1.contains(entry)){
								tmp_vec1.add(entry);
							}
						} else {
							tmp_vec1.add(entry);
						}
						tmp_ht.put(in_int,tmp_vec1);
						if(!for_sorting.contains(in_int)){
							for_sorting.add(in_int);
						}
						doneTests.add(testKey);
					}
					Collections.sort(for_sorting);
					Collections.reverse(for_sorting);
					if(for_sorting!=null && for_sorting.size()>0){
						for(int rev_index=0;rev_index<for_sorting.size();rev_index++){
							Vector vec = (Vector)tmp_ht.get((Integer)for_sorting.get(rev_index));
							for(int set_val=0;set_val<vec.size();set_val++){
								HashMap hm = new HashMap();
								String entry = (String)vec.get(set_val);
								StringTokenizer st = new StringTokenizer(entry,"$");
								String compType = st.nextToken();
								String nm = st.nextToken();
								String testName = st.nextToken();
								String severity = st.nextToken();
								String alerts = st.nextToken();
								if(nm.indexOf(":NULL")>0){
									nm = nm.substring(0,nm.indexOf(":"));
								}
								// Rows carry Severity, Test and Alerts; the component appears only
								// in fullname.
								hm.put("Severity",severity);
								hm.put("Test",testName);
								hm.put("Alerts",alerts);
								hm.put("fullname",nm+"#"+compType);
								eventData.add(hm);
							}
						}
					}
					String value = String.valueOf(total);
					String totalRounded = utils.round(Float.parseFloat(value),0);
					eventData.add(totalRounded);
				}
			} else if(er_view.equalsIgnoreCase("compName#compType#severity")){
				double total = 0;
				Hashtable countGroupHt = new Hashtable();
				ArrayList for_sorting = new ArrayList();
				Hashtable ht = new Hashtable();
				if(lhmBigEventData!=null){
					Iterator lhmIt = lhmBigEventData.keySet().iterator();
					while(lhmIt.hasNext()){
						String hashKey = (String)lhmIt.next();
						LinkedHashMap rs_hash = (LinkedHashMap)lhmBigEventData.get(hashKey);
						String type = (String)rs_hash.get("TYPE");
						String name = (String)rs_hash.get("NAME");
						String severity = (String)rs_hash.get("SEVERITY");
						if(severity.equalsIgnoreCase("BUG")){
							continue;
						}
						String count = (String)rs_hash.get("ALERTS");
						String toStoreCompName = "";
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable tmp = getCompType(name);
							type = tmp.get("type").toString();
							toStoreCompName = tmp.get("name").toString();
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name)){
							name = toStoreCompName;
						}
						String temp_type_name = type + ":" + name;
						if((tmp_user_role!=null && tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))
								? !components.contains(temp_type_name) : !validComponents.contains(temp_type_name)){
							continue;
						}
						int countVal = Integer.parseInt(count);
						Integer in_int = new Integer(countVal);
						total += countVal;
						// The key is type#name#severity; the output loop reads the three # parts
						// back in that order.
						String s_key = type+"#"+name+"#"+severity;
						if(ht!=null && !ht.isEmpty()){
							if(ht.containsKey(s_key)){
								Integer prevVal = (Integer)ht.get(s_key);
								ht.put(s_key,new Integer(in_int.intValue()+prevVal.intValue()));
								continue;
							}
							ht.put(s_key,in_int);
							continue;
						}
						ht.put(s_key,in_int);
					}
					Iterator itr = ht.keySet().iterator();
					while(itr.hasNext()) {
						Vector tmp_vec1 = new Vector();
						String str_key = (String)itr.next();
						Integer in_int = (Integer)ht.get(str_key);
						if(countGroupHt!=null && !countGroupHt.isEmpty()) {
							if(countGroupHt.containsKey(in_int)) {
								Vector groupVec = (Vector)countGroupHt.get(in_int);
								if(!groupVec.contains(str_key)){
									groupVec.add(str_key);
									countGroupHt.put(in_int,groupVec);
								}
							}
							else if(!tmp_vec1.contains(str_key)){
								tmp_vec1.add(str_key);
								countGroupHt.put(in_int,tmp_vec1);
							}
						}else {
							tmp_vec1.add(str_key);
							countGroupHt.put(in_int,tmp_vec1);
						}
						if(for_sorting!=null && !for_sorting.isEmpty()) {
							if(!for_sorting.contains(in_int)){
								for_sorting.add(in_int);
							}
						}
						else {
							for_sorting.add(in_int);
						}
					}
					// Sums are ordered from highest to lowest; keys with equal sums keep the order
					// in which the key set yielded them.
					Collections.sort(for_sorting);
					Collections.reverse(for_sorting);
					if(for_sorting!=null && for_sorting.size()>0) {
						for(int rev_index=0;rev_index<for_sorting.size();rev_index++) {
							int itr_cnt = ((Integer)for_sorting.get(rev_index)).intValue();
							Vector vec = (Vector)countGroupHt.get(new Integer(itr_cnt));
							String afterRound = String.valueOf(itr_cnt*1.0/total*100.0);
							String perc1 = utils.round(Float.parseFloat(afterRound),2);
							String percentage = itr_cnt+" ("+perc1+"%)";
							for(int set_val=0;set_val<vec.size();set_val++){
								HashMap h = new HashMap();
								String entry = (String)vec.get(set_val);
								StringTokenizer st = new StringTokenizer(entry,"#");
								String type = st.nextToken();
								String nm = st.nextToken();
								String severity = st.nextToken();
								if(nm.indexOf(":NULL")>0){
									nm = nm.substring(0,nm.indexOf(":"));
								}
								h.put("Type",type);
								h.put("Name",nm);
								h.put("Severity",severity);
								h.put("Alerts",percentage);
								eventData.add(h);
							}
						}
					}
					String value = String.valueOf(total);
					String totalRounded = utils.round(Float.parseFloat(value),0);
					eventData.add(totalRounded);
				}
			} else if(er_view.equalsIgnoreCase("compName#testName#severity")){
				double total = 0;
				Hashtable testNameTypeHt = new Hashtable();
				if(lhmBigEventData!=null){
					Iterator lhmIt = lhmBigEventData.keySet().iterator();
					while(lhmIt.hasNext()){
						String hashKey = (String)lhmIt.next();
						LinkedHashMap rs_hash = (LinkedHashMap)lhmBigEventData.get(hashKey);
						String name = (String)rs_hash.get("NAME");
						String testName = (String)rs_hash.get("TEST");
						String severity = (String)rs_hash.get("SEVERITY");
						if(severity.equalsIgnoreCase("BUG")){
							continue;
						}
						String measureName = (String)rs_hash.get("MEASURE");
						String count = (String)rs_hash.get("ALERTS");
						String type = (String)rs_hash.get("TYPE");
						String toStoreCompName = "";
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable tmp = getCompType(name);
							type = tmp.get("type").toString();
							toStoreCompName = tmp.get("name").toString();
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name)){
							name = toStoreCompName;
						}
						String temp_type_name = type + ":" + name;
						if((tmp_user_role!=null && tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))
								? !components.contains(temp_type_name) : !validComponents.contains(temp_type_name)){
							continue;
						}
						total += Integer.parseInt(count);
						// Each key gathers measure:count parts for one component, test and
						// severity.
						String s_key = type+"#"+name+"#"+testName+"#"+severity;
						if(testNameTypeHt!=null && !testNameTypeHt.isEmpty()){
							if(testNameTypeHt.containsKey(s_key)){
								String prevValue = (String)testNameTypeHt.get(s_key);
								String newValue = measureName+":"+count;
								testNameTypeHt.put(s_key,prevValue+"$"+newValue);
								continue;
							}
							testNameTypeHt.put(s_key,measureName+":"+count);
							continue;
						}
						testNameTypeHt.put(s_key,measureName+":"+count);
					}
				}
				if(testNameTypeHt!=null && testNameTypeHt.size()>0){
					Enumeration keys = testNameTypeHt.keys();
					Hashtable tmp_ht = new Hashtable();
					ArrayList for_sorting = new ArrayList();
					while(keys.hasMoreElements()){
						Vector measures = new Vector();
						String str_key = (String)keys.nextElement();
						StringTokenizer st = new StringTokenizer(str_key,"#");
						String compType = st.nextToken();
						String compName = st.nextToken();
						String testName = st.nextToken();
						String severity = st.nextToken();
						String val_str = (String)testNameTypeHt.get(str_key);
						StringTokenizer valTokens = new StringTokenizer(val_str,"$");
						StringBuffer sb = new StringBuffer();
						int testTotal = 0;
						while(valTokens.hasMoreTokens()){
							String token = valTokens.nextToken();
							String measure = token.substring(0,token.indexOf(":"));
							String measureCount = token.substring(token.indexOf(":")+1);
							if(measures.isEmpty()){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							} else if(!measures.contains(measure)){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							}
							testTotal += Integer.parseInt(measureCount);
						}
						String percStr = String.valueOf(testTotal*1.0/total*100.0);
						String perc1 = utils.round(Float.parseFloat(percStr),2);
						String percentage = testTotal+" ("+perc1+"%)";
						String measureStr = sb.toString();
						String measureList = measureStr.substring(0,measureStr.length()-2);
						String testLabel = testName+" ("+measureList+")";
						String entry = compType+"$"+compName+"$"+testLabel+"$"+severity+"$"+percentage;
						Vector tmp_vec1 = new Vector();
						Integer in_int = new Integer(testTotal);
						if(tmp_ht.containsKey(in_int)){
							tmp_vec1 = (Vector)tmp_ht.get(in_int);
							if(!tmp_vec1.contains(entry)){
								tmp_vec1.add(entry);
							}
						} else {
							tmp_vec1.add(entry);
						}
						tmp_ht.put(in_int,tmp_vec1);
						if(!for_sorting.contains(in_int)){
							for_sorting.add(in_int);
						}
					}
					Collections.sort(for_sorting);
					Collections.reverse(for_sorting);
					if(for_sorting!=null && for_sorting.size()>0){
						for(int rev_index=0;rev_index<for_sorting.size();rev_index++){
							Vector vec = (Vector)tmp_ht.get((Integer)for_sorting.get(rev_index));
							for(int set_val=0;set_val<vec.size();set_val++){
								HashMap hm = new HashMap();
								String entry = (String)vec.get(set_val);
								StringTokenizer st = new StringTokenizer(entry,"$");
								String compType = st.nextToken();
								String nm = st.nextToken();
								String testName = st.nextToken();
								String severity = st.nextToken();
								String alerts = st.nextToken();
								if(nm.indexOf(":NULL")>0){
									nm = nm.substring(0,nm.indexOf(":"));
								}
								hm.put("Name",nm);
								hm.put("Severity",severity);
								hm.put("Test",testName);
								hm.put("Alerts",alerts);
								hm.put("fullname",nm+"#"+compType);
								eventData.add(hm);
							}
						}
					}
					String value = String.valueOf(total);
					String totalRounded = utils.round(Float.parseFloat(value),0);
					eventData.add(totalRounded);
				}
			} else if(er_view.equalsIgnoreCase("compType#testName#severity")){
				double total = 0;
				// type#test#severity -> measure:count:name entries joined by $
				Hashtable testNameTypeHt = new Hashtable();
				if(lhmBigEventData!=null){
					Iterator lhmIt = lhmBigEventData.keySet().iterator();
					while(lhmIt.hasNext()){
						String hashKey = (String)lhmIt.next();
						LinkedHashMap rs_hash = (LinkedHashMap)lhmBigEventData.get(hashKey);
						String type = (String)rs_hash.get("TYPE");
						String testName = (String)rs_hash.get("TEST");
						String severity = (String)rs_hash.get("SEVERITY");
						if(severity.equalsIgnoreCase("BUG")){
							continue;
						}
						String measureName = (String)rs_hash.get("MEASURE");
						String count = (String)rs_hash.get("ALERTS");
						String name = (String)rs_hash.get("NAME");
						String toStoreCompName = "";
						if(type.equalsIgnoreCase("Host_system")){
							Hashtable tmp = getCompType(name);
							type = tmp.get("type").toString();
							toStoreCompName = tmp.get("name").toString();
						}
						if(!toStoreCompName.equals("") && !toStoreCompName.equalsIgnoreCase(name)){
							name = toStoreCompName;
						}
						// The visibility key is built before the name's colons become #, so the
						// check compares the real type:name.
						String temp_type_name = type + ":" + name;
						// ":" is the field separator of the stored value
						if(name.indexOf(":")>-1){
							name = name.replace(":","#");
						}
						if((tmp_user_role!=null && tmp_user_role.equalsIgnoreCase("admin") || tmp_user_role.equalsIgnoreCase("SuperMonitor"))
								? !components.contains(temp_type_name) : !validComponents.contains(temp_type_name)){
							continue;
						}
						total += Integer.parseInt(count);
						String s_key = type+"#"+testName+"#"+severity;
						if(testNameTypeHt!=null && !testNameTypeHt.isEmpty()){
							if(testNameTypeHt.containsKey(s_key)){
								String prevValue = (String)testNameTypeHt.get(s_key);
								String newValue = measureName+":"+count+":"+name;
								testNameTypeHt.put(s_key,prevValue+"$"+newValue);
								continue;
							}
							testNameTypeHt.put(s_key,measureName+":"+count+":"+name);
							continue;
						}
						testNameTypeHt.put(s_key,measureName+":"+count+":"+name);
					}
				}
				if(testNameTypeHt!=null && testNameTypeHt.size()>0){
					Enumeration keys = testNameTypeHt.keys();
					Hashtable tmp_ht = new Hashtable();
					ArrayList for_sorting = new ArrayList();
					while(keys.hasMoreElements()){
						Vector measures = new Vector();
						String str_key = (String)keys.nextElement();
						StringTokenizer st = new StringTokenizer(str_key,"#");
						String compType = st.nextToken();
						String testName = st.nextToken();
						String severity = st.nextToken();
						String val_str = (String)testNameTypeHt.get(str_key);
						StringTokenizer valTokens = new StringTokenizer(val_str,"$");
						StringBuffer sb = new StringBuffer();
						int testTotal = 0;
						String maxCompName = "";
						int maxVal = 0;
						while(valTokens.hasMoreTokens()){
							String token = valTokens.nextToken();
							String measure = token.substring(0,token.indexOf(":"));
							// As in compType#testName, the count lies between the first and last
							// colon and the component follows the last.
							int measureCount = Integer.parseInt(token.substring(token.indexOf(":")+1,token.lastIndexOf(":")));
							// Remember the component with the most alerts
							if(measureCount>maxVal){
								maxVal = measureCount;
								maxCompName = token.substring(token.lastIndexOf(":")+1);
							}
							if(measures.isEmpty()){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							} else if(!measures.contains(measure)){
								measures.add(measure);
								sb.append(measure);
								sb.append(", ");
							}
							testTotal += measureCount;
						}
						String percStr = String.valueOf(testTotal*1.0/total*100.0);
						String perc1 = utils.round(Float.parseFloat(percStr),2);
						String percentage = testTotal+" ("+perc1+"%)";
						String measureStr = sb.toString();
						String measureList = measureStr.substring(0,measureStr.length()-2);
						String testLabel = testName+" ("+measureList+")";
						// The entry order is type$label$severity$percentage$component, and the
						// output loop reads the five parts in that order.
						String entry = compType+"$"+testLabel+"$"+severity+"$"+percentage+"$"+maxCompName;
						Vector tmp_vec1 = new Vector();
						Integer in_int = new Integer(testTotal);
						if(tmp_ht.containsKey(in_int)){
							tmp_vec1 = (Vector)tmp_ht.get(in_int);
							if(!tmp_vec1.contains(entry)){
								tmp_vec1.add(entry);
							}
						} else {
							tmp_vec1.add(entry);
						}
						tmp_ht.put(in_int,tmp_vec1);
						if(!for_sorting.contains(in_int)){
							for_sorting.add(in_int);
						}
					}
					Collections.sort(for_sorting);
					Collections.reverse(for_sorting);
					if(for_sorting!=null && for_sorting.size()>0){
						for(int rev_index=0;rev_index<for_sorting.size();rev_index++){
							Vector vec = (Vector)tmp_ht.get((Integer)for_sorting.get(rev_index));
							for(int set_val=0;set_val<vec.size();set_val++){
								HashMap hm = new HashMap();
								String entry = (String)vec.get(set_val);
								StringTokenizer st = new StringTokenizer(entry,"$");
								String compType = st.nextToken();
								String testName = st.nextToken();
								String severity = st.nextToken();
								String alerts = st.nextToken();
								String compName = st.nextToken();
								// The # in the component turns back into :, so fullname is the
								// real name followed by # and the type.
								if(compName.indexOf("#")>-1){
									compName = compName.replace("#",":");
								}
								hm.put("Type",compType);
								hm.put("Severity",severity);
								hm.put("Test",testName);
								hm.put("Alerts",alerts);
								hm.put("fullname",compName+"#"+compType);
								eventData.add(hm);
							}
						}
					}
					String value = String.valueOf(total);
					String totalRounded = utils.round(Float.parseFloat(value),0);
					eventData.add(totalRounded);
				}
			}

			// The chart strings are built from the row maps in eventData order: one
			// comma-separated list of values, one of percentage labels and one of bar labels.
			StringBuffer sampleValues = new StringBuffer();
			StringBuffer sampleLabels = new StringBuffer();
			StringBuffer barLabels = new StringBuffer();
			// Type, test, measure and severity descriptions are looked up in the language of
			// erd.userId.
			ErUserDataLite userDataLite = new ErUserDataLite(erd.userId, false);
			EgMappingInfo egMappingInfo = new EgMappingInfo(userDataLite.getLanguage());

			// The last entry of eventData is the total
			int eventDataSize = eventData.size();
			// With an empty eventData the bound is -1, so no label is built.
			for(int i=0;i<eventDataSize-1;i++) {
				StringBuffer sb_build = new StringBuffer();
				HashMap finalMap = (HashMap)eventData.get(i);
				String tempString;
				// Each column is read under both its mixed-case and upper-case key, because views
				// store them either way (ALERTS in compType, Alerts in others). The columns found
				// are appended in the order name, type, test, severity, separated by " / ".
				if((tempString = (String)finalMap.get("Name"))!=null || (tempString = (String)finalMap.get("NAME"))!=null){
					sb_build.append(tempString+" / ");
				}
				if((tempString = (String)finalMap.get("Type"))!=null || (tempString = (String)finalMap.get("TYPE"))!=null){
					sb_build.append(egMappingInfo.getComponentTypeDescription(tempString)+" / ");
				}
				if((tempString = (String)finalMap.get("Test"))!=null || (tempString = (String)finalMap.get("TEST"))!=null){
					String description = "";
					// The test label has the form name (measures). The text before the first ( is
					// the test, and the text up to the first ) is the measure list; for example, T
					// (Cpu, Mem) gives T and Cpu, Mem. Each trimmed measure gets its description,
					// and the descriptions are joined by /.
					String testName = tempString.substring(0,tempString.indexOf("("));
					String measureName = tempString.substring(tempString.indexOf("(")+1);
					measureName = measureName.substring(0, measureName.indexOf(")"));
					if(measureName!=null && measureName.indexOf(",")>-1){
						measureName = StringUtils.replace(measureName,",","$");
					}
					if(measureName.indexOf("$")>-1){
						StringTokenizer st = new StringTokenizer(measureName,"$");
						int tokeCount = st.countTokens();
						int tokeCount1 = 0;
						while(st.hasMoreTokens()){
							tokeCount1++;
							if(tokeCount==tokeCount1){
								description+=egMappingInfo.getMeasureDescription(testName.trim(), st.nextToken().trim());
							}else{
								description+=egMappingInfo.getMeasureDescription(testName.trim(), st.nextToken().trim())+"/";
							}
						}
					}
					else{
						description = egMappingInfo.getMeasureDescription(testName.trim(), measureName.trim());
					}
					sb_build.append(egMappingInfo.getTestDescription(testName)+"("+description+") / ");
				}
				if((tempString = (String)finalMap.get("Severity"))!=null || (tempString = (String)finalMap.get("SEVERITY"))!=null){
					// A severity is mapped to its display label and then to the text stored under
					// reporter.common. followed by that label.
					String S_tempString = iui.getStateDisplayLabel(tempString);
					sb_build.append(egMappingInfo.getTextDescription("reporter.common."+S_tempString));
				}
				if((tempString = (String)finalMap.get("Alerts"))!=null || (tempString = (String)finalMap.get("ALERTS"))!=null){
					// Alerts text such as 8 (40%) splits at the first (: the part before goes to
					// sampleValues and the bracketed part to sampleLabels.
					String step1 = tempString.substring(0,tempString.indexOf("("));
					String step2 = tempString.substring(tempString.indexOf("("),tempString.length());
					sampleValues.append(step1).append(",");
					sampleLabels.append(step2).append(",");
				}
				String compNamee = sb_build.toString();
				// A label ending in a space loses its last three characters, which removes the
				// final separator; for example, h1 / Web / becomes h1 / Web.
				if(compNamee.endsWith("\\n") || compNamee.endsWith(" "))
					compNamee = compNamee.substring(0, compNamee.length()-3);
				barLabels.append(compNamee).append(",");
			}

			// The trailing commas are dropped only when some value was written; barLabels and
			// sampleLabels are trimmed under the same check.
			if(sampleValues.length()>0) {
				sampleValues.deleteCharAt(sampleValues.length()-1);
				sampleLabels.deleteCharAt(sampleLabels.length()-1);
				barLabels.deleteCharAt(barLabels.length()-1);
			}

			// Only the first 10 values go to the chart, matching visibleSamples 0,10; the labels
			// are passed in full.
			String strBar = showSample(sampleValues.toString(),10);
			visiblesamples = "10";
			visiblesamples = "0,"+visiblesamples;

			// Apart from the computed value, label and bar strings, the settings are fixed
			// strings, except the colours and 3D depth from config and the 3D mode from the
			// request.
			eventBarMap.put("sampleValues",strBar);
			eventBarMap.put("sampleLabels",sampleLabels.toString());
			eventBarMap.put("sampleColors",chartColors);
			eventBarMap.put("visibleSamples",visiblesamples);
			eventBarMap.put("barLabels",barLabels.toString());
			eventBarMap.put("valuelabelstyle","inside");
			// Label Handling on/off
			eventBarMap.put("barlabelson","true");
			eventBarMap.put("valuelabelson","true");
			eventBarMap.put("sampleLabelson","true");
			eventBarMap.put("autolabelspacingon","true");
			eventBarMap.put("barAlignment","horizontal");
			eventBarMap.put("barwidth","0.47");

			eventBarMap.put("rangeaxislabel","No of Alerts");

			// Font Handling
			eventBarMap.put("valueLabelFont","CODE2000,Font.PLAIN,10");
			eventBarMap.put("barLabelFont","CODE2000,Font.PLAIN,12");
			eventBarMap.put("rangeLabelFont","CODE2000,Font.PLAIN,12");
			eventBarMap.put("sampleLabelFont","CODE2000,Font.PLAIN,12");
			eventBarMap.put("rangeAxisLabelFont","CODE2000,Font.PLAIN,11");
			eventBarMap.put("sampleAxisLabelFont","CODE2000,Font.PLAIN,11");
			eventBarMap.put("multicoloron","true");
			eventBarMap.put("chartBackGround","#FFFFFF");
			eventBarMap.put("backGround","#FFFFFF");
			eventBarMap.put("valueLinesOn","true");
			eventBarMap.put("titlefont","CODE2000,bold,14");

			// er_mode=3D turns 3D on; any other value, or none, turns it off.
			String select_mode = request.getParameter("er_mode");
			if(select_mode!=null && select_mode.equals("3D"))
				eventBarMap.put("3DModeOn","true");
			else
				eventBarMap.put("3DModeOn","false");

			eventBarMap.put("3DDepth",depth);
			eventBarMap.put("barOutlineOff", "true");
			eventBarMap.put("sampleDecimalCount","0");
			eventBarMap.put("antialias", "true");

			request.setAttribute("eventBarMap",eventBarMap);
			// egDb.rs refers to the result of the last batch query, so dataHash becomes null only
			// when that query gave no result set.
			if(egDb.rs==null)
				dataHash = null;
			else{
				dataHash.add(eventData);
				dataHash.add(eventBarMap);
			}

			releaseAdapter();

		}catch(Exception e){
			// Any exception from the steps above ends the report here. Fields such as eventData
			// and eventBarMap keep whatever was set before the failure, and the adapter is
			// released only if egDb exists.
			e.printStackTrace();
			if(egDb!=null)
				this.releaseAdapter();
		}

		return 1;
	}

	/**
	 * Keeps the first sampleCount comma-separated values, and returns the input unchanged when it
	 * has no more than that. Example: 5,4,3 with 2 gives 5,4. StringTokenizer skips empty fields,
	 * so 5,,4 counts as two.
	 */
	private String showSample(String str,int sampleCount)
	{
		String retStr = "";
		StringBuffer sb = new StringBuffer();
		int tokenCount = 1;
		StringTokenizer st = new StringTokenizer(str,",");
		int tokeCount = st.countTokens();
		if(tokeCount>sampleCount){
			while(st.hasMoreTokens()){
				String token = st.nextToken();
				if(tokenCount<=sampleCount)
					sb.append(token).append(",");
				tokenCount++;
			}
			sb.deleteCharAt(sb.length()-1);
			retStr = sb.toString();
		}else{
			retStr = str;
		}
		return retStr;
	}

	/**
	 * Splits cs into consecutive sublists of at most compRange items, in order. When cs already
	 * fits, cs itself is the only chunk, so an empty cs gives one empty chunk. Example: 600 items
	 * with 250 give chunks of 250, 250 and 100.
	 */
	private ArrayList splitComponent(ArrayList cs,int compRange){

		ArrayList masterList = new ArrayList();

		if(cs.size()<=compRange){
			masterList.add(cs);
		}else{
			ArrayList tempList = null;
			for(int index=0;index<cs.size();index+=compRange){
				tempList = new ArrayList();

				// The bound check stops the last chunk at the end of cs.
				for(int innerIndex=index;innerIndex<index+compRange;innerIndex++){
					if(innerIndex<cs.size()){
						tempList.add(cs.get(innerIndex));
					}
				}
				masterList.add(tempList);
			}
		}
		return masterList;
	}
}
