package zenrero;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class EgOracleAdapterR extends EgDbAdapterR {

    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public String buildQueryforLogonTimeBreakdown(String table, String measureList, ArrayList infoList, List hosts, String startDate, String endDate,String ignoreWeekendDays
    											  ,String startTime, String endTime, String durationOperation, String durationValue
    											  ,String durationType, String logonDurationColumn, boolean excludeDemoHosts, boolean isLikeChecked
    											  ,boolean matchAll, String isReconnectReq, ArrayList deliveryGroups){

		String sqlQuery="";
		String whereCause = "";
		String timeClause = "";	
		String innerQuery = "";
		String baseSQLQuery = "SELECT ";
		String query = "Avg";
		startDate = escapeLiteral(startDate);
		endDate = escapeLiteral(endDate);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);

	    // With 250 or more hosts or infos the table is aggregated directly instead of through a union of per-item selects
	    if((infoList!=null && infoList.size()>=250) || (hosts!=null && hosts.size()>=250))
	                query = "Sum";
        StringTokenizer st=new StringTokenizer(measureList,",");
        int noOfTokens=st.countTokens();
        	    
	    if ((hosts!=null && hosts.size()<250) || (infoList!=null && infoList.size()<250))
	    {
	    for(int i=0;i<noOfTokens;i++)
	    {
	        String qstring=st.nextToken();
		if(qstring!=null){	
			if(	i ==0)
			{
	        	innerQuery += query +"("+ qstring+ ")"+ " as "+qstring +"";
	        	baseSQLQuery += qstring;
			}
	        else
	        {
	        	innerQuery += ","+query +"("+ qstring+ ")"+ " as "+qstring +"";
	        	baseSQLQuery += ","+qstring;
	        }
		}
	    }	    		
	    }
	    else
	    {
	    	for(int i=0;i<noOfTokens;i++)
		    {
		    	String qstring=st.nextToken();
		    if(qstring!=null){
		    	if(	i ==0)
		    		baseSQLQuery += query +"("+ qstring+ ")"+ " as "+qstring  +"";
		        else
		        	baseSQLQuery += ","+query +"("+ qstring+ ")"+ " as "+qstring +"";
		    }
		    }
	    }    	
	    	if((infoList!=null && infoList.size()>=250) && (hosts!=null && hosts.size()>=250)){
	    		baseSQLQuery+=",TRGT_HOST,INFO";
	    		innerQuery+=",TRGT_HOST,INFO,count(*) totVal ";
	    	}else if(infoList!=null && infoList.size()>=250){
	    		baseSQLQuery+=",INFO";
	    		innerQuery+=",INFO,count(*) totVal "; 		
	    	}else if(hosts!=null && hosts.size()>=250){
	    		baseSQLQuery+=",TRGT_HOST";
	    		innerQuery+=",TRGT_HOST,count(*) totVal ";    		
	    	}

	    if((infoList!=null && infoList.size()>=250) && (hosts!=null && hosts.size()>=250) && baseSQLQuery.indexOf("totVal") == -1 )
	    		baseSQLQuery+=",count(*) totVal ";	
    	
    	baseSQLQuery+=" FROM " + table;
		 
		String fromToQry = baseSQLQuery + " where MSMT_TIME >="  + "TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS')"+" "+" AND MSMT_TIME <="   + "TO_DATE('"+ endDate + "','DD-MM-YYYY HH24:MI:SS') ";

        if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
        	timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
	        timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!startTime.equals("00:00:00"))
        	timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'"; 
        fromToQry += timeClause;       

        String daysToIgnore = getWeekendDays(ignoreWeekendDays);
        if(!daysToIgnore.equalsIgnoreCase("No") && !daysToIgnore.equals("")){
        	fromToQry = fromToQry + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + daysToIgnore.toUpperCase() + ") ";
        }        
        
        //Restrict the DDD table to the selected delivery groups
	    if(deliveryGroups!=null && deliveryGroups.size()>0 && table.trim().equalsIgnoreCase("CtxXcXDUserTest_DDD")){
	        fromToQry+=" AND DELIVERY_GROUP IN(";
	        String delvGrp;
	        for(int i=0; i<deliveryGroups.size(); i++){
	        	delvGrp=escapeLiteral((String) deliveryGroups.get(i));
	            if(i==deliveryGroups.size()-1)
	    	       	fromToQry= fromToQry + " '"+ delvGrp + "'";
	            else
	    	       	fromToQry= fromToQry + " '"+ delvGrp + "' ,";
	        }
	        fromToQry= fromToQry + " )";
	    }//End (delivery group filter)
        
		if(durationValue != null && excludeDemoHosts == false)
		{
	    	if(durationOperation!=null)
	    	{

				long minValue =0;
				if(durationType!=null)
				{
				    try
				    {
				        minValue = Long.parseLong(durationValue);
				    }catch(Exception e)
				    {
				        minValue = 0;
				        System.out.println("Parsing exception in duration value");
				    }
				    if(durationType.equalsIgnoreCase("minutes"))
				        minValue=minValue*60L;
				    else if(durationType.equalsIgnoreCase("hours"))
				        minValue=minValue*24*60L;
				    else if(durationType.equalsIgnoreCase("days"))
				        minValue=minValue*7*24*60L;
				}


		        if(durationOperation.equalsIgnoreCase("l"))
		        	whereCause += " AND "+ logonDurationColumn +" < "+ minValue + "  AND " + logonDurationColumn + " > 0";
		        else
		          	whereCause += " AND "+ logonDurationColumn +" > "+ minValue;
	    	 }
		 }
		else
		{
			whereCause += " AND "+ logonDurationColumn +" > 0";
		}
		
	    if(isReconnectReq!=null && isReconnectReq.equalsIgnoreCase("No"))
	    {
			whereCause +=" AND IS_RECONNECT=0 ";
	    }	        
	    
        if((hosts != null && hosts.size() < 250) && (infoList != null && infoList.size() < 250))
        {
	           if(hosts!=null && hosts.size()>0){
	        	   
	        	    	sqlQuery = "select "+innerQuery+" from ( ";
	                
	        	    for(int i =0; i< hosts.size();i++){
		            String baseHost = (String) hosts.get(i);
	
		            String where = fromToQry;
		            if (baseHost.indexOf(":")>-1)
		            	baseHost = baseHost.substring(0,baseHost.indexOf(":"));
		            baseHost = escapeLiteral(baseHost);
		            
		            if(i==0){
		            	sqlQuery += fromToQry;
		            }else
		            	sqlQuery += "union all "+fromToQry;
		            
	  		  		sqlQuery +=" and TRGT_HOST = '"+baseHost+"' "+whereCause;
		            if(infoList!=null && infoList.size()>0)
		            	where +=" and TRGT_HOST = '"+baseHost+"' "+whereCause;
		            else
		            	where +=" and TRGT_HOST = '"+baseHost+"' ";
		            
	                if(infoList!=null && infoList.size()>0){
	                    for(int j =0; j< infoList.size();j++){
	                        String infoStr = (String) infoList.get(j);
	                        if(infoStr.indexOf("*")>-1 ){
		                             if (matchAll && !infoStr.endsWith("*"))
		                                   infoStr= infoStr +"*";
		                             if(j > 0)
		                            	 sqlQuery += " union all " +where;		
		                             sqlQuery +=" AND "+ getLikeString(infoStr,",","INFO");
	                        }else{
	                        	if(!infoStr.startsWith("+"))
	                        		infoStr = "+"+infoStr;
	                        	infoStr = escapeLiteral(infoStr);
	                        	if(j==0){
	                             if(isLikeChecked || matchAll)
	                            	 sqlQuery +=" and INFO  like '"+infoStr+"%' ";
	                             else
	                                sqlQuery += " and INFO  = '"+infoStr+"' ";
	           
	                        	}
	 	                        else{
	 	                            if(j > 0)
	 	                            	sqlQuery += " union all " +where;	                       	
	 	                            
	 	                        	if(isLikeChecked || matchAll)
	                            	 sqlQuery +=" and INFO  like '"+infoStr+"%' ";
	 	                        	else
	 	                        		sqlQuery += " and INFO  = '"+infoStr+"' ";
	 	                        }                       
	                        }
	                    }
	                }
	                else
	                    sqlQuery += " and INFO  != '+Total' and INFO  != '+Summary' ";
                }
            sqlQuery+=" )a ";
	        }//end hosts !=null

        }//end host and info < 250
        else if(hosts != null && hosts.size() < 250)
        {
        	sqlQuery = "select "+innerQuery+" from ( ";
        	for(int i =0; i< hosts.size();i++){
	            String baseHost = (String) hosts.get(i);
	
	            if (baseHost.indexOf(":")>-1)
	            {
	            	baseHost = baseHost.substring(0,baseHost.indexOf(":"));
	            }
	            baseHost = escapeLiteral(baseHost);
	            
	            if(i==0){
	            	sqlQuery += fromToQry;
	            }else
	            	sqlQuery += "union all "+fromToQry;
	    		  		sqlQuery +=" and TRGT_HOST = '"+baseHost+"' "+whereCause;		        	
        	} 
        	sqlQuery+=" )a group by INFO ";
        }
        else if(infoList != null && infoList.size() < 250) //info < 250
        {
        	sqlQuery = "select " +innerQuery+" from ( ";
              
	          if(infoList!=null && infoList.size()>0)
			   {
			        for(int i =0; i< infoList.size();i++){
			            String infoStr = (String) infoList.get(i);
			            if (!infoStr.startsWith("+"))
			                  infoStr = "+" + infoStr;
			            infoStr = escapeLiteral(infoStr);
			            if(i==0)
			            {
			            	sqlQuery += fromToQry;
			            }else
			            	sqlQuery += "union all " + fromToQry;
			            if(isLikeChecked || matchAll)
			            	sqlQuery += " and INFO like '" + infoStr + "%' ";
			            else
			                sqlQuery += " and INFO = '" + infoStr + "' ";
			            sqlQuery +=" "+whereCause;
			        }//end for
			    }// end info>0
			    else{
			        sqlQuery += fromToQry + " " + whereCause + " and INFO  != '+Total' and INFO  != '+Summary' ";
			    }
            sqlQuery+=" )a group by TRGT_HOST";
        }
        else{
        	sqlQuery = fromToQry + " " + whereCause + " group by TRGT_HOST,INFO";
        }	
		return sqlQuery;
    }
    public String buildQueryForLogonFailureSecurityLog(List hosts, String startDate,  String endDate
    											  		,String startTime, String endTime, String ignoreWeekendDays)
    {
    	String baseSelectStmt = "Select EVENT_DESC, EVENT_DATE, MSMT_TIME, TRGT_HOST, PORT_NO, SEQ_NO from SecurityLogTest_ddd where";
    	startDate = escapeLiteral(startDate);
    	endDate = escapeLiteral(endDate);
    	startTime = escapeLiteral(startTime);
    	endTime = escapeLiteral(endTime);
    	String startEndDateCond = " MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') AND "+
						    	  "MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') "; 
		String timeClause = "";
		baseSelectStmt += startEndDateCond;
		
        if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
	        timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
	        timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!startTime.equals("00:00:00"))
	        timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'"; 
        baseSelectStmt += timeClause;
        		
		String daysToIgnore = getWeekendDays(ignoreWeekendDays);
		if(!daysToIgnore.equalsIgnoreCase("No") && !daysToIgnore.equals("")){
	    	baseSelectStmt = baseSelectStmt + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + daysToIgnore.toUpperCase() + ") ";
	    }

		if(hosts != null)
		{	
			baseSelectStmt += " AND TRGT_HOST IN ( ";
			for(int i = 0; i< hosts.size(); i++)
			{
				String hostAlias = (String) hosts.get(i);
				if(hostAlias != null && hostAlias.indexOf(":") != -1) 
				{
					hostAlias =  hostAlias.substring(0,hostAlias.indexOf(":"));	
				}
				baseSelectStmt += "'"+escapeLiteral(hostAlias)+"' ";
				if(i < (hosts.size() - 1))
					baseSelectStmt += ", ";
				else if(i == (hosts.size() - 1))
					baseSelectStmt += ")";	
			}
		}		
 	    baseSelectStmt += " AND EVENT_ID = 4625";
	
		return baseSelectStmt + " ORDER BY MSMT_TIME, SEQ_NO";
    }    
    public String buildQueryForLogonFailureSecurityLogUnion(List hosts, String startDate,  String endDate
    												   		,String startTime, String endTime, String ignoreWeekendDays)
    {
    	String baseSelectStmt = "Select * from (";
    	startDate = escapeLiteral(startDate);
    	endDate = escapeLiteral(endDate);
    	startTime = escapeLiteral(startTime);
    	endTime = escapeLiteral(endTime);
    	String startEndDateCond = "";
		String timeClause = "";
		int hostSize = hosts.size();
		
		for(int i = 0; i < hostSize; i++)
		{
	    	baseSelectStmt += "Select * from SecurityLogTest_ddd where";
	    	startEndDateCond = " MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') AND "+
							   "MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') "; 
			
			baseSelectStmt += startEndDateCond;
			
	        if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
	        	timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
	        else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
	        	timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
	        else if(!startTime.equals("00:00:00"))
	        	timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'"; 
	             
	        baseSelectStmt += timeClause;
	        		
			String daysToIgnore = getWeekendDays(ignoreWeekendDays);
			if(!daysToIgnore.equalsIgnoreCase("No") && !daysToIgnore.equals("")){
		    	baseSelectStmt = baseSelectStmt + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + daysToIgnore.toUpperCase() + ") ";
		    }
			baseSelectStmt += " AND TRGT_HOST = ";
			
	   		String hostAlias = (String) hosts.get(i);
			if(hostAlias != null && hostAlias.indexOf(":") != -1) 
			{
				hostAlias =  hostAlias.substring(0,hostAlias.indexOf(":"));	
			}
			baseSelectStmt += "'"+escapeLiteral(hostAlias)+"' ";
		    baseSelectStmt += " AND EVENT_ID = 4625 ";
		    if(hostSize > 1){
		    	if(!(hostSize-1 == i))
		    		baseSelectStmt += "UNION ALL ";
		    }
		}
	
		return baseSelectStmt + ") tmpTable ORDER BY TRGT_HOST,PORT_NO,MSMT_TIME, SEQ_NO";
	   	
    }
    public String buildQueryForMultiMeasure(List hosts, String startDate,  String endDate
    											  ,String startTime, String endTime, String ignoreWeekendDays, String table,String measureList, List infoList, String whereClause){
    	System.out.println("multiMeasure oracle");

		String query = "";
		ArrayList hostList = new ArrayList();
		startDate = escapeLiteral(startDate);
		endDate = escapeLiteral(endDate);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
		String baseSQLQuery = "SELECT TRGT_HOST, "+measureList+", MSMT_TIME FROM " + table;	
		query += " WHERE MSMT_TIME >=" + "TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS')"+" "+" AND MSMT_TIME <=" + "TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS') ";
        baseSQLQuery += query;
        String timeClause = "";
        if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
        	timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
        	timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        else if(!startTime.equals("00:00:00"))
        	timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
        
        String daysToIgnore = getWeekendDays(ignoreWeekendDays);
        if(!daysToIgnore.equalsIgnoreCase("No") && !daysToIgnore.equals("")){
        	baseSQLQuery = baseSQLQuery + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + daysToIgnore.toUpperCase() + ") ";
        }
        baseSQLQuery += timeClause;
         if(infoList.size()>1)
        {
        	baseSQLQuery+=" AND USERNAME IN (";
        	for(int i =0; i< infoList.size();i++){
                String baseUser = (String) infoList.get(i);
    				if (baseUser.indexOf(":")>-1)
    					baseUser = baseUser.substring(0,baseUser.indexOf(":"));
    				baseUser = escapeLiteral(baseUser);
    				if(i==infoList.size()-1)
    					baseSQLQuery += "'"+baseUser+"') ";
                  else
                  	baseSQLQuery += "'"+baseUser+"' ,";        	
            }	        		
        }
        else if(infoList.size()==1){
        	baseSQLQuery += " AND USERNAME = '"+escapeLiteral(String.valueOf(infoList.get(0))) +"'";
        }
         
         if(hosts.size() >= 1)
         {
         	baseSQLQuery+=" AND TRGT_HOST IN (";
         	for(int i =0; i< hosts.size() ;i++)
         	{
                 String baseHost = (String) hosts.get(i);
                 if (baseHost.indexOf(":")>-1)
                 {
                 	if(!hostList.contains(baseHost.substring(baseHost.indexOf(":")+1,baseHost.lastIndexOf(":"))))
                 	hostList.add(baseHost.substring(baseHost.indexOf(":")+1,baseHost.lastIndexOf(":")));
                 	baseHost = baseHost.substring(0,baseHost.indexOf(":"));
                 }	                 	
                 if(i==hosts.size()-1)
                 	baseSQLQuery += "'"+escapeLiteral(baseHost)+"') ";
                 else                    	
                 	baseSQLQuery += "'"+escapeLiteral(baseHost)+"' ,";
         	}                
         }
         if(hostList.size()>=1){
         	baseSQLQuery+=" AND PORT_NO IN (" ;
                 for(int i =0; i<  hostList.size();i++){
                     String portstr = (String) hostList.get(i);
                     if(i==hostList.size()-1)
                     	baseSQLQuery +=  "'"+escapeLiteral(portstr)+"') ";
                     else
                     	baseSQLQuery +=  "'"+escapeLiteral(portstr)+"' ,";
                 }          		
         }
    
    if(measureList.indexOf("DURATION")>-1)
    	baseSQLQuery+=" AND DURATION <>'-1'";
	baseSQLQuery+=whereClause;
	baseSQLQuery+=" ORDER BY MSMT_TIME";		
	return baseSQLQuery;
    	
    }  
    
  @Override
  public String getDistinctQueryCountForReport(ArrayList tableList, String columnName, List hostList,String infoCond,String startDate, String endDate, String startTime, String endTime, String ignoreWeekEndStr) {
      return getDistinctQueryCountForReport(tableList,columnName,hostList,infoCond,startDate,endDate,startTime, endTime, ignoreWeekEndStr, true);
  }  
  
  @Override
  public String getDistinctQueryCountForReport(ArrayList tableList, String columnName, List hostList,String infoCond,String startDate, String endDate, String startTime, String endTime, String ignoreWeekEndStr,boolean isDistinctReq) {
      String query = "";
      String query1 = "";
      String timeClause ="";
      String statement="";
      startDate = escapeLiteral(startDate);
      endDate = escapeLiteral(endDate);
      startTime = escapeLiteral(startTime);
      endTime = escapeLiteral(endTime);
      if(infoCond!=null && infoCond.length()>0)
        query = " WHERE " + infoCond;
      else
        query = " WHERE " +  columnName + "<>'-5' ";
        
      if(startDate != null && startDate.length() > 0 && endDate != null && endDate.length() > 0)
      {
        query = query + " AND MSMT_TIME >= " + "TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS')"+" AND MSMT_TIME <= " + "TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS') ";
      }
        
      if(startTime != null && endTime != null &&!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
        timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
      else if(endTime != null && !endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
        timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
      else if(startTime != null &&!startTime.equals("00:00:00"))
        timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'"; 
      
      String daysToIgnore = getWeekendDays(ignoreWeekEndStr);
      if(!daysToIgnore.equalsIgnoreCase("No") && !daysToIgnore.equals("")){
        query = query + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + daysToIgnore.toUpperCase() + ")";
      }
      query = query + timeClause;
      query1 = query1 + query;
      
        if(hostList != null && hostList.size() >= 1)
        {
          query1 = query1 + " AND TRGT_HOST IN (";
          for(int i =0; i< hostList.size() ;i++)
          {
            String baseHost = escapeLiteral((String) hostList.get(i));
            if (baseHost.indexOf(":")>-1){
              baseHost = baseHost.substring(0,baseHost.indexOf(":"));
            }                 
            if(i==hostList.size()-1)
              query1 = query1 + "'" +baseHost+"') ";                      
            else
              query1 = query1 + "'" +baseHost+"' ,";
          }                
        }
        
      if(tableList.size() > 1) {
      	for(int i = 0; i<tableList.size(); i++){
      		String tableName = (String) tableList.get(i);
      		if(i==0) 
      			statement = statement+"SELECT DISTINCT "+columnName+" FROM "+tableName+query1;
      		else 
      			statement = statement+" UNION ALL SELECT DISTINCT "+columnName+" FROM "+tableName+query1;
      	}
      	if(isDistinctReq)
      		statement = "SELECT COUNT(DISTINCT "+columnName+") FROM ("+statement+") t1";
      	else
      		statement = "SELECT COUNT("+columnName+") FROM ("+statement+") t1";
      }else{
      	if(isDistinctReq)
      		statement = "SELECT COUNT(DISTINCT "+columnName+") FROM "+tableList.get(0)+query1;
      	else
      		statement = "SELECT COUNT("+columnName+") FROM "+tableList.get(0)+query1;
      }
        return statement;         
    }

}
