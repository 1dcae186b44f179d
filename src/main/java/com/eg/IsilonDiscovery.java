/*
 * Turns a twelve-token flag string into timeout, server type, host and community fields, then
 * probes one OID on the host through the inherited runSnmpCmdForOid, once per community. The probe
 * succeeds when that call returns true and the inherited lhs array is non-null and non-empty. The
 * first such community fills the second result row with a description line, and later communities
 * are skipped. Fields persist on the instance, so repeated startTest calls, as in main, replace
 * one another's values.
 */
package com.eg;

import java.util.StringTokenizer;

// Discovers an EMC Isilon storage by probing its SNMP OID with each given community string.

public class IsilonDiscovery extends EgSnmpDiscovery  {

    String serverType;
    String commName;
    String hostName;
    String hostIp;
    /**
     * Only whether lhs comes back non-empty is tested for this OID; its returned contents are
     * never inspected.
     */
    String IsilonDiscoveryOid = ".1.3.6.1.4.1.12124.1.1.1.0";
	String whoami = "manager";
     
    private int timeOut;

    private String snmpCommunityStrings;
    private String[] communityStrings;

    public IsilonDiscovery() {
    }

    public static void main (String[] unused)  {
	IsilonDiscovery discovery = new IsilonDiscovery();
	String[] output = new String[1];
	output = discovery.startTest("-timeout 250 -server EMC_Isilon_Storage -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:community");
	if (output != null) for (int i = 0; i < output.length; i++) System.out.println (output[i]);
	output = discovery.startTest("-timeout 250 -server EMC_Isilon_Storage -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:community");
	if (output != null) for (int i = 0; i < output.length; i++) System.out.println (output[i]);
    }

    public String[] startTest(String useInput) {
	StringTokenizer st = new StringTokenizer(useInput, " ");
	// The expected input is exactly six flag/value pairs, 12 tokens. Anything shorter returns null
	// before a nextToken call could run out and throw NoSuchElementException.
	if (st.countTokens() < 12) return null;
	String temp = st.nextToken();
        // A non-numeric timeout makes Integer.parseInt throw NumberFormatException out of
        // startTest.
        if (temp.equals("-timeout")) timeOut =  Integer.parseInt(st.nextToken());
        else System.out.println("Usage:EMC_Isilon_Storage -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
	temp = st.nextToken();
        if (temp.equals("-server")) serverType = st.nextToken();
        else  {
            System.out.println("Usage:EMC_Isilon_Storage -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
	temp = st.nextToken();
        if (temp.equals("-hostIp")) hostIp = st.nextToken();
        else  {
            System.out.println("Usage:EMC_Isilon_Storage -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
	temp = st.nextToken();
        if (temp.equals("-hostName")) hostName = st.nextToken();
        else  {
            System.out.println("Usage:EMC_Isilon_Storage -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        // skip the port flag and its value
        st.nextToken();
        // The port value is discarded here, so the port field in the result is always the literal
        // NULL.
        st.nextToken();
        temp = st.nextToken();
	if (temp.equals("-snmpCommunity")) snmpCommunityStrings = st.nextToken();
        else  {
            System.out.println("Usage:EMC_Isilon_Storage -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        String[] results = new String[2];
        // The header row is always present. Row 1 is null when no community is given, when "none"
        // is given, or when every probe fails.
        results[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive"; // result format;
        results[1] = null;
        if ((snmpCommunityStrings == null) || (snmpCommunityStrings.equals("")) || (snmpCommunityStrings.equals("none")))  {
            return results;
        }
        if (snmpCommunityStrings.indexOf(":") < 0) {
            communityStrings = new String[1];
            communityStrings[0] = snmpCommunityStrings.trim();
        } else  {
            // Empty pieces are skipped by StringTokenizer. For example, "a::b" becomes [a, b], and
            // ":" alone gives a zero-length array that makes the probe loop do nothing.
            st = new StringTokenizer(snmpCommunityStrings, ":");
            communityStrings = new String[st.countTokens()];
            int i = 0;
            while (i < communityStrings.length)  {
                communityStrings[i] = st.nextToken().trim();
                i = i + 1;
            }
        }
        boolean ok = false;
        int ii = 0;
        // Probes go in list order and stop at the first success, so at most one result line is
        // produced.
        while ((!ok) && (ii< communityStrings.length))  {
            if ((runSnmpCmdForOid(IsilonDiscoveryOid,hostIp,timeOut,communityStrings[ii])) 
                    && (lhs != null) && (lhs.length > 0) )  {
                ok = true;
                String resultstring = serverType + ":" + hostName + ":NULL=" + serverType + "," + hostIp + "," + hostName + "," + "NULL,no";
                results[1] = resultstring;
                break;
            }
            ii++;
        }
        return results;
     }

}
