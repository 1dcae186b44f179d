/*
 * Thread that checks a database by connecting, running sqlString and reading every row, then
 * reporting through the public flags done and success. Each constructor starts the thread itself
 * once all fields are assigned, so a caller only polls done and then reads success. A user written
 * with a backslash or slash is split into domain and name and sent as connection properties, with
 * NTLMv2 requested only for the string true.
 */
package com.eg;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

public class EgCheckDbHelper extends Thread 
{
    private String driverName;
	private String dburl;
	private String dbuser;
	private String dbpass;
	/**
	 * Set true at the end of run() on both the success and the failure path, but not when run()
	 * returns early because todie is set.
	 */
	public boolean done= false;
	public boolean success = false;
	public static String sqlString = "select user_id from user_info";
	private String ntlmV2;
   
	public EgCheckDbHelper(String dName, String durl, String user, String pass)
	{
		driverName = dName;
		dburl = durl;
		dbuser = user;
		dbpass = pass;
        System.setProperty("jsse.enableCBCProtection",  "false");
		setName("EgCheckDbHelper");
		// start() comes last so run() sees every field already assigned.
		start();
	}
	
	public EgCheckDbHelper(String dName, String durl, String user, String pass, String ntlmV2)
	{
		driverName = dName;
		dburl = durl;
		dbuser = user;
		dbpass = pass;
		this.ntlmV2=ntlmV2;
        System.setProperty("jsse.enableCBCProtection",  "false");
		setName("EgCheckDbHelper");
		start();
	}
    
	public void run() 
	{
        if(EgConfigInfo.todie) return;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		
		try 
		{

			// Creates and registers a driver instance explicitly before connecting.
			Driver drv = (Driver) Class.forName( driverName ).newInstance();
			DriverManager.registerDriver( drv );	
	
            // Unlike EgCheckDBUser, any separator position counts here, so a leading separator
            // yields an empty domain.
            int k=this.dbuser.indexOf("\\");
            if(k<0) 
                k=this.dbuser.indexOf("/");
			if(k<0){
				conn = DriverManager.getConnection(dburl, dbuser, dbpass);
			}	
			else{
               String domain=(dbuser.substring(0,(k)));
               dbuser=dbuser.substring(k+1);//Strip Domain
                Properties connProperties = new Properties();
                connProperties.put ("user", dbuser);
                connProperties.put ("password", dbpass);
                connProperties.put ("domain", domain);
				/* NTLMv2 authentication */
				if (this.ntlmV2!=null && this.ntlmV2.equals("true"))
					connProperties.put ("useNTLMv2",this.ntlmV2);
                 conn = DriverManager.getConnection(dburl, connProperties);//For NT
			}
			stmt = conn.createStatement();
			rset = stmt.executeQuery(sqlString);
			// Rows are read and discarded; only that the query runs to completion matters.
			while(rset.next()){}
			try{ if (rset != null) rset.close(); }catch(Exception ignore){}
			rset = null;
			try{ if (stmt != null) stmt.close(); }catch(Exception ignore){}
			stmt = null;
			try{ if (conn != null) conn.close(); }catch(Exception ignore){}
			conn = null;
			
            done = true;
			success = true;
		}
		catch (Exception e)
		{
            e.printStackTrace();
			// Each close has its own try so one failing close cannot skip the others.
			try{ if (rset != null) rset.close(); }catch(Exception ignore){}
			try{ if (stmt != null) stmt.close(); }catch(Exception ignore){}
			try{ if (conn != null) conn.close(); }catch(Exception ignore){}
			success = false;
			done = true;
		}
        return;
	}
}
