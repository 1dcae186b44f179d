package zenrero.reporter;
import com.eg.EgURLEncoder;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

/**
 * Builds the chart JSON for one overview panel of template 3, a pie or donut. Panel settings are
 * read from tRequestMap under panelName and panelName+"_detail".
 */
public class ErOverviewTemplate extends ErBasicBean{
	ErOverviewDAO queryMaker;
	Map tRequestMap, tempInfoMap;
	String buttonId, panelName, er_Component[], templateType;

	List chartColorList=new ArrayList();
	String unit="";
	String url=null;

	int roundOffDigit=2;

	boolean isTopN=false;
	String topNOrder="desc";

	int serversPerQuery=250;

	private boolean ComponentsPerQuery=false;
	
	private long timeDifference=0;

	//template 3 chart data generation logic
	public JSONObject getChartDataForTemplate3_pieOrDonutChart(){
		 JSONObject pieChartJsonObj = new JSONObject();
		 // isTopN is a field, so it is reset here to keep a previous call's topN setting from
		 // leaking into this panel.
		 isTopN=false;
		 try{
		        // The DAO must get the request data and time offset before any query is built,
		        // since both calls below depend on them.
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

							// A batch is flushed when it reaches serversPerQuery or at the last
							// component. With 600 components and a batch size of 250, three calls
							// are made with 250, 250 and 100 components. An empty array runs no
							// query.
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
					// Any non-null takeAll value switches it on, whatever its content.
					thirdSubTemplate_takeAll = 1;
					thirdSubTemplate_groupBy = null;
				}
			   
				HashMap mappingCollection1=null;
				// The DAO list mixes three kinds of entry: Lists of column names, a HashMap of
				// measure mappings, and SQL strings. With one entry or none, nothing is added to
				// pieChartJsonObj and it is returned empty.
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
											// Result columns are matched to names by position
											// only. The deduplicated name list must line up with
											// the SELECT order of every batch query.
											String spanId = (String)columnName.get(i-1);
											rSMD_pie.getColumnName(i);

											String colValue = rs.getString(i);
											// The CLIENT_VERSION value -5 is shown as "Others".
											if(spanId != null && spanId.equalsIgnoreCase("CLIENT_VERSION") && colValue != null && colValue.equals("-5")){
												colValue = "Others";
											}

											tempMapValue.put(spanId,colValue);
										}

