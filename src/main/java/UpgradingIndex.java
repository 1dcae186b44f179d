/*
 * Adds missing database indexes to an existing schema. It reads connection settings from the
 * install's eg_db.ini, opens one JDBC connection, and lists the existing table names and index
 * names. It then runs each CREATE INDEX from a fixed per-dialect list, but only when the
 * statement's table exists and its index name is absent. main calls updateIndexChanges, which
 * calls setConnection, getAllTables, getAllIndex, updateChangesInDb and releaseConnection in that
 * order. These share the connection, one Statement field that each step replaces, the query text
 * and the two name lists. Errors are printed rather than thrown, and one failing CREATE does not
 * stop the rest.
 */
import com.eg.EgInstallInfo;
import com.eg.IniFile;
import com.eg.EgCrypt;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

/**
 * An instance carries all state for one run in its fields, and nothing resets them. setConnection
 * also rewrites dbUser, so main builds a fresh instance and calls updateIndexChanges once.
 * Database work goes through plain java.sql types: DriverManager for the connection, one shared
 * Statement, and ResultSets read row by row. Every message goes to the console, and connection or
 * update failures are also written to stderr, so the console output is the only record of which
 * statements ran and which failed.
 */
public class UpgradingIndex {
    /**
     * Resolved once, when the instance is created, from EgInstallInfo.getInstallDir().
     * updateIndexChanges appends "/manager/config/eg_db.ini" to this value to find the settings
     * file. If a different settings location is ever needed, this value and that fixed suffix are
     * the two parts to change.
     */
    String installDir = EgInstallInfo.getInstallDir();
    /**
     * Holds the raw sql.ntlmv2 setting. It starts as "false", but updateIndexChanges overwrites it
     * with whatever getValue returns. setConnection checks it for null before trimming it, so a
     * missing entry behaves like false. It is read only when the user name carries a domain
     * prefix.
     */
    String strntlmv2="false";
    /**
     * Result of setConnection. updateIndexChanges returns early when it is false, before any
     * listing or index statement runs.
     */
    boolean flag = false;
    /**
     * The one connection that setConnection opens and every later step uses, including the
     * catalogue listings, the version query and all CREATE statements. releaseConnection closes it
     * at the end of updateIndexChanges.
     */
    private Connection conn = null;
    /**
     * Result of updateChangesInDb. updateIndexChanges reads it twice: once to log the outcome, and
     * again after the connection is released to pick its return value. setConnection also sets it
     * to false when the connection fails.
     */
    private boolean b_flag = false;
    /**
     * The single Statement shared by every step. setConnection, getAllTables, getAllIndex,
     * databaseVersionName and updateChangesInDb each assign a new statement here before running
     * their SQL. Because the field is shared, a helper called inside another method replaces it.
     * For example, databaseVersionName runs inside getAllIndex, so getAllIndex creates another
     * statement afterwards. releaseConnection closes whatever is left here last.
     */
    private Statement stmt = null;
    /**
     * These connection settings are copied from the DB_PROPERTIES section by updateIndexChanges.
     * They must be filled before setConnection runs, because setConnection reads dbDriver, dbUrl,
     * dbUser and dbPassword.
     */
    private String dbServerType=null;
    private String dbDriver=null;
    private String dbUrl=null;
    /**
     * setConnection overwrites this field with the part after a domain separator. After a login
     * such as "CORP\monitor", it holds only "monitor".
     */
    private String dbUser=null;
    /**
     * Holds the value returned by EgCrypt.decrypt, not the text stored in the ini file; this is
     * what is handed to the driver.
     */
    private String dbPassword=null;
    /**
     * Filled only on SQL Server, from databaseVersionName(), inside getAllIndex. A value starting
     * with "Microsoft SQL Azure" selects the sys.objects-based index query. Null, or any other
     * text, selects the sys.indexes/sys.tables query. On Oracle it stays null.
     */
    private String dbVersionName=null;
    
    /**
     * The two dialect flags are set together from DB_Server_Type and are never both true. When the
     * type matches neither adapter name, both stay false. In that case no listing query is
     * assigned and updateChangesInDb builds an empty statement list.
     */
    private boolean isOracle=false;
    private boolean isMsSql=false;
    /**
     * Set from the DoubleByteEnabled ini entry, and true only for a case-insensitive "true".
     */
    private boolean isDoubleByteEnabled = false;
    /**
     * SQL text shared by getAllTables and getAllIndex. Each assigns its own dialect's catalogue
     * query here just before executing it, so with a dialect flag set, the text left by one call
     * never leaks into the next.
     */
    private String query=new String();
    /**
     * Result-set field written by getAllIndex and databaseVersionName. getAllTables uses a local
     * ResultSet instead.
     */
    ResultSet rs = null;
    
    /**
     * Upper-cased, trimmed names of the schema's base tables, replaced by the return of
     * getAllTables. It becomes null when that listing fails, and then updateChangesInDb skips
     * every statement.
     */
    private ArrayList a_allTables=new ArrayList();
    /**
     * Upper-cased, trimmed index names from getAllIndex, used only for a contains() test.
     * Duplicates do no harm; Oracle's user_ind_columns returns one row per indexed column, so a
     * two-column index name appears twice. The list is not refreshed when updateChangesInDb
     * creates an index.
     */
    private ArrayList a_allIndexNames=new ArrayList();

    /**
     * Runs the whole job and reports success as a boolean. The order matters: settings are loaded
     * before setConnection, the connection is opened before both listings, and both lists exist
     * before updateChangesInDb filters its statements against them. It returns false if the
     * connection cannot be opened, in which case nothing else runs, or if updateChangesInDb
     * returns false. Failures of single CREATE INDEX statements do not make it false.
     */
    private boolean updateIndexChanges() {
        // Sets the JSSE system property jsse.enableCBCProtection to false before the driver opens
        // any connection, so the value is already in place if the database connection uses TLS.
        // System properties are JVM-wide, so this also applies to any other TLS connection made
        // later in the same process.
        System.setProperty("jsse.enableCBCProtection","false");
        // Only the DB_PROPERTIES section of this file is consulted. Every key read below is looked
        // up there, and a key that getValue does not find leaves the corresponding field as
        // getValue returns it.
        IniFile file = new IniFile(installDir + "/manager/config/eg_db.ini", true);

        // DB_Server_Type holds an adapter name that is compared below to choose the dialect. The
        // sql.* keys feed setConnection directly.
        dbServerType=file.getValue("DB_PROPERTIES", "DB_Server_Type");
        dbDriver=file.getValue("DB_PROPERTIES", "sql.driver");
        dbUrl=file.getValue("DB_PROPERTIES", "sql.url");
        dbUser=file.getValue("DB_PROPERTIES", "sql.user");
        dbPassword=file.getValue("DB_PROPERTIES", "sql.password");
        // The stored password is passed through EgCrypt.decrypt and the field is overwritten with
        // the result. From here on, dbPassword holds the value sent to the driver, in both the
        // three-argument and the Properties-based connection paths.
        dbPassword=EgCrypt.decrypt(dbPassword);
        String value="";
        value=file.getValue("DB_PROPERTIES", "DoubleByteEnabled");
	// The null test comes first, so equalsIgnoreCase is never called on null. Any value other than
	// a case-insensitive "true", such as "yes" or "1", leaves the flag false.
	if(value!=null && !value.equals("") && value.equalsIgnoreCase("true"))
	{
		isDoubleByteEnabled=true;
	}
        // Stored as read. setConnection interprets it only when sql.user contains a backslash or a
        // forward slash.
        strntlmv2=file.getValue("DB_PROPERTIES", "sql.ntlmv2");
        
        // The adapter name decides the SQL dialect for every later step. It selects which
        // catalogue queries list tables and indexes, and which block of CREATE INDEX statements is
        // built. The comparison ignores case, so "egoracleadapter" also selects Oracle.
        if(dbServerType!=null && dbServerType.equalsIgnoreCase("EgOracleAdapter")) {
        	isOracle=true;
        	isMsSql=false;
        }
        else if(dbServerType!=null && dbServerType.equalsIgnoreCase("EgMsSqlAdapter")) {
        	isOracle=false;
            isMsSql=true;
        }
        
        System.out.println("Attempting to get the database connections");
        // setConnection reports failure by returning false rather than throwing, so the result has
        // to be checked here before anything uses conn.
        flag = setConnection();
        // On failure, the method returns before the listings and before releaseConnection. The
        // same message goes to both stdout and stderr so it appears in either log.
        if (!flag) {
            System.out.println("Error in establishing the connection");
            System.err.println("Error in establishing the connection");
            return false;
        } else {
            System.out.println("Database connection obtained");
        }
        
        // Both listings run before any statement, so updateChangesInDb can skip absent tables and
        // existing indexes. Each listing returns null on error, and either list being null makes
        // updateChangesInDb skip every statement.
        a_allTables=getAllTables();
        a_allIndexNames=getAllIndex();
        
        // True unless an exception escapes updateChangesInDb's outer try. Errors from single
        // CREATE statements are caught inside its loop and leave this true.
        b_flag = updateChangesInDb();
        if (!b_flag) {
            System.out.println("Failed to execute the query");
        } else {
            System.out.println("Query Execueted successfully");
        }
        System.out.println("Releasing the Established Database Connection....");
        // The connection is released whether or not the statements succeeded, and before the final
        // result is decided, so a failed update still closes its resources.
        releaseConnection();
        System.out.println("Released the database connection");
        // The second test on b_flag turns a failed update into a false return only after cleanup
        // has run.
        if (!b_flag) {
            System.out.println(" Failed to execute!");
            System.err.println(" Failed to execute!");
            return false;
        }
        // True means the connection opened and updateChangesInDb finished its loop. It does not
        // mean every listed index was created, since missing tables, existing names and single
        // failures are all passed over.
        return true;
    }

    /**
     * Opens the JDBC connection from the fields filled by updateIndexChanges and creates a first
     * Statement in stmt. A user name without a domain separator uses the plain (url, user,
     * password) overload. A name with a backslash or forward slash is split into domain and user,
     * which are passed as driver Properties along with a useNTLMv2 flag. Returns true on success.
     * Any exception, such as a missing driver class, a rejected URL, a failed login or a null user
     * name reaching indexOf, is printed and returns false.
     */
    private boolean setConnection() {
        try {
        	String prefix = "";
            // Loads the class named in sql.driver so that, by the usual JDBC driver convention, it
            // registers with DriverManager before getConnection runs. An unknown class name throws
            // ClassNotFoundException and ends in the catch.
            Class.forName(dbDriver);
            // A backslash is searched for first, so it wins over a forward slash. For
            // "CORP\mon/itor" the domain is "CORP" and the user is "mon/itor". A forward slash is
            // tried only when there is no backslash.
            int index = dbUser.indexOf("\\");
            if(index<0){
                    int newIndex = dbUser.indexOf("/");
                    // With no separator at all, user and password go straight to the driver with
                    // no domain or NTLM settings.
                    if(newIndex<0)
                    {
                            conn = DriverManager.getConnection(dbUrl,dbUser,dbPassword);
                    } else {
                            // Splits at the first forward slash. "CORP/monitor" gives domain
                            // "CORP" and user "monitor"; "a/b/c" gives domain "a" and user "b/c".
                            prefix = dbUser.substring(0,newIndex);
                            // dbUser is overwritten, so a second call to setConnection would see
                            // only the bare name.
                            dbUser = dbUser.substring(newIndex+1);
                            // In the domain form, user, password and domain are passed as
                            // connection properties instead of using the three-argument overload.
                            // The driver named in sql.driver is the one that reads these property
                            // names.
                            Properties properties = new Properties();
                            properties.put("user", dbUser);
                            properties.put("password", dbPassword);
                            properties.put("domain", prefix);
                            String useNTLMV2 = "false";
                            // useNTLMv2 is "true" only when sql.ntlmv2 is present and, after
                            // trimming, equals "true" in any case; for example, " True "
                            // qualifies. A missing entry or any other text sends "false".
                            if(strntlmv2 != null && strntlmv2.trim().equalsIgnoreCase("True"))
                            {
                                    useNTLMV2 = "true";
                            }
                            properties.put("useNTLMv2", useNTLMV2);
                            conn = DriverManager.getConnection(dbUrl, properties);
                    }
            }else{
                    // The backslash path handles properties exactly like the forward-slash branch.
                    // "CORP\monitor" yields domain "CORP" and user "monitor", and anything after a
                    // later slash stays in the user part.
                    prefix = dbUser.substring(0,index);
                    dbUser = dbUser.substring(index+1);
                    Properties properties = new Properties();
                    properties.put("user", dbUser);
                    properties.put("password", dbPassword);
                    properties.put("domain", prefix);
                    String useNTLMV2 = "false";
                    if(strntlmv2 != null && strntlmv2.trim().equalsIgnoreCase("True"))
                    {
                            useNTLMV2 = "true";
                    }
                    properties.put("useNTLMv2", useNTLMV2);
                    conn = DriverManager.getConnection(dbUrl, properties);
            }
            // Creates the first Statement. getAllTables assigns a new one to stmt before running
            // its own query.
            stmt = conn.createStatement();
            return true;
        } catch (Exception e) {
            // Clears b_flag as well as returning false. updateIndexChanges returns before it reads
            // b_flag again, so only the return value matters to the caller.
            b_flag = false;
            System.out.println("Problem In DB Connection : " + e);
            System.err.println("Problem In DB Connection : " + e);
            e.printStackTrace();
            return false;
        }
    }
    
    
    
