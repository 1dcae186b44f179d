/*
 * Checks whether a host answers one SNMP OID and, if it does, reports it as a discovered server in
 * a fixed line format. startTest parses a space-separated option string in a fixed order, splits
 * the community list on ':' and tries each community with the inherited runSnmpCmdForOid until one
 * succeeds and leaves the inherited lhs non-empty. Parsed values are kept in fields, so each call
 * overwrites the previous one's. main runs two sample probes.
 */
package com.eg;

import java.util.StringTokenizer;

public class PKTSSDiscovery extends EgSnmpDiscovery {

	String	serverType,commName,hostName,hostIp;
	/**
	 * OID queried on the target host.
	 */
	String	PKTSSDiscoveryOid = ".1.3.6.1.4.1.14501.11.2.1.4.8";
	String whoami="manager";
	private String	snmpCommunityStrings;
	private String	communityStrings[];
	private int	timeOut;
	public static void main(String[] arr) {
		PKTSSDiscovery obj= new PKTSSDiscovery();
		String	servCount[] = new String[1];
		String	retStr[] = null;
		retStr = obj.startTest("-timeout 250 -server PKTSSDiscoveryOid -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:example");		
		if(retStr!=null) //If not null then printing o/p
			for(int z=0;z<retStr.length;z++)
				System.out.println(retStr[z]);
				
		retStr = obj.startTest("-timeout 250 -server PKTSSDiscoveryOid -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:example");		
		if(retStr!=null) //If not null then printing o/p
			for(int z=0;z<retStr.length;z++)
				System.out.println(retStr[z]);
	}
	/**
	 * Returns null when the options are too few or out of place; otherwise a two-element array
	 * holding the format header and either a result line or null.
	 */
	public String[] startTest(String inputParam) {
		StringTokenizer st= new StringTokenizer(inputParam," ");
		// Twelve tokens are six option names plus their values; extra tokens are ignored.
		if(st.countTokens()<12) {
			return null;
		 } 
		 String temp= st.nextToken();
		 // A missing -timeout only prints usage and keeps the old timeout, but the token read here
		 // is lost: for "-x 250 -server ...", the next check sees "250" and returns null. A
		 // non-numeric value throws NumberFormatException.
		 if(temp.equals("-timeout")) {
				timeOut = Integer.parseInt(st.nextToken());
		}
		else{
			System.out.println("Usage:PKTSSDiscoveryOid -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}
		 temp= st.nextToken();
		 if(temp.equals("-server")){
			serverType= st.nextToken();
		}else{
			System.out.println("Usage:PKTSSDiscoveryOid -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		
		temp=st.nextToken();
		 if(temp.equals("-hostIp")){
			hostIp= st.nextToken();
		}else{
			System.out.println("Usage:PKTSSDiscoveryOid -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

		temp=st.nextToken();
		 if(temp.equals("-hostName")){
			hostName= st.nextToken();
		}else{
			System.out.println("Usage:PKTSSDiscoveryOid" 
						+"-timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>"
				);
			return null;
		}
		
		// Neither token is checked, so the port is always reported as NULL.
		temp=st.nextToken();	//Skipping over -port
		temp=st.nextToken();	//Skipping over the port value
		
		temp=st.nextToken();
		 if(temp.equals("-snmpCommunity")){
			snmpCommunityStrings  	= st.nextToken();
		}else{
			System.out.println("Usage:PKTSSDiscoveryOid -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		
	String[] retStr = new String[2];
	retStr[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
	retStr[1]=null;
       
        // An empty or "none" community list skips probing and leaves the result line null.
        if(snmpCommunityStrings!=null && !snmpCommunityStrings.equals("") && !snmpCommunityStrings.equals("none")	) {
        	/*
        	If more than one communitystring are given in RE,
        	put all the communitystring in an array 
        	*/
        	if (snmpCommunityStrings.indexOf(":")<0)  {
        		communityStrings = new String[1];
				communityStrings[0] = snmpCommunityStrings.trim();
        	}
        	else {
				StringTokenizer sc = new StringTokenizer(snmpCommunityStrings,":");			
				communityStrings = new String[sc.countTokens()];
				for(int k=0;k<communityStrings.length;k++)
					communityStrings[k] = sc.nextToken().trim();
				}
			for(int k=0;k<communityStrings.length;k++) {
				
					if( runSnmpCmdForOid(PKTSSDiscoveryOid,hostIp,timeOut,communityStrings[k]) ){
						if(lhs!=null && lhs.length>0) {
							
							// With serverType X, hostName h and hostIp i this gives
							// "X:h:NULL=X,i,h,NULL,no", matching the header's layout.
							retStr[1]=serverType+":"+hostName+":NULL="+serverType+","+hostIp+","+hostName+","+("NULL")+","+"no";
							break;
						}
					}
			}
		}
		return retStr;
	}
}
