/*
 * Checks whether a host answers an SNMP query for one fixed OID and, if it does, reports the host
 * as a discovered server of the given type. startTest parses a fixed-order argument string and
 * splits the community list on colons. It tries each community in turn through the inherited
 * runSnmpCmdForOid, succeeding on the first that returns true while the inherited lhs array is
 * non-empty. Any non-null result is a two-element array whose first element is a format header.
 * The second element is the discovery record, or null when no community worked. main runs two
 * sample probes and prints what they return.
 */
package com.eg;

import java.util.StringTokenizer;

public class EDirNetServerDiscovery extends EgSnmpDiscovery{
	String serverType;
    String commName;
    String hostName;
    String hostIp;
    /**
     * OID passed to runSnmpCmdForOid for every community tried against the host.
     */
    String EDirNetServerDiscoveryOid = ".1.3.6.1.4.1.23.2.98.1.2.3.1.1.4";
    String whoami = "manager";
    private String snmpCommunityStrings;
    /**
     * Rebuilt by each startTest call from snmpCommunityStrings, with one trimmed entry per
     * colon-separated name.
     */
    private String[] communityStrings;
    private int timeOut;
	
	/**
	 * Expects this order: -timeout t -server type -hostIp ip -hostName name -port p -snmpCommunity
	 * list, twelve tokens split on spaces. Tokens after the twelfth are ignored. Returns null for
	 * too few tokens or for a flag out of place.
	 */
	public String[] startTest(String argString) {
		StringTokenizer args = new StringTokenizer(argString," ");
		if (args.countTokens() < 12) {
                return null;
        }
		
		// A missing -timeout flag only prints usage. timeOut keeps its earlier value, 0 on first
		// use, and the next token is then compared with -server. A non-numeric timeout throws
		// NumberFormatException out of this method.
		if(args.nextToken().equals("-timeout")) {
            this.timeOut = Integer.parseInt(args.nextToken());
		}
		else {
            System.out.println("Usage:EDirNetServerDiscovery -timeout <timeout> -server <serverType> " +
                                               "-hostIp <hostIp> -hostName <hostName> -port <port> " +
                                               "-snmpCommunity <snmpCommunity>");
		}
		
		if(args.nextToken().equals("-server")) {
            this.serverType = args.nextToken();
            if(args.nextToken().equals("-hostIp")) {
			    this.hostIp = args.nextToken();
		        if(args.nextToken().equals("-hostName")) {
			        this.hostName = args.nextToken();
		            // The port flag and value are consumed without any check, and the record below
		            // always writes NULL for the port.
		            args.nextToken(); //For port option
                    args.nextToken(); //For port value
                    if(args.nextToken().equals("-snmpCommunity")) {
				        this.snmpCommunityStrings = args.nextToken();
                        String[] failResult = new String[2];
		                failResult[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
                        failResult[1] = null;
			            // An empty or "none" community list returns the fail result without
			            // sending any SNMP query.
			            if((this.snmpCommunityStrings == null) || (this.snmpCommunityStrings.equals(""))
                                || this.snmpCommunityStrings.equals("none")) {
                            return failResult;
                        }
                        else {
			                if(this.snmpCommunityStrings.indexOf(":") < 0) {
                                this.communityStrings = new String[1];
				                this.communityStrings[0] = this.snmpCommunityStrings.trim();
                            }
                            else {
				                // Example: "public:private:changeme" yields
				                // {"public","private","changeme"}. StringTokenizer skips empty
				                // pieces, so "a::b" yields only two names.
				                StringTokenizer commStringTokens = new StringTokenizer(snmpCommunityStrings,":"); 
                                this.communityStrings = new String[commStringTokens.countTokens()];
			                    for(int commStringOffset = 0 ; commStringOffset < this.communityStrings.length ; ++commStringOffset) {
                                    this.communityStrings[commStringOffset] = commStringTokens.nextToken().trim();
		                        }
                            }
			                // Communities are tried in list order, and the loop stops at the first
			                // that succeeds. lhs is read right after each call, so it reflects
			                // that call's query.
			                for(int commStringOffset = 0 ; commStringOffset < this.communityStrings.length ; ++commStringOffset) {
			                     if(runSnmpCmdForOid(this.EDirNetServerDiscoveryOid,this.hostIp,this.timeOut,this.communityStrings[commStringOffset])&& lhs != null && lhs.length > 0) {
				                    String[] passResult = new String[2];
                                    passResult[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
                                    passResult[1] = this.serverType + ":" + this.hostName + ":" + "NULL" + "=" + this.serverType + "," + this.hostIp + "," + 
                                                    this.hostName + "," + "NULL" + "," + "no"; 
				                    return passResult;
			                    }
		                    }
			                // Reached only when every community failed.
			                return failResult;
                        }
                    }
                    else {
                        System.out.println("Usage:EDirNetServerDiscovery -timeout <timeout> -server <serverType> " +
                                           "-hostIp <hostIp> -hostName <hostName> -port <port> " + 
                                           "-snmpCommunity <snmpCommunity>");
                        return null;
                    }
				}
		        else {
                    System.out.println("Usage:EDirNetServerDiscovery -timeout <timeout> -server <serverType> " +
                                       "-hostIp <hostIp> -hostName <hostName> -port <port> " + 
                                       "-snmpCommunity <snmpCommunity>");
			        return null;
                }
			}
            else {
                System.out.println("Usage:EDirNetServerDiscovery -timeout <timeout> -server <serverType> " +
                                   "-hostIp <hostIp> -hostName <hostName> -port <port> " + 
                                   "-snmpCommunity <snmpCommunity>");
                return null;
            }
		}
		else {
                System.out.println("Usage:EDirNetServerDiscovery -timeout <timeout> -server <serverType> " +
                                   "-hostIp <hostIp> -hostName <hostName> -port <port> " + 
                                   "-snmpCommunity <snmpCommunity>");
                return null;
        }
	}
	
	/**
	 * Probes two sample hosts with three communities each. A null result prints nothing, and a
	 * failed probe prints the header followed by "null".
	 */
	public static void main(String[] args) {
		EDirNetServerDiscovery eDirNetServerDiscovery = new EDirNetServerDiscovery();
		String[] checkServers = new String[1];
		String exeString = "-timeout 250 -server EDirectory_netware_server -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:changeme";
		checkServers =	eDirNetServerDiscovery.startTest(exeString);
		if(checkServers != null) {
            for(int checkServersOffset = 0; checkServersOffset < checkServers.length; ++checkServersOffset) {
                System.out.println(checkServers[checkServersOffset]);        
            }
        }
        exeString = "-timeout 250 -server EDirectory_netware_server -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:changeme";
        checkServers =  eDirNetServerDiscovery.startTest(exeString);
        if(checkServers != null) {
            for(int checkServersOffset = 0; checkServersOffset < checkServers.length; ++checkServersOffset) {
                System.out.println(checkServers[checkServersOffset]);
            }
        }
	}
}
