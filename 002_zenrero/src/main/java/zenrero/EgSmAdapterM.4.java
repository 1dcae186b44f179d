package zenrero;

import com.eg.EgDbInfo;
import com.eg.EgDbServlet;
import com.eg.EgServicesInfo;
import com.zenrero.util.StringUtils;
import java.util.ArrayList;
import java.util.Vector;

public class EgSmAdapterM extends EgDbAdapterM {
    String query="",query1="",query2="";
    EgServicesInfo egserInfo = new EgServicesInfo("manager");
    Vector hostSysTests = egserInfo.getHostSysTest();
    boolean uniqueHostSystemData = egserInfo.isUniqueHostSystemData();
    
    @Override
    public String SelectThresholdServlet(String fields,String table,String condfield,String condFieldV,String rangeField,String from,String to){
		Object[] indexCol = null;
		boolean flag = false;
		if(table!=null&&table.trim().length()>0){
			String temp = EgDbServlet.TableConst.getTableIndex(table,false);
			if(temp!=null&&temp.trim().length()>0&&(temp.equalsIgnoreCase("IDX_"+table)||(temp.indexOf("IDX1_"+table)>-1)))
				flag = true;		
		}
		String query = "SELECT "+fields+" FROM "+table+" WHERE ";
		String sql = "SELECT "+fields+" FROM "+table;
		if(flag)
			sql += " WITH (NOLOCK,index(IDX_"+table+")) WHERE ";
		else
			sql += " WITH (NOLOCK) WHERE ";
		this.query = "";
		String tildDelimiter = ":";
		if(!(StringUtils.isNull(condFieldV))&&condFieldV.indexOf("~|~")!=-1)
			tildDelimiter = "~|~";
        Vector array = StringUtils.egTokenizer(condFieldV,tildDelimiter,false,true,true);
		int len = array.size();
		if (len > 1){
				this.query = this.query+rangeField+" >= "+from+" AND "+rangeField+" <="+to+" ";
		}else if(len == 1){
			this.query = this.query+condfield+"= '"+condFieldV+"' AND ";
				this.query = this.query+rangeField+" >= "+from+" AND "+rangeField+" <="+to;
			}
	query=query+this.query;
	sql=sql+this.query;
	this.query ="ORACLE~eg#eg~"+query+"~eg$eg~"+"SQL~eg#eg~"+sql;
	return this.query; 
    }

