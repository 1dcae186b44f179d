/*
 * Probes a host over SNMP for one fixed OID and reports it as a discovered server when any of the
 * given community strings gets an answer. startTest parses a space-separated option string whose
 * options must come in a fixed order, keeps the values in instance fields, and tries the community
 * strings one at a time through the inherited runSnmpCmdForOid, reading the inherited lhs array
 * for a non-empty reply. main runs two sample probes and prints each returned line.
 */
package com.eg;

import java.util.StringTokenizer;

public class MITKRDiscovery extends EgSnmpDiscovery {

	String serverType ;
	String commName ;
	String hostName;
	String hostIp;
	
    /**
     * The one OID queried for each community string; a non-empty answer to it counts as detection.
     */
    String MITKRDiscoveryOid = ".1.3.6.1.4.1.14988.1.1.7.3.0";
    
    
    String whoami = "manager";
	
    /* Snmp Specific members */
	private String     snmpCommunityStrings;     /* To check if there are possible community strings */
	private String[]   communityStrings;
	
	/**
	 * Parsed from the -timeout value and passed unchanged to every SNMP call of the same startTest
	 * run.
	 */
	private int               timeOut;  /* Timeout for the snmp calls */

    
	public static void main(String[] args) {
		
		MITKRDiscovery t = new MITKRDiscovery();
		
		String outvalue[] = new String[1];
		
		
		
	    outvalue = t.startTest("-timeout 250 -server MITKRDiscovery -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:CHANGE_ME");
		 
	    if (outvalue != null) {
	    	
	    	for (int i = 0; i < outvalue.length; i++) {	    		
	    		System.out.println(outvalue[i]);	    		
	         } 	        
	    }
	    
	    
	    outvalue = t.startTest("-timeout 250 -server MITKRDiscovery -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:CHANGE_ME");
		 
	    if (outvalue != null) {
	    	
	    	for (int i = 0; i < outvalue.length; i++) {	    		
	    		System.out.println(outvalue[i]);	    		
	         } 	        
	    }

	}
	
	
	    public String[] startTest(String input) {
			
			StringTokenizer stk = new StringTokenizer(input, " ");

			// Twelve tokens are the six option names plus their values; fewer returns null before
			// anything is parsed.
			if(stk.countTokens() < 12) {
				return null;
			}
			

			// rvalue[0] always holds the format line, and rvalue[1] stays null unless a probe
			// succeeds.
			String rvalue[] = new String[2];
			rvalue[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
			rvalue[1] = null;
				
			// A missing -timeout only prints usage and goes on with the previous timeOut, while
			// every later option mismatch returns null.
			if(stk.nextToken().equals("-timeout")) {	
				timeOut = Integer.parseInt(stk.nextToken());
			}else {
				System.out.println("Usage:MITKRDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			}

			if(stk.nextToken().equals("-server")) {
				serverType = stk.nextToken();
			} else {
				System.out.println("Usage:MITKRDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
		    
			if(stk.nextToken().equals("-hostIp")) {
				hostIp = stk.nextToken();				
			} else {
				System.out.println("Usage:MITKRDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
			if(stk.nextToken().equals("-hostName")) {
				
				hostName = stk.nextToken();				

			}else {
				System.out.println("Usage:MITKRDiscovery-timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
			
			// skip the -port option and its value
			stk.nextToken();
			stk.nextToken();
			
			if(stk.nextToken().equals("-snmpCommunity")) {
				snmpCommunityStrings = stk.nextToken();
			}else {
				System.out.println("Usage:MITKRDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}

			// The value "none" skips probing and leaves rvalue[1] null; a colon list such as
			// public:private becomes ["public", "private"], each entry trimmed.
			if(snmpCommunityStrings != null && !snmpCommunityStrings.equals("") && !snmpCommunityStrings.equals("none")) {
				if(snmpCommunityStrings.indexOf(":") <  0) {
					communityStrings = new String[1];
					communityStrings[0] = snmpCommunityStrings.trim();
				}else {
					StringTokenizer namest = new StringTokenizer(snmpCommunityStrings,":");
					communityStrings = new String[namest.countTokens()];
					for(int i=0; i < communityStrings.length; i++) {
						communityStrings[i] = namest.nextToken().trim();

					}
				}

				// try each community string until one answers the OID query
				for(int i=0; i < communityStrings.length; i++) {
					if(runSnmpCmdForOid(MITKRDiscoveryOid, hostIp, timeOut, communityStrings[i]) == true && lhs != null && lhs.length > 0) 
					{
						rvalue[1] = serverType+":"+hostName+":NULL="+serverType+","+hostIp+","+hostName+","+"NULL"+","+"no";
						break;
					}
				}
			}
			return rvalue;
	    }

}
