package zenrero;

import com.eg.EgDateInfo;
import com.eg.EgDbInfo;
import com.eg.EgExternalInfo;
import com.eg.EgInstallInfo;
import com.eg.EgLastMeasureThread;
import com.eg.EgReportInfo;
import com.eg.EgServicesInfo;
import com.eg.EgSpecsInfo;
import com.eg.EgTablesInfo;
import com.eg.EgTesterInfo;
import com.eg.IniFile;

import zenrero.reporter.ErInfo;
import zenrero.reporter.ErReqData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR {

	String tempHost = "";
	ErInfo erInfo = new ErInfo();
	StringTokenizer str_token = null;
	SimpleDateFormat df_us = new SimpleDateFormat("MM/dd/yyyy");
	EgDateInfo dateInfo = new EgDateInfo();
	EgTablesInfo tableInfo = new EgTablesInfo("manager");
	EgSpecsInfo specInfo = new EgSpecsInfo("manager");
	EgTesterInfo testerInfo = new EgTesterInfo("manager");
	EgReportInfo reportInfo = new EgReportInfo("manager");
	EgExternalInfo extInfo = new EgExternalInfo("manager");
	EgServicesInfo egserInfo = new EgServicesInfo("manager");
	Vector hostSysTests = egserInfo.getHostSysTest();
	EgDbInfo dbInfo = new EgDbInfo("manager");
	boolean uniqueHostSystemData = egserInfo.isUniqueHostSystemData();
	Hashtable hash = extInfo.getInternalAgentMap();
	String installDir = EgInstallInfo.getInstallDir();
	Hashtable ht_vmMappedWithServer = EgLastMeasureThread.vmMapDbForHistory;
	IniFile inifile = new IniFile(installDir + "/manager/config/eg_report.ini");
	IniFile reportini = new IniFile(installDir + "/manager/config/eg_report.ini");

	private long timeDifference = 0;

	@Override
	public void setTimeDiff(long timeDifferenceInMillis){
		timeDifference = -(timeDifferenceInMillis/1000/60) ;
	}

	private static String quoteLiteral(String value){
		if(value == null)
			return null;
		return value.replace("'", "''");
	}

	private String getTimeDiffStr(String msmt_time){
		if(timeDifference != 0)
			return "(msmt_time+("+timeDifference+"/1440)";
		return msmt_time;
	}

	public String checkValidityQuery(String user, String pass,
			String curTimeStr) {
		StringBuffer sb = new StringBuffer();

		sb
		.append("SELECT (user_valid_till - TO_DATE('");
		sb.append(curTimeStr).append("', 'dd/mm/yyyy hh24:mi:ss')) AS SUBS_PERIOD FROM user_info");

		sb.append(" WHERE user_id ='").append(quoteLiteral(user));
		sb.append("' AND  user_pass='").append(quoteLiteral(pass)).append("'");

		return sb.toString();
	}

	public String ErUserDataQuery(String user) {
		StringBuffer sb = new StringBuffer();
		sb.append(
		"SELECT DISTINCT TO_CHAR(x.user_valid_till, 'dd/mm/yyyy hh24:mi:ss')," +
				"a.serv_name, ").
				append(" a.serv_type,b.site_name,c.seg_name  ").
				append("from user_serv a, user_site b, " +
						" user_seg c, user_info x " +
						"WHERE  (a.user_id(+)=x.user_id" +
						" AND  b.user_id(+)=x.user_id" +
						" AND  c.user_id(+)=x.user_id)" +
						" AND  x.user_id='").append(quoteLiteral(user)).append("'" );
		return sb.toString();
	}

	@Override
	public String  buildActiveUserQuery(Date curDate){
		EgDateInfo dtinfo = new EgDateInfo();
		String val=dtinfo.egetDate(curDate);
		StringBuffer sb = new StringBuffer();

		sb.append("SELECT user_id FROM user_info WHERE  ");
		sb.append(" (user_valid_till is null or TO_DATE('"+val+"','dd/mm/yyyy hh24:mi:ss') <= user_valid_till) ");
		return sb.toString();
	}

	@Override
	public String buildHitCountTopNQuery(String tableName, String startDate,
			String endDate,String day, String startTime, String endTime,String pageType,
			String hostnames,String portnos,String siteName) {
		String param="";
		StringTokenizer str_token = new StringTokenizer(day,",");
		String val3="";
		String hourCond="";
		if(str_token.countTokens()> 0){
			while (str_token.hasMoreTokens()){
				if(val3.equals(""))
					val3 = "'" + str_token.nextToken() + "'";
				else
					val3 = val3+",'" + str_token.nextToken() + "'";
			}
		}else{
			val3 = "";
		}
		String existing = "";
		if (!val3.equalsIgnoreCase("'No'")) {
			existing = existing + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("
					+ val3.toUpperCase() + ")";
		}
		
		if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
			hourCond = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+ startTime +"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+ endTime +"'";
		else if((!endTime.equals("00:00:00") && !endTime.equals("23:59:59")))
			hourCond = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+ endTime +"'";
		else if((!startTime.equals("00:00:00")))
			hourCond = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+ startTime +"'";
		
		String dateCond = " MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";
		
		if (endDate != null && !endDate.equals("-1")) {
			dateCond = dateCond + " AND MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
		}		

		param = "select info,"+pageType+"  from "+tableName+" where "+dateCond+hourCond+existing;

		//-----For hostName---------------
		if(hostnames != null && hostnames.length()>0){
				param = param + "and TRGT_HOST IN("+hostnames+")";					
		}

		//-----For portNo-----------
		if(portnos != null && portnos.length()>0 ){
				param = param + "and port_no IN("+portnos+")";								
		}

		//-----For siteName------------
		if(siteName != null && siteName.length()>0 ){
				param = param + "and site_name IN("+siteName+")";							
		}
		param = param + " GROUP BY info HAVING sum(Page_Requests) >0  ORDER BY 2 desc" ;

		return param;
	}

	public String buildBTMTopNQuery(String tableName, String startDate,
			String endDate,String day, String startTime, String endTime,String measures,
			String hostnames,String portnos,String siteName,String orderBy) {
		String param="";
		StringTokenizer str_token = new StringTokenizer(day,",");
		String val3="";
		String hourCond="";
		if(str_token.countTokens()> 0){
			while (str_token.hasMoreTokens()){
				if(val3.equals(""))
					val3 = "'" + str_token.nextToken() + "'";
				else
					val3 = val3+",'" + str_token.nextToken() + "'";
			}
		}else{
			val3 = "";
		}
		String existing = "";
		if (!val3.equalsIgnoreCase("'No'")) {
			existing = existing + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("
					+ val3.toUpperCase() + ")";
		}

		if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
			hourCond = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+ startTime +"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+ endTime +"'";
		else if((!endTime.equals("00:00:00") && !endTime.equals("23:59:59")))
			hourCond = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+ endTime +"'";
		else if((!startTime.equals("00:00:00")))
			hourCond = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+ startTime +"'";

		String dateCond = " MSMT_TIME >= TO_DATE('"+startDate+"','DD-MM-YYYY HH24:MI:SS') ";

		if (endDate != null && !endDate.equals("-1")) {
			dateCond = dateCond + " AND MSMT_TIME <= TO_DATE('"+endDate+"','DD-MM-YYYY HH24:MI:SS') ";
		}

		// the leading character of info is dropped to give the transaction name
		param = "select SUBSTR (info, 2, LENGTH(info)) as Business_Transaction,"+measures+" from "+tableName+" where "+dateCond+hourCond+existing;

		//-----For hostName---------------
		if(hostnames != null && hostnames.length()>0){
				param = param + "and TRGT_HOST IN("+hostnames+")";
		}

		//-----For portNo-----------
		if(portnos != null && portnos.length()>0 ){
				param = param + "and port_no IN("+portnos+")";
		}

		//-----For siteName------------
		if(siteName != null && siteName.length()>0 ){
				param = param + "and site_name IN("+siteName+")";
		}
		param = param + " GROUP BY info ORDER BY " + orderBy;

		return param;
	}
	
	public String buildInfoDetails(ErReqData reqData, boolean containsPort, boolean containsSite) {
		StringBuffer sb=new StringBuffer();
		if(reqData.s_trend!=null && (reqData.s_trend.equalsIgnoreCase("Yes"))){
			sb.append("select count(distinct info),min("+reqData.s_measure+"_MIN),max("+reqData.s_measure+"_MIN) from "+reqData.s_test+"_TREND where trgt_host='"+reqData.s_host+"'");
		}else
			sb.append("select count(distinct info),min("+reqData.s_measure+"),max("+reqData.s_measure+") from "+reqData.s_test+" where trgt_host='"+reqData.s_host+"'");

		if (containsPort == false) {
			sb.append(" AND port_no='NULL'");
		}else{
			sb.append(" AND port_no='"+reqData.s_port+"'");
		}
		if (containsSite == false) {
			sb.append(" AND site_name='NULL'");
		}else{
			sb.append(" AND site_name='"+reqData.s_site+"'");
		}

		reqData.s_info_list = getInfoList(reqData.s_info_list,reqData.s_info);

		if (reqData.s_info_list != null)
			sb.append(" AND info in(" + reqData.s_info_list + ")");
		else if(reqData.s_info != null && (!reqData.s_info.equals("")))
			sb.append(" AND info like '" + reqData.s_info + "+%'");

		sb.append(" AND msmt_time BETWEEN  TO_DATE('"+reqData.range_stdate+"','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('"+reqData.range_enddate+"','dd/mm/yyyy hh24:mi:ss') ");

		if(reqData.s_trend!=null && (reqData.s_trend.equalsIgnoreCase("Yes"))){
			sb.append(" AND period='HS'");
		}
		if(reqData.isNotEmpty(reqData.s_msmthost)){
			sb.append(" AND msmt_host = '"+reqData.s_msmthost+"'");
		}
		return sb.toString();
	}

	@Override
	public String buildRangeInfoDisp(ErReqData reqData, boolean containsPort, boolean containsSite, double fromRange, double toRange) {
		StringBuffer sb=new StringBuffer();

		sb.append("select distinct info,MSMT_HOST from "+reqData.s_test+" where trgt_host='"+reqData.s_host+"'");

		if (containsPort == false) {
			sb.append(" AND port_no='NULL'");
		}else{
			sb.append(" AND port_no='"+reqData.s_port+"'");
		}
		if (containsSite == false) {
			sb.append(" AND site_name='NULL'");
		}else{
			sb.append(" AND site_name='"+reqData.s_site+"'");
		}

		if (reqData.s_info_list != null)
			sb.append(" AND info in(" + reqData.s_info_list + ")");
		else if(reqData.s_info != null && (!reqData.s_info.equals("")))
			sb.append(" AND info like '" + reqData.s_info + "+%'");

		sb.append(" AND "+reqData.s_measure+" between "+fromRange+" AND "+toRange);

		sb.append(" AND msmt_time BETWEEN  TO_DATE('"+reqData.s_start_time+"','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('"+reqData.s_end_time+"','dd/mm/yyyy hh24:mi:ss') ");

		if(reqData.isNotEmpty(reqData.s_msmthost)){
			sb.append(" AND msmt_host = '"+reqData.s_msmthost+"'");
		}
		return sb.toString();
	}



	public String buildInfoDisp(ErReqData reqData, boolean containsPort, boolean containsSite,
			int rowNum, boolean maxQ) {
		
		String host = reqData.s_host;
		if(uniqueHostSystemData)
			host = egserInfo.getCoreComponent(hostSysTests,host,reqData.s_test);
		StringBuffer sb=new StringBuffer();
		sb
		.append(
				"SELECT info from(SELECT info,max(").append(reqData.s_measure)
				.append(") FROM ").append(reqData.s_test).append(" WHERE ");

		sb.append(" MSMT_TIME >=  TO_DATE('").append(reqData.s_start_time).append(
		"','dd/mm/yyyy hh24:mi:ss') AND MSMT_TIME <  TO_DATE('").append(reqData.s_end_time).append("','dd/mm/yyyy hh24:mi:ss') ");
		sb.append("AND trgt_host='" + host + "'");

		if (containsPort == false) {
			sb.append(" AND port_no='NULL'");
		}else{
			sb.append(" AND port_no='"+reqData.s_port+"'");
		}
		if (containsSite == false) {
			sb.append(" AND site_name='NULL'");
		}else{
			sb.append(" AND site_name='"+reqData.s_site+"'");
		}

		sb.append(" AND " + reqData.s_measure + " > -5 ");
		if(reqData.isNotEmpty(reqData.s_msmthost)){
			sb.append(" AND msmt_host = '"+reqData.s_msmthost+"'");
		}
		if (reqData.s_info_list != null && (!reqData.s_info_list.equals("")))
			sb.append(" AND info in(" + reqData.s_info_list + ")");
		else if(reqData.s_info != null && (!reqData.s_info.equals("")))
			sb.append(" AND info like '" + reqData.s_info + "+%'");

		sb.append(" group by info order by 2 " + ((maxQ == true) ? " desc "
				: "") + ") where rownum<=" + rowNum);

		return sb.toString();
	}
	
	@Override
	public String buildInfoDisp(HashMap regData, boolean containsPort, boolean containsSite,
			int rowNum, boolean isTopN, boolean serverhealthfilterMsmtHost){

		String measureColumn;
		StringBuffer sb=new StringBuffer();
		String rownumCon="";

		String host  = (String)regData.get("er_host");
		String msmt_host=null;
		String test = (String)regData.get("er_test");
		String component = (String)regData.get("er_component");
		String measure = (String)regData.get("er_measure");
		String isTrend = (String)regData.get("er_trend");
		String startTime = (String)regData.get("start_time");
		String endTime = (String)regData.get("end_time");
		String port = (String)regData.get("er_port");
		String site = (String)regData.get("er_site");
		String msmthost = (String)regData.get("er_msmthost");
		String PRIORITY = (String)regData.get("er_priority");

		ArrayList disabledTrendList = testerInfo.getDisabledTrendTests();

		if(uniqueHostSystemData)
			host = egserInfo.getCoreComponent(hostSysTests,host,test);

		if (serverhealthfilterMsmtHost) {
			// quote each host of the "[a, b]" list for an IN clause
			msmt_host = erInfo.getMsmtHostForTest(site, test, component).toString();
			StringTokenizer st = new StringTokenizer(msmt_host, "[ ] ,");
			StringBuffer sb1 = new StringBuffer();
			String device=null;
			while (st.hasMoreElements()) {
				device = (String) st.nextElement();
				sb1.append("'").append(device).append("'").append(",");
			}
			msmt_host = sb1.toString();
			if(msmt_host != null && msmt_host.length() > 0){
				msmt_host = msmt_host.substring(0,msmt_host.length()-1);
			}
		}

		measureColumn = dbInfo.getColumnForMeasure(test,measure);

		if(measureColumn == null || measureColumn.equals(""))
			measureColumn = measure;
			String tableName = test;
			String meas = measureColumn;

			if(isTrend != null && isTrend.equalsIgnoreCase("Yes") && !disabledTrendList.contains(test)){
				tableName += "_trend";
				meas += "_min";
			}
			if(PRIORITY != null && PRIORITY.equalsIgnoreCase("ALL")){
				rownumCon="";
			}else{
				rownumCon= " AND ROWNUM<= "+rowNum;
			}
			sb.append("SELECT info,max(").append(meas).append("),MSMT_HOST FROM ").append(tableName).append(" WHERE ");

			sb.append(" msmt_time >=  TO_DATE('").append(startTime).append("','dd/mm/yyyy hh24:mi:ss') AND  msmt_time <  TO_DATE('").append(endTime).append("','dd/mm/yyyy hh24:mi:ss') ");	
			sb.append(" AND trgt_host='" + host + "'");

			if (containsPort == false) {
				sb.append(" AND port_no='NULL'");
			}else{
				sb.append(" AND port_no='"+port+"'");
			}
			if (containsSite == false) {
				sb.append(" AND site_name='NULL'");
			}else{
				sb.append(" AND site_name='"+site+"'");
			}
			sb.append(" AND " + meas + " > -5 ");
			if(msmt_host != null && !msmt_host.equals("") && serverhealthfilterMsmtHost){

				sb.append(" AND msmt_host in(" + msmt_host + ")");
			}
			if(msmthost !=null && !msmthost.equals(""))
				sb.append(" AND msmt_host = '"+msmthost+"'");

			if(isTrend != null && isTrend.equalsIgnoreCase("Yes")){
				String rptConstant = getPeriodValforTrend(startTime,endTime);
				sb.append(" AND Period='"+rptConstant+"'");
			}
			sb.append(rownumCon);
			sb.append(" group by info,MSMT_HOST order by 2 " + ((isTopN == true) ? " desc "
				: ""));

		return sb.toString();
	}

	@Override
	public String buildInfoDisp(ErReqData reqData, boolean containsPort, boolean containsSite,
			int rowNum, boolean isTopN, boolean serverhealthfilterMsmtHost){

		String host = reqData.s_host;
		String msmt_host=null;

		ArrayList disabledTrendList = testerInfo.getDisabledTrendTests();

		if(uniqueHostSystemData)
			host = egserInfo.getCoreComponent(hostSysTests,host,reqData.s_test);

		if (serverhealthfilterMsmtHost) {
			// quote each host of the "[a, b]" list for an IN clause
			msmt_host = erInfo.getMsmtHostForTest(reqData.s_site, reqData.s_test, reqData.s_component).toString();
			StringTokenizer st = new StringTokenizer(msmt_host, "[ ] ,");
			StringBuffer sb1 = new StringBuffer();
			String device=null;
			while (st.hasMoreElements()) {
				device = (String) st.nextElement();
				sb1.append("'").append(device).append("'").append(",");
			}
			msmt_host = sb1.toString();
			if(msmt_host != null && msmt_host.length() > 0){
				msmt_host = msmt_host.substring(0,msmt_host.length()-1);
			}
		}

		StringBuffer sb=new StringBuffer();
		String meas = reqData.s_measure;
		String measureColumn = dbInfo.getColumnForMeasure(reqData.s_test,reqData.s_measure);
		if(measureColumn != null && !measureColumn.equals(""))
			meas = measureColumn;

		String tableName = reqData.s_test;
		String isTrend = reqData.s_trend;
		if(isTrend != null && isTrend.equalsIgnoreCase("Yes") && !disabledTrendList.contains(reqData.s_test)){
			tableName += "_trend";
			meas += "_min";
		}

		sb.append("SELECT info,MSMT_HOST from(SELECT info,max(").append(meas).append("),MSMT_HOST FROM ").append(tableName).append(" WHERE ");

		sb.append(" MSMT_TIME >=  TO_DATE('").append(reqData.s_start_time).append(
		"','dd/mm/yyyy hh24:mi:ss') AND MSMT_TIME <  TO_DATE('").append(reqData.s_end_time).append("','dd/mm/yyyy hh24:mi:ss') ");
		sb.append("AND trgt_host='" + host + "'");

		if (containsPort == false) {
			sb.append(" AND port_no='NULL'");
		}else{
			sb.append(" AND port_no='"+reqData.s_port+"'");
		}
		if (containsSite == false) {
			sb.append(" AND site_name='NULL'");
		}else{
			sb.append(" AND site_name='"+reqData.s_site+"'");
		}

		sb.append(" AND " + meas + " > -5 ");
		if(msmt_host != null && !msmt_host.equals("") && serverhealthfilterMsmtHost){
			sb.append(" AND msmt_host in(" + msmt_host + ")");
		}
		if(reqData.isNotEmpty(reqData.s_msmthost)){
			sb.append(" AND msmt_host = '"+reqData.s_msmthost+"'");
		}
		if (reqData.s_info_list != null && (!reqData.s_info_list.equals("")))
			sb.append(" AND info in(" + reqData.s_info_list + ")");
		else if(reqData.s_info != null && (!reqData.s_info.equals("")))
			sb.append(" AND info like '" + reqData.s_info + "+%'");

		if(isTrend != null && isTrend.equalsIgnoreCase("Yes")){
			String rptConstant = getPeriodValforTrend(reqData.s_start_time,reqData.s_end_time);
			sb.append(" AND Period='"+rptConstant+"'");
		}

		String priority = reqData.getParam("er_priority");
		String rownumCon;
		if(priority != null && priority.equalsIgnoreCase("ALL")){
			rownumCon="";
		}else{
			rownumCon="where rownum<="+rowNum;
		}
		sb.append(" group by info,MSMT_HOST order by 2 " + ((isTopN == true) ? " desc "
				: "") + ")" + rownumCon);

		return sb.toString();
	}
}
