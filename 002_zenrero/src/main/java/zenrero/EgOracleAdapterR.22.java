package zenrero;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Builds Oracle-specific SQL queries for the reports.
 */
public class EgOracleAdapterR extends EgDbAdapterR {

	public String getMonthlyBillingUserHrs(String host, String fromdate,
			String todate) {

		String screenName = "";

		String hostCondition = "";
		String deviceCondition = "";

		String query = "";

		String timeCondition = " MSMT_TIME >= TO_DATE('" + fromdate
				+ "','DD-MM-YYYY HH24:MI:SS')";

		if (todate != null && !todate.equals("")) {
			timeCondition = timeCondition + " AND MSMT_TIME <= TO_DATE('"
					+ todate + "','DD-MM-YYYY HH24:MI:SS')";
		}

		if (host != null && !host.equals("") && host.indexOf(",") > -1) {
			hostCondition = " AND trgt_host in(" + host + ")";
		} else {
			hostCondition = " AND trgt_host =" + host;
		}

		if (timeCondition != null) {

			query = "SELECT username,SUM(total_hrs_infarm)/60,SUM(wyse_num_of_hrs)/60 FROM CtxUserMonthlyBillingReport WHERE "
					+ timeCondition
					+ hostCondition
					+ " AND info='NONE' GROUP BY username ";
		}

		return query;
	}

	public String GetMeasuresForTestLayer(String tstName, String LayerName) {

		String query = "SELECT DISTINCT Measure FROM  Measurement_layer WHERE Layer_name='"
				+ LayerName + "' AND TEST_NAME='" + tstName + "'";

		return query;
	}
	
	public String buildDowntimeReportQuery( String[] hosts,String tableName,String testType ,String fromdate ,String todate) {
		return buildDowntimeReportQuery(hosts,  tableName, testType , fromdate , todate ,"NO");
	}
	
	@Override
	public String buildDowntimeReportQuery( String[] hosts,String tableName,
												String testType ,String fromdate
												,String todate,String maintenance ) {
		StringBuffer sbSQLQuery = new StringBuffer(" SELECT ") ;		
		if(testType != null && testType.equals("EsxGuest")){
			sbSQLQuery.append(" INFO");		
		}else{
			sbSQLQuery.append(" TRGT_HOST");
		}
		
		String maintenanceStr="" ;
		if(maintenance != null && !maintenance.equals("")){
			maintenanceStr= maintenance.toUpperCase();	
		}else{
			maintenanceStr="NO";
		}
		
		sbSQLQuery.append(", SHUTDOWNDATE, REBOOTEDDATE, DURATION ");
		sbSQLQuery.append("FROM ");
		sbSQLQuery.append(tableName);
		sbSQLQuery.append(" WHERE ");
		
		sbSQLQuery.append(" ((SHUTDOWNDATE >= TO_DATE('"+fromdate+"','DD-MM-YYYY HH24:MI:SS')");
		sbSQLQuery.append(" AND SHUTDOWNDATE <= TO_DATE('"+todate+"','DD-MM-YYYY HH24:MI:SS'))");
		sbSQLQuery.append(" OR  (REBOOTEDDATE >= TO_DATE('"+fromdate+"','DD-MM-YYYY HH24:MI:SS')");
		sbSQLQuery.append(" AND REBOOTEDDATE <= TO_DATE('"+todate+"','DD-MM-YYYY HH24:MI:SS'))");
		sbSQLQuery.append(" OR (SHUTDOWNDATE <= TO_DATE('"+fromdate+"','DD-MM-YYYY HH24:MI:SS')");                                                           
		sbSQLQuery.append(" AND REBOOTEDDATE >= TO_DATE('"+todate+"','DD-MM-YYYY HH24:MI:SS')))");		
		
		//filter based on maintenance
		if(maintenanceStr.equalsIgnoreCase("NO")){
			sbSQLQuery.append(" AND DURATION > 0 AND upper(MAINTENANCE) = '"+maintenanceStr+"' AND ");
		}else {
			sbSQLQuery.append(" AND DURATION > 0 AND ");
		}		
		
		if(testType != null && testType.equals("EsxGuest")){
			sbSQLQuery.append(" ( ");
		}else{
			sbSQLQuery.append(" TRGT_HOST IN (");
		}
		
		for(int ii = 0; ii < hosts.length ;ii++ ){
			String host = hosts[ii];
			if(testType != null && testType.equals("EsxGuest")){
				sbSQLQuery.append(" info =" + "'+" + host+"'" +" OR info LIKE " + "'%\\_on\\_" + host+"'");
				sbSQLQuery.append(" ESCAPE '\\' ");
				if(ii != hosts.length-1)
						sbSQLQuery.append(" OR ");
			}else{				
				sbSQLQuery.append("'");
				sbSQLQuery.append(hosts[ii]);
				sbSQLQuery.append("',");
			}
		}

		
		if( String.valueOf(sbSQLQuery.charAt(sbSQLQuery.length() - 1))
				.equals(",")) {
			sbSQLQuery.deleteCharAt(sbSQLQuery.length() - 1);
		}
		sbSQLQuery.append(") ORDER BY 1,shutdowndate asc");
		return sbSQLQuery.toString();
	}
	
