package zenrero;

import com.eg.EgDateInfo;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class EgOracleAdapterR extends EgDbAdapterR{
	public String buildQueryToInsertGroupPDFParameters(final String tableName, final String subQuery, final String bookletId, final Map parameters) {
		final StringBuffer buffer = new StringBuffer();
		final Set keys = parameters.keySet();
		for (final Object i : keys) {
			String[] values=null;				
			if (parameters.get((String) i) instanceof String[]){				    		
				values = (String[]) parameters.get((String) i);
			}else{
				values = new String[] {(String) parameters.get((String) i)};
			}
			for(int j=0;j<values.length;j++){
				final String value = values[j];
				int lengthofValue=0;
				if(value!=null){					
					lengthofValue=value.length();	
				}
				if (lengthofValue <= 256) {
					buffer.append("INTO " + tableName + subQuery + " VALUES (" + bookletId + ",'" + (String) i + "','" + value + "')");
				}
				else{
					// Long values are split into 256-character chunks stored under indexed keys
					int index=0;
					for (int k = 0; k < lengthofValue; k+=256) {
						final String newValue=value.substring(k, Math.min(lengthofValue, (k+256)));
						buffer.append("INTO " + tableName + subQuery + " VALUES (" + bookletId + ","+"'"+ i + "=>" + j+"_"+index++ + 
								"','" + newValue + "')");		
					}					
				}
			}
		}
		return "INSERT ALL " + buffer.toString() + " SELECT * FROM DUAL";
	}
	
	public String buildQueryTogetReportIDs(final String bookletId) {
		return "select BRD.REPORT_ID from BOOKLET_REPORT_INFO BRD where BRD.BOOKLET_ID =" + bookletId;
	}
	
	public String buildQueryTogetReportIDParameters(final String reportId) {
		return "select PARAMETER_NAME,PARAMETER_VALUE from BOOKLET_REPORT_PARAMETER_INFO where REPORT_ID=" + reportId;
	}
	
	public String buildUpdateQuery(final String tableName,final String parmaters) {
		return "update "+tableName+" set  "+parmaters;
	}
	
	public String buildUpdateOrderQuery(final String tableName,final String params,final String bookletId) {
		return "update "+tableName+" set STATUS = 'NotGen', report_order = concat(report_order,',"+ params +"')"+" where BOOKLET_ID="+bookletId;
	}
	
	public String buildQueryToGetBookletStatus(final String condition) {
		return "SELECT BOOKLET_ID,STATUS  FROM BOOKLET_GROUP_INFO  WHERE BOOKLET_ID IN ("+condition+")";
		
	}
	
	public String buildQueryToForBookletReptInfo(final String bookletId){		
		return "SELECT  REPORT_ID,BOOKLET_ID,REPORT_NAME FROM BOOKLET_REPORT_INFO BRT  WHERE BRT .BOOKLET_ID="+bookletId;
	}
	
	public String buildQueryToDeleteBooklet(final String bookLetId,final String userId) {
		return "DELETE FROM BOOKLET_GROUP_INFO WHERE BOOKLET_ID IN ("+bookLetId+") AND USER_ID="+"'"+userId+"'"; 
	}
	public String buildQueryToDeleteReport(final String reportId) {		
		return "DELETE FROM BOOKLET_REPORT_INFO WHERE REPORT_ID IN ("+reportId+")";		
	}

	public String buildQueryToDeleteReportParameter(final String reportId) {		
		return "delete  from BOOKLET_REPORT_PARAMETER_INFO where  REPORT_ID in ("+reportId+")";		
	}
	
	public String buildQueryToScheduleBookletInfo(final String scheduleBookletId,final String userName,final String bookletName,final String mailFrequency,final String mailId,final Date createdDate,final String reptType,final String mergeToPdf) {
		EgDateInfo dInfo = new EgDateInfo();
		String tableName="SCHEDULE_BOOKLET_INFO";
		String columns="(SCHEDULE_BOOKLET_ID,USER_ID,SCHEDULE_BOOKLET_NAME,MAIL_FREQUENCY,MAIL_ID,CREATED_DATE,IS_ANYTIME_SCHEDULE,NEED_TO_MERGE) VALUES";
		String dateStr = dInfo.egetDate(createdDate);
		return "INSERT INTO "+tableName+columns+"("+scheduleBookletId+","+"'"+userName+"'"+","+"'"+bookletName+"'"+","+"'"+mailFrequency+"'"+","+"'"+mailId+"'"+","+"TO_DATE('"+dateStr+"','dd/mm/yyyy hh24:mi:ss')"+","+"'"+reptType+"'"+","+"'"+mergeToPdf+"'"+")";
	}
	
	
	public String bulidQueryToUpdateBookletInfoInScheduleTable(final String mailFrequencyScheduleId,final String bookletId,final String mailFrequency,final String mailId) {
		final String tableName="SCHEDULE_INFO";
		String updateString="SCHEDULE_BOOKLET_ID ='"+bookletId+"',MAIL_FREQUENCY=";
		final String whereSring=" WHERE SCHEDULE_ID IN ("+mailFrequencyScheduleId+")";
		return "UPDATE "+tableName+" "+" SET "+updateString+"'"+mailFrequency+"'"+",MAIL_ID="+"'"+mailId+"'"+whereSring;
	}
	

	public String bulidQueryToUpdateBookletInfoOnScheduleTable(final String scheduleId,final String bookletId,final String mailFrequency,final String mailId,final String scheduleName) {
		final String tableName="SCHEDULE_INFO";
		String updateString="SCHEDULE_BOOKLET_ID ='"+bookletId+"',MAIL_FREQUENCY=";
		final String whereSring=" WHERE SCHEDULE_ID IN ("+scheduleId+")";
		final String  scheduleName1 =",SCHEDULE_NAME='"+scheduleName+"'";
		return "UPDATE "+tableName+" "+" SET "+updateString+"'"+mailFrequency+"'"+",MAIL_ID="+"'"+mailId+"'"+scheduleName1+whereSring;
	}
	
	public String buildQueryToGetScheduleBookletInfo(final String userId) {		
		String tableName="SCHEDULE_BOOKLET_INFO";
	    return "SELECT SCHEDULE_BOOKLET_ID,SCHEDULE_BOOKLET_NAME,MAIL_FREQUENCY,MAIL_ID,CREATED_DATE,NEED_TO_MERGE FROM "+tableName+" WHERE"+" USER_ID ="+"'"+userId+"'";
	
	}
	
	@Override
	public String buildQueryToGetScheduleBookletInfoBySBID(final String scheduleBookletId) {
		String tableName="SCHEDULE_BOOKLET_INFO";
		return " SELECT SCHEDULE_BOOKLET_ID,SCHEDULE_BOOKLET_NAME,MAIL_FREQUENCY,MAIL_ID,CREATED_DATE,IS_ANYTIME_SCHEDULE,NEED_TO_MERGE FROM "+tableName+" WHERE"+" SCHEDULE_BOOKLET_ID="+scheduleBookletId;
        
	}
	public String buildToUpdateBookletSchedule(final String scheduleBookletId,final String bookletName,final String mailFrequency,final String mailId,final String reptType){
		String tableName="schedule_booklet_info";
		
		return " UPDATE "+tableName+" SET "+"SCHEDULE_BOOKLET_NAME="+"'"+bookletName+"'"+","+"MAIL_FREQUENCY="+"'"+mailFrequency+"'"+","+"\tMAIL_ID="+"'"+mailId+"'"+","+"NEED_TO_MERGE="+"'"+reptType+"'"+" WHERE SCHEDULE_BOOKLET_ID="+scheduleBookletId;		
		
	}
	 //checks whether the user already has a booklet with this name
	public String bulidQueryToCheckBookletNameExits(final String bookletName,final String userId){
		return "SELECT  SCHEDULE_BOOKLET_ID   FROM  SCHEDULE_BOOKLET_INFO WHERE SCHEDULE_BOOKLET_NAME ="+"'"+bookletName+"'"+" AND USER_ID ="+"'"+userId+"'";
	}
	//gets the booklet ID of a schedule
	public String buildQueryForGetBookletID(final String scheduleID) {
		String tableName="SCHEDULE_INFO";
	    return "SELECT SCHEDULE_BOOKLET_ID FROM "+tableName+" WHERE SCHEDULE_ID="+scheduleID;
	    
	}
	
	public String buildQueryToUpdateScheduleAttachmentType(final String format, final String ScheduleID) {
		return "update schedule_detail set schedule_value ="+"'"+format+"'" +" where schedule_param="+"'scheduleMailFormat' and schedule_id="+ScheduleID;
	}

	public String buildQueryToupdateScheduleIDsStatusWithBooklet(final String selectedScheduleIds ,final String BookLetId) {
		final String tableName = "schedule_info";
		return "Update " + tableName + " set SCHEDULE_BOOKLET_ID = "+ BookLetId +" where SCHEDULE_ID in ("+selectedScheduleIds +")" ;
		
	}
	
	public String bulidQueryToGetScheduleAssociatedWithBooklet(final String scheduleBookletId) {
		return "SELECT SCHEDULE_ID FROM SCHEDULE_INFO WHERE SCHEDULE_BOOKLET_ID IN("+scheduleBookletId+")";	
	}
	
	public String bulidQueryToDeleteBooklet(final String scheduleBookletId) {
		return "delete from schedule_booklet_info where schedule_booklet_id in("+scheduleBookletId+")";
	}
	
	
	@Override
	public String buildQueryTogetPublicFavWithoutShare(final String favoriteNames){
		return "select distinct f.favorite_name AS favName from favorite f where f.favorite_name in ("+favoriteNames+") and  f.access_type = 'Public'";
	}
	@Override
	public String buildQueryTogetPublicFavWithoutShareDetails(final String reportNames){
		
		return "select ur.user_rept_id,ur.user_rept_name,ur.user_id,ur.rept_time from user_report ur where ur.user_rept_name in("+
		reportNames+") and ur.user_rept_id in (select max(ur2.user_rept_id) from user_report ur2 group by ur2.user_rept_name)";
	}
	
	/***************** Xen report queries ***************************/
	public String buildQueryForXenToolGetDataTestTable(final String tableName,final String targetHost) {
		return " select a.trgt_host,a.info,a.TOOL_STATUS,a.TOOL_UPTODATE from "+tableName+" a , (select trgt_host,info,max(msmt_time) msmt_time from "+tableName+" where trgt_host =" +"'"+ targetHost +"'"+"  group by info,trgt_host)  b  where a.msmt_time=b.msmt_time and a.info=b.info and a.trgt_host=b.trgt_host";
	}
	
	public String buildQueryForXenToolGetDataDDDTable(final String tableName,final String targetHost ) {		
		return " select a.trgt_host,a.info,a.xen_tools_info from "+tableName+" a , (select trgt_host,info,max(msmt_time) msmt_time from "+tableName+" where  trgt_host ="+"'"+targetHost+"'"+" group by info,trgt_host)  b  where a.msmt_time=b.msmt_time and a.info=b.info and a.trgt_host=b.trgt_host ";
	}
	@Override
	public String buildQueryForSystemCapacityCurrentValue(final String[] targetHost ,final String tableName,final String columnsRequired,
            final String date,final String time,final String toDate,final String toTime,final String ReportType,final String uniqueField)
    {
        String query = "";
        query = query + " SELECT TRGT_HOST , INFO ," + " " + columnsRequired + " ";
        query = query + "FROM "+tableName;

        query = query + " where";

        query = query + " MSMT_TIME >= (sysdate -60/1440) ";
       
        query = query + " AND TRGT_HOST IN ( ";
        for(int i=0;i<targetHost.length;i++)
        {
            if(targetHost[i]!=null){
                query+="'"+targetHost[i]+"' ";
                if(i<(targetHost.length-1))
                {
                    query+=", ";
                    
                }
                if(i==(targetHost.length-1))
                {
                    query+=")";
                }

            }else
            {
                
                if(i==(targetHost.length-1))
                {
                    // drop the trailing separator left before the missing last host
                    String q1= query.substring(0,query.lastIndexOf(","));
                    query=q1+")";
                   
                }
            }
            
        }
        query=query+ "ORDER BY MSMT_TIME DESC";
        return query;

    }
	

	public String buildQueryForServiceUptime(final String ipAddress,final String startDateTime,final String endDateTime,
			final String startTime,final String endTime,final String weekendDays,final String tableName, final String isupValue){

		final String SERVICE_UPTIME_REPORT = "SELECT TRGT_HOST,INFO,MSMT_TIME,PORT_NO";

		final StringBuffer query = new StringBuffer();
		query.append(SERVICE_UPTIME_REPORT);

		if(isupValue != null && isupValue.length()>0)   {
			query.append(","+isupValue);
		}	
		query.append(" FROM "+tableName);

		query.append(" WHERE TRGT_HOST="+"'"+ipAddress+"'"+"  AND ");

		query.append(" MSMT_TIME >=  TO_DATE("+"'"+startDateTime+"'"+",'dd/mm/yyyy hh24:mi:ss') AND MSMT_TIME <");
		query.append("  TO_DATE("+"'"+endDateTime+"'"+",'dd/mm/yyyy hh24:mi:ss') ");

		String timeStr ="";

		if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00") && !endTime.equals("23:59:59")){

			timeStr = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";

		}else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59")){

			timeStr = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '"+endTime+"'";	

		}else if(!startTime.equals("00:00:00"))	{

			timeStr = " AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '"+startTime+"'";
		}


		String dayStr ="";

		String daysStr= "";
		final StringTokenizer st =  new StringTokenizer(weekendDays,",");

		if(st.countTokens()>0){
			while(st.hasMoreTokens()) {

				if(daysStr.equals("")){

					daysStr="'"+st.nextToken()+"'";
				}else{

					daysStr=daysStr+","+"'"+st.nextToken()+"'";
				}
			}
			dayStr = daysStr;

		}else{
			dayStr = "";
		}

		if(!dayStr.equalsIgnoreCase("No") && !dayStr.equals("")) {

			query.append(" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+dayStr.toUpperCase()+") ");
		}

		query.append(timeStr);		
		query.append(" AND "+ isupValue+"!=-5");
		query.append(" order by TRGT_HOST,PORT_NO,INFO,MSMT_TIME ");

		return query.toString();	
	}
	
	public String getMailExchangeReportQuery(final List list,final String startDate,final String endDate,final String startTime,final String endTime,final String weekendDays,final String tableName,final String mEXReport,final String subType){		
		final ArrayList portNoList=new ArrayList();
		final String SERVICE_UPTIME_REPORT = "SELECT ";

		final StringBuffer query = new StringBuffer();
		query.append(SERVICE_UPTIME_REPORT);		
		if(mEXReport!=null)
			query.append(mEXReport);
		query.append("  FROM "+tableName);
		query.append(" WHERE MSMT_TIME >=TO_DATE("+"'"+startDate+"'"+",'DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE("+"'"+endDate+"'"+",'DD-MM-YYYY HH24:MI:SS')");
		String timeSQL ="";
		if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00")){	

			timeSQL = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";	

		}else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59")){

			timeSQL = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";	

		}else if(!startTime.equals("00:00:00")){

			timeSQL = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
		}
		String days =getWeekendDays(weekendDays).toUpperCase();

		if(!days.equalsIgnoreCase("No") && !days.equals("")) {

			query.append(" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+days+") ");
		}
		query.append(timeSQL+" and "+subType);
		if(list.size()>=1){

			query.append(" AND TRGT_HOST IN (");

			for(int i=0;i<list.size();i++){
				String tempstr=(String)list.get(i);
				// entries may carry a port between the first and the last ':'
				if(tempstr.indexOf(":")>-1){
					if(!portNoList.contains(tempstr.substring((tempstr.indexOf(":")+1),tempstr.lastIndexOf(":"))))
						portNoList.add(tempstr.substring((tempstr.indexOf(":")+1),tempstr.lastIndexOf(":")));
					tempstr=tempstr.substring(0,tempstr.indexOf(":"));
				}			
				if(i==list.size()-1)
					query.append("'"+tempstr+"') ");
				else
					query.append("'"+tempstr+"' "+",");			
			}
		}
		if(portNoList.size()>=1){

			query.append(" AND PORT_NO IN (");

			for(int i=0;i<portNoList.size();i++){
				String tempstr=(String)portNoList.get(i);

				if(i==portNoList.size()-1)
					query.append("'"+tempstr+"') ");
				else
					query.append("'"+tempstr+"' "+",");

			}
		}

		return query.toString();		
	
	}
	
	
	@Override
	public String getLogonDurationInfoQuery(List list,final String startDate,final String endDate,final String startTime,final String endTime,final String weekendDays,final String tableName,final String mEXReport){
		final ArrayList portNoList=new ArrayList();
		String firstElement=mEXReport;
		if(firstElement.indexOf(",")>-1){
			firstElement=mEXReport.substring(0,mEXReport.indexOf(","));
		}
		final String SERVICE_UPTIME_REPORT = "SELECT TRGT_HOST,info,"+mEXReport+", MSMT_TIME FROM "+tableName;
		final StringBuffer query = new StringBuffer();
		query.append(SERVICE_UPTIME_REPORT);	
		
		query.append(" WHERE MSMT_TIME >=TO_DATE("+"'"+startDate+"'"+",'DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE("+"'"+endDate+"'"+",'DD-MM-YYYY HH24:MI:SS') ");
		String timeSQL ="";
		if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00")){	

			timeSQL = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";	

		}else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59")){

			timeSQL = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";	

		}else if(!startTime.equals("00:00:00")){

			timeSQL = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
		}
		String days =getWeekendDays(weekendDays).toUpperCase();

		if(!days.equalsIgnoreCase("No") && !days.equals("")) {

			query.append(" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+days+") ");
		}
		query.append(timeSQL);
		if(list.size()>=1){

				query.append(" AND TRGT_HOST IN (");

			for(int i=0;i<list.size();i++){
				String tempstr=(String)list.get(i);
				if(tempstr.indexOf(":")>-1){
					if(!portNoList.contains(tempstr.substring((tempstr.indexOf(":")+1),tempstr.lastIndexOf(":"))))
						portNoList.add(tempstr.substring((tempstr.indexOf(":")+1),tempstr.lastIndexOf(":")));
					tempstr=tempstr.substring(0,tempstr.indexOf(":"));
				}			
				if (!tempstr.startsWith("'"))
					{ 
						tempstr = "'" + tempstr;
					}
					if (!tempstr.endsWith("'"))
					{
						tempstr = tempstr + "'";
					} 
				if(i==list.size()-1)
					query.append(tempstr+") ");
				else
					query.append(tempstr+",");			
			}
		}
		if(portNoList.size()>=1){

			query.append(" AND PORT_NO IN (");

			for(int i=0;i<portNoList.size();i++){
				final String tempstr=(String)portNoList.get(i);

				if(i==portNoList.size()-1)
					query.append("'"+tempstr+"') ");
				else
					query.append("'"+tempstr+"' "+",");

			}
		}
		if(firstElement!=null && firstElement.length()>0)  {			
			query.append(" AND "+ firstElement+">=0");
		}
		query.append(" AND info!='+total'");
		query.append(" ORDER BY MSMT_TIME desc");
		return query.toString();		
		
	}
	
	@Override
	public String getLogonDurationInfoAvgQuery(List list,final String startDate,final String endDate,final String startTime,final String endTime,final String weekendDays,final String tableName,final String columnNames){
		final ArrayList portNoList=new ArrayList();
		String query="SELECT info";
		String firstElement=columnNames;
		if(firstElement.indexOf(",")>-1){
			firstElement=columnNames.substring(0,columnNames.indexOf(","));
		}
		if(columnNames!=null && columnNames.length()>0){
			final StringTokenizer st=new StringTokenizer(columnNames,",");
			while(st.hasMoreTokens()){				
				final String newColumn=st.nextToken();
				query=query+"," + "avg("+newColumn+")" +"as "+newColumn;
			}			
		}	
		final String fromTable=" FROM "+tableName;		
		query=query+fromTable;		
		query=query+" WHERE MSMT_TIME >=TO_DATE("+"'"+startDate+"'"+",'DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE("+"'"+endDate+"'"+",'DD-MM-YYYY HH24:MI:SS') ";
		String timeSQL ="";
		if(!startTime.equals("00:00:00") && !endTime.equals("00:00:00")){	

			timeSQL = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";	

		}else if(!endTime.equals("00:00:00") && !endTime.equals("23:59:59")){

			timeSQL = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+endTime+"'";	

		}else if(!startTime.equals("00:00:00")){

			timeSQL = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+startTime+"'";
		}
		String days =getWeekendDays(weekendDays).toUpperCase();

		if(!days.equalsIgnoreCase("No") && !days.equals("")) {

			query=query+" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+days+") ";
		}
		query=query+timeSQL;
		if(list.size()>=1){

				query=query+" AND TRGT_HOST IN (";

			for(int i=0;i<list.size();i++){
				String tempstr=(String)list.get(i);
				if(tempstr.indexOf(":")>-1){
					if(!portNoList.contains(tempstr.substring((tempstr.indexOf(":")+1),tempstr.lastIndexOf(":"))))
						portNoList.add(tempstr.substring((tempstr.indexOf(":")+1),tempstr.lastIndexOf(":")));
					tempstr=tempstr.substring(0,tempstr.indexOf(":"));
				}			
				if (!tempstr.startsWith("'"))
					{ 
						tempstr = "'" + tempstr;
					}
					if (!tempstr.endsWith("'"))
					{
						tempstr = tempstr + "'";
					} 
				if(i==list.size()-1)
					query=query+tempstr+") ";
				else
					query=query+tempstr+",";			
			}
		}
		if(portNoList.size()>=1){

			query=query+" AND PORT_NO IN (";

			for(int i=0;i<portNoList.size();i++){
				final String tempstr=(String)portNoList.get(i);

				if(i==portNoList.size()-1)
					query=query+"'"+tempstr+"') ";
				else
					query=query+"'"+tempstr+"' "+",";
			}
		}
		if(firstElement!=null && firstElement.length()>0)  {			
			query=query+" AND "+ firstElement+">=0";
		}
		query=query+" AND info!='+total'";
		query=query+" group by info ";
		return query.toString();		
	}
	
	
}
