/*
 * Builds the data for a dashboard: chart parameter maps for component, service, segment and
 * component-type status, plus a PDF layout. The constructor resolves the user and the timeline
 * from the session or request and derives fromdate, todate and the date lists. It also flattens
 * the user's components, services, segments and types into quoted strings and 250-name chunks held
 * in fields. Each chart method calls getDetails or getProblemDetails, which query egDb between
 * getAdapter and releaseAdapter and return comma- and asterisk-joined text that the chart method
 * reshapes into string pairs. getProblemDetails refills serviceData and compoData and
 * getServiceStatus sets healthType, so getPdfData sees only what earlier chart calls gathered.
 */
package zenrero.reporter;

import com.eg.EgConfigInfo;
import com.eg.EgDbInfo;
import com.eg.EgDiscInfo;
import com.eg.EgInstallInfo;
import com.eg.EgMappingInfo;
import com.eg.EgReportInfo;
import com.eg.IniFile;
import com.zenrero.EgUserRole;
import com.zenrero.User;
import com.zenrero.ini.IniUI;
import com.zenrero.util.DateUtil;
import com.zenrero.util.StringUtils;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.ResultSetMetaData;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Instance state is built once by the constructor from a single request and then read by the
 * public methods. s_dates, healthType, serviceData and compoData are overwritten by later calls,
 * so results depend on the order in which a caller invokes the chart methods and getPdfData.
 */
public class ErDashBoardBean extends ErBasicBean {

      /**
       * Formats chart values with at most two decimals and drops trailing zeros, so 33.333 prints
       * as 33.33 and 50.0 as 50. It is shared by the pie slices, bar values and duration points.
       */
      DecimalFormat myFormatter = new DecimalFormat("###.##");
      
      String uiFile = "eg_ui.ini";
      String s_iniFile_dir = EgInstallInfo.getInstallDir() + "/manager/config/";
      /**
       * eg_ui.ini in the install directory's manager/config folder supplies the default date
       * format and the graph shape. Field initializers run before the constructor body, so the
       * constructor can overwrite currentDateFormat with the user's own format.
       */
      IniFile egUI = new IniFile(s_iniFile_dir + uiFile);
      String currentDateFormat = egUI.getValue("CURRENT_DATE_FORMAT", "selectedDateFormat");
  	  String printGraphShape = egUI.getValue("REPORTER_UI_APPEARANCE", "graphShape");
      
      TreeMap comp_type_status = null;
      /**
       * fromdate and todate hold the reporting range. The diffDays computation and getPdfData read
       * them with the pattern MM/dd/yyyy, and the chart queries receive them unchanged.
       */
      String fromdate = null;
      String todate = null;
      public String s_dates = null;
      /**
       * s_components joins component names with "','" and has no outer quotes, so names a, b and c
       * give a','b','c. The query builders receive it in that form.
       */
      String s_components = null;
      /**
       * al_components holds the same names in chunks of at most 250, each fully quoted, such as
       * 'a','b'. It is empty exactly when there are no components, and callers use that to choose
       * between the chunked and the single-string overloads.
       */
      ArrayList al_components = null;

      String seg_status = null;

      String s_segments = null;
      String s_services = null;
      String serv_status = null;
      StringBuffer sb_comp_type = new StringBuffer();
      String s_comp_type = null;
      /**
       * generateDates holds the MM/dd keys that getProblemAnalysisStatus looks up in the maps
       * returned by getProblemDetails. Its order sets the order of the chart samples.
       */
      ArrayList generateDates = new ArrayList();
      
      /**
       * Both vectors are flat, with six entries per row: a name followed by rounded good, high,
       * medium, low and unknown values. getProblemDetails refills them on each call and getPdfData
       * reads them.
       */
      public Vector serviceData = null;
      public Vector compoData = null;

      public TreeMap paramMap = new TreeMap();

      public ArrayList datesForHome = new ArrayList();
      /**
       * datesLabel holds the same dates as generateDates in the user's date format and feeds the
       * axis labels. datesForHome holds them as MM/dd/yyyy.
       */
      public ArrayList datesLabel = new ArrayList();
      public Vector v_services = new Vector();
      public Vector v_segments = null;

      public Vector v_components = null;
      /**
       * allComp comes from the user role. When it is set and no reportfor parameter is given, the
       * constructor empties the component, service, segment and component-type lists instead of
       * loading them.
       */
      public boolean allComp = false;
      public ErUserData user  = null;
  	  public User usr = null;

      private static final String MANAGER = "manager";
      private EgReportInfo reportInfo = new EgReportInfo(MANAGER);
      public ErUtils utils = new ErUtils();
      public EgMappingInfo intlmap=null;
      String healthType = "";
      /**
       * noComp counts the user's component types, leaving out Host_system when present; types
       * Host_system, A and B give 2.
       */
      public int noComp = 0;
	  IniUI iu = IniUI.getInstance();
      String fontName = "";
      String mode = "";
      String userLang ="";
      
	/**
	 * diffDays is the length of the range in whole days. Above 31, the charts switch from daily
	 * MM/dd keys to monthly MM/yyyy keys and month labels.
	 */
	long diffDays = 1;

	String userid = null;
	String timeline = null;
	String reportFor = null;
	String subReportFor = null;
	String erType = null;
	/**
	 * Set from the MISC LogDbQuery setting. When true, each query and its elapsed milliseconds are
	 * written through ErEsxVMutils.logToTempFile.
	 */
	boolean logDbQuery=false;

