/*
 * Builds dashboard charts for one request and returns them as an HTML page with embedded chart
 * XML, a PNG image, a JSON description, or a forward to the NoMeasuresImage servlet. Request flags
 * select one of three paths: analysis results (bar or gauge), a pie chart built from value lists
 * sent in the request, or a default bar chart built from diagnosis data. Each path starts from the
 * same setup: manager scoping in super-manager mode, the two ini files, and the user's language
 * and skin, which decide fonts and styles. EgDashBoardModel does the data fetching and top-N
 * selection, and the results are read back from its ddKeys and ddValues fields. All work happens
 * inside one service call, and any Throwable is only printed.
 */
package com.zenrero.monitor;

import com.eg.EgDateInfo;
import com.eg.EgDbInfo;
import com.eg.EgInstallInfo;
import com.eg.EgMappingInfo;
import com.eg.EgTablesInfo;
import com.eg.EgTestInfo;
import com.eg.EgURLEncoder;
import com.eg.IniFile;
import com.eg.supermanager.EgElementInfo;
import com.eg.supermanager.EgThreadLocal;
import com.eg.supermanager.SmSessionData;
import com.zenrero.HighChartTimeline;
import com.zenrero.User;
import com.zenrero.UserRegistry;
import com.zenrero.ini.IniUI;
import com.zenrero.util.MathUtils;
import com.zenrero.util.StringUtils;
import com.objectplanet.chart.BarChart;
import com.objectplanet.chart.ext.GaugeChart;
import com.objectplanet.image.PngEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 *The class is a servlet which dynamically generates images for measure data as per user's choice.
 */
public class DDTopview extends HttpServlet{
	/**
	 * Singleton settings object read on every request for the default language, the default skin
	 * and the font name for non-English users. Because it is an instance field of the servlet, all
	 * requests share it.
	 */
	private IniUI iniui	= IniUI.getInstance();

