package zenrero;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR {

	@Override
	public String buildCountQueryForCtxAppReport(String tableName,
			String hostPortList, String infoList, String startDate,
			String endDate, String selectedDayList, String startTime,
			String endTime, String errorsTypeVal) {

		StringTokenizer st;
		Vector portVector = new Vector();
		String query = "";
		String infoCondition = "", hostPortCondition = "";
		String dateCondition = "", timeCondition = "";
		String selectedDays = "", dayFilterCondition = "";

		if (infoList != null && !infoList.equals("")
				&& !infoList.equals("null") && !infoList.equals("-1")) {

			if (infoList.startsWith("'+")) {
				infoCondition = " AND Info in(" + infoList + ")";
			} else {
				infoCondition = " AND Info='+" + infoList + "' ";
			}

		}

		String pageCondition = "";
		String domainCondition = "";
		StringTokenizer dayStokens = new StringTokenizer(selectedDayList, ",");

		if (dayStokens.countTokens() > 0) {
			while (dayStokens.hasMoreTokens()) {
				if (selectedDays.equals(""))
					selectedDays = "'" + dayStokens.nextToken()+"'";
				else
					selectedDays += ",'" + dayStokens.nextToken()+"'";
			}
		} else
			selectedDays = "";

		if (!selectedDays.equalsIgnoreCase("'No'"))
			dayFilterCondition += " AND rtrim(to_char "+ "(MSMT_TIME,'DAY'))"
					+ " NOT IN (" + selectedDays.toUpperCase() + ")";

		if (!startTime.equals("00:00:00") && !endTime.equals("00:00:00")
				&& !endTime.equals("23:59:59")) {
			timeCondition = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"
					+ startTime + "' " + "AND "
					+ "(TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + endTime + "'";
		} else if (!endTime.equals("00:00:00") && !endTime.equals("23:59:59")) {
			timeCondition = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  '"
					+ endTime + "'";
		} else if (!startTime.equals("00:00:00")) {
			timeCondition = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"
					+ startTime + "'";
		}

		dateCondition += " MSMT_TIME >= TO_DATE('" + startDate
				+ "','DD-MM-YYYY HH24:MI:SS') ";

		if ( endDate!= null && ! endDate .equals("-1") ) 

			dateCondition += " AND MSMT_TIME < TO_DATE('" + endDate
					+ "','DD-MM-YYYY HH24:MI:SS') ";

		pageCondition = dateCondition + timeCondition + dayFilterCondition;


		if (hostPortList.indexOf("!") > -1)
			st = new StringTokenizer(hostPortList, "!");
		else
			st = new StringTokenizer(hostPortList, ",");
		int tot = st.countTokens();
		String hostCondition = "";

		for (int i = 0; i < tot; i++) {
			String temp = st.nextToken();
			if (temp.indexOf(":") > -1) {
				temp = temp.substring(temp.indexOf(":") + 1, temp.length());
			}
			portVector.addElement(temp);

		}
		for (int i = 0; i < portVector.size(); i++) {
			hostCondition += portVector.elementAt(i) + ",";			
		}

		if (hostCondition.endsWith(",")) {
			hostCondition = hostCondition
					.substring(0, hostCondition.length() - 1);
		}

		if (errorsTypeVal != null && errorsTypeVal.equalsIgnoreCase("Yes")) {
			query = "select distinct USERNAME,trgt_host,port_no,info from " + tableName
			+ "_ddd where" + pageCondition + " AND trgt_host IN ("
			+ hostCondition + ")";
		}

		else {
			query = "select distinct USERNAME,trgt_host,port_no,info from " + tableName
			+ "_ddd where " + pageCondition + " AND trgt_host IN ("
			+ hostCondition + ")";

		}

		return query;
	}

	public String buildCountQueryForCtxUserActivityReport(String tableName,
			String hostPortList, String infoList, String startDate,
			String endDate, String selectedDayList, String startTime,
			String endTime, String errorsTypeVal) {

		StringTokenizer st;
		Vector portVector = new Vector();
		String query = "";
		String infoCondition = "", hostPortCondition = "";
		String dateCondition = "", timeCondition = "";
		String selectedDays = "", dayFilterCondition = "";

		String pageCondition = "";
		String domainCondition = "";
		StringTokenizer dayStokens = new StringTokenizer(selectedDayList, ",");

		if (dayStokens.countTokens() > 0) {
			while (dayStokens.hasMoreTokens()) {
				if (selectedDays.equals(""))
					selectedDays = "'" + dayStokens.nextToken()+"'";
				else
					selectedDays += ",'" + dayStokens.nextToken()+"'";
			}
		} else
			selectedDays = "";

		if (!selectedDays.equalsIgnoreCase("'No'"))
			dayFilterCondition += " AND rtrim(to_char "+ "(MSMT_TIME,'DAY'))"
					+ " NOT IN (" + selectedDays.toUpperCase() + ")";

		if (!startTime.equals("00:00:00") && !endTime.equals("00:00:00")
				&& !endTime.equals("23:59:59")) {
			timeCondition = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"
					+ startTime + "' " + "AND "
					+ "(TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + endTime + "'";
		} else if (!endTime.equals("00:00:00") && !endTime.equals("23:59:59")) {
			timeCondition = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  '"
					+ endTime + "'";
		} else if (!startTime.equals("00:00:00")) {
			timeCondition = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"
					+ startTime + "'";
		}

		dateCondition += " MSMT_TIME >= TO_DATE('" + startDate
				+ "','DD-MM-YYYY HH24:MI:SS') ";

		if ( endDate!= null && ! endDate .equals("-1") ) 

			dateCondition += " AND MSMT_TIME < TO_DATE('" + endDate
					+ "','DD-MM-YYYY HH24:MI:SS') ";

		pageCondition = dateCondition + timeCondition + dayFilterCondition;


		if (hostPortList.indexOf("!") > -1)
			st = new StringTokenizer(hostPortList, "!");
		else
			st = new StringTokenizer(hostPortList, ",");
		int tot = st.countTokens();
		String hostCondition = "";

		for (int i = 0; i < tot; i++) {
			String temp = st.nextToken();
			if (temp.indexOf(":") > -1) {
				temp = temp.substring(temp.indexOf(":") + 1, temp.length());
			}
			portVector.addElement(temp);

		}
		for (int i = 0; i < portVector.size(); i++) {
			hostCondition += portVector.elementAt(i) + ",";			
		}

		if (hostCondition.endsWith(",")) {
			hostCondition = hostCondition
					.substring(0, hostCondition.length() - 1);
		}

		if (errorsTypeVal != null && errorsTypeVal.equalsIgnoreCase("Yes")) {
			query = "select distinct INFO,trgt_host,port_no from " + tableName
			+ "" + " where" + pageCondition + " AND trgt_host IN ("
			+ hostCondition + ")";
		}

		else {
			query = "select distinct INFO,trgt_host,port_no from " + tableName
			+ "" + " where " + pageCondition + " AND trgt_host IN ("
			+ hostCondition + ")";

		}

		return query;
	}

	public String buildQueryForCtxAppReport(String tableName, String agentList,
			String infoList, String startDate, String endDate,
			String selectedDayList, String startTime, String endTime,
			String errorsTypeVal, String attrString) {

		return buildQueryForCtxAppReport(tableName, agentList, infoList,
				startDate, endDate, selectedDayList, startTime, endTime,
				errorsTypeVal, attrString, false, null);
	}

	public String buildQueryForCtxAppReport(String tableName, String agentList,
			String infoList, String startDate, String endDate,
			String selectedDayList, String startTime, String endTime,
			String errorsTypeVal, String attrString, boolean isITMEnabled,
			String itmGroupName) {

		String itmSubQuery = "";
		if (isITMEnabled) {
			itmSubQuery = getDeskTpSearchString(itmGroupName, "");
		}

		Vector portVector = new Vector();
		String query = "";
		String infoCondition = "", hostPortCondition = "";
		String dateCondition = "", timeCondition = "";
		String selectedDays = "", dayFilterCondition = "";

		if (infoList != null && !infoList.equals("")
				&& !infoList.equals("null") && !infoList.equals("-1")) {

			if (infoList.startsWith("'+")) {
				infoCondition = " AND Info in(" + infoList + ")";
			} else {
				infoCondition = " AND Info='+" + infoList + "' ";
			}

		}

		if (isITMEnabled && itmSubQuery.length() > 0) {
			infoCondition += " AND info like '%_on_" + itmSubQuery + "'";
		}

		String pageCondition = "";
		String domainCondition = "";
		StringTokenizer dayStokens = new StringTokenizer(selectedDayList, ",");

		if (dayStokens.countTokens() > 0) {
			while (dayStokens.hasMoreTokens()) {
				if (selectedDays.equals(""))
					selectedDays = "'" + dayStokens.nextToken()+"'";
				else
					selectedDays += ",'" + dayStokens.nextToken()+"'";
			}
		} else
			selectedDays = "";

		if (!selectedDays.equalsIgnoreCase("'No'"))
			dayFilterCondition += " AND rtrim(to_char "+ "(MSMT_TIME,'DAY'))"
					+ " NOT IN (" + selectedDays.toUpperCase() + ")";

		if (!startTime.equals("00:00:00") && !endTime.equals("00:00:00")
				&& !endTime.equals("23:59:59")) {
			timeCondition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"
					+ startTime + "'" + " AND "
					+ "(TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + endTime + "'";
		} else if (!endTime.equals("00:00:00") && !endTime.equals("23:59:59")) {
			timeCondition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"
					+ endTime + "'";
		} else if (!startTime.equals("00:00:00")) {
			timeCondition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"
					+ startTime + "'";
		}

		dateCondition = " MSMT_TIME >= TO_DATE('" + startDate
				+ "','DD-MM-YYYY HH24:MI:SS') " + " AND MSMT_TIME <= TO_DATE('"
				+ endDate + "','DD-MM-YYYY HH24:MI:SS')";
		pageCondition = dateCondition + timeCondition + dayFilterCondition
				+ " ";

		String timePageCondition = " MSMT_TIME >= TO_DATE('" + startDate
				+ "','DD-MM-YYYY HH24:MI:SS') ";

		if ( endDate!= null && ! endDate .equals("-1") ) 
			timePageCondition += " AND MSMT_TIME <= TO_DATE('" + endDate
					+ "','DD-MM-YYYY HH24:MI:SS') ";

		timePageCondition += timeCondition + dayFilterCondition;

		String querysubstring = "";
		if (attrString != null && attrString.indexOf("Page_Requests") > -1) {
			querysubstring += " AND Page_Requests>0";
		}

		querysubstring += "";
		String timeInfoWiseGroupSubStr = "";

		query = "select /*+ INDEX("+tableName+" IDX_"+tableName+")*/ "
				+ "trgt_host,port_no,info,msmt_host," + attrString + " from "
				+ tableName + " " + "where " + timePageCondition + infoCondition
				+ " AND trgt_host IN (" + agentList + ")" + querysubstring;

		return query;
	}
	
	/**
	 * This method is to get TOP users for Session for FARM environment
	 */
	@Override
	public String buildQueryforCtxTopNUsersOfSessionforfarm(
			String selectedAgentsList, String tableName, String startDate,
			String endDate, String selectedDayList, String startTime,
			String endTime, String limitTopN, String attrName) {
		String query = null;
		try {
			StringTokenizer dayStokens = new StringTokenizer(selectedDayList, ",");
			String dayfilterCondition = "";
			String dayCondition = "";

			if (dayStokens.countTokens() > 0) {
				while (dayStokens.hasMoreTokens()) {
					if (dayCondition.equals(""))
						dayCondition = "'" + dayStokens.nextToken()+"'";
					else
						dayCondition += ",'" + dayStokens.nextToken()+"'";
				}
			} else
				dayCondition = "";

			if (!dayCondition.equalsIgnoreCase("'No'"))
				dayfilterCondition += " AND rtrim(to_char "+ "(MSMT_TIME,'DAY'))"
						+ " NOT IN (" + dayCondition.toUpperCase() + ")";

			String filterCondition = "";
			String query_hour = "";
			if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00") && !endTime.equals("23:59:59")){
				filterCondition = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"' "+
				"AND "+"(TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";
			}
			else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59")){
				filterCondition = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";
			}
			else if(!startTime.equals("00:00:00")){
				filterCondition = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"'";
			}

			String dateCondition = " MSMT_TIME >= TO_DATE('"+startDate+"'," +
			"'DD-MM-YYYY HH24:MI:SS') ";
			if ( endDate!= null && ! endDate .equals("-1") )
				dateCondition += " AND MSMT_TIME <= TO_DATE('"+endDate+"'," +
				"'DD-MM-YYYY HH24:MI:SS')  ";

			String whereClause = dateCondition+filterCondition+dayfilterCondition;

			String LoginUserReportfunQry = " and duration!='-1' AND duration!='-'"+
			" group by username  order by duration desc";

			//to hold the number of rows to be retrieved from DB
			int topN = Integer.parseInt(limitTopN);
			query = "select * from (Select username,cast(sum( DURATION) as float) as duration  from "+tableName+" where"+whereClause+ " AND trgt_host ||':'|| port_no in('"+selectedAgentsList+"') "+LoginUserReportfunQry+") WHERE duration>0 AND ROWNUM <="+topN;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return query;
	}
	
	
	/**
	 * This method is used to get all the Component names from the DB 
	 */
	@Override
	public String buildQuerytoGetAllcomponenst(){
		
		String query=
			"select distinct(comp_name) as NAME,comp_type as Type " + 
			"from ALARM_HISTORY_SUMMARY order by comp_name";
		
		return (query);
	}
	
	@Override
	public String buildQuerytoGetEventAlerts(String startDate,String
			endDate, String selectedComponents,String eventSeverities){

		StringBuffer buff=new StringBuffer();
		
		buff.append("SELECT comp_type,comp_name,test_name,measure, START_TIME");
		buff.append(",END_TIME,EVENT_SEVERITY,info,site_name ");
		buff.append("FROM ALARM_HISTORY_SUMMARY WHERE " +
				"event_id > ' ' AND ");

		if(eventSeverities != null)
			buff.append(" EVENT_SEVERITY in ("+ eventSeverities +") AND");
	
		buff.append(" ((START_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY" +
				" HH24:MI:SS')   AND START_TIME <= TO_DATE('"+endDate+ 
				"','DD-MM-YYYY HH24:MI:SS') OR END_TIME >= TO_DATE('"+  
				 startDate+"','DD-MM-YYYY HH24:MI:SS')   AND END_TIME " +
				"<= TO_DATE('"+ endDate+"','DD-MM-YYYY" +
						" HH24:MI:SS'))  OR ");

		buff.append("(END_TIME >= TO_DATE('"+endDate+"','DD-MM-YYYY " +
				"HH24:MI:SS') AND \t" +
				"START_TIME <= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS')) OR ");

		buff.append("(START_TIME <= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS')" +
				" AND END_TIME = TO_DATE('01/01/1900 00:00:00','DD-MM-YYYY HH24:MI:SS')))");
	
		buff.append("AND comp_name in ("+selectedComponents+") ");
		buff.append("ORDER by START_TIME desc,END_TIME desc,EVENT_SEVERITY ASC");
				
		return buff.toString();
	}
}
