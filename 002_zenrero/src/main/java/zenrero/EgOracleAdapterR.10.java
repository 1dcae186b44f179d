package zenrero;
import com.eg.EgReportInfo;
import com.eg.EgSpecsInfo;
import com.zenrero.util.StringUtils;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR
{
    EgSpecsInfo specInfo = new EgSpecsInfo("manager");
    EgReportInfo  reportInfo = new EgReportInfo("manager");
	boolean uniqueHostSystemData=egserInfo.isUniqueHostSystemData();
	Hashtable hash = extInfo.getInternalAgentMap();



	public String getLikeString(String info,String infoDelim,String infocol)
	{
		String likeExpression = info;

		if(info != null && info.indexOf("*")>-1)
		{
			StringTokenizer infoTokens = new StringTokenizer(info,infoDelim);
			likeExpression = "( ";

			while(infoTokens.hasMoreTokens())
			{
				String exprVal = infoTokens.nextToken().trim();

				if(exprVal.startsWith("\'"))
					exprVal = exprVal.substring(1);

				if(exprVal.startsWith("+"))
					exprVal = exprVal.substring(1);

				if(exprVal.endsWith("\'"))
					exprVal = exprVal.substring(0,exprVal.length()-1);

				String finExpr  = "";
				String colName = "";

				if(infocol.equalsIgnoreCase("INFO"))
					colName = "+";

				if(exprVal.startsWith("*") && exprVal.endsWith("*"))
				{
					int idx = exprVal.indexOf("*");
					int nxtIdx = exprVal.indexOf("*",idx+1);

					String val = exprVal.substring(idx+1,nxtIdx);

					finExpr = likeExpression + infocol + " like '%" + val + "%' ";
				}
				else if(exprVal.startsWith("*") && (!exprVal.endsWith("*")))
				{
					int idx = exprVal.indexOf("*");
					String val = exprVal.substring(idx+1);

					finExpr = likeExpression + infocol + " like '%" + val + "\' ";
				}
				else if((!exprVal.startsWith("*")) && (exprVal.endsWith("*")))
				{
					int idx = exprVal.indexOf("*");
					String val = exprVal.substring(0,idx);

					finExpr = likeExpression + infocol + " like \'" + colName + val + "%\' ";
				}
				else
				{
					finExpr = likeExpression + infocol + " like \'" + colName + exprVal + "\' ";
				}

				if(infoTokens.hasMoreTokens())
					finExpr = finExpr + " OR ";
				else
					finExpr = finExpr + ") ";

				likeExpression = finExpr;
			}
		}
		return likeExpression;
	}


		public String buildQueryForTopNMsmtTime(String trgthostnPortNo , String Tabname,String sdate, String edate, String cxt,String days,String stime,String etime,String columnname)
	{
		// host list without the leading quote and the trailing port part
    	String hostList          = trgthostnPortNo.substring(1,trgthostnPortNo.lastIndexOf(":"));

    	Vector wServers=new Vector();
        String[] wserver = specInfo.getTestsForServer("Host_system");
        StringTokenizer hostInfo = new StringTokenizer(hostList, ", '");
        String tname="";
        if (wserver != null) {
		for (int i = 0; i < wserver.length; i++) {
					tname = wserver[i];
					wServers.add(tname);
            	}
        	}


     	if(uniqueHostSystemData)
		{
			if(hostList.indexOf(":")>0){

				StringTokenizer hostInfostk = new StringTokenizer(hostList, ":NULL','");
		   		int tokenlen = hostInfostk.countTokens();
				String hostInfoarray[] =new String[tokenlen];
				for (int i =0; i < tokenlen; i++)
				{
					hostInfoarray[i]=hostInfostk.nextToken();
					if (hash.containsKey(hostInfoarray[i]) && wServers.contains(Tabname)){
			            String aliasName = (String)hash.get(hostInfoarray[i]);
			            if(aliasName!=null && !(aliasName.equals("")))
		                trgthostnPortNo = StringUtils.replace(trgthostnPortNo,"\'"+hostInfoarray[i]+":NULL\'","\'"+aliasName+":NULL\'");
			        }
				}
			}
			else if((hash.containsKey(hostList))&& wServers.contains(Tabname)){
			 	String aliasName = (String)hash.get(hostList);
			 	if(aliasName!=null && !(aliasName.equals("")))
				trgthostnPortNo = StringUtils.replace(trgthostnPortNo,"\'"+hostList+":NULL\'","\'"+aliasName+":NULL\'");
			}
		}

        String 	hostnPortNo=trgthostnPortNo;
	    if(uniqueHostSystemData)
	    {

	   		String host = trgthostnPortNo.substring(1, trgthostnPortNo.indexOf(":")).trim();
		    if(hash.containsKey(host) && wServers.contains(Tabname)){
		    	String aliasName = (String)hash.get(host);
		    	if(aliasName!=null && !(aliasName.equals("")))
				hostnPortNo =  "\'"+aliasName+":NULL"+"\')";
		    	// replace the host by its alias name
		    }
	    }

		String daystring = "";
		StringTokenizer strdays = new StringTokenizer(days,",");
		String inval="";

		if(strdays.countTokens()>0)
		{
			while(strdays.hasMoreTokens())
			{
				if(inval.equals(""))
				{
					inval = "'" + strdays.nextToken() + "'";
				}
				else inval = inval + ",'" + strdays.nextToken() + "'";

			}
		}
		else inval = "";

		if(!inval.equalsIgnoreCase("'No'"))
			daystring += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + inval + ")";

		String WhereTimeClause = "";
		String timeclause="";


		if(!stime.equals("00:00:00") && !etime.equals("00:00:00"))
			timeclause =   " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+stime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+etime+"'";
		else if((!etime.equals("00:00:00")) && (!etime.equals("23:59:59")))
			timeclause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+etime+"'";
		else if(!stime.equals("00:00:00"))
			timeclause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + stime + "'";


	   	String totquery=" "+ " " + " AND MSMT_TIME >= TO_DATE('" + sdate + "','DD-MM-YYYY HH24:MI:SS')   AND MSMT_TIME <= TO_DATE('" + edate + "','DD-MM-YYYY HH24:MI:SS') " + timeclause + daystring + " GROUP BY TRGT_HOST, PORT_NO";

		if(Tabname.endsWith("_trend"))
		{
			String period=getPeriodValforTrend(sdate, edate);
			totquery=" SELECT TRGT_HOST, PORT_NO, " + columnname + " FROM " + Tabname +"  WHERE "+"trgt_host||':'||port_no"+" in ("+hostnPortNo+cxt + " AND PERIOD='"+period+"'" + totquery;
		}
		else
			totquery=" SELECT TRGT_HOST, PORT_NO, " + columnname + " FROM " + Tabname + "  WHERE "+"trgt_host||':'||port_no"+" in ("+hostnPortNo+cxt + totquery ;

        return totquery;
	}


	public String buildCtxMeasureDataQuery(String Tabname,Vector measureList,String host,String port,String site_nm ,String cxt,String sdate, String edate) 	{

		String msg = "";
		String whereTm  =  " MSMT_TIME >= TO_DATE('" + sdate + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <= TO_DATE('" + edate + "','DD-MM-YYYY HH24:MI:SS') ";

		StringBuffer sqlBuffer=new StringBuffer();
		sqlBuffer.append("SELECT trgt_host,info,msmt_time ");

		for(int j=0;j<measureList.size();j++)
		{
			sqlBuffer.append(",TO_CHAR("+ measureList.get(j) + ")");
		}

		sqlBuffer.append(" FROM " +Tabname+" WHERE ");
		sqlBuffer.append(whereTm);

		if(host != null && host.indexOf(",") > -1)
		{
			String hostsToFilter = "";
			StringTokenizer tokens = new StringTokenizer(host,",");

			while(tokens.hasMoreTokens())
			{
				String hostToAdd = tokens.nextToken();
				hostsToFilter = hostsToFilter + "\'" + hostToAdd + "\',";
			}

			if(hostsToFilter != null && hostsToFilter.endsWith(","))
				hostsToFilter = hostsToFilter.substring(0,hostsToFilter.length()-1);

			sqlBuffer.append(" AND trgt_host||':'||port_no in (" + hostsToFilter + ")");
		}
		else
		{
			sqlBuffer.append(" AND trgt_host='" + host + "'");
			sqlBuffer.append(" AND port_no='" + port + "'");
		}

		if(site_nm!=null && !(site_nm.equals("")))
		sqlBuffer.append(" AND site_name='" + site_nm + "'");

		if(cxt!=null && cxt.trim().length()>0)
		sqlBuffer.append(" AND " + cxt);

        sqlBuffer.append(" order by info,msmt_time");


		msg = sqlBuffer.toString();
		return msg;
	}

	//Get user data based on either host or host:port
	@Override
	public String buildCtxUserMeasureDataQuery(String Tabname,Vector measureList,String host,String port,String site_nm ,String cxt,String sdate, String edate,boolean isAlias){

		String msg = "";
		String whereTm  =  " MSMT_TIME >= TO_DATE('" + sdate + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <= TO_DATE('" + edate + "','DD-MM-YYYY HH24:MI:SS') ";

		StringBuffer sqlBuffer=new StringBuffer();

		if(isAlias)
		sqlBuffer.append("SELECT trgt_host,info,msmt_time ");
		else
		sqlBuffer.append("SELECT info,msmt_time ");

		for(int j=0;j<measureList.size();j++)
		{
			sqlBuffer.append(",TO_CHAR("+ measureList.get(j) + ")");
		}

		sqlBuffer.append(" FROM " +Tabname+" WHERE ");
		sqlBuffer.append(whereTm);

		if(host != null && host.indexOf(",") > -1)
		{
			String hostsToFilter = "";
			StringTokenizer tokens = new StringTokenizer(host,",");

			while(tokens.hasMoreTokens())
			{
				String hostToAdd = tokens.nextToken();
				hostsToFilter = hostsToFilter + "\'" + hostToAdd + "\',";
			}

			if(hostsToFilter != null && hostsToFilter.endsWith(","))
				hostsToFilter = hostsToFilter.substring(0,hostsToFilter.length()-1);

			sqlBuffer.append(" AND trgt_host||':'||port_no in (" + hostsToFilter + ")");
		}
		else
		{
			sqlBuffer.append(" AND trgt_host||':'||port_no ='" + host + "'");
		}

		if(site_nm!=null && !(site_nm.equals("")))
		sqlBuffer.append(" AND site_name='" + site_nm + "'");

		if(cxt!=null && cxt.trim().length()>0)
		sqlBuffer.append(" AND " + cxt);

        sqlBuffer.append(" order by msmt_time");


		msg = sqlBuffer.toString();
		return msg;
	}



	public String buildQueryforCtxServerReport(String trgthost,String prt_no,String TabName,String st_date,String ed_Date,String days,String time_from,String time_to,String columnname, ArrayList exclusionFilter,String infoStr)
	{


		String query="";
		try
		 {

			String finalExpressionInfo="";

		if(exclusionFilter!=null && exclusionFilter.size()>0)
		{
		 if(exclusionFilter!=null  && exclusionFilter.size()<2)
			  finalExpressionInfo += " AND info!=\'+" + (String)exclusionFilter.get(0) + "\' ";
		 else
		 {
			 String infoList = "";
			 for(int ii =0;ii<exclusionFilter.size();ii++)
			 {
				String excludeInfo = (String)exclusionFilter.get(ii);
				if(infoList.equals(""))
					infoList =	 "\'+" + excludeInfo + "\'";
			    else
					infoList = infoList + ",\'+" + excludeInfo + "\'";
			}

				finalExpressionInfo += " AND info not in(" + infoList  + ") ";
		 }
		}


		String daySetTime="";
		String infoClause = "";
		String infoCol = "";

		if(infoStr!=null && !infoStr.equals(""))
		{
			infoClause = " AND info=\'+" + infoStr + "\'";
			infoCol=",info";
		}

		StringTokenizer strdays = new StringTokenizer(days,",");
		String finalexpression="";
		String inval="";

		if(strdays.countTokens()>0)
		{
			while(strdays.hasMoreTokens())
			{
				if(inval.equals(""))
				{
					inval = "'" + strdays.nextToken() + "'";
				}
				else inval = inval + "," + "'" + strdays.nextToken() + "'";
			}
		}
		else inval = "";

		if(!inval.equalsIgnoreCase("'No'"))
			daySetTime += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN(" + inval.toUpperCase() + ")";

		String  time="";

		if(!time_from.equals("00:00:00") && !time_to.equals("00:00:00"))
			time = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+time_from+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  '"+time_to+"'";
		else if((!time_to.equals("00:00:00")) && (!time_to.equals("23:59:59")))
			time = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+time_to+"'";
		else if(!time_from.equals("00:00:00"))
			time = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+time_from+"'";

		String date =" MSMT_TIME >= TO_DATE('" + st_date + "','DD-MM-YYYY HH24:MI:SS') ";

		if(ed_Date!=null && !ed_Date.equals("-1"))
			date+="AND MSMT_TIME < TO_DATE('" + ed_Date + "','DD-MM-YYYY HH24:MI:SS') ";

		String  whereClause=date+time+daySetTime;
		String groupBy="";
	   	String sumExpr="";

		String display =reportInfo.getValue("SERVER_REPORT","DISPLAY");
		if ((display.equals("")))
			display="Avg";

	if(display.indexOf("Avg")>-1)
		{
				if(sumExpr.length()==0)
					sumExpr="Avg("+columnname+") as Average";
		   	    else
		   	       sumExpr= " , "+"Avg("+columnname+") as Average";
		}
	if(display.indexOf("Max")>-1)
		{
				if(sumExpr.length()==0)
					sumExpr=sumExpr+" Max("+columnname+") as Maximum";
		   	    else
		    	   sumExpr= sumExpr +" , "+ "Max("+columnname+") as Maximum";
		}
	 if(display.indexOf("Min")>-1)
	 {
				if(sumExpr.length()==0)
					sumExpr=sumExpr+" Min("+columnname+") as Minimum";
		    	else
		    	   sumExpr= sumExpr +" , "+"Min("+columnname+") as Minimum";
	  }

	if(infoStr!=null && !infoStr.equals(""))
		groupBy+=" group by trgt_host,port_no,info";
	else
		groupBy+=" group by trgt_host,port_no";

	query="Select "+sumExpr+",trgt_host,port_no"+infoCol+" from "+TabName+" where "+whereClause+" AND trgt_host ='"+trgthost+"' and port_no ="+"\'"+ prt_no +"\' "+ "and "+columnname+ " >=0"+finalExpressionInfo+infoClause+groupBy;
       }catch(Exception ex)
		  {
            System.out.println("Exception::"+ex.toString());
		    ex.printStackTrace();
		  }

        return query;
	}


    public String buildQueryForCtxFarmReport(String host,String TabName,String st_date,String ed_Date,String days,String time_from,String time_to,String columnname)
	{
		String query="";

		try
		{
			StringTokenizer strdays = new StringTokenizer(days,",");
			String finalexpression="";
			String inval="";

			String daySetTime="";

			if(strdays.countTokens()>0)
			{
				while(strdays.hasMoreTokens())
				{
					if(inval.equals(""))
					{

						inval = "'" + strdays.nextToken() + "'";
					}
					else inval = inval + "," + "'" + strdays.nextToken() + "'";
				}
			}
			else inval = "";


			String  time="";
			if(!inval.equalsIgnoreCase("'No'"))
				daySetTime += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + inval.toUpperCase() + ")";

			if(!time_from.equals("00:00:00") && !time_to.equals("00:00:00"))
				time = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+time_from+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  '"+time_to+"'";
			else if((!time_to.equals("00:00:00")) && (!time_to.equals("23:59:59")))
				time = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  '"+time_to+"'";
			else if(!time_from.equals("00:00:00"))
				time = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+time_from+"'";

			String date ="  MSMT_TIME >= TO_DATE('" + st_date + "','DD-MM-YYYY HH24:MI:SS') ";

			if(ed_Date!=null && !ed_Date.equals("-1"))
				date+="  AND MSMT_TIME < TO_DATE('" + ed_Date + "','DD-MM-YYYY HH24:MI:SS') ";

			String  whereClause=date + time + daySetTime;

			query ="Select /*+ INDEX("+TabName+" IDX_"+TabName+")*/ trgt_host,port_no,info,"+ columnname + " from "+TabName+" where trgt_host in("+host+") AND " + whereClause;


		}catch(Exception ex)
		{
			ex.printStackTrace();

		}
		return query;

	}


	@Override
	public String buildQueryForCtxSessionReport(String trgt_host,String TabName,String st_date,String ed_Date,String days,String time_from,String time_to,String columnname,boolean isUserUSedFlag)
	{

     String mode="";

     // host list and mode are passed together as "hosts#mode"
     if(trgt_host!=null && trgt_host.indexOf("#")>-1){
    	 mode= trgt_host.substring( trgt_host.indexOf("#")+1,trgt_host.length());
		 trgt_host=trgt_host.substring(0, trgt_host.indexOf("#"));
		 if(trgt_host!=null && trgt_host.equals("-1")) trgt_host="";

       }

		String query=null;
		try
		{
			StringTokenizer strdays = new StringTokenizer(days,",");
			String finalexpression="";
			String inval="";
			String daySetTime="";

			if(strdays.countTokens()>0)
			{
				while(strdays.hasMoreTokens())
				{
					if(inval.equals(""))
					{

						inval = "'" + strdays.nextToken() + "'";
					}
					else inval = inval + "," + "'" + strdays.nextToken() + "'";
				}
			}
			else inval = "";


			String  time="";

			if(!inval.equalsIgnoreCase("'No'"))
				daySetTime += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + inval.toUpperCase() + ")";

			if(!time_from.equals("00:00:00") && !time_to.equals("00:00:00") && !time_to.equals("23:59:59"))
				time = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) > '"+time_from+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) < '"+time_to+"'";
			else if((!time_to.equals("00:00:00")) && (!time_to.equals("23:59:59")))
					time = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) < '"+time_to+"'";
			else if(!time_from.equals("00:00:00"))
					time = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) > '"+time_from+"'";

			String groupBy="", date =" MSMT_TIME > TO_DATE('" + st_date + "','DD-MM-YYYY HH24:MI:SS') ";

			if(ed_Date!=null && !ed_Date.equals("-1"))
				date+=" AND MSMT_TIME < TO_DATE('" + ed_Date + "','DD-MM-YYYY HH24:MI:SS') ";

			String whereClause=date+time+daySetTime;

			if(columnname.equalsIgnoreCase("USERNAME")){
				groupBy=" GROUP by trgt_host,port_no";

			}

			String newwhereClause="";
			if(isUserUSedFlag==true){
				newwhereClause=" AND info like '%\\_on\\_%' ESCAPE '\\'";
			}

			if(columnname.equalsIgnoreCase("USERNAME") && (mode==null || mode.equals("")))
			{
				String distinctInfo = "distinct(info) as "+columnname+" ";
				query="Select /*+ INDEX("+TabName+" IDX_"+TabName+")*/ " + distinctInfo + ",trgt_host,port_no from "+TabName+" where "+whereClause+newwhereClause +" AND trgt_host in("+trgt_host+") ";
			}
			else if(mode!=null && mode.equals("Daywise"))
			{
				String where = "AND trgt_host  in("+trgt_host+")";

				if(trgt_host==null || trgt_host.trim().length()==0)
					where = "";

				query="Select /*+ INDEX("+TabName+" IDX_"+TabName+")*/ msmt_time,trgt_host,port_no,info  from "+TabName+" where"+whereClause+newwhereClause + " " +where+" order by msmt_time";
			}
			else
			{
				query="Select /*+ INDEX("+TabName+" IDX_"+TabName+")*/ trgt_host,port_no,info,"+ columnname + " from "+TabName+" where"+whereClause+newwhereClause +" AND trgt_host in("+trgt_host+") "+groupBy;
			}


		}catch(Exception ex)
		{
			System.out.println("the exception is"+ex);

		}


		return query;
	}

	@Override
	public String buildQueryforCtxTopNSession(String trgt_host,String TabName,String st_date,String ed_Date,String days,String time_from,String time_to,String topN,String orderBycol)
	{


        String query=null;

		try
		{

			StringTokenizer strdays = new StringTokenizer(days,",");
			String finalexpression="";
			String inval="";
			String daySetTime="";

			if(strdays.countTokens()>0)
			{
				while(strdays.hasMoreTokens())
				{
					if(inval.equals(""))
					{

						inval = "'" + strdays.nextToken() + "'";
					}
					else inval = inval + "," + "'" + strdays.nextToken() + "'";
				}
			}
			else inval = "";


			String  time="";

			if(!inval.equalsIgnoreCase("'No'"))
				daySetTime += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + inval.toUpperCase() + ")";

			if(!time_from.equals("00:00:00") && !time_to.equals("00:00:00") && !time_to.equals("23:59:59"))
			time = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+time_from+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+time_to+"'";
			else if((!time_to.equals("00:00:00")) && (!time_to.equals("23:59:59")))
				time = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+time_to+"'";
			else if(!time_from.equals("00:00:00"))
				time = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+time_from+"'";

			String date ="MSMT_TIME >= TO_DATE('" + st_date + "','DD-MM-YYYY HH24:MI:SS') ";

			if(ed_Date!=null && !ed_Date.equals("-1"))
				date+=" AND MSMT_TIME <= TO_DATE('" + ed_Date + "','DD-MM-YYYY HH24:MI:SS') ";

			String  whereClause=date+time+daySetTime;
			String order=" and duration!='-1' AND duration!='-' and duration!='-5'  order by "+orderBycol+" Desc";
			int ntopN = Integer.parseInt(topN);

			query="select * from (Select trgt_host,port_no,username,login_time,cast( DURATION as float) as DURATION from  "+TabName+" where "+whereClause+ " AND trgt_host ||':'|| port_no in"+"('"+trgt_host+"') "+order+" ) where ROWNUM <="+ntopN ;

		}catch(Exception ex)
		{
			ex.printStackTrace();

		}
		return query;
	}





}
