package zenrero;
import com.zenrero.util.StringUtils;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR {
	@Override
	public String buildQueryforCtxEventReport(String startDate, String endDate,
			String groupBy, String compNames, String severities) {
		StringBuffer query = new StringBuffer();
		query.append("select ");

		if (groupBy.equalsIgnoreCase("compType")) {
			query
					.append("comp_type as TYPE,comp_name as NAME,count(comp_type) as ALERTS ");
		}

		if (groupBy.equalsIgnoreCase("compName")) {
			query
					.append("comp_name as NAME,comp_type as TYPE,count(comp_name) as ALERTS ");
		}

		if (groupBy.equalsIgnoreCase("testName")) {
			query.append("test_name as TEST,comp_name as NAME,comp_type as TYPE,count(test_name) as ALERTS,measure as MEASURE ");
		}

		if (groupBy.equalsIgnoreCase("severity")) {
			query.append("EVENT_SEVERITY as SEVERITY,comp_name as NAME,comp_type as TYPE,count(EVENT_SEVERITY) as ALERTS ");
		}

		if (groupBy.equalsIgnoreCase("compName#compType")) {
			query
					.append("comp_type as TYPE, comp_name as NAME, count(comp_name) as ALERTS ");
		}
		if (groupBy.equalsIgnoreCase("compType#testName")) {
			query
					.append("comp_type as TYPE, test_name as TEST, measure as MEASURE,comp_name as NAME, count(test_name) as ALERTS ");
		}
		if (groupBy.equalsIgnoreCase("compType#severity")) {
			query
					.append("comp_type as TYPE,EVENT_SEVERITY as SEVERITY,comp_name as NAME, count(EVENT_SEVERITY) as ALERTS ");
		}

		if (groupBy.equalsIgnoreCase("compName#compType#testName")) {
			query
					.append("comp_type as TYPE,comp_name as NAME, test_name as TEST,measure as MEASURE, count(test_name) as ALERTS ");
		}
		if (groupBy.equalsIgnoreCase("compName#compType#testName#severity")) {
			query
					.append("comp_type as TYPE,comp_name as NAME, test_name as TEST,measure as MEASURE,EVENT_SEVERITY as SEVERITY, count(EVENT_SEVERITY) as ALERTS ");
		}

		if (groupBy.equalsIgnoreCase("compName#testName")) {
			query
					.append("comp_name as NAME, test_name as TEST,measure as MEASURE,comp_type as TYPE, count(test_name) as ALERTS ");
		}

		if (groupBy.equalsIgnoreCase("compName#severity")) {
			query
					.append("comp_name as NAME, EVENT_SEVERITY as SEVERITY,comp_type as TYPE, count(EVENT_SEVERITY) as ALERTS ");
		}

		if (groupBy.equalsIgnoreCase("testName#severity")) {
			query
					.append("test_name as TEST,measure as MEASURE, EVENT_SEVERITY as SEVERITY,comp_name as NAME,comp_type as TYPE, count(EVENT_SEVERITY) as ALERTS ");
		}
		if (groupBy.equalsIgnoreCase("compName#compType#severity")) {
			query
					.append("comp_type as TYPE, comp_name as NAME, EVENT_SEVERITY as SEVERITY, count(EVENT_SEVERITY) as ALERTS ");
		}

		if (groupBy.equalsIgnoreCase("compName#testName#severity")) {
			query
					.append("comp_name as NAME, test_name as TEST, measure as MEASURE, EVENT_SEVERITY as SEVERITY,comp_type as TYPE,count(EVENT_SEVERITY) as ALERTS ");
		}

		if (groupBy.equalsIgnoreCase("compType#testName#severity")) {
			query
					.append("comp_type as TYPE, test_name as TEST,measure as MEASURE, EVENT_SEVERITY as SEVERITY,comp_name as NAME, count(EVENT_SEVERITY) as ALERTS ");
		}
		if (!compNames.equals("")) {
			query.append("from ALARM_HISTORY_SUMMARY where event_id > ' ' and ");
			if (!StringUtils.isNull(severities)) {
				query.append(" EVENT_SEVERITY in (" + severities + ") AND");
			}
			query
					.append(" ((START_TIME >= TO_DATE('"
							+ startDate
							+ "','DD-MM-YYYY HH24:MI:SS')   AND START_TIME <= TO_DATE('"
							+ endDate
							+ "','DD-MM-YYYY HH24:MI:SS') OR END_TIME >= TO_DATE('"
							+ startDate
							+ "','DD-MM-YYYY HH24:MI:SS')   AND END_TIME <= TO_DATE('"
							+ endDate
							+ "','DD-MM-YYYY HH24:MI:SS'))  OR ");
			query
					.append("(END_TIME >= TO_DATE('"
							+ endDate
							+ "','DD-MM-YYYY HH24:MI:SS') AND \tSTART_TIME <= TO_DATE('"
							+ startDate + "','DD-MM-YYYY HH24:MI:SS')) OR ");
			query
					.append("(START_TIME <= TO_DATE('"
							+ startDate
							+ "','DD-MM-YYYY HH24:MI:SS') AND END_TIME = TO_DATE('01/01/1900 00:00:00','DD-MM-YYYY HH24:MI:SS')))");
			query.append("AND comp_name in (" + compNames + ") group by ");
		}

		else {
			query.append("from ALARM_HISTORY_SUMMARY where event_id > ' ' and ");
			if (!StringUtils.isNull(severities)) {
				query.append(" EVENT_SEVERITY in (" + severities + ") AND");
			}
			query
					.append(" ((START_TIME >= TO_DATE('"
							+ startDate
							+ "','DD-MM-YYYY HH24:MI:SS')   AND START_TIME <= TO_DATE('"
							+ endDate
							+ "','DD-MM-YYYY HH24:MI:SS') OR END_TIME >= TO_DATE('"
							+ startDate
							+ "','DD-MM-YYYY HH24:MI:SS')   AND END_TIME <= TO_DATE('"
							+ endDate
							+ "','DD-MM-YYYY HH24:MI:SS'))  OR ");
			query
					.append("(END_TIME >= TO_DATE('"
							+ endDate
							+ "','DD-MM-YYYY HH24:MI:SS') AND \tSTART_TIME <= TO_DATE('"
							+ startDate + "','DD-MM-YYYY HH24:MI:SS')) OR");
			query
					.append("(START_TIME <= TO_DATE('"
							+ startDate
							+ "','DD-MM-YYYY HH24:MI:SS') AND END_TIME = TO_DATE('01/01/1900 00:00:00','DD-MM-YYYY HH24:MI:SS')))");
			query.append("AND comp_name in (' ') group by ");
		}

		if (groupBy.equalsIgnoreCase("compType")) {
			query.append(" comp_type,comp_name order by ALERTS desc");
		}

		if (groupBy.equalsIgnoreCase("compName")) {
			query.append(" comp_name,comp_type order by ALERTS desc");
		}

		if (groupBy.equalsIgnoreCase("testName")) {
			query
					.append(" test_name,measure,comp_name,comp_type order by ALERTS desc");
		}

		if (groupBy.equalsIgnoreCase("severity")) {
			query.append("EVENT_SEVERITY,comp_name,comp_type order by ALERTS desc");
		}

		if (groupBy.equalsIgnoreCase("compName#compType")) {
			query.append(" comp_type,comp_name order by ALERTS desc");
		}
		if (groupBy.equalsIgnoreCase("compType#testName")) {
			query
					.append(" comp_type,test_name,measure,comp_name order by ALERTS desc");
		}
		if (groupBy.equalsIgnoreCase("compType#severity")) {
			query
					.append(" comp_type,EVENT_SEVERITY,comp_name order by ALERTS desc,SEVERITY,comp_type");
		}

		if (groupBy.equalsIgnoreCase("compName#compType#testName")) {
			query.append(" comp_type, comp_name, test_name,measure order by ALERTS desc");
		}
		if (groupBy.equalsIgnoreCase("compName#compType#testName#severity")) {
			query
					.append(" comp_type,comp_name,test_name,measure,EVENT_SEVERITY order by ALERTS desc,SEVERITY,measure,test_name,comp_name,comp_type");
		}

		if (groupBy.equalsIgnoreCase("compName#testName")) {
			query.append(" comp_name, test_name,measure,comp_type order by ALERTS desc");
		}

		if (groupBy.equalsIgnoreCase("compName#severity")) {
			query
					.append(" comp_name,EVENT_SEVERITY,comp_type order by ALERTS desc,SEVERITY,comp_name");
		}

		if (groupBy.equalsIgnoreCase("testName#severity")) {
			query
					.append(" test_name,EVENT_SEVERITY,measure,comp_name,comp_type order by ALERTS desc,SEVERITY,measure,test_name");
		}
		if (groupBy.equalsIgnoreCase("compName#compType#severity")) {
			query
					.append(" comp_type, comp_name, EVENT_SEVERITY order by ALERTS desc,SEVERITY,comp_name,comp_type");
		}

		if (groupBy.equalsIgnoreCase("compName#testName#severity")) {
			query
					.append(" comp_name, test_name, measure,EVENT_SEVERITY,comp_type order by ALERTS desc,SEVERITY,measure,test_name,comp_name");
		}

		if (groupBy.equalsIgnoreCase("compType#testName#severity")) {
			query
					.append(" comp_type, test_name,measure,EVENT_SEVERITY,comp_name order by ALERTS desc,SEVERITY,measure,test_name,comp_type");
		}

		return query.toString();

	}

	@Override
	public String buildQueryForCtxUserReportInfo(String tblname, String cols,
			String targethosts, String startTime, String endTime,
			String startOfDay, String endOfDay, String onlyDays,
			String username, String clientVersion, boolean isListUsers,
			boolean diffPortNo) {
		String whieClause = new StringBuilder().append(" WHERE ").append(
				" MSMT_TIME >= TO_DATE('").append(startTime).append(
				"','DD-MM-YYYY HH24:MI:SS') AND ").append(
				"MSMT_TIME <= TO_DATE('").append(endTime).append(
				"','DD-MM-YYYY HH24:MI:SS')").toString();
		StringTokenizer stknonDays = new StringTokenizer(onlyDays, ",");
		String dayString = "";
		String nonDays = "";
		if (stknonDays.countTokens() > 0) {
			while (stknonDays.hasMoreTokens()) {
				if (nonDays.equals("")) {
					nonDays = "'" + stknonDays.nextToken() + "'";
				} else {
					nonDays += ",'" + stknonDays.nextToken() + "'";
				}
			}
		} else
			nonDays = "";
		if (!nonDays.equalsIgnoreCase("'No'")) {
			dayString += " AND rtrim(to_char(MSMT_TIME,'DAY')) NOT IN("
					+ nonDays.toUpperCase() + ")";
		}
		String strTimeFilter = "";
		if (startOfDay == null || startOfDay.equals("00:00:00")) {
			if (endOfDay == null || endOfDay.equals("00:00:00")
					|| endOfDay.equals("23:59:59")) {
			} else {
				strTimeFilter = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"
						+ endOfDay + "'";
			}
		} else {
			if (endOfDay == null || endOfDay.equals("00:00:00")
					|| endOfDay.equals("23:59:59")) {
				strTimeFilter = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"
						+ startOfDay + "'";
			} else {
				strTimeFilter = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"
						+ startOfDay + "' AND "
						+ "(TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + endOfDay
						+ "'";
			}
		}
		whieClause += strTimeFilter + dayString;
		if (!diffPortNo && !isListUsers && username != null) {
			whieClause += " AND USERNAME='" + username + "'";
		} else if (isListUsers && username != null && username.length() > 1) {
			if (username.indexOf("*") > -1) {
				whieClause += " AND " + getLikeString(username, ",", "USERNAME");
			} else if (username.indexOf(",") > -1) {
				StringTokenizer st = new StringTokenizer(username, ",");
				String users = "";
				while (st.hasMoreTokens()) {
					users += "'" + st.nextToken() + "',";
				}
				users = users.substring(0, users.length() - 1);
				whieClause += " AND USERNAME in (" + users + ")";
			} else {
				whieClause += " AND USERNAME = '" + username + "'";
			}
		}
		if (clientVersion != null && clientVersion.trim().length() > 0) {
			if (clientVersion.indexOf("*") > -1
					&& clientVersion.trim().length() > 1) {
				whieClause += " AND "
						+ getLikeString(clientVersion, ",", "CLIENT_VERSION");
			} else if (clientVersion.indexOf("*") == -1) {
				if (clientVersion.indexOf(",") > -1) {
					StringTokenizer st1 = new StringTokenizer(clientVersion, ",");
					String classes = "";
					while (st1.hasMoreTokens()) {
						classes += "'" + st1.nextToken() + "',";
					}
					classes = classes.substring(0, classes.length() - 1);
					whieClause += " AND CLIENT_VERSION in (" + classes + ")";
				} else {
					whieClause += " AND CLIENT_VERSION = '" + clientVersion
							+ "'";
				}
			}
		}
		whieClause += " AND TRGT_HOST IN(" + targethosts + ") ";
		String query = "select distinct " + cols + " from " + tblname
				+ whieClause + " order by MSMT_TIME desc";
		return query;
	}

	public String buildQueryForCtxUserReport(String tableName, String userName,
			String targethosts, String strStartTime, String strEndTime,
			String onlyDays, String startOfDay, String endOfDay,
			boolean diffPortNo, String rptType) {

		return buildQueryForCtxUserReport(tableName, userName, targethosts,
				strStartTime, strEndTime, onlyDays, startOfDay, endOfDay,
				diffPortNo, rptType, "", false, null);

	}

	@Override
	public String buildQueryForCtxUserReport(String tableName, String userName,
			String targethosts, String strStartTime, String strEndTime,
			String onlyDays, String startOfDay, String endOfDay,
			boolean diffPortNo, String rptType, String protocol,
			boolean onlyActive, String clientVersion) {
		boolean specificUser = false;
		Vector<String> vec = new Vector<String>();

		StringTokenizer stknonDays = new StringTokenizer(onlyDays, ",");
		String dayString = "";
		String nonDays = "";
		if (stknonDays.countTokens() > 0) {
			while (stknonDays.hasMoreTokens()) {
				if (nonDays.equals("")) {
					nonDays = "'" + stknonDays.nextToken() + "'";
				} else {
					nonDays += ",'" + stknonDays.nextToken() + "'";
				}
			}
		} else
			nonDays = "";

		if (userName != null && !userName.equals("") && userName.indexOf("*") >= 0) {
			specificUser = true;
		}

		if (!nonDays.equalsIgnoreCase("'No'")) {
			dayString += " AND rtrim(to_char(MSMT_TIME,'DAY')) NOT IN("
					+ nonDays.toUpperCase() + ")";
		}
		String strTimeFilter = "";
		String strFilter = "";
		String finalQuery = "";
		if (startOfDay == null || startOfDay.equals("00:00:00")) {
			if (endOfDay == null || endOfDay.equals("00:00:00")
					|| endOfDay.equals("23:59:59")) {
			} else {
				strTimeFilter = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"
						+ endOfDay + "'";
			}
		} else {
			if (endOfDay == null || endOfDay.equals("00:00:00")
					|| endOfDay.equals("23:59:59")) {
				strTimeFilter = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"
						+ startOfDay + "'";
			} else {
				strTimeFilter = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"
						+ startOfDay + "' AND "
						+ "(TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + endOfDay
						+ "'";
			}
		}

		String whereClause = " MSMT_TIME >= TO_DATE('" + strStartTime
				+ "','DD-MM-YYYY HH24:MI:SS') ";
		if (strEndTime != null && !strEndTime.equals("-1")) {
			whereClause += " AND MSMT_TIME < TO_DATE('" + strEndTime
					+ "','DD-MM-YYYY HH24:MI:SS') ";
		}

		whereClause = whereClause + strTimeFilter + dayString;
		String strOrder = "";
		if (rptType != null
				&& rptType.equalsIgnoreCase("Session Start Time")) {
			strOrder = strFilter + " order by login_time desc,msmt_time desc ";
		} else if (rptType != null && rptType.equalsIgnoreCase("Server")) {
			strOrder = strFilter
					+ " order by trgt_host,login_time desc,msmt_time desc ";
		} else if (rptType != null && rptType.equalsIgnoreCase("User")) {
			strOrder = strFilter
					+ " order by username,login_time desc,msmt_time desc ";
		} else if (rptType != null
				&& rptType.equalsIgnoreCase("Logout/Disconnect Time")) {
			strOrder = strFilter + " order by msmt_time desc,login_time desc";
		} else {
			strOrder = strFilter + " order by login_time desc ,msmt_time desc ";
		}
		if (protocol != null && protocol.equalsIgnoreCase(",sum(CAST(idle_time AS FLOAT)) as idle_time")) {
			protocol = StringUtils.replace(protocol,"sum(CAST(idle_time AS FLOAT))","sum(TO_NUMBER(idle_time))");
		}
		String query = "";
		boolean addClientver = false;
		if (clientVersion != null
				&& clientVersion != ""
				&& !clientVersion.equalsIgnoreCase("")
				&& !clientVersion.equalsIgnoreCase("*")) {
			addClientver = true;
			if (clientVersion.indexOf("*") != -1)
				clientVersion = clientVersion.replaceAll("\\*", "%");
		}
		if (diffPortNo) {
			if (!onlyActive) {
				String selectClause1 = "select  trgt_host,port_no,username,to_char(MSMT_TIME,'DD-MM-YYYY HH24:MI:SS') as msmt_time,login_time,duration"
						+ protocol
						+ " from "
						+ tableName
						+ " where"
						+ whereClause
						+ " AND trgt_host in(" + targethosts + ")";
				if (addClientver)
					selectClause1 += " and CLIENT_VERSION like '"
							+ clientVersion + "' ";
				query = selectClause1 + strOrder;
			} else {
				String selectClause2 = "select  trgt_host,count(*) as total_Count,username,to_char(max(MSMT_TIME),'DD-MM-YYYY HH24:MI:SS') as msmt_time,min(login_time) as login_time,sum(TO_NUMBER(duration)) as duration"
						+ protocol;
				if (addClientver)
					selectClause2 += ",CLIENT_VERSION,Client_IP_Address,Client_type,Client_name";
				selectClause2 += " from " + tableName + " where"
						+ whereClause + " AND trgt_host in(" + targethosts
						+ ")  And duration <> '-' And duration <> '-1' And duration <> '-5' ";
				if (addClientver)
					selectClause2 += " and CLIENT_VERSION like '"
							+ clientVersion + "' ";
				selectClause2 = selectClause2 + "group by username,trgt_host";
				if (protocol != null && protocol.indexOf("guestname") > -1) {
					selectClause2 = selectClause2 + ",guestname";
				}
				if (addClientver)
					selectClause2 += ",CLIENT_VERSION,Client_IP_Address,Client_type,Client_name";
				selectClause2 = selectClause2 + " order by duration desc";
				query = selectClause2;
			}
		}

		if (specificUser) {
			String selectClause3 = "";
			query = "select trgt_host,port_no,username,to_char(MSMT_TIME,'DD-MM-YYYY HH24:MI:SS') as msmt_time, login_time,duration"
					+ protocol
					+ " from "
					+ tableName
					+ " where"
					+ whereClause
					+ " AND trgt_host IN("
					+ targethosts + ") ";
			if (!userName.equals("*")) {
				if (userName.startsWith("*") && userName.endsWith("*")) {
					int firstIndex = userName.indexOf("*");
					String userString = userName.substring(firstIndex + 1,
							userName.indexOf("*", firstIndex + 1));
					query = query + " AND username like '%" + userString
							+ "%' ";
				} else if (userName.startsWith("*") && !userName.endsWith("*")) {
					String userString = userName.substring(userName.indexOf("*") + 1);
					query = query + " AND username like '%" + userString + "' ";
				} else if (!userName.startsWith("*") && userName.endsWith("*")) {
					String userString = userName.substring(0, userName.indexOf("*"));
					query = query + " AND username like '" + userString + "%' ";
				}
			}
			if (addClientver) {
				query += " and CLIENT_VERSION like '" + clientVersion + "' ";
			}
			if (!onlyActive)
				query += strOrder;
		}

		String strUserFilter = "";
		if (userName.equals("*") || userName.equals("") || userName.equalsIgnoreCase("-- All --")) {
			if (userName.equals("*"))
				strUserFilter = "";
		} else {
			if (userName.startsWith("*") && userName.endsWith("*")) {
				int firstIndex = userName.indexOf("*");
				String userString = userName.substring(firstIndex + 1, userName
						.indexOf("*", firstIndex + 1));
				strUserFilter = " AND username like '%" + userString + "%' ";
			} else if (userName.startsWith("*") && !userName.endsWith("*")) {
				String userString = userName.substring(userName.indexOf("*")+1);
				strUserFilter = " AND username like '%" + userString + "' ";
			} else if (!userName.startsWith("*") && userName.endsWith("*")) {
				String userString = userName.substring(0, userName.indexOf("*"));
				strUserFilter = " AND username like '" + userString + "%' ";
			} else {
				strUserFilter = " AND username like '" + userName + "'";
			}

		}
		if (onlyActive && !diffPortNo) {

			String selectClause4 = "select trgt_host,count(*) as total_Count,username,to_char(max(MSMT_TIME),'DD-MM-YYYY HH24:MI:SS') as msmt_time,min(login_time) as login_time,sum(TO_NUMBER(duration)) as duration"
					+ protocol;
			if (addClientver)
				selectClause4 += ",CLIENT_VERSION,Client_IP_Address,Client_type,Client_name";
			selectClause4 += "  from " + tableName + " where"
					+ whereClause + " AND trgt_host in(" + targethosts + ")  "
					+ strUserFilter
					+ "  And duration <> '-' And duration <> '-1' And duration <> '-5' ";
			if (addClientver)
				selectClause4 += " and CLIENT_VERSION like '"
						+ clientVersion + "' ";
			selectClause4 = selectClause4 + " group by username,trgt_host";
			if (protocol != null && protocol.indexOf("guestname") > -1) {
				selectClause4 = selectClause4 + ",guestname";
			}
			if (addClientver)
				selectClause4 += ",CLIENT_VERSION,Client_IP_Address,Client_type,Client_name";
			selectClause4 = selectClause4 + " order by duration desc";
			query = selectClause4;

		} else if (!onlyActive && !specificUser) {
			if (userName != null) {
				String selectClause5 = "select  trgt_host,port_no,to_char(MSMT_TIME,'DD-MM-YYYY HH24:MI:SS') as msmt_time,login_time,duration"
						+ protocol
						+ " from "
						+ tableName
						+ " where"
						+ whereClause
						+ " AND username='"
						+ userName + "' AND trgt_host IN(" + targethosts + ")";
				if (addClientver)
					selectClause5 += " and CLIENT_VERSION like '"
							+ clientVersion + "' ";
				query = selectClause5 + strOrder;
			} else {

				String selectClause6 = "select  trgt_host,port_no,to_char(MSMT_TIME,'DD-MM-YYYY HH24:MI:SS') as msmt_time,login_time,duration"
						+ protocol
						+ " from "
						+ tableName
						+ " where"
						+ whereClause
						+ " AND trgt_host IN(" + targethosts + ")";
				if (addClientver)
					selectClause6 += " and CLIENT_VERSION like '"
							+ clientVersion + "' ";
				query = selectClause6 + strOrder;
			}
		}


		return query;
	}
}
