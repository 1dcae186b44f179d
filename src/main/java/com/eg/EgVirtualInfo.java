/*
 * Loads an INI file, whose path comes from EgConfigInfo, into static state shared by every
 * instance, and answers queries on its Virtual_hosts and Virtual_servers sections. In both
 * sections each variable name is a comma-separated group, and a lookup answers either whether a
 * value belongs to some group or which other members share its group. Answers are cached in
 * Hashtables that checkForUpdate clears when it reloads the file after a change in modification
 * time or size. Both add methods first remove any group that shares a member with the new one.
 * addEntry saves the file itself, while addVirtualServer leaves saving to saveFile.
 */
package com.eg;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgVirtualInfo {

    private static IniFile		virtualFilePtr;
    private static String		virtualFileName;
	private static File			virtualFile;
	private static long			lastModifiedTime;
	private static long			lastSize;
	/**
	 * Section whose variable names are comma-separated address groups, each mapped to a host
	 * value.
	 */
	private static String		virtualSection = new String("Virtual_hosts");
	/**
	 * Besides naming the server section, this string is the lock object for all reads and writes
	 * of the shared file state.
	 */
	private static String		virtualServers = new String("Virtual_servers");
	private static String		[]allVirtualServers = null;
	private static String		[]allVirtualHosts = null;
	/**
	 * Caches for isVirtualServer, getVirtualServers, isVirtualIp and getVirtualIps, in that order;
	 * they are emptied on every load so stale answers do not survive a reload.
	 */
	private static Hashtable	allVServers = new Hashtable();
	private static Hashtable	virtualServersToServerMap = new Hashtable();
	private static Hashtable	allVIps = new Hashtable();
	private static Hashtable	virtuaIpsMap = new Hashtable();

	public static void main(String args[]) {
	}

	private String[] myClone(String []v)
		{
		if (v == null)
			return null;
		return v;
		}
	/**
	 * virtualFileName is assigned only after both sections are read and the caches are cleared, so
	 * a non-null name marks a finished load and the check is repeated inside the lock.
	 */
	public EgVirtualInfo(boolean restore) {
		if (virtualFileName == null) {
			synchronized (virtualServers) {
				if (virtualFileName == null) {
					String fName = new EgConfigInfo().getVirtualFile();
					IniFile p = null;
					virtualFilePtr = new IniFile(fName, true);
					virtualFile = new File(fName);
					allVirtualServers = virtualFilePtr.getVariables(virtualServers);
					allVirtualHosts = virtualFilePtr.getVariables(virtualSection);
					allVServers.clear();
					allVIps.clear();
					virtualServersToServerMap.clear();
					virtuaIpsMap.clear();
					virtualFileName = fName;
					// Stores the baseline modification time and size that checkForUpdate compares
					// against.
					lastModifiedTime = lastModified();
					lastSize = lastSize();
				}
			}
		}
	}

	public long lastModified() {
		return (IniFile.getLastModified(virtualFileName));
	}

	public long lastSize() {
		return (IniFile.getLastSize(virtualFileName));
	}

    public boolean addEntry(String ip, String host) {
		Vector	vFinds = null;
		String []a = null;
		synchronized (virtualServers)
			{
			String s = virtualFilePtr.getValue(virtualSection, ip);
			if (s != null && s.equalsIgnoreCase(host))
				return false;
			a = myClone(allVirtualHosts);
			}
		// A key can be added more than once if several of the new addresses match it.
		Vector deleteV = new Vector();
		if (a != null && a.length != 0) 
			{
			String []ips = tokenizeAddresses(ip);
			if (ips == null || ips.length == 0)
				return false;
			for (int i = 0; i < a.length; i++)
				{
				for (int j = 0; j < ips.length; j++)
					{
					// Whole-address match against the comma-separated entry.
					if (("," + a[i] + ",").indexOf("," + ips[j] + ",") >= 0)
						deleteV.add (a[i]);
					}
				}
			}

		synchronized(virtualServers)
			{
			if (deleteV.size() > 0)
				virtualFilePtr.deleteValues(virtualSection, deleteV);
			virtualFilePtr.setValue(virtualSection, ip, host);
			virtualFilePtr.saveFile();
			}
		return true;
	}


	public String [] tokenizeAddresses(String addr)
		{
		StringTokenizer st = new StringTokenizer(addr, ",");
		int cnt = st.countTokens();
		// An empty address yields null, which makes addEntry return false without
		// writing anything.
		if (cnt < 1)
			return null;
		String []ret = new String[cnt];
		for (int i = 0; i < cnt; i++)
			ret[i] = st.nextToken();
		return ret;
		}

	/**
	 * The first comparison avoids the lock when nothing changed. The second one, made under the
	 * lock, lets only one of several racing threads reload. Returns true only when a reload
	 * happened.
	 */
	public boolean checkForUpdate() {
		long newTime = lastModified();
		long newSize = lastSize();
		if (newTime == lastModifiedTime && newSize == lastSize)
			return false;
		synchronized (virtualServers) {
			newTime = lastModified();
			newSize = lastSize();
			if (newTime == lastModifiedTime && newSize == lastSize)
				return false;
			lastModifiedTime = newTime;
			lastSize = newSize;
			virtualFilePtr = new IniFile(virtualFileName, true);
			allVirtualServers = virtualFilePtr.getVariables(virtualServers);
			allVirtualHosts = virtualFilePtr.getVariables(virtualSection);
			allVServers.clear();
			allVIps.clear();
			virtualServersToServerMap.clear();
			virtuaIpsMap.clear();
			return true;
			}
		}


	/**
	 * Finds the first host-group key containing vPerf and returns its other members. Example: key
	 * "a,b,c" with vPerf "b" gives [a, c]. When there is no group, or the group has a single
	 * address, the result is an empty list, which is also cached.
	 */
	public ArrayList getVirtualIps(String vPerf) {
		String	[]keys = null;
		Object hit = null;
		ArrayList z;
		if ((z = (ArrayList)virtuaIpsMap.get(vPerf)) != null)
			{
			return z;
			}
		synchronized (virtualServers)
			{
			keys = myClone(allVirtualHosts);
			}
		if (keys == null || keys.length == 0)
			return null;
		for (int i = 0; i < keys.length; i++)
			{
			if (("," + keys[i] + ",").indexOf("," + vPerf + ",") >= 0)
				{
				hit = keys[i];
				break;
				}
			}
		ArrayList ret = removeIp((String)hit, vPerf);
		if (ret == null)
			ret = new ArrayList();
		virtuaIpsMap.put(vPerf, ret);
		return ret;
		}
	/**
	 * Returns null for a null or empty group and for a group with fewer than two tokens; otherwise
	 * it returns every token that is not exactly removeMe.
	 */
	public ArrayList removeIp(String service, String removeMe)
		{
		if (service == null || service.length() == 0)
			return null;
		StringTokenizer st = new StringTokenizer(service, ",");
		if (st.countTokens() < 2)
			return null;
		ArrayList allServices = new ArrayList();
		String t = null;
		while (st.hasMoreTokens())
			{
			String s = st.nextToken();
			if (s.equals(removeMe))
				continue;
			allServices.add(s);
			}
		return allServices;
		}
	
	/**
	 * Unlike isVirtualServer, a false answer is cached even when there are no host groups at all.
	 */
	public boolean isVirtualIp(String tHost)
		{
		Object v = null;
		if ((v = allVIps.get(tHost)) != null)
			return ((Boolean) v).booleanValue();
		String a[] = null;
		synchronized(virtualServers)
			{
			a = myClone(allVirtualHosts);
			}
		boolean ret = false;
		if (a == null || a.length == 0)
			{
			allVIps.put(tHost, new Boolean(false));
			return false;
			}
		for (int i = 0; i < a.length; i++)
			if (("," + a[i] + ",").indexOf("," + tHost + ",") >= 0)
				{
				ret = true;
				break;
				}
		allVIps.put(tHost, new Boolean(ret));
		return ret;
		}

	/**
	 * Returns null, and caches nothing, when the server section is empty. If no key matches, the
	 * loop leaves i equal to keys.length.
	 */
	public ArrayList getVirtualServers(String service) {
		String	[]keys = null;
		ArrayList z;
		if ((z = (ArrayList)virtualServersToServerMap.get(service)) != null)
			return z;
		synchronized (virtualServers)
			{
			keys = myClone(allVirtualServers);
			}
		if (keys == null || keys.length == 0)
			return null;
		int i;
		for (i = 0; i < keys.length; i++)
			{
			if (("," + keys[i] + ",").indexOf("," + service + ",") >= 0)
				break;
			}
		// no matching entry yields an empty list
		ArrayList ret = removeServer(i < keys.length ? keys[i] : null, service);
		if (ret == null)
			ret = new ArrayList();
		virtualServersToServerMap.put(service, ret);
		return ret;
		}

	private ArrayList removeServer(String service, String removeMe)
		{
		if (service == null || service.length() == 0)
			return null;
		StringTokenizer st = new StringTokenizer(service, ",");
		if (st.countTokens() < 2)
			return null;
		ArrayList allServices = new ArrayList();
		String t = null;
		while (st.hasMoreTokens())
			{
			String s = st.nextToken();
			if (s.equals(removeMe))
				continue;
			allServices.add(s);
			}
		return allServices;
		}
	
	/**
	 * An empty server section returns false without caching, so the next call scans again.
	 */
	public boolean isVirtualServer(String service)
		{
		Object v = null;
		if ((v = allVServers.get(service)) != null)
			return ((Boolean) v).booleanValue();
		String a[] = null;
		synchronized(virtualServers)
			{
			a = myClone(allVirtualServers);
			}
		boolean ret = false;
		if (a == null || a.length == 0)
			return false;
		for (int i = 0; i < a.length; i++)
			if (("," + a[i] + ",").indexOf("," + service + ",") >= 0)
				{
				allVServers.put(service, new Boolean(true));
				return true;
				}
		allVServers.put(service, new Boolean(false));
		return false;
		}
	/**
	 * The whole comma-separated list is stored as both name and value. The change is only in
	 * memory until saveFile is called.
	 */
	public boolean addVirtualServer(String servers)
		{
		synchronized(virtualServers)
			{
			String s = virtualFilePtr.getValue(virtualServers, servers);
			if (s != null && s.equalsIgnoreCase(servers))
				return false;
			}
		deleteVirtualServer(servers);
		synchronized(virtualServers)
			{
			virtualFilePtr.setValue(virtualServers, servers, servers);
			return true;
			}
		}

	/**
	 * Checks each token of servers against the members of every key as last loaded, deletes any
	 * key containing it, and returns true if at least one deletion was made. A key matching
	 * several tokens is deleted again for each one.
	 */
	private boolean deleteVirtualServer(String servers)
		{
		String []a = null;
		synchronized(virtualServers)
			{
			a = myClone(allVirtualServers);
			}
		if (a == null || a.length == 0)
			return false;
		String orig = null;
		String toDelete = null;
		StringTokenizer st = new StringTokenizer(servers, ",");
		if (st.countTokens() < 1)
			return false;
		boolean hit = false;
		boolean found = false;
		while (st.hasMoreTokens())
			{
			String s = st.nextToken();
			for (int i = 0; i < a.length; i++)
				{
				StringTokenizer st1 = new StringTokenizer(a[i], ",");
				if (st1.countTokens() < 1)
					continue;
				while (st1.hasMoreTokens())
					{
					String k = st1.nextToken();
					if (s.equals(k))
						{
						hit = true;
						break;
						}
					}
				if (hit == true)
					{
					synchronized(virtualServers)
						{
						virtualFilePtr.deleteValue(virtualServers, a[i]);
						found = true;
						}
					}
				// Reset for the next key, since the inner loop sets hit but never clears it.
				hit = false;
				}
			}
		return found;
		}

	public void saveFile() {
		synchronized (virtualServers) {
				virtualFilePtr.saveFile();
			}
	}
}
