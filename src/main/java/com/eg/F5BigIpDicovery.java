/*
 * Decides whether one host answers SNMP on a fixed OID and, if so, emits a discovery record for
 * the requested server type. startTest first fills the timeout, server type, address, name and
 * community fields from a fixed-order option string, then tries each colon-separated community
 * through the inherited runSnmpCmdForOid. A community counts only when that call succeeds and the
 * inherited lhs array is non-empty; the first such community ends the search.
 */
package com.eg;

import java.util.StringTokenizer;

public class F5BigIpDicovery  extends EgSnmpDiscovery{

	String serverType;
	String commName;
	String hostName;
	String hostIp;
	String F5BigIpDicoveryOid = ".1.3.6.1.4.1.3375.1.1.1.2.2";
	String whoami = "manager";

	private String  snmpCommunityStrings;
	private String[]  communityStrings;
	/**
	 * Passed to every runSnmpCmdForOid call made by one startTest invocation.
	 */
	private int timeOut;

	public static void main (String args[]){
		F5BigIpDicovery f  =   new F5BigIpDicovery();
		String[] buf = new String[1];
		buf[0] = "-timeout 250 -server F5_BigIp_server -hostIp 203.0.113.10 -hostName 203.0.113.10 -port NULL -snmpCommunity public:private:COMMUNITY";
		String[] found = f.startTest(buf[0]);
		if(found!=null){
			for(int i=0;i<found.length;i++){
				System.out.println(found[i]);
			}
		}
		buf[0] = "-timeout 250 -server F5_BigIp_server -hostIp 203.0.113.20 -hostName 203.0.113.20 -port NULL -snmpCommunity public:private:COMMUNITY";
		found = f.startTest(buf[0]);
		if(found!=null){
			for(int i=0;i<found.length;i++){
				System.out.println(found[i]);
			}
		}
	}

	public  String[]   startTest(String args){
		StringTokenizer  stringTokens1 = new StringTokenizer(args," ");
		// Only the count is checked here; a 12-token string with flags out of order still passes
		// and fails at a later flag comparison.
		if(stringTokens1.countTokens()<12){
			return null;
		}
		if((stringTokens1.nextToken()).equals("-timeout")){
			timeOut = Integer.parseInt(stringTokens1.nextToken());
		} else {
			System.out.println("Usage:F5BigIpDicovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
		}

		if((stringTokens1.nextToken()).equals("-server")){
			serverType  =  stringTokens1.nextToken();
			if((stringTokens1.nextToken()).equals("-hostIp")){
				hostIp      =  stringTokens1.nextToken();
				if((stringTokens1.nextToken()).equals("-hostName")){
					// hostName is only echoed into the result line; the SNMP query itself goes to
					// hostIp.
					hostName    =  stringTokens1.nextToken();
					// skip "-port" and its value
					stringTokens1.nextToken();
					stringTokens1.nextToken();
					if((stringTokens1.nextToken()).equals("-snmpCommunity")){
						// A community list containing a space would already have been split by the
						// outer tokenizer, so only its first piece lands here.
						snmpCommunityStrings= stringTokens1.nextToken();
					} else {
						System.out.println("Usage:F5BigIpDicovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
						return null;
					}
				} else {
					System.out.println("Usage:F5BigIpDicovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
					return null;
				}
			} else {
				System.out.println("Usage:F5BigIpDicovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
				return null;
			}
		} else {
			System.out.println("Usage:F5BigIpDicovery -timeout <timeout> -server <serverType> -hostIp <hostIp> -hostName <hostName> -port <port> -snmpCommunity <snmpCommunity>");
			return null;
    }
    String[] returnstrings = new String[2];
    returnstrings[0] = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
    returnstrings[1] = null;
    /* Run the snmp command with the community strings. */
    if (snmpCommunityStrings == null || snmpCommunityStrings.equals("") || snmpCommunityStrings.equals("none")) {
      // No probing happens here, so the header comes back with a null second element.
      return returnstrings;
    }
      if (snmpCommunityStrings.indexOf(":") < 0) {
        communityStrings = new String[1];
        // A single community with no colon is still trimmed before use.
        communityStrings[0] = snmpCommunityStrings.trim();
      } else {
        StringTokenizer st = new StringTokenizer(snmpCommunityStrings, ":");
        communityStrings = new String[st.countTokens()];
        for (int i=0; i < communityStrings.length; i++) {
          communityStrings[i] = st.nextToken().trim();
        }
      }
      for (int i=0; i < communityStrings.length; i++) {
        // Each community is tried against hostIp in list order; a false return skips straight to
        // the next one.
        if (!runSnmpCmdForOid(F5BigIpDicoveryOid, hostIp, timeOut, communityStrings[i]))
        {

          continue;
        }
        if (lhs != null && lhs.length > 0) {
          /* The agent responded.  Discover a server. */
          returnstrings[1] = serverType+":"+hostName+":"+"NULL="+serverType+","+hostIp+","+hostName+","+"NULL"+","+"no";
          break;
        } else {
          continue;
        }

      }

	   	// Same array shape for a hit or a miss; only element 1 differs.
	   	return returnstrings;

  }
}
