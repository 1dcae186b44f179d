/*
 * Runs discovery on its own thread: for each pool in the static xenDiscoveryInfoHash it logs in to
 * the Xen API, follows a HostIsSlave error to the pool master, and hands the session to
 * setXenServersInfo. That method sorts each host of the pool into a virtual-server or a
 * desktop-server map by counting the guest operating systems of its resident VMs. It stores those
 * maps per configured pool host in the static prevServertab and prevVDItab and merges them into
 * the static allServersHash. On later passes, hosts recorded earlier but no longer found are
 * written to an ini file by writeRemovedServers. The connection fields are overwritten per pool,
 * so one instance handles pools strictly one after another.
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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * The XenServerDiscovery class discovers Xen servers through the Xen API and classifies them
 * as virtual servers or desktop servers based on the operating systems of their resident VMs.
 */
public class XenServerDiscovery extends Thread
{
	/**
	 * Keyed by pool name; each value is an ArrayList read in the order host IP, web port, user,
	 * password and a Boolean SSL flag, and entries with fewer than five items are skipped.
	 */
	public static Hashtable xenDiscoveryInfoHash = new Hashtable();
	/**
	 * Holds the keys "Xen_virtual_server" and "Xen_desktop_server", each mapping a configured pool
	 * host IP to a Hashtable of host name to IP address.
	 */
	public static Hashtable allServersHash = new Hashtable();
	/**
	 * IP addresses already classified by this instance; a host with an address listed here is
	 * skipped for the rest of the instance's life, even when another pool reports it again.
	 */
	private ArrayList checkIpAddressList = new ArrayList();

	/**
	 * URL of the latest login attempt, rewritten by run and getConnection and also printed in
	 * error messages.
	 */
	private String connectionString = new String("");
	private String hostIp = new String("");
	private String webPort = new String("");
	private String xenUser = new String("");

	private String xenPassword = new String("");
	private boolean isSSL = false;

	/**
	 * Lock for installSSL; it is a separate String object per instance, so it only serialises
	 * calls made on the same instance.
	 */
	private String sync = new String("ssl_sync");
	/**
	 * Set while the pool loop runs and cleared after it; run returns at once if it is already set.
	 */
	public static boolean isThreadStarted = false;
	/**
	 * Pool host IP to the host-name/IP map of virtual servers from the last pass that found any,
	 * compared with the next pass to spot removals.
	 */
	public static Hashtable prevServertab = new Hashtable();
	/**
	 * Same as prevServertab, but for desktop servers.
	 */
	public static Hashtable prevVDItab = new Hashtable();
	/**
	 * Cleared once a pool's host records have been read; until then no removal check is made.
	 */
	public static boolean isFirstTime = true;

    /**
	 * Constructor that starts a new thread of name XenServerDiscovery
	 */
	public XenServerDiscovery()
	{
		// Reset before start so the new thread's run is not stopped by a flag left set by an
		// earlier instance.
		isThreadStarted = false;
		this.setName("XenServerDiscovery");
		// The thread starts inside the constructor, so xenDiscoveryInfoHash must be filled before
		// construction, as main does.
		this.start();
	}

