/*
 * Produces the application-launch report. populate() turns request parameters and the
 * APPLICATION_LAUNCH_COUNT report settings into a time range, a daily window, a weekend rule and
 * filter lists. processData() then resolves the users, components and test type, builds one or
 * more queries through the launch DAO and runs them on the inherited database adapter. In graph
 * mode (er_type "yes") consecutive rows are collapsed into launches, counted per application or
 * user and passed to the chart builders; in data mode rows become per-launch timestamp lists that
 * calculateValueForDatReport turns into nested detail-to-group-to-row maps. Results collect in the
 * shared resultMap, and flags set while a query is chosen, such as
 * isAppLaunchDuarationColumnEnabled and isVm, steer the later row formatting, so initRequest must
 * run before processData.
 */
package zenrero.reporter;

import com.eg.EgAgentInfo;
import com.eg.EgInstallInfo;
import com.eg.EgReportInfo;
import com.eg.EgURLDecoder;
import com.eg.IniFile;
import com.zenrero.EgTimeZoneConverter;
import com.zenrero.User;
import com.zenrero.UserRegistry;
import com.zenrero.util.DateUtil;
import com.zenrero.util.StringUtils;

import zenrero.EgApplicationLaunchReportDAO;

import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * getParam/getParams, getAdapter/releaseAdapter and the egDb handle, whose rs and ps are read and
 * closed here, are not declared in this class and come from ErBasicBean. One instance serves one
 * report request, because populate and processData leave their results in instance fields.
 */
public class ErApplicationLaunchCountReportBean extends ErBasicBean
{
	private static final String DD_MM_YYYY = "dd/MM/yyyy";
	private static final String DD_MM_YYYY_HH_MM_SS = "dd/MM/yyyy HH:mm:ss";
	private static final String COLON = ":";
	private static final String BLANK_SPACE = " ";
	private static final String UTF_8 = "UTF-8";
	private static final String PLUS = "+";
	private static final String EMPTY = "";
	private static final String COMA = ",";
	private static final String MANAGER = "manager";
	private static final String APPLICATION_LAUNCH_COUNT = "APPLICATION_LAUNCH_COUNT";
	/**
	 * Report settings are read through this object from the APPLICATION_LAUNCH_COUNT section: the
	 * test name per component type, CompareFields, MeasureLookBack, LogDbQuery,
	 * ShowSessionDetails, needoptimization, ShowEmptyLaunchTimeRecord, ApplicationLookBack and the
	 * geo keys.
	 */
	private EgReportInfo reportInfo = new EgReportInfo(MANAGER);
	EgAgentInfo aginfo = new EgAgentInfo(MANAGER);
	private ErUtils erUtils = new ErUtils();
	private ErInfo erInfo = new ErInfo();
	/**
	 * Source of the EgApplicationLaunchReportDAO that writes every report, duration and
	 * session-detail query; its queryColVector is read straight after the matching query-building
	 * call and treated as that query's column list.
	 */
	ReporterDAOFactory	reportDAO = ReporterDAOFactory.getInstance();
	String uiFile = "eg_ui.ini";
	String s_iniFile_dir = EgInstallInfo.getInstallDir() + "/" + MANAGER + "/config/";
	IniFile egUI = new IniFile(s_iniFile_dir + uiFile);
	/**
	 * Set by populate when LogDbQuery is Yes or true; each query text and its elapsed milliseconds
	 * are then written through ErEsxVMutils.logToTempFile.
	 */
	boolean logDbQuery;

	private String er_zone;
	private String currentDateFormat;
	private String strDateFormat;
	private String er_type;
	private String er_componentType;
	private String er_workerGroup;
	private String er_groupBy;
	private String[] er_component;
	private String[] er_applications;
	private String er_application;
	private String[] er_adGroup;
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
	private String[] er_users;
	private String er_user;
	private String er_detailsBasedOn;
	private String er_timeline;
	private String er_excludeWeekEnd;
	private String er_inidate;
	
	private String er_rtype;
	private String forpdf;
	private String disabletitle;

	private String weekends = "";
	private String s_stdate;
	private String s_startmin;
	private String s_enddate;
	private String s_endmin;
	private String er_mode;
	private String er_top;

	/**
	 * Minutes, from MeasureLookBack, defaulting to 5 when missing or not an integer. populate adds
	 * it to the start minute for data reports, and calculateValueForDatReport doubles it as an
	 * edge margin: 5 gives 5*60*2*1000 = 600000 ms.
	 */
	private int measureLookBack;

	private String er_usertxt;
	private String isLaunchByVm;
	private String isSearchByVmComp;

	private String er_option;
	private String er_site;
	private String comptype1 = EMPTY;
	private String[] er_vm;
	private String geoDetails;
	/**
	 * Shared output: populate seeds s_stdate, s_sthr and s_endhr, processData adds REPORT_DATA or
	 * GRAPH_DATA and launchDurationList, and the chart methods add ChartMap or
	 * ChartMapforLaunchDuration. Nothing in this class clears it, so a reused instance keeps
	 * earlier entries.
	 */
	public Map resultMap = new HashMap();
	/**
	 * Chart map from the most recent generateChartMap or generateChartMapforDuration call; the
	 * same map is also stored in resultMap.
	 */
	public Map mappedGraph = new HashMap();
	String strDuration = EMPTY;
	/**
	 * Scratch value reused for each date-format and time-zone conversion in processData and both
	 * calculateValueForDatReport overloads; it carries nothing from one row to the next.
	 */
	String tempDateConvert = null;
	/**
	 * getADList replaces this with an empty table each time it runs.
	 */
	public Hashtable htAdUserListWithDomain = new Hashtable();
	/**
	 * Set to true by processData in the query branches whose tests carry a Launch_duration column,
	 * and not reset afterwards. When true, rows and grouping keys gain a launch-duration part,
	 * rows are filtered against er_launchDuration and the duration graph query runs.
	 */
	boolean isAppLaunchDuarationColumnEnabled = false;
	/**
	 * True when the configured test is VmgApplaunchTest or VmgApplaunchTest_DDD; graph processing
	 * then keeps only the part of INFO after its last colon.
	 */
	boolean isVm = false;
	/**
	 * Stays true unless ShowSessionDetails is NO or FALSE. When false, the query branches add
	 * client IP, name and version columns, those three values travel with each launch, and the
	 * UserSession overload of calculateValueForDatReport is used instead of per-launch session
	 * lookups.
	 */
	boolean getSessionDetails = true;
	ErGeoDetailsBean geoBean = new ErGeoDetailsBean();
	/**
	 * initialize must load the parameters before populate, which reads every value through
	 * getParam; the Hashtable form serves callers that have no servlet request.
	 */
	public void initRequest(HttpServletRequest request)
	{
		initialize(request);
		populate();
	}

	public void initRequest(Hashtable parameters)
	{
		initialize(parameters);
		populate();
	}

	/**
	 * Reads the request parameters into the report properties.
	 */
	public void populate()
	{
		// Single and multi-valued forms of a parameter are both kept: er_application and er_user
		// decide whether a filter applies at all, with "-1" and "all" meaning none, while the
		// arrays carry the chosen values.
		er_zone = getParam("select_farm");
		er_adGroup = getParams("er_adGroup");
		er_workerGroup = getParam("er_workerGroup");
		er_componentType = getParam("er_compType");
		er_component = getParams("er_component");
		er_applications = getParams("er_application");
		er_application = getParam("er_application");
		eruserid = getParam("eruserid");
		er_type = getParam("er_type");
		er_users = getParams("er_user");
		er_user = getParam("er_user");
		er_inidate = getParam("inidate");
		er_timeline = getParam("er_timeline");
		strDuration = getParam("er_launchDuration");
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
		// The single user and application values and every element of their arrays are decoded in
		// place through ErUtils.specialCharDecode before any filter list is built from them.
		er_user = erUtils.specialCharDecode(er_user);
		if(er_users != null && er_users.length > 0)
		{
			for (int i=0;i<er_users.length;i++)
			{
				er_users[i] = erUtils.specialCharDecode(er_users[i]);
			}
		}
		er_application = erUtils.specialCharDecode(er_application);
		if(er_applications != null && er_applications.length > 0)
		{
			for (int i=0;i<er_applications.length;i++)
			{
				er_applications[i] = erUtils.specialCharDecode(er_applications[i]);
			}			
		}
		// Any other value, or no value, leaves getSessionDetails true.
		String strgetSessionDetails = reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"ShowSessionDetails");
		if(strgetSessionDetails != null && (strgetSessionDetails.equalsIgnoreCase("NO") || strgetSessionDetails.equalsIgnoreCase("FALSE")) )
		{
			getSessionDetails = false;
		}
		geoDetails = getParam("geoDetails");
		/*
		 * Swaps the Applications and Users group by fields
		 */
		if(er_groupBy != null && er_groupBy.equalsIgnoreCase("application") && er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("application")){
			// Grouping and detail axes must differ: when both name application the grouping
			// becomes User, and when both name User it becomes application, so each row set groups
			// one axis under the other.
			er_groupBy = "User";
		}
		else if(er_groupBy != null && er_groupBy.equalsIgnoreCase("User") && er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("User")){
			er_groupBy = "application";
		}
		// Each 0eghash0 in the chosen VM names is replaced by '#' through replaceVmNameByHash
		// before the names filter any rows.
		isLaunchByVm = getParam("islaunchByVm");
		isSearchByVmComp = getParam("isSearchByVmComp");		
		er_vm = getParams("er_vm");
		if(er_vm != null && er_vm.length > 0){
			er_vm = replaceVmNameByHash(er_vm);
		}
		// The pattern of the incoming startdate and enddate is inidate when it is sent,
		// URL-decoded, else the current display format; strDateFormat keeps that choice and later
		// formats every timestamp shown.
		currentDateFormat = ErReportUtil.getCurrentDateFormat();
		String startDateFormat = currentDateFormat;
		String currentDateFormatToDB = currentDateFormat;
		strDateFormat = getParam("inidate");
		if (strDateFormat != null)
		{
			try
			{
				strDateFormat = EgURLDecoder.decode(strDateFormat, UTF_8);
			}
			catch (UnsupportedEncodingException e)
			{
				// On a decoding failure the raw value is kept and still used as the date pattern.
				System.out.println("Decoding is not supported: " + strDateFormat);
			}
			startDateFormat = strDateFormat;
		}
		else
		{
			strDateFormat = currentDateFormat;
		}
		
