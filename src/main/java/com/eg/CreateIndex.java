/*
 * Builds a SQL maintenance script, indexCreation.sql, that rebuilds, reorganizes, shrinks or
 * coalesces the indexes of an Oracle or SQL Server database, in either online or offline mode.
 * Connection settings come from an ini file, and a JDBC connection is opened. The server version
 * and edition are then detected, and the index names of each table are read from the catalog. One
 * statement per index or table is written through a single BufferedWriter. The query helpers share
 * one Connection and the st/rs fields, and the flags set during version detection steer every
 * later step, so init must run before processIndex, and detection must come before index
 * gathering. Further helpers parse CREATE INDEX statements from SQL scripts into "table/index"
 * pairs, and several failure paths delete the partly written script.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class CreateIndex{

	/**
	 * Opened by setConnection and closed at the end of processIndex. Each query helper creates its
	 * own Statement from this Connection.
	 */
	private Connection conn = null;
	/**
	 * Statement and result set shared by the query helpers. Each helper reassigns them, and sets
	 * them to null after closing them.
	 */
	private Statement st = null;
	private ResultSet rs = null;

	private String dbType = null;
	private String db_driver = null;
	private String conn_string = null;
	private String db_user = null;
	private String db_password = null;
	private String fileName = null;
	private String fileName_ddd = null;

	private String indexFileName=null;
	/**
	 * Names already written for SQL Server. A name found here is skipped, so each index (or each
	 * table, in the per-table offline cases) gets only one statement.
	 */
	private ArrayList indexList = new ArrayList();
	private String dbName = null;
	private String ntlmV2 = null;
	private String query = new String();
	/**
	 * Static outcome flag that several methods overwrite. After a run it holds whatever the last
	 * writer stored.
	 */
	private static boolean b_flag = true;
	private boolean isOracle = false;
	private boolean isMsSql = false;

	private File temp = null;
	private File file = null;
	private BufferedWriter fw;
	/**
	 * Cache for getQuery and loadFile. Element 0 is the path of the loaded SQL file, and the later
	 * elements are its upper-cased CREATE INDEX statements.
	 */
	ArrayList fileList = new ArrayList();
	private boolean online = true;
	private boolean isOracleAbove10g = false ;

	/**
	 * Last table a statement was written for on Oracle 10g and above. A table-level statement is
	 * emitted only when the current table differs from it, which relies on all indexes of one
	 * table being handled in a row.
	 */
	private String prevTableName = "";

	/**
	 * Ini file holding the DB_PROPERTIES section that init reads.
	 */
	String dbdir = EgInstallInfo.getInstallDir()+"/manager/config/eg_db.ini";
	/**
	 * Ini file holding the INDEX_CONFIG section, which is read only for SQL Server.
	 */
	String egIndexDir = EgInstallInfo.getInstallDir()+"/manager/config/eg_indextables.ini";

	private boolean isSql2005AndAbove = false;
	private boolean isSqlAzureDb=false;
	private boolean isSqlSecondary = false;
	private boolean isSql2k8AndAbove = false;  // set for SQL Server 2008 and above
	private boolean isOrcl9iEntrPrceEdition = false;  // Oracle 9i (or older) Enterprise Edition

	/**
	 * LOB table name mapped to its BLOB column. A later row for the same table overwrites the
	 * column name stored earlier.
	 */
	private Hashtable blobDatTypeTableHash = new Hashtable();
	/**
	 * Index-organized tables. SYS_ names are left out.
	 */
	private ArrayList orclIOT_TableList = new ArrayList();
	/**
	 * SQL Server schema used in DBCC INDEXDEFRAG and ALTER INDEX ALL statements. When
	 * SCHEMA_NAME() returns nothing, it falls back to dbName.
	 */
	private String  schemaName = "";

	// tables having function-based indexes
	private Hashtable funBasIdxTableHash = new Hashtable();


	/**
	 * Runs the whole generation in online mode.
	 */
	public CreateIndex(){
		this(true);
	}

	/**
	 * Any string equal to "offline", ignoring case, selects offline mode; every other value
	 * selects online. Exceptions are printed rather than rethrown.
	 */
	public CreateIndex(String s){
		try{
			if(s.equalsIgnoreCase("offline")){
				online = false;
			}else{
				online = true;
			}
			init();
			processIndex();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The work happens inside the constructor. init sets up the connection, the flags and the
	 * output path, and processIndex then writes the script.
	 */
	public CreateIndex(boolean b){
		online = b;
		init();
		processIndex();
	}

	/**
	 * Reads the connection settings and works out the database name from the URL. For example,
	 * "…//host:1433/mydb;a=b" gives "mydb", because the name is the text after the last '/' cut at
	 * the first ';'. It then connects, and picks the script directory and source SQL files from
	 * DB_Server_Type. Any indexCreation.sql left from an earlier run is deleted.
	 */
	private void init(){
		IniFile ifile = new IniFile(dbdir);
		dbType = ifile.getValue("DB_PROPERTIES", "DB_Server_Type");
		db_driver =(ifile.getValue("DB_PROPERTIES", "sql.driver"));
		conn_string = (ifile.getValue("DB_PROPERTIES", "sql.url"));
		db_user = (ifile.getValue("DB_PROPERTIES", "sql.user"));
		// The stored password is passed through EgCrypt.decrypt and trimmed before use.
		db_password = EgCrypt.decrypt(ifile.getValue("DB_PROPERTIES", "sql.password")).trim();
		ntlmV2 = (ifile.getValue("DB_PROPERTIES", "sql.ntlmv2"));
		dbName = conn_string.substring(conn_string.lastIndexOf("/")+1);
		int i=dbName.indexOf(";");
		if(i>=0)
			dbName=dbName.substring(0,i);
		indexList = new ArrayList();

		// A failed connection is only reported here, and init continues.
		if(!setConnection()){
			System.err.println("Error in Establishing Database Connection.");
		}

		if(dbType.equalsIgnoreCase("EgMsSqlAdapter")){
			indexFileName = new String(EgInstallInfo.getInstallDir()+"/bin/database/mssql");
			isOracle = false;
			isMsSql = true;
			fileName = new String(EgInstallInfo.getInstallDir()+"/bin/database/mssql/total.sql");
			fileName_ddd = new String(EgInstallInfo.getInstallDir()+"/bin/database/mssql/dddtotal.sql");
		}
		else if(dbType.equalsIgnoreCase("EgOracleAdapter")){
			indexFileName = new String(EgInstallInfo.getInstallDir()+"/bin/database");
			isOracle = true;
			isMsSql = false;
			fileName = new String(EgInstallInfo.getInstallDir()+"/bin/database/total.sql");
			fileName_ddd = new String(EgInstallInfo.getInstallDir()+"/bin/database/dddtotal.sql");
		}
		temp = new File(indexFileName);

		file = new File(temp,"indexCreation.sql");

		if(file.exists())
			file.delete();
	}

	/**
	 * Opens the output writer. It then detects the version, collects the Oracle LOB, IOT and
	 * function-based index data or resolves the SQL Server schema, gathers index names per table,
	 * writes the statements, and closes the writer and the connection. Both the success path and
	 * the error path close the connection.
	 */
	private void processIndex(){
		try{

			fw = new BufferedWriter(new FileWriter(file.getPath()));

			if(isOracle)
				isOracleAbove10g = getOracleVersion();
			else{
				// getSqlVersion also sets isSqlAzureDb and isSql2k8AndAbove, which the index query
				// and the statement choice read later.
				isSql2005AndAbove = getSqlVersion();
				IniFile egIdxTables = new IniFile(egIndexDir);
				// RebuildSecondaryIndexOnly set to "true" or "yes", in any case, sets
				// isSqlSecondary. A missing or blank value counts as "false".
				String rebuildSecondaryIndexesOnly = egIdxTables.getValue("INDEX_CONFIG", "RebuildSecondaryIndexOnly");
				if(rebuildSecondaryIndexesOnly == null || rebuildSecondaryIndexesOnly.trim().length() == 0)
					rebuildSecondaryIndexesOnly = "false";

				String rebuildSecondaryIndexesOnly2 = rebuildSecondaryIndexesOnly.toLowerCase();
				if(rebuildSecondaryIndexesOnly2!= null && (rebuildSecondaryIndexesOnly2.equalsIgnoreCase("true") || rebuildSecondaryIndexesOnly2.equalsIgnoreCase("yes") ))
					isSqlSecondary = true;		
			}

			// Oracle: collect LOB tables, IOT tables and function-based indexes; SQL Server: resolve the schema
			if(isOracle){
				// These lookups must run before getAllTableIndexDetails. The IOT list renames
				// primary-key entries there, and a non-empty LOB hash triggers getAlignedIndex.
				blobDatTypeTableHash = getBlobDatTypeTableList();
				orclIOT_TableList = getIOTTableList();				
				funBasIdxTableHash =getFuncBasIdxTableList();
			}else{
				schemaName = getSchemaName();  
				if(schemaName == null || schemaName.length() == 0){
					schemaName = dbName;
				}
			}

			// Maps each upper-cased table name to the ordered list of its index names.
			Hashtable tableIndexDetailsHash = getAllTableIndexDetails();

			b_flag = createIndexOnTables(tableIndexDetailsHash);

			// The script is complete only once the writer is closed, because statements sit in the
			// buffer until then.
			fw.close();

			indexList = null;
			fileList = null;
			try{
				if(conn!=null){
					conn.close(); 
					conn=null;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}catch(Exception e){
			System.err.println("CreateIndex: Error Creating index queries : " + e.toString());
			e.printStackTrace();
			try{
				if(conn!=null){
					conn.close(); 
					conn=null;
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	// get Primary Key index
	private String getPrimaryKeyIndex (String tableName)
	{
		// Returns the primary-key index name of the table, or "" when none is found. When the
		// query returns several rows, the last one wins. Oracle matches index names starting with
		// PK. For SQL Server, version strings containing "SQL" together with 2005 or 2000 use
		// information_schema, and other versions use sys.indexes.
		String pkIndexName_qry = "";
		String orcl_pkIndexName_qry = "SELECT index_name from USER_INDEXES WHERE TABLE_NAME='"+tableName+"' and index_name like 'PK%'";
		String mysql_pkIndexName_qry = "SELECT Constraint_Name from information_schema.table_constraints where TABLE_NAME='"+tableName+"' and constraint_type = 'Primary Key'";
		String mysql_pkIndexName_qry_ex = "select name Constraint_Name from sys.indexes where object_id = OBJECT_ID('"+tableName+"') and is_primary_key =1";
		if(isOracle)
		{
			pkIndexName_qry =orcl_pkIndexName_qry;
		}
		else
		{
			String s = EgDbInfo.getDBVersion();
			if(s!=null && s.indexOf("SQL")>-1 && (s.indexOf("2005")>-1 || s.indexOf("2000")>-1))
				pkIndexName_qry = mysql_pkIndexName_qry;
			else
				pkIndexName_qry = mysql_pkIndexName_qry_ex;
		}
		String index_Name = "";
		try
		{
			st = conn.createStatement();
			ResultSet rs = st.executeQuery(pkIndexName_qry);
			while(rs.next())
			{
				index_Name = rs.getString(1);
			}
			if(rs != null)
			{
				rs.close();
				rs = null;
			}
			if(st != null)
			{
				st.close();
				st = null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try{
			if( rs != null)
				rs.close();
			if(st != null)
				st.close();
			}
			catch(Exception ex){}

		}
		return index_Name;
	}
	/*
	 * get table names and their associated lob column name
	 */
	private Hashtable getBlobDatTypeTableList(){

		// Queries BLOB columns from user_tab_cols. Rows whose table or column is null or empty are
		// skipped. It returns null when the statement cannot be created or the query fails.
		Hashtable tableIndexHash = new Hashtable();
		try {
			try{
				st = conn.createStatement();
			}catch(Exception e){
				e.printStackTrace();
				return null;
			}
			ResultSet rs = st.executeQuery("select TABLE_NAME,COLUMN_NAME from user_tab_cols where data_type='BLOB'");

			String txnTblNames = "";
			String lobColumnName = "";
			while(rs.next()){
				txnTblNames = rs.getString(1);
				lobColumnName = rs.getString(2);
				if(txnTblNames != null && txnTblNames.length() > 0 && lobColumnName != null && lobColumnName.length() > 0)
					tableIndexHash.put(txnTblNames, lobColumnName);
			}

		}catch(Exception e){
			System.err.println("Error: getBlobDatTypeTableList() getting table information " + e.toString()); 
			e.printStackTrace();
			try {
				if(rs!=null){
					rs.close();
					rs = null;
				}
				if(st!=null){
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			return null;
		}
		return tableIndexHash;
	}

	/*
	 * get names of the index-organized tables, skipping the SYS_ ones
	 */
	private ArrayList getIOTTableList(){

		// Lists index-organized tables from user_tables, trimmed, with SYS_ names dropped. It
		// returns null on failure.
		ArrayList iot_table_list = new  ArrayList();

		try {
			try{
				st = conn.createStatement();
			}catch(Exception e){
				e.printStackTrace();
				return null;
			}
			ResultSet rs = st.executeQuery("Select table_name FROM user_TABLES where IOT_TYPE ='IOT'");

			String txnTblNames = "";
			while(rs.next()){
				txnTblNames = rs.getString(1);
				if(txnTblNames != null && txnTblNames.length() > 0 ){
					txnTblNames = txnTblNames.trim();
					if(!txnTblNames.startsWith("SYS_"))
						iot_table_list.add(txnTblNames);
				}
			}

		}catch(Exception e){
			System.err.println("Error: getIOTTableList() getting table information " + e.toString());
			e.printStackTrace();
			try {
				if(rs!=null){
					rs.close();
					rs = null;
				}
				if(st!=null){
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			return null;
		}
		return iot_table_list;
	}
	/*
	 * get table names having a function-based index, with one such index name each
	 */
	private Hashtable getFuncBasIdxTableList(){

		// Maps each table to one function-based index name, and later rows overwrite earlier ones.
		// createIndexOnTables only checks whether a table is a key, so which name survives does
		// not matter there. It returns null on failure.
		Hashtable funcBasedtableIdxHash = new Hashtable();
		try {
			try{
				st = conn.createStatement();
			}catch(Exception e){
				e.printStackTrace();
				return null;
			}
			ResultSet rs = st.executeQuery("select table_name,index_name,index_type from  user_indexes where  index_type like 'FUNCTION-BASED%'");

			String txnTblNames = "";
			String lobColumnName = "";
			while(rs.next()){
				txnTblNames = rs.getString(1);
				lobColumnName = rs.getString(2);
				if(txnTblNames != null && txnTblNames.length() > 0 && lobColumnName != null && lobColumnName.length() > 0)
					funcBasedtableIdxHash.put(txnTblNames, lobColumnName);
			}

		}catch(Exception e){
			System.err.println("Error: getFuncBasIdxTableList() getting table information " + e.toString());
			e.printStackTrace();
			try {
				if(rs!=null){
					rs.close();
					rs = null;
				}
				if(st!=null){
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			return null;
		}

		return funcBasedtableIdxHash;
	}
	/**
	 * Builds the table-to-index-list map from the catalog. Oracle rows are ordered by table name
	 * and by index name descending, and SQL Server rows are ordered by table name, so each list
	 * keeps the catalog order. On failure it deletes the output file and returns null.
	 */
	private Hashtable getAllTableIndexDetails()
	{
		Hashtable tableIndexHash = new Hashtable();
		try {
			if(isOracle){
				query = "select TABLE_NAME, INDEX_NAME, INDEX_TYPE from user_indexes ORDER BY TABLE_NAME,INDEX_NAME DESC";

			}else if(isMsSql){
				if(isSqlAzureDb){					
					// The index_id range 1 to 254 leaves out heaps (index_id 0), so Azure never
					// sees HEAP rows.
					query = "select b.name,a.name,a.type_desc from sys.indexes a,sys.objects b  where a.object_id = b.object_id and a.index_id > 0 and a.index_id < 255 and b.type='U' order by b.name";
				}
				else
					query = "select t.name table_name, i.name index_name, i.type_desc index_type from sys.tables t inner join sys.indexes i on t.object_id=i.object_id and t.type='U' order by t.name";

			}
			try{
				st = conn.createStatement();
			}catch(Exception e){
				e.printStackTrace();
				return null;
			}

			ResultSet rs = st.executeQuery(query);

			String txnTblNames = "";
			String indexName = "";
			String indxType ="";

			while(rs.next())
			{
				txnTblNames = rs.getString(1);
				// Keys are upper-cased and trimmed, so the same table in different cases ends up
				// in one list.
				txnTblNames = txnTblNames.toUpperCase();
				txnTblNames = txnTblNames.trim();
				indexName = rs.getString(2);
				indxType = rs.getString(3);

				if(indexName != null && indexName.length() > 0)
					indexName = indexName.trim();

				if(isMsSql){
					if(!isSqlAzureDb){
						// With HEAP rows skipped when isSqlSecondary is set or before 2008, a kept
						// heap row is stored under the table name. createIndexOnTables then sees
						// index name equal to table name and writes ALTER TABLE … REBUILD.
						if(indxType.equalsIgnoreCase("HEAP")){	// a heap has no index; from SQL Server 2008 on the table itself is rebuilt
							if(isSqlSecondary || !isSql2k8AndAbove)
								continue;
							indexName = txnTblNames;
						}
					}
				}

				if(isOracle){
					if(orclIOT_TableList != null && orclIOT_TableList.size() > 0){

						// For an IOT table, the PK_ index is stored under the table name. The
						// online and offline writers compare the index name with the table name to
						// avoid writing an index statement for it.
						if(orclIOT_TableList.contains(txnTblNames)){
							if(indexName.startsWith("PK_"))
								indexName = txnTblNames.toUpperCase();
						}
					}
				}

				if(tableIndexHash != null && tableIndexHash.size() > 0){
					if(tableIndexHash.containsKey(txnTblNames)){
						ArrayList tmpList = (ArrayList ) tableIndexHash.get(txnTblNames);
						tmpList.add(indexName);
						tableIndexHash.put(txnTblNames, tmpList);
					}
					else{
						ArrayList tmpList = new ArrayList();
						tmpList.add(indexName);
						tableIndexHash.put(txnTblNames, tmpList);
					}
				}
				else{
					ArrayList tmpList = new ArrayList();
					tmpList.add(indexName);
					tableIndexHash.put(txnTblNames, tmpList);
				}
			}
			if(rs!=null)
			{
				rs.close();
				rs = null;
			}
			if(st!=null)
			{
				st.close();
				st = null;
			}
			b_flag = true;
		}
		catch(Exception e)
		{
			System.err.println("Error: Create.getAllTableIndexDetails() getting table information " + e.toString());
			e.printStackTrace();
			b_flag = false;
			try {
				if(rs!=null){
					rs.close();
					rs = null;
				}
				if(st!=null){
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			if(file.exists())
				file.delete();
			return null;
		}

		// Only Oracle fills the LOB hash, so the reordering applies to Oracle lists only.
		if(blobDatTypeTableHash != null && blobDatTypeTableHash.size() > 0)
			tableIndexHash = getAlignedIndex(tableIndexHash);

		return tableIndexHash;
	}

	/**
	 * Reorders the index list of each LOB table so that the SYS_…$$ LOB index sits right after the
	 * PK_ index. When no PK_ index is second, the LOB index goes just before the second entry.
	 * Because the catalog order is index name descending, a list such as [SYS_A$$, PK_T, IDX_T] is
	 * seen LOB first. The LOB name is held, PK_T is added, the LOB follows it, and IDX_T comes
	 * last, giving [PK_T, SYS_A$$, IDX_T].
	 */
	private Hashtable getAlignedIndex(Hashtable tblIndexHash){

		ArrayList table_list = new ArrayList();// contains list of tables which have a lob column
		for(Enumeration e = blobDatTypeTableHash.keys();e.hasMoreElements();)
			table_list.add((String)e.nextElement());

		// for tables with a lob column, move the lob index next to the pk index
		if(tblIndexHash != null && tblIndexHash.size() > 0){
			for(int i = 0; i < table_list.size(); i++){
				String tblName = (String) table_list.get(i);
				ArrayList tmpList = (ArrayList)tblIndexHash.get(tblName);
				if(tmpList != null && tmpList.size() > 0){
					String tmpLOBIdx = "";
					ArrayList idxList =  new  ArrayList();
					for(int j = 0; j < tmpList.size(); j++){
						String idxName = (String)tmpList.get(j);
						if(idxName.startsWith("SYS_") && idxName.indexOf("$$") > -1)
							tmpLOBIdx = idxName;
						else{

							// put LOB index here if the second index is not a pk index
							if(isOracle){
								if(j == 1 && (!idxName.startsWith("PK_"))){
									idxList.add(tmpLOBIdx);
								}
							}

							idxList.add(idxName);

							// put LOB index after pk index
							if(isOracle){
								if(idxName.startsWith("PK_")){
									idxList.add(tmpLOBIdx);
								}
							}

						}

					}
					// The rebuilt list replaces the original in place. Tables without a list in
					// the map are left alone.
					tblIndexHash.put(tblName, idxList);
				}

			}
		}

		return tblIndexHash;
	}
	/**
	 * Reads SCHEMA_NAME() and keeps the last row, trimmed. It returns null only when no statement
	 * can be created. A failed query returns "", which processIndex replaces with dbName.
	 */
	private  String getSchemaName(){

		String mysql_schema_qry = "SELECT SCHEMA_NAME()";

		String schema_name = "";
		try
		{
			st = conn.createStatement();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		ResultSet rs = null;
		try
		{
			rs = st.executeQuery(mysql_schema_qry);
			while(rs.next())
			{
				schema_name = rs.getString(1);
				schema_name = schema_name.trim();
			}
			if(rs != null)
			{
				rs.close();
				rs = null;
			}
			if(st != null)
			{
				st.close();
				st = null;
			}
		}
		catch(Exception e)
		{
			try{
				if( rs != null)
				{
					rs.close();
					rs=null;
				}
				if(st != null)
				{
					st.close();
					st=null;
				}
			}catch(Exception ee){}
		}
		return schema_name;
	}


	/**
	 * Returns the upper-cased, trimmed names of the tables picked by a fixed set of name suffixes
	 * and exact names, or null on failure. On SQL Server, version strings naming 2005 or 2000
	 * query INFORMATION_SCHEMA, and other versions query sysobjects.
	 */
	private ArrayList getAllTables(){
		try{
			ArrayList tableList = new ArrayList();

			if(isOracle){

				query = "SELECT table_name FROM user_tables WHERE ( TABLE_NAME LIKE '%_TEST'  " +
				"OR TABLE_NAME LIKE '%_test' " +
				"OR TABLE_NAME LIKE '%_ex'  " +
				"OR TABLE_NAME LIKE '%_ag' " +
				"OR TABLE_NAME LIKE '%_agx'  " +
				"OR TABLE_NAME LIKE '%_EX' " +
				"OR TABLE_NAME LIKE '%_DDD' " +
				"OR TABLE_NAME LIKE '%_ddd') " +
				" OR  TABLE_NAME = 'EG_UD_MEASURE' " +
				" OR TABLE_NAME = 'eg_ud_measure' " +
				"OR TABLE_NAME = 'state_hist' " +
				"OR TABLE_NAME = 'STATE_HIST' " +
				"OR TABLE_NAME = 'alarm_history_summary' " +
				"OR TABLE_NAME = 'ALARM_HISTORY_SUMMARY' " +
				"OR TABLE_NAME = 'err_tbl' " +
				"OR TABLE_NAME = 'ERR_TBL' " +
				"OR TABLE_NAME = 'fixtable' " +
				"OR TABLE_NAME = 'FIXTABLE' " +
				"OR TABLE_NAME = 'measure_last' " +
				"OR TABLE_NAME = 'MEASURE_LAST' " +
				"OR TABLE_NAME = 'websitetransactiontest_last' " +
				"OR TABLE_NAME = 'WEBSITETRANSACTIONTEST_LAST' " +
				"OR TABLE_NAME = 'report' " +
				"OR TABLE_NAME = 'REPORT' " +
				"OR TABLE_NAME = 'alarm_history' " +
				"OR TABLE_NAME = 'ALARM_HISTORY'" ;
			}else if(isMsSql){
				String s = EgDbInfo.getDBVersion();
				if(s!=null && s.indexOf("SQL")>-1 && (s.indexOf("2005")>-1 || s.indexOf("2000")>-1)){
					query = "SELECT TABLE_NAME from INFORMATION_SCHEMA.TABLES  where TABLE_TYPE = 'BASE TABLE' AND ( TABLE_NAME LIKE '%_TEST'  " +
					"OR TABLE_NAME LIKE '%_test' " +
					"OR TABLE_NAME LIKE '%_ex'  " +
					"OR TABLE_NAME LIKE '%_EX' " +
					"OR TABLE_NAME LIKE '%_DDD' " +
					"OR TABLE_NAME LIKE '%_ddd')  " +
					" OR  TABLE_NAME = 'EG_UD_MEASURE'  " +
					"OR TABLE_NAME = 'eg_ud_measure' " +
					"OR TABLE_NAME = 'state_hist' " +
					"OR TABLE_NAME = 'STATE_HIST' " +
					"OR TABLE_NAME = 'alarm_history_summary' " +
					"OR TABLE_NAME = 'ALARM_HISTORY_SUMMARY' " +
					"OR TABLE_NAME = 'err_tbl' " +
					"OR TABLE_NAME = 'ERR_TBL' " +
					"OR TABLE_NAME = 'fixtable' " +
					"OR TABLE_NAME = 'FIXTABLE' " +
					"OR TABLE_NAME = 'measure_last' " +
					"OR TABLE_NAME = 'MEASURE_LAST' " +
					"OR TABLE_NAME = 'websitetransactiontest_last' " +
					"OR TABLE_NAME = 'WEBSITETRANSACTIONTEST_LAST' " +
					"OR TABLE_NAME = 'report' " +
					"OR TABLE_NAME = 'REPORT' " +
					"OR TABLE_NAME = 'alarm_history' " +
					"OR TABLE_NAME = 'ALARM_HISTORY'";
				}
				else{
					query = "SELECT name from sysobjects where xtype='U' AND ( NAME LIKE '%_TEST' " +
					"OR NAME LIKE '%_test' " +
					"OR NAME LIKE '%_ex' " +
					"OR NAME LIKE '%_EX' " +
					"OR NAME LIKE '%_DDD' " +
					"OR NAME LIKE '%_ddd')" +
					" OR  NAME = 'EG_UD_MEASURE' " +
					"OR NAME = 'eg_ud_measure' " +
					"OR NAME = 'state_hist' " +
					"OR NAME = 'STATE_HIST' " +
					"OR NAME = 'alarm_history_summary' " +
					"OR NAME = 'ALARM_HISTORY_SUMMARY' " +
					"OR NAME = 'err_tbl' " +
					"OR NAME = 'ERR_TBL' " +
					"OR NAME = 'fixtable' " +
					"OR NAME = 'FIXTABLE' " +
					"OR NAME = 'measure_last' " +
					"OR NAME = 'MEASURE_LAST' " +
					"OR NAME = 'websitetransactiontest_last' " +
					"OR NAME = 'WEBSITETRANSACTIONTEST_LAST' " +
					"OR NAME = 'report' " +
					"OR NAME = 'REPORT' " +
					"OR NAME = 'alarm_history' " +
					"OR NAME = 'ALARM_HISTORY'";
				}
			}

			st = conn.createStatement();
			ResultSet rs = st.executeQuery(query);

			while(rs.next()){
				tableList.add(rs.getString(1).toUpperCase().trim());
			}
			if(rs!=null){
				rs.close();
				rs = null;
			}
			if(st!=null){
				st.close();
				st = null;
			}
			b_flag = true;
			return tableList;

		}catch(Exception e){
			System.err.println("Error: Create.GetAllTables() getting table information " + e.toString());
			e.printStackTrace();
			b_flag = false;
			try {
				if(rs!=null){
					rs.close();
					rs = null;
				}
				if(st!=null){
					st.close();
					st = null;
				}
			} catch (Exception ex) {}
			if(file.exists())
				file.delete();
			return null;
		}
	}

	private boolean setConnection(){
		try{
			Class.forName(db_driver);
			int indx = db_user.indexOf("\\");
			if (indx < 0) {
				indx = db_user.indexOf("/");
			}
			if (indx < 0 ) {
				conn = DriverManager.getConnection(conn_string,db_user,db_password);
			} else {
				String domain = db_user.substring(0,indx);
				String userName = db_user.substring(indx+1);

				Properties props = new Properties();
				props.put("user", userName);
				props.put("password", db_password);
				props.put("domain", domain);
				if (ntlmV2 != null && ntlmV2.equals("true" ))
				{
					props.put("useNTLMv2", ntlmV2);
				}

				conn = DriverManager.getConnection(conn_string,props);
			}

			st = conn.createStatement();

		}
		catch(Exception e)
		{
			System.err.println("Problem In DB Connection : "+ e);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Sends each table name ending in "ex" to the source file whose lower-cased base name, cut
	 * just after "_ex", equals the table name ignoring case. For example, ".../foo_ex_oracle.sql"
	 * gives "foo_ex", which matches FOO_EX. All other tables go to createIndexOnTable.
	 */
	private boolean createIndexOnTables(ArrayList master_tables, ArrayList sources){

		try
		{
			if(master_tables == null || master_tables.size() == 0)
				return false;

			for(int i=0;i < master_tables.size();i++)
			{
				String temp = null;
				if(((String)master_tables.get(i)).toLowerCase().endsWith("ex")){
					for(int j=0;j<sources.size();j++){
						temp = (String)sources.get(j);
						temp = temp.substring(temp.lastIndexOf(System.getProperty("file.separator"))+1).toLowerCase().trim();
						if(temp.substring(0,temp.indexOf("_ex")+3).equalsIgnoreCase((String)master_tables.get(i))){
							b_flag = createICIndexOnTable((String)master_tables.get(i),(String)sources.get(j));
							break;
						}
					}
				}
				else
					b_flag = createIndexOnTable((String)master_tables.get(i));

			}
			return true;
		}
		catch(Exception e)
		{
			if(file.exists())
				file.delete();
			return false;
		}
	}

	/*
	 * Writes the rebuild/shrink statements for every index of every table.
	 */
	private boolean createIndexOnTables(Hashtable hash){

		// Each table's list is handled in full before the next table starts. The "first index of a
		// table" tests against prevTableName depend on this.
		for(Enumeration e = hash.keys();e.hasMoreElements();)
		{
			String tableName = (String)e.nextElement();
			ArrayList index_list = (ArrayList)hash.get(tableName);
			try
			{
				// Tables already given ALTER TABLE … MOVE in offline mode. The list is created per
				// table, so it only prevents repeats within one table's indexes.
				ArrayList duplicate_shr_tbl_List = new ArrayList();

				int index_list_lenth = index_list.size();
				for(int i=0;i < index_list.size();i++){

					String indexName = (String)index_list.get(i);

					if(isOracle){

						if(online){
							// Before 10g, each index is rebuilt. Only the Enterprise Edition flag
							// set by getOracleVersion adds ONLINE.
							if(!isOracleAbove10g){
								if(isOrcl9iEntrPrceEdition)
									arrangeLine("ALTER INDEX " + indexName + " REBUILD ONLINE "); //  Enterprise Edition
								else
									arrangeLine("ALTER INDEX " + indexName + " REBUILD "); // Standard Edition
							}
							else{
								// handle tables with several indexes, having their own PK and LOB columns
								if(orclIOT_TableList != null && orclIOT_TableList.size() > 0 && orclIOT_TableList.contains(tableName) && blobDatTypeTableHash != null && blobDatTypeTableHash.size() >= 0 && !blobDatTypeTableHash.containsKey(tableName)){
									// IOT table without LOB
									if(!prevTableName.equalsIgnoreCase(tableName)){
										// For an IOT table without LOB, the first entry shrinks
										// the whole table with CASCADE. Later entries shrink their
										// own index, except the entry named after the table, which
										// stands for the IOT itself.
										arrangeLine("ALTER TABLE " + tableName.toUpperCase() + " SHRINK SPACE CASCADE");
									}else{
										if(!indexName.equalsIgnoreCase(tableName)){
											arrangeLine("ALTER INDEX " + indexName + " SHRINK SPACE"); // shrink instead of rebuild because it is an IOT table
										}
									}
								}else if(blobDatTypeTableHash != null && blobDatTypeTableHash.size() > 0 && blobDatTypeTableHash.containsKey(tableName) && orclIOT_TableList != null && orclIOT_TableList.size() > 0 && orclIOT_TableList.contains(tableName)){
									// IOT table with LOB
									if(!prevTableName.equalsIgnoreCase(tableName)){
										arrangeLine("ALTER TABLE " + tableName.toUpperCase() + " SHRINK SPACE CASCADE");
									}
									String indexTmp = indexName.toUpperCase() ; 
									if(indexTmp.startsWith("SYS_") && indexTmp.indexOf("$$") > -1){
										String lobColName = (String)blobDatTypeTableHash.get(tableName);
										arrangeLine("ALTER TABLE " + tableName.toUpperCase() + " MODIFY LOB (" + lobColName +") (SHRINK SPACE CASCADE)");
									}else{
										if(!indexName.equalsIgnoreCase(tableName))
											arrangeLine("ALTER INDEX " + indexName + " SHRINK SPACE");
									}
								}else if(blobDatTypeTableHash != null && blobDatTypeTableHash.size() > 0 && blobDatTypeTableHash.containsKey(tableName) && orclIOT_TableList != null && (orclIOT_TableList.size() == 0 || !orclIOT_TableList.contains(tableName))){
									if(!prevTableName.equalsIgnoreCase(tableName)){
										// For a non-IOT LOB table, the statements of one table
										// build up on a single line, separated by commas. The line
										// ends with DISABLE ROW MOVEMENT and a newline only at the
										// last index of the list.
										fw.write("ALTER TABLE " + tableName.toUpperCase() + " ENABLE ROW MOVEMENT,");
									}
									String indexTmp = indexName.toUpperCase() ;
									if(indexTmp.startsWith("SYS_") && indexTmp.indexOf("$$") > -1){
										String lobColName = (String)blobDatTypeTableHash.get(tableName);
										fw.write("ALTER TABLE " + tableName.toUpperCase() + " MODIFY LOB (" + lobColName +") (SHRINK SPACE CASCADE),");
									}else{
										fw.write("ALTER INDEX " + indexName + " SHRINK SPACE,");
									}
									if(i == index_list_lenth-1){ //if the index is last one write below stmt
										fw.write("ALTER TABLE " + tableName.toUpperCase() + " DISABLE ROW MOVEMENT;");
										fw.newLine();
									}
								}
								else if( funBasIdxTableHash!=null && funBasIdxTableHash.size()>0 && funBasIdxTableHash.containsKey(tableName)){
									if(!prevTableName.equalsIgnoreCase(tableName)){
										// For tables with a function-based index, every index is
										// coalesced between enabling and disabling row movement.
										// The disable statement is written at the last index of
										// the list.
										arrangeLine("ALTER TABLE " + tableName.toUpperCase() + " ENABLE ROW MOVEMENT");
									}
									arrangeLine("ALTER INDEX " + indexName + " COALESCE"); // coalesce instead of rebuild
									if(i == index_list_lenth-1) //if the index is last one write below stmt
										arrangeLine("ALTER TABLE " + tableName.toUpperCase() + " DISABLE ROW MOVEMENT");
								}else{
									// For any other table, the same three table-level statements
									// are written once, on its first index.
									if(!prevTableName.equalsIgnoreCase(tableName)){
										arrangeLine("ALTER TABLE " + tableName.toUpperCase() + " ENABLE ROW MOVEMENT");
										arrangeLine("ALTER TABLE " + tableName.toUpperCase() + " SHRINK SPACE CASCADE");
										arrangeLine("ALTER TABLE " + tableName.toUpperCase() + " DISABLE ROW MOVEMENT");
									}
								}  
								prevTableName = tableName;
							}
						}else{ //offline mode
							// move each table only once
							if( !duplicate_shr_tbl_List.contains(tableName) ){
								// Offline mode on Oracle moves the table once, then shrinks the
								// LOB column for a SYS_…$$ index, or rebuilds any other index. The
								// IOT entry renamed to the table name is skipped.
								boolean b_alter_move =  arrangeLine("ALTER TABLE " + tableName + " MOVE");
								if(!b_alter_move)
									return false;
								duplicate_shr_tbl_List.add(tableName);
							}
							String indexTmp = indexName.toUpperCase() ;
							if(indexTmp.startsWith("SYS_") && indexTmp.indexOf("$$") > -1){
								String lobColName = (String)blobDatTypeTableHash.get(tableName);
								arrangeLine("ALTER TABLE " + tableName.toUpperCase() + " MODIFY LOB (" + lobColName +") (SHRINK SPACE CASCADE)");
							} else {
								if(! (orclIOT_TableList != null && orclIOT_TableList.size() > 0 && orclIOT_TableList.contains(tableName) && indexName.equalsIgnoreCase(tableName))) 
									arrangeLine("ALTER INDEX " + indexName + " REBUILD ");
							}
						}

					}else{

						String indexTmp = indexName.toUpperCase();
						boolean primKeyFlag = false;
						// An index name equal to the table name marks the heap entry stored by
						// getAllTableIndexDetails.
						if(tableName.equalsIgnoreCase(indexTmp))
							primKeyFlag = true;

						// Offline, non-Azure SQL Server works per table. Using the table name as
						// the key lets indexList allow only one statement per table.
						if(!online){
							if(!isSqlAzureDb)
								indexTmp = tableName;
						}
						if(!indexList.contains(indexTmp)){
							String x = "";
							if(online)
							{
								if(indexTmp.startsWith("PK_") && isSqlSecondary)
									continue; // only secondary indexes are to be rebuilt

								if(isSqlAzureDb){
									x = "ALTER INDEX " + indexTmp +" ON " +tableName.toUpperCase()+ " REBUILD WITH (ONLINE = ON);";
								}
								else if(isSql2005AndAbove)
								{
									// The heap entry becomes ALTER TABLE … REBUILD, which is
									// written only from 2008 on. Other indexes are reorganized.
									if(primKeyFlag){
										// a heap is rebuilt as a table, which needs SQL Server 2008 or above
										if(!isSql2k8AndAbove)
											continue;
										x = "ALTER TABLE "+tableName.toUpperCase()+" REBUILD;";
									}else
									{
										x = "ALTER INDEX " + indexTmp +" ON " +tableName.toUpperCase()+ " REORGANIZE;";
									}
								}else
									x = "DBCC INDEXDEFRAG('" +schemaName+"','"+tableName + "','"+ indexTmp + "');";
							}
							else if(isSqlAzureDb){
								if(indexTmp.startsWith("PK") && isSqlSecondary)
									// only secondary indexes are to be rebuilt
									continue;

								x = "ALTER INDEX "+indexTmp+" ON "+tableName.toUpperCase()+" REBUILD WITH (ONLINE = OFF);";
							}
							else if(isSql2005AndAbove){
								// Offline from 2008 on, a heap table first gets ALTER TABLE …
								// REBUILD. Every table then gets ALTER INDEX ALL … REBUILD on its
								// schema-qualified name.
								if(primKeyFlag && isSql2k8AndAbove)
								{
									arrangeLine("ALTER TABLE "+tableName.toUpperCase() + " REBUILD");
								}
								x = "ALTER INDEX ALL ON [" +schemaName+ "].["+indexTmp + "] REBUILD WITH (ONLINE=OFF);";
							}
							else
								x = "DBCC DBREINDEX ('" + tableName +"');";

							fw.write(x);

							fw.newLine();

							indexList.add(indexTmp);				
						}
					}
				}
			}
			catch(Exception ex)
			{
				System.err.println("Error in Writng to indexCreation.sql File.");
				ex.printStackTrace();
				if(file.exists())
					file.delete();
				return false;
			}

		}

		return true;
	}

	/**
	 * Writes statements for the "table/index" pairs that getQuery finds in the source SQL file.
	 * Names ending in "test_ddd" use the dddtotal file. tmpList makes the primary-key rebuild, or
	 * the MOVE, happen once per table. A null result from getQuery counts as success.
	 */
	private boolean createIndexOnTable(String tablename){
		String file_name = fileName;
		String matcher = "";
		if(tablename.toLowerCase().endsWith("test_ddd")){
			file_name = fileName_ddd;
		}
		Vector queries = getQuery(file_name,tablename);

		if(queries == null)
			return true;
		try{
			ArrayList tmpList = new ArrayList();
			for(int i=0;i<queries.size();i++){
				String temp = (String)queries.get(i);
				int pos = temp.indexOf("/");
				tablename = temp.substring(0,pos);
				matcher = temp.substring(pos+1);

				if(isOracle){

					String s = "";

					if(online){
						if(!isOracleAbove10g){
							s = "ALTER INDEX " + matcher + " REBUILD ONLINE  ";
							if(!tmpList.contains(tablename)){
								// REBUILD PK as well
								String pkIndex = getPrimaryKeyIndex(tablename);
								if(pkIndex == null || pkIndex.trim().length() == 0)
									;
								else{
									arrangeLine("ALTER INDEX " + pkIndex + " REBUILD ONLINE ");
								}
								tmpList.add(tablename);

							}	
						}
						else {
							// From 10g on, only the first pair of a table yields statements. For
							// later pairs, s stays "", and arrangeLine writes nothing for an empty
							// string and returns true.
							if(!prevTableName.equalsIgnoreCase(tablename)){
								arrangeLine("ALTER TABLE " + tablename.toUpperCase() + " ENABLE ROW MOVEMENT");
								s = "ALTER TABLE " + tablename.toUpperCase() + " SHRINK SPACE CASCADE";
							}

							prevTableName = tablename;

						}

					}else{

						if(!tmpList.contains(tablename)){
							boolean b_alter_move =  arrangeLine("ALTER TABLE " + tablename + " MOVE");
							if(!b_alter_move)
								return false;

							// REBUILD PK as well
							String pkIndex = getPrimaryKeyIndex(tablename);
							if(pkIndex == null || pkIndex.trim().length() == 0)
								;
							else{
								arrangeLine("ALTER INDEX " + pkIndex + " REBUILD ");
							}
							tmpList.add(tablename);

						}
						s = "ALTER INDEX " + matcher + " REBUILD ";
					}

					if(!arrangeLine(s))
						return false;

				}
				else{
					// Offline SQL Server keys on the table name, so DBCC DBREINDEX or the Azure
					// rebuild is written once per table.
					if(!online)
						matcher = tablename;
					if(!indexList.contains(matcher)){
						String x = "";
						if(online)
						{
							// Online SQL Server also reorganizes or rebuilds the table's primary
							// key first, unless only secondary indexes are wanted.
							String indexTmp = getPrimaryKeyIndex(tablename);
							if(isSqlAzureDb){
								if(!isSqlSecondary)
								{
									if(indexTmp !=null && indexTmp.trim().length()>0)
									{
										String pkIndexrebuild_qry = "ALTER INDEX " + indexTmp + " ON " + tablename.toUpperCase() + " REBUILD WITH (ONLINE = ON)";
										arrangeLine(pkIndexrebuild_qry);
									}
								}
								x = "ALTER INDEX " + matcher +" ON " +tablename.toUpperCase()+ " REBUILD WITH (ONLINE = ON);";

							}
							else if(isSql2005AndAbove)
							{
								if(!isSqlSecondary)
								{
									if(indexTmp !=null && indexTmp.trim().length()>0)
									{
										String pkIndexrebuild_qry = "ALTER INDEX " + indexTmp + " ON " + tablename.toUpperCase() + " REORGANIZE";
										arrangeLine(pkIndexrebuild_qry);
									}
								}
								x = "ALTER INDEX " + matcher +" ON " +tablename.toUpperCase()+ " REORGANIZE;";

							}
							else
								x = "DBCC INDEXDEFRAG('" +dbName+"','"+tablename + "','"+ matcher + "');";

						}
						else
						{
							if(isSqlAzureDb)
							{
								if(!isSqlSecondary)
								{
									String pkIndex = getPrimaryKeyIndex(tablename);
									if(pkIndex ==null || pkIndex.trim().length()==0)
										;
									else
									{
										String  pkIndexrebuild_qry = "ALTER INDEX "+pkIndex+" ON "+tablename.toUpperCase()+" REBUILD WITH (ONLINE = OFF)";
										arrangeLine(pkIndexrebuild_qry);
									}
								}
								x = "ALTER INDEX "+matcher+" ON "+tablename.toUpperCase()+" REBUILD WITH (ONLINE = OFF);";
							}
							else 
								x = "DBCC DBREINDEX ('" + tablename +"');";
						}
						fw.write(x);
						fw.newLine();
						indexList.add(matcher);
					}
				}
			}
		}catch(Exception e){
			System.err.println("Error in Writng to indexCreation.sql File.");
			e.printStackTrace();
			if(file.exists())
				file.delete();
			return false;
		}

		return true;
	}

	/*
	 * Writes the statements for an EX/IC table, from its SQL file if possible,
	 * else by the PK_/IDX_ index naming convention.
	 */
	private boolean createICIndexOnTable(String tName,String fileName){
		// Tries the "table/index" pairs from the given SQL file first. When the file gives none,
		// or writing them fails, it falls back to the PK_<TABLE> and IDX_<TABLE> naming pattern.
		// It then pauses for 10 ms and returns true, unless an Oracle write returned false
		// earlier.
		String alter_rebuild_idx = "";
		boolean b_fromFile = false;

		Vector queries = getQuery(fileName,tName);
		if(queries!=null && queries.size()>0)
			b_fromFile = CreateICIndexFromFile(queries,tName);

		if(!b_fromFile){


			if(isOracle){

				if(online){
					if(!isOracleAbove10g){
						String  indexAlt_qry = "ALTER TABLE "+"PK_"+tName.toUpperCase()+" REBUILD ONLINE ";
						boolean resp = arrangeLine(indexAlt_qry);

						if(!resp)
							return false;


						alter_rebuild_idx = "ALTER INDEX  IDX_"+tName.toUpperCase()+" REBUILD ONLINE ";
					}
					else
					{
						// From 10g on, row movement is enabled and the table shrunk only the first
						// time the table is seen. For a repeat, alter_rebuild_idx stays "" and
						// writes nothing.
						if(!prevTableName.equalsIgnoreCase(tName)){
							arrangeLine("ALTER TABLE " + tName.toUpperCase() + " ENABLE ROW MOVEMENT");
							alter_rebuild_idx = "ALTER TABLE " + tName.toUpperCase() + " SHRINK SPACE CASCADE";
						}
						prevTableName = tName;
					}
				}else{
					boolean aler_move = arrangeLine("ALTER TABLE "+tName.toUpperCase()+" MOVE");
					if(!aler_move)
						return false;

					String  indexAlt_qry = "ALTER TABLE "+"PK_"+tName.toUpperCase()+" REBUILD";

					if(!arrangeLine(indexAlt_qry))
						return false;

					alter_rebuild_idx = "ALTER INDEX  IDX_"+tName.toUpperCase()+" REBUILD ";

				}

				if(!arrangeLine(alter_rebuild_idx))
					return false;
			}
			else if(isMsSql){ 
				String x = "";
				// On SQL Server the fallback pattern is always IDX_<TABLE>. The PK_<TABLE> index
				// is handled first, unless only secondary indexes are wanted.
				String idxName = "IDX_"+tName.toUpperCase();
				if(online)
				{									
					if(isSqlAzureDb){
						if(!isSqlSecondary){
							String  pkIndexrebuild_qry = "ALTER INDEX PK_"+tName.toUpperCase()+" ON "+tName.toUpperCase()+" REBUILD WITH (ONLINE = ON)";
							arrangeLine(pkIndexrebuild_qry);
						}
						x = "ALTER INDEX "+idxName;
						x = x + " ON " + tName.toUpperCase()+" REBUILD WITH (ONLINE = ON)";
					}else if(isSql2005AndAbove)
					{
						if(!isSqlSecondary){
							String  pkIndexrebuild_qry = "ALTER INDEX PK_"+tName.toUpperCase()+" ON "+tName.toUpperCase()+" REORGANIZE";
							arrangeLine(pkIndexrebuild_qry);
						}
						x = "ALTER INDEX "+idxName;
						x = x + " ON " + tName.toUpperCase()+" REORGANIZE";
					}
					else
						x = "DBCC INDEXDEFRAG  ('" +dbName+"','"+tName.toUpperCase() + "','"+ idxName + "')";
				}
				else
				{
					if(isSqlAzureDb){
						if(!isSqlSecondary){
							String  pkIndexrebuild_qry = "ALTER INDEX PK_"+tName.toUpperCase()+" ON "+tName.toUpperCase()+" REBUILD WITH (ONLINE = OFF)";
							arrangeLine(pkIndexrebuild_qry);
						}
						x = "ALTER INDEX "+idxName;
						x = x + " ON " + tName.toUpperCase()+" REBUILD WITH (ONLINE = OFF)";
					}
					else
						x = "DBCC DBREINDEX  ('" + tName.toUpperCase() +"')";
				}

				arrangeLine(x);
			}
		}

		try{
			Thread.currentThread().sleep(10);
		}
		catch(Exception e){
		}
		return true;
	}

	/*
	 * Writes the statements for the "table/index" pairs read from an EX/IC SQL file.
	 */
	private boolean CreateICIndexFromFile(Vector consQeries,String tManes){

		// Writes one statement per "table/index" pair. On Oracle, offline mode writes MOVE before
		// every rebuild. On SQL Server, indexList skips names already written, and offline tList
		// allows one per-table statement per table.
		ArrayList tList = new ArrayList();
		try{
			String tblName = "";
			String indexName = "";
			for(int i=0;i<consQeries.size();i++){
				String qery = (String)consQeries.get(i);
				int pos = qery.indexOf("/");
				tblName = qery.substring(0,pos);
				indexName = qery.substring(pos+1);
				String rebidx_qry = "";

				if(isOracle){
					if(online){
						if(!isOracleAbove10g){
							rebidx_qry = "ALTER INDEX  "+indexName+" REBUILD ONLINE ";
						}
						else {
							// prevTableName is shared with the other writers, so a table already
							// shrunk just before this call gets no second shrink here.
							if(!prevTableName.equalsIgnoreCase(tblName)){
								arrangeLine("ALTER TABLE " + tblName.toUpperCase() + " ENABLE ROW MOVEMENT");
								rebidx_qry = "ALTER TABLE " + tblName.toUpperCase() + " SHRINK SPACE CASCADE";
							}
							prevTableName = tblName;
						}
					}else{
						boolean b_MoveTbl = arrangeLine("ALTER TABLE "+tblName+" MOVE");
						if(!b_MoveTbl)
							return false;
						rebidx_qry = "ALTER INDEX  "+indexName+" REBUILD ";
					}

					if(!arrangeLine(rebidx_qry))
						return false;

				}
				else if(isMsSql){
					String tmp = "";
					if(!indexList.contains(indexName)){
						if(online){

							if(isSqlAzureDb)
								tmp = "ALTER INDEX " + indexName + " ON " + tblName.toUpperCase() + " REBUILD WITH (ONLINE = ON);";
							else if(isSql2005AndAbove)
								tmp = "ALTER INDEX " + indexName + " ON " + tblName.toUpperCase()+" REORGANIZE;";
							else
								tmp = "DBCC INDEXDEFRAG  ('" +dbName+"','"+tblName.toUpperCase() + "','"+ indexName + "');";
						}
						else{

							// each table is reindexed only once
							if(tList.contains(tblName.toUpperCase()))
								continue;
							if(isSqlAzureDb){
								tmp = "ALTER INDEX " + indexName + " ON " + tblName.toUpperCase() + " REBUILD WITH (ONLINE = OFF);";
							}
							else
								tmp = "DBCC DBREINDEX   ('" + tblName.toUpperCase() +"');";
							tList.add(tblName.toUpperCase());
						}

						fw.write(tmp);
						fw.newLine();
						indexList.add(indexName);

					}	
				}
			}

		}catch(Exception e){
			System.err.println("Error in Writng to indexCreation.sql File.");
			if(file.exists())
				file.delete();
			return false;
		}
		return true;
	}

	/** 
	 * Searches the CREATE INDEX statements of the given file for the table name
	 * and returns the matches as "table/index" pairs.
	 **/

	private Vector getQuery(String file,String tableName){

		// Returns "TABLE/INDEX" pairs from the cached statements that contain a space followed by
		// the upper-cased table name. The index name is the text from the first "IDX" to the next
		// space, and the table name is the text from the match to the next "(". For example,
		// "CREATE INDEX IDX_A ON BAR_EX (C);" searched for bar_ex gives "BAR_EX/IDX_A". A failed
		// parse is printed, and the pairs found so far are returned.
		String line = "";
		Vector result = new Vector();

		int pos = 0;

		try{
			// no need to reload the file if it is already loaded
			if(fileList.size()==0 || fileList.get(0)!=file){
				if(!loadFile(file))
					return null;
			}
			String queryStart = "";

			String indexName1 = "";

			if(tableName != null)
				tableName = tableName.toUpperCase();

			// Matching starts at 1 because element 0 holds the path.
			for( int i=1; i<fileList.size() ; i++){
				line = (String)fileList.get(i);
				line = line.toUpperCase();
				pos = line.indexOf(" " + tableName);

				if(pos > -1){
					queryStart = line;
					// This throws when the matched statement contains no "IDX". The catch below
					// then ends the scan.
					indexName1 = queryStart.substring(queryStart.indexOf("IDX"),queryStart.indexOf(" ",queryStart.indexOf("IDX"))).trim();
					int p1 = pos + 1; 
					String tblName1 = queryStart.substring(p1,queryStart.indexOf("(",p1)).trim();
					result.add(tblName1+"/"+indexName1);
					queryStart = "";
				}	
			}

		}catch(Exception e){
			System.out.println("problem " + line);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Drops the last character of the query, expected to be the ';', and executes it. SQL errors
	 * other than code 955 print the whole chain of message, SQLState and error code. It returns
	 * false on any failure.
	 */
	private boolean createIndexNow(String query){

		String s = query.substring(0,query.length()-1);

		try{
			st = conn.createStatement();
			if (st.execute(s)){}
			return true;
		}catch(SQLException e){
			SQLException exception = e;
			if(exception.getErrorCode()!= 955){
				while(exception != null){
					System.out.println("Message: " + exception.getMessage ());
					System.out.println("SQLState: " + exception.getSQLState ());
					System.out.println("ErrorCode: " + exception.getErrorCode ());
					exception = exception.getNextException();
				}
			}
			return false;
		}catch(Exception ee){
			ee.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads the file line by line into one upper-cased, space-joined buffer until a line adds a
	 * ';'. Buffers with "CREATE ", " INDEX " and " ON " are kept, and the buffer is reset. For
	 * example, the lines "create index idx_a" and "on t1 (c);" give "CREATE INDEX IDX_A ON T1
	 * (C);". If the file cannot be opened or read, the output script is deleted and false is
	 * returned.
	 */
	private boolean loadFile(String fileName){
		BufferedReader br = null;
		String query = "";
		String line = "";
		// The cache is cleared and tagged with the path before reading, so a failed load leaves
		// only the path in it.
		fileList.clear();
		fileList.add(fileName);

		try
		{
			br = new BufferedReader(new FileReader(fileName));
		}
		catch(Exception e)
		{
			System.out.println("Error in Reading File.");
			if(file.exists())
				file.delete();
			return false;
		}

		try
		{
			while((line = br.readLine())!=null)
			{
				query = (query + " " + line).toUpperCase().trim();

				if(query.indexOf(";")>-1){

					int p1 = query.indexOf("CREATE ");
					int p2 = query.indexOf(" INDEX ");
					int p3 = query.indexOf(" ON ");
					if(p1>-1 && p2>-1 && p3>-1)
						fileList.add(query);
					query = "";
				}
			}
			if(br!=null)
			{
				br.close();
				br = null;
			}
			query = null;
			line = null;			
		}
		catch(Exception e)
		{
			try{
				if(br!=null){
					br.close();
					br = null;
					query = null;
					line = null;
				}
			}
			catch(Exception ee){};
			System.out.println("Error in loading total.sql");
			if(file.exists())
				file.delete();
			return false;
		}	

		return true;
	}


	/**
	 * Collects paths in bin/database whose base name ends in "ex_" plus "Oracle" or "MsSql",
	 * matching the current database type and ignoring case. The part after the last '_' must
	 * match, and the two characters before it must be "ex". For example, "alarm_ex_Oracle.sql"
	 * qualifies on Oracle. It returns null on failure.
	 */
	private ArrayList getFiles(){
		File indexDir = new File(EgInstallInfo.getInstallDir()+"/bin/database");

		String fileIdentifier = "MsSql";
		if(isOracle)
			fileIdentifier = "Oracle";
		else
			fileIdentifier = "MsSql";

		try{
			File[] list = indexDir.listFiles();
			ArrayList fileList = new ArrayList();

			int k = 0;
			String tableName = "";
			for(int i=0;i<list.length;i++){

				String absolutePath = list[i].getPath();
				if(!list[i].isDirectory()){
					tableName = (list[i].getName().substring(0,list[i].getName().lastIndexOf("."))).trim();
					int pos = tableName.lastIndexOf("_");

					if(pos > -1){
						String ee = tableName.substring(pos-2,pos);
						String oo = tableName.substring(pos+1,tableName.length());

						if(ee.equalsIgnoreCase("ex") && oo.equalsIgnoreCase(fileIdentifier))
							fileList.add(k++,absolutePath);
					}
				}
			}
			return fileList;

		}catch(Exception e){
			System.err.println("Error in retrieving the SQL Files Specific to IC thresh : " + e);
			if(indexDir.exists())
				indexDir.delete();
			return null;
		}
	}


	/**
	 * Trims the statement, appends ';' and writes it on its own line. An empty string writes
	 * nothing and returns true. This is how callers skip repeat tables by passing "".
	 */
	private boolean arrangeLine( String s1 ){
		if( s1.length() > 0 ){
			String s = s1.trim();
			s = s + ";";
			int line_len = 0 ;
			int start_pos = 0;
			int i = s.indexOf("(");
			if( i> -1 && s.indexOf(" MODIFY LOB ") == 0 ){		// i.e if it has rebuild LOb column

				while(i>-1){
					String s2 = s.substring(start_pos,i+1);
					try{
						fw.write(s2);
						String seperate_stmt = "";	//		Seperate ALTER statement in case of multiple LOB column
						seperate_stmt = s.substring(i+1);
						if(seperate_stmt.equals(";"))
							fw.write(seperate_stmt);

						fw.newLine();
					}  catch(Exception e){
						System.out.println("Error in Writng to indexCreation.sql File.");
						if(file.exists())
							file.delete();
						return false;
					}
					s = s.substring(i+1);
					i = s.indexOf(",");
					if(i > -1)
						continue;
					i = s.indexOf(")");
				}

			}	else{
				try{
					fw.write(s);
					fw.newLine();
				}catch(Exception e){

				}
			}
		}else
			return true;

		return true;
	}

	/**
	 * Appends a blank line and then the block to the named file. When the file cannot be opened,
	 * it returns after printing a message.
	 */
	private void writeToFile(String fName, String block) {
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileWriter(fName,true));
		}
		catch (Exception e) {
			System.err.println("Cannot open  file = " + fName);
			return;
		}
		pw.println();
		pw.println(block);
		pw.close();
	}

	/**
	 * With exactly one argument, that argument selects the mode. Otherwise one line is read from
	 * standard input, and "offline" in any case selects offline mode while anything else selects
	 * online.
	 */
	public static void main(String args[]){

		System.setProperty("jsse.enableCBCProtection", "false");

		try{
			// When standard input is closed (readLine returns null), nothing is generated.
			if(args==null || args.length!=1 ){
				System.out.println("Enter your Choice of Index Creation offline or online [DEFAULT:Online] : ");
				InputStreamReader input = new InputStreamReader(System.in);
				BufferedReader br=new BufferedReader(input);
				String str = br.readLine();
				if(str==null)
					System.err.println("Invalid Input ");
				else{
					str = str.trim();
					CreateIndex  index = new CreateIndex(str);
				}
			}else{
				CreateIndex  index = new CreateIndex(args[0]);
			}
		}catch(Exception e){
			System.err.println("ERROR: " + e.toString());
		}
	}

	// true for Oracle 10g and above; also detects the Enterprise Edition of older versions
	private boolean getOracleVersion()
	{				
		// Reads v$instance, keeping the last row. Versions starting with 6, 7, 8 or 9 are treated
		// as older than 10g; "10.2" and "11.2" start with "1" and return true. For older versions,
		// only the first v$version banner row is checked for "enterprise" to set
		// isOrcl9iEntrPrceEdition. On any failure it returns false, so the pre-10g REBUILD path is
		// used.
		String oracle_version_qry_9i = "select version from v$instance";

		String db_version = "";
		ResultSet rs = null;
		try
		{
			st = conn.createStatement();
			rs = st.executeQuery(oracle_version_qry_9i);

			while(rs.next())

			{
				db_version = rs.getString(1);

			}
			if(rs != null)
			{
				rs.close();
				rs = null;
			}
			if(st != null)
			{
				st.close();
				st = null;
			}
			String version = db_version.toUpperCase();
			if(version.startsWith("6")||version.startsWith("7")|| version.startsWith("8") || version.startsWith("9"))
			{
				st = conn.createStatement();
				rs = st.executeQuery("select banner from v$version");
				// this could be a standard edition

				while(rs.next()){
					db_version = rs.getString(1);
					db_version = db_version.toLowerCase();
					int tmpInt = db_version.indexOf("enterprise");
					if(tmpInt>-1)  //   Enterprise Edition
						isOrcl9iEntrPrceEdition = true;
					break;
				}
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
				if(st != null)
				{
					st.close();
					st = null;
				}
				return false;
			}
			else
			{
				return true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try
			{

				if( rs != null)
					rs.close();
			}
			catch(Exception ee){}
			try
			{
				if(st != null)
					st.close();
			}
			catch(Exception ee){}
			return false;
		}
	}

	private boolean getSqlVersion()
	{
		String version_qry = "select @@version" ;
		String version = "";
		ResultSet rs = null;
		try
		{
			st = conn.createStatement();
			rs = st.executeQuery(version_qry);
			while(rs.next())
			{
				version = rs.getString(1);
			}
			if(rs != null)
			{
				rs.close();
				rs = null;
			}
			if(st != null)
			{
				st.close();
				st = null;
			}
			String db_version = version.toUpperCase();

			if(db_version.startsWith("MICROSOFT SQL AZURE") || db_version.indexOf("AZURE") > -1){
				isSqlAzureDb = true;
				return true;
			}

			if(db_version.startsWith("MICROSOFT SQL SERVER  7.00") || db_version.startsWith("SQL SERVER 2000") || db_version.startsWith("MICROSOFT SQL SERVER 2000") )
			{					
				return false;
			}
			else if(db_version.startsWith("SQL SERVER 2005") || db_version.startsWith("MICROSOFT SQL SERVER 2005"))
			{
				return true;
			}
			else
			{
				isSql2k8AndAbove = true;			
				return true;
			}		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			try
			{
				if( rs != null)
					rs.close();
			}
			catch(Exception ee){}
			try
			{
				if(st != null)
					st.close();
			}
			catch(Exception ee){}
			return false;
		}
	}
}
