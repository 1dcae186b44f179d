/*
 * Probes a host over SNMP at one fixed object identifier and reports it as discovered when data
 * comes back. startTest reads flags in a set order from a space-separated string into instance
 * fields. It splits the colon-separated communities and calls the inherited runSnmpCmdForOid with
 * each until one succeeds with a non-empty inherited lhs. The result holds a format header and
 * either a record or null, and the fields stay set for the next call on the same object.
 */
package com.eg;

import java.util.StringTokenizer;

public class ApcUpsDiscovery extends EgSnmpDiscovery
{
		String serverType;
		String commName;
		String hostName;
		String hostIp;
		
		/**
		 * Object identifier queried; any value returned under it is treated as a match.
		 */
		String ApcUpsDiscoveryOid = ".1.3.6.1.4.1.318.1.1.1.1.1.1";
		String whoami = "manager";
		
		private String snmpCommunityStrings;

		private String[] communityStrings;

		private int timeOut;


	/**
	 * Tries two sample hosts and prints every line returned; a missing record prints as "null".
	 */
	public static void main(String args[])
	{
		
	
		ApcUpsDiscovery as = new ApcUpsDiscovery();
		String[] val = new String[1];

		val = as.startTest("-timeout 250 -server APC_Ups -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:examplecommunity");
		
				if( val != null )
			{
				for(int x=0; x< val.length;x++)
				System.out.println(val[x]);
			}


 
	val = as.startTest("-timeout 250 -server APC_Ups -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:examplecommunity");

			if( val != null )
		{
			for(int x=0; x< val.length;x++)
			System.out.println(val[x]);
		}




	}
	

public String[] startTest(String inst)
{
			StringTokenizer st = new StringTokenizer(inst, " ");
			
					// Twelve tokens are six flag-value pairs; a shorter string returns null at
					// once, and extra tokens are ignored.
					if( st.countTokens() < 12)
					return null;	
				
			  	String s = st.nextToken();
				
				// A missing -timeout flag is only reported, and parsing carries on with the
				// earlier timeOut, which is 0 for a new object. A non-numeric value throws
				// NumberFormatException.
				if(s.equals("-timeout"))
				this.timeOut = Integer.parseInt(st.nextToken());
				else
				System.out.println("Usage:ApcUpsDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");	


				if(st.nextToken().equals("-server"))
				{
		
				this.serverType = st.nextToken();
				}
				else
				{
					System.out.println("Usage:ApcUpsDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;		
				}


				if(st.nextToken().equals("-hostIp"))
				{
				this.hostIp = st.nextToken();
				}
				else
				{
					System.out.println("Usage:ApcUpsDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;		
				}



				if(st.nextToken().equals("-hostName"))
				{
				this.hostName = st.nextToken();
				}
				else
				{
					System.out.println("Usage:ApcUpsDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;		
				}



				// Passes over -port and its value; the record hard-codes NULL for the port.
				st.nextToken(); //dummy next
				st.nextToken(); //dummy next

				if(st.nextToken().equals("-snmpCommunity"))
				{
				this.snmpCommunityStrings = st.nextToken();
				}
				else
				{
					System.out.println("Usage:ApcUpsDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;		
				}	

			String results[] = new String[2];
				
	// Names the comma-separated fields of results[1].
	results[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
	results[1] = null;
			
			// A community of "none" skips probing and leaves results[1] null.
			if (this.snmpCommunityStrings != null && !this.snmpCommunityStrings.equals("") && !this.snmpCommunityStrings.equals("none"))
			{
				if(this.snmpCommunityStrings.indexOf(":") <0)
				{
					this.communityStrings = new String [1];
					this.communityStrings[0] = this.snmpCommunityStrings.trim();
				}
				else
				{
					// Empty pieces are dropped, so "public:private:examplecommunity" gives three
					// communities, while "::" gives none and no probe runs.
					StringTokenizer ss = new StringTokenizer(this.snmpCommunityStrings,":");
					this.communityStrings  = new String [ss.countTokens()];
					for(int i=0;i < this.communityStrings .length; i++)
					{
					
					this.communityStrings[i] = ss.nextToken().trim();			
					}
			
				}
				
				for (int j=0; j < this.communityStrings.length; j++ )
				{
					// Only hostIp is probed; hostName appears just in the record.
					boolean sta = runSnmpCmdForOid(this.ApcUpsDiscoveryOid,hostIp,timeOut,this.communityStrings[j]);

					// Stops at the first community that works; the rest are not tried.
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
