/*
 * Uses SNMP to check whether a host answers one fixed OID under any of several community strings,
 * and reports the host as a discovered server if it does. startTest reads a space-separated
 * command line with a fixed flag order into instance fields. It splits the community list on
 * colons and calls the inherited runSnmpCmdForOid for each community until one succeeds with a
 * non-empty inherited lhs. The result is a header line plus either null or the entry. A null array
 * means there were too few tokens or a flag after the timeout was out of place.
 */
package com.eg;

import java.util.StringTokenizer;

public class A10LBDiscovery extends EgSnmpDiscovery {
	  String serverType;
	  String commName;
	  String hostName;
	  String hostIp;
	  /**
	   * OID queried on the target host; the host counts as found only when the query succeeds and
	   * lhs is non-empty.
	   */
	  String A10LBDiscoveryOid						= ".1.3.6.1.4.1.22610.2.4.1.6.2";
	  String whoami									= "manager";
	  private String snmpCommunityStrings;
	  private String[] communityStrings;
	  private int timeOut;
	  
	  /**
	   * Runs startTest twice on one instance against two sample hosts and prints every returned
	   * line; a null entry prints as "null".
	   */
	  public static void main(String[] args){
		  
		  A10LBDiscovery obj = new A10LBDiscovery();
		  String[] answer = new String[1];
		  String cmdLine = "-timeout 250 -server A10_Load_Balancer -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER";
		  
		  answer =  obj.startTest(cmdLine);
		  if(answer != null) {

			  for(int loop=0 ; loop < answer.length ; loop++) {
				  System.out.println(answer[loop]);
			  
				}
		  }
		  String cmdLine1 = "-timeout 250 -server A10_Load_Balancer -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER";
		  
		  answer =  obj.startTest(cmdLine1);
		  if(answer != null) {

			  for(int loop=0 ; loop < answer.length ; loop++) {
				  System.out.println(answer[loop]);
			  
				}
		  }
			  
	  }
	  
	  /**
	   * Expects -timeout, -server, -hostIp, -hostName, -port and -snmpCommunity in exactly that
	   * order, each followed by one value. The parsed values stay in the instance fields after the
	   * call returns.
	   */
	  public String[] startTest(String cmdLine){

		  StringTokenizer st = new StringTokenizer(cmdLine," ");

		  // Six flags with one value each make 12 tokens; with fewer, the nextToken calls below
		  // would run out.
		  if(st.countTokens() < 12 ) {
			  return null;
		  }
		
		if(st.nextToken().equals("-timeout")){
		  	  timeOut = Integer.parseInt(st.nextToken());		
		} else {
			System.out.println("Usage:A10LBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}
		
	  	  if(st.nextToken().equals("-server")){
			  serverType = st.nextToken();
			  if(st.nextToken().equals("-hostIp")){
				  hostIp = st.nextToken();
				  if(st.nextToken().equals("-hostName")){
					  hostName = st.nextToken();
					  // The port is read only to move past it; the entry always writes NULL in its
					  // place.
					  st.nextToken();			//skip the -port flag
					  st.nextToken();			//skip the port value
					  if(st.nextToken().equals("-snmpCommunity")){
					  	  snmpCommunityStrings = st.nextToken();
						  
						  // answer[0] is a fixed header naming the entry layout; answer[1] stays
						  // null unless a probe succeeds.
						  String[] answer = new String[2];
						  answer[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
						  answer[1] = null;
		
						  // With no community to try, the header is returned with a null entry and
						  // no SNMP call is made.
						  if(snmpCommunityStrings==null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")) {
						  	return answer;
						  }		
		
						  // Example: "public:private" becomes {"public","private"}, tried in that
						  // order; a value without a colon becomes a one-element array.
						  if (snmpCommunityStrings.indexOf(":") < 0) {
						  	communityStrings = new String[1];
						  	communityStrings[0] = snmpCommunityStrings.trim();
						  }else {
						  	StringTokenizer st1 = new StringTokenizer(snmpCommunityStrings, ":");
						  	communityStrings = new String[st1.countTokens()];
		
						  	for (int i = 0; i < communityStrings.length; i++){
						  		communityStrings[i] = st1.nextToken().trim();
							}
						  }
						  
						for(int loop=0 ; loop < communityStrings.length ; loop++) {
						  	if( runSnmpCmdForOid(A10LBDiscoveryOid,hostIp,timeOut,communityStrings[loop])){
						  		
						  		// A successful query that leaves lhs empty does not end the loop;
						  		// the next community is tried.
						  		if(lhs != null && lhs.length>0) {

									answer[1] = serverType+":"+ hostName +":"+ "NULL="+ serverType + "," + hostIp + "," + hostName +","+ "NULL"+","+"no";
									return answer;
								}
								
							}//if snmp ok
							
						}//for loop
						
						
						// Every community was tried without a usable result, so the entry stays
						// null.
						return answer;
						
					  }else{System.out.println("Usage:A10LBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");return null;}//if snmp community
				  }else{System.out.println("Usage:A10LBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");return null;}//if host name
			  }else{System.out.println("Usage:A10LBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");return null;}//if host Ip
		  }else{System.out.println("Usage:A10LBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");return null;}//if server
	  }//start test
}
