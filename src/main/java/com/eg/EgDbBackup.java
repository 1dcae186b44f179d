/*
 * Exports the rows of the manager database tables named in the [DEF_TABLES] section of
 * eg_dbase.ini into one SQL script per table, writing every row twice: once for MS SQL and once,
 * with to_date calls for date columns, for Oracle. run calls takeDbBackup, which gets the table
 * list from getTableList and opens one pooled adapter connection. It then checks each table with
 * isTableExist, selects all its rows and writes statements into the MsSql and Oracle folders under
 * BackupDir. Rows of a few user and report tables whose first-column key is in a fixed list become
 * UPDATE statements, and USER_REPORT_DETAILS updates are passed through convertUpdateToInsert. The
 * static EgConfigInfo.todie flag is checked before the run and before each table to stop early.
 */
package com.eg;

import zenrero.EgDbAdapterTypeUI;
import zenrero.EgDbAdapterUI;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

public class EgDbBackup implements Runnable{

	/**
	 * Supplies the database user name; in isTableExist that name, upper-cased, is the owner filter
	 * for the Oracle catalog query.
	 */
	EgDbInfo dInfo = new EgDbInfo("manager");
	String BackupDir = null;
	/**
	 * dbType is fixed at "sql" and is only used to look up dbuser in the constructor.
	 */
	String dbType = "sql",dbName="",sidName="",dbHost="",dbuser = "";
	/**
	 * Set for any adapter type other than EgMsSqlAdapter, and chooses which catalog query
	 * isTableExist runs.
	 */
	boolean isOracle = false;
	EgConfigInfo configInfo = new EgConfigInfo("manager");

	/**
	 * Synchronized so that lines from different callers do not interleave. Once the file reaches
	 * 5,000,000 bytes it is renamed with a ".1" suffix before appending, so the next write starts
	 * a new file. If the file cannot be opened, the message is lost and only a note goes to
	 * stderr.
	 */
	private synchronized void logToErrorFile(String msgType, String className, String strMsg) {
		String curDate = new EgDateInfo().egetDate(false);	

		PrintWriter pOut = null;

		File errFile = new File(EgConfigInfo.egMgrErrorFile);
		long modLength = errFile.length();
		if (modLength >=  5000000) {
			EgInstallInfo.fileRename(EgConfigInfo.egMgrErrorFile,  EgConfigInfo.egMgrErrorFile + ".1");
		}
		try {
			pOut = new PrintWriter(new FileWriter(EgConfigInfo.egMgrErrorFile, true));
		} catch (Exception ioe) {
			System.err.println("Cannot open log file ");
			return;
		}
		pOut.println(new String(curDate + " " + msgType + " " + className + " " + strMsg));
		pOut.close();
	}
	
