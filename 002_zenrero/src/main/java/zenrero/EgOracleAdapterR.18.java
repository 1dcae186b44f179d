package zenrero;

public class EgOracleAdapterR extends EgDbAdapterR{
	
	
	/***
	 * This method builds the query for getting the total values in a time period
	 * for the given hosts
	 ***/
	@Override
	public String buildQueryForCtxAppReport(String attribute_tbl, String inClause, String msmtTimeWhereClass,
			String fromDate, String toDate, String selectedDays, String fromTime, String toTime, String isGroupBy,
			String sumQueryStr, String orderByClause, String portStr, boolean vmFlag, String tpName) {
		String query = "";
		java.util.StringTokenizer st = null;
		String tpNamesFromReq = "";
		if (vmFlag) {
			tpNamesFromReq = getDeskTpSearchString(tpName, "");
		}
		String totalDays = selectedDays;
		String selectdays = "";
		String timeStartVal = fromTime;
		String timeEndVal = toTime;
		String whereClsForTimePeriod = "";
		String whereClsForDays = "";
		java.util.Vector<String> days = new java.util.Vector<String>();
		String finalInfoWhereClause = "";
		if (msmtTimeWhereClass != null && !msmtTimeWhereClass.equals("") && !msmtTimeWhereClass.equals("null")
				&& !msmtTimeWhereClass.equals("-1")) {
			if (msmtTimeWhereClass.startsWith("'+")) {
				finalInfoWhereClause = " AND Info in(" + msmtTimeWhereClass + ")";
			} else {
				finalInfoWhereClause = " AND Info='+" + msmtTimeWhereClass + "' ";
			}
		}
		if (vmFlag && tpNamesFromReq.length() > 0) {
			finalInfoWhereClause = finalInfoWhereClause + " AND Info like '%_on_" + tpNamesFromReq + "'";
		}

		st = new java.util.StringTokenizer(totalDays, ",");
		if (st.countTokens() > 0) {

			while (st.hasMoreTokens()) {

				if (selectdays.equals("")) {

					selectdays = "'" + st.nextToken() + "'";

				} else {

					selectdays = selectdays + ",'" + st.nextToken() + "'";
				}

			}

		} else {

			selectdays = "";
		}

		if (!selectdays.equalsIgnoreCase("'No'")) {
			whereClsForDays = whereClsForDays + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("
					+ selectdays.toUpperCase() + ")";
		}

		if (!timeStartVal.equals("00:00:00") && !timeEndVal.equals("00:00:00") && !timeEndVal.equals("23:59:59")) {
			whereClsForTimePeriod += " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + timeStartVal
					+ "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + timeEndVal + "'";
		} else if (!timeEndVal.equals("00:00:00") && !timeEndVal.equals("23:59:59")) {
			whereClsForTimePeriod += " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + timeEndVal + "'";
		} else if (!timeStartVal.equals("00:00:00")) {
			whereClsForTimePeriod += " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + timeStartVal + "'";
		}

		msmtTimeWhereClass = " AND MSMT_TIME >= TO_DATE('" + fromDate + "','DD-MM-YYYY HH24:MI:SS') ";

		if (toDate != null && !toDate.equals("-1"))
			msmtTimeWhereClass = msmtTimeWhereClass + " AND MSMT_TIME <= TO_DATE('" + toDate
					+ "','DD-MM-YYYY HH24:MI:SS') ";

		boolean uniqueQry = false;
		String entityTypeCond = "";
		boolean sysSummaryTest = true;
		if (attribute_tbl != null && attribute_tbl.endsWith("_ag"))
			sysSummaryTest = false;// For aggregate (_ag) tables trgt_host is left out of the grouped select
		else
			sysSummaryTest = true;

		// Special condition for each entity type
		if (sumQueryStr != null && sumQueryStr.indexOf("Page_Requests") > -1) {
			entityTypeCond = entityTypeCond + " AND Page_Requests>=0";

			uniqueQry = true;
		}
		if (sumQueryStr != null && (sumQueryStr.indexOf("No_of_processes") > -1
				|| sumQueryStr.indexOf("NO_OF_PROCESSES") > -1)) {
			entityTypeCond = entityTypeCond + " AND No_of_processes>=0";

			uniqueQry = true;
		} else if (sumQueryStr != null && (sumQueryStr.indexOf("Number_of_processes") > -1
				|| sumQueryStr.indexOf("NUMBER_OF_PROCESSES") > -1)) {
			entityTypeCond = entityTypeCond + " AND Number_of_processes>=0";

			uniqueQry = true;
		} else if (sumQueryStr != null && (sumQueryStr.indexOf("Num_procs_running") > -1
				|| sumQueryStr.indexOf("NUM_PROCS_RUNNING") > -1)) {
			entityTypeCond = entityTypeCond + " AND Num_procs_running>=0";

			uniqueQry = true;
		}

		String portNo = portStr;
		if (portStr.indexOf(",") > -1) {
			portNo = " PORT_NO IN (" + portStr + ")";
		} else {
			portNo = " PORT_NO = " + portStr;
		}

		// Collect the distinct column names used inside the aggregate expressions
		String columns = "";
		st = new java.util.StringTokenizer(sumQueryStr, ",");
		java.util.ArrayList colList = new java.util.ArrayList();
		while (st.hasMoreTokens()) {
			String t = st.nextToken();
			if (t.indexOf("/") > -1) {
				java.util.StringTokenizer st11 = new java.util.StringTokenizer(t, "/");
				while (st11.hasMoreTokens()) {
					String nt = st11.nextToken();
					if (nt.indexOf("(") == -1)
						continue;
					String col = nt.substring(nt.indexOf("(") + 1, nt.indexOf(")"));
					if (col.indexOf("*") > -1) {
						java.util.StringTokenizer st1 = new java.util.StringTokenizer(col, "*");
						while (st1.hasMoreTokens()) {
							String col1 = st1.nextToken();
							col1 = col1.trim();
							if (!colList.contains(col1.toUpperCase())) {
								colList.add(col1.toUpperCase());

								columns += col1 + ",";
							}

						}
					} else {
						if (!colList.contains(col.toUpperCase())) {
							colList.add(col.toUpperCase());
							columns += col + ",";
						}
					}
				}
			} else {
				String col = t.substring(t.indexOf("(") + 1, t.indexOf(")"));
				if (!colList.contains(col.toUpperCase())) {
					colList.add(col.toUpperCase());
					columns += col + ",";
				}
			}
		}
		if (columns.endsWith(",")) {
			columns = columns.substring(0, columns.length() - 1);
		}
		System.out.println("innerColumninnerColumn >>>>> " + columns);
		java.util.StringTokenizer stk = null;
		if (inClause.indexOf("!") > -1) {
			stk = new java.util.StringTokenizer(inClause, "!");
		} else {
			stk = new java.util.StringTokenizer(inClause, ",");
		}

		int hostCount = stk.countTokens();

		for (int i = 0; i < hostCount; i++) {

			String val = stk.nextToken();
                if(val.indexOf(":")>-1){
				val	=val.substring(val.indexOf(":")+1,val.length());
                }
			if (i == 0) {

				if (isGroupBy != null && isGroupBy.equalsIgnoreCase("Yes")) {
					if (sysSummaryTest && uniqueQry) {
						query = "select trgt_host,info," + columns + " from " + attribute_tbl + " where trgt_host =" + val
								+ msmtTimeWhereClass + whereClsForTimePeriod + whereClsForDays + finalInfoWhereClause
								+ " AND " + orderByClause + " >-5.0 AND " + portNo + entityTypeCond;
					} else

						query = "select info," + columns + " from " + attribute_tbl + "  where trgt_host =" + val
								+ msmtTimeWhereClass + whereClsForTimePeriod + whereClsForDays + finalInfoWhereClause
								+ " AND " + orderByClause + " >-5.0 AND " + portNo + entityTypeCond;

				} else {
					query = "select trgt_host,port_no,info," + columns + " from " + attribute_tbl + " where trgt_host ="
							+ val + msmtTimeWhereClass + whereClsForTimePeriod + whereClsForDays + finalInfoWhereClause
							+ " AND " + orderByClause + " >-5.0 AND " + portNo + entityTypeCond;
				}
			} else {
				if (isGroupBy != null && isGroupBy.equalsIgnoreCase("Yes")) {
					if (sysSummaryTest && uniqueQry) {

						query = query + " union all select trgt_host,info," + columns + " from " + attribute_tbl
								+ " where trgt_host =" + val + msmtTimeWhereClass + whereClsForTimePeriod
								+ whereClsForDays + finalInfoWhereClause + " AND " + orderByClause + " >-5.0 AND "
								+ portNo + entityTypeCond;
					} else

						query = query + " union all select info," + columns + " from " + attribute_tbl
								+ " where trgt_host =" + val + msmtTimeWhereClass + whereClsForTimePeriod
								+ whereClsForDays + finalInfoWhereClause + " AND " + orderByClause + " >-5.0 AND "
								+ portNo + entityTypeCond;
				} else {
					query = query + " union all select trgt_host,port_no,info," + columns + " from " + attribute_tbl
							+ " where trgt_host =" + val + msmtTimeWhereClass + whereClsForTimePeriod
							+ whereClsForDays + finalInfoWhereClause + " AND " + orderByClause
							+ " >-5.0 AND trgt_host =" + val + " AND " + portNo + entityTypeCond;
				}

			}
		}
		if (isGroupBy != null && isGroupBy.equalsIgnoreCase("Yes")) {

			query = "select info," + sumQueryStr + " from(" + query + ")  temp " + "GROUP by info";

		} else {
			query = "select trgt_host,port_no,info," + sumQueryStr + " from(" + query + ")  temp " + " GROUP"
					+ " by trgt_host,port_no,info";
		}
		return query;

	}

	/***
	 * @param attribute_tbl Table to run query
	 * @param inStr List of hosts for querying
	 * @param msmtTimeWhereClass in info name of entity
	 * @param fromDate Date from which query to run
	 * @param toDate Date to which query to run
	 * @param selectedDays Days on which query should run
	 * @param fromTime from time
	 * @param toTime to time
	 * @param orderByClause Mandatory condition of query
	 * @param portStr Port No. of entity
	 * 
	 * @return Query string counting measurements in a time period
	 * 
	 ***/
	@Override
	public String buildQueryForMsmtCount(String attribute_tbl, String inStr, String msmtTimeWhereClass,
			String fromDate, String toDate, String selectedDays, String fromTime, String toTime, String orderByClause,
			String portStr) {
		return buildQueryForMsmtCount(attribute_tbl, inStr, msmtTimeWhereClass, fromDate, toDate,
				selectedDays, fromTime, toTime, orderByClause, portStr, false, null);
	}
	@Override
	public String buildQueryForMsmtCount(String attribute_tbl, String inStr, String msmtTimeWhereClass,
			String fromDate, String toDate, String selectedDays, String fromTime, String toTime, String orderByClause,
			String portStr, boolean vmFlag, String tpName) {
		String tpNamesFromReq = "";
		if (vmFlag)
			tpNamesFromReq = getDeskTpSearchString(tpName, "");
		java.util.Vector<String> msmtTimeWhereClassList = new java.util.Vector<String>();
		String finalInfoWhereClause = "";
		if (msmtTimeWhereClass != null && !msmtTimeWhereClass.equals("") && !msmtTimeWhereClass.equals("*")
				&& !msmtTimeWhereClass.equals("null") && !msmtTimeWhereClass.equals("-1")
				&& !msmtTimeWhereClass.equals("--All--")) {
			if (vmFlag) {
				if (msmtTimeWhereClass.startsWith("'+")) {
					finalInfoWhereClause = " AND Info like '" + msmtTimeWhereClass + "%'";
				} else {
					finalInfoWhereClause = " AND Info like '+" + msmtTimeWhereClass + "%' ";
				}
			} else {
				if (msmtTimeWhereClass.startsWith("'+")) {
					finalInfoWhereClause = " AND Info in(" + msmtTimeWhereClass + ")";
				} else {
					finalInfoWhereClause = " AND Info='+" + msmtTimeWhereClass + "' ";
				}
			}

		}
		if (vmFlag && tpNamesFromReq.length() > 0) {
			finalInfoWhereClause = finalInfoWhereClause + " AND info like '%_on_" + tpNamesFromReq + "'";
		}
		String totalDays = selectedDays;
		String selectdays = "";
		String timeStartVal = fromTime;
		String timeEndVal = toTime;
		String whereClsForTimePeriod = "";
		String whereClsForDays = "";
		java.util.StringTokenizer st = new java.util.StringTokenizer(totalDays, ",");
		if (st.countTokens() > 0) {

			while (st.hasMoreTokens()) {

				if (selectdays.equals("")) {

					selectdays = "'" + st.nextToken() + "'";

				} else {

					selectdays = selectdays + ",'" + st.nextToken() + "'";
				}

			}

		} else {

			selectdays = "";
		}

		if (!selectdays.equalsIgnoreCase("'No'")) {
			whereClsForDays = whereClsForDays + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("
					+ selectdays.toUpperCase() + ")";
		}
		if (!timeStartVal.equals("00:00:00") && !timeEndVal.equals("00:00:00") && !timeEndVal.equals("23:59:59")) {
			whereClsForTimePeriod += " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + timeStartVal
					+ "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + timeEndVal + "'";
		} else if (!timeEndVal.equals("00:00:00") && !timeEndVal.equals("23:59:59")) {
			whereClsForTimePeriod += " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + timeEndVal + "'";
		} else if (!timeStartVal.equals("00:00:00")) {
			whereClsForTimePeriod += " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + timeStartVal + "'";
		}
		msmtTimeWhereClass = " MSMT_TIME>=TO_DATE('" + fromDate + "','DD-MM-YYYY HH24:MI:SS') ";
		if (toDate != null && !toDate.equals("-1"))
			msmtTimeWhereClass = msmtTimeWhereClass + " AND MSMT_TIME<=TO_DATE('" + toDate
					+ "','DD-MM-YYYY HH24:MI:SS') ";

		String query = "select INFO, count(distinct MSMT_TIME) as msmt_time_count " + "from " + attribute_tbl
				+ " where " + msmtTimeWhereClass + whereClsForTimePeriod + whereClsForDays + finalInfoWhereClause
				+ " AND " + orderByClause + ">-5.0 AND TRGT_HOST IN(" + inStr + ") AND PORT_NO IN(" + portStr
				+ ") GROUP by INFO";

		return query;
	}
	
	/***
	 * @param attribute_tbl Table to run query
	 * @param inStr List of hosts for querying
	 * @param msmtTimeWhereClass in info name of entity
	 * @param fromDate Date from which query to run
	 * @param toDate Date to which query to run
	 * @param selectedDays Days on which query should run
	 * @param fromTime from time
	 * @param toTime to time
	 * @param orderByClause Mandatory condition of query
	 * @param portStr Port No. of entity
	 * 
	 * @return Query string counting measurements in a time period
	 * 
	 ***/
	@Override
	public String buildQueryForUserDuration(String attribute_tbl, String inStr, String msmtTimeWhereClass,
			String fromDate, String toDate, String selectedDays, String fromTime, String toTime, String orderByClause,
			String portStr, boolean vmFlag, String tpName, boolean exceptDowntime) {
		String tpNamesFromReq = "";
		if (vmFlag)
			tpNamesFromReq = getDeskTpSearchString(tpName, "");
		java.util.Vector<String> msmtTimeWhereClassList = new java.util.Vector<String>();
		String finalInfoWhereClause = "";
		if (msmtTimeWhereClass != null && !msmtTimeWhereClass.equals("") && !msmtTimeWhereClass.equals("*")
				&& !msmtTimeWhereClass.equals("null") && !msmtTimeWhereClass.equals("-1")) {
			if (msmtTimeWhereClass.startsWith("'+")) {
				finalInfoWhereClause = " AND Info in(" + msmtTimeWhereClass + ")";
			} else {
				finalInfoWhereClause = " AND Info='+" + msmtTimeWhereClass + "' ";
			}

		}
		if (vmFlag && tpNamesFromReq.length() > 0)
			finalInfoWhereClause = finalInfoWhereClause + " AND info like '%_on_" + tpNamesFromReq + "'";
		String totalDays = selectedDays;
		String selectdays = "";
		String timeStartVal = fromTime;
		String timeEndVal = toTime;
		String whereClsForTimePeriod = "";
		String whereClsForDays = "";
		java.util.StringTokenizer st = new java.util.StringTokenizer(totalDays, ",");
		if (st.countTokens() > 0) {

			while (st.hasMoreTokens()) {

				if (selectdays.equals("")) {

					selectdays = "'" + st.nextToken() + "'";

				} else {

					selectdays = selectdays + ",'" + st.nextToken() + "'";
				}

			}

		} else {

			selectdays = "";
		}

		if (!selectdays.equalsIgnoreCase("'No'")) {
			whereClsForDays = whereClsForDays + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("
					+ selectdays.toUpperCase() + ")";
		}
		if (!timeStartVal.equals("00:00:00") && !timeEndVal.equals("00:00:00") && !timeEndVal.equals("23:59:59")) {
			whereClsForTimePeriod += " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + timeStartVal
					+ "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + timeEndVal + "'";
		} else if (!timeEndVal.equals("00:00:00") && !timeEndVal.equals("23:59:59")) {
			whereClsForTimePeriod += " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + timeEndVal + "'";
		} else if (!timeStartVal.equals("00:00:00")) {
			whereClsForTimePeriod += " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + timeStartVal + "'";
		}
		msmtTimeWhereClass = " MSMT_TIME>=TO_DATE('" + fromDate + "','DD-MM-YYYY HH24:MI:SS') ";
		if (toDate != null && !toDate.equals("-1"))
			msmtTimeWhereClass = msmtTimeWhereClass + " AND MSMT_TIME<=TO_DATE('" + toDate
					+ "','DD-MM-YYYY HH24:MI:SS') ";
		
		String query = "select INFO, count(distinct MSMT_TIME) as msmt_time_count " + "from " + attribute_tbl
				+ " where " + msmtTimeWhereClass + whereClsForTimePeriod + whereClsForDays + finalInfoWhereClause
				+ " AND " + orderByClause + ">-5.0 AND TRGT_HOST IN(" + inStr + ") AND PORT_NO IN(" + portStr
				+ ") GROUP by INFO";
		
		return query;
	}

    public String buildQueryForCtxUserActivityReport(
        String attribute_tbl,
        String inStr,
        String msmtTimeWhereClass,
        String fromDate,
        String toDate,
        String selectedDays,
        String fromTime,
        String toTime,
        String isGroupBy,
        String sumQueryStr,
        String orderByClause,
        String portStr)
    {
        return buildQueryForCtxUserActivityReport(
            attribute_tbl,
            inStr,
            msmtTimeWhereClass,
            fromDate,
            toDate,
            selectedDays,
            fromTime,
            toTime,
            isGroupBy,
            sumQueryStr,
            orderByClause,
            portStr,
            false,
            "*");
    }

    @Override
    public String buildQueryForCtxUserActivityReport(
        String attribute_tbl,
        String inStr,
        String msmtTimeWhereClass,
        String fromDate,
        String toDate,
        String selectedDays,
        String fromTime,
        String toTime,
        String isGroupBy,
        String sumQueryStr,
        String orderByClause,
        String portStr,
        boolean vmFlag)
    {
        return buildQueryForCtxUserActivityReport(
            attribute_tbl,
            inStr,
            msmtTimeWhereClass,
            fromDate,
            toDate,
            selectedDays,
            fromTime,
            toTime,
            isGroupBy,
            sumQueryStr,
            orderByClause,
            portStr,
            vmFlag,
            "*");
    }

	/***
	 * This method builds the query for getting the total values of metrics
	 * for the given hosts in a time period
	 ***/
	@Override
	public String buildQueryForCtxUserActivityReport(String attribute_tbl, String inStr,
			String msmtTimeWhereClass, String fromDate, String toDate, String selectedDays, String fromTime,
			String toTime, String isGroupBy, String sumQueryStr, String orderByClause, String portStr, boolean vmFlag,
			String tpName) {
		String tpNamesFromReq = "%";
		if (vmFlag)
			tpNamesFromReq = getDeskTpSearchString(tpName, "%");

		String appendTxt = "";
		if (attribute_tbl != null && attribute_tbl.equalsIgnoreCase("VmgSystemTest"))
			appendTxt = ":Summary";
		if (attribute_tbl != null && attribute_tbl.equalsIgnoreCase("VmgDiskSpaceTest"))
			appendTxt = ":Total";

		java.util.Vector<String> msmtTimeWhereClassList = new java.util.Vector<String>();
		String finalInfoWhereClause = "";
		if (msmtTimeWhereClass != null && !msmtTimeWhereClass.equals("") && !msmtTimeWhereClass.equals("--All--") &&
				!msmtTimeWhereClass.equals("null") && !msmtTimeWhereClass.equals("-1")) {
			if (msmtTimeWhereClass.indexOf("*") > -1) {
				String searchStr = "";

				// A leading and/or trailing '*' is a wildcard
				if (!msmtTimeWhereClass.equals("*")) {
					if (msmtTimeWhereClass.startsWith("*") && msmtTimeWhereClass.endsWith("*")) {

						int firstStar = msmtTimeWhereClass.indexOf("*");
						searchStr = msmtTimeWhereClass.substring(firstStar + 1, msmtTimeWhereClass.indexOf("*", firstStar + 1));
						if (vmFlag)
							finalInfoWhereClause = " AND Info like '%" + searchStr + "%\\_on\\_" + tpNamesFromReq
									+ appendTxt + "' ESCAPE '\\' ";
						else
							finalInfoWhereClause = " AND Info like '%" + searchStr + "%' ";

					} else if (msmtTimeWhereClass.startsWith("*") && !msmtTimeWhereClass.endsWith("*")) {
						searchStr = msmtTimeWhereClass.substring(msmtTimeWhereClass.indexOf("*") + 1);
						if (vmFlag)
							finalInfoWhereClause = " AND Info like '%" + searchStr + "\\_on\\_" + tpNamesFromReq
									+ appendTxt + "' ESCAPE '\\' ";
						else
							finalInfoWhereClause = " AND Info like '%" + searchStr + "' ";

					} else if (!msmtTimeWhereClass.startsWith("*") && msmtTimeWhereClass.endsWith("*")) {
						searchStr = msmtTimeWhereClass.substring(0, msmtTimeWhereClass.indexOf("*"));
						finalInfoWhereClause = " AND Info like '+" + searchStr + "%' ";
						if (vmFlag)
							finalInfoWhereClause = " AND Info like '+" + searchStr + "%\\_on\\_" + tpNamesFromReq
									+ appendTxt + "' ESCAPE '\\' ";
						else
							finalInfoWhereClause = " AND Info like '+" + searchStr + "%' ";

					}
				}
			} else {
				if (vmFlag)
					finalInfoWhereClause = " AND info like '+" + msmtTimeWhereClass + "%_on_" + tpNamesFromReq
							+ appendTxt + "'";
				else {
					if (msmtTimeWhereClass != null && (msmtTimeWhereClass.indexOf(",") > -1
							|| msmtTimeWhereClass.indexOf("'+") > -1)) {
						finalInfoWhereClause = " AND Info in (" + msmtTimeWhereClass + ")";
					} else {
						finalInfoWhereClause = " AND Info = ('+" + msmtTimeWhereClass + "')";
					}
				}
			}

		}

		String totalDays = selectedDays;
		String selectdays = "";
		java.util.StringTokenizer st1 = new java.util.StringTokenizer(totalDays, ",");
		if (st1.countTokens() > 0) {

			while (st1.hasMoreTokens()) {

				if (selectdays.equals("")) {

					selectdays = "'" + st1.nextToken() + "'";

				} else {

					selectdays = selectdays + ",'" + st1.nextToken() + "'";
				}

			}

		} else {

			selectdays = "";
		}

		String whereClsForTimePeriod = "";
		String whereClsForDays = "";
		if (!selectdays.equalsIgnoreCase("'No'")) {
			whereClsForDays = whereClsForDays + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("
					+ selectdays.toUpperCase() + ")";
		}

		String timeStartVal = fromTime;
		String timeEndVal = toTime;
		if (!timeStartVal.equals("00:00:00") && !timeEndVal.equals("00:00:00") && !timeEndVal.equals("23:59:59")) {
			whereClsForTimePeriod += " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + timeStartVal
					+ "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + timeEndVal + "'";
		} else if (!timeEndVal.equals("00:00:00") && !timeEndVal.equals("23:59:59")) {
			whereClsForTimePeriod += " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + timeEndVal + "'";
		} else if (!timeStartVal.equals("00:00:00")) {
			whereClsForTimePeriod += " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + timeStartVal + "'";
		}

		msmtTimeWhereClass = " MSMT_TIME >= TO_DATE('" + fromDate + "','DD-MM-YYYY HH24:MI:SS') ";
		if (toDate != null && !toDate.equals("-1"))
			msmtTimeWhereClass = msmtTimeWhereClass + " AND MSMT_TIME <= TO_DATE('" + toDate
					+ "','DD-MM-YYYY HH24:MI:SS') ";

		String query = "";
		String filterCond = "";

		if (vmFlag && (finalInfoWhereClause == null || finalInfoWhereClause.length() == 0)) {
			filterCond = " AND info like '%\\_on\\_%" + appendTxt + "' ESCAPE '\\'";
		}

		if (sumQueryStr != null && sumQueryStr.indexOf("Page_Requests") > -1) {
			filterCond = filterCond + " AND Page_Requests>0";
		}

		if (isGroupBy != null && isGroupBy.equalsIgnoreCase("Yes")) {
			query = "select info," + sumQueryStr + " from " + attribute_tbl + " where " + msmtTimeWhereClass
					+ whereClsForTimePeriod + whereClsForDays + finalInfoWhereClause + " AND " + orderByClause
					+ ">-5.0 " + filterCond + " AND trgt_host IN (" + inStr + ") AND PORT_NO IN (" + portStr
					+ ") GROUP by info";
		} else {
			query = "select trgt_host,port_no,info," + sumQueryStr + " from " + attribute_tbl + " where "
					+ msmtTimeWhereClass + whereClsForTimePeriod + whereClsForDays + finalInfoWhereClause + " AND "
					+ orderByClause + ">-5.0 " + filterCond + " AND trgt_host IN (" + inStr + ")  AND PORT_NO IN ("
					+ portStr + ") GROUP by trgt_host,port_no,info";
		}

		return query;
	}

}