	@Override
	public String buildDowntimeEsxGuestListQuery( String[] hosts){
		StringBuffer sbSQLQuery = new StringBuffer(" SELECT ") ;		
			sbSQLQuery.append(" distinct INFO from VmgUptimeTest ");
		if(hosts != null && hosts.length > 0 ){
			sbSQLQuery.append(" WHERE TRGT_HOST IN (");
		
			for(int ii = 0; ii < hosts.length ;ii++ ){
			
					sbSQLQuery.append("'");
					sbSQLQuery.append(hosts[ii]);
					sbSQLQuery.append("',");
			}
			
			if( String.valueOf(sbSQLQuery.charAt(sbSQLQuery.length() - 1))
					.equals(",")) {
				sbSQLQuery.deleteCharAt(sbSQLQuery.length() - 1);
			}
			sbSQLQuery.append(")");
			sbSQLQuery.append(" ORDER BY INFO");
		}	
		return sbSQLQuery.toString();
	}
	
	
	@Override
	public String buildServerUpTime(String testType,String tableName,String[] hosts){
		
		String col = "" ;
		if(testType != null && testType.equals("EsxGuest")){
			col  = " info,";			
		}else{
			col = " trgt_host,";
		}		
		
		StringBuffer sbSQLQuery = new StringBuffer(" SELECT ") ;
		sbSQLQuery.append(col);
		sbSQLQuery.append(" TO_CHAR(msmt_time, 'dd/mm/yyyy hh24:mi:ss')");
		sbSQLQuery.append(" ,TO_CHAR(max_msmt_time, 'dd/mm/yyyy hh24:mi:ss')");
		sbSQLQuery.append(" FROM ( SELECT");
		sbSQLQuery.append(col);
		sbSQLQuery.append(" MIN(msmt_time) AS msmt_time,Max(msmt_time) AS max_msmt_time FROM ");
		
		if(tableName.endsWith("_DDD")){
			sbSQLQuery.append(tableName.substring(0, tableName.indexOf("_")));
		}else{
			sbSQLQuery.append(tableName);
		}
		
		if(hosts != null && hosts.length > 0 ){
			if(testType != null && testType.equals("EsxGuest")){				
				sbSQLQuery.append(" WHERE ");
			}else{
				sbSQLQuery.append(" WHERE trgt_host IN (");
			}
		
			for(int ii = 0; ii < hosts.length ;ii++ ){
				String host = hosts[ii];
				if(testType != null && testType.equals("EsxGuest")){
					sbSQLQuery.append("info =" + "'+" + host+"'" +" OR info LIKE " + "'%\\_on\\_" + host+"'");
					sbSQLQuery.append(" ESCAPE '\\' ");
					if(ii != hosts.length-1)
							sbSQLQuery.append(" OR ");
				}else{				
					sbSQLQuery.append("'");
					sbSQLQuery.append(hosts[ii]);
					sbSQLQuery.append("',");
				}
			}
			
			if( String.valueOf(sbSQLQuery.charAt(sbSQLQuery.length() - 1))
					.equals(",")) {
				sbSQLQuery.deleteCharAt(sbSQLQuery.length() - 1);
			}
			
			if(testType != null && testType.equals("EsxGuest")){
				sbSQLQuery.append(" GROUP BY info) order by 2" );
			}else{
				sbSQLQuery.append(" ) GROUP BY trgt_host )" );
			}
		}

		
		return sbSQLQuery.toString();
	}
	
