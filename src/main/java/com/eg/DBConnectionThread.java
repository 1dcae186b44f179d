/*
 * Opens an Oracle thin JDBC connection on its own thread. Both constructors that take arguments
 * start the thread right away; only the three-argument one marks it as a daemon. run stores the
 * connection in conn, leaving it null on failure, and then sets done, and both fields are volatile
 * so other threads can read the result once done is true.
 */
package com.eg;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

	public class DBConnectionThread extends Thread {
	volatile Connection conn = null;
	public volatile boolean done = false;
	public String host ="";
	public String dbaUser = "";
	public String dbaPassword = "";
	public String ntlmV2 = "";

	public DBConnectionThread() {
		setName("DBConnectionThread");
	}

	public DBConnectionThread(String host, String dbaUser, String dbaPassword) {
		this.host=host;
		this.dbaUser=dbaUser;
		this.dbaPassword=dbaPassword;
		setDaemon(true);
		start();
	}

	public DBConnectionThread(String host, String dbaUser, String dbaPassword, String ntlmV2) {
		this.host=host;
		this.dbaUser=dbaUser;
		this.dbaPassword=dbaPassword;
		this.ntlmV2=ntlmV2;
		start();
	}

	public void run() {
		// When EgConfigInfo.todie is set, it returns without connecting and without setting done.
		if(EgConfigInfo.todie) {
			return;
		}
		
		try {
				String domain = "";
				int indx = dbaUser.indexOf("\\");
				if(indx < 0) indx = dbaUser.indexOf("/");
				if(indx < 0)
						conn = DriverManager.getConnection("jdbc:oracle:thin:@"+host, dbaUser, dbaPassword);
				else {
					domain = dbaUser.substring(0, indx);
					dbaUser = dbaUser.substring(indx+1);
					Properties props = new Properties ();
					props.put ("user", dbaUser);
					props.put ("password", dbaPassword);
					props.put ("domain", domain);
					// useNTLMv2 is added only when ntlmV2 is exactly "true".
					if(ntlmV2 != null && ntlmV2.equals("true"))
						props.put ("useNTLMv2", ntlmV2);
					conn = DriverManager.getConnection("jdbc:oracle:thin:@"+host, props);
				}	 
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		done = true;
	}
}
