// Stand-in for the iReasoning SNMP API (commercial, not served by any registry): only the
// members this project calls. It listens for traps and informs through SNMP4J.
package com.ireasoning.protocol.snmp;

import java.io.IOException;
import java.util.Vector;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.ireasoning.protocol.ErrorMsg;
import com.ireasoning.protocol.Listener;

/** A trap receiver on a UDP port: every trap or inform received goes to the listeners. */
public class SnmpTrapdSession implements CommandResponder
{
	private final Snmp snmp;
	private final USM usm;
	private final Vector listeners = new Vector();

	/** Binds the UDP port at once; an IOException tells it is taken. */
	public SnmpTrapdSession(int port) throws IOException
	{
		SecurityProtocols.getInstance().addDefaultProtocols();
		SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthMD5());
		SecurityProtocols.getInstance().addPrivacyProtocol(new PrivDES());
		usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
		SecurityModels.getInstance().addSecurityModel(usm);
		snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("0.0.0.0/" + port)));
		snmp.getMessageDispatcher().addMessageProcessingModel(new MPv3(usm));
		snmp.addCommandResponder(this);
		snmp.listen();
	}

	/**
	 * Accepts SNMPv3 traps of one user.
	 * @param authProtocol "md5" or "sha"; no password means no authentication
	 * @param privProtocol 0 DES, 1 AES128, 2 AES192, 3 AES256; no password means no privacy
	 * @param engineId the sender's engine ID, or null to accept the user from any engine
	 */
	public void addV3Params(String user, String authProtocol, String authPassword, int privProtocol, String privPassword, byte[] engineId)
	{
		boolean auth = authPassword != null && authPassword.length() > 0 && !authPassword.equalsIgnoreCase("none");
		boolean priv = auth && privPassword != null && privPassword.length() > 0 && !privPassword.equalsIgnoreCase("none");
		OID authId = auth ? ("sha".equalsIgnoreCase(authProtocol) ? AuthSHA.ID : AuthMD5.ID) : null;
		OID privId = null;
		if (priv)
			privId = privProtocol == 1 ? PrivAES128.ID : privProtocol == 2 ? PrivAES192.ID : privProtocol == 3 ? PrivAES256.ID : PrivDES.ID;
		UsmUser usmUser = new UsmUser(new OctetString(user), authId, auth ? new OctetString(authPassword) : null,
				privId, priv ? new OctetString(privPassword) : null);
		if (engineId != null)
			usm.addUser(new OctetString(user), new OctetString(engineId), usmUser);
		else
			usm.addUser(new OctetString(user), usmUser);
	}

	/** Sets this receiver's own engine ID. */
	public void setEngineID(byte[] engineId)
	{
		if (engineId != null)
			usm.setLocalEngine(new OctetString(engineId), 0, 0);
	}

	public void addListener(Listener listener)
	{
		listeners.add(listener);
	}

	/** Receives traps until the process ends. */
	public void waitForTrap() throws IOException
	{
		synchronized (this)
		{
			while (true)
			{
				try
				{
					wait();
				}
				catch (InterruptedException e)
				{
					snmp.close();
					return;
				}
			}
		}
	}

	public void processPdu(CommandResponderEvent event)
	{
		PDU pdu = event.getPDU();
		if (pdu == null)
			return;
		String ip = event.getPeerAddress() instanceof IpAddress
				? ((IpAddress) event.getPeerAddress()).getInetAddress().getHostAddress()
				: String.valueOf(event.getPeerAddress());
		String community = event.getSecurityName() == null ? null : new String(event.getSecurityName());
		Object msg;
		if (pdu.getType() == PDU.V1TRAP)
			msg = new SnmpV1Trap((PDUv1) pdu, community, ip);
		else if (pdu.getType() == PDU.TRAP || pdu.getType() == PDU.NOTIFICATION)
			msg = new SnmpV2Notification(SnmpV2Notification.TRAP, event.getMessageProcessingModel(), community, ip,
					pdu.getVariableBindings().toArray(new org.snmp4j.smi.VariableBinding[0]));
		else if (pdu.getType() == PDU.INFORM)
		{
			msg = new SnmpV2Notification(SnmpV2Notification.INFORM, event.getMessageProcessingModel(), community, ip,
					pdu.getVariableBindings().toArray(new org.snmp4j.smi.VariableBinding[0]));
			PDU response = (PDU) pdu.clone();
			response.setType(PDU.RESPONSE);
			response.setErrorStatus(PDU.noError);
			response.setErrorIndex(0);
			try
			{
				event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
						event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
						event.getStateReference(), new StatusInformation());
			}
			catch (MessageException e)
			{
				msg = new ErrorMsg(-1, "inform response failed: " + e.getMessage());
			}
		}
		else
			return;
		event.setProcessed(true);
		for (int i = 0; i < listeners.size(); i++)
			((Listener) listeners.get(i)).handleMsg(this, (com.ireasoning.protocol.Msg) msg);
	}
}
