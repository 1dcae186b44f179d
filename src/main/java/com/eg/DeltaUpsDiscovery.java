/*
 * Discovers a Delta UPS over SNMP: startTest parses a fixed-order option string, splits the
 * community list on colons and probes the OID in DeltaUpsDiscoveryOid with each community in turn
 * until one yields data. It returns a two-element array whose first entry is a format header and
 * whose second is a discovery record, or null when nothing was found. runSnmpCmdForOid and the lhs
 * field it is checked against are inherited from EgSnmpDiscovery. Parsed options live in instance
 * fields, so each call overwrites the values left by the previous one.
 */
package com.eg;

import java.util.StringTokenizer;

public class DeltaUpsDiscovery extends EgSnmpDiscovery {
    String serverType;
    String commName;
    String hostName;
    String hostIp;
    /**
     * Probed on the target host with every community string tried.
     */
    String DeltaUpsDiscoveryOid = ".1.3.6.1.4.1.2254.2.4.7.2";

    
    
    String whoami = "manager";
    
    
    /**
     * Sample run that calls startTest for two hosts and prints every returned line; a null return
     * prints nothing.
     */
    public static void main(String[] args) {
        DeltaUpsDiscovery deltaUpsDiscovery = new DeltaUpsDiscovery();

        String[] args1=new String[1];
        	
       String args2[] = deltaUpsDiscovery.startTest("-timeout 250 -server Delta_UPS -hostIp 203.0.113.129 -hostName 203.0.113.129 -port NULL -snmpCommunity public:private:<community>");
        if (args2 != null) {
            for (int i = 0; i < args2.length; i++) {
                System.out.println(args2[i]);
            }
        }

       String args3[] = deltaUpsDiscovery.startTest("-timeout 250 -server Delta_UPS -hostIp 203.0.113.148 -hostName 203.0.113.148 -port NULL -snmpCommunity public:private:<community>");
        if (args3 != null) {
            for (int i = 0; i < args3.length; i++) {
                System.out.println(args3[i]);
            }
        }

   }
    private int timeOut;
    
    
    private String snmpCommunityStrings;
    private String[] communityStrings;

    /**
     * Options must come in exactly this order, each followed by one value: -timeout, -server,
     * -hostIp, -hostName, -port, -snmpCommunity, which makes twelve space-separated tokens; a
     * value containing a space shifts every later token and fails the checks below.
     */
    public String[] startTest(String args) {

        StringTokenizer tokenizer = new StringTokenizer(args, " ");
        // Returning here before any parsing also guarantees that each nextToken call below has a
        // token to read.
        if (tokenizer.countTokens() < 12) {
            return null;
        }

        if (tokenizer.nextToken().equals("-timeout")) {
            timeOut = Integer.parseInt(tokenizer.nextToken());
        } else {
            System.out
                    .println("Usage:DeltaUpsDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
        }

        if (tokenizer.nextToken().equals("-server")) {
            serverType = tokenizer.nextToken();
        } else {
            System.out
                    .println("Usage:DeltaUpsDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }

        if (tokenizer.nextToken().equals("-hostIp")) {
            hostIp = tokenizer.nextToken();
        } else {
            System.out
                    .println("Usage:DeltaUpsDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }

        
        if (tokenizer.nextToken().equals("-hostName")) {
            hostName = tokenizer.nextToken();
        } else {
            System.out
                    .println("Usage:DeltaUpsDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }

        // skip the -port option and its value
        tokenizer.nextToken();
        tokenizer.nextToken();

        if (tokenizer.nextToken().equals("-snmpCommunity")) {
            snmpCommunityStrings = tokenizer.nextToken();
        } else {
            System.out
                    .println("Usage:DeltaUpsDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }

        
        // The header describes the record written to result1[1], which stays null unless some
        // community string succeeds.
        String[] result1 = new String[2];
        result1[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
        result1[1] = null;

        
        // An empty or "none" community list skips SNMP entirely and reports no device.
        if(snmpCommunityStrings==null||snmpCommunityStrings.equals("")||snmpCommunityStrings.equals("none"))
        return result1;
                
        
        // Example: "public:private" becomes {"public","private"}; StringTokenizer drops empty
        // pieces, so "a::b" gives two entries, not three.
        if (snmpCommunityStrings.indexOf(":") < 0) {
        	communityStrings=new String[1];
            communityStrings[0] = snmpCommunityStrings.trim();
        } else 
        {
            StringTokenizer tokenizer1 = new StringTokenizer(snmpCommunityStrings, ":");
            communityStrings = new String[tokenizer1.countTokens()];
            for (int j = 0; j < communityStrings.length; j++) {
                communityStrings[j] = tokenizer1.nextToken().trim();
            }
        }

        boolean snmpRet = false;
        // Communities are tried in list order, and a false return moves on to the next one.
        for (int j = 0; j < communityStrings.length; j++) {
            snmpRet = runSnmpCmdForOid(DeltaUpsDiscoveryOid, hostIp,timeOut,communityStrings[j]);
            if (!snmpRet) 
            	{
                continue;
            	}

             // the first community string that returns data discovers the UPS
             if (lhs != null && lhs.length > 0) {
                 // Example: serverType Delta_UPS, hostName ups1 and hostIp ip give
                 // "Delta_UPS:ups1:NULL=Delta_UPS,ip,ups1,NULL,no", with the port always written
                 // as NULL.
                 result1[1] = serverType + ":" + hostName + ":" + "NULL" + "=" + serverType + "," + hostIp + "," + hostName +","+ "NULL"+ ",no";
                 return result1;
             }
        }

        // Reached when no community returned data, so the record slot is still null.
        return result1;
    }
    
}
