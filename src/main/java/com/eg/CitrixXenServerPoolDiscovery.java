/*
 * Logs in to a virtualization pool through the xenapi library, reads every host record and sorts
 * the hosts into two tables that map hostname to address, based on the operating systems their
 * resident VMs report. getXenPoolServers drives the flow. getConnection logs in, installing
 * JVM-wide HTTPS defaults first when isSSL is set, and retries against the master through
 * getConnection(String) when the target is a slave. The host loop then classifies each host, and
 * logout ends the session. connObj and connectionString are shared instance state that each login
 * attempt overwrites, and the password is decrypted once in the constructor.
 */
package com.eg;

import com.xensource.xenapi.APIVersion;
import com.xensource.xenapi.Connection;
import com.xensource.xenapi.Host;
import com.xensource.xenapi.Session;
import com.xensource.xenapi.Types;
import com.xensource.xenapi.VM;
import com.xensource.xenapi.VMGuestMetrics;

import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * <p/>
 * Xensource Virtual server discovery.
 */

public class CitrixXenServerPoolDiscovery {
    private String ipAddress = null;
    private int portNo = 80;
    private boolean isSSL = false;
    private String username = null;
    private String password = null;
    private Connection connObj = null;
    /**
     * Holds the URL of the latest login attempt so the failure messages in getConnection can
     * report it.
     */
    private String connectionString = "";
    
    /**
     * Created with new String, so each instance locks its own object. installSSL calls are
     * therefore ordered only within one instance, even though the defaults it sets are JVM-wide.
     */
    public String sync = new String("ssl_sync");
    /**
     * Reset to true at the start of each discovery and cleared only when no connection could be
     * made. isConnected reports it, so it reads true before any discovery runs.
     */
    public boolean xenServerConn = true;
    
    /**
     * Class objects that class$ fills in lazily the first time getConnection compares a caught
     * exception against them; only their names are used.
     */
    static Class class$com$xensource$xenapi$Types$HostIsSlave;
	static Class class$com$xensource$xenapi$Types$SessionAuthenticationFailed;
	static Class class$com$xensource$xenapi$Types$SessionInvalid;
	static Class class$com$xensource$xenapi$Types$HostDisabled;
	static Class class$com$xensource$xenapi$Types$HostNameInvalid;
	static Class class$com$xensource$xenapi$Types$HostDisabledUntilReboot;
	static Class class$com$xensource$xenapi$Types$HostNotEnoughFreeMemory;
	static Class class$com$xensource$xenapi$Types$HostNotLive;
	static Class class$com$xensource$xenapi$Types$HostOffline;
	static Class class$com$xensource$xenapi$Types$HostInEmergencyMode;
	static Class class$com$xensource$xenapi$Types$HostHasNoManagementIp;
	static Class class$com$xensource$xenapi$Types$HostUnknownToMaster;
   

    /**
     * Constructor
     *
     * @param ipAddress        Xen Pool IPAddress or DNS.
     * @param portNo       Xen Pool Port No.
     * @param isSSL            whether to connect over https
     * @param username         Xen Pool Username.
     * @param encryptedPassword encrypted Xen Pool Password.
     */

    public CitrixXenServerPoolDiscovery(String ipAddress,
                                        int portNo,
                                        boolean isSSL,
                                        String username,
                                        String encryptedPassword) {
        this.ipAddress = ipAddress;
        this.portNo = portNo;
        this.isSSL = isSSL;
        this.username = username;
        // The decrypted password is kept for every login, including the retry against the pool
        // master.
        this.password = EgCrypt.decrypt(encryptedPassword);

    }


