/*
 * Parses a fixed-order option string naming a host and its SNMP community strings, then probes the
 * host with each community string in turn and reports it as discovered on the first one for which
 * the probe succeeds and lhs is non-empty. startTest fills the serverType, hostIp, hostName,
 * timeOut and community fields from the string before any probe, so these fields change with every
 * call. The result is a two-element array: a fixed format line, then either null or one discovered
 * entry.
 */
package com.eg;

import java.util.StringTokenizer;

/**
 * Class for auto discovery of hosts of type TriCom via SNMP
 * 
 */
public class TriComDiscovery extends EgSnmpDiscovery{
		
	String serverType;
	String commName;
	String hostName;
	String hostIp ;
	/**
	 * The one OID probed for every community string.
	 */
	String TriComDiscoveryOid =".1.3.6.1.4.1.43.45.1.2.23.1.18.1.4.0" ;
	String whoami = "manager";
	private String snmpCommunityStrings;
    private String communityStrings[];
    private int timeOut;

	 /**
	  * Runs startTest twice on the same instance and prints each element of a non-null result; an
	  * undiscovered host prints null as its second line.
	  */
	 public static void main(String args[])
	    {
		 TriComDiscovery triComdiscovery= new TriComDiscovery();
		 String str[] = new String[1];
	     str[0] = "-timeout 250 -server Cisco_WAP -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:community" ;
	      str = triComdiscovery.startTest(str[0]);
	     	    
	   if (str != null)
	   {
		   for (int i = 0; i < str.length; i++)
		   {
		    System.out.println (str[i]);
		   }
		   
	   }
       str = triComdiscovery.startTest("-timeout 250 -server Cisco_WAP -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:community");
   
       
       
   if (str != null)
   {	  
	   for (int i = 0; i < str.length; i++)
	   {
	   System.out.println (str[i]);
	   }
	   
   }	   
	 }

	public String[] startTest(String params) {
		boolean status = false;
		 String retVal[] = new String[2];

		 StringTokenizer tokenizer = new StringTokenizer(params, " ");

		    // Twelve tokens are the six option/value pairs; fewer returns null before any field is
		    // set. Options are matched by position, so they must come in the order timeout,
		    // server, hostIp, hostName, port, snmpCommunity.
		    if (tokenizer.countTokens() < 12)
		    {
		     return null;
		    }

		    // If the first token is not -timeout, the usage text is printed but parsing goes on,
		    // so timeOut keeps its earlier value and the next token is tested as -server.
		    if (tokenizer.nextToken().equals("-timeout")) 
		    {
		     timeOut = Integer.parseInt (tokenizer.nextToken());
		    }

		    else 
		    {
		     System.out.println ("Usage:Cisco_WAP -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		    }
		    if (tokenizer.nextToken().equals("-server")) 
		    {
		  		     serverType = tokenizer.nextToken();
		  		     }
		  		     else 
		  		     {
		  		    	 System.out.println ("Usage:Cisco_WAP -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		  		    	 return null;
		  		     }
		   
		    
		   
		    
		    if (tokenizer.nextToken().equals("-hostIp"))
		    {
		     hostIp = tokenizer.nextToken();
		    }

		    else 
		    {
		    	  System.out.println ("Usage:Cisco_WAP -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		   
		     return null;
		    }
		    if (tokenizer.nextToken().equals("-hostName"))
		    {
		    	hostName = tokenizer.nextToken();
		    }

		    else 
		    {
		    	   System.out.println ("Usage:Cisco_WAP -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		   
		     return null;
		    }
		    // skip the port option and its value
		    tokenizer.nextToken();
		    tokenizer.nextToken();
		    
		    if (tokenizer.nextToken().equals("-snmpCommunity")) 
		    {
		    snmpCommunityStrings = tokenizer.nextToken(); 
		
		    }

		    else 
		    {
		    	System.out.println ("Usage:Cisco_WAP -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			   
		     return null;
		    }

		    //Message format and discovered entry
		    retVal[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
		    retVal[1] = null;

		    // With "none" or an empty value no probe is made, and the result holds the format line
		    // and null.
		    if (snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none"))
		    	return retVal;


		    // e.g. "public:private:community" becomes three strings, tried left to right.
		    if (snmpCommunityStrings.indexOf(":") < 0)//Single community string passed
		    {
		    	  communityStrings = new String[1];
				     communityStrings[0] = snmpCommunityStrings.trim(); 
		    }
			else
			{
				tokenizer = new StringTokenizer(snmpCommunityStrings, ":");
				communityStrings = new String[tokenizer.countTokens()];
				
				for (int i = 0; i < communityStrings.length; i++)
				{
					communityStrings[i] = tokenizer.nextToken().trim();
				}
			}
			for (int searchCount = 0; searchCount < communityStrings.length; searchCount++)
			{
			   // Each community gets its own probe with the same OID, host and timeout; a false
			   // status just moves on to the next string.
			   status = runSnmpCmdForOid (TriComDiscoveryOid, hostIp, timeOut, communityStrings[searchCount]);
		     
				   if (status) {
				   
				   if ((lhs != null) && (lhs.length > 0))//Discovered TriCom server
				   {
				    // The entry key is serverType:hostName:NULL, followed by the fields named in
				    // the format line, with port NULL and isPassive no; e.g. server Cisco_WAP,
				    // hostIp i1 and hostName h1 give "Cisco_WAP:h1:NULL=Cisco_WAP,i1,h1,NULL,no".
				    retVal[1] = serverType + ":" + hostName + ":" + "NULL" + "=" +
				                       serverType + ',' + hostIp + ',' + hostName + ',' +
				                       "NULL" + ',' + "no";

				    break;
				   }
				  }
			 
			}

		return retVal;
	}
}
