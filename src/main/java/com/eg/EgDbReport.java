/*
 * Runs one SQL query against a chosen database and prints the result rows to standard output. main
 * collects the database type, host, port, database or instance name, user, password, domain and
 * query, either from nine arguments or from console prompts. It maps the type code 1 to 9 to a
 * JDBC driver class and URL, builds the connection properties and connects through DriverManager.
 * closeRs, closeStmt and closeConn release the result set, statement and connection in the finally
 * block, each skipping null.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

public class EgDbReport
{
	/**
	 * With 9 arguments, the values are taken from arg[0..8], arg[8] being the query, and port-NONE,
	 * SSL, service name and Oracle cluster handling all use their defaults. Any other argument
	 * count switches to interactive prompts.
	 */
	public static void main (String arg[])throws Exception
	{
			String dbType	;
			String host		;
			String port 	;
			String dbName	= "";
			String instance = "";
			String user 	;
			String password ;
			String isNTLMv2	;
			String domain 	= "none";
			String serviceName = "";
			// Set before any connection is made, so the JSSE provider sees the value when SSL
			// connections are made.
			System.setProperty("jsse.enableCBCProtection","false");

			BufferedReader br = new BufferedReader( new InputStreamReader( System.in ) );

			Connection conn = null;
			String dbDriver	=	"";
			String urlStr	=	"";
			String query = "";
			// Stay "false" unless a prompt sets them, so nine-argument runs and other database
			// types connect without these SSL options.
			String secVal = "false";
			String pgSsl = "false";
			int	timeoutVal = 0;

			if(arg.length == 9)
			{
				dbType	=	arg[0];
				host	=	arg[1];
				port	=	arg[2];
				dbName	=	arg[3];
				instance   =  arg[4];
				user	=	arg[5];
				// Both input modes pass the password through EgCrypt.decrypt before it is used.
				password=	EgCrypt.decrypt(arg[6]);
				domain	=	arg[7];
				query	=	arg[8];

			}
			else
			{
				System.out.println("");
				System.out.println("Choose the DB type ");
				System.out.println("===================");
				System.out.println("");
				System.out.println("1. Microsoft SQL Server (Type NONE for port and domain if not applicable)");
				System.out.println("2. Oracle ");
				System.out.println("3. MySQL ");
				System.out.println("4. Sybase ");
				System.out.println("5. MariaDB ");
				System.out.println("6. PostgreSQL ");
				System.out.println("7. SAP HANA ");
				System.out.println("8. DB2 UDB ");
				System.out.println("9. Progress Database");
				System.out.println("");
				System.out.print("Enter your choice \t : ");
				dbType	=	(br.readLine());
				System.out.print("Enter the Host IP \t : ");
				host	=	(br.readLine());
				System.out.print("Enter the Port \t \t : ");
				port	=	(br.readLine());
				if(dbType.equals("1"))
				{
					System.out.print("Enter the DB name \t : ");
					dbName	=	(br.readLine());
					// Only a port of NONE (any case) leads to a named-instance connection, which
					// needs the instance name.
					if(port !=null && port.length()>0 && (port.equalsIgnoreCase("NONE")))
					{
						System.out.print("Enter the Instance name  : ");
						instance  =	(br.readLine());
					}
					System.out.print("Is the SQL server SSL enabled? [y/n] \t : ");
					secVal = (br.readLine());
				}
				else if(dbType.equals("2"))
				{
					System.out.print("Enter the SID name \t : ");
					dbName	=	(br.readLine());
					// The service-name prompt appears only when the SID is blank or spelled NULL
					// or none, and a service name then takes priority when the URL is built.
					if(dbName == null || dbName.equalsIgnoreCase("NULL") || dbName.equalsIgnoreCase("none") || dbName.length() == 0 || dbName.equals(""))
					{
						System.out.print("Enter the Service Name \t : ");
						serviceName = (br.readLine());
					}
				}
				else if(dbType.equals("7"))
				{
					// SAP HANA gets no database-name prompt, so dbName stays empty; its URL uses
					// only host and port.
					if(dbName == null || dbName.equalsIgnoreCase("NULL") || dbName.equalsIgnoreCase("none") || dbName.trim().length() == 0 || dbName.equals(""))
					{
						dbName	=	dbName.trim();
					}
				}
				else
				{
					System.out.print("Enter the DB name \t : ");
					dbName	=	(br.readLine());
				}
				System.out.print("Enter the User name \t : ");
				user	=	(br.readLine());
				System.out.print("Enter the Password \t : ");
				password=	EgCrypt.decrypt((br.readLine()));
				if(dbType.equals("6"))
				{
					System.out.print("Is the PostgreSQL server SSL enabled? [y/n] \t : ");
					pgSsl = (br.readLine());
				}
				if(dbType.equals("1"))
				{
					System.out.print("Enter the Domain \t : ");
					domain	=	(br.readLine());

					System.out.println("Domain name is:"+domain);
				}

				System.out.print("Enter the Query \t : ");
				query	=	(br.readLine());
				System.out.println("Received query is "+query);

				// Only the interactive path drops one trailing ';' or ':', e.g. "SELECT 1;"
				// becomes "SELECT 1"; a query given as an argument is sent unchanged.
				if (query.endsWith(";") || query.endsWith(":"))
					query = query.substring(0, query.length() - 1);

			}


			// Oracle
			if(dbType.equals("2"))
			{
				dbDriver	= "oracle.jdbc.driver.OracleDriver";

				// A service name gives the "@//host:port/service" form; otherwise dbName is used
				// as the SID in "@host:port:sid".
				if(serviceName != null && !serviceName.equalsIgnoreCase("NULL") && !serviceName.equalsIgnoreCase("none") && serviceName.length() != 0)
				{
					System.out.println("Entering the Oracle cluster Connection for getting ServiceName !!!");
					urlStr		=	"jdbc:oracle:thin:@//" + host + ":" + port + "/" + serviceName;
				}
				else
				{
					System.out.println("Entering the Oracle Connection for getting SID !!!");
					urlStr		= 	"jdbc:oracle:thin:@"+host+":"+port+":"+dbName;
				}
			}

			// SqlServer
			boolean ssl = false;
			if(secVal != null && secVal.length() != 0 )
			{
				// Any answer other than false, no or n (any case) enables SSL, so "y" does, while
				// an empty answer leaves it off.
				if ((secVal.equalsIgnoreCase("false")) || (secVal.equalsIgnoreCase("no")) || (secVal.equalsIgnoreCase("n")))
				{
					ssl = false;
				}
				else
				{
					ssl = true;
				}
			}
			if(dbType.equals("1"))
			{
				dbDriver	=	"net.sourceforge.jtds.jdbc.Driver";

				String str = "jdbc:jtds:sqlserver://"+host;
				if(port !=null && port.length()>0 && (port.equalsIgnoreCase("NONE")))
				{
					if(ssl == false)
						urlStr		=	str+"/"+dbName+";INSTANCE="+instance;
					else
						urlStr		=	str+"/"+dbName+";INSTANCE="+instance+";ssl=request";
				}
				else
				{
					if(ssl == false)
						urlStr		=	str+":"+port+"/"+dbName;
					else
						urlStr		=	str+":"+port+"/"+dbName+";ssl=request";
				}
			}

			// MySQL,Mariadb
			if(dbType.equals("3") || dbType.equals("5"))
			{
				dbDriver	=	"com.mysql.cj.jdbc.Driver";
				// MySQL and MariaDB share one driver; only type 3 adds useSSL=false to the URL.
				if(dbType.equals("3"))
					urlStr		=	"jdbc:mysql://"+host+":"+port+"/"+dbName+"?useSSL=false&serverTimezone=UTC";
				else
					urlStr		=	"jdbc:mysql://"+host+":"+port+"/"+dbName+"?serverTimezone=UTC";
			}

			Properties prop = new Properties();
			if(dbType.equals("4"))
			{
				try
				{
					String sybFilePath = null;
					if(dbType.equals("4"))
					{
						dbDriver	=	"com.sybase.jdbc2.jdbc.SybDriver";
						//Creating the Sybase url string
						urlStr		=	"jdbc:sybase:Tds:"+host+":"+port;
						// Sybase connects to host and port only, and the character set travels as
						// a connection property.
						prop.put("charset","iso_1");
					}
				}
				catch(Exception e)
				{
					System.out.println("Error While executing query"+e.toString());
					e.printStackTrace();
					return;
				}
			}
			// PostgreSql
			else if(dbType.equals("6"))
			{
				dbDriver	= "org.postgresql.Driver";
				urlStr		=	"jdbc:postgresql://" + host + ":" + port + "/"+dbName;
			}
			else if(dbType.equals("7"))
			{
				dbDriver	= "com.sap.db.jdbc.Driver";
				urlStr 		= "jdbc:sap://"+host+":"+port+"?reconnect=false";
			}
			// DB2
			else if(dbType.equals("8"))
			{
				dbDriver	= "com.ibm.db2.jcc.DB2Driver";
				urlStr		= "jdbc:db2://"+host+":"+port+"/"+dbName;
			}
			//Progress DB
			else if(dbType.equals("9"))
			{
				dbDriver	= "com.ddtek.jdbc.openedge.OpenEdgeDriver";
				urlStr		= "jdbc:datadirect:openedge://"+host+":"+port+";databaseName="+dbName;
			}
			Statement stmt = null;
			ResultSet rs = null;

			try
			{
				System.out.println("Database Driver : "+dbDriver);
				// A type code outside 1 to 9 leaves dbDriver empty, so this lookup throws and the
				// outer catch prints "error in Connection".
				Class dbClass=Class.forName(dbDriver);

				// A real domain triggers an NTLMv2 prompt on the console even in nine-argument
				// mode, and only the answer "y" turns the flag on.
				if(domain != null && domain.equalsIgnoreCase("none") == false && domain.trim().length() != 0)
				{
					System.out.print("Is the domain authentication NTLMv2 enabled? [y/n] \t : ");
					isNTLMv2	=	(br.readLine());
					boolean blnNTLMv2 = (isNTLMv2 != null && isNTLMv2.trim().equalsIgnoreCase("y"))?true:false;

					prop.put("user", user);
					prop.put("password", password);
					prop.put("domain",domain);
					prop.put("useNTLMv2",blnNTLMv2+"");
				}
				else if (pgSsl!= null && pgSsl.equalsIgnoreCase("true")){
					System.out.print("Enter the SSL name \t : ");
					prop.put("user", user);
					prop.put("password", password);
					prop.put("pgSSL",pgSsl);
				}
				else
				{
					prop.put("user",user);
					prop.put("password",password);
				}
				System.out.println("Connection URL :"+urlStr);
				try{

					// Any connection failure is printed and main returns; the finally block still
					// runs.
					conn = DriverManager.getConnection(urlStr, prop);
				}
				catch(Exception E)
				{
					System.out.println("Error while creating Connection :"+E.toString() );
					E.printStackTrace();
					return;
				}
				try
				{
					stmt = conn.createStatement();
				}
				catch(Exception E)
				{
					E.printStackTrace();
					closeConn(conn);
					return ;
				}

				System.out.println("Executing query :"+query);

				rs = stmt.executeQuery(query);

				// Columns are read by 1-based index from 1 to the metadata count.
				int colCnt=rs.getMetaData().getColumnCount();
				while(rs.next())
				{
					String value = "";

					for(int k=1;k<=colCnt;k++)
					{
						try
						{
							// Each value gets a leading space, and SQL NULL prints as "null", so a
							// row (1, NULL) prints " 1 null".
							value += " "+rs.getString(k);
						}
						catch (Exception tmpException)
						{
							// A column that cannot be read ends that row's output; the row is
							// still printed with the columns read so far.
							break;
						}
					}
					System.out.println(value);
				}
			}
			catch(Exception e)
			{
				System.out.println("error in Connection");
				e.printStackTrace();
				return;
			}
			finally
			{
				// Resources close in reverse order of creation; each helper skips null, so this
				// also runs when the connection never opened.
				closeRs(rs);
				closeStmt(stmt);
				closeConn(conn);
				if(br!=null)
					br.close();
			}
	}
	/******************************************************************************
	 * Function		:	to close Resultset object
 	 ******************************************************************************/
	private static void closeRs(ResultSet rs)
	{
		// Close failures on the result set are ignored without output, unlike closeStmt and
		// closeConn, which print the stack trace.
		if(rs != null)
		{
			try
			{
				rs.close();
				rs = null;
			}
			catch(Exception ee){}
		}
	}

	/******************************************************************************
	 * Function		:	to close Statement Object
 	 ******************************************************************************/
	private static void closeStmt(Statement stmt)
	{
		if(stmt != null)
		{
			try
			{
				stmt.close();
				stmt = null;
			}
			catch(Exception ee)
			{
				ee.printStackTrace();
			}
			catch(Throwable ee)
			{
				ee.printStackTrace();
			}
		}
	}

	/******************************************************************************
	 * Function		:	to close Connection Object
 	 ******************************************************************************/
	private static void closeConn(Connection conn)
	{
		if(conn != null)
		{
			try
			{
				conn.close();
				conn = null;
			}
			catch(Exception ee)
			{
				ee.printStackTrace();
			}
			catch(Throwable ee)
			{
				ee.printStackTrace();
			}
		}
	}
}
