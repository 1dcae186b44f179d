package zenrero;
import com.eg.EgServicesInfo;
import com.eg.supermanager.EgElementInfo;
import com.zenrero.util.StringUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * This element is responsible for interact with super manager database.
 *
 */
public class EgSmAdapterM extends EgDbAdapterM
{
	String query = "";
	String query1 = "";
	String query2 ="";
	EgServicesInfo egserInfo = new EgServicesInfo("manager");
	Vector hostSysTests = egserInfo.getHostSysTest();
	boolean uniqueHostSystemData = egserInfo.isUniqueHostSystemData();	

	/*
	 * This method builds the query that gets the executed test records from
	 * the Database, for Oracle and for SQL Server.
	 * 
	 * 
	 * Test_name-is the name of the test.
	 * 
	 * table_name - is the measure_<> table name from which the results of test
	 * executed.
	 * 
	 * Component_name - component name contains comma seperated component
	 * elements for which the test should be executed.
	 * 
	 * Port_enable - contains Boolean value for Port_name
	 * 
	 * Port_name - port name of the element for which the test should be
	 * executed.
	 * 
	 * Site_enable - contains Boolean value for Site_name
	 * 
	 * Site_name - site name of the element for which the test should be
	 * executed.
	 * 
	 * info_num - is the index in info_exact_val from which the info value
	 * starts.
	 * 
	 * info_str - contains the comma seperated info elements or the alias
	 * elements
	 * 
	 * info_exact_val - contains the exact info value
	 * 
	 * infoalias - true when info_str is used instead of info_exact_val
	 * (Boolean)
	 * 
	 * start_date - it contains the start date time
	 * 
	 * end_date - it contains the end date time
	 * 
	 * msmt_host - is the measurement hosts name
	 * 
	 * minval - is the start value
	 * 
	 * maxval - is the end value
	 */
	public String SelectLine_1(String test_name, String table_name,
			String comp_name, boolean port_enable, String port_name,
			boolean site_enable, String site_name, int info_num,
			String info_str, String info_exact_val, boolean infoalias,
			String start_date, String end_date, String msmt_host,
			String minval, String maxval)
	{
		if(uniqueHostSystemData)
		{
			comp_name = egserInfo.getCoreComponent(hostSysTests,comp_name,info_str);
		}
		String tmpinfo="";
		StringBuffer sb = new StringBuffer(512);
		sb.append("SELECT ");
		sb.append(test_name);
		
		query1= sb.toString();
		query2= sb.toString();
		sb.setLength(0);
		
		query1 = query1+",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') , trgt_host ";
		query2 = query2+", convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108),trgt_host ";
		sb.append(" FROM ");
		sb.append(table_name);			
		if( comp_name != null && comp_name.indexOf(",") > -1)
		{
			sb.append(" WHERE trgt_host in(");
			sb.append(comp_name);
		    sb.append(")");
			
		}
		else
		{
		
			sb.append(" WHERE trgt_host='");
			sb.append(comp_name);
			sb.append("'");
		}
		sb.append(" AND port_no='");
		if(!port_enable)
			sb.append("NULL'");
		else
		{
			sb.append(port_name);
			sb.append("'");
		}
		sb.append(" AND site_name='");
		if(!site_enable)
			sb.append("NULL'");
		else
		{
			sb.append(site_name);
			sb.append("'");
		}			


		if(info_num >= 0)
		{
			tmpinfo = info_exact_val.substring(info_num);				
		}
		if(!infoalias)
		{	
			if(tmpinfo != null && tmpinfo.indexOf(",") > -1 ){
			String infostr = "";
			StringTokenizer st1 = new StringTokenizer(tmpinfo,",");
			while(st1.hasMoreTokens()){
			String token = st1.nextToken();
			infostr += "'"+token+"',";
			}
			if(infostr != null && !infostr.equals(""))
			tmpinfo = infostr.substring(0,infostr.length()-1);
			sb.append(" AND info in(");
			sb.append(tmpinfo);
			sb.append(")");

			}
			else {		
			sb.append(" AND info='");
			sb.append(tmpinfo);
			sb.append("'");
			}

		}
		else{
			if(info_str != null && info_str.indexOf(",") > -1 ){
			String infostr = "";
			StringTokenizer st1 = new StringTokenizer(info_str,",");
			while(st1.hasMoreTokens()){
			String token = st1.nextToken();
			infostr += "'"+token+"',";
			}
			if(infostr != null && !infostr.equals(""))
			info_str = infostr.substring(0,infostr.length()-1);
			sb.append(" AND info in(");
			sb.append(info_str);
			sb.append(")");
			
			}
			else {		
				sb.append(" AND info='");
				sb.append(info_str);
				sb.append("'");
			}
		}
		if(minval.equals(""))
		{
			minval = "0";
		}
		if((minval != null && !minval.equals("")) && (maxval !=null &&  maxval.equals("")))
		{
			sb.append(" AND "+ test_name+" >= "+minval);		
		}
		else {
				sb.append(" AND "+ test_name+" BETWEEN "+ minval+" AND "+maxval);		
		}

		query1 = query1+ sb.toString(); 
		query2 = query2+ sb.toString(); 
		sb.setLength(0);
		query1 = query1+" AND msmt_time BETWEEN TO_DATE('"+start_date+"','dd/mm/yyyy hh24:mi:ss') AND "+
               " TO_DATE('"+end_date+"','dd/mm/yyyy hh24:mi:ss')";	
		query2 = query2+" AND msmt_time BETWEEN convert(datetime,'"+start_date+"',103) AND "+
               " convert(datetime,'"+end_date+"',103)";	
		
		if((msmt_host != null && !msmt_host.equals("")) && (!msmt_host.equals("null")) && (!msmt_host.equals("undefined")))
		{
			sb.append(" AND msmt_host = '");
			sb.append(msmt_host);
			sb.append("'");
		}

		sb.append(" ORDER BY msmt_time ");
		
		String store_hosts=comp_name;
			String []store_hostss=StringUtils.getTokens(comp_name, ",");
			if(store_hostss !=null && store_hostss.length > 0)
			{
				 store_hosts=store_hostss[0];
				if(store_hosts.indexOf("'")>-1)
				{
					store_hosts=store_hosts.substring(0,store_hosts.length()-1);
				}
			}

		EgElementInfo elementObj = EgElementInfo.getInstance();
	    ArrayList aobj = elementObj.getManagerIDs("component",store_hosts);
	    if(aobj != null && aobj.isEmpty())
		{
			aobj = null;
		}
		query1 = query1+sb.toString(); 
		query2 = query2+sb.toString(); 
		query= "ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}

	
	/*
	 * This method builds the query that gets the threshold records of a test
	 * from its _THRESH table, for Oracle and for SQL Server.
	 */
	
	public String SelectLine_2(String test_name, String table_name,
			String comp_name, boolean port_enable, String port_name,
			boolean site_enable, String site_name, int info_num,
			String info_str, String info_exact_val, boolean infoalias,
			String start_date, String end_date, String msmt_host )
	{
		if(uniqueHostSystemData)
		{
			comp_name = egserInfo.getCoreComponent(hostSysTests,comp_name,info_str);
		}
		String tmpinfo="";
		
		String thresQuery1 = "SELECT "+test_name+"_MAX, "+test_name+"_MIN, "+
			"TO_CHAR(msmt_time_start,'mm/dd/yyyy hh24:mi:ss') MS_TIME_S, TO_CHAR(msmt_time_end,'mm/dd/yyyy hh24:mi:ss') MS_TIME_E, "+
			"TO_CHAR(msmt_time_start,'mm/dd/yyyy hh24:mi:ss') MS_TIME_SC, TO_CHAR(msmt_time_end,'mm/dd/yyyy hh24:mi:ss') MS_TIME_EC "+
			" FROM "+table_name+"_THRESH";	

		

		String thresQuery2 = "SELECT "+test_name+"_MAX, "+test_name+"_MIN, "+
			"convert(varchar(20),msmt_time_start, 101)+' '+convert(varchar(20),msmt_time_start,108) MS_TIME_S, convert(varchar(20),msmt_time_end, 101)+' '+convert(varchar(20),msmt_time_end,108) MS_TIME_E, "+
			"convert(varchar(20),msmt_time_start, 101)+' '+convert(varchar(20),msmt_time_start,108) MS_TIME_SC, convert(varchar(20),msmt_time_end, 101)+' '+convert(varchar(20),msmt_time_end,108) MS_TIME_EC "+
			" FROM "+table_name+"_THRESH";	
		
		query = "";
		if( comp_name != null && comp_name.indexOf(",") > -1)
		{
			query += " WHERE trgt_host in(";
			query += comp_name;
		    query += ")";
			
			
		}
		else
		{
		
			query += " WHERE trgt_host='";
			query += comp_name;
			query += "'";
		}
		
		if(!port_enable)
			query += " AND port_no='NULL'";
		else
		{
			query += " AND port_no='";
			query += port_name;
			query += "'";
		}
		

		if(!site_enable)
			query += " AND  site_name='NULL'";
		else
		{
			query += " AND site_name='";
			query += site_name;
			query += "'";
		}			

		
		if(info_num >= 0)
		{
			tmpinfo = info_exact_val.substring(info_num);				
		}
		if(!infoalias)
		{	
			if(tmpinfo != null && tmpinfo.indexOf(",") > -1 ){
			String infostr = "";
			StringTokenizer st1 = new StringTokenizer(tmpinfo,",");
			while(st1.hasMoreTokens()){
			String token = st1.nextToken();
			infostr += "'"+token+"',";
			}
			if(infostr != null && !infostr.equals(""))
			tmpinfo = infostr.substring(0,infostr.length()-1);
			query += " AND info in(";
			query += tmpinfo;
			query += ")";

			}
			else {		
			query += " AND info='";
			query += tmpinfo;
			query += "'";
			}

		}
		else{
			if(info_str != null && info_str.indexOf(",") > -1 ){
			String infostr = "";
			StringTokenizer st1 = new StringTokenizer(info_str,",");
			while(st1.hasMoreTokens()){
			String token = st1.nextToken();
			infostr += "'"+token+"',";
			}
			if(infostr != null && !infostr.equals(""))
			info_str = infostr.substring(0,infostr.length()-1);
			query += " AND info in(";
			query += info_str;
			query += ")";
			
			}
			else {		
				query += " AND info='";
				query += info_str;
				query += "'";
			}
		}

		
		String thres1=thresQuery1+query;
		String thres2=thresQuery2+query;
		query = "";
		// *** Oracle ***
		 thres1 += 	" AND ( msmt_time_start BETWEEN "+
		" TO_DATE('"+start_date+"','dd/mm/yyyy hh24:mi:ss') AND"+
		" TO_DATE('"+end_date+"','dd/mm/yyyy hh24:mi:ss')"+
		" OR  msmt_time_end BETWEEN "+
		" TO_DATE('"+start_date+"','dd/mm/yyyy hh24:mi:ss') AND"+
		" TO_DATE('"+end_date+"','dd/mm/yyyy hh24:mi:ss')) ";

		// *** SQL Server ***
		thres2 += " AND ( msmt_time_start BETWEEN "+
		" convert(datetime,'"+start_date+"',103) AND convert(datetime,'"+end_date+"',103)"+
		" OR  msmt_time_end BETWEEN "+
		" convert(datetime,'"+start_date+"',103) AND convert(datetime,'"+end_date+"',103)) ";

		if((msmt_host != null && !msmt_host.equals("")) && (!msmt_host.equals("null")) && (!msmt_host.equals("undefined")))
		{
			query += " AND msmt_host = '";
			query += msmt_host;
			query += "'";
		}
		query += " ORDER BY MS_TIME_S,MS_TIME_E ";

		thres1 +=query;
		thres2 +=query; 
		query = "ORACLE~eg#eg~"+thres1+"~eg$eg~"+"SQL~eg#eg~"+thres2;
		return query;	
	}

	public String getCurrentThresholdForTest(List colList, String table_name, String comp_name,
			boolean port_enable, String port_name, boolean site_enable,	String site_name,String comp_type,
			String comp_nm,String fromDate,String toDate,String msmtIDs){
		
		if(uniqueHostSystemData)
		{
			comp_name = egserInfo.getCoreComponent(hostSysTests,comp_name,comp_type);
		}
		
		
		StringBuffer buf= new StringBuffer(128);
		StringBuffer prbuf= new StringBuffer(128);
		String query1="",query2="";
		String useDCond,useDCond1,useLastUpg;
		
		for(int t =0;t<colList.size();t++){
		    String test_na = (String)colList.get(t);
			    if(test_na != null && !test_na.endsWith("_ST")){
			    if(buf.length() == 0)
			    	buf.append(test_na+"_MAX");
			    else{
			    	buf.append(",");
			    	buf.append(test_na+"_MAX");
			    }
			  if(prbuf.length() == 0)
				  prbuf.append(test_na+"_MIN");
			  else{
			    	prbuf.append(",");
			    	prbuf.append(test_na+"_MIN");
			    	}
			    }
		    }
		
		 
		String queryMax = buf.toString();
		String queryMin = prbuf.toString();

		// Each database gets one query for the ranges starting in the period
		// and one for the ranges ending in it; the two are joined by union all.
		String query11="SELECT trgt_host,port_no,info,site_name,msmt_host,"+queryMax+", "+queryMin+", TO_CHAR(msmt_time_start,'mm/dd/yyyy hh24:mi:ss') MS_TIME_S, "+
		"TO_CHAR(msmt_time_end,'mm/dd/yyyy hh24:mi:ss') MS_TIME_E "+
		"FROM "+table_name+"_THRESH WHERE ";
		query2 = query11;
		useDCond = " ( msmt_time_start >= "+
		" TO_DATE('"+fromDate+"','dd/mm/yyyy hh24:mi:ss') AND "+
		" msmt_time_start <= "+
		"TO_DATE('"+toDate+"','dd/mm/yyyy hh24:mi:ss') ) ";

			useDCond1 = " ( msmt_time_end >= "+
			" TO_DATE('"+fromDate+"','dd/mm/yyyy hh24:mi:ss') AND "+
			" msmt_time_end <= "+
			"TO_DATE('"+toDate+"','dd/mm/yyyy hh24:mi:ss') )";
	
		String string1 = query11+useDCond;
		String string2 = query2+useDCond1;
	
		query1 = "SELECT trgt_host,port_no,info,site_name,msmt_host,"+queryMax+", "+queryMin+", convert(varchar(20),msmt_time_start, 101)+' '+convert(varchar(20),msmt_time_start,108) MS_TIME_S, "+
		"convert(varchar(20),msmt_time_end, 101)+' '+convert(varchar(20),msmt_time_end,108) MS_TIME_E "+
		" FROM "+table_name+"_THRESH WHERE ";
		query2 = query1;
		
				useDCond = " ( msmt_time_start >= "+
			" convert(datetime,'"+fromDate+"',103) AND "+
			" msmt_time_start <= "+
			"convert(datetime,'"+toDate+"',103) ) ";
				useDCond1 = " ( msmt_time_end >= "+
				" convert(datetime,'"+fromDate+"',103) AND "+
				" msmt_time_end <= "+
				"convert(datetime,'"+toDate+"',103) )";
				query1 += useDCond;
				query2 += useDCond1;
				
		if(!port_enable)	
		{
			useLastUpg = " AND port_no='NULL'";
			string1 += useLastUpg;
			string2 += useLastUpg;
			query1 += useLastUpg;
			query2 += useLastUpg;
			
		}else{
			useLastUpg = " AND port_no in(";
			useLastUpg += port_name;
			useLastUpg += ")";
			string1 += useLastUpg;
			string2 += useLastUpg;
			query1 += useLastUpg;
			query2 += useLastUpg;
		}
		
		if(!site_enable)	
		{
			useLastUpg = " AND  site_name='NULL'";
			string1 += useLastUpg;
			string2 += useLastUpg;
			query1 += useLastUpg;
			query2 += useLastUpg;
		}else{
			useLastUpg = " AND site_name in(";
			useLastUpg += site_name;
			useLastUpg += ")";
			string1 += useLastUpg;
			string2 += useLastUpg;
			query1 += useLastUpg;
			query2 += useLastUpg;
		}
	
		if(comp_name != null && comp_name.indexOf(",") > -1)
		{
			useLastUpg = " AND trgt_host in(";
			useLastUpg += comp_name;
			useLastUpg += ")";
			string1 += useLastUpg;
			string2 += useLastUpg;
			query1 += useLastUpg;
			query2 += useLastUpg;
			
		}else{
			useLastUpg = " AND trgt_host="+comp_name+"";
			string1 += useLastUpg;
			string2 += useLastUpg;
			query1 += " AND trgt_host='"+comp_name+"'";
			query2 += useLastUpg;
		}

		
		if(comp_nm != null)
		{
			if(comp_nm != null && comp_nm.indexOf(",") > -1)
			{
				useLastUpg = " AND info in(";
				useLastUpg += comp_nm;
				useLastUpg += ")";
				string1 += useLastUpg;
				string2 += useLastUpg;
				query1 += useLastUpg;
				query2 += useLastUpg;				
			}else{
				useLastUpg = " AND info="+comp_nm+"";
				string1 += useLastUpg;
				string2 += useLastUpg;
				query1 += useLastUpg;
				query2 += useLastUpg;
			}
		}
		if((msmtIDs != null && !msmtIDs.equals("")) && (!msmtIDs.equals("null")) && (!msmtIDs.equals("undefined")))
		{
			if(msmtIDs != null && msmtIDs.indexOf(",")>-1){
				useLastUpg = " AND msmt_host in(";
				useLastUpg += msmtIDs;
				useLastUpg += ")";
				string1 += useLastUpg;
				string2 += useLastUpg;
				query1 += useLastUpg;
				query2 += useLastUpg;
			}else{
			string1 += " AND msmt_host = ";
			string1 += msmtIDs;
			string2 += " AND msmt_host = ";
			string2 += msmtIDs;
			query1 += " AND msmt_host = ";
			query1 += msmtIDs;
			query2 += " AND msmt_host = ";
			query2 += msmtIDs;
			}
		}
		string2 += " ORDER BY trgt_host,MS_TIME_S,MS_TIME_E ";
		query2 += " ORDER BY trgt_host,MS_TIME_S,MS_TIME_E ";
		string1 += " union all "+string2;
		query1 += " union all "+query2;
		return "ORACLE~eg#eg~"+string1.trim()+"~eg$eg~"+"SQL~eg#eg~"+query1.trim();
	}

	public String SelectEgServerList(String prop_comp_type,String comptyp,String []str_cmpname_list)
	{
	   String tom = prop_comp_type.trim(); 
	   String a= ""; 
	   
	   if(tom.equals("Oracle_server")){
		query1 = "select TO_CHAR(max(msmt_time), 'dd/mm/yyyy hh24:mi:ss'), TRGT_HOST||':'||PORT_NO||':'||substr(info,1,INSTR(info,'+',1,1)-1) as comp_name  from measure_last where TRGT_HOST||':'||PORT_NO||':'||substr(info,1,INSTR(info,'+',1,1)-1) IN("+
		"SELECT  comp_name FROM metatest WHERE (comp_type='"+tom+"'"+
		" OR comp_type = 'Host_system') AND test_name ";


		query2 = "select convert(varchar(20),MAX(msmt_time), 103)+' '+convert(varchar(20),MAX(msmt_time), 108), TRGT_HOST+':'+port_no+':'+substring(info,1,patindex('%+%',info)-1) as comp_name  from measure_last where TRGT_HOST+':'+port_no+':'+substring(info,1,patindex('%+%',info)-1) IN("+
		"SELECT  distinct comp_name FROM metatest WHERE (comp_type='"+tom+"'"+
		" OR comp_type = 'Host_system') AND test_name ";
		

		if(comptyp.equalsIgnoreCase("Internal Agent"))
			{	
			a=a+"NOT IN (";
		}
		else
		{
			a=a+"IN (";
		}
			 for(int i=0;i<str_cmpname_list.length;){
			  a = a+"'"+str_cmpname_list[i++]+"',";
		    }
		a= a.substring(0, a.length()-1);  
			query1 = query1+a+")) GROUP BY TRGT_HOST,port_no,info";
			query2 = query2+ a+")) GROUP BY TRGT_HOST,port_no,info";
	   }
	   else{
		query1 = "select TO_CHAR(max(msmt_time), 'dd/mm/yyyy hh24:mi:ss'), TRGT_HOST||':'||PORT_NO as comp_name  from measure_last where TRGT_HOST||':'||PORT_NO IN("+
		"SELECT  comp_name FROM metatest WHERE (comp_type='"+tom+"'"+
		" OR comp_type = 'Host_system') AND test_name ";

		query2 = "select convert(varchar(20),MAX(msmt_time), 103)+' '+convert(varchar(20),MAX(msmt_time), 108), TRGT_HOST+':'+port_no as comp_name  from measure_last where TRGT_HOST+':'+port_no IN("+
		"SELECT  distinct comp_name FROM metatest WHERE (comp_type='"+tom+"'"+
		" OR comp_type = 'Host_system') AND test_name ";


		if(comptyp.equalsIgnoreCase("Internal Agent"))
		{	
			a=a+"NOT IN (" ;

		}
		else
		{
			a=a+"IN (";
		}
			 for(int i=0;i<str_cmpname_list.length;){
			  a = a+"'"+str_cmpname_list[i++]+"',";
			 };
			a= a.substring(0, a.length()-1);
			query1 = query1 +a+")) GROUP BY TRGT_HOST,port_no";
			query2 = query2 +a+")) GROUP BY TRGT_HOST,port_no";
	   }			
		   
		return "ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;	
	}

 }
