package zenrero;
import com.eg.EgServicesInfo;
import java.util.Vector;

public class EgSmAdapterM extends EgDbAdapterM
{
	String query = "";
	String query1 = "";
	String query2 = "";
	EgServicesInfo egserInfo = new EgServicesInfo("manager");
	Vector hostSysTests = egserInfo.getHostSysTest();
	boolean uniqueHostSystemData = egserInfo.isUniqueHostSystemData();

	// Results hold an Oracle and an SQL Server variant, separated by "~eg$eg~"
	@Override
	public String SelectEgTrendManager(String []tableFields,String tableName,String []whereConditionValues)
	{
		String selectQueryPart="SELECT ";
		for(int i=0;i<tableFields.length;i++)
		{
			selectQueryPart=selectQueryPart+tableFields[i];
			if(i!=tableFields.length-1)
			{
				selectQueryPart=selectQueryPart+",";
			}
		}
		query1=selectQueryPart;
		query2=selectQueryPart;
		String whereQueryPart="";
	
		query1 += " FROM "+tableName+" WHERE ";
		query2 += " FROM "+tableName+" WITH (NOLOCK) WHERE ";
		
		
		for(int i=0;i<whereConditionValues.length;i++)
		{
			whereQueryPart=whereQueryPart+whereConditionValues[i];
			if(i!=whereConditionValues.length-1)
			{
				whereQueryPart=whereQueryPart+" and ";
			}
		}
		query1+=whereQueryPart;
		query2+=whereQueryPart;
		
		return "ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
	}
	
	@Override
	public String DeleteConfigData(String tableName,String cur_time)
	{
		String query = "delete from "+tableName+" where msmt_time_end is not null and msmt_time_end < "+cur_time;
		return "COMMON~eg#eg~"+query;
	}
	
	@Override
	public String removeMeasureLastData(String testNames,String curtime)
	{
		String query = "delete from MEASURE_LAST where msmt_time <"+curtime+" and test_name in ("+ testNames +")";
		return "COMMON~eg#eg~"+query;
	}
	
	@Override
	public String removeDesktopData(String curTime)
	{
		String query = "delete from DESKTOP where last_modified_time <"+curTime;
		return "COMMON~eg#eg~"+query;
	}

	@Override
	public String DeleteTestInEgTrendManager(String tableName,String []tableFields,String tableField,String tableField1,String whereClause)
	{
		String query1 = "delete from "+tableName+" where "+whereClause;
		String query2 = "delete from "+tableName+" WITH (ROWLOCK) where "+whereClause;
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}
	
	@Override
	public String DeleteEgTrendManager(String tableName,String []tableFields,String tableField,String tableField1,String whereClause,String testName)
	{
		String query1 = "delete from "+tableName+" where ";
		String query2 = "delete from "+tableName+" WITH (ROWLOCK) where ";
		query="";
		
		// key columns before tableField / tableField1 get a match-all condition
		for(int i=0;i<tableFields.length;i++)
		{
			if(tableFields[i].equalsIgnoreCase(tableField) || tableFields[i].equalsIgnoreCase(tableField1))
			{
				break;
			}
			if(tableName.equalsIgnoreCase("EG_UD_MEASURE") && tableFields[i].equalsIgnoreCase("INDX_MEAS"))
			{
				query=query+tableFields[i]+" > -1 and ";
			}
			else 
			{
				if(testName != null && !testName.equals(""))
				{
					if(tableFields[i].equalsIgnoreCase("test_name"))
					{
						query=query+tableFields[i]+"="+testName+" and ";
					}
					else
					{
						query=query+tableFields[i]+" > ' ' and ";
					}
				}
				else
				{
					query=query+tableFields[i]+" > ' ' and ";
				}				
			}
		}
		query=query+whereClause;
		query1 +=query;
		query2 +=query;
		query = "ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		
		return query;
	}
	