    private ArrayList getAllIndex()
    {
		System.out.println("Collecting All Index Names in arraylist object...");
		try {
			
			ArrayList a_IndexName=new ArrayList();
			 
			 if(isOracle) {
				 // user_ind_columns covers indexes owned by the connected user and has one row per
				 // indexed column, so a multi-column index name appears once per column. The
				 // repeats do no harm, because the list is only used with contains().
				 query="SELECT INDEX_NAME FROM user_ind_columns";
			 }
			 else if(isMsSql) {
				 // databaseVersionName assigns its own Statement and ResultSet to the shared stmt
				 // and rs fields. Both are replaced a few lines below.
				 dbVersionName=databaseVersionName();
				 if(dbVersionName!=null && dbVersionName.startsWith("Microsoft SQL Azure")) {
					 // Joins sys.objects, sys.indexes, sys.index_columns and sys.columns. index_id
					 // BETWEEN 1 AND 254 leaves out heaps, which have index_id 0, and the two
					 // indexproperty tests drop statistics and hypothetical indexes. The loop
					 // below reads only the first column, index_name.
					 query="SELECT i.name as index_name,o.name as object_name,col1 = MIN (CASE ik.index_column_id WHEN 1 THEN c.name END),col2 = MIN (CASE ik.index_column_id WHEN 2 THEN c.name END),col3 = MIN (CASE ik.index_column_id WHEN 3 THEN c.name END),col4 = MIN (CASE ik.index_column_id WHEN 4 THEN c.name END),col5 = MIN (CASE ik.index_column_id WHEN 5 THEN c.name END) FROM sys.objects o JOIN sys.indexes i ON i.object_id = o.object_id JOIN sys.index_columns ik ON ik.object_id = i.object_id AND ik.index_id = i.index_id JOIN sys.columns c ON c.object_id = ik.object_id AND c.column_id = ik.column_id WHERE i.index_id BETWEEN 1 AND 254 AND indexproperty(o.object_id, i.name, 'IsStatistics') = 0 AND indexproperty(o.object_id, i.name, 'IsHypothetical') = 0 GROUP BY o.name, i.name ORDER BY o.name, i.name";	 
				 }
				 else {
					 // Joins sys.indexes with sys.tables, so indexes on views are not listed. A
					 // heap appears as a row whose index name is NULL, and the null test in the
					 // loop drops it.
					 query="select i.name index_name,object_name(t.object_id) ,t.type from sys.indexes i, sys.tables t where i.object_id=t.object_id";
				 }
			 }
			 
			 // Creates the Statement used for the listing. On SQL Server this replaces the one
			 // databaseVersionName just left in stmt.
			 stmt=conn.createStatement();
			 rs=stmt.executeQuery(query);
			 while (rs.next()) {
				// Skips NULL names, such as heap rows from the non-Azure SQL Server query, so
				// toUpperCase is never called on null.
				if(rs.getString(1)!=null) {
					// Names are upper-cased and trimmed, and updateChangesInDb upper-cases the
					// name it parses, so the match ignores case. For example, a catalogue name
					// idx1_EsxNetworkTest matches the listed IDX1_EsxNetworkTest.
					a_IndexName.add(rs.getString(1).toUpperCase().trim());
				}
			 }
			 // On success both the result set and the statement are closed. On the error path only
			 // the statement is closed.
			 closeRs(rs);
			 closeSt(stmt);
			 
			 // Clears the shared rs field here, because closeRs only receives a copy of the
			 // reference and cannot clear the field.
			 rs=null;
			 return a_IndexName;
		 } 
		 catch (Exception e) {
			 System.out.println("Error in getAllTables Method ");
			 e.printStackTrace();
			 closeSt(stmt);
			 System.err.println("Error" + e);
			 return null;
		}
    }
    /**
     * Returns the upper-cased, trimmed names of the schema's base tables. On Oracle it reads
     * user_tables for the connected user; on SQL Server it reads INFORMATION_SCHEMA.TABLES
     * filtered to BASE TABLE, which leaves views out. updateChangesInDb runs a statement only when
     * its target table is in this list, so a table missing from it is skipped without a message.
     * Errors close stmt and return null.
     */
    private ArrayList getAllTables() {
		System.out.println("Collecting All Table Names in arraylist object...");
		try {
			ArrayList a_tableName=new ArrayList();
			 
			 // When neither dialect flag is set, nothing is assigned here, and the executeQuery
			 // below runs whatever text query already holds.
			 if(isOracle) {
				 query="SELECT table_name FROM user_tables";
			 }
			 else if(isMsSql) {
				 // INFORMATION_SCHEMA.TABLES covers the visible schemas of the current database,
				 // so a table of that name in any visible schema counts as present for the check
				 // in updateChangesInDb.
				 query="SELECT TABLE_NAME from INFORMATION_SCHEMA.TABLES where TABLE_TYPE = 'BASE TABLE'";
			 }
			 
			 stmt=conn.createStatement();
			 // Uses a local result set rather than the shared rs field, so the field is left as it
			 // was.
			 ResultSet rs_tables=stmt.executeQuery(query);
			 while (rs_tables.next()) {
				// Names are normalised the same way as index names. Table names parsed from the
				// CREATE statements are upper-case, so NetworkTrafficTest in a statement matches
				// NETWORKTRAFFICTEST here.
				a_tableName.add(rs_tables.getString(1).toUpperCase().trim());
			 }
			 // Closes the local result set and the statement. stmt still refers to the closed
			 // object afterwards, and getAllIndex creates its own before using it.
			 closeRs(rs_tables);
			 closeSt(stmt);
			 return a_tableName;
		 } 
		 catch (Exception e) {
			 System.out.println("Error in getAllTables Method ");
			 e.printStackTrace();
			 closeSt(stmt);
			 System.err.println("Error" + e);
			 return null;
		}
    }
    
    public String databaseVersionName()
	 {
		String dbVName = null;
		try
		{
			// Writes the shared stmt and rs fields. getAllIndex assigns a new statement and result
			// set right after this call returns.
			stmt=conn.createStatement();		
			rs=stmt.executeQuery("select @@version");
			
			// With no row, dbVName stays null, and the null test in getAllIndex then selects the
			// non-Azure query.
			if(rs!=null && rs.next()) {
				dbVName = rs.getString(1);
			}
			System.out.println("dbVersionName__" +dbVName);
		} catch(Exception e) {
			System.out.println("Exception" + e);
		}
		return dbVName;
	}

