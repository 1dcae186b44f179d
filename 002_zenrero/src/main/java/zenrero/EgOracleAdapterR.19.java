package zenrero;

import com.eg.EgDbInfo;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR
{
	EgDbInfo dbInfo = new EgDbInfo("manager");


@Override
public String buildQueryForDurationOfAccess(String hostTableName,String hostnames,String appnames,String startDate,String endDate,String hourStr,String startTime,String endTime,String scheduling,String port,boolean onDesktop,String desktopNm,String sla)
{
	String desktopSearch="%";
	if(onDesktop==true)    //if onDesktop is true
	{
		desktopSearch=this.getDeskTpSearchString(desktopNm,"%");
	}

	Vector altpvec=new Vector();

	String application_names_str="";
	if(appnames!=null && !appnames.equals("") && !appnames.equals("--All--") && !appnames.equals("null") && !appnames.equals("-1"))
	{
		if(appnames.indexOf("*")<= -1)
		{
			if(onDesktop==true)
			{
				application_names_str=" AND info like '+"+appnames+"%_on_"+desktopSearch+"'";
			}
			else
			{
				if(appnames!=null && (appnames.indexOf(",")>-1 || appnames.indexOf("'+")>-1))
				{
					application_names_str=" AND Info in ("+appnames+")";
				}
				else
				{
					application_names_str=" AND Info = ('+"+appnames+"')";
				}
			}
		}
		else
		{
			String Application_names_location="";
			if(!appnames.equals("*")) //start when app is not *
			{
				if(appnames.startsWith("*") && appnames.endsWith("*"))
				{
					String actualStr;
					int ind=appnames.indexOf("*");
					actualStr=appnames.substring(ind+1,appnames.indexOf("*",ind+1));

					Application_names_location="%"+actualStr+"%";
					if(onDesktop==true)
						application_names_str=" AND Info like '"+Application_names_location+"\\_on\\_"+desktopSearch+"' ESCAPE '\\' ";
					else
						application_names_str=" AND Info like '"+Application_names_location+"' ";
				}
				else if(appnames.startsWith("*") && !appnames.endsWith("*"))
				{
					String actualStr=appnames.substring(appnames.indexOf("*")+1);
					Application_names_location="%"+actualStr ;

					if(onDesktop==true)
						application_names_str=" AND Info like '"+Application_names_location+"\\_on\\_"+desktopSearch+"' ESCAPE '\\' ";
					else
						application_names_str=" AND Info like '"+Application_names_location+"' ";
				}
				else if(!appnames.startsWith("*") && appnames.endsWith("*"))
				{
					String actualStr=appnames.substring(0,appnames.indexOf("*"));
					Application_names_location="+"+actualStr +"%";
					application_names_str=" AND Info like '"+Application_names_location+"' ";

					if(onDesktop==true)
					{
						Application_names_location="+"+actualStr +"%\\_on\\_"+desktopSearch;
						application_names_str=" AND Info like '"+Application_names_location+"' ESCAPE '\\' ";
					}
				}
			}//end when app name is not *
		}
	}//end of filter for application names

	String Scheduling_str="";
	StringTokenizer st=new StringTokenizer(hourStr,",");

	hourStr="";
	if( st.countTokens() > 0)
	{

		while( st.hasMoreTokens() )
		{
			if(hourStr.equals(""))
				hourStr="'"+st.nextToken()+"'";
			else
				hourStr+=",'"+st.nextToken()+"'";
		}
	}
	else
		hourStr="";

	String dtStr="";
	String monthStr="";

	if(!hourStr.equalsIgnoreCase("'No'"))
	{
		Scheduling_str=Scheduling_str+" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+hourStr.toUpperCase()+")";
	}
	String timeCondition = "";
	if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
	{
		timeCondition=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";
	}
	else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
	    timeCondition=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";
	else if(!startTime.equals("00:00:00"))
	    timeCondition=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"'";

	String timeBand="";

	String constant_where_str=" MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";
	if(endDate!=null && !endDate.equals("-1"))
	{
		constant_where_str=constant_where_str +
							" AND MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
	}

	String desktopSearchCondn = "";
	if(onDesktop == true && (application_names_str == null || application_names_str.length() == 0))
		desktopSearchCondn = " AND info like '%\\_on\\_%' ESCAPE '\\'";

	String query_where_str = "";

	if(scheduling != null && scheduling.equalsIgnoreCase("Yes"))
	{
		query_where_str="select info,count(*) as Duration from "+hostTableName+" where "+constant_where_str+timeCondition+Scheduling_str+application_names_str+sla+desktopSearchCondn+" AND trgt_host IN ("+hostnames+") AND PORT_NO IN ("+port+") GROUP by info";
	}
	else
   {
	query_where_str="select trgt_host,port_no,info,count(*) as Duration from "+hostTableName+" where "+constant_where_str+timeCondition+Scheduling_str+application_names_str+sla+desktopSearchCondn+" AND trgt_host IN ("+hostnames+")  AND PORT_NO IN ("+port+") GROUP by trgt_host,port_no,info";
   }
	return 	query_where_str;
}


