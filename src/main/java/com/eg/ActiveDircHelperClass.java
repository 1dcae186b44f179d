/*
 * Finds Active Directory domain controllers and Exchange server roles over LDAP. The constructor
 * builds the JNDI environment table `env` for an LDAP URL on the given host and port.
 * `executeDiscovery` reads `rootDomainNamingContext` from the root DSE and turns it into a dotted
 * DNS domain. It then looks up the domain-controller SRV records for that domain and collects each
 * distinct resolved IP in `machineVector`. `discoverExchageInfo` binds with credentials read from
 * an ini file, reads the Exchange server role mask and splits it into role values.
 * `executeDiscovery` sets `env` to null on both of its return paths, while `getDomainName` and
 * `getExchangeRoleValue` read and write that same table.
 */
package com.eg;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchResult;

public class ActiveDircHelperClass {
	private String targetHost;
	private int portNo;
	private java.util.Hashtable env = new java.util.Hashtable();
	private java.lang.Object obj;
	private String rootDomainNCStr;
	public java.util.Vector machineVector = new java.util.Vector();
	int port;
	HelperThread ph;
	int timeOut;

	public static void main(String arge[]) {
		ActiveDircHelperClass obj = new ActiveDircHelperClass(
				"192.168.10.85", 389,2000);
		java.util.Vector v = obj.executeDiscovery();

		System.out.println("Vector v :" + v);
	}

	public ActiveDircHelperClass(final String targetHost, final int portNo,
			int timeOut) {
		this.targetHost = targetHost;
		this.portNo = portNo;
		this.targetHost = this.targetHost.trim();
		if (this.targetHost.indexOf("::") > 0)
			this.targetHost = "[" + this.targetHost + "]";
		this.timeOut= timeOut;
		env.put("java.naming.factory.initial",
				"com.sun.jndi.ldap.LdapCtxFactory");
		env.put("java.naming.provider.url", "ldap://" + this.targetHost + ":"
				+ this.portNo);
		// Simple authentication is chosen here, but no principal is set yet;
		// `getExchangeRoleValue` adds one later.
		env.put("java.naming.security.authentication", "simple");
		env.put(Context.REFERRAL, "follow");
	}

	
	public Vector executeDiscovery() {
		InitialDirContext ctx1;
		try {
			ctx1 = new InitialDirContext(env);
			
			// The empty name reads the root DSE attributes of the server.
			Attributes attrsVals = ctx1.getAttributes("");
			
			try {
				// A missing attribute makes `get` return null, and the resulting
				// NullPointerException is caught and treated as no naming context.
				rootDomainNCStr = (attrsVals.get("rootDomainNamingContext").toString());
			} catch (NullPointerException exp) {
				rootDomainNCStr = null;
			}

			if (rootDomainNCStr == null || rootDomainNCStr.length() == 0) {
				
				
			} else {
				// Only the text after '=' in each comma-separated part is kept, joined with dots:
				// "DC=a,DC=b" becomes "a.b.".
				StringTokenizer st = new StringTokenizer(rootDomainNCStr, ",");
				StringBuffer sb = new StringBuffer();
				while (st.hasMoreTokens()) {
					String toke = st.nextToken();
					if (toke.indexOf("=") > 0) {
						sb.append(toke.substring(toke.indexOf("=") + 1));
						sb.append(".");
					}
				}
				// This drops the trailing dot. If no part had '=', the buffer is empty, the call
				// throws, and the outer catch returns the empty vector.
				String domain = sb.substring(0, sb.length() - 1);
				Object netbioslist = null;
				java.util.Enumeration dcinfo = null;
				try {
					// The DNS SRV lookup goes through the JNDI "dns:" URL. Any failure leaves
					// `dcinfo` null, so no hosts are added.
					netbioslist = ctx1.getAttributes(
							"dns:/_ldap._tcp.dc._msdcs." + domain,
							new String[] { "SRV" }).get("SRV");
					dcinfo = ((Attribute) netbioslist).getAll();
				} catch (Exception excep) {

					dcinfo = null;
				}
				if (dcinfo != null) {
					while (dcinfo.hasMoreElements()) {
						String eachdc = (String) dcinfo.nextElement();
						String extractedhostName = "";
						try {
							// An SRV value has the form "priority weight port target", so the
							// target host is the last token.
							st = new StringTokenizer(eachdc);
							java.util.ArrayList list = new java.util.ArrayList();
							while (st.hasMoreTokens()) {
								list.add(st.nextToken());
							}
							if (list.size() < 1)
								continue;
							extractedhostName = (String) list.get(list.size() - 1);
							String port = "389";
							if (list.size() >= 2)
								port = (String) list.get(list.size() - 2);
							// SRV targets end with the DNS root dot, which is removed before
							// resolving.
							if (extractedhostName.endsWith(".")) {
								extractedhostName = extractedhostName.substring(0,
										extractedhostName.length() - 1);
							}
							String domainIP = java.net.InetAddress.getByName(
									extractedhostName).toString();
							// `InetAddress.toString` gives "hostname/ip". An index above 0 means a
							// host part is present, and the text after the slash is kept.
							// Duplicate IPs are skipped.
							int domainIPIndex = domainIP.indexOf("/");
							if (domainIPIndex > 0) {
								domainIP = domainIP.substring(domainIPIndex + 1);
								if (!machineVector.contains(domainIP))
									machineVector.add(domainIP);
							}
						} catch (Exception exp) {
							// A record that fails to parse or resolve is skipped, and the
							// remaining records are still processed.
							continue;
						}
					}
				}

				
			}
		} catch (Exception exp) {
			System.out.println("[Debug] - Exception Occured in the " +
				"executeDiscovery method " +exp.getMessage());
			env=null;
		
			return machineVector;
		}
		env = null;
		return machineVector;
	}
	