    @Override
    public String SelectTrendGraph(String fields,String date_format,String table,String hostValue,boolean portSelected,boolean compSelected,boolean testInfoSelected, int index, String orclinfo,String portNo,String compName,String startDate,String endDate,String testInfo,String target_host)
    {
    if(uniqueHostSystemData )//For unique machine names
		{
			hostValue = egserInfo.getCoreComponent(hostSysTests,hostValue,table);
		}
        String msmtTimeS = "substring(convert(varchar(20),msmt_time, 101),1,5)+ '-'+substring(convert(varchar(20),msmt_time, 108),1,2)";
	    if(testInfo.equals("D"))
	    {
		msmtTimeS = "substring(convert(varchar(20),msmt_time, 101),1,5)";
	    }
	    else if(testInfo.equals("M"))  
	    {
	      msmtTimeS = "substring(convert(varchar(20),msmt_time, 103),4,8)";
	    }
	    else if(testInfo.equals("H"))  
	    {
	      msmtTimeS = "substring(convert(varchar(20),msmt_time, 108),0,3)";
	    }
   	   String query = "";
   	   query1="SELECT "+fields+ "_MAX, "+fields+"_MIN,"+"TO_CHAR(msmt_time, '"+date_format+"') MS_TIME_S,msmt_time FROM "+table+"_TREND WHERE trgt_host='"+hostValue+"'";
	   query2="SELECT "+fields+ "_MAX, "+fields+"_MIN,"+msmtTimeS+" MS_TIME_S,msmt_time FROM "+table+"_TREND WHERE trgt_host='"+hostValue+"'";
	   query1=query1+query;
	   query2=query2+query;
	   query="";
           if(!portSelected) query=query+" AND port_no='NULL'";
           else query=query+" AND port_no='"+portNo+"'";
	   if(!compSelected) query =query+" AND  site_name='NULL'";
	   else query=query+" AND site_name='"+compName+"'";
	   String testsub="";
	   String infoStr = "";
        if(index >= 0)
        {
            testsub=orclinfo.substring(0,index);
	    infoStr = orclinfo.substring(index);
        }
	    if(!testInfoSelected) query=query+" AND info='"+infoStr+"'";
	    else query=query+" AND info='"+orclinfo+"'";
        query1=query1+query;
	    query2=query2+query;
	    query="";
		    query1=query1+" AND ( msmt_time BETWEEN  TO_DATE('"+startDate+"','dd/mm/yyyy hh24:mi:ss')"+ " AND " +"TO_DATE('"+endDate+"','dd/mm/yyyy hh24:mi:ss'))";
		    query2=query2+" AND ( msmt_time BETWEEN  convert(datetime,'"+startDate+"',103)"+ " AND " +"convert(datetime,'"+endDate+"',103))";
		query+=" AND period = '" + testInfo + "'";
		if(target_host!=null && !target_host.equals("") && !target_host.equals("undefined"))
		query+=" AND msmt_host='" + target_host + "'";
		query+=" ORDER BY msmt_time";
	    query1=query1+query;
	    query2=query2+query;
	    this.query ="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
        return this.query;
    }
	@Override
	public String SelectLicenseExpiryManager(String fromDate,String endDate) {
			fromDate = "convert(datetime,'"+fromDate+" 00:00:00',103)";
			endDate= "convert(datetime,'"+endDate+" 23:59:59',103)";
			String orclse = "SELECT user_id,user_mailid,TRUNC(user_valid_till - TO_DATE('"+fromDate+" 00:00:00','dd/mm/yyyy hh24:mi:ss')) AS DAYS FROM user_info WHERE user_valid_till BETWEEN TO_DATE('"+fromDate+" 00:00:00','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('"+endDate+" 23:59:59','dd/mm/yyyy hh24:mi:ss') ORDER BY DAYS";
			String sqlse = "SELECT user_id,user_mailid,datediff(day,"+fromDate+",user_valid_till) AS DAYS FROM user_info WHERE user_valid_till BETWEEN "+fromDate+" AND "+endDate+" ORDER BY DAYS"; 
			query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
			return query;
	}
	@Override
	public boolean EgDbInfoGetDateValue(String str){
		if(str.startsWith("convert")||str.startsWith("cast")) return true;
		else return false;
	}
	@Override
	public String EgDbInfoColumnToChar(String str){
		return "convert(datetime,'"+str+"',103)";
	}
	//Builds the queries that list the column names of the given table
	@Override
	public String EgDbInfoGetTableInfo(String tablename){
		
		String orclse = "select column_name from user_tab_columns where table_name='"+(tablename).toUpperCase()+"'  order by column_id";
		String sqlse = "";
		String sqlver = EgDbInfo.getDBVersion();
		if(sqlver != null && sqlver.indexOf("SQL") > -1 && (sqlver.indexOf("2005") > -1 || sqlver.indexOf("2000") > -1))
		sqlse="select column_name from information_schema.columns where table_name='"+(tablename).toUpperCase()+"' order by ordinal_position";
		else
		sqlse = "SELECT name FROM sys.columns WHERE object_id = OBJECT_ID('"+(tablename).toUpperCase()+"') order by column_id";
			
		 query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
			return query;	
		
	}
	@Override
	public String EgDbInfoDbDate(String str){
		return "convert(datetime,'"+str+"',103)";
		}
	
	@Override
	public String SelectErrorTableManager(String tablename){
		String orclse = "SELECT msmt_host,trgt_host,port_no,test_name,msmt_name,site_name,info,state,TO_CHAR(msmt_time, 'dd/mm/yyyy hh24:mi:ss') FROM "+tablename;
		String sqlse = "SELECT msmt_host,trgt_host,port_no,test_name,msmt_name,site_name,info,state,convert(nchar(11),msmt_time,103)+convert(nchar(8),msmt_time,108) FROM "+tablename+" WITH (NOLOCK) ";
		 query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
		 return query;
	}
	@Override
	public String SelectAlarmId(String tableName){
				String orclse = "SELECT alarm_id as ALARM_ID from "+tableName;
				return "COMMON~eg#eg~"+orclse;
			}
	
	@Override
	public String SelectReportTable(String TABLNAME){
		String orclse = "SELECT msmt_host||'~#~'||site_name||'~#~'||comp_name||':'||info||"+
			"'~#~'||comp_type||'~#~'||layer_name||'~#~'||test_name||'~#~'||measure as REP_OUT FROM "+TABLNAME+" WHERE comp_type <> 'Oracle_server' " +
			" UNION SELECT msmt_host||'~#~'||site_name||'~#~'||comp_name||info||"+
			"'~#~'||comp_type||'~#~'||layer_name||'~#~'||test_name||'~#~'||measure as REP_OUT FROM "+TABLNAME+" WHERE comp_type ='Oracle_server'";
		String sqlse = "SELECT msmt_host+'~#~'+site_name+'~#~'+comp_name+':'+info+"+
			"'~#~'+comp_type+'~#~'+layer_name+'~#~'+test_name+'~#~'+measure as REP_OUT FROM "+TABLNAME+" WHERE comp_type <> 'Oracle_server' " +
			" UNION SELECT msmt_host+'~#~'+site_name+'~#~'+comp_name+info+"+
			"'~#~'+comp_type+'~#~'+layer_name+'~#~'+test_name+'~#~'+measure as REP_OUT FROM "+TABLNAME+" WHERE comp_type ='Oracle_server'";
		query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
		return query;
	}
	@Override
	public String EntEgMailManager(){
		//Monitor users that have a mail id
		String orclse = "SELECT user_type,user_mailid,user_alarm_type,user_alarm_pref,user_alarm_mode FROM user_info WHERE upper(user_type)='MONITOR' AND user_mailid != ' '";
		return "COMMON~eg#eg~"+orclse;
	}

