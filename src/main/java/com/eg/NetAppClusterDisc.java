/*
 * Decides by SNMP whether a host should be reported as the type named by -server. startTest parses
 * the argument string and splits the colon-separated community list. For each community it queries
 * the first OID, and if the first returned value contains either text marker, it queries the
 * second OID. The host is accepted only when that second value contains hostIp. Results are read
 * from the inherited lhs and rhs arrays right after each successful runSnmpCmdForOid call.
 */
package com.eg;

import java.util.StringTokenizer;

public class NetAppClusterDisc extends EgSnmpDiscovery 
{	
	String serverType;
	String commName;
	String hostName;
	String hostIp;

	String NetAppClusterDiscoveryOid = ".1.3.6.1.4.1.789.1.1.2";
	String NetAppAdminGuiUrl = ".1.3.6.1.4.1.789.1.1.7";

	String whoami = "manager";

	private String snmpCommunityStrings;
	private String[] communityStrings;
	private int timeOut;

	public static void main(String args[])
	{
		NetAppClusterDisc obj = new NetAppClusterDisc();
		String[] output = new String[1];
		output = obj.startTest("-timeout 250 -server NetAppCluster -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER");
		if(output != null) {	
			for(int i=0; i<output.length; i++)
			{
				System.out.println(output[i]);
			}
		}
		output = obj.startTest("-timeout 250 -server NetAppCluster -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER");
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
		// -timeout t -server s -hostIp i -hostName h -port p -snmpCommunity c is exactly twelve
		// tokens; anything shorter returns null before a token is read.
		if(count < 12)
			return null;
		String token = st.nextToken();
		if(!token.equals("-timeout")) {
			System.out.println("Usage:NetAppCluster -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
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
					// The -port flag and its value are consumed unchecked; the reported port is
					// always the literal NULL.
					st.nextToken(); // skip for port
					st.nextToken();
					token = st.nextToken();					
					if(token.equals("-snmpCommunity")) {
						snmpCommunityStrings = st.nextToken();
						// The result always has two slots: the format header, then an entry that
						// stays null unless the host is accepted.
						output = new String[2];
						int counter = 0;
						output[counter++] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
						output[counter] = null;
						// An empty or none value returns the header with a null entry and skips
						// probing; public:private:x becomes three trimmed names tried in order.
						if(snmpCommunityStrings != null && !snmpCommunityStrings.equals("") && !snmpCommunityStrings.equals("none")) {
							if(snmpCommunityStrings.indexOf(":") < 0) {
								communityStrings = new String[1];
								communityStrings[0] = snmpCommunityStrings.trim();
							}
							else {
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
							// A community that fails, returns nothing or lacks a marker moves the
							// loop on to the next name rather than ending the search.
							if(runSnmpCmdForOid(NetAppClusterDiscoveryOid, hostIp, timeOut, communityStrings[i])) {
								if (lhs != null && lhs.length > 0)
								{
									String myString = rhs[0];
									// rhs[0] is the first value returned for the discovery OID,
									// and it must hold one of the two markers before the second
									// OID is asked.
									if(myString.indexOf("8.3") >= 0 ||
											myString.indexOf("Cluster-Mode") >= 0) {
										if(runSnmpCmdForOid(NetAppAdminGuiUrl, hostIp, timeOut, communityStrings[i])) {
											if (lhs != null && lhs.length > 0)
											{
												// Acceptance needs the host's own IP to appear
												// inside the value from the second OID.
												if (rhs[0].indexOf(hostIp)>=0)
												{
													output[counter] = serverType+":"+hostName+":"+"NULL"+"="+serverType+","+hostIp+","+hostName+","+"NULL"+","+"no";
													return output;
												}

											}
										}
									}
								}
							}
						}
						return output;
					}	
					else 
					{
						System.out.println("Usage:NetAppCluster -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
						return null;
					}
				}
				else
				{
					System.out.println("Usage:NetAppCluster -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}
			}	
			else
			{
				System.out.println("Usage:NetAppCluster -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
		}
		else
		{
			System.out.println("Usage:NetAppCluster -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
	}
}