    /**
     * Builds the dialect's list of CREATE INDEX statements, then runs each one whose target table
     * is in a_allTables and whose index name is not in a_allIndexNames. A failing statement, for
     * example one naming a missing column or a UNIQUE index blocked by duplicate rows, is printed
     * and the loop moves on. The method returns false only when an exception escapes the loop.
     * Otherwise it returns true, even if every CREATE failed.
     */
    public boolean updateChangesInDb() {
        try {
            // This Statement runs every CREATE below. getAllIndex has already closed the one stmt
            // held before.
            stmt = conn.createStatement();
            

            // Statements run in insertion order. Only the index name between INDEX and ON, and the
            // table name between ON and the first "(", are read back from each entry. New entries
            // must keep the shape "CREATE [UNIQUE|NONCLUSTERED] INDEX name ON table (columns)...".
            ArrayList a_queries=new ArrayList();
            // In the SQL Server block, many entries are NONCLUSTERED with an INCLUDE clause, which
            // stores extra columns at the index leaf level without adding them to the key.
            // Trailing semicolons are sent to the server unchanged.
            if(isMsSql) {
            	// NetworkTrafficTest is written in mixed case. The lookup upper-cases it, so it
            	// matches the upper-cased catalogue name NETWORKTRAFFICTEST.
            	a_queries.add("CREATE NONCLUSTERED INDEX IDX1_NETWORKTRAFFICTEST ON NetworkTrafficTest (TRGT_HOST, PORT_NO, MSMT_TIME) INCLUDE (INP_PKT_RATE , OUT_PKT_RATE);");
            	a_queries.add("CREATE NONCLUSTERED INDEX IDX2_DISKACTIVITYTEST ON DISKACTIVITYTEST (TRGT_HOST, PORT_NO, MSMT_TIME) INCLUDE (READ_RATE, WRITE_RATE, DATA_READ_RATE, DATA_WRITE_RATE );");
            	a_queries.add("CREATE NONCLUSTERED INDEX IDX1_EsxNetworkTest  ON EsxNetworkTest  (TRGT_HOST, PORT_NO, MSMT_TIME) INCLUDE (DATA_RECEIVED, DATA_TRANSMITTED);");
	        	a_queries.add("CREATE NONCLUSTERED INDEX IDX2_XenHostNetworkTest ON XenHostNetworkTest (TRGT_HOST, PORT_NO, MSMT_TIME) INCLUDE (IO_READ_RATE, IO_WRITE_RATE);");
	        	a_queries.add("CREATE NONCLUSTERED INDEX IDX2_XenGuestTest ON XenGuestTest (TRGT_HOST, PORT_NO, MSMT_TIME) INCLUDE (DISK_READS, DISK_WRITES);");
	        	a_queries.add("CREATE NONCLUSTERED INDEX IDX2_HvGuestTest ON HvGuestTest (TRGT_HOST, PORT_NO, MSMT_TIME) INCLUDE (BYTES_READ, BYTES_WRITTEN );");
	        	a_queries.add("CREATE NONCLUSTERED INDEX IDX1_XenDiskIOTest ON XenDiskIOTest (TRGT_HOST, PORT_NO, MSMT_TIME) INCLUDE (READ_THROUGHPUTS, WRITE_THROUGHPUTS);");
	        	a_queries.add("CREATE NONCLUSTERED INDEX IDX4_CTXXCXAUSERTEST on CTXXCXAUSERTEST (MSMT_TIME) INCLUDE (TRGT_HOST,PORT_NO, INFO, MSMT_HOST, LATENCY_AVG);");
	        	a_queries.add("CREATE NONCLUSTERED INDEX IDX2_CtxXcXAAppTest ON CtxXcXAAppTest (MSMT_TIME ) INCLUDE (TRGT_HOST,PORT_NO,INFO,MSMT_HOST,NUMBER_OF_PROCESSES,CPU_USAGE,MEMORY_USAGE);");
	        	a_queries.add("CREATE NONCLUSTERED INDEX idx3_CtxXcXAAppTest ON CtxXcXAAppTest (TRGT_HOST,PORT_NO,MSMT_TIME) INCLUDE (INFO,CPU_USAGE, MEMORY_USAGE, NUMBER_OF_PROCESSES);");
                // Without NONCLUSTERED, SQL Server's CREATE INDEX still builds a nonclustered
                // index, since that is the default. Both spellings in this block produce the same
                // kind of index.
                a_queries.add("CREATE INDEX IDX1_TOPSITESTEST_DDD ON TOPSITESTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX6_DOTNETMONITORTEST_DDD ON DOTNETMONITORTEST_DDD (NODE_ORDER,TRGT_HOST,PORT_NO,MSMT_TIME);");
                // DESC makes the key order descending. Parsing stops the table name at the first
                // "(", so anything inside the column list has no effect on the lookup.
                a_queries.add("CREATE INDEX IDX7_DOTNETMONITORTEST_DDD ON DOTNETMONITORTEST_DDD (REQUEST_TIME DESC);");
                a_queries.add("CREATE  INDEX IDX1_RUMGRPTEST_DDD ON RUMGRPTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_DNSEVTTEST_DDD ON DNSEVTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_KVMGUESTSTATUSTEST_DDD ON KVMGUESTSTATUSTEST_DDD (MEASURE,MSMT_TIME) INCLUDE (TRGT_HOST,PORT_NO,GUESTNAME,USER_NAME);");
                a_queries.add("CREATE  INDEX IDX1_RUMBROWSERTEST_DDD ON RUMBROWSERTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX2_JVMUPTIMETEST_DDD ON JVMUPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX1_JVMUPTIMETEST_DDD ON JVMUPTIMETEST_DDD(SHUTDOWNDATE);");
                a_queries.add("CREATE  INDEX IDX_CTXXCXAUSERTEST_DDD ON CTXXCXAUSERTEST_DDD ( MSMT_TIME );");
                a_queries.add("CREATE INDEX IDX1_VCTASKEVTTEST_DDD ON VCTASKEVTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_TERMAPPTEST_DDD ON TERMAPPTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_FRSEVTLOGTEST_DDD ON FRSEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_VMGCTXXCXAEUEMTEST_DDD ON VMGCTXXCXAEUEMTEST_DDD (USERNAME) INCLUDE (MSMT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX2_VMGCTXXCXAEUEMTEST_DDD ON VMGCTXXCXAEUEMTEST_DDD (MEASURE,MSMT_TIME) INCLUDE (TRGT_HOST,PORT_NO,INFO,CLIENT_IP_ADDRESS,CLIENT_NAME);");
                a_queries.add("CREATE  INDEX IDX1_RUMREGIONTEST_DDD ON RUMREGIONTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_DEVICEUPTIMETEST_DDD ON DEVICEUPTIMETEST_DDD(SHUTDOWNDATE);");
                a_queries.add("CREATE INDEX IDX2_DEVICEUPTIMETEST_DDD ON DEVICEUPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX2_CTXXCXASESSIONTEST_DDD ON CTXXCXASESSIONTEST_DDD(MEASURE, MSMT_TIME, TRGT_HOST, USERNAME, LOGON_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX4_CTXXCXASESSIONTEST_DDD ON CTXXCXASESSIONTEST_DDD (MEASURE,MSMT_TIME) INCLUDE (TRGT_HOST,PORT_NO,USERNAME,LOGON_TIME,CLIENT_NAME,CLIENT_IPADDRESS,CLIENT_VERSION,CLIENT_CATEGORY,COUNTRY_NAME,REGION,CITY);");
                a_queries.add("CREATE INDEX IDX3_CTXXCXASESSIONTEST_DDD ON CTXXCXASESSIONTEST_DDD ( TRGT_HOST, PORT_NO, USERNAME, MEASURE, MSMT_TIME) ;");
                a_queries.add("CREATE  INDEX IDX1_VTAPPTEST_DDD ON VTAPPTEST_DDD ( MSMT_TIME,USERNAME,TRGT_HOST,PORT_NO );");
                a_queries.add("CREATE INDEX IDX_APPVVAPPSLOGTEST_DDD ON APPVVAPPSLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_APPLOCKEREXETEST_DDD ON APPLOCKEREXETEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX3_VMGUPTIMETEST_DDD ON VMGUPTIMETEST_DDD(INFO);");
                a_queries.add("CREATE INDEX IDX1_VMGUPTIMETEST_DDD ON VMGUPTIMETEST_DDD(SHUTDOWNDATE);");
                a_queries.add("CREATE INDEX IDX2_VMGUPTIMETEST_DDD ON VMGUPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX_CTXXCXAFLASHLOGTEST_DDD ON CTXXCXAFLASHLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX2_AWSINSTUPTIMETEST_DDD ON AWSINSTUPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX3_AWSINSTUPTIMETEST_DDD ON AWSINSTUPTIMETEST_DDD(INFO);");
                a_queries.add("CREATE INDEX IDX1_AWSINSTUPTIMETEST_DDD ON AWSINSTUPTIMETEST_DDD(SHUTDOWNDATE);");
                a_queries.add("CREATE INDEX IDX_WINSOCKEVTTEST_DDD ON WINSOCKEVTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_APPLOCKERMSITEST_DDD ON APPLOCKERMSITEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_HVINTGRATADMLOGTEST_DDD ON HVINTGRATADMLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_DSEVTLOGTEST_DDD ON DSEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX2_AWSEC2VMUPTIMETEST_DDD ON AWSEC2VMUPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX1_AWSEC2VMUPTIMETEST_DDD ON AWSEC2VMUPTIMETEST_DDD(SHUTDOWNDATE);");
                a_queries.add("CREATE INDEX IDX3_AWSEC2VMUPTIMETEST_DDD ON AWSEC2VMUPTIMETEST_DDD(INFO);");
                a_queries.add("CREATE INDEX IDX_CTXXCXDLOGTEST_DDD ON CTXXCXDLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_SPECIFICSRCTEST_DDD ON SPECIFICSRCTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_NSAPPFWTEST_DDD ON NSAPPFWTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_WIFIAVAILTEST_DDD ON WIFIAVAILTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_APPVMGMTLOGTEST_DDD ON APPVMGMTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_DFSEVTLOGTEST_DDD ON DFSEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_RUMKEYTRANSACTIONTEST_DDD ON RUMKEYTRANSACTIONTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_RUMCOUNTRYTEST_DDD ON RUMCOUNTRYTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_ADACMGMTEVTTEST_DDD ON ADACMGMTEVTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_CTXXCXDFMACHTEST_DDD ON CTXXCXDFMACHTEST_DDD (TRGT_HOST, MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_SYSTIMECHANGETEST_DDD ON SYSTIMECHANGETEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_RUMCITYTEST_DDD ON RUMCITYTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX2_CTXXCXALOGINTEST_DDD ON CTXXCXALOGINTEST_DDD (TRGT_HOST , MSMT_TIME) INCLUDE (DURATION,MEASURE);");  
                a_queries.add("CREATE  INDEX IDX1_RUMPAGETYPETEST_DDD ON RUMPAGETYPETEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_ADWSEVTLOGTEST_DDD ON ADWSEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_VCLDORGTASKSTTEST_DDD ON VCLDORGTASKSTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_VMGUESTSTATUSTEST_DDD ON VMGUESTSTATUSTEST_DDD (MEASURE,MSMT_TIME) INCLUDE (TRGT_HOST,PORT_NO,GUESTNAME,USER_NAME);");
                
                a_queries.add("CREATE INDEX IDX6_APPEVTLOGTEST_DDD ON APPEVTLOGTEST_DDD ( TRGT_HOST, MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_TOPCONVERTEST_DDD ON TOPCONVERTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_HVGUESTSTATUSTEST_DDD ON HVGUESTSTATUSTEST_DDD (MEASURE,MSMT_TIME) INCLUDE (TRGT_HOST,PORT_NO,GUESTNAME, USER_NAME,COUNTRY_NAME,REGION,CITY);");
                a_queries.add("CREATE  INDEX IDX1_RUMLOCATIONTEST_DDD ON RUMLOCATIONTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_SPECIFICDESTTEST_DDD ON SPECIFICDESTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_TOPSOURCETEST_DDD ON TOPSOURCETEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_APPVADMINLOGTEST_DDD ON APPVADMINLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_XENGUESTSTATUSTEST_DDD ON XENGUESTSTATUSTEST_DDD (MEASURE,MSMT_TIME) INCLUDE (TRGT_HOST,PORT_NO,GUESTNAME,USERS ,COUNTRY_NAME,REGION,CITY);");
                a_queries.add("CREATE INDEX IDX2_HAPUPTIMETEST_DDD ON HAPUPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX1_HAPUPTIMETEST_DDD ON HAPUPTIMETEST_DDD(SHUTDOWNDATE);");
                a_queries.add("CREATE INDEX IDX_APPVOPTLOGTEST_DDD ON APPVOPTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX_CTXXPUSERTEST_DDD ON CTXXPUSERTEST_DDD ( MSMT_TIME );");
                a_queries.add("CREATE INDEX IDX1_VMGAPPLICATIONTEST_DDD ON VMGAPPLICATIONTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_KEYMGMTEVTLOGTEST_DDD ON KEYMGMTEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_RUMAPPTEST_DDD ON RUMAPPTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_TOPDESTTEST_DDD ON TOPDESTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_NSAUTHTEST_DDD ON NSAUTHTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_TOPAPPLICATIONTEST_DDD ON TOPAPPLICATIONTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_CTXXCXAAPPTEST_DDD ON CTXXCXAAPPTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_APPLAUNCHTEST_DDD ON APPLAUNCHTEST_DDD (TRGT_HOST, MSMT_TIME) INCLUDE (LAUNCH_DURATION,INFO,USERNAME);");
                a_queries.add("CREATE INDEX IDX_HVCONFIGADMLOGTEST_DDD ON HVCONFIGADMLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_MSSQLTABSIZETEST_DDD ON MSSQLTABSIZETEST_DDD(USED_SPACE_GB);");
                a_queries.add("CREATE INDEX IDX_APPVOPERLOGTEST_DDD ON APPVOPERLOGTEST_DDD(MSMT_TIME);");
                
                a_queries.add("CREATE INDEX IDX_MSEXCHNGEAVAILTEST_DDD ON MSEXCHNGEAVAILTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_GRPAPPHEALTHTEST_DDD ON GRPAPPHEALTHTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_SECURITYLOGTEST_DDD ON SECURITYLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_HVWORKERADMLOGTEST_DDD ON HVWORKERADMLOGTEST_DDD(MSMT_TIME);");
                
                a_queries.add("CREATE INDEX IDX_HVVMMSSTORELOGTEST_DDD ON HVVMMSSTORELOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_RUMDEVICETEST_DDD ON RUMDEVICETEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_HVVMMSADMINLOGTEST_DDD ON HVVMMSADMINLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CTXXCXAAUDIOLOGTEST_DDD ON CTXXCXAAUDIOLOGTEST_DDD(MSMT_TIME);");
		a_queries.add("CREATE INDEX IDX1_CTXXCXDCSESSIONTEST_DDD ON CTXXCXDCSESSIONTEST_DDD (USER_NAME, MEASURE, INFO, MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CTXSFLOGTEST_DDD ON CTXSFLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CTXXCXARAVELOGTEST_DDD ON CTXXCXARAVELOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_ESXGUESTSTATUSTEST_DDD ON ESXGUESTSTATUSTEST_DDD (MEASURE,MSMT_TIME) INCLUDE (TRGT_HOST,PORT_NO,GUESTNAME,USER_NAME,COUNTRY_NAME,REGION,CITY);");
                
                
                a_queries.add("CREATE INDEX IDX1_APPS2XTEST_DDD ON APPS2XTEST_DDD(MSMT_TIME);");
                
                a_queries.add("CREATE INDEX IDX1_CTXAPPTEST_DDD ON CTXAPPTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CUSTEVTLOGTEST_DDD ON CUSTEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_NSSSLLOGSTEST_DDD ON NSSSLLOGSTEST_DDD(MSMT_TIME);");
               
                a_queries.add("CREATE INDEX IDX_SYSTEMEVTLOGTEST_DDD ON SYSTEMEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX2_ESXUPTIMETEST_DDD ON ESXUPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX1_ESXUPTIMETEST_DDD ON ESXUPTIMETEST_DDD(SHUTDOWNDATE);");
                
                a_queries.add("CREATE INDEX IDX_APPVADMLOGTEST_DDD ON APPVADMLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_NSUSERSTEST_DDD ON NSUSERSTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_ADAMEVTLOGTEST_DDD ON ADAMEVTLOGTEST_DDD(MSMT_TIME);");
                
                a_queries.add("CREATE  INDEX IDX1_JAVATRANSACTIONSTEST_DDD ON JAVATRANSACTIONSTEST_DDD ( MSMT_TIME );");
                a_queries.add("CREATE INDEX IDX2_UPTIMETEST_DDD ON UPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX1_UPTIMETEST_DDD ON UPTIMETEST_DDD(SHUTDOWNDATE);");
                
                a_queries.add("CREATE NONCLUSTERED INDEX IDX2_CTXXCXDUSERTEST_DDD ON CTXXCXDUSERTEST_DDD (TRGT_HOST,MSMT_TIME,LOGON_DURATION) INCLUDE (BROKERING,VM_START,HDX_CONNECTION,AUTHENTICATION,GPOS,LOGON_SCRIPTS,PROFILE_LOAD,INTERACTIVE_SESSION);");
                a_queries.add("CREATE INDEX IDX3_CTXXCXDUSERTEST_DDD ON CTXXCXDUSERTEST_DDD (SESSION_KEY, ASSOCIATED_USERNAME, MEASURE);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_CTXXCXDUSERTEST_DDD ON CTXXCXDUSERTEST_DDD ( TRGT_HOST, MSMT_TIME ) INCLUDE (LOGON_DURATION);");
                a_queries.add("CREATE INDEX IDX_HVHAADMINLOGTEST_DDD ON HVHAADMINLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CONFLURSTATSTEST ON CONFLURSTATSTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_SOLLEDTEST ON SOLLEDTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_ALARM ON ALARM (PRIORITY,COMP_TYPE) INCLUDE ( COMP_NAME, LAYER_NAME, PROBLEM_DESC,MSMT_TIME, ALARM_ID);");
                a_queries.add("CREATE INDEX IDX_TR_SUN1DIRTEST ON SUN1DIRTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TH_SUN1DBCACHETEST ON SUN1DBCACHETEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX1_ESXGUESTTEST ON ESXGUESTTEST(MSMT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX2_ESXGUESTTEST ON ESXGUESTTEST (TRGT_HOST,MSMT_TIME) INCLUDE (CPU_USED,ACTIVE_MEMORY,MEMORY_USAGE,READY,CPU_USAGE,POWERED_ON,CONFIGURED_MEMORY,DATA_READS,DATA_WRITES,DATA_TRANSMITTED,DATA_RECEIVED,CPU_GUARANTEED,CPU_EXTRA,CPU_WAIT,MAX_LIMITED);");
                // A UNIQUE index can be built only if no existing rows share a key value.
                // Otherwise the CREATE fails, the error is printed and the loop continues. Because
                // the name is then still absent, a later run attempts it again.
                a_queries.add("CREATE UNIQUE INDEX IDX_REPORT_STATE_SUMMARY  ON REPORT_STATE_SUMMARY (COMPONENT,SITE_NAME,SEGMENT_NAME,LAYER_NAME,SUMM_DATE);");
                a_queries.add("CREATE INDEX IDX2_REPORT_STATE_SUMMARY ON REPORT_STATE_SUMMARY (SUMM_DATE, COMP_TYPE, SITE_NAME, SEGMENT_NAME, LAYER_NAME, COMP_NAME);");
                a_queries.add("CREATE UNIQUE INDEX IDX_SCHEDULE_INFO ON SCHEDULE_INFO (USER_ID,SCHEDULE_NAME);");
                a_queries.add("CREATE INDEX IDX_JNXDISKFAILURETEST ON JNXDISKFAILURETEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CCUSERSFORGROUPSDAILYRPT ON CCUSERSFORGROUPSDAILYREPORT(MSMT_TIME);");
                a_queries.add("CREATE UNIQUE INDEX IDX_USER_REPORT ON USER_REPORT (USER_REPT_NAME,USER_ID);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_MSSESSIONTEST ON MSSESSIONTEST (TRGT_HOST,PORT_NO,INFO,MSMT_HOST,MSMT_TIME) INCLUDE (OPEN_SESSIONS_COUNT);");
                a_queries.add("CREATE INDEX IDX_VSHMEMORYTEST ON VSHMEMORYTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_WSBEANTEST ON WSBEANTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_CTXXCXASESSIONTEST ON CTXXCXASESSIONTEST (TRGT_HOST,MSMT_TIME) INCLUDE (ACTIVE_SESSIONS,IDLE_SESSIONS,CONNECTED_SESSIONS,DISCONNECTED_SESSIONS,INIT_SESSIONS);");
                a_queries.add("CREATE INDEX IDX_TR_NEXUSINTERFACETEST ON NEXUSINTERFACETEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_ESXCPUSUMMARYTEST ON ESXCPUSUMMARYTEST(TRGT_HOST,MSMT_TIME) INCLUDE (CPU_USAGE,USAGE);");
                a_queries.add("CREATE INDEX IDX_TR_SYNTHETICTRANSTEST ON SYNTHETICTRANSTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_MSSQLSYSPROCSTEST ON MSSQLSYSPROCSTEST(TRGT_HOST,MSMT_TIME) INCLUDE (RUNNING_PROCESSES,BLOCKED_PROCESSES);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_DISKACTIVITYTEST ON DISKACTIVITYTEST (TRGT_HOST , MSMT_TIME ) INCLUDE (PERCENT_BUSY,READ_RATE,WRITE_RATE);");
                a_queries.add("CREATE INDEX IDX_TR_WSBEANTEST ON WSBEANTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TR_EXCOWAEXTTEST ON EXCOWAEXTTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TH_AWSHTTPTEST ON AWSHTTPTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TR_SUN1ENTRYCACHETEST ON SUN1ENTRYCACHETEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TH_SUN1ENTRYCACHETEST ON SUN1ENTRYCACHETEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX2_EXT_SERVICE ON EXTERNAL_SERVICE_DETAILS (MSMT_TIME,SQL_CALLS) INCLUDE (EG_GUID,SQL_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_WLJDBCTEST_AG ON WLJDBCTEST_AG_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE UNIQUE INDEX IDX1_CPKERNELMEMTEST ON CPKERNELMEMTEST(MSMT_TIME,TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,AVAILABLE_MEMORY,AVAILABLE_MEMORY_ST,USED_MEMORY,USED_MEMORY_ST,UNUSED_MEMORY,UNUSED_MEMORY_ST,FAILED_ALLOCATIONS,FAILED_ALLOCATIONS_ST,FAILED_DEALLOCATIONS,FAILED_DEALLOCATIONS_ST);");
                a_queries.add("CREATE INDEX IDX_AZUREWEBACSTEST ON AZUREWEBACSTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_FTMGFIRWALSERTEST ON FTMGFIRWALSERTEST(MSMT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_VMVIEWPOOLDETTEST ON VMVIEWPOOLDETTEST(MSMT_TIME) INCLUDE (TRGT_HOST,PORT_NO,INFO,MSMT_HOST,DESKTOP_UTIL);");
                a_queries.add("CREATE INDEX IDX_TR_SUN1DBCACHETEST ON SUN1DBCACHETEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_JEXTEMPERATURETEST ON JEXTEMPERATURETEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CONFLUMSTEST ON CONFLUMSTEST(MSMT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_ADACMGMTEVTTEST ON ADACMGMTEVTTEST (TRGT_HOST,PORT_NO,INFO,MSMT_HOST,MSMT_TIME) INCLUDE (SG_CREATED, SG_DELETED, USER_ADDEDTO_SG, USER_RST_PWD, ACC_UNLOCKED, ACC_LOCKED_OUT, SG_CHANGED, ADMIN_RST_PWD);");
                
                a_queries.add("CREATE INDEX IDX_DOTNETMONITORTEST ON DOTNETMONITORTEST(MSMT_TIME);");
                
                a_queries.add("CREATE INDEX IDX_FTMGSOCKSTEST ON FTMGSOCKSTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_NFSLSERVERRPCTEST ON NFSLINUXSERVERRPCTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_NFSSERRPCTEST_THRESH ON NFSLINUXSERVERRPCTEST_THRESH (MSMT_HOST,MSMT_TIME_START,MSMT_TIME_END);");
                
                a_queries.add("CREATE INDEX IDX_TH_CISCOMEMORYTEST_AG ON CISCOMEMORYTEST_AG_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TH_ZFSDISKUSAGETEST ON ZFSDISKUSAGETEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_CITRIXLICENSETEST ON CITRIXLICENSETEST (TRGT_HOST, MSMT_TIME) INCLUDE (LICENSES_INSTALLED,LICENSES_IN_USE,AVAILABLE_LICENSES);");
                a_queries.add("CREATE INDEX IDX_CONCURRENTUSERSDAILYRPT ON CONCURRENTUSERSDAILYREPORT(MSMT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_MSSQLSESSIONTEST ON MSSQLSESSIONTEST (TRGT_HOST,MSMT_TIME) INCLUDE (USER_CONNECTION);");
                a_queries.add("CREATE INDEX IDX_CTXXCXDZONETEST ON CTXXCXDZONETEST(MSMT_TIME);");
                
                a_queries.add("CREATE INDEX IDX_USERLICENSEREPORT ON USERLICENSEREPORT(MSMT_TIME);");
                a_queries.add("CREATE UNIQUE INDEX IDX1_EDIRDBCACHETEST ON EDIRDBCACHETEST(MSMT_TIME,TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,DB_SIZE,DB_SIZE_ST,DB_BLOCK_SIZE,DB_BLOCK_SIZE_ST,DB_ENTRY_CURRENT_SIZE,DB_ENTRY_CURRENT_SIZE_ST,DB_BLOCK_CURRENT_SIZE,DB_BLOCK_CURRENT_SIZE_ST,DB_ENTRY_ITEMS_CACHED,DB_ENTRY_ITEMS_CACHED_ST);");
                a_queries.add("CREATE INDEX IDX14_RUM_DETAILS ON RUM_DETAILS(APPLICATION_NAME);");
                a_queries.add("CREATE INDEX IDX12_RUM_DETAILS ON RUM_DETAILS(IS_ERROR);");
                a_queries.add("CREATE INDEX IDX13_RUM_DETAILS ON RUM_DETAILS(GROUPNAME);");
                a_queries.add("CREATE INDEX IDX10_RUM_DETAILS ON RUM_DETAILS(SITE_NAME);");
                a_queries.add("CREATE INDEX IDX11_RUM_DETAILS ON RUM_DETAILS(PAGETYPE);");
        
                a_queries.add("CREATE INDEX IDX_FTMGH323PROCLTEST ON FTMGH323PROCLTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_WEBLOGICTEST_AG ON WEBLOGICTEST_AG_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TH_ICACONNECTIONTEST ON ICACONNECTIONTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TR_TEMPSTATUSTEST ON TEMPSTATUSTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE UNIQUE INDEX IDX1_CPINTERFACETEST ON CPINTERFACETEST(MSMT_TIME,TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,INBOUND_PACKETS,INBOUND_PACKETS_ST,OUTBOUND_PACKETS,OUTBOUND_PACKETS_ST,INBOUND_PACKETS_ACCEPTED,INBOUND_PACKETS_ACCEPTED_ST,OUBOUND_PACKETS_ACCEPTED,OUBOUND_PACKETS_ACCEPTED_ST,INBOUND_DATA_ACCEPTED,INBOUND_DATA_ACCEPTED_ST);");
                
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_PROCESSTEST ON PROCESSTEST (TRGT_HOST, MSMT_TIME) INCLUDE (NUM_PROC,CPU_UTIL,MEM_UTIL);");
                a_queries.add("CREATE INDEX IDX_TH_AZUREWEBACSTEST ON AZUREWEBACSTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TR_AZUREWEBACSTEST ON AZUREWEBACSTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TR_SOLLEDTEST ON SOLLEDTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_SYSTEMTEST ON SYSTEMTEST(TRGT_HOST , MSMT_TIME) INCLUDE (CPU_UTIL,SYS_CPU_UTIL,RUNNING_PROC,SWAP_AVAIL,FREE_MEM_AVAIL);");
                a_queries.add("CREATE INDEX IDX_TH_SOLCURRENTTEST ON SOLCURRENTTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX2_VMGICASESSIONTEST ON VMGICASESSIONTEST(MSMT_TIME) INCLUDE (TRGT_HOST,PORT_NO, INFO, MSMT_HOST, SESSION_AVG_LATENCY, OUTPUT_SESSION_BANDWIDTH, INPUT_SEAMLESS);");
		a_queries.add("CREATE NONCLUSTERED INDEX IDX1_MSSQLWAITTYPETEST ON MSSQLWAITTYPETEST(TRGT_HOST,MSMT_TIME)  INCLUDE (WAITING_TASKS_COUNT,AVG_WAIT_TIME_MS,AVG_SIGNAL_WAIT_TIME_MS,AVG_RES_WAIT_TIME_MS,PER_WAIT_TIME,PER_SIGNAL_WAIT_TIME,PER_RESOURCE_WAIT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_XCHGMSGTRACKTEST ON XCHGMSGTRACKTEST (TRGT_HOST,PORT_NO,INFO,MSMT_HOST,MSMT_TIME) INCLUDE (NUMBER_OF_EMAILS);");
                a_queries.add("CREATE INDEX IDX2_ALARM_HISTORY ON ALARM_HISTORY(COMP_NAME,COMP_TYPE,TEST_NAME,END_TIME);");
                a_queries.add("CREATE INDEX IDX3_ALARM_HISTORY ON ALARM_HISTORY(COMP_NAME,COMP_TYPE,TEST_NAME,ALARM_ID);");
                a_queries.add("CREATE INDEX IDX_TR_SOLCURRENTTEST ON SOLCURRENTTEST_TREND (MSMT_TIME,PERIOD);");
		a_queries.add("CREATE NONCLUSTERED INDEX IDX1_VTAPPTEST ON VTAPPTEST (MSMT_TIME) INCLUDE (NUM_PROCS_RUNNING,CPU_UTIL,MEMORY_UTIL);");
                a_queries.add("CREATE INDEX IDX_TR_ORARACSCANTEST ON ORARACSCANTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TH_CISCOINTERFACETEST_AG ON CISCOINTERFACETEST_AG_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_JNXFANFAILURETEST ON JNXFANFAILURETEST(MSMT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX2_CTXXCXAEUEMTEST ON CTXXCXAEUEMTEST (MSMT_TIME, NO_OF_SESSIONS) INCLUDE (TRGT_HOST,PORT_NO,INFO,MSMT_HOST,LOGON_DURATION);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_CTXXCXAEUEMTEST ON CTXXCXAEUEMTEST (TRGT_HOST,SITE_NAME,MSMT_TIME) INCLUDE (LOGON_DURATION);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_OSMEMORYTEST ON OSMEMORYTEST (TRGT_HOST , MSMT_TIME ) INCLUDE ( TOTAL_PHY_MEM, USED_PHY_MEM, FREE_PHY_MEM, PHYSICAL_MEM_UTILZE, PHYSICAL_AVAIL_MEM, MODIFIED_MEM, STANDBY_MEM, CACHED_MEM);");
                a_queries.add("CREATE INDEX IDX_TR_CONSOLESYSTEMTEST ON CONSOLESYSTEMTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_VIEWSESSIONTEST ON VIEWSESSIONTEST (MSMT_TIME) INCLUDE (TRGT_HOST, PORT_NO, INFO, MSMT_HOST, ALL_SESSIONS);");
                a_queries.add("CREATE INDEX IDX_VSGUESTTEST ON VSGUESTTEST(MSMT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_TERMSESSIONTEST ON TERMSESSIONTEST (TRGT_HOST,MSMT_TIME) INCLUDE (ACTIVE_SESSIONS);");
                a_queries.add("CREATE INDEX IDX_TH_CONSOLESYSTEMTEST ON CONSOLESYSTEMTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TR_SOLVOLTAGETEST ON SOLVOLTAGETEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TH_SYNTHETICTRANSTEST ON SYNTHETICTRANSTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_UPTIMETEST ON UPTIMETEST (TRGT_HOST, MSMT_TIME) INCLUDE(TOTAL_UPTIME);");
                a_queries.add("CREATE  INDEX IDX1_O9IJSPTEST ON O9IJSPTEST ( MSMT_TIME, TRGT_HOST, PORT_NO, SITE_NAME, INFO, MSMT_HOST, THREADS_SERVICING_JSP, THREADS_SERVICING_JSP_ST, REQ_COMPLETED, REQ_COMPLETED_ST, AVG_REQ_PROCESS_TIME, AVG_REQ_PROCESS_TIME_ST, MAX_REQ_PROCESS_TIME, MAX_REQ_PROCESS_TIME_ST );");
                a_queries.add("CREATE INDEX IDX2_DDMEASURE_LAST ON DDMEASURE_LAST(TEST_NAME,TRGT_HOST,SITE_NAME,INFO,MSMT_HOST);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_CTXXCXDLOGONTEST ON CTXXCXDLOGONTEST (MSMT_TIME ,NO_OF_LOGINS) INCLUDE (TRGT_HOST,PORT_NO,INFO,MSMT_HOST,AVG_LOGON);");
                a_queries.add("CREATE INDEX IDX_JNXTEMPERATURETEST ON JNXTEMPERATURETEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_NEXUSINTERFACETEST ON NEXUSINTERFACETEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TH_WLJDBCTEST_AG ON WLJDBCTEST_AG_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX6_ALARM_HISTORY_SUMMARY ON ALARM_HISTORY_SUMMARY (END_TIME);");
                a_queries.add("CREATE INDEX IDX4_ALARM_HISTORY_SUMMARY ON ALARM_HISTORY_SUMMARY (COMP_NAME, START_TIME, END_TIME);");
                a_queries.add("CREATE INDEX IDX5_ALARM_HISTORY_SUMMARY ON ALARM_HISTORY_SUMMARY (START_TIME);");
                a_queries.add("CREATE INDEX IDX7_ALARM_HISTORY_SUMMARY ON ALARM_HISTORY_SUMMARY (TEST_NAME, MEASURE, END_TIME,COMP_TYPE);");
                a_queries.add("CREATE INDEX IDX_JNXPOWERFAILURETEST ON JNXPOWERFAILURETEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_CISCOCPUTEST_AG ON CISCOCPUTEST_AG_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_LPARINFOTEST ON LPARINFOTEST (MSMT_TIME,ONLINEMEM) INCLUDE (POWERED_ON,MAXMEM,MINMEM);");
                a_queries.add("CREATE INDEX IDX_TH_ORARACSCANTEST ON ORARACSCANTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_VMGPCOIPSESSIONTEST ON VMGPCOIPSESSIONTEST (MSMT_TIME) INCLUDE(TRGT_HOST, PORT_NO, INFO, MSMT_HOST, ROUND_TRIP);");
                a_queries.add("CREATE INDEX IDX_CTXXCXDLICENSETEST ON CTXXCXDLICENSETEST(MSMT_TIME);");
                a_queries.add("CREATE UNIQUE INDEX IDX1_EDIRPROTOCOLTEST ON EDIRPROTOCOLTEST(MSMT_TIME,TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,UNAUTH_REQUESTS,UNAUTH_REQUESTS_ST,INVALID_REQUESTS,INVALID_REQUESTS_ST,READ_REQUESTS,READ_REQUESTS_ST,ADD_ENTRY_REQUESTS,ADD_ENTRY_REQUESTS_ST,REMOVE_ENTRY_REQUESTS,REMOVE_ENTRY_REQUESTS_ST);");
                a_queries.add("CREATE INDEX IDX_TH_SOLVOLTAGETEST ON SOLVOLTAGETEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TR_CISCOINTERFACETEST_AG ON CISCOINTERFACETEST_AG_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX2_REPORT ON REPORT (COMP_TYPE, TEST_NAME ) INCLUDE (COMP_NAME, MEASURE);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX3_REPORT ON REPORT (SITE_NAME, LAYER_NAME) INCLUDE (TEST_NAME, COMP_NAME, INFO, MSMT_HOST, STATE);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX4_REPORT ON REPORT(COMP_TYPE,COMP_NAME,TEST_NAME,MEASURE)  INCLUDE(SITE_NAME, INFO, LAYER_NAME, MSMT_HOST, STATE) ;");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX5_REPORT ON REPORT (SITE_NAME, LAYER_NAME,TEST_NAME) INCLUDE(COMP_NAME,INFO,MSMT_HOST,STATE);");
                a_queries.add("CREATE INDEX IDX_TH_TEMPSTATUSTEST ON TEMPSTATUSTEST_THRESH (MSMT_TIME_START);");
		        a_queries.add("CREATE NONCLUSTERED INDEX IDX1_APPLAUNCHTEST ON APPLAUNCHTEST (TRGT_HOST, MSMT_TIME) INCLUDE (NO_OF_PROCESSES,LAUNCH_DURATION);");
                a_queries.add("CREATE INDEX IDX_JEXPOWERFAILURETEST ON JEXPOWERFAILURETEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_WEBLOGICTEST_AG ON WEBLOGICTEST_AG_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_CONCURRENTUSERSREPORT ON CONCURRENTUSERSREPORT(MSMT_TIME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX2_VMGDISKACTIVITYTEST ON VMGDISKACTIVITYTEST(MSMT_TIME) INCLUDE (TRGT_HOST,PORT_NO, INFO, MSMT_HOST, PERCENT_BUSY, DATA_READ_RATE, DATA_WRITE_RATE);");
                a_queries.add("CREATE INDEX IDX_TR_AWSHTTPTEST ON AWSHTTPTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_CTXXCXALOGINTEST ON CTXXCXALOGINTEST (TRGT_HOST, MSMT_TIME) INCLUDE (NEW_LOGINS);");
                a_queries.add("CREATE INDEX IDX_FTMGEMAILTEST ON FTMGEMAILTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_SUN1DIRTEST ON SUN1DIRTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TR_WASSESSIONTEST_AG ON WASSESSIONTEST_AG_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_USER_VM ON USER_VM (VM_NAME);");
		        a_queries.add("CREATE NONCLUSTERED INDEX IDX2_CTXXCXAUSERTEST ON CTXXCXAUSERTEST(MSMT_TIME) INCLUDE (TRGT_HOST,PORT_NO, INFO, MSMT_HOST, NO_OF_SESSIONS, LATENCY_LAST, LATENCY_AVG, LATENCY_DEVN, MEM_UTIL, CPU_UTIL, INPUT_BANDWIDTH, OUTPUT_BANDWIDTH, OUTPUT_LINE_SPEED, IO_READS, IO_WRITES, PAGE_FAULTS, VIRTUAL_MEM, HANDLES, INPUT_AUDIO, OUTPUT_AUDIO, CPU_UTIL_TIME, BANDWIDTH_USAGE, FRAMEHAWK, FRAMEHAWK_LATENCY, ICA_NWLATENCY, INPUT_BANDWIDTH_USAGE,OUTPUT_HDX,INPUT_PRINTER,OUTPUT_PRINTER);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX3_CTXXCXAUSERTEST ON CTXXCXAUSERTEST (TRGT_HOST , SITE_NAME,MSMT_TIME ) INCLUDE (LATENCY_AVG, IO_READS, IO_WRITES,  NO_OF_SESSIONS, MEM_UTIL,TOTAL_BANDWIDTH,CPU_UTIL,CPU_UTIL_TIME);");
                a_queries.add("CREATE INDEX IDX1_LDOMSGUESTTEST ON LDOMSGUESTTEST(MSMT_TIME,MEMORY_ALLOCATED);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX2_METATEST ON METATEST ( TEST_NAME ) INCLUDE ( COMP_NAME, COMP_TYPE, SITE_NAME, INFO, MSMT_HOST, MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_WLEJBTRANSTEST_AG ON WLEJBTRANSTEST_AG_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX2_VMGOSMEMORYTEST ON VMGOSMEMORYTEST(MSMT_TIME) INCLUDE (TRGT_HOST,PORT_NO, INFO, MSMT_HOST, PHYSICAL_MEM_UTILZE);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_CTXXCXAAPPTEST ON CTXXCXAAPPTEST (TRGT_HOST, MSMT_TIME ) INCLUDE (IO_DATA_RATE,MEMORY_USAGE,NUMBER_OF_PROCESSES,CPU_USAGE,IO_READ_DATA_RATE, IO_WRITE_DATA_RATE);");

                a_queries.add("CREATE INDEX IDX_TH_CISCOCPUTEST_AG ON CISCOCPUTEST_AG_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_CTXXCXDFCONNTEST ON CTXXCXDFCONNTEST(TRGT_HOST, MSMT_TIME ) INCLUDE (CLIENT_CONN_FAILURES, CONFIG_ERRORS, MACHINE_FAILURES, UNAVAIL_CAPACITY, UNAVAIL_LICENSES);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_BTM_USER_EXP ON BTM_USER_EXPERIENCE (MSMT_TIME) INCLUDE (EG_GUID,BTM_EXPERIENCE) ;"); 
                a_queries.add("CREATE UNIQUE INDEX IDX_BOOKLET_GROUP_INFO ON BOOKLET_GROUP_INFO (USER_ID,BOOKLET_NAME);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX5_MEASURE_LAST ON MEASURE_LAST (PORT_NO, TEST_NAME, MSMT_TIME ) INCLUDE  (TRGT_HOST, INFO, MSMT_HOST );");
                a_queries.add("CREATE INDEX IDX4_MEASURE_LAST ON MEASURE_LAST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_ICACONNECTIONTEST ON ICACONNECTIONTEST_TREND (MSMT_TIME,PERIOD);");
                
                
                a_queries.add("CREATE INDEX IDX_NASEVENTTEST ON NASEVENTTEST(MSMT_TIME);");
                a_queries.add("CREATE UNIQUE INDEX IDX_ONETIME_SCHEDULE_INFO ON ONETIME_SCHEDULE_INFO (ONETIME_USER_ID,ONETIME_BGREPORT_NAME);");
                
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_TCPTEST ON TCPTEST (TRGT_HOST,MSMT_TIME) INCLUDE (CONN_RATE_IN,CONN_RATE_OUT,CURR_CONN);");
                a_queries.add("CREATE UNIQUE INDEX IDX1_CPHOSTMEMTEST ON CPHOSTMEMTEST(MSMT_TIME,TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,REQUESTED_MEMORY,REQUESTED_MEMORY_ST,CURRENT_ALLOCATED_MEMORY,CURRENT_ALLOCATED_MEMORY_ST,USED_MEMORY,USED_MEMORY_ST,UNUSED_MEMORY,UNUSED_MEMORY_ST,FAILED_ALLOCATIONS,FAILED_ALLOCATIONS_ST);");
                a_queries.add("CREATE INDEX IDX_TH_NFSLCLIENTRPCTEST ON NFSLINUXCLIENTRPCTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TH_WLEJBTRANSTEST_AG ON WLEJBTRANSTEST_AG_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_IBMV7000TRAPTEST ON IBMV7000TRAPTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_FTMGCACHETEST ON FTMGCACHETEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CCUSERSFORGROUPSREPORT ON CCUSERSFORGROUPSREPORT(MSMT_TIME);");
                
                a_queries.add("CREATE INDEX IDX_TH_WLJTATEST_AG ON WLJTATEST_AG_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TR_WLJTATEST_AG ON WLJTATEST_AG_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_CTXXCXDAPPDISKTEST ON CTXXCXDAPPDISKTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_SUN1DBFILECACHETEST ON SUN1DBFILECACHETEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_FTMGFIREWALLPACTEST ON FTMGFIREWALLPACTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_CISCOMEMORYTEST_AG ON CISCOMEMORYTEST_AG_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_FGFNHASTATUSTEST ON FGFNHASTATUSTEST (TRGT_HOST,PORT_NO,INFO,MSMT_HOST,MSMT_TIME) INCLUDE (IDS_COUNT);");
                a_queries.add("CREATE INDEX IDX_CTXCDZONETEST ON CTXCDZONETEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_NFSLCLIENTRPCTEST ON NFSLINUXCLIENTRPCTEST_TREND (MSMT_TIME,PERIOD);");
		a_queries.add("CREATE NONCLUSTERED INDEX IDX1_XENGUESTTEST ON XENGUESTTEST (MSMT_TIME,TOTAL_MEMORY,TOTAL_CAPACITY) INCLUDE (CPU_UTIL,FREE_MEMORY,MEMORY_USAGE,DISK_READS,DISK_WRITES,NETWORK_READS,NETWORK_WRITES);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_TERMCONNTEST  ON TERMCONNTEST (TRGT_HOST,MSMT_TIME) INCLUDE (AVAILABILITY,RESPONSETIME);");
                a_queries.add("CREATE INDEX IDX_TRANSACTIONFLOWTEST ON TRANSACTIONFLOWTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_RPCPORTTEST ON RPCPORTTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_CTXXCXDSITEZONETEST ON CTXXCXDSITEZONETEST(MSMT_TIME);");
                
                
                a_queries.add("CREATE INDEX IDX_JEXFANFAILURETEST ON JEXFANFAILURETEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_RPCPORTTEST ON RPCPORTTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE NONCLUSTERED INDEX IDX1_HVGUESTTEST ON HVGUESTTEST (MSMT_TIME,MEMORY,TOTAL_CAPACITY) INCLUDE (POWERED_ON,CURRENT_SESSION,BYTES_SENT,BYTES_RECEIVED,BYTES_READ,BYTES_WRITTEN);");
                a_queries.add("CREATE INDEX IDX_TH_SUN1DBFILECACHETEST ON SUN1DBFILECACHETEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TR_NFSLSERVERRPCTEST ON NFSLINUXSERVERRPCTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_CtxLoginTest_REPORT ON CtxLoginTest_REPORT(MSMT_TIME);");
                // Lower-case text works because parsing uses an upper-cased copy, which gives
                // table FIXTABLE and index IDX1_FIXTABLE, while the original text is what gets
                // executed.
                a_queries.add("create index idx1_fixtable on fixtable (MSMT_TIME);");
                }
            else if(isOracle)
            {
                // The Oracle block has no INCLUDE clause. IDX1_DISKACTIVITYTEST is keyed on
                // (TRGT_HOST, MSMT_TIME) only, where its SQL Server counterpart adds INCLUDE
                // columns. IDX1_NETWORKTRAFFICTEST here puts INP_PKT_RATE and OUT_PKT_RATE into
                // the key itself. These first entries have no trailing semicolon and are sent as
                // written.
                a_queries.add("CREATE INDEX IDX1_NETWORKTRAFFICTEST ON NETWORKTRAFFICTEST (TRGT_HOST, PORT_NO, MSMT_TIME, INP_PKT_RATE , OUT_PKT_RATE)");
                a_queries.add("CREATE INDEX IDX2_DiskActivityTest ON DiskActivityTest (TRGT_HOST, PORT_NO, MSMT_TIME, READ_RATE, WRITE_RATE, DATA_READ_RATE, DATA_WRITE_RATE )");
                a_queries.add("CREATE INDEX IDX1_EsxNetworkTest  ON EsxNetworkTest  (TRGT_HOST, PORT_NO, MSMT_TIME, DATA_RECEIVED, DATA_TRANSMITTED)");
                a_queries.add("CREATE INDEX IDX1_XenHostNetworkTest ON XenHostNetworkTest (TRGT_HOST, PORT_NO, MSMT_TIME, IO_READ_RATE, IO_WRITE_RATE)");
                
                a_queries.add("CREATE INDEX IDX2_XenGuestTest ON XenGuestTest (TRGT_HOST, PORT_NO, MSMT_TIME, DISK_READS, DISK_WRITES)");
                
                a_queries.add("CREATE INDEX IDX1_HvGuestTest ON HvGuestTest (TRGT_HOST, PORT_NO, MSMT_TIME, BYTES_READ, BYTES_WRITTEN )");
                a_queries.add("CREATE INDEX IDX2_HvGuestTest ON HvGuestTest (MSMT_TIME)");
                
                a_queries.add("CREATE INDEX IDX1_XenDiskIOTest ON XenDiskIOTest (TRGT_HOST, PORT_NO, MSMT_TIME, READ_THROUGHPUTS, WRITE_THROUGHPUTS)");
                
                a_queries.add("CREATE INDEX IDX2_CtxXcXAAppTest ON CtxXcXAAppTest (MSMT_TIME,NUMBER_OF_PROCESSES)");
                a_queries.add("CREATE INDEX IDX3_CtxXcXAAppTest ON CtxXcXAAppTest (MSMT_TIME,CPU_USAGE)");
                a_queries.add("CREATE INDEX IDX4_CtxXcXAAppTest ON CtxXcXAAppTest (MSMT_TIME,MEMORY_USAGE)");
                // From this entry on, Oracle entries end with a semicolon, which the loop removes
                // before executing. Both forms work because the removal happens only when a
                // semicolon is present.
                a_queries.add("CREATE  INDEX IDX1_TOPSITESTEST_DDD ON TOPSITESTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX6_DOTNETMONITORTEST_DDD ON DOTNETMONITORTEST_DDD (NODE_ORDER,TRGT_HOST,PORT_NO,MSMT_TIME);");
                
                a_queries.add("CREATE  INDEX IDX5_DOTNETMONITORTEST_DDD ON DOTNETMONITORTEST_DDD ( REQUEST_TYPE );");
                a_queries.add("CREATE  INDEX IDX0_DOTNETMONITORTEST_DDD ON DOTNETMONITORTEST_DDD ( MSMT_TIME,TRGT_HOST,PORT_NO );");
                a_queries.add("CREATE  INDEX IDX3_DOTNETMONITORTEST_DDD ON DOTNETMONITORTEST_DDD ( EG_GUID );");
                a_queries.add("CREATE  INDEX IDX4_DOTNETMONITORTEST_DDD ON DOTNETMONITORTEST_DDD ( MSMT_TIME );");
                a_queries.add("CREATE INDEX IDX7_DOTNETMONITORTEST_DDD ON DOTNETMONITORTEST_DDD (REQUEST_TIME DESC);");
                a_queries.add("CREATE  INDEX IDX2_DOTNETMONITORTEST_DDD ON DOTNETMONITORTEST_DDD ( MSMT_TIME,SEQ_NO );");
                a_queries.add("CREATE  INDEX IDX1_RUMGRPTEST_DDD ON RUMGRPTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_DNSEVTTEST_DDD ON DNSEVTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_KVMGUESTSTATUSTEST_DDD ON KVMGUESTSTATUSTEST_DDD (MEASURE,MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_RUMBROWSERTEST_DDD ON RUMBROWSERTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX_XCHGMSGTRACKTEST_DDD ON XCHGMSGTRACKTEST_DDD ( MSMT_TIME );");
                a_queries.add("CREATE  INDEX IDX_AZUREWEVTLOGTEST_DDD ON AZUREWEVTLOGTEST_DDD ( MSMT_TIME );");
                a_queries.add("CREATE INDEX IDX2_JVMUPTIMETEST_DDD ON JVMUPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX1_JVMUPTIMETEST_DDD ON JVMUPTIMETEST_DDD(SHUTDOWNDATE);");
                a_queries.add("CREATE INDEX IDX1_VCTASKEVTTEST_DDD ON VCTASKEVTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_TERMAPPTEST_DDD ON TERMAPPTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_O365MSGCENTEST_DDD ON O365MSGCENTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_FRSEVTLOGTEST_DDD ON FRSEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX_VMGLOGONDETTEST_DDD ON VMGLOGONDETTEST_DDD ( MSMT_TIME );");
                a_queries.add("CREATE  INDEX IDX_PROUPTIMETEST_DDD ON PROUPTIMETEST_DDD ( MSMT_TIME );");
                a_queries.add("CREATE INDEX IDX1_VMGCTXXCXAEUEMTEST_DDD ON VMGCTXXCXAEUEMTEST_DDD (USERNAME);");
		a_queries.add("CREATE INDEX IDX2_VMGCTXXCXAEUEMTEST_DDD ON VMGCTXXCXAEUEMTEST_DDD (MEASURE,MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_RUMREGIONTEST_DDD ON RUMREGIONTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_DEVICEUPTIMETEST_DDD ON DEVICEUPTIMETEST_DDD(SHUTDOWNDATE);");
                a_queries.add("CREATE INDEX IDX2_DEVICEUPTIMETEST_DDD ON DEVICEUPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX2_CTXXCXASESSIONTEST_DDD ON CTXXCXASESSIONTEST_DDD(MEASURE, MSMT_TIME, TRGT_HOST, USERNAME, LOGON_TIME);");
                a_queries.add("CREATE INDEX IDX4_CTXXCXASESSIONTEST_DDD ON CTXXCXASESSIONTEST_DDD (MEASURE,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX3_CTXXCXASESSIONTEST_DDD ON CTXXCXASESSIONTEST_DDD ( TRGT_HOST, PORT_NO, USERNAME, MEASURE, MSMT_TIME) ;");
                a_queries.add("CREATE  INDEX IDX1_O365SPFADTLGTEST_DDD ON O365SPFADTLGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_VTAPPTEST_DDD ON VTAPPTEST_DDD ( MSMT_TIME,USERNAME,TRGT_HOST,PORT_NO );");
                a_queries.add("CREATE INDEX IDX_APPVVAPPSLOGTEST_DDD ON APPVVAPPSLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_APPLOCKEREXETEST_DDD ON APPLOCKEREXETEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX3_VMGUPTIMETEST_DDD ON VMGUPTIMETEST_DDD(INFO);");
                a_queries.add("CREATE INDEX IDX1_VMGUPTIMETEST_DDD ON VMGUPTIMETEST_DDD(SHUTDOWNDATE);");
                a_queries.add("CREATE INDEX IDX2_VMGUPTIMETEST_DDD ON VMGUPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX_CTXXCXAFLASHLOGTEST_DDD ON CTXXCXAFLASHLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_O365USERACTIVTEST_DDD ON O365USERACTIVTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX2_AWSINSTUPTIMETEST_DDD ON AWSINSTUPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX3_AWSINSTUPTIMETEST_DDD ON AWSINSTUPTIMETEST_DDD(INFO);");
                a_queries.add("CREATE INDEX IDX1_AWSINSTUPTIMETEST_DDD ON AWSINSTUPTIMETEST_DDD(SHUTDOWNDATE);");
		a_queries.add("CREATE  INDEX IDX4_BUSINESSTRANSTEST_DDD ON BUSINESSTRANSTEST_DDD ( MSMT_TIME );");
                a_queries.add("CREATE  INDEX IDX2_BUSINESSTRANSTEST_DDD ON BUSINESSTRANSTEST_DDD ( MSMT_TIME,SEQ_NO );");
                a_queries.add("CREATE  INDEX IDX3_BUSINESSTRANSTEST_DDD ON BUSINESSTRANSTEST_DDD ( EG_GUID );");
		a_queries.add("CREATE  INDEX IDX5_BUSINESSTRANSTEST_DDD ON BUSINESSTRANSTEST_DDD ( REQUEST_TYPE );");
                a_queries.add("CREATE  INDEX IDX0_BUSINESSTRANSTEST_DDD ON BUSINESSTRANSTEST_DDD ( MSMT_TIME,TRGT_HOST,PORT_NO );");
                a_queries.add("CREATE INDEX IDX6_BUSINESSTRANSTEST_DDD ON BUSINESSTRANSTEST_DDD (NODE_ORDER,TRGT_HOST,PORT_NO,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX7_BUSINESSTRANSTEST_DDD ON BUSINESSTRANSTEST_DDD (REQUEST_TIME DESC);");
                a_queries.add("CREATE INDEX IDX_WINSOCKEVTTEST_DDD ON WINSOCKEVTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_APPLOCKERMSITEST_DDD ON APPLOCKERMSITEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_HVINTGRATADMLOGTEST_DDD ON HVINTGRATADMLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_DSEVTLOGTEST_DDD ON DSEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TREXWEBTEST_DDD ON TREXWEBTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX2_AWSEC2VMUPTIMETEST_DDD ON AWSEC2VMUPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX1_AWSEC2VMUPTIMETEST_DDD ON AWSEC2VMUPTIMETEST_DDD(SHUTDOWNDATE);");
                a_queries.add("CREATE INDEX IDX3_AWSEC2VMUPTIMETEST_DDD ON AWSEC2VMUPTIMETEST_DDD(INFO);");
                a_queries.add("CREATE INDEX IDX_CTXXCXDLOGTEST_DDD ON CTXXCXDLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX_CTXNSSSLCERTTEST_DDD ON CTXNSSSLCERTTEST_DDD ( MSMT_TIME );");
                a_queries.add("CREATE  INDEX IDX_VNXEEVTLOGSTEST_DDD ON VNXEEVTLOGSTEST_DDD ( MSMT_TIME );");
                a_queries.add("CREATE  INDEX IDX1_SPECIFICSRCTEST_DDD ON SPECIFICSRCTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_NSAPPFWTEST_DDD ON NSAPPFWTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_O365SRVHEALTEST_DDD ON O365SRVHEALTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_WIFIAVAILTEST_DDD ON WIFIAVAILTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_APPVMGMTLOGTEST_DDD ON APPVMGMTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_DFSEVTLOGTEST_DDD ON DFSEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_RUMKEYTRANSACTIONTEST_DDD ON RUMKEYTRANSACTIONTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_RUMCOUNTRYTEST_DDD ON RUMCOUNTRYTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_ADACMGMTEVTTEST_DDD ON ADACMGMTEVTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_CTXXCXDFMACHTEST_DDD ON CTXXCXDFMACHTEST_DDD (TRGT_HOST, MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_SYSTIMECHANGETEST_DDD ON SYSTIMECHANGETEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_WINFIREWALLTEST_DDD ON WINFIREWALLTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TREXRFCTEST_DDD ON TREXRFCTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX_VMGAPPLAUNCHTEST_DDD ON VMGAPPLAUNCHTEST_DDD ( MSMT_TIME );");
                a_queries.add("CREATE  INDEX IDX1_RUMCITYTEST_DDD ON RUMCITYTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX2_CTXXCXALOGINTEST_DDD ON CTXXCXALOGINTEST_DDD (TRGT_HOST,MSMT_TIME);"); 
                a_queries.add("CREATE INDEX IDX_TREXCONFCHKEXTTEST_DDD ON TREXCONFCHKEXTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_EGSYSLOGFILTERTEST_DDD ON EGSYSLOGFILTERTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_GRPPOLYUPDATETEST_DDD ON GRPPOLYUPDATETEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_RUMPAGETYPETEST_DDD ON RUMPAGETYPETEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_O365SRVPRVSTATS_DDD ON O365SRVPRVSTATS_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_ADWSEVTLOGTEST_DDD ON ADWSEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_VCLDORGTASKSTTEST_DDD ON VCLDORGTASKSTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_EGSYSLOGFILTERSVRTEST_DDD ON EGSYSLOGFILTERSVRTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_VMGUESTSTATUSTEST_DDD ON VMGUESTSTATUSTEST_DDD (MEASURE,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TREXINDEXTEST_DDD ON TREXINDEXTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_APPEVTLOGTEST_DDD ON APPEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX5_APPEVTLOGTEST_DDD ON APPEVTLOGTEST_DDD ( TRGT_HOST, MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_TOPCONVERTEST_DDD ON TOPCONVERTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_HVGUESTSTATUSTEST_DDD ON HVGUESTSTATUSTEST_DDD (MEASURE,MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_RUMLOCATIONTEST_DDD ON RUMLOCATIONTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX_CTNETWORKTEST_DDD ON CLIENTNETWORKTEST_DDD ( MSMT_TIME );");
                a_queries.add("CREATE  INDEX IDX1_SPECIFICDESTTEST_DDD ON SPECIFICDESTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_EXTMEDIADETECTTEST_DDD ON EXTMEDIADETECTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_TOPSOURCETEST_DDD ON TOPSOURCETEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_APPVADMINLOGTEST_DDD ON APPVADMINLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_XENGUESTSTATUSTEST_DDD ON XENGUESTSTATUSTEST_DDD (MEASURE,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX2_HAPUPTIMETEST_DDD ON HAPUPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX1_HAPUPTIMETEST_DDD ON HAPUPTIMETEST_DDD(SHUTDOWNDATE);");
                a_queries.add("CREATE INDEX IDX_APPVOPTLOGTEST_DDD ON APPVOPTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_SFTSERVINSTTEST_DDD ON SFTSERVINSTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_VMGAPPLICATIONTEST_DDD ON VMGAPPLICATIONTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_KEYMGMTEVTLOGTEST_DDD ON KEYMGMTEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_RUMAPPTEST_DDD ON RUMAPPTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_TOPDESTTEST_DDD ON TOPDESTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_NSAUTHTEST_DDD ON NSAUTHTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_TOPAPPLICATIONTEST_DDD ON TOPAPPLICATIONTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_CTXXCXAAPPTEST_DDD ON CTXXCXAAPPTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_APPLAUNCHTEST_DDD ON APPLAUNCHTEST_DDD (TRGT_HOST, MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_EVNTLOGCLEARTEST_DDD ON EVNTLOGCLEARTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_HVCONFIGADMLOGTEST_DDD ON HVCONFIGADMLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_MSSQLTABSIZETEST_DDD ON MSSQLTABSIZETEST_DDD(USED_SPACE_GB);");
                a_queries.add("CREATE INDEX IDX_APPVOPERLOGTEST_DDD ON APPVOPERLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_O365LICNSUSGTEST_DDD ON O365LICNSUSGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_GRPAPPHEALTHTEST_DDD ON GRPAPPHEALTHTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TREXFSICHKTEST_DDD ON TREXFSICHKTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_SECURITYLOGTEST_DDD ON SECURITYLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_HVWORKERADMLOGTEST_DDD ON HVWORKERADMLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX_ESKMDISKTRAP_DDD ON ESKMDISKTRAP_DDD ( MSMT_TIME );");
                a_queries.add("CREATE INDEX IDX_CTXLICENSESTATSTEST_DDD ON CTXLICENSESTATSTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_HVVMMSSTORELOGTEST_DDD ON HVVMMSSTORELOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_RUMDEVICETEST_DDD ON RUMDEVICETEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_HVVMMSADMINLOGTEST_DDD ON HVVMMSADMINLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CTXXCXAAUDIOLOGTEST_DDD ON CTXXCXAAUDIOLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_EGSYSLOGSVRTEST_DDD ON EGSYSLOGSVRTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_CTXXCXDCSESSIONTEST_DDD ON CTXXCXDCSESSIONTEST_DDD (USER_NAME, MEASURE, INFO, MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CTXSFLOGTEST_DDD ON CTXSFLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CTXXCXARAVELOGTEST_DDD ON CTXXCXARAVELOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_ESXGUESTSTATUSTEST_DDD ON ESXGUESTSTATUSTEST_DDD (MEASURE,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TREXTHREADSTEST_DDD ON TREXTHREADSTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_APPS2XTEST_DDD ON APPS2XTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_CTXAPPTEST_DDD ON CTXAPPTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_EGSYSLOGAPPTEST_DDD ON EGSYSLOGAPPTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CUSTEVTLOGTEST_DDD ON CUSTEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_NSSSLLOGSTEST_DDD ON NSSSLLOGSTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_SYSTEMEVTLOGTEST_DDD ON SYSTEMEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX_CTXXCXALOGONSIMTEST_DDD ON CTXXCXALOGONSIMTEST_DDD ( MSMT_TIME );");
                a_queries.add("CREATE INDEX IDX2_ESXUPTIMETEST_DDD ON ESXUPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX1_ESXUPTIMETEST_DDD ON ESXUPTIMETEST_DDD(SHUTDOWNDATE);");
                a_queries.add("CREATE INDEX IDX_TREXALERTLOGTEST_DDD ON TREXALERTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_SECGRPMGNTTEST_DDD ON SECGRPMGNTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_APPVADMLOGTEST_DDD ON APPVADMLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_NSUSERSTEST_DDD ON NSUSERSTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_ADAMEVTLOGTEST_DDD ON ADAMEVTLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TREXQUEUETEST_DDD ON TREXQUEUETEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_XENGPUOVERVIEWTEST_DDD ON XENGPUOVERVIEWTEST_DDD ( MSMT_TIME );");
                a_queries.add("CREATE  INDEX IDX1_JAVATRANSACTIONSTEST_DDD ON JAVATRANSACTIONSTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX2_UPTIMETEST_DDD ON UPTIMETEST_DDD(REBOOTEDDATE);");
                a_queries.add("CREATE INDEX IDX1_UPTIMETEST_DDD ON UPTIMETEST_DDD(SHUTDOWNDATE);");
                a_queries.add("CREATE  INDEX IDX1_O365DOMAINTEST_DDD ON O365DOMAINTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_O365USERLOGTEST_DDD ON O365USERLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX2_CTXXCXDUSERTEST_DDD ON CTXXCXDUSERTEST_DDD (TRGT_HOST,MSMT_TIME,LOGON_DURATION);");
                a_queries.add("CREATE INDEX IDX3_CTXXCXDUSERTEST_DDD ON CTXXCXDUSERTEST_DDD (SESSION_KEY, ASSOCIATED_USERNAME, MEASURE);");
                a_queries.add("CREATE INDEX IDX1_CTXXCXDUSERTEST_DDD ON CTXXCXDUSERTEST_DDD (TRGT_HOST,MSMT_TIME);");
                
                a_queries.add("CREATE INDEX IDX_REGISTRYMGNTTEST_DDD ON REGISTRYMGNTTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_HVHAADMINLOGTEST_DDD ON HVHAADMINLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_PVSSERVERSTEST_DDD ON PVSSERVERSTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_WINSYSTEMTEST_DDD ON WINSYSTEMTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_SAPB1EVENTSTEST_DDD ON SAPB1EVENTSTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_APPPOOLWORKERTEST_DDD ON APPPOOLWORKERTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_SAPB1IPOEXECTEST_DDD ON SAPB1IPOEXECTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_SFINSTANCETEST_DDD ON SFINSTANCETEST_DDD(MSMT_TIME);");
                
                a_queries.add("CREATE INDEX IDX_PVSSITESTEST_DDD ON PVSSITESTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_PVSFARMTEST_DDD ON PVSFARMTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_TRANSACTIONFLOWTEST_DDD ON TRANSACTIONFLOWTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_SAPB1BIZLOGTEST_DDD ON SAPB1BIZLOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_SFSCHDJOBTEST_DDD ON SFSCHDJOBTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TCPTEST_DDD ON TCPTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_SAPB1USERSTEST_DDD ON SAPB1USERSTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_SAPB1DIAPILOGTEST_DDD ON SAPB1DIAPILOGTEST_DDD(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_SAPB1TASKEXECTEST_DDD ON SAPB1TASKEXECTEST_DDD(MSMT_TIME);");
                
                a_queries.add("CREATE INDEX IDX_TH_CONFLUMTTEST ON CONFLUMTTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_CONFLURSTATSTEST ON CONFLURSTATSTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_XDMHTTPPOSTTEST ON XDMHTTPPOSTTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_SOLLEDTEST ON SOLLEDTEST_THRESH (MSMT_TIME_START);");
                // Oracle's IDX1_ALARM indexes MSMT_TIME, while the SQL Server entry of the same
                // name indexes (PRIORITY, COMP_TYPE). The two blocks are separate lists and need
                // not match entry for entry.
                a_queries.add("CREATE INDEX IDX1_ALARM ON ALARM (MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_PIXHWSTATUSTEST ON PIXHWSTATUSTEST( MSMT_TIME, TRGT_HOST, PORT_NO, SITE_NAME, INFO, MSMT_HOST, STATUS, STATUS_ST);");
                a_queries.add("CREATE INDEX IDX_TR_SUN1DIRTEST ON SUN1DIRTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TH_SUN1DBCACHETEST ON SUN1DBCACHETEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX1_ESXGUESTTEST ON ESXGUESTTEST (MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX2_ESXGUESTTEST ON ESXGUESTTEST (TRGT_HOST,MSMT_TIME);");
                a_queries.add("CREATE UNIQUE INDEX IDX_SCHEDULE_INFO ON SCHEDULE_INFO (USER_ID,SCHEDULE_NAME);");
                a_queries.add("CREATE INDEX IDX1_ERR_TBL ON ERR_TBL(SITE_NAME);");
                a_queries.add("CREATE INDEX IDX_CCUSERSFORGROUPSDAILYRPT ON CCUSERSFORGROUPSDAILYREPORT(MSMT_TIME);");
                a_queries.add("CREATE UNIQUE INDEX IDX_USER_REPORT ON USER_REPORT (USER_REPT_NAME,USER_ID);");
                a_queries.add("CREATE INDEX IDX1_MSSESSIONTEST ON MSSESSIONTEST (TRGT_HOST,PORT_NO,INFO,MSMT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_WSBEANTEST ON WSBEANTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX1_CTXXCXASESSIONTEST ON CTXXCXASESSIONTEST (TRGT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_NEXUSINTERFACETEST ON NEXUSINTERFACETEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX1_ESXCPUSUMMARYTEST ON ESXCPUSUMMARYTEST(TRGT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_SYNTHETICTRANSTEST ON SYNTHETICTRANSTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX1_MSSQLSYSPROCSTEST ON MSSQLSYSPROCSTEST(TRGT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_ORALOCKWAITTEST ON ORALOCKWAITTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_DISKACTIVITYTEST ON DISKACTIVITYTEST (TRGT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_WSBEANTEST ON WSBEANTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TR_SUN1ENTRYCACHETEST ON SUN1ENTRYCACHETEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_CLIENTNETWORKTEST ON CLIENTNETWORKTEST(MSMT_TIME);");
                a_queries.add("CREATE  INDEX IDX1_CLIENTNETWORKTEST ON CLIENTNETWORKTEST(PKT_LOSS_PCT,AVAILABILITY,AVG_RND_TRIP);");
                a_queries.add("CREATE INDEX IDX_TH_SUN1ENTRYCACHETEST ON SUN1ENTRYCACHETEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX2_EXT_SERVICE ON EXTERNAL_SERVICE_DETAILS (MSMT_TIME,SQL_CALLS,EG_GUID,SQL_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_SAPWASGCTEST ON SAPWASGCTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TR_WLJDBCTEST_AG ON WLJDBCTEST_AG_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX1_CPKERNELMEMTEST ON CPKERNELMEMTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_AZUREWEBACSTEST ON AZUREWEBACSTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_CONFLUINDEXTEST ON CONFLUINDEXTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TR_SUN1DBCACHETEST ON SUN1DBCACHETEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_CONFLUMSTEST ON CONFLUMSTEST(MSMT_TIME);");
                

                a_queries.add("CREATE INDEX IDX1_ADACMGMTEVTTEST ON ADACMGMTEVTTEST (TRGT_HOST,PORT_NO,INFO,MSMT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_NFSLSERVERRPCTEST ON NFSLINUXSERVERRPCTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TH_CISCOMEMORYTEST_AG ON CISCOMEMORYTEST_AG_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TH_ZFSDISKUSAGETEST ON ZFSDISKUSAGETEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE  INDEX IDX2_CITRIXLICENSETEST ON CITRIXLICENSETEST (TRGT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CONCURUSERSDAILYREPT ON CONCURRENTUSERSDAILYREPORT(MSMT_TIME);"); 
                a_queries.add("CREATE INDEX IDX_XENHOSTNETWORKTEST_AG ON XENHOSTNETWORKTEST_AG(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_MSSQLSESSIONTEST ON MSSQLSESSIONTEST (TRGT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CTXXCXDZONETEST ON CTXXCXDZONETEST(MSMT_TIME);");
                
                
                a_queries.add("CREATE INDEX IDX_USERLICENSEREPORT ON USERLICENSEREPORT(MSMT_TIME);");
                a_queries.add("CREATE UNIQUE INDEX IDX1_EDIRDBCACHETEST ON EDIRDBCACHETEST(MSMT_TIME,TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,DB_SIZE,DB_SIZE_ST,DB_BLOCK_SIZE,DB_BLOCK_SIZE_ST,DB_ENTRY_CURRENT_SIZE,DB_ENTRY_CURRENT_SIZE_ST,DB_BLOCK_CURRENT_SIZE,DB_BLOCK_CURRENT_SIZE_ST,DB_ENTRY_ITEMS_CACHED,DB_ENTRY_ITEMS_CACHED_ST,DB_BLOCK_ITEMS_CACHED,DB_BLOCK_ITEMS_CACHED_ST,ENTRY_CACHE_HIT_RATIO,ENTRY_CACHE_HIT_RATIO_ST,BLOCK_CACHE_HIT_RATIO,BLOCK_CACHE_HIT_RATIO_ST);");
                a_queries.add("CREATE INDEX IDX14_RUM_DETAILS ON RUM_DETAILS(APPLICATION_NAME);");
                a_queries.add("CREATE INDEX IDX12_RUM_DETAILS ON RUM_DETAILS(IS_ERROR);");
                a_queries.add("CREATE INDEX IDX13_RUM_DETAILS ON RUM_DETAILS(GROUPNAME);");
                a_queries.add("CREATE INDEX IDX10_RUM_DETAILS ON RUM_DETAILS(SITE_NAME);");
                a_queries.add("CREATE INDEX IDX11_RUM_DETAILS ON RUM_DETAILS(PAGETYPE);");
                a_queries.add("CREATE INDEX IDX_TR_WEBLOGICTEST_AG ON WEBLOGICTEST_AG_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TH_ICACONNECTIONTEST ON ICACONNECTIONTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TR_TEMPSTATUSTEST ON TEMPSTATUSTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE UNIQUE INDEX IDX1_CPINTERFACETEST ON CPINTERFACETEST(MSMT_TIME,TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,INBOUND_PACKETS,INBOUND_PACKETS_ST,OUTBOUND_PACKETS,OUTBOUND_PACKETS_ST,INBOUND_PACKETS_ACCEPTED,INBOUND_PACKETS_ACCEPTED_ST,OUBOUND_PACKETS_ACCEPTED,OUBOUND_PACKETS_ACCEPTED_ST,INBOUND_DATA_ACCEPTED,INBOUND_DATA_ACCEPTED_ST,OUTBOUND_DATA_ACCEPTED,OUTBOUND_DATA_ACCEPTED_ST,INBOUND_PACKETS_DROPPED,INBOUND_PACKETS_DROPPED_ST,OUTBOUND_PACKETS_DROPPED,OUTBOUND_PACKETS_DROPPED_ST,INBOUND_PACKETS_REJECTED,INBOUND_PACKETS_REJECTED_ST,OUTBOUN_PACKETS_REJECTED,OUTBOUN_PACKETS_REJECTED_ST,LOGIN,LOGIN_ST,LOGOUT,LOGOUT_ST);");
                a_queries.add("CREATE INDEX IDX_USERLICENSEFORGROUPSRPT ON USERLICENSEFORGROUPSREPORT(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_PROCESSTEST ON PROCESSTEST (TRGT_HOST, MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_AZUREWEBACSTEST ON AZUREWEBACSTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TR_AZUREWEBACSTEST ON AZUREWEBACSTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TR_SOLLEDTEST ON SOLLEDTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TH_CONFLUMSTEST ON CONFLUMSTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_SAPWASGCTEST ON SAPWASGCTEST (MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_MSSQLINDEXFRAGTEST ON MSSQLINDEXFRAGTEST(MSMT_TIME);");
                
                
                a_queries.add("CREATE INDEX IDX1_SYSTEMTEST ON SYSTEMTEST(TRGT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_SOLCURRENTTEST ON SOLCURRENTTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX1_MSSQLWAITTYPETEST ON MSSQLWAITTYPETEST(TRGT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_XCHGMSGTRACKTEST ON XCHGMSGTRACKTEST (TRGT_HOST,PORT_NO,INFO,MSMT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_NFSLCLIENTRPCTEST ON NFSLINUXCLIENTRPCTEST(MSMT_TIME);");
                
                a_queries.add("CREATE INDEX IDX2_ALARM_HISTORY ON ALARM_HISTORY(COMP_NAME,COMP_TYPE,TEST_NAME,END_TIME);");
                a_queries.add("CREATE INDEX IDX3_ALARM_HISTORY ON ALARM_HISTORY(COMP_NAME,COMP_TYPE,TEST_NAME,ALARM_ID);");
                a_queries.add("CREATE INDEX IDX_TR_SOLCURRENTTEST ON SOLCURRENTTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TR_ORARACSCANTEST ON ORARACSCANTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TH_CISCOINTERFACE_AG ON CISCOINTERFACETEST_AG_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX2_CTXXCXAEUEMTEST ON CTXXCXAEUEMTEST (MSMT_TIME, NO_OF_SESSIONS);");
                a_queries.add("CREATE INDEX IDX1_CTXXCXAEUEMTEST ON CTXXCXAEUEMTEST (TRGT_HOST,SITE_NAME,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_OSMEMORYTEST ON OSMEMORYTEST (TRGT_HOST,MSMT_TIME);");
                
                a_queries.add("CREATE INDEX IDX_TR_CONSOLESYSTEMTEST ON CONSOLESYSTEMTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX1_TERMSESSIONTEST ON TERMSESSIONTEST (TRGT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_CONSOLESYSTEMTEST ON CONSOLESYSTEMTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TR_SOLVOLTAGETEST ON SOLVOLTAGETEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TH_SYNTHETICTRANSTEST ON SYNTHETICTRANSTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX1_UPTIMETEST ON UPTIMETEST (TRGT_HOST, MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_NEXUSINTERFACETEST ON NEXUSINTERFACETEST (MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX3_DDMEASURE_LAST ON DDMEASURE_LAST(TEST_NAME,TRGT_HOST,SITE_NAME,INFO,MSMT_HOST);");
                a_queries.add("CREATE INDEX IDX1_CTXXCXDLOGONTEST ON CTXXCXDLOGONTEST (MSMT_TIME ,NO_OF_LOGINS,INFO);");
                a_queries.add("CREATE INDEX IDX_TH_NEXUSINTERFACETEST ON NEXUSINTERFACETEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TH_WLJDBCTEST_AG ON WLJDBCTEST_AG_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX6_ALARM_HISTORY_SUMMARY ON ALARM_HISTORY_SUMMARY (END_TIME);");
                a_queries.add("CREATE INDEX IDX4_ALARM_HISTORY_SUMMARY ON ALARM_HISTORY_SUMMARY (COMP_NAME, START_TIME, END_TIME);");
                a_queries.add("CREATE INDEX IDX5_ALARM_HISTORY_SUMMARY ON ALARM_HISTORY_SUMMARY (START_TIME);");
		a_queries.add("CREATE INDEX IDX7_ALARM_HISTORY_SUMMARY ON ALARM_HISTORY_SUMMARY (TEST_NAME, MEASURE, END_TIME,COMP_TYPE);");
                a_queries.add("CREATE INDEX IDX_TR_CISCOCPUTEST_AG ON CISCOCPUTEST_AG_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX1_LPARINFOTEST ON LPARINFOTEST (MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_ORARACSCANTEST ON ORARACSCANTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_CTXXCXDLICENSETEST ON CTXXCXDLICENSETEST(MSMT_TIME);");
                a_queries.add("CREATE UNIQUE INDEX IDX1_EDIRPROTOCOLTEST ON EDIRPROTOCOLTEST(MSMT_TIME,TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,UNAUTH_REQUESTS,UNAUTH_REQUESTS_ST,INVALID_REQUESTS,INVALID_REQUESTS_ST,READ_REQUESTS,READ_REQUESTS_ST,ADD_ENTRY_REQUESTS,ADD_ENTRY_REQUESTS_ST,REMOVE_ENTRY_REQUESTS,REMOVE_ENTRY_REQUESTS_ST,MODIFY_ENTRY_REQUESTS,MODIFY_ENTRY_REQUESTS_ST,SEARCH_REQUESTS,SEARCH_REQUESTS_ST,NO_OF_CHAINING,NO_OF_CHAINING_ST);");
                a_queries.add("CREATE INDEX IDX_TH_SOLVOLTAGETEST ON SOLVOLTAGETEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TR_CISCOINTERFACE_AG ON CISCOINTERFACETEST_AG_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TR_CONFLUMSTEST ON CONFLUMSTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_ICACONNECTIONTEST ON ICACONNECTIONTEST (MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX2_REPORT ON REPORT (COMP_TYPE, TEST_NAME );");
                a_queries.add("CREATE INDEX IDX3_REPORT ON REPORT (SITE_NAME, LAYER_NAME);");
                a_queries.add("CREATE INDEX IDX4_REPORT ON REPORT(COMP_TYPE,COMP_NAME,TEST_NAME,MEASURE);");
                a_queries.add("CREATE INDEX IDX5_REPORT ON REPORT (SITE_NAME, LAYER_NAME,TEST_NAME);");
                a_queries.add("CREATE INDEX IDX_TH_TEMPSTATUSTEST ON TEMPSTATUSTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX1_APPLAUNCHTEST ON APPLAUNCHTEST (TRGT_HOST, MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_WEBLOGICTEST_AG ON WEBLOGICTEST_AG_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_NFSLSERVERRPCTEST ON NFSLINUXSERVERRPCTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CONCURRENTUSERSREPORT ON CONCURRENTUSERSREPORT(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_CONFLURSTATSTEST ON CONFLURSTATSTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX1_CTXXCXALOGINTEST ON CTXXCXALOGINTEST (TRGT_HOST, MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_WSBEANTEST ON WSBEANTEST (MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_SUN1DIRTEST ON SUN1DIRTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_USER_VM ON USER_VM (VM_NAME);");
                a_queries.add("CREATE INDEX IDX2_CTXXCXAUSERTEST ON CTXXCXAUSERTEST (TRGT_HOST,SITE_NAME,MSMT_TIME );");
                a_queries.add("CREATE INDEX IDX_TR_SAPWASGCTEST ON SAPWASGCTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX1_LDOMSGUESTTEST ON LDOMSGUESTTEST (MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_METATEST ON METATEST (MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_ASPNETAPPCACHETEST ON ASPNETAPPCACHETEST(MSMT_TIME);");
		a_queries.add("CREATE INDEX IDX_TR_WLEJBTRANSTEST_AG ON WLEJBTRANSTEST_AG_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_PRINTERPAGECOUNT ON PRINTERPAGECOUNT(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_ORATABSIZETEST ON ORATABSIZETEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX1_CTXXCXAAPPTEST ON CTXXCXAAPPTEST (TRGT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_CISCOCPUTEST_AG ON CISCOCPUTEST_AG_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX1_CTXXCXDFCONNTEST ON CTXXCXDFCONNTEST(TRGT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_BTM_USER_EXP ON BTM_USER_EXPERIENCE (MSMT_TIME,EG_GUID,BTM_EXPERIENCE) ;");
                a_queries.add("CREATE INDEX IDX0_BTM_USER_EXP ON BTM_USER_EXPERIENCE (MSMT_TIME);"); 
                a_queries.add("CREATE UNIQUE INDEX IDX_BOOKLET_GROUP_INFO ON BOOKLET_GROUP_INFO (USER_ID,BOOKLET_NAME);");
                a_queries.add("CREATE INDEX IDX5_MEASURE_LAST ON MEASURE_LAST (PORT_NO, TEST_NAME, MSMT_TIME );");
                a_queries.add("CREATE INDEX IDX4_MEASURE_LAST ON MEASURE_LAST(MSMT_TIME);");
		a_queries.add("CREATE INDEX IDX_TR_ICACONNECTIONTEST ON ICACONNECTIONTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_AGENTERRORLOGTEST ON AGENTERRORLOGTEST(MSMT_TIME);"); 
                a_queries.add("CREATE UNIQUE INDEX IDX_ONETIME_SCHEDULE_INFO ON ONETIME_SCHEDULE_INFO (ONETIME_USER_ID,ONETIME_BGREPORT_NAME);");
                a_queries.add("CREATE INDEX IDX_TR_ORATABSIZETEST ON ORATABSIZETEST_TREND (MSMT_TIME,PERIOD);");
		a_queries.add("CREATE INDEX IDX_TH_CONFLURSTATSTEST ON CONFLURSTATSTEST_THRESH (MSMT_TIME_START);");
		a_queries.add("CREATE INDEX IDX_TR_CONFLUINDEXTEST ON CONFLUINDEXTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_COREBUILDERTEST ON COREBUILDERTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_TCPTEST ON TCPTEST (TRGT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_CONFLUMTTEST ON CONFLUMTTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX1_CPHOSTMEMTEST ON CPHOSTMEMTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_NFSLCLIENTRPCTEST ON NFSLINUXCLIENTRPCTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TH_WLEJBTRANSTEST_AG ON WLEJBTRANSTEST_AG_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX1_VTBLASTTEST ON VTBLASTTEST (MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CCUSERSFORGROUPSREPORT ON CCUSERSFORGROUPSREPORT(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_WLJTATEST_AG ON WLJTATEST_AG_THRESH (MSMT_TIME_START);");
		a_queries.add("CREATE INDEX IDX_TR_WLJTATEST_AG ON WLJTATEST_AG_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_CTXXCXDAPPDISKTEST ON CTXXCXDAPPDISKTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_SUN1DBFILECACHETEST ON SUN1DBFILECACHETEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_TR_CISCOMEMORYTEST_AG ON CISCOMEMORYTEST_AG_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX1_FGFNHASTATUSTEST ON FGFNHASTATUSTEST (TRGT_HOST,PORT_NO,INFO,MSMT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CTXCDZONETEST ON CTXCDZONETEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_NFSLCLIENTRPCTEST ON NFSLINUXCLIENTRPCTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX1_XENGUESTTEST ON XENGUESTTEST (MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_TERMCONNTEST  ON TERMCONNTEST (TRGT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TRANSACTIONFLOWTEST ON TRANSACTIONFLOWTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_RPCPORTTEST ON RPCPORTTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_CTXXCXDSITEZONETEST ON CTXXCXDSITEZONETEST(MSMT_TIME);");
                // Same table and index name as the lower-case SQL Server entry idx1_fixtable. Case
                // makes no difference to the lookup in either dialect.
                a_queries.add("CREATE INDEX IDX1_FIXTABLE ON FIXTABLE (MSMT_TIME);");
                
                a_queries.add("CREATE INDEX IDX_RPCPORTTEST ON RPCPORTTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TR_RPCPORTTEST ON RPCPORTTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX1_HVGUESTTEST ON HVGUESTTEST (MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_ORATABSIZETEST ON ORATABSIZETEST (MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_SUN1DBFILECACHETEST ON SUN1DBFILECACHETEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_TR_NFSLSERVERRPCTEST ON NFSLINUXSERVERRPCTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_PHPTRANSTEST ON PHPTRANSTEST(MSMT_TIME);");
		a_queries.add("CREATE INDEX IDX_COMPTYPEWISEALARMHISTORY ON COMPTYPEWISEALARMHISTORYTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX1_SLA_REPORT  ON SLA_REPORT(MSMT_HOST,MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_COMPWISEALARMHISTORYTEST ON COMPWISEALARMHISTORYTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_CTXCAPACITYPLANNINGREPORT ON CTXCAPACITYPLANNINGREPORT(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_COMPWISECAPACITYPLANNING ON COMPWISECAPACITYPLANNINGTEST(MSMT_TIME);");
                // ALARM_HIST and ALARM_HIST_SUMMARY each receive several single- and multi-column
                // indexes. Each is checked by its own name, so those already present are skipped
                // one at a time while the missing ones are still created.
                a_queries.add("CREATE INDEX IDX3_ALARM_HIST ON ALARM_HIST (ZONE);");
                a_queries.add("CREATE INDEX IDX2_ALARM_HIST ON ALARM_HIST (SERVICE);");
                a_queries.add("CREATE INDEX IDX4_ALARM_HIST ON ALARM_HIST (SEGMENT);");
                a_queries.add("CREATE INDEX IDX5_ALARM_HIST ON ALARM_HIST (ALARM_ID,COMP_NAME,COMP_TYPE,LAYER_NAME,END_TIME,DURATION);");
                a_queries.add("CREATE INDEX IDX1_ALARM_HIST ON ALARM_HIST (START_TIME,END_TIME);");
                a_queries.add("CREATE INDEX IDX5_ALARM_HIST_SUMMARY ON ALARM_HIST_SUMMARY (ALARM_ID);");
                a_queries.add("CREATE INDEX IDX6_ALARM_HIST_SUMMARY ON ALARM_HIST_SUMMARY (ALARM_ID,COMP_NAME,COMP_TYPE,LAYER_NAME,END_TIME,DURATION);");
                a_queries.add("CREATE INDEX IDX4_ALARM_HIST_SUMMARY ON ALARM_HIST_SUMMARY (SEGMENT);");
                a_queries.add("CREATE INDEX IDX1_ALARM_HIST_SUMMARY ON ALARM_HIST_SUMMARY (START_TIME,END_TIME);");
                a_queries.add("CREATE INDEX IDX2_ALARM_HIST_SUMMARY ON ALARM_HIST_SUMMARY (SERVICE);");
                a_queries.add("CREATE INDEX IDX3_ALARM_HIST_SUMMARY ON ALARM_HIST_SUMMARY (ZONE);");
                a_queries.add("CREATE INDEX IDX_TR_SAASNETWORKTEST ON SAASNETWORKTEST_TREND (MSMT_TIME,PERIOD);");
                a_queries.add("CREATE INDEX IDX_SAASNETWORKTEST ON SAASNETWORKTEST(MSMT_TIME);");
                a_queries.add("CREATE INDEX IDX_TH_SAASNETWORKTEST ON SAASNETWORKTEST_THRESH (MSMT_TIME_START);");
                a_queries.add("CREATE INDEX IDX_PROXHYPGUESTSTTEST_THRESH ON PROXHYPGUESTSTATUSTEST_THRESH (MSMT_HOST,MSMT_TIME_START,MSMT_TIME_END);");
                a_queries.add("CREATE INDEX IDX_APPLICATIONHOSTS ON APPLICATIONHOSTS (TRGT_HOST,PORT_NO);");
                a_queries.add("CREATE INDEX IDX_ZONEWISECAPACITYPLANNING ON ZONEWISECAPACITYPLANNINGTEST(MSMT_TIME);");
		}
            
            // create each index only when its table exists and the index is not there yet
            for(int i=0;i<a_queries.size();i++) {
                // Each entry is parsed from an upper-cased copy, while the original text is what
                // gets executed. Lookups therefore ignore case, but the SQL keeps its written
                // form.
                String str_query=(String)a_queries.get(i);
                String str_tempQuery=str_query.toUpperCase();
                String str_indexName="";
                String str_onTableName="";
                String str_onColName="";
                String str_onClause="";
                String str_onIndexName="";
		// The cut is made at the first "INDEX". That keyword comes before any name in the
		// statement, so a name containing INDEX, such as TREXINDEXTEST_DDD, does not move the cut.
		if(str_tempQuery!=null && str_tempQuery.indexOf("INDEX")>-1)
                {
                    str_onClause=str_tempQuery.substring(str_tempQuery.indexOf("INDEX")+5,str_tempQuery.length());
                    // Worked example: for the first SQL Server entry, the text after "INDEX" is "
                    // IDX1_NETWORKTRAFFICTEST ON NETWORKTRAFFICTEST (TRGT_HOST, ...". The table is
                    // the text between " ON " and the first "(", trimmed to NETWORKTRAFFICTEST. An
                    // entry lacking " ON " or "(" would make substring throw here, outside the
                    // inner try, and end the loop through the outer catch with false.
                    str_onTableName=str_onClause.substring(str_onClause.indexOf(" ON ")+4,str_onClause.indexOf("(")).trim();
                    // The index name is everything before " ON ", trimmed; here it is
                    // IDX1_NETWORKTRAFFICTEST. With extra spaces, as in "IDX1_TERMCONNTEST  ON", "
                    // ON " still matches the last space plus the keyword, and trim removes the
                    // rest.
                    str_onIndexName=(str_onClause.substring(0,str_onClause.indexOf(" ON "))).trim();
		}
                // First filter: the table must exist in the connected schema. Both sides are
                // upper-case, so EsxNetworkTest matches ESXNETWORKTEST. A null list from a failed
                // listing skips every entry.
                if(a_allTables!=null && a_allTables.contains(str_onTableName.toUpperCase())) {
                    // Second filter: the index name must not already be present. Names are
                    // compared without their table, so a same-named index on any table blocks
                    // creation. The list is not refreshed after a CREATE, so an entry repeated in
                    // a_queries would be attempted twice.
                    if(a_allIndexNames!=null && !a_allIndexNames.contains(str_onIndexName.toUpperCase())) {
                        // The inner try isolates each statement: an error is printed and the loop
                        // goes on to the next entry, so one bad statement does not stop the rest.
                        try {
                        	// Oracle rejects a trailing semicolon in a statement sent over JDBC.
                        	if(isOracle && str_query.trim().endsWith(";")) {
                        		// Example: "CREATE INDEX IDX1_ALARM ON ALARM (MSMT_TIME);" becomes
                        		// "CREATE INDEX IDX1_ALARM ON ALARM (MSMT_TIME)". The trim comes
                        		// first, so a semicolon followed by spaces is still the final
                        		// character that gets removed.
                        		str_query=str_query.trim();
                        		str_query=str_query.substring(0,str_query.length()-1);
                        	}
                        	// Each statement is echoed to stdout just before it runs, so the
                        	// console shows which statement a following error belongs to.
                        	System.out.println("query ___________ " + str_query);
                        	// executeUpdate returns an update count, which is ignored; for DDL
                        	// such as CREATE INDEX it is 0. Errors from the server arrive as
                        	// SQLException and land in the catch below.
                        	stmt.executeUpdate(str_query);
                        }
                        catch(Exception ex) {
                            ex.printStackTrace();
                            System.out.println("Problem in executing the query and exception is : "+ex.getMessage());
                        }
                    }
                }
            }
            // Closes the statement after the loop. The finally block closes it again, which has no
            // effect because closing an already closed JDBC Statement does nothing.
            closeSt(stmt);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Problem in Updating the index and exception is : " + e.getMessage());
			return false;
		} finally {
			// Runs on both the normal and the error path, so stmt is closed even when the method
			// returns false.
			closeSt(stmt);
		}
		return true;
    }


