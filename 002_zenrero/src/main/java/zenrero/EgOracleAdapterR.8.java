package zenrero;

import com.eg.EgDateInfo;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR {
	
  /**returns the insert queries to be executed to save schedule details 
    * @param scheduleId schedule id of the query to be saved
    *@param scheduleParams  Schedule parameters 
    */
 public Vector buildSaveScheduleDetailsQuery(long scheduleId,Map scheduleParams){	  	
		Vector detailsQuery = new Vector();
		Set schedule = scheduleParams.keySet(); 
        Object[] scheduleArray = schedule.toArray();       
		for(int i=0;i<schedule.size();i++){
     	   String key = (String)scheduleArray[i];
     		Object value =null;
     	   String[] _values = null;	
     	   
     	   if (scheduleParams.get(key) instanceof String[]) {			
     	    _values = (String[]) scheduleParams.get(key);
     	   } else {		
     	   	 value = (String) scheduleParams.get(key);
     	   	_values = new String[] { (String) value };
     	   }
     	   
	    	for(int sm=0;sm<_values.length;sm++) {
	    	      int columnLength = 0;
	    		Object scheduleValue = _values[sm];
	    		if ((scheduleValue != null) && (!"null".equalsIgnoreCase((String) scheduleValue))) {
         		 columnLength = ((String) scheduleValue).length();
         		}
         		if (columnLength <= 256) {
         			detailsQuery.add("insert into schedule_detail(schedule_id,schedule_param,schedule_value) values("+ scheduleId + ",'"+key+"','"+scheduleValue+"')");
         		} else {
         		   // longer values are stored in chunks of 256 characters under numbered parameter names
         		   int counter = 0;
         		   for(int p =0;p<columnLength ;p+=256){
         			  detailsQuery.add("insert into schedule_detail(schedule_id,schedule_param,schedule_value) values("+ scheduleId + ",'"+key+"=>"+sm+"_"+(counter++)+"','"+((String) scheduleValue).substring(p,Math.min(columnLength, p+256))+"')");  
         		   }
         		}
	    	}
       }
     return detailsQuery;
 }  
    
    /**
     * Builds the update schedule info query
     * @param scheduleId schedule id of the schedule to be updated
     */    
    public String buildUpdateScheduleInfoQuery(String userId,long scheduleId,String scheduleName,String mailFrequency,String mailId,String printFrequency){
    	return "update schedule_info set user_id= '"+userId+"',schedule_name='"+scheduleName+"',mail_frequency='"+mailFrequency+"',mail_id='"+mailId+"',print_frequency='"+printFrequency+"' where schedule_id="+scheduleId;
    }
    
    
    public String buildUpdateScheduleInfoQuery(String userId,String oldscheduleName,String scheduleName,String mailFrequency,String mailId,String printFrequency,long scheduleId){
    	return "update schedule_info set user_id= '"+userId+"',schedule_name='"+scheduleName+"',mail_frequency='"+mailFrequency+"',mail_id='"+mailId+"',print_frequency='"+printFrequency+"' where schedule_name='"+oldscheduleName+"' and schedule_id="+scheduleId;
    }
    
    public String buildUpdateScheduleInfoQuery(String userId,String oldscheduleName,String scheduleName,String mailFrequency,String mailId,String printFrequency){
    	return "update schedule_info set user_id= '"+userId+"',schedule_name='"+scheduleName+"',mail_frequency='"+mailFrequency+"',mail_id='"+mailId+"',print_frequency='"+printFrequency+"' where schedule_name='"+oldscheduleName+"'";
    }

       
    
    public String buildDeleteScheduleInfoQuery(String scheduleNames,String userId){
    	String temp = "";
        if (scheduleNames!= null) {
	        if(scheduleNames.indexOf(",") > -1){
		        StringTokenizer st = new StringTokenizer(scheduleNames,",");
		        String names = "";
				if (st.countTokens() > 0){
					
					while(st.hasMoreTokens()){
					    if("".equals(names)){
					      names = "'"+st.nextToken()+"'";
					    }else{
						   names = names + "," + "'"+st.nextToken()+"'";
						}
						
					}	
					
		        }else{
		        	names = "";
		        }
		        
		        temp = " and schedule_name in("+names+")";
	        }
	        else if(scheduleNames.indexOf("'") > -1){
	        	temp = " and schedule_name ="+scheduleNames;
	        }
	        else
	        	temp = " and schedule_name ='"+scheduleNames+"'";
		 }
        return "delete from schedule_info where user_id='"+userId+"'"+temp;
    }
    
    /**
     * Builds the next background monitor id query
     * @param table from which the next background monitor id is to be retrived 
     * @param offColumn column name from which the next background monitor is to be retrived 
     */   
    public String buildNextbgIdQuery(String table,String offColumn){
    	return "SELECT "+offColumn+" from "+table;
    }
    
    /**
     * Builds the save background information query
     * @param userId User id 
     * @param scheduleID schedule id of the query to be saved
     * @param resource background report name
     */
    public String buildSaveBackGroundInfoQuery(String userId,String scheduleID,String resource,String reportFrom,String status,Date re_time,String timeline,String startTime,String endTime){
    	return "insert into onetime_schedule_info(onetime_user_id,onetime_schedule_id,onetime_bgreport_name,onetime_bgreport_from,onetime_status,creation_time,onetime_timeline,onetime_startdate,onetime_enddate) values('"+userId+"','"+scheduleID+"','"+resource+"','"+reportFrom+"','"+status+"',TO_DATE('"+new EgDateInfo().egetDate(re_time)+"','dd/mm/yyyy hh24:mi:ss'),'"+timeline+"',TO_DATE('"+startTime+"','DD-MM-YYYY HH24:MI:SS'),TO_DATE('"+endTime+"','DD-MM-YYYY HH24:MI:SS'))";
    }
    
     public String buildCountQuery(String userId){
    	return "select count(*) from onetime_schedule_info where onetime_user_id='"+userId+"'";
    }
    
    /**
     * Builds the save background details query
     * @param scheduleParams  Schedule parameters
     */
    public Vector buildSaveBackGroundDetailsQuery(String scheduleID,Map scheduleParams,String table,String scheduleIDColumn,String paramColumn,String valuesColumn){
		Vector detailsQuery = new Vector();
		Set schedule = scheduleParams.keySet(); 
        Object[] scheduleArray = schedule.toArray();
        
		for(int i=0;i<schedule.size();i++){
     	   String key = (String)scheduleArray[i];
     	   Object value = null;
     	   String[] _values = null;	
   		   if (scheduleParams.get(key) instanceof String[]) {			
       	    _values = (String[]) scheduleParams.get(key);
       	   } else {		
       	   	 value = (String) scheduleParams.get(key);
       	   	_values = new String[] { (String) value };
       	   }
       	   
     	for(int sm=0;sm<_values.length;sm++){
              int columnLength = 0;
     		Object scheduleValue = _values[sm];
     		if( scheduleValue != null)		     		 
     		 columnLength = ((String) scheduleValue).length();     		
     		
     		if (columnLength <= 256) {		     		
     			detailsQuery.add("insert into "+table+"("+scheduleIDColumn+","+paramColumn+","+valuesColumn+") values('"+ scheduleID + "','"+key+"','"+scheduleValue+"')");
     		   
     		} else {
     		   // longer values are stored in chunks of 256 characters under numbered parameter names
     		   int counter = 0;
     		   for(int p =0;p<columnLength ;p+=256){
     			  detailsQuery.add("insert into "+table+"("+scheduleIDColumn+","+paramColumn+","+valuesColumn+") values('"+ scheduleID + "','"+key+"=>"+sm+"_"+(counter++)+"','"+((String) scheduleValue).substring(p,Math.min(columnLength, p+256))+"')");  
     		   }
     		}
     	}
        }		 
      return detailsQuery;
    }
     
    /*
       Updates the status of a background schedule by its schedule id
    */
    public String buildUpdateBackGroundInfoStatus(String userId,String scheduleId,String resource,String status,Date re_time){
    	return "update  onetime_schedule_info set  onetime_status='"+status+"' where onetime_schedule_id='"+scheduleId+"'";
    }
    
    public String buildDeleteScheduleInfoQuery(String scheduleIds){	
		return "delete from schedule_info where schedule_id in("+scheduleIds+")";
    }
    
    public String buildDeleteScheduleDetailsQuery(String scheduleIds){
		return "delete from schedule_detail where schedule_id in("+scheduleIds+")";
    }
    
 	/*
     * returns the query for the status of a background schedule
     */       
     public String getstatusForInfo(String scheduleId){
     	return "select onetime_status from onetime_schedule_info where onetime_schedule_id='"+scheduleId+"'";
     }
     
 	/*
     * returns the query counting background schedules in progress
     *  */       
     public String getCompletedstatus(){
     	return "select count(*) from onetime_schedule_info where onetime_status='progress'";
     }
     
     public String buildBackgroundDetailsQuery(String scheduleId){
    	return "select onetime_schedule_id,onetime_schedule_param,onetime_schedule_value from onetime_schedule_detail where onetime_schedule_id='"+scheduleId+"'";
    }        
    
    public String buildDeleteBackGroundInfo(String resource,String userId,String reportNames){
		return "delete from onetime_schedule_info where   onetime_user_id='"+userId+"' AND onetime_bgreport_name in("+reportNames+")";
	}
    
    public String buildDeleteBackGroundDetailsQuery(String scheduleIds){	
		return "delete from onetime_schedule_detail where onetime_schedule_id in("+scheduleIds+")";
	}
    
    /**
     * Builds the query for background schedules in progress
     * @param query additional where condition
     */
    public String buildBackgroundInfoQuery(String query){	
    	if(query != null && query.length() > 0)
    		return "select onetime_user_id,onetime_schedule_id,onetime_bgreport_name,onetime_status,creation_time from onetime_schedule_info "+query+" AND onetime_status='progress' order by upper(creation_time) DESC";
    	else 
    	 	return "select onetime_user_id,onetime_schedule_id,onetime_bgreport_name,onetime_status,creation_time from onetime_schedule_info Where onetime_status='progress' order by upper(creation_time) DESC";
    }
    
    public String getBackgroundInfoQuery(String query){
 		return "select onetime_schedule_id,onetime_bgreport_name,creation_time,onetime_timeline,onetime_startdate,onetime_enddate,onetime_status from onetime_schedule_info "+query;
 	}
    
    public String getAllBackgroundInfoQuery(String query){
 		return "select onetime_bgreport_from,onetime_schedule_id,onetime_bgreport_name,creation_time,onetime_timeline,onetime_startdate,onetime_enddate,onetime_status from onetime_schedule_info "+query;
 	}
    public String getBackgroundInfoQuery(String query ,String userName){
    	String retVal="";
    	if(userName!=null && userName.equals(""))
     	retVal="select onetime_schedule_id,onetime_bgreport_name,creation_time,onetime_timeline,onetime_startdate,onetime_enddate,onetime_status from onetime_schedule_info "+query;
    	return retVal;
 	}
    
    public String isReportNameAlreadyExist(String resourceName,String  userId){
    	return "select onetime_schedule_id from onetime_schedule_info where UPPER(onetime_bgreport_name)=UPPER("+resourceName+") AND  onetime_user_id="+userId;
    }
    
    public String getReportNames(String userId){
   	return "select distinct(onetime_bgreport_from) from onetime_schedule_info where onetime_user_id='"+userId+"'";
   }
    
    public String buildScheduleIDQuery(String userId,String scheduleName){
		return "select schedule_id from schedule_info where user_id= '"+userId+"' and schedule_name='"+scheduleName+"'";
	}
    
 /**returns the schedule info query
     * @param query additional where condition for the schedule info
     */
    @Override
    public String buildScheduleInfoQuery(String query){
        return "select user_id,schedule_id,schedule_name,mail_frequency,mail_id,print_frequency,creation_time,SCHEDULE_BOOKLET_ID from schedule_info "+query+" order by schedule_id";
    } 
    
 /**returns the schedule details query
     * @param scheduleID Schedule ID
     */    
    @Override
    public String buildScheduleDetailsQuery(long scheduleID){
        return "select schedule_id,schedule_param,schedule_value from schedule_detail where schedule_id="+scheduleID;
    }
    
    /**
     * Builds the save Favorites information query
     * @param user_rept_id Favorites id 
     * @param user_rept_name Favorites name 
     * @param userId user Id 
     */
    public String buildSaveFavoriteInfoQuery(long user_rept_id,String user_rept_name,String userId,Date re_time){
    	return "insert into user_report(user_rept_id,user_rept_name,user_id,rept_time) values("+user_rept_id+",'"+user_rept_name+"','"+userId+"',TO_DATE('"+new EgDateInfo().egetDate(re_time)+"','dd/mm/yyyy hh24:mi:ss'))";
    }
    
     public String insertTemplateIntoDB(long id,String userId,String templateName,String accessType)
     {
     	
 		return "insert into template(id,user_id,template_name,access_type) values("+id+",'"+userId+"','"+templateName+"','"+accessType+"')";
 	} 

    /**returns the insert queries to be executed to save Favorites details 
      * @param user_rept_id Favorites id of the query to be saved
    *@param param  parameters 
    */
 public Vector buildSaveFavoriteDetailsQuery(long user_rept_id,Map param){
		Vector detailsQuery = new Vector();
		Set set = param.keySet(); 
        Object[] array = set.toArray();

		for(int i=0;i<set.size();i++){
     	   String key = (String)array[i];
     	   Object value = null;
     	   String[] _values = null;	
     	   if (param.get(key) instanceof String[]) {			
     	    _values = (String[]) param.get(key);
     	   } else {		
     	   	 value = (String) param.get(key);
     	   	_values = new String[] { (String) value };
     	   }
     	   
     	for(int sm=0;sm<_values.length;sm++){
              int columnLength = 0;
     		Object param_value = _values[sm];
     		 if(param_value != null)		     		
     		  columnLength = ((String) param_value).length();     		
     		
     		if (columnLength <= 256) {		     		
     			detailsQuery.add("insert into user_rept_info(user_rept_id,rept_param,rept_value) values("+ user_rept_id + ",'"+key+"','"+param_value+"')");
     		   
     		} else {
     		   // longer values are stored in chunks of 256 characters under numbered parameter names
     		   int counter = 0;
     		   for(int p =0;p<columnLength ;p+=256){
     			  detailsQuery.add("insert into user_rept_info(user_rept_id,rept_param,rept_value) values("+ user_rept_id + ",'"+key+"=>"+sm+"_"+(counter++)+"','"+((String) param_value).substring(p,Math.min(columnLength, p+256))+"')");  
     		   }
     		}
     	}
        }		 
      return detailsQuery;
    }

    
    /**returns an update query to execute to update Favorites information
     * @param user_rept_id Favorites id of query
     *@param user_rept_name Favorites name 
     *@param userId userId name  
     */    
public String buildUpdateFavoriteInfoQuery(long user_rept_id,String user_rept_name,String userId){
	return "update user_report set user_rept_name='"+user_rept_name+"',user_id= '"+userId+"' where user_rept_id="+user_rept_id;
}

    /**returns a delete query to be executed to delete Favorites information
        * @param favoriteIds comma separated Favorite ids which are to be deleted
    */
public String buildDeleteFavoriteInfoQuery(String favoriteIds){
    	return "delete from user_report where user_rept_id in("+favoriteIds+")";
}

    /**returns a delete query to be executed to delete Favorites information
        * @param favoriteIds Favorite names which are to be deleted
   */
public String buildDeleteFavoriteInfoQuery(String userId,String favoriteIds){
	String temp = "";
    StringBuffer sbTemp = new StringBuffer();
    if(favoriteIds!= null){
       if(favoriteIds != null && favoriteIds.indexOf(",") > -1){
	        StringTokenizer st = new StringTokenizer(favoriteIds,",");
		    String names = "";
			if (st.countTokens() > 0){
					
					while(st.hasMoreTokens()){
					    if("".equals(names)){
					      names = "'"+st.nextToken()+"'";
					    }else{
						   names = names + "," + "'"+st.nextToken()+"'";
						}
						
					}					
		    }else{
		        names = "";
		    }
		        
		        sbTemp.append(" and user_rept_name in (" + names + ")");
			    temp = sbTemp.toString();
       }
       else if(favoriteIds.startsWith("'")){
        	sbTemp.append(favoriteIds.substring(0, favoriteIds.length()-1));
        	sbTemp.append("'");
	        temp = " and user_rept_name = " + sbTemp.toString().trim();
       }
       else
  	        temp = " and user_rept_name = '"+favoriteIds+"'";
   }
   return "delete from user_report where user_id = '"+userId+"'"+temp;
}
    /**returns a delete query to be executed to delete Favorites details
        * @param favoriteIds comma separated Favorite ids which are to be deleted
    */
public String buildDeleteFavoriteDetailsQuery(String favoriteIds){
    	return "delete from user_rept_info where user_rept_id in("+favoriteIds+")";
}    

@Override
public String buildFavoriteInfoQuery(String query){
    	return "select user_rept_id,user_rept_name,user_id,rept_time from user_report "+query+" order by upper(user_rept_name)";
    }
    
 /**
  * 	buildFavoriteDetailsQuery(favoriteId) returns String
  */ 
 @Override
 public String buildFavoriteDetailsQuery(long favoriteId){
    	return "select user_rept_id,rept_param,rept_value from user_rept_info where user_rept_id="+favoriteId;
    }
   
 @Override
 public String getFavIDforCompType(String compType){
   	return "select user_rept_id from user_rept_info where rept_param in('er_component','select_groupName') and rept_value like '%"+compType+"%' ";
 }

    @Override
    public String buildFavoriteViewQuery(String favoriteName,String userName){
    	return "select user_rept_id from user_report where user_rept_name='"+favoriteName+"' order by user_rept_name";
	}


	/**
	 		Builds the measure query to fetch the data
	 		@param table String measure table
	 		@param trgtHost String target host
	 		@param port String port number
	 		@param site String site name 
			@param startTime String report start time
	 		@param endTime String report end time
	 		@return String Query
	*/

    @Override
    public String buildMeasureDataQuery(String table,Vector vMsmtCols,String trgtHost,String port,String site,String info,String startTime,String endTime){
		StringBuffer query = new StringBuffer();
		query.append("SELECT info,msmt_time ");
		// - Generate columns 
		for(int nCol=0;nCol<vMsmtCols.size() ;nCol++)
		  query.append(",to_char("+vMsmtCols.get(nCol) + ")");
		query.append(" FROM "+table); 
        query.append(" WHERE trgt_host=\'" + trgtHost +"\'");
		query.append(" AND port_no=\'" + port +"\'");
		if(site !=null && !site.equals(""))
		 query.append(" AND site_name=\'" + site +"\'");
        
         if(info != null && info.trim().length() >0) {
			 		if(info.indexOf("info like") > -1)
		 				query.append(" AND (" + info + ")");
		 		  	else
		 			 query.append(" AND info in (" + info + ")");
		 	}
          
		query.append(" AND msmt_time BETWEEN TO_DATE(\'" + startTime +"\','dd/mm/yyyy  hh24:mi:ss') AND TO_DATE(\'" + endTime +"\','dd/mm/yyyy  hh24:mi:ss')"); 
		query.append(" order by info,msmt_time");

		return query.toString();
    }
	/**
	 		Builds the measure query to fetch the data
	 		@param table String measure table
	 		@param trgtHost String target host
	 		@param port String port number
	 		@param site String site name 
			@param startTime String report start time
	 		@param endTime String report end time
	 		@param msmtHost String measurement host
	 		@return String Query
	*/
	public String buildMeasureDataQuery(String table,Vector vMsmtCols,String trgtHost,String port,String site,String info,String startTime,String endTime,String msmtHost){
		StringBuffer query = new StringBuffer();
		query.append("SELECT info,msmt_time ");
		// - Generate columns 
		for(int nCol=0;nCol<vMsmtCols.size() ;nCol++)
		  query.append(",to_char("+vMsmtCols.get(nCol) + ")");
		query.append(" FROM "+table); 
        query.append(" WHERE trgt_host=\'" + trgtHost +"\'");
		query.append(" AND port_no=\'" + port +"\'");
		if(site !=null && !site.equals(""))
		 query.append(" AND site_name=\'" + site +"\'");
        
         if(info != null && info.trim().length() >0) {
			 if(info.indexOf("info like") > -1)
				query.append(" AND (" + info + ")");
		 	else
		 	 query.append(" AND info in (" + info + ")");
		 	}

		if(msmtHost!=null && !msmtHost.equals(""))
		query.append("AND msmt_host=\'" + msmtHost + "\'");
          
		query.append(" AND msmt_time BETWEEN TO_DATE(\'" + startTime +"\','dd/mm/yyyy  hh24:mi:ss') AND TO_DATE(\'" + endTime +"\','dd/mm/yyyy  hh24:mi:ss')"); 
		query.append(" order by info,msmt_time");

		return query.toString();
    }
    
  /*	Returns the thresholded msmtmnt data query */
   	public String buildThresholdDataQuery(String table,Vector vMsmtCols,String trgtHost,String port,String site,String info,String startTime,String endTime){

		StringBuffer query = new StringBuffer();
		query.append("SELECT info,msmt_time_start+(1/1440) as MS_TIME_S, msmt_time_end as MS_TIME_E ");
	  	// - Generate columns 
		for(int nCol=0;nCol<vMsmtCols.size() ;nCol++){
			query.append(" ," + vMsmtCols.get(nCol) + "_MIN");
		  	query.append("," + vMsmtCols.get(nCol) + "_MAX");
		  }
		query.append(" FROM "+table); 
		query.append(" WHERE trgt_host=\'" + trgtHost +"\'");
		query.append(" AND port_no=\'" + port +"\'");
		if(site !=null && !site.equals(""))
		query.append(" AND site_name=\'" + site +"\'");

		if(info != null && info.trim().length() >0)
			query.append(" AND (" + info + ")");

		query.append(" AND msmt_time_start > TO_DATE(\'" + startTime +"\','dd/mm/yyyy  hh24:mi:ss') - 1/24 AND  msmt_time_end < TO_DATE(\'" + endTime +"\','dd/mm/yyyy  hh24:mi:ss') + 1/24");
		query.append(" order by info,MS_TIME_S,MS_TIME_E");
		return query.toString();
  	}


}
