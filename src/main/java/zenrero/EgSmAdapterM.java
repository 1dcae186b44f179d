/*
 * Builds SQL text for tables of measurements kept per target host, port, site, info and
 * measurement time. Each builder returns an Oracle statement and an SQL Server statement in one
 * string, "ORACLE~eg#eg~...~eg$eg~SQL~eg#eg~...", or a single "COMMON~eg#eg~..." statement when
 * both databases accept the same text. Callers pass column names, table names and date strings,
 * mostly dd/mm/yyyy hh24:mi:ss, and the builders splice them into the text. A few methods also run
 * statements through the inherited dbdelete and dbinsert. Many builders use the instance fields
 * query, query1 and query2 as scratch space. When the services configuration asks for unique host
 * system data, several builders first swap the target host for its core component through
 * egserInfo.
 */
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
import com.eg.supermanager.EgElementInfo;
import com.zenrero.util.StringUtils;
import java.util.List;
import com.eg.supermanager.SMDateTimeConverter;
import zenrero.reporter.ErReportHelper;
import java.util.HashMap;
import com.eg.EgInstallInfo;
import com.eg.IniFile;
import com.zenrero.ini.IniUI;

/**
 * Extends EgDbAdapterM, which does the connecting and the statement execution through
 * set_Connection, dbselect, dbinsert and dbdelete. The methods here mostly assemble the
 * dialect-tagged text that those inherited calls take.
 */
public class EgSmAdapterM extends EgDbAdapterM
{
	/**
	 * Oracle prepared insert for eg_ud_measure with eleven placeholders in column order. The
	 * eighth, MSMT_TIME, is bound as text and parsed with DD/MM/YYYY HH24:MI:SS, so callers must
	 * format the time that way.
	 */
	static String ddQuery1 = "INSERT INTO eg_ud_measure(SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES (?,?,?,?,?,?,?,to_date(?,'DD/MM/YYYY HH24:MI:SS'),?,?,?)";	
	/**
	 * The same insert as ddQuery1, aimed at eg_ud_ud_measure. insertToUdDDTable pairs it with
	 * udDDQuery2.
	 */
	static String udDDQuery1 ="INSERT INTO eg_ud_ud_measure(SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES (?,?,?,?,?,?,?,to_date(?,'DD/MM/YYYY HH24:MI:SS'),?,?,?)";
	/**
	 * SQL Server form of udDDQuery1. The ROWLOCK table hint asks for row locks, and convert style
	 * 103 reads the time text as dd/mm/yyyy followed by the time, matching the Oracle pattern.
	 */
	static String udDDQuery2 = "INSERT INTO eg_ud_ud_measure WITH(ROWLOCK) (SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES(?,?,?,?,?,?,?,convert(datetime,?,103),?,?,?)";
	/**
	 * SQL Server counterpart of ddQuery1, built the same way as udDDQuery2.
	 */
	static String ddQuery2 = "INSERT INTO eg_ud_measure WITH(ROWLOCK) (SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES(?,?,?,?,?,?,?,convert(datetime,?,103),?,?,?)";			

	EgSmConfigInfo cf			= new EgSmConfigInfo(); 
	/**
	 * Holds the connection last returned by either setConnection1 overload. The String-returning
	 * setConnection overloads leave it alone.
	 */
	Connection conn 			= null;
	/**
	 * Scratch text shared by the builders. Many of them assign query, query1 or query2 and then
	 * return a value made from them, so the fields keep only the text of the most recent call that
	 * wrote them.
	 */
	String query 				= "",query1="",query2="",conn_state="";
	EgDBConnectUI dbconnect 	= new EgDBConnectUI();
	EgServicesInfo egserInfo	= new EgServicesInfo("manager");
	EgExternalInfo extInfo		= new EgExternalInfo("manager");
	EgDbInfo dbInfo				= new EgDbInfo("manager");
	/**
	 * The internal agent map is read once from extInfo when the adapter is constructed. This class
	 * never reassigns it.
	 */
	Hashtable hash				= extInfo.getInternalAgentMap();
	/**
	 * The host system test list and the unique-host flag below are also read once, at
	 * construction. When the flag is true, the line, threshold and trend builders pass their host
	 * through egserInfo.getCoreComponent(hostSysTests, host, ...) before building the WHERE
	 * clause.
	 */
	Vector hostSysTests			= egserInfo.getHostSysTest();
	boolean uniqueHostSystemData= egserInfo.isUniqueHostSystemData();
	

	/**
	 * Returns both prepared inserts in tagged form, with ddQuery1 under ORACLE and ddQuery2 under
	 * SQL. The caller binds eleven values in this order: site, target host, port, test, measure,
	 * info, measurement host, time text, state, index and detail.
	 */
	public String insertToDDTable()
	{
		return "ORACLE"+ "~eg#eg~"+ddQuery1+"~eg$eg~"+"SQL"+ "~eg#eg~"+ddQuery2;		

	}
	
	/**
	 * Tagged pair of the eg_ud_ud_measure prepared inserts, bound the same way as the pair from
	 * insertToDDTable.
	 */
	public String insertToUdDDTable()
	{
		return "ORACLE"+ "~eg#eg~"+udDDQuery1+"~eg$eg~"+"SQL"+ "~eg#eg~"+udDDQuery2;		

	}
		
	public String setConnection()	
	{	return set_Connection();
	}

	/**
	 * Stores the connection in conn before returning it, so code that later reads the field sees
	 * the same object.
	 */
	public Connection setConnection1() 
	{
		conn = set_Connection1();
		return conn;
	}
	
	public String setConnection(boolean correctPassword)	
	{	return set_Connection(correctPassword);
	}

	/**
	 * Works like setConnection1(), but passes correctPassword on to set_Connection1. The result is
	 * kept in conn as well.
	 */
	public Connection setConnection1(boolean correctPassword) 
	{
		conn = set_Connection1(correctPassword);
		return conn;
	}


	/**
	 * The exception flag goes unchanged to release_Connection, and that call's boolean result is
	 * returned.
	 */
	public boolean releaseConnection(boolean exception)
	{	return release_Connection(exception); 
	}
		
	public boolean getState()
	{	return get_State();
	}
		
	public ResultSet SelectExec(String query)
	{	return dbselect(query);
	}

	/**
	 * Builds a time-ordered select of the given columns, the formatted measurement time and the
	 * target host for one test table. The host, port, site and info filters are built once in qry
	 * and appended to both dialect heads. Each dialect then gets its own date range, and the
	 * shared msmt_host filter and ORDER BY follow. The locals query, query1 and query2 hide the
	 * fields of the same names, so this overload leaves the fields untouched.
	 */
	public String SelectLine_1(String cols,String table,String trgtHost,boolean isPortNoExist,String portNo,boolean isSiteExist,String site,int npDataColumn,String tName,String info,boolean is_array_exist,String strtD,String endD,String msmtHost)
	{
		// Collects the quoted info tokens. For example, a,b becomes 'a','b', with a trailing comma
		// that is cut off before use.
		String trgthostdup 		= "";
		String query 			= "";
		String query1 			= "";
		String query2 			= "";
		
		// With unique host system data, the host is replaced by its core component, looked up here
		// with the test name tName.
		if( uniqueHostSystemData )
			trgtHost = egserInfo.getCoreComponent( hostSysTests, trgtHost, tName );

		// part of info from the given offset; stays empty when no offset is given
		String npInfo			= "";

		// qry first holds only the SELECT list, which is copied into both dialect heads. It is
		// then cleared and reused for the shared FROM and WHERE text, and cleared again for the
		// tail.
		StringBuffer qry		= new StringBuffer(320);
		qry.append("SELECT ");
		qry.append(cols);	 
		query1					= qry.toString();
		query2 					= qry.toString();
		// Oracle prints msmt_time as mm/dd/yyyy hh24:mi:ss. The SQL Server head builds the same
		// text from convert style 101 (mm/dd/yyyy) and style 108 (hh:mi:ss), so both result sets
		// carry the time in one shape.
		query = query1 +",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') , trgt_host ";
		query2 = query2 +", convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108),trgt_host ";
		qry.setLength(0);
		qry.append(" FROM ");
		qry.append(table);
		// A host value containing a comma is taken as a list of names that are already quoted,
		// such as 'h1','h2', and goes into IN (...). A single name is quoted here instead.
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
		// A port that is not in use is compared with the quoted text NULL. The filter therefore
		// matches rows that store the word NULL, not SQL nulls. The site filter below works the
		// same way.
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
	
		// npDataColumn is an offset into info. For example, info +disk:C with offset 1 gives
		// disk:C. A negative offset leaves npInfo empty, so the non-array branch then filters on
		// info=''.
		if(npDataColumn >= 0)
			npInfo = info.substring(npDataColumn);
		
		// Without an array, the filter uses the cut npInfo; with is_array_exist true it uses the
		// whole info text. In both branches a value with commas is split, each token is quoted,
		// and the pieces form an IN list. A value without commas becomes a single quoted equality.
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
		// Both bounds are inclusive and must be dd/mm/yyyy hh24:mi:ss text. SQL Server reads the
		// same strings with convert style 103.
		query = query +" AND msmt_time BETWEEN TO_DATE('"+strtD+"','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('"+endD+"','dd/mm/yyyy hh24:mi:ss')";
		query2 = query2 +" AND msmt_time BETWEEN convert(datetime,'"+strtD+"',103) AND  convert(datetime,'"+endD+"',103)";
	
		// 	if specific msmtHost is selected
		if(msmtHost != null && !msmtHost.equals("") && !msmtHost.equals("null") && !msmtHost.equals("undefined")){
			qry.append(" AND msmt_host = '");
			qry.append(msmtHost);
			qry.append("'");		
		}
		

		// The optional msmt_host filter and the ORDER BY sit in qry, so one copy serves both
		// dialects after their date ranges.
		qry.append(" ORDER BY msmt_time ");		
						 
		 query=query+qry.toString();
		 query2=query2+qry.toString();
	 	
		// The Oracle text goes under ORACLE and the SQL Server text under SQL, joined by the
		// ~eg$eg~ separator.
		query = "ORACLE"+ "~eg#eg~"+query+"~eg$eg~"+"SQL"+ "~eg#eg~"+query2;		
		return query;
	}
	/**
	 * Builds the custom dashboard timeline select for raw measures. Rows are picked by the
	 * combined key trgt_host:port_no:info:msmt_host, built with || on Oracle and + on SQL Server.
	 * hostNameWithPortNo is spliced without quotes, so the caller supplies quoted keys such as
	 * 'h1:80:+cpu:m1'.
	 */
	public String getDataForCustomDashTimelineChart(String columnName, String bufferTName, String hostNameWithPortNo,String strDate,String endDate){
		
		StringBuffer finalBufferQry=new StringBuffer(320);
		StringBuffer qry1=new StringBuffer(320);
			finalBufferQry.append("SELECT ");
			finalBufferQry.append(columnName);	 
			finalBufferQry.append(", TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss')"); 
			// The target host and port are returned joined as trgtHost, together with info, so
			// each row names its series.
			finalBufferQry.append(",trgt_host||':'||port_no as trgtHost,info ");
			finalBufferQry.append(" FROM ");		
			finalBufferQry.append(bufferTName + " WHERE ");
			qry1.append("SELECT ");
			qry1.append(columnName);	 
			qry1.append(", convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108)"); 
			qry1.append(",trgt_host+':'+port_no as trgtHost,info ");
			qry1.append(" FROM ");	
			qry1.append(bufferTName);	
			// A comma in the key text means several quoted keys, matched with IN. Otherwise the
			// single quoted key is compared with =.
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
			// The Oracle date range is inclusive, and rows are sorted by time, then target host.
			// The SQL Server text below gets the same range through style 103 and the same
			// ordering.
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
	

	/**
	 * Builds the timeline select over infoTable for several series. dataClause lists the series
	 * separated by !^!, each in the form host!col!info!col!measurement host; the host may carry
	 * :port when napingPort is true. Each series becomes one select from the two helpers below,
	 * and the selects are joined by union all. A single ORDER BY on time, host and port
	 * (descending) follows the last select, so it sorts the whole union.
	 */
	public String getDataForCustomDashTimelineChart(String tName, String infoTable,String dataClause, String strDate, String endDate,boolean napingPort,String qry2_po_use) {

		StringBuffer qry1=new StringBuffer(320);
		StringBuffer qry2 = new StringBuffer(320);
		
		boolean isIndex = false;
		// isIndex turns on an index hint in the helpers only when TableConst.getTableIndex reports
		// an index named PK_ plus the table name, ignoring case.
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
				// union all is placed before every series except the first, so n series give n-1
				// joins.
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
			// Without a separator, the single series goes through the same helpers and gets the
			// same ordering.
			qry1.append(getOracleQueryForCustomTimelineChart(tName,infoTable,dataClause,strDate,endDate,napingPort,isIndex));	 
			qry1.append(" ORDER BY msmt_time,trgt_host,port_no desc");
			qry2.append(getQueryForCustomTimelineChart(tName,infoTable,dataClause,strDate,endDate,napingPort,isIndex));	
			qry2.append(" ORDER BY msmt_time,trgt_host,port_no desc");
		}
		return "ORACLE"+ "~eg#eg~"+qry1.toString()+"~eg$eg~"+"SQL"+ "~eg#eg~"+qry2.toString();				
	}