	@Override
	public void updateEjbNames(String testName, String host, String port, ArrayList ejbNames, boolean ignore)
	{
		if(ejbNames == null || ejbNames.size() == 0) return;
		String delete = "DELETE FROM EJBNAMES WHERE TEST_NAME='"+testName+"' AND TRGT_HOST='"+host+"' AND PORT_NO='"+port+"'";
		String insert = "";
		if(ignore) dbdelete("COMMON~eg#eg~"+delete);
		for(int i=0;i<ejbNames.size();i++)
		{
			String temp = (String)ejbNames.get(i);
			insert = "INSERT INTO EJBNAMES VALUES('"+testName+"', '"+host+"', '"+port+"', '"+temp+"')";
			dbinsert("COMMON~eg#eg~"+insert);
		}
	}

	@Override
	public String insertToDDTable(String site,String host,String port,String testName,String measure_name,String infoName,String msmt_host,String date,String state,int index,String detailInfo) 
	{
	   String orclse = "INSERT INTO eg_ud_measure(SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES" +
		"('"+site+"','"+host+"','"+port+"','"+testName+"','"+measure_name+"','"+infoName+"','"+msmt_host+"',to_date('"+date+"','DD/MM/YYYY HH24:MI:SS'),'"+state+"',"+index+",'"+detailInfo+"')";

	   String sqlse = "INSERT INTO eg_ud_measure WITH (ROWLOCK) (SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES" +
		"('"+site+"','"+host+"','"+port+"','"+testName+"','"+measure_name+"','"+infoName+"','"+msmt_host+"',convert(datetime,'"+date+"',103),'"+state+"',"+index+",'"+detailInfo+"')";
	   query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
	   return query;
	}
	@Override
	public String insertToUdDDTable(String site,String host,String port,String testName,String measure_name,String infoName,String msmt_host,String date,String state,int index,String detailInfo) 
	{
	   String orclse = "INSERT INTO eg_ud_ud_measure(SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES" +
		"('"+site+"','"+host+"','"+port+"','"+testName+"','"+measure_name+"','"+infoName+"','"+msmt_host+"',to_date('"+date+"','DD/MM/YYYY HH24:MI:SS'),'"+state+"',"+index+",'"+detailInfo+"')";

	   String sqlse = "INSERT INTO eg_ud_ud_measure WITH (ROWLOCK) (SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES" +
		"('"+site+"','"+host+"','"+port+"','"+testName+"','"+measure_name+"','"+infoName+"','"+msmt_host+"',convert(datetime,'"+date+"',103),'"+state+"',"+index+",'"+detailInfo+"')";
	   query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
	   return query;
	}
	@Override
	public void updateInfos(String testName, String host, String port, ArrayList infos, boolean ignore)
	{
		if(infos == null || infos.size() == 0) return;
		String tablename = testName+"_INFOS";
		String delete = "DELETE FROM "+tablename+" WHERE TEST_NAME='"+testName+"' AND TRGT_HOST='"+host+"' AND PORT_NO='"+port+"'";
		String insert = "";
		if(ignore) dbdelete("COMMON$#$"+delete);
		for(int i=0;i<infos.size();i++)
		{
			String temp = (String)infos.get(i);
			insert = "INSERT INTO "+tablename+" VALUES('"+testName+"', '"+host+"', '"+port+"', '"+temp+"')";
			dbinsert("COMMON~eg#eg~"+insert);
		}	
	}

	@Override
	public String createGroups(String tableName)
	{	
		 tableName = tableName+"_INFOS";
		 /*Creates the info table of the test*/
		 String orclse = " CREATE TABLE "+tableName+"( TEST_NAME varchar2(64),TRGT_HOST  varchar2(32),PORT_NO varchar2(32),GROUP_INFO varchar2(256))";
		 String sqlse  = " CREATE TABLE "+tableName+"( TEST_NAME varchar(64),TRGT_HOST  varchar(32),PORT_NO varchar(32),  GROUP_INFO varchar(256))";
		 query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
		 return query;
	}

