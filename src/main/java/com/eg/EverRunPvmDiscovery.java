/*
 * Probes one host over SNMP to decide whether it should be reported as a discovered server.
 * startTest reads a fixed-order option string into the instance fields and splits the
 * colon-separated community list. It then calls the inherited runSnmpCmdForOid with
 * EverRunPvmDiscoveryOid for each community until one returns true with a non-empty lhs. Unless
 * parsing fails and null is returned, the result is a two-element array holding a format header
 * and either one discovery row or null. main runs two sample probes on one instance, so values
 * from the first call stay in the fields when the second starts.
 */
package com.eg;

import java.util.StringTokenizer;

public class EverRunPvmDiscovery extends EgSnmpDiscovery {
    /**
     * OID handed to runSnmpCmdForOid for each community string tried.
     */
    String EverRunPvmDiscoveryOid = ".1.3.6.1.4.1.3390.1000.20.1.1.100";

    String serverType;

    String hostIp;

    String hostName;

    String commName;

    String whoami = "manager";

    /**
     * Value read after -snmpCommunity; null, an empty value or "none" skips the SNMP query
     * entirely.
     */
    private String snmpCommunityStrings = null;

    /**
     * Value read after -timeout and passed as is to runSnmpCmdForOid.
     */
    private int timeOut;

    /**
     * Trimmed communities in the order given; rebuilt whenever startTest reaches the split.
     */
    private String[] communityStrings = null;

    public static void main(String args[]) {
        EverRunPvmDiscovery discovery = new EverRunPvmDiscovery();

        String queryString_1[] = new String[1];

        String optionOutput_1[] = discovery
                .startTest("-timeout 250 -server EverRunPvm -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:community");
        if (optionOutput_1 != null) {
            for (int i = 0; i < optionOutput_1.length; i++) {
                System.out.println(optionOutput_1[i]);
            }
        }

        String optionOutput_2[] = discovery
                .startTest("-timeout 250 -server EverRunPvm -hostIp 203.0.113.11 -hostName 203.0.113.11 -port NULL -snmpCommunity public:private:community");
        if (optionOutput_2 != null) {
            for (int i = 0; i < optionOutput_2.length; i++) {
                System.out.println(optionOutput_2[i]);
            }
        }

    }

    public String[] startTest(String option) {

        StringTokenizer st = new StringTokenizer(option, " ");
        // Six flag/value pairs give twelve tokens; with fewer, null is returned before any field
        // changes.
        if (st.countTokens() < 12)
            return null;

        if (st.nextToken().equals("-timeout")) {
            timeOut = Integer.parseInt(st.nextToken());

        }

        else
            System.out
                    .println("Usage:EverRunPvmDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");

        if (st.nextToken().equals("-server")) {

            serverType = st.nextToken();

        }

        else {
            System.out
                    .println("Usage:EverRunPvmDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        if (st.nextToken().equals("-hostIp"))
            hostIp = st.nextToken();
        else {
            System.out
                    .println("Usage:EverRunPvmDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }

        if (st.nextToken().equals("-hostName"))
            hostName = st.nextToken();
        else {
            System.out
                    .println("Usage:EverRunPvmDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        // The -port flag and its value are skipped unchecked; the probe needs no port and reports
        // NULL in its place.
        st.nextToken();
        st.nextToken();

        if (st.nextToken().equals("-snmpCommunity"))
            snmpCommunityStrings = st.nextToken();
        else {
            System.out
                    .println("Usage:EverRunPvmDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }

        String queryString[] = new String[2];

        // Header listing the fields of the row that may be placed at index 1.
        queryString[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
        queryString[1] = null;
        // splitting the snmp string
        if (snmpCommunityStrings == null || snmpCommunityStrings.equals("")
                || snmpCommunityStrings.equals("none"))
            return queryString;
        else if (snmpCommunityStrings.indexOf(":") < 0) {
            // Without ':' the whole value, trimmed, is the only community.
            communityStrings = new String[1];
            communityStrings[0] = snmpCommunityStrings.trim();
        } else {
            // "public:private:community" gives three communities; empty pieces such as in "a::b"
            // are skipped by StringTokenizer.
            StringTokenizer stToken = new StringTokenizer(
                    snmpCommunityStrings, ":");
            communityStrings = new String[stToken.countTokens()];
            for (int i = 0; i < communityStrings.length; i++)
                communityStrings[i] = stToken.nextToken().trim();
        }

        // Stops at the first community that returns true with a non-empty lhs; the rest are not
        // tried.
        for (int i = 0; i < communityStrings.length; i++) {
            boolean socketExists = runSnmpCmdForOid(EverRunPvmDiscoveryOid,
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

        // When no community matched, index 1 remains null.
        return queryString;

    }// end of method startTest

}// end of class EverRunPvmDiscovery
