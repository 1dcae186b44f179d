package zenrero;
import com.eg.EgReportInfo;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR
{
	EgReportInfo reportInfo = new EgReportInfo("manager");;

	private static String escapeLiteral(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
	@Override
	public String buildQueryCtxUserDisconnectReport(String testName, String t_info,
		        String hostnames, String From_Date, String To_Date){
		
			testName = escapeLiteral(testName);
			t_info = escapeLiteral(t_info);
			From_Date = escapeLiteral(From_Date);
			To_Date = escapeLiteral(To_Date);
			String infoclause = "";
			StringBuffer sb = new StringBuffer();
			

			 infoclause = "MSMT_TIME >= TO_DATE('" +From_Date +"','DD-MM-YYYY HH24:MI:SS')";

		

			
			if(To_Date != null && !To_Date.equals("-1"))
		        infoclause = infoclause + " AND MSMT_TIME <= TO_DATE('" +To_Date +"','DD-MM-YYYY HH24:MI:SS') ";
		        
		sb.append("SELECT TO_CHAR(MSMT_TIME,'MM/DD/YYYY HH24:MI:SS') as msmt_time,Detl_meas from eg_ud_measure "+
		          "where "+"Test_name='" +testName +"' AND measure='" +t_info +"' AND " +infoclause+ 
		          " AND trgt_host in(" +hostnames +")");
		 
		
		return sb.toString();		
	
	}
	  /*Query For CTX Report*/
	public String buildQueryForCtxUserReportMAP(String testName, String measures, 
	                                            String userName, String targetHosts, 
	                                           String fromDate, String toDate,
	                                             String days, String from_time, String to_time,
	                                           boolean isOneMeasure){
	
		String dayscl = "";
		String dayList = "";
		String timeQuery= "";
		String timecl="";
		String datecl="";
		String queryStmt = "";
		
		userName = escapeLiteral(userName);
		fromDate = escapeLiteral(fromDate);
		toDate = escapeLiteral(toDate);
		days = escapeLiteral(days);
		from_time = escapeLiteral(from_time);
		to_time = escapeLiteral(to_time);
		Vector opHosts = new Vector();
		StringTokenizer stringTokens = new StringTokenizer(days,",");		
	    
	    if((stringTokens != null) && (stringTokens.countTokens() > 0)){
	    	while(stringTokens.hasMoreTokens()){
	    		if(dayList.equals("")){
	    			dayList = "'"+stringTokens.nextToken()+"'";
	    		}else{
	    			dayList = dayList + ",'"+stringTokens.nextToken()+"'";
	    		}
	    		
	    	}
	    }else
	    	dayList="";
	    
	    if(!dayList.equalsIgnoreCase("'No'")){
	    	dayscl = dayscl + " AND rtrim(to_char(MSMT_TIME,'DAY')) NOT IN(" +dayList.toUpperCase() +")";
	    }

	    if (from_time != null && !(from_time.equals("00:00:00")) && to_time != null && !to_time.equals("00:00:00") && !to_time.equals("23:59:59")){
	        timecl = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" +from_time + "' " +
	    		"AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" +to_time+"'";
	    } else if (to_time != null && !to_time.equals("00:00:00") && !to_time.equals("23:59:59")) {
	        timecl = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" +to_time+"'";
	    } else if (from_time != null && !from_time.equals("00:00:00")) {
	        timecl = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + from_time + "'";
	    }
	
	    datecl = "MSMT_TIME >= TO_DATE('" +fromDate +"','DD-MM-YYYY HH24:MI:SS') ";
		
		
		if (toDate != null && !toDate.equals("-1"))
		        datecl = datecl + " AND MSMT_TIME < TO_DATE('" +toDate +"','DD-MM-YYYY HH24:MI:SS') ";
		
		timeQuery=datecl+timecl+dayscl;
		
		if(isOneMeasure){
			queryStmt = "select /*+ INDEX("+testName+" IDX_"+testName+")*/ trgt_host, port_no, info," + measures +
				    ",to_char(MSMT_TIME,'DD-MM-YYYY HH24:MI:SS') "+
				        "as msmt_time from " +testName +" where " +
				      timeQuery+" AND info='+" +userName +"' "+
				      "AND trgt_host in('"+targetHosts+ "')";
				      
		}
		else{
			queryStmt = "select /*+ INDEX("+testName+" IDX_"+testName+")*/ trgt_host, port_no, info," + measures +
					     ",to_char(MSMT_TIME,'DD-MM-YYYY HH24:MI:SS') "+
				        "as msmt_time from " +testName +" where " +
				      timeQuery+" AND info ='+" +userName +"' "+ "AND trgt_host in(" +targetHosts +") ";
		}
		
		String orderByClause = " order by ";
		
		if(measures != null){
		StringTokenizer columnTokenizer = new StringTokenizer(measures, ",");
		while(columnTokenizer.hasMoreTokens()){
			orderByClause = orderByClause + columnTokenizer.nextToken() + " Desc,";
		}
		}
		
		if(orderByClause.endsWith(","))
			orderByClause = orderByClause.substring(0, orderByClause.length()-1);
		
		queryStmt = queryStmt + orderByClause;
		return queryStmt;
				          
					
	}

	
	@Override
	public String selectVirtualTest(String tableName){
		StringBuffer sb = new StringBuffer();
		sb.append("select distinct(test_name) from measure_last where length(info)>1 and test_name in("+tableName+")");
        return sb.toString();

	}
	/*Query to select Info from TEST Table*/
	@Override
	public String SelectUserInfo(String tableName){
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT DISTINCT(info) FROM " +tableName + " order by info");
		return sb.toString();
	}	
	
	/*Query for selecting UserInfo for Farm Level Report*/
	@Override
	public String SelectUserInfoForFarm(String tableName, ArrayList targets){
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT DISTINCT(username) FROM " +tableName + "");
		sb.append(" WHERE trgt_host||':'||port_no||':'||site_name ");

		StringBuffer hostData = new StringBuffer();

		int targetSize = 0;
		int count = 0;

		if(targets!=null && targets.size() > 0){
		   targetSize = targets.size();
		}
		

		String temp = "";
		temp="";
		if(targetSize > 0){
			for(count = 0; count < targetSize; count++){
				String val = escapeLiteral((String) targets.get(count));
				if(temp.equals("")){
					temp="'" +val+"'";
				}	
				else{
					temp = temp + ",'" +val+"'";	
				
				}
			}
		}
		
		sb.append("IN (" +temp+")");
		sb.append(" and duration!='-1'");
		sb.append(" order by username");
		
		return sb.toString();
		}			
	
	
	@Override
	public String SelectUserInfoForVM(String tableName, ArrayList targets){
		StringBuffer sb = new StringBuffer();
		String username = "username";
		if(tableName.equalsIgnoreCase("CtxNsLoginTest_DDD"))
			username ="user_name";
		
		sb.append("SELECT DISTINCT trgt_host, "+username+", GUESTNAME as GUESTNAME FROM " +tableName + "");
		sb.append(" WHERE trgt_host||':'||port_no||':'||site_name ");

		StringBuffer hostData = new StringBuffer();

		int targetSize = 0;
		int count = 0;

		if(targets!=null && targets.size() > 0){
		   targetSize = targets.size();
		}
		

		String temp = "";
		temp="";
		if(targetSize > 0){
			for(count = 0; count < targetSize; count++){
				String val = escapeLiteral((String) targets.get(count));
				if(temp.equals("")){
					temp="'" +val+"'";
				}	
				else{
					temp = temp + ",'" +val+"'";	
				
				}
			}
		}
		
		sb.append("IN (" +temp+")");
		sb.append(" and duration!='-1'");
		sb.append(" order by "+username+"");
		
		return sb.toString();
		}			
	
	/*Query to select Servers from Measure Table*/
	public String SelectServerInfo(String tableName, String info){
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT DISTINCT(trgt_host) FROM " +tableName + " where info like '+" +escapeLiteral(info) + "%'");
		return sb.toString();		
	}
	
	/*Query for selecting userInfo for Farm Level Report for Queries 
	 * From NetScaler Tests*/
	@Override
	public String SelectUserInfoForFarm_netScaler(String tableName, ArrayList targets){
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT DISTINCT(user_name) FROM " +tableName + "");
		sb.append(" WHERE trgt_host||':'||port_no||':'||site_name ");

		StringBuffer hostData = new StringBuffer();

		int targetSize = 0;
		int count = 0;

		if(targets!=null && targets.size() > 0){
		   targetSize = targets.size();
		}
		

		String temp = "";
		temp="";
		if(targetSize > 0){
			for(count = 0; count < targetSize; count++){
				String val = escapeLiteral((String) targets.get(count));
				if(temp.equals("")){
					temp="'" +val+"'";
				}	
				else{
					temp = temp + ",'" +val+"'";	
				
				}
			}
		}
		
		sb.append("IN (" +temp+")");
		sb.append(" and Session_duration!='-1'");
		sb.append(" order by user_name");
		
		return sb.toString();
		}			
	
	
	/*Method to Build User/Application Report for "CTX" tests*/
	public String buildQueryForCtxUserAppReport(String testName, String info,
            String trgtHost, String From_Date, String To_Date,
            String dayselect,  String from_time, String to_time
) {
		
		String queryStmt = "";
		try{
			info = escapeLiteral(info);
			trgtHost = escapeLiteral(trgtHost);
			From_Date = escapeLiteral(From_Date);
			To_Date = escapeLiteral(To_Date);
			dayselect = escapeLiteral(dayselect);
			from_time = escapeLiteral(from_time);
			to_time = escapeLiteral(to_time);
			StringTokenizer stn=new StringTokenizer(dayselect,",");
		String dayscl = "";
		String dayList = "";
		
		String timeQuery = "";
		String datecl = "";
		
		if(stn!= null && stn.countTokens()>0){
		   while(stn.hasMoreTokens()){
				if(dayList.equals("")){
					dayList = "'" +stn.nextToken() +"'";
				}else{
					dayList = dayList + ",'" +stn.nextToken() +"'";
				}    	
		   	}
		}else
		  dayList="";
		
		if(!dayList.equalsIgnoreCase("'No'")){
		dayscl = dayscl + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN(" +dayList.toUpperCase() +")";
		}
		
		String timecl="";
		  if (!(from_time.equals("00:00:00")) && !to_time.equals("00:00:00")){
		     timecl = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" +from_time 
		     + "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  " +"'" +to_time +"'";
		       
		  }else if (!to_time.equals("00:00:00") && !to_time.equals("23:59:59")){
		     timecl = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  " +"'" +to_time +"'" ;  
		  }else if(!from_time.equals("00:00:00")){
		  timecl = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" +from_time +"'";
		  }
	
		datecl="  AND MSMT_TIME >= TO_DATE('" +From_Date +"','DD-MM-YYYY HH24:MI:SS') ";

		if(To_Date != null && !To_Date.equals("-1"))
		  datecl = datecl + "  AND MSMT_TIME <= TO_DATE('" +To_Date +"','DD-MM-YYYY HH24:MI:SS') ";

		timeQuery=datecl+timecl+dayscl;
		
		queryStmt = "Select  trgt_host, PORT_NO, info  from " +
				    testName +"  where username='" +info +
				     "' and trgt_host= '" +trgtHost +"' " +
					  timeQuery;
		}catch(Exception ex){
			ex.printStackTrace();
		}	
			return queryStmt;				  
		}	
		@Override
		public String buildQueryForTopUserApps(String testName, String infos, 
	                                           String daysQuery, 
	                                           String From_Date, String To_Date,
	                                           String FromTime, String ToTime, String dayselect){

		
		String query = "";
		String dayList ="";
		String days="";
		String timeQuery ="";
		String datecl ="";
		String daysQry = "";
		String fromTime = "";
		String toTime = "";
		From_Date = escapeLiteral(From_Date);
		To_Date = escapeLiteral(To_Date);
		FromTime = escapeLiteral(FromTime);
		ToTime = escapeLiteral(ToTime);
		dayselect = escapeLiteral(dayselect);
		
		try{
		StringTokenizer sn = new StringTokenizer(dayselect,",");
		if(sn != null && sn.countTokens()>0){
			while(sn.hasMoreTokens()){
				if(dayList.equals("")){
					dayList = "'" +sn.nextToken()+"'";
				}else{
				dayList = dayList +",'" +sn.nextToken()+"'";
				  }
				}
				
			}else
			 dayList="";

			 	
			 if(!dayList.equalsIgnoreCase("'No'")){    
	    	 daysQry = daysQry +" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" +dayList.toUpperCase() +")";
			 }
					
	     
			    if (FromTime != null && !(FromTime.equals("00:00:00")) 
			    &&  ToTime != null && !(ToTime.equals("00:00:00")) && !(ToTime.equals("23:59:59"))){
			    	
			      fromTime = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" 
			      +FromTime +"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" +ToTime+"'";
			      
			     }else if (ToTime != null && !(ToTime.equals("00:00:00")) && !(ToTime.equals("23:59:59"))){
			      toTime = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" +ToTime +"'";  
			     } else if (FromTime != null && !(FromTime.equals("00:00:00"))){
			      fromTime = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" +FromTime +"'";
			     }
			    
			    datecl="  MSMT_TIME >= TO_DATE('" +From_Date +"','DD-MM-YYYY HH24:MI:SS') ";
				
				if (To_Date != null && !To_Date.equals("-1"))
				        datecl = datecl + " AND MSMT_TIME < TO_DATE('" +To_Date +"','DD-MM-YYYY HH24:MI:SS') ";
				
				timeQuery=datecl+fromTime+toTime+daysQry;
		       
			        query ="select distinct(trgt_host), port_no, msmt_time,procName" +
			        " from " +testName +" where " +
								 timeQuery+daysQuery+
								 " AND trgt_host in("+infos+") ";
			
		}catch(Exception ex){
			ex.printStackTrace();
		}			
	            
	            return query;
	            
	}
	
	@Override
	public String buildQueryForCtxTopUsersAppReport(String testName, String hostPorts, String info, String From_Date, String To_Date, String daysSelect, String frmTime, String toTime, String Limit, String groupBy,boolean vmWise) {
		From_Date = escapeLiteral(From_Date);
		To_Date = escapeLiteral(To_Date);
		daysSelect = escapeLiteral(daysSelect);
		frmTime = escapeLiteral(frmTime);
		toTime = escapeLiteral(toTime);
		String queryStmt = "";
		try{
			StringTokenizer stn=new StringTokenizer(daysSelect,",");
		String dayscl = "";
		String dayList = "";
		
		String timeall = "";
		
		if(stn!= null && stn.countTokens()>0){
		   while(stn.hasMoreTokens()){
				if(dayList.equals("")){
					dayList = "'" +stn.nextToken() +"'";
				}else{
					dayList = dayList + ",'" +stn.nextToken() +"'";
				}    	
		   	}
		}else
		  dayList="";
		
		if(!dayList.equalsIgnoreCase("'No'")){
		dayscl = dayscl + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" +dayList.toUpperCase() +")";
		}
		
		String timecl="";
		  if (!(frmTime.equals("00:00:00")) && !(toTime.equals("00:00:00")) && !(toTime.equals("23:59:59"))){
		     timecl = "AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" +frmTime 
		     + "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= " +"'" +toTime 
		     +"'";
		     
		  }else if (!toTime.equals("00:00:00") && !toTime.equals("23:59:59")){
		     timecl = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" +toTime +"'";  
		  }else if(!frmTime.equals("00:00:00")){
		  timecl = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" +frmTime +"'";
		  }
		  
		  String userInfo="";
		  if (info != null && !info.equals("") && !info.equals("null") && !info.equals("-1")){   
		  if(info.startsWith("'+"))
			  userInfo=" AND Info in(" +info +")";
		  else
			  userInfo=" AND Info='+" +escapeLiteral(info) +"' "; //concat and fetch the user data.
		 }
		    
		  timeall=" MSMT_TIME >= TO_DATE('" +From_Date +"','DD-MM-YYYY HH24:MI:SS') ";
			
			if (To_Date != null && !To_Date.equals("-1"))
			        timeall = timeall + " AND MSMT_TIME <= TO_DATE('" +To_Date +"','DD-MM-YYYY HH24:MI:SS') ";
			
			  timeall=timeall+timecl+dayscl;
			  
			  int topTop = Integer.parseInt(Limit);
			  String viempty="";
			  if(vmWise){
				  viempty="VM_NAME,";
			  }
			  if(groupBy != null && groupBy.equals("true")){
				  queryStmt = "Select  count(username) as usercount ,"+viempty+" username from " +
						testName +" where " +
						timeall+userInfo+
						" AND trgt_host ||':'||PORT_NO IN (" +hostPorts +") group by "+viempty+"username order by usercount desc" ;	  
			  }else{
				  queryStmt = "select username,usercount from (Select count(username) as usercount ,"+viempty+" username from  " +
					 testName +" where " +
					 timeall+userInfo+" AND trgt_host ||':'||PORT_NO IN (" +hostPorts +") group by "+
					 viempty+" username order by usercount desc) where rownum<="+topTop;	  
			  }
		}catch(Exception ex){
			ex.printStackTrace();
		}	
			return queryStmt;				  
		}
	
/*Query for selecting login info*/
	
	@Override
	public String getLoginInfos(String userName){
		StringBuffer sb = new StringBuffer();
		
		
		sb.append("SELECT * from user_info where Upper(user_id)='"+userName.toUpperCase().replace("'", "''")+"'"); 
		return sb.toString();
	}
	public String getUserPreference(String userName){
		StringBuffer sb = new StringBuffer();
		
		
		sb.append("SELECT * from user_pref where Upper(user_id)='"+userName.toUpperCase().replace("'", "''")+"'"); 
		return sb.toString();
	}
	
	/*  For CTX Farm Level Reports    */

	public String buildQueryForCtxFarmReport(String targetInfos, String testName, 
	                                         String From_Date, String To_Date,
	                                         String days, String from_time, String to_time, String measure, 
										                 String info ){
	
			From_Date = escapeLiteral(From_Date);
			To_Date = escapeLiteral(To_Date);
			days = escapeLiteral(days);
			from_time = escapeLiteral(from_time);
			to_time = escapeLiteral(to_time);
			String queryStmt = "";
			try{
			String dayscl = "";
			String dayList = "";
			String timecl = "";
			String datecl = "";
			
			StringTokenizer stn=new StringTokenizer(days,",");

			if(stn!= null && stn.countTokens()>0){
		   while(stn.hasMoreTokens()){
				if(dayList.equals("")){
					dayList = "'" +stn.nextToken() +"'";
				}else{
					dayList = dayList + ",'" +stn.nextToken() +"'";
					}    	
		   	}	
			}else 
				dayList="";

	
     if(!dayList.equalsIgnoreCase("'No'")){		
	 dayscl = dayscl + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" +dayList.toUpperCase() +")";
		}
				
	
	  if (!(from_time.equals("00:00:00")) && !to_time.equals("00:00:00")){
		     timecl = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" +from_time + 
		 "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  " +"'" +to_time +"'";
	       
	  }else if (!to_time.equals("00:00:00") && !to_time.equals("23:59:59")){
	    timecl = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  " +"'" +to_time +"'" ;  
	  }else if(!from_time.equals("00:00:00")){
	   timecl = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" +from_time +"'";
	  }

	
	datecl="  MSMT_TIME >= TO_DATE('" +From_Date +"','DD-MM-YYYY HH24:MI:SS') ";

		if (To_Date != null && !To_Date.equals("-1"))
		        datecl = datecl + "  AND MSMT_TIME < TO_DATE('" +To_Date +"','DD-MM-YYYY HH24:MI:SS') ";
	
	           
	        String tt = datecl+timecl+dayscl;
	        
	        String temp= testName.substring(0,testName.indexOf("_trend"));
	        queryStmt="Select /*+ INDEX("+testName+" IDX_TR_"+temp+")*/  trgt_host,port_no,info,period," +measure+
			              " from " +testName +" " +
			              "where trgt_host in(" +targetInfos +") AND " +tt +" AND " +
			              "(period ='HS')";

		
		}catch(Exception ex){
			ex.printStackTrace();
		
		}
		return queryStmt;
		                  
		}

	/*
	    Method to Build Server Report
	    For CTX Tests
	    */

	   public String buildQueryforCtxServerReport(String tHost, String tPort, String testName, String From_Date, String To_Date, String days, String from_time, String to_time, String measureName, String period, ArrayList excludeInfo, String proccName){
	        String queryStmt = "";
	        try{
			  tHost = escapeLiteral(tHost);
			  tPort = escapeLiteral(tPort);
			  From_Date = escapeLiteral(From_Date);
			  To_Date = escapeLiteral(To_Date);
			  days = escapeLiteral(days);
			  from_time = escapeLiteral(from_time);
			  to_time = escapeLiteral(to_time);
			  proccName = escapeLiteral(proccName);
			  String excludes = "";
			  
			  if(excludeInfo != null && excludeInfo.size() >0){
			      if((excludeInfo.size()) < 2){
			         excludes="" + " AND info!='+"+escapeLiteral((String)excludeInfo.get(0))+"' ";
			      }else{
			      		String multiExclude = "";
			      		for(int i=0; i < excludeInfo.size(); i++){
			      			String tmp = escapeLiteral((String)excludeInfo.get(i));
			      			if(multiExclude.equals("")){
			      				multiExclude="'+"+tmp+"'";	
			      			}else{
			      				multiExclude=multiExclude+",'+"+tmp+"'";
			      			}
			      		}
			      		
			      		excludes = " AND info not in("+multiExclude+") ";
			      }
			  }
			  
			  String userInfo = "";
			  String userInfoGroup="";
			  if (proccName != null && !proccName.equals("")){
			  	userInfo=" AND info='+"+proccName+"'";
			  	userInfoGroup=",info";
			  }
			  
			  StringTokenizer stn=new StringTokenizer(days,",");
			  String dayscl = "";
			  String dayList = "";
	    
			if(stn!= null && stn.countTokens()>0){
			      while(stn.hasMoreTokens()){
			        	if(dayList.equals("")){
		    			dayList = "'" +stn.nextToken() +"'";
		    			}else{
		    			dayList = dayList + ",'" +stn.nextToken() +"'";
		    			}    	
	    			}
			}else 
				dayList="";
			
			if(!dayList.equalsIgnoreCase("'No'")){			
			dayscl = dayscl + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN(" +dayList.toUpperCase() +")";
			}
	    
	       String timecl="";
	        if (!(from_time.equals("00:00:00")) && !to_time.equals("00:00:00")){
	             timecl = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" +from_time 
	         + "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" +to_time+"'";
	       
	        }else if (!to_time.equals("00:00:00") && !to_time.equals("23:59:59")){
	             timecl = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" +to_time+"'";  
	        }else if(!from_time.equals("00:00:00")){
	              timecl = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" +from_time+"'";
	        }
	    
	        String datecl=" MSMT_TIME >= TO_DATE('" +From_Date +"','DD-MM-YYYY HH24:MI:SS') ";
		
			if (To_Date != null && !To_Date.equals("-1"))
		        datecl = datecl + " AND MSMT_TIME < TO_DATE('" +To_Date +"','DD-MM-YYYY HH24:MI:SS') ";
	       
	        String tempCl = datecl+timecl+dayscl;
	        String stypeNewClause = "";
	        String measureClause = "";
	        String display = reportInfo.getValue("SERVER_REPORT", "DISPLAY");
	        
	        if(display.equals(""))
	        	display="Avg";
	        
	        if(display.indexOf("Avg")>-1){
	        	if(measureClause.length()==0){
	        		measureClause ="Avg("+measureName+") as Average";
	        	}else{
	        		measureClause =" , Avg("+measureName+") as Average";
	        	}
	        }
	        
	        if(display.indexOf("Max")>-1){
	        	if(measureClause.length()==0){
	        		measureClause =measureClause+" Max("+measureName+") as Maximum";
	        	}else{
	        		measureClause =measureClause+" , Max("+measureName+") as Maximum";
	        	}	
	        }
	        
	        if(display.indexOf("Min")>-1){
	        	if(measureClause.length()==0){
	        		measureClause =measureClause+" Min("+measureName+") as Minimum";
	        	}else{
	        		measureClause =measureClause+" , Min("+measureName+") as Minimum";
	        	}	
	        }
	       
	     
	     String group_by="";
	     if(proccName != null && !proccName.equals("")){
	     	group_by = " group by trgt_host,port_no,info";
	     }else{
	     	group_by = " group by trgt_host,port_no";
	     }
	        queryStmt = 
	        "Select "+measureClause
	        +",trgt_host,port_no"+userInfoGroup
	        +" from " +testName +
	        " where " +tempCl +
	        " AND trgt_host ='"+tHost+"' and port_no='"+tPort+"' and "+
	        "(period='HS' ) and "+ measureName +" >=0" + userInfo+excludes+group_by;
		
		}catch(Exception e){
		 System.out.println("Exception Server Report QUERY ::"+e.toString());
		 	e.printStackTrace();  
		}
	        return queryStmt;
	}

	
}
