/*
 * Builds a map from IPv4 address to operating system name for Windows Server computer objects
 * found by LDAP searches. getWindowsServerOSDetails reads one set of credentials per section of
 * eg_authenticate.ini, calls listComputers for each and merges the results into a static cache
 * that is reused for less than a day. listComputers binds to the domain, checks through
 * isPagedResultControlSupported that paged results are available, pages through matching computers
 * and resolves each dnsHostName to an address. The global EgConfigInfo.stopDiscovery flag is
 * checked throughout, and any check that finds it set returns an empty map at once.
 */
package com.eg;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

public class DiscoverADComputerObjects {

	/**
	 * Shared by all instances; holds the last merged result and is handed out only as a clone, so
	 * callers cannot change the cache.
	 */
	private static HashMap IPAndOSMap= new HashMap();
	/**
	 * Zero means no discovery has completed yet; otherwise it holds the time of the last one, in
	 * the units compared against EgConfigInfo.msecPerDay.
	 */
	private static long lastUpdateTime = 0;

	private boolean stopDiscovery()
	{
		return EgConfigInfo.stopDiscovery;
	}
	
	public HashMap getWindowsServerOSDetails() {
	
		if(this.stopDiscovery())
			return new HashMap();
		
		// discovering the whole domain is expensive, so a result less than a day old is reused
		boolean toSkip=false;
		
		EgDateInfo	egutcDateInfo=new EgDateInfo();
		// Example: a discovery finished an hour ago leaves a difference below msecPerDay, so the
		// cached map is reused.
		if(
			(lastUpdateTime > 0)
			&& ((egutcDateInfo.egetUTCDate(false)- lastUpdateTime) < EgConfigInfo.msecPerDay)
		  )
			toSkip=true;

		// An empty cache is never reused, so a discovery that found nothing is repeated on the
		// next call even within the day.
		if(toSkip && IPAndOSMap != null && IPAndOSMap.size() >0){
			return (HashMap)IPAndOSMap.clone();
		}

		
		
		if(this.stopDiscovery())
			return new HashMap();
		
		
		IniFile iniFile=new IniFile(EgConfigInfo.egMgrConfigDir+"eg_authenticate.ini");
		HashMap colAdTokensMap = new HashMap();
		
		// Each section name identifies one set of directory credentials.
		String[] strSections=iniFile.getSubjects();

		if(strSections.length > 0)
		{
			for (int i1=0;i1<strSections.length;i1++){
				if(this.stopDiscovery())
					return new HashMap();
				

				String adTokenName=strSections[i1];
				String adTokenUser = iniFile.getValue(adTokenName,"user");
				String adTokenPwd = iniFile.getValue(adTokenName,"password");
				String adTokenDomain = iniFile.getValue(adTokenName,"domain_name");
				
				String bindUrl="";
				
				// The password is stored encrypted in the ini file and decrypted before the bind.
				adTokenPwd=EgCrypt.decrypt(adTokenPwd);
				boolean useLdaps = iniFile.getValue(adTokenName,"isSSL").equalsIgnoreCase("true");
				
				// The section's port_no and isSSL, as sign-in uses them: 636 with SSL, else 389, when no port is given.
				bindUrl=iniFile.getValue(adTokenName,"port_no");
				if(bindUrl.length() == 0)
					bindUrl = useLdaps ? "636" : "389";
				
				// domain_name is passed as the host, so it serves both as the LDAP server name and
				// as the source of the search base.
				HashMap tmpColAdTokensMap = this.listComputers(adTokenUser,adTokenPwd, adTokenDomain, bindUrl, useLdaps);
				
				// putAll lets a later section replace an earlier section's OS name for the same
				// address.
				if(tmpColAdTokensMap.size() > 0)
					colAdTokensMap.putAll(tmpColAdTokensMap);
			}
		}
		
		// The timestamp is recorded even when the merged map is empty.
		lastUpdateTime = egutcDateInfo.egetUTCDate(false);
		IPAndOSMap = (HashMap)colAdTokensMap.clone();
		return colAdTokensMap;

	}
	
