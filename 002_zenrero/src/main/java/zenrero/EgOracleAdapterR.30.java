package zenrero;
import java.util.Arrays;
import java.util.List;

public class EgOracleAdapterR extends EgDbAdapterR{

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public String buildQueryForCtrixServerDesktopLine(StringBuffer hosts, String reportStartDate, String reportEndDate, String startTime, String endTime, String weekendDays, String machineName, String columns, String tabName)
    {
        reportStartDate = escapeLiteral(reportStartDate);
        reportEndDate = escapeLiteral(reportEndDate);
        startTime = escapeLiteral(startTime);
        endTime = escapeLiteral(endTime);
        machineName = escapeLiteral(machineName);
        String query = "SELECT INFO ,to_char(MSMT_TIME, 'yyyy-mm-dd hh24:mi:ss')  AS MSMT_TIME,";
        
        if(columns!=null && columns.indexOf(",")!=-1){
			
			List colList = Arrays.asList(columns.split(","));
			for (int a=0; a< colList.size(); ++a) {
	
				String colName = (String)colList.get(a);
				query = query +  "case when "+colName+" > 0 then " + colName + " else 0 end,";
		    
			}
		} else {
			query = query + columns +",";
		}
		
		query = query + "TRGT_HOST FROM "+tabName+" WHERE  ";
		
        String mcsql = "";
        int hl = hosts.length();
        if(hl >= 1 && !"All".equals(hosts))
        	mcsql = mcsql + " TRGT_HOST IN (" + hosts + ")";
        else
        	mcsql = " TRGT_HOST='" + hosts + "'";
        
        
        if(!"".equals(mcsql))
            mcsql = mcsql + " AND ";
        query = query + mcsql;
        String timecond = " MSMT_TIME >=TO_DATE('"+reportStartDate+"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('"+reportEndDate+"','DD-MM-YYYY HH24:MI:SS') ";
        query = query + timecond;
        String subTimeCond = "";
        if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else
        if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else
        if(!startTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
        query = query + subTimeCond;
        
        String subWkDay = " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (";
        weekendDays = getWeekendDays(weekendDays);
        if(!(weekendDays.equalsIgnoreCase("No") || weekendDays.equals(""))) {
			query = query + subWkDay + weekendDays.toUpperCase() + ")" + " ";
		}
			
        if(machineName!=null){
        	if(machineName.equalsIgnoreCase("Desktop OS Machines:All") || machineName.equalsIgnoreCase("Server OS Machines:All"))
        	  {
        			String facetMain = machineName.substring(0,machineName.indexOf(":"));
        			query = query + " And INFO NOT LIKE '%:All'";
        			if(facetMain.equalsIgnoreCase("Desktop OS Machines"))
        				query = query + " And INFO LIKE '+Desktop OS Machines:%'" ;
        			else
        				query = query + " And INFO LIKE '+Server OS Machines:%'" ;
        	  } else {
        		  	query = query + " And info='+"+machineName+"'";
        	}
        }
    
        if(columns != null && columns.indexOf(",")==-1){
        	query = query + " And "+columns+">0";
        }
    	query = query + " Order by 2";
        
        System.out.println("query --------f---line---new--- "+ query);
        return query;
    }
	
	@Override
	public String buildQueryforThresholds(String field, String tableName, String category){
		category = escapeLiteral(category);
		
		String query = 
                " SELECT  " + field;
		query += " FROM " + tableName;
		query += " where TO_CHAR(" + this.getTimeDiffStr("msmt_time_start")+ ",'MM-DD-YYYY')=TO_CHAR(SYSTIMESTAMP,'MM-DD-YYYY') ";
		if(category!=null)
			query += " and TRGT_HOST='"+category+"'";
		
		query += " order by msmt_time_start desc";
        return query;
	}
	
	@Override
	public String buildQueryforSlowURLs(int num, String field, String tableName, String reportStartDate, String reportEndDate, String category, String weekendDays, String startTime, String endTime){
		reportStartDate = escapeLiteral(reportStartDate);
		reportEndDate = escapeLiteral(reportEndDate);
		category = escapeLiteral(category);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
		 
		String query = 
                 "select * from (select info page_groups,sum(Page_Requests) page_views," +
                 "sum(Page_Requests*Avg_Page_Load_Time)/sum(Page_Requests) as avg_time," +
                 "sum(Page_Requests*" + field +
                 ")/sum(Page_Requests) as " + field ;
		query += " FROM " + tableName;

		query += " where msmt_time>=TO_DATE('"+reportStartDate+"','DD-MM-YYYY HH24:MI:SS') " +
		        "AND msmt_time <=TO_DATE('"+reportEndDate+"','DD-MM-YYYY HH24:MI:SS')";
		String subTimeCond = "" ;
		
		if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
			subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + 
	                "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'"; 
		else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
			subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'"; 
		else if(!startTime.equals("00:00:00"))
			subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
		      
		query = query + subTimeCond ;
		
		String subWkDay = " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" ;
		weekendDays = this.getWeekendDays(weekendDays);
		if(!(weekendDays.equalsIgnoreCase("No") || weekendDays.equals(""))) {
			query = query + subWkDay + weekendDays.toUpperCase()+ ")"+" ";
		}
			
		
		if(category!=null)
			query += " and TRGT_HOST='"+category+"'";
		query += " group by info order by 4 desc ) where rownum <="+10;
		return query;
	}
	
	@Override
	public String buildQueryforTopURLs(int num, String field, String tableName, String reportStartDate, String reportEndDate, String category, String weekendDays, String startTime, String endTime){
		reportStartDate = escapeLiteral(reportStartDate);
		reportEndDate = escapeLiteral(reportEndDate);
		category = escapeLiteral(category);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
        
		String query = 
                "select * from (select " + field;
		query += " FROM " + tableName;
		query += " where msmt_time>=TO_DATE('"+reportStartDate+"','DD-MM-YYYY HH24:MI:SS')" +
                " AND msmt_time <=TO_DATE('"+reportEndDate+"','DD-MM-YYYY HH24:MI:SS')";
		String subTimeCond = ""; 
		
		if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
			subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + 
	                "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'"; 
		else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
			subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'"; 
		else if(!startTime.equals("00:00:00"))
			subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
		      
		query = query + subTimeCond ;

		String subWkDay = " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" ;
		weekendDays = this.getWeekendDays(weekendDays);
		if(!(weekendDays.equalsIgnoreCase("No") || weekendDays.equals(""))) {
			query = query + subWkDay + weekendDays.toUpperCase()+ ")"+" ";
		}

		
		if(category!=null)
			query += " and TRGT_HOST='"+category+"'";
		query += " group by info order by 2 desc ) where rownum <="+10;
		return query;
	}
	
	@Override
	public String buildOverallRumHealthData(String fields, String tableName, String reportStartDate, String reportEndDate, String category, String weekendDays, String startTime, String endTime){
		reportStartDate = escapeLiteral(reportStartDate);
		reportEndDate = escapeLiteral(reportEndDate);
		category = escapeLiteral(category);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
		 
		 String query = 
                 " SELECT  " + fields;
         query += " FROM " + tableName;
		query += " where msmt_time>=TO_DATE('"+reportStartDate+"','DD-MM-YYYY HH24:MI:SS') " +
                 "AND msmt_time <=TO_DATE('"+reportEndDate+"','DD-MM-YYYY HH24:MI:SS')";
		
		String subTimeCond = "";
		if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + 
                    "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!startTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
        query = query + subTimeCond;
        
        String subWkDay = " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" ;
		weekendDays = this.getWeekendDays(weekendDays);
		if(!(weekendDays.equalsIgnoreCase("No") || weekendDays.equals(""))) {
			query = query + subWkDay + weekendDays.toUpperCase()+ ")"+" ";
		}

		if(category!=null)
			query += " and TRGT_HOST='"+category+"'";
		return query;
	}
	
	@Override
	public String buildQueryforContributingFactors(String fields, String tableName, String reportStartDate, String reportEndDate, String category, String weekendDays, String startTime, String endTime){
		reportStartDate = escapeLiteral(reportStartDate);
		reportEndDate = escapeLiteral(reportEndDate);
		category = escapeLiteral(category);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
		 String query = 
                 " SELECT  " + fields;
        query += " FROM " + tableName;
		query += " where msmt_time>=TO_DATE('"+reportStartDate+"','DD-MM-YYYY HH24:MI:SS')" +
                 " AND msmt_time <=TO_DATE('"+reportEndDate+"','DD-MM-YYYY HH24:MI:SS')";

		String subTimeCond = "";
		if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + 
                    "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!startTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
        query = query + subTimeCond;
        
        String subWkDay = " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" ;
		weekendDays = this.getWeekendDays(weekendDays);
		if(!(weekendDays.equalsIgnoreCase("No") || weekendDays.equals(""))) {
			query = query + subWkDay + weekendDays.toUpperCase()+ ")"+" ";
		}

		
		if(category!=null)
			query += " and TRGT_HOST='"+category+"'";
		query += " group by info";
		
		return query;
	}
	
	@Override
	public String buildQueryforTraffic( String tableName, String reportStartDate, String reportEndDate,String category,String weekendDays, String startTime, String endTime){
		reportStartDate = escapeLiteral(reportStartDate);
		reportEndDate = escapeLiteral(reportEndDate);
		category = escapeLiteral(category);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
		
		String query = 
                 " SELECT  " + "count(distinct(info)) as cnt";
        query += " FROM " + tableName;
		query += " where msmt_time>=TO_DATE('"+reportStartDate+"','DD-MM-YYYY HH24:MI:SS') " +
                "AND msmt_time <=TO_DATE('"+reportEndDate+"','DD-MM-YYYY HH24:MI:SS')";
		
		String subTimeCond = "";
		if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + 
                    "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!startTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
        query = query + subTimeCond;
        
        String subWkDay = " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" ;
		weekendDays = this.getWeekendDays(weekendDays);
		if(!(weekendDays.equalsIgnoreCase("No") || weekendDays.equals(""))) {
			query = query + subWkDay + weekendDays.toUpperCase()+ ")"+" ";
		}

		if(category!=null)
			query += " and TRGT_HOST='"+category+"'";
		
		return query;
	}
	
	@Override
	public String buildQueryforUniqueJSErrorCount( String tableName, String reportStartDate, String reportEndDate, String category,String weekendDays, String startTime, String endTime) {
		reportStartDate = escapeLiteral(reportStartDate);
		reportEndDate = escapeLiteral(reportEndDate);
		category = escapeLiteral(category);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
        
	    String query = "select count(distinct(ERROR_MESSAGE)) as errorcount";
	    query += " FROM " + tableName;
        query += " where msmt_time>=TO_DATE('"+reportStartDate+"','DD-MM-YYYY HH24:MI:SS') " +
                  "AND msmt_time <=TO_DATE('"+reportEndDate+"','DD-MM-YYYY HH24:MI:SS')";
        
        String subTimeCond = "";
        if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + 
                  "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!startTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
        query = query + subTimeCond;
        
        String subWkDay = " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" ;
        weekendDays = this.getWeekendDays(weekendDays);
        if(!(weekendDays.equalsIgnoreCase("No") || weekendDays.equals(""))) {
            query = query + subWkDay + weekendDays.toUpperCase()+ ")"+" ";
        }
        
        query += " AND ERROR_MESSAGE <>'-' ";
        if(category!=null)
            query += " and APPLICATION_NAME='"+category+"'";
            
        return query;
    }
	
	@Override
	public String buildQueryforUniqueSessions(String tableName, String reportStartDate, String reportEndDate,String category,String weekendDays, String startTime, String endTime) {
		reportStartDate = escapeLiteral(reportStartDate);
		reportEndDate = escapeLiteral(reportEndDate);
		category = escapeLiteral(category);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
        
	    String query = "select count(*) as infocount,info";
	    query += " FROM " + tableName;
        query += " where msmt_time>=TO_DATE('"+reportStartDate+"','DD-MM-YYYY HH24:MI:SS') " +
                  "AND msmt_time <=TO_DATE('"+reportEndDate+"','DD-MM-YYYY HH24:MI:SS')";
        
        String subTimeCond = "";
        if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + 
                  "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!startTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
        query = query + subTimeCond;
        
        String subWkDay = " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" ;
        weekendDays = this.getWeekendDays(weekendDays);
        if(!(weekendDays.equalsIgnoreCase("No") || weekendDays.equals(""))) {
            query = query + subWkDay + weekendDays.toUpperCase()+ ")"+" ";
        }
                
        if(category!=null)
            query += " and TRGT_HOST='"+category+"'";
        query += " group by info";
        return query;
    }
	
	@Override
	public String buildQueryforTopology(String fields, String tableName, String reportStartDate, String reportEndDate, String category, String weekendDays, String startTime, String endTime){
		reportStartDate = escapeLiteral(reportStartDate);
		reportEndDate = escapeLiteral(reportEndDate);
		category = escapeLiteral(category);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
		 String query = 
                 " SELECT  " + fields;
		 query += " FROM " + tableName;

		query += " where msmt_time>=TO_DATE('"+reportStartDate+"','DD-MM-YYYY HH24:MI:SS') " +
                 "AND msmt_time <=TO_DATE('"+reportEndDate+"','DD-MM-YYYY HH24:MI:SS')";

		String subTimeCond = "";
		if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + 
                    "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!startTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
        query = query + subTimeCond;
        
        String subWkDay = " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" ;
		weekendDays = this.getWeekendDays(weekendDays);
		if(!(weekendDays.equalsIgnoreCase("No") || weekendDays.equals(""))) {
			query = query + subWkDay +  weekendDays.toUpperCase()+ ")"+" ";
		}


		if(category!=null)
			query += " and TRGT_HOST='"+category+"'";
		query +=" group by info ";
		
		return query;
	}
	
	@Override
	public String buildQueryforUniqueIPbyDevice(String fields, String tableName, String reportStartDate, String reportEndDate,String category, String weekendDays, String startTime, String endTime){
		reportStartDate = escapeLiteral(reportStartDate);
		reportEndDate = escapeLiteral(reportEndDate);
		category = escapeLiteral(category);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
		 String query = 
                 " SELECT  " + fields;
        query += " FROM " + tableName;

		query += " where msmt_time>=TO_DATE('"+reportStartDate+"','DD-MM-YYYY HH24:MI:SS') " +
                 "AND msmt_time <=TO_DATE('"+reportEndDate+"','DD-MM-YYYY HH24:MI:SS')";

		String subTimeCond = "";
		if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + 
                    "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!startTime.equals("00:00:00"))
            subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
        query = query + subTimeCond;
        
        String subWkDay = " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" ;
		weekendDays = this.getWeekendDays(weekendDays);
		if(!(weekendDays.equalsIgnoreCase("No") || weekendDays.equals(""))) {
			query = query + subWkDay +weekendDays.toUpperCase()+ ")"+" ";
		}

		
		if(category!=null)
			query += " and APPLICATION_NAME='"+category+"'";
		query += " group by device ";
		
		return query;
	}
	
	@Override
	public String buildQueryforTrafficTable(int num, String tableName, String reportStartDate, String reportEndDate, String category, String weekendDays, String startTime, String endTime){
		reportStartDate = escapeLiteral(reportStartDate);
		reportEndDate = escapeLiteral(reportEndDate);
		category = escapeLiteral(category);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
		String query =" select info page_groups,avg(Request_Per_Minute) page_views,sum(Page_Requests*Avg_Page_Load_Time)/sum(Page_Requests) as avg_time";
		query += " FROM " + tableName ;
        query += " where msmt_time>=TO_DATE('"+reportStartDate+"','DD-MM-YYYY HH24:MI:SS')" +
                " AND msmt_time <=TO_DATE('"+reportEndDate+"','DD-MM-YYYY HH24:MI:SS')";
        
        
        String subTimeCond = "";
    	if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
    		subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + 
                    "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'"; 
    	else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
    		subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'"; 
    	else if(!startTime.equals("00:00:00"))
    		subTimeCond = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
    	      
    	query = query + subTimeCond ;
    	
    	String subWkDay = " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" ;
		weekendDays = this.getWeekendDays(weekendDays);
		if(!(weekendDays.equalsIgnoreCase("No") || weekendDays.equals(""))) {
			query = query + subWkDay + weekendDays.toUpperCase()+ ")"+" ";
		}

		
		if(category!=null)
			query += " and TRGT_HOST='"+category+"'";
		query += " and ROWNUM<="+num + " ";
	
		query += " group by info order by 2 desc";
		
        return query;
	}
}
