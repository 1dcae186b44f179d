package zenrero;

import com.eg.EgDbInfo;
import com.eg.EgInstallInfo;
import com.eg.IniFile;
import com.zenrero.ini.IniUI;
import com.zenrero.util.StringUtils;

public class EgSmAdapterM extends EgDbAdapterM {
	String query = "", query1 = "", query2 = "";

	EgDbInfo dbInfo = new EgDbInfo("manager");

	@Override
	public String SelectAvgTrendGraph(String measure, String timeFormat, String table, String host, boolean isSite, boolean isPortSet, boolean cutInfo, int index, String port, String site, String info, String start, String end, String period, String msmtHost, String graphType) {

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

			queryBuff.append(" SELECT DISTINCT A.msmt_host,A." + guestNameCol + ",A." + guestIPCol + ",A." + guestOSCol + " FROM " + test + "_DDD A,");
			queryBuff.append(" (SELECT MAX(msmt_time) AS msmt_time FROM ddmeasure_last ");
			queryBuff.append(" WHERE test_name='" + test + "' ");
			queryBuff.append(" AND trgt_host='" + host + "') B ");

			query1 = queryBuff.toString();
			query2 = queryBuff.toString();

			query1 += " WHERE A.trgt_host='" + host + "' AND A.test_name='" + test + "' AND lower(A.measure)='" + vmName.toLowerCase() + "'  AND A.msmt_time=B.msmt_time ";
			query2 += " WHERE A.trgt_host='" + host + "' AND A.test_name='" + test + "' AND A.measure='" + vmName + "'  AND A.msmt_time=B.msmt_time ";

			result = "ORACLE" + "~eg#eg~" + query1 + "~eg$eg~" + "SQL" + "~eg#eg~" + query2;
		} else {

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

		oraqry.append("select info from (");

		if (trap == null || trap.trim().length() == 0) {
			oraqry.append("SELECT trgt_host,port_no,info,max(" + infoMeasure + ") FROM " + reportTableName + " WHERE ");
			sqlqry.append("SELECT top " + topNo + " trgt_host,port_no,info,max(" + infoMeasure + ") FROM " + reportTableName + " WHERE ");
		} else {
			oraqry.append("SELECT info,max(" + infoMeasure + ") FROM " + reportTableName + " WHERE ");
			sqlqry.append("SELECT top " + topNo + " info,max(" + infoMeasure + ") FROM " + reportTableName + " WHERE trgt_host='" + trap + "' AND ");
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
		oraqry.append(" ) where rownum <=" + topNo);

		sqlqry.append(" order by 2 " + (top ? " desc " : ""));

		return "ORACLE" + "~eg#eg~" + oraqry.toString().trim() + "~eg$eg~" + "SQL" + "~eg#eg~" + sqlqry.toString().trim();
	}

}
