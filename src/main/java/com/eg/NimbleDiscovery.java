/*
 * Reports a host as present when an SNMP query for a fixed OID succeeds with any of the supplied
 * community strings. startTest parses a fixed-order option string into instance fields and splits
 * the communities on colons. It then tries each community in turn and returns the format header
 * plus either null or one result line.
 */
package com.eg;

import java.util.StringTokenizer;

public class NimbleDiscovery extends EgSnmpDiscovery {
	String serverType;
	String commName;
	String hostName;
	String hostIp;
	/**
	 * Queried with each community; the reply content is not compared against any type list.
	 */
	String NimbleDiscoveryOid=".1.3.6.1.4.1.37447.1.3.12";
	String whoami="manager";
	private String snmpCommunityStrings;
	private String[] communityStrings;
	private int timeOut;
	
	/**
	 * Runs two discoveries on one instance, printing every returned line.
	 */
	public static void main( String[] args )
    {
		NimbleDiscovery discovery =new NimbleDiscovery();
		String serverTypes[]=new String[1];
		
		String results[] = null;
		results = discovery.startTest("-timeout 250 -server Nimble_Storage -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER");
		if(results != null){
			for (int i=0; i<results.length; i++){
				System.out.println(results[i]);	
			}
		}

		results = discovery.startTest("-timeout 250 -server Nimble_Storage -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER");
		if(results != null){
			for (int i=0; i<results.length; i++){
				System.out.println(results[i]);	
			}
		}
	}
	
	
	
	/**
	 * Returns null if fewer than 12 tokens arrive or -server, -hostIp, -hostName or -snmpCommunity
	 * is missing from its fixed position.
	 */
	public String[] startTest(String args) {
	
		
		StringTokenizer st = new StringTokenizer(args, " ");
		if (st.countTokens() < 12) {
			return null;
		}
		String optTimeout = st.nextToken();
		if (optTimeout.equals("-timeout")) {
			// Parsing the time out
			timeOut = Integer.parseInt(st.nextToken());
		} else {
			System.out.println("Usage:NimbleDiscovery "
				+ "-timeout <timeout> -server <serverType> "
				+ "-hostIp <hostIp> -hostName <hostName> " + "-port <port> -snmpCommunity <snmpCommunity>");
		}
		
		String optServer = st.nextToken();


		if (optServer.equals("-server")) {
			serverType= st.nextToken();
		} else {
			System.out.println("Usage:NimbleDiscovery "
				+ "-timeout <timeout> -server <serverType> "
				+ "-hostIp <hostIp> -hostName <hostName> " + "-port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

		String optIp = st.nextToken();
		if (optIp.equals("-hostIp")) {
			hostIp = st.nextToken();
		} else {
			System.out.println("Usage:NimbleDiscovery "
				+ "-timeout <timeout> -server <serverType> "
				+ "-hostIp <hostIp> -hostName <hostName> " + "-port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

		String optHost = st.nextToken();
		if (optHost.equals("-hostName")) {
			hostName = st.nextToken();
		} else {
			System.out.println("Usage:NimbleDiscovery "
				+ "-timeout <timeout> -server <serverType> "
				+ "-hostIp <hostIp> -hostName <hostName> " + "-port <port> -snmpCommunity <snmpCommunity>");
			return null;
			
		}

		// The port pair is skipped; the result line always writes NULL for the port.
		String optPort = st.nextToken();
		String portNo = st.nextToken();

		String optCommunity =st.nextToken();
		if(optCommunity.equals("-snmpCommunity")) {
			this.snmpCommunityStrings=st.nextToken();
		}	
	else {
			System.out.println("Usage:NimbleDiscovery "
				+ "-timeout <timeout> -server <serverType> "
				+ "-hostIp <hostIp> -hostName <hostName> " + "-port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		
		String proargs[]=new String[2];
		proargs[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
		proargs[1]=null;
		// An empty value or the word none returns the header with a null second slot, without any
		// SNMP query.
		if(snmpCommunityStrings==null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")){

			return proargs;
		}
		if(snmpCommunityStrings.indexOf(":")<0){//single community
			communityStrings=new String[1];
			communityStrings[0]=snmpCommunityStrings.trim();
		}
		else{
			// For public:private, two entries are tried, each trimmed.
			StringTokenizer st1=new StringTokenizer(snmpCommunityStrings, ":");
			communityStrings=new String[st1.countTokens()];
			for(int i=0;i<communityStrings.length;i++){
				communityStrings[i]=st1.nextToken().trim();
			}	
		}
		// The reply text is not inspected: a true result with a non-empty lhs is enough, and the
		// first such community fills slot 1 and ends the loop.
		for( int j=0;j<communityStrings.length;j++){
			boolean isserverAvailable=runSnmpCmdForOid(NimbleDiscoveryOid,hostIp,timeOut,communityStrings[j]);
			if(isserverAvailable && lhs!=null && lhs.length>0){
				// For serverType X, hostName h and hostIp i this gives X:h:NULL=X,i,h,NULL,no.
				proargs[1]=serverType+":"+hostName+":"+"NULL"+"="+serverType+","+hostIp+","+hostName+","+"NULL"+","+"no";
				break;
			}			
		}				
		return proargs;
	}
}
