package zenrero;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EgOracleAdapterR extends EgDbAdapterR {

	public String buildQueryforDesktopMaintenanceMachine(String tableName, String groupBy, List<String> trgtHostList, String startDate, String endDate, String startTime, String endTime, String weekendDays, String processorName, String inStr) {
		String qry = "";
		String commonQry = "SELECT * FROM " + tableName + " WHERE ";
		int sizeOfList = trgtHostList.size();

		if (inStr.equalsIgnoreCase("unionAll")) {
			for (int i = 0; i < sizeOfList; i++) {
				if (i > 0) {
					qry = qry + " UNION ALL ";
				}
				qry = qry + commonQry;
				qry = qry + " TRGT_HOST ='" + trgtHostList.get(i) + "'";

				qry = qry + " AND MSMT_TIME >=TO_DATE('" + startDate + "','" + "DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + endDate + "','" + "DD-MM-YYYY HH24:MI:SS') ";

				if ((!startTime.equals("00:00:00")) && (!endTime.equals("00:00:00"))) {
					qry = qry + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
				} else if ((!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59")))
					qry = qry + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
				else if (!startTime.equals("00:00:00")) {
					qry = qry + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
				}

				String strWeekds = getWeekendDays(weekendDays);
				if (!strWeekds.equalsIgnoreCase("No")) {
					if (!strWeekds.equals("")) {
						qry = qry + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + strWeekds.toUpperCase() + ") ";
					}
				}
				qry = qry + " AND MEASURE='Maintenance_machines'";

				if (!processorName.equalsIgnoreCase("All")) {
					qry = qry + " AND INFO LIKE '+" + processorName + "%'";
				}

				qry = qry + " AND INFO NOT LIKE '%:ALL'";
			}

		} else if (inStr.equalsIgnoreCase("in")) {
			qry = commonQry;
			if ((sizeOfList > 1) && (!"All".equals(trgtHostList))) {
				String list = "";
				for (int j = 0; j < sizeOfList; j++) {
					if (j != 0) {
						list = list + ",";
					}
					list = list + "'" + trgtHostList.get(j) + "'";
				}
				qry = qry + " TRGT_HOST IN (" + list + ")";
			} else {
				qry = qry + " TRGT_HOST='" + (String) trgtHostList.get(0) + "'";
			}

			qry = qry + " AND MSMT_TIME >=TO_DATE('" + startDate + "','" + "DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + endDate + "','" + "DD-MM-YYYY HH24:MI:SS') ";

			if ((!startTime.equals("00:00:00")) && (!endTime.equals("00:00:00"))) {
				qry = qry + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
			} else if ((!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59")))
				qry = qry + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
			else if (!startTime.equals("00:00:00")) {
				qry = qry + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
			}

			String strWeekds = getWeekendDays(weekendDays);
			if (!strWeekds.equalsIgnoreCase("No")) {
				if (!strWeekds.equals("")) {
					qry = qry + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + strWeekds.toUpperCase() + ") ";
				}
			}
			qry = qry + " AND MEASURE='Maintenance_machines'";

			if (!processorName.equalsIgnoreCase("All")) {
				qry = qry + " AND INFO LIKE '+" + processorName + "%'";
			}

			qry = qry + " AND INFO NOT LIKE '%:ALL'";
		}

		qry = "SELECT * FROM (SELECT ROW_NUMBER() OVER(PARTITION BY " + groupBy + " ORDER BY MSMT_TIME DESC) AS ROW_NO, * FROM (" + qry + ") tmp)tmp2 where ROW_NO = 1 ORDER BY MSMT_TIME DESC";
		System.out.println("Desktop Maintenance Machine(Oracle) query-->" + qry);
		return qry;
	}

	public String buildQueryforServerMaintenanceMachine(String tableName, String groupBy, List<String> trgtHostList, String startDate, String endDate, String startTime, String endTime, String weekendDays, String processorName, String dateCol, String inStr) {
		String qry = "";
		String commonQry = "SELECT " + groupBy + ", to_char(" + dateCol + ", 'YYYY-MM-DD') AS MSMT_TIME  FROM " + tableName + " WHERE ";
		int sizeOfList = trgtHostList.size();

		if (inStr.equalsIgnoreCase("unionAll")) {
			for (int i = 0; i < sizeOfList; i++) {
				if (i > 0) {
					qry = qry + " UNION ALL ";
				}
				qry = qry + commonQry;
				qry = qry + " TRGT_HOST ='" + trgtHostList.get(i) + "'";

				qry = qry + " AND MSMT_TIME >=TO_DATE('" + startDate + "','" + "DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + endDate + "','" + "DD-MM-YYYY HH24:MI:SS') ";

				if ((!startTime.equals("00:00:00")) && (!endTime.equals("00:00:00"))) {
					qry = qry + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
				} else if ((!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59")))
					qry = qry + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
				else if (!startTime.equals("00:00:00")) {
					qry = qry + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
				}

				String strWeekds = getWeekendDays(weekendDays);
				if (!strWeekds.equalsIgnoreCase("No")) {
					if (!strWeekds.equals("")) {
						qry = qry + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + strWeekds.toUpperCase() + ") ";
					}
				}
				qry = qry + " AND MAINTENANCE_MODE > 0.0";

				if (!processorName.equalsIgnoreCase("All")) {
					qry = qry + " AND INFO LIKE '+" + processorName + "%'";
				}

				qry = qry + " AND INFO NOT LIKE '%:ALL'";
			}

		} else if (inStr.equalsIgnoreCase("in")) {
			qry = commonQry;
			if ((sizeOfList > 1) && (!"All".equals(trgtHostList))) {
				String list = "";
				for (int j = 0; j < sizeOfList; j++) {
					if (j != 0) {
						list = list + ",";
					}
					list = list + "'" + trgtHostList.get(j) + "'";
				}
				qry = qry + " TRGT_HOST IN (" + list + ")";
			} else {
				qry = qry + " TRGT_HOST='" + (String) trgtHostList.get(0) + "'";
			}

			qry = qry + " AND MSMT_TIME >=TO_DATE('" + startDate + "','" + "DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + endDate + "','" + "DD-MM-YYYY HH24:MI:SS') ";

			if ((!startTime.equals("00:00:00")) && (!endTime.equals("00:00:00"))) {
				qry = qry + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
			} else if ((!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59")))
				qry = qry + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
			else if (!startTime.equals("00:00:00")) {
				qry = qry + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
			}

			String strWeekds = getWeekendDays(weekendDays);
			if (!strWeekds.equalsIgnoreCase("No")) {
				if (!strWeekds.equals("")) {
					qry = qry + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + strWeekds.toUpperCase() + ") ";
				}
			}
			qry = qry + " AND MAINTENANCE_MODE > 0.0";

			if (!processorName.equalsIgnoreCase("All")) {
				qry = qry + " AND INFO LIKE '+" + processorName + "%'";
			}

			qry = qry + " AND INFO NOT LIKE '%:ALL'";
		}

		qry = "SELECT * FROM (SELECT ROW_NUMBER() OVER(PARTITION BY " + groupBy + " ORDER BY MSMT_TIME DESC) AS ROW_NO," + groupBy + ",MSMT_TIME FROM (" + qry + ") tmp)tmp2 where ROW_NO = 1 ORDER BY MSMT_TIME DESC";
		System.out.println("Server Maintenance Machine(Oracle) query-->" + qry);
		return qry;
	}

	@Override
	public String buildErSystemCapacityReportChartQuery(String[] strTrgtHosts, String tableName, String column, String fromDate, String toDate, String period, String weekDays, String startTime, String endTime, long interval) {
		String query = "";
		if (interval <= 1L) {
			query = query + "TO_CHAR(" + getTimeDiffStr("MSMT_TIME") + ", 'hh24') || ':00' as MSMT_TIME ";
		} else if ((interval > 1L) && (interval <= 7L))
			query = query + "TO_CHAR(" + getTimeDiffStr("MSMT_TIME") + ", 'yyyy-mm-dd') as MSMT_TIME ";
		else if ((interval > 7L) && (interval <= 30L))
			query = query + "TO_CHAR(" + getTimeDiffStr("MSMT_TIME") + ", 'yyyy-mm-dd') as MSMT_TIME ";
		else {
			query = query + "substr(to_char(" + getTimeDiffStr("MSMT_TIME") + ",'yyyy-mm-dd'),0,7) as MSMT_TIME ";
		}

		query = " SELECT TRGT_HOST, " + column + " , " + query;

		query = query + "FROM " + tableName;

		query = query + " where";

		query = query + " MSMT_TIME >=TO_DATE('" + fromDate + "','" + "DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate + "','" + "DD-MM-YYYY HH24:MI:SS') ";

		// The time-of-day filter is only applied to hourly ("CH") data
		String timeFilter = "";
		if ((!startTime.equals("00:00:00")) && (!endTime.equals("00:00:00"))) {
			timeFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
		} else if ((!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59")))
			timeFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
		else if (!startTime.equals("00:00:00")) {
			timeFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
		}
		String periodtrend = getPeriodValforTrend(fromDate, toDate);

		if (periodtrend != null) {
			if (periodtrend.equalsIgnoreCase("DS"))
				period = "CD";
			else if (periodtrend.equalsIgnoreCase("MS")) {
				period = "CM";
			}
		}
		if ((period != null) && (period.equalsIgnoreCase("CH"))) {
			query = query + timeFilter;
		}

		String strWeekds = getWeekendDays(weekDays);
		if (!strWeekds.equalsIgnoreCase("No")) {
			if (!strWeekds.equals("")) {
				query = query + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + strWeekds.toUpperCase() + ") ";
			}
		}

		query = query + " AND TRGT_HOST IN ( ";

		for (int j = 0; j < strTrgtHosts.length; j++) {
			if (strTrgtHosts[j] != null) {
				query = query + "'" + strTrgtHosts[j] + "' ";

				if (j < strTrgtHosts.length - 1) {
					query = query + ", ";
				}

				if (j == strTrgtHosts.length - 1) {
					query = query + ")";
				}
			} else if (j == strTrgtHosts.length - 1) {
				String temp = query;
				temp = temp.substring(0, query.lastIndexOf(","));
				query = temp + ")";
			}

		}

		query = query + " AND PERIOD = '" + period + "'";

		query = query + " AND " + column + " > 0 ";

		query = "SELECT TRGT_HOST, ROUND(avg(" + column + "), 2) as AVG, MSMT_TIME FROM(" + query + ") tmp";

		query = query + " GROUP BY TRGT_HOST, MSMT_TIME ORDER BY 1,3 ";

		return query;
	}

	@Override
	public String buildMacroQuery3(String category, String fromDate, String toDate, String compName, boolean showCurrentDay) {
		StringBuffer summaryQuery = new StringBuffer();
		String query1 = "SELECT ROUND( (100- ( (AVG(durn_high+durn_medium+durn_low+durn_unknown)/60)/24*100) ),2) as good,ROUND((AVG(durn_high)/60)/24*100,2)  as high,ROUND((AVG(durn_medium)/60)/24*100,2)  as medium,ROUND((AVG(durn_low)/60)/24*100,2)  as low,ROUND( (AVG(durn_unknown)/60)/24*100,2) as unknown  FROM report_state_summary  WHERE ";

		summaryQuery.append(query1);
		summaryQuery.append(" summ_date BETWEEN  to_date('").append(fromDate).append("','mm/dd/yyyy')  and  to_date('").append(toDate);

		if (showCurrentDay)
			summaryQuery.append("','mm/dd/yyyy') and ");
		else {
			summaryQuery.append("','mm/dd/yyyy')-1 and ");
		}

		if (category.equalsIgnoreCase("APPLICATION")) {
			if ((compName == null) || (compName.length() == 0))
				summaryQuery.append(" component>' ' ");
			else {
				summaryQuery.append(" component in('" + compName + "')");
			}
			summaryQuery.append(" and site_name='NULL'");
			summaryQuery.append(" and segment_name='NULL'");
			summaryQuery.append(" and layer_name='NULL'");
		}

		if (category.equalsIgnoreCase("SERVICE")) {
			summaryQuery.append(" comp_name ='NULL'");
			summaryQuery.append(" and comp_type ='NULL'");
			if ((compName == null) || (compName.length() == 0))
				summaryQuery.append(" and site_name > ' ' ");
			else {
				summaryQuery.append(" and site_name in( '" + compName + "')");
			}
			summaryQuery.append(" and segment_name='NULL'");
			summaryQuery.append(" and layer_name='NULL'");
		}

		if (category.equalsIgnoreCase("SEGMENT")) {
			summaryQuery.append(" comp_name ='NULL'");
			summaryQuery.append(" and comp_type ='NULL'");
			summaryQuery.append(" and site_name='NULL'");

			if ((compName == null) || (compName.length() == 0))
				summaryQuery.append(" and segment_name > ' ' ");
			else {
				summaryQuery.append(" and segment_name in( '" + compName + "')");
			}
			summaryQuery.append(" and layer_name='NULL'");
		}
		return summaryQuery.toString();
	}

	public String buildQueryForBTMSnapshot(List<String> trgtList, String startDate, String endDate, String startTime, String endTime, String weekendDays, List<String> tableNames, String columns, long rowFrom, long rowTo, Map<String, List<String>> valueMap, ArrayList<String> excludedeValues, String fromRespTime, String toRespTime, String egGuid, String ascOrder) {
		String query = "";

		String subQuery = "";

		List portList = new ArrayList();

		subQuery = subQuery + " WHERE MSMT_TIME >= TO_DATE('" + startDate + "','" + "DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('" + endDate + "','" + "DD-MM-YYYY HH24:MI:SS') ";

		String timeFilter = "";
		if ((!startTime.equals("00:00:00")) && (!endTime.equals("00:00:00"))) {
			timeFilter = timeFilter + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
		} else if ((!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59")))
			timeFilter = timeFilter + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
		else if (!startTime.equals("00:00:00")) {
			timeFilter = timeFilter + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
		}

		String strWeekds = getWeekendDays(weekendDays);
		if (!strWeekds.equalsIgnoreCase("No")) {
			if (!strWeekds.equals("")) {
				subQuery = subQuery + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + strWeekds.toUpperCase() + ") ";
			}
		}

		subQuery = subQuery + timeFilter;

		if (trgtList.size() >= 1) {
			subQuery = subQuery + " AND TRGT_HOST IN (";
			for (int j = 0; j < trgtList.size(); j++) {
				String str = (String) trgtList.get(j);
				// Entries of the form host:port:... also restrict the port numbers
				if (str.indexOf(":") > -1) {
					if (!portList.contains(str.substring(str.indexOf(":") + 1, str.lastIndexOf(":")))) {
						portList.add(str.substring(str.indexOf(":") + 1, str.lastIndexOf(":")));
					}
					str = str.substring(0, str.indexOf(":"));
				}
				if (j == trgtList.size() - 1) {
					subQuery = subQuery + "'" + str + "') ";
				} else {
					subQuery = subQuery + "'" + str + "' ,";
				}
			}
		}
		if (portList.size() >= 1) {
			subQuery = subQuery + " AND PORT_NO IN (";
			for (int j = 0; j < portList.size(); j++) {
				String str = (String) portList.get(j);
				if (j == portList.size() - 1) {
					subQuery = subQuery + "'" + str + "') ";
				} else {
					subQuery = subQuery + "'" + str + "' ,";
				}
			}
		}

		if ((fromRespTime != null) && (fromRespTime.trim().length() > 0)) {
			subQuery = subQuery + " AND RESPONSE_TIME >= " + fromRespTime + " ";
		}

		if ((toRespTime != null) && (toRespTime.trim().length() > 0)) {
			subQuery = subQuery + " AND RESPONSE_TIME <= " + toRespTime + " ";
		}

		if ((egGuid != null) && (egGuid.trim().length() > 0)) {
			if (egGuid.indexOf("'") > -1)
				subQuery = subQuery + " AND EG_GUID in(" + egGuid + ") ";
			else {
				subQuery = subQuery + " AND EG_GUID = '" + egGuid + "' ";
			}
		}

		if ((valueMap != null) && (valueMap.size() > 0)) {
			for (String key : valueMap.keySet()) {
				List vals = (List) valueMap.get(key);
				if ((vals != null) && (vals.size() > 0)) {
					String prefix = "";
					if (key.equalsIgnoreCase("INFO")) {
						prefix = "+";
					}
					if (vals.size() == 1) {
						subQuery = subQuery + " AND " + key + "='" + prefix + vals.get(0) + "' ";
					}
					else {
						subQuery = subQuery + " AND " + key + " IN (";
						for (int j = 0; j < vals.size(); j++) {
							String str = "";
							str = prefix + (String) vals.get(j);
							if (j == vals.size() - 1) {
								subQuery = subQuery + "'" + str + "') ";
							} else {
								subQuery = subQuery + "'" + str + "' ,";
							}

						}

					}

				}

			}

		}

		if ((ascOrder == null) || (!ascOrder.equalsIgnoreCase("No"))) {
			subQuery = subQuery + " AND NODE_ORDER='1' ";
		}

		for (int i = 0; i < tableNames.size(); i++) {
			String tableName = (String) tableNames.get(i);

			if (i == 0)
				query = query + "SELECT " + columns + " FROM " + tableName + subQuery;
			else {
				query = query + " UNION ALL SELECT " + columns + " FROM " + tableName + subQuery;
			}
		}

		String queryTmp = query;

		query = " where RowNumber >=" + rowFrom + " AND RowNumber <=" + rowTo;

		String userEx = "";
		String userEx_ex = "";
		if ((excludedeValues != null) && (excludedeValues.size() > 0)) {
			userEx_ex = " WHERE t2.BTM_EXPERIENCE ";
			if (excludedeValues.size() == 1) {
				userEx_ex = userEx_ex + " = " + excludedeValues.get(0);
			} else {
				userEx_ex = userEx_ex + " IN(";
				for (int i = 0; i < excludedeValues.size(); i++) {
					Object obj = excludedeValues.get(i);
					if (i == excludedeValues.size() - 1)
						userEx_ex = userEx_ex + obj + ") ";
					else {
						userEx_ex = userEx_ex + obj + " ,";
					}

				}
			}

		}

		userEx = "select * from (SELECT Row_Number() over (order by outerTable.MSMT_TIME) as RowNumber,t2.BTM_EXPERIENCE,outerTable.* from (select * from ( SELECT * FROM (" + queryTmp + ") temp) t1) outerTable LEFT JOIN BTM_USER_EXPERIENCE t2 on t2.EG_GUID=outerTable.EG_GUID " + userEx_ex + ") tt " + query;
		return userEx;
	}
}
