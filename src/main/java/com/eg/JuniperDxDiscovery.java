/*
 * Checks one host for a reply to a fixed SNMP OID, trying each supplied community string, and
 * reports a discovery line when any of them works. startTest reads six flag/value pairs in order,
 * keeps the timeout, server type, address and name, and ignores the port pair. It splits the
 * colon-separated community list and calls the inherited runSnmpCmdForOid with each string until
 * one succeeds with a non-empty inherited lhs array. A fully parsed call returns a header plus one
 * line that is null when nothing answered. main runs two sample probes and prints what comes back.
 */
package com.eg;

import java.util.StringTokenizer;

public class JuniperDxDiscovery extends EgSnmpDiscovery {
    String serverType;
    String commName;
    String hostName;
    String hostIp;
    private static String juniperdxOid = ".1.3.6.1.4.1.6213.2.4.5.4";;
    private static String whoami = "manager";

    private String snmpCommunityStrings;
    private String[] communityStrings;
    private int timeOut;

    public static void main(String[] args) {
        JuniperDxDiscovery j = new JuniperDxDiscovery();
        String[] output = new String[1];

        output = j.startTest("-timeout 250 -server Juniper_dx_node -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:example");
        if(output != null)
        {
        for(int i=0; i<output.length; i++) {
            System.out.println(output[i]);
        }
    }
    output = j.startTest("-timeout 250 -server Juniper_dx_node -hostIp 203.0.113.11 -hostName 203.0.113.11 -port NULL -snmpCommunity public:private:example");
    if(output != null)
    {
        for(int i=0; i<output.length; i++) {
            System.out.println(output[i]);
        }
    }
}

    public String[] startTest(String paramStr) {
        StringTokenizer stringTokens = new StringTokenizer(paramStr, " ");
        // The six pairs need twelve tokens, and anything shorter yields null at once. A timeout
        // value that is not numeric throws NumberFormatException.
        if (stringTokens.countTokens() < 12)
            return null;
        if (stringTokens.nextToken().equals("-timeout")) {
            this.timeOut = Integer.parseInt(stringTokens.nextToken());
        } else {
            System.out.println("Usage:JuniperDxDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
        }
        if (stringTokens.nextToken().equals("-server")) {
            this.serverType = stringTokens.nextToken();
        } else {
            System.out.println("Usage:JuniperDxDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
        return null;
    }

        if (stringTokens.nextToken().equals("-hostIp")) {
            this.hostIp = stringTokens.nextToken();
        } else {
            System.out.println("Usage:JuniperDxDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
        return null;
    }

        if (stringTokens.nextToken().equals("-hostName")) {
            this.hostName = stringTokens.nextToken();
        } else {
            System.out.println("Usage:JuniperDxDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
        return null;
    }

        // skip the port option and its value
        stringTokens.nextToken();
        // Both port tokens are discarded unchecked, because the SNMP probe has no port to use.
        stringTokens.nextToken();

            if(stringTokens.nextToken().equals("-snmpCommunity")) {
            this.snmpCommunityStrings = stringTokens.nextToken();
        } else {
            System.out.println("Usage:JuniperDxDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
        return null;
    }

        String[] output= new String[2];
        output[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
        output[1] = null;
        // An absent, empty or "none" community list skips probing and returns the header with a
        // null result line.
        if ((this.snmpCommunityStrings == null) || (this.snmpCommunityStrings.equals("")) || (this.snmpCommunityStrings.equals("none")))
        {
            return output;
        }
        if (this.snmpCommunityStrings.indexOf(":") < 0) {
            this.communityStrings = new String[1];
            this.communityStrings[0] = this.snmpCommunityStrings.trim();
        } else {
            // For example "a: b:c" becomes the trimmed entries a, b and c, which are probed in
            // that order.
            StringTokenizer s1 = new StringTokenizer(this.snmpCommunityStrings, ":");
            this.communityStrings = new String[s1.countTokens()];
            for (int m = 0; m < this.communityStrings.length; m++) {
                this.communityStrings[m] = s1.nextToken().trim();
            }
        }


        for (int i = 0; i < this.communityStrings.length; i++) {
            // Success requires runSnmpCmdForOid to return true and lhs to hold at least one entry,
            // and the loop stops at the first community that succeeds.
            if ((runSnmpCmdForOid(juniperdxOid, this.hostIp, this.timeOut, this.communityStrings[i]))&&
            (this.lhs != null) && (this.lhs.length > 0)) {
                output = new String[2];
                output[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
                output[1] = (this.serverType + ":" + this.hostName + ":NULL=" + this.serverType + "," + this.hostIp + "," + this.hostName + "," + "NULL" + ",no");
            break;
        }
    }

        return output;
    }
}
