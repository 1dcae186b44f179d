package com.eg;

import com.zenrero.util.StringUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Deletes the test rows that link a target host to a measurement (agent) host.
 */
public class RemoveExtAgent {

	EgDbInfo dbInfo = new EgDbInfo("manager");
	EgUDConfigInfo configInfo = new EgUDConfigInfo("manager");
	EgSpecsInfo e = new EgSpecsInfo("manager");
	EgAgentInfo agentInfo = new EgAgentInfo("manager");
	String dbType = EgConfigInfo.dbType;
	public Connection con = null;
	public boolean openedConn = false;
	private boolean useForRemoteAgent =false;
	Statement st = null;
	String query = null;

	public static void main(String args[]) {
		RemoveExtAgent obj = new RemoveExtAgent();
		if(args==null || args.length<2) {
			return;
		}
		obj.removeAgentForTarget(args[0], args[1]);

	}

	/**
	 * @param con uses test tables and meta test tables to remove entries for agent/ measurement host dynamically the tests added can be removed.
	 */
	public RemoveExtAgent(Connection con) {
		this.con = con;
		openedConn = false;
	}

	public RemoveExtAgent(Connection con,  boolean useForRemoteAgent) {
		this.con = con;
		openedConn = false;
		this.useForRemoteAgent =useForRemoteAgent;
	}
	public RemoveExtAgent() {
		try {
			  // Disable JSSE CBC protection


				 System.setProperty("jsse.enableCBCProtection", "false");



			Class.forName(dbInfo.getDriverForDb(dbType));
			String url = dbInfo.getUrlForDb(dbType);
			String uId = dbInfo.getUserForDb(dbType);
			String pwd = dbInfo.getPasswdForDb(dbType);

			// For MSSQL NTLM Domain support
			final String ntlmV2 = dbInfo.getNtlmV2ForDb(dbType);		// Getting NTLMv2 settings from dbInfo file into ntlmV2 variable


			int i = uId.indexOf("\\");
			if (i<0)
				i = uId.indexOf("/");
			if (i<0) {
				con = DriverManager.getConnection(url,uId, pwd);
			}
			else {
				// Domain name / NTLM authentication
				String domain = uId.substring(0, i);
				uId = uId.substring(i+1);
				Properties props = new Properties();
				props.put("user", uId);
				props.put("password", pwd);
				props.put("domain", domain);
				if(ntlmV2!=null && ntlmV2.equals("true")) // If NTLMv2 setting is true in dbInfo.ini then use it for authentication else skip it
					props.put("useNTLMv2", ntlmV2);
				con = DriverManager.getConnection(url,props);
			}
			// Set only after a connection succeeds, so close() acts only on a connection opened
			// here.
			openedConn = true;
		} catch (Exception e) {
			e.printStackTrace();
			con = null;
		}

}

	/**
	 * Reads the agent's section of the agents file, whose entries look like "test:host=..." or
	 * "test:mode:host:port=..." (an empty mode is a field too). Only the host field is matched
	 * against trgtHost.
	 */
	public void removeAgentForTarget (String trgtHost, String agenthost) {
		List allTests2Add = new LinkedList();
		String tests[] = agentInfo.getTestsForTarget(agenthost);
		// if the agent has no tests do nothing
		if(tests==null ) return ;
		if(useForRemoteAgent ){
			if(tests!=null) {
				for(int i = 0; i < tests.length; ++i) {

					// In remote mode the target host is the third field, and only internal tests
					// are collected.
					Object[] elements = StringUtils.getElements(tests[i].substring(0,tests[i].indexOf("=")), ":");

					if(elements.length >=3 && trgtHost.equals(elements[2]) && e.isTestInternal((String) elements[0], (String) elements[1]))
						allTests2Add.add(elements[0]);
				}
			}
		}
		else {
			for(int i = 0; i < tests.length; ++i) {
				if(tests[i].indexOf("=") > -1)
					tests[i] = tests[i].substring(0,tests[i].indexOf("="));
				Object[] st2 = StringUtils.getElements(tests[i], ":");
				String testName = "";
				String mode = "";
				String host = "";
				if(st2.length==2) {
					testName = (String) st2[0];
					host = (String) st2[1];
				}
				else {
					testName = (String) st2[0];
					mode = (String) st2[1];
					host = (String) st2[2];
				}
				if(host.equals(trgtHost) && e.isTestExternal(testName)) {
					allTests2Add.add(testName);
				}
			}
		}


		// remove entries from the meta test table
		removeFromMetaTest(agenthost, trgtHost,allTests2Add );
		// Closes the connection even when it was opened by the no-argument constructor, so this
		// object cannot be reused afterwards.
		close();

	}

