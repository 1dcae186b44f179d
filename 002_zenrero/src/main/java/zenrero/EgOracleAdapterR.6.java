package zenrero;

import com.eg.EgDateInfo;
import com.eg.EgExternalInfo;
import com.eg.EgServicesInfo;
import com.eg.EgTesterInfo;
import com.zenrero.ini.IniUI;
import zenrero.reporter.ErReqData;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR {

	String tempHost = "";
	StringTokenizer str_token = null;
	EgDateInfo dateInfo = new EgDateInfo();
	EgTesterInfo testerInfo = new EgTesterInfo("manager");
	EgServicesInfo egserInfo = new EgServicesInfo("manager");
	Vector hostSysTests = egserInfo.getHostSysTest();
	boolean uniqueHostSystemData = egserInfo.isUniqueHostSystemData();


	public String[] getDates(long period, String durn) {

		long oneDay = 86400000L;
		long oneWeek = 7L * oneDay;
		long currentTime = 0L;
		long ninetyDays = 0L;
		String[] dates = new String[2];
		long sysTime = dateInfo.egetUTCDate();

		if ((durn != null) && durn.equals("w")) {
			ninetyDays = sysTime - period * oneWeek;
		} else if ((durn != null) && durn.equals("d")) {
			ninetyDays = sysTime - period * oneDay;
		}
		dates[0] = dateInfo.egetDate( ninetyDays);
		dates[1] = dateInfo.egetDate( sysTime);
		return dates;
	}


	public boolean isNullString(String str) {
		if (str == null || str.length() == 0 || str.equals("-1")
				|| str.equals("") )
		{
			return true;
		}
		return false;
	}

	public String orderValues(Vector value) {

		String values = "";
		for (int i = 0; i < value.size(); i++) {
			values = values + "\'" + value.get(i) + "\'" + ",";
		}
		if (values.indexOf(",") > -1) {
			values = values.substring(0, values.lastIndexOf(","));
		} else {
			values = "''";
		}
		return values.trim();
	}

	public String getBetweenDates(String timeline) {

		Date currentDate = (Date) new java.util.Date();
		Calendar cal = (Calendar) new GregorianCalendar();
		cal.setTime(currentDate);
		String temp = timeline.toUpperCase();
		int days = 1;
		days = Integer.parseInt(new Character((char) temp.charAt(0))
				.toString());
		char ch = temp.charAt(1);
		String date = new String();
		switch (ch) {
		case 'D':
			cal.add(Calendar.DATE, -days);
			date = cal.get(Calendar.DATE) + "/" + (cal.get(Calendar.MONTH) + 1)
					+ "/" + cal.get(Calendar.YEAR) + " 23:59:59";
			break;
		case 'W':
			days = days * 7;
			cal.add(Calendar.DATE, -days);
			date = cal.get(Calendar.DATE) + "/" + (cal.get(Calendar.MONTH) + 1)
					+ "/" + cal.get(Calendar.YEAR) + " 23:59:59";
			break;
		}

		String sql = "to_date('" + date + "','dd/mm/yyyy hh24:mi:ss') and to_date('" + date + "','dd/mm/yyyy hh24:mi:ss')+"
				+ ((days - 1));
		return sql;
	}

    @Override
    public String SelectTestInfo(String siteName, String test, String comp, String compType)
    {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT DISTINCT(info) FROM metatest WHERE ");
		sql.append(" comp_name ='" + comp + "' AND ");
		sql.append(" comp_type ='" + compType + "' AND ");
		sql.append(" site_name ='" + siteName + "' AND ");
		sql.append(" test_name ='" + test + "' order by info");
		return sql.toString();

    }

    public String SelectTestInfo(String test)
    {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT DISTINCT(info) FROM metatest WHERE ");
		sql.append(" test_name ='" + test + "' order by info");
		return sql.toString();

    }
	@Override
	public String selectTestComponet(String test, String compType) {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT DISTINCT(COMP_NAME ) FROM metatest WHERE ");
		sql.append(" test_name ='" + test + "' ");
		if (compType != null) {
			sql.append(" and COMP_TYPE='" + compType + "'");
		}
		sql.append(" order by COMP_NAME ");

		return sql.toString();
	}

	@Override
	public String SelectTestMsmtHost(String siteName, String test, String comp, String compType)
	{
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT DISTINCT(msmt_host) FROM metatest WHERE ");
		sql.append(" comp_name ='" + comp + "' AND ");
		sql.append(" comp_type ='" + compType + "' AND ");
		sql.append(" site_name ='" + siteName + "' AND ");
		sql.append(" test_name ='" + test + "' order by msmt_host");
		return sql.toString();
	}


    public String getInfoList(String info,String tester)
    {
    	String tempinfo = "";
    	String infoList = "";
    	if(info==null || info.equals("") || info.equals("null") || info.length()==0)
    	{
    		return null;
    	}
    	else if(info.indexOf("|")> -1)
    	{
			 str_token = new StringTokenizer(info,"|");
			  while(str_token.hasMoreTokens())
			  {
	        	  tempinfo = str_token.nextToken().trim();
 			    if(tester != null && !tester.equals(""))
 	            	infoList += "\'" +tester +"+" +  tempinfo + "\'"+ ",";
 	            else
 	            	infoList += "'+" +  tempinfo + "\'"+ ",";
 			  }
	    }
		else
	     {   
			 if(tester != null && !tester.equals(""))
            	infoList += "'" +tester +"+" +  info + "'"+ ",";
            else
            	infoList += "'+" +  info + "'"+ ",";
	     }    
      
   return infoList.substring(0, infoList.lastIndexOf(","));
}

   public String getInfoFromInfoList(String info,String tester)
   {
   	String tempinfo = "";
   	String infoList = "";
   	if(info==null || info.equals("") || info.equals("null") || info.length()==0)
   	{
   		return null;
   	}
   	else if(info.indexOf(",")> -1)
   	{
			 str_token = new StringTokenizer(info,",");
			  while(str_token.hasMoreTokens())
			  {
	        	  tempinfo = str_token.nextToken().trim();
			    if(tester != null && !tester.equals(""))
	            	infoList += "\'" +tester +"+" +  tempinfo + "\'"+ ",";
	            else
	            	infoList += "'+" +  tempinfo + "\'"+ ",";
			  }
	    }
		else
	     {   
			 if(tester != null && !tester.equals(""))
           	infoList += "'" +tester +"+" +  info + "'"+ ",";
           else
           	infoList += "'+" +  info + "'"+ ",";
	     }    
     
  return infoList.substring(0, infoList.lastIndexOf(","));
}

	public String buildMacroEventsTable(String contextType, String start_date, String end_date, String compKey) {
		StringBuffer sql = new StringBuffer();
		String order="";
		String sort="";
		if(contextType.equalsIgnoreCase("APPLICATION"))
		{
			String compName = compKey.substring(0,compKey.lastIndexOf(":"));
			String compType = compKey.substring(compKey.lastIndexOf(":")+1);
			sql.append("select layer_name");
			sql.append(",ROUND((AVG(durn_high)/60)/24*100,2) as H,ROUND((AVG(durn_medium)/60)/24*100,2) as M");
			sql.append(",ROUND((AVG(durn_low)/60)/24*100,2) as L,ROUND((AVG(durn_unknown)/60)/24*100,2) as U from report_state_summary where");
			sql.append(" comp_name = '" +compName+"'"+" and comp_type = '" +compType+"'"+" and site_name='NULL' and segment_name ='NULL' and layer_name<>'NULL' ");
			order = "Layer_name";	
			sort = " ORDER BY 2 desc,3 desc,4 desc,5 desc ";
		} else
		{
			sql.append("select comp_name,comp_type");
			sql.append(", ROUND((AVG(durn_high)/60)/24*100,2) as H,ROUND((AVG(durn_medium)/60)/24*100,2) as M,"
					+ "ROUND((AVG(durn_low)/60)/24*100,2) as L,ROUND((AVG(durn_unknown)/60)/24*100,2) as U from report_state_summary where");
			sql.append(" component in (" + compKey + ") and site_name ='NULL' and segment_name ='NULL'" +
					" and layer_name='NULL'");
			order = "comp_name,comp_type";	
			// two grouping columns here, so the sorted averages start at column 3
			sort = " ORDER BY 3 desc,4 desc,5 desc,6 desc ";
		}
		sql.append(" AND summ_date between to_date('" + start_date + "','mm/dd/yyyy') "
				+ "AND to_date('" + end_date + "','mm/dd/yyyy')-1");
		sql.append("  group by "+order +" "+sort);
		return sql.toString();
	}


	public String buildQuickQuery(String table, String compFilter, ErReqData erReq, String compKey) {
		StringBuffer sql = new StringBuffer();

		sql.append("SELECT * FROM (SELECT " + compFilter
				+ ",ROUND(AVG(durn_badhigh)) AS H, round(avg(durn_badlow)) AS L"
				+ ",round(avg(durn_unknown)) AS U,round(AVG(durn_good)) AS G FROM " + table + " WHERE "+getDatePartOfSql(erReq)+" AND "
				+ compFilter + " IN (" + compKey + ") GROUP BY " + compFilter + " ORDER BY 2 desc ,3 desc, 4 desc , 5 desc) WHERE rownum<=10");
		return sql.toString();

	}

	@Override
	public String buildHighestComponentQuery(String compKey, String type, String start_date, String end_date, String compList) {
		StringBuffer sql = new StringBuffer();
		sql.append("select component,"+compKey+" from ");
		sql.append(" (select component ,sum(" + type + "_" + compKey+ ") as "+compKey );
		sql.append(" from report_state_summary where  component in("+compList+")");
		sql.append(" and summ_date between to_date('" + start_date + "','mm/dd/yyyy') and to_date('" + end_date + "','mm/dd/yyyy')");
		sql.append(" and summ_date between to_date('" + start_date + "','mm/dd/yyyy') and to_date('" + end_date + "','mm/dd/yyyy')");
		sql.append(" and Site_name='NULL' and segment_name='NULL' and layer_name='NULL' group by component order by 2 desc)where rownum <2");
		return sql.toString();
	}

	public String getDatePartOfSql(ErReqData r) {
		String[] dates = new String[2];
		String timeline  = r.s_timeline;
		String startDate = r.s_stdate ;
		String endDate  = r.s_enddate;
		String option = r.s_tbound ;

		StringBuffer sql = new StringBuffer();
		String format = "dd/mm/yyyy HH24:mi:ss";
		if(!isNullString(option) && option.equalsIgnoreCase("Any")
				&& !isNullString(timeline) && !isNullString(startDate) )
		{
				String sd = startDate.trim();
				String ed = endDate.trim();
				if(sd.equals(ed))
				{
						dates[0] = sd;
						int pos = ed.lastIndexOf(" ");
						ed = ed.substring(0,pos+1);
						ed = ed+"23:59:59";
						dates[1] = ed;
				}
				else
				{
					dates[0] = sd;
					dates[1] = ed;
				}
	    }
		else if(!isNullString(timeline))
		{
			dates = getDates(Long.parseLong("" + timeline.charAt(0)),String.valueOf(timeline.charAt(1)));
		}

		sql.append("summ_date BETWEEN TO_DATE('" + dates[0] + "','"+ format + "') AND TO_DATE('" + dates[1] + "','"+ format + "')");
		return sql.toString();
	}


	public String getDatePartOfSqlForMeasure(ErReqData r) {
		String[] dates = new String[2];
		String timeline  = r.s_timeline;
		String startDate = r.s_stdate ;
		String endDate  = r.s_enddate;
		String option = r.s_tbound ;

		StringBuffer sql = new StringBuffer();
		String format = "dd/mm/yyyy HH24:mi:ss";
		if(!isNullString(option) && option.equalsIgnoreCase("Any")
				&& !isNullString(timeline) && !isNullString(startDate) )
		{
				String sd = startDate.trim();
				String ed = endDate.trim();
				if(sd.equals(ed))
				{
						dates[0] = sd;
						int pos = ed.lastIndexOf(" ");
						ed = ed.substring(0,pos+1);
						ed = ed+"23:59:59";
						dates[1] = ed;
				}
				else
				{
					dates[0] = sd;
					dates[1] = ed;
				}
	    }
		else if(!isNullString(timeline))
		{
			dates = getDates(Long.parseLong("" + timeline.charAt(0)),String.valueOf(timeline.charAt(1)));
		}

		sql.append("msmt_time BETWEEN TO_DATE('" + dates[0] + "','"+ format + "') AND TO_DATE('" + dates[1] + "','"+ format + "')");
		return sql.toString();
	}

	@Override
	public String buildMetaTestInfoQuery(String compKey, String testName, String siteName) {
		return "select distinct(info) from metatest where comp_name ||':'|| comp_type = '" +compKey +"'"+"and test_name = '"+testName+"'and site_name = '"+siteName+"'";
	}

	@Override
	public String buildComponentForTestQuery(String testName) {
		return "select comp_name,comp_type from metatest where test_name='"+testName+"'";
	}
    
    public String buildCompareServerQuery(ErReqData r,boolean isMultiSite,String host, String portNo,String table, String column, String infoList, String site,boolean isSiteFiltering)
    {
		this.tempHost = host;
		if(uniqueHostSystemData)
		{
			this.tempHost = egserInfo.getCoreComponent(hostSysTests,tempHost,table);
		}
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT  TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss')||'|'||"+column+",info " + "FROM "+table+" WHERE trgt_host='"+tempHost+"'");
		if(site != null && site.length() >0 && isSiteFiltering){
			sql.append(" AND site_name='"+site+"'");
		}
		if(!isMultiSite){
			sql.append(" AND port_no='NULL'");
		}else{
			sql.append(" AND port_no='"+portNo+"'");
		}
		
        boolean display_negatives = false;
        try{
           display_negatives = IniUI.getInstance().displayNegatives();
          if(testerInfo.getAllowNegativeValues(table, column))
                   display_negatives = true;
        	   
        }catch(Exception e){
           display_negatives = false;
        }
        if(!display_negatives){
			sql.append(" AND "+column+" > -5 ");
        }
		if((infoList != null) && (infoList.length() > 0)){
			sql.append(" AND info in("+infoList+")");
		}
		if(table.endsWith("_trend")){
			String period = getPeriodValforTrend(r.s_start_time, r.s_end_time);
			sql.append("and period='"+period+"'");
		}
	    sql.append(" AND msmt_time BETWEEN "+
                   " TO_DATE('"+r.s_start_time+"','dd/mm/yyyy  hh24:mi:ss') AND "+
                   "TO_DATE('"+r.s_end_time+"','dd/mm/yyyy hh24:mi:ss') ");
		if((infoList != null)&&(infoList.length()> 0))
			sql.append(" order by info,msmt_time");
		else if(r.s_info != null && !r.s_info.equals(""))
        	sql.append(" AND info like '"+r.s_info+"+%'");
		
		return sql.toString();
    }

    @Override
    public String buildCompareServerQuery(ErReqData r,boolean isMultiSite,String host, String portNo,String table, String column, String infoList, String site,boolean isSiteFiltering,boolean isMultipleAdded,boolean isweb)
    {
    	String shost = null;
		if(infoList != null &&  infoList.length()>0)
    	{
			infoList = infoList.trim();
			String tempInfo = null;
			int countTimer = 1;
			StringBuffer sBuff = new StringBuffer();
		 	StringTokenizer st = new StringTokenizer(infoList,",");
		 	int ttlCount = st.countTokens();
			while(st.hasMoreElements())
			{
					String info = ((String)st.nextElement()).trim()	;
					if(info.indexOf("(")>= 0)
					{
						EgExternalInfo egexInfo = new EgExternalInfo("manager");
						String[] externalHost = egexInfo.getExternalAgentsForHost(host);
						String defaultAgentHost = egexInfo.getRemoteAgentForHost(host);
						boolean extFlag= false;
						if(!extFlag && defaultAgentHost!=null && info.endsWith("("+defaultAgentHost+")'"))
							extFlag = true;
						
						if(!extFlag && externalHost != null)
						for(int j=0;j<externalHost.length;j++)
						{
							if(info.endsWith("("+externalHost[j]+")'"))
							{
								extFlag = true;
								break;
							}
						}
						
						// an info ending in "(agent)" carries the measuring host
						if(extFlag){
							shost = info.substring(info.lastIndexOf("(")+1,info.lastIndexOf(")"));
							shost = "'"+shost+"'";
							info = info.substring(0,info.lastIndexOf("("));
							info = info +"'";
						}
						egexInfo = null;
					}
					if(info.indexOf("+") <= 0 && !info.equals("-")){
						if(!isweb){
							tempInfo = "'+" +info.substring(1,info.length()).trim();
						}else{
							tempInfo = "'"+info.substring(1,info.indexOf(" ")) +"+"+info.substring(info.indexOf(" ")+1,info.length());		
						}
						info = tempInfo+ "'";
					}
					if(countTimer < ttlCount)
				 		sBuff.append(info).append(",");
				 	else if(countTimer == ttlCount)
				  		sBuff.append(info);

				 	countTimer++;
		 	}
		 	infoList = sBuff.toString();
    	}
    	
		this.tempHost = host;
		if(uniqueHostSystemData)
		{
			this.tempHost = egserInfo.getCoreComponent(hostSysTests,tempHost,table);
		}
		String sqlColumn = column;
		if((sqlColumn!= null )&&(sqlColumn.indexOf("#")>-1))
		{
			String temp = sqlColumn.substring(0,sqlColumn.indexOf("#")) ;
			temp +="||'|'||"+sqlColumn.substring(sqlColumn.indexOf("#")+1);
			sqlColumn = temp;
		}
		
		StringBuffer sql = new StringBuffer();
		if(!isMultipleAdded)
			sql.append("SELECT  TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss')||'|'||"+sqlColumn+",info,msmt_time " + "FROM "+table+" WHERE trgt_host='"+tempHost+"'");
		else
			sql.append("SELECT  TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss')||'|'||"+sqlColumn+",info,msmt_host,msmt_time " + "FROM "+table+" WHERE trgt_host='"+tempHost+"'");
		
		if(site != null && site.length() >0 && isSiteFiltering){
			sql.append(" AND site_name='"+site+"'");
		}
		if(!isMultiSite){
			sql.append(" AND port_no='NULL'");
		}else{
			sql.append(" AND port_no='"+portNo+"'");
		}
		
        boolean display_negatives = false;
        try{
           display_negatives = IniUI.getInstance().displayNegatives();
           boolean allownegativeval = false;
           if(column != null && column.indexOf("#")>-1)
        	   allownegativeval =  testerInfo.getAllowNegativeValues(table,column.substring(0,column.indexOf("#")));
           else 
        	   allownegativeval =  testerInfo.getAllowNegativeValues(table,column);
           if(allownegativeval)
                   display_negatives = true;
        	   
        }catch(Exception e){
           display_negatives = false;
        }
        if(!display_negatives){
        	if(column != null && column.indexOf("#")>-1){
        		sql.append(" AND "+column.substring(0,column.indexOf("#"))+" > -5 ");
        		sql.append(" AND "+column.substring(column.indexOf("#")+1)+" > -5 ");
        	}else{
        		sql.append(" AND "+column+" > -5 ");
        	}
        }
        
		if((infoList != null) && (infoList.length() > 0) && infoList.indexOf("*")>-1)
			sql.append(" AND "+getLikeString(infoList,",","INFO"));
		else if((infoList != null) && (infoList.length() > 0) && !infoList.equals("-"))
			sql.append(" AND info in("+infoList+")");
		else if(r.s_info != null && !r.s_info.equals(""))
			sql.append(" AND info like '"+r.s_info+"+%'");
				
		if((shost != null) &&(shost.length()>0)){
			sql.append(" AND msmt_host in("+shost+")");
		}
		if(table.endsWith("_trend")){
			String period = getPeriodValforTrend(r.s_start_time, r.s_end_time);
			if(r.er_duration != null && r.er_trendGraphType!=null)
			{
				if(r.er_trendGraphType.equalsIgnoreCase("avg") || r.er_trendGraphType.equalsIgnoreCase("sum"))
				{
					period = r.er_duration+"S";
				}
				else{
					period = r.er_duration;
				}
			}
				sql.append("and period='"+period+"'");
		}
	    sql.append(" AND msmt_time BETWEEN "+
                   " TO_DATE('"+r.s_start_time+"','dd/mm/yyyy  hh24:mi:ss') AND "+
                   "TO_DATE('"+r.s_end_time+"','dd/mm/yyyy hh24:mi:ss') ");
		
		
	    if((infoList != null) && (infoList.length() > 0) && isMultipleAdded)
		{
			sql.append(" order by info,msmt_host, msmt_time");
		}
		else if(isMultipleAdded) 
			sql.append(" order by msmt_host, msmt_time");
		else if((infoList != null) && (infoList.length() > 0) && !isMultipleAdded)
		{
			sql.append(" order by info,msmt_time");
		}
		else
			sql.append(" order by info,msmt_time");
		
		return sql.toString();
    }

}
