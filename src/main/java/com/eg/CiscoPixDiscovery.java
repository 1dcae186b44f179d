/*
 * Probes one host for a device of the given type using one OID held in a static field, trying each
 * configured community until runSnmpCmdForOid reports success with a non-empty inherited lhs.
 * startTest must parse the whole argument string first, because the probe loop reads the timeout,
 * host IP and community array that parsing stores on the instance. The returned pair is a format
 * header followed by either null or a single comma-separated service record.
 */
package com.eg;

import java.util.StringTokenizer;

public class CiscoPixDiscovery extends EgSnmpDiscovery {

	 String serverType,commName,hostName,hostIp;


	  /**
	   * This field is static, so every instance probes the same OID.
	   */
	  private static String ciscoPixOid =".1.3.6.1.4.1.9.9.147.1.2.1.1.1.1";

	  private static String whoami = "manager";
	  private String snmpCommunityStrings;
	  private String[] communityStrings;
	  private int timeOut;

	public static void main(String[] args) {

		CiscoPixDiscovery discovery = new CiscoPixDiscovery();
		String[] serviceDetails = new String[1];
		// This call passes three communities, so each host gets up to three probes.
		serviceDetails=discovery.startTest("-timeout 250 -server Cisco_pix -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:example");
		if(serviceDetails!=null){
			for(int i=0;i<serviceDetails.length;i++){
				System.out.println(serviceDetails[i]);
			}
		}
		serviceDetails=discovery.startTest("-timeout 250 -server Cisco_pix -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:example");
		if(serviceDetails!=null){
			for(int i=0;i<serviceDetails.length;i++){
				System.out.println(serviceDetails[i]);
			}
		}
	}
	public String[] startTest(String param){
		StringTokenizer st = new StringTokenizer(param, " ");
		// The argument string is split on single spaces only. Fewer than twelve tokens makes the
		// call return null without printing a usage message.
		if(st.countTokens() < 12)
		{
			return null;
		}
		if(st.nextToken().equals("-timeout"))
		{
			this.timeOut = Integer.parseInt(st.nextToken());
		}
		else
		{
			System.out.println("Usage:CiscoPixDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}
		if(st.nextToken().equals("-server"))
		{
			this.serverType = st.nextToken();
		}
		else
		{
			System.out.println("Usage:CiscoPixDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		if(st.nextToken().equals("-hostIp"))
		{
			this.hostIp = st.nextToken();
		}
		else
		{
			System.out.println("Usage:CiscoPixDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		if(st.nextToken().equals("-hostName"))
		{
			this.hostName = st.nextToken();
		}
		else
		{
			System.out.println("Usage:CiscoPixDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		st.nextToken();//this should be -port flag
		// Whatever follows -port is discarded without a check. The record below hard-codes NULL
		// for the port number.
		st.nextToken();//this should be the portNo..
		if(st.nextToken().equals("-snmpCommunity"))
		{

			snmpCommunityStrings = st.nextToken();
		}
		else
		{
			System.out.println("Usage:CiscoPixDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
		String[] serviceDetails = new String[2];
		serviceDetails[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
		serviceDetails[1]=null;
		if(snmpCommunityStrings == null ||snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none"))
		{
			return serviceDetails;
		}
		else
		{
			if(snmpCommunityStrings.indexOf(":")<0)
			{
				this.communityStrings = new String[1];
				this.communityStrings[0] = snmpCommunityStrings.trim();
			}
			else
			{
				StringTokenizer csTok = new StringTokenizer(snmpCommunityStrings,":");
				this.communityStrings = new String[csTok.countTokens()];
                for(int i = 0;i<communityStrings.length;i++)
                {
                	communityStrings[i] = csTok.nextToken().trim();
                }
			}
			for(int i = 0;i<communityStrings.length;i++)
			{
				// Each community is tried with the same host and timeout. A true return alone is
				// not enough, because lhs must also be non-null and non-empty.
				if(runSnmpCmdForOid(ciscoPixOid, hostIp,timeOut,communityStrings[i]))
				{
					if(lhs!= null && lhs.length >0)
					{
						serviceDetails[1] = serverType+":"+hostName+":"+"NULL"+"="+serverType+","+hostIp+","+hostName+","+"NULL"+","+"no";
						break;
					}
				}
			}
		}
		return serviceDetails;
	}

}
