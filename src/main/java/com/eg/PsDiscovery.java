/*
 * Checks a host over SNMP for one fixed enterprise OID and returns a discovery record naming the
 * host on the first community string that gets an answer with a non-empty inherited lhs. startTest
 * reads timeout, server type, IP and host name by position into fields and ignores the port pair.
 * It expands the colon-separated community list and stops querying after the first hit.
 */
package com.eg;

import java.util.StringTokenizer;

public class PsDiscovery extends EgSnmpDiscovery{


	String serverType,commName,hostName,hostIp;
	String PsDiscoveryOid=".1.3.6.1.4.1.2334.2.1.5.28"; // for PS
	String whoami = "manager";
	private  	String snmpCommunityStrings;
	private		String[] communityStrings;
	private 	int timeOut;

	public static void main(String args[]){

		PsDiscovery disc = new PsDiscovery();
		String[] output=new String[1];
		// Both sample runs use the same community list, so each host gets up to three queries.
		String str = "-timeout 250 -server PsDiscovery -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:examplecomm";

		if((output=disc.startTest(str))!=null)
		{
			for(int i=0 ; i<output.length ; i++)
				System.out.println(output[i]);
		}
		
		
		 str = "-timeout 250 -server PsDiscovery -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:examplecomm";

		if((output=disc.startTest(str))!=null)
		{
			for(int i=0 ; i<output.length ; i++)
				System.out.println(output[i]);
		}
		
	}


	public String [] startTest(String str){
		StringTokenizer st = new StringTokenizer(str," ");
		// Twelve is six flags each with a value, and shorter strings come back null.
		if(st.countTokens()<12)
		{	return null;
		}
		if(st.nextToken().equals("-timeout")){
			timeOut = Integer.parseInt(st.nextToken());
		}else{
			System.out.println("Usage:PsDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}

		// Each expected flag is compared by position, and a mismatch prints usage and returns
		// null.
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
					
					// The returned array has exactly two slots: the format header and the record,
					// which stays null when no community works.
					String[] s1 = new String[2];					
					snmpCommunityStrings = st.nextToken();
					s1[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
					s1[1]=null;
					if(snmpCommunityStrings==null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none"))
						return s1;
					else if(snmpCommunityStrings.indexOf(":")<0){
						// A value with no colon becomes one trimmed community.
						communityStrings = new String[1];
						communityStrings[0] = snmpCommunityStrings.trim();
					}else{
						st = new StringTokenizer(snmpCommunityStrings,":");
						communityStrings = new String[st.countTokens()];
						for(int i = 0 ; i<communityStrings.length ; i++)
							communityStrings[i]=st.nextToken().trim();
					}

					// Communities are tried left to right, each with the same hostIp and timeOut.
					for(int i = 0 ; i<communityStrings.length ; i++){					
						if(runSnmpCmdForOid(PsDiscoveryOid,hostIp,timeOut,communityStrings[i])){					
							if(lhs!=null && lhs.length>0){
									s1[1]=serverType+":"+hostName+":"+"NULL="+serverType+","+hostIp+","+hostName+","+"NULL"+",no";
									break;
							}
						}
					}
				return s1;
					}else{
						System.out.println("Usage:PsDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
						return null;
					}
				}else{
					System.out.println("Usage:PsDiscovery-timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}
			}else{
				System.out.println("Usage:PsDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
		}else{
			System.out.println("Usage:PsDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

	}



}
