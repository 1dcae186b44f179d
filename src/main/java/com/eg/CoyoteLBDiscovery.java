package com.eg;

import java.util.StringTokenizer;

/**
 * This discovery class tries to find if the agent
 * is Coyote_LB_Discovery by using default OID.
 */

public class CoyoteLBDiscovery extends EgSnmpDiscovery {

	/* Private class attributes */
	private int timeOut;	// Time out for snmp poll

	String serverType;
	String commName;
	String hostName;	    // Host name for the server
	String hostIp;		    // IP of the server node.
	String CoyoteLBDiscoveryOid=".1.3.6.1.4.1.24427.20.20.20.10.10.10.20";		
	// Indicates the role of this class/jvm (manager or agent)
	String whoami = "manager";
	private String snmpCommunityStrings;	// Community strings for the SNMP session
	private String communityStrings[];


	public static void main(String args[]) {
		CoyoteLBDiscovery coyoteLBDiscoveryObj = new CoyoteLBDiscovery();
		String[] results = new String[1];
		results = coyoteLBDiscoveryObj.startTest("-timeout 250 -server Juniper_srx_node -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:community_placeholder" );
		 
		if(results != null){
			for(int i =0; i<results.length;i++){
				System.out.println(results[i]);
			}
		}
		results = coyoteLBDiscoveryObj.startTest("-timeout 250 -server Juniper_srx_node -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:community_placeholder" );
		if(results != null){
			for(int i =0; i<results.length;i++){
				System.out.println(results[i]);
			}
		}
		



	}

	/**
	 * This method gets called when this class is invoked from
	 * an eG agent (on Linux or Windows).
	 */
	public String[] startTest(String discStr) {
		StringTokenizer st = new StringTokenizer(discStr, " ");
		// Twelve tokens are the six flag/value pairs; fewer returns null before any parsing.
		if (st.countTokens() < 12) return null;
		if (st.nextToken().equals("-timeout")) {
			// A missing -timeout flag only prints usage and goes on, so timeOut keeps its previous
			// value. A non-numeric value throws NumberFormatException.
			timeOut = Integer.parseInt(st.nextToken());
		} else {
			System.out.println("Usage:CoyoteLBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}
		if (st.nextToken().equals("-server")) {
			serverType = st.nextToken();
		} else {
                    System.out.println("Usage:CoyoteLBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                    return null;
		}
		if (st.nextToken().equals("-hostIp")) {
			hostIp = st.nextToken();
		} else {
                    System.out.println("Usage:CoyoteLBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                    return null;
		}
		if (st.nextToken().equals("-hostName")) {
			hostName = st.nextToken();
		} else {
                    System.out.println("Usage:CoyoteLBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                    return null;
		}
		// Skip the -port flag
		st.nextToken();
		// Skip the port value
		st.nextToken();
		// Check if this matches the -snmpCommunity flag
		if (st.nextToken().equals("-snmpCommunity")) {
			// The string is split on spaces, so a community string with a space is cut at the
			// space.
			snmpCommunityStrings = st.nextToken();
		} else {
                    System.out.println("Usage:CoyoteLBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                    return null;
		}
		// The format is -- <componentTypeName>:<componentId>=<commonName>
		String[] returnValue = new String[2];
		// Element 0 is always this header; element 1 stays null unless a probe succeeds.
		returnValue[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
		returnValue[1] = null;

		// If no community string is given, return without a match
		if ((snmpCommunityStrings == null) || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")) {
			// An empty value or the literal "none" returns the header with no SNMP call.
			return returnValue;
		}
		// A single community string
		if (snmpCommunityStrings.indexOf(":") < 0) {
			communityStrings = new String[1];
			communityStrings[0] = snmpCommunityStrings.trim();
		} else {
			// SNMP community strings are given in a:b:c:d format
			StringTokenizer snmpCommunityTokens = new StringTokenizer(snmpCommunityStrings, ":");
			// Empty fields between colons are dropped by StringTokenizer, and each string is
			// trimmed.
			communityStrings = new String[snmpCommunityTokens.countTokens()];
			for (int i=0; i<communityStrings.length; i++) {
				communityStrings[i] = snmpCommunityTokens.nextToken().trim();
			}
		}

		// Try with each of the community string on the list to check if the
		// snmp session can be established
		for (int i=0; i<communityStrings.length; i++) {
                    // Any response that fills lhs counts as a match; the value is not inspected.
                    // The first matching community string ends the loop.
                    if (runSnmpCmdForOid(CoyoteLBDiscoveryOid, hostIp, timeOut, communityStrings[i])) {
                        // Check if the lhs tag has been populated with the oid.
                        if ((lhs != null) && (lhs.length > 0)) {

                            returnValue[1] = serverType+":"+hostName+":"+"NULL=" + serverType + "," + hostIp + "," + hostName + "," + "NULL" + "," + "no";
                            break;
                        }
                    }
		}
		return returnValue;

	} //startTest
}
