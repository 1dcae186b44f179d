/*
 * Checks whether a host answers an SNMP query for one fixed OID, trying each supplied community
 * string in turn, and reports the host in a two-slot result when a query succeeds. startTest reads
 * a fixed-order option string into instance fields and splits the community list. It then calls
 * the inherited runSnmpCmdForOid until a call returns true while the inherited lhs array is
 * non-null and non-empty. Slot 0 always carries the format line; slot 1 carries the found entry or
 * stays null.
 */
package com.eg;

import java.util.StringTokenizer;

public class DlkSWDiscovery extends EgSnmpDiscovery
{
	String serverType;
	String commName;
	String hostName;
	String hostIp;
	String DlkSWDiscoveryOid=".1.3.6.1.4.1.171.10.94.89.89.1.6.0";
	String whoami="manager";
	private String snmpCommunityStrings;
	private String communityStrings[];
	private int timeOut;
	public DlkSWDiscovery(){}  
public static void main(String[] args)
  { 
  DlkSWDiscovery m=new DlkSWDiscovery();
  String disResult[]=new String[1];
  disResult=m.startTest("-timeout 250 -server DlkSWDiscovery -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:community");
  if(disResult != null)
    {
    for(int u=0;u<disResult.length;u++)
       System.out.println(disResult[u]);
     }

  disResult=m.startTest("-timeout 250 -server DlkSWDiscovery -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:community");
  if(disResult != null)
    {
    for(int u=0;u<disResult.length;u++)
       System.out.println(disResult[u]);
     }
  }

  public String[] startTest(String targetStr)
  {
  StringTokenizer st=new StringTokenizer(targetStr," ");
  // Fewer than 12 space-separated tokens returns null before any field changes. Past that point
  // options are taken by position, in the order -timeout, -server, -hostIp, -hostName, -port,
  // -snmpCommunity, each followed by its value.
  if( st.countTokens()<12)
   return null;
   // A wrong first flag only prints the usage text, and parsing goes on: the token after it is the
   // one compared with -server.
   if(st.nextToken().equals("-timeout"))
   timeOut=Integer.parseInt(st.nextToken());
   else
     System.out.println("Usage:DlkSWDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");

   if(st.nextToken().equals("-server"))
       serverType=st.nextToken();             
   else
     {
	 System.out.println("Usage:DlkSWDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
    return null;
   }

       if(st.nextToken().equals("-hostIp"))
       hostIp=st.nextToken();             
        else
          {
      System.out.println("Usage:DlkSWDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
      return null;
      }
         if(st.nextToken().equals("-hostName"))
         hostName=st.nextToken();    
     else
      {
      System.out.println("Usage:DlkSWDiscovery-timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
      return null;
     }
     
       // skip the -port option and its value
       st.nextToken();
       st.nextToken();
     if(st.nextToken().equals("-snmpCommunity"))
    	 snmpCommunityStrings=st.nextToken(); 
       else
        {
        System.out.println("Usage:DlkSWDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
        return null;
       }
   	 	   
   	   String[] lstString =new String[2];
	   lstString[0]="Format:name=serverType,hostIp,hostName,portNo,isPassive";
	   lstString[1]=null;
	   
	   // An empty value or the word none skips SNMP and returns the format line with a null entry.
	   if(snmpCommunityStrings==null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")) 
			   {
		   			return lstString;
			   }
	   
	   if(snmpCommunityStrings.indexOf(":")<0){
			communityStrings=new String[1];
			communityStrings[0]=snmpCommunityStrings.trim();
	}else{
			// StringTokenizer drops empty pieces, so public::private gives two names. A value made
			// only of colons gives none, so the loop below never runs and slot 1 stays null.
			StringTokenizer snmpStringTokenizer=new StringTokenizer(snmpCommunityStrings,":");
			communityStrings=new String[snmpStringTokenizer.countTokens()];
			for(int i=0;i<communityStrings.length;i++){
				communityStrings[i]=snmpStringTokenizer.nextToken().trim();
			}
		}
		
		// Names are tried in the order given, and the first success ends the search. All fields
		// are overwritten on each call, so one instance can probe hosts one after another, as main
		// does.
		for(int i=0;i<communityStrings.length;i++){
			// Call SNMP Method if this fails then try for next iteration
			if(runSnmpCmdForOid(DlkSWDiscoveryOid,hostIp,timeOut,communityStrings[i]) && lhs!=null && lhs.length>0){
				lstString[1]=serverType+":"+hostName+":"+"NULL="+serverType+","+hostIp+","+hostName+","+"NULL"+","+"no";
				break;
			}
		}

   return lstString;
  }
}
