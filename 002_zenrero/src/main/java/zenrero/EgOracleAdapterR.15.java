package zenrero;
import com.eg.EgDbInfo;
import com.eg.EgDbServlet;
import com.eg.EgReportInfo;
import com.eg.EgSpecsInfo;
import com.eg.IniFile;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR { 
    EgSpecsInfo specInfo = new EgSpecsInfo("manager");
    EgReportInfo reportInfo = new EgReportInfo("manager");
    EgDbInfo dbInfo = new EgDbInfo("manager");
    IniFile reportini = new IniFile(installDir + "/manager/config/eg_report.ini");

    private static String escapeLiteral(String value) {
    	return value == null ? null : value.replace("'", "''");
    }

	public String buildQueryForCtxZoneReport(String sHost, String sTab, String sStartDate, String sEndDate, String uPreferAddtl, String sTimeFrom, String sTimeTo, String sMSFields, String sMMeas) {
    	
		String includeSystemTestForRelatedSummary = reportInfo.getValue("MISC","IncludeSummaryForSystemTest");
		StringBuffer queryString = new StringBuffer();
    	try {    		
    		String whereClauseInfoForMeas_2 = "";
    		String sMeas = new String(sMMeas), whereTime = "", tTName = sTab;
	    	int infInd = sMeas.indexOf("#");
	    	if (infInd > -1)
	    		sMeas = sMeas.substring(0, infInd);    	    		    	    	
	    	String havingClause = dbInfo.getColumnForMeasure(sTab, sMeas);
	    	String column_name_1 = havingClause;		
			havingClause += " > -5.0";
			String whereHostClause = "";
	    	String infoOmittedGroupBy = column_name_1;
	    	String critInfoValue=reportini.getValue("INFOS_TO_BE_OMITTED",sTab+":"+sMeas);
			if(critInfoValue!=null && !critInfoValue.equals("")){
				critInfoValue=getInfoFromInfoList(critInfoValue,"");
				infoOmittedGroupBy += ",info";
				 if(critInfoValue.indexOf(",")>-1) {
			         whereClauseInfoForMeas_2 = " AND info not in("+critInfoValue+") ";
				 }else{
						whereClauseInfoForMeas_2 = " AND info !="+critInfoValue+" ";
					} 
				 if(includeSystemTestForRelatedSummary!=null && (includeSystemTestForRelatedSummary.equalsIgnoreCase("Yes")||includeSystemTestForRelatedSummary.equalsIgnoreCase("true")) && (sTab+":"+sMeas).equalsIgnoreCase("SystemTest:Cpu_util")){	
					  if(critInfoValue.indexOf(",")>-1) {
				          whereClauseInfoForMeas_2 = " AND info  in("+critInfoValue+") ";
					   }else{
							whereClauseInfoForMeas_2 = " AND info ="+critInfoValue+" ";
						  }
	                }	 
			}				 		
			if (sHost != null && sHost.indexOf(",") > -1) {
		            whereHostClause = " AND trgt_host in(" + sHost + ")";
			} else if (sHost != null && sHost.length() > 0) {
		    		whereHostClause = " AND trgt_host =" + sHost;
			} 		
			StringTokenizer strTokenVar=new StringTokenizer(uPreferAddtl , ",");
			String destweekdays = "";
			if (strTokenVar.countTokens() > 0) {
				while(strTokenVar.hasMoreTokens()){
					if(destweekdays.equals(""))
			        	destweekdays="'" + escapeLiteral(strTokenVar.nextToken()) + "'";
					else
			        	destweekdays=destweekdays + ",'" + escapeLiteral(strTokenVar.nextToken()) + "'";	                	
				}
			} else destweekdays = "";
			String timeToIncludeDay = "";
			if (!destweekdays.equalsIgnoreCase("'No'")) {
				infoOmittedGroupBy += ",msmt_time";

				timeToIncludeDay=" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + destweekdays.toUpperCase() + ")";
			}
			String timeToIncludeTime = "";
		    if (!sTimeFrom.equals("00:00:00") && !sTimeTo.equals("00:00:00") && !sTimeTo.equals("23:59:59")) {
		    	timeToIncludeTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= \'" + escapeLiteral(sTimeFrom) + "\' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= \'" + escapeLiteral(sTimeTo) + "\'";
		    } else if (!sTimeTo.equals("00:00:00") && !sTimeTo.equals("23:59:59"))
		    	timeToIncludeTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= \'" + escapeLiteral(sTimeTo) + "\'";
		    else if (!sTimeFrom.equals("00:00:00")) {
		        timeToIncludeTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= \'" + escapeLiteral(sTimeFrom) + "\'";
		    }        		
	    	String whereTime1 = " MSMT_TIME >= TO_DATE(" + "'" + escapeLiteral(sStartDate) + "'" + "," + "'" + "DD-MM-YYYY HH24:MI:SS" + "'" + ") ";
	        if (sEndDate != null && !sEndDate.equals("-1")) {
	        	whereTime1 += " AND MSMT_TIME <= TO_DATE(" + "'" + escapeLiteral(sEndDate) + "'" + "," + "'" + "DD-MM-YYYY HH24:MI:SS" + "'" + ") ";
	        }
	        whereTime = whereTime1 + timeToIncludeTime;		
		   	String indexValue = EgDbServlet.TableConst.getTableIndex(tTName, true);
		   	if(indexValue !=null && !indexValue.equals(""))
		   		indexValue = "/*+ INDEX_FFS(" + tTName + " " + indexValue +")*/"; 
			
			if (specInfo.isPortRelevantForTest(tTName.trim())) {
	    		queryString.append("SELECT trgt_host,port_no,"+sMSFields); 
	    		queryString.append(" FROM ( SELECT "+indexValue);
	    		queryString.append(" trgt_host,port_no,"+infoOmittedGroupBy); 
	    		queryString.append(" FROM "+tTName+" WHERE "+whereTime+whereHostClause+whereClauseInfoForMeas_2+timeToIncludeDay); 
	    		queryString.append(" ) A WHERE "+havingClause);	    		
	    		queryString.append(" GROUP BY trgt_host,port_no");
	    	} else {
	    		queryString.append("SELECT trgt_host,'NULL'," + sMSFields); 
	    		queryString.append(" FROM ( SELECT " + indexValue);
	    		queryString.append(" trgt_host," + infoOmittedGroupBy); 
	    		queryString.append(" FROM " + tTName+ " WHERE " + whereTime + whereHostClause + whereClauseInfoForMeas_2 + timeToIncludeDay); 
	    		queryString.append(" ) A WHERE " + havingClause);	    		
	    		queryString.append(" GROUP BY trgt_host");
		   	}    		
    	} catch(Exception e) {
    		e.printStackTrace();
    	}		
		return queryString.toString();
    }
    
	public String buildQueryForCtxZoneReport(String sHost, String sTab, String sStartDate, String sEndDate, String uPreferAddtl, String sTimeFrom, String sTimeTo, String sMSFields, String sMMeas, String sPeriod) {		
        StringBuffer queryString = new StringBuffer();
       	try {
       		String includeSystemTestForRelatedSummary = reportInfo.getValue("MISC","IncludeSummaryForSystemTest");

        	String sMeas = new String(sMMeas), whereTime = "", tTName="";
	    	int infInd = sMeas.indexOf("#");
	    	if (infInd > -1)
	    		sMeas = sMeas.substring(0, infInd);
	
	    	tTName = sTab.substring(0, sTab.lastIndexOf("_trend"));
	    	
	    	String havingClause = dbInfo.getColumnForMeasure(tTName, sMeas);
			havingClause += "_MIN";
	    	String column_name_1 = havingClause;
			havingClause +=" > -5.0 ";
			String whereHostClause = "";
	    	String infoOmittedGroupBy = column_name_1 + ",period";
	    	String column_name_2 = "";
			if (sHost != null && sHost.indexOf(",") > -1) {
				whereHostClause = " AND trgt_host in(" + sHost + ")";
		    } else if (sHost != null && sHost.length() > 0) {
		    		whereHostClause = " AND trgt_host =" + sHost;
		    }
			String critInfoValue=reportini.getValue("INFOS_TO_BE_OMITTED",tTName+":"+sMeas);
			if(critInfoValue!=null && !critInfoValue.equals("")){
				critInfoValue=getInfoFromInfoList(critInfoValue,"");
				infoOmittedGroupBy += ",info";
				 if(critInfoValue.indexOf(",")>-1) {
					 column_name_2 = " AND info not in("+critInfoValue+") ";
				 }else{
						column_name_2 = " AND info !="+critInfoValue+" ";
					}

				 if(includeSystemTestForRelatedSummary!=null && (includeSystemTestForRelatedSummary.equalsIgnoreCase("Yes")||includeSystemTestForRelatedSummary.equalsIgnoreCase("true"))&& (tTName+":"+sMeas).equalsIgnoreCase("SystemTest:Cpu_util")){	
					  if(critInfoValue.indexOf(",")>-1) {
						  column_name_2 = " AND info  in("+critInfoValue+") ";
					   }else{
							column_name_2 = " AND info ="+critInfoValue+" ";
						  }
	                }	 
			}

			column_name_2 =column_name_2+ " AND (period ='HS')";			
			StringTokenizer strTokenVar = new StringTokenizer(uPreferAddtl, ",");
			String destweekdays = "";
			if (strTokenVar.countTokens() > 0) {
				while (strTokenVar.hasMoreTokens()) {
					if (destweekdays.equals(""))
						destweekdays = "'" + escapeLiteral(strTokenVar.nextToken()) + "'";
					else
						destweekdays = destweekdays + ",'" + escapeLiteral(strTokenVar.nextToken()) + "'";
					}
				} 
			else
				destweekdays = "";				
			String timeToIncludeDay = "";
			if (!destweekdays.equalsIgnoreCase("'No'")) {				
	        	infoOmittedGroupBy += ",msmt_time";
				timeToIncludeDay=" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + destweekdays.toUpperCase() + ")";
			}
			
			String timeToIncludeTime = "";
            if (!sTimeFrom.equals("00:00:00") && !sTimeTo.equals("00:00:00") && !sTimeTo.equals("23:59:59")) {
                timeToIncludeTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= \'" + escapeLiteral(sTimeFrom) + "\' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= \'" + escapeLiteral(sTimeTo) + "\'";
            } else if (!sTimeTo.equals("00:00:00") && !sTimeTo.equals("23:59:59"))
            	timeToIncludeTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= \'" + escapeLiteral(sTimeTo) + "\'";
            else if (!sTimeFrom.equals("00:00:00")) {
                timeToIncludeTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= \'" + escapeLiteral(sTimeFrom) + "\'";
            }        		
			
	    	String whereTime1 = " MSMT_TIME >= TO_DATE(" + "'" + escapeLiteral(sStartDate) + "'" + "," + "'" + "DD-MM-YYYY HH24:MI:SS" + "'" + ") ";
	        if (sEndDate != null && !sEndDate.equals("-1")) {
	        	whereTime1+=  " AND MSMT_TIME <= TO_DATE(" + "'" + escapeLiteral(sEndDate) + "'" + "," + "'" + "DD-MM-YYYY HH24:MI:SS" + "'" + ") ";
	        }
	        whereTime = whereTime1 + timeToIncludeTime;
    		String indexValue = EgDbServlet.TableConst.getTableIndex(sTab, true);
    	   	if(indexValue !=null && !indexValue.equals(""))
    	   		indexValue = "/*+ INDEX_FFS(" + sTab + " " + indexValue +")*/";    		
    		if (specInfo.isPortRelevantForTest(sTab.trim())) {
	    		queryString.append("SELECT trgt_host,port_no," + sMSFields); 
	    		queryString.append(" FROM ( SELECT " + indexValue);    		
	    		queryString.append(" trgt_host,port_no," + infoOmittedGroupBy); 
	    		queryString.append(" FROM " + sTab + " WHERE " + whereTime + whereHostClause + column_name_2 + timeToIncludeDay); 
	    		queryString.append(" ) A WHERE " + havingClause);
	    		queryString.append(" GROUP BY trgt_host,port_no");
	    	} else {
	    		queryString.append("SELECT trgt_host,'NULL'," + sMSFields); 
	    		queryString.append(" FROM ( SELECT " + indexValue);
	    		queryString.append(" trgt_host," + infoOmittedGroupBy); 
	    		queryString.append(" FROM " + sTab + " WHERE " + whereTime + whereHostClause + column_name_2 + timeToIncludeDay);
	    		queryString.append(" ) A WHERE " + havingClause);
	    		queryString.append(" GROUP BY trgt_host");
		   	}    		
        } catch(Exception e) {
    		e.printStackTrace();
    	}		
		return queryString.toString();
	}
		    
	@Override
	public String buildQueryForCtxUserReportMAP(String sTestName, String sMSFields, String uSelectedInfo, String sTargetHost, String uStartTime, String uEndTime, String uPreferAddtl, String sTimeFrom, String sTimeTo, boolean queryForTargetUserMap, String userMapFields, boolean isSysTestEntityName) {    	       	
	    	String jsQString ="";
	        String daysToExcludeCondition = "";
	        String timeToSetCondition = "";
	        String whereDateClause = "";
	        String userMapFieldsCondition = "";
	        String unrequiredInfo = "";
	        String infoOmittedGroupBy = " group by trgt_host, port_no, info";
	               
	        if(sTestName != null && sTestName.equalsIgnoreCase("VmgSystemTest")) {
	        	unrequiredInfo = ":Summary";
            }

	        Vector<String> userlistv = new Vector<String>();
	        String ip = "", ipList = "";
			StringTokenizer strTokenIp = new StringTokenizer(uPreferAddtl, ",");
			if (strTokenIp.countTokens() > 0) {
				while(strTokenIp.hasMoreTokens()) {
					ip = escapeLiteral(strTokenIp.nextToken());
					if(ipList.equals(""))
						ipList = "'" + ip + "'";	                	
					else
						ipList = ipList + ",'" + ip + "'";
				}
			} else ipList = "";		
			if (!ipList.equalsIgnoreCase("'No'")) {
				daysToExcludeCondition += " AND rtrim(to_char(MSMT_TIME,'DAY')) NOT IN(" + ipList.toUpperCase() + ")";
			}      		
	    	if(sTimeFrom != null && !sTimeFrom.equals("00:00:00") && sTimeTo != null && !sTimeTo.equals("00:00:00") && !sTimeTo.equals("23:59:59")) {
	    	        timeToSetCondition += " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + escapeLiteral(sTimeFrom) + "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + escapeLiteral(sTimeTo) + "'";
	            } else if(sTimeTo != null && !sTimeTo.equals("00:00:00") && !sTimeTo.equals("23:59:59"))
	            	timeToSetCondition += " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + escapeLiteral(sTimeTo) + "'";
	            else if(sTimeFrom != null && !sTimeFrom.equals("00:00:00"))
	                timeToSetCondition += " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + escapeLiteral(sTimeFrom) + "'";	
	    	whereDateClause += " MSMT_TIME >= TO_DATE(" + "'" + escapeLiteral(uStartTime) + "'" + "," + "'" + "DD-MM-YYYY HH24:MI:SS" + "'" + ") ";
	    	if(uEndTime!= null && !uEndTime.equals("-1"))
	    	    whereDateClause += " AND MSMT_TIME < TO_DATE(" + "'" + escapeLiteral(uEndTime) + "'" + "," + "'" + "DD-MM-YYYY HH24:MI:SS" + "'" + ") ";
	    	if(userMapFields!= null && !userMapFields.equals("")) {
	    		StringTokenizer strTokenVar=new StringTokenizer(userMapFields, ",");
	    		String columnName,targFields="";
	    		while(strTokenVar.hasMoreTokens()) {
	    			columnName=strTokenVar.nextToken();
	    			columnName=" decode("+columnName+",-5,TO_NUMBER(null),"+columnName+" )as "+columnName+" , ";
	    			targFields=targFields+columnName ;   
	    		}	    
	    		if(targFields!=null && targFields.endsWith(", ")) {
	    			targFields=targFields.substring(0,targFields.length()-", ".length());
	    		}
	    		userMapFieldsCondition = targFields;
	    	}
	    	
			if(queryForTargetUserMap) { 
				if(!isSysTestEntityName)
					jsQString="select trgt_host, port_no,info,"+sMSFields+" from (Select trgt_host, port_no, info,"+userMapFieldsCondition +" from "+sTestName+" where "+whereDateClause+" AND info='+"+escapeLiteral(uSelectedInfo)+"' AND trgt_host in ('"+escapeLiteral(sTargetHost)+"'))  TempTable ";
		    	else jsQString=        "select trgt_host, port_no,info,"+sMSFields+" from (Select trgt_host, port_no, info,"+userMapFieldsCondition +" from "+sTestName+" where "+whereDateClause+" AND upper(info) like upper('+"+escapeLiteral(uSelectedInfo)+unrequiredInfo+"%') AND trgt_host in ('"+escapeLiteral(sTargetHost)+"') )  TempTable ";
			    
		    } else {
				if(!isSysTestEntityName){
					jsQString="select trgt_host, TempTable.port_no, TempTable.info,"+sMSFields+" from (Select trgt_host, port_no, info,"+userMapFieldsCondition +" from "+sTestName+" where "+whereDateClause+timeToSetCondition+daysToExcludeCondition+" AND info='+"+escapeLiteral(uSelectedInfo)+"' AND trgt_host IN("+sTargetHost+") )  TempTable  ";
				} else {
					jsQString="select trgt_host, TempTable.port_no, TempTable.info,"+sMSFields+" from (Select trgt_host, port_no, info,"+userMapFieldsCondition +" from "+sTestName+" where "+whereDateClause+timeToSetCondition+daysToExcludeCondition+" AND upper(info) like upper('+"+escapeLiteral(uSelectedInfo)+unrequiredInfo+"%') AND trgt_host IN("+sTargetHost+") )  TempTable  ";
		        }
		    }    	

			if(infoOmittedGroupBy.endsWith(","))
				infoOmittedGroupBy = infoOmittedGroupBy.substring(0,infoOmittedGroupBy.length()-1);
			
	    	jsQString += infoOmittedGroupBy;
			return jsQString;
	}
    
	@Override
	public String buildQueryForCitrixSessionReport(String sDest1, String sTestName, String uStartDate, String uEndDate, String uPreferAddtl, String sTimeFrom, String sTimeTo, String sMSFields , String sMMeas, boolean sRBFlag) {
    	String mode = "";
       	// the part after '#' selects the report mode
       	if (sDest1 != null && sDest1.indexOf("#") > -1) {
       		mode = sDest1.substring(sDest1.indexOf("#") + 1, sDest1.length());
       		sDest1 = sDest1.substring(0, sDest1.indexOf("#"));
       		if(sDest1!=null && sDest1.equals("-1"))
       			sDest1="";
       	}           	    	
       	String jsQString = null;
       	try {
    		StringTokenizer strTokenVar = new StringTokenizer(escapeLiteral(uPreferAddtl), ",");
 
			String timeToIncludeDay = "";
			String destweekdays = "";
	                        
			if (strTokenVar.countTokens() > 0) {
	            	while(strTokenVar.hasMoreTokens()) {
	                    if(destweekdays.equals(""))
	                    	destweekdays="'" + strTokenVar.nextToken() + "'";
	                    else	                        		                        	
	                    	destweekdays=destweekdays + ",'" + strTokenVar.nextToken() + "'";	                    
	            	}
	        } else
	          		destweekdays = "";
		            
            if(!destweekdays.equalsIgnoreCase("'No'"))
            	timeToIncludeDay+=" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + destweekdays.toUpperCase() + ")";
            
            String timeToIncludeTime = "";
            String infoOmittedGroupBy = "";
            if (!sTimeFrom.equals("00:00:00") && !sTimeTo.equals("00:00:00") && !sTimeTo.equals("23:59:59")) {
            	timeToIncludeTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) > \'" + escapeLiteral(sTimeFrom) + "\' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) < \'" + escapeLiteral(sTimeTo) + "\'";
            } else if (!sTimeTo.equals("00:00:00") && !sTimeTo.equals("23:59:59"))
            	timeToIncludeTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) < \'" + escapeLiteral(sTimeTo) + "\'";
            else if (!sTimeFrom.equals("00:00:00")) {
            	timeToIncludeTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) > \'" + escapeLiteral(sTimeFrom) + "\'";
            }        		
            String whereTime = timeToIncludeTime + timeToIncludeDay;
    		String whereTime1 = "MSMT_TIME > TO_DATE(" + "'" + escapeLiteral(uStartDate) + "'" + "," + "'" + "DD-MM-YYYY HH24:MI:SS" + "'" + ") ";
    		if (uEndDate != null && !uEndDate.equals("-1")) {
    			whereTime1 += "AND MSMT_TIME < TO_DATE(" + "'" + escapeLiteral(uEndDate) + "'" + "," + "'" + "DD-MM-YYYY HH24:MI:SS" + "'" + ") ";
    		}
            if(!sMMeas.equalsIgnoreCase("USERNAME") && !sMMeas.equalsIgnoreCase("DURATION"))
            	whereTime += " AND " + sMMeas + " > -5.0";
        
            String infoValue = ""; 
            if (sRBFlag)
        		infoValue = "AND info like '%\\_on\\_%' ESCAPE '\\'";

            String durationCondition="";
            if(sTestName.indexOf("_DDD")>-1) {
            	durationCondition=" and duration <> '-1' and duration <> '-' and duration <> '-5' ";
            	infoValue = "";
            }  
            
            if (sMSFields.equalsIgnoreCase("USERNAME") && (mode == null || mode.equals(""))) {
            	sMSFields = "distinct(info) as "+sMSFields + " ";
	            String whereHostClause = " AND trgt_host in(" + sDest1 + ")";
	        	if(sDest1==null || sDest1.length()==0){
	        		whereHostClause = "";
	        	}
	            jsQString = "Select /*+ INDEX(" + sTestName + " IDX_" + sTestName  + ")*/ " + sMSFields + ",trgt_host,port_no from " + sTestName  + " where " + whereTime1 + whereTime + infoValue + whereHostClause;
            } else {
            	if(mode != null && mode.equals("Daywise")) {
            		String whereHostClause = " AND trgt_host  in(" + sDest1 + ")";
            		if(sDest1==null || sDest1.trim().length() == 0)
            			whereHostClause = "";
                	jsQString = "Select /*+ INDEX(" + sTestName + " IDX_" + sTestName + ")*/ msmt_time,trgt_host,port_no  from " + sTestName  + " where " + whereTime1 + infoValue + whereHostClause + " order by msmt_time";
            	} else {
            		String whereHostClause = " AND trgt_host in(" + sDest1 + ")";
                	if(sDest1==null || sDest1.length() == 0) {
                		whereHostClause = "";
                	}
                	jsQString = "Select /*+ INDEX(" + sTestName + " IDX_" + sTestName + ")*/ trgt_host,port_no," + sMSFields + " from " + sTestName + " where " + whereTime1 + whereTime + infoValue + whereHostClause + durationCondition + " group by trgt_host,port_no";
            	}
            }
        } catch(Exception e) {
        	System.out.println("the exception is" + e);
        	e.printStackTrace();
        }
        return jsQString;    	
	}
    
	@Override
	public String buildTrendQueryForCitrixSessionReport(String sDest1, String sTestName, String uStartDate, String uEndDate, String uPreferAddtl, String sTimeFrom, String sTimeTo, String sMSFields , String sMMeas) {
        String mode = "";
       	if (sDest1 != null && sDest1.indexOf("#") > -1) {
       		mode = sDest1.substring(sDest1.indexOf("#") + 1, sDest1.length());
       		sDest1 = sDest1.substring(0, sDest1.indexOf("#"));
       	}   
       	String jsQString = null;
    	try {
    		StringTokenizer strTokenVar = new StringTokenizer(escapeLiteral(uPreferAddtl), ",");
 
			String timeToIncludeDay = "";
			String destweekdays = "";
	                        
			if (strTokenVar.countTokens() > 0) {
	            	while(strTokenVar.hasMoreTokens()) {
	                    if(destweekdays.equals(""))
	                    	destweekdays="'" + strTokenVar.nextToken() + "'";
	                    else	                        		                        	
	                    	destweekdays=destweekdays + ",'" + strTokenVar.nextToken() + "'";	                    
	            	}
	        } else
	          		destweekdays = "";
		            
            if(!destweekdays.equalsIgnoreCase("'No'"))
            	timeToIncludeDay+=" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + destweekdays.toUpperCase() + ")";
            
            String timeToIncludeTime = "";
            if (!sTimeFrom.equals("00:00:00") && !sTimeTo.equals("00:00:00") && !sTimeTo.equals("23:59:59")) {
            	timeToIncludeTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) > \'" + escapeLiteral(sTimeFrom) + "\' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) < \'" + escapeLiteral(sTimeTo) + "\'";
            } else if (!sTimeTo.equals("00:00:00") && !sTimeTo.equals("23:59:59"))
            	timeToIncludeTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) < \'" + escapeLiteral(sTimeTo) + "\'";
            else if (!sTimeFrom.equals("00:00:00")) {
            	timeToIncludeTime = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) > \'" + escapeLiteral(sTimeFrom) + "\'";
            }        		
            String whereTime = timeToIncludeTime + timeToIncludeDay;
    		String whereTime1 = " MSMT_TIME > TO_DATE(" + "'" + escapeLiteral(uStartDate) + "'" + "," + "'" + "DD-MM-YYYY HH24:MI:SS" + "'" + ") ";
    		if (uEndDate != null && !uEndDate.equals("-1")) {
    			whereTime1 += " AND MSMT_TIME < TO_DATE(" + "'" + escapeLiteral(uEndDate) + "'" + "," + "'" + "DD-MM-YYYY HH24:MI:SS" + "'" + ") ";
    		}
            if(!sMMeas.equalsIgnoreCase("USERNAME") && !sMMeas.equalsIgnoreCase("DURATION"))
            	whereTime = " AND " + sMMeas + ">-5.0";
    	                
            if (sMSFields.equalsIgnoreCase("USERNAME") && (mode == null || mode.equals(""))) {
            	sMSFields = "distinct(info) as "+sMSFields + " ";
	           	jsQString = "Select /*+ INDEX(" + sTestName + " IDX_" + sTestName + ")*/ " + sMSFields + ",trgt_host,port_no from " + sTestName  + " where trgt_host in(" + sDest1 + ") " + whereTime;
           	} else {
            	if(mode != null && mode.equals("Daywise")) {
                	jsQString = "Select /*+ INDEX(" + sTestName + " IDX_" + sTestName + ")*/ msmt_time,trgt_host,port_no,info  from " + sTestName  + " where " + whereTime1 + " AND trgt_host in(" + sDest1 + ") order by msmt_time";
            	} else {
                	jsQString = "Select /*+ INDEX(" + sTestName + " IDX_" + sTestName + ")*/ trgt_host,port_no,"+sMSFields + " from " + sTestName + " where "+whereTime1 + whereTime + " AND trgt_host in(" + sDest1 + ") group by trgt_host,port_no";
            	}
            }
    	} catch(Exception e) {
    		System.out.println("the exception is" + e);
    	}
    	return jsQString;	
	}
}
