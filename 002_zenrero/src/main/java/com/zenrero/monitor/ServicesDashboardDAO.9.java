package com.zenrero.monitor;

import com.eg.EgDateInfo;
import com.eg.EgDbInfo;
import com.eg.EgInstallInfo;
import com.eg.IniFile;
import com.eg.supermanager.EgElementInfo;
import com.eg.supermanager.EgSMDBHelper;
import com.zenrero.DAOBase;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public abstract class ServicesDashboardDAO extends DAOBase {

	EgDateInfo Datehandler = new EgDateInfo();
	
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	SimpleDateFormat dateFormat_db = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Hashtable getSimulationInfosSm(String TrgtHostPortNo, String testType,
			String script, Hashtable data) {

		Hashtable infos = new Hashtable();

		Hashtable comps = new Hashtable();
		Hashtable comps_script = new Hashtable();
		boolean connected = false;
		ResultSet rs = null;

		MonitorUtility monitorUtility = new MonitorUtility();
		
		MeasuresDAO measuresDAO = MonitorDAOFactory.getInstance()
		.getMeasuresDAO();

		String filePath = EgInstallInfo.getInstallDir() + "/"
		+ "manager/config/";

String fname = "eg_dashboardConfig.ini";

IniFile inifile = new IniFile(filePath + fname);
String test_type_val = null;
String test_type_key = "Test_Type_Match";

String measureType = "Emulated_Client";
test_type_val = inifile.getValue(test_type_key, testType);
if ((test_type_val == null) || (test_type_val.trim().length() == 0)) {
	measureType = "Emulated_Client";
} else {
	measureType = test_type_val;
}

try {

	// getting connection
	connected = true;
	getConnection();
	
	EgSMDBHelper egSMDBHelper = new EgSMDBHelper();

	
	rs = egSMDBHelper.getResultSet(data);

	if (rs != null) {

		while (rs.next()) {
			String info = rs.getString("info");
			String trgtHost = rs.getString("trgt_host");
			String msmtHost = rs.getString("MSMT_HOST");
			String portNo = rs.getString("PORT_NO");
			String time = rs.getString("MSMT_TIME");
			time = monitorUtility.formatDateStrToDDMMYYFormat(time,
					"MM/DD");

			boolean isTimedOut = measuresDAO.isTimeOut(time,
					testType + "#" + msmtHost, trgtHost + ":"
							+ portNo, measureType);
			if (!isTimedOut) {
				// getting comps
				if (!info.equals("+")) {
					{
						if (!comps.containsKey(trgtHost)) {
							ArrayList compinfo = new ArrayList();
							compinfo.add(info);
							comps.put(trgtHost, compinfo);
						} else {
							ArrayList compinfos = (ArrayList) comps
									.get(trgtHost);
							if (!compinfos.contains(info))
								compinfos.add(info);
						}
					}
				}

				// getting scripts
				if (!(info.equals("+"))) {
					if (info.endsWith("Total")) {
						if (info.startsWith("+")) {
							info = info.substring(1, info.length());
						}

						if (info.endsWith(":Total")) {
							info = info.substring(0, info.indexOf(":Total"));
						}

						if ((script == null || script.trim().length() <= 0)
								|| (info.toLowerCase().indexOf(
										script.toLowerCase()) != -1)) {
							if ((!(info.equalsIgnoreCase("Total")))) {
								if (!comps_script.containsKey(trgtHost)) {
									ArrayList scrptinfo = new ArrayList();
									scrptinfo.add(info);
									comps_script.put(trgtHost, scrptinfo);
								} else {
									ArrayList scrptinfos = (ArrayList) comps_script
											.get(trgtHost);
									if (!scrptinfos.contains(info))
										scrptinfos.add(info);
								}
							}
						}
					}
				}

			}

		}

		infos.put("scriptName", comps_script);

		if ((comps.size() > 0) && (comps_script.size() > 0)) {

			Enumeration enumt = comps_script.keys();

			while (enumt.hasMoreElements()) {

				String nodeName = (String) enumt.nextElement();

				ArrayList componentsName = (ArrayList) comps_script
						.get(nodeName);
				Hashtable parentnode = new Hashtable();
				if (componentsName != null && componentsName.size() > 0) {

					ArrayList measuresValues = (ArrayList) comps
							.get(nodeName);

					for (int i = 0; i < componentsName.size(); i++) {

						String scriptName1 = (String) componentsName
								.get(i);

						if ((!(scriptName1.equalsIgnoreCase("Total")))) {

							ArrayList measuresValues1 = new ArrayList();

							for (int k = 0; k < measuresValues
									.size(); k++) {
								String compInfo = (String) measuresValues
										.get(k);

								if (compInfo.startsWith("+"
										+ scriptName1 + ":")) {
									measuresValues1.add(compInfo);
								}
							}
							parentnode.put(scriptName1, measuresValues1);

						} else {
							parentnode.put(nodeName, measuresValues);
						}
					}
					infos.put(nodeName, parentnode);
				}

			}

		}

		rs.close();
		rs = null;

	}


} catch (Exception e) {
	e.printStackTrace();
	System.out.println("Exception getSimulationInfos " + e);
	try {
		if (rs != null) {
			rs.close();
			rs = null;
		}
		if (connected) {
			releaseConnection();
		}
		return infos;
	} catch (Exception e1) {
		System.out.println("Exception getSimulationInfos ResultSet " + e1);
		return infos;
	}
} finally {
	
		if (connected)  {
			releaseConnection();
		}
	}

return infos;

}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Hashtable getGraphData(String compName, String tableName , String trgtHost , String msmtHost){
		
		return getGraphData(compName, tableName , trgtHost , msmtHost , null);
		
	}

	@SuppressWarnings("unchecked")
	public Hashtable getGraphData(String compName, String tableName , String trgtHost , String msmtHost , String script){
		
		String filePath = EgInstallInfo.getInstallDir() + "/"
		+ "manager/config/";

		String fname = "eg_dashboardConfig.ini";
		
		IniFile inifile = new IniFile(filePath + fname);
		
		Hashtable graphData = new Hashtable();
		ArrayList dataList = null;
		ArrayList gatMeasures = gatGraphMeasures(compName,"TREE_External_Graph");
		
		// quotes are doubled so that values cannot break out of the SQL literals
		String query = "select * from "+tableName+" where TRGT_HOST = '"+String.valueOf(trgtHost).replace("'", "''")+"' ";
		String duration = "10";
		
		String Hours = "hour";
		String day = "day";
		String minute = "minute";
		String minutes = "minutes";
		String hours = "hours";
		String days = "days";

		String config = "Grid_Graph_Details";
		String strInongiValue = inifile.getValue(config,"Duration");
		
		if(strInongiValue != null && strInongiValue.trim().length() != 0 ){
			duration = strInongiValue;
		}
		
		if(msmtHost != null && msmtHost.trim().length() > 0)
			query = query + " and MSMT_HOST = '"+msmtHost.replace("'", "''")+"' ";
		
		String graphMeasureType = inifile.getValue(config,tableName+"GraphInfo");
		
		if(script != null && script.trim().length() > 0 && graphMeasureType != null && graphMeasureType.trim().length() > 0){
			query = query + " and info like '+"+script.replace("'", "''")+":%"+graphMeasureType+"' ";
		}else{
			if(graphMeasureType != null && graphMeasureType.trim().length() > 0){
				query = query + " and info = '+"+graphMeasureType+"' ";
			}
		}
		String OracleConvertSnippetAutoMode = null;
		Hashtable htSmParms = null;
		String SqlConvertSnippetAutoMode = "";
		try{
			
			int minuteCount = 60;
			
			if (duration.indexOf(minute) > -1
					|| duration.indexOf(minutes) > -1) {
				String st = duration
						.substring(0, duration.indexOf(" "));
				minuteCount = Integer.parseInt(st);
			} else if ((duration.indexOf(Hours) > -1)
					|| (duration.indexOf(hours) > -1)) {
				String st = duration
						.substring(0, duration.indexOf(" "));
				minuteCount = Integer.parseInt(st) * 60;
			} else if ((duration.indexOf(day) > -1)
					|| (duration.indexOf(days) > -1)) {
				String st = duration
						.substring(0, duration.indexOf(" "));
				minuteCount = Integer.parseInt(st) * 24 * 60;
			}
			
			Date realDate = Datehandler.egetRealDate();

			String conTime = dateFormat.format(realDate);
			
			Date dt = dateFormat.parse(conTime);
			
			dt.setTime(dt.getTime() - (minuteCount * 60 * 1000));
			
			String formattedDate = dateFormat.format(dt);
		
			OracleConvertSnippetAutoMode = " and msmt_time >= TO_DATE('"
				+ formattedDate + "','mm/dd/yyyy hh24:mi:ss') ";
			
			SqlConvertSnippetAutoMode = " and msmt_time >= convert(datetime, '"
				+ formattedDate + "', 101) ";
			
			if (EgInstallInfo.isSuperManager) {
				htSmParms = new Hashtable();
				
				String OracleQuery = query + OracleConvertSnippetAutoMode;
				String SqlQuery = query + SqlConvertSnippetAutoMode;
				htSmParms.put("OracleQuery", OracleQuery);
				htSmParms.put("SqlQuery", SqlQuery);
				htSmParms.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
				htSmParms.put("startDate", formattedDate);
			} else if (EgDbInfo.isOraAdapter) {
				query = query + OracleConvertSnippetAutoMode;
			} else {
				query = query + SqlConvertSnippetAutoMode;
			}
			
		}catch (Exception e) {
			System.err.println("invalid date Format");
		}

		ResultSet rs = null;
		boolean connected = false;
		
		try {
			
			connected = true;
			getConnection();
			
			if (EgInstallInfo.isSuperManager) 
				{					
				ArrayList specialCaseManagerIds = null;
				EgElementInfo egElementInfo = EgElementInfo.getInstance();
				specialCaseManagerIds = egElementInfo
						.getManagerIDs("component", trgtHost);
				if(specialCaseManagerIds != null && !specialCaseManagerIds.isEmpty()){
					htSmParms.put("special_case_mgr_ids", specialCaseManagerIds);
				}
				EgSMDBHelper egSMDBHelper = new EgSMDBHelper();
				rs = egSMDBHelper.getResultSet(htSmParms);
			}else{
				rs = executeQuery(query);
			}
			
			if(rs != null){
				
				String msmt_value = "";
				while(rs.next()){
					
					for(int i=0;i<gatMeasures.size();i++){
						
						msmt_value = (String)gatMeasures.get(i);
						
						String value = rs.getString(msmt_value);
						String key = tableName+":"+msmt_value;
						if(graphData.containsKey(key)){
							dataList = (ArrayList)graphData.get(key);
							dataList.add(value);
						}else{
							dataList = new ArrayList();
							dataList.add(value);
							graphData.put(key, dataList);
						}
						
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println("Exception getGraphData " + e);
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if(connected){
					releaseConnection();
				}
				return graphData;
			} catch (Exception e1) {
				System.out.println("Exception getGraphData ResultSet " + e1);
				return graphData;
			}
		} finally {
			if(connected){
				releaseConnection();
			}
		}

		return graphData;	
	
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList gatGraphMeasures(String tableName,String name){
		
		String filePath = EgInstallInfo.getInstallDir() + "/"
		+ "manager/config/";

		String fname = "eg_dashboardConfig.ini";
		
		IniFile inifile = new IniFile(filePath + fname);
		
		String tableNameConfig = tableName;
		
		if(tableNameConfig == null || tableNameConfig.trim().length() == 0){
			tableNameConfig = "CITRA";
		}
		
		ArrayList measures = new ArrayList();
		
		String strInongiValue = inifile.getValue(name,tableNameConfig);
		
		if(strInongiValue != null && strInongiValue.trim().length() > 0){
			StringTokenizer st = new StringTokenizer(strInongiValue.trim(),",");
			while(st.hasMoreElements()){
				String token1 = (String)st.nextElement();
				if(token1.endsWith("Graph")){
					String measure = token1.substring(token1.indexOf(":")+1);
					if(measure.indexOf(":") > -1){
						measure = measure.substring(0,measure.indexOf(":"));
						measures.add(measure);
					}else{	
						measures.add(measure);
					}
				}	
			}
		}
		
		return measures;
		
	}

	public Long getLongvalueFromDataString(String strrealDate) {
		// drops a trailing ".0" fraction before parsing

		if (strrealDate.endsWith(".0"))
			strrealDate = strrealDate.substring(0, strrealDate
					.lastIndexOf("."));

		Date date = null;
		Long dateLong = 0L;
		try {
			date = dateFormat_db.parse(strrealDate);

			dateLong = new Long(date.getTime());

		} catch (Exception e1) {

			try {
				date = dateFormat.parse(strrealDate);
				dateLong = new Long(date.getTime());
			} catch (Exception e2) {
				dateLong = 0L;

			}

		}

		return dateLong;
	}

	public String getTakeCountAsValue(String ValueForRule , String ruleForThreshold) {

		String strRuleValue = ValueForRule;
		try {
			if (ValueForRule.equals("-5") || ValueForRule.equals("-5.0000")) {
				strRuleValue = "0";
			} else {
				Double dTcount = new Double(ValueForRule);
				Integer lTcount = new Integer((int) Math.round(dTcount
						.doubleValue()));
				
				
				if(ruleForThreshold != null && ruleForThreshold.trim().length() > 0){
					if(ruleForThreshold.indexOf("~") > -1){
						String ruleName = ruleForThreshold.substring(0,ruleForThreshold.indexOf("~"));
						String Three = ruleForThreshold.substring(ruleForThreshold.indexOf("~")+1);
						try{
							if(ruleName.equals("checkLessthan")){
								int val = Integer.parseInt(Three);
								if(lTcount.intValue() < val){
									strRuleValue = "1";
								}else{
									strRuleValue = "0";
								}
							}
							
						}catch(Exception e){
							strRuleValue = "0";
							e.printStackTrace();
						}
					}
				}
				
			}
		} catch (Exception e) {
			strRuleValue = "0";
			e.printStackTrace();
		}
		return strRuleValue;
	}

}