    /**
     * Resolves everything the chart methods need in a fixed order: user and language, then
     * timeline and dates, then components, then services or segments, then component types. Later
     * blocks read earlier results such as the local usr, reportFor and tempList, so the blocks
     * cannot be reordered freely. It ends by reading the graph-shape and query-logging settings.
     */
    public ErDashBoardBean(HttpServletRequest request) {
            HttpSession mysession = request.getSession(false);
             
	    boolean fromPowerBI=false;
	    String powerBIBoolean = request.getParameter("fromPowerBI");
	    
	    // Only the words true or false, in any case, are accepted. A missing or other value leaves
	    // fromPowerBI false, and uname is then ignored.
	    if(!StringUtils.isNull(powerBIBoolean) && (powerBIBoolean.equalsIgnoreCase("false") || powerBIBoolean.equalsIgnoreCase("true"))) {
	    	fromPowerBI = Boolean.parseBoolean(powerBIBoolean);
	    }
	    String powerBIUserName= request.getParameter("uname");
            
	    iu = IniUI.getInstance();
	    
	    fontName = iu.getFontName();

 		// The er_userid parameter is used only when there is no session or the session has no
 		// UBean. Otherwise the user id comes from the session's UBean, and it stays null if
 		// neither source supplies one.
 		if (request.getParameter("er_userid") != null && (mysession == null || mysession.getAttribute("UBean") == null)) {
			userid = request.getParameter("er_userid");
		} else {
			ErUserData u = null;

			if (mysession != null) {
				u = (ErUserData) mysession.getAttribute("UBean");
			}

			if (u != null) {
				 userid = u.getUserId();
				}
		}

		if (request.getParameter("er_rtype") != null) {
			erType = request.getParameter("er_rtype");
		}

            // The local usr declared here shadows the usr field, and the rest of the constructor
            // reads this local; the field itself is not assigned here.
            user =  new ErUserData(userid, false);
            User usr = user.getUser(userid);
            
	    // With fromPowerBI set, the user named by uname replaces the session user for date format,
	    // role, language and component lookups. The object's usr is used when present, and getUser
	    // is asked otherwise.
	    if(fromPowerBI) {
		ErUserData u = new ErUserData(powerBIUserName, true);
		if(u!=null) {
		usr=u.usr;
		if(usr == null)
		usr = u.getUser(powerBIUserName);
		}
	    }
	    
	    // the current date format of the user
            currentDateFormat=usr.getUserDateFormat();
	    		        
            // The role decides allComp, and the language selects the EgMappingInfo used for every
            // translated label in the chart maps.
            EgUserRole r = usr.getUserRole();
            userLang =usr.getLanguage();
            intlmap = new EgMappingInfo(userLang);
			allComp = r.hasAllComponentAccess();
            ErParseRequest erpr = new ErParseRequest(request);
            ErReportHelper erReportHelper = new ErReportHelper();
		    // Component types fetched here are only counted into noComp; the lists used for
		    // queries are fetched again further down.
		    List allComponentTypes =	new ErComponentsUtils(usr.getLoginID()).getAllComponentType();

		    if(allComponentTypes!= null && allComponentTypes.size()>0){
				if(allComponentTypes.contains("Host_system")){
					noComp = allComponentTypes.size()-1;
				}else{
					noComp = allComponentTypes.size();
				}
		    
		    }
			
            // mode comes from ErParseRequest, and only the value 3D turns on 3D rendering in the
            // chart maps.
            mode = erpr.getMode();
            try{
				// The timeline is taken first from the session's Timeline attribute, then from the
				// er_timeline parameter, then from the helper's home duration. If any of these
				// throws, the er_timeline parameter is read as the fallback.
				if(mysession != null && mysession.getAttribute("Timeline")!=null){
				      timeline = mysession.getAttribute("Timeline").toString();
				} else if(request.getParameter("er_timeline") != null){
					timeline = request.getParameter("er_timeline");
				} else{
					timeline = erReportHelper.getHomeDuration();
				}
            }
            catch(Exception e){
            	timeline = request.getParameter("er_timeline");
            }
            // A timeline ending in last means whole past weeks or months and is computed by hand
            // below. Any other value is handed to ErParseRequest to produce the range.
            if(!timeline.endsWith("last")){
            	if(timeline.indexOf(" ")==-1) {
            		// A value written without a space gets one after its first character, so 7days
            		// becomes 7 days, the count-and-unit form used afterwards.
            		timeline=timeline.charAt(0)+" "+timeline.substring(1);
            	}
            	fromdate = erpr.getFromDate(URLDecoder.decode(timeline));
            	todate = erpr.getToDate(URLDecoder.decode(timeline),"FIXED");
            	// The same range is expanded three times: MM/dd keys for matching query rows,
            	// MM/dd/yyyy for the home view, and the user's format for graph labels.
            	generateDates = erpr.generateDates(fromdate, todate, "MM/dd");
            	datesForHome=erpr.generateDates(fromdate, todate, "MM/dd/yyyy");
            	//date label for display on graph
            	datesLabel=erpr.generateDates(fromdate, todate, currentDateFormat);
            }else{

    			try{
                Date dateLast = null;
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                todate = erpr.getToDate(URLDecoder.decode(timeline),"FIXED");
                dateLast = sdf.parse(todate);
                Calendar cal = Calendar.getInstance();
                 // The count is the text before the first space and the unit is the lowercased
                 // rest, so a value such as 2 weeks last gives 2 and weeks last, which the
                 // startsWith week test accepts.
                 long timelineValue = Integer.parseInt(timeline.substring(0,timeline.indexOf(" ")));
                 String timelineunit = timeline.substring(timeline.indexOf(" ")+1).toLowerCase();
    			int timeValue = (int)timelineValue;
                cal.setTime(dateLast);
                Date endDate;
    			if(timelineunit.startsWith("week")) {
                        int lastday=cal.get(Calendar.DAY_OF_WEEK);
                        int firstday=cal.getFirstDayOfWeek();
                        // Worked case, assuming Calendar's default-locale first day of week is
                        // Sunday (1), todate is a Wednesday (4) and the count is 2. weekDays is 4
                        // - 2 = 2 and days is 14 + 1 = 15, so the calendar moves back 17 days to a
                        // Sunday. WeeksOff is 12 + 1 = 13, which lands on the Saturday before
                        // todate, covering two whole weeks. A count of 1 gives the previous
                        // Sunday-to-Saturday week the same way.
                        int weekDays=lastday-(firstday*timeValue);
                        int days= (7*timeValue)+(timeValue-1);
                        int WeeksOff=(6*timeValue)+(timeValue-1);
                        cal.add(Calendar.DATE,-(weekDays)-days);
                        fromdate = sdf.format(cal.getTime());

    	    			cal.add(Calendar.DATE, WeeksOff);
    	    			endDate = cal.getTime();
    	                todate = sdf.format(endDate);
    			} else {
    				// For months, fromdate is todate moved back by the count of months. The end is
    				// the last day of the month before the current month, taken from a fresh
    				// calendar rather than from todate.
    				cal.add(Calendar.MONTH, -(timeValue));
    				fromdate = sdf.format(cal.getTime());

    				Calendar c = Calendar.getInstance();
    			    c.add(Calendar.MONTH,-1);
    			    // getActualMaximum gives the real length of that month, so the end falls on
    			    // its 28th, 29th, 30th or 31st as the month requires.
    			    c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));

    			    endDate = c.getTime();
        			todate = sdf.format(endDate);
    			}
    			// the generated dates run up to the day after the end date
    			cal.setTime(endDate);

    			cal.add(Calendar.DATE, +1);
                String dayAfterEnd = sdf.format(cal.getTime());

    				generateDates = erpr.generateDates(fromdate, dayAfterEnd, "MM/dd");
                    datesForHome=erpr.generateDates(fromdate, dayAfterEnd, "MM/dd/yyyy");

                    //date label for display on graph
                    datesLabel=erpr.generateDates(fromdate, dayAfterEnd, currentDateFormat);

    			}
    			catch(Exception e){
            	// A parse failure is only printed. fromdate and the date lists then keep whatever
            	// values they already had, and the later steps run with them.
            	e.printStackTrace();
    			}
            }
			// The value from getTimlineHours is divided by 24. For example, 960 gives 40, which is
			// over 31 and selects monthly grouping everywhere diffDays is tested.
			diffDays = utils.getTimlineHours(fromdate, todate, "MM/dd/yyyy")/ 24;

            // In the checks below, -1 in reportfor or subreportfor counts the same as no
            // selection.
            reportFor = request.getParameter("reportfor");
    		subReportFor = request.getParameter("subreportfor");
    		ErEsxVMutils vmutils = new ErEsxVMutils();
    		ErComponentsUtils utils = new ErComponentsUtils(usr.getLoginID());
    		List tempList=null;
    		// A report scoped by both reportfor and subreportfor, neither being -1, limits
    		// components to that group. All component types are grouped by ErEsxVMutils, and the
    		// chosen group's entries become v_components. tempList keeps those entries for the
    		// component-type step below.
    		if(reportFor!=null && !reportFor.equalsIgnoreCase("-1") && subReportFor!=null && !subReportFor.equalsIgnoreCase("-1") ) {
    		    v_components = utils.getAllComponentType();
    			 Hashtable groups=vmutils.getGroups(null, new ArrayList(v_components), usr, userid, "Yes", true);
    			 tempList= vmutils.getComponentForGroup(groups, reportFor,subReportFor);
    			 v_components = new Vector(tempList);

    		}else{
    			v_components = utils.getAllUserComponents1();
    		}

	    // With full component access and no reportfor, the list is emptied, so s_components
	    // becomes empty and al_components stays empty.
	    if(allComp && reportFor==null) {
	    	v_components=new Vector();
	    }
    
            Object compArr[] = v_components.toArray();
			StringBuffer sb_components = new StringBuffer();
			StringBuffer temp_components=new StringBuffer();
            s_components = new String();
            al_components =new ArrayList();
            // Both forms are built in one pass. With 251 names, the first chunk holds names 0 to
            // 249, the second holds name 250 alone, and sb_components holds all 251.
            for (int i = 0; i < compArr.length; i++) {
            	// components are split into chunks of 250
            	if((i>0)&&(i%250==0))
        		{
        			String s_chunk=temp_components.toString();
        			al_components.add(s_chunk);
        			temp_components=new StringBuffer();
        		}
        		// A chunk that was just started has no text yet, so its first name gets no leading
        		// comma.
        		if(i!=0 && temp_components.length()!=0)
        			temp_components.append(",").append("'").append(compArr[i]).append("'");
        		else
        			temp_components.append("'").append(compArr[i]).append("'");

            	if (i == compArr.length-1)
                    sb_components.append(compArr[i]);
                else
                    sb_components.append(compArr[i]).append("','");
            }

            // The last, possibly partial chunk is added here. With no components nothing is added,
            // so al_components stays empty.
            if(temp_components.length()>0)
            {
            	al_components.add(temp_components.toString());
            }


            s_components = sb_components.toString();

            // Services come from the report scope: the single subreportfor for Zone or Service
            // reports, nothing with full access and no reportfor, and the user's sites otherwise.
            if(allComp && reportFor==null){
	            v_services = new Vector();

            } else
	            if(reportFor!=null && reportFor.equalsIgnoreCase("Zone") && subReportFor!=null && !subReportFor.equalsIgnoreCase("-1") ){
    		      v_services.add(subReportFor);
    		}else if(reportFor!=null && reportFor.equalsIgnoreCase("Service") && subReportFor!=null && !subReportFor.equalsIgnoreCase("-1")){
    			v_services.add(subReportFor);
    		}else{
    		   v_services = user.getSites();
    		}
            // Only one of s_services and s_segments is built: segments are used only when there
            // are no services, and the other field stays null.
            if (v_services.size() == 0) {
            	if(allComp && reportFor==null){
            		v_segments = new Vector();

                } else{
        			if(reportFor!=null && reportFor.equalsIgnoreCase("Segment") && subReportFor!=null && !subReportFor.equalsIgnoreCase("-1")){
        				v_segments = new Vector();
        	            v_services.add(subReportFor);
        	        }else{
        	           	v_segments = utils.getUserSegments();
        	        }
                }
            	Object segArr[] = v_segments.toArray();
    			StringBuffer sb_segments = new StringBuffer();
                for (int i = 0; i < segArr.length; i++) {
                    // Segments are joined with "','" without outer quotes, the same shape as
                    // s_components.
                    if (i == segArr.length-1)
                        sb_segments.append(segArr[i]);
                    else
                        sb_segments.append(segArr[i]).append("','");
                }
                s_segments = sb_segments.toString();
            } else {
                Object serArr[] = v_services.toArray();

                StringBuffer sb_services = new StringBuffer();
                for (int i = 0; i < serArr.length; i++) {
                    if (i == serArr.length-1)
                        sb_services.append(serArr[i]);
                    else
                        sb_services.append(serArr[i]).append("','");
                }
                s_services = sb_services.toString();
            }
            Vector vecCompTypes=null;
            // Component types come from the group entries when a scoped report built tempList,
            // keeping only the text after the last colon, so x:TypeA becomes TypeA. Otherwise they
            // come from all of the user's types.
            if(allComp && reportFor==null){
            	vecCompTypes= new Vector();
            } else if(tempList!=null){
            	vecCompTypes = new Vector();
            	for(int listCount=0;listCount<tempList.size();listCount++) {
    				String componentType=(String)tempList.get(listCount);
    				vecCompTypes.add(componentType.substring(componentType.lastIndexOf(":")+1));
    			}
    		}else{
            	vecCompTypes =utils.getAllComponentType();
            }
            // The TreeSet sorts the types and drops duplicates, so two group entries of the same
            // type appear once in s_comp_type.
            TreeSet compsSet = new TreeSet(vecCompTypes);
            Object compTypeArr[] = compsSet.toArray();
            for (int i = 0; i < compTypeArr.length; i++) {
                if (i == compTypeArr.length-1)
                    sb_comp_type.append(compTypeArr[i]);
                else
                    sb_comp_type.append(compTypeArr[i]).append("','");
            }
            s_comp_type = sb_comp_type.toString();
    		// A null shape becomes the empty string; later tests compare it only with cylinder.
    		if (printGraphShape == null || printGraphShape.equals(""))
    			printGraphShape = "";
    		String logDBQuery = reportInfo.getValue("MISC", "LogDbQuery");
    		// Yes or true, in any case, turns logging on; any other value leaves it off.
    		if(logDBQuery!=null && (logDBQuery.equalsIgnoreCase("Yes") || logDBQuery.equalsIgnoreCase("true"))) {
    			logDbQuery=true;
    		}
	 }

    /**
     * Builds a pie chart of the five status values (normal, critical, major, minor, unknown) for
     * the APPLICATION type over the range. Zero slices keep an empty position in sampleValues but
     * get no color, so the color list covers only the shown slices. When getDetails returns no,
     * parsing it fails before anything is put, and the map holds only nocomp.
     */
    public HashMap getComponentStatus(){
        HashMap hmComp = new HashMap();

        try {

        String details = "";
        // Chunks exist whenever there is at least one component, so the single-string call runs
        // only with an empty component list.
        if(al_components.size()>0)
        {
			details = getDetails("APPLICATION", fromdate, todate, al_components);
        }
		else
		details = getDetails("APPLICATION", fromdate, todate, s_components);
        StringBuffer sampleValues = new StringBuffer();
        List colors = new ArrayList();
 			
        colors.add("#0c9a12");//for green
        colors.add("#cd0f0f");//for Red
        colors.add("#fa9d1c");//for orange
        colors.add("#ccc100");//for yellow
        colors.add("#30a1d9");//for blue

        String selColors = "";
        double d = 0.0;
        int i = 0;
        StringTokenizer st = new StringTokenizer(details, ",", false);
        // Worked case: details 60,0,30,10,0 gives sampleValues 60,,30,10, once the last comma is
        // removed. Colors go only to the first, third and fourth positions: green, orange and
        // yellow.
        while (st.hasMoreTokens()) {
            d = Double.parseDouble(st.nextToken());
            if (d > 0) {
            sampleValues.append(myFormatter.format(d)).append(',');
            selColors = selColors + (String) colors.get(i) + ",";
            } else {
                sampleValues.append(',');
            }
            i++;
        }

        sampleValues.deleteCharAt(sampleValues.length() - 1); //deletes the trailing comma

	    //graph parameters
		hmComp.put("sampleValues", sampleValues.toString());
        hmComp.put("angle", "44");
        hmComp.put("depth", "0.3");
        hmComp.put("graphInsets", "10,77,10,77");

        hmComp.put("antialias","true");
		hmComp.put("selectionstyle", "detached");
		hmComp.put("valueLabelstyle", "inside");
 		
		if(mode!=null && mode.equals("3D")){
			hmComp.put("3dmodeon", "true");
		}else{
			hmComp.put("3dmodeon", "false");
		}

	   	hmComp.put("sampledecimalcount", "2");
	    hmComp.put("percentLabelson", "true");
	    hmComp.put("percentLabeldecimalcount", "2");
	    
	    // The legend order matches the order of the five values and of the colors list: normal,
	    // critical, major, minor, unknown.
	    hmComp.put("legendlabels",intlmap.getTextDescription("reporter.common.Normal")+ ","+
				   intlmap.getTextDescription("reporter.common.Critical")+ ","+
				   intlmap.getTextDescription("reporter.common.Major")+ ","+
				   intlmap.getTextDescription("reporter.common.Minor")+ ","+
				   intlmap.getTextDescription("reporter.common.Unknown"));
					
 	    hmComp.put("multicoloron", "true");
		hmComp.put("valuelabelson", "true");
   	    hmComp.put("samplecolors",selColors);
		hmComp.put("legendcolors",selColors);
	    hmComp.put("legendposition","top");
		
		String titleFont=fontName + ",bold,14";
	    String legendFont=fontName + ",plain,12";
	    
	    // Single-byte installations using en_US get a fixed font face. All others use the font
	    // configured through IniUI.
	    if(!EgDbInfo.doubleByteEnabled && userLang.equals("en_US")){
	    	hmComp.put("titlefont", "Lucida Grande,bold,12");
		    hmComp.put("legendfont","Lucida Grande,plain,9");
	    }
		else{
		    hmComp.put("titlefont", titleFont);
		    hmComp.put("legendfont",legendFont);
		}

          }catch(Exception e){
            hmComp.put("nocomp","no");
        }
        return hmComp;
    }

    /**
     * Builds one of two charts. A healthType of event gives a stacked bar chart of critical, major
     * and minor counts per day or month. Any other value, expected to start with duration, gives a
     * two-line chart of average and maximum duration. Both branches refill s_dates from
     * generateDates. A null healthType or an empty date list fails inside the try and leaves
     * nocomp in the map.
     */
    public HashMap getProblemAnalysisStatus(String healthType){
    	HashMap analysisMap = new HashMap();
        StringBuffer sb = new StringBuffer();
        
     try	{   
        if (healthType.equalsIgnoreCase("event")) {
    		
    		HashMap eventsHealth = new HashMap();
    		if(al_components.size()>0)
    		{ 
    			eventsHealth = getProblemDetails("events", fromdate, todate, al_components, 0);
    			
    		}    			
    		else
    			eventsHealth = getProblemDetails("events", fromdate, todate, s_components, 0);
    		StringBuffer values = new StringBuffer();
            Object datesArr[] = generateDates.toArray();

        for (int i = 0; i < datesArr.length; i++) {
            // A date with no row gets 0*0*0, so each series keeps one value per date and the bars
            // stay aligned with the labels.
            if (eventsHealth.get(datesArr[i]) != null) {
                values.append(eventsHealth.get(datesArr[i])).append(',');
            } else {
                values.append("0*0*0").append(',');
            }
            if (i == datesArr.length - 1) {
                sb.append(datesArr[i]);

            } else {
                sb.append(datesArr[i]).append(",");

            }

        }
        // s_dates lists the same keys comma-joined in a public field for callers of the bean.
        s_dates = sb.toString();
        values.deleteCharAt(values.length() - 1); //deletes the trailing comma

    		StringBuffer stubuff[] = new StringBuffer[4];
    	    
    	    // stubuff is indexed by field position 1 to 3 and slot 0 is left unused, so field n of
    	    // each day lands in stubuff[n].
    	    for(int i=1;i<=3;i++)
    	    	  stubuff[i] = new StringBuffer();

    	    double d = 0.0;
    	    String str = "";

    	    StringTokenizer daystk = new StringTokenizer(values.toString(), ",", false);
    	    while (daystk.hasMoreTokens()) {
    	       String hrs = daystk.nextToken().toString();
         
    	       StringTokenizer hourstk = new StringTokenizer(hrs, "*", false);
    	       int cnt = 1;
    	       while (hourstk.hasMoreTokens()) {
    	          // Field 1 is appended as read, while fields 2 and 3 are passed through
    	          // myFormatter. For days 5*2*1 and 0*0*0, the three buffers end as 5,0, then 2,0,
    	          // then 1,0, each before its trailing comma is removed.
    	          if (cnt % 2 == 0) {
    	        	  d=  Double.parseDouble(hourstk.nextToken());
    	        	  str = myFormatter.format(d);
    	        	  stubuff[cnt].append(str).append(',');
    	          }
    	          else if(cnt%3 == 0) {
      	        	  d=  Double.parseDouble(hourstk.nextToken());
      	        	  str = myFormatter.format(d);
      	        	  stubuff[cnt].append(str).append(',');
    	          }
    	          else if (cnt == 1) {
    		        	  str = hourstk.nextToken();
    		        	  stubuff[cnt].append(str).append(',');
                 }

                 cnt++;
    	      }

    	}

    	// Series i takes stubuff[i+1], so sampleValues_0 is critical, _1 is major and _2 is minor,
    	// matching the legend and color order set below.
    	for(int i=0;i<=2;i++) {
         	 
    	    stubuff[i+1].deleteCharAt(stubuff[i+1].length()-1);

    	    analysisMap.put("sampleValues_"+i, stubuff[i+1].toString());
    	 
    	 }
    	 
    	 StringBuffer dateLabels = new StringBuffer();
    	 // month wise labels are used for timelines longer than a month
    	 String labelFormat="";
 		// Over 31 days, the local getDateFormatForTimeLinechart strips the day from the user
 		// format; otherwise DateUtil's version is used. The labels are read as MM/yyyy or in the
 		// user's format to match.
 		if(diffDays> 31) {
			labelFormat=getDateFormatForTimeLinechart(currentDateFormat);
		}else {
			labelFormat=DateUtil.getDateFormatForTimeLinechart(currentDateFormat);
		}
		 
		for(int i=0;i<datesLabel.size();i++){ 
			
			if(diffDays>31) {
				dateLabels.append(DateUtil.changeDateFormat(datesLabel.get(i).toString(), "MM/yyyy",labelFormat));
	    	}else {
	    		dateLabels.append(DateUtil.changeDateFormat(datesLabel.get(i).toString(), currentDateFormat,labelFormat));
	    	}
			if(i!=datesLabel.size()-1)
				dateLabels.append(",");
		} 
		
		
		analysisMap.put("barLabels",dateLabels.toString());
		
		
		analysisMap.put("samplelabelspacingon", "true");

		analysisMap.put("seriescount", "3");

		analysisMap.put("valuelabelstyle", "inside");

		analysisMap.put("barlabelson", "true");
		analysisMap.put("barlabelangle", "270");
		analysisMap.put("autolabelspacingon", "true");

		analysisMap.put("bartype", "stacked");

		if(diffDays>31) {
			analysisMap.put("rangeaxislabel",intlmap.getTextDescription("reporter.common.Events")+" / "+intlmap.getTextDescription("reporter.common.Month"));
			analysisMap.put("sampleAxisLabel",intlmap.getTextDescription("reporter.common.Months") +" ( "+labelFormat+" )");
		}else {
			analysisMap.put("rangeaxislabel",intlmap.getTextDescription("reporter.common.Events")+" / "+intlmap.getTextDescription("reporter.common.Day"));
			analysisMap.put("sampleAxisLabel",intlmap.getTextDescription("reporter.common.Days") +" ( "+labelFormat+" )");
			
		}
		

		analysisMap.put("sampleAxisLabelAngle", "0");
		analysisMap.put("rangeaxislabelangle", "270");
		
		String barLabelFont = fontName + ",plain,12";
		String sampleAxisLabelFont = fontName + ",plain,11";
		String rangeAxisLabelFont = fontName + ",plain,12";
		String titleFont=fontName + ",bold,14";
	    String legendFont=fontName + ",plain,12";
	    String valueFont = fontName + ",plain,10";
	    
	    if(!EgDbInfo.doubleByteEnabled && userLang.equals("en_US")){
		     analysisMap.put("barlabelfont", "Lucida Grande, plain, 11");
		     analysisMap.put("sampleaxislabelfont", "Lucida Grande, plain, 10");
		     analysisMap.put("rangeaxislabelfont", "Lucida Grande, plain, 11");
		     analysisMap.put("titlefont", "Lucida Grande,bold,13");
		     analysisMap.put("legendfont","Lucida Grande,plain,11");
		     analysisMap.put("valueLabelFont", "Lucida Grande,plain,9");
	    }
	    else{
	    	analysisMap.put("barlabelfont", barLabelFont);
		     analysisMap.put("sampleaxislabelfont", sampleAxisLabelFont);
		     analysisMap.put("rangeaxislabelFont", rangeAxisLabelFont);
		     
	    	analysisMap.put("titlefont", titleFont);
		     analysisMap.put("legendfont",legendFont);
		     analysisMap.put("valueLabelFont", valueFont);
	    }
		analysisMap.put("multicoloron", "true");
		analysisMap.put("valuelabelson", "true");
		analysisMap.put("sampleColors", "#cd0f0f,#fa9d1c,#ccc100");
		analysisMap.put("legendLabels", intlmap.getTextDescription("reporter.common.Critical")+","+intlmap.getTextDescription("reporter.common.Major")+","+intlmap.getTextDescription("reporter.common.Minor"));
		analysisMap.put("legendColors", "#cd0f0f,#fa9d1c,#ccc100");

		analysisMap.put("legendposition","top");
		analysisMap.put("legendon","true");
		boolean mode3D =  ( (mode!=null && mode.equals("3D")) ? true : false);
		if(mode3D){
			analysisMap.put("3DModeOn", "true");			
		}else{
			analysisMap.put("3DModeOn", "false");
		}
		analysisMap.put("valueLinesOn", "true");
		analysisMap.put("barOutlineOff", "true");
		analysisMap.put("antialias","true");
		// The cylinder shape is used only outside 3D mode, and its width grows with the number of
		// labels: 10 labels give 7.5, while no labels keep 0.75.
		if( (!mode3D) && printGraphShape!=null && printGraphShape.equalsIgnoreCase("cylinder")){
			
			double barWidth = 0.75;
			if(datesLabel != null){
					int size = datesLabel.size();
					if(size>0){
						barWidth = 0.75*size;
					}
			}
			analysisMap.put("barshape", printGraphShape);
			analysisMap.put("barwidth", ""+barWidth);
			analysisMap.put("3DDepth", "15");
			}else{
				analysisMap.put("barwidth", "0.75");
				analysisMap.put("3DDepth", "15");
			}
		
		// erType comes from the er_rtype parameter, and HOMEPAGE marks the map for the home view.
		if("HOMEPAGE".equalsIgnoreCase(erType)) {
			analysisMap.put("isHomePage","true");
			
		}
		
    }else{
	    	 HashMap problemData = new HashMap();
	    	 
	    			StringBuffer dateLabels = new StringBuffer();
	    			String labelFormat="";
					// month wise labels are used for timelines longer than a month
					if(diffDays> 31) {
						labelFormat=getDateFormatForTimeLinechart(currentDateFormat);
					}else {
						labelFormat=DateUtil.getDateFormatForTimeLinechart(currentDateFormat);
					}
					for(int i=0;i<datesLabel.size();i++){
						if(diffDays>31) {
							dateLabels.append(DateUtil.changeDateFormat(datesLabel.get(i).toString(), "MM/yyyy",labelFormat));
				    	}else {
				    		dateLabels.append(DateUtil.changeDateFormat(datesLabel.get(i).toString(), currentDateFormat,labelFormat));
				    	}
						if(i!=datesLabel.size()-1)
							dateLabels.append(",");
					} 
		    	 
		    	 	// Only duration types use the chunks; any other healthType is queried with the
		    	 	// joined string.
		    	 	if(healthType.startsWith("duration") ){
		    	 		if(al_components.size()>0)
		    	 		{
		    	 			problemData = getProblemDetails(healthType, fromdate, todate, al_components, 0);
		    	 		}
		    	 		else
		    	 		    	problemData = getProblemDetails(healthType, fromdate, todate, s_components, 0);
		    	 	}else{
		    	 		problemData = getProblemDetails(healthType, fromdate, todate, s_components, 0);
		    	 	}

		         StringBuffer values = new StringBuffer();
		         Object datesArr[] = generateDates.toArray();


		         for (int i = 0; i < datesArr.length; i++) {
		           if (problemData.get(datesArr[i]) != null) {
		             values.append(problemData.get(datesArr[i])).append(',');
		            } else {
		                // A missing date becomes #*#. In the parsing below, its maximum turns into
		                // a blank. Its average turns into a blank when percentages are on and
		                // stays # otherwise.
		                values.append("#*#").append(',');
		            }
		            if (i == datesArr.length - 1) {
		                sb.append(datesArr[i]);

		            } else {
		                sb.append(datesArr[i]).append(",");

		            }

		         }
		         s_dates = sb.toString();
		         
		         
		         values.deleteCharAt(values.length() - 1); //deletes the trailing comma

		    	         		StringBuffer stubuff[] = new StringBuffer[3];
		    	         	    
		    	         	    for(int i=1;i<=2;i++)
		    	         	    	  stubuff[i] = new StringBuffer();

		    	         	    double d = 0.0;
		    	         	    String str = "";
		    	         	    // The REPORTER EVENTDURATION setting picks the unit. percent or %
		    	         	    // shows durations as a share of the 1440-minute day, so 720
		    	         	    // minutes shows as 50; anything else shows minutes.
		    	         	    IniFile f1 = new IniFile(EgInstallInfo.getInstallDir() +"/manager/config/eg_ui.ini");
		    	         	    String isPercentVal = null;
		    	         	    if(f1!=null)
		    	         	    	isPercentVal = f1.getValue("REPORTER",	"EVENTDURATION");

		    	         	    StringTokenizer daystk = new StringTokenizer(values.toString(), ",", false);
		    	         	    
		    	         	   String duration[] = new String[3];
		    	         	   
		    	         	    // Each day token avg*max splits into field 1, which goes to
		    	         	    // stubuff[1], and field 2, which goes to stubuff[2]. For 144*720
		    	         	    // in percent mode, the average series gets 10.0 unformatted and
		    	         	    // the maximum series gets 50.
		    	         	    while (daystk.hasMoreTokens()) {
		    	         	       String hrs = daystk.nextToken().toString();
		    	         	    
		    	         	       StringTokenizer hourstk = new StringTokenizer(hrs, "*", false);
		    	         	       int cnt = 1;
		    	         	      
		    	         	       while (hourstk.hasMoreTokens()) {
		    	         	          if (cnt % 2 == 0) {
		    	         	        	  duration[cnt] =hourstk.nextToken();
		    	         	        	  if(duration[cnt].equalsIgnoreCase("#")){
		    	         	        		duration[cnt] = " ";
		    	         	        		str = duration[cnt];
		    	         	        	}else {
		    	         	        		// durations are in minutes, shown as a percentage of a day if configured
		    	         	        		if(isPercentVal!=null && 
		    	         	        				(isPercentVal.equalsIgnoreCase("percent") || isPercentVal.equalsIgnoreCase("%"))){
		    	         	        			d=  Double.parseDouble(duration[cnt])/1440*100;
		    	         	        		} else {
		    	         	        			d = Double.parseDouble(duration[cnt]);
		    	         	        		}
		    	         	        		str = myFormatter.format(d);
		    	         	        	}
		    	         	        	  stubuff[cnt].append(str).append(',');
		    	         	          }
		    	         	          else if (cnt == 1) {
		    	         		        	 String str1="";
		    	         		        	if(isPercentVal!=null && 
		    		         	        				(isPercentVal.equalsIgnoreCase("percent") || isPercentVal.equalsIgnoreCase("%"))){
		    	         		        		try {
		    	         		        			str1 = hourstk.nextToken();
		    	         		        			stubuff[cnt].append(Double.parseDouble(str1)/1440*100).append(',');
		    	         		        		}catch(Exception e){
		    	         		        			stubuff[cnt].append(" ").append(',');
		    	         		        		}
		    	         		        	}else {
		    	         		        		str1 = hourstk.nextToken();
		    	         		        		stubuff[cnt].append(str1).append(',');
		    	         		        	}
		    	         	                 }

		    	         	                 cnt++;
		    	         	      }

		    	         	}
		    	         	    
		    	         	// Only two series are emitted: average as sampleValues_0 and maximum
		    	         	// as sampleValues_1. Their trailing commas are left in place in this
		    	         	// branch.
		    	         	for(int i=0;i<2;i++) {
		    	         	 
		    	         	    analysisMap.put("sampleValues_"+i, stubuff[i+1].toString());
		    	         	 }
		     	         // the first configured sample color is used for the maximum line
		     	         String sampleColors=egUI.getValue("REPORTER_GRAPH_PARAMS",
							"SAMPLECOLORS");
		     	     	StringTokenizer sampleCol = new StringTokenizer(
		     					sampleColors, ",");
		     	     	if(sampleCol.hasMoreTokens())
		     	     	sampleColors=sampleCol.nextToken();
		     	         analysisMap.put("sampleLabels",dateLabels.toString());
		    	         analysisMap.put("samplelabelspacingon", "true");
		    	         analysisMap.put("seriesCount","2");
		    	         analysisMap.put("legendPosition","top");
		    	         analysisMap.put("chart","linePlain");
		    	         analysisMap.put("valueLabelStyle","floating");
		    	         analysisMap.put("valueLinesOn", "true");
		    	         
		    	         analysisMap.put("sampleLabelAngle","270");
		    	           	         
		    	         analysisMap.put("legendLabels",intlmap.getTextDescription("reporter.common.Average")+","+intlmap.getTextDescription("reporter.common.Maximum"));
		    	         // The text after the first eight characters, the word duration, picks the
		    	         // average line's color: medium gives orange, low gives yellow, and
		    	         // anything else gives red. The maximum line always takes sampleColors.
		    	         if(healthType.substring(8).equalsIgnoreCase("medium")){
		    	         	analysisMap.put("legendColors", "#fa9d1c,"+sampleColors);
		    	            analysisMap.put("sampleColors", "#fa9d1c,"+sampleColors);
		    	         }
		    	         else if(healthType.substring(8).equalsIgnoreCase("low")){
		    	             analysisMap.put("legendColors", "#ccc100,"+sampleColors);
		    	             analysisMap.put("sampleColors", "#ccc100,"+sampleColors);
		    	         }else{
		    	             analysisMap.put("legendColors", "#cd0f0f,"+sampleColors);
		    	            analysisMap.put("sampleColors", "#cd0f0f,"+sampleColors);
		    	         }
		    	         
		    	         String titleFont = fontName + ",bold,14";
		    			 String legendFont = fontName + ",plain,12";
		    			 String valueLabelFont = fontName + ",plain,10";
		    	         
	  	    	         if(!EgDbInfo.doubleByteEnabled && userLang.equals("en_US")){
		    	    	     analysisMap.put("titleFont", "Lucida Grande, bold,13");
		    	    	     analysisMap.put("legendfont","Lucida Grande,plain,11");
		    	    	     analysisMap.put("valueLabelFont", "Lucida Grande,plain,9");
		    	    	    }
		    	    	    else{
		    	    	    	analysisMap.put("titleFont", titleFont);
		    	    			 analysisMap.put("legendfont",legendFont);
		    	    			 analysisMap.put("valueLabelFont", valueLabelFont);
		    	    	    }	
		    	         
		    	         analysisMap.put("valueLabelsOn", "true");
		    	         analysisMap.put("sampleLabelsOn", "true");

		    	         analysisMap.put("legendOn","true");
		    	         analysisMap.put("autoLabelSpacingOn","true");
		    	         analysisMap.put("multiColorOn","true");
		    	         analysisMap.put("barOutlineOff","true");
		    	         if(diffDays>31) {
		    	        	 analysisMap.put("sampleAxisLabel",intlmap.getTextDescription("reporter.common.Months") +" ( "+labelFormat+" )");
		    	        	 if(isPercentVal!=null && 
		    		         	        				(isPercentVal.equalsIgnoreCase("percent") || isPercentVal.equalsIgnoreCase("%"))){
		    	        	 analysisMap.put("rangeAxisLabel", intlmap.getTextDescription("reporter.common.Duration")+" (%) /\t"+intlmap.getTextDescription("reporter.common.Month"));
		    		         	        				}
		    	        	 else{
									  analysisMap.put("rangeAxisLabel", intlmap.getTextDescription("reporter.common.Duration")+" / "+intlmap.getTextDescription("reporter.common.Month"));
		    	        	 }
		    	        }else {
		    	        	analysisMap.put("sampleAxisLabel",intlmap.getTextDescription("reporter.common.Days") +" ( "+labelFormat+" )");
		    	        	 if(isPercentVal!=null && 
		    		         	        				(isPercentVal.equalsIgnoreCase("percent") || isPercentVal.equalsIgnoreCase("%"))){
		    	        		 analysisMap.put("rangeAxisLabel", intlmap.getTextDescription("reporter.common.Duration")+" (%) / "+intlmap.getTextDescription("reporter.common.Day"));
		    		         	        }
		    	        	 else{
		    	        		 analysisMap.put("rangeAxisLabel", intlmap.getTextDescription("reporter.common.Duration")+" / "+intlmap.getTextDescription("reporter.common.Day"));
		    	        	 	
		    	        	 }
		    	        }
		    	        analysisMap.put("lowerRange","0");
		    	        if(isPercentVal!=null && 
		         	        				(isPercentVal.equalsIgnoreCase("percent") || isPercentVal.equalsIgnoreCase("%"))){
		    	        	// The range axis runs from 0 to 100 in percent mode or from 0 to 1440
		    	        	// minutes otherwise, which is a full day in either unit.
		    	        	analysisMap.put("range","100");
		    	         }else
		    	        	 analysisMap.put("range","1440");
		    	        
		    	        analysisMap.put("rangeAxisLabelAngle","270");
		    	        IniUI.getInstance();
		    	        if(mode!=null && mode.equals("3D")){
		    		         analysisMap.put("3DModeOn", "true");
		    		     }else{
		    		         analysisMap.put("3DModeOn", "false");
		    		     }
		    	        analysisMap.put("sampleDecimalCount", "2");
		    	     			analysisMap.put("rangeLabelsOff_2", "true");


		    	}


	 }catch(Exception e){
	    	analysisMap.put("nocomp","no");
	 }
        return analysisMap;
        	
    }
    /**
     * Builds a horizontal stacked bar chart per site, segment or zone with five status values,
     * passing limit on to getProblemDetails. healthType is also stored in the field getPdfData
     * uses to title its table. An unknown healthType, or a query that keeps no rows, leaves the
     * keys missing, so the first get throws and the map holds only nocomp.
     */
    public HashMap getServiceStatus(String healthType,int limit){
        HashMap hmService = new HashMap();
        try {
            HashMap servicesHealth = new HashMap();

            this.healthType = healthType;

    			if(healthType.equalsIgnoreCase("site"))
            servicesHealth = getProblemDetails("site", fromdate, todate, s_services,limit);
            else if(healthType.equalsIgnoreCase("segment"))
            	servicesHealth = getProblemDetails("segment", fromdate, todate, s_segments,limit);
            	else if(healthType.equalsIgnoreCase("zone"))
                		servicesHealth = getProblemDetails("zone", fromdate, todate, s_services,limit);

                // Each value is a comma list aligned by position with the names in barLabels;
                // good, high, major, minor and unknown fill series 0 to 4.
                hmService.put("sampleValues_0",servicesHealth.get("good").toString());
                hmService.put("sampleValues_1",servicesHealth.get("high").toString());
                hmService.put("sampleValues_2",servicesHealth.get("major").toString());
                hmService.put("sampleValues_3",servicesHealth.get("minor").toString());
                hmService.put("sampleValues_4",servicesHealth.get("unknown").toString());
                hmService.put("barLabels",servicesHealth.get("service").toString());
                hmService.put("seriescount", "5");

				hmService.put("valuelabelstyle", "inside");
				hmService.put("barlabelson", "true");
				hmService.put("autolabelspacingon", "true");
				
				hmService.put("bartype", "stacked");

				hmService.put("barAlignment", "horizontal");

				hmService.put("rangeaxislabel", "(%)");


				boolean mode3D =  ( (mode!=null && mode.equals("3D")) ? true : false);	
				                
				// As in the other bar charts, the cylinder shape applies only outside 3D mode,
				// here with a fixed width.
				if( (!mode3D) && printGraphShape!=null && printGraphShape.equalsIgnoreCase("cylinder")){
					hmService.put("barshape", printGraphShape);
					hmService.put("barwidth", "2");
					hmService.put("3DDepth", "10");
				}else{
					hmService.put("barwidth", "0.47");					
					hmService.put("3DDepth", "13");
				}
				String titleFont = fontName + ",bold,14";
				String legendFont = fontName + ",plain,12";
				if(!EgDbInfo.doubleByteEnabled && userLang.equals("en_US")){
				     hmService.put("sampleaxislabelfont", "Lucida Grande");
				     hmService.put("rangeaxislabelfont", "Lucida Grande");
				     hmService.put("titlefont", "Lucida Grande,bold,13");
				     hmService.put("legendfont","Lucida Grande,plain,11");
				     hmService.put("valueLabelFont", "Lucida Grande");
				     hmService.put("barLabelFont", "Lucida Grande");
			    }else {
				     hmService.put("sampleaxislabelfont", fontName);
				     hmService.put("rangeaxislabelfont", fontName);
				     hmService.put("titlefont", titleFont);
				     hmService.put("legendfont",legendFont);
				     hmService.put("valueLabelFont", fontName);
				     hmService.put("barLabelFont", fontName);
				 }
				hmService.put("multicoloron", "true");
				hmService.put("valuelabelson", "true");
				hmService.put("sampleColors", "#0c9a12,#cd0f0f,#fa9d1c,#ccc100,#30a1d9");
				hmService.put("legendLabels",intlmap.getTextDescription("reporter.common.Normal")+","+
						 intlmap.getTextDescription("reporter.common.Critical")+","+
						 intlmap.getTextDescription("reporter.common.Major")+","+
						 intlmap.getTextDescription("reporter.common.Minor")+","+
						 intlmap.getTextDescription("reporter.common.Unknown"));
				hmService.put("legendColors", "#0c9a12,#cd0f0f,#fa9d1c,#ccc100,#30a1d9");
				hmService.put("legendposition","top");
				hmService.put("legendon","true");
				
				if(mode3D){
					hmService.put("3DModeOn", "true");
				}else{
			    	hmService.put("3DModeOn", "false");
			    }
				hmService.put("barOutlineOff", "true");
				hmService.put("sampleDecimalCount", "2");
				hmService.put("antialias","true");
        }
        catch(Exception e){
          hmService.put("nocomp","no");
        }
        return hmService;
    }

    /**
     * Builds the component-type bar chart and picks its query from the user's scope. The chosen
     * call returns comptype and dispcomptype lists plus five status lists that fill the series,
     * and limit is passed on to getProblemDetails. A missing key makes the first get fail, leaving
     * only nocomp.
     */
    public HashMap getComponentTypeStatus(int limit){
		 
        HashMap hmCompStatus = new HashMap();
         try {

            HashMap compoHealth = new HashMap();

            // True when the user has services or segments and more than one component; the single
            // bar operator evaluates both sides.
            if(((( (v_services !=null && v_services.size()>0) && v_components.size()>1)?true:false)|(((v_segments !=null && v_segments.size()>0) && v_components.size()>1)?true:false))){

            	if(v_services.size() > 0){
					compoHealth = getProblemDetails("site", fromdate, todate, s_services,0);
				}else if(v_segments.size()>0){
					compoHealth = getProblemDetails("segment", fromdate, todate, s_segments,0);
				}
            	if(compoHealth != null && compoHealth.size() > 0 || v_components.size()>1)
					compoHealth = getProblemDetails("All", fromdate, todate, s_components,limit);
				else if(compoHealth == null || compoHealth.size() == 0) {
					if(al_components.size()>0)
					{
						compoHealth = getProblemDetails(s_comp_type, fromdate, todate, s_components,limit);
					}
					else
						compoHealth = getProblemDetails(s_comp_type, fromdate, todate, s_components,limit);
				}
            }else {
				// Otherwise, an All row is added for users with sites or segments, full access,
				// and either no components or several. The remaining cases query per component
				// type, using the chunks when any exist.
				if((user.getSites().size()>0 || user.getSegments().size()>0)&& allComp && (v_components != null && (v_components.size()==0||v_components.size()>1))) {
					compoHealth = getProblemDetails("All", fromdate, todate, s_components,limit);
				}else{
	            	if(al_components.size()>0)
					{
						compoHealth = getProblemDetails(s_comp_type, fromdate, todate, al_components,limit);
					}else
						compoHealth = getProblemDetails(s_comp_type, fromdate, todate, s_components,limit);
	            }
             }

                hmCompStatus.put("sampleValues_0",compoHealth.get("good").toString());
                hmCompStatus.put("sampleValues_1",compoHealth.get("high").toString());
                hmCompStatus.put("sampleValues_2",compoHealth.get("major").toString());
                hmCompStatus.put("sampleValues_3",compoHealth.get("minor").toString());
	            hmCompStatus.put("sampleValues_4",compoHealth.get("unknown").toString());
                // comptype keeps the raw type names, while barLabels shows the translated names
                // from dispcomptype in the same order.
                hmCompStatus.put("comptype",compoHealth.get("comptype").toString());
                hmCompStatus.put("barLabels", compoHealth.get("dispcomptype").toString());
                hmCompStatus.put("seriescount", "5");
				hmCompStatus.put("valuelabelstyle", "inside");
				hmCompStatus.put("barlabelson", "true");
				hmCompStatus.put("autolabelspacingon", "true");
				hmCompStatus.put("bartype", "stacked");
				hmCompStatus.put("barAlignment", "horizontal");

				hmCompStatus.put("rangeaxislabel", "(%)");

				boolean mode3D =  ( (mode!=null && mode.equals("3D")) ? true : false);
				if( (!mode3D) && printGraphShape!=null && printGraphShape.equalsIgnoreCase("cylinder")){
					hmCompStatus.put("barshape", printGraphShape);
					hmCompStatus.put("3DDepth", "10");				
					hmCompStatus.put("barwidth", "2");			
				}else{
					hmCompStatus.put("barwidth", "0.47");
					hmCompStatus.put("3DDepth", "13");
				}

				String sampleaxisfont = fontName + ",plain,11";
				String rangeaxisfont = fontName + ",plain,11";
				String titleFont = fontName + ",bold,14";
				String legendFont = fontName + ",plain,12";
				String valueLabelFont = fontName + ",plain,10";
				String barLabelFont = fontName + ",plain,12";
				if(!EgDbInfo.doubleByteEnabled && userLang.equals("en_US")){
					     hmCompStatus.put("sampleaxislabelfont", "Lucida Grande, plain, 10");
					     hmCompStatus.put("rangeaxislabelfont", "Lucida Grande, plain, 10");
					     hmCompStatus.put("titlefont", "Lucida Grande,bold,13");
					     hmCompStatus.put("legendfont","Lucida Grande,plain,11");
					     hmCompStatus.put("valueLabelFont", "Lucida Grande,plain,9");
					     hmCompStatus.put("barLabelFont", "Lucida Grande,plain,11");
				    }
				    else {
				    	 hmCompStatus.put("sampleaxislabelfont", sampleaxisfont);
					     hmCompStatus.put("rangeaxislabelfont", rangeaxisfont);
					     hmCompStatus.put("titlefont", titleFont);
					     hmCompStatus.put("legendfont",legendFont);
					     hmCompStatus.put("valueLabelFont", valueLabelFont);
					     hmCompStatus.put("barLabelFont", barLabelFont);
				    }	
				hmCompStatus.put("multicoloron", "true");
				hmCompStatus.put("valuelabelson", "true");
				hmCompStatus.put("sampleColors", "#0c9a12,#cd0f0f,#fa9d1c,#ccc100,#30a1d9");
				hmCompStatus.put("legendLabels", intlmap.getTextDescription("reporter.common.Normal")+","+
						 intlmap.getTextDescription("reporter.common.Critical")+","+
						 intlmap.getTextDescription("reporter.common.Major")+","+
						 intlmap.getTextDescription("reporter.common.Minor")+","+
						 intlmap.getTextDescription("reporter.common.Unknown"));
				
				hmCompStatus.put("legendColors", "#0c9a12,#cd0f0f,#fa9d1c,#ccc100,#30a1d9");
				hmCompStatus.put("legendposition","top");
				hmCompStatus.put("legendon","true");

				if(mode3D){
					hmCompStatus.put("3DModeOn", "true");
				}else{
					hmCompStatus.put("3DModeOn", "false");
				}
				hmCompStatus.put("barOutlineOff", "true");
				hmCompStatus.put("sampleDecimalCount", "2");
				hmCompStatus.put("antialias","true");

        }
        catch(Exception e){
          hmCompStatus.put("nocomp","no");
        }

        return hmCompStatus;
    }

    /**
     * Runs one buildMacroQuery3 query and flattens every row into comma-separated column values,
     * skipping null columns; a row of 60.5, 20, 10, 9.5 and 0 gives 60.5,20,10,9.5,0. A blank
     * result becomes no. On failure, the text collected so far, possibly empty, is returned, and
     * the adapter is released on both paths.
     */
    public String getDetails(String component_type,String from,String to,String comp_name)
    {
        StringBuffer bffdetails = new StringBuffer();
        String details = new String();
        try {
            getAdapter();

            boolean homePage = false;
			// A timeline ending in last sets the homePage flag passed to the query builder.
			if(timeline.endsWith("last")){
				homePage = true;
			}
			String sql = egDb.buildMacroQuery3(component_type, from, to, comp_name, homePage);
			if (logDbQuery)
				ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery3 : " + sql);
        	// queryTime is taken just before dbsel so that the logged time covers only running the
        	// query.
        	long queryTime = System.currentTimeMillis();
            egDb.dbsel(sql);
        	if (logDbQuery)
                ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery3 Time taken   : " + (System.currentTimeMillis() - queryTime));

            ResultSetMetaData metaDat = egDb.rs.getMetaData();
            int columnCount = metaDat.getColumnCount();

            // Columns are appended in order, with a comma after every column but the last.
            while (egDb.rs.next()) {
                for (int i = 0; i < columnCount; i++) {
                    if (i == columnCount-1) {
                        if (egDb.rs.getString(i+1) != null)
                        	bffdetails.append(egDb.rs.getString(i+1));
                            }
                    else {
                        if (egDb.rs.getString(i+1) != null) {
                        	bffdetails.append(egDb.rs.getString(i+1)).append(",");
                            }
                        }
                    }
                details = bffdetails.toString();
                    }
            // Blank text, whether from no rows or from only null columns, becomes no, which
            // getComponentStatus then fails to parse and reports as nocomp.
            if(details.trim().length() == 0) {
                    details = "no";
            }
        	releaseAdapter();
        	} catch (Exception e) {
				releaseAdapter();
			}
        return details;
    }

     
    /**
     * Runs one query per chunk and sums the good, high, medium, low and unknown columns over all
     * rows, then divides each sum by the number of chunks. For two chunks with good 80 and 60,
     * good becomes 70, and each chunk counts equally however many names it holds. All-zero sums
     * give no.
     */
    public String getDetails(String component_type,String from,String to,ArrayList comp_name)
    {
        StringBuffer bffdetails = new StringBuffer();
        String details = new String();
        try {
            getAdapter();

		   double goods = 0.0;
		   double highs = 0.0;
		   double mediums = 0.0;
		   double lows = 0.0;
		   double unknowns = 0.0;
		   if(comp_name.size()>0)
		   {
			   int no_com = comp_name.size();
			   for(int i = 0;i<comp_name.size();i++)
			   {

				   String str  = (String)comp_name.get(i);
				   int index = str.lastIndexOf("'");
				   String str_query = str;
				   // Dropping the first character and everything from the last quote turns 'a','b'
				   // into a','b, the same shape as s_components.
				   str_query = str_query.substring(1,index);
		            
		           boolean homePage = false;
	   			if(timeline.endsWith("last")){
	   				homePage = true;
	   			}

				String sql = egDb.buildMacroQuery3(component_type, from, to, str_query, homePage);
				if (logDbQuery)
					ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery3-2 : " + sql);
	        	long queryTime = System.currentTimeMillis();
	            egDb.dbsel(sql);
	        	if (logDbQuery)
	                ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery3-2 Time taken   : " + (System.currentTimeMillis() - queryTime));

               egDb.rs.getMetaData().getColumnCount();

               while (egDb.rs.next()) {
                               if(egDb.rs.getString("good")!= null)
                                           goods = goods+Double.parseDouble(egDb.rs.getString("good"));
                               if(egDb.rs.getString("high")!= null)
                                           highs = highs+Double.parseDouble(egDb.rs.getString("high"));
                               if(egDb.rs.getString("medium")!= null)
                                           mediums = mediums+Double.parseDouble(egDb.rs.getString("medium"));
                               if(egDb.rs.getString("low")!= null)
                                           lows = lows+Double.parseDouble(egDb.rs.getString("low"));
                               if(egDb.rs.getString("unknown")!= null)
                                           unknowns = unknowns+Double.parseDouble(egDb.rs.getString("unknown"));

               							}
			   }
               // averages over the component chunks
               if(goods>0 || highs>0|| mediums>0|| lows>0 || unknowns>0)
               {
                    bffdetails.append(String.valueOf(goods/no_com)).append(",");
                    bffdetails.append(String.valueOf(highs/no_com)).append(",");
                    bffdetails.append(String.valueOf(mediums/no_com)).append(",");
                    bffdetails.append(String.valueOf(lows/no_com)).append(",");
                    bffdetails.append(String.valueOf(unknowns/no_com));
               }

               details = bffdetails.toString();
                   }
            if(details.trim().length() == 0) {
                    details = "no";
            }
        	releaseAdapter();
        	} catch (Exception e) {
				releaseAdapter();
			}
        return details;
    }
    

	/**
	 * List overload: runs the chosen query once per chunk and merges the rows. events and duration
	 * types return a map from date key to asterisk-joined values. site and segment return comma
	 * lists under service and the five status keys. Any other compType queries the types in
	 * s_comp_type, with an All row first when compType is All, and returns them under comptype and
	 * dispcomptype. serviceData or compoData is rebuilt along the way.
	 */
	public HashMap getProblemDetails(String compType, String from, String to, ArrayList names,int limit) {
    	// The user is looked up again from userid, so this lookup follows the session or er_userid
    	// user even when uname replaced it in the constructor.
    	User usr = user.getUser(userid);

    	 ErComponentsUtils componentsutils = new ErComponentsUtils(usr.getLoginID());
        HashMap statusdetails = new HashMap();
        try {
        	getAdapter();

			// dayHashtable keys add a suffix such as high or _medium to a date or a name, so one
			// table holds every per-key total or list.
			Hashtable dayHashtable = new Hashtable();
			String avg = "";
			String max = "";
			String dstr = "";
			ArrayList days = new ArrayList();
			SimpleDateFormat sdf=new SimpleDateFormat("MM/yyyy");
			SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM");
			if(compType.equalsIgnoreCase("events")) {
				
				for(int c = 0;c<names.size();c++)
				{
				String str  = (String)names.get(c);
                int index = str.lastIndexOf("'");
                String str_query = str;
                str_query = str_query.substring(1,index);
               
				String sql = egDb.buildMacroQuery4(compType, from, to, str_query, limit);
				if (logDbQuery)
					ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4 : " + sql);
	        	long queryTime = System.currentTimeMillis();
	            egDb.dbsel(sql);
	        	if (logDbQuery)
	                ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4 Time taken   : " + (System.currentTimeMillis() - queryTime));

	            while (egDb.rs.next()) {
					java.sql.Date d = egDb.rs.getDate("summ_date");
					dstr = "";
					// Monthly keys come from parsing the yyyy-MM start of the date text, with the
					// ParsePosition letting the parser stop before the day. Daily keys take the
					// MM-dd tail and swap the dash for a slash, the same MM/dd shape as the
					// generateDates keys.
					if (diffDays > 31) {
						
						ParsePosition pp = new ParsePosition(0);
						Date dd = sdf2.parse(d.toString(), pp);
						dstr = sdf.format(dd);
						
					} else {
						dstr = d.toString().substring(5).replace('-', '/');
					}

					String high = egDb.rs.getString("high");
					String major = egDb.rs.getString("major");
					String minor = egDb.rs.getString("minor");

					// counts of the same date in several chunks are added up
					if (dayHashtable.containsKey(dstr + "high")) {
						// If one chunk reports high 3 for a date and another reports 4, the stored
						// and returned high for that date becomes 7.
						high = String.valueOf((long) (Integer.parseInt(high) + Integer.parseInt((String) dayHashtable.get(dstr + "high"))));
						dayHashtable.put(dstr + "high", high);
					} else {
						dayHashtable.put(dstr + "high", high);
					}

					if (dayHashtable.containsKey(dstr + "major")) {
						major = String.valueOf((long) (Integer.parseInt(major) + Integer.parseInt((String) dayHashtable.get(dstr + "major"))));
						dayHashtable.put(dstr + "major", major);
					} else {
						dayHashtable.put(dstr + "major", major);
					}

					if (dayHashtable.containsKey(dstr + "minor")) {
						minor = String.valueOf((long) (Integer.parseInt(minor) + Integer.parseInt((String) dayHashtable.get(dstr + "minor"))));
						dayHashtable.put(dstr + "minor", minor);
					} else {
						dayHashtable.put(dstr + "minor", minor);
					}
					statusdetails.put(dstr, high + "*" + major + "*" + minor);
	            }
				}
			}else if(compType.startsWith("duration")){
				// dateArray keeps each date key once, in order of first appearance, and drives the
				// averaging loop below.
				ArrayList dateArray = new ArrayList();
				for(int c = 0;c<names.size();c++)
				{
				String str  = (String)names.get(c);
                int index = str.lastIndexOf("'");
                String str_query = str;
                str_query = str_query.substring(1,index);

				String sql = egDb.buildMacroQuery4(compType, from, to, str_query, limit);
				if (logDbQuery)
					ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4-2 : " + sql);
	        	long queryTime = System.currentTimeMillis();
	            egDb.dbsel(sql);
	        	if (logDbQuery)
	                ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4-2 Time taken   : " + (System.currentTimeMillis() - queryTime));

	            while (egDb.rs.next()) {
					java.sql.Date d = egDb.rs.getDate("summ_date");
					dstr = "";
					if (diffDays > 31) {
						ParsePosition pp = new ParsePosition(0);
						Date dd = sdf2.parse(d.toString(), pp);
						dstr = sdf.format(dd);
						} else {
							dstr = d.toString().substring(5).replace('-', '/');
						}

					if(!dateArray.contains(dstr))
						dateArray.add(dstr);
						if (dayHashtable.containsKey(dstr + "high")) {
						ArrayList daysavg = (ArrayList) dayHashtable.get(dstr + "high");
							// Monthly rows keep sum*count so that months can be averaged by
							// weight, while daily rows keep only the avg column. Max values go
							// under the major key either way.
							if (diffDays > 31) {
							daysavg.add(egDb.rs.getString("sum") + "*" + egDb.rs.getString("count"));
							} else {
							daysavg.add(egDb.rs.getString("avg"));
							}
						} else {
						ArrayList daysavg = new ArrayList();
							if (diffDays > 31) {
							daysavg.add(egDb.rs.getString("sum") + "*" + egDb.rs.getString("count"));
							} else {
							daysavg.add(egDb.rs.getString("avg"));
							}
						dayHashtable.put(dstr + "high", daysavg);
					}

					if (dayHashtable.containsKey(dstr + "major")) {
						ArrayList daysmax = (ArrayList) dayHashtable.get(dstr + "major");
						daysmax.add(egDb.rs.getString("max"));
					} else {
						ArrayList daysmax = new ArrayList();
						daysmax.add(egDb.rs.getString("max"));
						dayHashtable.put(dstr + "major", daysmax);
					}
	            }
				}
				

				for(int a = 0;a<dateArray.size();a++){
					
				String curDate = (String)dateArray.get(a);
				ArrayList daysavg = (ArrayList)dayHashtable.get(curDate+"high");
				ArrayList daysmax = (ArrayList)dayHashtable.get(curDate+"major");
				
				if(daysavg != null){
					if (diffDays > 31) {
					double sum = 0.0;
					double count = 0.0;
					for (int val = 0; val < daysavg.size(); val++) {

						String temp1 = (String) daysavg.get(val);
						if (temp1.indexOf("*") > -1) {
							sum += Double.parseDouble(temp1.substring(0, temp1.indexOf("*")));
							count += Double.parseDouble(temp1.substring(temp1.indexOf("*") + 1));
						}
					}
					// Worked monthly case: entries 100*4 and 50*1 give 150 / 5 = 30, rounded to
					// two places. Daily averages are combined by utils.calculateAvg instead.
					if (sum > 0 && count > 0) {
						avg = utils.round(sum / count, 2);
					}
					} else {
					avg = utils.calculateAvg(daysavg);
					}
				}
				if(daysmax != null){
					max = utils.getMaximum(daysmax);
				}
				// Each date ends as avg*max, the shape that getProblemAnalysisStatus splits on the
				// asterisk.
				statusdetails.put(curDate,avg+"*"+max);
		    }
			}else if(compType.equalsIgnoreCase("site") || compType.equalsIgnoreCase("segment")){
			StringBuffer compo = new StringBuffer();
			StringBuffer high_stmtbuff = new StringBuffer();
			StringBuffer good_stmtbuff = new StringBuffer();
			StringBuffer avg_stmtbuff = new StringBuffer();
			StringBuffer low_stmtbuff = new StringBuffer();
			StringBuffer unknown_stmtbuff = new StringBuffer();
   			serviceData = new Vector();

			Vector v_userlps= new Vector();
			String str_query = null;
			if(compType.equalsIgnoreCase("site")){
				str_query = "site_name";
				v_userlps= componentsutils.getUserSites();
			}else{
				str_query = "segment_name";
			v_userlps= componentsutils.getUserSegments();
			}
				int count =0;
				int actLimit=limit;
				
				// The query is built without a limit, and the requested limit is applied while
				// reading rows. With a limit of 0, count never increments, so every row passes.
				if(limit>0){
					limit=0;
				}
				
			for(int a = 0;a<names.size();a++)
			{
				String str  = (String)names.get(a);
				str.substring(1, str.lastIndexOf("'"));
 				String sql = egDb.buildMacroQuery4(compType, from, to, s_components, limit);
 				if (logDbQuery)
					ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4-3 : " + sql);
	        	long queryTime = System.currentTimeMillis();
	            egDb.dbsel(sql);
	        	if (logDbQuery)
	                ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4-3 Time taken   : " + (System.currentTimeMillis() - queryTime));

				 while(egDb.rs.next()){
				 		String siteName = egDb.rs.getString(str_query);
				 		// Rows for sites or segments outside the user's own list are skipped
				 		// before any counting.
				 		if(!v_userlps.contains(siteName))
							continue;
							if (!days.contains(siteName)) {
								days.add(siteName);
							}
							if(count>actLimit){
								break;
							}
							if(actLimit>0){
								count++;
							}

							if (dayHashtable.containsKey(siteName + "_high")) {
								ArrayList temp = (ArrayList) dayHashtable.get(siteName + "_high");
								temp.add(egDb.rs.getString("high"));
							} else {
								ArrayList newtemp = new ArrayList();
								newtemp.add(egDb.rs.getString("high"));
								dayHashtable.put(siteName + "_high", newtemp);
							}
							if (dayHashtable.containsKey(siteName + "_medium")) {
								ArrayList temp = (ArrayList) dayHashtable.get(siteName + "_medium");
								temp.add(egDb.rs.getString("medium"));
							} else {
								ArrayList newtemp = new ArrayList();
								newtemp.add(egDb.rs.getString("medium"));
								dayHashtable.put(siteName + "_medium", newtemp);
							}
							if (dayHashtable.containsKey(siteName + "_good")) {
								ArrayList temp = (ArrayList) dayHashtable.get(siteName + "_good");
								temp.add(egDb.rs.getString("good"));
							} else {
								ArrayList newtemp = new ArrayList();
								newtemp.add(egDb.rs.getString("good"));
								dayHashtable.put(siteName + "_good", newtemp);
							}
							if (dayHashtable.containsKey(siteName + "_unknown")) {
								ArrayList temp = (ArrayList) dayHashtable.get(siteName + "_unknown");
								temp.add(egDb.rs.getString("unknown"));
							} else {
								ArrayList newtemp = new ArrayList();
								newtemp.add(egDb.rs.getString("unknown"));
								dayHashtable.put(siteName + "_unknown", newtemp);
							}
							if (dayHashtable.containsKey(siteName + "_low")) {
								ArrayList temp = (ArrayList) dayHashtable.get(siteName + "_low");
								temp.add(egDb.rs.getString("low"));
							} else {
								ArrayList newtemp = new ArrayList();
								newtemp.add(egDb.rs.getString("low"));
								dayHashtable.put(siteName + "_low", newtemp);
							}
							// Each kept row also appends six entries to serviceData for the PDF:
							// the name, then good, high, medium, low and unknown, each rounded to
							// two places.
							serviceData.add(siteName);
 							serviceData.add(utils.round(Double.parseDouble(egDb.rs.getString("good")), 2));
							serviceData.add(utils.round(Double.parseDouble(egDb.rs.getString("high")), 2));
							serviceData.add(utils.round(Double.parseDouble(egDb.rs.getString("medium")), 2));
							serviceData.add(utils.round(Double.parseDouble(egDb.rs.getString("low")), 2));
							serviceData.add(utils.round(Double.parseDouble(egDb.rs.getString("unknown")), 2));
 						}

			}
				ErUtils utils = new ErUtils();

				for (int b = 0; b < days.size(); b++) {
					String dstrcmpo = (String) days.get(b);
					if (b == days.size() - 1) {
						compo.append(dstrcmpo);
					}
					else {
						compo.append(dstrcmpo).append(",");
					}

					ArrayList ah = (ArrayList) dayHashtable.get(dstrcmpo + "_high");
					ArrayList am = (ArrayList) dayHashtable.get(dstrcmpo + "_medium");
					ArrayList ag = (ArrayList) dayHashtable.get(dstrcmpo + "_good");
					ArrayList al = (ArrayList) dayHashtable.get(dstrcmpo + "_low");
					ArrayList au = (ArrayList) dayHashtable.get(dstrcmpo + "_unknown");
					if (ah != null) {
						String highAvg = utils.calculateAvg(ah);
						if (!highAvg.equals("-") && !highAvg.equals(""))
							high_stmtbuff.append(myFormatter.format(Double.parseDouble(highAvg))).append(",");
					}

					if (am != null) {
						String mediumAvg = utils.calculateAvg(am);
						if (!mediumAvg.equals("-") && !mediumAvg.equals(""))
							avg_stmtbuff.append(myFormatter.format(Double.parseDouble(mediumAvg))).append(",");
					}
					if (ag != null) {
						String goodAvg = utils.calculateAvg(ag);
						if (!goodAvg.equals("-") && !goodAvg.equals(""))
							good_stmtbuff.append(myFormatter.format(Double.parseDouble(goodAvg))).append(",");
					}
 
 					if (al != null) {
						String lowAvg = utils.calculateAvg(al);
						if (!lowAvg.equals("-") && !lowAvg.equals(""))
							low_stmtbuff.append(myFormatter.format(Double.parseDouble(lowAvg))).append(",");
					}
					if (au != null) {
						String unknownAvg = utils.calculateAvg(au);
						if (!unknownAvg.equals("-") && !unknownAvg.equals(""))
							unknown_stmtbuff.append(myFormatter.format(Double.parseDouble(unknownAvg))).append(",");
					}
				}

				// The keys are written only when at least one name was seen; otherwise the map
				// stays without them.
				if (compo.toString().trim().length() > 0) {
				statusdetails.put("service", compo.toString());
					high_stmtbuff.deleteCharAt(high_stmtbuff.length() - 1);

				statusdetails.put("high", high_stmtbuff.toString());

				good_stmtbuff.deleteCharAt(good_stmtbuff.length() - 1);

				statusdetails.put("good", good_stmtbuff.toString());

				avg_stmtbuff.deleteCharAt(avg_stmtbuff.length() - 1);

				statusdetails.put("major", avg_stmtbuff.toString());

				low_stmtbuff.deleteCharAt(low_stmtbuff.length() - 1);

				statusdetails.put("minor", low_stmtbuff.toString());

				unknown_stmtbuff.deleteCharAt(unknown_stmtbuff.length() - 1);

				statusdetails.put("unknown", unknown_stmtbuff.toString());
			}
			}
			else{
			StringBuffer compo = new StringBuffer();
			StringBuffer dispcompo = new StringBuffer();
			StringBuffer high_stmtbuff = new StringBuffer();
			StringBuffer good_stmtbuff = new StringBuffer();
			StringBuffer avg_stmtbuff = new StringBuffer();
			StringBuffer low_stmtbuff = new StringBuffer();
			StringBuffer unknown_stmtbuff = new StringBuffer();
			compoData = new Vector();
			for(int a = 0;a<names.size();a++)
			{
				String str  = (String)names.get(a);
                int index = str.lastIndexOf("'");
                String str_query = str;
                str_query = str_query.substring(1,index);
				// For All, a buildMacroQuery3 query on the chunk contributes at most one row,
				// under the name All, ahead of the per-type rows.
				if(compType.equalsIgnoreCase("All")){
        		boolean homePage = false;
	   			if(timeline.endsWith("last")){
	   				homePage = true;
	   			}

        		String sql = egDb.buildMacroQuery3("APPLICATION", from, to, str_query, homePage);
        		if (logDbQuery)
					ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery3-3 : " + sql);
		        	long queryTime = System.currentTimeMillis();
 		            egDb.dbsel(sql);
		        	if (logDbQuery)
		                ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery3-3 Time taken   : " + (System.currentTimeMillis() - queryTime));

					// Only the first row of the All query is read.
					if(egDb.rs.next()){
										String siteName = "All";
							if (!days.contains(siteName)) {
								days.add(siteName);
							}
							
							if (dayHashtable.containsKey(siteName + "_high")) {
								ArrayList temp = (ArrayList) dayHashtable.get(siteName + "_high");
								temp.add(egDb.rs.getString("high"));
							} else {
								ArrayList newtemp = new ArrayList();
								newtemp.add(egDb.rs.getString("high"));
								dayHashtable.put(siteName + "_high", newtemp);
							}
							if (dayHashtable.containsKey(siteName + "_medium")) {
								ArrayList temp = (ArrayList) dayHashtable.get(siteName + "_medium");
								temp.add(egDb.rs.getString("medium"));
							} else {
								ArrayList newtemp = new ArrayList();
								newtemp.add(egDb.rs.getString("medium"));
								dayHashtable.put(siteName + "_medium", newtemp);
							}
							if (dayHashtable.containsKey(siteName + "_good")) {
								ArrayList temp = (ArrayList) dayHashtable.get(siteName + "_good");
								temp.add(egDb.rs.getString("good"));
							} else {
								ArrayList newtemp = new ArrayList();
								newtemp.add(egDb.rs.getString("good"));
								dayHashtable.put(siteName + "_good", newtemp);
							}
							if (dayHashtable.containsKey(siteName + "_unknown")) {
								ArrayList temp = (ArrayList) dayHashtable.get(siteName + "_unknown");
								temp.add(egDb.rs.getString("unknown"));
							} else {
								ArrayList newtemp = new ArrayList();
								newtemp.add(egDb.rs.getString("unknown"));
								dayHashtable.put(siteName + "_unknown", newtemp);
							}
							if (dayHashtable.containsKey(siteName + "_low")) {
								ArrayList temp = (ArrayList) dayHashtable.get(siteName + "_low");
								temp.add(egDb.rs.getString("low"));
							} else {
								ArrayList newtemp = new ArrayList();
								newtemp.add(egDb.rs.getString("low"));
								dayHashtable.put(siteName + "_low", newtemp);
							}
					}
				}

				// The per-type query uses s_comp_type with the chunk. Each row's comp_type names
				// its lists and joins days in first-seen order.
				String sql = egDb.buildMacroQuery4(s_comp_type, from, to, str_query, limit);
				if (logDbQuery)
					ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4-4 : " + sql);
	        	long queryTime = System.currentTimeMillis();
 	            egDb.dbsel(sql);
	        	if (logDbQuery)
	                ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4-4 Time taken   : " + (System.currentTimeMillis() - queryTime));

					while(egDb.rs.next()){
									if (!days.contains(egDb.rs.getString("comp_type"))) {
										days.add(egDb.rs.getString("comp_type"));
									}
 		    				
									if (dayHashtable.containsKey(egDb.rs.getString("comp_type") + "_high")) {
										ArrayList temp = (ArrayList) dayHashtable.get(egDb.rs.getString("comp_type") + "_high");
									temp.add(egDb.rs.getString("high"));
								} else {
										ArrayList newtemp = new ArrayList();
									newtemp.add(egDb.rs.getString("high"));
									dayHashtable.put(egDb.rs.getString("comp_type") + "_high", newtemp);
								}
									if (dayHashtable.containsKey(egDb.rs.getString("comp_type") + "_medium")) {
										ArrayList temp = (ArrayList) dayHashtable.get(egDb.rs.getString("comp_type") + "_medium");
									temp.add(egDb.rs.getString("medium"));
								} else {
										ArrayList newtemp = new ArrayList();
									newtemp.add(egDb.rs.getString("medium"));
									dayHashtable.put(egDb.rs.getString("comp_type") + "_medium", newtemp);
								}
									if (dayHashtable.containsKey(egDb.rs.getString("comp_type") + "_good")) {
										ArrayList temp = (ArrayList) dayHashtable.get(egDb.rs.getString("comp_type") + "_good");
									temp.add(egDb.rs.getString("good"));
									} else {
										ArrayList newtemp = new ArrayList();
									newtemp.add(egDb.rs.getString("good"));
									dayHashtable.put(egDb.rs.getString("comp_type") + "_good", newtemp);
								}
									if (dayHashtable.containsKey(egDb.rs.getString("comp_type") + "_unknown")) {
										ArrayList temp = (ArrayList) dayHashtable.get(egDb.rs.getString("comp_type") + "_unknown");
									temp.add(egDb.rs.getString("unknown"));
									} else {
										ArrayList newtemp = new ArrayList();
									newtemp.add(egDb.rs.getString("unknown"));
									dayHashtable.put(egDb.rs.getString("comp_type") + "_unknown", newtemp);
								}
									if (dayHashtable.containsKey(egDb.rs.getString("comp_type") + "_low")) {
										ArrayList temp = (ArrayList) dayHashtable.get(egDb.rs.getString("comp_type") + "_low");
									temp.add(egDb.rs.getString("low"));
									} else {
										ArrayList newtemp = new ArrayList();
									newtemp.add(egDb.rs.getString("low"));
									dayHashtable.put(egDb.rs.getString("comp_type") + "_low", newtemp);
								}

									// compoData gets six entries per row: the raw comp_type, then
									// five rounded values. getPdfData later swaps the type for its
									// translated name.
									compoData.add(egDb.rs.getString("comp_type")); 
									compoData.add(utils.round(Double.parseDouble(egDb.rs.getString("good")), 2));
									compoData.add(utils.round(Double.parseDouble(egDb.rs.getString("high")), 2));
									compoData.add(utils.round(Double.parseDouble(egDb.rs.getString("medium")), 2));
									compoData.add(utils.round(Double.parseDouble(egDb.rs.getString("low")), 2));
									compoData.add(utils.round(Double.parseDouble(egDb.rs.getString("unknown")), 2));

							}

			}
				ErUtils utils = new ErUtils();

				// comptype keeps the raw names, while dispcomptype carries their translations from
				// intlmap, in the same order as the status lists.
				for (int b = 0; b < days.size(); b++) {
					String dstrcmpo = (String) days.get(b);
					if (b == days.size() - 1) {
						compo.append(dstrcmpo);
						dispcompo.append(intlmap.getComponentTypeDescription(dstrcmpo));
					}
					else {
						compo.append(dstrcmpo).append(",");
						dispcompo.append(intlmap.getComponentTypeDescription(dstrcmpo)).append(",");
					}

					ArrayList ah = (ArrayList) dayHashtable.get(dstrcmpo + "_high");
					ArrayList am = (ArrayList) dayHashtable.get(dstrcmpo + "_medium");
					ArrayList ag = (ArrayList) dayHashtable.get(dstrcmpo + "_good");
					ArrayList al = (ArrayList) dayHashtable.get(dstrcmpo + "_low");
					ArrayList au = (ArrayList) dayHashtable.get(dstrcmpo + "_unknown");
					if (ah != null) {
						String highAvg = utils.calculateAvg(ah);
						if (!highAvg.equals("-") && !highAvg.equals(""))
							high_stmtbuff.append(myFormatter.format(Double.parseDouble(highAvg))).append(",");
					}

					if (am != null) {
						String mediumAvg = utils.calculateAvg(am);
						if (!mediumAvg.equals("-") && !mediumAvg.equals(""))
							avg_stmtbuff.append(myFormatter.format(Double.parseDouble(mediumAvg))).append(",");
					}
					if (ag != null) {
						String goodAvg = utils.calculateAvg(ag);
						if (!goodAvg.equals("-") && !goodAvg.equals(""))
							good_stmtbuff.append(myFormatter.format(Double.parseDouble(goodAvg))).append(",");
					}
		  
					if (al != null) {
						String lowAvg = utils.calculateAvg(al);
						if (!lowAvg.equals("-") && !lowAvg.equals(""))
							low_stmtbuff.append(myFormatter.format(Double.parseDouble(lowAvg))).append(",");
					}
					if (au != null) {
						String unknownAvg = utils.calculateAvg(au);
						if (!unknownAvg.equals("-") && !unknownAvg.equals(""))
							unknown_stmtbuff.append(myFormatter.format(Double.parseDouble(unknownAvg))).append(",");
					}

				}
				statusdetails.put("comptype", compo.toString());
				statusdetails.put("dispcomptype", dispcompo.toString());

				if (unknown_stmtbuff.length() > 0)
					high_stmtbuff.deleteCharAt(high_stmtbuff.length() - 1);

				statusdetails.put("high", high_stmtbuff.toString());

				if (good_stmtbuff.length() > 0)
					good_stmtbuff.deleteCharAt(good_stmtbuff.length() - 1);

				statusdetails.put("good", good_stmtbuff.toString());

				if (avg_stmtbuff.length() > 0)
					avg_stmtbuff.deleteCharAt(avg_stmtbuff.length() - 1);

				statusdetails.put("major", avg_stmtbuff.toString());

				if (low_stmtbuff.length() > 0)
					low_stmtbuff.deleteCharAt(low_stmtbuff.length() - 1);

				statusdetails.put("minor", low_stmtbuff.toString());

				if (unknown_stmtbuff.length() > 0)
					unknown_stmtbuff.deleteCharAt(unknown_stmtbuff.length() - 1);

				statusdetails.put("unknown", unknown_stmtbuff.toString());
			}
        	releaseAdapter();
        	} catch (Exception e) {
				releaseAdapter();
				e.printStackTrace();
			}
        return statusdetails;
    }
    
    
    /**
     * Single-string overload: runs one query over all names instead of one per chunk. events and
     * duration return a date-keyed map. site, segment and zone return comma lists under service
     * and the five status keys. Any other compType returns per-type lists under comptype and
     * dispcomptype, with an optional All row first. The adapter is released on both the normal and
     * the failure path.
     */
    public HashMap getProblemDetails(String compType, String from, String to, String names, int limit) {
        HashMap hmdetails = new HashMap();
        try {
            SimpleDateFormat sdf=new SimpleDateFormat("MM/yyyy");
    		SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM");
            getAdapter();
            
    		String dstr = "";
            if(compType.equalsIgnoreCase("events")) {

          	  	String sql = egDb.buildMacroQuery4(compType, from, to, names, limit);
          	  if (logDbQuery)
      				ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4-5 : " + sql);
      	        	long queryTime = System.currentTimeMillis();
          	  	egDb.dbsel(sql);
          	  if (logDbQuery)
                      ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4-5 Time taken   : " + (System.currentTimeMillis() - queryTime));

          	  	// Each row's counts are joined as high*major*minor before its date key is worked
          	  	// out.
          	  	while(egDb.rs.next()) {
          	  		String value = egDb.rs.getString("high") + "*" +
						egDb.rs.getString("major") + "*" +
						egDb.rs.getString("minor");
  		  			java.sql.Date d = egDb.rs.getDate("summ_date");
  		  			dstr = "";
		  			
		  				if(diffDays>31) {
		  					ParsePosition pp = new ParsePosition(0);
		  					Date dd= sdf2.parse(d.toString(), pp);
		  					dstr = sdf.format(dd);
		  				} else{
		  					dstr = d.toString().substring(5).replace('-','/');
		  				}
		  				// A repeated date has its three counts added field by field, so 3*1*0 and
		  				// 2*2*1 become 5*3*1.
		  				if(hmdetails.get(dstr)!=null){
		  					String tempdetail = (String)hmdetails.get(dstr);
		  					StringTokenizer strToken = new StringTokenizer(tempdetail,"*");
		  					String ha = strToken.nextToken();
		  					String ma = strToken.nextToken();
		  					String la = strToken.nextToken();

		  					value = (Integer.parseInt(ha)+ Integer.parseInt(egDb.rs.getString("high")))+"*"+
		  					(Integer.parseInt(ma)+ Integer.parseInt(egDb.rs.getString("major")))+"*"+
		  					(Integer.parseInt(la)+ Integer.parseInt(egDb.rs.getString("minor")));
		  				}

		  				hmdetails.put(dstr,value);

          	  	}
            }else if (compType.startsWith("duration")) {
           	  	String sql = egDb.buildMacroQuery4(compType, from, to, names, limit);
           	 if (logDbQuery)
     				ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4-6 : " + sql);
     	        	long queryTime = System.currentTimeMillis();
           	  	egDb.dbsel(sql);
           	 if (logDbQuery)
                     ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4-6 Time taken   : " + (System.currentTimeMillis() - queryTime));

              	  	// Daily rows become avg*max.
              	  	while(egDb.rs.next()) {
              	  		String value = egDb.rs.getString("avg") + "*" +
      					egDb.rs.getString("max");

            		  	java.sql.Date d = egDb.rs.getDate("summ_date");
            		  	dstr = "";
		  			
		  				if(diffDays>31) {
		  					ParsePosition pp = new ParsePosition(0);
		  					Date dd= sdf2.parse(d.toString(), pp);
		  					dstr = sdf.format(dd);
		  					// Monthly rows carry sum*count*max instead. A repeated month is
		  					// chained onto the earlier text, giving six or more fields in groups
		  					// of three.
		  					value = egDb.rs.getString("sum") + "*" +
 		  	      			egDb.rs.getString("count")+ "*" +
 		  	      			egDb.rs.getString("max");
		  				}else {
		  					dstr = d.toString().substring(5).replace('-','/');
		  				}
		  				if(hmdetails.get(dstr)!=null){
		  					value = value +"*"+(String)hmdetails.get(dstr);
		  				}

 		  	    		hmdetails.put(dstr,value);
              	  	}



            // monthly values are reduced to the overall average and maximum
            if(diffDays> 31){

  				// Each group of three is sum, count and max. 100*4*30 and 50*1*45 give an average
  				// of 150 / 5 = 30 and a maximum of 45, each rounded to two places. A zero sum
  				// yields 0 as the average while the maximum is kept.
  				for(Object key : hmdetails.keySet()){
 				  dstr = (String)key;
  				String dstrcmp = (String)hmdetails.get(dstr);

  				StringTokenizer tokens = new StringTokenizer(dstrcmp,"*");
  				tokens.countTokens();
  				double sum = 0;
  				double count = 0;
  				double max = 0;
  				while(tokens.hasMoreTokens()){
  					String temp1 = tokens.nextToken();
  					String temp2 = tokens.nextToken();
  					String temp3 = tokens.nextToken();
  					sum = sum + Double.parseDouble(temp1);
  					count = count + Double.parseDouble(temp2);
  					if(max < Double.parseDouble(temp3))
  						max = Double.parseDouble(temp3);
  				}
  				if(sum > 0){
  					dstrcmp = String.valueOf(utils.round(sum/count, 2))+"*"+String.valueOf(utils.round(max, 2));
  				}else{
  					dstrcmp = String.valueOf(0)+"*"+String.valueOf(utils.round(max, 2));
  				}
  				hmdetails.put(dstr,dstrcmp);
  			}
  		  }
            }else if(compType.equalsIgnoreCase("site") || compType.equalsIgnoreCase("segment")|| compType.equalsIgnoreCase("zone")){
            	User usr = user.getUser(userid);

           	 ErComponentsUtils componentsutils = new ErComponentsUtils(usr.getLoginID());
            	StringBuffer compo = new StringBuffer();
            	StringBuffer high_stmtbuff = new StringBuffer();
    			StringBuffer good_stmtbuff = new StringBuffer();
    			StringBuffer avg_stmtbuff = new StringBuffer();
    			StringBuffer low_stmtbuff = new StringBuffer();
    			StringBuffer unknown_stmtbuff = new StringBuffer();
    			String column = null;
    			serviceData = new Vector();
    			Vector v_user = new Vector();
    			List componanetList=new Vector();
    			boolean isZone=false;
            	// Zone reads the segment_name column but filters against the user's zones rather
            	// than the segment list.
            	if(compType.equalsIgnoreCase("site")){
    				column = "site_name";
    				v_user= componentsutils.getUserServices(true);
    			}else if(compType.equalsIgnoreCase("segment")){
    				column = "segment_name";
    				v_user= componentsutils.getUserSegments();
    			}else if(compType.equalsIgnoreCase("zone")){
    				column = "segment_name";
    				isZone=true;
    				if(componentsutils!=null){
      					componanetList=componentsutils.getUserZones();
      				}
    			}

            	int count =0;
    			int actLimit=limit;
    			
    			// As in the list overload, the query gets no limit and the requested limit is
    			// applied row by row.
    			if(limit>0){
    				limit=0;
    			}
              	String sql = egDb.buildMacroQuery4(compType, from, to, names, limit);
              	if (logDbQuery)
      				ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4-7 : " + sql);
      	        	long queryTime = System.currentTimeMillis();
              	  	egDb.dbsel(sql);
      	        	if (logDbQuery)
      	                ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4-7 Time taken   : " + (System.currentTimeMillis() - queryTime));

              	  	while(egDb.rs.next()) {
              	  				String siteName = egDb.rs.getString(column);
									// without explicit names only the services, segments or zones of the user are shown
									if(names==null || names.length()==0){
  										if(!isZone){
  											if(!v_user.contains(siteName))
  												continue;									
  										}else{
  											if(!componanetList.contains(siteName))
  												continue;
  										}
  									} 

  									if(count>actLimit){
  										break;
  									}
  									if(actLimit>0){
  										count++;
  									}
  									// Each kept row extends six parallel comma lists and appends
  									// six entries to serviceData. All the lists share positions,
  									// so position n describes the nth name.
  									compo.append(siteName).append(",");
 									high_stmtbuff.append(myFormatter.format(Double.parseDouble(egDb.rs.getString("high")))).append(",");
  									good_stmtbuff.append(	myFormatter.format(Double.parseDouble(egDb.rs.getString("good")))).append(",");
  									avg_stmtbuff.append(myFormatter.format(Double.parseDouble(egDb.rs.getString("medium")))).append(",");
  									low_stmtbuff.append(myFormatter.format(Double.parseDouble(egDb.rs.getString("low")))).append(",");
  									unknown_stmtbuff.append(myFormatter.format(Double.parseDouble(egDb.rs.getString("unknown")))).append(",");
  									serviceData.add(siteName);
  									serviceData.add(utils.round(Double.parseDouble(egDb.rs.getString("good")), 2));
  									serviceData.add(utils.round(Double.parseDouble(egDb.rs.getString("high")), 2));
  									serviceData.add(utils.round(Double.parseDouble(egDb.rs.getString("medium")), 2));
  									serviceData.add(utils.round(Double.parseDouble(egDb.rs.getString("low")), 2));
  									serviceData.add(utils.round(Double.parseDouble(egDb.rs.getString("unknown")), 2));
              	  	}
	    			// Trailing commas are removed only when a row was kept; with no rows, the keys
	    			// are never written.
	    			if(compo.toString().trim().length() > 0) {
			    		compo.deleteCharAt(compo.length()-1);
			    		hmdetails.put("service",compo.toString());
	
					    high_stmtbuff.deleteCharAt(high_stmtbuff.length()-1);
					    hmdetails.put("high",high_stmtbuff.toString());
	
					    good_stmtbuff.deleteCharAt(good_stmtbuff.length()-1);
					    hmdetails.put("good",good_stmtbuff.toString());
	
					    avg_stmtbuff.deleteCharAt(avg_stmtbuff.length()-1);
					    hmdetails.put("major",avg_stmtbuff.toString());
	
					    low_stmtbuff.deleteCharAt(low_stmtbuff.length()-1);
					    hmdetails.put("minor",low_stmtbuff.toString());
	
					    unknown_stmtbuff.deleteCharAt(unknown_stmtbuff.length()-1);
					    hmdetails.put("unknown",unknown_stmtbuff.toString());
	    			}
            }else {
            	StringBuffer compo = new StringBuffer();
            	StringBuffer dispcompo = new StringBuffer();
            	StringBuffer high_stmtbuff = new StringBuffer();
    			StringBuffer good_stmtbuff = new StringBuffer();
    			StringBuffer avg_stmtbuff = new StringBuffer();
    			StringBuffer low_stmtbuff = new StringBuffer();
    			StringBuffer unknown_stmtbuff = new StringBuffer();
    			compoData = new Vector();
    			if(compType.equalsIgnoreCase("All")){

                        boolean homePage = false;
 	   			if(timeline.endsWith("last")){
 	   				homePage = true;
 	   			}

 	   			// For All, the totals row over all names is placed first, labelled with the
 	   			// translated All text.
 	   			String sql = egDb.buildMacroQuery3("APPLICATION", from, to, names, homePage);
 	   			if (logDbQuery)
                     ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery3-4 : " + sql);
     	        	long queryTime = System.currentTimeMillis();
      	            egDb.dbsel(sql);
     	        	if (logDbQuery)
     	                ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery3-4 Time taken   : " + (System.currentTimeMillis() - queryTime));
                            
                  	  	if(egDb.rs.next()) {
                  	  		compo.append("All").append(",");
                  	  	dispcompo.append(intlmap.getTextDescription("reporter.common.All")).append(",");
                  	  	high_stmtbuff.append(myFormatter.format(Double.parseDouble(egDb.rs.getString("high")))).append(",");
  					good_stmtbuff.append(	myFormatter.format(Double.parseDouble(egDb.rs.getString("good")))).append(",");
  					avg_stmtbuff.append(myFormatter.format(Double.parseDouble(egDb.rs.getString("medium")))).append(",");
  					low_stmtbuff.append(myFormatter.format(Double.parseDouble(egDb.rs.getString("low")))).append(",");
  					unknown_stmtbuff.append(myFormatter.format(Double.parseDouble(egDb.rs.getString("unknown")))).append(",");
  					}
    			}


                  	// The per-type query always runs with limit 0, and any limit is applied while
                  	// reading the rows below.
                  	String sql = egDb.buildMacroQuery4(s_comp_type, from, to, names, 0);
                  	if (logDbQuery)
                  		ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4-8 : " + sql);
 		        	long queryTime = System.currentTimeMillis();
  		            egDb.dbsel(sql);
 		        	if (logDbQuery)
 		                ErEsxVMutils.logToTempFile(new Date() + " ErDashBoardBean buildMacroQuery4-8 Time taken   : " + (System.currentTimeMillis() - queryTime));
  		            
    							int count = 0;
	             		   // component types that are managed
	             		   List componentTypeList = new ArrayList();
	            			EgDiscInfo dbInfo = new EgDiscInfo(MANAGER);
	            			// Only the part before a colon in each managed name is collected, and
	            			// names without a colon are skipped, so X:Y contributes X and Z
	            			// contributes nothing.
	            			ArrayList componentsList = dbInfo.getAllManagedNames(true);
	            			for(int i =0;i<componentsList.size();i++){
	            				String componentType = (String)componentsList.get(i);
	            				if(componentType.length()>0){
	            					String type=componentType;
	            					if(componentType.indexOf(":")>-1){
	            						componentType = type.substring(0,componentType.indexOf(":"));
	            						componentTypeList.add(componentType);
	            					}
	            				}
	            			}
                		while(egDb.rs.next()) {
                		           // Rows whose comp_type is not among those prefixes are skipped.
                		           // With limit 5, reading stops after five kept rows; limit 0
                		           // keeps all of them.
                		           if(componentTypeList!=null && componentTypeList.contains(egDb.rs.getString("comp_type"))){
  					compo.append(egDb.rs.getString("comp_type")).append(",");
					dispcompo.append(intlmap.getComponentTypeDescription(egDb.rs.getString("comp_type"))).append(",");

 					high_stmtbuff.append(myFormatter.format(Double.parseDouble(egDb.rs.getString("high")))).append(",");
 					good_stmtbuff.append(	myFormatter.format(Double.parseDouble(egDb.rs.getString("good")))).append(",");
					avg_stmtbuff.append(myFormatter.format(Double.parseDouble(egDb.rs.getString("medium")))).append(",");
					low_stmtbuff.append(myFormatter.format(Double.parseDouble(egDb.rs.getString("low")))).append(",");
					unknown_stmtbuff.append(myFormatter.format(Double.parseDouble(egDb.rs.getString("unknown")))).append(",");


					compoData.add(egDb.rs.getString("comp_type")); 
					compoData.add(utils.round(Double.parseDouble(egDb.rs.getString("good")), 2));
					compoData.add(utils.round(Double.parseDouble(egDb.rs.getString("high")), 2));
					compoData.add(utils.round(Double.parseDouble(egDb.rs.getString("medium")), 2));
					compoData.add(utils.round(Double.parseDouble(egDb.rs.getString("low")), 2));
					compoData.add(utils.round(Double.parseDouble(egDb.rs.getString("unknown")), 2));

					if (limit != 0) {
						count++;
						if (limit == count) {
							break;
						}
					}
 			    	 }
                		}
			    	// The trailing comma is removed here without a length check, so an empty
			    	// result ends in the catch and the map is left without its keys.
			    	compo.deleteCharAt(compo.length()-1);

			    	hmdetails.put("comptype",compo.toString());

			    	hmdetails.put("dispcomptype",dispcompo.toString());

			    high_stmtbuff.deleteCharAt(high_stmtbuff.length()-1);

			    hmdetails.put("high",high_stmtbuff.toString());

			    good_stmtbuff.deleteCharAt(good_stmtbuff.length()-1);

			    hmdetails.put("good",good_stmtbuff.toString());

			    avg_stmtbuff.deleteCharAt(avg_stmtbuff.length()-1);

			    hmdetails.put("major",avg_stmtbuff.toString());

			    low_stmtbuff.deleteCharAt(low_stmtbuff.length()-1);

			    hmdetails.put("minor",low_stmtbuff.toString());

			    unknown_stmtbuff.deleteCharAt(unknown_stmtbuff.length()-1);

			    hmdetails.put("unknown",unknown_stmtbuff.toString());

            }
            // On failure, the map returned holds whatever keys were written before it.
            releaseAdapter();
        } catch(Exception e){
            releaseAdapter();
        }

        return hmdetails;

    }

	/**
	 * This method is used to get the data for PDF
	 */
	public Vector getPdfData(Map imageMap){

		// Returns two entries: the layout config map and a header vector with the title and date
		// range. serviceData, compoData and healthType come from earlier chart calls, so this
		// method sees only the rows those calls gathered.
		Vector dataVector = new Vector();
		Vector graphsVector = new Vector();

		// params starts as a copy of imageMap, so encoded values can replace the raw ones without
		// changing the caller's map.
		Map params = new HashMap(imageMap);

		// Four image URLs, one per dashboard chart. Each adds the PDF view, that chart's
		// er_trgttype and a 380 by 365 size to the shared query string.
		String[] graphs_options = {"&er_views=PDF&er_trgttype=event&er_width=380&er_height=365",
				   				   "&er_views=PDF&er_trgttype=duration&er_width=380&er_height=365",
				   				   "&er_views=PDF&er_trgttype=APPLICATION&er_width=380&er_height=365",
				   				   "&er_views=PDF&er_trgttype=comptype&er_width=380&er_height=365"};
		
		params.put("er_view","IMAGE");
		IniFile iniFile = new IniFile(new EgConfigInfo("manager").getDbFile());
        // The servlet URL is rooted at the ManagerUrl entry of the manager database properties
        // file.
        String url = iniFile.getValue("DB_PROPERTIES","ManagerUrl") + "/final/servlet/ErDashBoardControllerServlet?";
		String er_timeline = (String)imageMap.get("er_timeline");
		String startdate = (String)imageMap.get("startdate");
		String enddate = (String)imageMap.get("enddate");
		String er_stdate = (String)imageMap.get("er_stdate");
		String er_enddate = (String)imageMap.get("er_enddate");
		String reportFor = (String)imageMap.get("reportfor");
		// The timeline, the date pairs and the report scope are re-added URL-encoded. Dates go in
		// only as pairs, and the scope goes in only when neither part is -1.
		if((er_timeline!=null)&&(!er_timeline.equals(""))){
			params.remove("er_timeline");
			params.put("er_timeline", URLEncoder.encode(er_timeline));
		}
		if((startdate!=null)&&(enddate!=null)){
			params.remove("startdate");
			params.remove("enddate");
			params.put("startdate", URLEncoder.encode(startdate));
			params.put("enddate", URLEncoder.encode(enddate));
		}
		if((er_stdate!=null)&&(er_enddate!=null)){
			params.remove("er_stdate");
			params.remove("er_enddate");
			params.put("er_stdate", URLEncoder.encode(er_stdate));
			params.put("er_enddate", URLEncoder.encode(er_enddate));
		}
		String subReport = (String)imageMap.get("subreportfor");
		if((reportFor!=null)&&(!reportFor.equalsIgnoreCase("-1"))&&(subReport!=null)&&(!subReport.equalsIgnoreCase("-1"))){
			params.remove("reportfor");
			params.remove("subreportfor");
			params.put("reportfor", URLEncoder.encode(reportFor));
			params.put("subreportfor", URLEncoder.encode(subReport));
		}
		// ErUtils.prepareQueryString turns params into the text appended after the question mark.
		url = url + ErUtils.prepareQueryString(params);

		for(int i=0;i<graphs_options.length;i++){
			graphsVector.add(url+graphs_options[i]);
		}

		String[] fields 					= new String[3];
		String[] display     				= new String[3];
		
		String title 						= "title";
		String titleValue 					= "$F{title}";
		String field							= title+","+"graph1"+","+"graph2";
		String fieldValue            		= titleValue;
		String servicefield						= null;
		String servicefieldValue			= null;
		String componenttypefield					= null;
		String compoentTypefieldValue    = null;

		String statusLabels = intlmap.getTextDescription("reporter.common.Normal")+","+intlmap.getTextDescription("reporter.common.Critical")+","+intlmap.getTextDescription("reporter.common.Major")+","+intlmap.getTextDescription("reporter.common.Minor")+","+intlmap.getTextDescription("reporter.common.Unknown");

		// A healthType of site picks service column labels; anything else, including null, picks
		// segment labels.
		if((healthType!=null)&&(healthType.equalsIgnoreCase("site"))){
			servicefield						= title+","+"ServiceName"+","+statusLabels;
			servicefieldValue			= titleValue+","+"ServiceName"+","+statusLabels;
		}else{
			servicefield						= title+","+"SegmentName"+","+statusLabels;
			servicefieldValue			= titleValue+","+"SegmentName"+","+statusLabels;
		}

		componenttypefield					= title+","+"ComponentName"+","+statusLabels;
		// The component table shows the translated Component Name header, while its field list
		// uses ComponentName.
		compoentTypefieldValue    = titleValue+","+intlmap.getTextDescription("reporter.dashboard.Component Name")+","+statusLabels;

		fields[0]                           = field;                             
		display[0]                          = fieldValue;                    
		

		// A table section needs more than 30 entries, which at six per row means at least six
		// rows. Services take the second slot. Component types take it when services are small,
		// and fill the third slot only when both are large.
		if((serviceData!=null)&&(serviceData.size()>30)){
			fields[1]                           = servicefield;
			display[1]                          = servicefieldValue;
		}else if(((serviceData==null)||(serviceData.size()<=30))&&((compoData!=null)&&(compoData.size()>30))){
 			fields[1]                           = componenttypefield;
			display[1]                          = compoentTypefieldValue;              

		} 
		if((compoData!=null)&&(compoData.size()>30)&&(serviceData!=null)&&(serviceData.size()>30)){
			fields[2]                           = componenttypefield;
			display[2]                          = compoentTypefieldValue;   
		} 
		
		
		// Each row of these arrays lines up with a field slot. Row 0 places the title and the two
		// graph images, and rows 1 and 2 place a table's name column and its five status columns.
		int[][] fieldCoordinatesXArray		= {{205,0,380},{275,25,200,285,365,445,525},{275,0,175,260,340,420,500}};
		int[][] fieldCoordinatesYArray		= {{11,300,300},{0,18,18,18,18,18,18},{0,18,18,18,18,18,18}};
		
		
		int[][] fieldWidthArray				  = {{350,380,380},{100,100,35,35,45,55,65},{100,110,35,35,45,55,65}}; // Field Width

		int[][]fieldHeightArray   =  {{300,380,380},{10,10,10,10,10,10,10},{10,10,10,10,10,10,10},{10,10,10,10,10,10,10}};


		// The class types mark which columns hold text and which hold the image URLs built above.
		Class[][] fieldClassTypes  = {{String.class,URL.class,URL.class,URL.class,URL.class},{String.class,String.class,String.class,String.class,String.class,String.class,String.class},{String.class,String.class,String.class,String.class,String.class,String.class,String.class}};
		boolean  fieldWidthInPercentage	= false;   //To specify the width percentage
		
		String healthTitle=intlmap.getTextDescription("reporter.dashboard.INFRASTRUCTURE OVERVIEW");
		
		String servicesTitle="";
		String compoDetailTitle="";


		// dataBag maps each section title to its rows: the overview to the four image URLs, and
		// each table section to its flat vector. The same titles are written into
		// fieldTitleMapping below, so the two must stay in step.
		HashMap dataBag      				 = new HashMap();
		
		dataBag.put(healthTitle,graphsVector);

		if(serviceData!=null){
			if(serviceData.size()>30){
				if(healthType!=null&&healthType.equalsIgnoreCase("site")){
					servicesTitle=intlmap.getTextDescription("reporter.dashboard.Services Health");
				}else{
					servicesTitle=intlmap.getTextDescription("reporter.dashboard.Segments Health");                             
				}
				dataBag.put(servicesTitle, serviceData);
			}
		}
		if(compoData!=null){
			if(compoData.size()>30){
				// A copy is relabelled so that compoData keeps the raw type names.
				Vector compo = new Vector();
				compo.addAll(compoData);
				// every sixth entry is a component type
				for(int size=0;size<compoData.size();size=size+6){
					String compName=(String)compoData.get(size);
					compo.set(size, intlmap.getComponentTypeDescription(compName));
				}
				compoDetailTitle=intlmap.getTextDescription("reporter.dashboard.Components Health");
				dataBag.put(compoDetailTitle, compo);
			}
		}

		TreeMap config = new TreeMap();
		config.put("pageLayout", "Landscape");
		// Titles are joined with #, and an absent section leaves an empty title, so an overview
		// alone gives its title followed by ##.
		config.put("fieldTitleMapping",healthTitle+"#"+servicesTitle+"#"+compoDetailTitle);
		config.put("fields", fields);
		config.put("display", display);
		config.put("fieldClassTypes", fieldClassTypes);
		config.put("dataBag", dataBag);
		config.put("fieldWidthInPercentage", new Boolean(fieldWidthInPercentage));
		config.put("xCoor", fieldCoordinatesXArray);
		config.put("yCoor", fieldCoordinatesYArray);
		config.put("fieldWidth", fieldWidthArray);
		config.put("fieldHeight", fieldHeightArray);
		// Band heights are listed per section in the same row order as the coordinates.
		config.put("bandHeight",new int[][]{{35,15,395},{35,15,25},{35,15,20}});

		Vector info = new Vector();
		info.add(intlmap.getTextDescription("reporter.dashboard.Infrastructure Overview"));
		// The range is shown in the user's date format, converted from the MM/dd/yyyy form held in
		// fromdate and todate.
		String from=DateUtil.changeDateFormat(fromdate, "MM/dd/yyyy", currentDateFormat);
		String to=DateUtil.changeDateFormat(todate, "MM/dd/yyyy", currentDateFormat);
		info.add(intlmap.getTextDescription("reporter.common.From")+" "+from+" "+intlmap.getTextDescription("reporter.dashboard.to")+" "+to);

		dataVector.add(config);
		dataVector.add(info);
		
		return dataVector;
	}
	
 /**
  * Removes the day from a date pattern for month-level axis labels, handling year-first,
  * month-first and other patterns separately. A pattern without any of the separators it checks
  * gives the empty string.
  */
 private String getDateFormatForTimeLinechart(String dateFormat) {
	String timeformatforgraph="";
	// Year-first is detected by the second character being y or Y. yyyy/MM/dd gives yyyy/MM, and
	// yyyy.MM.dd. first loses its final dot and then gives yyyy.MM.
	if(dateFormat!=null && ( dateFormat.startsWith("y",1) || dateFormat.startsWith("Y",1)) ) {
			if(dateFormat.indexOf("/")>-1)
				timeformatforgraph=dateFormat.substring(0, dateFormat.lastIndexOf("/"));
			else if(dateFormat.indexOf("-")>-1)
				timeformatforgraph=dateFormat.substring(0, dateFormat.lastIndexOf("-"));
			else if(dateFormat.indexOf(".")>-1) {
				if(dateFormat.endsWith("."))
					dateFormat=dateFormat.substring(0,dateFormat.length()-1);
				timeformatforgraph=dateFormat.substring(0, dateFormat.lastIndexOf("."));
				
			}
				
		}
	else if(dateFormat!=null && ( dateFormat.startsWith("m") || dateFormat.startsWith("M")) ) {
		// Month-first patterns keep the month and the year: MMM dd, yyyy gives MMM yyyy through
		// its spaces, and MM/dd/yyyy gives MM/yyyy.
		if(dateFormat.indexOf(",")>-1 && dateFormat.indexOf(" ")>-1)
			timeformatforgraph=dateFormat.substring(0, dateFormat.indexOf(" "))+""+dateFormat.substring(dateFormat.lastIndexOf(" "));
		else if(dateFormat.indexOf("/")>-1)
			timeformatforgraph=dateFormat.substring(0, dateFormat.indexOf("/"))+dateFormat.substring(dateFormat.lastIndexOf("/"));
		else if(dateFormat.indexOf("-")>-1)
			timeformatforgraph=dateFormat.substring(0, dateFormat.indexOf("-"))+dateFormat.substring(dateFormat.lastIndexOf("-"));
		else if(dateFormat.indexOf(".")>-1)
			timeformatforgraph=dateFormat.substring(0, dateFormat.indexOf("."))+dateFormat.substring(dateFormat.lastIndexOf("."));
		
	}
	else {
		// Any other pattern is taken as day-first and keeps everything after the first separator,
		// so dd-MM-yyyy gives MM-yyyy.
		if(dateFormat.indexOf("/")>-1)
			timeformatforgraph=dateFormat.substring(dateFormat.indexOf("/")+1);
		else if(dateFormat.indexOf("-")>-1)
			timeformatforgraph=dateFormat.substring(dateFormat.indexOf("-")+1);
		else if(dateFormat.indexOf(".")>-1)
			timeformatforgraph=dateFormat.substring(dateFormat.indexOf(".")+1);
	}
	
	
	return timeformatforgraph;
}
}
