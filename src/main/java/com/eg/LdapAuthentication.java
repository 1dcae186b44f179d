/*
 * Checks Active Directory credentials over LDAP or LDAPS and records each domain's connection
 * settings as sections in INI files under the install directory's manager/config folder. The entry
 * points writeAuthenticateIniFile and modifyDomain first take a per-domain lock from the static
 * domainSync map. They then either run auto-discovery through getChildDomains, or run
 * validateDomain followed by createAuthenticateIniFile or modifyAuthenticateIniFile. Validation
 * picks a reachable address and port through getIPAddressesByDomainName, getValidIP and checkPort,
 * looks up the user's DN with findUserDN, and then binds with that DN. The instance fields set by
 * the constructors and entry methods are shared by every step, and validation overwrites port and
 * domainIP with what it finds. Failures are appended to the public result list as a marker string,
 * followed by the exception where there is one.
 */
package com.eg;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;

/**
 * This class helps to write details in config file when custom domains are added
 * 
 */
public class LdapAuthentication
{
	/**
	 * Static map from domain name to the String used as that domain's monitor. This class only
	 * adds entries, so every distinct name keeps one lock object for as long as the class is
	 * loaded.
	 */
	public static Hashtable domainSync = new Hashtable();
	
	/**
	 * Built with new String so it is a separate object from the interned literal. Locking it
	 * therefore cannot collide with other code that synchronizes on the literal "inba".
	 */
	public static String inba = new String("inba");
    /**
     * Error trail for callers to read after a false return. Each failure adds a marker
     * ("EXCEPTION", "FILE_NOT_FOUND", "SocketException" or "UNRESOLVED_DOMAIN"), and exceptions
     * are added right after their marker. It is never cleared here.
     */
    public ArrayList result = new ArrayList();

	/**
	 * Set by each entry method before any connection or INI write, because canWrite,
	 * validateDomain and the INI writers all read it.
	 */
	public String domainName = null;

    ArrayList domains = null;

	private String ldapReadTimeout = "0";

	public LdapAuthentication()
	{

	}
	String displayName = "";
	String user = "";
	/**
	 * Becomes true only when a constructor receives "Yes" or "true" in any letter case; null or
	 * any other text leaves it false.
	 */
	boolean ssl = false;
	String pwd = "";
	/**
	 * Supplied by the caller for manual setups; discovery replaces it with the first address that
	 * answered on the chosen port.
	 */
	String domainIP = "";
	/**
	 * Kept as text. The constructors without a port argument leave it empty until validateDomain
	 * (in auto-discovery) or getChildDomains assigns one.
	 */
	String port = "";
	String parentDomn = "";
	/**
	 * "true" or "yes" in any case makes the writers store pwd; anything else stores an empty
	 * password. pwd is held in the form EgCrypt.decrypt accepts, and that same form is what gets
	 * written.
	 */
	String savePwd = "";
	String mode = "";
	/**
	 * When alias is true, domAliasName is both the host resolved by getIPAddressesByDomainName and
	 * the value written under the Domain_Alias section.
	 */
	boolean alias = false;
	String domAliasName = "";
	public boolean status = false;
	
	boolean autoDiscover = false;
	/**
	 * Field initializers run in textual order, so servicesInfo exists before the next line reads
	 * from it.
	 */
	public EgServicesInfo servicesInfo = new EgServicesInfo("manager");
	/**
	 * Read once when the object is built. getChildDomains uses this value to decide whether
	 * trusted child domains are searched at all.
	 */
	boolean autoDiscoverChild = servicesInfo.isAutoDiscoverChild();
	/**
	 * Held as "Yes" or "No" text because it is written verbatim under ShowUserDetails.
	 */
	String showuserdetails ="No";
	
	/**
	 * Same as the full form with showuserdetails false; alias stays false and domAliasName stays
	 * "".
	 */
	public LdapAuthentication(String displayName, String parentDomn, String user, String ssl, String pwd, String port, String mode, String savePwd)
	{
		this(displayName, parentDomn,  user, ssl, pwd, port,  mode, savePwd,false);
	}
	
	public LdapAuthentication(String displayName, String parentDomn, String user, String ssl, String pwd, String port, String mode, String savePwd,boolean showuserdetails)
	{
		this.displayName = displayName;
		this.parentDomn = parentDomn;
		this.user = user;
		// Example: "YES" or "True" turns SSL on; "No", "1" or null leave the false default.
		if(ssl != null && (ssl.equalsIgnoreCase("Yes") || ssl.equalsIgnoreCase("true")))
		{
			this.ssl = true;
		}
		this.pwd = pwd;
		this.port = port;
		this.mode = mode;
		this.savePwd = savePwd;
		this.showuserdetails = (showuserdetails?"Yes":"No");
	}
	
	/**
	 * Delegates with showuserdetails false.
	 */
	public LdapAuthentication(String displayName, String parentDomn, String user, String ssl, String pwd, String port, String mode,
			String savePwd, boolean alias, String domAliasName)
	{
		this(displayName, parentDomn, user, ssl, pwd, port, mode,savePwd, alias, domAliasName,false);	
	}
	
	public LdapAuthentication(String displayName, String parentDomn, String user, String ssl, String pwd, String port, String mode,
			String savePwd, boolean alias, String domAliasName,boolean showuserdetails)
	{
		this.displayName = displayName;
		this.parentDomn = parentDomn;
		this.user = user;
		if(ssl != null && (ssl.equalsIgnoreCase("Yes") || ssl.equalsIgnoreCase("true")))
		{
			this.ssl = true;
		}
		this.pwd = pwd;
		this.port = port;
		this.mode = mode;
		this.savePwd = savePwd;
		this.alias = alias;
		// Without alias the name is forced to "", so address lookup falls back to the domain name
		// and no Domain_Alias entry is written.
		if(alias)
		{
			this.domAliasName = domAliasName;
		}
		else
		{
			this.domAliasName = "";
		}
		this.showuserdetails = (showuserdetails?"Yes":"No");
	}
	
	
	/**
	 * Port-less form delegating with showuserdetails false; port stays "" until discovery fills
	 * it.
	 */
	public LdapAuthentication(String displayName, String parentDomn, String user, String ssl, String pwd, String mode, String savePwd)
	{
		this(displayName, parentDomn,  user, ssl, pwd,  mode, savePwd,false);
	}
	
