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
import com.eg.supermanager.EgThreadLocal;
import com.zenrero.DAOBase;
import com.zenrero.util.EgSorter;
import com.zenrero.util.StringUtils;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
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

	public Hashtable getTestMeasureDataforExternalNew(ArrayList extHosts, ArrayList testMeasureArray,
			boolean compareMode, String viewName, String machine, String agentName, String serverType,
			String serversInfo, String fieldName, String order) {
		String hostFilter = "";
		String var = "";
		String hoststring = "";
		Hashtable result = new Hashtable();

		String oraclehostQry = "";
		String newRoot = "";
		String rootPath = "";
		int isfiltered = 0;
		String congif_file = EgInstallInfo.getInstallDir() + "/manager/config/";
		IniFile iDbase = new IniFile(congif_file + "eg_dbase.ini");
		IniFile iniDashboard = new IniFile(congif_file + "eg_dashboardConfig.ini");
		new IniFile(congif_file + "eg_ui.ini");

		boolean isSimulation = false;

		String targetHost = "";

		String configValues = iniDashboard.getValue("New_View_External_Monitor", viewName);

		if (configValues != null && configValues.trim().length() > 0) {
			if (serversInfo.indexOf("||") > -1) {
				serversInfo = serversInfo.substring(0, serversInfo.indexOf("||"));
			}

			targetHost = serversInfo;
			serversInfo = "";
			isSimulation = true;
		}

		if (serversInfo != null && serversInfo.trim().length() > 0) {

			if (serversInfo.indexOf("||") > -1) {
				String nick = serversInfo.substring(serversInfo.indexOf("||") + "||".length());
				String hoststr = serversInfo.substring(0, serversInfo.indexOf("||"));
				if (nick == null || nick.trim().length() <= 0 || nick.equalsIgnoreCase("NULL")) {
					if (hoststr != null && hoststr.trim().length() > 0 && !hoststr.equalsIgnoreCase("NULL")) {

						String hoststr1 = StringUtils.sqlLikeEscapeCharacter(hoststr.toLowerCase());

						if (EgInstallInfo.isSuperManager) {
							newRoot = " (LOWER(A.INFO) LIKE '%" + hoststr1.toLowerCase() + "%' OR LOWER(A.TRGT_HOST) LIKE '%" + hoststr1.toLowerCase() + "%' )";
							rootPath = " (A.INFO LIKE '%" + hoststr1 + "%' OR A.TRGT_HOST LIKE '%" + hoststr1 + "%' )";
						} else {
							if (EgDbInfo.isOraAdapter)
								oraclehostQry = " (LOWER(A.INFO) LIKE '%" + hoststr1.toLowerCase() + "%' OR LOWER(A.TRGT_HOST) LIKE '%" + hoststr1.toLowerCase() + "%' )";
							else
								oraclehostQry = " (A.INFO LIKE '%" + hoststr1 + "%' OR A.TRGT_HOST LIKE '%" + hoststr1 + "%' )";
						}
					}
				} else {
					nick = quoteLiteral(nick);
					if (EgInstallInfo.isSuperManager) {
						newRoot = " LOWER(A.TRGT_HOST) LIKE '%" + nick.toLowerCase() + "%' ";
						rootPath = " A.TRGT_HOST LIKE '%" + nick + "%' ";
					} else {
						if (EgDbInfo.isOraAdapter)
							oraclehostQry = " LOWER(A.TRGT_HOST) LIKE '%" + nick.toLowerCase() + "%' ";
						else
							oraclehostQry = " A.TRGT_HOST LIKE '%" + nick + "%' ";
					}
				}
			} else {
				String hoststr1 = StringUtils.sqlLikeEscapeCharacter(serversInfo.toLowerCase());
				if (EgInstallInfo.isSuperManager) {
					newRoot = " (LOWER(A.INFO) LIKE '%" + hoststr1.toLowerCase() + "%' OR LOWER(A.TRGT_HOST) LIKE '%" + hoststr1.toLowerCase() + "%' )";
					rootPath = " (A.INFO LIKE '%" + hoststr1 + "%' OR A.TRGT_HOST LIKE '%" + hoststr1 + "%' )";
				} else {
					if (EgDbInfo.isOraAdapter)
						oraclehostQry = " (LOWER(A.INFO) LIKE '%" + hoststr1.toLowerCase() + "%' OR LOWER(A.TRGT_HOST) LIKE '%" + hoststr1.toLowerCase() + "%' )";
					else
						oraclehostQry = " (A.INFO LIKE '%" + hoststr1 + "%' OR A.TRGT_HOST LIKE '%" + hoststr1 + "%' )";
				}
			}
		}

		if (EgInstallInfo.isSuperManager) {
			if (newRoot != null && newRoot.trim().length() > 0 && !newRoot.equalsIgnoreCase("NULL")) {
				isfiltered = 1;
			}
		} else if (oraclehostQry != null && oraclehostQry.trim().length() > 0 && !oraclehostQry.equalsIgnoreCase("NULL")) {
			isfiltered = 1;
		}
		Hashtable data = new Hashtable();
		Hashtable valueSimulationRows = new Hashtable();
		ArrayList hostGroups = new ArrayList();
		String strGroups = "";
		EgTablesInfo info1 = new EgTablesInfo("manager");
		MonitorUtility util = new MonitorUtility();
		String log_component = serverType;
		List filterNicks = new ArrayList();
		Hashtable mapNodes = new Hashtable();
		filterNicks.add(log_component);
		mapNodes = util.getComponentState(null, filterNicks, null, null, null, null, null, null);
		String key5 = "^eg^";
		List highGroup = new ArrayList();
		List importantGroup = new ArrayList();
		List interGroup = new ArrayList();
		List unknownGroup = new ArrayList();
		List greenGroup = new ArrayList();
		ArrayList data1 = new ArrayList();
		ArrayList finalData = new ArrayList();
		String[] tokens2 = StringUtils.getTokens(machine, ",");
		if (tokens2 != null && tokens2.length > 0) {
			for (int i = 0; i < tokens2.length; i++) {
				hostGroups.add(tokens2[i]);
			}
		}
		if (hostGroups != null && hostGroups.size() > 0) {
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < hostGroups.size(); i++) {
				String val1 = (String) hostGroups.get(i);
				buf.append("'");
				buf.append(quoteLiteral(val1));
				buf.append("',");
			}
			strGroups = buf.toString();
			if (strGroups.endsWith(",")) {
				strGroups = strGroups.substring(0, strGroups.lastIndexOf(","));
			}
		}
		String pathQry = "";
		if (hostGroups != null && hostGroups.size() == 1)
			pathQry = "and A.msmt_host ='" + quoteLiteral(machine) + "'";
		else
			pathQry = "and A.msmt_host in (" + strGroups + ")";

		EgDiscInfo discInfo = new EgDiscInfo("manager");
		EgDbInfo dbInfo = new EgDbInfo("manager");
		EgSpecsInfo specInfo = new EgSpecsInfo("manager");
		MeasuresDAO _mDao = MonitorDAOFactory.getInstance().getMeasuresDAO();
		EgTablesInfo egMonitorTables = new EgTablesInfo("manager");
		// set when the current test is listed in the system info section
		boolean censorBlackList = false;
		String section1 = "TREE_SYSTEM_INFO";
		String section2 = "TREE_APPLICATION_MEASURE_CHECK";

		if (compareMode) {
			section1 = "COMPARISON_SYSTEM_INFO";
			section2 = "COMPARISON_APPLICATION_MEASURE_CHECK";
		}

		Set srvrIds = new TreeSet();
		boolean all = true;
		String agentNameQry = "";
		String agentFilter = agentName == null ? "all" : agentName;
		if (agentFilter != null && !agentFilter.equalsIgnoreCase("all")) {
			agentNameQry = " AND A.MSMT_HOST='" + quoteLiteral(agentFilter) + "' ";
			if (EgInstallInfo.isSuperManager) {
				ArrayList srvrIdsList = EgElementInfo.getInstance().getManagerIDs("ExternalAgents", agentFilter);
				if (srvrIdsList != null && !srvrIdsList.isEmpty()) {
					srvrIds.addAll(srvrIdsList);
					all = false;
				}
			}
		}

		if (EgInstallInfo.isSuperManager) {
			if (all) {
				ArrayList srvrIdsList = EgThreadLocal.getManagerList();
				if (srvrIdsList != null && !srvrIdsList.isEmpty()) {
					srvrIds.addAll(srvrIdsList);
				}
			}
		}

		String excludedStr = iniDashboard.getValue("TREE_SYSTEM_SETTINGS", "EXCLUDED_DESCRIPTORS");
		ArrayList rValueList = new ArrayList();

		String[] muVariables = iniDashboard.getVariables("DBMEASURE_CHECK_TEST");

		if (muVariables != null && muVariables.length > 0) {
			for (int j = 0; j < muVariables.length; j++) {
				rValueList.add(muVariables[j].toLowerCase());
			}
		}

		String componentTests = iniDashboard.getValue("TREE_External_Descriptors_view", viewName);
		StringBuffer qry = new StringBuffer();
		ArrayList qry1 = new ArrayList();
		ArrayList dynamicExpr = new ArrayList();
		ArrayList attrBlackList = new ArrayList();
		if (excludedStr != null && excludedStr.length() > 0) {
			StringTokenizer excluded = new StringTokenizer(excludedStr, ",");
			while (excluded.hasMoreTokens()) {
				String attrShort = excluded.nextToken();
				if (attrShort != null && attrShort.trim().length() > 0) {
					attrShort = attrShort.trim();
					if (attrShort.startsWith("+")) {
						dynamicExpr.add(attrShort.toLowerCase());
						qry.append(",'" + attrShort + "'");
					} else {
						dynamicExpr.add("+" + attrShort.toLowerCase());
						qry.append(",'+" + attrShort + "'");
						qry1.add(attrShort);
					}
				}
			}
		}

		String listInterval = iniDashboard.getValue("ListComponentView_cut_off", "cut_off");
		if (listInterval == null || listInterval.trim().length() == 0) {
			listInterval = "10";
		}
		String cutoffQuery = "";
		String cutoffQuery_new = "";
		String cutOffDate = "";

		try {
			int ito = Integer.parseInt(listInterval);
			if (EgInstallInfo.isSuperManager) {
				ito = ito * 3;
			}
			Date ad = Datehandler.egetRealDate();
			String s = dateFormat.format(ad);
			Date ad1 = dateFormat.parse(s);
			ad1.setTime(ad1.getTime() - ((ito * 60) * 1000));
			String date = dateFormat.format(ad1);
			cutoffQuery = " A.msmt_time >= TO_DATE('" + date + "','mm/dd/yyyy hh24:mi:ss') ";
			cutoffQuery_new = " A.msmt_time >= convert(datetime, '" + date + "', 101) ";
			cutOffDate = date;
			if (cutOffDate.indexOf(":") == cutOffDate.lastIndexOf(":")) {
				cutOffDate = cutOffDate + ":00";
			}
		} catch (Exception e) {
			System.err.println("invalid date Format");
		}
		String whichNicks = null;
		if (qry != null)
			whichNicks = qry.toString();
		if (whichNicks != null && whichNicks.trim().length() > 0 && whichNicks.startsWith(","))
			whichNicks = whichNicks.substring(1);
		if (whichNicks == null || whichNicks.trim().length() == 0) {
			whichNicks = "'+_Total','+Summary','+Total','+_BACKGROUND','+All'";
			dynamicExpr.add("+_total");
			dynamicExpr.add("+summary");
			dynamicExpr.add("+total");
			dynamicExpr.add("+_background");
			dynamicExpr.add("+all");
		}

		String[] systemInfoVariables = iniDashboard.getVariables(section1);
		String sysinfo = "";

		Hashtable htStringForUnit = new Hashtable();

		boolean isIndividualHost = true;
		String hoststr = "";
		SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdfs1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

		if (extHosts != null) {
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < extHosts.size(); i++) {
				String val = (String) extHosts.get(i);
				buf.append("'");
				if (val.indexOf(":") > -1) {
					val = val.substring(0, val.indexOf(":"));
				}
				if (extHosts.size() == 1) {
					isIndividualHost = false;
					hoststr = " and A.trgt_host='" + quoteLiteral(val) + "' ";
				} else {
					attrBlackList.add(val);
				}
				buf.append(val);
				buf.append("',");
			}
			hostFilter = buf.toString();
			if (hostFilter.endsWith(",")) {
				hostFilter = hostFilter.substring(0, hostFilter.lastIndexOf(","));
			}
		}

		Hashtable varHt = new Hashtable();
		if (testMeasureArray != null) {
			for (int ar = 0; ar < testMeasureArray.size(); ar++) {
				String[] singleTestMeasure = StringUtils.getTokens((String) testMeasureArray.get(ar), ":");
				if (singleTestMeasure != null) {
					String tname = singleTestMeasure[0];
					String colname = singleTestMeasure[1];
					if (singleTestMeasure.length == 4) {
						String unit = singleTestMeasure[3];

						String memberVariable = dbInfo.getColumnForMeasure(tname, colname);

						String happyCode = tname + ":" + memberVariable;

						if (unit != null)
							htStringForUnit.put(happyCode.toLowerCase(), unit);
					} else {
						htStringForUnit.put(tname + ":" + colname, "");
					}

					if (varHt != null && varHt.containsKey(tname)) {
						ArrayList ar1 = (ArrayList) varHt.get(tname);
						ar1.add(colname);
						varHt.put(tname, ar1);
					} else {
						ArrayList ar1 = new ArrayList();
						ar1.add(colname);
						varHt.put(tname, ar1);
					}
				}
			}
		}

		Enumeration keys = varHt.keys();
		while (keys.hasMoreElements()) {
			String operator = "";
			String query = "SELECT ";
			String tname = (String) keys.nextElement();

			String tempcutoffquery = cutoffQuery;
			String tempcutoffquery_new = cutoffQuery_new;
			String tempcutOffDate = cutOffDate;

			String tcutoff = iniDashboard.getValue("ListComponentView_cut_off", tname);
			if ((tcutoff != null) && (tcutoff.trim().length() > 0)) {
				try {
					int ito = Integer.parseInt(tcutoff);
					if (EgInstallInfo.isSuperManager) {
						ito = ito * 3;
					}
					Date ad = Datehandler.egetRealDate();
					String s = dateFormat.format(ad);
					Date ad1 = dateFormat.parse(s);
					ad1.setTime(ad1.getTime() - ((ito * 60) * 1000));
					String date = dateFormat.format(ad1);
					tempcutoffquery = " A.msmt_time >= TO_DATE('" + date + "','mm/dd/yyyy hh24:mi:ss') ";
					tempcutoffquery_new = " A.msmt_time >= convert(datetime, '" + date + "', 101) ";
					tempcutOffDate = date;
					if (tempcutOffDate.indexOf(":") == tempcutOffDate.lastIndexOf(":")) {
						tempcutOffDate = tempcutOffDate + ":00";
					}
				} catch (Exception e) {
					System.err.println("invalid date Format");
				}
			}

			if (tname.indexOf("est") == -1)
				continue;
			boolean isDbColumn = false;
			if (rValueList != null && rValueList.size() > 0 && rValueList.contains(tname.toLowerCase())) {
				isDbColumn = true;
			}
			ArrayList vError = (ArrayList) varHt.get(tname);
			ArrayList measureNames = new ArrayList();
			Set set = new HashSet(vError);
			ArrayList list = new ArrayList(set);
			if (list != null & list.size() > 0) {
				for (int p = 0; p < list.size(); p++) {
					String var1 = (String) list.get(p);

					if (isDbColumn) {
						var = dbInfo.getColumnForMeasure(tname, var1);
					} else {
						var = var1.toUpperCase();
					}

					if (var != null && !(var.equals(""))) {
						if (operator.length() == 0) {
							operator = var;
						} else {
							operator = operator + "," + var;
						}
					}
				}
			}

			for (int p = 0; p < systemInfoVariables.length; p++) {
				String refer = systemInfoVariables[p];
				if (tname == null || (!tname.equals(refer))) {
					censorBlackList = false;
					continue;
				}
				censorBlackList = true;

				sysinfo = iniDashboard.getValue(section1, refer);

				if (sysinfo != null) {
					sysinfo = sysinfo.toLowerCase();
					measureNames.add("+" + sysinfo);
				}
				break;
			}

			String type = iniDashboard.getValue(section2, tname);
			String groupSet = "";
			boolean isContains = false;
			if (type != null && type.trim().length() > 0) {
				groupSet = dbInfo.getColumnForMeasure(tname, type);
				if (groupSet == null || groupSet.trim().length() == 0) {
					groupSet = type;
				}
				isContains = true;
			}

			boolean tempObj = false;
			if (fieldName != null && fieldName.trim().length() > 0 && order != null && order.trim().length() > 0) {
				tempObj = true;
				if (fieldName.indexOf(":") > 0)
					fieldName = fieldName.substring(fieldName.indexOf(":") + 1);
				if (testMeasureArray != null && testMeasureArray.size() > 0) {
					if (testMeasureArray.indexOf(("Descriptor:" + fieldName)) != -1)
						fieldName = "INFO";
				}
				if (!isColumnName(fieldName))
					fieldName = var.trim();
				order = "desc".equalsIgnoreCase(order.trim()) ? "desc" : "asc";
			}

			Hashtable ht = new Hashtable();

			if (EgInstallInfo.isSuperManager && srvrIds != null && !srvrIds.isEmpty()) {
				ArrayList groups = new ArrayList();
				groups.addAll(srvrIds);
				ht.put("special_case_mgr_ids", groups);
			}

			boolean machineSpecific = machine != null && machine.length() > 0 && !machine.equalsIgnoreCase("all");

			if (censorBlackList) {
				if (EgInstallInfo.isSuperManager) {
					if (tempcutOffDate != null) {
						ht.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
						ht.put("startDate", tempcutOffDate);
					}
					String query1 = "";
					String query2 = "";
					if (isContains) {
						if (machineSpecific) {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " " + pathQry + " AND ";
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " " + pathQry + " AND ";
							if (isfiltered == 1) {
								query1 = query1 + newRoot + " and " + tempcutoffquery + " and A." + groupSet + ">0 ";
								query2 = query2 + rootPath + " and " + tempcutoffquery_new + "  and A." + groupSet
										+ ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + " and A." + groupSet + ">0 ";
								query2 = query2 + " " + tempcutoffquery_new + "  and A." + groupSet + ">0 ";
							}
						} else {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " AND ";
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " AND ";
							if (isfiltered == 1) {
								query1 = query1 + newRoot + " and " + tempcutoffquery + "  and A." + groupSet + ">0 ";
								query2 = query2 + rootPath + " and " + tempcutoffquery_new + " and A." + groupSet
										+ ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + "  and A." + groupSet + ">0 ";
								query2 = query2 + " " + tempcutoffquery_new + " and A." + groupSet + ">0 ";
							}
						}
					} else {
						if (machineSpecific) {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " " + pathQry + " AND ";
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " " + pathQry + " AND ";
						} else {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " AND ";
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " AND ";
						}
						if (isfiltered == 1) {
							query1 = query1 + newRoot + " and " + tempcutoffquery;
							query2 = query2 + rootPath + " and " + tempcutoffquery_new;
						} else {
							query1 = query1 + " " + tempcutoffquery;
							query2 = query2 + " " + tempcutoffquery_new;
						}
					}
					if (tempObj) {
						query1 += " order by A." + fieldName + " " + order;
						query2 += " order by A." + fieldName + " " + order;
					} else {
						query1 += " order by A." + var.trim() + " desc";
						query2 += " order by A." + var.trim() + " desc";
					}
					ht.put("OracleQuery", query1);
					ht.put("SqlQuery", query2);
				} else if (EgDbInfo.isOraAdapter) {
					String query1 = "";
					if (isContains) {
						if (machineSpecific) {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " " + pathQry + " AND ";
							if (isfiltered == 1) {
								query1 = query1 + oraclehostQry + " and " + tempcutoffquery + " and A." + groupSet
										+ ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + " and A." + groupSet + ">0 ";
							}
						} else {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " AND ";
							if (isfiltered == 1) {
								query1 = query1 + oraclehostQry + " and " + tempcutoffquery + "  and A." + groupSet
										+ ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + "  and A." + groupSet + ">0 ";
							}
						}
					} else {
						if (machineSpecific) {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " " + pathQry + " AND ";
						} else {
							query1 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname
									+ " A where lower(A.info)=('+" + sysinfo + "') " + agentNameQry + " " + hoststr
									+ " AND ";
						}
						if (isfiltered == 1) {
							query1 = query1 + oraclehostQry + " and " + tempcutoffquery;
						} else {
							query1 = query1 + " " + tempcutoffquery;
						}
					}
					if (tempObj) {
						query = query1 + " order by A." + fieldName + " " + order;
					} else {
						query = query1 + " order by A." + var.trim() + " desc";
					}
				} else {
					String query2 = "";
					if (isContains) {
						if (machineSpecific) {
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " " + pathQry + " AND ";
							if (isfiltered == 1) {
								query2 = query2 + oraclehostQry + " and " + tempcutoffquery_new + "  and A."
										+ groupSet + ">0 ";
							} else {
								query2 = query2 + " " + tempcutoffquery_new + "  and A." + groupSet + ">0 ";
							}
						} else {
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " AND ";
							if (isfiltered == 1) {
								query2 = query2 + oraclehostQry + " and " + tempcutoffquery_new + " and A."
										+ groupSet + ">0 ";
							} else {
								query2 = query2 + " " + tempcutoffquery_new + " and A." + groupSet + ">0 ";
							}
						}
					} else {
						if (machineSpecific) {
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " " + pathQry + " AND ";
						} else {
							query2 = query + " A." + operator.trim()
									+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
									+ " A with (NOLOCK) where lower(A.info)=('+" + sysinfo + "') " + agentNameQry
									+ " " + hoststr + " AND ";
						}
						if (isfiltered == 1) {
							query2 = query2 + oraclehostQry + " and " + tempcutoffquery_new;
						} else {
							query2 = query2 + " " + tempcutoffquery_new;
						}
					}
					if (tempObj) {
						query = query2 + " order by A." + fieldName + " " + order;
					} else {
						query = query2 + " order by A." + var.trim() + " desc";
					}
				}
			} else {
				if (EgInstallInfo.isSuperManager) {
					if (tempcutOffDate != null) {
						ht.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
						ht.put("startDate", tempcutOffDate);
					}
					String query1 = query + " A." + operator.trim()
							+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname + " A where ";
					String query2 = query + " A." + operator.trim()
							+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
							+ " A with (NOLOCK) where ";
					if (isContains) {
						if (machineSpecific) {
							if (isfiltered == 1) {
								query1 = query1 + newRoot + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery + " AND A." + groupSet + ">0 ";
								query2 = query2 + rootPath + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery_new + " AND A." + groupSet + ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr + " "
										+ pathQry + " AND A." + groupSet + ">0 ";
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr
										+ " " + pathQry + " AND A." + groupSet + ">0 ";
							}
						} else {
							if (isfiltered == 1) {
								query1 = query1 + newRoot + " AND " + tempcutoffquery + " " + agentNameQry + " "
										+ hoststr + " AND A." + groupSet + ">0 ";
								query2 = query2 + rootPath + " " + agentNameQry + " " + hoststr + " AND "
										+ tempcutoffquery_new + " AND A." + groupSet + ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr
										+ " AND A." + groupSet + ">0 ";
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr
										+ " AND A." + groupSet + ">0 ";
							}
						}
					} else {
						if (machineSpecific) {
							if (isfiltered == 1) {
								query1 = query1 + newRoot + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery;
								query2 = query2 + rootPath + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery_new;
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr + " "
										+ pathQry;
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr
										+ " " + pathQry;
							}
						} else {
							if (isfiltered == 1) {
								query1 = query1 + newRoot + " AND " + tempcutoffquery + " " + agentNameQry + " "
										+ hoststr;
								query2 = query2 + rootPath + " AND " + tempcutoffquery_new + " " + agentNameQry
										+ " " + hoststr;
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr;
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr;
							}
						}
					}
					if (tempObj) {
						query1 += " order by A." + fieldName + " " + order;
						query2 += " order by A." + fieldName + " " + order;
					} else {
						query1 += " order by A." + var.trim() + " desc";
						query2 += " order by A." + var.trim() + " desc";
					}
					ht.put("OracleQuery", query1);
					ht.put("SqlQuery", query2);
				} else if (EgDbInfo.isOraAdapter) {
					String query1 = query + " A." + operator.trim()
							+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.msmt_time  from " + tname + " A where ";
					if (isContains) {
						if (machineSpecific) {
							if (isfiltered == 1) {
								query1 = query1 + oraclehostQry + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery + " AND A." + groupSet + ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr + " "
										+ pathQry + " AND A." + groupSet + ">0 ";
							}
						} else {
							if (isfiltered == 1) {
								query1 = query1 + oraclehostQry + " AND " + tempcutoffquery + " " + agentNameQry
										+ " " + hoststr + " AND A." + groupSet + ">0 ";
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr
										+ " AND A." + groupSet + ">0 ";
							}
						}
					} else {
						if (machineSpecific) {
							if (isfiltered == 1) {
								query1 = query1 + oraclehostQry + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery;
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr + " "
										+ pathQry;
							}
						} else {
							if (isfiltered == 1) {
								query1 = query1 + oraclehostQry + " AND " + tempcutoffquery + " " + agentNameQry
										+ " " + hoststr;
							} else {
								query1 = query1 + " " + tempcutoffquery + " " + agentNameQry + " " + hoststr;
							}
						}
					}
					if (tempObj) {
						query = query1 + " order by A." + fieldName + " " + order;
					} else {
						query = query1 + " order by A." + var.trim() + " desc";
					}
				} else {
					String query2 = query + " A." + operator.trim()
							+ ",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " + tname
							+ " A with (NOLOCK) where ";
					if (isContains) {
						if (machineSpecific) {
							if (isfiltered == 1) {
								query2 = query2 + oraclehostQry + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery_new + " AND A." + groupSet + ">0 ";
							} else {
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr
										+ " " + pathQry + " AND A." + groupSet + ">0 ";
							}
						} else {
							if (isfiltered == 1) {
								query2 = query2 + oraclehostQry + " " + agentNameQry + " " + hoststr + " AND "
										+ tempcutoffquery_new + " AND A." + groupSet + ">0 ";
							} else {
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr
										+ " AND A." + groupSet + ">0 ";
							}
						}
					} else {
						if (machineSpecific) {
							if (isfiltered == 1) {
								query2 = query2 + oraclehostQry + " " + agentNameQry + " " + hoststr + " " + pathQry
										+ " AND " + tempcutoffquery_new;
							} else {
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr
										+ " " + pathQry;
							}
						} else {
							if (isfiltered == 1) {
								query2 = query2 + oraclehostQry + " AND " + tempcutoffquery_new + " " + agentNameQry
										+ " " + hoststr;
							} else {
								query2 = query2 + " " + tempcutoffquery_new + " " + agentNameQry + " " + hoststr;
							}
						}
					}
					if (tempObj) {
						query = query2 + " order by A." + fieldName + " " + order;
					} else {
						query = query2 + " order by A." + var.trim() + " desc";
					}
				}
			}
			Hashtable hsht = null;
			if (isSimulation) {
				if (EgInstallInfo.isSuperManager) {
					hsht = getSimulationInfosSm(query, tname, targetHost, (Hashtable) ht.clone());
				} else {
					hsht = getSimulationInfos(query, tname, targetHost);
				}
			}

			ResultSet rs1 = null;
			int commit = 0;
			try {
				if (operator.length() != 0 || var.length() != 0) {
					commit = 1;
					getConnection();

					String dynTable = iDbase.getValue("DYN_TABLES", tname);
					if (dynTable != null && dynTable.trim().length() > 0 && dynTable.equalsIgnoreCase("true")) {
						if (EgInstallInfo.isSuperManager) {
							if (ht.size() > 0) {
								EgSMDBHelper smHelperObj = new EgSMDBHelper();
								rs1 = smHelperObj.getResultSet(ht);
							}
						} else {
							rs1 = executeQuery(query);
						}
					}
				}
				if (rs1 != null) {
					Hashtable keyHT = new Hashtable();
					Hashtable keyHTLong = new Hashtable();
					Hashtable dataMap = new Hashtable();
					Hashtable simulationData = new Hashtable();
					Hashtable tempSimulationData = new Hashtable();
					Hashtable keyHT1 = new Hashtable();
					Set key_set = new HashSet();
					HashSet npHashSet;
					// server types already picked for components with several candidate types
					ArrayList assignedTypes = new ArrayList();
					if (operator != null && (operator = operator.trim()).length() > 0) {
						String[] gcolumns = StringUtils.getTokens(operator, ",");
						int pri = 0;
						ArrayList nicks2StopList = new ArrayList();
						if (tname.equalsIgnoreCase("CitraTest") && dynamicExpr != null
								&& dynamicExpr.contains("+total")) {
							dynamicExpr.remove("+total");
						}
						ArrayList hosts = new ArrayList();
						ArrayList keyList1 = new ArrayList();
						if (isSimulation && hsht != null && hsht.containsKey("scriptName")) {
							simulationData = (Hashtable) hsht.get("scriptName");
						}
						ArrayList rList = new ArrayList();
						ArrayList columnsList = new ArrayList();
						try {
							if (rs1 != null) {
								ResultSetMetaData metaData = rs1.getMetaData();
								int columnCount = metaData.getColumnCount();
								for (int i = 1; i <= columnCount; i++) {
									columnsList.add(metaData.getColumnName(i));
								}
							}
						} catch (Exception e) {
						}
						int columnSize = columnsList.size();
						try {
							while (rs1.next()) {
								try {
									String msmt_host = rs1.getString("MSMT_HOST");
									String trgtHost = rs1.getString("TRGT_HOST");
									String PORT_NO = rs1.getString("PORT_NO");
									String INFO = rs1.getString("INFO");
									String MSMT_TIME = rs1.getString("MSMT_TIME");
									String key1 = msmt_host + ":" + trgtHost + ":" + PORT_NO + ":" + INFO;

									// keep only the latest measurement time per row key
									if (keyHTLong.containsKey(key1)) {
										Long refrenceTime = (Long) keyHTLong.get(key1);
										Long statement = getLongvalueFromDataString(MSMT_TIME);
										if (statement > refrenceTime) {
											keyHTLong.put(key1, statement);
											keyHT.put(key1, MSMT_TIME);
										}
									} else {
										keyHTLong.put(key1, getLongvalueFromDataString(MSMT_TIME));
										keyHT.put(key1, MSMT_TIME);
									}

									Hashtable h1 = new Hashtable();
									for (int i = 0; i < columnSize; i++) {
										String columnName = (String) columnsList.get(i);
										String string = rs1.getString(columnName);
										h1.put(columnName.toUpperCase(), string);
									}
									rList.add(h1);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							try {
								if (rs1 != null) {
									rs1.close();
									rs1 = null;
								}
								if (commit != 0) {
									releaseConnection();
									commit = 0;
								}
							} catch (Exception e) {
								System.out.println("Exception serviceDashboardDAO ResultSet " + e);
							}
						}

						int rListSize = rList.size();
						for (int i = 0; i < rListSize; i++) {
							Hashtable h = (Hashtable) rList.get(i);
							String msmt_host1 = (String) h.get("MSMT_HOST");
							String TRGT_HOST = (String) h.get("TRGT_HOST");
							String PORT_NO = (String) h.get("PORT_NO");
							String INFO_noPlus = (String) h.get("INFO");
							String infoStr = INFO_noPlus;
							if (infoStr.startsWith("+")) {
								infoStr.substring(1);
							}
							if (!hosts.contains(TRGT_HOST)) {
								hosts.add(TRGT_HOST);
							}
							Hashtable tS = null;
							if (isSimulation && hsht != null && hsht.containsKey(TRGT_HOST)
									&& simulationData.containsKey(TRGT_HOST)) {
								if (hosts.size() > 0) {
									if (!TRGT_HOST.equalsIgnoreCase((String) hosts.get(hosts.size() - 1))) {
										tS = (Hashtable) hsht.get(TRGT_HOST);
										keyList1 = (ArrayList) simulationData.get(TRGT_HOST);
									} else {
										tS = (Hashtable) hsht.get(TRGT_HOST);
										keyList1 = (ArrayList) simulationData.get(TRGT_HOST);
									}
								} else {
									tS = (Hashtable) hsht.get(TRGT_HOST);
									keyList1 = (ArrayList) simulationData.get(TRGT_HOST);
								}
							}

							if ((!isIndividualHost || attrBlackList == null || attrBlackList.contains(TRGT_HOST))
									&& (measureNames.contains(INFO_noPlus.toLowerCase()) || dynamicExpr == null
											|| !dynamicExpr.contains(INFO_noPlus.toLowerCase()))
									&& (pri == 0 || agentName.equals(msmt_host1))) {
								String MSMT_TIME = (String) h.get("MSMT_TIME");
								if (((String) keyHT.get(msmt_host1 + ":" + TRGT_HOST + ":" + PORT_NO + ":"
										+ INFO_noPlus)).equals(MSMT_TIME)) {
									for (int k = 0; k < gcolumns.length; k++) {
										String colName = gcolumns[k];
										String values = (String) h.get(colName.toUpperCase());
										String nick2 = TRGT_HOST;
										String componentKey = nick2;
										String serverTypeName = "";
										boolean portRelevant = false;
										if (tname != null) {
											portRelevant = specInfo.isPortRelevantForTest(tname);
										}
										List astList = discInfo.getServerTypesForComponent(nick2);
										List eviSec = new LinkedList();
										if (astList != null && astList.size() > 1) {
											for (int l = 0; l < astList.size(); l++) {
												String nick = (String) astList.get(l);
												if (nick != null && nick.trim().length() > 0
														&& specInfo.isTestRelevantForServer(nick, tname)) {
													eviSec.add(nick);
												}
											}
										} else if (astList != null && astList.size() > 0) {
											eviSec.add((String) astList.get(0));
										}

										if (eviSec != null && eviSec.size() > 1) {
											if (portRelevant) {
												serverTypeName = discInfo
														.getServerTypesForComponentNamePort(TRGT_HOST + ":" + PORT_NO);
												if (eviSec != null && eviSec.size() > 0
														&& !eviSec.contains(serverTypeName)) {
													serverTypeName = (String) eviSec.get(0);
												}
											} else {
												serverTypeName = discInfo
														.getServerTypesForComponentNamePort(TRGT_HOST + ":" + PORT_NO);
												if (eviSec != null && eviSec.size() > 0 && serverTypeName != null
														&& serverTypeName.trim().length() > 0
														&& !eviSec.contains(serverTypeName)) {
													serverTypeName = (String) eviSec.get(0);
												}

												if (serverTypeName == null || serverTypeName.trim().length() == 0) {
													if (assignedTypes.size() == 0) {
														serverTypeName = (String) eviSec.get(0);
														assignedTypes.add(serverTypeName);
													} else {
														for (int l = 0; l < eviSec.size(); l++) {
															String isR = (String) eviSec.get(l);
															if (!assignedTypes.contains(isR)) {
																serverTypeName = isR;
																assignedTypes.add(isR);
															}
														}

														if (serverTypeName == null
																|| serverTypeName.trim().length() == 0) {
															serverTypeName = (String) eviSec.get(0);
														}
													}
												}
											}
										} else if (eviSec != null && eviSec.size() == 1) {
											serverTypeName = (String) eviSec.get(0);
										}

										boolean shouldCheck = false;
										if (tname != null) {
											shouldCheck = specInfo.isTestRelevantForServer(serverTypeName, tname);
										}

										if (!portRelevant) {
											componentKey = TRGT_HOST;
										}

										if (specInfo.isPortRelevantForTest(tname)) {
											componentKey = componentKey + ":" + PORT_NO;
										}

										if (serverTypeName.equals("Oracle_server") && !INFO_noPlus.startsWith("+")) {
											String aaa = INFO_noPlus.substring(0, INFO_noPlus.indexOf("+"));
											if (aaa != null && aaa.trim().length() > 0) {
												componentKey = componentKey + ":" + aaa;
											}
										}

										String dataTimeString = "";
										try {
											if (MSMT_TIME.indexOf(".") > 0)
												MSMT_TIME = MSMT_TIME.substring(0, MSMT_TIME.indexOf("."));
											dataTimeString = sdfs1.format(sdfs.parse(MSMT_TIME));
										} catch (Exception e) {
											System.out.println("Exception in parsing date ---->" + e.toString());
										}

										boolean isTimeOut = _mDao.isTimeOut(dataTimeString, tname + "#" + msmt_host1,
												componentKey, serverTypeName);
										if (!shouldCheck || isTimeOut) {
											if (componentTests != null && (componentTests.equalsIgnoreCase("yes")
													|| componentTests.equalsIgnoreCase("true"))) {
												continue;
											}
											values = "-5";
										}

										if (k == 0) {
											String layerForTest = info1.getLayerForTest(tname);
											if (serverType != null && serverType.trim().length() > 0
													&& serverType.indexOf(",") > 0) {
												log_component = discInfo
														.getServerTypesForComponentNamePort(TRGT_HOST + ":" + PORT_NO);
											}
											if (log_component == null || log_component.trim().length() == 0) {
												List sys_lst = discInfo.getServerTypesForNick(TRGT_HOST);
												if (sys_lst != null && sys_lst.size() > 0) {
													log_component = (String) sys_lst.get(0);
												}
											}

											String k1 = TRGT_HOST + ":" + PORT_NO + ":" + log_component + ":"
													+ layerForTest + ":" + INFO_noPlus + ":" + tname + ":"
													+ msmt_host1;
											if (agentName == null) {
												agentName = msmt_host1;
												result.put("extAgent", agentName);
												pri = 1;
											}
											String key_state_check = "NULL" + key5 + log_component + key5
													+ TRGT_HOST + ":" + PORT_NO + key5 + layerForTest + key5 + tname
													+ key5 + msmt_host1 + key5 + INFO_noPlus;

											ArrayList compList = new ArrayList();
											if (isSimulation) {
												String componentnamefortotalas = TRGT_HOST + ":" + PORT_NO + ":"
														+ log_component + ":" + layerForTest + ":+Total:" + tname
														+ ":" + msmt_host1;

												if (!nicks2StopList.contains(componentnamefortotalas)) {
													compList.add(INFO_noPlus);
													compList.add(componentnamefortotalas);
													nicks2StopList.add(componentnamefortotalas);
												}
											} else {
												compList.add(INFO_noPlus);
												compList.add(k1);
											}

											if (!tempObj) {
												String mlcgtw = "GOOD";
												if (mapNodes != null && mapNodes.containsKey(key_state_check)) {
													mlcgtw = (String) mapNodes.get(key_state_check);
												}

												if (mlcgtw == null || mlcgtw.trim().length() == 0) {
													mlcgtw = "GOOD";
												}

												if (mlcgtw.equals("HIGH")) {
													compList.add("HIGH");
													highGroup.add(compList);
												} else if (mlcgtw.equals("INTERMEDIATE")) {
													compList.add("MAJOR");
													importantGroup.add(compList);
												} else if (mlcgtw.equals("LOW")) {
													compList.add("MINOR");
													interGroup.add(compList);
												} else if (mlcgtw.equals("UNKNOWN")) {
													compList.add("UNKNOWN");
													unknownGroup.add(compList);
												} else {
													compList.add("GOOD");
													greenGroup.add(compList);
												}
											} else if (compList.size() > 0) {
												data1.add(compList);
											}
										}

										String tempTname = TRGT_HOST + ":" + PORT_NO + ":" + tname + ":" + colName;
										if (componentTests != null && (componentTests.equalsIgnoreCase("yes")
												|| componentTests.equalsIgnoreCase("true"))) {
											tempTname = msmt_host1 + "||" + TRGT_HOST + ":" + PORT_NO + ":" + tname
													+ ":" + colName + ":" + INFO_noPlus;
										}

										if (isSimulation) {
											ArrayList trgt = new ArrayList();
											String key = TRGT_HOST + ":" + msmt_host1 + ":" + tname + ":" + colName;
											String infoKey = TRGT_HOST + ":" + msmt_host1 + ":" + tname + ":INFO";
											String infoSucceedKey = TRGT_HOST + ":" + msmt_host1 + ":" + tname
													+ ":INFO:SUCCEED";
											String ScripTypeKey = TRGT_HOST + ":" + msmt_host1 + ":" + tname
													+ ":SCRIPT:NAMELIST";
											if (tS != null && keyList1.size() > 0) {
												tempSimulationData.put(ScripTypeKey, keyList1);

												for (int scriptLength = 0; scriptLength < keyList1
														.size(); scriptLength++) {

													String scriptType = (String) keyList1.get(scriptLength);

													String scriptinfoKey = TRGT_HOST + ":" + msmt_host1 + ":" + tname
															+ ":" + scriptType + ":SCRIPT:INFO";

													String scriptInfoSucceedKey = TRGT_HOST + ":" + msmt_host1 + ":"
															+ tname + ":" + scriptType + ":SCRIPT:INFO:SUCCEED";

													ArrayList scriptinfoList = null;
													if (tS.containsKey(scriptType)) {
														scriptinfoList = (ArrayList) tS.get(scriptType);
													}

													if (scriptinfoList != null && scriptinfoList.size() > 0
															&& scriptinfoList.contains(INFO_noPlus)) {

														if (INFO_noPlus != null && INFO_noPlus.indexOf("Total") != -1) {
															String scriptTotalKey = TRGT_HOST + ":" + msmt_host1 + ":"
																	+ tname + ":" + colName + ":" + scriptType
																	+ ":SCRIPT:TOTAL";
															if (!values.equals("-5") && !values.equals("-5.0000")) {
																tempSimulationData.put(scriptTotalKey, values);
															}
														}

														if (colName.equalsIgnoreCase("AVAILABILITY")
																&& !INFO_noPlus.endsWith("Total")
																&& (values.equals("100") || values.equals("100.0000"))) {
															if (tempSimulationData.containsKey(scriptInfoSucceedKey)) {
																((HashSet) tempSimulationData.get(scriptInfoSucceedKey))
																		.add(INFO_noPlus);
															} else {
																npHashSet = new HashSet();
																npHashSet.add(INFO_noPlus);
																tempSimulationData.put(scriptInfoSucceedKey, npHashSet);
															}
														}
													}

													if (scriptinfoList != null && scriptinfoList.size() > 0) {
														tempSimulationData.put(scriptinfoKey, scriptinfoList);
													}
												}
											} else {
												if (tempSimulationData.containsKey(infoKey)) {
													((HashSet) tempSimulationData.get(infoKey)).add(INFO_noPlus);
												} else {
													npHashSet = new HashSet();
													npHashSet.add(INFO_noPlus);
													tempSimulationData.put(infoKey, npHashSet);
												}

												if (colName.equalsIgnoreCase("AVAILABILITY")
														&& !INFO_noPlus.endsWith("Total")
														&& (values.equals("100") || values.equals("100.0000"))) {
													if (tempSimulationData.containsKey(infoSucceedKey)) {
														((HashSet) tempSimulationData.get(infoSucceedKey))
																.add(INFO_noPlus);
													} else {
														npHashSet = new HashSet();
														npHashSet.add(INFO_noPlus);
														tempSimulationData.put(infoSucceedKey, npHashSet);
													}
												}

												if (INFO_noPlus != null && INFO_noPlus.indexOf("Total") != -1) {
													String totalKey = TRGT_HOST + ":" + msmt_host1 + ":" + tname
															+ ":" + colName + ":TOTAL";
													if (!values.equals("-5") && !values.equals("-5.0000")) {
														tempSimulationData.put(totalKey, values);
													}
												} else if (tempSimulationData.size() != 0
														&& (tempSimulationData.size() <= 0
																|| tempSimulationData.containsKey(key))) {
													if (tempSimulationData.size() > 0) {
														if (tempSimulationData.containsKey(key)) {
															trgt = (ArrayList) tempSimulationData.get(key);
														}
														if (!values.equals("-5") && !values.equals("-5.0000")) {
															trgt.add(values);
															keyHT1.put(key + ":" + MonitorUtility.formatDbValue(values),
																	INFO_noPlus);
														} else if (values.equals("-5") || values.equals("-5.0000")) {
															trgt.add("-");
														}
													}
												} else {
													if (!values.equals("-5") && !values.equals("-5.0000")) {
														trgt.add(values);
														keyHT1.put(key + ":" + MonitorUtility.formatDbValue(values),
																INFO_noPlus);
													} else if (values.equals("-5") || values.equals("-5.0000")) {
														trgt.add("-");
													}
													tempSimulationData.put(key, trgt);
												}
											}
										} else if (dataMap.size() == 0) {
											ArrayList columnValueList = new ArrayList();
											HashSet infoSet = new HashSet();
											if (!values.equals("-5") && !values.equals("-5.0000")) {
												columnValueList.add(values);
												infoSet.add(INFO_noPlus);
												dataMap.put(tempTname, columnValueList);
												dataMap.put(tempTname + ":INFO", infoSet);
												key_set.add(tempTname);
											} else if (values.equals("-5") || values.equals("-5.0000")) {
												columnValueList.add("-");
												infoSet.add(INFO_noPlus);
												dataMap.put(tempTname, columnValueList);
												dataMap.put(tempTname + ":INFO", infoSet);
												key_set.add(tempTname);
											}
										} else if (dataMap.size() > 0) {
											if (dataMap.containsKey(tempTname)) {
												ArrayList valList = (ArrayList) dataMap.get(new String(tempTname));
												HashSet obj = (HashSet) dataMap.get(new String(tempTname + ":INFO"));
												if (!values.equals("-5") && !values.equals("-5.0000")) {
													valList.add(values);
													obj.add(INFO_noPlus);
													dataMap.put(tempTname, valList);
													dataMap.put(tempTname + ":INFO", obj);
													key_set.add(tempTname);
												} else if (values.equals("-5") || values.equals("-5.0000")) {
													valList.add("-");
													obj.add(INFO_noPlus);
													dataMap.put(tempTname, valList);
													dataMap.put(tempTname + ":INFO", obj);
													key_set.add(tempTname);
												}
											} else {
												ArrayList valList = new ArrayList();
												HashSet obj = new HashSet();
												if (!values.equals("-5") && !values.equals("-5.0000")) {
													valList.add(values);
													obj.add(INFO_noPlus);
													dataMap.put(tempTname, valList);
													dataMap.put(tempTname + ":INFO", obj);
													key_set.add(tempTname);
												} else if (values.equals("-5") || values.equals("-5.0000")) {
													valList.add("-");
													obj.add(INFO_noPlus);
													dataMap.put(tempTname, valList);
													dataMap.put(tempTname + ":INFO", obj);
													key_set.add(tempTname);
												}
											}
										}
									}
								}
							}
						}
						if (hosts.size() > 0) {
							tempSimulationData.put("componentNameList", hosts);
						}
					}

					if (!tempObj) {
						if ((highGroup != null) && (highGroup.size() > 0)) {
							highGroup = new EgSorter(highGroup, 3).sort(1, "String", "asc");
						}
						if ((importantGroup != null) && (importantGroup.size() > 0)) {
							importantGroup = new EgSorter(importantGroup, 3).sort(1, "String", "asc");
						}
						if ((interGroup != null) && (interGroup.size() > 0)) {
							interGroup = new EgSorter(interGroup, 3).sort(1, "String", "asc");
						}
						if ((unknownGroup != null) && (unknownGroup.size() > 0)) {
							unknownGroup = new EgSorter(unknownGroup, 3).sort(1, "String", "asc");
						}
						if ((greenGroup != null) && (greenGroup.size() > 0)) {
							greenGroup = new EgSorter(greenGroup, 3).sort(1, "String", "asc");
						}
						finalData.add(highGroup);
						finalData.add(importantGroup);
						finalData.add(interGroup);
						finalData.add(unknownGroup);
						finalData.add(greenGroup);
					} else {
						finalData.add(data1);
					}
					if (!isSimulation) {
						String trimmedOperator;
						if (dataMap != null && dataMap.size() == 0 && operator != null
								&& (trimmedOperator = operator.trim()).length() > 0) {
							ArrayList valList = new ArrayList();
							HashSet obj = new HashSet();
							String[] gcolumns = StringUtils.getTokens(trimmedOperator, ",");
							for (int k = 0; k < gcolumns.length; k++) {
								String columnName = gcolumns[k];
								StringUtils.getTokens(hostFilter, ",");
								for (int l = 0; l < extHosts.size(); l++) {
									String extHost = (String) extHosts.get(l);
									String emptyKey = extHost + ":" + tname + ":" + columnName;
									dataMap.put(emptyKey, valList);
									dataMap.put(emptyKey + ":INFO", obj);
									key_set.add(emptyKey);
								}
							}
						}

						ArrayList dataKeys = new ArrayList();
						if ((key_set != null) && (key_set.size() > 0)) {
							dataKeys.addAll(key_set);
						}
					}

					if (isSimulation) {
						ArrayList trgt = null;
						if (tempSimulationData.containsKey("componentNameList")) {
							trgt = (ArrayList) tempSimulationData.get("componentNameList");
						}
						tempSimulationData.keys();
						if ((trgt != null) && (trgt.size() > 0)) {
							for (int i = 0; i < trgt.size(); i++) {
								Enumeration keys1 = tempSimulationData.keys();
								Hashtable hsht1 = new Hashtable();
								String hostNickPrefix1 = (String) trgt.get(i);
								while (keys1.hasMoreElements()) {
									String key1 = (String) keys1.nextElement();

									if (key1.startsWith(hostNickPrefix1)) {
										if (key1.endsWith(":SCRIPT:INFO")) {
											ArrayList scriptinfoList = (ArrayList) tempSimulationData.get(key1);
											hsht1.put(key1, scriptinfoList);
										} else if (key1.endsWith(":SCRIPT:NAMELIST")) {
											ArrayList scriptinfoList = (ArrayList) tempSimulationData.get(key1);
											hsht1.put(key1, scriptinfoList);
										} else if (key1.endsWith(":SCRIPT:INFO:SUCCEED")) {
											npHashSet = (HashSet) tempSimulationData.get(key1);
											hsht1.put(key1, npHashSet);
										} else if (key1.endsWith(":SCRIPT:TOTAL")) {
											String strvalues = (String) tempSimulationData.get(key1);
											hsht1.put(key1, strvalues);
										} else if (key1.endsWith(":INFO")) {
											npHashSet = (HashSet) tempSimulationData.get(key1);
											hsht1.put(key1, npHashSet);
										} else if (key1.endsWith(":INFO:SUCCEED")) {
											npHashSet = (HashSet) tempSimulationData.get(key1);
											hsht1.put(key1, npHashSet);
										} else if (key1.endsWith(":TOTAL")) {
											String strvalues = (String) tempSimulationData.get(key1);
											hsht1.put(key1, strvalues);
										}
										valueSimulationRows.put(hostNickPrefix1, hsht1);
									}
								}
							}
						}
					} else {
						Enumeration keys_en = dataMap.keys();
						while (keys_en.hasMoreElements()) {
							double ct1 = 0.0D;
							double msb1 = -1.0D;
							double msb2 = -1.0D;
							int count = 0;
							String mmm = "";
							String st11 = (String) keys_en.nextElement();
							if ((st11 != null) && (st11.endsWith(":INFO"))) {
								continue;
							}
							ArrayList value_len = (ArrayList) dataMap.get(st11);
							HashSet info_len = (HashSet) dataMap.get(st11 + ":INFO");
							if (info_len == null) {
								info_len = new HashSet();
							}

							String name = "";
							if ((st11 != null) && (st11.indexOf("||") > 0)) {
								name = st11.substring(0, st11.indexOf("||"));
								st11 = st11.substring(st11.indexOf("||") + "||".length());
							}
							String[] st_token = StringUtils.getTokens(st11, ":");
							String token_02 = st_token[0];
							String token_04 = name + "||" + token_02;
							String token_01 = st_token[1];
							String token_03 = st_token[2];
							String fr;
							try {
								fr = st_token[3];
							} catch (Exception e) {
								fr = null;
							}

							if (st_token.length == 5) {
								token_02 = st_token[0] + ":" + st_token[1];
								token_04 = name + "||" + token_02;
								token_01 = st_token[2];
								token_03 = st_token[3];

								try {
									fr = st_token[4];
								} catch (Exception e) {
									fr = null;
								}
							}
							if ((token_01 != null) && (token_03 != null)) {
								String inf = (String) htStringForUnit.get((token_01 + ":" + token_03).toLowerCase());

								if ((inf != null) && (inf.length() > 0)) {
									mmm = egMonitorTables.getUnitForMeasure(token_01,
											dbInfo.getMeasureForColumn(token_01, token_03, false));
									if (inf.equals("Sum")) {
										hoststring = "Number";
									} else if ((inf.equals("Average")) || (inf.equals("Avg"))) {
										hoststring = "%";
									} else if (inf.equals("Max")) {
										hoststring = "Max";
									} else if (inf.equals("Min")) {
										hoststring = "Min";
									}
								} else {
									hoststring = egMonitorTables.getUnitForMeasure(token_01,
											dbInfo.getMeasureForColumn(token_01, token_03, false));
									mmm = hoststring;
								}
							}

							if ((value_len != null) && (value_len.size() > 0)) {
								for (int y = 0; y < value_len.size(); y++) {
									String st111 = (String) value_len.get(y);

									try {
										if (st111 != null && !(st111.trim().equals("-"))
												&& Double.parseDouble(st111) >= 0) {
											double val_len = Double.parseDouble(st111);

											ct1 = ct1 + val_len;

											if (msb1 == -1.0D) {
												msb1 = val_len;
											}
											if (msb1 < val_len) {
												msb1 = val_len;
											}

											if (msb2 == -1.0D) {
												msb2 = val_len;
											}
											if (msb2 > val_len) {
												msb2 = val_len;
											}
											count++;
										}
									} catch (Exception pk) {
										System.out.println("Exception occured in TreeDashboardDAO " + pk);
									}
								}

								String upto;
								if ((ct1 > 0) && (count > 0)) {
									if (hoststring.equalsIgnoreCase("%")) {
										upto = EgDbInfo.formatValue(ct1 / count);
									} else if (hoststring.equalsIgnoreCase("Max")) {
										upto = EgDbInfo.formatValue(msb1);
									} else if (hoststring.equalsIgnoreCase("Min")) {
										upto = EgDbInfo.formatValue(msb2);
									} else if (hoststring.equalsIgnoreCase("Number")) {
										upto = EgDbInfo.formatValue(ct1);
									} else {
										upto = EgDbInfo.formatValue(ct1 / count);
									}
								} else if ((ct1 == 0) && (count > 0)) {
									upto = "0.0";
								} else {
									upto = "-";
								}
								if (upto != null && !upto.equals("0.0") && upto.trim().length() > 0
										&& !upto.startsWith("-")) {
									if (mmm.equalsIgnoreCase("MB")) {
										try {
											upto = EgDbInfo.formatValue(Double.parseDouble(upto) / 1024.0);
										} catch (Exception pp) {
										}
									}
								} else if (!upto.equals("0.0")) {
									upto = "-";
								}

								if (fr != null) {
									data.put(token_04 + "^" + token_01 + ":" + token_03 + ":" + fr, upto);
								} else {
									data.put(token_02 + "^" + token_01 + ":" + token_03, upto);
								}

								if ((data != null)
										&& (data.containsKey(token_02 + "^" + token_01 + ":" + token_03 + ":INFO"))) {
									HashSet hb = (HashSet) data.get(token_02 + "^" + token_01 + ":" + token_03 + ":INFO");

									if (hb != null) {
										hb.add(fr);
										data.put(token_02 + "^" + token_01 + ":" + token_03 + ":INFO", hb);
									}
								} else {
									data.put(token_02 + "^" + token_01 + ":" + token_03 + ":INFO", info_len);
								}

								if ((data != null) && (data.containsKey(token_02 + ":" + fr + ":" + "msmt_host"))) {
									HashSet obj2 = (HashSet) data.get(token_02 + ":" + fr + ":" + "msmt_host");
									if (obj2 != null) {
										obj2.add(name);
										data.put(token_02 + ":" + fr + ":" + "msmt_host", obj2);
									}
								} else {
									HashSet obj2 = new HashSet();
									obj2.add(name);
									data.put(token_02 + ":" + fr + ":" + "msmt_host", obj2);
								}
							} else {
								if (fr != null) {
									data.put(token_04 + "^" + token_01 + ":" + token_03 + ":" + fr, "-");
								} else {
									data.put(token_02 + "^" + token_01 + ":" + token_03, "-");
								}
								if ((data != null)
										&& (data.containsKey(token_02 + "^" + token_01 + ":" + token_03 + ":INFO"))) {
									HashSet hb = (HashSet) data.get(token_02 + "^" + token_01 + ":" + token_03 + ":INFO");

									if (hb != null) {
										hb.add(fr);
										data.put(token_02 + "^" + token_01 + ":" + token_03 + ":INFO", hb);
									}
								} else {
									data.put(token_02 + "^" + token_01 + ":" + token_03 + ":INFO", info_len);
								}
							}
						}
					}
				}
				if (rs1 != null) {
					rs1.close();
					rs1 = null;
				}
			} catch (Exception e) {
				System.out.println("Exception serviceDashboardDAO " + e);
				try {
					if (rs1 != null) {
						rs1.close();
					}
					if (commit != 0) {
						releaseConnection();
					}
				} catch (Exception e1) {
					System.out.println("Exception serviceDashboardDAO ResultSet " + e1);
				}
			} finally {
				if (commit != 0) {
					releaseConnection();
				}
			}
		}
		if (isSimulation) {
			result.put("dataCitra", valueSimulationRows);
		} else {
			result.put("data", data);
		}
		result.put("sortedData", finalData);
		return result;
	}

	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private static boolean isColumnName(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_') {
				return false;
			}
		}
		return true;
	}

}
