package zenrero.reporter;

import com.eg.EgMappingInfo;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

public class ErOverviewTemplate extends ErBasicBean {

	
	ErOverviewDAO queryMaker;
	Map tRequestMap;
	Map tempInfoMap;
	
	String buttonId;	
	String panelName;
	String er_Component[];
	String templateType;
	
	private boolean dispUserDomain = true;
	private boolean dispPortNo = true;
	
	private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
	String unit = "";
	String url =null;
	EgMappingInfo intlmap;
	boolean isTopN = false;
	String topNOrder = "desc";
	/**
	 * This is the batch size for component queries. It is used only when ComponentsPerQuery is
	 * set.
	 */
	int serversPerQuery = 250;
	private boolean ComponentsPerQuery = false;
	boolean getUniqueUser = false;
	boolean isDataLabelEnabled = false;
	String col_overflow =null;
	private long timeDifference = 0;
	
	public JSONObject getChartDataForTemplate2() {
		JSONObject rtTemp = new JSONObject();
		// isTopN is a field, so it is cleared on each call before the panel's topN setting is read
		// again.
		isTopN = false;
		try{
			queryMaker.setRequestData(tempInfoMap);
			queryMaker.setTimeDiff(timeDifference);

			// With no components the list stays empty and the method returns an empty object.
			List mainQueryListrm = new ArrayList();
			if(er_Component != null){
					// Batching only applies when ComponentsPerQuery is set. Otherwise all
					// components go into one query build.
					if(ComponentsPerQuery){
						int qryCnt = 0;
						int lenCnt = er_Component.length - 1;  
						List erCompN = new ArrayList();
						for (int i = 0 ; i < er_Component.length ; i++){
							erCompN.add(er_Component[i]);
							qryCnt++;
							// lenCnt is the last index, so the final partial batch is always
							// flushed. For example, 600 components with serversPerQuery 250 run as
							// batches of 250, 250 and 100.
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
			// The list mixes display-name Lists with query objects. At most one entry produces no
			// output.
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
					if(panelInfoObj.get("groupByRemovedCondition") != null) {
						// The value is "column$$value". Rows whose column equals that value,
						// ignoring case, are dropped, and the column is stripped from every other
						// row. Text without "$$" disables the rule.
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
				
				// Display names come from every List entry in query order, with duplicates dropped
				// and first appearance kept. Their order is what ties them to result columns
				// further down.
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
				    	// Every entry that is not a List is run as SQL through its toString.
				    	getDB();
				    	long time1 = System.currentTimeMillis();
				    	egDb.dbsel(tQuery.toString());
				    	long time2 = (System.currentTimeMillis() - time1);
				    	logToTmpFile(new Date()+"==template==template2>>>"+panelName+time2);
				    	if(egDb.rs != null){
				    		ResultSetMetaData rssr=egDb.rs.getMetaData();
				    		int jsfl=rssr.getColumnCount();
				    		// Results with a single column are skipped entirely.
				    		if(jsfl > 1){
					    		while(egDb.rs.next()){
					    			Map columnData = new HashMap();
					    			Map dbDataMap = new HashMap();
					    			
					    			for(int i =1; i<=jsfl; i++){
					    				// Result columns map to display names by position: column
					    				// i takes the (i-1)th name. The name list must therefore
					    				// be at least as long as the column count, or the row read
					    				// throws and the outer catch ends the method.
					    				String dispHeaderForColId = (String)displayNameArry.get(i-1);
					    				// a header may carry a sub-value after the "$c$" marker
					    				if(dispHeaderForColId != null && dispHeaderForColId.indexOf("$c$") != -1){
						    				column_subvalue = dispHeaderForColId.substring(dispHeaderForColId.indexOf("$c$")+3);
						    				dispHeaderForColId = dispHeaderForColId.substring(0, dispHeaderForColId.indexOf("$c$"));
						    			}
					    				String COLUMN_NAME = rssr.getColumnName(i);
		    				    		String columnValueNew_1 = egDb.rs.getString(i);
		    				    		if(panelName.equalsIgnoreCase("ctxLicense_panel1")){
		    				    			// Numeric text is rounded to a whole number, so "12.6"
		    				    			// becomes "13". Text that does not parse, including
		    				    			// null, is kept as it is.
		    				    			try{
						    					double dtmpVal = Double.parseDouble(columnValueNew_1);
						    					long ltmp = Math.round(dtmpVal);
						    					columnValueNew_1 = String.valueOf(ltmp);
						    				}catch(Exception e){}
		    				    			// _CNT columns go only into the per-row count map.
		    				    			// Every other column goes into both maps.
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
					    			
					    			// Summary and total rows are dropped before the removal rule,
					    			// and before their count map is kept.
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
					    			
					    			if(columnData.size() > 0){
					    				dbDataMpLicList.add(columnData);
					    			}
					    			dbDataMpList.add(dbDataMap);
					    		}
					    		
				    		}
				    	}
				    	
				    	// The connection is released after each query, before the next getDB.
				    	releaseDB();	
					}
				}
				
				if(panelName.equalsIgnoreCase("ctxLicense_panel1")){
					dbDataListLicIncMap = separateByInfo(dbDataMpList,dbDataMpLicList);
					for(int d=0; d<displayNameArry.size(); d++){
						String tmpExcludeCol = (String)displayNameArry.get(d);
						if(tmpExcludeCol.endsWith("_CNT")){
							// Stepping d back keeps the element that slid into the removed slot
							// from being skipped.
							displayNameArry.remove(d);
							d--;
						}
					}
					// Only one INFO column is removed, upper case first, and "info" only when no
					// "INFO" is present.
					if(displayNameArry.contains("INFO")){
						int index = displayNameArry.indexOf("INFO");
						displayNameArry.remove(index);
					}else{
						if(displayNameArry.contains("info")){
							int index = displayNameArry.indexOf("info");
							displayNameArry.remove(index);
						}
					}	
					
					// The license panel always groups by date, whatever the panel's groupBy says.
					groupByCol = "time";
				}
				
					
				Map erChartDataMap = new HashMap();
				ArrayList chartDataArrayList = new ArrayList();
				String  xAxisArry = "";
				// The removed column no longer exists in the rows, so it must also leave the
				// header list.
				if(removeCol != null && displayNameArry.contains(removeCol)){
					displayNameArry.remove(removeCol);
				}
					
				if(panelName.equalsIgnoreCase("ctxLicense_panel1")){
					Set allInfoObj = dbDataListLicIncMap.keySet();
					Iterator keyIter = allInfoObj.iterator();
					while(keyIter.hasNext()){
						String key = (String) keyIter.next();
						 // A key ending in "#" holds the count rows for the same key without "#".
						 // It is read through key+"#" below instead of being charted on its own.
						 if(key.endsWith("#")){
							 continue;
						 }
						 List dbDataMpListTmp = (List) dbDataListLicIncMap.get(key);
						 List columnDataValueListTmp  = (List) dbDataListLicIncMap.get(key+"#");						 
						// Rows are grouped only when there is no custom method. Otherwise they
						// keep query order.
						if(panelDetail != null && panelDetail.get("customMethod") == null){
							Map tmHashMap = new HashMap();
							getCommonMap(dbDataMpListTmp,groupByCol,tmHashMap);
							List list = new ArrayList(tmHashMap.entrySet());
							Collections.sort( list, new OverviewComparator(panelInfoObj));
							// When grouping by time, this second sort replaces the
							// OverviewComparator order. Keys must be yyyy-MM-dd dates. A key that
							// does not parse leaves a null date and aborts the method through the
							// outer catch.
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
								// A legend is shown only when there is more than one data set.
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
					    		for(int d=0; d<chartDataSetArryNew.size(); d++ ){
					    			JSONObject tmpChart = (JSONObject) chartDataSetArryNew.get(d);
					    			String tmpKey = (String) tmpChart.get("name");
					    			// The Used average and the Used and Available colours feed the
					    			// license summary below.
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
				    		// panelDetail is dereferenced here without a null check, so this path
				    		// needs a detail entry for the panel.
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
							 // A leading "+" on the info key is not shown.
							 if(key.startsWith("+")){
								 key = key.substring(1);
							 }
							 rawData.put("infoKey", key);
							 
							if(columnDataValueListTmp != null && columnDataValueListTmp.size() >0){
								JSONObject tmp = getLicenseSummaryData(columnDataValueListTmp, usedKey, availableKey);
								if(tmp != null){
									String installed = (String) tmp.get("Installed");
									// usedAvg is parsed here, so this needs a data set named
									// "Used". For example, 45 used against 60 installed gives 75%.
									// An Installed value of 0 gives an infinite percentage.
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
					 if(panelInfoObj.get("topN") != null && panelInfoObj.get("topN") != "null"){
						  isTopN= true;
						  topNVal = (String) panelInfoObj.get("topN");
					  }
					 if(groupByCol != null && panelDetail != null && panelDetail.get("customMethod") == null){
						 Map tmHashMap = new HashMap();
						 if(getUniqueUser){
							 // In unique-user mode, the grouping column is taken from the detail's
							 // getUniqueUser value.
							 groupByCol = panelDetail.get("getUniqueUser").toString();
							 	getUniqueUserMap(dbDataMpList,tmHashMap,groupByCol);
						 }else{
							 getCommonMap(dbDataMpList,groupByCol,tmHashMap);
						 }
						 int count = 0;
						 if(isTopN && topNVal != null){
							 // "top 5" sets descending order and "last 3" sets ascending order.
							 // count is the index of the last entry kept, so "top 5" keeps entries
							 // 0 to 4. topNOrder is a field, so text with neither prefix keeps the
							 // previous call's order.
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
							 // The cut happens after sorting, so with time grouping it keeps the
							 // earliest dates.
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
						 // customMethod must be one of the four names below. Any other name leaves
						 // chartInfoObj null, and the next dereference ends the method.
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
						 // Plain timeline results are merged in whole at the putAll below instead
						 // of being built field by field.
						 if(!plainTimeline){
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
								
								// stackedBar is sent as a bar chart with a stacked subtype.
								// Reassigning chartType is what makes the later chartType entry
								// say "bar".
								if((chartType != null && chartType.equalsIgnoreCase("stackedBar"))){							
									chartType = "bar";
									rawData.put("chartSubType", "stacked");
								}
								
								 // A failures panel also returns a two-value digital summary.
								 // minMaxAvg defaults to "yes" and digitalPart to empty.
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
				// otherInfo is added whenever more than one query entry exists, even if no rows
				// came back. panelInfoObj must not be null here.
				JSONObject otherInfoObj = new JSONObject();
				otherInfoObj.put("panelName", panelName);
				otherInfoObj.put("templateType", templateType);
				otherInfoObj.put("buttonId", buttonId);
				String pTitle = "";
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
	
}