	/**
	 * Leaves port empty. On the manual path checkPort then receives "" as the port, so
	 * auto-discovery is the path this form fits.
	 */
	public LdapAuthentication(String displayName, String parentDomn, String user, String ssl, String pwd, String mode, String savePwd,boolean showuserdetails)
	{
		this.displayName = displayName;
		this.parentDomn = parentDomn;
		this.user = user;
		if(ssl != null && (ssl.equalsIgnoreCase("Yes") || ssl.equalsIgnoreCase("true")))
		{
			this.ssl = true;
		}
		this.pwd = pwd;
		this.mode = mode;
		this.savePwd = savePwd;
		this.showuserdetails = (showuserdetails?"Yes":"No");
	}
	
	/**
	 * Port-less alias form delegating with showuserdetails false.
	 */
	public LdapAuthentication(String displayName, String parentDomn, String user, String ssl, String pwd, String mode, String savePwd, boolean alias, String domAliasName)
	{
		this(displayName, parentDomn,  user, ssl, pwd,  mode, savePwd, alias, domAliasName,false);
	}
	
	public LdapAuthentication(String displayName, String parentDomn, String user, String ssl, String pwd, String mode, String savePwd, boolean alias, String domAliasName,boolean showuserdetails)
	{
		this.displayName = displayName;
		this.parentDomn = parentDomn;
		this.user = user;
		if(ssl != null && (ssl.equalsIgnoreCase("Yes") || ssl.equalsIgnoreCase("true")))
		{
			this.ssl = true;
		}
		this.pwd = pwd;
		this.mode = mode;
		this.savePwd = savePwd;
		this.alias = alias;
		if(alias)
		{
			this.domAliasName = domAliasName;
		}
		else
		{
			this.domAliasName = "";
		}
		this.showuserdetails = (showuserdetails?"Yes":"No");
	}
	
	/**
	 * Writes Xen user-report settings only after canWrite proves a bind to domainName works. The
	 * settings go under a section named displayName in eg_adxenuserreport.ini. Returns false if
	 * the bind fails, if the file is missing or read-only, or if the write throws; result says
	 * which.
	 */
	public boolean writeXenDirectoryServerDetails(String domainName, boolean bXenApp)
	{
		this.domainName = domainName;
		if(canWrite())
		{
			// The shared instance is taken before the file checks, and every return path below
			// releases it.
			IniFile iniObj = EgConfigFilesSync.getInstance(EgInstallInfo
                    .getInstallDir()
                    + "/manager/config/eg_adxenuserreport.ini", true);

            try
            {
                File f = new File(EgInstallInfo.getInstallDir()
                        + "/manager/config/eg_adxenuserreport.ini");

                if (!f.exists())
                {
                    result.add("FILE_NOT_FOUND");
                    EgConfigFilesSync.releaseInstance(iniObj);
                    return false;
                }

                // A read-only file is reported with the same FILE_NOT_FOUND marker as a missing
                // one.
                if (!f.canWrite())
                {
                    result.add("FILE_NOT_FOUND");
                    EgConfigFilesSync.releaseInstance(iniObj);
                    return false;
                }
                String xenDomainNames = displayName;

                if (bXenApp)
                {
                    String strDomainNames = iniObj.getValue(
                            "DomainADXenUserReport", "Domain_Names");
                    if (strDomainNames != null && strDomainNames.length() > 0)
                    {
                        // Appends without checking for an existing entry. Example: existing "A"
                        // plus displayName "B" gives "A,B"; calling again with "B" gives "A,B,B".
                        strDomainNames += (","+xenDomainNames);
                    }
                    else
                    {
                    	strDomainNames = xenDomainNames;
                    }
                    iniObj.setValue("DomainADXenUserReport", "Domain_Names",
                            strDomainNames);
                }

                iniObj.setValue(xenDomainNames, "DNS_Name", this.domainName);
                iniObj.setValue(xenDomainNames, "CONNECT_USER", user);
                // Stores pwd as held, in the encrypted form that canWrite decrypts, not the plain
                // password.
                iniObj.setValue(xenDomainNames, "CONNECT_USER_PWD", pwd);
                iniObj.setValue(xenDomainNames, "PORT_NO", port);
                iniObj
                        .setValue(xenDomainNames, "SSL_ENABLED", (ssl ? "Yes"
                        		: "No"));

                iniObj.saveFile();
                EgConfigFilesSync.releaseInstance(iniObj);
                return true;

            }
            catch (Exception e)
            {
                EgConfigFilesSync.releaseInstance(iniObj);

                e.printStackTrace();
                result.add("EXCEPTION");
                result.add(e);
                return false;
            }
			
		}
		return false;
	}
	
	private boolean canWrite()
	{
		Hashtable env = new Hashtable();
		boolean connected = false;

		//Decrypt the password
        String Password = EgCrypt.decrypt(pwd);

        String URL = "";

        String adminName = user + "@" + domainName;

        //Set Server URL
        URL = "ldap://" + domainName + ":" + port;
        env.put(Context.INITIAL_CONTEXT_FACTORY,
                "com.sun.jndi.ldap.LdapCtxFactory");

        if (ssl)
        {
            URL = "ldaps://" + domainName + ":" + port;
            String jrepath = System.getProperty("java.home");
            // This system property is JVM-wide, so every later SSL connection in the process uses
            // the JRE cacerts store.
            System.setProperty("javax.net.ssl.trustStore", jrepath
                    + "/lib/security/cacerts");
            env.put("java.naming.security.protocol", "ssl");
        }
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, adminName);
        env.put(Context.SECURITY_CREDENTIALS, Password);
        env.put(Context.PROVIDER_URL, URL);
      
