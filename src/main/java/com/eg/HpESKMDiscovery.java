/*
 * Probes a host over SNMP to decide whether to report it as a server of the given type. startTest
 * parses a space-separated option string and splits the community list on colons. It then calls
 * the inherited runSnmpCmdForOid with one fixed OID for each community in turn. The first call
 * that succeeds with a non-empty inherited lhs array yields a discovery line. main runs two sample
 * probes and prints what they return.
 */
package com.eg;

import java.util.StringTokenizer;

public class HpESKMDiscovery  extends EgSnmpDiscovery{

	String serverType;
	String commName;
	String hostName;
	String hostIp;
	/**
	 * Single OID queried for every community; an answer to it is what marks the host as
	 * discovered.
	 */
	String HpESKMDiscoveryOid = ".1.3.6.1.4.1.11.13.1.3.1.3";                        
    String whoami = "manager";
    /**
     * Raw colon-separated value of -snmpCommunity and, below, its trimmed pieces; both are
     * overwritten on each startTest call.
     */
    private String snmpCommunityStrings;
    private String[] communityStrings;
    /**
     * Parsed from -timeout and passed unchanged to runSnmpCmdForOid; keeps its previous value (0
     * at first) if the first token is not -timeout.
     */
    private int timeOut;
	
    /**
     * Runs two sample probes that differ only in host, printing each slot of a non-null result; a
     * null slot prints as the word null.
     */
    public static void main(String[] args){
    	HpESKMDiscovery hp= new HpESKMDiscovery();
		String[] output= new String[1];
        String arg ="-timeout 250 -server HP_ESKM_SERVER -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:changeme";
         String[] data = hp.startTest(arg);			 
		 if(data !=null){
			 for(int k=0; k< data.length; k++){
				 System.out.println(data[k]);
			 }
		 }
		 
         arg ="-timeout 250 -server HP_ESKM_SERVER -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:changeme";
         data = hp.startTest(arg);			 
		 if(data !=null){
			 for(int l=0; l< data.length; l++){
				 System.out.println(data[l]);
			 }
		 }
    }
	
	/**
	 * Expects the options in fixed order -timeout, -server, -hostIp, -hostName, -port,
	 * -snmpCommunity, each followed by one value. A misplaced later flag prints a usage message
	 * and the method returns null.
	 */
	public String[] startTest(String args){
		
		StringTokenizer st=new StringTokenizer(args," ");
        // Six flags plus six values make twelve tokens; with fewer, the fixed-position reads below
        // would run out, so null is returned at once.
        if(st.countTokens() < 12) {
                return null;
        }
        String temp = st.nextToken();
        
        if(temp.equals("-timeout")){
                timeOut=Integer.parseInt(st.nextToken());
        }else{
                System.out.println("Usage:HP_ESKM_SERVER -timeout <timeout> -server <serverType> -hostIp <hostIp>" +
                                " -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
        }
        temp = st.nextToken();
        if(temp.equals("-server")){
                serverType=st.nextToken();
                
                temp = st.nextToken();
                if(temp.equals("-hostIp")){	
                        hostIp=st.nextToken();
                        
                        temp = st.nextToken();
                        if(temp.equals("-hostName")){
                                hostName=st.nextToken();
                                // skip the port option and its value
                                st.nextToken();
                                st.nextToken();
                                temp = st.nextToken();
                                if(temp.equals("-snmpCommunity")){
                                	snmpCommunityStrings=st.nextToken();
                                      
                                      
                                        // Slot 0 always holds the format header and slot 1 stays
                                        // null unless a community gets an answer, so a parsed call
                                        // returns two elements either way.
                                        String output[] = new String[2];
                                        output[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
                                        output[1]=null;
                                        
                                        // An empty value or the word none means no SNMP query is
                                        // made and the header-only result is returned.
                                        if(snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")) {
                                                return output;
                                        }
                                        
                                        // A value without colons is used as one trimmed community;
                                        // otherwise, e.g., a:b:c becomes three trimmed entries,
                                        // tried in that order.
                                        if(snmpCommunityStrings.indexOf(":") < 0){
                                                communityStrings = new String[1];
                                                communityStrings[0] = snmpCommunityStrings.trim();
                                        }else{
                                                StringTokenizer st1 = new StringTokenizer(snmpCommunityStrings,":");
                                                communityStrings = new String[st1.countTokens()];
                                                for(int k=0; k < communityStrings.length; k++){
                                                        communityStrings[k] = st1.nextToken().trim();
                                                }
                                        }
                                        
                                        // Stops at the first community for which the query
                                        // succeeds and lhs is non-empty; later communities are not
                                        // tried.
                                        for(int i=0; i <communityStrings.length; i++){
                                        	boolean flag = runSnmpCmdForOid(HpESKMDiscoveryOid, hostIp, timeOut, communityStrings[i]);
											if(flag && lhs != null && lhs.length >0) {
												// The port is always written as NULL, so for server
												// type S and host name h the line reads
												// S:h:NULL=S,<hostIp>,h,NULL,no.
												output[1]=serverType + ":" + hostName + ":" + "NULL" + "=" + serverType + "," +  hostIp + "," + hostName + "," + "NULL"+ ",no";
												break;
											} 
                                        }
                                        
                                        return output;
                                }else{
                                        System.out.println("Usage:HP_ESKM_SERVER -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                                }
                        }//host
                        else{
                                System.out.println("Usage:HP_ESKM_SERVER -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                        }
                }//hostIp
                else{
                        System.out.println("Usage:HP_ESKM_SERVER -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                }
        }
        else{
                System.out.println("Usage:HP_ESKM_SERVER -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
        }
        
        
        // Reached only after a usage message for a misplaced flag.
        return null;

		
	}
        
        
	
	
}
