/*
 * Checks whether a host answers an SNMP query for one fixed OID, trying each configured community
 * string in turn. startTest parses an option string in fixed order, then calls the inherited
 * runSnmpCmdForOid per community and, on the first success with a non-empty inherited lhs, builds
 * a discovery entry. It returns null on malformed input, otherwise a two-element array holding a
 * format header and either that entry or null.
 */
package com.eg;

import java.util.StringTokenizer;

public class CagLinxServerDiscovery extends EgSnmpDiscovery
{
     String serverType;
     String commName;
     String hostName;
     String hostIp;
    
    
    /*
    
    1.3.6.1.4.1.3845.20.1.15
    
     */
   
    String CagLinxServerDiscoveryOid = ".1.3.6.1.4.1.3845.20.1.15";
    
    
    
    String whoami="manager";
   
    private String snmpCommunityStrings;
    private String[] communityStrings;
   
    
    /**
     * Parsed from the -timeout value and passed to each SNMP call.
     */
    private int timeOut;
    /**
     * Runs two sample probes with three communities each and prints whatever startTest returns.
     */
    public static void main(String args[])
    {
    	CagLinxServerDiscovery obj=new CagLinxServerDiscovery();
        String whatStrings[]=new String[1];
        
		String retu[] =obj.startTest("-timeout 250 -server CAG_linux_server -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:community");
		if (retu != null) {
			int retu_len=retu.length;
			for (int i = 0; i < retu_len; i++) {
				System.out.println(retu[i]);
			}
		}
		 retu =obj.startTest("-timeout 250 -server CAG_linux_server -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:community");
			if (retu != null) {
				int retu_len=retu.length;
				for (int i = 0; i < retu_len; i++) {
					System.out.println(retu[i]);
				}
			}
        
    } 
    public String[] startTest(String inputData)
	{    
        StringTokenizer stk=new StringTokenizer(inputData," "); 
        String temp="";
       // Six flags and six values make twelve tokens; fewer means an option is missing.
       if(stk.countTokens()<12)
       {
         
           return null;
       }
       temp=stk.nextToken();
       if(temp != null && temp.equals("-timeout"))
       timeOut=Integer.parseInt(stk.nextToken());
        else
       System.out.println("Usage:CagLinxServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
       temp=stk.nextToken();
       if(temp !=null && temp.equals("-server"))
       serverType=stk.nextToken();
        else
       {
         System.out.println("Usage:CagLinxServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
         return null;
       }
        temp=stk.nextToken();
        if(temp != null  && temp.equals("-hostIp"))
        hostIp=stk.nextToken();
        else
        {
            System.out.println("Usage:CagLinxServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
	temp=stk.nextToken();
	if(temp != null  && temp.equals("-hostName"))
        hostName=stk.nextToken();
        else
        {
            System.out.println("Usage:CagLinxServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
            return null;
        }
	// skip the port option and its value
	stk.nextToken();
        
	stk.nextToken();
       
	temp=stk.nextToken();

	if(temp !=null && temp.equals("-snmpCommunity"))
        snmpCommunityStrings=stk.nextToken();
       else
       {
        System.out.println("Usage:CagLinxServerDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
        return null;
       }
    
        // Index 0 is always the format header; index 1 stays null unless a community succeeds.
        String retVal[] = new String[2];
        retVal[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
        retVal[1]= null;
        
         // No community configured (null, empty or "none") means no probe is run.
         if(snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none") )
         {
             return retVal;

         }                 
         
         // A colon-separated list such as "public:private:community" yields three trimmed names
         // tried in that order; a single name becomes a one-element array.
         if(snmpCommunityStrings.indexOf(":") < 0 )
         {
             communityStrings =  new String[1];
             communityStrings[0]=snmpCommunityStrings.trim();
             
         }
         else
         {
             StringTokenizer stkTemp = new StringTokenizer(snmpCommunityStrings,":");
             communityStrings = new String[stkTemp.countTokens()];
             for(int ij=0;ij<communityStrings.length;ij++)
             {
                 communityStrings[ij] = stkTemp.nextToken().trim();
                 
             }
         }
         
         for(int ij=0;ij<communityStrings.length;ij++)
         {
             // Success needs both a true return and a non-empty inherited lhs array; otherwise the
             // next community is tried.
             boolean retValue = runSnmpCmdForOid(CagLinxServerDiscoveryOid,hostIp,timeOut,communityStrings[ij]);
             if(retValue == true)
             {
              if(lhs != null && lhs.length >0)
             {

               retVal[1]=serverType+":"+hostName+":NULL="+serverType+","+hostIp+","+hostName+","+"NULL"+",no";
	       
                // Stop at the first working community so only one entry is reported.
                break;                
             }
           }
           
           
         }
       return retVal;
      
         
        }
        
           
        
        

}