	@Override
	public String[] createGroups(String tableName,boolean flag)
        {
                String query1 ="";
                tableName = tableName+"_INFOS";
                 /*Creates the info table of the test and its unique index*/
                 String orclse = " CREATE TABLE "+tableName+"( TEST_NAME varchar2(64),TRGT_HOST  varchar2(32),PORT_NO varchar2(32),GROUP_INFO varchar2(256))";
                 String sqlse  = " CREATE TABLE "+tableName+"( TEST_NAME varchar(64),TRGT_HOST  varchar(32),PORT_NO varchar(32),  GROUP_INFO varchar(256))";
		 String sqlse2  = " CREATE UNIQUE INDEX IDX_"+tableName+" ON "+tableName+"(TEST_NAME,TRGT_HOST,PORT_NO,GROUP_INFO)";
		 query1 = "ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
		 String[] query ={query1,"COMMON~eg#eg~"+sqlse2};
                 return query;
        }

public void insertInfos(String testName, String host, String port, ArrayList infos)
	{
		if(infos == null || infos.size() == 0) return;
		String tablename = testName+"_Infos";
		String insert = "";
		String temp = "";
		for(int i=0;i<infos.size();i++)
		{
			temp = (String)infos.get(i);
			insert = "INSERT INTO "+tablename+" VALUES('"+testName+"', '"+host+"', '"+port+"', '"+temp+"')";
			dbinsert("COMMON~eg#eg~"+insert);
		}
	}

	@Override
	public String SelectMaxMinAvgMeas(String fields,String table,String hostValue,boolean portSelected,String portNo,boolean compSelected,String compName,int infoindex,String orclinfo,boolean eqTestInfo,String startDate,String endDate,String hostName)
    {
		String infoStr = "";
		StringBuffer sb = new StringBuffer(320);
		query1="SELECT max(decode(sign("+fields+"),-1,TO_NUMBER(null),"+fields+"))"+" AS "+fields+"_MAX, min(decode(sign("+fields+"),-1,TO_NUMBER(null),"+fields+"))"+" AS "+fields+"_MIN, avg(decode(sign("+fields+"),-1,TO_NUMBER(null),"+fields+"))"+" AS ";
		query2="SELECT MAX(case when "+fields+"<0 then null else "+fields+" end) AS "+fields+"_MAX,MIN(case when "+fields+"<0 then null else "+fields+" end) AS "+fields+"_MIN,AVG(case when "+fields+"<0 then null else "+fields+" end) AS ";
		
		sb.append(fields+"_AVG");
		sb.append(" FROM ");
		sb.append(table);
		sb.append(" WHERE trgt_host='");
		sb.append(hostValue);
		sb.append("'");
		
		sb.append(" AND port_no='");
		if(!portSelected) sb.append("NULL'");
		else{
			sb.append(portNo);
			sb.append("'");
		}
		sb.append(" AND site_name='");
		if(!compSelected) sb.append("NULL'");
		else {
			sb.append(compName);
			sb.append("'");
		}
		
		if(infoindex >= 0) {
			infoStr = orclinfo.substring(infoindex);
		}
		
		sb.append(" AND info='");
		if(!eqTestInfo) sb.append(infoStr);
		else sb.append(orclinfo);
		
		query1=query1+sb.toString();
		query2=query2+sb.toString();

		sb.setLength(0);
		query1=query1+"' AND msmt_time BETWEEN TO_DATE('"+startDate+"','dd/mm/yyyy hh24:mi:ss')"+" AND "+" TO_DATE('"+endDate+"','dd/mm/yyyy hh24:mi:ss')";
		query2=query2+"' AND msmt_time BETWEEN convert(datetime,'"+startDate+"',103)"+" AND "+" convert(datetime,'"+endDate+"',103)";
		if(hostName != null && !hostName.equals("")&&!hostName.equals("null")&&!hostName.equals("undefined")){
			sb.append(" AND msmt_host = '");
			sb.append(hostName);
			sb.append("'");
		}
		query1=query1+sb.toString();
		query2=query2+sb.toString();
		query ="ORACLE~eg#eg~"+query1+"~eg$eg~"+"SQL~eg#eg~"+query2;
		return query;
    }
	@Override
public String SelectTestInEgTrendManager(String testName, String[] testFields, String hostValue,  String test, String sql){
		
		String orclse = "select rowid from "+testName+" where "+sql;
		String sqlse = "select rowid from "+testName+" WITH (NOLOCK) where "+sql;
		query ="ORACLE~eg#eg~"+orclse+"~eg$eg~"+"SQL~eg#eg~"+sqlse;
		return query;
	}
	
}