public String buildQueryForCtxAppProcess(String hostTableName,String hostnames,String appnames,String startDate,String endDate,String hourStr,String startTime,String endTime,String scheduling,String selectColumns)
{
	return buildQueryForCtxAppProcess(hostTableName, hostnames, appnames, startDate, endDate, hourStr, startTime, endTime, scheduling, selectColumns, "Number_of_processes");
}
@Override
public String buildQueryForCtxAppProcess(String hostTableName, String hostnames, String appnames, String startDate, String endDate, String hourStr, String startTime, String endTime, String scheduling, String selectColumns, String displayCol)
{
	Vector altpvec=new Vector();

	String application_names_str="";
	if(appnames!=null && !appnames.equals("") && !appnames.equals("null") && !appnames.equals("-1"))
	{
		if(appnames.startsWith("'+"))
			application_names_str=" AND Info in("+appnames+")";
		else
			application_names_str=" AND Info='+"+appnames+"' ";
	}


	String Scheduling_str="";
	StringTokenizer st=new StringTokenizer(hourStr,",");

	hourStr="";
	if( st.countTokens() > 0)
	{
		while( st.hasMoreTokens() )
		{
			if(hourStr.equals(""))
				hourStr="'"+st.nextToken()+"'";
			else
				hourStr+=",'"+st.nextToken()+"'";
		}
	}
	else
		hourStr="";

	if(!hourStr.equalsIgnoreCase("'No'"))
	{
		Scheduling_str=Scheduling_str+" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+hourStr.toUpperCase()+")";
	}
	String timeCondition = "";
	if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
	{
		timeCondition=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";
	}
	else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
		timeCondition=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";
	else if(!startTime.equals("00:00:00"))
		timeCondition=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"'";

	String query_where_str="";

	String constant_where_str=" AND MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";
	if(endDate!=null && !endDate.equals("-1"))
	{
		constant_where_str=constant_where_str +
							" AND MSMT_TIME < TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
	}

	String queryId = "";
	String selectColumn = "";
	if(displayCol != null && !displayCol.equals(""))
		selectColumn = dbInfo.getColumnForMeasure(hostTableName, displayCol);
	else
		selectColumn = dbInfo.getColumnForMeasure(hostTableName, "Number_of_processes");

	String pageRequestCondn = "";
	if(selectColumns != null && selectColumns.indexOf("Page_Requests") > -1)
		pageRequestCondn = " AND Page_Requests>0";

	StringTokenizer servers = null;
	if(hostnames.indexOf("!") > -1)
	   servers = new StringTokenizer(hostnames, "!");
	else
	   servers = new StringTokenizer(hostnames, ",");
	int tokenCount = servers.countTokens();

	for(int i = 0; i < tokenCount; i++)
       {
         String host = servers.nextToken();
		 if(host.indexOf(":") > -1) host = host.substring(host.indexOf(":")+1, host.length());
		 if(i == 0)
		 {
			if (hostTableName.equalsIgnoreCase("termapptest"))
			   query_where_str="select trgt_host,port_no,info,"+selectColumns+" from "+hostTableName+" where " + "trgt_host ="+host + constant_where_str + timeCondition + Scheduling_str+application_names_str+" AND NUM_PROCS_RUNNING > 0 "+ pageRequestCondn + " GROUP by trgt_host,port_no,info";
			else if (hostTableName.equalsIgnoreCase("VmgApplicationTest"))
			{
			   query_where_str="select trgt_host,port_no,info,"+selectColumns+" from "+hostTableName+" where " + "trgt_host ="+ host + constant_where_str + timeCondition + Scheduling_str+application_names_str+" "+ pageRequestCondn + " GROUP by trgt_host,port_no,info";
			}
			else
			   query_where_str="select trgt_host,port_no,info,"+selectColumns+" from "+hostTableName+" where " + "trgt_host ="+ host + constant_where_str + timeCondition + Scheduling_str+application_names_str+" AND "+selectColumn+" > 0 "+ pageRequestCondn + " GROUP by trgt_host,port_no,info";
		 }
		 else
		 {
			if (hostTableName.equalsIgnoreCase("termapptest"))
				query_where_str=query_where_str + " union all " + "select trgt_host,port_no,info,"+selectColumns+" from "+hostTableName+" where "+ "trgt_host ="+host + constant_where_str + timeCondition + Scheduling_str+application_names_str+" AND NUM_PROCS_RUNNING > 0 "+pageRequestCondn + " GROUP by trgt_host,port_no,info";
			else if (hostTableName.equalsIgnoreCase("VmgApplicationTest"))
				query_where_str=query_where_str + " union all " + "select trgt_host,port_no,info,"+selectColumns+" from "+hostTableName+" where "+ "trgt_host ="+host + constant_where_str + timeCondition + Scheduling_str+application_names_str+" "+pageRequestCondn + " GROUP by trgt_host,port_no,info";
			else
			  query_where_str=query_where_str + " union all " + "select trgt_host,port_no,info,"+selectColumns+" from "+hostTableName+" where "+ "trgt_host ="+host + constant_where_str + timeCondition + Scheduling_str+application_names_str+" AND "+selectColumn+" > 0 "+pageRequestCondn + " GROUP by trgt_host,port_no,info";
		 }
	}

	return query_where_str;
}
public String buildQueryForCtxAppTime(String hostTableName, String hostnames, String appnames, String startDate, String endDate, String hourStr, String startTime, String endTime, String scheduling, String selectColumns)
{
	return buildQueryForCtxAppTime(hostTableName, hostnames, appnames, startDate, endDate, hourStr, startTime, endTime, scheduling, selectColumns, "Number_of_processes");
}
@Override
public String buildQueryForCtxAppTime(String hostTableName, String hostnames, String appnames, String startDate, String endDate, String hourStr, String startTime, String endTime, String scheduling, String selectColumns, String displayCol)
{
	Vector altpvec=new Vector();

	String application_names_str="";
	if(appnames!=null && !appnames.equals("") && !appnames.equals("null") && !appnames.equals("-1"))
	{
		if(appnames.startsWith("'+"))
			application_names_str=" AND Info in("+appnames+")";
		else
			application_names_str=" AND Info='+"+appnames+"' ";
	}


	String Scheduling_str="";
	StringTokenizer st=new StringTokenizer(hourStr,",");

	hourStr="";
	if( st.countTokens() > 0)
	{
		while( st.hasMoreTokens() )
		{
			if(hourStr.equals(""))
				hourStr="'"+st.nextToken()+"'";
			else
				hourStr+=",'"+st.nextToken()+"'";
		}
	}
	else
		hourStr="";

	if(!hourStr.equalsIgnoreCase("'No'"))
	{
		Scheduling_str=Scheduling_str+" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+hourStr.toUpperCase()+")";
	}
	String timeCondition = "";
	if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
	{
		timeCondition=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  "+"'"+endTime+"'";
	}
	else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
		timeCondition=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";
	else if(!startTime.equals("00:00:00"))
		timeCondition=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"'";

	String query_where_str="";

	String constant_where_str=" AND MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";
	if(endDate!=null && !endDate.equals("-1"))
	{
		constant_where_str=constant_where_str +
							" AND MSMT_TIME < TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
	}

	String queryId = "";
	String selectColumn = "";
	if(displayCol != null && !displayCol.equals(""))
		selectColumn = dbInfo.getColumnForMeasure(hostTableName, displayCol);
	else
		selectColumn = dbInfo.getColumnForMeasure(hostTableName, "Number_of_processes");

	String pageRequestCondn = "";
	if(selectColumns != null && selectColumns.indexOf("Page_Requests") > -1)
		pageRequestCondn = " AND Page_Requests>0";

	StringTokenizer servers = null;
	if(hostnames.indexOf("!") > -1)
	   servers = new StringTokenizer(hostnames, "!");
	else
	   servers = new StringTokenizer(hostnames, ",");
	int tokenCount = servers.countTokens();

	for(int i = 0; i < tokenCount; i++)
       {
         String host = servers.nextToken();
		 if(host.indexOf(":") > -1) host = host.substring(host.indexOf(":")+1, host.length());
		 if(i == 0)
		 {
			if (hostTableName.equalsIgnoreCase("termapptest"))
				query_where_str="select trgt_host,port_no,info,"+selectColumns+" from "+hostTableName+" where "+ "trgt_host ="+host + constant_where_str + timeCondition + Scheduling_str+application_names_str+" AND NUM_PROCS_RUNNING > -5.0 "+pageRequestCondn+" GROUP by trgt_host,port_no,info";
			else
				query_where_str="select trgt_host,port_no,info,"+selectColumns+" from "+hostTableName+" where "+ "trgt_host ="+host + constant_where_str + timeCondition + Scheduling_str+application_names_str+" AND "+selectColumn+" > -5.0 "+pageRequestCondn+" GROUP by trgt_host,port_no,info";
		 }
		 else
		 {
			if (hostTableName.equalsIgnoreCase("termapptest"))
				query_where_str=query_where_str + " union all " + "select trgt_host,port_no,info,"+selectColumns+" from "+hostTableName+" where " + "trgt_host ="+host + constant_where_str + timeCondition + Scheduling_str+application_names_str+" AND NUM_PROCS_RUNNING > -5.0 "+pageRequestCondn+" GROUP by trgt_host,port_no,info";
			else
				query_where_str=query_where_str + " union all " + "select trgt_host,port_no,info,"+selectColumns+" from "+hostTableName+" where " + "trgt_host ="+host + constant_where_str + timeCondition + Scheduling_str+application_names_str+" AND "+selectColumn+" > -5.0 "+pageRequestCondn+" GROUP by trgt_host,port_no,info";
		 }
	}

	return query_where_str;
}
public String buildEsxGuestStatusQuery(String tableName, String ipAddresses, String measures, String startDate, String endDate, String trend, String hourStr, String startTime, String endTime)
{
	String query = "";
	String hostStr="";
	String query_str="";
	String timeCondition="";

    StringTokenizer st = new StringTokenizer(hourStr,",");
	hourStr="";
	if( st.countTokens() > 0)
	{
		while( st.hasMoreTokens() )
		{
			if(hourStr.equals(""))
				hourStr="'"+st.nextToken()+"'";
			else
				hourStr+=",'"+st.nextToken()+"'";
		}
	}
	else
		hourStr="";

	query=tableName;
	
	String min_col="",max_col="";
	if(trend!=null && trend.equalsIgnoreCase("Yes"))
	{
		query=tableName+ "_trend";
		min_col=measures+"_min";
		max_col=measures+"_max";	
	}
	
	if(!hourStr.equalsIgnoreCase("'No'") && !hourStr.equals(""))
	{
		query_str=query_str+" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+hourStr.toUpperCase()+")";
	}
	
	if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
	{
		timeCondition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";
	}
	else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
		timeCondition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";
	else if(!startTime.equals("00:00:00"))
		timeCondition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"'";
		
	//add condition for start date
	String dateCondition = " MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";
	if(endDate!=null && !endDate.equals("-1"))
	{
		dateCondition = dateCondition + " AND MSMT_TIME < TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
	}

	//IP address condition
	if(ipAddresses!=null && !ipAddresses.equals("") && ipAddresses.indexOf(",") >-1)
		hostStr=" AND trgt_host in(" +ipAddresses+")";
	else 
		hostStr=" AND trgt_host =" +ipAddresses;

	if(trend!=null && trend.equalsIgnoreCase("Yes"))
	{
		query="SELECT trgt_host,port_no,Avg("+min_col+"),Max("+min_col+"),Min("+min_col+")"+
	      	   	" FROM "+query +
				" WHERE "+dateCondition+timeCondition+query_str+hostStr+" AND "+min_col+" >=0 AND (period='HS')"+
				" GROUP BY trgt_host,port_no ORDER BY 1";
	}
	else
	{
		query="SELECT trgt_host,port_no,Avg("+measures+"),Max("+measures+"),Min("+measures+")"+
       	   	" FROM "+query +
			" WHERE "+dateCondition+timeCondition+query_str+hostStr+" AND "+measures+" >=0"+
			" GROUP BY trgt_host,port_no ORDER BY 1";
	}

	return query;
}


