package com.eg;

import java.util.ArrayList;

/**
 * Reads and edits the discovered components held in one discovery ini file (eg_discover.ini
 * layout): one section per server type, entries "[#New|]TYPE:nick:port=TYPE,ip,nick,port,isPassive".
 * Unlike EgDiscInfo it works on the IniFile object it is given, so a discovery pass can change the
 * file and save it once.
 */
public class EgDiscInfo2
{
	/**
	 * Changes stay in this object until saveFile writes them.
	 */
	private IniFile discFile;

	public EgDiscInfo2(String whoami, IniFile discFile)
	{
		this.discFile = discFile;
	}

	/**
	 * @return the lines "key=value" of the section, without the "Format:" line
	 */
	public ArrayList getAllEntries(String section)
	{
		ArrayList entries = new ArrayList();
		String[] keys = discFile.getVariables(section);
		for (int i = 0; keys != null && i < keys.length; i++)
		{
			if (keys[i].startsWith("Format:"))
				continue;
			entries.add(keys[i] + "=" + discFile.getValue(section, keys[i]));
		}
		return entries;
	}

	/**
	 * @return the IP address of each entry of getAllEntries(section), in the same order
	 */
	public ArrayList getAllIpsOfType(String section)
	{
		ArrayList entries = getAllEntries(section);
		ArrayList ips = new ArrayList();
		for (int i = 0; i < entries.size(); i++)
			ips.add(getField((String) entries.get(i), 1));
		return ips;
	}

	/**
	 * @return every IP address of every section, each once
	 */
	public ArrayList getAllIps()
	{
		ArrayList ips = new ArrayList();
		String[] sections = discFile.getSubjects();
		for (int i = 0; sections != null && i < sections.length; i++)
		{
			ArrayList sectionIps = getAllIpsOfType(sections[i]);
			for (int j = 0; j < sectionIps.size(); j++)
			{
				Object ip = sectionIps.get(j);
				// Null addresses are left out.
				if (ip != null && !ips.contains(ip))
					ips.add(ip);
			}
		}
		return ips;
	}

	/**
	 * @param ipPort the IP address and the port of an entry written together, such as "10.1.1.58080"
	 * @return the key of the entry of the section for that address and port, or null
	 */
	public String getVariable(String section, String ipPort)
	{
		ArrayList entries = getAllEntries(section);
		for (int i = 0; i < entries.size(); i++)
		{
			String entry = (String) entries.get(i);
			String ip = getField(entry, 1);
			String port = getField(entry, 3);
			if (ip != null && port != null && ipPort.equals(ip + port))
				return entry.substring(0, entry.indexOf('='));
		}
		return null;
	}

	public void addEntry(String section, String key, String value)
	{
		discFile.setValue(section, key, value);
	}

	public void deleteEntry(String section, String key)
	{
		discFile.deleteValue(section, key);
	}

	public void saveFile()
	{
		discFile.saveFile();
	}

	/**
	 * @return field n (0 = type, 1 = IP, 2 = nick, 3 = port) of the value of an entry "key=value"
	 */
	private static String getField(String entry, int n)
	{
		int eq = entry.indexOf('=');
		if (eq < 0)
			return null;
		// String.split keeps empty fields in the middle ("A,,b" gives an empty field 1) but drops
		// trailing ones.
		String[] fields = entry.substring(eq + 1).split(",");
		return fields.length > n ? fields[n].trim() : null;
	}
}
