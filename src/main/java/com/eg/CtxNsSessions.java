/*
 * Queries and ends ICA and VPN sessions on a NetScaler appliance through the NITRO client library,
 * and appends failures to the manager error log. The entry points that open a connection
 * (getSessions, killICAUsers, killICASessions, killVPNUsers) call login first, which builds the
 * nitro_service held in ns_session. They then run their queries against that shared field and call
 * logout before returning, including from their outer catch blocks. getICASessions and
 * getVPNSessions do not log in themselves, so called directly they use whatever ns_session holds
 * at that moment. Results are raw ArrayList and Hashtable structures whose element order is the
 * contract with callers, and most errors are reported inside them as an "ERROR" marker followed by
 * the exception text rather than thrown.
 */
package com.eg;

import com.citrix.netscaler.nitro.resource.base.base_response;
import com.citrix.netscaler.nitro.resource.config.aaa.aaasession;
import com.citrix.netscaler.nitro.resource.config.vpn.vpnicaconnection;
import com.citrix.netscaler.nitro.service.nitro_service;
import com.citrix.netscaler.nitro.util.filtervalue;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

// used for getting the Citrix Netscaler ICA and VPN session details

public class CtxNsSessions {
	private String ipAddress = "";
	private String username = "";
	private String password = "";
	private boolean isSSL = false;
        /**
         * Shared NITRO connection, created by login and used by every query and kill call until
         * logout; it stays null until the first login.
         */
        private nitro_service ns_session = null;
        /**
         * Resolved once at class load from the install directory; logToErrorFile rotates this file
         * once it reaches 5,000,000 bytes.
         */
        public static String egMgrErrorFile = EgInstallInfo.getInstallDir() + "/manager/logs/error_log";
        /**
         * Timestamp format for log lines; SimpleDateFormat is not thread-safe, and logToErrorFile
         * being synchronized makes calls on one instance take turns using it.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");    

	public CtxNsSessions(String ip,String userName,String password,boolean ssl) {
		this.ipAddress = ip;
		this.username = userName;
		this.password = password;
		this.isSSL = ssl;
	}

	/**
	 * Opens the NITRO session over https when isSSL is set, otherwise over http, with certificate
	 * and hostname verification turned on. Any failure is logged and swallowed, so callers carry
	 * on and the error shows up in their later NITRO calls instead. After a failure a logout is
	 * attempted so the next login starts from a fresh session.
	 */
	private void login() {
		try {
			String prot = "http";
			if(isSSL)
				prot = "https";
                        ns_session = new nitro_service(ipAddress,prot);
                        ns_session.set_certvalidation(new Boolean(true));
                        ns_session.set_hostnameverification(new Boolean(true));
                        if(ns_session == null) {
			        logToErrorFile("INFO","[CtxNsSessions]","ns_session object is NULL. So return!.");
                        }
                        ns_session.login(username,password);	
		}
		catch(Exception e) {
                        // call logout after login is failed - in order to make successful next login
			try {
    				// ns_session can still be null here if the nitro_service constructor itself
    				// threw.
    				if(ns_session != null)
                        	       ns_session.logout();
			}
			catch(Exception ex) {}
			logToErrorFile("ERROR","[CtxNsSessions]","Exception occured while calling the login method " + e);
                        e.printStackTrace();
			return;
		}
	}

	/**
	 * Ends the NITRO session if one exists; after a failure it tries once more and then logs. It
	 * never throws, which lets callers run it from their own catch blocks.
	 */
	private void logout() {
		try {
    			if(ns_session != null)
                     	       ns_session.logout();
		}
		catch(Exception e) {
                        // call logout 2 times after logout failed - in order to make successful next login
			try {
    				if(ns_session != null)
                     	       		ns_session.logout();
			}
			catch(Exception ex) {}
			logToErrorFile("ERROR","[CtxNsSessions]"," Exception occured while calling the logout method " + e);
                        e.printStackTrace();
			return;
		}
	}

