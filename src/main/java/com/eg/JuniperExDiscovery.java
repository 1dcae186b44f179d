/*
 * Decides whether the host answers an SNMP query for one fixed OID, and reports it as a discovered
 * component if it does. The static main feeds startTest two sample command lines on one instance
 * and prints what comes back. startTest reads the timeout, server type, host IP, host name and
 * community list from a fixed-order string, storing them in instance fields. It then calls the
 * inherited runSnmpCmdForOid once per community and stops at the first that succeeds. The result
 * is a format header plus either a description line or null.
 */
package com.eg;

import java.util.StringTokenizer;

public class JuniperExDiscovery extends EgSnmpDiscovery
{
    String serverType;
    String commName;
    String hostName;
    String hostIp;
    /**
     * Passed to runSnmpCmdForOid for every community; the host counts as found only when that call
     * returns true and the inherited lhs array is non-null and non-empty.
     */
    String JuniperExDiscoveryOid = ".1.3.6.1.4.1.2636.3.1.13.1.8";
    String whoami = "manager";
    private String snmpCommunityStrings;
    private String[] communityStrings;

    private int timeOut;

    /**
     * Both calls share one instance, so the second overwrites the fields the first set; a null
     * result prints nothing.
     */
    public static void main(String args[])
    {
        JuniperExDiscovery myJuniperExDiscovery = new JuniperExDiscovery();
        String result[] = new String[1];
        result = myJuniperExDiscovery.startTest("-timeout 250 -server Juniper_srx_node -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:exampleComm");
        if(result != null){
            for(int i=0;i<result.length;i++){
                System.out.println(result[i]);
            }
        }
        result = myJuniperExDiscovery.startTest("-timeout 250 -server Juniper_srx_node -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:exampleComm");
        if(result != null){
            for(int i=0;i<result.length;i++){
                System.out.println(result[i]);
            }
        }
    }
    
    /**
     * Returns null when the flags are missing or out of order, otherwise a two-element array whose
     * second element is null unless a community got an answer.
     */
    public String[] startTest(String cmdLine)
    {
        StringTokenizer usageStr = new StringTokenizer(cmdLine, " ");
        
        //At least twelve tokens should be present in the command line string passed in
        
        if(usageStr.countTokens() < 12)
        {
            // Twelve tokens are exactly six flag/value pairs, so after this check every nextToken
            // call below has a token to return; fewer tokens end the call with null and no usage
            // text.
            return null;
        }
        
        //Get timeout value now
        
        if(usageStr.nextToken().equals("-timeout"))
        {
            // A non-numeric timeout makes parseInt throw NumberFormatException, which is not
            // caught here.
            timeOut = Integer.parseInt(usageStr.nextToken());
        }
        else
        {
            System.out.println("Usage:JuniperExDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            
        }
        
        // Get serverType
        
        if(usageStr.nextToken().equals("-server"))
        {
            serverType = usageStr.nextToken();
        }
        else
        {
            System.out.println("Usage:JuniperExDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        
        // Get the hostIp
        
        if(usageStr.nextToken().equals("-hostIp"))
        {
            hostIp = usageStr.nextToken();
        }
        else
        {
            System.out.println("Usage:JuniperExDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        
        //Get hostname
        
        if(usageStr.nextToken().equals("-hostName"))
        {
            hostName = usageStr.nextToken();
        }
        else
        {
            System.out.println("Usage:JuniperExDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }

        //Skip the port argument; it is not used
        
        usageStr.nextToken(); // skip the -port string
        // Both port tokens are consumed unchecked, so any two tokens in these positions are
        // accepted; the result always reports the port as NULL.
        usageStr.nextToken(); // skip the port number
        
        if(usageStr.nextToken().equals("-snmpCommunity"))
        {
            snmpCommunityStrings = usageStr.nextToken();
        }
        else
        {
            System.out.println("Usage:JuniperExDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }

        String[] retStr = new String[2];
        // Always present, even on failure, so callers can read the field order of the second
        // element.
        retStr[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
        retStr[1] = null;
        
        // A null, empty or "none" community value skips SNMP entirely and returns the header with
        // a null second element.
        if(snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none"))
        {
            return retStr;
        }
        
        if((snmpCommunityStrings.indexOf(":")) < 0)
        {
            // snmpCommunityStrings will contain only one value
            communityStrings = new String[1];
            communityStrings[0] = snmpCommunityStrings.trim();
        }
        else
        {
            // snmpCommunityStrings will contain multiple values separated by ':'
            // Storing the values to an array.
            
            StringTokenizer commStrings = new StringTokenizer(snmpCommunityStrings, ":");
            // StringTokenizer drops empty pieces, so "public::private" gives two communities and a
            // value made only of colons gives none, in which case the loop below never runs and
            // retStr[1] stays null.
            communityStrings = new String[commStrings.countTokens()];
            
            for(int tokenInc=0 ; tokenInc < communityStrings.length ; tokenInc++)
            {
                communityStrings[tokenInc] = commStrings.nextToken().trim();
            }
        }
        // Try each community until the OID query returns data
        for(int i=0 ; i < communityStrings.length ; i++)
        {
        	// The first community that succeeds ends the search; later ones are not tried.
        	if(runSnmpCmdForOid(JuniperExDiscoveryOid,hostIp,timeOut,communityStrings[i]) && lhs != null && lhs.length > 0)
            {
                retStr[1] = serverType +":"+hostName +":NULL="+serverType+","+hostIp+","+hostName+",NULL,no";
                break;
            }
        }
        return retStr;
    }
}
