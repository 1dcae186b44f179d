package com.eg;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.AbstractTarget;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.TransportMapping;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultTcpTransportMapping;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TreeEvent;
import org.snmp4j.util.TreeUtils;

/**
 * Walks the SNMP subtree below one OID on one device and returns one "oid=value" line per
 * object found (SNMP v1, v2c or v3, over UDP or TCP, through SNMP4J).
 *
 * The command line is the one EgSnmpDiscovery and NasDiscovery build:
 *   -p port  -c community  -v 1|2|3  -o (OIDs with a leading dot)
 *   -u user  -a md5|sha  -A authPass  -x des|aes  -X privPass  -n context  -w n (accepted, unused)
 *   host  oid  [udp|tcp]
 * A printable string value is written in double quotes; a value holding line breaks goes on
 * over the following lines, as the callers expect.
 */
public class snmpgetsubtree
{
	private String host = null;
	private String oid = null;
	private String port = "161";
	private String community = "public";
	private String version = "1";
	private String user = null;
	private String authType = null;
	private String authPass = null;
	private String privType = null;
	private String privPass = null;
	private String context = "";
	private String transport = "udp";
	private boolean leadingDot = false;
	private int timeout = 5;
	private int retries = 0;

	/** the SNMPv3 user security model, one for the whole process (SNMP4J registers it globally) */
	private static USM usm = null;

	public snmpgetsubtree(String[] cmd, int timeout)
	{
		this(cmd, timeout, 0);
	}

	/**
	 * @param timeout seconds to wait for each answer
	 * @param retries how often a request is sent again when no answer comes
	 */
	public snmpgetsubtree(String[] cmd, int timeout, int retries)
	{
		// A timeout of 0 or less becomes 1 second, and negative retries become 0.
		this.timeout = timeout > 0 ? timeout : 1;
		this.retries = retries > 0 ? retries : 0;
		ArrayList positional = new ArrayList();
		for (int i = 0; cmd != null && i < cmd.length; i++)
		{
			String arg = cmd[i];
			if (arg == null)
				continue;
			// -o is the one flag that takes no value.
			if (arg.equals("-o"))
				leadingDot = true;
			else if (arg.startsWith("-") && arg.length() > 1 && !Character.isDigit(arg.charAt(1)) && i + 1 < cmd.length)
			{
				String val = cmd[++i];
				if (arg.equals("-p"))
					port = val;
				else if (arg.equals("-c"))
					community = val;
				else if (arg.equals("-v"))
					version = val;
				else if (arg.equals("-u"))
					user = val;
				else if (arg.equals("-a"))
					authType = val;
				else if (arg.equals("-A"))
					authPass = val;
				else if (arg.equals("-x"))
					privType = val;
				else if (arg.equals("-X"))
					privPass = val;
				else if (arg.equals("-n"))
					context = val;
			}
			else
				positional.add(arg);
		}
		// Positional order is host, OID, then the transport name.
		if (positional.size() > 0)
			host = (String) positional.get(0);
		if (positional.size() > 1)
			oid = (String) positional.get(1);
		if (positional.size() > 2)
			transport = ((String) positional.get(2)).toLowerCase();
	}

