package zenrero;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class EgOracleAdapterR extends EgDbAdapterR
{

    @Override
    public String buildQueryforSessionStartupDurationTrend(String tableName,
                                                           String category, ArrayList sessionTypes, ArrayList hosts,
                                                           String startDate, String endDate, String weekends,
                                                           String minStartTime, String maxStartTime,
                                                           double minStartupDuration, long days, String excldreconnect,
                                                           boolean includeBlog, ArrayList delGroupList)
    {
        String query = "";
        String timeWindow = "";
        if(days>=32)
            timeWindow = " substr(to_char(" + this.getTimeDiffStr("msmt_time") + ",'dd-mm-yyyy'),4,7) ";
        else if(days>1){
            timeWindow = " TO_CHAR(" + this.getTimeDiffStr("msmt_time") + ",'yyyy-mm-dd') ";
        }else
            timeWindow = " TO_CHAR(" + this.getTimeDiffStr("msmt_time") + ",'yyyy-mm-dd hh24') || ':00' ";

        String inClause = "";
        String timeClause = "";
        String infoClause = "";
        String finalQuery = "";
        String timeCol = "SELECT " + timeWindow + " time";
        String agg = "avg";
        if((sessionTypes!=null && sessionTypes.size()>=250)||(hosts!=null && hosts.size()>=250)){
            agg="count(*) totVal,sum";
        }
        String subCols = "";
        if(hosts!=null && hosts.size()>=250 && sessionTypes!=null && sessionTypes.size()>=250){
            subCols = subCols + ","+ "TRGT_HOST,INFO";
        }else if(hosts!=null && hosts.size()>=250){
            subCols = subCols + ","+ "TRGT_HOST";
        } else if(sessionTypes!=null && sessionTypes.size()>=250){
            subCols = subCols + ","+ "INFO";
        }
        if((hosts!=null && hosts.size()<250)||(sessionTypes!=null && sessionTypes.size()<250)){
            timeCol = timeCol + ","+ "LOGON_DURATION ";
        }else{
            timeCol = timeCol + ","+ agg + "(LOGON_DURATION) average ,max(LOGON_DURATION) maximum ";
        }
        timeCol = timeCol + subCols;
        finalQuery = timeCol + " FROM " + tableName;
        
        finalQuery = finalQuery + " where MSMT_TIME >=TO_DATE('" +escapeLiteral(startDate) + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + escapeLiteral(endDate) + "','DD-MM-YYYY HH24:MI:SS') ";

        if (!minStartTime.equals("00:00:00") && !maxStartTime.equals("00:00:00"))
            timeClause =  " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" +  escapeLiteral(minStartTime) + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + escapeLiteral(maxStartTime) +"'";
        else if (!maxStartTime.equals("00:00:00") && !maxStartTime.equals("23:59:59"))
            timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + escapeLiteral(maxStartTime) +"'";
        else if (!minStartTime.equals("00:00:00"))
            timeClause=  " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" +  escapeLiteral(minStartTime) + "'";


        finalQuery = finalQuery + timeClause;

        String days1 = this.getWeekendDays(weekends);
        if(!days1.equalsIgnoreCase("No") && !days1.equals("")) {
            finalQuery = finalQuery + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + days1.toUpperCase() + ") ";
        }

        if(delGroupList!=null && delGroupList.size()>0 && tableName.trim().equalsIgnoreCase("CtxXcXDUserTest_DDD")){
            finalQuery =  finalQuery + " AND DELIVERY_GROUP IN(";
            for(int i=0;i<delGroupList.size();i++){
                String group = (String)delGroupList.get(i);
                if(i==delGroupList.size()-1)
                    finalQuery = finalQuery + " '" + escapeLiteral(group) + "'";
                else
                    finalQuery = finalQuery + " '" + escapeLiteral(group) + "' ,";
            }
            finalQuery =  finalQuery + " ) ";
        }
        infoClause =  "  AND LOGON_DURATION >= " + minStartupDuration ;
        if(excldreconnect != null && excldreconnect.equalsIgnoreCase("No"))//IS_RECONNECT
             infoClause = infoClause + " AND IS_RECONNECT=0 ";

        if((hosts!=null && hosts.size()<250)&&(sessionTypes!=null && sessionTypes.size()<250)){
            if(hosts != null && hosts.size() > 0){
                query = "select time,count(*) totVal," + agg + "(LOGON_DURATION) average ,max(LOGON_DURATION) maximum " + " from ( ";
                      for(int i=0 ; i<hosts.size() ; i++){
                          String node = (String)hosts.get(i);
                          String temp = finalQuery;
                          if(node.indexOf(":")>-1){
                            node = node.substring(0, node.indexOf(":"));
                          }
                          if(i==0){
                            query =  query + finalQuery;
                          }else{
                            query = query +  "union all " +   finalQuery;
                          }

                          query = query + " and TRGT_HOST = '" + escapeLiteral(node) + "' " + infoClause;

                          // base query of this host, repeated for each further session type
                          String hostQuery;
                          if(sessionTypes != null && sessionTypes.size() > 0){
                                hostQuery = temp + " and TRGT_HOST = '" + escapeLiteral(node) + "' " + infoClause;
                          }else{
                                hostQuery = temp + " and TRGT_HOST = '" + escapeLiteral(node) + "' ";
                          }

                           if(sessionTypes != null && sessionTypes.size() > 0)
                           {
                                for(int j=0;j<sessionTypes.size() ; j++)
                                {
                                  String session = (String)sessionTypes.get(j);
                                  if(session.indexOf("*")>-1){
                                       if(includeBlog && !session.endsWith("*")){
                                            session += "*";
                                       }
                                       if(j > 0){
                                            query = query +  " union all " + hostQuery;
                                       }
                                       query = query + " AND " + this.getLikeString(session, ",","INFO");
                                  }
                                  else
                                  {
                                       if (!session.startsWith("+"))
                                       {
                                            session="+" + session;
                                       }
                                       if (j == 0)
                                       {

                                            if (includeBlog)
                                                 query = query + " and INFO  like '" + escapeLiteral(session) +"%' ";
                                            else
                                                 query = query + " and INFO  = '" + escapeLiteral(session) +"' ";
                                      }else{

                                            query = query + " union all " + hostQuery  ;
                                            if (includeBlog)
                                                 query = query + " and INFO  like '" + escapeLiteral(session) +"%' ";
                                            else
                                                 query = query + " and INFO  = '" + escapeLiteral(session) +"' ";
                                      }
                                  }

                               }//end for
                           }
                           else{
                               if((sessionTypes== null || sessionTypes.size()==0) )
                                    query =  query + " and INFO  != '+Total' and INFO  != '+Summary' ";
                           }
                      }//end for
                      query = query + " )a group by time order by time";

            }
       }else if(hosts!=null && hosts.size()<250){
             query = "select time," + agg + "(LOGON_DURATION) average ,max(LOGON_DURATION) maximum,INFO"  +" from ( ";
              for(int i=0 ; i<hosts.size() ; i++){
                  String node = (String)hosts.get(i);

                  if(node.indexOf(":")>-1){
                    node = node.substring(0, node.indexOf(":"));
                  }
                  if(i==0){
                    query =  query + finalQuery;
                  }else{
                    query = query +  "union all " +   finalQuery;
                  }

                  query = query + " and TRGT_HOST = '" + escapeLiteral(node) + "' " + infoClause;
              }
              query = query + " )a group by time " + subCols + "  order by time";

       }else if(sessionTypes!=null && sessionTypes.size()<250){
           query = "select time," + agg +  "(LOGON_DURATION) average ,max(LOGON_DURATION) maximum,TRGT_HOST"  +" from ( ";

            if(sessionTypes != null && sessionTypes.size() > 0)
            {
                  for(int j=0;j<sessionTypes.size() ; j++)
                  {
                        String session = (String)sessionTypes.get(j);
                        if (!session.startsWith("+"))
                             session="+" + session;
                        if(j==0)
                            query = query + finalQuery;
                        else
                            query = query + "union all " + finalQuery;
                        if(includeBlog)
                            query = query + " and INFO like '" + escapeLiteral(session) +"%' ";
                        else
                            query = query + " and INFO = '" + escapeLiteral(session) +"' ";
                        query = query + " " + infoClause;
                  }
            }else{
                    query = query +   finalQuery + " " + infoClause + " and INFO  != '+Total' and INFO  != '+Summary' ";
            }
            query = query + " )a group by time" + subCols + "  order by time";
       }else{
            finalQuery = finalQuery + " " + infoClause;
            query = finalQuery + " group by " + timeWindow + " " + subCols + "  order by time";

       }

       return query;
   }

   @Override
   public String buildQueryforslowLogonDetails(String tableName, String category,
                                                    String col, ArrayList sessionTypes, ArrayList hosts,
                                                    String startDate, String endDate, String weekends,
                                                    String minStartTime, String maxStartTime, double minStartupduration,boolean isDrilldown, String excldreconnect, boolean includeBlog, ArrayList delGroupList)
   {
       String query = "";
       String finalQuery = "";
       String inClause = "";
       String timeClause = "";
       String infoClause = "";
       finalQuery="select ";
       StringTokenizer tokenizer=new StringTokenizer(col,",");
       int tcount=tokenizer.countTokens();
       for(int i=0;i<tcount;i++)
       {
           String colName=tokenizer.nextToken();
           if(colName!=null)
           {
               if(i==0)
                   finalQuery=finalQuery+ "a." + colName ;
               else
                   finalQuery=finalQuery+",a."+colName ;
           }

       }
       StringTokenizer tokenizer1=new StringTokenizer(category,",");
       int tcount1=tokenizer1.countTokens();
       if(isDrilldown)
       {

           for(int i=0;i<tcount1;i++)
           {
               String colName=tokenizer1.nextToken();
               if(colName!=null)
               {
                   finalQuery=finalQuery+",b."+colName;
               }

           }
       }
       else
       {
       for(int i=0;i<tcount1;i++)
       {
           String colName=tokenizer1.nextToken();
           if(colName!=null)
           {
               finalQuery=finalQuery+",a."+colName;
           }

       }
       }
       finalQuery=finalQuery+" from "+tableName+" a ";
       if(isDrilldown)
           finalQuery=finalQuery+" LEFT JOIN "+tableName.trim()+"_DDD b ON a.MSMT_TIME=b.MSMT_TIME and a.TRGT_HOST=b.TRGT_HOST and a.INFO=b.INFO and b.MEASURE ='No_of_sessions' ";
       finalQuery=finalQuery+" where a.MSMT_TIME >=TO_DATE('" +escapeLiteral(startDate) + "','DD-MM-YYYY HH24:MI:SS')  AND a.MSMT_TIME <=TO_DATE('" + escapeLiteral(endDate) + "','DD-MM-YYYY HH24:MI:SS') ";

       if (!minStartTime.equals("00:00:00") && !maxStartTime.equals("00:00:00"))
           timeClause = " AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') >= '" +  escapeLiteral(minStartTime) + "' AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') <=  '" + escapeLiteral(maxStartTime) +"'";
       else if (!maxStartTime.equals("00:00:00") && !maxStartTime.equals("23:59:59"))
           timeClause = " AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') <=  '" + escapeLiteral(maxStartTime) +"'";
       else if (!minStartTime.equals("00:00:00"))
           timeClause=  " AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') >= '" +  escapeLiteral(minStartTime) + "'";
       finalQuery = finalQuery + timeClause;
       String days = this.getWeekendDays(weekends);
       if(!days.equalsIgnoreCase("No") && !days.equals(""))
       {
         finalQuery = finalQuery + " AND rtrim(to_char (a.MSMT_TIME,'DAY')) NOT IN (" + days.toUpperCase() + ") ";
       }
       if(delGroupList!=null && delGroupList.size()>0 && tableName.trim().equalsIgnoreCase("CtxXcXDUserTest_DDD")){
            finalQuery =  finalQuery + " AND a.DELIVERY_GROUP IN(";
            for(int i=0;i<delGroupList.size();i++){
                String group = (String)delGroupList.get(i);
                if(i==delGroupList.size()-1)
                    finalQuery = finalQuery + " '" + escapeLiteral(group) + "'";
                else
                    finalQuery = finalQuery + " '" + escapeLiteral(group) + "' ,";
            }
            finalQuery =  finalQuery + " ) ";
        }
       infoClause =  "  AND a.LOGON_DURATION >= " + minStartupduration ;
       if(excldreconnect != null && excldreconnect.equalsIgnoreCase("No"))
            infoClause = infoClause + " AND a.IS_RECONNECT=0 ";

       if((hosts!=null && hosts.size()<250)&&(sessionTypes!=null && sessionTypes.size()<250)){
            if(hosts != null && hosts.size() > 0){
                      for(int i=0 ; i<hosts.size() ; i++){
                          String node = (String)hosts.get(i);
                          String temp = finalQuery;
                          if(node.indexOf(":")>-1){
                            node = node.substring(0, node.indexOf(":"));
                         }
                          if(i==0){
                            query =  finalQuery;
                          }else{
                            query = query +  "union all " +   finalQuery;
                          }

                          query = query + " and a.TRGT_HOST = '" + escapeLiteral(node) + "' " + infoClause;

                          // base query of this host, repeated for each further session type
                          String hostQuery;
                          if(sessionTypes != null && sessionTypes.size() > 0){
                                hostQuery = temp + " and a.TRGT_HOST = '" + escapeLiteral(node) + "' " + infoClause;
                          }else{
                            hostQuery = temp + " and a.TRGT_HOST = '" + escapeLiteral(node) + "' ";
                          }

                           if(sessionTypes != null && sessionTypes.size() > 0)
                           {
                                for(int j=0;j<sessionTypes.size() ; j++)
                                {
                                  String session = (String)sessionTypes.get(j);
                                  if(session.indexOf("*")>-1){
                                       if(includeBlog && !session.endsWith("*")){
                                            session += "*";
                                       }
                                       if(j > 0){
                                            query = query +  " union all " + hostQuery;
                                       }
                                       query = query + " AND "  + this.getLikeString(session, ",", "a.INFO");
                                  }
                                  else
                                  {
                                       if (!session.startsWith("+"))
                                       {
                                            session="+" + session;
                                       }
                                       if (j == 0)
                                       {
                                            if (includeBlog)
                                                 query = query + " and a.INFO  like '" + escapeLiteral(session) +"%' ";
                                            else
                                                 query = query + " and a.INFO  = '" + escapeLiteral(session) +"' ";
                                       }else{
                                            query = query + " union all " + hostQuery  ;
                                            if (includeBlog)
                                                 query = query + " and a.INFO  like '" + escapeLiteral(session) +"%' ";
                                            else
                                                 query = query + " and a.INFO  = '" + escapeLiteral(session) +"' ";
                                       }
                                  }
                               }//end for
                           }
                           else{
                               if((sessionTypes== null || sessionTypes.size()==0) )
                                    query =  query + " and a.INFO  != '+Total' and a.INFO  != '+Summary' ";
                           }
                      }//end for
                      query = query + " order by LOGON_DURATION desc";
            }
       }else if(hosts!=null && hosts.size()<250){
                query = finalQuery;
                  for(int i=0 ; i<hosts.size() ; i++){
                      String node = (String)hosts.get(i);

                      if(node.indexOf(":")>-1){
                        node = node.substring(0, node.indexOf(":"));
                      }
                      if(i==0){
                        query =  finalQuery;
                      }else{
                        query = query +  "union all " +   finalQuery;
                      }

                      query = query + " and a.TRGT_HOST = '" + escapeLiteral(node) + "' " + infoClause;
                  }
                  query = query + " order by LOGON_DURATION desc";
       }else if(sessionTypes!=null && sessionTypes.size()<250){
            query = finalQuery + " " + infoClause;
            if(sessionTypes != null && sessionTypes.size() > 0)
            {
                  for(int j=0;j<sessionTypes.size() ; j++)
                  {
                        String session = (String)sessionTypes.get(j);
                        if (!session.startsWith("+"))
                          session="+" + session;
                        if(j==0)
                            query =  finalQuery;
                        else
                            query = query + "union all " + finalQuery;

                        if(includeBlog)
                            query = query + " and a.INFO like '" + escapeLiteral(session) +"%' ";
                        else
                            query = query + " and a.INFO = '" + escapeLiteral(session) +"' ";
                        query = query + " " + infoClause;
                  }
            }else{
                    query = query + " and a.INFO  != '+Total' and a.INFO  != '+Summary' ";
            }
            query = query + " order by LOGON_DURATION desc";
       }else{
            String temp = finalQuery + " " + infoClause;
            query = temp + " order by LOGON_DURATION desc";
       }
       return query;
   }

   @Override
   public String buildQueryforslowLogonDetailsTable(String tableName,
                                                    String category, String col,
                                                    ArrayList sessionTypes, String startDate,
                                                    String endDate, String weekends,
                                                    String minStartTime, String maxStartTime,
                                                    double minStartupduration, String excldreconnect, boolean includeBlog, ArrayList delGroupList)
   {
       String query;
       String finalQuery = "";
       String inClause = "";
       String timeClause = "";
       String infoClause = "";
       finalQuery="select ";
       StringTokenizer tokenizer=new StringTokenizer(col,",");
       int tcount=tokenizer.countTokens();
       for(int i=0;i<tcount;i++)
       {
           String colName=tokenizer.nextToken();
           if(colName!=null)
           {
               if(i==0)
                   finalQuery=finalQuery+ "a." + colName ;
               else
                   finalQuery=finalQuery+",a."+colName ;
           }

       }

       finalQuery=finalQuery+" from "+tableName+" a ";
       finalQuery=finalQuery+" where a.MSMT_TIME >=TO_DATE('" +escapeLiteral(startDate) + "','DD-MM-YYYY HH24:MI:SS')  AND a.MSMT_TIME <=TO_DATE('" + escapeLiteral(endDate) + "','DD-MM-YYYY HH24:MI:SS') ";

       if (!minStartTime.equals("00:00:00") && !maxStartTime.equals("00:00:00"))
           timeClause = " AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') >= '" +  escapeLiteral(minStartTime) + "' AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') <=  '" + escapeLiteral(maxStartTime) +"'";
       else if (!maxStartTime.equals("00:00:00") && !maxStartTime.equals("23:59:59"))
           timeClause = " AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') <=  '" + escapeLiteral(maxStartTime) +"'";
       else if (!minStartTime.equals("00:00:00"))
           timeClause=  " AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') >= '" +  escapeLiteral(minStartTime) + "'";
       finalQuery = finalQuery + timeClause;
       String days = this.getWeekendDays(weekends);
       if(!days.equalsIgnoreCase("No") && !days.equals(""))
       {
         finalQuery = finalQuery + " AND rtrim(to_char (a.MSMT_TIME,'DAY')) NOT IN (" + days.toUpperCase() + ") ";
       }
       if(delGroupList!=null && delGroupList.size()>0 && tableName.trim().equalsIgnoreCase("CtxXcXDUserTest_DDD")){
            finalQuery =  finalQuery + " AND a.DELIVERY_GROUP IN(";
            for(int i=0;i<delGroupList.size();i++){
                String group = (String)delGroupList.get(i);
                if(i==delGroupList.size()-1)
                    finalQuery = finalQuery + " '" + escapeLiteral(group) + "'";
                else
                    finalQuery = finalQuery + " '" + escapeLiteral(group) + "' ,";
            }
            finalQuery =  finalQuery + " ) ";
       }
       infoClause = infoClause + " and a.LOGON_DURATION >= " + minStartupduration ;
       if(excldreconnect != null && excldreconnect.equalsIgnoreCase("No"))
            infoClause = infoClause + " AND a.IS_RECONNECT=0 ";

       if(sessionTypes!=null && sessionTypes.size()<250){
                        query = finalQuery;
                        if(sessionTypes != null && sessionTypes.size() > 0)
                        {
                              for(int j=0;j<sessionTypes.size() ; j++)
                              {
                                    String session = (String)sessionTypes.get(j);
                                    if(session.indexOf("*")>-1){
                                        if(includeBlog && !session.endsWith("*")){
                                            session += "*";
                                        }
                                        if(j > 0)
                                            query = query +  " union all " + finalQuery;
                                        query = query + " AND "  + this.getLikeString(session, ",", "a.INFO");
                                    }else{
                                        if (!session.startsWith("+"))
                                      session="+" + session;
                                        if(j==0)
                                            query =   finalQuery;
                                        else
                                            query = query +  "union all " + finalQuery;

                                        if(includeBlog)
                                            query = query + " and a.INFO like '" + escapeLiteral(session) +"%' ";
                                        else
                                            query = query + " and a.INFO = '" + escapeLiteral(session) +"' ";
                                    }
                                        query = query   + " " + infoClause;
                              }
                        }else{
                           query = query + " and a.INFO  != '+Total' and a.INFO  != '+Summary' ";
                        }
       }else{
            query = finalQuery + " " + infoClause;
       }
       return query;
   }

   private static String escapeLiteral(String value)
   {
       return value == null ? null : value.replace("'", "''");
   }


}