	public void removeFromMetaTest(String agenthost, String trgtHost,  List tests ) {
		if(con == null) return;
		// nothing to delete when no test matched
		if(tests.isEmpty()) return;

		// Adds one placeholder per test. For 3 tests, t is "?,?,?".
		StringBuffer sb = new StringBuffer();
		for (int i=0;i<tests.size();i++) {
			sb.append("?,");
		}
		String t = sb.substring(0, sb.length() - 1);
		query = "delete from metatest where comp_name like ? and msmt_host=? and test_name in ("+t+")" ;
		PreparedStatement ps;
		try {
			ps = con.prepareStatement(query);
			st = ps;
		} catch (Exception e) {
			return;
		}
		try {
			// The "target:%" pattern matches every component name under this target.
			ps.setString(1, trgtHost+":%");
			ps.setString(2, agenthost);
			for (int i=0;i<tests.size();i++) {
				// Parameters 1 and 2 are taken, so the test names start at index 3.
				ps.setString(i+3, ((String)tests.get(i)).trim());
			}
			ps.executeUpdate();

		}catch(Exception e ) {
			e.printStackTrace();
		}
		query = "delete from measure_last where trgt_host=? and msmt_host=? and test_name in ("+t+")";
		try {
			ps.close();
			ps = con.prepareStatement(query);
			st = ps;
			ps.setString(1, trgtHost);
			ps.setString(2, agenthost);
			for (int i=0;i<tests.size();i++) {
				ps.setString(i+3, ((String)tests.get(i)).trim());
			}
			ps.executeUpdate();

		}catch(Exception e ) {
			e.printStackTrace();
		}

		try {
			// Commits explicitly only when auto-commit is off.
			if (con. getAutoCommit()  == false ) {

				con.commit();
			}


			st.close();
	}


	catch(Exception e ) {

	}
	}



	// removes a test's rows for the given target and measurement host from its test, trend and threshold tables


	public void removeTest(String msmtHost, String trgtHost, String  testName ) {

		if(con== null)
			return ;
		PreparedStatement oldStmt = null;

		// Deletes from the test, trend and threshold tables in that order. A failed step commits
		// and stops before the later tables.
		query="delete from "+testName+" where trgt_host=? and msmt_host=?";

		try {
			oldStmt=  con.prepareStatement(query);
		}
		catch (Exception exc)
		{

			return ;
		}


		try  {

			oldStmt.setString(1, trgtHost);
			oldStmt.setString(2, msmtHost);
			oldStmt.executeUpdate();
		}
		catch(Exception e ) {
			e.printStackTrace();
			try {
				if (con. getAutoCommit()  == false ) {

					con.commit();
				}

				oldStmt.close();
			}


			catch(Exception ee ) {

			}
			return ;
		}


		query = "delete from "+ dbInfo.getTrendTableForTest(testName) +" where trgt_host=? and msmt_host=?";
		try {
			oldStmt.close();
			oldStmt = con.prepareStatement(query);
			oldStmt.setString(1, trgtHost);
			oldStmt.setString(2, msmtHost);
			oldStmt.executeUpdate();
		} catch(Exception e) {
			e.printStackTrace();
		try {
			if (con. getAutoCommit()  == false ) {

				con.commit();
			}

			oldStmt.close();
		}


		catch(Exception e2 ) {

		}
			return ;
		}
		query = "delete from "+ dbInfo.getThresholdTableForTest(testName) +" where trgt_host=? and msmt_host=?";
		try {
			oldStmt.close();
			oldStmt = con.prepareStatement(query);
			oldStmt.setString(1, trgtHost);
			oldStmt.setString(2, msmtHost);
			oldStmt.executeUpdate();
		} catch(Exception e) {
			e.printStackTrace();
		try {
			if (con. getAutoCommit()  == false ) {

				con.commit();
			}

			oldStmt.close();
		}


		catch(Exception e2 ) {

		}
			return ;
		}



		try {
			if (con. getAutoCommit()  == false ) {

				con.commit();
			}

			oldStmt.close();
		}


		catch(Exception e2 ) {

		}
	}




	/**
	 * Closes the connection only if this object opened it.
	 */
	public void close() {
		if(!openedConn)
			return ;
		try {
			if(con != null) {
				con.close();
			}
		}catch(Exception e) {

		}
	}
}
