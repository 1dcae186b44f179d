package zenrero;
import java.util.StringTokenizer;

public class EgOracleAdapterR extends EgDbAdapterR{
    

	public String buildQueryForCitrixWyseReport(String ctable,String table, String columns, String excUserList, String startDate, String endDate, String startTime, String endTime, String dayFilter)
	{
		String tmpStr = "AND";
		String dateQuery = "";
		String tmporaltimeQuery = "";
		String userQuery = "";
		
		if(!ctable.endsWith("_DDD"))
		   ctable += "_DDD";
		   //date checking
		   dateQuery = "MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS')";
		   if(endDate != null && !endDate.equals("-1"))
			   dateQuery += " AND MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
		//time checking
		   if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00")){
		    tmporaltimeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
		    
		   } else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59")){
		    tmporaltimeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
		    
		   } else if(!startTime.equals("00:00:00")){
		    tmporaltimeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
		   }
			//restriction to the list of servers
		    userQuery = " AND trgt_host||':'||port_no in(" + excUserList + ")";

		   //Filter for day
		   String nAllDay = "No";
		   String occDayStr = "";
		   String tmpoccDayStr = "";
		   int tokenCount = 0;
		   if(!nAllDay.equalsIgnoreCase(dayFilter)){
		    StringTokenizer daytoken = new StringTokenizer(dayFilter,",");
		    tokenCount = daytoken.countTokens();
		    if(tokenCount > 0){
		     while(daytoken.hasMoreTokens()){
		     if(tmpoccDayStr.equals(""))
		      tmpoccDayStr  = "'" + daytoken.nextToken().toUpperCase()+"'";
		     else
		      tmpoccDayStr += ",'" +daytoken.nextToken().toUpperCase()+"'";
		     }
		    } else {
		     tmpoccDayStr = "";
		    }
		   } else {
		    tmpoccDayStr = "";
		   }
		   
		   if(!tmpoccDayStr.equals("")){
		    occDayStr = tmpStr + " rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+tmpoccDayStr+")";
		    
		   }
		   
		   //final query
		   
		   String query = "SELECT " +columns+ " from "+ctable+" where "+dateQuery+tmporaltimeQuery+occDayStr+ userQuery;
		   
		   return query;
		
	}


	public String buildQueryForCitrixWyseReportLastAccessTime(String ctable, String field, String startDate, String endDate, String exclusionList, 
			  String startTime, String endTime, String dayFilter)
			  {
			   String tmpStr = "AND";
			   String tmpoccDayStr = "";
			   int tokenCount = 0;
			   String occDayStr = "";
			   String dateQuery = "";
			   String tmporaltimeQuery = "";
			   
			   //appending '_DDD' to the table (ctable) 
			   if(!ctable.endsWith("_DDD"))
			    ctable += "_DDD";
			  
			   
			   //date checking
			   dateQuery = "MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS')";
			   if(endDate != null && !endDate.equals("-1"))
			    dateQuery += " AND MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
			 
			   //time checking
			   
			   if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00")){
			    tmporaltimeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
			    
			   } else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59")){
			    tmporaltimeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
			     
			   } else if(!startTime.equals("00:00:00")){
			    tmporaltimeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
			   }
			   
			   //Filter for day
			   String nAll = "No";
			   if(!nAll.equalsIgnoreCase(dayFilter)){
			    StringTokenizer daytoken = new StringTokenizer(dayFilter,",");
			    tokenCount = daytoken.countTokens();
			    if(tokenCount > 0){
			     while(daytoken.hasMoreTokens()){
			     if(tmpoccDayStr.equals(""))
			      tmpoccDayStr  = "'" + daytoken.nextToken().toUpperCase()+"'";
			     else
			      tmpoccDayStr += ",'" +daytoken.nextToken().toUpperCase()+"'";
			     }
			    } else {
			     tmpoccDayStr = "";
			    }
			   } else {
			    tmpoccDayStr = "";
			   }
			   
			   if(!tmpoccDayStr.equals("")){
			    occDayStr = tmpStr + " rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+tmpoccDayStr+")";
			    
			   }
			   
			  
			   String query = "SELECT TO_CHAR(max(MSMT_TIME),'MM/DD/YYYY HH24:MI:SS') as msmt_time from "+ctable+" where "+dateQuery+tmporaltimeQuery+occDayStr+ " AND "+field+"='"+exclusionList+"'";
			   return query;
			  }


	 @Override
	 public String buildMaxValueQuery(String tableName, String tableType, String serverName, String startDate, String endDate)  {

	        StringBuffer buff = new StringBuffer(); 
	        buff.append("SELECT Max("+tableType+") FROM "+tableName+" WHERE ");
	        buff.append(" msmt_time BETWEEN  TO_DATE('"+startDate+"','dd/mm/yyyy  hh24:mi:ss') AND TO_DATE('"+endDate+"','dd/mm/yyyy hh24:mi:ss') AND trgt_host in ("+serverName+")");
	        return buff.toString();
	    }

	@Override
	public String buildMaxValueQuery(String tableName, String tableType, String msmt_type, String serverName, String startDate, String endDate)  {

	        StringBuffer buff = new StringBuffer(); 
	        buff.append("SELECT Max("+tableType+") FROM "+tableName+" WHERE ");
	        if(msmt_type != null && msmt_type.length() > 0 && !msmt_type.equalsIgnoreCase(""))
	       	 buff.append(" msmt_time BETWEEN  TO_DATE('"+startDate+"','dd/mm/yyyy  hh24:mi:ss') AND TO_DATE('"+endDate+"','dd/mm/yyyy hh24:mi:ss') AND INFO in ('+"+msmt_type+"') AND trgt_host in ("+serverName+")");
	        else
	       	 buff.append(" msmt_time BETWEEN  TO_DATE('"+startDate+"','dd/mm/yyyy  hh24:mi:ss') AND TO_DATE('"+endDate+"','dd/mm/yyyy hh24:mi:ss') AND trgt_host in ("+serverName+")");
	        
	        return buff.toString();
	    }
	

	public String getAppTestServersUsersInfo(String startDate, String endDate, String tableName) {
	  StringBuffer appServerUserInfo = new StringBuffer(); 
	  String whereClause = "";

	  if(startDate != null && !startDate.equals("") && endDate != null && !endDate.equals(""))
	   whereClause = " WHERE msmt_time >= TO_DATE('"+startDate+"','MM/DD/YYYY HH24:MI:SS') AND msmt_time <= TO_DATE('"+endDate+"','MM/DD/YYYY HH24:MI:SS')";
	  
	  appServerUserInfo.append("SELECT DISTINCT trgt_host,port_no,username,info FROM ").append(tableName).append(whereClause).append(" ORDER BY trgt_host,username,info");
	  

	  return appServerUserInfo.toString();
	  
	 }


	 public String getAppTestNumberOfHrs(String startDate, String endDate, String tableName, String hostName, String appName, String userName, String info) {
	  StringBuffer query = new StringBuffer(); 
	  String whereClause = "";
	  
	  if(startDate != null && !startDate.equals("") && endDate != null && !endDate.equals(""))
	   whereClause = " msmt_time >= TO_DATE('"+startDate+"','MM/DD/YYYY HH24:MI:SS') AND msmt_time <= TO_DATE('"+endDate+"','MM/DD/YYYY HH24:MI:SS') AND";
	  
	  query.append("SELECT DISTINCT TO_CHAR(msmt_time,'DD/MM/YYYY HH24:MI:SS')as msmt_time FROM ");
	  query.append(tableName).append(" WHERE ");
	  
	  query.append(whereClause).append(" trgt_host='").append(hostName).append("' AND port_no='").append(appName).append("' AND username='").append(userName).append("' AND info ='").append(info);
	  
	  query.append("' ORDER BY MSMT_TIME ASC");
	  
	  return query.toString();
	 }



	 public String getUserTestTotalFarmHrs(String startDate, String endDate, String tableName, String hostName, String appName, String info) {
	  StringBuffer query = new StringBuffer(); 
	  String whereClause = "";
	  
	  if(startDate != null && !startDate.equals("") && endDate != null && !endDate.equals(""))
	   whereClause = " msmt_time >= TO_DATE('"+startDate+"','MM/DD/YYYY HH24:MI:SS') AND msmt_time <= TO_DATE('"+endDate+"','MM/DD/YYYY HH24:MI:SS') AND";
	  
	  query.append("SELECT COUNT(msmt_time) FROM ");
	  query.append(tableName).append(" WHERE ");
	  
	  query.append(whereClause).append(" trgt_host= '").append(hostName).append("' AND port_no='").append(appName).append("' AND info='+").append(info).append("'");
	  
	  query.append("AND no_of_sessions >0 ");
	  
	  return query.toString();
	 }

	 public String getWyseTestNumberOfHrs(String tableName, String startDate, String endDate, String hostName, String username, String info, String column)  {
	  StringBuffer query = new StringBuffer();
	  String whereClause = "";
	  String userColumn = "";
	  
	  if(startDate != null && !startDate.equals("") && endDate != null && !endDate.equals(""))
	   whereClause = " msmt_time >= TO_DATE('"+startDate+"','MM/DD/YYYY HH24:MI:SS') AND msmt_time <= TO_DATE('"+endDate+"','MM/DD/YYYY HH24:MI:SS') AND";
	  
	  if(column != null && column.length() > 0)
	   userColumn = " AND "+column+" > -5.0";

	  query.append("SELECT COUNT(msmt_time) FROM ");
	  query.append(tableName).append(" WHERE ");
	  query.append(whereClause).append(" trgt_host= '").append(hostName).append("' AND port_no='").append(username).append("' AND info='+").append(info).append("'").append(userColumn);
	  
	  return query.toString();
	 }


	 public String getUserBillingAppTypeQuery(String USER,  String INFO , String todate1  , String fromDate, String dayFilter, long avgHrs)  {
	  String occDayStr = "";
	  String whereClause = "";
	  StringBuffer query = new StringBuffer();
	  String dateQuery = "";
	  String userQuery = "";
	  String infoQuery = "";
	  String avgQuery = "";
	  
	     //Filter for day
	     String nAllDay = "No";
	     String tmpoccDayStr1 = "";
	     int tokenCount = 0;
	     if(!nAllDay.equalsIgnoreCase(dayFilter)){
	      StringTokenizer daytoken = new StringTokenizer(dayFilter,",");
	      tokenCount = daytoken.countTokens();
	      if(tokenCount > 0){
	       while(daytoken.hasMoreTokens()){
	       if(tmpoccDayStr1.equals(""))
	        tmpoccDayStr1  = "'" + daytoken.nextToken().toUpperCase()+"'";
	       else
	        tmpoccDayStr1 += ",'" +daytoken.nextToken().toUpperCase()+"'";
	       }
	      } else {
	       tmpoccDayStr1 = "";
	      }
	     } else {
	      tmpoccDayStr1 = "";
	     }
	  
	  if(!tmpoccDayStr1.equalsIgnoreCase("'"+nAllDay+"'") && !tmpoccDayStr1.equals("")){
	   occDayStr = occDayStr + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+tmpoccDayStr1.toUpperCase()+")";
	  }
	  
	  dateQuery = " MSMT_TIME >= TO_DATE('"+todate1+"','DD-MM-YYYY HH24:MI:SS') ";
	     if(fromDate != null && !fromDate.equals("")){
	      dateQuery += " AND MSMT_TIME < TO_DATE('"+fromDate+"','DD-MM-YYYY HH24:MI:SS')";
	     }
	  
	  whereClause = dateQuery + occDayStr;

	  if(USER != null && !USER.equals("") && USER.indexOf(",") > -1){
	   userQuery = " AND trgt_host in(" + USER + ")";
	  } else {
	   userQuery = " AND trgt_host =" + USER;
	  }

	  
	  if(INFO != null && !INFO.equals("") && INFO.indexOf(",") > -1){
	   infoQuery = " AND info IN(" + INFO + ")";
	  } else {  
	   infoQuery = " AND info =" + INFO;
	  }
	  if(avgHrs > 0)
	   avgQuery = "/" + avgHrs;
	  
	  
	  if(whereClause != null && whereClause.length() > 0){
	   query.append("SELECT username,info,SUM(app_num_of_hrs"+avgQuery+")/60 as avg_app_num_of_hrs FROM CtxUserBillingReport WHERE ").append(whereClause).append(userQuery).append(infoQuery).append(" GROUP BY trgt_host,username,info ORDER BY info ASC");  
	  }
	  

	  
	  return query.toString();
	 }



	 public String getUserBillingNumOfHrsQuery(String fUser,String INFO,  String paraUser ,  String todate1  , String fromDate, String dayFilter, long avgHrs) {
	  String occDayStr = "";
	  String whereClause = "";
	  StringBuffer query = new StringBuffer();
	  String dateQuery = "";
	  String userQuery = "";
	  String infoQuery = "";
	  String avgQuery = "";
	  
	     //Filter for day
	     String nAllDay = "No";
	     String tmpoccDayStr1 = "";
	     int tokenCount = 0;
	     if(!nAllDay.equalsIgnoreCase(dayFilter)){
	      StringTokenizer daytoken = new StringTokenizer(dayFilter,",");
	      tokenCount = daytoken.countTokens();
	      if(tokenCount > 0){
	       while(daytoken.hasMoreTokens()){
	       if(tmpoccDayStr1.equals(""))
	        tmpoccDayStr1  = "'" + daytoken.nextToken().toUpperCase()+"'";
	       else
	        tmpoccDayStr1 += ",'" +daytoken.nextToken().toUpperCase()+"'";
	       }
	      } else {
	       tmpoccDayStr1 = "";
	      }
	     } else {
	      tmpoccDayStr1 = "";
	     }
	  
	  if(!tmpoccDayStr1.equalsIgnoreCase("'"+nAllDay+"'") && !tmpoccDayStr1.equals("")){
	   occDayStr = occDayStr + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+tmpoccDayStr1.toUpperCase()+")";
	  }
	  
	  dateQuery = " MSMT_TIME >= TO_DATE('"+todate1+"','DD-MM-YYYY HH24:MI:SS') ";
	     if(fromDate != null && !fromDate.equals("-1")){
	      dateQuery += " AND MSMT_TIME < TO_DATE('"+fromDate+"','DD-MM-YYYY HH24:MI:SS')";
	     }
	  
	  whereClause = dateQuery + occDayStr;
	  
	  if(fUser != null && !fUser.equals("") && fUser.indexOf(",") > -1){
	   userQuery = " AND trgt_host in(" + fUser + ")";
	  } else {
	   userQuery = " AND trgt_host =" + fUser;
	  }

	  if(INFO != null && !INFO.equals("")){
	   if(INFO.indexOf(",") > -1){
	    infoQuery = " AND lower(info) IN(" + INFO + ")";
	   } else {  
	    infoQuery = " AND lower(info) =" + INFO;
	   }
	  }
	  
	  if(avgHrs > 0)
	   avgQuery = "/" + avgHrs;
	  
	  if(whereClause != null && whereClause.length() > 0){
	   query.append("SELECT username,info,SUM(app_num_of_hrs"+avgQuery+")/60 as avg_app_num_of_hrs,SUM(app_num_of_hrs)/60 as app_num_of_hrs FROM CtxUserBillingReport WHERE ").append(whereClause).append(userQuery).append(infoQuery).append(" GROUP BY username,info ORDER BY ").append(paraUser);  
	  } 
	  
	  return query.toString();
	 }



	 public String getUserBillingTotalHrsQuery( String USER,  String todate1  , String fromDate, String dayFilter) {
	  String occDayStr = "";
	  String whereClause = "";
	  StringBuffer query = new StringBuffer();
	  String dateQuery = "";
	  String userQuery = "";
	  
	  
	     //Filter for day
	     String nAllDay = "No";
	     String tmpoccDayStr1 = "";
	     int tokenCount = 0;
	     if(!nAllDay.equalsIgnoreCase(dayFilter)){
	      StringTokenizer daytoken = new StringTokenizer(dayFilter,",");
	      tokenCount = daytoken.countTokens();
	      if(tokenCount > 0){
	       while(daytoken.hasMoreTokens()){
	       if(tmpoccDayStr1.equals(""))
	        tmpoccDayStr1  = "'" + daytoken.nextToken().toUpperCase()+"'";
	       else
	        tmpoccDayStr1 += ",'" +daytoken.nextToken().toUpperCase()+"'";
	       }
	      } else {
	       tmpoccDayStr1 = "";
	      }
	     } else {
	      tmpoccDayStr1 = "";
	     }
	  
	  if(!tmpoccDayStr1.equalsIgnoreCase("'"+nAllDay+"'") && !tmpoccDayStr1.equals("")){
	   occDayStr = occDayStr + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+tmpoccDayStr1.toUpperCase()+")";
	  }
	  
	  dateQuery = " MSMT_TIME >= TO_DATE('"+todate1+"','DD-MM-YYYY HH24:MI:SS')";
	     if(fromDate != null && !fromDate.equals("-1")){
	      dateQuery += " AND MSMT_TIME < TO_DATE('"+fromDate+"','DD-MM-YYYY HH24:MI:SS')";
	     }
	  
	  whereClause = dateQuery + occDayStr;
	  
	  if(USER != null && !USER.equals("") && USER.indexOf(",") > -1){
	   userQuery = " AND trgt_host in(" + USER + ")";
	  } else {
	   userQuery = " AND trgt_host =" + USER;
	  }
	  
	  if(whereClause != null && whereClause.length() > 0){
	   query.append("SELECT username,SUM( total_hrs_infarm )/60 as total_hrs_infarm ,SUM(wyse_num_of_hrs)/60 as wyse_num_of_hrs FROM CtxUserBillingReport WHERE ").append(whereClause).append(userQuery).append(" AND info='NONE' GROUP BY username ");
	  } 
	  
	  return query.toString();
	 }




	 public String getAppsServersUsersInfos(String startDate, String endDate) {

	  String whereClause = "";
	  StringBuffer appServerUserInfo = new StringBuffer(); 
	  
	  if(startDate != null && !startDate.equals("") && endDate != null && !endDate.equals(""))
	   whereClause = " WHERE msmt_time > TO_DATE('"+startDate+"','MM/DD/YYYY HH24:MI:SS') AND msmt_time < TO_DATE('"+endDate+"','MM/DD/YYYY HH24:MI:SS')";

	  appServerUserInfo.append("SELECT DISTINCT trgt_host,port_no,username,info FROM CtxUserBillingReport").append(whereClause).append(" AND info!='NONE' ORDER BY trgt_host,username,info");
	  
	  return appServerUserInfo.toString();
	 }



	 public String getMonthlyBillingAppData(String startDate, String endDate, String hostName, String appName, String userName, String info, int denominator) {
		   StringBuffer query = new StringBuffer(); 
		   String whereClause = "";
		   String avgHrs = "";
		   
		   if(startDate != null && !startDate.equals("") && endDate != null && !endDate.equals(""))
		    whereClause = " msmt_time > TO_DATE('"+startDate+"','MM/DD/YYYY HH24:MI:SS') AND msmt_time < TO_DATE('"+endDate+"','MM/DD/YYYY HH24:MI:SS') AND";
		   
		   if(denominator > 0)
		    avgHrs = "/"+denominator;
		   
		   query.append("SELECT SUM(App_Num_Of_Hrs)").append(avgHrs).append(",SUM(App_Num_Of_Hrs) FROM CtxUserBillingReport WHERE ");
		   query.append(whereClause).append(" trgt_host='").append(hostName).append("' AND port_no='").append(appName).append("' AND username='").append(userName).append("' AND info ='").append(info).append("' AND App_Num_Of_Hrs>='0' ");
		  
		   return query.toString();
		 }


	 public String getMonthlyBillingUserData(String startDate, String endDate, String hostName, String appName, String userName) {

	  StringBuffer query = new StringBuffer(); 
	  String whereClause = "";
	  
	  if(startDate != null && !startDate.equals("") && endDate != null && !endDate.equals(""))
	   whereClause = " msmt_time > TO_DATE('"+startDate+"','MM/DD/YYYY HH24:MI:SS') AND msmt_time < TO_DATE('"+endDate+"','MM/DD/YYYY HH24:MI:SS') AND";
	  
	  query.append("SELECT SUM(Total_Hrs_InFarm),SUM(Wyse_Num_Of_Hrs) FROM CtxUserBillingReport WHERE ");

	  query.append(whereClause).append(" trgt_host='").append(hostName).append("' AND port_no='").append(appName).append("' AND username='").append(userName).append("' AND info ='NONE' AND Total_Hrs_InFarm >='0' AND Wyse_Num_Of_Hrs >='0'");
	  
	  return query.toString();
	 }



	 public String getBillingFullTimeUserCount(String startDate, String endDate, String hostName, String appName, String userName) {
	  
	  StringBuffer query = new StringBuffer(); 
	  String whereClause = "";

	  if(startDate != null && !startDate.equals("") && endDate != null && !endDate.equals(""))
	   whereClause = " msmt_time >= TO_DATE('"+startDate+"','MM/DD/YYYY HH24:MI:SS') AND msmt_time <= TO_DATE('"+endDate+"','MM/DD/YYYY HH24:MI:SS') AND";

	  query.append("SELECT COUNT(FullTimeUser) FROM CtxUserMonthlyBillingReport WHERE ");
	  
	  query.append(whereClause).append(" trgt_host='").append(hostName).append("' AND port_no='").append(appName).append("' AND username='").append(userName).append("' AND info ='NONE' AND FullTimeUser='Yes' AND ConvertedFullTimeUser!='Yes' ");
	  
	  return query.toString();
	 }



	public String getMonthlyBillingSignAppUserType( String USER,  String todate1  , String fromDate) {
		  String whereClause = "";
		  StringBuffer query = new StringBuffer();
		  String dateQuery = "";
		  String userQuery = "";
		  
		  dateQuery = " MSMT_TIME >= TO_DATE('"+todate1+"','DD-MM-YYYY HH24:MI:SS') ";
		     if(fromDate != null && !fromDate.equals("")){
		      dateQuery += " AND MSMT_TIME <= TO_DATE('"+fromDate+"','DD-MM-YYYY HH24:MI:SS')";
		     }
		  whereClause = dateQuery;

		  if(USER != null && !USER.equals("") && USER.indexOf(",") > -1){
		   userQuery = " AND trgt_host in(" + USER + ")";
		  } else {
		   userQuery = " AND trgt_host =" + USER;
		  }
		  if(whereClause != null){
		   query.append("SELECT username,info,FullTimeUser FROM CtxUserMonthlyBillingReport WHERE ").append(whereClause).append(userQuery).append(" AND FullTimeUser!='NONE' AND ConvertedFullTimeUser='NONE' ORDER BY username,info,FullTimeUser ASC");  
		  }
		  return query.toString();
		 }



		public String getMonthlyBillingSignAppHrs( String USER,  String paraUser,  String todate1 , String fromDate) {
		  String whereClause = "";
		  StringBuffer query = new StringBuffer();
		  String dateQuery = "";
		  
		  String userQuery = "";
		  dateQuery = " MSMT_TIME >= TO_DATE('"+todate1+"','DD-MM-YYYY HH24:MI:SS') ";
		  if(fromDate != null && !fromDate.equals("")){
		      dateQuery += " AND MSMT_TIME <= TO_DATE('"+fromDate+"','DD-MM-YYYY HH24:MI:SS')";
		  }
		  whereClause = dateQuery;

		  if(USER != null && !USER.equals("") && USER.indexOf(",") > -1){
		   userQuery = " AND trgt_host in(" + USER + ")";
		  } else {
		   userQuery = " AND trgt_host =" + USER;
		  }
		  if(whereClause != null){
		   query.append("SELECT username,info,SUM(avg_app_num_of_hrs)/60 as avg_app_num_of_hrs,SUM(app_num_of_hrs)/60 as app_num_of_hrs FROM CtxUserMonthlyBillingReport WHERE ").append(whereClause).append(userQuery).append(" AND FullTimeUser!='NONE' AND ConvertedFullTimeUser='NONE' GROUP BY username,info ORDER BY ").append(paraUser);  
		  } 
		  
		  return query.toString();
		 }



		public String getMonthlyBillingUserType( String USER,  String todate1  , String fromDate) {
		  String whereClause = "";
		  StringBuffer query = new StringBuffer();
		  String dateQuery = "";
		  String userQuery = "";
		  
		  dateQuery = " MSMT_TIME >= TO_DATE('"+todate1+"','DD-MM-YYYY HH24:MI:SS')";
		  if(fromDate != null && !fromDate.equals("")){
		      dateQuery += " AND MSMT_TIME <= TO_DATE('"+fromDate+"','DD-MM-YYYY HH24:MI:SS')";
		  }
		  
		  whereClause = dateQuery;

		  if(USER != null && !USER.equals("") && USER.indexOf(",") > -1){
		   userQuery = " AND trgt_host in(" + USER + ")";
		  } else {
		   userQuery = " AND trgt_host =" + USER;
		  }
		  if(dateQuery != null && dateQuery.length() > 0){
		   query.append("SELECT UserName,FullTimeUser,ConvertedFullTimeUser FROM CtxUserMonthlyBillingReport WHERE ").append(dateQuery).append(userQuery).append(" AND info='NONE' ORDER BY username,FullTimeUser ASC");  
		  }
		  
		  return query.toString();
		 }

   }
