// Stand-in for the iReasoning SNMP API (commercial, not served by any registry): only the
// members this project calls.
package com.ireasoning.protocol.snmp;

/** A numeric object identifier, kept in dotted form without a leading dot. */
public class SnmpOID
{
	private final String oid;

	public SnmpOID(String oid)
	{
		String s = oid == null ? "" : oid.trim();
		this.oid = s.startsWith(".") ? s.substring(1) : s;
	}

	public String toString()
	{
		return oid;
	}
}
