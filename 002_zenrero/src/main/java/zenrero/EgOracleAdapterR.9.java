package zenrero;
import com.eg.EgInstallInfo;
import com.eg.EgTesterInfo;
import com.eg.IniFile;
import com.zenrero.util.StringUtils;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR {
	EgTesterInfo testerInfo = new EgTesterInfo("manager");
	Vector hostSysTests = egserInfo.getHostSysTest();
	boolean uniqueHostSystemData = egserInfo.isUniqueHostSystemData();
	Hashtable hash = extInfo.getInternalAgentMap();

	public String buildQueryForTopNReport(String queryStr, String dbTable, String selectedColumns,
			String sDate, String eDate, String extraParam, boolean isSysTest, String minMax, String exclDays,
			int rows, boolean isTopn, boolean isAll, String sTime, String eTime, String isShowInfo, String selectedDescriptors) {
		String withoutBrackets = queryStr.substring(1, queryStr.lastIndexOf(":"));
		Vector names = new Vector();
		if (uniqueHostSystemData) {
			int i = 0;
			if (withoutBrackets.indexOf(":") > 0) {
				StringTokenizer newToken = new StringTokenizer(withoutBrackets, ":NULL','");
				int tokenCount = newToken.countTokens();
				String[] tempStr = new String[tokenCount];
				while (i < tokenCount) {
					tempStr[i] = newToken.nextToken();
					if (hash.containsKey(tempStr[i]) && hostSysTests.contains(dbTable)) {
						String trgt = (String) hash.get(tempStr[i]);
						if (trgt != null && !trgt.equals("")) {
							queryStr = StringUtils.replace(queryStr, "'" + tempStr[i] + ":NULL'", "'" + trgt + ":NULL'");
						}
					}
					i++;
				}
			} else if (hash.containsKey(withoutBrackets) && hostSysTests.contains(dbTable)) {
				String trgt = (String) hash.get(withoutBrackets);
				if (trgt != null && !trgt.equals("")) {
					queryStr = StringUtils.replace(queryStr, "'" + withoutBrackets + ":NULL'", "'" + trgt + ":NULL'");
				}
			}
		} 
		String  tempStr = queryStr;
		if (uniqueHostSystemData) {
			String tempStrWithoutBrc = queryStr.substring(1, queryStr.indexOf(":"));
			tempStrWithoutBrc = tempStrWithoutBrc.trim();
			if (hash.containsKey(tempStrWithoutBrc) && hostSysTests.contains(dbTable)) {
				String trgt = (String) hash.get(tempStrWithoutBrc);
				if (trgt != null && !trgt.equals("")) {
					tempStr = "'" + trgt + ":NULL')";
				}
			}
		}
		String infoStr = "";
		if (isShowInfo.equalsIgnoreCase("Yes")) {
			infoStr = ",INFO ";
		}
		StringBuffer uniqueFilter = new StringBuffer();
		StringBuffer testSqlFilter = new StringBuffer();
		StringBuffer sqlQueryStr = new StringBuffer();
		StringBuffer queryHost = new StringBuffer();
		String  queryHostSysTest = "";
		String queryTestsTiers = "";
		boolean isNegativeAllowed = testerInfo.getAllowNegativeValues(dbTable, selectedColumns);
		StringBuffer finalStr = new StringBuffer();
		sqlQueryStr.append(" min(");
		if (isNegativeAllowed) {
			sqlQueryStr.append(selectedColumns);
		} else {
			sqlQueryStr.append("decode(sign(" + selectedColumns + "),-1,TO_NUMBER(null),");
			sqlQueryStr.append(selectedColumns);
			sqlQueryStr.append(")");
		}
		sqlQueryStr.append(") AS ");
		sqlQueryStr.append(selectedColumns);
		sqlQueryStr.append("_MIN, ");
		sqlQueryStr.append(" max(");
		if (isNegativeAllowed) {
			sqlQueryStr.append(selectedColumns);
		} else {
			sqlQueryStr.append("decode(sign(" + selectedColumns + "),-1,TO_NUMBER(null),");
			sqlQueryStr.append(selectedColumns);
			sqlQueryStr.append(")");
		}
		sqlQueryStr.append(") AS ");
		sqlQueryStr.append(selectedColumns);
		sqlQueryStr.append("_MAX, ");
		sqlQueryStr.append(" avg(");
		if (isNegativeAllowed) {
			sqlQueryStr.append(selectedColumns);
		} else {
			sqlQueryStr.append("decode(sign(" + selectedColumns + "),-1,TO_NUMBER(null),");
			sqlQueryStr.append(selectedColumns);
			sqlQueryStr.append(")");
		}
		sqlQueryStr.append(") AS ");
		sqlQueryStr.append(selectedColumns);
		sqlQueryStr.append("_AVG, ");
		finalStr.append(finalStr);
		finalStr.append(",");
		finalStr.append(sqlQueryStr);
		String queryString = finalStr.toString();
		if (queryString.indexOf(",") > -1) {
			queryString = queryString.substring(0, queryString.lastIndexOf(","));
		}
		String  filterStr = "";
		String  siteColumn = "";
		String groupBy = "1,2,3";
		if (isSysTest) {
			siteColumn = " ,SITE_NAME";
			groupBy = "1,2,3,4";
		}
		String queryNotIn = "AND";
		String tempStrSegments = "";
		if (!"No".equalsIgnoreCase(exclDays)) {
			StringTokenizer newToken = new StringTokenizer(exclDays, ",");
			if (newToken.countTokens() > 0) {
				while (newToken.hasMoreTokens()) {
					if (tempStrSegments.equals("")) {
						tempStrSegments = "'" + newToken.nextToken().toUpperCase() + "'";
					} else {
						tempStrSegments += ",'" + newToken.nextToken().toUpperCase() + "'";
					}
				}
			}
		} else {
			tempStrSegments = "";
		}
		if (!tempStrSegments.equals("")) {
			filterStr = queryNotIn+" rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + tempStrSegments + ")";
		}
		String installDir = EgInstallInfo.getInstallDir();
		String perfmgrFile = installDir + "/manager/config/eg_report.ini";
		IniFile egReportFile = new IniFile(perfmgrFile);
		String miscSection = "MISC";
		egReportFile.getValue(miscSection, "ShowSpecificInfosForTopN");
		String backSlash = "";
		String tagString = "";
		StringTokenizer newToken = new StringTokenizer(selectedDescriptors, ",");
		if (newToken.countTokens() > 0) {
			while (newToken.hasMoreTokens()) {
				if (tagString.equals("")) {
					tagString = "'+" + newToken.nextToken() + "'";
				} else {
					tagString += ",'+" + newToken.nextToken() + "'";
				}
			}
			backSlash = " And Info Not in(" + tagString + ") ";
		}
		String infoStrRep = "";
		String topHost = "";
		if (!isAll) {
			infoStrRep = "  where  rownum <= " + rows;
		}
		String timeQuery = "";
		if (!sTime.equals("00:00:00") &&
				!eTime.equals("00:00:00")) {
			timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+sTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+eTime+"'";
		} else if (!eTime.equals("00:00:00") && !eTime.equals("23:59:59")) {
			timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+eTime+"'";
		} else if (!sTime.equals("00:00:00")) {
			timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+sTime+"'";
		}
		if (dbTable.endsWith("_trend")) {
			String period = getPeriodValforTrend(sDate, eDate);
			infoStr += ",PERIOD";
			if (isNegativeAllowed) {
				topHost = " Select  * from (SELECT TRGT_HOST, PORT_NO " + siteColumn + infoStr + queryString + " FROM " + dbTable + " WHERE trgt_host||':'||port_no in (" + tempStr + extraParam + "AND PERIOD='" + period + "'";
			} else {
				topHost = " Select  * from (SELECT TRGT_HOST, PORT_NO " + siteColumn + infoStr + queryString + " FROM " + dbTable + " WHERE " + selectedColumns + ">=0 and  trgt_host||':'||port_no in (" + tempStr + extraParam + "AND PERIOD='" + period + "'";
			}
		} else {
			if (isNegativeAllowed) {
				topHost = " Select  * from (SELECT TRGT_HOST, PORT_NO" + siteColumn + infoStr + queryString + " FROM " + dbTable + " WHERE trgt_host||':'||port_no in (" + tempStr + extraParam;
			} else {
				topHost = " Select  * from (SELECT TRGT_HOST, PORT_NO" + siteColumn + infoStr + queryString + " FROM " + dbTable + " WHERE " + selectedColumns + ">=0 and  trgt_host||':'||port_no in (" + tempStr + extraParam;
			}
		}
		String con = " GROUP BY TRGT_HOST, PORT_NO" + infoStr + siteColumn + " ORDER BY " + selectedColumns + "_" + minMax + ((isTopn) ? " desc " : "") + ")" + infoStrRep;
		topHost += "  AND MSMT_TIME >= TO_DATE('" + sDate + "','DD-MM-YYYY HH24:MI:SS')   AND MSMT_TIME <= TO_DATE('" + eDate + "','DD-MM-YYYY HH24:MI:SS') "+timeQuery + filterStr + backSlash + con ;
		return topHost;
	}

	public String buildQueryForTopNReport(String queryStr, String dbTable, String selectedColumns,
			String sDate, String eDate, String extraParam, boolean isSysTest, String minMax, String exclDays,
			int rows, boolean isTopn, boolean isAll, String sTime, String eTime,
			String isShowInfo, String selectedDescriptors, boolean isHost) {

		return buildQueryForTopNReport(queryStr, dbTable, selectedColumns, sDate, eDate, extraParam, isSysTest, minMax, exclDays,
				rows, isTopn, isAll, sTime, eTime, isShowInfo, "", selectedDescriptors, isHost, false);
	}

	public String buildQueryForTopNReport(String queryStr, String dbTable, String selectedColumns,
			String sDate, String eDate, String extraParam, boolean isSysTest, String minMax, String exclDays,
			int rows, boolean isTopn, boolean isAll, String sTime, String eTime,
			String isShowInfo, String selectedDescriptors, String defaultDescClause, boolean isHost, boolean isIA) {

		return buildQueryForTopNReport(queryStr, dbTable, selectedColumns, sDate, eDate, extraParam, isSysTest, minMax, exclDays,
				rows, isTopn, isAll, sTime, eTime, isShowInfo, selectedDescriptors, defaultDescClause, isHost, isIA, null);
	}
	
	public String buildQueryForTopNReport(String queryStr, String dbTable, String selectedColumns,
			String sDate, String eDate, String extraParam, boolean isSysTest, String minMax, String exclDays,
			int rows, boolean isTopn, boolean isAll, String sTime, String eTime, 
			String isShowInfo, String selectedDescriptors, String defaultInfoClause, boolean isHost, 
			boolean isIAServer, String msmtHosts) {
		String withoutBrackets = queryStr.substring(1, queryStr.lastIndexOf(":"));
		Vector names = new Vector();
		if(selectedDescriptors != null && !selectedDescriptors.equals("") && selectedDescriptors.endsWith(",") &&
				!selectedDescriptors.equals("-1") && !selectedDescriptors.equalsIgnoreCase("all")){
			selectedDescriptors = selectedDescriptors.substring(0,selectedDescriptors.lastIndexOf(","));	
		}
		if(msmtHosts != null && !msmtHosts.equals("") && msmtHosts.endsWith(",")){
			msmtHosts = msmtHosts.substring(0,msmtHosts.lastIndexOf(","));
		}
		if (uniqueHostSystemData) {
			int i = 0;
			if (withoutBrackets.indexOf(":") > 0) {
				StringTokenizer newToken = new StringTokenizer(withoutBrackets, ":NULL','");
				int tokenCount = newToken.countTokens();
				String[] tempStr = new String[tokenCount];
				while (i < tokenCount) {
					tempStr[i] = newToken.nextToken();
					if (hash.containsKey(tempStr[i]) && hostSysTests.contains(dbTable)) {
						String trgt = (String) hash.get(tempStr[i]);
						if (trgt != null && !trgt.equals("")) {
							queryStr = StringUtils.replace(queryStr, "'" + tempStr[i] + ":NULL'", "'" + trgt + ":NULL'");
						}
					}
					i++;
				}
			} else if (hash.containsKey(withoutBrackets) && hostSysTests.contains(dbTable)) {
				String trgt = (String) hash.get(withoutBrackets);
				if (trgt != null && !trgt.equals("")) {
					queryStr = StringUtils.replace(queryStr, "'" + withoutBrackets + ":NULL'", "'" + trgt + ":NULL'");
				}
			}
		} 
		String  tempStr = queryStr;
		if (uniqueHostSystemData) {
			String tempStrWithoutBrc = queryStr.substring(1, queryStr.indexOf(":"));
			tempStrWithoutBrc = tempStrWithoutBrc.trim();
			if (hash.containsKey(tempStrWithoutBrc) && hostSysTests.contains(dbTable)) {
				String trgt = (String) hash.get(tempStrWithoutBrc);
				if (trgt != null && !trgt.equals("")) {
					tempStr = "'" + trgt + ":NULL')";
				}
			}
		}
		String infoStr = "";
		String headerList = "";
		if (!isShowInfo.equalsIgnoreCase("Component")) {
			infoStr = ",INFO ";
		}
		if (!isShowInfo.equalsIgnoreCase("Descriptor")) {
			headerList = " TRGT_HOST, PORT_NO,";
		}
		StringBuffer uniqueFilter = new StringBuffer();
		StringBuffer testSqlFilter = new StringBuffer();
		StringBuffer sqlQueryStr = new StringBuffer();
		StringBuffer queryHost = new StringBuffer();		
		String  queryHostSysTest = "";
		String queryTestsTiers = "";
		boolean isNegativeAllowed = testerInfo.getAllowNegativeValues(dbTable, selectedColumns);
		StringBuffer finalStr = new StringBuffer();
		sqlQueryStr.append(" min(");
		if (isNegativeAllowed) {
			sqlQueryStr.append(selectedColumns);
		} else {
			sqlQueryStr.append("decode(sign(" + selectedColumns + "),-1,TO_NUMBER(null),");
			sqlQueryStr.append(selectedColumns);
			sqlQueryStr.append(")");
		}
		sqlQueryStr.append(") AS ");
		sqlQueryStr.append(selectedColumns);
		sqlQueryStr.append("_MIN, ");
		sqlQueryStr.append(" max(");
		if (isNegativeAllowed) {
			sqlQueryStr.append(selectedColumns);
		} else {
			sqlQueryStr.append("decode(sign(" + selectedColumns + "),-1,TO_NUMBER(null),");
			sqlQueryStr.append(selectedColumns);
			sqlQueryStr.append(")");
		}		
		sqlQueryStr.append(") AS ");
		sqlQueryStr.append(selectedColumns);
		sqlQueryStr.append("_MAX, ");
		if (isIAServer)
			sqlQueryStr.append(" sum(");
		else
			sqlQueryStr.append(" avg(");
		if (isNegativeAllowed) {
			sqlQueryStr.append(selectedColumns);
		} else {
			sqlQueryStr.append("decode(sign(" + selectedColumns + "),-1,TO_NUMBER(null),");
			sqlQueryStr.append(selectedColumns);
			sqlQueryStr.append(")");
		}		
		sqlQueryStr.append(") AS ");
		sqlQueryStr.append(selectedColumns);
		sqlQueryStr.append("_AVG, ");
		sqlQueryStr.append(" sum(");
		if (isNegativeAllowed) {
			sqlQueryStr.append(selectedColumns);
		} else {
			sqlQueryStr.append("case when " + selectedColumns + "<0 then null else ");
			sqlQueryStr.append(selectedColumns);
			sqlQueryStr.append(" end");
		}		
		sqlQueryStr.append(") AS ");
		sqlQueryStr.append(selectedColumns);
		sqlQueryStr.append("_SUM, ");
		
		sqlQueryStr.append(" COUNT(");
		if (isNegativeAllowed) {
			sqlQueryStr.append(selectedColumns);
		} else {
			sqlQueryStr.append("case when " + selectedColumns + "<0 then null else ");
			sqlQueryStr.append(selectedColumns);
			sqlQueryStr.append(" end");
		}
		sqlQueryStr.append(") AS ");
		sqlQueryStr.append(selectedColumns);
		sqlQueryStr.append("_COUNT, ");
		finalStr.append(finalStr);
		finalStr.append(",");
		finalStr.append(sqlQueryStr);
		String queryString = finalStr.toString();
		if (queryString.indexOf(",") > -1) {
			queryString = queryString.substring(0, queryString.lastIndexOf(","));
		}
		String  filterStr = "";
		String  siteColumn = "";
		String groupBy = "1,2,3";
		if (isSysTest) {
			siteColumn = " ,SITE_NAME";
			groupBy = "1,2,3,4";
		}
		String queryNotIn = "AND";
		String tempStrSegments = "";
		if (!"No".equalsIgnoreCase(exclDays)) {
			StringTokenizer newToken = new StringTokenizer(exclDays, ",");
			if (newToken.countTokens() > 0) {
				while (newToken.hasMoreTokens()) {
					if (tempStrSegments.equals("")) {
						tempStrSegments = "'" + newToken.nextToken().toUpperCase() + "'";
					} else {
						tempStrSegments += ",'" + newToken.nextToken().toUpperCase() + "'";
					}
				}
			}
		} else {
			tempStrSegments = "";
		}
		if (!tempStrSegments.equals("")) {
			filterStr = queryNotIn+" rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + tempStrSegments + ")";
		}
		String installDir = EgInstallInfo.getInstallDir();
		String perfmgrFile = installDir + "/manager/config/eg_report.ini";
		IniFile egReportFile = new IniFile(perfmgrFile);
		String miscSection = "MISC";
		egReportFile.getValue(miscSection, "ShowSpecificInfosForTopN");
		String backSlash = "";
		if(selectedDescriptors != null && !selectedDescriptors.equals("") && !selectedDescriptors.equals("-1") && !selectedDescriptors.equalsIgnoreCase("all")){
			if (msmtHosts != null && isHost && msmtHosts.length()>0) {
				if (selectedDescriptors.indexOf("*") > -1) {
					backSlash = " AND "+getLikeString(selectedDescriptors, ",", "INFO");
				}else {
					backSlash = " AND INFO in (" + selectedDescriptors + ")";	
				}				
				if (selectedDescriptors.indexOf("*") > -1) {
					defaultInfoClause = " AND "+getLikeString(msmtHosts, ",", "MSMT_HOST");
				}else {
					defaultInfoClause = " AND MSMT_HOST in (" + msmtHosts + ")";	
				}				
			}else {
				if (selectedDescriptors.indexOf("*") > -1) {
					defaultInfoClause = " AND "+getLikeString(selectedDescriptors, ",", "INFO");
				}else {
					defaultInfoClause = " AND INFO in (" + selectedDescriptors + ")";	
				}			
			}			
		}
		String infoStrRep = "";
		String topHost = "";
		if (!isAll) {
			infoStrRep = "  where  rownum <= " + rows;
		}
		String timeQuery = "";
		if (!sTime.equals("00:00:00") &&
				!eTime.equals("00:00:00")) {
			timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+sTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+eTime+"'";
		} else if (!eTime.equals("00:00:00") && !eTime.equals("23:59:59")) {
			timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+eTime+"'";
		} else if (!sTime.equals("00:00:00")) {
			timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+sTime+"'";
		}
		if (isHost) {
			if (dbTable.endsWith("_trend")) {
				String period = getPeriodValforTrend(sDate, eDate); //for getting trend data
				infoStr += ",PERIOD";			
				if (isNegativeAllowed) {
					topHost = " Select  * from (SELECT " + headerList + " MSMT_HOST" + siteColumn + infoStr + queryString + " FROM " + dbTable + " WHERE trgt_host||':'||port_no in (" + tempStr + extraParam + "AND PERIOD='" + period + "'";
				} else {
					topHost = " Select  * from (SELECT " + headerList + " MSMT_HOST" + siteColumn + infoStr + queryString + " FROM " + dbTable + " WHERE " + selectedColumns + ">=0 and  trgt_host||':'||port_no in (" + tempStr + extraParam + "AND PERIOD='" + period + "'";
				}
			} else {
				if (isNegativeAllowed) {
					topHost = " Select  * from (SELECT " + headerList + " MSMT_HOST " + siteColumn + infoStr + queryString + " FROM " + dbTable + " WHERE trgt_host||':'||port_no in (" + tempStr + extraParam;
				} else {
					topHost = " Select  * from (SELECT " + headerList + " MSMT_HOST " + siteColumn + infoStr + queryString + " FROM " + dbTable + " WHERE " + selectedColumns + ">=0 and  trgt_host||':'||port_no in (" + tempStr + extraParam;
				}
			}
		}else {//Adding for server info ,here descriptor is going selected
			String tempHeaderList = headerList;
			String tempSiteColumn = siteColumn;
			String tempInfoStr = infoStr;
			if(tempHeaderList.length()>0) {
				tempHeaderList = " TRGT_HOST, PORT_NO ";
			}else if(tempHeaderList.length()==0 && tempSiteColumn.length()>0) {
				tempSiteColumn = " SITE_NAME ";
			}else if(tempHeaderList.length()==0 && tempSiteColumn.length()==0 && tempInfoStr.length()>0) {
				tempInfoStr = " INFO ";
			}			
			if (dbTable.endsWith("_trend")) {
				String trendInfoStr = tempInfoStr + ",PERIOD";
				if (isNegativeAllowed) {
					topHost = " Select  * from (SELECT " + tempHeaderList + tempSiteColumn + trendInfoStr + queryString + " FROM " + dbTable + " WHERE trgt_host||':'||port_no in (" + tempStr + extraParam + "AND PERIOD='HS'";
				} else {
					topHost = " Select  * from (SELECT TRGT_HOST, PORT_NO " + tempSiteColumn + trendInfoStr + queryString + " FROM " + dbTable + " WHERE " + selectedColumns + ">=0 and  trgt_host||':'||port_no in (" + tempStr + extraParam + "AND PERIOD='HS'";
				}
			} else {
				if (isNegativeAllowed) {
					topHost = " Select  * from (SELECT " + tempHeaderList + tempSiteColumn + tempInfoStr + queryString + " FROM " + dbTable + " WHERE trgt_host||':'||port_no in (" + tempStr + extraParam;
				} else {
					topHost = " Select  * from (SELECT " + tempHeaderList + tempSiteColumn + tempInfoStr + queryString + " FROM " + dbTable + " WHERE " + selectedColumns + ">=0 and  trgt_host||':'||port_no in (" + tempStr + extraParam;
				}
			}
		}		
		String con = "";
		if (isHost) {
			con = " GROUP BY " + headerList + " MSMT_HOST" +  infoStr + siteColumn + " ORDER BY " + selectedColumns + "_" + minMax + ((isTopn) ? " desc " : "") + ")" + infoStrRep;
		}else {
			String tempHeaderList = infoStr;
			String tempSiteColumn = siteColumn;
			String tempInfoStr = headerList;
			if(tempHeaderList.length()>0) {
				tempHeaderList = " INFO ";
			}else if(tempHeaderList.length()==0 && tempSiteColumn.length()>0) {
				tempSiteColumn = " SITE_NAME ";
			}
			if(tempHeaderList.length()==0 && tempSiteColumn.length()==0 && tempInfoStr.length()>0) {
				tempInfoStr = " TRGT_HOST, PORT_NO ";
			}
			con = " GROUP BY " + tempInfoStr + tempHeaderList + tempSiteColumn + " ORDER BY " + selectedColumns + "_" + minMax + ((isTopn) ? " desc " : "") + ")" + infoStrRep;
		}		
		topHost += "  AND MSMT_TIME >= TO_DATE('" + sDate + "','DD-MM-YYYY HH24:MI:SS')   AND MSMT_TIME <= TO_DATE('" + eDate +"','DD-MM-YYYY HH24:MI:SS') "+timeQuery + filterStr + defaultInfoClause + con ;
		return topHost;
	}
}
