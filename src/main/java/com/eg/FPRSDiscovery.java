/*
 * Tests one host for an SNMP reply on a fixed OID and, on the first community string that gets a
 * non-empty lhs from the inherited runSnmpCmdForOid, builds a discovery line for the given server
 * type. startTest reads six flag/value pairs in fixed order into instance fields, then turns the
 * colon-separated community option into an array and probes with each entry. main runs two sample
 * inputs through one instance, so the second call replaces the first call's fields.
 */
package com.eg;

import java.util.StringTokenizer;

public class FPRSDiscovery extends EgSnmpDiscovery{

	String serverType;
	String commName;
	String hostName;
	String hostIp;
	String FPRSDiscoveryOid = ".1.3.6.1.4.1.231.2.10.2.2.10.2.2.0";
	String whoami = "manager";

	private String  snmpCommunityStrings;
	private String[]  communityStrings;
	/**
	 * Holds the parsed -timeout value; it is reused as is for every community tried in a call.
	 */
	private int timeOut;

	public static void main (String args[]){
		FPRSDiscovery f  =   new FPRSDiscovery();
		String[] buf = new String[1];
		// This sample passes "FPRSDiscoveryOid" as the server type, so that text heads any result
		// line.
		buf[0] = "-timeout 250 -server FPRSDiscoveryOid -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:COMMUNITY";
		String[] found = f.startTest(buf[0]);
		if(found!=null){
			for(int i=0;i<found.length;i++){
				System.out.println(found[i]);
			}
		}
		buf[0] = "-timeout 250 -server FPRSDiscoveryOid -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:COMMUNITY";
		found = f.startTest(buf[0]);
		if(found!=null){
			for(int i=0;i<found.length;i++){
				System.out.println(found[i]);
			}
		}
	}

	public  String[]   startTest(String args){
		StringTokenizer  stringTokens1 = new StringTokenizer(args," ");
		// Fewer than twelve tokens cannot supply all six pairs, so the call stops here before any
		// nextToken could throw.
		if(stringTokens1.countTokens()<12){
			return null;
		}
		if((stringTokens1.nextToken()).equals("-timeout")){
			timeOut = Integer.parseInt(stringTokens1.nextToken());
		} else {
			System.out.println("Usage:FPRSDiscoveryOid -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}

		if((stringTokens1.nextToken()).equals("-server")){
			serverType  =  stringTokens1.nextToken();
			if((stringTokens1.nextToken()).equals("-hostIp")){
				hostIp      =  stringTokens1.nextToken();
				if((stringTokens1.nextToken()).equals("-hostName")){
					hostName    =  stringTokens1.nextToken();
					// skip "-port" and its value
					stringTokens1.nextToken();
					stringTokens1.nextToken();
					// The port pair is skipped without checks, and this flag must come as the
					// eleventh token.
					if((stringTokens1.nextToken()).equals("-snmpCommunity")){
						snmpCommunityStrings= stringTokens1.nextToken();
					} else {
						System.out.println("Usage:FPRSDiscoveryOid -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
						return null;
					}
				} else {
					System.out.println("Usage:FPRSDiscoveryOid-timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}
			} else {
				System.out.println("Usage:FPRSDiscoveryOid -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
		} else {
			System.out.println("Usage:FPRSDiscoveryOid -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
    }
    String[] returnstrings = new String[2];
    returnstrings[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
    returnstrings[1] = null;
    /* Run the snmp command with the community strings. */
    if (snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")) {
      // Without a usable community no probe is made, and the header alone is returned with a null
      // second slot.
      return returnstrings;
    }
      if (snmpCommunityStrings.indexOf(":") < 0) {
        communityStrings = new String[1];
        communityStrings[0] = snmpCommunityStrings.trim();
      } else {
        StringTokenizer st = new StringTokenizer(snmpCommunityStrings, ":");
        // For "public:private:COMMUNITY" this allocates three slots, each filled with a trimmed
        // piece.
        communityStrings = new String[st.countTokens()];
        for (int i=0; i < communityStrings.length; i++) {
          communityStrings[i] = st.nextToken().trim();
        }
      }
      for (int i=0; i < communityStrings.length; i++) {
        // A false return means this community got nothing, so the loop moves on.
        if (!runSnmpCmdForOid(FPRSDiscoveryOid, hostIp, timeOut, communityStrings[i]))
        {

          continue;
        }
        if (lhs != null && lhs.length > 0) {
          /* The agent responded.  Discover a server. */
          returnstrings[1] = serverType+":"+hostName+":"+"NULL="+serverType+","+hostIp+","+hostName+","+"NULL"+","+"no";
          break;
        } else {
          continue;
        }

      }

	   	// Callers read element 0 as the format and element 1 as the record, null if nothing
	   	// answered.
	   	return returnstrings;

  }
}
