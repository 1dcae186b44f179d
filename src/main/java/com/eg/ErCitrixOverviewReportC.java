/*
 * Serves a Citrix overview report whose behaviour is chosen by request parameters, sharing state
 * through three session attributes: "allData" collects widget data across calls, "selectionDetail"
 * is kept from the first call that sets it, and "tRequestMap" holds settings loaded from
 * eg_report.ini. A "submit" view or a scheduled run fills "allData" through
 * ErCitrixOverviewBean.getReportData and forwards to a JSP. A later "print" view reads one widget
 * from "allData" and streams its chart image, so it depends on one of those calls having run first
 * in the same session. A background request instead gets a JSON reply built by the bean.
 */
package com.eg;

import com.zenrero.User;
import com.zenrero.UserRegistry;

import zenrero.reporter.ErChart;
import zenrero.reporter.ErCitrixOverviewBean;
import zenrero.reporter.ErUserData;
import zenrero.reporter.ErUtils;

import java.awt.Insets;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.zefer.pd4ml.PD4Constants;
import org.zefer.pd4ml.PD4ML;

/*
 * Creates an ErCitrixOverviewBean and serves the response from its getReportData method.
 */
public class ErCitrixOverviewReportC extends HttpServlet{

	public void service(HttpServletRequest request, HttpServletResponse response) throws IOException,ServletException{

		// Read once per request and passed to getChartData, where "Yes" or "True" in any case
		// switches the image output to SVG.
		String isHighChartExportEnable = new EgReportInfo("manager").getValue("MISC", "isHighChartExportEnable");
	    try
	    {
	      String user = request.getParameter("usr");
	      String er_timeline = request.getParameter("er_timeline");
	      String startDate = request.getParameter("startDate");
	      String endDate = request.getParameter("endDate");
	  	  String startHr = request.getParameter("startHr");
	  	  String endHr = request.getParameter("endHr");
	      String hourFromUI = request.getParameter("hourFromUI");
	      String minFromUI = request.getParameter("minFromUI");
	      String hourToUI = request.getParameter("hourToUI");
	      String minToUI = request.getParameter("minToUI");
	      String exclweek = request.getParameter("exclweek");
	      String throughSchedule = request.getParameter("throughSchedule");
	      String er_view = request.getParameter("er_view");
	      String reportGeneration = request.getParameter("er_reportgenration");
	      String userName = request.getParameter("uid");
	      String buttonId = request.getParameter("buttonId");
	      String panelName = request.getParameter("panelName");
	      String templateType = request.getParameter("templateType");
	      String experAllWidget = request.getParameter("experAllWidget");
	      
	      HttpSession session = request.getSession(); 
	  	  User tempUser = null;
	  	  // The registry is keyed by the session ID, so this is null when the session has no
	  	  // registered user.
	  	  tempUser = UserRegistry.getInstance().getUser(session.getId());

	      if("true".equalsIgnoreCase(throughSchedule)){
	    	  // only the manager's own schedule run, which comes from this host, may name the user it runs for
	    	  if(tempUser == null && isFromThisHost(request)){
	    		  // The user for a scheduled run is rebuilt from the "uid" parameter rather than
	    		  // taken from the session.
	    		  ErUserData erUserDataObj = new ErUserData(userName,false);
	    		  tempUser = erUserDataObj.getUser(userName);
	    	  }
	      }
	      
		  String loginName = tempUser.getLoginID();
		  String language  = ((tempUser.getLanguage()));
		  String printflag = request.getParameter("savePrint");
		  String strURL  = "";
	      ErCitrixOverviewBean rbean = new ErCitrixOverviewBean(tempUser,language,loginName);
		  // The saved query string is parsed only when present; otherwise initRequest receives a
		  // null map.
		  String strQuery = (String) session.getAttribute("Report_Query_String");
	      HashMap queryStringMap = null;
		  if(strQuery!=null)
		   queryStringMap = ErUtils.parseQueryString(strQuery);
	      if ("submit".equals(er_view))
	      {
	    	rbean.initRequest(request, queryStringMap);
			rbean.setRequestMap((Map) session.getAttribute("tRequestMap"));
			Map allData = rbean.getReportData(); 
			Map selectionDetail = rbean.getSelectionDetails();

	        //save the allData and selectionDetail to request using their key
	        request.setAttribute( "allData", allData );
	        //storing the allData in the session
	        if(session.getAttribute("allData")!=null){
	        	Map allDataPrimary = (Map)session.getAttribute("allData");
	        	allDataPrimary.putAll(allData);
	        	session.setAttribute("allData",allDataPrimary);
	        }else{
	        	session.setAttribute("allData", allData);
	        }
	        request.setAttribute( "selectionDetail", selectionDetail );
	        //storing the selectionDetail in session
	        if(session.getAttribute("selectionDetail")==null)
	        	session.setAttribute("selectionDetail", selectionDetail);
			// Each branch returns after forwarding or writing, so at most one view is produced per
			// request.
			getServletContext().getRequestDispatcher( "/reporter/ErCtxOverviewJSON.jsp" ).forward(request,response);
			return;
		 }
	      if("print".equals(er_view))
	      {
	    	
	      // The chart for widgetName can only be found if a submit or scheduled run has already
	      // stored it in this session.
	      Map allData = (Map)session.getAttribute("allData");
	      String widgetName = request.getParameter("widgetName");
		  getChartData(allData, widgetName, request, response, isHighChartExportEnable);
		  return;
	      }
	      if("CSV".equals(er_view))
	      {
    	    
    	    Map allData = (Map)session.getAttribute("allData");
    	    Map selectionDetail = (Map)session.getAttribute("selectionDetail");
    	
   			// The CSV view forwards the unchanged request to the SaveInCSVFormat servlet.
   			getServletContext().getRequestDispatcher( "/servlet/zenrero.reporter.SaveInCSVFormat" ).forward(request,response);
   			return;
		 }
	      if("true".equalsIgnoreCase(throughSchedule)){
           // If request coming through auto scheduling!
	    	setRequestMapData(request, session);
	    	Map reqMap = (Map)session.getAttribute("tRequestMap");
	        rbean.initRequest(request,queryStringMap);
	    	rbean.setRequestMap(reqMap);
		
		    List buttonIdLst = new ArrayList();
		    
		    // When experAllWidget is "true", all six dashboard buttons are processed; otherwise
		    // only the button named by buttonId is.
		    if(experAllWidget != null && experAllWidget.equalsIgnoreCase("true")){
		    	buttonIdLst.add("citrixUserExperience");
		    	buttonIdLst.add("citrixSessions");
		    	buttonIdLst.add("citrixApplications");
		    	buttonIdLst.add("citrixEvents");
		    	buttonIdLst.add("citrixServer");
		    	buttonIdLst.add("citrixLicense");
		    } else
		    	buttonIdLst.add(buttonId);
		    
		    for(int i =0; i< buttonIdLst.size(); i++){
		    	String tmpBtnId = (String) buttonIdLst.get(i);
				// The map value for a button ID is a comma-separated list of widget names, and
				// each widget name is also a key whose value is a JSON object string; for example,
				// "w1,w2" gives two passes of the inner loop.
				List buttonWidgetList = Arrays.asList(((String)reqMap.get(tmpBtnId)).split(","));
				for(int col=0; col< buttonWidgetList.size(); col++){
					String tempWidget = (String)buttonWidgetList.get(col);
					
			        // The widget is set on the bean before getReportData, so each call returns
			        // data for that widget only.
			        rbean.setWidgetInfoFromBackgroudShedule(tmpBtnId, tempWidget, (JSONObject) JSONSerializer.toJSON((String) reqMap.get(tempWidget)));
			        Map allData = rbean.getReportData(); 
			        Map selectionDetail = rbean.getSelectionDetails();

			        if(session.getAttribute("allData")!=null){
			        	Map allDataPrimary = (Map)session.getAttribute("allData");
			        	allDataPrimary.putAll(allData);
			        	session.setAttribute("allData",allDataPrimary);
			        }else{
			        	session.setAttribute("allData", allData);
			        }
					if(session.getAttribute("selectionDetail")==null)
			    	   session.setAttribute("selectionDetail", selectionDetail);
				}
			}
	      
	      // With SaveFormat "CSV", the run stops once the session holds the data, without
	      // rendering the print page.
	      if("CSV".equals(request.getParameter("SaveFormat"))){
	    	  return;
	      }
	    	  
	      
	      // The print page renders from the session data gathered by the loop above.
	      getServletContext().getRequestDispatcher("/reporter/ErCtxOverviewPrint.jsp").forward(request,response);	
	      return;
		 }
	      if("background".equalsIgnoreCase(reportGeneration) || "background-csv".equalsIgnoreCase(reportGeneration)){
    	    response.setContentType("html/text; charset=UTF-8");	      
    	    // Message and status come from request attributes, not request parameters.
    	    String msg = (String)request.getAttribute("bggroundStr");
    	    String statusMsg = (String)request.getAttribute("status");
    		JSONObject jsonMsg = rbean.prepareBackgroundURL(msg, statusMsg);
    		JSONObject respone = new JSONObject();
    		respone.put("reportType", "background");
    		respone.put("reportVal", jsonMsg);
			// The reply has the form {"reportType":"background","reportVal":...}.
			response.getWriter().write(respone.toString());
			return;
    	  }

		}	
			
		catch ( Exception e )
		{
			// An exception from any branch is printed and the method then returns normally.
			e.printStackTrace();
		}
	}
	
