/*
 * Probes one host over SNMP to decide whether it should be reported as a discovered server.
 * startTest parses a fixed-order option string into the instance fields and splits the
 * colon-separated community list. It then calls the inherited runSnmpCmdForOid with
 * EqlLogicDiscoveryOid for each community until one returns true with a non-empty lhs. Unless
 * parsing fails and null is returned, the result is a two-element array holding a format header
 * and either one discovery row or null. main runs two sample probes on the same instance, so
 * fields set by the first call are still set when the second begins.
 */
package com.eg;

import java.util.StringTokenizer;

public class EqlLogicDiscovery extends EgSnmpDiscovery {
    /**
     * OID passed to runSnmpCmdForOid for every community string that is tried.
     */
    String EqlLogicDiscoveryOid = ".1.3.6.1.4.1.12740.2.1.10.1.1";

    String serverType;

    String hostIp;

    String hostName;

    String commName;

    String whoami = "manager";

    /**
     * Raw value that follows -snmpCommunity; null, an empty value or "none" means no SNMP query is
     * made at all.
     */
    private String snmpCommunityStrings = null;

    /**
     * Value that follows -timeout, passed unchanged to runSnmpCmdForOid for each community.
     */
    private int timeOut;

    /**
     * Trimmed pieces of snmpCommunityStrings, tried in order; rebuilt on each startTest call that
     * reaches the split.
     */
    private String[] communityStrings = null;

    public static void main(String args[]) {
        EqlLogicDiscovery discovery = new EqlLogicDiscovery();

        String queryString_1[] = new String[1];

        String optionOutput_1[] = discovery
                .startTest("-timeout 250 -server EQLLogic -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:community");
        if (optionOutput_1 != null) {
            for (int i = 0; i < optionOutput_1.length; i++) {
                System.out.println(optionOutput_1[i]);
            }
        }

        String optionOutput_2[] = discovery
                .startTest("-timeout 250 -server EQLLogic -hostIp 203.0.113.11 -hostName 203.0.113.11 -port NULL -snmpCommunity public:private:community");
        if (optionOutput_2 != null) {
            for (int i = 0; i < optionOutput_2.length; i++) {
                System.out.println(optionOutput_2[i]);
            }
        }

    }

    public String[] startTest(String option) {

        StringTokenizer st = new StringTokenizer(option, " ");
        // The six flag/value pairs make twelve space-separated tokens, so a shorter option string
        // returns null before any field is touched.
        if (st.countTokens() < 12)
            return null;

        if (st.nextToken().equals("-timeout")) {
            timeOut = Integer.parseInt(st.nextToken());

        }

        else
            System.out
                    .println("Usage:EqlLogicDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");

        if (st.nextToken().equals("-server")) {

            serverType = st.nextToken();

        }

        else {
            System.out
                    .println("Usage:EqlLogicDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        if (st.nextToken().equals("-hostIp"))
            hostIp = st.nextToken();
        else {
            System.out
                    .println("Usage:EqlLogicDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }

        if (st.nextToken().equals("-hostName"))
            hostName = st.nextToken();
        else {
            System.out
                    .println("Usage:EqlLogicDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        // The -port flag and its value are consumed without any check, because the probe uses no
        // port and the row always reports the port as NULL.
        st.nextToken();
        st.nextToken();

        if (st.nextToken().equals("-snmpCommunity"))
            snmpCommunityStrings = st.nextToken();
        else {
            System.out
                    .println("Usage:EqlLogicDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }

        String queryString[] = new String[2];

        // Header naming the fields of the discovery row that may follow at index 1.
        queryString[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
        queryString[1] = null;
        // splitting the snmp string
        if (snmpCommunityStrings == null || snmpCommunityStrings.equals("")
                || snmpCommunityStrings.equals("none"))
            return queryString;
        else if (snmpCommunityStrings.indexOf(":") < 0) {
            // A value without ':' becomes a single trimmed community.
            communityStrings = new String[1];
            communityStrings[0] = snmpCommunityStrings.trim();
        } else {
            // "public:private:community" yields three entries; StringTokenizer skips empty pieces,
            // so "a::b" yields only two.
            StringTokenizer stToken = new StringTokenizer(
                    snmpCommunityStrings, ":");
            communityStrings = new String[stToken.countTokens()];
            for (int i = 0; i < communityStrings.length; i++)
                communityStrings[i] = stToken.nextToken().trim();
        }

        // Communities are tried in order; the first that gives true and a non-empty lhs wins, and
        // later ones are never queried.
        for (int i = 0; i < communityStrings.length; i++) {
            boolean socketExists = runSnmpCmdForOid(EqlLogicDiscoveryOid,
                    hostIp, timeOut, communityStrings[i]);

            if (socketExists) {
                if (lhs != null && lhs.length > 0) {
                    queryString[1] = serverType + ":" + hostName + ":NULL="
                            + serverType + "," + hostIp + "," + hostName + ","
                            + "NULL" + "," + "no";
                    break;
                }
            }

        }

        // If no community matched, index 1 is still null and only the header carries content.
        return queryString;

    }// end of method startTest

}// end of class EqlLogicDiscovery