	/**
	 * Returns a table with key "ICA" mapped to the rows from getICASessions and key "VPN" mapped
	 * to the user names from getVPNSessions. filter is placed after "username:" in both queries.
	 * Only an exception thrown directly here adds an "ERROR" key holding the exception text, and
	 * in that case "ICA" may already be set.
	 */
	public Hashtable getSessions(String filter) {
		Hashtable data = new Hashtable();
		try {
                        //login and logout statements are in the statements below because the ICA and VPN sessions are using the session object
                        login();
     			// get ICA sessions
			ArrayList icaSessions = getICASessions(filter);	
			if(icaSessions == null)
				icaSessions = new ArrayList();
			// A failed query still arrives here as a list: it then holds the plain string "ERROR"
			// and the exception text, so callers must check element types before treating entries
			// as rows.
			data.put("ICA",icaSessions);
			// get VPN sessions
			ArrayList vpnSessions = getVPNSessions(filter);	
			if(vpnSessions == null)
				vpnSessions = new ArrayList();
			data.put("VPN",vpnSessions);

                        // Logout waits until both queries are done, since both use the same
                        // ns_session.
                        logout();

			return data;
		}
		catch(Exception e) {
                        logout();
			logToErrorFile("ERROR","[CtxNsSessions]"," Exception occured while calling the getSessions method " + e);
                        e.printStackTrace();
			data.put("ERROR",e.toString());
			return data;
		}
	}

	/**
	 * Fetches the ICA connections whose username matches filter, over the current ns_session. Each
	 * row is a six-element list: username, domain, source IP, source port, destination IP,
	 * destination port, the same order killICASessions reads back. Null records and records with a
	 * null username are skipped. Missing strings become "-" and missing ports -5, so a connection
	 * with no reported source port gives srcport -5.
	 */
	public ArrayList getICASessions(String filter) {
		ArrayList allSessions = new ArrayList();

		try {
			// For a filter of user1 the query string is "username:user1".
			String filterQuery = "username:"+filter;
			vpnicaconnection[] resArw = vpnicaconnection.get_filtered(ns_session, filterQuery);
			if(resArw == null || resArw.length == 0) {
				return allSessions;
			}
			for(int i=0;i < resArw.length;i++) {
				vpnicaconnection currObj = resArw[i];
				if(currObj == null)
					continue;
				String username = currObj.get_username();
				if(username == null)
					continue;
				String destip = currObj.get_destip();
				Integer destport = currObj.get_destport();
				String srcip = currObj.get_srcip();
				Integer srcport = currObj.get_srcport();
				String domain = currObj.get_domain();
                                if(destip == null)
                                        destip = "-";
                                if(destport == null)
				        destport = new Integer(-5);
                                if(srcip == null)
                                        srcip = "-";
                                if(srcport == null)
				        srcport = new Integer(-5);
                                if(domain == null)
                                        domain = "-";
				ArrayList tmpArw = new ArrayList();
				tmpArw.add(username);
				tmpArw.add(domain);
				tmpArw.add(srcip);
				tmpArw.add(srcport);
				tmpArw.add(destip);
				tmpArw.add(destport);
				allSessions.add(tmpArw);
			}
			return allSessions;
		}
		catch(Exception e) {
			logToErrorFile("ERROR","[CtxNsSessions]"," Exception occured while calling the getICASessions method " + e);
                        e.printStackTrace();
			// The error entries are appended after any rows already collected, as two plain
			// elements rather than a row list.
			allSessions.add("ERROR");
			allSessions.add(e.toString());
			return allSessions;
		}
	}

	/**
	 * Fetches the AAA sessions whose username matches filter, over the current ns_session, and
	 * returns only the distinct user names in the order first seen. The error form is the same as
	 * in getICASessions: the plain string "ERROR" followed by the exception text.
	 */
	public ArrayList getVPNSessions(String filter) {
		ArrayList allSessions = new ArrayList();
		try {
			String filterQuery = "username:"+filter;
			aaasession[] resArw = aaasession.get_filtered(ns_session,filterQuery);
			if(resArw == null || resArw.length == 0) {
				return allSessions;
			}
			for(int i=0;i < resArw.length;i++) {
				aaasession currObj = resArw[i];
				if(currObj == null)
					continue;
				String username = currObj.get_username();
				if(username == null)
					continue;
				String publicip = currObj.get_publicip();
				Integer publicport = currObj.get_publicport();
				String intranetip = currObj.get_intranetip();
				String netmask = currObj.get_netmask();
				String ipaddress = currObj.get_ipaddress();
				Integer port= currObj.get_port();

                                if(publicip == null)
                                        publicip = "-";
                                if(publicport == null)
				        publicport = new Integer(-5);
                                if(intranetip == null)
                                        intranetip = "-";
                                if(netmask == null)
                                        netmask = "-";
                                if(ipaddress == null)
                                        ipaddress = "-";
                                if(port== null)
				        port= new Integer(-5);

				// publicip and ipaddress values are giving as '0.0.0.0'.
                                if(publicip != null && publicip.trim().equals("0.0.0.0"))
                                        publicip = "-";
                                if(ipaddress != null && ipaddress.trim().equals("0.0.0.0"))
                                        ipaddress = "-";

				// Keeps each name only once: sessions listed for users A, B, A yield [A, B].
				if(!allSessions.contains(username))
				        allSessions.add(username);
			}
			return allSessions;
		}
		catch(Exception e) {
			logToErrorFile("ERROR","[CtxNsSessions]"," Exception occured while calling the getVPNSessions method " + e);
                        e.printStackTrace();
			allSessions.add("ERROR");
			allSessions.add(e.toString());
			return allSessions;
		}
	}

