// Stand-in for the iReasoning SNMP API (commercial, not served by any registry): only the
// members this project calls. Built from a PDU that SNMP4J received.
package com.ireasoning.protocol.snmp;

import java.util.ArrayList;

import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

import com.ireasoning.protocol.Msg;

/** An SNMPv2c/v3 trap (type -89) or inform (type -90). */
public class SnmpV2Notification implements Msg, SnmpDataType
{
	public static final int TRAP = -89;
	public static final int INFORM = -90;

	private final int type;
	private final int version;
	private final String community;
	private final String ipAddress;
	private long sysUpTime = 0;
	private SnmpOID trapOID = null;
	private final SnmpVarBind[] objects;

	/**
	 * @param version the message version as SNMP4J numbers it (1 for v2c, 3 for v3)
	 * @param vbs the variable bindings: sysUpTime.0 and snmpTrapOID.0 first, then the objects
	 */
	public SnmpV2Notification(int type, int version, String community, String ipAddress, VariableBinding[] vbs)
	{
		this.type = type;
		this.version = version;
		this.community = community;
		this.ipAddress = ipAddress;
		ArrayList rest = new ArrayList();
		for (int i = 0; vbs != null && i < vbs.length; i++)
		{
			if (vbs[i].getOid().equals(SnmpConstants.sysUpTime) && vbs[i].getVariable() instanceof TimeTicks)
				sysUpTime = ((TimeTicks) vbs[i].getVariable()).toMilliseconds();
			else if (vbs[i].getOid().equals(SnmpConstants.snmpTrapOID))
				trapOID = new SnmpOID(vbs[i].getVariable().toString());
			else
				rest.add(new SnmpVarBind(vbs[i]));
		}
		objects = (SnmpVarBind[]) rest.toArray(new SnmpVarBind[rest.size()]);
	}

	public int getType()
	{
		return type;
	}

	/** milliseconds the sender had been up when it sent the notification */
	public long getSysUpTime()
	{
		return sysUpTime;
	}

	public int getVersion()
	{
		return version;
	}

	public String getCommunity()
	{
		return community;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}

	public SnmpOID getSnmpTrapOID()
	{
		return trapOID;
	}

	public SnmpVarBind[] getObjects()
	{
		return objects;
	}
}
