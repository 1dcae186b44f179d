/*
 * Applies or reverts schema changes on the database configured in eg_db.ini under the install
 * directory. main validates the mode and passes the arguments to ChangeDB. ChangeDB opens one JDBC
 * connection, snapshots the existing table and index names, and runs upgradeDB or revertDB on a
 * dialect-specific SQL script. On upgrade, formatQueries and bulidQuery rewrite each ALTER ADD or
 * DROP so it only touches missing or existing columns, then executeQueries runs it, and the listed
 * renames and new tables follow. Changes are logged to db_upgrade.ini through uplog, which revert
 * reads back. The connection, st, query and the snapshot lists are shared fields, so the methods
 * must run one after another.
 */
import com.eg.EgCrypt;
import com.eg.EgDbInfo;
import com.zenrero.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

class AlterTestTable
{
	/**
	 * Single connection opened by setConnection and closed by releaseConnection. Most methods
	 * overwrite st with a Statement of their own and close it with closeSt, so no method may rely
	 * on st surviving a call into another method.
	 */
	private Connection conn = null;
	private Statement st = null;
    private ResultSet rs = null;
	
	/**
	 * Filled from the DB_PROPERTIES section of eg_db.ini in ChangeDB. When the user carries a
	 * domain prefix, setConnection replaces db_user with the bare user name.
	 */
	private String dbType = null;
	private String db_driver = null;
	private String conn_string = null;
	private String db_user = null;
	private String db_password = null;
  private String fileName = null;
	/**
	 * Scratch SQL text shared by restoreData, dropTable, backupTable, getAllTables, getAllIndex
	 * and getALLColumns, each of which assigns it before executing.
	 */
	private String query = new String();
	/**
	 * Separator between a table name and the rest of a MEASUREMENT_DB_MAPPING key;
	 * executeDbEntries looks for keys containing the table name followed by this separator.
	 */
	private String consSep = ":";
	/**
	 * Overall outcome of the run. It starts true, a failed setConnection clears it, and upgradeDB
	 * or revertDB replaces it with their result; any other mode leaves it true. Being static, it
	 * keeps its value across instances in the same JVM.
	 */
	private static boolean b_flag = true;
	/**
	 * Set in ChangeDB from DB_Server_Type: EgOracleAdapter sets isOracle and EgMsSqlAdapter sets
	 * isMsSql. Any other adapter leaves both false, and then none of the dialect-specific SQL or
	 * script paths in the class is chosen.
	 */
	private boolean isOracle = false;
	private boolean isMsSql = false;
	/**
	 * True when DoubleByteEnabled is TRUE or YES in any case; translateForDoubleByte only alters
	 * statements while this is set.
	 */
	private boolean isDoubleByteEnabled = false;
	
	String s_purpose = new String(); 	
	String installDir = new String();
	String sourceDir = new String();
	
	/**
	 * Script chosen in ChangeDB by mode and dialect. It stays empty for an unknown dialect, so
	 * opening it fails and upgradeDB or revertDB returns false.
	 */
	private String SQLFilePath = new String();
	/**
	 * upgradeFile lives in the source tree's updateDB folder and backs uplog; upgradeFile_temp
	 * lives in the install config folder and backs updateInLog.
	 */
	private String upgradeFile = new String("db_upgrade.ini");
	private String upgradeFile_temp = new String("eg_UpgradeExceptions.ini");
	private String upgradeFilePath = new String();
	private String upgradeFilePath_temp = new String();
	
	/**
	 * Upper-cased, trimmed names of existing tables and indexes, read once in ChangeDB before any
	 * script runs. Afterwards only backupTable edits a_allTables, by removing a dropped _U copy,
	 * so tables created during the run are not in it. Each list is null when its lookup failed.
	 */
	private ArrayList a_allTables = new ArrayList();
	private ArrayList a_allIndexNames = new ArrayList();
	
	private ResultSetMetaData rsmd = null;
	
	/**
	 * uplog records what an upgrade changed: UPGRADE_TABLES keys TABLES_NOT_AVAILABLE,
	 * <table>:ADD, <table>:DROP and <table>:RENAME, plus UPGRADE_NEW_TABLES/NewTables. revertDB
	 * reads these back. The same file's UPGRADE and UPGRADE_TABLES sections supply the renames and
	 * new tables to apply.
	 */
	private com.eg.IniFile uplog = null;
	/**
	 * Mirrors each table's added or dropped column list under its TABLES section, as written by
	 * bulidQuery.
	 */
	private com.eg.IniFile updateInLog = null;
	private com.eg.IniFile iniUI = null;
	/**
	 * Set in ChangeDB to read the connection settings; executeDbEntries opens its own local
	 * IniFile objects with these names rather than using the fields.
	 */
	private com.eg.IniFile dbini = null;
	private com.eg.IniFile dbaseini = null;

	/**
	 * Raw sql.ntlmv2 value. setConnection sends useNTLMv2=true only when this reads True, ignoring
	 * case and surrounding spaces.
	 */
	String strntlmv2 = "false";

	/**
	 * Runs one whole operation: args[0] is the mode, args[1] the install directory and args[2] the
	 * source directory. Returns false on a bad install path, a failed connection or a failed
	 * upgrade or revert, and releases the connection before reporting. Any other mode, such as
	 * commit, which main accepts, only connects, takes the snapshots and disconnects, then returns
	 * true.
	 */
	private boolean ChangeDB( String[] args ) { 
		System.setProperty( "jsse.enableCBCProtection", "false");
		
		// Only an empty array is rejected here; main has already required three arguments, so
		// args[1] and args[2] exist when called from main.
		if(args.length == 0 ) {
			System.out.println("Error in usage of DBChanges class");
			System.out.println("Usage : java AlterTestTable -  upgrade / revert");

			System.err.println("Error in usage of DBChanges class");
			System.err.println("Usage : java AlterTestTable -  upgrade / revert");
			return false;
		}
		
		s_purpose = args[0];		
		installDir = args[1];
		sourceDir = args[2];
		
		// Drops one trailing separator so the paths appended below do not get a doubled separator;
		// for example "/opt/app/" becomes "/opt/app".
		if((installDir != null) && (installDir.endsWith(File.separator))) {
			installDir = installDir.substring(0, installDir.length()-1);
		}

		// The install directory must exist and its path must contain ZENRERO in any case.
		if(!(new File( installDir ).exists()) || (installDir.toUpperCase().indexOf("ZENRERO") < 0)) {
			System.out.println("Invalid zenreRo Path ... : " + installDir);
			return false;
		}
		
		String dbIniPath = new StringBuffer().append(installDir ).append( "/manager/config/eg_db.ini" ).toString();		
		
		dbini = new com.eg.IniFile(dbIniPath);
		dbType = dbini.getValue("DB_PROPERTIES",  "DB_Server_Type");
		db_driver = dbini.getValue("DB_PROPERTIES",  "sql.driver");
		conn_string = dbini.getValue("DB_PROPERTIES",  "sql.url");
		db_user = dbini.getValue("DB_PROPERTIES",  "sql.user");
		// The stored password goes through EgCrypt.decrypt and is trimmed before use.
		db_password = EgCrypt.decrypt(dbini.getValue("DB_PROPERTIES",  "sql.password")).trim();
		strntlmv2 = dbini.getValue("DB_PROPERTIES",  "sql.ntlmv2");
		
		String doubleByte = dbini.getValue("DB_PROPERTIES", "DoubleByteEnabled");
		// Only TRUE or YES, in any case, turn double-byte handling on; a missing, empty or other
		// value leaves it off.
		if((doubleByte != null) && (!doubleByte.equals("")) && ((doubleByte.equalsIgnoreCase("TRUE")) || (doubleByte.equalsIgnoreCase("YES")))) {
			isDoubleByteEnabled = true;
		}
        
		System.out.println("Attempting to get Database Connection...");
				
		// The dialect flags are set only after the connection succeeds, and the snapshot queries
		// below depend on both, so this order must be kept.
		if(!setConnection()) { 
			System.out.println("Error in Establishing Database Connection.");
			System.err.println("Error in Establishing Database Connection.");
			return false;
		}
		
		System.out.println("Database Connection Obtained...");
		
		if(dbType.equalsIgnoreCase("EgOracleAdapter")) {
			isOracle = true;
			isMsSql = false;	
		} else if(dbType.equalsIgnoreCase("EgMsSqlAdapter")) {
			isOracle = false;
			isMsSql = true;
		}
		
		// paths of the upgrade scripts and of the upgrade log files
		upgradeFilePath = sourceDir + "/database/updateDB/";	
		upgradeFilePath_temp = new StringBuffer().append(installDir ).append( "/manager/config/" ).toString();			
	
			
		// Both log files are opened before any statement runs, because formatQueries, bulidQuery
		// and executeQueries write to them while the script is processed.
		uplog = new com.eg.IniFile(new StringBuffer().append( upgradeFilePath).append( upgradeFile ).toString(), true);	
		updateInLog = new com.eg.IniFile(new StringBuffer().append( upgradeFilePath_temp).append( upgradeFile_temp ).toString(), true);	
				
		// Snapshot names are upper-cased, so later lookups upper-case the name they check.
		a_allTables = getAllTables();
		
		a_allIndexNames = getAllIndex();
		
		// Modes are matched ignoring case. For upgrade and revert, the script is picked by dialect
		// from the source directory's database/updateDB folder.
		if(s_purpose.equalsIgnoreCase( "upgrade" )) {
			if(dbType.equalsIgnoreCase("EgOracleAdapter")) {
				SQLFilePath = new String(sourceDir + "/database/updateDB/upgrade_oracle.sql");
			}else if(dbType.equalsIgnoreCase("EgMsSqlAdapter")){
				SQLFilePath = new String(sourceDir + "/database/updateDB/upgrade_mssql.sql");
			}
		
			b_flag = upgradeDB();
		}
		
		else if(s_purpose.equalsIgnoreCase( "revert" )) {			
			if(dbType.equalsIgnoreCase("EgOracleAdapter")) {
				SQLFilePath = new String(sourceDir + "/database/updateDB/revert_oracle.sql");
			}else if(dbType.equalsIgnoreCase("EgMsSqlAdapter")){
				SQLFilePath = new String(sourceDir + "/database/updateDB/revert_mssql.sql");
			}
			b_flag = revertDB();
			System.out.println("b_flag-------"+b_flag);
		}
		

		System.out.println("Releasing the Established Database Connection....");	
		// Released whatever the outcome, before b_flag is reported.
		releaseConnection();
	
		if(!b_flag) {
			System.out.println(s_purpose + " Failed !");
			System.err.println(s_purpose + " Failed !");
			return false;
		}
		return true;
	}
    

