/*
 * Probes one host over SNMP by reading a single OID with each supplied community string in turn.
 * startTest parses a fixed-order option string into instance fields, splits the community list,
 * and calls the inherited runSnmpCmdForOid. It returns null on bad input; otherwise it returns a
 * two-element array of the format header plus either null or one discovered-server line. Each call
 * overwrites the fields set by the previous one, so main can reuse one object for two hosts.
 */
package com.eg;

import java.util.StringTokenizer;

public class CisNexusDiscovery extends EgSnmpDiscovery {
	String serverType, commName;
	String hostName, hostIp;
	private String snmpCommunityStrings;
	private String[] communityStrings;
	private int timeOut;
	String NexusDiscoveryOid = ".1.3.6.1.4.1.9.9.109.1.1.1.1.2";
	String whoami = "manager";

	public static void main(String[] args) {
		CisNexusDiscovery o = new CisNexusDiscovery();
		String arr[] = new String[1];
		String output[] = null;
		// The sample has the 12 tokens startTest requires, with port NULL and three communities.
		arr[0] = "-timeout 250 -server Cisco_Nexus_Switch -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:community";
		output = o.startTest(arr[0]);
		if (output != null)
			for (int i = 0; i < output.length; i++)
				System.out.println(output[i]);
		arr[0] = "-timeout 250 -server Cisco_Nexus_Switch -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:community";
		output = o.startTest(arr[0]);
		if (output != null)
			for (int i = 0; i < output.length; i++)
				System.out.println(output[i]);
	}

	public String[] startTest(String inputString) {
		// format=-timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>
		StringTokenizer st = new StringTokenizer(inputString, " ");
		// Fewer than 12 tokens cannot hold the six option/value pairs, so null is returned before
		// any token is consumed. That guarantees that the nextToken calls below find input.
		if (st.countTokens() < 12)
			return null;
		if (st.nextToken().equals("-timeout"))
			timeOut = Integer.parseInt(st.nextToken());
		else {
			System.out
					.println("Usage:CisNexusDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}
		if (st.nextToken().equals("-server"))
			serverType = st.nextToken();
		else {
			System.out
					.println("Usage:CisNexusDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		if (st.nextToken().equals("-hostIp"))
			hostIp = st.nextToken();
		else {
			System.out
					.println("Usage:CisNexusDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		if (st.nextToken().equals("-hostName"))
			hostName = st.nextToken();
		else {
			System.out
					.println("Usage:CisNexusDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		// skip the -port option and its value
		st.nextToken();
		st.nextToken();
		if (st.nextToken().equals("-snmpCommunity"))
			snmpCommunityStrings = st.nextToken();
		else {
			System.out
					.println("Usage:CisNexusDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		String output[] = new String[2];
		output[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
		output[1] = null;
		// With no usable community (null, empty or "none"), the header is returned with a null
		// second entry and no SNMP request is made.
		if (snmpCommunityStrings == null || snmpCommunityStrings.equals("")
				|| snmpCommunityStrings.equals("none"))
			return output;
		// A list without a colon is a single community. Otherwise it is split on colons with empty
		// pieces skipped: "public:private:community" becomes public, private, community.
		if (snmpCommunityStrings.indexOf(":") < 0) {
			communityStrings = new String[1];
			communityStrings[0] = snmpCommunityStrings.trim();
		} else {
			StringTokenizer token = new StringTokenizer(snmpCommunityStrings,
					":");
			communityStrings = new String[token.countTokens()];
			for (int counter = 0; counter < communityStrings.length; counter++) {
				communityStrings[counter] = token.nextToken().trim();
			}
		}
		for (int outCounter = 0; outCounter < communityStrings.length; outCounter++) {
			// Success needs both a true result and a non-empty inherited lhs array. The first
			// community that meets this ends the loop, and later ones are not tried.
			if (runSnmpCmdForOid(NexusDiscoveryOid, hostIp, timeOut,
					communityStrings[outCounter])
					&& lhs != null && lhs.length > 0) {
				output[1] = "" + serverType + ":" + hostName + ":NULL="
						+ serverType + "," + hostIp + "," + hostName
						+ ",NULL,no";
				break;
			}
		}

		return output;
	}

}
