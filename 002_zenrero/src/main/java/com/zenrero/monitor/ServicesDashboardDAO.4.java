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
import java.text.ParseException;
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
	
	private static String toQueryDate(String value) {
		if (value == null || value.trim().length() == 0) {
			return value;
		}
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		try {
			return format.format(format.parse(value.trim()));
		} catch (ParseException e) {
			return null;
		}
	}
	
	public Hashtable getTestMeasureDataForComparison (ArrayList hostList, ArrayList testMeasuresList, String serverType, String timeLine) {
		
		String orClause = "";
		String sortCol = "";
		String hostString = "";
		String os_typ="";
		String specialkey = "";
		String unit = "";
		String cutOff = "";

		Hashtable resultsDataOlMonitor = new Hashtable();
		EgDashBoardModel model = new EgDashBoardModel();
		EgDiscInfo disc = new EgDiscInfo("manager");
		EgDbInfo dbInfo = new EgDbInfo("manager");
		EgSpecsInfo specsInfo = new EgSpecsInfo("manager");
		MonitorDAOFactory.getInstance().getMeasuresDAO();
		EgTablesInfo tableInfo = new EgTablesInfo("manager");
		
		String INI_FILE_NAME = "eg_dashboardConfig.ini";
		String uiFile = "eg_ui.ini";
		String configPath = EgInstallInfo.getInstallDir() + "/manager/config/";
		boolean timelinerequired = false;
		String timeLineStartDate = null;
		String timeLineEndDate = null;
		
		if (timeLine != null && timeLine.trim().length() > 0) {
			EgCommonDashboardBean bean = new EgCommonDashboardBean();
			List timeLineParams = bean.getTimelineParams(timeLine);
			if (timeLineParams != null && timeLineParams.size()>0) {
				timeLineStartDate = toQueryDate((String)timeLineParams.get(0));
				timeLineEndDate = toQueryDate((String)timeLineParams.get(1));
				timelinerequired = true;
			}
		}
		
		IniFile configFile = new IniFile(configPath+INI_FILE_NAME);
		IniFile uiInfoFile = new IniFile(configPath+uiFile);
		boolean matched=false;
		boolean consider = false;
		boolean exclude = false;
		String strToCompare3 = "TREE_SYSTEM_INFO";
		String strToCompare4 = "TREE_APPLICATION_MEASURE_CHECK";
		HashSet excludeTestSet = new HashSet();
		HashSet considerTestSet = new HashSet();
		final String keyForAdapters = "TREE_SYSTEM_SETTINGS";
		final String EXCLUDED_DESCRIPTORS = "EXCLUDED_DESCRIPTORS";
		String strVal = configFile.getValue(keyForAdapters, EXCLUDED_DESCRIPTORS);
		StringBuffer sbufExcluded = new StringBuffer();
		ArrayList excludedComps = new ArrayList();
		if(strVal != null && strVal.length() > 0) {
			StringTokenizer strToks = new StringTokenizer(strVal, ",");
			while (strToks.hasMoreTokens()) {
				String temp = strToks.nextToken();
				if (temp != null && temp.trim().length() > 0) {
					String excHost = temp.trim();
					if (excHost.startsWith("+")) {
						excludeTestSet.add(excHost.toLowerCase());
						sbufExcluded.append(","+ "'"+ excHost + "'");
					} else {
						excHost = "+"+ excHost;
						excludeTestSet.add(excHost.toLowerCase());
						sbufExcluded.append(","+ "'"+ excHost + "'");
						excludedComps.add(temp.trim());
					}
				}
			}
		}
		
		//Tests for which the last measurement time is fetched
		String serverTypeMeasureTime = "GET_LAST_MEASUREMENT_TIME_FOR_METRICSVIEW";
		ArrayList serverTypesList1 = new ArrayList();
		String serverTypesProp1 = configFile.getValue(serverTypeMeasureTime,serverType);
		serverTypesList1 = StringUtils.egTokenizer(serverTypesProp1, ",", true, false,true);
		
		Hashtable tempHash = new Hashtable();
		Hashtable aggrHash = new Hashtable();
		Hashtable pinHash = new Hashtable();
		String cutOff_str = "ListComponentView_cut_off";
		String cutOffTime = configFile.getValue(cutOff_str,"cut_off");
		if (cutOffTime == null || cutOffTime.trim().length() == 0) {
			cutOffTime = "10";
		}
		
		Hashtable cutOffHash = new Hashtable();
		String msmtTime = "";
		String msmtTimeForSerializedSp = "";
		String cutOftDate = null;
		
		try {
			int cutoff_time =  Integer.parseInt(cutOffTime);
			if (EgInstallInfo.isSuperManager) {
				cutoff_time = cutoff_time * 3;
			}
			Date currentrealDate = Datehandler.egetRealDate();
			String currentrealDateStr = dateFormat.format(currentrealDate);
			Date d = dateFormat.parse(currentrealDateStr);
			long t = d.getTime();
			Date newTime = new Date(t - (cutoff_time * 60 * 1000));
			String modtime = dateFormat.format(newTime);
			msmtTime = " A.msmt_time >= TO_DATE('" + modtime + "','mm/dd/yyyy hh24:mi:ss') ";
			msmtTimeForSerializedSp = " A.msmt_time >= convert(datetime, '" + modtime + "', 101) ";
			cutOftDate = modtime;
		} catch (Exception e) {
			System.err.println("invalid date Format");
		}
		
		String excludedNeList = null;
		if (sbufExcluded != null) {
			excludedNeList = sbufExcluded.toString();
		}
		
		if (excludedNeList != null && excludedNeList.trim().length() > 0 && excludedNeList.startsWith(",")) {
			excludedNeList = excludedNeList.substring(1);
		}
		
		if (excludedNeList == null || excludedNeList.trim().length() == 0) {
			excludedNeList = "'+_Total','+Summary','+Total','+_BACKGROUND','+All'";
			excludeTestSet.add("+_total");
			excludeTestSet.add("+summary");
			excludeTestSet.add("+total");
			excludeTestSet.add("+_background");
			excludeTestSet.add("+all");
		}
		
		if (excludeTestSet.size() > 0) {
			exclude = true;
		}
		
		String [] keys3 = configFile.getVariables(strToCompare3);
		String sysInfo_key = "";
		String testToCompare = "";
		Hashtable excludeColsHashTbl = new Hashtable();
		Set<Object> managerIDSet = new TreeSet<Object>();
		if (hostList != null) {
			StringBuffer compBuff = new StringBuffer();
			for (int i = 0 ; i < hostList.size() ; i++) {
				String hostNm =  (String) hostList.get(i);
				compBuff.append("'");
				if (hostNm.indexOf(":") > -1) {
					hostNm = hostNm.substring(0, hostNm.indexOf(":"));
				}
				compBuff.append(hostNm);
				compBuff.append("',");
				if (EgInstallInfo.isSuperManager) {
					ArrayList componentManagers = EgElementInfo.getInstance().getManagerIDs("component", hostNm);
					if (componentManagers != null && !componentManagers.isEmpty()) {
						managerIDSet.addAll(componentManagers);
					}
				}
				considerTestSet.add(hostNm);
			}
			hostString = compBuff.toString();
			if (hostString.endsWith(",")) { 
				hostString =  hostString.substring(0, hostString.lastIndexOf(","));
			}
		}
		
		if (considerTestSet.size() > 0) {
			consider = true;
		}
		
		Hashtable servicesTestCountTable = new Hashtable();
		if (testMeasuresList != null) {
			for (int i = 0 ; i < testMeasuresList.size() ; i++) {
				String temp = (String) testMeasuresList.get(i);
				StringTokenizer stringToken = new StringTokenizer(temp, ":");
				int token_count = 0;
				String [] measures = new String [stringToken.countTokens()];
				while (stringToken.hasMoreTokens()) {
					measures[token_count] = stringToken.nextToken();
					token_count++;
				}
				String deftStr = "";
				String testName = "";
				String measureName = "";
				String missingDept = "";
				if (token_count <= 3 && token_count > 1) {
					testName = measures[0];
					measureName = measures[1];
				} else if (token_count == 4) {
					testName = measures[0];
					measureName = measures[1];
					deftStr = measures[3];
					String columnName = dbInfo.getColumnForMeasure(testName, measureName);
					tempHash.put(testName + ":" + columnName, deftStr);
				} else if (token_count == 5) {
					testName = measures[0];
					measureName = measures[1];
					deftStr = measures[3];
					String aggr = measures[4];
					String columnName = dbInfo.getColumnForMeasure(testName, measureName);
					String mName = testName + ":" + columnName;
					tempHash.put(mName, deftStr);
					aggrHash.put(mName, aggr);
				} else if (token_count == 6) {
					testName = measures[0];
					measureName = measures[1];
					deftStr = measures[3];
					String aggr = measures[4];
					String pin = measures[5];
					String columnName = dbInfo.getColumnForMeasure(testName, measureName);
					String mName = testName + ":" + columnName;
					tempHash.put(mName, deftStr);
					aggrHash.put(mName, aggr);
					pinHash.put(mName, pin);
				}
				if (servicesTestCountTable != null && servicesTestCountTable.containsKey(testName)) {
					ArrayList tmpList = (ArrayList) servicesTestCountTable.get(testName);
					tmpList.add(measureName);
					servicesTestCountTable.put(testName, tmpList);
				} else {
					ArrayList tmpList = new ArrayList();
					tmpList.add(measureName);
					servicesTestCountTable.put(testName, tmpList);
				}
			}
		}
		
		int cnt = 0;
		Enumeration enumer  = servicesTestCountTable.keys();
		while (enumer.hasMoreElements()) {
			String measure_str="";
			String sql = "SELECT ";
			String test = (String) enumer.nextElement();
			boolean createLastTimeSql = false;
			if (serverTypesList1 != null && serverTypesList1.contains(test)) {
				createLastTimeSql = true;
			}
			//A test-specific cut off replaces the default cut off time
			String temp_mstTime = msmtTime; 
			String temp_msmtTimeForSerSP = msmtTimeForSerializedSp;
			String temp_cutOftDate = cutOftDate; 
			boolean cutOffRequired = false;
			Hashtable hash15 = new Hashtable();
			String cutOff_tst = configFile.getValue(cutOff_str,test);
			if (cutOff_tst != null && cutOff_tst.trim().length() > 0) {
				try {
					int cutoff_time =  Integer.parseInt(cutOff_tst);
					if (EgInstallInfo.isSuperManager) {
						cutoff_time = cutoff_time * 3;
					}
					Date currentrealDate = Datehandler.egetRealDate();
					String currentrealDateStr = dateFormat.format(currentrealDate);
					Date d = dateFormat.parse(currentrealDateStr);
					long t = d.getTime();
					Date newTime = new Date(t - (cutoff_time * 60 * 1000));
					String modtime = dateFormat.format(newTime);
					temp_mstTime = " A.msmt_time >= TO_DATE('" + modtime + "','mm/dd/yyyy hh24:mi:ss') ";
					temp_msmtTimeForSerSP = " A.msmt_time >= convert(datetime, '" + modtime + "', 101) ";
					temp_cutOftDate = modtime;
				} catch (Exception e) {
					System.err.println("invalid date Format");
				}
			}
			if (cutOffRequired == false) {
				hash15.putAll(cutOffHash);
			}
			ArrayList measuresList = (ArrayList) servicesTestCountTable.get(test);
			if (measuresList != null & measuresList.size() > 0) {
				for (int i =0; i < measuresList.size(); i++) {
					orClause = dbInfo.getColumnForMeasure(test, (String)measuresList.get(i));
					if (orClause != null && !orClause.equals("")) {
						if (measure_str.length() == 0) {
							measure_str = orClause;
						} else {
							measure_str = measure_str + "," + orClause;
						}
					}
				}
			}
			
			if (measure_str == null || measure_str.length() == 0) {continue;}
			StringBuffer hostWhereClause = new StringBuffer(128);
			
			HashSet subComponentSet = new HashSet();
			for (int i =0; i < keys3.length; i++) {
				testToCompare = keys3[i];
				if (test != null && test.equals(testToCompare)) {
					matched=true;
					String subComponentStr = configFile.getValue(strToCompare3,testToCompare);
					if (subComponentStr != null && subComponentStr.length() > 0 && subComponentStr.indexOf(",") > -1) {
						ArrayList subComponentList = new ArrayList();
						subComponentList = StringUtils.egTokenizer(subComponentStr, ",", true, false,true);
						String frameSubCompStr = "";
						if (subComponentList != null && subComponentList.size() > 0) {
								StringBuffer compBuff = new StringBuffer(128);
								for (int j=0; j<subComponentList.size(); j++) {
									String hostNm = (String)subComponentList.get(j);
									compBuff.append("'");
									compBuff.append("+");
									compBuff.append(hostNm.toLowerCase());
									subComponentSet.add("+" + hostNm.toLowerCase());
									compBuff.append("',");
								}
								String tmpStr =  compBuff.toString();
								if (tmpStr.endsWith(",")) { 
									tmpStr =  tmpStr.substring(0, tmpStr.lastIndexOf(","));
								}
								if (timelinerequired) {
									hostWhereClause.append("lower(info) in ("+tmpStr + ")" );
								} else {
									hostWhereClause.append("lower(A.info) in ("+tmpStr + ")" );
								}
						}
					} else if (subComponentStr != null) {
						subComponentStr = subComponentStr.toLowerCase();
						subComponentSet.add("+" + subComponentStr.toLowerCase());
						if (timelinerequired) {
							hostWhereClause.append("lower(info)=('+"+ subComponentStr + "')");
						} else {
							hostWhereClause.append("lower(A.info)=('+"+ subComponentStr + "')");
						}
					}
					break;
				} else {
					matched = false;
				}
			}
			
			String hostWhere = "";
			if (hostWhereClause != null && hostWhereClause.length() > 0) {
				hostWhere = hostWhereClause.toString();
			}
			String appMeasure = configFile.getValue(strToCompare4,test);
			String columnName = "";
			boolean appMeasureRequired = false;
			if (appMeasure != null && appMeasure.trim().length() > 0) {
				columnName = dbInfo.getColumnForMeasure(test, appMeasure);
				if (columnName == null || columnName.trim().length() == 0) {
					columnName = appMeasure;
				}
				appMeasureRequired = true;
			}

			Hashtable inParams = new Hashtable();
			
			boolean serverReqFlag = (timeLineStartDate != null && timeLineStartDate.trim().length() > 0 && timeLineEndDate != null && timeLineEndDate.trim().length() > 0) ? true: false;
			if (matched == true) {
				if (EgInstallInfo.isSuperManager) {
					String oracleQuery = "";
					String microsoftQuery = "";
				    String oracleSelect = "SELECT ";
				    String sqlSelect = "SELECT ";
					if (!managerIDSet.isEmpty()) {
                        ArrayList managerIds = new ArrayList();
                        managerIds.addAll(managerIDSet);
						inParams.put("special_case_mgr_ids", managerIds);
					}
					if (appMeasureRequired) {
						if (serverReqFlag) {
							oracleQuery = oracleSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where " + hostWhere + " and " + columnName + ">0" +" and MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
							microsoftQuery = sqlSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where " + hostWhere + " and " + columnName + ">0" + " and MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ "  order by " + orClause.trim()+" desc";
							StringUtils.getTokens(measure_str,",");
							inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("startDate", timeLineStartDate);
							inParams.put("endDate", timeLineEndDate);
						} else if (createLastTimeSql) {
						    String arr2[] = null;
							arr2 = StringUtils.getTokens(measure_str,",");
							int strLen = arr2.length;
							inParams.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("dateColumnIndex", new int[]{strLen+4});
							oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"'  group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
			                                     " B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
												 " and A.MSMT_HOST = B.MSMT_HOST" + " and " +hostWhere + " and A."+ columnName + ">0" + " order by A."+ measure_str.trim() + " desc"
							;
							microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
							                     " B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
												 " and A.MSMT_HOST = B.MSMT_HOST" + " and " +hostWhere + " and A."+ columnName + ">0" + " order by A."+ orClause.trim()  + " desc";
						} else {
							oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime+" and "+hostWhere + " and A."+ columnName + ">0" + " order by A.msmt_time desc";
							microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP+" and "+ hostWhere + " and A."+ columnName + "> 0" +" order by A.msmt_time desc";
							inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("startDate", temp_cutOftDate);
						}
					} else {
						if (serverReqFlag) {
							oracleQuery = oracleSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  " + hostWhere + " and MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
							microsoftQuery = sqlSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  " + hostWhere + " and MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ " order by " + orClause.trim()+" desc";
							inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("startDate", timeLineStartDate);
							inParams.put("endDate", timeLineEndDate);
						} else if (createLastTimeSql) {
							String arr2[] = null;
						    arr2 = StringUtils.getTokens(measure_str,",");
							int strLen = arr2.length;
							inParams.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("dateColumnIndex", new int[]{strLen+4});
							oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"'  group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
											     " B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
								                 " and A.MSMT_HOST = B.MSMT_HOST" +  " and " + hostWhere + " order by A."+ measure_str.trim() + " desc"
											;
							microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
											     " B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
											     " and A.MSMT_HOST = B.MSMT_HOST" +   " and "+ hostWhere + " order by A."+ orClause.trim() + " desc";	
						} else {
							oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime+" and "+hostWhere + " order by A.msmt_time desc";
							microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP+" and "+ hostWhere + " order by A.msmt_time desc";
							inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("startDate", temp_cutOftDate);
						}
					}
					
					inParams.put("OracleQuery", oracleQuery);
					inParams.put("SqlQuery", microsoftQuery);
				}
				else if (EgDbInfo.isOraAdapter) {
					if (appMeasureRequired) {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where " + hostWhere + " and " + columnName + ">0" +" and MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
						} else if (createLastTimeSql) {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"'  group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
											" B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
									" and A.MSMT_HOST = B.MSMT_HOST" + " and " +hostWhere + " and A."+ columnName + ">0" + " order by A."+ measure_str.trim() + " desc"
									;
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime+" and "+hostWhere + " and A."+ columnName + ">0" + " order by A.msmt_time desc";
						}
					} else {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  " + hostWhere + " and MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
						} else if (createLastTimeSql) {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"'  group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
									" B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
									" and A.MSMT_HOST = B.MSMT_HOST" + " and " +hostWhere + " order by A."+ measure_str.trim() + " desc"
									;
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime+" and "+hostWhere + " order by A.msmt_time desc";
						}
					}
				} else {
					if (appMeasureRequired) {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where " + hostWhere + " and " + columnName + ">0" + " and MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ "  order by " + orClause.trim()+" desc";
						} else if (createLastTimeSql) {
						    sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
										" B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
										" and A.MSMT_HOST = B.MSMT_HOST" + " and " +hostWhere + " and A."+ columnName + ">0" + " order by A."+ orClause.trim()  + " desc";
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP +" and "+ hostWhere + " and A."+ columnName + "> 0" +" order by A.msmt_time desc";
						}
					} else {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  " + hostWhere +  " and MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ " order by " + orClause.trim()+" desc";
						} else if (createLastTimeSql) {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
									" B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO" +
									" and A.MSMT_HOST = B.MSMT_HOST" + " and " + hostWhere + " order by A."+ orClause.trim()  + " desc";
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP +" and "+ hostWhere + " order by A.msmt_time desc";
						}
					}
				}
			} else {
				if (EgInstallInfo.isSuperManager) {
					String oracleQuery = "";
					String microsoftQuery = "";
					String oracleSelect = "SELECT ";
					String sqlSelect = "SELECT ";
					if (!managerIDSet.isEmpty()) {
                        ArrayList managerIds = new ArrayList();
                        managerIds.addAll(managerIDSet);
						inParams.put("special_case_mgr_ids", managerIds);
					}
					if (appMeasureRequired) {
						if (serverReqFlag) {
							oracleQuery = oracleSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where " + columnName + ">0" +" and MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
							microsoftQuery = sqlSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  " + columnName + ">0" + " and MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ " order by " + orClause.trim()+" desc";
							StringUtils.getTokens(measure_str,",");
							inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("startDate", timeLineStartDate);
							inParams.put("endDate", timeLineEndDate);
						} else if (createLastTimeSql) {
								String arr2[] = null;
							    arr2 = StringUtils.getTokens(measure_str,",");
							    int strLen = arr2.length;
							    inParams.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
								inParams.put("dateColumnIndex", new int[]{strLen+4});
								oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
												     " B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " +
													 " and A."+ columnName + ">0" + " order by A."+ measure_str.trim() + " desc"
													;
								microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
														 " B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " +
															" and A."+ columnName + ">0" + " order by A."+ orClause.trim()  + " desc";
								} else {
									oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime+" and A."+ columnName + ">0" + " order by A.msmt_time desc";
									microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP+" "+ " and A."+ columnName + ">0" + " order by A.msmt_time desc";
									inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
									inParams.put("startDate", temp_cutOftDate);
								}
					} else {
						if (serverReqFlag) {
							oracleQuery = oracleSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
							microsoftQuery = sqlSelect +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ " order by " + orClause.trim()+" desc";
							StringUtils.getTokens(measure_str,",");
							inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("startDate", timeLineStartDate);
							inParams.put("endDate", timeLineEndDate);
						} else if (createLastTimeSql) {
							String arr2[] = null;
							arr2 = StringUtils.getTokens(measure_str,",");
							int strLen = arr2.length;
							inParams.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("dateColumnIndex", new int[]{strLen+4});
							oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"'  group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
											" B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " + " order by A."+ measure_str.trim() + " desc"
											;
							microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
											" B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST "+ " order by A."+ orClause.trim()  + " desc";
						} else {
							oracleQuery = oracleSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime+ " order by A.msmt_time desc";
							microsoftQuery = sqlSelect +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP+" order by A.msmt_time desc";
							inParams.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							inParams.put("startDate", temp_cutOftDate);
						}
					}
					inParams.put("OracleQuery", oracleQuery);
					inParams.put("SqlQuery", microsoftQuery);
				}
				else if (EgDbInfo.isOraAdapter) {
					if (appMeasureRequired) {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where " + columnName + ">0" +" and MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
						} else if (createLastTimeSql) {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
											" B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " +
											" and A."+ columnName + ">0" + " order by A."+ measure_str.trim() + " desc"
											;
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime+ " and A."+ columnName + ">0" + " order by A.msmt_time desc";
						}
					} else {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  MSMT_TIME between TO_CHAR('" + timeLineStartDate + "','mm/dd/yyyy hh24:mi:ss') and TO_CHAR('" + timeLineEndDate + "','mm/dd/yyyy hh24:mi:ss')" + " order by " + measure_str.trim() + " desc";
						} else if (createLastTimeSql) {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from " +test+" A, (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last where test_name='"+test+"'  group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
									" B where  A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " + " order by A."+ measure_str.trim() + " desc"
									;
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A where " + temp_mstTime + " order by A.msmt_time desc";
						}
					}
				} else {
					if (appMeasureRequired) {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where  " + columnName + ">0" + " and MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ " order by " + orClause.trim()+" desc";
						} else if (createLastTimeSql) {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
									" B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " + " and A."+ columnName + ">0" + " order by A."+ orClause.trim()  + " desc";
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP+" "+ " and A."+ columnName + ">0"+ " order by A.msmt_time desc";
						}
					} else {
						if (serverReqFlag) {
							sql = sql +" " + measure_str.trim() + ",TRGT_HOST,PORT_NO,MSMT_HOST,Info,MSMT_TIME  from " + test +" where MSMT_TIME BETWEEN convert(datetime,'" + timeLineStartDate + "',101) AND convert(datetime,'" + timeLineEndDate + "',101)"+ " order by " + orClause.trim()+" desc";
						} else if (createLastTimeSql) {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from " +test+" A with (NOLOCK), (select max(msmt_time) as msmt_time,TRGT_HOST,PORT_NO,MSMT_HOST from measure_last with (NOLOCK) where test_name='"+test+"' group by TRGT_HOST,PORT_NO,MSMT_HOST)" +
									" B where A.trgt_host=B.trgt_host and A.msmt_time = B.msmt_time and A.PORT_NO = B.PORT_NO and A.MSMT_HOST = B.MSMT_HOST " + " order by A."+ orClause.trim()  + " desc";
						} else {
							sql = sql +" A."+measure_str.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,A.MSMT_TIME  from " +test+" A with (NOLOCK) where " + temp_msmtTimeForSerSP + " order by A.msmt_time desc";
						}
					}
				}
			}
			ResultSet rs = null;
			boolean freeConnection = false;
			try {
                String query = sql;
				if ((measure_str.length() != 0 || orClause.length() != 0)) {
					freeConnection = true;
					this.getConnection();
					if (EgInstallInfo.isSuperManager) {
						if (inParams.size() > 0) {
							rs = new EgSMDBHelper().getResultSet(inParams);
						}
					} else {
						rs = this.executeQuery(query);
					}
				}
				if(rs != null) {
					Hashtable allhostsHash = new Hashtable();
					HashSet subHostSet = new HashSet();
					ArrayList hosts = new ArrayList();
					if (measure_str != null && (measure_str = measure_str.trim()).length() > 0) {
						String[] arr = StringUtils.getTokens ( measure_str, "," );
						int strLen = arr.length;
						HashSet subComponentDataHashSet = new HashSet();
						while (rs.next()) {
							String componentName = rs.getString("TRGT_HOST");
							String port_no = rs.getString("PORT_NO");
							String msmthost = rs.getString("MSMT_HOST");
							String infostr = rs.getString("INFO");
							if ((consider && !considerTestSet.contains(componentName)) || (!subComponentSet.contains(infostr.toLowerCase()) && exclude && excludeTestSet.contains(infostr.toLowerCase()))) {
								continue;
							}
							String rowKey = componentName+":"+port_no+":"+msmthost+":"+infostr;
							// without a timeline only the first row per component/port/host/info is used
							if(timelinerequired == false ) {
								if(subComponentDataHashSet.contains(rowKey))  {
									continue;
								}
								subComponentDataHashSet.add(rowKey);
							}
							for (int j = 0; j < strLen; j++) {
								String messurements = arr[j];
								String values = rs.getString(messurements);
								String mName = test + ":" + messurements;
								String wait = (String) aggrHash.get(mName);
								if (wait != null) {
									String def = "";
									def = (String) pinHash.get(mName);
									if (def == null) {
										def = "";
									}
									if (wait.equals("takeCountAsValue")) {
										values = getTakeCountAsValue(values, def);
									}
								}
								String tempcomponentName = null;
								tempcomponentName = componentName;
								String subCompHostName = "";
								boolean portRequiredInName = false;
								if (test != null) {
									portRequiredInName = (specsInfo.isPortRelevantForTest(test)) ? true
											: false;
								}
								List servtypelst = new LinkedList();
								if (serverType == null || serverType.trim().length() == 0) {
									List temp = disc
											.getServerTypesForComponent(tempcomponentName);
									if (temp != null && temp.size() > 1) {
                                        for (int tempserver = 0; tempserver < temp.size(); tempserver++) {
                                            String tempserverVal = (String) temp.get(tempserver);
                                            if (tempserverVal != null && tempserverVal.trim().length() > 0 &&   specsInfo.isTestRelevantForServer(tempserverVal,test)) {
												servtypelst.add(tempserverVal);
											}
										}
										
									} else if (temp != null && temp.size() > 0) {
										servtypelst.add((String) temp.get(0));
									}
								} else if (serverType != null
										&& serverType.trim().length() > 0) {
									servtypelst.add(serverType);
								}
								int servTypCount = servtypelst.size();
								if (servTypCount > 1) {
									if (portRequiredInName) {
										subCompHostName = disc.getServerTypesForComponentNamePort(tempcomponentName + ":" + port_no);
										if (servTypCount > 0 && !servtypelst.contains(subCompHostName)) {
											subCompHostName = (String) servtypelst.get(0);
										}
									} else {
										subCompHostName = disc.getServerTypesForComponentNamePort(tempcomponentName + ":" + port_no);
										if (subCompHostName != null&& subCompHostName.trim().length() > 0) {
											if (servTypCount > 0 && !servtypelst.contains(subCompHostName)) {
												subCompHostName = (String) servtypelst.get(0);
											}
										} else if (hosts.size() == 0) {
											subCompHostName = (String) servtypelst.get(0);
											hosts.add(subCompHostName);
										} else {
											for (int l=0; l<servtypelst.size(); l++) {
												String se  = (String) servtypelst.get(l);
												if (!hosts.contains(se)) {
													subCompHostName = se;
													hosts.add(se);
												}
											}
											if (subCompHostName == null || subCompHostName.trim().length() == 0) {
												subCompHostName = (String) servtypelst.get(0);
											}
										}
									}
								} else if (servTypCount == 1) {
									subCompHostName = (String) servtypelst.get(0);
								}
								boolean isTestRelevant = false;
								if (test != null) {
									isTestRelevant = (specsInfo.isTestRelevantForServer(subCompHostName, test)) ? true: false;
								}
								String ports = tempcomponentName;
								if (portRequiredInName) {
									ports = ports + ":" + port_no;
								}
								String spKey = "";
								if (subCompHostName.equals("Oracle_server") && !infostr.startsWith("+")) {
									spKey = infostr.substring(0, infostr.indexOf("+"));
									if (spKey != null && spKey.trim().length() > 0) {
										ports = ports + ":" + spKey;
									}
								}
								if (timelinerequired) {
									if (!isTestRelevant) {
										values = "-5";
									}
								} else if (!isTestRelevant || cutOffRequired) {
									values = "-5";
								}
								boolean isHostRelaventForTest = false;
								if (test != null) {
									isHostRelaventForTest = (specsInfo.isTestRelevantForServer("Host_system", test)) ? true: false;
								}
								
								String ipport = null;
								if (isHostRelaventForTest) {
									ipport = tempcomponentName + "~#~" + test + "~#~" + messurements;
								} else if (port_no != null && port_no.equals("NULL")) {
									ipport = tempcomponentName + "~#~" + test + "~#~" + messurements;
								} else {
									ipport = tempcomponentName + ":" + port_no + "~#~" + test + "~#~" + messurements;
								}
								if (spKey != null && spKey.trim().length() > 0) {
									ipport = tempcomponentName + ":" + port_no + ":" + spKey + "~#~" + test + "~#~" + messurements;
								}
								HashSet infoSet = null;
								if (allhostsHash.size() == 0) {
									ArrayList al = new ArrayList();
									infoSet = new HashSet();
									if (values.equals("-5") || values.equals("-5.0000")) {
										al.add("-");
									} else {
										al.add(values);
									}
									infoSet.add(infostr);
									allhostsHash.put(ipport,al);
									allhostsHash.put(ipport + ":INFO",infoSet);
									subHostSet.add(ipport);
								} else if (allhostsHash.size() > 0) {
									ArrayList al2 = (ArrayList) allhostsHash.get(new String(ipport));
									if (al2 != null) {
										infoSet = (HashSet) allhostsHash.get(new String(ipport + ":INFO"));
										if (values.equals("-5") || values.equals("-5.0000")) {
											al2.add("-");
										} else {
											al2.add(values);
										}
										infoSet.add(infostr);
										allhostsHash.put(ipport,al2);
										allhostsHash.put(ipport + ":INFO",infoSet);
										subHostSet.add(ipport);
									} else {
										ArrayList a2 = new ArrayList();
										infoSet = new HashSet();
										if (values.equals("-5") || values.equals("-5.0000")) {
											a2.add("-");
										} else {
											a2.add(values);
										}
										infoSet.add(infostr);
										allhostsHash.put(ipport,a2);
										allhostsHash.put(ipport + ":INFO",infoSet);
										subHostSet.add(ipport);
									}
								}
							}
						}
					}
					//When the test returned no rows, every host and measure gets an empty entry
					String trimmedMeasures;
					if (allhostsHash != null && allhostsHash.size() == 0 && measure_str != null && (trimmedMeasures = measure_str.trim()).length() > 0) {
						ArrayList valueToPut = new ArrayList();
						HashSet infoSubCompHashSet = new HashSet();
						String fromServerMeasures[] = StringUtils.getTokens(trimmedMeasures, ",");
						for (int mesCnt=0; mesCnt<fromServerMeasures.length; mesCnt++) {
							String tempMeasure = fromServerMeasures[mesCnt];
							StringUtils.getTokens(hostString, ",");
							for (int hsCnt1=0; hsCnt1<hostList.size(); hsCnt1++) {
								String ip2 = (String) hostList.get(hsCnt1);
								String ipp = ip2 + "~#~" + test + "~#~" + tempMeasure;
								allhostsHash.put(ipp, valueToPut);
								allhostsHash.put(ipp + ":INFO", infoSubCompHashSet);
								subHostSet.add(ipp);
							}
						}
					}

					ArrayList ad1 = new ArrayList();
					if (subHostSet != null && subHostSet.size() > 0) {
						ad1.addAll(subHostSet);
					}
					Enumeration valuesEnum = allhostsHash.keys();
					while (valuesEnum.hasMoreElements()) {
						String newvalue = "";
						double totalNumericVal = 0;
						double maximumNumericVal = -1;
						double minimumNumericVal = -1;
						int count = 0;
						String a1 = "";
						String temp = (String) valuesEnum.nextElement();
						if (temp != null && temp.endsWith(":INFO")) {
							continue;
						}
						ArrayList values2 = (ArrayList) allhostsHash.get(temp);
						HashSet infoSet = (HashSet) allhostsHash.get(temp + ":INFO");
						if (infoSet == null) {
							infoSet = new HashSet();
						}
						String[] infoForHost = StringUtils.getTokens(temp, "~#~");
						String spHost = infoForHost[0];
						String testStck = infoForHost[1];
						String measurestck = infoForHost[2];
						if(testStck != null && measurestck != null) {
							String measurestckTest = testStck + ":" + measurestck;
							if (tempHash.containsKey(measurestckTest)) {
								unit = (String) tempHash.get(measurestckTest);
								if (unit.equalsIgnoreCase("TestMeasureUnit")) {
									unit = tableInfo.getUnitForMeasure(testStck, dbInfo.getMeasureForColumn(testStck, measurestck, false));
									a1 = unit;
								}
							} else {
                                String aggStr = (String) excludeColsHashTbl.get(measurestckTest.toLowerCase());
								if (aggStr != null && aggStr.length() > 0) {
									a1 = tableInfo.getUnitForMeasure(testStck, dbInfo.getMeasureForColumn(testStck, measurestck, false));
									if (aggStr.equals("Sum")) {
										unit = "Number";
                                    } else if (aggStr.equals("Average") || aggStr.equals("Avg")) {
										unit = "%";
									} else if (aggStr.equals("Max")) {
										unit = "Max";
									} else if (aggStr.equals("Min")) {
										unit = "Min";
									}
								} else {
									unit = tableInfo.getUnitForMeasure(testStck, dbInfo.getMeasureForColumn(testStck, measurestck, false));
									a1 = unit;
								}
							}
						}
						if (values2 != null && values2.size() > 0) {
							int valCount = values2.size();
							for (int y = 0; y < valCount; y++) {
								newvalue = (String) values2.get(y);
								try {
									if (newvalue != null) {
										if (!newvalue.trim().equals("-")) {
											if (Double.parseDouble(newvalue) >= 0) {
											double inte = Double.parseDouble(newvalue);
											totalNumericVal = totalNumericVal + inte;

											if (maximumNumericVal == -1) {
												maximumNumericVal = inte;
											}
											if (maximumNumericVal < inte) {
												maximumNumericVal = inte;
											}
											if (minimumNumericVal == -1) {
												minimumNumericVal = inte;
											}
											if (minimumNumericVal > inte) {
												minimumNumericVal = inte;
											}
											count++;
											}
										}
									}
								} catch (Exception e) {
									System.out.println("Exception occured in TreeDashboardDAO " + e);
								}
							}

							String measureMockForSP = testStck + ":" + measurestck;
							if (aggrHash.containsKey(measureMockForSP)) {
								String wait = (String) aggrHash.get(measureMockForSP);
								if (wait.equals("MinValueAsStatus") || wait.equals("MinValue")) {
									newvalue = EgDbInfo.formatValue(minimumNumericVal);
								} else if (wait.equals("MaxValueAsStatus") || wait.equals("MaxValue")) {
									newvalue = EgDbInfo.formatValue(maximumNumericVal);
								} else if (wait.equals("takeCountAsValue")) {
									newvalue = EgDbInfo.formatValue(totalNumericVal);
								}
							} else {
								if(totalNumericVal > 0 && count > 0) {
									if (unit.equalsIgnoreCase("%")) {
										newvalue = EgDbInfo.formatValue(totalNumericVal / count);
									} else if (unit.equalsIgnoreCase("Max")) {
										newvalue = EgDbInfo.formatValue(maximumNumericVal);
									} else if (unit.equalsIgnoreCase("Min")) {
										newvalue = EgDbInfo.formatValue(minimumNumericVal);
									} else if (unit.equalsIgnoreCase("Number") || unit.equalsIgnoreCase("Sum")) {
										newvalue = EgDbInfo.formatValue(totalNumericVal);
									} else {
										newvalue = EgDbInfo.formatValue(totalNumericVal / count);
									}
								} else if (totalNumericVal == 0 && count > 0) {
									newvalue = "0.0";
								} else {
									newvalue = "-";
								}
							}
							if (newvalue == null|| newvalue.equals("0.0")|| newvalue.trim().length() <= 0|| newvalue.startsWith("-")) {
								if (newvalue.equals("0.0")) {
									resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck, newvalue);
									resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck + ":INFO", infoSet);
								} else {
									resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck, "-");
									resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck + ":INFO", infoSet);
								}
							} else {
								if (a1.equalsIgnoreCase("MB")) {
									double e = Double.parseDouble(newvalue);
									e = e / 1024;
									newvalue = EgDbInfo.formatValue(e);
								}

								//Checking whether measurement should be converted to Days or not
								String measureField = dbInfo.getMeasureForColumn(testStck, measurestck, false);
								String convertToDays = configFile.getValue("Convert_To_Days",testStck+":"+measureField);
								if(!(convertToDays == null || convertToDays.trim().equals(""))) {
									if (convertToDays.equalsIgnoreCase("yes") || convertToDays.equalsIgnoreCase("true")) {
										String convertedDays = "";
										String orgVal = newvalue;
										//to store the original time to hashtable
										resultsDataOlMonitor.put(spHost+"^"+testStck+":"+measurestck+":OrgTime",newvalue);

										try {
											if (orgVal == null || orgVal.trim().equals("")) {
												newvalue = convertedDays;
											} else {
												long conInt = 0;
												float conFlot = 0;
												if (orgVal != null && orgVal.indexOf(".") > 0) {
													conInt = Long.parseLong(orgVal.substring(0,orgVal.indexOf(".")));
													if (orgVal.substring(orgVal.indexOf(".") + 1).length() > 2) {
														conFlot = Float.parseFloat(orgVal.substring(orgVal.indexOf("."),orgVal.indexOf(".") + 3));
													} else {
														conFlot = Float.parseFloat(orgVal.substring(orgVal.indexOf(".")));
													}
												} else {
													conInt = Long.parseLong(orgVal);
												}
												convertedDays = model.getDateDifferenceStringforUptime(conInt*60+(long)(conFlot*60));
												newvalue = convertedDays;
											}
										} catch (Exception e) {}
									}
								}
								resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck, newvalue);
								resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck + ":INFO", infoSet);
							}
						} else {
							resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck, "-");
							resultsDataOlMonitor.put(spHost + "^" + testStck + ":" + measurestck + ":INFO", infoSet);
						}
					}
				}
                if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Exception serviceDashboardDAO " + e);
				try {
					if (rs != null) {
						rs.close();
					}
					if (freeConnection) {
						releaseConnection();
					}
				} catch (Exception er) {
					System.out.println("Exception serviceDashboardDAO ResultSet " + er);
				}
			} finally {
				if (freeConnection) {
					releaseConnection();
				}
			}
			
		}
		
		return resultsDataOlMonitor;

	}

}
