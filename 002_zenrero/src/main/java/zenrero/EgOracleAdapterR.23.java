package zenrero;
import com.eg.EgDbInfo;

public class EgOracleAdapterR extends EgDbAdapterR {
    EgDbInfo dbInfo = new EgDbInfo("manager");

    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private static String[] quoteLiterals(String[] values) {
        if (values == null) {
            return null;
        }
        String[] quoted = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            quoted[i] = quoteLiteral(values[i]);
        }
        return quoted;
    }
    
   
    public String[] buildVmSprawlReportPoweredOnQuery(String [] hosts, String tableName, String startTimeStr, String endTimeStr){
        hosts = quoteLiterals(hosts);
        startTimeStr = quoteLiteral(startTimeStr);
        endTimeStr = quoteLiteral(endTimeStr);
        String [] returnValues = new String[2];
        StringBuffer buffer = new StringBuffer();
        if(hosts != null){
         for(int i=0; i<hosts.length; i++){
            buffer.append("'"+hosts[i].substring(0,hosts[i].indexOf(":"))+"'");
            if(i != hosts.length-1){
             buffer.append(",");
            }
        }   
       }
        
        String timePeriod = " MSMT_TIME >= TO_DATE('"+startTimeStr+
                      "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endTimeStr+
                      "','DD-MM-YYYY HH24:MI:SS')";
        
        returnValues[0] = "SELECT /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ INFO,count(MSMT_TIME) as count from "+tableName+
               " where "+timePeriod+" AND trgt_host in("+buffer.toString()+") " +
               "AND POWERED_ON = 1 group by INFO order by count";
        
        returnValues[1] = "SELECT /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ INFO,count(MSMT_TIME) as count from  "+tableName+
               "  where "+timePeriod+" AND trgt_host in("+buffer.toString()+") " +
               "AND POWERED_ON  != -5 group by INFO order by count";
       return returnValues;
    }
    
    public String[] buildVmSprawlReportPoweredOnQuery(String [] hosts, String tableName, String startTimeStr, String endTimeStr, String vm_measure){
        hosts = quoteLiterals(hosts);
        startTimeStr = quoteLiteral(startTimeStr);
        endTimeStr = quoteLiteral(endTimeStr);
        String [] returnValues = new String[2];
        StringBuffer buffer = new StringBuffer();
        if(hosts != null){
         for(int i=0; i<hosts.length; i++){
            buffer.append("'"+hosts[i].substring(0,hosts[i].indexOf(":"))+"'");
            if(i != hosts.length-1){
             buffer.append(",");
            }
        }   
       }
        
         String vm_measure_formatted = vm_measure;
         String property = dbInfo.getColumnForMeasure(tableName, vm_measure);
         if (property != null && !property.equals("")) {
         	vm_measure_formatted = property;
         } 
        
        String timePeriod = " MSMT_TIME >= TO_DATE('"+startTimeStr+
                      "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endTimeStr+
                      "','DD-MM-YYYY HH24:MI:SS')";
        
        returnValues[0] = "SELECT /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ INFO,count(MSMT_TIME) as count from "+tableName+
               " where "+timePeriod+" AND trgt_host in("+buffer.toString()+") " +
               "AND POWERED_ON = 1 group by INFO order by count";
        
        returnValues[1] = "SELECT /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ INFO,count(MSMT_TIME) as count from  "+tableName+
               "  where "+timePeriod+" AND trgt_host in("+buffer.toString()+") " +
               "AND "+vm_measure_formatted+"  != -5 group by INFO order by count";
       return returnValues;
    }
    
    public String[] buildVmSprawlReportPoweredOnQueryForVdi(String [] hosts, String tableName, String startTimeStr, String endTimeStr, String vm_measure){
        hosts = quoteLiterals(hosts);
        startTimeStr = quoteLiteral(startTimeStr);
        endTimeStr = quoteLiteral(endTimeStr);
        String [] returnValues = new String[2];
        StringBuffer buffer = new StringBuffer();
        if(hosts != null){
         for(int i=0; i<hosts.length; i++){
            buffer.append("'"+hosts[i].substring(0,hosts[i].indexOf(":"))+"'");
            if(i != hosts.length-1){
             buffer.append(",");
            }
        }   
       }
        
         String vm_measure_formatted = vm_measure;
         String property = dbInfo.getColumnForMeasure(tableName, vm_measure);
         if (property != null && !property.equals("")) {
         	vm_measure_formatted = property;
         } 
        
        String timePeriod = " MSMT_TIME >= TO_DATE('"+startTimeStr+
                      "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endTimeStr+
                      "','DD-MM-YYYY HH24:MI:SS')";
        
        returnValues[0] = "SELECT /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ GuestName as INFO,count(MSMT_TIME) as count from "+tableName+
               " where "+timePeriod+" AND MEASURE = '"+quoteLiteral(vm_measure_formatted)+"' AND trgt_host in("+buffer.toString()+") " +
               "group by GuestName order by count";
        
        String vdiPoweredOn = vm_measure;
        String vdiProperty = dbInfo.getColumnForMeasure(tableName, "Registered_guests");
        if (vdiProperty != null && !vdiProperty.equals("")) {
        	vdiPoweredOn = vdiProperty;
        } 
        
        returnValues[1] = "SELECT /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ GuestName as INFO,count(MSMT_TIME) as count from  "+tableName+
               "  where "+timePeriod+" AND MEASURE = '"+quoteLiteral(vdiPoweredOn)+"' AND trgt_host in("+buffer.toString()+") " +
               "group by GuestName order by count";
       return returnValues;
    }
    
    public String buildVmSprawlReportPowerOnWithUserPercentQueryForVdi(
			String[] hosts, String tableName, String startTimeStr, String endTimeStr) {
        hosts = quoteLiterals(hosts);
        startTimeStr = quoteLiteral(startTimeStr);
        endTimeStr = quoteLiteral(endTimeStr);
    	
        StringBuffer buffer = new StringBuffer();
        if(hosts != null){
         for(int i=0; i<hosts.length; i++){
            buffer.append("'"+hosts[i].substring(0,hosts[i].indexOf(":"))+"'");
            if(i != hosts.length-1){
             buffer.append(",");
            }
        }   
       }
         
        String timePeriod = " MSMT_TIME >= TO_DATE('"+startTimeStr+
                      "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endTimeStr+
                      "','DD-MM-YYYY HH24:MI:SS')";
        
        //Guests with user
        StringBuffer queryField = new StringBuffer();
        
        queryField.append("SELECT /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ GUESTNAME as INFO, count(MSMT_TIME) as count from ");
        queryField.append(tableName);
        queryField.append(" where ");
        queryField.append(timePeriod);
        queryField.append(" AND MEASURE = 'Guests_with_users' ");
        queryField.append(" AND trgt_host in("+buffer.toString()+") ");
        queryField.append(" group by GUESTNAME ");        
		return queryField.toString();
	}

	public String buildVmSprawlReportLastPowerOnWithUserQueryForVdi(
			String [] hosts, String tableName, String startTimeStr, String endTimeStr) {
		hosts = quoteLiterals(hosts);
		startTimeStr = quoteLiteral(startTimeStr);
		endTimeStr = quoteLiteral(endTimeStr);
		
		 StringBuffer buffer = new StringBuffer();
	        if(hosts != null){
	         for(int i=0; i<hosts.length; i++){
	            buffer.append("'"+hosts[i].substring(0,hosts[i].indexOf(":"))+"'");
	            if(i != hosts.length-1){
	             buffer.append(",");
	            }
	        }   
	       }
	         
	        String timePeriod = " MSMT_TIME >= TO_DATE('"+startTimeStr+
	                      "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endTimeStr+
	                      "','DD-MM-YYYY HH24:MI:SS')";
	        
	        //Guests with user
	        StringBuffer queryField = new StringBuffer();
	        
	        queryField.append("SELECT /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ GUESTNAME as INFO, max(msmt_time) as msmt_time from ");
	        queryField.append(tableName);
	        queryField.append(" where ");
	        queryField.append(timePeriod);
	        queryField.append(" AND MEASURE = 'Guests_with_users' ");
	        queryField.append(" AND trgt_host in("+buffer.toString()+") ");
	        queryField.append(" group by GUESTNAME ");        
			return queryField.toString();
	}
    
    public String buildVmSprawlReportLastPowerOnQuery(
			String [] hosts, String tableName, String startTimeStr, String endTimeStr) {
		hosts = quoteLiterals(hosts);
		startTimeStr = quoteLiteral(startTimeStr);
		endTimeStr = quoteLiteral(endTimeStr);
		
		 StringBuffer buffer = new StringBuffer();
	        if(hosts != null){
	         for(int i=0; i<hosts.length; i++){
	            buffer.append("'"+hosts[i].substring(0,hosts[i].indexOf(":"))+"'");
	            if(i != hosts.length-1){
	             buffer.append(",");
	            }
	        }   
	       }
	         
	        String timePeriod = " MSMT_TIME >= TO_DATE('"+startTimeStr+
	                      "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endTimeStr+
	                      "','DD-MM-YYYY HH24:MI:SS')";
	        
	        //POWERED_ON
	        StringBuffer queryField = new StringBuffer();
            queryField.append("SELECT ");
            queryField.append(" /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ ");
            queryField.append(" INFO, max(msmt_time) as msmt_time from ");
            queryField.append(tableName);
            queryField.append(" where  ");
            queryField.append(timePeriod);
            queryField.append(" AND trgt_host in("+buffer.toString()+") ");
            queryField.append(" AND POWERED_ON  = 1 ");
            queryField.append(" group by INFO ");
			return queryField.toString();
	}
    
	// FOR VM
	public String buildVmSprawlReportLastPowerOnQuery(
			String[] hosts, String tableName, String startTimeStr,
			String endTimeStr, String vm_measure) {
		hosts = quoteLiterals(hosts);
		startTimeStr = quoteLiteral(startTimeStr);
		endTimeStr = quoteLiteral(endTimeStr);
		StringBuffer buffer = new StringBuffer();
		if (hosts != null) {
			for (int i = 0; i < hosts.length; i++) {
				buffer.append("'" + hosts[i].substring(0, hosts[i].indexOf(":")) + "'");
				if (i != hosts.length - 1) {
					buffer.append(",");
				}
			}
		}

		String vm_measure_formatted = vm_measure;
		String property = dbInfo.getColumnForMeasure(tableName, vm_measure);
		if (property != null && !property.equals("")) {
			vm_measure_formatted = property;
		}
		String timePeriod = " MSMT_TIME >= TO_DATE('"+startTimeStr+
        "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endTimeStr+
        "','DD-MM-YYYY HH24:MI:SS')";

		StringBuffer queryField = new StringBuffer();
		queryField.append("SELECT ");
		queryField.append(" /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ ");
		queryField.append(" INFO, max(msmt_time) as msmt_time from ");
		queryField.append(tableName);
		queryField.append(" where  ");
		queryField.append(timePeriod);
		queryField.append(" AND trgt_host in(" + buffer.toString() + ") ");
		queryField.append(" AND " + vm_measure_formatted + "  = 1 ");
		queryField.append(" group by INFO ");

		return queryField.toString();
	}
    
	public String buildVmSprawlReportLastPowerOnQueryForVdi(
			String [] hosts, String tableName, String startTimeStr, String endTimeStr, String vm_measure) {
		hosts = quoteLiterals(hosts);
		startTimeStr = quoteLiteral(startTimeStr);
		endTimeStr = quoteLiteral(endTimeStr);
		vm_measure = quoteLiteral(vm_measure);
		
		 StringBuffer buffer = new StringBuffer();
	        if(hosts != null){
	         for(int i=0; i<hosts.length; i++){
	            buffer.append("'"+hosts[i].substring(0,hosts[i].indexOf(":"))+"'");
	            if(i != hosts.length-1){
	             buffer.append(",");
	            }
	        }   
	       }
	         
	        String timePeriod = " MSMT_TIME >= TO_DATE('"+startTimeStr+
	                      "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endTimeStr+
	                      "','DD-MM-YYYY HH24:MI:SS')";
	        
	        //POWERED_ON
	        StringBuffer queryField = new StringBuffer();
            queryField.append("SELECT ");
            queryField.append(" /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ ");
            queryField.append(" GUESTNAME as INFO, max(msmt_time) as msmt_time from ");
            queryField.append(tableName);
            queryField.append(" where  ");
            queryField.append(timePeriod);
            queryField.append(" AND MEASURE  = '").append(vm_measure).append("' ");
            queryField.append(" AND trgt_host in("+buffer.toString()+") ");
            queryField.append(" group by GUESTNAME  ");
			return queryField.toString();
	}
    
    public String buildVmSprawlReportTargetHostQuery(String [] hosts, String testName, String startTimeStr, String endTimeStr){
            hosts = quoteLiterals(hosts);
            testName = quoteLiteral(testName);
            startTimeStr = quoteLiteral(startTimeStr);
            endTimeStr = quoteLiteral(endTimeStr);
            StringBuffer buffer = new StringBuffer();
            if(hosts != null){
             for(int i=0; i<hosts.length; i++){
                buffer.append("'"+hosts[i].substring(0,hosts[i].indexOf(":"))+"'");
                if(i != hosts.length-1){
                 buffer.append(",");
                }
            }   
           }
             
            String timePeriod = " MSMT_TIME >= TO_DATE('"+startTimeStr+
                          "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endTimeStr+
                          "','DD-MM-YYYY HH24:MI:SS')";
            
			return "SELECT TRGT_HOST, MSMT_TIME, INFO FROM MEASURE_LAST WHERE  TEST_NAME = '"+testName+"'  AND "+timePeriod+
                    "AND trgt_host in("+buffer.toString()+") ORDER BY MSMT_TIME DESC";
    }
    
    
    public String buildVmSprawlReportGuestDetailsQuery(String [] hosts, String tableName, String startTimeStr, 
            String endTimeStr, String vm_measure){
            hosts = quoteLiterals(hosts);
            startTimeStr = quoteLiteral(startTimeStr);
            endTimeStr = quoteLiteral(endTimeStr);
            vm_measure = quoteLiteral(vm_measure);
    	
            StringBuffer buffer = new StringBuffer();
            if(hosts != null){
             for(int i=0; i<hosts.length; i++){
                buffer.append("'"+hosts[i].substring(0,hosts[i].indexOf(":"))+"'");
                if(i != hosts.length-1){
                 buffer.append(",");
                }
            }   
           }
             
            String timePeriod = " MSMT_TIME >= TO_DATE('"+startTimeStr+
                          "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endTimeStr+
                          "','DD-MM-YYYY HH24:MI:SS')";
        //POWERED_ON
        StringBuffer queryField = new StringBuffer();
        queryField.append("SELECT a.guestname, b.msmt_time, b.GUEST_IP, b.GUEST_OS ");
        queryField.append(" from (select ");
        queryField.append(" /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ ");
        queryField.append(" guestname, max(msmt_time) as msmt_time from ");
        queryField.append(tableName);
        queryField.append(" where  ");
        queryField.append(timePeriod);
        queryField.append(" AND measure = '").append(vm_measure).append("' ");
        queryField.append(" AND trgt_host in("+buffer.toString()+") ");
        queryField.append(" group by GUESTNAME ) a left outer join ");
        queryField.append(" (select  ");
        queryField.append(" /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ ");
        queryField.append(" guestname,msmt_time,guest_ip,guest_os from ");
        queryField.append(tableName);
        queryField.append(" where  ");
        queryField.append(timePeriod);
        queryField.append(" AND measure = '").append(vm_measure).append("' ");
        queryField.append(" AND trgt_host in("+buffer.toString()+") ");
        queryField.append(") b on a.MSMT_TIME=b.MSMT_TIME and a.GUESTNAME=b.GUESTNAME");
		return queryField.toString();
    }
    
    public String buildVmSprawlReportMemoryQuery(String [] hosts, String tableName, String startTimeStr, 
                     String endTimeStr, String column){
            hosts = quoteLiterals(hosts);
            startTimeStr = quoteLiteral(startTimeStr);
            endTimeStr = quoteLiteral(endTimeStr);
            StringBuffer buffer = new StringBuffer();
            if(hosts != null){
             for(int i=0; i<hosts.length; i++){
                buffer.append("'"+hosts[i].substring(0,hosts[i].indexOf(":"))+"'");
                if(i != hosts.length-1){
                 buffer.append(",");
                }
            }   
           }
             
            String timePeriod = " MSMT_TIME >= TO_DATE('"+startTimeStr+
                          "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endTimeStr+
                          "','DD-MM-YYYY HH24:MI:SS')";
            
            StringBuffer queryField = new StringBuffer();
            queryField.append("SELECT a.INFO, b.").append(column).append("  ");
            queryField.append(" from (select  ");
            queryField.append(" /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ ");
            queryField.append(" info, max(msmt_time) as msmt_time from ");
            queryField.append(tableName);
            queryField.append(" where  ");
            queryField.append(timePeriod);
            queryField.append(" AND trgt_host in("+buffer.toString()+") ");
            queryField.append(" AND ").append(column).append("  != -5 ");
            queryField.append(" group by INFO ) a left outer join ");
            queryField.append(" (select ");
            queryField.append(" /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ ");
            queryField.append(" info, msmt_time, ").append(column).append(" from ");
            queryField.append(tableName);
            queryField.append(" where  ");
            queryField.append(timePeriod);
            queryField.append(" AND trgt_host in("+buffer.toString()+") ");
            queryField.append(" AND ").append(column).append("  != -5 ");
            queryField.append(") b on a.MSMT_TIME=b.MSMT_TIME ");
            queryField.append("and a.info=b.info");
            
		return queryField.toString();
    }
    
    public String buildVmSprawlReportTotalCapacityQuery(String [] hosts, String tableName, String startTimeStr, 
            String endTimeStr, String column){
            hosts = quoteLiterals(hosts);
            startTimeStr = quoteLiteral(startTimeStr);
            endTimeStr = quoteLiteral(endTimeStr);
            StringBuffer buffer = new StringBuffer();
            if(hosts != null){
             for(int i=0; i<hosts.length; i++){
                buffer.append("'"+hosts[i].substring(0,hosts[i].indexOf(":"))+"'");
                if(i != hosts.length-1){
                 buffer.append(",");
                }
            }   
            }
             
            String timePeriod = " MSMT_TIME >= TO_DATE('"+startTimeStr+
                          "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endTimeStr+
                          "','DD-MM-YYYY HH24:MI:SS')";
        
            StringBuffer queryField = new StringBuffer();
            queryField.append("SELECT a.INFO, b.").append(column).append("  ");
            queryField.append(" from (select ");
            queryField.append(" /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ ");
            queryField.append(" info, max(msmt_time) as msmt_time from ");
            queryField.append(tableName);
            queryField.append(" where  ");
            queryField.append(timePeriod);
            queryField.append(" AND trgt_host in("+buffer.toString()+") ");
            queryField.append(" AND ").append(column).append("  != -5 ");
            queryField.append(" group by INFO ) a left outer join ");
            queryField.append(" (select ");
            queryField.append(" /*+INDEX ( "+tableName+" ( idx_"+tableName+" )*/ ");
            queryField.append(" info, msmt_time, ").append(column).append(" from ");
            queryField.append(tableName);
            queryField.append(" where  ");
            queryField.append(timePeriod);
            queryField.append(" AND trgt_host in("+buffer.toString()+") ");
            queryField.append(" AND ").append(column).append("  != -5 ");
            queryField.append(") b on a.MSMT_TIME=b.MSMT_TIME ");
            queryField.append("and a.info=b.info");
            
		return queryField.toString();
    }

    public String buildVmSprawlDeviceStatusQuery(String tableName, String device, String startTimeStr, 
            String endTimeStr){
    	device = quoteLiteral(device);
    	startTimeStr = quoteLiteral(startTimeStr);
    	endTimeStr = quoteLiteral(endTimeStr);
    	
    	String query = "SELECT * FROM "+tableName+ " WHERE MSMT_TIME >= TO_DATE('"+startTimeStr+
                "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+endTimeStr+
                "','DD-MM-YYYY HH24:MI:SS') AND INFO ='" +device+ "' AND rownum= 1 ORDER BY MSMT_TIME DESC";
		return query;
    }
    
    @Override
    public String buildPredictionDbQueryForMultiple(String master, String v,
			String mea, boolean lessthanzero, boolean predpower, String port_filter, String resources, String test_type, 
			String weekend_enabled, String start_time, String end_time) {


		master = quoteLiteral(master);
		port_filter = quoteLiteral(port_filter);
		test_type = quoteLiteral(test_type);
		start_time = quoteLiteral(start_time);
		end_time = quoteLiteral(end_time);

		String start_query = " SELECT MSMT_TIME, "+mea+", INFO FROM "+v;
		String query = start_query+" where TRGT_HOST = '"+master+"' ";
		if(predpower && port_filter!=null ){
        	query += " AND port_no = '"+port_filter+"'";
        }
		if( test_type != null ){
			query += " AND period = '"+test_type+"' ";
		}
		
		query += " AND MSMT_TIME >= TO_DATE('"+start_time+"','DD-MM-YYYY HH24:MI:SS') AND " +
		"MSMT_TIME <= TO_DATE('"+end_time+"','DD-MM-YYYY HH24:MI:SS') ";
		
		String getWeekendDaysTemp = getWeekendDays(weekend_enabled);
		if ( !getWeekendDaysTemp.equalsIgnoreCase("No") && !getWeekendDaysTemp.equals("") )
			query +=" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+getWeekendDaysTemp.toUpperCase()+") ";
			
		if( !lessthanzero )
			query += " AND "+mea+" >= 0 ";
		query +=" ORDER BY INFO, MSMT_TIME ";
				
		return query;
	}

	@Override
	public String buildPredictionDbQueryForSingle(String master, String v,
			String mea, String inst, boolean lessthanzero, boolean predpower, String port_filter, String metrictype, String test_type, 
			String weekend_enabled, String start_time, String end_time) {

		master = quoteLiteral(master);
		port_filter = quoteLiteral(port_filter);
		test_type = quoteLiteral(test_type);
		start_time = quoteLiteral(start_time);
		end_time = quoteLiteral(end_time);
		inst = quoteLiteral(inst);
		metrictype = quoteLiteral(metrictype);

		String start_query = " SELECT MSMT_TIME, "+mea+" FROM "+v;
		String query = start_query+" where TRGT_HOST = '"+master+"' ";
		
		if(predpower && port_filter!=null ){
        	query += " AND port_no = '"+port_filter+"'";
        }
		
		if( test_type != null ){
			query += " AND period = '"+test_type+"' ";
		}
		
		query += " AND MSMT_TIME >= TO_DATE('"+start_time+"','DD-MM-YYYY HH24:MI:SS') AND " +
				"MSMT_TIME <= TO_DATE('"+end_time+"','DD-MM-YYYY HH24:MI:SS') ";
		
		String getWeekendDaysTemp = getWeekendDays(weekend_enabled);
		if ( !getWeekendDaysTemp.equalsIgnoreCase("No") && !getWeekendDaysTemp.equals("") )
			query +=" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+getWeekendDaysTemp.toUpperCase()+") ";
		
		if( inst != null && !inst.equals("-1") && !inst.equals("-") ){
        	query += " and INFO = '";
        	if(predpower){
        		if( metrictype != null )
        			query += metrictype;
        	}
        	query += "+"+inst+"' ";
        }
		
		if( !lessthanzero )
			query += " and "+mea+" >= 0 ";
		
		query +=" ORDER BY MSMT_TIME ";
		
		return query;
	}
    
    
}
