package zenrero;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EgOracleAdapterR extends EgDbAdapterR {

	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public String buildQueryForRUMSnapshotSummary(List appList, String startTime, String endTime, String startClock, String endClock, String weekStr, List tableNames, String parameters, Map inputMap,ArrayList userExpList, String minLoadTime, String maxLoadTime, String guid) {
		startTime = escapeSql(startTime);
		endTime = escapeSql(endTime);
		startClock = escapeSql(startClock);
		endClock = escapeSql(endClock);
		guid = escapeSql(guid);
		String whereClause = " WHERE MSMT_TIME >= TO_DATE('" + startTime
				+ "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"
				+ endTime + "','DD-MM-YYYY HH24:MI:SS') ";

		String clockFilter = "";

		if (!startClock.equals("00:00:00") && !endClock.equals("00:00:00")) {
			clockFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
					+ startClock
					+ "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endClock + "'";
		} else if (!endClock.equals("00:00:00") && !endClock.equals("23:59:59")){
			clockFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
					+ endClock + "'";
		}else if (!startClock.equals("00:00:00")){
			clockFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
					+ startClock + "'";
		}
		String daysStr = getWeekendDays(weekStr);
		if(!daysStr.equalsIgnoreCase("No") && !daysStr.equals("")){
			whereClause += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+daysStr.toUpperCase()+") ";
		}		
		whereClause += clockFilter;

		if(appList.size() >= 1){
			whereClause += " AND APPLICATION_NAME IN (";
			for (int i = 0; i < appList.size(); i++) {
				String appName = (String) appList.get(i);
				if (appName.indexOf(":") > -1) {
					appName = appName.substring(0, appName.indexOf(":"));
				}
				appName = escapeSql(appName);
				if(i == appList.size()-1){
					whereClause += "'"+appName+"') ";
				}
				else{
					whereClause += "'"+appName+"' ,";
				}
			}
		}
		if(minLoadTime != null && minLoadTime.trim().length() > 0){
			whereClause += " AND PAGE_LOAD_TIME >= "+minLoadTime+" ";
		}
		if(maxLoadTime != null && maxLoadTime.trim().length() > 0){
			whereClause += " AND PAGE_LOAD_TIME <= "+maxLoadTime+" ";
		}
		
		if(guid != null && guid.trim().length() > 0){
			whereClause += " AND GUID = '"+guid+"' ";
		}
		
		if(userExpList != null && userExpList.size() > 0){
			
			whereClause += " AND RUM_USER_EXP ";
			if(userExpList.size() == 1){
				whereClause += "= '"+escapeSql(String.valueOf(userExpList.get(0)))+"'";
			}else{
				
				whereClause += " IN(";
				for (int i = 0; i < userExpList.size(); i++) {
					Object object = escapeSql(String.valueOf(userExpList.get(i)));
					if(i == userExpList.size()-1){
						whereClause += "'"+object+"') ";
					}
					else{
						whereClause += "'"+object+"' ,";
					}
				}
					
			}
		}

		

		if(inputMap != null && inputMap.size() > 0){

			for ( String key : (Set<String>) inputMap.keySet() ) {

				Object keyObj = inputMap.get(key);


				if(keyObj instanceof List){

					List attrIdList = (List)keyObj;

					if(attrIdList != null && attrIdList.size() > 0){

						String pre = "";
						if(key.equalsIgnoreCase("INFO")){
							pre = "+";
						}

						if(attrIdList.size() == 1){
							whereClause += " AND "+key+"='"+pre+escapeSql(String.valueOf(attrIdList.get(0)))+"' ";
						}else{

							whereClause += " AND "+key+" IN (";
							for (int j = 0; j < attrIdList.size(); j++) {
								String values = pre+escapeSql((String)attrIdList.get(j));
								if(j == attrIdList.size()-1){

									whereClause += "'"+values+"') ";
								} else{
									whereClause += "'"+values+"' ,";           
								}		
							}
						}
					}
				}else if(keyObj instanceof Map){
					System.out.println("Test function");
					Map tempParaMap = (Map)keyObj;
					Iterator itr = tempParaMap.keySet().iterator();
					whereClause += " AND (";
					while(itr.hasNext()){
						String paramUid = (String)itr.next();
						List paramDataList = (List)tempParaMap.get(paramUid);
						if(paramDataList != null && paramDataList.size() > 0){
							String pre = "";
							if(paramUid.equalsIgnoreCase("INFO")){
								pre = "+";
							}

							if(paramDataList.size() == 1){
								whereClause += paramUid+"='"+pre+escapeSql(String.valueOf(paramDataList.get(0)))+"' ";
							}else{

								whereClause += paramUid+" IN (";
								for (int j = 0; j < paramDataList.size(); j++) {
									String values = pre+escapeSql((String)paramDataList.get(j));
									if(j == paramDataList.size()-1){

										whereClause += "'"+values+"') ";
									} else{
										whereClause += "'"+values+"' ,";           
									}		
								}
							}
						}

						if(itr.hasNext()){
							whereClause +=" OR ";
						}
					}
					whereClause += ") ";
				}

			}
		}


		String selectQuery = "";
		for (int i = 0; i < tableNames.size(); i++) {
			String tableName = (String) tableNames.get(i);

			if ( i == 0){
				selectQuery += "SELECT "+ parameters +" FROM "+ tableName + whereClause;
			}else {
				selectQuery += " UNION ALL SELECT "+ parameters +" FROM "+ tableName + whereClause;
			}
		}

		return "SELECT count (*) as TOTALCOUNT,Avg(t1.PAGE_LOAD_TIME) as RESPONSETIME, COUNT(DISTINCT t1.URL) as URLCOUNT, SUM(CASE WHEN RUM_USER_EXP = 'Healthy' THEN 1 ELSE 0 END) as HEALTHY, SUM(CASE WHEN RUM_USER_EXP = 'Slow' THEN 1 ELSE 0 END) as SLOW, SUM(CASE WHEN RUM_USER_EXP = 'Error' THEN 1 ELSE 0 END) as ERROR FROM ("+selectQuery+") t1";
	}

	@Override
	public String buildQueryForServerWiseTableDatas(String tableName,
			String colsString, String exceptionString, ArrayList infoList,
			String srncType, String zoneName, String startTime, String endTime, String startClock, String endClock, String weekStr) {

		startTime = escapeSql(startTime);
		endTime = escapeSql(endTime);
		startClock = escapeSql(startClock);
		endClock = escapeSql(endClock);
		zoneName = escapeSql(zoneName);
		srncType = escapeSql(srncType);

		String query = "select " + colsString + " from " + tableName;

		String whrClause =   query + " where MSMT_TIME >= TO_DATE('" + startTime
				+ "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"
				+ endTime + "','DD-MM-YYYY HH24:MI:SS') ";

		String clockFilter = "";

		if (!startClock.equals("00:00:00") && !endClock.equals("00:00:00")) {
			clockFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
					+ startClock
					+ "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endClock + "'";
		} else if (!endClock.equals("00:00:00") && !endClock.equals("23:59:59")){
			clockFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
					+ endClock + "'";
		}else if (!startClock.equals("00:00:00")){
			clockFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
					+ startClock + "'";
		}
		String daysStr = getWeekendDays(weekStr);
		if(!daysStr.equalsIgnoreCase("No") && !daysStr.equals("")){
			whrClause += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+daysStr.toUpperCase()+") ";
		}		
		whrClause += clockFilter;


		if(infoList != null && infoList.size()>0)
		{
			whrClause = whrClause + " AND TRGT_HOST IN(";
			for(int k=0;k<infoList.size();k++)
			{
				String entityName = (String)infoList.get(k);
				if(k>0)
				{
					whrClause =  whrClause  + ", ";
				}
				whrClause =  whrClause  + "'"+escapeSql(entityName)+"' ";
			}
			whrClause = whrClause  + ")";
		}
		
		if(zoneName != null && zoneName.length()>0){
			
			whrClause = whrClause +" AND ZONE_NAME = '" + zoneName + "'";
		}
		if(srncType != null && srncType.length()>0){

			whrClause = whrClause + " AND COMP_TYPE = '" + srncType+"'";
		}
		if(exceptionString != null && exceptionString.length()>0){
			whrClause = whrClause + " AND " + exceptionString +" >0 ";
		}
		whrClause = whrClause.concat(" order by msmt_time");

		return whrClause;
	}

	@Override
	public String buildTotalSessionGraphDataforServerWise(String tableName,
			long timeDiffInDays, ArrayList infoList , String startTime, String endTime,String startClock, String endClock, String weekStr) {


		String timeStr = "";
		if(timeDiffInDays > 32)
		{
			timeStr = " substr(to_char(" + getTimeDiffStr("MSMT_TIME") + ",'dd-mm-yyyy'),4,7) ";
		}
		else if (timeDiffInDays > 1)
		{
			timeStr = " TO_CHAR(" + getTimeDiffStr("MSMT_TIME") + ",'yyyy-mm-dd') ";
		}
		else
		{
			timeStr =  " TO_CHAR(" + getTimeDiffStr("MSMT_TIME") +",'yyyy-mm-dd hh24') || ':00' ";
		}

		startTime = escapeSql(startTime);
		endTime = escapeSql(endTime);
		startClock = escapeSql(startClock);
		endClock = escapeSql(endClock);

		String finalQuery = "select " + timeStr + " msmttime,"
				+ "sum(TOTAL_COMPLETED_SESSIONS) as totalSessionCount " + "from "
				+ tableName + " where ";

		String whrClause = finalQuery + " MSMT_TIME >= TO_DATE('" + startTime
				+ "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"
				+ endTime + "','DD-MM-YYYY HH24:MI:SS') ";

		String clockFilter = "";

		if (!startClock.equals("00:00:00") && !endClock.equals("00:00:00")) {
			clockFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
					+ startClock
					+ "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endClock + "'";
		} else if (!endClock.equals("00:00:00") && !endClock.equals("23:59:59")){
			clockFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
					+ endClock + "'";
		}else if (!startClock.equals("00:00:00")){
			clockFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
					+ startClock + "'";
		}
		String daysStr = getWeekendDays(weekStr);
		if(!daysStr.equalsIgnoreCase("No") && !daysStr.equals("")){
			whrClause += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+daysStr.toUpperCase()+") ";
		}		
		whrClause += clockFilter;


		if(infoList != null && infoList.size()>0)
		{
			whrClause = whrClause + " AND TRGT_HOST IN(";
			for(int k=0;k<infoList.size();k++)
			{
				String entityName = (String)infoList.get(k);
				if(k>0)
				{
					whrClause =  whrClause  + ", ";
				}
				whrClause =  whrClause  + "'"+escapeSql(entityName)+"' ";  
				
			}
			whrClause = whrClause  + ")";
		}

		whrClause = whrClause +" group by " + timeStr + " order by 1";
		return whrClause;
	}

	@Override
	public String  buildQueryforUniqueUsersDetails(String[] infoArray,
			String tableName, String uniqueField, String userFilter,
			String startTime, String endTime, String startClock,
			String endClock, String weekStr) {

		String query = "select count(distinct " + uniqueField + ") uniqueUsersCnt from "
				+ tableName + " where ";
		
		// no hosts or "ALL" means no host filter
		if(infoArray != null && infoArray.length > 0 && !infoArray[0].equalsIgnoreCase("ALL")){
			
			query += "TRGT_HOST IN(";
			
			for(int i=0;i<infoArray.length;i++){
				
				query += "'" + escapeSql(infoArray[i]) +"' ";
				
				if(i < infoArray.length - 1){
					
					query +=  ", ";
				}
				else
				{
					query += ")";
				}
			}
			query += " and ";
		}

		startTime = escapeSql(startTime);
		endTime = escapeSql(endTime);
		startClock = escapeSql(startClock);
		endClock = escapeSql(endClock);

		String finalQuery = query + " MSMT_TIME >= TO_DATE('" + startTime
				+ "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"
				+ endTime + "','DD-MM-YYYY HH24:MI:SS') ";

		String clockFilter = "";

		if (!startClock.equals("00:00:00") && !endClock.equals("00:00:00")) {
			clockFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
					+ startClock
					+ "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endClock + "'";
		} else if (!endClock.equals("00:00:00") && !endClock.equals("23:59:59")){
			clockFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
					+ endClock + "'";
		}else if (!startClock.equals("00:00:00")){
			clockFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
					+ startClock + "'";
		}
		String daysStr = getWeekendDays(weekStr);
		if(!daysStr.equalsIgnoreCase("No") && !daysStr.equals("")){
			finalQuery += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+daysStr.toUpperCase()+") ";
		}		
		finalQuery += clockFilter;

		finalQuery = finalQuery + "and  "+ userFilter +" NOT IN ('-1','-','-5')";

		return finalQuery;
	}

	@Override
	public String buildQueryforCtxSessionUsage(String tablename,
			String groupBy, List infoList, List groupNameList,
			String startTime, String endTime, String startClock,
			String endClock, String weekStr, String logonTablename) {

		ArrayList monitorNameList = new ArrayList();

		String finalWithoutGroupBy="";
		startTime = escapeSql(startTime);
		endTime = escapeSql(endTime);
		startClock = escapeSql(startClock);
		endClock = escapeSql(endClock);
		String finalWithoutGroupByTemp = "SELECT t1.*,t2.Logon_duration"
			+" FROM "+tablename+" t1 "
			+ "LEFT JOIN "+logonTablename+" t2 "
			+ "ON t1.Session_Key=t2.Session_Key"
			+" WHERE ";

		int len=infoList.size();
		for (int i = 0; i < len; i++) {
			if (i > 0) {
				finalWithoutGroupBy += " UNION ALL ";
			}
			String monitorName = (String) infoList.get(i);
			if (monitorName.indexOf(":") > -1) {
				if (!monitorNameList.contains(monitorName.substring(
						monitorName.indexOf(":") + 1,
						monitorName.lastIndexOf(":")))) {
					monitorNameList.add(monitorName.substring(
							monitorName.indexOf(":") + 1,
							monitorName.lastIndexOf(":")));
				}
				monitorName = monitorName.substring(0, monitorName
						.indexOf(":"));
			}

			String query = finalWithoutGroupBy + finalWithoutGroupByTemp
					+ " t1.TRGT_HOST ='" + escapeSql(monitorName) + "'";
			String timeFilter = " AND t1.MSMT_TIME >="
					+ "TO_DATE('" + startTime + "','DD-MM-YYYY HH24:MI:SS') "
					+ " AND t1.MSMT_TIME <=" + "TO_DATE('" + endTime
					+ "','DD-MM-YYYY HH24:MI:SS') ";

			query += timeFilter;

			String clockFilter = "";

			if (!startClock.equals("00:00:00") && !endClock.equals("00:00:00")) {
				clockFilter = " AND TO_CHAR(t1.MSMT_TIME,'HH24:MI:SS') >= '"
						+ startClock
						+ "' AND TO_CHAR(t1.MSMT_TIME,'HH24:MI:SS') <=  '" + endClock + "'";
			} else if (!endClock.equals("00:00:00") && !endClock.equals("23:59:59")){
				clockFilter = " AND TO_CHAR(t1.MSMT_TIME,'HH24:MI:SS') <=  '"
						+ endClock + "'";
			}else if (!startClock.equals("00:00:00")){
				clockFilter = " AND TO_CHAR(t1.MSMT_TIME,'HH24:MI:SS') >= '"
						+ startClock + "'";
			}
			finalWithoutGroupBy = query + clockFilter;

			String daysStr = getWeekendDays(weekStr);
			if(!daysStr.equalsIgnoreCase("No") && !daysStr.equals("")){
				finalWithoutGroupBy += " AND rtrim(to_char (t1.MSMT_TIME,'DAY')) NOT IN ("+daysStr.toUpperCase()+") ";
			}		

			if (groupNameList.size() >= 1) {

				if(!groupNameList.contains("-1")){
					finalWithoutGroupBy += " AND t1.DELIVERY_GROUP_NAME IN(";

					for (int j = 0; j < groupNameList.size(); j++) {
						String groupName = escapeSql((String)groupNameList.get(j));
						if (j == groupNameList.size() - 1) {
							finalWithoutGroupBy += "'" + groupName + "') ";
						} else {
							finalWithoutGroupBy += "'" + groupName + "' ,";
						}
					}
				}

			}

		}

		String finalQuery = "SELECT * FROM"
				+ "(SELECT ROW_NUMBER() OVER(PARTITION BY "
				+ groupBy
				+ " ORDER BY msmt_time DESC) AS ROW_NO, tmp.*, MIN(MSMT_TIME) OVER(PARTITION BY "
				+ groupBy + ") AS SESSION_START " + "FROM ("
				+ finalWithoutGroupBy + ") tmp)tmp2 "
				+ "where ROW_NO = 1 order by msmt_time DESC";

		return finalQuery;
	}
	
	public String buildQueryforCtxServerLogonDetails(String tablename,String sessionKey)
	{
		
		String finalWithoutGroupBy="";

		String finalQuery = "SELECT *"
			+ " FROM "+tablename
			+ " WHERE "
			+ "Session_Key='"+escapeSql(sessionKey)+"'"
			+ " ORDER BY MSMT_TIME DESC";

		return finalQuery;
	}
	
	public String buildQueryforCtxServerLogonDetails(String tablename,String sessionKey, String startTime, String endTime)
	{
		
		String finalWithoutGroupBy="";

		startTime = escapeSql(startTime);
		endTime = escapeSql(endTime);

		String timeFilter = " AND MSMT_TIME >="
		+ "TO_DATE('" + startTime + "','DD-MM-YYYY HH24:MI:SS')"
		+ " AND MSMT_TIME <=" + "TO_DATE('" + endTime
		+ "','DD-MM-YYYY HH24:MI:SS') ";

		String finalQuery = "SELECT * FROM "+tablename	
			+ " WHERE "
			+ "INFO='+"+escapeSql(sessionKey)+"'"
			+ timeFilter
			+"ORDER BY MSMT_TIME DESC";

		return finalQuery;
	}
	
	public String buildQueryforCtxDesktopLogonDetails(String tablename,String userName,String guestName, String startTime, String endTime)
	{
		
		String finalWithoutGroupBy="";

		startTime = escapeSql(startTime);
		endTime = escapeSql(endTime);

		String timeFilter =   " AND LOGIN_TIME >="
		+ "TO_DATE('" + startTime + "','DD-MM-YYYY HH24:MI:SS') "
		+ " AND LOGIN_TIME <=" + "TO_DATE('" + endTime
		+ "','DD-MM-YYYY HH24:MI:SS') ";

		String finalQuery = "SELECT * FROM "+tablename+
			" WHERE "+"USERNAME='"+escapeSql(userName)+"' AND GUESTNAME='"+escapeSql(guestName)+"'"+timeFilter +
			" ORDER BY MSMT_TIME DESC";

		return finalQuery;
	}

	public String buildQueryforSessionUsage(String tablename,
			String groupBy, List infoList, List selectList,
			String startTime, String endTime, String startClock,
			String endClock, String weekStr, String protocol, String measure) {

		
		ArrayList monitorNameList = new ArrayList();

		String finalWithoutGroupBy="";
		startTime = escapeSql(startTime);
		endTime = escapeSql(endTime);
		startClock = escapeSql(startClock);
		endClock = escapeSql(endClock);
		String finalWithoutGroupByTemp = "SELECT *"
			+" FROM "+tablename
			+ " WHERE ";

		int len=infoList.size();
		for (int i = 0; i < len; i++) {
			if (i > 0) {
				finalWithoutGroupBy += " UNION ALL ";
			}
			String monitorName = (String) infoList.get(i);
			if (monitorName.indexOf(":") > -1) {
				if (!monitorNameList.contains(monitorName.substring(
						monitorName.indexOf(":") + 1,
						monitorName.lastIndexOf(":")))) {
					monitorNameList.add(monitorName.substring(
							monitorName.indexOf(":") + 1,
							monitorName.lastIndexOf(":")));
				}
				monitorName = monitorName.substring(0, monitorName
						.indexOf(":"));
			}

			String query = finalWithoutGroupBy + finalWithoutGroupByTemp
					+ " TRGT_HOST ='" + escapeSql(monitorName) + "'";
			String timeFilter = " AND MSMT_TIME >="
					+ "TO_DATE('" + startTime + "','DD-MM-YYYY HH24:MI:SS') "
					+ " AND MSMT_TIME <=" + "TO_DATE('" + endTime
					+ "','DD-MM-YYYY HH24:MI:SS') ";

			query += timeFilter;

			String clockFilter = "";

			if (!startClock.equals("00:00:00") && !endClock.equals("00:00:00")) {
				clockFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
						+ startClock
						+ "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endClock + "'";
			} else if (!endClock.equals("00:00:00") && !endClock.equals("23:59:59")){
				clockFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
						+ endClock + "'";
			}else if (!startClock.equals("00:00:00")){
				clockFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
						+ startClock + "'";
			}
			finalWithoutGroupBy = query + clockFilter;

			String daysStr = getWeekendDays(weekStr);
			if(!daysStr.equalsIgnoreCase("No") && !daysStr.equals("")){
				finalWithoutGroupBy += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+daysStr.toUpperCase()+") ";
			}		

			if (selectList.size() >= 1) {

				if(!selectList.contains("-1")){
					finalWithoutGroupBy += " AND INFO IN(";

					for (int j = 0; j < selectList.size(); j++) {
						String groupName = escapeSql((String)selectList.get(j));
						if (j == selectList.size() - 1) {
							finalWithoutGroupBy += "'+" + groupName + "') ";
						} else {
							finalWithoutGroupBy += "'+" + groupName + "' ,";
						}
					}
				}

			}
			
			if(!protocol.equalsIgnoreCase("All")){
				finalWithoutGroupBy += " AND Protocol='"+escapeSql(protocol)+"'";
			}
			
			finalWithoutGroupBy += " AND measure IN("+measure+")";

		}

		String finalQuery = "SELECT * FROM"
				+ "(SELECT ROW_NUMBER() OVER(PARTITION BY "
				+ groupBy
				+ " ORDER BY msmt_time DESC) AS ROW_NO, tmp.*, MIN(MSMT_TIME) OVER(PARTITION BY "
				+ groupBy + ") AS SESSION_START " + "FROM ("
				+ finalWithoutGroupBy + ") tmp)tmp2 "
				+ "where ROW_NO = 1 order by msmt_time DESC";

		return finalQuery;
	}
	
	public String buildQueryForGuestIp(String tablename,String startTime, String endTime)
	{
		
		startTime = escapeSql(startTime);
		endTime = escapeSql(endTime);

		String finalQuery = "SELECT GUESTNAME, GUEST_IP FROM "+tablename+
		" WHERE MSMT_TIME >="+ "TO_DATE('" + startTime + "','DD-MM-YYYY HH24:MI:SS')"+
		" AND MSMT_TIME <=" + "TO_DATE('" + endTime
		+ "','DD-MM-YYYY HH24:MI:SS') GROUP BY GUESTNAME, GUEST_IP";

		return finalQuery;
	}
	
	public String buildQuerySessionUsageVMGUserLogon(String tableName,String cols,String userName,String startTime, String endTime){
		
		String finalQuery=null;
		String userNamePart=null;
		String domainNamePart=null;
		
		startTime = escapeSql(startTime);
		endTime = escapeSql(endTime);
		userName = escapeSql(userName);

		String query = "SELECT "+cols+" FROM "+tableName+
		" WHERE MSMT_TIME >=TO_DATE('" + startTime
		+ "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <=TO_DATE('"
		+ endTime + "','DD-MM-YYYY HH24:MI:SS') AND ";
		
		if(userName.indexOf("\\")>0){
			domainNamePart = "+"+userName.substring(0, userName.indexOf("\\"));
			userNamePart = userName.substring(userName.indexOf("\\"));
			finalQuery=query+"INFO LIKE '"+domainNamePart+"%' AND INFO LIKE '%"+userNamePart+"'";
		}else{
			finalQuery=query+"INFO='"+userName+"'";
		}
		
		finalQuery=finalQuery+" AND rownum= 1 order by msmt_time desc";
		
		return finalQuery;
	}

}