public String buildEsxGuestStatusGraphQuery(String tableName, String ipAddresses,String selectColumn,String measures, String startDate, String endDate, String trend, String hourStr, String startTime, String endTime)
{
	String query = "";
	String hostStr="";
	String query_str="";
	String timeCondition="";

    StringTokenizer st = new StringTokenizer(hourStr,",");
	hourStr="";	
	if( st.countTokens() > 0)	
	{		
		while( st.hasMoreTokens() )		
		{			
			if(hourStr.equals(""))
				hourStr="'"+st.nextToken()+"'";			
			else
				hourStr+=",'"+st.nextToken()+"'";		
		}		
	}	
	else
		hourStr="";

	query=tableName;	
	if(trend!=null && trend.equalsIgnoreCase("Yes"))	{		
		query=tableName+ "_trend";		
		measures=measures+"_min";
	}	
	
	if(!hourStr.equalsIgnoreCase("'No'") && !hourStr.equals(""))	
	{		
		query_str=query_str+" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+hourStr.toUpperCase()+")";	
	}		
	if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00") && !endTime.equals("23:59:59"))	
	{		
		timeCondition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";	
	}	else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))		
		timeCondition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";	
	else if(!startTime.equals("00:00:00"))		
		timeCondition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"'";		
		
	//add condition for start date
	String dateCondition = " MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";	
	if(endDate!=null && !endDate.equals("-1"))	
	{		
		dateCondition = dateCondition + " AND MSMT_TIME < TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";	
	}	

	//IP address condition
	if(ipAddresses!=null && !ipAddresses.equals("") && ipAddresses.indexOf(",") >-1)
		hostStr=" AND trgt_host in(" +ipAddresses+")";		
	else 
		hostStr=" AND trgt_host =" +ipAddresses;	

	if(trend!=null && trend.equalsIgnoreCase("Yes"))	
	{		
		query="SELECT trgt_host,port_no,"+selectColumn+" FROM "+query +" WHERE "+dateCondition+timeCondition+query_str+hostStr+" AND "+measures+" >=0 AND (period='HS')"+" GROUP BY trgt_host,port_no";	
	}	
	else	
	{		
		query="SELECT trgt_host,port_no,"+selectColumn+" FROM "+query +" WHERE "+dateCondition+timeCondition+query_str+hostStr+" AND "+measures+" >=0"+" GROUP BY trgt_host,port_no";	
	}	
	
	return query;
}


}
