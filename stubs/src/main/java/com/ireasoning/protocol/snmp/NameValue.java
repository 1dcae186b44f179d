// Stand-in for the iReasoning SNMP API (commercial, not served by any registry): only the
// members this project calls.
package com.ireasoning.protocol.snmp;

/** An object name and its value as MibUtil.translate gives them. */
public class NameValue
{
	private final String name;
	private final String value;

	public NameValue(String name, String value)
	{
		this.name = name;
		this.value = value;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
}
