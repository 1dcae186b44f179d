// Stand-in for the iReasoning SNMP API (commercial, not served by any registry): only the
// members this project calls.
package com.ireasoning.protocol;

/** Receives the messages of a session. */
public interface Listener
{
	void handleMsg(Object sender, Msg msg);
}
