package com.zenrero.monitor;

import com.eg.EgDateInfo;
import com.eg.EgDbInfo;
import com.eg.EgInstallInfo;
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
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

public abstract class ServicesDashboardDAO extends DAOBase{
	EgDateInfo Datehandler=new EgDateInfo();
	SimpleDateFormat dateFormat		= new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
//	this function used to create Dashboard for services monitor 
	public	Hashtable	getServicePerformanceDashData (String testName,String strPortSplit,String lstMsmtUp,String strUnitsup,String strMessage,ArrayList lstPollsup,Hashtable htStatuscountWeight,Hashtable htInfo,String siteName,boolean flg,Hashtable htFilter){
		Hashtable htmgrids = new Hashtable();
		if(EgInstallInfo.isSuperManager){
			Set managerIds = new TreeSet();
			
			ArrayList mgidArr = EgElementInfo.getInstance().getManagerIDs("service", siteName);
			if(mgidArr != null && !mgidArr.isEmpty()){
				managerIds.addAll(mgidArr);
			}else if(lstMsmtUp != null && lstMsmtUp.length() > 0){
				String strL = lstMsmtUp.substring(1, lstMsmtUp.length() - 1);
				StringTokenizer strST = new StringTokenizer(strL, "','");
				while (strST.hasMoreTokens()){
					String compname = strST.nextToken();
					mgidArr = EgElementInfo.getInstance().getManagerIDs("component", compname);
					if(mgidArr != null && !mgidArr.isEmpty()){
						managerIds.addAll(mgidArr);
					}
				}
			}
			
			if(managerIds != null && !managerIds.isEmpty()){
				ArrayList mgrlist = new ArrayList();
				mgrlist.addAll(managerIds);
				htmgrids.put("special_case_mgr_ids", mgrlist);
			}
		}
		String	strUnitAggregate="";
		Hashtable	htDashData=new Hashtable();
		EgDbInfo	dbinfo=new EgDbInfo("manager");
		new EgDbInfo("manager");
		EgTablesInfo ti_monitor= new EgTablesInfo("manager");	
		MeasuresDAO measuresDao = MonitorDAOFactory.getInstance().getMeasuresDAO();
		String infoPROPERTYFILEName="eg_ui.ini";
		String AGGREGATE_INIFILE="eg_aggregate.ini";
		String DASHBOARD_INIFILE="eg_serviceperfdash.ini";
		String CONFIG_DIR=EgInstallInfo.getInstallDir()+ "/manager/config/";
		IniFile inifile =new IniFile(CONFIG_DIR+infoPROPERTYFILEName);
		IniFile aggIniFile = new IniFile(CONFIG_DIR+AGGREGATE_INIFILE);	
		IniFile serviceDashIniFile = new IniFile(CONFIG_DIR+DASHBOARD_INIFILE);
		IniFile dashboardStrIniFile = new IniFile(CONFIG_DIR+"eg_dashboardConfig.ini");
		IniUI iniui=IniUI.getInstance();
	   boolean	flg_usingInfo=false;
	   String[] SERVICEARR=dashboardStrIniFile.getVariables("TREE_SYSTEM_INFO");	   
	   String[] SHOWDESCARR=serviceDashIniFile.getVariables("Show_Descriptors");
	   ArrayList SHOWDESC=new ArrayList();
	   if(!flg && SHOWDESCARR!=null && SHOWDESCARR.length>0){
		   SHOWDESC=new ArrayList(Arrays.asList(SHOWDESCARR));
	   }	
	   String [] Site_Tests=serviceDashIniFile.getVariables("Site_Tests");
	   ArrayList siteArr=new ArrayList();
	   if(Site_Tests!=null && Site_Tests.length>0){ 
		 siteArr=new ArrayList(Arrays.asList(Site_Tests));
		}
	   if(siteArr==null || !siteArr.contains(testName))			  
	   {siteName="NULL";}
	   String strExcludedDesc=dashboardStrIniFile.getValue("TREE_SYSTEM_SETTINGS","EXCLUDED_DESCRIPTORS");
	   ArrayList L_EXCLUDE_DESCRIPTROSlst = new ArrayList();
	   StringBuffer L_EXCLUDE_DESCRIPTROS = new StringBuffer(); 
	   ArrayList L_EXCLUDE_DESCRIPTROSlstWithoutPlus= new ArrayList();
	   if(strExcludedDesc!=null && strExcludedDesc.length()>0)
		{
			StringTokenizer strTok = new StringTokenizer(strExcludedDesc,",");
			while(strTok.hasMoreTokens())
			{
				String desc= strTok.nextToken();
				if ((desc== null) || (desc.trim().length()<= 0)) {continue;}else{					
					desc=desc.trim();					
				if(desc.startsWith("+"))
				{
					L_EXCLUDE_DESCRIPTROSlst.add(desc);
					L_EXCLUDE_DESCRIPTROS.append(","+ "'"+desc+"'");
				}
				else
				{
					L_EXCLUDE_DESCRIPTROSlst.add("+"+desc);
					L_EXCLUDE_DESCRIPTROS.append(",'+"+desc+"'");
					L_EXCLUDE_DESCRIPTROSlstWithoutPlus.add(desc);
				}
				}								
			}
		}
	   String cutOffVal = dashboardStrIniFile.getValue("ListComponentView_cut_off","cut_off");
	   if(cutOffVal==null || cutOffVal.trim().length()==0)
		{
		   cutOffVal="10";
		}
		Hashtable tempHT=new Hashtable();
		String datewhereSQL="";
		String datewhere="";
		String dateStr=null;

		try{
			    int cutOffTimeDifference = Integer.parseInt(cutOffVal);
			    if(EgInstallInfo.isSuperManager){
					cutOffTimeDifference=cutOffTimeDifference*3; // all the intervals are tripled on a super manager
				}
				Date sql = Datehandler.egetRealDate();				
				String	dateString	= dateFormat.format( sql );
				Date parsedtime		= dateFormat.parse( dateString );
				long timeMillisec=parsedtime.getTime();
				long cutOffTime=timeMillisec-(cutOffTimeDifference*60*1000)	;
				parsedtime.setTime(cutOffTime);

				String	requiredDate	= dateFormat.format( parsedtime );
				datewhereSQL=" A.msmt_time >= TO_DATE('"+requiredDate+"','mm/dd/yyyy hh24:mi:ss') ";
				datewhere = " A.msmt_time >= convert(datetime, '"+requiredDate+"', 101) ";
				dateStr=requiredDate;	
			}
			catch(Exception e)
			{
				System.err.println("invalid date Format");			 
			}		     
		String	strNotInClause=null;
		 if(L_EXCLUDE_DESCRIPTROS!=null)
		 {
			 strNotInClause=L_EXCLUDE_DESCRIPTROS.toString();
		 }
		 String filterInfoExclusion="";
		if(strNotInClause!=null && strNotInClause.trim().length()>0 && strNotInClause.startsWith(","))
		{strNotInClause=strNotInClause.substring(1);}	// to remove the first ','
		if(strNotInClause==null || strNotInClause.trim().length()==0)
		{
				strNotInClause="'+_Total','+Summary','+Total','+_BACKGROUND','+All'";
				L_EXCLUDE_DESCRIPTROSlst.add("+_total");
				L_EXCLUDE_DESCRIPTROSlst.add("+summary");
				L_EXCLUDE_DESCRIPTROSlst.add("+total");
				L_EXCLUDE_DESCRIPTROSlst.add("+_background");
				L_EXCLUDE_DESCRIPTROSlst.add("+all");
		}
				List hostLst = null;
				List portLst = null;				
				List mhostLst = null;				
				boolean isAllHostLst = true;
				boolean isAllPortLst = true;
				boolean isAllmhostLst = true;
				String hostPortFilter = "";
		if(htFilter!=null&&htFilter.size()>0){
			try{
				hostLst = (ArrayList) htFilter.get("thostList");
				portLst = (ArrayList) htFilter.get("portlst");
				mhostLst = (ArrayList) htFilter.get("mhostList");
				if(hostLst != null && hostLst.size() == 1){
					hostPortFilter += " and TRGT_HOST = " + "'"+ (String) hostLst.get(0) + "' ";
					isAllHostLst = false;
				}if(portLst != null && portLst.size() == 1){
					hostPortFilter += " and PORT_NO = " + "'"+ (String) portLst.get(0) + "' ";
					isAllPortLst = false;
				}if(mhostLst != null && mhostLst.size() == 1){
					hostPortFilter += " and MSMT_HOST = " + "'"+ (String) mhostLst.get(0) + "' ";
					isAllmhostLst = false;
				}
			}catch(Exception e){}
		}
		String	strRootNode="";
		if(strPortSplit!=null)
		{
			String	strMeasureUnit="";
			String	strSelect="SELECT ";
			String	strOperator="";	
			if(strPortSplit!=null)
			{
				ArrayList infoArrLst=new ArrayList();
				String	strNode=testName;				
				 Hashtable htmeasure_info=new Hashtable();      
				 int	flg_gotMsg=0;		 
				 String cutOffVal2 = dashboardStrIniFile.getValue("ListComponentView_cut_off",strNode);
				if(cutOffVal2!=null && cutOffVal2.trim().length()>0)
				{
					try{	
						    int cutOffTimeDifference = Integer.parseInt(cutOffVal2);
						    if(EgInstallInfo.isSuperManager){
								cutOffTimeDifference=cutOffTimeDifference*3; // all the intervals are tripled on a super manager
							}	
							java.util.Date sql = Datehandler.egetRealDate();				
							String	dateString	= dateFormat.format( sql );
							Date parsedtime		= dateFormat.parse( dateString );
							long timeMillisec=parsedtime.getTime();
							long cutOffTime=timeMillisec-(cutOffTimeDifference*60*1000)	;
							parsedtime.setTime(cutOffTime);	
							String	requiredDate	= dateFormat.format( parsedtime );
							datewhereSQL=" A.msmt_time >= TO_DATE('"+requiredDate+"','mm/dd/yyyy hh24:mi:ss') ";
							datewhere = " A.msmt_time >= convert(datetime, '"+requiredDate+"', 101) ";
							dateStr=requiredDate;	
							}
						catch(Exception e)
						{
							System.err.println("invalid date Format");			 
						}	
	    	 }
	    	 if(flg_gotMsg==0)
		    	 {htmeasure_info.putAll(tempHT);}			    	 
	    	 if(!htmeasure_info.isEmpty())
						{
							htmgrids.putAll(htmeasure_info);
				}
				String strList = strPortSplit;
				// timeout lookups use the target host alone while this is 0
				int	useHostPortKey=0;
				// timed out values are replaced by -5 only when this is set
				int	markTimeOut=0;
				  String	strINIVar	= aggIniFile.getValue("EXCLUDE_INFOS", strNode);
				  int	usingInfo=0;
				  String	strExclutionSuffix="";
				  if ((strINIVar == null) || (strINIVar.trim().length() == 0)) {
					  for (int inm =0; inm< SERVICEARR.length; inm++)
					  {
								if(strNode!=null && strNode.equals(SERVICEARR[inm])){
								flg_usingInfo=true;
								strRootNode = dashboardStrIniFile.getValue("TREE_SYSTEM_INFO",SERVICEARR[inm]);								
								if(strRootNode!=null)
								{
									strRootNode=strRootNode.toLowerCase();									
									infoArrLst.add(strRootNode);
								}
								break;				
								}
								flg_usingInfo=false;
					 }
				  }
				  else if ((strINIVar != null) && (strINIVar.trim().length() > 0))
					{
						String strExclutionVal=strINIVar.substring(0,strINIVar.lastIndexOf("#"));
						String strExclutionType=strINIVar.substring(strINIVar.lastIndexOf("#")+1);	
				if(strExclutionType!=null && strExclutionType.equals("endsWith")
				&&strExclutionVal!=null&&strExclutionVal.trim().length()>0)
				{
				  filterInfoExclusion=" A.info not like ('%"+strExclutionVal.trim()+"') ";
				  usingInfo=1;
				  strExclutionSuffix=strExclutionVal.toLowerCase();
				}
				else if(strExclutionType!=null&&strExclutionType.equals("equals")
				&&strExclutionVal!=null&&strExclutionVal.trim().length()>0)
				{
				  L_EXCLUDE_DESCRIPTROSlst.add("+"+strExclutionVal.trim().toLowerCase());
				  filterInfoExclusion=" A.info not in ('"+strExclutionVal.trim()+"') ";
				}
										
				}
				// quotes in the site name are doubled so that the name stays a single SQL literal
				String strSiteSql = (siteName==null)?null:siteName.replace("'", "''");
					if(flg_usingInfo==true)
				{
					if(EgInstallInfo.isSuperManager){
						String[] listarr=StringUtils.getTokens(strList,",");
						   if(listarr!=null && listarr.length>0){
							   htmgrids.put("dateColumnIndex", new int[]{listarr.length+4});
							   htmgrids.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
						   }
						   String oraquery = strSelect +strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+
						   			strNode+ " A where  A.SITE_NAME ='"+strSiteSql+"' AND lower(A.info)=('+"+strRootNode+"') AND " +datewhereSQL+ " order by "+ strList.trim()+" desc";
						   String sqlquery = strSelect +strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+
				   				strNode+ " A with (NOLOCK) where A.SITE_NAME ='"+strSiteSql+"' AND lower(A.info)=('+"+strRootNode+"') AND " +datewhere+ " order by "+ strList.trim()+" desc";	
						   if(dateStr!=null){
										htmgrids.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
										htmgrids.put("startDate", dateStr);
									}				
						   htmgrids.put("OracleQuery", oraquery);
						   htmgrids.put("SqlQuery", sqlquery);
						
					}else if(EgDbInfo.isOraAdapter){
							strSelect=strSelect +strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+
							strNode+ " A where  A.SITE_NAME ='"+strSiteSql+"' AND lower(A.info)=('+"+strRootNode+"') AND " +datewhereSQL+ " order by "+ strList.trim()+" desc";
					}else{
							strSelect=strSelect +strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+
	   			strNode+ " A with (NOLOCK) where A.SITE_NAME ='"+strSiteSql+"' AND lower(A.info)=('+"+strRootNode+"') AND " +datewhere+ " order by "+ strList.trim()+" desc";
					}
				}				
 					else { 
					 if(EgInstallInfo.isSuperManager){
						 String[] listarr=StringUtils.getTokens(strList,",");
						   if(listarr!=null && listarr.length>0){
							   htmgrids.put("dateColumnIndex", new int[]{listarr.length+4});
							   htmgrids.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");							   
						   }
						String oraquery = strSelect +strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+
						strNode+ " A where A.SITE_NAME ='"+strSiteSql+"' ";
						String sqlquery = strSelect +strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+
						strNode+ " A with (NOLOCK) where A.SITE_NAME ='"+strSiteSql+"' ";
						if((filterInfoExclusion!=null && filterInfoExclusion.trim().length()>0)){
							oraquery = oraquery + " and "+filterInfoExclusion	+ " AND " +datewhereSQL+ " order by "+ strList.trim()+" desc";
							sqlquery = sqlquery + " and "+filterInfoExclusion	+ " AND " +datewhere+ " order by "+ strList.trim()+" desc";
						}
						else{	
							oraquery = oraquery + " AND " +datewhereSQL+ " order by "+ strList.trim()+" desc";
							sqlquery = sqlquery + " AND " +datewhere+ " order by "+ strList.trim()+" desc";
						}
						
						if(dateStr!=null){
							htmgrids.put("sourceDateFormat", "MM/dd/yyyy HH:mm:ss");
							htmgrids.put("startDate", dateStr);
						}				
						htmgrids.put("OracleQuery", oraquery);
						htmgrids.put("SqlQuery", sqlquery);
					 }
					else if (EgDbInfo.isOraAdapter)
								{
					 String oraquery=strSelect+ strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,TO_CHAR(A.msmt_time, 'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME  from "+
											strNode+ " A where A.SITE_NAME ='"+strSiteSql+"' ";
									if((filterInfoExclusion!=null && filterInfoExclusion.trim().length()>0))
									{strSelect=oraquery+" and "+filterInfoExclusion	+ " AND " +datewhereSQL+ " order by "+ strList.trim()+" desc";}
							 		else
							 		{strSelect=oraquery	+ " AND " +datewhereSQL+ " order by "+ strList.trim()+" desc";}
								}
				     else 
						{
							String sqlquery=strSelect +strList.trim()+",A.TRGT_HOST,A.PORT_NO,A.MSMT_HOST,A.Info,(convert(nvarchar(20),A.MSMT_TIME,101)+' '+convert(nvarchar(8),A.MSMT_TIME,108)) as MSMT_TIME  from "+
																strNode+ " A with (NOLOCK) where A.SITE_NAME ='"+strSiteSql+"' ";
						if((filterInfoExclusion!=null && filterInfoExclusion.trim().length()>0)){
							strSelect=sqlquery+" and "+filterInfoExclusion	+ " AND " +datewhere+ " order by "+ strList.trim()+" desc";
						} else{
							strSelect=sqlquery+" AND " +datewhere+ " order by "+ strList.trim()+" desc";
						}
						}
				}
				ResultSet resultset=null;
				 try{		 			
					  getConnection();
					  if(EgInstallInfo.isSuperManager){
						  resultset= new EgSMDBHelper().getResultSet(htmgrids);
					  }else{
						  resultset=executeQuery(strSelect);
					  }
					  int	len		= StringUtils.getOccurrence(strList, ",")+1;					  
					  ArrayList list=StringUtils.egTokenizer(strList,",",false,true,true);
					  int	idx_arr	= len;	
					  // measure key -> collected values
					   Hashtable Hashmeasuremeentinfo=new Hashtable();
					  // measure key -> aggregate^unit
					   Hashtable Htunits=new Hashtable();
					  ArrayList hostList=new ArrayList();
					  ArrayList keyList=new ArrayList();
					  if(resultset!=null)
					  {
							while (resultset.next()) 
						   {								 
								String 	strTrgtHost	= resultset.getString(idx_arr+1);	
								String 	strPort 		= resultset.getString(idx_arr+2);
								String 	strMsmtHost	= resultset.getString(idx_arr+3);
								String 	strInfo=resultset.getString(idx_arr+4);
								String 	strMsmtTime 	= resultset.getString(idx_arr+5);	
								String 	strHost		 = strTrgtHost +":"+ strPort;
								if((isAllHostLst && hostLst!=null && !hostLst.contains(strTrgtHost)) || (isAllPortLst && portLst!=null && !portLst.contains(strPort)) || (isAllmhostLst && mhostLst!=null && !mhostLst.contains(strMsmtHost)) 
										|| 
										((!infoArrLst.contains(strInfo.toLowerCase()))
												&&
												(
													(L_EXCLUDE_DESCRIPTROSlst!=null&&L_EXCLUDE_DESCRIPTROSlst.contains(strInfo.toLowerCase()))
														||
													(usingInfo!=0&&!strInfo.toLowerCase().endsWith(strExclutionSuffix))
												)
										)
									)
								{
									continue;
								}
								for (int i = 0; i < len; i++) 
								{
									 String va=((String) list.get(i)).substring(2);
									 String strKey =strNode+":"+va;
									 String	strKeyWithOutInfo=strKey;
									 if((SHOWDESC!=null)&&(SHOWDESC.contains(strNode))){
										 strKey=strNode+":"+va+"~"+strInfo;
									 }
										String 	strValue 	= resultset.getString(va);
										 if(lstPollsup!=null && lstPollsup.size()>0){
											for(int p = 0; p < lstPollsup.size(); p++){
											    String strStringInInfo = (String)lstPollsup.get(p);												
											    ArrayList typeKeys = (ArrayList)htInfo.get(strStringInInfo);
											    String strTempKey =  strStringInInfo+ ":" + strHost;
											    if(strStringInInfo.equals("Oracle_server")&& !strInfo.startsWith("+"))
											    {
											    	String strInfoLookUp=strInfo.substring(0,strInfo.indexOf("+"));
											    	if ((strInfoLookUp != null) && (strInfoLookUp.trim().length() > 0) && !strTempKey.endsWith(strInfoLookUp))
											    	{
											    		strTempKey=strTempKey+":"+strInfoLookUp;
											    	}
											    }
											    if(typeKeys!=null && typeKeys.contains(strTempKey))
												{
											    	if(strStringInInfo.equals("Oracle_server")&& !strInfo.startsWith("+")) 
											    	{				
											    		String strInfoLookUp=strInfo.substring(0,strInfo.indexOf("+"));
												    	if ((strInfoLookUp != null) && (strInfoLookUp.trim().length() > 0) && !strHost.endsWith(strInfoLookUp))
												    	{
												    		strHost=strHost+":"+strInfoLookUp;
												    	}
												    	strKey =strNode+":"+va;
												    	strKeyWithOutInfo=strKey;
												    	if((SHOWDESC!=null)&&(SHOWDESC.contains(strNode))){
												    		strKey=strNode+":"+va+"~"+strInfo;
												    	}
											    	}
											    	if(strNode!=null && va!=null)
											    	{
											    		String strAggregate=(String)htStatuscountWeight.get(strStringInInfo+":"+strNode+":"+va);
											    		if(strAggregate!=null && strAggregate.length()>0)
											    		{
											    			ArrayList aggParts=StringUtils.egTokenizer(strAggregate,"~",false,true,true);
											    			if(aggParts!=null && aggParts.size()==1)
											    			{
											    				strAggregate=(String)aggParts.get(0);
											    			}
											    			else if(aggParts!=null && aggParts.size()==2)
											    			{
											    				strAggregate=(String)aggParts.get(0);
											    				strOperator=(String)aggParts.get(1);
											    			}
											    			strMeasureUnit=ti_monitor.getUnitForMeasure(strNode,dbinfo.getMeasureForColumn(strNode,va,false));
											    			ArrayList aggTokens=StringUtils.egTokenizer(strAggregate," ",false,true,true);
											    			if(aggTokens!=null && aggTokens.size()==1)
											    			{
											    				if(aggTokens.contains("Sum"))
											    				{
											    					strUnitAggregate=strAggregate;
											    				}
											    				else if(!aggTokens.contains("Avg") && !aggTokens.contains("Average"))
											    				{
											    					if(aggTokens.contains("Max"))
											    					{
											    						strUnitAggregate=strAggregate;
											    					}
											    					else if(aggTokens.contains("Min"))
											    					{
											    						strUnitAggregate=strAggregate;
											    					}
											    				}
											    				else
											    				{
											    					strUnitAggregate=strAggregate;
											    				}
											    			}
											    			else if(aggTokens!=null && aggTokens.size()>1)
											    			{
											    				strUnitAggregate=strAggregate;
											    			}
											    		}
											    		else
											    		{
											    			strUnitAggregate=ti_monitor.getUnitForMeasure(strNode,dbinfo.getMeasureForColumn(strNode,va,false));
											    			strMeasureUnit=strUnitAggregate;
											    		}
											    		if((strOperator==null || strOperator.trim().length()==0 || !strOperator.equalsIgnoreCase("or"))
											    				&& (SHOWDESC==null || !SHOWDESC.contains(strNode)))
											    		{
											    			strKey=strKeyWithOutInfo;
											    		}
											    	}
											    	String strTimeOutHost=strHost;
											    	if(useHostPortKey==0)
											    	{
											    		strTimeOutHost=strTrgtHost;
											    	}
											    	boolean rstStatusfg=measuresDao.isTimeOut(strMsmtTime,strNode+"#"+strMsmtHost,strTimeOutHost,strStringInInfo);
											    	if(markTimeOut!=0 && rstStatusfg)
											    	{
											    		strValue="-5";
											    	}
											    	if(Hashmeasuremeentinfo.size()==0)
											    	{
											    		ArrayList valueLst=new ArrayList();
											    		if(!strValue.equals("-5") && !strValue.equals("-5.0000"))
											    		{
											    			valueLst.add(strValue);
											    			Hashmeasuremeentinfo.put(strKey,valueLst);
											    			Htunits.put(strKey,strUnitAggregate+"^"+strMeasureUnit);
											    			if(hostList!=null && !hostList.contains(strTrgtHost))
											    			{
											    				hostList.add(strTrgtHost);
											    			}
											    			if(keyList!=null && !keyList.contains(strKeyWithOutInfo))
											    			{
											    				keyList.add(strKeyWithOutInfo);
											    			}
											    		}
											    	}
											    	else if(Hashmeasuremeentinfo.size()>0)
											    	{
											    		if(Hashmeasuremeentinfo.containsKey(strKey))
											    		{
											    			ArrayList valueLst=(ArrayList)Hashmeasuremeentinfo.get(new String(strKey));
											    			if(!strValue.equals("-5") && !strValue.equals("-5.0000"))
											    			{
											    				valueLst.add(strValue);
											    				Hashmeasuremeentinfo.put(strKey,valueLst);
											    				if(hostList!=null && !hostList.contains(strTrgtHost))
											    				{
											    					hostList.add(strTrgtHost);
											    				}
											    				if(keyList!=null && !keyList.contains(strKeyWithOutInfo))
											    				{
											    					keyList.add(strKeyWithOutInfo);
											    				}
											    			}
											    		}
											    		else
											    		{
											    			ArrayList valueLst=new ArrayList();
											    			if(!strValue.equals("-5") && !strValue.equals("-5.0000"))
											    			{
											    				valueLst.add(strValue);
											    				Hashmeasuremeentinfo.put(strKey,valueLst);
											    				Htunits.put(strKey,strUnitAggregate+"^"+strMeasureUnit);
											    				if(hostList!=null && !hostList.contains(strTrgtHost))
											    				{
											    					hostList.add(strTrgtHost);
											    				}
											    				if(keyList!=null && !keyList.contains(strKeyWithOutInfo))
											    				{
											    					keyList.add(strKeyWithOutInfo);
											    				}
											    			}
											    		}
											    	}
												}												
											}
										 }
								}
						   }
					  }
					  // every configured component gets an entry, even without measurements
					  String strCompList=lstMsmtUp.substring(1,lstMsmtUp.length()-1);
					  String strPortList=strUnitsup.substring(1,strUnitsup.length()-1);
					  StringTokenizer compTok=new StringTokenizer(strCompList,"','");
					  StringTokenizer portTok=new StringTokenizer(strPortList,"','");
					  String strPortName=portTok.nextToken();
					  int notFirst=0;
					  while(compTok.hasMoreTokens())
					  {
						  String strComp=compTok.nextToken();
						  if(notFirst!=0 && portTok.hasMoreTokens())
						  {
							  strPortName=portTok.nextToken();
						  }
						  for(int p=0;p<lstPollsup.size();p++)
						  {
							  String strStringInInfo=(String)lstPollsup.get(p);
							  ArrayList typeKeys=(ArrayList)htInfo.get(strStringInInfo);
							  String strCompKey=strStringInInfo+":"+strComp+":"+strPortName;
							  if(typeKeys!=null && typeKeys.contains(strCompKey))
							  {
								  ArrayList emptyValues=new ArrayList();
								  for(int i=0;i<len;i++)
								  {
									  String va=((String)list.get(i)).substring(2);
									  String strAggKey=strStringInInfo+":"+strNode+":"+va;
									  String strKey=strNode+":"+va;
									  String strKeyWithOutInfo=strNode+":"+va;
									  if(SHOWDESC!=null && SHOWDESC.contains(strNode))
									  {
										  strKey=strNode+":"+va+"~+";
									  }
									  if((strOperator==null || strOperator.trim().length()==0 || !strOperator.equalsIgnoreCase("or"))
											  && (SHOWDESC==null || !SHOWDESC.contains(strNode)))
									  {
										  strKey=strKeyWithOutInfo;
									  }
									  if(SHOWDESC!=null && SHOWDESC.contains(strNode))
									  {
										  Enumeration keys=Hashmeasuremeentinfo.keys();
										  while(keys.hasMoreElements())
										  {
											  String strExistingKey=(String)keys.nextElement();
											  if(strExistingKey.indexOf(strNode)>-1 && strExistingKey!=null && strExistingKey.indexOf("~")>-1)
											  {
												  String strDescKey=strKeyWithOutInfo+strExistingKey.substring(strExistingKey.indexOf("~"));
												  if(strDescKey!=null && !Hashmeasuremeentinfo.containsKey(strDescKey)
														  && !keyList.contains(strKeyWithOutInfo))
												  {
													  Hashmeasuremeentinfo.put(strDescKey,emptyValues);
													  String strAggregate=(String)htStatuscountWeight.get(strAggKey);
													  String unitForMeasure;
													  if(strAggregate!=null && strAggregate.length()>0)
													  {
														  ArrayList aggParts=StringUtils.egTokenizer(strAggregate,"~",false,true,true);
														  if(aggParts!=null && aggParts.size()==1)
														  {
															  strAggregate=(String)aggParts.get(0);
														  }
														  else if(aggParts!=null && aggParts.size()==2)
														  {
															  strAggregate=(String)aggParts.get(0);
															  strOperator=(String)aggParts.get(1);
														  }
														  unitForMeasure=ti_monitor.getUnitForMeasure(strNode,dbinfo.getMeasureForColumn(strNode,va,false));
														  ArrayList aggTokens=StringUtils.egTokenizer(strAggregate," ",false,true,true);
														  if(aggTokens!=null && aggTokens.size()==1)
														  {
															  if(aggTokens.contains("Sum"))
															  {
																  strUnitAggregate=strAggregate;
															  }
															  else if(!aggTokens.contains("Avg") && !aggTokens.contains("Average"))
															  {
																  if(aggTokens.contains("Max"))
																  {
																	  strUnitAggregate=strAggregate;
																  }
																  else if(aggTokens.contains("Min"))
																  {
																	  strUnitAggregate=strAggregate;
																  }
															  }
															  else
															  {
																  strUnitAggregate=strAggregate;
															  }
														  }
														  else if(aggTokens!=null && aggTokens.size()>1)
														  {
															  strUnitAggregate=strAggregate;
														  }
													  }
													  else
													  {
														  strUnitAggregate=ti_monitor.getUnitForMeasure(strNode,dbinfo.getMeasureForColumn(strNode,va,false));
														  unitForMeasure=strUnitAggregate;
													  }
													  Htunits.put(strDescKey,strUnitAggregate+"^"+unitForMeasure);
												  }
											  }
										  }
									  }
									  else if(!Hashmeasuremeentinfo.containsKey(strKey) && !keyList.contains(strKeyWithOutInfo))
									  {
										  Hashmeasuremeentinfo.put(strKey,emptyValues);
										  String strAggregate=(String)htStatuscountWeight.get(strAggKey);
										  String unitForMeasure;
										  if(strAggregate!=null && strAggregate.length()>0)
										  {
											  ArrayList aggParts=StringUtils.egTokenizer(strAggregate,"~",false,true,true);
											  if(aggParts!=null && aggParts.size()==1)
											  {
												  strAggregate=(String)aggParts.get(0);
											  }
											  else if(aggParts!=null && aggParts.size()==2)
											  {
												  strAggregate=(String)aggParts.get(0);
												  strOperator=(String)aggParts.get(1);
											  }
											  unitForMeasure=ti_monitor.getUnitForMeasure(strNode,dbinfo.getMeasureForColumn(strNode,va,false));
											  ArrayList aggTokens=StringUtils.egTokenizer(strAggregate," ",false,true,true);
											  if(aggTokens!=null && aggTokens.size()==1)
											  {
												  if(aggTokens.contains("Sum"))
												  {
													  strUnitAggregate=strAggregate;
												  }
												  else if(!aggTokens.contains("Avg") && !aggTokens.contains("Average"))
												  {
													  if(aggTokens.contains("Max"))
													  {
														  strUnitAggregate=strAggregate;
													  }
													  else if(aggTokens.contains("Min"))
													  {
														  strUnitAggregate=strAggregate;
													  }
												  }
												  else
												  {
													  strUnitAggregate=strAggregate;
												  }
											  }
											  else if(aggTokens!=null && aggTokens.size()>1)
											  {
												  strUnitAggregate=strAggregate;
											  }
										  }
										  else
										  {
											  strUnitAggregate=ti_monitor.getUnitForMeasure(strNode,dbinfo.getMeasureForColumn(strNode,va,false));
											  unitForMeasure=strUnitAggregate;
										  }
										  Htunits.put(strKey,strUnitAggregate+"^"+unitForMeasure);
									  }
								  }
							  }
						  }
						  notFirst=1;
					  }
					  try
					  {
						  Enumeration keys=Hashmeasuremeentinfo.keys();
						  while(keys.hasMoreElements())
						  {
							  String strResult="";
							  double dTotal=0.0;
							  int count=0;
							  double dMax=0.0;
							  double dMin=0.0;
							  String strDataKey=(String)keys.nextElement();
							  String strColumn=strDataKey.substring(strDataKey.lastIndexOf(":")+1);
							  String measureForColumn=dbinfo.getMeasureForColumn(strNode,strColumn,false);
							  if(measureForColumn==null || measureForColumn.trim().length()==0)
							  {
								  measureForColumn=strColumn;
							  }
							  ArrayList valueLst=(ArrayList)Hashmeasuremeentinfo.get(strDataKey);
							  String strAggregate=(String)Htunits.get(strDataKey);
							  String strUnit="";
							  if(strAggregate!=null && strAggregate.trim().length()>0)
							  {
								  strUnit=strAggregate.substring(strAggregate.lastIndexOf("^")+1);
								  strAggregate=strAggregate.substring(0,strAggregate.lastIndexOf("^"));
							  }
							  ArrayList aggTokens=StringUtils.egTokenizer(strAggregate," ",false,true,true);
							  if(valueLst!=null && valueLst.size()>0)
							  {
								  for(int k=0;k<valueLst.size();k++)
								  {
									  strResult=(String)valueLst.get(k);
									  try
									  {
										  if(strResult!=null && Double.parseDouble(strResult)>=0.0)
										  {
											  double parseDouble=Double.parseDouble(strResult);
											  if(dMax<parseDouble)
											  {
												  dMax=parseDouble;
											  }
											  if(dMin==0.0 && parseDouble>0.0 || dMin>parseDouble)
											  {
												  dMin=parseDouble;
											  }
											  dTotal+=parseDouble;
											  count++;
										  }
									  }
									  catch(Exception e)
									  {
										  System.out.println("Exception occured in Service Performance Dashboard DAO "+e);
									  }
								  }
								  if(aggTokens!=null && aggTokens.size()>0)
								  {
									  for(int k=0;k<aggTokens.size();k++)
									  {
										  String strAgg=(String)aggTokens.get(k);
										  String strAggName=strAgg;
										  if(strAgg.equalsIgnoreCase("Sum"))
										  {
											  strAgg="Number";
										  }
										  else if(strAgg.equalsIgnoreCase("Avg") || strAgg.equalsIgnoreCase("Average"))
										  {
											  strAgg="%";
										  }
										  if(dTotal>0.0 && count>0)
										  {
											  if(!strAgg.equalsIgnoreCase("%") && !strAgg.equalsIgnoreCase("Avg")
													  && !strAgg.equalsIgnoreCase("Average"))
											  {
												  if(strAgg.equalsIgnoreCase("MAX"))
												  {
													  strResult=String.valueOf(dMax);
												  }
												  else if(strAgg.equalsIgnoreCase("MIN"))
												  {
													  strResult=String.valueOf(dMin);
												  }
												  else if(strAgg.equalsIgnoreCase("Number"))
												  {
													  strResult=EgDbInfo.formatValue(dTotal);
												  }
												  else
												  {
													  strResult=EgDbInfo.formatValue(dTotal/count);
												  }
											  }
											  else
											  {
												  strResult=EgDbInfo.formatValue(dTotal/count);
											  }
										  }
										  else if(dTotal==0.0 && count>0)
										  {
											  if(strAgg.equalsIgnoreCase("MAX"))
											  {
												  strResult=String.valueOf(dMax);
											  }
											  else if(strAgg.equalsIgnoreCase("MIN"))
											  {
												  strResult=String.valueOf(dMin);
											  }
											  else
											  {
												  strResult="0.0";
											  }
										  }
										  if(strResult!=null && !strResult.equals("0.0") && strResult.trim().length()>0
												  && !strResult.startsWith("-"))
										  {
											  if(!strAgg.equalsIgnoreCase("MB") && !strUnit.equalsIgnoreCase("MB"))
											  {
												  if(!strAgg.equalsIgnoreCase("%") && !strAgg.equalsIgnoreCase("Avg")
														  && !strAgg.equalsIgnoreCase("Average"))
												  {
													  if(strAgg.equalsIgnoreCase("MAX"))
													  {
														  strResult=String.valueOf(dMax);
													  }
													  else if(strAgg.equalsIgnoreCase("MIN"))
													  {
														  strResult=String.valueOf(dMin);
													  }
													  else if(strAgg.equalsIgnoreCase("Number"))
													  {
														  strResult=EgDbInfo.formatValue(dTotal);
													  }
													  else
													  {
														  strResult=EgDbInfo.formatValue(dTotal);
													  }
												  }
												  else
												  {
													  strResult=EgDbInfo.formatValue(strResult);
												  }
											  }
											  else
											  {
												  strResult=EgDbInfo.formatValue(dTotal/1024.0);
											  }
											  String displayValue=inifile.getValue("Measure_value_display",
													  strNode+":"+measureForColumn+":"+strResult);
											  if(displayValue!=null && displayValue.length()>0)
											  {
												  htDashData.put(strDataKey+":"+strAggName,displayValue);
												  htDashData.put(strDataKey+":"+strAggName+"_Value",strResult);
											  }
											  else
											  {
												  htDashData.put(strDataKey+":"+strAggName,strResult);
											  }
										  }
										  else if(strResult.equals("0.0"))
										  {
											  strResult=EgDbInfo.formatValue(strResult);
											  String displayValue=inifile.getValue("Measure_value_display",
													  strNode+":"+measureForColumn+":"+strResult);
											  if(displayValue!=null && displayValue.length()>0)
											  {
												  htDashData.put(strDataKey+":"+strAggName,displayValue);
												  htDashData.put(strDataKey+":"+strAggName+"_Value",strResult);
											  }
											  else
											  {
												  htDashData.put(strDataKey+":"+strAggName,strResult);
											  }
										  }
										  else
										  {
											  try
											  {
												  String measureLookup=iniui.getMeasureLookup(String.valueOf(new Double(strResult).intValue()));
												  if(measureLookup!=null && measureLookup.trim().length()>0)
												  {
													  strResult=measureLookup;
												  }
											  }
											  catch(Exception e){}
											  strResult=EgDbInfo.formatValue(strResult);
											  String displayValue=inifile.getValue("Measure_value_display",
													  strNode+":"+measureForColumn+":"+strResult);
											  if(displayValue!=null && displayValue.length()>0)
											  {
												  htDashData.put(strDataKey+":"+strAggName,displayValue);
												  htDashData.put(strDataKey+":"+strAggName+"_Value",strResult);
											  }
											  else
											  {
												  htDashData.put(strDataKey+":"+strAggName,strResult);
											  }
										  }
									  }
								  }
							  }
							  else if(aggTokens!=null && aggTokens.size()>0)
							  {
								  htDashData.put(strDataKey+":"+aggTokens.get(0),"-");
							  }
						  }
					  }
					  catch(Throwable e)
					  {
						  e.printStackTrace();
					  }
					  try
					  {
						  resultset.close();
						  resultset=null;
					  }
					  catch(Exception ignore)
					  {}
				  }catch(Exception e){
					  try
					  {
						  if(resultset!=null)
						  {
							  resultset.close();
							  resultset=null;
						  }
						  releaseConnection();
					  }
					  catch(Exception ignore)
					  {}
				}
				 finally
					{
					  releaseConnection();
					}
			return	htDashData;						
		  }	
		}
		return htDashData;
	}
}
