package zenrero;
import com.eg.EgInstallInfo;
import com.eg.IniFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR
{
	String installDir = EgInstallInfo.getInstallDir();

	/**
	 * Builds the query for the user summary report. The rows are scoped either on one user name, on a user name
	 * pattern (when the user name contains the wildcard character *) or on all user names of the given servers.
	 * @param tableName - table on which query is fired for report data
	 * @param username - User name for which report data is required OR user name with wildcard character *
	 * @param serverName - quoted list of the servers for which report is requested
	 * @param startDate - date FROM which the report is required.
	 * @param endDate - date UPTO which report is required, or -1 for no upper bound
	 * @param excludedDays - days which user has not selected for the report
	 * @param startTime - time FROM which on the days specified upper data is required
	 * @param endTime - time UPTO which on the days specified upper data is required
	 * @param limitation - when true, the query covers all user names of the given servers
	 * @param sortListName - name of the column chosen for sorting, or null
	 * 
	 * @return the query string for Oracle database
	 */

	public String buildQueryForCtxUserSummaryReport(String tableName, String username, String serverName, String startDate, String endDate,
			String excludedDays, String startTime, String endTime, boolean limitation, String sortListName)
			{
		username = sqlLiteral(username);
		startDate = sqlLiteral(startDate);
		endDate = sqlLiteral(endDate);
		excludedDays = sqlLiteral(excludedDays);
		startTime = sqlLiteral(startTime);
		endTime = sqlLiteral(endTime);
		boolean wildCard = false;
		Vector<String> serverList = new Vector<String>();
		StringTokenizer st = new StringTokenizer(excludedDays, ",");
		String excludeDayWhereClause = "";
		String temp = "";
		int n = st.countTokens();
		if (n > 0)
		{
			while (st.hasMoreTokens())
			{
				if (temp.equals(""))
				{
					temp = "'" + st.nextToken() + "'";
				}
				else
				{
					temp = temp + ",'" + st.nextToken() + "'";
				}
			}
		}
		else
			temp = "";
		if (username != null && !username.equals(""))
		{
			if (username.indexOf("*") >= 0)
				wildCard = true;
		}
		
		if (!temp.equalsIgnoreCase("'No'"))
			excludeDayWhereClause = excludeDayWhereClause + " AND rtrim(to_char(MSMT_TIME,'DAY')) NOT IN(" + temp.toUpperCase()+")" ;
		String timeQuery = "";
		String timeWhereClause = "";
		String query = "";
		
		if (startTime != null && !startTime.equals("00:00:00") && endTime != null && !endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
		{
			timeWhereClause = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + startTime + "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+ endTime+"'";
		}
		else if (endTime != null && !endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
		{
			timeWhereClause = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + endTime+"'";
		}
		else if (startTime != null && !startTime.equals("00:00:00"))
		{
			timeWhereClause =" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + startTime+"'";
		}		
		String fromTimeClause = " MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";
		if(endDate != null && !endDate.equals("-1"))
		{
                fromTimeClause = fromTimeClause+" AND MSMT_TIME < TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
		}
		
		String whereClause=fromTimeClause+timeWhereClause+excludeDayWhereClause+" AND duration <>'-1' AND duration <>'-'";
		String groupBy = " group by trgt_host,port_no,username" ;
		String orderBy = "";
		if(sortListName != null && sortListName.equalsIgnoreCase("Session Start Time"))
		{
			orderBy =  groupBy + " order by login_time desc " ;
		}
		else if(sortListName != null && sortListName.equalsIgnoreCase("Server"))
		{
			orderBy =  groupBy + " order by trgt_host ";
		}
		else if(sortListName != null && sortListName.equalsIgnoreCase("User"))
		{
			orderBy =  groupBy + " order by username " ;
		}
		else if(sortListName != null && sortListName.equalsIgnoreCase("Logout/Disconnect Time"))
		{
			orderBy =  groupBy + " order by msmt_time ";
		}
		else
		{
			orderBy =  groupBy + " order by login_time desc " ;
		}
		if (limitation)
		{
			query = "select  trgt_host,port_no,username,to_char(max(MSMT_TIME),'DD-MM-YYYY HH24:MI:SS') as msmt_time," +
					"min(login_time) as login_time,sum(TO_NUMBER(duration)) as duration from " + tableName +
					" where" + whereClause + " AND trgt_host " + "in(" + serverName + ")" + orderBy ;
		}
		if (wildCard)
		{
			query = "select trgt_host,port_no,username,to_char(max(MSMT_TIME),'DD-MM-YYYY HH24:MI:SS') as msmt_time, min(login_time) as login_time,sum(TO_NUMBER(duration)) as duration from "+tableName+
							" where"+whereClause+" AND trgt_host IN("+serverName+") "  ;
			String tempStr = "";
			if (!username.equals("*"))
			{
				if (username.startsWith("*") && username.endsWith("*"))
				{
					int firstAstrick = username.indexOf("*");
					int secondAstrick = username.indexOf("*", firstAstrick + 1);
					String inBtweenString = username.substring(firstAstrick + 1, secondAstrick);
					query = query + " AND username like '%" + inBtweenString + "%' ";
				}
				else if (username.startsWith("*") && !username.endsWith("*"))
				{
					String inBtweenString = username.substring(username.indexOf("*") + 1);
					query = query + " AND username like '%" + inBtweenString + "' ";
				}
				else if (!username.startsWith("*") && username.endsWith("*"))
				{
					String inBtweenString = username.substring(0, username.indexOf("*"));
					query = query + " AND username like '" + inBtweenString + "%' ";
				}
			}
			query =  query + orderBy ;
		}
		if (!limitation && !wildCard)
		{
			if (username != null)
			{
				query = "select  trgt_host,port_no,to_char(max(MSMT_TIME),'DD-MM-YYYY HH24:MI:SS') as msmt_time,min(login_time) as login_time,sum(TO_NUMBER(duration)) as duration from " +
				tableName + " where" + whereClause + " AND username='" + username + "' AND trgt_host IN(" + serverName + ")" + orderBy;
			}
			else
			{
				query = "select  trgt_host,port_no,to_char(MSMT_TIME,'DD-MM-YYYY HH24:MI:SS') as msmt_time,min(login_time) as login_time,sum(TO_NUMBER(duration)) as duration from " +
				tableName + " where" + whereClause + " AND trgt_host IN(" + serverName + ")" + orderBy;
			}
		}
		return query;
			}
	/**
	 * Method builds the query for the AD group details report based on the selected criteria.
	 * The rows are not aggregated.
	 * @return String query for the AD group details report
	 * @param tableName - table name
	 * @param username - user name, or user name with wildcard character *
	 * @param serverName - quoted list of the servers
	 * @param startDate - from Date
	 * @param endDate - to date, or -1 for no upper bound
	 * @param excludedDays - week end days in string format
	 * @param startTime - time from which data is required
	 * @param endTime - time upto which data is required
	 * @param limitation - when true, the query covers all user names of the given servers
	 * @param sortListName - sort by list
	 * @param whereClause - text appended to the select list, right after the duration column
	 */

	public String buildQueryForCtxAdGroupDetailsReport(String tableName, String username, String serverName, String startDate, String endDate,
			String excludedDays, String startTime, String endTime, boolean limitation, String sortListName, String whereClause)
			{
		username = sqlLiteral(username);
		startDate = sqlLiteral(startDate);
		endDate = sqlLiteral(endDate);
		excludedDays = sqlLiteral(excludedDays);
		startTime = sqlLiteral(startTime);
		endTime = sqlLiteral(endTime);
		boolean wildCard = false;
		Vector<String> serverList = new Vector<String>();
		StringTokenizer st = new StringTokenizer(excludedDays, ",");
		String excludeDayWhereClause = "";
		String temp = "";
		int n = st.countTokens();
		if (n > 0)
		{
			while (st.hasMoreTokens())
			{
				if (temp.equals(""))
				{
					temp = "'" + st.nextToken() + "'";
				}
				else
				{
					temp = temp + ",'" + st.nextToken() + "'";
				}
			}
		}
		else
			temp = "";
		if (username != null && !username.equals(""))
		{
			if (username.indexOf("*") >= 0)
				wildCard = true;
		}
		
		if (!temp.equalsIgnoreCase("'No'"))
			excludeDayWhereClause = excludeDayWhereClause + " AND rtrim(to_char(MSMT_TIME,'DAY')) NOT IN(" + temp.toUpperCase()+")" ;
		String timeQuery = "";
		String timeWhereClause = "";
		String groupBy = "" ;
			
		if (startTime != null && !startTime.equals("00:00:00") && endTime != null && !endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
		{
			timeWhereClause = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + startTime + "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+ endTime+"'";
		}
		else if (endTime != null && !endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
		{
			timeWhereClause = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + endTime+"'";
		}
		else if (startTime != null && !startTime.equals("00:00:00"))
		{
			timeWhereClause =" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + startTime+"'";
		}		
	
		String fromTimeClause = " MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";
		if(endDate != null && !endDate.equals("-1"))
		{
                fromTimeClause = fromTimeClause+" AND MSMT_TIME < TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
		}
		
		String proWhereClause=fromTimeClause+timeWhereClause+excludeDayWhereClause+" AND duration <>'-1'";
		String orderBy = "";
		if(sortListName != null && sortListName.equalsIgnoreCase("Session Start Time"))
		{
			orderBy =  groupBy + " order by login_time desc " ;
		}
		else if(sortListName != null && sortListName.equalsIgnoreCase("Server"))
		{
			orderBy =  groupBy + " order by trgt_host ";
		}
		else if(sortListName != null && sortListName.equalsIgnoreCase("User"))
		{
			orderBy =  groupBy + " order by username " ;
		}
		else if(sortListName != null && sortListName.equalsIgnoreCase("Logout/Disconnect Time"))
		{
			orderBy =  groupBy + " order by msmt_time ";
		}
		else
		{
			orderBy =  groupBy + " order by login_time desc " ;
		}
		String query = "";
		if (limitation)
		{
			query = "select  trgt_host,port_no,username,to_char((MSMT_TIME),'DD-MM-YYYY HH24:MI:SS') as msmt_time," +
					"(login_time) as login_time,(TO_NUMBER(duration)) as duration"+whereClause +" from " + tableName +
					" where" + proWhereClause + " AND trgt_host " + "in(" + serverName + ")" + orderBy ;
		}
		if (wildCard)
		{
		    query = "select trgt_host,port_no,username,to_char((MSMT_TIME),'DD-MM-YYYY HH24:MI:SS') as msmt_time, (login_time) as login_time,(TO_NUMBER(duration)) as duration"+whereClause +" from "+tableName+
							" where"+proWhereClause+" AND trgt_host IN("+serverName+") "  ;
			String tempStr = "";
			if (!username.equals("*"))
			{
				if (username.startsWith("*") && username.endsWith("*"))
				{
					int firstAstrick = username.indexOf("*");
					int secondAstrick = username.indexOf("*", firstAstrick + 1);
					String inBtweenString = username.substring(firstAstrick + 1, secondAstrick);
					query = query + " AND username like '%" + inBtweenString + "%' ";
				}
				else if (username.startsWith("*") && !username.endsWith("*"))
				{
					String inBtweenString = username.substring(username.indexOf("*") + 1);
					query = query + " AND username like '%" + inBtweenString + "' ";
				}
				else if (!username.startsWith("*") && username.endsWith("*"))
				{
					String inBtweenString = username.substring(0, username.indexOf("*"));
					query = query + " AND username like '" + inBtweenString + "%' ";
				}
			}
			query =  query + orderBy ;
		}
		if (!limitation && !wildCard)
		{
			if (username != null)
			{
				query = "select  trgt_host,port_no,to_char((MSMT_TIME),'DD-MM-YYYY HH24:MI:SS') as msmt_time,(login_time) as login_time,(TO_NUMBER(duration)) as duration"+whereClause +" from " +
				tableName + " where" + proWhereClause + " AND username='" + username + "' AND trgt_host IN(" + serverName + ")" + orderBy;
			}
			else
			{
				query = "select  trgt_host,port_no,to_char(MSMT_TIME,'DD-MM-YYYY HH24:MI:SS') as msmt_time,(login_time) as login_time,(TO_NUMBER(duration)) as duration"+whereClause +" from " +
				tableName + " where" + proWhereClause + " AND trgt_host IN(" + serverName + ")" + orderBy;
			}
		}
		return query;
			}
	/**
	 * Same as the full variant, without the desktop type filter.
	 */

	public String buildTopUserQueryForCtxUserActivityReport(String tableName, String servers, String serverFilter, String fromDate, String toDate,
			String excludedDays, String fromTime, String toTime, String field, String limit, boolean ascending, String orderbyField)
			{
		return buildTopUserQueryForCtxUserActivityReport(tableName,servers,serverFilter,fromDate,toDate,excludedDays,fromTime,toTime,field,limit,ascending,orderbyField,false,"*");
		
	}
	/**
	 * Same as the full variant, with any desktop type when the info filter is on.
	 */

	@Override
	public String buildTopUserQueryForCtxUserActivityReport(String tableName, String servers, String serverFilter, String fromDate, String toDate,
			String excludedDays, String fromTime, String toTime, String field, String limit, boolean ascending, String orderbyField, boolean info)
			{
		return buildTopUserQueryForCtxUserActivityReport(tableName,servers,serverFilter,fromDate,toDate,excludedDays,fromTime,toTime,field,limit,ascending,orderbyField,info,"*");
		
	}
	/** This method would return query for reports like Top Applications Or Top Websites.
	 * @return query of oracle database
	 * @param tableName - table on which query is fired 
	 * @param servers - quoted list of the servers
	 * @param serverFilter - not used in the query
	 * @param fromDate - date from which data is required
	 * @param toDate - date upto which data is required, or -1 for no upper bound
	 * @param excludedDays - Week end days
	 * @param fromTime - time of the day from which data is required
	 * @param toTime - time of the day upto which data is required
	 * @param field - column expression selected next to INFO
	 * @param limit - number of rows returned when the info filter is off
	 * @param ascending - when true, rows are sorted in descending order
	 * @param orderbyField - column that must be greater than -5.0
	 * @param info - when true, rows are filtered on the desktop type and not limited
	 * @param deskTpType - desktop type, may hold the wildcard character *
	 */
	

	@Override
	public String buildTopUserQueryForCtxUserActivityReport(String tableName, String servers, String serverFilter, String fromDate, String toDate,
			String excludedDays, String fromTime, String toTime, String field, String limit, boolean ascending, String orderbyField, boolean info , String deskTpType)
		{
		fromDate = sqlLiteral(fromDate);
		toDate = sqlLiteral(toDate);
		excludedDays = sqlLiteral(excludedDays);
		fromTime = sqlLiteral(fromTime);
		toTime = sqlLiteral(toTime);
		deskTpType = sqlLiteral(deskTpType);
		String deskTpSearch = "%";
		if(info)
		{
			deskTpSearch = getDeskTpSearchString(deskTpType,"%");
		}
		
		String timeWhereClause = "";
		StringTokenizer st;
		st=new StringTokenizer(excludedDays,",");
		String excludeDayWhereClause = "";
		String temp = "";
		
		Vector<String> v=new Vector<String>();
		int n=st.countTokens();
		if(n>0)
		{
				while(st.hasMoreTokens())
				{
						if(temp.equals(""))
								temp="'"+st.nextToken()+"'";
						else
								temp=temp+",'"+st.nextToken()+"'";
				}
		}
		else
				temp="";

		if (!temp.equalsIgnoreCase("'No'"))
			excludeDayWhereClause = excludeDayWhereClause + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + temp.toUpperCase()+")" ;
		if (!fromTime.equals("00:00:00") && !toTime.equals("00:00:00") && !toTime.equals("23:59:59"))
		{
			timeWhereClause = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + fromTime + "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+ toTime+"'";
		}
		else if (!toTime.equals("00:00:00") && !toTime.equals("23:59:59"))
		{
			timeWhereClause = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  '" + toTime+"'";
		}
		else if (!fromTime.equals("00:00:00"))
		{
			timeWhereClause ="AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + fromTime+"'";
		}
		String fromTimeClause = " MSMT_TIME >= TO_DATE('"+fromDate+"','DD-MM-YYYY HH24:MI:SS') ";
		if(toDate != null && !toDate.equals("-1"))
		{
                fromTimeClause = fromTimeClause+" AND MSMT_TIME < TO_DATE('"+toDate+"','DD-MM-YYYY HH24:MI:SS') ";
		}
		
		String whereClause=fromTimeClause+timeWhereClause+excludeDayWhereClause;
		String info1 = "" ;
		String last;
		if(info)
		{
			info1 = " AND info like '%\\_on\\_"+deskTpSearch+"' ESCAPE '\\' ";
			last = "";
		}
		else
			last = " where rownum<="+limit;

		String end = "";
		return "select * from (select INFO," + field+" from "+tableName+"  where"+whereClause+" AND "+orderbyField+"> -5.0 "+info1+
				" AND trgt_host IN ("+servers+") group by info order by 2 "+((ascending)?" desc ":"")+" ) "+last;
	}
	@Override
	public String buildApplicationForWorkgroupQuery(String tableName, String serverName, String deskTopType) 
	{
		String qry = "select  distinct(info) from "+tableName+"  where trgt_host ||':'|| port_no ='"+sqlLiteral(serverName)+"' AND upper(info) like upper('+"+sqlLiteral(deskTopType)+":%')";
		
		return qry;
	}
	
	/**
	 * Method to get values for user access worker group report.
	 *  
	 * @param tableName -  table name (not used in the query)
	 * @param fromDate - fromDate
	 * @param toDate - toDate
	 * @param serverName - ServerName
	 */
	public String buildQueryForUserAccessWorkerGroup(String tableName, String fromDate, String toDate, String serverName) 
	{
		String str = " MSMT_TIME >=TO_DATE('"+sqlLiteral(fromDate)+"','DD-MM-YYYY HH24:MI:SS') "+
				" AND MSMT_TIME <=TO_DATE('"+sqlLiteral(toDate)+"','DD-MM-YYYY HH24:MI:SS') ";
		
		String query = "SELECT COUNT(*) FROM CtxXpUserTest_DDD WHERE upper(ProcName) like upper('"+sqlLiteral(serverName)+":" +
         "%') AND  "+str;
		return query;
	}

	
	
	/**Method builds query that gets the given columns of the VDI client for one program and host.
	 *  
	 * @param tableName -  table name
	 * @param hostName - host name
	 * @param vdiProgramName - program Name of the VDI client
	 * @param fromDate - fromDate
	 * @param toDate - toDate
	 * @param getInfoColumns - Columns to be fetched
	 * 
	 * @return query
	 */
	@Override
	public String buildQueryForVdiClientIp(String tableName, String hostName, String  vdiProgramName,String fromDate, String toDate, String getInfoColumns ) {
		String query ="";

		try 
		{
			String str = "  MSMT_TIME >= TO_DATE('"+sqlLiteral(fromDate)+"','DD-MM-YYYY HH24:MI:SS') ";
			if(toDate != null && !toDate.equals("-1"))
			{
				str = str+" AND MSMT_TIME < TO_DATE('"+sqlLiteral(toDate)+"','DD-MM-YYYY HH24:MI:SS') ";
			}
			
			
				query = "select distinct "+getInfoColumns+" from "+tableName+" where "+str+"AND info ='+"+sqlLiteral(vdiProgramName)+"' AND trgt_host ='"+sqlLiteral(hostName)+"'";
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return query;
	}	

	
	/**
	 * 
	 * Method to build query for browser activities.
	 * 
	 * @param tableName - TableName
	 * @param hostName - Host Name
	 * @param deskTop - Type of the Desktop
	 * @param fromDate - fromDate
	 * @param toDate - end date
	 * @param columnNameToFetch - columnNameToFetch.
	 * @param type - not used in the query
	 * 
	 * @return query
	 */
	public String buildQueryToGetBrowserActivitiesforVmComp(String tableName, String hostName, String  deskTop,String fromDate, String toDate, String columnNameToFetch , String type ) {
		String query ="";
		
		try 
		{
			String str = "  MSMT_TIME >= TO_DATE('"+sqlLiteral(fromDate)+"','DD-MM-YYYY HH24:MI:SS') ";
			if(toDate != null && !toDate.equals("-1"))
				{
					str = str+" AND MSMT_TIME < TO_DATE('"+sqlLiteral(toDate)+"','DD-MM-YYYY HH24:MI:SS') ";
				}
			
				query = "select "+columnNameToFetch+" from "+tableName+" where "+str+"AND info like '+"+sqlLiteral(deskTop)+":%' AND trgt_host ='"+sqlLiteral(hostName)+"'";
			if(columnNameToFetch != null && (columnNameToFetch.toUpperCase()).indexOf("WEBSITEURL") >-1)
			{
				query = query + " and WEBSITEURL <> '-'";
			}
			
			query = query + " group by "+columnNameToFetch;

		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return query;
	}	

	/**
	 * Method to get the period value falling between two dates.
	 * 
	 * @param string - start date as dd/MM/yyyy
	 * @param string2 - end date as dd/MM/yyyy
	 * @return period
	 */

	private String getPeriodValforTrend(String string, String string2) {
		String period ="";

		/*
		 *  Get the difference between two dates, in days.
		 */
		SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");

		long milliSecsPerDay = (1000*60*60*24);

		/* Initialize the period value */
		period ="HS";

		long periodValueForLood = 0;

		try {
			Date dt1=sdf.parse(string);
			Date dt2=sdf.parse(string2);
			long diffInMillis = dt2.getTime() - dt1.getTime();
			long diffInDays =  diffInMillis/milliSecsPerDay ;

			int HPeriod = 84;
			int DPeriod = 126;

			IniFile inifile = new IniFile(installDir+"/manager/config/eg_db.ini");
			String vHPeriod = inifile.getValue("MANAGER_SETTINGS", "HourlyCleanPeriod");
			String vDPeriod = inifile.getValue("MANAGER_SETTINGS", "DailyCleanPeriod");

			try {
				if(vHPeriod != null && vHPeriod.length() > 0)
					HPeriod = Integer.parseInt(vHPeriod);
				if(vDPeriod != null && vDPeriod.length() > 0)
					DPeriod = Integer.parseInt(vDPeriod);

			}catch(Exception e) { }

			// days < hourly clean period then  HourlyStats
			// days < daily clean period  then  DailyStats
			// else  MonthlyStats

			if (diffInDays < HPeriod)
				period ="HS";
			else if(diffInDays < DPeriod)
				period ="DS";
			else
				period ="MS";

		} catch (Exception e1) {
			System.out.println("Exception in mysqlAdapter R trend for compariosn report");
		}
		return period;
	}


	/** 
	 * Method to build query for capacity and cpu report.
	 * 
	 * @param hostName - host and port of the server, separated by ':'
	 * @param tableName - name of the table to fetch info from
	 * @param columnsToInclude - coulmns to include
	 * @param fromDate - fromDate
	 * @param toDate - toDate
	 * @param daysToExclude - days to exclude from reports
	 * @param appName - Application name
	 * @param startTime - start time
	 * @param endTime - endtime
	 * 
	 * @return query
	 */
	public String buildCapacityAndCpuReportQuery(String hostName, String tableName, String columnsToInclude, String fromDate, 
			String toDate, String daysToExclude, String appName, String startTime, String endTime){
		String query = "";
		String serverName = "" ;
		String portNo = hostName.substring(hostName.indexOf(":")+1,hostName.lastIndexOf(":"));
		if( portNo.indexOf(":") != -1){
			portNo	
			= portNo.substring(0, portNo.indexOf(":"));
		}
		
		if(hostName!= null){
		int pos = hostName.indexOf(":");
		   serverName = hostName.substring(0,pos);
		}

		String str = " SELECT MSMT_TIME ," +
		" "+ columnsToInclude+" ";	

		String query1 = str+
		"FROM "+tableName+"";
		
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append(query1);
		queryBuilder.append(" where");

		str=" MSMT_TIME >=TO_DATE('"+sqlLiteral(fromDate)+"','DD-MM-YYYY HH24:MI:SS') "+
		" AND MSMT_TIME <=TO_DATE('"+sqlLiteral(toDate)+"','DD-MM-YYYY HH24:MI:SS') "  ;
		queryBuilder.append(str);
		
        // time of the day filter
		String timeQuery="";
		
		if (!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
		{  
			timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ sqlLiteral(startTime)+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + sqlLiteral(endTime) + "'";
		}
		else if (!endTime.equals("00:00:00") && !endTime.equals("23:59:59")){
			timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + sqlLiteral(endTime)+"'";
		}
		else if (!startTime.equals("00:00:00")){
			timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + sqlLiteral(startTime) + "'";
		}
		queryBuilder.append(timeQuery);
		

		 String daysTemp = getWeekendDays(sqlLiteral(daysToExclude));
		 if( !daysTemp.equalsIgnoreCase("No") && !daysTemp.equals(""))
		 {
		 	
		    query1 = " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("  + daysTemp.toUpperCase() +") ";
		    queryBuilder.append(query1);
		 
		 } 
	
		   str = " AND TRGT_HOST IN ('" + sqlLiteral(serverName) + "')";
		   queryBuilder.append(str);
		   str = " AND PORT_NO IN ('" + sqlLiteral(portNo) + "')";
		   queryBuilder.append(str);
		    
		   if (appName!= null && appName.length()>0){
		   	str = " AND info='+" + sqlLiteral(appName) +"'";
		   	queryBuilder.append(str);
		   }
		    
		   str = "ORDER BY MSMT_TIME";
		   queryBuilder.append(str);

		query = queryBuilder.toString();
		return query;
	}
	private String getDeskTpSearchString(String deskTpType, String string) 
	{
		String searchString = string;
		String dType = "";
		if(deskTpType!=null && !(deskTpType == null || deskTpType.length() == 0 || deskTpType.equalsIgnoreCase("*")))
		{
			if( deskTpType.indexOf("*") <=- 1)
			{
				searchString = deskTpType;
			}
			else if(deskTpType.startsWith("*") && deskTpType.endsWith("*"))
			{
				
					int firstAstrick = deskTpType.indexOf("*");
					int secondAstrick = deskTpType.indexOf("*", firstAstrick + 1);
                    String  inBtweenString = deskTpType.substring(firstAstrick + 1,secondAstrick);
					searchString = "%"+inBtweenString+"%";
			}
			else if(deskTpType.startsWith("*") && !deskTpType.endsWith("*"))
			{
				
		   String inBtweenString = deskTpType.substring(deskTpType.indexOf("*") + 1);
		   searchString = "%"+inBtweenString+"";
			}
			else if(!deskTpType.startsWith("*") && deskTpType.endsWith("*"))
			{
				
                String inBtweenString = deskTpType.substring(0, deskTpType.indexOf("*"));
                searchString = ""+inBtweenString+"%";
			}
		} 
			
		else
		searchString = string;
		
		return searchString;
		

	}
	/**
	 * Returns the query to get the booklet infomation
	 * @param user_id
	 * User_id   either null or any userid(UserName)
	 * @return query
	 */

	
	public String buildQueryToGetBooklet(String user_id)
	{
		String query = "select  BGI.BOOKLET_ID,BGI.USER_ID,BGI.BOOKLET_NAME,BGI.REPORT_ORDER,BGI.STATUS,BGI.REPORT_FORMATE,BGI.CREATED_DATE,BGI.DESCRIPTION"+
        " from BOOKLET_GROUP_INFO BGI";

		if(user_id != null)
		query = query	+ " WHERE USER_ID='"+sqlLiteral(user_id)+"' ORDER BY BOOKLET_ID DESC "; 
		else
		query = query + " ORDER BY BOOKLET_ID DESC ";
	  
		return query;

	}
	/**
	* This method builds the query that inserts booklet information
	* into the Oracle database.
	* @param bookletId,user_id,booklet_name,report_order,status,report_format,created_date and description
	* @returns Query bases on given input.
	 */
	public String buildQueryToInsertBookletInfo(String booklet_id, String user_id, String booklet_name, String report_order, 
			String status, String report_format, String created_date, String description)
	{
		String query = "INSERT INTO BOOKLET_GROUP_INFO(BOOKLET_ID,USER_ID,BOOKLET_NAME,REPORT_ORDER,STATUS,REPORT_FORMATE,CREATED_DATE,DESCRIPTION )"+ 
		" VALUES("+booklet_id+",'"+sqlLiteral(user_id)+"','"+sqlLiteral(booklet_name)+"','"+sqlLiteral(report_order)+"','"+sqlLiteral(status)+"','"+sqlLiteral(report_format)+"',"+
		" TO_DATE('"+sqlLiteral(created_date)+"','dd/mm/yyyy hh24:mi:ss'),'"+sqlLiteral(description)+"')";
		
		return query;
	}
	/**
	 * Method builds the query that inserts report information of a booklet
	 * @param report_id
	 * @param booklet_id
	 * @param report_name
	 * @return query
	 */
		
	public String buildQueryToInsertReportInfo(String report_id, String booklet_id,String report_name)
	{
		String query = "INSERT INTO BOOKLET_REPORT_INFO(REPORT_ID,BOOKLET_ID,REPORT_NAME)"+
		" VALUES ("+report_id+","+booklet_id+",'"+sqlLiteral(report_name)+"')";
		
        return query;
	}

	private static String sqlLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
}
