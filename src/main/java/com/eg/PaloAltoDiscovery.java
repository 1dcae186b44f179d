/*
 * Probes one host over SNMP for a fixed enterprise OID and reports it as a discovered device when
 * any supplied community string gets an answer. startTest parses six flag/value pairs in a fixed
 * order into fields, splits the community list on colons, then calls the inherited
 * runSnmpCmdForOid for each community until one succeeds with a non-empty lhs. The fields are
 * overwritten on every call, so one instance can test several hosts in turn, as main does.
 */
package com.eg;

import java.util.StringTokenizer;

public class PaloAltoDiscovery extends EgSnmpDiscovery{


	String serverType,commName,hostName,hostIp;
	/**
	 * Each community string is tried against this OID, and no other OID is queried.
	 */
	String PaloAltoDiscoveryOid=".1.3.6.1.4.1.25461.2.1.2.1.3";
	String whoami = "manager";
	private  	String snmpCommunityStrings;
	private		String[] communityStrings;
	private 	int timeOut;

	public static void main(String args[]){

		PaloAltoDiscovery disc = new PaloAltoDiscovery();
		String[] output=new String[1];
		String str = "-timeout 250 -server PaloAlto_Firewall -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:examplecomm";

		if((output=disc.startTest(str))!=null)
		{
			for(int i=0 ; i<output.length ; i++)
				System.out.println(output[i]);
		}
		
		
		 str = "-timeout 250 -server PaloAlto_Firewall -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:examplecomm";

		if((output=disc.startTest(str))!=null)
		{
			for(int i=0 ; i<output.length ; i++)
				System.out.println(output[i]);
		}
		
	}


	public String [] startTest(String str){
		StringTokenizer st = new StringTokenizer(str," ");
		// Six flags plus their values make twelve tokens, so shorter input returns null without a
		// usage message.
		if(st.countTokens()<12)
		{	return null;
		}
		// Flags are matched by position, so the options must come in exactly this order.
		if(st.nextToken().equals("-timeout")){
			timeOut = Integer.parseInt(st.nextToken());
		}else{
			System.out.println("Usage:PaloAlto_Firewall -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}

		if(st.nextToken().equals("-server")){
			serverType = st.nextToken();


			if(st.nextToken().equals("-hostIp")){
				hostIp = st.nextToken();
								
				if(st.nextToken().equals("-hostName")){
					hostName = st.nextToken();
					
					// skip the -port option and its value
					st.nextToken();
					st.nextToken();								
					
					if(st.nextToken().equals("-snmpCommunity")){
					
					// Slot 0 is always the format header and slot 1 stays null unless a community
					// works, so a miss still returns two elements.
					String[] s1 = new String[2];					
					snmpCommunityStrings = st.nextToken();
					s1[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
					s1[1]=null;
					if(snmpCommunityStrings==null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none"))
						return s1;
					else if(snmpCommunityStrings.indexOf(":")<0){
						communityStrings = new String[1];
						communityStrings[0] = snmpCommunityStrings.trim();
					}else{
						// For example, public:private:examplecomm gives three trimmed names,
						// queried in that order.
						st = new StringTokenizer(snmpCommunityStrings,":");
						communityStrings = new String[st.countTokens()];
						for(int i = 0 ; i<communityStrings.length ; i++)
							communityStrings[i]=st.nextToken().trim();
					}

					for(int i = 0 ; i<communityStrings.length ; i++){					
						if(runSnmpCmdForOid(PaloAltoDiscoveryOid,hostIp,timeOut,communityStrings[i])){					
							if(lhs!=null && lhs.length>0){
									s1[1]=serverType+":"+hostName+":"+"NULL="+serverType+","+hostIp+","+hostName+","+"NULL"+",no";
									break;
							}
						}
					}
				return s1;
					}else{
						System.out.println("Usage:PaloAlto_Firewall -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
						return null;
					}
				}else{
					System.out.println("Usage:PaloAlto_Firewall -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}
			}else{
				System.out.println("Usage:PaloAlto_Firewall -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
		}else{
			System.out.println("Usage:PaloAlto_Firewall -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

	}



}
