package zenrero;
import com.eg.EgServicesInfo;
import zenrero.reporter.ErReqData;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR {

	EgServicesInfo egserInfo = new EgServicesInfo("manager");
	Vector hostSysTests = egserInfo.getHostSysTest();
	boolean uniqueHostSystemData = egserInfo.isUniqueHostSystemData();

    public  String buildDataQuery(ErReqData  er_user_data , boolean onPort ,boolean onSite,String interval,boolean onMeasure,ArrayList vmList,String uniqueMeasure){
	
		String component_host = null;
		String targetHostList=null;
		boolean flag=false;
		
		String targetHost = er_user_data.s_host;
		if(uniqueHostSystemData)
	          component_host = egserInfo.getCoreComponent(hostSysTests,targetHost,er_user_data.s_test);
	        else
	          component_host = targetHost;
		
		targetHostList ="'"+ component_host +"'" ;
		
		if(er_user_data.isOnlyVMAssigned!=null && er_user_data.isOnlyVMAssigned.equalsIgnoreCase("true")) {			
			targetHostList=""; 			
			String vms=er_user_data.select_vm;
			if(vmList!=null){	
				if(vmList.size()>1)
			
					flag=true;
					for(int s=0;s<vmList.size();s++) {
						String vmInfo=(String)vmList.get(s);
						String vm=vmInfo.substring(0,vmInfo.indexOf(":"));
						targetHostList=targetHostList+ "'"+vm+"',"  ;
					}
			}
	     }
		if(er_user_data.hasMultipleHosts!=null && er_user_data.hasMultipleHosts.equalsIgnoreCase("true")) {			
			targetHostList=""; 	
           String targets=er_user_data.hostNames;
           if(targets!=null && (targets.indexOf("|")>-1)){
           StringTokenizer st=new StringTokenizer(targets,"|");
           int n=st.countTokens();
          
                   flag=true;
                   for(int s=0;s<n;s++) {
                           String target=st.nextToken();
                           if(target!=null && target.indexOf(":")>-1) {
                                   targetHostList=targetHostList+ "'"+target.substring(0,target.indexOf(":"))+"',";
                           }else
                           targetHostList=targetHostList+ "'"+target+"'," ;
                   }
           }
    }   
if(targetHostList.endsWith(","))
            targetHostList = targetHostList.substring(0,targetHostList.length()-1);
		StringBuffer data_query = new StringBuffer();
		if(interval.equalsIgnoreCase("hh:mm"))
			interval="hh24:mi";
		if(onMeasure){
			data_query.append("SELECT info, TO_CHAR(msmt_time, '"+interval+"'),"+"TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss')");
			if (uniqueMeasure != null && uniqueMeasure.length() > 0)
				data_query.append("," + uniqueMeasure);
			else
				data_query.append("," + er_user_data.s_measure);
			data_query.append(", msmt_host FROM "+er_user_data.s_test+" WHERE ");
			data_query.append( "  msmt_time >=  TO_DATE('"+er_user_data.s_start_time+"','dd/mm/yyyy  hh24:mi:ss') AND msmt_time < TO_DATE('"+er_user_data.s_end_time + "','dd/mm/yyyy hh24:mi:ss') " );
			if(flag)
		        data_query.append( " AND trgt_host in("+ targetHostList + ") " );
		     else
			   data_query.append( " AND trgt_host="+ targetHostList );
		}else{
			data_query.append("SELECT info, TO_CHAR(msmt_time, '"+interval+"'),"+"TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss')");
			if (uniqueMeasure != null && uniqueMeasure.length() > 0)
				data_query.append("," + uniqueMeasure);
			else
				data_query.append("," + er_user_data.s_measure);
			data_query.append(" FROM "+er_user_data.s_test+" WHERE ");
			data_query.append( "  msmt_time >=  TO_DATE('"+er_user_data.s_start_time+"','dd/mm/yyyy  hh24:mi:ss') AND msmt_time < TO_DATE('"+er_user_data.s_end_time + "','dd/mm/yyyy hh24:mi:ss') " );
		if(flag)
		        data_query.append( " AND trgt_host in("+ targetHostList + ") " );
		     else
			   data_query.append( " AND trgt_host="+ targetHostList );
		}

		if(!onPort)
			data_query.append(" AND port_no='NULL'");
		else
			data_query.append(" AND port_no='"+er_user_data.s_port+"'");
		if(!onSite)
			  data_query.append(" AND site_name='NULL'");
		else if(er_user_data.s_site!=null && er_user_data.s_site.length()>0)
			  data_query.append(" AND site_name='"+er_user_data.s_site+"'");
		if(er_user_data.isNotEmpty(er_user_data.s_msmthost))
		  data_query.append(" AND msmt_host = '"+ er_user_data.s_msmthost+"'");

		if(er_user_data.s_test.endsWith("_trend"))
			data_query.append(" AND period = 'HS'");


		if(er_user_data.s_info_list!=null && !er_user_data.s_info_list.equalsIgnoreCase("all")){
		    String in_list = er_user_data.s_info_list;
                    if(in_list !=null && !in_list.startsWith("'"))
                       in_list = "'"+in_list+"'";
			data_query.append(" AND info in ("+in_list+")");
		}else if(er_user_data.s_info!=null && ! er_user_data.s_info.equals(""))
			data_query.append(" AND info like '"+er_user_data.s_info+"+%'");

		if(onMeasure)
			data_query.append(" order by info,msmt_host,msmt_time");
		else
			data_query.append(" order by info,msmt_time"); 
		
		return data_query.toString();
	}

   
    
	public  String buildTrendDataQuery(ErReqData  er_user_data , boolean onPort ,boolean onSite,String interval,boolean onMeasure){
		String component_host = null;
		String targetHost = er_user_data.s_host;
		
		if(uniqueHostSystemData)
	          component_host = egserInfo.getCoreComponent(hostSysTests,targetHost,er_user_data.s_test);
	        else
	          component_host = targetHost;
	
		StringBuffer data_query = new StringBuffer();
		if(interval.equalsIgnoreCase("hh:mm"))
			interval="hh24:mi";
		if(er_user_data.s_mtype.equalsIgnoreCase("avg")){
              er_user_data.s_measure=er_user_data.s_measure+"_min";
       }else if(er_user_data.s_mtype.equalsIgnoreCase("sum")){
              er_user_data.s_measure=er_user_data.s_measure+"_max";
       }
		if(onMeasure){
            if(er_user_data.s_mtype.equalsIgnoreCase("minmax")){
                data_query.append("SELECT info, TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss'),"+"TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss'),"+er_user_data.s_measure+"_MIN,"+er_user_data.s_measure+"_MAX, msmt_host FROM "+er_user_data.s_test+" WHERE ");
                data_query.append( "  msmt_time >=  TO_DATE('"+er_user_data.s_start_time+"','dd/mm/yyyy  hh24:mi:ss') AND msmt_time < TO_DATE('"+er_user_data.s_end_time + "','dd/mm/yyyy hh24:mi:ss') " );
                data_query.append("AND  trgt_host='"+component_host+"'");
            }else{
                data_query.append("SELECT info, TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss'),"+"TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss'),"+er_user_data.s_measure+", msmt_host FROM "+er_user_data.s_test+" WHERE ");
                data_query.append( "  msmt_time >=  TO_DATE('"+er_user_data.s_start_time+"','dd/mm/yyyy  hh24:mi:ss') AND msmt_time < TO_DATE('"+er_user_data.s_end_time + "','dd/mm/yyyy hh24:mi:ss') " );
                data_query.append("AND  trgt_host='"+component_host+"'");
            }
            
		}else{
           if(er_user_data.s_mtype.equalsIgnoreCase("minmax")){
               data_query.append("SELECT info, TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss'),"+"TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss'),"+er_user_data.s_measure+"_MIN,"+er_user_data.s_measure+"_MAX FROM "+er_user_data.s_test+" WHERE ");
               data_query.append( "  msmt_time >=  TO_DATE('"+er_user_data.s_start_time+"','dd/mm/yyyy  hh24:mi:ss') AND msmt_time < TO_DATE('"+er_user_data.s_end_time + "','dd/mm/yyyy hh24:mi:ss') " );
               data_query.append("AND  trgt_host='"+component_host+"'");
           }else{
               data_query.append("SELECT info, TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss'),"+"TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss'),"+er_user_data.s_measure+" FROM "+er_user_data.s_test+" WHERE ");
               data_query.append( "  msmt_time >=  TO_DATE('"+er_user_data.s_start_time+"','dd/mm/yyyy  hh24:mi:ss') AND msmt_time < TO_DATE('"+er_user_data.s_end_time + "','dd/mm/yyyy hh24:mi:ss') " );
               data_query.append("AND  trgt_host='"+component_host+"'");
           }

		}

		if(!onPort)
			data_query.append(" AND port_no='NULL'");
		else
			data_query.append(" AND port_no='"+er_user_data.s_port+"'");
		if(!onSite)
			  data_query.append(" AND site_name='NULL'");
		else if(er_user_data.s_site!=null && er_user_data.s_site.length()>0)
			  data_query.append(" AND site_name='"+er_user_data.s_site+"'");
		if(er_user_data.isNotEmpty(er_user_data.s_msmthost))
		  data_query.append(" AND msmt_host = '"+ er_user_data.s_msmthost+"'");

		if(er_user_data.s_mtype.equalsIgnoreCase("minmax")){
            if (er_user_data!=null && er_user_data.s_period!=null)
                data_query.append(" AND period='"+er_user_data.s_period+"' ");
            else
                data_query.append(" AND period='H' ");
        }else{
           if (er_user_data!=null && er_user_data.s_period!=null) 
               data_query.append(" AND period='"+er_user_data.s_period+"S' ");
           else
               data_query.append(" AND period='HS' ");     
        }

        if(er_user_data.s_info_list!=null && !er_user_data.s_info_list.equalsIgnoreCase("all")){
            data_query.append(" AND info in ("+er_user_data.s_info_list+")");
        }else if(er_user_data.s_info!=null && ! er_user_data.s_info.equals(""))
            data_query.append(" AND info like '"+er_user_data.s_info+"+%'");

        if(onMeasure)
            data_query.append(" order by info,msmt_host,msmt_time");
        else
            data_query.append(" order by info,msmt_time"); 

		return data_query.toString();
	}

    public  String buildDataKeyQuery(ErReqData  er_user_data , boolean onPort ,boolean onSite,String interval ){
	
		String component_host = null;
		String targetHost = er_user_data.s_host;
		if(uniqueHostSystemData)
	          component_host = egserInfo.getCoreComponent(hostSysTests,targetHost,er_user_data.s_test);
	        else
	          component_host = targetHost;
	
		StringBuffer data_query = new StringBuffer();
		if(interval.equalsIgnoreCase("hh:mm"))
			interval="hh24:mi";
		data_query.append("SELECT distinct TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') ");
		data_query.append("FROM "+er_user_data.s_test+" WHERE ");
		data_query.append(" msmt_time >=  TO_DATE('"+er_user_data.s_start_time+"','dd/mm/yyyy  hh24:mi:ss') AND msmt_time < TO_DATE('"+er_user_data.s_end_time + "','dd/mm/yyyy hh24:mi:ss') " );
		data_query.append(" AND trgt_host='"+component_host+"'");

		if(!onPort)
			data_query.append(" AND port_no='NULL'");
		else
			data_query.append(" AND port_no='"+er_user_data.s_port+"'");
		if(!onSite)
			  data_query.append(" AND site_name='NULL'");
		else if(er_user_data.s_site!=null && er_user_data.s_site.length()>0)
			  data_query.append(" AND site_name='"+er_user_data.s_site+"'");
		if(er_user_data.isNotEmpty(er_user_data.s_msmthost))
		  data_query.append(" AND msmt_host = '"+ er_user_data.s_msmthost+"'");

		if(er_user_data.s_test.endsWith("_trend"))
			data_query.append(" AND period = 'HS'");


		if(er_user_data.s_info_list!=null && !er_user_data.s_info_list.equalsIgnoreCase("all")){
			data_query.append(" AND info in ("+er_user_data.s_info_list+")");
		}else if(er_user_data.s_info!=null && ! er_user_data.s_info.equals(""))
			data_query.append(" AND info like '"+er_user_data.s_info+"+%'");

		data_query.append(" order by 1 ");

		return data_query.toString();
	}


    @Override
    public  String buildDataKeyQuery(ErReqData  er_user_data , boolean onPort ,boolean onSite,String interval ,boolean onMeasure,ArrayList vmList){
	
		String component_host = null;
		String targetHostList=null;
		boolean flag=false;
		
		String targetHost = er_user_data.s_host;
		if(uniqueHostSystemData)
	          component_host = egserInfo.getCoreComponent(hostSysTests,targetHost,er_user_data.s_test);
	        else
	          component_host = targetHost;
		
		targetHostList ="'"+ component_host +"'" ;
		
		if(er_user_data.isOnlyVMAssigned!=null && er_user_data.isOnlyVMAssigned.equalsIgnoreCase("true")) {			
			targetHostList=""; 			
			String vms=er_user_data.select_vm;
			if(vmList!=null){	
				if(vmList.size()>1)
			
					flag=true;
					for(int s=0;s<vmList.size();s++) {
						String vmInfo=(String)vmList.get(s);
						String vm=vmInfo.substring(0,vmInfo.indexOf(":"));
						targetHostList=targetHostList+ "'"+vm+"',"  ;
					}
			}
	     }
		if(er_user_data.hasMultipleHosts!=null && er_user_data.hasMultipleHosts.equalsIgnoreCase("true")) {			
			targetHostList=""; 	
          String targets=er_user_data.hostNames;
          if(targets!=null && (targets.indexOf("|")>-1)){
          StringTokenizer st=new StringTokenizer(targets,"|");
          int n=st.countTokens();
         
                  flag=true;
                  for(int s=0;s<n;s++) {
                          String target=st.nextToken();
                          if(target!=null && target.indexOf(":")>-1) {
                                  targetHostList=targetHostList+ "'"+target.substring(0,target.indexOf(":"))+"',";
                          }else
                          targetHostList=targetHostList+ "'"+target+"'," ;
                  }
          }
   }   
if(targetHostList.endsWith(","))
            targetHostList = targetHostList.substring(0,targetHostList.length()-1);
		
		
		StringBuffer data_query = new StringBuffer();
		if(interval.equalsIgnoreCase("hh:mm"))
			interval="hh24:mi";
		if(onMeasure){
		data_query.append("SELECT distinct TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss'),msmt_host,msmt_time,info FROM "+er_user_data.s_test+" WHERE ");
		data_query.append( "  msmt_time >=  TO_DATE('"+er_user_data.s_start_time+"','dd/mm/yyyy  hh24:mi:ss') AND msmt_time < TO_DATE('"+er_user_data.s_end_time + "','dd/mm/yyyy hh24:mi:ss') " );
		 if(flag)
		        data_query.append( " AND trgt_host in (" + targetHostList +")");
		     else
			   data_query.append( " AND trgt_host=" + targetHostList);
		}else{
			data_query.append("SELECT distinct TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') ,msmt_time FROM "+er_user_data.s_test+" WHERE ");
			data_query.append( "  msmt_time >=  TO_DATE('"+er_user_data.s_start_time+"','dd/mm/yyyy  hh24:mi:ss') AND msmt_time < TO_DATE('"+er_user_data.s_end_time + "','dd/mm/yyyy hh24:mi:ss') " );
			if(flag)
		        data_query.append( " AND trgt_host in (" + targetHostList +")");
		     else
			   data_query.append( " AND trgt_host=" + targetHostList);
			
		}
		
		if(!onPort)
			data_query.append(" AND port_no='NULL'");
		else
			data_query.append(" AND port_no='"+er_user_data.s_port+"'");
		if(!onSite)
			  data_query.append(" AND site_name='NULL'");
		else if(er_user_data.s_site!=null && er_user_data.s_site.length()>0)
			  data_query.append(" AND site_name='"+er_user_data.s_site+"'");


        if(er_user_data.s_info_list!=null && !er_user_data.s_info_list.equalsIgnoreCase("all")){
			data_query.append(" AND info in ("+er_user_data.s_info_list+")");
		}else if(er_user_data.s_info!=null && ! er_user_data.s_info.equals(""))
			data_query.append(" AND info like '"+er_user_data.s_info+"+%'");



		if(er_user_data.isNotEmpty(er_user_data.s_msmthost))
		  data_query.append(" AND msmt_host = '"+ er_user_data.s_msmthost+"'");

			if(er_user_data.s_test.endsWith("_trend"))
			data_query.append(" AND period = 'HS'");

		if(onMeasure)
			data_query.append(" order by  4,2,3 ");
		else
			data_query.append(" order by  2 ");
		return data_query.toString();
	}
//Select query for trend data keys
public String buildTrendDataLiteQuery(ErReqData  er_user_data , boolean onPort ,boolean onSite,String interval ,boolean onMeasure ){
 
	
	String component_host = null;
	String targetHost = er_user_data.s_host;
	if(uniqueHostSystemData)
          component_host = egserInfo.getCoreComponent(hostSysTests,targetHost,er_user_data.s_test);
        else
          component_host = targetHost;
	
	StringBuffer data_query = new StringBuffer();
	if(interval.equalsIgnoreCase("hh:mm"))
		interval="hh24:mi";
	if(onMeasure){
	data_query.append("SELECT distinct TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss'),msmt_host,msmt_time,info FROM "+er_user_data.s_test+" WHERE ");
	data_query.append( "  msmt_time >=  TO_DATE('"+er_user_data.s_start_time+"','dd/mm/yyyy  hh24:mi:ss') AND msmt_time < TO_DATE('"+er_user_data.s_end_time + "','dd/mm/yyyy hh24:mi:ss') " );
    data_query.append(" AND trgt_host='"+component_host+"'");
	}else{
		data_query.append("SELECT distinct TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') ,msmt_time FROM "+er_user_data.s_test+" WHERE ");
		data_query.append( "  msmt_time >=  TO_DATE('"+er_user_data.s_start_time+"','dd/mm/yyyy  hh24:mi:ss') AND msmt_time < TO_DATE('"+er_user_data.s_end_time + "','dd/mm/yyyy hh24:mi:ss') " );
	    data_query.append(" AND trgt_host='"+component_host+"'");
	}
	
	if(!onPort)
		data_query.append(" AND port_no='NULL'");
	else
		data_query.append(" AND port_no='"+er_user_data.s_port+"'");
	if(!onSite)
		  data_query.append(" AND site_name='NULL'");
	else if(er_user_data.s_site!=null && er_user_data.s_site.length()>0)
		  data_query.append(" AND site_name='"+er_user_data.s_site+"'");


    if(er_user_data.s_info_list!=null && !er_user_data.s_info_list.equalsIgnoreCase("all")){
		data_query.append(" AND info in ("+er_user_data.s_info_list+")");
	}else if(er_user_data.s_info!=null && ! er_user_data.s_info.equals(""))
		data_query.append(" AND info like '"+er_user_data.s_info+"+%'");



	if(er_user_data.isNotEmpty(er_user_data.s_msmthost))
	  data_query.append(" AND msmt_host = '"+ er_user_data.s_msmthost+"'");

	if (er_user_data!=null && (er_user_data.s_mtype==null || er_user_data.s_mtype.length()==0))
		er_user_data.s_mtype="minmax";
	
	
	if(er_user_data.s_mtype.equalsIgnoreCase("minmax")){
	   if (er_user_data!=null && er_user_data.s_period!=null)
		   data_query.append(" AND period='"+er_user_data.s_period+"' ");
	   else
		   data_query.append(" AND period='H' ");
   }else{
	  if (er_user_data!=null && er_user_data.s_period!=null) 
		  data_query.append(" AND period='"+er_user_data.s_period+"S' ");
	  else
		  data_query.append(" AND period='HS' ");     
   }

	if(onMeasure)
		data_query.append(" order by  4,2,3 ");
	else
		data_query.append(" order by  2 ");
	return data_query.toString();
}

//Select query for summary graph data from the trend table
public String SelectSummaryGraphReporter(ErReqData  user_data , boolean onPort ,boolean onSite ,boolean onMeasure){

	String component_host = null;
	String targetHost = user_data.s_host;
	if(uniqueHostSystemData)
          component_host = egserInfo.getCoreComponent(hostSysTests,targetHost,user_data.s_test);
        else
          component_host = targetHost;
	
	String select_graph_query ="";
	if(user_data.s_dateformat != null && user_data.s_dateformat.trim().equals("hh24")){
		select_graph_query = "SELECT "+user_data.s_measure+"_stcnt ,to_char(msmt_time,'hh24') FROM "+user_data.s_test+"_trend WHERE trgt_host='"+component_host+"'";
	}else if(user_data.s_dateformat != null && user_data.s_dateformat.trim().equals("dd/mm")){
		select_graph_query = "SELECT "+user_data.s_measure+"_stcnt ,to_char(msmt_time,'dd/mm') FROM "+user_data.s_test+"_trend WHERE trgt_host='"+user_data.s_host+"'";
	}else if(user_data.s_dateformat != null && user_data.s_dateformat.trim().equals("mm/yyyy")){
		select_graph_query = "SELECT "+user_data.s_measure+"_stcnt ,to_char(msmt_time,'mm/yyyy') FROM "+user_data.s_test+"_trend  WHERE trgt_host='"+user_data.s_host+"'";
	}


	if(!onPort)
		select_graph_query = select_graph_query + " AND port_no='NULL'";
	else
		select_graph_query = select_graph_query + " AND port_no='"+user_data.s_port+"'";
	if(!onSite)
		  select_graph_query = select_graph_query + " AND  site_name='NULL'";
	else
		  select_graph_query = select_graph_query + " AND site_name='"+user_data.s_site+"'";


    if(user_data.s_info_list!=null && !user_data.s_info_list.equalsIgnoreCase("all") && !user_data.s_info_list.equalsIgnoreCase("null") && !user_data.s_info_list.equals("")){
		String in_list = getInfoList(user_data.s_info_list,user_data.s_info);
                select_graph_query = select_graph_query + " AND info in ("+in_list+")";
	}else if(user_data.s_info!=null && ! user_data.s_info.equals(""))
		select_graph_query = select_graph_query + " AND info like '"+user_data.s_info+"+%'";


	select_graph_query = select_graph_query + " AND "+user_data.s_measure+"_stcnt <>'0:0:0:0:0' AND  msmt_time >= to_date('"+user_data.s_start_time+"','dd/mm/yyyy hh24:mi:ss') and msmt_time <= to_date('"+user_data.s_end_time+"','dd/mm/yyyy hh24:mi:ss') AND  period='"+user_data.s_period+"'";
	if(user_data.s_msmthost != null && !user_data.s_msmthost.equals("") && !user_data.s_msmthost.equalsIgnoreCase("NULL"))
        select_graph_query = select_graph_query + " AND msmt_host = '"+ user_data.s_msmthost+"'";
	select_graph_query = select_graph_query + " order by msmt_time";

	  return select_graph_query;
	}

}
