/*
 * Restores default table contents by running the SQL statements found in the .sql files of a
 * directory against the manager database. main checks the fourteen flag/value arguments, and the
 * constructor stores them and splits any domain off the user name. queryExec then opens the
 * connection through connect, reads every non-empty .sql file, runs the statements and closes
 * everything through closeConnection. Statements from files whose path contains PK_ are grouped
 * per table and run first in a fixed table order, then statements from all other files follow in
 * the order read. Every step logs through logToErrorFile, and a failing statement is logged and
 * skipped rather than ending the run.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

public class EgDbRecovery
{

	// PUBLIC DATA MEMBERS
	public static EgConfigInfo configInfo = new EgConfigInfo("manager");
	/**
	 * Opened by connect and queryExec, and released by closeConnection, which closes the statement
	 * before the connection.
	 */
	public Connection conn = null;
	public Statement stmt = null;
	/**
	 * errorMsg keeps the text of the last connect or close failure, which is also logged.
	 */
	public String user, password, url, host, port, sid, errorMsg = " ";
	public String pathDir, ntlmV2, dbDriver, dbUrl;
	public File file;

	// PRIVATE DATA MEMBERS
	private static boolean isOraAdapter = false;
	static String entity = "Manager DB Recovery";
	EgDbInfo egDbInfo;
	/**
	 * Stays null unless the user argument carried a domain prefix; connect treats null and "none"
	 * alike as no domain.
	 */
	String domain = null;

	public static void main(String args[])
	{
		try
		{
			logToErrorFile("", "", "==============EgDbRecovery starts==============");
			// checking for valid input

			if (args.length != 14)
			{
				// Arguments must be seven flag/value pairs with the flags at even indexes, e.g.
				// "-host h -port p -sid s -user u -password x -dir d -ntlmv2 false".
				System.out.println("Please pass 14 arguments to execute ...!");
				return;
			}
			else if (!args[0].equals("-host") || !args[2].equals("-port") || !args[4].equals("-sid") || !args[6].equals("-user") || !args[8].equals("-password") || !args[10].equals("-dir") || !args[12].equals("-ntlmv2"))
			{
				System.out.println(
						"Usage java com.eg.EgDbRecovery -host <hostname>  -port <portNo> -sid<Database Instance Name> -user <DbUser>  -password <UserPasswd> -dir <source dir of SQL Files> -ntlmv2 <true / false> ");
				return;
			}

			logToErrorFile("INFO", entity, "Recovering Default Tables..");
			// Connecting, reading the files and running the statements all happen inside
			// queryExec; its own failures are logged there and not rethrown.
			new EgDbRecovery(args).queryExec();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logToErrorFile("Error", entity, "Exception - " + e);
		}
		finally
		{
			logToErrorFile("", "", "==============EgDbRecovery ends==============");
		}
	}

	public EgDbRecovery(String[] args)
	{
		host	=	args[1];
		port	=	args[3];
		sid		=	args[5];
		user	=	args[7];

		// The first backslash wins, and a slash is used only when there is none, so "DOM\sa" gives
		// domain "DOM" and user "sa".
		int index	=	user.indexOf("\\");
		if(index < 0) index	=	user.indexOf("/");
		// A separator at index 0 is not a split, so "\sa" keeps the whole string as the user and
		// leaves domain null.
		if(index > 0)
		{
			domain	=	user.substring(0,index);
			user	=	user.substring(index+1);
		}

		password = args[9];
		pathDir = args[11];
		ntlmV2 = args[13];
		file = new File(pathDir);

		if (!EgDbInfo.initialized)
			egDbInfo = new EgDbInfo("manager");
	}


	/**
	 * Reads, sorts and runs every statement on one Statement; the finally block closes the
	 * connection however the run ends.
	 */
	public void queryExec()
	{

		if (!connect())
			logToErrorFile("Error ", entity, "Db connection failed");

		try
		{
			stmt = conn.createStatement();
			// Searching the files in the given Folder
			File[] files = file.listFiles();
			// An empty directory is logged and the connection is closed here.
			if (files.length == 0)
			{
				logToErrorFile("Error ", entity, pathDir + " doesn't have any .sql files");
				closeConnection();
			}

			BufferedReader br = null;

			String queryStr = "";
			String initValue = "";
			// Maps a table key such as "user_info" to the statement list read from that table's
			// PK_ file.
			Hashtable pkQueries = new Hashtable();

			ArrayList queries = new ArrayList();
			ArrayList otherQueries = new ArrayList();
			// Collects the statements of the PK_ file being read; once stored in pkQueries it is
			// replaced by a new list.
			ArrayList pkQueriesPer = new ArrayList();
			for (int i = 0; i < files.length; i++)
			{
				String filePath = files[i].getPath();

				if (filePath.endsWith(".sql") && new File(filePath).length() > 0)
				{
					br = null;
					// Text left over from a previous file without a closing ';' is dropped here
					// instead of being joined to this file.
					initValue = "";

					try
					{
						br = new BufferedReader(new FileReader(filePath));
					}
					catch (FileNotFoundException fne)
					{
						logToErrorFile("Error ", entity, "Exception - " + fne);
					}
					try
					{
						while ((queryStr = br.readLine()) != null)
						{
							if (queryStr.length() > 0)
							{
								// Lines are joined, line breaks kept, until one ends with ';'
								// (blanks after it aside). The statement is then run without that
								// ';'. For example, "UPDATE t" and "SET a = 1; " give "UPDATE t\nSET a = 1".
								initValue = initValue + "\n" + queryStr;

								if (initValue.trim().endsWith(";"))
								{
									queryStr = initValue.trim();
									queryStr = queryStr.substring(0, queryStr.length() - 1);
									initValue = "";

									// The test is on the whole path, not only on the file name.
									if (filePath.indexOf("PK_") > -1)
									{
										pkQueriesPer.add(queryStr);

									}
									else
									{
										otherQueries.add(queryStr);
									}
								}
								queryStr = "";
							}
						}
						if (br != null)
							br.close();

						if (filePath.indexOf("PK_") > -1)
						{
							if (filePath.endsWith("user_info.sql"))
							{
								pkQueries.put("user_info", pkQueriesPer);
								pkQueriesPer = new ArrayList();
							}
							else if (filePath.endsWith("user_reports.sql"))
							{
								pkQueries.put("user_reports", pkQueriesPer);
								pkQueriesPer = new ArrayList();
							}
							else if (filePath.endsWith("user_report.sql"))
							{
								pkQueries.put("user_report", pkQueriesPer);
								pkQueriesPer = new ArrayList();
							}
							else if (filePath.endsWith("onetime_schedule_info.sql"))
							{
								pkQueries.put("onetime_schedule_info", pkQueriesPer);
								pkQueriesPer = new ArrayList();
							}
							else if (filePath.endsWith("schedule_info.sql"))
							{
								// Reached only after the onetime_schedule_info test failed,
								// because "onetime_schedule_info.sql" also ends with
								// "schedule_info.sql"; swapping the two tests would file it under
								// the wrong key.
								pkQueries.put("schedule_info", pkQueriesPer);
								pkQueriesPer = new ArrayList();
							}
							else if (filePath.endsWith("asset_info_default.sql"))
							{
								pkQueries.put("asset_info_default", pkQueriesPer);
								pkQueriesPer = new ArrayList();
							}
						}
					}
					catch (Exception e)
					{
						logToErrorFile("Error", entity, "Exception - " + e);

					}
				}
			}

			// pkQueries holds the PK statements of all files, so this adds them in table order
			// regardless of the order the files were listed.
			if (pkQueries != null && pkQueries.size() > 0)
			{

				// The run order is user_info, user_reports, user_report, schedule_info,
				// onetime_schedule_info, asset_info_default, so schedule_info runs before
				// onetime_schedule_info here even though the file tests check them the other way
				// round.
				if (pkQueries.containsKey("user_info"))
					queries.addAll((ArrayList) pkQueries.get("user_info"));
				if (pkQueries.containsKey("user_reports"))
					queries.addAll((ArrayList) pkQueries.get("user_reports"));
				if (pkQueries.containsKey("user_report"))
					queries.addAll((ArrayList) pkQueries.get("user_report"));
				if (pkQueries.containsKey("schedule_info"))
					queries.addAll((ArrayList) pkQueries.get("schedule_info"));
				if (pkQueries.containsKey("onetime_schedule_info"))
					queries.addAll((ArrayList) pkQueries.get("onetime_schedule_info"));
				if (pkQueries.containsKey("asset_info_default"))
					queries.addAll((ArrayList) pkQueries.get("asset_info_default"));
			}

			// PK Dependency queries
			if (queries != null && queries.size() > 0)
			{
				// Each statement is run with executeUpdate; a SQLException is logged together with
				// the statement text and the loop goes on to the next one.
				for (int i = 0; i < queries.size(); i++)
				{
					queryStr = "";
					try
					{
						queryStr = (String) queries.get(i);
						if (queryStr != null && queryStr.length() > 0)
							stmt.executeUpdate(queryStr);
					}
					catch (SQLException sql)
					{
						logToErrorFile("Error", entity, "Error while Executing a Query! - " + sql.toString() + "\n Query was " + queryStr);
					}
				}
			}

			// remaining queries, executed after the primary key dependency queries
			for (int i = 0; i < otherQueries.size(); i++)
			{
				queryStr = "";
				try
				{
					queryStr = (String) otherQueries.get(i);
					if (queryStr != null && queryStr.length() > 0)
						stmt.executeUpdate(queryStr);
				}
				catch (SQLException e)
				{
					logToErrorFile("Error", entity, "Error while executing query! - " + e.toString() + "\n Query was " + queryStr);
				}
			}
		}
		catch (Exception e)
		{
			logToErrorFile("Error", entity, "Exception - " + e);
		}
		finally
		{
			logToErrorFile("INFO ", entity, " Closing Connection");
			closeConnection();
		}
	}

	/**
	 * Each close is skipped when its object is null, and a failure is logged at INFO level rather
	 * than thrown.
	 */
	public void closeConnection()
	{
		try
		{
			if (stmt != null)
				stmt.close();
			if (conn != null)
				conn.close();
		}
		catch (Exception e)
		{
			errorMsg = "Error when closing the database connection ...";
			logToErrorFile("INFO ", entity, errorMsg + e);
		}
	}

	/**
	 * Returns false after logging when the driver, the password or the connection fails; conn then
	 * keeps its previous value.
	 */
	public boolean connect()
	{
		String dbTyp = "sql";
		try
		{
			// Driver class and URL come from EgDbInfo for the type "sql"; the host, port and sid
			// fields are not used to build the URL.
			dbDriver = egDbInfo.getDriverForDb(dbTyp);
			dbUrl = egDbInfo.getUrlForDb(dbTyp);
			// any adapter other than MS SQL is treated as Oracle
			String dbname = EgDbInfo.checkDBType();
			if (dbname != null)
			{
				if (!dbname.equals("EgMsSqlAdapter"))
				{
					// The flag is static and is only ever set to true here, never back to false.
					isOraAdapter = true;
				}
			}

			// Loading the driver class before DriverManager.getConnection lets the driver register
			// itself.
			Class.forName(dbDriver).newInstance();

			// Only these four exact spellings mean an empty password; any other value is passed
			// through EgCrypt.decrypt first.
			if ((password.equals("NULL")) || (password.equals("null")) || (password.equals("none")) || (password.equals("NONE")))
			{
				password = "";
			}
			else
			{
				// Getting the Decrypted Password
				new EgCrypt();
				password = EgCrypt.decrypt(password);
			}

			logToErrorFile("INFO ", entity, dbUrl + " " + user + " " + "****");

			// With a domain the credentials go in Properties, and useNTLMv2 is added only when the
			// flag is exactly "true".
			if(domain != null && domain.equals("none") == false)
			{
				Properties props = new Properties();
				props.put("user", user);
				props.put("password", password);
				props.put("domain", domain);
				if(ntlmV2 != null && ntlmV2.equals("true"))
					props.put("useNTLMv2", ntlmV2);
				conn = DriverManager.getConnection(dbUrl,props);
			}
			else conn = DriverManager.getConnection(dbUrl, user, password);
		}
		catch (Exception e)
		{
			errorMsg = "Database connection failed ...";
			logToErrorFile("INFO ", entity, errorMsg + e);
			return false;
		}
		return true;
	}

	// Method to log all errors to log file instead of messagebox
	public static synchronized void logToErrorFile(String messageType, String entity, String message)
	{
		EgDateInfo date = new EgDateInfo();
		String msgTime = date.egetDate(false);
		// Once the log reaches 5,000,000 bytes it is renamed to the same name with ".1" added, and
		// this message starts a new file.
		if (new File(EgDbRecovery.configInfo.egMgrErrorFile).length() >= 5000000L)
		{
			String filePath = EgDbRecovery.configInfo.egMgrErrorFile;
			EgInstallInfo.fileRename(filePath, EgDbRecovery.configInfo.egMgrErrorFile + ".1");
		}
		PrintWriter out = null;
		try
		{
			// Opened in append mode and closed after every message, so earlier lines are kept.
			out = new PrintWriter(new FileWriter(EgDbRecovery.configInfo.egMgrErrorFile, true));
		}
		catch (Exception ex)
		{
			// When the log cannot be opened, the message is dropped and only a notice goes to
			// standard error.
			System.err.println("Cannot open log file ");
			return;
		}
		out.println(new String(msgTime + " " + messageType + " " + entity + " " + message));
		out.close();
	}
}