	/**
	 * Any exception from the backup is printed here and not rethrown, so the thread ends quietly.
	 */
	public void run(){
		try {
			if (EgConfigInfo.todie){
				return;	
			}
			this.takeDbBackup();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * main passes installDir/manager/backup, so scripts land under
	 * installDir/manager/backup/database/MsSql and .../Oracle.
	 */
	public   EgDbBackup(String currentRoot){
		
		this.BackupDir=currentRoot+"/database";
		
		// Set as a JVM-wide system property, so it affects every later TLS connection in the
		// process, not only this backup's.
		System.setProperty("jsse.enableCBCProtection", "false");
		
		dbuser = dInfo.getUserForDb(dbType);
		
		String value = EgDbInfo.checkDBType();
		if ((value != null) && (!value.equals("EgMsSqlAdapter"))){
        	isOracle = true;
        }
	}
	
	public void takeDbBackup(){
		EgDbAdapterUI db = null;
		try{
			logToErrorFile("", "","==============DB backup starts=============");
			ArrayList tList = this.getTableList();
			// Returning here still runs the finally block, so the start and end markers are both
			// logged even when no tables are configured.
			if (tList == null || tList.size()==0){
				return;
			}
			
			// mkdir creates only the last directory level, so the root given to the constructor
			// must already exist.
			File myDir = new File(this.BackupDir);
			if (!myDir.isDirectory()){
				myDir.mkdir();
			}
			
			File oraDir = new File(this.BackupDir + "/Oracle");
			if (!oraDir.isDirectory()){
				oraDir.mkdir();
			}
			
			File msDir = new File(this.BackupDir + "/MsSql");
			if (!msDir.isDirectory()){
				msDir.mkdir();
			}
			
			BufferedWriter bWriter = null, bWriterOra = null;
			File f1 = null, f2 = null;
			
			// The adapter comes from EgDbAdapterTypeUI and is handed back in the outer finally
			// through releaseObject.
			db = EgDbAdapterTypeUI.getObject();
			
			logToErrorFile("INFO","EgDbBackup","Connecting to DB");
			String s = db.setConnection();
			
			// Any reply other than CONNECTED (ignoring case) ends the run, and the finally block
			// still releases the adapter.
			if (s == null || (s.equalsIgnoreCase("CONNECTED")==false)){
				logToErrorFile("INFO","EgDbBackup","Could not able to connect with the Manager DB");
				return;
			}
			
			int size = tList.size();
			
			logToErrorFile("INFO","EgDbBackup",  "getting table info...");
			String azTableName = null;
			ResultSet rs = null;
			
			for (int i=0;i<size; i++){
				if (EgConfigInfo.todie){
					break;
				}
				// Each table has its own try, so a failure on one table is logged and the loop
				// moves on to the next.
				try{
					azTableName = (String)tList.get(i);
					
					if (azTableName == null || azTableName.trim().length() == 0){
						continue;
					}
					
					boolean isTableExist = this.isTableExist(azTableName, db);
					if(isTableExist == false){
						continue;
					}
					
					String msSqlDirPath = this.BackupDir + "/MsSql";
					String oracleDirPath = this.BackupDir + "/Oracle";
					
					// These six tables get a "PK_" prefix on both file names.
					if (azTableName.equalsIgnoreCase("asset_info_default")  ||  
	    					azTableName.equalsIgnoreCase("onetime_schedule_info") ||
	    					azTableName.equalsIgnoreCase("schedule_info") ||
	    					azTableName.equalsIgnoreCase("user_info")   ||
	    					azTableName.equalsIgnoreCase("user_report")  ||
	    					azTableName.equalsIgnoreCase("user_reports")){
	    					f1 = new File(msSqlDirPath  + "/PK_" + azTableName + ".sql");
	    					f2	= new File(oracleDirPath + "/PK_" + azTableName + ".sql");
	    			}else {
	    					f1 = new File(msSqlDirPath + "/" + azTableName + ".sql");
	    					f2 = new File(oracleDirPath + "/" + azTableName + ".sql");
	    			}
					
					// FileWriter without append truncates, so each run replaces the previous
					// scripts for the table.
					bWriter = new BufferedWriter(new FileWriter(f1));
					bWriterOra = new BufferedWriter(new FileWriter(f2));
					
					rs = db.dbselect("select * from " + azTableName);
					if (rs == null) continue;
					ResultSetMetaData rsmd = rs.getMetaData();
					
					int columnCount = rsmd.getColumnCount();
					
					String strInsert = "", strInsertOra = "";
					
					while(rs.next()){
						// For these six tables the first column is treated as the key, and the key
						// value decides between UPDATE and INSERT.
						if (azTableName.equalsIgnoreCase("user_role")  ||  
						azTableName.equalsIgnoreCase("user_info") || 
						azTableName.equalsIgnoreCase("USER_REPORTS") ||  
						azTableName.equalsIgnoreCase("USER_REPORT_DETAILS") ||  
						azTableName.equalsIgnoreCase("report_info") || 
						azTableName.equalsIgnoreCase("USER_PREF")){
							
							// rows whose key is one of the default entries are written as UPDATEs, the rest as INSERTs
							String strPrimary = null;
							if (azTableName.equalsIgnoreCase("user_role")){
								strPrimary = "Admin,ServerAdmin,Supermonitor,Monitor,SupermonitorNoConfig,MonitorNoConfig,AlarmViewer,SuperAlarmViewer,egsm,MonitorWithLimitedAdmin";
							}else if (azTableName.equalsIgnoreCase("user_info")){
								strPrimary = "admin,supermonitor,egsm";
							}else if (azTableName.equalsIgnoreCase("USER_REPORTS")){
								strPrimary = "1,2";
							}else if (azTableName.equalsIgnoreCase("USER_REPORT_DETAILS")){
								strPrimary = "1,2";
							}else if (azTableName.equalsIgnoreCase("report_info")){
								strPrimary = "rept_d1,rept_d2,rept_d3,rept_d4,rept_d5,rept_d6,rept_d7,ErMacroDetails,ErMacroHome,ErQuick,Measure,Summary,Comparison";
							}else if (azTableName.equalsIgnoreCase("USER_PREF")){
								strPrimary = "admin,supermonitor,egsm";
							}
							
							
							String primarykey = rsmd.getColumnName(1);
							String pVal = rs.getString(1);
							String pvt = rsmd.getColumnTypeName(1);
							
							String sql = "",ora = "";
							
							// Membership is a plain indexOf text search in the comma-separated
							// list; for example, the user_info key "admin" is found at index 0, so
							// that row is written as an UPDATE.
							if (strPrimary.indexOf(pVal) > -1){
								
								// The SET list starts at column 2 because column 1 is the key used
								// in the WHERE clause.
								for (int k=2; k<= columnCount; k++){
									String ct = rsmd.getColumnTypeName(k);
									String cName = rsmd.getColumnName(k);
									if (ct.equalsIgnoreCase("int")){
										// getInt returns 0 for SQL NULL, so a null int column is
										// written as 0 and never as null.
										int d = rs.getInt(k);
										ora += cName + "=" + d + ",";
										sql = sql + cName + "=" + d + ",";
									}else if (ct.equalsIgnoreCase("date") || ct.equalsIgnoreCase("datetime")){
										String dt = rs.getString(k);
										if (dt != null && dt.equalsIgnoreCase("null") == false ){
											// A timestamp string ending in ".0" loses those two
											// characters so that it fits the to_date mask
											// yyyy/mm/dd hh24:mi:ss.
											if (dt.endsWith(".0")){
												ora = ora + cName + "=to_date(" + "'" + dt.substring(0, dt.length()-2)+ "','yyyy/mm/dd hh24:mi:ss'),";
											}else{
												ora = ora + cName + "=to_date(" + "'" + dt+ "','yyyy/mm/dd hh24:mi:ss'),";
											}
											
										}else{
											ora = ora + cName + "=null,";
										}
										// The MS SQL side keeps the raw date string, ".0"
										// included, as a quoted literal.
										if (dt != null && dt.equalsIgnoreCase("null") == false ){
											sql = sql + cName + "=" + "'" + dt + "',";
										}else{
											sql = sql + cName + "=" + "null,";
										}
									}else{
										// Every other column type becomes a quoted literal with
										// apostrophes doubled, or the word null.
										String val=  sqlLiteral(rs.getString(k));
										ora = ora + cName + "=" + val + ",";
										sql = sql + cName + "=" + val + ",";
									}
								}
											
								if (ora.endsWith(",")){
									ora = ora.substring(0, ora.length()-1);
								}
								if (sql.endsWith(",")){
									sql = sql.substring(0, sql.length()-1);
								}			
								String sql1 = "", sql2 = "";
								// Keys of type int or NUMBER are compared unquoted; any other key
								// type is quoted with its apostrophes doubled.
								if (pvt.equalsIgnoreCase("int") || pvt.equalsIgnoreCase("NUMBER")){
									sql1 = "UPDATE " + azTableName + " SET " + sql + " where " + primarykey + "=" + pVal;
									sql2 = "UPDATE " + azTableName + " SET " + ora + " where " + primarykey + "=" + pVal;
								}else{
									sql1 = "UPDATE " + azTableName + " SET " + sql + " where " + primarykey + "=" + "'" + quoteLiteral(pVal) + "'";
									sql2 = "UPDATE " + azTableName + " SET " + ora + " where " + primarykey + "=" + "'" + quoteLiteral(pVal) + "'";
								}							
								// For USER_REPORT_DETAILS the UPDATE is rewritten by
								// convertUpdateToInsert; when that returns an empty string, only
								// ";" is written for the row.
								if (azTableName.equalsIgnoreCase("USER_REPORT_DETAILS")){
									sql1 = this.convertUpdateToInsert(sql1, azTableName, pVal);
									sql2 = this.convertUpdateToInsert(sql2, azTableName, pVal);
								}							
								bWriter.write(sql1 +";");
								bWriter.newLine();
								bWriterOra.write(sql2 +";");
								bWriterOra.newLine();
								sql=""; ora = "";
							}else{
								// Rows whose key is outside the list are written as an INSERT of
								// all columns in result order with no column list, so the script
								// only fits a table with the same column order.
								for (int k=1; k<= columnCount; k++){
									String ct = rsmd.getColumnTypeName(k);
									if (ct.equalsIgnoreCase("int")){
										int d = rs.getInt(k);
										strInsertOra += d + ",";
										strInsert += d + ",";
									}else if (ct.equalsIgnoreCase("date") || ct.equalsIgnoreCase("datetime")){
										String dt = rs.getString(k);
										if (dt != null && dt.equalsIgnoreCase("null") == false ){
											if (dt.endsWith(".0")){
												strInsertOra = strInsertOra + "to_date(" + "'" + dt.substring(0, dt.length()-2) + "','yyyy/mm/dd hh24:mi:ss'),";
											}else{
												strInsertOra = strInsertOra + "to_date(" + "'" + dt + "','yyyy/mm/dd hh24:mi:ss'),";
											}
										}else{
											strInsertOra = strInsertOra + "null,";
										}
										if (dt != null && dt.equalsIgnoreCase("null") == false ){
											strInsert = strInsert + "'" + dt + "',";
										}else{
											strInsert = strInsert + "null,";
										}
										
									}else{
										String val=  sqlLiteral(rs.getString(k));
										strInsert = strInsert + val + ",";
										strInsertOra = strInsertOra + val + ",";
									}
								}
								
								
								
								if (strInsert.endsWith(",")){
									strInsert = strInsert.substring(0, strInsert.length()-1);
								}
								if (strInsertOra.endsWith(",")){
									strInsertOra = strInsertOra.substring(0, strInsertOra.length()-1);
								}			
								
								bWriter.write("INSERT into " + azTableName  + " values(" + strInsert  +");");
								bWriter.newLine();
								bWriterOra.write("INSERT into " + azTableName  + " values(" + strInsertOra  +");");
								bWriterOra.newLine();
							}
							strInsert = "";
							strInsertOra = "";
							// Skips the general path below, which would otherwise write the row a
							// second time.
							continue;	
						}
							
						// General path for all other tables: one INSERT per row. Unlike the path
						// above, blank date strings are also written as null here.
						for (int k=1; k<= columnCount; k++){
								String ct = rsmd.getColumnTypeName(k);
								if (ct.equalsIgnoreCase("int")){
										int d = rs.getInt(k);
										strInsertOra += d + ",";
										strInsert += d + ",";
								}else if (ct.equalsIgnoreCase("date") || ct.equalsIgnoreCase("datetime")){
										String dt = rs.getString(k);
										if (dt != null && dt.equalsIgnoreCase("null") == false && dt.trim().length() != 0){
											if (dt.endsWith(".0")){
												strInsertOra = strInsertOra + "to_date(" + "'" + dt.substring(0, dt.length()-2)+ "','yyyy/mm/dd hh24:mi:ss'),";
											}else{
												strInsertOra = strInsertOra + "to_date(" + "'" + dt+ "','yyyy/mm/dd hh24:mi:ss'),";
											}
										}else{
											strInsertOra = strInsertOra + "null,";
										}
										if (dt != null && dt.trim().equalsIgnoreCase("null") == false && dt.trim().length() != 0){
											strInsert = strInsert + "'" + dt + "',";
										}else{
											strInsert = strInsert + "null,";
										}
								}else{
											String val=  sqlLiteral(rs.getString(k));
											strInsert = strInsert + val + ",";
											strInsertOra = strInsertOra + val + ",";
								}
						}
									
						if (strInsert.endsWith(",")){
							strInsert = strInsert.substring(0, strInsert.length()-1);
						}
									
						if (strInsertOra.endsWith(",")){
							strInsertOra = strInsertOra.substring(0, strInsertOra.length()-1);
						}					
						bWriter.write("INSERT into " + azTableName  + " values(" + strInsert  +");");
						bWriter.newLine();
						bWriterOra.write("INSERT into " + azTableName  + " values(" + strInsertOra  +");");
						bWriterOra.newLine();				
						strInsert = "";
						strInsertOra = "";
					}
					
					
					// Flushed once after the last row; the finally block closes both writers.
					bWriter.flush();
					bWriterOra.flush();
					
				}catch(Exception e){
					String strTrace = EgInstallInfo.getStackTraceAsString(e);
					logToErrorFile("Error","EgDbBackup", "Exception - " + strTrace);
				}finally{
					try{
						if (bWriter != null){
							bWriter.close();
							bWriter = null;
						}
						if (bWriterOra != null){
							bWriterOra.close();
							bWriterOra = null;
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					this.closeRs(rs);
				}
			}
			
		}catch(Exception e){
			String strTrace = EgInstallInfo.getStackTraceAsString(e);
			logToErrorFile("Error","EgDbBackup", "Exception - " + strTrace);
		}finally{
			// The connection is released and the adapter returned however the loop ended.
			logToErrorFile("INFO","EgDbBackup", "Closing the DB connection..");
			if (db != null){
				 db.releaseConnection(true);
				 EgDbAdapterTypeUI.releaseObject(db);
			}
			logToErrorFile("", "","==============DB backup ends=============");
		}
		
	}
	
	/**
	 * Doubles each apostrophe so that the text can sit inside a SQL string literal, for example
	 * it's becomes it''s; null passes through as null.
	 */
	private static String quoteLiteral(String val){
		return val == null ? null : val.replace("'", "''");
	}
	
	/**
	 * Returns the value as a quoted literal, or the bare word null for SQL NULL.
	 */
	private static String sqlLiteral(String val){
		// For example, a'b becomes 'a''b', while a null column becomes the bare word null with no
		// quotes.
		return val == null ? "null" : "'" + quoteLiteral(val) + "'";
	}
	
	/**
	 * Index of the first comma outside quotes and parentheses, or -1.
	 */
	private static int nextComma(String s){
		// A doubled apostrophe toggles inQuote twice and leaves the state unchanged; in 'a''b',x
		// the first comma outside quotes is at index 6. Parentheses keep the comma inside
		// to_date('...','mask') from counting.
		boolean inQuote = false;
		int depth = 0;
		for (int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			if (c == '\''){
				inQuote = !inQuote;
			}else if (!inQuote && c == '('){
				depth++;
			}else if (!inQuote && c == ')'){
				depth--;
			}else if (!inQuote && depth == 0 && c == ','){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Close failures are logged and not thrown, so cleanup in a finally block cannot hide an
	 * earlier error.
	 */
	private void closeRs(ResultSet rs){
		try{
			if (rs != null){
				rs.close();
			}
		}catch(Exception e){
			String strTrace = EgInstallInfo.getStackTraceAsString(e);
			logToErrorFile("Error","EgDbBackup", "Exception - " + strTrace);
		}
	}
	
	private ArrayList getTableList(){
		
		
		// Tables in this list are never backed up, even when the ini section names them.
		String azTemp = "state_hist,err_tbl,measure_last,DDmeasure_last,event_hist,ud_event_hist,metatest,eg_ud_measure,eg_ud_ud_measure," +
				"unknown_history,testdesc,testmeasure,report,websitetransactiontest_last,report_state_summary,desktop,config_change_master," +
				"ud_config_change_master,registered_desktops,allowed_desktops,disallowed_desktops,CtxUserBillingReport,CtxUserMonthlyBillingReport,ALARM_HISTORY,ALARM_HISTORY_SUMMARY";		
		
		ArrayList tList = new ArrayList();
		BufferedReader bReader = null;
		
		try{
			ArrayList exB = myTokenizer(azTemp, ",");
			if (exB == null){
				exB = new ArrayList();
			}
			
			// The table list lives in the [DEF_TABLES] section of eg_dbase.ini under the manager
			// config directory of the install.
			String dbIniPath = EgInstallInfo.getInstallDir() + "/manager/config/" + "eg_dbase.ini";
			File f = new File(dbIniPath);
		
			bReader = new BufferedReader(new FileReader(f));
			String line;
			int match = -1;
			// Blank lines and lines starting with ";" are skipped. Lines are ignored until the
			// section header, and reading stops at the next "[" header. Each key=value entry
			// contributes its key as a table name.
			while ((line = bReader.readLine()) != null){
				if (line == null){continue;}
				if (line.trim().length() == 0) {continue;}
				if (line.trim().startsWith(";")) continue;
				line = line.trim();
				
				if (line.equalsIgnoreCase("[DEF_TABLES]")) {match = 1; continue;}
				if (match == -1){continue;}
				if (line.startsWith("[")){break;}
				
				int idx = line.indexOf("=");
				if (idx == -1){continue;}
				String line1 = line.substring(0,idx);
				// ArrayList.indexOf uses equals, so the exclusion match is exact and
				// case-sensitive after trimming.
				if (exB.indexOf(line1) > -1){
					continue;
				}
				tList.add(line1);
			}
			
		}catch(Exception e){
			String strTrace = EgInstallInfo.getStackTraceAsString(e);
			logToErrorFile("Error","EgDbBackup", "Exception - " + strTrace);
		}finally{
			try{
				if (bReader != null){
					bReader.close();	
				}
			}catch(Exception e){e.printStackTrace();}
		}
		// If reading fails, the names gathered so far are returned; if the file is missing, the
		// list is empty.
		return tList;
	}
	
	public String convertUpdateToInsert(String SQL,String tableName,String key){
		
		String res = "";
		
		// An update that sets rept_param to ALARM_WINDOW and rept_value to HIL is kept as an
		// UPDATE for rept_id 1 or 2. For any other id it becomes an empty string, as does any
		// statement matching neither branch.
		if (SQL.toUpperCase().indexOf("REPT_PARAM='ALARM_WINDOW'") > -1 && SQL.toUpperCase().indexOf("REPT_VALUE='HIL'") > -1){
			if (SQL.toUpperCase().indexOf("WHERE REPT_ID=2") > -1 || SQL.toUpperCase().indexOf("WHERE REPT_ID=1") > -1 || SQL.toUpperCase().indexOf("WHERE REPT_ID='2'") > -1 || SQL.toUpperCase().indexOf("WHERE REPT_ID='1'") > -1){
				res = SQL;
			}			
		}else if(SQL.toUpperCase().indexOf("WHERE REPT_ID='2'") > -1 || SQL.toUpperCase().indexOf("WHERE REPT_ID='1'") > -1 || SQL.toUpperCase().indexOf("WHERE REPT_ID=2") > -1 || SQL.toUpperCase().indexOf("WHERE REPT_ID=1") > -1){			
			String re = "";
			// For example, UPDATE t SET a=1,b='x' where REPT_ID='1' with key 1 is cut to UPDATE t
			// SET a=1,b='x' and yields INSERT INTO t values('1',1,'x').
			int w = SQL.toUpperCase().lastIndexOf(" WHERE ");
			if (w > -1){
				SQL = SQL.substring(0, w);
			}
			// Each pass takes the text after the first "=" up to the next top-level comma, then
			// drops everything through that comma, until no "=" remains.
			while(SQL.indexOf("=") > -1){
				String s1 = "";
				int comma = nextComma(SQL);
				if (comma > -1){
					s1 = SQL.substring(SQL.indexOf("=") + 1,comma);
					re = re+ s1 + ",";
				}else{
					s1 = SQL.substring(SQL.indexOf("=") + 1,SQL.length());
					re = re+ s1 + ",";
				}
				
				if (comma > -1){
					SQL = SQL.substring(comma+1);
				}else{
					SQL="";
				}
			}
			if (re.endsWith(",")){
				re = re.substring(0,re.length()-1);
			}
			// The key comes first and is quoted, followed by the text after each "=" up to the
			// next comma outside quotes and parentheses, in SET order.
			res = "INSERT INTO " + tableName + " values('" + quoteLiteral(key) + "'," + re + ")";
		}
		return res;
	}
	
	/**
	 * Oracle looks up the table in all_objects by upper-cased owner and name, while MS SQL looks
	 * in sysobjects for a user table (xtype U). A SQLException counts as not existing.
	 */
	private boolean isTableExist(String tabName, EgDbAdapterUI db){
		boolean isExist=false;
		String sql = null;
		if(isOracle){
			sql = "select OBJECT_ID from all_objects where OWNER = '"+quoteLiteral(dbuser.toUpperCase())+"' and object_name = '"+quoteLiteral(tabName.toUpperCase())+"'";
		} else {
			sql = "SELECT id FROM sysobjects WHERE xtype = 'U' AND name = '"+quoteLiteral(tabName)+"'";
		}
		ResultSet rs=null;
		try{
			rs=db.dbselect(sql);
			if(rs!=null){
				rs.next();
            	if(rs.getString(1)!=null){
                	isExist=true;
            	}
			}
		} catch (SQLException e) {
	        isExist=false;
	        String strTrace = EgInstallInfo.getStackTraceAsString(e);
			logToErrorFile("Error","EgDbBackup", "Exception - " + strTrace);
	    } finally {
	        closeRs(rs);
	    }
	    return isExist;
	}
	
	/**
	 * Splits on the exact separator string and trims each piece, keeping empty pieces; for
	 * example, "a, b,,c" with "," gives a, b, an empty string, and c. Null or empty input gives an
	 * empty list.
	 */
	public static ArrayList myTokenizer(String in_string, String sep)
{
	if(in_string == null || in_string.length() == 0)
		return new ArrayList();
	ArrayList list = new ArrayList();
	int index = 0;
	int oldIndex = 0;
	while((index = in_string.indexOf(sep, oldIndex)) >=0)
	{
		String s = in_string.substring(oldIndex, index);
		list.add(s.trim());
		oldIndex = index + sep.length();
	}

	String temp = in_string.substring(oldIndex);
	list.add(temp.trim());
	return list;
}
	
	
/**
 * The backup runs on a new thread, so main returns right after starting it.
 */
public static void main(String args[]){
	
	String curDirectory = EgInstallInfo.getInstallDir() + "/manager/backup";
	
	EgDbBackup dbb = new EgDbBackup(curDirectory);
	
	Thread t = new Thread(dbb);
	t.start();
	
}
	
}
