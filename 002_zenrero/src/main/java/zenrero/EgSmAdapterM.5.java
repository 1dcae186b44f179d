package zenrero;

import com.eg.supermanager.EgElementInfo;
import com.eg.supermanager.SMDateTimeConverter;
import com.zenrero.util.StringUtils;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class EgSmAdapterM  extends EgDbAdapterM {


  String query = "";
  String query1 = "";
  String query2 = "";


	@Override
	public String SelectEgTrendManager(String pTableName, String[] pColNames, String pStartCol, String pEndCol, String pExtraCondition) {
		final String _ORACLE = "select rowid from ", _SQL = " WITH (NOLOCK) where ";
		String oracleQuery = new StringBuilder(_ORACLE).append(pTableName).append(" where ").toString();
		String mssqlQuery = new StringBuilder(_ORACLE).append(pTableName).append(_SQL).toString();

		query = "";

		// conditions on the columns before the first of pStartCol or pEndCol
		int len = pColNames.length;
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

		if (info != null && info.length() > 0 && !info.trim().equalsIgnoreCase("'+-1'")) {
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

		query1 += " AND msmt_time BETWEEN  TO_DATE('" + startTime + "','dd/mm/yyyy hh24:mi:ss') "
				+ " AND TO_DATE('" + endTime + "','dd/mm/yyyy hh24:mi:ss') "
				+ " order by msmt_time,info" + (isViewSort ? " desc " : "");


		query2 += " AND msmt_time >= convert(datetime,'" + startTime + "',103) "
				+ " AND msmt_time <=convert(datetime,'" + endTime + "',103) "
				+ " order by msmt_time,info" + (isViewSort ? " desc " : "");

		int noOfColumns = StringUtils.getTokens(descrColunm, ",").length;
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

		new SMDateTimeConverter(componentIDs,
				"dd/MM/yyyy HH:mm:ss", pStartTime, 
				pEndTime, "MM/dd/yyyy HH:mm:ss", new int[] {noOfColumns+2});
		return new StringBuilder().append("ORACLE~eg#eg~").append(query1)
				.append("~eg$eg~").append("SQL~eg#eg~").append(query2).toString();
	}
	
	@Override
	public String SelectLine_3(String pDescrColunm, String pTableName, String pTRGTHost, boolean isTrgtCompName,String pSiteName, String infoList, boolean isInfoCompName, String pPortNo, String pStartTime, String pEndTime, String msmt_host, String sParam, boolean fromExcel) {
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
		strBuf.append(" order by msmt_time,info" + (fromExcel ? " desc " : ""));
		query1 += strBuf.toString();
		query2 += strBuf.toString();
		return new StringBuilder().append("ORACLE~eg#eg~").append(query1)
				.append("~eg$eg~").append("SQL~eg#eg~").append(query2).toString();

	}
	

	@Override
	public String SelectLine_ForVmware(String descrColunm, String tableName, String trgtHost, String siteName, String info,String portNo, String startTime, String endTime, String msmtHost, String sParam,String serverType) {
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
			if(tableName.equalsIgnoreCase("VmgDiskSpaceTest")){
				strBuf.append(" And info like '%:Total' ");
			}else if(tableName.equalsIgnoreCase("VsgDiskSpaceTest")){
				strBuf.append(" And info like '%:%' ");
			}
			query1 += strBuf.toString();
			query2 += strBuf.toString();	
			strBuf.setLength(0);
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

		int noOfColumns = StringUtils.getTokens(descrColunm, ",").length;

		new SMDateTimeConverter(
				"dd/MM/yyyy HH:mm:ss", startTime, endTime, "MM/dd/yyyy HH:mm:ss", new int[] {noOfColumns});
		return new StringBuilder().append("ORACLE~eg#eg~").append(query1)
				.append("~eg$eg~").append("SQL~eg#eg~").append(query2).toString();
	}
	
	@Override
	public String SelectLine_ForVmwareHost(String descrColunm, String tableName, String trgtHost, String siteName, String info,String portNo, String startTime, String endTime, String msmtHost, String sParam) {
		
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

}
