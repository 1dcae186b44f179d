package com.eg;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class EgDbInfo extends EgConfigInfo {
	public static boolean isOraAdapter          = false;
	public static boolean isSqlAdapter          = false;
	private static final String insertToOtherTable = "insertToOtherTable";
	private static final String insertToBTMUserExperience = "insertToBTMUserExperience";
	
	/**
	 * Used to convert the double value to a string rounded to the given number of decimal places
	 * @param d
	 * @param i
	 * @return
	 */
	public static String round(double d,int i){
	    if (i<=0) return ""+(int)(d+(d>0?0.5:-0.5));
	    String r="";
	    if (d<0){
	      r+="-";
	      d=-d;
	    }
	    d+=(0.5*(Math.pow(10.0,-i)));
	    if (d>1){
	      r+=(long)d;
	      d-=(long)d;
	    } else{
	      r+="0";
	    }
	    if (d>0){
	      String it=""+(long)((d+1)*Math.pow(10.0,i));
	      r+="."+it.substring(1);
	    }
	    String rr = EgDbInfo.formatValue(r);
	    if (rr != null && rr.trim().length() != 0) return rr;
	    return r;
	}
	
	/**
	 * Inserts the given values into the given table
	 * @param tablename
	 * @param fields
	 * @param fvalues
	 * @param con
	 * @return
	 */
	public int insertToDbTableFromUpload(String tablename, String fields, String[] fvalues, Connection con, boolean commit)
		{
		if ( con == null )
		{
			return 1;
		}
		String qry = null;
		PreparedStatement stmt =null;
		try 
		{
			ArrayList<String> params = new ArrayList<String>();
			qry = "INSERT into " + tablename;
			if(isSqlAdapter) qry = qry+ " WITH (ROWLOCK) ";
			qry = qry+" (" + fields + ")" +" values (";
			for( int i=0; i< fvalues.length; i++)
			{
				if(!isDateValue(fvalues[i]) )
				{
					qry=qry + "?";
					params.add(fvalues[i]);
				}
				else qry=qry + fvalues[i];
				
				if ( i != fvalues.length-1)
					qry = qry+ ",";
				else
					qry = qry+")";
			}
			stmt = con.prepareStatement (  translateForDoubleByte(qry, true) );
			for( int p=0; p< params.size(); p++)
			{
				stmt.setString(p+1, params.get(p));
			}
			stmt.executeUpdate ();
			if ( commit ) 
			{
				try
				{
					if (!con.getAutoCommit())
						con.commit ();
				}
				catch(Exception excs){}
			}
			closeStmt (stmt);
			return 0;
		} 
		catch (Exception exs) 
		{
			if ( commit ) 
			{
				try
				{
					if (!con.getAutoCommit()) {
						con.commit ();
					}
				}
				catch(Exception excs){}
			}
			closeStmt (stmt);
			String error = exs.toString();
		
			// Mark the connection as invalid when it is closed or cannot be recovered
			if ( error != null && error.indexOf("SQLException") > 0 && error.indexOf("Invalid state") > 0 )
			{
				EgInstallInfo.inValidConnections.put(con, "1");
			}
			else if ( error != null && error.indexOf("SQLRecoverableException") > 0 )
			{
				EgInstallInfo.inValidConnections.put(con, "1");
			}
			error = error.toLowerCase();
			
			if (isOraAdapter) 
			{
				if ( error.indexOf("unique constraint") < 0 && error.indexOf("error during execution of trigger") < 0 && error.indexOf("sqlrecoverableexception") < 0 ) 
				{
					logToErrorFile("INFO","DbInfo:insertToDbTableFromUpload", error+" Query is "+qry);				
				}
			} 
			else 
			{
				if (error.indexOf("duplicate key") < 0) 
				{
					logToErrorFile("INFO","DbInfo:insertToDbTableFromUpload", error+" Query is "+qry);
				}
			}
			String msg = exs.getMessage().toLowerCase();
			if ( isOraAdapter )
			{
				if(msg.indexOf("unique constraint") >= 0 )
					return 2;
				if(msg.indexOf("ora-00001") >= 0 )
					return 2;
				if(msg.indexOf("unable to extend") >= 0 || msg.indexOf("timed out") >= 0)
					return 4;
			}
			else
			{
				if(msg.indexOf("filegroup is full") >= 0 || msg.indexOf("timed out") >= 0)
					return 4;
				if(msg.indexOf("violation of primary key") >= 0 || msg.indexOf("insert duplicate key") >= 0) 
					return 2;
			}
			return 2;
		}
	}

	/**
	 * Inserts the values into other master and detail tables
	 *
	 * @param guid
	 * @param appname
	 * @param values
	 * @param fields
	 * @param table
	 * @param con
	 * @param commit
	 * @return
	 */
	public int insertToOtherTable(String guid, String appname, String[] values, String fields, String table, Connection con, boolean commit, boolean querytoRemove, String mTab)	
	{
		if ( con == null )
		{
			return 1;
		}
		String qry 				= null;
		StringBuilder buffer 	= null;
		String time_stmp		= null;
		String end_other 		= null;
		boolean isRumDetails    = false;
		boolean isExnTab = false;
		
		if ( table == null )return 2;

		buffer = new StringBuilder();
		time_stmp = values[8];
		end_other = values[9];
		if (table.equals("BTM_EXN_MASTER")) {
			isExnTab = true;
			String connflag = values[11];
			if(connflag != null && connflag.equals("-")) {
				updateTimeStampOfHash(table, values[10]);
				return 0;
			}
		}

		fields = "MSMT_TIME,"+fields;
		if (table.equals("RUM_DETAILS")) {
			isRumDetails = true;
			int in = fields.lastIndexOf(",");
			if (in == fields.length()-1) {
				fields = fields.substring(0,in);
			}
			fields = fields + ",SITE_NAME";
			//update the hashuserName before insertion to the table
			try {
				String site = values[25];
				String hg = values[62];
				if (site != null && site.indexOf("||") > 0) {
					String site_name = site.substring(0,site.indexOf("||"));
					String user = site.substring(site.indexOf("||") + 2);
					if (user != null) {
						values[62] = APMSessionUserMapping.getInstance().getUserName(user, site_name, hg);
					}
					values[25] = site_name;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		PreparedStatement stmt = null;
		try 
		{
			ArrayList<String> params = new ArrayList<String>();
			buffer.append("INSERT INTO "+table);
			if(isSqlAdapter) 
				buffer.append(" WITH (ROWLOCK) ");
			buffer.append(" (" + fields + ") values (");
			buffer.append(time_stmp + ",");
			for( int i=10; i< values.length; i++)
			{
				if(!isDDDDateValue(values[i]) )
				{
					buffer.append("?");
					params.add(values[i]);
				}
				else 
					buffer.append(values[i]);

				buffer.append(",");
			}
			if (isRumDetails) {
				buffer.append("?");
				params.add(values[0]);
			}
			if (!isRumDetails) 
			{
				if ( querytoRemove ) 
					buffer.deleteCharAt(buffer.length() -1);
				else 
					buffer.append(end_other);
			}
			buffer.append(")");
			qry = translateForDoubleByte(buffer.toString(), true);

			stmt = con.prepareStatement (  qry  );
			for( int p=0; p< params.size(); p++)
			{
				stmt.setString(p+1, params.get(p));
			}
			stmt.executeUpdate ();
			commitConnection(commit, con);
			closeStmt (stmt);
			updateStatistics(qry, 1, "insertToOtherTable", table, guid, appname, 9);
			return 0;
		}
		catch (Exception exs)
		{
			closeStmt (stmt);
			updateStatistics(qry, 0, "insertToOtherTable", eStack(exs), table, exs.getMessage(), guid, appname, 9);
			
			String exps = exs.getMessage().toString().toLowerCase();
			boolean updateMsmtOnly =false;
			if ( table.equals("BTM_EXN_MASTER") )
			{
				isExnTab = true;
			}
			updateMsmtOnly = isUpdateMsmtOnly(isExnTab, isRumDetails, exps, table, qry, exs);
			
			if ( updateMsmtOnly )
			{
				updateTimeStampOfHash(table, values[10]);
			}
			return 2;
		}
	}
	/**
	 * Updates the time stamp of master and detail table on duplicate entry in master table
	 * @param table
	 * @param hash
	 */
	private void updateTimeStampOfHash(String table, String hash) {
		APMSessionUserMapping.getInstance().updateHashDetails(table,hash);
	}
	/**
	 * Inserts the values into other master and detail tables
	 *
	 * @param guid
	 * @param appname
	 * @param values
	 * @param fields
	 * @param table
	 * @param con
	 * @param commit
	 * @param dataType
	 */
	public int insertToOtherTable(String guid, String appname, String[] values, String fields, String table, Connection conn, boolean commit, String[] dataType)	
	{		
		if ( conn == null ) return 1;
		PreparedStatement ps = null;
		if ( table == null ) return 2;
		int rtc 				= 2;
		boolean isExnTab        = false;
		boolean isRumDetails    = false;
		long time = Long.parseLong(values[8]);
		Timestamp ts = new Timestamp(time);
		
		if (table.equals("BTM_SQL_QUERIES") || table.equals("BTM_EXN_STACKTRACE")) {
			isExnTab = true;
			String connflag = values[11];
			if(connflag != null && connflag.equals("-")) {
				updateTimeStampOfHash(table, values[10]);
				return 0;
			}
		} else if (table.equals("RUM_RESOURCE_DETAILS")) {
			isRumDetails = true;
		}
		StringBuilder query = new StringBuilder();
		fields = "MSMT_TIME,"+fields;

		// Drop the part after the last comma of the field list
		if ( fields.lastIndexOf(",") > 0)
			fields = fields.substring(0,fields.lastIndexOf(","));

		StringTokenizer st = new StringTokenizer(fields,",");
		int len = st.countTokens();
		query.append("INSERT INTO "+table);
		if(isSqlAdapter) 
			query.append(" WITH (ROWLOCK) ");
		query.append(" (" + fields + ") VALUES (");

		for( int i=1; i<= len; i++) {
			query.append("?");
			if ( i != len ) query.append(",");
		}
		query.append(")");

		String qry = query.toString();
		String temp = null;
		boolean updateMsmtOnly = false;

		try {
			ps = conn.prepareStatement(translateForDoubleByte(qry, true));
			ps.setTimestamp(1,ts);
			int position = 10,value=2;
			for ( int i=0; i< dataType.length; i++ ) {
				String schemaType = dataType[i];
				if (schemaType.equalsIgnoreCase("STRING")) {
					ps.setString((i+value),values[position]);
				} else if (schemaType.equalsIgnoreCase("DATE")) {
					ps.setTimestamp((i+value),new Timestamp( Long.parseLong(values[position])));
				} else if (schemaType.equalsIgnoreCase("INTEGER")) {
					ps.setInt((i+value),Integer.parseInt(values[position]));
				} else if (schemaType.equalsIgnoreCase("DOUBLE")) {
					ps.setDouble((i+value),Double.parseDouble(values[position]));
				} else if (schemaType.equalsIgnoreCase("BLOB")) {
					ps.setBytes((i+value), getBLOBData(table, values[position]));
				}
				position++;
			}
			ps.executeUpdate();
			commitConnection(commit, conn);
			closeStmt(ps);
			updateStatistics(qry, 1, "insertToOtherTable", table, guid, appname, 8);
			rtc=0;
		} catch(Exception exs) {
			updateStatistics(qry, 0, "insertToOtherTable", eStack(exs),table, exs.getMessage(), guid, appname, 8);
			temp = exs.getMessage().toString().toLowerCase();
			updateMsmtOnly = isUpdateMsmtOnly(isExnTab, isRumDetails, temp, table, qry, exs);
		}finally {
			closeStmt (ps);
		}
		if ( updateMsmtOnly ) {
			updateTimeStampOfHash(table, values[10]);
			rtc = 0;
		}
		commitConnection(commit, conn);
		return rtc;
	}
	/**
	 * Decides whether only MSMT_TIME is to be updated, i.e. whether the exception is a
	 * unique constraint or primary key violation on an exception table
	 * @param isExceptionTable 
	 * @param isRumDetails
	 * @param temp
	 * @param table
	 * @param qry
	 * @param exs
	 */
	private boolean isUpdateMsmtOnly(boolean isExceptionTable, boolean isRumDetails, String temp, String table, String qry,  Exception exs ) 
	{
		boolean updateMsmtOnly = false;
		// Duplicate key errors on exception and RUM tables are not logged
		if (!isExceptionTable && !isRumDetails) {
			logError(exs, table, temp, qry);
		} else {
			if (isSqlAdapter) {
				if (temp.indexOf("violation of primary key") < 0 && temp.indexOf("insert duplicate key") < 0) {
					logError(exs, table, temp, qry);
				} else {
					updateMsmtOnly = true;
				}
			} else {
				if (temp.indexOf("unique constraint") < 0 && temp.indexOf("ora-00001") < 0) {
					logError(exs, table, temp, qry);
				} else {
					updateMsmtOnly = true;
				}
			}
		}
		// RUM tables never update only the measurement time
		if (isRumDetails) {
			updateMsmtOnly = false;
		}
		return updateMsmtOnly;
	}
	/**
	 * logging errors
	 * @param exs
	 * @param table
	 * @param temp
	 * @param qry
	 */
	private void logError(Exception exs, String table, String temp, String qry) 
	{
		System.out.println(" Exception Occured in insertToOtherTable ... :" +table);
		exs.printStackTrace();
		if ( temp.indexOf("data truncation") >= 0 ) {
			System.out.println(" data truncation error in insertToOtherTable");
		}
		logToErrorFile("ERROR","DbInfo:insertToOtherTable", temp+" Query is "+qry);
	}

	private void commitConnection(boolean commit, Connection conn) {
		// COMMIT 
		try
		{
			if (commit )
			{
				if(!conn.getAutoCommit())
					conn.commit ();
			}
		}
		catch(Exception excs)
		{
		}
	}

	/**
	 * Returns the experience stored for the given user, or -1 if there is none
	 * 
	 * @param hashusrname
	 * @param con
	 * @return
	 */
	private int isUserExperienceExists(String hashusrname, Connection con,
			boolean commit) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// return -1 if no entry exists or an exception occured
		int experience = -1;
		String sql = "SELECT BTM_EXPERIENCE FROM BTM_USER_EXPERIENCE WHERE EG_GUID = ?";
		if (isSqlAdapter)
			sql = "SELECT BTM_EXPERIENCE FROM BTM_USER_EXPERIENCE WITH(NOLOCK) WHERE EG_GUID = ?";
		try {
			stmt = con.prepareStatement(sql);
			stmt.setString(1, hashusrname);
			rs = stmt.executeQuery();
			while (rs.next()) {
				experience = rs.getInt(1);
			}
		} catch (Exception exs) {
			exs.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (Exception exs) {
				}
			closeStmt(stmt);
		}
		return experience;
	}
	
	private ArrayList isUserExperienceExists(String hashusrname, Connection con, String testType,
			boolean commit) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// both values stay -1 if no entry exists or an exception occured
		ArrayList arr = new ArrayList();
		int experience = -1;
		int flag = -1;
		String sql = "SELECT BTM_EXPERIENCE,"+testType+" FROM BTM_USER_EXPERIENCE WHERE EG_GUID = ?";
		if (isSqlAdapter)
			sql = "SELECT BTM_EXPERIENCE,"+testType+" FROM BTM_USER_EXPERIENCE WITH(NOLOCK) WHERE EG_GUID = ?";
		try {
			stmt = con.prepareStatement(sql);
			stmt.setString(1, hashusrname);
			rs = stmt.executeQuery();
			while (rs.next()) {
				experience = rs.getInt(1);
				flag = rs.getInt(2);
			}
		} catch (Exception exs) {
			exs.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (Exception exs) {
				}
			closeStmt(stmt);
			arr.add(experience);
			arr.add(flag);
		}
		return arr;
	}
	/**
	 * Inserts or updates the user experience entry for the given user and test type
	 */
	public void insertToBTMUserExperience(String status, String msmt, String hashuserName, String testType,
			Connection con, boolean commit) {
		if (con == null) {
			return;
		} else {
			int tmpExp = 0;
			//testcaseExists & updateFlag are used to store the value weather this has to be insert or update
			boolean testcaseExists = false;
			boolean updateFlag = false;
			//tillReturn flag is used to store the experience and valuetype(old/new)
			ArrayList tillReturn = isUserExperienceExists(hashuserName, con, testType, commit);
			//lday is used to store old status value
			int lday = 0;
			int tday = 1;
			lday = (Integer)tillReturn.get(0);
			tday = (Integer)tillReturn.get(1);
			//get the value of today's status
			if (status.indexOf("Healthy_") > -1) {
				tmpExp = 20;
			} else if (status.indexOf("Slow_") > -1) {
				tmpExp = 15;
			} else if (status.indexOf("Stalled_") > -1) {
				tmpExp = 10;
			} else if (status.indexOf("Error_") > -1) {
				tmpExp = 5;
			}
			//assign the newer experience if no user experience exists
			if (lday < 0) {
				testcaseExists = true;
			} else if (lday > tmpExp || 1 > tday) {
				//update only if tmpExp is lesser or the test type is not yet flagged
				updateFlag = true;
			}
			PreparedStatement pstmt = null;
			if (testcaseExists) {
				int o_businessTrans = 0, o_kBusinessTrans = 0;
				int o_dotnetMonitor = 0, o_kdotnetMonitor = 0;
				int o_nodeTrans = 0, o_knodeTrans = 0;
				int o_phpTrans = 0, o_kphpTrans = 0;
				//For the first time insert into the User Experience
				//user wise experience is inserted only on fresh data insert,
				//not on updateMsmt or update case
				if (testType.equals("BusinessTransTest")) {
					o_businessTrans = 1;
				} else if (testType.equals("KBusinessTransTest")) {
					o_kBusinessTrans = 1;
				} else if (testType.equals("DOTNETMonitorTest")) {
					o_dotnetMonitor = 1;
				} else if (testType.equals("KDOTNETMonitorTest")) {
					o_kdotnetMonitor = 1;
				} else if (testType.equals("NodeTransTest")) {
					o_nodeTrans = 1;
				} else if (testType.equals("KNodeTransTest")) {
					o_knodeTrans = 1;
				} else if (testType.equals("PHPTransTest")) {
					o_phpTrans = 1;
				} else if (testType.equals("KPHPTransTest")) {
					o_kphpTrans = 1;
				}
				StringBuilder qry = new StringBuilder();
				qry.append("INSERT INTO BTM_USER_EXPERIENCE ");
				if (isSqlAdapter) {
					qry.append(" WITH (ROWLOCK) VALUES( ");
				} else {
					qry.append(" VALUES( ");
				}
				qry.append("?,?,?,?,?,?,?,?,?,?,? )");
				long time = getTimeInMillis(msmt);
				Timestamp ts = new Timestamp(time);
				String query = translateForDoubleByte(qry.toString(), true);
				try {
					pstmt = con.prepareStatement(query);
					pstmt.setTimestamp(1, ts);
					pstmt.setString(2, hashuserName);
					pstmt.setInt(3, tmpExp);
					pstmt.setInt(4, o_businessTrans);
					pstmt.setInt(5, o_kBusinessTrans);
					pstmt.setInt(6, o_dotnetMonitor);
					pstmt.setInt(7, o_kdotnetMonitor);
					pstmt.setInt(8, o_nodeTrans);
					pstmt.setInt(9, o_knodeTrans);
					pstmt.setInt(10, o_phpTrans);
					pstmt.setInt(11, o_kphpTrans);
					
					pstmt.executeUpdate();
					updateStatistics(query, 1, "insertToBTMUserExperience", "BTM_USER_EXPERIENCE", testType, status, 6);
				} catch (Exception exs) {
					System.out
							.println("Exception occured while inserting BTM_USER_EXPERIENCE for the GUID "
									+ hashuserName + " & "+testType+" , EXP.Code :"
									+ tmpExp);
					updateStatistics(query.toString(), 0, "insertToBTMUserExperience", eStack(exs),"BTM_USER_EXPERIENCE", exs.getMessage(), testType, status, 6);
					exs.printStackTrace();
				} finally {
					closeStmt(pstmt);
				}
			} else if (updateFlag) {
				StringBuilder qry = new StringBuilder();
				//update only BTM_EXPERIENCE
				if (isSqlAdapter) {
					qry.append("UPDATE BTM_USER_EXPERIENCE WITH (ROWLOCK) SET ")
						.append(testType)
						.append(" = 1 , ");
				} else {
					qry.append("UPDATE BTM_USER_EXPERIENCE SET ")
						.append(testType)
						.append(" = 1 , ");
				}
				qry.append(" BTM_EXPERIENCE = (CASE WHEN ")
						.append(" ? ")
						.append(" < BTM_EXPERIENCE ");
				qry.append(" THEN ")
						.append(" ? ")
						.append(" ELSE BTM_EXPERIENCE END )");
				qry.append(" WHERE EG_GUID = ? ");
				String query = translateForDoubleByte(qry.toString(), true);
				try {
					pstmt = con.prepareStatement(query);
					pstmt.setInt(1, tmpExp);
					pstmt.setInt(2, tmpExp);
					pstmt.setString(3, hashuserName);
					pstmt.executeUpdate();
					updateStatistics(query, 1, "insertToBTMUserExperience", "BTM_USER_EXPERIENCE", testType, status, 6);
				} catch (Exception exs) {
					updateStatistics(query, 0, "insertToBTMUserExperience", eStack(exs), "BTM_USER_EXPERIENCE", exs.getMessage(), testType, status, 6);
					System.out
							.println("Exception occured while updating BTM_USER_EXPERIENCE for the GUID "
									+ hashuserName + " & "+testType+" , EXP.Code :"
									+ tmpExp);
					exs.printStackTrace();
				} finally {
					commitConnection(commit, con);
					closeStmt(pstmt);
				}
			}
		}
	}
}
