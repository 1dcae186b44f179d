/*
 * Checks whether a host answers an SNMP query on one fixed OID under any of several community
 * strings, and reports it as a blade-server discovery result. startTest parses a fixed-order
 * argument string into fields, then tries each community through the inherited runSnmpCmdForOid
 * and stops at the first hit. The result is a two-element array: a format header and either one
 * discovery line or null.
 */
package com.eg;

import java.util.StringTokenizer;

public class IBMBladeSvrDiscovery extends EgSnmpDiscovery{

	String serverType;
	String commName;
	String hostName;
	String hostIp;
	
	/**
	 * OID queried once per community string until one succeeds.
	 */
	String IBMBladeSvrDiscoveryOid = ".1.3.6.1.4.1.2.3.51.2.2.7.1";
	String whoami = "manager";
	private String snmpCommunityStrings;
	private String[] communityStrings;
	private int timeOut;

	public static void main(String args[]) {
		IBMBladeSvrDiscovery bsd = new IBMBladeSvrDiscovery();
		String out[] = new String[1];
		out = bsd
				.startTest("-timeout 250 -server IBM_BladeCenter -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:COMMUNITY_STRING");
		if (out != null) {
			for (int j = 0; j < out.length; j++) {
				System.out.println(out[j]);
			}
		}
		out = bsd
				.startTest("-timeout 250 -server IBM_BladeCenter -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:COMMUNITY_STRING");
		if (out != null) {
			for (int j = 0; j < out.length; j++) {
				System.out.println(out[j]);
			}
		}
	}

	public String[] startTest(String param) {
		String[] out;

		StringTokenizer strToke = new StringTokenizer(param, " ");
		int len = strToke.countTokens();
		// Twelve tokens are the six flag/value pairs in fixed order; with fewer, a required pair
		// is absent, so parsing stops here.
		if (len < 12) {
			return null;
		}

		if (strToke.nextToken().equals("-timeout")) {
			this.timeOut = Integer.parseInt(strToke.nextToken());
		} else {
			System.out
					.println("Usage:IBM_BladeCenter -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}
		if (strToke.nextToken().equals("-server")) {
			this.serverType = strToke.nextToken();
			if (strToke.nextToken().equals("-hostIp")) {
				this.hostIp = strToke.nextToken();
				if (strToke.nextToken().equals("-hostName")) {
					this.hostName = strToke.nextToken();
					// skip the "-port" flag and its value
					strToke.nextToken();
					strToke.nextToken();
					if (strToke.nextToken().equals("-snmpCommunity")) {
						this.snmpCommunityStrings = strToke.nextToken();
					} else {
						System.out
								.println("Usage:IBM_BladeCenter -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
						return null;
					}
				} else {
					System.out
							.println("Usage:IBM_BladeCenter -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}
			} else {
				System.out
						.println("Usage:IBM_BladeCenter -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}

		} else {
			System.out
					.println("Usage:IBM_BladeCenter -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

		// out[1] stays null unless a community succeeds, so callers get the header alone when
		// nothing is found.
		out = new String[2];
		out[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
		out[1] = null;

		// An empty value or the literal none means no SNMP probing at all, and the header-only
		// array is returned.
		if (snmpCommunityStrings == null || snmpCommunityStrings.equals("")
				|| snmpCommunityStrings.equals("none")) {
			return out;
		}

		// lets tokenize the string again and see if there are more than one
		// communities
		if (snmpCommunityStrings.indexOf(":") >= 0) {

			// Example: public:private:X yields three trimmed entries; StringTokenizer drops empty
			// segments between consecutive colons.
			strToke = new StringTokenizer(snmpCommunityStrings, ":");
			communityStrings = new String[strToke.countTokens()];

			for (int iCounter = 0; iCounter < communityStrings.length; iCounter++) {
				communityStrings[iCounter] = strToke.nextToken().trim();
			}
		} else {
			communityStrings = new String[1];
			communityStrings[0] = snmpCommunityStrings.trim();

		}

		for (int i=0;i<communityStrings.length;i++){
			boolean isBladeServer = runSnmpCmdForOid(IBMBladeSvrDiscoveryOid,hostIp,timeOut,communityStrings[i]);
			if (isBladeServer == true) {
				// A true result alone is not enough: the inherited lhs array must also be
				// non-empty, otherwise the next community is tried.
				if (lhs != null && lhs.length > 0) {
					out[1] = new String(serverType + ":" + hostName + ":"
							+ "NULL" + "=" + serverType + "," + hostIp + ","
							+ hostName + "," + "NULL" + "," + "no");
					break;
				}
			}
		}

		return out;

	}

}