	/**
	 * Closes a result set. A null argument is ignored, and a close error is printed rather than
	 * propagated. Setting the parameter to null changes only this local copy, so a caller that
	 * wants its own field cleared must do it itself, as getAllIndex does with rs.
	 */
	private void closeRs(ResultSet rs_temp) {
		try {
			if((rs_temp == null)) {
				return;
			}
			rs_temp.close();
			rs_temp = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same pattern for Statements: null is ignored and close errors are only printed. The caller's
	 * stmt field keeps referring to the closed statement, so any later use of stmt needs a new
	 * createStatement first, as each method here does.
	 */
	private void closeSt(Statement st) {
		try {
			if((st == null)) {
				return;
			}
			st.close();
			st = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

    /**
     * Closes the Statement left in stmt, then the connection. If a close throws, the catch only
     * clears the two fields and prints nothing. It always returns true, and updateIndexChanges
     * does not use the result.
     */
    private boolean releaseConnection() {
        try {
            // stmt may already have been closed by closeSt; under JDBC a second close has no
            // effect.
            if (stmt != null) {
                stmt.close();
            }
            if (conn != null) {
                conn.close();
            }
        } catch (Exception e) {
            if (stmt != null) {
                stmt = null;
            }
            if (conn != null) {
                conn = null;
            }
        }
        return true;
    }

    /**
     * Entry point: builds one instance and runs the full job. The boolean result is discarded and
     * main returns normally either way, so the outcome is visible only in the stdout and stderr
     * messages.
     */
    public static void main(String[] args) {
        UpgradingIndex upIdx = new UpgradingIndex();
        upIdx.updateIndexChanges();

    }
   
}
