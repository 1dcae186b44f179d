package zenrero;
import java.util.ArrayList;
import java.util.List;

// Builds Oracle SQL text for logon graph and summary queries.
public class EgOracleAdapterR extends EgDbAdapterR {
	@Override
	public String buildQueryforMaxLogonUsersGraph(int maxRows,
			String logontable, String eventID, ArrayList names,
			ArrayList hostAddr, String dateFrom, String dateTo,
			String weekEnds, String timeFrom, String timeTo, String Rconnect,
			boolean bprefix, ArrayList deliveryGroups, double minduration) {
		names = escapeLiterals(names);
		hostAddr = escapeLiterals(hostAddr);
		deliveryGroups = escapeLiterals(deliveryGroups);
		dateFrom = escapeLiteral(dateFrom);
		dateTo = escapeLiteral(dateTo);
		timeFrom = escapeLiteral(timeFrom);
		timeTo = escapeLiteral(timeTo);
		String query = "";
		String eventCondition = "";
		String reconnCondition = "";
		String perfCondition = "";
		String durationCondition = "";

		String selectClause = "SELECT ";
		String groupByClause = "";
		if (bprefix == true) {
			selectClause = selectClause
					+ " substr(info, 1, (INSTR(info,'_on_',1,1)-1)) info";
			groupByClause = groupByClause
					+ "substr(info, 1, (INSTR(info,'_on_',1,1)-1))";
		} else {
			selectClause = selectClause + " info";
			groupByClause = groupByClause + "info";
		}
		if ((hostAddr != null && hostAddr.size() >= 250))
			selectClause = selectClause + ",TRGT_HOST";

		if ((hostAddr != null && hostAddr.size() < 250)
				|| (names != null && names.size() < 250))
			selectClause = selectClause + ",LOGON_DURATION ";
		else
			selectClause = selectClause + ",max(LOGON_DURATION) logonDuration ";

		selectClause = selectClause + " FROM " + logontable;

		eventCondition = selectClause + " where MSMT_TIME >=TO_DATE('"
				+ dateFrom + "','DD-MM-YYYY HH24:MI:SS') "
				+ " AND MSMT_TIME <=TO_DATE('" + dateTo
				+ "','DD-MM-YYYY HH24:MI:SS') ";

		perfCondition = "";
		if (!timeFrom.equals("00:00:00") && !timeTo.equals("00:00:00")) {
			perfCondition = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
					+ timeFrom + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
					+ timeTo + "'";
		} else if (!timeTo.equals("00:00:00") && !timeTo.equals("23:59:59")) {
			perfCondition = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
					+ timeTo + "'";
		} else if (!timeFrom.equals("00:00:00")) {
			perfCondition = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
					+ timeFrom + "'";
		}

		eventCondition = eventCondition + perfCondition;

		String days = "";
		days = getWeekendDays(weekEnds);
		if ((!days.equalsIgnoreCase("No")) && !days.equals("")) {
			eventCondition = eventCondition
					+ " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("
					+ days.toUpperCase() + ") ";
		}

		if ((deliveryGroups != null && deliveryGroups.size() > 0)
				&& logontable.trim().equalsIgnoreCase("CtxXcXDUserTest_DDD")) {
			eventCondition = eventCondition + " AND DELIVERY_GROUP IN(";
			String groupName;
			for (int t = 0; t < deliveryGroups.size(); t++) {
				groupName = (String) deliveryGroups.get(t);
				if (t == deliveryGroups.size() - 1)
					eventCondition = eventCondition + " '" + groupName + "'";
				else
					eventCondition = eventCondition + " '" + groupName + "' ,";
			}
			eventCondition = eventCondition + " ) ";
		}

		durationCondition = "  AND LOGON_DURATION >= " + minduration;

		if (Rconnect != null && Rconnect.equalsIgnoreCase("No"))
			durationCondition = durationCondition + " AND IS_RECONNECT=0 ";

		if (bprefix) {
			durationCondition = durationCondition
					+ " and INFO like '%_on_%' ";
		}

		if ((hostAddr != null && hostAddr.size() < 250)
				&& (names != null && names.size() < 250)) {
			int k = 0;
			if (hostAddr != null && hostAddr.size() > 0) {
				query = "select  * from  (select info ,max(LOGON_DURATION) logonDuration from ( ";
				String HostCondition = "";
				for (k = 0; k < hostAddr.size(); k++) {

					String rHost = (String) hostAddr.get(k);
					String oldeventCondition = eventCondition;

					if (rHost.indexOf(":") > -1)
						rHost = rHost.substring(0, rHost.indexOf(":"));
					if (k == 0)
						query = query + eventCondition;
					else
						query = query + "union all " + eventCondition;

					query = query + " and TRGT_HOST = '" + rHost + "' "
							+ durationCondition;

					// Full per-host query, repeated for every further name in the union
					HostCondition = oldeventCondition + " and TRGT_HOST = '"
							+ rHost + "' ";

					if (names != null && names.size() > 0) {
						HostCondition = HostCondition
								+ durationCondition;
					}

					if (names != null && names.size() > 0) {
						int t = 0;
						for (t = 0; t < names.size(); t++) {
							String appName = ((String) names.get(t));

							if (appName.indexOf("*") > -1) {
								if (bprefix && !appName.endsWith("*"))
									appName = appName + "*";
								if (t > 0) {
									query = query + " union all "
											+ HostCondition;
								}
								query = query + " AND "
										+ getLikeString(appName, ",",
												"INFO");

							} else {
								if (!appName.startsWith("+"))
									appName = "+" + appName;

								if (t == 0) {
									if (bprefix) {
										query = query
												+ " and INFO  like '"
												+ appName + "%' ";
									} else {
										query = query
												+ " and INFO  = '" + appName
												+ "' ";
									}
								} else {
									query = query + " union all "
											+ HostCondition;
									if (bprefix) {
										query = query
												+ " and INFO  like '"
												+ appName + "%' ";
									} else {
										query = query
												+ " and INFO  = '" + appName
												+ "' ";
									}
								}
							}
						}
					} else {
						query = query
								+ " and INFO  != '+Total'"
								+ " and INFO  != '+Summary' ";
					}
				}
				query = query + " )a group by info"
						+ " order by logonDuration desc )a where rownum <= "
						+ maxRows;
			}
		} else if (hostAddr != null && hostAddr.size() < 250) {

			query = "select info ,max(LOGON_DURATION) logonDuration from ( ";
			
			for (int j = 0; j < hostAddr.size(); j++) {

				String rHost = (String) hostAddr.get(j);
				String oldeventCondition = eventCondition;

				if (rHost.indexOf(":") > -1)
					rHost = rHost.substring(0, rHost.indexOf(":"));
				if (j == 0)
					query = query + eventCondition + " and TRGT_HOST = '" + rHost
							+ "' " + durationCondition;
				else
					query = query + "union all " + oldeventCondition
							+ " and TRGT_HOST = '" + rHost + "' "
							+ durationCondition;

			}

			query = query + " )a group by info "
					+ " order by logonDuration desc";
		} else if (names != null && names.size() < 250) {

			query = "select info,TRGT_HOST,max(LOGON_DURATION) logonDuration from ( ";

			if (names != null && names.size() > 0) {

				for (int t = 0; t < names.size(); t++) {
					String appName = ((String) names.get(t));

					if (!appName.startsWith("+"))
						appName = "+" + appName;

					String oldeventCondition = eventCondition;
					if (t == 0)
						query = query + eventCondition;
					else
						query = query + "union all " + oldeventCondition;

					if (bprefix) {
						query = query + " and INFO like '" + appName
								+ "%' ";
					} else {
						query = query + " and INFO = '" + appName + "' ";
					}
					query = query + " " + durationCondition;
				}
			} else {
				query = query + eventCondition + " " + durationCondition
						+ " and INFO  != '+Total' and INFO  != '+Summary' ";
			}

			query = query + " )a group by info,TRGT_HOST"
					+ " order by logonDuration desc";
		} else {
			query = eventCondition + " " + durationCondition
					+ " group by " + groupByClause
					+ ",TRGT_HOST order by logonDuration desc";
		}

		return query;
	}