	/**
	 * Resolves the client address and returns true when it is a loopback address or is bound to
	 * one of this machine's network interfaces; any failure during lookup returns false.
	 */
	private boolean isFromThisHost(HttpServletRequest request){
		try{
			InetAddress remote = InetAddress.getByName(request.getRemoteAddr());
			return remote.isLoopbackAddress() || NetworkInterface.getByInetAddress(remote) != null;
		}catch(Exception e){
			return false;
		}
	}

	/**
	 * Loads every variable from the "CitrixXenApp_OverView" and "CitrixXenApp_OverView_detail" ini
	 * sections into a new map and stores it as "tRequestMap", replacing any earlier one. Detail
	 * keys are added second, so a key present in both sections keeps the detail value.
	 */
	private void setRequestMapData(HttpServletRequest request, HttpSession session){   
	   Map requestMap = new HashMap();
	   String temp = null;
	   String iniFilePath = EgInstallInfo.getInstallDir() + "/manager/config/eg_report.ini";
       IniFile iniFile = new IniFile(iniFilePath, true);
       
	   List ctxOverviewList = new ArrayList(Arrays.asList(iniFile.getVariables("CitrixXenApp_OverView")));
	   List ctxOverviewDetailList = new ArrayList(Arrays.asList(iniFile.getVariables("CitrixXenApp_OverView_detail")));

	   JSONArray jr = null;
	   
	   for(int i =0; i< ctxOverviewList.size(); i++){
		   temp = (String)ctxOverviewList.get(i);
		   // Keys containing "orderDetail" hold JSON arrays and are stored as parsed JSONArray
		   // objects; all other values are stored as strings.
		   if(temp != null && temp.indexOf("orderDetail" ) != -1){
			   String val = iniFile.getValue("CitrixXenApp_OverView", temp);
			   try{
				   jr = (JSONArray)JSONSerializer.toJSON(val);
				   requestMap.put(temp, jr); // for array reading
			   }catch(Exception e){
				   // When parsing fails, the exception occurs before the put, so that key is left
				   // out of the map.
				   e.printStackTrace();
				   jr = null;
			   }
		   }else
		       requestMap.put(temp, iniFile.getValue("CitrixXenApp_OverView", temp));
	   }
	   	   
	   for(int i =0; i< ctxOverviewDetailList.size(); i++){
		   temp = (String)ctxOverviewDetailList.get(i);
		   requestMap.put(temp, iniFile.getValue("CitrixXenApp_OverView_detail", temp));
	   }
	    session.setAttribute("tRequestMap",requestMap);		   
	}
	
