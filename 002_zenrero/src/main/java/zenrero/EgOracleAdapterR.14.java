package zenrero;

import com.eg.EgDbInfo;
import com.eg.EgTesterInfo;
import zenrero.reporter.ErReqData;
import java.util.StringTokenizer;

public class EgOracleAdapterR extends EgDbAdapterR {
      
    EgTesterInfo testerInfo = new EgTesterInfo("manager");
    EgDbInfo dbInfo = new EgDbInfo("manager");
    
    public String buildQueryForCtxSessionReport(String consolidatedHosts, String tableAlias, String startDate, String endDate, String msmtDays, String startTime, String endTime,String fields,String groupByFields)
        {
           String query = null;
           try{
               StringTokenizer str = new StringTokenizer(msmtDays,",");
               String days="";
               String finalDays="";
               if (str.countTokens() > 0) 
                {
                    while(str.hasMoreTokens())
                    {
                         if(days.equals(""))
                         {
                             days= "'"+str.nextToken()+"'";
                         }
                         else
                         {
                             days += ",'"+str.nextToken()+"'";
                         }
                    }
                }
                else
                {
                     days = "";
                }
                if(!days.equalsIgnoreCase("'No'"))
                {
                   finalDays  += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+days.toUpperCase()+")";
                }
               
                String tActualTime="";
                String timeRangeStatus="";
                if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
                {
                     timeRangeStatus=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";
                }
                else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
                {
                     timeRangeStatus="AND  (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";
                }
                else if(!startTime.equals("00:00:00"))
                {     
                     timeRangeStatus="AND  (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"'";
                }
                
                String condition="";
                String startTimeCondn=" MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";  
                if(endDate!=null && !endDate.equals("-1"))
                {
                     startTimeCondn+=" AND MSMT_TIME < TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS')  ";
                }
                condition = startTimeCondn+""+timeRangeStatus+finalDays;
                query = "Select trgt_host,port_no,info,period,"+fields+" from "+tableAlias+" where"+ condition +" AND (period='HS') AND trgt_host in("+consolidatedHosts+")";
           }
            catch(Exception e)
           {
               System.out.println("the exception is"+e);
           }
            return query;
        }
 
    
    public String SelectMaxMinAvgMeas(String columnName, String hostsList, String primaryHost, boolean hasPort, String host, boolean hasSite, String site, String startDate, String endDate)
    {
        return SelectMaxMinAvgMeas(columnName, hostsList, primaryHost, hasPort, host, hasSite, site, null, startDate, endDate);
    }            
    
    public String SelectMaxMinAvgMeas(String columnName, String hostsList, String primaryHost, boolean hasPort, String host, boolean hasSite, String site, String infoFilter, String startDate, String endDate)
    {
        String reportType = "";    
        boolean getNegativeValue = testerInfo.getAllowNegativeValues(hostsList, dbInfo.getMeasureForColumn(hostsList, columnName));
        StringBuffer query = new StringBuffer(320);
        query.append("SELECT ");
        
        if (getNegativeValue)
        {
            query.append("max ("+columnName+") AS ");
        }
        else
        {
            query.append("max(decode(sign("+columnName+"),-1,TO_NUMBER(null),");
            query.append(columnName);
            query.append(")) AS ");
        }
        
        query.append(columnName+"_MAX, ");
        
        if (getNegativeValue)
        {
            query.append("min ("+columnName+") AS ");
        }
        else
        {
            query.append("min(decode(sign("+columnName+"),-1,TO_NUMBER(null),");
            query.append(columnName);
            query.append(")) AS ");
        } 
        
        query.append(columnName+"_MIN, ");
        
        if (getNegativeValue)
        {
            query.append("avg ("+columnName+") AS ");
        }
        else
        {
            query.append("avg(decode(sign("+columnName+"),-1,TO_NUMBER(null),");
            query.append(columnName);
            query.append(")) AS ");
        }                                        
        
        query.append(columnName+"_AVG");                                
        query.append(" FROM ");
        query.append(hostsList);
        query.append(" WHERE ");                              
        query.append(" msmt_time >= TO_DATE('");
        query.append(startDate);
        query.append("','dd/mm/yyyy hh24:mi:ss') AND  msmt_time < TO_DATE('");
        query.append(endDate);
        query.append("','dd/mm/yyyy hh24:mi:ss')");
        query.append(" AND trgt_host='");
        query.append(primaryHost);
        query.append("'");
        query.append(" AND port_no='");
        
        if (! hasPort)
        {
            query.append("NULL'");
        }
        else
        {
            query.append(host);
            query.append("'");
        }
        
        query.append(" AND site_name='");
        
        if (! hasSite)
        {
            query.append("NULL'");
        }
        else
        {
            query.append(site);
            query.append("'");
        }
        
        if (hostsList.endsWith("_trend"))
        {
            query.append(" AND period='HS' ");
        }
        
        if (infoFilter!=null && infoFilter.indexOf("*")>-1)
        {
            query.append(" AND "+getLikeString(infoFilter, ",", "INFO"));            
        }
        else if(infoFilter != null && !infoFilter.equalsIgnoreCase("all") && !infoFilter.equalsIgnoreCase("") && !infoFilter.equalsIgnoreCase("-"))
        {
            query.append(" AND info in ("+ infoFilter+")");
        }
        
        return query.toString(); 
}            

