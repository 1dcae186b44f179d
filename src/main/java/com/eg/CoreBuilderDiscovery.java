package com.eg;

import java.util.StringTokenizer;

/**
 * This discovery class tries to find if the SNMP agent on a host
 * is a 3Com-CoreBuilder server. The assumption is that the default discovery
 * engine (without using SNMP) will find the IP and host-name of the server node.
 * This discovery class then checks if the SNMP system description contains
 * "corebuilder". If it does, then this class returns a mapping for the server.
 * It can also be run from the command line for debugging.
 */
public class CoreBuilderDiscovery extends EgSnmpDiscovery {

	/* Private class attributes */
	private int timeOut;	// Time out for snmp poll

	String serverType;
	String commName;
	String hostName;	    // Host name for the server
	String hostIp;		    // IP of the server node.
	// System description oid, checked for a CoreBuilder response
	private static String corebuilderOid = ".1.3.6.1.2.1.1.1";
	// Indicates the role of this class/jvm (manager or agent)
	private static String whoami = "manager";
	private String snmpCommunityStrings;	// Community strings for the SNMP session
	private String communityStrings[];


	public static void main(String args[]) {
		CoreBuilderDiscovery coreBuilderDiscoveryObj = new CoreBuilderDiscovery();
		String[] results = new String[1];
		results = coreBuilderDiscoveryObj.startTest("-timeout 250 -server 3Com_core_builder -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:community_placeholder" );
		if(results != null){
			for(int i =0; i<results.length;i++){
				System.out.println(results[i]);
			}
		}
		results = coreBuilderDiscoveryObj.startTest("-timeout 250 -server 3Com_core_builder -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:community_placeholder" );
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
		// Twelve tokens are six flag/value pairs; a shorter string returns null before any token
		// is read, so nextToken below cannot run out on the fixed layout.
		if (st.countTokens() < 12) return null;
		if (st.nextToken().equals("-timeout")) {
			// A missing -timeout flag only prints usage and carries on, leaving timeOut at its
			// previous value (0 on a fresh object), and the value token is then read as the next
			// flag. A non-numeric value throws NumberFormatException out of this method.
			timeOut = Integer.parseInt(st.nextToken());
		} else {
			System.out.println("Usage:CoreBuilderDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}
		if (st.nextToken().equals("-server")) {
			serverType = st.nextToken();
		} else {
			System.out.println("Usage:CoreBuilderDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		if (st.nextToken().equals("-hostIp")) {
			hostIp = st.nextToken();
		} else {
			System.out.println("Usage:CoreBuilderDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		if (st.nextToken().equals("-hostName")) {
			hostName = st.nextToken();
		} else {
			System.out.println("Usage:CoreBuilderDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		// Skip the -port flag
		st.nextToken();
		// Skip the port value
		st.nextToken();
		// Check if this matches the -snmpCommunity flag
		if (st.nextToken().equals("-snmpCommunity")) {
			// Only the first token after the flag is taken; the string is split on spaces, so a
			// community string containing a space is cut at the space.
			snmpCommunityStrings = st.nextToken();
		} else {
			System.out.println("Usage:CoreBuilderDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		// The format is -- <componentTypeName>:<componentId>=<commonName>
		String[] returnValue = new String[2];
		// Element 0 is always the format header; element 1 stays null unless a probe matches, so
		// callers must handle a null second entry.
		returnValue[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
		returnValue[1] = null;

		// If no community string is given, return without a match
		if ((snmpCommunityStrings == null) || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")) {
			// The literal "none" is treated like an empty value: the header is returned with no
			// match and no SNMP call is made.
			return returnValue;
		}
		// A single community string
		if (snmpCommunityStrings.indexOf(":") < 0) {
			communityStrings = new String[1];
			communityStrings[0] = snmpCommunityStrings.trim();
		} else {
			// SNMP community strings are given in a:b:c:d format
			StringTokenizer snmpCommunityTokens = new StringTokenizer(snmpCommunityStrings, ":");
			// StringTokenizer drops empty fields, so "a::b" yields two strings, not three. Each is
			// trimmed before use.
			communityStrings = new String[snmpCommunityTokens.countTokens()];
			for (int i=0; i<communityStrings.length; i++) {
				communityStrings[i] = snmpCommunityTokens.nextToken().trim();
			}
		}

		// Try with each of the community string on the list to check if the
		// snmp session can be established
		for (int i=0; i<communityStrings.length; i++) {
			// Strings are tried in the given order and the first match stops the loop, so later
			// strings are never probed once one succeeds.
			if (runSnmpCmdForOid(corebuilderOid, hostIp, timeOut, communityStrings[i])) {
				// Check if the lhs and rhs tags have been correctly populated with oid and its value.
				if ((lhs != null) && (lhs.length > 0)) {
					// Check if the response mentions "corebuilder". If it does, then we have found a CoreBuilder. Else, not.
					if (rhs[0].toLowerCase().indexOf("corebuilder") >= 0) {
						returnValue[1] = serverType+":"+hostName+":"+"NULL=" + serverType + "," + hostIp + "," + hostName + "," + "NULL" + "," + "no";
						break;
					}
				}
			}
		}
		return returnValue;

	} //startTest
} //CoreBuilderDiscovery
