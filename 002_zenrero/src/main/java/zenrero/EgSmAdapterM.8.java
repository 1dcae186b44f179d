package zenrero;
import com.eg.EgServicesInfo;
import com.zenrero.util.StringUtils;
import java.util.List;
import java.util.Vector;

public class EgSmAdapterM extends EgDbAdapterM {

	EgServicesInfo egserInfo = new EgServicesInfo("manager");
	Vector hostSysTests = egserInfo.getHostSysTest();
	boolean uniqueHostSystemData = egserInfo.isUniqueHostSystemData();

	@Override
	public String getQueryForTopInfoMeasures(String measure, String tableName,
			String host, boolean single_server, String siteName,
			Vector selInfoNames, boolean setTimeBound, String portNo, String startTime, String endTime, String msmtHost, String siteOnlyFilter, boolean orderDesc) {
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
		if(selInfoNames != null && selInfoNames.size() > 1){
			int listSize = selInfoNames.size();
			int count = 0;
			for(String infoName :(Vector<String>) selInfoNames){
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
				if(listSize > ++count){
					sb1.append(" union all ");
				}
			}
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
		}		
		return "ORACLE~eg#eg~"+sb1.toString().trim()+"~eg$eg~"+"SQL~eg#eg~"+sb2.toString().trim();
	}

	@Override
	public String SelectDashMaxMinAvgTrendGraph(String selMeasure, String tableName, String hostName, String startTime, String endTime, String domainType) {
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
				if(msmtHost != null && !msmtHost.equals("") && !msmtHost.equals("null") && !msmtHost.equals("undefined")) {
					sb.append(" AND msmt_host").append(" = '").append(msmtHost).append("'");
					sb1.append(" AND msmt_host").append(" = '").append(msmtHost).append("'");
				}
				sb.append(" group by trgt_host,info");
				sb1.append(" group by trgt_host,info");				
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
