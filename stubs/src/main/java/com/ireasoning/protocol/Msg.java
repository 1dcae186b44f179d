// Stand-in for the iReasoning SNMP API (commercial, not served by any registry): only the
// members this project calls. The protocol work is handed on to SNMP4J.
package com.ireasoning.protocol;

/** A message handed to a Listener; getType() tells error (-99999), v1 trap (-92), v2 trap (-89), inform (-90). */
public interface Msg
{
	int getType();
}
