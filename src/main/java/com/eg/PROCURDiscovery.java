package com.eg;

import java.util.StringTokenizer;

/**
 * Finds PROCUR devices by SNMP: reports the host if any given community string gets an answer for
 * PROCURDiscoveryOid.
 */
public class PROCURDiscovery extends EgSnmpDiscovery {

	String	serverType,commName,hostName,hostIp;
	/** OID of procur Devices. */
	String	PROCURDiscoveryOid = ".1.3.6.1.4.1.11.2.14.11.5.1.9.6.1.0";
	String whoami="manager";
	/** Community String used to connect to procur device. */
	private String	snmpCommunityStrings;
	/** Community String(s) tokenized and put in an array. */
	private String	communityStrings[];
	/** Time Out passed in the input parameters. */
	private int	timeOut;
	public static void main(String[] mainArr) {
		PROCURDiscovery obj= new PROCURDiscovery();
		String		servCount[] = new String[1];
		String		retStr[] = null;
		retStr = obj.startTest("-timeout 250 -server PROCURDiscovery -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:example");		
		if(retStr!=null) //If not null then printing o/p
			for(int cntToken=0;cntToken<retStr.length;cntToken++)
				System.out.println(retStr[cntToken]);
				
		retStr = obj.startTest("-timeout 250 -server PROCURDiscovery -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:example");		
		if(retStr!=null) //If not null then printing o/p
			for(int cntToken=0;cntToken<retStr.length;cntToken++)
				System.out.println(retStr[cntToken]);
	}
	public String[] startTest(String inputParam) {
		StringTokenizer tokenizer= new StringTokenizer(inputParam," ");

		//Checking the number of tokens
		if(tokenizer.countTokens()<12) {
			return null;
		 } 

		//Reading Timeout String
		 String temp= tokenizer.nextToken();
		 // A wrong first flag only prints usage and parsing goes on; timeOut then keeps the value
		 // from an earlier call, or 0 at first. A non-numeric timeout throws.
		 if(temp.equals("-timeout")) {
				timeOut = Integer.parseInt(tokenizer.nextToken());
		}
		else{
			System.out.println("Usage:PROCURDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}
		// Parse the -serverType string
		 temp= tokenizer.nextToken();
		 if(temp.equals("-server")){
			serverType= tokenizer.nextToken();
		}else{
			System.out.println("Usage:PROCURDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		// Parse IP string
		temp=tokenizer.nextToken();
		 if(temp.equals("-hostIp")){
			hostIp= tokenizer.nextToken();
		}else{
			System.out.println("Usage:PROCURDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

		//Reading hostName From arg
		temp=tokenizer.nextToken();
		 if(temp.equals("-hostName")){
			hostName= tokenizer.nextToken();
		}else{
			System.out.println("Usage:PROCURDiscovery-timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		
		// The port flag and its value are consumed unchecked; output always reports the port as
		// NULL.
		temp=tokenizer.nextToken(); //Skipping over -port
		temp=tokenizer.nextToken();	//Skipping over the port value
		//Reading community strings
		temp=tokenizer.nextToken();
		 if(temp.equals("-snmpCommunity")){
			snmpCommunityStrings  	= tokenizer.nextToken();
		}else{
			System.out.println("Usage:PROCURDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		
	String[] retStr = new String[2];
	retStr[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
	retStr[1]=null;

        // An empty community or "none" skips the query, leaving retStr[1] null.
        if(snmpCommunityStrings!=null && !snmpCommunityStrings.equals("") 
											&& !snmpCommunityStrings.equals("none")	){
        	/*If more than one communitystring are given in RE,put all the communitystring in an array */
        	if (snmpCommunityStrings.indexOf(":")<0)  {
        		communityStrings = new String[1];
				communityStrings[0] = snmpCommunityStrings.trim();
        	} else {
				// Splitting on ':' allows several communities, e.g. "public:private" gives two
				// tries; empty pieces such as "a::b" are dropped by StringTokenizer.
				StringTokenizer sc = new StringTokenizer(snmpCommunityStrings,":");			
				communityStrings = new String[sc.countTokens()];
				for(int k=0;k<communityStrings.length;k++)
					communityStrings[k] = sc.nextToken().trim();
				}
			// Stops at the first community for which the query succeeds and the base class filled
			// lhs with at least one value.
			for(int k=0;k<communityStrings.length;k++) {
				
					if( runSnmpCmdForOid(PROCURDiscoveryOid,hostIp,timeOut,communityStrings[k]) ){
						if(lhs!=null && lhs.length>0) {
							
							// Result form is
							// "serverType:hostName:NULL=serverType,hostIp,hostName,NULL,no",
							// matching the format line in retStr[0].
							retStr[1]=serverType+":"+hostName+":NULL="+serverType+","+hostIp+","+hostName+","+("NULL")+","+"no";
							break;
						}
					}
			}
		}
		return retStr;
	}
}