	/**
	 * Returns address to OS name for matching computers; any exception during bind or search is
	 * printed and the entries collected so far are returned.
	 */
	public HashMap listComputers(String user, String password, String host, String port, boolean useLdaps) {
		HashMap computerNameList = new HashMap();
		Hashtable env = new Hashtable();
		
		if(this.stopDiscovery())
			return new HashMap();
		
		String domainName = user;
		String adminc = password;
		
		String URL = "ldap://" + host+ ":"+port;
		
		// The trust store is set as a JVM-wide system property to the running JRE's cacerts, so it
		// affects every later SSL connection in the process.
		if(useLdaps){
			String jh = System.getProperty("java.home");
			System.setProperty( "javax.net.ssl.trustStore", jh+"/lib/security/cacerts" );
			env.put(Context.SECURITY_PROTOCOL, "ssl");			
		}
		
		

		
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, domainName);
		env.put(Context.SECURITY_CREDENTIALS, adminc);
		env.put("javax.security.sasl.qop", "auth-int");
		env.put(Context.REFERRAL, "follow");
		env.put(Context.PROVIDER_URL, URL);
		
		LdapContext ctx = null;
		
		
		
		
		try {
			ctx = new InitialLdapContext(env, null);
			
			String []outAttribs = new String[3];
			
			outAttribs[0] = "dnsHostName";
			outAttribs[1] = "operatingSystem";
			outAttribs[2] = "servicePrincipalName";
			
			

			if(this.stopDiscovery())
				return new HashMap();
			// When the server does not advertise the paged results control, no search runs and the
			// map stays empty.
			if (isPagedResultControlSupported(ctx)) {
					 int pageSize = 1000;
					 byte[] cookie = null;
					 // Pages of 1000 entries, marked critical so the server must honour paging
					 // rather than ignore it.
					 ctx.setRequestControls(new Control[]{ new PagedResultsControl(pageSize, true) });

					 			 
				do{
					if(this.stopDiscovery())
						return new HashMap();
					 
					  SearchControls ctls = new SearchControls();
					  // A count limit of zero places no limit on the number of entries.
					  ctls.setCountLimit(0l);
					  ctls.setReturningAttributes(outAttribs);
					  ctls.setSearchScope(SearchControls.SUBTREE_SCOPE);	
					  // Matches computer objects whose operatingSystem value begins with "Windows
					  // Server".
					  String searchFilter="(&(objectCategory=computer)(operatingSystem=Windows Server*))";
					  String searchBase="";
					  // Example: corp.example gives the base DC=corp,DC=example.
					  searchBase = this.getSearchBase(host);
					  
					  NamingEnumeration ne = ctx.search(searchBase, searchFilter,  ctls);
					  
					 
					  
					  while(ne.hasMoreElements())
					  {
						  if(this.stopDiscovery())
								return new HashMap();
						  

						  	SearchResult sr = (SearchResult) ne.next();
						  	
							Attributes atr = sr.getAttributes();
							if(atr == null)
								continue;
							
						      String fqdn = "";
						      String ipAddr = "";
						      String osName = "";
							
							if(atr.get("dnsHostName") != null)
							{
								fqdn= atr.get("dnsHostName").toString();
								
								
						        
								try{
									
									// the attribute value may carry a "DNS Host Name: " prefix
									String fqdn1 = fqdn;
									
									// Text after the first colon is kept; for example
									// "dnsHostName: srv1.corp.example" gives " srv1.corp.example",
									// which is trimmed before lookup.
									if(fqdn != null && fqdn.indexOf(":") > 0)
										fqdn1 = fqdn.substring(fqdn.indexOf(":")+1);
									
									
									// Only the first resolved address is used; if it is not IPv4
									// the cast throws, the exception is caught below, and ipAddr
									// stays empty so the computer is skipped.
									Inet4Address ip =  (Inet4Address) Arrays.asList(InetAddress.getAllByName(fqdn1.trim())).get(0);
									String ip4 = ip.toString();
									
									// InetAddress.toString has the form name/address, so the part
									// after the slash is the dotted address.
									ipAddr = ip4.substring(ip4.indexOf("/")+1);
								}catch(Exception e){
									e.printStackTrace();
									System.out.println(" failed for : " + fqdn);
								}
								
						        
							}
							
							
							
							if(atr.get("operatingSystem") != null)
							{
								osName = atr.get("operatingSystem").toString();
								// Skipping the colon and the following space turns
								// "operatingSystem: Windows Server X" into "Windows Server X".
								osName = osName.substring(osName.indexOf(":")+2);
							}
							
							// Computers whose name did not resolve are left out, and a repeated
							// address overwrites the earlier OS name.
							if(ipAddr != null && ipAddr.length() >0){
								computerNameList.put(ipAddr, osName);
							}
							
							
						}                                            
					
					
						// The response controls of the page just read carry the cookie that asks
						// for the next page.
						Control[] controls = ctx.getResponseControls();
						if (controls != null) {
							for (int i = 0; i < controls.length; i++) {
								if(this.stopDiscovery())
									return new HashMap();
								
								if (controls[i] instanceof PagedResultsResponseControl) {
									PagedResultsResponseControl prrc =
									(PagedResultsResponseControl)controls[i];
									prrc.getResultSize();
									cookie = prrc.getCookie();
								}
							}
						}
						
						if(this.stopDiscovery())
							return new HashMap();
						
						// getCookie returns null once the server has no further pages, which ends
						// the loop.
						if (cookie == null)
							break;
						
						// The next request carries the cookie so that the search resumes where the
						// previous page ended.
						ctx.setRequestControls(new Control[]{
						 new PagedResultsControl(pageSize, cookie, true) });
					}
					
					while (cookie != null);

			}
				
			 
			// Reached only when no exception occurred.
			ctx.close();
		} catch (Exception e){
			e.printStackTrace();
			
		}
		
