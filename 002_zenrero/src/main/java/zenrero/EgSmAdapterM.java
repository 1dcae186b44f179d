package zenrero;

import com.eg.EgDbInfo;
import com.eg.EgDbServlet;
import com.eg.EgExternalInfo;
import com.eg.EgServicesInfo;
import com.eg.EgSmConfigInfo;
import com.eg.EgUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgSmAdapterM extends EgDbAdapterM
{
	static String ddQuery1 = "INSERT INTO eg_ud_measure(SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES (?,?,?,?,?,?,?,to_date(?,'DD/MM/YYYY HH24:MI:SS'),?,?,?)";	
	static String udDDQuery1 ="INSERT INTO eg_ud_ud_measure(SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES (?,?,?,?,?,?,?,to_date(?,'DD/MM/YYYY HH24:MI:SS'),?,?,?)";
	static String udDDQuery2 = "INSERT INTO eg_ud_ud_measure WITH(ROWLOCK) (SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES(?,?,?,?,?,?,?,convert(datetime,?,103),?,?,?)";
	static String ddQuery2 = "INSERT INTO eg_ud_measure WITH(ROWLOCK) (SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES(?,?,?,?,?,?,?,convert(datetime,?,103),?,?,?)";			

	EgSmConfigInfo cf			= new EgSmConfigInfo(); 
	Connection conn 			= null;
	String query 				= "",query1="",query2="",conn_state="";
	EgDBConnectUI dbconnect 	= new EgDBConnectUI();
	EgServicesInfo egserInfo	= new EgServicesInfo("manager");
	EgExternalInfo extInfo		= new EgExternalInfo("manager");
	EgDbInfo dbInfo				= new EgDbInfo("manager");
	Hashtable hash				= extInfo.getInternalAgentMap();
	Vector hostSysTests			= egserInfo.getHostSysTest();
	boolean uniqueHostSystemData= egserInfo.isUniqueHostSystemData();
	

	public String insertToDDTable()
	{
		String query = "ORACLE"+ "~eg#eg~"+ddQuery1+"~eg$eg~"+"SQL"+ "~eg#eg~"+ddQuery2;		
		return query;

	}
	
	public String insertToUdDDTable()
	{
		String query = "ORACLE"+ "~eg#eg~"+udDDQuery1+"~eg$eg~"+"SQL"+ "~eg#eg~"+udDDQuery2;		
		return query;

	}
		
	public String setConnection()	
	{	return set_Connection();
	}

	public Connection setConnection1() 
	{
		conn = set_Connection1();
		return conn;
	}
	
	public String setConnection(boolean correctPassword)	
	{	return set_Connection(correctPassword);
	}

	public Connection setConnection1(boolean correctPassword) 
	{
		conn = set_Connection1(correctPassword);
		return conn;
	}


	public boolean releaseConnection(boolean exception)
	{	return release_Connection(exception); 
	}
		
	public boolean getState()
	{	return get_State();
	}
		
	public ResultSet SelectExec(String query)
	{	return dbselect(query);
	}

	public String SelectLine_1(String cols,String table,String trgtHost,boolean isPortNoExist,String portNo,boolean isSiteExist,String site,int npDataColumn,String tName,String info,boolean is_array_exist,String strtD,String endD,String msmtHost)
	{
		String trgthostdup 		= "";
		String query 			= "";
		String query1 			= "";
		String query2 			= "";
		
		if( uniqueHostSystemData )
			trgtHost = egserInfo.getCoreComponent( hostSysTests, trgtHost, tName );

		// part of info from the given offset; stays empty when no offset is given
		String npInfo			= "";

		StringBuffer qry		= new StringBuffer(320);
		qry.append("SELECT ");
		qry.append(cols);	 
		query1					= qry.toString();
		query2 					= qry.toString();
		query = query1 +",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') , trgt_host ";
		query2 = query2 +", convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108),trgt_host ";
		qry.setLength(0);
		qry.append(" FROM ");
		qry.append(table);
		if (trgtHost != null && trgtHost.indexOf(",") > -1){
			qry.append(" WHERE trgt_host in(");
			qry.append(trgtHost);
			qry.append(")"); 
		}
		else{
		qry.append(" WHERE trgt_host='");
		qry.append(trgtHost);
		qry.append("'"); 
		}
		qry.append(" AND port_no='");	
		if(isPortNoExist == false)
		{
			qry.append("NULL'");
		}
		else
		{	qry.append(portNo);		
			qry.append("'");		
		}
		qry.append(" AND site_name='");
		if(isSiteExist == false)
		{	qry.append("NULL'");
		}
		else
		{	qry.append(site);		
			qry.append("'");		
		}
	
		if(npDataColumn >= 0)
			npInfo = info.substring(npDataColumn);
		
		if( is_array_exist == false)
		{	if( npInfo != null && npInfo.indexOf(",")>-1 )
			{
				String tempInfo = "";
				StringTokenizer st = new StringTokenizer(npInfo, ",");
				while (st.hasMoreTokens())
				{
					tempInfo = st.nextToken();
					trgthostdup = trgthostdup + "'" + tempInfo + "'" + ",";
				}
				if(trgthostdup != null && !(trgthostdup.equals("")))
					npInfo = trgthostdup.substring(0, (trgthostdup.length() - 1));

				qry.append(" AND info in(");
				qry.append(npInfo);
				qry.append(")"); 

			} 
			else {
				qry.append(" AND info='");	
				qry.append(npInfo);		
				qry.append("'");		
			}	
		}
		else
		{ if( info != null && info.indexOf(",")>-1)
			{
				String tempInfo = "";
				StringTokenizer st = new StringTokenizer(info, ",");
				while (st.hasMoreTokens())
				{
					tempInfo = st.nextToken();
					trgthostdup = trgthostdup + "'" + tempInfo + "'" + ",";
				}
				if(trgthostdup != null && !(trgthostdup .equals("")))
					info = trgthostdup .substring(0, (trgthostdup .length() - 1));

				qry.append(" AND info in(");
				qry.append(info);
				qry.append(")"); }

			else {
				qry.append(" AND info='");	
				qry.append(info);		
				qry.append("'");		
			}	
		}

		query = query + qry.toString();
		query2 = query2 + qry.toString();
		

		 qry.setLength(0);
		query = query +" AND msmt_time BETWEEN TO_DATE('"+strtD+"','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('"+endD+"','dd/mm/yyyy hh24:mi:ss')";
		query2 = query2 +" AND msmt_time BETWEEN convert(datetime,'"+strtD+"',103) AND  convert(datetime,'"+endD+"',103)";
	
		// 	if specific msmtHost is selected
		if(msmtHost != null && !msmtHost.equals("") && !msmtHost.equals("null") && !msmtHost.equals("undefined")){
			qry.append(" AND msmt_host = '");
			qry.append(msmtHost);
			qry.append("'");		
		}
		

		qry.append(" ORDER BY msmt_time ");		
						 
		 query=query+qry.toString();
		 query2=query2+qry.toString();
	 	
		query = "ORACLE"+ "~eg#eg~"+query+"~eg$eg~"+"SQL"+ "~eg#eg~"+query2;		
		return query;
	}
	public String getDataForCustomDashTimelineChart(String columnName, String bufferTName, String hostNameWithPortNo,String strDate,String endDate){
		
		StringBuffer finalBufferQry=new StringBuffer(320);
		StringBuffer qry1=new StringBuffer(320);
			finalBufferQry.append("SELECT ");
			finalBufferQry.append(columnName);	 
			finalBufferQry.append(", TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss')"); 
			finalBufferQry.append(",trgt_host||':'||port_no as trgtHost,info ");
			finalBufferQry.append(" FROM ");		
			finalBufferQry.append(bufferTName + " WHERE ");
			qry1.append("SELECT ");
			qry1.append(columnName);	 
			qry1.append(", convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108)"); 
			qry1.append(",trgt_host+':'+port_no as trgtHost,info ");
			qry1.append(" FROM ");	
			qry1.append(bufferTName);	
			if (hostNameWithPortNo != null && hostNameWithPortNo.indexOf(",") > -1){
				finalBufferQry.append(" trgt_host||':'||port_no||':'||info||':'||msmt_host in(");
				finalBufferQry.append(hostNameWithPortNo);
				finalBufferQry.append(")"); 
				qry1.append(" WHERE trgt_host+':'+port_no+':'+info+':'+msmt_host in(");
				qry1.append(hostNameWithPortNo);
				qry1.append(")");
			}else{
				finalBufferQry.append(" trgt_host||':'||port_no||':'||info||':'||msmt_host=");
				finalBufferQry.append(hostNameWithPortNo);
				qry1.append(" WHERE trgt_host+':'+port_no+':'+info+':'+msmt_host=");
				qry1.append(hostNameWithPortNo);
			}
			finalBufferQry.append(" AND msmt_time BETWEEN TO_DATE('");
			finalBufferQry.append(strDate);
			finalBufferQry.append("','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('");
			finalBufferQry.append(endDate);
			finalBufferQry.append("','dd/mm/yyyy hh24:mi:ss')");
			finalBufferQry.append(" ORDER BY msmt_time,trgt_host");
			qry1.append(" AND msmt_time BETWEEN convert(datetime,'");
			qry1.append(strDate);
			qry1.append("',103) AND  convert(datetime,'");
			qry1.append(endDate);
			qry1.append("',103)");
			qry1.append(" ORDER BY msmt_time,trgt_host");
			
			return "ORACLE"+ "~eg#eg~"+finalBufferQry.toString()+"~eg$eg~"+"SQL"+ "~eg#eg~"+qry1.toString();
				
	}
	

	public String getDataForCustomDashTimelineChart(String tName, String infoTable,String dataClause, String strDate, String endDate,boolean napingPort,String qry2_po_use) {

		StringBuffer qry1=new StringBuffer(320);
		StringBuffer qry2 = new StringBuffer(320);
		
		boolean isIndex = false;
		if(infoTable!=null && infoTable.trim().length()>0){
			String indexName=EgDbServlet.TableConst.getTableIndex(infoTable, true);
			if(indexName!=null && indexName.trim().length()>0 && indexName.equalsIgnoreCase("PK_"+infoTable)){
				isIndex = true;
			}
		}

		if(dataClause!=null && dataClause.indexOf("!^!") > -1){
			ArrayList selectedHostNameList = EgUtils.egTokenizer(dataClause,"!^!",false, false, false);
			Iterator itr = selectedHostNameList.iterator();
			String hostName = "";
			int i=0;
			while(itr.hasNext()){
				if(i!=0){
					qry1.append(" union all ");
					qry2.append(" union all ");
				}
				hostName =  (String)itr.next();
				qry1.append(getOracleQueryForCustomTimelineChart(tName,infoTable,hostName,strDate,endDate,napingPort,isIndex));
				qry2.append(getQueryForCustomTimelineChart(tName,infoTable,hostName,strDate,endDate,napingPort,isIndex));
				i++;
			}
			qry1.append(" ORDER BY msmt_time,trgt_host,port_no desc");
			qry2.append(" ORDER BY msmt_time,trgt_host,port_no desc");
		}else{
			if(dataClause!=null && dataClause.endsWith("!^!")){
				dataClause = dataClause.substring(0,dataClause.indexOf("!^!"));
			}
			qry1.append(getOracleQueryForCustomTimelineChart(tName,infoTable,dataClause,strDate,endDate,napingPort,isIndex));	 
			qry1.append(" ORDER BY msmt_time,trgt_host,port_no desc");
			qry2.append(getQueryForCustomTimelineChart(tName,infoTable,dataClause,strDate,endDate,napingPort,isIndex));	
			qry2.append(" ORDER BY msmt_time,trgt_host,port_no desc");
		}
		return "ORACLE"+ "~eg#eg~"+qry1.toString()+"~eg$eg~"+"SQL"+ "~eg#eg~"+qry2.toString();				
	}

	public String getQueryForCustomTimelineChart(String tName, String table,String dataClause,String strDate,String endDate,boolean npingPort,boolean isIndex) {

		StringBuffer qry=new StringBuffer(320);
		qry.append("SELECT ");
		qry.append(tName);	 
		qry.append(", msmt_time");
		qry.append(",trgt_host,port_no,info "); 
		qry.append(" FROM ");		
		if(isIndex){
			qry.append(table + " with (index(PK_" + table+ "))");
		}else{
			qry.append(table);
		}
		qry.append(" WHERE ");
		
		ArrayList dataList = null;
		
		if(!npingPort){
			dataList = EgUtils.egTokenizer(dataClause,"!col!",false,false,false);
			if(dataList!=null && dataList.size()==3){
				String trgtHost = (String)dataList.get(0);
				String infoObject = (String)dataList.get(1);
				String msmtHost = (String)dataList.get(2);
				qry.append(" trgt_host='"+trgtHost+"' and info='"+infoObject+"' and msmt_host='"+msmtHost+"'");
			}
		}else{
			dataList = EgUtils.egTokenizer(dataClause,"!col!",false,false,false);
			if(dataList!=null && dataList.size()==3){
				String trgtHost = (String)dataList.get(0);
				String portNo="NULL";
				if(trgtHost!=null && trgtHost.indexOf(":") > -1){
					portNo = trgtHost.substring(trgtHost.indexOf(":")+1);
					trgtHost=trgtHost.substring(0,trgtHost.indexOf(":"));
				}
				String infoObject = (String)dataList.get(1);
				String msmtHost = (String)dataList.get(2);
				qry.append(" trgt_host='"+trgtHost+"' and port_no='"+portNo+"' and info='"+infoObject+"' and msmt_host='"+msmtHost+"'");
			}			
		}
		qry.append(" AND msmt_time BETWEEN convert(datetime,'");
		qry.append(strDate);
		qry.append("',103) AND  convert(datetime,'");
		qry.append(endDate);
		qry.append("',103)");
		return qry.toString();
	}

	public String getOracleQueryForCustomTimelineChart(String tName, String table,String dataClause,String strDate,String endDate,boolean npingPort,boolean isIndex){
	
		StringBuffer qry=new StringBuffer(320);
		qry.append("SELECT ");
		if(isIndex){
			qry.append(" /* +index(PK_" + table+ ") */ ");
		}
		qry.append(tName);	 
		qry.append(",msmt_time");
		qry.append(",trgt_host,port_no,info "); 
		qry.append(" FROM ");		
		qry.append(table);
		qry.append(" WHERE ");
		
		ArrayList dataList = null;
		
		if(!npingPort){
			dataList = EgUtils.egTokenizer(dataClause,"!col!",false,false,false);
			if(dataList!=null && dataList.size()==3){
				String trgtHost = (String)dataList.get(0);
				String infoObject = (String)dataList.get(1);
				String msmtHost = (String)dataList.get(2);
				qry.append(" trgt_host='"+trgtHost+"' and info='"+infoObject+"' and msmt_host='"+msmtHost+"'");
			}
		}else{
			dataList = EgUtils.egTokenizer(dataClause,"!col!",false,false,false);
			if(dataList!=null && dataList.size()==3){
				String trgtHost = (String)dataList.get(0);
				String portNo="NULL";
				if(trgtHost!=null && trgtHost.indexOf(":") > -1){
					portNo = trgtHost.substring(trgtHost.indexOf(":")+1);
					trgtHost=trgtHost.substring(0,trgtHost.indexOf(":"));
				}
				String infoObject = (String)dataList.get(1);
				String msmtHost = (String)dataList.get(2);
				qry.append(" trgt_host='"+trgtHost+"' and port_no='"+portNo+"' and info='"+infoObject+"' and msmt_host='"+msmtHost+"'");
			}			
		}
		qry.append(" AND msmt_time BETWEEN TO_DATE('");
		qry.append(strDate);
		qry.append("','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('");
		qry.append(endDate);
		qry.append("','dd/mm/yyyy hh24:mi:ss')");
		
		return qry.toString();
	}

}
