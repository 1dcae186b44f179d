/*
 * Creates database tables by running the SQL scripts found in one directory, driven from the
 * command line by seven flag/value argument pairs. main sends stdout and stderr into an error file
 * and checks the flags. It then builds an instance, whose constructor parses the values and loads
 * the setup and database ini files into static fields, and calls createTables. createTables
 * connects with the driver and URL from the database ini file, runs DROP lines from any total.sql
 * file, then runs every statement of each .sql file. The status string "0" to "5" that
 * createTables returns is written to the setup ini file under CHECK TABLE CREATE.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

public class EgTableCreation extends EgConfigInfo
{
	/**
	 * Used as the source name passed to logToErrorFile when the script directory is empty or a
	 * script cannot be opened.
	 */
	static String		entity			= "setup_manager";
	String				domain = null;
	
	private EgConfigInfo configInfo = new EgConfigInfo("manager");
	
    public java.io.File	file;

    public Connection	conn			= null;

    public Statement	stmt			= null;

    public String		host;

	public String		sid;

    public String		port;

    public String		url;

    public String		user;

    public String		password;

    public String		pathDir;
	public String		ntlmV2 ;

	public String		errorMsg		= " ";

	/**
	 * Both are assigned by createSetupFile from the constructor, so an instance must exist before
	 * main saves iniFile or connect reads iniDBFile through getInfo.
	 */
	public static IniFile iniFile, iniDBFile;

	public String dbDriver,dbUrl;
	/**
	 * Set to true by getInfo for any server type other than EgMsSqlAdapter; while false,
	 * createTables takes the MSSQL-only steps and skips the Oracle column resizing.
	 */
	private static boolean isOraAdapter = false;

    public static void main(String[] args)
    {
		PrintStream	dout = null;
		// Set before the database driver is loaded, so it is already in place when a connection is
		// opened.
		System.setProperty("jsse.enableCBCProtection", "false");	
		try
		{			
			// Opened in append mode; from here on every println, and every stack trace through
			// System.err, goes to this file, while outSave keeps the console stream for the final
			// verdict.
			dout = new PrintStream(new FileOutputStream(egMgrErrorFile, true));
			PrintStream	outSave = System.out;
			System.setOut(dout);
			System.setErr(dout);
			System.out.println("==============EgTableCreation starts==============");
			
			if (args.length != 14) {
				System.out.println("Please pass 14 arguments to execute ...! ");
				return;
			}
			else {

				// Flags must sit at the even indexes in this exact order and case; the values at
				// the odd indexes are read by the constructor.
				if( !args[0].equals("-host") || !args[2].equals("-port")
				|| !args[4].equals("-sid") || !args[6].equals("-user") 
				|| !args[8].equals("-password") || !args[10].equals("-dir") 
				|| !args[12].equals("-ntlmv2"))
				{
					System.out.println("Usage java EgTableCreation -host <hostname>  -port <portNo> -sid<Database Instance Name> -user <DbUser>  -password <UserPasswd> -dir <source dir of SQL Files> -ntlmv2 <true / false> ");
					return;
				}

				System.out.println("To create tables "+new Date());
				EgTableCreation egtc = new EgTableCreation(args);
				
				String result = egtc.createTables();
				System.out.println("After create tables! " + new Date());

				// Codes are "0" success, "1" connection failed, "2" empty directory, "3" script
				// could not be opened, "4" ORA-01658 during creation, "5" any other exception in
				// the run.
				iniFile.setValue("CHECK TABLE CREATE","Creation",result );
				iniFile.saveFile();
				System.out.println("After save file " + new Date());
				
				if (dout != null)
				{
					System.out.println("==============EgTableCreation ends==============");
					dout.close();
				}
				String osName = System.getProperty("os.name");

				// if the operating system is windows don't change the outputstream 
				if(osName == null || osName.toLowerCase().indexOf("win") >= 0)
				{
					;
				}
				else	
				{
					// Only on non-Windows systems is the console restored, and the run's outcome
					// goes there: "TRUE" for code "0", otherwise the accumulated errorMsg.
					System.setOut(outSave);
					if (result.equalsIgnoreCase("0"))
						System.out.println("TRUE");
					else
						System.out.println(egtc.errorMsg);
				}
			}

		}
		catch (Exception e)
		{
			// Goes to the redirected stderr, so the trace lands in the error file rather than the
			// console.
			e.printStackTrace();
			if (dout != null)
			{
				System.out.println("==============EgTableCreation ends==============");
				dout.close();
			}
		}
    }

	public void createSetupFile()
	{
		iniFile = new IniFile( configInfo.getSetupFile(), true );
		iniDBFile = new IniFile( configInfo.getDbFile(), true );
	}

    /**
     * Takes the values from the odd indexes; a user such as "DOM\dbuser" or "DOM/dbuser" becomes
     * domain "DOM" and user "dbuser", while a separator at index 0 leaves the whole string as the
     * user.
     */
    public EgTableCreation(String[] args)
    {
		host		= args[1];
		port		= args[3];
		sid			= args[5];
		user		= args[7];

		// A backslash wins over a slash; the slash is searched only when no backslash exists.
		int	pos		= user.indexOf("\\");
		if (pos < 0)
			pos		= user.indexOf("/");
		if (pos > 0) {
			domain	= user.substring(0, pos);
			user	= user.substring(pos + 1);
		}
		
	    password	= args[9];
	    pathDir		= args[11];
		ntlmV2		= args[13];

		file		= new File(pathDir);

		// An EgDbInfo is constructed only when EgDbInfo.initialized is false and the instance is
		// not kept; createTables later reads the static EgDbInfo members doubleByteEnabled and
		// checkForVarChar.
		if (EgDbInfo.initialized == false) {
			EgDbInfo dbInfo = new EgDbInfo("manager");
			dbInfo = null;
		}

		createSetupFile();
	}

    public String createTables()
    {
		System.out.println("EgTableCreation connect() ");
		boolean b = connect();
		if (!b)
			return("1");
		
		try
		{
			stmt		= conn.createStatement();

			String path;
			File[] files = file.listFiles();

			// An empty directory closes the connection and returns "2" before any statement runs.
			if(files.length == 0)
			{
				logToErrorFile(entity, pathDir+" doesn't have any .sql files");
				errorMsg = pathDir+"doesn't have any .sql files";
				System.out.println("EgTableCreation closeConnect() ");
				closeConnection();
				return("2");
			}
			for (int i = 0; i < files.length; i++)
			{
				path		= files[i].getPath();

				java.util.Vector v = null;

				// DROP lines of total.sql run first and every failure is ignored, so a table that
				// does not yet exist does not stop the run; total.sql then also matches ".sql"
				// below and its full statements run as well.
				if (path.endsWith("total.sql")) {
					v = getDrop(path);
					if (v != null && v.size() > 0) {
						try {
							String query = null;
							for (int itr = 0; itr < v.size(); itr++) {
								query	= (String) v.get(itr);
								query	= query.trim();
								if (EgDbInfo.doubleByteEnabled)
									query	= EgDbInfo.checkForVarChar(query);

								try {
									stmt.execute(query);
								}
								catch (Exception e) {
								}
							}
						}
						catch (Exception e) {	; }
					}
				}

				// Files not ending in ".sql" are skipped without any message.
				if (path.endsWith(".sql"))
				{

					v		= getData(path);

					// getData returns null only when the file cannot be opened, which ends the run
					// with "3".
					if ( v == null) {
						logToErrorFile(entity, pathDir+path+" doesn't exist ..");
						errorMsg		= errorMsg + path + " doesn't exist ..";
						return("3");
					}
					int		size	= v.size();
					String	query;
					for (int itr = 0; itr < size; itr++)
					{
						query		= (String) v.get(itr);
						if (EgDbInfo.doubleByteEnabled) {
							query	= EgDbInfo.checkForVarChar(query);
							// Only with double-byte support on a non-MSSQL adapter are these
							// column sizes halved, e.g. "VARCHAR(4000)" becomes "VARCHAR(2000)"
							// and "(2048)" becomes "(1024)".
							if (isOraAdapter) {
								query = replace(query, "(2048)","(1024)");
								query = replace(query, "(4000)","(2000)");
							}
						}

						try {
							boolean isResultSet = stmt.execute(query);
	
							// Lock options are applied only for MSSQL and only when the statement
							// did not return a result set.
							if(isOraAdapter == false)
							{
								if (!isResultSet)
								{
									String tempStr = query.toUpperCase();
									if (tempStr != null)
									{
										int lOccrance = -1;
	
										// disable page level locks on the MEASURE_LAST primary key
										lOccrance = tempStr.indexOf("ALTER TABLE MEASURE_LAST");
										// Any update statement whose upper-cased text contains
										// "ALTER TABLE MEASURE_LAST" triggers a version query and
										// then the lock settings on PK_MEASURE_LAST.
										if(lOccrance > -1)
										{
											String strVersion = null;
											java.sql.ResultSet resultSet = stmt.executeQuery("select @@version");
											if(resultSet != null && resultSet.next())
											{
												strVersion = resultSet.getString(1);			
											}
											if(resultSet != null)
											{
												resultSet.close();
											}
											resultSet = null;

											// A prefix match on the version text, with its two
											// spaces, selects the sp_indexoption calls; every
											// other version string, or none at all, takes the
											// ALTER INDEX form.
											if(strVersion != null && strVersion.startsWith("Microsoft SQL Server  2000"))
											{
												stmt.execute(" SP_INDEXOPTION 'measure_last.pk_measure_last', 'DISALLOWPAGELOCKS', TRUE ");
												stmt.execute(" SP_INDEXOPTION 'measure_last.pk_measure_last', 'ALLOWROWLOCKS', TRUE ");
											}
											else
											{
												// for SQL server 2005 version and above
												stmt.execute("ALTER INDEX PK_MEASURE_LAST ON MEASURE_LAST SET ( ALLOW_PAGE_LOCKS = OFF, ALLOW_ROW_LOCKS = ON)");
											}
										}
									}
								}
							}
						}
						catch (SQLException e)
						{
							// Exception while creating tables
							System.out.println("Error "+e);
							e.printStackTrace();
							query		= query.trim();

							// Failed DROP statements are ignored silently; other failures are
							// printed and the loop moves on, except ORA-01658, which stops the run
							// with "4".
							if ( !query.startsWith("DROP") )
							{
								if( e.getMessage().indexOf("ORA-01658") >= 0)
								{
									errorMsg	= 	"Error while creating tables. Table creation failed due to insufficient space! ";
									return("4");
								}
								else
								{
									SQLException err = e;
									System.out.println("Error while creating tables!");
									System.out.println(e.toString());
									System.out.println("Query was " + query);
								}
							}
						}	// inner most catch block...
					}
				}

			}// for ( int i = 0 ;.....
		}// try block

		catch (Exception e1)
		{
			
			// Reached for non-SQL exceptions, such as failing to create the statement; the
			// connection is not closed on this path.
			errorMsg = "Error when building the query ...";
			return("5");
			
		}
		System.out.println("EgTableCreation closeConnection() "+new Date());
		closeConnection();
		return("0");
    }

    /**
     * Closes the statement before the connection; a failure only overwrites errorMsg and is not
     * rethrown.
     */
    public void closeConnection()
    {
		try
		{
			if ( stmt != null)
				stmt.close();
			if ( conn != null)
				conn.close();
		}
		catch (Exception e)
		{
	    	errorMsg	= "Error when closing the database connection ...";
		}

    }

	/**
	 * A missing DB_Server_Type makes equals throw, which is caught and printed, so isOraAdapter
	 * keeps its earlier value.
	 */
	public void  getInfo()
	{
		try
		{
			dbDriver = iniDBFile.getValue("DB_PROPERTIES", "sql.driver");
			dbUrl = iniDBFile.getValue("DB_PROPERTIES", "sql.url");
			
			String server_type = iniDBFile.getValue("DB_PROPERTIES", "DB_Server_Type");
			if (server_type.equals("EgMsSqlAdapter")== false)
				isOraAdapter = true;
		} catch (Exception e)
		{
            System.out.println("Exception " + e);
		}
	}

    public boolean connect()
    {
		try
		{

			getInfo();

			// The driver class named in the database ini file is loaded and instantiated by
			// reflection; a missing or bad name ends up in the catch and returns false.
			Class.forName(dbDriver).newInstance();

            // The literal passwords "NULL", "null", "none" and "NONE" all mean an empty password.
            if( (password.equals("NULL")) || (password.equals("null")) || (password.equals("none")) ||(password.equals("NONE")) )
            	password = "";

			System.out.println(dbUrl +" "+user +" ****");
			// A domain of "none" is treated like no domain; with a real domain, the credentials
			// and domain go in a Properties object, and useNTLMv2 is added only for the exact
			// value "true".
			if ( domain != null && !domain.equals("none")) {
				Properties props		= new Properties();
				props.put("user",		user);
				props.put("password",	password);
				props.put("domain",		domain);

				if ((ntlmV2		!= null) && (ntlmV2.equals("true")))
					props.put("useNTLMv2", ntlmV2);
                
                conn = DriverManager.getConnection(dbUrl, props);
			}
			else
                conn = DriverManager.getConnection(dbUrl, user, password);
			return(true);
        }
		catch(Exception exception)
		{
			errorMsg	= "Database connection failed ...";
			return(false);
		}

    }

    /**
     * The parameter shadows the pathDir field and holds one script's full path; null is returned
     * only when the file cannot be opened.
     */
    public java.util.Vector getData(String pathDir)
    {
		FileReader		fileread		= null;
		BufferedReader	bufferedReader	= null;
		String			queryData		= " Null";
		String 			sqlStr 			= "";
		int 			query_no 		= 0;
		Vector 			data_1 			= new Vector();  // indicates data vector ...
		boolean 		restrictTables	= false;
		String 			defTbls[]		= null;

		// For total.sql, only statements touching one of the default tables are kept; the table
		// names are lower-cased to match the lower-cased statement text.
		if (pathDir.endsWith("total.sql")) {
			restrictTables = true;

			EgDbaseInfo edbi = new EgDbaseInfo("manager");
			defTbls = edbi.getDefaultTables();
			if (defTbls != null) {
				for (int itr = 0; itr < defTbls.length; itr++)
					defTbls[itr] = defTbls[itr].toLowerCase();
			}
		}

		try {
			fileread		= new FileReader(pathDir);
		} catch(java.io.FileNotFoundException exception){
			return(null);
		}

		try
		{
			bufferedReader	= new BufferedReader(fileread);
	    	while( (queryData = bufferedReader.readLine()) != null)
			{
	    		if( queryData.length() > 0 )
				{
					sqlStr = sqlStr + " " + queryData;

					// Non-empty lines are joined with single spaces until one contains ';'; then
					// every ';' in the buffer turns into a space, e.g. lines "CREATE TABLE t1 ("
					// and "a int);" give " CREATE TABLE t1 ( a int) ".
					int index		= sqlStr.indexOf(";");
					if( index != -1 )
					{
						// a complete statement is got
		    			sqlStr	= sqlStr.replace(';', ' ');

						if (!restrictTables)
						{
							data_1.addElement(sqlStr);
						}
						else {
							// only keep the statements that touch one of the default tables
							if (defTbls != null)
							{
								String sql1, sql2;
								sql1 = sqlStr.toLowerCase();
								int start;
								for (int itr = 0; itr < defTbls.length; itr++)
								{
									// After the first "table", the trimmed rest must equal the
									// name or start with it plus a space, '_' or '(', so "create
									// table t1_log (x int)" matches default table "t1"; only
									// statements without "table" fall through to the " on " and "
									// into " tests.
									if ((start = sql1.indexOf("table")) >= 0) {
										sql2	= sql1.substring(start	+ 5).trim();
										if ( (sql2.equals(defTbls[itr])) 	||
											 (sql2.startsWith(defTbls[itr]	+ " "))	||
											 (sql2.startsWith(defTbls[itr]	+ "_"))	|| 
											 (sql2.startsWith(defTbls[itr]	+ "("))) {
											data_1.addElement(sqlStr);
										}
									}
									else if ((start = sql1.indexOf(" on ")) >= 0) {
										// Used for statements without the word "table", such as
										// index creation, where the name must follow a space after
										// " on ".
										sql2	= sql1.substring(start + 3);
										if ( (sql2.indexOf(" " + defTbls[itr] + "_") >= 0)		||
											 (sql2.indexOf(" " + defTbls[itr] + " ") >= 0)		||
											 (sql2.indexOf(" " + defTbls[itr] + "(") >= 0))
											data_1.addElement(sqlStr);
									}
									else if ((start = sql1.indexOf(" into ")) >= 0) {
										sql2	= sql1.substring(start + 5);
										if ( (sql2.indexOf(" " + defTbls[itr] + " ") >= 0)		||
											 (sql2.indexOf(" " + defTbls[itr] + "(") >= 0))
											data_1.addElement(sqlStr);
									}
								}
							}
						}
						sqlStr = "";
					}
				}
			}
			bufferedReader.close();
		}
		catch (Exception e){	;	// do nothing
		}

		// The same statement can be added once per matching default table, so entries are trimmed
		// and duplicates dropped while keeping first-seen order.
		Vector v = new Vector();
		String temp = "";
		for (int itr = 0; itr < data_1.size(); itr++)
		{
			temp = (String)data_1.elementAt(itr);
			temp = temp.trim();
			if (!v.contains(temp))
				v.add(temp);
		}
		return(v);
    }

    /**
     * Only lines that start with "DROP " in any case are taken, each as one whole statement, so a
     * DROP split over several lines is cut at the line end.
     */
    public static Vector getDrop(String pathDir)
    {
		FileReader		fileread		= null;
		BufferedReader	bufferedReader	= null;
		String			queryData		= " Null";
		Vector 			data_1 			= new Vector();  // indicates data vector ...

		try
		{
			fileread		= new FileReader(pathDir);
		}
		catch(java.io.FileNotFoundException exception)
		{
			return(null);
		}

		try
		{
			bufferedReader	= new BufferedReader(fileread);
	    	while ( (queryData = bufferedReader.readLine()) != null)
			{
	    		if (queryData.toUpperCase().startsWith("DROP ")) {
					if ( (queryData.indexOf(";") != -1) ) // a complete statement is got
		    			queryData = queryData.replace(';', ' ');

					data_1.add(queryData.trim());
				}
			}
			if (fileread != null)
				fileread.close();
			if (bufferedReader != null)
				bufferedReader.close();
		}
		catch (Exception e) {
			try {
				if (fileread != null)
					fileread.close();
				if (bufferedReader != null)
					bufferedReader.close();
			} catch (Exception ex){	;	}
		}
		return(data_1);
	}

	/**
	 * Returns from unchanged when any argument is null or there is no match; otherwise every
	 * non-overlapping occurrence is replaced left to right.
	 */
	private static String replace(String from, String this_str,String by_str)
	{
		if (from == null || this_str == null || by_str == null)
			return from;

		StringBuffer buffer = new StringBuffer();
		String src = from;

		int index1;
		index1 = src.indexOf(this_str);
		int strLen = this_str.length();
		if (index1 < 0)
			return from;

		// Each pass copies the text before the match plus the replacement and continues after the
		// match, e.g. "a(4000)b(4000)" becomes "a(2000)b(2000)".
		while (index1 > -1)
		{

			buffer.append(src.substring(0, index1) + by_str);
			src = src.substring(index1+strLen , src.length());

			index1 = src.indexOf(this_str);
		}
		if (src.length() > 0)
			buffer.append(src);

		return buffer.toString();
	}
}
