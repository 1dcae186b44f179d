/*
 * Checks whether a host answers SNMP on one fixed OID under any of a list of community strings
 * and, if so, reports it as a single discovery record. startTest parses the option string, splits
 * the colon-separated communities and calls the inherited runSnmpCmdForOid for each in turn. A
 * community counts only when that call succeeds and the inherited lhs array is non-empty. A parsed
 * call returns two slots: the format header, then either the record or null.
 */
package com.eg;

import java.util.StringTokenizer;

public class WgFirewallDiscovery extends EgSnmpDiscovery
{
    /**
     * WgFirewallDiscoveryOid holds the one OID queried for every community string.
     */
    String hostName, hostIp, serverType, commName,
            WgFirewallDiscoveryOid = ".1.3.6.1.4.1.3097.6.3.77",
            whoami = "manager";
    /**
     * Raw -snmpCommunity value, kept on the instance between calls; a colon in it splits it into
     * communityStrings.
     */
    private String snmpCommunityStrings;
    private String[] communityStrings;
    private int timeOut;

    /**
     * Runs two discoveries on the same instance, so each call overwrites the fields left by the
     * one before, and prints each non-null result.
     */
    public static void main(String args[])
    {
        WgFirewallDiscovery t = new WgFirewallDiscovery();
        String portNos[] = new String[1];
        String outputArray[] = t.startTest("-timeout 250 " +
                "-server Watchguard_firewall " +
                "-hostIp 203.0.113.10 " +
                "-hostName 203.0.113.10 " +
                "-port NULL " +
                "-snmpCommunity public:private:community_placeholder");
        if(outputArray != null)
        {
            for(int i = 0; i < outputArray.length; i++)
            {
                System.out.println(outputArray[i]);
            }
        }
        outputArray = t.startTest("-timeout 250 " +
                "-server Watchguard_firewall " +
                "-hostIp 203.0.113.11 " +
                "-hostName 203.0.113.11 " +
                "-port NULL " +
                "-snmpCommunity public:private:community_placeholder");
        if(outputArray != null)
        {
            for(int i = 0; i < outputArray.length; i++)
            {
                System.out.println(outputArray[i]);
            }
        }

    }

    public String[] startTest(String args)
    {
        StringTokenizer st = new StringTokenizer(args, " ");
        String str1, output[], str2;
        // Twelve tokens are the six keyword/value pairs; fewer returns null with no message,
        // before any field is changed.
        if(st.countTokens() < 12)
        {
            return null;
        }
        str1 = st.nextToken();
        if(str1.equals("-timeout"))
        {
            timeOut = Integer.parseInt(st.nextToken());
        }
        else
        {
            System.out.println("Usage:WgFirewallDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
        }
        str1 = st.nextToken();
        if(str1.equals("-server"))
        {
            serverType = st.nextToken();
            str2 = st.nextToken();
            if(str2.equals("-hostIp"))
            {
                hostIp = st.nextToken();
                str2 = st.nextToken();
                if(str2.equals("-hostName"))
                {
                    hostName = st.nextToken();
                    // Skips the -port keyword and its value unchecked, because the record always
                    // uses NULL as its port.
                    st.nextToken();
                    st.nextToken();
                    str2 = st.nextToken();
                    if(str2.equals("-snmpCommunity"))
                    {
                        snmpCommunityStrings = st.nextToken();
                    }
                    else
                    {
                        System.out.println("Usage:WgFirewallDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                        return null;
                    }
                }
                else
                {
                    System.out.println("Usage:WgFirewallDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                    return null;
                }
            }
            else
            {
                System.out.println("Usage:WgFirewallDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                return null;
            }
        }
        else
        {
            System.out.println("Usage:WgFirewallDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        output = new String[2];
        output[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
        output[1] = null;
        // An empty value or the word "none" means no community to try, so the header is returned
        // with slot 1 left null.
        if(snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none"))
        {
            return output;
        }

        // For example "public:private" yields {"public", "private"}, each trimmed; a value with no
        // colon becomes a one-element array.
        if(snmpCommunityStrings.indexOf(":") < 0)
        {
            communityStrings = new String[1];
            communityStrings[0] = snmpCommunityStrings.trim();
        }
        else
        {
            StringTokenizer st1 = new StringTokenizer(snmpCommunityStrings, ":");
            communityStrings = new String[st1.countTokens()];
            for(int i = 0; i < communityStrings.length; i++)
            {
                communityStrings[i] = st1.nextToken().trim();
            }
        }

        // Run Snmp Command for CommunityString
        for(int i = 0; i < communityStrings.length; i++)
        {
            // A failed SNMP call moves on to the next community, and so does a successful call
            // that leaves lhs null or empty.
            boolean isOk = runSnmpCmdForOid(WgFirewallDiscoveryOid, hostIp, timeOut, communityStrings[i]);
            if(!isOk)
                continue;

            if(lhs != null && lhs.length > 0)
            {
                // The first community that gets data fills the record, e.g.
                // "T:H:NULL=T,IP,H,NULL,no", and the loop stops, so later communities are never
                // tried.
                output[1] = serverType + ":" + hostName + ":" + "NULL" + "=" + serverType + "," + hostIp + "," + hostName + "," + "NULL" + "," + "no";
                break;
            }
        }
        return output;
    }

}
