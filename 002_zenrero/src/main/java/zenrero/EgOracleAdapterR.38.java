package zenrero;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class EgOracleAdapterR extends EgDbAdapterR {

   private static String escapeLiteral(String value){
       return value == null ? null : value.replace("'", "''");
   }


   @Override
    public String buildQueryforGPDurationSplitup(String metricGroup,String measures,ArrayList InstanceID,ArrayList hostName,String startDate,String endDate,String skipDays,String fromTime,String toTime,double durationThreshold,boolean includeDetail,String reconnect_flag,boolean isMetricGroupSearch,ArrayList selDeliveryGrps){
             String sqlQry = "";
               String whereCondition = "";
               String instance_agent_type="";
               String selcolumn = "select a.MSMT_TIME,a.TRGT_HOST,a.INFO";
               StringTokenizer token = new StringTokenizer(measures,",");
               int columncount = token.countTokens();
               if(includeDetail){
                    for(int i=0;i<columncount;i++){
                       String colname = token.nextToken();
                       if(colname != null && colname.indexOf("#") > -1)
                          colname = colname.substring(0,colname.indexOf("#"));
                       if(colname != null)
                          selcolumn = selcolumn + ",b." + colname;
                    }
               } else {
                 for(int i=0;i<columncount;i++){
                       String colname = token.nextToken();
                       if(colname != null && colname.indexOf("#") > -1)
                          colname = colname.substring(0,colname.indexOf("#"));
                       if(colname != null)
                          selcolumn = selcolumn + ",a." + colname;
                    }
               }
               sqlQry = selcolumn + " from " + metricGroup + " a ";
               if(includeDetail){
                  sqlQry = sqlQry + " RIGHT JOIN " + metricGroup.trim() + "_DDD b ON a.MSMT_TIME=b.MSMT_TIME and a.TRGT_HOST=b.TRGT_HOST and a.INFO=b.INFO and ";
                   if( metricGroup != null && metricGroup.equalsIgnoreCase("VmgLogOnDetTest")){
                      sqlQry = sqlQry + " b.MEASURE ='CSE_processtime' ";
                   }else{
                         sqlQry = sqlQry + " b.MEASURE ='GP_duration' ";
                   }

               }
               sqlQry = sqlQry + " where a.MSMT_TIME >=TO_DATE('" + escapeLiteral(startDate) + "','DD-MM-YYYY HH24:MI:SS') "
                   + " AND a.MSMT_TIME <=TO_DATE('" + escapeLiteral(endDate) + "','DD-MM-YYYY HH24:MI:SS') ";

                    if(! fromTime.equals("00:00:00") && ! toTime.equals("00:00:00") ){
                        whereCondition = " AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') >= '"+escapeLiteral(fromTime)+"' AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') <=  '" + escapeLiteral(toTime) +"'";
                    } else if(! toTime.equals("00:00:00") && ! toTime.equals("23:59:59") ){
                        whereCondition = " AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') <=  '" + escapeLiteral(toTime) +"'";
                    } else if(! fromTime.equals("00:00:00") ){
                        whereCondition = " AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') >= '"+escapeLiteral(fromTime)+"'";
                    }
                    sqlQry = sqlQry + whereCondition;
                    skipDays = getWeekendDays(skipDays);
                    if(! skipDays.equalsIgnoreCase("No") && ! skipDays.equals("")){
                           sqlQry = sqlQry + " AND rtrim(to_char (a.MSMT_TIME,'DAY')) NOT IN (" + skipDays.toUpperCase() + ") ";
                    }

                        if( selDeliveryGrps != null && selDeliveryGrps.size() > 0 && metricGroup.trim().equalsIgnoreCase("CtxXcXDUserTest_DDD") ){
                           sqlQry = sqlQry + " AND a.DELIVERY_GROUP IN(";
                           for( int i=0; i < selDeliveryGrps.size(); i++ ){
                              String delGroupName = escapeLiteral((String)selDeliveryGrps.get(i));
                              if ( i == (selDeliveryGrps.size()-1) ) {
                                  sqlQry = sqlQry +  " '"+ delGroupName +  "'";
                              } else {
                                  sqlQry = sqlQry+  " '"+ delGroupName + "' ,";
                              }
                            }
                            sqlQry = sqlQry + " ) ";
                       }



               String query="";
               String other_conditon =
                                 instance_agent_type + " and a.LOGON_DURATION >= " + durationThreshold;
               if(reconnect_flag != null && reconnect_flag.equalsIgnoreCase("No"))
                   other_conditon = other_conditon + " AND a.IS_RECONNECT=0 ";


               if(hostName != null && hostName.size() < 250 && InstanceID != null && InstanceID.size() < 250 ) {

                    if( hostName!=null &&  hostName.size() > 0 ){
                   for(int j=0;j<hostName.size();j++)
                     {
                           String hname = (String)hostName.get(j);
                           String QueryCondition_with_hname=sqlQry;
                           if(hname.indexOf(":") > -1)
                               hname = hname.substring(0,hname.indexOf(":"));
                           hname = escapeLiteral(hname);

                           query=(j==0?sqlQry:(query + "union all "+sqlQry));
                           query=query + " and a.TRGT_HOST = '" + hname + "' " + other_conditon  ;
                           String QueryCondition_with_in ="";
                           if( InstanceID!=null &&  InstanceID.size() > 0 ){
                               QueryCondition_with_in=QueryCondition_with_hname + " and a.TRGT_HOST = '" + hname + "' " + other_conditon  ;
                           }else{
                               QueryCondition_with_in=QueryCondition_with_hname + " and a.TRGT_HOST = '" + hname + "' ";
                           }

                               if( InstanceID!=null && InstanceID.size()> 0 )
                             {
                                for( int i=0;i < InstanceID.size() ; i++ )
                                {
                                    String inst = (String)InstanceID.get(i);
                                    if( inst.indexOf("*") > -1 ){
                                        if(isMetricGroupSearch && !inst.endsWith("*") ){
                                             inst = inst + "*";
                                        }
                                         if(i > 0)
                                            query = query + " union all " + QueryCondition_with_in ;
                                        query = query + " AND " + getLikeString(inst,",","INFO") ;
                                    } else{
                                        if(!inst.startsWith("+")){
                                                inst = "+"+inst;
                                        }
                                        inst = escapeLiteral(inst);
                                        if(i==0)
                                        {
                                                if(isMetricGroupSearch){
                                                     query = query + " and a.INFO  like '"+inst+"%' ";
                                                }else{
                                                     query = query + " and a.INFO  = '"+inst+"' ";
                                                }
                                         }else{
                                                   query = query + " union all " + QueryCondition_with_in ;
                                                  if(isMetricGroupSearch){
                                                       query = query + " and a.INFO  like '"+inst+"%' ";
                                                  }else{
                                                       query = query + " and a.INFO  = '"+inst+"' ";
                                                  }
                                          }
                                     }
                                 }
                            } else {
                            query = query + " and a.INFO  != '+Total' and a.INFO  != '+Summary' ";
                            }//End of instance if block

                         }//End of for loop for Host
                       }
              } else if(hostName != null  && hostName.size() < 250) {
                 query = sqlQry ;
                        for(int j=0;j<hostName.size();j++)
                         {
                            String hname = (String)hostName.get(j);
                            if(hname.indexOf(":") > -1)
                                hname = hname.substring(0,hname.indexOf(":"));
                            hname = escapeLiteral(hname);
                            query=(j==0?sqlQry:(query + "union all "+ sqlQry));
                            query=query + " and a.TRGT_HOST = '" + hname + "' " + other_conditon;

                          }
              } else if(InstanceID != null  && InstanceID.size() < 250) {
                 query = sqlQry + " " + other_conditon;
                    if( InstanceID!=null &&  InstanceID.size() > 0 ){
                      for( int i=0; i < InstanceID.size(); i++){
                        String inst = (String)InstanceID.get(i);
                        if(!inst.startsWith("+")){
                            inst = "+"+inst;
                        }
                        inst = escapeLiteral(inst);
                        query=(i==0?sqlQry:(query+"union all "+sqlQry));
                        if(isMetricGroupSearch){
                            query = query + " and a.INFO like '"+inst+"%' ";
                        }else{
                            query = query + " and a.INFO = '"+inst+"' ";
                        }
                        query = query + " " + other_conditon;
                      }
                    }else{
                          query = query + " and a.INFO  != '+Total' and a.INFO  != '+Summary' " ;
                    }


                 }else{
                 query = sqlQry + " " + other_conditon ;
               }
              return query;
   }




     @Override
     public String buildQueryforLogonBreakdown(String tableName,String aggrColumns ,String detail_agg_list,ArrayList instanceList,ArrayList hostList,String startDate,String endDate,String onlyWorkday,String fromTime,String toTime,double minlogondr,String reconnect_flag,boolean prefix_search,ArrayList selDelvGpList){
            String qry = "";
            String whereCondition = "";
            String windowStartTime = "";
            String windowLaststTime = "";
            String aggr_list = "";
            String selcolumn = "SELECT ";
            String agg_function = "Avg";
            if(instanceList!=null && instanceList.size() >= 250 || hostList!=null && hostList.size() >= 250) {    //UseAgg
                agg_function = "Sum";
            }
            StringTokenizer token = new StringTokenizer(detail_agg_list,",");
            int columncount = token.countTokens();

            if(hostList!=null && hostList.size() < 250 || instanceList!=null && instanceList.size() < 250 ) {
                for(int i=0;i<columncount;i++){
                   String colname = token.nextToken();
                   if(colname!=null)  {
                      if(i==0){
                         aggr_list = aggr_list + agg_function +"(" + colname + ") as " + colname + "";
                         selcolumn = selcolumn + colname ;
                      } else{
                         aggr_list = aggr_list + "," + agg_function +"(" + colname + ") as " + colname + "";
                         selcolumn = selcolumn + "," + colname ;                       
                      }                      
                   }
                }
            } else {
                for(int i=0;i<columncount;i++){
                   String colname = token.nextToken();
                   if(colname!=null)  {
                      if(i==0){
                                selcolumn = selcolumn +  agg_function + "(" + colname + ") as " + colname + "";
                      } else{
                                selcolumn = selcolumn + "," + agg_function +"(" + colname + ") as " + colname + "";
                      }
                   }
                }
            }

            if(instanceList!=null && instanceList.size() >= 250 && hostList!=null && hostList.size() >= 250) {
                selcolumn =  selcolumn + ",TRGT_HOST,INFO" ;
                aggr_list =  aggr_list + ",TRGT_HOST,INFO,count(*) totVal " ;
            } else if(instanceList!=null && instanceList.size() >= 250) {
                selcolumn = selcolumn +  ",INFO";
                aggr_list =  aggr_list + ",INFO,count(*) totVal "  ;
            }else if(hostList!=null && hostList.size() >= 250) {
                selcolumn = selcolumn +  ",TRGT_HOST" ;
                aggr_list =  aggr_list + ",TRGT_HOST,count(*) totVal ";
            }
            if(instanceList!=null && instanceList.size() >= 250  &&  hostList!=null && hostList.size() >= 250 && selcolumn.indexOf("totVal") == -1){
                 selcolumn =  selcolumn +  ",count(*) totVal" ;
            }


            qry = selcolumn + " FROM " + tableName;

            qry = qry + " where MSMT_TIME >=TO_DATE('" + escapeLiteral(startDate) + "','DD-MM-YYYY HH24:MI:SS') "
                   + " AND MSMT_TIME <=TO_DATE('" + escapeLiteral(endDate) + "','DD-MM-YYYY HH24:MI:SS') ";


            if(! fromTime.equals("00:00:00") && ! toTime.equals("00:00:00") ){
               whereCondition = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+escapeLiteral(fromTime)+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + escapeLiteral(toTime) +"'";
            } else if(! toTime.equals("00:00:00") && ! toTime.equals("23:59:59") ){
               whereCondition = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + escapeLiteral(toTime) +"'";
            } else if(! fromTime.equals("00:00:00") ){
               whereCondition = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+escapeLiteral(fromTime)+"'";
            }
            qry = qry + whereCondition;



             onlyWorkday = getWeekendDays(onlyWorkday);
             if(! onlyWorkday.equalsIgnoreCase("No") && ! onlyWorkday.equals("")){
               qry = qry + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + onlyWorkday.toUpperCase() + ") "  ;
             }

              if( selDelvGpList != null && selDelvGpList.size() > 0 && tableName.trim().equalsIgnoreCase("CtxXcXDUserTest_DDD") ){
                 qry = qry + " AND DELIVERY_GROUP IN(";
                 for( int i=0; i < selDelvGpList.size(); i++ ){
                    String delGroupName = escapeLiteral((String)selDelvGpList.get(i));
                    if ( i == (selDelvGpList.size()-1) ) {
                        qry = qry +  " '"+ delGroupName +  "'";
                    } else {
                        qry = qry+  " '"+ delGroupName + "' ,";
                    }

                  }
                  qry = qry + " ) ";
              }




		String query = qry;
                qry = "";
                String other_condition = "  AND LOGON_DURATION >=  " + minlogondr ;
                if(reconnect_flag!=null &&  reconnect_flag.equalsIgnoreCase("No"))
                  other_condition = other_condition + " AND IS_RECONNECT=0 ";
                String selectqry = "";
                if(hostList != null && hostList.size() < 250 && instanceList != null && instanceList.size() < 250 ) {
                    if( hostList!=null &&  hostList.size() > 0 ){
                       selectqry = "select "+aggr_list+" from ( ";
                     for(int j=0;j<hostList.size();j++)
                     {
                           String hname = (String)hostList.get(j);
                           String QueryCondition_with_hname=query;
                           if(hname.indexOf(":") > -1)
                               hname = hname.substring(0,hname.indexOf(":"));
                           hname = escapeLiteral(hname);
                           selectqry=(j==0?(selectqry + query):(selectqry + "union all "+ query));
                           selectqry=selectqry + " and TRGT_HOST = '" + hname + "' " + other_condition  ;
                           String QueryCondition_with_in ="";
                           if( instanceList!=null &&  instanceList.size() > 0 ){
                               QueryCondition_with_in=QueryCondition_with_hname + " and TRGT_HOST = '" + hname + "' " + other_condition  ;
                           }else{
                               QueryCondition_with_in=QueryCondition_with_hname + " and TRGT_HOST = '" + hname + "' ";
                           }

                               if( instanceList!=null && instanceList.size()> 0 )
                             {
                                for( int i=0;i < instanceList.size() ; i++ )
                                {
                                    String inst = (String)instanceList.get(i);
                                    if( inst.indexOf("*") > -1 ){
                                        if(prefix_search && !inst.endsWith("*") ){
                                             inst = inst + "*";
                                        }
                                         if(i > 0)
                                            selectqry = selectqry + " union all " + QueryCondition_with_in ;
                                            selectqry = selectqry + " AND " + getLikeString(inst,",","INFO") ;
                                    } else{
                                        if(!inst.startsWith("+")){
                                                inst = "+"+inst;
                                        }
                                        inst = escapeLiteral(inst);
                                        if(i==0)
                                        {
                                                if(prefix_search)
                                                     selectqry = selectqry + " and INFO  like '"+inst+"%' ";
                                                else
                                                     selectqry = selectqry + " and INFO  = '"+inst+"' ";
                                         } else {
                                               
                                                selectqry = selectqry + " union all " + QueryCondition_with_in ;
                                                 if(prefix_search)
                                                        selectqry = selectqry + " and INFO  like '"+inst+"%' ";
                                                else
                                                        selectqry = selectqry + " and INFO  = '"+inst+"' ";
                                          }
                                     }

                                 }
                            } else {
                            selectqry = selectqry + " and INFO  != '+Total' and INFO  != '+Summary' ";
                            }//End of instance if block

                         }//End of for loop for Host
                      qry = selectqry + " )a ";
                   }
                  } else if(hostList != null  && hostList.size() < 250) {
                     selectqry = "select "+aggr_list+" from ( ";
                //Host alone
                        for(int j=0;j<hostList.size();j++)
                         {
                            String hname = (String)hostList.get(j);
                            if(hname.indexOf(":") > -1)
                                hname = hname.substring(0,hname.indexOf(":"));
                            hname = escapeLiteral(hname);
                            selectqry = (j==0?(selectqry + query):(selectqry + "union all "+ query));
                            selectqry=selectqry + " and TRGT_HOST = '" + hname + "' " + other_condition  ;
                          }
                      qry = selectqry + " )a group by INFO ";
                   } else if(instanceList != null  && instanceList.size() < 250) {
                //Instance alone
                    selectqry = "select "+aggr_list+" from ( ";
                     if( instanceList!=null &&  instanceList.size() > 0 ){
                      for( int i=0; i < instanceList.size(); i++){
                        String inst = (String)instanceList.get(i);
                        if(!inst.startsWith("+")){
                            inst = "+"+inst;
                        }
                        inst = escapeLiteral(inst);

                        selectqry = (i==0?(selectqry+query):(selectqry+"union all "+query));
                        if(prefix_search){
                            selectqry = selectqry + " and INFO like '"+inst+"%' ";
                        }else{
                            selectqry = selectqry + " and INFO = '"+inst+"' ";
                        }
                        selectqry = selectqry + " " + other_condition  ;
                      }
                    }else{
                          selectqry = selectqry + query +" " + other_condition  + " and INFO  != '+Total' and INFO  != '+Summary' " ;
                    }
                    qry = selectqry + " )a group by TRGT_HOST";
                 }else{
                 qry = query +" " + other_condition + " group by TRGT_HOST,INFO";
               }




            return qry;



        }
        
}
