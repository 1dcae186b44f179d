/*
 * Detects a firewall over SNMP. startTest parses a fixed-order option string, splits the community
 * list, and queries one fixed OID on the host with each community in turn until one answers. The
 * query runs through the inherited runSnmpCmdForOid, and its values are read from the inherited
 * lhs field right after each call.
 */
package com.eg;

import java.util.StringTokenizer;

public class SonicFirewallDiscovery extends EgSnmpDiscovery
{
	String serverType;
	String commName;
	String hostName;
	String hostIp;
	String SonicFirewallDiscoveryOid = ".1.3.6.1.4.1.8741.1.3.1";
	String whoami = "manager";
	private String snmpCommunityStrings;
	private String[] communityStrings;
	private int timeOut;
	
	public static void main(String[] args)
	{
		SonicFirewallDiscovery obj = new SonicFirewallDiscovery();
		String arg = "";
		String[] outputVal = new String[1];

		arg = "-timeout 250 -server Sonic_Firewall -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:changeme";
		
		outputVal = obj.startTest(arg);
		if(outputVal != null)
		{
			for(int i=0;i<outputVal.length;i++)
			{
				System.out.println(outputVal[i]);
			}
		}
		arg = "-timeout 250 -server Sonic_Firewall -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:changeme";
		outputVal = obj.startTest(arg);
		if(outputVal != null)
		{
			for(int i=0;i<outputVal.length;i++)
			{
				System.out.println(outputVal[i]);
			}
		}
	}

	/**
	 * Returns null when there are fewer than 12 tokens or a flag after the first is wrong.
	 * Otherwise it returns a two-element array holding the format header and either a discovery
	 * line or null.
	 */
	public String[] startTest(String arg)
	{
		int i;
		String[] serverDetails = new String[2];
		StringTokenizer stTokens = new StringTokenizer(arg, " ");
		// Twelve tokens are six flags with one value each, all consumed by the fixed nextToken
		// calls below.
		if(stTokens.countTokens() < 12)
		{
			return null;
		}
		if(stTokens.nextToken().equals("-timeout"))
		{
			// The timeout is passed to every SNMP call as given, with no lower limit.
			timeOut = Integer.parseInt(stTokens.nextToken());
		}
		else
   			  System.out.println("Usage:SonicFirewallDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>"); 
		if(stTokens.nextToken().equals("-server"))
		{
			serverType = stTokens.nextToken();
		}
		else
		{
   			  System.out.println("Usage:SonicFirewallDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>"); 
   			  return null;
		}
		if(stTokens.nextToken().equals("-hostIp"))
		{
			hostIp = stTokens.nextToken();
		}
		else
		{
   			  System.out.println("Usage:SonicFirewallDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>"); 
   			  return null;
		}
		if(stTokens.nextToken().equals("-hostName"))
		{
			hostName = stTokens.nextToken();
		}
		else
		{
   			  System.out.println("Usage:SonicFirewallDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>"); 
   			  return null;
		}
		// The port option and its value are not used
		stTokens.nextToken();
		stTokens.nextToken();
		if(stTokens.nextToken().equals("-snmpCommunity"))
			snmpCommunityStrings = stTokens.nextToken();
		else
   		{
   			  System.out.println("Usage:SonicFirewallDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>"); 
   			  return null;
   		}
		
		serverDetails[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
		serverDetails[1] = null;
		
		// An empty community string or the word none skips SNMP and returns the header with a null
		// second element.
		if(snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none"))
			return serverDetails;
		// For example, "public:private" gives two trimmed communities, tried in that order.
		if((snmpCommunityStrings.indexOf(":")) < 0)
		{
			communityStrings = new String[1];
			communityStrings[0] = snmpCommunityStrings.trim();
		}
		else
		{
			StringTokenizer tokens = new StringTokenizer(snmpCommunityStrings, ":");
			communityStrings = new String[tokens.countTokens()];
			for(i = 0; i < communityStrings.length; i++)
				communityStrings[i] = tokens.nextToken().trim();
		}
		
		for(i = 0; i < communityStrings.length; i++)
		{
			// A community counts only when the call succeeds and lhs holds at least one value. The
			// first such community writes the line and ends the loop, so later communities are not
			// tried.
			if((runSnmpCmdForOid(SonicFirewallDiscoveryOid, this.hostIp, timeOut, communityStrings[i])) && this.lhs != null && lhs.length > 0)
			{
				serverDetails[1] = serverType + ":" + hostName + ":" + "NULL=" + serverType + "," + hostIp + "," + hostName + "," + "NULL" + "," + "no";
				break;
			}	 
		}
		   		
		return serverDetails;
	}
}
