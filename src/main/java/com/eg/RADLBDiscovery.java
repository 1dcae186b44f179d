/*
 * Probes a host over SNMP for a single fixed OID, trying each supplied community string in turn,
 * and reports the host as discovered once one probe succeeds. startTest parses a strictly ordered
 * option string into the instance fields, which the rest of the method reads. It splits the
 * colon-separated community list and loops over it with the inherited runSnmpCmdForOid. A hit only
 * counts if the inherited lhs array is also non-null and non-empty afterwards. main calls
 * startTest on two sample hosts and prints the result lines.
 */
package com.eg;

import java.util.StringTokenizer;

public class RADLBDiscovery extends EgSnmpDiscovery
{
    String serverType= null;
    String commName = null;
    String hostName = null;
    String hostIp = null;
	/**
	 * The queried OID; success is judged only by the call's return value and a non-empty lhs,
	 * never by the value itself.
	 */
	String RADLBDiscoveryOid = ".1.3.6.1.4.1.1872.2.5.1.2.2.1";
    String whoami = "manager";
    private String snmpCommunityStrings;
    private String[] communityStrings;
    private int timeOut;
    

    public static void main(String[] args)
    {
    	RADLBDiscovery j = new RADLBDiscovery();
        String [] s = new String[1];
         // Twelve tokens, exactly the minimum that startTest checks for.
         s = j.startTest("-timeout 250 -server RADLBDiscovery -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:changeme");
    	if(s != null) 
    		 {
    			for(int i = 0 ; i<s.length ; i++) {
    				System.out.println(s[i]);
    				
    			}
    		 }
    	s = j.startTest("-timeout 250 -server RADLBDiscovery -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:changeme");
    	if(s != null) 
   		 {
   			for(int i = 0 ; i<s.length ; i++) {
   				System.out.println(s[i]);
   				
   			}
   		 }
    }

    /**
     * Returns null when there are fewer than 12 tokens or when the -server, -hostIp, -hostName or
     * -snmpCommunity keyword is not in its fixed position. Otherwise it returns a two-element
     * array whose second element is filled only on a successful probe.
     */
    public String[] startTest(String inputParams)
    {
        StringTokenizer st = new StringTokenizer(inputParams," ");
        if(st.countTokens() < 12)
            return null;

        if(st.nextToken().equals("-timeout"))                
            timeOut = Integer.parseInt(st.nextToken());
        else
        	System.out.println("Usage:RADLBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
        
            if(st.nextToken().equals("-server"))                
            	serverType = st.nextToken();
            else
            {
            	System.out.println("Usage:RADLBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            	return null;
            }
            if(st.nextToken().equals("-hostIp"))                
            	hostIp = st.nextToken();
            else
            {
            	System.out.println("Usage:RADLBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            	return null;
            }
            if(st.nextToken().equals("-hostName"))                
                hostName = st.nextToken();
            else
            {
            	System.out.println("Usage:RADLBDiscovery-timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            	return null;
            }
            
            //skip the -port option and its value
            st.nextToken();
            st.nextToken();
            
            // Tokens nine and ten were skipped without inspection, so only the keyword in position
            // eleven decides whether the community list is accepted.
            if(st.nextToken().equals("-snmpCommunity"))                
            	snmpCommunityStrings = st.nextToken();
            else
        	{
            	System.out.println("Usage:RADLBDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            	return null;
        	}
                    
            // The first element is a constant header naming the fields of the record; the second
            // starts null and is set only on a successful probe.
            String [] temp = new String[2];
            temp[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
            temp[1]=null;
            // With no usable community list there is nothing to probe, so the null record is
            // returned straight away.
            if(snmpCommunityStrings==null || snmpCommunityStrings.equals("")|| snmpCommunityStrings.equals("none"))
            {
       	     return temp;
            }
            // A list without colons becomes a single trimmed community. Otherwise empty segments
            // vanish in the tokenizer, so "a::b" gives ["a","b"].
            if(snmpCommunityStrings.indexOf(":")<0)
            {
                communityStrings = new String[1];
                communityStrings[0]=snmpCommunityStrings.trim();
            }
            else
            {
                st = new StringTokenizer(snmpCommunityStrings,":");
                communityStrings = new String[st.countTokens()];
                for(int index=0;index<communityStrings.length;index++)
                    communityStrings[index] = st.nextToken().trim();
            }
            // The loop ends at the first community that both succeeds and leaves lhs populated. A
            // success with empty lhs moves on to the next community.
            for(int index=0;index<communityStrings.length;index++)    
                if(runSnmpCmdForOid(RADLBDiscoveryOid,hostIp,timeOut,communityStrings[index]))
                {
                    if(lhs == null || lhs.length <=0)
                        continue;
                    
                    temp[1] = serverType+":"+hostName+":NULL="+serverType+","+hostIp+","+hostName+","+"NULL"+",no";
                    break;
                }
                return temp;
 

    }
}