	/**
	 * @return the lines "oid=value" below the OID, an empty list when the device has none, or null
	 *         when the device could not be asked (no answer, wrong arguments)
	 */
	public ArrayList getSubTree()
	{
		if (host == null || oid == null)
			return null;
		Snmp snmp = null;
		try
		{
			OID root = new OID(oid.trim().startsWith(".") ? oid.trim().substring(1) : oid.trim());
			// Any transport other than "tcp" uses a UDP mapping.
			TransportMapping tm = transport.equals("tcp") ? new DefaultTcpTransportMapping() : new DefaultUdpTransportMapping();
			snmp = new Snmp(tm);
			// The address is in SNMP4J text form, e.g. "udp:myhost/161".
			Address address = GenericAddress.parse(transport + ":" + host + "/" + port);
			AbstractTarget target;
			DefaultPDUFactory factory;
			if (version.equals("3"))
			{
				USM usm = getUsm();
				snmp.getMessageDispatcher().addMessageProcessingModel(new MPv3(usm));
				// A missing password, or "none" in any case, turns authentication off. Privacy
				// needs authentication.
				boolean auth = authPass != null && !authPass.equalsIgnoreCase("none");
				boolean priv = auth && privPass != null && !privPass.equalsIgnoreCase("none");
				// Anything but "sha" means MD5, and anything but "aes" means DES.
				OID authProto = auth ? ("sha".equalsIgnoreCase(authType) ? AuthSHA.ID : AuthMD5.ID) : null;
				OID privProto = priv ? ("aes".equalsIgnoreCase(privType) ? PrivAES128.ID : PrivDES.ID) : null;
				usm.addUser(new OctetString(user), new UsmUser(new OctetString(user), authProto,
						auth ? new OctetString(authPass) : null, privProto, priv ? new OctetString(privPass) : null));
				UserTarget ut = new UserTarget();
				ut.setSecurityName(new OctetString(user));
				ut.setSecurityLevel(priv ? SecurityLevel.AUTH_PRIV : (auth ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.NOAUTH_NOPRIV));
				ut.setVersion(SnmpConstants.version3);
				target = ut;
				// Only v3 requests carry a context name, which is set on every scoped PDU the walk
				// creates.
				factory = new DefaultPDUFactory(PDU.GETNEXT)
				{
					public PDU createPDU(Target t)
					{
						PDU pdu = super.createPDU(t);
						if (pdu instanceof ScopedPDU)
							((ScopedPDU) pdu).setContextName(new OctetString(context == null ? "" : context));
						return pdu;
					}
				};
			}
			else
			{
				CommunityTarget ct = new CommunityTarget();
				ct.setCommunity(new OctetString(community));
				// "1" selects v1; any other version, such as "2" or "2c", selects v2c.
				ct.setVersion(version.equals("1") ? SnmpConstants.version1 : SnmpConstants.version2c);
				target = ct;
				factory = new DefaultPDUFactory(PDU.GETNEXT);
			}
			target.setAddress(address);
			// Seconds to milliseconds: 5 becomes 5000.
			target.setTimeout(timeout * 1000L);
			target.setRetries(retries);
			// Listening must start before the walk so that replies are received.
			snmp.listen();

			TreeUtils treeUtils = new TreeUtils(snmp, factory);
			List events = treeUtils.getSubtree(target, root);
			ArrayList lines = new ArrayList();
			for (int i = 0; events != null && i < events.size(); i++)
			{
				TreeEvent event = (TreeEvent) events.get(i);
				if (event.isError())
				{
					// an answer that ends the walk early still leaves what came before it
					if (lines.size() > 0)
						break;
					return null;
				}
				VariableBinding[] vbs = event.getVariableBindings();
				for (int j = 0; vbs != null && j < vbs.length; j++)
				{
					// Exception bindings such as endOfMibView carry no value and are left out.
					if (vbs[j] == null || vbs[j].isException())
						continue;
					String name = vbs[j].getOid().toDottedString();
					addLines(lines, (leadingDot ? "." : "") + name, vbs[j].getVariable());
				}
			}
			return lines;
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			if (snmp != null)
			{
				try
				{
					snmp.close();
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	/**
	 * Synchronized so that concurrent first walks create and register only one USM and add the
	 * protocols once.
	 */
	private static synchronized USM getUsm()
	{
		if (usm == null)
		{
			SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthMD5());
			SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthSHA());
			SecurityProtocols.getInstance().addPrivacyProtocol(new PrivDES());
			SecurityProtocols.getInstance().addPrivacyProtocol(new PrivAES128());
			usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
			SecurityModels.getInstance().addSecurityModel(usm);
		}
		return usm;
	}

	private void addLines(ArrayList lines, String name, Variable value)
	{
		String text;
		if (value instanceof OctetString)
		{
			OctetString os = (OctetString) value;
			// Non-printable octets are given as hex. Printable ones are decoded with the platform
			// default charset.
			text = os.isPrintable() ? "\"" + new String(os.getValue()) + "\"" : os.toHexString();
		}
		else if (value instanceof OID)
			text = (leadingDot ? "." : "") + ((OID) value).toDottedString();
		else
			text = value.toString();
		// The limit of -1 keeps trailing empty parts, so "a\r\n" yields "oid=a" and an empty line.
		String[] parts = text.split("\r?\n", -1);
		lines.add(name + "=" + parts[0]);
		for (int i = 1; i < parts.length; i++)
			lines.add(parts[i]);
	}

}
