/*
 * Reports a host as a discovered server when an SNMP query on a fixed OID succeeds with one of
 * several community strings. startTest parses the option string strictly in order, storing values
 * in instance fields that later calls overwrite. It then walks the colon-separated communities,
 * calling the inherited runSnmpCmdForOid and checking the inherited lhs array after each success,
 * and fills the second result slot at the first community that produces data.
 */
package com.eg;

import java.util.StringTokenizer;

public class F5TrafficMgrDiscovery extends EgSnmpDiscovery{

	String serverType;
	String commName;
	String hostName;
	String hostIp;
	String F5TrafficMgrDiscoveryOid = ".1.3.6.1.4.1.3375.2.1.3.1.2.1.3";
	String whoami = "manager";

	private String  snmpCommunityStrings;
	private String[]  communityStrings;
	/**
	 * Zero on a fresh instance until a -timeout option has been parsed.
	 */
	private int timeOut;

	public static void main (String args[]){
		F5TrafficMgrDiscovery f  =   new F5TrafficMgrDiscovery();
		String[] buf = new String[1];
		buf[0] = "-timeout 250 -server F5TrafficManager -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:COMMUNITY";
		String[] found = f.startTest(buf[0]);
		// Guards against the null that startTest returns for a short or malformed option string.
		if(found!=null){
			for(int i=0;i<found.length;i++){
				System.out.println(found[i]);
			}
		}
		buf[0] = "-timeout 250 -server F5TrafficManager -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:COMMUNITY";
		found = f.startTest(buf[0]);
		if(found!=null){
			for(int i=0;i<found.length;i++){
				System.out.println(found[i]);
			}
		}
	}

	public  String[]   startTest(String args){
		StringTokenizer  stringTokens1 = new StringTokenizer(args," ");
		// The twelve tokens cover -timeout, -server, -hostIp, -hostName, the port pair and
		// -snmpCommunity, each with its value.
		if(stringTokens1.countTokens()<12){
			return null;
		}
		if((stringTokens1.nextToken()).equals("-timeout")){
			timeOut = Integer.parseInt(stringTokens1.nextToken());
		} else {
			// Parsing carries on after this message rather than returning, and the unconsumed
			// token is then checked against -server.
			System.out.println("Usage:F5TrafficMgrDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}

		if((stringTokens1.nextToken()).equals("-server")){
			serverType  =  stringTokens1.nextToken();
			if((stringTokens1.nextToken()).equals("-hostIp")){
				hostIp      =  stringTokens1.nextToken();
				if((stringTokens1.nextToken()).equals("-hostName")){
					hostName    =  stringTokens1.nextToken();
					// skip "-port" and its value
					stringTokens1.nextToken();
					// Two tokens are skipped regardless of what they are.
					stringTokens1.nextToken();
					if((stringTokens1.nextToken()).equals("-snmpCommunity")){
						snmpCommunityStrings= stringTokens1.nextToken();
					} else {
						System.out.println("Usage:F5TrafficMgrDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
						return null;
					}
				} else {
					System.out.println("Usage:F5TrafficMgrDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}
			} else {
				System.out.println("Usage:F5TrafficMgrDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
		} else {
			System.out.println("Usage:F5TrafficMgrDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
    }
    String[] returnstrings = new String[2];
    returnstrings[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
    returnstrings[1] = null;
    /* Run the snmp command with the community strings. */
    if (snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")) {
      // A null, empty or "none" community means no query is made.
      return returnstrings;
    }
      if (snmpCommunityStrings.indexOf(":") < 0) {
        communityStrings = new String[1];
        communityStrings[0] = snmpCommunityStrings.trim();
      } else {
        StringTokenizer st = new StringTokenizer(snmpCommunityStrings, ":");
        // StringTokenizer ignores empty pieces, so a trailing colon as in "public:" leaves a
        // one-element list.
        communityStrings = new String[st.countTokens()];
        for (int i=0; i < communityStrings.length; i++) {
          communityStrings[i] = st.nextToken().trim();
        }
      }
      for (int i=0; i < communityStrings.length; i++) {
        if (!runSnmpCmdForOid(F5TrafficMgrDiscoveryOid, hostIp, timeOut, communityStrings[i]))
        {

          continue;
        }
        // An empty or null lhs after a successful call counts as no answer, and the loop tries the
        // next community.
        if (lhs != null && lhs.length > 0) {
          /* The agent responded.  Discover a server. */
          returnstrings[1] = serverType+":"+hostName+":"+"NULL="+serverType+","+hostIp+","+hostName+","+"NULL"+","+"no";
          // Fields of the line follow the header: serverType, hostIp, hostName, port NULL, and
          // "no" in the isPassive position.
          break;
        } else {
          continue;
        }

      }

	   	// Element 1 remains null when no community produced data.
	   	return returnstrings;

  }
}
