package zenrero;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR {
	public String buildRumPTPerformanceQuery(
			String table,
			String fromDate,
			String toDate,
			String selectedDays,
			String fromTime,
			String toTime,
			String pageType,
			String appNames,
			String radioType,
			String viewBy, int topN) {
		String sql = "";
		String applnNames ="";
		StringTokenizer st = new StringTokenizer(selectedDays, ",");
		String days = "";
		String result = "";
		if (st.countTokens() > 0) {
			while (st.hasMoreTokens()) {
				if (result.equals(""))
					result = "'" + st.nextToken() + "'";
				else
					result += ",'" + st.nextToken() + "'";
			}
		} else
			result = "";
		String timeStr = "";
		String appStr = "";
		if (!result.equalsIgnoreCase("'No'"))
			days += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("
					+ result.toUpperCase() + ")";
		String fTime = fromTime;
		String tTime = toTime;
		if (!fTime.equals("00:00:00") && !tTime.equals("00:00:00")
				&& !tTime.equals("23:59:59"))
			timeStr = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + fTime
					+ "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + tTime
					+ "'";
		else if (!tTime.equals("00:00:00") && !tTime.equals("23:59:59"))
			timeStr = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + tTime
					+ "'";
		else if (!fTime.equals("00:00:00"))
			timeStr = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + fTime
					+ "'";
		String appnm = "";
		String condition = " MSMT_TIME >= TO_DATE('" + fromDate
				+ "','DD-MM-YYYY HH24:MI:SS') ";
		if (toDate != null && !toDate.equals("-1"))
			condition += " AND MSMT_TIME <= TO_DATE('" + toDate
					+ "','DD-MM-YYYY HH24:MI:SS') ";
		String filter = "";
	    if (appNames !=null && appNames.length() > 0) {
	    	appNames = "and APPLICATION_NAME IN("+appNames+")";
	    }		
		if (radioType != null && radioType.equalsIgnoreCase("Summary"))
			sql = filter
					+ "select PAGETYPE,count(distinct(GROUPNAME)) as request,count(*) as total from "
					+ table + " where " + condition + timeStr + days + appNames
					+ " AND PAGE_LOAD_TIME>0 "
					+ "  group by PAGETYPE ";
		else if (viewBy != null && viewBy.equalsIgnoreCase("ALL"))
			 sql = filter
			+ "select GROUPNAME,count(*) as page_views,Avg(PAGE_LOAD_TIME) as Avg_Page_Load_Time from "
			+ table
			+ " where " + condition + timeStr + days
			+ appNames + " AND PAGE_LOAD_TIME>0 AND PAGETYPE= '"
			+ pageType + "' "
			+ " group by GROUPNAME order by 3 desc ";
		 else
			 sql = filter
			+ "select GROUPNAME,page_views,Avg_Page_Load_Time from ( select GROUPNAME,count(*) as page_views,Avg(PAGE_LOAD_TIME) as Avg_Page_Load_Time from "
			+ table + " where " + condition + timeStr + days
			+ appNames + " AND PAGETYPE= '" + pageType
			+ "' AND PAGE_LOAD_TIME>0 group by GROUPNAME order by 3 desc ) where ROWNUM<="
			+ topN;

		return sql;
	}
	
	public String buildVmIdleReportQuery(
			   String table, String startdateValue, String enddateValue,
			   java.util.Vector vecItemrepValue, String hostlist,
			   String finalQuery) {

				String sql = "";
				String hostValue ="";
				String condition = " msmt_time >= TO_DATE('"+startdateValue+"','DD-MM-YYYY HH24:MI:SS') ";
				if(enddateValue != null && !enddateValue.equals("-1")){
					condition +=" AND msmt_time<=TO_DATE('"+enddateValue+"','DD-MM-YYYY HH24:MI:SS') ";
				}
				String addcond = "";
				if(hostlist !=null && hostlist.length() > 0){
					hostlist =" and TRGT_HOST IN("+hostlist+")";
				}
				String select = "";
				String consDrivenSelect ="";
				String addcondition= "";
				if(vecItemrepValue != null && !vecItemrepValue.isEmpty()){
					for(int i = 0; i<vecItemrepValue.size(); i++){
						 String itemValue = (String)vecItemrepValue.get(i);
						String comma = "";
						if(itemValue.indexOf("_") > -1){
							String dbmat = itemValue.substring(itemValue.lastIndexOf("_")+1);
							String dbitem = itemValue.substring(0,itemValue.lastIndexOf("_"));
							
							if(dbmat.equalsIgnoreCase("*")){
								 select += dbitem;
								 consDrivenSelect += dbitem +",";
							}else{
								 select += dbmat+"("+dbitem+") as "+dbitem;
								 addcondition += " AND "+dbitem+">-5"; 
							}
							if(i != vecItemrepValue.size()-1){
								select += ",";
							}
						}
					}
				}
				if( consDrivenSelect!=null && consDrivenSelect.length() > 0){
					consDrivenSelect = consDrivenSelect.substring(0,consDrivenSelect.length()-1);
				}
				sql = addcond + "select  "+select +" from "+table+" where "+condition+hostlist+addcondition+" group by "+consDrivenSelect+finalQuery;
				
				return sql;
			}
	
	@Override
	public String buildRumPGPQuery(String table, String fromDate,
			String toDate, String selectedDays, String fromTime, String toTime,
			java.util.Vector itemValues, String hostlinks, String radioType,
			String viewBy, int topN, String imageQuery) {
		String sql = "";
		String hostValue ="";
		StringTokenizer st = new StringTokenizer(selectedDays, ",");
		String days = "";
		String result = "";
		if (st.countTokens() > 0) {
			while (st.hasMoreTokens()) {
				if (result.equals(""))
					result = "'" + st.nextToken() + "'";
				else
					result += ",'" + st.nextToken() + "'";
			}
		} else
			result = "";
		String timeStr = "";
		String appStr = "";
		if (!result.equalsIgnoreCase("'No'"))
			days += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("
					+ result.toUpperCase() + ")";
		String fTime = fromTime;
		String tTime = toTime;
		if (!fTime.equals("00:00:00") && !tTime.equals("00:00:00")
				&& !tTime.equals("23:59:59"))
			timeStr = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + fTime
					+ "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + tTime
					+ "'";
		else if (!tTime.equals("00:00:00") && !tTime.equals("23:59:59"))
			timeStr = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + tTime
					+ "'";
		else if (!fTime.equals("00:00:00"))
			timeStr = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + fTime
					+ "'";
		String appnm = "";
		String condition = " MSMT_TIME >= TO_DATE('" + fromDate
				+ "','DD-MM-YYYY HH24:MI:SS') ";
		if (toDate != null && !toDate.equals("-1"))
			condition += " AND MSMT_TIME <= TO_DATE('" + toDate
					+ "','DD-MM-YYYY HH24:MI:SS') ";
		String filter = "";
		if (hostlinks != null && hostlinks.length() > 0) {
			hostlinks = "and TRGT_HOST IN(" + hostlinks + ")";
		}
		String select = "";
		String consdrivenSelect = "";
		if (itemValues != null && !itemValues.isEmpty()) {
			for (int i = 0; i < itemValues.size(); i++) {
				String itemValue = (String) itemValues.get(i);
				String comma = "";
				if (itemValue.indexOf("_") > -1) {
					String dbmat = itemValue.substring(itemValue
							.lastIndexOf("_") + 1);
					String dbitem = itemValue.substring(0,
							itemValue.lastIndexOf("_"));
					if (dbmat.equalsIgnoreCase("wAvg")) {
						select += "ROUND((SUM(" + dbitem
								+ "*Page_Requests)/SUM(Page_Requests)),2) as "
								+ dbitem;
					} else if (dbmat.equalsIgnoreCase("mAvg")) {
						select += "ROUND((SUM(" + dbitem
								+ ")/SUM(Page_Requests))*100,2) as " + dbitem;
					} else {
						select += "ROUND(" + dbmat + "(" + dbitem + "),2) as "
								+ dbitem;
					}
					consdrivenSelect += dbitem;
					if (i != itemValues.size() - 1) {
						select += ",";
						consdrivenSelect += ",";
					}
				}
			}
		}
		if (radioType != null && radioType.equalsIgnoreCase("Summary"))
			sql = filter
					+ "select TRGT_HOST as Host,"
					+ select
					+ " from "
					+ table
					+ " where "
					+ condition
					+ timeStr
					+ days
					+ hostlinks
					+ " AND PAGE_REQUESTs <> '-100'  AND PAGE_REQUESTs>0 "
					+ " group by TRGT_HOST ";
		else if (viewBy != null && viewBy.equalsIgnoreCase("ALL"))
			sql = filter
					+ "select info,"
					+ select
					+ " from "
					+ table
					+ " where "
					+ condition
					+ timeStr
					+ days
					+ hostlinks
					+ " AND PAGE_REQUESTs <> '-100'  AND PAGE_REQUESTs>0 "
					+ " group by info order by 2 desc ";
		else
			sql = filter
					+ "select info,"
					+ consdrivenSelect
					+ " from "
					+ "(select info,"
					+ select
					+ " from "
					+ table
					+ " where "
					+ condition
					+ timeStr
					+ days
					+ hostlinks
					+ " AND PAGE_REQUESTs <> '-100'  AND PAGE_REQUESTs>0 "
					+ " group by info order by 2 desc) where ROWNUM<=" + topN;
		return sql;
	}
	
	public String buildRumKPIQuery(
			String table,
			String fromDate,
			java.util.Vector itemValues,
			String hostlinks,
			String radioType,
			String folder) {
		String sql = "";
		String condition = "";
		String timeStr = " MSMT_TIME > (TO_DATE('" + fromDate+ "','DD-MM-YYYY HH24:MI:SS')-7) ";
		if(hostlinks !=null && hostlinks.length() > 0){
			hostlinks ="and TRGT_HOST ="+hostlinks +"";
		} 
		String select = "";
		String consdrivenSelect = "";
		if (itemValues != null && !itemValues.isEmpty()) {
			for (int i = 0; i < itemValues.size(); i++) {
				String itemValue = (String) itemValues.get(i);
				String comma = "";
				if (itemValue.indexOf("_") > -1) {
					String dbmat = itemValue.substring(itemValue.lastIndexOf("_") + 1);
					String dbitem = itemValue.substring(0,itemValue.lastIndexOf("_"));
					if (dbmat.equalsIgnoreCase("wAvg")) {
						select += "ROUND((SUM(" + dbitem+ "*Page_Requests)/SUM(Page_Requests)),2) as "+ dbitem;
					} else if (dbmat.equalsIgnoreCase("mAvg")) {
						select += "ROUND((SUM(" + dbitem+ ")/SUM(Page_Requests))*100,2) as " + dbitem;
					} else {
						select += "ROUND("+ dbmat+ "(" + dbitem + "),2) as "+ dbitem;
					}
					consdrivenSelect += dbitem;
					if (i != itemValues.size() - 1) {
						select += ",";
						consdrivenSelect += ",";
					}
				}
			}
			if((consdrivenSelect.indexOf("Page_Requests"))==-1){
				consdrivenSelect +=",Page_Requests";
			}
		}
		if (radioType != null && radioType.equalsIgnoreCase("D")) {
			String imageQuery = "select Time,"+select+" from (";
			sql = imageQuery+"select TO_CHAR("+getTimeDiffStr("msmt_time")+", '" + folder + "') as Time," + consdrivenSelect + " from "+ table + " where " + timeStr +hostlinks+ " AND PAGE_REQUESTs <> '-100' AND PAGE_REQUESTs >0) group by Time order by to_date(Time,'" + folder + "')";
		} 
		else if (radioType != null && radioType.equalsIgnoreCase("M")) {
			String imageQuery = "select Time,"+select+" from (";
			sql = imageQuery+ "select TO_CHAR("+getTimeDiffStr("msmt_time")+", '"+folder+"') as Time,"+ consdrivenSelect+ " from "+table+" where "+timeStr + hostlinks+" AND PAGE_REQUESTs <> '-100' AND PAGE_REQUESTs >0) group by Time order by to_date(Time,'"+folder + "')";
		} 
		return sql;
	}
	
	public String buildLTDistributionQuery(
			String table,
			String fromDate,
			String toDate,
			String selectedDays,
			String fromTime,
			String toTime,
			String itemValue,
			String hostlinks,
			boolean distChecked,
			String infoLink,
			boolean topNData, int topN, String radioType) {
		String sql = "";
		String hostValue ="";
		StringTokenizer st = new StringTokenizer(selectedDays, ",");
		String days = "";
		String result = "";
		if (st.countTokens() > 0) {
			while (st.hasMoreTokens()) {
				if (result.equals(""))
					result = "'" + st.nextToken() + "'";
				else
					result += ",'" + st.nextToken() + "'";
			}
		} else
			result = "";
		String timeStr = "";
		String appStr = "";
		if (!result.equalsIgnoreCase("'No'"))
			days += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+ result.toUpperCase() + ")";
		String fTime = fromTime;
		String tTime = toTime;
		if (!fTime.equals("00:00:00") && !tTime.equals("00:00:00")&& !tTime.equals("23:59:59"))
			timeStr = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + fTime+ "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + tTime+ "'";
		else if (!tTime.equals("00:00:00") && !tTime.equals("23:59:59"))
			timeStr = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + tTime+ "'";
		else if (!fTime.equals("00:00:00"))
			timeStr = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + fTime+ "'";
		String appnm = "";
		String condition = " MSMT_TIME >= TO_DATE('" + fromDate+ "','DD-MM-YYYY HH24:MI:SS') ";
		if (toDate != null && !toDate.equals("-1"))condition += " AND MSMT_TIME <= TO_DATE('" + toDate+ "','DD-MM-YYYY HH24:MI:SS') ";
		String checkFilter = " AND ";
		String filter ="";
		if(hostlinks !=null && hostlinks.length() > 0){
			hostlinks ="and TRGT_HOST IN("+hostlinks+")";
		} 
		if(infoLink !=null && infoLink.length() > 0){
			hostlinks+="and info IN("+infoLink+")";
		} 
		String hostStr;
		 if(topNData){
		hostStr =  " Group by info ORDER BY 2 desc ";	
		if(radioType.equalsIgnoreCase("All")){
		sql = filter+"select info,ROUND((SUM("+itemValue+"*Page_Requests)/SUM(Page_Requests)),2) as "+itemValue+" from "+ table+" where "+condition+timeStr+days+hostlinks+ checkFilter +itemValue+">0 "+hostStr;
		}else{
			sql = filter+"select info,ROUND((SUM("+itemValue+"*Page_Requests)/SUM(Page_Requests)),2) as "+itemValue+" from "+ table+" where "+condition+timeStr+days+hostlinks+ checkFilter +itemValue+">0 AND ROWNUM<="+topN+" "+hostStr;
		}
		 }else{
			 hostStr =  " ORDER BY 1";
			 sql=filter+"select info,((" + itemValue + ")/1000) as Details,PAGE_REQUESTs from "+ table+" where "+condition+timeStr+days+hostlinks+ checkFilter +itemValue+">0 "+hostStr;
		 }
		return sql;
	}
	
	public String buildJSErrorDetailQuery(
			String table_name,
			String startDate,
			String endDate,
			String selectedDays,
			String fromTime,
			String toTime,
			String itemValues,
			String hostlinks) {
		String sql = "";
		String hostValue ="";
		StringTokenizer st = new StringTokenizer(selectedDays, ",");
		String days = "";
		String result = "";
		if (st.countTokens() > 0) {
			while (st.hasMoreTokens()) {
				if (result.equals(""))
					result = "'" + st.nextToken() + "'";
				else
					result += ",'" + st.nextToken() + "'";
			}
		} else
			result = "";
		String timeStr = "";
		String appStr = "";
		if (!result.equalsIgnoreCase("'No'"))
			days += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("
					+ result.toUpperCase() + ")";
		String fTime = fromTime;
		String tTime = toTime;
		if (!fTime.equals("00:00:00") && !tTime.equals("00:00:00")
				&& !tTime.equals("23:59:59"))
			timeStr = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + fTime
					+ "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + tTime
					+ "'";
		else if (!tTime.equals("00:00:00") && !tTime.equals("23:59:59"))
			timeStr = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + tTime
					+ "'";
		else if (!fTime.equals("00:00:00"))
			timeStr = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + fTime
					+ "'";
		String appnm = "";
		String condition = " MSMT_TIME >= TO_DATE('" + startDate
				+ "','DD-MM-YYYY HH24:MI:SS') ";
		if (endDate != null && !endDate.equals("-1"))
			condition += " AND MSMT_TIME <= TO_DATE('" + endDate
					+ "','DD-MM-YYYY HH24:MI:SS') ";
		String orderBy = " AND ERROR_MESSAGE <>'-' ORDER BY MSMT_TIME";
		String filter = "";
	    if (hostlinks !=null && hostlinks.length() > 0) {
	    	hostlinks = "and APPLICATION_NAME IN("+hostlinks+")";
	    }
	    String pageReqCon = "";
	    if(itemValues != null && itemValues.indexOf("Page_Requests") >-1){
	    	pageReqCon +=" AND Page_Requests>0";
	    }
		sql = "select "+itemValues+" from " + table_name + " where " + condition + timeStr+ days+pageReqCon + hostlinks + orderBy;
		return sql;
	}
	
	
	@Override
	public String buildQueryForCtxAppReport(String table, String fromDate, 
			String todate, String selectedDays, String fromTime, String toTime, 
			String pageType, String ta, String viewBy, String radioType, 
			String appName,String otherData) {
		return buildQueryForCtxAppReport(table, fromDate, 
				todate, selectedDays, fromTime, toTime, 
				pageType, ta, viewBy, radioType, 
				appName, otherData,false,null);
	}

}