	  /**
	   * Renders the page at strURL into pdfoutfile with PD4ML: A4 with its orientation changed, a
	   * 1024-pixel HTML width, and TrueType fonts from the install's manager/fonts folder. Errors
	   * are printed, and the stream may be left partly written.
	   */
	  private void generatePDF(String  strURL, ByteArrayOutputStream pdfoutfile, boolean isHighChartExportEnable){
		// creating a pdf file
    	  String fileSeparator = System.getProperty("file.separator");
		try
		{
				PD4ML pd4ml = new PD4ML();
				pd4ml.setPageInsets(new Insets(5, 10, 10, 10));
				pd4ml.setHtmlWidth(1024);
	
	        	    pd4ml.pd4mlNew.asyncResourceLoader(-1);
				
				    String strFontPath = EgInstallInfo.getInstallDir()
														+ fileSeparator
														+ "manager"
														+ fileSeparator
														+ "fonts";
					if(strFontPath!= null && strFontPath.length()>0){
						pd4ml.useTTF( strFontPath , true);
					}
					pd4ml.setPageSize(pd4ml.changePageOrientation(PD4Constants.A4));
					
					Map dynParams = new HashMap();
					// The cache is turned off through dynamic parameters, and clearCache also
					// drops anything cached earlier.
					dynParams.put("pd4ml.cache.enable", false);
					pd4ml.setDynamicParams(dynParams);
					pd4ml.clearCache();
	
				    // The style rule and the break settings keep each table row whole on one page
				    // and stop images being split across pages.
				    String rule = "TABLE TR {page-break-inside: avoid !important}";
	
					pd4ml.enableTableBreaks(false);
					pd4ml.enableSmartTableBreaks(true);
					pd4ml.enableImgSplit(false);
	
					pd4ml.generateOutlines( true);
					pd4ml.addStyle( rule, true);
					pd4ml.render(strURL , pdfoutfile);
		}
		catch (Exception e)
		{
			System.out.println("===strURL=e==generatepdf==" + e);
			e.printStackTrace();
		}
	
		return;
	}
   
