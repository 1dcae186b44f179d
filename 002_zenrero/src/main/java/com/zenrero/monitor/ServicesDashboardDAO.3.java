package com.zenrero.monitor;

import com.eg.EgDateInfo;
import com.eg.EgDbInfo;
import com.eg.EgDiscInfo;
import com.eg.EgInstallInfo;
import com.eg.EgSpecsInfo;
import com.eg.EgTablesInfo;
import com.eg.IniFile;
import com.eg.supermanager.EgElementInfo;
import com.eg.supermanager.EgSMDBHelper;
import com.zenrero.DAOBase;
import com.zenrero.util.StringUtils;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

public abstract class ServicesDashboardDAO extends DAOBase {
	EgDateInfo Datehandler = new EgDateInfo();

	SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

	// Method to fetch data for external descriptors.
	public Hashtable getTestMeasureDataforExternal(ArrayList components, ArrayList tests, boolean timeoutcheck,
			String descriptorType, String environment, String host) {
		Hashtable hashResult = new Hashtable();
		String componentString = "";
		String componentNames = "";
		String trgtHost = "";
		String portNum = "";
		String msmtHost = "";
		String info = "";
		String msmtTime = "";
		String quaries = "";
		String OQuaries = "";
		String aggregation = "";
		String type = "";
		String testQuaries = "";
		String systemPathQuery = "";
		String hostStr = "";
		ArrayList hosts = new ArrayList();
		String NewhostStr = "";

		String tmp[] = StringUtils.getTokens(environment, ",");
		if ((tmp != null) && (tmp.length > 0)) {
			for (int k = 0; k < tmp.length; k++) {
				hosts.add(tmp[k]);
			}
		}
		if ((hosts != null) && (hosts.size() > 0)) {
			StringBuffer test = new StringBuffer();
			for (int k = 0; k < hosts.size(); k++) {
				String hostName = (String) hosts.get(k);
				test.append("'");
				// quotes are doubled so the host stays a single SQL literal
				test.append(hostName.replace("'", "''"));
				test.append("',");
			}

			NewhostStr = test.toString();
			if (NewhostStr.endsWith(",")) {
				NewhostStr = NewhostStr.substring(0, NewhostStr.lastIndexOf(","));
			}
		}
		if ((hosts != null) && (hosts.size() == 1)) {
			hostStr = " and A.msmt_host =" + "'" + environment.replace("'", "''") + "'";
		} else {
			hostStr = " and A.msmt_host in (" + NewhostStr + ")";
		}

		EgDiscInfo discInfo = new EgDiscInfo("manager");
		EgDbInfo dbInfo = new EgDbInfo("manager");
		EgSpecsInfo specInfo = new EgSpecsInfo("manager");

		MeasuresDAO measurDAO = MonitorDAOFactory.getInstance().getMeasuresDAO();
		EgTablesInfo tableinfo = new EgTablesInfo("manager");
		String testDateView = "eg_ui.ini";
		String path = EgInstallInfo.getInstallDir() + "/manager/config/";
		IniFile DashboardIni = new IniFile(path + "eg_dashboardConfig.ini");
		IniFile ui_ini = new IniFile(path + testDateView);

		String tempvalues = "";

		String testDate = "TREE_SYSTEM_INFO";
		String measureOf = "TREE_APPLICATION_MEASURE_CHECK";
		if (timeoutcheck) {
			testDate = "COMPARISON_SYSTEM_INFO";
			measureOf = "COMPARISON_APPLICATION_MEASURE_CHECK";
		}
		String envquery = "";
		if (host == null) {
			host = "all";
		}
		if ((host != null) && (!host.equalsIgnoreCase("all"))) {
			envquery = " AND A.MSMT_HOST=" + "'" + host.replace("'", "''") + "' ";
		}

		ArrayList external = new ArrayList();
		ArrayList componentsList = new ArrayList();
		String descEx = DashboardIni.getValue("TREE_SYSTEM_SETTINGS", "EXCLUDED_DESCRIPTORS");
		String excludeParam = DashboardIni.getValue("TREE_External_Descriptors_view", descriptorType);
		StringBuffer excDesc = new StringBuffer();
		ArrayList<String> externalCompsArrayList = new ArrayList<String>();
		if ((descEx != null) && (descEx.length() > 0)) {
			StringTokenizer st = new StringTokenizer(descEx, ",");
			while (st.hasMoreTokens()) {
				String t = st.nextToken();
				if ((t != null) && (t.trim().length() > 0)) {
					String tmp1 = t.trim();
					if (tmp1.startsWith("+")) {
						external.add(tmp1.toLowerCase());
						excDesc.append(",'" + tmp1 + "'");
					} else {
						external.add("+" + tmp1.toLowerCase());
						excDesc.append(",'+" + tmp1 + "'");
						externalCompsArrayList.add(tmp1);
					}
				}
			}
		}
		String OracleTestdate = "";
		String sqlTestDate = "";
		String testTempDate = DashboardIni.getValue("ListComponentView_cut_off", "cut_off");
		if ((testTempDate == null) || (testTempDate.trim().length() == 0)) {
			testTempDate = "10";
		}
		int minute;
		String dateString = null;

		try {
			minute = Integer.parseInt(testTempDate);

			if (EgInstallInfo.isSuperManager) {
				minute = minute * 3;
			}

			Date currentDate = Datehandler.egetRealDate();

			String time = dateFormat.format(currentDate);

			Date artime = dateFormat.parse(time);
			artime.setTime(artime.getTime() - (minute * 60 * 1000));
			dateString = dateFormat.format(artime);
			OracleTestdate = " A.msmt_time >= TO_DATE('" + dateString + "','mm/dd/yyyy hh24:mi:ss') ";
			sqlTestDate = " A.msmt_time >= convert(datetime, '" + dateString + "', 101) ";

		} catch (Exception e) {
			System.err.println("invalid date Format");
		}

		String aString = null;
		if (excDesc != null) {
			aString = excDesc.toString();
		}
		if ((aString != null) && (aString.trim().length() > 0) && (aString.startsWith(","))) {
			aString = aString.substring(1);
		}
		if ((aString == null) || (aString.trim().length() == 0)) {
			String dafaultStr = "'+_Total','+Summary','+Total','+_BACKGROUND','+All'";
			external.add("+_total");
			external.add("+summary");
			external.add("+total");
			external.add("+_background");
			external.add("+all");
		}

		String decDef[] = DashboardIni.getVariables(testDate);
		String reqDes = "";
		boolean del = false;
		Set<String> mgrIdsSet = new TreeSet<String>();
		if (components != null) {

			StringBuffer test = new StringBuffer();
			for (int k = 0; k < components.size(); k++) {
				String componentName = (String) components.get(k);
				test.append("'");
				if (componentName.indexOf(":") > -1) {
					componentName = componentName.substring(0, componentName.indexOf(":"));
				}
				test.append(componentName);
				test.append("',");
				if (EgInstallInfo.isSuperManager) {
					ArrayList<String> tempmgridsarry = EgElementInfo.getInstance().getManagerIDs("component",
							componentName);
					if ((tempmgridsarry != null) && (!tempmgridsarry.isEmpty())) {
						mgrIdsSet.addAll(tempmgridsarry);
					}
				}
				componentsList.add(componentName);
			}

			componentString = test.toString();

			if (componentString.endsWith(",")) {
				componentString = componentString.substring(0, componentString.lastIndexOf(","));
			}
		}
		Hashtable rowCols = new Hashtable();
		Hashtable gropbytab = new Hashtable();
		String measureName = null;
		if (tests != null) {
			for (int k = 0; k < tests.size(); k++) {

				String portDetTokens[] = StringUtils.getTokens((String) tests.get(k), ":");

				if (portDetTokens != null) {

					String col = "";
					String Tabname = portDetTokens[0];
					measureName = portDetTokens[1];
					if (portDetTokens.length == 4) {
						String AggType = portDetTokens[3];

						String colName = dbInfo.getColumnForMeasure(Tabname, measureName);

						String value = Tabname + ":" + colName;
						if (AggType != null) {
							rowCols.put(value.toLowerCase(), AggType);
						}
					}

					else {
						String value = Tabname + ":" + measureName;
						rowCols.put(value, "");// measure aggregation type
					}

					if ((gropbytab != null) && gropbytab.containsKey(Tabname)) {
						ArrayList al = (ArrayList) gropbytab.get(Tabname);
						al.add(measureName);
						gropbytab.put(Tabname, al);
					} else {
						ArrayList al = new ArrayList();
						al.add(measureName);
						gropbytab.put(Tabname, al);
					}
				}
			}
		}

		Enumeration enumeration = gropbytab.keys();
		while (enumeration.hasMoreElements()) {

			String col = "";
			String qual = "SELECT ";
			String key = (String) enumeration.nextElement();

			String tableDefualtTestime = OracleTestdate;
			String sqltableDefualtTime = sqlTestDate;
			String date = dateString;
			String tableDefualtcutofTime = DashboardIni.getValue("ListComponentView_cut_off", key);

			if ((tableDefualtcutofTime != null) && (tableDefualtcutofTime.trim().length() > 0)) {
				try {
					minute = Integer.parseInt(tableDefualtcutofTime);
					if (EgInstallInfo.isSuperManager) {
						minute = minute * 3;
					}

					Date currentDate = Datehandler.egetRealDate();

					String time = dateFormat.format(currentDate);

					Date artime = dateFormat.parse(time);
					artime.setTime(artime.getTime() - (minute * 60 * 1000));
					String tableDate = dateFormat.format(artime);
					tableDefualtTestime = " A.msmt_time >= TO_DATE('" + tableDate + "','mm/dd/yyyy hh24:mi:ss') ";
					sqltableDefualtTime = " A.msmt_time >= convert(datetime, '" + tableDate + "', 101) ";
					date = tableDate;

				} catch (Exception e) {
					System.err.println("invalid date Format");

				}
			}
			if (key.indexOf("est") == -1) {
				continue;
			}

			ArrayList compArr = new ArrayList();
			ArrayList al = (ArrayList) gropbytab.get(key);

			if ((al != null) && (al.size() > 0)) {
				for (int i = 0; i < al.size(); i++) {
					aggregation = (String) al.get(i);
					aggregation = aggregation.toUpperCase();
					if ((aggregation != null) && (!aggregation.equals(""))) {
						if (col.length() == 0) {

							col = aggregation;
						} else {
							col = col + "," + aggregation;
						}
					}
				}
			}
			for (int ind = 0; ind < decDef.length; ind++) {
				String varKey = decDef[ind];
				if ((key == null) || !key.equals(varKey)) {
					del = false;
					continue;
				}
				del = true;
				reqDes = DashboardIni.getValue(testDate, varKey);
				if (reqDes != null) {
					reqDes = reqDes.toLowerCase();
					compArr.add("+" + reqDes.toLowerCase());
				}
				break;
			}

			tempvalues = DashboardIni.getValue(measureOf, key);
			String newcol = "";

			int istarr = 0;
			if ((tempvalues != null) && (tempvalues.trim().length() > 0)) {
				newcol = dbInfo.getColumnForMeasure(key, tempvalues);
				if ((newcol == null) || (newcol.trim().length() == 0)) {
					newcol = tempvalues;
				}
				istarr = 1;
			}
			Hashtable paramsTable = new Hashtable();
			if (del) {
				if (EgInstallInfo.isSuperManager) {

					String OTestdate = "";
					String STestdate = "";
					if (istarr == 1) {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + "  " + hostStr
									+ " and " + tableDefualtTestime + " and A." + newcol + ">0 order by A." + col.trim()
									+ " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery + "  "
									+ hostStr + " and " + sqltableDefualtTime + " and A." + newcol + ">0 order by A."
									+ aggregation.trim() + " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + " and "
									+ tableDefualtTestime + " and A." + newcol + ">0 order by A." + col.trim() + " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery
									+ " and " + sqltableDefualtTime + " and A." + newcol + ">0 order by A."
									+ aggregation.trim() + " desc";
						}

						if (date != null) {
							paramsTable.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							paramsTable.put("startDate", date);
						}
						paramsTable.put("OracleQuery", quaries);
						paramsTable.put("SqlQuery", OQuaries);
						paramsTable.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
						int dateColIndx[] = { 5 };
						paramsTable.put("dateColumnIndex", dateColIndx);
					} else {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {

							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + "  " + hostStr
									+ " and " + tableDefualtTestime + " order by A." + col.trim() + " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery + "  "
									+ hostStr + " and " + sqltableDefualtTime + " order by A." + aggregation.trim()
									+ " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + " and "
									+ tableDefualtTestime + " order by A." + col.trim() + " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery
									+ " and " + sqltableDefualtTime + " order by A." + aggregation.trim() + " desc";
						}
						if (date != null) {
							paramsTable.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							paramsTable.put("startDate", date);
						}
						paramsTable.put("OracleQuery", quaries);
						paramsTable.put("SqlQuery", OQuaries);
						paramsTable.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
						int dateColIndx[] = { 5 };
						paramsTable.put("dateColumnIndex", dateColIndx);
					}

				}

				else if (EgDbInfo.isOraAdapter) {

					if (istarr == 1) {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + "  " + hostStr
									+ " and " + tableDefualtTestime + " and A." + newcol + ">0 order by A." + col.trim()
									+ " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + " and "
									+ tableDefualtTestime + " and A." + newcol + ">0 order by A." + col.trim() + " desc";
						}
					} else {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {

							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + "  " + hostStr
									+ " and " + tableDefualtTestime + " order by A." + col.trim() + " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where lower(A.info)=('+" + reqDes + "') " + envquery + " and "
									+ tableDefualtTestime + " order by A." + col.trim() + " desc";
						}
					}
				} else {

					if (istarr == 1) {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery + "  "
									+ hostStr + " and " + sqltableDefualtTime + " and A." + newcol + ">0 order by A."
									+ aggregation.trim() + " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery
									+ " and " + sqltableDefualtTime + " and A." + newcol + ">0 order by A."
									+ aggregation.trim() + " desc";
						}
					} else {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {

							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery + "  "
									+ hostStr + " and " + sqltableDefualtTime + " order by A." + aggregation.trim()
									+ " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where lower(A.info)=('+" + reqDes + "') " + envquery
									+ " and " + sqltableDefualtTime + " order by A." + aggregation.trim() + " desc";
						}
					}
				}
			} else {

				if (EgInstallInfo.isSuperManager) {

					String OTestdate = "";
					String STestdate = "";
					if (istarr == 1) {

						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {

							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + "  " + hostStr
									+ " AND A." + newcol + ">0 order by A." + col.trim() + " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where  " + sqltableDefualtTime + " " + envquery + "  "
									+ hostStr + "  AND A." + newcol + ">0 order by A." + aggregation.trim() + " desc";

						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + " AND A." + newcol
									+ ">0 order by A." + col.trim() + " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where " + sqltableDefualtTime + " " + envquery + " AND A."
									+ newcol + ">0 order by A." + aggregation.trim() + " desc";
						}

						if (date != null) {
							paramsTable.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							paramsTable.put("startDate", date);
						}
						paramsTable.put("OracleQuery", quaries);
						paramsTable.put("SqlQuery", OQuaries);
						paramsTable.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
						int dateColIndx[] = { 5 };
						paramsTable.put("dateColumnIndex", dateColIndx);
					} else {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {

							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + "  " + hostStr
									+ " order by A." + col.trim() + " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where " + sqltableDefualtTime + " " + envquery + "  "
									+ hostStr + "  order by A." + aggregation.trim() + " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + " order by A."
									+ col.trim() + " desc";
							OQuaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where " + sqltableDefualtTime + " " + envquery
									+ " order by A." + aggregation.trim() + " desc";
						}
						if (date != null) {
							paramsTable.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							paramsTable.put("startDate", date);
						}
						paramsTable.put("OracleQuery", quaries);
						paramsTable.put("SqlQuery", OQuaries);
						paramsTable.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
						int dateColIndx[] = { 5 };
						paramsTable.put("dateColumnIndex", dateColIndx);
					}

				}

				else if (EgDbInfo.isOraAdapter) {

					if (istarr == 1) {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + "  " + hostStr
									+ " AND A." + newcol + ">0 order by A." + col.trim() + " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + " AND A." + newcol
									+ ">0 order by A." + col.trim() + " desc";
						}
					} else {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {

							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + "  " + hostStr
									+ " order by A." + col.trim() + " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "
									+ key + " A where " + tableDefualtTestime + " " + envquery + " order by A."
									+ col.trim() + " desc";

						}
					}

				} else {

					if (istarr == 1) {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where  " + sqltableDefualtTime + " " + envquery + "  "
									+ hostStr + "  AND A." + newcol + ">0 order by A." + aggregation.trim() + " desc";

						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where " + sqltableDefualtTime + " " + envquery + " AND A."
									+ newcol + ">0 order by A." + aggregation.trim() + " desc";
						}
					} else {
						if ((environment != null) && (environment.length() > 0)
								&& (!environment.equalsIgnoreCase("all"))) {

							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where " + sqltableDefualtTime + " " + envquery + "  "
									+ hostStr + "  order by A." + aggregation.trim() + " desc";
						} else {
							quaries = qual + " A." + col.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "
									+ key + " A with (NOLOCK) where " + sqltableDefualtTime + " " + envquery
									+ " order by A." + aggregation.trim() + " desc";
						}
					}
				}
			}

			ResultSet resultSet = null;
			int size = 0;
			try {
				if ((col.length() != 0) || (aggregation.length() != 0)) {
					size = 1;

					getConnection();
					if (EgInstallInfo.isSuperManager) {
						if (paramsTable.size() > 0) {
							if ((mgrIdsSet != null) && (!mgrIdsSet.isEmpty())) {
								ArrayList<String> special_case_mgr_ids = new ArrayList<String>();
								special_case_mgr_ids.addAll(mgrIdsSet);
								paramsTable.put("special_case_mgr_ids", special_case_mgr_ids);
							}
							resultSet = (new EgSMDBHelper()).getResultSet(paramsTable);
						}
					} else {
						resultSet = executeQuery(quaries);
					}
				}

				if (resultSet != null) {

					Hashtable rowDet = new Hashtable();
					HashSet nodesAfter = new HashSet();
					ArrayList serverTypes = new ArrayList();
					if ((col != null) && ((col = col.trim()).length() > 0)) {
						String aggregationColumns[] = StringUtils.getTokens(col, ",");
						while (resultSet.next()) {
							for (int counter = 0; counter < aggregationColumns.length; counter++) {
								String rsts = aggregationColumns[counter];
								String aggregateVal = resultSet.getString(rsts);
								trgtHost = resultSet.getString("TRGT_HOST");
								portNum = resultSet.getString("PORT_NO");
								msmtHost = resultSet.getString("MSMT_HOST");
								info = resultSet.getString("INFO");
								msmtTime = resultSet.getString("MSMT_TIME");
								if ((componentsList == null) || (componentsList.contains(trgtHost))) {
									if (compArr.contains(info.toLowerCase())
											|| ((external == null) || !external.contains(info.toLowerCase()))) {
										Object timeOutObjFlat = null;
										String compName = trgtHost;
										int ind = 0;

										String compNameWithPort = compName;
										String serverName = "";

										boolean isPortrelevent = false;
										if (key != null) {
											isPortrelevent = specInfo.isPortRelevantForTest(key);
										}

										List serversOfComp = discInfo.getServerTypesForComponent(compName);

										List serverListResult = new LinkedList();

										if ((serversOfComp != null) && (serversOfComp.size() > 1)) {
											for (int itr = 0; itr < serversOfComp.size(); itr++) {

												String serverType = (String) serversOfComp.get(itr);

												if ((serverType != null) && (serverType.trim().length() > 0)) {
													boolean isrelvant = specInfo.isTestRelevantForServer(serverType,
															key);
													if (isrelvant) {
														serverListResult.add(serverType);
													}
												}

											}
										} else if ((serversOfComp != null) && (serversOfComp.size() > 0)) {
											String serverType = (String) serversOfComp.get(0);
											serverListResult.add(serverType);
										}
										if ((serverListResult != null) && (serverListResult.size() > 1)) {

											if (isPortrelevent) {
												serverName = discInfo
														.getServerTypesForComponentNamePort(trgtHost + ":" + portNum);
												if ((serverListResult != null) && (serverListResult.size() > 0)
														&& !serverListResult.contains(serverName)) {
													serverName = (String) serverListResult.get(0);
												}

											} else {
												serverName = discInfo
														.getServerTypesForComponentNamePort(trgtHost + ":" + portNum);
												if ((serverListResult != null) && (serverListResult.size() > 0)
														&& (serverName != null) && (serverName.trim().length() > 0)
														&& !serverListResult.contains(serverName)) {
													serverName = (String) serverListResult.get(0);
												}
												if ((serverName == null) || (serverName.trim().length() == 0)) {
													if (serverTypes.size() == 0) {
														serverName = (String) serverListResult.get(0);
														serverTypes.add(serverName);
													} else {
														for (int itr = 0; itr < serverListResult.size(); itr++) {
															String serverType = (String) serverListResult.get(itr);
															if (!serverTypes.contains(serverType)) {
																serverName = serverType;
																serverTypes.add(serverType);
															}
														}
														if ((serverName == null) || (serverName.trim().length() == 0)) {
															serverName = (String) serverListResult.get(0);
														}
													}
												}
											}

										} else if ((serverListResult != null) && (serverListResult.size() == 1)) {
											serverName = (String) serverListResult.get(0);
										}
										boolean rel = false;
										if (key != null) {
											rel = specInfo.isTestRelevantForServer(serverName, key);
										}

										if (!isPortrelevent) {
											compNameWithPort = trgtHost;
										}

										if (specInfo.isPortRelevantForTest(key)) {
											compNameWithPort = compNameWithPort + ":" + portNum;

										}

										if (serverName.equals("Oracle_server")) {

											if (!info.startsWith("+")) {
												String instanceName = info.substring(0, info.indexOf("+"));

												if ((instanceName != null) && (instanceName.trim().length() > 0)) {
													compNameWithPort = compNameWithPort + ":" + instanceName;

												}
											}

										}

										boolean timeOutObjFlat1 = measurDAO.isTimeOut(msmtTime, key + "#" + msmtHost,
												compNameWithPort, serverName);
										if ((rel == false) || (timeOutObjFlat1 == true)) {

											if ((excludeParam != null)
													&& (excludeParam.equalsIgnoreCase("yes")
															|| excludeParam.equalsIgnoreCase("true"))) {
												continue;
											}
											aggregateVal = "-5";
										}
										String nodeDet = trgtHost + ":" + key + ":" + rsts;
										if ((excludeParam != null) && (excludeParam.equalsIgnoreCase("yes")
												|| excludeParam.equalsIgnoreCase("true"))) {
											nodeDet = msmtHost + "||" + trgtHost + ":" + key + ":" + rsts + ":" + info;
										}

										if (rowDet.size() == 0) {

											ArrayList colDesc = new ArrayList();
											Set description = new HashSet();

											if (!aggregateVal.equals("-5") && !aggregateVal.equals("-5.0000")) {
												colDesc.add(aggregateVal);
												description.add(info);
												rowDet.put(nodeDet, colDesc);
												String nodeDet2 = nodeDet + ":INFO";
												rowDet.put(nodeDet2, description);
												nodesAfter.add(nodeDet);// put nodes
											}

											else if (aggregateVal.equals("-5") || aggregateVal.equals("-5.0000")) {
												colDesc.add("-");
												description.add(info);
												rowDet.put(nodeDet, colDesc);
												String nodeDet2 = nodeDet + ":INFO";
												rowDet.put(nodeDet2, description);
												nodesAfter.add(nodeDet);
											}
										} else if ((rowDet.size() > 0) && rowDet.containsKey(nodeDet)) {

											// append to the entry already collected for this node
											ArrayList colDesc = (ArrayList) (rowDet.get(new String(nodeDet)));
											String nodeDet2 = nodeDet + ":INFO";
											HashSet hs = (HashSet) (rowDet.get(new String(nodeDet2)));
											if (!aggregateVal.equals("-5") && !aggregateVal.equals("-5.0000")) {
												colDesc.add(aggregateVal);
												hs.add(info);
												rowDet.put(nodeDet, colDesc);
												String nodeDet1 = nodeDet + ":INFO";
												rowDet.put(nodeDet1, hs);
												nodesAfter.add(nodeDet); // put nodes
											} else if (aggregateVal.equals("-5") || aggregateVal.equals("-5.0000")) {
												colDesc.add("-");
												hs.add(info);
												rowDet.put(nodeDet, colDesc);
												String nodeDet1 = nodeDet + ":INFO";
												rowDet.put(nodeDet1, hs);
												nodesAfter.add(nodeDet); // put nodes

											}
										} else if (rowDet.size() > 0) {
											ArrayList colDesc = new ArrayList();
											Set description = new HashSet();

											if (!aggregateVal.equals("-5") && !aggregateVal.equals("-5.0000")) {
												colDesc.add(aggregateVal);
												description.add(info);
												rowDet.put(nodeDet, colDesc);
												String nodeDet2 = nodeDet + ":INFO";
												rowDet.put(nodeDet2, description);
												nodesAfter.add(nodeDet);// put nodes
											} else if (aggregateVal.equals("-5") || aggregateVal.equals("-5.0000")) {
												colDesc.add("-");
												description.add(info);
												rowDet.put(nodeDet, colDesc);
												String nodeDet2 = nodeDet + ":INFO";
												rowDet.put(nodeDet2, description);
												nodesAfter.add(nodeDet);
											}
										}

									}
								}
							} // for
						} // while
					}
					if ((rowDet != null) && (rowDet.size() == 0) && (col != null) && ((col = col.trim()).length() > 0)) {
						ArrayList colDesc = new ArrayList();
						Set description = new HashSet();
						String aggregationColumns[] = StringUtils.getTokens(col, ",");
						for (int p = 0; p < aggregationColumns.length; p++) {

							String rsts = aggregationColumns[p];
							String componentPortDetails[] = StringUtils.getTokens(componentString, ",");
							for (int q = 0; q < components.size(); q++) {
								String comp = (String) components.get(q);
								if (comp.indexOf(":") > -1) {
									comp = comp.substring(0, comp.indexOf(":"));
								}
								String del2 = comp + ":" + key + ":" + rsts;
								rowDet.put(del2, colDesc);
								String del3 = del2 + ":INFO";
								rowDet.put(del3, description);
								nodesAfter.add(del2);
							}
						}
					}

					ArrayList v = new ArrayList();

					if ((nodesAfter != null) && (nodesAfter.size() > 0)) {
						v.addAll(nodesAfter);
					}
					for (Enumeration rowDetEnum = rowDet.keys(); rowDetEnum.hasMoreElements();) {
						String str = "";
						double sum = 0;
						double max = -1;
						double min = -1;
						int count = 0;
						String tabName = "";

						String nextRowDet = (String) rowDetEnum.nextElement();

						if ((nextRowDet != null) && nextRowDet.endsWith(":INFO")) {
							continue;
						}
						ArrayList valueSet = (ArrayList) (rowDet.get(nextRowDet));
						Set description = (Set) (rowDet.get(nextRowDet + ":INFO"));
						if (description == null) {
							description = new HashSet();
						}
						String mHost = nextRowDet.substring(0, nextRowDet.indexOf("||"));
						String nodesvalues = nextRowDet.substring(nextRowDet.indexOf("||") + 2);

						String valuesForNode[] = StringUtils.getTokens(nodesvalues, ":");
						String node = valuesForNode[0];
						String node2 = mHost + "||" + node;
						String measure = valuesForNode[1];
						String ch = valuesForNode[2];
						String infoStr = null;
						try {
							infoStr = valuesForNode[3];
						} catch (Exception e) {
							infoStr = null;
						}

						if ((measure != null) && (ch != null)) {
							String tmpMeas = measure + ":" + ch;
							tmpMeas = tmpMeas.toLowerCase();

							String nodesType = (String) rowCols.get(tmpMeas);

							if ((nodesType != null) && (nodesType.length() > 0)) {
								tabName = tableinfo.getUnitForMeasure(measure,
										dbInfo.getMeasureForColumn(measure, ch, false));
								if (nodesType.equals("Sum")) {
									type = "Number";
								} else if (nodesType.equals("Average") || nodesType.equals("Avg")) {
									type = "%";
								} else if (nodesType.equals("Max")) {
									type = "Max";
								} else if (nodesType.equals("Min")) {
									type = "Min";
								}
							} else {
								type = tableinfo.getUnitForMeasure(measure,
										dbInfo.getMeasureForColumn(measure, ch, false));
								tabName = type;
							}
						}

						if ((valueSet != null) && (valueSet.size() > 0)) {
							for (int i1 = 0; i1 < valueSet.size(); i1++) {
								String setdet = (String) valueSet.get(i1);
								try {
									if ((setdet == null) || (setdet.trim().equals("-"))) {
										continue;
									}
									if (Double.parseDouble(setdet) < 0) {
										continue;

									}
									double tValue = Double.parseDouble(setdet);
									sum = sum + tValue;
									if (max == -1) {
										max = tValue;
									}

									if (max < tValue) {
										max = tValue;
									}

									if (min == -1) {
										min = tValue;
									}

									if (min > tValue) {
										min = tValue;
									}

									count++;
								} catch (Exception e) {
									System.out.println("Exception occured in TreeDashboardDAO " + e);
									str = setdet;
								}
							}

							if ((sum > 0) && (count > 0)) {
								if (type.equalsIgnoreCase("%")) {
									str = EgDbInfo.formatValue((sum / (double) count));
								} else if (type.equalsIgnoreCase("Max")) {
									str = EgDbInfo.formatValue(max);
								} else if (type.equalsIgnoreCase("Min")) {
									str = EgDbInfo.formatValue(min);
								} else if (type.equalsIgnoreCase("Number")) {
									str = EgDbInfo.formatValue(sum);
								} else {
									str = EgDbInfo.formatValue((sum / (double) count));
								}
							} else if ((sum == 0) && (count > 0)) {
								str = "0.0";
							} else {
								str = "-";
							}

							if ((str != null) && !str.equals("0.0") && (str.trim().length() > 0)
									&& !str.startsWith("-")) {
								String unit = tabName;

								if (unit.equalsIgnoreCase("MB")) {
									try {
										str = EgDbInfo.formatValue((Double.parseDouble(str)) / 1024);
									} catch (Exception e10) {
									}
								}
								String tmpleNode = node;
								if (infoStr != null) {
									tmpleNode = node2 + "^" + measure + ":" + ch + ":" + infoStr;
									hashResult.put(tmpleNode, str);
								} else {
									tmpleNode = node;
									hashResult.put(tmpleNode + "^" + measure + ":" + ch, str);
								}

								if (hashResult != null) {
									if (hashResult.containsKey(node + "^" + measure + ":" + ch + ":INFO")) {
										HashSet hs = (HashSet) (hashResult
												.get(node + "^" + measure + ":" + ch + ":INFO"));
										if (hs != null) {
											hs.add(infoStr);
											hashResult.put(node + "^" + measure + ":" + ch + ":INFO", hs);
										}
									} else {

										hashResult.put(node + "^" + measure + ":" + ch + ":INFO", description);
									}
								}
								if (hashResult != null) {
									if (hashResult.containsKey(node + ":" + infoStr + ":msmt_host")) {
										HashSet hs = (HashSet) (hashResult.get(node + ":" + infoStr + ":msmt_host"));
										if (hs != null) {
											hs.add(mHost);
											hashResult.put(node + ":" + infoStr + ":msmt_host", hs);
										}
									} else {
										HashSet hs = new HashSet();
										hs.add(mHost);
										hashResult.put(node + ":" + infoStr + ":msmt_host", hs);
									}
								}
							} else if (str.equals("0.0")) {
								String tmpleNode = node;
								if (infoStr != null) {
									tmpleNode = node2 + "^" + measure + ":" + ch + ":" + infoStr;
									hashResult.put(tmpleNode, str);
								} else {
									tmpleNode = node;
									hashResult.put(tmpleNode + "^" + measure + ":" + ch, str);
								}

								if (hashResult != null) {
									if (hashResult.containsKey(node + "^" + measure + ":" + ch + ":INFO")) {
										HashSet hs = (HashSet) (hashResult
												.get(node + "^" + measure + ":" + ch + ":INFO"));
										if (hs != null) {
											hs.add(infoStr);
											hashResult.put(node + "^" + measure + ":" + ch + ":INFO", hs);
										}
									} else {

										hashResult.put(node + "^" + measure + ":" + ch + ":INFO", description);
									}
								}
								if (hashResult != null) {
									if (hashResult.containsKey(node + ":" + infoStr + ":msmt_host")) {
										HashSet hs = (HashSet) (hashResult.get(node + ":" + infoStr + ":msmt_host"));
										if (hs != null) {
											hs.add(mHost);
											hashResult.put(node + ":" + infoStr + ":msmt_host", hs);
										}
									} else {
										HashSet hs = new HashSet();
										hs.add(mHost);
										hashResult.put(node + ":" + infoStr + ":msmt_host", hs);
									}
								}
							} else {
								String tmpleNode = node;
								if (infoStr != null) {
									tmpleNode = node2 + "^" + measure + ":" + ch + ":" + infoStr;
									hashResult.put(tmpleNode, "-");
								} else {
									tmpleNode = node;
									hashResult.put(tmpleNode + "^" + measure + ":" + ch, "-");
								}

								if (hashResult != null) {
									if (hashResult.containsKey(node + "^" + measure + ":" + ch + ":INFO")) {
										HashSet hs = (HashSet) (hashResult
												.get(node + "^" + measure + ":" + ch + ":INFO"));
										if (hs != null) {
											hs.add(infoStr);
											hashResult.put(node + "^" + measure + ":" + ch + ":INFO", hs);
										}
									} else {

										hashResult.put(node + "^" + measure + ":" + ch + ":INFO", description);
									}
								}
								if (hashResult != null) {
									if (hashResult.containsKey(node + ":" + infoStr + ":msmt_host")) {
										HashSet hs = (HashSet) (hashResult.get(node + ":" + infoStr + ":msmt_host"));
										if (hs != null) {
											hs.add(mHost);
											hashResult.put(node + ":" + infoStr + ":msmt_host", hs);
										}
									} else {
										HashSet hs = new HashSet();
										hs.add(mHost);
										hashResult.put(node + ":" + infoStr + ":msmt_host", hs);
									}
								}

							}

						} else {
							String tmpleNode = node;
							if (infoStr != null) {
								tmpleNode = node2 + "^" + measure + ":" + ch + ":" + infoStr;
								hashResult.put(tmpleNode, "-");
							} else {
								tmpleNode = node;
								hashResult.put(tmpleNode + "^" + measure + ":" + ch, "-");
							}

							if (hashResult != null) {
								if (hashResult.containsKey(node + "^" + measure + ":" + ch + ":INFO")) {
									HashSet hs = (HashSet) (hashResult.get(node + "^" + measure + ":" + ch + ":INFO"));
									if (hs != null) {
										hs.add(infoStr);
										hashResult.put(node + "^" + measure + ":" + ch + ":INFO", hs);
									}
								} else {

									hashResult.put(node + "^" + measure + ":" + ch + ":INFO", description);
								}
							}
						}

					}
				}
				if (resultSet != null) {
					resultSet.close();
					resultSet = null;
				}

			}

			catch (Exception e) {

				e.printStackTrace();
				System.out.println("Exception serviceDashboardDAO " + e);
				try {
					if (resultSet != null) {
						resultSet.close();
						resultSet = null;
					}
					if (size != 0) {
						releaseConnection();
					}
				} catch (Exception e1) {
					System.out.println("Exception serviceDashboardDAO ResultSet " + e1);
				}
			} finally {
				if (size != 0) {
					releaseConnection();
				}
			}

		}
		return hashResult;
	}

	public Hashtable getTestMeasureDataForComparison(ArrayList components, ArrayList tests, String descriptorType) {
		return getTestMeasureDataForComparison(components, tests, descriptorType, null);
	}

}
