/*
 * Checks whether a host answers SNMP at one fixed OID and, if it does, builds a discovery record
 * for it. startTest parses a fixed-order option string into instance fields and splits the
 * colon-separated community list. It then tries each community with the inherited runSnmpCmdForOid
 * until one call succeeds with a non-empty lhs. The result pairs a format header with that record,
 * or with null.
 */
package com.eg;

import java.util.StringTokenizer;

public class FastIronDiscovery extends EgSnmpDiscovery {
	
	String serverType;
	String commName;
	String hostName;
	String hostIp;
	String FastIronDiscoveryOid = ".1.3.6.1.4.1.1991.1.1.1.1.1";
	String whoami = "manager";
	private String snmpCommunityStrings;
	private String []communityStrings;
	private int timeOut;
	
	public static void main(String []args) {
		FastIronDiscovery fastIronDiscovery = new FastIronDiscovery();
		String []result = new String[1];
		
		result	=	fastIronDiscovery.startTest("-timeout 250 -server Brocade_FastIron_Switch -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:examplecomm");
		if(result != null)
			for(int i =0; i< result.length; i++) {
				System.out.println(result[i]);
			}
		
		result	=	fastIronDiscovery.startTest("-timeout 250 -server Brocade_FastIron_Switch -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:examplecomm");
		if(result != null)
			for(int i =0; i< result.length; i++) {
				System.out.println(result[i]);
			}
		
	}

	public String[] startTest(String message) {
		
		StringTokenizer st = new StringTokenizer(message, " ");
	
		// Twelve tokens are the six flag/value pairs; without them the later nextToken calls would
		// run out, and any extra tokens are ignored.
		if(st.countTokens() < 12) {
			return null;
		}
		
		String token=st.nextToken();
		
		if(token.equals("-timeout"))
		{
			timeOut=Integer.parseInt(st.nextToken());
			
		}
		else
			System.out.println("Usage:FastIronDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		
		token = st.nextToken();
		if(token.equals("-server"))
		{
			serverType=st.nextToken();
			token=st.nextToken();
			if(token.equals("-hostIp"))
			{
				hostIp=st.nextToken();
				token=st.nextToken();
				if(token.equals("-hostName"))
				{
					hostName=st.nextToken();
					// skip "-port" and its value
					token=st.nextToken();
					token=st.nextToken();
					// This third read is the token after the port value and must be
					// -snmpCommunity; the port itself is never kept, and the record writes NULL in
					// its place.
					token=st.nextToken();
					if(token.equals("-snmpCommunity"))
					{
					snmpCommunityStrings = st.nextToken();		
					}
					else
						{
						System.out.println("Usage:FastIronDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
						return null;
						}
				}
				else
				{
					System.out.println("Usage:FastIronDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}
						
					
			
			}
			else
			{
				System.out.println("Usage:FastIronDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}	
			
		}
		else
		{
			System.out.println("Usage:FastIronDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		
		
		String []discoveredAttrs = new String[2];
		discoveredAttrs[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
		discoveredAttrs[1] = null;
		
		// An empty list or the word none skips the SNMP probe, so the caller gets the header with
		// a null record.
		if(snmpCommunityStrings ==null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")) {
			return discoveredAttrs;
		}
			
		
		
		
		if(snmpCommunityStrings.indexOf(":") <0) {
			communityStrings = new String [1];
			communityStrings[0] = snmpCommunityStrings.trim();
		}
		else {
			// StringTokenizer drops empty pieces, so public::private gives two names, and a value
			// made only of colons gives none, leaving the record null.
			StringTokenizer st1 = new StringTokenizer(snmpCommunityStrings, ":");
			communityStrings = new String[st1.countTokens()];
			for (int i=0; i< communityStrings.length; i++) {
				communityStrings[i] = st1.nextToken().trim();
			}
		}
		
		for(int i=0; i< communityStrings.length; i++) {
			
			// Communities are tried in order and the loop stops at the first success; with
			// public:private:examplecomm, a success with private means examplecomm is never tried.
			if(runSnmpCmdForOid(FastIronDiscoveryOid,hostIp,timeOut, communityStrings[i]) && lhs!=null && lhs.length > 0) {
				discoveredAttrs[1] = serverType+":"+hostName+":NULL="+serverType+","+hostIp+","+hostName+","+"NULL"+","+"no";
				break;
			}
		
	}
		return discoveredAttrs;
	}

	

}