	/**
	 * Loads the configured driver class, opens conn, then creates st. A user of the form DOM\svc
	 * or DOM/svc is split into domain DOM and user svc. These are sent as connection properties
	 * together with the password and useNTLMv2, and db_user is left as "svc". A user without a
	 * separator uses the plain user and password overload. Any exception clears b_flag and returns
	 * false.
	 */
	private boolean setConnection() {
		try{
			String conn_url = "";
			
			Class.forName(db_driver);

			// A backslash takes priority over a slash: in "A\B/C" the domain is A and the user is
			// "B/C".
			int intSlashPosn = db_user.indexOf("\\");

			if ( intSlashPosn < 0 ) {
				intSlashPosn =  db_user.indexOf("/");
				if ( intSlashPosn < 0 ) {
					conn = DriverManager.getConnection( conn_string, db_user, db_password );
				}else{
					String myDomain = db_user.substring(0, intSlashPosn);
					db_user = db_user.substring(intSlashPosn+1);

					Properties props = new java.util.Properties();
					props.put("user", db_user);
					props.put("password", db_password);
					props.put("domain", myDomain);
					
					String ntlmv2Str = "false";

					// A missing value, or any value other than True ignoring case and spaces,
					// sends false.
					if ( strntlmv2 != null )  {
						if (strntlmv2.trim().equalsIgnoreCase("True")){
							ntlmv2Str = "true";
						}else{
							ntlmv2Str = "false";
						}
					}

					props.put("useNTLMv2", ntlmv2Str);
					conn = DriverManager.getConnection( conn_string , props);
				}
			}else{
				String myDomain = db_user.substring(0, intSlashPosn);
				db_user = db_user.substring(intSlashPosn+1);

				Properties props = new java.util.Properties();
				props.put("user", db_user);
				props.put("password", db_password);
				props.put("domain", myDomain);
				
				String ntlmv2Str = "false";

				if ( strntlmv2 != null )  {
					if (strntlmv2.trim().equalsIgnoreCase("True")){
						ntlmv2Str = "true";
					}else{
						ntlmv2Str = "false";
					}
				}
				props.put("useNTLMv2", ntlmv2Str);
				conn = DriverManager.getConnection( conn_string , props);
			}
			// Created here once, but later methods overwrite st with their own statements.
			st = conn.createStatement();
			return true;
		}
		catch( Exception e ) {
			b_flag = false;
			System.out.println("Problem In DB Connection : " + e);
			System.err.println("Problem In DB Connection : " + e);
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * Closes st before conn. If a close throws, the catch just sets the non-null references to
	 * null.
	 */
	private void releaseConnection() {
		try {
			if(st != null)
				st.close();
			if( conn != null )
				conn.close();
		}
		catch(Exception e) {
			if( st != null )
				st = null;
			if( conn != null )
				conn = null;
		}
	}

	/**
	 * Closes a result set, ignoring null and any close error. Setting the parameter to null does
	 * not touch the caller's variable, so callers that need a field cleared do that themselves, as
	 * getALLColumns does with rs.
	 */
	private void closeRs( ResultSet rsPassed ) {
		try {
			if( rsPassed == null )
				return;
			rsPassed.close();
			rsPassed = null;
		}
		catch( Exception e )
		{}
	}
	
	/**
	 * Same contract as closeRs, for a statement: callers set st to null themselves when they need
	 * it cleared.
	 */
	private void closeSt( Statement stPassed ) {
		try {
			if( stPassed == null )
				return;
			stPassed.close();
			stPassed = null;
		}
		catch( Exception e )
		{}
	}
	
    
    /**
     * Runs the upgrade in order. It splits the script into statements and runs them through
     * executeQueries, then cleans the dynamic-table entries. It then applies the renames listed in
     * uplog's UPGRADE section and creates the tables listed under UPGRADE_TABLES/NewTables.
     * Returns false as soon as the script statements fail, and otherwise the combined result of
     * the renames and table creation. An exception while reading the script also gives false.
     */
    private boolean upgradeDB() {    
       
		String tempstring = "";
		int tempcnt = 0;
		Vector v_queries = new Vector();
		String totString = "";		

		System.out.println("*************************************************************************");
		System.out.println("\t\t\t\tUPGRADE BEGINS\t\t\t\t");
		System.out.println("*************************************************************************");
		
		String strBufString = "";
		try {
			File dir = new File(SQLFilePath);
			
			BufferedReader fr = new BufferedReader(new FileReader(dir));
			String spl_query = "";			

			// Lines are trimmed and joined with no separator until a line containing ';' closes
			// the statement. A break inside a statement must therefore fall where no space is
			// needed, such as right after a comma. Blank lines are skipped, and text after the
			// last ';' is never run.
			while ((spl_query = fr.readLine()) != null) {
				if(spl_query != null && (spl_query.indexOf(";") > -1)){
					v_queries.add(strBufString+spl_query.trim());
					
					strBufString = "";
				} else {
					if(!spl_query.equals("")) {
						strBufString = strBufString + spl_query.trim();
					}
				}
			}
			
			try{ 
				if(fr != null) fr.close();
			}catch(Exception e){}

			// Failing script statements stop the whole upgrade here, before any rename or new
			// table is attempted.
			boolean b_result = executeQueries(v_queries,"UPGRADE");
			if(!b_result ) {
				System.err.println("DB Upgrade failed ");
				System.out.println("DB Upgrade failed");
				return false;
			}
			
			//drop the dynamic table entries of eg_db.ini & eg_dbase.ini that no longer match their tables
			executeDbEntries();
						
			// Each comma-separated entry is table:old:new, for example CPUTEST:CPU:CPU_PCT,
			// upper-cased by putElementsInArrayList. Entries with fewer than three parts are
			// ignored and extra parts are unused. The first failed rename ends the loop and leaves
			// false in b_result.
			String str_columnRename_tables = uplog.getValue("UPGRADE",  "ColumnRename_Tables");
		
			ArrayList al_tables = putElementsInArrayList(str_columnRename_tables, ",");			

			if((al_tables != null) && (al_tables.size() > 0)) {
				for(int p=0; p<al_tables.size(); p++) {
					String tableOldNewCol = (String)al_tables.get(p);
					StringTokenizer st = new StringTokenizer(tableOldNewCol, ":");
					if(st.countTokens() >= 3) {
						String str_table =st.nextToken();
						String str_old = st.nextToken();
						String str_new =st.nextToken();
						b_result = renameColumn(str_table, str_old, str_new, "upgrade" );
						if(!b_result )
							break;
					}
				}
			}
		
			// Tables named here are created from the install's table scripts only when they are
			// not already present.
			String str_newTables = uplog.getValue("UPGRADE_TABLES",  "NewTables");
			ArrayList aListNewTables = putElementsInArrayList(str_newTables, ",");
			
			if((aListNewTables != null) && (aListNewTables.size() > 0)) {				
				// createNewTables is evaluated first, so tables are still created after a failed
				// rename; the result is false if either step failed.
				b_result = createNewTables(aListNewTables) && b_result;
					System.out.println("b_result-------"+b_result);
					System.out.println("aListNewTables-------"+aListNewTables);
				if(b_result )
					return b_result;
				
				System.err.println("DB Upgrade failed ");
				System.out.println("DB Upgrade failed");
				return false;
			}				
			
			// Reached when no new tables are listed: the result is that of the renames, which is
			// true when none were listed.
			return b_result;
		}
		catch (Exception e) {
			System.out.println(e);
			return false;
		}
 }
 
 /**
  * During revert, drops a fixed, dialect-specific list of indexes. Each is dropped only when both
  * its table and its index are in the snapshots taken at the start of this run. A failing DROP is
  * printed and the loop moves on, so false comes only from a failure to create the statement.
  */
 private boolean revertIndexQueries() {
 	try	 {		
 		  st = conn.createStatement();	
 		  ArrayList aListIndexQueriesF = new ArrayList();
 		  if(isMsSql){
			  aListIndexQueriesF.add("Drop index CTXXCXAUSERTEST.IDX4_CTXXCXAUSERTEST");
			  aListIndexQueriesF.add("Drop index CtxXcXAAppTest.IDX2_CtxXcXAAppTest");
 		  }else{
			  aListIndexQueriesF.add("Drop index CtxXcXAAppTest.IDX2_CtxXcXAAppTest");
			  aListIndexQueriesF.add("Drop index CtxXcXAAppTest.IDX3_CtxXcXAAppTest");
			  aListIndexQueriesF.add("Drop index CtxXcXAAppTest.IDX4_CtxXcXAAppTest");
			  aListIndexQueriesF.add("Drop index NETWORKTEST.IDX2_NETWORKTEST");
			  aListIndexQueriesF.add("Drop index NETWORKTRAFFICTEST.IDX1_NETWORKTRAFFICTEST");
			  aListIndexQueriesF.add("Drop index DiskActivityTest.IDX2_DiskActivityTest");
			  aListIndexQueriesF.add("Drop index EsxNetworkTest.IDX1_EsxNetworkTest");
			  aListIndexQueriesF.add("Drop index XenHostNetworkTest.IDX1_XenHostNetworkTest");
			  aListIndexQueriesF.add("Drop index XenGuestTest.IDX2_XenGuestTest");
			  aListIndexQueriesF.add("Drop index HvGuestTest.IDX1_HvGuestTest");
			  aListIndexQueriesF.add("Drop index XenDiskIOTest.IDX1_XenDiskIOTest");
 		  }
 		  
 		  for(int i=0; i<aListIndexQueriesF.size(); i++) {
 		  	String query = (String)aListIndexQueriesF.get(i);
 		  	String strQueryUpper = query.toUpperCase();  		  
 		  	String strTableName = "";
 		  	String strIndexName = "";
			String strtmp = "";

 		  	// Table and index are parsed from the upper-cased text after INDEX, split at the first
 		  	// dot. "Drop index NETWORKTEST.IDX2_NETWORKTEST" gives NETWORKTEST and
 		  	// IDX2_NETWORKTEST, matching the upper-cased snapshot entries.
 		  	if((strQueryUpper != null) && (strQueryUpper.indexOf("INDEX") > -1)) {
 		  		strtmp = strQueryUpper.substring(strQueryUpper.indexOf("INDEX")+5, strQueryUpper.length());
 		  		strtmp = strtmp.trim();
 		  		strTableName = strtmp.substring(0, strtmp.indexOf(".")).trim();
 		  		strIndexName = strtmp.substring(strtmp.indexOf(".")+1).trim();
 		  	}
 		  	
 		  	if(((a_allTables != null && a_allTables.contains(strTableName))) && ((a_allIndexNames != null && a_allIndexNames.contains(strIndexName)))) {
 		  	
 		  		try	{
 		  			System.out.println("query ___________ " + query);
 		  			st.executeUpdate(query);
 		  		}
 		  		catch(Exception e) {
 		  			e.printStackTrace();
 		  			System.out.println("Problem in executing the query and exception is : " + e.getMessage());
 		  		}
 		  	}
 		  	
 		  }
 		 
   }
 	catch( Exception e ) {
   	e.printStackTrace();
    System.out.println("Problem in Updating the index and exception is : " + e.getMessage());
    return false;
   }
   finally {
   	// closeSt does not clear the field, so st still refers to the closed statement afterwards.
   	if(st != null) closeSt(st);
   }
   return true;
 }
 
 /*Adding Indexes to existing tables*/
 
 private boolean executeIndexQueries() {
 	// Creates a fixed, dialect-specific set of indexes. Each is created only when its table exists
 	// and its name is not yet in the index snapshot, so an index already present is not attempted
 	// again. A failing CREATE is printed and skipped; false comes only from a failure to create
 	// the statement.
 	try	 {		
 		  st = conn.createStatement();	
 		  ArrayList aListIndexQueries = new ArrayList();
 		  
 		  if(isMsSql){
			  aListIndexQueries.add("CREATE NONCLUSTERED INDEX IDX4_CTXXCXAUSERTEST on CTXXCXAUSERTEST (MSMT_TIME) INCLUDE (TRGT_HOST,PORT_NO, INFO, MSMT_HOST, LATENCY_AVG);");
		  	aListIndexQueries.add("CREATE NONCLUSTERED INDEX IDX2_CtxXcXAAppTest ON CtxXcXAAppTest (MSMT_TIME ) INCLUDE (TRGT_HOST,PORT_NO,INFO,MSMT_HOST,NUMBER_OF_PROCESSES,CPU_USAGE,MEMORY_USAGE);");
	  	}else{
	  		aListIndexQueries.add("CREATE INDEX IDX2_CtxXcXAAppTest ON CtxXcXAAppTest (MSMT_TIME,NUMBER_OF_PROCESSES)");
			aListIndexQueries.add("CREATE INDEX IDX3_CtxXcXAAppTest ON CtxXcXAAppTest (MSMT_TIME,CPU_USAGE)");
			aListIndexQueries.add("CREATE INDEX IDX4_CtxXcXAAppTest ON CtxXcXAAppTest (MSMT_TIME,MEMORY_USAGE)");
			aListIndexQueries.add("CREATE INDEX IDX2_NETWORKTEST ON NETWORKTEST (TRGT_HOST, PORT_NO, MSMT_TIME) INCLUDE (AVG_RND_TRIP, BYTES_WRITTEN )");
			aListIndexQueries.add("CREATE INDEX IDX1_NETWORKTRAFFICTEST ON NETWORKTRAFFICTEST (TRGT_HOST, PORT_NO, MSMT_TIME, INP_PKT_RATE , OUT_PKT_RATE)");
			aListIndexQueries.add("CREATE INDEX IDX2_DiskActivityTest ON DiskActivityTest (TRGT_HOST, PORT_NO, MSMT_TIME, READ_RATE, WRITE_RATE, DATA_READ_RATE, DATA_WRITE_RATE )");
			aListIndexQueries.add("CREATE INDEX IDX1_EsxNetworkTest  ON EsxNetworkTest  (TRGT_HOST, PORT_NO, MSMT_TIME, DATA_RECEIVED, DATA_TRANSMITTED)");
			aListIndexQueries.add("CREATE INDEX IDX1_XenHostNetworkTest ON XenHostNetworkTest (TRGT_HOST, PORT_NO, MSMT_TIME, IO_READ_RATE, IO_WRITE_RATE)");
			aListIndexQueries.add("CREATE INDEX IDX2_XenGuestTest ON XenGuestTest (TRGT_HOST, PORT_NO, MSMT_TIME, DISK_READS, DISK_WRITES)");
			aListIndexQueries.add("CREATE INDEX IDX1_HvGuestTest ON HvGuestTest (TRGT_HOST, PORT_NO, MSMT_TIME, BYTES_READ, BYTES_WRITTEN )");
			aListIndexQueries.add("CREATE INDEX IDX1_XenDiskIOTest ON XenDiskIOTest (TRGT_HOST, PORT_NO, MSMT_TIME, READ_THROUGHPUTS, WRITE_THROUGHPUTS)");	  		
	  	}
 		  
 		  for(int i=0; i<aListIndexQueries.size(); i++) {
 		  	String query = (String)aListIndexQueries.get(i);
 		  	String strQueryUpper = query.toUpperCase();
 		  	String strIndexName = "";
 		  	String strTableName = "";
 		  	String strOthers = "";
 		  	String strtmp = "";
 		  	// Parsed from the upper-cased text after the first INDEX: the table lies between "ON "
 		  	// and the first '(', and the index lies before " ON ". "CREATE INDEX IDX2_NETWORKTEST
 		  	// ON NETWORKTEST (TRGT_HOST, ...)" gives NETWORKTEST and IDX2_NETWORKTEST. The
 		  	// NONCLUSTERED form parses the same way, since INDEX still directly precedes the name.
 		  	if((strQueryUpper != null) && (strQueryUpper.indexOf("INDEX") > -1)) {
 		  		strtmp = strQueryUpper.substring(strQueryUpper.indexOf("INDEX")+5, strQueryUpper.length());
 		  		strTableName = strtmp.substring(strtmp.indexOf("ON ")+("ON ").length(), strtmp.indexOf("(")).trim();
 		  		System.out.println("tableName ______ " + strTableName);
 		  		strIndexName = strtmp.substring(0, strtmp.indexOf(" ON ")).trim();
 		  	}
 		  	if((((a_allTables != null) && (a_allTables.contains(strTableName.toUpperCase())))) && (((a_allIndexNames != null) && (!a_allIndexNames.contains(strIndexName.toUpperCase()))))) {
 		  	
 		  		try	{
 		  			System.out.println("query ___________ " + query);
 		  			st.executeUpdate(query);
 		  		}
 		  		catch(Exception e) {
 		  			e.printStackTrace();
 		  			System.out.println("Problem in executing the query and exception is : " + e.getMessage());
 		  		}
 		  	}
 		  	
 		  }
 		 
   }
 	catch( Exception e ) {
   	e.printStackTrace();
    System.out.println("Problem in Updating the index and exception is : " + e.getMessage());
    return false;
   }
   finally {
   	if(st != null) closeSt(st);
   }
   
   return true;
 }
 
 /**
  * For two fixed tables, compares the CREATE TABLE definition in the install's table script with
  * the live columns. If they differ, removes the table's DYN_TABLES entry from eg_dbase.ini and
  * its MEASUREMENT_DB_MAPPING entries from eg_db.ini. Tables whose columns cannot be read, or that
  * have no statement in the script, are left alone. Both files are saved at the end even when
  * nothing changed.
  */
 public void executeDbEntries() {
 	com.eg.IniFile dbini = new com.eg.IniFile(installDir + "/manager/config/eg_db.ini", true);
	com.eg.IniFile dbaseini = new com.eg.IniFile(installDir + "/manager/config/eg_dbase.ini", true);
	ArrayList a_tables = new ArrayList();
	a_tables.add("CtxXcXAUserTest_DDD");
	a_tables.add("KuberDeployTest");
	
	EgDbInfo db = new EgDbInfo("manager");	
	
	for(int i=0; i<a_tables.size(); i++) {
		String strTable = (String)a_tables.get(i);
		
		ArrayList a_queries = null;
		String totFilePath = "";
		// Names ending in _DDD are read from dddtotal.sql and others from total.sql; SQL Server
		// uses the mssql subfolder.
		if(isMsSql) {
			totFilePath = (strTable != null && (strTable.endsWith("_DDD"))) ? installDir + "/bin/database/mssql/dddtotal.sql" : installDir + "/bin/database/mssql/total.sql";
		} else {
			totFilePath = (strTable != null && (strTable.endsWith("_DDD"))) ? installDir + "/bin/database/dddtotal.sql" : installDir + "/bin/database/total.sql";
		}
		
		
		Vector totQuery = readQuery(strTable, totFilePath);		
		ArrayList tableCols = getALLColumns(strTable);
		
		int counter = 0;
		String singleQuery = "";
		
		if((tableCols != null && tableCols.size()>0) && (totQuery != null && totQuery.size()>0)) {
			for(int j=0; j<totQuery.size(); j++) {
				ArrayList a_columns = new ArrayList();
				String strQuery = (String)totQuery.get(j);
				
				if((strQuery!= null) && (strQuery.indexOf("CREATE TABLE") > -1)) {
					int tempPos = 0;
					int lastPos = -1;
					
					// The column list runs between the first '(' and the last ')' of the
					// statement, and only "NOT NULL" marks where a definition ends.
					String cols_tmp = strQuery.substring(strQuery.indexOf("(")+1, strQuery.lastIndexOf(")"));
					counter = 1;
					lastPos = cols_tmp.indexOf("NOT NULL", tempPos);
					boolean flag = true;
					
					// compare the column definitions of the script with the columns of the existing table
					for(int k=0; ((lastPos > -1)&&(flag)&&(k<tableCols.size())); k++) {
						// Each segment runs from just past the previous NOT NULL to the next one,
						// and text up to its first comma, the tail of the previous marker, is
						// discarded. "A NUMBER NOT NULL,B VARCHAR2(10) NOT NULL" yields "A NUMBER"
						// and then "B VARCHAR2(10)", compared with live columns 0 and 1. The loop
						// stops at the shorter list.
						String tmp_string = cols_tmp.substring(tempPos,lastPos);						
						if(tmp_string != null) {
							if(tmp_string.indexOf(",") > -1) {
								tmp_string = tmp_string.substring((tmp_string.indexOf(",")+1));
							}
						}
						tmp_string = tmp_string.trim();
						String ref_string = (String)tableCols.get(k);
						a_columns.add(tmp_string);
						// A mismatch is a non-empty segment that does not contain the live column
						// name at the same position; a live name of a single space never counts.
						// Because the test is containment, "CPU_PCT NUMBER" still matches a live
						// column CPU.
						if(((ref_string != null) && (tmp_string != null) && (!tmp_string.equals(""))) && (!ref_string.equals(" ")) && (tmp_string.indexOf(ref_string) == -1)) {
							flag = false;
						}
						tempPos = lastPos;
						if((cols_tmp != null) && (cols_tmp.indexOf("NOT NULL", (tempPos + 1)) > -1)) {
							tempPos = tempPos + 1;
							lastPos = cols_tmp.indexOf("NOT NULL", tempPos);
						} else {
							lastPos = -1;
						}
					}
					
					// Removes the DYN_TABLES entry and every MEASUREMENT_DB_MAPPING key containing
					// the table name plus separator that has a non-empty value.
					if(!flag) {
						dbaseini.deleteValue("DYN_TABLES", strTable);
						String[] strConstraints = dbini.getVariables("MEASUREMENT_DB_MAPPING");
		
						for(int s=0; s<strConstraints.length; s++) {
							String strConst = strConstraints[s];
		
							if((strConst != null) && (strConst.indexOf(strTable + consSep) > -1)) {
								String jdbcStr = dbini.getValue("MEASUREMENT_DB_MAPPING", strConst);
								if((jdbcStr != null) && (jdbcStr.length()>0)) {
									dbini.deleteValue("MEASUREMENT_DB_MAPPING", strConst);
								}
							}
						}
					}
				}
				
			}
		}
	
	}
	
	dbini.saveFile();
	dbaseini.saveFile();
 }
 
 /**
  * Renames one column only when the table is in the snapshot, the old column exists and the new
  * one does not; otherwise it returns true without acting. Oracle newer than version 8 and SQL
  * Server rename in place. Older Oracle copies the table to <table>_U, runs that table's script
  * statements, recreates the trigger for names ending TEST and copies the rows back. A successful
  * change is logged under <table>:RENAME. Any exception returns false.
  */
 public boolean renameColumn(String str_table_name, String col_old, String col_new, String purpose) {
 	Vector queries = new Vector();
 	String strQuery = "";
 	boolean isUpdated = false;
 	boolean tobackUp = false;
 	try {
 		if((a_allTables == null) || (a_allTables.contains(str_table_name.toUpperCase()) == false) ) 
 			return true;
 		ArrayList al_columns = getALLColumns(str_table_name.toUpperCase());
 		
 		if(al_columns != null) {
 			// The arguments are upper-cased before being compared with live column names, so a
 			// rename whose target already exists is skipped and a repeated upgrade leaves that
 			// column alone.
 			if(al_columns.contains(col_new.toUpperCase()) == false && (al_columns.contains(col_old.toUpperCase()))) {
 				if(isOracle) {
 					if(findVersion() > 8) {
 						strQuery = "ALTER TABLE "+str_table_name+" rename column "+col_old+" to "+col_new;
 						queries.add(strQuery);
 					} else {
 						// Without an in-place rename, the data is kept in <table>_U before the
 						// table's script statements run. restoreData then copies it back with
 						// SELECT *, so the recreated table must keep the same column count and
 						// order.
 						backupTable(str_table_name);
 						String fName = installDir + "/bin/database/total.sql";
 						if(str_table_name.endsWith("_DDD")) 
 							fName = installDir + "/bin/database/dddtotal.sql";												
 						queries.addAll(readQuery(str_table_name,fName));												
 						tobackUp = true;
 					}
 				} else if(isMsSql) {
 					// Renaming CPU to CPU_PCT on table T builds sp_rename 'T.[CPU]', 'CPU_PCT',
 					// 'COLUMN'.
 					strQuery = "sp_rename '"+str_table_name+".["+col_old+"]', '"+col_new+"', 'COLUMN'";
 					queries.add(strQuery);
 				}
 			}
 			
 			if((queries != null) && (queries.size() > 0)) {
 				System.out.println(str_table_name + " is going to be updated!!");
 				st = conn.createStatement();
 				for(int q=0; q<queries.size(); q++) {
 					strQuery = (String)queries.get(q);
 					// The script terminator is removed so each entry reaches executeUpdate as a
 					// single statement.
 					if(strQuery.endsWith(";")) {
 						strQuery = strQuery.substring(0, strQuery.length()-1);
 					}
 					int alUpdate = st.executeUpdate(strQuery.trim());

 					// executeUpdate returns a row count, or 0 for DDL, so any statement that does
 					// not throw counts as a success here.
 					if((alUpdate > -1)) {
 						System.out.println(str_table_name + " is successfully updated!!!");
 						isUpdated = true;	
 					}
 				}
 				
 				if(isUpdated) {
 					if(tobackUp) {
 						if(str_table_name.endsWith("TEST")) {
 							recreateTrigger(str_table_name);
 						}
 						boolean b_result = restoreData(str_table_name, str_table_name+"_U");
 						if(!b_result)
 							return false;
 					}
 				
 					// Upgrade appends old:new to the table's RENAME list, so "CPU:CPU_PCT" grows
 					// to "CPU:CPU_PCT,MEM:MEM_PCT". Revert blanks the whole list after the first
 					// pair it undoes.
 					if(purpose != null && purpose.equalsIgnoreCase("UPGRADE")) {
 						String strVals = uplog.getValue("UPGRADE_TABLES", (str_table_name + ":RENAME"));

 						if((strVals != null) && (!strVals.equals(""))) {
 							strVals = strVals + "," + col_old + ":" + col_new;
 						} else {
 							strVals = col_old + ":" + col_new;
 						}

 						uplog.setValue("UPGRADE_TABLES", (str_table_name + ":RENAME"), strVals);
 						uplog.saveFile();
 					
 					} else {
 						uplog.setValue("UPGRADE_TABLES", (str_table_name + ":RENAME"), "");
 						uplog.saveFile();
 					}
 				}
 				closeSt( st );
 			}
 		}
 		
 		return true;
 	} catch (Exception e) {
 		return false;
 	}
 }
 
 /**
  * On Oracle only, and only for a table in the snapshot, replaces TRIG_<TABLE> with a
  * before-insert row trigger. The trigger updates MEASURE_LAST.MSMT_TIME for the row matching the
  * test name and key columns, inserting one when none matched; any error inside it raises
  * application error -20111. Returns true when there is nothing to do and false when the DDL
  * fails.
  */
 public boolean recreateTrigger(String table_name){
	StringBuffer trigger = new StringBuffer();
	try {	
		if(isOracle && a_allTables.contains(table_name.toUpperCase())) {
			trigger.append("CREATE OR REPLACE TRIGGER TRIG_"+table_name.toUpperCase()+"  ");
			trigger.append("BEFORE INSERT ON "+table_name.toUpperCase() + " FOR EACH ROW ");  
			trigger.append("BEGIN ");
			trigger.append("IF INSERTING OR UPDATING THEN ");
			trigger.append("UPDATE MEASURE_LAST SET MSMT_TIME =:NEW.MSMT_TIME WHERE TEST_NAME='"+table_name+"' AND TRGT_HOST=:NEW.TRGT_HOST AND PORT_NO=:NEW.PORT_NO AND SITE_NAME=:NEW.SITE_NAME AND INFO=:NEW.INFO AND MSMT_HOST=:NEW.MSMT_HOST; ");
			trigger.append("IF SQL%NOTFOUND THEN ");
			trigger.append("INSERT INTO MEASURE_LAST VALUES ('"+table_name+"', :NEW.TRGT_HOST, :NEW.PORT_NO, :NEW.SITE_NAME, :NEW.INFO, :NEW.MSMT_HOST, :NEW.MSMT_TIME); ");
			trigger.append("END IF; ");
			trigger.append("\tEND IF; ");
			trigger.append("\tEXCEPTION WHEN OTHERS THEN RAISE_APPLICATION_ERROR(-20111,'"+table_name.toUpperCase()+": Cannot insert the values into Measure_last'); ");
			trigger.append("END; ");

			st = conn.createStatement();
			st.executeUpdate(trigger.toString());		
			System.out.println(table_name + " trigger  created successfully" );
			if(st != null) {
				closeSt( st );
				st = null;
			}
		}
		
		return true;
	} catch(Exception e) {
		System.err.println("Recreating "+table_name+" trigger failed ");
		System.out.println("Recreating "+table_name+" trigger failed");
		closeSt( st );
		return false;
	}	
 }
 
 /**
  * Reads the V$version banner rows mentioning ORACLE. Every whitespace token containing a dot sets
  * the result to the first of its dot-separated pieces that parses as a number, so the last such
  * token wins. For "Release 11.2.0.4.0 - Production" the token 11.2.0.4.0 gives 11.0. A failed
  * query returns the value reached so far, 0.0 if none, which sends renameColumn down the
  * copy-and-recreate path.
  */
 public double findVersion() {
  	String query = "select * from V$version where instr(upper(banner),'ORACLE')>0";
  	double iVersion = 0.0;
  	try{
		st = conn.createStatement();
		rs = st.executeQuery(query);
		while(rs.next()){
			String result = rs.getString(1);
			StringTokenizer st1 = new StringTokenizer(result, " ");
			while(st1.hasMoreTokens()){
				String r = st1.nextToken();
			   	StringTokenizer st2 = new StringTokenizer(r, ".");		   	
				if(st2.countTokens()>1){
					while(st2.hasMoreTokens()){
						try{
							String r1 = st2.nextToken();
							iVersion = Double.parseDouble(r1);						   	
							break;						   						   
						}catch(Exception e){
							iVersion = 8.0;
						}	
					}
				}
			}
		}
		closeRs(rs);
		closeSt( st );
		return iVersion;
	}catch( Exception e ){
		e.printStackTrace();
		closeSt( st );
		return iVersion;
	}
  }
   
 /**
  * Copies every row of the backup table into t_table with SELECT *, which relies on both tables
  * having the same columns in the same order. The backup table is left in place, and any failure
  * returns false.
  */
 private boolean restoreData(String t_table, String t_Backuptable) {
 	try {
 		st = conn.createStatement();
 		if(isOracle) {
 			query = "INSERT INTO "+t_table+"( SELECT * FROM  "+t_Backuptable+")";
 		} else if(isMsSql) {
 			query = "INSERT INTO "+t_table+" SELECT * FROM  "+t_Backuptable+"";
 		}
 		
 		st.executeUpdate(query);
 		
 		if(st != null) {
 			closeSt( st );
 			st = null;
 		}
 		return true;
 	} catch(SQLException sqle) {
 		System.out.println(sqle);
 		closeSt( st );
 		return false;
 	} catch(Exception e) {
 		if(st != null) {
 			closeSt( st );
 			st = null;
 		}
 		System.err.println("Restore data failed ");
 		System.out.println("Restore data failed "+e);
 		return false;
 	}
 }
       
  /**
   * Undoes the renames recorded by upgrade. Each UPGRADE_TABLES key ending ":RENAME" maps its
   * table to a list of old:new pairs, and each pair is reversed with renameColumn. Tables are
   * visited in Hashtable order, which is unspecified, while pairs keep their recorded order. The
   * first failed rename returns false; with nothing recorded the result is true.
   */
  public boolean revertRenamedColumn() {
  	  Vector queries = new Vector();
  	  Hashtable ht_keyVals = new Hashtable();

  	  boolean b_result = false;
  	  
  	  if(a_allTables == null)
  	  	return true;
  	  
  	  try {
  	  	String[] keys_str = uplog.getVariables("UPGRADE_TABLES");
  	  	if((keys_str!= null) && (keys_str.length>0)) {
  	  		for(int i=0; i<keys_str.length; i++) {
  	  			String key = keys_str[i];
  	  			// A key such as "CPUTEST:RENAME" maps table CPUTEST to its pair list.
  	  			if(key.endsWith(":RENAME")) {
  	  				String value = uplog.getValue("UPGRADE_TABLES",  key);
  	  				ht_keyVals.put(key.substring(0, key.indexOf(":RENAME")), value);
  	  			}
  	  		}
  	  	}
  	  	
  	  	if((ht_keyVals!= null) && (ht_keyVals.size()>0)) {
  	  		Enumeration db_tables = ht_keyVals.keys();	  	  	
  	  		while(db_tables.hasMoreElements()) {
  	  			String db_table = (String)db_tables.nextElement();
  	  			ArrayList renamedColumns = putElementsInArrayList((String)ht_keyVals.get(db_table), ",");
  	  			
  	  			if((renamedColumns!= null) && (renamedColumns.size()>0)) {
  	  				for(int i=0; i<renamedColumns.size(); i++) {
  	  					String str = (String)renamedColumns.get(i);
  	  					StringTokenizer st = new StringTokenizer(str, ":");
  	  					if(st.countTokens() >= 2) {
  	  						String old_key = st.nextToken();
  	  						String new_key = st.nextToken();
  	  						// The names are swapped so the current name goes back to the old one;
  	  						// with purpose revert, renameColumn then blanks this table's RENAME
  	  						// entry.
  	  						b_result = renameColumn(db_table, new_key, old_key, "revert");
  	  						
  	  						if(!b_result )
  	  							return b_result;
  	  					}
  	  				}
  	  			}		
  	  		}
  	  	}
  	  } catch(Exception e) {
  	  	e.printStackTrace();
  	  	return false;
  	  }

  	  return true;
  }
  
  
  
  /**
   * Runs the script statements in order. formatQueries rewrites each one, and a null or empty
   * result is skipped. A statement runs only when the name derived from it is a known table or
   * index. Unknown targets are skipped and, on upgrade, appended to TABLES_NOT_AVAILABLE; this
   * includes CREATE TABLE for a table not yet present, and revertDB later drops any table in that
   * list that exists. The first statement that throws stops the loop and returns false.
   */
  private boolean executeQueries(Vector v_queries, String purpose) {	
	int tempno = 0;
	String tempstr = "";
	String totalenteries = "";
	String existingType  = "";
	String updatestring  = "";
	String table_name    = "";
  	boolean isAltered = false;
  	boolean alterupdatedone = false;
  	boolean isDeleted   = false;
  	Vector deletQueries = new Vector();
  	
  	if(a_allTables == null)
  		return true;
  	
		try	{
			if((v_queries != null) && (v_queries.size() > 0)) {
				for(int i=0; i<v_queries.size(); i++) {
					String tab_name = "";
					String cons_name = "";
					
					tempstr = (String)v_queries.get(i);	
					tempstr = formatQueries(tempstr, purpose);	
					System.out.println("query ----->>> " + tempstr);
					String strOracleQuery = tempstr;		
						
					if((tempstr == null) || (tempstr.equals(""))) {
		  				continue;
		  			}
	
					String strQueryUpper = tempstr.toUpperCase();  		  
					String strTableName = "";
					String strIndexName = "";
					String strQuery = "";
					boolean isCrtQuery = false;
					StringTokenizer st_obj = new StringTokenizer(strOracleQuery);
	
		  			// With three or more tokens, the second is the object type and the third the
		  			// name, cut at '(' and at a trailing ';'; for an INDEX named "T.IDX" only T is
		  			// kept. isCrtQuery is true only for CREATE statements that mention INDEX
		  			// anywhere.
		  			if(st_obj.countTokens() >= 3) {
						if(st_obj.nextToken().equalsIgnoreCase("Create")) {
							isCrtQuery = true;
							if(strQueryUpper.indexOf("INDEX") > -1) {
								isCrtQuery = true;														
							} else {
								isCrtQuery = false;
							}
						}
		  				
		  				existingType = st_obj.nextToken();
					
						strTableName = st_obj.nextToken();
						if(strTableName.indexOf("(") > -1) 
							strTableName = strTableName.substring(0, strTableName.indexOf("("));
						if(strTableName.endsWith(";")) 
							strTableName = strTableName.substring(0, strTableName.length()-1);				
						if(existingType.equalsIgnoreCase("INDEX")) {
							if(strTableName.indexOf(".") > -1)
								strTableName = strTableName.substring(0, strTableName.indexOf("."));
						}
							
						if(st_obj.hasMoreElements()) {
							st_obj.nextToken();
						}
		  			}
	
					// For those CREATE statements, the text between " ON" and the first '(' is
					// also taken; "CREATE INDEX IDX1 ON CPUTEST (...)" yields CPUTEST.
					if((isCrtQuery) && (strQueryUpper != null) && (strQueryUpper.indexOf("INDEX") > -1)) {
						strIndexName = strQueryUpper.substring(strQueryUpper.indexOf(" ON")+3, strQueryUpper.indexOf("(")).trim();
					}
	
					strTableName = strTableName.trim();
					// A statement runs when its name is an existing table, when it is a CREATE
					// INDEX on an existing table, or when its name is an existing index.
					if(!((a_allTables.contains(strTableName.toUpperCase())) || (isCrtQuery && a_allTables.contains(strIndexName.toUpperCase())) 
						|| (a_allIndexNames.contains(strTableName.toUpperCase())))) {
		  				// The same table may be appended more than once when several statements
		  				// target it.
		  				if(purpose != null && (purpose.equalsIgnoreCase("UPGRADE"))) {
			  				String vals = uplog.getValue("UPGRADE_TABLES", "TABLES_NOT_AVAILABLE");
						
							if((vals != null) && (!vals.equals(""))) {
								vals = vals+","+strTableName;
							} else {
								vals = strTableName;
							}
		  					uplog.setValue("UPGRADE_TABLES", "TABLES_NOT_AVAILABLE", vals);
							uplog.saveFile();
						}
		  				continue;
		  			}
	
					// On revert, statements on tables whose names contain either session-test
					// marker checked here run only when a <table>_U copy exists with fewer than 24
					// columns. Otherwise they are skipped without a message.
					if((purpose != null && purpose.equalsIgnoreCase("REVERT")) && (strTableName.toUpperCase().indexOf("CTXSESSIONTEST") > -1 || strTableName.toUpperCase().indexOf("TERMSESSIONTEST") > -1)) {
						if(a_allTables.contains(strTableName.toUpperCase()+"_U")) {
							Vector v_allcolumns = new Vector(getALLColumns(strTableName.toUpperCase()+"_U"));

							if((v_allcolumns != null) && (v_allcolumns.size() < 24)) {
								System.out.println(strTableName + " is going to be updated!!");
								st = conn.createStatement();

								if(tempstr.endsWith(";")) {
									tempstr = tempstr.substring(0, tempstr.length()-1);
								}
								int alUpdate = st.executeUpdate(tempstr.trim());

								if((alUpdate > -1)) {
									System.out.println(strTableName + " is successfully updated!!!!!");
									uplog.saveFile();
								}
								if(st != null) {
									closeSt(st);
									st = null;
								}
							}
						}
					} else {
						String str_newTables = uplog.getValue("UPGRADE_TABLES", "NewTables");
						System.out.println(strTableName + " is going to be updated!!  " + new Date());

						// Any other statement loses its trailing ';', goes through double-byte
						// translation, runs, and is followed by saving uplog, which persists
						// anything formatQueries or bulidQuery recorded for it.
						st = conn.createStatement();
						if(tempstr.endsWith(";")) {
							tempstr = tempstr.substring(0, tempstr.length()-1);
						}
						tempstr = translateForDoubleByte(tempstr);
						System.out.println("query ===594==== " + tempstr);

						int alUpdate = st.executeUpdate(tempstr.trim());

						if((alUpdate > -1)) {
							System.out.println(strTableName + " is successfully updated!!!!!!  " + new Date());
							uplog.saveFile();
						}
						if(st != null) {
							closeSt(st);
							st = null;
						}
					}
	
				}
			}
			return true;
		}
		catch( Exception e ) {
			// Statements already run before the failure are not undone here.
			System.out.println("query ====" + tempstr);
			System.out.println(e);
			e.printStackTrace();
			System.out.println("DB Upgrade Failed");
	 		System.err.println("DB Upgrade Failed");
	 		if(st != null) {
	 			closeSt( st );
	 			st = null;
	 		}
	 		return false;
		}
  }

  /**
   * Drops a table, with CASCADE CONSTRAINTS on Oracle so constraints referring to it do not block
   * the drop. An SQLException still returns true; only other exceptions return false. The snapshot
   * is not updated here.
   */
  private boolean dropTable(String table_name) {
  	try {
  		st = conn.createStatement();
  		
  		if(isOracle) {
	  		query = "DROP TABLE "+table_name+" cascade Constraints ";
	  	} else if(isMsSql) {
  			query = "DROP TABLE "+table_name;
  		}
		st.executeUpdate(query);
		try{st.close();}catch(Exception e){}
		return true;
  	}catch(SQLException sqle) {
  		closeSt( st );
  		return true;
  	}
	catch(Exception e) {
		System.err.println("Error in droping table : "+table_name);
		System.out.println("Error in droping table : "+table_name);
		closeSt( st );
		return false;
  	}
  }    	
  
  /**
   * Copies a table to <TABLE>_U, after trimming and upper-casing the name. An existing _U copy is
   * dropped and removed from the snapshot first. Returns true when the table is not in the
   * snapshot, when the copy is made, and also when the SQL fails. Returns false only without a
   * connection or on another exception. The new copy is not added to the snapshot.
   */
  private boolean backupTable(String tablename) {
	try {
		if(tablename==null)
			return true;

		tablename = tablename.trim();
		tablename = tablename.toUpperCase();

		int tempno = 0;

		// dropTable reports success even on SQL errors, so the _U entry leaves the snapshot
		// whenever a drop was attempted.
		if((a_allTables.contains(tablename)) && (a_allTables.contains(tablename+"_U"))) {
 			boolean d_result = dropTable(tablename+"_U");
 			if(d_result) {
 				int ind = a_allTables.indexOf(tablename + "_U");
 				a_allTables.remove(ind);
 			}			
		}

		// After the step above, the copy is made only for a listed table with no listed _U copy.
		if((a_allTables.contains(tablename)) && !(a_allTables.contains(tablename+"_U"))) {
			if( conn != null ) {
				if(isOracle) {
					query = " CREATE TABLE "+tablename+"_U AS SELECT *  FROM "+tablename;
				} else if(isMsSql) {
					query = "SELECT * INTO "+tablename+"_U FROM "+tablename;
				} 
				
				st = conn.createStatement();

				st.executeUpdate(query);

				closeSt( st );
			}
			else {
				return false;
			}
		}
  	} catch(SQLException sqle) {
  		closeSt( st );
  		return true;
  	}
	catch( Exception e ) {
		closeSt( st );		
		e.printStackTrace();
		System.out.println("Error"+e);
		return false;
	}
	return true;
  }
  
	/**
	 * Lists the user's tables on Oracle, or the base tables in INFORMATION_SCHEMA.TABLES on SQL
	 * Server, upper-cased and trimmed. Returns null on any failure.
	 */
	private ArrayList getAllTables() {
		System.out.println("Collecting All Table Names in arraylist object...");
		try {
			ArrayList list = new ArrayList();
			if(isOracle) {
				query = "SELECT table_name FROM user_tables";
			} else if(isMsSql) {
				query = "SELECT TABLE_NAME from INFORMATION_SCHEMA.TABLES where TABLE_TYPE = 'BASE TABLE'";
			}
			st = conn.createStatement();
	        // This local rs hides the field of the same name, which stays untouched.
	        ResultSet rs = st.executeQuery( query );
	        while ( rs.next() ) {
	        	list.add(rs.getString(1).toUpperCase().trim());
	        }
	    	closeRs(rs);
			closeSt( st );
			rs = null;
			return list;
		}catch( Exception e ){
			System.out.println("Error in getAllTables Method ");
			e.printStackTrace();
			closeSt( st );
			System.err.println("Error"+e);
		}
		return null;
	}
	
	/**
	 * Lists upper-cased index names, or null on any failure. On Oracle, user_ind_columns has one
	 * row per indexed column, so a multi-column index appears more than once. On SQL Server, the
	 * query yields one row per table and index, leaving out statistics and hypothetical indexes,
	 * and only its first column, the index name, is kept.
	 */
	private ArrayList getAllIndex() {
		System.out.println("Collecting All Index Names in arraylist object...");
		try {
			ArrayList list = new ArrayList();
			if(isOracle) {
				query = "SELECT INDEX_NAME FROM user_ind_columns";
			} else if(isMsSql) {
				query = "SELECT i.name as index_name,o.name as object_name,col1 = MIN (CASE ik.keyno WHEN 1 THEN c.name END),"+
				"col2 = MIN (CASE ik.keyno WHEN 2 THEN c.name END),col3 = MIN (CASE ik.keyno WHEN 3 THEN c.name END),"+
				"col4 = MIN (CASE ik.keyno WHEN 4 THEN c.name END),col5 = MIN (CASE ik.keyno WHEN 5 THEN c.name END)"+
				"FROM sysobjects o JOIN sysindexes i ON i.id = o.id JOIN sysindexkeys ik ON ik.id = i.id AND ik.indid = i.indid "+
				"JOIN syscolumns c ON c.id = ik.id AND c.colid = ik.colid WHERE i.indid BETWEEN 1 AND 254 "+
				"AND indexproperty(o.id, i.name, 'IsStatistics') = 0 AND indexproperty(o.id, i.name, 'IsHypothetical') = 0 "+
				"GROUP BY o.name, i.name ORDER BY o.name, i.name";
			}
			st = conn.createStatement();
	        ResultSet rs = st.executeQuery( query );
	        while ( rs.next() ) {
	        	list.add(rs.getString(1).toUpperCase().trim());
	        }
	    	closeRs(rs);
			closeSt( st );
			rs = null;
			return list;
		}catch( Exception e ){
			System.out.println("Error in getAllTables Method ");
			e.printStackTrace();
			closeSt( st );
			System.err.println("Error"+e);
		}
		return null;
	}
 
  /**
   * Runs the revert script through executeQueries, then drops tables recorded in
   * TABLES_NOT_AVAILABLE and UPGRADE_NEW_TABLES/NewTables and clears both keys. It then undoes the
   * recorded renames and finally drops the fixed indexes. The executeQueries result is ignored, so
   * a failing statement ends the remaining statements but not the later steps. Returns false only
   * when the renames fail or an exception escapes.
   */
  private boolean revertDB()	{
	
 	String tempstring = "";
	int tempcnt = 0;
	Vector v_queries = new Vector();
	String totString = "";		

	System.out.println("*************************************************************************");
	System.out.println("\t\tREVERT OPERATION BEGINS                       ");
	System.out.println("*************************************************************************");

	try {
		File dir = new File(SQLFilePath);
		
		BufferedReader fr = new BufferedReader(new FileReader(dir));
		String spl_query = "";
		String strBufString = "";

		// Lines are split into statements as in upgradeDB: trimmed lines are joined until one
		// containing ';' closes the statement.
		while ((spl_query = fr.readLine()) != null) {
			if(spl_query != null && (spl_query.indexOf(";") > -1)){
				v_queries.add(strBufString+spl_query.trim());							
				strBufString = "";
			} else {
				strBufString = strBufString + spl_query.trim();
			}
		}
		
		try{fr.close();}catch(Exception e){}
		executeQueries(v_queries, "REVERT");

		// Drops use the snapshot taken when this revert run began, so only tables that existed
		// then are dropped; a failed drop does not stop the loop.
		ArrayList aListTabNotAvl = putElementsInArrayList(uplog.getValue("UPGRADE_TABLES", "TABLES_NOT_AVAILABLE"), ",");		
		
		if((aListTabNotAvl != null) && (aListTabNotAvl.size() > 0)) {
			for(int i=0; i<aListTabNotAvl.size(); i++) {
				String str = (String)aListTabNotAvl.get(i);
				if((a_allTables != null) && (a_allTables.contains(str.toUpperCase()))) {						
					dropTable(str);
				}
			}
		}
		
		// The key is removed only after the drops, so an exception before this point leaves the
		// list recorded.
		uplog.deleteValue("UPGRADE_TABLES", "TABLES_NOT_AVAILABLE");
		uplog.saveFile();
		
        // Lists tables that createNewTable made during upgrade.
        ArrayList aListNewTables = putElementsInArrayList(uplog.getValue("UPGRADE_NEW_TABLES", "NewTables"), ",");
			
		if((aListNewTables != null) && (aListNewTables.size() > 0)) {
			for(int i=0; i<aListNewTables.size(); i++) {
				String str = (String)aListNewTables.get(i);
				if((a_allTables != null) && (a_allTables.contains(str.toUpperCase()))) {						
					dropTable(str);
				}
			}
		}
		
		uplog.deleteValue("UPGRADE_NEW_TABLES", "NewTables");
		uplog.saveFile();
		
		
		boolean b_result = revertRenamedColumn();	
		if(!b_result) {
			System.err.println("DB revert operation failed ");
	 		System.out.println("DB revert operation failed ");
	 		return false;
	 	} else {
	 		// Index drops run only after the renames succeed, and their result is not checked.
	 		revertIndexQueries();
	 	}
		
		return true;
	}
	catch (Exception e) {
		System.out.println(e);
		return false;
	}
}

/**
 * Returns the table's column names in column order, as the database stores them, or null on
 * failure. On Oracle the name is upper-cased for USER_TAB_COLUMNS; on SQL Server it is used as
 * given.
 */
private ArrayList getALLColumns(String table_name) {
	ArrayList columnList = null;

	try{
		st = conn.createStatement();
		columnList = new ArrayList();

		if (isOracle ) {
			query = "SELECT COLUMN_NAME FROM USER_TAB_COLUMNS WHERE TABLE_NAME='"+table_name.toUpperCase()+"' ORDER BY COLUMN_ID";
		} else if(isMsSql) {
			query = " SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = '"+table_name+"'  ORDER BY ORDINAL_POSITION ";
		}

		rs = st.executeQuery(query);
		if( rs != null ) {
			while( rs.next() ) {
				columnList.add(rs.getString(1));
			}
		}
		closeRs(rs);
		// The fields are cleared here because closeRs and closeSt cannot clear them.
		rs = null;
		if(st != null) {
			closeSt(st);
			st = null;
		}
		return columnList;
	}
	catch(Exception e)	{
		System.err.println("Restore data failed ");
		System.out.println("Restore data failed "+e);
		closeSt( st );
		return null;
	}

}

/**
 * Splits a list into trimmed, upper-cased items without duplicates, keeping first occurrences in
 * order. Null or empty input gives null, which callers test for. Each character of strOption is a
 * delimiter, and null means a space. "cpu:cpu_pct, mem:mem_pct,cpu:cpu_pct" with "," gives
 * [CPU:CPU_PCT, MEM:MEM_PCT].
 */
private ArrayList putElementsInArrayList(String tableString, String strOption) {
	ArrayList arlist = new ArrayList();
	if((tableString == null) || (tableString.length() == 0)) {
		return null;
	}
	else {
		if(strOption == null) {
			strOption = " ";
		}
	
		try {			
			// Input that contains no delimiter becomes a single item.
			if(tableString.indexOf(strOption) > -1) {
				StringTokenizer st = new StringTokenizer(tableString, strOption);	
				
				while ( st.hasMoreTokens() ){
					String str = st.nextToken();
					if(str != null) {
						str = str.trim().toUpperCase();
					}
					// Duplicates are judged after normalising, so "a" and " A" count as one.
					if(!arlist.contains(str)) {
						arlist.add(str);
					}
				}
			} else {
				arlist.add(tableString.trim().toUpperCase());
			}
			return arlist;
		}
		catch(Exception e) {
			System.out.println("Error in putElementsInArraylist method ");
			e.printStackTrace();
			return null;
		}
	}
}

/**
 * Removes from v1, in place, every element that v2 contains as-is, upper-cased or lower-cased, and
 * returns v1 itself. A null v1 gives null, and a null or empty v2 leaves v1 unchanged. v1 [cpu,
 * MEM_PCT] against v2 [CPU, MEM] leaves [MEM_PCT]. Stepping i back after a removal keeps the
 * element shifted into slot i from being skipped.
 */
private Vector diffVector(Vector v1, Vector v2) {
	if(v1 == null)
		return null;
	if(v2 == null)
		return v1;
	if((v2.size() == 0) || (v1.size() == 0))
		return v1;
	
	String str = new String();

	for(int i=0; i<v1.size(); i++) {
		str = (String)v1.elementAt(i);		
		if (v2.contains(str) || (v2.contains(str.toUpperCase())) || (v2.contains(str.toLowerCase()))){
			v1.removeElementAt(i);
			i--;				
		}
	}	
	return v1;
}

/**
 * Rewrites ALTER TABLE ... ADD or DROP statements and returns all others unchanged. ADD CONSTRAINT
 * is returned as is. Column ADD keeps only columns the table lacks, and DROP keeps only columns
 * found in the recorded or live list. A table missing from the snapshot gives null, and no
 * qualifying column gives an empty string; executeQueries skips both.
 */
private String formatQueries(String oracleQuery, String purpose) {
	Hashtable ht_tableDetails = new Hashtable();

	StringTokenizer st;
	Vector columns;
	String tableName = "";
	String remStr = "";
	String strOracleQuery = oracleQuery;
	String uniqueCol = "";
	String alterPos = "";
	if(strOracleQuery == null) {
		return null;
	}

	st = new StringTokenizer(oracleQuery);

	String justIndex = "";
	String tempstr = "";
	// Fewer than four tokens, or a first token other than ALTER, returns the statement unchanged.
	if (st.countTokens() > 3 ) {
		if(st.nextToken().equalsIgnoreCase("Alter")) {
			tempstr = st.nextToken();
			tableName = st.nextToken().trim();
			String alterStr = st.nextToken();
			// A fourth token such as "ADD(CPU" is split into the action ADD and the text from '('
			// on, which is put back in front of the remaining tokens.
			if(alterStr.indexOf("(") > -1) {
				justIndex = alterStr.substring(alterStr.indexOf("("));
				alterStr = alterStr.substring(0,alterStr.indexOf("(")).trim();
			}

			if(alterStr.equalsIgnoreCase("ADD") || alterStr.equalsIgnoreCase("DROP")) {
				String constType = "";
				if (st.hasMoreTokens())
					constType = st.nextToken();

				// ADD CONSTRAINT passes through untouched, while DROP CONSTRAINT continues into
				// the column handling below.
				if(constType.equalsIgnoreCase("constraint")) {
					if(alterStr.equalsIgnoreCase("ADD"))
					return oracleQuery;

				}
				// The rest of the statement after the action is rejoined with single spaces, so
				// runs of whitespace collapse.
				String extraStr = "";
				if(justIndex != null && !justIndex.equals("")) {
					extraStr = justIndex+ " " + constType;
				}
				else {
					extraStr = constType;
				}
				while(st.hasMoreTokens()) {
					Object o = st.nextToken();

					if(o != null) {
						if(extraStr != null && !extraStr.equals("")) {
							extraStr = extraStr + " " + o.toString();
						} else {
							extraStr = (String)o;
						}
					}
						
				}
					
				// Checked before any parsing, so a statement on a missing table returns null here
				// and is skipped.
				if(!a_allTables.contains(tableName.toUpperCase())) {
					if(purpose != null && purpose.equalsIgnoreCase("UPGRADE")) {
						String vals = uplog.getValue("UPGRADE_TABLES", "TABLES_NOT_AVAILABLE");
						
						if((vals != null) && (!vals.equals(""))) {
							vals = vals+","+tableName;
						} else {
							vals = tableName;
						}
	
						uplog.setValue("UPGRADE_TABLES", "TABLES_NOT_AVAILABLE", vals);
						uplog.saveFile();
					}
						
					return null;
				}
					
				if ((extraStr != null && !extraStr.equals(""))) {
					// The action is ADD or DROP at this point, so this branch is taken for ADD and
					// the next one for DROP.
					if((isOracle && extraStr.startsWith("(") && !alterStr.equalsIgnoreCase("DROP")) || alterStr.equalsIgnoreCase("ADD")) {
						
						Vector columnDetail = new Vector();
						Hashtable ht_columNameAndTypes = new Hashtable();
						Vector v_allColumns = new Vector();

						// The list loses a leading '(' and a trailing ");". Each definition is
						// read as a name up to the next space and a type running up to the next
						// ')', inclusive. "CPU_PCT NUMBER(10),MEM NUMBER(5)" gives CPU_PCT as
						// NUMBER(10) and MEM as NUMBER(5). The scan resumes two characters past
						// the ')', so the next name must follow the comma directly.
						if(extraStr.startsWith("("))
							extraStr = extraStr.substring(1);
							
						if(extraStr.endsWith(");")) {
							extraStr = extraStr.substring(0, extraStr.length()-2);
						}
						String cloum = "";
						String temp_type = "";
						String sub_string = extraStr;
						int tempPos = 0;
						int lastPos = -1;
						lastPos = sub_string.indexOf(" ", tempPos);

						String strDelimiter = ")";
						String strDelimiter2 = ")";
						boolean isContraintQuery = false;
						
						// On SQL Server, a list mentioning constraint is read differently: the
						// type is the word after the name, and the text up to the next comma is
						// appended to it as the constraint.
						int addVal = 1;
						if(isMsSql && (sub_string != null && sub_string.indexOf("constraint") > -1)) {
							strDelimiter = " ";
							strDelimiter2 = ",";
							isContraintQuery = true;
							addVal = 0;
						}
						System.out.println("strDelimiter2 "+strDelimiter2);
						// split the column list into column names and their types / constraints
						while((lastPos > -1) && (lastPos <=sub_string.length())) {
							cloum = "";
							temp_type = "";
							cloum = sub_string.substring(tempPos, lastPos).trim();
							int spacePos = lastPos;
							lastPos = sub_string.indexOf(strDelimiter, lastPos+1);
								
							if(lastPos > -1) {
								temp_type = sub_string.substring(spacePos+1, lastPos+addVal);
							} else {
								lastPos = sub_string.length();
							}
								
							System.out.println("tempPos "+lastPos);
							String columnCons = "";

							// On Oracle, when the list contains default, the constraint text runs
							// from two characters past the ')' through the next NULL. The scan
							// then resumes after the following comma, or ends when "NULL," does
							// not occur again.
							if((lastPos>-1) && (sub_string.indexOf(strDelimiter2, lastPos) > -1)) {
								if(isOracle && (sub_string != null ) && (sub_string.indexOf("default") > -1)) {
									columnCons = sub_string.substring(lastPos+2, sub_string.indexOf("NULL", lastPos)+4);
									if(sub_string.indexOf("NULL,", lastPos) > -1) {
										tempPos = sub_string.indexOf(",", lastPos)+1;
									} else {
										tempPos = sub_string.length();
									}
								} else {
									System.out.println("columnCons ------- "+ lastPos +" "+sub_string.indexOf(strDelimiter2, lastPos));
									columnCons = sub_string.substring(lastPos, sub_string.indexOf(strDelimiter2, lastPos));
									tempPos = (sub_string.indexOf(strDelimiter2, lastPos))+addVal+1;
								}
								
								System.out.println("columnCons ----in if---- "+columnCons +" "+tempPos);
							} else {
								columnCons = sub_string.substring(lastPos);						
								tempPos = sub_string.length();
								
								System.out.println("columnCons ----else---- "+columnCons +" "+tempPos);
							}
							
							System.out.println("isContraintQuery ------ "+isContraintQuery);
								
							// Constraint text is kept only in the SQL Server constraint form and
							// the Oracle default form; otherwise it is discarded.
							if((isContraintQuery) || (isOracle && sub_string != null && (sub_string.indexOf("default") > -1))) {
								temp_type = temp_type + " " + columnCons;
							}
								
							System.out.println("columnType ------ "+temp_type);
							
							columnDetail.add(cloum);
							ht_columNameAndTypes.put(cloum, temp_type);

							lastPos = sub_string.indexOf(" ", tempPos);
						}

						String type_add = "";
						// Columns already present are removed from the parsed list, so a column
						// that exists is not added again when the script is rerun.
						v_allColumns = new Vector(getALLColumns(tableName));
						Vector v_newColumns = diffVector(columnDetail,v_allColumns);
						// Special case: on SQL Server this one table does not get THROUGHPUT_ST
						// added when THROUGHPUT_TIME_ST already exists.
						if(isMsSql && tableName.equals("WASTRANSTEST") && (v_allColumns.contains("THROUGHPUT_TIME_ST")))
							v_newColumns.remove("THROUGHPUT_ST");
						return bulidQuery(v_newColumns, ht_columNameAndTypes, tableName, alterStr);
						
					} else if(alterStr.equalsIgnoreCase("DROP")) {
						// Text before a column or COLUMN keyword is kept as othens, and the names
						// after it are split at commas, with a trailing ';' and ')' removed from
						// each. "DROP (A,B);" yields A and B; "DROP COLUMN A" yields A with no
						// othens.
						String cloum = "";
						String temp_type = "";
						String othens = "";

						Hashtable ht_types = new Hashtable();
						Vector v_cloumns_types = new Vector();
						Vector dropCols = new Vector();
						Vector columnDetail = new Vector();
						
						extraStr = extraStr.trim();
						if(extraStr.startsWith("(")) {
							extraStr = extraStr.substring(1);
						}
						if(extraStr.indexOf("column") > -1) {
							othens = extraStr.substring(0, extraStr.indexOf("column")).trim();
							extraStr = extraStr.substring(extraStr.indexOf("column")+"column".length()).trim();
						} else if(extraStr.indexOf("COLUMN") > -1) {
							othens = extraStr.substring(0, extraStr.indexOf("COLUMN")).trim();
							extraStr = extraStr.substring(extraStr.indexOf("COLUMN")+"COLUMN".length()).trim();
						}
						
						StringTokenizer order = new StringTokenizer(extraStr, ",");
						while(order.hasMoreTokens()) {
							String str = order.nextToken().trim();
							if(str.endsWith(";")) {
								str = str.substring(0,str.length()-1).trim();
							}
							
							if(str.endsWith(")")) {
								str = str.substring(0,str.length()-1).trim();
							}
							
							columnDetail.add(str);
						}
						
						Vector existCols = null;
						// Columns eligible for dropping come from the table's :ADD record when
						// there is one. Without it they come from the live table on upgrade, and
						// there are none on revert.
						String droppedCol = uplog.getValue("UPGRADE_TABLES", (tableName + ":ADD"));
						
						if((droppedCol != null) && (!droppedCol.equals(""))) {
							existCols = new Vector(putElementsInArrayList(droppedCol, ","));
						} else if(purpose != null && (purpose.equalsIgnoreCase("Upgrade"))) {
							existCols = new Vector(getALLColumns(tableName));
						} else {
							existCols = new Vector();
						}
								
							// A single column keeps othens for bulidQuery; without othens the map
							// becomes null, which the DROP path accepts. Names match as written,
							// upper-cased or lower-cased.
							if(columnDetail.size() == 1) {
								String tabColumn = (String)columnDetail.get(0);
								
								if((existCols.contains(tabColumn)) || (existCols.contains(tabColumn.toUpperCase())) 
									|| (existCols.contains(tabColumn.toLowerCase()))) {

									if((othens != null) && (othens.length() > 0)) {
										ht_types.put(columnDetail.get(0), othens);
									} else {
										ht_types = null;
									}
									dropCols.add(columnDetail.get(0));
								}
							}
							
							if(columnDetail.size() > 1) {
								for(int s=0; s<columnDetail.size(); s++) {
									String tabColumn = (String)columnDetail.get(s);
									
									if((existCols.contains(tabColumn)) || (existCols.contains(tabColumn.toUpperCase())) 
										|| (existCols.contains(tabColumn.toLowerCase()))) {

										dropCols.add(columnDetail.get(s));
									}
								}
							}
						return bulidQuery(dropCols, ht_types, tableName, alterStr);
					}
				}
			}
			else {
				// A fourth token other than ADD or DROP, such as MODIFY, leaves the statement
				// unchanged.
				return oracleQuery;
			}
		} else {
			return oracleQuery;
		}
	}
	return oracleQuery;
}	

/**
 * Builds the final ALTER text from the chosen columns and records them. For ADD, Oracle gives
 * "ALTER TABLE T ADD ( A NUMBER(10),B NUMBER(5));" and SQL Server leaves out the parentheses. For
 * DROP, several Oracle columns use drop (A,B), a single one uses drop column A, and SQL Server
 * uses drop column with the joined names. No remaining column gives an empty string.
 */
private String bulidQuery(Vector v_columns, Hashtable ht_columNameAndTypes, String table_name, String strType) {
	System.out.println("ht_columnNameAndTypes ------>>> 0"+ht_columNameAndTypes);
	String query = "";
	String stringToken = null;
	String type = "";
	String colsNames = "";

	// ADD needs at least one column and a type map; otherwise no ADD text is built.
	if((strType != null) && (strType.equalsIgnoreCase("ADD")) && (v_columns != null) && (v_columns.size()>0) && (ht_columNameAndTypes != null)) {
		for(int k=0; k<v_columns.size(); k++) {
			String columnName = (String)v_columns.get(k);

			if((columnName != null) && (!columnName.equals(""))) {
				type = (String)ht_columNameAndTypes.get(columnName);
				if((stringToken != null) && (!stringToken.equals(""))) {
					stringToken = stringToken + "," + columnName + " "+ type;
				} else {
					stringToken = columnName + " "+ type;
				}
				
				colsNames = colsNames + columnName + ",";
			}
		}

		if((stringToken != null) && (!stringToken.equals(""))) {
			if(isOracle) {
				query = "ALTER TABLE "+table_name+" "+strType+" ( "+stringToken+");";
			} else if(isMsSql) {
				query = "ALTER TABLE "+table_name+" "+strType+" "+stringToken+";";
			}	
			
			String tableString = uplog.getValue("UPGRADE_TABLES", "TableName");
			
			if((tableString != null) && (!tableString.equals(""))) {
				tableString =  tableString+","+table_name;
			} else {
				tableString =  table_name;
			}
			
			if((colsNames != null) && (colsNames.endsWith(","))) {
				colsNames = colsNames.substring(0, colsNames.length()-1);				
			}			
			
			if((strType != null) && (strType.equalsIgnoreCase("ADD"))) {
				
				// Added columns are appended to uplog's <table>:ADD list, which executeQueries
				// saves after the statement succeeds. They are also mirrored into updateInLog,
				// which is saved now. For example, an existing "CPU_PCT" plus MEM gives
				// "CPU_PCT,MEM".
				String sub_string = uplog.getValue("UPGRADE_TABLES", (table_name + ":"+strType.toUpperCase()));
				
				if((sub_string != null) && (sub_string.length() > 0)) {
					colsNames = sub_string+","+colsNames;
				}

					uplog.setValue("UPGRADE_TABLES", (table_name + ":"+strType.toUpperCase()), colsNames);
					updateInLog.setValue("TABLES",  table_name, colsNames);
					updateInLog.saveFile();
			}
		}
	}
	
	// The DROP path expects a non-null v_columns; formatQueries always passes a vector.
	if((strType != null) && (strType.equalsIgnoreCase("DROP"))) {
		
		for(int k=0; k<v_columns.size(); k++) {
			String columnName = (String)v_columns.get(k);			

			if((columnName != null) && (!columnName.equals(""))) {
				if((stringToken != null) && (!stringToken.equals(""))) {
					stringToken = stringToken + "," + columnName;
				} else {
					stringToken = columnName;
				}
				
				colsNames = colsNames + columnName + ",";
			}
		}
	
		if((stringToken != null) && (!stringToken.equals(""))) {
			// othens is looked up with the whole joined token, so it is found only when a single
			// column is dropped.
			if(isMsSql) {
				if(ht_columNameAndTypes != null && ht_columNameAndTypes.size()>0) {
					String str = (String)ht_columNameAndTypes.get(stringToken);
					
					if((str != null) && (str.length()>0)) {
						query = "ALTER TABLE "+table_name+" drop "+str+" column "+stringToken+";";
					} else {
						query = "ALTER TABLE "+table_name+" drop column "+stringToken+";";
					}
				} else {
					query = "ALTER TABLE "+table_name+" drop column "+stringToken+";";
				}
			} else if(stringToken.indexOf(",") > -1) {
				query = "ALTER TABLE "+table_name+" drop ("+stringToken+");";
			} else {
				query = "ALTER TABLE "+table_name+" drop column "+stringToken+";";
			}
			String tableString = uplog.getValue("UPGRADE_TABLES", "TableName");
			
			if((tableString != null) && (!tableString.equals(""))) {
				tableString =  tableString+","+table_name;
			} else {
				tableString =  table_name;
			}
			
			if((colsNames != null) && (colsNames.endsWith(","))) {
				colsNames = colsNames.substring(0, colsNames.length()-1);				
			}
			
				// When the table has an :ADD record, the dropped columns are removed from it:
				// "CPU_PCT,MEM" minus MEM leaves "CPU_PCT", and removing all of them makes
				// comaString return null. Neither file is saved here.
				String sub_string = uplog.getValue("UPGRADE_TABLES", (table_name + ":ADD"));
				Vector v_cols = new Vector();
				if((sub_string != null) && (!sub_string.equals(""))) {
					Vector valsV = new Vector(putElementsInArrayList(sub_string, ","));
					Vector droppedCols = new Vector(putElementsInArrayList(colsNames, ","));
					valsV = diffVector(valsV, droppedCols);
					sub_string = comaString(valsV);
									
					uplog.setValue("UPGRADE_TABLES", (table_name + ":ADD"), sub_string);
					updateInLog.setValue("TABLES",  table_name, sub_string);
				} else {
					// Without an :ADD record, the dropped columns are appended to <table>:DROP.
					sub_string = uplog.getValue("UPGRADE_TABLES", (table_name + ":"+strType.toUpperCase()));
	
					if((sub_string != null) && (!sub_string.equalsIgnoreCase(""))) {
						colsNames = sub_string+","+colsNames;
					}
					
					uplog.setValue("UPGRADE_TABLES", (table_name + ":"+strType.toUpperCase()), colsNames);
					updateInLog.setValue("TABLES",  table_name, colsNames);
				}
			}
		}
	return query;
	}
	
	/**
	 * Joins with commas, so [A, B] gives "A,B"; an empty vector gives null.
	 */
	private String comaString(Vector cols) {
	String str = new String();
	for(int k=0; k<cols.size(); k++) {
		str = str+(String)cols.get(k)+",";
	}

	if(str.indexOf(",") > -1) {
		return str.substring(0, str.lastIndexOf(",")).trim();
	}
	
	return null;
}

/**
 * Returns the statement unchanged unless double-byte support is on. Then every (4000) becomes
 * (2000). DML starting with SELECT, INSERT or UPDATE goes to StringUtils.translateForDoubleByte.
 * Other statements go to StringUtils.checkForVarChar on SQL Server and to checkForVarChar2
 * otherwise.
 */
public String translateForDoubleByte(String query) {
		String str = query;
		
		if(isDoubleByteEnabled) {
			str = replace(query, "(4000)", "(2000)");	
			
			String queryForChecking = str.toUpperCase();
			
			if(queryForChecking.startsWith("SELECT") || queryForChecking.startsWith("INSERT") || queryForChecking.startsWith("UPDATE")) {
				str = StringUtils.translateForDoubleByte(str);
			} else {
				if(isMsSql) {
					str = StringUtils.checkForVarChar(str);
				} else {
					str = checkForVarChar2(str);
				}
			}
		}
		
		return str;
}

/**
 * Rewrites VARCHAR2 types as NVARCHAR2 and, on Oracle, every (2048) as (1024). Only the spellings
 * varchar2 and VARCHAR2 are found, earliest first, and the output uses VARCHAR2. A match already
 * preceded by N or n gets no extra N. "NAME varchar2(50),X nvarchar2(9)" becomes "NAME
 * NVARCHAR2(50),X nVARCHAR2(9)".
 */
public String checkForVarChar2(String query) {
		
		int index = 0;
		// Length of the word varchar2, used to step past each match.
		int indexOfVarChar = 8;
		int pos = 0;
		
		StringBuffer buff = new StringBuffer();
		
		// turn every VARCHAR2 that is not already NVARCHAR2 into NVARCHAR2
		while((query.indexOf("varchar2", index) != -1) || (query.indexOf("VARCHAR2", index) != -1)) {
			int lower = query.indexOf("varchar2", index);		
			int upper = query.indexOf("VARCHAR2", index);
			
			if((lower != -1) && (upper != -1)) {
				if(lower > upper) {
					pos = upper;
				} else if(upper > lower) {
					pos = lower;
				}
			} else {
				if(lower == -1) {
					pos = upper;
				} else if(upper == -1) {
					pos = lower;
				}
			}
			
			if(query.substring(pos-1, pos).equalsIgnoreCase("N")) {
				String str = query.substring(index, pos);
				String str1 = query.substring(pos + indexOfVarChar);
				
				index = pos + indexOfVarChar;
				
				if((pos != -1) && (index <= query.length())) {
					buff.append(str + "VARCHAR2");
				} else {
					buff.append(str + "VARCHAR2" + str1);
				}
			} else {
				String str = query.substring(index, pos);
				String str1 = query.substring(pos + indexOfVarChar);
				
				index = pos + indexOfVarChar;
				
				if((pos != -1) && (index <= query.length())) {
					buff.append(str + "NVARCHAR2");
				} else {
					buff.append(str + "NVARCHAR2" + str1);
				}
			}
		}
		
		// Text after the last match is copied unchanged.
		buff.append(query.substring(index));
		
		if(buff.length() == 0) {
			return query;
		}
		
		String str = buff.toString();
		 
		if(isOracle) {
			str = replace(str, "(2048)", "(1024)");
		}
		
		return str;
	}
	
	/**
	 * Replaces every literal occurrence of pattern, left to right, without regular expressions:
	 * replace("A(4000),B(4000)", "(4000)", "(2000)") gives "A(2000),B(2000)".
	 */
	private static String replace(String str, String pattern, String replace) {
      StringBuffer result = new StringBuffer();
      
      while(str.indexOf(pattern) > -1){
      	result.append(str.substring(0,str.indexOf(pattern))+replace);
      	str = str.substring(str.indexOf(pattern)+ pattern.length(),str.length());
      }
      
      if(str.length() > 0) {
      	result.append(str);
      }

      return result.toString();
    }

    /**
     * Creates each listed table that is not in the snapshot by running its statements from
     * total.sql or dddtotal.sql, using the mssql subfolder on SQL Server. Stops at the first
     * failure. A null snapshot skips every table. Names arrive upper-cased from
     * putElementsInArrayList.
     */
    public boolean createNewTables(ArrayList aList) {
    	try	{
	    	if((aList != null) && (aList.size() != 0)) {
		    	
	    		for(int i=0; i<aList.size(); i++) {
	    			String tableName = (String)aList.get(i);
	    			if(a_allTables == null || (a_allTables.contains(tableName.toUpperCase()))) 
					continue;
											
					String fName = "";
					if(isOracle) {
						fName = installDir + "/bin/database/total.sql";						
					} 
					if(isMsSql) {
						fName = installDir + "/bin/database/mssql/total.sql";					
					} 
					
					if(tableName.endsWith("_DDD")) {
						if(isOracle) {
							fName = installDir + "/bin/database/dddtotal.sql";						
						} 
						if(isMsSql) {
							fName = installDir + "/bin/database/mssql/dddtotal.sql";					
						} 
					}
										
					// readQuery returns null when the script cannot be read, and createNewTable
					// treats null as nothing to do and returns true.
					boolean b_result = createNewTable(tableName, readQuery(tableName, fName));
					if(!b_result) {
						return false;
					}
		    	}
	    	}
    	
    		return true;
    	} catch(Exception e) {
    		e.printStackTrace();
    		return false;
    	}
    }
    
    /**
     * Splits a table script into statements and returns those belonging to table. A line
     * containing ';' is joined after a space; other lines are trimmed and joined directly, except
     * for user_vm, whose lines keep their spacing. The owner is the third token, or the fifth when
     * the statement contains " ON ", " on " or " On ". So both "CREATE TABLE CPUTEST(TRGT_HOST
     * ..." and "CREATE INDEX IDX1 ON CPUTEST (...)" belong to CPUTEST. Read failures give null.
     */
    public Vector readQuery(String table, String fName) {
		Vector v_queries = new Vector();
		Vector tempVector = new Vector();
		String tempstring = "";
		String strBufString = "";

		try {
			File dir = new File(fName);
			
			BufferedReader fr = new BufferedReader(new FileReader(dir));
			String spl_query = "";			

			while ((spl_query = fr.readLine()) != null) {
				if(spl_query != null && (spl_query.indexOf(";") > -1)){
					tempVector.add(strBufString + " " +spl_query.trim());
					strBufString = "";
				} else {
					if(!spl_query.equals("") && table.equalsIgnoreCase("user_vm")) {
						strBufString = strBufString + spl_query;	
					} else if(!spl_query.equals("")) {
						strBufString = strBufString + spl_query.trim();
					}
				}
			}
			
			if(fr != null)
				fr.close();
	
			// A script in which no line contains ';' yields an empty vector.
			if((tempVector == null) || (tempVector.size() == 0))
				return new Vector();
	
			for(int i=0; i< tempVector.size(); i++) {
				String loopString = "";
				loopString = (String)tempVector.get(i);	
				StringTokenizer a1 = new StringTokenizer(loopString);
	
				if(a1.countTokens() >= 3) {
					a1.nextToken();
					a1.nextToken();
					String tableName = a1.nextToken();
					
					if((loopString != null) && ((loopString.indexOf(" ON ") > -1) || (loopString.indexOf(" on ") > -1) || (loopString.indexOf(" On ") > -1))) {
						a1.nextToken();
						tableName  = a1.nextToken();
					}
	
					if(tableName.indexOf("(") > -1) 
						tableName = tableName.substring(0, tableName.indexOf("("));
	
					if(tableName.indexOf(";") > -1) 
						tableName = tableName.substring(0, tableName.indexOf(";"));
	
					// For table names containing the fixed marker checked here, any statement
					// whose upper-cased owner contains the table name is kept, so tables with
					// longer related names come along.
					if((table.indexOf("CLARIIONLUNTEST") > -1) && (tableName.toUpperCase().indexOf(table) > -1)) {
						v_queries.add(loopString);
					} else if(tableName.equalsIgnoreCase(table.toUpperCase())) {
						v_queries.add(loopString);
					}
				}
			}	
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		return v_queries;
    }
  
	/**
	 * Runs one table's statements in order, skipping those that start with DROP, after stripping
	 * ';' and applying double-byte translation. If any ran, the table is appended to
	 * UPGRADE_NEW_TABLES/NewTables and uplog is saved, so revertDB can drop it. A null or empty
	 * list returns true. A non-empty list with no statement for this table returns false, as does
	 * a statement that throws.
	 */
	public boolean createNewTable(String table, Vector v_vector) 
	{
		boolean tableCreated = false;
			try
			{
			Vector vector = new Vector();
				int tempno = 0;
				
				if((v_vector == null) || (v_vector.size() == 0))
					return true;
					
				for(int i=0; i < v_vector.size(); i++){
					String loopString = "";
					loopString = (String)v_vector.get(i);	
					StringTokenizer a1 = new StringTokenizer(loopString);
			
										
					if(a1.countTokens() >= 3) {
						a1.nextToken();
						a1.nextToken();
						String tableName = a1.nextToken();
						
						if((loopString != null) && ((loopString.indexOf(" ON ") > -1) || (loopString.indexOf(" on ") > -1) || (loopString.indexOf(" On ") > -1))) {
							a1.nextToken();
							tableName  = a1.nextToken();
						}
						
						if(tableName.indexOf("(") > -1) 
							tableName = tableName.substring(0, tableName.indexOf("("));

						if(tableName.equalsIgnoreCase(table.toUpperCase())) {
							// The trim is needed because readQuery puts a space in front of
							// single-line statements.
							if(loopString.trim().startsWith("DROP")) {
								continue;
							}

							vector.add(loopString);
						}
					}
				}
					
				if((vector != null) && (vector.size() > 0)){
					System.out.println(table + " is going to be updated!!");
					st = conn.createStatement();
					
					for(int j=0; j<vector.size(); j++) {
						String tempstr2 = (String)vector.get(j);
						if(tempstr2.endsWith(";")) {
							tempstr2 = tempstr2.substring(0, tempstr2.length()-1);
						}

						// Translation runs per statement, so with double-byte on, (4000) lengths
						// and VARCHAR2 types change before execution.
						tempstr2 = translateForDoubleByte(tempstr2.trim());
							
						int tempcnt1 = st.executeUpdate(tempstr2.trim());
						if((tempcnt1  > -1)){
							System.out.println(table + " is successfully updated!!!!");
							tableCreated = true;
						}
					}
				}
				
				if(tableCreated) {
					String strVals = uplog.getValue("UPGRADE_NEW_TABLES", "NewTables");
					System.out.println("tables _______ "+strVals);
					if((strVals != null) && (strVals.length() > 0)) {
						strVals = strVals + "," + table;
					} else {
						strVals = table;
					}
					System.out.println("tables111111 _______ "+strVals);
					uplog.setValue("UPGRADE_NEW_TABLES", "NewTables", strVals);
					uplog.saveFile();				
					tableCreated = true;
				}
				closeSt( st );
				return tableCreated;
			}
			catch( Exception e ){
				System.out.println("Unable to create the table "+table);
				e.printStackTrace();
				return false;
			}
	}


	/**
	 * Validates the arguments before any work: at least three, and a mode of UPGRADE, REVERT or
	 * COMMIT, ignoring case and surrounding spaces. The outcome of ChangeDB is only printed; main
	 * returns normally either way.
	 */
	public static void main(String[] args) {		
		System.out.println("*************************************************");
		System.out.println("AlterTestTable Operation Begins Here");
		AlterTestTable dbChanges = new AlterTestTable();
		// Too few arguments print usage to both streams and return without connecting.
		if( args.length < 3 ){
			System.out.println("Error in usage of DBChanges class");
			System.out.println("Usage : java AlterTestTable [upgrade/revert/commit] ZENRERO_INSTALL_DIR SOURCE_DIR");

			System.err.println("Error in usage of DBChanges class");
			System.err.println("Usage : java AlterTestTable [upgrade/revert/commit] ZENRERO_INSTALL_DIR SOURCE_DIR");
			return;
		}
		String initial = args[0];

		if(!(initial.trim().toUpperCase().equals("UPGRADE") || initial.trim().toUpperCase().equals("REVERT") || initial.trim().toUpperCase().equals("COMMIT"))) {
				System.out.println("Error in usage of AlterTestTable class");
				System.out.println("Usage : java AlterTestTable [upgrade/revert] ZENRERO_INSTALL_DIR SOURCE_DIR");

				System.err.println("Error in usage of DBChanges class");
				System.err.println("Usage : java AlterTestTable [upgrade/revert] ZENRERO_INSTALL_DIR SOURCE_DIR");
				return;
		}
		if(dbChanges.ChangeDB( args )) 
			System.out.println("Success..");
		else 
			System.out.println("Error..");
		System.out.println("AlterTestTable Operation Ends..");
		System.out.println("*************************************************");
	}	
}
