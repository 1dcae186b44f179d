/*
 * Checks whether a host answers an SNMP query for one fixed OID and, if it does, returns a
 * discovery record for it. startTest parses a fixed-order option string into fields, splits the
 * community list, and tries each community through the inherited runSnmpCmdForOid. A community
 * counts as working only when that call succeeds and leaves the inherited lhs array non-empty.
 * Every non-null result holds the format header at index 0, and index 1 holds the record only when
 * some community worked. main runs the same sample string twice and prints what comes back.
 */
package com.eg;

import java.util.StringTokenizer;

public class RuckusDiscovery extends EgSnmpDiscovery {
  String serverType;
  String commName;
  String hostName, hostIp;
  /**
   * OID queried on the target; a non-empty answer for it is what counts as a match.
   */
  String RuckusDiscoveryOid = ".1.3.6.1.4.1.25053.1.2.1.1.1.1.9.0";
  String whoami = "manager";
  private String  snmpCommunityStrings;
  private String[] communityStrings;
  private int timeOut;
  public static void main(String[] args) {

    RuckusDiscovery qd = new RuckusDiscovery();
    String[] testStr;

      testStr = new String[1];
      testStr[0] = "-timeout 250 -server RuckusDiscovery -hostIp 192.168.8.247 -hostName 192.168.8.247 -port NULL -snmpCommunity public:private:istl";
      String[] out = qd.startTest(testStr[0]);

      if (out != null)
      for (int ii = 0; ii < out.length; ii++) {
        System.out.println(out[ii]);
      }

      testStr[0] = "-timeout 250 -server RuckusDiscovery -hostIp 192.168.8.247 -hostName 192.168.8.247 -port NULL -snmpCommunity public:private:istl";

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
    // The full option string is twelve space-separated tokens, six flags each followed by a value.
    // Fewer tokens return null before any is read, so the fixed run of nextToken calls below
    // cannot run out.
    if (st.countTokens() < 12) {
      return null;
    }
    tempStr = st.nextToken();

    // A missing -timeout only prints usage and parsing goes on, leaving timeOut at its earlier
    // value; every other flag returns null. A non-numeric value throws NumberFormatException to
    // the caller.
    if(tempStr.equals("-timeout")){
        timeOut = Integer.parseInt(st.nextToken());
    }else{
        System.out.println("Usage:RuckusDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp>"+
             " -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
    }



    tempStr = st.nextToken();

    if (tempStr.equals("-server")) {
      serverType=st.nextToken();
    }else{
        System.out.println("Usage:RuckusDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp>"+
             " -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
      return null;
    }
    tempStr = st.nextToken();
    if (tempStr.equals("-hostIp")) {
      hostIp = st.nextToken();
    }else{
        System.out.println("Usage:RuckusDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp>"+
             " -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
      return null;
    }
    tempStr = st.nextToken();
    if (tempStr.equals("-hostName")) {
      hostName= st.nextToken();
    }else{
        System.out.println("Usage:RuckusDiscovery-timeout <timeout> -server <serverType> -hostIp <hostIp>"+
             " -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
      return null;
    }

    // Skips -port and its value, which are never read (the record always carries the literal NULL
    // port), then takes the token that must be -snmpCommunity.
    tempStr = st.nextToken();
    tempStr = st.nextToken();
    tempStr = st.nextToken();
    if (tempStr.equals("-snmpCommunity")){
        snmpCommunityStrings = st.nextToken();

      tempString = new String[2];
      tempString[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
      // An empty or "none" list skips SNMP entirely and returns the header with index 1 still
      // null.
      if (snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")){
        return tempString;
      }

        // Communities are colon-separated and trimmed, so " a : b " gives {"a","b"};
        // StringTokenizer drops empty pieces, so "a::b" also gives two entries.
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
         // The first community that succeeds wins and the loop stops; if none does, index 1 stays
         // null.
         if(runSnmpCmdForOid(RuckusDiscoveryOid, hostIp, timeOut,communityStrings[i]) && lhs != null && lhs.length > 0) {
           // For serverType X, hostName h and hostIp ip this builds "X:h:NULL=X,ip,h,NULL,no": a
           // key before "=", then the fields named in the header.
           tempString[1] = serverType+":"+hostName+":" + "NULL" + "=" +
               serverType + "," + hostIp + ","
               + hostName + ","
               + "NULL" +",no";
            break;
         }
       }
      return tempString;
    }else{
        System.out.println("Usage:RuckusDiscovery -timeout <timeout> -server <serverType> -hostIp <hostIp>"+
             " -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
      return null;
    }
  }
}