   /**
    * Streams one widget's chart image, or a placeholder image when the widget has no data or no
    * chart object.
    */
   private void getChartData(Map allData, String widgetName, HttpServletRequest request, HttpServletResponse response, String isHighChartExportEnable) throws IOException, FileNotFoundException{
   	  JSONObject jsonobj = null;
   	  boolean isDataAvailable = false;
   	  JSONObject anyChartObj =null;
   	  String particularGraphIndex = request.getParameter("licenseGraphIndex");
   	  int index = -1;
   	  String isDonutChart = request.getParameter("donutChart");
      if(particularGraphIndex != null && particularGraphIndex.length() > 0){
    	  // A licenseGraphIndex value selects one chart when anyChartObj is an array; without it
    	  // the index stays -1 and an array yields no chart.
    	  index = Integer.parseInt(particularGraphIndex);
      }
      if(allData.get(widgetName) != null){
    	 jsonobj = (JSONObject) allData.get(widgetName);
    	 // The widget's JSON must contain a Boolean "isData" entry.
    	 isDataAvailable = ((Boolean)jsonobj.get("isData")).booleanValue();
    	 
    	 if(jsonobj !=null && jsonobj.get("anyChartObj")!=null){
    		 if(jsonobj.get("anyChartObj") instanceof JSONObject)
    		     anyChartObj = (JSONObject)jsonobj.get("anyChartObj"); 
    		 else if(index > -1){
    			 // For example, index 2 takes the third chart; with donutChart "yes",
    			 // summaryObj.donutChartObj of that element is drawn instead.
    			 anyChartObj = (JSONObject)(((JSONArray)(jsonobj.get("anyChartObj"))).get(index));
    			 if(isDonutChart != null && isDonutChart.equalsIgnoreCase("yes")){
    				 anyChartObj = (JSONObject) (((JSONObject)anyChartObj.get("summaryObj")).get("donutChartObj"));
    			 }
    		 }
    	 }
      }
	  // A chart is drawn only when isData is true and a chart object was found.
	  if (isDataAvailable && (anyChartObj != null)){
		    Hashtable paramTable = new Hashtable( 27 );
		    
			String appletClassName = "com.objectplanet.chart.ChartApplet";
			if(isHighChartExportEnable != null && (isHighChartExportEnable.equalsIgnoreCase("Yes")||isHighChartExportEnable.equalsIgnoreCase("True"))){
				response.setContentType("image/svg+xml;charset=UTF-8");
		    } else {
			response.setContentType("image/gif;charset=UTF-8");
	        }
			OutputStream out = response.getOutputStream();
			
		    paramTable.put( "reportType", "CitrixOverview");
			
		    int xWidth, yWidth;
		    String strWidth = request.getParameter("width");
		    String strHeight = request.getParameter("height");
		    
		    // Width and height default to 300 pixels each when their parameters are absent.
		    if(strWidth == null ) strWidth = "300";
		    if(strHeight == null ) strHeight = "300";
		    
	        xWidth = Integer.parseInt(strWidth);
	        yWidth = Integer.parseInt(strHeight);
		    
	        // ErChart draws the chart object at the requested size directly into the response
	        // stream.
	        ErChart erObj = new ErChart(anyChartObj);
	        erObj.writeImageToStream(xWidth, yWidth, out);

		    out.flush();
		    out.close();
		}
		else{
			String file = null;
			FileInputStream fin = null;
			OutputStream out = null;
			if(isHighChartExportEnable != null && (isHighChartExportEnable.equalsIgnoreCase("Yes") || isHighChartExportEnable.equalsIgnoreCase("True"))){
				response.setContentType("image/svg+xml;charset=UTF-8");
		    } else {
			response.setContentType("image/png;charset=UTF-8");
	        }
			out = response.getOutputStream();
			// The placeholder path comes from the servlet context attribute, falls back to the
			// bundled default image, and is turned into a file path by getRealPath.
			String imageURL = (String) getServletContext().getAttribute("reporterNoMeasuresUrl");
			if(imageURL == null || imageURL.length() == 0)
				imageURL = "images/Light/nomeasures_custom.png";
			file = getServletContext().getRealPath(imageURL);
			fin = new FileInputStream(file);
			try
			{
				// The buffer is sized from available() and filled by a single read call.
				byte[] buffer = new byte[fin.available()];
				fin.read(buffer);
				out.write(buffer);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			finally{
				// The file and the response stream are closed in finally, so they are closed even
				// when the copy fails.
				fin.close();
				out.flush();
				out.close();
			}
		}
		
   }
}
