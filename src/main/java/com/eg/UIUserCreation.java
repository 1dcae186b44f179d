/*
 * Creates an Oracle database user from a fixed-layout argument array. The constructor checks and
 * stores the arguments, then execute verifies that the name is not yet in dba_users and runs the
 * DDL that creates the user and grants it rights. Both steps go through connect, which first calls
 * checkVersion to open a timed probe connection, read the server release into version and close
 * it, then opens the working connection kept in conn until createUser calls closeConnection. The
 * version steers the path: Oracle7.x logs in as sys, may run SQL scripts read by getData from
 * pathDir and builds catalog objects, while later releases log in as the DBA user.
 */
package com.eg;

import com.zenrero.util.StringUtils;

import zenrero.TransactionBean;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * creates a new database user
 */
public class UIUserCreation extends EgConfigInfo{

	Connection conn = null;
	Statement stmt =null;
	String host;
	String sid;
	String port;
	String dbaUser;
	String dbaPassword;
	String userName;
	String password;
	String dbconnection;
	String defaultTspace;
	String tempTspace;
	String selVersion; 
	String sysPassword;
	TransactionBean trans=new TransactionBean();
    EgDateInfo dateInfo = new EgDateInfo();
	/**
	 * Folder holding the SQL scripts read by getData; the constructor sets it with a separator
	 * that depends on the ManagerOS setting.
	 */
	String pathDir="";
	String fileName;	
	String query_string = "";
	/**
	 * Quota clause value put into every CREATE USER statement.
	 */
	String size_alloc = "unlimited";
	public String errorMsg = null;
	/**
	 * Release reported by the server in the form OracleN.x with no space, set by checkVersion.
	 * selVersion instead holds the caller's choice, such as "Oracle 7.x" or "Above".
	 */
	public String version = null;
	/**
	 * Guards connect: while true, connect returns at once and reuses conn.
	 */
	boolean isConnected;
	boolean isUserExist;
	public boolean isSuccessful = false;
	/**
	 * Set for the 22-element layout with "Oracle 7.x", so initialize also demands -syspassword at
	 * index 20.
	 */
	public boolean pwd_flag = false;

	/**
	 * isSuccessful here reflects the constructor's argument checks; execute runs only when they
	 * passed.
	 */
	public static void main(String[] args)
	{
		UIUserCreation objOUserCreation = new UIUserCreation(args);
		if(objOUserCreation.isSuccessful == false)
			return;
		boolean successFlag = objOUserCreation.execute();
		if(successFlag == false)
			return;
	} //main() ends
	/**
	 * Only option names at even indexes are checked, never their values. The constructor has
	 * already ensured at least 20 elements, and exactly 22 when pwd_flag is set, so every index
	 * read here exists.
	 */
	boolean initialize(String[] args)
	{
		   if (pwd_flag == false)
		   {
			if(args[0].equals("-host") && args[2].equals("-port") && args[4].equals("-sid") && args[6].equals("-dbauser")  && args[8].equals("-dbapassword") 
					&& args[10].equals("-username") && args[12].equals("-userpassword") && args[14].equals("-defaulttablespace")&& args[16].equals("-temptablespace")&& args[18].equals("-version"))
				return true;
			else
			{
				System.out.println("Usage java UIUserCreation -host <hostname>  -port <portNo> -sid<Database Instance Name> -dbauser <DbUser>  -dbapassword <UserPasswd> -username <user name>  -userpassword  <password for user >-defaulttablepspace <default Table space> -temptablespace -version <Oracle version>");
				errorMsg = "Passed parameters not correct. ";
				return false;
			}
		   }
		   else
			{
				if(args[0].equals("-host") && args[2].equals("-port") && args[4].equals("-sid") && args[6].equals("-dbauser")  && args[8].equals("-dbapassword") 
						&& args[10].equals("-username") && args[12].equals("-userpassword") && args[14].equals("-defaulttablespace")&& args[16].equals("-temptablespace")&& args[18].equals("-version")&& args[20].equals("-syspassword"))
					return true;
				else
				{
					System.out.println("Usage java UIUserCreation -host <hostname>  -port <portNo> -sid<Database Instance Name> -dbauser <DbUser>  -dbapassword <UserPasswd> -username <user name>  -userpassword  <password for user >-defaulttablepspace <default Table space> -temptablespace -version <Oracle version>  -syspassword <password for sys>");
					errorMsg = "Passed parameters not correct. ";
					return false;
				}
			}
	}//initialize() ends