	/**
	 * Logs in, and for each non-blank user name kills every ICA connection the appliance lists for
	 * that user, then logs out. A null or empty input returns null without logging in. Each
	 * successful kill adds an eight-element row: the six connection fields in getICASessions
	 * order, then the NITRO response message and the error code as a string. A failure on one
	 * connection adds an ["ERROR", text] row unless the text contains "No such resource", and the
	 * loop moves on to the next connection.
	 */
	public ArrayList killICAUsers(ArrayList names) {
		ArrayList allResults = new ArrayList();
		try {
			// login
			if(names == null || names.size() == 0) {
				return null;
			}
			login();
			for(int k=0;k < names.size();k++) {
				String username = (String)names.get(k);
				if(username == null || username.trim().length() == 0)
					continue;
				// construct the filter value
				filtervalue[] filtervalue1 = new filtervalue[1];
				// The user name is passed as a separate filtervalue rather than as part of a
				// "username:" query string.
				filtervalue1[0] = new filtervalue("username",username);
				vpnicaconnection[] resArw = vpnicaconnection.get_filtered(ns_session,filtervalue1);

				if(resArw == null || resArw.length == 0) {
					continue;
				}
				for(int i=0;i < resArw.length;i++) {
					vpnicaconnection currObj = resArw[i];
					if(currObj == null)
						continue;
			
			        	try {
					        String username1 = currObj.get_username();
        					if(username1 == null)
                            			continue;
                                		String destip = currObj.get_destip();
                                		Integer destport = currObj.get_destport();
                                		String srcip = currObj.get_srcip();
                                		Integer srcport = currObj.get_srcport();
                                		String domain = currObj.get_domain();

                                		if(destip == null)
                                        		destip = "-";
                                		if(destport == null)
				        		destport = new Integer(-5);
                                		if(srcip == null)
                                			srcip = "-";
                                		if(srcport == null)
				        		srcport = new Integer(-5);
                                		if(domain == null)
                                        		domain = "-";

					        // Only the fetched connection object is killed; its fields were read
					        // beforehand, so the row describes the connection as the appliance
					        // listed it.
					        base_response res = vpnicaconnection.kill(ns_session,currObj);
					        ArrayList tmpArw = new ArrayList();
                                                tmpArw.add(username1);
					        tmpArw.add(domain);
					        tmpArw.add(srcip);
					        tmpArw.add(srcport);
					        tmpArw.add(destip);
					        tmpArw.add(destport);
					        tmpArw.add(res.message);
						tmpArw.add(String.valueOf(res.errorcode));
					        allResults.add(tmpArw);
			        	}
			        	catch(Exception e) {
                                		logToErrorFile("ERROR","[CtxNsSessions]"," Exception occurred while kill the ICA User " + ipAddress + " " + username);
                        			System.out.println(e);
                        			e.printStackTrace();
			        	        if(e.toString().indexOf("No such resource") < 0) {
			        		        ArrayList tmpArw = new ArrayList();
			        		        tmpArw.add("ERROR");
			        		        tmpArw.add(e.toString());
						        allResults.add(tmpArw);
						}
					}
				}
			}
			logout();
			return allResults;
		}
		catch(Exception e) {
			// login swallows its own errors, so this path handles exceptions from the queries and
			// casts; logout still runs to release the shared session.
			logout();
			logToErrorFile("ERROR","[CtxNsSessions]"," Exception occured while calling the killICASession method " + e + " [Input -> " + names + "]");
                        e.printStackTrace();
			if(e.toString().indexOf("No such resource") < 0) {
				ArrayList tmpArw = new ArrayList();
				tmpArw.add("ERROR");
				tmpArw.add(e.toString());
				allResults.add(tmpArw);
			}
			return allResults;
		}
	}

