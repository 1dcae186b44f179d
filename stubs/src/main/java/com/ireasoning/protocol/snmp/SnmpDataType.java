// Stand-in for the iReasoning SNMP API (commercial, not served by any registry): only the
// members this project calls.
package com.ireasoning.protocol.snmp;

/** A received SNMP message (trap or inform). */
public interface SnmpDataType
{
	int getType();
}
