package zenrero.reporter;
import com.eg.EgMappingInfo;
import com.eg.EgURLEncoder;
import com.zenrero.util.DateUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

/**
 * Builds overview-panel chart JSON from per-panel request configs. Queries run on the inherited
 * database handle between getDB() and releaseDB().
 */
public class ErOverviewTemplate extends ErBasicBean {
	ErOverviewDAO queryMaker;

	String url = null;
	String unit = "";

	String templateType;
	String panelName;
	String buttonId;
	String currentDateFormat;
	boolean isDataLabelEnabled = false;
	String er_site;
	String analysisBy;

	/**
	 * Batch size for component lists; it only applies when ComponentsPerQuery is true, in the
	 * column branch.
	 */
	int serversPerQuery = 250;
	private boolean ComponentsPerQuery = false;
	List chartColorList = new ArrayList();
	Map tRequestMap;
	EgMappingInfo intlmap;
	int roundOffDigit = 2;
	Map tempInfoMap;
	boolean isTopN = false;
	String col_overflow = null;
	private long timeDifference = 0;
	private boolean dispUserDomain = true, dispPortNo = true;
	/**
	 * Shared by the date comparator. SimpleDateFormat keeps state while parsing, so one instance
	 * must not be used from several threads at once.
	 */
	private final SimpleDateFormat dateFormatter = new SimpleDateFormat(
			"yyyy-MM-dd");
	String[] er_Component;

