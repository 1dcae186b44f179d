package com.eg;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The discovery engine. Started by EgStartStopDisc with the arguments
 * "-step 0|1 -automanage yes|no -merge y|n -period seconds", it finds the hosts of the IP ranges
 * of eg_services.ini [IP_RANGES] that answer, asks the discovery class of every server type
 * listed in [DISCOVERY_SPECIFICATION] about each of them, and writes what they find into
 * eg_discover.ini: a new component as "#New|TYPE:nick:port=TYPE,ip,nick,port,isPassive" for the
 * administrator to manage, or, when DiscoveryLicenseController allows it, managed at once.
 * EgPostDiscovery then adds the generic servers and reclassifies the entries.
 *
 * A [DISCOVERY_SPECIFICATION] entry reads "TYPE=discoveryClass -port p1:p2|NULL [more options]";
 * the class is called as startTest("-timeout t -server TYPE -hostIp ip -hostName nick -port ports
 * [-snmpCommunity c1:c2] [more options]"), with the communities of [MISC_ARGS]
 * SNMPCommunityStrings for the SNMP classes (EgSnmpDiscovery). [DISCOVERY_SETTINGS]
 * DiscoveryTimeout is the time in ms each probe may take (1000 if unset).
 *
 * Step 1 (started by a user) makes one pass; step 0 (the manager's own discovery) repeats every
 * period seconds until stopped. At the end of each pass the tracking file .discovery is written;
 * the file .discover_write that EgStartStopDisc waits on is removed when the engine ends.
 */
public class EgDiscoveryManager extends Thread
{
	/**
	 * Components that EgPostDiscovery found to be managed at once, by section: ArrayLists of
	 * "TYPE:nick:port=value". The engine writes them into eg_discover.ini after each pass.
	 */
	public static Hashtable discoveredComponentStack = new Hashtable();

	private static String whoami = "manager";
	private static String discSpecSection = "DISCOVERY_SPECIFICATION";
	private static int maxThreads = 8;

	private String step = "0";
	private boolean automanage = false;
	private boolean merge = true;
	private long period = 0;
	private long sleepTime = 0;

	public EgDiscoveryManager(String[] args, long sleepTime)
	{
		// Arguments are read as flag-value pairs; unknown flags and a last flag without a value
		// are ignored.
		for (int i = 0; args != null && i + 1 < args.length; i += 2)
		{
			String val = args[i + 1] == null ? "" : args[i + 1].trim();
			if (args[i].equals("-step"))
				step = val;
			else if (args[i].equals("-automanage"))
				automanage = val.equalsIgnoreCase("yes") || val.equalsIgnoreCase("y") || val.equalsIgnoreCase("true");
			else if (args[i].equals("-merge"))
				merge = !(val.equalsIgnoreCase("n") || val.equalsIgnoreCase("no"));
			else if (args[i].equals("-period"))
			{
				try
				{
					// A period that is not a number becomes 0, which means a single pass.
					period = Long.parseLong(val);
				}
				catch (NumberFormatException e)
				{
					period = 0;
				}
			}
		}
		this.sleepTime = sleepTime;
		setName("EgDiscoveryManager");
		// A daemon thread started here; main joins it so the JVM stays up until the engine ends.
		setDaemon(true);
		start();
	}

	/**
	 * Runs one discovery pass (or the periodic discovery for -step 0) and waits for its end.
	 * Usage: EgDiscoveryManager -step 1 -automanage no -merge y -period 0
	 */
	public static void main(String[] args) throws InterruptedException
	{
		EgDiscoveryManager manager = new EgDiscoveryManager(args, 0);
		manager.join();
	}

	private boolean isStopped()
	{
		return EgConfigInfo.stopDiscovery || EgConfigInfo.todie || isInterrupted();
	}

	public void run()
	{
		try
		{
			if (sleepTime > 0)
				sleep(sleepTime);
			while (!isStopped())
			{
				discover();
				// Step 1, or a period of 0 or less, runs exactly one pass.
				if (step.equals("1") || period <= 0 || isStopped())
					break;
				sleep(period * 1000);
			}
		}
		catch (InterruptedException e)
		{
		}
		finally
		{
			// Removed even when interrupted or failing, so EgStartStopDisc never waits forever.
			new File(EgConfigInfo.egDiscTrackingFile2).delete();
			// tells EgStartStopDisc.stopDiscovery that the engine has stopped
			EgConfigInfo.stopDiscovery = false;
		}
	}

	/**
	 * One discovery pass over every IP range and server type.
	 */
	void discover()
	{
		String configDir = EgConfigInfo.egMgrConfigDir;
		EgServicesInfo servicesInfo = new EgServicesInfo(whoami);
		IniFile servicesIni = new IniFile(configDir + EgConfigInfo.egServicesConfigFile);
		ArrayList ips = getIpsInRanges(servicesInfo.getIpRange());
		Vector types = servicesInfo.getDiscoveryServers();
		// A missing or non-numeric setting gives 1000 ms.
		final int timeout = getTimeout(servicesIni.getValue("DISCOVERY_SETTINGS", "DiscoveryTimeout"));
		String communities = servicesInfo.getSnmpCommunityStrings();
		// "none" is passed when no communities are set, so -snmpCommunity always has a value.
		if (communities == null || communities.trim().length() == 0)
			communities = "none";
		final boolean useDns = "DNS".equalsIgnoreCase(servicesInfo.getDiscoveryType());
		System.out.println("[EgDiscoveryManager] discovery of " + ips.size() + " addresses started at " + new Date());

		// what each server type is discovered by: class and options
		final Hashtable specs = new Hashtable();
		for (int i = 0; types != null && i < types.size(); i++)
		{
			String type = (String) types.get(i);
			String spec = servicesIni.getValue(discSpecSection, type);
			// Generic_server is never probed here.
			if (spec != null && spec.trim().length() > 0 && !type.equals("Generic_server"))
				specs.put(type, spec.trim());
		}

		final ArrayList liveIps = new ArrayList();
		final Hashtable ipNameTable = new Hashtable();
		final Hashtable nameIpTable = new Hashtable();
		final ArrayList found = new ArrayList();
		final String snmpCommunities = communities;
		// At most 8 hosts are probed at once.
		ExecutorService pool = Executors.newFixedThreadPool(maxThreads);
		for (int i = 0; i < ips.size(); i++)
		{
			final String ip = (String) ips.get(i);
			pool.execute(new Runnable()
			{
				public void run()
				{
					// Hosts that do not answer are not recorded and not probed.
					if (isStopped() || !isAlive(ip, timeout))
						return;
					String name = ip;
					if (useDns)
					{
						String dnsName = EgDnsManager.getInstance().getHostName(ip);
						if (dnsName != null && dnsName.length() > 0)
							name = dnsName;
					}
					// The liveIps lock guards all three tables, which change together.
					synchronized (liveIps)
					{
						liveIps.add(ip);
						ipNameTable.put(ip, name);
						nameIpTable.put(name, ip);
					}
					for (Enumeration e = specs.keys(); e.hasMoreElements() && !isStopped();)
					{
						String type = (String) e.nextElement();
						String[] result = probe(type, (String) specs.get(type), ip, name, timeout, snmpCommunities);
						// Element 0 of the result is skipped. Only lines with '=' after the first
						// character and not starting with "Format:" count.
						for (int j = 1; result != null && j < result.length; j++)
						{
							if (result[j] != null && result[j].indexOf('=') > 0 && !result[j].startsWith("Format:"))
								synchronized (found)
								{
									found.add(result[j]);
								}
						}
					}
				}
			});
		}
		pool.shutdown();
		try
		{
			// Polls every second so a stop request cancels the running probes through shutdownNow.
			while (!pool.awaitTermination(1, TimeUnit.SECONDS))
				if (isStopped())
					pool.shutdownNow();
		}
		catch (InterruptedException e)
		{
			pool.shutdownNow();
			interrupt();
		}
		// A stopped pass writes nothing, not even the tracking file.
		if (isStopped())
			return;

		IniFile discFile = new IniFile(configDir + EgConfigInfo.egDiscoveryConfigFile, true);
		// The found components are written and saved before EgPostDiscovery reads the same file.
		// writeStack runs after it, so components it adds to discoveredComponentStack are written
		// in this pass.
		writeFound(discFile, found);
		EgPostDiscovery post = new EgPostDiscovery(discFile);
		post.getNetworkNodes(liveIps, ipNameTable, nameIpTable, "y");
		post.getMsFtpServers(ipNameTable);
		post.getIisSslServers(ipNameTable);
		post.removeXchangeFromMail();
		writeStack(discFile);

		System.out.println("[EgDiscoveryManager] " + liveIps.size() + " hosts answered, " + found.size()
				+ " components found");
		for (int i = 0; i < found.size(); i++)
			System.out.println("[EgDiscoveryManager] found " + found.get(i));
		writeTrackingFile();

		Hashtable ipNickMap = new Hashtable();
		for (int i = 0; i < liveIps.size(); i++)
			ipNickMap.put(liveIps.get(i), ipNameTable.get(liveIps.get(i)));
		EgNetworkDiscovery topology = new EgNetworkDiscovery(ipNickMap);
		try
		{
			topology.join();
		}
		catch (InterruptedException e)
		{
			interrupt();
		}
	}

	/**
	 * Asks the discovery class of a server type about one host.
	 * @return what startTest returned, or null when the class cannot be called
	 */
	String[] probe(String type, String spec, String ip, String name, int timeout, String communities)
	{
		StringTokenizer st = new StringTokenizer(spec, " ");
		String className = st.nextToken();
		String ports = "NULL";
		StringBuilder more = new StringBuilder();
		while (st.hasMoreTokens())
		{
			String tok = st.nextToken();
			if (tok.equals("-port") && st.hasMoreTokens())
				ports = st.nextToken();
			else
				more.append(' ').append(tok);
		}
		try
		{
			Class cls = Class.forName(className);
			Object disc = cls.getDeclaredConstructor().newInstance();
			String args = "-timeout " + timeout + " -server " + type + " -hostIp " + ip + " -hostName " + name + " -port " + ports;
			// Only SNMP discovery classes get the communities.
			if (EgSnmpDiscovery.class.isAssignableFrom(cls))
				args += " -snmpCommunity " + communities;
			args += more.toString();
			Method startTest = cls.getMethod("startTest", String.class);
			return (String[]) startTest.invoke(disc, args);
		}
		catch (Throwable e)
		{
			System.out.println("[EgDiscoveryManager] " + type + " on " + ip + ": " + e);
			return null;
		}
	}

	/**
	 * Adds each component found that eg_discover.ini does not hold yet (managed, new or unmanaged)
	 * and that was not deleted by the administrator. With -merge n the new components of earlier
	 * passes are removed first.
	 */
	private void writeFound(IniFile discFile, ArrayList found)
	{
		EgDiscInfo2 discInfo = new EgDiscInfo2(whoami, discFile);
		IniFile disableIni = new IniFile(EgConfigInfo.egMgrConfigDir + EgConfigInfo.egDisableConfigFile);
		DiscoveryLicenseController licenseController = new DiscoveryLicenseController();
		// With -merge n the #New entries of earlier passes are removed before new ones are added.
		if (!merge)
		{
			String[] sections = discFile.getSubjects();
			for (int i = 0; sections != null && i < sections.length; i++)
			{
				String[] keys = discFile.getVariables(sections[i]);
				for (int j = 0; keys != null && j < keys.length; j++)
					if (keys[j].startsWith("#New|"))
						discInfo.deleteEntry(sections[i], keys[j]);
			}
		}
		for (int i = 0; i < found.size(); i++)
		{
			String line = (String) found.get(i);
			int eq = line.indexOf('=');
			String key = line.substring(0, eq);
			String value = line.substring(eq + 1);
			int colon = key.indexOf(':');
			// A key without a type part before ':' is skipped; the type names the section.
			if (colon <= 0)
				continue;
			String section = key.substring(0, colon);
			if (isKnown(discFile, section, key))
				continue;
			// Components the administrator deleted are never added again.
			String deleted = disableIni.getValue("Deleted_Servers", key);
			if (deleted != null && deleted.length() > 0)
				continue;
			String rest = key.substring(colon + 1);
			String nick = rest.indexOf(':') >= 0 ? rest.substring(0, rest.indexOf(':')) : rest;
			// Hosts matching the discovery pattern wait in the shared stack for writeStack; others
			// are written as #New.
			if (licenseController.isHostMatchesDiscoveryPatten(nick))
			{
				synchronized (discoveredComponentStack)
				{
					ArrayList list = (ArrayList) discoveredComponentStack.get(section);
					if (list == null)
						list = new ArrayList();
					if (!list.contains(line))
						list.add(line);
					discoveredComponentStack.put(section, list);
				}
			}
			else
				discInfo.addEntry(section, "#New|" + key, value);
		}
		discInfo.saveFile();
	}

	/**
	 * Writes the components of discoveredComponentStack: managed with -automanage yes, else new.
	 */
	private void writeStack(IniFile discFile)
	{
		EgDiscInfo2 discInfo = new EgDiscInfo2(whoami, discFile);
		synchronized (discoveredComponentStack)
		{
			for (Enumeration e = discoveredComponentStack.keys(); e.hasMoreElements();)
			{
				String section = (String) e.nextElement();
				ArrayList list = (ArrayList) discoveredComponentStack.get(section);
				for (int i = 0; i < list.size(); i++)
				{
					String line = (String) list.get(i);
					int eq = line.indexOf('=');
					String key = line.substring(0, eq);
					if (isKnown(discFile, section, key))
						continue;
					// With -automanage yes the key has no prefix, so the component is managed at
					// once.
					discInfo.addEntry(section, (automanage ? "" : "#New|") + key, line.substring(eq + 1));
				}
			}
			// Cleared so the next pass does not write these again.
			discoveredComponentStack.clear();
		}
		discInfo.saveFile();
	}

	/**
	 * Whether the section holds the component already, as managed, new or unmanaged.
	 */
	private static boolean isKnown(IniFile discFile, String section, String key)
	{
		String[] keys = discFile.getVariables(section);
		for (int i = 0; keys != null && i < keys.length; i++)
		{
			String k = keys[i];
			if (k.startsWith("#New|") || k.startsWith("#Unmanage|"))
				k = k.substring(k.indexOf('|') + 1);
			// A key followed by '#' also counts, so "Web:web1:80#x" holds "Web:web1:80".
			if (k.equals(key) || k.startsWith(key + "#"))
				return true;
		}
		return false;
	}

	private void writeTrackingFile()
	{
		FileWriter out = null;
		try
		{
			out = new FileWriter(EgConfigInfo.egDiscTrackingFile);
			out.write(new Date().toString() + "\n");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	private static boolean isAlive(String ip, int timeout)
	{
		try
		{
			// An unknown host or any error counts as not answering.
			return InetAddress.getByName(ip).isReachable(timeout);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	private static int getTimeout(String value)
	{
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch (Exception e)
		{
			return 1000;
		}
	}

	/**
	 * Expands ranges such as "192.168.10.1-254" (any octet may be a range) into addresses; a
	 * single address stands for itself. "Format:" lines are skipped.
	 */
	static ArrayList getIpsInRanges(String[] ranges)
	{
		ArrayList ips = new ArrayList();
		for (int i = 0; ranges != null && i < ranges.length; i++)
		{
			String range = ranges[i].trim();
			if (range.startsWith("Format:") || range.length() == 0)
				continue;
			String[] octets = range.split("\\.");
			// Exactly four dot-separated parts are required; anything else is skipped.
			if (octets.length != 4)
				continue;
			ArrayList partial = new ArrayList();
			partial.add("");
			try
			{
				for (int o = 0; o < 4; o++)
				{
					int dash = octets[o].indexOf('-');
					int from = Integer.parseInt((dash < 0 ? octets[o] : octets[o].substring(0, dash)).trim());
					int to = dash < 0 ? from : Integer.parseInt(octets[o].substring(dash + 1).trim());
					ArrayList next = new ArrayList();
					for (int p = 0; p < partial.size(); p++)
						for (int v = from; v <= to && v <= 255; v++)
							next.add(partial.get(p) + (o == 0 ? "" : ".") + v);
					partial = next;
				}
			}
			catch (NumberFormatException e)
			{
				System.out.println("[EgDiscoveryManager] bad IP range " + range);
				continue;
			}
			// Addresses repeated across ranges are kept once, in first-seen order.
			for (int p = 0; p < partial.size(); p++)
				if (!ips.contains(partial.get(p)))
					ips.add(partial.get(p));
		}
		return ips;
	}
}