        try{
            // Only the bind matters here, so the context is closed at once and a failure to close
            // is ignored.
            InitialLdapContext ldapCtx = new InitialLdapContext(env, null);
            connected = true;
            try { ldapCtx.close(); } catch (Exception ce) { }
        }
        catch(Exception e){
        	e.printStackTrace();
        	result.add("EXCEPTION");
			result.add(e);
			StringWriter err = new StringWriter();
	    	PrintWriter out = new PrintWriter(err);            	    
    		e.printStackTrace(out);
    		EgDbServlet.logToErrorFile("INFO","Auto Discovery of domain failed",err.toString());
			return false;
        }
		System.out.println("[LdapAuthentication]canWrite : "+"connected"+connected);
		return connected;
	}

    
	/**
	 * This method is used to write the necessary details of domain in the
	 * configuration file(ini file)
	 * 
	 * @return boolean
	 */
	public boolean writeAuthenticateIniFile(String domainName, String domainIP, boolean autoDiscover)
	{		
		boolean bSuccess = false;
		this.autoDiscover = autoDiscover;
		this.domainIP = domainIP;
		this.domainName = domainName;
	
		String lock = null;
		
		try{
			// Unsynchronized first read; Hashtable methods are themselves synchronized, so the
			// read is consistent. The second read under inba stops two racing threads from
			// creating different locks for the same name.
			lock = (String)domainSync.get(this.domainName);
			if(lock == null)
			{			
				synchronized(inba)
				{
					lock = (String)domainSync.get(this.domainName);			
					if(lock == null)
					{				
						// A fresh String per name, so the monitor is not shared with any interned
						// copy of the domain text.
						lock = new String(this.domainName);
						domainSync.put(this.domainName,lock);					
					}					
				}				
			}
		}
		catch(Exception e){
			System.out.println("Error : "+e.getMessage());
			result.add("EXCEPTION");
			result.add(e);
		}		
		// Serializes all work for one domain name across threads, while different domains proceed
		// in parallel.
		synchronized(lock)				
		{
			try{			
				// The discovery branch writes the INI itself inside getChildDomains. The manual
				// branch must validate first and only then create the section.
				if(autoDiscover)
				{
					try
					{
						bSuccess = getChildDomains(this.domainName);
						if(!bSuccess)
							return false;
					}
					catch(Exception e)
					{
						StringWriter err = new StringWriter();
			        	PrintWriter out = new PrintWriter(err); 
			        	e.printStackTrace();
			        	result.add("EXCEPTION");
						result.add(e);
			    		e.printStackTrace(out);
						EgDbServlet.logToErrorFile("INFO","Auto Discovery of domain failed",err.toString());
						return false;
					}
				}
				else{
					try{
						bSuccess = validateDomain();
					}
					catch(Exception e){
						// An exception from validateDomain yields false here without anything
						// being added to result.
						return false;
					}
					if(bSuccess){
						bSuccess = createAuthenticateIniFile();
					}
				}
			}
			catch(Exception e){
				e.printStackTrace();
				result.add("EXCEPTION");
				result.add(e);
				return false;
			}
		}
		return bSuccess;
	}
		
	/**
	 * This method is used to modify the necessary details of domain in the
	 * configuration file(ini file)
	 * 
	 * @return boolean
	 */
	public boolean modifyDomain(String domainName, String domainIP, boolean autoDiscover) {		
		boolean bSuccess = false;
		this.domainName = domainName;
		this.domainIP = domainIP;
		this.autoDiscover = autoDiscover;		
		String lock = null;
		
		// Same double-checked lock creation as writeAuthenticateIniFile, but without a surrounding
		// catch.
		lock = (String)domainSync.get(domainName);		
		if(lock == null)
		{			
			synchronized(inba)
			{
				lock = (String)domainSync.get(domainName);			
				if(lock == null)
				{				
					lock = new String(domainName);
					domainSync.put(domainName,lock);					
				}					
			}				
		}				
		synchronized(lock)				
		{ 
			try{
				if(autoDiscover)
				{
					try
					{
						// With discovery on, the domain's section is rewritten through
						// createAuthenticateIniFile, not modifyAuthenticateIniFile, so child
						// sections are not propagated on this path.
						bSuccess = getChildDomains(domainName);
						if(!bSuccess)
							return false;
					}
					catch(Exception e)
					{
						StringWriter err = new StringWriter();
			        	PrintWriter out = new PrintWriter(err); 
			        	e.printStackTrace();			        	
			        	result.add("EXCEPTION");
						result.add(e);
			    		e.printStackTrace(out);
						EgDbServlet.logToErrorFile("INFO","Auto Discovery of domain failed",err.toString());
						return false;
					}
				}
				else{
					try{
						bSuccess = validateDomain();
					}
					catch(Exception e){
						return false;
					}
					if(bSuccess){
						bSuccess = modifyAuthenticateIniFile();
					}
				}
			}
			catch(Exception e){
				StringWriter err = new StringWriter();
				result.add("EXCEPTION");
	        	e.printStackTrace();	     
	        	result.add(e);
	    		e.printStackTrace(new PrintWriter(err));	    	
	    		EgDbServlet.logToErrorFile("INFO","Auto Discovery of domain failed",err.toString());
	    		return false;
			}
		}
		return bSuccess;
	}
	
	/**
	 * Decides the address and port, finds the user's DN, and binds with that DN. In discovery mode
	 * it tries global catalog port 3268 (3269 with SSL) on every resolved address, then falls back
	 * to 389 (636 with SSL). Manual mode probes only the given domainIP and port. Returns false
	 * and marks SocketException when nothing answers.
	 */
	public boolean validateDomain(){		
		String ipAddress = null;
		Hashtable env = new Hashtable();
        //Decrypt the password
        String strPassword = EgCrypt.decrypt(pwd);
        if(autoDiscover){
        	port = "3268";
        	if(ssl){
        		ssl = true;
        		port = "3269";
        	}
        	ArrayList ipAddrList = getIPAddressesByDomainName(domainName);
			ipAddress = getValidIP(ipAddrList,port);
			// Example with SSL: no address answers on 3269, so port becomes 636 and the address
			// list is probed again; this.port ends as 636 if that probe succeeds.
			if(ipAddress == null){
				if(ssl)
			    	port = "636";
				else
					port = "389";
				ipAddress = getValidIP(ipAddrList,port);
			}
			else{
				this.domainIP = ipAddress;
				this.port = port;
			}
			if(ipAddress == null){
				result.add("SocketException");
				return false;
			}
			else{
				this.domainIP = ipAddress;
				this.port = port;
			}
		}
		else{
			if(!checkPort(domainIP,port)){
				result.add("SocketException");				
				return false;
			}				
		}
		
		// findUserDN resolves and probes addresses on its own, so even in manual mode the domain
		// name (or alias) must resolve and answer on this port. pwd is passed still encrypted;
		// findUserDN decrypts it.
		String userDN = findUserDN(user+"@"+domainName,pwd,domainName,port,ssl,user);
		if(userDN == null){
			return false;
		}
		// The search result name is relative to the search base, so the base is appended. Example:
		// "CN=Jo,OU=Staff" in corp.example.com gives "CN=Jo,OU=Staff,DC=corp,DC=example,DC=com".
		String adminName = userDN+","+getSearchBase(domainName);
		System.out.println("[LdapAuthentication]adminName : "+adminName);
		// The bind goes to domainIP, which discovery may have just replaced, rather than to the
		// host name.
		String URL = "ldap://"+domainIP+":"+port;
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		if(ssl){
			URL = "ldaps://"+domainIP+":"+port;
			String jrepath = System.getProperty("java.home");
			System.setProperty("javax.net.ssl.trustStore", jrepath+"/lib/security/cacerts");
			env.put("java.naming.security.protocol", "ssl");
		}		
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, adminName);
		env.put(Context.SECURITY_CREDENTIALS, strPassword);
		env.put(Context.PROVIDER_URL, URL);
		boolean connected = false;
		try{
			InitialLdapContext ldapCtx = new InitialLdapContext(env, null);
			connected = true;
			try { ldapCtx.close(); } catch (Exception ce) { }
		}
		catch(Exception e){
			e.printStackTrace();
			result.add("EXCEPTION");
			result.add(e);
			StringWriter err = new StringWriter();
	    	PrintWriter out = new PrintWriter(err);            	    
    		e.printStackTrace(out);
    		EgDbServlet.logToErrorFile("INFO","Auto Discovery of domain failed",err.toString());
			return false;
		}
		System.out.println("connected"+connected);
		return connected;
	}
	
	/**
	 * This method is used to write the necessary details of domain in the
	 * configuration file(ini file)
	 * 
	 * @return boolean
	 */
	public boolean createAuthenticateIniFile()
	{
		IniFile iniObj = EgConfigFilesSync.getInstance(EgInstallInfo
                .getInstallDir()
                + "/manager/config/eg_authenticate.ini", true);
		String autodiscover = "No";
		String isSSL = "False";
		
		if(autoDiscover)
		{
			autodiscover = "Yes";
		}	
		if(ssl)
		{
			isSSL = "True";
		}	

		try
		{
			File f = new File(EgInstallInfo.getInstallDir()+"/manager/config/eg_authenticate.ini");
			if(!f.exists())
			{
				result.add("FILE_NOT_FOUND");
				EgConfigFilesSync.releaseInstance(iniObj);
				return false;
			}
			if(!f.canWrite())
			{
				result.add("FILE_NOT_FOUND");
				EgConfigFilesSync.releaseInstance(iniObj);
				return false;
			}
			iniObj.setValue(this.displayName,"domain_name",this.domainName);
			iniObj.setValue(this.displayName,"parent_domain_name",this.parentDomn);
			iniObj.setValue(this.displayName,"user",this.user);
			if(savePwd.equalsIgnoreCase("true") || savePwd.equalsIgnoreCase("yes"))
			{
				iniObj.setValue(this.displayName,"password",this.pwd);
			}
			else
			{
				iniObj.setValue(this.displayName,"password","");
			}
			// Discovered domains keep domain_ip and port_no empty, so they are resolved again each
			// time they are used instead of being pinned to one server.
			if(autoDiscover)
			{
				iniObj.setValue(this.displayName,"domain_ip","");
				iniObj.setValue(this.displayName,"port_no","");
			}
			else
			{
				iniObj.setValue(this.displayName,"domain_ip",this.domainIP);
				iniObj.setValue(this.displayName,"port_no",this.port);
			}
			iniObj.setValue(this.displayName,"AutoDiscover",autodiscover);
			iniObj.setValue(this.displayName,"isSSL", isSSL);
			iniObj.setValue(this.displayName,"AuthenticationMode", this.mode);
			iniObj.setValue(this.displayName,"SavePassword", this.savePwd);
			iniObj.setValue(this.displayName,"ShowUserDetails", showuserdetails);
			iniObj.setValue(this.displayName,"ExcludeUserDescription", "");
			
			// Adds the domain-to-alias mapping only. Nothing here removes an old mapping when
			// alias is false; that removal happens in modifyAuthenticateIniFile.
			if(alias && domAliasName != null && domAliasName.length() > 0)
			{
				iniObj.setValue("Domain_Alias", this.domainName, this.domAliasName);
			}
		
			iniObj.saveFile();
			EgConfigFilesSync.releaseInstance(iniObj);
			return true;
		}
		catch(Exception e)
		{
			EgConfigFilesSync.releaseInstance(iniObj);
			e.printStackTrace();
			result.add("EXCEPTION");
			result.add(e);
			return false;
		}
	}


	/**
	 * This method is to delete all the subdomains of the parentDomain
	 */
	 public void deleteSubDomains (String subject){
		boolean flagDeleted = false;

        IniFile iniObj = EgConfigFilesSync.getInstance(EgInstallInfo
                .getInstallDir()
                + "/manager/config/eg_authenticate.ini", true);

		String parentDomain = iniObj.getValue(subject,"parent_domain_name");
		String subjectDomain = iniObj.getValue(subject,"domain_name");
		String sectionSubjects[] = iniObj.getSubjects();

		if(sectionSubjects != null && sectionSubjects.length > 0){
				 
			String domainName = subjectDomain.toLowerCase();
					
			for(int i=0; i<sectionSubjects.length; i++)
			{
				if(sectionSubjects[i] != null && sectionSubjects[i].equals("Domain_Alias"))
				{
					continue;
				}
				String subjectName = sectionSubjects[i].trim();
				if(subjectName.equalsIgnoreCase(subject))
				{			
					continue;
				}			
						
				String value = iniObj.getValue(subjectName,"domain_name");
				String tmpSubjectDomainName = value;
				String aliasName = iniObj.getValue("Domain_Alias",value);
					
				if(value.toLowerCase().endsWith("."+domainName))
				{				
					flagDeleted = true;
					iniObj.deleteSubject(subjectName);	
					if(aliasName != null && aliasName.length() > 0)
					{
						iniObj.deleteValue("Domain_Alias",tmpSubjectDomainName);
					}
				}			
			}
		}	
		// The file is saved only when at least one section was deleted; the instance is released
		// either way.
		if(flagDeleted){
			iniObj.saveFile();
		}
		EgConfigFilesSync.releaseInstance(iniObj);
	}
         

	/**
	 * This method is used to update the details of the domain into the
	 * configuration file(ini file)
	 * 
	 * @return boolean
	 */
	public boolean modifyAuthenticateIniFile()
	{	
		IniFile iniObj = EgConfigFilesSync.getInstance(EgInstallInfo
                .getInstallDir()
                + "/manager/config/eg_authenticate.ini", true);
		String autodiscover = "No";
		String isSSL = "False";
		
		if(autoDiscover)
		{
			autodiscover = "Yes";
		}		
		if(ssl)
		{
			isSSL = "True";
		}		
		try
		{
			File f = new File(EgInstallInfo.getInstallDir()+"/manager/config/eg_authenticate.ini");
			if(!f.exists())
			{
				result.add("FILE_NOT_FOUND");
				EgConfigFilesSync.releaseInstance(iniObj);
				return false;
			}
			if(!f.canWrite())
			{
				result.add("FILE_NOT_FOUND");
				EgConfigFilesSync.releaseInstance(iniObj);
				return false;
			}
			
			iniObj.setValue(this.displayName,"domain_name",this.domainName);
			iniObj.setValue(this.displayName,"parent_domain_name",this.parentDomn);
			iniObj.setValue(this.displayName,"user",this.user);
			if(savePwd.equalsIgnoreCase("true") || savePwd.equalsIgnoreCase("yes"))
			{
				iniObj.setValue(this.displayName,"password",this.pwd);
			}
			else
			{
				iniObj.setValue(this.displayName,"password","");
			}			
			if(this.autoDiscover)
			{
				iniObj.setValue(this.displayName,"domain_ip","");
				iniObj.setValue(this.displayName,"port_no","");
			}
			else{				
				iniObj.setValue(this.displayName,"domain_ip",this.domainIP);
				iniObj.setValue(this.displayName,"port_no",this.port);
			}
			iniObj.setValue(this.displayName,"AutoDiscover",autodiscover);
			iniObj.setValue(this.displayName,"isSSL", isSSL);
			iniObj.setValue(this.displayName,"AuthenticationMode", this.mode);
			iniObj.setValue(this.displayName,"SavePassword", this.savePwd);
			iniObj.setValue(this.displayName,"ShowUserDetails", showuserdetails);
			
			// checkSubDomains reads the saved file, not this instance, and matches
			// parent_domain_name exactly (case-sensitive) against the section name.
			ArrayList domains = checkSubDomains(displayName);
						
			// If the domain has sub domains, update those that are auto discovered.
			if(domains !=null && domains.size() > 0)
			{
				domains = checkSubDomains(displayName);
			
				if(domains == null || domains.size() <= 0)
				{				
				}
				else
				{
					Iterator it = domains.iterator();
					while(it.hasNext())
					{
						String subdomain = (String)it.next();
						String val = iniObj.getValue(subdomain,"AutoDiscover");
					
						if(val != null && val.equalsIgnoreCase("Yes"))
						{
							iniObj.setValue(subdomain,"user",this.user);
							if(savePwd.equalsIgnoreCase("true") || savePwd.equalsIgnoreCase("yes"))
							{
								iniObj.setValue(subdomain,"password",this.pwd);
							}
							else
							{
								iniObj.setValue(subdomain,"password","");
							}			
							if(this.autoDiscover)
							{
								iniObj.setValue(subdomain,"domain_ip","");
								iniObj.setValue(subdomain,"port_no","");
							}
							else
							{				
								iniObj.setValue(subdomain,"domain_ip",this.domainIP);
								iniObj.setValue(subdomain,"port_no",this.port);
							}
							iniObj.setValue(subdomain,"AutoDiscover",autodiscover);
							iniObj.setValue(subdomain,"isSSL", isSSL);
							iniObj.setValue(subdomain,"AuthenticationMode", this.mode);
							iniObj.setValue(subdomain,"SavePassword", this.savePwd);
							iniObj.setValue(subdomain,"ShowUserDetails", showuserdetails);
						} 
						
						// Same for the sub domains of each sub domain.
						ArrayList subdomainsList = checkSubDomains(subdomain);
						Iterator autoDiscoverIt = subdomainsList.iterator();
					
						while(autoDiscoverIt.hasNext())
						{
							String newSubDomain = (String)autoDiscoverIt.next();
							String newval = iniObj.getValue(newSubDomain, "AutoDiscover");
							if(newval != null && newval.equalsIgnoreCase("Yes"))
							{
								iniObj.setValue(newSubDomain,"user",this.user);
								if(savePwd.equalsIgnoreCase("true") || savePwd.equalsIgnoreCase("yes"))
								{
									iniObj.setValue(newSubDomain,"password",this.pwd);
								}
								else
								{
									iniObj.setValue(newSubDomain,"password","");
								}
								if(this.autoDiscover)
								{
									iniObj.setValue(newSubDomain,"domain_ip","");
									iniObj.setValue(newSubDomain,"port_no","");
								}
								else
								{				
									iniObj.setValue(newSubDomain,"domain_ip",this.domainIP);
									iniObj.setValue(newSubDomain,"port_no",this.port);
								}
								iniObj.setValue(newSubDomain,"AutoDiscover",autodiscover);
								iniObj.setValue(newSubDomain,"isSSL", isSSL);
								iniObj.setValue(newSubDomain,"AuthenticationMode", this.mode);
								iniObj.setValue(newSubDomain,"SavePassword", this.savePwd);
								iniObj.setValue(newSubDomain,"ShowUserDetails", showuserdetails);
							} 	
						}					
					}
				}
			}	
			// Turning alias off deletes any stored mapping for this domain; turning it on with an
			// empty name leaves the entry unchanged.
			if(alias)
			{
				if(domAliasName != null && domAliasName.length() > 0)
				{
					iniObj.setValue("Domain_Alias", this.domainName, this.domAliasName);
				}
			}
			else
			{
				String val = iniObj.getValue("Domain_Alias", this.domainName);
				if(val != null && val.length() > 0)
				{
					iniObj.deleteValue("Domain_Alias",this.domainName);
				}
			}
			iniObj.saveFile();
			EgConfigFilesSync.releaseInstance(iniObj);
			System.out.println("Domains SuccessFully Modified");
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			EgConfigFilesSync.releaseInstance(iniObj);
			result.add("EXCEPTION");
			result.add(e);
			return false;
		}
	}
	
	/**
	 * This method is used to add the domain and its trusted child domains
	 * 
	 * @param String
	 *            domainName
	 * @return true if the connection to the domain succeeded
	 */
	public boolean getChildDomains(String domainName)
	{
		
		String ipAddress = null;
		ArrayList domainList = new ArrayList();
		boolean returnValue =false;
		DirContext ctx = null;
		boolean connected = false;
		String port = "";
		
		if(!autoDiscoverChild)
		{
			try{
				returnValue = validateDomain();
			}
			catch(Exception e){
				return false;
			}
			if(returnValue){
				returnValue = createAuthenticateIniFile();
			}
			return returnValue;
		}
		
		Hashtable env = new Hashtable();
		
		//Decrypt the password
		String strPassword = EgCrypt.decrypt(pwd);
		String ipAddr = null;
		// Same port order as validateDomain: 3268 or 3269 first, then 389 or 636.
		port = "3268";
		
		if(ssl){
			ssl=true;
			port = "3269";
		}
		ArrayList ipAddrList = getIPAddressesByDomainName(domainName);
		ipAddress = getValidIP(ipAddrList,port);
		if(ipAddress == null){
			if(ssl)
			    port = "636";
			else
				port = "389";
			ipAddr = getValidIP(ipAddrList,port);
			if(ipAddr == null){
				result.add("SocketException");
				return false;
			}
			else{
				this.domainIP = ipAddr;
				this.port = port;
			}
		}
		else{
			this.domainIP = ipAddress;
			this.port = port;
		}
		
		String userDN = findUserDN(user+"@"+domainName,pwd,domainName,port,ssl,user);
		if(userDN == null){
			return false;
		}
		String adminName = userDN+","+getSearchBase(domainName);
		System.out.println("[LdapAuthentication][getChildDomains]adminName : "+adminName);
		String URL = "ldap://" + domainIP +":"+port;
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		if(ssl){
			URL = "ldaps://" + domainIP +":"+port;
			String jrepath = System.getProperty("java.home");
			System.setProperty("javax.net.ssl.trustStore", jrepath+"/lib/security/cacerts");
			env.put("java.naming.security.protocol", "ssl");
		}		
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, adminName);
		env.put(Context.SECURITY_CREDENTIALS, strPassword);
		env.put(Context.PROVIDER_URL, URL);
		
		try
		{
            ctx = new InitialLdapContext(env, null);
			connected = true;
		}
		catch(Exception e)	
		{
			e.printStackTrace();
			result.add("EXCEPTION");
			result.add(e);
			StringWriter err = new StringWriter();
        	PrintWriter out = new PrintWriter(err);            	    
    		e.printStackTrace(out);
    		EgDbServlet.logToErrorFile("INFO","Auto Discovery of domain failed",err.toString());
			connected = false;
		}
		System.out.println("[LdapAuthentication][getChildDomains] connected "+connected);
		
		if(connected)
		{		
			// Names are compared in upper case from here on. domainList is freshly built, so the
			// domain itself always becomes its first entry and its section is written before any
			// child.
			domainName = domainName.toUpperCase();
			if(!domainList.contains(domainName)) 
			{
				domainList.add(domainName);
				returnValue = createAuthenticateIniFile();
				if(!returnValue){
					return false;
				}
			}
			
			try
			{
				SearchControls searchCtls = new SearchControls();
				searchCtls.setSearchScope(SearchControls.SUBTREE_SCOPE);
				NamingEnumeration answer = ctx.search( getSearchBase(domainName) , "(objectClass=trustedDomain)", searchCtls );

				while( answer.hasMoreElements() )
				{
					SearchResult sr = (SearchResult)answer.next();
					String name = sr.getName();
					// Takes the text between "CN=" and the first comma. Example:
					// "CN=sales.corp.example.com,CN=System" gives "sales.corp.example.com", which
					// is then upper-cased and kept only if it ends with the domain name.
					name = name.substring(3, name.indexOf(","));
					name = name.toUpperCase();
					
					boolean flag = name.endsWith( domainName.toUpperCase());
					
					if( flag == true)  
					{
						if(!domainList.contains(name)) 
						{
							domainList.add(name);
							
						}
					}
				}	
				ctx.close();
			}
			catch(NamingException e)
			{
				e.printStackTrace();
				// A failed search is logged, but the method still returns connected as true, so
				// callers see success with UNRESOLVED_DOMAIN in result.
				result.add("UNRESOLVED_DOMAIN");
				result.add(e);
			    System.err.println("Problem searching directory: " + e);
			     StringWriter err = new StringWriter();
	            PrintWriter out = new PrintWriter(err);            	    
        		e.printStackTrace(out);
        		EgDbServlet.logToErrorFile("INFO","Auto Discovery of domain failed",err.toString());
			}	
		}
		//reading all the subjects in the eg_authenticate.ini
		IniFile obj = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_authenticate.ini");
		String sections[] = obj.getSubjects();
		List domainCheckList = new ArrayList(Arrays.asList(sections));

		IniFile iniObj1 = EgConfigFilesSync.getInstance(EgInstallInfo.getInstallDir()+"/manager/config/eg_authenticate.ini", true);
		
		for(int i=0;i< domainList.size();i++) 
		{
			String tempDomain = (String)domainList.get(i);

		// Skips the domain itself and single-label names, which cannot be split into a section
		// name and a parent.
		if ( tempDomain.equalsIgnoreCase(domainName) || tempDomain.indexOf(".") <= -1) 
			continue;			
	
			// The section name is the first label. Example: "SALES.CORP.EXAMPLE.COM" gives section
			// "SALES" with parent "CORP.EXAMPLE.COM". If a "SALES" or "sales" section already
			// exists, the child is not written.
			String searchString = tempDomain.substring(0, tempDomain.indexOf(".")); 
				
			if(! (domainCheckList.contains(searchString) || domainCheckList.contains(searchString.toLowerCase()) ))
			{	
				String parentDomain = tempDomain.substring(tempDomain.indexOf(".") + 1);
				// Stores the parent's section name, not its domain name; it is "" when no section
				// has that domain_name.
				String parentSubject = getSubject(parentDomain);
				String autodiscover = "No";
				String isSSL = "False";
				if(autoDiscover)
				{
					autodiscover = "Yes";
				}				
				if(ssl)
				{
					isSSL = "True";
				}				
				
				iniObj1.setValue(searchString,"domain_name",tempDomain);
				iniObj1.setValue(searchString,"parent_domain_name",parentSubject);
				iniObj1.setValue(searchString,"user",this.user);
				if(savePwd.equalsIgnoreCase("true") || savePwd.equalsIgnoreCase("yes"))
				{
					iniObj1.setValue(searchString,"password",this.pwd);
				}
				else
				{
					iniObj1.setValue(searchString,"password","");
				}				
				// Children start with an empty address and port so they are discovered at use
				// time.
				iniObj1.setValue(searchString,"domain_ip","");
				iniObj1.setValue(searchString,"port_no","");
				iniObj1.setValue(searchString,"AutoDiscover",autodiscover);
				iniObj1.setValue(searchString,"isSSL", isSSL);
				iniObj1.setValue(searchString,"AuthenticationMode", this.mode);
				iniObj1.setValue(searchString,"SavePassword", this.savePwd);
				iniObj1.setValue(searchString,"ShowUserDetails", showuserdetails);
				iniObj1.setValue(searchString,"ExcludeUserDescription", "");
				// Saved after each child, so a failure midway keeps the children already written.
				iniObj1.saveFile();				
			}		
		}
		EgConfigFilesSync.releaseInstance(iniObj1);
		return connected;
	}

