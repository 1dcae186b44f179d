/*
 * Probes a host over SNMP with one fixed OID, trying each community string from a colon-separated
 * list in turn, and reports the host as a SAN switch entry once a probe succeeds. startTest parses
 * the flag string into fields, calls the inherited runSnmpCmdForOid, and then reads the inherited
 * lhs field. The result is a two-element array: a format header, and either the discovery entry or
 * null. main runs two sample probes and prints what comes back.
 */
package com.eg;

import java.util.StringTokenizer;

public class CiscoSanSwitchDiscovery extends EgSnmpDiscovery 
{
	String serverType;
	String commName;
	String hostName;
	String hostIp;
	/**
	 * OID sent on every probe; it is the only value that ties this class to its device type.
	 */
	String CiscoSanSwitchDiscoveryOid=".1.3.6.1.4.1.9.9.282.1.1.3.1.2"; 
	String whoami = "manager";
	private String snmpCommunityStrings;
	/**
	 * Rebuilt from snmpCommunityStrings on each startTest call, replacing the previous call's
	 * list.
	 */
	private String[] communityStrings;
    /**
     * Keeps its earlier value, or 0 on the first call, when the first token is not -timeout.
     */
    private int timeOut; 
	
	 public static void main( final String[] args )  
	    {
	      CiscoSanSwitchDiscovery d = new CiscoSanSwitchDiscovery();
	      String res[] = new String[1];

	      res = d.startTest("-timeout 250 -server Cisco_san_switch -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:changeme");
	      if (res != null)
	      {
	      	for (int i = 0; i < res.length; i++)
	      	{
	    		System.out.println(res[i]); 
	      	}
	      }      
          res = d.startTest("-timeout 250 -server Cisco_san_switch -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:changeme");
	      if (res != null)
	      {
	      	for (int i = 0; i < res.length; i++)
	      	{
	    		System.out.println(res[i]); 
	      	}
	      }      
	
	    } 	
		/**
		 * Expects -timeout, -server, -hostIp, -hostName, -port and -snmpCommunity in that fixed
		 * order, each followed by one value, which is 14 tokens. Fewer than 12 tokens returns null
		 * at once. A wrong flag at the -server, -hostIp, -hostName or -snmpCommunity position
		 * prints usage and returns null.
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
	
			// A missing -timeout only prints usage. No value token is consumed, so the first token
			// is dropped and parsing goes on from the second.
			if((val1!=null) && (val1.equals("-timeout"))) 
			{
				// A non-numeric value makes Integer.parseInt throw NumberFormatException out of
				// startTest.
				this.timeOut = Integer.parseInt(t.nextToken());
			} 
			else 
			{
				System.out.println("Usage:CiscoSanSwitchDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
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
			        	// These three reads consume -port and its value without checking them,
			        	// then load the token that must be -snmpCommunity. The port is never kept,
			        	// and the entry always writes NULL in its place.
			        	val2 = t.nextToken();
			        	val2 = t.nextToken();
			        	val2 = t.nextToken();
						if((val2!=null) && (val2.equals("-snmpCommunity"))) {
							this.snmpCommunityStrings = t.nextToken();
					        String returnValue[] =  new String[2];
					        StringTokenizer stComString= null;
					        returnValue[0] ="Format:name=serverType,hostIp,hostName,portNo,isPassive";
					        returnValue[1] = null;
							// An empty value or the literal none skips probing, so the caller gets
							// the header and a null entry.
							if(this.snmpCommunityStrings!=null && !this.snmpCommunityStrings.equals("") && !this.snmpCommunityStrings.equals("none"))
							{
								if(this.snmpCommunityStrings.indexOf(":")<0)	{
									communityStrings = new String[1];
									communityStrings[0] = this.snmpCommunityStrings.trim();
								} 
								else {
									// public:private:changeme yields three trimmed names, tried in
									// that order. StringTokenizer drops empty pieces, so a::b
									// gives two names.
									stComString = new StringTokenizer(this.snmpCommunityStrings,":");
							    	communityStrings = new String[stComString.countTokens()];
							    	for(int p=0;p<communityStrings.length;p++)	{
							    		communityStrings[p] = stComString.nextToken().trim();
							    	}	
								}

								for(int ii=0;ii<communityStrings.length;ii++) 
								{
									// Success needs a true return and a non-empty lhs after the
									// call. The first community that passes wins, and the
									// remaining ones are not tried.
									boolean snmpVal = runSnmpCmdForOid(CiscoSanSwitchDiscoveryOid,hostIp,timeOut,communityStrings[ii]);
									if(snmpVal && lhs != null && lhs.length > 0) {
										// For server Cisco_san_switch with host name and IP both
										// equal to A, this builds
										// Cisco_san_switch:A:NULL=Cisco_san_switch,A,A,NULL,no.
										returnValue[1] = serverType+":"+hostName+":NULL="+serverType+","+hostIp+","+hostName+","+"NULL,no";
										break;
									} 
								}
								return returnValue;
							}
							return returnValue;
						}
						else {
							System.out.println("Usage:CiscoSanSwitchDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
							return null;
						}
					}
					else {
						System.out.println("Usage:CiscoSanSwitchDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
						return null;
					}
				}
				else {
					System.out.println("Usage:CiscoSanSwitchDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}
			}
			else {
				System.out.println("Usage:CiscoSanSwitchDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
		}
}