    // Selects max, min and avg of a measure for a host over a date range
    public String SelectMaxMinAvgTrend(ErReqData reqObj, String columnName, String hostsList, String primaryHost,
    boolean hasPort, String host, boolean hasSite, String site, String startDate, String endDate)
    {
        return SelectMaxMinAvgTrend(reqObj, columnName, hostsList, primaryHost, hasPort, host, hasSite, site, null, startDate, endDate);

    }
        
    public String SelectMaxMinAvgTrend(ErReqData reqObj, String columnName, String hostsList, String primaryHost,
        boolean hasPort, String host, boolean hasSite, String site, String infoFilter, String startDate, String endDate)
    {
        String reportType = "";    
        boolean getNegativeValue = testerInfo.getAllowNegativeValues(hostsList, dbInfo.getMeasureForColumn(hostsList, columnName));
        StringBuffer query = new StringBuffer(320);
        query.append("SELECT ");
        
        if (getNegativeValue)
        {
            query.append("max ("+columnName+") AS ");
        }
        else
        {
            query.append("max(decode(sign("+columnName+"),-1,TO_NUMBER(null),");
            query.append(columnName);
            query.append(")) AS ");
        }
        
        query.append(columnName+"_MAX, ");
        
        if (getNegativeValue)
        {
            query.append("min ("+columnName+") AS ");
        }
        else
        {
            query.append("min(decode(sign("+columnName+"),-1,TO_NUMBER(null),");
            query.append(columnName);
            query.append(")) AS ");
        } 
        
        query.append(columnName+"_MIN, ");
        
        if (getNegativeValue)
        {
            query.append("avg ("+columnName+") AS ");
        }
        else
        {
            query.append("avg(decode(sign("+columnName+"),-1,TO_NUMBER(null),");
            query.append(columnName);
            query.append(")) AS ");
        }                                        
        
        query.append(columnName+"_AVG");                                
        query.append(" FROM ");
        query.append(hostsList);
        query.append(" WHERE ");                              
        query.append(" msmt_time >= TO_DATE('");
        query.append(startDate);
        query.append("','dd/mm/yyyy hh24:mi:ss') AND  msmt_time < TO_DATE('");
        query.append(endDate);
        query.append("','dd/mm/yyyy hh24:mi:ss')");
        query.append(" AND trgt_host='");
        query.append(primaryHost);
        query.append("'");
        query.append(" AND port_no='");
        
        if (! hasPort)
        {
            query.append("NULL'");
        }
        else
        {
            query.append(host);
            query.append("'");
        }
        
        query.append(" AND site_name='");
        
        if (! hasSite)
        {
            query.append("NULL'");
        }
        else
        {
            query.append(site);
            query.append("'");
        }
        // MinMax reports read the plain period, others its summary period
        if(reqObj.s_mtype.equalsIgnoreCase("minmax"))
        {
            if(reqObj!=null && reqObj.s_period!=null)
            {
                query.append(" AND period='"+reqObj.s_period+"' ");
            }
            else
            {
                query.append(" AND period='H' ");
            }
        }
        else
        {
            if(reqObj!=null && reqObj.s_period!=null)
            {
            
                query.append(" AND period='"+reqObj.s_period+"S' ");
            }
            else
            {
                query.append(" AND period='HS' ");
            }
        }
        if(infoFilter != null && !infoFilter.equalsIgnoreCase("all") && !infoFilter.equalsIgnoreCase(""))
        {
            query.append(" AND info in ("+ infoFilter+")");
        }

        return query.toString(); 
    }//End SelectMaxMinAvgTrend(ErReqData,,,,,,,,)
    
