/*
 * Detects a device by querying one fixed OID over SNMP with each supplied community string until a
 * reply matches an expected shape. startTest parses six flag/value pairs by position into fields
 * and splits the community list on colons. It accepts the first community for which
 * runSnmpCmdForOid succeeds, the inherited rhs is non-empty and the first inherited lhs entry
 * starts with 1.1. The result is a header plus at most one record.
 */
package com.eg;

import java.util.StringTokenizer;

public class PrinterDiscovery extends EgSnmpDiscovery{


	String serverType,commName,hostName,hostIp;
	String printerOid=".1.3.6.1.2.1.43.6.1.1.2";
	String whoami = "manager";
	private  	String snmpCommunityStrings;
	private		String[] communityStrings;
	private 	int timeOut;

	public static void main(String args[]){

		PrinterDiscovery disc = new PrinterDiscovery();
		String[] output=new String[1];
		// The repeated spaces are harmless because StringTokenizer skips consecutive delimiters.
		if((output=disc.startTest("-timeout 250 -server Printer  -hostIp 192.168.10.21 -hostName 192.168.10.21   -port NULL -snmpCommunity public:private:"))!=null)
		{
			for(int i=0 ; i<output.length ; i++)
				System.out.println(output[i]);
		}
		if((output=disc.startTest("-timeout 250 -server Printer   -hostIp 192.168.10.21 -hostName 192.168.10.21   -port NULL -snmpCommunity public:private"))!=null)
		{
			for(int i=0 ; i<output.length ; i++)
				System.out.println(output[i]);
		}
	}


	public String [] startTest(String str){
		StringTokenizer st = new StringTokenizer(str," ");
		// Twelve tokens cover the six flags and their values, so with fewer, null comes back with
		// no message.
		if(st.countTokens()<12) 
		{	return null;
		}
		if(st.nextToken().equals("-timeout")){
			timeOut = Integer.parseInt(st.nextToken());
		}else{
			System.out.println("Usage:PrinterDiscovery -timeout  <timeout> -server <serverType> -hostIp <hostIp>  -hostName <hostName> -port <port>   -snmpCommunity <snmpCommunity>");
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
						// If no token remains here, the community list falls back to public.
						try{
								snmpCommunityStrings = st.nextToken();
						}catch(Exception ex){
									snmpCommunityStrings="public";
						}
					String[] s1 = new String[2];					
					
					s1[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
					s1[1]=null;
					// With none as the community value no SNMP request is made, and only the
					// header is filled.
					if(snmpCommunityStrings==null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none"))
						return s1;
					else if(snmpCommunityStrings.indexOf(":")<0){
						communityStrings = new String[1];
						communityStrings[0] = snmpCommunityStrings.trim();
					}else{
						// For example, public:private: gives just public and private, since the
						// tokenizer drops the empty piece after the last colon.
						st = new StringTokenizer(snmpCommunityStrings,":");
						communityStrings = new String[st.countTokens()];
						for(int i = 0 ; i<communityStrings.length ; i++)
							communityStrings[i]=st.nextToken().trim();
					}
					for(int i = 0 ; i<communityStrings.length ; i++){					
						if(runSnmpCmdForOid(printerOid,hostIp,timeOut,communityStrings[i])){					
							// A successful query is not enough: the reply must also pass this
							// check on rhs and the first lhs entry before the host counts.
							if(rhs.length>0 && lhs[0].startsWith("1.1") ){
									s1[1]=serverType+":"+hostName+":"+"NULL="+serverType+","+hostIp+","+hostName+","+"NULL"+",no";
									break;
							}
						}
					}
				return s1;
					}else{
						System.out.println("Usage:PrinterDiscovery  -timeout <timeout> -server <serverType>   -hostIp <hostIp> -hostName <hostName>  -port <port> -snmpCommunity <snmpCommunity>");
						return null;
					}
				}else{
					System.out.println("Usage:PrinterDiscovery   -timeout <timeout> -server <serverType>  -hostIp <hostIp> -hostName <hostName>   -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}
			}else{
				System.out.println("Usage:PrinterDiscovery -timeout  <timeout> -server <serverType>  -hostIp <hostIp> -hostName <hostName>  -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
		}else{
			System.out.println("Usage:PrinterDiscovery  -timeout <timeout> -server <serverType>  -hostIp <hostIp> -hostName <hostName>  -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}

	}



}