	/**
	 * Builds the chart JSON for panelName from its config in tRequestMap (and panelName +
	 * "_detail"), branching on chartType. The result holds "isData", "anyChartObj" and
	 * "otherInfo". Any exception is printed, and whatever was built so far is returned. A missing
	 * panel config yields an empty object.
	 */
	public JSONObject getChartDataForTemplate5_digitWithBarUsingSameQuery() {
		JSONObject myJson = new JSONObject();

		isTopN = false;
		try {
			// queryMaker needs the request data and time difference before any query is built.
			queryMaker.setRequestData(tempInfoMap);
			queryMaker.setTimeDiff(timeDifference);
			JSONObject chartReq = (JSONObject) JSONSerializer
					.toJSON(this.tRequestMap.get(this.panelName));

			JSONObject detailChartReq = (JSONObject) JSONSerializer
					.toJSON(this.tRequestMap.get(this.panelName + "_detail"));

			String chartType = (String) chartReq.get("chartType");
			String topNFromCode = null;

			String subTitle = "";
			if (chartReq.get("topNFromCode") != null)
				topNFromCode = (String) chartReq.get("topNFromCode");

			if (chartReq.get("subTitle") != null)
				subTitle = (String) chartReq.get("subTitle");

			if (chartType != null) {
				List result = new ArrayList();

				List resultSet = new ArrayList();

				if ((topNFromCode != null) && (chartType.equalsIgnoreCase("bar"))) {
					List queryList = new ArrayList();
					if (this.er_Component != null) {
						queryList = this.queryMaker.getQuery_templateOneAndTwoSimpleChart(this.tRequestMap, this.er_Component, "");
					}

					logToTmpFile("=====queryList5>>>>>>>>>" + this.panelName
							+ "==>>>>>>>>" + queryList);
					// Lists in queryList name the columns to read; they are gathered first so
					// getResultSetDataList knows them for every query. Indices 0, 1 and 2 are used
					// below as label, group and value column.
					for (int i = 0; i < queryList.size(); i++) {
						Object obj = queryList.get(i);

						if ((obj instanceof List))
							result.addAll((List) obj);
					}
					for (int i = 0; i < queryList.size(); i++) {
						Object obj = queryList.get(i);

						if (!(obj instanceof List)) {
							String query = (String) obj;

							getDB();

							long l = System.currentTimeMillis();
							egDb.dbsel(query);
							logToTmpFile("" + new Date() + "==bar==>>>" + panelName
									+ "==>>" + (System.currentTimeMillis() - l));
							// Each query replaces resultSet, so with several queries only the last
							// query's rows reach the chart.
							resultSet = getResultSetDataList(result);

							releaseDB();
						}
					}
					if (resultSet.size() > 0) {
						// Per label, a map from upper-cased group to value plus a running "total".
						// Rows (srv1,HIGH,3) and (srv1,LOW,2) give {HIGH=3, LOW=2, total=5}.
						// Values must be integer strings, or parseInt throws. A repeated
						// label+group overwrites the group value, but both values still add to
						// total.
						Map displayValue = new TreeMap();

						Object grouByAttrib = null;
						String grouByLableField = (String) result.get(0);
						String grouByLableGroup = (String) result.get(1);
						String grouByLableValue = (String) result.get(2);

						// topNFromCode must be an integer string, or parseInt throws and only an
						// empty result is returned.
						int topN = Integer.parseInt(topNFromCode);

						for (int i = 0; i < resultSet.size(); i++) {
							Map data = (Map) resultSet.get(i);
							String lable = (String) data.get(grouByLableField);
							// Groups are upper-cased, so AlarmOrder entries must be upper-case to
							// find them at the lookup below.
							String group = data.get(grouByLableGroup).toString()
									.toUpperCase();
							String value = (String) data.get(grouByLableValue);

							if (displayValue.get(lable) != null) {
								Map grouwiseValue = (Map) displayValue.get(lable);
								grouwiseValue.put(group, value);
								int total = Integer.parseInt((String) grouwiseValue
										.get("total")) + Integer.parseInt(value);
								grouwiseValue.put("total", total + "");
								displayValue.put(lable, grouwiseValue);
							} else {
								Map grouwiseValue = new HashMap();
								grouwiseValue.put(group, value);
								grouwiseValue.put("total", value);
								displayValue.put(lable, grouwiseValue);
							}

						}

						List list = new ArrayList(displayValue.entrySet());

						// Highest total first
						Collections.sort(list, new Comparator() {
							public int compare(Object o1, Object o2) {
								Map.Entry obj1 = (Map.Entry) o1;
								Map.Entry obj2 = (Map.Entry) o2;
								Map valueObj1 = (Map) obj1.getValue();
								Map valueObj2 = (Map) obj2.getValue();
								int obj1_total = Integer.parseInt((String) valueObj1
										.get("total"));
								int obj2_total = Integer.parseInt((String) valueObj2
										.get("total"));

								if (obj1_total == obj2_total) {
									return 0;
								}
								if (obj1_total < obj2_total) {
									return 1;
								}

								return -1;
							}
						});

						JSONObject alarmList = (JSONObject) JSONSerializer
								.toJSON(this.tRequestMap.get("AarmInfo"));
						String color = "";
						String imageUrl = "";
						String alarmColorList = (String) this.tRequestMap
								.get("AlarmOrder");
						List xAxislableArry = ErUtils.egTokenizer(alarmColorList,
								",");
						JSONArray xAxisArry = new JSONArray();
						JSONObject detailObj = null;
						JSONArray dataSetArry = new JSONArray();

						JSONArray pointArry = null;

						Object xAxis = null;

						for (int i = 0; i < xAxislableArry.size(); i++) {
							String group = (String) xAxislableArry.get(i);

							if (!group.equalsIgnoreCase("TotalAlarms")) {
								JSONObject json = new JSONObject();
								pointArry = new JSONArray();

								color = (String) alarmList.get(group);

								// Alarm info entries are "name$$image$$..." here: the text between
								// the first and last "$$" goes out as "color". An entry with a
								// single "$$" makes substring throw, which ends the whole method
								// in the outer catch. An entry without "$$" leaves imageUrl
								// holding the previous series' value.
								if ((color != null) && (color.indexOf("$$") != -1)) {
									imageUrl = color.substring(
											color.indexOf("$$") + 2,
											color.lastIndexOf("$$"));
									color = color.substring(0, color.indexOf("$$"));
								}

								json.put("name", color);
								json.put("color", imageUrl);

								String drilldownLink = null;

								String url = this.url;

								for (int j = 0; j < list.size(); j++) {
									detailObj = new JSONObject();

									drilldownLink = this.url;

									String serName = (String) ((Map.Entry) list
											.get(j)).getKey();
									String value = (String) ((Map) displayValue
											.get(serName)).get(group);
									double newValue = 0.0D;
									try {
										ErUtils erUtil = new ErUtils();

										newValue = ErUtils.convertStrToDouble(
												value, this.roundOffDigit);
									} catch (Exception e) {
									}
									detailObj.put("y", Double.valueOf(newValue));

									// "[er_component]" becomes the first er_Component entry
									// starting with the label, cut at its last ':'. For example,
									// "web01:8080" becomes "web01". An entry without ':' makes
									// substring throw.
									if ((drilldownLink != null)
											&& (drilldownLink
													.indexOf("[er_component]") != -1)) {
										String compName = serName;

										if (this.er_Component != null) {
											for (int k = 0; k < this.er_Component.length; k++) {
												String comp = this.er_Component[k];

												if (comp.startsWith(serName)) {
													comp = this.er_Component[k];
													comp = comp.substring(
															0,
															comp.lastIndexOf(":"));
													compName = comp;
													break;
												}
											}
										}

										drilldownLink = drilldownLink.replace(
												"[er_component]", compName);
									}

									detailObj.put("url", drilldownLink);

									pointArry.add(detailObj);

									// X-axis labels are only collected while building the series
									// at AlarmOrder index 1. If that entry is "TotalAlarms", or
									// AlarmOrder has fewer than two entries, xAxisLabel stays
									// empty.
									if ((i == 1) && (!xAxisArry.contains(serName))) {
										xAxisArry.add(serName);
									}
									// Stops after topN labels. A topN of 0 or less never matches,
									// so every label is kept.
									if (j == topN - 1)
										break;
								}
								json.put("data", pointArry);

								dataSetArry.add(json);
							}
						}

						myJson.put("isData", new Boolean(true));

						JSONObject jsonObj = new JSONObject();
						jsonObj.put("xAxisLabel", xAxisArry);
						jsonObj.put("DataSet", dataSetArry);
						if ((chartType != null)
								&& (chartType.equalsIgnoreCase("stackedBar"))) {
							chartType = "bar";
							jsonObj.put("chartSubType", "stacked");
						}

						jsonObj.put("chartType", chartType);

						if (chartReq.get("title") != null)
							subTitle = (String) chartReq.get("title");

						if ((subTitle != null) && (subTitle.trim().length() > 0))
							subTitle = this.intlmap.getTextDescription("reporter.common."
									+ subTitle);
						jsonObj.put("title", subTitle);
						jsonObj.put("titleUi", subTitle);

						jsonObj.put("inside", Boolean.valueOf(false));
						jsonObj.put("overViewReport", "yes");

						jsonObj.put("legend", "false");
						// A legend is only useful with more than one series.
						if (dataSetArry.size() > 1) {
							jsonObj.put("legend", "true");
						}

						jsonObj.put("yAxisLabel", this.unit);
						if (this.url != null) {
							jsonObj.put("drildown", "sametab");
						}

						jsonObj.put("isDataLabelEnabled", Boolean
								.valueOf(this.isDataLabelEnabled));

						if (this.col_overflow != null) {
							jsonObj.put("col_overflow", this.col_overflow);
						}
						jsonObj.put("citrixPerformanceReport", "true");
						myJson.put("anyChartObj", jsonObj);
					}

				} else if (chartType.equalsIgnoreCase("bar")) {
					List queryList = new ArrayList();
					if (this.er_Component != null) {
						queryList = this.queryMaker.getQuery_templateOneAndTwoSimpleChart(this.tRequestMap, this.er_Component, "");
					}

					logToTmpFile("=====queryList5>>>>bar>>>>>>" + this.panelName
							+ "==>>>" + queryList);
					for (int i = 0; i < queryList.size(); i++) {
						Object obj = queryList.get(i);

						if ((obj instanceof List))
							result.addAll((List) obj);
					}
					for (int i = 0; i < queryList.size(); i++) {
						Object obj = queryList.get(i);

						if (!(obj instanceof List)) {
							String query = (String) obj;

							getDB();

							long l = System.currentTimeMillis();
							egDb.dbsel(query);
							logToTmpFile("" + new Date() + "==bar==>>>" + panelName
									+ "==>>>>>" + (System.currentTimeMillis() - l));
							resultSet = getResultSetDataList(result);

							releaseDB();
						}
					}
					if (resultSet.size() > 0) {
						boolean stackedBarNeeded = false;
						String topNGroup = "";

						if (chartReq.get("groupBy") != null) {
							topNGroup = (String) chartReq.get("groupBy");
						}

						if (chartReq.get("title") != null)
							subTitle = (String) chartReq.get("title");

						Map map = getBarchartDataSetAndXAxisArry(result,
								topNGroup, resultSet, stackedBarNeeded);
						List xAxisArry = ((List) map.get("xAxisLableArry"));
						if ((!this.dispUserDomain) || (!this.dispPortNo)) {
							List tempList = new ArrayList();
							for (int i = 0; i < xAxisArry.size(); i++) {
								String group = (String) xAxisArry.get(i);
								if (!this.dispUserDomain) {
									ArrayList derivedVal = ErUtils
											.egTokenizer(group, "\\");
									String userDomainVal = (String) derivedVal
											.get(0);
									if (derivedVal.size() > 1) {
										userDomainVal = (String) derivedVal
												.get(derivedVal.size() - 1);
									}
									tempList.add(userDomainVal);
								} else if (!this.dispPortNo) {
									if (group.indexOf(":") != -1) {
										group = group.substring(0,
												group.indexOf(":"));
									}
									tempList.add(group);
								}
							}
							xAxisArry = tempList;
						}

						myJson.put("isData", new Boolean(true));

						JSONObject jsonObj = new JSONObject();
						JSONArray dataSetArry = (JSONArray) map.get("dataSetArry");
						jsonObj.put("xAxisLabel", xAxisArry);
						jsonObj.put("DataSet", dataSetArry);
						if ((chartType != null)
								&& (chartType.equalsIgnoreCase("stackedBar"))) {
							chartType = "bar";
							jsonObj.put("chartSubType", "stacked");
						}
						jsonObj.put("chartType", chartType);
						if ((subTitle != null) && (subTitle.trim().length() > 0))
							subTitle = this.intlmap.getTextDescription("reporter.common."
									+ subTitle);
						jsonObj.put("title", subTitle);
						jsonObj.put("titleUi", subTitle);

						jsonObj.put("inside", Boolean.valueOf(false));
						jsonObj.put("legend", "false");

						if (dataSetArry.size() > 1) {
							jsonObj.put("legend", "true");
						}
						jsonObj.put("isDataLabelEnabled", Boolean
								.valueOf(this.isDataLabelEnabled));

						if (this.col_overflow != null) {
							jsonObj.put("col_overflow", this.col_overflow);
						}
						jsonObj.put("overViewReport", "yes");
						jsonObj.put("yAxisLabel", this.unit);
						jsonObj.put("citrixPerformanceReport", "true");
						if (this.url != null) {
							jsonObj.put("drildown", "sametab");
						}
						if (stackedBarNeeded) {
							jsonObj.put("yAxisLabel1", this.unit);
						}

						myJson.put("anyChartObj", jsonObj);
					} else {
						myJson.put("isData", new Boolean(false));
					}
				} else if (chartType.equalsIgnoreCase("column")) {
					List queryList = new ArrayList();
					if (this.er_Component != null) {
						// Batches of serversPerQuery components. With 600 components and 250 per
						// query, the batches hold 250, 250 and 100, each adding its own column
						// list and queries.
						if (this.ComponentsPerQuery) {
							// Query the components in batches of serversPerQuery
							int noOfServers = 0;
							int lastIndex = this.er_Component.length - 1;
							List serverList = new ArrayList();
							for (int j = 0; j < this.er_Component.length; j++) {
								serverList.add(this.er_Component[j]);
								noOfServers++;
								if ((noOfServers == this.serversPerQuery)
										|| (j == lastIndex)) {
									noOfServers = 0;
									String er_comp[] = (String[]) (String[]) serverList
											.toArray(new String[0]);
									serverList = new ArrayList();
									queryList.addAll(this.queryMaker.getQuery_templateOneAndTwoSimpleChart(this.tRequestMap, er_comp, ""));
								}
							}
						} else {
							queryList = this.queryMaker.getQuery_templateOneAndTwoSimpleChart(this.tRequestMap, this.er_Component, "");
						}

					}

					logToTmpFile("=====queryList5>>>>digital>>>>>>"
							+ this.panelName + "==>>>" + queryList);
					JSONArray digitalChartArry = new JSONArray();
					for (int k = 0; k < queryList.size(); k++) {
						Object obj = queryList.get(k);

						// Each batch repeats its column list, so names are merged without
						// duplicates.
						if ((obj instanceof List)) {
							List tempResult = (List) obj;
							for (int k1 = 0; k1 < tempResult.size(); k1++) {
								String col = (String) tempResult.get(k1);

								if (!result.contains(col)) {
									result.add(col);
								}
							}
						}
					}
					int noOfServers = 0;
					Object obj = null;
					List stackedBarResult = new ArrayList();
					for (int i = 0; i < queryList.size(); i++) {
						obj = queryList.get(i);

						if (!(obj instanceof List)) {
							String query = (String) obj;

							getDB();

							long l = System.currentTimeMillis();
							egDb.dbsel(query);
							logToTmpFile("" + new Date()
									+ "==template stackedbar==>>>" + this.panelName
									+ "==>>>" + (System.currentTimeMillis() - l));
							// Rows from all batches are appended here, unlike the bar branches.
							stackedBarResult.addAll(getResultSetDataList(result));

							releaseDB();
						}
					}
					resultSet = stackedBarResult;
					double allAlarmCount = 0.0D;
					JSONArray pointArry = new JSONArray();
					JSONObject detailObj = null;
					double percentAvailability = 0.0D;
					String transReportLink = (String) chartReq.get("subTitle");

					JSONObject alarmList = (JSONObject) JSONSerializer
							.toJSON(this.tRequestMap.get("AarmInfo"));

					String color = "";
					String cssString = "";
					String alarmColorList = (String) this.tRequestMap
							.get("AlarmOrder");
					List xAxislableArry = ErUtils.egTokenizer(alarmColorList,
							",");
					try {
						if (resultSet != null) {
							Map digitalArry = new HashMap();
							// Sums column result.get(1) per upper-cased value of column
							// result.get(0). The first row of a group is stored as its raw string;
							// later sums are rounded to 0 digits. A non-numeric count throws and
							// is caught below, leaving the chart partly built.
							for (int i = 0; i < resultSet.size(); i++) {
								Map data = (Map) resultSet.get(i);
								String group = (String) result.get(0);
								String value = (String) data.get(group);
								String lable = value.toUpperCase();

								String srvavailablity = (String) data
										.get((String) result.get(1));
								double val = Double.parseDouble(srvavailablity);
								allAlarmCount += val;

								if (digitalArry.get(lable) == null) {
									digitalArry.put(lable, srvavailablity);
								} else {
									val += Double.parseDouble((String) digitalArry
											.get(lable));
									digitalArry.put(lable, new ErUtils()
											.roundOffDigit(val, 0));
								}

							}

							digitalArry.put("TotalAlarms", new ErUtils()
									.roundOffDigit(allAlarmCount, this.roundOffDigit));

							double calcPerWidth = 100.0D;
							double oldCalcPerWidth = 0.0D;
							double maxperwidth = 100.0D;
							// barColor only moves from HIGH to INTERMEDIATE or LOW and never back,
							// so it depends on AlarmOrder listing severities in that order.
							String barColor = "HIGH_bar last";
							for (int i = 0; i < xAxislableArry.size(); i++) {
								JSONObject arryObj = new JSONObject();
								JSONArray dataArry = new JSONArray();

								String usage = (String) xAxislableArry.get(i);

								if (usage.equalsIgnoreCase("INTERMEDIATE")) {
									barColor = "INTERMEDIATE_bar";
								}

								if (usage.equalsIgnoreCase("LOW")) {
									barColor = "LOW_bar";
								}

								if (digitalArry.get(usage) != null) {
									String percentage = (String) digitalArry
											.get(usage);
									double finalValue = Double
											.parseDouble(percentage);

									arryObj.put("value", percentage);

									// Alarm info entries look like "label$$color$$cssClass"
									if ((alarmList != null) && (alarmList.get(usage) != null)) {
										usage = (String) alarmList.get(usage);

										if ((usage != null) && (usage.indexOf("$$") != -1)) {
											cssString = usage
													.substring(usage
															.lastIndexOf("$$") + 2);
											color = usage
													.substring(usage
															.indexOf("$$") + 2,
															usage
																	.lastIndexOf("$$"));
											usage = usage
													.substring(0, usage
															.indexOf("$$"));
										}
									}

									arryObj.put("imageCls", cssString);
									arryObj.put("color", color);
									arryObj.put("name", usage);
									arryObj.put("url", this.url);
									arryObj.put("spanClass", barColor);

									// Segment width in percent of all alarms; the last segment takes the remainder
									if (!usage.equalsIgnoreCase("Total Alarms")) {
										// With HIGH=3, INTERMEDIATE=5, LOW=2 and 10 alarms in all,
										// the widths are 30 and 50, and LOW, as the last
										// AlarmOrder entry, gets 100-80=20. This keeps the rounded
										// widths summing to 100. The last entry only gets the
										// remainder when it has data in digitalArry.
										calcPerWidth = finalValue
												/ allAlarmCount * 100.0D;
										if (i == xAxislableArry.size() - 1) {
											calcPerWidth = maxperwidth - oldCalcPerWidth;
										} else if (oldCalcPerWidth + calcPerWidth <= maxperwidth) {
											oldCalcPerWidth += calcPerWidth;
										}
										calcPerWidth = Math.round(calcPerWidth);
										oldCalcPerWidth = Math
												.round(oldCalcPerWidth);
										arryObj.put("spanWidth", new ErUtils()
												.roundOffDigit(calcPerWidth,
														this.roundOffDigit));
									}

									digitalChartArry.add(arryObj);
									dataArry.add(Double.valueOf(finalValue));

									arryObj.put("data", dataArry);
									if (i != 0) {
										pointArry.add(arryObj);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The first entry added decides for all: if its value is 0 or less, the
					// digital part is dropped and isData becomes false.
					if (digitalChartArry.size() > 0) {
						JSONObject dataObj = (JSONObject) digitalChartArry.get(0);
						double value = 0.0D;
						try {
							ErUtils erUtil = new ErUtils();

							value = ErUtils.convertStrToDouble(dataObj.get(
									"value").toString(), this.roundOffDigit);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (value <= 0.0D) {
							digitalChartArry = new JSONArray();
						}

					}

					JSONObject anyChartObj = new JSONObject();
					JSONArray newDigitalChartArry = new JSONArray();

					if (digitalChartArry.size() > 0) {
						myJson.put("digitalChartArry", digitalChartArry);

						myJson.put("isData", new Boolean(true));
						JSONArray dataSetArry = new JSONArray();

						anyChartObj = new JSONObject();
						queryList = new ArrayList();
						// Second pass over the same components in "time" mode, giving per-day rows
						// for the stacked column chart.
						if (this.ComponentsPerQuery) {
							int serverCount = 0;
							int lastIndex = this.er_Component.length - 1;
							List serverList = new ArrayList();
							for (int j = 0; j < this.er_Component.length; j++) {
								serverList.add(this.er_Component[j]);
								serverCount++;
								if ((serverCount == this.serversPerQuery)
										|| (j == lastIndex)) {
									serverCount = 0;
									String er_comp[] = (String[]) (String[]) serverList
											.toArray(new String[0]);
									serverList = new ArrayList();
									queryList.addAll(this.queryMaker
											.getQuery_templateOneAndTwoSimpleChart(
													this.tRequestMap,
													er_comp, "time"));
								}
							}
						} else {
							queryList = this.queryMaker.getQuery_templateOneAndTwoSimpleChart(
									this.tRequestMap,
									this.er_Component, "time");
						}
						logToTmpFile("=====queryList5>>>>anychart>>>>>>"
								+ this.panelName + "===>>>" + queryList);

						result = new ArrayList();
						for (int i = 0; i < queryList.size(); i++) {
							obj = queryList.get(i);
							if ((obj instanceof List)) {
								List tempResult = (List) obj;
								for (int k = 0; k < tempResult.size(); k++) {
									String col = (String) tempResult.get(k);

									if (!result.contains(col)) {
										result.add(col);
									}
								}
							}
						}

						Object x = null;

						resultSet = new ArrayList();
						for (int i = 0; i < queryList.size(); i++) {
							obj = queryList.get(i);
							if (!(obj instanceof List)) {
								x = obj;
								String query = (String) x;

								getDB();

								long l = System.currentTimeMillis();

								egDb.dbsel(query);
								logToTmpFile("" + new Date()
										+ "==template=5=>column>>" + this.panelName
										+ "==>>>"
										+ (System.currentTimeMillis() - l));
								resultSet.addAll(getResultSetDataList(result));
								releaseDB();
							}

						}

						// Sum the counts per time and severity
						Map TimeSeriesData = new HashMap();

						for (int i = 0; i < resultSet.size(); i++) {
							Map data = (Map) resultSet.get(i);
							String time = (String) data.get("time");
							String value = (String) data.get("Count");
							String severity = (String) data.get("EVENT_SEVERITY");
							// Key "time##severity". Rows for 2020-01-02/HIGH with counts 2 and 3
							// merge into one row with Count 5. The first row's map is kept and
							// updated in place.
							String group = time + "##" + severity;

							if (TimeSeriesData.get(group) == null) {
								TimeSeriesData.put(group, data);
							} else {
								Map TimeSeriesUniqueData = (Map) TimeSeriesData
										.get(group);
								String oldValue = (String) TimeSeriesUniqueData
										.get("Count");

								double newval = Double.parseDouble(value)
										+ Double.parseDouble(oldValue);
								TimeSeriesUniqueData.put("Count", new ErUtils()
										.roundOffDigit(newval, 0));
								TimeSeriesData.put(group, TimeSeriesUniqueData);
							}

						}

						Iterator itr = TimeSeriesData.keySet().iterator();
						List newList = new ArrayList();

						while (itr.hasNext()) {
							String ke = (String) itr.next();
							newList.add(TimeSeriesData.get(ke));
						}

						JSONObject detailObj1 = null;
						List DateList = new ArrayList();

						List allMeasures = new ArrayList();
						// Each entry is "severity$$series name$$color". The severity part must
						// match EVENT_SEVERITY values, ignoring case.
						allMeasures.add("HIGH$$Critical$$#cd0f0f");
						allMeasures.add("INTERMEDIATE$$Major$$#fa9d1c");
						allMeasures.add("LOW$$Minor$$#ccc100");

						Set set = new HashSet();
						for (int i = 0; i < newList.size(); i++) {
							Map data = (Map) newList.get(i);
							String time = (String) data.get("time");
							String value = (String) data.get("Count");

							set.add(time);
						}

						DateList.addAll(set);

						// Dates sort ascending as yyyy-MM-dd. A string that fails to parse counts
						// as 0 and sorts before every parsable date.
						Comparator comparator = new Comparator() {
							public int compare(Object o1, Object o2) {
								String lastUsageObj1 = (String) o1;
								String lastUsageObj2 = (String) o2;
								long obj1_duration = 0L;
								long obj2_duration = 0L;
								try {
									Date date1 = dateFormatter
											.parse(lastUsageObj1);
									Date date2 = dateFormatter
											.parse(lastUsageObj2);

									obj1_duration = date1.getTime();
									obj2_duration = date2.getTime();
								} catch (Exception localException) {
								}

								if (obj1_duration == obj2_duration) {
									return 0;
								}
								if (obj1_duration > obj2_duration) {
									return 1;
								}

								return -1;
							}
						};
						Collections.sort(DateList, comparator);
						for (int i = 0; i < allMeasures.size(); i++) {
							String alertName = (String) allMeasures.get(i);

							String seriesColor = "";
							String serName = "";
							if (alertName.indexOf("$$") != -1) {
								serName = alertName.substring(
										alertName.indexOf("$$") + 2,
										alertName.lastIndexOf("$$"));
								seriesColor = alertName.substring(alertName
										.lastIndexOf("$$") + 2);
								alertName = alertName.substring(0, alertName
										.indexOf("$$"));
							}

							JSONObject valueObj = new JSONObject();
							JSONArray seriesPointArry = new JSONArray();

							// Every severity gets one point per date, with 0 where no row matches,
							// so all series line up with DateList.
							for (int j = 0; j < DateList.size(); j++) {
								String date = (String) DateList.get(j);

								JSONObject obj1 = new JSONObject();
								double value = 0.0D;

								for (int k = 0; k < newList.size(); k++) {
									Map data = (Map) newList.get(k);
									String time = (String) data.get("time");
									String countvalue = (String) data.get("Count");
									String severity = (String) data
											.get("EVENT_SEVERITY");

									if ((severity.equalsIgnoreCase(alertName))
											&& (date.equalsIgnoreCase(time))) {
										double newValue = 0.0D;
										try {
											ErUtils erUtil = new ErUtils();

											newValue = ErUtils
													.convertStrToDouble(
															countvalue,
															this.roundOffDigit);
										} catch (Exception e) {
										}

										value = newValue;
										break;
									}

								}

								obj1.put("y", Double.valueOf(value));
								String drilldownLink = this.url;
								// Both placeholders get the same day, converted from yyyy-MM-dd to
								// currentDateFormat and URL-encoded. "[enddate]" is only replaced
								// when "[startdate]" is present.
								if ((this.url != null)
										&& (this.url.indexOf("[startdate]") != -1)) {
									String intlDate = DateUtil
											.changeDateFormat(date, "yyyy-MM-dd",
													this.currentDateFormat);
									intlDate = EgURLEncoder.encode(intlDate,
											"UTF-8");
									drilldownLink = drilldownLink.replace(
											"[startdate]", intlDate);
									if (drilldownLink.indexOf("[enddate]") != -1) {
										drilldownLink = drilldownLink.replace(
												"[enddate]", intlDate);
									}

								}

								obj1.put("url", drilldownLink);

								seriesPointArry.add(obj1);
							}
							valueObj.put("data", seriesPointArry);

							valueObj.put("name", serName);
							valueObj.put("color", seriesColor);
							dataSetArry.add(valueObj);
						}

						List xAxisArry = getXaxisLabelDate_userDateFormat(DateList);

						detailObj1 = new JSONObject();
						anyChartObj = new JSONObject();
						detailObj1.put("xAxisLabel", xAxisArry);
						detailObj1.put("DataSet", dataSetArry);

						detailObj1.put("chartType", chartType);
						detailObj1.put("chartSubType", "stacked");
						if ((transReportLink != null)
								&& (transReportLink.trim().length() > 0)) {
							transReportLink = this.intlmap
									.getTextDescription("reporter.common."
											+ transReportLink);
						}

						detailObj1.put("title", transReportLink);

						detailObj1.put("titleUi", transReportLink);
						detailObj1.put("minMaxAvg", "yes");
						detailObj1.put("digitalPart", "");

						detailObj1.put("inside", Boolean.valueOf(false));

						detailObj1.put("legend", "false");

						detailObj1.put("yAxisLableEnable", chartReq
								.get("yAxisLableEnable"));
						detailObj1.put("yAxisLabel", this.unit);

						detailObj1.put("isDataLabelEnabled", Boolean
								.valueOf(this.isDataLabelEnabled));
						if (this.col_overflow != null) {
							detailObj1.put("col_overflow", this.col_overflow);
						}
						detailObj1.put("overViewReport", "yes");
						detailObj1.put("citrixPerformanceReport", "true");
						if (this.url != null) {
							detailObj1.put("drildown", "sametab");
						}
						myJson.put("anyChartObj", detailObj1);
					} else {
						myJson.put("isData", new Boolean(false));
					}
				} else if (chartType.equalsIgnoreCase("donut")) {
					List queryList = new ArrayList();

					if (this.er_Component != null) {
						queryList = this.queryMaker.getQuery_piechartEventPanelTwo(
								this.analysisBy, this.tRequestMap, this.er_site,
								this.er_Component);
					}

					logToTmpFile("=====queryList5>>>>donut>>>>>>"
							+ this.panelName + "==>>>" + queryList);
					result = new ArrayList();
					for (int i = 0; i < queryList.size(); i++) {
						Object obj = queryList.get(i);

						if ((obj instanceof List)) {
							result.addAll((List) obj);
						}
					}
					List donutLable = new ArrayList();

					// Labels are "name$c$color". Rows are read by the full string, so row keys
					// carry the "$c$" suffix; the name and color are split apart only for output.
					donutLable.add("Normal$c$#0c9a12");
					donutLable.add("Critical$c$#cd0f0f");
					donutLable.add("Major$c$#fa9d1c");
					donutLable.add("Minor$c$#ccc100");
					donutLable.add("Unknown$c$#30a1d9");
					JSONObject jsonObj = new JSONObject();
					JSONArray dataSetArry = new JSONArray();

					for (int i = 0; i < queryList.size(); i++) {
						Object obj = queryList.get(i);

						if (!(obj instanceof List)) {
							String query = (String) obj;

							getDB();

							long l = System.currentTimeMillis();
							egDb.dbsel(query);
							logToTmpFile("" + new Date()
									+ "==template donut==>>>" + this.panelName
									+ (System.currentTimeMillis() - l));
							// jsonObj and dataSetArry live outside this loop. With several
							// queries, each one adds another DataSet entry, and the last query's
							// chart object is the one kept.
							resultSet = getResultSetDataList(donutLable);
							releaseDB();

							JSONArray pointArry = new JSONArray();

							int colorIndex = 0;
							String linkDate = "";

							String drilldownLabelValue = null;
							String drilldownTitle = "";
							double summaryValue = 0.0D;
							// "titleSpecificMeasure" has the form "title$$measure"
							if ((detailChartReq != null)
									&& (detailChartReq
											.get("titleSpecificMeasure") != null)) {
								drilldownLabelValue = (String) detailChartReq
										.get("titleSpecificMeasure");
								if ((drilldownLabelValue != null)
										&& (drilldownLabelValue.indexOf("$$") != -1)) {
									drilldownTitle = drilldownLabelValue
											.substring(0, drilldownLabelValue
													.indexOf("$$"));
									drilldownLabelValue = drilldownLabelValue
											.substring(drilldownLabelValue
													.indexOf("$$") + 2);
								}
							}

							if (resultSet.size() > 0) {
								for (int j = 0; j < resultSet.size(); j++) {
									Map data = (Map) resultSet.get(j);
									for (int k = 0; k < donutLable.size(); k++) {
										JSONObject detailObj = new JSONObject();
										String lable = (String) donutLable
												.get(k);
										String objvalue = (String) data
												.get(lable);
										double newValue = 0.0D;
										try {
											ErUtils erUtil = new ErUtils();

											newValue = ErUtils
													.convertStrToDouble(
															objvalue,
															this.roundOffDigit);

											// Negative slice values are shown as 0. A failed
											// conversion leaves the slice at 0.
											if (newValue < 0.0D)
												newValue = 0.0D;
										} catch (Exception e) {
										}

										String colorCode = (String) this.chartColorList
												.get(colorIndex);

										if ((lable != null)
												&& (lable.indexOf("$c$") != -1)) {
											colorCode = lable.substring(lable
													.indexOf("$c$") + 3);
											lable = lable.substring(0, lable
													.indexOf("$c$"));
										}

										// Only the slice named by titleSpecificMeasure sets
										// summaryValue. It appears as a whole-number percentage in
										// the donut centre only when above 0.
										if ((drilldownLabelValue != null)
												&& (drilldownLabelValue
														.equalsIgnoreCase(lable))) {
											summaryValue = newValue;
										}

										detailObj.put("name", lable);
										detailObj.put("y", Double
												.valueOf(newValue));
										detailObj.put("url", this.url);

										detailObj.put("color", colorCode);
										pointArry.add(detailObj);
										if (colorIndex >= this.chartColorList.size()) {
											colorIndex = 0;
										}
										colorIndex++;
									}
								}

								jsonObj.put("data", pointArry);

								dataSetArry.add(jsonObj);

								JSONObject anyChartObj = new JSONObject();
								anyChartObj.put("DataSet", dataSetArry);

								anyChartObj.put("chartType", chartType);
								if ((chartType != null)
										&& (chartType.equalsIgnoreCase("donut"))) {
									anyChartObj.put("cType", chartType);
									anyChartObj.put("innerSize", "60%");
									if ((drilldownTitle != null)
											&& (drilldownTitle.trim().length() > 0))
										drilldownTitle = this.intlmap
												.getTextDescription("reporter.common."
														+ drilldownTitle);
									if (summaryValue > 0.0D) {
										anyChartObj
												.put("titleUi",
														"<div style='margin-top:-10px'><span class='newFont_bold30'>"
																+ new ErUtils()
																		.roundOffDigit(
																				summaryValue,
																				0)
																+ "%</span>"
																+ "<br><span class='newFont_normal12'>"
																+ drilldownTitle
																+ ""
																+ "</span></div>");
										anyChartObj
												.put("isDoNutTitleNeeded",
														"true");

										anyChartObj
												.put("title",
														"<span align='center' style=\"font-size:32px;font-family:Roboto-Regular;\">"
																+ new ErUtils()
																		.roundOffDigit(
																				summaryValue,
																				0)
																+ "%</span>");
										anyChartObj
												.put("subTitle",
														"<span style=\"font-size:12px;font-family:Roboto-Regular;\">"
																+ drilldownTitle
																+ "</span>");
									}
								}

								anyChartObj.put("pieSize", "100%");
								anyChartObj.put("chartHeight", "200");
								anyChartObj.put("chartWidth", "200");
								anyChartObj.put("yAxisLabel", this.unit);
								anyChartObj.put("citrixPerformanceReport",
										"true");
								if (this.url != null) {
									anyChartObj.put("drildown", "sametab");
								}

								myJson.put("anyChartObj", anyChartObj);
								anyChartObj.put("overViewReport", "yes");

								myJson.put("isData", new Boolean(true));
							} else {
								myJson.put("isData", new Boolean(false));
							}
						}
					}
				}
			}

			// otherInfo is added whenever chartReq exists, even when no chart data was found.
			JSONObject otherInfo = new JSONObject();
			otherInfo.put("panelName", this.panelName);
			otherInfo.put("templateType", this.templateType);
			otherInfo.put("buttonId", this.buttonId);

			String objTitle = "";
			if (chartReq.get("title") != null) {
				objTitle = (String) chartReq.get("title");
				if (objTitle.trim().length() > 0) {
					objTitle = this.intlmap.getTextDescription("reporter.common."
							+ objTitle);
				}
			}
			otherInfo.put("title", objTitle);
			otherInfo.put("height", chartReq.get("panelHeight"));
			myJson.put("otherInfo", otherInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myJson;
	}

	/**
	 * Folds the "value" entries of dataStoregeInfoList by type (total or slowTotal, min, max, avg;
	 * matched ignoring case). The result is written into the last map and stored in retutnMap
	 * under type. An empty list leaves lsData null, and put throws. Any other type keeps the first
	 * value.
	 */
	private Map getManualCalcuation_moreComponents(String type,
			List dataStoregeInfoList, Map retutnMap) {
		double avgCalFlag = 0.0D;
		boolean totalFlag = false;
		boolean minFlag = false;
		boolean maxFlag = false, avgFlag = false;
		Map lsData = null;

		if ((type.equalsIgnoreCase("total")) || (type.equalsIgnoreCase("slowTotal"))) {
			totalFlag = true;
		}

		if (type.equalsIgnoreCase("min")) {
			minFlag = true;
		}

		if (type.equalsIgnoreCase("max")) {
			maxFlag = true;
		}

		if (type.equalsIgnoreCase("avg")) {
			avgFlag = true;
		}

		for (int l = 0; l < dataStoregeInfoList.size(); l++) {
			Map data = (Map) dataStoregeInfoList.get(l);
			lsData = data;
			// A missing or non-numeric "value" throws NumberFormatException or
			// NullPointerException to the caller.
			double value = Double.parseDouble((String) data.get("value"));

			if (l == 0) {
				avgCalFlag = value;
			} else if (totalFlag) {
				avgCalFlag += value;
			} else if (avgFlag) {
				// Each value is averaged with the running result, so 2, 4 and 6 give ((2+4)/2+6)/2
				// = 4.5.
				avgCalFlag = (avgCalFlag + value) / 2.0D;
			} else if (maxFlag) {
				if (value > avgCalFlag)
					avgCalFlag = value;
			} else if ((minFlag) && (value < avgCalFlag)) {
				avgCalFlag = value;
			}
		}
		// Updates the last list element in place, so the caller's list sees the new value.
		lsData.put("value", new ErUtils().roundOffDigitNew(avgCalFlag,
				this.roundOffDigit));
		retutnMap.put(type, lsData);
		return retutnMap;
	}
}
