package zenrero;
import com.eg.IniFile;
import java.util.ArrayList;
import java.util.List;

public class EgOracleAdapterR extends EgDbAdapterR
{
IniFile reportini = new IniFile(installDir + "/manager/config/eg_report.ini");

	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private static String[] escapeSqlLiterals(String[] values) {
		if (values == null) {
			return null;
		}
		String[] escaped = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			escaped[i] = escapeSqlLiteral(values[i]);
		}
		return escaped;
	}
	
	@Override
	public String queryForSummaryTableApp(String tableName, String[] hostName, String startDate, String endDate, String startTime, String endTime, String AppName , boolean counterTest) 
	{
		String query ="";
		hostName = escapeSqlLiterals(hostName);
		AppName = escapeSqlLiteral(AppName);
		startDate = escapeSqlLiteral(startDate);
		endDate = escapeSqlLiteral(endDate);
		startTime = escapeSqlLiteral(startTime);
		endTime = escapeSqlLiteral(endTime);
		query ="select MSMT_HOST,count(APP_LAUNCH_AVAILABILITY) as total, sum(CASE WHEN APP_LAUNCH_AVAILABILITY= 100  THEN 1  ELSE 0 end) as success, sum(CASE WHEN APP_LAUNCH_AVAILABILITY= 0 THEN 1  ELSE 0 end) as Failed, sum(CASE WHEN LOGON_AVAILABILITY= 0 THEN 1  ELSE 0 end) as FailedLogon ";
		if(counterTest){
			query = query+", sum(CASE WHEN APP_ENUM_AVAILABILITY= 0  THEN 1  ELSE 0 end) as FailedEnum ";
		}//end of if(counterTest)
		query =query+" from " + tableName + " where "; 
		query = query + " TRGT_HOST IN ( ";
		for(int i=0;i<hostName.length;i++) {
			if(hostName[i]==null) {
				if(i==hostName.length-1) {
					query = query + ")";
				}//end of if(i==hostName.length-1)
				continue;
			}//end of if(hostName[i]==null)
			query = query + "'" + hostName[i] + "' ";
			if(i < hostName.length - 1){ 
				query = query + ", ";
			}//end of if(i < hostName.length - 1)
			else if(i == hostName.length - 1){
				query = query + ")";
			}//end of else if(i == hostName.length - 1)
		}//end of for(int i=0;i<hostName.length;i++)
		query = query+" and info = '"+AppName+"'";
		query = query + " and  MSMT_TIME >=TO_DATE('"+ startDate +"','DD-MM-YYYY HH24:MI:SS') ";
		query = query + " AND MSMT_TIME <=TO_DATE('"+ endDate +"','DD-MM-YYYY HH24:MI:SS') ";
		if (! startTime.equals("00:00:00") && ! endTime.equals("00:00:00")) {
			query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +endTime+"'";
		}//end of if (! startTime.equals("00:00:00") && ! endTime.equals("00:00:00"))
		else if (! endTime.equals("00:00:00") && ! endTime.equals("23:59:59")) {
			query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +endTime+"'";
		}//end of else if (! endTime.equals("00:00:00") && ! endTime.equals("23:59:59"))
		else if (! startTime.equals("00:00:00")) {
			query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
		}//end of else if (! startTime.equals("00:00:00"))
		query=query+"group by MSMT_HOST";
		return query;
	}//end of public String queryForSummaryTableApp
	 public String buildQueryForCapacitySummaryBean(String tableName,  String startDate, String endDate, String startTime, String endTime ,
				String envType, String instanceName)
	 {
		 String capacityTable="CtxXcXASessionTest";
			
			String query = "";
			
			String measurementTime = "MSMT_TIME";
			startDate = escapeSqlLiteral(startDate);
			endDate = escapeSqlLiteral(endDate);
			startTime = escapeSqlLiteral(startTime);
			endTime = escapeSqlLiteral(endTime);
			String nameSpace=reportini.getValue("Citrix_Capacity_Planning_Summary_Report",instanceName);
			
			query = query + "Select t.Time,Max(t.ACTIVE_SESSIONS) as ACTIVE_SESSIONS,t.trgt_host FROM (";
			query = query + "select TO_CHAR(msmt_time, 'yyyy.mm.dd') as Time,ACTIVE_SESSIONS,trgt_host from "+nameSpace+" Where ";

			query = query + " "+measurementTime + " >=TO_DATE('"+ startDate +"','DD-MM-YYYY HH24:MI:SS') ";
			query = query + " AND "+measurementTime + " <=TO_DATE('"+ endDate +"','DD-MM-YYYY HH24:MI:SS') ";
			
			if (!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
			{
				query = query + " AND TO_CHAR("+measurementTime+",'HH24:MI:SS') >= '"+startTime+"'" + " AND TO_CHAR("+measurementTime+",'HH24:MI:SS') <=  '" +endTime+"'";
			}
			else if (!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
			{
				query = query + " AND TO_CHAR("+measurementTime+",'HH24:MI:SS') <=  '" +endTime+"'";
			}
			else if (!startTime.equals("00:00:00"))
			{
				query = query + " AND TO_CHAR("+measurementTime+",'HH24:MI:SS') >= '"+startTime+"'";
			}
			
			query=query+") t group by t.Time,t.trgt_host order by 1";
				return query;
		
	 }
//Builds the query for user session tracking of Netscaler
		@Override
		public String buildQueryForNetscalarUserReport(List hostNames, String startDate, String endDate, String startTime, String endTime, String weekendDays, String tableName, String counterName, List userNames, String envt) {
			System.out.println("buildQueryForNetscalarUserReport oracle ");
			startDate = escapeSqlLiteral(startDate);
			endDate = escapeSqlLiteral(endDate);
			startTime = escapeSqlLiteral(startTime);
			endTime = escapeSqlLiteral(endTime);
			String query = "";
			ArrayList ports = new ArrayList();
			query = "SELECT "+counterName+" FROM "+tableName;
			query = query + " WHERE ";

			// #################### Date Syntax ############################
			query = query + " MSMT_TIME >=TO_DATE('"+ startDate +"','DD-MM-YYYY HH24:MI:SS') ";
			query = query + " AND MSMT_TIME <=TO_DATE('"+ endDate +"','DD-MM-YYYY HH24:MI:SS') ";

			// #################### Weekend Syntax ############################
			weekendDays = getWeekendDays(weekendDays);
			if (!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals("")) {
				query = query + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" +weekendDays.toUpperCase()+") ";
			}//end of if (!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals(""))

			// #################### Time Syntax ############################
			if (! startTime.equals("00:00:00") && ! endTime.equals("00:00:00")) {
				query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +endTime+"'";
			}//end of if (! startTime.equals("00:00:00") && ! endTime.equals("00:00:00"))
			else if (! endTime.equals("00:00:00") && ! endTime.equals("23:59:59")) {
				query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +endTime+"'";
			}//end of else if (! endTime.equals("00:00:00") && ! endTime.equals("23:59:59"))
			else if (! startTime.equals("00:00:00")) {
				query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
			}//end of else if (! startTime.equals("00:00:00"))

			//	 #################### UserName Syntax ############################
			if (userNames.size()> 1){
				query = query + " AND "+ "User_name" + " IN (";
				for(int i = 0 ; i < userNames.size(); i++) {
					String userName = escapeSqlLiteral((String)userNames.get(i));
					if(userName.indexOf(":") > -1) {
						userName = userName.substring(0, userName.indexOf(":"));
					}//end of if(userName.indexOf(":") > -1)
					if(i == userNames.size() - 1) {
						query = query +"'"+ userName +"') ";
					}//end of if(i == userNames.size() - 1)
					else {
						query = query +"'"+ userName +"' ,";
					}//end of else 
				}//end of for(int i = 0 ; i < userNames.size(); i++)
			}//end of if (userNames.size()> 1)
			else if (userNames.size()==1) {
				String userName = escapeSqlLiteral((String)userNames.get(0));
				if(userName.indexOf("*") > -1) {
					query = query + " AND "+ getLikeString(userName,",","User_name");
				}//end of if(userName.indexOf("*") > -1)
				else {
					query = query + " AND "+ "User_name" + " = '" + userName +"'";
				}//end of else
			}//end of else if (userNames.size()==1)

			//#################### Host/Ports Syntax ############################
			if(hostNames.size() >= 1){
				query = query + " AND "+ "TRGT_HOST" + " IN (";
				for(int i = 0 ; i < hostNames.size(); i++) {
					String host = escapeSqlLiteral((String)hostNames.get(i));
					if(host.indexOf(":") > -1) {
						if(!ports.contains(host.substring(host.indexOf(":")+1,host.lastIndexOf(":"))))
							ports.add(host.substring(host.indexOf(":")+1,host.lastIndexOf(":")));
						host = host.substring(0, host.indexOf(":"));
					}//end of if(host.indexOf(":") > -1)
					if(i == hostNames.size() - 1) {
						query = query +"'"+ host +"') ";
					}//end of if(i == hostNames.size() - 1)
					else {
						query = query +"'"+ host +"' ,";
					}//end of else
				}//end of for(int i = 0 ; i < hostNames.size(); i++)
			}//end of if(hostNames.size() >= 1)

			if(ports.size() >= 1){
				query = query + " AND "+ "PORT_NO" + " IN (";
				for(int i = 0 ; i < ports.size(); i++) {
					String port = (String)ports.get(i);
					if(i == ports.size() - 1) {
						query = query +"'"+ port +"') ";
					}//end of if(i == ports.size() - 1)
					else {
						query = query +"'"+ port +"' ,";
					}//end of else
				}//end of for(int i = 0 ; i < ports.size(); i++)
			}//end of if(ports.size >= 1)
			query = query + " AND MEASURE = 'Logout_sessions' ";

			if (envt != null && envt.length() > 0 && !envt.equalsIgnoreCase("all")) {
				query = query + " AND INFO like '%"+escapeSqlLiteral(envt)+"%'";
			} 
			return query;
		}

	
	//Error log queries for the Oracle adapter
		public String buildQueryForCrashOverView(String tableName,String[] hostNames,String StartDate,String EndDate,String StartTime,String EndTime,String weekendDays,String[] apps)
		{
			String query = "";
			query = query + "Select count(distinct(appName)) "+"\"Application Count\"" +","
					+"count(distinct(trgt_host)) "+"\"Server Count\" ," 
					+"count(*) "+ "\"total fail count\"" + " from "+tableName+"_DDD where";
			StartDate = escapeSqlLiteral(StartDate);
			EndDate = escapeSqlLiteral(EndDate);
			StartTime = escapeSqlLiteral(StartTime);
			EndTime = escapeSqlLiteral(EndTime);
			hostNames = escapeSqlLiterals(hostNames);
			apps = escapeSqlLiterals(apps);
			query = query + " MSMT_TIME >=TO_DATE('"+ StartDate +"','DD-MM-YYYY HH24:MI:SS') ";
			query = query + " AND MSMT_TIME <=TO_DATE('"+ EndDate +"','DD-MM-YYYY HH24:MI:SS') ";
			
			if (! StartTime.equals("00:00:00") && ! EndTime.equals("00:00:00")) {
				query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+StartTime+"'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +EndTime+"'";
			}//end of if (! StartTime.equals("00:00:00") && ! EndTime.equals("00:00:00"))
			else if (! EndTime.equals("00:00:00") && ! EndTime.equals("23:59:59")) {
				query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +EndTime+"'";
			}//end of else if (! EndTime.equals("00:00:00") && ! EndTime.equals("23:59:59"))
			else if (! StartTime.equals("00:00:00")) {
				query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+StartTime+"'";
			}//end of else if (! StartTime.equals("00:00:00"))
		
			
			weekendDays = getWeekendDays(weekendDays);
			if (!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals("")) {
				query = query + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" +weekendDays.toUpperCase()+") ";
			}//end of if (!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals(""))

			
			//##########################################   Host/Ports Syntax  #######################################
		
			if (hostNames != null) 
			{
				query = query +  " AND TRGT_HOST IN ( ";
				for(int i=0;i<hostNames.length;i++) {
					String hostName = hostNames[i];
					
					if(hostName != null && hostName.indexOf(":") !=-1) {
						hostName = hostName.substring(0,hostName.indexOf(":"));
					}
					query = query + "'" + hostName + "' ";
					if(i < hostNames.length - 1){
						query = query + ", ";
					}
					else if(i == hostNames.length - 1){
						query = query + ")";
					}
					
				}
			
			}//end of if(hostNames != null)
		
			
			
			//############################    crash/hang query to fetch Error log  ##############################
			
			query = query + " and (measure='Crashed_appevt_count' or measure='Hang_count')";
			
			if(apps != null && apps.length>0){
				query = query + " and appName in ( ";
				for(int i=0;i<apps.length;i++){
					String appName = apps[i];
					query = query + "'"+appName+"',";
				}
				query = query.substring(0,query.length()-1);
				query = query + ")"; 
			}
			return query;
		}
		
		 public String buildQueryForCrashTopNServer(String tableName,String[] hostNames,String StartDate,String EndDate,String StartTime,String EndTime,String weekendDays,String[] apps)
		 { 
			String query = "";
			query= query + "Select trgt_host "+"\"serverName\""+ "," + "measure "+"\"measure\","
					+ "count(trgt_host)"+" \"serverCount\""+" from "+tableName+"_DDD where";
			StartDate = escapeSqlLiteral(StartDate);
			EndDate = escapeSqlLiteral(EndDate);
			StartTime = escapeSqlLiteral(StartTime);
			EndTime = escapeSqlLiteral(EndTime);
			hostNames = escapeSqlLiterals(hostNames);
			apps = escapeSqlLiterals(apps);
			query = query + " MSMT_TIME >=TO_DATE('"+ StartDate +"','DD-MM-YYYY HH24:MI:SS') ";
			query = query + " AND MSMT_TIME <=TO_DATE('"+ EndDate +"','DD-MM-YYYY HH24:MI:SS') ";
			
			if (! StartTime.equals("00:00:00") && ! EndTime.equals("00:00:00")) {
				query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+StartTime+"'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +EndTime+"'";
			}//end of if (! StartTime.equals("00:00:00") && ! EndTime.equals("00:00:00"))
			else if (! EndTime.equals("00:00:00") && ! EndTime.equals("23:59:59")) {
				query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +EndTime+"'";
			}//end of else if (! EndTime.equals("00:00:00") && ! EndTime.equals("23:59:59"))
			else if (! StartTime.equals("00:00:00")) {
				query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+StartTime+"'";
			}//end of else if (! StartTime.equals("00:00:00"))
		
			
			weekendDays = getWeekendDays(weekendDays);
			if (!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals("")) {
			query = query + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" +weekendDays.toUpperCase()+") ";
			}//end of if (!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals(""))

			if (hostNames != null) 
			{
				query = query +  " AND TRGT_HOST IN ( ";
				for(int i=0;i<hostNames.length;i++) {
					String hostName = hostNames[i];
					
					if(hostName != null && hostName.indexOf(":") !=-1) {
						hostName = hostName.substring(0,hostName.indexOf(":"));
					}
					query = query + "'" + hostName + "' ";
					if(i < hostNames.length - 1){
						query = query + ", ";
					}
					else if(i == hostNames.length - 1){
						query = query + ")";
					}
					
				}
			
			}//end of if(hostNames != null)
		
			
			if(apps != null && apps.length>0){
				query = query + " and appName in ( ";
				for(int i=0;i<apps.length;i++){
					String appName = apps[i];
					query = query + "'"+appName+"',";
				}
				query = query.substring(0,query.length()-1);
				query = query + ")"; 
			}
			
					
			query = query+ "  " + "group by trgt_host,measure";
			return query;
		}
		 public String buildQueryForApplicationCrashTime(String tableName,String[] hostNames,String StartDate,String EndDate,String StartTime,String EndTime,String weekendDays,String[] apps){
			 String query="";
			 query=query+"select TO_CHAR("+getTimeDiffStr("MSMT_TIME")+", 'yyyy-mm-dd') ";
			 query=query+ "\"TIME\"" + ","+"measure" + ","+"count(*) "+" \"appCount\""+" FROM "+tableName+"_DDD where";
			 StartDate = escapeSqlLiteral(StartDate);
			 EndDate = escapeSqlLiteral(EndDate);
			 StartTime = escapeSqlLiteral(StartTime);
			 EndTime = escapeSqlLiteral(EndTime);
			 hostNames = escapeSqlLiterals(hostNames);
			 apps = escapeSqlLiterals(apps);
			 query = query + " MSMT_TIME >=TO_DATE('"+ StartDate +"','DD-MM-YYYY HH24:MI:SS') ";
				query = query + " AND MSMT_TIME <=TO_DATE('"+ EndDate +"','DD-MM-YYYY HH24:MI:SS') ";
				
				if (! StartTime.equals("00:00:00") && ! EndTime.equals("00:00:00")) {
					query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+StartTime+"'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +EndTime+"'";
				}//end of if (! StartTime.equals("00:00:00") && ! EndTime.equals("00:00:00"))
				else if (! EndTime.equals("00:00:00") && ! EndTime.equals("23:59:59")) {
					query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +EndTime+"'";
				}//end of else if (! EndTime.equals("00:00:00") && ! EndTime.equals("23:59:59"))
				else if (! StartTime.equals("00:00:00")) {
					query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+StartTime+"'";
				}//end of else if (! StartTime.equals("00:00:00"))
			
				weekendDays = getWeekendDays(weekendDays);
				if (!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals("")) {
				query = query + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" +weekendDays.toUpperCase()+") ";
				}//end of if (!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals(""))

				if (hostNames != null) 
				{
					query = query +  " AND TRGT_HOST IN ( ";
					for(int i=0;i<hostNames.length;i++) {
						String hostName = hostNames[i];
						
						if(hostName != null && hostName.indexOf(":") !=-1) {
							hostName = hostName.substring(0,hostName.indexOf(":"));
						}
						query = query + "'" + hostName + "' ";
						if(i < hostNames.length - 1){
							query = query + ", ";
						}
						else if(i == hostNames.length - 1){
							query = query + ")";
						}
						
					}
				
				}//end of if(hostNames != null)
			
				
				if(apps != null && apps.length>0){
					query = query + " and appName in ( ";
					for(int i=0;i<apps.length;i++){
						String appName = apps[i];
						query = query + "'"+appName+"',";
					}
					query = query.substring(0,query.length()-1);
					query = query + ")"; 
				}
			
				query = query+" "+"group by TO_CHAR("+getTimeDiffStr("MSMT_TIME")+", 'yyyy-mm-dd')"+","+"measure"+" "+ "order by TIME asc";
				return query;
			 
		 }
		 public String getQueryForApplicationDetails(String tableName,String[] hostNames,String StartDate,String EndDate,String StartTime,String EndTime,String weekendDays,String[] apps){
				String query = "";
						query=query+"select msmt_time "+"\"faultTime\""+",measure "+"\"measure\","
								+ "appName "+"\"appName\","+ "trgt_host"+" \"component\","+"appVersion "+"\"appVersion\",appPath "+"\"appPath\"," 
								+ "modName "+"\"modName\""+" FROM "+tableName+"_DDD where";
						StartDate = escapeSqlLiteral(StartDate);
						EndDate = escapeSqlLiteral(EndDate);
						StartTime = escapeSqlLiteral(StartTime);
						EndTime = escapeSqlLiteral(EndTime);
						hostNames = escapeSqlLiterals(hostNames);
						apps = escapeSqlLiterals(apps);
						query = query + " MSMT_TIME >=TO_DATE('"+ StartDate +"','DD-MM-YYYY HH24:MI:SS') ";
						query = query + " AND MSMT_TIME <=TO_DATE('"+ EndDate +"','DD-MM-YYYY HH24:MI:SS') ";
						
						if (! StartTime.equals("00:00:00") && ! EndTime.equals("00:00:00")) {
							query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+StartTime+"'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +EndTime+"'";
						}//end of if (! StartTime.equals("00:00:00") && ! EndTime.equals("00:00:00"))
						else if (! EndTime.equals("00:00:00") && ! EndTime.equals("23:59:59")) {
							query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +EndTime+"'";
						}//end of else if (! EndTime.equals("00:00:00") && ! EndTime.equals("23:59:59"))
						else if (! StartTime.equals("00:00:00")) {
							query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+StartTime+"'";
						}//end of else if (! StartTime.equals("00:00:00"))
						
						weekendDays = getWeekendDays(weekendDays);
						if (!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals("")) {
						query = query + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" +weekendDays.toUpperCase()+") ";
						}//end of if (!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals(""))
					
					if (hostNames != null) 
					{
						query = query +  " AND TRGT_HOST IN ( ";
						for(int i=0;i<hostNames.length;i++) {
							String hostName = hostNames[i];
							
							if(hostName != null && hostName.indexOf(":") !=-1) {
								hostName = hostName.substring(0,hostName.indexOf(":"));
							}
							query = query + "'" + hostName + "' ";
							if(i < hostNames.length - 1){
								query = query + ", ";
							}
							else if(i == hostNames.length - 1){
								query = query + ")";
							}
							
						}
					
					}//end of if(hostNames != null)
				
					
					if(apps != null && apps.length>0){
						query = query + " and appName in ( ";
						for(int i=0;i<apps.length;i++){
							String appName = apps[i];
							query = query + "'"+appName+"',";
						}
						query = query.substring(0,query.length()-1);
						query = query + ")"; 
					}
				
					query = query+ " "+ "order by 1 desc";
					return query;
		 }
}
