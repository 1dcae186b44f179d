/*
 * Reads a fixed-order argument string, then queries one SNMP OID on the host with each community
 * name in turn, and reports the host as a discovered server only if a query succeeds. startTest
 * keeps everything it parses in instance fields, so each call overwrites the values left by the
 * previous call on the same object, as happens in main's two runs. The result always has the
 * format header first, followed by either one entry string or null.
 */
package com.eg;

import java.util.StringTokenizer;

public class CtxCloudBridgeDiscovery extends EgSnmpDiscovery {

	String serverType;
	String commName;
	String hostName;
	String hostIp;
	String ctxCloudBridgeOid = ".1.3.6.1.4.1.3845.30.4.1.1.1.20";
	String whoami = "manager";
	private String snmpCommunityStrings;
	private String[] communityStrings;
	private int timeOut;

	public CtxCloudBridgeDiscovery() {
	}

	public static void main(String args[]) {
		CtxCloudBridgeDiscovery ctxCloudBridgeDiscovery =new CtxCloudBridgeDiscovery();
		String[] result=new String[1];
		result = ctxCloudBridgeDiscovery.startTest("-timeout 250 -server Citrix_branch_repeater -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:example");
		if (result!=null) {
			for (int i = 0; i < result.length; i++) {
				System.out.println(result[i]);
			}
		}
		result = ctxCloudBridgeDiscovery.startTest("-timeout 250 -server Citrix_branch_repeater -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:example");
		if (result!=null) {
			for (int i = 0; i < result.length; i++) {
				System.out.println(result[i]);
			}
		}
	}

	public String[] startTest(String args1) {
		StringTokenizer argsToken = new StringTokenizer(args1," ");
		int noOfArgs=argsToken.countTokens();
		// Six flag/value pairs make twelve tokens, so any shorter string returns null before
		// parsing starts.
		if(noOfArgs<12){
			return null;
		}
		// A wrong first flag only prints the usage text and parsing goes on, whereas each later
		// flag aborts with null; in that case the next token read is the one compared with
		// -server.
		if (argsToken.nextToken().equals("-timeout")) {
			timeOut = Integer.parseInt(argsToken.nextToken());
		} else {
			System.out.println("Usage:CtxCloudBridgeDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}
		String str=argsToken.nextToken();
		if (str.equals("-server")) {
			serverType = argsToken.nextToken();
		} else {
			System.out.println("Usage:CtxCloudBridgeDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		str=argsToken.nextToken();
		if (str.equals("-hostIp")) {
			hostIp = argsToken.nextToken();
		} else {
			System.out.println("Usage:CtxCloudBridgeDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		str=argsToken.nextToken();
		if (str.equals("-hostName")) {
			hostName = argsToken.nextToken();
		} else {
			System.out.println("Usage:CtxCloudBridgeDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		// skip the -port option and its value
		argsToken.nextToken();
		argsToken.nextToken();
		str=argsToken.nextToken();
		if (str.equals("-snmpCommunity")) {
			snmpCommunityStrings = argsToken.nextToken();
		} else {
			System.out.println("Usage:CtxCloudBridgeDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

		String[] result=new String[2];
		// An empty value or the word none gives the header plus a null entry, and no SNMP query is
		// made.
		if(snmpCommunityStrings==null||snmpCommunityStrings.equals("")){
			result[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
			result[1]=null;
			return result;
		}else if(snmpCommunityStrings.equals("none")){
			result[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
			result[1]=null;
			return result;			
		}

		result[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
		boolean ctxCloudBridgeExists=false;
		StringTokenizer argsTokens;
		// For example, "public:private:example" becomes three trimmed names, while a value without
		// a colon becomes a single trimmed name.
		if(snmpCommunityStrings.indexOf(":")< 0 ){
			communityStrings = new String[1];
			communityStrings[0]=snmpCommunityStrings.trim();
		}else{
			argsTokens=new StringTokenizer(snmpCommunityStrings,":");
			communityStrings=new String[argsTokens.countTokens()];
			for (int i = 0; i < communityStrings.length; i++) {
				communityStrings[i]=argsTokens.nextToken().trim();
			}
		}
		// The loop stops at the first community whose call returns true while lhs has at least one
		// element, so later communities are not tried.
		for (int i = 0; i < communityStrings.length; i++) {
			boolean status= runSnmpCmdForOid(ctxCloudBridgeOid,hostIp,timeOut,communityStrings[i]);
			if(status&&lhs!=null&&lhs.length>0){
				ctxCloudBridgeExists=true;
				break;
			}
		}
				
		if(ctxCloudBridgeExists){
			// With serverType S, hostName h and hostIp i this gives "S:h:NULL=S,i,h,NULL,no",
			// which follows the header's columns with port NULL and isPassive no.
			result[1] = serverType+":"+hostName+":NULL="+serverType+","+hostIp + "," + hostName + ",NULL,no";
		}else{
			result[1] =null;
		}
		return result;
	}
}