	@Override
	public String buildQueryforUserLogonSummaryData(String logontable,
			String selectColumns, ArrayList names, ArrayList hostAddr,
			String dateFrom, String dateTo, String weekEnds, String timeFrom,
			String timeTo, String durationOp, String durationVal,
			String unitVal, String txtColumn, boolean checkOldDuration,
			boolean bprefix, boolean bOldprefix, String Rconnect,
			ArrayList deliveryGroups) {
		names = escapeLiterals(names);
		hostAddr = escapeLiterals(hostAddr);
		deliveryGroups = escapeLiterals(deliveryGroups);
		dateFrom = escapeLiteral(dateFrom);
		dateTo = escapeLiteral(dateTo);
		timeFrom = escapeLiteral(timeFrom);
		timeTo = escapeLiteral(timeTo);
		String query = "";
		String eventCondition = "";
		String reconnCondition = "";
		String perfCondition = "";
		String durationCondition = "";

		String selectClause = "select " + selectColumns + " from "
				+ logontable;

		eventCondition = selectClause + " where MSMT_TIME >=TO_DATE('"
				+ dateFrom + "','DD-MM-YYYY HH24:MI:SS') "
				+ " AND MSMT_TIME <=TO_DATE('" + dateTo
				+ "','DD-MM-YYYY HH24:MI:SS') ";

		perfCondition = "";
		if (!timeFrom.equals("00:00:00") && !timeTo.equals("00:00:00")) {
			perfCondition = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
					+ timeFrom + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
					+ timeTo + "'";
		} else if (!timeTo.equals("00:00:00") && !timeTo.equals("23:59:59")) {
			perfCondition = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
					+ timeTo + "'";
		} else if (!timeFrom.equals("00:00:00")) {
			perfCondition = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
					+ timeFrom + "'";
		}

		eventCondition = eventCondition + perfCondition;

		String days = "";

		days = getWeekendDays(weekEnds);
		if ((!days.equalsIgnoreCase("No")) && !days.equals("")) {
			eventCondition = eventCondition
					+ " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("
					+ days.toUpperCase() + ") ";
		}
		if ((deliveryGroups != null && deliveryGroups.size() > 0)
				&& logontable.trim().equalsIgnoreCase("CtxXcXDUserTest_DDD")) {
			eventCondition = eventCondition + " AND DELIVERY_GROUP IN(";
			String groupName;
			for (int t = 0; t < deliveryGroups.size(); t++) {
				groupName = (String) deliveryGroups.get(t);
				if (t == deliveryGroups.size() - 1)
					eventCondition = eventCondition + " '" + groupName + "'";
				else
					eventCondition = eventCondition + " '" + groupName + "' ,";
			}
			eventCondition = eventCondition + " )";
		}

		if (durationVal != null && !checkOldDuration) {

			if (durationOp != null) {

				long duration = 0;
				if (unitVal != null) {
					try {
						duration = Long.parseLong(durationVal);
					} catch (Exception e) {
						duration = 0;
						System.out
								.println("Parsing exception in duration value");
					}

					if (unitVal.equalsIgnoreCase("minutes")) {
						duration = duration * 60;
					} else if (unitVal.equalsIgnoreCase("hours")) {
						duration = duration * 24 * 60;
					} else if (unitVal.equalsIgnoreCase("days")) {
						duration = duration * 7 * 24 * 60;
					}
				}

				if (durationOp.equalsIgnoreCase("l")) {
					durationCondition = durationCondition + " AND "
							+ txtColumn + " < " + duration + "  AND "
							+ txtColumn + " > 0";
				} else {
					durationCondition = durationCondition + " AND "
							+ txtColumn + " > " + duration;
				}
			}
		} else {
			durationCondition = durationCondition + " AND " + txtColumn
					+ " > 0";
		}

		if (Rconnect != null && Rconnect.equalsIgnoreCase("No"))
			durationCondition = durationCondition + " AND IS_RECONNECT=0 ";

		if ((hostAddr != null && hostAddr.size() < 250)
				&& (names != null && names.size() < 250)) {
			int k = 0;
			if (hostAddr != null && hostAddr.size() > 0) {
				String HostCondition = "";
				for (k = 0; k < hostAddr.size(); k++) {

					String rHost = (String) hostAddr.get(k);
					String oldeventCondition = eventCondition;

					if (rHost.indexOf(":") > -1)
						rHost = rHost.substring(0, rHost.indexOf(":"));
					if (k == 0)
						query = eventCondition;
					else
						query = query + "union all " + eventCondition;

					query = query + " and TRGT_HOST = '" + rHost + "' "
							+ durationCondition;

					// Full per-host query, repeated for every further name in the union
					HostCondition = oldeventCondition + " and TRGT_HOST = '"
							+ rHost + "' ";

					if (names != null && names.size() > 0) {
						HostCondition = HostCondition + durationCondition;
					}

					if (names != null && names.size() > 0) {
						int t = 0;
						for (t = 0; t < names.size(); t++) {
							String appName = ((String) names.get(t));

							if (appName.indexOf("*") > -1) {
								if (bprefix && !appName.endsWith("*"))
									appName = appName + "*";
								if (t > 0) {
									query = query + " union all "
											+ HostCondition;
								}
								query = query + " AND "
										+ getLikeString(appName, ",", "INFO");

							} else {
								if (!appName.startsWith("+"))
									appName = "+" + appName;

								if (t == 0) {
									if (bprefix || bOldprefix) {
										query = query
												+ " and INFO  like '" + appName
												+ "%' ";
									} else {
										query = query
												+ " and INFO  = '" + appName
												+ "' ";
									}
								} else {
									query = query + " union all "
											+ HostCondition;
									if (bprefix || bOldprefix) {
										query = query
												+ " and INFO  like '" + appName
												+ "%' ";
									} else {
										query = query
												+ " and INFO  = '" + appName
												+ "' ";
									}
								}
							}
						}
					} else {
						query = query
								+ " and INFO  != '+Total'"
								+ " and INFO  != '+Summary' ";
					}
				}
			}
		} else if (hostAddr != null && hostAddr.size() < 250) {

			query = eventCondition;

			for (int j = 0; j < hostAddr.size(); j++) {

				String rHost = (String) hostAddr.get(j);
				String oldeventCondition = eventCondition;

				if (rHost.indexOf(":") > -1)
					rHost = rHost.substring(0, rHost.indexOf(":"));
				if (j == 0)
					query = eventCondition;
				else
					query = query + "union all " + oldeventCondition;

				query = query + " and TRGT_HOST = '" + rHost + "' "
						+ durationCondition;

			}
		} else if (names != null && names.size() < 250) {

			query = eventCondition + " " + durationCondition;

			if (names != null && names.size() > 0) {
				for (int t = 0; t < names.size(); t++) {
					String appName = ((String) names.get(t));

					if (!appName.startsWith("+"))
						appName = "+" + appName;

					String oldeventCondition = eventCondition;
					if (t == 0)
						query = eventCondition;
					else
						query = query + "union all " + oldeventCondition;

					if (bprefix || bOldprefix) {
						query = query + " and INFO like '" + appName + "%' ";
					} else {
						query = query + " and INFO = '" + appName + "' ";
					}
					query = query + " " + durationCondition;
				}
			} else {
				query = query
						+ " and INFO  != '+Total'"
						+ " and INFO  != '+Summary' ";
			}
		} else {
			query = eventCondition + " " + durationCondition;
		}

		return query;
	}

