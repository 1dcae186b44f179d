/*
 * Probes a host with a single SNMP query on a fixed OID and reports it as a server of the given
 * type when the query answers. startTest reads the fixed-order options, builds a community list
 * from a colon-separated string, and tries each community in turn with the inherited
 * runSnmpCmdForOid, stopping at the first that succeeds with a non-empty inherited lhs. Any
 * non-null result has the format header at index 0 and, when a community worked, one record at
 * index 1. main runs two sample hosts and prints the non-null results.
 */
package com.eg;

import java.util.StringTokenizer;

public class SM1ViewDiscovery extends EgSnmpDiscovery {
  String serverType;
  String commName;
  String hostName, hostIp;
  /**
   * OID queried on the target; shared by all instances since it is static.
   */
  private static String sm1viewserverOid=".1.3.6.1.4.1.23.2.28.2.13";
  private static String whoami = "manager";
  private String  snmpCommunityStrings;
  private String[] communityStrings;
  private int timeOut;
  public static void main(String[] args) {

    SM1ViewDiscovery qd = new SM1ViewDiscovery();
    String[] testStr;

      testStr = new String[1];
      testStr[0] = "-timeout 250 -server SM_1view_server -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:istl";
      String[] out = qd.startTest(testStr[0]);

      if (out != null)
      for (int ii = 0; ii < out.length; ii++) {
        System.out.println(out[ii]);
      }

      testStr[0] = "-timeout 250 -server SM_1view_server -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:istl";
     out = qd.startTest(testStr[0]);

      if (out != null)
      for (int ii = 0; ii < out.length; ii++) {
        System.out.println(out[ii]);
      }

  }

  public String[] startTest(String testStr) {
    StringTokenizer st = new StringTokenizer(testStr, " ");
    String tempStr;
    String[] tempString = null;
    // Twelve tokens are needed (six flags, six values); below that null is returned at once, which
    // keeps the fixed nextToken sequence from running past the end.
    if (st.countTokens() < 12) {
      return null;
    }
    tempStr = st.nextToken();
    // Only this flag falls through on mismatch: usage is printed and timeOut keeps its prior
    // value. A non-numeric timeout throws NumberFormatException out of startTest.
    if(tempStr.equals("-timeout")){
        timeOut = Integer.parseInt(st.nextToken());
    }else{
        System.out.println("Usage:SM1ViewDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp>"+
             " -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
    }



    tempStr = st.nextToken();

    if (tempStr.equals("-server")) {
      serverType=st.nextToken();
    }else{
        System.out.println("Usage:SM1ViewDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp>"+
             " -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
      return null;
    }
    tempStr = st.nextToken();
    if (tempStr.equals("-hostIp")) {
      hostIp = st.nextToken();
    }else{
        System.out.println("Usage:SM1ViewDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp>"+
             " -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
      return null;
    }
    tempStr = st.nextToken();
    if (tempStr.equals("-hostName")) {
      hostName= st.nextToken();
    }else{
        System.out.println("Usage:SM1ViewDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp>"+
             " -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
      return null;
    }

    // Reads past -port and its value, which play no part in the result, and lands on the token
    // that must be -snmpCommunity.
    tempStr = st.nextToken();
    tempStr = st.nextToken();
    tempStr = st.nextToken();
    if (tempStr.equals("-snmpCommunity")){
        snmpCommunityStrings = st.nextToken();
      tempString = new String[2];

      tempString[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
      // With no usable community ("" or "none") the header is returned and index 1 stays null.
      if (snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")){
        return tempString;
      }

      // Splitting on ":" trims each name and skips empty pieces, so "x: y" yields {"x","y"} and a
      // string without ":" yields one trimmed entry.
      if(snmpCommunityStrings.indexOf(":")<0){
            communityStrings = new String[1];
            communityStrings[0] = snmpCommunityStrings.trim();
        }else{
            StringTokenizer st1 = new StringTokenizer(snmpCommunityStrings,":");
            communityStrings = new String[st1.countTokens()];

            for(int i=0 ; i < communityStrings.length ; i++){
               String tmpStr = st1.nextToken();
               communityStrings[i] =tmpStr.trim();
            }
      }

      for(int i=0 ; i< communityStrings.length ; i++){

        // Stops at the first community for which the query returns true and lhs holds at least one
        // value; a list where none works leaves index 1 null.
        if(runSnmpCmdForOid(sm1viewserverOid, hostIp, timeOut,communityStrings[i]) && lhs != null && lhs.length > 0) {
          // Example: serverType S, hostName n, hostIp ip gives "S:n:NULL=S,ip,n,NULL,no"; the port
          // slot is always the literal NULL.
          tempString[1] = serverType+":"+hostName+":" + "NULL" + "=" +
              serverType + "," + hostIp + ","
              + hostName + ","
              + "NULL" +",no";
         break;
        }
     }
     return tempString;
    }else{
        System.out.println("Usage:SM1ViewDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp>"+
             " -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
      return null;
    }
  }
}