/**
 * Returns the first section, in getSubjects order, whose domain_name equals parentDomain ignoring
 * case. Returns "" when none matches or the file cannot be read, and records EXCEPTION in the
 * error case.
 */
public String getSubject(String parentDomain)
{
	
	String subject = "";
	try{
		IniFile iniObj = new IniFile(EgInstallInfo
                .getInstallDir()
                + "/manager/config/eg_authenticate.ini");
		String pDomainName = "";
		if(parentDomain != null && parentDomain.equals("")){
			pDomainName = parentDomain;
		}  
		String[] sections = iniObj.getSubjects();

		if (sections != null && sections.length >0 ){
			for(int i=0; i<sections.length; i++) {
				   
				String val = iniObj.getValue(sections[i],"domain_name");
				if(val != null && parentDomain.equalsIgnoreCase(val))
				{
					return sections[i];			
				}
			}
		}
	}
	catch(Exception ex){
		result.add("EXCEPTION");
		result.add(ex);
	}
	return subject;
}

		
		/**
		 * Probes addresses in list order and returns the first one on which checkPort succeeds, or
		 * null for a null or empty list or when none answers. Each probe can take about one
		 * second, so the wait grows with the list length.
		 */
		public String getValidIP(ArrayList ipAddrList,String port){
			String ip = null;
			if(ipAddrList != null && ipAddrList.size()>0){
				for(int i=0;i<ipAddrList.size();i++){
					ip = (String)ipAddrList.get(i);
					if(checkPort(ip,port)){
						return ip;
					}
					else{
						ip = null;
					}
				}
			}
			return ip;
		}
	/**
	 * Resolves domAliasName whenever it is set, ignoring the argument, and returns text addresses.
	 * A lookup failure yields an empty list, with EXCEPTION recorded.
	 */
	public ArrayList getIPAddressesByDomainName(String domainName){

		ArrayList ipList = new ArrayList();
		
		try{	
			InetAddress[] ipAddress = null;

			if(domAliasName != null && domAliasName.length() > 0){
				ipAddress = InetAddress.getAllByName(domAliasName);
			}
			else{
				ipAddress = InetAddress.getAllByName(domainName);
			}
			for(int i=0;i < ipAddress.length;i++){
				ipList.add(ipAddress[i].getHostAddress());
			}
		}
		catch(Exception e){			
			e.printStackTrace();
			result.add("EXCEPTION");
			result.add(e);
		}
		
		return ipList;
	}	
	
	/**
	 * Polls the done flag of a HelperThread built for this address and port, checking every 5 ms.
	 * It returns that thread's status when done, or false after 1000 ms of summed sleeps. With 5
	 * and 1000 the count reaches the timeout after 200 polls, so the shortening step never fires.
	 */
	public boolean checkPort(String addr, String portStr){
		
		int timeout = 1000;

		HelperThread helperThread = new HelperThread(addr,portStr,timeout);

		long endTime = 0;

		long rTime = 5L;

		do
		{
			suspendForPeriod(rTime);
			if(helperThread.done)
			{
				return helperThread.status;
			}
			else
			{
				endTime += rTime;
				if(endTime >= timeout)
				{
					// Interrupts the unfinished helper, and the yield gives other threads, such as
					// that helper, a chance to run before returning.
					helperThread.interrupt();
			        Thread.currentThread().yield();
					helperThread = null;
					return false;
				}
				else if((timeout - endTime) < rTime)
				{
					rTime = timeout - endTime;
				}
			}
		}
        while(rTime > 0);		
		helperThread.interrupt();
        Thread.currentThread().yield();
		helperThread = null;
		return false;
	}
	
	/**
	 * Sleeps until the wall-clock deadline, sleeping again for the remainder when sleep returns
	 * early or is interrupted; interrupts are swallowed. Example: asked for 5 ms and woken after 2
	 * ms, it sleeps 3 more.
	 */
	public void suspendForPeriod(long period){

		long endTime = System.currentTimeMillis() + period;
		while( period > 0)
		{
			try
			{
				Thread.sleep(period);
			}	
			catch(Exception e){
			}	
			period = endTime - System.currentTimeMillis();
		}		
	}
	
	/**
	 * This method is used to get the sub domains whose parent is the given subject
	 * @param   String subject
	 * @return  ArrayList
	 */
	public ArrayList checkSubDomains(String subject){
		
		IniFile iniObj = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_authenticate.ini");
		ArrayList al = new ArrayList();
		
		String[] sectionSubjects = iniObj.getSubjects();

		for(int i=0;i<sectionSubjects.length;i++)
		{
			String parent = iniObj.getValue(sectionSubjects[i],"parent_domain_name");
			if (parent != null && parent.equals(subject)){
				al.add(sectionSubjects[i]);
			}
		}
		return al;
	}
	
	/**
	 * This method is used to get the searchbase from domain name.
	 * 
	 * @param String
	 *            domainName
	 * @return String searchBase
	 */
	public String getSearchBase(String domainName)
	{
		// Example: "corp.example.com" gives "DC=corp,DC=example,DC=com". Empty tokens are dropped,
		// so "a..b" gives "DC=a,DC=b". An empty or dots-only name makes nextToken throw
		// NoSuchElementException.
		String searchBase = "DC=";				
		StringTokenizer st = new StringTokenizer(domainName,".");
		String name = st.nextToken();
		searchBase = searchBase+name;
		
		while(st.hasMoreTokens())
		{
			searchBase = searchBase+","+"DC="+st.nextToken();
		}
		
		return searchBase;
	}
    
	/**
	 * Binds as adminName to the first address answering on port, and searches the domain subtree
	 * for a person User whose sAMAccountName equals userAccountName. It returns that entry's name
	 * relative to the search base, and only distinguishedName is requested. Returns null when no
	 * address answers, nothing matches, or anything throws.
	 */
	public String findUserDN(String adminName,String strPassword,String domainName,String port, boolean ssl, String userAccountName){
		
		String strUserDN = null;
		Hashtable env = new Hashtable();
		NamingEnumeration results = null;
		DirContext ctx = null;
		String ipAddress = null;
		ArrayList ipAddrList = getIPAddressesByDomainName(domainName);
		ipAddress = getValidIP(ipAddrList,port);
		if(ipAddress == null)
		 	return strUserDN;

		String Password = strPassword;
	
        //Decrypt the password
        Password = EgCrypt.decrypt(Password);
        
		String URL = "ldap://"+ipAddress+":"+port;
		if(ssl)
		{

			URL = "ldaps://"+ipAddress+":"+port;
			String jrepath = System.getProperty("java.home");
			System.setProperty("javax.net.ssl.trustStore", jrepath+"/lib/security/cacerts" );			
			env.put("java.naming.security.protocol", "ssl");
		}
		
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		
		env.put(Context.SECURITY_PRINCIPAL, adminName);
		env.put(Context.SECURITY_CREDENTIALS, Password);
		env.put("javax.security.sasl.qop", "auth-int");
		// Referrals returned during the search are followed instead of raising an exception.
		env.put(Context.REFERRAL, "follow");
		//Send in the URL
		env.put(Context.PROVIDER_URL, URL);
        
		try 
		{
			ctx = new InitialDirContext(env);
			SearchControls ctlsSearch = new SearchControls();
			String strattributes[] = { "distinguishedName" };
			ctlsSearch.setReturningAttributes(strattributes);
			ctlsSearch.setSearchScope(SearchControls.SUBTREE_SCOPE);
			// Example: account "a*b" gives the filter
			// "(&(objectClass=User)(objectCategory=person)(sAMAccountName=a\2ab))", so the star is
			// matched literally instead of acting as a wildcard.
			String searchCriteria = "(&(objectClass=User)(objectCategory=person)(sAMAccountName="+escapeLdapFilter(userAccountName)+"))";		
			results = ctx.search(getSearchBase(domainName),searchCriteria, ctlsSearch);
			// Only the first match is used if several entries share the account name.
			if (results.hasMoreElements()) 
			{						
				SearchResult searchResult = (SearchResult) results.next();
				strUserDN  = searchResult.getName();					
			}
            ctx.close();
            ctx = null;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			result.add("EXCEPTION");
			result.add(e);
            ctx = null;
			strUserDN = null;
		}
		return strUserDN;			
	}	

	// Escapes the special characters of a value used inside an LDAP search filter
	private static String escapeLdapFilter(String value)
	{
		// A null value returns null, which string concatenation then writes as the text "null".
		if(value == null)
			return null;
		StringBuilder sb = new StringBuilder();
		// Maps backslash, star, parentheses and NUL to a backslash plus two hex digits; every
		// other character is copied. Example: "x(y)" gives "x\28y\29".
		for(int i=0;i<value.length();i++)
		{
			char c = value.charAt(i);
			switch(c)
			{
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
	
	/**
	 * Runs the manual (non-discovery) path once on an instance built with the no-arg constructor,
	 * so user, password and port come from the field defaults, not from the local values set here.
	 */
	public static void main(String[] args)
	{
		String displayName = "CORP.EXAMPLE";
		String parentDomain = "CORP";
		String user = "puser1";
		String savePwd = "No";
		String pwd = "<password>";
		String mode = "none";
		String domainIP = "";
		boolean autoDiscover = false;
		LdapAuthentication authObj = new LdapAuthentication();
		if(!autoDiscover)
			domainIP = "192.168.8.79";		
		authObj.writeAuthenticateIniFile(displayName,domainIP,autoDiscover);	
	}
}
