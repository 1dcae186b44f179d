/*
 * Parses an argument string of six flag-and-value pairs and asks the host over SNMP for one fixed
 * OID, trying the configured community strings one after another. The -port pair is consumed and
 * otherwise unused. The SNMP query is done through runSnmpCmdForOid and the lhs field, both
 * inherited from EgSnmpDiscovery. A parse that succeeds returns two entries: the format line, then
 * a discovery entry or null.
 */
package com.eg;

import java.util.StringTokenizer;

//Class to discover Hp blade servers over SNMP.
public class HpBladeServerDiscovery extends EgSnmpDiscovery
{
	String serverType;
	String commName;
	String hostName;
	String hostIp;
    //the HpBladeServerDiscovery oid
	String HpBladeServerDiscoveryOid = ".1.3.6.1.4.1.232.22.2.3.1.1.1.1";
	
	String whoami = "manager";
    private String snmpCommunityStrings;
    private String[] communityStrings;
    private int timeOut;

    /**
     * Runs the check against two example addresses with the same instance and prints any result
     * that is not null.
     */
    public static void main(String[] a)
    {
        HpBladeServerDiscovery discovery = new HpBladeServerDiscovery();
        String[] temp = new String[1];
        String arguments =  "-timeout 250 -server Hp_Blade_server -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:community3";
        String[] lhs = discovery.startTest(arguments);
        if(lhs != null)
        {
            for(int i=0; i<lhs.length; i++)
                System.out.println(lhs[i]);
        }
        arguments =  "-timeout 250 -server Hp_Blade_server -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:community3";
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
        // Six flags with a value each make 12 tokens; a shorter string returns null before
        // anything is parsed.
        if(st.countTokens() < 12)
                return null;
        // Only this flag prints usage without returning, so a wrong first flag lets parsing
        // continue with timeOut unchanged, 0 on a fresh instance.
        if(((new String(st.nextToken())).equals("-timeout")))
                timeOut = Integer.parseInt(st.nextToken());
        else
                System.out.println("Usage:HpBladeServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
        if(new String(st.nextToken()).equals("-server"))
                serverType = st.nextToken();
        else
        {
                System.out.println("Usage:HpBladeServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                return null;
        }
        if(new String(st.nextToken()).equals("-hostIp"))
                hostIp = st.nextToken();
        else
        {
                System.out.println("Usage:HpBladeServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                return null;
        }
        if(new String(st.nextToken()).equals("-hostName"))
            hostName = st.nextToken();
        else
        {
            System.out.println("Usage:HpBladeServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        // skip -port and its value
        String aLine = st.nextToken();
        aLine = st.nextToken();
        if((new String(st.nextToken())).equals("-snmpCommunity"))
            snmpCommunityStrings =  st.nextToken();
        else
        {
            System.out.println("Usage:HpBladeServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
        String temp[] = new String[2];
        temp[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
        temp[1] = null;
        // With no community list, an empty one, or "none", no SNMP call is made and the second
        // entry stays null.
        if((snmpCommunityStrings == null) || (snmpCommunityStrings.equals("")) || 
                                                        (snmpCommunityStrings.equals("none")))
            return temp;
        else
        {
            // A colon-separated list such as "public:private:x" is split into trimmed names; one
            // name with no colon is only trimmed.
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
                // The first community for which the call succeeds and lhs is then non-null and
                // non-empty ends the loop; a failing call moves on to the next community.
                if(!(runSnmpCmdForOid(HpBladeServerDiscoveryOid, hostIp, timeOut, communityStrings[i])))
                    continue;
                if((lhs != null) && (lhs.length > 0))
                {
                        // No port applies, so the literal NULL fills both port positions of the
                        // entry.
                        temp[1] = serverType+":"+hostName+":"+"NULL="+serverType+","+hostIp+","+hostName+","+
                                                                        "NULL"+","+"no";
                        break;
                }
            }
        }
        return temp;
	}
}
