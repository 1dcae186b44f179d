/*
 * Checks users against an LDAP directory in the Active Directory style. Each check first finds a
 * reachable server: a cached IP from the static connectedIPs map, or else the domain's DNS
 * addresses. Each candidate is probed on the port for up to one second, and the first one that
 * answers is cached under the domain name. The check then does a simple bind with a password
 * passed through EgCrypt.decrypt and searches the subtree for one sAMAccountName. It returns true
 * on the first hit and records failures in errorList.
 */
package com.eg;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class EgLdapUserVerification {
	String userDN = "";
	String domainName = "";
	String userToSearch = "";
	String pwd = "";
	boolean ssl = false;
	String port = "";
	String domAliasName = "";

	/**
	 * Failures are appended in order: "SocketException" when no IP answers, "USER_EXCEPTION" when
	 * isUserAvailable finds nobody, or "EXCEPTION" followed by the exception object itself. This
	 * class never clears the list, so reusing an instance accumulates entries.
	 */
	public ArrayList errorList = new ArrayList();
	/**
	 * Static, so every instance in the JVM shares it; the key is the domain name and the port is
	 * not part of it. The cached IP is still probed again on the port in use each time, so a dead
	 * entry falls back to a DNS lookup and is overwritten.
	 */
	public static Hashtable connectedIPs = new Hashtable();

	public EgLdapUserVerification() {
	}

	/**
	 * Leaves domAliasName as "", so isUserAvailable resolves domainName itself.
	 */
	public EgLdapUserVerification(
		String userDN,
		String domainName,
		String userToSearch,
		String port,
		String pwd,
		boolean ssl) {
		this.userDN = userDN;
		this.domainName = domainName;
		this.userToSearch = userToSearch;
		this.pwd = pwd;
		this.ssl = ssl;
		this.port = port;
	}

	public EgLdapUserVerification(
		String userDN,
		String domainName,
		String userToSearch,
		String port,
		String pwd,
		boolean ssl,
		String domAliasName) {
		this.userDN = userDN;
		this.domainName = domainName;
		this.userToSearch = userToSearch;
		this.pwd = pwd;
		this.ssl = ssl;
		this.port = port;
		this.domAliasName = domAliasName;
	}

	public boolean isValidUser(
		String userPrincipal,
		String domName,
		String port,
		String userPwd,
		boolean ssl) {
		Hashtable env = new Hashtable();
		String ipAddr = null;
		String user = userPrincipal.substring(0, userPrincipal.indexOf("@"));
		user = user.trim();
		String domainIP = (String) connectedIPs.get(domName);
		if (domainIP != null) {
			ipAddr = getValidIP(domainIP, port);
		}
		if (ipAddr == null) {
			ArrayList ipAddrs = getIPAddressesByDomainName(domName);
			ipAddr = getValidIP(ipAddrs, port);
			if (ipAddr != null)
				connectedIPs.put(domName, ipAddr);
		}
		if (ipAddr == null) {
			errorList.add("SocketException");
			return false;
		}
		String decryptPwd = EgCrypt.decrypt(userPwd);
		// An empty password makes a simple bind anonymous, which the directory lets through
		if (decryptPwd == null || decryptPwd.length() == 0)
			return false;
		String url = "ldap://" + ipAddr + ":" + port;
		if (ssl) {
			url = "ldaps://" + ipAddr + ":" + port;
			// This sets a JVM-wide system property to the JRE's own cacerts file, so it applies to
			// every later SSL connection in the process, not just this bind.
			String javahome = System.getProperty("java.home");
			System.setProperty(
				"javax.net.ssl.trustStore",
				javahome + "/lib/security/cacerts");
			env.put(Context.SECURITY_PROTOCOL, "ssl");
		}
		if(userPrincipal!= null && userPrincipal.indexOf("/")!=-1) {
			userPrincipal = userPrincipal.replace('/','_');
		}
		env.put(
			Context.INITIAL_CONTEXT_FACTORY,
			"com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, userPrincipal);
		env.put(Context.SECURITY_CREDENTIALS, decryptPwd);
		env.put("javax.security.sasl.qop", "auth,auth-conf,auth-int");
		// "follow" makes the JNDI provider chase referrals itself instead of surfacing them to
		// this code.
		env.put("java.naming.referral", "follow");
		env.put(Context.PROVIDER_URL, url);
		DirContext dirContext = null;
		try {
			// Log in
			dirContext = new InitialDirContext(env);
			SearchControls searchCtls = new SearchControls();
			
			String[] attrIDs = {"distinguishedName" }; 
			searchCtls.setReturningAttributes(attrIDs);
			searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			
			// Normalizing runs before escaping. It already turns "\\" and "*" into "_", so the
			// escape step mainly handles parentheses and NUL. For example, "j(doe)" becomes
			// "j\28doe\29" in the filter.
			user = getUserAsPreWindows2000Format(user);
			String searchFilter = "(&(objectClass=User)(objectCategory=person)(sAMAccountName="+escapeFilterValue(user)+"))";

			// The search base comes from domName, e.g. "corp.example" gives "DC=corp,DC=example".
			NamingEnumeration answer = dirContext.search (getSearchBase(domName), searchFilter, searchCtls);

			// The loop returns on the first result, so several matches count the same as one. The
			// context is closed first, and any error from closing is ignored.
			while (answer.hasMoreElements()) 
			{
				SearchResult sr = (SearchResult)answer.next();
				String name = sr.getName();
				System.out.println("UserName Found: "+name);
				try { dirContext.close(); } catch (NamingException ce) { }
				return true;
			}
			
			// When nothing matches, this overload returns false without adding to errorList,
			// unlike isUserAvailable.
			dirContext.close();
			dirContext = null;
		} catch (NamingException e) {
			e.printStackTrace();
			dirContext = null;
			errorList.add("EXCEPTION");
			errorList.add(e);
			return false;
		}
		return false;
	}
	
	/**
	 * Same flow as the overload above, except that DNS resolves domAlias. The cache key and search
	 * base still use domName, so a cached IP under domName may have come from the alias.
	 */
	public boolean isValidUser(
			String userPrincipal,
			String domName,
			String port,
			String userPwd,
			boolean ssl,
			String domAlias) {
			Hashtable env = new Hashtable();
			String ipAddr = null;
			String user = userPrincipal.substring(0, userPrincipal.indexOf("@"));
			user = user.trim();
			String domainIP = (String) connectedIPs.get(domName);
			if (domainIP != null) {
				ipAddr = getValidIP(domainIP, port);
			}
			if (ipAddr == null) {
				ArrayList ipAddrs = getIPAddressesByDomainName(domAlias);
				ipAddr = getValidIP(ipAddrs, port);
				if (ipAddr != null)
					connectedIPs.put(domName, ipAddr);
			}
			if (ipAddr == null) {
				errorList.add("SocketException");
				return false;
			}
			String decryptPwd = EgCrypt.decrypt(userPwd);
			if (decryptPwd == null || decryptPwd.length() == 0)
				return false;
			String url = "ldap://" + ipAddr + ":" + port;
			if (ssl) {
				url = "ldaps://" + ipAddr + ":" + port;
				String javahome = System.getProperty("java.home");
				System.setProperty(
					"javax.net.ssl.trustStore",
					javahome + "/lib/security/cacerts");
				env.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			if(userPrincipal!= null && userPrincipal.indexOf("/")!=-1) {
				userPrincipal = userPrincipal.replace('/','_');
			}
			env.put(
				Context.INITIAL_CONTEXT_FACTORY,
				"com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, userPrincipal);
			env.put(Context.SECURITY_CREDENTIALS, decryptPwd);
			env.put("javax.security.sasl.qop", "auth,auth-conf,auth-int");
			env.put("java.naming.referral", "follow");
			env.put(Context.PROVIDER_URL, url);
			DirContext dirContext = null;
			try {
				// Log in
				dirContext = new InitialDirContext(env);
				SearchControls searchCtls = new SearchControls();
				
				String[] attrIDs = {"distinguishedName" }; 
				searchCtls.setReturningAttributes(attrIDs);
				searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
				
				user = getUserAsPreWindows2000Format(user);
				String searchFilter = "(&(objectClass=User)(objectCategory=person)(sAMAccountName="+escapeFilterValue(user)+"))";

				NamingEnumeration answer = dirContext.search (getSearchBase(domName), searchFilter, searchCtls);

				while (answer.hasMoreElements()) 
				{
					SearchResult sr = (SearchResult)answer.next();
					String name = sr.getName();
					System.out.println("UserName Found: "+name);
					try { dirContext.close(); } catch (NamingException ce) { }
					return true;
				}
				
				dirContext.close();
				dirContext = null;
			} catch (NamingException e) {
				e.printStackTrace();
				dirContext = null;
				errorList.add("EXCEPTION");
				errorList.add(e);
				return false;
			}
			return false;
		}
	/**
	 * Uses the instance fields. It binds with the configured userDN and pwd, then looks for
	 * userToSearch, so it checks that the account exists, not that its password works. Unlike
	 * isValidUser it has no empty-password check.
	 */
	public boolean isUserAvailable() {
		Hashtable env = new Hashtable();
		DirContext dirContext = null;
		String ipAddr = null;
		int k=0;
		
		/**
		 * Getting IP Address if it have retrived from LDAP server otherwise 
		 * it will retrive all Ips from domain name alias, and will check each 
		 * IP through the port for 1 second, if such IP is available then it will save 
		 * that IP in memory for future reference.
		 */
		String domainIP = (String) connectedIPs.get(domainName);
		
		if (domainIP != null) {
			ipAddr = getValidIP(domainIP, port);
		}
		
		if (ipAddr == null) {
			ArrayList ipAddrs;
			// The alias is used for DNS only when it is non-empty. Either way the result is cached
			// under domainName.
			if(domAliasName != null && domAliasName.length()> 0) {
				ipAddrs = getIPAddressesByDomainName(domAliasName);
			} else {
				ipAddrs = getIPAddressesByDomainName(domainName);
			}			
			ipAddr = getValidIP(ipAddrs, port);
			if (ipAddr != null)
				connectedIPs.put(domainName, ipAddr);
		}
		
		if (ipAddr == null) {
			errorList.add("SocketException");
			return false;
		}
		
		String ldapUserDN = this.userDN;
		String decryptPwd = EgCrypt.decrypt(this.pwd);
		
		String url = "ldap://" + ipAddr + ":" + port;

		/**
		 * It will decide to use SSL or not.
		 */
		if (ssl) {
			url = "ldaps://" + ipAddr + ":" + port;
			String javahome = System.getProperty("java.home");
			System.setProperty(
				"javax.net.ssl.trustStore",
				javahome + "/lib/security/cacerts");
		
				env.put(Context.SECURITY_PROTOCOL, "ssl");
		
		} 

		env.put(
			Context.INITIAL_CONTEXT_FACTORY,
			"com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, ldapUserDN);
		env.put(Context.SECURITY_CREDENTIALS, decryptPwd);
		env.put("javax.security.sasl.qop", "auth,auth-conf,auth-int");
		env.put("java.naming.referral", "follow");
			
		env.put(Context.PROVIDER_URL, url);
		try {
			// Log in
			dirContext = new InitialDirContext(env);
			System.out.println("Connected");
			boolean found = false;
			SearchControls searchCtls = new SearchControls();
			
			String[] attrIDs = {"distinguishedName" }; 
			searchCtls.setReturningAttributes(attrIDs);
			searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			
			// The normalized name is written back into the field. Replacing with "_" changes
			// nothing on a second pass, so repeated calls search the same name.
			this.userToSearch = getUserAsPreWindows2000Format(this.userToSearch);
			
			String searchFilter = "(&(objectClass=User)(objectCategory=person)(sAMAccountName="+escapeFilterValue(this.userToSearch)+"))";
			String searchBase = getSearchBase(domainName);

			try {
				NamingEnumeration answer = dirContext.search (searchBase, searchFilter, searchCtls);
	
				while (answer.hasMoreElements()) 
				{
					SearchResult sr = (SearchResult)answer.next();
					String name = sr.getName();
					System.out.println("UserName Found: "+name);
					found = true;
					try { dirContext.close(); } catch (NamingException ce) { }
					return true;
				}
				// Reached only when the search returned no entry, so the missing user is recorded
				// as "USER_EXCEPTION".
				if(!found && k == 0) {
					errorList.add("USER_EXCEPTION");
				}
				dirContext.close();
				dirContext = null;
				return false;
			} catch (NamingException e) {
				e.printStackTrace();
				errorList.add("EXCEPTION");
				errorList.add(e);
				return false;
			}
		} catch (Exception e) {
			errorList.add("EXCEPTION");
			errorList.add(e);
			e.printStackTrace();
			dirContext = null;
			return false;
		}
	}
	/**
	 * StringTokenizer skips empty tokens, so "a..b" gives "DC=a,DC=b". An empty or all-dot name
	 * has no first token, and nextToken throws.
	 */
	public String getSearchBase(String domainName) {
		String searchBase = "DC=";
		StringTokenizer st = new StringTokenizer(domainName, ".");
		String tmp = st.nextToken();
		searchBase = searchBase + tmp;
		while (st.hasMoreTokens()) {
			searchBase = searchBase + ",DC=" + st.nextToken();
		}
		return searchBase;
	}
	/**
	 * Addresses come back in the resolver's order. A lookup failure is only printed and yields an
	 * empty list, which getValidIP turns into null.
	 */
	public ArrayList getIPAddressesByDomainName(String dName) {
		ArrayList ipList = new ArrayList();
		try {
			InetAddress[] IPs = InetAddress.getAllByName(dName);
			for (int i = 0; i < IPs.length; i++) {
				ipList.add(IPs[i].getHostAddress());
			}
		} catch (Exception e) {
			System.out.println("Error: " + e.getMessage());
		}
		return ipList;
	}
	/**
	 * A null or empty address returns null without probing.
	 */
	public String getValidIP(String ipAddr, String port) {
		String ipAddress = null;
		if (ipAddr != null && ipAddr.length() > 0) {
			boolean flag = checkPort(ipAddr, port);
			if (flag)
				ipAddress = ipAddr;
		}
		return ipAddress;
	}
	/**
	 * The first reachable address in list order wins. Each dead address before it can cost about
	 * one second of probing.
	 */
	public String getValidIP(ArrayList ipList, String port) {
		String ipAddress = null;
		if (ipList != null && ipList.size() > 0) {
			for (int i = 0; i < ipList.size(); i++) {
				String ipAddr = (String) ipList.get(i);
				boolean flag = checkPort(ipAddr, port);
				if (flag) {
					ipAddress = ipAddr;
					break;
				}
			}
		}
		return ipAddress;
	}
	/**
	 * Polls the probe thread's done flag every 5 ms and reads ht.status only once done is set.
	 * After 200 polls totalTime reaches 1000, the thread is interrupted and the result is false.
	 * The remainingTime clamp only matters when timeout is not a multiple of pause.
	 */
	public boolean checkPort(String ip, String port) {
		HelperThread ht = null;
		int timeout = 1000;
		long pause = 5;
		long totalTime = 0;
		ht = new HelperThread(ip, port, timeout);
		while (true) {
			boolean result = false;
			suspendForPeriod(pause);
			if (ht.done) {
				result = ht.status;
				return result;
			}
			totalTime = totalTime + pause;
			if (totalTime >= timeout) {
				ht.interrupt();
				Thread.currentThread().yield();
				ht = null;
				return false;
			}
			long remainingTime = timeout - totalTime;
			if (remainingTime < pause) {
				pause = remainingTime;
			}
			if (pause <= 0) {
				ht.interrupt();
				Thread.currentThread().yield();
				ht = null;
				return false;
			}
		}
	}
	/**
	 * Sleeps toward a fixed deadline and recomputes the remaining time after each wake. A sleep
	 * cut short, for example after 3 of 5 ms, goes back to sleep for the remaining 2 ms.
	 * Interrupts are swallowed.
	 */
	private void suspendForPeriod(long pauseLength) {
		long waitTime = pauseLength;
		long now = System.currentTimeMillis();
		long waitUntil = now + waitTime;

		while (waitTime > 0) {
			try {
				Thread.sleep(waitTime);
			} catch (Exception ex) {
			}
			now = System.currentTimeMillis();
			waitTime = waitUntil - now;
		}
	}
	/**
	 * Each listed character becomes "_", e.g. "dom\\jdoe" gives "dom_jdoe". "_" is not in the
	 * list, so the result is stable. A null userName throws.
	 */
	public String getUserAsPreWindows2000Format(String userName) {
		String invalidChars = "/\\[]:;|=,+*?<>@";
		int totalSpecialChars = invalidChars.length();
		char tempChar;
		for(int i=0; i< totalSpecialChars; i++) {
			tempChar = invalidChars.charAt(i);
			if(userName.indexOf(tempChar)!=-1) {
				userName = userName.replace(tempChar,'_');
			}
		}
		return userName;
	}

	// Escapes characters that have a special meaning inside an LDAP search filter value
	private static String escapeFilterValue(String value) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			// Each special character becomes a backslash plus its two-digit hex code. The
			// backslash itself is handled too, so an escape written here cannot be misread as the
			// start of another one.
			case '\\': sb.append("\\5c"); break;
			case '*': sb.append("\\2a"); break;
			case '(': sb.append("\\28"); break;
			case ')': sb.append("\\29"); break;
			case '\0': sb.append("\\00"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// testing code
	public static void main(String[] args) {
		// Runs isUserAvailable against a test domain over plain port 389 and prints the result.
		// The password is encrypted first because isUserAvailable decrypts pwd before binding.
		String userDN = "CN=administrator, CN=users,dc=TESTDOMAIN,dc=EXAMPLE";

		String pwd = EgCrypt.encrypt("<password>");

		EgLdapUserVerification test =
			new EgLdapUserVerification(
				userDN,
				"TESTDOMAIN.EXAMPLE",
				"testuser1",
				"389",
				pwd,
				false);
		boolean flag = test.isUserAvailable();
		System.out.println(flag);
	}
}
