package zenrero;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class EgOracleAdapterR extends EgDbAdapterR {	
	StringTokenizer str_token = null;

	private static String sqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private static List sqlLiterals(List values) {
		List escaped = new ArrayList();
		for (int i = 0; i < values.size(); i++) {
			Object value = values.get(i);
			escaped.add(value instanceof String ? sqlLiteral((String) value) : value);
		}
		return escaped;
	}
	public String buildQueryForGetApplication(List trgt_host,String from_date,String to_date,String start_time_gmt,String end_time_gmt,String wknd,String table_name,String fields,List applications)
	{
		from_date = sqlLiteral(from_date);
		to_date = sqlLiteral(to_date);
		start_time_gmt = sqlLiteral(start_time_gmt);
		end_time_gmt = sqlLiteral(end_time_gmt);
		applications = sqlLiterals(applications);
		trgt_host = sqlLiterals(trgt_host);
	    ArrayList portArray = new ArrayList();  

		String whereClause = " WHERE ";
	
	 	String monField = "";
	 	if (fields.indexOf(",")>-1){
	 		str_token = new StringTokenizer(fields,",");
	       	while(str_token.hasMoreTokens()){
	       		String lhString = str_token.nextToken().trim();
	       		monField = monField + "avg(" + lhString + ") as " + lhString +", ";
	       		whereClause = whereClause + lhString + " " + ">-5" + " AND ";		    	  
	       	}
	 	}else{
	 		monField = fields +", ";
	 		whereClause = whereClause + monField + " >-5 AND ";
	 	}
		
		String sqlStr = "SELECT INFO, PID, PARENT_PID, "+monField+ "min(MSMT_TIME) as start_time, max(MSMT_TIME)as end_time FROM "+table_name; 
		    
		    String queryCondition =  whereClause + " MSMT_TIME >="+"TO_DATE('"+from_date +"','DD-MM-YYYY HH24:MI:SS')"+" "+
		   " AND MSMT_TIME <="+"TO_DATE('"+to_date +"','DD-MM-YYYY HH24:MI:SS') ";
	       
			String cond = sqlStr + queryCondition;
			String timeStr = "";
			
			  if ((!start_time_gmt.equals("00:00:00") && !end_time_gmt.equals("00:00:00"))){
				  timeStr = " AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") >= "+"'"+start_time_gmt+"'"+" AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") <=  "+"'"+ end_time_gmt+"'" ;
		        }else if((!end_time_gmt.equals("00:00:00") && !end_time_gmt.equals("23:59:59"))){
		        	timeStr = " AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") <=  "+"'"+ end_time_gmt+"'" ;
		        }else if(!start_time_gmt.equals("00:00:00")){
		        	 timeStr =" AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") >= "+"'"+start_time_gmt+"'";
		        }
		        
			String wkndd = getWeekendDays(wknd);
		    if (!wkndd.equalsIgnoreCase("No") && !wkndd.equals("")){
		    	 cond = cond + " AND rtrim(to_char (MSMT_TIME,"+"'DAY'"+")) NOT IN "+"("+ wkndd.toUpperCase() +") " ;
		    }
		    
		  	cond = cond + timeStr;

	 	if (applications.size() > 1){
		    cond = cond + " AND USERNAME IN (";
		    for(int i=0;i<applications.size();i++){
		    	String uniquestr = (String)applications.get(i);
		    	if (uniquestr.indexOf(":")>-1)
		    	    uniquestr = uniquestr.substring(0,uniquestr.indexOf(":"));
		    	if (i == applications.size()-1)
		    	    cond = cond + "'" + uniquestr + "') ";
		        else
		            cond = cond +"'" + uniquestr + "' ,";
		    }
		} else if (applications.size() == 1)
		     cond = cond + " AND USERNAME = '" + applications.get(0) + "'" ;						 
		// host entries may carry a port after the first ':'; collected ports become a PORT_NO filter
		if (trgt_host.size() > 1)
		{
		    cond = cond + " AND TRGT_HOST IN (";						 
		    for(int i=0;i<trgt_host.size();i++)
	    	{
	    	    String uniquestr = (String)trgt_host.get(i);
	    	    if (uniquestr.indexOf(":")>-1)
	    	    {
	    	        if (!portArray.contains(uniquestr.substring(uniquestr.indexOf(":") + 1,uniquestr.lastIndexOf(":"))))
	    	            portArray.add(uniquestr.substring(uniquestr.indexOf(":") + 1,uniquestr.lastIndexOf(":")));   
	    	        uniquestr = uniquestr.substring(0,uniquestr.indexOf(":"));
	    	    }
	    	    if (i == trgt_host.size()-1)
	    	        cond = cond + "'" + uniquestr + "') ";
	            else
	                cond = cond +"'" + uniquestr + "' ,";
	    	}
		} 
		else if (trgt_host.size() == 1)
		{
			String uniquestr = (String)trgt_host.get(0);
			if (uniquestr.indexOf(":")>-1)
			{
				if (!portArray.contains(uniquestr.substring(uniquestr.indexOf(":") + 1,uniquestr.lastIndexOf(":"))))
					portArray.add(uniquestr.substring(uniquestr.indexOf(":") + 1,uniquestr.lastIndexOf(":")));	
				uniquestr = uniquestr.substring(0,uniquestr.indexOf(":"));
			}	
		    cond = cond + " AND TRGT_HOST = '" + uniquestr + "'" ;
		}
		if (portArray.size() >= 1){
		    cond = cond + " AND PORT_NO IN (";
		    for(int i=0;i<portArray.size();i++){
		    	String port = (String)portArray.get(i);
		    	  
		    	if (i == portArray.size()-1)
		    	    cond = cond + "'" + port + "') ";
		        else
		            cond = cond +"'" + port + "' ,";
		    }
		}
	 	String finalCond = cond + " group by INFO,PID,PARENT_PID ORDER BY start_time";
		return finalCond;
	}
	
	public String buildQueryForApplicationAndLaunch(List trgt_host,String from_date,String to_date,String start_time_gmt,String end_time_gmt,String wknd,String table_name,String fields,List applications, String table_name2){
		from_date = sqlLiteral(from_date);
		to_date = sqlLiteral(to_date);
		start_time_gmt = sqlLiteral(start_time_gmt);
		end_time_gmt = sqlLiteral(end_time_gmt);
		applications = sqlLiterals(applications);
		trgt_host = sqlLiterals(trgt_host);
		String whereClause = " WHERE ";
	    ArrayList portArray = new ArrayList();  
	 	String monField = "";
	 	if (fields.indexOf(",")>-1){
	 		str_token = new StringTokenizer(fields,",");
	       	while(str_token.hasMoreTokens()){
	       		String lhString = str_token.nextToken().trim();
	       		if (lhString.equalsIgnoreCase("VIRTUAL_MEMORY")){
	            	monField = monField + "avg(t1." + lhString + ") as " + lhString +"_avg, ";
	            	monField = monField + "max(t1." + lhString + ") as " + lhString +"_max, ";
	            	whereClause = whereClause + "t1." + lhString + " " + ">-5" + " AND ";
	            }else{
	            	monField = monField + "avg(t1." + lhString + ") as " + lhString +", ";
	            	whereClause = whereClause + "t1." + lhString + " " + ">-5" + " AND ";		    	  
	            }
	       	}
	 	}else{
	 		monField = "t1." + fields +", ";
	 		whereClause = whereClause + "t1." + monField + " >-5 AND ";
	 	}
		
		String sqlStr = "SELECT t1.INFO, t1.PID, t1.PARENT_PID, "+monField+ "min(t1.MSMT_TIME) as start_time, max(t1.MSMT_TIME)as end_time, t2.launch_duration FROM "+table_name+" as t1 "; 
	    
		String joinCond = "left join "+table_name2+" as t2 on t2.PID=t1.PID AND t2.INFO=REPLACE(t1.INFO,'.exe','') AND t2.MSMT_TIME"+" >= "+"TO_DATE('"+from_date +"','DD-MM-YYYY HH24:MI:SS')"+" AND t2.MSMT_TIME <= "+"TO_DATE('"+to_date +"','DD-MM-YYYY HH24:MI:SS')"+" AND t1.USERNAME = t2.USERNAME AND t1.TRGT_HOST = t2.TRGT_HOST";
	    String timeStr = "";
	    if ((!start_time_gmt.equals("00:00:00") && !end_time_gmt.equals("00:00:00"))){
			  timeStr = " AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") >= "+"'"+start_time_gmt+"'"+" AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") <=  "+"'"+ end_time_gmt+"'" ;
        }else if((!end_time_gmt.equals("00:00:00") && !end_time_gmt.equals("23:59:59"))){
        	timeStr = " AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") <=  "+"'"+ end_time_gmt+"'" ;
        }else if(!start_time_gmt.equals("00:00:00")){
        	 timeStr =" AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") >= "+"'"+start_time_gmt+"'";
        }
	    
		String cond = sqlStr + joinCond + timeStr;
		
		String queryCond = whereClause + " t1.MSMT_TIME >= "+"TO_DATE('"+from_date +"','DD-MM-YYYY HH24:MI:SS')"+" AND t1.MSMT_TIME <= "+"TO_DATE('"+to_date +"','DD-MM-YYYY HH24:MI:SS') ";
		
		cond = cond + queryCond;
		String wkndd = getWeekendDays(wknd);
	    if (!wkndd.equalsIgnoreCase("No") && !wkndd.equals("")){
	    	cond = cond + " AND rtrim(to_char (MSMT_TIME,"+"'DAY'"+")) NOT IN "+"("+ wkndd.toUpperCase() +") " ;  	 
	    }
	   
	  	cond = cond + timeStr;

		if (applications.size() > 1){
		    cond = cond + " AND t1.USERNAME IN (";
		    for(int i=0;i<applications.size();i++){
		    	String uniquestr = (String)applications.get(i);
		    	if (uniquestr.indexOf(":")>-1)
		    	    uniquestr = uniquestr.substring(0,uniquestr.indexOf(":"));
		    	if (i == applications.size()-1)
		    	    cond = cond + "'" + uniquestr + "') ";
		        else
		            cond = cond +"'" + uniquestr + "' ,";
		    }
		} else if (applications.size() == 1)
		     cond = cond + " AND t1.USERNAME = '" + applications.get(0) + "'" ;						 
		if (trgt_host.size() > 1)
		{
		    cond = cond + " AND t1.TRGT_HOST IN (";						 
		    for(int i=0;i<trgt_host.size();i++)
	    	{
	    	    String uniquestr = (String)trgt_host.get(i);
	    	    if (uniquestr.indexOf(":")>-1)
	    	    {
	    	        if (!portArray.contains(uniquestr.substring(uniquestr.indexOf(":") + 1,uniquestr.lastIndexOf(":"))))
	    	            portArray.add(uniquestr.substring(uniquestr.indexOf(":") + 1,uniquestr.lastIndexOf(":")));   
	    	        uniquestr = uniquestr.substring(0,uniquestr.indexOf(":"));
	    	    }
	    	    if (i == trgt_host.size()-1)
	    	        cond = cond + "'" + uniquestr + "') ";
	            else
	                cond = cond +"'" + uniquestr + "' ,";
	    	}
		} 
		else if (trgt_host.size() == 1)
		{
			String uniquestr = (String)trgt_host.get(0);
			if (uniquestr.indexOf(":")>-1)
			{
				if (!portArray.contains(uniquestr.substring(uniquestr.indexOf(":") + 1,uniquestr.lastIndexOf(":"))))
					portArray.add(uniquestr.substring(uniquestr.indexOf(":") + 1,uniquestr.lastIndexOf(":")));	
				uniquestr = uniquestr.substring(0,uniquestr.indexOf(":"));
			}	
		    cond = cond + " AND t1.TRGT_HOST = '" + uniquestr + "'" ;
		}
		if (portArray.size() >= 1){
		    cond = cond + " AND t1.PORT_NO IN (";
		    for(int i=0;i<portArray.size();i++){
		    	String port = (String)portArray.get(i);
		    	  
		    	if (i == portArray.size()-1)
		    	    cond = cond + "'" + port + "') ";
		        else
		            cond = cond +"'" + port + "' ,";
		    }
		}
		String finalCond = cond + " group by t1.INFO, t1.PID, t1.PARENT_PID, t2.launch_duration ORDER BY start_time";			
		return finalCond;
	}
	
	public String buildQueryForGetLaunchDuration(List trgt_host,String from_date,String to_date,String start_time_gmt,String end_time_gmt,String wknd,String info,String pid,String table_name,String fields,List applications){
		from_date = sqlLiteral(from_date);
		to_date = sqlLiteral(to_date);
		start_time_gmt = sqlLiteral(start_time_gmt);
		end_time_gmt = sqlLiteral(end_time_gmt);
		info = sqlLiteral(info);
		pid = sqlLiteral(pid);
		applications = sqlLiterals(applications);
		trgt_host = sqlLiterals(trgt_host);
		String whereClause = " WHERE ";
	    ArrayList portArray = new ArrayList();  
		 String sqlStr = "SELECT " + fields + " FROM "+table_name; 
		    
		    String queryCondition =  whereClause + fields + " >-5" + " AND INFO='"+ info+ "' AND PID='"+pid+"'";
		   
		    String queryCond1 =  queryCondition + " AND MSMT_TIME >="+"TO_DATE('"+from_date +"','DD-MM-YYYY HH24:MI:SS')"+" "+
		   " AND MSMT_TIME <="+"TO_DATE('"+to_date +"','DD-MM-YYYY HH24:MI:SS') ";
	       
			String cond = sqlStr + queryCond1;
			String timeStr = "";
			
			  if ((!start_time_gmt.equals("00:00:00") && !end_time_gmt.equals("00:00:00"))){
				  timeStr = " AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") >= "+"'"+start_time_gmt+"'"+" AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") <=  "+"'"+ end_time_gmt+"'" ;
		        }else if((!end_time_gmt.equals("00:00:00") && !end_time_gmt.equals("23:59:59"))){
		        	timeStr = " AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") <=  "+"'"+ end_time_gmt+"'" ;
		        }else if(!start_time_gmt.equals("00:00:00")){
		        	 timeStr =" AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") >= "+"'"+start_time_gmt+"'";
		        }
		        
			String wkndd = getWeekendDays(wknd);
		    if (!wkndd.equalsIgnoreCase("No") && !wkndd.equals("")){
		    	 cond = cond + " AND rtrim(to_char (MSMT_TIME,"+"'DAY'"+")) NOT IN "+"("+ wkndd.toUpperCase() +") " ;
		    }
		    
		  	cond = cond + timeStr;

	 	if (applications.size() > 1){
		    cond = cond + " AND USERNAME IN (";
		    for(int i=0;i<applications.size();i++){
		    	String uniquestr = (String)applications.get(i);
		    	if (uniquestr.indexOf(":")>-1)
		    	    uniquestr = uniquestr.substring(0,uniquestr.indexOf(":"));
		    	if (i == applications.size()-1)
		    	    cond = cond + "'" + uniquestr + "') ";
		        else
		            cond = cond +"'" + uniquestr + "' ,";
		    }
		} else if (applications.size() == 1)
		     cond = cond + " AND USERNAME = '" + applications.get(0) + "'" ;						 
		if (trgt_host.size() > 1)
		{
		    cond = cond + " AND TRGT_HOST IN (";						 
		    for(int i=0;i<trgt_host.size();i++)
	    	{
	    	    String uniquestr = (String)trgt_host.get(i);
	    	    if (uniquestr.indexOf(":")>-1)
	    	    {
	    	        if (!portArray.contains(uniquestr.substring(uniquestr.indexOf(":") + 1,uniquestr.lastIndexOf(":"))))
	    	            portArray.add(uniquestr.substring(uniquestr.indexOf(":") + 1,uniquestr.lastIndexOf(":")));   
	    	        uniquestr = uniquestr.substring(0,uniquestr.indexOf(":"));
	    	    }
	    	    if (i == trgt_host.size()-1)
	    	        cond = cond + "'" + uniquestr + "') ";
	            else
	                cond = cond +"'" + uniquestr + "' ,";
	    	}
		} 
		else if (trgt_host.size() == 1)
		{
			String uniquestr = (String)trgt_host.get(0);
			if (uniquestr.indexOf(":")>-1)
			{
				if (!portArray.contains(uniquestr.substring(uniquestr.indexOf(":") + 1,uniquestr.lastIndexOf(":"))))
					portArray.add(uniquestr.substring(uniquestr.indexOf(":") + 1,uniquestr.lastIndexOf(":")));	
				uniquestr = uniquestr.substring(0,uniquestr.indexOf(":"));
			}	
		    cond = cond + " AND TRGT_HOST = '" + uniquestr + "'" ;
		}
		if (portArray.size() >= 1){
		    cond = cond + " AND PORT_NO IN (";
		    for(int i=0;i<portArray.size();i++){
		    	String port = (String)portArray.get(i);
		    	  
		    	if (i == portArray.size()-1)
		    	    cond = cond + "'" + port + "') ";
		        else
		            cond = cond +"'" + port + "' ,";
		    }
		}
		return cond;
	}

	@Override
	public String buildQueryForCitrixConnectionFail(StringBuffer sb,String uname,String fromDate , String toDate,String from_time_gm,String end_time_gm,String wknd,String strTblName){
		uname = sqlLiteral(uname);
		fromDate = sqlLiteral(fromDate);
		toDate = sqlLiteral(toDate);
		from_time_gm = sqlLiteral(from_time_gm);
		end_time_gm = sqlLiteral(end_time_gm);
		String query = "SELECT INFO, SUM(CLIENT_CONN_FAILURES),SUM(CONFIG_ERRORS),SUM(MACHINE_FAILURES) ,SUM(UNAVAIL_CAPACITY),SUM(UNAVAIL_LICENSES),TRGT_HOST FROM "+strTblName+" CCT  WHERE ";
   	 	int length = sb.length();
        String condStr = "";
        if (length >=1 && !"All".equals(sb))
        	condStr = condStr + " TRGT_HOST IN (" + sb + ")";				 
        else 
            condStr = " TRGT_HOST=" +"'" +sb + "'";
        
        if (!"".equals(condStr))
        	condStr = condStr + " AND ";
        String block =query +condStr;
		String dateStr = " MSMT_TIME >=TO_DATE('"	+ fromDate + "','DD-MM-YYYY HH24:MI:SS') "
		+ " AND MSMT_TIME <=TO_DATE('" + toDate + "','DD-MM-YYYY HH24:MI:SS') ";
		String test =block + dateStr;
		
		 //and for the start time and end time
		String timeStr = "";
		  
		{
			  if ((!from_time_gm.equals("00:00:00") && !end_time_gm.equals("00:00:00"))){
				  timeStr = " AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") >= "+"'"+from_time_gm+"'"+" AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") <=  "+"'"+ end_time_gm+"'" ;
		        }else if((!end_time_gm.equals("00:00:00") && !end_time_gm.equals("23:59:59"))){
		        	timeStr = " AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") <=  "+"'"+ end_time_gm+"'" ;
		        }else if(!from_time_gm.equals("00:00:00")){
		        	 timeStr =" AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") >= "+"'"+from_time_gm+"'";
		        }
		        
		        test = test + timeStr;
		}
		
		
		String wkndd = getWeekendDays(wknd);
	    if (!wkndd.equalsIgnoreCase("No") && !wkndd.equals("")){
	    	test =test + " AND rtrim(to_char (MSMT_TIME,"+"'DAY'"+")) NOT IN "+"("+ wkndd.toUpperCase() +") " ;
	    }
		
			if(uname!=null){
			if(uname.equalsIgnoreCase("Desktop OS Machines:All") || uname.equalsIgnoreCase("Server OS Machines:All")){
				String OSType=uname.substring(0, uname.indexOf(":"));
				
				test = test + " And INFO NOT LIKE '%:All'";
				if(OSType.equalsIgnoreCase("Desktop OS Machines")){
					test = test + " And INFO LIKE '+Desktop OS Machines:%'";				
				}else{
					test=test + " And INFO LIKE '+Server OS Machines:%'";
				}
				
				}else{
				
			test = test + " And info='+"+uname+"'";							
			}
			}		
		test = test +" AND CLIENT_CONN_FAILURES>-5 AND CONFIG_ERRORS>-5 AND MACHINE_FAILURES>-5 AND UNAVAIL_CAPACITY>-5 AND UNAVAIL_LICENSES>-5 ";

		test =test + " group by INFO,TRGT_HOST";						
		System.out.println("query --------a--------- "+test);
		return test;		
	}

	@Override
	public String buildQueryForCtrixDesktopOS(StringBuffer sb,String uname,String fromDate , String toDate,String from_time_gm,String end_time_gm,String wknd,String strTblName){
		uname = sqlLiteral(uname);
		fromDate = sqlLiteral(fromDate);
		toDate = sqlLiteral(toDate);
		from_time_gm = sqlLiteral(from_time_gm);
		end_time_gm = sqlLiteral(end_time_gm);
		String query = "SELECT CXMT.INFO,SUM(CXMT.FAILED_TO_START),SUM(CXMT.STUCK_ON_BOOT),SUM(CXMT.UNREGISTERED),SUM(CASE WHEN CXMT.MAXIMUM_LOAD > 0 THEN CXMT.MAXIMUM_LOAD ELSE 0 END) ,TRGT_HOST   FROM " +strTblName+" CXMT  WHERE ";
   	 	int length = sb.length();
        String condStr = "";
        if (length >=1 && !"All".equals(sb))
        	condStr = condStr + " TRGT_HOST IN (" + sb + ")";				 
        else 
            condStr = " TRGT_HOST=" +"'" +sb + "'";
        
        if (!"".equals(condStr))
        	condStr = condStr + " AND ";
        String block =query +condStr;
		String dateStr = " MSMT_TIME >=TO_DATE('"	+ fromDate + "','DD-MM-YYYY HH24:MI:SS') "
		+ " AND MSMT_TIME <=TO_DATE('" + toDate + "','DD-MM-YYYY HH24:MI:SS') ";
		String test =block + dateStr;
		
		
		 //and for the start time and end time
		String timeStr = "";
		  
		{
			  if ((!from_time_gm.equals("00:00:00") && !end_time_gm.equals("00:00:00"))){
				  timeStr = " AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") >= "+"'"+from_time_gm+"'"+" AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") <=  "+"'"+ end_time_gm+"'" ;
		        }else if((!end_time_gm.equals("00:00:00") && !end_time_gm.equals("23:59:59"))){
		        	timeStr = " AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") <=  "+"'"+ end_time_gm+"'" ;
		        }else if(!from_time_gm.equals("00:00:00")){
		        	 timeStr =" AND TO_CHAR(MSMT_TIME,"+"'HH24:MI:SS'"+") >= "+"'"+from_time_gm+"'";
		        }
		        
		        test = test + timeStr;
		}
		
		String wkndd = getWeekendDays(wknd);
	    if (!wkndd.equalsIgnoreCase("No") && !wkndd.equals("")){
	    	test =test + " AND rtrim(to_char (MSMT_TIME,"+"'DAY'"+")) NOT IN "+"("+ wkndd.toUpperCase() +") " ;
	    }

		
			if(uname!=null){
			if(uname.equalsIgnoreCase("Desktop OS Machines:All") || uname.equalsIgnoreCase("Server OS Machines:All")){
				String OSType=uname.substring(0, uname.indexOf(":"));
				
				test = test + " And INFO NOT LIKE '%:All'";
				if(OSType.equalsIgnoreCase("Desktop OS Machines")){
					test = test + " And INFO LIKE '+Desktop OS Machines:%'";				
				}else{
					test=test + " And INFO LIKE '+Server OS Machines:%'";
				}
				
				}else{
				
			test = test + " And info='+"+uname+"'";							
			}
			}
		
		test = test +"AND CXMT.FAILED_TO_START>-5 AND CXMT.STUCK_ON_BOOT>-5 AND CXMT.UNREGISTERED>-5  ";
		test =test + " group by INFO,TRGT_HOST";
		
		System.out.println("query --------b--------- "+test);
		return test;		
	}

}