	/**
	 * The logic for discovering Xen servers is in the run method
	 */
	public void run()
	{
		// No work is done when EgConfigInfo.todie is set; the loop condition checks the same flag
		// again between pools.
		if ( EgConfigInfo.todie )
		{
			return;
		}
		try
		{
			if (isThreadStarted)
				return;

            for (Enumeration enumeration = xenDiscoveryInfoHash.keys() ; enumeration.hasMoreElements() && !EgConfigInfo.todie ;) 
			{
				isThreadStarted = true;
				String poolName = (String)enumeration.nextElement();
				ArrayList xenConnectionDetails = (ArrayList)xenDiscoveryInfoHash.get(poolName);
				if (xenConnectionDetails == null || xenConnectionDetails.size() < 5)
					continue;

				hostIp = (String)xenConnectionDetails.get(0);
				webPort = (String)xenConnectionDetails.get(1);
				xenUser = (String)xenConnectionDetails.get(2);
				xenPassword = (String)xenConnectionDetails.get(3);
				isSSL = ((Boolean)xenConnectionDetails.get(4)).booleanValue();

				Connection connection = null;
				try
				{
					// Plain HTTP unless the pool is flagged SSL, in which case installSSL sets the
					// process-wide HTTPS defaults before the https URL is built.
					connectionString = "http://" + hostIp + ":" + webPort + "";
					if (isSSL)
					{
						installSSL();
						connectionString = "https://" + hostIp + ":" + webPort + "";
					}
  					connection = new Connection(new URL(connectionString));
					// Logs in with the newest API version string the library knows; any failure is
					// sorted by exception type below.
					Session.loginWithPassword(connection, xenUser, xenPassword, APIVersion.latest().toString());

				}
				catch (Exception e)
				{
					// If host is slave,get the pool master details.
   					try
	    			{
						// Exception types are matched by class name, each class loaded once on
						// first use and cached in a static field. A HostIsSlave error carries the
						// master's address, and a second login is made there with the same port,
						// credentials and SSL flag.
						if ((hostIsSlaveClass == null ? (hostIsSlaveClass = loadClass("com.xensource.xenapi.Types$HostIsSlave")) : hostIsSlaveClass).getName().equals(e.getClass().getName()))
						{
							Types.HostIsSlave isa = (Types.HostIsSlave)e;
				   			connection = getConnection(isa.masterIPAddress.trim());	
						}
 						else if ((sessionAuthenticationFailedClass == null ? (sessionAuthenticationFailedClass = loadClass("com.xensource.xenapi.Types$SessionAuthenticationFailed")) : sessionAuthenticationFailedClass).getName().equals(e.getClass().getName()))
						{
							System.out.println("[XenServerDiscovery] Invalid credentials  " + e);
						}
 						else if ((sessionInvalidClass == null ? (sessionInvalidClass = loadClass("com.xensource.xenapi.Types$SessionInvalid")) : sessionInvalidClass).getName().equals(e.getClass().getName()))
						{
							System.out.println("[XenServerDiscovery] Invalid session " + e);
						}
						else if ((hostDisabledClass == null ? (hostDisabledClass = loadClass("com.xensource.xenapi.Types$HostDisabled")) : hostDisabledClass).getName().equals(e.getClass().getName()))
						{
							System.out.println("[XenServerDiscovery] Hostname is disabled " + e);
						}
						else if ((hostNameInvalidClass == null ? (hostNameInvalidClass = loadClass("com.xensource.xenapi.Types$HostNameInvalid")) : hostNameInvalidClass).getName().equals(e.getClass().getName()))
						{
							System.out.println("[XenServerDiscovery] Hostname is invalid " + e);
						}
						else if ((hostDisabledUntilRebootClass == null ? (hostDisabledUntilRebootClass = loadClass("com.xensource.xenapi.Types$HostDisabledUntilReboot")) : hostDisabledUntilRebootClass).getName().equals(e.getClass().getName()))
						{
							System.out.println("[XenServerDiscovery] Host is disabled until restart " + e);
						}
						else if ((hostNotEnoughFreeMemoryClass == null ? (hostNotEnoughFreeMemoryClass = loadClass("com.xensource.xenapi.Types$HostNotEnoughFreeMemory")) : hostNotEnoughFreeMemoryClass).getName().equals(e.getClass().getName()))
						{
							System.out.println("[XenServerDiscovery] Host is not enough memory " + e);
						}
						else if ((hostNotLiveClass == null ? (hostNotLiveClass = loadClass("com.xensource.xenapi.Types$HostNotLive")) : hostNotLiveClass).getName().equals(e.getClass().getName()))
						{
							System.out.println("[XenServerDiscovery] Host is not live " + e);
						}
						else if ((hostOfflineClass == null ? (hostOfflineClass = loadClass("com.xensource.xenapi.Types$HostOffline")) : hostOfflineClass).getName().equals(e.getClass().getName()))
						{
							System.out.println("[XenServerDiscovery] Host is Offline " + e);
						}
						else if ((hostInEmergencyModeClass == null ? (hostInEmergencyModeClass = loadClass("com.xensource.xenapi.Types$HostInEmergencyMode")) : hostInEmergencyModeClass).getName().equals(e.getClass().getName()))
						{
							System.out.println("[XenServerDiscovery] Host is in emergency mode " + e);
						}
						else if ((hostHasNoManagementIpClass == null ? (hostHasNoManagementIpClass = loadClass("com.xensource.xenapi.Types$HostHasNoManagementIp")) : hostHasNoManagementIpClass).getName().equals(e.getClass().getName()))
						{
							System.out.println("[XenServerDiscovery] Host has no management ip " + e);
						}
						else if ((hostUnknownToMasterClass == null ? (hostUnknownToMasterClass = loadClass("com.xensource.xenapi.Types$HostUnknownToMaster")) : hostUnknownToMasterClass).getName().equals(e.getClass().getName()))
						{
							System.out.println("[XenServerDiscovery] The master says the host is not known to it " + e);
						}
						else
						{
	   						System.err.println("[XenServerDiscovery] failed for URL " + connectionString +" with user "+ xenUser +" Reason: " + e);
							e.printStackTrace();
						}
	    			}
					catch (Exception ex)
					{
				    	System.err.println("[XenServerDiscovery] XenConnection failed for URL "+ connectionString +" with user "+ xenUser +" Reason: "+ ex);
						ex.printStackTrace();
						System.out.println("[XenServerDiscovery] connection failed "+ ex);
					}
				}

				// connection is set only by a direct login or by the HostIsSlave path; every other
				// failure leaves it null and the pool is skipped.
				if (connection != null)
				{
					setXenServersInfo(connection);
					try
					{
						// Logout comes after discovery so the session stays open while
						// setXenServersInfo queries hosts and VMs.
						Session.logout(connection);
					}
					catch(Exception ex2)
					{
						ex2.printStackTrace();
					}
				}

			}
			// Cleared only after every pool is handled or todie stops the loop.
			isThreadStarted = false;

		}
		catch(Exception e)
		{
			System.out.println("[XenServerDiscovery] Exception occured while discover the all XenServers: "+ e);
			e.printStackTrace();
		}
	}

