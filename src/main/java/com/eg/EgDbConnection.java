/*
 * Opens a JDBC connection from the "oracle" entry of the "manager" EgDbInfo: the constructor reads
 * the driver class, loads it, reads user, password, URL and NTLMv2 flag, then connects. An empty
 * driver name or a failed load returns early, so conn stays null.
 */
package com.eg;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class EgDbConnection {

	Connection conn;
	Statement stmt;
	ResultSet rset;
	private String url;
	private String user;
	private String passwd;
	private String ntlmV2;

	EgDbInfo dinfo = new EgDbInfo ("manager");
	String dbType = "oracle";

	public EgDbConnection () {
		System.setProperty("jsse.enableCBCProtection", "false");
		String driver = dinfo.getDriverForDb (dbType);
		if (driver.equals ("")) return;
		if (!loadDriver(driver)) return;
		user = dinfo.getUserForDb (dbType);
		passwd = dinfo.getPasswdForDb (dbType);
		url = dinfo.getUrlForDb (dbType);
		ntlmV2 = dinfo.getNtlmV2ForDb (dbType);
		getConnection ();
	}

	/**
	 * Any failure, such as an unknown class or one that is not a Driver, returns false instead of
	 * throwing.
	 */
	private boolean loadDriver (String driver) {
		try {
			Driver driver_obj = (Driver)Class.forName
				(driver).newInstance();
			DriverManager.registerDriver (driver_obj);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private void getConnection () {
		try {
			// a user of the form domain\name or domain/name logs in via domain authentication
			int ind = user.indexOf("\\");
			// A backslash is looked for before a slash, so it decides the split when both appear.
			if (ind < 0)
				ind = user.indexOf("/");
			if (ind < 0) {
				conn = DriverManager.getConnection(
							url, user, passwd);
			} else {
				// For "CORP\alice" this gives domain "CORP" and name "alice".
				String domain = user.substring(0,ind);
				String username = user.substring(ind+1);
				Properties props = new Properties();
				props.put("user", username);
				props.put("password", passwd);
				props.put("domain",domain);
				if (ntlmV2 != null) {
					if (ntlmV2.equals("true")) {
						props.put("useNTLMv2",ntlmV2);
					}
				}
				conn = DriverManager.getConnection(
							url, props);
			}
		} catch (SQLException s) {
		}
	}
}
