/*
 * Detects a firewall over SNMP for the discovery framework. startTest parses a fixed-order command
 * line, then probes one OID with each configured community string through the inherited
 * runSnmpCmdForOid. Its result array holds a format header first and then either a
 * discovered-server line or null when no community got an answer or none was given. main runs two
 * sample probes and prints their output.
 */
package com.eg;

import java.util.StringTokenizer;

public class CyberFwDiscovery extends EgSnmpDiscovery {

	String serverType;
	String commName;
	String hostName;
	String hostIp;
	/**
	 * Probed once per community string; a true result together with a non-empty inherited lhs
	 * counts as a detected device.
	 */
	String CyberFwDiscoveryOid = ".1.3.6.1.4.1.21067.2.1.2.2.1";
	String whoami = "manager";
	private String snmpCommunityStrings;
	private String [] communityStrings;
    	private int timeOut;

    public static void main(String[] args) {
		CyberFwDiscovery obj = new CyberFwDiscovery();
		String[] samples = new String[1];
		
		String cmdLine = "-timeout 250 -server Cyberoam_Firewall -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:examplecomm";
		samples = obj.startTest(cmdLine);

		if(samples != null) {
			for(int i=0;i < samples.length;i++) {
				System.out.println(samples[i]);
			}
		}
		cmdLine = "-timeout 250 -server Cyberoam_Firewall -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:examplecomm";
		samples = obj.startTest(cmdLine);

		if(samples != null) {
			for(int i=0;i < samples.length;i++) {
				System.out.println(samples[i]);
			}
		}	

	}

	/**
	 * Expects the tokens in the order shown in the usage text and returns null when there are
	 * fewer than 12 space-separated tokens. The -port pair is consumed and ignored. A non-numeric
	 * timeout throws NumberFormatException to the caller.
	 */
	public String[] startTest(String cmdLine) {
		/*
Samples:
-timeout 250 -server <serverType> -hostIp 127.0.0.1 -hostName <hostName> -port 1521 -snmpCommunity none
		*/
		int numTokens = 0;
		StringTokenizer st = new StringTokenizer(cmdLine, " ");
		numTokens = st.countTokens();
		if(numTokens < 12)
			return null;		//bad cmd line
		if(st.nextToken().equals("-timeout")) {
			timeOut =  Integer.parseInt(st.nextToken());
		}
		else {
			System.out.println("Usage:CyberFwDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}
		if(st.nextToken().equals("-server")) {
			serverType = st.nextToken();
		}
		else {
			System.out.println("Usage:CyberFwDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		if(st.nextToken().equals("-hostIp")) {
			hostIp = st.nextToken();
		}
		else {
			System.out.println("Usage:CyberFwDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		if(st.nextToken().equals("-hostName")) {
			hostName = st.nextToken();
		}
		else {
			System.out.println("Usage:CyberFwDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		// the port option and its value are skipped
		st.nextToken();
		st.nextToken();
		if(st.nextToken().equals("-snmpCommunity")) {
			snmpCommunityStrings = st.nextToken();
		}
		else {
			System.out.println("Usage:CyberFwDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
	String[] result = new String[2];
	result[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
	result[1] = null;	
		// With "none", an empty value or no community, nothing is probed and result[1] stays null.
		if (snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")) {
			return result;
		}
		else {
			// A single community is used as given; a colon list such as "public:private" becomes
			// two communities tried in that order.
			if (snmpCommunityStrings.indexOf(":") < 0) {	
				communityStrings = new String[1];
				communityStrings[0] = snmpCommunityStrings.trim();
			}
			else {
				StringTokenizer t = new StringTokenizer(snmpCommunityStrings, ":");
				communityStrings = new String[t.countTokens()];
				for(int i=0;i < communityStrings.length; i++)
					communityStrings[i] = t.nextToken().trim();
			}
			for(int i=0;i < communityStrings.length; i++) {
				// Stops at the first community that gets an answer: with three communities where
				// the second answers, the third is never tried.
				boolean isAlive = runSnmpCmdForOid(CyberFwDiscoveryOid, hostIp, timeOut, communityStrings[i]);
				if(isAlive && lhs != null && lhs.length > 0) {
					// Key and value are split by "=": the key is serverType:hostName:NULL, and the
					// value follows the field order in the result[0] header, with port NULL and
					// isPassive no.
					result[1] = serverType + ":" + hostName + ":NULL=" + serverType + "," + hostIp + "," + hostName + "," + "NULL,no";
					return result;
				}
			}
			return result;
		}
	}
}