    /**
	 * This method is used to retrieve a connection to a Master server in the pool
	 * @param hostAddress the host IP address
	 * @return the connection	
	 */
	public Connection getConnection(String hostAddress)
	{
		Connection connection = null;
		try
		{
		// Reuses the port, credentials and SSL flag of the pool being processed and overwrites
		// connectionString, so later messages name the master URL; HTTPS defaults were already set
		// by run before the first attempt.
		connectionString = "http://" + hostAddress + ":" + webPort + "";
		if (isSSL)
				connectionString = "https://" + hostAddress + ":" + webPort + "";

		connection = new Connection(new URL(connectionString));
		Session.loginWithPassword(connection, xenUser, xenPassword, APIVersion.latest().toString());
		}
		catch(Exception e)
		{
            // On failure the trace is printed and connection is returned as it stood, which is
            // null if the URL or Connection could not be built.
            e.printStackTrace();
			System.out.println("[XenServerDiscovery] connection failed in Xen Pool Master Server : "+ e);
			return connection;
		}
	    return connection;
	}

    /**
	 * Discovers virtual and desktop server details using manager APIs.
	 */
	private void setXenServersInfo(Connection connection)
	{
		// serversTab and desktopServers wrap the per-pool maps under the configured pool IP;
		// serversTab1 and desktopServers1 map host name to IP for this pool.
		Hashtable serversTab = new Hashtable();
		Hashtable serversTab1 = new Hashtable();
		Hashtable desktopServers = new Hashtable();
		Hashtable desktopServers1 = new Hashtable();
		try
		{
			// Fetches every host record of the pool in one call; a null or empty result leaves all
			// four maps empty, yet allServersHash is still updated below.
			Map hostRecord = Host.getAllRecords(connection);
			if (hostRecord != null && hostRecord.size() > 0)
			{

			for (Iterator iterator = hostRecord.values().iterator(); iterator.hasNext();)
			{
				Host.Record hostRec = (Host.Record)iterator.next();
				if (hostRec == null)
					continue;
				String hostName = hostRec.hostname;

				// don't calculate any thing for xen servers whose host names
				// are null
				if (hostName == null || hostName.length() == 0)
					continue;
				String ipAddress = hostRec.address;

				// don't calculate any thing for xen servers whose IP Addess
				// are null
				if (ipAddress == null || ipAddress.length() == 0)
					continue;

				// don't calculate any thing for XenServers whose IP Address
				// prevously calculated.
				if (checkIpAddressList.contains(ipAddress))
					continue;

				// Recorded before classification, so a host whose VMs cannot be read is still not
				// visited again.
				checkIpAddressList.add(ipAddress);

				Set vmSet = hostRec.residentVMs;
				// If residentVMs are null or empty, then it is a Virtual Server.
				if (vmSet == null || vmSet.size() == 0)
				{
					serversTab1.put(hostName, ipAddress);
					continue;
				}
				int serversCount = 0;
				int vdiCount = 0;
				for (Iterator iterator1 = vmSet.iterator(); iterator1.hasNext();)
				{
					VM xenvm = (VM)iterator1.next();
					if (xenvm == null)
						continue;
					// VMs without guest metrics or without an OS name are left out of both counts.
					VMGuestMetrics vmGMetics = xenvm.getGuestMetrics(connection);
					if (vmGMetics == null)
						continue;
					Map vmInfo = null;
					try
					{
						// An error reading the OS version is ignored, and the null check that
						// follows skips the VM.
						vmInfo = vmGMetics.getOsVersion(connection);
					}
					catch(Exception e33)
					{

					}
					if (vmInfo == null || vmInfo.size() == 0)
						continue;
					String osName = (String)vmInfo.get("name");
					if (osName == null || osName.length() == 0)
						continue;
					String osNameStr = osName.toLowerCase();
					// indexOf(...) > 0 means a keyword at index 0 of the lowercased name does not
					// match. For example, "microsoft windows server 2016 standard" matches "2016"
					// and counts as a server OS, while "windows 10 pro" matches nothing here.
					if (osNameStr.indexOf("2008") > 0 || osNameStr.indexOf("2012") > 0 || osNameStr.indexOf("2016") > 0 || osNameStr.indexOf("2019") > 0 || osNameStr.indexOf("linux") > 0)
					{
						serversCount++;
						continue;
					}
					// Any other name containing "server" after its first character counts as a
					// server OS; everything else counts toward vdiCount.
					if (osNameStr.indexOf("server") > 0)
					{
						serversCount++;
					}
					else
					{
						vdiCount++;
					}
				}

				// Hosts running mostly server operating systems are virtual servers, the rest desktop servers
				boolean clientOs = serversCount >= vdiCount;
				// Ties go to the virtual-server side: a host with 2 server and 2 desktop VMs, or
				// one whose VMs were all skipped (0 and 0), lands in serversTab1.
				if (clientOs)
					serversTab1.put(hostName, ipAddress);
				else
					desktopServers1.put(hostName, ipAddress);
			}


			// The removal check needs a map recorded on an earlier pass for this pool's configured
			// host IP; the maps are keyed by hostIp, not by the master address used after a
			// HostIsSlave redirect.
			if (!isFirstTime && ((prevServertab!= null && prevServertab.size()>0 && prevServertab.containsKey(hostIp))||(prevVDItab!= null && prevVDItab.size()>0 && prevVDItab.containsKey(hostIp))))
			{
				// A kind with no earlier record is passed as an empty table, so nothing of that
				// kind is written.
				Hashtable prevServertabtemp = new Hashtable();
				Hashtable prevVDItabtemp = new Hashtable();

				if (prevServertab.containsKey(hostIp))
					prevServertabtemp = (Hashtable)prevServertab.get(hostIp);

				if (prevVDItab.containsKey(hostIp))
					prevVDItabtemp = (Hashtable)prevVDItab.get(hostIp);

				writeRemovedServers (prevServertabtemp,prevVDItabtemp,serversTab1,desktopServers1);
			}
			// Reached only when host records were read, since this block sits inside the non-empty
			// check.
			isFirstTime = false;

			// Empty maps are not stored, so a pool that now has no hosts of one kind keeps its
			// earlier prevServertab or prevVDItab entry and its allServersHash entry.
			if (serversTab1.size() > 0)
				serversTab.put (hostIp,serversTab1);
			if (desktopServers1.size() > 0)
				desktopServers.put (hostIp,desktopServers1);

			// putAll replaces the entry for this pool IP, so the next pass is compared with this
			// pass only.
			if (serversTab.size() > 0)
				prevServertab.putAll(serversTab);
			if (desktopServers.size() > 0)
				prevVDItab.putAll(desktopServers);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Runs even when discovery threw; each per-pool map is merged into its category table,
		// replacing any earlier map for the same pool IP.
		Hashtable temptab = (Hashtable)allServersHash.get("Xen_virtual_server");
		if (temptab == null)
			temptab = new Hashtable();
		temptab.putAll(serversTab);
		Hashtable tempone = (Hashtable)allServersHash.get("Xen_desktop_server");
		if (tempone == null)
			tempone = new Hashtable();
		tempone.putAll(desktopServers);

		allServersHash.put("Xen_virtual_server",temptab);
		allServersHash.put("Xen_desktop_server",tempone);
		System.out.println("[XenServerDiscovery] allServersHash: "+ allServersHash);

	}

	/**
	 * Returns all server details
	 */
	public Hashtable getAllServersDetails()
	{
		// Hashtable.clone is shallow, so the two category tables inside are shared with
		// allServersHash.
		return (Hashtable)allServersHash.clone();
	}

	/**
	 * After EgSSL set-up, replaces the JVM-wide default socket factory and hostname verifier of
	 * HttpsURLConnection with ones built on MyX509TrustManager and MyHostnameVerifier; on failure
	 * the trace is printed and earlier defaults stay.
	 */
	public void installSSL()
	{
		synchronized(sync)
		{
			try
			{
		        EgSSL.getInstance();
                EgSSL.enableSSL();

   				SSLSocketFactory factory = (SSLSocketFactory)SSLSocketFactory.getDefault();
				SSLSocket sock = null;

   				// Install the custom trust manager and hostname verifier as defaults
   				TrustManager tm = new MyX509TrustManager();
				TrustManager[] tma = { tm };
				KeyManager[] kma = null;
				// A new SSLContext with no key managers, so no client certificate is offered, and
				// the custom trust manager as its only trust manager.
				SSLContext sc = SSLContext.getInstance("SSL");
				sc.init(kma, tma, new SecureRandom());

				HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
				HostnameVerifier hv = new MyHostnameVerifier();
				HttpsURLConnection.setDefaultHostnameVerifier(hv);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

    /**
	 * This method is used to write all removed servers to file.
	 */
	public void writeRemovedServers(Hashtable prevservertab,Hashtable prevVditab,Hashtable serversTab,Hashtable desktopServers)
	{
	IniFile discoveryFile = new IniFile(EgInstallInfo.getInstallDir() + "/agent/logs/eg_agentAutoDelete.ini", true);
		// Write virtual servers that are no longer discovered
        for (Iterator iterator = prevservertab.keySet().iterator(); iterator.hasNext();)
	   	{
            String verInfoHost = (String)iterator.next();
            String ipAddress = (String)prevservertab.get(verInfoHost);
			// The current map is keyed by host name; an earlier host counts as gone only if
			// neither its name nor its IP is a key there.
			if (serversTab.containsKey(verInfoHost) || serversTab.containsKey(ipAddress))
				continue;

			// Example: an earlier entry xs1 → A that is missing now gives key
			// "Xen_virtual_server:A:NULL" with value "Xen_virtual_server,A,xs1,NULL,no" in section
			// Removed_Servers.
			discoveryFile.setValue("Removed_Servers", "Xen_virtual_server" + ":" + ipAddress+":NULL", "Xen_virtual_server" + "," + ipAddress + "," + verInfoHost + ",NULL,no");
		}

		// Write desktop servers that are no longer discovered
	    for (Iterator iterator = prevVditab.keySet().iterator(); iterator.hasNext();)
	   	{
            String verInfoHost = (String)iterator.next();
            String ipAddress = (String)prevVditab.get(verInfoHost);
			if (desktopServers.containsKey(verInfoHost) || desktopServers.containsKey(ipAddress))
				continue;

			discoveryFile.setValue("Removed_Servers", "Xen_desktop_server" + ":" + ipAddress+":NULL", "Xen_desktop_server" + "," + ipAddress + "," + verInfoHost + ",NULL,no");
		}
		// Saved once after both loops, so all removals of one call are written together.
		discoveryFile.saveFile();
	}

	/**
	 * Runs discovery for two pools built in the five-item layout of xenDiscoveryInfoHash; the
	 * constructor starts the thread, so nothing more is called.
	 */
	public static void main(String[] args)
	{

		ArrayList al = new ArrayList();
		al.add("192.168.10.35");
		al.add("80");
		al.add("xen_user");
		al.add("<password>");
		al.add(new Boolean(false));

		ArrayList al1 = new ArrayList();
		al1.add("192.168.10.165");
		al1.add("80");
		al1.add("xen_user");
		al1.add("<password>");
		al1.add(new Boolean(false));

		xenDiscoveryInfoHash.put("XenServer1", al);
		xenDiscoveryInfoHash.put("XenServer2", al1);

		XenServerDiscovery sysDiscovery = new XenServerDiscovery();
	}
	
    /**
     * Exception classes cached by loadClass on first use in run's failure handling.
     */
    static Class hostIsSlaveClass;
    static Class sessionAuthenticationFailedClass;
    static Class sessionInvalidClass;
    static Class hostDisabledClass;
    static Class hostNameInvalidClass;
    static Class hostDisabledUntilRebootClass;
    static Class hostNotEnoughFreeMemoryClass;
    static Class hostNotLiveClass;
    static Class hostOfflineClass;
    static Class hostInEmergencyModeClass;
    static Class hostHasNoManagementIpClass;
    static Class hostUnknownToMasterClass;

    /**
     * Loads a class by name; a missing class is rethrown as NoClassDefFoundError, an Error that
     * the Exception handlers in run do not catch, so it ends the thread's run.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
