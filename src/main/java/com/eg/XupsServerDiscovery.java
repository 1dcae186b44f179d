/*
 * Checks over SNMP whether a host answers for a fixed OID and, if it does, returns a discovery
 * entry for it. startTest parses a fixed-order option string, tries each community string in turn
 * through the inherited runSnmpCmdForOid, and stops at the first one after which the inherited lhs
 * array holds data.
 */
package com.eg;

import java.util.StringTokenizer;

public class XupsServerDiscovery extends EgSnmpDiscovery
{
	String serverType;
	String commName;
	String hostName;
	String hostIp;

	/**
	 * Queried once per community string until one yields data.
	 */
	String XupsServerDiscoveryOid = ".1.3.6.1.4.1.534.1.2.1";
	String whoami = "manager";

	private String snmpCommunityStrings;
	private String[] communityStrings;
	private int timeOut;

    /**
     * Runs the SNMP discovery for a Xups server.
     *
     * @param input the discovery arguments
     * @return String[]
     */
	public String[] startTest(String input)
	{

	    StringTokenizer disToken = new StringTokenizer(input , " ");

		// Twelve tokens are six options with one value each, read in the fixed order -timeout,
		// -server, -hostIp, -hostName, -port, -snmpCommunity; extra tokens are ignored.
		if (disToken.countTokens() < 12)
			return null;

		String xstring = disToken.nextToken(); // -timeout
		if (xstring.equals("-timeout"))
		{
			// A non-numeric timeout throws NumberFormatException out of startTest.
			timeOut = Integer.parseInt(disToken.nextToken());
		}
		else
		{
			// A wrong first option only prints usage; parsing goes on and timeOut keeps its
			// earlier value.
			System.out.println("Usage:XupsServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}
		xstring = disToken.nextToken(); // -server

		if (xstring.equals("-server"))
		{
			serverType = disToken.nextToken(); // PrimarySNMP
		}
		else
		{
			System.out.println("Usage:XupsServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		xstring = disToken.nextToken();  // -hostIp

		if (xstring.equals("-hostIp"))
		{
			hostIp = disToken.nextToken();
		}
		else
		{
			System.out.println("Usage:XupsServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		xstring = disToken.nextToken();  // -hostName

		if (xstring.equals("-hostName"))
		{
			hostName = disToken.nextToken();
		}
		else
		{
			System.out.println("Usage:XupsServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		// The -port option and its value are consumed without any check.
		xstring = disToken.nextToken(); // -port
		xstring = disToken.nextToken(); // xxxx
		xstring = disToken.nextToken(); // -snmpCommunity

		if (xstring.equals("-snmpCommunity"))
		{
			snmpCommunityStrings = disToken.nextToken(); // public
		}
		else
		{
			System.out.println("Usage:XupsServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		// Element 0 is always the format line; element 1 stays null unless a community string gets
		// an answer.
		String[] tempstr = new String[2];
		tempstr[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
		tempstr[1] = null;

		// A null, empty or "none" community skips SNMP altogether.
		if (snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none"))
			return tempstr;

		if (snmpCommunityStrings.indexOf(":") < 0)
		{
			communityStrings = new String[1];
			communityStrings[0] = snmpCommunityStrings.trim();
		}
		else
		{
			// Colon-separated list with each part trimmed; for example "public:private" gives two
			// tries in that order.
			StringTokenizer st1 = new StringTokenizer(snmpCommunityStrings, ":");
			communityStrings = new String[st1.countTokens()];
			for (int i = 0; i < communityStrings.length; i++)
			{
				communityStrings[i] = st1.nextToken().trim();
			}
		}

		for (int j = 0; j < communityStrings.length; j++)
		{
			if (runSnmpCmdForOid (XupsServerDiscoveryOid, hostIp, timeOut, communityStrings[j]) && lhs != null && lhs.length > 0)
			{
				tempstr[1] = serverType + ":" + hostName + ":NULL" + "=" + serverType + "," + hostIp + "," + hostName + ","+ "NULL" + ",no";
				break;
			}
		}

		return tempstr;

	}

    /**
     * This is main method for testing this class .
     *
     * @param args unused
     */
	public static void main(String[] args)
	{
		// One instance serves both calls, so fields parsed by the first call are overwritten by
		// the second.
		XupsServerDiscovery ms = new XupsServerDiscovery();
		String[] args1 = new String[1];
		String str = "-timeout 250 -server Xups_Server -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER";
		String[] argsArray = ms.startTest(str);
		if (argsArray != null)
		{
			for (int i = 0; i < argsArray.length; i++)
				System.out.println(argsArray[i]);
		}
		str = "-timeout 250 -server Xups_Server -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER";
		argsArray = ms.startTest(str);
		if (argsArray != null)
		{
			for (int i = 0; i < argsArray.length; i++)
				System.out.println(argsArray[i]);
		}
	}
}