	/**
	 * The connection opened by validateUser stays open, so the connect call in createUser reuses
	 * it, and createUser closes it at the end.
	 */
	public boolean execute()
	{
		int count=0;
		isSuccessful = validateUser(userName);
		if (isSuccessful == false) {
			return false;
		}
		
		isSuccessful = createUser();
		if (isSuccessful == false) {
			return false;
		}
		return true;
	}
	public String getErrorMsg(){
		 return errorMsg;
	} //getErrorMsg() ends

	public UIUserCreation(String[] args)
	{
		
		String eGHome = EgInstallInfo.getInstallDir( );
		trans.createFile("eg_services.ini");
		// The ManagerOS entry of eg_services.ini picks the separator: WINDOWS gives backslashes,
		// any other value forward slashes.
		if(trans.getStrValue("MISC_ARGS", "ManagerOS").equalsIgnoreCase("WINDOWS"))
		pathDir= eGHome+"\\bin\\database\\uiscripts\\";
		else
		pathDir= eGHome+"/bin/database/uiscripts/";

		//Initialize variables
if( !(args.length==22 && args[19].equals("Oracle 7.x"))) {
       // Only lengths of 20, or of 22 and above, get past this test; e.g. 19 or 21 elements stop
       // here with "Inadequate parameters."
       if(args.length < 20 || args.length == 21) {
		  errorMsg = "Inadequate parameters. ";
		  return ;
	    }
		isSuccessful = initialize(args);
		if(isSuccessful == false)
			return;
		host=args[1];
		port=args[3];
		sid=args[5];
		dbaUser=args[7];
		dbaPassword=args[9];
		userName=args[11];
		password=args[13];
		defaultTspace=args[15];
		tempTspace=args[17];
		selVersion=args[19];
		// In this branch a 22-element array never carries "Oracle 7.x" at index 19, so element 21
		// always becomes dbconnection, e.g. "pdb".
		if(args.length==22){
			if(args.length==22 && selVersion.equals("Oracle 7.x")){
				sysPassword=args[21];
			
			}
			else {
				dbconnection=args[21];
			}
		}
		isConnected =false;
		isUserExist =false;
		}
		else
{
	// Reached only with 22 elements and "Oracle 7.x", so initialize checks -syspassword and
	// element 21 becomes the sys password.
	pwd_flag=true;
	
	if(args.length<20 || args.length==21){
		  errorMsg = "Inadequate parameters. ";
		  return ;
	}
	isSuccessful = initialize(args);
	if(isSuccessful == false)
		return;
	host=args[1];
	port=args[3];
	sid=args[5];
	dbaUser=args[7];
	dbaPassword=args[9];
	userName=args[11];
	password=args[13];
	defaultTspace=args[15];
	tempTspace=args[17];
	selVersion=args[19];
	if(args.length==22){
		if(args.length==22&&selVersion.equals("Oracle 7.x")){
			sysPassword=args[21];
		}
		else {
			dbconnection=args[21];
		}
	}
	isConnected =false;
	isUserExist =false;
}	
}//UIUserCreation() ends

	//checks that the user doesn't exist yet
	boolean validateUser(String uName)
	{
		// Returns false both when the connection fails, keeping the errorMsg set by connect, and
		// when the name is taken; the connection is left open for createUser.
		boolean isValid = true;
		int count=0;
		if (connect() == false) {
		  	return false;
		}
		boolean isPresent = checkUserInDatabase(uName);
		if(isPresent == true){
			errorMsg = "User "+uName+" already exists. ";
			isValid= false;
		}
		return isValid;
	}//validateUser() ends