	/**
	 * Replaces the five characters that are special in HTML text and quoted attributes with
	 * entities, so request values and titles can go into the generated pages. For example, a<b &
	 * 'c' becomes a&lt;b &amp; &#39;c&#39;. A null input returns null, and callers then fall back
	 * to "0" for their counters.
	 */
	private static String escapeHtml(String value) {
		if(value == null)
			return null;
		// The buffer starts at the input length because most characters are copied unchanged and
		// only the five special ones grow.
		StringBuffer escaped = new StringBuffer(value.length());
		for(int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch(c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 *Function to execute service method of the servlet.
	 *@param req HttpServletRequest object of the servlet.
	 *@param res HttpServletResponse object of the servlet.
	 *@exception ServletException if error occoured while executing servlet.
	 *@exception IOException if error occoured while executing servlet.
	 */
	public void service(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException {
			
			// The whole request runs inside this try. Any failure, such as a non-numeric size
			// parameter or a malformed time string, lands in the Throwable catch at the end and is
			// only printed, so the client may get an empty or partly written response.
			try {
				
				// In super-manager mode the host is reduced to the part before its first colon.
				// For example, web01:7077 becomes web01. The managers for that component host are
				// looked up, and when there are any, an SmSessionData holding the session id and
				// those manager IDs is stored in EgThreadLocal for the current thread. A missing
				// host, or the literal text null, skips this step.
				if(EgInstallInfo.isSuperManager) {

    				String hostToCheck = req.getParameter("host");
    				if(hostToCheck != null && !hostToCheck.trim().equalsIgnoreCase("null")) {
    					if(hostToCheck.indexOf(":") > -1)
    						hostToCheck = hostToCheck.substring(0, hostToCheck.indexOf(":"));
    					ArrayList managerIDs = EgElementInfo.getInstance().getManagerIDs("component", hostToCheck);
    					if(managerIDs != null && !managerIDs.isEmpty()) {
    						SmSessionData smSessionData = new SmSessionData(req.getSession().getId(), managerIDs);
    						new EgThreadLocal();
    						EgThreadLocal.set(smSessionData);
    					}
    				}
				}

				
				// eg_dashboard.ini supplies the Display_Analysis switches and the
				// Dashboard_Graph_colors lists. eg_ui.ini supplies the CHART_COLORS BAR_CHART list
				// used for per-info bar colors.
				String configFolder = EgInstallInfo.getInstallDir() + "/manager/config/";
                IniFile iniFile = new IniFile(configFolder + "eg_dashboard.ini");
				IniFile uiInifile = new IniFile(configFolder + "eg_ui.ini");
				new EgDbInfo("manager");
				// infoNames and networkMeasures are filled only in the default bar branch.
				// infoNames holds column names taken from the measure description, and
				// networkMeasures maps each object to its chosen value.
				ArrayList infoNames = new ArrayList();
				Hashtable networkMeasures = new Hashtable();
				String host = req.getParameter("host");
				String compType = req.getParameter("compType");
				String test = req.getParameter("test");
				String measure = req.getParameter("measure");
				// format is decoded here and is read only by the default bar branch. That branch
				// splits the text after its first colon on spaces, and the first two tokens name
				// the object column and the measure column.
				String format = StringUtils.decodeSecurityChar(req.getParameter("format"));
				String module = req.getParameter("module");
				String specifiedWidth = req.getParameter("width");
				String specifiedHeight = req.getParameter("height");
				String chartWidth = req.getParameter("imgwidth");
				String chartHeight = req.getParameter("imgheight");
				String isFullView = req.getParameter("from");
				String mode = req.getParameter("mode");
				String graphDisplay = req.getParameter("graphdisplay"); // Indicates if the request for default page view graph or timeline.
				String monitorSkin = req.getParameter("monitorSkin"); // Changes the background color of the dashboard graphs
				String functionName = req.getParameter("functionName");
				String tab = req.getParameter("tab");
				String isMoreInfosView = req.getParameter("isMoreInfosView");// true:if moreinfos icon on dial chart is clicked.
				// isFullviewFlag, set by the more-infos icon of a dial, later gives the dial cell
				// a colspan of 2 and adds the maximized-view entries to the dial JSON.
				boolean isFullviewFlag = false;
				if(isMoreInfosView != null && isMoreInfosView.equalsIgnoreCase("true"))
					isFullviewFlag = true;
				// isFullViewModel picks full-view behaviour everywhere below: priority handling,
				// 50-character instead of 30-character label truncation, titles on bar images, and
				// the gtype attribute sent to NoMeasuresImage.
				boolean isFullViewModel = false;
				if(isFullView != null && isFullView.equalsIgnoreCase("fullview"))
					isFullViewModel = true; // Request from Fullview tab or graph(defaultview)
				
				String fromPage = req.getParameter("from_page");
				String info = req.getParameter("info");
				// The info selector arrives with placeholders in place of characters that would
				// break the query string. The order is plus, then amp, then pct, and a leading +
				// is added when missing. For example, |plus|C|amp|D becomes +C&D, and cpu0 becomes
				// +cpu0.
				if(info != null && info.trim().length() > 0) {
					info = StringUtils.replace(StringUtils.replace(StringUtils.replace(info, "|plus|", "+"), "|amp|", "&"), "|pct|", "%");
					if(!info.startsWith("+"))
						info = "+" + info;
				}
				EgTablesInfo eterInfo = new EgTablesInfo("manager");
				// find the session
				HttpSession session = req.getSession();
				// The user is found by session id. When there is none, the IniUI default language
				// and default monitorSkin stay in effect.
				User eguser = UserRegistry.getInstance().getUser(session.getId());
				String astrlanguage = iniui.getDefaultLanguage();
				String astrgraphskins = iniui.getValue("DEFAULT_SKINS","monitorSkin");
				if(eguser != null) {
					String language = eguser.getLanguage();
					// A known user always replaces the skin. The language is replaced only when
					// the user's value is neither null nor the literal text NULL.
					astrgraphskins = eguser.getMonitorSkin();
					if(language != null && !language.equalsIgnoreCase("NULL")) {
						astrlanguage = language;
					}
				}
				// English keeps verdana with size 9 and bold. Any other language, whether or not
				// double-byte support is on, switches to the configured font with value size 11,
				// label size 12 and bold off. These strings go straight into the bar chart's XML
				// styles.
				String monStyle = null;
				String fontName = "verdana";
				String fontSize = "9";
				String labelSize = "11";
				String spacing = "0";
				String bold="1";
				if(EgDbInfo.doubleByteEnabled && !astrlanguage.equals("en_US")) {    
					fontName = iniui.getFontName();
					fontSize = "11";
					labelSize = "12";
					bold = "0";//non bold size 12
				} else if(!astrlanguage.equals("en_US")) {
					fontName = iniui.getFontName();
					fontSize = "11";
					labelSize = "12";
					bold = "0";
				}
				// The style name is the skin plus a suffix chosen by language. en_US gets no
				// suffix; ch_CH, ko_KR and ja_JP get _multi; every other language gets
				// _singlebyte. For example, skin blue with ja_JP gives monstyle_blue_multi.
				if(astrlanguage !=null && astrlanguage.equalsIgnoreCase("en_US")) { 			
					monStyle = "monstyle_" + astrgraphskins ;
				} else if(astrlanguage !=null && (astrlanguage.equalsIgnoreCase("ch_CH") || astrlanguage.equalsIgnoreCase("ko_KR")  || astrlanguage.equalsIgnoreCase("ja_JP"))) {	
					monStyle = "monstyle_" + astrgraphskins+"_multi";
				} else {
					monStyle = "monstyle_" + astrgraphskins +"_singlebyte";
				}
				// mappingInfo turns test and measure names into localized descriptions for titles.
				// It also supplies localized texts such as the no-measures message and the Server
				// label.
				EgMappingInfo mappingInfo = new EgMappingInfo(astrlanguage);
				// Indicates a request from the analysis result view
				String isFromAnalysis = req.getParameter("isFromAnalysis");
				boolean isFromOffLineAnalysisResult = false;	
				if(isFromAnalysis != null && isFromAnalysis.equalsIgnoreCase("true"))
					isFromOffLineAnalysisResult= true;	
				String isFromAnalysisPie = req.getParameter("isFromAnalysisPie");
				boolean isPieFromAnalysis = false;	
				if(isFromAnalysisPie != null && isFromAnalysisPie.equalsIgnoreCase("true"))// Request for default Pie chart from Offline Analysis Results tab	.						
						isPieFromAnalysis= true;
				String isAnalysisGauge = req.getParameter("isAnalysisGauge");
				boolean isGaughGraph = false;	
				if(isAnalysisGauge != null && isAnalysisGauge.equalsIgnoreCase("true"))
					isGaughGraph= true; //true-request for Gaugh Grpah for Online Analysis	tab.								
					
				// applyFusion chooses the response form. When true, the code writes an HTML page
				// with chart XML for the client chart script. When false, it writes a PNG painted
				// with the chart library, or forwards to NoMeasuresImage.
				String applyFusion=req.getParameter("applyFusion");
				boolean isApplyFusion=false;
				if (applyFusion != null && applyFusion.equalsIgnoreCase("true")) { // true-usefusion libraries
					isApplyFusion=true;
				}

				String isInfoSelected = req.getParameter("isInfoSelected");
				boolean isInfoSelectedForAnalysis = false;
				if(isInfoSelected != null && isInfoSelected.equalsIgnoreCase("true"))
					isInfoSelectedForAnalysis= true;

				// Modal Dialog Gaugh, Dial, bar, pie images
				EgDashBoardModel egdashBoardModel_Inifile = new EgDashBoardModel();
				// The string stays empty unless the gauge path fills it. A non-empty value later
				// selects the dial output when no analysis map was produced.
				String vdashboardDialXml = "";
				EgFusionChartUtil eFusionUtil = new EgFusionChartUtil();
				
				// Analysis path. It fetches a map from info name to value, or builds dial XML,
				// then filters and ranks the values and renders a gauge, a bar chart or JSON.
				if(isFromOffLineAnalysisResult){ // Request from Offline Analysis result tab.
				
					String createdTest = req.getParameter("test");				
					String msmtHost = req.getParameter("msmt_host");
					String port = req.getParameter("port");
					String layer = req.getParameter("layer");
					String createdMeasure= req.getParameter("measure");
					String measureName = req.getParameter("real_measure");
					// timeline carries the info selector. isTimelineRequired=yes forces it to Any,
					// and either way it is passed to getCurrentAnalysisStatus.
					String infoOrAny = req.getParameter("timeline");
					String any = req.getParameter("isTimelineRequired");
					String isViewRequired = req.getParameter("isThresholdNeed");// true if color threshold also needed for Dial Chart
					String gaughChartNeedOrDial = req.getParameter("DialChartNeed");// yes-Gaugh chart no-Vertical LED 
					if(any != null && any.equalsIgnoreCase("yes"))
						infoOrAny ="Any";
					// The number of infos comes from noOfInfosToDisplay, or from priority when
					// that is absent. Only the text after the first -+ is kept, so TOP-+5 becomes
					// 5 before it reaches displayTopNMeasures.
					String priority  = req.getParameter("noOfInfosToDisplay");
					if(priority == null)
						priority = req.getParameter("priority");
					// Graph Title 
					String dimentionalGridText = req.getParameter("displayName"); // Optional for huge data.
					// When isTimeout is true nothing is fetched. analysisStatus stays empty and
					// vdashboardDialXml stays empty, so the request ends in the no-measures
					// output.
					String timeoutParam = req.getParameter("isTimeout");
					if(priority != null && priority.indexOf("-+") != -1)
						priority = priority.substring(priority.indexOf("-+") + 2);
					
					boolean isTimeout = false;
					if(timeoutParam != null && timeoutParam.equalsIgnoreCase("true"))
						isTimeout = true;
					Hashtable analysisStatus = new Hashtable();
					// The unit is looked up with the request's test parameter and real_measure.
					// The title becomes the display name, or the mapped measure description,
					// followed by the unit in brackets, such as Disk busy (%).
					String unit = eterInfo.getUnitForMeasure(test , measureName);
					// Added to display Graph Title in proper way
					String dimensionalTitle;	
					if(dimentionalGridText !=null && dimentionalGridText.trim().length() > 0 ) {
							dimensionalTitle=dimentionalGridText+" ("+unit+")";
					} else {
						String mappedMeasure=mappingInfo.getMeasureDescription(test,measureName);
						dimensionalTitle=mappedMeasure+" ("+unit+")";
					}
					if(!isTimeout) { // Data is only fetched when the request has not timed out.
						Vector pointEleVector = new Vector();
						// The dial counter defaults to 0 and becomes part of the click target
						// gaughUrlN. That lets the page tell its dials apart.
						String guageChartCount = req.getParameter("gaughChartCount");
						if(guageChartCount == null)
						guageChartCount = "0";
						// Each entry is one name='value' chart attribute, copied as-is into the
						// dial XML by getXMLDataForVirtualDashboardDial. The quotes and hex
						// colours must stay in this form.
						pointEleVector.add("bgColor='FFFFFF'");
						pointEleVector.add("bgAlpha='3,80'");
						pointEleVector.add("fillAngle='90'");
						pointEleVector.add("majorTMNumber='6'");
						pointEleVector.add("majorTMHeight='8'");
						pointEleVector.add("majorTMColor='e5e5e5'");
						pointEleVector.add("minorTMColor='e5e5e5'");
						pointEleVector.add("minorTMHeight='4'");
						pointEleVector.add("minorTMNumber='6'");
						pointEleVector.add("majorTMThickness='1'");
						pointEleVector.add("markerRadius='30'");
						pointEleVector.add("showGaugeBorder='0'");
						pointEleVector.add("gaugeOuterRadius='65'");
						pointEleVector.add("gaugeOriginX='90'"); 
						pointEleVector.add("gaugeOriginY='80'");
						pointEleVector.add("gaugeInnerRadius='0'");
						pointEleVector.add("formatNumberScale='1'");
						pointEleVector.add("displayValueDistance='15'");
						pointEleVector.add("decimalPrecision='2'");
						pointEleVector.add("tickMarkDecimalPrecision='1'");
						pointEleVector.add("pivotRadius='6'");
						pointEleVector.add("showPivotBorder='1'");
						pointEleVector.add("pivotBorderColor='000000'");
						pointEleVector.add("pivotBorderThickness='5'");
						pointEleVector.add("pivotFillMix='FFFFFF,000000'");
						pointEleVector.add("chartLeftMargin='0'");
						pointEleVector.add("chartRightMargin='0'");
						pointEleVector.add("chartTopMargin='0'");
						pointEleVector.add("chartBottomMargin='0'");
						pointEleVector.add("baseFontColor='000000'");
						pointEleVector.add("showBorder='0'");
						pointEleVector.add("showToolTipShadow='1'");
						pointEleVector.add("toolTipBgColor='555555'");
						pointEleVector.add("toolTipBorderColor='ffff00'");
						// Export Option:
						pointEleVector.add("exportEnabled='0'");
						pointEleVector.add("exportAction='download'");
						pointEleVector.add("exportAtClient='0'");
						pointEleVector.add("exportHandler='/final/FusionCharts/jsp/FCExporter.jsp'");
						
						// The click handler argument uses &apos; entities because the whole
						// attribute value sits in single quotes inside the XML.
						pointEleVector.add("clickURL='javascript:parent.dialOnclick(&apos;gaughUrl" + guageChartCount + "&apos;)'");
						Vector pointEleVectorAlt = new Vector(); // Attributes of the vertical LED chart
						pointEleVectorAlt.add("clickURL='javascript:parent.dialOnclick(&apos;gaughUrl" + guageChartCount + "&apos;)'");
						pointEleVectorAlt.add("upperLimit='100'");
						pointEleVectorAlt.add("bgColor='99CCFF,FFFFFF'");
						pointEleVectorAlt.add("bgAlpha='0,0'");
						pointEleVectorAlt.add("showBorder='0'");
						pointEleVectorAlt.add("lowerLimit='0'");
						pointEleVectorAlt.add("decimals='2'");
						pointEleVectorAlt.add("showValue='0'");
						pointEleVectorAlt.add("majorTMNumber='5'");
						pointEleVectorAlt.add("majorTMColor='FEE090'");
						pointEleVectorAlt.add("majorTMHeight='5'");
						pointEleVectorAlt.add("minorTMNumber='2'");
						pointEleVectorAlt.add("minorTMColor='FEE090'");
						pointEleVectorAlt.add("minorTMHeight='2'");
						pointEleVectorAlt.add("majorTMThickness='1'");
						pointEleVectorAlt.add("decimalPrecision='0'");
						pointEleVectorAlt.add("ledGap='1'");
						pointEleVectorAlt.add("ledSize='1'");
						pointEleVectorAlt.add("showToolTip='0'");
						pointEleVectorAlt.add("tickValueDistance='2'");
						pointEleVectorAlt.add("tickMarkDistance='2'");
						pointEleVectorAlt.add("tickValueStep='1'");
						pointEleVectorAlt.add("tickValueDecimals='8'");
						pointEleVectorAlt.add("chartLeftMargin='55'");
						pointEleVectorAlt.add("chartRightMargin='45'");
						pointEleVectorAlt.add("chartTopMargin='6'");
						pointEleVectorAlt.add("chartBottomMargin='30'");
						pointEleVectorAlt.add("baseFontSize ='9'");
						pointEleVectorAlt.add("baseFontColor  ='000000'");
						pointEleVectorAlt.add("annRenderDelay='1.7'");
						// Export Option:
						pointEleVectorAlt.add("exportEnabled='0'");
						pointEleVectorAlt.add("exportAction='download'");
						pointEleVectorAlt.add("exportAtClient='0'");
						pointEleVectorAlt.add("exportHandler='/final/FusionCharts/jsp/FCExporter.jsp'");
						// The host is split on colons into node, link and type, and missing parts
						// stay empty. For example, web01:eth0 gives node web01 and link eth0. Only
						// the node name is handed to the dial XML builder.
						String nodeName,linkName,linkType;
						nodeName = "";
						linkName = "";
						linkType = "";
						if(host != null && host.trim().length() > 0){ 
							StringTokenizer stk = new StringTokenizer(host, ":");
							if(stk.hasMoreTokens()) 
								nodeName = stk.nextToken();
							if(stk.hasMoreTokens())
								linkName = stk.nextToken();
							if(stk.hasMoreTokens())
								linkType = stk.nextToken();
						}
						
						// This branch runs whenever the timeline value is non-null. The else
						// branch, which fetches without a time window, runs only when timeline is
						// absent and isTimelineRequired is not yes.
						if(infoOrAny != null && (infoOrAny.equalsIgnoreCase("Any") || !infoOrAny.equalsIgnoreCase("Any"))) {
							String startDate="";String endDate="";String startClock="";String endClock="";String startTime="";String endTime="";
							// Times use the MM/dd/yyyy HH:mm pattern. When the request gives no
							// window, the default is the hour before the time returned by
							// egetRealDate.
							SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy HH:mm");
							String startMin = "";
							String endMin = "";

							EgDateInfo getCurrentDate = new EgDateInfo();
							Date eCurrent = getCurrentDate.egetRealDate();
							// The current minute is the fallback when starttime is given without
							// startmin or endmin. A single digit is padded, so starthr 9 with
							// startmin 5 gives starttime followed by 9:05. Hours are not padded.
							startMin = Integer.toString(eCurrent.getMinutes());
							endMin = Integer.toString(eCurrent.getMinutes());
							Date edbCurrent = getCurrentDate.egetRealDate();
							// Subtracting 3600000 milliseconds, one hour, gives the default start
							// of the window.
							Date edbCurrentOneHour = new Date(edbCurrent.getTime() - 3600000);	
							String startHrParam = req.getParameter("starthr");								
							String endHrParam = req.getParameter("endhr");							
							String startMinParam = req.getParameter("startmin");							
							String endMinParam = req.getParameter("endmin");
							String scheduleReportStartTime = ""; 
							String scheduleReportEndTime = "";
							if(req.getParameter("starttime") != null && !req.getParameter("starttime").equals("")) {
								if (startMinParam == null || startMinParam.trim().length()==0)
									startMinParam = String.valueOf(startMin);
								if (startMinParam != null && startMinParam.trim().length()==1)
									startMinParam = "0"+startMinParam;
								scheduleReportStartTime = req.getParameter("starttime") +" "+ startHrParam +":" +startMinParam;
							}
							if(req.getParameter("endtime") != null && !req.getParameter("endtime").equals("")) {
								if (endMinParam == null || endMinParam.trim().length()==0)
									endMinParam = String.valueOf(endMin);
								if (endMinParam != null && endMinParam.trim().length()==1)
									endMinParam = "0"+endMinParam;
								scheduleReportEndTime = req.getParameter("endtime") +" "+ endHrParam +":" +endMinParam;
							}
							// Any side not supplied by the request takes its default: one hour ago
							// for the start, now for the end.
							if(scheduleReportStartTime != null && scheduleReportStartTime.equals("")) 
								scheduleReportStartTime = formatter.format(edbCurrentOneHour);
							if(scheduleReportEndTime != null && scheduleReportEndTime.equals("")) 
								scheduleReportEndTime = formatter.format(edbCurrent);
							String startHr="";String endHr="";String startMinute="";String endMinute="";
							// Both branches split the two times the same way, at the first space
							// and then the first colon. For example, a clock of 14:07 gives hour
							// 14 and minute 07. A value without a space or colon throws, and the
							// outer catch ends the request.
							if(infoOrAny.equalsIgnoreCase("Any")) {
								startTime=scheduleReportStartTime;
								endTime=scheduleReportEndTime;						
								startDate=startTime.substring(0,startTime.indexOf(" "));
								endDate=endTime.substring(0,endTime.indexOf(" "));
								startClock=startTime.substring(startTime.indexOf(" ")+1,startTime.length());
								endClock=endTime.substring(endTime.indexOf(" ")+1,endTime.length());
								startHr=startClock.substring(0,startClock.indexOf(":"));
								startMinute=startClock.substring(startClock.indexOf(":")+1,startClock.length());
								endHr=endClock.substring(0,endClock.indexOf(":"));
								endMinute=endClock.substring(endClock.indexOf(":")+1,endClock.length());	
							} else if(!infoOrAny.equalsIgnoreCase("Any")) {
								startTime=scheduleReportStartTime;
								endTime=scheduleReportEndTime;						
								startDate=startTime.substring(0,startTime.indexOf(" "));
								endDate=endTime.substring(0,endTime.indexOf(" "));
								startClock=startTime.substring(startTime.indexOf(" ")+1,startTime.length());
								endClock=endTime.substring(endTime.indexOf(" ")+1,endTime.length());
								startHr=startClock.substring(0,startClock.indexOf(":"));
								startMinute=startClock.substring(startClock.indexOf(":")+1,startClock.length());
								endHr=endClock.substring(0,endClock.indexOf(":"));
								endMinute=endClock.substring(endClock.indexOf(":")+1,endClock.length());	
							}
							// For a gauge, DialChartNeed must be present. yes builds dial XML with
							// the angular dial attributes, no builds it with the LED attributes,
							// and any other value leaves the XML empty. analysisStatus is not
							// fetched on this path.
							if (isGaughGraph){
								if(gaughChartNeedOrDial.equalsIgnoreCase("yes")) { // modaldialog
									vdashboardDialXml=  eFusionUtil.getXMLDataForVirtualDashboardDial(createdTest,measureName,compType, nodeName,port,msmtHost,"NULL","",isViewRequired,pointEleVector,"FFFFFF");
								}
								if(gaughChartNeedOrDial.equalsIgnoreCase("no")){ // dial
									vdashboardDialXml=  eFusionUtil.getXMLDataForVirtualDashboardDial(createdTest,measureName,compType, nodeName,port,msmtHost,"NULL","",isViewRequired,pointEleVectorAlt,"FFFFFF");
								}
							} else if (isInfoSelectedForAnalysis){
								analysisStatus =  egdashBoardModel_Inifile.getCurrentAnalysisStatus(host, compType, port,layer, createdTest, createdMeasure, msmtHost, startDate, startHr, startMinute, endDate, endHr, endMinute, infoOrAny, false,info);
							} else {
								analysisStatus =  egdashBoardModel_Inifile.getCurrentAnalysisStatus(host, compType, port,layer, createdTest, createdMeasure, msmtHost, startDate, startHr, startMinute, endDate, endHr, endMinute, infoOrAny, false);
							}
						} else {
							// Without a timeline the same calls are made with null date, hour and
							// minute parts. The dial variant for yes also passes functionName.
							if (isGaughGraph){
								if(gaughChartNeedOrDial.equalsIgnoreCase("yes")) { // modaldialog
									vdashboardDialXml=  eFusionUtil.getXMLDataForVirtualDashboardDial(createdTest,measureName,compType, nodeName,port,msmtHost,"NULL","",isViewRequired,pointEleVector,"FFFFFF", functionName);
								}
								if(gaughChartNeedOrDial.equalsIgnoreCase("no")){ // dial
									vdashboardDialXml=  eFusionUtil.getXMLDataForVirtualDashboardDial(createdTest,measureName,compType, nodeName,port,msmtHost,"NULL","",isViewRequired,pointEleVectorAlt,"FFFFFF");
								} 
							} else if (isInfoSelectedForAnalysis){
								analysisStatus =  egdashBoardModel_Inifile.getCurrentAnalysisStatus(host, compType, port,layer, createdTest, createdMeasure, msmtHost, null, null, null, null, null, null, infoOrAny, false,info);
							} else {
								analysisStatus =  egdashBoardModel_Inifile.getCurrentAnalysisStatus(host, compType, port,layer, createdTest, createdMeasure, msmtHost, null, null, null, null, null, null, infoOrAny, false);
							}
						}
					}
			
					// Only a non-empty analysis map is ranked and drawn. Otherwise the dial XML
					// branch or the no-measures output handles the request.
					if (analysisStatus!=null && analysisStatus.size() > 0 ) {
						unit = eterInfo.getUnitForMeasure(test , measureName);

						if (isGaughGraph){
							// Unless gauge_graph_split_infos is yes, all positive info values are
							// merged into one entry keyed test^measure. A % unit uses a running
							// pairwise average: 40, 60, 80 give 50 and then 65. Other units are
							// summed: 10, 20, 30 give 60.
							String splitInfosProp = iniFile.getValue("Display_Analysis", "gauge_graph_split_infos");
							boolean splitInfos = false;
							if(splitInfosProp != null && splitInfosProp.equalsIgnoreCase("yes"))
								splitInfos = true;
							if(!splitInfos) {  // Combine the values of all infos into one value.
								Hashtable ddPreviousDataHash=new Hashtable();
								Enumeration newEnum = analysisStatus.keys();									
								String k = null;
								String strSelectedObj="";
								if(isInfoSelectedForAnalysis)
									strSelectedObj = info;
								// The selected info is compared without its + prefix.
								if(strSelectedObj!=null && strSelectedObj.trim().length()>0) {
									if(strSelectedObj.startsWith("+"))
										strSelectedObj=strSelectedObj.substring(1);
								}
								// With an info selected, a key's part before the first colon, or
								// the whole key when it has none, must equal the selection,
								// ignoring case. For info +C, C:Total is kept and D:Total is
								// skipped.
								indexLoop:while(newEnum.hasMoreElements()) {
									k = (String)newEnum.nextElement();
									if(isInfoSelectedForAnalysis) {
									String strOject="";
									if(k!=null && k.indexOf(":") > -1) {
										strOject=k.substring(0,k.indexOf(":"));
										if(strOject!=null && strSelectedObj!=null && !strSelectedObj.equalsIgnoreCase(strOject)){
											continue indexLoop;
										}
									} else if(k!=null && strSelectedObj!=null && !strSelectedObj.equalsIgnoreCase(k)){
										continue indexLoop;
									}
									}
									
									String thisvalue = null;
									try {
										thisvalue =(String) analysisStatus.get(k);						
										// Only values above zero take part. Null and zero values
										// are ignored, and a value that does not parse as a number
										// throws and is skipped by the catch below.
										if(thisvalue != null && Double.parseDouble(thisvalue) > 0 ){																	
											// The first accepted value seeds the entry. Later
											// values are averaged into it or added to it.
											if(ddPreviousDataHash.size()==0) {
												ddPreviousDataHash.put(createdTest+"^"+measureName,thisvalue);
											} else {
												if(ddPreviousDataHash.containsKey(createdTest+"^"+measureName)) { // Average
													if(unit !=null && unit.equals("%")){
													double previousValue = Double.parseDouble((String) ddPreviousDataHash.get(createdTest+"^"+measureName) );							
													double newValue =Double.parseDouble(thisvalue);
													double averageValue = previousValue;
													if(previousValue > 0 && newValue > 0) {
														averageValue = (previousValue+newValue)/2;
													} else if(previousValue == 0 && newValue > 0){
														averageValue = newValue;
													}
													ddPreviousDataHash.put(createdTest+"^"+measureName, String.valueOf(averageValue));
													}else{ // sum
													double prevLocalValue = Double.parseDouble((String) ddPreviousDataHash.get(createdTest+"^"+measureName) );					  
													double newLocalValue = prevLocalValue + Double.parseDouble(thisvalue);
													ddPreviousDataHash.put(createdTest+"^"+measureName, String.valueOf(newLocalValue));
													}
												} else {
													ddPreviousDataHash.put(createdTest+"^"+measureName,thisvalue);
												}
											}
		
										}
									}catch(Exception ex){
										// Values that are not numeric are skipped.
									}
								}//while
								// The map is replaced by the single merged entry. When nothing
								// positive was found, the map is emptied only if an info is
								// selected, which leads to the no-measures output; otherwise the
								// original map is kept.
								if(ddPreviousDataHash!=null && ddPreviousDataHash.size() > 0 ){
									analysisStatus = new Hashtable();
									analysisStatus.putAll(ddPreviousDataHash);
								} else {
									if(isInfoSelectedForAnalysis) {
										analysisStatus = new Hashtable();
									}
								}
							}
						}
						else {
							// When graph_summary_or_total_info_only is yes, the non-gauge map
							// keeps only the keys +Summary and +Total and keys ending in :summary
							// or :total, ignoring case. For example, C:Total stays and C:Read
							// goes. If no key matches, the map is left as it was.
							String onlyTotalOrSummary = iniFile.getValue("Display_Analysis", "graph_summary_or_total_info_only");
							boolean showTotalOrSummaryInfoOnly = false;
							if(onlyTotalOrSummary != null && onlyTotalOrSummary.equalsIgnoreCase("yes"))
								showTotalOrSummaryInfoOnly = true;
							String thisv=null;
							if(showTotalOrSummaryInfoOnly ) {  //If Only total needs to be displayed.
								Hashtable ddPreviousDataHash=new Hashtable();
								Enumeration newEnum = analysisStatus.keys();
								String k = null;
								while(newEnum.hasMoreElements()) {
									k = (String)newEnum.nextElement();
									if((k!=null && k.equalsIgnoreCase("+Summary")) || (k!=null && k.equalsIgnoreCase("+Total")) || (k!=null && k.toLowerCase().endsWith(":summary"))  || (k!=null && k.toLowerCase().endsWith(":total")) ){
										thisv = (String) analysisStatus.get(k);
										ddPreviousDataHash.put(k,thisv);
									}
								}//while
								
								if(ddPreviousDataHash!=null && ddPreviousDataHash.size() > 0 ){
									analysisStatus = new Hashtable();
									analysisStatus.putAll(ddPreviousDataHash);						
								}
							}//End if Only Summary/Total
						}
						// Keep only the selected info
						if(isInfoSelectedForAnalysis){
							String strSelectedObject=info;
							if(strSelectedObject!=null && strSelectedObject.trim().length()>0) {
								if(strSelectedObject.startsWith("+"))
									strSelectedObject=strSelectedObject.substring(1);
							}
							Hashtable ddPreviousDataHash=new Hashtable();
							Enumeration newEnum = analysisStatus.keys();							
							String k = null;		
							while(newEnum.hasMoreElements()) {
								k = (String)newEnum.nextElement();
								if(k!=null && k.indexOf(":")>-1) {
									String strObject=k.substring(0,k.indexOf(":"));
									if(strObject!=null && strSelectedObject!=null && strSelectedObject.equalsIgnoreCase(strObject)){
										ddPreviousDataHash.put(k,(String) analysisStatus.get(k));
									}
								} else if(k!=null && strSelectedObject!=null && strSelectedObject.equalsIgnoreCase(k)){
									ddPreviousDataHash.put(k,(String) analysisStatus.get(k));
								}
							}//while
							
							// When nothing matches, a bar request gets an empty map and so shows
							// no measures, while a gauge request keeps its map.
							if(ddPreviousDataHash!=null && ddPreviousDataHash.size() > 0 ){
								analysisStatus = new Hashtable();
								analysisStatus.putAll(ddPreviousDataHash);						
							} else if(!isGaughGraph) {
								analysisStatus = new Hashtable(); // This for querying blank results.
							}
						}

						// The keys are sorted by the model. displayTopNMeasures then stores the
						// selected infos in the model's ddKeys and ddValues, with the priority
						// text and the full-view flag deciding how many.
						Vector ddSortedKeys=egdashBoardModel_Inifile.getSortedKeys(analysisStatus);
						if (isFullViewModel)
							egdashBoardModel_Inifile.displayTopNMeasures(ddSortedKeys, analysisStatus,priority,true);//full view
						else
							egdashBoardModel_Inifile.displayTopNMeasures(ddSortedKeys, analysisStatus,priority,false);//page view								
								
						// These fields are read only after displayTopNMeasures has filled them.
						Vector ddKeys = egdashBoardModel_Inifile.ddKeys;
						Vector ddValues = egdashBoardModel_Inifile.ddValues;
						// Reversed order
						Vector sampleKeysStr = new Vector();
						Vector sampleValuesStr = new Vector();

						if(ddValues != null && ddValues.size() > 0) {
							for(int i = ddValues.size() - 1; i>= 0;i--){
								sampleKeysStr.add((String)ddKeys.get(i));
								sampleValuesStr.add((String)ddValues.get(i));
							}
						}

						// A chart is drawn only when the ranking left both keys and values.
						// Otherwise the else branch at the end sends the no-measures output.
						if(ddKeys != null && ddKeys.size() > 0 && ddValues != null && ddValues.size() > 0 ) {
						
							// With convert_MB_to_GB set to yes, values whose unit is MB are
							// divided by 1024 and the unit is relabelled GB after the loops. For
							// example, 2048 MB is drawn as 2.0 GB.
							String propertyValue = iniFile.getValue("Display_Analysis", "convert_MB_to_GB");
							boolean ddConvertTest = false;
							if(propertyValue != null && propertyValue.equalsIgnoreCase("yes"))
								ddConvertTest = true;
						    // With replace_Summary_to_Server set to yes, a chart whose only key is
						    // Summary is relabelled with the localized Server text, except when
						    // the test name starts with Vmg. Only the local key list is replaced;
						    // the model's field keeps its own list.
						    boolean replaceSummaryWithServer = false;
							String summaryName = iniFile.getValue("Display_Analysis", "replace_Summary_to_Server");
							if(summaryName != null && summaryName.equalsIgnoreCase("yes"))
							replaceSummaryWithServer = true;

							// The arrays are sized to all kept values. Slots skipped because the
							// value is empty or the text null keep 0.0 or a null label.
							double[] ddValueDouble = new double[ddValues.size()];				   
							String[] sampleLabels = new String[ddKeys.size()];
							String[] barLabels = new String[ddKeys.size()];
							if(replaceSummaryWithServer && test != null && !test.startsWith("Vmg") && ddKeys.size() ==1 && ddKeys.contains("Summary")){
								ddKeys = new Vector();
								ddKeys.add(mappingInfo.getTextDescription("monitor.dashboard.Server"));
							}

							// barPriority is the raw priority parameter, not the text after -+. It
							// is parsed from the character two places after its first dash, so
							// TOP-+5 gives 5.
							String barPriority = req.getParameter("priority");
							StringBuffer setXml = new StringBuffer(128);
							// The GaugeGraph colour list is indexed by position. Entry 0 colours a
							// single pointer, entry 1 colours the range, and entries 3 to 7 colour
							// the five sectors, so a gauge needs at least eight colours.
							String gaugeColorPatterns = iniFile.getValue("Dashboard_Graph_colors", "GaugeGraph");
							StringTokenizer gaugeColorsTK = new StringTokenizer(gaugeColorPatterns, ",");
							Color[] gaugeColors = new Color[gaugeColorsTK.countTokens()];
							Vector gaugeColorCodes = new Vector();
							int colorCount = 0;
							while(gaugeColorsTK.hasMoreTokens()) {
								String cl = gaugeColorsTK.nextToken();
								gaugeColors[colorCount] = Color.decode(cl);
								gaugeColorCodes.add(cl);
								colorCount++;
							}
							// One bar colour per analysed info. The configured BAR_CHART list is
							// reused from its start until every slot is filled, so three colours
							// for seven infos give c1 c2 c3 c1 c2 c3 c1. The list must contain at
							// least one colour.
							Color[] barColors = new Color[analysisStatus.size()];
							Vector barColorCodes = new Vector();
							String barColorPatterns = uiInifile.getValue("CHART_COLORS", "BAR_CHART");
							int barColorCount = 0;
							// The configured colors are repeated until every info has a color.
							do {
								StringTokenizer barColorsTK = new StringTokenizer(barColorPatterns, ",");
								// Filling stops as soon as every slot has a colour, even in the
								// middle of a pass over the list.
								for(; barColorsTK.hasMoreTokens() && barColors.length - 1 >= barColorCount; barColorCount++) {
									String cl = barColorsTK.nextToken();
									barColors[barColorCount] = Color.decode(cl);
									barColorCodes.add(cl);
								}
							} while(barColors.length != barColorCount);

							// In full view a priority picks the bars. ALL takes every value,
							// TOP-+N takes the first N values, and LAST-+N takes the first N of
							// the reversed list. N is clamped to the number of values, so TOP-+20
							// with 7 values draws 7.
							if(isFullViewModel) {
								if(barPriority != null) {
									if(barPriority.indexOf("TOP") > -1 || barPriority.indexOf("ALL") > -1) {
										int count;
										if(barPriority.indexOf("ALL") > -1)
											count = ddValues.size();
										else
											count = Integer.parseInt(barPriority.substring(barPriority.indexOf("-") + 2));
										if(count > ddValues.size())
											count = ddValues.size();
										if(ddValues != null && ddValues.size() > 0) {
											for(int i = 0; i < count; i++) {
												String valueStr = (String) ddValues.get(i);
												if(valueStr != null && !valueStr.equals("") && !valueStr.equalsIgnoreCase("null")) {
													// A parse failure here keeps the original text and
													// the MB label.
													if(unit != null && unit.equals("MB") && ddConvertTest) {
														try {
															valueStr = String.valueOf(Double.parseDouble(valueStr) / 1024.0);
														} catch(Exception e) {
															unit = "MB";
														}
													}
													// Values are rounded to two decimals for labels and
													// bar heights. When a value cannot be parsed the
													// unrounded text is kept, and the parseDouble on the
													// next line then throws.
													try {
														valueStr = String.valueOf(MathUtils.round(Double.parseDouble(valueStr), 2));
													} catch(Exception e) {
														// The value is used unrounded.
													}
													ddValueDouble[i] = Double.parseDouble(valueStr);
													String keyStr = (String) ddKeys.get(i);
													String keyLabel;
													String keyWrapped;
													// In full view, keys of 50 or more characters get a
													// label of the first 50 characters plus .... The
													// tooltip gets spaces inserted every 50 characters.
													// For a 120-character key, the tooltip is characters
													// 0-50, a space, 50-100, a space, then 100-120.
													if(isFullViewModel && keyStr.length() >= 50) {
														keyLabel = keyStr.substring(0, 50) + "...";
														String wrapped = keyStr.substring(0, 50);
														String rest;
														for(rest = keyStr.substring(50); rest.trim().length() > 50; rest = rest.substring(50))
															wrapped = wrapped + " " + rest.substring(0, 50);
														keyWrapped = wrapped + " " + rest;
													} else {
														keyLabel = keyStr;
														keyWrapped = keyStr;
													}
													// & is replaced with - because labels and tooltips
													// are placed unescaped inside single-quoted XML
													// attributes.
													String toolKey = StringUtils.replace(keyWrapped, "&", "-");
													String labelKey = StringUtils.replace(keyStr, "&", "-");
													sampleLabels[i] = valueStr;
													barLabels[i] = keyLabel;
													String toolText = "";
													if(toolKey != null && toolKey.trim().length() > 0)
														toolText = toolText + toolKey + " , ";
													// The tooltip reads key , value, with the value
													// formatted by EgDbInfo.formatValue, and drops the
													// key part when the key is blank.
													toolText = toolText + EgDbInfo.formatValue(ddValueDouble[i]);
													// Each kept value becomes one set element. Its
													// colour is the bar colour at the same index, so
													// position i of the drawn list always gets colour i.
													setXml.append("<set  toolText='" + toolText + "' label='" + labelKey + "' value='" + ddValueDouble[i] + "'  color='" + barColorCodes.get(i) + "' />");
												}
											}
										}
									} else if(barPriority.indexOf("LAST") > -1) {
										// LAST works like TOP but reads the reversed lists, so the
										// smallest ranked values come first. The count is clamped
										// to their size.
										int count = Integer.parseInt(barPriority.substring(barPriority.indexOf("-") + 2));
										if(count > sampleValuesStr.size())
											count = sampleValuesStr.size();
										if(sampleValuesStr != null && sampleValuesStr.size() > 0) {
											for(int i = 0; i < count; i++) {
												String valueStr = (String) sampleValuesStr.get(i);
												if(valueStr != null && !valueStr.equals("") && !valueStr.equalsIgnoreCase("null")) {
													if(unit != null && unit.equals("MB") && ddConvertTest) {
														try {
															valueStr = String.valueOf(Double.parseDouble(valueStr) / 1024.0);
														} catch(Exception e) {
															unit = "MB";
														}
													}
													try {
														valueStr = String.valueOf(MathUtils.round(Double.parseDouble(valueStr), 2));
													} catch(Exception e) {
														// The value is used unrounded.
													}
													ddValueDouble[i] = Double.parseDouble(valueStr);
													String keyStr = (String) sampleKeysStr.get(i);
													String keyLabel;
													String keyWrapped;
													if(isFullViewModel && keyStr.length() >= 50) {
														keyLabel = keyStr.substring(0, 50) + "...";
														String wrapped = keyStr.substring(0, 50);
														String rest;
														for(rest = keyStr.substring(50); rest.trim().length() > 50; rest = rest.substring(50))
															wrapped = wrapped + " " + rest.substring(0, 50);
														keyWrapped = wrapped + " " + rest;
													} else {
														keyLabel = keyStr;
														keyWrapped = keyStr;
													}
													String toolKey = StringUtils.replace(keyWrapped, "&", "-");
													String labelKey = StringUtils.replace(keyStr, "&", "-");
													sampleLabels[i] = valueStr;
													barLabels[i] = keyLabel;
													String toolText = "";
													if(toolKey != null && toolKey.trim().length() > 0)
														toolText = toolText + toolKey + " , ";
													toolText = toolText + EgDbInfo.formatValue(ddValueDouble[i]);
													setXml.append("<set  toolText='" + toolText + "' label='" + labelKey + "' value='" + ddValueDouble[i] + "'  color='" + barColorCodes.get(i) + "' />");
												}
											}
										}
									}
								} else if(ddValues != null && ddValues.size() > 0) {
									// Full view without a priority draws every value. The
									// 30-character rule applies only outside full view, so here
									// keys pass unchanged.
									for(int i = 0; i < ddValues.size(); i++) {
										String valueStr = (String) ddValues.get(i);
										if(valueStr != null && !valueStr.equals("") && !valueStr.equalsIgnoreCase("null")) {
											if(unit != null && unit.equals("MB") && ddConvertTest) {
												try {
													valueStr = String.valueOf(Double.parseDouble(valueStr) / 1024.0);
												} catch(Exception e) {
													unit = "MB";
												}
											}
											try {
												valueStr = String.valueOf(MathUtils.round(Double.parseDouble(valueStr), 2));
											} catch(Exception e) {
												// The value is used unrounded.
											}
											ddValueDouble[i] = Double.parseDouble(valueStr);
											String keyStr = (String) ddKeys.get(i);
											String keyLabel;
											String keyWrapped;
											if(keyStr.length() >= 30 && !isFullViewModel) {
												keyLabel = keyStr.substring(0, 30) + "...";
												String wrapped = keyStr.substring(0, 30);
												String rest;
												for(rest = keyStr.substring(30); rest.trim().length() > 30; rest = rest.substring(30))
													wrapped = wrapped + " " + rest.substring(0, 30);
												keyWrapped = wrapped + " " + rest;
											} else {
												keyLabel = keyStr;
												keyWrapped = keyStr;
											}
											String toolKey = StringUtils.replace(keyWrapped, "&", "-");
											String labelKey = StringUtils.replace(keyStr, "&", "-");
											sampleLabels[i] = valueStr;
											barLabels[i] = keyLabel;
											String toolText = "";
											if(toolKey != null && toolKey.trim().length() > 0)
												toolText = toolText + toolKey + " , ";
											toolText = toolText + EgDbInfo.formatValue(ddValueDouble[i]);
											setXml.append("<set  toolText='" + toolText + "' label='" + labelKey + "' value='" + ddValueDouble[i] + "'  color='" + barColorCodes.get(i) + "' />");
										}
									}
								}
							} else if(ddValues != null && ddValues.size() > 0) {
								// In page view every ranked value is drawn. Keys of 30 or more
								// characters are cut to 30 plus ...; for a 45-character key, the
								// tooltip holds the first 30 characters, a space, then the last
								// 15.
								for(int i = 0; i < ddValues.size(); i++) {
									String valueStr = (String) ddValues.get(i);
									if(valueStr != null && !valueStr.equals("") && !valueStr.equalsIgnoreCase("null")) {
										if(unit != null && unit.equals("MB") && ddConvertTest) {
											try {
												valueStr = String.valueOf(Double.parseDouble(valueStr) / 1024.0);
											} catch(Exception e) {
												unit = "MB";
											}
										}
										try {
											valueStr = String.valueOf(MathUtils.round(Double.parseDouble(valueStr), 2));
										} catch(Exception e) {
											// The value is used unrounded.
										}
										ddValueDouble[i] = Double.parseDouble(valueStr);
										String keyStr = (String) ddKeys.get(i);
										String keyLabel;
										String keyWrapped;
										if(keyStr.length() >= 30 && !isFullViewModel) {
											keyLabel = keyStr.substring(0, 30) + "...";
											String wrapped = keyStr.substring(0, 30);
											String rest;
											for(rest = keyStr.substring(30); rest.trim().length() > 30; rest = rest.substring(30))
												wrapped = wrapped + " " + rest.substring(0, 30);
											keyWrapped = wrapped + " " + rest;
										} else {
											keyLabel = keyStr;
											keyWrapped = keyStr;
										}
										String toolKey = StringUtils.replace(keyWrapped, "&", "-");
										String labelKey = StringUtils.replace(keyStr, "&", "-");
										sampleLabels[i] = valueStr;
										barLabels[i] = keyLabel;
										String toolText = "";
										if(toolKey != null && toolKey.trim().length() > 0)
											toolText = toolText + toolKey + " , ";
										toolText = toolText + EgDbInfo.formatValue(ddValueDouble[i]);
										setXml.append("<set  toolText='" + toolText + "' label='" + labelKey + "' value='" + ddValueDouble[i] + "'  color='" + barColorCodes.get(i) + "' />");
									}
								}
							}
							// The unit label changes only after all values have been converted, so
							// titles built below show GB.
							if(unit != null && unit.equals("MB") && ddConvertTest)
								unit = "GB";
							// The analysis path's default chart area is 303 by 183. The default
							// bar path uses 300 by 200.
							if(specifiedWidth == null)
								specifiedWidth = "303";
							if(specifiedHeight == null)
								specifiedHeight = "183";

							// Gauge rendering uses a half dial from 90 to 270 degrees. A % unit
							// gets a fixed range of 0 to 100. Other units take the first drawn
							// value, truncated to an int, as the top of the range, and fall back
							// to 100 when it is zero or less.
							if(isGaughGraph) {
								StringBuffer colorRangeXml = new StringBuffer("");
								GaugeChart gaugeChart = new GaugeChart();
								gaugeChart.setStartAngle(90);
								gaugeChart.setEndAngle(270);
								int gaugeMax = 0;
								if(unit != null && unit.equals("%")) {
									gaugeChart.setLowerRange(0.0);
									gaugeChart.setRange(100.0);
								} else {
									gaugeMax = (int) ddValueDouble[0];
									gaugeChart.setLowerRange(0.0);
									if(gaugeMax > 0)
										gaugeChart.setRange(gaugeMax);
									else
										gaugeChart.setRange(100.0);
								}
								gaugeChart.setRangeLabelsOn(0, true);
								gaugeChart.setRangeLabelColor(0, Color.black);
								gaugeChart.setRangeColor(0, gaugeColors[1]);
								// Each value gets its own pointer. A single value uses the gauge
								// pointer colour, and several values use the per-info bar colours.
								for(int i = 0; i < ddValueDouble.length; i++) {
									gaugeChart.setPointer(i, ddValueDouble[i]);
									if(ddValueDouble.length == 1)
										gaugeChart.setPointerColor(i, gaugeColors[0]);
									else
										gaugeChart.setPointerColor(i, barColors[i]);
								}
								colorRangeXml.append("<colorRange>");
								String upperLimit;
								// Percentages (gaugeMax stays 0) and values of zero use fixed sectors.
								if(gaugeMax > 0) {
									// Five equal sectors cover 0 to gaugeMax. After the first
									// sector, each lower bound moves by the step plus 0.2 and each
									// upper bound by the step. For gaugeMax 50 this gives 0-10,
									// 10.2-20, 20.4-30, 30.6-40 and 40.8-50, and upperLimit
									// becomes 50.0.
									double step = gaugeMax / 5.0;
									double minValue = 0.0;
									double maxValue = step;
									for(int sector = 0; sector < 5; sector++) {
										if(sector > 0) {
											minValue = minValue + step + 0.2;
											maxValue = maxValue + step;
										}
										gaugeChart.setSectorHighlight(sector, minValue, maxValue);
										gaugeChart.setSectorColor(sector, gaugeColors[sector + 3]);
										colorRangeXml.append("<color minValue='" + minValue + "' maxValue='" + maxValue + "' code='" + (String) gaugeColorCodes.get(sector + 3) + "'/>");
									}
									upperLimit = String.valueOf(maxValue);
								} else {
									// The fixed sectors cover 0 to 100 in five bands with gaps of
									// one between them. The same bounds go to both the image and
									// the XML colour range.
									double[][] sectorBounds = {{0.0, 20.0}, {21.0, 40.0}, {41.0, 60.0}, {61.0, 80.0}, {81.0, 100.0}};
									for(int sector = 0; sector < sectorBounds.length; sector++) {
										gaugeChart.setSectorHighlight(sector, sectorBounds[sector][0], sectorBounds[sector][1]);
										gaugeChart.setSectorColor(sector, gaugeColors[sector + 3]);
										colorRangeXml.append("<color minValue='" + sectorBounds[sector][0] + "' maxValue='" + sectorBounds[sector][1] + "' code='" + (String) gaugeColorCodes.get(sector + 3) + "'/>");
									}
									upperLimit = "100.0";
								}
								colorRangeXml.append("</colorRange>");
								gaugeChart.setBackground(new Color(255, 255, 255));
								gaugeChart.setChartBackground(new Color(255, 255, 255));
								// The chart area uses width and height, but the painted image uses
								// imgwidth and imgheight. All four must be numeric, or parseInt
								// throws into the outer catch.
								gaugeChart.setSize(Integer.parseInt(specifiedWidth), Integer.parseInt(specifiedHeight));
								String gaugeTitle;
								if(dimentionalGridText != null && dimentionalGridText.trim().length() > 0) {
									gaugeTitle = dimentionalGridText + " (" + unit + ")";
								} else {
									String mappedMeasure = mappingInfo.getMeasureDescription(test, measureName);
									gaugeTitle = mappedMeasure + " (" + unit + ")";
								}
								// The dial's needle shows only the first value, even when several
								// pointers were drawn on the image.
								colorRangeXml.append("<dials>");
								colorRangeXml.append("<dial value='" + ddValueDouble[0] + "' borderAlpha='0' bgColor='000000' baseWidth='5' topWidth='1' radius='60'/>");
								colorRangeXml.append("</dials>");
								gaugeChart.setTitleOn(true);
								gaugeChart.setTitle(gaugeTitle);
								gaugeChart.setFont("titleFont", new Font("verdana", Font.BOLD, 8));
								gaugeChart.setForeground(Color.black);
								// The image is painted in both modes but is written only when
								// applyFusion is false.
								Image image = gaugeChart.createImage(Integer.parseInt(chartWidth), Integer.parseInt(chartHeight));
								gaugeChart.paint(image.getGraphics());
								// The chart XML holds the root element with lowerLimit and
								// upperLimit, the attribute list below, the colour ranges and the
								// dial.
								StringBuffer chartNode = new StringBuffer("<Chart lowerLimit='0' upperLimit='" + upperLimit + "'");
								Vector vec_fusion = new Vector();
								vec_fusion.add("bgColor='4F4F4F'");
								vec_fusion.add("bgAlpha='3,80'");
								vec_fusion.add("fillAngle='90'");
								vec_fusion.add("majorTMNumber='6'");
								vec_fusion.add("majorTMHeight='8'");
								vec_fusion.add("majorTMColor='e5e5e5'");
								vec_fusion.add("minorTMColor='e5e5e5'");
								vec_fusion.add("minorTMHeight='4'");
								vec_fusion.add("minorTMNumber='6'");
								vec_fusion.add("majorTMThickness='1'");
								vec_fusion.add("markerRadius='30'");
								vec_fusion.add("showGaugeBorder='0'");
								vec_fusion.add("gaugeOuterRadius='65'");
								vec_fusion.add("gaugeOriginX='90'");
								vec_fusion.add("gaugeOriginY='90'");
								vec_fusion.add("gaugeInnerRadius='0'");
								vec_fusion.add("formatNumberScale='1'");
								vec_fusion.add("displayValueDistance='15'");
								vec_fusion.add("decimalPrecision='2'");
								vec_fusion.add("tickMarkDecimalPrecision='1'");
								vec_fusion.add("pivotRadius='6'");
								vec_fusion.add("showPivotBorder='1'");
								vec_fusion.add("pivotBorderColor='000000'");
								vec_fusion.add("pivotBorderThickness='5'");
								vec_fusion.add("pivotFillMix='FFFFFF,000000'");
								vec_fusion.add("chartLeftMargin='0'");
								vec_fusion.add("chartRightMargin='0'");
								vec_fusion.add("chartTopMargin='0'");
								vec_fusion.add("chartBottomMargin='0'");
								vec_fusion.add("chartBottomMargin='0'");
								vec_fusion.add("baseFontColor='ffffff'");
								vec_fusion.add("showBorder='0'");
								vec_fusion.add("showToolTipShadow='1'");
								vec_fusion.add("toolTipBgColor='555555'");
								vec_fusion.add("toolTipBorderColor='FFFF00'");
								vec_fusion.add("exportEnabled='0'");
								vec_fusion.add("exportAction='download'");
								vec_fusion.add("exportAtClient='0'");
								vec_fusion.add("exportHandler='/final/FusionCharts/jsp/FCExporter.jsp'");
								vec_fusion.add("baseFont='" + fontName + "'");
								// The dial counter is escaped because it goes into the click
								// attribute of this HTML page. A missing value becomes 0.
								String dialCount = escapeHtml(req.getParameter("gaughChartCount"));
								if(dialCount == null)
									dialCount = "0";
								vec_fusion.add("clickURL='javascript:parent.dialOnclick(&apos;gaughUrl" + dialCount + "&apos;)'");
								if(vec_fusion != null && vec_fusion.size() > 0) {
									Iterator chartAttriterator = vec_fusion.iterator();
									while(chartAttriterator.hasNext()) {
										chartNode.append(" ");
										chartNode.append((String) chartAttriterator.next());
									}
								}
								chartNode.append(">");
								chartNode.append(colorRangeXml.toString());
								chartNode.append("</Chart>");
								// The object tag's parameters carry the XML together with the
								// requested width and height. The embed tag gets only the XML.
								String chartDataParam = "&dataXML=" + chartNode.toString() + "&chartWidth=" + chartWidth + "&chartHeight=" + chartHeight + "";
								String chartDataMapParam = "&dataXML=" + chartNode.toString();
								StringBuffer ppage = new StringBuffer(500);
								ppage.append("<html>");
								ppage.append("<head><link rel=\"stylesheet\" href=\"/final/styles/egIcons.css\" type=\"text/css\" /><link rel=\"stylesheet\" href=\"/final/styles/ext-custom-com.css\" type=\"text/css\" /></head>");
								ppage.append("<body STYLE='background-color:transparent' leftmargin='0' topmargin='0' marginheight='0' marginwidth='0'>");
								ppage.append("<table width='100%' cellpadding='0' cellspacing='0' border='0'>");
								ppage.append("<tr>");
								ppage.append("<td align='center' valign='top' height='20' style='font-size:12px' >" + escapeHtml(gaugeTitle) + "</td>");
								ppage.append("</tr>");
								ppage.append("<tr>");
								ppage.append("<td align='center' valign='middle'>");
								ppage.append("<object classid='clsid:d27cdb6e-ae6d-11cf-96b8-444553540000' codebase='//fpdownload.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=8,0,0,0' width='" + chartWidth + "' height='" + chartHeight + "' id='StackedColumn3D'>");
								ppage.append("<param name='movie' value='/final/FusionCharts/swf/AngularGauge.swf' />");
								ppage.append("<param name='FlashVars' value=\"" + chartDataParam + "\">");
								ppage.append("<param name='quality' value='high' />");
								ppage.append("<param name='WMode' value='Transparent'>");
								ppage.append("<embed WMode='Transparent' src='/final/FusionCharts/swf/AngularGauge.swf' flashVars=\"" + chartDataMapParam + "\" quality='high' width='" + chartWidth + "' height='" + chartHeight + "' name='Column3D' type='application/x-shockwave-flash' pluginspage='//www.macromedia.com/go/getflashplayer' />");
								ppage.append("</object>");
								ppage.append("</td>");
								ppage.append("</tr>");
								ppage.append("</table>");
								ppage.append("</body>");
								ppage.append("</html>");
								// With applyFusion the HTML page is written as UTF-8. Otherwise
								// the painted gauge is encoded by PngEncoder into the servlet
								// output stream. Both responses disable caching.
								if(isApplyFusion) {
									res.setHeader("Cache-Control", "no-store");
									res.setHeader("pragma", "no-cache");
									res.setDateHeader("Expires", -1);
									res.setContentType("text/html;text/css;charset=UTF-8");
									ServletOutputStream out = res.getOutputStream();
									OutputStreamWriter out1 = new OutputStreamWriter(out,"UTF-8");
									out1.write(ppage.toString(),0,ppage.toString().length());
									out1.flush();
									out1.close();
								} else {
									res.setHeader("Cache-Control", "no-store");
									res.setHeader("pragma", "no-cache");
									res.setDateHeader("Expires", -1);
									res.setContentType("image/gif;charset=UTF-8");
									ServletOutputStream out = res.getOutputStream();
									new PngEncoder().encode(image, out);
									out.close();
								}
							} else if(HighChartTimeline.isFusion()) {
								BarChart barChart = new BarChart();
								if(isFullViewModel) {
									// With a priority in full view, the image draws min(count,
									// number of values) bars. ALL draws them all. Any other
									// priority, or page view, draws every value.
									if(barPriority != null && (barPriority.indexOf("TOP") > -1 || barPriority.indexOf("ALL") > -1 || barPriority.indexOf("LAST") > -1)) {
										int count = 0;
										if(barPriority.indexOf("ALL") > -1)
											count = ddValues.size();
										else
											count = Integer.parseInt(barPriority.substring(barPriority.indexOf("-") + 2));
										if(ddValues.size() > count) {
											barChart.setSampleCount(count);
											barChart.setSampleValues(0, ddValueDouble);
										} else {
											barChart.setSampleCount(ddValues.size());
											barChart.setSampleValues(0, ddValueDouble);
										}
									} else {
										barChart.setSampleCount(ddValues.size());
										barChart.setSampleValues(0, ddValueDouble);
									}
								} else { //page view
									barChart.setSampleCount(ddValues.size());
									barChart.setSampleValues(0, ddValueDouble);
								}
								// Graph colours or skins
								Color barWhite;
								if(monitorSkin != null && monitorSkin.equalsIgnoreCase("blue")) {
									barWhite = new Color(215,219,238);
								} else if(monitorSkin != null && monitorSkin.equalsIgnoreCase("purple")) {
									barWhite = new Color(224,215,238);
								} else if(monitorSkin != null && monitorSkin.equalsIgnoreCase("green")) {
									barWhite = new Color(221,232,221);
								} else {
									barWhite = new Color(226,226,226);
								}
								barChart.setBackground(new Color(255, 255, 255));
								barChart.setBackground2(barWhite);
								barChart.setChartBackground(new Color(255, 255, 255));
								// A 3D bar with depth 4 is drawn only when mode is exactly 3D.
								if(mode != null && !mode.equals("") && !mode.equals("-1") && mode.equals("3D")) {
									barChart.set3DModeOn(true);
									barChart.set3DDepth(4);
								}
								// In full view, 1 to 4 bars get width 0.6 and more get 2.4. A
								// single value always counts as 1. In page view, width and label
								// font shrink with the bar count: up to 8 bars 0.4 and 10pt, 9 to
								// 15 bars 0.2 and 8pt, more 0.1 and 6pt.
								if(isFullViewModel) {
									if(barPriority != null && (barPriority.indexOf("TOP") > -1 || barPriority.indexOf("ALL") > -1 || barPriority.indexOf("LAST") > -1)) {
										int count = 0;
										if(barPriority.indexOf("ALL") <= -1 && ddValues.size() != 1)
											count = Integer.parseInt(barPriority.substring(barPriority.indexOf("-") + 2));
										else
											count = ddValues.size();
										if(count != 0 && count < 5) {
											barChart.setBarWidth(0.6);
										} else {
											barChart.setBarWidth(2.4);
										}
									} else if(ddValues != null && ddValues.size() < 5) {
										barChart.setBarWidth(0.6);
									} else {
										barChart.setBarWidth(2.4);
									}
									barChart.setFont("barLabelFont", new Font("Verdana", Font.PLAIN, 12));
									barChart.setFont("valueLabelFont", new Font("Verdana", Font.PLAIN, 12));
									barChart.setFont("sampleLabelFont", new Font("Verdana", Font.PLAIN, 12));
								} else { //page view
									if(barLabels != null && barLabels.length <= 8) {
										barChart.setBarWidth(0.4);
										barChart.setFont("barLabelFont", new Font("Verdana", Font.PLAIN, 10));
									} else if(barLabels != null && barLabels.length > 8 && barLabels.length <= 15) {
										barChart.setBarWidth(0.2);
										barChart.setFont("barLabelFont", new Font("Verdana", Font.PLAIN, 8));
									} else if(barLabels != null && barLabels.length > 15) {
										barChart.setBarWidth(0.1);
										barChart.setFont("barLabelFont", new Font("Verdana", Font.PLAIN, 6));
									}
									barChart.setFont("valueLabelFont", new Font("Verdana", Font.PLAIN, 10));
									barChart.setFont("sampleLabelFont", new Font("Verdana", Font.PLAIN, 10));
								}
								barChart.setSize(Integer.parseInt(specifiedWidth),Integer.parseInt(specifiedHeight));
								barChart.setServletModeOn(true);
								barChart.setBarOutlineOn(false);
								barChart.setRangeLabelsOn(0, false);
								// The range maximum is the first ranked value for TOP, ALL, no
								// priority, and page view. For LAST it is the value at position
								// N-1 of the reversed list, clamped to the last entry. For
								// reversed values 10, 50, 90 and LAST-+2, the maximum is 50.
								if(isFullViewModel) {
									if(barPriority != null && (barPriority.indexOf("TOP") > -1 || barPriority.indexOf("ALL") > -1)) {
										if(ddValues != null && !ddValues.isEmpty()) {
											barChart.setRange(0, Double.parseDouble((String) ddValues.get(0)));
										}
									} else if(barPriority != null && barPriority.indexOf("LAST") > -1) {
										if(sampleValuesStr != null && !sampleValuesStr.isEmpty()) {
											int count = Integer.parseInt(barPriority.substring(barPriority.indexOf("-") + 2));
											if(sampleValuesStr.size() > 0) {
												if(count <= sampleValuesStr.size()) {
													barChart.setRange(0, Double.parseDouble((String) sampleValuesStr.get(count-1)));
												} else if(count > sampleValuesStr.size()) {
													barChart.setRange(0, Double.parseDouble((String) sampleValuesStr.get(sampleValuesStr.size()-1)));
												}
											} else {
												barChart.setRange(0, Double.parseDouble((String) sampleValuesStr.get(0)));
											}
										}
									} else if(ddValues != null && !ddValues.isEmpty()) {
										barChart.setRange(0, Double.parseDouble((String) ddValues.get(0)));
									}
								} else if(ddValues != null && !ddValues.isEmpty()) {
									barChart.setRange(0, Double.parseDouble((String) ddValues.get(0)));
								}
								barChart.setBarLabels(barLabels);
								barChart.setSampleColors(barColors);
								barChart.setBarLabelsOn(true);
								barChart.setSampleLabelsOn(true);
								barChart.setSampleLabels(sampleLabels);
								barChart.setMultiColorOn(true);
								barChart.setValueLinesOn(true);
								barChart.setChartBackground(new Color(16777215));
								barChart.setSampleScrollerOn(false);
								barChart.setZoomOn(true);
								barChart.setValueLinesOn(true);
								barChart.setBarOutlineOn(false);
								barChart.setSampleDecimalCount(0,2);
								barChart.setAutoLabelSpacingOn(true); // False will display label horizontally
								barChart.setBarShape(1);
								barChart.setBarAlignment(0);
								if(isFullViewModel) {
									String barTitle;
									if(dimentionalGridText != null && dimentionalGridText.trim().length() > 0) {
										barTitle = dimentionalGridText + " (" + unit + ")";
									} else {
										String mappedMeasure = mappingInfo.getMeasureDescription(test, measureName);
										barTitle = mappedMeasure + " (" + unit + ")";
									}
									barChart.setTitleOn(true);
									barChart.setTitle(barTitle);
									barChart.setFont("titleFont", new Font("verdana", Font.BOLD, 8));
									barChart.setForeground(Color.black);
								}
								// graphCount is escaped before it is used in the container id, the
								// chart id and the click call of the generated page.
								String graphCount = escapeHtml(req.getParameter("graphIndex"));
								if(graphCount == null)
									graphCount = "0";
								Vector vec_fusion = new Vector();
								vec_fusion.add("palette='2'");
								vec_fusion.add("showValues='1'");
								vec_fusion.add("showLabels='1'"); //x-Axis label
								vec_fusion.add("showYAxisValues='0'");
								vec_fusion.add("decimals='2'");
								vec_fusion.add("formatNumberScale='0'");
								vec_fusion.add("useRoundEdges='1'");
								vec_fusion.add("exportTargetWindow='1'");
								if (isFullViewModel) {
									vec_fusion.add("clickURL='javascript: parent.bigGraphOnClick()'");
								} else {
									vec_fusion.add("clickURL='javascript:parent.showFullviewVMTab("+graphCount+",this.event,1)'");
								}
								vec_fusion.add("bgColor='ffffff'");
								vec_fusion.add("borderAlpha='100'");
								vec_fusion.add("showToolTipShadow='1'");
								vec_fusion.add("chartLeftMargin='8'");
								vec_fusion.add("chartRightMargin='8'");
								vec_fusion.add("chartTopMargin='8'");
								vec_fusion.add("chartBottomMargin='8'");
								vec_fusion.add("exportEnabled='0'");
								vec_fusion.add("exportAction='download'");
								vec_fusion.add("exportAtClient='0'");
								vec_fusion.add("exportHandler='/final/FusionCharts/jsp/FCExporter.jsp'");
								vec_fusion.add("outCnvBaseFontSize ='9'");
								vec_fusion.add("outCnvBaseFontColor ='000000'");
								vec_fusion.add("showBorder ='0'");		
								vec_fusion.add("canvasBorderColor  ='000000'");
								vec_fusion.add("canvasBorderThickness  ='0'");
								// Fewer bars get more space between them: 80 percent for one bar,
								// 60 for two, 40 otherwise.
								if(barLabels != null && barLabels.length ==1)
									vec_fusion.add("plotSpacePercent ='80'");
								else if(barLabels != null && barLabels.length ==2)
									vec_fusion.add("plotSpacePercent ='60'");
								else 
									vec_fusion.add("plotSpacePercent ='40'"); // Space between bars
								vec_fusion.add("adjustDiv='1'");
								vec_fusion.add("baseFont  ='" + fontName + "'");
								vec_fusion.add("yAxisValueDecimals='2'");
								vec_fusion.add("placeValuesInside='0'");

								// Style definitions are appended after the set elements.
								// Non-English users get an extra ddlabelFont with letter spacing,
								// bold and label size, and only they get that style applied to the
								// caption. Data labels always use ddlabelFont and values always
								// use ddValuesFont.
								if(EgDbInfo.doubleByteEnabled && !astrlanguage.equals("en_US")) {    
									setXml.append("<styles><definition>");
									setXml.append("<style name='ddlabelFont' type='font'  font='" + fontName + "' letterspacing='"+spacing+"' bold='"+bold+"' size='" + labelSize + "' quality='3' />");
								} else if(!astrlanguage.equals("en_US")) {
									setXml.append("<styles><definition>");
									setXml.append("<style name='ddlabelFont' type='font'  font='" + fontName + "' letterspacing='"+spacing+"' bold='"+bold+"' size='" + labelSize + "' quality='3' />");
								} else {
									setXml.append("<styles><definition>");
								}
								setXml.append("<style name='ddlabelFont' type='font'  font='" + fontName + "'");
								if(EgDbInfo.doubleByteEnabled && !astrlanguage.equals("en_US")) {
									setXml.append(" color='000000'");
								} else if(!astrlanguage.equals("en_US")) {
									setXml.append(" color='000000'");
								}
								setXml.append(" size='" + fontSize + "' quality='3' />");
								
								// Labels on the bar
								setXml.append("<style name='ddValuesFont' type='font' font='" + fontName + "' size='" + fontSize + "'");
								if(EgDbInfo.doubleByteEnabled && !astrlanguage.equals("en_US")) {
									setXml.append(" color='000000'");
								} else if(!astrlanguage.equals("en_US")) {
									setXml.append(" color='000000'");
								}
								setXml.append(" quality='3' />");

								setXml.append("</definition><application>");
								if(EgDbInfo.doubleByteEnabled && !astrlanguage.equals("en_US")) {    
									setXml.append("<apply toObject='Caption' styles='ddlabelFont' />");
								} else if(!astrlanguage.equals("en_US")) {
									setXml.append("<apply toObject='Caption' styles='ddlabelFont' />");
								}
								setXml.append("<apply toObject='DataLabels' styles='ddlabelFont' />");
								setXml.append("<apply toObject='DataValues' styles='ddValuesFont' />");
								setXml.append("</application>");
								setXml.append("</styles>");

								// The chart element holds the attribute list followed by the sets
								// and styles.
								StringBuffer chartNode = new StringBuffer("<chart");
								if(vec_fusion!=null && vec_fusion.size() >0) {
									Iterator chartAttriterator = vec_fusion.iterator();
									while(chartAttriterator.hasNext()){ 
										chartNode.append(" ");
										chartNode.append((String)chartAttriterator.next());
									}
								}
								chartNode.append(">");
								chartNode.append(setXml.toString());
								chartNode.append("</chart>");

								// The XML is placed inside a double-quoted script string, which
								// works because every attribute in it uses single quotes. The
								// container and chart ids carry graphCount so several charts can
								// share one page.
								StringBuffer ppage = new StringBuffer(500);
								ppage.append("<html>");
								ppage.append("<head></head>");
								ppage.append("<body STYLE='background-color:transparent' leftmargin='0' topmargin='0' marginheight='0' marginwidth='0'>");
								ppage.append("<table width='100%' cellpadding='0' cellspacing='0' border='0'>");
								ppage.append("<tr>");
								ppage.append("<td align='center' valign='middle' style='width:95%;height:95%;' width='95%' height='95%'>");
								ppage.append("<div id='chartContainer"+graphCount+"'  style='height:100%;'></div>");
								ppage.append("<script type='text/javascript'>");
								ppage.append("var myChart = new FusionCharts( '/final/FusionCharts/swf/Bar2D.swf','myChartId"+graphCount+"', '100%', '"+specifiedHeight+"','0','1');");
								ppage.append("myChart.setXMLData(\""+chartNode.toString()+"\");");		
								ppage.append("myChart.setTransparent(true);"); 
								ppage.append("myChart.render('chartContainer"+graphCount+"');");
								ppage.append("</script>");
								ppage.append("</td>");
								ppage.append("</tr>");
								ppage.append("</table>");
								ppage.append("</body>");
								ppage.append("</html>");
								Image image = barChart.createImage(Integer.parseInt(specifiedWidth), Integer.parseInt(specifiedHeight));
								barChart.paint(image.getGraphics());
								if(isApplyFusion) {
									res.setHeader("Cache-Control", "no-store");
									res.setHeader("pragma", "no-cache");
									res.setDateHeader("Expires", -1);
									res.setContentType("text/html;charset=UTF-8");
									ServletOutputStream out = res.getOutputStream();
									OutputStreamWriter out1 = new OutputStreamWriter(out,"UTF-8");
									out1.write(ppage.toString(),0,ppage.toString().length());
									out1.flush();
									out1.close();
								} else {
									res.setHeader("Cache-Control", "no-store");
									res.setHeader("pragma", "no-cache");
									res.setDateHeader("Expires", -1);
									res.setContentType("image/gif;charset=UTF-8");
									ServletOutputStream out = res.getOutputStream();
									new PngEncoder().encode(image, out);
									out.close();
								}
							} else {
								// JSON path. It builds an object with axis labels, one data
								// series, styles and a height for the client chart code.
								String graphCount = req.getParameter("graphIndex");
								if(graphCount == null)
									graphCount = "0";
								String barTitle;
								if(dimentionalGridText != null && dimentionalGridText.trim().length() > 0) {
									barTitle = dimentionalGridText + " (" + unit + ")";
								} else {
									String mappedMeasure = mappingInfo.getMeasureDescription(test, measureName);
									barTitle = mappedMeasure + " (" + unit + ")";
								}
								JSONArray dataArray = new JSONArray();
								JSONArray labelArray = new JSONArray();
								JSONArray dataSetArray = new JSONArray();
								JSONObject seriesObj = new JSONObject();
								JSONObject chartObj = new JSONObject();
								Vector barPieChartColor = HighChartTimeline.getBarPieChartColor(true, "bar");
								int defaultChartHeight = 200;
								int dataCount = 0;
								// Blank labels are left off the axis list. Their points are also
								// skipped below, unless the model holds exactly one key and one
								// value.
								for(int i = 0; i < barLabels.length; i++) {
									String label = barLabels[i];
									if(label != null && !label.equals(""))
										labelArray.add(barLabels[i]);
								}
								chartObj.put("xAxisLabel", labelArray);
								chartObj.put("chartType", "bar");
								chartObj.put("title", barTitle);
								int colorIndex = 0;
								for(int i = 0; i < ddValueDouble.length; i++) {
									JSONObject pointObj = new JSONObject();
									String label = barLabels[i];
									// Each point takes the next palette colour. An index past the
									// palette throws, and the catch restarts at colour 0. With 4
									// colours and 6 points, the points get colours 0, 1, 2, 3, 0,
									// 1.
									if((label != null && !label.equals("")) || (egdashBoardModel_Inifile.ddKeys.size() == 1 && egdashBoardModel_Inifile.ddValues.size() == 1)) {
										pointObj.put("name", label);
										pointObj.put("y", Double.valueOf(ddValueDouble[i]));
										try {
											colorIndex = colorIndex > ddValueDouble.length ? 0 : colorIndex;
											pointObj.put("color", (String) barPieChartColor.get(colorIndex));
										} catch(Exception e) {
											colorIndex = 0;
											pointObj.put("color", (String) barPieChartColor.get(colorIndex));
										} finally {
											colorIndex++;
										}
										dataArray.add(pointObj);
										dataCount++;
									}
								}
								// Up to five points use a height of 200. More points use 100 plus
								// 22 per point, so 8 points give 276.
								int chartHeightValue = dataCount <= 5 ? defaultChartHeight : 100 + dataCount * 22;
								seriesObj.put("data", dataArray);
								seriesObj.put("name", "");
								seriesObj.put("showInLegend", Boolean.FALSE);
								dataSetArray.add(seriesObj);
								chartObj.put("DataSet", dataSetArray);
								// maxUrlId combines the graph index with the ^eg^1 suffix for the
								// client's maximize link.
								chartObj.put("maxUrlId", graphCount + "^eg^1");
								JSONObject stylesObj = new JSONObject();
								stylesObj.put("title", HighChartTimeline.getBarProperty("bar", "caption"));
								stylesObj.put("legendStyle", HighChartTimeline.getBarProperty("bar", "legend"));
								stylesObj.put("datalabel", HighChartTimeline.getBarProperty("bar", "datalabel"));
								stylesObj.put("color", HighChartTimeline.getBarPieChartColor(true, "bar"));
								chartObj.put("styles", stylesObj);
								chartObj.put("chartHeight", Integer.valueOf(chartHeightValue));
								try {
									res.setHeader("Cache-Control", "no-store");
									res.setHeader("pragma", "no-cache");
									res.setDateHeader("Expires", -1);
									res.setContentType("application/json");
									PrintWriter writer = res.getWriter();
									writer.println(chartObj);
									writer.flush();
									writer.close();
								} catch(Exception e) {
									// The client is no longer connected.
								}
							}
						} else {
							// With nothing to draw, the gtype attribute tells NoMeasuresImage
							// whether this was a full-view graph or a page timeline. With
							// applyFusion, a localized HTML notice is written instead.
							if (isFullViewModel)
								req.setAttribute("gtype", "dashboardGraph");
							else 
								req.setAttribute("gtype", "dashboardTimeline");
							if(isApplyFusion) {
								res.setHeader("Cache-Control", "no-store");
								res.setHeader("pragma", "no-cache");
								res.setDateHeader("Expires", -1);
								res.setContentType("text/html;charset=UTF-8");
								ServletOutputStream out = res.getOutputStream();
								StringBuffer ppage = new StringBuffer(500);
								ppage.append("<html>");
								ppage.append("<head><link rel=\"stylesheet\" href=\"/final/styles/egIcons.css\" type=\"text/css\" /><link rel=\"stylesheet\" href=\"/final/styles/ext-custom-com.css\" type=\"text/css\" /></head>");
								ppage.append("<body STYLE='background-color:transparent' leftmargin='0' topmargin='0' marginheight='0' marginwidth='0'>");
								ppage.append("<table width='100%' height='100%' cellpadding='0' cellspacing='0' border='0'>");
								ppage.append("<tr>");
								ppage.append("<td align='center' valign='middle'  >");
								ppage.append("<div class='iconInformation' ></div><br/><div>" + mappingInfo.getTextDescription("monitor.common.No measures available") + "</div>");
								ppage.append("</td>");
								ppage.append("</tr>");
								ppage.append("</table>");
								ppage.append("</body>");
								ppage.append("</html>");
								OutputStreamWriter out1 = new OutputStreamWriter(out,"UTF-8");
								out1.write(ppage.toString(),0,ppage.toString().length());
								out1.flush();
								out1.close();
							} else {
								getServletContext().getRequestDispatcher("/servlet/NoMeasuresImage").forward(req,res);
							}
						}
					} else if(isGaughGraph && vdashboardDialXml != null && vdashboardDialXml.trim().length() > 0) {
						String dialCount = escapeHtml(req.getParameter("gaughChartCount"));
						if(dialCount == null)
							dialCount = "0";
						if(HighChartTimeline.isFusion()) {
							StringBuffer ppage = new StringBuffer(500);
							ppage.append("<html>");
							ppage.append("<head><link rel=\"stylesheet\" href=\"/final/styles/egIcons.css\" type=\"text/css\" /><link rel=\"stylesheet\" href=\"/final/styles/ext-custom-com.css\" type=\"text/css\"/></head>");
							ppage.append("<body STYLE='background-color:transparent' leftmargin='0' topmargin='0' marginheight='0' marginwidth='0'>");
							ppage.append("<table width='100%' cellpadding='0' cellspacing='0' border='0'>");
							ppage.append("<tr>");
							ppage.append("<td align='center' valign='top' height='20' style='font-size:12px'><b>" + escapeHtml(dimensionalTitle) + "</b></td>");
							// The more-infos view spans two columns, and other views use colspan
							// 0.
							int colSpan;
							if(isFullviewFlag)
								colSpan = 2;
							else
								colSpan = 0;
							String swfName = "AngularGauge.swf";
							ppage.append("</tr>");
							ppage.append("<tr>");
							// The value No switches to the vertical LED movie and a fixed height
							// of 100.
							if(gaughChartNeedOrDial.equalsIgnoreCase("No")) {
								swfName = "VLED.swf";
								chartHeight = "100";
							}
							ppage.append("<td align='center' valign='middle' style='width:95%;height:95%;' width='95%' height='95%' colspan='" + colSpan + "'>");
							ppage.append("<div id='chartStackedContainer" + dialCount + "'  style='height:100%;'></div>");
							ppage.append("<script type='text/javascript'>");
							ppage.append("var myChartStacked = new FusionCharts( '/final/FusionCharts/swf/" + swfName + "','myChartStackedId" + dialCount + "', '100%', '" + escapeHtml(chartHeight) + "','0','1');");
							// The dial XML from EgFusionChartUtil goes unchanged into the
							// double-quoted script string.
							ppage.append("myChartStacked.setXMLData(\"" + vdashboardDialXml + "\");");
							ppage.append("myChartStacked.setTransparent(true);");
							ppage.append("myChartStacked.render('chartStackedContainer" + dialCount + "');");
							ppage.append("</script>");
							ppage.append("</td>");
							ppage.append("</tr>");
							ppage.append("</table>");
							ppage.append("</body>");
							ppage.append("</html>");
							if(isApplyFusion) {
								res.setHeader("Cache-Control", "no-store");
								res.setHeader("pragma", "no-cache");
								res.setDateHeader("Expires", -1);
								res.setContentType("text/html;text/css;charset=UTF-8");
								ServletOutputStream out = res.getOutputStream();
								OutputStreamWriter out1 = new OutputStreamWriter(out,"UTF-8");
								out1.write(ppage.toString(),0,ppage.toString().length());
								out1.flush();
								out1.close();
							} else {
								getServletContext().getRequestDispatcher("/servlet/NoMeasuresImage").forward(req,res);
							}
						} else {
							// In JSON mode the dial builder's result is read as a single number,
							// so that text must parse as a double or the outer catch ends the
							// request. The more-infos link encodes only the host parameter.
							JSONObject resultObj = new JSONObject();
							JSONObject chartXmlObj = new JSONObject();
							if(vdashboardDialXml != null) {
								JSONObject gaugeDataObj = new JSONObject();
								JSONArray dataArray = new JSONArray();
								JSONArray stopArray = new JSONArray();
								JSONArray stopsArray = new JSONArray();
								String moreInfosUrl = "/final/monitor/EgMoreInfosDial.jsp?hostName=" + EgURLEncoder.encode(host, "UTF-8") + "&compType=" + compType + "&test=" + test + "&measure=" + measureName + "&msmtHost=" + msmtHost + "&tab=" + tab;
								Double dialValue = Double.valueOf(vdashboardDialXml);
								dataArray.add(dialValue);
								Vector chartColor = HighChartTimeline.getChartColor(false, "gauge");
								String dialColor = (String) chartColor.get(0);
								gaugeDataObj.put("name", dimensionalTitle);
								gaugeDataObj.put("color", dialColor);
								gaugeDataObj.put("data", dataArray);
								stopArray.add(dialValue);
								stopArray.add(dialColor);
								stopsArray.add(stopArray);
								if(isFullviewFlag) {
									chartXmlObj.put("METHOD_NAME", "showMaximizedView");
									chartXmlObj.put("Dial_Fullview", "true");
									chartXmlObj.put("PARAMS", moreInfosUrl);
								}
								chartXmlObj.put("stopsArr", stopsArray);
								chartXmlObj.put("guageData", gaugeDataObj);
								chartXmlObj.put("layerModelUrl", "gaughUrl" + dialCount);
								chartXmlObj.put("layerModelUrlId", "gaughUrl" + dialCount);
								chartXmlObj.put("goToPage", "layerModel");
								// The dial's maximum is the smallest of 100, 200 or 500 that holds
								// the value, and an exact 100 stays at 100. Values below zero or
								// above 500 give 0. For example, 150 gives 200 and 750 gives 0.
								int maxValueForDial = 0;
								double doubleValue = dialValue;
								if(doubleValue >= 0.0 && doubleValue <= 100.0) {
									maxValueForDial = 100;
								} else if(doubleValue >= 100.0 && doubleValue <= 200.0) {
									maxValueForDial = 200;
								} else if(doubleValue >= 200.0 && doubleValue <= 500.0) {
									maxValueForDial = 500;
								}
								chartXmlObj.put("maxValueForDial", "" + maxValueForDial);
								chartXmlObj.put("unit", "%");
								chartXmlObj.put("title", dimensionalTitle);
							}
							resultObj.put("chartName", "AngularGauge");
							resultObj.put("chartXML", chartXmlObj);
							resultObj.put("isFusionChart", Boolean.TRUE);
							try {
								res.setContentType("application/json");
								res.getWriter().println(resultObj);
							} catch(Exception e) {
								System.out.println("Exception:::" + e);
							}
						}
					} else {
						// Either form of the no-measures output adds the title row for a gauge. In
						// non-fusion mode the page is replaced by a smaller block with the title
						// and a fixed English message.
						if (isFullViewModel)
							req.setAttribute("gtype", "dashboardGraph");
						else 
							req.setAttribute("gtype", "dashboardTimeline");
						if(isApplyFusion) {
							res.setHeader("Cache-Control", "no-store");
							res.setHeader("pragma", "no-cache");
							res.setDateHeader("Expires", -1);
							res.setContentType("text/html;charset=UTF-8");
							ServletOutputStream out = res.getOutputStream();
							StringBuffer ppage = new StringBuffer(500);
							ppage.append("<html>");
							ppage.append("<head><link rel=\"stylesheet\" href=\"/final/styles/egIcons.css\" type=\"text/css\" /><link rel=\"stylesheet\" href=\"/final/styles/ext-custom-com.css\" type=\"text/css\" /></head>");
							ppage.append("<body STYLE='background-color:transparent' leftmargin='0' topmargin='0' marginheight='0' marginwidth='0'>");
							ppage.append("<table width='100%' height='100%' cellpadding='0' cellspacing='0' border='0'>");
							if(isGaughGraph) {
								ppage.append("<tr>");
								ppage.append("<td align='center' valign='top' height='20' style='font-size:12px'><b>" + escapeHtml(dimensionalTitle) + "</b></td>");
								ppage.append("</tr>");
							}
							ppage.append("<tr>");
							ppage.append("<td align='center' valign='middle'  >");
							ppage.append("<div class='iconInformation' ></div><br/><div>" + mappingInfo.getTextDescription("monitor.common.No measures available") + "</div>");
							ppage.append("</td>");
							ppage.append("</tr>");
							ppage.append("</table>");
							ppage.append("</body>");
							ppage.append("</html>");
							String page = ppage.toString();
							if(!HighChartTimeline.isFusion()) {
								page = "<div style='width:100%;margin:auto;padding:3px;display:inline-block;'><div style='text-align:center;' class='font_bold12'>"
										+ escapeHtml(dimensionalTitle)
										+ "</div><center><div style='margin:9% 0 auto 0' class='iconInformation'></div></center><div class='list-empty-text system-error-bg'>No Measure Available</div></div>";
							}
							OutputStreamWriter out1 = new OutputStreamWriter(out,"UTF-8");
							out1.write(page,0,page.length());
							out1.flush();
							out1.close();
						} else {
							getServletContext().getRequestDispatcher("/servlet/NoMeasuresImage").forward(req,res);
						}
					}
				} else if (isPieFromAnalysis){ // Pie chart request
					// Pie path. The values, colours and labels arrive as comma-separated lists,
					// and blank tokens are dropped. The decoded legendLabels list serves both as
					// the slice labels and as the title text.
					String pieHeight = escapeHtml(req.getParameter("height"));
					String pieChartWidth = req.getParameter("chartWidth");
					String pieChartHeight = req.getParameter("chartHeight");
					String graphDataValuesList = req.getParameter("sampleValues");
					String sampleColorsList=req.getParameter("sampleColors");
					String graphDataLabelsList = req.getParameter("legendLabels");
					String graphDataTitleList = req.getParameter("legendValues");
					String pieChartTitle = StringUtils.decodeSecurityChar(graphDataLabelsList);
					String pieChartLegendList = StringUtils.decodeSecurityChar(graphDataTitleList);
					
					String pieIdventifier = escapeHtml(req.getParameter("pieCount")); // Unique image
					if(pieIdventifier == null)
					pieIdventifier = "0";

					Vector vGraphDataLabels_splitText = new Vector();
					if(pieChartTitle != null && pieChartTitle.length() > 0){
						StringTokenizer stkTokenizerText = new StringTokenizer(pieChartTitle,",");
						while(stkTokenizerText.hasMoreTokens()) {
							String chartTitleValues  = stkTokenizerText.nextToken();
							if(chartTitleValues != null && chartTitleValues.trim().length() > 0)
								vGraphDataLabels_splitText.add(chartTitleValues);
						}
					}//End Split Labels.

					Vector vGraphDataTitle_splitText = new Vector();
					if(pieChartLegendList != null && pieChartLegendList.length() > 0){
						StringTokenizer stkTokenizerText = new StringTokenizer(pieChartLegendList,",");
						while(stkTokenizerText.hasMoreTokens()) {
							String pieChartLegends  = stkTokenizerText.nextToken();
							if(pieChartLegends != null && pieChartLegends.trim().length() > 0)
								vGraphDataTitle_splitText.add(pieChartLegends);
						}
					}//End Split Labels.							

					Vector vGraphDataValues_splitText = new Vector();
					if(graphDataValuesList != null && graphDataValuesList.length() > 0){
						StringTokenizer stkTokenizerText = new StringTokenizer(graphDataValuesList,",");
						while(stkTokenizerText.hasMoreTokens()) {
							String piechartLableName  = stkTokenizerText.nextToken();
							if(piechartLableName != null && piechartLableName.trim().length() > 0)
								vGraphDataValues_splitText.add(piechartLableName);
						}
					}//End Split Values.

					Vector vGraphDataColors_splitText = new Vector();
					if(sampleColorsList != null && sampleColorsList.length() > 0){
						StringTokenizer stkTokenizerText = new StringTokenizer(sampleColorsList,",");
						while(stkTokenizerText.hasMoreTokens()) {
							String piechartColor  = stkTokenizerText.nextToken();
							if(piechartColor != null && piechartColor.trim().length() > 0)
								vGraphDataColors_splitText.add(piechartColor);
						}
					}//End Split Colors.

					JSONObject dataObjPie = new JSONObject();
					JSONObject pieChartData = new JSONObject();
					JSONObject dataTotA = new JSONObject();
					// JSON pie data is built only when the value and label counts match; otherwise
					// the data set is an empty object. Labels containing names such as Free space
					// or Used memory are cut to five characters, so Free space (GB) becomes Free.
					if(!HighChartTimeline.isFusion()) {
						if(vGraphDataValues_splitText.size() == vGraphDataLabels_splitText.size()) {
							Vector barPieChartColor = HighChartTimeline.getBarPieChartColor(true, "pie");
							JSONArray dataArray = new JSONArray();
							int colorIndex = 0;
							for(int i =0; i<vGraphDataValues_splitText.size(); i++){
								JSONObject obj = new JSONObject();
								String pieValue = (String) vGraphDataValues_splitText.get(i);
								String pieLabelData = (String) vGraphDataLabels_splitText.get(i);
								if(pieLabelData.indexOf("Free space") > -1 || pieLabelData.indexOf("Used space") > -1 ||  pieLabelData.indexOf("Used memory") > -1 || pieLabelData.indexOf("Free memory") > -1 || pieLabelData.indexOf("Total memory") > -1 || pieLabelData.indexOf("Swap memory") > -1){
									pieLabelData = pieLabelData.substring(0, 5);
								}
								Double pieDouble = Double.valueOf(pieValue);
								obj.put("name", pieLabelData);
								obj.put("value", pieDouble);
								obj.put("y", pieDouble);
								// An index past the palette falls back to the first colour, but
								// the index is not reset. With 3 colours and 5 slices, the last
								// two slices both get colour 0.
								try {
									colorIndex = colorIndex > vGraphDataValues_splitText.size() ? 0 : colorIndex;
									obj.put("color", (String) barPieChartColor.get(colorIndex));
								} catch(Exception e) {
									obj.put("color", (String) barPieChartColor.get(0));
								}
								colorIndex++;
								dataArray.add(obj);
							}
							pieChartData.put("title", pieChartTitle);
							pieChartData.put("legendStyle", HighChartTimeline.getBarProperty("pie", "legend"));
							pieChartData.put("sliceStyle", HighChartTimeline.getBarProperty("pie", "slice"));
							pieChartData.put("color", HighChartTimeline.getBarPieChartColor(true, "pie"));
							dataObjPie.put("data", dataArray);
						}
						JSONArray dataSetArray = new JSONArray();
						dataSetArray.add(dataObjPie);
						dataTotA.put("DataSet", dataSetArray);
						dataTotA.put("pieChartData", pieChartData);
						dataTotA.put("pieChartLink", "false");
						try {
							res.setHeader("Cache-Control", "no-store");
							res.setHeader("pragma", "no-cache");
							res.setDateHeader("Expires", -1);
							res.setContentType("application/json");
							PrintWriter writer = res.getWriter();
							writer.println(dataTotA);
							writer.flush();
							writer.close();
						} catch(Exception e) {
							// The client is no longer connected.
						}
					} else if(vGraphDataValues_splitText.size() == vGraphDataLabels_splitText.size()) { // Fusionlibrary
						Vector vec_fusion = new Vector();
						vec_fusion.add("palette='3'");
						vec_fusion.add("decimals='1'"); // Mouse over value
						vec_fusion.add("enableSmartLabels='1'");
						vec_fusion.add("enableRotation='1'");
						vec_fusion.add("bgColor='4F4F4F,EF8A62'");
						vec_fusion.add("bgAlpha='0,0'");
						vec_fusion.add("bgAngle='90'");
						vec_fusion.add("showBorder='0'");
						vec_fusion.add("startingAngle='20'");
						vec_fusion.add("formatNumber='1'");
						vec_fusion.add("formatNumberScale='0'");
						vec_fusion.add("pieSliceDepth='8'");
						vec_fusion.add("chartLeftMargin ='0'");
						vec_fusion.add("chartRightMargin ='0'");
						vec_fusion.add("chartTopMargin ='0'");
						vec_fusion.add("chartBottomMargin ='0'");
						vec_fusion.add("pieRadius ='27'");
						vec_fusion.add("showToolTipShadow ='1'");
						vec_fusion.add("pieOuterFaceAlpha  ='55'");
						vec_fusion.add("pieInnerFaceAlpha  ='100'");
						vec_fusion.add("pieYScale  ='60'");
						vec_fusion.add("isSmartLineSlanted   ='1'");
						vec_fusion.add("smartLineColor  ='F4DA03'");
						vec_fusion.add("smartLabelClearance  ='4'");
						vec_fusion.add("captionPadding  ='0'");
						vec_fusion.add("baseFontColor='000000'");
						vec_fusion.add("toolTipBgColor ='555555'");
						vec_fusion.add("use3DLighting='1'");
						vec_fusion.add("color='000000'");
						vec_fusion.add("plotBorderColor='D8DAEB'");
						vec_fusion.add("plotBorderThickness='1'");
						vec_fusion.add("plotBorderAlpha ='40'");
						vec_fusion.add("decimalPrecision='2'");
						vec_fusion.add("skipOverlapLabels='0'");								
						vec_fusion.add("toolTipBorderColor ='ffff00'");							
						vec_fusion.add("exportEnabled='0'");	
						vec_fusion.add("exportAction='download'");	
						vec_fusion.add("exportAtClient='0'");	
						vec_fusion.add("exportHandler='/final/FusionCharts/jsp/FCExporter.jsp'");	
						vec_fusion.add("baseFont='"+fontName+"'"); 
						vec_fusion.add("showLabels='1'");
						vec_fusion.add("showValues='0'");

						StringBuffer chartNode = new StringBuffer("<chart ");
						if(vec_fusion!=null && vec_fusion.size() >0) {
							Iterator chartAttriterator = vec_fusion.iterator();
							while(chartAttriterator.hasNext()){ 
								chartNode.append(" ");
								chartNode.append((String)chartAttriterator.next());
							} // while
						}
						chartNode.append(">");
					
						StringBuffer setXml = new StringBuffer(128);				
						for(int i=0;i<vGraphDataLabels_splitText.size(); i++) {
							String pieLabelData = (String)vGraphDataLabels_splitText.get(i);
							String pieChartTitle_legendVal  =(String)vGraphDataValues_splitText.get(i);
							String pieChartTitle_legendColor = (String)vGraphDataColors_splitText.get(i);
							String labelsPie = pieLabelData;
							if (pieLabelData!=null && pieLabelData.trim().length()>0){
								// The visible label keeps only the first word of the name, while
								// the tooltip keeps the full name. For Used memory with value 40,
								// the label is Used , 40 and the tooltip is Used memory , 40.
								// Every part is escaped.
								labelsPie = new StringTokenizer(pieLabelData," ").nextToken();
							}
							setXml.append("<set toolText='"+escapeHtml(pieLabelData)+" , "+escapeHtml(pieChartTitle_legendVal)+"' label='"+escapeHtml(labelsPie)+" , "+escapeHtml(pieChartTitle_legendVal)+"' value='"+escapeHtml(pieChartTitle_legendVal)+"' color='"+ escapeHtml(pieChartTitle_legendColor)+"' />");
						}// for loop												
					
						chartNode.append(setXml.toString());
						chartNode.append("</chart>");

						StringBuffer ppage = new StringBuffer(500);											
						ppage.append("<html>");
						ppage.append("<head><link rel=\"stylesheet\" href=\"/final/styles/egIcons.css\" type=\"text/css\" /><link rel=\"stylesheet\" href=\"/final/styles/ext-custom-com.css\" type=\"text/css\" /></head>");
						ppage.append("<body STYLE='background-color:transparent' leftmargin='0' topmargin='0' marginheight='0' marginwidth='0'>");
						ppage.append("<table width='100%' cellpadding='0' cellspacing='0' border='0'>");
						ppage.append("<tr>");
						ppage.append("<td align='center' valign='top'  height='20' style='font-size:12px'><b>"+escapeHtml(pieChartTitle)+"</b></td>");
						ppage.append("</tr>");
						ppage.append("<tr>");
						ppage.append("<td align='center' valign='middle' style='width:95%;height:95%;' width='95%' height='95%' >");
						ppage.append("<div id='chartPieContainer"+pieIdventifier+"'  style='height:100%;'></div>");
						ppage.append("<script type='text/javascript'>");
						ppage.append("var myChartPie = new FusionCharts( '/final/FusionCharts/swf/Pie3D.swf','myChartPieId"+pieIdventifier+"', '100%', '"+pieHeight+"','0','1');");
						ppage.append("myChartPie.setXMLData(\""+ chartNode.toString() +"\");");		
						ppage.append("myChartPie.setTransparent(true);"); 
						ppage.append("myChartPie.render('chartPieContainer"+pieIdventifier+"');");
						ppage.append("</script>");
						ppage.append("</td>");
						ppage.append("</tr>");
						ppage.append("</table>");
						ppage.append("</body>");
						ppage.append("</html>");
						
						if(isApplyFusion){
								res.setHeader("Cache-Control", "no-store");
								res.setHeader("pragma", "no-cache");
								res.setDateHeader("Expires", -1);
								res.setContentType("text/html;charset=UTF-8");
								ServletOutputStream out = res.getOutputStream();
								OutputStreamWriter out1 = new OutputStreamWriter(out,"UTF-8");
								out1.write(ppage.toString(),0,ppage.toString().length());
								out1.flush();
								out1.close();
						} else {
							getServletContext().getRequestDispatcher("/servlet/NoMeasuresImage").forward(req,res);
						}
					} else if(isApplyFusion) {
						res.setHeader("Cache-Control", "no-store");
						res.setHeader("pragma", "no-cache");
						res.setDateHeader("Expires", -1);
						res.setContentType("text/html;charset=UTF-8");

						ServletOutputStream out = res.getOutputStream();

						StringBuffer ppage = new StringBuffer(500);											
						ppage.append("<html>");
						ppage.append("<head><link rel=\"stylesheet\" href=\"/final/styles/egIcons.css\" type=\"text/css\" /><link rel=\"stylesheet\" href=\"/final/styles/ext-custom-com.css\" type=\"text/css\" /></head>");
						ppage.append("<body STYLE='background-color:transparent' leftmargin='0' topmargin='0' marginheight='0' marginwidth='0'>");
						ppage.append("<table width='100%' height='100%' cellpadding='0' cellspacing='0' border='0'>");
						ppage.append("<tr>");
						ppage.append("<td align='center' valign='top'  height='20' style='font-size:12px'><b>"+escapeHtml(pieChartTitle)+"</b></td>");
						ppage.append("</tr>");			
						ppage.append("<tr>");
						ppage.append("<td align='center' valign='middle' >");
						ppage.append("<div class='iconInformation' ></div>");
						ppage.append("<div style='font-size:12px'>"+mappingInfo.getTextDescription("monitor.common.No measures available")+"</div>");
						ppage.append("</td>");
						ppage.append("</tr>");
						ppage.append("</table>");
						ppage.append("</body>");			
						ppage.append("</html>");

						OutputStreamWriter out1 = new OutputStreamWriter(out,"UTF-8");
						out1.write(ppage.toString(),0,ppage.toString().length());
						out1.flush();
						out1.close();
					} else {
						getServletContext().getRequestDispatcher("/servlet/NoMeasuresImage").forward(req,res);
					}
				} else {// request for bar
					// Default bar path. Only the text after the first colon of format is used; its
					// first token names the object column and its second the measure column.
					Vector formatTokens = new Vector();
					if(format != null && !format.equals("")) {
						String formatColumns = format.substring(format.indexOf(":") + 1, format.length());
						StringTokenizer formatStk = new StringTokenizer(formatColumns, " ");
						while(formatStk.hasMoreTokens())
							formatTokens.add(formatStk.nextToken());
					}
					// This path uses the server clock for the default window of the last hour.
					// Minutes are taken only when startmin or endmin is present, and they are not
					// padded.
					SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy HH:mm");
					Date current = new Date();
					Date currentOneHour = new Date(current.getTime() - 3600000);
					String startHrParam = req.getParameter("starthr");
					String endHrParam = req.getParameter("endhr");
					String startMinParam = req.getParameter("startmin");
					String endMinParam = req.getParameter("endmin");
					String startTime = "";
					String endTime = "";
					if(req.getParameter("starttime") != null && !req.getParameter("starttime").equals("") && startMinParam != null)
						startTime = req.getParameter("starttime") + " " + startHrParam + ":" + startMinParam;
					if(req.getParameter("endtime") != null && !req.getParameter("endtime").equals("") && endMinParam != null)
						endTime = req.getParameter("endtime") + " " + endHrParam + ":" + endMinParam;
					if(startTime != null && startTime.equals(""))
						startTime = formatter.format(currentOneHour);
					if(endTime != null && endTime.equals(""))
						endTime = formatter.format(current);
					String startDay = startTime.substring(0, startTime.indexOf(" "));
					String endDay = endTime.substring(0, endTime.indexOf(" "));
					String startClock = startTime.substring(startTime.indexOf(" ") + 1, startTime.length());
					String endClock = endTime.substring(endTime.indexOf(" ") + 1, endTime.length());
					String startHr = startClock.substring(0, startClock.indexOf(":"));
					String startMin = startClock.substring(startClock.indexOf(":") + 1, startClock.length());
					String endHr = endClock.substring(0, endClock.indexOf(":"));
					String endMin = endClock.substring(endClock.indexOf(":") + 1, endClock.length());

					EgTestInfo testInfo = new EgTestInfo("manager");
					ArrayList al;
					
					// Requests from insideviewDashboard also pass the decoded info so the
					// diagnosis data is narrowed to it.
					if(fromPage != null && fromPage.trim().length() > 0 && fromPage.equalsIgnoreCase("insideviewDashboard")) {
						al = egdashBoardModel_Inifile.getDiagnosisData(module, host, compType, test, measure, startDay, startHr, startMin, endDay, endHr, endMin,info);
					} else {
						al = egdashBoardModel_Inifile.getDiagnosisData(module, host, compType, test, measure, startDay, startHr, startMin, endDay, endHr, endMin);
					}
					String description = "";
					EgDiagnosisBean diagBean = new EgDiagnosisBean();
					diagBean.getDescription(test, measure);
					
					// The description is read only for a real test and measure. Its first element
					// is used only when the returned array has more than one entry.
					if ((test!=null)&&(measure!=null)&&(!measure.equals(""))&&(!test.equals("")) && (!measure.equals("null"))&&(!test.equals("null"))){
						String[] arr = diagBean.getDescription(test, measure);
						if (arr!=null && arr.length>1){
							description = arr[0];
						}
					}
					String tmpInfo = "";
					boolean noData = false;
					// An empty result is forwarded to NoMeasuresImage. In page view, noData is
					// also set, which stops the second no-data forward further down.
					if ((al!=null)&&(al.isEmpty()) ){
						if (isFullViewModel)
							req.setAttribute("gtype", "dashboardGraph");
						else {
							noData = true;
							req.setAttribute("gtype", "dashboardTimeline");
						}
						getServletContext().getRequestDispatcher("/servlet/NoMeasuresImage").forward(req,res);
					}
					if(al!=null && al.size() >0) {
						// Info column names are the description text after its first colon, split
						// on spaces. Blank names are then removed.
						tmpInfo = description.substring(description.indexOf(":")+1);
						infoNames= testInfo.egTokenizer(tmpInfo," ");
						if(infoNames != null && infoNames.size() > 0) {
							for(int i = 0; i < infoNames.size(); i++) {
								String data = (String)infoNames.get(i);
								if(data != null && data.trim().length() == 0)
									infoNames.remove(i);
							}
						}
					}

					Hashtable ht = new Hashtable();
					if(al!=null) {
						// The result list alternates: each odd position holds the rows for the
						// entry before it. System rows are ~!~- or |-separated fields mapped to
						// infoNames by position. Other modules apart from Network give each row as
						// a list.
						for(int i =0;i<al.size();i+=2) {
							ArrayList value = (ArrayList)al.get(i+1);

							for(int j=0;j<value.size();j++) {
								Hashtable oldFashionHashtable = new Hashtable();
								if(module.equalsIgnoreCase("System")) {
									String tempStr = StringUtils.replace((String)value.get(j), "~!~", "|");
									int count = 0;
									StringTokenizer stk = new StringTokenizer(tempStr,"|");
									while(stk.hasMoreTokens()) {
										String name = stk.nextToken();
										oldFashionHashtable.put((String)infoNames.get(count),name);
										count++;
									}

								} else if(module.equalsIgnoreCase("Network")) {
									// Network rows are read in groups of three tokens: one
									// ignored, then the key, then in;out;collisions data. Rows
									// whose data is *;*;* are skipped.
									String tempStr = StringUtils.replace((String)value.get(j), "~!~", "|");
									StringTokenizer stk = new StringTokenizer(tempStr,"|");
									while(stk.hasMoreTokens()) {
										stk.nextToken();
										String key = stk.nextToken();
										String dat = stk.nextToken();
										if(dat != null && !dat.equals("*;*;*"))
											ht.put(key, dat);
									}

								} else {
									ArrayList list =(ArrayList) value.get(j);
									for(int k=0;k<list.size();k++) {
										oldFashionHashtable.put((String)infoNames.get(k),(String)list.get(k));
									}
								}

								// For every other module the object and measure columns come from
								// the format tokens. Each object keeps its highest positive value,
								// so rows C=20, C=35, C=10 leave C=35.
								if(module.equalsIgnoreCase("Network")) {		
									networkMeasures = ht;
								} else {
									String object = (String)oldFashionHashtable.get((String)formatTokens.get(0));
									String meas = (String)oldFashionHashtable.get((String)formatTokens.get(1));

									double measVal = Double.parseDouble(meas);
									// Keep the highest value of every info
									if(measVal > 0) {
										if(networkMeasures.containsKey(object)) {
											String exsstedMeasVal = (String)networkMeasures.get(object);
											if(measVal >= Double.parseDouble(exsstedMeasVal))
												networkMeasures.put(object,meas);
											else
												networkMeasures.put(object,exsstedMeasVal);
										} else {
											networkMeasures.put(object, meas);
										}
									}
									
								}
							}
							// A defaultView request outside full view reads only the first group
							// of rows.
							if(graphDisplay != null && !graphDisplay.equals("")) {
								if(graphDisplay.equals("defaultView") && !isFullViewModel)
									break;
							}
						}
					}
					// When nothing was collected and no earlier forward was marked, the request
					// goes to NoMeasuresImage.
					if(networkMeasures != null && networkMeasures.isEmpty() && !noData) {
						if (isFullViewModel)
							req.setAttribute("gtype","dashboardGraph");
						else
							req.setAttribute("gtype","dashboardTimeline");
						getServletContext().getRequestDispatcher("/servlet/NoMeasuresImage").forward(req,res);
					}

					Vector ddKeys;
					Vector ddValues;
					
					// For Network, each key except * becomes the largest of its in, out and
					// collision figures, with <1 and * counted as 0. For example, 120;<1;3 gives
					// 120. A result of 0 is stored as 1, so such interfaces still show as bars.
					if (module.equalsIgnoreCase("Network")){
						Iterator it = networkMeasures.keySet().iterator();
						Hashtable networkStatus = new Hashtable();
						double in = 0;
						double out = 0;
						double col = 0;
						double local = 0;
						String k = "";
						String thisvalue;

						while (it.hasNext()) {
							k = (String) it.next();
							if(k.equals("*"))
								continue;
							thisvalue = (String) networkMeasures.get(k);
							StringTokenizer semiStk = new StringTokenizer(thisvalue,";");

							while(semiStk.hasMoreTokens()) {
								String inBytes = semiStk.nextToken();
								String outBytes = "*";
								String collisions = "*";
								if(semiStk.hasMoreTokens())
									outBytes = semiStk.nextToken();
								if(semiStk.hasMoreTokens())
									collisions = semiStk.nextToken();

								if(inBytes.equals("<1") || inBytes.equals("*"))
									in = 0;
								else
									in = Double.parseDouble(inBytes);
								if(outBytes.equals("<1") || outBytes.equals("*"))
									out = 0;
								else
									out = Double.parseDouble(outBytes);
								if(collisions.equals("<1") || collisions.equals("*"))
									col = 0;
								else
									col = Double.parseDouble(collisions);

								local = Math.max(Math.max(in,out),col);
							}
							if(local==0)
								local=1;
							networkStatus.put(k, Double.toString(local));
						}
						// displayTopTenMeasures fills the model's ddKeys and ddValues, which are
						// read right after the call.
						egdashBoardModel_Inifile.displayTopTenMeasures(egdashBoardModel_Inifile.getSortedKeys(networkStatus),networkStatus);
						ddKeys= egdashBoardModel_Inifile.ddKeys;
						ddValues = egdashBoardModel_Inifile.ddValues;
					} else {
						egdashBoardModel_Inifile.displayTopTenMeasures(egdashBoardModel_Inifile.getSortedKeys(networkMeasures),networkMeasures);
						ddKeys= egdashBoardModel_Inifile.ddKeys;
						ddValues = egdashBoardModel_Inifile.ddValues;				
					}
					//---- Reverse for proper order-----
					Vector sampleKeysStr = new Vector();
					Vector sampleValuesStr = new Vector();
					
					if(ddValues != null && ddValues.size() > 0) {
						for(int i= ddValues.size()-1;i>=0;i--){
						sampleKeysStr.add((String)ddKeys.get(i));
						sampleValuesStr.add((String)ddValues.get(i));
						}
					}
					double[] ddValueDouble = new double[ddValues.size()];
					String[] sampleLabels = new String[ddKeys.size()];
					String[] barLabels = new String[ddKeys.size()];
				
					// ALL draws up to 10 values on this path, while TOP-+N and LAST-+N draw N.
					// Each count is clamped to the number of ranked values.
					String priority = req.getParameter("priority");
					if(isFullViewModel) {
						if(priority != null) {
							if(priority.indexOf("TOP") > -1 || priority.indexOf("ALL") > -1) {
								int count = 0;
								if(priority.indexOf("ALL") > -1)
									count = 10;
								else
									count = Integer.parseInt(priority.substring(priority.indexOf("-") + 2));
								if(count > ddValues.size())
									count = ddValues.size();
						
								if(ddValues != null && ddValues.size() > 0) {
									for(int count1 = 0;  count1 < count; count1++) {
										String str = (String) ddValues.get(count1);
										if(str != null && !str.equals("") && !str.equalsIgnoreCase("null")) {
											ddValueDouble[count1] = Double.parseDouble(str);
											String kStr = (String) ddKeys.get(count1);
											String keyFullvieww = "";
											// Full-view labels are cut at 50 characters. The
											// sample labels are the raw value strings, not rounded
											// ones.
											if(isFullViewModel  && kStr.length() >= 50) {
												keyFullvieww = kStr.substring(0,50) + "...";
											} else {
												keyFullvieww = kStr;
											}
											sampleLabels[count1]= (String) ddValues.get(count1);
											barLabels[count1]= keyFullvieww;
										}
									}
								}

							} else if(priority.indexOf("LAST") > -1) {	
								int count = Integer.parseInt(priority.substring(priority.indexOf("-") + 2));
								if(count > sampleValuesStr.size())
									count = sampleValuesStr.size();
								if(sampleValuesStr != null && sampleValuesStr.size() > 0) {
									for(int count1 = 0; count1 < count; count1++) {
										String str = (String)sampleValuesStr.get(count1);
										if(str != null && !str.equals("") && !str.equalsIgnoreCase("null")) {
											ddValueDouble[count1]= Double.parseDouble(str);
											String kStr = (String)sampleKeysStr.get(count1);
											String keyFullvieww = "";
											if(isFullViewModel  && kStr.length() >= 50) {
												keyFullvieww = kStr.substring(0,50) + "...";
											} else {
												keyFullvieww = kStr;
											}
											sampleLabels[count1]= (String)sampleValuesStr.get(count1);
											barLabels[count1]= keyFullvieww;
										}
									}
								}
							}
						}
					} else if(ddValues != null && ddValues.size() > 0) {
						for(int i= 0;i<ddValues.size();i++) {
							String str = (String)ddValues.get(i);
							if(str != null && !str.equals("") && !str.equalsIgnoreCase("null")) {
								ddValueDouble[i]= Double.parseDouble(str);
								String kStr = (String)ddKeys.get(i);
								String keyFullvieww = "";
								// Page-view labels are cut at 15 characters, so a 20-character
								// name shows its first 15 characters followed by ....
								if(kStr.length() >= 15 && !isFullViewModel) {
									keyFullvieww = kStr.substring(0,15) + "...";
								} else {
									keyFullvieww = kStr;
								}
								sampleLabels[i]= (String)ddValues.get(i);
								barLabels[i]= keyFullvieww;
							}
						}
					}

					// The default chart area on this path is 300 by 200.
					if(specifiedWidth == null)
						specifiedWidth = "300";
					if(specifiedHeight == null)
						specifiedHeight = "200";
					
					// READ FROM .INI STARTS.
					String colorPatterns = iniFile.getValue("Dashboard_Graph_colors", "BarGraph");
					StringTokenizer barColorsTK = new StringTokenizer(colorPatterns, ",");
					Color[] colors = new Color[barColorsTK.countTokens()];
					int colorCount = 0;
					
					while(barColorsTK.hasMoreTokens()) {
						String cl = barColorsTK.nextToken();
						colors[colorCount++] = Color.decode(cl);	
					}
					BarChart barChart = new BarChart();
					// In full view without a TOP, ALL or LAST priority, the sample count and
					// values are not set on the chart.
					if(isFullViewModel) {
						if(priority != null &&( priority.indexOf("TOP") > -1 || priority.indexOf("ALL") > -1 || priority.indexOf("LAST") > -1)) {
					
							int count = 0;
							if(priority.indexOf("ALL") > -1)
								count = ddValues.size();
							else
								count = Integer.parseInt(priority.substring(priority.indexOf("-") + 2));
							if(ddValues.size() > count) {
								barChart.setSampleCount(count);
								barChart.setSampleValues(0, ddValueDouble);
							} else {
								barChart.setSampleCount(ddValues.size());
								barChart.setSampleValues(0, ddValueDouble);
							}
						} 
					} else { //page view	
						barChart.setSampleCount(ddValues.size());
						barChart.setSampleValues(0, ddValueDouble);
					}
				
					// Graph colours or skins
					Color barWhite;
					if(monitorSkin != null && monitorSkin.equalsIgnoreCase("blue")) {
						barWhite = new Color(215,219,238);
					} else if(monitorSkin != null && monitorSkin.equalsIgnoreCase("purple")) {
						barWhite = new Color(224,215,238);
					} else if(monitorSkin != null && monitorSkin.equalsIgnoreCase("green")) {
						barWhite = new Color(221,232,221);
					} else {
						barWhite = new Color(226,226,226);
					}
					barChart.setBackground(new Color(255,255,255));
					barChart.setBackground2(barWhite);
					barChart.setChartBackground(new Color(255,255,255));

					if(mode != null && !mode.equals("") && !mode.equals("-1")) {
						if(mode.equals("3D")) {
							barChart.set3DModeOn(true);
							barChart.set3DDepth(4);
						}
					}
					// In full view with a priority, a count of 0 or of 5 and more gives width 2.4,
					// and 1 to 4 gives 0.6. ALL, or a single value, counts the values.
					if(isFullViewModel) {
						if(priority != null &&( priority.indexOf("TOP") > -1 || priority.indexOf("ALL") > -1 || priority.indexOf("LAST") > -1)) {				   
							int count = 0;
							if(priority.indexOf("ALL") > -1 || ddValues.size() ==1)
								count = ddValues.size();
							else
								count = Integer.parseInt(priority.substring(priority.indexOf("-") + 2));

							if(count == 0 || count >= 5) {
								barChart.setBarWidth(2.4);
							} else {
								barChart.setBarWidth(0.6);
							}
						}
						barChart.setFont("barLabelFont", new Font("Verdana", Font.PLAIN, 10));
						barChart.setFont("valueLabelFont", new Font("Verdana", Font.PLAIN, 10));
						barChart.setFont("sampleLabelFont", new Font("Verdana", Font.PLAIN, 10));
					} else { //page view

							barChart.setBarWidth(0.4);
							barChart.setFont("barLabelFont", new Font("Verdana", Font.PLAIN, 10));
							barChart.setFont("valueLabelFont", new Font("Verdana", Font.PLAIN, 10));
							barChart.setFont("sampleLabelFont", new Font("Verdana", Font.PLAIN, 10));
					}

					barChart.setSize(Integer.parseInt(specifiedWidth),Integer.parseInt(specifiedHeight));
					barChart.setServletModeOn(true);
					barChart.setBarOutlineOn(false);			
					barChart.setRangeLabelsOn(0, false);
					// The range maximum follows the same rule as the analysis bar chart: the first
					// ranked value, or for LAST the value at position N-1 of the reversed list.
					if(isFullViewModel) {
							if(priority != null && (priority.indexOf("TOP") > -1 || priority.indexOf("ALL") > -1)) {
									if(ddValues != null && !ddValues.isEmpty()) {
										barChart.setRange(0, Double.parseDouble((String) ddValues.get(0)));
									}
							} else if(priority != null && priority.indexOf("LAST") > -1) {
								if(sampleValuesStr != null && !sampleValuesStr.isEmpty()) {
									int count = Integer.parseInt(priority.substring(priority.indexOf("-") + 2));
									if(sampleValuesStr.size() > 0) {
										if(count <=sampleValuesStr.size()){  
											barChart.setRange(0, Double.parseDouble((String) sampleValuesStr.get(count-1)));
										} else if(count > sampleValuesStr.size()) {
											barChart.setRange(0, Double.parseDouble((String) sampleValuesStr.get(sampleValuesStr.size()-1)));
										}
									} else {
										barChart.setRange(0, Double.parseDouble((String)sampleValuesStr.get(0)));
									}
								}
							} 
								
						} else { // page view
					
								if(ddValues != null && !ddValues.isEmpty()) {
										barChart.setRange(0, Double.parseDouble((String) ddValues.get(0)));
									}
							}
					barChart.setBarLabels(barLabels);
					barChart.setSampleColors(colors);
					
					barChart.setBarLabelsOn(true);
					barChart.setSampleLabelsOn(true);
					barChart.setSampleLabels(sampleLabels); // values
					barChart.setMultiColorOn(true);
					barChart.setValueLinesOn(true);
					barChart.setChartBackground(new Color(16777215));
					barChart.setSampleScrollerOn(false);
					barChart.setZoomOn(true);
					barChart.setValueLinesOn(true);
					barChart.setBarOutlineOn(false);
					barChart.setSampleDecimalCount(0,2);
					barChart.setAutoLabelSpacingOn(true); // False will display label horizontally
					barChart.setBarShape(1);
					barChart.setBarAlignment(0);
					// The chart is painted at the chart size and sent as PngEncoder output with
					// caching disabled.
					Image image = barChart.createImage(Integer.parseInt(specifiedWidth), Integer.parseInt(specifiedHeight));
					barChart.paint(image.getGraphics());
					res.setHeader("Cache-Control", "no-store");
					res.setHeader("pragma", "no-cache");
					res.setDateHeader("Expires", -1);
					res.setContentType("image/gif;charset=UTF-8");
					ServletOutputStream out = res.getOutputStream();
					new PngEncoder().encode(image,out);   
					out.close(); 
				}
		} catch(Throwable thr) {
			thr.printStackTrace();
		}
	}// Service Method end
}
