/*
 * Checks by SNMP whether a host answers one fixed OID and, if it does, lists the host as the
 * -server type. The input is one space-separated string of six flag/value pairs. Timeout, server
 * type, host IP and host name are kept in fields, the -port pair is ignored and the -snmpCommunity
 * value is split on colons. Each community goes to the inherited runSnmpCmdForOid in order until
 * one leaves the inherited lhs array non-empty.
 */
package com.eg;

import java.util.StringTokenizer;

public class NetAppNetCacheDiscovery extends EgSnmpDiscovery 
{	
	String serverType;
	String commName;
	String hostName;
	String hostIp;

	private static String netappnetcacheOid = ".1.3.6.1.4.1.789.1.8.3.7";
	private static String whoami = "manager";

	private String snmpCommunityStrings;
	private String[] communityStrings;
	private int timeOut;

	public static void main(String args[])
	{
		NetAppNetCacheDiscovery pd = new NetAppNetCacheDiscovery();
		String[] output = new String[1];
		output = pd.startTest("-timeout 250 -server NetApp_NetCache -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER");
		if(output != null) {	
			for(int i=0; i<output.length; i++)
			{
				System.out.println(output[i]);
			}
		}
		output = pd.startTest("-timeout 250 -server NetApp_NetCache -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER");
		if(output != null) {	
			for(int i=0; i<output.length; i++)
			{
				System.out.println(output[i]);
			}
		}
	}

	public String[] startTest(String input)
	{
		int count,i;
		String[] output;
		StringTokenizer st = new StringTokenizer(input," ");
		count = st.countTokens();
		// A short string, such as one without the -snmpCommunity pair, returns null here, before
		// any of the usage checks below.
		if(count < 12)
			return null;
		String token = st.nextToken();
		if(!token.equals("-timeout")) {
			System.out.println("Usage:NetAppNetCacheDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}
		else
		{
			timeOut = Integer.parseInt(st.nextToken());
		}
		token = st.nextToken();
		if(token.equals("-server"))
		{
			serverType = st.nextToken();
			token = st.nextToken();
			if(token.equals("-hostIp"))
			{
				hostIp = st.nextToken();
				token = st.nextToken();
				if(token.equals("-hostName"))
				{
					hostName = st.nextToken();
					// Consumes -port and its value unchecked; whatever was passed, the entry
					// reports NULL as the port.
					st.nextToken(); // skip for port
					st.nextToken();
					token = st.nextToken();					
					if(token.equals("-snmpCommunity")) {
						snmpCommunityStrings = st.nextToken();
						// Array length is fixed at two: index 0 holds the format header, and index
						// 1 holds the accepted host line or null.
						output = new String[2];
						int counter = 0;
						output[counter++] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
						output[counter] = null;
						// A none or empty value means no SNMP probe is made, and the header-only
						// result is returned.
						if(snmpCommunityStrings != null && !snmpCommunityStrings.equals("") && !snmpCommunityStrings.equals("none")) {
							if(snmpCommunityStrings.indexOf(":") < 0) {
								communityStrings = new String[1];
								communityStrings[0] = snmpCommunityStrings.trim();
							}
							else {
								// For public:private:other the array gets three names, each
								// trimmed of spaces.
								StringTokenizer st2 = new StringTokenizer(snmpCommunityStrings,":");
								communityStrings = new String[st2.countTokens()];
								for(i=0; i<communityStrings.length; i++) {
									communityStrings[i] = st2.nextToken().trim();
								}
							}
						}
						else {
							return output;
						}
						for(i=0; i<communityStrings.length; i++) {
							// A community whose call fails or returns nothing just moves the loop
							// on to the next name.
							if(runSnmpCmdForOid(netappnetcacheOid, hostIp, timeOut, communityStrings[i])) {
								if (lhs != null && lhs.length > 0)
								{
									output[counter] = serverType+":"+hostName+":"+"NULL"+"="+serverType+","+hostIp+","+hostName+","+"NULL"+","+"no";
									break;
								}
							}
						}
						return output;
					}	
					else 
					{
						System.out.println("Usage:NetAppNetCacheDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
						return null;
					}
				}
				else
				{
					System.out.println("Usage:NetAppNetCacheDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}
			}	
			else
			{
				System.out.println("Usage:NetAppNetCacheDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
		}
		else
		{
			System.out.println("Usage:NetAppNetCacheDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
	}
}
