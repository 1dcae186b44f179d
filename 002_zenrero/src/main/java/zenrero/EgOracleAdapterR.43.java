package zenrero;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EgOracleAdapterR extends EgDbAdapterR{
	
	public String buildQueryForBTMSnapshotSummary(List hosts,String strfromTime,String strtoTime,
			String strFromTimeOfDay,String strToTimeOfDay,String weekendDaysList,List finalTables,String columns,Map searchandCond,ArrayList selUserExpList,String respTimeMin,String respTimeMax,String strUserId,String strIsOnlyFirstNode)
	{  String strQuery= "";
	String condStr="";
	ArrayList portList = new ArrayList();
	String temp = "";
	String strWhereCondition= " WHERE MSMT_TIME >= TO_DATE('"+strfromTime+"','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+strtoTime+"','DD-MM-YYYY HH24:MI:SS') ";
	if(!strFromTimeOfDay.equals("00:00:00") && !strToTimeOfDay.equals("00:00:00"))
	{
		temp = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + strFromTimeOfDay + "'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + strToTimeOfDay + "'";
	}
	else if(!strToTimeOfDay.equals("00:00:00") && !strToTimeOfDay.equals("23:59:59"))
	{ 
		temp = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + strToTimeOfDay + "'";
	}
	else if(!strFromTimeOfDay.equals("00:00:00"))
	{
		temp = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + strFromTimeOfDay + "'";
	}
	String strWeekEndDays=getWeekendDays(weekendDaysList);
	if(!( strWeekEndDays.equalsIgnoreCase("No"))  && (!strWeekEndDays.equals("") ))
	{strWhereCondition = strWhereCondition + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + strWeekEndDays.toUpperCase() + ") ";}
	condStr=strWhereCondition+temp;
	int countIndx = 0;
	if(hosts.size()>=1)
	{
		condStr = condStr + " AND TRGT_HOST IN (";
		for ( int i=0; i<hosts.size(); i++ ){
			String hostName = (String) hosts.get(i);
			// entries may carry the port between the first and the last colon
			if ( hostName.indexOf(":")>-1 )
			{ 
				String portNo = hostName.substring(hostName.indexOf(":")+1,hostName.lastIndexOf(":"));
				if(!portList.contains(portNo))
				{
					portList.add(portNo);
				}
				hostName = hostName.substring(0,hostName.indexOf(":"));
				
			}
			if ( i==(hosts.size()-1) ){
				condStr = condStr + "'" +hostName+ "') ";
			}
			else
				condStr = condStr + "'" +hostName+ "' ,";
		}
	}
	if(portList.size()>=1)
	{
		condStr = condStr + " AND PORT_NO IN (";
		for ( int i=0; i<portList.size(); i++ ){
			String portNo = (String)portList.get(i);
			int len = portList.size() - 1;
			if ( i==len ){
				condStr = condStr + "'" +portNo+ "') ";
			}
			else
				condStr = condStr + "'" +portNo+ "' ,";
		}
	}
	 if(respTimeMin!=null && respTimeMin.trim().length()>0)
		 condStr+=" AND RESPONSE_TIME >= "+respTimeMin+" ";
	 if(respTimeMax!=null && respTimeMax.trim().length()>0)
		 condStr+=" AND RESPONSE_TIME <= "+respTimeMax+" ";
	 if(strUserId!=null && strUserId.trim().length()>0)
	{
		if(strUserId.indexOf("'")>-1)
				condStr+=" AND EG_GUID in("+strUserId+") ";
		else
				condStr+=" AND EG_GUID = '"+strUserId+"' ";
	}
	
	if ( searchandCond!=null && searchandCond.size()>0 ){
		Set keys = searchandCond.keySet();
		Iterator iter = keys.iterator();
		while ( iter.hasNext() ){
			String colName = (String) iter.next();
			List list = (List) searchandCond.get(colName);
			if(list!=null && list.size()>0)
			{
				if(colName.equalsIgnoreCase("INFO"))
				{
					countIndx=1;
				}
				else countIndx=0;
				if(list.size()==1){

					condStr = condStr + " AND "+ colName+"='"+(countIndx==1?"+":"")+list.get(0)+"' ";
				}
				else
				{
					condStr = condStr + " AND "+colName+ " IN (";
					for ( int i=0; i<list.size(); i++ ){
						String val = (String) list.get(i);
						val = (countIndx==1?"+":"")+val;
						if ( i==(list.size()-1) ){
							condStr = condStr + "'" +val+ "') ";
						}
						else
							condStr = condStr + "'" +val+ "' ,";
					}
				}
			}
		}
	}
	if(strIsOnlyFirstNode == null || !strIsOnlyFirstNode.equalsIgnoreCase("No"))
		condStr+=" AND NODE_ORDER='1' ";
	
	String innerQry = "";
	for(int fT = 0; fT < finalTables.size(); fT++) 
	{
		String tblName = (String)finalTables.get(fT);
		if(fT==0){
			innerQry = innerQry + "SELECT "+columns+" FROM "+tblName+condStr;
		}
		else
		{
			innerQry = innerQry + " UNION ALL SELECT "+columns+" FROM "+tblName+condStr; 
		}
	}
	String whereCond = "";
	if(selUserExpList!=null && selUserExpList.size()>0)
	{
		String appCond = " WHERE t2.BTM_EXPERIENCE ";
		if(selUserExpList.size()==1)
		{
			whereCond = appCond+" = "+selUserExpList.get(0);
		}
		else
		{
			whereCond = appCond+"IN(";
			for(int uC=0;uC<selUserExpList.size();uC++)
			{
				Object usrexp = selUserExpList.get(uC);
				if(uC==selUserExpList.size()-1)
					whereCond = whereCond + usrexp+") ";
				else
					whereCond = whereCond + usrexp+" ,";
			}	
		}
	}
	String strQryHealthyCnt = "SUM(CASE WHEN t2.BTM_EXPERIENCE = 20 THEN 1 ELSE 0 END) as HEALTHY";
	String strQrySlowCnt = "SUM(CASE WHEN t2.BTM_EXPERIENCE = 15 THEN 1 ELSE 0 END) as SLOW";
	String strQryStallCnt = "SUM(CASE WHEN t2.BTM_EXPERIENCE = 10 THEN 1 ELSE 0 END) as STALLED";
	String strQryErrorCnt = "SUM(CASE WHEN t2.BTM_EXPERIENCE = 5 THEN 1 ELSE 0 END) as ERROR";

	strQuery = "SELECT count (*) as TOTALCOUNT,Avg(RESPONSE_TIME) as RESPONSETIME, COUNT(DISTINCT INFO) as URLCOUNT, "
		+strQryHealthyCnt+", "+strQrySlowCnt+", "+strQryStallCnt+" , "+strQryErrorCnt+
		" FROM ("+innerQry+") t1 LEFT JOIN BTM_USER_EXPERIENCE t2"+
		" on t2.EG_GUID=t1.EG_GUID"+whereCond;
	return strQuery;
	} 
	
	public String buildQueryForBTMSnapshotSqlInfo(List hosts,String strfromTime,String strtoTime,
			String strFromTimeOfDay,String strToTimeOfDay,String weekendDaysList,List finalTables,String columns,Map searchandCond,ArrayList selUserExpList,String respTimeMin,String respTimeMax,String strUserId,String strIsOnlyFirstNode) {  
		String strQuery= "";
		String condStr="";
		ArrayList portList = new ArrayList();
		String temp = "";
		String strWhereCondition= " WHERE MSMT_TIME >= TO_DATE('"+strfromTime+"','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+strtoTime+"','DD-MM-YYYY HH24:MI:SS') ";
		if(!strFromTimeOfDay.equals("00:00:00") && !strToTimeOfDay.equals("00:00:00"))
		{
			temp = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + strFromTimeOfDay + "'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + strToTimeOfDay + "'";
		}
		else if(!strToTimeOfDay.equals("00:00:00") && !strToTimeOfDay.equals("23:59:59"))
		{ 
			temp = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + strToTimeOfDay + "'";
		}
		else if(!strFromTimeOfDay.equals("00:00:00"))
		{
			temp = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + strFromTimeOfDay + "'";
		}
		String strWeekEndDays=getWeekendDays(weekendDaysList);
		if((!strWeekEndDays.equalsIgnoreCase("No")) && (!strWeekEndDays.equals("")))
		{strWhereCondition = strWhereCondition + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + strWeekEndDays.toUpperCase() + ") ";}		
		condStr=strWhereCondition+temp;
		int countIndx = 0;
		String condStrCntUsrExp = condStr;
		if(hosts.size()>=1)
		{
			condStr = condStr + " AND TRGT_HOST IN (";
			for ( int i=0; i<hosts.size(); i++ ){
				String hostName = (String) hosts.get(i);
				if ( hostName.indexOf(":")>-1 )
				{ 
					String portNo = hostName.substring(hostName.indexOf(":")+1,hostName.lastIndexOf(":"));
					if(!portList.contains(portNo))
					{
						portList.add(portNo);
					}
					hostName = hostName.substring(0,hostName.indexOf(":"));
				}
				if ( i==(hosts.size()-1) ){
					condStr = condStr + "'" +hostName+ "') ";
				}
				else
					condStr = condStr + "'" +hostName+ "' ,";
			}
		}
		if(portList.size()>=1)
		{
			condStr = condStr + " AND PORT_NO IN (";
			for ( int i=0; i<portList.size(); i++ ){
				String portNo = (String)portList.get(i);
				int len = portList.size() - 1;
				if ( i==len ){
					condStr = condStr + "'" +portNo+ "') ";
				}
				else
					condStr = condStr + "'" +portNo+ "' ,";
			}
		}
		 if(respTimeMin!=null && respTimeMin.trim().length()>0)
			 condStr+=" AND RESPONSE_TIME >= "+respTimeMin+" ";
		 if(respTimeMax!=null && respTimeMax.trim().length()>0)
			 condStr+=" AND RESPONSE_TIME <= "+respTimeMax+" ";
		 if(strUserId!=null && strUserId.trim().length()>0)
		{
			if(strUserId.indexOf("'")>-1)
					condStr+=" AND EG_GUID in("+strUserId+") ";
			else
					condStr+=" AND EG_GUID = '"+strUserId+"' ";
		}
		if ( searchandCond!=null && searchandCond.size()>0 ){
			Set keys = searchandCond.keySet();
			Iterator iter = keys.iterator();
			while ( iter.hasNext() ){
				String colName = (String) iter.next();
				List list = (List) searchandCond.get(colName);
				if(list!=null && list.size()>0)
				{
					if(colName.equalsIgnoreCase("INFO"))
					{
						countIndx=1;
					}
					else countIndx=0;
					if(list.size()==1){
	
						condStr = condStr + " AND "+ colName+"='"+(countIndx==1?"+":"")+list.get(0)+"' ";
					}
					else
					{
						condStr = condStr + " AND "+colName+ " IN (";
						for ( int i=0; i<list.size(); i++ ){
							String val = (String) list.get(i);
							val = (countIndx==1?"+":"")+val;
							if ( i==(list.size()-1) ){
								condStr = condStr + "'" +val+ "') ";
							}
							else
								condStr = condStr + "'" +val+ "' ,";
						}
					}
				}
			}
		}	
		if(strIsOnlyFirstNode == null || !strIsOnlyFirstNode.equalsIgnoreCase("No"))
			condStr+=" AND NODE_ORDER='1' ";
			
		String innerQry = "";
		for(int fT = 0; fT < finalTables.size(); fT++) 
		{
			String tblName = (String)finalTables.get(fT);
			if(fT==0){
				innerQry = innerQry + "SELECT DISTINCT "+columns+" FROM "+tblName+condStr;
			}
			else
			{
				innerQry = innerQry + " UNION ALL SELECT DISTINCT "+columns+" FROM "+tblName+condStr; 
			}
		}
		String appConds = "";
		if(selUserExpList!=null && selUserExpList.size()>0)
		{
			String appCond = " AND b.BTM_EXPERIENCE ";
			if(selUserExpList.size()==1)
			{
				appConds = appCond+" = "+selUserExpList.get(0);
			}
			else
			{
				appConds = appCond+"IN(";
				for(int uC=0;uC<selUserExpList.size();uC++)
				{
					Object usrexp = selUserExpList.get(uC);
					if(uC==selUserExpList.size()-1)
						appConds = appConds + usrexp+") ";
					else
						appConds = appConds + usrexp+" ,";
				}	
			}
		}
		String fromTabs = "";
		if(appConds.length()>0)
		{
			fromTabs = " (select EG_GUID,BTM_EXPERIENCE from BTM_USER_EXPERIENCE b "+
			condStrCntUsrExp+")b, ";
			appConds = " AND a.EG_GUID=b.EG_GUID "+appConds;
		}
		strQuery = "SELECT SUM(SQL_CALLS) as TOTALSQLCOUNT,SUM(SQL_TIME) as"+
		" TOTALSQLTIME from ("+innerQry+") a,"+fromTabs+
			"(select EG_GUID,SQL_CALLS,SQL_TIME  from EXTERNAL_SERVICE_DETAILS c "+ 
			condStrCntUsrExp + " and SQL_CALLS > 0) c "+
			" where a.EG_GUID=c.EG_GUID"+appConds;
		return strQuery;
	} 

	
	public String buildQueryForRUMSnapshot(List apps,String strfromTime,String strtoTime, String strFromTimeOfDay,String strToTimeOfDay, 
			String weekendDaysList, List finalTables, String columns,long startIndex,long endIndex,Map searchAndCond,ArrayList rumUserExp,String strRespTimeMin,String strRespTimeMax,String strUserId) {
			String strQuery= "";
			String condStr="";
			String temp = "";
			String strWhereCondition= " WHERE MSMT_TIME >= TO_DATE('"+strfromTime+"','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"+strtoTime+"','DD-MM-YYYY HH24:MI:SS') ";
			if(!strFromTimeOfDay.equals("00:00:00") && !strToTimeOfDay.equals("00:00:00"))
			{
				temp = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + strFromTimeOfDay + "'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + strToTimeOfDay + "'";
			}
			else if(!strToTimeOfDay.equals("00:00:00") && !strToTimeOfDay.equals("23:59:59"))
			{
				temp = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + strToTimeOfDay + "'";
			}
			else if(!strFromTimeOfDay.equals("00:00:00"))
			{
				temp = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + strFromTimeOfDay + "'";
			}
			String strWeekEndDays=getWeekendDays(weekendDaysList);
			if((!strWeekEndDays.equalsIgnoreCase("No")) && (!strWeekEndDays.equals("")))
			{strWhereCondition = strWhereCondition + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + strWeekEndDays.toUpperCase() + ") ";}
			condStr=strWhereCondition+temp;
			if(apps.size()>=1)
			{
				condStr = condStr + " AND APPLICATION_NAME IN (";
				for ( int i=0; i<apps.size(); i++ ){
					String appName = (String) apps.get(i);
					if ( appName.indexOf(":")>-1 ){
						appName = appName.substring(0,appName.indexOf(":"));
					}
					if ( i==(apps.size()-1) ){
						condStr = condStr + "'" +appName+ "') ";
					}
					else
						condStr = condStr + "'" +appName+ "' ,";
				}
			}
			if(rumUserExp!=null && rumUserExp.size()>0)
			{
				String appCond = condStr + " AND RUM_USER_EXP ";
				if(rumUserExp.size()==1)
				{
					condStr = appCond+"= '"+rumUserExp.get(0)+"'";
				}
				else
				{
					condStr = appCond+" IN(";
					for(int uC=0;uC<rumUserExp.size();uC++)
					{
						Object usrexp = rumUserExp.get(uC);
						if(uC==rumUserExp.size()-1)
							condStr = condStr + "'"+ usrexp+"') ";
						else
							condStr = condStr + "'"+ usrexp+"' ,";
					}	
				}
			}
			if(strRespTimeMin!=null && strRespTimeMin.trim().length()>0)
				condStr+=" AND PAGE_LOAD_TIME >= "+strRespTimeMin+" ";
			if(strRespTimeMax!=null && strRespTimeMax.trim().length()>0)
				condStr+=" AND PAGE_LOAD_TIME <= "+strRespTimeMax+" ";
			if(strUserId!=null && strUserId.trim().length()>0)
				condStr+=" AND GUID = '"+strUserId+"' ";
			if ( searchAndCond!=null && searchAndCond.size()>0 )
			{
				Set keys = searchAndCond.keySet();
				Iterator iter = keys.iterator();
				while ( iter.hasNext() )
				{
					String colName = (String) iter.next();
					Object val = searchAndCond.get(colName);
					if(val instanceof List)
					{
						List list = (List) val;
						if(list!=null && list.size()>0)
						{
							int countIndx = 0;
							if(colName.equalsIgnoreCase("INFO"))
							{
								countIndx=1;
							}
							else countIndx=0;
							if(list.size()==1){
								condStr = condStr + " AND "+ colName+"='"+(countIndx==1?"+":"")+list.get(0)+"' ";
							}
							else
							{
								condStr = condStr + " AND "+colName+ " IN (";
								for ( int i=0; i<list.size(); i++ ){
									String appName = (String) list.get(i);
									appName = (countIndx==1?"+":"")+appName;
									if ( i==(list.size()-1) ){
										condStr = condStr + "'" +appName+ "') ";
									}
									else
										condStr = condStr + "'" +appName+ "' ,";
								}
							}
						}
					}
					else if(val instanceof Map)
					{
						// nested map: its column conditions are OR-ed together
						System.out.println("Test function");
						Map subCond = (Map)val;
						Iterator allkeys = subCond.keySet().iterator();
						condStr = condStr + " AND (";
						while(allkeys.hasNext())
						{
							String subColName = (String)allkeys.next();
							List lt = (List)subCond.get(subColName);
							int countIndx = 0;
							if(lt!=null && lt.size()>0)
							{
								if(subColName.equalsIgnoreCase("INFO"))
								{
									countIndx=1;
								}
								else countIndx=0;
								if(lt.size()==1)
								{
									condStr = condStr + subColName+ "='"+(countIndx==1?"+":"")+lt.get(0)+"' ";
								}
								else
								{
									condStr = condStr + subColName+ " IN (";
									for ( int i=0; i<lt.size(); i++ ){
										String subAppName = (String) lt.get(i);
										subAppName = (countIndx==1?"+":"")+subAppName;
										if ( i==(lt.size()-1) ){
											condStr = condStr + "'" +subAppName+ "') ";
										}
										else
											condStr = condStr + "'" + subAppName+ "' ,";
									}
								}
							}
							if(allkeys.hasNext())
								condStr = condStr + " OR ";
						}
						condStr = condStr + ") ";
					}
				}
			}
			String innerQry = "";
			for(int fT = 0; fT < finalTables.size(); fT++) 
			{
				String tblName = (String)finalTables.get(fT);
				if(fT==0){
					innerQry = innerQry + "SELECT "+columns+" FROM "+tblName+condStr;
				}
				else
				{
					innerQry = innerQry + " UNION ALL SELECT "+columns+" FROM "+tblName+condStr; 
				}
			}
			strQuery ="select * from (SELECT Row_Number() over"+
			" (order by temp.MSMT_TIME) as RowNumber,temp.* from ("+innerQry+")temp)"+
			" where RowNumber >="+startIndex+" AND RowNumber <="+endIndex;
			return strQuery;
		}
}
