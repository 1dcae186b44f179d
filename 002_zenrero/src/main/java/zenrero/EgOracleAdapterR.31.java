package zenrero;

public class EgOracleAdapterR extends EgDbAdapterR{

    //Build Queries for Technology View tab

    @Override
    public String buildQueryforTechnologyViewData(String fields,String table,String startDate,String endDate,String appln_name,String weekends, String startTime, String endTime)
    {
	    String query= " select "+ fields;
	    query +=" FROM "+ table ;
	    query += " where msmt_time>=TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS') AND " + "msmt_time <=TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS')";
		String startEndTime = "";
		if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00")) {
			startEndTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ startTime
				+ "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ endTime + "'";
		} else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59")) {
			startEndTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ endTime + "'";
		} else if(!startTime.equals("00:00:00")) {
			startEndTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ startTime + "'";
		}
		query += startEndTime;
	    String weekendDays = getWeekendDays(weekends);
		if(!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals("")) {
			query += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + weekendDays.toUpperCase() + ") ";
		}
	    if (appln_name!=null)
	    {
	  	  query+=" and APPLICATION_NAME='"+appln_name+"'";
	    }
	
	    query+=" group by DEVICE,GROUPNAME order by device,3 desc";
	    return  query;
    }

    @Override
    public String buildQueryforTrafficChart(long period,String table, String startDate, String endDate, String host, 
						java.lang.String weekendDays, java.lang.String startTime, java.lang.String endTime)
    {
	    String query="";
	    query+="select sum(Page_Requests) page_hits,";
	    String timefld=null;
	    if (period >= 30) {
		     timefld = " substr(to_char(" + getTimeDiffStr("msmt_time") + ",'dd-mm-yyyy'),4,7) ";
		} else if (period > 1) {
		     timefld = " TO_CHAR(" + getTimeDiffStr("msmt_time") + ",'yyyy-mm-dd') ";
		} else {
		     timefld = " TO_CHAR(" + getTimeDiffStr("msmt_time") + ",'yyyy-mm-dd hh24') || ':00' ";
		}
	    query+= timefld;
     	query+= "msmt_time FROM "+ table ;
	    query += " where msmt_time>=TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS') AND " + "msmt_time <=TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS')";
		String startEndTime = "";
		if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00")) {
			startEndTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ startTime
				+ "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ endTime + "'";
		} else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59")) {
			startEndTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ endTime + "'";
		} else if(!startTime.equals("00:00:00")) {
			startEndTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ startTime + "'";
		}
		query += startEndTime;
     	String days = getWeekendDays(weekendDays);
		if(!days.equalsIgnoreCase("No") && !days.equals("")) {
			query += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + days.toUpperCase() + ") ";
		}
	    if (host!=null)
	    {
	  	  query+=" and TRGT_HOST='"+host +"'";
	    }
	    query+=" group by "+ timefld;
	    query+=" order by 2 ";
	    return query;
    }

     @Override
     public String buildQueryforAvgTrafficPerDay(String table, String colName, String startDate, String endDate, String host, 
	     							java.lang.String weekendDays, java.lang.String startTime, java.lang.String endTime)
     {
	     	String query="select avg(page_hits) avg_PageHits from ";
	        query+="(select sum("+ colName+") page_hits,substr(to_char(" + getTimeDiffStr("MSMT_TIME") + ",'dd-mm-yyyy'),0,6) msmt_time FROM "+ table ;
	    	query += " where msmt_time>=TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS') AND " + "msmt_time <=TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS')";
			String startEndTime = "";
			if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00")) {
				startEndTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ startTime
					+ "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ endTime + "'";
			} else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59")) {
				startEndTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ endTime + "'";
			} else if(!startTime.equals("00:00:00")) {
				startEndTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ startTime + "'";
			}
			query += startEndTime;
			String days = getWeekendDays(weekendDays);
			if(!days.equalsIgnoreCase("No") && !days.equals("")) {
				query += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + days.toUpperCase() + ") ";
	    	}
	    	if (host!=null) {
				query+=" and TRGT_HOST='"+host +"'";
			}
	        query+=" group by substr(to_char(" + getTimeDiffStr("msmt_time") + ",'dd-mm-yyyy'),0,6) ";
			query+=")A where page_hits > 0";    
			return query;
     }

    @Override
    public String buildQueryForUsersLocation(String tablename, String fname,String trtHost,String application,String startdate,String endTime) 
    {
        String query="";
	    try
	    {
			String startTime = null;
			String endtime = null;        	
        	if(startdate != null && startdate.length() > 0) {
        		startTime = "  MSMT_TIME >= TO_DATE('" + startdate + "','DD-MM-YYYY HH24:MI:SS') ";
        	}

        	if(endTime != null && !endTime.equals("-1") && startTime != null) {
        		endtime = " AND MSMT_TIME < TO_DATE('" + endTime + "','DD-MM-YYYY HH24:MI:SS') ";
        		startTime += endtime;        	
        	}
        	if(trtHost != null && trtHost.length() > 0) {
                if(startTime != null && startTime.length() > 0) {
	                query="select distinct " +fname + " from "+tablename + " where " + startTime +
        					"AND info ='+"+ application+"'" + " AND trgt_host ='"+trtHost+"'";
		        } else {
        		    query="select distinct "+ fname + " from "+ tablename + " where info ='+"
			            + application + "'" + " AND trgt_host ='" +trtHost+"'";
		        }
        	} else {
                if(startTime != null && startTime.length() > 0) {
	                query="select distinct " +fname + " from "+tablename  + " where " + startTime +
        				"AND info ='+"+ application +"'";
		        } else {
                    query="select distinct "+ fname + " from "+ tablename 
		                + " where info ='+" + application +"'";
		        }
        	}

        } catch(Exception e) {
        	e.printStackTrace();
        }
	    return query;
    }    

	@Override
	public String getComponentsForSimulator(String tablename,String serviceName,String type)
    {
        String query="";
	    if (type!=null && type.equalsIgnoreCase("location"))
	    {
           query="select distinct MSMT_HOST,TRGT_HOST from "+tablename+" where MSMT_HOST='"+serviceName+"'"+" order by TRGT_HOST";
        }
        else if(type!=null && type.equalsIgnoreCase("application"))
	    {
           query="select distinct info,TRGT_HOST from "+tablename+" where info ='+"+serviceName+"'"+" order by TRGT_HOST";
        }
	    return query;

    }

    @Override
    public String buildErCtxLogonSimulator(String table,String[] h,String startDate,String endDate,String startTime, String endTime,String slaType,String appltime,String application)
    {
	    String query="select trgt_host,msmt_host, ";
        if(slaType!=null)
        {
           if(slaType.equalsIgnoreCase("logon"))
           {
		      if(appltime!=null && appltime.equalsIgnoreCase("availability"))
              {
			     query+="ROUND(avg(LOGON_AVAILABILITY)) as availability from "+table+" where logon_availability >-5 ";
              }
              else
              {
                  query+="avg(LOGON_DURATION) as duration from "+table+" where logon_duration >-5 ";
        	  }
           }//end if logon types
           else if(slaType.equalsIgnoreCase("appenum"))
           {
		      if(appltime!=null && appltime.equalsIgnoreCase("availability"))
              {
                  query+="ROUND(avg(APP_ENUM_AVAILABILITY)) as availability from "+table+" where APP_ENUM_AVAILABILITY >-5 ";
              }
              else
              {
                  query+="avg(APP_ENUM_DURATION) as duration from "+table+" where APP_ENUM_DURATION >-5 ";
              }
           }//end if appenum
           else if(slaType.equalsIgnoreCase("applaunch"))
           {
                if(appltime!=null && appltime.equalsIgnoreCase("availability"))
                {
                    query+="ROUND(avg(APP_LAUNCH_AVAILABILITY)) as availability from "+table+" where APP_LAUNCH_AVAILABILITY >-5 ";
                }
                else
                {
                     query+="avg(APP_LAUNCH_DURATION) as duration from "+table+" where APP_LAUNCH_DURATION >-5 ";
                }
            }//end if applaunch
        }//end if null
        query=query+" AND TRGT_HOST IN ( ";
        for(int i=0;i<h.length;i++)
        {
           if(h[i]==null)
           {
  		      if(i==h.length-1)
              {
                  query=query+")";
              }
           }
           else
           {
		      query=query+"'"+h[i] +"' ";
              if(i<h.length-1)
                 query=query+", ";
              else if(i==h.length-1)
                 query=query+")";
           }
        }
        if(application!=null && !application.equalsIgnoreCase("all"))
        {
           query+=" and INFO = '+"+application+"' ";
        }
        query+=" and MSMT_TIME >=TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS')  AND " + "MSMT_TIME <=TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS') ";
        String startEndTime = "";
        if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00")) {
              startEndTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
                    + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
                    + endTime + "'";
        } else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59")) {
              startEndTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
                    + endTime + "'";
        } else if(!startTime.equals("00:00:00")) {
              startEndTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
                    + startTime + "'";
        }
        query += startEndTime ;
        query+="group by trgt_host,msmt_host";
        return query;
    }//function end

	@Override
	public String buildErCtxLogonSimulatorForApp(String table,String[] h,String startDate,String endDate,String startTime, String endTime,String slaType,String appltime)
    {
        String query="select trgt_host,info,";
        if(slaType!=null)
        {
           if(slaType.equalsIgnoreCase("logon"))
           {
                if(appltime!=null && appltime.equalsIgnoreCase("availability"))
                {
                    query+="ROUND(avg(LOGON_AVAILABILITY)) as availability from "+table+" where logon_availability >-5 ";
                }
                else
                {
                    query+="avg(LOGON_DURATION) as duration from "+table+" where logon_duration >-5 ";
                }
           }//end if logon types
           else if(slaType.equalsIgnoreCase("appenum"))
           {
                if(appltime!=null && appltime.equalsIgnoreCase("availability"))
                {
                    query+="ROUND(avg(APP_ENUM_AVAILABILITY)) as availability from "+table+" where APP_ENUM_AVAILABILITY >-5 ";
                }
                else
                {
                    query+="avg(APP_ENUM_DURATION) as duration from "+table+" where APP_ENUM_DURATION >-5 ";
                }
           }//end if appenum
           else if(slaType.equalsIgnoreCase("applaunch"))
           {
                if(appltime!=null && appltime.equalsIgnoreCase("availability"))
                {
                    query+="ROUND(avg(APP_LAUNCH_AVAILABILITY)) as availability from "+table+" where APP_LAUNCH_AVAILABILITY >-5 ";
                }
                else
                {
                     query+="avg(APP_LAUNCH_DURATION) as duration from "+table+" where APP_LAUNCH_DURATION >-5 ";
                }
            }//end if applaunch
        }//end if null
        query=query+" AND TRGT_HOST IN ( ";
        for(int i=0;i<h.length;i++)
        {
           if(h[i]==null)
           {
               if(i==h.length-1)
               {
                   query=query+")";
               }
           }
           else
           {
               query=query+"'"+h[i] +"' ";
               if(i<h.length-1)
                  {query=query+", ";}
               else if(i==h.length-1)
                  {query=query+")";}
           }
        }
        query+=" and MSMT_TIME >=TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS')  AND " + "MSMT_TIME <=TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS') ";
        String startEndTime = "";
        if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00")) {
              startEndTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
                    + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
                    + endTime + "'";
        } else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59")) {
              startEndTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
                    + endTime + "'";
        } else if(!startTime.equals("00:00:00")) {
              startEndTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
                    + startTime + "'";
        }
        query += startEndTime;
        query+="group by trgt_host,info";
        return query;
    }//function end

    @Override
    public String ctxLogonSimulatorAvail_details(String table,String startDate,String endDate,String startTime, String endTime,String loc,String[] h,String applAvailTime,String service,boolean flag)
    {

	    String startEndTime = " and MSMT_TIME >=TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS')  AND " + "MSMT_TIME <=TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS') ";
        String startEndTime1 = "";
        if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00")) {
              startEndTime1 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
                    + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
                    + endTime + "'";
        } else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59")) {
              startEndTime1 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
                    + endTime + "'";
        } else if(!startTime.equals("00:00:00")) {
              startEndTime1 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
                    + startTime + "'";
        }
       String query = "select count(LOGON_AVAILABILITY) as total,(select count(LOGON_AVAILABILITY) from "+table+" where LOGON_AVAILABILITY=100 ";
       if(flag) {query += "and APP_ENUM_AVAILABILITY=100 ";}
	  	   query+= "and  APP_LAUNCH_AVAILABILITY=100 ";
	   if(loc !=null && !loc.equalsIgnoreCase("all"))
       {query +=" and msmt_host = '"+loc+"' ";}
       String query1 = query+" AND TRGT_HOST IN ( ";
       for(int i=0;i<h.length;i++)
       {
          if(h[i]==null)
          {
  		     if(i==h.length-1)
             {
			    query1=query1+")";
             }
          }
          else
          {
		     query1=query1+"'"+h[i] +"' ";
             if(i<h.length-1)
             {
                query1=query1+", ";
             }
             else if(i==h.length-1)
             {query1=query1+")";}
          }
       }
       if(service !=null && !service.equalsIgnoreCase("all")) {query1+= " and INFO = '+"+service+"' ";}
  	   query1+=startEndTime;
	   query1+=startEndTime1;
       query1+=" ) as success,(select count(LOGON_AVAILABILITY)  from "+table+" where (LOGON_AVAILABILITY=0 ";
	   if(flag) {query1 += "or APP_ENUM_AVAILABILITY=0 ";}
       query1 += "or  APP_LAUNCH_AVAILABILITY=0) ";
       if(loc !=null && !loc.equalsIgnoreCase("all"))
	   {query1 +=" and msmt_host = '"+loc+"' ";}
       String query2 = query1+" AND TRGT_HOST IN ( ";
       for(int i=0;i<h.length;i++)
       {
		  if(h[i]==null)
          {
  		      if(i==h.length-1)
              {
		          query2=query2+")";
              }
          }
          else
          {
	          query2=query2+"'"+h[i] +"' ";
              if(i<h.length-1)
              {
		         query2=query2+", ";
              }
              else if(i==h.length-1)
              {query2=query2+")";}
	      }
	   }
       if(service !=null && !service.equalsIgnoreCase("all")) {query2+= " and INFO = '+"+service+"' ";}
       String query3 = query2+startEndTime+startEndTime1+" ) as fail from "+table+" where LOGON_AVAILABILITY>-5 ";
       if(loc !=null && !loc.equalsIgnoreCase("all"))
       {query3 +=" and msmt_host = '"+loc+"' ";}
	   String query4 = query3+" AND TRGT_HOST IN ( ";
      for(int i=0;i<h.length;i++)
      {
          if(h[i]==null)
          {
             if(i==h.length-1)
             {query4=query4+")";}
          }
          else
          {
	         query4=query4+"'"+h[i] +"' ";
             if(i<h.length-1)
             {query4=query4+", ";}
             else if(i==h.length-1)
             {query4=query4+")";}
          }
      }
      if(service !=null && !service.equalsIgnoreCase("all")) {query4+= " and INFO = '+"+service+"' ";}
  	  query4+=startEndTime+startEndTime1;
  	  query4+="group by  LOGON_AVAILABILITY";
      return query4;
    }

    public String getSelectedRow(String table,String startDate,String endDate, String startTime, String endTime, String loc,String[] server,long period) {

	  String query="select ";
      if (period<= 1)
      {
		 query+="TO_CHAR(MSMT_TIME, 'yyyy-mm-dd hh24') || ':00' as MSMT_TIME,";
      } 
	  else if (period>1 && period<=7)
      {
		 query+="TO_CHAR(msmt_time, 'yyyy-mm-dd') as MSMT_TIME,";
      }
	  else if (period>7 && period<=30)
      {
		 query+="TO_CHAR(msmt_time, 'yyyy-mm-dd') as MSMT_TIME,";
      } else {
         query+="substr(to_char(msmt_time,'dd-mm-yyyy'),4,7) as MSMT_TIME,";
      }
      query+="LOGON_AVAILABILITY,LOGON_DURATION,APP_ENUM_AVAILABILITY,APP_ENUM_DURATION,APP_LAUNCH_AVAILABILITY,APP_LAUNCH_DURATION from  "+table+" where LOGON_AVAILABILITY>-5 and LOGON_DURATION>-5  and APP_ENUM_AVAILABILITY>-5 and APP_ENUM_DURATION>-5 and APP_LAUNCH_AVAILABILITY>-5 and APP_LAUNCH_DURATION>-5  ";
	  if(loc !=null && !loc.equalsIgnoreCase("all"))
	  {query +=" and msmt_host =  '"+loc+"' ";}
	  String query1 = query+" AND TRGT_HOST IN ( ";
	  for(int i=0;i<server.length;i++)
	  {
		  if(server[i]==null)
		  {
			  if(i==server.length-1)
			  {query1=query1+")";}
		  }
		  else
		  {
			  query1=query1+"'"+server[i] +"' ";
			  if(i<server.length-1)
			  {query1=query1+", ";}
			  else if(i==server.length-1)
			  {query1=query1+")";}
		  }
	  }
	  String startEndTime = " and MSMT_TIME >=TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS')  AND " + "MSMT_TIME <=TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS') ";
	  String startEndTime1 = "";
      if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00")) {
              startEndTime1 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
                    + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
                    + endTime + "'";
      } else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59")) {
              startEndTime1 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"
                    + endTime + "'";
      } else if(!startTime.equals("00:00:00")) {
              startEndTime1 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"
                    + startTime + "'";
      }	  
	  query1+=startEndTime;
	  query1+=startEndTime1;
	  String query2 = "select MSMT_TIME,ROUND(avg(LOGON_AVAILABILITY)) as availability ,avg(LOGON_DURATION) duration,ROUND(avg(APP_ENUM_AVAILABILITY)) as availability ,avg(APP_ENUM_DURATION) duration, ROUND(avg(APP_LAUNCH_AVAILABILITY)) as availability ,avg(APP_LAUNCH_DURATION) duration from ";
      query2+="("+query1+") a group by MSMT_TIME order by 1";
	  return query2;
    }

}
