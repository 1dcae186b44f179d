/*
 * Probes a host with an SNMP query for one fixed OID, trying each community string from a
 * colon-separated list, and reports the host as a discovered server when a probe succeeds.
 * startTest reads six flag and value pairs in a fixed order into the instance fields, builds the
 * community list, then calls the inherited runSnmpCmdForOid for each community until one succeeds
 * and the inherited lhs array holds data. The returned array always starts with a format header;
 * its second slot is the descriptor or null, and the whole result is null when the options are
 * malformed.
 */
package com.eg;

import java.util.StringTokenizer;

public class SynologyNasDiscovery extends EgSnmpDiscovery
{
	/**
	 * Overwritten by each startTest call; a reused instance keeps the last parsed values.
	 */
	String serverType ;
	String commName; 
	String hostName; 
	String hostIp;
	
	String SynologyNasDiscoveryOid = ".1.3.6.1.4.1.6574.1.5.1";
	String whoami    = "manager";
	private String snmpCommunityStrings;
	private String[] communityStrings;
	private int timeOut ;

	public static void main(String args[])
	{
		SynologyNasDiscovery jbc = new SynologyNasDiscovery();
		String[] resultStr = new String[1];
		String param = "-timeout 250 -server Synology_NAS -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:CHANGE_ME";
		resultStr = jbc.startTest(param);
		// Only non-null results are printed; a null second element prints as the word null.
		if(resultStr != null )
		{
			for(int len=0; len < resultStr.length; len++)
			{
				System.out.println(resultStr[len]);
			}
		}
		
		param = "-timeout 250 -server Synology_NAS -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:CHANGE_ME";
                resultStr = jbc.startTest(param);
                if(resultStr != null )
                {
                        for(int len=0; len < resultStr.length; len++)
                        {
                                System.out.println(resultStr[len]);
                        }
                }
	}
	public String[] startTest(String param)
	{
		StringTokenizer st = new StringTokenizer(param, " ");
		int nArgs = st.countTokens();
		// Twelve tokens are needed: -timeout, -server, -hostIp, -hostName, -port and
		// -snmpCommunity, each with one value; anything shorter returns null before parsing.
		if(nArgs < 12)
                {
                        return null;
                }
		if(st.nextToken().equals("-timeout") )
                {
                        // A non-numeric timeout makes Integer.parseInt throw NumberFormatException
                        // out of startTest.
                        timeOut = Integer.parseInt(st.nextToken());

                }
                else
                {
                        System.out.println("Usage:SynologyNasDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                }
		if(st.nextToken().equals("-server") )
                {
                        serverType = st.nextToken();
			if(st.nextToken().equals("-hostIp") )
			{
				hostIp = st.nextToken();
				if(st.nextToken().equals("-hostName") )
				{
					hostName = st.nextToken();
					// The -port flag and its value are consumed unchecked; the port written to the
					// descriptor is always NULL.
					st.nextToken();
					st.nextToken();
					if(st.nextToken().equals("-snmpCommunity") )
                       			{
						snmpCommunityStrings = st.nextToken();
						String resultStr[] = new String[2];
						resultStr[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
						resultStr[1] = null;   
						// An empty or "none" community list skips probing and returns the header
						// with a null descriptor.
						if(snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none"))
                                        	{
                                                	return resultStr;
                                        	}
                                        	if(snmpCommunityStrings.indexOf(":")<0)
                                        	{
							// A list without a colon is a single community, trimmed of surrounding
							// spaces.
							communityStrings = new String[1];
							communityStrings[0] = snmpCommunityStrings.trim();
                                        	}
                                        	else
                                        	{
							// Empty pieces between colons are skipped by StringTokenizer, so
							// "x:::y" yields just x and y.
							StringTokenizer t = new StringTokenizer(snmpCommunityStrings, ":");
							communityStrings = new String[t.countTokens()];
							for(int k=0; k<communityStrings.length; k++ )
							{
								communityStrings[k] = t.nextToken().trim();
							}
                                        	}
                                        		
                                        	for(int i=0; i<communityStrings.length; i++)
						{
							// The loop stops at the first community for which the probe succeeds
							// and lhs is non-empty; a success with an empty lhs moves on to the
							// next community.
							if(runSnmpCmdForOid(SynologyNasDiscoveryOid, hostIp, timeOut, communityStrings[i]) )
							{
								if(lhs != null && lhs.length >0)
                                                        	{ 
                                                                        // With serverType S, hostName N and hostIp H the
                                                                        // result is S:N:NULL=S,H,N,NULL,no; the part after =
                                                                        // matches the field order given in resultStr[0].
                                                                        resultStr[1] = serverType + ":"+hostName+":NULL"+"="+serverType+","+hostIp+","+hostName+","+"NULL"+",no";
                                                                        break;
								}
							}
						}
						return resultStr;
                                        	}
					else
                                	{
                        			System.out.println("Usage:SynologyNasDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					 	return null;
                                	}
				}
                                else
                                {
                                        System.out.println("Usage:SynologyNasDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                                        return null;
                                }

                        }
                        else
                        {
                                System.out.println("Usage:SynologyNasDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
                                return null;
                        }

                }
		else
                {
                        System.out.println("Usage:SynologyNasDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null; 
		}
	}
	
}
