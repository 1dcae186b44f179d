// Stand-in for the iReasoning SNMP API (commercial, not served by any registry): only the
// members this project calls.
package com.ireasoning.util;

/** A trap defined in a MIB: an SNMPv1 TRAP-TYPE (version 0) or an SNMPv2 NOTIFICATION-TYPE (version 1). */
public class TrapNode
{
	private final String enterpriseOID;
	private final int version;
	private final int trapNumber;
	private final String description;

	public TrapNode(String enterpriseOID, int version, int trapNumber, String description)
	{
		this.enterpriseOID = enterpriseOID;
		this.version = version;
		this.trapNumber = trapNumber;
		this.description = description;
	}

	public String getEnterpriseOID()
	{
		return enterpriseOID;
	}

	public int getVersion()
	{
		return version;
	}

	public int getTrapNumber()
	{
		return trapNumber;
	}

	public String getDescription()
	{
		return description;
	}
}
