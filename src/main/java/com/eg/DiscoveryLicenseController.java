package com.eg;

import java.util.StringTokenizer;

/**
 * Decides whether a discovered host is managed automatically instead of being listed as a new
 * component for the administrator. That needs a valid licence (the check of EgStartManager:
 * EgMemCheck.getMemory()), Automanage set in eg_services.ini [MISC_ARGS], and the host's nick
 * matching one of the patterns in [DISCOVERY_SETTINGS] DiscoveryPattern (comma-separated, with
 * the wildcards * and ?). Without a valid licence nothing is managed automatically.
 */
public class DiscoveryLicenseController
{
	/**
	 * Null until the first check; after that it holds the cached result for the life of this
	 * object.
	 */
	private Boolean licensed = null;

	/**
	 * @param hostName the nick of the discovered host
	 * @return true when the host is to be managed automatically
	 */
	public boolean isHostMatchesDiscoveryPatten(String hostName)
	{
		if (hostName == null || hostName.length() == 0)
			return false;
		// A new IniFile is built on every call, so the settings are read each time.
		IniFile servicesIni = new IniFile(EgConfigInfo.egMgrConfigDir + EgConfigInfo.egServicesConfigFile);
		String automanage = servicesIni.getValue("MISC_ARGS", "Automanage");
		if (automanage == null || !(automanage.equalsIgnoreCase("yes") || automanage.equalsIgnoreCase("true")))
			return false;
		String patterns = servicesIni.getValue("DISCOVERY_SETTINGS", "DiscoveryPattern");
		if (patterns == null || patterns.trim().length() == 0)
			return false;
		boolean matches = false;
		StringTokenizer st = new StringTokenizer(patterns, ",");
		// Stops at the first matching pattern. Both sides are lowercased, so case is ignored.
		while (st.hasMoreTokens() && !matches)
			matches = wildcardMatch(st.nextToken().trim().toLowerCase(), hostName.toLowerCase());
		// The licence is checked last, so it is read only when a pattern matches.
		return matches && isLicensed();
	}

	/**
	 * The licence is read once for this object.
	 */
	private boolean isLicensed()
	{
		if (licensed == null)
		{
			boolean valid = false;
			try
			{
				EgMemCheck memCheck = new EgMemCheck();
				memCheck.getMemory();
				// Both flags must be set. After an exception the licence counts as invalid, and
				// that result is cached too.
				valid = memCheck.memValid && memCheck.correctMemory;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			licensed = Boolean.valueOf(valid);
		}
		return licensed.booleanValue();
	}

	/**
	 * Recursive match: * takes any run of characters, including none, and ? takes exactly one.
	 * "web?1" matches "web01" but not "web1".
	 */
	private static boolean wildcardMatch(String pattern, String text)
	{
		if (pattern.length() == 0)
			return text.length() == 0;
		char c = pattern.charAt(0);
		if (c == '*')
		{
			for (int i = 0; i <= text.length(); i++)
				if (wildcardMatch(pattern.substring(1), text.substring(i)))
					return true;
			return false;
		}
		if (text.length() == 0)
			return false;
		if (c == '?' || c == text.charAt(0))
			return wildcardMatch(pattern.substring(1), text.substring(1));
		return false;
	}
}