    // Selects max, min and avg of both the _min and the _max columns of a measure
    public String SelectMaxMinAvgTrend1(ErReqData reqObj, String columnName, String hostsList, String primaryHost,
            boolean hasPort, String host, boolean hasSite, String site, String startDate, String endDate)
        {
            return SelectMaxMinAvgTrend1(reqObj, columnName, hostsList, primaryHost, hasPort, host, hasSite, site, null, startDate, endDate);
    
        }
         
        public String SelectMaxMinAvgTrend1(ErReqData reqObj, String columnName, String hostsList, String primaryHost,
            boolean hasPort, String host, boolean hasSite, String site, String infoFilter, String startDate, String endDate)
        {
            String reportType = "";    
            boolean getNegativeValue = testerInfo.getAllowNegativeValues(hostsList, dbInfo.getMeasureForColumn(hostsList, columnName));
            String minMeasure=columnName+"_min";
            String maxMeasure=columnName+"_max";
            StringBuffer query = new StringBuffer(320); 
            query.append("SELECT ");
            
            if (getNegativeValue)
            {
                query.append("max ("+minMeasure+") AS ");                // Like measure_min max()
            }
            else
            {
                query.append("max(decode(sign("+minMeasure+"),-1,TO_NUMBER(null),");
                query.append(minMeasure);
                query.append(")) AS ");
            }
            
            query.append(minMeasure+"_MAX, "); 								    //measure_min_Max
            
            if (getNegativeValue)
            {
                query.append("min ("+minMeasure+") AS ");   		   //Min(measure_min)
            }
            else
            {
                query.append("min(decode(sign("+minMeasure+"),-1,TO_NUMBER(null),");
                query.append(minMeasure);
                query.append(")) AS ");		
            } 
            
            query.append(minMeasure+"_MIN, ");                                    //Measure_Min_Min
            
            if (getNegativeValue)
            {
                query.append("avg ("+minMeasure+") AS ");
            }
            else
            {
                query.append("avg(decode(sign("+minMeasure+"),-1,TO_NUMBER(null),");
                query.append(minMeasure);
                query.append(")) AS ");
            }                                        
            
            query.append(minMeasure+"_AVG, ");                                // Measure_Min_AVG

            if (getNegativeValue)
            {
                    query.append("max ("+maxMeasure+") AS ");	//Max(Measure_Max)  
            }
            else
            {
                query.append("max(decode(sign("+maxMeasure+"),-1,TO_NUMBER(null),");
                query.append(maxMeasure);
                query.append(")) AS ");
            }

            query.append(maxMeasure+"_MAX, ");        //Measure_max_MAX

            if (getNegativeValue)
            {
                    query.append("min ("+maxMeasure+") AS ");
            }
            else
            {
                query.append("min(decode(sign("+maxMeasure+"),-1,TO_NUMBER(null),");
                query.append(maxMeasure);
                query.append(")) AS ");
            }                                        

            query.append(maxMeasure+"_MIN, ");   //Measure_Max_Min

            if (getNegativeValue)
            {
                    query.append("avg ("+maxMeasure+") AS ");
            }
            else
            {
                query.append("avg(decode(sign("+maxMeasure+"),-1,TO_NUMBER(null),");
                query.append(maxMeasure);
                query.append(")) AS ");
            }
            query.append(maxMeasure+"_AVG");      //Measure_Max_AVG

            query.append(" FROM ");
            query.append(hostsList);
            query.append(" WHERE ");                                
            query.append(" msmt_time >= TO_DATE('");
            query.append(startDate);
            query.append("','dd/mm/yyyy hh24:mi:ss') AND  msmt_time < TO_DATE('");
            query.append(endDate);
            query.append("','dd/mm/yyyy hh24:mi:ss')");
            query.append(" AND trgt_host='");
            query.append(primaryHost);
            query.append("'");
            query.append(" AND port_no='");

            if (! hasPort)
            {
                query.append("NULL'");
            }
            else
            {
                query.append(host);
                query.append("'");
            }

            query.append(" AND site_name='");

            if (! hasSite)
            {
                query.append("NULL'");
            }
            else
            {
                query.append(site);
                query.append("'");
            }
            // MinMax reports read the plain period, others its summary period
            if(reqObj.s_mtype.equalsIgnoreCase("minmax"))
            {
                if(reqObj!=null && reqObj.s_period!=null)
                {
                   query.append(" AND period='"+reqObj.s_period+"' ");
                }
                else
                {
                   query.append(" AND period='H' ");
                }
            }
           else
           {
               if(reqObj!=null && reqObj.s_period!=null)
                {

                    query.append(" AND period='"+reqObj.s_period+"S' ");
                }
               else
               	{
                	query.append(" AND period='HS' ");
               	}
           }
           if(infoFilter != null && !infoFilter.equalsIgnoreCase("all") && !infoFilter.equalsIgnoreCase(""))
           {
               query.append(" AND info in ("+ infoFilter+")");
           }
        return query.toString();    
    }//end SelectMaxMinAvgTrend1(()

