/*
 * Connects to the database described in eg_db.ini, constructs CreateIndex with the chosen mode,
 * then runs the statements in indexCreation.sql one by one. The constructor drives the whole
 * sequence: read settings, setConnection (which also creates the shared Statement st),
 * CreateIndex, a 30-second pause, executeIndexes, and closing the connection. isOracle, set from
 * DB_Server_Type, picks both the file location and whether the trailing ';' is stripped before
 * execution. A failing statement is reported and the run goes on with the next one.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

public class ExecuteIndex {
	private Connection conn = null;

	private Statement st = null;
	
	// db configuration
	private String dbType 		= null; 
	private String db_driver 	= null;
	private String conn_string 	= null; 							
	private String db_user 		= null;
	private String db_password 	= null; 
	private String ntlmV2		= null;
	private String fileName = null;
	private String query = "";
	private boolean isOracle = false;
	/**
	 * INI file whose DB_PROPERTIES section the constructor reads for driver, URL, user and
	 * password.
	 */
	String dbdir = EgInstallInfo.getInstallDir()
			+ "/manager/config/eg_db.ini";
	BufferedWriter fw = null;

	public ExecuteIndex() {
		this("online");
	}

	public ExecuteIndex(String mode) {
		boolean dbEstablished = false;
		try {
			// read db configurations
			IniFile dbaccess = new IniFile(dbdir);
			dbType 		= dbaccess.getValue("DB_PROPERTIES","DB_Server_Type");
			db_driver 	= dbaccess.getValue("DB_PROPERTIES","sql.driver");
			conn_string = dbaccess.getValue("DB_PROPERTIES","sql.url");
			db_user 	= dbaccess.getValue("DB_PROPERTIES","sql.user");
			ntlmV2		= dbaccess.getValue("DB_PROPERTIES","sql.ntlmv2");
			// The stored password is decrypted with EgCrypt and trimmed before connecting.
			db_password = EgCrypt.decrypt(dbaccess.getValue(
					"DB_PROPERTIES", "sql.password")).trim();
			dbEstablished = setConnection();

			// Checked after setConnection but before executeIndexes, which depends on it; a
			// missing DB_Server_Type throws here and ends in the outer catch.
			if(dbType.equalsIgnoreCase("EgOracleAdapter")){
				isOracle = true;
			}
			if (!dbEstablished) {
				System.err
						.println("Error in Establishing Database Connection.");
			} else {

				new CreateIndex(mode);

				System.out
						.println("Created the indexCreation.sql file in <eGInstallDir>/bin/database folder");
				System.out
						.println("Now going to execute the indexes in the database....");

				System.out
						.println("I am going to sleep for 30 seconds. If you want to stop me, stop now....");
				// Thirty-second window, matching the printed warning, in which the operator can
				// stop the process before any statement runs.
				Thread.sleep(30000);

				executeIndexes();

				
				try {
					if (conn != null) {
						conn.close();
						conn = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			System.err.println("Error Creating the Indexes ... " + e.toString());
			e.printStackTrace();
			// The connection is closed on failure as well.
			try {
				if (conn != null) {
					conn.close();
					conn = null;
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}

	private void executeIndexes(){
		String fs = System.getProperty("file.separator");
		String sqlFile = "";
		// Oracle reads bin/database/indexCreation.sql; any other type reads the copy under the
		// mssql subfolder.
		if (isOracle) {
		sqlFile = EgInstallInfo.getInstallDir() + fs + "bin" + fs
				+ "database" + fs + "indexCreation.sql";
		}
		else{
			sqlFile = EgInstallInfo.getInstallDir() + fs + "bin" + fs
					+ "database" + fs + "/mssql/indexCreation.sql";
		}
		File file = new File(sqlFile);
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			String line;
			String result = "";
			String s1 = "";

			// Lines are accumulated until the buffer ends with ';' and then run as one statement;
			// text after the last ';' is never executed.
			while ((line = in.readLine()) != null) {
				result += line;
				if (result.endsWith(";")) {
					query = result;
					result = "";
					if (!createIndexNow(query)) {
						System.err.println("Query " + query + "  failed");
						if (isOracle) {
							System.out.println("Query cannot be executed.........");
						}
					} else {
						System.out.println("Query " + query + "  Successful");
					}
				}
			}

				// Only st is closed here; the connection stays open until the constructor closes
				// it.
				if (st != null) {
					st.close();
				}
			System.out
						.println("success in executing Queries which defragments indexes in Databse");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (st != null) {
					st.close();
				}
			} catch (Exception ee) {

			}
		}
	}

	/**
	 * Executes the given statement; for Oracle the trailing ';' is dropped
	 * first.
	 * 
	 * @param sql
	 *            a String object
	 */
	private boolean createIndexNow(String sql) {
		if (isOracle) {
			sql = sql.substring(0, sql.length() - 1);
		}
		// Any exception is printed and reported as false, so executeIndexes logs the failure and
		// moves on.
		try {
			st.execute(sql);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean setConnection() {
		try {
			Class.forName(db_driver);
			// A backslash is looked for first, then '/': "ops\sa" or "ops/sa" gives domain "ops"
			// and user "sa", which are passed as connection properties instead of plain user and
			// password.
			int disPos = db_user.indexOf("\\");
			if (disPos < 0)
				disPos = db_user.indexOf("/");

			if (disPos < 0) {
				conn = DriverManager.getConnection(conn_string, db_user,
						db_password);
			} else { // with domain name
				String domain = db_user.substring(0, disPos);
				String user = db_user.substring(disPos + 1);
				Properties properties = new Properties();
				properties.put("user", user);
				properties.put("password", db_password);
				properties.put("domain", domain);
				// useNTLMv2 is added only when sql.ntlmv2 is exactly "true".
				if (ntlmV2 != null && ntlmV2.equals("true")) {
					properties.put("useNTLMv2", ntlmV2);
				}
				conn = DriverManager.getConnection(conn_string, properties);
			}
			// The single Statement reused for every index query.
			st = conn.createStatement();
			return true;
		} catch (Exception e2) {
			System.err.println("Problem In DB Connection : " + e2);
			e2.printStackTrace();
		}
		return false;

	}

	public static void main(String[] args) {
		try {
			// Turns off JSSE's CBC record splitting before any database connection is opened.
			System.setProperty("jsse.enableCBCProtection", "false");
			// A single argument is taken as the mode; otherwise the mode is read from standard
			// input, and end of input prints an error without running anything.
			if (args != null && args.length == 1) {
				new ExecuteIndex(args[0]);
			} else {
				System.out
						.println("Enter your Choice of Index Creation offline or online [DEFAULT:Online] : ");
				InputStreamReader isr = new InputStreamReader(System.in);
				BufferedReader br = new BufferedReader(isr);
				String choice = br.readLine();
				if (choice == null) {
					System.err.println("Invalid Input ");
				} else {
					choice = choice.trim();
					new ExecuteIndex(choice);
				}
			}

		} catch (Exception e) {
			System.err.println("ERROR: " + e.toString());
			e.printStackTrace();
		}
	}
}
