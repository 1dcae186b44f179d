/*
 * Reports a host as a discovered device when an SNMP query for one fixed enterprise OID succeeds
 * with any of the supplied community strings. startTest reads its argument string by position,
 * keeps timeout, server type, IP and host name in instance fields, and expands the colon-separated
 * community list. It then asks the inherited runSnmpCmdForOid about each name in turn, stopping at
 * the first success whose lhs is non-null and non-empty. main reuses one instance for two hosts.
 */
package com.eg;

import java.util.StringTokenizer;

public class PeplinkDiscovery extends EgSnmpDiscovery{


	String serverType,commName,hostName,hostIp;
	String PeplinkDiscoveryOid=".1.3.6.1.4.1.23695.1.1.1.1";
	String whoami = "manager";
	private  	String snmpCommunityStrings;
	private		String[] communityStrings;
	private 	int timeOut;

	/**
	 * Tries two sample hosts with the same three communities and prints every line of each
	 * non-null result.
	 */
	public static void main(String args[]){

		PeplinkDiscovery disc = new PeplinkDiscovery();
		String[] output=new String[1];
		String str = "-timeout 250 -server Peplink_WAN_Router -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:examplecomm";

		if((output=disc.startTest(str))!=null)
		{
			for(int i=0 ; i<output.length ; i++)
				System.out.println(output[i]);
		}
		
		
		 str = "-timeout 250 -server Peplink_WAN_Router -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:examplecomm";

		if((output=disc.startTest(str))!=null)
		{
			for(int i=0 ; i<output.length ; i++)
				System.out.println(output[i]);
		}
		
	}


	public String [] startTest(String str){
		StringTokenizer st = new StringTokenizer(str," ");
		// Anything under twelve tokens, the count of six flag/value pairs, returns null silently.
		if(st.countTokens()<12)
		{	return null;
		}
		// When the first token is not -timeout, only usage is printed and parsing goes on, so
		// timeOut keeps its previous value.
		if(st.nextToken().equals("-timeout")){
			timeOut = Integer.parseInt(st.nextToken());
		}else{
			System.out.println("Usage:Peplink_WAN_Router -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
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
					
					String[] s1 = new String[2];					
					snmpCommunityStrings = st.nextToken();
					s1[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
					s1[1]=null;
					// A community value of none returns the header with a null record and sends no
					// SNMP request.
					if(snmpCommunityStrings==null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none"))
						return s1;
					else if(snmpCommunityStrings.indexOf(":")<0){
						communityStrings = new String[1];
						communityStrings[0] = snmpCommunityStrings.trim();
					}else{
						st = new StringTokenizer(snmpCommunityStrings,":");
						communityStrings = new String[st.countTokens()];
						for(int i = 0 ; i<communityStrings.length ; i++)
							communityStrings[i]=st.nextToken().trim();
					}

					for(int i = 0 ; i<communityStrings.length ; i++){					
						if(runSnmpCmdForOid(PeplinkDiscoveryOid,hostIp,timeOut,communityStrings[i])){					
							// A successful call alone is not enough, because the inherited lhs
							// array must also hold at least one entry.
							if(lhs!=null && lhs.length>0){
									s1[1]=serverType+":"+hostName+":"+"NULL="+serverType+","+hostIp+","+hostName+","+"NULL"+",no";
									// Leaving at the first match means later communities are never
									// queried and the record is built only once.
									break;
							}
						}
					}
				return s1;
					}else{
						System.out.println("Usage:Peplink_WAN_Router -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
						return null;
					}
				}else{
					System.out.println("Usage:Peplink_WAN_Router -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}
			}else{
				System.out.println("Usage:Peplink_WAN_Router -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
		}else{
			System.out.println("Usage:Peplink_WAN_Router -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

	}



}
