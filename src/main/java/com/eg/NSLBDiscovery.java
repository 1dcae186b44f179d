/*
 * Parses a flag string, then runs the SNMP query inherited from EgSnmpDiscovery for a fixed OID on
 * the host with each community string in turn, reporting the host as a server of the given type
 * once a community gets an answer. Unless parsing fails with null, the result has two entries: a
 * format header and either the report line or null.
 */
package com.eg;

import java.util.StringTokenizer;

public class NSLBDiscovery extends EgSnmpDiscovery {
	String serverType;
	String commName;
	String hostName;
	String hostIp;
	private String snmpCommunityStrings;
	private String communityStrings[];
	private int timeOut;
	/**
	 * Base OID passed to runSnmpCmdForOid for detection.
	 */
	String NetscalerDiscoveryOid=".1.3.6.1.4.1.5951.4.1.1.41.1";
	String whoami = "manager";
	
	
	public static void main(String args[]){
		NSLBDiscovery nsObj = new NSLBDiscovery();
		String results[] = new String[1];
		results = nsObj.startTest("-timeout 250 -server Netscaler -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:changeme");
		
		if(results != null){
			for(int i=0; i<results.length; i++){
				System.out.println(results[i]);
			}
		}
		results = nsObj.startTest("-timeout 250 -server Netscaler -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:changeme");
		
		if(results != null){
			for(int i=0; i<results.length; i++){
				System.out.println(results[i]);
			}
		}	
	}

	
	public String[] startTest(String args){
		String tmp;
		StringTokenizer st = new StringTokenizer(args," ");
		int countTokens = st.countTokens();
		// Fewer than 12 tokens cannot hold all six flag pairs, so null is returned before parsing.
		if(countTokens < 12){
			return null;
		}

		tmp = st.nextToken();	
		if(tmp.equals("-timeout")){
			timeOut = Integer.parseInt(st.nextToken()); 
		}else{
			System.out.println("Usage:NSLBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}
		
		tmp = st.nextToken();	
		if(tmp.equals("-server")){
			serverType = st.nextToken(); 
		} else{
			System.out.println("Usage:NSLBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;				
		}
		
		if((st.nextToken()).equals("-hostIp")){
			hostIp = st.nextToken();
		} else{
			System.out.println("Usage:NSLBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;				
		}
		
		if((st.nextToken()).equals("-hostName")){
			hostName = st.nextToken(); 
		}else{
			System.out.println("Usage:NSLBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;				
		}
		
		// The -port flag and its value are consumed without being checked or used.
		st.nextToken();
		st.nextToken();
		if((st.nextToken()).equals("-snmpCommunity")){
			snmpCommunityStrings = st.nextToken();
		}else{
			System.out.println("Usage:NSLBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;				
		}
		
		String res[] = new String[2];
		res[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
		res[1] = null;

		// A null, empty or none community returns the header with a null second entry and sends no
		// query.
		if(snmpCommunityStrings==null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none"))	
			return res;
		// public:private:changeme becomes three trimmed communities, tried in that order.
		if(snmpCommunityStrings.indexOf(":")<0){
			communityStrings = new String[1];
			communityStrings[0] = snmpCommunityStrings.trim();
		}else{
			StringTokenizer tokenizer = new StringTokenizer(snmpCommunityStrings,":");
			communityStrings = new String[tokenizer.countTokens()];
			for(int ind=0; ind<communityStrings.length; ind++)
				communityStrings[ind] = tokenizer.nextToken().trim();
		}				

		// The first community whose query succeeds and leaves the inherited lhs array non-empty
		// yields the report line and ends the loop; if none does, res[1] stays null.
		for(int ind=0; ind<communityStrings.length; ind++){
			boolean nasDetected = runSnmpCmdForOid(NetscalerDiscoveryOid, hostIp, timeOut, communityStrings[ind]);
			if(nasDetected && this.lhs != null && this.lhs.length > 0){
				res[1] = serverType+":"+hostName+":"+"NULL"+"="+serverType+","+hostIp+","+hostName+","+"NULL"+",no";
				break;
			}
		}

		return res;
	}
	
}
