// Stand-in for the iReasoning SNMP API (commercial, not served by any registry): only the
// members this project calls.
package com.ireasoning.protocol.snmp;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/** One name/value pair of a trap, taken from an SNMP4J variable binding. */
public class SnmpVarBind
{
	private final String name;
	private final Object value;

	public SnmpVarBind(VariableBinding vb)
	{
		name = vb.getOid().toDottedString();
		if (vb.getVariable() instanceof OctetString && ((OctetString) vb.getVariable()).isPrintable())
			value = new String(((OctetString) vb.getVariable()).getValue());
		else
			value = vb.getVariable().toString();
	}

	public String getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}
}
