/*
 * Probes a host over SNMP and reports it as a Netscreen discovery record when it answers.
 * startTest parses a fixed-order option string into instance fields and splits the community list.
 * It then tries each community with the inherited runSnmpCmdForOid against netscreenOid until one
 * succeeds. main runs two sample probes on one instance, so the second call overwrites the fields
 * set by the first.
 */
package com.eg;

import java.util.StringTokenizer;

public class NetscreenDiscovery extends EgSnmpDiscovery
{
	String serverType;
	String commName;
	String hostName;
	String hostIp;
	/**
	 * The object identifier queried with every community string.
	 */
	String netscreenOid = ".1.3.6.1.4.1.3224.16.1";
	String whoami = "manager";
	private String snmpCommunityStrings;
	private String[] communityStrings;
	private int timeOut;

	public NetscreenDiscovery()
	{

	}

	public static void main(String args[])
	{
		NetscreenDiscovery netscreenDiscovery = new NetscreenDiscovery();
		String rhLocal[] = new String[1];
		rhLocal = netscreenDiscovery
				.startTest("-timeout 250 -server Netscreen -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:changeme");
		if (rhLocal != null)
		{
			for (int i = 0; i < rhLocal.length; i++)
			{
				System.out.println(rhLocal[i]);
			}
		}
		rhLocal = null;
		rhLocal = netscreenDiscovery
				.startTest("-timeout 250 -server Netscreen -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:changeme");
		if (rhLocal != null)
		{
			for (int i = 0; i < rhLocal.length; i++)
			{
				System.out.println(rhLocal[i]);
			}
		}
		rhLocal = null;
	}

	public String[] startTest(String commandLine)
	{
		StringTokenizer st = new StringTokenizer(commandLine, " ");
		// Fewer than twelve tokens returns null without printing usage. The options must come in
		// the order -timeout, -server, -hostIp, -hostName, -port, -snmpCommunity, each followed by
		// one value.
		if (st.countTokens() < 12)
			return null;
		// A wrong first flag only prints usage. timeOut keeps its previous value and no value
		// token is consumed.
		if (st.nextToken().equals("-timeout"))
			timeOut = Integer.parseInt(st.nextToken());
		else
			System.out
					.println("Usage:NetscreenDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		if (!st.nextToken().equals("-server"))
		{
			System.out
					.println("Usage:NetscreenDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		serverType = st.nextToken();
		if (!st.nextToken().equals("-hostIp"))
		{
			System.out
					.println("Usage:NetscreenDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		hostIp = st.nextToken();
		if (!st.nextToken().equals("-hostName"))
		{
			System.out
					.println("Usage:NetscreenDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		hostName = st.nextToken();
		// skip the -port option and its value
		String temp = st.nextToken();
		temp = st.nextToken();
		if (!st.nextToken().equals("-snmpCommunity"))
		{
			System.out
					.println("Usage:NetscreenDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		snmpCommunityStrings = st.nextToken();
		// Element 0 is a fixed header describing the record layout. Element 1 stays null unless a
		// community gets an answer, and an empty or "none" list returns it still null.
		String returnDataTll[] = new String[2];
		returnDataTll[0] = "Format:name=serverType,hostIp,hostName,portNo,no";
		returnDataTll[1] = null;
		if (snmpCommunityStrings == null || snmpCommunityStrings.equals("")
				|| snmpCommunityStrings.equals("none"))
			return returnDataTll;
		// Colon-separated communities are trimmed and tried in the order written, so a list of
		// three gives up to three attempts.
		if (snmpCommunityStrings.indexOf(":") < 0)
		{
			communityStrings = new String[1];
			communityStrings[0] = snmpCommunityStrings.trim();
		}
		else
		{
			StringTokenizer stTemp = new StringTokenizer(snmpCommunityStrings, ":");
			communityStrings = new String[stTemp.countTokens()];
			for (int i = 0; i < communityStrings.length; i++)
			{
				communityStrings[i] = stTemp.nextToken().trim();
			}
		}
		boolean failFlag = false;
		for (int i = 0; i < communityStrings.length; i++)
		{
			failFlag = runSnmpCmdForOid(netscreenOid, hostIp, timeOut, communityStrings[i]);

			// Success needs runSnmpCmdForOid to return true and the inherited rhs array to be
			// non-empty. The key is serverType:hostName:NULL and the value lists serverType,
			// hostIp, hostName, NULL and "no". The first success stops the loop.
			if (failFlag && (rhs.length > 0))
			{
				returnDataTll[1] = serverType + ":" + hostName + ":" + "NULL" + "=" + serverType + ","
						+ hostIp + "," + hostName + "," + "NULL" + "," + "no";
				break;
			}
		}
		return returnDataTll;
	}
}