		return computerNameList;
	}

	
	
	/**
	 * Turns each dot-separated label of host into a DC component; host must contain at least one
	 * non-dot character, or the first nextToken throws.
	 */
	public String getSearchBase(String host) {

		String searchBase="";
		String token1 = "DC=";
		StringTokenizer st = new StringTokenizer(host, ".");
		String dcName = st.nextToken();
		searchBase = token1+dcName;
		while(st.hasMoreTokens())
		{
			searchBase = searchBase + ",DC=" + st.nextToken();
		}
		return searchBase;
	
	}
	
	
	
	
	/**
	* Checks to see if the Paged Result Control is supported
	*
	* @param ldapRootContext the LDAP root context
	* @return true if the Paged Result Control is supported
	*/
	private boolean isPagedResultControlSupported (DirContext ldapRootContext)
		throws NamingException {
	  //
	  // Check to see if the LDAP server supports the Paged Result Control
	  //
	  String attrIDs[] = {"supportedControl"};
	  String PAGED_RESULT_OID = "1.2.840.113556.1.4.319";
	  boolean pagedResultsControlSupported = false;
	  
	  SearchControls ctls = new SearchControls();
	  ctls.setReturningAttributes (attrIDs);
	  ctls.setSearchScope (SearchControls.OBJECT_SCOPE);
	  
	  // Search for attributes of interest
	  NamingEnumeration answer =
		                          ldapRootContext.search ("", "(objectClass=*)", ctls);
	
	  // Reads the supportedControl values of the root entry and returns true at the first one
	  // equal to PAGED_RESULT_OID.
	  while (answer.hasMore ()) {
		  
		  if(this.stopDiscovery())
				return false;
		  
		  SearchResult sr = (SearchResult) answer.next ();
		  NamingEnumeration e = sr.getAttributes ().getAll ();
		  while (e.hasMore ()) {
			  
			  Attribute a = (Attribute) e.next ();
			  NamingEnumeration vals = a.getAll ();
			  while (vals.hasMore ()) {
				  // The cast assumes every supportedControl value is a String.
				  String str = (String) vals.next ();
				  pagedResultsControlSupported = str.equals (PAGED_RESULT_OID);
				  if (pagedResultsControlSupported) {
					  return true;
				  }
			  }
		  }
	  }
	
	  return false;
	}	
	
	/**
	 * Runs one full discovery from the configured ini sections and discards the result.
	 */
	public static void main (String[] args) {


		String dn = "CN=demo_user,CN=Users,dc=corp,dc=example";
		String user = "demo_user";
		String pwd = "<password>";
		String host = "corp.example";
		String port = "389";
		boolean isLdaps = false;

		
		
		DiscoverADComputerObjects dis = new DiscoverADComputerObjects();
		dis.getWindowsServerOSDetails();
	}
}
