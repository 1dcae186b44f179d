/*
 * Checks over SNMP whether a host answers for netwareserverOid and, if so, returns a discovery
 * record for it. startTest reads options in a fixed order into instance fields and splits the
 * community list. It tries each community with the inherited runSnmpCmdForOid, stopping at the
 * first success. The constructor is package-private, so instances are created within com.eg. main
 * runs two sample probes on one object, reusing its fields.
 */
package com.eg;

import java.util.StringTokenizer;

/**
 * Discovers Netware servers by querying their SNMP OID.
 */
public class NetwareServerDiscovery extends EgSnmpDiscovery
{
	String serverType;
	String commName;
	String hostName;
	String hostIp;
	private static String netwareserverOid = ".1.3.6.1.4.1.23.2.28.2.13";
	private static String whoami = "manager";
	private String snmpCommunityStrings;
	private String[] communityStrings;
	private int timeOut;
	
	NetwareServerDiscovery()
	{

	}

	/**
	 * main method to test NetwareServerDiscovery
	 * 
	 * @param args
	 */
	public static void main(String args[]) 
	{
		NetwareServerDiscovery netwareserverdiscovery = new NetwareServerDiscovery();
		String rhLocal[] = new String[1];
		rhLocal = netwareserverdiscovery
		.startTest("-timeout 250 -server Netware_Server -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:changeme");
		if (rhLocal != null)
		{
			for (int i = 0;i < rhLocal.length;i++)
			{
				System.out.println(rhLocal[i]);
			}
		}
		rhLocal = null;
		rhLocal = netwareserverdiscovery
		.startTest("-timeout 250 -server Netware_Server -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:changeme");
		if (rhLocal != null)
		{
			for (int i = 0;i < rhLocal.length;i++)
			{
				System.out.println(rhLocal[i]);
			}
		}
		rhLocal = null;
	}

	

	/**
	 * This method validates the input parameters and stores them in the variables.
	 * Prints the usage if any parameter is missing
	 * 
	 * @param commandLine
	 * Type:String
	 * @return
	 * Type:String[]
	 */
	public String[] startTest(String commandLine) 
	{
		StringTokenizer st = new StringTokenizer(commandLine," ");
		// Null is returned without a message when fewer than twelve space-separated tokens are
		// given. After that each flag is checked in its fixed position.
		if (st.countTokens() < 12)
			return null;
		// A bad -timeout flag prints usage but continues, leaving timeOut at its earlier value.
		// Every later flag mismatch prints usage and returns null.
		if(st.nextToken().equals("-timeout"))
			timeOut = Integer.parseInt(st.nextToken());
		else
			System.out.println("Usage:NetwareServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		if((st.nextToken()).equals("-server"))
			serverType = st.nextToken();
		else
		{
			System.out.println("Usage:NetwareServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		if((st.nextToken()).equals("-hostIp"))
			hostIp = st.nextToken();
		else
		{
			System.out.println("Usage:NetwareServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		if((st.nextToken()).equals("-hostName"))
			hostName = st.nextToken();
		else
		{
			System.out.println("Usage:NetwareServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		// skip the -port option and its value
		String temp = st.nextToken();
		// The port value is discarded, and the record always reports port NULL.
		temp = st.nextToken();
		if(!(st.nextToken()).equals("-snmpCommunity"))
		{
			System.out.println("Usage:NetwareServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		snmpCommunityStrings =st.nextToken();
		String returnDataTll[] = new String[2];
		// The header names the last field isPassive, and the record built below always fills it
		// with "no".
		returnDataTll[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
		returnDataTll[1] = null;
		// An empty or "none" community list returns the header with a null record and makes no
		// SNMP call.
		if(snmpCommunityStrings == null ||
			snmpCommunityStrings.equals("") ||
			snmpCommunityStrings.equals("none"))
			return returnDataTll;
		if(snmpCommunityStrings.indexOf(":") < 0)
		{
			communityStrings = new String[1];
			communityStrings[0] = snmpCommunityStrings.trim();
		}
		else
		{
			// Communities are split on colons and trimmed, so a list of three gives up to three
			// attempts in the order written.
			StringTokenizer stTemp = new StringTokenizer(snmpCommunityStrings,":");
			communityStrings = new String[stTemp.countTokens()];
			for(int i = 0;i < communityStrings.length;i++)
			{
				communityStrings[i] =stTemp.nextToken().trim();
			}
		}
		boolean failFlag = false;
		for(int i = 0;i < communityStrings.length;i++)
		{
			failFlag = runSnmpCmdForOid(netwareserverOid,hostIp,timeOut,communityStrings[i]);
			
			// A record is built only when runSnmpCmdForOid returns true and the inherited lhs
			// array is non-null and non-empty. For serverType Netware_Server the key is
			// Netware_Server, then the hostName, then NULL, joined by colons. The first match ends
			// the loop.
			if(failFlag && (lhs != null && lhs.length > 0))
			{
				returnDataTll[1] = serverType+":"+hostName+":"+"NULL"+"="+serverType+","+hostIp+","+hostName+","+"NULL"+","+"no";
				break;
			}
		}
		return returnDataTll;
	}
}
