package zenrero;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EgOracleAdapterR extends EgDbAdapterR
{

    public java.lang.String buildQueryForJVMMemoryGraph(List trgtHosts, String startDate, String endDate, String startTime, String endTime, String weekendChecked, List tableList, String columns)
           {
                  ArrayList portNos = new ArrayList();
                  String hosts = " WHERE  MSMT_TIME >=TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS') " + 
                               " AND MSMT_TIME <=TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS') ";
                  String time = "";
                  if ((!startTime.equals("00:00:00")) && (!endTime.equals("00:00:00")))
                  {
                      time = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
                  }
                  else if ((!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59")))
                  {
                     time = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
                  }
                  else if (!startTime.equals("00:00:00"))
                  {
                     time = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
                  }
                  String weekDays = getWeekendDays(weekendChecked);
                  if (!weekDays.equalsIgnoreCase("No") && !weekDays.equals("")) 
                  {                                
                       hosts = hosts + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + weekDays.toUpperCase() + ") ";
                  }
                  hosts = hosts + time;
                
                  if (trgtHosts.size() == 1) 
                  {
                         hosts += " AND TRGT_HOST =";
                         for (int i=0 ; i < trgtHosts.size(); i++)
                         {
                                String host = (String)trgtHosts.get(i);
                                if (host.indexOf(":") > -1)
                                {
                                    if (!portNos.contains(host.substring(host.indexOf(":")+1,host.lastIndexOf(":")))) 
                                    {
                                          portNos.add(host.substring(host.indexOf(":") + 1, host.lastIndexOf(":")));
                                    }
                                    host = host.substring(0, host.indexOf(":"));
                                }         
                                if (i == trgtHosts.size()-1)
                                {
                                    
                                    hosts = hosts + "'" + host +  "' " ;
                                }         
                         }
                   }
                   else if (trgtHosts.size() > 1)
                  {
                        hosts = hosts + " AND TRGT_HOST IN (" ;
                        for (int i = 0; i < trgtHosts.size(); i++)
                        {
                               String host = (String)trgtHosts.get(i);
                               if (host.indexOf(":") > -1)
                               {
                                      if (!portNos.contains(host.substring(host.indexOf(":")+1,host.lastIndexOf(":")))) 
                                        {
                                           portNos.add(host.substring(host.indexOf(":") + 1, host.lastIndexOf(":")));
                                        }
                                       host = host.substring(0, host.indexOf(":"));
                               }   
                               if (i == trgtHosts.size()-1)
                               {
                                  hosts = hosts + "'" +host +  "') " ;
                              
                               } 
                                else 
                                 {
                                      hosts = hosts + "'" + host +  "' ,";
                                 }
                             }
                   }
                   if (portNos.size() == 1)
                  {
                        hosts = hosts + " AND PORT_NO =";
                        for (int i = 0; i < portNos.size(); i++)
                        {
                                String port = (String)portNos.get(i);
                                if (i == portNos.size()-1)
                                {
                                           hosts = hosts + "'" + port + "' " ;
                                 }
                                else 
                                 {
                                    hosts = hosts + "'" + port + "' ,";
                                  }
                        }
                  }
                  else if (portNos.size() > 1)
                  {
                       hosts = hosts + " AND PORT_NO IN (";
                       for (int i = 0; i < portNos.size(); i++)
                       {
                                 String port = (String)portNos.get(i);
                                 if (i == portNos.size()-1)
                                 {
                                       hosts = hosts + "'" + port + "') " ;
                                  }
                                  else 
                                   {
                                      hosts = hosts + "'" + port+ "' ,";
                                   }
                          }
                   }
                      
                   return "SELECT " + columns + " FROM " + tableList.get(0) + hosts + " ORDER BY MSMT_TIME";               
          }

    public String buildQueryForJVMObsMemorySummary(List components, String fromTimeStamp, String toTimeStamp, String resourceType, List tableList, String columns, String measure)
    {
         ArrayList adms = new ArrayList();
         String hosts = " WHERE (((START_TIME >= TO_DATE('" + fromTimeStamp + "','DD-MM-YYYY HH24:MI:SS'))  AND " + 
                                "(END_TIME <= TO_DATE('" + toTimeStamp + "','DD-MM-YYYY HH24:MI:SS'))) OR " +
                                "((START_TIME <= TO_DATE('" + toTimeStamp + "','DD-MM-YYYY HH24:MI:SS')) AND " + 
                                "(END_TIME = TO_DATE('01/01/1900 00:00:00','DD-MM-YYYY HH24:MI:SS'))) OR " +
                                "((END_TIME >= TO_DATE('" + fromTimeStamp + "','DD-MM-YYYY HH24:MI:SS'))  AND " + 
                                "(END_TIME <= TO_DATE('" + toTimeStamp + "','DD-MM-YYYY HH24:MI:SS'))) OR " +
                                "((START_TIME < TO_DATE('"+fromTimeStamp+"','DD-MM-YYYY HH24:MI:SS'))  AND " + 
                      "(END_TIME > TO_DATE('" +toTimeStamp+ "','DD-MM-YYYY HH24:MI:SS'))))";
        
         if (components.size() == 1) 
         {
                 hosts = hosts + " AND COMP_NAME =";
                 for (int i=0 ; i < components.size(); i++)
                 {
                   String host = (String)components.get(i);
                   if (host.indexOf(":") > -1)
                    {
                     host = host.substring(0, host.lastIndexOf(":"));
                    }                                       
                    if (i == components.size()-1)
                    {
                      hosts = hosts + "'" + host +  "' " ;                                
                    }
                  }
          }
         else if (components.size() > 1)
         {
             hosts = hosts + " AND COMP_NAME IN (" ;
             for (int i = 0; i < components.size(); i++)
              {
                     String host = (String)components.get(i);
                     if (host.indexOf(":") > -1)
                       {
                        host = host.substring(0, host.lastIndexOf(":"));
                       }
                      if (i == components.size()-1)
                       {                 
                         hosts = hosts + "'" + host +  "') " ;  
                        }
                        else 
                         {
                            hosts = hosts + "'" + host+ "' ,";
                         }
                        
                }
            }
       String where = hosts + "AND test_name = '"+tableList.get(0)+"' AND MEASURE= '"+measure+"' AND EVENT_SEVERITY <> 'BUG'";
       return "SELECT " + columns + " FROM ALARM_HISTORY_SUMMARY" + where;             
   }

    public java.lang.String buildQueryForJVMCpuUtilGraph(List trgtHosts, String startDate, String endDate, String startTime, String endTime, String weekendChecked, String tableList, String columns)
           {
                  ArrayList portNos = new ArrayList();
                  String hosts = " WHERE  MSMT_TIME >=TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS') " + 
                               " AND MSMT_TIME <=TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS') ";
                  String time = "";
                  if ((!startTime.equals("00:00:00")) && (!endTime.equals("00:00:00")))
                  {
                      time = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
                  }
                  else if ((!endTime.equals("00:00:00")) && (!endTime.equals("23:59:59")))
                  {
                     time = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
                  }
                  else if (!startTime.equals("00:00:00"))
                  {
                     time = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
                  }
                  String weekDays = getWeekendDays(weekendChecked);
                  if (!weekDays.equalsIgnoreCase("No") && !weekDays.equals("")) 
                  {                                
                       hosts = hosts + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + weekDays.toUpperCase() + ") ";
                  }
                  hosts = hosts + time;
                
                  if (trgtHosts.size() == 1) 
                  {
                         hosts += " AND TRGT_HOST =";
                         for (int i=0 ; i < trgtHosts.size(); i++)
                         {
                                String host = (String)trgtHosts.get(i);
                                if (host.indexOf(":") > -1)
                                {
                                    if (!portNos.contains(host.substring(host.indexOf(":")+1,host.lastIndexOf(":")))) 
                                    {
                                          portNos.add(host.substring(host.indexOf(":") + 1, host.lastIndexOf(":")));
                                    }
                                    host = host.substring(0, host.indexOf(":"));
                                }         
                                if (i == trgtHosts.size()-1)
                                {
                                    
                                    hosts = hosts + "'" + host +  "' " ;
                                }         
                         }
                   }
                   else if (trgtHosts.size() > 1)
                  {
                        hosts = hosts + " AND TRGT_HOST IN (" ;
                        for (int i = 0; i < trgtHosts.size(); i++)
                        {
                               String host = (String)trgtHosts.get(i);
                               if (host.indexOf(":") > -1)
                               {
                                      if (!portNos.contains(host.substring(host.indexOf(":")+1,host.lastIndexOf(":")))) 
                                        {
                                           portNos.add(host.substring(host.indexOf(":") + 1, host.lastIndexOf(":")));
                                        }
                                       host = host.substring(0, host.indexOf(":"));
                               }   
                               if (i == trgtHosts.size()-1)
                               {
                                  hosts = hosts + "'" +host +  "') " ;
                              
                               } 
                                else 
                                 {
                                      hosts = hosts + "'" + host +  "' ,";
                                 }
                             }
                   }
                   if (portNos.size() == 1)
                  {
                        hosts = hosts + " AND PORT_NO =";
                        for (int i = 0; i < portNos.size(); i++)
                        {
                                String port = (String)portNos.get(i);
                                if (i == portNos.size()-1)
                                {
                                           hosts = hosts + "'" + port + "' " ;
                                 }
                                else 
                                 {
                                    hosts = hosts + "'" + port + "' ,";
                                  }
                        }
                  }
                  else if (portNos.size() > 1)
                  {
                       hosts = hosts + " AND PORT_NO IN (";
                       for (int i = 0; i < portNos.size(); i++)
                       {
                                 String port = (String)portNos.get(i);
                                 if (i == portNos.size()-1)
                                 {
                                       hosts = hosts + "'" + port + "') " ;
                                  }
                                  else 
                                   {
                                      hosts = hosts + "'" + port+ "' ,";
                                   }
                          }
                   }
                      
                   return "SELECT " + columns + " FROM " + tableList + hosts + " ORDER BY MSMT_TIME";               
          }
    
    public String buildQueryForJVMCpuSummary(List components, String fromTimeStamp, String toTimeStamp, String resourceType, List tableList, String columns,ArrayList measures, String aggrStmt)
    {
         ArrayList adms = new ArrayList();
         String hosts = " WHERE (((START_TIME >= TO_DATE('" + fromTimeStamp + "','DD-MM-YYYY HH24:MI:SS'))  AND " + 
                                "(END_TIME <= TO_DATE('" + toTimeStamp + "','DD-MM-YYYY HH24:MI:SS'))) OR " +
                                "((START_TIME <= TO_DATE('" + toTimeStamp + "','DD-MM-YYYY HH24:MI:SS')) AND " + 
                                "(END_TIME = TO_DATE('01/01/1900 00:00:00','DD-MM-YYYY HH24:MI:SS'))) OR " +
                                "((END_TIME >= TO_DATE('" + fromTimeStamp + "','DD-MM-YYYY HH24:MI:SS'))  AND " + 
                                "(END_TIME <= TO_DATE('" + toTimeStamp + "','DD-MM-YYYY HH24:MI:SS'))) OR " +
                                "((START_TIME < TO_DATE('"+fromTimeStamp+"','DD-MM-YYYY HH24:MI:SS'))  AND " + 
                      "(END_TIME > TO_DATE('" +toTimeStamp+ "','DD-MM-YYYY HH24:MI:SS'))))";
        
         if (components.size() == 1) 
         {
                 hosts = hosts + " AND COMP_NAME =";
                 for (int i=0 ; i < components.size(); i++)
                 {
                   String host = (String)components.get(i);
                   if (host.indexOf(":") > -1)
                    {
                     host = host.substring(0, host.lastIndexOf(":"));
                    }                                       
                    if (i == components.size()-1)
                    {
                      hosts = hosts + "'" + host +  "' " ;                                
                    }
                  }
          }
         else if (components.size() > 1)
         {
             hosts = hosts + " AND COMP_NAME IN (" ;
             for (int i = 0; i < components.size(); i++)
              {
                     String host = (String)components.get(i);
                     if (host.indexOf(":") > -1)
                       {
                        host = host.substring(0, host.lastIndexOf(":"));
                       }
                      if (i == components.size()-1)
                       {                 
                         hosts = hosts + "'" + host +  "') " ;  
                        }
                        else 
                         {
                            hosts = hosts + "'" + host+ "' ,";
                         }
                        
                }
            }
         
         if(tableList.size() == 1)
         {
            hosts = hosts + " AND TEST_NAME= '" + tableList.get(0)+"'";            
         } 
         else if(tableList.size() > 1)
         {
             hosts = hosts + " AND TEST_NAME IN (" ;
             for (int i = 0; i < tableList.size(); i++)
               {
                      String host = (String)tableList.get(i);
                       if (i == tableList.size()-1)
                        {                 
                          hosts = hosts + "'" + host +  "') " ;  
                         }
                         else 
                          {
                             hosts = hosts + "'" + host+ "' ,";
                          }                        
                 }
         }
      
         if(measures != null && measures.size() > 0)
         {             
             hosts = hosts + " AND MEASURE IN (" ;
             for (int i = 0; i < measures.size(); i++)
               {
                      String measure = (String)measures.get(i);
                       if (i == measures.size()-1)
                        {                 
                          hosts = hosts + "'" + measure +  "') " ;  
                         }
                         else 
                          {
                             hosts = hosts + "'" + measure+ "' ,";
                          }                        
                 }
         }
        
       String where = hosts + " AND EVENT_SEVERITY <> 'BUG'";
       String query = "SELECT " + columns + " FROM ALARM_HISTORY_SUMMARY" + where;
       
       if(aggrStmt != null && aggrStmt.length() > 0)
       {
             query = query + " GROUP BY "+aggrStmt;
       } 
       return query;             
   }
    
    public String buildQueryForJVMGarbageSummary(List components, String fromTimeStamp, String toTimeStamp, String resourceType, List tableList, String columns, String measure)
    {
         ArrayList adms = new ArrayList();
         String hosts = " WHERE (((START_TIME >= TO_DATE('" + fromTimeStamp + "','DD-MM-YYYY HH24:MI:SS'))  AND " + 
                                "(END_TIME <= TO_DATE('" + toTimeStamp + "','DD-MM-YYYY HH24:MI:SS'))) OR " +
                                "((START_TIME <= TO_DATE('" + toTimeStamp + "','DD-MM-YYYY HH24:MI:SS')) AND " + 
                                "(END_TIME = TO_DATE('01/01/1900 00:00:00','DD-MM-YYYY HH24:MI:SS'))) OR " +
                                "((END_TIME >= TO_DATE('" + fromTimeStamp + "','DD-MM-YYYY HH24:MI:SS'))  AND " + 
                                "(END_TIME <= TO_DATE('" + toTimeStamp + "','DD-MM-YYYY HH24:MI:SS'))) OR " +
                                "((START_TIME < TO_DATE('"+fromTimeStamp+"','DD-MM-YYYY HH24:MI:SS'))  AND " + 
                      "(END_TIME > TO_DATE('" +toTimeStamp+ "','DD-MM-YYYY HH24:MI:SS'))))";
        
         if (components.size() == 1) 
         {
                 hosts = hosts + " AND COMP_NAME =";
                 for (int i=0 ; i < components.size(); i++)
                 {
                   String host = (String)components.get(i);
                   if (host.indexOf(":") > -1)
                    {
                     host = host.substring(0, host.lastIndexOf(":"));
                    }                                       
                    if (i == components.size()-1)
                    {
                      hosts = hosts + "'" + host +  "' " ;                                
                    }
                  }
          }
         else if (components.size() > 1)
         {
             hosts = hosts + " AND COMP_NAME IN (" ;
             for (int i = 0; i < components.size(); i++)
              {
                     String host = (String)components.get(i);
                     if (host.indexOf(":") > -1)
                       {
                        host = host.substring(0, host.lastIndexOf(":"));
                       }
                      if (i == components.size()-1)
                       {                 
                         hosts = hosts + "'" + host +  "') " ;  
                        }
                        else 
                         {
                            hosts = hosts + "'" + host+ "' ,";
                         }
                        
                }
            }
         
         if(tableList.size() == 1)
         {
            hosts = hosts + " AND TEST_NAME= '" + tableList.get(0)+"'";            
         } 
         else if(tableList.size() > 1)
         {
             hosts = hosts + " AND TEST_NAME IN (" ;
             for (int i = 0; i < tableList.size(); i++)
               {
                      String host = (String)tableList.get(i);
                       if (i == tableList.size()-1)
                        {                 
                          hosts = hosts + "'" + host +  "') " ;  
                         }
                         else 
                          {
                             hosts = hosts + "'" + host+ "' ,";
                          }                        
                 }
         }
      
         if(measure != null)
         {             
             hosts = hosts + " AND MEASURE= '" + measure+"'";
         }
        
       String where = hosts + " AND EVENT_SEVERITY <> 'BUG'";
       return "SELECT " + columns + " FROM ALARM_HISTORY_SUMMARY" + where;             
   }

    public String buildQueryForBTMSnapshotScatterInfo(List hostList,String fromDate,String toDate,String fromTime,String toTime,String weekendChecked,List tableList,String coulmns, Map filters,
            ArrayList btmExperince,String fromResponseTime,String toResponseTime, String guid,String selectColumns,String groupBy)
    {
        ArrayList portNos = new ArrayList();
        String hosts = " WHERE MSMT_TIME >= TO_DATE('" + fromDate + "','DD-MM-YYYY HH24:MI:SS') AND " + 
                                "MSMT_TIME <= TO_DATE('" + toDate + "','DD-MM-YYYY HH24:MI:SS') ";

       String date = " AND UTC_DATE >= TO_DATE('" + fromDate + "','DD-MM-YYYY HH24:MI:SS') AND " + 
                                   "UTC_DATE <= TO_DATE('" + toDate + "','DD-MM-YYYY HH24:MI:SS') ";
       
        String time = "";
        
        if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00")))
        {
            time = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "' AND " + 
                         "TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
        }
        else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59")))
        {
           time = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
        }
        else if (!fromTime.equals("00:00:00"))
        {
           time = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'";
        }
  
        String weekDays = getWeekendDays(weekendChecked);
        
        if (!weekDays.equalsIgnoreCase("No") && !weekDays.equals("")) 
        {                                
             hosts = hosts + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + weekDays.toUpperCase() + ") ";
        }
        hosts = hosts + time;
        if (hostList.size() >= 1)
        {
           hosts = hosts + " AND TRGT_HOST IN (" ;
           for (int i = 0; i < hostList.size(); i++)
           {
                  String host = (String)hostList.get(i);
                  if (host.indexOf(":") > -1)
                  {
                         if (!portNos.contains(host.substring(host.indexOf(":") + 1,host.lastIndexOf(":")))) 
                         {
                              portNos.add(host.substring(host.indexOf(":") + 1, host.lastIndexOf(":")));
                         }
                         host = host.substring(0, host.indexOf(":"));
                  }   
                  if (i == hostList.size()-1)
                  {
                     hosts = hosts + "'" +host +  "') " ;
                 }
                  else 
                  {
                   hosts = hosts + "'" + host +  "' ,";
                  }
            }
        }
        if (portNos.size() >= 1)
       {
           hosts = hosts + " AND PORT_NO IN (";
           for (int i = 0; i < portNos.size(); i++)
           {
                    String port = (String)portNos.get(i);
                    if (i == portNos.size()-1)
                    {
                          hosts = hosts + "'" + port + "') " ;
                     }
                     else 
                      {
                         hosts = hosts + "'" + port+ "' ,";
                      }
           }
        }
        if (fromResponseTime != null && fromResponseTime.trim().length() > 0)
        {
            hosts = hosts + " AND RESPONSE_TIME"+" >= "+fromResponseTime+" ";
        }
        if (toResponseTime != null && toResponseTime.trim().length() > 0)
        {
            hosts = hosts + " AND RESPONSE_TIME"+" <= "+toResponseTime+" ";
        }
        if (guid != null && guid.trim().length() > 0)
        {
            String guidCondition = " AND EG_GUID = '"+guid+"' ";
            hosts = hosts + guidCondition;
        }
        
        if(filters != null && filters.size() > 0)
        {
            Set mapEntries = filters.keySet();
            for(Iterator keys = mapEntries.iterator(); keys.hasNext();)
            {
                String key = (String)keys.next();
                List values = (List)filters.get(key);
                if(values != null && values.size() > 0)
                {                    
                    String prefix = "";                    
                    if(key.equalsIgnoreCase("INFO"))
                        prefix = "+";
                    if(values.size() == 1)
                    {
                        hosts = hosts + " AND "+key+"='"+prefix+values.get(0)+"' ";
                    }
                    else
                    {
                        hosts = hosts + " AND "+key + " IN (";
                       for (int i = 0; i < values.size(); i++)
                       {
                            String val = prefix+(String)values.get(i);
                            if (i == values.size()-1)
                            {
                                  hosts = hosts + "'" + val + "') " ;
                             }
                             else 
                              {
                                 hosts = hosts + "'" + val+ "' ,";
                              }
                       }
                    }
                }
            }
        }
         
        hosts = hosts + " AND NODE_ORDER='1' ";
        
        hosts = hosts + date;
        
        String eq = "";
        for(int k = 0; k < tableList.size(); k++)
        {
            String table = (String)tableList.get(k);
            if(k == 0)
            {
                eq = eq + "SELECT "+coulmns+" FROM "+table+hosts;
            }
            else
            {
                eq = eq + " UNION ALL SELECT "+coulmns+" FROM "+table+hosts;
            }
        }
        String expCondition = "";
        if(btmExperince != null && btmExperince.size() > 0)
        {            
            String basicCondition = " WHERE t2."+"BTM_EXPERIENCE ";//alias for main query
            if(btmExperince.size() == 1)
            {
                expCondition = basicCondition+" = "+btmExperince.get(0);
            }
            else
            {
                expCondition = basicCondition+" IN(";
                for(int j = 0; j < btmExperince.size(); j++)
                {
                    Object exp = btmExperince.get(j);
                    if(j == btmExperince.size()-1)
                       expCondition = expCondition+exp+") ";
                    else
                       expCondition = expCondition+exp+" ,";
                }
            }
        }
        String finalQ = "select * from (SELECT Row_Number() over ("+"order by outerTable.MSMT_TIME) as RowNumber,"+
                        "t2.BTM_EXPERIENCE,outerTable.* from (select * from "+ 
                        "( SELECT * FROM ("+eq+") temp) t1) outerTable LEFT JOIN BTM_USER_EXPERIENCE t2 "+
                         "on t2.EG_GUID=outerTable.EG_GUID "+expCondition+") tt ";       
        
        return finalQ;
     }
}