	@Override
	public String buildQueryforLogonTrendGraph(String logontable,
			String eventID, ArrayList names, List hostAddr, String dateFrom,
			String dateTo, String weekEnds, String timeFrom, String timeTo,
			String durationOp, String durationVal, String unitVal,
			String txtColumn, boolean checkDuration, boolean bprefix,
			boolean bOldprefix, long sDate, String Rconnect, ArrayList deliveryGroups) {
		names = escapeLiterals(names);
		hostAddr = escapeLiterals(hostAddr);
		deliveryGroups = escapeLiterals(deliveryGroups);
		dateFrom = escapeLiteral(dateFrom);
		dateTo = escapeLiteral(dateTo);
		timeFrom = escapeLiteral(timeFrom);
		timeTo = escapeLiteral(timeTo);
		String query = "";
		String eventCondition = "";
		String reconnCondition = "";
		String perfCondition = "";
		String durationCondition = "";
		String selectTime = "";
		String days = "";

		String readQuery = "SELECT ";

		// Time bucket: month for 30 days or more, day for more than one day, otherwise hour
		if (sDate >= 30) {
			selectTime = " substr(to_char(msmt_time,'dd-mm-yyyy'),4,7) ";
		} else if (sDate > 1) {

			selectTime = " TO_CHAR(msmt_time,'yyyy-mm-dd') ";
		} else
			selectTime = " TO_CHAR(msmt_time,'yyyy-mm-dd hh24') || ':00' ";

		readQuery = readQuery + selectTime + " time";

		String durationField = "avg";
		String columns = "";
		if ((hostAddr != null && hostAddr.size() >= 250)
				|| (names != null && names.size() >= 250)) {
			durationField = "count(*) totalLogons,sum";
		}

		if ((hostAddr != null && hostAddr.size() >= 250)
				&& (names != null && names.size() >= 250)) {
			columns = columns + ",TRGT_HOST,INFO";
		} else if ((hostAddr != null && hostAddr.size() >= 250)) {
			columns = columns + ",TRGT_HOST";

		} else if (names != null && names.size() >= 250) {
			columns = columns + ",INFO";

		}

		if ((hostAddr != null && hostAddr.size() < 250)
				|| (names != null && names.size() < 250))
			readQuery = readQuery + ",LOGON_DURATION ";
		else
			readQuery = readQuery + "," + durationField
					+ "(LOGON_DURATION) avgLogonTime" + " ,max(LOGON_DURATION) maximum ";

		readQuery = readQuery + columns;

		readQuery = readQuery + " FROM " + logontable;

		eventCondition = readQuery + " where MSMT_TIME >=TO_DATE('" + dateFrom
				+ "','DD-MM-YYYY HH24:MI:SS') "
				+ " AND MSMT_TIME <=TO_DATE('" + dateTo
				+ "','DD-MM-YYYY HH24:MI:SS') ";
		perfCondition = "";
		if (!timeFrom.equals("00:00:00") && !timeTo.equals("00:00:00")) {
			perfCondition = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
					+ timeFrom + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
					+ timeTo + "'";
		} else if (!timeTo.equals("00:00:00") && !timeTo.equals("23:59:59")) {
			perfCondition = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
					+ timeTo + "'";
		} else if (!timeFrom.equals("00:00:00")) {
			perfCondition = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
					+ timeFrom + "'";
		}

		eventCondition = eventCondition + perfCondition;

		days = getWeekendDays(weekEnds);

		if ((!days.equalsIgnoreCase("No")) && !days.equals("")) {
			eventCondition = eventCondition
					+ " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("
					+ days.toUpperCase() + ") ";
		}

		if ((deliveryGroups != null && deliveryGroups.size() > 0)
				&& logontable.trim().equalsIgnoreCase("CtxXcXDUserTest_DDD")) {
			eventCondition = eventCondition + " AND DELIVERY_GROUP IN(";
			String groupName;
			for (int t = 0; t < deliveryGroups.size(); t++) {
				groupName = (String) deliveryGroups.get(t);
				if (t == deliveryGroups.size() - 1)
					eventCondition = eventCondition + " '" + groupName + "'";
				else
					eventCondition = eventCondition + " '" + groupName + "' ,";
			}
			eventCondition = eventCondition + " )";
		}

		if (Rconnect != null && Rconnect.equalsIgnoreCase("No"))
			durationCondition = durationCondition + " AND IS_RECONNECT=0 ";

		if ((hostAddr != null && hostAddr.size() < 250)
				&& (names != null && names.size() < 250)) {

			int k = 0;
			if (hostAddr != null && hostAddr.size() > 0) {
				query = "select time,count(*) totalLogons," + durationField
						+ "(LOGON_DURATION) avgLogonTime from ( ";
				
				String HostCondition = "";
				for (k = 0; k < hostAddr.size(); k++) {

					String rHost = (String) hostAddr.get(k);
					String oldeventCondition = eventCondition;

					if (rHost.indexOf(":") > -1)
						rHost = rHost.substring(0, rHost.indexOf(":"));
					if (k == 0)
						query = query + eventCondition;
					else
						query = query + "union all " + oldeventCondition;

					query = query + " and TRGT_HOST = '" + rHost + "' "
							+ durationCondition;

					// Full per-host query, repeated for every further name in the union
					HostCondition = oldeventCondition + " and TRGT_HOST = '"
							+ rHost + "' ";

					if (names != null && names.size() > 0) {
						HostCondition = HostCondition + durationCondition;

					}

					if (names != null && names.size() > 0) {

						for (int t = 0; t < names.size(); t++) {
							String appName = ((String) names.get(t));

							if (appName.indexOf("*") > -1) {
								if (bprefix && !appName.endsWith("*"))
									appName = appName + "*";
								if (t > 0) {
									query = query + " union all "
											+ HostCondition;
								}
								query = query + " AND "
										+ getLikeString(appName, ",", "INFO");

							} else {
								if (!appName.startsWith("+"))
									appName = "+" + appName;

								if (t == 0) {
									if (bprefix || bOldprefix) {
										query = query
												+ " and INFO  like '" + appName
												+ "%' ";
									} else {
										query = query
												+ " and INFO  = '" + appName
												+ "' ";
									}
								} else {
									query = query + " union all "
											+ HostCondition;
									if (bprefix || bOldprefix) {
										query = query
												+ " and INFO  like '" + appName
												+ "%' ";
									} else {
										query = query
												+ " and INFO  = '" + appName
												+ "' ";
									}
								}
							}
						}
					} else {
						query = query
								+ " and INFO  != '+Total'"
								+ " and INFO  != '+Summary' ";
					}
				}

				query = query + " )a group by time" + " order by time";
			}
		} else if (hostAddr != null && hostAddr.size() < 250) {

			query = "select time," + durationField + "(LOGON_DURATION) avgLogonTime ,INFO from ( ";
			
			for (int j = 0; j < hostAddr.size(); j++) {

				String rHost = (String) hostAddr.get(j);

				String oldeventCondition = eventCondition;

				if (rHost.indexOf(":") > -1)
					rHost = rHost.substring(0, rHost.indexOf(":"));

				if (j == 0)
					query = query + eventCondition;
				else
					query = query + "union all " + oldeventCondition;

				query = query + " and TRGT_HOST = '" + rHost + "' "
						+ durationCondition;

			}
			query = query + " )a group by time " + columns
					+ " order by time";
		} else if (names != null && names.size() < 250) {

			query = "select time," + durationField + "(LOGON_DURATION) avgLogonTime ,TRGT_HOST from ( ";
			
			if (names != null && names.size() > 0) {

				for (int t = 0; t < names.size(); t++) {
					String appName = ((String) names.get(t));

					if (!appName.startsWith("+"))
						appName = "+" + appName;

					String oldeventCondition = eventCondition;
					if (t == 0)
						query = query + eventCondition;
					else
						query = query + "union all " + oldeventCondition;

					if (bprefix || bOldprefix) {
						query = query + " and INFO like '" + appName + "%' ";
					} else {
						query = query + " and INFO = '" + appName + "' ";
					}
					query = query + " " + durationCondition;
				}
			} else {
				query = query + eventCondition + " " + durationCondition
						+ " and INFO  != '+Total'"
						+ " and INFO  != '+Summary' ";
			}
			query = query + " )a group by time" + columns + " order by time";
		} else {
			query = eventCondition + " " + durationCondition
					+ " group by " + selectTime +""+ columns+" order by time";
		}

		return query;
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private static ArrayList escapeLiterals(List values) {
		if (values == null)
			return null;
		ArrayList result = new ArrayList(values.size());
		for (Object value : values)
			result.add(value instanceof String ? escapeLiteral((String) value) : value);
		return result;
	}

}