    /**
     * it returns Xen Pool hosts, split into virtual and desktop servers
     * by the operating systems of their resident VMs.
     */
    public Hashtable getXenPoolServers() {
    	Hashtable allServersHash = new Hashtable();
    	Hashtable virtualServers = new Hashtable();
    	Hashtable desktopServers = new Hashtable();
        xenServerConn = true;
        Connection conn = getConnection(); // log in to the pool
        // Covers both a failed login and a slave whose master login also failed, since both leave
        // connObj null.
        if (conn == null) {
        	xenServerConn = false;
            System.out.println("[CitrixXenServerPoolDiscovery] Connection object is NULL!");
            // The returned table is empty and lacks the two category keys, so callers must not
            // assume those keys exist.
            return allServersHash;
        }
        try {
        	Map poolRecords = Host.getAllRecords(conn);
        	if(poolRecords == null)return allServersHash;
        	Iterator poolRecordIterator = poolRecords.values().iterator();        	
        	while(poolRecordIterator.hasNext())
        	{
        		Host.Record hostRecord = (Host.Record)poolRecordIterator.next();
        		if(hostRecord == null)continue;
        		String hostname = hostRecord.hostname;
        		// Hosts without a hostname or address are left out of both tables.
        		if(hostname == null || hostname.length()==0)continue;
        		String address = hostRecord.address;
        		if(address == null || address.length()==0)continue;                		
        		
        		Set residentVms = hostRecord.residentVMs;
        		// A host with no resident VMs is counted as a virtual server.
        		if(residentVms == null || residentVms.size()==0)
        		{        			
        			virtualServers.put(hostname,address);
        			continue;
        		}
        		 
        		int vos = 0;
        		int dos = 0;
    			boolean isServerOS = false;
        		Iterator resVmIter = residentVms.iterator();
        		while(resVmIter.hasNext())
        		{
        			VM vm = (VM)resVmIter.next();
        			if(vm == null)continue;
        			// An exception here is not caught per VM. It ends the whole host loop at the
        			// outer catch, and only hosts classified so far reach the result.
        			VMGuestMetrics vmguestmetrics = vm.getGuestMetrics(conn);
        			if(vmguestmetrics == null)continue;
        			Map osversion = null;
        			try
        			{
        				osversion = vmguestmetrics.getOsVersion(conn); // get the os details for running virutual machine
        			}
        			catch(Exception e)
        			{
        				// A failure reading one VM's OS details only skips that VM.
        				continue;
        			}
        			if(osversion == null || osversion.size()==0)continue;
        			// The OS version map is read by its "name" key; VMs without that entry are
        			// left out of the count.
        			String osName = (String)osversion.get("name");
        			if(osName == null || osName.length() == 0)continue;
        			isServerOS = false;
        			osName = osName.toLowerCase();
        			if(osName!=null)
        			{
        				// Year substrings and "server" count only past the first character, while
        				// the other words count anywhere. For example, "microsoft windows server
        				// 2016" matches "server" past the start and counts as server. "windows 10
        				// pro" matches nothing and counts as desktop. "linux mint" matches at the
        				// start, which "linux" allows.
        				if(osName.indexOf("2008")>0 || osName.indexOf("2012")>0 || osName.indexOf("2016")>0 || osName.indexOf("2019")>0 || osName.indexOf("linux")>=0 || osName.indexOf("centos")>=0 || osName.indexOf("server")>0 || osName.indexOf("other")>=0 || osName.indexOf("freebsd")>=0)isServerOS = true;
        			}
        			if(isServerOS)vos++;
        			else dos++;
        		}
        		// Ties go to the virtual table. Two server and two desktop VMs give virtual, and a
        		// host whose VMs were all skipped has 0 and 0, which is also virtual.
        		isServerOS = (vos>=dos)?true:false;
        		if(isServerOS)
        		{
        			// Keys are hostnames, so a later host with the same hostname replaces the
        			// earlier address.
        			virtualServers.put(hostname,address);    			
        		}
        		else
        		{        			
        			desktopServers.put(hostname,address);
        		}
        	}        	
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Runs after the loop whether it finished or was ended by an exception, so the session is
        // closed in both cases.
        logout(conn);
        // Both inner tables are added on this path, even when empty.
        allServersHash.put("Xen_virtual_server",virtualServers);
        allServersHash.put("Xen_desktop_server",desktopServers);
        System.out.println("[CitrixXenServerPoolDiscovery] allServersHash is ==>"+allServersHash);
        return allServersHash;
    }


    /**
     * it logs in to the configured host and returns the connection;
     * a pool slave redirects the login to its master.
     */
    private Connection getConnection() {
        try {
            // Plain http by default; https replaces it only after installSSL has set the HTTPS
            // defaults the connection will use.
            connectionString = "http://" + ipAddress + ":" + portNo + "";
            if (isSSL) {
                installSSL();
                connectionString = "https://" + ipAddress + ":" + portNo + "";
            }
            connObj = new Connection(new URL(connectionString));
            // Logs in with the newest API version the library knows. Any failure, including a
            // rejected password, arrives as an exception in the catch below.
            Session.loginWithPassword(connObj, username, password, APIVersion.latest().toString());
            System.out.println("[CitrixXenServerPoolDiscovery] generated sessionid is ==>" + connObj.getSessionReference());

        } catch (Exception _e) {
            // Cleared first so a failed attempt returns null. The slave branch relies on
            // getConnection(String) assigning connObj again, which the return at the end then
            // passes back.
            connObj = null;
            try {
            // Each branch compares class names instead of using instanceof, looking up the class
            // through class$ on first use. A lookup failure raises NoClassDefFoundError, which the
            // surrounding catch of Exception does not handle.
            if((class$com$xensource$xenapi$Types$HostIsSlave == null ? (class$com$xensource$xenapi$Types$HostIsSlave = class$("com.xensource.xenapi.Types$HostIsSlave")) : class$com$xensource$xenapi$Types$HostIsSlave).getName().equals(_e.getClass().getName()))
		        {
            	// The slave's error carries the master's address. The retry's return value is not
            	// used directly; its result arrives through connObj.
            	String masterIp =  ((Types.HostIsSlave) _e).masterIPAddress;
                masterIp = masterIp.trim();                
                getConnection(masterIp);        	
		        }
		        else if((class$com$xensource$xenapi$Types$SessionAuthenticationFailed == null ? (class$com$xensource$xenapi$Types$SessionAuthenticationFailed = class$("com.xensource.xenapi.Types$SessionAuthenticationFailed")) : class$com$xensource$xenapi$Types$SessionAuthenticationFailed).getName().equals(_e.getClass().getName()))
		        {
		            // This and the following known failure types are only logged to standard
		            // output, leaving connObj null.
		            System.out.println("[CitrixXenServerPoolDiscovery] Invalid credentials  "+_e);		            
		        }
		        else if((class$com$xensource$xenapi$Types$SessionInvalid == null ? (class$com$xensource$xenapi$Types$SessionInvalid = class$("com.xensource.xenapi.Types$SessionInvalid")) : class$com$xensource$xenapi$Types$SessionInvalid).getName().equals(_e.getClass().getName()))
		        {
		            System.out.println("[CitrixXenServerPoolDiscovery] Invalid session "+_e);		            
		        }
		        else if((class$com$xensource$xenapi$Types$HostDisabled == null ? (class$com$xensource$xenapi$Types$HostDisabled = class$("com.xensource.xenapi.Types$HostDisabled")) : class$com$xensource$xenapi$Types$HostDisabled).getName().equals(_e.getClass().getName()))
		        {
		            System.out.println("[CitrixXenServerPoolDiscovery] Hostname is disabled "+_e);		            
		        }
		        else if((class$com$xensource$xenapi$Types$HostNameInvalid == null ? (class$com$xensource$xenapi$Types$HostNameInvalid = class$("com.xensource.xenapi.Types$HostNameInvalid")) : class$com$xensource$xenapi$Types$HostNameInvalid).getName().equals(_e.getClass().getName()))
		        {
		            System.out.println("[CitrixXenServerPoolDiscovery] Hostname is invalid "+_e);		            
		        }
		        else if((class$com$xensource$xenapi$Types$HostDisabledUntilReboot == null ? (class$com$xensource$xenapi$Types$HostDisabledUntilReboot = class$("com.xensource.xenapi.Types$HostDisabledUntilReboot")) : class$com$xensource$xenapi$Types$HostDisabledUntilReboot).getName().equals(_e.getClass().getName()))
		        {
		            System.out.println("[CitrixXenServerPoolDiscovery] Host is disabled until restart "+_e);		            
		        }
		        else if((class$com$xensource$xenapi$Types$HostNotEnoughFreeMemory == null ? (class$com$xensource$xenapi$Types$HostNotEnoughFreeMemory = class$("com.xensource.xenapi.Types$HostNotEnoughFreeMemory")) : class$com$xensource$xenapi$Types$HostNotEnoughFreeMemory).getName().equals(_e.getClass().getName()))
		        {
		            System.out.println("[CitrixXenServerPoolDiscovery] Host is not enough memory "+_e);		            
		        }
		        else if((class$com$xensource$xenapi$Types$HostNotLive == null ? (class$com$xensource$xenapi$Types$HostNotLive = class$("com.xensource.xenapi.Types$HostNotLive")) : class$com$xensource$xenapi$Types$HostNotLive).getName().equals(_e.getClass().getName()))
		        {
		        	System.out.println("[CitrixXenServerPoolDiscovery] Host is not live "+_e);	
		        }
		        else if((class$com$xensource$xenapi$Types$HostOffline == null ? (class$com$xensource$xenapi$Types$HostOffline = class$("com.xensource.xenapi.Types$HostOffline")) : class$com$xensource$xenapi$Types$HostOffline).getName().equals(_e.getClass().getName()))
		        {
		            System.out.println("[CitrixXenServerPoolDiscovery] Host is Offline "+_e);		           
		        }
		        else if((class$com$xensource$xenapi$Types$HostInEmergencyMode == null ? (class$com$xensource$xenapi$Types$HostInEmergencyMode = class$("com.xensource.xenapi.Types$HostInEmergencyMode")) : class$com$xensource$xenapi$Types$HostInEmergencyMode).getName().equals(_e.getClass().getName()))
		        {
		            System.out.println("[CitrixXenServerPoolDiscovery] Host is in emergency mode "+_e);		            
		        }
		        else if((class$com$xensource$xenapi$Types$HostHasNoManagementIp == null ? (class$com$xensource$xenapi$Types$HostHasNoManagementIp = class$("com.xensource.xenapi.Types$HostHasNoManagementIp")) : class$com$xensource$xenapi$Types$HostHasNoManagementIp).getName().equals(_e.getClass().getName()))
		        {
		            System.out.println("[CitrixXenServerPoolDiscovery] Host has no management ip "+_e);		            
		        }
		        else if((class$com$xensource$xenapi$Types$HostUnknownToMaster == null ? (class$com$xensource$xenapi$Types$HostUnknownToMaster = class$("com.xensource.xenapi.Types$HostUnknownToMaster")) : class$com$xensource$xenapi$Types$HostUnknownToMaster).getName().equals(_e.getClass().getName()))
		        {
		            System.out.println("[CitrixXenServerPoolDiscovery] The master says the host is not known to it "+_e);		            
		        }
                else {
	                // Any other failure goes to standard error with the URL and username tried,
	                // followed by its stack trace.
	                System.err.println("[CitrixXenServerPoolDiscovery] failed for URL " + connectionString + " with user " + username + " Reason: " + _e);		                  
		            _e.printStackTrace();                               
	            }
            } catch (Exception _ex) {
            	// Reached only if the handling above itself throws an Exception; connObj stays
            	// null.
            	System.err.println("[CitrixXenServerPoolDiscovery] XenConnection failed for URL " + connectionString + " with user " + username + " Reason: " + _ex);
                _ex.printStackTrace();

                System.out.println("[CitrixXenServerPoolDiscovery] connection failed " + _ex);
            }
        }
        return connObj;
    }
   

    /**
     * it logs in to the pool master at the given address and returns the connection.
     */

     public Connection getConnection(String masterIpAddress) {
        try {
            connectionString = "http://" + masterIpAddress + ":" + portNo + "";
            // Uses the same port and scheme as the first attempt. This method does not call
            // installSSL, so when it is reached from getConnection() the HTTPS defaults are
            // already in place.
            if(isSSL)connectionString = "https://" + masterIpAddress + ":" + portNo + "";
            // Overwrites the shared connObj and connectionString, which is how getConnection()
            // picks up the master's connection.
            connObj = new Connection(new URL(connectionString));
            Session.loginWithPassword(connObj, username, password, APIVersion.latest().toString());
            System.out.println("[CitrixXenServerPoolDiscovery] generated sessionid from pool master ip is ==>" + masterIpAddress +" "+ connObj.getSessionReference());

        } catch (Exception _ex) {
            // A failed master login leaves connObj null, so discovery reports no connection.
            connObj = null;
            _ex.printStackTrace();
            System.out.println("[CitrixXenServerPoolDiscovery] connection failed in Xen Pool Master Server : " + _ex);
        }
        return connObj;
    }


    /**
     * it logs out the session of the given connection.
     */

     private void logout(Connection conn) {
        try {
        	// A null connection is skipped, and logout failures are only printed, so discovery
        	// still returns its tables.
        	if(conn!=null)
            Session.logout(conn);
        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }
    
    /**
     * Installs JVM-wide HTTPS defaults: a socket factory from an SSL context built with
     * MyX509TrustManager and no key managers, plus MyHostnameVerifier. Every HttpsURLConnection
     * opened in the JVM afterwards uses them.
     */
    public void installSSL()
	{		
		synchronized(sync)
		{
			try 
			{
				EgSSL.getInstance(); // gets the security instance
				EgSSL.enableSSL();  // enables the ssl at the java code level

		        SSLSocketFactory factory2 = (SSLSocketFactory) SSLSocketFactory.getDefault();

		        MyX509TrustManager xtm = new MyX509TrustManager();     
		        KeyManager[] km = null;
		        TrustManager[] tm = {xtm};
		        SSLContext ctx = SSLContext.getInstance("SSL");
		        // With km null, no client certificate is offered; the SecureRandom seeds the
		        // context.
		        ctx.init(km, tm, new java.security.SecureRandom());

		        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		        HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier()); // instance of javax.net.ssl.HostnameVerifier
			}
			catch(Exception e) 
			{
				// A failure is only printed; getConnection still goes on to try the https login.
				e.printStackTrace();					
			}	
		}		
	}
	
	/**
	 * Reports the outcome of the latest getXenPoolServers call.
	 */
	public boolean isConnected()
	{
		return xenServerConn;
	}
    
    public static void main(String args[]) {
        if (args.length < 5) {
            System.out.println("============================================================================");
            System.out.println("Please provide the required parameters !!!");
            System.out.println("Syntax : java CitrixXenServerPoolDiscovery <ipaddress> <port> <ssl> <user> <password> ");
            System.out.println("Example : java CitrixXenServerPoolDiscovery 192.168.10.156 80 false root ENCRYPTED_PASSWORD");
            System.out.println("=============================================================================");
            return;
        }
        String ip = args[0];
        String port = args[1];
        String ssl = args[2];
        String username = args[3];
        String password = args[4];
        boolean useSSL = false;
        // Only "true" or "yes", trimmed and in any letter case, enable https; anything else means
        // http.
        if (ssl != null)
            if (ssl.trim().equalsIgnoreCase("true") ||
                    ssl.trim().equalsIgnoreCase("yes"))
                useSSL = true;
        int portVal = 80;
        try {
            portVal = Integer.parseInt(port);
        } catch (Exception _ex) {
            portVal = 80;
            if (useSSL) portVal = 443;
        }
        // The fifth argument is passed as the encrypted password and decrypted by the constructor.
        CitrixXenServerPoolDiscovery vmw = new CitrixXenServerPoolDiscovery(ip, portVal, useSSL, username, password);
        Hashtable finalHash = vmw.getXenPoolServers();
        System.out.println("Final output is " + finalHash);
    }
    
    /**
     * Loads a class by name for the cached fields above, turning a missing class into
     * NoClassDefFoundError.
     */
    static Class class$(String x0)
    {
        try { return Class.forName(x0); }
        catch(ClassNotFoundException x1)
        { throw new NoClassDefFoundError(x1.getMessage());}
    }
}
