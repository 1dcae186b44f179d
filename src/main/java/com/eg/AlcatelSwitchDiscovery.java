/*
 * Checks whether a host answers SNMP under one fixed object identifier and, if it does, reports it
 * as a discovered server. startTest reads a space-separated argument string in a fixed flag order
 * into instance fields. It splits the colon-separated community list and tries each community
 * through the inherited runSnmpCmdForOid until one leaves data in the inherited lhs array. It
 * returns a format header plus either a discovery record or null, and the fields carry over
 * between calls on the same object.
 */
package com.eg;

import java.util.StringTokenizer;

public class AlcatelSwitchDiscovery extends EgSnmpDiscovery
{
		String serverType;
		String commName;
		String hostName;
		String hostIp;
		
		/**
		 * Object identifier probed on the device; any value returned under it counts as a match.
		 */
		String AlcatelSwitchDiscoveryOid = ".1.3.6.1.4.1.6486.800.1.2.1.16.1.1.3.1.1";
		String whoami = "manager";
			
		private String snmpCommunityStrings;

		private String[] communityStrings;

		private int timeOut;


	/**
	 * Runs two sample probes and prints each returned line; a null second entry prints as "null",
	 * and a null array prints nothing.
	 */
	public static void main(String args[])
	{


		AlcatelSwitchDiscovery as = new AlcatelSwitchDiscovery();
		String[] val = new String[1];

		val = as.startTest("-timeout 250 -server Alcatel_switch -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:examplecommunity");

				if( val != null )
			{
				for(int x=0; x< val.length;x++)
				System.out.println(val[x]);
			}



	val = as.startTest("-timeout 250 -server Alcatel_switch -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:examplecommunity");

			if( val != null )
		{
			for(int x=0; x< val.length;x++)
			System.out.println(val[x]);
		}

	}


public String[] startTest(String inst)
{
			StringTokenizer st = new StringTokenizer(inst, " ");

					// Six flags, each followed by a value, make 12 tokens; a shorter string
					// returns null before any parsing, and tokens past the twelfth are ignored.
					if( st.countTokens() < 12)
					return null;

			  	String s = st.nextToken();

				// A wrong first flag only prints the usage text, and parsing continues with
				// timeOut keeping its earlier value, which is 0 on a new object. A non-numeric
				// value throws NumberFormatException out of the method.
				if(s.equals("-timeout"))
				this.timeOut = Integer.parseInt(st.nextToken());
				else
				System.out.println("Usage:AlcatelSwitchDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");


				if(st.nextToken().equals("-server"))
				{

				this.serverType = st.nextToken();
				}
				else
				{
					System.out.println("Usage:AlcatelSwitchDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}


				if(st.nextToken().equals("-hostIp"))
				{
				this.hostIp = st.nextToken();
				}
				else
				{
					System.out.println("Usage:AlcatelSwitchDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}



				if(st.nextToken().equals("-hostName"))
				{
				this.hostName = st.nextToken();
				}
				else
				{
					System.out.println("Usage:AlcatelSwitchDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}



				// Skips the -port flag and its value; the record always uses NULL as the port.
				st.nextToken(); //dummy next
				st.nextToken(); //dummy next

				if(st.nextToken().equals("-snmpCommunity"))
				{
				this.snmpCommunityStrings = st.nextToken();
				}
				else
				{
					System.out.println("Usage:AlcatelSwitchDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}

			String results[] = new String[2];

	// Header describing the comma-separated layout of the record placed in results[1].
	results[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
	results[1] = null;

			// With "none", no probe runs and results[1] stays null.
			if (this.snmpCommunityStrings != null && !this.snmpCommunityStrings.equals("") && !this.snmpCommunityStrings.equals("none"))
			{
				if(this.snmpCommunityStrings.indexOf(":") <0){

					this.communityStrings = new String [1];
					this.communityStrings[0] = this.snmpCommunityStrings.trim();
				}else{

			// StringTokenizer drops empty pieces, so "public::private" yields two communities, and
			// ":" alone yields none, which leaves the probe loop empty.
			StringTokenizer ss = new StringTokenizer(this.snmpCommunityStrings,":");
			this.communityStrings  = new String [ss.countTokens()];
			for(int i=0;i < this.communityStrings .length; i++){
			this.communityStrings[i] = ss.nextToken().trim();
			}

			}

				for (int j=0; j < this.communityStrings.length; j++ )
				{
					// Only hostIp is probed; hostName appears just in the record.
					boolean sta = runSnmpCmdForOid(this.AlcatelSwitchDiscoveryOid,hostIp,timeOut,this.communityStrings[j]);

					// The first community that both succeeds and leaves lhs non-empty wins; later
					// ones are not tried.
					if(sta && (lhs != null) && (lhs.length > 0))
					{
						results[1] = this.serverType+":"+this.hostName+":"+"NULL"+"="+this.serverType+","+this.hostIp+","+this.hostName+","+"NULL"+",no";

						break;
					}

				}

			}


	return results;

}



}
