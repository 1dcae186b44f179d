// Stand-in for the iReasoning SNMP API (commercial, not served by any registry): only the
// members this project calls. Built from a PDUv1 that SNMP4J received.
package com.ireasoning.protocol.snmp;

import org.snmp4j.PDUv1;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

import com.ireasoning.protocol.Msg;

/** An SNMPv1 trap (type -92). */
public class SnmpV1Trap implements Msg, SnmpDataType
{
	public static final int TRAP = -92;

	private final PDUv1 pdu;
	private final String community;
	private final String ipAddress;

	public SnmpV1Trap(PDUv1 pdu, String community, String ipAddress)
	{
		this.pdu = pdu;
		this.community = community;
		this.ipAddress = ipAddress;
	}

	public int getType()
	{
		return TRAP;
	}

	/** milliseconds the sender had been up when it sent the trap */
	public long getTimestamp()
	{
		return pdu.getTimestamp() * 10;
	}

	public String getCommunity()
	{
		return community;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public SnmpVarBind[] getVarBinds()
	{
		SnmpVarBind[] vbs = new SnmpVarBind[pdu.size()];
		for (int i = 0; i < vbs.length; i++)
			vbs[i] = new SnmpVarBind(pdu.get(i));
		return vbs;
	}

	/**
	 * The same trap as an SNMPv2 notification (RFC 3584 section 3.1): a generic trap maps to
	 * snmpTraps.(generic+1), an enterprise-specific one to enterprise.0.specific.
	 */
	public SnmpV2Notification toV2Trap()
	{
		OID trapOID;
		if (pdu.getGenericTrap() == PDUv1.ENTERPRISE_SPECIFIC)
		{
			trapOID = new OID(pdu.getEnterprise());
			trapOID.append(0);
			trapOID.append(pdu.getSpecificTrap());
		}
		else
		{
			trapOID = new OID(SnmpConstants.snmpTraps);
			trapOID.append(pdu.getGenericTrap() + 1);
		}
		VariableBinding[] vbs = new VariableBinding[pdu.size() + 2];
		vbs[0] = new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(pdu.getTimestamp()));
		vbs[1] = new VariableBinding(SnmpConstants.snmpTrapOID, trapOID);
		for (int i = 0; i < pdu.size(); i++)
			vbs[i + 2] = pdu.get(i);
		return new SnmpV2Notification(SnmpV2Notification.TRAP, SnmpConstants.version1, community, ipAddress, vbs);
	}
}