	public String buildVcVMotionDetailsQuery(String[] hosts,String fromdate
												,String todate,String weekenddays
												,String fromTime,String toTime
												,String vmName,String userName
												,String sourceHost,String destinationHost
												,String measure,String sourceCluster
												,String destvCenter
												) {
		
		StringBuffer sbfrVCVMOTIONProject = null;

		sbfrVCVMOTIONProject = new StringBuffer(" SELECT TRGT_HOST, MSMT_TIME, EVENTTIME, MEASURE, EVENTTYPE," );
		sbfrVCVMOTIONProject.append(" DESCRIPTION, SEQ_NO, VMNAME, SOURCEHOST, DESTINATIONHOST,");
		sbfrVCVMOTIONProject.append(" USERNAME, DATACENTERNAME, SOURCECLUSTER, TARGETCLUSTER, EVENTTYPE ");
		sbfrVCVMOTIONProject.append(" FROM VCVMOTIONTEST_DDD ");
		sbfrVCVMOTIONProject.append(" WHERE ");

		String timefilter = "";
		if(!fromTime.equals("00:00:00") && !toTime.equals("00:00:00")) //fromtime and totime
			timefilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+fromTime+"'" +
					" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+toTime+"'";
		else if(!toTime.equals("00:00:00") && !toTime.equals("23:59:59"))	//only totime
			timefilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+toTime+"'";
		else if(!fromTime.equals("00:00:00"))			//only fromtime
			timefilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+fromTime+"'";

		// Check for weekend filter
		String weekendfilter = "";
		weekenddays = getWeekendDays(weekenddays);
		if((!weekenddays.equalsIgnoreCase("No"))&&!(weekenddays.equals("")))

			weekendfilter = weekendfilter + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("
			+ weekenddays.toUpperCase() + ")";
		sbfrVCVMOTIONProject.append (" MSMT_TIME >= TO_DATE('" + fromdate
										+ "','DD-MM-YYYY HH24:MI:SS')" + " AND MSMT_TIME <= TO_DATE('"
											+ todate + "','DD-MM-YYYY HH24:MI:SS')")
											.append(timefilter)
											.append(weekendfilter);

		// append the measure condition
		if((measure != null) && !measure.equals("-1")) {
			if(measure.indexOf("*") ==-1) { // single measure
				sbfrVCVMOTIONProject.append(" AND MEASURE = '").append(measure).append("' ");
			} else { // '*' separated list of measures
				StringTokenizer measurelistTok = new StringTokenizer(measure,"*");
				sbfrVCVMOTIONProject.append(" AND (MEASURE = '").append(measurelistTok.nextToken()).append("' ");
				while(measurelistTok.hasMoreTokens()) {
					sbfrVCVMOTIONProject.append(" or MEASURE = '").append(measurelistTok.nextToken()).append("' ");
				}
				sbfrVCVMOTIONProject.append(" ) ");
			}
		} else { //if -1 i.e. all, append all measures
			sbfrVCVMOTIONProject.append(" AND ( MEASURE = 'DRS_migrations'" +
											" or MEASURE = 'Hot_migrations'" +
											" or MEASURE = 'Manual_migrations'" +
											" or MEASURE = 'Migration_failures'" +
											" or MEASURE = 'Migration_errors') "
											);
		}
		sbfrVCVMOTIONProject.append(" AND TRGT_HOST IN (");

		for (int i1 = 0; i1 < hosts.length; i1++) {

			sbfrVCVMOTIONProject.append("'");
			sbfrVCVMOTIONProject.append(hosts[i1]);
			sbfrVCVMOTIONProject.append("',");
		}

		// to remove the last comma
		if (String.valueOf(
							sbfrVCVMOTIONProject.charAt(sbfrVCVMOTIONProject.length() - 1)
							).equals(",")) {
						sbfrVCVMOTIONProject.deleteCharAt(sbfrVCVMOTIONProject.length() - 1);
		}

		sbfrVCVMOTIONProject.append(")");
		
		// append the vmName and userName condition
		if((vmName != null)&&!vmName.equals("-1")) {	
			sbfrVCVMOTIONProject.append(" AND VMNAME = '" +vmName+ "' ");															
		} 

		if((userName != null)&&!userName.equals("-1")) {	
			sbfrVCVMOTIONProject.append(" AND USERNAME = '" +userName+ "' ");															
		} 
		
		if((sourceHost != null)&&!sourceHost.equals("-1")) {	
			sbfrVCVMOTIONProject.append(" AND SOURCEHOST = '" +sourceHost+ "' ");															
		} 

		if((destinationHost != null)&&!destinationHost.equals("-1")) {	
			if((measure == null) || measure.equals("-1") || (measure.indexOf("Migration_failures")!=-1)){
				sbfrVCVMOTIONProject.append(" AND (( DESTINATIONHOST = '-'" +
									" AND MEASURE = 'Migration_failures') ");
				
				if(destinationHost.equals("-")){
					sbfrVCVMOTIONProject.append(" OR (MEASURE = 'Migration_errors') ");

					if((measure != null) && (measure.indexOf("DRS_migrations")!=-1)){
						sbfrVCVMOTIONProject.append(" OR (MEASURE = 'DRS_migrations') ");
					}
					if((measure != null) && (measure.indexOf("Hot_migrations")!=-1)){
						sbfrVCVMOTIONProject.append(" OR (MEASURE = 'Hot_migrations') ");
					}
					if((measure != null) && (measure.indexOf("Manual_migrations")!=-1)){
						sbfrVCVMOTIONProject.append(" OR (MEASURE = 'Manual_migrations') ");
					}
				}else{
					sbfrVCVMOTIONProject.append(" OR (DESTINATIONHOST = '"+ destinationHost +"' AND MEASURE = 'Migration_errors') ");
					if((measure != null) && (measure.indexOf("DRS_migrations")!=-1)){
						sbfrVCVMOTIONProject.append(" OR (DESTINATIONHOST = '"+ destinationHost +"' AND MEASURE = 'DRS_migrations') ");
					}
					if((measure != null) && (measure.indexOf("Hot_migrations")!=-1)){
						sbfrVCVMOTIONProject.append(" OR (DESTINATIONHOST = '"+ destinationHost +"' AND MEASURE = 'Hot_migrations') ");
					}
					if((measure != null) && (measure.indexOf("Manual_migrations")!=-1)){
						sbfrVCVMOTIONProject.append(" OR (DESTINATIONHOST = '"+ destinationHost +"' AND MEASURE = 'Manual_migrations') ");
					}
				}
				

				sbfrVCVMOTIONProject.append(" ) ");
			}else{
				sbfrVCVMOTIONProject.append(" AND DESTINATIONHOST = '" +destinationHost+ "' ");
			}
		}

		if((sourceCluster != null)&&!sourceCluster.equals("-1")) {	
			sbfrVCVMOTIONProject.append(" AND SOURCECLUSTER = '" +sourceCluster+ "' ");															
		} 

		if((destvCenter != null)&&!destvCenter.equals("-1")) {	
			if((measure == null) || measure.equals("-1") || (measure.indexOf("Migration_failures")!=-1)){
				sbfrVCVMOTIONProject.append(" AND (( TARGETCLUSTER = '-'" +
									" AND MEASURE = 'Migration_failures') ");

				if(destvCenter.equals("-")){
					sbfrVCVMOTIONProject.append(" OR (MEASURE = 'Migration_errors') ");

					if((measure != null) && (measure.indexOf("DRS_migrations")!=-1)){
						sbfrVCVMOTIONProject.append(" OR (MEASURE = 'DRS_migrations') ");
					}
					if((measure != null) && (measure.indexOf("Hot_migrations")!=-1)){
						sbfrVCVMOTIONProject.append(" OR (MEASURE = 'Hot_migrations') ");
					}
					if((measure != null) && (measure.indexOf("Manual_migrations")!=-1)){
						sbfrVCVMOTIONProject.append(" OR (MEASURE = 'Manual_migrations') ");
					}
				}else{
					sbfrVCVMOTIONProject.append(" OR (TARGETCLUSTER = '"+ destvCenter +"' AND MEASURE = 'Migration_errors') ");
					if((measure != null) && (measure.indexOf("DRS_migrations")!=-1)){
						sbfrVCVMOTIONProject.append(" OR (TARGETCLUSTER = '"+ destvCenter +"' AND MEASURE = 'DRS_migrations') ");
					}
					if((measure != null) && (measure.indexOf("Hot_migrations")!=-1)){
						sbfrVCVMOTIONProject.append(" OR (TARGETCLUSTER = '"+ destvCenter +"' AND MEASURE = 'Hot_migrations') ");
					}
					if((measure != null) && (measure.indexOf("Manual_migrations")!=-1)){
						sbfrVCVMOTIONProject.append(" OR (TARGETCLUSTER = '"+ destvCenter +"' AND MEASURE = 'Manual_migrations') ");
					}
				}

				

				sbfrVCVMOTIONProject.append(" ) ");
			}else{
				sbfrVCVMOTIONProject.append(" AND TARGETCLUSTER = '" +destvCenter+ "' ");
			}
		}

		return sbfrVCVMOTIONProject.toString();
		
	}

	public String buildVcVMotionQuery(String filterName, String[] hosts,String fromdate
										,String todate,String weekenddays,String fromTime
										,String toTime) {		
		
		StringBuffer sbfrVCVMOTIONProject = null;

		sbfrVCVMOTIONProject = new StringBuffer(" SELECT DISTINCT " + filterName + " FROM VCVMOTIONTEST_DDD ");
		sbfrVCVMOTIONProject.append(" WHERE ");

		String timefilter = "";
		if(fromTime != null && toTime != null) {
			
			if(!fromTime.equals("00:00:00") && !toTime.equals("00:00:00")) //fromtime and totime
				timefilter = " AND TO_CHAR(EVENTTIME,'HH24:MI:SS') >= '"+fromTime+"'" +
						" AND TO_CHAR(EVENTTIME,'HH24:MI:SS') <=  '"+toTime+"'";
			else if(!toTime.equals("00:00:00") && !toTime.equals("23:59:59"))	//only totime
				timefilter = " AND TO_CHAR(EVENTTIME,'HH24:MI:SS') <=  '"+toTime+"'";
			else if(!fromTime.equals("00:00:00"))			//only fromtime
				timefilter = " AND TO_CHAR(EVENTTIME,'HH24:MI:SS') >= '"+fromTime+"'";
		}

		String weekendfilter = "";
		if(weekenddays != null){
			weekenddays = getWeekendDays(weekenddays);
			if((!weekenddays.equalsIgnoreCase("No"))&&!(weekenddays.equals("")))

				weekendfilter = weekendfilter + " AND rtrim(to_char (EVENTTIME,'DAY')) NOT IN ("
				+ weekenddays.toUpperCase() + ")";
		}

		// Check for not null and append
		if(fromdate != null && todate != null) {
			sbfrVCVMOTIONProject.append(" EVENTTIME >= TO_DATE('" + fromdate
										+ "','DD-MM-YYYY HH24:MI:SS')" + " AND EVENTTIME <= TO_DATE('"
											+ todate + "','DD-MM-YYYY HH24:MI:SS')");
		}

		sbfrVCVMOTIONProject.append(timefilter);
		sbfrVCVMOTIONProject.append(weekendfilter);
		// join the date range to the measure condition
		if(fromdate != null && todate != null) {
			sbfrVCVMOTIONProject.append(" AND ");
		}
		sbfrVCVMOTIONProject.append(" (MEASURE = 'DRS_migrations'" +
									" or MEASURE = 'Hot_migrations'" +
									" or MEASURE = 'Manual_migrations'" +
									" or MEASURE = 'Migration_failures') ");
		sbfrVCVMOTIONProject.append(" AND TRGT_HOST IN (");

		for (int i1 = 0; i1 < hosts.length; i1++) {

			sbfrVCVMOTIONProject.append("'");
			sbfrVCVMOTIONProject.append(hosts[i1]);
			sbfrVCVMOTIONProject.append("',");
		}

		// to remove the last comma
		if (String.valueOf(
							sbfrVCVMOTIONProject.charAt(sbfrVCVMOTIONProject.length() - 1)
							).equals(",")) {
						sbfrVCVMOTIONProject.deleteCharAt(sbfrVCVMOTIONProject.length() - 1);
		}

		sbfrVCVMOTIONProject.append(")");

		return sbfrVCVMOTIONProject.toString();
		
	}
	private String getWeekendDays(String weekenddays) {

		StringTokenizer wknd = null;

		String wkndDys = "";

		if (!"No".equalsIgnoreCase(weekenddays)) {

			wknd = new StringTokenizer(weekenddays, ",");

			if (wknd.countTokens() > 0) {

				while (wknd.hasMoreTokens()) {

					if (wkndDys.equals("")) {

						 wkndDys = "'" + wknd.nextToken().toUpperCase() + "'";

					} else {

						wkndDys = wkndDys + "," + "'" + wknd.nextToken().toUpperCase() + "'";

					}

				}

			}

		}

		return wkndDys;
	}

	@Override
	public String getTableConstraint(String tableName,boolean uniqueconstraint){
		String strSQlQuery  = "" ;
		if(uniqueconstraint)
			strSQlQuery = " SELECT index_name FROM user_indexes WHERE " +
			"UPPER(table_name)='"+tableName.toUpperCase()+"'" +
			" AND uniqueness='UNIQUE'";
		else
			strSQlQuery = " SELECT index_name FROM user_indexes where "+
			"UPPER(table_name)='"+tableName.toUpperCase()+"'" +
			" AND uniqueness='NONUNIQUE'";	
			
		return strSQlQuery;
	}
	
	public String getTableIndexes(boolean uniqueconstraint){
		String strSQlQuery  = "" ;
		if(uniqueconstraint)
			strSQlQuery = "SELECT table_name,index_name FROM user_indexes WHERE "+ 
			"uniqueness='UNIQUE'";
		else
			strSQlQuery = "SELECT table_name,index_name FROM user_indexes WHERE " +
				"uniqueness='NONUNIQUE'";  
			   
		return strSQlQuery;
	}
	public String buildCapacityReportQuery(String selHost,String selSite, String commonLogName,String selColumn, Object selInstVector,String tstPrefix,
											String fromdate , String todate ,String timeperiod, boolean inclMinus){
		StringBuffer sbQuery = new StringBuffer();
		sbQuery.append("SELECT msmt_time, "+selColumn+" ");

		sbQuery.append(", INFO ");

		sbQuery.append(" FROM "+commonLogName);
		sbQuery.append(" WHERE TRGT_HOST = '"+selHost+"' ");
		if(selSite == null) selSite = "NULL";
		sbQuery.append(" AND PORT_NO = '"+selSite+"' ");

		sbQuery.append(" AND  SITE_NAME is not null ");

		
		if(selInstVector instanceof String){
			if(selInstVector!=null && !selInstVector.equals("-")) {
				if(tstPrefix!=null && tstPrefix.trim().length() != 0){
					sbQuery.append(" AND INFO = '"+tstPrefix+"+"+selInstVector+"' ");
				} else {
					sbQuery.append(" AND INFO = '+"+selInstVector+"' ");
				}
			}
		}else if(selInstVector instanceof Vector){
			Vector vTempInst = (Vector)selInstVector;
			if(!vTempInst.isEmpty()){
				sbQuery.append(" AND INFO IN (");
				for(int i=0; i<vTempInst.size(); i++){
					if(tstPrefix!=null && tstPrefix.trim().length() != 0){
						sbQuery.append(" '"+tstPrefix+"+"+vTempInst.get(i)+"' ");
					} else {
						sbQuery.append(" '+"+vTempInst.get(i)+"' ");
					}
					if(i != vTempInst.size()-1)
						sbQuery.append(", ");
				}
				sbQuery.append(") ");
			}
		}

		sbQuery.append(" AND  MSMT_HOST is not null ");
		sbQuery.append(" AND MSMT_TIME >= TO_DATE('" + fromdate + "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"
				+ todate + "','DD-MM-YYYY HH24:MI:SS')");
		sbQuery.append(" AND PERIOD = '"+timeperiod+"' ");
		if(!inclMinus)
			sbQuery.append(" and "+selColumn+" >= 0 ");

		sbQuery.append(" order by info,msmt_time");

		return sbQuery.toString();
	}


	public String buildCapacityReportMinMaxQuery(String selHost,String selSite, String commonLogName,
											String selColumn, Object selInstVector,String tstPrefix,
											String fromdate , String todate ,String timeperiod, 
											boolean inclMinus){
		StringBuffer sbQuery = new StringBuffer();
		sbQuery.append("SELECT "+selColumn+" ");

		sbQuery.append(", INFO ");

		sbQuery.append(" FROM "+commonLogName);
		sbQuery.append(" WHERE TRGT_HOST = '"+selHost+"' ");
		if(selSite == null) selSite = "NULL";
		sbQuery.append(" AND PORT_NO = '"+selSite+"' ");

		sbQuery.append(" AND  SITE_NAME is not null ");

		
		if(selInstVector instanceof String){
			if(selInstVector!=null && !selInstVector.equals("-")) {
				if(tstPrefix!=null && tstPrefix.trim().length() != 0){
					sbQuery.append(" AND INFO = '"+tstPrefix+"+"+selInstVector+"' ");
				} else {
					sbQuery.append(" AND INFO = '+"+selInstVector+"' ");
				}
			}
		}else if(selInstVector instanceof Vector){
			Vector vTempInst = (Vector)selInstVector;
			if(!vTempInst.isEmpty()){
				sbQuery.append(" AND INFO IN (");
				for(int i=0; i<vTempInst.size(); i++){
					if(tstPrefix!=null && tstPrefix.trim().length() != 0){
						sbQuery.append(" '"+tstPrefix+"+"+vTempInst.get(i)+"' ");
					} else {
						sbQuery.append(" '+"+vTempInst.get(i)+"' ");
					}
					if(i != vTempInst.size()-1)
						sbQuery.append(", ");
				}
				sbQuery.append(") ");
			}
		}

		String timeCols = " AND MSMT_TIME >= TO_DATE('" + fromdate + "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('"
				+ todate + "','DD-MM-YYYY HH24:MI:SS')";

		sbQuery.append(" AND MSMT_HOST is not null ");
		sbQuery.append(timeCols);
		sbQuery.append(" AND PERIOD = '"+timeperiod+"' ");


	  if((selInstVector instanceof Vector)){
			sbQuery.append(" ORDER BY INFO");
		}
	return sbQuery.toString();
	}
		
}
