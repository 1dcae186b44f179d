/*
 * Checks over SNMP whether a host answers for the fixed OID in ciscoLocalDirectorOid and, if it
 * does, reports it as a discovered server. startTest parses a fixed-order argument string, splits
 * the community list and tries each community with the inherited runSnmpCmdForOid until one
 * succeeds with a non-empty rhs. A non-null result has two entries: a format header and either a
 * discovery line or null.
 */
package com.eg;

import java.util.StringTokenizer;

public class LocalDirectorDiscovery extends EgSnmpDiscovery  {

        String serverType,commName,hostName,hostIp;

        String ciscoLocalDirectorOid = ".1.3.6.1.4.1.9.99.1.2.2.1.1";
        String whoami="manager";
        String snmpCommunityStrings;
        /**
         * Rebuilt on each startTest call that has communities to try.
         */
        String communityStrings[];

        private int timeOut;

	public static void main(String args[]) {

		LocalDirectorDiscovery localDirectorDiscovery = new LocalDirectorDiscovery();
		String[] args1 = new String[1];
		args1[0] = "-timeout 100 -server Local_director -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:istl";
		String[] args2 = localDirectorDiscovery.startTest(args1[0]);
		
		if(args2 !=null) {
		for(int i=0;i<args2.length;i++) {
			System.out.println(args2[i]);
		}}
		args1[0] = "-timeout 100 -server Local_director -hostIp 203.0.113.21 -hostName 203.0.113.21 -port NULL -snmpCommunity public:private:istl";
		args2 = localDirectorDiscovery.startTest(args1[0]);
		
		if(args2 !=null) {
		for(int i=0;i<args2.length;i++) {
			System.out.println(args2[i]);
		}}

	}

        public String[] startTest(String param) {

                StringTokenizer st = new StringTokenizer(param, " ");
                String token;
                String[] outputArr = new String[2];

                // Twelve tokens are the six flag-value pairs; fewer returns null before any
                // parsing.
                if(st.countTokens()<12) {
                        return null;
                }

                token = st.nextToken();

                // A wrong first flag only prints usage; parsing goes on with the next token.
                if (token.equals("-timeout")) {
                        timeOut = Integer.parseInt(st.nextToken());
                } else {
                        System.out.println("Usage:CiscoRouterDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                }


                token = st.nextToken();

                if (token.equals("-server")) {
                        serverType = st.nextToken();
                } else {
                        System.out.println("Usage:CiscoRouterDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                        return null;
                }

                token = st.nextToken();


                if (token.equals("-hostIp")) {
                        hostIp = st.nextToken();
                } else {
                        System.out.println("Usage:CiscoRouterDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                        return null;
                }



                token = st.nextToken();


                if (token.equals("-hostName")) {
                        hostName = st.nextToken();
                } else {
                        System.out.println("Usage:CiscoRouterDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                        return null;
                }

                //skip the port argument and its value
                st.nextToken();
                // The port value is never read, so the discovery line always has NULL in the port
                // slot.
                st.nextToken();

                if(st.nextToken().equals("-snmpCommunity")) {
                        snmpCommunityStrings = st.nextToken();
                } else {
                        System.out.println("Usage:CiscoRouterDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                        return null;
               }

		outputArr[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
		outputArr[1] = null;

		// An empty value or none means no SNMP query: the header comes back with a null result
		// entry.
		if(snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")) {
			return outputArr;
		} else {

			// Communities are colon-separated and trimmed; "public:private:istl" from main gives
			// three tries in that order.
			if(snmpCommunityStrings.indexOf(":")<0) {
				communityStrings = new String[1];
				communityStrings[0] = snmpCommunityStrings.trim();
			} else {
				StringTokenizer st1 = new StringTokenizer(snmpCommunityStrings,":");
				communityStrings = new String[st1.countTokens()];
				for(int i = 0;i<communityStrings.length;i++) {
					communityStrings[i] = st1.nextToken().trim();
				}
			}
	         	for(int i = 0;i<communityStrings.length;i++)
        	        {
				// The first community whose query succeeds and leaves rhs with at least one
				// element produces the line and ends the loop; if none does, entry 1 stays null.
				if(runSnmpCmdForOid(ciscoLocalDirectorOid,hostIp,timeOut,communityStrings[i]) && rhs.length >0)
				{
					outputArr[1] = serverType + ":" +  hostName + ":"+ "NULL" + "="
				 + serverType+","+ hostIp +","+ hostName +",NULL,no";
					break;
				}

			}
		}

		return outputArr;

	}

}
