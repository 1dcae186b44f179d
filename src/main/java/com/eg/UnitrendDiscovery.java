/*
 * Parses a fixed, space-separated argument string, then tries each supplied community with the
 * inherited runSnmpCmdForOid against the OID held in UnitrendDiscoveryOid. startTest returns a
 * two-element array: a format header, and either null or one discovered entry. Parsed values are
 * stored in instance fields before use, so each call overwrites the previous call's state, and
 * main reuses one instance for two calls in sequence.
 */
package com.eg;

import java.util.StringTokenizer;

public class UnitrendDiscovery extends EgSnmpDiscovery
{
	String serverType; 
	String commName;
	String hostName;
	String hostIp;
	String UnitrendDiscoveryOid=".1.3.6.1.4.1.21865.1.6.2.0";
	String whoami="manager";
	private String snmpCommunityStrings;
	private String communityStrings[];
	private int timeOut;
	public static void main(String [] args)
	{
		UnitrendDiscovery web = new UnitrendDiscovery ();
		String []lhs=new String[1];
		String arr[]=web.startTest("-timeout 250 -server Unitrends_Enterprise_Backup -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER");

		if (arr != null)
		{
			for (int i=0;i < arr.length; i++)
			{
				System.out.println(arr[i]);
			}
		}
		String arr1[]=web.startTest("-timeout 250 -server Unitrends_Enterprise_Backup -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:COMMUNITY_PLACEHOLDER");


		if (arr1 != null)

		{
			for (int i=0;i < arr1.length; i++)
			{
				System.out.println(arr1[i]);
			}
		}

	}
	/**
	 * This API is called for discovery. 
	 */
	public String[] startTest (String serverDetails)
	{
		StringTokenizer st;
		st = new StringTokenizer (serverDetails, " ");
		// Twelve tokens are six flag/value pairs in the order -timeout, -server, -hostIp,
		// -hostName, -port, -snmpCommunity; with fewer, null is returned before any field is set.
		if (st.countTokens() < 12)
			return (null);
		String strToken = st.nextToken();
		if(strToken.equals("-timeout"))
		{
			// A non-numeric timeout value throws NumberFormatException out of startTest.
			timeOut=Integer.parseInt(st.nextToken());
		}
		else
		{
			System.out.println("Usage:Unitrends_Enterprise_Backup -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}
		strToken =st.nextToken();
		if(strToken.equals("-server"))
		{
			serverType=st.nextToken();
		}
		else
		{
			System.out.println("Usage:Unitrends_Enterprise_Backup -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		strToken =st.nextToken();
		
		if(strToken.equals("-hostIp"))
		{
			hostIp=st.nextToken();
		}
		else
		{
			System.out.println("Usage:Unitrends_Enterprise_Backup -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		
		strToken =st.nextToken();
		
		if(strToken.equals("-hostName"))
		{
			hostName=st.nextToken();
		}
		else
		{
			System.out.println("Usage:Unitrends_Enterprise_Backup -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		
		// The -port flag and its value are consumed without being checked; the port always appears
		// as NULL in the result.
		st.nextToken();
		st.nextToken();
		
		if(st.nextToken().equals("-snmpCommunity"))
		{
			snmpCommunityStrings = st.nextToken();
		}
		else
		{
			System.out.println("Usage:Unitrends_Enterprise_Backup -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		
		String arrAll[] = new String[2];
		arrAll[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
		// arrAll[1] stays null unless some community succeeds, so callers get the header alone
		// when nothing is found or no community is given.
		arrAll[1] = null;

		if (snmpCommunityStrings == null || snmpCommunityStrings.equals("") ||snmpCommunityStrings.equals("none"))
		{
			return arrAll;
		}

		// A value with no colon is one community; otherwise it is split on colons and each piece
		// is trimmed, so public:private yields two attempts in that order.
		if (snmpCommunityStrings.indexOf(":") < 0)        /* single comm string */
		{
			communityStrings = new String [1];
			communityStrings [0] = snmpCommunityStrings.trim ();
		}
		else
		{
			st = new StringTokenizer (snmpCommunityStrings, ":");
			communityStrings = new String [st.countTokens ()];
			for (int i = 0; i < communityStrings.length; i ++)
			{
				communityStrings [i] = st.nextToken ().trim ();
			}
		}
		for (int j = 0; j < communityStrings.length; j++)
		{
			// Each community is tried in turn with the parsed timeout; a hit counts only when the
			// inherited lhs array is also non-null and non-empty.
			if (runSnmpCmdForOid (UnitrendDiscoveryOid, hostIp, timeOut,communityStrings[j]) == true && lhs != null) 
			{
				if (lhs.length > 0)
				{
					arrAll[1] = serverType +  ":" +  hostName +  ":" + "NULL"  + "=" + serverType + "," + hostIp + "," +
							hostName +"," + "NULL" + "," + "no" ;
					break;
				}
			}
		}
		return arrAll;


	}
}
