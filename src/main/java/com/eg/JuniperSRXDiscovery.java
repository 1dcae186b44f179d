/*
 * Checks whether a host responds to an SNMP query for one fixed OID and, if so, returns a line
 * describing it as a component. startTest parses a fixed-order string of six flag/value pairs into
 * instance fields, then splits the community value on colons. It then calls the inherited
 * runSnmpCmdForOid with each community in turn until one succeeds with a non-empty lhs. The static
 * main runs two sample lines through one instance and prints the results.
 */
package com.eg;

import java.util.StringTokenizer;

public class JuniperSRXDiscovery extends EgSnmpDiscovery
{
    String serverType;
    String commName;
    String hostName;
    String hostIp;
    /**
     * The only OID queried; success needs runSnmpCmdForOid to return true and the inherited lhs
     * array to be non-null with at least one element.
     */
    String JuniperSRXDiscoveryOid = ".1.3.6.1.4.1.2636.3.34.1.1";
    String whoami = "manager";
    private String snmpCommunityStrings;
    private String[] communityStrings;
    private int timeOut;

    /**
     * The second startTest call reuses the fields set by the first, overwriting each one it
     * reaches.
     */
    public static void main(String args[])
    {
        JuniperSRXDiscovery myJuniperSRXDiscovery = new JuniperSRXDiscovery();
        String result[] = new String[1];
        result = myJuniperSRXDiscovery.startTest("-timeout 250 -server Juniper_srx_node -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:exampleComm");
        if(result != null){
            for(int i=0;i<result.length;i++){
                System.out.println(result[i]);
            }
        }
        result = myJuniperSRXDiscovery.startTest("-timeout 250 -server Juniper_srx_node -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:exampleComm");
        if(result != null){
            for(int i=0;i<result.length;i++){
                System.out.println(result[i]);
            }
        }
    }
    
    /**
     * Yields null for a malformed command line; otherwise a two-element array holding the format
     * header and either a description line or null.
     */
    public String[] startTest(String cmdLine)
    {
        StringTokenizer usageStr = new StringTokenizer(cmdLine, " ");
        
        //At least twelve tokens should be present in the command line string passed in
        
        if(usageStr.countTokens() < 12)
        {
            // Six flag/value pairs make twelve tokens, which guarantees every later nextToken call
            // finds a token; a shorter line returns null silently.
            return null;
        }
        
        //Get timeout value now
        
        if(usageStr.nextToken().equals("-timeout"))
        {
            // Throws NumberFormatException, uncaught here, if the timeout token is not an integer.
            timeOut = Integer.parseInt(usageStr.nextToken());
        }
        else
        {
            System.out.println("Usage:JuniperSRXDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            
        }
        
        // Get serverType
        
        if(usageStr.nextToken().equals("-server"))
        {
            serverType = usageStr.nextToken();
        }
        else
        {
            System.out.println("Usage:JuniperSRXDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        
        // Get the hostIp
        
        if(usageStr.nextToken().equals("-hostIp"))
        {
            hostIp = usageStr.nextToken();
        }
        else
        {
            System.out.println("Usage:JuniperSRXDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        
        //Get hostname
        
        if(usageStr.nextToken().equals("-hostName"))
        {
            hostName = usageStr.nextToken();
        }
        else
        {
            System.out.println("Usage:JuniperSRXDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }

        //Skip the port argument; it is not used
        
        usageStr.nextToken(); // skip the -port string
        // Neither port token is checked, and the returned line always puts NULL in the port
        // position.
        usageStr.nextToken(); // skip the port number
        
        if(usageStr.nextToken().equals("-snmpCommunity"))
        {
            snmpCommunityStrings = usageStr.nextToken();
        }
        else
        {
            System.out.println("Usage:JuniperSRXDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }

        String[] retStr = new String[2];
        retStr[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
        // Stays null unless some community gets an answer, which is how a caller tells found from
        // not found.
        retStr[1] = null;
        
        // No SNMP call is made for a null, empty or "none" community value; only the header is
        // returned.
        if(snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none"))
        {
            return retStr;
        }
        
        if((snmpCommunityStrings.indexOf(":")) < 0)
        {
            // snmpCommunityStrings will contain only one value
            communityStrings = new String[1];
            // With no colon the whole value, trimmed, is the single community.
            communityStrings[0] = snmpCommunityStrings.trim();
        }
        else
        {
            // snmpCommunityStrings will contain multiple values separated by ':'
            // Storing the values to an array.
            
            StringTokenizer commStrings = new StringTokenizer(snmpCommunityStrings, ":");
            // Empty pieces are skipped by StringTokenizer, so "a::b" yields two entries and ":::"
            // yields zero, leaving the loop below with nothing to try.
            communityStrings = new String[commStrings.countTokens()];
            
            for(int tokenInc=0 ; tokenInc < communityStrings.length ; tokenInc++)
            {
                communityStrings[tokenInc] = commStrings.nextToken().trim();
            }
        }
        // Try each community until the OID query returns data
        for(int i=0 ; i < communityStrings.length ; i++)
        {
        	// Stops at the first community that succeeds, so the order in the input sets the order
        	// of attempts.
        	if(runSnmpCmdForOid(JuniperSRXDiscoveryOid,hostIp,timeOut,communityStrings[i]) && lhs != null && lhs.length > 0)
            {
                retStr[1] = serverType +":"+hostName +":NULL="+serverType+","+hostIp+","+hostName+",NULL,no";
                break;
            }
        }
        return retStr;
    }
}
