/*
 * Parses a fixed twelve-token command line, then tries each SNMP community in turn against a fixed
 * OID on the host. It returns two lines: a format header and, if a community answers, a discovered
 * server entry. The query and the lhs field it fills come from EgSnmpDiscovery.
 */
package com.eg;

import java.util.StringTokenizer;

public class NKDiscovery extends EgSnmpDiscovery{

	String serverType;
	String commName;
	String hostName;
	String hostIp;
	String NKDiscoveryOid = ".1.3.6.1.4.1.94.1.21.1.7.1.0";
	String whoami = "manager";
	private String snmpCommunityStrings;
	private String[] communityStrings;
	private int timeOut;
	
	/**
	 * Runs two sample discoveries and prints every line of each non-null result.
	 */
	public static void main(String []args){

		NKDiscovery nkDiscoveryObj = new NKDiscovery();
		String result[] = new String[1];
		
		result = nkDiscoveryObj.startTest("-timeout 250 -server NKDiscovery -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER");
		
		if(result != null){
			for(int i = 0; i < result.length; i++ )
				System.out.println(result[i]);
		}
		
		result = nkDiscoveryObj.startTest("-timeout 250 -server NKDiscovery -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER");
		
		if(result != null){
			for(int i = 0; i < result.length; i++ )
				System.out.println(result[i]);
		}
		
	}
	public String[] startTest(String input) {

		
		
		StringTokenizer st=new StringTokenizer(input," ");
	
		// Options are read by position, so this exact order is expected; fewer than twelve tokens
		// returns null before anything is read.
		if(st.countTokens()<12)
		return null;
		// A missing -timeout only prints usage; timeOut keeps its earlier value and parsing goes
		// on.
		if(st.nextToken().equals("-timeout"))
		 this.timeOut = Integer.parseInt(st.nextToken());
		else
		System.out.println("Usage:NKDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		
		if(st.nextToken().equals("-server"))
		 serverType = st.nextToken();
		else {
				System.out.println("Usage:NKDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			
		}
		
		if(st.nextToken().equals("-hostIp"))
		 hostIp = st.nextToken();
		else {
				System.out.println("Usage:NKDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
		
		if(st.nextToken().equals("-hostName"))
		 hostName = st.nextToken();
		else {
				System.out.println("Usage:NKDiscovery-timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
		// Skip the -port option and its value
		st.nextToken();
		st.nextToken();
		if(st.nextToken().equals("-snmpCommunity")){
			this.snmpCommunityStrings = st.nextToken();
		 
		}else {
			System.out.println("Usage:NKDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
			
			// result[1] stays null unless some community answers.
			String[] result= new String[2];
			result[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
			result[1]=null;
			// An empty or "none" community value returns only the header, with no SNMP query.
			if(this.snmpCommunityStrings == null || this.snmpCommunityStrings.equals("") || this.snmpCommunityStrings.equals("none")){
				return result;
		
			}
				
	
			// Communities are split on colons and trimmed, so "public:private" gives two, tried in
			// that order.
			if (this.snmpCommunityStrings.indexOf(":") < 0) {
				this.communityStrings = new String[1];
				this.communityStrings[0] = this.snmpCommunityStrings.trim();
			} else {
				st = new StringTokenizer(this.snmpCommunityStrings, ":");
				this.communityStrings = new String[st.countTokens()];
				for (int i = 0; i < this.communityStrings.length; i++) {
					this.communityStrings[i] = st.nextToken().trim();
				}
			}
			
			for (int i = 0; i < this.communityStrings.length; i++) {
				// The first community whose query returns true and leaves a non-empty lhs wins.
				// With server NKDiscovery, hostName h and hostIp i, the entry is
				// "NKDiscovery:h:NULL=NKDiscovery,i,h,NULL,no".
				if (this.runSnmpCmdForOid(this.NKDiscoveryOid, this.hostIp,this.timeOut, this.communityStrings[i]))
				if (this.lhs != null && this.lhs.length > 0) {
					result[1] = serverType + ":" + hostName + ":" +"NULL=" + serverType + "," + hostIp + "," + hostName + "," + "NULL,no" ;
					break;
				}
			}
			return result;
	}
}
