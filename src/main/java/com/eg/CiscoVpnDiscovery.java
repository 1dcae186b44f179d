/*
 * Checks whether a host answers an SNMP query for a fixed OID under any of a colon-separated list
 * of community strings, and if so returns a VPN discovery entry for it. startTest reads its flags
 * into instance fields and then loops over the communities, calling the inherited
 * runSnmpCmdForOid. After each call it checks the inherited lhs array. The returned pair holds a
 * format header and either the entry or null. main prints the results of two sample calls.
 */
package com.eg;

import java.util.StringTokenizer;

public class CiscoVpnDiscovery extends EgSnmpDiscovery 
{
	String serverType;
	String commName;
	String hostName;
	String hostIp;
	/**
	 * Static, so every instance probes the same OID.
	 */
	private static String ciscoVpnOid = ".1.3.6.1.4.1.3076.2.1.2.17.3.1";
	private static String whoami = "manager";
	private String snmpCommunityStrings;
	/**
	 * Replaced on every startTest call that reaches the community step.
	 */
	private String[] communityStrings;
	/**
	 * Left unchanged from the last call, 0 at first, when the -timeout flag is absent.
	 */
	private int timeOut;
	
    public static void main( final String[] args )  
    {
      CiscoVpnDiscovery d = new CiscoVpnDiscovery();
      String res[] = new String[1];

      res = d.startTest("-timeout 250 -server Cisco_VPN -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:changeme");
      if (res != null)
      {
      	for (int i = 0; i < res.length; i++)
      	{
    		System.out.println(res[i]); 
      	}
      }      
      res = d.startTest("-timeout 250 -server Cisco_VPN -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:changeme");
      if (res != null)
      {
      	for (int i = 0; i < res.length; i++)
      	{
    		System.out.println(res[i]); 
      	}
      }      

    } 
	/**
	 * The flags must come in the order -timeout, -server, -hostIp, -hostName, -port,
	 * -snmpCommunity, each with a value, for 14 tokens. Under 12 tokens gives null with no
	 * message. A mismatch at any flag after -timeout prints usage and returns null.
	 */
	public String[] startTest(String argsIn) 
	{
		StringTokenizer t = new StringTokenizer(argsIn, " ");
        int tokCnt = t.countTokens();
	
		if(tokCnt < 12) 
		{
			return null;
		}

        String val1 = t.nextToken();

		// If the first token is not -timeout, only usage is printed. Its value is not read, so the
		// next token is tested as -server.
		if((val1!=null) && (val1.equals("-timeout"))) 
		{
			// A non-numeric timeout makes Integer.parseInt throw NumberFormatException.
			this.timeOut = Integer.parseInt(t.nextToken());
		} 
		else 
		{
			System.out.println("Usage:CiscoVpnDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}
        String val2 = t.nextToken();

		if((val2!=null) && (val2.equals("-server"))) 
		{
			serverType = t.nextToken();
        	val2 = t.nextToken();
			if((val2!=null) && (val2.equals("-hostIp"))) {
				hostIp = t.nextToken();
	        	val2 = t.nextToken();
				if((val2!=null) && (val2.equals("-hostName"))) {
					hostName = t.nextToken();
		        	// -port and its value are skipped unchecked here. The third read must be
		        	// -snmpCommunity, and the port never reaches the entry, which always says
		        	// NULL.
		        	val2 = t.nextToken();
		        	val2 = t.nextToken();
		        	val2 = t.nextToken();
					if((val2!=null) && (val2.equals("-snmpCommunity"))) {
						this.snmpCommunityStrings = t.nextToken();
				        String returnValue[] =  new String[2];
				        StringTokenizer stComString= null;
				        returnValue[0] ="Format:name=serverType,hostIp,hostName,portNo,isPassive";
				        returnValue[1] = null;
						// None, or an empty value, means no probe is sent: the header comes back
						// with a null entry.
						if(this.snmpCommunityStrings!=null && !this.snmpCommunityStrings.equals("") && !this.snmpCommunityStrings.equals("none"))
						{
							if(this.snmpCommunityStrings.indexOf(":")<0)	{
								communityStrings = new String[1];
								communityStrings[0] = this.snmpCommunityStrings.trim();
							} 
							else {
								// Each piece between colons is trimmed. StringTokenizer skips
								// empty pieces, so a::b holds two names, not three.
								stComString = new StringTokenizer(this.snmpCommunityStrings,":");
						    	communityStrings = new String[stComString.countTokens()];
						    	for(int p=0;p<communityStrings.length;p++)	{
						    		communityStrings[p] = stComString.nextToken().trim();
						    	}	
							}

							for(int ii=0;ii<communityStrings.length;ii++) 
							{
								// Stops at the first community where the call returns true and lhs
								// is non-null and non-empty. Later communities are then not tried.
								boolean snmpVal = runSnmpCmdForOid(ciscoVpnOid,hostIp,timeOut,communityStrings[ii]);
								if(snmpVal && lhs != null && lhs.length > 0) {
									// With server Cisco_VPN and host name and IP both A, the entry
									// is Cisco_VPN:A:NULL=Cisco_VPN,A,A,NULL,no.
									returnValue[1] = serverType+":"+hostName+":NULL="+serverType+","+hostIp+","+hostName+","+"NULL,no";
									break;
								} 
							}
							return returnValue;
						}
						return returnValue;
					}
					else {
						System.out.println("Usage:CiscoVpnDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
						return null;
					}
				}
				else {
					System.out.println("Usage:CiscoVpnDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}
			}
			else {
				System.out.println("Usage:CiscoVpnDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
		}
		else {
			System.out.println("Usage:CiscoVpnDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
		}
	}
}