		// The start date is URL-decoded here and reformatted to dd/MM/yyyy further down, after the
		// start minute is settled.
		s_stdate = getParam("startdate");
		if (s_stdate != null)
		{
			try
			{
				s_stdate = EgURLDecoder.decode(s_stdate, UTF_8);
			}
			catch (UnsupportedEncodingException e)
			{
				System.out.println("Decoding is not supported: " + s_stdate);
			}
		}
		// Missing start hour and minute default to "00"; the end hour read further down gets no
		// default.
		s_sthr = getParam("starthr");
		if (s_sthr == null)
		{
			s_sthr = "00";
		}
		s_startmin = getParam("startmin");
		if (s_startmin == null)
			s_startmin = "00";
		// A missing or non-numeric MeasureLookBack falls back to 5 minutes through the catch.
		String strmeasureLookBack = reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"MeasureLookBack");
		try
		{
			measureLookBack=Integer.parseInt(strmeasureLookBack);
		}
		catch (Exception e)
		{
			measureLookBack = 5;
		}
		// For data reports (er_type "no") the start minute moves forward by measureLookBack. The
		// sum is plain text with no padding or hour carry, so startmin "00" with a lookback of 5
		// becomes "5". If startmin is not numeric the raw parameter is put back.
		if (er_type != null && er_type.equalsIgnoreCase("no"))
		{
			try
			{
				int starmins = Integer.parseInt(s_startmin) + measureLookBack;
				s_startmin = starmins + EMPTY;
			}
			catch (Exception e)
			{
				s_startmin = getParam("startmin");
			}
		}
		// s_start_time ends as dd/MM/yyyy HH:mm:ss text; a start hour of "09" and minute "5" give
		// "<date> 09:5:00". calculateValueForDatReport parses it back with the same pattern.
		s_stdate = DateUtil.changeDateFormat(s_stdate, startDateFormat, DD_MM_YYYY);
		s_start_time = s_stdate + BLANK_SPACE + s_sthr + COLON + s_startmin + ":00";
		s_enddate = getParam("enddate");
		if (s_enddate != null)
		{
			try
			{
				s_enddate = EgURLDecoder.decode(s_enddate, UTF_8);
			}
			catch (UnsupportedEncodingException e)
			{
				System.out.println("Decoding is not supported: " + s_enddate);
			}
		}
		// The end date is parsed with the inidate pattern when one was sent and differs from the
		// current format, otherwise with the current format, and is then rewritten as dd/MM/yyyy.
		String endDateToFormat = currentDateFormatToDB;
		if (strDateFormat != null)
		{
			if (!strDateFormat.equals(endDateToFormat))
			{
				endDateToFormat = strDateFormat;
			}
		}
		s_enddate = DateUtil.changeDateFormat(s_enddate, endDateToFormat, DD_MM_YYYY);
		s_endhr = getParam("endhr");
		s_endmin = getParam("endmin");
		if (s_endmin == null)
			s_endmin = "00";
		// s_end_time uses the same dd/MM/yyyy HH:mm:ss layout as s_start_time, with missing end
		// minutes set to "00".
		s_end_time = s_enddate + BLANK_SPACE + s_endhr + COLON + s_endmin + ":00";
		ErReportHelper reportHelper = new ErReportHelper();
		// With weekend exclusion on, the excluded days come from EXCLUDE_WEEKEND/Days and fall
		// back to "Friday,Sunday"; otherwise the DAO receives the literal "No".
		if ("Yes".equalsIgnoreCase(getParam("er_excwe")))
		{
			weekends = (reportHelper.getExcludeWeekends("EXCLUDE_WEEKEND", "Days")) == null ? "Friday,Sunday" : reportHelper
					.getExcludeWeekends("EXCLUDE_WEEKEND", "Days");
		}
		else
			weekends = "No";
		// The daily window is built as hour:minute:00 text; an end of "24:00:00" becomes
		// "23:59:59" so the window stays inside one day.
		t_from_hr = getParam("timefrom");
		t_to_hr = getParam("timeto");
		t_from_min = getParam("minfrom");
		t_to_min = getParam("minto");
		tfrom = t_from_hr + COLON + t_from_min + ":00";
		tto = t_to_hr + COLON + t_to_min + ":00";
		if (tto.equals("24:00:00"))
			tto = "23:59:59";
		// These three values reach the caller through resultMap even when processData later
		// returns nothing else.
		resultMap.put("s_stdate", s_stdate);
		resultMap.put("s_sthr", s_sthr);
		resultMap.put("s_endhr", s_endhr);
		
		String strlogDbQuery = reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"LogDbQuery");
		if(strlogDbQuery != null && (strlogDbQuery.equalsIgnoreCase("Yes") || strlogDbQuery.equalsIgnoreCase("true")) )
		{
			logDbQuery = true;
		}
	}
	
	/**
	 * Builds and runs the report queries, then stores REPORT_DATA or GRAPH_DATA in resultMap,
	 * which it also returns. When the optimized path applies and finds rows it returns early;
	 * otherwise, including when that path finds nothing, it goes on to the graph or data handling
	 * of query, launchDurationQuery and query1. Exceptions are printed and swallowed, so a failed
	 * query leaves its part of the result empty instead of throwing.
	 */
	public Map processData()
	{
		String installdir = EgInstallInfo.getInstallDir();
		new IniFile(installdir + "/"+MANAGER+"/config/eg_report.ini");
		Map graphMap = new HashMap();
		List compNameList = new ArrayList();
		List userNameList = new ArrayList();
		List appNameList = new ArrayList();
		// Component types this report is set up for; candidate components from segments, groups,
		// services, the component list or zones are kept only when their type is in this list and
		// equals er_componentType.
		ArrayList componentList = reportInfo.getComponentsList(APPLICATION_LAUNCH_COUNT,false);
		
		// The user comes from UserRegistry, or from ErUserData when the registry has none; its
		// login ID scopes the components visible below and the same User drives every later
		// EgTimeZoneConverter call.
		ErUserData erUserData = new ErUserData(eruserid,false);
		User user = UserRegistry.getInstance().getUserByName(eruserid);
		if(user == null)
			user = erUserData.getUser(eruserid);
		ErComponentsUtils converter = new ErComponentsUtils(user.getLoginID());
		//Get the Components with type and modify name
		Vector allComponents = converter.getAllUserComponents1();
		Vector componentsVector = converter.getTypeModifyComponents(allComponents,ErComponentsUtils.MODIFY);
		// Only a specific application choice becomes the application filter; "-1", "all" or no
		// choice leaves appNameList empty.
		if (er_applications != null && er_application != null && !er_application.equals("-1") && !er_application.equals("all"))
		{
			appNameList = Arrays.asList(er_applications);
		}
		// A specific user choice becomes the user filter; with no user list but typed text, the
		// names are found below by matching.
		if (er_users != null && er_user != null && !er_user.equals("-1") && !er_user.equals("all"))
		{
			userNameList = Arrays.asList(er_users);
		}
		else if (er_users == null && er_usertxt != null)
		{
			// Candidate names for the typed filter come from the CtxXpUserTest info values of each
			// selected component, shaped by ErUtils.formatString.
			List userGroupList = converter.getUserZones();
			if (userGroupList != null)
			{
				if (userGroupList.contains("--Default--"))
				{
					userGroupList.remove("--Default--");
				}
			}
			String[] userGroup = new String[userGroupList.size()];
			for (int i=0;i<userGroupList.size();i++)
				userGroup[i] = (String)userGroupList.get(i);
			List userList = userGroupList;
			Vector vecUserLstMain = new Vector(); 
			Vector vecUserList = new Vector();
			vecUserLstMain.addAll(userList);
			String test = "CtxXpUserTest";
			// Info values are requested per component as "name:type", built from the component and
			// er_componentType; with no selected components vecUserList stays empty and nothing
			// can match.
			if(er_component != null && er_component.length > 0){
				for (int i=0;i<er_component.length;i++){
					String comp = er_component[i];
					comp = comp + ":" +er_componentType;
					vecUserList.addAll(erInfo.getInfosForTest("NULL",test,comp));
				}
				vecUserList = ErUtils.formatString(vecUserList,"$0+$1","$1");
			}
			// The typed filter is matched case-insensitively against each candidate after dropping
			// the text up to its first '+': "*ab*" means contains ab, "*ab" ends with ab, "ab*"
			// starts with ab, and anything else must equal the name. For example "*smi*" matches
			// "X+jsmith" through "jsmith".
			if(!StringUtils.isNull(er_usertxt) && !er_usertxt.equals("*"))
			{
				if(er_usertxt.startsWith("*") && er_usertxt.endsWith("*"))
				{
					// The filter is the text between the first and last '*', so "*smi*" yields
					// "smi".
					String userFilter = er_usertxt.substring(er_usertxt.indexOf("*")+1, er_usertxt.lastIndexOf("*"));
					for(int i=0; i<vecUserList.size(); i++)
					{
						String uName = (String)vecUserList.get(i);
						if(uName.indexOf("+") > -1)
						{
							uName = uName.substring(uName.indexOf("+")+1);
						}
						if(uName.toLowerCase().indexOf(userFilter.toLowerCase()) > -1)
						{
							userNameList.add(uName);
						}
					}
				}
				else if(er_usertxt.startsWith("*"))
				{
					String userFilter = er_usertxt.substring(er_usertxt.indexOf("*")+1);
					for(int i=0; i<vecUserList.size(); i++)
					{
						String uName = (String)vecUserList.get(i);
						if(uName.indexOf("+") > -1)
						{
							uName = uName.substring(uName.indexOf("+")+1);
						}
						if(uName.toLowerCase().endsWith(userFilter.toLowerCase()))
						{
							userNameList.add(uName);
						}
					}
				}
				else if(er_usertxt.endsWith("*"))
				{
					String userFilter = er_usertxt.substring(0, er_usertxt.indexOf("*"));
					for(int i=0; i<vecUserList.size(); i++)
					{
						String uName = (String)vecUserList.get(i);
						if(uName.indexOf("+") > -1)
						{
							uName = uName.substring(uName.indexOf("+")+1);
						}
						if(uName.toLowerCase().startsWith(userFilter.toLowerCase()))
						{
							userNameList.add(uName);
						}
					}
				}
				else
				{
					for(int i=0; i<vecUserList.size(); i++)
					{
						String uName = (String)vecUserList.get(i);
						if(uName.indexOf("+") > -1)
						{
							uName = uName.substring(uName.indexOf("+")+1);
						}
						if(uName.toLowerCase().equals(er_usertxt.toLowerCase()))
						{
							userNameList.add(uName);
						}
					}
				}
			}
			else
			{
				// A blank filter or a lone "*" leaves the user filter empty.
				userNameList = new ArrayList();
			}
			// When a real filter matched nothing, the single value "-1" is passed on instead of an
			// empty list.
			if(!StringUtils.isNull(er_usertxt) && !er_usertxt.equals("*"))
			{
				if(userNameList == null || userNameList.size() == 0)
				{
					userNameList.add("-1");
				}
			}
		}
		if(er_adGroup != null)
		{
			// Active Directory groups replace the user list only when all users or typed text were
			// chosen and no group called All or all is among them; the typed text then filters the
			// group members inside getuserListforAD.
			if((er_user != null && er_user.equals("all")) || (er_usertxt != null && er_usertxt.length() > 0))
			{
				List userGroupListAD = Arrays.asList(er_adGroup);
				if(!((userGroupListAD.contains("All")) || (userGroupListAD.contains("all"))))
				{
					userNameList = getuserListforAD(userGroupListAD,er_usertxt);
					if(userNameList == null || userNameList.size() == 0)
					{
						// As above, an empty match becomes the single value "-1".
						userNameList.add("-1");
					}
				}
			}
		}
		// Explicitly chosen components win; otherwise the er_option value picks where the
		// candidate components come from, with zone components as the fallback.
		if (er_component != null)
		{
			compNameList = Arrays.asList(er_component);
		}
		else if (er_option != null && er_option.equalsIgnoreCase("Segment"))
		{
			// The Segment, Group and Service branches each fetch that site's components and keep
			// the second token of every "type:name:..." entry whose type passes the componentList
			// and er_componentType checks; entries with fewer than three tokens are skipped.
			allComponents = converter.getSegmentComponents(er_site);
			componentsVector = converter.getTypeModifyComponents(allComponents,ErComponentsUtils.MODIFY);
			int index=0;
			for (int i=0; i<componentsVector.size();i++)
			{
				String tmpComp = (String)componentsVector.get(i);
				StringTokenizer st = new StringTokenizer(tmpComp, COLON);
				int tokensCount = st.countTokens();
				if (tokensCount >= 3)
				{
					comptype1 = st.nextToken();
					String compname = st.nextToken();
					st.nextToken();
					if((componentList.contains(comptype1)) && er_componentType.equals(comptype1))
					{
						compNameList.add(compname);
					}
				}
			}
		}
		else if (er_option != null && er_option.equalsIgnoreCase("Group"))
		{
			// Same selection as the Segment branch, over the site's group components.
			allComponents = converter.getGroupComponents(er_site);
			componentsVector = converter.getTypeModifyComponents(allComponents,ErComponentsUtils.MODIFY);
			int index=0;
			for (int i=0; i<componentsVector.size();i++)
			{
				String tmpComp = (String)componentsVector.get(i);
				StringTokenizer st = new StringTokenizer(tmpComp, COLON);
				int tokensCount = st.countTokens();
				if (tokensCount >= 3)
				{
					comptype1 = st.nextToken();
					String compname = st.nextToken();
					st.nextToken();
					if((componentList.contains(comptype1)) && er_componentType.equals(comptype1))
					{
						compNameList.add(compname);
					}
				}
			}
		}
		else if (er_option != null && er_option.equalsIgnoreCase("Service"))
		{
		    String configPath = EgInstallInfo.getInstallDir() + "/"+MANAGER+"/config/";
			// Same selection again, over the site's service components.
			allComponents = converter.getServiceComponents(er_site);
			componentsVector = converter.getTypeModifyComponents(allComponents,ErComponentsUtils.MODIFY);
			int index=0;
			for (int i=0; i<componentsVector.size();i++)
			{
				String tmpComp = (String)componentsVector.get(i);
				StringTokenizer st = new StringTokenizer(tmpComp, COLON);
				int tokensCount = st.countTokens();
				if (tokensCount >= 3)
				{
					comptype1 = st.nextToken();
					String compname = st.nextToken();
					st.nextToken();
					if((componentList.contains(comptype1)) && er_componentType.equals(comptype1))
					{
						compNameList.add(compname);
					}
				}
			}
		}
		else if (er_option != null && er_option.equalsIgnoreCase("Component"))
		{
			// Uses every component of the user fetched above rather than a site subset.
			if(componentsVector != null && componentsVector.size() > 0)
			{
				int index=0;
				int size = componentsVector.size();
				for (int i=0; i<size;i++)
				{
					String tmpComp = (String)componentsVector.get(i);
					StringTokenizer st = new StringTokenizer(tmpComp, COLON);
					int tokensCount = st.countTokens();
					if (tokensCount >= 3)
					{
						comptype1 = st.nextToken();
						String compname = st.nextToken();
						st.nextToken();
						if((componentList.contains(comptype1)) && er_componentType.equals(comptype1))
						{
							compNameList.add(compname);
						}
					}
				}
			}
		}
		else
		{
			// Zone names are cut between the first and the last colon, so "T:a:b:X" yields "a:b",
			// while the tokenizing branches above would keep only "a".
			allComponents = converter.getZoneComponents(er_zone,true);
			List zoneList = converter.getTypeModifyComponents(allComponents,ErComponentsUtils.MODIFY);
			
			for (int i=0; i<zoneList.size();i++)
			{
				String tmpComp = (String)zoneList.get(i);
				String compType = tmpComp.substring(0,tmpComp.indexOf(COLON));
				String compName = tmpComp.substring(tmpComp.indexOf(COLON)+1, tmpComp.lastIndexOf(COLON));
				if((componentList.contains(compType)) && er_componentType.equals(compType))
				{
					compNameList.add(compName);
				}
			}
		}
		// Minimum launch duration from er_launchDuration; missing or unparsable text leaves 0,
		// which turns the minimum off in the optimized path.
		double durationNum = 0;
		try
		{
			if(strDuration != null && strDuration.length() > 0)
			{
				durationNum = Double.parseDouble(strDuration);
			}
		}
		catch (Exception e) 
		{
			
		}
		
		// The test name configured for the selected component type chooses the query branch below.
		String strTestName = reportInfo.getValue(APPLICATION_LAUNCH_COUNT,er_componentType);
		String strCompFields = reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"CompareFields");
		String tempCompFields = "INFO:PID";
		String compFieldForUserSessionTest = EMPTY;
		 
		// CompareFields holds comma-separated "type:Field1:Field2" entries; every entry starting
		// with er_componentType replaces tempCompFields, so the last such entry wins.
		// "T:INFO:Session_id" yields "INFO:Session_id"; with no match the default "INFO:PID"
		// stays.
		if(strCompFields != null && strCompFields.length() > 0)
		{
			StringTokenizer stTestNames1 = new StringTokenizer(strCompFields,",");
			while(stTestNames1.hasMoreTokens())
			{
				String ltestName = stTestNames1.nextToken();
				if(ltestName != null && ltestName.startsWith(er_componentType))
				{
					tempCompFields = ltestName.substring(ltestName.indexOf(COLON)+1);
				}
			}
		}
		
		ArrayList compFieldList = new ArrayList();
		ArrayList userSessionInfoFieldList = new ArrayList();
		ArrayList srcHostFieldList = new ArrayList();
		// compFieldList keeps the colon-split names used to build the per-row session string, and
		// compFields below is the same list joined by commas for the DAO.
		StringTokenizer st1 = new StringTokenizer(tempCompFields,COLON);
		while(st1.hasMoreTokens())
		{
			compFieldList.add(st1.nextToken());
		}
		
		String compFields = StringUtils.replace(tempCompFields, COLON, ",");
		EgApplicationLaunchReportDAO reportDao = reportDAO.getApplicationLaunchDAO();
		String query = null;
		String launchDurationQuery = null;
		String query1 = null;
		List vmNameList = new ArrayList();
		
		String strNeedOptimization = "yes";
		String needoptimization = reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"needoptimization");
		// VmgApplaunchTest_DDD rows keep the user in User_name, and Process_id and Launch_duration
		// are appended to the requested fields when not already present.
		String userColumnName = "USERNAME";
		if(strTestName != null && strTestName.equalsIgnoreCase("VmgApplaunchTest_DDD"))
		{
			userColumnName = "User_name";
			if(compFields.indexOf("Process_id") == -1)
				compFields = compFields + ",Process_id";
			
			if(compFields.indexOf("Launch_duration") == -1)
				compFields = compFields + ",Launch_duration";
			
		}
		
		try
		{
			// isVm is set before any branch so graph processing can shorten INFO for both Vmg
			// tests.
			if(strTestName != null && (strTestName.equalsIgnoreCase("VmgApplaunchTest_DDD") || strTestName.equalsIgnoreCase("VmgApplaunchTest")))
			{
				isVm = true;
			}
			// VM launch mode queries with an empty component list; the VM choice is applied
			// afterwards in the query text and by checking each row's VM against vmNameList.
			if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
			{
				vmNameList = Arrays.asList(er_vm);
				ArrayList emptyCompList = new ArrayList();
				
				// For VmgApplaunchTest_DDD the session-string fields are fixed to INFO, TRGT_HOST,
				// MSMT_TIME and Process_id, and the launch-duration column is turned on.
				if(strTestName != null && strTestName.equalsIgnoreCase("VmgApplaunchTest_DDD"))
				{
					String fieldlist = compFields;
					compFieldList = new ArrayList();
					userSessionInfoFieldList = new ArrayList();
					compFieldList.add("INFO");
					compFieldList.add("TRGT_HOST");
					compFieldList.add("MSMT_TIME");
					compFieldList.add("Process_id");
					isAppLaunchDuarationColumnEnabled = true;
				}
				
				query = reportDao.getApplicationLaunchReportQuery(emptyCompList,appNameList,s_start_time,s_end_time,tfrom,tto,weekends, strTestName,userNameList,compFields);
				
				// Without the duration column the host filter in the query text becomes a VM_NAME
				// filter and VM_NAME is added after TRGT_HOST in the select list, so rows carry
				// their VM.
				if(!isAppLaunchDuarationColumnEnabled)
				{
					query = StringUtils.replace(query, "AND TRGT_HOST", "AND VM_NAME");
					query = StringUtils.replace(query, "SELECT TRGT_HOST", "SELECT TRGT_HOST,VM_NAME");
				}
			}
			else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
			{
				if(strTestName != null && strTestName.equalsIgnoreCase("VmgApplaunchTest_DDD"))
				{
					String fieldlist = compFields;
					compFieldList = new ArrayList();
					userSessionInfoFieldList = new ArrayList();
					compFieldList.add("INFO");
					compFieldList.add("TRGT_HOST");
					compFieldList.add("MSMT_TIME");
					compFieldList.add("Process_id");
					isAppLaunchDuarationColumnEnabled = true;
				}
				
				// Search-by-VM mode keeps the component filter and only adds VM_NAME to the
				// selected columns.
				query = reportDao.getApplicationLaunchReportQuery(compNameList,appNameList,s_start_time,s_end_time,tfrom,tto,weekends, strTestName,userNameList,compFields);
				if(!isAppLaunchDuarationColumnEnabled)
				{
					query = StringUtils.replace(query, "SELECT TRGT_HOST", "SELECT TRGT_HOST,VM_NAME");
				}
			}
			else if(er_componentType != null && er_componentType.equalsIgnoreCase("Citrix_server") && strTestName != null && (strTestName.equalsIgnoreCase("CtxAppLaunchTest_DDD") 
					|| strTestName.equalsIgnoreCase("CtxAppTest_DDD") || strTestName.equalsIgnoreCase("AppLaunchTest_DDD")))
			{
				// For Citrix_server with these tests the fields are fixed per test:
				// AppLaunchTest_DDD reads session name, session id, pid and launch duration, and
				// CtxAppLaunchTest_DDD reads session name and id. With session details off, client
				// IP, name and version are added to the query fields and to
				// userSessionInfoFieldList.
				if(strTestName.equalsIgnoreCase("AppLaunchTest_DDD"))
				{
					compFields = "INFO,Session_name,Session_id,pid,Launch_duration";
					compFieldForUserSessionTest = compFields;
					compFieldList = new ArrayList();
					compFieldList.add("INFO");
					compFieldList.add("Session_name");
					compFieldList.add("Session_id");
					compFieldList.add("Pid");
					isAppLaunchDuarationColumnEnabled = true;
					
					if(!getSessionDetails)
					{
						compFieldForUserSessionTest = compFields + ",Client_ip_address,Client_name,Client_version";
						userSessionInfoFieldList.add("Client_ip_address");
						userSessionInfoFieldList.add("Client_name");
						userSessionInfoFieldList.add("Client_version");
					}
				}
				else if(strTestName.equalsIgnoreCase("CtxAppLaunchTest_DDD"))
				{
					compFields = "INFO,Session_name,Session_id";
					compFieldForUserSessionTest = compFields;
					compFieldList = new ArrayList();
					compFieldList.add("INFO");
					compFieldList.add("Session_name");
					compFieldList.add("Session_id");
					
					if(!getSessionDetails)
					{
						compFieldForUserSessionTest = compFields + ",CLIENT_IPADDRESS,CLIENT_NAME,CLIENT_VERSION";
						userSessionInfoFieldList.add("CLIENT_IPADDRESS");
						userSessionInfoFieldList.add("CLIENT_NAME");
						userSessionInfoFieldList.add("CLIENT_VERSION");
					}
				}
				// The per-test split runs for graphs, or for data reports when needoptimization is
				// not yes: components that report the test go to query and the rest to query1. For
				// optimized data reports this branch builds no query, leaving the optimized path
				// to produce the rows.
				if(needoptimization == null || !needoptimization.equalsIgnoreCase("yes") || (er_type != null && er_type.equalsIgnoreCase("yes")))
				{
					String testType = strTestName; 
					// tempCMP is a copy because the lookup helpers trim the list they receive with
					// retainAll; tempCompList keeps every name so removeAll can leave only the
					// components without the test.
					ArrayList tempCompList = new ArrayList(compNameList);
					ArrayList tempCMP = (ArrayList)tempCompList.clone();
					ArrayList testComponentList = null;
					if(er_type != null && er_type.equalsIgnoreCase("yes"))
					{
						// The graph helper compares bare component names, while the data helper
						// compares "name:type" text, so each suits a differently shaped component
						// list.
						testComponentList = getTestNamesComponentsForGraph(testType,tempCMP);
					}
					else
					{
						testComponentList = getTestNamesComponentsForData(testType,tempCMP);
					}
					
					if(testComponentList != null && testComponentList.size() > 0)
					{
						query = reportDao.getApplicationLaunchReportQuery(testComponentList,appNameList,s_start_time,s_end_time,tfrom,tto,weekends, testType,userNameList,compFieldForUserSessionTest);
						if(isAppLaunchDuarationColumnEnabled)
						{
							launchDurationQuery = reportDao.getApplicationLaunchDurationGraph(testComponentList,appNameList,s_start_time,s_end_time,tfrom,tto,weekends, testType,userNameList,compFieldForUserSessionTest);
						}
						tempCompList.removeAll(testComponentList);
					}
					// Components without the configured test are queried as CtxAppTest_DDD with
					// INFO and PID only, and srcHostFieldList names those two columns for the
					// query1 loops.
					if(tempCompList != null && tempCompList.size() > 0)
					{
						String subType = "CtxAppTest_DDD";
						compFields = "INFO,PID";
						query1 = reportDao.getApplicationLaunchReportQuery(tempCompList,appNameList,s_start_time,s_end_time,tfrom,tto,weekends, subType,userNameList,compFields);
						srcHostFieldList.add("INFO");
						srcHostFieldList.add("PID");
					}
				}
			}
			else if(strTestName != null && (strTestName.equalsIgnoreCase("CtxXcXAAppTest_DDD") || strTestName.equalsIgnoreCase("CtxXcXAApLaunchTest_DDD") || strTestName.equalsIgnoreCase("AppLaunchTest_DDD") || strTestName.equalsIgnoreCase("VTAppLaunchTest_DDD")))
			{
				// Same split for the other launch tests: AppLaunchTest_DDD and VTAppLaunchTest_DDD
				// get session, pid and launch-duration fields, CtxXcXAApLaunchTest_DDD gets
				// session fields only, and others keep INFO and PID.
				compFields = "INFO,PID";
				compFieldForUserSessionTest = compFields;
				if(strTestName != null && (strTestName.equalsIgnoreCase("AppLaunchTest_DDD") || strTestName.equalsIgnoreCase("VTAppLaunchTest_DDD")))
				{
					compFields = "INFO,Session_name,Session_id,Pid,Launch_duration";
					compFieldForUserSessionTest = compFields;
					compFieldList = new ArrayList();
					userSessionInfoFieldList = new ArrayList();
					compFieldList.add("INFO");
					compFieldList.add("TRGT_HOST");
					compFieldList.add("MSMT_TIME");
					compFieldList.add("Session_name");
					compFieldList.add("Session_id");
					compFieldList.add("PID");
					isAppLaunchDuarationColumnEnabled = true;
					if(!getSessionDetails)
					{
						compFieldForUserSessionTest = compFields + ",Client_ip_address,Client_name,Client_version";
						userSessionInfoFieldList.add("Client_ip_address");
						userSessionInfoFieldList.add("Client_name");
						userSessionInfoFieldList.add("Client_version");
					}
				}
				else if(strTestName.equalsIgnoreCase("CtxXcXAApLaunchTest_DDD"))
				{
					compFields = "INFO,Session_name,Session_id";
					compFieldForUserSessionTest = compFields;
					compFieldList = new ArrayList();
					userSessionInfoFieldList = new ArrayList();
					compFieldList.add("INFO");
					compFieldList.add("MSMT_TIME");
					compFieldList.add("Session_name");
					compFieldList.add("Session_id");
					if(!getSessionDetails)
					{
						compFieldForUserSessionTest = compFields + ",CLIENT_IPADDRESS,CLIENT_NAME,CLIENT_VERSION";
						userSessionInfoFieldList.add("CLIENT_IPADDRESS");
						userSessionInfoFieldList.add("CLIENT_NAME");
						userSessionInfoFieldList.add("CLIENT_VERSION");
					}
				}
				if(needoptimization == null || !needoptimization.equalsIgnoreCase("yes") || (er_type != null && er_type.equalsIgnoreCase("yes")))
				{
					String testType = strTestName; 
					ArrayList tempCompList = new ArrayList(compNameList);
					ArrayList tempCMP = (ArrayList)tempCompList.clone();
					ArrayList testComponentList = null;
					if(er_type != null && er_type.equalsIgnoreCase("yes"))
					{
						testComponentList = getTestNamesComponentsForGraph(testType,tempCMP);
					}
					else
					{
						testComponentList = getTestNamesComponentsForData(testType,tempCMP);
					}
					
					if(testComponentList != null && testComponentList.size() > 0)
					{
						query = reportDao.getApplicationLaunchReportQuery(testComponentList,appNameList,s_start_time,s_end_time,tfrom,tto,weekends, testType,userNameList,compFieldForUserSessionTest);
						if(isAppLaunchDuarationColumnEnabled)
						{
							launchDurationQuery = reportDao.getApplicationLaunchDurationGraph(testComponentList,appNameList,s_start_time,s_end_time,tfrom,tto,weekends, testType,userNameList,compFields);
						}
						tempCompList.removeAll(testComponentList);
					}
					if(tempCompList != null && tempCompList.size() > 0)
					{
						// Components without the test fall back to CtxXcXAAppTest_DDD with INFO
						// and PID.
						String subType = "CtxXcXAAppTest_DDD";
						compFields = "INFO,PID";
						query1 = reportDao.getApplicationLaunchReportQuery(tempCompList,appNameList,s_start_time,s_end_time,tfrom,tto,weekends, subType,userNameList,compFields);
						srcHostFieldList.add("INFO");
						srcHostFieldList.add("PID");
					}
				}
			}
			/*For Application Launch*/
			else if(strTestName != null && strTestName.equalsIgnoreCase("VmgApplaunchTest_DDD"))
			{
				// For VmgApplaunchTest_DDD both the report query and the duration graph query are
				// built from the full component list with the fields gathered above.
				String fieldlist = compFields;
				compFieldList = new ArrayList();
				compFieldList.add("INFO");
				compFieldList.add("TRGT_HOST");
				compFieldList.add("MSMT_TIME");
				compFieldList.add("Process_id");
				isAppLaunchDuarationColumnEnabled = true;
				query = reportDao.getApplicationLaunchReportQuery(compNameList,appNameList,s_start_time,s_end_time,tfrom,tto,weekends, strTestName,userNameList,fieldlist);
				launchDurationQuery = reportDao.getApplicationLaunchDurationGraph(compNameList,appNameList,s_start_time,s_end_time,tfrom,tto,weekends, strTestName,userNameList,fieldlist);
			}
			else
			{
				// Any other test uses the CompareFields-derived columns with no second query.
				query = reportDao.getApplicationLaunchReportQuery(compNameList,appNameList,s_start_time,s_end_time,tfrom,tto,weekends, strTestName,userNameList,compFields);
			}
			/*
			 *	Optimized query path, used for data reports when enabled in the report configuration
			 */
			 
			if(needoptimization != null && needoptimization.equalsIgnoreCase("yes") && !(er_type != null && er_type.equalsIgnoreCase("yes")))
			{
				String strTableName = reportInfo.getValue(APPLICATION_LAUNCH_COUNT,er_componentType+"_Data");
				String subquery = reportDao.getApplicationLaunchReportOptimizedQuery(compNameList,appNameList,s_start_time,s_end_time,tfrom,tto,weekends, strTestName,strTableName,userNameList,compFields);
				// dbFields is the DAO's column vector for the optimized query and is edited in
				// place below.
				Vector dbFields = reportDao.queryColVector;
				if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
				{
					subquery = StringUtils.replace(subquery, "AND t1.TRGT_HOST", "AND t1.VM_NAME");
					subquery = StringUtils.replace(subquery, "SELECT t1.TRGT_HOST", "SELECT t1.TRGT_HOST,t1.VM_NAME");
					// VM_NAME goes in at index 1 to match the column added after TRGT_HOST in the
					// select text.
					dbFields.add(1, "VM_NAME");
				}
				else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
				{
					subquery = StringUtils.replace(subquery, "SELECT t1.TRGT_HOST", "SELECT t1.TRGT_HOST,t1.VM_NAME");
					dbFields.add(1, "VM_NAME");
				}
				Map reportMap = new HashMap();
				
				String strGeoDetailsFromAD = reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"ShowGeoDetailsFromAD");
				ArrayList geoSupportedTypes = StringUtils.egTokenizer(reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"GeoDeatilsSupportComponentType"), ",", false, false, true);
				ArrayList geoColList = StringUtils.egTokenizer(reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"GeoColumnDetails_"+er_componentType), ",", false, false, true);
				boolean showGeoLocation = false;
				// Geo columns are added only when the request asks for them and the component type
				// appears in GeoDeatilsSupportComponentType.
				if(geoDetails != null && geoDetails.equalsIgnoreCase("yes"))
				{
					if(geoSupportedTypes != null && geoSupportedTypes.contains(er_componentType))
					{
						showGeoLocation = true;
					}
				}
				Map rowMap = new HashMap();
				Map tempMap = new HashMap();
				// Separates the VM name from the rest of a row key; it is four characters long,
				// which is why the key is later cut at its index plus 4.
				String con = "~&~*";
				try
				{
					// The connection is taken here and given back in finally, after closeRsAndPs
					// has closed the result set and statement.
					getAdapter();
					if(logDbQuery)
					{
						ErEsxVMutils.logToTempFile((new Date())+" ["+APPLICATION_LAUNCH_COUNT+"] optimized Query : "+subquery);
					}
					long fromTime = System.currentTimeMillis();
					egDb.dbsel(subquery);
					if(logDbQuery)
					{
						ErEsxVMutils.logToTempFile((new Date())+" ["+APPLICATION_LAUNCH_COUNT+"] optimized Query Time taken   : "+(System.currentTimeMillis()-fromTime));
					}
					
					if(egDb.rs != null)
					{
						// INFO is always placed first in the key columns, then the other fields in
						// compFields order: "PID,INFO,Session_id" yields INFO, PID, Session_id.
						StringTokenizer sc = new StringTokenizer(compFields,",");
						List compList = new ArrayList();
						if(compFields.indexOf("INFO") > -1)
						{
							compList.add("INFO");
						}
						while(sc.hasMoreTokens())
						{
							String ss = sc.nextToken();
							if(ss.equalsIgnoreCase("INFO"))
								continue;
							compList.add(ss);
						}
						EgTimeZoneConverter egTimeZoneConverter = new EgTimeZoneConverter();
						String strStartTime = EMPTY;
						String strEndTime = EMPTY;
						while(egDb.rs.next())
						{
							strStartTime = EMPTY;
							strEndTime = EMPTY;
							// In VM launch mode rows whose VM is not among the chosen VMs are
							// skipped.
							if(isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
							{
								String vmName = egDb.rs.getString("VM_NAME");
								if(vmName != null && vmNameList != null && !vmNameList.contains(vmName))
									continue; 
							}
							// The row key joins the key columns, host and user with '#', INFO
							// reduced to its text after '+': INFO "x+calc", PID "42", host "h1"
							// and user "u1" give "calc#42#h1#u1", and a VM adds "~&~*vm1".
							String temp = EMPTY;
							for(int i=0; i<compList.size(); i++)
							{
								String columnName = (String)compList.get(i);
								String value = egDb.rs.getString(columnName);
								if(columnName.equalsIgnoreCase("INFO") && value.indexOf("+") > -1)
								{
									value = value.substring(value.indexOf("+")+1);
								}
								temp += value + "#";
							}
							String host = egDb.rs.getString("TRGT_HOST");
							String userName = egDb.rs.getString(userColumnName);
							temp += host+"#"+userName;
							String vmId = EMPTY;
							if(dbFields.contains("VM_NAME"))
							{
								vmId = egDb.rs.getString("VM_NAME");
								temp += con+vmId;
							}
							List tempList1 = new ArrayList();
							String trgtHost = egDb.rs.getString("TRGT_HOST");
							String vmName = vmId;
							String info = egDb.rs.getString("INFO");
							String usrName = egDb.rs.getString(userColumnName);
							String msmtTime = egDb.rs.getString("MSMT_TIME");
							String loginTime = egDb.rs.getString("LOGIN_TIME");
							String duration = egDb.rs.getString("DURATION");
							String launchDuration = "-";
							String logoutTime = "-";
							// When a minimum duration is set, rows whose Launch_duration is below
							// it, or is not a number and so counts as 0, are skipped.
							if(dbFields != null && dbFields.contains("Launch_duration"))
							{
								launchDuration = egDb.rs.getString("Launch_duration");
								if(durationNum > 0)
								{
									double num = 0;
									try
									{
										num = Double.parseDouble(launchDuration);
									}
									catch(Exception e){}
									if(num < durationNum)
										continue;
								}
							}
							
							// Missing login times and durations become "-", and a duration of "-1"
							// also counts as missing.
							if( loginTime == null || loginTime.equalsIgnoreCase("null")) //Start time
								loginTime = "-";
							if( duration == null || duration.equalsIgnoreCase("null")) //Duration
								duration = "-";
							if( duration.equals("-1") )	//Duration
								duration = "-";
							
							// The measurement time is parsed once; mesrmntTime is reused below as
							// the session-window anchor.
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							java.util.Date mesrmntTime = formatter.parse(msmtTime);
							String mesTime = formatter.format(mesrmntTime);
							
							if(info.indexOf("+") > -1)
							{
								info = info.substring(info.indexOf("+")+1);
							}
							// The leading row values follow the grouping: host, plus the VM in the
							// two VM modes, when grouping by user or application; otherwise the
							// detail value, INFO or user, followed by host or VM.
							if(er_groupBy != null && er_groupBy.equalsIgnoreCase("User"))
							{
								tempList1.add(host);
								if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
								{
									tempList1.add(vmId);
								}
								else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
								{
									tempList1.add(vmId);
								}
							}
							else if(er_groupBy != null && er_groupBy.equalsIgnoreCase("application"))
							{
								tempList1.add(host);
								if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
								{
									tempList1.add(vmId);
								}
								else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
								{
									tempList1.add(vmId);
								}
							}
							else
							{
								if (er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("user"))
								{
									tempList1.add(info);
								}
								else
								{
									tempList1.add(usrName);
								}
								if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
								{
									tempList1.add(trgtHost);
								}
								else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
								{
									tempList1.add(vmName);
								}
							}
							// Each shown time is first rewritten into the report date pattern and
							// then shifted to the user's time zone by EgTimeZoneConverter.
							tempDateConvert = DateUtil.changeDateFormat(mesTime, "yyyy-MM-dd HH:mm:ss", strDateFormat+" HH:mm:ss");
							egTimeZoneConverter.convertProcess(tempDateConvert, user,false);
							tempDateConvert = egTimeZoneConverter.getDateTime();
							tempList1.add(tempDateConvert);
							
							if(isAppLaunchDuarationColumnEnabled)
							{
								tempList1.add(launchDuration);
							}
							
							SimpleDateFormat formatClientTzTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							
							// Twelve-hour login stamps such as "MM/dd/yyyy hh:mm a" are rewritten
							// in 24-hour form so the Date constructor and the later reformat see
							// one layout.
							if((loginTime.indexOf("PM") > -1) || (loginTime.indexOf("AM") > -1)) 
							{
								SimpleDateFormat formatClientSrcTzTime = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
								Date clientSrcTzTime = formatClientSrcTzTime.parse(loginTime);
								SimpleDateFormat formatClientDestTzTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
								loginTime = formatClientDestTzTime.format(clientSrcTzTime);
							}
							if(!loginTime.equals("-"))
							{
								long ltStTime = new Date(loginTime).getTime();
								long ltMesTime = mesrmntTime.getTime();
								// With no duration, a login later than the measurement is dropped
								// to "-"; otherwise only the login is shown, and the cleared end
								// time keeps this row out of the geo lookup.
								if(duration.equals("-"))
								{
									strEndTime = null;
									if(ltStTime > ltMesTime)
									{
										loginTime = "-";
									}
									else
									{
										tempDateConvert = DateUtil.changeDateFormat(loginTime, "MM/dd/yyyy HH:mm", strDateFormat+" HH:mm:ss");
										strStartTime = tempDateConvert;
										egTimeZoneConverter.convertProcess(tempDateConvert, user,false);
										tempDateConvert = egTimeZoneConverter.getDateTime();
										loginTime = tempDateConvert;
									}
								}
								else
								{
									// Duration is in minutes: "2.5" becomes 2.5*60*1000 = 150000
									// ms, rounded by ErUtils.round, giving a session window from
									// login to login plus 150000 ms. Login and logout are shown
									// only when the measurement falls inside that window;
									// otherwise logout stays "-" and loginTime keeps its
									// unconverted text.
									float seconds = Float.parseFloat(duration)*60*1000;
									long toUpDate =  ltStTime + Long.parseLong(erUtils.round(Float.parseFloat(seconds+""),0));
									if((ltStTime <= ltMesTime) && (ltMesTime <= toUpDate))
									{
										tempDateConvert = DateUtil.changeDateFormat(loginTime, "MM/dd/yyyy HH:mm", strDateFormat+" HH:mm:ss");
										strStartTime = tempDateConvert;
										mesrmntTime.setTime(toUpDate);
										tempDateConvert = DateUtil.changeDateFormat(formatClientTzTime.format(mesrmntTime), "yyyy-MM-dd HH:mm", strDateFormat+" HH:mm:ss");
										strEndTime = tempDateConvert;
										egTimeZoneConverter.convertProcess(strStartTime, user,false);
										tempDateConvert = egTimeZoneConverter.getDateTime();
										loginTime = tempDateConvert;
										
										egTimeZoneConverter.convertProcess(strEndTime, user,false);
										tempDateConvert = egTimeZoneConverter.getDateTime();
										logoutTime = tempDateConvert;
									}
								}
							}
							// Login and logout columns appear only while session details are on.
							if(getSessionDetails)
							{
								tempList1.add(loginTime);
								tempList1.add(logoutTime);
							}
							// Client IP, name and version read null, "NULL" or "-5" as "-".
							if(dbFields.contains("CLIENT_IP_ADDRESS"))
							{
								String temp1 = egDb.rs.getString("CLIENT_IP_ADDRESS");
								if((temp1 == null) || (temp1.equalsIgnoreCase("NULL")) || (temp1.equalsIgnoreCase("-5")))
									temp1 = "-";
								tempList1.add(temp1);
							}
							if(dbFields.contains("CLIENT_NAME"))
							{
								String temp1 = egDb.rs.getString("CLIENT_NAME");
								if(temp1 == null || temp1.equalsIgnoreCase("NULL") || (temp1.equalsIgnoreCase("-5")))
									temp1 = "-";
								tempList1.add(temp1);
							}
							if(dbFields.contains("CLIENT_VERSION"))
							{
								String temp1 = egDb.rs.getString("CLIENT_VERSION");
								if(temp1 == null || temp1.equalsIgnoreCase("NULL") || (temp1.equalsIgnoreCase("-5")))
									temp1 = "-";
								tempList1.add(temp1);
							}
							
							// Geo lookup needs both ends of the session window, so the user, host
							// and window are saved under the row key for the second pass.
							if(showGeoLocation && strStartTime != null && strStartTime.length() > 0 && strEndTime != null && strEndTime.length() > 0)
							{
								HashMap aTempMap = new HashMap();
								aTempMap.put("user_name", usrName);
								aTempMap.put("component", trgtHost);
								aTempMap.put("start_time", strStartTime);
								aTempMap.put("end_time", strEndTime);
								tempMap.put(temp, aTempMap);
							}
							// Rows are keyed by their row key, so a later row with the same key
							// replaces an earlier one.
							rowMap.put(temp, tempList1);
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					closeRsAndPs();
					releaseAdapter();
				}
				// Second pass: each row key is split back into INFO, host, user and VM, and the
				// row is filed under its detail value and group.
				if(rowMap.size() > 0)
				{
					Iterator it = rowMap.keySet().iterator();
					while(it.hasNext())
					{
						String rowKey = (String)it.next();
						String key = rowKey;
						List tempList1 = (ArrayList)rowMap.get(rowKey);
						String userName = EMPTY;
						String host = EMPTY;
						String vmId = EMPTY;
						String temp = EMPTY;
						if(key.indexOf(con) > -1)
						{
							// The VM name starts four characters after the separator, its length,
							// and the key is cut before it.
							vmId = key.substring(key.indexOf(con)+4, key.length());
							key = key.substring(0, key.indexOf(con));
						}
						ArrayList list = StringUtils.egTokenizer(key, "#", false, false, true);
						String info = (String)list.get(0);
						// Host and user are always the last two '#' tokens, whatever number of key
						// columns precede them.
						host = (String)list.get(list.size()-2);
						userName = (String)list.get(list.size()-1);
						// Group key: VM (VM launch mode) or host for component grouping, INFO for
						// application grouping, otherwise the user.
						if(er_groupBy != null && er_groupBy.equalsIgnoreCase("component"))
						{
							if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
							{
								temp  = vmId;
							}
							else
							{
								temp = host;
							}
						}
						else if(er_groupBy != null && er_groupBy.equalsIgnoreCase("application"))
						{
							temp = info;
						}
						else
						{
							temp = userName;
						}
						String strUser = EMPTY;
						// The outer key is the user when details are user based, otherwise INFO.
						if(er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("user"))
						{
							strUser = userName;
						}
						else
						{
							strUser  = info;
						}

						if(showGeoLocation)
						{
							String usersLocation = EMPTY;
							HashMap resultMapWithColumnName = new HashMap();
							// Geo values come either from the directory data per user or from a
							// location query over the saved session window.
							if(strGeoDetailsFromAD != null && strGeoDetailsFromAD.equalsIgnoreCase("yes"))
							{
								resultMapWithColumnName = getGeoLoactionFromAD(userName, er_componentType);
							}
							else
							{
								if(tempMap != null && tempMap.containsKey(rowKey))
								{
									HashMap aTempMap = (HashMap)tempMap.get(rowKey);
									String tempUser = (String)aTempMap.get("user_name");
									String tempComp = (String)aTempMap.get("component");
									String strStartTime = (String)aTempMap.get("start_time");
									String strEndTime = (String)aTempMap.get("end_time");
									usersLocation = getusersGEOLocation(tempUser,tempComp,strStartTime,strEndTime, er_componentType);
								}
								if(usersLocation != null && usersLocation.length() > 0)
								{
									ArrayList cmpList = StringUtils.egTokenizer(usersLocation, ",", false, false, true);
									if(cmpList != null)
									{
										for(int i=0; i<cmpList.size(); i++)
										{
											String tempColumnandCol = (String)cmpList.get(i);
											if(tempColumnandCol != null && tempColumnandCol.indexOf("-") > -1)
											{
												// Location text is "column-value" pairs split at
												// their first '-', so a value may itself contain
												// dashes.
												resultMapWithColumnName.put(tempColumnandCol.substring(0, tempColumnandCol.indexOf("-")), tempColumnandCol.substring(tempColumnandCol.indexOf("-")+1));
											}
										}
									}
								}
							}
							// Geo values are appended in GeoColumnDetails order, with "-" for any
							// column not found, so every row gets the same number of geo columns.
							if(geoColList != null)
							{
								for(int i=0; i<geoColList.size(); i++)
								{
									String tempCol = (String)geoColList.get(i);
									if(resultMapWithColumnName != null && resultMapWithColumnName.containsKey(tempCol))
									{
										tempList1.add((String)resultMapWithColumnName.get(tempCol));
									}
									else
									{
										tempList1.add("-");
									}
								}
							}
						}
						// reportMap nests as detail value, then group, then the list of row value
						// lists.
						if(reportMap.get(strUser) == null)
						{
							Map tempMap1 = new HashMap();
							List tList = new ArrayList();
							tList.add(tempList1);
							tempMap1.put(temp, tList);
							reportMap.put(strUser, tempMap1);
						}
						else
						{
							Map tempMap1 =  (HashMap)reportMap.get(strUser);
							if(tempMap1.get(temp) == null)
							{
								List tList = new ArrayList();
								tList.add(tempList1);
								tempMap1.put(temp, tList);
							}
							else
							{
								List tList = (ArrayList)tempMap1.get(temp);
								tList.add(tempList1);
							}
						}
					}
				}
				// The early return happens only when the optimized query produced rows; otherwise
				// processing continues with the standard queries below.
				if(reportMap != null && reportMap.size() > 0)
				{
					resultMap.put("REPORT_DATA", reportMap);
					return resultMap;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{

			// Graph mode: every run of consecutive rows for one launch adds one name to
			// allDataList, and the names are then counted.
			if(er_type!= null && er_type.equalsIgnoreCase("yes"))
			{
				List allDataList = new ArrayList();
				if(query != null && query.length() > 0)
				{
				try
				{
					getAdapter();
					if(logDbQuery)
					{
						ErEsxVMutils.logToTempFile((new Date())+" Graph "+"["+APPLICATION_LAUNCH_COUNT+"] Query 1 : "+query);
					}
					long fromTime = System.currentTimeMillis();
					egDb.dbsel(query);
					if(logDbQuery)
					{
						ErEsxVMutils.logToTempFile((new Date())+" ["+APPLICATION_LAUNCH_COUNT+"] Query 1 Time taken   : "+(System.currentTimeMillis()-fromTime));
					}
					String beforeInfo = EMPTY;
					String beforeUserInfo = EMPTY;
					String beforeUserSessionInfo = EMPTY;
					String beforeHostInfo = EMPTY;
					
					String info = EMPTY;
					String usrName = EMPTY;
					String userSessionString = EMPTY;
					String seperator = "~&~*";
					// For VmgApplaunchTest_DDD (flag 0) rows measured more than an hour (3600000
					// ms) after their Execution_time are skipped, and a host change alone also
					// counts as a new launch.
					int executiontime = 1;
					if(strTestName != null && strTestName.equalsIgnoreCase("VmgApplaunchTest_DDD"))
					{
						executiontime = 0;
					}
					boolean isExe = false;
					// For VmgApplaunchTest_DDD the application filter is applied here, on the part
					// of INFO after its last colon.
					if(strTestName != null && strTestName.equalsIgnoreCase("VmgApplaunchTest_DDD") && (appNameList != null && appNameList.size() > 0))
					{
						isExe = true;
					}
					
					if(egDb.rs != null)
					{
						SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
						SimpleDateFormat sdfmt2= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						while(egDb.rs.next())
						{
							info = egDb.rs.getString("INFO");
							String srcHost = egDb.rs.getString("TRGT_HOST");
							// Rows whose INFO ends in ":Total" are skipped so totals are not
							// counted as launches.
							if(info != null && info.endsWith(":Total"))
								continue;
							String measureTime = EMPTY;
							String launchDuration = EMPTY;
							if(executiontime == 0)
							{
								measureTime = egDb.rs.getString("MSMT_TIME");
								launchDuration = egDb.rs.getString("Launch_duration");
								
								try
								{
									java.util.Date exeTime = format.parse(egDb.rs.getString("Execution_time"));
									java.util.Date cpMesTime = sdfmt2.parse(measureTime);
									long timeDuration = cpMesTime.getTime() - exeTime.getTime();
									if(timeDuration > (60*60*1000))
									{
										continue;
									}
								}
								catch(Exception e)
								{
									
								}
							}
							if(isExe)
							{
								if(!appNameList.contains(info.substring(info.lastIndexOf(COLON)+1)))
								{
									continue;
								}
							}
							if(isVm)
							{
								if(info != null && info.indexOf(COLON) > -1)
								{
									info = info.substring(info.lastIndexOf(COLON)+1);
								}
							}
							
							// userSessionString joins the values of every field other than INFO
							// and the user column with "~&~*", e.g. "S1~&~*7" for session name and
							// id; a change in it marks a new launch.
							userSessionString = EMPTY;
							if(compFieldList != null && compFieldList.size() > 0)
							{
								for(int ij=0; ij<compFieldList.size();ij++)
								{
									String str = (String)compFieldList.get(ij);
									if(str != null && (str.equalsIgnoreCase(userColumnName) || str.equalsIgnoreCase("APPCUSER")))
									{
										usrName = egDb.rs.getString(str);
									}
									else if(str != null && !str.equalsIgnoreCase("INFO"))
									{
										String strTemp = egDb.rs.getString(str);
										if(userSessionString != null && userSessionString.length() > 0)
										{
											userSessionString += seperator + strTemp;
										}
										else
										{
											userSessionString = strTemp;
										}
									}
								}
							}
							// The user is always read from userColumnName, whatever the field loop
							// above set.
							usrName = egDb.rs.getString(userColumnName);
							
							//Get User Session Info
							if(er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("user"))
							{
								// User-based counting adds the previous user each time the user,
								// session string or INFO changes; the first row only primes the
								// previous values. Counts are correct only when rows of one launch
								// arrive next to each other.
								if(beforeInfo.equals(""))
								{
									beforeInfo = info;
									beforeUserSessionInfo = userSessionString;
									beforeUserInfo = usrName;
									beforeHostInfo = srcHost;
									continue;
								}
								else if(!beforeUserInfo.equals(usrName))
								{
									allDataList.add(beforeUserInfo);
									beforeUserInfo = usrName;
									beforeUserSessionInfo = userSessionString;
									beforeInfo = info;
									beforeHostInfo = srcHost;
									continue;
								}
								else if(beforeUserSessionInfo.equals(userSessionString) && beforeInfo.equals(info))
								{
									if(executiontime == 0 && !beforeHostInfo.equals(srcHost))
									{
										allDataList.add(beforeUserInfo);
										beforeUserSessionInfo = userSessionString;
										beforeInfo = info;
										beforeHostInfo = srcHost;
									}
									continue;
								}
								else
								{
									allDataList.add(beforeUserInfo);
									beforeUserSessionInfo = userSessionString;
									beforeInfo = info;
									beforeHostInfo = srcHost;
									continue;
								}
							}
							else if(beforeInfo.equals(""))
							{
								beforeInfo = info;
								beforeUserSessionInfo = userSessionString;
								beforeUserInfo = usrName;
								beforeHostInfo = srcHost;
								continue;
							}
							else if(!beforeInfo.equals(info))
							{
								allDataList.add(beforeInfo);
								beforeInfo = info;
								beforeUserSessionInfo = userSessionString;
								beforeUserInfo = usrName;
								beforeHostInfo = srcHost;
								continue;
							}
							else if(beforeUserSessionInfo.equals(userSessionString) && beforeUserInfo.equals(usrName))
							{
								if(executiontime == 0 && !beforeHostInfo.equals(srcHost))
								{
									allDataList.add(beforeInfo);
									beforeUserSessionInfo = userSessionString;
									beforeUserInfo = usrName;
									beforeHostInfo = srcHost;
								}
								continue;
							}
							else
							{
								allDataList.add(beforeInfo);
								beforeUserSessionInfo = userSessionString;
								beforeUserInfo = usrName;
								beforeHostInfo = srcHost;
								continue;
							}
						}
						// The last open run is added after the loop, unless no row was ever read.
						if(!beforeInfo.equals(""))
						{
							if(er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("user"))
							{
								allDataList.add(beforeUserInfo);
							}
							else
							{
								allDataList.add(beforeInfo);
							}
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					closeRsAndPs();
					releaseAdapter();
				}
				}
				// The duration graph averages each application's launch durations and charts them
				// through generateChartMapforDuration.
				if(launchDurationQuery != null && launchDurationQuery.length() > 0)
				{
					List launchDurationList = new ArrayList();
					Map myMap = new HashMap();
					int i1=0;
					try
					{
						getAdapter();
						int executiontime = 1;
						if(strTestName != null && strTestName.equalsIgnoreCase("VmgApplaunchTest_DDD"))
						{
							executiontime = 0;
						}
						if(logDbQuery)
						{
							ErEsxVMutils.logToTempFile((new Date())+" ["+APPLICATION_LAUNCH_COUNT+"] Duration Query 2 : "+launchDurationQuery);
						}
						long fromTime = System.currentTimeMillis();
						egDb.dbsel(launchDurationQuery);
						if(logDbQuery)
						{
							ErEsxVMutils.logToTempFile((new Date())+" ["+APPLICATION_LAUNCH_COUNT+"] Duration Query 2 Time taken   : "+(System.currentTimeMillis()-fromTime));
						}
						if(egDb.rs != null)
						{
							ArrayList tempList1 = new ArrayList();
							SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
							SimpleDateFormat sdfmt2= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							LinkedHashMap treeMap = new LinkedHashMap();
							
							while(egDb.rs.next())
							{
								// The duration is read by position: column 2, or column 4 for
								// VmgApplaunchTest_DDD, whose rows also pass the one-hour
								// Execution_time check.
								String value = egDb.rs.getString(2);
								if(executiontime == 0)
								{
									try
									{
										String measureTime = egDb.rs.getString("MSMT_TIME");
										value = egDb.rs.getString(4);
										
										String strExeTime = egDb.rs.getString("Execution_time");
										java.util.Date exeTime = format.parse(strExeTime);
										
										java.util.Date cpMesTime = sdfmt2.parse(measureTime);
										long lexeTime = exeTime.getTime();
										long lcpMesTime = cpMesTime.getTime();
										long timeDuration = lcpMesTime - lexeTime;
										if(timeDuration > (60*60*1000))
										{
											continue;
										}
									}
									catch(Exception e)
									{
										
									}
								}
								String info = egDb.rs.getString("INFO");
								// Values starting with '-' are left out, and Total rows are
								// skipped after the VM trim so "+Total" and "Total" both drop.
								if((info != null) && (!value.startsWith("-")) )
								{
									if(info != null && isVm && info.indexOf(COLON) > -1)
									{
										info = info.substring(info.lastIndexOf(COLON) + 1);
									}
									if(info != null && (info.equalsIgnoreCase("+Total")||info.equalsIgnoreCase("Total")))
									{
										continue;
									}
									if(info.startsWith("+"))
									{
										info = info.substring(1);
									}
									// The LinkedHashMap keeps applications in query order, each
									// with its list of raw duration strings.
									if( treeMap.get(info) == null)
									{
										List tempList = new ArrayList();
										tempList.add(value);
										treeMap.put(info,tempList);
									}
									else
									{
										List tempList = (ArrayList)treeMap.get(info);
										tempList.add(value);
									}
								}
							}
							// getAggatedValueofLaunchDuration returns rows already sorted by
							// descending duration.
							ArrayList fList  = getAggatedValueofLaunchDuration(treeMap);
							if(fList != null && fList.size() > 0)
							{
								for(int j = 0; j<fList.size(); j++)
								{
									HashMap durationMap = (HashMap)fList.get(j);
									i1++;
									String info = (String)durationMap.get("INFO");
									String value = (String)durationMap.get("launch_duration");
									tempList1.add(info);
									launchDurationList.add(info+"$"+value);
									// myMap maps each duration value to the applications that have
									// it, and launchDurationList keeps "info$value" pairs in the
									// same order.
									if(myMap.containsKey(value))
									{
										((List)myMap.get(value)).add(info);
									}
									else
									{
										myMap.put(value, tempList1);
									}
									tempList1 = new ArrayList();
								}
							}
						}
					
						generateChartMapforDuration(myMap);
						resultMap.put("launchDurationList", launchDurationList);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						closeRsAndPs();
						releaseAdapter();
					}
				}
				// Rows of components without the test are counted into the same allDataList by the
				// same run rule, with no host or execution-time checks.
				if(query1 != null && query1.length() > 0)
				{
				try
				{
					getAdapter();
					if(logDbQuery)
					{
						ErEsxVMutils.logToTempFile((new Date())+" ["+APPLICATION_LAUNCH_COUNT+"] Query 2 : "+query1);
					}
					long fromTime = System.currentTimeMillis();
					egDb.dbsel(query1);
					if(logDbQuery)
					{
						ErEsxVMutils.logToTempFile((new Date())+" ["+APPLICATION_LAUNCH_COUNT+"] Query 2 Time taken   : "+(System.currentTimeMillis()-fromTime));
					}
					
					String beforeInfo = EMPTY;
					String beforeUserInfo = EMPTY;
					String beforeUserSessionInfo = EMPTY;
					
					String info = EMPTY;
					String usrName = EMPTY;
					String userSessionString = EMPTY;
					String seperator = "~&~*";

					if(egDb.rs != null)
					{
						while(egDb.rs.next())
						{
							info = egDb.rs.getString("INFO");
							userSessionString = EMPTY;
							if(srcHostFieldList != null && srcHostFieldList.size() > 0)
							{
								for(int ij=0; ij<srcHostFieldList.size();ij++)
								{
									String str = (String)srcHostFieldList.get(ij);
									if(str != null && (str.equalsIgnoreCase(userColumnName) || str.equalsIgnoreCase("APPCUSER")))
									{
										usrName = egDb.rs.getString(str);
									}
									else if(str != null && !str.equalsIgnoreCase("INFO"))
									{
										String strTemp = egDb.rs.getString(str);
										if(userSessionString != null && userSessionString.length() > 0)
										{
											userSessionString += seperator + strTemp;
										}
										else
										{
											userSessionString = strTemp;
										}
									}
								}
							}
							usrName = egDb.rs.getString(userColumnName);
								
							if (er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("user"))
							{
								if (beforeInfo.equals(""))
								{
									beforeInfo = info;
									beforeUserSessionInfo = userSessionString;
									beforeUserInfo = usrName;
									continue;
								}
								else if (!beforeUserInfo.equals(usrName))
								{
									allDataList.add(beforeUserInfo);
									beforeUserInfo = usrName;
									beforeUserSessionInfo = userSessionString;
									beforeInfo = info;
									continue;
								}
								else if (beforeUserSessionInfo.equals(userSessionString) && beforeInfo.equals(info))
								{
									continue;
								}
								else
								{
									allDataList.add(beforeUserInfo);
									beforeUserSessionInfo = userSessionString;
									beforeInfo = info;
									continue;
								}
							}
							else if (beforeInfo.equals(""))
							{
								beforeInfo = info;
								beforeUserSessionInfo = userSessionString;
								beforeUserInfo = usrName;
								continue;
							}
							else if (!beforeInfo.equals(info))
							{
								allDataList.add(beforeInfo);
								beforeInfo = info;
								beforeUserSessionInfo = userSessionString;
								beforeUserInfo = usrName;
								continue;
							}
							else if (beforeUserSessionInfo.equals(userSessionString) && beforeUserInfo.equals(usrName))
							{
								continue;
							}
							else
							{
								allDataList.add(beforeInfo);
								beforeUserSessionInfo = userSessionString;
								beforeUserInfo = usrName;
								continue;
							}
						}
						if(!beforeInfo.equals(""))
						{
							if(er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("user"))
							{
								allDataList.add(beforeUserInfo);
							}
							else
							{
								allDataList.add(beforeInfo);
							}
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					closeRsAndPs();
					releaseAdapter();
				}
				}
				// Counting works on the sorted list: runs of equal names give their length, stored
				// as text keys. Sorted A, A, B yields {"2": [A], "1": [B]}.
				if(allDataList != null && allDataList.size() > 0)
				{
					Collections.sort(allDataList);
					String befTemp = EMPTY;
					int count = 0;
					for(int i3  = 0; i3<allDataList.size(); i3++)
					{
						String currentTemp = (String)allDataList.get(i3);
						if(befTemp.equals(""))
						{
							befTemp = currentTemp;
						}
						if(currentTemp.equals(befTemp))
						{
							count = count+1;
						}
						else
						{
							List listTemp = new ArrayList();
							if(graphMap.containsKey(count+""))
							{
								listTemp = (ArrayList)graphMap.get(count+"");
							}
							listTemp.add(befTemp);
							graphMap.put(count+"", listTemp);
							count=1;
							befTemp = currentTemp;
						}
					}
					List listTemp = new ArrayList();
					if(graphMap.containsKey(count+""))
					{
						listTemp = (ArrayList)graphMap.get(count+"");
					}
					listTemp.add(befTemp);
					graphMap.put(count+"", listTemp);
					generateChartMap(graphMap);
				}
				// GRAPH_DATA is stored even when no launch was counted, as an empty map.
				resultMap.put("GRAPH_DATA", graphMap);
			}
			else
			{
				// Data mode: consecutive rows with equal INFO, session string, user and host form
				// one launch, and DataMap maps that launch key to its measurement times in epoch
				// milliseconds.
				Map DataMap = new HashMap();
				Map UserSessionMap = new HashMap();
				if(query != null && query.length() > 0)
				{
					try
					{
						getAdapter();
						if(logDbQuery)
						{
							ErEsxVMutils.logToTempFile((new Date())+" ["+APPLICATION_LAUNCH_COUNT+"] Query 1 : "+query);
						}
						long fromTime = System.currentTimeMillis();
						egDb.dbsel(query);
						if(logDbQuery)
						{
							ErEsxVMutils.logToTempFile((new Date())+" ["+APPLICATION_LAUNCH_COUNT+"] Query 1 Time taken   : "+(System.currentTimeMillis()-fromTime));
						}
						String beforeInfo = EMPTY;
						String beforeUserInfo = EMPTY;
						String beforeHostInfo = EMPTY;
						String beforeUserSessionInfo = EMPTY;
						String beforelVmName = EMPTY;
						String beforeLaunchDuration = EMPTY;
						String ip = null;
						String name = null;
						String version = null;
						String beforeIp = null;
						String beforeName = null;
						String beforeVersion = null;
						String info = EMPTY;
						String usrName = EMPTY;
						String trgtHost = EMPTY;
						String userSessionString = EMPTY;
						
						List dateList = new ArrayList();
						String seperator = "~&~*";
						String vmName = EMPTY;
						String launchDuration = EMPTY;
						String msmtTimeString = EMPTY;
						
						// True for every test except VmgApplaunchTest_DDD, whose VM comes from
						// INFO instead of a VM_NAME column.
						boolean executiontime = true;
						if(strTestName != null && strTestName.equalsIgnoreCase("VmgApplaunchTest_DDD"))
						{
							executiontime = false;
						}
						boolean isExe = false;
						if(strTestName != null && strTestName.equalsIgnoreCase("VmgApplaunchTest_DDD") && (appNameList != null && appNameList.size() > 0))
						{
							isExe = true;
						}
						if(egDb.rs != null)
						{
							SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
							SimpleDateFormat sdfmt2= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							while(egDb.rs.next())
							{
								info = egDb.rs.getString("INFO");

								// INFO is cut after its first '+', then Total rows and, for
								// VmgApplaunchTest_DDD, applications outside the filter are
								// skipped.
								if(info.indexOf(PLUS) > -1)
								{
									info = info.substring(info.indexOf(PLUS)+1);
								}
								if(info.endsWith(":Total") || (isExe && !appNameList.contains(info.substring(info.lastIndexOf(COLON)+1))))
									continue;
								
								String userInfo = EMPTY;
								
								// INFO holding "_on_" carries a second name: for "P_on_Q:R"
								// userInfo becomes "Q" and INFO becomes "R".
								if(info != null && info.indexOf("_on_") > -1)
								{
									userInfo = info.substring(info.indexOf("_on_")+"_on_".length());
									if(userInfo.lastIndexOf(COLON) > -1)
									{
										userInfo = userInfo.substring(0, userInfo.lastIndexOf(COLON));
									}
									if(info.lastIndexOf(COLON) > -1)
									{
										info = info.substring(info.lastIndexOf(COLON)+1);
									}
								}
								
								if(info != null && info.equalsIgnoreCase("Total"))
									continue;
								
								// In VM launch mode rows whose VM, from VM_NAME or from userInfo,
								// is not chosen are skipped.
								if(isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
								{
									String strVmName = EMPTY;
									if(executiontime)
									{
										strVmName = egDb.rs.getString("VM_NAME");
									}
									else
									{
										strVmName = userInfo;
									}
									if(strVmName != null && vmNameList != null && !vmNameList.contains(strVmName))
										continue;
								}
								ip = null;
								name = null;
								version = null;
								userSessionString = EMPTY;
								if(compFieldList != null && compFieldList.size() > 0)
								{
									for(int ij=0; ij<compFieldList.size();ij++)
									{
										String str = (String)compFieldList.get(ij);
										if(str != null && (str.equalsIgnoreCase(userColumnName) || str.equalsIgnoreCase("APPCUSER")))
										{
											usrName = egDb.rs.getString(str);
										}
										else if(str != null && !str.equalsIgnoreCase("INFO"))
										{
											String strTemp = egDb.rs.getString(str);
											if(userSessionString != null && userSessionString.length() > 0)
											{
												userSessionString += seperator + strTemp;
											}
											else
											{
												userSessionString = strTemp;
											}
										}
									}
								}
								// Client IP, name and version are read from the three columns
								// named in userSessionInfoFieldList when session details are off.
								if(!getSessionDetails && userSessionInfoFieldList != null && userSessionInfoFieldList.size() >=3)
								{
									ip = egDb.rs.getString((String)userSessionInfoFieldList.get(0));
									name = egDb.rs.getString((String)userSessionInfoFieldList.get(1));
									version = egDb.rs.getString((String)userSessionInfoFieldList.get(2));
								}
								trgtHost = egDb.rs.getString("TRGT_HOST");
								msmtTimeString = egDb.rs.getString("MSMT_TIME");
								launchDuration = "-";
								// Rows whose launch duration is below the minimum are skipped;
								// with no minimum set, negative durations are still skipped
								// because they fall below 0.
								if(isAppLaunchDuarationColumnEnabled)
								{
									launchDuration = egDb.rs.getString("Launch_duration");
									double num = 0;
									try
									{
										num = Double.parseDouble(launchDuration);
									}
									catch(Exception e){}
									if(num < durationNum)
										continue;
								}
								
								usrName = egDb.rs.getString(userColumnName);
								vmName = EMPTY;
								if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
								{
									if(executiontime)
									{
										vmName = egDb.rs.getString("VM_NAME");
									}
									else
									{
										vmName = userInfo;
									}
								}
								else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
								{
									if(executiontime)
									{
										vmName = egDb.rs.getString("VM_NAME");
									}
									else
									{
										vmName = userInfo;
									}
								}
								// Rows measured more than an hour after their Execution_time are
								// skipped; when that column cannot be read or parsed the row is
								// kept.
								try
								{
									String strExeTime = egDb.rs.getString("Execution_time");
									java.util.Date exeTime = format.parse(strExeTime);
									java.util.Date cpMesTime = sdfmt2.parse(msmtTimeString);
									long lexeTime = exeTime.getTime();
									long lcpMesTime = cpMesTime.getTime();
									long timeDuration = lcpMesTime - lexeTime;
									if(timeDuration > (60*60*1000))
									{
										continue;
									}
								}
								catch(Exception e)
								{
								}
								// The first row opens a run and records its measurement time.
								if(beforeInfo.equals(""))
								{
									beforeInfo = info;
									beforeUserSessionInfo = userSessionString;
									beforeUserInfo = usrName;
									beforeHostInfo = trgtHost;
									beforelVmName = vmName;
									if(isAppLaunchDuarationColumnEnabled)
									{
										beforeLaunchDuration = launchDuration;
									}
									beforeIp = ip;
									beforeName = name;
									beforeVersion = version;
									SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									java.util.Date toTime = formatter.parse(msmtTimeString);
									dateList.add(toTime.getTime()+EMPTY);
									continue;
								}
								else if(info.equals(beforeInfo) && userSessionString.equals(beforeUserSessionInfo) && usrName.equals(beforeUserInfo) && trgtHost.equals(beforeHostInfo))
								{
									// Same launch key as the open run: only the measurement time
									// is added.
									SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									java.util.Date toTime = formatter.parse(msmtTimeString);
									dateList.add(toTime.getTime()+EMPTY);
								}
								else
								{
									// A changed key closes the run under a key of INFO, session
									// string, user and host joined by '+', with '#' and the VM in
									// VM modes and '#' and the duration when enabled, e.g.
									// "calc+S1~&~*7+u1+h1#12.5".
									String key = EMPTY;
									if(isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
									{
										key = beforeInfo+PLUS+beforeUserSessionInfo+PLUS+beforeUserInfo+PLUS+beforeHostInfo+"#"+beforelVmName;
										if(isAppLaunchDuarationColumnEnabled)
										{
											key += "#"+beforeLaunchDuration;
										}
									}
									else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
									{
										key = beforeInfo+PLUS+beforeUserSessionInfo+PLUS+beforeUserInfo+PLUS+beforeHostInfo+"#"+beforelVmName;
										if(isAppLaunchDuarationColumnEnabled)
										{
											key += "#"+beforeLaunchDuration;
										}
									}
									else
									{
										if(isAppLaunchDuarationColumnEnabled)
										{
											key = beforeInfo+PLUS+beforeUserSessionInfo+PLUS+beforeUserInfo+PLUS+beforeHostInfo+"#"+beforeLaunchDuration;
										}
										else
										{
											key = beforeInfo+PLUS+beforeUserSessionInfo+PLUS+beforeUserInfo+PLUS+beforeHostInfo;
										}
									}
									// A later run with the same key replaces the earlier run's
									// time list in DataMap.
									DataMap.put(key, dateList);
									if(beforeIp != null && (beforeName != null && beforeVersion != null))
									{
										List ipList = new ArrayList();
										ipList.add(beforeIp);
										ipList.add(beforeName);
										ipList.add(beforeVersion);
										UserSessionMap.put(key, ipList);
									}
									beforeIp = ip;
									beforeName = name;
									beforeVersion = version;
									
									beforeUserSessionInfo = userSessionString;
									beforeInfo = info;
									beforeUserInfo = usrName;
									beforeHostInfo = trgtHost;
									beforelVmName = vmName;
									if(isAppLaunchDuarationColumnEnabled)
									{
										beforeLaunchDuration = launchDuration;
									}
									
									dateList = new ArrayList();
									SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									java.util.Date toTime = formatter.parse(msmtTimeString);
									dateList.add(toTime.getTime()+EMPTY);
								}
							}
						}
						// The last run is stored after the loop; with no rows the key is "+++"
						// with an empty list, which calculateValueForDatReport skips.
						String key = EMPTY;
						if(isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
						{
							key = beforeInfo+PLUS+beforeUserSessionInfo+PLUS+beforeUserInfo+PLUS+beforeHostInfo+"#"+beforelVmName;
							if(isAppLaunchDuarationColumnEnabled)
							{
								key += "#"+beforeLaunchDuration;
							}
						}
						else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
						{
							key = beforeInfo+PLUS+beforeUserSessionInfo+PLUS+beforeUserInfo+PLUS+beforeHostInfo+"#"+beforelVmName;
							if(isAppLaunchDuarationColumnEnabled)
							{
								key += "#"+beforeLaunchDuration;
							}
						}
						else
						{
							if(isAppLaunchDuarationColumnEnabled)
							{
								key = beforeInfo+PLUS+beforeUserSessionInfo+PLUS+beforeUserInfo+PLUS+beforeHostInfo+"#"+beforeLaunchDuration;
							}
							else
							{
								key = beforeInfo+PLUS+beforeUserSessionInfo+PLUS+beforeUserInfo+PLUS+beforeHostInfo;
							}
						}
						
						DataMap.put(key, dateList);
						if(!getSessionDetails && (beforeIp != null && (beforeName != null && beforeVersion != null)))
						{
							List ipList = new ArrayList();
							ipList.add(beforeIp);
							ipList.add(beforeName);
							ipList.add(beforeVersion);
							UserSessionMap.put(key, ipList);
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						closeRsAndPs();
						releaseAdapter();
					}
				}
				// Components without the test are grouped by the same run rule, with no duration,
				// Execution_time or "_on_" handling.
				if(query1 != null && query1.length() > 0)
				{
					try
					{
						getAdapter();
						if(logDbQuery)
						{
							ErEsxVMutils.logToTempFile((new Date())+" ["+APPLICATION_LAUNCH_COUNT+"] Query 2 : "+query1);
						}
						long fromTime = System.currentTimeMillis();
						egDb.dbsel(query1);
						if(logDbQuery)
						{
							ErEsxVMutils.logToTempFile((new Date())+" ["+APPLICATION_LAUNCH_COUNT+"] Query 2 Time taken   : "+(System.currentTimeMillis()-fromTime));
						}
						
						String beforeInfo = EMPTY;
						String beforeUserInfo = EMPTY;
						String beforeHostInfo = EMPTY;
						String beforeUserSessionInfo = EMPTY;
						String beforelVmName = EMPTY;
						
						String info = EMPTY;
						String srcHostInfo = EMPTY;
						String usrName = EMPTY;
						String userSessionString = EMPTY;
						List dateList = new ArrayList();
						java.util.Date msmtTime = null;
						String seperator = "~&~*";
						String vmName = EMPTY;
						if(egDb.rs != null)
						{
							while(egDb.rs.next())
							{
								if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
								{
									String strVmName = egDb.rs.getString("VM_NAME");
									if(strVmName != null && vmNameList != null && !vmNameList.contains(strVmName))
										continue;
								}
								info = egDb.rs.getString("INFO");
								if(info.indexOf(PLUS) > -1)
								{
									info = info.substring(info.indexOf(PLUS)+1);
								}
								userSessionString = EMPTY;
								if(srcHostFieldList != null && srcHostFieldList.size() > 0)
								{
									for(int ij=0; ij<srcHostFieldList.size();ij++)
									{
										String str = (String)srcHostFieldList.get(ij);
										if(str != null && (str.equalsIgnoreCase(userColumnName) || str.equalsIgnoreCase("APPCUSER")))
										{
											usrName = egDb.rs.getString(str);
										}
										else if(str != null && !str.equalsIgnoreCase("INFO"))
										{
											String strTemp = egDb.rs.getString(str);
											if(userSessionString != null && userSessionString.length() > 0)
											{
												userSessionString += seperator + strTemp;
											}
											else
											{
												userSessionString = strTemp;
											}
										}
									}
								}
								srcHostInfo = egDb.rs.getString("TRGT_HOST");
								String msmtTimeString = egDb.rs.getString("MSMT_TIME");
								usrName = egDb.rs.getString(userColumnName);
								vmName = EMPTY;
								if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
								{
									vmName = egDb.rs.getString("VM_NAME");
								}
								else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
								{
									vmName = egDb.rs.getString("VM_NAME");
								}
								if(beforeInfo.equals(""))
								{
									beforeInfo = info;
									beforeUserSessionInfo = userSessionString;
									beforeUserInfo = usrName;
									beforeHostInfo = srcHostInfo;
									beforelVmName = vmName;
									msmtTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(msmtTimeString);
									dateList.add(msmtTime.getTime()+EMPTY);
									continue;
								}
								else if(info.equals(beforeInfo) && userSessionString.equals(beforeUserSessionInfo) && usrName.equals(beforeUserInfo) && srcHostInfo.equals(beforeHostInfo))
								{
									msmtTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(msmtTimeString);
									dateList.add(msmtTime.getTime()+EMPTY);
								}
								else
								{
									String key = EMPTY;
									if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
									{
										key = beforeInfo+PLUS+beforeUserSessionInfo+PLUS+beforeUserInfo+PLUS+beforeHostInfo+"#"+beforelVmName;
									}
									else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
									{
										key = beforeInfo+PLUS+beforeUserSessionInfo+PLUS+beforeUserInfo+PLUS+beforeHostInfo+"#"+beforelVmName;
									}
									else
									{
										key = beforeInfo+PLUS+beforeUserSessionInfo+PLUS+beforeUserInfo+PLUS+beforeHostInfo;
									}
									DataMap.put(key, dateList);
									beforeUserSessionInfo = userSessionString;
									beforeInfo = info;
									beforeUserInfo = usrName;
									beforeHostInfo = srcHostInfo;
									beforelVmName = vmName;
									dateList = new ArrayList();
									msmtTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(msmtTimeString);
									dateList.add(msmtTime.getTime()+EMPTY);
								}
							}
						}
						String key = EMPTY;
						if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
						{
							key = beforeInfo+PLUS+beforeUserSessionInfo+PLUS+beforeUserInfo+PLUS+beforeHostInfo+"#"+beforelVmName;
						}
						else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
						{
							key = beforeInfo+PLUS+beforeUserSessionInfo+PLUS+beforeUserInfo+PLUS+beforeHostInfo+"#"+beforelVmName;
						}
						else
						{
							key = beforeInfo+PLUS+beforeUserSessionInfo+PLUS+beforeUserInfo+PLUS+beforeHostInfo;
						}
						DataMap.put(key, dateList);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						closeRsAndPs();
						releaseAdapter();
					}
				}
				
				// With session details on, each launch gets its session columns from a lookup
				// query; with them off, the client values collected above are used.
				Map rsMap;
				if(getSessionDetails)
					rsMap = calculateValueForDatReport(DataMap,user);
				else
					rsMap = calculateValueForDatReport(DataMap,UserSessionMap,user);
				resultMap.put("REPORT_DATA", rsMap);
			}
		}
		catch(Exception e)
		{
			// The adapter is released here as well in case a failure happened while it was held.
			e.printStackTrace();
			closeRsAndPs();
			releaseAdapter();
		}

		return resultMap;
	}
	/**
	 * Strips "_DDD" from the test type, asks METATEST for the components that ran that test and
	 * keeps in compnamelist only entries equal to "COMP_NAME:COMP_TYPE". The passed list is
	 * trimmed in place and returned; with a blank test type or a failed query it is trimmed
	 * against an empty list and comes back empty.
	 */
	private ArrayList getTestNamesComponentsForData(String testType,ArrayList compnamelist)
	{
		ArrayList compNameList = new ArrayList();
		String compName2 = null;
		String strCompName = null;
		
		try
		{
			if(testType != null && testType.length() > 0)
			{
				testType = StringUtils.replace(testType, "_DDD", "");
				String query = "select COMP_NAME,COMP_TYPE" + " from " +
				"METATEST where test_name='"+testType+"' Group By COMP_NAME,COMP_TYPE";
				getAdapter();
				egDb.dbsel(query);
				if(egDb.rs != null)
				{
					while(egDb.rs.next())
					{
						strCompName = egDb.rs.getString("COMP_NAME");
						compName2 = egDb.rs.getString("COMP_TYPE");
						String tempCompName = strCompName + ":"+ compName2;
						if (tempCompName != null && tempCompName.length()>0)
						{
							compNameList.add(tempCompName);
						}

					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeRsAndPs();
			releaseAdapter();
		}
		compnamelist.retainAll(compNameList);
		return compnamelist;
	}
	
	/**
	 * Same lookup for graphs, but compares bare names: COMP_NAME is cut before its first colon, so
	 * "h1:x" is matched as "h1".
	 */
	private ArrayList getTestNamesComponentsForGraph(String testType,ArrayList compnamelist)
	{
		ArrayList compNameList = new ArrayList();
		String strCompName = null;
		
		try
		{
			if(testType != null && testType.length() > 0)
			{
				testType = StringUtils.replace(testType, "_DDD", "");
				String query = "select COMP_NAME,COMP_TYPE"+ " from " +"METATEST where test_name='"+testType+"' Group By COMP_NAME,COMP_TYPE";
				getAdapter();
				egDb.dbsel(query);
				if(egDb.rs != null)
				{
					while(egDb.rs.next())
					{
						strCompName = egDb.rs.getString("COMP_NAME");
						if (strCompName != null && strCompName.indexOf(COLON)>-1)
						{
							strCompName = strCompName.substring(0,strCompName.indexOf(COLON));
						}
						if (strCompName != null && strCompName.length()>0)
						{
							compNameList.add(strCompName);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeRsAndPs();
			releaseAdapter();
		}
		compnamelist.retainAll(compNameList);
		return compnamelist;
	}
	
	/**
	 * Closes the shared result set and statement, ignoring any close failure; the fields are not
	 * set to null, so callers still release the adapter separately.
	 */
	private void closeRsAndPs()
	{
		try{
			if(egDb.rs != null){
				try{
					egDb.rs.close();
				}catch (Exception e) {
				}
				
			}
			if(egDb.ps != null){
				try{
					egDb.ps.close();
				}catch (Exception e) {
				}
			}
			}catch (Exception e) {
			}
	}
	
	
	/**
	 * Turns each launch key and its time list into a report row: first and last launch times,
	 * optional duration and the session columns from a per-launch lookup query, filed under the
	 * detail value and the group. Lookup results are cached by query text, so launches needing the
	 * same session query run it once.
	 */
	private Map calculateValueForDatReport(Map map,User user)
	{
		Map allUserDataMap = new HashMap();
		Map cachedMap = new HashMap();
		Iterator it = map.keySet().iterator();
		String strName = EMPTY;
		
		String strTrendInfo = reportInfo.getValue(APPLICATION_LAUNCH_COUNT,er_componentType+"_Data");
		
		EgTimeZoneConverter egTimeZoneConverter = new EgTimeZoneConverter();
		SimpleDateFormat formatter = null;
		
		try
		{
			while(it.hasNext())
			{
				String strKey = (String)it.next();
				// Keys whose text before the first '+' is Total are skipped.
				if(strKey.indexOf("+") > 0)
				{
					String tempValue = strKey.substring(0, strKey.indexOf("+"));
					if(tempValue != null && tempValue.equalsIgnoreCase("Total"))
						continue;
				}
				
				List dateTimeList = (ArrayList)map.get(strKey);
				// Anything from '@' on is dropped before the key is parsed.
				if(strKey.indexOf("@") > -1)
				{
					strKey = strKey.substring(0, strKey.indexOf("@"));
				}
				if(dateTimeList.size() > 0)
				{
					// Times are sorted numerically so the first and last entries are the earliest
					// and latest launch.
					Collections.sort(dateTimeList, new ErNumreicComparator());
					long minDateValue = Long.parseLong((String)dateTimeList.get(0));
					Date minDateObj = new Date(minDateValue);
					long minDateObj1 = minDateObj.getTime();
					formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String MinDate = formatter.format(minDateObj);
					
					long maxDateValue = Long.parseLong((String)dateTimeList.get(dateTimeList.size()-1));
					Date maxDateObj = new Date(maxDateValue);
					String MaxDate = formatter.format(maxDateObj);
					
					// The report edges are parsed back from the dd/MM/yyyy HH:mm:ss strings built
					// by populate.
					Date endDateObj = new Date(DateUtil.changeDateFormat(s_end_time, DD_MM_YYYY_HH_MM_SS, "MM/dd/yyyy HH:mm:ss"));
					Date startDateObj = new Date(DateUtil.changeDateFormat(s_start_time, DD_MM_YYYY_HH_MM_SS, "MM/dd/yyyy HH:mm:ss"));
					
					long maxDateObj1 = maxDateObj.getTime();
					long endDateObj1 = endDateObj.getTime();
					long startDateObj1 = startDateObj.getTime();
					
					long timeDiffernce = endDateObj1 - maxDateObj1;
					long timeDiffernce1 = minDateObj1 - startDateObj1;
					if(er_component != null)
					{
						String tempComp = er_component[0];
						String tempComp1 = tempComp.substring(0, tempComp.lastIndexOf(COLON));
						tempComp1 = er_componentType + COLON + tempComp1;
						
						aginfo.getTestFrequency(tempComp1, "CtxLoginTest");
					}
					String sMaxDate = MaxDate;
					String sMinDate = MinDate;
					
					boolean eReport = true;
					String SHOW_EMPTY_LAUNCHTIME_RECORD = reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"ShowEmptyLaunchTimeRecord");
					if(SHOW_EMPTY_LAUNCHTIME_RECORD == null || SHOW_EMPTY_LAUNCHTIME_RECORD.length() == 0)
					{
						SHOW_EMPTY_LAUNCHTIME_RECORD = "true";
					}
					try
					{
						// Launches within twice measureLookBack of a report edge are treated as
						// cut off: with a lookback of 5, a last launch under 600000 ms before the
						// end shows "-" as last time, and a first launch that close to the start
						// shows "-" as first time and is dropped when ShowEmptyLaunchTimeRecord is
						// No or False.
						long lookbackTime = measureLookBack*60*2*1000;
						if(timeDiffernce < lookbackTime)
							sMaxDate = "-";
						if(timeDiffernce1 < lookbackTime)
						{
							sMinDate = "-";
							
							if(SHOW_EMPTY_LAUNCHTIME_RECORD != null && (SHOW_EMPTY_LAUNCHTIME_RECORD.equalsIgnoreCase("No") || SHOW_EMPTY_LAUNCHTIME_RECORD.equalsIgnoreCase("False")))
		                	{
								continue;
		                	}
						}
						
						//When lead time and trail time are equal, the trail time is not shown for CtxXcXALoginTest
						if(strTrendInfo != null && strTrendInfo.equalsIgnoreCase("CtxXcXALoginTest_DDD"))
						{
							if(minDateObj1 == maxDateObj1)
							{
								sMaxDate = "-";
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					String temp = EMPTY;
					String vmName = EMPTY;
					String launchDuration = EMPTY;
					// The key is read from its end: host after the last '+' up to '#', then VM and
					// duration after '#'. "calc+S1+u1+h1#vm1#12.5" yields host "h1", VM "vm1",
					// duration "12.5".
					if(isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
					{
						temp = strKey.substring(strKey.lastIndexOf(PLUS) + 1, strKey.indexOf("#"));
						if(isAppLaunchDuarationColumnEnabled)
						{
							String tempKey = strKey.substring(strKey.indexOf("#") + 1);
							vmName = tempKey.substring(0, tempKey.lastIndexOf("#"));
							launchDuration = tempKey.substring(tempKey.lastIndexOf("#") + 1);
						}
						else
						{	
							vmName = strKey.substring(strKey.lastIndexOf("#") + 1);
						}
					}
					else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
					{
						temp = strKey.substring(strKey.lastIndexOf(PLUS) + 1, strKey.indexOf("#"));
						if(isAppLaunchDuarationColumnEnabled)
						{
							String tempKey = strKey.substring(strKey.indexOf("#") + 1);
							vmName = tempKey.substring(0, tempKey.lastIndexOf("#"));
							launchDuration = tempKey.substring(tempKey.lastIndexOf("#") + 1);
						}
						else
						{	
							vmName = strKey.substring(strKey.lastIndexOf("#") + 1);
						}
					}
					else
					{
						if(isAppLaunchDuarationColumnEnabled)
						{
							String temp1 = strKey.substring(strKey.lastIndexOf(PLUS) + 1);
							if(temp1.indexOf("#") > 0)
							{
								temp = temp1.substring(0, temp1.indexOf("#"));
								launchDuration = temp1.substring(temp1.indexOf("#") + 1, temp1.length());
							}
							else
							{
								temp = strKey.substring(strKey.lastIndexOf(PLUS) + 1);
							}
						}
						else
						{
							temp = strKey.substring(strKey.lastIndexOf(PLUS) + 1);
						}
					}
					// Removing the host, then the user, leaves INFO before the session string:
					// "calc+S1+u1+h1" yields user "u1" and INFO "calc".
					String temp2 = strKey.substring(0,strKey.lastIndexOf(PLUS));
					String userName = temp2.substring(temp2.lastIndexOf(PLUS)+1);
					String temp3 = temp2.substring(0,temp2.lastIndexOf(PLUS));
					String info = temp3.substring(0,temp3.lastIndexOf(PLUS));
					Map hmap = null;
					// The outer map is found or created per user or per INFO, following
					// er_detailsBasedOn.
					if(er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("user"))
					{
						if(allUserDataMap.containsKey(userName))
						{
							hmap = (HashMap)allUserDataMap.get(userName);
						}
						else
						{
							hmap = new HashMap();
						}
					}
					else
					{
						if(allUserDataMap.containsKey(info))
						{
							hmap = (HashMap)allUserDataMap.get(info);
						}
						else
						{
							hmap = new HashMap();
						}
					}					
					List iniList = null;
					
					// The row list is found or created under the group key: VM or host for
					// component grouping, INFO for application grouping, otherwise the user.
					if(er_groupBy != null && er_groupBy.equalsIgnoreCase("component"))
					{
						if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true") && hmap.containsKey(vmName))
						{
							iniList = (ArrayList)hmap.get(vmName);
						}
						else if(hmap.containsKey(temp))
						{
							iniList = (ArrayList)hmap.get(temp);
						}
						else
						{
							iniList = new ArrayList();
						}
					}
					else if(er_groupBy != null && er_groupBy.equalsIgnoreCase("application"))
					{
						if(hmap.containsKey(info))
						{
							iniList = (ArrayList)hmap.get(info);
						}
						else
						{
							iniList = new ArrayList();
						}
					}
					else
					{
						if(hmap.containsKey(userName))
						{
							iniList = (ArrayList)hmap.get(userName);
						}
						else
						{
							iniList = new ArrayList();
						}
					}
					
					// Leading row values follow the same grouping rules as the optimized path.
					List tempList = new ArrayList();
					if(er_groupBy != null && er_groupBy.equalsIgnoreCase("User"))
					{
						tempList.add(temp);
						if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
						{
							tempList.add(vmName);
						}
						else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
						{
							tempList.add(vmName);
						}
					}
					else if(er_groupBy != null && er_groupBy.equalsIgnoreCase("application"))
					{
						tempList.add(temp);
						if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
						{
							tempList.add(vmName);
						}
						else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
						{
							tempList.add(vmName);
						}
					}
					else
					{
						if (er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("user"))
						{
							tempList.add(info);
						}
						else
						{
							tempList.add(userName);
						}
						if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
						{
							tempList.add(temp);
						}
						else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
						{
							tempList.add(vmName);
						}
					}
					// The first launch time is rewritten into the report pattern and then shifted
					// to the user's time zone; a "-" first time goes through the same calls.
					tempDateConvert = DateUtil.changeDateFormat(sMinDate, "yyyy-MM-dd HH:mm:ss", strDateFormat+" HH:mm:ss");
					egTimeZoneConverter.convertProcess(tempDateConvert, user,false);
					tempDateConvert = egTimeZoneConverter.getDateTime();
					tempList.add(tempDateConvert);
					
					if(isAppLaunchDuarationColumnEnabled)
					{
						tempList.add(launchDuration);
					}
					
					// When the last time is hidden, the session window widens by
					// ApplicationLookBack minutes on each side; a missing or non-numeric setting
					// throws here, and the outer catch ends the loop with the rows built so far.
					if(sMaxDate.equals("-"))
					{
						int mLookBack = Integer.parseInt(reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"ApplicationLookBack"))*60*1000;
						
						long minDateValue1 = Long.parseLong((String)dateTimeList.get(0));
						MinDate = formatter.format(new Date(minDateValue1-mLookBack));
						
						long maxDateValue2 = Long.parseLong((String)dateTimeList.get(dateTimeList.size()-1));
						MaxDate = formatter.format(new Date(maxDateValue2+mLookBack));
					}
					String geoStartTime = null;
					String geoEndTime = null;

					EgApplicationLaunchReportDAO reportDao = reportDAO.getApplicationLaunchDAO();
					// The session query covers MinDate to MaxDate for this user and host on the
					// <componentType>_Data test.
					String query = reportDao.getDataReportQueryforSessionDetails(MinDate, MaxDate, userName, temp, strTrendInfo);
					
					String strGeoDetailsFromAD = reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"ShowGeoDetailsFromAD");
					ArrayList tempList1 = StringUtils.egTokenizer(reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"GeoDeatilsSupportComponentType"), ",", false, false, true);
					ArrayList geoValuesList = new ArrayList();
					ArrayList geoColList = StringUtils.egTokenizer(reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"GeoColumnDetails_"+er_componentType), ",", false, false, true);
					// A cached query reuses its stored session and geo values without touching the
					// database.
					if(cachedMap.containsKey(query))
					{
						tempList.addAll((ArrayList)cachedMap.get(query));
					}
					else
					{
						// The DAO's column vector for this session query decides which columns are
						// read and how many "-" fill in on failure.
						Vector vectorCol = reportDao.queryColVector;
						boolean isChkSuccess = false;
						int tempListSize = tempList.size();
						
						try
						{
							getAdapter();
							if(logDbQuery)
							{
								ErEsxVMutils.logToTempFile((new Date())+" ["+APPLICATION_LAUNCH_COUNT+" Data] Query : "+query);
							}
							long fromTime = System.currentTimeMillis();
							egDb.dbsel(query);
							if(logDbQuery)
							{
								ErEsxVMutils.logToTempFile((new Date())+" ["+APPLICATION_LAUNCH_COUNT+" Data] Query Time taken   : "+(System.currentTimeMillis()-fromTime));
							}
							if(egDb.rs != null)
							{
								
								// Only the first returned row is used.
								while(egDb.rs.next() && !isChkSuccess)
								{
									isChkSuccess = true;
									if(vectorCol != null && vectorCol.contains("LOGIN_TIME"))
									{
										String MESSAGE_STAMP = egDb.rs.getString("LOGIN_TIME");
										if(MESSAGE_STAMP.indexOf("PM") > -1 || MESSAGE_STAMP.indexOf("AM") > -1)
										{
											java.util.Date MESSAGE_STAMP_DT_TM = new SimpleDateFormat("MM/dd/yyyy hh:mm a").parse(MESSAGE_STAMP);
											SimpleDateFormat formatter1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
											MESSAGE_STAMP = formatter1.format(MESSAGE_STAMP_DT_TM);
										}
										
										long minDateValue1 = Long.parseLong((String)dateTimeList.get(0));
										java.util.Date minDateObj2 = new Date(MESSAGE_STAMP);
										long minDateObj3 = minDateObj2.getTime();
										
										String duration = "-1";
										boolean isChkSuccess1 = false;
										
										// Session duration is in minutes; "30" gives a window of
										// login plus 1800000 ms. When the login is after MinDate
										// or MinDate is past the window end, the login is
										// discarded as "-" with duration "-1".
										if(vectorCol.contains("DURATION"))
										{
											duration = egDb.rs.getString("DURATION");
											if((!duration.equals("-1")) && (!duration.equals("-")) && (! duration.startsWith("-")))
											{
												float seconds = Float.parseFloat(duration)*60*1000;
												long toUpDate =  minDateObj3 + Long.parseLong(erUtils.round(Float.parseFloat(seconds+""),0));
												long minDateObj6 = formatter.parse(MinDate).getTime();
												if((minDateObj3 > minDateObj6) || (minDateObj6 > toUpDate))
												{
													MESSAGE_STAMP = "-";
													duration = "-1";
													isChkSuccess1 = true;
												}
											}
										}
										// A login later than the first launch shows MinDate as
										// start; otherwise the login stamp is shown.
										if(minDateObj3 > minDateValue1 && (!isChkSuccess1))
										{
											tempDateConvert = DateUtil.changeDateFormat(MinDate, "yyyy-MM-dd HH:mm:ss", strDateFormat+" HH:mm:ss");
											geoStartTime = tempDateConvert;
											egTimeZoneConverter.convertProcess(tempDateConvert, user,false);
											tempDateConvert = egTimeZoneConverter.getDateTime();
											tempList.add(tempDateConvert);
											geoValuesList.add(tempDateConvert);
										}
										else
										{
											tempDateConvert = DateUtil.changeDateFormat(MESSAGE_STAMP, "MM/dd/yyyy HH:mm", strDateFormat+" HH:mm:ss");
											geoStartTime = tempDateConvert;
											egTimeZoneConverter.convertProcess(tempDateConvert, user,false);
											tempDateConvert = egTimeZoneConverter.getDateTime();
											tempList.add(tempDateConvert);
											geoValuesList.add(tempDateConvert);
										}
										
										// The session end is login plus duration, or "-" when the
										// duration is missing or negative.
										if(vectorCol.contains("DURATION"))
										{
											java.util.Date MESSAGE_STAMP_DT_TM1 = minDateObj2;
											long minDateObj4 = MESSAGE_STAMP_DT_TM1.getTime();

											if((!duration.equals("-1")) && (!duration.startsWith("-")))
											{
												float seconds = Float.parseFloat(duration)*60*1000;
												SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
												long toUpDate =  minDateObj4 + Long.parseLong(erUtils.round(Float.parseFloat(seconds+""),0));
												MESSAGE_STAMP_DT_TM1.setTime(toUpDate);
												tempDateConvert = DateUtil.changeDateFormat(formatter1.format(MESSAGE_STAMP_DT_TM1), "yyyy-MM-dd HH:mm:ss", strDateFormat+" HH:mm:ss");
												geoEndTime = tempDateConvert;
												egTimeZoneConverter.convertProcess(tempDateConvert, user,false);
												tempDateConvert = egTimeZoneConverter.getDateTime();
												tempList.add(tempDateConvert);
												geoValuesList.add(tempDateConvert);
											}
											else
											{
												tempList.add("-");
												geoEndTime = null;
												geoValuesList.add("-");
											}
										}
									}
									// Client IP, name and version read null, "NULL" or "-5" as
									// "-".
									if(vectorCol.contains("CLIENT_IP_ADDRESS"))
									{
										String temp1 = egDb.rs.getString("CLIENT_IP_ADDRESS");
										if((temp1 == null) || (temp1.equalsIgnoreCase("NULL")) || (temp1.equalsIgnoreCase("-5")))
											temp1 = "-";
										tempList.add(temp1);
										geoValuesList.add(temp1);
									}
									if(vectorCol.contains("CLIENT_NAME"))
									{
										String temp1 = egDb.rs.getString("CLIENT_NAME");
										if(temp1 == null || temp1.equalsIgnoreCase("NULL") || (temp1.equalsIgnoreCase("-5")))
											temp1 = "-";
										tempList.add(temp1);
										geoValuesList.add(temp1);
									}
									if(vectorCol.contains("CLIENT_VERSION"))
									{
										String temp1 = egDb.rs.getString("CLIENT_VERSION");
										if(temp1 == null || temp1.equalsIgnoreCase("NULL") || (temp1.equalsIgnoreCase("-5")))
											temp1 = "-";
										tempList.add(temp1);
										geoValuesList.add(temp1);
									}
								}
							}
						}
						catch(Exception e)
						{
							// On failure the columns added for this launch are removed and the geo
							// values cleared, so the fill below starts from a clean row.
							e.printStackTrace();
							isChkSuccess = false;
							tempList.subList(tempListSize, tempList.size()).clear();
							geoValuesList.clear();
						}
						finally
						{
							closeRsAndPs();
							releaseAdapter();
						}
						
						// With no usable session row, one "-" per column of the session query
						// keeps the row width fixed.
						if (!isChkSuccess)
						{
							for(int i3=0; i3<vectorCol.size(); i3++)
							{
								tempList.add("-");
								geoValuesList.add("-");
							}
						}
						// Geo columns are added only when requested and the component type
						// supports them, using the session start and end found above.
						boolean showGeoLocation = false;
						if(geoDetails != null && geoDetails.equalsIgnoreCase("yes"))
						{
							if(tempList1 != null && tempList1.contains(er_componentType))
							{
								showGeoLocation = true;
							}
						}
							
						if(showGeoLocation)
						{
							String usersLocation = EMPTY;
							HashMap resultMapWithColumnName = new HashMap();
							if(strGeoDetailsFromAD != null && strGeoDetailsFromAD.equalsIgnoreCase("yes"))
							{
								resultMapWithColumnName = getGeoLoactionFromAD(userName, er_componentType);
							}
							else
							{
								if(geoStartTime != null && geoStartTime.length() > 0 && geoEndTime != null && geoEndTime.length() > 0)
								{
									usersLocation = getusersGEOLocation(userName,temp,geoStartTime,geoEndTime, er_componentType);
								}
								if(usersLocation != null && usersLocation.length() > 0)
								{
									ArrayList cmpList = StringUtils.egTokenizer(usersLocation, ",", false, false, true);
									if(cmpList != null)
									{
										for(int i=0; i<cmpList.size(); i++)
										{
											String tempColumnandCol = (String)cmpList.get(i);
											if(tempColumnandCol != null)
											{
												resultMapWithColumnName.put(tempColumnandCol.substring(0, tempColumnandCol.indexOf("-")), tempColumnandCol.substring(tempColumnandCol.indexOf("-")+1));
											}
										}
									}
								}
							}
							if(geoColList != null)
							{
								for(int i2=0; i2<geoColList.size(); i2++)
								{
									String tempCol = (String)geoColList.get(i2);
									if(resultMapWithColumnName != null && resultMapWithColumnName.containsKey(tempCol))
									{
										tempList.add((String)resultMapWithColumnName.get(tempCol));
										geoValuesList.add((String)resultMapWithColumnName.get(tempCol));
									}
									else
									{
										tempList.add("-");
										geoValuesList.add("-");
									}
								}
							}
						}
						// Only the values added after the leading columns are cached, because the
						// leading columns differ per launch.
						cachedMap.put(query, geoValuesList);
					}
					
					// Rows are appended to the group list, which is put back under its group and
					// outer keys so new maps are stored.
					iniList.add(tempList);
					if (er_groupBy != null && er_groupBy.equalsIgnoreCase("component"))
					{
						if(isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
						{
							hmap.put(vmName, iniList);
						}
						else
						{
							hmap.put(temp, iniList);
						}
					}
					else if(er_groupBy != null && er_groupBy.equalsIgnoreCase("application"))
					{
						hmap.put(info, iniList);
					}
					else
					{
						hmap.put(userName, iniList);
					}
					if(er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("user"))
					{
						allUserDataMap.put(userName, hmap);
					}
					else
					{
						allUserDataMap.put(info, hmap);
					}
				}
			}
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}
		return allUserDataMap;
	}
		
	/**
	 * Variant used when session details are off: no session query is run, and each row ends with
	 * the client IP, name and version stored under its original key. Its first-time conversion
	 * uses the current display format instead of inidate.
	 */
	private Map calculateValueForDatReport(Map map,Map UserSession,User user)
	{
		Map allUserDataMap = new HashMap();
		Iterator it = map.keySet().iterator();
		String strName = EMPTY;
		
		String strTrendInfo = reportInfo.getValue(APPLICATION_LAUNCH_COUNT,er_componentType+"_Data");
		
		EgTimeZoneConverter egTimeZoneConverter = new EgTimeZoneConverter();
		SimpleDateFormat formatter = null;
		
		try
		{
			while(it.hasNext())
			{
				String strKey = (String)it.next();
				// The unmodified key is kept because UserSessionMap entries were stored under the
				// full key.
				String strOriKey = strKey;
				if(strKey.indexOf("+") > 0)
				{
					String tempValue = strKey.substring(0, strKey.indexOf("+"));
					if(tempValue != null && tempValue.equalsIgnoreCase("Total"))
						continue;
				}

				List dateTimeList = (ArrayList)map.get(strKey);
				if(dateTimeList.size() > 0)
				{
					Collections.sort(dateTimeList, new ErNumreicComparator());
					long minDateValue = Long.parseLong((String)dateTimeList.get(0));
					Date minDateObj = new Date(minDateValue);
					long minDateObj1 = minDateObj.getTime();
					formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String MinDate = formatter.format(minDateObj);
					
					long maxDateValue = Long.parseLong((String)dateTimeList.get(dateTimeList.size()-1));
					Date maxDateObj = new Date(maxDateValue);
					String MaxDate = formatter.format(maxDateObj);
					
					Date endDateObj = new Date(DateUtil.changeDateFormat(s_end_time, DD_MM_YYYY_HH_MM_SS, "MM/dd/yyyy HH:mm:ss"));
					Date startDateObj = new Date(DateUtil.changeDateFormat(s_start_time, DD_MM_YYYY_HH_MM_SS, "MM/dd/yyyy HH:mm:ss"));
					
					long maxDateObj1 = maxDateObj.getTime();
					long endDateObj1 = endDateObj.getTime();
					long startDateObj1 = startDateObj.getTime();
					
					long timeDiffernce = endDateObj1 - maxDateObj1;
					long timeDiffernce1 = minDateObj1 - startDateObj1;
					if(er_component != null)
					{
						String tempComp = er_component[0];
						String tempComp1 = tempComp.substring(0, tempComp.lastIndexOf(COLON));
						tempComp1 = er_componentType + COLON + tempComp1;
						
						aginfo.getTestFrequency(tempComp1, "CtxLoginTest");
					}
					String sMaxDate = MaxDate;
					String sMinDate = MinDate;
					
					boolean eReport = true;
					String SHOW_EMPTY_LAUNCHTIME_RECORD = reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"ShowEmptyLaunchTimeRecord");
					if(SHOW_EMPTY_LAUNCHTIME_RECORD == null || SHOW_EMPTY_LAUNCHTIME_RECORD.length() == 0)
					{
						SHOW_EMPTY_LAUNCHTIME_RECORD = "true";
					}
					try
					{
						long lookbackTime = measureLookBack*60*2*1000;
						if(timeDiffernce < lookbackTime)
							sMaxDate = "-";
						if(timeDiffernce1 < lookbackTime)
						{
							sMinDate = "-";
							
							if(SHOW_EMPTY_LAUNCHTIME_RECORD != null && (SHOW_EMPTY_LAUNCHTIME_RECORD.equalsIgnoreCase("No") || SHOW_EMPTY_LAUNCHTIME_RECORD.equalsIgnoreCase("False")))
		                	{
								continue;
		                	}
						}
						
						//When lead time and trail time are equal, the trail time is not shown for CtxXcXALoginTest
						if(strTrendInfo != null && strTrendInfo.equalsIgnoreCase("CtxXcXALoginTest_DDD"))
						{
							if(minDateObj1 == maxDateObj1)
							{
								sMaxDate = "-";
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					String temp = EMPTY;
					String vmName = EMPTY;
					String launchDuration = EMPTY;
					// In the VM modes the VM is read after the last '#' and no duration is parsed
					// from the key.
					if(isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
					{
						temp = strKey.substring(strKey.lastIndexOf(PLUS) + 1, strKey.indexOf("#"));
						vmName = strKey.substring(strKey.lastIndexOf("#") + 1);
					}
					else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
					{
						temp = strKey.substring(strKey.lastIndexOf(PLUS) + 1, strKey.indexOf("#"));
						vmName = strKey.substring(strKey.lastIndexOf("#") + 1);
					}
					else
					{
						if(isAppLaunchDuarationColumnEnabled)
						{
							String temp1 = strKey.substring(strKey.lastIndexOf(PLUS) + 1);
							if(temp1.indexOf("#") > 0)
							{
								temp = temp1.substring(0, temp1.indexOf("#"));
								launchDuration = temp1.substring(temp1.indexOf("#") + 1, temp1.length());
							}
							else
							{
								temp = strKey.substring(strKey.lastIndexOf(PLUS) + 1);
							}
						}
						else
						{
							temp = strKey.substring(strKey.lastIndexOf(PLUS) + 1);
						}
					}
					String temp2 = strKey.substring(0,strKey.lastIndexOf(PLUS));
					String userName = temp2.substring(temp2.lastIndexOf(PLUS)+1);
					String temp3 = temp2.substring(0,temp2.lastIndexOf(PLUS));
					String info = temp3.substring(0,temp3.lastIndexOf(PLUS));
					
					Map hmap = null;
					if(er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("user"))
					{
						if(allUserDataMap.containsKey(userName))
						{
							hmap = (HashMap)allUserDataMap.get(userName);
						}
						else
						{
							hmap = new HashMap();
						}
					}
					else
					{
						if(allUserDataMap.containsKey(info))
						{
							hmap = (HashMap)allUserDataMap.get(info);
						}
						else
						{
							hmap = new HashMap();
						}
					}					
					List iniList = null;
					
					if(er_groupBy != null && er_groupBy.equalsIgnoreCase("component"))
					{
						if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true") && hmap.containsKey(vmName))
						{
							iniList = (ArrayList)hmap.get(vmName);
						}
						else if(hmap.containsKey(temp))
						{
							iniList = (ArrayList)hmap.get(temp);
						}
						else
						{
							iniList = new ArrayList();
						}
					}
					else if(er_groupBy != null && er_groupBy.equalsIgnoreCase("application"))
					{
						if(hmap.containsKey(info))
						{
							iniList = (ArrayList)hmap.get(info);
						}
						else
						{
							iniList = new ArrayList();
						}
					}
					else
					{
						if(hmap.containsKey(userName))
						{
							iniList = (ArrayList)hmap.get(userName);
						}
						else
						{
							iniList = new ArrayList();
						}
					}
					
					List tempList = new ArrayList();
					if(er_groupBy != null && er_groupBy.equalsIgnoreCase("User"))
					{
						tempList.add(temp);
						if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
						{
							tempList.add(vmName);
						}
						else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
						{
							tempList.add(vmName);
						}
					}
					else if(er_groupBy != null && er_groupBy.equalsIgnoreCase("application"))
					{
						tempList.add(temp);
						if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
						{
							tempList.add(vmName);
						}
						else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
						{
							tempList.add(vmName);
						}
					}
					else
					{
						if (er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("user"))
						{
							tempList.add(info);
						}
						else
						{
							tempList.add(userName);
						}
						if (isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
						{
							tempList.add(temp);
						}
						else if(isSearchByVmComp != null && isSearchByVmComp.equalsIgnoreCase("true"))
						{
							tempList.add(vmName);
						}
					}
					tempDateConvert = DateUtil.changeDateFormat(sMinDate, "yyyy-MM-dd HH:mm:ss", currentDateFormat+" HH:mm:ss");
					egTimeZoneConverter.convertProcess(tempDateConvert, user,false);
					tempDateConvert = egTimeZoneConverter.getDateTime();
					tempList.add(tempDateConvert);
					
					if(isAppLaunchDuarationColumnEnabled)
					{
						tempList.add(launchDuration);
					}
					
					if(sMaxDate.equals("-"))
					{
						int mLookBack = Integer.parseInt(reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"ApplicationLookBack"))*60*1000;
						
						long minDateValue1 = Long.parseLong((String)dateTimeList.get(0));
						MinDate = formatter.format(new Date(minDateValue1-mLookBack));
						
						long maxDateValue2 = Long.parseLong((String)dateTimeList.get(dateTimeList.size()-1));
						MaxDate = formatter.format(new Date(maxDateValue2+mLookBack));
					}
					reportDAO.getApplicationLaunchDAO().getDataReportQueryforSessionDetails(MinDate, MaxDate, userName, temp, strTrendInfo);
					
					// When any client values were collected, a launch without an entry gets three
					// "-" so every row has the same width; with none collected no columns are
					// added.
					if(UserSession != null && UserSession.size() > 0)
					{
						if(UserSession.containsKey(strOriKey))
						{
							List tList = (ArrayList)UserSession.get(strOriKey);
							tempList.addAll(tList);
						}
						else
						{
							List tList = new ArrayList();
							tList.add("-");
							tList.add("-");
							tList.add("-");
							tempList.addAll(tList);
						}
					}
					
					iniList.add(tempList);
					if (er_groupBy != null && er_groupBy.equalsIgnoreCase("component"))
					{
						if(isLaunchByVm != null && isLaunchByVm.equalsIgnoreCase("true"))
						{
							hmap.put(vmName, iniList);
						}
						else
						{
							hmap.put(temp, iniList);
						}
					}
					else if(er_groupBy != null && er_groupBy.equalsIgnoreCase("application"))
					{
						hmap.put(info, iniList);
					}
					else
					{
						hmap.put(userName, iniList);
					}
					if(er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("user"))
					{
						allUserDataMap.put(userName, hmap);
					}
					else
					{
						allUserDataMap.put(info, hmap);
					}
				}
			}
			
		}
		catch(Exception e) 
		{
			e.printStackTrace();
			closeRsAndPs();
			releaseAdapter();
		}
		return allUserDataMap;
	}
	
	/**
	 * Lists the lower-cased members of the given directory groups, each as a bare name and, when a
	 * domain is known, also as the domain, a backslash and the name. Typed text filters the
	 * members with the same wildcard rules as processData, matched against both forms; blank text
	 * or "*" keeps everyone.
	 */
	public List getuserListforAD(List adGroup, String usrtxt)
	{
		List adUserList = new ArrayList();
		// Group names are trimmed and placed in an IN list, with the last name closing it with
		// ')'.
		String query = "Select USER_NAME, DESC1 from XEN_AD_USER_INFO where SECURITY_GROUP_NAME IN(";
		for (int i=0; i<adGroup.size(); i++)
		{
			// Quotes are doubled so that group names cannot break out of the SQL literal
			String groupName = ((String)adGroup.get(i)).trim().replace("'", "''");
			if (i == adGroup.size()-1)
			{
		 		query = query + "'" + groupName + "')";
			}
			else
			{
				query = query + "'" + groupName + "', ";
			}
		}
		try
		{
			getAdapter();
			egDb.dbsel(query);
			if (egDb.rs != null)
			{
				while(egDb.rs.next()) 
				{
					String tmpUser = egDb.rs.getString("USER_NAME");
					String domain = egDb.rs.getString("DESC1");
					String userNameWithDomain = tmpUser;
					String userFilter = usrtxt;
					
					// A domain other than N/A is cut before its first dot, so "ab.cd" becomes
					// "ab".
					if(domain != null && !domain.equalsIgnoreCase("N/A"))
					{
						if (domain.indexOf(".") > -1)
						{
							domain = domain.substring(0,domain.indexOf("."));
						}
						userNameWithDomain= domain + "\\" + tmpUser;
					}
					if( (usrtxt != null && usrtxt.length() > 0) && (!usrtxt.equals("*")) )
					{
						boolean matchFlag = false;
						if(usrtxt.startsWith("*") && usrtxt.endsWith("*"))
						{
							userFilter = usrtxt.substring(1,usrtxt.length()-1);
							if(tmpUser != null && tmpUser.toLowerCase().indexOf(userFilter.toLowerCase()) > -1)
							{
								matchFlag = true;
							}
							if(userNameWithDomain != null && userNameWithDomain.toLowerCase().indexOf(userFilter.toLowerCase()) > -1)
							{
								matchFlag = true;
							}
							
						}
						else if(usrtxt.startsWith("*"))
						{
							userFilter = usrtxt.substring(1);
							if(tmpUser != null && tmpUser.toLowerCase().endsWith(userFilter.toLowerCase()))
							{
								matchFlag = true;
							}
							if(userNameWithDomain != null && userNameWithDomain.toLowerCase().endsWith(userFilter.toLowerCase()))
							{
								matchFlag = true;
							}
						}
						else if(usrtxt.endsWith("*"))
						{
							userFilter = usrtxt.substring(0,usrtxt.length()-1);
							if(tmpUser != null && tmpUser.toLowerCase().startsWith(userFilter.toLowerCase()))
							{
								matchFlag = true;
							}
							if(userNameWithDomain != null && userNameWithDomain.toLowerCase().startsWith(userFilter.toLowerCase()))
							{
								matchFlag = true;
							}
						}
						else
						{
							if(tmpUser != null && tmpUser.toLowerCase().equals(usrtxt.toLowerCase()))
							{
								matchFlag = true;
							}
							if(userNameWithDomain != null && userNameWithDomain.toLowerCase().equals(usrtxt.toLowerCase()))
							{
								matchFlag = true;
							}
						}
						// A match on either form adds both forms, lower-cased.
						if(matchFlag)
						{
							if(domain != null && !domain.equalsIgnoreCase("N/A"))
							{
								adUserList.add((domain + "\\" + tmpUser).trim().toLowerCase());	 		
							}
							adUserList.add(tmpUser.trim().toLowerCase());
						}
					}
					else
					{
						if(domain != null && !domain.equalsIgnoreCase("N/A"))
						{
							adUserList.add((domain + "\\" + tmpUser).trim().toLowerCase());	 		
						}
						adUserList.add(tmpUser.trim().toLowerCase());
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Only the result set is closed and cleared here before the adapter goes back.
			if (egDb.rs != null)
			{
				try
				{
					egDb.rs.close();
					egDb.rs=null;
				}
				catch (Exception e)
				{
				}
			}
			releaseAdapter();
		}
		return adUserList;
	}
	
	/**
	 * Returns each distinct security group name from XEN_AD_USER_INFO, in query order, and resets
	 * htAdUserListWithDomain to an empty table.
	 */
	public List getADList()
	{
		List adList = new ArrayList();
		htAdUserListWithDomain = new Hashtable();
		String query = "Select distinct SECURITY_GROUP_NAME from XEN_AD_USER_INFO";
		ResultSet rs = null;
		
		try
		{
			getAdapter();
			egDb.dbsel(query);
			rs = egDb.rs;
			if (rs != null)
			{
				while(rs.next()) 
				{
					String tmpgroup = rs.getString("SECURITY_GROUP_NAME");
					adList.add(tmpgroup);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (egDb.rs != null)
			{
				try
				{
					egDb.rs.close();
					egDb.rs=null;
				}
				catch (Exception e)
				{
				}
			}
			rs = null;
			releaseAdapter();
		}
		return adList;
	}
	
	/**
	 * Charts average launch durations: myMap maps each duration to its applications, and up to
	 * er_top entries, all of them for "ALL", become [name, value] pairs under
	 * AppLaunchTest_DDD/Launch_duration. The chart map is stored in mappedGraph and under
	 * ChartMapforLaunchDuration.
	 */
	public void generateChartMapforDuration(Map myMap) {
		String topValue = er_top;
		String strTop = er_top;
		// A top choice with a dash keeps the text two characters past it, so "TOP - 5" yields "5";
		// text that is not a number gives a limit of 10, and "ALL" gives -1, meaning no limit.
		if (er_top.indexOf("-") > -1) {
			strTop = er_top.substring(er_top.indexOf("-") + 2);
		}
		int timeValue = 10;
		try {
			timeValue = Integer.parseInt(strTop);
		} catch (Exception e) {
			timeValue = 10;
		}
		if (topValue != null && topValue.equalsIgnoreCase("ALL")) {
			timeValue = -1;
		}

		TreeMap treeMap = null;
		// TOP and ALL sort durations numerically in descending order; other choices use the plain
		// text order of the keys.
		if (topValue != null && (topValue.indexOf("TOP") > -1 || topValue.equalsIgnoreCase("ALL"))) {
			treeMap = doSortforLaunchDuration(myMap);
		} else {
			treeMap = new TreeMap(myMap);
		}

		Iterator iter = treeMap.keySet().iterator();
		Vector fileNameVec = new Vector();
		while (iter.hasNext()) {
			String appValue = (String) iter.next();
			List appData = (ArrayList) treeMap.get(appValue);
			for (int j = 0; j < appData.size(); j++) {
				String justValue = (String) appData.get(j);
				Vector newdata = new Vector();
				newdata.add(justValue);
				newdata.add(new Float(appValue));
				fileNameVec.add(newdata);
				// The countdown stops both loops once the limit is reached; with -1 it never
				// reaches 0.
				if (timeValue > 0) {
					timeValue--;
					if (timeValue == 0)
						break;
				}
			}
			if (timeValue == 0)
				break;
		}
		Map measureUnit = new HashMap();
		Map computeColor = new HashMap();
		Map chartData = new HashMap();
		Map chartOptions = new HashMap();
		// Duration-based application reports get a blank series label and Seconds as unit;
		// otherwise the count labels are used.
		if(isAppLaunchDuarationColumnEnabled && (er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("application")))
		{
			computeColor.put("AppLaunchTest_DDD/Launch_duration", "");
		}
		else
		{
			computeColor.put("termAppTest/LogonCount", "Launches");
		}
		chartOptions.put("topOrLast", getParam("er_top"));
		chartOptions.put("startDate", s_stdate);
		chartOptions.put("endDate", s_enddate);
		chartOptions.put("startHr", s_sthr);
		chartOptions.put("endHr", s_endhr);
		chartOptions.put("startMin", s_startmin);
		chartOptions.put("endMin", s_endmin);
		chartOptions.put("er_trenddata", "no");
		chartOptions.put("select_Group", "Zone");
		chartOptions.put("erTimeline", er_timeline);
		chartOptions.put("hrFrom", t_from_hr);
		chartOptions.put("minFrom", t_from_min);
		chartOptions.put("hrTo", t_to_hr);
		chartOptions.put("minTo", t_to_min);
		chartOptions.put("timeFrom", t_from_hr);
		chartOptions.put("timeTo", t_to_hr);
		chartOptions.put("startSec", "00");
		chartOptions.put("endSec", "0");
		chartOptions.put("excludeWeekend", er_excludeWeekEnd);
		chartOptions.put("sub", "USER_LOGON_REPORT");
		chartOptions.put("strMeasTest", "AppLaunchTest_DDD:Launch_duration");
		chartOptions.put("er_mode", er_mode);
		chartOptions.put("strComponentType", er_componentType);
		chartOptions.put("inidate", er_inidate);
		chartOptions.put("ervm_type", "ApplicationLaunchCount");
		chartOptions.put("er_type", er_rtype);
		chartOptions.put("computeMeasure", computeColor);

		if (er_componentType != null && isAppLaunchDuarationColumnEnabled && (er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("application"))) 
		{
			measureUnit.put("AppLaunchTest_DDD/Launch_duration", "Seconds");
		}
		else
		{
			measureUnit.put("termAppTest/LogonCount", "Count");
		}
		
		chartOptions.put("computeUnit", measureUnit);
		
		chartOptions.put("er_showby", topValue);

		chartOptions.put("forpdf", forpdf);
		chartOptions.put("disabletitle", disabletitle);
		chartData.put("AppLaunchTest_DDD/Launch_duration", fileNameVec);
		ErEsxVMGraphsBean linechart = new ErEsxVMGraphsBean(eruserid, chartData, chartOptions);
		
		mappedGraph = linechart.collectChartDataImage();
		resultMap.put("ChartMapforLaunchDuration", mappedGraph);
	}

	
	/**
	 * This function is used to draw charts
	 * 
	 * @param myMap
	 *            This will contain the values of the charts to be drawn
	 * 
	 */
	public void generateChartMap(Map myMap) {
		// Charts launch counts: myMap maps a count to the names with that count, and up to er_top
		// names become [name, count] pairs under termAppTest/LogonCount, stored in mappedGraph and
		// under ChartMap.
		String topValue = er_top;
		String strTop = getParam("er_top");
		strTop = strTop.substring(0, strTop.indexOf(""));
		// Unlike the duration chart, this trims the er_top field itself, so after this call er_top
		// holds only the number; topValue keeps the original text for the TOP and ALL checks.
		if (er_top.indexOf("-") > -1) {
			er_top = er_top.substring(er_top.indexOf("-") + 2);
		}
		int timeValue = 10;
		try {
			timeValue = Integer.parseInt(er_top);
		} catch (Exception e) {
			timeValue = 10;
		}

		if (topValue != null && topValue.equalsIgnoreCase("ALL")) {
			timeValue = -1;
		}

		TreeMap treeMap = null;
		// TOP and ALL list the highest counts first; other choices list the lowest counts first.
		if (topValue != null && (topValue.indexOf("TOP") > -1 || topValue.equalsIgnoreCase("ALL"))) {
			treeMap = doSort(myMap);
		} else {
			treeMap = doSort1(myMap);
		}

		Iterator iter = treeMap.keySet().iterator();
		Vector fileNameVec = new Vector();
		while (iter.hasNext()) {
			String appValue = (String) iter.next();
			List appData = (ArrayList) treeMap.get(appValue);
			for (int j = 0; j < appData.size(); j++) {
				String justValue = (String) appData.get(j);
				Vector mainVec = new Vector();
				mainVec.add(justValue);
				mainVec.add(new Float(appValue));
				fileNameVec.add(mainVec);
				if (timeValue > 0) {
					timeValue = timeValue - 1;
					if (timeValue == 0)
						break;
				}

			}
			if (timeValue == 0)
				break;
		}

		Map measureUnit = new HashMap();
		Map computeColor = new HashMap();
		Map chartData = new HashMap();
		Map chartOptions = new HashMap();
		// Application-based Citrix_XcXenApp_server and Citrix_server reports get a blank series
		// label and Number as unit; the rest use Launches and Count.
		if(er_componentType != null && (er_componentType.equalsIgnoreCase("Citrix_XcXenApp_server") || er_componentType.equalsIgnoreCase("Citrix_server") ) && (er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("application")))
		{
			computeColor.put("termAppTest/LogonCount", "");
		}
		else
		{
			computeColor.put("termAppTest/LogonCount", "Launches");
		}
		chartOptions.put("topOrLast", getParam("er_top"));
		chartOptions.put("startDate", s_stdate);
		chartOptions.put("endDate", s_enddate);
		chartOptions.put("startHr", s_sthr);
		chartOptions.put("endHr", s_endhr);
		chartOptions.put("startMin", s_startmin);
		chartOptions.put("endMin", s_endmin);
		chartOptions.put("er_trenddata", "no");
		chartOptions.put("select_Group", "Zone");
		chartOptions.put("erTimeline", er_timeline);
		chartOptions.put("hrFrom", t_from_hr);
		chartOptions.put("minFrom", t_from_min);
		chartOptions.put("hrTo", t_to_hr);
		chartOptions.put("minTo", t_to_min);
		chartOptions.put("timeFrom", t_from_hr);
		chartOptions.put("timeTo", t_to_hr);
		chartOptions.put("startSec", "00");
		chartOptions.put("endSec", "0");
		chartOptions.put("excludeWeekend", er_excludeWeekEnd);
		chartOptions.put("sub", "USER_LOGON_REPORT");
		chartOptions.put("strMeasTest", "termAppTest:LogonCount");
		chartOptions.put("er_mode",er_mode);
		chartOptions.put("strComponentType", er_componentType);
		chartOptions.put("inidate", er_inidate);
		chartOptions.put("ervm_type", "ApplicationLaunchCount");
		chartOptions.put("er_type", er_rtype);
		chartOptions.put("computeMeasure", computeColor);

		if (er_componentType != null && (er_componentType.equalsIgnoreCase("Citrix_XcXenApp_server") || er_componentType.equalsIgnoreCase("Citrix_server")) && (er_detailsBasedOn != null && er_detailsBasedOn.equalsIgnoreCase("application"))) 
		{
			measureUnit.put("termAppTest/LogonCount", "Number");
		} 
		else
		{
			measureUnit.put("termAppTest/LogonCount", "Count");
		}
		
		chartOptions.put("computeUnit", measureUnit);
		
		chartOptions.put("er_showby", topValue);

		chartOptions.put("forpdf", forpdf);
		chartOptions.put("disabletitle", disabletitle);
		chartData.put("termAppTest/LogonCount", fileNameVec);
		ErEsxVMGraphsBean linechart = new ErEsxVMGraphsBean(eruserid, chartData, chartOptions);
		
		mappedGraph = linechart.collectChartDataImage();
		// The sampleDecimalCount entry is removed before the map is stored under ChartMap.
		if (mappedGraph != null && mappedGraph.containsKey("sampleDecimalCount")) 
		{
			mappedGraph.remove("sampleDecimalCount");
		}
		resultMap.put("ChartMap", mappedGraph);
	}

	/*
	 * Function: doSort Purpose: To sort the contents in the Descending order
	 */
	private TreeMap doSort(Map map) {
		// Keys are parsed as ints, so a key that is not an integer throws; keys with equal values,
		// such as "02" and "2", fall into one entry.
		Comparator ormComp = new Comparator() {
			public int compare(Object obj1, Object obj2) {
				int one = Integer.parseInt((String) obj1);
				int two = Integer.parseInt((String) obj2);
				if (one < two)
					return 1;
				else if (one > two)
					return -1;
				else
					return 0;
			}
		};
		TreeMap treeMap = new TreeMap(ormComp);
		treeMap.putAll(map);
		return treeMap;
	}

	/*
	 * Function: doSort1 Purpose: To sort the contents in the Ascending order
	 */
	private TreeMap doSort1(Map map) {
		// Same int parsing as doSort, with the order reversed.
		Comparator ormComp = new Comparator() {
			public int compare(Object obj1, Object obj2) {
				int one = Integer.parseInt((String) obj1);
				int two = Integer.parseInt((String) obj2);
				if (one > two)
					return 1;
				else if (one < two)
					return -1;
				else
					return 0;
			}
		};
		TreeMap treeMap = new TreeMap(ormComp);
		treeMap.putAll(map);
		return treeMap;
	}

	/*
	 * Function: doSortforLaunchDuration Purpose: To sort the contents in the Descending order
	 */
	private TreeMap doSortforLaunchDuration(Map map) {
		// Keys are parsed as doubles and sorted largest first; "2" and "2.0" count as equal, so
		// one entry replaces the other.
		Comparator ormComp = new Comparator() {
			public int compare(Object obj1, Object obj2) {
				double one = 0;
				double two = Double.parseDouble((String) obj1);
				one = Double.parseDouble((String) obj2);
				if (two < one)
					return 1;
				else if (two > one)
					return -1;
				else
					return 0;
			}
		};
		TreeMap treeMap = new TreeMap(ormComp);
		treeMap.putAll(map);
		return treeMap;
	}
	
	/**
	 * Returns a new array with every 0eghash0 replaced by '#'; the input array is left as it was.
	 */
	public String[] replaceVmNameByHash(String[] vmName)
	{
		String[] updateVmName = new String[vmName.length];
		try
		{
			for(int i=0; i<vmName.length; i++)
			{
				updateVmName[i] = StringUtils.replace(vmName[i], "0eghash0", "#");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return updateVmName;
	}
	
	/**
	 * Looks up the user's geo values by lower-cased name in ErGeoDetailsBean; when none are found,
	 * every column named in its strFormat, split on its spliter, is set to "-".
	 */
	public HashMap getGeoLoactionFromAD(String userName,String componentType)
	{
		HashMap geoDetails = geoBean.getValueFor(userName.toLowerCase());
		if(geoDetails == null || geoDetails.size() == 0)
		{
			geoDetails = new HashMap();
			StringTokenizer st1 = new StringTokenizer(geoBean.strFormat,geoBean.spliter);
			while(st1.hasMoreTokens())
			{
				geoDetails.put(st1.nextToken(), "-");
			}
		}
		return geoDetails;
	}
	
	/**
	 * Returns the user's location as "column-value" pairs joined by commas for the columns in
	 * GeoColumnDetails, or "-" when the session start is missing or "-". Values from every
	 * returned row are chained, and the trailing comma is dropped.
	 */
	public String getusersGEOLocation(String userName,String component,String startTime,String endTime,String componentType)
	{
		String temp = EMPTY;
		String locationTable = reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"GeoTableDetails_"+componentType);
		String geoColumnDetails = reportInfo.getValue(APPLICATION_LAUNCH_COUNT,"GeoColumnDetails_"+componentType);
 		ArrayList geoColList = StringUtils.egTokenizer(geoColumnDetails, ",", false, false, true);
 		String host = null;
 		// Only the part of the component before its first colon is used as the host.
 		if(component != null && component.indexOf(COLON) > -1)
 		{
 			host = component.substring(0, component.indexOf(COLON));
 		}
 		else
 		{
 			host = component;
 		}
 		if(startTime != null && !startTime.equalsIgnoreCase("-"))
 		{
 			String updateQuery = null;
 	 		getAdapter();
 			try
 			{
 				updateQuery = egDb.buildQueryForUsersLocation(locationTable, geoColumnDetails, host, userName, startTime, endTime); 
 				if(logDbQuery)
 				{
 					ErEsxVMutils.logToTempFile((new Date())+" ["+APPLICATION_LAUNCH_COUNT+"] GEO Query : "+updateQuery);
 				}
 				egDb.dbsel(updateQuery);
 				String growPositionValue = EMPTY;
 				if(egDb.rs != null)
 				{
 					while(egDb.rs.next())
 					{
 						for(int i=0; i<geoColList.size(); i++)
 						{
 							String columnName = (String)geoColList.get(i);
 							String colValue = egDb.rs.getString(columnName);
 							temp += columnName+"-"+colValue+",";
 						}
 					}
 				}
 				if(temp != null && temp.endsWith(","))
 				{
 					temp = temp.substring(0, temp.lastIndexOf(","));
 				}
 			}
 			catch(Exception e)
 			{
 				e.printStackTrace();
 			}
 			finally
 			{
 				if(egDb.rs != null)
 				{
 					try
 					{
 						egDb.rs.close();
 						egDb.rs = null;
 					}
 					catch(Exception e)
 					{
 					}
 				}
 				releaseAdapter();
 			}
 		}
 		else
 		{
 			temp = "-";
 		}
 		return temp;
	}		
	
	/**
	 * Turns each application's list of duration strings into an INFO and launch_duration map: one
	 * value is kept as it is, several are averaged by ErUtils.calculateAvg. The list is sorted by
	 * duration, largest first, with "-" counted as 0.
	 */
	private ArrayList getAggatedValueofLaunchDuration(LinkedHashMap hMap)
	{
		ArrayList list = new ArrayList();
		if(hMap != null && hMap.size() > 0)
		{
			Iterator itlaunchDuration = hMap.keySet().iterator();
			while (itlaunchDuration.hasNext())
			{
				String keyvalue = (String) itlaunchDuration.next();
				ArrayList value = (ArrayList)hMap.get(keyvalue);
				HashMap hMap1 = new HashMap();
				if (value != null && value.size() == 1)
				{
					hMap1.put("INFO", keyvalue);
					hMap1.put("launch_duration", value.get(0));
					list.add(hMap1);
				}
				else if(value != null)
				{
					hMap1.put("INFO", keyvalue);
					hMap1.put("launch_duration", erUtils.calculateAvg(value));
					list.add(hMap1);
				}
			}
		}
		if(list.size() > 0)
		{
			Collections.sort(list, new Comparator()
			{
				public int compare(Object arg0, Object arg1) 
				{
					HashMap map1 = (HashMap) arg0;
					HashMap map2 = (HashMap) arg1;
					String value1 = (String) map1.get("launch_duration");
					String value2 = (String) map2.get("launch_duration");
					if(value1.equals("-"))
						value1 = "0";
					if(value2.equals("-"))
						value2 = "0";
					if (Double.parseDouble(value1) > Double.parseDouble(value2))
						return -1;
					else if (Double.parseDouble(value1) < Double.parseDouble(value2))
						return 1;
					else
						return 0;
				}
			});
			
		}
		return list;
	}
	/**
	 * Reflects the branch chosen by the latest processData call, so it is meaningful only after
	 * processData has run.
	 */
	public boolean isAppLaunchDuarationColumnEnabled()
	{
		return isAppLaunchDuarationColumnEnabled;
	}
	
	/**
	 * Like the flag above, this is set only during processData.
	 */
	public boolean isVm()
	{
		return isVm;
	}
}
