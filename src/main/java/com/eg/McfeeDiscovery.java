package com.eg;

import java.util.StringTokenizer;

/**
*  class McfeeDiscovery finds  the  McfeeDiscovery  server possessed by a host. 
*/
public class McfeeDiscovery extends EgSnmpDiscovery {
    
     // serverType is a name of the various possible  McfeeDiscovery server   
     String serverType;
     // commName is a string which stores the community string or the names 
     // of  the community string to make an snmp connection. 
     String commName;
     // hostName and hostIp are the host name and the host ip
     // where the  McfeeDiscovery server  might possess. 
     String hostName;
     String hostIp;
     // mcfeeDiscoveryOid is the OID queried to detect the Mcfee server
     String mcfeeDiscoveryOid = ".1.3.6.1.4.1.1230.2.4.1.2.3.1.3.0";
     //whoami is the entity name of the server which is a string named as "manager"
     String whoami = "manager";
     // snmpCommunityStrings is a string which stores the community strings separated 
     // by colons. Many community strings can be passed at a time. 
     private String snmpCommunityStrings;
     // communityStrings stores the community strings individually after tokenizing the 
     // snmpCommunityStrings.  
     private String[] communityStrings;
     // timeOut is the time after which the program should terminate by 
     // waiting for response from the  McfeeDiscovery server.
     private int timeOut;

     
     /**
     *  This is  main method of this class which initializes the string arguments for the startTest method 
     *  and calls this method. 
     */
     public static void main(String args[]) {
           McfeeDiscovery dcf = new McfeeDiscovery();
           String[] output = new String[1]; 
        
           // initialize the arguments
           String arg1 = "-timeout 250 -server McfeeDiscovery -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:snmp_community";
           String arg2 = "-timeout 250 -server McfeeDiscovery -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:snmp_community";
           
           output = dcf.startTest(arg1);
           if(output!=null){
              for(int i=0; i<output.length; i++){
                  System.out.println(output[i]);
              }
           }
           
           output = dcf.startTest(arg2);
           if(output!=null){
              for(int i=0; i<output.length; i++){
                  System.out.println(output[i]);
              }
           }  
     }

      /**
     * startTest method is used to validate the passed arguments and tokenise them.
     * @param argument is which to be parsed
     * @return output which is returned value.
     */
     public String[] startTest(String argument) {
             // status tells the validity of the connection established between the 
             // systems.
             boolean status = false;
             // output is the string array to be returned by this  method   
             String[] output;
             
             // Tokens are split on spaces. Twelve are needed for the six flag/value pairs.
             StringTokenizer argumentTokenizer =  new StringTokenizer(argument," ");
             if ( argumentTokenizer.countTokens() < 12 ) {
                 return null;
             }
             
             // If the first flag is not -timeout, usage is printed but parsing continues, and
             // timeOut keeps its previous value.
             if(argumentTokenizer.nextToken().equals("-timeout")) {
                timeOut = Integer.parseInt(argumentTokenizer.nextToken());
             } else {
                System.out.println("Usage:McfeeDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
             }
            if(argumentTokenizer.nextToken().equals("-server")) {
                serverType = argumentTokenizer.nextToken();
                if(argumentTokenizer.nextToken().equals("-hostIp")) {
                   hostIp = argumentTokenizer.nextToken();
                    if(argumentTokenizer.nextToken().equals("-hostName")) {
                       hostName = argumentTokenizer.nextToken();
                       // The -port flag and its value are consumed and ignored; the port is always
                       // reported as NULL.
                       argumentTokenizer.nextToken();
                       argumentTokenizer.nextToken();
                       if(argumentTokenizer.nextToken().equals("-snmpCommunity")) {
				snmpCommunityStrings = argumentTokenizer.nextToken();
				// output[0] is the format header. output[1] stays null unless the server is
				// detected.
				output = new String[2]; 
				output[0] = new String("Format:name=serverType,hostIp,hostName,portNo,isPassive");
				output[1] = null;
				// An empty community or "none" returns only the header, with no SNMP query.
				if(snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")){
				   return output;
				}
				if ( snmpCommunityStrings.indexOf(":")<0 ) {
                    			communityStrings = new String[1];
                    			communityStrings[0]=snmpCommunityStrings.trim();
                		} else {
                    			// For example, "public:private:snmp_community" gives three
                    			// strings. They are tried in order, and the loop stops at the
                    			// first success.
                    			StringTokenizer snmpCommTokenizer = new StringTokenizer(snmpCommunityStrings,":");
                    			communityStrings = new String[snmpCommTokenizer.countTokens()];
                    			for ( int i=0; i<communityStrings.length; i++ ) {
                            			communityStrings[i]=snmpCommTokenizer.nextToken().trim();
                    			}
                		}
				for(int i=0; i<communityStrings.length; i++) {
					status = runSnmpCmdForOid(mcfeeDiscoveryOid,hostIp,timeOut,communityStrings[i]);
		  			// Success needs both a true status and a non-empty lhs.
		  			if(status == true && lhs != null && lhs.length > 0){
						output[1] = new String(serverType + ":" + hostName + ":" + "NULL" + "=" +
                                                               serverType + "," + hostIp + "," + hostName + "," 
                                                               + "NULL" + "," + "no");
						break;
			  		}
				}
			      return output;
			      } else {
				   System.out.println("Usage:McfeeDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");      
				   return null;
			      }
			  } else {
				  System.out.println("Usage:McfeeDiscovery-timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");      
				  return null;
			   }		
		       } else {
		              System.out.println("Usage:McfeeDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");      
		              return null;
		       }
		} else {
		        System.out.println("Usage:McfeeDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");      
		        return null;
	       }		
	}
}
