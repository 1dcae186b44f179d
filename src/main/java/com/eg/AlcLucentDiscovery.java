/*
 * Checks whether a host answers an SNMP query for one fixed OID under any of the given community
 * strings, and if so returns a discovery entry for it. startTest parses an argument string with a
 * fixed flag order. It then tries the communities in order through the inherited runSnmpCmdForOid
 * and stops at the first success that leaves the inherited lhs non-empty. The result is a
 * two-element array: a format header, then either the entry or null. main runs two sample
 * discoveries and prints their lines.
 */
package com.eg;

import java.util.StringTokenizer;

public class AlcLucentDiscovery extends EgSnmpDiscovery {
	
	String serverType;
                String commName;
                String hostName;
                String hostIp;
                /**
                 * OID queried on the target; a reply for it is what marks the host as found.
                 */
                String AlcLucentDiscoveryOid = ".1.3.6.1.4.1.6486.801.1.1.1.3.1.1.3.1.7";
                String whoami="manager";
                private String snmpCommunityStrings;
                private String[] communityStrings;
                /**
                 * Parsed from -timeout and passed unchanged to every SNMP query.
                 */
                private int timeOut;
                
	
        public AlcLucentDiscovery() {}
                        
public static void main(String args[]){
    
  AlcLucentDiscovery obj = new AlcLucentDiscovery();
  // Sample argument strings in the required flag order; each printed array holds the header and
  // then either the entry or null.
  String str="-timeout 250 -server Alcatel_Lucent_Switch -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:sample";
  String[] init = new String[1];
  init = obj.startTest(str);
  if(init != null){
      for(int i=0;i<init.length;i++){
          System.out.println(init[i]);
      }
  }
   str="-timeout 250 -server Alcatel_Lucent_Switch -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:sample";
  init = obj.startTest(str);
  if(init != null){
      for(int i=0;i<init.length;i++){
          System.out.println(init[i]);
      }
  }
  
}

  public String[] startTest(String arguments){

	                String[] result = null;
                        StringTokenizer st = new StringTokenizer(arguments," ");                    
                      	int tokens = st.countTokens();
                        // Fewer than 12 space-separated tokens returns null at once; a full
                        // argument string has 14.
                        if(tokens < 12){
                                      	return null;
                        }

                        // A missing -timeout flag only prints usage and parsing goes on; each
                        // other flag mismatch returns null.
                        if(st.nextToken().equals("-timeout")){
                                          timeOut=Integer.parseInt(st.nextToken());
                        }else {
                                   System.out.println("Usage:Alcatel_Lucent_Switch -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                          }
                        if(st.nextToken().equals("-server"))
                                   serverType = st.nextToken();
                        else {
                                   System.out.println("Usage:Alcatel_Lucent_Switch -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                                   return null;
                           }
                        if(st.nextToken().equals("-hostIp"))
                                   hostIp = st.nextToken();
                        else {
                                  System.out.println("Usage:Alcatel_Lucent_Switch -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                                  return null;
                           }
                        if(st.nextToken().equals("-hostName"))
                                  hostName = st.nextToken();
                        else {
                                  System.out.println("Usage:Alcatel_Lucent_Switch -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                                  return null;
                          } 
                   	// The -port flag and its value are consumed and discarded.
                   	st.nextToken(); //ignore this.
                   	st.nextToken(); //ignore this.
                       /*Port value is not required*/

                       	if(st.nextToken().equals("-snmpCommunity"))
                              	snmpCommunityStrings=st.nextToken();
                        else {
                           System.out.println("Usage:Alcatel_Lucent_Switch -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                           return null;
                        }
                        

                        result = new String[2];
                        result[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
                        result[1]=null;
                        // A null, empty or 'none' value skips all queries, so result[1] stays
                        // null. A colon list such as 'public:private:sample' yields three strings,
                        // tried in that order; a single value is used trimmed.
                        if(snmpCommunityStrings!=null && !(snmpCommunityStrings.equals("")) && !(snmpCommunityStrings.equals("none"))){ 
                                if(snmpCommunityStrings.indexOf(":")<0){   
                                 	communityStrings= new String[1];
                                        communityStrings[0] = snmpCommunityStrings.trim();
                                }
                                else
                                {
                                         StringTokenizer community=new StringTokenizer(snmpCommunityStrings,":");
                                         int count1=community.countTokens();
                                         communityStrings = new String[count1];
                                         for(int i=0;i<communityStrings.length;i++)
                                         communityStrings[i] = community.nextToken().trim();

                                }

                                for(int i=0;i<communityStrings.length;i++)
                                {
                                  // The first community whose query succeeds with lhs filled
                                  // yields the entry and stops the loop, for example
                                  // 'Alcatel_Lucent_Switch:h:NULL=Alcatel_Lucent_Switch,ip,h,NULL,no'.
                                  // A success that leaves lhs empty moves on to the next string.
                                  boolean snmpOidResponse = runSnmpCmdForOid(AlcLucentDiscoveryOid,hostIp, timeOut, communityStrings[i]);
                                  if(snmpOidResponse){//A valid response for this oid means the SNMP agent was found
                                        if(lhs != null && lhs.length>0){
                                                  result[1] = serverType+":"+hostName+":"+"NULL"+"="+serverType+","+hostIp+","+hostName+","+"NULL"+",no";
                                                  break;
                                                }
                                    }
                                }

                        }                          

        	return result;
        }	
}