	/**
	 * Reads every name in dba_users and compares them case-insensitively, so "Scott" matches an
	 * existing SCOTT. Any query failure ends with false, which validateUser reads as the name
	 * being free.
	 */
	public boolean checkUserInDatabase(String uName) {
		// This local statement shadows the field, so closing it leaves the statement field used by
		// createUser untouched.
		Statement stmt = null;
		boolean isPresent = false;
		String quer_str = "SELECT username FROM dba_users";
		try {
			stmt = conn.createStatement();
			ResultSet rs = null;
			try {
				rs = stmt.executeQuery(quer_str);
			} catch (SQLException sqlerr) {
				errorMsg = "Error in query.";
				isPresent = false;
				sqlerr.printStackTrace();
			}
			if (rs != null) {
				while (rs.next()) {
					if (uName.equalsIgnoreCase(rs.getString(1))) { 
						isPresent = true;
						break;
					}
				}
			}
			rs.close();
			rs = null;
		} catch (SQLException sqlerr) {
			errorMsg = "Error in query.";
			isPresent = false;
			sqlerr.printStackTrace();
		} catch (Exception ex) {
			errorMsg = "Exception thrown.";
			isPresent = false;
			ex.printStackTrace();
		}
		try {
			if (stmt != null)
				stmt.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isPresent;
	}
	//Creates the new user
	boolean createUser()
	{
		ResultSet rs = null;
		boolean isCreated=true;
		int count=0;
		// After validateUser this normally returns at once, because isConnected is still true.
		if (connect() == false) {
		  	errorMsg = "Connection to database failed.";
		  	return false;
		}
		// The names are pasted into DDL unquoted and the password inside double quotes, so each
		// name must start with a letter and hold only letters, digits, _, $ and #, and the
		// password may hold no double quote; e.g. "app_user1" passes, while "1user" and "a-b"
		// fail.
		if (!isOracleName(userName) || !isOracleName(defaultTspace) || !isOracleName(tempTspace)
				|| password == null || password.indexOf('"') >= 0) {
			errorMsg = "Invalid user name, password or tablespace name.";
			closeConnection();
			return false;
		}
		try
		{
			stmt = conn.createStatement();
	// version comes from checkVersion, e.g. "Oracle7.x" when the caller asked for "Oracle 7.x" and
	// the server banner shows release 7.
	if(version.equals("Oracle7.x")){
			String str[] ={"orascript7.x1.sql","orascript7.x2.sql"};
				    String quer_str = "SELECT * FROM dba_roles WHERE role = 'SELECT_CATALOG_ROLE'";
					try
					{
						rs = stmt.executeQuery(quer_str);
						// The scripts run only when SELECT_CATALOG_ROLE is missing; a missing
						// script file aborts the call with its path in errorMsg.
						if (rs.next()==false)  
						{
							for(int i = 0; i < str.length; i++) {
								fileName = str[i];
								Vector vect = getData(fileName);
								if (vect == null) {
									errorMsg = "File  "+pathDir+fileName+"  doesn't exist.";
									closeConnection();
									return false;
								}
								int size = vect.size();
								// A failing statement in the first script is logged and skipped;
								// in the second script the first failure, with its chained
								// exceptions printed, aborts the whole call.
								if (fileName.equals("orascript7.x1.sql")) {
									for (int j = 0; j < size; j++) {
										String quer_str2 = (String) vect.get(j);
										String nsql = conn.nativeSQL(quer_str2);
										try {
											boolean br = stmt.execute(nsql);
										} catch (SQLException se) {
											errorMsg = "Error in query.";
											se.printStackTrace();
										}
									}
								}
								else {
									int j = 0;
									while (j < size) {
										String quer_str2 = (String) vect.get(j);
										String nsql = conn.nativeSQL(quer_str2);
										boolean br = false;
										try {
											br = stmt.execute(nsql);
											j++;
										} catch (SQLException se) {
											se.printStackTrace();
											SQLException sle = se;
											while ((sle = sle.getNextException()) != null) {
												sle.printStackTrace();
											}
											errorMsg = "Error in query.";
											closeConnection();
											return false;
										}
									}
								}
							}
							// The view and the public synonym are each created only when the
							// dictionary lookup finds none, so a rerun does not fail on an
							// existing object.
							String quer_str2 = "SELECT * FROM dba_views WHERE view_name = 'V_$TABLESPACE'";
							try {
								ResultSet rs1 = stmt.executeQuery(quer_str2);
								if (rs1.next() == false) {
									try {
										query_string = "CREATE VIEW v_$tablespace AS SELECT ts#,name FROM ts$ WHERE online$=1";
										stmt.executeQuery(query_string);
									} catch (SQLException se) {
										errorMsg = "Error in "+query_string;
										se.printStackTrace();
										closeConnection();
										return false;
									}
								}
								rs1.close();
							} catch (SQLException se) {
								errorMsg = "Error in check view query.";
								se.printStackTrace();
								closeConnection();
								return false;
							}
							String quer_str3 = "SELECT * FROM dba_synonyms WHERE synonym_name = 'V$TABLESPACE'";
							try {
								ResultSet rs1 = stmt.executeQuery(quer_str3);
								if (rs1.next() == false) {
									try {
										query_string = "CREATE PUBLIC SYNONYM v$tablespace FOR v_$tablespace";
										stmt.executeQuery(query_string);
									} catch (SQLException se) {
										errorMsg = "Error in "+query_string;
										se.printStackTrace();
										closeConnection();
										return false;
									}
								}
								rs1.close();
							} catch (SQLException se) {
								errorMsg = "Error in check synonym query.";
								se.printStackTrace();
								closeConnection();
								return false;
							}
							try {
								// This grant runs every time the script branch runs.
								query_string = "GRANT SELECT ON v_$tablespace TO select_catalog_role";
								stmt.executeQuery(query_string);
							} catch (SQLException se) {
								errorMsg = "Error in "+query_string;
								se.printStackTrace();
								closeConnection();
								return false;
							}
						}
						rs.close();
						rs = null;
		
				// When this lookup returns no row, zenreRoRole is created and given connect,
				// resource and select_catalog_role before the user exists, because the grant below
				// names the role.
				String checkForRole = "SELECT role FROM dba_roles WHERE role='EGURKHAROLE'";
				try {
					rs = stmt.executeQuery(checkForRole);
					if (rs.next() == false) {
							String qer_str2 = "CREATE role zenreRoRole";
							try {
								boolean br = stmt.execute(qer_str2);
							} catch (SQLException se) {
								errorMsg = "Error in create egurkharole query.";
								se.printStackTrace();
								closeConnection();
								return false;
							}
							qer_str2 = "GRANT connect,resource, select_catalog_role TO zenreRoRole";
							try {
								boolean br = stmt.execute(qer_str2);
							} catch (SQLException se) {
								errorMsg = "Error in grant connect, resource, select_catalog_role query.";
								se.printStackTrace();
								closeConnection();
								return false;
							}
					}
					rs.close();
					rs = null;
				} catch (SQLException se) {
					errorMsg = "Error in check role query.";
					se.printStackTrace();
					closeConnection();
					return false;
				}
				// e.g. user APPU, password pw and tablespaces USERS and TEMP give CREATE USER APPU
				// IDENTIFIED BY "pw"  DEFAULT TABLESPACE USERS  TEMPORARY TABLESPACE TEMP QUOTA
				// unlimited ON USERS.
				String quer_str1 = "CREATE USER " + userName + " IDENTIFIED BY " + "\"" + password + "\" " + " DEFAULT TABLESPACE " + defaultTspace + "  TEMPORARY TABLESPACE " + tempTspace + " QUOTA " + size_alloc + " ON " + defaultTspace;
				try {
					stmt.execute(quer_str1);
				} catch (SQLException se) {
					errorMsg = "Error in create user query. Invalid default/temporary tablespace.";
					se.printStackTrace();
					closeConnection();
					return false;
				}
				quer_str1 = "GRANT zenreRoRole TO "+userName;
		try { 
				  
					stmt.execute(quer_str1);
				  }
				catch(SQLException se){	

					errorMsg = "Error in "+quer_str1;
					se.printStackTrace();
					closeConnection();
					return false;
				}
					try{
						if( stmt != null ){
				   			stmt.close();
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
		}catch(Exception ex){
			ex.printStackTrace();
			errorMsg = "File  "+pathDir+fileName+"  doesn't exist.";
			return false;
		}
					try{
						if( stmt != null ){
				   			stmt.close();
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
			}else{
				// Every release except Oracle12.x gets the shared role; Oracle12.x skips it, and
				// its user later receives connect, resource and select_catalog_role directly.
				if(!StringUtils.isNull(version)&&!version.equals("Oracle12.x")){
				String checkForRole = "SELECT role FROM dba_roles WHERE role='EGURKHAROLE'";
				try {
					rs = stmt.executeQuery(checkForRole);
					if(rs.next()==false)	{
							String qer_str2 = "CREATE role zenreRoRole ";
				   			try{	
								boolean br = stmt.execute(qer_str2);
							}catch(SQLException se){
								errorMsg = "Error in create role query.";
								se.printStackTrace();
								closeConnection();
								return false;
							}
							qer_str2 = "GRANT connect,resource,select_catalog_role TO zenreRoRole";
							try{	
								boolean br = stmt.execute(qer_str2);
							}catch(SQLException se){
								errorMsg = "Error in grant connect, resource, select_catalog_role query.";
								se.printStackTrace();
								closeConnection();
								return false;
							}
					}
					rs.close();
					rs = null;
				}catch(SQLException se){
					errorMsg = "Error in check role query.";
					se.printStackTrace();
					closeConnection();
					return false;
				}
			
			}
				// Any failure of this statement is reported as a bad tablespace, whatever its
				// cause.
				String quer_str1 = "CREATE USER "+userName+" IDENTIFIED BY "+"\""+password+"\" "+" DEFAULT TABLESPACE "+defaultTspace+ "  TEMPORARY TABLESPACE "+tempTspace+" QUOTA "+size_alloc+" ON "+defaultTspace;
				try { 
					
					stmt.execute(quer_str1);
					
				  }
				catch(SQLException se){	
					errorMsg = "Error in create user query. Invalid default/temporary tablespace.";
					se.printStackTrace();
					closeConnection();
					return false;
			    }
			    if(!StringUtils.isNull(version)&&!version.equals("Oracle12.x")){
				quer_str1="GRANT zenreRoRole TO "+userName;}
				else{
					quer_str1="GRANT connect,resource,select_catalog_role TO "+userName;
				}
				try { 
					stmt.execute(quer_str1);
				  }
				catch(SQLException se){	
					errorMsg = "Error in "+quer_str1;
					se.printStackTrace();
					closeConnection();
					return false;
			    }
					try{
						if( stmt != null ){
				   			stmt.close();
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
			}
			}
			
		catch(Exception ex)
		{
   			// Errors outside the inner handlers, such as createStatement failing, land here and
   			// close the connection.
   			ex.printStackTrace();
		   	isCreated = false;
		   	closeConnection();
		   	errorMsg = "Error in createUser()";
	     		return isCreated;
		}//catch() ends
		// Success also ends the session, so a later connect opens a fresh one.
		closeConnection();
	     	return isCreated;
	}//createUser() ends
   
   	/**
   	 * Closes the shared statement and connection and clears isConnected so that connect reconnects
   	 * next time; if a close throws, the failure is only printed and isConnected keeps its old
   	 * value.
   	 */
   	void closeConnection()
   	{
	   	try{
			if( stmt != null )
		   		stmt.close();
		   	if( conn != null )
		   		conn.close();
		   	isConnected = false;
	   	}catch( Exception ex ){ex.printStackTrace();}

   	}//closeConnection() ends

	/**
	 * Accepts a letter followed by letters, digits, _, $ or #; null or an empty string gives
	 * false.
	 */
	private static boolean isOracleName(String name)
	{
		return name != null && name.matches("[A-Za-z][A-Za-z0-9_$#]*");
	}
   	
  	/**
  	 * Each fresh connect first runs checkVersion, which opens and closes its own probe connection
  	 * and sets version. Only then is the working connection opened: as sys with sysPassword for
  	 * Oracle7.x, and as the DBA user otherwise. A false from checkVersion returns false and keeps
  	 * its errorMsg.
  	 */
  	boolean connect()
  	{
		if(isConnected == true) return true;
		/*
		 * Connect to the database using the given parameters
		 */
		if (checkVersion(dbaUser, dbaPassword, selVersion) == true) {

		if(version.equals("Oracle7.x")){
			try
			{
				Class.forName("oracle.jdbc.driver.OracleDriver");
				conn=DriverManager.getConnection("jdbc:oracle:thin:@"+host+":"+port+":"+sid ,"sys" ,sysPassword);
				isConnected= true;
			}
			catch(Exception e)
			{
				errorMsg = "Connection to database failed. Invalid SYS password.";
				e.printStackTrace();
				isConnected = false;
			} // catch(Exception e) ends
			return isConnected;
		}else{
			try			{
				Class.forName("oracle.jdbc.driver.OracleDriver");
				String str="";
				// A pdb target on Oracle12.x uses the host:port/name service form of the thin URL;
				// every other case uses host:port:sid.
				if(!StringUtils.isNull(selVersion)&&selVersion.equals("Oracle12.x")&&(!StringUtils.isNull(dbconnection))&& dbconnection.equals("pdb")){
					str = "jdbc:oracle:thin:@"+host+":"+port+"/"+sid;
				}else{
			    str= "jdbc:oracle:thin:@"+host+":"+port+":"+sid;}
				conn=DriverManager.getConnection(str,dbaUser,dbaPassword);
			isConnected= true;
			}
			catch(Exception e)
			{
				errorMsg = "Connection to database failed.Invalid DB admin/password.";
				e.printStackTrace();
				isConnected = false;
			} // catch(Exception e) ends


			return isConnected;
	    	}	
	   	}
		return false;
  	} //connect() ends
    

	/**
	 * Returns true only after the probe connection answered within the timeout, yielded a non-null
	 * conn and v$version matched the requested release; on success the probe connection is closed
	 * again.
	 */
	boolean checkVersion(String user, String passkey,String version1 ) {
		ResultSet rs = null;
		Statement stmt = null;
		boolean valid = false;
		String quer_str = "";
		String str ="";
		String version = version1;
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
			
			String conStr ="";
			if (!StringUtils.isNull(version1) && version1.equals("Oracle12.x") && (!StringUtils.isNull(dbconnection)) && dbconnection.equals("pdb")) {
				conStr = host + ":" + port + "/" + sid;
			}else{
			 conStr = host+":"+port+":"+sid;  }
			DBConnectionThread DBThread = new DBConnectionThread(conStr,user,passkey);

			// checkForTimeout gives the connecting thread about ten seconds; a thread that has not
			// finished is stopped and the call fails.
			if (checkForTimeout (DBThread) == false) {
				errorMsg = "Connection refused.Invalid hostname/portno/sid or invalid DB admin/password.";
				return false;
			}
			conn = DBThread.conn;
			if (conn == null) {
				errorMsg = "Connection refused.Invalid hostname/portno/sid or invalid DB admin/password.";
				return false;
			}

			stmt = conn.createStatement();
			quer_str = "SELECT * FROM v$version";
			rs = stmt.executeQuery(quer_str);
			if (rs != null) {
				while (rs.next()) {
					str = rs.getString(1);
					// e.g. a row "... Release 11.2.0.1.0 - Production" yields "11.2.0.1.0" between
					// Release and the first hyphen, then "11." up to the first dot, then
					// "Oracle11.x".
					if (str.indexOf("Release") > 0) {
						String strChar = "Release";
						str = str.substring(str.indexOf(strChar) + strChar.length(), str.indexOf("-")).trim();
						str = str.substring(0, str.indexOf(".") + 1);
						str = "Oracle" + str + "x";
						// For "Above" or "Oracle12.x", a Release row other than "Oracle 7.x" sets
						// version without stopping, so the last such row wins. Any other request,
						// with its spaces removed ("Oracle 11.x" becomes "Oracle11.x"), must equal
						// the first Release row, or the call fails.
						if (str.equals("Oracle 7.x") == false && (version.equals("Above") || version.equals("Oracle12.x"))) {
						this.version = str;
						} else if (str.equals(version.replace(" ", ""))) {
							this.version = str;
							break;
						} else {
							errorMsg = version + "  not found on  " + host;
							closeConnection();
							return false;
						}
					}
				}
			}
			rs.close();
			rs = null;
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (SQLException sqlerr) {
			errorMsg = "Error in query.";
			sqlerr.printStackTrace();
			return false;
		} catch (Exception ex) {
			errorMsg = "Error in query.";
			ex.printStackTrace();
			return false;
		}
		// The probe connection is closed here; connect then opens the working one.
		closeConnection();
		valid = true;
		return valid;
	}
  	/**
  	 * Joins non-empty lines, each prefixed by a space, until the buffer holds a semicolon, then
  	 * stores it with every ';' turned into a space; e.g. "GRANT x" and "TO y;" give " GRANT x TO y
  	 * ". Text after the last semicolon is dropped, a missing file gives null, and a read error
  	 * returns the statements gathered so far.
  	 */
  	public Vector getData(String fname)
  	{
     	String filename=pathDir+fname;
		FileReader fr= null;
		BufferedReader br=null;
     	int count=1;
     	String str=" Null";
     	String str1="";
     	int size=0;
     	Vector vect= new Vector();
     	try{
	    	br= new BufferedReader(new FileReader(filename));
	    }
	    catch(FileNotFoundException fe)
	    {
		    return null;
	    }
     	try{
			while ((str=br.readLine()) != null)
			{
				if(str.length()> 0)
				{
		        	str1=str1+" "+str;
		        	if(str1.indexOf(";") != -1)
		        	{
		         		vect.addElement(str1.replace(';',' '));
		         		str1="" ;
		        	}//if()
		    	}//if()
			}//while()
	    	br.close();
		}catch(Exception e){}
		return vect;
  	}//getData() ends
	/**
	 * The waits are 100, 200, 400, 800, 1600 and 3200 ms, then the 3700 left to reach 10000, seven
	 * in all. done is tested only after each wait, so a connection that finishes early is noticed
	 * when the current wait ends.
	 */
	private boolean checkForTimeout (DBConnectionThread DBThread)
	{
	 long totalRead      = 0;
	 long readCount      = 100;
	 long timeoutCount   = 10000;
            /**
	     * check the flag 'done' to see if the connection thread
	     * is done. For each pass in while loop, the wait
	     * is doubled.
	     */
	 while (true)
	 {
	  suspendForPeriod (readCount, DBThread);
	  if (DBThread.done)
	  {
	   return true;
	  }
	  totalRead += readCount;
	  if (totalRead >= timeoutCount)
	  {
	   // On timeout the connecting thread is interrupted and then stopped, and the caller treats
	   // the host as unreachable.
	   DBThread.interrupt();
	   java.lang.Thread.currentThread().yield();
	
	   DBThread.stop();
	   return false;
	  }
	  // increase the timeout by a factor of 2
	  readCount = readCount * 2;
	  if (timeoutCount-totalRead < readCount)
	   readCount = timeoutCount-totalRead;
	  if (readCount <= 0)
	  {
	   break;
	  }
	 }
	 DBThread.interrupt();
	 java.lang.Thread.currentThread().yield();
	
	 DBThread.stop();
	 return false;
	}

	/**
	 * Sleeps until the clock passes the end time fixed at entry, recomputing the remainder from
	 * dateInfo after each sleep so that an interrupted sleep is resumed. A remainder below
	 * EgConfigInfo.minSleep is raised to it, so the total wait can slightly exceed period.
	 * Thread.sleep is static, so the calling thread sleeps, not DBThread.
	 */
	public void suspendForPeriod (long period, DBConnectionThread DBThread)
	{
	 
	 long endTime = dateInfo.egetUTCDate() + period;

	 while (period > 0)
	 {
	  if (period < EgConfigInfo.minSleep)
	   period = EgConfigInfo.minSleep;
	  try
	  {
	   DBThread.sleep (period);
	  }
	  catch (Exception e)
	  {
	  }
	  period = endTime - dateInfo.egetUTCDate();
	 }
	}
}
