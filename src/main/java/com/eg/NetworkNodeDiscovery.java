/*
 * Decides whether a host is a known network node by querying it over SNMP with each supplied
 * community string in turn. startTest parses a fixed-order option string into instance fields. It
 * then either hands off to AgentDiscoveryHelper or runs the SNMP loop, and returns a header line
 * followed by result lines. A hit means the first value in the inherited rhs array contains one of
 * the node types listed by EgServicesInfo. Parsed options live in instance fields, so one call can
 * see values left by an earlier call on the same object.
 */
package com.eg;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class NetworkNodeDiscovery extends EgSnmpDiscovery {
	String serverType;
	String commName;
	String hostName;
	String hostIp;
	/**
	 * OID passed to runSnmpCmdForOid for every community tried.
	 */
	private static String networknodeOid=".1.3.6.1.2.1.1.1";
	private static String whoami="manager";
	private String snmpCommunityStrings;
	private String[] communityStrings;
	private int timeOut;
	
	
	/**
	 * Runs two discoveries on one instance and prints each returned line; a null result prints
	 * nothing.
	 */
	public static void main( String[] args )
    {
		NetworkNodeDiscovery discovery =new NetworkNodeDiscovery();
		String serverTypes[]=new String[1];
		
		String results[] = null;
		results = discovery.startTest("-timeout 250 -server Network_node -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER");
		if(results != null){
			for (int i=0; i<results.length; i++){
				System.out.println(results[i]);	
			}
		}

		results = discovery.startTest("-timeout 250 -server Network_node -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER");
		if(results != null){
			for (int i=0; i<results.length; i++){
				System.out.println(results[i]);	
			}
		}
	}
	
	
	
	/**
	 * Returns null when fewer than 12 space-separated tokens arrive or an option name is out of
	 * place; otherwise index 0 is always the format header.
	 */
	public String[] startTest(String args) {
		
		String agentDiscovery="false",isPortBased="false",isNonPortBased="false",isDependencyBased="false";
		StringTokenizer st = new StringTokenizer(args, " ");
		// Twelve is the token count of the six option/value pairs, which must appear in this exact
		// order.
		if (st.countTokens() < 12) {
			return null;
		}
		
		String optTimeout = st.nextToken();
		
		if (optTimeout.equals("-timeout")) {
			// Parsing the time out
				timeOut = Integer.parseInt(st.nextToken());
		} else {
			System.out.println("Usage:NetworkNodeDiscovery "
				+ "-timeout <timeout> -server <serverType> "
				+ "-hostIp <hostIp> -hostName <hostName> " + "-port <port> -snmpCommunity <snmpCommunity>");
		}
		
		String optServer = st.nextToken();


		if (optServer.equals("-server")) {
			serverType= st.nextToken();
		} else {
			System.out.println("Usage:NetworkNodeDiscovery "
				+ "-timeout <timeout> -server <serverType> "
				+ "-hostIp <hostIp> -hostName <hostName> " + "-port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

		String optIp = st.nextToken();
		if (optIp.equals("-hostIp")) {
			hostIp = st.nextToken();
		} else {
			System.out.println("Usage:NetworkNodeDiscovery "
				+ "-timeout <timeout> -server <serverType> "
				+ "-hostIp <hostIp> -hostName <hostName> " + "-port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

		String optHost = st.nextToken();
		if (optHost.equals("-hostName")) {
			hostName = st.nextToken();
		} else {
			System.out.println("Usage:NetworkNodeDiscovery "
				+ "-timeout <timeout> -server <serverType> "
				+ "-hostIp <hostIp> -hostName <hostName> " + "-port <port> -snmpCommunity <snmpCommunity>");
			return null;
			
		}

		// The port option and its value are read only to advance the tokenizer; the SNMP result
		// line writes NULL as the port.
		String optPort = st.nextToken();
		String portNo = st.nextToken();

		String optCommunity =st.nextToken();
		if(optCommunity.equals("-snmpCommunity")) {
			this.snmpCommunityStrings=st.nextToken();
		}	else if (optCommunity.equals("-fromAgentDiscovery"))
			agentDiscovery =  new String(st.nextToken());
		else{
			System.out.println("Usage:NetworkNodeDiscovery "
				+ "-timeout <timeout> -server <serverType> "
				+ "-hostIp <hostIp> -hostName <hostName> " + "-port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		// Optional trailing flags must come as three name/value pairs in the order -isPortBased,
		// -isNonPortBased, -isDependencyBased; a wrong name returns null.
		if (st.hasMoreTokens()){
			String optIsPassive 	= new String(st.nextToken());
			if(!optIsPassive.equals("-isPortBased")){
				System.out.println("please pass the proper argument");
				return null;
			}
			isPortBased 			= new String(st.nextToken());
			String optIsNonPassive 	= new String(st.nextToken());
			if(!optIsNonPassive.equals("-isNonPortBased")){
				System.out.println("please pass the proper argument");
				return null;
			}
			isNonPortBased 			= new String(st.nextToken());
			String optIsDepnPassive = new String(st.nextToken());
			if(!optIsDepnPassive.equals("-isDependencyBased")){
				System.out.println("please pass the proper argument");
				return null;
			}
			isDependencyBased 		= new String(st.nextToken());
		}

		// Only reachable through -fromAgentDiscovery true; component results are appended only
		// when the non-port or dependency flag is true, otherwise just the header comes back.
		if(agentDiscovery!=null && agentDiscovery.equals("true")){
			ArrayList arr=new ArrayList(); 
			arr.add("Format:name=serverType,hostIp,hostName,portNo,isPassive");
			if(
				(isNonPortBased != null && isNonPortBased.equals("true")) ||
				(isDependencyBased != null && isDependencyBased.equals("true"))
			){
				ArrayList res = (new AgentDiscoveryHelper()).componentDiscover(serverType,hostName,hostIp);
				if(res != null && res.size()>0){
					for(int i=0;i<res.size();i++){
						arr.add((String)res.get(i));
					}
				}
			}
			
			String []proargs=new String[arr.size()];
	        for(int i=0;i<arr.size();i++){
	        	proargs[i]=(String)arr.get(i);
	        }
			return proargs;
		}
		String proargs[]=new String[2];
		proargs[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
		proargs[1]=null;
		// Slot 1 stays null, meaning no node found, when no usable community was given, including
		// the literal none.
		if(snmpCommunityStrings==null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")){

			return proargs;
		}
		// A value without colons is one community; public:private splits into two entries, each
		// trimmed.
		if(snmpCommunityStrings.indexOf(":")<0){//single community
			communityStrings=new String[1];
			communityStrings[0]=snmpCommunityStrings.trim();
		}
		else{
			StringTokenizer st1=new StringTokenizer(snmpCommunityStrings, ":");
			communityStrings=new String[st1.countTokens()];
			for(int i=0;i<communityStrings.length;i++){
				communityStrings[i]=st1.nextToken().trim();
			}	
		}
		EgServicesInfo info=null;
		ArrayList availableNode=null;
		boolean nodeAvailable=false;
		// Communities are tried in order and the first whose reply matches a known node type wins;
		// EgServicesInfo is built at most once per call, on the first successful reply.
		for( int j=0;j<communityStrings.length;j++){
			boolean isserverAvailable=runSnmpCmdForOid(networknodeOid,hostIp,timeOut,communityStrings[j]);
			if(isserverAvailable && lhs!=null && lhs.length>0){
				if(info==null){			
					info=new EgServicesInfo(whoami);
					availableNode=info.getNetworkNodeTypes();
					}
				// Matching is a substring test of each listed type against the lower-cased reply
				// text.
				String tempStr=rhs[0].toLowerCase();
				nodeAvailable=false;
				if(availableNode!=null){
					for(int i=0;i<availableNode.size();i++){
						if(tempStr.indexOf((String)availableNode.get(i)) >= 0){
							nodeAvailable=true;
							break;
						}
					}
				}
				if(nodeAvailable){	
					// For serverType Network_node, hostName sw1 and hostIp ip1 this yields
					// Network_node:sw1:NULL=Network_node,ip1,sw1,NULL,no, following the header's
					// field order.
					proargs[1]=serverType+":"+hostName+":"+"NULL"+"="+serverType+","+hostIp+","+hostName+","+"NULL"+","+"no";
					return proargs;
				}
			}			
		}				
		return proargs;
	}
}
