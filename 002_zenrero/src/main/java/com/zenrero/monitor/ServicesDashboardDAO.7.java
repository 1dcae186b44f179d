package com.zenrero.monitor;

import com.eg.EgDateInfo;
import com.eg.EgDbInfo;
import com.eg.EgInstallInfo;
import com.eg.EgSpecsInfo;
import com.eg.EgTablesInfo;
import com.eg.IniFile;
import com.eg.supermanager.EgElementInfo;
import com.eg.supermanager.EgSMDBHelper;
import com.zenrero.DAOBase;
import com.zenrero.ini.IniUI;
import com.zenrero.util.StringUtils;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

public abstract class ServicesDashboardDAO extends DAOBase {

	EgDateInfo Datehandler = new EgDateInfo();
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	
	public Hashtable getConsumptionServiceOverviewData(String tableName, String columns, String filters, String matchQueryColumn, String special_case_mgrs, ArrayList measureNames, Hashtable ini_aggr, Hashtable measureMrgsMsmt) {
		Hashtable consumptionServiceStats = new Hashtable();
		String agrrValue = "";
		String unit = "";
		String aggrField = "";
		EgDbInfo dbInfo = new EgDbInfo("manager");
		new EgDbInfo("manager");
		EgTablesInfo tablesInfo= new EgTablesInfo("manager");
		EgSpecsInfo specsInfo= new EgSpecsInfo("manager");
		MeasuresDAO measuresDAO = MonitorDAOFactory.getInstance().getMeasuresDAO();
		String config = "eg_ui.ini";
		String configDir = EgInstallInfo.getInstallDir()+ "/manager/config/";
		IniFile inifile = new IniFile(configDir + config);
		IniUI iniReader = IniUI.getInstance();
		// filter system/services which are hidden from tree view condition starts here
		
		IniFile dashboardConfigIni = new IniFile(configDir+ "eg_dashboardConfig.ini");
		 String systemIdsToFilter = dashboardConfigIni.getValue("TREE_SYSTEM_SETTINGS", "EXCLUDED_DESCRIPTORS");
	    	StringBuffer systemFilter = new StringBuffer();
	    	ArrayList excludedSysList = new ArrayList();
	    	
	    	 if(systemIdsToFilter!=null && systemIdsToFilter.length()>0){
	        	StringTokenizer stFilterSys = new StringTokenizer(systemIdsToFilter, ",");
	        	while(stFilterSys.hasMoreTokens()){
	        		String strFilterSys = stFilterSys.nextToken();
	        		if(strFilterSys!=null && strFilterSys.trim().length()>0){
	        			strFilterSys = strFilterSys.trim();
	        			if(strFilterSys.startsWith("+")){
	        				systemFilter.append(",'"+strFilterSys+"'");
	        			}else{
	        				systemFilter.append(",'+"+strFilterSys+"'");
	        				excludedSysList.add(strFilterSys);
	        			}
	        		}
	        	}
	        }
		 
	        String cut_offString = dashboardConfigIni.getValue("ListComponentView_cut_off", "cut_off");
	        int cut_off=0;
	        if(cut_offString ==null || cut_offString.trim().length() == 0 ){
	        	cut_offString = "10";
	        }
	        String rateAipDateFilter="";
	        String sqlAipDateFilter="";
	        String dateString = null;
	        try{
	        	cut_off = Integer.parseInt(cut_offString);
	        	if(EgInstallInfo.isSuperManager){
	        		cut_off = (cut_off*3);
	        	}
	        	Date dateObj = Datehandler.egetRealDate();
	        	String nowString = dateFormat.format(dateObj);
	        	dateObj = dateFormat.parse(nowString);
	        	dateObj.setTime(dateObj.getTime()-cut_off*60*1000);
	        	String cutOffDateString = dateFormat.format(dateObj);
	        	rateAipDateFilter = " A.msmt_time >= TO_DATE('"+cutOffDateString+"','mm/dd/yyyy hh24:mi:ss') ";
	        	sqlAipDateFilter = " A.msmt_time >= convert(datetime, '"+cutOffDateString+"', 101) ";
	        	dateString = cutOffDateString;
	        }catch(Exception ex){System.err.println("invalid date Format");}
	        

	        String finallyFilters = null;
	        if(systemFilter !=null){
	        finallyFilters = systemFilter.toString();
	        }
	        
	    	if(finallyFilters!=null && finallyFilters.trim().length()>0 && finallyFilters.startsWith(",")){
	    		finallyFilters = finallyFilters.substring(1);
	    	}
	    	
	    	if(finallyFilters == null || finallyFilters.trim().length()==0){
	        	finallyFilters = "'+_Total','+Summary','+Total','+_BACKGROUND','+All'";
	        }
	    	
	    	// filter system/services which are hidden from tree view condition ends here
	    	boolean isInfoFound=false;
	    	String[] infoArr = dashboardConfigIni.getVariables("TREE_SYSTEM_INFO");
	    	String info = "";
	    	if(columns != null){
			String query = "SELECT ";
			
			if(columns != null){
				String table = tableName;
				String processedcolumns = columns;
				
				String tempRateAipDateFilter = rateAipDateFilter;
			    String tempSqlAipDateFilter = sqlAipDateFilter;
				String tempDateString = dateString;

		        // override the cut off time interval per table condition starts here
				String cut_offString_Table_wise = dashboardConfigIni.getValue("ListComponentView_cut_off", table);
		        if(cut_offString_Table_wise !=null && cut_offString_Table_wise.trim().length() > 0 ){
		        	try{
		        		int cutOff_table_wise = Integer.parseInt(cut_offString_Table_wise);
			        	if(EgInstallInfo.isSuperManager){
			        		cutOff_table_wise = (cutOff_table_wise*3);
			        	}
			        	Date dateObj_table_wise = Datehandler.egetRealDate();
			        	String dateString_table_wise = dateFormat.format(dateObj_table_wise);
			        	dateObj_table_wise = dateFormat.parse(dateString_table_wise);
			        	dateObj_table_wise.setTime(dateObj_table_wise.getTime()-cutOff_table_wise*60*1000);
			        	dateString_table_wise = dateFormat.format(dateObj_table_wise);
			        	tempRateAipDateFilter = " A.msmt_time >= TO_DATE('"+dateString_table_wise+"','mm/dd/yyyy hh24:mi:ss') ";
			        	tempSqlAipDateFilter = " A.msmt_time >= convert(datetime, '"+dateString_table_wise+"', 101) ";
			        	tempDateString  = dateString_table_wise;
		        	}catch(Exception ex){System.err.println("invalid date Format");}
		        }
		        // override the cut off time interval per table condition ends here
				boolean isColumn_msmt_host = false;
				int eliminateTimeOutRecords=0;
			    for(int k = 0; k < infoArr.length; k++) {
						String infokey = infoArr[k];
						if(table!=null && table.equals(infokey) ) {
						isInfoFound=true;
						info = dashboardConfigIni.getValue("TREE_SYSTEM_INFO", infokey);
						if(info != null){
							info = info.toLowerCase();
						}
							break;
						}
				}
				Hashtable ratesSqlAndOraHt = new Hashtable();
				if(isInfoFound ==true){ 
					// TEXT table condition
					if(EgInstallInfo.isSuperManager){
						String oracleQueryForText = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+table+" A where lower(A.info)=('+" + info + "') AND " + tempRateAipDateFilter+" order by "+processedcolumns.trim()+" desc";
						String sqlQueryForText = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+table+" A with (NOLOCK) where lower(A.info)=('+" + info + "') AND " + tempSqlAipDateFilter+" order by "+processedcolumns.trim()+" desc";
						ratesSqlAndOraHt.put("OracleQuery", oracleQueryForText);
						ratesSqlAndOraHt.put("SqlQuery", sqlQueryForText);
						if(tempDateString !=null){
							ratesSqlAndOraHt.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							ratesSqlAndOraHt.put("startDate", tempDateString);
						}
						ratesSqlAndOraHt.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
						ratesSqlAndOraHt.put("dateColumnIndex", new int[]{5});
					}else{
					 if(EgDbInfo.isOraAdapter){
						query = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+table+" A where lower(A.info)=('+" + info + "') AND " + tempRateAipDateFilter+" order by "+processedcolumns.trim()+" desc";
					 }
					 else{
					query = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+table+" A with (NOLOCK) where lower(A.info)=('+" + info + "') AND " + tempSqlAipDateFilter+" order by "+processedcolumns.trim()+" desc";
					 }
					}
				}
				else{
					if(EgInstallInfo.isSuperManager){
						String oracleQueryForText = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+table+" A where " + tempRateAipDateFilter+" AND A.info not in ("+finallyFilters+") order by "+processedcolumns.trim()+" desc";
						String sqlQueryForText = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+table+" A with (NOLOCK) where " + tempSqlAipDateFilter+" AND A.info not in ("+finallyFilters+") order by "+processedcolumns.trim()+" desc";
						ratesSqlAndOraHt.put("OracleQuery", oracleQueryForText);
						ratesSqlAndOraHt.put("SqlQuery", sqlQueryForText);
						if(tempDateString !=null){
							ratesSqlAndOraHt.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							ratesSqlAndOraHt.put("startDate", tempDateString);
						}
						ratesSqlAndOraHt.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
						ratesSqlAndOraHt.put("dateColumnIndex", new int[]{5});
					}else{
					 if(EgDbInfo.isOraAdapter){
						query = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+table+" A where " + tempRateAipDateFilter+" AND A.info not in ("+finallyFilters+") order by "+processedcolumns.trim()+" desc";
					 }
					 else{
					query = query+processedcolumns.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+table+" A with (NOLOCK) where " + tempSqlAipDateFilter+" AND A.info not in ("+finallyFilters+") order by "+processedcolumns.trim()+" desc";
					 }
					}
				}
				
				
				ResultSet rs = null;
				try{
					 getConnection();
					// TEXT table condition
					
					if(EgInstallInfo.isSuperManager){
						Set<String> comgrIds = new TreeSet<String>();
						StringTokenizer mytoken = new StringTokenizer(filters, ",");
						while(mytoken.hasMoreTokens())
						{
							String system = mytoken.nextToken();
							String sys=system.substring(1,system.lastIndexOf("'"));
							ArrayList mgrs=EgElementInfo.getInstance().getManagerIDs("component",sys);
							if(mgrs!=null && !mgrs.isEmpty()){
									comgrIds.addAll(mgrs);
							}
						}
						if(comgrIds!=null && !comgrIds.isEmpty()){
							ArrayList mrgIds = new ArrayList();
							mrgIds.addAll(comgrIds);
							ratesSqlAndOraHt.put("special_case_mgr_ids", mrgIds);
						}
						EgSMDBHelper smHelper = new EgSMDBHelper();
						rs = smHelper.getResultSet(ratesSqlAndOraHt);
						
					}else{
						rs = executeQuery(query);
					}
					
					int countr = StringUtils.getOccurrence(processedcolumns, ",")+1;
					ArrayList<String> columnsArrayList = StringUtils.egTokenizer(processedcolumns, ",", false, true, true);
					int columnCOuntForClass = countr;

					Hashtable ht_tempData = new Hashtable();
					ArrayList<String> availableSysStatsKeys = new ArrayList<String>();
			
					while(rs!=null && rs.next()){ 
						
					String trgt_host= "";
					String Port_No=	"";
					String Msmt_host= "";
					String infoColData = "";
					String msmttime = "";
					
					// the fixed columns follow the selected measure columns
					trgt_host = rs.getString(columnCOuntForClass+1);
					Port_No=rs.getString(columnCOuntForClass+2);
					Msmt_host =rs.getString(columnCOuntForClass+3);
					 infoColData =rs.getString(columnCOuntForClass+4);
					 msmttime =rs.getString((columnCOuntForClass+5));
					String temporalKey = trgt_host + ":" + Port_No;
					
					for(int c = 0; c < countr; c++){
						String temp_Columns_Val = (String)columnsArrayList.get(c);
						
						String measureName = (String) temp_Columns_Val.substring(2);
						String retnValkeyForSysWith_Measure = temporalKey + "^" + table + ":" +measureName;
						
						String  tempRetunValue = rs.getString(measureName);
				if(measureNames!=null && measureNames.size() > 0){
					
					for(int i = 0; i < measureNames.size(); i++) {
					String measName = (String) measureNames.get(i);
					ArrayList selected_Measures_SysKeys = (ArrayList)measureMrgsMsmt.get(measName);
					String mesurammSysKey = measName+":"+temporalKey;
						if(selected_Measures_SysKeys !=null && selected_Measures_SysKeys.contains(mesurammSysKey)) {
							if(measName.equals("Oracle_server")){
								if(!infoColData.startsWith("+")){
									String mystring = infoColData.substring(0, infoColData.indexOf("+"));									
									if(mystring !=null && mystring.trim().length()>0 && !temporalKey.endsWith(mystring)){
										temporalKey = temporalKey + ":" + mystring;
									}
									retnValkeyForSysWith_Measure = temporalKey + "^" + table + ":" +measureName;
									
								}
							}
							
							if(table!=null && measureName!=null){
								retnValkeyForSysWith_Measure = measName+"^"+temporalKey + "^" + table + ":" +measureName;
								agrrValue = (String) ini_aggr.get( measName+":"+table + ":" + measureName);
								
								if(agrrValue!=null && agrrValue.length()>0	){
									unit = tablesInfo.getUnitForMeasure(table,dbInfo.getMeasureForColumn(table, measureName, false));
									if(agrrValue.equals("Sum")){
										aggrField = "Number";
									}else if(agrrValue.equals("Average") || agrrValue.equals("Avg")){
										aggrField="%";
									}else if(agrrValue.equals("Max")){
										aggrField="Max";
									}else if(agrrValue.equals("Min")){
										aggrField="Min";
									}
								}else{
									aggrField = tablesInfo.getUnitForMeasure(table,dbInfo.getMeasureForColumn(table, measureName, false));
								}
							}
							
							String temp_Key_TRGHosr = temporalKey;
							if(!isColumn_msmt_host){
								temp_Key_TRGHosr = trgt_host;
							}
							boolean istempIsfound = measuresDAO.isTimeOut(msmttime,table+"#"+Msmt_host, temp_Key_TRGHosr,measName);
								if(eliminateTimeOutRecords != 0 && istempIsfound ){
									tempRetunValue = "-5";
								}
							if(ht_tempData.size() == 0  ){
						 		ArrayList appen_items = new ArrayList();
						 		if(!(tempRetunValue.equals("-5") || tempRetunValue.equals("-5.0000"))){
									appen_items.add(tempRetunValue);
									ht_tempData.put(retnValkeyForSysWith_Measure, appen_items);
									availableSysStatsKeys.add(measName+":"+trgt_host);
								}	
						 	}else if(ht_tempData.size() > 0){
						 		if(ht_tempData.containsKey(retnValkeyForSysWith_Measure)  ) {						 		
									ArrayList val = (ArrayList)ht_tempData.get(new String(retnValkeyForSysWith_Measure));
									if(!(tempRetunValue.equals("-5") || tempRetunValue.equals("-5.0000"))){
										val.add(tempRetunValue);
										ht_tempData.put(retnValkeyForSysWith_Measure,val);
									}
								}else{
									ArrayList appen_items = new ArrayList();
									if(!(tempRetunValue.equals("-5") || tempRetunValue.equals("-5.0000"))){
										appen_items.add(tempRetunValue);
										ht_tempData.put(retnValkeyForSysWith_Measure, appen_items);
										availableSysStatsKeys.add(measName+":"+trgt_host);
									}	
								}
						 	}
						}
				 	}
				}
				}
				}
				
				String filter= filters.substring(1,(filters.length()-1));
				String filtersmatchQueryColumn= matchQueryColumn.substring(1,(matchQueryColumn.length()-1));
				
				for(int i = 0 ;i<measureNames.size(); i++ ){
					String mesVal = (String) measureNames.get(i);

					ArrayList selected_Measures_SysKeys = (ArrayList)measureMrgsMsmt.get(mesVal);
					StringTokenizer mytoken = new StringTokenizer(filter, "','");
					StringTokenizer matchColumnStk = new StringTokenizer(filtersmatchQueryColumn, "','");
					String myVal = matchColumnStk.nextToken();
					boolean next_val = false;
					while(mytoken.hasMoreTokens()){
						String system = mytoken.nextToken();
						if(next_val && matchColumnStk.hasMoreTokens() ){
							myVal = matchColumnStk.nextToken();
						}
						String MeasureKey = mesVal+":"+system+":"+myVal;
						String mesurammSysKey = MeasureKey;
						// selected systems without data get an empty entry so that "no data" is shown
						if(selected_Measures_SysKeys !=null && selected_Measures_SysKeys.contains(mesurammSysKey)){
							ArrayList tempAppenditem = new ArrayList();
							
							if(!availableSysStatsKeys.contains(mesVal+":"+system)){
								for(int j = 0 ;j<countr; j++ ){
									String temp_Columns_Val = (String)columnsArrayList.get(j);
									String tempSysKey = mesVal+"^"+system;
									String measureName = (String) temp_Columns_Val.substring(2);
									String sysKeyVal = tempSysKey +"^"+table+":"+measureName;
									
									ht_tempData.put(sysKeyVal, tempAppenditem);
								}
							}
						}
						next_val =true;
					}
					
				}
				Enumeration htKeyEnums = ht_tempData.keys();
				while(htKeyEnums.hasMoreElements()){
						String returnValue = "";
						double total =0.0; int tempCOunt=0; double tempMxVal=-1.0; double tempMinVal=-1.0;
						String tempProcessedKey = (String)htKeyEnums.nextElement();
						
						String columnKey = tempProcessedKey.substring(tempProcessedKey.lastIndexOf(":"));
						String displayKey = dbInfo.getMeasureForColumn(table, columnKey, false);
						
						if(displayKey == null || displayKey.trim().length()==0){
							
							displayKey = columnKey;
						}
						
						ArrayList tempArray =  (ArrayList)ht_tempData.get(tempProcessedKey);
									
						if(tempArray!=null&&tempArray.size() > 0	){
							for(int j = 0; j < tempArray.size(); j++){
								returnValue = (String)tempArray.get(j);
								try{
									if(returnValue!= null && Double.parseDouble(returnValue)>=0 ){
										total+=Double.parseDouble(returnValue);
										if( tempMxVal == -1.0)
											tempMxVal= Double.parseDouble(returnValue);
										if( tempMxVal < Double.parseDouble(returnValue))
											tempMxVal=  Double.parseDouble(returnValue);
										if( tempMinVal == -1.0)
											tempMinVal = Double.parseDouble(returnValue);
										if( tempMinVal > Double.parseDouble(returnValue))
											tempMinVal= Double.parseDouble(returnValue);
										tempCOunt++;
									}
								}catch(Exception ne_ex){
									System.out.println("Exception occured in Service Dashboard DAO "+ne_ex);
								}
							}
							if(total> 0 && tempCOunt >0){
								 if(aggrField.equalsIgnoreCase("%")){
								 	returnValue = EgDbInfo.formatValue(total/tempCOunt);
								 }else if(aggrField.equalsIgnoreCase("Max")){
									returnValue = EgDbInfo.formatValue(tempMxVal);
								 }else if(aggrField.equalsIgnoreCase("Min")){
									returnValue = EgDbInfo.formatValue(tempMinVal);
								 }else if(aggrField.equalsIgnoreCase("Number")){
									returnValue = EgDbInfo.formatValue(total); 
								 }else{
									returnValue = EgDbInfo.formatValue(total/tempCOunt); 
								}
							}else if(total== 0 && tempCOunt >0){
								returnValue = "0.0";
								
							}
							if(returnValue != null && !returnValue.equals("0.0") &&  returnValue.trim().length() > 0 && !returnValue.startsWith("-") ){
								if(aggrField.equalsIgnoreCase("MB") || unit.equalsIgnoreCase("MB")){
									returnValue = EgDbInfo.formatValue(total/1024);
									
								}else{
									 if(aggrField.equalsIgnoreCase("Max")){
										returnValue = EgDbInfo.formatValue(tempMxVal);
									 }else if(aggrField.equalsIgnoreCase("Min")){
										returnValue = EgDbInfo.formatValue(tempMinVal);
									 }else if(aggrField.equalsIgnoreCase("Number")){
										returnValue = EgDbInfo.formatValue(total); 
									 }else{
										returnValue = EgDbInfo.formatValue(returnValue); 
									}
								}
								String readyToAddForGroupValue = inifile.getValue("Measure_value_display", table + ":" +displayKey +":"+ returnValue);
								if(readyToAddForGroupValue!= null && readyToAddForGroupValue.length()>0 ){
								consumptionServiceStats.put(tempProcessedKey, readyToAddForGroupValue);
								
								consumptionServiceStats.put(tempProcessedKey+"_Value", returnValue);
						}else{
										consumptionServiceStats.put(tempProcessedKey, returnValue);
						}
							}else if(returnValue.equals("0.0")){
								returnValue = EgDbInfo.formatValue(returnValue);
								String readyToAddForGroupValue = inifile.getValue("Measure_value_display", table + ":" +displayKey +":"+ returnValue);
								if(readyToAddForGroupValue!= null && readyToAddForGroupValue.length()>0 ){
									consumptionServiceStats.put(tempProcessedKey, readyToAddForGroupValue);
									consumptionServiceStats.put(tempProcessedKey+"_Value", returnValue);
								}else{
										consumptionServiceStats.put(tempProcessedKey, returnValue);
								}
							}else{
								try{
										String existValueOldString = iniReader.getMeasureLookup(String.valueOf((new Double(returnValue)).intValue()));
										if(existValueOldString != null && existValueOldString.trim().length()>0){
											returnValue = existValueOldString;
										}
								}catch(Exception ex_U){}
								returnValue = EgDbInfo.formatValue(returnValue);
								String readyToAddForGroupValue = inifile.getValue("Measure_value_display", table + ":" +displayKey +":"+ returnValue);
								if(readyToAddForGroupValue!= null && readyToAddForGroupValue.length()>0 ){
									consumptionServiceStats.put(tempProcessedKey, readyToAddForGroupValue);
									consumptionServiceStats.put(tempProcessedKey+"_Value", returnValue);
								}else{
										consumptionServiceStats.put(tempProcessedKey, returnValue);
								}
							}
						}else{
								consumptionServiceStats.put(tempProcessedKey, "-");
						}
					}
					try {rs.close(); rs=null;} catch (Exception d) {}
				}
				catch(Exception e){
					try {
					  if(rs != null){
					  rs.close();
					  rs =null;
					  }    
					  releaseConnection();
					  return consumptionServiceStats;
					}
					catch(Exception e1){
					  return consumptionServiceStats;
					}
				}
				finally{
					releaseConnection();
				}
				return consumptionServiceStats;			
			}
		}
		return consumptionServiceStats;
	}
}