	/**
	 * Kills specific ICA connections described by six-element rows in getICASessions order
	 * (username, domain, source IP, source port, destination IP, destination port). Rows that are
	 * null or shorter than six are skipped. All six fields go into one combined filter, so only
	 * connections matching every field are killed. Results use the same eight-element rows and the
	 * same "No such resource" rule as killICAUsers, but the fields come from the input row rather
	 * than from the appliance.
	 */
	public ArrayList killICASessions(ArrayList names) {
		ArrayList allResults = new ArrayList();
		try {
			// login
			if(names == null || names.size() == 0) {
				return null;
			}
			login();
			for(int k=0;k < names.size();k++) {
				// Each element must be an ArrayList with Strings and Integers in those positions;
				// any other type raises ClassCastException, which ends the whole loop through the
				// outer catch.
				ArrayList info = (ArrayList)names.get(k);
				// 6-taples involved
				if(info == null || info.size() < 6)
					continue;
				String username = (String)info.get(0);
				String domain = (String)info.get(1);
				String srcip = (String)info.get(2);
				Integer srcport= (Integer)info.get(3);
				String destip = (String)info.get(4);
				Integer destport= (Integer)info.get(5);

				// construct the multi filter values
				filtervalue[] filtervalue1 = new filtervalue[6];
				filtervalue1[0] = new filtervalue("username",username);
				filtervalue1[1] = new filtervalue("domain",domain);
				filtervalue1[2] = new filtervalue("srcip",srcip);
				// Ports are sent as text, so a -5 placeholder from getICASessions becomes "-5" and
				// a null port becomes "null".
				filtervalue1[3] = new filtervalue("srcport",""+srcport);
				filtervalue1[4] = new filtervalue("destip",destip);
				filtervalue1[5] = new filtervalue("destport",""+destport);

				vpnicaconnection[] resArw = vpnicaconnection.get_filtered(ns_session,filtervalue1);

				if(resArw == null || resArw.length == 0) {
					continue;
				}
				for(int i=0;i < resArw.length;i++) {
					vpnicaconnection currObj = resArw[i];
					if(currObj == null)
						continue;
			
			        	try {
					        base_response res = vpnicaconnection.kill(ns_session,currObj);
					        ArrayList tmpArw = new ArrayList();
                                                tmpArw.add(username);
					        tmpArw.add(domain);
					        tmpArw.add(srcip);
					        tmpArw.add(srcport);
					        tmpArw.add(destip);
					        tmpArw.add(destport);
					        tmpArw.add(res.message);
						tmpArw.add(String.valueOf(res.errorcode));
					        allResults.add(tmpArw);
			        	}
			        	catch(Exception e) {
                                		logToErrorFile("ERROR","[CtxNsSessions]"," Exception occurred while kill the ICA Session for this user [" + ipAddress + "] [" + username + "]");
                        			System.out.println(e);
                        			e.printStackTrace();
			        	        if(e.toString().indexOf("No such resource") < 0) {
			        		        ArrayList tmpArw = new ArrayList();
			        		        tmpArw.add("ERROR");
			        		        tmpArw.add(e.toString());
						        allResults.add(tmpArw);
						}
					}
				}
			}
			logout();
			return allResults;
		}
		catch(Exception e) {
			logout();
			logToErrorFile("ERROR","[CtxNsSessions]"," Exception occured while calling the killICASessions method " + e + " [Input -> " + names + "]");
                        e.printStackTrace();
			if(e.toString().indexOf("No such resource") < 0) {
				ArrayList tmpArw = new ArrayList();
				tmpArw.add("ERROR");
				tmpArw.add(e.toString());
				allResults.add(tmpArw);
			}
			return allResults;
		}
	}

        // VPN