	private static String literal(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	@Override
	public String SelectEgUserManager_1(String userId,String pwd)
	{
		userId = literal(userId);
		pwd = literal(pwd);
		String query1="SELECT user_type FROM user_info WHERE user_id='"+userId+"' AND user_pass='"+pwd+"'";
		String query2="SELECT user_type FROM user_info WHERE user_id='"+userId+"' AND user_pass='"+pwd+"'";
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}

	@Override
	public String SelectEgUserManager_2(String userId)
	{
		userId = literal(userId);
		String query1="SELECT user_id,user_pass,user_type,user_mailid,user_alarm_type,user_alarm_pref,user_alarm_mode,TO_CHAR(user_valid_till,'mm/dd/yyyy hh24:mi:ss') AS \"USER_VALIDITY_DATE\", TO_CHAR(user_reg_date,'mm/dd/yyyy hh24:mi:ss') AS \"USER_REG_DATE\" FROM user_info"+
		" WHERE user_id like '"+userId+"' AND user_type != 'Admin' AND user_id != 'supermonitor'";
		String query2="SELECT user_id,user_pass,user_type,user_mailid,user_alarm_type,user_alarm_pref,user_alarm_mode,convert(varchar(20),user_valid_till, 101) + ' '+convert(nchar(8),user_valid_till,108) AS \"USER_VALIDITY_DATE\",convert(varchar(20),user_reg_date,101)+ ' '+convert(nchar(8),user_reg_date,108) AS \"USER_REG_DATE\" FROM user_info"+
		" WHERE user_id like '"+userId+"' AND user_type != 'Admin' AND user_id != 'supermonitor'";
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		
		return query;

	}

	@Override
	public String InsertEgUserManager(String userId,String password,String userType,String userMailId,String userAlarmType,String userAlarmPref,String userAlarmMode,String validTillDate,String regDate)
	{
		userId = literal(userId);
		password = literal(password);
		userType = literal(userType);
		userMailId = literal(userMailId);
		userAlarmType = literal(userAlarmType);
		userAlarmPref = literal(userAlarmPref);
		userAlarmMode = literal(userAlarmMode);
		validTillDate = literal(validTillDate);
		regDate = literal(regDate);
		String query1="INSERT INTO user_info(user_id,user_pass,user_type,user_mailid,user_alarm_type,user_alarm_pref,user_alarm_mode,user_valid_till,user_reg_date) "+
		"VALUES('"+userId+"','"+password+"','"+userType+"','"+userMailId+"','"+userAlarmType+"','"+userAlarmPref+"','"+userAlarmMode+"',to_date('"+validTillDate+"','mm/dd/yyyy hh24:mi:ss'),to_date('"+regDate+"','mm/dd/yyyy hh24:mi:ss'))";
		String query2="INSERT INTO user_info(user_id,user_pass,user_type,user_mailid,user_alarm_type,user_alarm_pref,user_alarm_mode,user_valid_till,user_reg_date) "+
		"VALUES('"+userId+"','"+password+"','"+userType+"','"+userMailId+"','"+userAlarmType+"','"+userAlarmPref+"','"+userAlarmMode+"',convert(datetime,'"+validTillDate+"',101),convert(datetime,'"+regDate+"',101))";
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}

	@Override
	public String UpdateEgUserManager_1(String userId,String password,String userType,String userMailId,String userAlarmType,String userAlarmPref,String userAlarmMode,String validTillDate,boolean isValidTillEnabled,boolean enabledUpdate)
	{
		userId = literal(userId);
		password = literal(password);
		userType = literal(userType);
		userMailId = literal(userMailId);
		userAlarmType = literal(userAlarmType);
		userAlarmPref = literal(userAlarmPref);
		userAlarmMode = literal(userAlarmMode);
		validTillDate = literal(validTillDate);
		String commonQuery="UPDATE user_info SET ";
		if(password != null && !password.equals("")) commonQuery+="user_pass ='"+password+"',";
		if(userType != null && !userType.equals("")) commonQuery+="user_type ='"+userType+"',";
		if(userMailId != null && !userMailId.equals("")&& enabledUpdate) commonQuery+="user_mailid='"+userMailId+"',";
		if(userAlarmType != null  && !userAlarmType.equals("") && enabledUpdate) commonQuery+="user_alarm_type ='"+userAlarmType+"',";
		if(userAlarmPref != null  && !userAlarmPref.equals("") && enabledUpdate) commonQuery+="user_alarm_pref='"+userAlarmPref+"',";
		if(userAlarmMode != null && !userAlarmMode.equals("")&& enabledUpdate) commonQuery+="user_alarm_mode='"+userAlarmMode+"',";
		query1=commonQuery;
		query2=commonQuery;
		commonQuery="";
		if(validTillDate != null && !validTillDate.equals("")&& isValidTillEnabled)
		{
			query1+="user_valid_till=to_date('"+validTillDate+"','mm/dd/yyyy hh24:mi:ss') ";
			query2+="user_valid_till=convert(datetime,'"+validTillDate+"',103) ";
		}
		// drop the comma left by the SET list when no validity date follows
		if(query1.charAt(query1.length()-1)==',') query1 = query1.substring(0, query1.length()-1);
		if(query2.charAt(query2.length()-1)==',') query2 = query2.substring(0, query2.length()-1);
		commonQuery+=" WHERE user_id='"+userId+"' AND user_type != 'Admin'";
		query1+=commonQuery;
		query2+=commonQuery;
		return "ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;

	}

	@Override
	public String UpdateEgUserManager_2(String usrTillDate,String userId)
	{
		usrTillDate = literal(usrTillDate);
		userId = literal(userId);
		String query1="UPDATE user_info set user_valid_till=to_date('"+usrTillDate+"','mm/dd/yyyy hh24:mi:ss') WHERE user_id='"+userId+"' AND user_type != 'Admin'";
		String query2="UPDATE user_info set user_valid_till=convert(datetime,'"+usrTillDate+"',103) WHERE user_id='"+userId+"' AND user_type != 'Admin'";
		
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}

	@Override
	public String UpdateEgUserManager_3(String userId,String usrDate)
	{
		userId = literal(userId);
		usrDate = literal(usrDate);
		String query1="UPDATE user_info SET user_valid_till = TO_DATE('"+usrDate+"','dd/mm/yyyy hh24:mi:ss') WHERE user_id like '"+userId+"' AND user_type != 'Admin'";
		String query2="UPDATE user_info SET user_valid_till = convert(datetime,'"+usrDate+"',103) WHERE user_id like '"+userId+"' AND user_type != 'Admin'";
		
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;

	}

	@Override
	public String DeleteEgUserManager(String userId)
	{
		userId = literal(userId);
		String query="DELETE FROM user_info WHERE user_id like '"+userId+"' AND user_type != 'Admin'";
		return "COMMON~eg#eg~"+query;
	}

	@Override
	public String SelectThresholdManager(String selectTableField,String tableName,String hostFieldValue,String periodField,String periodValue,String portField,String portValue,String infoField,String infoValue,String endTimeTableField,String userIdField,String userId,String condition)
	{
		String query1="SELECT "+selectTableField+" FROM "+tableName+" WHERE "+selectTableField+"='"+hostFieldValue+"' and "+periodField+"='"+periodValue+"' and "+
		portField+"='"+portValue+"' and "+infoField+"='"+infoValue+"' and "+userIdField+"='"+userId+"'and "+endTimeTableField+" > "+condition;
		
		String query2="SELECT "+selectTableField+" FROM "+tableName+" WITH (NOLOCK) WHERE "+selectTableField+"='"+hostFieldValue+"' and "+periodField+"='"+periodValue+"' and "+
		portField+"='"+portValue+"' and "+infoField+"='"+infoValue+"' and "+userIdField+"='"+userId+"'and "+endTimeTableField+" > "+condition;
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}
		
	@Override
	public String SelectLineReportFinal_1(String tableField,String tableName,String fromTime,String toTime,String host,boolean siteEnabled,boolean portEnabled,boolean matchWholeInfo,int infoIndex,String site,String port,String info)
	{
		query1="SELECT "+tableField+"TO_CHAR(msmt_time, 'mm/dd/yy hh24:mi') MS_TIME, TO_CHAR(msmt_time, 'dd/mm/yyyy hh24:mi:ss') MS_TIME_CC"+
		"  FROM "+tableName+" WHERE msmt_time BETWEEN  TO_DATE('"+fromTime+"','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('"+toTime+"','dd/mm/yyyy hh24:mi:ss') "+
		" AND trgt_host='"+host+"'";
		
		query2="SELECT"+tableField+"convert(datetime,msmt_time_start, 103) MS_TIME, convert(datetime,msmt_time_start, 103) MS_TIME_CC"+
		"  FROM "+tableName+" WHERE msmt_time BETWEEN  convert(datetime,'"+fromTime+"',103) AND convert(datetime,'"+toTime+"',103) "+
		" AND trgt_host='"+host+"'";
		
		if(!siteEnabled)
		{
			query1+=" AND  site_name='NULL'";
			query2+=" AND  site_name='NULL'";
		}
		else 
		{
			query1+=" AND site_name='"+site+"'";
			query2+=" AND site_name='"+site+"'";
		}
		if(!portEnabled)
		{
			query1+=" AND port_no='NULL'";
			query2+=" AND port_no='NULL'";
		}
		else 
		{
			query1+=" AND port_no='"+port+"'";
			query2+=" AND port_no='"+port+"'";
		}
		String infoValFinal="";
		if(infoIndex>=0) 
		{
			info.substring(0,infoIndex);
			infoValFinal=info.substring(infoIndex);
		}
		
		if(!matchWholeInfo)
		{
			query1+=" AND info='"+infoValFinal+"'";
			query2+=" AND info='"+infoValFinal+"'";
		}
		else 
		{
			query1+=" AND (info='"+info+"')";
			query2+=" AND (info='"+info+"')";
		}
		query1+=" ORDER BY msmt_time ";
		query2+=" ORDER BY msmt_time ";
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}
		
	@Override
	public String SelectLineReportFinal_2(String tableField,String toChar,String tableName,String fromTime,String toTime,String host,boolean siteEnabled,boolean portEnabled,boolean matchWholeInfo,int infoIndex,String site,String port,String info)
	{
		query1="SELECT "+tableField+"_MAX, "+tableField+"_MIN,TO_CHAR(msmt_time_start, '"+toChar+"') MS_TIME_S,TO_CHAR(msmt_time_end, '"+toChar+"') MS_TIME_E,"+
		"TO_CHAR(msmt_time_start, 'dd/mm/yyyy hh24:mi:ss') MS_TIME_SC,TO_CHAR(msmt_time_end, 'dd/mm/yyyy hh24:mi:ss') MS_TIME_EC FROM "+tableName+"_THRESH WHERE ( msmt_time_start BETWEEN  TO_DATE('"+fromTime+"','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('"+toTime+"','dd/mm/yyyy hh24:mi:ss') OR "+
		" msmt_time_end BETWEEN  TO_DATE('"+fromTime+"','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('"+toTime+"','dd/mm/yyyy hh24:mi:ss')) "+
		" AND trgt_host='"+host+"'";
		
		query2="SELECT "+tableField+"_MAX, "+tableField+"_MIN,convert(datetime,msmt_time_start, 103) MS_TIME_S,convert(datetime,msmt_time_end, 103) MS_TIME_E,"+
		"convert(datetime,msmt_time_start, 103) MS_TIME_SC,convert(datetime,msmt_time_end, 103) MS_TIME_EC FROM "+tableName+"_THRESH WHERE ( msmt_time_start BETWEEN  convert(datetime,'"+fromTime+"',103) AND convert(datetime,'"+toTime+"',103) OR "+
		" msmt_time_end BETWEEN  convert(datetime,'"+fromTime+"',103) AND convert(datetime,'"+toTime+"',103)) "+
		" AND trgt_host='"+host+"'";	
		
		if(!siteEnabled)
		{
			query1+=" AND  site_name='NULL'";
			query2+=" AND  site_name='NULL'";
		}
		else 
		{
			query1+=" AND site_name='"+site+"'";
			query2+=" AND site_name='"+site+"'";
		}
		if(!portEnabled)
		{
			query1+=" AND port_no='NULL'";
			query2+=" AND port_no='NULL'";
		}
		else 
		{
			query1+=" AND port_no='"+port+"'";
			query2+=" AND port_no='"+port+"'";
		}
		String infoValFinal="";
		if(infoIndex>=0) 
		{
			info.substring(0,infoIndex);
			infoValFinal=info.substring(infoIndex);
		}
		
		if(!matchWholeInfo)
		{
			query1+=" AND info='"+infoValFinal+"'";
			query2+=" AND info='"+infoValFinal+"'";
		}
		else 
		{
			query1+=" AND (info='"+info+"')";
			query2+=" AND (info='"+info+"')";
		}
		query1+=" ORDER BY MS_TIME_S,MS_TIME_E ";
		query2+=" ORDER BY MS_TIME_S,MS_TIME_E ";
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}

	@Override
	public String SelectSummaryGraph(String tableField,String toChar,String tableName,String hostField,boolean portEnabled,boolean siteEnabled,boolean matchWholeInfo,int infoIndex,String port,String info,String site,String fromTime,String toTime,String period,String msmtHost)
	{		
		if(uniqueHostSystemData)
			hostField = egserInfo.getCoreComponent(hostSysTests, hostField, tableName);
		
		query1="SELECT "+tableField+"_stcnt,to_char(msmt_time,'"+toChar+"') FROM "+tableName+"_trend WHERE trgt_host='"+hostField+"'";
		
		// SQL Server has no to_char, so each supported format gets its own convert
		if(toChar.equals("hh24"))
		{
			query2="SELECT "+tableField+"_stcnt,convert(nchar(2),msmt_time,108) FROM "+tableName+"_trend WHERE trgt_host='"+hostField+"'";
		}
		else if(toChar.equals("dd/mm"))
		{
			query2="SELECT "+tableField+"_stcnt,convert(varchar(5),msmt_time,103) FROM "+tableName+"_trend WHERE trgt_host='"+hostField+"'";
		}
		else if(toChar.equals("mm/yyyy"))
		{
			query2="SELECT "+tableField+"_stcnt,substring(convert(nchar(10),msmt_time,103),4,7) FROM "+tableName+"_trend WHERE trgt_host='"+hostField+"'";
		}
		if(!portEnabled)
		{
			query1+=" AND port_no='NULL'";
			query2+=" AND port_no='NULL'";
		}
		else 
		{
			query1+=" AND port_no='"+port+"'";
			query2+=" AND port_no='"+port+"'";
		}
		
		if(!siteEnabled)
		{
			query1+=" AND  site_name='NULL'";
			query2+=" AND  site_name='NULL'";
		}
		else 
		{
			query1+=" AND site_name='"+site+"'";
			query2+=" AND site_name='"+site+"'";
		}
		
		String infoValFinal="";
		if(infoIndex>=0) 
		{
			info.substring(0,infoIndex);
			infoValFinal=info.substring(infoIndex);
		}
		if(!matchWholeInfo)
		{
			query1+=" AND info='"+infoValFinal+"'";
			query2+=" AND info='"+infoValFinal+"'";
		}
		else 
		{
			query1+=" AND (info='"+info+"')";
			query2+=" AND (info='"+info+"')";
		}
		query1+=" AND  msmt_time BETWEEN to_date('"+fromTime+"','dd/mm/yyyy hh24:mi:ss') AND to_date('"+toTime+"','dd/mm/yyyy hh24:mi:ss') AND "+
		" period='"+period+"'";
		query2+=" AND  msmt_time BETWEEN convert(datetime,'"+fromTime+"',103) and convert(datetime,'"+toTime+"',103) AND "+
		" period='"+period+"'";
		
		String condition = "";
		if(msmtHost != null && !msmtHost.equals("") && !msmtHost.equals("undefined"))
		{
			condition = " AND msmt_host = '"+msmtHost+"'";
		}
		query1 += condition;
		query2 += condition;
		query="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
	}
}
