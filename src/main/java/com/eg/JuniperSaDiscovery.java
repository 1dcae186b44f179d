/*
 * Tests a host with one SNMP query and, on success, reports it as a discovered component.
 * startTest takes a fixed-order string of six flag/value pairs, keeps the timeout, server type,
 * IP, host name and community list in instance fields, and splits the communities on colons. Each
 * community is tried through the inherited runSnmpCmdForOid until one returns true with a
 * non-empty lhs. The result is a header line plus either a description line or null. The static
 * main calls startTest twice on one instance and prints each result.
 */
package com.eg;

import java.util.StringTokenizer;

public class JuniperSaDiscovery extends EgSnmpDiscovery
{
    String serverType;
    String commName;
    String hostName;
    String hostIp;
    /**
     * Static and shared by all instances; it is the only OID queried, and success also requires
     * the inherited lhs array to be non-null and non-empty.
     */
    private static String junipersaOid = ".1.3.6.1.4.1.12532";
    private static String whoami = "manager";
    private String snmpCommunityStrings;
    private String[] communityStrings;

    private int timeOut;

    /**
     * Runs both sample lines through one instance, so fields from the first call are overwritten
     * by the second; null results print nothing.
     */
    public static void main(String args[])
    {
    	JuniperSaDiscovery myJuniperSaDiscovery = new JuniperSaDiscovery();
        String result[] = new String[1];
        result = myJuniperSaDiscovery.startTest("-timeout 250 -server Juniper_sa_node -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:exampleComm");
        if(result != null){
            for(int i=0;i<result.length;i++){
                System.out.println(result[i]);
            }
        }
        result = myJuniperSaDiscovery.startTest("-timeout 250 -server Juniper_sa_node -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:exampleComm");
        if(result != null){
            for(int i=0;i<result.length;i++){
                System.out.println(result[i]);
            }
        }
    }
    
    /**
     * Null means the flags were absent or misordered; otherwise element zero is the header and
     * element one is the description or null.
     */
    public String[] startTest(String cmdLine)
    {
        StringTokenizer usageStr = new StringTokenizer(cmdLine, " ");
        
        //At least twelve tokens should be present in the command line string passed in
        
        if(usageStr.countTokens() < 12)
        {
            // Twelve tokens are the six flag/value pairs; this check ensures the twelve nextToken
            // calls below never run out, and a shorter line returns null without printing.
            return null;
        }
        
        //Get timeout value now
        
        if(usageStr.nextToken().equals("-timeout"))
        {
            // A non-integer timeout throws NumberFormatException out of this method.
            timeOut = Integer.parseInt(usageStr.nextToken());
        }
        else
        {
            System.out.println("Usage:JuniperSaDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            
        }
        
        // Get serverType
        
        if(usageStr.nextToken().equals("-server"))
        {
            serverType = usageStr.nextToken();
        }
        else
        {
            System.out.println("Usage:JuniperSaDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        
        // Get the hostIp
        
        if(usageStr.nextToken().equals("-hostIp"))
        {
            hostIp = usageStr.nextToken();
        }
        else
        {
            System.out.println("Usage:JuniperSaDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        
        //Get hostname
        
        if(usageStr.nextToken().equals("-hostName"))
        {
            hostName = usageStr.nextToken();
        }
        else
        {
            System.out.println("Usage:JuniperSaDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }

        //Skip the port argument; it is not used
        
        usageStr.nextToken(); // skip the -port string
        // The port flag and value are discarded unchecked; the output always writes NULL for the
        // port.
        usageStr.nextToken(); // skip the port number
        
        if(usageStr.nextToken().equals("-snmpCommunity"))
        {
            snmpCommunityStrings = usageStr.nextToken();
        }
        else
        {
            System.out.println("Usage:JuniperSaDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }

        String[] retStr = new String[2];
        retStr[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
        // Kept null until a community succeeds.
        retStr[1] = null;
        
        // With a null, empty or "none" community value there is no SNMP call and the description
        // slot stays null.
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
            // Because StringTokenizer skips empty pieces, "public::private" gives two communities
            // and "::" gives none, so the loop below does nothing.
            communityStrings = new String[commStrings.countTokens()];
            
            for(int tokenInc=0 ; tokenInc < communityStrings.length ; tokenInc++)
            {
                communityStrings[tokenInc] = commStrings.nextToken().trim();
            }
        }
        for(int i=0 ; i < communityStrings.length ; i++) // try each community until the OID query returns data
        {
            // The first community that works ends the loop; the rest are not tried.
            if(runSnmpCmdForOid(junipersaOid, hostIp, timeOut, communityStrings[i]) && lhs != null && lhs.length > 0)
            {
                retStr[1] = serverType +":"+hostName +":NULL="+serverType+","+hostIp+","+hostName+",NULL,no";
                break;
            }
        }
        return retStr;
    }
}