	public String buildQueryforCtxUsersDetailsOfSession(String consolidatedHosts, String tableAlias, String startDate, String endDate, 
																											String msmtDays, String startTime, String endTime,String Username,String gtsTime,
																												String beforeGts,String afterGts)
    {
       String query = null;
       try{             
            StringTokenizer str = new StringTokenizer(msmtDays,",");
            String days="";
            String finalDays="";
            if (str.countTokens() > 0) 
             {
                 while(str.hasMoreTokens())
                 	{
                   		if(days.equals(""))
                     		days= "'"+str.nextToken()+"'";
                   		else
                       		days += ",'"+str.nextToken()+"'";
                 	}
             }
             else
             {
                  days = "";
             }
             if(!days.equalsIgnoreCase("'No'"))
             {
                     finalDays += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+days.toUpperCase()+")";
             }
           String tActualTime="";

            String timeRangeStatus="";
            if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            {
                timeRangeStatus=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";
            }
            else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            {
                timeRangeStatus=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) < '"+endTime+"'";
            }
            else if(!startTime.equals("00:00:00"))
            {     
                 timeRangeStatus=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"'";
            }

            String condition="";
            if(endDate!=null && !endDate.equals(""))
            {
                String startTimeCondn=" MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";
                if(!endDate.equals("-1"))
                {
                    startTimeCondn+=" AND MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') "; 
                }
                condition = startTimeCondn+""+timeRangeStatus+finalDays;
            }
            else if(beforeGts!=null && beforeGts.equalsIgnoreCase("yes"))
            {
        		    condition = " MSMT_TIME >= TO_DATE('"+startDate+" 00:00:00','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME < TO_DATE('"+startDate+" "+gtsTime+"','DD-MM-YYYY HH24:MI:SS')"+timeRangeStatus+finalDays;
            }
            else if(afterGts!=null && afterGts.equalsIgnoreCase("yes"))
            {
                condition = " MSMT_TIME >= TO_DATE('"+startDate+" "+gtsTime+"','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME < TO_DATE('"+startDate+" 23:59:59','DD-MM-YYYY HH24:MI:SS')"+timeRangeStatus+finalDays;
        	}
            else
            {
                condition = " MSMT_TIME >= TO_DATE('"+startDate+" 00:00:00','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME < TO_DATE('"+startDate+" 23:59:59','DD-MM-YYYY HH24:MI:SS')"+timeRangeStatus+finalDays;
            }           
            String measText="Select USERNAME,(TO_NUMBER( DURATION )) as duration from "+tableAlias+" where"+ condition + " AND USERNAME='"+Username+"' AND trgt_host ||':'|| port_no in('"+consolidatedHosts+"')";
            query = measText;
        }
        catch(Exception e)
        {
            System.out.println("the exception is"+e);
        }
        return query;
    }
	
    public String getUserName(String consolidatedHosts, String tableAlias, String startDate, String endDate,
                              String msmtDays, String startTime, String endTime,String gtsTime,String beforeGts,String afterGts,boolean bodsBw)
    {
       String query = null;
       try{           
            StringTokenizer str = new StringTokenizer(msmtDays,",");
            String days="";
            String finalDays="";
            if (str.countTokens() > 0) 
             {
                 while(str.hasMoreTokens())
                 	{
                   		if(days.equals(""))
                     		days= "'"+str.nextToken()+"'";
                   		else
                       		days += ",'"+str.nextToken()+"'";
                 	}
             }
             else
             {
                  days = "";
             }
             if(!days.equalsIgnoreCase("'No'"))
             {
                     finalDays += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+days.toUpperCase()+")";
             }
           String tActualTime="";
            String timeRangeStatus="";
            if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            {
                timeRangeStatus=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) < '"+endTime+"'";
            }
            else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            {
                timeRangeStatus=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) < '"+endTime+"'";
            }
            else if(!startTime.equals("00:00:00"))
            {     
                 timeRangeStatus=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"'";
            }
            String order = "order by info";
           String dItemName= "";
            if(bodsBw)
            {
                dItemName= "AND info like '%\\_on\\_%' ESCAPE '\\'";
            }
            String condition="";
            if(endDate!=null && !endDate.equals(""))
            {
                String startTimeCondn=" MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";
                if(!endDate.equals("-1"))
                {
                    startTimeCondn+=" AND MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') "; 
                }
                condition = startTimeCondn+""+timeRangeStatus+finalDays;
            }
            else if(beforeGts!=null && beforeGts.equalsIgnoreCase("yes"))
            {
                    condition = " MSMT_TIME >= TO_DATE('"+startDate+" 00:00:00','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME < TO_DATE('"+startDate+" "+gtsTime+"','DD-MM-YYYY HH24:MI:SS') "+timeRangeStatus+finalDays;
            }
            else if(afterGts!=null && afterGts.equalsIgnoreCase("yes"))
            {
                condition = " MSMT_TIME >= TO_DATE('"+startDate+" "+gtsTime+"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME < TO_DATE('"+startDate+" 23:59:59','DD-MM-YYYY HH24:MI:SS') "+timeRangeStatus+finalDays;
            }
            else
            {
                condition = " MSMT_TIME >= TO_DATE('"+startDate+" 00:00:00','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME < TO_DATE('"+startDate+" 23:59:59','DD-MM-YYYY HH24:MI:SS') "+timeRangeStatus+finalDays;
            }            
            String measText="Select distinct info,trgt_host,port_no from "+tableAlias+" where"+ condition +dItemName+ " AND trgt_host in("+consolidatedHosts+") "+order;
            query = measText;
        }
        catch(Exception e)
        {
            System.out.println("the exception is"+e);
        }
        return query;
    }
	
	public String buildQueryForConsolidatedReport(String SiteName, String tableAlias, String startDate, String endDate, 
        String msmtDays, String startTime, String endTime,String StrCols)
    {
String query = "";
        
        try
        {
        	StringTokenizer str = new StringTokenizer(msmtDays,",");
            String days="";
            String finalDays="";
            if (str.countTokens() > 0) 
            {
                while(str.hasMoreTokens())
                {
                    if(days.equals(""))
                    {
                        days= "'"+str.nextToken()+"'";
                    }
                    else
                    {
                        days += ",'"+str.nextToken()+"'";
                    }
                }
            }
            else
            {
                days = "";
            }
            String timeRangeStatus="";
            if(!days.equalsIgnoreCase("'No'"))
            {
                finalDays += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+days.toUpperCase()+")";
               }
            if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
            {
                timeRangeStatus=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  '"+endTime+"'";
            }
            else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            {
                 timeRangeStatus=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <=  '"+endTime+"'";
            }
            else if(!startTime.equals("00:00:00"))
            {     
                 timeRangeStatus=" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"'";
            }
            
            String startTimeCondn="  MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";
            if(endDate!=null && !endDate.equals("-1"))
            {
                startTimeCondn+="  AND MSMT_TIME < TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') "; 
            }
            String condition = startTimeCondn+""+timeRangeStatus+finalDays;
            
            String measText="Select info, port_no, trgt_host,"+StrCols+" from "+tableAlias+" where "+ condition + " AND site_name = '"+SiteName+"' order by info";
            query = measText;
        }
        catch (Exception e)
        {
       	 e.printStackTrace();
		}
		return query;
    }

}
