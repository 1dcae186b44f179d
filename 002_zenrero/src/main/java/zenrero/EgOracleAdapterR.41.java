package zenrero;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EgOracleAdapterR extends EgDbAdapterR{
	
	@Override
	public String getDistinctQueryDataForReport(ArrayList tableName, String itemName, List hostName, String extCondition, String startDate , String endDate , String startTime , String endTime , String weekDays , String maxRow ){
				startDate = escapeLiteral(startDate);
				endDate = escapeLiteral(endDate);
				startTime = escapeLiteral(startTime);
				endTime = escapeLiteral(endTime);
				hostName = escapeLiterals(hostName);
				String sql = "" ;
				String unionAllQuery = "";
				String temp = "";
				String condition = "";
				if(extCondition!=null && extCondition.length()>0){
					condition = " WHERE "+extCondition;
				}else{
					condition = " WHERE "+itemName+"<>'-5' ";
				}
				
				if(startDate!=null && startDate.length()>0 && endDate!=null && endDate.length()>0){
					condition += " AND MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
				}
				String conditionTime = "";
				 if ((startTime!= null) && (endTime !=null) && (!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))){
					conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";    
				 }else if((endTime!=null) && (!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59"))){
					 conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
				 }else if((startTime!=null) && (!startTime.equals("00:00:00"))){
					 conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
				 }
				weekDays = this.getWeekendDays(weekDays);
				
				if((!weekDays.equalsIgnoreCase("No")) && (!weekDays.equals(""))){		
					condition = condition+" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+weekDays.toUpperCase()+")";
				}
			
				condition += conditionTime;
				
				if (hostName != null && hostName.size()>=1){
					condition += " AND TRGT_HOST IN (";
			
					for(int j=0; j<hostName.size(); j++) {	
						String h = (String)hostName.get(j);	
						if(h.indexOf(":")>-1){
							h = h.substring(0, h.indexOf(":"));
						}
						if (j == hostName.size()-1)
							condition += "'"+h+"') ";
						else
							condition += "'"+h+"' ,";	
					}		
				}
		
				if(maxRow!= null && maxRow.length() != 0){
					maxRow = " ROWNUM <= "+maxRow;
				}else{
					maxRow = "";
				}
		
				if(tableName.size()>1){	
			
					for(int i=0; i != tableName.size(); i++) {
						String element = (String)tableName.get(i);
							if(i == 0) {
								unionAllQuery = unionAllQuery+"SELECT DISTINCT "+itemName+" FROM "+ element + condition;
						    }else{
						    	unionAllQuery = unionAllQuery +" UNION ALL SELECT DISTINCT "+itemName+" FROM "+ element + condition;
						    }	
					}
						if(maxRow!=null && maxRow.length()>0) {
							maxRow = " WHERE "+ maxRow;
						}	
						sql = "SELECT DISTINCT " + itemName + " FROM ("+unionAllQuery+") t1"+ maxRow;	
					
				}else{
					if(maxRow!=null && maxRow.length()>0) {
						condition += " AND "+maxRow;
					}		
					sql = "SELECT DISTINCT " + itemName + " FROM "+ tableName.get(0)+condition;
				}	
				
				return sql;
	}
	
	@Override
	public String getReporterDataQuery(ArrayList hostColumnData, Map allColumnReportFilter, ArrayList columnList, String startDate, String endDate, String startTime, String endTime, String weekDays, String tableName, String columnCondition, String countColumn, String orderByColumn, String reqDistinctCol){
		startDate = escapeLiteral(startDate);
		endDate = escapeLiteral(endDate);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
		hostColumnData = escapeLiterals(hostColumnData);

		String strDistinct = "SELECT ";
		if(reqDistinctCol!=null && reqDistinctCol.length()>0){
			strDistinct =strDistinct+reqDistinctCol+" ";
		}
		
		if(columnList!=null && columnList.size()>0){
			for(int i=0; i != columnList.size(); i++) {
				String colList = (String)columnList.get(i);
				if(i==columnList.size()-1)
					strDistinct = strDistinct+colList;
				else
					strDistinct = strDistinct+colList+", ";
			}
		}else{
			strDistinct = strDistinct+"* ";
		}
		
		
		strDistinct = strDistinct+" from "+tableName;

		String condition = "";

		if(startDate!=null && endDate!=null ){
			condition = condition +" WHERE MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') "+"AND MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";	
		}	
		
		String conditionTime="";
		if((startTime!= null) && (endTime !=null) && (!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))){
			conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";	
		}else if((endTime!=null) && (!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59"))){
			conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
		}else if((startTime!=null) && (!startTime.equals("00:00:00"))){
			conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
		}
		weekDays = this.getWeekendDays(weekDays);
		if((!weekDays.equalsIgnoreCase("No")) && (!weekDays.equals(""))){		
			condition = condition+" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+weekDays.toUpperCase()+")";
		}
		condition += conditionTime;
		strDistinct =strDistinct +condition;
		if(columnCondition!=null && columnCondition.length()>0){
			if(condition.length()>0){
				strDistinct =strDistinct +" AND " + columnCondition;
			}else{
				strDistinct =strDistinct +" WHERE " + columnCondition;				
			}
		}
		
		ArrayList allPortList = new ArrayList();
		if (hostColumnData!= null && hostColumnData.size()>=1){
			strDistinct += " AND TRGT_HOST IN (";
		
			for(int j=0; j<hostColumnData.size(); j++) {	
				String h = (String)hostColumnData.get(j);	
				if(h.indexOf(":")>-1){
					if(!allPortList.contains(h.substring(h.indexOf(":")+1,h.lastIndexOf(":")))){
						allPortList.add(h.substring(h.indexOf(":")+1,h.lastIndexOf(":")));
					}					
					h = h.substring(0, h.indexOf(":"));
				}
				if (j == hostColumnData.size()-1){
					strDistinct += "'"+h+"') ";
				}else{
					strDistinct += "'"+h+"' ,";	
				}
			}		
		}
		
		if(allPortList.size() >= 1){
			strDistinct += " AND PORT_NO IN (";
			for(int j=0; j<allPortList.size(); j++) {	
				String h = (String)allPortList.get(j);	
				
				if(j == allPortList.size()-1){
					strDistinct = strDistinct+"'"+h+"') ";
				}else{
					strDistinct = strDistinct+"'"+h+"' ,";	
				}
			}
		}
				
		
		if(allColumnReportFilter!=null && allColumnReportFilter.size()>0){
			
			Set keyValues = allColumnReportFilter.keySet();
			
			Iterator itr = keyValues.iterator();
			String keyValue = "";
			while(itr.hasNext()){
				keyValue = (String)itr.next(); 
				List valueList = escapeLiterals((List)allColumnReportFilter.get(keyValue));
				if(valueList!=null && valueList.size()>0){
					if(valueList.size()==1){
						strDistinct = strDistinct +" AND " + keyValue+ "='"+valueList.get(0)+"' ";
					}else{
						strDistinct = strDistinct +" AND " + keyValue + " IN (";
					     for(int i=0; i < valueList.size(); i++){
					    	 String valueListI = (String)valueList.get(i);
					    		if(i == valueList.size()-1){
					    			strDistinct = strDistinct+"'"+valueListI+"') ";
					    		}else{
					    			strDistinct = strDistinct+"'"+valueListI+"' ,";	
					    		}					
					     }					
					}
				}
			}
		} 
		
		
		if(countColumn!=null && countColumn.length()>0){
			strDistinct = strDistinct+" GROUP BY "+countColumn;
		}		
		if(orderByColumn!=null && orderByColumn.length()>0){
			strDistinct = strDistinct+" ORDER BY "+orderByColumn;			
		}
		

		return strDistinct;
		
	}
	
	public String getTotalServerForcapacityPrediction(String tableName, String itemName, ArrayList hostName, String extCondition, String startDate , String endDate , String startTime , String endTime , String weekDays){
		startDate = escapeLiteral(startDate);
		endDate = escapeLiteral(endDate);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
		hostName = escapeLiterals(hostName);
		String sql = "" ;
		String condition = "";
		String temp = "";
		if(extCondition!=null && extCondition.length()>0){
			condition = " WHERE "+extCondition;
		}else{
			condition = " WHERE "+itemName+"<>'-5' ";
		}		
		
		
		if(startDate!=null && startDate.length()>0 && endDate!=null && endDate.length()>0){
			condition += " AND MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
		}
		
		
		String conditionTime = "";
		if ((startTime!= null) && (endTime !=null) && (!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))){
			conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";    
		}else if((endTime!=null) && (!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59"))){
			conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
		}else if((startTime!=null) && (!startTime.equals("00:00:00"))){
			conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
		}
		
		weekDays = this.getWeekendDays(weekDays);		
		
		
		if((!weekDays.equalsIgnoreCase("No")) && (!weekDays.equals(""))){		
			condition = condition+" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+weekDays.toUpperCase()+")";
		}
		
		condition += conditionTime;
		
	    
		if (hostName != null && hostName.size()>=1){
			condition += " AND TRGT_HOST IN (";
	
			for(int j=0; j<hostName.size(); j++) {	
				String h = (String)hostName.get(j);	
				if(h.indexOf(":")>-1){
					h = h.substring(0, h.indexOf(":"));
				}
				if (j == hostName.size()-1)
					condition += "'"+h+"') ";
				else
					condition += "'"+h+"' ,";	
			}		
		}	
		
			sql = "SELECT AVG("+itemName+")" +" FROM "+ tableName+condition;
		

		return sql ;
	}
	
	public String buildQueryForEventLogBrokenMachine(String tableName,List hostNameList,String startDate,String endDate,String startTime,String endTime,String weekDays){
		startDate = escapeLiteral(startDate);
		endDate = escapeLiteral(endDate);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
		hostNameList = escapeLiterals(hostNameList);
		String unionQuery = "Select * from (";
		int j = hostNameList.size();
		for(int i=0;i<j;i++){
			String masterQuery = unionQuery+"Select * from "+tableName+" where";
			String conditionForDay = " MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
			masterQuery = masterQuery +conditionForDay;
			
			String conditionTime = "";
			if ((!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))){
				conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";    
			}else if((!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59"))){
				conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
			}else if (!startTime.equals("00:00:00")){
				conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
			}
			
			String weekendDays = this.getWeekendDays(weekDays);
			
			if((!weekendDays.equalsIgnoreCase("No")) && (!weekendDays.equals(""))){		
				masterQuery = masterQuery+" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+weekendDays.toUpperCase()+") ";
			}
			
			masterQuery = masterQuery + conditionTime;		
			masterQuery = masterQuery + " AND TRGT_HOST = ";
			
			String ipAdd = (String)hostNameList.get(i);
			
			if(ipAdd!=null && ipAdd.indexOf(":")!=-1){
				ipAdd = ipAdd.substring(0, ipAdd.indexOf(":"));
			}
			masterQuery = masterQuery +"'"+ipAdd+"' ";		
			masterQuery = masterQuery + "AND EVENT_SOURCE ='VMware View' AND EVENT_ID = 104 AND EVENT_DESC like '%BROKER_MACHINE_NOT_READY%' ";
			
		
			if(j>1 &&(j-1) != i){
				masterQuery = masterQuery + "UNION ALL ";
			}
			
			unionQuery = masterQuery;
		}
		unionQuery=unionQuery+") tmpTable ORDER BY MSMT_TIME DESC";
		return unionQuery;
	}
	
	public String buildQueryforUnregisteredMachine(String tableName,String info,List hostList,String startDate,String endDate,String startTime,String endTime,String weekDays,String application,String deliveryGroup,String query){
		startDate = escapeLiteral(startDate);
		endDate = escapeLiteral(endDate);
		startTime = escapeLiteral(startTime);
		endTime = escapeLiteral(endTime);
		hostList = escapeLiterals(hostList);
		application = escapeLiteral(application);
		deliveryGroup = escapeLiteral(deliveryGroup);
		String masterQuery = "";
		String unionQuery = "";
		String conditionForDay = "";
		String baseQuery = "";
		baseQuery = baseQuery+"SELECT * FROM "+tableName+ " "+"WHERE ";
		int j = hostList.size();
		if(query.equalsIgnoreCase("unionAll")){	
			for(int i=0;i<j;i++){
				if(i>0){
					masterQuery = masterQuery +" UNION ALL ";
				}
				masterQuery = masterQuery + baseQuery;
				masterQuery = masterQuery + " TRGT_HOST ='"+(String)hostList.get(i)+"'";
				
				
				String agentType = application;
				
				conditionForDay = " AND MSMT_TIME >=TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
			masterQuery = masterQuery + conditionForDay;
			
			String conditionTime = "";
			if ((!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))){
					conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";    
				}else if((!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59"))){
					conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
				}else if (!startTime.equals("00:00:00")){
					conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
				}
			masterQuery = masterQuery + conditionTime;
			String weekendDays = this.getWeekendDays(weekDays);
			if((!weekendDays.equalsIgnoreCase("No")) && (!weekendDays.equals(""))){		
					masterQuery = masterQuery+" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+weekendDays.toUpperCase()+") ";
				}
			
			String n = " AND INFO LIKE '+"+agentType+"%' AND INFO NOT LIKE '%:ALL' AND MEASURE IN ('Recently_unregistered', 'Unregistered')";
			
			if(!deliveryGroup.equalsIgnoreCase("All")){	
				n = n+ " AND DELIVERY_GROUP_NAME='"+deliveryGroup+"'";
			}
			
			masterQuery = masterQuery + n ;
			
				unionQuery = masterQuery;
			}						
		}else if(query.equalsIgnoreCase("in")){
			masterQuery = masterQuery + baseQuery;
			if(j>1 && !"All".equals(hostList)){
				String conQuery = "";
				for(int k=0;k<j;k++){
					if(k!=0){
						conQuery = conQuery+",";
					}
					conQuery = conQuery+"'"+(String)hostList.get(k)+"'";
					
				}
				conQuery = " TRGT_HOST IN ("+conQuery+")";
				
				masterQuery = masterQuery +conQuery;
			}else{
				masterQuery = masterQuery + " TRGT_HOST='"+(String)hostList.get(0)+"'";
			}
			
			conditionForDay = " AND MSMT_TIME >=TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
			masterQuery = masterQuery + conditionForDay;			
			String conditionTime = "";
			if ((!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))){
				conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";    
			}else if((!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59"))){
				conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";
			}else if (!startTime.equals("00:00:00")){
				conditionTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
			}
			
			masterQuery = masterQuery + conditionTime;
			weekDays = this.getWeekendDays(weekDays);
			if((!weekDays.equalsIgnoreCase("No")) && (!weekDays.equals(""))){		
				masterQuery = masterQuery+" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+weekDays.toUpperCase()+") ";
			}
			String conditionAppDG = "";
			if(application.equalsIgnoreCase("All")){
				if(deliveryGroup.indexOf(":")>-1){
					conditionAppDG = " AND INFO ='+"+deliveryGroup+"' ";
				}
				
				deliveryGroup = "All";
			}else{
				conditionAppDG = " AND INFO LIKE '+"+application+"%' AND INFO NOT LIKE '%:ALL' ";
			}
			conditionAppDG = conditionAppDG+"AND MEASURE IN ('Recently_unregistered', 'Unregistered')";
			if(!deliveryGroup.equalsIgnoreCase("All")){	
				conditionAppDG = conditionAppDG+ " AND DELIVERY_GROUP_NAME='"+deliveryGroup+"'";
			}
			masterQuery = masterQuery + conditionAppDG ;
			unionQuery = masterQuery;			
		}
		
		// Keep only the latest row for each value of the info column
		unionQuery = "SELECT * FROM (SELECT ROW_NUMBER() OVER(PARTITION BY "+info+" ORDER BY MSMT_TIME DESC) AS ROW_NO, * FROM ("+unionQuery+") tmp)tmp2 where ROW_NO = 1 ORDER BY MSMT_TIME DESC";
		System.out.println("Unregistered-Machine(Oracle) query-->"+unionQuery);
		return unionQuery;
	}

	private static String escapeLiteral(String value){
		return value == null ? null : value.replace("'", "''");
	}

	private static ArrayList escapeLiterals(List values){
		if(values == null){
			return null;
		}
		ArrayList escaped = new ArrayList(values.size());
		for(int i=0; i<values.size(); i++){
			Object v = values.get(i);
			escaped.add(v instanceof String ? escapeLiteral((String)v) : v);
		}
		return escaped;
	}

			

}