										// Summary and total rows are dropped so their values are
										// not added to the slices a second time.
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
							// The loop below keeps entries 0 through N-1. "top 5" gives 4 here, so
							// five groups are kept. A value that does not parse as an int ends the
							// method in the outer catch.
							maxNumberToCalculate = Integer.parseInt(topNValue) - 1;
						}
						
						List streamValue = new ArrayList(theMap.entrySet());
						// Order, and with topN which groups survive, comes from OverviewComparator
						// and the panel properties.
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
						// With no groupBy, all rows fold into one row. The first value of a column
						// is stored as given, and later values combine by the $m$ suffix: total or
						// slowTotal and avg add up, max and min keep the extreme. Any other column
						// takes the latest value.
						double dbridTxn = 0.0;
						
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
									
									// Only combined values are rounded. A column seen in a single
									// row keeps its raw string.
									if(sortedMap.get(curCol) == null){
										sortedMap.put(curCol, (String)tempMap.get(curCol));
										
									}else{
										double sumValType = Double.parseDouble(sortedMap.get(curCol).toString());
										double colValType = Double.parseDouble(curVal.toString());
										
										if(curCol.toString().indexOf("$m$")!=-1){
											// "x$m$avg$c$red" yields "avg". The $c$ colour part is
											// cut off before matching.
											String innerAggregateType = (String)(curCol.toString().substring(curCol.toString().indexOf("$m$")+3));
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
						// The folded row is rebuilt in column order, with avg columns divided by
						// the summed avgCount. Rows with avg 2 and 4 and avgCount 10 and 30 give 6
						// / 40 = 0.15.
						for(int ti=0;ti<columnName.size();ti++){
							String curCol = (String)columnName.get(ti);
							if(curCol.equalsIgnoreCase("info") && thirdSubTemplate_takeAll != 0){
								
							}else{
								String sumValType = (String)sortedMap.get(curCol);
								
								if(curCol.indexOf("$m$")!=-1){
									String innerAggregateType = (String)(curCol.toString().substring(curCol.toString().indexOf("$m$")+3));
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
						Map groupedValues = new HashMap();
						// columnName is replaced by the group names so the slice loop below walks
						// groups instead of measures.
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
								// avgCount, info under takeAll, and inner measures never become
								// top-level slices. Inner measures appear only nested under their
								// parent.
								if(curCol.equalsIgnoreCase("avgCount") || (curCol.equalsIgnoreCase("info") && thirdSubTemplate_takeAll != 0) || (thirdSubTemplate_innerMeasure != null && thirdSubTemplate_innerMeasure.contains(curCol))){
									//nothing to do here
								}else{
									String curVal = (String)tempMap.get(curCol);
									double bardataValue=0;
									try{
										// Negative values show as 0. A value that fails to parse
										// leaves the slice at 0.
										bardataValue = new ErUtils().convertStrToDouble(curVal, roundOffDigit);
										if(bardataValue<0){
											bardataValue=0.0;
										}
									}catch(Exception e){

									}
									JSONObject dataSJson = new JSONObject();
									// chartColorList must not be empty. A $c$ suffix on the column
									// overrides the palette colour.
									String colColor = (String)chartColorList.get(colorIndex);
									String temp = curCol;
									// "+Slow$m$total$c$red" becomes the name "Slow" with the
									// colour "red". The stripping order is $c$, then $m$, then the
									// leading "+".
									if(temp != null && temp.indexOf("$c$")!=-1){
										colColor = temp.substring(temp.indexOf("$c$")+3);
										temp = temp.substring(0,temp.indexOf("$c$"));
									}
									if(temp.indexOf("$m$")!=-1){
										String tempProp = temp.substring(0,temp.indexOf("$m$"));
										temp = tempProp;
									}
									
									if(temp.startsWith("+")){
										temp = temp.substring(1);
									}
									
									
									boolean isExist=false; 
									ArrayList list=null;
									// The mapping HashMap, keyed by the cleaned slice name, lists
									// the inner measure columns for that slice.
									if(mappingCollection1!=null && mappingCollection1.containsKey(temp)){
										list=(ArrayList)mappingCollection1.get(temp);
										if(list!=null && list.size()>0){
											isExist=true;
										}
									}

									dataSJson.put("name", temp);
									if(hasDynamicTitle){
										dynamicTitleTotal = dynamicTitleTotal + bardataValue;
									}
									dataSJson.put("y", bardataValue);

									// The placeholders are replaced with the URL-encoded slice
									// name, so each slice drills to its own target.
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

											String temp1=(String)list.get(o);
											// Only the part after "#" is the column key: "grp#col"
											// reads "col".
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
						// isData is false unless at least one slice is above zero.
						int isDataEmpty=1;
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

						if(thirdSubTemplate_chartType != null && thirdSubTemplate_chartType.equalsIgnoreCase("donut")){
							chartJsonObj.put("cType", thirdSubTemplate_chartType);
							if(hasPieTitleMeasure){
								// The donut hole is widened when a centre title is shown.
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
						 
	    				// The centre value comes from a second set of "pieTitle" queries, batched
	    				// the same way.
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
													for(int i=1;i<=colCountV3pie;i++){
														String curVal_tii = rs.getString(i);
														String spanId = (String)columnName1.get(i-1);
														try{
															if(curVal_tii != null){
																// avgCount columns add to the count. Every other
																// column adds to the response total.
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
									// The mean is total over count. 450 over a count of 3 gives
									// 150, and at 100 or more one decimal is shown.
									if(dblCountTot > 0 && dblResTot > 0){
										dblResTot=(dblResTot/dblCountTot);
										if(dblResTot >= 100){
											roundofftxn=1;
										}
									}
								}catch(Exception afe){}
						    }
						}

				   if(dblResTot>0 ){
					   chartJsonObj.put("titleUi", "<div style='margin-top:-10px'><span class='newFont_bold30'>"+new ErUtils().roundOffDigit(dblResTot,roundofftxn)+"</span><br><span class='newFont_normal12'>secs</span></div>");
					   chartJsonObj.put("isDoNutTitleNeeded", "true");
					   chartJsonObj.put("title", "<span align='center' style=\"font-size:32px;font-family:Roboto-Regular;\">"+new ErUtils().roundOffDigit(dblResTot,roundofftxn)+"</span>");
						 chartJsonObj.put("subTitle", "<span style=\"font-size:12px;font-family:Roboto-Regular;\">secs</span>");
				   }
				   // When both titles apply, the dynamic title wins because it writes the same
				   // keys last.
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
				pnelpIdJosnObj.put("title", overViewPanelProp.get("title"));
				
				pnelpIdJosnObj.put("height", overViewPanelProp.get("panelHeight"));
				
			   	pieChartJsonObj.put("otherInfo", pnelpIdJosnObj);
			   }
		 }catch(Exception e){
				e.printStackTrace();
			}
		 return pieChartJsonObj;
	}

}
