package com.eg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Discovery help on the monitored host itself, for the discovery classes started with
 * -fromAgentDiscovery true: the components of the host that no port reveals (found from the
 * running processes through eg_tests.ini [PROCESS_MAPPING], process name = component type), the
 * servers the host depends on (its established TCP connections to the ports of the server types in
 * eg_services.ini [DISCOVERY_SPECIFICATION]), and the tables the discovery classes fill for the
 * agent: test settings, IP/host names and dependencies between components.
 */
public class AgentDiscoveryHelper
{
	/** whether the signed PowerShell scripts are used (eg_tests.ini [AGENT_SETTINGS] UsedSignedPSScripts) */
	public static boolean isPSSignedScriptEnabled = readSignedScriptSetting();

	/** test settings of discovered components, keyed "TYPE~#~ip~#~identifier~#~port" */
	public static Hashtable ht_testConfigParams = new Hashtable();

	/** IP address -> host name of the servers found */
	public static Hashtable ipHostTable = new Hashtable();

	/** dependencies between discovered components, "source#target" -> target */
	public static Hashtable dependencyTable = new Hashtable();

	/**
	 * This runs once at class load. Any failure to read the setting counts as not enabled.
	 */
	private static boolean readSignedScriptSetting()
	{
		try
		{
			String flag = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_tests.ini").getValue("AGENT_SETTINGS", "UsedSignedPSScripts");
			return flag != null && (flag.trim().equalsIgnoreCase("yes") || flag.trim().equalsIgnoreCase("true"));
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * @return the name of this host
	 */
	public String getHostName()
	{
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}
		catch (Exception e)
		{
			return "localhost";
		}
	}

	/**
	 * The components of this host found from its running processes, other than serverType itself.
	 * @return discovery lines "TYPE:hostName:NULL=TYPE,hostIp,hostName,NULL,no"
	 */
	public ArrayList componentDiscover(String serverType, String hostName, String hostIp)
	{
		ArrayList result = new ArrayList();
		IniFile tests = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_tests.ini");
		String[] processes = tests.getVariables("PROCESS_MAPPING");
		if (processes == null || processes.length == 0)
			return result;
		ArrayList running = new ArrayList();
		// A process whose command cannot be read gives "", which the length check below skips.
		for (Iterator it = ProcessHandle.allProcesses().iterator(); it.hasNext();)
		{
			ProcessHandle ph = (ProcessHandle) it.next();
			String cmd = ph.info().command().orElse("");
			String name = new File(cmd).getName().toLowerCase();
			// The name is lowercased and cut at the first '.', so "ORACLE.EXE" becomes "oracle"
			// and matches the key "oracle.exe". A name starting with '.' is kept whole.
			if (name.indexOf('.') > 0)
				name = name.substring(0, name.indexOf('.'));
			if (name.length() > 0 && !running.contains(name))
				running.add(name);
		}
		for (int i = 0; i < processes.length; i++)
		{
			String type = tests.getValue("PROCESS_MAPPING", processes[i]);
			String process = processes[i].toLowerCase();
			if (process.indexOf('.') > 0)
				process = process.substring(0, process.indexOf('.'));
			// Blank mappings, the server type being discovered and processes not running are all
			// skipped.
			if (type == null || type.trim().length() == 0 || type.trim().equals(serverType) || !running.contains(process))
				continue;
			type = type.trim();
			String line = type + ":" + hostName + ":NULL=" + type + "," + hostIp + "," + hostName + ",NULL,no";
			if (!result.contains(line))
				result.add(line);
		}
		return result;
	}

	/**
	 * The servers this host is connected to: each established TCP connection to the port of a
	 * server type of the discovery specification (other than serverType) gives that server.
	 * @return discovery lines "TYPE:ip:port=TYPE,ip,ip,port,no"
	 */
	public ArrayList discoverDependentComponents(String serverType, String hostName, String hostIp)
	{
		ArrayList result = new ArrayList();
		IniFile services = new IniFile(EgConfigInfo.egMgrConfigDir + EgConfigInfo.egServicesConfigFile);
		String[] types = services.getVariables("DISCOVERY_SPECIFICATION");
		Hashtable portTypes = new Hashtable();
		for (int i = 0; types != null && i < types.length; i++)
		{
			// Keys starting with '#' or "Format:" are not server types, and the type being
			// discovered is left out.
			if (types[i].startsWith("#") || types[i].startsWith("Format:") || types[i].equals(serverType))
				continue;
			String spec = services.getValue("DISCOVERY_SPECIFICATION", types[i]);
			int pos = spec == null ? -1 : spec.indexOf("-port ");
			if (pos < 0)
				continue;
			// Only the first word after "-port " is used, split on ':'. For example, "-port 80:443
			// -x" yields 80 and 443.
			StringTokenizer ports = new StringTokenizer(new StringTokenizer(spec.substring(pos + 6)).nextToken(), ":");
			while (ports.hasMoreTokens())
			{
				String port = ports.nextToken();
				// NULL stands for no port. When two types list the same port, the first one read
				// keeps it.
				if (!port.equals("NULL") && !portTypes.containsKey(port))
					portTypes.put(port, types[i]);
			}
		}
		ArrayList remotes = getEstablishedRemotes();
		for (int i = 0; i < remotes.size(); i++)
		{
			String remote = (String) remotes.get(i);
			int colon = remote.lastIndexOf(':');
			String ip = remote.substring(0, colon);
			String port = remote.substring(colon + 1);
			String type = (String) portTypes.get(port);
			// Loopback targets and the host's own address are not dependencies.
			if (type == null || ip.startsWith("127.") || ip.equals(hostIp))
				continue;
			String name = (String) ipHostTable.get(ip);
			if (name == null)
				name = ip;
			String line = type + ":" + name + ":" + port + "=" + type + "," + ip + "," + name + "," + port + ",no";
			if (!result.contains(line))
				result.add(line);
		}
		return result;
	}

	/**
	 * @return "ip:port" of the remote end of every established TCP connection of this host
	 */
	private ArrayList getEstablishedRemotes()
	{
		ArrayList remotes = new ArrayList();
		File procTcp = new File("/proc/net/tcp");
		if (procTcp.exists())
		{
			BufferedReader in = null;
			try
			{
				in = new BufferedReader(new FileReader(procTcp));
				// The first line of /proc/net/tcp is a header and is skipped.
				String line = in.readLine();
				while ((line = in.readLine()) != null)
				{
					StringTokenizer st = new StringTokenizer(line);
					if (st.countTokens() < 4)
						continue;
					// Fields are sl, local_address, rem_address and st, so the third is the remote
					// end and the fourth the state.
					st.nextToken();
					st.nextToken();
					String remote = st.nextToken();
					String state = st.nextToken();
					// state 01 is ESTABLISHED; the address is little-endian hex
					if (!state.equals("01"))
						continue;
					long addr = Long.parseLong(remote.substring(0, 8), 16);
					int port = Integer.parseInt(remote.substring(9), 16);
					String ip = (addr & 0xff) + "." + ((addr >> 8) & 0xff) + "." + ((addr >> 16) & 0xff) + "." + ((addr >> 24) & 0xff);
					remotes.add(ip + ":" + port);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if (in != null)
						in.close();
				}
				catch (Exception e)
				{
				}
			}
			// When /proc/net/tcp exists, netstat is never run, even if reading the file failed
			// part way.
			return remotes;
		}
		ArrayList out = com.zenrero.util.EgUtilities.createInstance().getExecOutputLines("netstat -an");
		if (out == null || out.size() < 1 || out.get(0) == null)
			return remotes;
		ArrayList lines = (ArrayList) out.get(0);
		for (int i = 0; i < lines.size(); i++)
		{
			String line = (String) lines.get(i);
			// The state match ignores case.
			if (line == null || line.toUpperCase().indexOf("ESTABLISHED") < 0)
				continue;
			StringTokenizer st = new StringTokenizer(line);
			if (st.countTokens() < 4)
				continue;
			// the local and remote addresses are the first two tokens holding '.' or ':'
			String local = null;
			String remote = null;
			while (remote == null && st.hasMoreTokens())
			{
				String token = st.nextToken();
				if (token.indexOf('.') < 0 && token.indexOf(':') < 0)
					continue;
				if (local == null)
					local = token;
				else
					remote = token;
			}
			if (remote == null)
				continue;
			// "1.2.3.4.80" (Unix netstat) or "1.2.3.4:80" (Windows)
			int sep = remote.lastIndexOf(':') >= 0 ? remote.lastIndexOf(':') : remote.lastIndexOf('.');
			if (sep > 0)
				remotes.add(remote.substring(0, sep) + ":" + remote.substring(sep + 1));
		}
		return remotes;
	}

	/**
	 * @return the separator used in a list of IP addresses: ",", ";" or " "
	 */
	public String getIpSeparater(String ipList)
	{
		if (ipList == null)
			return " ";
		// ',' is checked before ';', so a list holding both reports ','.
		if (ipList.indexOf(',') >= 0)
			return ",";
		if (ipList.indexOf(';') >= 0)
			return ";";
		return " ";
	}

	public void addToIpHostTable(String ip, String hostName)
	{
		if (ip != null && hostName != null)
			ipHostTable.put(ip, hostName);
	}

	/**
	 * Of the space-separated addresses of a host, the ones that answer, leaving out loopback,
	 * link-local (169.254.*) and unspecified addresses, in the order given.
	 * @param isMainCall whether the caller asks for the host's main address (then only the first
	 *            address that answers is returned)
	 */
	public ArrayList getValidIpForGuest(String ipStr, boolean isMainCall)
	{
		if (ipStr == null)
			return null;
		ArrayList valid = new ArrayList();
		// Commas and semicolons also separate addresses here, not only spaces.
		StringTokenizer st = new StringTokenizer(ipStr, " ,;");
		while (st.hasMoreTokens())
		{
			String ip = st.nextToken().trim();
			if (ip.startsWith("127.") || ip.startsWith("169.254") || ip.equals("0.0.0.0") || valid.contains(ip))
				continue;
			try
			{
				// Each address that does not answer costs up to 100 ms, and a name that cannot be
				// resolved is skipped silently.
				if (InetAddress.getByName(ip).isReachable(100))
				{
					valid.add(ip);
					if (isMainCall)
						break;
				}
			}
			catch (Exception e)
			{
			}
		}
		return valid;
	}

	/**
	 * Records dependencies between discovered components ("source#target" -> target).
	 */
	public void updateDependency(Hashtable dependencies)
	{
		if (dependencies != null)
			dependencyTable.putAll(dependencies);
	}
}