	public ArrayList killVPNUsers(ArrayList names) {
		// Logs in, kills every AAA (VPN) session of each non-blank user name, then logs out. A
		// null or empty input returns null without logging in. Each successful kill adds a
		// three-element row: the user name from the input, the NITRO response message, and the
		// error code as a string. Per-session failures follow the same "No such resource" rule as
		// the ICA kill methods.
		ArrayList allResults = new ArrayList();
		try {
			if(names == null || names.size() == 0) {
				return null;
			}
			// login
			login();
			for(int k=0;k < names.size();k++) {
				String username = (String)names.get(k);
				if(username == null || username.trim().length() == 0)
					continue;
                       		// Uses the same "username:" query string form as getVPNSessions.
                       		String filterQuery = "username:"+username;
                       		aaasession[] resArw = aaasession.get_filtered(ns_session,filterQuery);
				if(resArw == null || resArw.length == 0) 
					continue;

	                        for(int i=0;i < resArw.length;i++) {
        		                aaasession currObj = resArw[i];
					if(currObj == null)
						continue;
			        	try { 
                        			String publicip = currObj.get_publicip();
                        			Integer publicport = currObj.get_publicport();
                        			String intranetip = currObj.get_intranetip();
                        			String netmask = currObj.get_netmask();
                        			String ipaddress = currObj.get_ipaddress();
                        			Integer port= currObj.get_port();

		                                if(publicip == null)
		                                        publicip = "-";
		                                if(publicport == null)
						        publicport = new Integer(-5);
		                                if(intranetip == null)
		                                        intranetip = "-";
		                                if(netmask == null)
		                                        netmask = "-";
		                                if(ipaddress == null)
		                                        ipaddress = "-";
		                                if(port== null)
						        port= new Integer(-5);
        		  
                        			// publicip and ipaddress values are giving as '0.0.0.0'.
                        			if(publicip != null && publicip.trim().equals("0.0.0.0"))
                        			        publicip = "-";
                        			if(ipaddress != null && ipaddress.trim().equals("0.0.0.0"))
                        			        ipaddress = "-";       

						// Only this fetched session is ended; the other sessions for the same user
						// are killed in later passes of the loop.
						base_response res = aaasession.kill(ns_session,currObj);
						ArrayList tmpArw = new ArrayList();
                                                tmpArw.add(username);
						tmpArw.add(res.message);
						tmpArw.add(String.valueOf(res.errorcode));
						allResults.add(tmpArw);
			        	}
			        	catch(Exception e) {
                                		logToErrorFile("ERROR","[CtxNsSessions]"," Exception occurred while kill the VPN User [" + ipAddress + "] [" + username + "]");
                        			System.out.println(e);
                        			e.printStackTrace();
			        	        if(e.toString().indexOf("No such resource") < 0) {
			        		        ArrayList tmpArw = new ArrayList();
			        		        tmpArw.add("ERROR");
			        		        tmpArw.add(e.toString());
						        allResults.add(tmpArw);
						}
					}
				}
			}
			logout();
			return allResults;
		}
		catch(Exception e) {
			logout();
			logToErrorFile("ERROR","[CtxNsSessions]"," Exception occured while calling the killVPNUsers method " + e + " [Input -> " + names + "]");
                        e.printStackTrace();
			if(e.toString().indexOf("No such resource") < 0) {
				ArrayList tmpArw = new ArrayList();
				tmpArw.add("ERROR");
				tmpArw.add(e.toString());
				allResults.add(tmpArw);
			}
			return allResults;
		}
	}

	/**
	 * Reads the appliance address, user, password and an SSL flag ("true" or "yes",
	 * case-insensitive) and builds an instance; it makes no calls to the appliance.
	 */
	public static void main(String[] args) {
		if(args.length < 4) {
			System.out.println("Usage   : java CtxNsSampleTest <NetScalerIPAddress/Hostname> <NetScalerUsername> <NetScalerPassword> <SSLEnabled>");
			System.out.println("Example : java CtxNsSampleTest 192.168.9.240 exampleuser examplepass true");
			return;
		}
		String ip = args[0];
		String uname = args[1];
		String password = args[2];
		String tmpSSL = args[3];
		boolean bSSL = false;
		if(tmpSSL.equalsIgnoreCase("true") || tmpSSL.equalsIgnoreCase("yes")) {
			bSSL = true;
		}
		CtxNsSessions obj = new CtxNsSessions(ip,uname,password,bSSL);
	}

/**
 * Appends one line made of time, mode, category and message to the manager error log, opening the
 * file in append mode on each call. First, a file of 5,000,000 bytes or more is renamed to the
 * same name plus ".1" through EgInstallInfo, so the write starts a new file; errors from the
 * rename are ignored. If the file cannot be opened, a notice goes to stderr and the entry is
 * dropped.
 */
public synchronized void logToErrorFile(String mode,String logCategory,String str) {
        try {
     		File file = new File(egMgrErrorFile);
                if (file != null) {
                	if(file.length() >= 5000000) {
                        	// copy the exsiting file name to new name and after that discard the exsiting one
                        	EgInstallInfo.fileRename(egMgrErrorFile,egMgrErrorFile + ".1");
			}
                }
         }
         catch(Exception e) {
         }
     	 FileWriter fil = null;
     	 PrintWriter out = null;
         Date d = new Date();
  	 String currentTime = sdf.format(d);
     
         try {
          fil = new FileWriter(egMgrErrorFile,true);
          out = new PrintWriter(fil);
         }
         catch(Exception e) {
	  System.err.println("Cannot open log file " + egMgrErrorFile);
          return;
         }

         out.println(new String(currentTime + " " + mode + " " + logCategory +  " " + str));
         out.close();  
}


}
