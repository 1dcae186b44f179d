// Stand-in for the iReasoning SNMP API (commercial, not served by any registry): only the
// members this project calls.
package com.ireasoning.util;

import java.util.Hashtable;

/** Command-line options of the form -x (a flag) or -x value, each one letter. */
public class ParseArguments
{
	private final Hashtable options = new Hashtable();

	/**
	 * @param flagsWithoutValue letters of the options that stand alone
	 * @param flagsWithValue letters of the options followed by a value
	 */
	public ParseArguments(String[] args, String flagsWithoutValue, String flagsWithValue)
	{
		for (int i = 0; args != null && i < args.length; i++)
		{
			String arg = args[i];
			if (arg == null || arg.length() != 2 || arg.charAt(0) != '-')
				continue;
			char c = arg.charAt(1);
			if (flagsWithValue.indexOf(c) >= 0 && i + 1 < args.length)
				options.put(Character.valueOf(c), args[++i]);
			else if (flagsWithoutValue.indexOf(c) >= 0)
				options.put(Character.valueOf(c), "");
		}
	}

	/** @return the value of the option, "" for a flag that is given, or null when it is absent */
	public String getOptionValue(char option)
	{
		return (String) options.get(Character.valueOf(option));
	}

	public String getOptionValue(char option, String defaultValue)
	{
		String value = getOptionValue(option);
		return value == null ? defaultValue : value;
	}
}
