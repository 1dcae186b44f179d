package zenrero;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR {

    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public String buildJSErrorSummaryQuery(String CAT_TABLE,  
                                             String DATE_RANGE_START_TIME, String DATE_RANGE_END_TIME, String Days, 
                                             String Start_Time, String End_Time, String Select_Columns_Str, String times) {
        Days = escapeQuotes(Days);
        Start_Time = escapeQuotes(Start_Time);
        End_Time = escapeQuotes(End_Time);
        DATE_RANGE_START_TIME = escapeQuotes(DATE_RANGE_START_TIME);
        DATE_RANGE_END_TIME = escapeQuotes(DATE_RANGE_END_TIME);
        String time_condition = "";
        StringTokenizer st2 = new StringTokenizer(Days, ",");
        String Filter_Condition = "";
        String day_tokens = "";
        if(st2.countTokens()>0) {
            while(st2.hasMoreTokens()) {
                if(day_tokens.equals("")) {
                    day_tokens = "'" + st2.nextToken() + "'";
                }
                else {
                    day_tokens = day_tokens + "," + "'" + st2.nextToken() + "'";	
                }
            }
        } else {
            day_tokens = "";
        }
        if(!day_tokens.equalsIgnoreCase("'No'")) {
            Filter_Condition = Filter_Condition + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + day_tokens.toUpperCase() + ")";
        }
        if((!(Start_Time.equals("00:00:00")) && !(End_Time.equals("00:00:00")) && !(End_Time.equals("23:59:59")))) {
              time_condition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + Start_Time + "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + End_Time + "'";
          } else if(!(End_Time.equals("00:00:00")) && !(End_Time.equals("23:59:59"))) {
              time_condition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + End_Time + "'";
          } else if(!(Start_Time.equals("00:00:00"))) {
              time_condition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + Start_Time + "'";
          }
        String from_tbl_strcls = "";
        from_tbl_strcls = " MSMT_TIME >= TO_DATE('" + DATE_RANGE_START_TIME + "','DD-MM-YYYY HH24:MI:SS') ";
        if((DATE_RANGE_END_TIME != null) && (!DATE_RANGE_END_TIME.equals("-1"))) {
            from_tbl_strcls += " AND MSMT_TIME <= TO_DATE('" + DATE_RANGE_END_TIME + "','DD-MM-YYYY HH24:MI:SS') ";
        }
        String group_strcls = " And Page_Requests>0 group by TRGT_HOST";
        String host_condition = "";
        if (times != null && times.length() > 0) {
            host_condition = " and TRGT_HOST IN(" + times + ")";
        }
        
        String sql = "select " + Select_Columns_Str + " from " + CAT_TABLE + " where " + from_tbl_strcls + time_condition + Filter_Condition + host_condition + group_strcls;
        return sql;
    }
    
    public String buildCitrixLogonDetailsDataQuery(String CAT_TABLE, String DATE_RANGE_START_STR, String DATE_RANGE_END_STR, 
            String DDD_STR, String start_time, String end_time, List cols, String aggregate, List smsClient, List vms, 
            String durationOper, String duration, String timeUnit, String durationCol, boolean isExcludeConnected, boolean isExcludeDisconnected, boolean isExcludeTotal, String iSExcludeReconnect, ArrayList selectedDeliveryGrup ) {
        DDD_STR = escapeQuotes(DDD_STR);
        start_time = escapeQuotes(start_time);
        end_time = escapeQuotes(end_time);
        DATE_RANGE_START_STR = escapeQuotes(DATE_RANGE_START_STR);
        DATE_RANGE_END_STR = escapeQuotes(DATE_RANGE_END_STR);
        if (smsClient != null) {
            List escapedClients = new ArrayList();
            for (int i = 0; i < smsClient.size(); i++) {
                escapedClients.add(escapeQuotes(String.valueOf(smsClient.get(i))));
            }
            smsClient = escapedClients;
        }
        String time_condition = "";
        StringTokenizer st2 = new StringTokenizer(DDD_STR, ",");
        String Filter_Condition = "";
        String day_tokens = "";
        if(st2.countTokens()>0) {
            while(st2.hasMoreTokens()) {
                if(day_tokens.equals("")) {
                    day_tokens = "'" + st2.nextToken() + "'";
                }
                else {
                    day_tokens = day_tokens + "," + "'" + st2.nextToken() + "'";	
                }
            }
        } else {
            day_tokens = "";
        }
        if(!day_tokens.equalsIgnoreCase("'No'")) {
            Filter_Condition = Filter_Condition + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + day_tokens.toUpperCase() + ")";
        }
        if((!(start_time.equals("00:00:00")) && !(end_time.equals("00:00:00")) && !(end_time.equals("23:59:59")))) {
              time_condition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + start_time + "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + end_time + "'";
          } else if(!(end_time.equals("00:00:00")) && !(end_time.equals("23:59:59"))) {
              time_condition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + end_time + "'";
          } else if(!(start_time.equals("00:00:00"))) {
              time_condition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + start_time + "'";
          }
        String from_tbl_strcls = " MSMT_TIME >= TO_DATE('" + DATE_RANGE_START_STR + "','DD-MM-YYYY HH24:MI:SS') ";
        if((DATE_RANGE_END_STR != null) && (!DATE_RANGE_END_STR.equals("-1"))) {
            from_tbl_strcls += " AND MSMT_TIME <= TO_DATE('" + DATE_RANGE_END_STR + "','DD-MM-YYYY HH24:MI:SS') ";
        }
        String vm_list = "";
        String host_list = "";

        // each entry is "host:port:..."
        if (vms != null && vms.size() > 0) {
            for (int i = 0; i < vms.size(); i++) {
                String host_port_str = (String) vms.get(i);
                String port_no = host_port_str.substring(host_port_str.indexOf(":") + 1, host_port_str.lastIndexOf(":"));
                String host = host_port_str.substring(0, host_port_str.indexOf(":"));
                host_list = host_list + "'" + escapeQuotes(host) + "'";
                vm_list = vm_list + "'" + escapeQuotes(port_no) + "'";
                if (i != vms.size() - 1) {
                    host_list = host_list + ",";
                    vm_list = vm_list + ",";
                }
            }
        }
        
        if (vm_list != null && vm_list.length() > 0) {
            vm_list = " and PORT_NO IN(" + vm_list + ")";
        }
        if (host_list != null && host_list.length() > 0) {
            host_list = " and TRGT_HOST IN(" + host_list + ")";
        }

        if (selectedDeliveryGrup != null && selectedDeliveryGrup.size() > 0
                && CAT_TABLE.trim().equalsIgnoreCase("CtxXcXDUserTest_DDD")) {

            String delivery_group_condition = host_list + " AND DELIVERY_GROUP IN(";

            for (int l = 0; l < selectedDeliveryGrup.size(); l++) {

                String deliver_Grp = escapeQuotes((String) selectedDeliveryGrup.get(l));
                if (l == selectedDeliveryGrup.size() - 1) {
                    delivery_group_condition =
                            delivery_group_condition + " '" + deliver_Grp + "'";
                } else {
                    delivery_group_condition =
                            delivery_group_condition + " '" + deliver_Grp + "' ,";
                }
            }

            host_list = delivery_group_condition + " ) ";

        }

        String time_frame = "";
        if (aggregate != null && aggregate.equalsIgnoreCase("H")) {
            time_frame = "HH24";
        } else if (aggregate != null && aggregate.equalsIgnoreCase("MM")) {
            time_frame = "yyyy.mm";
        }
        else if (aggregate != null && aggregate.equalsIgnoreCase("M")) {
            time_frame = "mm";
        } else {
            time_frame = "yyyy.mm.dd";
        }
        
        String col_list = "";
        String group_by_columns = "";
        String group_condition = "";
        // each entry is "<column>_<operator>"; operator "*" selects the column as is and groups by it
        if (cols != null && !cols.isEmpty()) {
            for (int i = 0; i < cols.size(); i++) {
                String cols_1 = (String) cols.get(i);
                String cols_str = "";
                if (cols_1.indexOf("_") > -1) {
                    String operator = cols_1.substring(cols_1.lastIndexOf("_") + 1);
                    String target_msmt = cols_1;
                    cols_1 = cols_1.substring(0, cols_1.lastIndexOf("_"));

                    if (operator.equalsIgnoreCase("*")) {
                        cols_str = cols_str + cols_1;
                        group_condition = group_condition + cols_1 +",";
                    } else {
                        cols_str = cols_str + "ROUND(" + operator + "(" + cols_1 + "),5) as " + target_msmt;
                    }

                    if (group_by_columns.indexOf(cols_1) == -1) {
                        if (group_by_columns.length() > 0) {
                            group_by_columns = group_by_columns + ",";
                        }
                        group_by_columns = group_by_columns + cols_1;
                    }
                    if (i != cols.size() - 1) {
                        cols_str = cols_str + ",";
                    }
                }
                col_list = col_list + cols_str;

            }
        }
        
        String duration_condition = "";
        if(duration != null && !isExcludeConnected) 
        {

			if(durationOper != null) {
				long time=0;
				if(timeUnit != null) {
					try
					{
						time = Long.parseLong(duration);  
						}catch (Exception e){
						time =0 ;
						System.out.println("Parsing exception in duration value"); 
					}     
					if(timeUnit.equalsIgnoreCase("minutes")) {
						time = time * 60;
					} else if(timeUnit.equalsIgnoreCase("hours")) {
						time = (time * 24) * 60;
					}else if(timeUnit.equalsIgnoreCase("hours")) {
						time = (time * 7) * 24 * 60;
					}          
				}
				if(durationOper.equalsIgnoreCase("l")) {
					duration_condition += " AND " + durationCol + " < " + time + "  AND "+ durationCol+ " > 0" ;
				} else {
					duration_condition += " AND " + durationCol + " > " + time;
				}
			}
        }else{
        	duration_condition += " AND " + durationCol + " > 0";
        }
        
              if(iSExcludeReconnect != null && (iSExcludeReconnect.equalsIgnoreCase("No"))) {
        	duration_condition += "  AND IS_RECONNECT=0 ";	
        } 
        
        String info_filters = "";
        String info_condition = "";
        
        int rowCount =0;

		if(smsClient!=null) {
			rowCount = smsClient.size();
		}
        if (!isExcludeDisconnected && !isExcludeTotal) {
        	if (smsClient != null && !smsClient.contains("--All--") && !smsClient.contains("*")) {
				for (int i = 0; i < rowCount; i++) {
					String keyword = (String) smsClient.get(i);
					info_filters = info_filters + "'+"+keyword+"'";
					if (i != rowCount - 1) {
						info_filters = info_filters + ",";
					} 
				}
			} else {
            	String exps = "select Time," + col_list + " from (";
                String sql = exps + "select TO_CHAR(" + getTimeDiffStr("msmt_time") + ", '" + time_frame + "') as Time," + group_by_columns
                    + " from " +
                    CAT_TABLE + " where " + from_tbl_strcls + time_condition + Filter_Condition + host_list +vm_list + duration_condition   + " ) group by " + group_condition
                    + "Time order by to_date(Time,'" + time_frame + "')";
			}
        }else if (smsClient != null && rowCount > 0 && !smsClient.contains("--All--"))
        {
                if (rowCount == 1) 
                {  
                    info_condition = " AND INFO like '+"+smsClient.get(0)+"%'";
                } else { 
                	String or_condition = " AND (";
                    for (int i = 0; i < rowCount; i++) 
                    {
						or_condition = or_condition
								+ " (INFO like '+" + smsClient.get(i) + "%')";

						if (i != rowCount - 1) {
							or_condition = or_condition + " OR ";
						}
					}
					info_condition = or_condition + ")";
				}
		}else {
				info_condition = " AND INFO NOT IN('+Total') ";
        }
      
        String info_list_condition;
        if(!isExcludeDisconnected && !isExcludeTotal){
        if (info_filters != null && info_filters.length()>0 && info_filters.indexOf("*")<-1)
       		info_list_condition = " and INFO IN (" + info_filters +")";
        else if (info_filters != null && info_filters.length()>0 && !(info_filters.contains("*")) && info_filters.indexOf("*")>-1)
		  info_list_condition = " AND " + getLikeString(info_filters,",","INFO");
        else
			info_list_condition = " and INFO NOT IN ('+Total','+Summary')";
		} else {
			info_list_condition = info_condition;
		}
        String exp = "select Time," + col_list + " from (";
        String sql = exp + "select TO_CHAR(msmt_time, '" + time_frame + "') as Time,"
			+ group_by_columns + " from " + CAT_TABLE + " where "
			+ from_tbl_strcls + time_condition + Filter_Condition + host_list + vm_list
			+ duration_condition + info_list_condition + ") group by "
			+ group_condition + "Time order by to_date(Time,'"
			+ time_frame + "')";
		return sql;
		
        }
   public String buildRumComparisonDrillDownQuery(String table, String date_range_start, String date_range_end, String data_ex_days, String start_time, String end_time, Vector columns, String targethost, boolean isExceptDateTimeFilter, String added_where, String tables_append, String tables_append_oracle) {
    data_ex_days = escapeQuotes(data_ex_days);
    start_time = escapeQuotes(start_time);
    end_time = escapeQuotes(end_time);
    date_range_start = escapeQuotes(date_range_start);
    date_range_end = escapeQuotes(date_range_end);
    String CAT_TABLE = table;
    String host2 = targethost;

    String time_condition = "";
    //Filtering based on EX DAYS
    StringTokenizer st2 = new StringTokenizer(data_ex_days, ",");
    String Filter_Condition = "";
    String day_tokens = "";
    if(st2.countTokens()>0) {
        while(st2.hasMoreTokens()) {
            if(day_tokens.equals("")) {
                day_tokens = "'" + st2.nextToken() + "'";
            }
            else {
                day_tokens = day_tokens + "," + "'" + st2.nextToken() + "'";	
            }
           }
    } else {
        day_tokens = "";
    }

    if(!day_tokens.equalsIgnoreCase("'No'")) {

        Filter_Condition = Filter_Condition + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + day_tokens.toUpperCase() + ")";
    }

//Filtering based on start time and end time
        if((!(start_time.equals("00:00:00")) && !(end_time.equals("00:00:00"))) && !(end_time.equals("23:59:59"))) {
        time_condition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + start_time + "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + end_time + "'";
 } else if(!(end_time.equals("00:00:00")) && !(end_time.equals("23:59:59"))) {
time_condition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + end_time + "'";
 } else if(!(start_time.equals("00:00:00"))) {
time_condition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + start_time + "'";
 
}

         String from_tbl_strcls = " MSMT_TIME >= TO_DATE('" + date_range_start + "','DD-MM-YYYY HH24:MI:SS') ";

        if((date_range_end != null) && (!date_range_end.equals("-1"))) {
           from_tbl_strcls += " AND MSMT_TIME <= TO_DATE('" + date_range_end
+ "','DD-MM-YYYY HH24:MI:SS') ";
        }
        String targethost_strcls = "";
       

     //Filtering based on target host name
          
        if (host2 != null && host2.length() > 0) {
            targethost_strcls = "and TRGT_HOST =" + host2 + "";
        }



        		String timeformat = "yyyy-mm-dd hh24:mi:ss";

                 String cols1 = "";
		       String cols2 = "";
		        
		        if (columns != null && !columns.isEmpty()) {
			        for (int i = 0; i < columns.size(); i++) {
			            String cols3 = (String) columns.get(i);
			            String cols4 = "";
			            if (cols3.indexOf("_") > -1) {
			                String operator = cols3.substring(cols3.lastIndexOf("_") + 1);
			                cols3 = cols3.substring(0, cols3.lastIndexOf("_"));
			                if (operator.equalsIgnoreCase("wAvg")) {
			                    if (cols3 != null && cols3.equalsIgnoreCase("Apdex_Score")) {
				                    cols4 = cols4 + "ROUND((SUM(" + cols3
							+ "*Page_Requests)/SUM(Page_Requests)),2) as " + cols3;
					  		} else {
			                    cols4 = cols4 + "ROUND((SUM(" + cols3
						+ "*Page_Requests)/SUM(Page_Requests)),0) as " + cols3; 	
					  }
                                        }
                                        else if (operator.equalsIgnoreCase("mAvg")) {
                                                    cols4 = cols4 + "ROUND((SUM(" + cols3
                                                                    + ")/SUM(Page_Requests))*100,0) as " + cols3;
                                        }
					else {
			                    cols4 = cols4 + "ROUND(" + operator + "(" + cols3 + "),2) as " + cols3;
					}

			                cols1 = cols1 + cols4;

			                cols2 = cols2 + cols3;

			                if (i != columns.size() - 1) {
			                    cols1 = cols1 + ",";
			                    cols2 = cols2 + ",";
			                }

			            }
			        }
			        if (cols2.indexOf("Page_Requests") == -1) {
		                cols2 = cols2 + ",Page_Requests";
		            }
			    }
				
			String sql = "select Time," + cols1 + " from (";
			sql = sql + "select TO_CHAR(" + getTimeDiffStr("msmt_time") + ", '" + timeformat
					+ "') as Time," + cols2 + " from "
					+ CAT_TABLE + " where " + from_tbl_strcls
					+ time_condition + Filter_Condition + targethost_strcls
					+ " AND PAGE_REQUESTs <> '-100' AND PAGE_REQUESTs > 0) group by Time order by to_date(Time,'" + timeformat + "')";
        
        return sql;
    }
   
   public String buildRumComparisonQuery(String table, String date_range_start, String date_range_end, String data_ex_days, String start_time, String end_time, Vector columns, String targethost, boolean isExceptDateTimeFilter, String added_where, String request_type, String tables_append_oracle) {
    data_ex_days = escapeQuotes(data_ex_days);
    start_time = escapeQuotes(start_time);
    end_time = escapeQuotes(end_time);
    date_range_start = escapeQuotes(date_range_start);
    date_range_end = escapeQuotes(date_range_end);
	    String CAT_TABLE = table;
	    String host2 = targethost;
	    String sql = "";
	    String time_condition = "";
	    //Filtering based on EX DAYS
	    StringTokenizer st2 = new StringTokenizer(data_ex_days, ",");
	    String Filter_Condition = "";
	    String day_tokens = "";
	    if(st2.countTokens()>0) {
	        while(st2.hasMoreTokens()) {
	            if(day_tokens.equals("")) {
	                day_tokens = "'" + st2.nextToken() + "'";
	            }
	            else {
	                day_tokens = day_tokens + "," + "'" + st2.nextToken() + "'";	
	            }
	           }
	    } else {
	        day_tokens = "";
	    }

	    if(!day_tokens.equalsIgnoreCase("'No'")) {

	        Filter_Condition = Filter_Condition + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + day_tokens.toUpperCase() + ")";
	    }

	//Filtering based on start time and end time
	        if((!(start_time.equals("00:00:00")) && !(end_time.equals("00:00:00"))) && !(end_time.equals("23:59:59"))) {
	        time_condition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + start_time + "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + end_time + "'";
	 } else if(!(end_time.equals("00:00:00")) && !(end_time.equals("23:59:59"))) {
	time_condition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + end_time + "'";
	 } else if(!(start_time.equals("00:00:00"))) {
	time_condition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + start_time + "'";
	 
	}

	String from_tbl_strcls = " MSMT_TIME >= TO_DATE('" + date_range_start + "','DD-MM-YYYY HH24:MI:SS') ";

	if((date_range_end != null) && (!date_range_end.equals("-1"))) {
	    from_tbl_strcls += " AND MSMT_TIME <= TO_DATE('" + date_range_end
	+ "','DD-MM-YYYY HH24:MI:SS') ";
	}

	String targethost_strcls = "";


	//Filtering based on target host name
	  
	if (host2 != null && host2.length() > 0) {
	    targethost_strcls = "and TRGT_HOST =" + host2 + "";
	}

	String timeformat = "DD/MM/YYYY";
	if (timeformat != null && timeformat.equalsIgnoreCase("3")) {
			timeformat = "MM/YYYY";
		}
		else if (timeformat != null && timeformat.equalsIgnoreCase("4")) {
			timeformat = "MM";
		}
	  
	String cols1 = "";
	String cols2 = "";
	
	if (columns != null && !columns.isEmpty()) {
	    for (int i = 0; i < columns.size(); i++) {
	        String cols3 = (String) columns.get(i);
	        String cols4 = "";
	        if (cols3.indexOf("_") > -1) {
	            String operator = cols3.substring(cols3.lastIndexOf("_") + 1);
	            cols3 = cols3.substring(0, cols3.lastIndexOf("_"));
	            if (operator.equalsIgnoreCase("wAvg")) {
		                if (cols3 != null && cols3.equalsIgnoreCase("Apdex_Score")) {
		                    cols4 = cols4 + "ROUND((SUM(" + cols3
			+ "*Page_Requests)/SUM(Page_Requests)),2) as " + cols3;
			} else {
		                    cols4 = cols4 + "ROUND((SUM(" + cols3
			+ "*Page_Requests)/SUM(Page_Requests)),0) as " + cols3;
			}
		        }
		        else if (operator.equalsIgnoreCase("mAvg")) {
		                cols4 = cols4 + "ROUND((SUM(" + cols3
                                + ")/SUM(Page_Requests))*100,0) as " + cols3;
		        }
			else {
		                cols4 = cols4 + "ROUND(" + operator + "(" + cols3 + "),2) as " + cols3;
			}

	                cols1 = cols1 + cols4;

	                cols2 = cols2 + cols3;

	                if (i != columns.size() - 1) {
	                    cols1 = cols1 + ",";
	                    cols2 = cols2 + ",";
	                }

	            }
	        }
	        if (cols2.indexOf("Page_Requests") == -1) {
	            cols2 = cols2 + ",Page_Requests";
	        }
	    }
	    
	    if (request_type != null && request_type.equalsIgnoreCase("D")) { 
		sql = "select Time," + cols1 + " from (";
		sql = sql + "select TO_CHAR(" + getTimeDiffStr("msmt_time") + ", '" + timeformat
			+ "') as Time," + cols2 + " from "
			+ CAT_TABLE + " where " + from_tbl_strcls
			+ time_condition + Filter_Condition + targethost_strcls
			+ " AND PAGE_REQUESTs <> '-100' AND PAGE_REQUESTs > 0) group by Time order by to_date(Time,'" + timeformat + "')";
		
	    }else if (request_type != null && request_type.equalsIgnoreCase("M")) { 
			sql = "select Time," + cols1 + " from (";
			sql = sql + "select TO_CHAR(" + getTimeDiffStr("msmt_time") + ", '" + timeformat
					+ "') as Time," + cols2 + " from "
					+ CAT_TABLE + " where " + from_tbl_strcls
					+ time_condition + Filter_Condition + targethost_strcls
					+ " AND PAGE_REQUESTs <> '-100' AND PAGE_REQUESTs > 0) group by Time order by to_date(Time,'" + timeformat + "')";
			
		    }
	    return sql;
   }
   
   @Override
   public String buildRumGeoPSummaryQuery(ArrayList tableNames, String date_range_start, String date_range_end, String data_ex_days, String start_time, String end_time, String host) {
    data_ex_days = escapeQuotes(data_ex_days);
    start_time = escapeQuotes(start_time);
    end_time = escapeQuotes(end_time);
    date_range_start = escapeQuotes(date_range_start);
    date_range_end = escapeQuotes(date_range_end);
		       
		        
		        String sql = "";
		        String from_tbl_strcls = "";
		         String Filter_Condition = "";
		         String time_condition = "";
		         String targethost_strcls = "";
		                //Filtering based on EX DAYS
		     
	                StringTokenizer st2 = new StringTokenizer(data_ex_days, ",");
	                  String day_tokens = "";
	                if(st2.countTokens()>0) {
	                 while(st2.hasMoreTokens()) {
	                    if(day_tokens.equals("")) {
	                        day_tokens = "'" + st2.nextToken() + "'";
	                    }
	                    else {
	                        day_tokens = day_tokens + "," + "'" + st2.nextToken() + "'";	
	                    }
	                   }
	                } else {
	                  day_tokens = "";
	                  }

	            	if(!day_tokens.equalsIgnoreCase("'No'")) {
	                    Filter_Condition = Filter_Condition + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + day_tokens.toUpperCase() + ")";
	                }

	                //Filtering based on start time and end time
	                if((!(start_time.equals("00:00:00")) && !(end_time.equals("00:00:00"))) && !(end_time.equals("23:59:59"))) {
	                
	                time_condition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + start_time + "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + end_time + "'";
	         } else if(!(end_time.equals("00:00:00")) && !(end_time.equals("23:59:59"))) {
	        time_condition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + end_time + "'";
	         } else if(!(start_time.equals("00:00:00"))) {
	        time_condition = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + start_time + "'";
	         
	        }
	    
	                 from_tbl_strcls = " MSMT_TIME >= TO_DATE('" + date_range_start + "','DD-MM-YYYY HH24:MI:SS') ";

	                if((date_range_end != null) && (!date_range_end.equals("-1"))) {
	                   from_tbl_strcls += " AND MSMT_TIME <= TO_DATE('" + date_range_end
	+ "','DD-MM-YYYY HH24:MI:SS') ";
	                }
	if (host != null && host.length() > 0) {
	            targethost_strcls = "and TRGT_HOST IN(" + host + ")";
	        }
	// each entry is a select clause up to its table name; the per-table queries are joined by union
	for (int i = 0; i < tableNames.size(); i++) {
            String CAT_TABLE =  (String) tableNames.get(i);
            
      String app_sql = CAT_TABLE + " where " + from_tbl_strcls + time_condition + Filter_Condition +targethost_strcls  + " AND PAGE_REQUESTs <> '-100' AND PAGE_REQUESTs> 0  group by info ";
      if(i!=tableNames.size()-1)
      {
          app_sql = app_sql + " union ";
      }
      sql = sql + app_sql;
            
        }
        return sql;
    }
   
}
