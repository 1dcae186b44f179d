package com.eg;

import com.zenrero.util.StringUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

/**
 * Holds per-instance results next to the lookup methods; a new instance starts with empty
 * collections, and nothing in this class empties the lists and maps, so reusing one instance lets
 * errors and group data from earlier calls pile up.
 */
public class Memberof
	{
		/**
		 * Service settings for the "manager" component; only its LDAP read timeout is used here,
		 * read once in the constructor.
		 */
		private EgServicesInfo servicesInfo = new EgServicesInfo("manager");
		/**
		 * Passed as com.sun.jndi.ldap.read.timeout, but only by getUserGroups and
		 * checkConnectionStatus; the string "0" is just the value before the constructor replaces
		 * it.
		 */
		private String ldapReadTimeout = "0";
		
		/**
		 * Authentication settings file with one section (subject) per configured domain, read by
		 * checkSubDomains and getSubject; main opens its own copy of the same file.
		 */
		public IniFile iniFile = null;
		/**
		 * Error log shared by all methods: an unreachable domain adds "SocketException", a missing
		 * paging control adds "PagingException", and caught exceptions add "EXCEPTION" followed by
		 * the exception object, so those entries come in marker and exception pairs.
		 */
		public ArrayList errorResult = new ArrayList();
		/**
		 * Escaped OU and container names collected by convertToString and getCDGroups for building
		 * the tree; a contains check before each add keeps them unique.
		 */
		public ArrayList grpTree = new ArrayList();
		/**
		 * Trimmed own names (the first component's value) of every DN passed to getCDGroups, kept
		 * without duplicates in first-seen order.
		 */
		public ArrayList alistGroup = new ArrayList();
		/**
		 * Maps the last component of a DN, such as "OU=HQ", to the OU= components found along that
		 * DN; filled by getGroupInReversedFormat, which appends to an existing list, so the same
		 * component can appear more than once.
		 */
		public Hashtable secureGrpAndOUs = new Hashtable();
		/**
		 * Maps a "CN=..." or "OU=..." key built from each DN in getCategorizedADOUs to its type,
		 * "CN" or "OU"; the first put for a key stays.
		 */
		public Hashtable grpAndOUsHierarchyList = new Hashtable();
		/**
		 * Domain component suffix such as "DC=corp,DC=example", written by getCategorizedADOUs.
		 */
		public String formatOfDCs = "";
		/**
		 * Context opened by getConnectionObject and used by discoverADSites; closeConnection
		 * releases it.
		 */
		LdapContext ldapCtx = null;
		
		public Memberof() 
		{
			// Read once here, so a later change of the service setting only reaches instances
			// created afterwards.
			ldapReadTimeout = servicesInfo.getLdapReadTimeout();
			// The ini path is fixed below the install directory returned by EgInstallInfo.
			iniFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_authenticate.ini");
		}

		// Escapes the characters that have a special meaning inside an LDAP search filter value
		private static String escapeFilterValue(String value)
		{
			// Null passes straight through, and string concatenation in the callers then puts the
			// text "null" into their filters.
			if(value == null)
			{
				return null;
			}
			StringBuffer escaped = new StringBuffer();
			for(int i = 0; i < value.length(); i++)
			{
				char c = value.charAt(i);
				// Each special character becomes a backslash and its two-digit hex code, so "a*b"
				// turns into "a\2ab" and the value matches literally instead of acting as a
				// wildcard or closing the filter; every other character, non-ASCII included, is
				// copied unchanged.
				switch(c)
				{
					case '\\': escaped.append("\\5c"); break;
					case '*': escaped.append("\\2a"); break;
					case '(': escaped.append("\\28"); break;
					case ')': escaped.append("\\29"); break;
					case '\0': escaped.append("\\00"); break;
					default: escaped.append(c);
				}
			}
			return escaped.toString();
		}

	    /**
	     * Returns the sAMAccountName of every group whose SID is in the tokenGroups of the entry
	     * at dn, which must be a full distinguished name because it is used as the search base. An
	     * empty list comes back when no address of dom answers on portNo, or after a
	     * NamingException, which is printed rather than recorded in errorResult.
	     */
	    public ArrayList getUserGroups(String adminUser, String adminPwd, String dom, String portNo, boolean isSSL, String dn)
	    {
	    	
	      ArrayList groupMemberships = new ArrayList();
			
		   LdapContext ctx = null;
	      String supportedDomain = null;
	      Hashtable LDAP_ENV = new Hashtable();
	      String ip = null;
	      // connectedIPs holds one address per domain that passed the port probe earlier; it is
	      // tried first but probed again, as it may have stopped answering since.
	      String connIParry = (String)EgLdapUserVerification.connectedIPs.get(dom);
	    
	      if (connIParry != null)
	      {
	          ip = getValidIP(connIParry, portNo);
	      }
	      // Falls back to resolving every address of the domain name and probing them in order;
	      // the first that answers is cached for later calls on any instance.
	      if (ip == null)
	      {
	        ip = getValidIP(getIPAddressesByDomainName(dom), portNo);
	        if (ip != null) {
	          EgLdapUserVerification.connectedIPs.put(dom, ip);
	        }
	      }
	      // No reachable server: unlike most methods here, nothing is added to errorResult before
	      // the empty list is returned.
	      if (ip == null) {
	        return groupMemberships;
	      }
	      supportedDomain = ip;
	      String principalName = adminUser;
	      // adminPwd is the stored encrypted form and is only decrypted right before the bind.
	      String password = EgCrypt.decrypt(adminPwd);
	      String ldapURL = "ldap://" + supportedDomain + ":" + portNo;
	      if(isSSL)
	      {
	    	  ldapURL = "ldaps://" + supportedDomain + ":" + portNo;
	          String sJavaHome = System.getProperty("java.home");
	          // Sets the JVM-wide default trust store to the running JDK's cacerts, which affects
	          // every SSL connection made later in the process, not only this one.
	          System.setProperty("javax.net.ssl.trustStore", sJavaHome + "/lib/security/cacerts");
	          LDAP_ENV.put("java.naming.security.protocol", "ssl");
	      }
	      
	      
	      LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
	      LDAP_ENV.put("java.naming.security.authentication", "simple");
	      LDAP_ENV.put("java.naming.security.principal", principalName);
	      LDAP_ENV.put("java.naming.security.credentials", password);
	      LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
	      // Referrals returned by the server are chased, so results can come from other naming
	      // contexts; the second search loop below drops those.
	      LDAP_ENV.put("java.naming.referral", "follow");
	      LDAP_ENV.put("com.sun.jndi.ldap.read.timeout", ldapReadTimeout);
	      LDAP_ENV.put("java.naming.provider.url", ldapURL);
	      
	      // Makes the provider hand back tokenGroups values as byte arrays, which the cast to
	      // byte[] in the loop relies on.
	      LDAP_ENV.put("java.naming.ldap.attributes.binary", "tokenGroups");
	      try
	      {
	        ctx = null;
	        ctx = new InitialLdapContext(LDAP_ENV, null);
	        
	        SearchControls ctls = new SearchControls();
	        // Scope 0 is OBJECT_SCOPE: only the entry named by dn is read, the scope on which
	        // Active Directory returns the constructed tokenGroups attribute.
	        ctls.setSearchScope(0);
	        
	        String filter = "(objectClass=user)";
	        StringBuffer groupLookup = new StringBuffer();
	        // The OR filter grows as "(|(objectSid=S-...)(objectSid=S-...)", one clause per SID,
	        // and is closed after the values of each attribute have been appended.
	        groupLookup.append("(|");
	        String searchBase = dn;
	        String[] attrIDs = { "tokenGroups" };
	        ctls.setReturningAttributes(attrIDs);
	        NamingEnumeration answer = ctx.search(searchBase, filter, ctls);
	        while (answer.hasMoreElements())
	        {
	          Attributes attrs = ((SearchResult)answer.next()).getAttributes();
	          if (attrs != null) {
	            try
	            {
	              for (NamingEnumeration ae = attrs.getAll(); ae.hasMore();)
	              {
	                Attribute attr = (Attribute)ae.next();
	                for (NamingEnumeration e = attr.getAll(); e.hasMore();)
	                {
	                  byte[] sid = (byte[])e.next();
	                  // Each binary SID is turned into its text form, which objectSid filters
	                  // accept.
	                  groupLookup.append("(objectSid=" + binarySidToStringSid(sid) + ")");
	                }
	                groupLookup.append(")");
	              }
	            }
	            catch (NamingException e)
	            {
	              System.err.println("Problem listing membership: " + e);
	              e.printStackTrace();
	              
	              // A failure while reading the values abandons the whole lookup and returns the
	              // list, still empty at this point.
	              return groupMemberships;
	            }
	          }
	        }
	        ctls = new SearchControls();
	        // Scope 2 is SUBTREE_SCOPE, searched from the DC= base derived from dom.
	        ctls.setSearchScope(2);
	        String xsearchBase = getSearchBase(dom);
	        attrIDs = new String[] { "sAMAccountName" };
	        
	        ctls.setReturningAttributes(attrIDs);
	        answer = ctx.search(xsearchBase, groupLookup.toString(), ctls);
	        while (answer.hasMoreElements())
	        {
	          SearchResult sr = (SearchResult)answer.next();
	          // SearchResult.toString starts with "(not relative)" when the name isn't relative to
	          // the search base, as for entries reached through a referral; those are skipped.
	          if(sr.toString().toLowerCase().indexOf("(not relative)") != -1)
	          	continue;
	          Attributes attrs = sr.getAttributes();
	          if (attrs != null) {
	            groupMemberships.add(attrs.get("sAMAccountName").get());
	          }
	        }
	        ctx.close();
	      }
	      catch (NamingException e)
	      {
	      	e.printStackTrace();
	        System.err.println("Problem searching directory: " + e);
	      }
	      return groupMemberships;
	    }

	  /**
	   * Builds the text form S-version-authority-subauthorities of a binary SID. For the bytes 01
	   * 05 00 00 00 00 00 05 15 00 00 00 followed by four more sub-authorities, it yields
	   * "S-1-5-21-..." with five sub-authorities. The array must hold at least 8 + 4 * count
	   * bytes, or an ArrayIndexOutOfBoundsException follows.
	   */
	  public static final String binarySidToStringSid(byte[] sid)
	  {
	    String strSid = "";
	    
	    strSid = strSid + "S";
	    
	    long version = sid[0];
	    strSid = strSid + "-" + Long.toString(version);
	    
	    // The authority is bytes 4 to 7 read big-endian; because the sum starts from byte 4 before
	    // the loop, that byte is also added shifted up by 32 bits, which only matters when it
	    // isn't zero. In the example bytes 4 to 7 are 00 00 00 05, giving 5.
	    long authority = sid[4];
	    for (int i = 0; i < 4; i++) {
	      authority <<= 8;
	      authority += (sid[4 + i] & 0xFF);
	    }
	    strSid = strSid + "-" + Long.toString(authority);
	    
	    // The number of sub-authorities comes from byte 1, with byte 2 added as a high byte; 05
	    // and 00 give 5.
	    long count = ((long) sid[2] << 8) + (sid[1] & 0xFF);
	    for (int i = 0; i < count; i++)
	    {
	      // Each sub-authority is four little-endian bytes from offset 8 + 4 * i, so the loop
	      // starts at the highest byte and shifts in the lower ones: 15 00 00 00 gives 0x15, that
	      // is 21.
	      long temp = (sid[(11 + i * 4)] & 0xFF);
	      
	      for (int j = 1; j < 4; j++) {
	        temp <<= 8;
	        temp += (sid[(11 - j + i * 4)] & 0xFF);
	      }
	      strSid = strSid + "-" + Long.toString(temp);
	    }
	    return strSid;
	  }
	  
	  /**
	   * Looks up the account user in dom by exact sAMAccountName and returns the first match's
	   * name relative to the DC= search base, such as "CN=Jane Doe,OU=Staff", which callers like
	   * main complete by appending the base. Returns null when nothing matches, when no address
	   * answers (after adding "SocketException") or after a NamingException (recorded as
	   * "EXCEPTION" and the exception).
	   */
	  public String findUserDN(String adminUser, String adminPwd, String dom,String portNo, boolean isSSL, String user)
		{
			String user_dn = null;
			DirContext ctx = null;
			Hashtable LDAP_ENV = new Hashtable();
			String ip = null;
			
			String connIParry = (String) EgLdapUserVerification.connectedIPs.get(dom);
			
			if (connIParry != null)
			{
				ip = getValidIP(connIParry, portNo);
			}
			
		    if (ip == null) 
		    {
				ip = getValidIP(getIPAddressesByDomainName(dom), portNo);
				
		        if (ip != null) 
		        {
		          EgLdapUserVerification.connectedIPs.put(dom, ip);
		        }
			}
			
			if (ip == null) 
			{
				errorResult.add("SocketException");
				return user_dn;
			}
				
			String supportedDomain = ip;
			
			String principalName = adminUser;
			String password = EgCrypt.decrypt(adminPwd);
			String ldapURL = "ldap://" + supportedDomain + ":" + portNo ;
			if(isSSL)
			{
			    ldapURL = "ldaps://" + supportedDomain + ":" + portNo ;
			    String sJavaHome = System.getProperty("java.home"); 
			    System.setProperty("javax.net.ssl.trustStore" , sJavaHome+"/lib/security/cacerts");
			    LDAP_ENV.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			LDAP_ENV.put("java.naming.security.authentication", "simple");
			LDAP_ENV.put("java.naming.security.principal", principalName);
			LDAP_ENV.put("java.naming.security.credentials", password);
			LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
			LDAP_ENV.put("java.naming.referral", "follow");
			LDAP_ENV.put("java.naming.provider.url", ldapURL);

			try
			{
				ctx = new InitialDirContext(LDAP_ENV);
			
				SearchControls controls = new SearchControls();
				String searchable_attrs[]={"distinguishedName"};
				controls.setReturningAttributes(searchable_attrs);
				controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
				
				// The account name is escaped but otherwise used as given, without the character
				// replacement the getUsersDN methods apply first.
				String filter = "(&(sAMAccountType=805306368)(sAMAccountName="+ escapeFilterValue(user) +"))";
				String searchBase = getSearchBase(dom);
				
				NamingEnumeration answer = ctx.search(searchBase, filter, controls);
				
				// Only the first result is used; further entries with the same account name are
				// ignored.
				if(answer.hasMoreElements())
				{
					SearchResult sr = (SearchResult) answer.next();
					user_dn = sr.getName();
				}
				ctx.close();
				ctx = null;
			}
			catch(NamingException e)
			{
				// The exception is recorded and printed, and null is returned just as for a
				// missing user, so callers must look at errorResult to tell the two apart.
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				e.printStackTrace();
				ctx = null;
				user_dn = null;
			}
			return user_dn;
		}
	  
	  	/**
	  	 * Same lookup as the six-argument findUserDN, except that addresses are resolved from
	  	 * domAlias while the cache entry and the search base still come from dom, so a directory
	  	 * reached under another DNS name can be searched.
	  	 */
	  	public String findUserDN(String adminUser,String adminPwd,String dom,String portNo,boolean isSSL,String user, String domAlias)
		{
			String user_dn = null;
			DirContext ctx = null;
			Hashtable LDAP_ENV = new Hashtable();
			String ip = null;
			
			String connIParry = (String) EgLdapUserVerification.connectedIPs.get(dom);
			
			if (connIParry != null)
			{
				ip = getValidIP(connIParry, portNo);
			}
			
		    if (ip == null) 
		    {
				// The alias is only used for DNS; the address found is cached under dom, so later
				// calls for dom, with or without an alias, reuse it.
				ip = getValidIP(getIPAddressesByDomainName(domAlias), portNo);
				
		        if (ip != null) 
		        {
		          EgLdapUserVerification.connectedIPs.put(dom, ip);
		        }
			}
			
			if (ip == null) 
			{
				errorResult.add("SocketException");
				return user_dn;
			}
				
			String supportedDomain = ip;
			
			String principalName = adminUser;
			String password = EgCrypt.decrypt(adminPwd);
			String ldapURL = "ldap://" + supportedDomain + ":" + portNo ;
			if(isSSL){
			    ldapURL = "ldaps://" + supportedDomain + ":" + portNo ;
			    String sJavaHome = System.getProperty("java.home"); 
			    System.setProperty("javax.net.ssl.trustStore" , sJavaHome+"/lib/security/cacerts");
			    LDAP_ENV.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			LDAP_ENV.put("java.naming.security.authentication", "simple");
			LDAP_ENV.put("java.naming.security.principal", principalName);
			LDAP_ENV.put("java.naming.security.credentials", password);
			LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
			LDAP_ENV.put("java.naming.referral", "follow");
			LDAP_ENV.put("java.naming.provider.url", ldapURL);

			try
			{
				ctx = new InitialDirContext(LDAP_ENV);
			
				SearchControls controls = new SearchControls();
				String searchable_attrs[]={"distinguishedName"};
				controls.setReturningAttributes(searchable_attrs);
				controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
				
				String filter = "(&(sAMAccountType=805306368)(sAMAccountName="+ escapeFilterValue(user) +"))";
				String searchBase = getSearchBase(dom);
				
				NamingEnumeration answer = ctx.search(searchBase, filter, controls);
				
				if(answer.hasMoreElements())
				{
					SearchResult sr = (SearchResult) answer.next();
					user_dn = sr.getName();
				}
				ctx.close();
				ctx = null;
			}
			catch(NamingException e)
			{
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				e.printStackTrace();
				ctx = null;
				user_dn = null;
			}
			return user_dn;
		}
	  
	  	/**
	  	 * Turns a dotted domain name into a DC= base, e.g. "corp.example.com" gives
	  	 * "DC=corp,DC=example,DC=com". Empty labels are skipped by StringTokenizer, so "corp..com"
	  	 * gives "DC=corp,DC=com"; an empty or all-dot name throws NoSuchElementException from the
	  	 * first nextToken, and null throws NullPointerException.
	  	 */
	  	public String getSearchBase(String domainName)
		{
			String base = "DC=";
			StringTokenizer st =  new StringTokenizer(domainName,".");
			String n = st.nextToken();
			base = base+n;
			while(st.hasMoreTokens())
			{
				n = st.nextToken();
				base = base+",DC="+n;
			}
			return base;
		}
	  
	  	/**
	  	 * Returns the cn of every group matched by the filter below in the directory of domain,
	  	 * fetched in pages of 1000 and without duplicates; dom picks the server and domain the
	  	 * search base, and the two may differ. When the server doesn't list the paged-results
	  	 * control the list stays empty and, unlike the categorized variants, no "PagingException"
	  	 * is recorded.
	  	 */
	  	public ArrayList getADGroups(String adminUser, String adminPwd, String dom,String portNo,boolean isSSL, String domain)
		{
			
			ArrayList adGroups = new ArrayList();
			LdapContext ctx=null;
			Hashtable LDAP_ENV = new Hashtable();
			String supportedDomain = null;
			String ip = null;
			String connIParry = "";
			int count = 1;
			
			connIParry = (String) EgLdapUserVerification.connectedIPs.get(dom);
					
			if (connIParry != null)
			{
				ip = getValidIP(connIParry, portNo);
			}
					
		    if (ip == null) 
		    {
				ip = getValidIP(getIPAddressesByDomainName(dom), portNo);
				
		        if (ip != null) 
		        {
		          EgLdapUserVerification.connectedIPs.put(dom, ip);
		        }
			}
			
			if (ip == null) 
			{
				errorResult.add("SocketException");
				return adGroups;
			}
				
			supportedDomain = ip;
						
			String principalName = adminUser;
			String password = EgCrypt.decrypt(adminPwd);
			String ldapURL = "ldap://" + supportedDomain + ":" + portNo ;
					
			if(isSSL)
			{
				ldapURL = "ldaps://" + supportedDomain + ":" + portNo ;
				String sJavaHome = System.getProperty("java.home"); 
				System.setProperty("javax.net.ssl.trustStore" , sJavaHome+"/lib/security/cacerts");
				LDAP_ENV.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			LDAP_ENV.put("java.naming.security.authentication", "simple");
			LDAP_ENV.put("java.naming.security.principal", principalName);
			LDAP_ENV.put("java.naming.security.credentials", password);
			LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
			// No referral setting is put here, so the provider's default referral handling applies
			// instead of follow.
			LDAP_ENV.put("java.naming.provider.url", ldapURL);

			try
			{
				SearchControls controls = new SearchControls();
				ctx = new InitialLdapContext(LDAP_ENV,null);
				
				count = 1;
				controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
				String filter="(&(objectCategory=group)(groupType:1.2.840.113556.1.4.804:=2147483648))";
				String searchBase = getSearchBase(domain);
				
				// Paging is only attempted when the server's root entry lists the paged-results
				// control.
				if(isPagedResultControlSupported(ctx))
				{
					int pageSize = 1000;
					int totalResults = 0;
					byte[] cookie = null;
					String[] searchable_attrs={"cn"}; 
					// The first request carries no cookie; the control is marked critical, so a
					// server that can't honour it rejects the search rather than ignoring the
					// control.
					ctx.setRequestControls(new Control[]{new PagedResultsControl(pageSize, true)});
					
					
					do{
						controls.setReturningAttributes(searchable_attrs);
						
						NamingEnumeration answer = ctx.search(searchBase,filter,controls);
						
						while(answer.hasMoreElements())
						{
							SearchResult searchResult = (SearchResult) answer.next();
							Attributes attrs = searchResult.getAttributes();
							if(attrs!= null)
							{
								try
								{
									for(NamingEnumeration ae= attrs.getAll();ae.hasMore();)
									{
										Attribute attr = (Attribute) ae.next();
										// Only the first value of each returned attribute is
										// taken; with only cn requested that is the group's name.
										String currentOu = (String) attr.get(0);
										// Duplicates are dropped by a linear contains scan, which
										// keeps first-seen order.
										if(!adGroups.contains(currentOu))
											adGroups.add(currentOu);
									}
								}
								catch(NamingException e)
								{
									errorResult.add("EXCEPTION");
									errorResult.add(e);
									e.printStackTrace();
									if(ctx!=null)
										ctx.close();
									// A read failure inside one entry ends the whole paged search
									// early, returning the groups gathered so far after closing
									// the context.
									return adGroups;
								}
							}
							else
							{
								System.out.println("No output coming");
							}
						}
						
						// The response controls of the last search carry the cookie for the next
						// page; PagedResultsResponseControl gives null when the server has no more
						// entries, which ends the loop.
						Control[] controlss = ctx.getResponseControls();
						if(controlss != null)
						{
							for (int i = 0; i < controlss.length; i++) 
							{
								if (controlss[i] instanceof PagedResultsResponseControl)
								{
									PagedResultsResponseControl prrc = (PagedResultsResponseControl) controlss[i];
									totalResults = prrc.getResultSize();
									cookie = prrc.getCookie();
								}
							}
						}
						if (cookie == null) 
						{
							break;
						}
						// The next page is requested with the same size and the server's cookie,
						// again marked critical.
						ctx.setRequestControls(new Control[]{new PagedResultsControl(pageSize, cookie, true)});
						
					}while(cookie != null);
				}
				if(ctx!=null)
					ctx.close();
			}
			catch(Exception e)
			{
				// Any failure, including a failed bind, is recorded and the context closed
				// quietly; groups already gathered are still returned.
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				e.printStackTrace();
				try{
					if(ctx!=null)
					ctx.close();
				}
				catch(Exception server){}
			}
			return adGroups;
		}
	  	
	  	/**
	  	 * Same paged group search as getADGroups, but returns each group's distinguishedName
	  	 * without its domain components, so "CN=Admins,OU=IT,DC=corp,DC=example" becomes
	  	 * "CN=Admins,OU=IT", and records "PagingException" when the server doesn't support paging.
	  	 */
	  	public ArrayList getCategorizedADGroups(String adminUser,String adminPwd, String dom,String portNo,boolean isSSL, String domain)
		{
			
			ArrayList adGroups = new ArrayList();
			LdapContext ctx=null;
			Hashtable LDAP_ENV = new Hashtable();
			String supportedDomain = null;
			String ip = null;
			String connIParry = "";
			int count = 1;
			
			connIParry = (String) EgLdapUserVerification.connectedIPs.get(dom);
					
			if (connIParry != null)
			{
				ip = getValidIP(connIParry, portNo);
			}
					
		    if (ip == null) 
		    {
				ip = getValidIP(getIPAddressesByDomainName(dom), portNo);
				
		        if (ip != null) 
		        {
		          EgLdapUserVerification.connectedIPs.put(dom, ip);
		        }
			}
			
			if (ip == null) 
			{
				errorResult.add("SocketException");
				return adGroups;
			}
				
			supportedDomain = ip;
						
			String principalName = adminUser;
			String password = EgCrypt.decrypt(adminPwd);
			String ldapURL = "ldap://" + supportedDomain + ":" + portNo ;
					
			if(isSSL)
			{
				ldapURL = "ldaps://" + supportedDomain + ":" + portNo ;
				String sJavaHome = System.getProperty("java.home"); 
				System.setProperty("javax.net.ssl.trustStore" , sJavaHome+"/lib/security/cacerts");
				LDAP_ENV.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			LDAP_ENV.put("java.naming.security.authentication", "simple");
			LDAP_ENV.put("java.naming.security.principal", principalName);
			LDAP_ENV.put("java.naming.security.credentials", password);
			LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
			LDAP_ENV.put("java.naming.provider.url", ldapURL);

			try
			{
				SearchControls controls = new SearchControls();
				ctx = new InitialLdapContext(LDAP_ENV,null);
				
				count = 1;
				controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
				String filter="(&(objectCategory=group)(groupType:1.2.840.113556.1.4.804:=2147483648))";
				String searchBase = getSearchBase(domain);
				
				if(isPagedResultControlSupported(ctx))
				{
					int pageSize = 1000;
					int totalResults = 0;
					byte[] cookie = null;
					String[] searchable_attrs={"distinguishedName"};
					ctx.setRequestControls(new Control[]{new PagedResultsControl(pageSize, true)});
					
					
					do{
						controls.setReturningAttributes(searchable_attrs);
						
						NamingEnumeration answer = ctx.search(searchBase,filter,controls);
						SearchResult searchResult = null;
						while(answer.hasMoreElements())
						{
							
							searchResult = (SearchResult) answer.next();
							
							Attributes attrs = searchResult.getAttributes();
							
							if(attrs!= null)
							{
								try
								{
									// A NamingException while reading one entry is ignored and the
									// loop goes on with the next result, unlike getADGroups, which
									// stops.
									for(NamingEnumeration ae= attrs.getAll();ae.hasMore();)
									{
										Attribute attr = (Attribute) ae.next();
										String currentOu = (String) attr.get(0);
										
										// strip the domain components from the distinguished name
										if ( currentOu != null &&  currentOu.indexOf(",DC=") != -1)
											{
												// Cuts at the first ",DC=" so the part before the
												// domain stays; upper case is tried before lower
												// case, and a DN with neither is kept whole.
												currentOu = currentOu.substring(0, currentOu.indexOf(",DC=")).trim();
												
											}
										else if(currentOu != null &&  currentOu.indexOf(",dc=") != -1)
										{
											currentOu = currentOu.substring(0, currentOu.indexOf(",dc=")).trim();
										}
										
										if(!adGroups.contains(currentOu))
										{
											adGroups.add(currentOu);
										}
										
									}
								}
								catch(NamingException e)
								{
								}
							}
						}
						
						Control[] controlss = ctx.getResponseControls();
						if(controlss != null)
						{
							for (int i = 0; i < controlss.length; i++) 
							{
								if (controlss[i] instanceof PagedResultsResponseControl)
								{
									PagedResultsResponseControl prrc = (PagedResultsResponseControl) controlss[i];
									totalResults = prrc.getResultSize();
									cookie = prrc.getCookie();
								}
							}
						}
						if (cookie == null) 
						{
							break;
						}
						ctx.setRequestControls(new Control[]{new PagedResultsControl(pageSize, cookie, true)});
						
					}while(cookie != null);
				}
				else
				{
					// Recorded so callers can tell an unsupported paging control from an empty
					// directory; the returned list is empty in that case.
					errorResult.add("PagingException");
				}
				
				if(ctx!=null)
					ctx.close();
			}
			catch(Exception e)
			{
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				e.printStackTrace();
				try{
					if(ctx!=null)
					ctx.close();
				}
				catch(Exception server){}
			}
			return adGroups;
		}
	  	
	  	/**
	  	 * Pages through built-in containers, organizational units and the same groups as
	  	 * getADGroups, and returns each distinguishedName without its DC= suffix. As side effects
	  	 * it adds a key for every CN= or OU= DN to grpAndOUsHierarchyList and sets formatOfDCs to
	  	 * a domain suffix. Unsupported paging and failures are handled as in
	  	 * getCategorizedADGroups.
	  	 */
	  	public ArrayList getCategorizedADOUs(String adminUser, String adminPwd, String dom,String portNo,boolean isSSL, String domain)
		{
			
			ArrayList adgrpAndOUs = new ArrayList();
			LdapContext ctx=null;
			Hashtable LDAP_ENV = new Hashtable();
			String supportedDomain = null;
			String ip = null;
			String connIParry = "";
			int count = 1;
			
			connIParry = (String) EgLdapUserVerification.connectedIPs.get(dom);
					
			if (connIParry != null)
			{
				ip = getValidIP(connIParry, portNo);
			}
					
		    if (ip == null) 
		    {
				ip = getValidIP(getIPAddressesByDomainName(dom), portNo);
				
		        if (ip != null) 
		        {
		          EgLdapUserVerification.connectedIPs.put(dom, ip);
		        }
			}
			
			if (ip == null) 
			{
				errorResult.add("SocketException");
				return adgrpAndOUs;
			}
				
			supportedDomain = ip;
						
			String principalName = adminUser;
			String password = EgCrypt.decrypt(adminPwd);
			String ldapURL = "ldap://" + supportedDomain + ":" + portNo ;
					
			if(isSSL)
			{
				ldapURL = "ldaps://" + supportedDomain + ":" + portNo ;
				String sJavaHome = System.getProperty("java.home"); 
				System.setProperty("javax.net.ssl.trustStore" , sJavaHome+"/lib/security/cacerts");
				LDAP_ENV.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			LDAP_ENV.put("java.naming.security.authentication", "simple");
			LDAP_ENV.put("java.naming.security.principal", principalName);
			LDAP_ENV.put("java.naming.security.credentials", password);
			LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
			LDAP_ENV.put("java.naming.provider.url", ldapURL);

			try
			{
				SearchControls controls = new SearchControls();
				ctx = new InitialLdapContext(LDAP_ENV,null);
				count = 1;
				controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
				String filter="(|(objectCategory=builtinDomain)(objectCategory=organizationalUnit)(&(objectCategory=group)(groupType:1.2.840.113556.1.4.804:=2147483648)))";
				String searchBase = getSearchBase(domain);
				
				if(isPagedResultControlSupported(ctx))
				{
					int pageSize = 1000;
					int totalResults = 0;
					byte[] cookie = null;
					String[] searchable_attrs={"distinguishedName"};
					ctx.setRequestControls(new Control[]{new PagedResultsControl(pageSize, true)});
					
					
					do{
						controls.setReturningAttributes(searchable_attrs);
						
						NamingEnumeration answer = ctx.search(searchBase,filter,controls);
						SearchResult searchResult = null;
						while(answer.hasMoreElements())
						{
							searchResult = (SearchResult) answer.next();
							
							Attributes attrs = searchResult.getAttributes();
							
							if(attrs!= null)
							{
								try
								{
									// flag is declared again for every search result, and only
									// distinguishedName is returned, so the suffix below is
									// recomputed for every CN= or OU= entry and formatOfDCs ends
									// up holding the suffix of the last such entry.
									int flag = 0;
									for(NamingEnumeration ae= attrs.getAll();ae.hasMore();)
									{
										Attribute attr = (Attribute) ae.next();
										String currentOu = (String) attr.get(0);
										String sCurrentOu = currentOu;
										// Only DNs whose first component is CN= or OU= feed the
										// hierarchy map and formatOfDCs; every DN still reaches
										// the returned list below.
										if(sCurrentOu.startsWith("CN=") || sCurrentOu.startsWith("OU="))
										{
											// the domain component suffix is taken from the first entry
											if(flag == 0)
											{		
												String tmp = "";
												if ( currentOu != null &&  currentOu.indexOf(",DC=") != -1)
													{
														tmp = currentOu.substring(0, currentOu.indexOf(",DC=")).trim();
													}
												else if(currentOu != null &&  currentOu.indexOf(",dc=") != -1)
												{
													tmp = currentOu.substring(0, currentOu.indexOf(",dc=")).trim();
												}
												// tmp holds the part before the domain components,
												// so skipping it plus one comma leaves the suffix:
												// for "OU=IT,DC=corp,DC=example", tmp is "OU=IT" and
												// formatOfDCs becomes "DC=corp,DC=example". Without
												// a DC component tmp stays empty and the DN minus
												// its first character is stored.
												formatOfDCs = currentOu.substring((tmp.length()+1)).trim();
												flag++;
											}
											
											// type is the text before the first "=" and value
											// everything after it, so the key is the whole DN,
											// domain part included, unescaped by formatGrpName and
											// with escaped commas made plain: "CN=Smith\,
											// J,OU=IT,DC=corp" gives the key "CN=Smith,
											// J,OU=IT,DC=corp".
											String type = sCurrentOu.substring(0, sCurrentOu.indexOf("="));
											String value = sCurrentOu.substring(sCurrentOu.indexOf("=")+1);
											value = formatGrpName(value);
											value = value.replace("\\,",",");
											String key = type +"="+value;
											if(!grpAndOUsHierarchyList.containsKey(key))
												grpAndOUsHierarchyList.put(key,type);
										}
										
										if ( currentOu != null &&  currentOu.indexOf(",DC=") != -1)
											{
												currentOu = currentOu.substring(0, currentOu.indexOf(",DC=")).trim();
											}
										else if(currentOu != null &&  currentOu.indexOf(",dc=") != -1)
										{
											currentOu = currentOu.substring(0, currentOu.indexOf(",dc=")).trim();
										}
										
										if(!adgrpAndOUs.contains(currentOu))
										{
											adgrpAndOUs.add(currentOu);
										}
									}
								}
								catch(NamingException e)
								{
									
								}
							}
						}
						
						Control[] controlss = ctx.getResponseControls();
						if(controlss != null)
						{
							for (int i = 0; i < controlss.length; i++) 
							{
								if (controlss[i] instanceof PagedResultsResponseControl)
								{
									PagedResultsResponseControl prrc = (PagedResultsResponseControl) controlss[i];
									totalResults = prrc.getResultSize();
									cookie = prrc.getCookie();
								}
							}
						}
						if (cookie == null) 
						{
							break;
						}
						ctx.setRequestControls(new Control[]{new PagedResultsControl(pageSize, cookie, true)});
						
					}while(cookie != null);
				}
				else
				{
					errorResult.add("PagingException");
				}
				
				if(ctx!=null)
					ctx.close();
			}
			catch(Exception e)
			{
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				e.printStackTrace();
				try{
					if(ctx!=null)
					ctx.close();
				}
				catch(Exception server){}
			}
			return adgrpAndOUs;
		}
	  
		/**
		 * Returns the text form of every address the resolver gives for the name, in resolver
		 * order, which is also the order getValidIP probes them in; a literal address resolves to
		 * itself. Any failure, such as an unknown host, is printed and yields an empty list, which
		 * callers treat like an unreachable domain.
		 */
		public ArrayList getIPAddressesByDomainName(String dn){
			
			ArrayList ipaddresses = new ArrayList();
			try
			{
				InetAddress remoteAddress[] = InetAddress.getAllByName(dn);
				for(int i = 0;i<remoteAddress.length;i++)
				{
					ipaddresses.add(remoteAddress[i].getHostAddress());
				}
			}
			catch(Exception e)
			{
				
				System.out.println("Error: " + e.getMessage());
			}
			return ipaddresses;
		}
		
		/**
		 * Probes the addresses in list order and returns the first one for which checkPort answers
		 * true, or null when the list is null, empty or none answers; each silent address can take
		 * about a second, so the wait grows with the list.
		 */
		public String getValidIP(ArrayList listOfIPs, String port){
			String ipaddress = null;
			
			if(listOfIPs != null && listOfIPs.size()>0){
				for(int i=0;i<listOfIPs.size();i++){
					String candidate = (String) listOfIPs.get(i);
					if(checkPort(candidate, port)){
						ipaddress = candidate;
						break;
					}
				}
			}
			return ipaddress;
		}
		
		/**
		 * Hands host, port and a 1000 ms timeout to a HelperThread, then polls its done and status
		 * fields every 5 ms, returning status once done is set, or false after interrupting the
		 * helper when 1000 ms of waiting have added up.
		 */
		public boolean checkPort(String host,String porttt){
			
			int timeout = 1000;
			HelperThread hT = new HelperThread(host,porttt,timeout);
			long startTime = 0L;
			long waitTime = 5;
			
			do 
			{
				suspendForPeriod(waitTime);
				
				if(hT.done)
				{
					return hT.status;
				}
				
				// startTime is the sum of the requested waits, not a clock reading: after the
				// 200th 5 ms wait it reaches 1000 and the probe is abandoned.
				startTime += waitTime;
				if(startTime >= timeout)
				{
					// The helper is interrupted and dropped rather than joined, so it may still be
					// running when false is returned.
					hT.interrupt();
					Thread.currentThread().yield();
					hT = null;
					return false;
				}
				
				// Clamps the next wait so the total doesn't overshoot the timeout; with 5 ms steps
				// and 1000 ms the step stays 5 until the timeout branch returns.
				long newWaitTime = waitTime;
				if(timeout - startTime < newWaitTime)
				{
					newWaitTime = timeout - startTime;
				}
				waitTime = newWaitTime;
			} while (waitTime > 0);
			
			hT.interrupt();
			Thread.currentThread().yield();
			hT = null;
			return false;
		}
		
		/**
		 * Sleeps until forTime milliseconds from the call have passed, recomputing the rest from
		 * the clock after every wake; an InterruptedException is swallowed and the wait resumes,
		 * and zero or negative values return at once.
		 */
		private void suspendForPeriod(long forTime)
		{
			long t = System.currentTimeMillis() + forTime;
			while (forTime > 0L)
			{
				try
				{
					Thread.sleep(forTime);
				}
				catch (Exception e)	{}
				forTime = t - System.currentTimeMillis();
			}
		}

		/**
		 * Returns the names of every ini section whose parent_domain_name equals parentDomain
		 * exactly, case included, in the order getSubjects lists them.
		 */
		public ArrayList checkSubDomains(String parentDomain)
		{
			ArrayList domains = new ArrayList();
			String[] subject = iniFile.getSubjects();
			for(int i=0;i< subject.length;i++)
			{
				String sub_name = iniFile.getValue(subject[i],  "parent_domain_name");
				if(sub_name.equals(parentDomain))
				{
					domains.add(subject[i]);
				}
			}
			return domains;
		}
		
		/**
		 * Returns the first ini section whose domain_name equals domain ignoring case, or an empty
		 * string when none does or there are no sections.
		 */
		public String getSubject(String domain)
		{
			String subjectName = "";
			String[] subjects = iniFile.getSubjects();
					
			if(subjects != null && subjects.length > 0)
			{
				for(int i=0;i<subjects.length;i++)
				{
					String domName = iniFile.getValue(subjects[i],  "domain_name");
					
					if(domName != null && domain.equalsIgnoreCase(domName))
					{
						return subjects[i];
					}
				}
			}
			return subjectName;
		}
		
		/**
		 * For each name in childGroups, finds group entries with that cn in dom, then returns the
		 * short names of those groups of which targetUser is a member directly or through nesting.
		 * It binds as childUser with adminPwd, and childUser must contain "@" or the substring
		 * call throws before any lookup. A group name is added once per matching member entry, so
		 * duplicates are possible.
		 */
		public ArrayList getParentGroupFromChildUsers(String childUser, String dom, String portNo, String adminPwd,boolean isSSL, String targetUser, ArrayList childGroups)
		{
			
			ArrayList childUsers = new ArrayList();
			DirContext ctx=null;
			Hashtable LDAP_ENV = new Hashtable();
			String supportedDomain = null;
			String ip = null;
			String userDomain = childUser.substring(0,childUser.indexOf("@")).trim();
			String searchBase = null;
					
			String connIParry = (String) EgLdapUserVerification.connectedIPs.get(dom);
					
			if (connIParry != null)
			{
				ip = getValidIP(connIParry, portNo);
			}
					
		    if (ip == null) 
		    {
				ip = getValidIP(getIPAddressesByDomainName(dom), portNo);
				
		        if (ip != null) 
		        {
		          EgLdapUserVerification.connectedIPs.put(dom, ip);
		        }
			}
			
			if (ip == null) 
			{
				return childUsers;
			}
				
			supportedDomain = ip;
						
			String principalName = childUser;
			String password = EgCrypt.decrypt(adminPwd);
			String ldapURL = "ldap://" + supportedDomain + ":" + portNo ;
					
			if(isSSL)
			{
				ldapURL = "ldaps://" + supportedDomain + ":" + portNo ;
				String sJavaHome = System.getProperty("java.home"); 
				System.setProperty("javax.net.ssl.trustStore" , sJavaHome+"/lib/security/cacerts");
				LDAP_ENV.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			LDAP_ENV.put("java.naming.security.authentication", "simple");
			LDAP_ENV.put("java.naming.security.principal", principalName);
			LDAP_ENV.put("java.naming.security.credentials", password);
			LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
			LDAP_ENV.put("java.naming.referral", "follow");
			LDAP_ENV.put("java.naming.provider.url", ldapURL);

			try
			{
				
				ctx = new InitialDirContext(LDAP_ENV);
				SearchControls controls = new SearchControls();
				String searchable_attrs[]={"distinguishedName"};
				controls.setReturningAttributes(searchable_attrs);
				controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			
				userDomain = getUserAsPreWindows2000Format(userDomain);
				searchBase = getSearchBase(dom);
				
				
				ArrayList check = new ArrayList();
				
				// Every matching group, in any container, is collected with its name relative to
				// the search base; the names are escaped into the filter.
				for(int k=0;k<childGroups.size();k++)
				{
					String filter = null;
					filter ="(&(objectCategory=group)(cn=" + escapeFilterValue((String)childGroups.get(k)) + "))";
					
					NamingEnumeration answer = ctx.search(searchBase, filter, controls);
					
					
					while(answer.hasMoreElements())
					{
						SearchResult sr = (SearchResult) answer.next();
						String temp = sr.getName();
						System.out.println("UserName Found: " + temp);
						check.add(temp);
					}
				}
				
				if(check != null && check.size() > 0)
				{
					for(int i=0;i<check.size();i++)
					{
						String temp = (String) check.get(i);
						// Derives the group's short name: "CN=Admins,OU=IT" is cut at the first
						// ",CN" or, when there is none, the first ",OU", giving "CN=Admins", and
						// the leading "CN=" is dropped, leaving "Admins".
						String tempOU = temp;
						
						if(!StringUtils.isNull(tempOU))
						{
							if(tempOU.indexOf(",CN") != -1)
							{
								tempOU = tempOU.substring(0,tempOU.indexOf(",CN"));
							}
							else if(tempOU.indexOf(",OU") != -1)
							{
								tempOU = tempOU.substring(0,tempOU.indexOf(",OU"));
							}
							
							if(tempOU.startsWith("CN="))
							{
								tempOU = tempOU.substring(tempOU.indexOf("=")+1);
							}
						}
				
						// transitive (nested) membership of the group
						String filter = "(memberOf:1.2.840.113556.1.4.1941:="+temp+","+ searchBase+")";
					
						SearchControls ctls = new SearchControls();
						ctls.setReturningAttributes(new String[]{"sAMAccountName"});
						ctls.setSearchScope(2);
						
					 	// The filter above appends the search base to the relative group name to
					 	// form the full DN the matching rule compares against; members come back
					 	// with names relative to the base.
					 	NamingEnumeration answer = ctx.search(searchBase, filter, ctls);
						
						while(answer.hasMoreElements()){
							SearchResult sr = (SearchResult) answer.next();
							String sTemp = sr.getName();
							if(!StringUtils.isNull(sTemp))
							{
								// Membership is decided by the leading component of the member's
								// relative name: "CN=jdoe,OU=Staff" matches targetUser "jdoe". The
								// test is case sensitive and compares with the CN, not with the
								// account name.
								if(sTemp.startsWith("CN="+targetUser+","))
								{
									childUsers.add(tempOU);
								}
							}
						}
					}
				}
				
				ctx.close();
				ctx = null;
			}
			catch(NamingException e)
			{
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				e.printStackTrace();
				ctx = null;
				
			}
			return childUsers;
		}
		
		/**
		 * Binds as userName itself with the decrypted adminPwd and returns the DN, relative to
		 * dom's DC= base, of the account named by the part of userName before "@". Returns an
		 * empty string, not null, when nothing matches, no address answers or the search fails,
		 * and only the failure is recorded. userName without "@" throws
		 * StringIndexOutOfBoundsException.
		 */
		public String getUsersDN(String userName,String dom,String portNo,String adminPwd,boolean isSSL)
		{
			String user_dn = "";
			DirContext ctx = null;
			Hashtable LDAP_ENV = new Hashtable();
			String supportedDomain = null;
			String ip = null;
			String userDomain = userName.substring(0,userName.indexOf("@")).trim();
					
			String connIParry = (String) EgLdapUserVerification.connectedIPs.get(dom);
					
			if (connIParry != null)
			{
				ip = getValidIP(connIParry, portNo);
			}
					
		    if (ip == null) 
		    {
				ip = getValidIP(getIPAddressesByDomainName(dom), portNo);
				
		        if (ip != null) 
		        {
		          EgLdapUserVerification.connectedIPs.put(dom, ip);
		        }
			}
			
			if (ip == null) 
			{
				return user_dn;
			}
				
			supportedDomain = ip;
						
			String password = EgCrypt.decrypt(adminPwd);
			String ldapURL = "ldap://" + supportedDomain + ":" + portNo ;
					
			if(isSSL)
			{
				ldapURL = "ldaps://" + supportedDomain + ":" + portNo ;
				String sJavaHome = System.getProperty("java.home"); 
				System.setProperty("javax.net.ssl.trustStore" , sJavaHome+"/lib/security/cacerts");
				LDAP_ENV.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			LDAP_ENV.put("java.naming.security.authentication", "simple");
			LDAP_ENV.put("java.naming.security.principal", userName);
			LDAP_ENV.put("java.naming.security.credentials", password);
			LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
			LDAP_ENV.put("java.naming.referral", "follow");
			LDAP_ENV.put("java.naming.provider.url", ldapURL);

			try
			{
				ctx = new InitialDirContext(LDAP_ENV);
				SearchControls controls = new SearchControls();
				String searchable_attrs[]={"distinguishedName"};
				controls.setReturningAttributes(searchable_attrs);
				controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			
				userDomain = getUserAsPreWindows2000Format(userDomain);
				String filter = "(&(sAMAccountType=805306368)(sAMAccountName="+ escapeFilterValue(userDomain) +"))";
				String searchBase = getSearchBase(dom);
				
				NamingEnumeration answer = ctx.search(searchBase, filter, controls);
				if(answer.hasMoreElements())
				{
					SearchResult sr = (SearchResult) answer.next();
					String temp = sr.getName();
					System.out.println("UserName Found: " + temp);
					user_dn = temp;
					// The early return has to close the context itself, since the close after the
					// if is skipped.
					ctx.close();
					ctx = null;
					return user_dn;
				}
				ctx.close();
				ctx = null;
			}
			catch(NamingException e)
			{
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				e.printStackTrace();
				ctx = null;
				
			}
			return user_dn;
		} 
	  		
		/**
		 * Same as the five-argument getUsersDN, but addresses come from resolving domAlias, while
		 * dom still keys the address cache and gives the search base.
		 */
		public String getUsersDN(String userName,String dom,String portNo,String adminPwd,boolean isSSL, String domAlias)
		{
			String user_dn = "";
			DirContext ctx = null;
			Hashtable LDAP_ENV = new Hashtable();
			String supportedDomain = null;
			String ip = null;
			String userDomain = userName.substring(0,userName.indexOf("@")).trim();
					
			String connIParry = (String) EgLdapUserVerification.connectedIPs.get(dom);
					
			if (connIParry != null)
			{
				ip = getValidIP(connIParry, portNo);
			}
					
		    if (ip == null) 
		    {
				ip = getValidIP(getIPAddressesByDomainName(domAlias), portNo);
				
		        if (ip != null) 
		        {
		          EgLdapUserVerification.connectedIPs.put(dom, ip);
		        }
			}
			
			if (ip == null) 
			{
				return user_dn;
			}
				
			supportedDomain = ip;
						
			String password = EgCrypt.decrypt(adminPwd);
			String ldapURL = "ldap://" + supportedDomain + ":" + portNo ;
					
			if(isSSL)
			{
				ldapURL = "ldaps://" + supportedDomain + ":" + portNo ;
				String sJavaHome = System.getProperty("java.home"); 
				System.setProperty("javax.net.ssl.trustStore" , sJavaHome+"/lib/security/cacerts");
				LDAP_ENV.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			LDAP_ENV.put("java.naming.security.authentication", "simple");
			LDAP_ENV.put("java.naming.security.principal", userName);
			LDAP_ENV.put("java.naming.security.credentials", password);
			LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
			LDAP_ENV.put("java.naming.referral", "follow");
			LDAP_ENV.put("java.naming.provider.url", ldapURL);

			try
			{
				ctx = new InitialDirContext(LDAP_ENV);
				SearchControls controls = new SearchControls();
				String searchable_attrs[]={"distinguishedName"};
				controls.setReturningAttributes(searchable_attrs);
				controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			
				userDomain = getUserAsPreWindows2000Format(userDomain);
				String filter = "(&(sAMAccountType=805306368)(sAMAccountName="+ escapeFilterValue(userDomain) +"))";
				String searchBase = getSearchBase(dom);
				
				NamingEnumeration answer = ctx.search(searchBase, filter, controls);
				if(answer.hasMoreElements())
				{
					SearchResult sr = (SearchResult) answer.next();
					String temp = sr.getName();
					System.out.println("UserName Found: " + temp);
					user_dn = temp;
					ctx.close();
					ctx = null;
					return user_dn;
				}
				ctx.close();
				ctx = null;
			}
			catch(NamingException e)
			{
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				e.printStackTrace();
				ctx = null;
				
			}
			return user_dn;
		} 		
	  
		/**
		 * Finds the user's primary group name over an already bound ctx, which the caller keeps
		 * and closes: reads objectSid and primaryGroupID of the account named username under
		 * bindingDomain, forms the group's SID from them and returns that group's sAMAccountName.
		 * Returns null when the user or group isn't found, and after any exception, which is
		 * recorded.
		 */
		public String getPrimaryGroupForUser(DirContext ctx, String bindingDomain, String username)
		  {
		    String group = null;
		    
		    try
		    {
		      String filter = "(&(objectClass=user)(sAMAccountName=" + escapeFilterValue(username) + "))";
		      SearchControls searchControls = new SearchControls();
		      searchControls.setSearchScope(2);
		      String[] attrIDs = { "objectSid", "primaryGroupID" };
		      searchControls.setReturningAttributes(attrIDs);
		      NamingEnumeration answer = ctx.search(bindingDomain, filter, searchControls);
		      SearchResult sr = null;
		      if (answer.hasMoreElements())
		      {
		        sr = (SearchResult)answer.nextElement();
		        
		        // The cast expects objectSid as a byte array; the getDirectMemberof callers list
		        // objectSID as binary in their environment. primaryGroupID arrives as text.
		        byte[] objectSID = (byte[])sr.getAttributes().get("objectSid").get();
		        String primaryGroupID = (String)sr.getAttributes().get("primaryGroupID").get();
		        String strObjectSID = binarySidToStringSid(objectSID);
		        // the primary group SID is the user's domain SID followed by the primary group RID
		        if ((strObjectSID != null) && (strObjectSID.lastIndexOf("-") != -1)) {
		          // E.g. user SID "S-1-5-21-10-20-30-1105" with primaryGroupID "513" gives
		          // "S-1-5-21-10-20-30-513".
		          strObjectSID = strObjectSID.substring(0, strObjectSID.lastIndexOf('-') + 1) + primaryGroupID;
		        }
		        String filter1 = "(&(objectClass=group)(objectSid=" + strObjectSID + "))";
		        
		        String[] attrIDs1 = { "sAMAccountName" };
		        
		        // The same SearchControls are reused, now returning only sAMAccountName for the
		        // group search.
		        searchControls.setReturningAttributes(attrIDs1);
		        
		        NamingEnumeration answer1 = ctx.search(bindingDomain, filter1, searchControls);
		        if (answer1.hasMoreElements())
		        {
		          SearchResult sr1 = (SearchResult)answer1.nextElement();
		          Attributes attrs = sr1.getAttributes();
		          if (attrs != null) {
		            group = (String)attrs.get("sAMAccountName").get();
		          }
		        }
		      }
		    }
		    catch (Exception e)
		    {
		      errorResult.add("EXCEPTION");
		      errorResult.add(e);
		      System.err.println("Problem searching get primary group: " + e);
		    }
		    return group;
		  }
		  
		  /**
		   * Returns the sAMAccountName of every group whose member attribute lists adminUser's DN,
		   * so direct memberships only, followed by the user's primary group when one is found.
		   * The DN comes from getUsersDN over a second connection, so each call binds twice.
		   * adminUser must contain "@"; failures are recorded and the groups gathered so far
		   * returned.
		   */
		  public ArrayList getDirectMemberof(String adminUser, String dom, String portNo, String adminPwd, boolean isSSL)
		  {
		    LdapContext ctx = null;
		    Hashtable LDAP_ENV = new Hashtable();
		    ArrayList adGroups = new ArrayList();
		    
		    String supportedDomain = null;
		    String ip = null;
		    int count = 1;
		    
		    // Taken before the "/" replacement below, so the account name later passed to
		    // getPrimaryGroupForUser keeps any slashes.
		    String userDomain = adminUser.substring(0, adminUser.indexOf("@")).trim();
		    
		    String connIParry = (String)EgLdapUserVerification.connectedIPs.get(dom);
		    
		    if (connIParry != null)
		    {
		      ip = getValidIP(connIParry, portNo);
		    }
		    if (ip == null)
		    {
		      ip = getValidIP(getIPAddressesByDomainName(dom), portNo);
		      if (ip != null) {
		        EgLdapUserVerification.connectedIPs.put(dom, ip);
		      }
		    }
		    if (ip == null) {
		      return adGroups;
		    }
		    supportedDomain = ip;
		    
		    String password = EgCrypt.decrypt(adminPwd);
		    String ldapURL = "ldap://" + supportedDomain + ":" + portNo;
		    LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
		    if (isSSL)
		    {
		      ldapURL = "ldaps://" + supportedDomain + ":" + portNo;
		      String sJavaHome = System.getProperty("java.home");
		      System.setProperty("javax.net.ssl.trustStore", sJavaHome + "/lib/security/cacerts");
		      LDAP_ENV.put("java.naming.security.protocol", "ssl");
		    }
		    if ((adminUser != null) && (adminUser.indexOf("/") != -1)) {
		      // Slashes become underscores in the bind name, and getUsersDN below receives this
		      // replaced name as well.
		      adminUser = adminUser.replace('/', '_');
		    }
		    LDAP_ENV.put("java.naming.security.authentication", "simple");
		    LDAP_ENV.put("java.naming.security.principal", adminUser);
		    LDAP_ENV.put("java.naming.security.credentials", password);
		    LDAP_ENV.put("javax.security.sasl.qop", "auth-int");
		    LDAP_ENV.put("java.naming.referral", "follow");
		    LDAP_ENV.put("java.naming.provider.url", ldapURL);
		    
		    // objectSID values must arrive as byte arrays for the cast in getPrimaryGroupForUser.
		    LDAP_ENV.put("java.naming.ldap.attributes.binary", "objectSID");
		    try
		    {
		      ctx = new InitialLdapContext(LDAP_ENV, null);
		      
		      SearchControls controls = new SearchControls();
		      count = 1;
		      
		      controls.setSearchScope(2);
		      
		      String adminid = getUsersDN(adminUser, dom, portNo, adminPwd, isSSL);
		      // A quoted name from getUsersDN loses its surrounding quotes before the base is
		      // appended.
		      if ((adminid != null) && (adminid.startsWith("\"")) && (adminid.endsWith("\""))) {
		        adminid = adminid.substring(1, adminid.length() - 1);
		      }
		      adminid = adminid + "," + getSearchBase(dom);
		      // A "/" in the DN is written as "\/" in the filter value, so "CN=a/b,OU=x" plus the
		      // base gives (member=CN=a\/b,OU=x,DC=...).
		      adminid = adminid.replace("/", "\\/");
		      
		      String filter = "(&(objectCategory=group)(member=" + adminid + "))";
		      String searchBase = getSearchBase(dom);
		      
		      String[] searchable_attrs = { "sAMAccountName" };
		      controls.setReturningAttributes(searchable_attrs);
		      
		      NamingEnumeration answer = ctx.search(searchBase, filter, controls);
		      while (answer.hasMoreElements())
		      {
		        SearchResult sr = (SearchResult)answer.next();
		        Attributes attrs = sr.getAttributes();
		        if (attrs != null) {
		          adGroups.add(attrs.get("sAMAccountName").get());
		        }
		      }
		      // The domain base doubles as the base for the primary group lookup on the same
		      // connection.
		      String primGrp = getPrimaryGroupForUser(ctx, searchBase, userDomain);
		      if (!StringUtils.isNull(primGrp)) {
		        adGroups.add(primGrp);
		      }
		      ctx.close();
		    }
		    catch (Exception e)
		    {
		      errorResult.add("EXCEPTION");
		      errorResult.add(e);
		      System.err.println("Problem in getDirectMemberof without dom alias name method: " + e);
		    }
		    return adGroups;
		  }
	    
	    /**
	     * Same as the five-argument getDirectMemberof, with addresses resolved from domAlias for
	     * both this bind and the getUsersDN lookup, while dom keys the cache and gives the search
	     * base.
	     */
	    public ArrayList getDirectMemberof(String adminUser, String dom, String portNo, String adminPwd, boolean isSSL, String domAlias)
		  {
		    LdapContext ctx = null;
		    Hashtable LDAP_ENV = new Hashtable();
		    ArrayList adGroups = new ArrayList();
		    
		    String supportedDomain = null;
		    String ip = null;
		    int count = 1;
		    
		    String userDomain = adminUser.substring(0, adminUser.indexOf("@")).trim();
		    
		    String connIParry = (String)EgLdapUserVerification.connectedIPs.get(dom);
		    
		    if (connIParry != null)
		    {
		      ip = getValidIP(connIParry, portNo);
		    }
		    if (ip == null)
		    {
		      // Addresses found through the alias are cached under dom, shared with calls that
		      // resolve dom directly.
		      ip = getValidIP(getIPAddressesByDomainName(domAlias), portNo);
		      if (ip != null) {
		        EgLdapUserVerification.connectedIPs.put(dom, ip);
		      }
		    }
		    if (ip == null) {
		      return adGroups;
		    }
		    supportedDomain = ip;
		    
		    String password = EgCrypt.decrypt(adminPwd);
		    String ldapURL = "ldap://" + supportedDomain + ":" + portNo;
		    LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
		    if (isSSL)
		    {
		      ldapURL = "ldaps://" + supportedDomain + ":" + portNo;
		      String sJavaHome = System.getProperty("java.home");
		      System.setProperty("javax.net.ssl.trustStore", sJavaHome + "/lib/security/cacerts");
		      LDAP_ENV.put("java.naming.security.protocol", "ssl");
		    }
		    if ((adminUser != null) && (adminUser.indexOf("/") != -1)) {
		      adminUser = adminUser.replace('/', '_');
		    }
		    LDAP_ENV.put("java.naming.security.authentication", "simple");
		    LDAP_ENV.put("java.naming.security.principal", adminUser);
		    LDAP_ENV.put("java.naming.security.credentials", password);
		    LDAP_ENV.put("javax.security.sasl.qop", "auth-int");
		    LDAP_ENV.put("java.naming.referral", "follow");
		    LDAP_ENV.put("java.naming.provider.url", ldapURL);
		    
		    LDAP_ENV.put("java.naming.ldap.attributes.binary", "objectSID");
		    try
		    {
		      ctx = new InitialLdapContext(LDAP_ENV, null);
		      
		      SearchControls controls = new SearchControls();
		      count = 1;
		      
		      controls.setSearchScope(2);
		      
		      String adminid = getUsersDN(adminUser, dom, portNo, adminPwd, isSSL, domAlias);
		      if ((adminid != null) && (adminid.startsWith("\"")) && (adminid.endsWith("\""))) {
		        adminid = adminid.substring(1, adminid.length() - 1);
		      }
		      adminid = adminid + "," + getSearchBase(dom);
		      adminid = adminid.replace("/", "\\/");
		      
		      String filter = "(&(objectCategory=group)(member=" + adminid + "))";
		      String searchBase = getSearchBase(dom);
		      
		      String[] searchable_attrs = { "sAMAccountName" };
		      controls.setReturningAttributes(searchable_attrs);
		      
		      NamingEnumeration answer = ctx.search(searchBase, filter, controls);
		      while (answer.hasMoreElements())
		      {
		        SearchResult sr = (SearchResult)answer.next();
		        Attributes attrs = sr.getAttributes();
		        if (attrs != null) {
		          adGroups.add(attrs.get("sAMAccountName").get());
		        }
		      }
		      String primGrp = getPrimaryGroupForUser(ctx, searchBase, userDomain);
		      if (!StringUtils.isNull(primGrp)) {
		        adGroups.add(primGrp);
		      }
		      ctx.close();
		    }
		    catch (Exception e)
		    {
		      errorResult.add("EXCEPTION");
		      errorResult.add(e);
		      System.err.println("Problem getDirectMemberof with dom alias name method directory: " + e);
		    }
		    return adGroups;
		  }	  
	  
		/**
		 * Returns the cn of every group whose SID is in the user's tokenGroups, which include
		 * nested memberships: tokenGroups is read on the user's own entry, then the domain is
		 * searched for those SIDs. It binds as adminUser, resolves addresses through aliasDom and
		 * gets the user's DN from getUsersDN over a second connection. adminUser must contain "@";
		 * failures are recorded and the groups gathered so far returned.
		 */
		public ArrayList getMemberof(String adminUser, String dom, String portNo, String adminPwd, boolean isSSL, String aliasDom)
	    {
			LdapContext ctx=null;
			Hashtable LDAP_ENV = new Hashtable();
			String supportedDomain = null;
			String ip=null;
			int count = 1;
			ArrayList adGroups = new ArrayList();
			String userDomain = adminUser.substring(0,adminUser.indexOf("@")).trim();
			
			String connIParry = (String) EgLdapUserVerification.connectedIPs.get(dom);
			
			if (connIParry != null)
			{
				ip = getValidIP(connIParry, portNo);
			}
			
		    if (ip == null) 
		    {
				ip = getValidIP(getIPAddressesByDomainName(aliasDom), portNo);
				
		        if (ip != null) 
		        {
		          EgLdapUserVerification.connectedIPs.put(dom, ip);
		        }
			}
			
			if (ip == null) 
			{
				return adGroups;
			}
			
			supportedDomain = ip ;
			
			String password = EgCrypt.decrypt(adminPwd);
			String ldapURL = "ldap://" + supportedDomain + ":" + portNo ;
			LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			if(isSSL)
			{
			    ldapURL = "ldaps://" + supportedDomain + ":" + portNo;
			    String sJavaHome = System.getProperty("java.home"); 
			    System.setProperty("javax.net.ssl.trustStore" , sJavaHome+"/lib/security/cacerts");
			    LDAP_ENV.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			
			if (( adminUser != null) && ( adminUser.indexOf("/") != -1))
			{
				adminUser = adminUser.replace('/','_');
			}
			LDAP_ENV.put("java.naming.security.authentication", "simple");
			LDAP_ENV.put("java.naming.security.principal", adminUser);
			LDAP_ENV.put("java.naming.security.credentials", password);
			LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
			LDAP_ENV.put("java.naming.provider.url",ldapURL);
			
			// tokenGroups values must come back as byte arrays for the cast when the SIDs are
			// read.
			LDAP_ENV.put("java.naming.ldap.attributes.binary", "tokenGroups");
			try
			{
				ctx = new InitialLdapContext(LDAP_ENV, null);
				
				SearchControls controls = new SearchControls();
				count = 0;
				// Object scope on the user's full DN, the scope on which tokenGroups is returned.
				controls.setSearchScope(SearchControls.OBJECT_SCOPE);
				
				String tmpAdminId = getUserAsPreWindows2000Format(userDomain);
				// With object scope this filter only checks that the entry at finUserDn is a user
				// with that account name; if it isn't, no SIDs are gathered.
				String filter = "(&(sAMAccountType=805306368)(sAMAccountName=" + escapeFilterValue(tmpAdminId) + "))";
				
				StringBuffer mySB = new StringBuffer();
				mySB.append("(|");
				String finUserDn = getUsersDN(adminUser, dom, portNo, adminPwd, isSSL, aliasDom);
				
				if((finUserDn != null) && (finUserDn.startsWith("\"")) && (finUserDn.endsWith("\"")))
				{
					finUserDn = finUserDn.substring(1,finUserDn.length()-1);
				}
				
				finUserDn = finUserDn+","+getSearchBase(dom);
				finUserDn = finUserDn.replace("/","\\/");
				String[] searchable_attrs = {"tokenGroups"};
				controls.setReturningAttributes(searchable_attrs);
	
				NamingEnumeration answer = ctx.search(finUserDn, filter,controls);
				while(answer.hasMoreElements())
				{
					SearchResult	sr	=	(SearchResult)answer.next();
					Attributes attrs = sr.getAttributes();

					if(attrs != null)
					{
						try
						{
							for(NamingEnumeration ae= attrs.getAll(); ae.hasMore(); )
							{
								Attribute attr = (Attribute) ae.next();
								for(NamingEnumeration e = attr.getAll(); e.hasMore(); )
								{
									byte[] sid = (byte[]) e.next();
									mySB.append("(objectSid=" + binarySidToStringSid(sid) + ")");
								}
								mySB.append(")");
							}
							
						}
						catch(NamingException e)
						{
							// A failure while reading the SIDs is printed only; the second search
							// still runs on the filter built so far.
							System.err.println("Problem listing membership: " + e);
						}
					}
				}
				SearchControls cntls = new SearchControls();
				cntls.setSearchScope(SearchControls.SUBTREE_SCOPE);
				String xt = getSearchBase(dom);
				searchable_attrs = new String[]{"cn"};
				
				cntls.setReturningAttributes(searchable_attrs);
				// Subtree search from dom's base for entries whose objectSid matches any gathered
				// SID; trimmed cn values are kept without duplicates.
				answer = ctx.search(xt,mySB.toString(),cntls);
				while(answer.hasMoreElements())
				{
					SearchResult sr = (SearchResult) answer.next();
					Attributes attrs = sr.getAttributes();
					if(attrs != null)
					{
						String tOu = (String) attrs.get("cn").get();
						String o = tOu.trim();
						if(!adGroups.contains(o))
						{
							adGroups.add(o);
						}
					}
				}
				
				ctx.close();
			}
			catch(Exception e)
			{
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				System.err.println("Problem searching directory: "+e);
			}
			return adGroups;
	    }
	  
	    /**
	     * Same two-step tokenGroups lookup as the aliased getMemberof, with three differences:
	     * addresses come from dom, the base-object filter checks only sAMAccountName, and the SID
	     * search starts from the empty name instead of the domain base.
	     */
	    public ArrayList getMemberof(String adminUser, String dom, String portNo, String adminPwd, boolean isSSL)
	    {
	    	LdapContext ctx=null;
	    	Hashtable LDAP_ENV = new Hashtable();
	    	String supportedDomain = null;
	    	String ip=null;
	    	int count = 1;
	    	ArrayList adGroups = new ArrayList();
	    	String userDomain = adminUser.substring(0,adminUser.indexOf("@")).trim();
	    	String connIParry = (String) EgLdapUserVerification.connectedIPs.get(dom);
	    	if (connIParry != null)
	    	{
				ip = getValidIP(connIParry, portNo);
			}
	    	
			if (ip == null)
			{
				ip = getValidIP(getIPAddressesByDomainName(dom), portNo);
				
				if (ip != null)
				{
					EgLdapUserVerification.connectedIPs.put(dom, ip);
				}
			}
			
			if (ip == null) 
			{
				return adGroups;
			}
			
			supportedDomain = ip ;
			
			String password = EgCrypt.decrypt(adminPwd);
			String ldapURL = "ldap://" + supportedDomain + ":" + portNo ;
			LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			if(isSSL)
			{
				ldapURL = "ldaps://" + supportedDomain + ":" + portNo;
				String sJavaHome = System.getProperty("java.home"); 
				System.setProperty("javax.net.ssl.trustStore" , sJavaHome+"/lib/security/cacerts");
				LDAP_ENV.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			
			if (( adminUser != null) && ( adminUser.indexOf("/") != -1))
			{
				adminUser = adminUser.replace('/','_');
			}
			LDAP_ENV.put("java.naming.security.authentication", "simple");
			LDAP_ENV.put("java.naming.security.principal", adminUser);
			LDAP_ENV.put("java.naming.security.credentials", password);
			LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
			LDAP_ENV.put("java.naming.provider.url",ldapURL);
			
			LDAP_ENV.put("java.naming.ldap.attributes.binary", "tokenGroups");
			try
			{
				ctx = new InitialLdapContext(LDAP_ENV, null);
				
				SearchControls controls = new SearchControls();
				count = 0;
				controls.setSearchScope(SearchControls.OBJECT_SCOPE);
				
				
				String tmpAdminId = getUserAsPreWindows2000Format(userDomain);
				String filter = "(sAMAccountName=" + escapeFilterValue(tmpAdminId) + ")";
				StringBuffer mySB = new StringBuffer();
				mySB.append("(|");
				String finUserDn = getUsersDN(adminUser, dom, portNo, adminPwd, isSSL);
				
				if((finUserDn != null) && (finUserDn.startsWith("\"")) && (finUserDn.endsWith("\"")))
				{
					finUserDn = finUserDn.substring(1,finUserDn.length()-1);
				}
				
				finUserDn = finUserDn+","+getSearchBase(dom);
				finUserDn = finUserDn.replace("/","\\/");
				String[] searchable_attrs = {"tokenGroups"};
				controls.setReturningAttributes(searchable_attrs);
				
				NamingEnumeration answer = ctx.search(finUserDn, filter,controls);
				while(answer.hasMoreElements())
				{
					SearchResult	sr	=	(SearchResult)answer.next();
					Attributes attrs = sr.getAttributes();

					if(attrs != null)
					{
						try
						{
							for(NamingEnumeration ae= attrs.getAll(); ae.hasMore(); )
							{
								Attribute attr = (Attribute) ae.next();
								for(NamingEnumeration e = attr.getAll(); e.hasMore(); )
								{
									byte[] sid = (byte[]) e.next();
									mySB.append("(objectSid=" + binarySidToStringSid(sid) + ")");
								}
								mySB.append(")");
							}
							
						}
						catch(NamingException e)
						{
							System.err.println("Problem listing membership: " + e);
						}
					}
				}
				SearchControls cntls = new SearchControls();
				cntls.setSearchScope(SearchControls.SUBTREE_SCOPE);
				searchable_attrs = new String[]{"cn"};
				
				cntls.setReturningAttributes(searchable_attrs);
				// The empty base starts the subtree search at the root of the context, whose URL
				// carries no DN.
				answer = ctx.search("",mySB.toString(),cntls);
				while(answer.hasMoreElements())
				{
					SearchResult sr = (SearchResult) answer.next();
					Attributes attrs = sr.getAttributes();
					if(attrs != null)
					{
						String tOu = (String) attrs.get("cn").get();
						String o = tOu.trim();
						if(!adGroups.contains(o))
						{
							adGroups.add(o);
						}
					}
				}
				
				ctx.close();
			}
			catch(Exception e)
			{
				
				e.printStackTrace();
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				System.err.println("Problem searching directory: "+e);
			}
			return adGroups;
	    }
	  
	  	/**
	  	 * Returns true when a simple bind to the first reachable address of dom succeeds, and
	  	 * false when no address answers or the bind fails; only the bind failure is recorded in
	  	 * errorResult.
	  	 */
	  	public boolean checkConnectionStatus(String adminUser, String adminPwd, String dom,String portNo,boolean isSSL)
		{
			DirContext ctx = null;
			Hashtable LDAP_ENV = new Hashtable();
			
			String supportedDomain = null;
			String ip = null;
			int count = 1;
					
			String connIParry = (String) EgLdapUserVerification.connectedIPs.get(dom);
					
			if (connIParry != null)
			{
				ip = getValidIP(connIParry, portNo);
			}
					
		    if (ip == null) 
		    {
				ip = getValidIP(getIPAddressesByDomainName(dom), portNo);
				
		        if (ip != null) 
		        {
		          EgLdapUserVerification.connectedIPs.put(dom, ip);
		        }
			}
			
			if (ip == null) 
			{
				return false;
			}
				
			supportedDomain = ip;
						
			String principalName = adminUser;
			String password = EgCrypt.decrypt(adminPwd);
			String ldapURL = "ldap://" + supportedDomain + ":" + portNo;
					
			if(isSSL)
			{
				ldapURL = "ldaps://" + supportedDomain + ":" + portNo ;
				String sJavaHome = System.getProperty("java.home"); 
				System.setProperty("javax.net.ssl.trustStore" , sJavaHome+"/lib/security/cacerts");
				LDAP_ENV.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			LDAP_ENV.put("java.naming.security.authentication", "simple");
			LDAP_ENV.put("java.naming.security.principal", principalName);
			LDAP_ENV.put("java.naming.security.credentials", password);
			LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
			LDAP_ENV.put("com.sun.jndi.ldap.read.timeout", ldapReadTimeout);
			LDAP_ENV.put("java.naming.provider.url", ldapURL);

			try
			{
				ctx = new InitialDirContext(LDAP_ENV);
				try
				{
					// A failure to close is ignored, since the bind has already succeeded.
					ctx.close();
				}
				catch(Exception closeEx){}
				return true;
			}
			catch(Exception e)
			{
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				return false;
			}
		}
		
		/**
		 * Normalises each "type=value" part of a DN with formatGrpName and rejoins the pieces of a
		 * value that held an escaped comma with the marker "$comma$", so later code can split on
		 * commas without cutting such a value. For "CN=Smith\, John,OU=Sales" the parts become
		 * "CN=Smith$comma$ John" and "OU=Sales" before StringUtils.getString joins the list. Only
		 * the first two "="-separated tokens of a part are kept, so "CN=a=b" becomes "CN=a".
		 */
		public static String replaceCommaInGroup(String grpName)
		{
			ArrayList list = new ArrayList();
			String temp = "";
			String key = "";
			StringTokenizer st = new StringTokenizer(grpName,",");
			while(st.hasMoreTokens())
			{
				String tk = st.nextToken();
				if(tk.indexOf("=") != -1)
				{
					StringTokenizer tk1 = new StringTokenizer(tk,"=");
					String tempA = tk1.nextToken();
					String tempB = formatGrpName(tk1.nextToken());
					list.add(tempA+"="+tempB);
					key = tempA+"="+tempB;
				}
				else
				{
					// a token without "=" belongs to the previous value, which contained an escaped comma
					int eIndex = list.indexOf(key);
					// Drops everything from the last backslash still in the key; formatGrpName has
					// already removed a trailing escape, so for "CN=Smith" the key stays as it is.
					String sTckey = key;
					if(sTckey != null && sTckey.lastIndexOf("\\") != -1)
					{
						sTckey = sTckey.substring(0,sTckey.lastIndexOf("\\"));
					}
					
					String changeInvalChars = sTckey+"$comma$"+formatGrpName(tk);
					key = changeInvalChars;
					// indexOf finds the first equal entry, so with two identical earlier parts the
					// first is the one replaced; a DN whose first part has no "=" gives -1 here
					// and set throws.
					list.set(eIndex,changeInvalChars);
				}
			}
		  
			return StringUtils.getString(list);
		}
		
		/**
		 * Splits a DN into its plain values in DN order, e.g. "CN=Admins,OU=IT,OU=HQ" gives
		 * ["Admins", "IT", "HQ"], rejoining values that held escaped commas. Along the way it
		 * records in secureGrpAndOUs, under the DN's last component, that component when it is an
		 * OU followed by the DN's other OU= components in order.
		 */
		public ArrayList getGroupInReversedFormat(String str)
		{
			ArrayList list = new ArrayList();
			String temp = "";
			
			// The $comma$ form is only used for the OU bookkeeping; the returned values are built
			// from the original str further down.
			String replacedStr = replaceCommaInGroup(str);
		
			ArrayList checkList = new ArrayList();
			String lastPart;
			if(replacedStr.indexOf(",") != -1)
			{
				// lastPart is the final component, e.g. "OU=HQ", with markers turned back into
				// commas; it becomes the secureGrpAndOUs key whether or not it is an OU.
				lastPart = replacedStr.substring(replacedStr.lastIndexOf(",")+1).replace("$comma$",",");
				String allParts = replacedStr.substring(0,replacedStr.lastIndexOf(",")+1);
				
				if(lastPart != null && lastPart.startsWith("OU="))
				{
					StringTokenizer lThet2 = new StringTokenizer(lastPart,"=");
					String temp5 = lThet2.nextToken();
					String temp6 = formatGrpName(lThet2.nextToken().replace("$comma$",","));
					lastPart = temp5+"="+temp6;
					checkList.add(lastPart.trim());
				}
			
				StringTokenizer st = new StringTokenizer(allParts,",");
				while(st.hasMoreTokens())
				{
					String temp5 = st.nextToken();
					if(temp5 != null && temp5.startsWith("OU="))
					{
						StringTokenizer lThet2 = new StringTokenizer(temp5,"=");
						String word = lThet2.nextToken();
						String rest = formatGrpName(lThet2.nextToken().replace("$comma$",","));
	
						String t = word+"="+rest;
	
						if(checkList != null && !checkList.contains(t)) 
						{
							// An OU already listed for this DN is not added twice, and entries are
							// trimmed before being stored.
							checkList.add(t.trim());
						}
					}
				}
			}
			else
			{
				lastPart = replacedStr.replace("$comma$",",");
				
				if(lastPart != null && lastPart.startsWith("OU="))
				{
					StringTokenizer lThet2 = new StringTokenizer(lastPart,"=");
					String temp5 = lThet2.nextToken();
					String temp6 = formatGrpName(lThet2.nextToken());
					lastPart = temp5+"="+temp6;
					
					if(checkList != null && !checkList.contains(lastPart))
					{
						checkList.add(lastPart.trim());
					}
				}
			}
				
			// Lists are merged into an existing entry without removing duplicates, so after
			// "CN=A,OU=IT,OU=HQ" and "CN=B,OU=IT,OU=HQ" the entry for "OU=HQ" holds four items.
			ArrayList thisList = (ArrayList)secureGrpAndOUs.get(lastPart);
			
			if(thisList == null)
			{
				ArrayList nwList = new ArrayList();
				nwList.addAll(checkList);
				secureGrpAndOUs.put(lastPart.trim(),nwList);
			}
			else
			{
				thisList.addAll(checkList);
			}
			
			// Walks the original DN again, keeping only each part's value; a part without "=" is
			// the tail of the previous value after an escaped comma and is rejoined with a plain
			// comma, so "CN=Smith\, John" gives "Smith, John".
			StringTokenizer st = new StringTokenizer(str,",");
			while(st.hasMoreTokens())
			{
				String sTok = st.nextToken();
				if(sTok.indexOf("=") != -1)
				{
					StringTokenizer stk3 = new StringTokenizer(sTok,"=");
					stk3.nextToken();
					String tk3 = formatGrpName(stk3.nextToken());
					list.add(tk3);
					temp = tk3;
				}
				else
				{
					int eIndex = list.indexOf(temp);
					String sTckey = temp;
					if(sTckey != null && sTckey.lastIndexOf("\\") != -1)
					{
						sTckey = sTckey.substring(0,sTckey.lastIndexOf("\\"));
					}
					String changeInvalChars = sTckey+","+formatGrpName(sTok);
					temp = changeInvalChars;
					list.set(eIndex,changeInvalChars);
				}
			}
		  
			return list;
		}
		
		/**
		 * Removes DN escaping from a value: a single trailing or leading backslash is dropped
		 * while a doubled one is kept and then halved, the escapes of backslash, #, <, >, ; , =
		 * and + lose their backslash, and double quotes become underscores. "\#Ops\" becomes
		 * "#Ops" and "Sales\+EU" becomes "Sales+EU". An escaped comma is left for the callers;
		 * null and empty strings are returned unchanged.
		 */
		public static String formatGrpName(String grpName)
		{
			String tempName = grpName;
			if(tempName != null && !tempName.equals(""))	
			{
				tempName = tempName.replace("\\+","+");	
	
				if(!tempName.endsWith("\\\\"))
				{
					if(tempName.endsWith("\\"))
					{
						tempName = tempName.substring(0,tempName.lastIndexOf("\\"));
					}
				}
	
				if(!tempName.startsWith("\\\\"))
				{
					if(tempName.startsWith("\\"))
					{
						tempName = tempName.substring(tempName.indexOf("\\")+1);
					}
				}
	
				grpName = tempName.replace("\\\\","\\").replace("\\#","#").replace("\\<","<").replace("\\>",">").replace("\\;",";").replace("\\=","=").replace("\"","_");
			}
			return grpName;
		}
		
		/**
		 * Groups DNs by container path: returns a two-element list holding linkList, the distinct
		 * container keys in first-seen order, and mnList, a TreeMap from each key to the names of
		 * the objects in that container. Each DN's own name also goes to alistGroup, and container
		 * names reach grpTree through convertToString and the secureGrpAndOUs pass at the end.
		 */
		public ArrayList getCDGroups(ArrayList list)
		{
			ArrayList doubleL = new ArrayList();
			
			TreeMap mnList = new TreeMap();
			
			ArrayList linkList = new ArrayList();
	
			
			for(int i=0;i<list.size();i++)
			{
				// For "CN=Admins,OU=IT,OU=HQ" the list is ["Admins", "IT", "HQ"]; "Admins" is the
				// object's own name, and the remaining ["IT", "HQ"] becomes the key "HQ|$|IT".
				ArrayList grpList = getGroupInReversedFormat((String)list.get(i));
				
				if(grpList != null && grpList.size() != 0)
				{
					String topGrp = (String) grpList.get(0);
					if(!alistGroup.contains(topGrp.trim()))
					{
						alistGroup.add(topGrp.trim());
					}
					
					grpList.remove(0);
					
					String concatString = convertToString(grpList);
					
					
					// A DN with no container parts gets the empty key from convertToString, so all
					// such objects share one entry.
					ArrayList getList = (ArrayList) mnList.get(concatString);
					
					if(getList == null)
					{
						ArrayList peekList = new ArrayList();
						peekList.add(topGrp);
						mnList.put(concatString,peekList);
						
						// linkList keeps the order keys were first seen, which the TreeMap, sorted
						// by key, doesn't.
						linkList.add(concatString);
					}
					else
					{
						getList.add(topGrp);
					}
				}
			}
			
			// Every OU= key recorded so far by getGroupInReversedFormat, earlier calls included,
			// is offered to grpTree with < and > written as HTML entities, backslashes doubled and
			// single quotes preceded by a backslash.
			if(secureGrpAndOUs != null && secureGrpAndOUs.size() > 0)
			{
				Set set = secureGrpAndOUs.keySet();
				for(Iterator iterator = set.iterator();iterator.hasNext();)
				{
					String keyString = (String) iterator.next();
					if(keyString != null && keyString.startsWith("OU="))
					{
						keyString = keyString.substring(keyString.indexOf("=")+1).replace("<", "&lt;").replace(">", "&gt;").replace("\\","\\\\").replace("'","\\'");
						
						if(grpTree != null)
						{
							if(!grpTree.contains(keyString.trim()))
							{
								String formatGrp = formatGrpName(keyString);
								grpTree.add(formatGrp.trim());
							}
						}
					}
				}
			}
			
			// The caller gets the keys list first and the map second.
			doubleL.add(linkList);
			doubleL.add(mnList);
																				
			return doubleL;
		}
		
		/**
		 * Joins a container path from outermost to innermost with "|$|" after escaping each name
		 * as getCDGroups does, so ["IT", "HQ"] gives "HQ|$|IT" and an empty list gives "". The
		 * outermost name, the list's last element, is added to grpTree if absent; a one-element
		 * list returns just its escaped name.
		 */
		public String convertToString(ArrayList list)
		{
			StringBuffer stbf = new StringBuffer();
			
			if(list.size() == 1)
			{
				String temp = (String) list.get(0);
				if(temp != null)
				{
					temp = temp.trim();
				}
				temp = temp.replace("<","&lt;").replace(">","&gt;").replace("\\","\\\\").replace("'","\\'");
				if(!grpTree.contains(temp))
				{
					grpTree.add(temp);
				}
				
				return temp;
			}
		
			int size = list.size();
			int lastIndex = size - 1;
			
			for(int i=size - 1;i >= 0;i--)
			{
				String temp = (String) list.get(i);
				if(temp != null)
				{
					temp = temp.trim();
				}
				temp = temp.replace("<","&lt;").replace(">","&gt;").replace("\\","\\\\").replace("'","\\'");
				stbf.append(temp);
				
				// i == lastIndex is the first pass of the reversed loop, that is the outermost
				// container.
				if( i == lastIndex)
				{
					if(!grpTree.contains(temp))
					{
						grpTree.add(temp);
					}
				}

				// No separator follows the last appended element, which is the list's first.
				if(i != 0)
				{
					stbf.append("|$|");
				}
			}
			
			return stbf.toString();
		}
		
		/**
		 * Returns the value of the first component of each DN, without duplicates; when the second
		 * comma-separated token holds no "=", it is the tail of an escaped comma and is rejoined,
		 * so "CN=Smith\, John,OU=Sales" gives "Smith, John". Each entry needs a first component
		 * with "=" and at least two comma-separated tokens, otherwise nextToken throws
		 * NoSuchElementException.
		 */
		public ArrayList getADGroups(ArrayList groups)
	    {
			ArrayList adGroups = new ArrayList();
			
			if( groups != null && groups.size() > 0)
			{
				for( int i = 0; i < groups.size(); i++)
				{
					String temp = (String) groups.get(i);
					StringTokenizer st = new StringTokenizer(temp,",");
					if( st.hasMoreTokens())
					{
						String str = st.nextToken();
						StringTokenizer tempToken = new StringTokenizer(str,"=");
						tempToken.nextToken();
						String cValue = tempToken.nextToken();
						String str1 = st.nextToken();
						if(str1.indexOf("=") == -1)
						{
							String tmp = cValue;
							
							if( tmp != null && tmp.indexOf("\\") != -1 )
							{
								tmp = tmp.substring(0,tmp.indexOf("\\"));
							}
				
							cValue = tmp+","+str1;
						}
						if(!adGroups.contains(cValue))
						{
							adGroups.add(cValue);
						}
					}
					
				}
			}
			return adGroups;
	    }
		
		/**
		 * Reads supportedControl from the root entry with a base-object search on the empty name
		 * and returns true as soon as a value equals the paged-results OID, false otherwise;
		 * failures propagate to the caller's catch.
		 */
		private boolean isPagedResultControlSupported(DirContext ctx) throws NamingException
		{
			final String PAGED_RESULTS_CONTROL_OID = "1.2.840.113556.1.4.319";
			
			SearchControls controls = new SearchControls();
			controls.setReturningAttributes(new String[] {"supportedControl"});
			controls.setSearchScope(SearchControls.OBJECT_SCOPE);

			NamingEnumeration answer = ctx.search("", "(objectClass=*)", controls);

			while(answer.hasMore())
			{
				SearchResult result = (SearchResult)answer.next();
				NamingEnumeration ladd = result.getAttributes().getAll();

				while (ladd.hasMore())
				{
					NamingEnumeration vals = ((Attribute) ladd.next()).getAll();
					
					while (vals.hasMore())
					{
						// Values are compared as strings, the form in which the provider returns
						// supportedControl.
						if (((String) vals.next()).equals(PAGED_RESULTS_CONTROL_OID))
						{
								return true;
						}
					}
				}
			}
			return false;
		}
		
		/**
		 * Replaces each of the characters / \ [ ] : ; | = , + * ? < > @ with "_", so "a/b@c" gives
		 * "a_b_c"; the result is used as the sAMAccountName in lookups. Other characters, quotes
		 * and spaces included, pass through, and null throws NullPointerException.
		 */
		public String getUserAsPreWindows2000Format(String searchString)
		{
			String SPL = "/\\[]:;|=,+*?<>@";
			
			int SPL_LENGTH = SPL.length();
			
			for (int i= 0; i<SPL_LENGTH; i++)
			{
			    char tempChar = SPL.charAt(i);
			    
			    if (searchString.indexOf(tempChar) != -1)
			    {
			    	searchString = searchString.replace(tempChar,'_');
			    }
			}
			
			return searchString;
		}
		/**
		 * Opens ldapCtx through getConnectionObject, reads defaultNamingContext from the root
		 * entry and returns the cn of every site object found under that naming context. Returns
		 * an empty list when no connection can be made, and the sites gathered so far after a
		 * recorded failure; only the success path calls closeConnection.
		 */
		public ArrayList discoverADSites(String adminUser,String adminPwd, String dom, String portNo, boolean isSSL) 
		{
			boolean connectionObj = getConnectionObject(adminUser, adminPwd, dom, portNo, isSSL);
			ArrayList sites = new ArrayList();
			if (connectionObj == false) 
			{
				return new ArrayList();
			}
			String[] attrs = new String[] { "cn" };
			SearchControls searchControls = new SearchControls();
			searchControls.setReturningAttributes(attrs);
			searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			try
			{
				// The provider URL has no DN, so the context's name in the namespace is empty and
				// this reads the root entry, where defaultNamingContext is published.
				Attributes attributes = ldapCtx.getAttributes(ldapCtx.getNameInNamespace());
				String defaultNamingContext = attributes.get("defaultNamingContext").get().toString();
				NamingEnumeration enumeration = ldapCtx.search(defaultNamingContext, "(objectClass=site)", searchControls);
				while ((enumeration != null) && (enumeration.hasMoreElements())) 
				{
					attributes = ((SearchResult) enumeration.next()).getAttributes();
					if (attributes != null) 
					{
						// Attribute.toString gives "cn: value"; removing the "cn: " prefix leaves
						// the name, and with several values they stay joined by commas.
						sites.add(StringUtils.replace(attributes.get("cn").toString(), "cn: ", ""));
					}
				}
			}
			catch (Exception e) 
			{
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				return sites;
			}
			closeConnection();
			return sites;
		}
		
		/**
		 * Resolves and probes an address for dom like the other methods, binds, and keeps the
		 * context in ldapCtx for the caller, who releases it with closeConnection. Returns false,
		 * after recording "SocketException" or the exception, when no address answers or the bind
		 * fails.
		 */
		public boolean getConnectionObject(String adminUser, String adminPwd, String dom, String portNo, boolean isSSL)
		{
			Hashtable LDAP_ENV = new Hashtable();
		    String supportedDomain = null;
		    String ip = null;
		    int count = 1;
		    String connIParry = (String)EgLdapUserVerification.connectedIPs.get(dom);
		    if (connIParry != null)
		    {
		      ip = getValidIP(connIParry, portNo);
		    }
		    if (ip == null)
		    {
		      ip = getValidIP(getIPAddressesByDomainName(dom), portNo);
		      if (ip != null) {
		        EgLdapUserVerification.connectedIPs.put(dom, ip);
		      }
		    }
		    if (ip == null)
		    {
		      errorResult.add("SocketException");
		      return false;
		    }
		    supportedDomain = ip;
		    
		    String principalName = adminUser;
		    String password = EgCrypt.decrypt(adminPwd);
		    String ldapURL = "ldap://" + supportedDomain + ":" + portNo;
		    if (isSSL)
		    {
		      ldapURL = "ldaps://" + supportedDomain + ":" + portNo;
		      String sJavaHome = System.getProperty("java.home");
		      System.setProperty("javax.net.ssl.trustStore", sJavaHome + "/lib/security/cacerts");
		      LDAP_ENV.put("java.naming.security.protocol", "ssl");
		    }
		    LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
		    LDAP_ENV.put("java.naming.security.authentication", "simple");
		    LDAP_ENV.put("java.naming.security.principal", principalName);
		    LDAP_ENV.put("java.naming.security.credentials", password);
		    LDAP_ENV.put("javax.security.sasl.qop", "auth-int");
		    LDAP_ENV.put("java.naming.referral", "follow");
		    LDAP_ENV.put("java.naming.provider.url", ldapURL);	    
		    try
		    {
		    	ldapCtx = new InitialLdapContext(LDAP_ENV, null);
		    	return true;
		    }
		    catch (Exception e)
		    {
		      errorResult.add("EXCEPTION");
		      errorResult.add(e);
		     
		      return false;      
		    }
		}
		
		/**
		 * Looks up the SRV records for domain controllers of siteName in domain through JNDI's DNS
		 * support and returns one [host, address] pair per distinct resolved address, in record
		 * order. If the SRV lookup fails the error is recorded, servers stays null and the
		 * resulting NullPointerException is absorbed by the outer catch, so an empty list is
		 * returned.
		 */
		public ArrayList getDomainControllerServers(String siteName, String domain) 
		{
			Attribute attribute = null;
			Enumeration servers = null;
			ArrayList result = new ArrayList();
			ArrayList ipDnsSharedArray = new ArrayList();
			try 
			{
				// A default InitialDirContext given a "dns:" URL name lets the DNS URL context
				// handle the lookup without environment settings.
				DirContext initContext = new InitialDirContext();
				try {
					// For site "Main" in "corp.example.com" the name queried is
					// _kerberos._tcp.Main._sites.dc._msdcs.corp.example.com.
					attribute = initContext.getAttributes("dns:/_kerberos._tcp." + siteName + "._sites.dc._msdcs." + domain, new String[] { "SRV" }).get("SRV");
					servers = attribute.getAll();
				} 
				catch (Exception e) 
				{
					errorResult.add("EXCEPTION");
					errorResult.add(e);
				}
				while (servers.hasMoreElements()) {
					String server = (String) servers.nextElement();
					String port="88";
					String hostName = "";
					try
					{
						StringTokenizer tempToken = new StringTokenizer(server);
						ArrayList list= new ArrayList();
						while(tempToken.hasMoreTokens())
				     	{
							list.add(tempToken.nextToken());
				     	}
						if(list.size() < 1)
						{
							continue;
						}
						// the SRV record ends with "port target"
				     	hostName = (String) list.get(list.size()-1);
				     	// For "0 100 88 dc1.corp.example.com." the host is the last token and the
				     	// port the one before it; a record with a single token keeps the default
				     	// port "88".
				     	if(list.size() >= 2)
				     	{
				     		port = (String) list.get(list.size()-2);
				     	}
						
						// The trailing dot of the fully qualified name is removed, leaving
						// "dc1.corp.example.com" for the resolver.
						if(hostName.endsWith("."))
						{
							hostName = hostName.substring(0,hostName.length()-1);
						}
						
						   String ip = InetAddress.getByName(hostName).toString();  
						    ArrayList pair = null;	
						    if(!ipDnsSharedArray.contains(ip))
						    {
						     ipDnsSharedArray.add(ip);
						      int index  = ip.indexOf("/");
						      if(index >=0)
						      {
						    	  String hostPart = ip.substring(0,index);
						    	  String addressPart = ip.substring(index+1);
						    	  pair = new ArrayList();
						    	  pair.add(hostPart);
						    	  pair.add(addressPart);
						    	  result.add(pair);
						      }
						    }
				     	}
					catch(Exception ee)
					{
						// A record that fails to resolve is printed and skipped; the remaining
						// records are still processed.
						ee.printStackTrace(); 
					}
		     	 }
				initContext.close();
			} 
			catch (Exception e) 
			{
			}
			return result;
		}
		  
		public boolean getReverseDNSRecords( String ipAddress) 
		{
			try 
			{
				String hostName = ipAddress;
				hostName = getReverseDNSAddress(hostName);
			
				Hashtable env = new Hashtable();
				// The DNS provider is named through the context factory here, unlike the dns: URL
				// used in getDomainControllerServers.
				env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.dns.DnsContextFactory");
				DirContext ctx = new InitialDirContext(env);
				Attributes attrs = ctx.getAttributes(hostName + ".in-addr.arpa", new String[] { "PTR" });
				for (NamingEnumeration ae = attrs.getAll(); ae.hasMoreElements();) 
				{
					Attribute attr = (Attribute) ae.nextElement();
					String attrId = attr.getID();
					for (Enumeration vals = attr.getAll(); vals.hasMoreElements();) 
					{
						System.out.println(attrId + ": " + vals.nextElement()); 
					}
				}
				  
				ctx.close();
				
			} 
			catch (Exception e) 
			{
				System.out.println("No reverse dns records for " + ipAddress);
				return false;
			}
			return true;
		}
		
		public static String getReverseDNSAddress(String hostName) 
		{  
			String[] ipParts = hostName.split("\\.");  
			if (ipParts.length == 4) 
			{
				StringBuffer temp = new StringBuffer();
				temp.append(ipParts[3]);
				temp.append('.').append(ipParts[2]);
				temp.append('.').append(ipParts[1]);
				temp.append('.').append(ipParts[0]);
				return temp.toString().toString();  
			}  
			else  
			{
				return hostName;
			}  
		}
		
		/**
		 * Closes ldapCtx when set; after a successful close the field still refers to the closed
		 * context, and only a failing close sets it to null.
		 */
		public void closeConnection()
		{
			try
			{
				if(ldapCtx != null)
				{
					ldapCtx.close();
				}
			}
			catch(Exception e)
			{
				ldapCtx = null;
			}
		}
		
		/**
		 * Gives the same answer as checkPort for the address and port, with the same up to one
		 * second wait.
		 */
		public boolean isPortOpened(String ip,String Port)
		{
			  boolean result = false;
			   if(checkPort(ip,Port))
			   {
				   result = true;
			   }
			   return result;
		}
		
		/**
		 * Command-line check: takes an ini section name, reads its user, domain_name, password and
		 * isSSL values, finds the user's DN and prints the groups getADGroups returns when bound
		 * with that DN. The port is 636 when isSSL is "true" in any case, and 389 otherwise.
		 */
		public static void main(String args[]) 
		{
			if (args.length != 1) 
			{
				System.out.println("Usage: java com.eg.Memberof <DisplayName>");
				return;
			}
			
			System.out.println("Loading main method......");
			String displayName = args[0];
			String port_No = "";
			IniFile iniFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_authenticate.ini");
			
			String admin_name = iniFile.getValue(displayName,  "user");
			String domName = iniFile.getValue( displayName, "domain_name");
			// The password is passed on as stored; each method decrypts it with EgCrypt.
			String password = iniFile.getValue( displayName, "password");
			boolean isSSL;
			String isssl = iniFile.getValue(displayName,"isSSL");
			if( isssl != null && isssl.equalsIgnoreCase("true") )
			{
				port_No = "636";
				isSSL = true;
			}
			else
			{
				port_No = "389";
				isSSL = false;
			}
			
			String changeddomName;
			// The bind principal takes the user@domain form, while findUserDN searches for the
			// plain user name.
			changeddomName = admin_name+"@"+domName;
			Memberof rootG1= new Memberof();
			String fetChDn = rootG1.findUserDN(changeddomName,password,domName,port_No,isSSL,admin_name);
			// findUserDN returns a DN relative to the search base, so the base is appended to get
			// the full DN used as the bind name below; a null result becomes the text "null" here.
			fetChDn = fetChDn+","+rootG1.getSearchBase(domName);
			System.out.println("[Memberof][main]"+"User :"+fetChDn);
			// The same domain gives both the server and the search base.
			ArrayList temp1 = rootG1.getADGroups(fetChDn,password,domName,port_No,isSSL,domName);
			System.out.println("[Memberof][main]"+"getADGroups : "+temp1);
			System.out.println("Ending main method......");
		}
		
		/**
		 * Returns the partner names of trustedDomain objects found under the root of the server's
		 * namespace, skipping the trust whose partner is dom itself and keeping only those whose
		 * trustDirection is "3", without duplicates. adminUser must contain "@"; failures are
		 * recorded and the partners gathered so far returned.
		 */
		public ArrayList getTrustedDomains(String dom,String adminUser,String adminPwd,String portNo,boolean isSSL)
		{
			
			LdapContext ctx=null;
			Hashtable LDAP_ENV = new Hashtable();
			String supportedDomain = null;
			String ip=null;
			int count = 1;
			
			ArrayList adGroups = new ArrayList();
			String userDomain = adminUser.substring(0,adminUser.indexOf("@")).trim();
			String connIParry = (String) EgLdapUserVerification.connectedIPs.get(dom);
			
			if (connIParry != null)
			{
				ip = getValidIP(connIParry, portNo);
			}
			
		    if (ip == null) 
		    {
				ip = getValidIP(getIPAddressesByDomainName(dom), portNo);
				
		        if (ip != null) 
		        {
		          EgLdapUserVerification.connectedIPs.put(dom, ip);
		        }
			}
			
			if (ip == null) 
			{
				return adGroups;
			}
			
			supportedDomain = ip ;
			
			String password = EgCrypt.decrypt(adminPwd);
			String ldapURL = "ldap://" + supportedDomain + ":" + portNo ;
			LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			if(isSSL)
			{
			    ldapURL = "ldaps://" + supportedDomain + ":" + portNo;
			    String sJavaHome = System.getProperty("java.home"); 
			    System.setProperty("javax.net.ssl.trustStore" , sJavaHome+"/lib/security/cacerts");
			    LDAP_ENV.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			
			if (( adminUser != null) && ( adminUser.indexOf("/") != -1))
			{
				adminUser = adminUser.replace('/','_');
			}
			LDAP_ENV.put("java.naming.security.authentication", "simple");
			LDAP_ENV.put("java.naming.security.principal", adminUser);
			LDAP_ENV.put("java.naming.security.credentials", password);
			LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
			LDAP_ENV.put("java.naming.referral", "follow");
			LDAP_ENV.put("java.naming.provider.url",ldapURL);
			
			LDAP_ENV.put("java.naming.ldap.attributes.binary", "objectSID");
			
			try
			{
				ctx = new InitialLdapContext(LDAP_ENV, null);
				
				SearchControls controls = new SearchControls();
				count = 0;
				controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
				String filter = "(&(objectCategory=trustedDomain))";
				// The empty base starts the subtree search at the root of the context.
				String searchBase = "";
				String[] searchable_attrs = {"trustPartner","trustDirection","trustAttributes"};
				controls.setReturningAttributes(searchable_attrs);
				
				NamingEnumeration answer = ctx.search(searchBase, filter,controls);
				while(answer.hasMoreElements())
				{
					
					SearchResult	sr	=	(SearchResult)answer.next();
					Attributes attrs = sr.getAttributes();

					if(attrs != null)
					{
						// All three attributes are read without checks; an entry lacking one
						// throws and ends the loop through the outer catch.
						String trustDirection = attrs.get("trustDirection").get().toString();
						
						String trustPartner = attrs.get("trustPartner").get().toString();
						
						String trustAttribute = attrs.get("trustAttributes").get().toString();
						
						// Compared ignoring case, so a partner "CORP.EXAMPLE.COM" is skipped for
						// dom "corp.example.com".
						if(!StringUtils.isNull(trustPartner) && trustPartner.equalsIgnoreCase(dom))
						{
							continue;
						}
						
						// only two-way trusts are taken
						if(!StringUtils.isNull(trustDirection))
						{
							if(trustDirection.equals("3"))
							{
								if(adGroups != null && !adGroups.contains(trustPartner))
								{
									adGroups.add(trustPartner);
								}
							}
						}
					}
				}
				ctx.close();
			}
			catch(Exception e)
			{
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				System.err.println("Problem in getDirectMemberof without dom alias name method: "+e);
			}
			return adGroups;
		}
	
		/**
		 * For each name in groups, finds matching group entries in dom, then searches the
		 * directory of domain for entries whose memberOf lists that group's full DN, and returns
		 * the group's short name for each entry whose sAMAccountName equals targetDN ignoring
		 * case. Only direct memberships count, unlike the nested matching rule in
		 * getParentGroupFromChildUsers.
		 */
		public ArrayList getTrustedDomainGroupsOfLoginUser(String adminUser, String adminPwd, String dom,String portNo,boolean isSSL,String targetDN,String domain,ArrayList groups)
		{
			ArrayList adGroups = new ArrayList();
			DirContext ctx=null;
			Hashtable LDAP_ENV = new Hashtable();
			String supportedDomain = null;
			String ip = null;
			
			String connIParry = (String) EgLdapUserVerification.connectedIPs.get(dom);
					
			if (connIParry != null)
			{
				ip = getValidIP(connIParry, portNo);
			}
					
		    if (ip == null) 
		    {
				ip = getValidIP(getIPAddressesByDomainName(dom), portNo);
				
		        if (ip != null) 
		        {
		          EgLdapUserVerification.connectedIPs.put(dom, ip);
		        }
			}
			
			if (ip == null) 
			{
				return adGroups;
			}
				
			supportedDomain = ip;
			
			String password = EgCrypt.decrypt(adminPwd);
			String ldapURL = "ldap://" + supportedDomain + ":" + portNo ;
					
			if(isSSL)
			{
				ldapURL = "ldaps://" + supportedDomain + ":" + portNo ;
				String sJavaHome = System.getProperty("java.home"); 
				System.setProperty("javax.net.ssl.trustStore" , sJavaHome+"/lib/security/cacerts");
				LDAP_ENV.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			LDAP_ENV.put("java.naming.security.authentication", "simple");
			LDAP_ENV.put("java.naming.security.principal", adminUser);
			LDAP_ENV.put("java.naming.security.credentials", password);
			LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
			LDAP_ENV.put("java.naming.referral", "follow");
			LDAP_ENV.put("java.naming.provider.url", ldapURL);

			try
			{
				ctx = new InitialDirContext(LDAP_ENV);
				
				SearchControls controls = new SearchControls();
				String searchable_attrs[]={"distinguishedName"};
				controls.setReturningAttributes(searchable_attrs);
				controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
				NamingEnumeration answer = null;
				
				String searchBase = getSearchBase(dom);
				// Groups are looked up under dom's base and members under domain's base, so the
				// two can be different domains reached over one connection with referrals
				// followed.
				String searchTgBase = getSearchBase(domain);
				
				
				ArrayList check = new ArrayList();
				
				for(int k=0;k<groups.size();k++)
				{
					String filter ="(&(objectCategory=group)(cn=" + escapeFilterValue((String)groups.get(k)) + "))";
					answer = ctx.search(searchBase, filter, controls);
					while(answer.hasMoreElements())
					{
						SearchResult sr = (SearchResult) answer.next();
						String temp = sr.getName();
						System.out.println("[getTrustedDomainGroupsOfLoginUser] UserName Found: " + temp);
						check.add(temp);
					}
				}
				
				if(check != null && check.size() > 0)
				{
					for(int i=0;i<check.size();i++)
					{
						
						String temp = (String) check.get(i);
						String tempOU = temp;
						
						if(!StringUtils.isNull(tempOU))
						{
							if(tempOU.indexOf(",CN") != -1)
							{
								tempOU = tempOU.substring(0,tempOU.indexOf(",CN"));
							}
							else if(tempOU.indexOf(",OU") != -1)
							{
								tempOU = tempOU.substring(0,tempOU.indexOf(",OU"));
							}
							
							if(tempOU.startsWith("CN="))
							{
								tempOU = tempOU.substring(tempOU.indexOf("=")+1);
							}
						}
				
						SearchControls ctls11 = new SearchControls();
						// temp is relative to dom's base, so that base is appended to build the
						// full group DN that memberOf values hold.
						String filter10 = "(memberOf="+temp+","+ searchBase+")";
						ctls11.setReturningAttributes(new String[]{"sAMAccountName"});
						ctls11.setSearchScope(2);
						
					 	answer = ctx.search(searchTgBase, filter10, ctls11);
						// BasicAttributes.toString returns "No attributes" for an empty set, which
						// lower-cased equals this string, so entries without attributes are
						// skipped.
						String emess1 = "no attributes";
						
						while(answer.hasMoreElements()){
							SearchResult sr = (SearchResult) answer.next();
							Attributes attributes = sr.getAttributes();
							
							if(attributes == null || attributes.toString().toLowerCase().equals(emess1))
								continue;
							
							String accName = (String) attributes.get("sAMAccountName").get();

							if(!StringUtils.isNull(accName))
							{
								if(accName.equalsIgnoreCase(targetDN))
								{
									adGroups.add(tempOU);
								}
							}
						}
					}
				}
				ctx.close();
				ctx = null;
			}
			catch(NamingException e)
			{
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				e.printStackTrace();
				ctx = null;
				
			}
			return adGroups;
		}

		/**
		 * Single-address form used with the cached address: null or empty gives null, otherwise
		 * the address itself when checkPort answers true for the port.
		 */
		public String getValidIP(String ipaddress, String port){
	   String vIp = null;
	   
	   if(ipaddress != null){
		
		  if(ipaddress.length() > 0){
			   if(checkPort(ipaddress, port)){
				    vIp = ipaddress;
				   }
		   }
	   }
	   return vIp;
	  }
		
		/**
		 * Same two-step tokenGroups lookup as getMemberof, but for the account named
		 * groupDomainname rather than adminUser: its DN comes from the six-argument getUsersDN
		 * while binding as adminUser, and the cn of every group whose SID is in its tokenGroups is
		 * returned without duplicates. adminUser must contain "@"; failures are printed and
		 * recorded.
		 */
		public ArrayList getMemberofLoginUser(String groupDomainname, String adminUser, String dom, String portNo, String adminPwd, boolean isSSL)
	    {
			LdapContext ctx=null;
			Hashtable LDAP_ENV = new Hashtable();
			String supportedDomain = null;
			String ip=null;
			int count = 1;
			ArrayList adGroups = new ArrayList();
			String userDomain = adminUser.substring(0,adminUser.indexOf("@")).trim();
			
			String connIParry = (String) EgLdapUserVerification.connectedIPs.get(dom);
			
			if (connIParry != null)
			{
				ip = getValidIP(connIParry, portNo);
			}
			
		    if (ip == null) 
		    {
				ip = getValidIP(getIPAddressesByDomainName(dom), portNo);
				
		        if (ip != null) 
		        {
		          EgLdapUserVerification.connectedIPs.put(dom, ip);
		        }
			}
			
			if (ip == null) 
			{
				return adGroups;
			}
			
			supportedDomain = ip ;
			
			String password = EgCrypt.decrypt(adminPwd);
			String ldapURL = "ldap://" + supportedDomain + ":" + portNo ;
			LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			if(isSSL)
			{
			    ldapURL = "ldaps://" + supportedDomain + ":" + portNo;
			    String sJavaHome = System.getProperty("java.home"); 
			    System.setProperty("javax.net.ssl.trustStore" , sJavaHome+"/lib/security/cacerts");
			    LDAP_ENV.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			
			if (( adminUser != null) && ( adminUser.indexOf("/") != -1))
			{
				adminUser = adminUser.replace('/','_');
			}
			LDAP_ENV.put("java.naming.security.authentication", "simple");
			LDAP_ENV.put("java.naming.security.principal", adminUser);
			LDAP_ENV.put("java.naming.security.credentials", password);
			LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
			LDAP_ENV.put("java.naming.provider.url",ldapURL);
			
			LDAP_ENV.put("java.naming.ldap.attributes.binary", "tokenGroups");
			try
			{
				ctx = new InitialLdapContext(LDAP_ENV, null);
				
				SearchControls controls = new SearchControls();
				count = 0;
				controls.setSearchScope(SearchControls.OBJECT_SCOPE);
				
				String tmpAdminId = getUserAsPreWindows2000Format(userDomain);
				// The account name gets the same character replacement as user names elsewhere, so
				// "ops/eu" becomes "ops_eu".
				String tmpgroup = getUserAsPreWindows2000Format(groupDomainname);
				
				String filter = "(sAMAccountName=" + escapeFilterValue(tmpgroup) + ")";
				StringBuffer mySB = new StringBuffer();
				mySB.append("(|");
				// Binds again as adminUser over a separate connection, with tmpgroup as the
				// account to look up.
				String finUserDn = getUsersDN(tmpgroup, adminUser, dom, portNo, adminPwd, isSSL);
				
				if((finUserDn != null) && (finUserDn.startsWith("\"")) && (finUserDn.endsWith("\"")))
				{
					finUserDn = finUserDn.substring(1,finUserDn.length()-1);
				}
				
				finUserDn = finUserDn+","+getSearchBase(dom);
				finUserDn = finUserDn.replace("/","\\/");
				
				String[] searchable_attrs = {"tokenGroups"};
				controls.setReturningAttributes(searchable_attrs);
	
				NamingEnumeration answer = ctx.search(finUserDn, filter,controls);
				while(answer.hasMoreElements())
				{
					SearchResult	sr	=	(SearchResult)answer.next();
					Attributes attrs = sr.getAttributes();

					if(attrs != null)
					{
						try
						{
							for(NamingEnumeration ae= attrs.getAll(); ae.hasMore(); )
							{
								Attribute attr = (Attribute) ae.next();
								for(NamingEnumeration e = attr.getAll(); e.hasMore(); )
								{
									byte[] sid = (byte[]) e.next();
									mySB.append("(objectSid=" + binarySidToStringSid(sid) + ")");
								}
								mySB.append(")");
							}
							
						}
						catch(NamingException e)
						{
							System.err.println("Problem listing membership: " + e);
						}
					}
				}
				SearchControls cntls = new SearchControls();
				cntls.setSearchScope(SearchControls.SUBTREE_SCOPE);
				String xt = getSearchBase(dom);
				searchable_attrs = new String[]{"cn"};
				
				cntls.setReturningAttributes(searchable_attrs);
				// Searched from dom's base, as in the aliased getMemberof.
				answer = ctx.search(xt,mySB.toString(),cntls);
				while(answer.hasMoreElements())
				{
					SearchResult sr = (SearchResult) answer.next();
					Attributes attrs = sr.getAttributes();
					if(attrs != null)
					{
						String tOu = (String) attrs.get("cn").get();
						String o = tOu.trim();
						if(!adGroups.contains(o))
						{
							adGroups.add(o);
						}
					}
				}
				
				ctx.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				System.err.println("Problem searching directory: "+e);
			}
			return adGroups;
	    }
		
		/**
		 * Like the five-argument getUsersDN, but binds as adminUser and looks up accountName,
		 * after the same character replacement, instead of deriving the account from the bind
		 * name. Returns the DN relative to dom's base, or an empty string when nothing matches, no
		 * address answers or the search fails, recording only the failure.
		 */
		public String getUsersDN(String accountName,String adminUser,String dom,String portNo,String adminPwd,boolean isSSL)
		{
			String user_dn = "";
			DirContext ctx = null;
			Hashtable LDAP_ENV = new Hashtable();
			String supportedDomain = null;
			String ip = null;
			// the admin user is expected in user@domain form
			adminUser.substring(0,adminUser.indexOf("@")).trim();
					
			String connIParry = (String) EgLdapUserVerification.connectedIPs.get(dom);
					
			if (connIParry != null)
			{
				ip = getValidIP(connIParry, portNo);
			}
					
		    if (ip == null) 
		    {
				ip = getValidIP(getIPAddressesByDomainName(dom), portNo);
				
		        if (ip != null) 
		        {
		          EgLdapUserVerification.connectedIPs.put(dom, ip);
		        }
			}
			
			if (ip == null) 
			{
				return user_dn;
			}
				
			supportedDomain = ip;
						
			String principalName = adminUser;
			String password = EgCrypt.decrypt(adminPwd);
			String ldapURL = "ldap://" + supportedDomain + ":" + portNo ;
					
			if(isSSL)
			{
				ldapURL = "ldaps://" + supportedDomain + ":" + portNo ;
				String sJavaHome = System.getProperty("java.home"); 
				System.setProperty("javax.net.ssl.trustStore" , sJavaHome+"/lib/security/cacerts");
				LDAP_ENV.put(Context.SECURITY_PROTOCOL, "ssl");
			}
			LDAP_ENV.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			LDAP_ENV.put("java.naming.security.authentication", "simple");
			LDAP_ENV.put("java.naming.security.principal", principalName);
			LDAP_ENV.put("java.naming.security.credentials", password);
			LDAP_ENV.put("javax.security.sasl.qop", "auth-int"); 
			LDAP_ENV.put("java.naming.referral", "follow");
			LDAP_ENV.put("java.naming.provider.url", ldapURL);

			try
			{
				ctx = new InitialDirContext(LDAP_ENV);
				SearchControls controls = new SearchControls();
				String searchable_attrs[]={"distinguishedName"};
				controls.setReturningAttributes(searchable_attrs);
				controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			
				String userDomain = getUserAsPreWindows2000Format(accountName);
				String filter = "(&(sAMAccountType=805306368)(sAMAccountName="+ escapeFilterValue(userDomain) +"))";
				String searchBase = getSearchBase(dom);
				
				NamingEnumeration answer = ctx.search(searchBase, filter, controls);
				if(answer.hasMoreElements())
				{
					SearchResult sr = (SearchResult) answer.next();
					String temp = sr.getName();
					System.out.println("UserName Found: " + temp);
					user_dn = temp;
					ctx.close();
					ctx = null;
					return user_dn;
				}
				ctx.close();
				ctx = null;
			}
			catch(NamingException e)
			{
				errorResult.add("EXCEPTION");
				errorResult.add(e);
				e.printStackTrace();
				ctx = null;
				
			}
			return user_dn;
		} 

}
