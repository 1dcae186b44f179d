/*
 * Checks whether one host answers the SNMP OID in DellNSDiscoveryOid and, if so, reports it as a
 * server entry. startTest reads a fixed-order option string into instance fields and splits the
 * colon-separated community list. It then calls the inherited runSnmpCmdForOid per community until
 * one succeeds and leaves a non-empty lhs. It returns a format header plus either one entry or
 * null.
 */
package com.eg;

import java.util.StringTokenizer;

public class DellNSDiscovery extends EgSnmpDiscovery {

	String serverType;

	String commName;

	String hostName;

	String hostIp;

	String DellNSDiscoveryOid = ".1.3.6.1.4.1.674.10895.5000.2.6132.1.1.1.1.4.12";

	String whoami = "manager";

	private String snmpCommunityStrings;

	private String[] communityStrings;

	private int timeOut;

	/**
	 * Runs two sample probes and prints each element; a null entry prints as "null".
	 */
	public static void main(String[] args) {
		DellNSDiscovery dellNSDiscovery = new DellNSDiscovery();
		String[] resultfinal = new String[1];

		String[] str = dellNSDiscovery
				.startTest("-timeout 250 -server DellNSDiscovery -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:secret");

		if (str != null) {
			for (int i = 0; i < str.length; i++)
				System.out.println(str[i]);
		}

		str = dellNSDiscovery
				.startTest("-timeout 250 -server DellNSDiscovery -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:secret");

		if (str != null) {
			for (int i = 0; i < str.length; i++)
				System.out.println(str[i]);
		}

	}

	/**
	 * Expects -timeout, -server, -hostIp, -hostName, -port, -snmpCommunity in exactly this order,
	 * each followed by one value. Fields keep their values across calls.
	 */
	public String[] startTest(String param) {
		StringTokenizer tokens = new StringTokenizer(param, " ");
		// Twelve tokens are six option names plus their values; any fewer returns null at once.
		if (tokens.countTokens() < 12)
			return null;
		String s = tokens.nextToken();

		if (s.equals("-timeout"))
			timeOut = Integer.parseInt(tokens.nextToken());
		else
			System.out
					.println("Usage:DellNSDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");

		s = tokens.nextToken();

		if (s.equals("-server"))
			serverType = tokens.nextToken();
		else {
			System.out
					.println("Usage:DellNSDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

		s = tokens.nextToken();

		if (s.equals("-hostIp"))
			hostIp = tokens.nextToken();
		else {
			System.out
					.println("Usage:DellNSDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

		s = tokens.nextToken();

		if (s.equals("-hostName"))
			hostName = tokens.nextToken();
		else {
			System.out
					.println("Usage:DellNSDiscovery-timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

		// the -port option and its value are skipped
		s = tokens.nextToken();

		s = tokens.nextToken();

		s = tokens.nextToken();

		if (s.equals("-snmpCommunity"))
			snmpCommunityStrings = tokens.nextToken();
		else {
			System.out
					.println("Usage:DellNSDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

		String[] resultfinal = new String[2];

		resultfinal[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";

		resultfinal[1] = null;

		// With no list or the word "none", no SNMP call is made and the second entry stays null.
		if (snmpCommunityStrings == null || snmpCommunityStrings.equals("")
				|| snmpCommunityStrings.equals("none"))
			return resultfinal;

		else {
			// Example: "public:private:secret" yields ["public","private","secret"]. A value
			// without a colon is used whole after trimming. Empty pieces such as in "a::b" are
			// dropped by StringTokenizer.
			if (snmpCommunityStrings.indexOf(":") < 0) {
				communityStrings = new String[1];

				communityStrings[0] = snmpCommunityStrings.trim();
			} else {
				tokens = new StringTokenizer(snmpCommunityStrings, ":");

				communityStrings = new String[tokens.countTokens()];

				for (int i = 0; i < communityStrings.length; i++)
					communityStrings[i] = tokens.nextToken().trim();
			}

			for (int i = 0; i < communityStrings.length; i++) {
				if (this.runSnmpCmdForOid(DellNSDiscoveryOid, hostIp, timeOut,
						communityStrings[i])) {
					// runSnmpCmdForOid must return true and lhs must be non-null and non-empty
					// before the host counts as found.
					if (lhs != null && lhs.length > 0) {
						resultfinal[1] = serverType + ":" + hostName
								+ ":NULL=" + serverType + "," + hostIp + ","
								+ hostName + "," + "NULL" + ",no";

						// The first community that works ends the search.
						break;
					}

				}

			}
			return resultfinal;
		}
	}
}