	/**
	 * SQL Server select for one series of a custom timeline. The series text is split on !col!,
	 * and the host, info and measurement host filters are added only when exactly three parts come
	 * back. msmt_time is returned as a datetime, not as formatted text.
	 */
	public String getQueryForCustomTimelineChart(String tName, String table,String dataClause,String strDate,String endDate,boolean npingPort,boolean isIndex) {

		StringBuffer qry=new StringBuffer(320);
		qry.append("SELECT ");
		qry.append(tName);	 
		qry.append(", msmt_time");
		qry.append(",trgt_host,port_no,info "); 
		qry.append(" FROM ");		
		// With isIndex, the table is read with the index(PK_<table>) hint.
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
				// In the port form the host may carry a port after its first colon: h1:8080 gives
				// trgt_host 'h1' and port_no '8080'. Without a colon the port stays the text NULL.
				if(trgtHost!=null && trgtHost.indexOf(":") > -1){
					portNo = trgtHost.substring(trgtHost.indexOf(":")+1);
					trgtHost=trgtHost.substring(0,trgtHost.indexOf(":"));
				}
				String infoObject = (String)dataList.get(1);
				String msmtHost = (String)dataList.get(2);
				qry.append(" trgt_host='"+trgtHost+"' and port_no='"+portNo+"' and info='"+infoObject+"' and msmt_host='"+msmtHost+"'");
			}			
		}
		// Date bounds are dd/mm/yyyy text read with style 103. There is no ORDER BY here, because
		// the caller appends one after the last series.
		qry.append(" AND msmt_time BETWEEN convert(datetime,'");
		qry.append(strDate);
		qry.append("',103) AND  convert(datetime,'");
		qry.append(endDate);
		qry.append("',103)");
		return qry.toString();
	}

	/**
	 * Oracle twin of getQueryForCustomTimelineChart. It uses the same three-part split and port
	 * handling, writes the index hint as a comment right after SELECT, and reads the dates with
	 * TO_DATE.
	 */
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
		// This second SelectLine_1 overload writes the instance fields query, query1 and query2,
		// unlike the first, and also supports a value range on the test column. With unique host
		// system data, the component is swapped for its core component, looked up here with
		// info_str.
		if(uniqueHostSystemData)
		{
			comp_name = egserInfo.getCoreComponent(hostSysTests,comp_name,info_str);
		}
		String tmpinfo="";
		StringBuffer sb = new StringBuffer(512);
		sb.append("SELECT ");
		sb.append(test_name);
		
		// sb first holds the SELECT list for both heads. It is then cleared and reused for the
		// shared FROM and WHERE text, and cleared again for the msmt_host filter and ORDER BY.
		query1= sb.toString();
		query2= sb.toString();
		sb.setLength(0);
		
		query1 = query1+",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') , trgt_host ";
		query2 = query2+", convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108),trgt_host ";
		sb.append(" FROM ");
		sb.append(table_name);			
		// A comp_name with commas is a list of already quoted names and is matched with IN. A
		// single name is quoted here.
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
		// Disabled port or site filters compare with the quoted text NULL rather than with a SQL
		// null.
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


		// info_num cuts info_exact_val from that offset; for example, +db:X with 1 gives db:X. A
		// negative offset leaves tmpinfo empty, so the non-alias filter becomes info=''.
		if(info_num >= 0)
		{
			tmpinfo = info_exact_val.substring(info_num);				
		}
		// Without an alias, the cut exact value is matched; with infoalias, the alias list
		// info_str is matched. A value with commas becomes a quoted IN list, so a,b gives info
		// in('a','b').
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
		// minval is compared before any null test, so it must not be null. An empty minval becomes
		// 0.
		if(minval.equals(""))
		{
			minval = "0";
		}
		// An empty maxval leaves only a lower bound, so empty minval and maxval give test >= 0.
		// Otherwise both bounds apply; for example, 5 and 10 give test BETWEEN 5 AND 10. The
		// bounds are spliced without quotes, so they must be numeric text.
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
		// The date range is appended per dialect after the shared WHERE text. Both bounds are
		// inclusive dd/mm/yyyy hh24:mi:ss strings, which SQL Server reads with style 103.
		query1 = query1+" AND msmt_time BETWEEN TO_DATE('"+start_date+"','dd/mm/yyyy hh24:mi:ss') AND "+
               " TO_DATE('"+end_date+"','dd/mm/yyyy hh24:mi:ss')";	
		query2 = query2+" AND msmt_time BETWEEN convert(datetime,'"+start_date+"',103) AND "+
               " convert(datetime,'"+end_date+"',103)";	
		
		// The measurement host filter is left out for null, empty, and the texts null and
		// undefined.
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
		// The tagged result is stored in the query field as well as returned.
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
		// Builds the threshold query for the <table>_THRESH table of a test. It selects the _MAX
		// and _MIN columns and the period start and end, each formatted twice under the aliases
		// MS_TIME_S/MS_TIME_E and MS_TIME_SC/MS_TIME_EC. The host remap uses info_str, as in the
		// second SelectLine_1.
		if(uniqueHostSystemData)
		{
			comp_name = egserInfo.getCoreComponent(hostSysTests,comp_name,info_str);
		}
		String tmpinfo="";
		
		String thresQuery1 = "SELECT "+test_name+"_MAX, "+test_name+"_MIN, "+
			"TO_CHAR(msmt_time_start,'mm/dd/yyyy hh24:mi:ss') MS_TIME_S, TO_CHAR(msmt_time_end,'mm/dd/yyyy hh24:mi:ss') MS_TIME_E, "+
			"TO_CHAR(msmt_time_start,'mm/dd/yyyy hh24:mi:ss') MS_TIME_SC, TO_CHAR(msmt_time_end,'mm/dd/yyyy hh24:mi:ss') MS_TIME_EC "+
			" FROM "+table_name+"_THRESH";	

		

		// SQL Server builds the same mm/dd/yyyy hh:mi:ss text from convert styles 101 and 108, so
		// all four time columns look alike in both dialects.
		String thresQuery2 = "SELECT "+test_name+"_MAX, "+test_name+"_MIN, "+
			"convert(varchar(20),msmt_time_start, 101)+' '+convert(varchar(20),msmt_time_start,108) MS_TIME_S, convert(varchar(20),msmt_time_end, 101)+' '+convert(varchar(20),msmt_time_end,108) MS_TIME_E, "+
			"convert(varchar(20),msmt_time_start, 101)+' '+convert(varchar(20),msmt_time_start,108) MS_TIME_SC, convert(varchar(20),msmt_time_end, 101)+' '+convert(varchar(20),msmt_time_end,108) MS_TIME_EC "+
			" FROM "+table_name+"_THRESH";	
		
		// The query field serves as scratch for the WHERE text shared by both dialects. It is
		// cleared after being copied, then reused for the tail.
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

		
		// info_num, infoalias and the comma handling work as in the second SelectLine_1: either
		// the cut exact value or the alias list is used, and it becomes an IN list when it
		// contains commas.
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

		
		// A threshold row is kept when its start or its end falls inside the inclusive window. The
		// dates are dd/mm/yyyy hh24:mi:ss text in both dialects.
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
		// The ORDER BY uses the MS_TIME_S and MS_TIME_E aliases from the select list, so it sorts
		// on the formatted text.
		query += " ORDER BY MS_TIME_S,MS_TIME_E ";

		thres1 +=query;
		thres2 +=query; 
		query = "ORACLE~eg#eg~"+thres1+"~eg$eg~"+"SQL~eg#eg~"+thres2;
		return query;	
	}

	public String getCurrentThresholdForTest(List colList, String table_name, String comp_name,
			boolean port_enable, String port_name, boolean site_enable,	String site_name,String comp_type,
			String comp_nm,String fromDate,String toDate,String msmtIDs){
		
		// Gets current thresholds for several measures at once, as a union of rows whose range
		// starts in the window and rows whose range ends in it. The component, port, site, info
		// and measurement host values are spliced as given. Single values must therefore arrive
		// already quoted, and lists must be quoted comma lists.
		if(uniqueHostSystemData)
		{
			comp_name = egserInfo.getCoreComponent(hostSysTests,comp_name,comp_type);
		}
		
		
		StringBuffer buf= new StringBuffer(128);
		StringBuffer prbuf= new StringBuffer(128);
		// These locals hide the fields of the same names. string1 and string2 are the Oracle start
		// and end halves; query1 and query2 are the SQL Server halves.
		String query1="",query2="";
		String useDCond,useDCond1,useLastUpg;
		
		// Measures ending in _ST are skipped; each other measure adds a _MAX and a _MIN column.
		// For example, [cpu, cpu_ST, mem] yields cpu_MAX,mem_MAX and cpu_MIN,mem_MIN.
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
		// query2 briefly holds the Oracle head so that string2 can start from it. It is reassigned
		// to the SQL Server head further down.
		query2 = query11;
		// The start half keeps rows whose msmt_time_start lies in the inclusive window. useDCond1
		// does the same for msmt_time_end.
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
	
		// The SQL Server heads and windows mirror the Oracle ones. They use convert styles 101 and
		// 108 for output and style 103 to read the input dates.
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
				
		// Every filter from here on is appended to all four texts, so both halves of both dialects
		// differ only in dates and formatting.
		if(!port_enable)	
		{
			useLastUpg = " AND port_no='NULL'";
			string1 += useLastUpg;
			string2 += useLastUpg;
			query1 += useLastUpg;
			query2 += useLastUpg;
			
		}else{
			// When enabled, port_name (and site_name below) goes inside IN (...), so it must be
			// one or more quoted values.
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
			// A single component is compared with = and no quotes are added, so comp_name must
			// already be quoted. The same holds for a single info in comp_nm and a single msmtIDs
			// value.
			useLastUpg = " AND trgt_host="+comp_name+"";
			string1 += useLastUpg;
			string2 += useLastUpg;
			query1 += useLastUpg;
			query2 += useLastUpg;
		}

		
		// A null comp_nm adds no info filter at all.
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
		// msmtIDs is ignored when it is empty or the text null or undefined.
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
		// Only the second half gets the ORDER BY. Placed after union all, it sorts the combined
		// rows by host, then by the start and end text.
		string2 += " ORDER BY trgt_host,MS_TIME_S,MS_TIME_E ";
		query2 += " ORDER BY trgt_host,MS_TIME_S,MS_TIME_E ";
		string1 += " union all "+string2;
		query1 += " union all "+query2;
		// Both texts are trimmed before they are tagged.
		return "ORACLE~eg#eg~"+string1.trim()+"~eg$eg~"+"SQL~eg#eg~"+query1.trim();
	}

	public String SelectEgServerList(String prop_comp_type,String comptyp,String []str_cmpname_list)
	{
	   // Gets the latest measurement time per component from measure_last, for components that
	   // metatest lists under compType or Host_system. For Internal Agent the components' tests
	   // must not be in the given list; for any other type they must be. prop_comp_type, comptyp
	   // and the array are used without null checks.
	   String compType = prop_comp_type.trim(); 
	   String a= ""; 
	   
	   // Oracle_server components are keyed by host:port followed by info up to its first +; for
	   // example, info orcl+x gives orcl. Grouping includes info, so each host, port and info gets
	   // its own row.
	   if(compType.equals("Oracle_server")){
		// The Oracle time is formatted dd/mm/yyyy hh24:mi:ss. The SQL Server form joins styles 103
		// and 108 into the same shape.
		query1 = "select TO_CHAR(max(msmt_time), 'dd/mm/yyyy hh24:mi:ss'), TRGT_HOST||':'||PORT_NO||':'||substr(info,1,INSTR(info,'+',1,1)-1) as comp_name  from measure_last where TRGT_HOST||':'||PORT_NO||':'||substr(info,1,INSTR(info,'+',1,1)-1) IN("+
		"SELECT  comp_name FROM metatest WHERE (comp_type='"+compType+"'"+
		" OR comp_type = 'Host_system') AND test_name ";


		query2 = "select convert(varchar(20),MAX(msmt_time), 103)+' '+convert(varchar(20),MAX(msmt_time), 108), TRGT_HOST+':'+port_no+':'+substring(info,1,patindex('%+%',info)-1) as comp_name  from measure_last where TRGT_HOST+':'+port_no+':'+substring(info,1,patindex('%+%',info)-1) IN("+
		"SELECT  distinct comp_name FROM metatest WHERE (comp_type='"+compType+"'"+
		" OR comp_type = 'Host_system') AND test_name ";
		

		if(comptyp.equalsIgnoreCase("Internal Agent"))
			{	
			a=a+"NOT IN (";
		}
		else
		{
			a=a+"IN (";
		}
			 // Each name is quoted and followed by a comma, then the last comma is cut, so [A, B]
			 // gives IN ('A','B'. The two closing brackets appended next close this list and the
			 // outer IN.
			 for(int i=0;i<str_cmpname_list.length;){
			  a = a+"'"+str_cmpname_list[i++]+"',";
		    }
		a= a.substring(0, a.length()-1);  
			query1 = query1+a+")) GROUP BY TRGT_HOST,port_no,info";
			query2 = query2+ a+")) GROUP BY TRGT_HOST,port_no,info";
	   }
	   else{
		// Other component types are keyed by host:port only and grouped on those two columns.
		query1 = "select TO_CHAR(max(msmt_time), 'dd/mm/yyyy hh24:mi:ss'), TRGT_HOST||':'||PORT_NO as comp_name  from measure_last where TRGT_HOST||':'||PORT_NO IN("+
		"SELECT  comp_name FROM metatest WHERE (comp_type='"+compType+"'"+
		" OR comp_type = 'Host_system') AND test_name ";

		query2 = "select convert(varchar(20),MAX(msmt_time), 103)+' '+convert(varchar(20),MAX(msmt_time), 108), TRGT_HOST+':'+port_no as comp_name  from measure_last where TRGT_HOST+':'+port_no IN("+
		"SELECT  distinct comp_name FROM metatest WHERE (comp_type='"+compType+"'"+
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

	// Results hold an Oracle and an SQL Server variant, separated by "~eg$eg~"
	@Override
	public String SelectEgTrendManager(String []tableFields,String tableName,String []whereConditionValues)
	{
		// Columns are joined with commas. The WHERE part joins the elements of
		// whereConditionValues with and, so each element must be a complete condition such as
		// col='v'.
		String selectQueryPart="SELECT ";
		for(int i=0;i<tableFields.length;i++)
		{
			selectQueryPart=selectQueryPart+tableFields[i];
			if(i!=tableFields.length-1)
			{
				selectQueryPart=selectQueryPart+",";
			}
		}
		query1=selectQueryPart;
		query2=selectQueryPart;
		String whereQueryPart="";
	
		query1 += " FROM "+tableName+" WHERE ";
		// Only the SQL Server text reads WITH (NOLOCK); the condition text is shared.
		query2 += " FROM "+tableName+" WITH (NOLOCK) WHERE ";
		
		
		for(int i=0;i<whereConditionValues.length;i++)
		{
			whereQueryPart=whereQueryPart+whereConditionValues[i];
			if(i!=whereConditionValues.length-1)
			{
				whereQueryPart=whereQueryPart+" and ";
			}
		}
		query1+=whereQueryPart;
		query2+=whereQueryPart;
		
		return "ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
	}

	
	@Override
	public String DeleteConfigData(String tableName,String cur_time)
	{
		// Only closed ranges are removed; rows with a null msmt_time_end are kept. cur_time is
		// spliced unquoted, so it must already be a date expression that both databases accept, as
		// the COMMON tag means one text for both.
		String query = "delete from "+tableName+" where msmt_time_end is not null and msmt_time_end < "+cur_time;
		return "COMMON~eg#eg~"+query;
	}

	
	@Override
	public String removeMeasureLastData(String testNames,String curtime)
	{
		// testNames goes inside IN (...) as given, so it must be a quoted comma list. curtime is
		// spliced unquoted, as in DeleteConfigData.
		String query = "delete from MEASURE_LAST where msmt_time <"+curtime+" and test_name in ("+ testNames +")";
		return "COMMON~eg#eg~"+query;
	}

	
	@Override
	public String removeDesktopData(String curTime)
	{
		// curTime is spliced unquoted after <, so it must already be a date expression.
		String query = "delete from DESKTOP where last_modified_time <"+curTime;
		return "COMMON~eg#eg~"+query;
	}

	@Override
	public String DeleteTestInEgTrendManager(String tableName,String []tableFields,String tableField,String tableField1,String whereClause)
	{
		// whereClause is the whole condition. The SQL Server form only adds the ROWLOCK hint.
		String query1 = "delete from "+tableName+" where "+whereClause;
		String query2 = "delete from "+tableName+" WITH (ROWLOCK) where "+whereClause;
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}

	
	@Override
	public String DeleteEgTrendManager(String tableName,String []tableFields,String tableField,String tableField1,String whereClause,String testName)
	{
		// Each key column listed before the first of tableField and tableField1 gets a broad
		// comparison, then whereClause follows. For fields [site_name, trgt_host, test_name,
		// msmt_time], tableField msmt_time and testName 'Cpu' with its quotes, the text is
		// site_name > ' ' and trgt_host > ' ' and test_name='Cpu' and <whereClause>.
		String query1 = "delete from "+tableName+" where ";
		String query2 = "delete from "+tableName+" WITH (ROWLOCK) where ";
		query="";
		
		// key columns before tableField / tableField1 get a match-all condition
		for(int i=0;i<tableFields.length;i++)
		{
			if(tableFields[i].equalsIgnoreCase(tableField) || tableFields[i].equalsIgnoreCase(tableField1))
			{
				break;
			}
			// INDX_MEAS of EG_UD_MEASURE is compared as a number, > -1, instead of with the text
			// comparison.
			if(tableName.equalsIgnoreCase("EG_UD_MEASURE") && tableFields[i].equalsIgnoreCase("INDX_MEAS"))
			{
				query=query+tableFields[i]+" > -1 and ";
			}
			else 
			{
				// A non-empty testName pins test_name exactly. It is spliced without quotes, so it
				// must carry its own.
				if(testName != null && !testName.equals(""))
				{
					if(tableFields[i].equalsIgnoreCase("test_name"))
					{
						query=query+tableFields[i]+"="+testName+" and ";
					}
					else
					{
						query=query+tableFields[i]+" > ' ' and ";
					}
				}
				else
				{
					query=query+tableFields[i]+" > ' ' and ";
				}				
			}
		}
		// whereClause ends the text, so the and left after the last key column joins onto it.
		query=query+whereClause;
		query1 +=query;
		query2 +=query;
		query = "ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		
		return query;
	}

	
	private static String literal(String value)
	{
		// Doubles each single quote so the value can sit between quotes in the statement; for
		// example, it's becomes it''s. null stays null and prints as null when concatenated.
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public String SelectEgUserManager_1(String userId,String pwd)
	{
		// Both values are escaped with literal before they are quoted. The Oracle and SQL Server
		// texts are identical.
		userId = literal(userId);
		pwd = literal(pwd);
		String query1="SELECT user_type FROM user_info WHERE user_id='"+userId+"' AND user_pass='"+pwd+"'";
		String query2="SELECT user_type FROM user_info WHERE user_id='"+userId+"' AND user_pass='"+pwd+"'";
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}

	@Override
	public String SelectEgUserManager_2(String userId)
	{
		userId = literal(userId);
		// user_id is matched with like, so % and _ in it act as wildcards. Admin users and the
		// supermonitor id are excluded. Both dates come back as mm/dd/yyyy hh24:mi:ss text.
		String query1="SELECT user_id,user_pass,user_type,user_mailid,user_alarm_type,user_alarm_pref,user_alarm_mode,TO_CHAR(user_valid_till,'mm/dd/yyyy hh24:mi:ss') AS \"USER_VALIDITY_DATE\", TO_CHAR(user_reg_date,'mm/dd/yyyy hh24:mi:ss') AS \"USER_REG_DATE\" FROM user_info"+
		" WHERE user_id like '"+userId+"' AND user_type != 'Admin' AND user_id != 'supermonitor'";
		// nchar(8) of style 108 keeps hh:mi:ss, appended after the style 101 date to mirror the
		// Oracle format.
		String query2="SELECT user_id,user_pass,user_type,user_mailid,user_alarm_type,user_alarm_pref,user_alarm_mode,convert(varchar(20),user_valid_till, 101) + ' '+convert(nchar(8),user_valid_till,108) AS \"USER_VALIDITY_DATE\",convert(varchar(20),user_reg_date,101)+ ' '+convert(nchar(8),user_reg_date,108) AS \"USER_REG_DATE\" FROM user_info"+
		" WHERE user_id like '"+userId+"' AND user_type != 'Admin' AND user_id != 'supermonitor'";
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		
		return query;

	}

	@Override
	public String InsertEgUserManager(String userId,String password,String userType,String userMailId,String userAlarmType,String userAlarmPref,String userAlarmMode,String validTillDate,String regDate)
	{
		userId = literal(userId);
		password = literal(password);
		userType = literal(userType);
		userMailId = literal(userMailId);
		userAlarmType = literal(userAlarmType);
		userAlarmPref = literal(userAlarmPref);
		userAlarmMode = literal(userAlarmMode);
		validTillDate = literal(validTillDate);
		regDate = literal(regDate);
		// Both dates must be mm/dd/yyyy hh24:mi:ss text. Oracle parses them with that pattern, and
		// SQL Server uses style 101.
		String query1="INSERT INTO user_info(user_id,user_pass,user_type,user_mailid,user_alarm_type,user_alarm_pref,user_alarm_mode,user_valid_till,user_reg_date) "+
		"VALUES('"+userId+"','"+password+"','"+userType+"','"+userMailId+"','"+userAlarmType+"','"+userAlarmPref+"','"+userAlarmMode+"',to_date('"+validTillDate+"','mm/dd/yyyy hh24:mi:ss'),to_date('"+regDate+"','mm/dd/yyyy hh24:mi:ss'))";
		String query2="INSERT INTO user_info(user_id,user_pass,user_type,user_mailid,user_alarm_type,user_alarm_pref,user_alarm_mode,user_valid_till,user_reg_date) "+
		"VALUES('"+userId+"','"+password+"','"+userType+"','"+userMailId+"','"+userAlarmType+"','"+userAlarmPref+"','"+userAlarmMode+"',convert(datetime,'"+validTillDate+"',101),convert(datetime,'"+regDate+"',101))";
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}

	@Override
	public String UpdateEgUserManager_1(String userId,String password,String userType,String userMailId,String userAlarmType,String userAlarmPref,String userAlarmMode,String validTillDate,boolean isValidTillEnabled,boolean enabledUpdate)
	{
		userId = literal(userId);
		password = literal(password);
		userType = literal(userType);
		userMailId = literal(userMailId);
		userAlarmType = literal(userAlarmType);
		userAlarmPref = literal(userAlarmPref);
		userAlarmMode = literal(userAlarmMode);
		validTillDate = literal(validTillDate);
		// Each non-empty value adds col='v', to the SET list; the mail and alarm fields are
		// written only when enabledUpdate is true. With only a password p, the text becomes UPDATE
		// user_info SET user_pass ='p' WHERE ... once the trailing comma is cut.
		String commonQuery="UPDATE user_info SET ";
		if(password != null && !password.equals("")) commonQuery+="user_pass ='"+password+"',";
		if(userType != null && !userType.equals("")) commonQuery+="user_type ='"+userType+"',";
		if(userMailId != null && !userMailId.equals("")&& enabledUpdate) commonQuery+="user_mailid='"+userMailId+"',";
		if(userAlarmType != null  && !userAlarmType.equals("") && enabledUpdate) commonQuery+="user_alarm_type ='"+userAlarmType+"',";
		if(userAlarmPref != null  && !userAlarmPref.equals("") && enabledUpdate) commonQuery+="user_alarm_pref='"+userAlarmPref+"',";
		if(userAlarmMode != null && !userAlarmMode.equals("")&& enabledUpdate) commonQuery+="user_alarm_mode='"+userAlarmMode+"',";
		query1=commonQuery;
		query2=commonQuery;
		commonQuery="";
		// The validity date is written only when isValidTillEnabled is true. Its text ends with a
		// space, so the comma check below then finds nothing to cut.
		if(validTillDate != null && !validTillDate.equals("")&& isValidTillEnabled)
		{
			query1+="user_valid_till=to_date('"+validTillDate+"','mm/dd/yyyy hh24:mi:ss') ";
			query2+="user_valid_till=convert(datetime,'"+validTillDate+"',101) ";
		}
		// drop the comma left by the SET list when no validity date follows
		if(query1.charAt(query1.length()-1)==',') query1 = query1.substring(0, query1.length()-1);
		if(query2.charAt(query2.length()-1)==',') query2 = query2.substring(0, query2.length()-1);
		// The WHERE part is shared by both dialects and excludes Admin rows from the update.
		commonQuery+=" WHERE user_id='"+userId+"' AND user_type != 'Admin'";
		query1+=commonQuery;
		query2+=commonQuery;
		return "ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;

	}

	@Override
	public String UpdateEgUserManager_2(String usrTillDate,String userId)
	{
		usrTillDate = literal(usrTillDate);
		userId = literal(userId);
		// usrTillDate is mm/dd/yyyy text here (style 101). UpdateEgUserManager_3, by contrast,
		// takes dd/mm/yyyy (style 103) and matches user_id with like.
		String query1="UPDATE user_info set user_valid_till=to_date('"+usrTillDate+"','mm/dd/yyyy hh24:mi:ss') WHERE user_id='"+userId+"' AND user_type != 'Admin'";
		String query2="UPDATE user_info set user_valid_till=convert(datetime,'"+usrTillDate+"',101) WHERE user_id='"+userId+"' AND user_type != 'Admin'";
		
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}

	@Override
	public String UpdateEgUserManager_3(String userId,String usrDate)
	{
		userId = literal(userId);
		usrDate = literal(usrDate);
		String query1="UPDATE user_info SET user_valid_till = TO_DATE('"+usrDate+"','dd/mm/yyyy hh24:mi:ss') WHERE user_id like '"+userId+"' AND user_type != 'Admin'";
		String query2="UPDATE user_info SET user_valid_till = convert(datetime,'"+usrDate+"',103) WHERE user_id like '"+userId+"' AND user_type != 'Admin'";
		
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;

	}

	@Override
	public String DeleteEgUserManager(String userId)
	{
		userId = literal(userId);
		// One text serves both databases, and Admin users are excluded from the delete.
		String query="DELETE FROM user_info WHERE user_id = '"+userId+"' AND user_type != 'Admin'";
		return "COMMON~eg#eg~"+query;
	}

	@Override
	public String SelectThresholdManager(String selectTableField,String tableName,String hostFieldValue,String periodField,String periodValue,String portField,String portValue,String infoField,String infoValue,String endTimeTableField,String userIdField,String userId,String condition)
	{
		// selectTableField is both the selected column and the column compared with
		// hostFieldValue. condition is spliced unquoted after >, so it must be a date expression
		// or a number. The SQL Server text reads WITH (NOLOCK).
		String query1="SELECT "+selectTableField+" FROM "+tableName+" WHERE "+selectTableField+"='"+hostFieldValue+"' and "+periodField+"='"+periodValue+"' and "+
		portField+"='"+portValue+"' and "+infoField+"='"+infoValue+"' and "+userIdField+"='"+userId+"'and "+endTimeTableField+" > "+condition;
		
		String query2="SELECT "+selectTableField+" FROM "+tableName+" WITH (NOLOCK) WHERE "+selectTableField+"='"+hostFieldValue+"' and "+periodField+"='"+periodValue+"' and "+
		portField+"='"+portValue+"' and "+infoField+"='"+infoValue+"' and "+userIdField+"='"+userId+"'and "+endTimeTableField+" > "+condition;
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}

		
	@Override
	public String SelectLineReportFinal_1(String tableField,String tableName,String fromTime,String toTime,String host,boolean siteEnabled,boolean portEnabled,boolean matchWholeInfo,int infoIndex,String site,String port,String info)
	{
		// tableField is placed directly before the time columns, so it must end with a comma or be
		// empty. Oracle returns MS_TIME as mm/dd/yy hh24:mi text and MS_TIME_CC as dd/mm/yyyy
		// hh24:mi:ss text. The SQL Server text returns datetime values under both names.
		query1="SELECT "+tableField+"TO_CHAR(msmt_time, 'mm/dd/yy hh24:mi') MS_TIME, TO_CHAR(msmt_time, 'dd/mm/yyyy hh24:mi:ss') MS_TIME_CC"+
		"  FROM "+tableName+" WHERE msmt_time BETWEEN  TO_DATE('"+fromTime+"','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('"+toTime+"','dd/mm/yyyy hh24:mi:ss') "+
		" AND trgt_host='"+host+"'";
		
		query2="SELECT "+tableField+"convert(datetime,msmt_time, 103) MS_TIME, convert(datetime,msmt_time, 103) MS_TIME_CC"+
		"  FROM "+tableName+" WHERE msmt_time BETWEEN  convert(datetime,'"+fromTime+"',103) AND convert(datetime,'"+toTime+"',103) "+
		" AND trgt_host='"+host+"'";
		
		// Disabled site and port filters compare with the quoted text NULL.
		if(!siteEnabled)
		{
			query1+=" AND  site_name='NULL'";
			query2+=" AND  site_name='NULL'";
		}
		else 
		{
			query1+=" AND site_name='"+site+"'";
			query2+=" AND site_name='"+site+"'";
		}
		if(!portEnabled)
		{
			query1+=" AND port_no='NULL'";
			query2+=" AND port_no='NULL'";
		}
		else 
		{
			query1+=" AND port_no='"+port+"'";
			query2+=" AND port_no='"+port+"'";
		}
		String infoValFinal="";
		// With matchWholeInfo false, the filter uses info from infoIndex on; for example, +db:X
		// with 1 gives db:X, and a negative index gives info=''. With matchWholeInfo true, the
		// full info is matched.
		if(infoIndex>=0) 
		{
			info.substring(0,infoIndex);
			infoValFinal=info.substring(infoIndex);
		}
		
		if(!matchWholeInfo)
		{
			query1+=" AND info='"+infoValFinal+"'";
			query2+=" AND info='"+infoValFinal+"'";
		}
		else 
		{
			query1+=" AND (info='"+info+"')";
			query2+=" AND (info='"+info+"')";
		}
		query1+=" ORDER BY msmt_time ";
		query2+=" ORDER BY msmt_time ";
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}

		
	@Override
	public String SelectLineReportFinal_2(String tableField,String toChar,String tableName,String fromTime,String toTime,String host,boolean siteEnabled,boolean portEnabled,boolean matchWholeInfo,int infoIndex,String site,String port,String info)
	{
		// Threshold version of SelectLineReportFinal_1, reading <table>_THRESH. toChar formats
		// MS_TIME_S and MS_TIME_E on Oracle only. A row is kept when its start or end lies in the
		// inclusive window, and the site, port and info filters follow the same rules.
		query1="SELECT "+tableField+"_MAX, "+tableField+"_MIN,TO_CHAR(msmt_time_start, '"+toChar+"') MS_TIME_S,TO_CHAR(msmt_time_end, '"+toChar+"') MS_TIME_E,"+
		"TO_CHAR(msmt_time_start, 'dd/mm/yyyy hh24:mi:ss') MS_TIME_SC,TO_CHAR(msmt_time_end, 'dd/mm/yyyy hh24:mi:ss') MS_TIME_EC FROM "+tableName+"_THRESH WHERE ( msmt_time_start BETWEEN  TO_DATE('"+fromTime+"','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('"+toTime+"','dd/mm/yyyy hh24:mi:ss') OR "+
		" msmt_time_end BETWEEN  TO_DATE('"+fromTime+"','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('"+toTime+"','dd/mm/yyyy hh24:mi:ss')) "+
		" AND trgt_host='"+host+"'";
		
		query2="SELECT "+tableField+"_MAX, "+tableField+"_MIN,convert(datetime,msmt_time_start, 103) MS_TIME_S,convert(datetime,msmt_time_end, 103) MS_TIME_E,"+
		"convert(datetime,msmt_time_start, 103) MS_TIME_SC,convert(datetime,msmt_time_end, 103) MS_TIME_EC FROM "+tableName+"_THRESH WHERE ( msmt_time_start BETWEEN  convert(datetime,'"+fromTime+"',103) AND convert(datetime,'"+toTime+"',103) OR "+
		" msmt_time_end BETWEEN  convert(datetime,'"+fromTime+"',103) AND convert(datetime,'"+toTime+"',103)) "+
		" AND trgt_host='"+host+"'";	
		
		if(!siteEnabled)
		{
			query1+=" AND  site_name='NULL'";
			query2+=" AND  site_name='NULL'";
		}
		else 
		{
			query1+=" AND site_name='"+site+"'";
			query2+=" AND site_name='"+site+"'";
		}
		if(!portEnabled)
		{
			query1+=" AND port_no='NULL'";
			query2+=" AND port_no='NULL'";
		}
		else 
		{
			query1+=" AND port_no='"+port+"'";
			query2+=" AND port_no='"+port+"'";
		}
		String infoValFinal="";
		if(infoIndex>=0) 
		{
			info.substring(0,infoIndex);
			infoValFinal=info.substring(infoIndex);
		}
		
		if(!matchWholeInfo)
		{
			query1+=" AND info='"+infoValFinal+"'";
			query2+=" AND info='"+infoValFinal+"'";
		}
		else 
		{
			query1+=" AND (info='"+info+"')";
			query2+=" AND (info='"+info+"')";
		}
		query1+=" ORDER BY MS_TIME_S,MS_TIME_E ";
		query2+=" ORDER BY MS_TIME_S,MS_TIME_E ";
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}

	@Override
	public String SelectSummaryGraph(String tableField,String toChar,String tableName,String hostField,boolean portEnabled,boolean siteEnabled,boolean matchWholeInfo,int infoIndex,String port,String info,String site,String fromTime,String toTime,String period,String msmtHost)
	{		
		if(uniqueHostSystemData)
			hostField = egserInfo.getCoreComponent(hostSysTests, hostField, tableName);
		
		// Reads status counts per period from <table>_trend: <field>_stcnt and the time, formatted
		// with toChar on Oracle. The host remap uses tableName as its third argument.
		query1="SELECT "+tableField+"_stcnt,to_char(msmt_time,'"+toChar+"') FROM "+tableName+"_trend WHERE trgt_host='"+hostField+"'";
		
		// SQL Server has no to_char, so each supported format gets its own convert
		if(toChar.equals("hh24"))
		{
			// Style 108 gives hh:mi:ss, and nchar(2) keeps the hour, matching hh24.
			query2="SELECT "+tableField+"_stcnt,convert(nchar(2),msmt_time,108) FROM "+tableName+"_trend WHERE trgt_host='"+hostField+"'";
		}
		else if(toChar.equals("dd/mm"))
		{
			// Style 103 gives dd/mm/yyyy, and varchar(5) keeps dd/mm.
			query2="SELECT "+tableField+"_stcnt,convert(varchar(5),msmt_time,103) FROM "+tableName+"_trend WHERE trgt_host='"+hostField+"'";
		}
		else if(toChar.equals("mm/yyyy"))
		{
			// In the dd/mm/yyyy text, characters 4 to 10 are mm/yyyy.
			query2="SELECT "+tableField+"_stcnt,substring(convert(nchar(10),msmt_time,103),4,7) FROM "+tableName+"_trend WHERE trgt_host='"+hostField+"'";
		}
		// The port, site and info filters follow the same NULL-text and offset rules as
		// SelectLineReportFinal_1.
		if(!portEnabled)
		{
			query1+=" AND port_no='NULL'";
			query2+=" AND port_no='NULL'";
		}
		else 
		{
			query1+=" AND port_no='"+port+"'";
			query2+=" AND port_no='"+port+"'";
		}
		
		if(!siteEnabled)
		{
			query1+=" AND  site_name='NULL'";
			query2+=" AND  site_name='NULL'";
		}
		else 
		{
			query1+=" AND site_name='"+site+"'";
			query2+=" AND site_name='"+site+"'";
		}
		
		String infoValFinal="";
		if(infoIndex>=0) 
		{
			info.substring(0,infoIndex);
			infoValFinal=info.substring(infoIndex);
		}
		if(!matchWholeInfo)
		{
			query1+=" AND info='"+infoValFinal+"'";
			query2+=" AND info='"+infoValFinal+"'";
		}
		else 
		{
			query1+=" AND (info='"+info+"')";
			query2+=" AND (info='"+info+"')";
		}
		// period is compared as text after the inclusive date window.
		query1+=" AND  msmt_time BETWEEN to_date('"+fromTime+"','dd/mm/yyyy hh24:mi:ss') AND to_date('"+toTime+"','dd/mm/yyyy hh24:mi:ss') AND "+
		" period='"+period+"'";
		query2+=" AND  msmt_time BETWEEN convert(datetime,'"+fromTime+"',103) and convert(datetime,'"+toTime+"',103) AND "+
		" period='"+period+"'";
		
		String condition = "";
		// msmtHost is skipped when it is null, empty or undefined. The text null is not skipped
		// here.
		if(msmtHost != null && !msmtHost.equals("") && !msmtHost.equals("undefined"))
		{
			condition = " AND msmt_host = '"+msmtHost+"'";
		}
		query1 += condition;
		query2 += condition;
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}

    
    @Override
    public String SelectThresholdServlet(String fields,String table,String condfield,String condFieldV,String rangeField,String from,String to){
		// Reads threshold rows of a table, for one key or for a range only. flag turns on a SQL
		// Server index hint when getTableIndex, called with false, reports an index named
		// IDX_<table> (any case) or one containing IDX1_<table>.
		Object[] indexCol = null;
		boolean flag = false;
		if(table!=null&&table.trim().length()>0){
			String temp = EgDbServlet.TableConst.getTableIndex(table,false);
			if(temp!=null&&temp.trim().length()>0&&(temp.equalsIgnoreCase("IDX_"+table)||(temp.indexOf("IDX1_"+table)>-1)))
				flag = true;		
		}
		String query = "SELECT "+fields+" FROM "+table+" WHERE ";
		String sql = "SELECT "+fields+" FROM "+table;
		if(flag)
			sql += " WITH (NOLOCK,index(IDX_"+table+")) WHERE ";
		else
			sql += " WITH (NOLOCK) WHERE ";
		// this.query collects the shared condition text, while the local query holds the Oracle
		// head.
		this.query = "";
		// condFieldV is split on ~|~ when it contains that marker, and on a colon otherwise.
		String tildDelimiter = ":";
		if(!(StringUtils.isNull(condFieldV))&&condFieldV.indexOf("~|~")!=-1)
			tildDelimiter = "~|~";
        ArrayList array = StringUtils.egTokenizer(condFieldV,tildDelimiter,false,true,true);
		int len = array.size();
		// More than one token leaves only the range on rangeField. A single token also filters
		// condfield on the whole condFieldV. from and to are spliced unquoted, so they must be
		// numbers or expressions.
		if (len > 1){
				this.query = this.query+rangeField+" >= "+from+" AND "+rangeField+" <="+to+" ";
		}else if(len == 1){
			this.query = this.query+condfield+"= '"+condFieldV+"' AND ";
				this.query = this.query+rangeField+" >= "+from+" AND "+rangeField+" <="+to;
			}
	query=query+this.query;
	sql=sql+this.query;
	this.query ="ORACLE~eg#eg~"+query+"~eg$eg~"+"SQL~eg#eg~"+sql;
	return this.query; 
    }

    @Override
    public String SelectTrendGraph(String fields,String date_format,String table,String hostValue,boolean portSelected,boolean compSelected,boolean testInfoSelected, int index, String orclinfo,String portNo,String compName,String startDate,String endDate,String testInfo,String target_host)
    {
    // With unique host system data, the host is replaced by its core component, looked up with the
    // table name.
    if(uniqueHostSystemData )//For unique machine names
		{
			hostValue = egserInfo.getCoreComponent(hostSysTests,hostValue,table);
		}
        // Builds the SQL Server label for each trend point from the period code in testInfo. The
        // default is mm/dd-hh, from style 101 and the first two characters of style 108. D keeps
        // mm/dd, M takes mm/yyyy from the style 103 text, and H keeps the hour, because substring
        // from position 0 with length 3 returns two characters. Oracle uses date_format instead.
        String msmtTimeS = "substring(convert(varchar(20),msmt_time, 101),1,5)+ '-'+substring(convert(varchar(20),msmt_time, 108),1,2)";
	    if(testInfo.equals("D"))
	    {
		msmtTimeS = "substring(convert(varchar(20),msmt_time, 101),1,5)";
	    }
	    else if(testInfo.equals("M"))  
	    {
	      msmtTimeS = "substring(convert(varchar(20),msmt_time, 103),4,8)";
	    }
	    else if(testInfo.equals("H"))  
	    {
	      msmtTimeS = "substring(convert(varchar(20),msmt_time, 108),0,3)";
	    }
   	   String query = "";
   	   // Both texts select <field>_MAX, <field>_MIN, the label as MS_TIME_S and the raw msmt_time
   	   // from <table>_TREND.
   	   query1="SELECT "+fields+ "_MAX, "+fields+"_MIN,"+"TO_CHAR(msmt_time, '"+date_format+"') MS_TIME_S,msmt_time FROM "+table+"_TREND WHERE trgt_host='"+hostValue+"'";
	   query2="SELECT "+fields+ "_MAX, "+fields+"_MIN,"+msmtTimeS+" MS_TIME_S,msmt_time FROM "+table+"_TREND WHERE trgt_host='"+hostValue+"'";
	   query1=query1+query;
	   query2=query2+query;
	   query="";
           // The local query collects the shared filters and is emptied after each use. The
           // instance field is set only at the end, through this.query.
           if(!portSelected) query=query+" AND port_no='NULL'";
           else query=query+" AND port_no='"+portNo+"'";
	   if(!compSelected) query =query+" AND  site_name='NULL'";
	   else query=query+" AND site_name='"+compName+"'";
	   String testsub="";
	   String infoStr = "";
        // A non-negative index cuts orclinfo from that offset for the partial info match. A
        // negative index leaves infoStr empty.
        if(index >= 0)
        {
            testsub=orclinfo.substring(0,index);
	    infoStr = orclinfo.substring(index);
        }
	    if(!testInfoSelected) query=query+" AND info='"+infoStr+"'";
	    else query=query+" AND info='"+orclinfo+"'";
        query1=query1+query;
	    query2=query2+query;
	    query="";
		    query1=query1+" AND ( msmt_time BETWEEN  TO_DATE('"+startDate+"','dd/mm/yyyy hh24:mi:ss')"+ " AND " +"TO_DATE('"+endDate+"','dd/mm/yyyy hh24:mi:ss'))";
		    query2=query2+" AND ( msmt_time BETWEEN  convert(datetime,'"+startDate+"',103)"+ " AND " +"convert(datetime,'"+endDate+"',103))";
		// Rows are limited to the period code itself, such as D, and to the measurement host
		// unless it is null, empty or undefined.
		query+=" AND period = '" + testInfo + "'";
		if(target_host!=null && !target_host.equals("") && !target_host.equals("undefined"))
		query+=" AND msmt_host='" + target_host + "'";
		query+=" ORDER BY msmt_time";
	    query1=query1+query;
	    query2=query2+query;
	    this.query ="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
        return this.query;
    }

	@Override
	public String SelectLicenseExpiryManager(String fromDate,String endDate) {
			// The dates become SQL Server expressions covering whole days, from 00:00:00 on the
			// first day to 23:59:59 on the last.
			fromDate = "convert(datetime,'"+fromDate+" 00:00:00',103)";
			endDate= "convert(datetime,'"+endDate+" 23:59:59',103)";
			String orclse = "SELECT user_id,user_mailid,TRUNC(user_valid_till - TO_DATE('"+fromDate+" 00:00:00','dd/mm/yyyy hh24:mi:ss')) AS DAYS FROM user_info WHERE user_valid_till BETWEEN TO_DATE('"+fromDate+" 00:00:00','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('"+endDate+" 23:59:59','dd/mm/yyyy hh24:mi:ss') ORDER BY DAYS";
			// DAYS counts the day boundaries from fromDate to the expiry, so the soonest expiries
			// come first.
			String sqlse = "SELECT user_id,user_mailid,datediff(day,"+fromDate+",user_valid_till) AS DAYS FROM user_info WHERE user_valid_till BETWEEN "+fromDate+" AND "+endDate+" ORDER BY DAYS"; 
			query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
			return query;
	}

	@Override
	public boolean EgDbInfoGetDateValue(String str){
		// Tells whether str is already a conversion expression, by checking for a leading convert
		// or cast.
		if(str.startsWith("convert")||str.startsWith("cast")) return true;
		else return false;
	}

	@Override
	public String EgDbInfoColumnToChar(String str){
		// Wraps dd/mm/yyyy hh:mi:ss text as an SQL Server datetime with style 103. EgDbInfoDbDate
		// does the same.
		return "convert(datetime,'"+str+"',103)";
	}

	//Builds the queries that list the column names of the given table
	@Override
	public String EgDbInfoGetTableInfo(String tablename){
		
		String orclse = "select column_name from user_tab_columns where table_name='"+(tablename).toUpperCase()+"'  order by column_id";
		String sqlse = "";
		// SQL Server versions reported as 2000 or 2005 read column names from
		// information_schema.columns; any other version string uses sys.columns. Both queries sort
		// by column position and take the table name in upper case.
		String sqlver = EgDbInfo.getDBVersion();
		if(sqlver != null && sqlver.indexOf("SQL") > -1 && (sqlver.indexOf("2005") > -1 || sqlver.indexOf("2000") > -1))
		sqlse="select column_name from information_schema.columns where table_name='"+(tablename).toUpperCase()+"' order by ordinal_position";
		else
		sqlse = "SELECT name FROM sys.columns WHERE object_id = OBJECT_ID('"+(tablename).toUpperCase()+"') order by column_id";
			
		 query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
			return query;	
		
	}

	@Override
	public String EgDbInfoDbDate(String str){
		return "convert(datetime,'"+str+"',103)";
		}

	
	@Override
	public String SelectErrorTableManager(String tablename){
		String orclse = "SELECT msmt_host,trgt_host,port_no,test_name,msmt_name,site_name,info,state,TO_CHAR(msmt_time, 'dd/mm/yyyy hh24:mi:ss') FROM "+tablename;
		// The SQL Server time joins the date, as nchar(11) (dd/mm/yyyy padded with one space), to
		// the style 108 time. The result is dd/mm/yyyy hh:mi:ss, like the Oracle text.
		String sqlse = "SELECT msmt_host,trgt_host,port_no,test_name,msmt_name,site_name,info,state,convert(nchar(11),msmt_time,103)+convert(nchar(8),msmt_time,108) FROM "+tablename+" WITH (NOLOCK) ";
		 query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
		 return query;
	}

	@Override
	public String SelectAlarmId(String tableName){
				// One text serves both databases and returns the alarm_id column of the given
				// table.
				String orclse = "SELECT alarm_id as ALARM_ID from "+tableName;
				return "COMMON~eg#eg~"+orclse;
			}

	
	@Override
	public String SelectReportTable(String TABLNAME){
		// Each row is one REP_OUT string whose fields are joined by ~#~. For Oracle_server
		// components, comp_name and info are joined with no colon; other types put a colon between
		// them. UNION drops duplicate rows.
		String orclse = "SELECT msmt_host||'~#~'||site_name||'~#~'||comp_name||':'||info||"+
			"'~#~'||comp_type||'~#~'||layer_name||'~#~'||test_name||'~#~'||measure as REP_OUT FROM "+TABLNAME+" WHERE comp_type <> 'Oracle_server' " +
			" UNION SELECT msmt_host||'~#~'||site_name||'~#~'||comp_name||info||"+
			"'~#~'||comp_type||'~#~'||layer_name||'~#~'||test_name||'~#~'||measure as REP_OUT FROM "+TABLNAME+" WHERE comp_type ='Oracle_server'";
		String sqlse = "SELECT msmt_host+'~#~'+site_name+'~#~'+comp_name+':'+info+"+
			"'~#~'+comp_type+'~#~'+layer_name+'~#~'+test_name+'~#~'+measure as REP_OUT FROM "+TABLNAME+" WHERE comp_type <> 'Oracle_server' " +
			" UNION SELECT msmt_host+'~#~'+site_name+'~#~'+comp_name+info+"+
			"'~#~'+comp_type+'~#~'+layer_name+'~#~'+test_name+'~#~'+measure as REP_OUT FROM "+TABLNAME+" WHERE comp_type ='Oracle_server'";
		query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
		return query;
	}

	@Override
	public String EntEgMailManager(){
		//Monitor users that have a mail id
		String orclse = "SELECT user_type,user_mailid,user_alarm_type,user_alarm_pref,user_alarm_mode FROM user_info WHERE upper(user_type)='MONITOR' AND user_mailid != ' '";
		return "COMMON~eg#eg~"+orclse;
	}

	@Override
	public void updateEjbNames(String testName, String host, String port, ArrayList ejbNames, boolean ignore)
	{
		// Does nothing for a null or empty list. With ignore true, the stored names for the test,
		// host and port are deleted first.
		if(ejbNames == null || ejbNames.size() == 0) return;
		String delete = "DELETE FROM EJBNAMES WHERE TEST_NAME='"+testName+"' AND TRGT_HOST='"+host+"' AND PORT_NO='"+port+"'";
		String insert = "";
		if(ignore) dbdelete("COMMON~eg#eg~"+delete);
		for(int i=0;i<ejbNames.size();i++)
		{
			String temp = (String)ejbNames.get(i);
			// The values are positional (test, host, port, name), and each name gets its own
			// dbinsert call.
			insert = "INSERT INTO EJBNAMES VALUES('"+testName+"', '"+host+"', '"+port+"', '"+temp+"')";
			dbinsert("COMMON~eg#eg~"+insert);
		}
	}

	@Override
	public String insertToDDTable(String site,String host,String port,String testName,String measure_name,String infoName,String msmt_host,String date,String state,int index,String detailInfo) 
	{
	   // Literal version of the ddQuery1/ddQuery2 prepared inserts. The time is dd/mm/yyyy
	   // hh24:mi:ss text, and index goes in unquoted as a number.
	   String orclse = "INSERT INTO eg_ud_measure(SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES" +
		"('"+site+"','"+host+"','"+port+"','"+testName+"','"+measure_name+"','"+infoName+"','"+msmt_host+"',to_date('"+date+"','DD/MM/YYYY HH24:MI:SS'),'"+state+"',"+index+",'"+detailInfo+"')";

	   String sqlse = "INSERT INTO eg_ud_measure WITH (ROWLOCK) (SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES" +
		"('"+site+"','"+host+"','"+port+"','"+testName+"','"+measure_name+"','"+infoName+"','"+msmt_host+"',convert(datetime,'"+date+"',103),'"+state+"',"+index+",'"+detailInfo+"')";
	   query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
	   return query;
	}

	@Override
	public String insertToUdDDTable(String site,String host,String port,String testName,String measure_name,String infoName,String msmt_host,String date,String state,int index,String detailInfo) 
	{
	   // The same literal insert, aimed at eg_ud_ud_measure.
	   String orclse = "INSERT INTO eg_ud_ud_measure(SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES" +
		"('"+site+"','"+host+"','"+port+"','"+testName+"','"+measure_name+"','"+infoName+"','"+msmt_host+"',to_date('"+date+"','DD/MM/YYYY HH24:MI:SS'),'"+state+"',"+index+",'"+detailInfo+"')";

	   String sqlse = "INSERT INTO eg_ud_ud_measure WITH (ROWLOCK) (SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES" +
		"('"+site+"','"+host+"','"+port+"','"+testName+"','"+measure_name+"','"+infoName+"','"+msmt_host+"',convert(datetime,'"+date+"',103),'"+state+"',"+index+",'"+detailInfo+"')";
	   query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
	   return query;
	}

	@Override
	public void updateInfos(String testName, String host, String port, ArrayList infos, boolean ignore)
	{
		if(infos == null || infos.size() == 0) return;
		// Each test has its own <test>_INFOS table, matching the table that createGroups creates.
		String tablename = testName+"_INFOS";
		String delete = "DELETE FROM "+tablename+" WHERE TEST_NAME='"+testName+"' AND TRGT_HOST='"+host+"' AND PORT_NO='"+port+"'";
		String insert = "";
		if(ignore) dbdelete("COMMON~eg#eg~"+delete);
		for(int i=0;i<infos.size();i++)
		{
			String temp = (String)infos.get(i);
			insert = "INSERT INTO "+tablename+" VALUES('"+testName+"', '"+host+"', '"+port+"', '"+temp+"')";
			dbinsert("COMMON~eg#eg~"+insert);
		}	
	}

	@Override
	public String createGroups(String tableName)
	{	
		 tableName = tableName+"_INFOS";
		 /*Creates the info table of the test*/
		 String orclse = " CREATE TABLE "+tableName+"( TEST_NAME varchar2(64),TRGT_HOST  varchar2(32),PORT_NO varchar2(32),GROUP_INFO varchar2(256))";
		 // Columns: test name up to 64 characters, host and port up to 32, and group info up to
		 // 256. Oracle uses varchar2 and SQL Server varchar.
		 String sqlse  = " CREATE TABLE "+tableName+"( TEST_NAME varchar(64),TRGT_HOST  varchar(32),PORT_NO varchar(32),  GROUP_INFO varchar(256))";
		 query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
		 return query;
	}

	@Override
	public String[] createGroups(String tableName,boolean flag)
        {
                String query1 ="";
                tableName = tableName+"_INFOS";
                 /*Creates the info table of the test and its unique index*/
                 String orclse = " CREATE TABLE "+tableName+"( TEST_NAME varchar2(64),TRGT_HOST  varchar2(32),PORT_NO varchar2(32),GROUP_INFO varchar2(256))";
                 String sqlse  = " CREATE TABLE "+tableName+"( TEST_NAME varchar(64),TRGT_HOST  varchar(32),PORT_NO varchar(32),  GROUP_INFO varchar(256))";
		 // The unique index over all four columns is one text for both databases. It must run
		 // after the CREATE TABLE, which is element 0 of the returned array.
		 String sqlse2  = " CREATE UNIQUE INDEX IDX_"+tableName+" ON "+tableName+"(TEST_NAME,TRGT_HOST,PORT_NO,GROUP_INFO)";
		 query1 = "ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
		 String[] query ={query1,"COMMON~eg#eg~"+sqlse2};
                 return query;
        }

public void insertInfos(String testName, String host, String port, ArrayList infos)
	{
		// Unlike updateInfos, this never deletes first, and it writes to <test>_Infos.
		if(infos == null || infos.size() == 0) return;
		String tablename = testName+"_Infos";
		String insert = "";
		String temp = "";
		for(int i=0;i<infos.size();i++)
		{
			temp = (String)infos.get(i);
			insert = "INSERT INTO "+tablename+" VALUES('"+testName+"', '"+host+"', '"+port+"', '"+temp+"')";
			dbinsert("COMMON~eg#eg~"+insert);
		}
	}

	@Override
	public String SelectMaxMinAvgMeas(String fields,String table,String hostValue,boolean portSelected,String portNo,boolean compSelected,String compName,int infoindex,String orclinfo,boolean eqTestInfo,String startDate,String endDate,String hostName)
    {
		String infoStr = "";
		StringBuffer sb = new StringBuffer(320);
		// Negative readings are left out of the statistics. Oracle maps them to null with
		// decode(sign(x),-1,null,x), SQL Server with a case, and the aggregates skip nulls.
		// Readings 5, -1 and 3 give max 5, min 3 and avg 4.
		query1="SELECT max(decode(sign("+fields+"),-1,TO_NUMBER(null),"+fields+"))"+" AS "+fields+"_MAX, min(decode(sign("+fields+"),-1,TO_NUMBER(null),"+fields+"))"+" AS "+fields+"_MIN, avg(decode(sign("+fields+"),-1,TO_NUMBER(null),"+fields+"))"+" AS ";
		query2="SELECT MAX(case when "+fields+"<0 then null else "+fields+" end) AS "+fields+"_MAX,MIN(case when "+fields+"<0 then null else "+fields+" end) AS "+fields+"_MIN,AVG(case when "+fields+"<0 then null else "+fields+" end) AS ";
		
		// Both heads end with AS, so the shared text starts with the <field>_AVG alias.
		sb.append(fields+"_AVG");
		sb.append(" FROM ");
		sb.append(table);
		sb.append(" WHERE trgt_host='");
		sb.append(hostValue);
		sb.append("'");
		
		sb.append(" AND port_no='");
		if(!portSelected) sb.append("NULL'");
		else{
			sb.append(portNo);
			sb.append("'");
		}
		sb.append(" AND site_name='");
		if(!compSelected) sb.append("NULL'");
		else {
			sb.append(compName);
			sb.append("'");
		}
		
		if(infoindex >= 0) {
			infoStr = orclinfo.substring(infoindex);
		}
		
		// The info value's closing quote is the leading quote of the date text added to each
		// dialect below, so that text must keep starting with '.
		sb.append(" AND info='");
		if(!eqTestInfo) sb.append(infoStr);
		else sb.append(orclinfo);
		
		query1=query1+sb.toString();
		query2=query2+sb.toString();

		sb.setLength(0);
		query1=query1+"' AND msmt_time BETWEEN TO_DATE('"+startDate+"','dd/mm/yyyy hh24:mi:ss')"+" AND "+" TO_DATE('"+endDate+"','dd/mm/yyyy hh24:mi:ss')";
		query2=query2+"' AND msmt_time BETWEEN convert(datetime,'"+startDate+"',103)"+" AND "+" convert(datetime,'"+endDate+"',103)";
		// The measurement host is skipped when it is null, empty, the text null or undefined.
		if(hostName != null && !hostName.equals("")&&!hostName.equals("null")&&!hostName.equals("undefined")){
			sb.append(" AND msmt_host = '");
			sb.append(hostName);
			sb.append("'");
		}
		query1=query1+sb.toString();
		query2=query2+sb.toString();
		query ="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
    }

	@Override
public String SelectTestInEgTrendManager(String testName, String[] testFields, String hostValue,  String test, String sql){
		
		// Selects the row ids of rows in table testName that match the condition sql. The SQL
		// Server text reads with NOLOCK.
		String orclse = "select rowid from "+testName+" where "+sql;
		String sqlse = "select rowid from "+testName+" WITH (NOLOCK) where "+sql;
		query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
		return query;
	}

	@Override
	public String SelectEgTrendManager(String pTableName, String[] pColNames, String pStartCol, String pEndCol, String pExtraCondition) {
		final String _ORACLE = "select rowid from ", _SQL = " WITH (NOLOCK) where ";
		String oracleQuery = new StringBuilder(_ORACLE).append(pTableName).append(" where ").toString();
		String mssqlQuery = new StringBuilder(_ORACLE).append(pTableName).append(_SQL).toString();

		query = "";

		// conditions on the columns before the first of pStartCol or pEndCol
		int len = pColNames.length;
		// For columns [site_name, trgt_host, msmt_time] with pStartCol msmt_time, the text becomes
		// site_name > ' ' and trgt_host > ' ' and <pExtraCondition>.
		for (int i=0; i<len; i++) {
			if ( pColNames[i].equalsIgnoreCase(pStartCol) ) 	break;
			if ( pColNames[i].equalsIgnoreCase(pEndCol)  ) 		break;

			// EG_UD_MEASURE.INDX_MEAS is compared numerically
			if (pTableName.equalsIgnoreCase("EG_UD_MEASURE") && pColNames[i].equalsIgnoreCase("INDX_MEAS")) {
				query = new StringBuilder(query).append(pColNames[i]).append(" > -1 and ").toString();
			}
			else {
				query = new StringBuilder(query).append(pColNames[i]).append(" > ' ' and ").toString();
			}
		}

		query = new StringBuilder(query).append(pExtraCondition).toString();
		oracleQuery = new StringBuilder(oracleQuery).append(query).toString();
		mssqlQuery = new StringBuilder(mssqlQuery).append(query).toString();

		// Oracle and SQL Server forms of the query in one string
		final String _ORACLE_SEPARATOR = "ORACLE~eg#eg~", _SQL_SEPARATOR = "~eg$eg~SQL~eg#eg~";
		query = new StringBuilder().append(_ORACLE_SEPARATOR).append(oracleQuery)
		.append(_SQL_SEPARATOR).append(mssqlQuery).toString();

		return query;
	}

	
	
	@Override
	public String SelectLine_ForCompareVmware(String descrColunm, String tableName, String trgtHost, boolean isTrgtCompName, String siteName, String info, boolean isInfoCompName, String portNo, String startTime, String endTime, String msmtHost, String sParam, boolean isViewSort,String serverType) {
		// Compare-view select of info, measurement host, the descriptor columns and the formatted
		// time. A non-null sParam switches to a site-only filter. Otherwise host, port and site
		// are each matched exactly.
		StringBuffer strBuf = new StringBuffer("SELECT info,msmt_host,");
		strBuf.append(descrColunm);

		query1 = strBuf.toString();
		query2 = strBuf.toString();

		strBuf.setLength(0);
		query1 += ",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss')" + " FROM ";
		query2 += ",convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108) " + " FROM ";

		strBuf.append(tableName);

		if (sParam == null) {
			strBuf.append(" WHERE trgt_host='");
			strBuf.append(trgtHost);
			strBuf.append("'");

			strBuf.append(" AND port_no='" + portNo+"'");

			strBuf.append(" AND site_name='" + siteName+"'");
		}
		else {
			strBuf.append(" where site_name='" + siteName+"'");
		}

		query1 += strBuf.toString();
		query2 += strBuf.toString();
		strBuf.setLength(0);

		// An empty info or '+-1' adds no info filter. info is spliced as given, so it carries its
		// own quotes or LIKE pattern. The Oracle side lowercases both the column and the value, so
		// it compares without regard to case.
		if (info != null && info.length() > 0 && !info.trim().equalsIgnoreCase("'+-1'")) {
			// For these guest and datastore tables, info is a LIKE pattern. For other tables, a
			// comma means an IN list, and equality is used otherwise.
			if(tableName.equalsIgnoreCase("VmgDiskSpaceTest") || tableName.equalsIgnoreCase("VmgSystemTest")||tableName.equalsIgnoreCase("VmgDiskActivityTest")
					|| tableName.equalsIgnoreCase("VmgWinNetTrafficTest") || tableName.equalsIgnoreCase("VmgNetworkTrafficTest")||tableName.equalsIgnoreCase("VmDataStoreTest") 
					|| tableName.equalsIgnoreCase("VsgDiskSpaceTest")|| tableName.equalsIgnoreCase("VsgSystemTest")|| tableName.equalsIgnoreCase("VsgDiskActivityTest") 
					|| tableName.equalsIgnoreCase("VsgWinNetTrafficTest")  || tableName.equalsIgnoreCase("VsgNetworkTrafficTest")
					|| tableName.equalsIgnoreCase("VmgDiskAlignTest")||tableName.equalsIgnoreCase("VmgWinSecurityTest")
					|| tableName.equalsIgnoreCase("VmgPageFileTest")||tableName.equalsIgnoreCase("VmgApplaunchTest")) {
			 query1 += " And lower(info) like " + info.toLowerCase() + " ";
			 query2 += " And info like " + info + " ";
			}	else {
				StringTokenizer strToken = new StringTokenizer(info, ",");

				if ( strToken.countTokens() > 1 ) {
					query1 += " And lower(info) in (" + info.toLowerCase() + ") ";
					query2 += " And info in (" + info + ") ";
				}
				else if(serverType!=null && (("VmVdi_i_server".equalsIgnoreCase(serverType))||("Vmware_vdi_server".equalsIgnoreCase(serverType)))){
					query1 += " And lower(info) = " + info.toLowerCase() + " ";
					query2 += " And info = " + info + " ";
				} 
				else {
					query1 += " And lower(info) = " + info.toLowerCase() + " ";
					query2 += " And info = " + info + " ";
				}
			}
		}

		if (msmtHost != null && msmtHost.length() > 0) {
			strBuf.append(" AND ");
			strBuf.append(" msmt_host='" + msmtHost+"'");
		}

		query1 += strBuf.toString();
		query2 += strBuf.toString();

		// Oracle uses BETWEEN and SQL Server uses >= and <=; both windows are inclusive.
		// isViewSort adds desc, which applies only to info, the last sort key.
		query1 += " AND msmt_time BETWEEN  TO_DATE('" + startTime + "','dd/mm/yyyy hh24:mi:ss') "
				+ " AND TO_DATE('" + endTime + "','dd/mm/yyyy hh24:mi:ss') "
				+ " order by msmt_time,info" + (isViewSort ? " desc " : "");


		query2 += " AND msmt_time >= convert(datetime,'" + startTime + "',103) "
				+ " AND msmt_time <=convert(datetime,'" + endTime + "',103) "
				+ " order by msmt_time,info" + (isViewSort ? " desc " : "");

		// noOfColumns+2 is the number of columns before the time: info, msmt_host and the
		// descriptor columns. With descrColunm a,b, the value passed is 4.
		int noOfColumns = StringUtils.getTokens(descrColunm, ",").length;
		// The host's component ids decide which SMDateTimeConverter constructor is used; an empty
		// or null list takes the one without ids. The converter gets the dd/MM/yyyy input pattern,
		// the window and the MM/dd/yyyy output pattern.
		ArrayList componentIDs = EgElementInfo.getInstance().getManagerIDs("component",trgtHost);
		if(componentIDs != null && !componentIDs.isEmpty()){
			new SMDateTimeConverter(componentIDs,
					"dd/MM/yyyy HH:mm:ss", startTime, endTime, "MM/dd/yyyy HH:mm:ss", new int[] {noOfColumns+2});
		}else{
			new SMDateTimeConverter(
					"dd/MM/yyyy HH:mm:ss", startTime, endTime, "MM/dd/yyyy HH:mm:ss", new int[] {noOfColumns+2});
		}
		return new StringBuilder().append("ORACLE~eg#eg~").append(query1)
				.append("~eg$eg~").append("SQL~eg#eg~").append(query2).toString();
	}

	

	@Override
	public String SelectLine_3(String pDescrColunm, String pTableName, String pTRGTHost, boolean isTrgtCompName,String pSiteName, String[] info, boolean isInfoCompName, String pPortNo, String pStartTime, String pEndTime, String msmt_host, String sParam) {
		// Line select for several infos given as an array, each matched exactly and joined with
		// or. With sParam null, the host, port and site are matched and component ids are fetched
		// for the converter. Otherwise only the site is matched.
		StringBuffer strBuf = new StringBuffer("SELECT info,msmt_host,");
		strBuf.append(pDescrColunm);

		query1 = strBuf.toString();
		query2 = strBuf.toString();

		strBuf.setLength(0);
		query1 += ",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss')" + " FROM ";
		query2 += ",convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108) " + " FROM ";

		strBuf.append(pTableName);

		ArrayList componentIDs = null;
		if (sParam == null) {
			componentIDs = EgElementInfo.getInstance().getManagerIDs("component",pTRGTHost);
			if(componentIDs!=null && componentIDs.isEmpty()){
				componentIDs=null;
			}
			// a comma-separated host list is matched with IN
			if(pTRGTHost != null && pTRGTHost.indexOf(",")>-1){
				strBuf.append(" WHERE trgt_host in(");
				strBuf.append(pTRGTHost);
				strBuf.append(")");
			}
			else{
				strBuf.append(" WHERE trgt_host='");
				strBuf.append(pTRGTHost);
				strBuf.append("'");
			}
			strBuf.append(" AND port_no='" + pPortNo+"'");
			strBuf.append(" AND site_name='" + pSiteName+"'");
		}
		else {
			strBuf.append(" where site_name='" + pSiteName+"'");
		}

		// For [a, b], the text is AND ( info='a' or info='b') once the last or is cut.
		if (info != null && info.length > 0) {
			strBuf.append(" AND (");
			for(int i=0;i<info.length;i++){
				strBuf.append(" info='"+info[i]+"' or");
			}
			// drop the trailing "or"
			strBuf.delete(strBuf.length()-2, strBuf.length());
			strBuf.append(")");
		}
		if (msmt_host != null && msmt_host.length() > 0) {
			strBuf.append(" AND ");
			strBuf.append(" msmt_host='" + msmt_host+"'");
		}

		query1 += strBuf.toString();
		query2 += strBuf.toString();

		// add seconds to times given only as hh:mm
		if (pStartTime.indexOf(":") > 0 && pStartTime.indexOf(":") == pStartTime.lastIndexOf(":")) {
			pStartTime += ":00";
		}

		if (pEndTime.indexOf(":") > 0 && pEndTime.indexOf(":") == pEndTime.lastIndexOf(":")) {
			pEndTime += ":00";
		}

		query1 += " AND msmt_time BETWEEN TO_DATE('" + pStartTime + "','dd/mm/yyyy hh24:mi:ss') "
				+ " AND TO_DATE('" + pEndTime + "','dd/mm/yyyy hh24:mi:ss') "
				+ " order by msmt_time,info";

		query2 += " AND msmt_time BETWEEN convert(datetime,'" + pStartTime + "',103) "
				+ " AND convert(datetime,'" + pEndTime + "',103) "
				+ " order by msmt_time,info";

		int noOfColumns = StringUtils.getTokens(pDescrColunm, ",").length;

		// componentIDs is null when sParam is set or when the lookup found nothing. noOfColumns+2
		// counts the columns before the time.
		new SMDateTimeConverter(componentIDs,
				"dd/MM/yyyy HH:mm:ss", pStartTime, 
				pEndTime, "MM/dd/yyyy HH:mm:ss", new int[] {noOfColumns+2});
		return new StringBuilder().append("ORACLE~eg#eg~").append(query1)
				.append("~eg$eg~").append("SQL~eg#eg~").append(query2).toString();
	}

	
	@Override
	public String SelectLine_3(String pDescrColunm, String pTableName, String pTRGTHost, boolean isTrgtCompName,String pSiteName, String infoList, boolean isInfoCompName, String pPortNo, String pStartTime, String pEndTime, String msmt_host, String sParam, boolean fromExcel) {
		// Works like the array version, but infoList goes into IN (...) as given and must be a
		// quoted comma list. fromExcel sorts descending, and no converter is built.
		StringBuffer strBuf = new StringBuffer("SELECT info,msmt_host,");
		strBuf.append(pDescrColunm);

		query1 = strBuf.toString();
		query2 = strBuf.toString();

		strBuf.setLength(0);
		query1 += ",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss')" + " FROM ";
		query2 += ",convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108) " + " FROM ";

		strBuf.append(pTableName);

		ArrayList componentIDs = null;
		if (sParam == null) {
			componentIDs = EgElementInfo.getInstance().getManagerIDs("component",pTRGTHost);
			if(componentIDs!=null && componentIDs.isEmpty()){
				componentIDs=null;
			}
			// a comma-separated host list is matched with IN
			if(pTRGTHost != null && pTRGTHost.indexOf(",")>-1){
				strBuf.append(" WHERE trgt_host in(");
				strBuf.append(pTRGTHost);
				strBuf.append(")");
			}
			else{
				strBuf.append(" WHERE trgt_host='");
				strBuf.append(pTRGTHost);
				strBuf.append("'");
			}
			strBuf.append(" AND port_no='" + pPortNo+"'");
			strBuf.append(" AND site_name='" + pSiteName+"'");
		}
		else {
			strBuf.append(" where site_name='" + pSiteName+"'");
		}

		if (infoList != null && infoList.length() > 0) {
			strBuf.append(" And info in ("+infoList+") ");
		}
		if (msmt_host != null && msmt_host.length() > 0) {
			strBuf.append(" AND ");
			strBuf.append(" msmt_host='" + msmt_host+"'");
		}

		query1 += strBuf.toString();
		query2 += strBuf.toString();
		strBuf.setLength(0);

		// add seconds to times given only as hh:mm
		if (pStartTime.indexOf(":") > 0 && pStartTime.indexOf(":") == pStartTime.lastIndexOf(":")) {
			pStartTime += ":00";
		}

		if (pEndTime.indexOf(":") > 0 && pEndTime.indexOf(":") == pEndTime.lastIndexOf(":")) {
			pEndTime += ":00";
		}

		query1 += " AND msmt_time BETWEEN TO_DATE('" + pStartTime + "','dd/mm/yyyy hh24:mi:ss') "
				+ " AND TO_DATE('" + pEndTime + "','dd/mm/yyyy hh24:mi:ss') ";

		query2 += " AND msmt_time BETWEEN convert(datetime,'" + pStartTime + "',103) "
				+ " AND convert(datetime,'" + pEndTime + "',103) ";
		// desc applies only to info, the last sort key.
		strBuf.append(" order by msmt_time,info" + (fromExcel ? " desc " : ""));
		query1 += strBuf.toString();
		query2 += strBuf.toString();
		return new StringBuilder().append("ORACLE~eg#eg~").append(query1)
				.append("~eg$eg~").append("SQL~eg#eg~").append(query2).toString();

	}

	

	@Override
	public String SelectLine_ForVmware(String descrColunm, String tableName, String trgtHost, String siteName, String info,String portNo, String startTime, String endTime, String msmtHost, String sParam,String serverType) {
		// VMware line select of the descriptor columns and the formatted time. It uses the same
		// sParam switch and info rules as SelectLine_ForCompareVmware, with a shorter list of LIKE
		// tables.
		StringBuffer strBuf = new StringBuffer("SELECT ");
		strBuf.append(descrColunm);

		query1 = strBuf.toString();
		query2 = strBuf.toString();

		strBuf.setLength(0);
		query1 += ",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss')" + " FROM ";
		query2 += ",convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108) " + " FROM ";

		strBuf.append(tableName);

		if (sParam == null) {
			strBuf.append(" WHERE trgt_host='");
			strBuf.append(trgtHost+"'");

			strBuf.append(" AND port_no='" + portNo+"'");

			strBuf.append(" AND site_name='" + siteName+"'");
		}
		else {
			strBuf.append(" where site_name='" + siteName+"'");
		}

		query1 += strBuf.toString();
		query2 += strBuf.toString();
		strBuf.setLength(0);

		if (info != null && info.length() > 0 && !info.trim().equalsIgnoreCase("'+-1'")) {
			if(tableName.equalsIgnoreCase("VmgDiskSpaceTest") || tableName.equalsIgnoreCase("VsgDiskSpaceTest")
					|| tableName.equalsIgnoreCase("VmgDiskAlignTest")||tableName.equalsIgnoreCase("VmgWinSecurityTest")
					|| tableName.equalsIgnoreCase("VmgPageFileTest") ||tableName.equalsIgnoreCase("VmgApplaunchTest")) {
			  query1 += " And lower(info) like " + info.toLowerCase() + " ";
			  query2 += " And info like " + info + " ";
			}	
			else {
				StringTokenizer strToken = new StringTokenizer(info, ",");

				if ( strToken.countTokens() > 1 ) {
					query1 += " And lower(info) in (" + info.toLowerCase() + ") ";
					query2 += " And info in (" + info + ") ";
				}
				else {
					query1 += " And lower(info) = " + info.toLowerCase() + " ";
					query2 += " And info = " + info + " ";
				}
			}
		}
		else {
			// Without an info filter, some tables get a default one: VmgDiskSpaceTest keeps infos
			// ending in :Total, and VsgDiskSpaceTest keeps infos containing a colon.
			if(tableName.equalsIgnoreCase("VmgDiskSpaceTest")){
				strBuf.append(" And info like '%:Total' ");
			}else if(tableName.equalsIgnoreCase("VsgDiskSpaceTest")){
				strBuf.append(" And info like '%:%' ");
			}
			query1 += strBuf.toString();
			query2 += strBuf.toString();	
			strBuf.setLength(0);
			// A Usage or Used column of the CPU tables is limited to the +summary row, or to
			// +total and +summary for the VDI and ESX server types. Oracle compares the lowercased
			// info.
			if(descrColunm != null && ("Usage".equalsIgnoreCase(descrColunm) || "Used".equalsIgnoreCase(descrColunm))	
					&& tableName != null && ("EsxCpuTest".equalsIgnoreCase(tableName) || "VmCpuTest".equalsIgnoreCase(tableName)	 || "VmhCpuTest".equalsIgnoreCase(tableName))){
				if(serverType != null && ("Vmware_vdi_server".equalsIgnoreCase(serverType) || "Vmware_esx_server".equalsIgnoreCase(serverType))){
					query1 += " And lower(info) in ('+total','+summary') ";
					query2 += " And info  in ('+total','+summary') ";
				}
				else{
					query1 += " And lower(info)='+summary' ";
					query2 += " And info ='+summary' ";
				}
			}
		}

		if (msmtHost != null && msmtHost.length() > 0) {
			strBuf.append(" AND ");
			strBuf.append(" msmt_host='" + msmtHost+"'");
		}

		query1 += strBuf.toString();
		query2 += strBuf.toString();
		strBuf.setLength(0);

		query1 += " AND msmt_time BETWEEN  TO_DATE('" + startTime + "','dd/mm/yyyy hh24:mi:ss') "
				+ " AND TO_DATE('" + endTime + "','dd/mm/yyyy hh24:mi:ss') ";

		query2 += " AND msmt_time >= convert(datetime,'" + startTime + "',103) "
				+ " AND msmt_time <= convert(datetime,'" + endTime + "',103) ";

		// Only the descriptor columns come before the time here, so noOfColumns itself is passed.
		int noOfColumns = StringUtils.getTokens(descrColunm, ",").length;

		new SMDateTimeConverter(
				"dd/MM/yyyy HH:mm:ss", startTime, endTime, "MM/dd/yyyy HH:mm:ss", new int[] {noOfColumns});
		return new StringBuilder().append("ORACLE~eg#eg~").append(query1)
				.append("~eg$eg~").append("SQL~eg#eg~").append(query2).toString();
	}

	
	@Override
	public String SelectLine_ForVmwareHost(String descrColunm, String tableName, String trgtHost, String siteName, String info,String portNo, String startTime, String endTime, String msmtHost, String sParam) {
		
		// The same as SelectLine_ForVmware without the CPU defaults. info follows the time in the
		// select list, so noOfColumns again counts the columns before the time.
		StringBuffer strBuf = new StringBuffer("SELECT ");
		strBuf.append(descrColunm);

		query1 = strBuf.toString();
		query2 = strBuf.toString();
		strBuf.setLength(0);
		query1 += ",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss'),info" + " FROM ";
		query2 += ",convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108),info " + " FROM ";

		strBuf.append(tableName);

		if (sParam == null) {
			strBuf.append(" WHERE trgt_host='");
			strBuf.append(trgtHost+"'");

			strBuf.append(" AND port_no='" + portNo+"'");

			strBuf.append(" AND site_name='" + siteName+"'");
		}
		else {
			strBuf.append(" where site_name='" + siteName+"'");
		}

		query1 += strBuf.toString();
		query2 += strBuf.toString();
		strBuf.setLength(0);

		if (info != null && info.length() > 0 && !info.trim().equalsIgnoreCase("'+-1'")) {
			if(tableName.equalsIgnoreCase("VmgDiskSpaceTest") || tableName.equalsIgnoreCase("VsgDiskSpaceTest")
					|| tableName.equalsIgnoreCase("VmgDiskAlignTest")||tableName.equalsIgnoreCase("VmgWinSecurityTest")
					|| tableName.equalsIgnoreCase("VmgPageFileTest") ||tableName.equalsIgnoreCase("VmgApplaunchTest")) {
			  query1 += " And lower(info) like " + info.toLowerCase() + " ";
			  query2 += " And info like " + info + " ";
			}
			else {
				StringTokenizer strToken = new StringTokenizer(info, ",");

				if ( strToken.countTokens() > 1 ) {
					query1 += " And lower(info) in (" + info.toLowerCase() + ") ";
					query2 += " And info in (" + info + ") ";
				}
				else {
					query1 += " And lower(info) = " + info.toLowerCase() + " ";
					query2 += " And info = " + info + " ";
				}
			}
		}
		else {
			if(tableName.equalsIgnoreCase("VmgDiskSpaceTest")){
				strBuf.append(" And info like '%:Total' ");
			}else if(tableName.equalsIgnoreCase("VsgDiskSpaceTest")){
				strBuf.append(" And info like '%:%' ");
			}
		}

		if (msmtHost != null && msmtHost.length() > 0) {
			strBuf.append(" AND ");
			strBuf.append(" msmt_host='" + msmtHost+"'");
		}

		query1 += strBuf.toString();
		query2 += strBuf.toString();
		strBuf.setLength(0);

		query1 += " AND msmt_time BETWEEN  TO_DATE('" + startTime + "','dd/mm/yyyy hh24:mi:ss') "
				+ " AND TO_DATE('" + endTime + "','dd/mm/yyyy hh24:mi:ss') ";

		query2 += " AND msmt_time >= convert(datetime,'" + startTime + "',103) "
				+ " AND msmt_time <= convert(datetime,'" + endTime + "',103) ";

		int noOfColumns = StringUtils.getTokens(descrColunm, ",").length;

		new SMDateTimeConverter(
				"dd/MM/yyyy HH:mm:ss", startTime, endTime, "MM/dd/yyyy HH:mm:ss", new int[] {noOfColumns});
		return new StringBuilder().append("ORACLE~eg#eg~").append(query1)
				.append("~eg$eg~").append("SQL~eg#eg~").append(query2).toString();
	}

     
	
	  // Each builder returns the Oracle and the SQL Server form of its query, joined by "~eg$eg~",
	  // or a single "COMMON" query that both databases accept.
	  @Override
	  public String SelectInfoForTest(String testHost, StringBuffer testName, String portNumber) {
	        query = "SELECT INFO,TEST_NAME,MSMT_TIME,MSMT_HOST FROM  measure_last WHERE ";
	        String querysql  = "SELECT INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last WHERE ";
	        // testName holds quoted test names for the IN list, and both texts are the same.
	        query = query+" TRGT_HOST='" + testHost + "' AND  PORT_NO='" + portNumber +  "' AND  TEST_NAME in (" + testName + ")";
	        querysql = querysql+" TRGT_HOST='" + testHost + "' AND  PORT_NO='" + portNumber +  "' AND  TEST_NAME in (" + testName + ")";
	        query= "ORACLE~eg#eg~" + query + "~eg$eg~" + "SQL~eg#eg~" + querysql;
	          return(query);
	 }

	  @Override
	  public String SelectInfoForTest(String testHost, StringBuffer testName, String portNumber, String startTime) {
	        String query = "";
	        String querysql = "";
	        // A null host lists every host and port for the tests. A testName without a comma is
	        // compared with =, so it must hold one quoted name.
	        if(testHost == null)
	        	{
	        	if(testName.indexOf(",")==-1){
	        		 query = "SELECT TRGT_HOST,PORT_NO,INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last WHERE TEST_NAME = " + testName + " ";
	        		 querysql = query;
	        		
	        	}else{
	        		 query = "SELECT TRGT_HOST,PORT_NO,INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last WHERE TEST_NAME IN (" + testName + ") ";
	        		 querysql = query;
	        	}
	        	
	        	}
	        else
	        {
	        	 query = "SELECT INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last WHERE TRGT_HOST='" +testHost + "' AND PORT_NO='" + portNumber + "' AND TEST_NAME in ("+ testName + ")";
	               querysql = query;
	        }
	               // Here query gets the SQL Server date clause and querysql the Oracle one. The
	               // tagged result below therefore puts querysql under ORACLE and query under SQL.
	               query = query+" AND msmt_time >= convert(datetime,'"+startTime+"',103) ";
	               querysql = querysql+" AND msmt_time >= TO_DATE('"+startTime+"','dd/mm/yyyy hh24:mi:ss') ";
	               
	               query = "ORACLE~eg#eg~" + querysql + "~eg$eg~" + "SQL~eg#eg~" + query;
	        return query;
	 }

	  @Override
	  public String SelectTestForInfo(String compName, String info, String compType) {
	        // info is matched as a prefix after a leading +, and COMP_NAME is compared with
	        // name:type.
	        String query = "SELECT distinct TEST_NAME,INFO FROM MetaTest WHERE INFO like '+" + info + "%' AND COMP_NAME='" + compName + ":" + compType + "'";
	        query = "COMMON~eg#eg~" + query;
	        return query;
	    }

	    
	    @Override
	    public String SelectMeasureForTest(String component, String testName) {
	        String query = "SELECT MEASURE FROM measurement_layer WHERE layer_name='" + component + "' AND test_name='" + testName + "'";
	        query = "COMMON~eg#eg~" + query;
	        return query;
	    }

	    
	    @Override
	    public String SelectValueForMeasure(String measureParam, String component, String testName, String site) {
	        // measureParam names both the table and the test. The argument named testName fills
	        // port_no, and site fills the info prefix. Only rows at times that MEASURE_LAST lists
	        // for that host, port and test are returned.
	        String query = "select * FROM " + measureParam + " where trgt_host='" + component + "' AND port_no='" + testName + "' AND INFO like '+" + site + "%' AND msmt_time in (select msmt_time from MEASURE_LAST where trgt_host='" + component + "' AND port_no='" + testName + "' AND Test_name ='" + measureParam + "')";
	        query = "COMMON~eg#eg~" + query;
	        return query;
	    }

	    
	    @Override
	    public String SelectStateForInfo(String testName, String testHost, String portNumber) {
	        String query = "select DISTINCT(TEST_NAME),STATE,INFO FROM report where COMP_NAME='" + testName + "' AND COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "'";
	        query = "COMMON~eg#eg~" + query;
	        return query;
	    }

	    
	    @Override
	    public String SelectStateForInfo(String testName, String testHost, String portNumber, String info) {
	        // Keeps the test's + row as well as infos that start with + followed by info.
	        String query = "select DISTINCT(TEST_NAME),STATE,INFO FROM report where COMP_NAME='" + testName + "' AND COMP_TYPE='" + testHost + "' AND ( INFO='+' OR INFO like '+" + info + "%' ) AND LAYER_NAME='" + portNumber + "'";
	        query = "COMMON~eg#eg~" + query;
	        return query;
	    }

	    
	    @Override
	    public String SelectStateForInfo(String testName, String testHost, String portNumber, String info,String test)  
	    {
	    	String query="";
	    	String querysql="";
	    	// testName holds component names and is spliced without quotes; testHost fills
	    	// COMP_TYPE and portNumber fills LAYER_NAME. The Oracle select starts with STATE and
	    	// the SQL Server select with comp_name, so readers must pick columns by dialect.
	    	if(test!=null && test.trim().length()>0 && !test.equalsIgnoreCase("null")){
	    		if(info!=null && info.trim().length()>0){
	    			 query = "select STATE,INFO,COMP_NAME,TEST_NAME FROM report where ";
	    			 querysql = "select comp_name,STATE,INFO,TEST_NAME FROM report where ";
	    			if(testName!=null && testName.indexOf(",")>0){
	    				query = query + "COMP_NAME in (" + testName + ") AND ";
	    				querysql =querysql + "COMP_NAME in (" + testName + ") AND ";
	    			}else{
	    				query = query + "COMP_NAME = " + testName + " AND ";
	    				querysql = querysql + "COMP_NAME = " +testName + " AND ";
	    			}
	    			query = query + "COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND  TEST_NAME='"+test+"' AND";
	    			querysql = querysql + "COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND  TEST_NAME='"+test+"' AND";
	    			// Oracle compares the lowercased info against the lowercased list, while SQL
	    			// Server compares values as stored. The + row also qualifies.
	    			if(info!=null && info.indexOf(",")>0){
	    				query = query +" (lower(INFO) in (" + info.toLowerCase() + " ) OR INFO ='+')";
	    				querysql = querysql + "(INFO in (" + info + " ) OR INFO ='+')";
	    			}else{
	    				query = query + " (lower(INFO) =" + info.toLowerCase() + " OR INFO ='+')";
	    				querysql = querysql + "(INFO =" + info + " OR INFO ='+')";
	    			}
	    			
	    		}else{
	    			 query = "select STATE,INFO,COMP_NAME,TEST_NAME FROM report where";
	    			 querysql =   "select comp_name,STATE,INFO,TEST_NAME FROM report where";
	    			if(testName!=null && testName.indexOf(",")>0){
	    				query = query +" COMP_NAME in (" + testName + ") AND ";
	    				querysql = querysql +" COMP_NAME in (" + testName + ") AND ";
	    			}else{
	    				query = query +" COMP_NAME ="+testName + " AND ";
	    				querysql = querysql +" COMP_NAME ="+testName + " AND ";
	    			}
	    			
	    			query = query+ "COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND  TEST_NAME='"+test+"' AND ";
	    			query = query+"INFO ='+'";
	    			querysql = querysql+ "COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND  TEST_NAME='"+test+"' AND ";
	    			querysql = querysql+"INFO ='+'";
	    		}
	    	}else{
	    		// Without a test name, infos containing a colon qualify too.
	    		if (info!=null && info.trim().length()>0){
	    			 query = "select STATE,INFO,COMP_NAME,TEST_NAME FROM report where";
	    			 querysql = "select comp_name,STATE,INFO,TEST_NAME FROM report where";
	    			if(testName!=null && testName.indexOf(",")>0) {
	    				query = query +" COMP_NAME in (" + testName + ") AND ";
	    				querysql = querysql +" COMP_NAME in (" + testName + ") AND ";
	    			}else {
	    				query = query+ " COMP_NAME ="+testName + " AND ";
	    				querysql = querysql+ " COMP_NAME ="+testName + " AND ";
	    			}
	    			query = query + "COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND ";
	    			querysql = querysql + "COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND ";
	    		
	    			if(info!=null && info.indexOf(",")>0){
	    				query = query +" (lower(INFO) in (" + info.toLowerCase() + " ) OR INFO ='+' OR (INFO LIKE '%:%'))";
	    				querysql = querysql +" (INFO in (" + info + " ) OR INFO ='+' OR (INFO LIKE '%:%'))";
	    			}else{
	    				query = query+" (lower(INFO) =" + info.toLowerCase() + " OR INFO ='+' OR (INFO LIKE '%:%'))";
	    				querysql = querysql+" (INFO =" + info + " OR INFO ='+' OR (INFO LIKE '%:%'))";
	    			}
	    			
	    		}else{
	    			 query = "select STATE,INFO,COMP_NAME,TEST_NAME FROM report where";
	    			 querysql =  "select comp_name,STATE,INFO,TEST_NAME FROM report where";
	    			if(testName!=null && testName.indexOf(",")>0){
	    				query = query + " COMP_NAME in (" + testName + ") AND ";
	    				querysql = querysql + " COMP_NAME in (" + testName + ") AND ";
	    			}else{
	    				query = query + " COMP_NAME =" +testName+ " AND ";
	    				querysql = querysql + " COMP_NAME =" +testName+ " AND ";
	    			}
	    			query = query + " COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND (INFO ='+' OR (INFO LIKE '%:%'))";
	    			querysql = querysql + " COMP_TYPE='" + testHost + "' AND LAYER_NAME='" + portNumber + "' AND (INFO ='+' OR (INFO LIKE '%:%'))";
	    		}	
	    	}
	    	
	    	query= "ORACLE~eg#eg~" + query + "~eg$eg~" + "SQL~eg#eg~" + querysql;
	          return query;
	        
	    }

	    
	    @Override
	    public String SelectStateForInfo(List componentType, List componentName, List layerName, List affectedInfo) {
	    	String query="";
	    	// Filters the report table by lists of component types, names, layers and infos, each
	    	// turned into quoted text by StringUtils.getArrayAsString. whAppends records whether
	    	// WHERE has been written, so the next filter starts with AND.
	    	query= "select COMP_TYPE,COMP_NAME,LAYER_NAME,STATE,INFO,TEST_NAME FROM report";
	    	String componentNameStr="";
	    	// lists of more than 250 names or infos are not put into the query
	    	boolean namesNotUsed=false;
	    	if(componentName!=null && componentName.size()>0){
	    		if(componentName.size()>250){
	    			namesNotUsed=true;
	    		}
	    		componentNameStr =  StringUtils.getArrayAsString(componentName.toArray(), '\'') ;
	    	}
	    	
	    	String layerNameStr="";
	    	if(layerName!=null && layerName.size()>0){
	    		layerNameStr= StringUtils.getArrayAsString(layerName.toArray(), '\'');
	    	}
	    	
	    	String affectedInfoStr="";
	    	boolean infosNotUsed=false;
	    	if(affectedInfo!=null && affectedInfo.size()>0){
	    		if(affectedInfo.size()>250){
	    			infosNotUsed=true;
	    		}
	    		affectedInfoStr=  StringUtils.getArrayAsString(affectedInfo.toArray(), '\'');
	    	}
	    	String componentTypeStr="";
	    	if(componentType!=null && componentType.size()>0){
	    		componentTypeStr =  StringUtils.getArrayAsString(componentType.toArray(), '\'') ;
	    	}
	    	boolean whAppends=false;
	    	if(componentTypeStr!=null && componentTypeStr.trim().length()>0){
	    		if(componentType.size()==1)	{
	    			query = query + " where COMP_TYPE="+componentTypeStr ;
	    		}else {
	    			query = query + " where COMP_TYPE in (" + componentTypeStr  + ")";
	    		}
	    		whAppends=true;
	    	}
	    	
	    	// Component names add a filter only when the list has exactly one entry; longer lists
	    	// add nothing.
	    	if(!namesNotUsed){
	    		if(componentNameStr!=null && componentNameStr.trim().length()>0){
	    			if(whAppends) {
	    				if(componentName.size()==1){
	    					query = query + " AND COMP_NAME="+componentNameStr ;
	    				}
	    				
	    			} else {
	    				if(componentName.size()==1){
	    					query = query + " where COMP_NAME="+componentNameStr ;
	    					whAppends=true;
	    				}
	    				
	    			}
	    		} 
	    	}
	    	
	    	if(layerNameStr!=null && layerNameStr.trim().length()>0){
	    		if(whAppends) {
	    			if(layerName.size()==1){
	    				query = query + " AND LAYER_NAME="+layerNameStr;
	    			}else{
	    				query = query + " AND LAYER_NAME in (" +layerNameStr+ ")" ;
	    			}
	    			
	    		} else {
	    			if(layerName.size()==1){
	    				query = query + " where LAYER_NAME="+layerNameStr  ;
	    			}else{
	    				query = query + " where LAYER_NAME in (" +layerNameStr+ ")" ;
	    			}
	    			
	    		}
	    		whAppends=true;
	    	}
	    	// A single info matches itself, the + row, or any info containing a colon. Several
	    	// infos add no filter.
	    	if(!infosNotUsed){
	    		if(affectedInfoStr!=null && affectedInfoStr.trim().length()>0){
	    			if(whAppends) {
	    				if(affectedInfo.size()==1){
	    					query = query + " AND ( INFO=" + affectedInfoStr + " OR INFO in ('+') OR "
	    							+ "(INFO LIKE '%:%'))";
	    				}
	    				
	    			} else {
	    				if(affectedInfo.size()==1){
	    					query = query + " where ( INFO=" + affectedInfoStr + " OR INFO in ('+') OR "
	    							+ "(INFO LIKE '%:%'))";
	    				}
	    				
	    			}
	    		}
	    	}
	    	
	    	  // the MAXDOP hint is only added to the SQL Server query
	    	  String maxdop="";
	    	  ErReportHelper helper=new ErReportHelper();
	    	  String max=helper.getMaxConfigValue();
	    	  if(max!=null && !max.equals("") && !max.equals("0")){
	    		  maxdop=" option (maxdop "+max+") ";
	    	  }
	    	  // Both dialects share the text; only the SQL Server one gets the MAXDOP option.
	    	  query= "ORACLE~eg#eg~" + query + "~eg$eg~" + "SQL~eg#eg~" + query + maxdop;
	    	  return query;
	    }

	    
	    @Override
	    public String buildInfoDisp(String startParam, String endInst, String hostName, String portNumber, String testIncr, boolean startDiff, boolean instanceParam, int endParam, boolean incrParam, String startTime, String endTime, String prevTest, String infoArr[]) {

	      StringBuffer buff = new StringBuffer();
	      StringBuffer buff1 = new StringBuffer();
	      // Selects the top endParam infos by the largest startParam value in the window. Oracle
	      // sorts inside a subquery and keeps rows with rownum <= endParam; SQL Server uses TOP.
	      // order by 2 sorts on the aggregate, descending when incrParam is true.
	      query1 = "select info from (SELECT info,max(" +startParam+ ") FROM ";
	      query2 = "SELECT top "+ endParam+ " info,max(" +startParam+ ") FROM ";
	      if(hostName!=null && hostName.indexOf(",")>-1){
	    	  query1 = query1 + testIncr + " WHERE trgt_host in(" + hostName + ")";
	      }else{
	    	  query1 = query1 + testIncr + " WHERE trgt_host='" + hostName + "'";
	      }
	      query2 = query2 + testIncr + (hostName!=null && hostName.indexOf(",")>-1 ? " WHERE trgt_host in(" + hostName + ")" : " WHERE trgt_host='" + hostName + "'");
	      if(!startDiff) {
	          buff.append(" AND port_no='NULL'");
	          buff1.append(" AND port_no='NULL'");
	      }
	      else {
	          buff.append(" AND port_no='" + portNumber + "'");
	          buff1.append(" AND port_no='" + portNumber + "'");
	      }
	      if(!instanceParam){
	        buff.append(" AND site_name='NULL'");
	        buff1.append(" AND site_name='NULL'");
	      }
	      else{
	        buff.append(" AND site_name='" + endInst + "'");
	        buff1.append(" AND site_name='" + endInst + "'");
	      }
	      // Each info becomes a prefix LIKE, and the LIKEs are joined with or. For Vmg tables the
	      // part from [ on is dropped, so disk[1] matches disk%.
	      if (infoArr != null && infoArr.length > 0) {
	        buff.append(" AND (");
	        buff1.append(" AND (");
	        for (int index = 0; index < infoArr.length; index++) {
	            String selTest =  infoArr[index];
	            // for Vmg tests only the part before "[" is matched
	            if(testIncr.startsWith("Vmg") && selTest!=null && selTest.length()>0 && selTest.indexOf("[")>-1){
	            	selTest = selTest.substring(0,selTest.indexOf("["));
	            }
	        	buff.append(" info LIKE '" + selTest + "%' or");
	        	buff1.append(" info LIKE '" + selTest + "%' or");
	        }
	        // drop the trailing "or"
	        buff.delete(buff.length() - 2, buff.length());
	        buff1.delete(buff1.length() - 2, buff1.length());
	        buff.append(")");
	        buff1.append(")");
	      }
	      query1 = query1 + buff.toString();
	      query2 = query2 + buff1.toString();
	      buff.setLength(0);
	      buff1.setLength(0);
	        // add the seconds when the time has hours and minutes only
	        if (startTime.indexOf(":") > 0 &&  startTime.indexOf(":")== startTime.lastIndexOf(":")){
	          startTime = startTime + ":" + "00";
	       }
	        if (endTime.indexOf(":") > 0 &&  endTime.indexOf(":") == endTime.lastIndexOf(":")) {
	          endTime = endTime + ":" + "00";
	       }
	       query1 = query1 + " AND msmt_time BETWEEN TO_DATE('"+startTime+"','dd/mm/yyyy hh24:mi:ss')  AND TO_DATE('"+endTime+"','dd/mm/yyyy hh24:mi:ss') ";
	       query2 = query2 + " AND msmt_time BETWEEN  CONVERT(datetime,'"+startTime+"',103) AND CONVERT(datetime,'"+endTime+"',103) ";
	       buff.append(" group by info order by 2 "+(incrParam?" desc ":""));
	       // The closing bracket and the rownum limit apply to the Oracle text only.
	       query1 = query1+ buff.toString()+ " ) where rownum <=" +endParam ;
	       query2 = query2 + buff.toString();
	      return "ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
	    }

	    @Override
	    public String buildInfoDisp(String startParam,String endInst,String hostName,String portNumber,String testIncr,boolean startDiff,boolean instanceParam,int endParam,boolean incrParam,String startTime,String endTime,String prevTest)
	    {
	    StringBuffer buff = new StringBuffer();

	   ArrayList list = null;
	    // The host's component ids go to the converter; the list is null when the lookup comes
	    // back empty.
	    list = EgElementInfo.getInstance().getManagerIDs("component",hostName);
	    if(list!=null &&  list.isEmpty())
	    list = null;
	   // Uses max when incrParam is true and min otherwise. prevTest is the measurement host
	   // filter in this overload.
	   query1 = "select info from (SELECT info,"+(incrParam?" max ": "min")+"(" +startParam+ ") FROM ";
	    query2 = "SELECT top "+ endParam+ " info,"+(incrParam?" max ": "min")+"(" +startParam+ ") FROM ";


	   query1 = query1 + testIncr + " WHERE trgt_host='" + hostName +"'";
	    query2 = query2 + testIncr + " WHERE trgt_host='" + hostName +"'";
	    if(!startDiff) {

	    buff.append(" AND port_no='NULL'");
	    }
	    else {

	    buff.append(" AND port_no='" + portNumber + "'");
	    }

	    if(!instanceParam){
	    buff.append(" AND site_name='NULL'");
	    }
	    else{
	    buff.append(" AND site_name='" + endInst + "'");
	    }

	    if(prevTest!=null && prevTest.length() > 0){
	    	 buff.append(" AND ");
	    	buff.append(" msmt_host='"+prevTest+"'");
	    }

	      query1 = query1 + buff.toString();
	      query2 = query2 + buff.toString();
	     buff.setLength(0);
	    query1 = query1 + " AND msmt_time BETWEEN TO_DATE('"+startTime+"','dd/mm/yyyy hh24:mi:ss')  AND TO_DATE('"+endTime+"','dd/mm/yyyy hh24:mi:ss') ";
	    query2 = query2 + " AND msmt_time BETWEEN  CONVERT(datetime,'"+startTime+"',103) AND CONVERT(datetime,'"+endTime+"',103) ";
	    // For the minimum, only values above -1 count, so readings of -1 and lower cannot win.
	    if(!incrParam){
	    buff.append(" AND (");
	    buff.append(startParam+" > -1 ) ");
	    }
	    buff.append(" group by info order by 2 " + (incrParam?" desc ":""));
	    query1 = query1+ buff.toString()+ " ) where rownum <=" +endParam ;
	    query2 = query2 + buff.toString();

	    new SMDateTimeConverter(list,"dd/MM/yyyy HH:mm:ss",startTime,endTime);
	      return "ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
	      }

	    @Override
	    public String buildinfoformeasure(HashMap map,boolean port,boolean site){
	      StringBuffer buff=new StringBuffer();

	      // map supplies s_measure, s_test, s_host, s_port, s_site, s_info, s_start_time,
	      // s_end_time and s_msmthost. The select returns the count of distinct infos and the min
	      // and max of the measure.
	      buff.append("select count(distinct info),min("+(String)map.get("s_measure")+"),max("+(String)map.get("s_measure")+") from "+map.get("s_test")+" where trgt_host='"+map.get("s_host")+"'");
	      if(!port){
	      buff.append(" AND port_no='NULL'");
	      }
	      else  {
	      buff.append(" AND port_no='"+(String)map.get("s_port")+"'");
	      }

	      if(!site){
	      buff.append(" AND site_name='NULL'");
	      }
	       else{
	        // A site of -1 is treated like no site. s_site must be non-null when site is true.
	        if(map.get("s_site").toString().equalsIgnoreCase("-1"))
	         buff.append(" AND site_name='NULL'");
	        else buff.append(" AND site_name='"+(String)map.get("s_site")+"'");

	       }
	       // s_info matches the info +<value> itself or any info starting with it.
	       if(map.get("s_info")!=null && !map.get("s_info").toString().equals("")){
	       buff.append(" AND (info like '+"+(String)map.get("s_info")+"%' OR info = '+"+(String)map.get("s_info")+"' )");
	       }
	       query1= buff.toString();
	       query2 = buff.toString();
	       buff.setLength(0);


	        // The time window is added only when both ends are present, and the measurement host
	        // only when s_msmthost is set.
	        if(map.get("s_start_time")!=null && map.get("s_end_time")!=null){
	            query1 = query1+" AND msmt_time BETWEEN  TO_DATE('"+(String)map.get("s_start_time")+"','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('"+(String)map.get("s_end_time")+"','dd/mm/yyyy hh24:mi:ss') ";
	    		query2 = query2 + " AND msmt_time BETWEEN  CONVERT(datetime,'"+(String)map.get("s_start_time")+"',103) AND CONVERT(datetime,'"+(String)map.get("s_end_time")+"',103) ";

	    }



	    if(map.get("s_msmthost")!=null){
	    buff.append(" AND msmt_host = '"+(String)map.get("s_msmthost")+"'");
	    query1 = query1 + buff.toString();
	    query2 = query2 + buff.toString();
	    }


	      return   "ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
	    }

	@Override
	public String SelectAvgTrendGraph(String measure, String timeFormat, String table, String host, boolean isSite, boolean isPortSet, boolean cutInfo, int index, String port, String site, String info, String start, String end, String period, String msmtHost, String graphType) {

		// Average or sum trend from <table>_TREND, with an SQL Server label chosen by the period
		// code. The default is mm/dd-hh, D gives mm/dd, M gives mm/yyyy, and H gives mm/dd
		// followed by the hour, whereas SelectTrendGraph's H label is the hour alone.
		String sqlTimeStr = "substring(convert(varchar(20),msmt_time, 101),1,5)+ '-'+substring(convert(varchar(20),msmt_time, 108),1,2)";
		String condition = "";

		if (period.equals("D")) {
			sqlTimeStr = "substring(convert(varchar(20),msmt_time, 101),1,5)";
		} else if (period.equals("M")) {
			sqlTimeStr = "substring(convert(varchar(20),msmt_time, 103),4,8)";
		} else if (period.equals("H")) {
			sqlTimeStr = "substring(convert(varchar(20),msmt_time, 101),1,5) +'-'+substring(convert(varchar(20),msmt_time, 108),0,3)";
		}

		String msmtStr = "";
		// Avg reads the _MIN column and Sum the _MAX column. Any other graphType selects no
		// measure column.
		if (graphType.equals("Avg")) {
			msmtStr = measure + "_MIN,";
		} else if (graphType.equals("Sum")) {
			msmtStr = measure + "_MAX,";
		}
		query1 = "SELECT " + msmtStr + "TO_CHAR(msmt_time, '" + timeFormat
				+ "') MS_TIME_S,msmt_time FROM " + table + "_TREND WHERE trgt_host='" + host + "'";
		query2 = "SELECT " + msmtStr + sqlTimeStr + " MS_TIME_S,msmt_time FROM " + table + "_TREND WHERE trgt_host='" + host + "'";

		if (!isPortSet)
			condition += " AND port_no='NULL'";
		else
			condition += " AND port_no='" + port + "'";

		if (!isSite)
			condition += " AND  site_name='NULL'";
		else
			condition += " AND site_name='" + site + "'";

		String info2 = "";
		// A non-negative index cuts info for the partial match. cutInfo true uses the full info
		// instead.
		if (index >= 0) {
			info2 = info.substring(index);
		}

		if (!cutInfo)
			condition += " AND info='" + info2 + "'";
		else
			condition += " AND info='" + info + "'";

		query1 += condition;
		query2 += condition;

		condition = "";
		query1 += " AND ( msmt_time BETWEEN  TO_DATE('" + start + "','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('" + end + "','dd/mm/yyyy hh24:mi:ss'))";
		query2 += " AND ( msmt_time BETWEEN  convert(datetime,'" + start + "',103) AND convert(datetime,'" + end + "',103))";

		// The period is matched with an S suffix, so H selects rows of period HS.
		condition += " AND period = '" + period + "S'";

		if (msmtHost != null && !msmtHost.equals("") && !msmtHost.equals("undefined")) {
			condition += " AND msmt_host='" + msmtHost + "'";
		}
		condition += " ORDER BY msmt_time";
		query1 += condition;
		query2 += condition;

		query = "ORACLE" + "~eg#eg~" + query1 + "~eg$eg~" + "SQL" + "~eg#eg~" + query2;

		return query;
	}

	@Override
	public String getVMDetails(String host, String test, String vmName) {
		StringBuffer queryBuff = new StringBuffer(128);
		int timeDiff = 0;
		IniUI iniu = IniUI.getInstance();
		String temporaryStr = iniu.getValue("VM_TimeDiff_DD", "TimeDiff");
		if (temporaryStr != null && temporaryStr.trim().length() > 0) {
			timeDiff = Integer.parseInt(temporaryStr);
		}
		// The DDD_TESTS section of eg_format.ini, under the install directory, maps a test to a
		// comma list of measure names.
		String sourcePath = EgInstallInfo.getInstallDir() + "/manager/config/eg_format.ini";
		IniFile ingFile = new IniFile(sourcePath);
		String esxMeasureListStr = ingFile.getValue("DDD_TESTS", test.trim());

		String esxMeasureList[] = null;
		if (esxMeasureListStr != null && esxMeasureListStr.trim().length() > 0) {
			esxMeasureList = StringUtils.getTokens(esxMeasureListStr.trim(), ",");
		}

		String tablename = "";
		String result;

		if (esxMeasureList != null && esxMeasureList.length > 0) {

			String guestNameCol = "guestname";
			String guestIPCol = "guest_ip";
			String guestOSCol = "guest_os";
			// The first three measures name the guest name, IP and OS columns through
			// getColumnForMeasure, and a blank result keeps the default. Any Throwable is printed,
			// and the columns not yet assigned keep their defaults.
			try {
				if (esxMeasureList.length > 0) {
					guestNameCol = dbInfo.getColumnForMeasure(test, esxMeasureList[0].trim());
					if (guestNameCol == null || guestNameCol.trim().length() == 0)
						guestNameCol = "guestname";
				}
				if (esxMeasureList.length > 1) {
					guestIPCol = dbInfo.getColumnForMeasure(test, esxMeasureList[1].trim());
					if (guestIPCol == null || guestIPCol.trim().length() == 0)
						guestIPCol = "guest_ip";
				}
				if (esxMeasureList.length > 2) {
					guestOSCol = dbInfo.getColumnForMeasure(test, esxMeasureList[2].trim());
					if (guestOSCol == null || guestOSCol.trim().length() == 0)
						guestOSCol = "guest_os";
				}
			} catch (Throwable tr) {
				tr.printStackTrace();
			}

			// Subquery B finds the latest msmt_time in ddmeasure_last for the test and host. The
			// join keeps only the <test>_DDD rows at exactly that time.
			queryBuff.append(" SELECT DISTINCT A.msmt_host,A." + guestNameCol + ",A." + guestIPCol + ",A." + guestOSCol + " FROM " + test + "_DDD A,");
			queryBuff.append(" (SELECT MAX(msmt_time) AS msmt_time FROM ddmeasure_last ");
			queryBuff.append(" WHERE test_name='" + test + "' ");
			queryBuff.append(" AND trgt_host='" + host + "') B ");

			query1 = queryBuff.toString();
			query2 = queryBuff.toString();

			// Oracle compares the lowercased measure with the lowercased vmName; SQL Server
			// compares them as given.
			query1 += " WHERE A.trgt_host='" + host + "' AND A.test_name='" + test + "' AND lower(A.measure)='" + vmName.toLowerCase() + "'  AND A.msmt_time=B.msmt_time ";
			query2 += " WHERE A.trgt_host='" + host + "' AND A.test_name='" + test + "' AND A.measure='" + vmName + "'  AND A.msmt_time=B.msmt_time ";

			result = "ORACLE" + "~eg#eg~" + query1 + "~eg$eg~" + "SQL" + "~eg#eg~" + query2;
		} else {

			// Without a DDD_TESTS entry, one COMMON text uses the default column names.
			queryBuff.append(" SELECT DISTINCT A.msmt_host,A.guestname,A.guest_ip,A.guest_os FROM " + test + "_DDD A,");
			queryBuff.append(" (SELECT MAX(msmt_time) AS msmt_time FROM ddmeasure_last ");
			queryBuff.append(" WHERE test_name='" + test + "' ");
			queryBuff.append(" AND trgt_host='" + host + "') B ");
			queryBuff.append(" WHERE A.trgt_host='" + host + "' AND A.test_name='" + test + "' AND A.measure='" + vmName + "' ");
			queryBuff.append(" AND A.msmt_time=B.msmt_time ");

			result = "COMMON" + "~eg#eg~" + queryBuff.toString();
		}
		return result;
	}

	@Override
	public String getVMDetails(String host, String test, String vmName, String startTime, String endTime) {
		StringBuffer queryBuff1 = new StringBuffer(128);
		StringBuffer queryBuff2 = new StringBuffer(128);
		int timeDiff = 0;
		IniUI iniu = IniUI.getInstance();
		String temporaryStr = iniu.getValue("VM_TimeDiff_DD", "TimeDiff");
		if (temporaryStr != null && temporaryStr.trim().length() > 0) {
			timeDiff = Integer.parseInt(temporaryStr);
		}

		String sourcePath = EgInstallInfo.getInstallDir() + "/manager/config/eg_format.ini";
		IniFile ingFile = new IniFile(sourcePath);
		String esxMeasureListStr = ingFile.getValue("DDD_TESTS", test.trim());

		String esxMeasureList[] = null;
		if (esxMeasureListStr != null && esxMeasureListStr.trim().length() > 0) {
			esxMeasureList = StringUtils.getTokens(esxMeasureListStr.trim(), ",");
		}

		String tablename = "";
		String result;

		if (esxMeasureList != null && esxMeasureList.length > 0) {

			String guestNameCol = "guestname";
			String guestIPCol = "guest_ip";
			String guestOSCol = "guest_os";

			// ZoneStatusTest uses the ZONE_NAME, ZONE_IP and ZONE_OS columns without a lookup.
			if (test.trim().equals("ZoneStatusTest")) {
				guestNameCol = "ZONE_NAME";
				guestIPCol = "ZONE_IP";
				guestOSCol = "ZONE_OS";
			} else {
				try {
					if (esxMeasureList.length > 0) {
						guestNameCol = dbInfo.getColumnForMeasure(test, esxMeasureList[0].trim());
						if (guestNameCol == null || guestNameCol.trim().length() == 0)
							guestNameCol = "guestname";
					}
					if (esxMeasureList.length > 1) {
						guestIPCol = dbInfo.getColumnForMeasure(test, esxMeasureList[1].trim());
						if (guestIPCol == null || guestIPCol.trim().length() == 0)
							guestIPCol = "guest_ip";
					}
					if (esxMeasureList.length > 2) {
						guestOSCol = dbInfo.getColumnForMeasure(test, esxMeasureList[2].trim());
						if (guestOSCol == null || guestOSCol.trim().length() == 0)
							guestOSCol = "guest_os";
					}
				} catch (Throwable tr) {
					tr.printStackTrace();
				}
			}

			// With both times set, B takes the latest time for this measure inside the inclusive
			// window from <test>_DDD itself. Otherwise it takes the latest time from
			// ddmeasure_last.
			if (startTime != null && startTime.trim().length() > 0 && endTime != null && endTime.trim().length() > 0) {

				queryBuff1.append(" SELECT DISTINCT A.msmt_host,A." + guestNameCol + ",A." + guestIPCol + ",A." + guestOSCol + " FROM " + test + "_DDD A,");
				queryBuff1.append(" (SELECT MAX(msmt_time) AS msmt_time FROM " + test + "_DDD ");
				queryBuff1.append(" WHERE test_name='" + test + "' ");
				queryBuff1.append(" AND trgt_host='" + host + "' AND measure='" + vmName + "' AND msmt_time >= CONVERT(datetime,'" + startTime + "',103) AND msmt_time <= CONVERT(datetime,'" + endTime + "',103) ) B ");
				queryBuff1.append(" WHERE A.trgt_host='" + host + "' AND A.test_name='" + test + "' AND A.measure='" + vmName + "' ");
				queryBuff1.append(" AND A.msmt_time=B.msmt_time ");

			} else {
				queryBuff1.append(" SELECT DISTINCT A.msmt_host,A." + guestNameCol + ",A." + guestIPCol + ",A." + guestOSCol + " FROM " + test + "_DDD A,");
				queryBuff1.append(" (SELECT MAX(msmt_time) AS msmt_time FROM ddmeasure_last ");
				queryBuff1.append(" WHERE test_name='" + test + "' ");
				queryBuff1.append(" AND trgt_host='" + host + "' AND measure='" + vmName + "' ) B ");
				queryBuff1.append(" WHERE A.trgt_host='" + host + "' AND A.test_name='" + test + "' AND A.measure='" + vmName + "' ");
				queryBuff1.append(" AND A.msmt_time=B.msmt_time ");
			}

			// queryBuff2 is the Oracle text, with lowercased measure comparisons, and queryBuff1
			// is the SQL Server text. The result therefore lists queryBuff2 under ORACLE.
			if (startTime != null && startTime.trim().length() > 0 && endTime != null && endTime.trim().length() > 0) {

				queryBuff2.append(" SELECT DISTINCT A.msmt_host,A." + guestNameCol + ",A." + guestIPCol + ",A." + guestOSCol + " FROM " + test + "_DDD A,");
				queryBuff2.append(" (SELECT MAX(msmt_time) AS msmt_time FROM " + test + "_DDD ");
				queryBuff2.append(" WHERE test_name='" + test + "' ");
				queryBuff2.append(" AND trgt_host='" + host + "' AND lower(measure)='" + vmName.toLowerCase() + "' AND msmt_time BETWEEN TO_DATE('" + startTime + "','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('" + endTime + "','dd/mm/yyyy hh24:mi:ss') ) B ");
				queryBuff2.append(" WHERE A.trgt_host='" + host + "' AND A.test_name='" + test + "' AND lower(A.measure)='" + vmName.toLowerCase() + "' ");
				queryBuff2.append(" AND A.msmt_time=B.msmt_time ");
			} else {

				queryBuff2.append(" SELECT DISTINCT A.msmt_host,A." + guestNameCol + ",A." + guestIPCol + ",A." + guestOSCol + " FROM " + test + "_DDD A,");
				queryBuff2.append(" (SELECT MAX(msmt_time) AS msmt_time FROM ddmeasure_last ");
				queryBuff2.append(" WHERE test_name='" + test + "' ");
				queryBuff2.append(" AND trgt_host='" + host + "' AND lower(measure)='" + vmName.toLowerCase() + "' ) B ");
				queryBuff2.append(" WHERE A.trgt_host='" + host + "' AND A.test_name='" + test + "' AND lower(A.measure)='" + vmName.toLowerCase() + "' ");
				queryBuff2.append(" AND A.msmt_time=B.msmt_time ");
			}
			result = "ORACLE" + "~eg#eg~" + queryBuff2.toString() + "~eg$eg~" + "SQL" + "~eg#eg~" + queryBuff1.toString();
		} else {

			if (startTime != null && startTime.trim().length() > 0 && endTime != null && endTime.trim().length() > 0) {

				queryBuff1.append(" SELECT DISTINCT A.msmt_host,A.guestname,A.guest_ip,A.guest_os FROM " + test + "_DDD A,");
				queryBuff1.append(" (SELECT MAX(msmt_time) AS msmt_time FROM " + test + "_DDD ");
				queryBuff1.append(" WHERE test_name='" + test + "' ");
				queryBuff1.append(" AND trgt_host='" + host + "' AND measure='" + vmName + "' AND msmt_time >= CONVERT(datetime,'" + startTime + "',103) AND msmt_time <= CONVERT(datetime,'" + endTime + "',103) ) B ");
				queryBuff1.append(" WHERE A.trgt_host='" + host + "' AND A.test_name='" + test + "' AND A.measure='" + vmName + "' ");
				queryBuff1.append(" AND A.msmt_time=B.msmt_time ");

			} else {

				queryBuff1.append(" SELECT DISTINCT A.msmt_host,A.guestname,A.guest_ip,A.guest_os FROM " + test + "_DDD A,");
				queryBuff1.append(" (SELECT MAX(msmt_time) AS msmt_time FROM ddmeasure_last ");
				queryBuff1.append(" WHERE test_name='" + test + "' ");
				queryBuff1.append(" AND trgt_host='" + host + "' AND measure='" + vmName + "' ) B ");
				queryBuff1.append(" WHERE A.trgt_host='" + host + "' AND A.test_name='" + test + "' AND A.measure='" + vmName + "' ");
				queryBuff1.append(" AND A.msmt_time=B.msmt_time ");
			}

			if (startTime != null && startTime.trim().length() > 0 && endTime != null && endTime.trim().length() > 0) {

				queryBuff2.append(" SELECT DISTINCT A.msmt_host,A.guestname,A.guest_ip,A.guest_os FROM " + test + "_DDD A,");
				queryBuff2.append(" (SELECT MAX(msmt_time) AS msmt_time FROM " + test + "_DDD ");
				queryBuff2.append(" WHERE test_name='" + test + "' ");
				queryBuff2.append(" AND trgt_host='" + host + "' AND lower(measure)='" + vmName.toLowerCase() + "' AND msmt_time BETWEEN TO_DATE('" + startTime + "','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('" + endTime + "','dd/mm/yyyy hh24:mi:ss') ) B ");
				queryBuff2.append(" WHERE A.trgt_host='" + host + "' AND A.test_name='" + test + "' AND A.measure='" + vmName + "' ");
				queryBuff2.append(" AND A.msmt_time=B.msmt_time ");
			} else {

				queryBuff2.append(" SELECT DISTINCT A.msmt_host,A.guestname,A.guest_ip,A.guest_os FROM " + test + "_DDD A,");
				queryBuff2.append(" (SELECT MAX(msmt_time) AS msmt_time FROM ddmeasure_last ");
				queryBuff2.append(" WHERE test_name='" + test + "' ");
				queryBuff2.append(" AND trgt_host='" + host + "' AND lower(measure)='" + vmName.toLowerCase() + "' ) B ");
				queryBuff2.append(" WHERE A.trgt_host='" + host + "' AND A.test_name='" + test + "' AND A.measure='" + vmName + "' ");
				queryBuff2.append(" AND A.msmt_time=B.msmt_time ");
			}

			result = "ORACLE" + "~eg#eg~" + queryBuff2.toString() + "~eg$eg~" + "SQL" + "~eg#eg~" + queryBuff1.toString();
		}
		return result;
	}

	@Override
	public String getQueryForTopNInfos(String infoMeasure, String site, String trap, String port, String reportTableName, boolean isPortSet, boolean isSite, int topNo, boolean top, String frmDate, String todate, String orderByClause, String selectedItems[], boolean isInfoSet, String isInfoCond) {
		StringBuffer oraqry = new StringBuffer();
		StringBuffer sqlqry = new StringBuffer();

		// Selects the top topNo infos by the largest infoMeasure. trap holds the host or a quoted
		// host list; when it is null or blank, rows are grouped by host, port and info across all
		// hosts. Oracle wraps the sorted select and keeps rows with rownum <= topNo, while SQL
		// Server uses TOP.
		oraqry.append("select info from (");

		if (trap == null || trap.trim().length() == 0) {
			oraqry.append("SELECT trgt_host,port_no,info,max(" + infoMeasure + ") FROM " + reportTableName + " WHERE ");
			sqlqry.append("SELECT top " + topNo + " trgt_host,port_no,info,max(" + infoMeasure + ") FROM " + reportTableName + " WHERE ");
		} else {
			oraqry.append("SELECT info,max(" + infoMeasure + ") FROM " + reportTableName + " WHERE ");
			// The SQL Server text gets its host filter right after WHERE. The Oracle text adds its
			// filter in the block below whenever trap is not null.
			sqlqry.append("SELECT top " + topNo + " info,max(" + infoMeasure + ") FROM " + reportTableName + " WHERE " + (trap.indexOf(",") > -1 ? "trgt_host in(" + trap + ")" : "trgt_host='" + trap + "'") + " AND ");
		}
		if (trap != null) {
			if (trap.indexOf(",") > -1) {
				oraqry.append(" trgt_host in(");
				oraqry.append(trap);
				oraqry.append(") AND ");
			} else {
				oraqry.append(" trgt_host='");
				oraqry.append(trap);
				oraqry.append("' AND ");
			}
		}

		if (!isPortSet) {
			oraqry.append(" port_no='NULL' AND ");
			sqlqry.append(" port_no='NULL'");
		} else {
			oraqry.append(" port_no='" + port + "' AND ");
			sqlqry.append(" port_no='" + port + "'");
		}
		if (!isSite) {
			oraqry.append(" site_name='NULL'");
			sqlqry.append(" AND site_name='NULL'");
		} else {
			oraqry.append(" site_name='" + site + "'");
			sqlqry.append(" AND site_name='" + site + "'");
		}

		// Selected infos are joined with or. Vmg tables match a prefix cut at [. With isInfoCond
		// true, other tables match the info or any info ending in it without its first character,
		// so +disk also matches %disk.
		if (isInfoSet && selectedItems != null && selectedItems.length > 0) {

			oraqry.append(" AND (");
			sqlqry.append(" AND (");
			String Info = "";
			for (int i = 0; i < selectedItems.length; i++) {
				Info = selectedItems[i];

				// For Vmg tables the info is cut at the first "[" and matched by prefix
				if (reportTableName.startsWith("Vmg") && Info != null && Info.length() > 0) {
					if (Info.indexOf("[") > -1) {
						String temp = Info.substring(0, Info.indexOf("["));
						Info = temp.substring(0, Info.indexOf("["));
					}
				}

				if (reportTableName.startsWith("Vmg")) {
					oraqry.append(" info LIKE '" + Info + "%' or");
					sqlqry.append(" info LIKE '" + Info + "%' or");
				} else {
					if (isInfoCond != null && isInfoCond.equalsIgnoreCase("true")) {
						oraqry.append(" info='" + Info + "' or info like '%" + Info.substring(1) + "' or");
						sqlqry.append(" info='" + Info + "' or info like '%" + Info.substring(1) + "' or");
					} else {
						oraqry.append(" info = '" + Info + "' or");
						sqlqry.append(" info='" + Info + "' or");
					}
				}
			}
			// Cuts the trailing or from each list before closing the bracket.
			oraqry.delete(oraqry.length() - 2, oraqry.length());
			oraqry.append(")");
			sqlqry.delete(sqlqry.length() - 2, sqlqry.length());
			sqlqry.append(")");
		}

		// Date condition
		oraqry.append(" AND msmt_time BETWEEN TO_DATE('" + frmDate + "','dd/mm/yyyy hh24:mi:ss') ");
		oraqry.append(" AND TO_DATE('" + todate + "','dd/mm/yyyy hh24:mi:ss') ");

		sqlqry.append(" AND msmt_time BETWEEN CONVERT(datetime,'" + frmDate + "',103) AND CONVERT(datetime,'" + todate + "',103) ");

		if (trap == null || trap.trim().length() == 0) {
			oraqry.append(" group by trgt_host,port_no,info");
			sqlqry.append(" group by trgt_host,port_no,info");
		} else {
			oraqry.append(" group by info");
			sqlqry.append(" group by info");
		}

		// descending order when the top values are wanted
		oraqry.append(" order by 2 " + (top ? " desc " : ""));
		// Only Oracle gets the rownum limit, since SQL Server already applies TOP.
		oraqry.append(" ) where rownum <=" + topNo);

		sqlqry.append(" order by 2 " + (top ? " desc " : ""));

		return "ORACLE" + "~eg#eg~" + oraqry.toString().trim() + "~eg$eg~" + "SQL" + "~eg#eg~" + sqlqry.toString().trim();
	}

	@Override
	public String getQueryForTopInfoMeasures(String measure, String tableName,
			String host, boolean single_server, String siteName,
			Vector selInfoNames, boolean setTimeBound, String portNo, String startTime, String endTime, String msmtHost, String siteOnlyFilter, boolean orderDesc) {
		// Delegates with doLikeCond false, so infos are matched exactly.
		return getQueryForTopInfoMeasures(measure, tableName, host, single_server, siteName,
				selInfoNames, setTimeBound, portNo, startTime, endTime, msmtHost, siteOnlyFilter, orderDesc, "false");
	}

	/**
	 * Builds the Oracle and SQL Server queries for the top info measures.
	 * @param doLikeCond "true" to also match infos ending with the info name minus its first character
	 */
	@Override
	public String getQueryForTopInfoMeasures(String measure, String tableName, String host, boolean single_server, 
			String siteName, Vector selInfoNames, boolean setTimeBound, String portNo, String startTime, String endTime, String msmtHost, String siteOnlyFilter, boolean orderDesc, String doLikeCond){
		StringBuffer sb1 = new StringBuffer("");
		StringBuffer sb2 = new StringBuffer("");
		// The Oracle text uses one select per info, joined by union all, only for two or more
		// infos. With one info or none it builds a single select, filtering on the first info if
		// there is one and ignoring doLikeCond. The SQL Server text below switches at one info
		// instead, so a single info goes through its loop.
		if(selInfoNames != null && selInfoNames.size() > 1){
			int listSize = selInfoNames.size();
			int count = 0;
			for(String infoName :(Vector<String>) selInfoNames){
				// Inside the per-info selects, a null host also returns trgt_host and port_no and
				// drops the host filter.
				sb1.append(host == null ? "SELECT trgt_host,port_no,info,msmt_host," : "SELECT info,msmt_host,");
				sb1.append(measure).append(",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') FROM ").append(tableName).append(" WHERE ");
				if(siteOnlyFilter == null){
					if (host != null) {
						if(host.indexOf(",") > -1){
							sb1.append(" trgt_host in(").append(host).append(") AND");
						}else{
							sb1.append(" trgt_host='").append(host).append("' AND");
						}	
					}
					sb1.append(" port_no='" + portNo + "'");
					sb1.append(" AND site_name='" + siteName + "'");
				} else {
					sb1.append(" site_name='" + siteName + "'");
				}
				// With doLikeCond true, an info also matches anything that ends in it without its
				// first character; for example, +cpu also matches %cpu.
				if(doLikeCond != null && doLikeCond.equalsIgnoreCase("true")) {
					sb1.append(" And (info ='"+infoName+"' OR info like '%"+infoName.substring(1)+"') ");
				}else {
					sb1.append(" And info='"+infoName+"'");
				}

				if(msmtHost != null && msmtHost.length() > 0){
					sb1.append(" AND ");
					sb1.append(" msmt_host='"+msmtHost+"'");
				}
				sb1.append(" AND msmt_time BETWEEN TO_DATE('"+startTime+"','dd/mm/yyyy hh24:mi:ss') ");
				sb1.append(" AND TO_DATE('"+endTime+"','dd/mm/yyyy hh24:mi:ss') ");
				// union all goes between selects, so three infos give two.
				if(listSize > ++count){
					sb1.append(" union all ");
				}
			}
			// Rows are sorted by the fourth select-list column, then by info, which is descending
			// when orderDesc is true.
			sb1.append(" order by 4," + "info"+(orderDesc?" desc ":"")); 
		}else {
			sb1.append("SELECT info,msmt_host,");
			sb1.append(measure).append(",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') FROM ").append(tableName);
			if(siteOnlyFilter == null){
				if(host != null && host.indexOf(",") > -1){
					sb1.append(" WHERE trgt_host in(").append(host).append(")");
				}else{
					sb1.append(" WHERE trgt_host='").append(host).append("'");
				}
				sb1.append(" AND port_no='" + portNo + "'");
				sb1.append(" AND site_name='" + siteName + "'");
			} else{
				sb1.append(" where site_name='" + siteName + "'");
			}

			// filter on the single selected info, if any
			if(selInfoNames != null && selInfoNames.size() > 0){
				String infoName = (String) selInfoNames.get(0);
				sb1.append(" And info='"+infoName+"' ");
			}


			if(msmtHost != null && msmtHost.length() > 0){
				sb1.append(" AND ");
				sb1.append(" msmt_host='"+msmtHost+"'");
			}
			sb1.append(" AND msmt_time BETWEEN TO_DATE('"+startTime+"','dd/mm/yyyy hh24:mi:ss') ");
			sb1.append(" AND TO_DATE('"+endTime+"','dd/mm/yyyy hh24:mi:ss') ");
			sb1.append(" order by 4,"+ "info" + (orderDesc?" desc ":"")); 
		}
		// SQL Server Query	
		if(selInfoNames != null && selInfoNames.size() > 0){
			int listSize = selInfoNames.size();
			int count = 0;
			for(String infoName :(Vector<String>) selInfoNames){					
				// The SQL Server selects mirror the Oracle ones, with the time built from styles
				// 101 and 108 and the window read with style 103.
				sb2.append(host == null ? "SELECT trgt_host,port_no,info,msmt_host," : "SELECT info,msmt_host,");
				sb2.append(measure).append(",convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108)  FROM ").append(tableName + " WHERE ");
				if(siteOnlyFilter == null){
					if (host != null) {
						if(host.indexOf(",") > -1){
							sb2.append(" trgt_host in(").append(host).append(") AND");
						} else {
							sb2.append(" trgt_host='").append(host).append("' AND");
						}	
					}
					sb2.append(" port_no='" + portNo + "'");
					sb2.append(" AND site_name='" + siteName + "'");
				} else {
					sb2.append(" site_name='" + siteName + "'");
				}

				if(doLikeCond != null && doLikeCond.equalsIgnoreCase("true")) {
					sb2.append(" And (info ='"+infoName+"' OR info like '%"+infoName.substring(1)+"') ");
				}else {
					sb2.append(" And info='"+infoName+"'");
				}

				if(msmtHost != null && msmtHost.length() > 0){
					sb2.append(" AND ");
					sb2.append(" msmt_host='"+msmtHost+"'");
				}
				sb2.append(" AND msmt_time BETWEEN convert(datetime,'"+startTime+"',103) ");
				sb2.append(" AND convert(datetime,'"+endTime+"',103) ");
				if(listSize > ++count){
					sb2.append(" union all ");
				}
			}
			sb2.append(" order by 4,"+ "info" + (orderDesc?" desc ":""));
		}else {
			sb2.append("SELECT info,msmt_host,");
			sb2.append(measure).append(",convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108)  FROM ").append(tableName);
			if(siteOnlyFilter == null){
				if(host != null && host.indexOf(",") > -1){
					sb2.append(" WHERE trgt_host in(").append(host).append(")");
				}else{
					sb2.append(" WHERE trgt_host='").append(host).append("'");
				}
				sb2.append(" AND port_no='" + portNo + "'");
				sb2.append(" AND site_name='" + siteName + "'");
			} else{
				sb2.append(" where site_name='" + siteName + "'");
			}
			if(msmtHost != null && msmtHost.length() > 0){
				sb2.append(" AND ");
				sb2.append(" msmt_host='"+msmtHost+"'");
			}
			sb2.append(" AND msmt_time BETWEEN convert(datetime,'"+startTime+"',103) ");
			sb2.append(" AND convert(datetime,'"+endTime+"',103) ");
			sb2.append(" order by 4,"+ "info" + (orderDesc?" desc ":""));
		}
		return "ORACLE~eg#eg~"+sb1.toString().trim()+"~eg$eg~"+"SQL~eg#eg~"+sb2.toString().trim();
	}

	@Override
	public String SelectDashMaxMinAvgTrendGraph(String selMeasure, String tableName, String hostName, String startTime, String endTime, String domainType) {
		// Max and min trend for dashboard series from <table>_TREND, keyed by
		// trgt_host:port_no:info:msmt_host as in getDataForCustomDashTimelineChart. hostName holds
		// one quoted key or a comma list of them.
		String colNames = "TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss'),trgt_host||':'||port_no as trgtHost,info";
		String sqlCols = "convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108),trgt_host+':'+port_no as trgtHost,info";
		String colNames1 ="";
		String sqlCols1 ="";
		String sql1 = "SELECT "+ selMeasure + "_MAX, " + selMeasure + "_MIN," +colNames+ " FROM " + tableName + "_TREND";
		String sqlSql1 = "SELECT "+ selMeasure + "_MAX, " + selMeasure + "_MIN," +sqlCols+ " FROM " + tableName + "_TREND";
		if(hostName != null && hostName.indexOf(",") > -1){
			sql1 = sql1 + " WHERE trgt_host||':'||port_no||':'||info||':'||msmt_host in(" + hostName + ")";
			sqlSql1 = sqlSql1 + " WHERE trgt_host+':'+port_no+':'+info+':'+msmt_host in(" + hostName + ")";
		}else{
			sql1 = sql1 + " WHERE trgt_host||':'||port_no||':'||info||':'||msmt_host=" + hostName;
			sqlSql1 = sqlSql1 + " WHERE trgt_host+':'+port_no+':'+info+':'+msmt_host=" + hostName;
		}
		// The period filter uses domainType exactly as given.
		sql1 = sql1 + " AND msmt_time BETWEEN TO_DATE('" + startTime + "','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('" + endTime
		+ "','dd/mm/yyyy hh24:mi:ss') AND period = '"+domainType+"' ORDER BY msmt_time";
		sqlSql1 = sqlSql1 + " AND ( msmt_time BETWEEN  convert(datetime,'"+ startTime +"',103) AND  convert(datetime,'"+ endTime +"',103)) AND period = '"+domainType+"' ORDER BY msmt_time";
		return "ORACLE~eg#eg~"+sql1 + "~eg$eg~" + "SQL~eg#eg~" + sqlSql1;
	}

	@Override
	public String SelectDashAvgTrendGraph(String selMeasure, String tableName, String hostName, String startTime, String endTime, String domainType, String measureType) {
		String colNames = "TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss'),trgt_host||':'||port_no as trgtHost,info";
		String sqlCols = "convert(varchar(20),msmt_time, 101)+' '+convert(varchar(20),msmt_time,108),trgt_host+':'+port_no as trgtHost,info";
		String colNames1 ="";
		String sqlCols1 ="";
		String selMeasureS = "";
		// Avg reads the _MIN column and Sum the _MAX column; any other type selects no measure
		// column. The period filter below adds an S to domainType.
		if(measureType.equalsIgnoreCase("Avg")){
			selMeasureS = selMeasure +"_MIN,";
		}else if(measureType.equalsIgnoreCase("Sum")){
			selMeasureS = selMeasure +"_MAX,";
		}
		String sql1 = "SELECT "+ selMeasureS +  colNames+ " FROM " + tableName + "_TREND";
		String sqlSql1 = "SELECT "+ selMeasureS + sqlCols+ " FROM " + tableName + "_TREND";
		if(hostName != null && hostName.indexOf(",") > -1){
			sql1 = sql1 + " WHERE trgt_host||':'||port_no||':'||info||':'||msmt_host in(" + hostName + ")";
			sqlSql1 = sqlSql1 + " WHERE trgt_host+':'+port_no+':'+info+':'+msmt_host in(" + hostName + ")";
		}else{
			sql1 = sql1 + " WHERE trgt_host||':'||port_no||':'||info||':'||msmt_host=" + hostName;
			sqlSql1 = sqlSql1 + " WHERE trgt_host+':'+port_no+':'+info+':'+msmt_host=" + hostName;
		}
		sql1 = sql1 + " AND msmt_time BETWEEN TO_DATE('" + startTime + "','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('" + endTime
		+ "','dd/mm/yyyy hh24:mi:ss') AND period = '"+domainType+"S' ORDER BY msmt_time";
		sqlSql1 = sqlSql1 + " AND ( msmt_time BETWEEN  convert(datetime,'"+ startTime +"',103) AND convert(datetime,'"+ endTime +"',103)) AND period = '"+domainType+"S' ORDER BY msmt_time";
		return "ORACLE~eg#eg~"+sql1 + "~eg$eg~" + "SQL~eg#eg~" + sqlSql1;
	}

	/**
	 * Query for the average, minimum and maximum of a measure per info
	 * @return the String for the query, or an empty string when no info is given
	 */
	@Override
	public String getAvgMinMaxQueryforMeasureGraph(String measure, String tableName,
			String host, boolean singlePort, String portNo,
			boolean singleSite, String siteName, String[] pgItemName,
			boolean setTimeBound, String startTime, String endTime, String msmtHost) {
		// The host remap uses tableName. There is one grouped select per info name, joined by
		// union all, and a null or empty name array returns an empty string instead of a tagged
		// pair.
		if(uniqueHostSystemData){
			host =	egserInfo.getCoreComponent(hostSysTests, host, tableName);
		}
		StringBuffer sb = new StringBuffer(320);
		StringBuffer sb1 = new StringBuffer(320);
		if(pgItemName != null && pgItemName.length > 0){
			int listSize = pgItemName.length;
			int count = 0;
			for(String infoName : pgItemName){
				sb.append("SELECT ");
				sb.append("avg("+measure+") as AVG,");
				sb.append("min("+measure+") as MIN,");
				sb.append("max("+measure+") as MAX,");
				sb.append("trgt_host,info");
				sb.append(" FROM ");
				sb.append(tableName);
				sb1.append("SELECT ");
				sb1.append("avg("+measure+") as AVG,");
				sb1.append("min("+measure+") as MIN,");
				sb1.append("max("+measure+") as MAX,");
				sb1.append("trgt_host,info");
				sb1.append(" FROM ");
				sb1.append(tableName);
				if(host != null && host.indexOf(",") > -1){
					sb.append(" WHERE trgt_host in(");
					sb.append(host);
					sb.append(")");
					sb1.append(" WHERE trgt_host in(");
					sb1.append(host);
					sb1.append(")");
				}else{
					sb.append(" WHERE trgt_host='");
					sb.append(host);
					sb.append("'");
					sb1.append(" WHERE trgt_host='");
					sb1.append(host);
					sb1.append("'");
				}
				sb.append(" AND port_no='");
				sb1.append(" AND port_no='");
				if(!singlePort){
					sb.append("NULL'");
					sb1.append("NULL'");
				}else{
					sb.append(portNo);
					sb.append("'");
					sb1.append(portNo);
					sb1.append("'");
				}
				sb.append(" AND site_name='");
				sb1.append(" AND site_name='");
				if(!singleSite){
					sb.append("NULL'");
					sb1.append("NULL'");
				}else{
					sb.append(siteName);
					sb.append("'");
					sb1.append(siteName);
					sb1.append("'");
				}
				sb.append(" AND info='"+infoName+"' ");
				sb1.append(" AND info='"+infoName+"' ");
				sb.append(" AND msmt_time BETWEEN TO_DATE('");
				sb.append(startTime);
				sb.append("','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('");
				sb.append(endTime);
				sb.append("','dd/mm/yyyy hh24:mi:ss')");
				sb1.append(" AND msmt_time BETWEEN convert(datetime,'"+startTime+"',103) ");
				sb1.append(" AND convert(datetime,'"+endTime+"',103) ");
				// The measurement host is skipped when it is null, empty, the text null or
				// undefined.
				if(msmtHost != null && !msmtHost.equals("") && !msmtHost.equals("null") && !msmtHost.equals("undefined")) {
					sb.append(" AND msmt_host").append(" = '").append(msmtHost).append("'");
					sb1.append(" AND msmt_host").append(" = '").append(msmtHost).append("'");
				}
				sb.append(" group by trgt_host,info");
				sb1.append(" group by trgt_host,info");				
				// union all goes between selects, not after the last one.
				if(listSize > ++count){
					sb.append(" union all ");
					sb1.append(" union all ");
				}				
			}
		}
		String queryToBeSelectedOracle = sb.toString();
		String queryToBeSelectedSQL = sb1.toString();
		if(queryToBeSelectedOracle.length() > 0)
			return "ORACLE~eg#eg~"+queryToBeSelectedOracle+"~eg$eg~"+"SQL~eg#eg~"+queryToBeSelectedSQL;
		else
			return "";
	}

	/**
	 * Select query for the state of the infos in the report table
	 */
	@Override
	public String SelectStateForInfo(List compTypes, List compNames, List layerNames, List infos, List testNames) {

		// Both dialects get identical text. Filters come in the order component name, type, layer,
		// test name and info, each starting with where or AND depending on isWhereApplied.
		StringBuffer sb = new StringBuffer();
		sb.append("select COMP_TYPE,COMP_NAME,LAYER_NAME,STATE,INFO,TEST_NAME FROM report");

		// SQL Server Query
		StringBuffer sb1 = new StringBuffer();
		sb1.append("select COMP_TYPE,COMP_NAME,LAYER_NAME,STATE,INFO,TEST_NAME FROM report");

		String compTypesStr = "";
		if (compTypes != null && compTypes.size() > 0) {
			compTypesStr = StringUtils.getArrayAsString(compTypes.toArray(),'\'');
		}

		String testNamesStr = "";
		if (testNames != null && testNames.size() > 0) {
			testNamesStr = StringUtils.getArrayAsString(testNames.toArray(),'\'');
		}

		String compNamesStr = "";
		int buf1Cnt = 0;
		if (compNames != null && compNames.size() > 0) {
			if (compNames.size() > 250)
			{
				buf1Cnt = 1; // more than 250 component names are not filtered on
			}
			compNamesStr = StringUtils.getArrayAsString(compNames.toArray(),'\'');
		}

		String layerNamesStr = "";
		if (layerNames != null && layerNames.size() > 0) {
			layerNamesStr = StringUtils.getArrayAsString(layerNames.toArray(),'\'');
		}

		String infosStr = "";
		int bufSize = 0;
		if (infos != null && infos.size() > 0) {
			if (infos.size() > 250)
			{
				bufSize = 1; // more than 250 infos are not filtered on
			}
			infosStr = StringUtils.getArrayAsString(infos.toArray(),'\'');
		}
		
		
		boolean isWhereApplied = false;
		
		// Component names add a filter only when there is exactly one, and never when the list
		// exceeds 250.
		if (buf1Cnt == 0 && compNamesStr != null && compNamesStr.trim().length() > 0) {
			if (compNames.size() == 1) {
				sb.append(" where COMP_NAME=" + compNamesStr);
				sb1.append(" where COMP_NAME=" + compNamesStr);
				isWhereApplied = true;
			}
		}

		if (compTypesStr != null && compTypesStr.trim().length() > 0) {
			if (isWhereApplied) {
				if(compTypes.size() == 1){
					sb.append(" AND COMP_TYPE=" + compTypesStr);
					sb1.append(" AND COMP_TYPE=" + compTypesStr);
				} else {
					sb.append(" AND COMP_TYPE in (" + compTypesStr + ")");
					sb1.append(" AND COMP_TYPE in (" + compTypesStr + ")");
				}
			} else {
				if(compTypes.size() == 1){
					sb.append(" where COMP_TYPE=" + compTypesStr);
					sb1.append(" where COMP_TYPE=" + compTypesStr);
				} else {
					sb.append(" where COMP_TYPE in (" + compTypesStr + ")");
					sb1.append(" where COMP_TYPE in (" + compTypesStr + ")");
				}
			}
			isWhereApplied = true;
		}

		if (layerNamesStr != null && layerNamesStr.trim().length() > 0) {
			if (isWhereApplied) {
				if(layerNames.size() == 1){
					sb.append(" AND LAYER_NAME=" + layerNamesStr);
					sb1.append(" AND LAYER_NAME=" + layerNamesStr);
				} else {
					sb.append(" AND LAYER_NAME in (" + layerNamesStr + ")");
					sb1.append(" AND LAYER_NAME in (" + layerNamesStr + ")");
				}
			} else {
				if(layerNames.size() == 1){
					sb.append(" where LAYER_NAME=" + layerNamesStr);
					sb1.append(" where LAYER_NAME=" + layerNamesStr);
				} else {
					sb.append(" where LAYER_NAME in (" + layerNamesStr + ")");
					sb1.append(" where LAYER_NAME in (" + layerNamesStr + ")");
				}
			}
			isWhereApplied = true;
		}

		if (testNamesStr != null && testNamesStr.trim().length() > 0) {
			if (isWhereApplied) {
				if(testNames.size() == 1){
					sb.append(" AND TEST_NAME=" + testNamesStr);
					sb1.append(" AND TEST_NAME=" + testNamesStr);
				} else {
					sb.append(" AND TEST_NAME in (" + testNamesStr + ")");
					sb1.append(" AND TEST_NAME in (" + testNamesStr + ")");
				}
			} else {
				if(testNames.size() == 1){
					sb.append(" where TEST_NAME=" + testNamesStr);
					sb1.append(" where TEST_NAME=" + testNamesStr);
				} else {
					sb.append(" where TEST_NAME in (" + testNamesStr + ")");
					sb1.append(" where TEST_NAME in (" + testNamesStr + ")");
				}
			}
			isWhereApplied = true;
		}

		// A single info matches itself, the + row or any info containing a colon. Longer lists add
		// no filter.
		if (bufSize == 0 && infosStr != null && infosStr.trim().length() > 0) { 
			if (isWhereApplied) {
				if(infos.size() == 1){
					sb.append(" AND ( INFO=" + infosStr + " OR INFO in ('+') OR (INFO LIKE '%:%'))");
					sb1.append(" AND ( INFO=" + infosStr + " OR INFO in ('+') OR (INFO LIKE '%:%'))");
				}
			} else {
				if(infos.size() == 1){
					sb.append(" where ( INFO=" + infosStr + " OR INFO in ('+') OR (INFO LIKE '%:%'))");
					sb1.append(" where ( INFO=" + infosStr + " OR INFO in ('+') OR (INFO LIKE '%:%'))");
				}
			}
			isWhereApplied = true;
		}

		return "ORACLE~eg#eg~" + sb.toString() + "~eg$eg~" + "SQL~eg#eg~" + sb1.toString();
	}

}
