/*
 * Probes one host over SNMP and reports it as a discovered server when any of the supplied
 * community strings gets an answer for a fixed OID. startTest parses a strictly ordered
 * twelve-token argument string into instance fields and splits the colon-separated community list.
 * It then tries each community through runSnmpCmdForOid, inherited from EgSnmpDiscovery, and also
 * checks the inherited lhs array. The result has two elements: a format header, and either one
 * discovery line or null.
 */
package com.eg;

import java.util.StringTokenizer;

public class LBVADiscovery extends EgSnmpDiscovery
{
	  String serverType;
	  
	  String commName;
	  String hostName;
	  String hostIp;    
	  
	  /**
	   * The same OID is queried for every host and every community string.
	   */
	  String LBVADiscoveryOid = ".1.3.6.1.4.1.8225.4711.1.0";
	  String whoami = "manager";
	  
	  /**
	   * Raw colon-separated community list from the arguments; it and communityStrings below are
	   * overwritten on each startTest call.
	   */
	  private String snmpCommunityStrings;
	  private String[] communityStrings;
	  private int timeOut;    
	  
	  /**
	   * Runs two discoveries on one instance, so the second call overwrites every field set by the
	   * first.
	   */
	  public static void main(String[] args) {
	    LBVADiscovery b = new LBVADiscovery();   
	    
	    String values[] = null;
	    String argument = "-timeout 250 -server LBVADiscovery -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:example";
	    values = b.startTest(argument);
	    
	    if(values != null)
	    {
		    for(int i=0;i<values.length;i++)
		    {
		      System.out.println(values[i]);
		    } 
	    } 
	    argument = "-timeout 250 -server LBVADiscovery -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:example";
	    values = b.startTest(argument);
	    
	    if(values != null)
	    {
		    for(int i=0;i<values.length;i++)
		    {
		      System.out.println(values[i]);
		    } 
	    } 
	    
	  }
	  
	  public String[] startTest(String type)
	  {
	    StringTokenizer st = new StringTokenizer(type," ");
	    // Twelve is the exact token count of the expected form, six flag/value pairs; fewer
	    // returns null before any token is read, and tokens past the twelfth are ignored.
	    if(st.countTokens()<12)
	    	return null;
	    // Integer.parseInt throws NumberFormatException on a non-numeric timeout; the value is
	    // later handed to runSnmpCmdForOid.
	    if( (st.nextToken()).equals("-timeout"))
	    	timeOut = Integer.parseInt(st.nextToken());
	    else
	    {
	        System.out.println("Usage:LBVADiscovery " +
	        		"-timeout <timeout> " +        		
	        		"-server <serverType> " +
	        		"-hostIp <hostIp> " +
	        		"-hostName <hostName> " +
	        		"-port <port> " +
	        		"-snmpCommunity <snmpCommunity>");   	
	    }
	    if( ( st.nextToken() ).equals("-server"))
	    	serverType = st.nextToken();
	    else
	    {
	        System.out.println("Usage:LBVADiscovery " +
	        		"-timeout <timeout> "+
	        		"-server <serverType> " +
	        		"-hostIp <hostIp> " +
	        		"-hostName <hostName> " +
	        		"-port <port> " +
	        		"-snmpCommunity <snmpCommunity>");
	        return null;
	    }
	    if( ( st.nextToken() ).equals("-hostIp"))
	    	hostIp =   st.nextToken();
	    else
	    {
	        System.out.println("Usage:LBVADiscovery " +
	        		"-timeout <timeout> "+
	        		"-server <serverType> " +
	        		"-hostIp <hostIp> " +
	        		"-hostName <hostName> " +
	        		"-port <port> " +
	        		"-snmpCommunity <snmpCommunity>");
	        return null;
	    }
	    if( ( st.nextToken() ).equals("-hostName"))
	    	hostName = st.nextToken();
	    else
	    {
	        System.out.println("Usage:LBVADiscovery" +
	        		"-timeout <timeout> "+	
	        		"-server <serverType> " +
	        		"-hostIp <hostIp> " +
	        		"-hostName <hostName> " +
	        		"-port <port> " +
	        		"-snmpCommunity <snmpCommunity>");
	        return null;
	    }
	    // The -port flag and its value are consumed without checking, since the reported port is
	    // always the literal NULL.
	    st.nextToken();
	    st.nextToken();	    
	    if( ( st.nextToken() ).equals("-snmpCommunity"))    		
	    	snmpCommunityStrings = st.nextToken();
	    else
	    {
	        System.out.println("Usage:LBVADiscovery " +
	        		"-timeout <timeout> "+	
	        		"-server <serverType> " +
	        		"-hostIp <hostIp> " +
	        		"-hostName <hostName> " +
	        		"-port <port> " +
	        		"-snmpCommunity <snmpCommunity>");
	        return null;
	    }
	    
	    String returnValue[] = new String [2];	    
	    returnValue[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
	    returnValue[1] = null;
	    // An empty, missing or "none" community list skips SNMP and returns the header with a null
	    // second entry.
	    if(snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")){
	    	return returnValue;
	    }    
	    else{
	    	
		    /* Community strings are separated by ':' */
		    if(snmpCommunityStrings.indexOf(":") < 0){
		      communityStrings = new String[1];
		      communityStrings[0] = snmpCommunityStrings.trim();
		    }else{
		      StringTokenizer stComm = new StringTokenizer(snmpCommunityStrings,":");
		      communityStrings = new String[stComm.countTokens()];
		      for(int i=0; i<communityStrings.length; i++)
		        communityStrings[i] = stComm.nextToken().trim();
		    }
		    for(int i=0; i<communityStrings.length; i++){
		      
		      // Communities are tried in the order given, and a successful call only counts if the
		      // inherited lhs array is also non-empty.
		      if(runSnmpCmdForOid(LBVADiscoveryOid,hostIp,timeOut,communityStrings[i])) {
		        if(lhs != null && lhs.length > 0) {
		        	// Example: server LBVADiscovery and host h at address ip give
		        	// "LBVADiscovery:h:NULL=LBVADiscovery,ip,h,NULL,no", in the header's field
		        	// order.
		        	returnValue[1] = serverType + ":" + hostName + ":NULL="+
    					serverType + "," +
    					hostIp + "," +
    					hostName + "," +
    					"NULL" + "," +
    					"no";
		        	// The first community that answers wins and later ones are not tried.
		        	break;
		        }
		      }
		    }
		    return returnValue;	      
			      
	    }
	    
	  }    
	}
