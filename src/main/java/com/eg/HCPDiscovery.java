/*
 * Parses an argument string of six flag-and-value pairs and checks a host over SNMP for one fixed
 * OID, trying each configured community string in turn. The -port pair is read but ignored. The
 * SNMP work is done by runSnmpCmdForOid and the lhs field, both inherited from EgSnmpDiscovery.
 * When parsing succeeds the result has two entries: the format line, then either a discovery entry
 * or null.
 */
package com.eg;

import java.util.StringTokenizer;

//Class to discover HCP products over SNMP.
public class HCPDiscovery extends EgSnmpDiscovery
{
	String serverType;
	String commName;
	String hostName;
	String hostIp;
    //the HCP oid
	String HCPDiscoveryOid = ".1.3.6.1.4.1.116.5.46.7.1.1";
	
	String whoami = "manager";
    private String snmpCommunityStrings;
    private String[] communityStrings;
    private int timeOut;

    /**
     * Probes two example addresses with one instance and prints any result that is not null.
     */
    public static void main(String[] a)
    {
        HCPDiscovery discovery = new HCPDiscovery();
        String[] temp = new String[1];
        String arguments =  "-timeout 250 -server HCPDiscoveryOid -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:community3";
        String[] lhs = discovery.startTest(arguments);
        if(lhs != null)
        {
            for(int i=0; i<lhs.length; i++)
                System.out.println(lhs[i]);
        }
        arguments =  "-timeout 250 -server HCPDiscoveryOid -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:community3";
        lhs = discovery.startTest(arguments);
        if(lhs != null)
        {
            for(int i=0; i<lhs.length; i++)
                System.out.println(lhs[i]);
        }
    }

	public String[] startTest(String args)
	{
        StringTokenizer st = new StringTokenizer(args, " ");
        // Six flags, each followed by a value, make 12 tokens; fewer returns null before any
        // parsing.
        if(st.countTokens() < 12)
                return null;
        // A wrong first flag only prints usage and parsing goes on, leaving timeOut at its
        // previous value, 0 on a fresh instance.
        if(((new String(st.nextToken())).equals("-timeout")))
                timeOut = Integer.parseInt(st.nextToken());
        else
                System.out.println("Usage:HCPDiscoveryOid -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
        if(new String(st.nextToken()).equals("-server"))
                serverType = st.nextToken();
        else
        {
                System.out.println("Usage:HCPDiscoveryOid -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                return null;
        }
        if(new String(st.nextToken()).equals("-hostIp"))
                hostIp = st.nextToken();
        else
        {
                System.out.println("Usage:HCPDiscoveryOid -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                return null;
        }
        if(new String(st.nextToken()).equals("-hostName"))
            hostName = st.nextToken();
        else
        {
            System.out.println("Usage:HCPDiscoveryOid-timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        // skip -port and its value
        String aLine = st.nextToken();
        aLine = st.nextToken();
        if((new String(st.nextToken())).equals("-snmpCommunity"))
            snmpCommunityStrings =  st.nextToken();
        else
        {
            System.out.println("Usage:HCPDiscoveryOid -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        String temp[] = new String[2];
        temp[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
        temp[1] = null;
        // A null, empty or "none" community list skips SNMP entirely and returns the format line
        // with a null entry.
        if((snmpCommunityStrings == null) || (snmpCommunityStrings.equals("")) || 
                                                        (snmpCommunityStrings.equals("none")))
            return temp;
        else
        {
            // "public:private:x" becomes three trimmed names; a single name without a colon is
            // only trimmed.
            if((snmpCommunityStrings.indexOf(":")) < 0)
            {
                communityStrings = new String[1];
                communityStrings[0] = snmpCommunityStrings.trim();
            }
            else
            {
                st = new StringTokenizer(snmpCommunityStrings, ":");
                communityStrings = new String[st.countTokens()];
                for(int i=0; i<communityStrings.length; i++)
                    communityStrings[i] = (st.nextToken()).trim();
            }
            for(int i=0; i<communityStrings.length; i++)
            {
                // Communities are tried in order, and the loop stops at the first one whose call
                // succeeds and leaves lhs non-null and non-empty, so later communities are not
                // tried.
                if(!(runSnmpCmdForOid(HCPDiscoveryOid, hostIp, timeOut, communityStrings[i])))
                    continue;
                if((lhs != null) && (lhs.length > 0))
                {
                        // The port is written as the literal NULL, e.g.
                        // type:host:NULL=type,ip,host,NULL,no.
                        temp[1] = serverType+":"+hostName+":"+"NULL="+serverType+","+hostIp+","+hostName+","+
                                                                        "NULL"+","+"no";
                        break;
                }
            }
        }
        return temp;
	}
}