	/**
	 * `bflag` selects the manager or the agent ini file. The value is a comma-separated list of
	 * "user:password" pairs. The first pair that yields a positive role mask decides the result;
	 * otherwise an all-zero array of five is returned.
	 */
	public int [] discoverExchageInfo(boolean bflag){
		int [] roleList = new int[5];
		Object obj = null;
		com.eg.IniFile iniFile = null;
		if(bflag)
		 iniFile = new com.eg.IniFile(com.eg.EgInstallInfo.getInstallDir() + "/manager/config/eg_tests.ini");
		else
		 iniFile = new com.eg.IniFile(com.eg.EgInstallInfo.getInstallDir() + "/agent/config/eg_agentTests.ini");
		String credentialList=iniFile.getValue("DISCOVERY_CREDENTIAL", "ActiveDirectory_server");
		String domain = getDomainName();
		if(domain==null || domain.length()<=0 || credentialList==null ||credentialList.length()<=0)
			return roleList;
		StringTokenizer st = new StringTokenizer(credentialList, ",");
		while (st.hasMoreTokens()) {
			String nt = st.nextToken();
			// The pair is split at the first colon, so passwords may contain colons, but the user
			// name must be non-empty.
			if(nt!=null && nt.indexOf(":")>0){
				String username=nt.substring(0,nt.indexOf(":"));
				String password=nt.substring(nt.indexOf(":")+1);
				try{
					int val=getExchangeRoleValue(domain,username,password);
					if(val>0)
					return getRoleList(val);
				}catch(Exception exp){}
				}
		}
		return roleList;
		
	}
	
	/**
	 * This repeats the domain derivation of `executeDiscovery` and returns null on any failure,
	 * which makes `discoverExchageInfo` return zeros.
	 */
	private String getDomainName(){
		String domain =null;
		try{
			DirContext ctx1 = new InitialDirContext(env);
			Attributes attrsVals = ctx1.getAttributes("");
			String rootDomainNCStr = (attrsVals.get("rootDomainNamingContext").toString());
			StringTokenizer st = new StringTokenizer(rootDomainNCStr, ",");
			StringBuffer sb = new StringBuffer();
			while (st.hasMoreTokens()) {
				String toke = st.nextToken();
				if (toke.indexOf("=") > 0) {
					sb.append(toke.substring(toke.indexOf("=") + 1));
					sb.append(".");
				}
			}
			domain = sb.substring(0, sb.length() - 1);
			
		}catch(Exception exp){
			System.out.println("domain :" + domain);
		}
		return domain;

	}
	
	private int getExchangeRoleValue(String domain,String username,String password){
		int roleValue = 0;
		try{
			// It binds as "user@domain". The principal and credentials stay in the shared `env`,
			// so later contexts built from it use them too.
			String userid=username+"@"+ domain;
			env.put(Context.SECURITY_PRINCIPAL,userid );
			env.put(Context.SECURITY_CREDENTIALS, password);
			DirContext ctx1= new InitialDirContext(env);
			Attributes attrsVals = ctx1.getAttributes("");
			String configNamingContext=attrsVals.get("configurationNamingContext").get().toString();
			Attributes cnfAttrs=ctx1.getAttributes(configNamingContext);
			String criteria ="(objectClass=msExchExchangeServer)";
			javax.naming.directory.SearchControls constraints
				= new javax.naming.directory.SearchControls();
			constraints.setSearchScope(javax.naming.directory.SearchControls.SUBTREE_SCOPE);
			// This is a subtree search for Exchange server objects under the configuration naming
			// context.
			NamingEnumeration enu=ctx1.search(configNamingContext, criteria, constraints);
		while(enu.hasMoreElements()){
		SearchResult sr=(SearchResult)enu.next();
		 attrsVals = sr.getAttributes();
		 // Each match overwrites `roleValue`, so the last server found wins. Any exception returns
		 // the value read so far, or 0.
		 roleValue=Integer.parseInt(attrsVals.get("msExchCurrentServerRoles").get().toString());
		attrsVals=null;
		
		} // end of while
		}catch(Exception exp){ }

	return roleValue;

	}
	
	// splits the role bit mask into the role values 64, 32, 16, 4 and 2
	private   int [] getRoleList(int value){
		// This is greedy subtraction in descending order, with each value used at most once. For
		// 38: 64 does not fit (slot 0 is 0), 32 fits (rem 6), 16 does not fit, 4 fits (rem 2), and
		// 2 gives sub 0, so the loop breaks with {0,32,0,4,2}. A remainder below 2 ends the loop.
		int [] list= {64,32,16,4,2};
		int [] roleList = new int[5];
		int i = 0;
		int rem = value;
		while(rem>=2 && i<5){
		int sub=rem-list[i];
		if(sub<0){
		roleList[i] = 0;
		i++;
		} else if(sub==0){ // logic for sub==0
		roleList[i] = list[i];
		break;
		}else{ // logic for sub>0
		roleList[i] = list[i];
		rem = sub;
		i++;
		} // else part ends for sub>0
		} // end of >=2 while
	return roleList;
	}
	
	
	}
