/*
 * Discovers SQL Server instances and reports them as text lines of the form
 * "key=serverType,ip,host,port,isPassive". startTest parses a fixed-order option string, then
 * takes one of two paths. The port-based path probes each given port with a timed socket check.
 * The agent-discovery path runs on Windows: it reads instance names from the registry, checks for
 * SQL Server services through WMI and for cluster cmdlets through PowerShell, and emits server,
 * cluster and node entries. Agent discovery is throttled by the static lastRuntime and fills the
 * static ht_ClusterNodeMap and AgentDiscoveryHelper.ht_testConfigParams. The probe helpers read
 * the timeOut field, which parsing sets, so startTest must parse before it probes.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class MSSQLDiscovery {

	String hostName;
	String serverType;
	String hostIp;
	/**
	 * Ports taken from -port; a colon-separated value such as "1494:1500" becomes {1494, 1500},
	 * and a plain value becomes a one-element array.
	 */
	int portNos[];
    String [] output;
    /**
     * Probe thread for the current doesSocketExist call; it is replaced on each call and set to
     * null when the wait runs out.
     */
    HelperThread probe;
    /**
     * Total wait in milliseconds for one socket probe, read from -timeout.
     */
    int timeOut ;
	EgDateInfo dateInfo = new EgDateInfo();
	/**
	 * Static, so the five-minute throttle applies across every instance of this class in the JVM;
	 * it starts at 0 so the first agent discovery always runs.
	 */
	public static long lastRuntime = 0;
	/**
	 * Captured when the object is built, not when startTest is called, so a reused instance
	 * compares the same start time against lastRuntime on every call.
	 */
	public long currentRuntime = System.currentTimeMillis();
	/**
	 * Maps a cluster dependency key to the list of Windows node dependency strings for that
	 * instance; it is replaced with a new table at the start of each agent discovery run.
	 */
	public static Hashtable ht_ClusterNodeMap = new Hashtable();

	public static void main(String[] args){

		MSSQLDiscovery discovery = new MSSQLDiscovery();
		// Options must appear in exactly this order; startTest returns null if any option is out
		// of place.
		String result[] = discovery.startTest("-timeout 2000 -server Atg_server -hostIp 192.168.10.28  -hostName mf -port 1494 ");
		int len= result.length;
		for(int i=0;i<len;i++){
			System.out.println(result[i]);
		}

	}

	/**
	 * Returns null when an option is out of order or when agent discovery is throttled. Input with
	 * too few tokens throws NoSuchElementException from the tokenizer. Otherwise element 0 is
	 * always a format header, and discovered entries follow it.
	 */
	public String[] startTest(String user_input){

		String fromAgentDiscovery = "false";
		String isPortBased = "false";
		String isNonPortBased = "false";
		String isDependencyBased = "false";
		// 1 = passive test, 0 = active test (agent discovery)
		int isPassiveFlag = 1;
		// Lower-cased so the Windows check below can match "win" in any case.
		String osName = System.getProperty("os.name").toLowerCase();
		EgUtilities egUtil = EgUtilities.createInstance();

		StringTokenizer strtokens = new StringTokenizer( user_input, " " );
		// Counted before any token is consumed, so it covers the whole input. The five mandatory
		// pairs make 10 tokens, so only input with more than 12 tokens is read for the four
		// optional flag pairs; with 11 or 12 tokens the extras are ignored.
		int nooftokens = strtokens.countTokens() ;
		String token = strtokens.nextToken();

		if (token.equals("-timeout")){
			token = strtokens.nextToken();
			timeOut = Integer.parseInt(token);
		}else{
			System.out.println("please pass the proper argument");
			return null;
		}
		token = strtokens.nextToken();
		if (token.equals("-server")){
			token = strtokens.nextToken();
			serverType = new String(token);
		}else{
			System.out.println("please pass the proper argument");
			return null;
		}
		token = strtokens.nextToken();
		if (token.equals("-hostIp")){
			token = strtokens.nextToken();
			hostIp = new String(token);
		}else{
			System.out.println("please pass the proper argument");
			return null;
		}
		token = strtokens.nextToken();
		// Declared locally, so the -hostName value is used only within this call and the hostName
		// field is not assigned here.
		String hostName;
		if (token.equals("-hostName")){
			token = strtokens.nextToken();
			hostName = new String(token);
		}else{
			System.out.println("please pass the proper argument");
			return null;
		}

		token = strtokens.nextToken();
		if (token.equals("-port")){
			token = strtokens.nextToken();
			// "-port NULL" returns only a header without the isPassive column, and no discovery
			// runs.
			if (token.equalsIgnoreCase("NULL")){
				output = new String[1];
				output[0] = "Format:name=serverType,hostIp,hostName,portNo";
				return output;
			}
			// Each colon-separated part is trimmed and parsed; a non-numeric part throws
			// NumberFormatException out of startTest.
			if (token.indexOf(":")!=-1){
				StringTokenizer tempToken = new StringTokenizer( token, ":" );
				int len= tempToken.countTokens();
				portNos = new int[len];
				for (int i=0;i<len;i++){
					String tempStr = tempToken.nextToken();
					portNos[i] = Integer.parseInt(tempStr.trim());
				}

			}else{
				portNos= new int[1];
				portNos[0] = Integer.parseInt(token.trim());
			}
		}else{
			System.out.println("please pass the proper argument");
			return null;
		}

		if(strtokens.hasMoreTokens() && nooftokens > 12){
			token = strtokens.nextToken();
			if(token.equals("-fromAgentDiscovery")){
				fromAgentDiscovery = new String(strtokens.nextToken()) ;
			}
			else{
				System.out.println("please pass the proper argument");
				return null;
			}

			token = strtokens.nextToken();
			if(token.equals("-isPortBased")){
				isPortBased = new String(strtokens.nextToken()) ;
			}
			else{
				System.out.println("please pass the proper argument");
				return null;
			}

			token = strtokens.nextToken();
			if(token.equals("-isNonPortBased")){
				isNonPortBased = new String(strtokens.nextToken()) ;
			}
			else{
				System.out.println("please pass the proper argument");
				return null;
			}

			token = strtokens.nextToken();
			if(token.equals("-isDependencyBased")){
				isDependencyBased = new String(strtokens.nextToken()) ;
			}
			else{
				System.out.println("please pass the proper argument");
				return null;
			}
		}

		// A value of 0 marks agent discovery, which also keeps the port-based branch below from
		// running.
		if(fromAgentDiscovery != null && fromAgentDiscovery.equals("true")) {
			isPassiveFlag = 0;
		}

		ArrayList tempList = new ArrayList();
		tempList.add("Format:name=serverType,hostIp,hostName,portNo,isPassive");

		// Only reachable ports are listed. For example, serverType "S", hostName "h", hostIp a and
		// port 1494 give "S:h:1494=S,a,h,1494,no". If neither this branch nor agent discovery
		// applies, only the header is returned.
		if((isPortBased != null && isPortBased.equals("true")) && isPassiveFlag != 0) {
			for (int i=0;i<portNos.length;i++){
	            if(doesSocketExist( hostIp, portNos[i])){
	            	tempList.add(serverType+":"+hostName+":"+portNos[i]+"="+serverType+","+hostIp+","+hostName+","+portNos[i]+","+"no");
	            }
			}
		}
		else if(fromAgentDiscovery != null && fromAgentDiscovery.equals("true")) {
			// run agent discovery at most once every five minutes
			if(currentRuntime - lastRuntime < 300000)
				return null;
			AgentDiscoveryHelper adhelper = new AgentDiscoveryHelper();

			boolean isClusterWindowsServer = false;
			String localhostName = "";
			String localhostIpAddress = "";

			// A new table on each run keeps entries from earlier runs out of the cluster map.
			ht_ClusterNodeMap = new Hashtable();
			ArrayList dependentServers = null;

			// Any OS name containing "win" takes this branch. Other systems return only the
			// header, but they still update lastRuntime.
			if ( ( osName!=null && osName.startsWith("win")) || osName.startsWith("microsoft") || osName.indexOf("win") >=0 ) {
				String wmiQuery = "cmd /C Wmic service where (PathName like '%sqlservr%') get name|find /i \"ms\" ";

				localhostName = getHostName();
				localhostIpAddress = "";

				if(localhostName != null && localhostName.length() > 0 ) {

					// When the local address resolves, the entries below use it in place of the
					// passed hostIp.
					localhostIpAddress = getIpforHostname(localhostName);
				}

				ArrayList wmiCmdResult = egUtil.getExecOutputLines(wmiQuery);

				// Element 0 of the exec result holds the output lines. Any output from the WMI
				// service query sets the flag, so it is set whenever a SQL Server service is
				// found.
				if ( wmiCmdResult!= null && wmiCmdResult.size() >= 2) {
					ArrayList oldList = (ArrayList)wmiCmdResult.get(0);
					String oldStrOutput = "";
					if (oldList!= null && oldList.size() > 0){
						isClusterWindowsServer = true;

					}
				}

				boolean isClusterPsFormatUsed = false;

				if ( isClusterWindowsServer) {
					String psQuery = "Get-ClusterResource|select Name,State,OwnerGroup|Format-Wide";
					ArrayList psCmdResult = egUtil.getExecOutputLinesForPSCommand(psQuery);

					// Use the cluster layout when the cluster cmdlets return output
					if ( psCmdResult!= null && psCmdResult.size() >= 2) {
						ArrayList oldList = (ArrayList)psCmdResult.get(0);
						if (oldList!= null && oldList.size() > 0){
							isClusterPsFormatUsed = true;
						}
					}
				}

				if (isClusterWindowsServer) {
					// Lists the installed instance names; each value line has the form "name type
					// value".
					String queryStr = "cmd /C REG QUERY \"HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Microsoft SQL Server\\Instance Names\\SQL\"";
					ArrayList instanceList = new ArrayList();

					ArrayList cmdOutputfromUtilties = executeWinCommands(queryStr);
					// Blank lines are removed first, so index 0 is the registry key line, which
					// the loop below skips.
					cmdOutputfromUtilties = removeEmptyLines(cmdOutputfromUtilties);

					Hashtable htdefaultInstance = new Hashtable();
					Hashtable htInstance = new Hashtable();
					ArrayList instanceNamesList = new ArrayList();
					Hashtable htServiceDetails = new Hashtable();
					if (cmdOutputfromUtilties != null && cmdOutputfromUtilties.size() > 0 ) {
						for ( int i = 1; i < cmdOutputfromUtilties.size(); i++){
							String tempLine = (String) cmdOutputfromUtilties.get(i);
							if (tempLine != null && tempLine.length() > 0){
								instanceList.add(tempLine.trim());
							}
						}

						if ( instanceList != null && instanceList.size() > 0 ) {
							StringTokenizer specialTokens = null;
							for ( int i = 0; i < instanceList.size(); i++) {
								String lineStr = (String) instanceList.get(i);
								String serverName = "";
								String versionNumber = "";

								specialTokens = new StringTokenizer(lineStr);
								// The third token is cut at its first dot to give the version
								// prefix for getPort, e.g. "MSSQL15.MSSQLSERVER" becomes
								// "MSSQL15". A line with fewer than three tokens leaves serverName
								// empty, and that empty name goes into htInstance.
								if ( specialTokens.countTokens() >= 3 ) {
									serverName = specialTokens.nextToken();
									String strToskip = specialTokens.nextToken();
									versionNumber = specialTokens.nextToken();
									if(versionNumber!= null && versionNumber.indexOf(".") >=0 ){
										int hyphenPos = versionNumber.indexOf(".");
										versionNumber = versionNumber.substring(0,hyphenPos);
									}
								}
								// The default instance gets its port from the registry; named
								// instances are recorded with port "NULL".
								if (serverName.equalsIgnoreCase("MSSQLSERVER")){
									String resultPort = getPort(serverName,versionNumber);
									htdefaultInstance.put(serverName,resultPort);
									instanceNamesList.add(serverName);
								}else{
									htInstance.put(serverName, "NULL");
									instanceNamesList.add(serverName);
								}
							}
						}
					}

					if (isClusterPsFormatUsed == false){
						if (htdefaultInstance != null && htdefaultInstance.size() > 0){
							Enumeration enumKeys = htdefaultInstance.keys();
							while ( enumKeys.hasMoreElements() ){
								String tempEle =(String) enumKeys.nextElement();
								String portNoStr = (String) htdefaultInstance.get(tempEle);
								// The default instance has no instance name, so its key and host
								// field both use the IP address.
								String tempAddedMap ="MS_sql_server:"+hostIp+":"+portNoStr+"="+ "MS_sql_server" +"," + hostIp + "," +hostIp + "," +portNoStr+","+"no";
								if (localhostIpAddress != null && localhostIpAddress.length() > 0 ){
									tempAddedMap ="MS_sql_server:"+localhostIpAddress+":"+portNoStr+"="+ "MS_sql_server" +"," + localhostIpAddress + "," +localhostIpAddress + "," +portNoStr+","+"no";
								}
								tempList.add(tempAddedMap);

							}
						}
						if (htInstance != null && htInstance.size() > 0){
							// Reverse lookup of hostIp; on failure it returns hostIp itself.
							String actualHostName = getHostName(hostIp);
							Enumeration enumKeys = htInstance.keys();
							while ( enumKeys.hasMoreElements() ){
								String tempEle =(String) enumKeys.nextElement();
								String portNoStr = (String) htInstance.get(tempEle);
								// The identifier is "shortHost_instance", limited to 32
								// characters. The host is given a budget of 32 minus the instance
								// length and is cut to one less than that, leaving room for "_".
								// Example: instance "SQLEXPRESS" (10 chars) leaves a budget of 22,
								// so a 30-character host is cut to 21 characters and the result is
								// 21+1+10 = 32.
								String identifierStr = tempEle;
								int identifierLen = tempEle.length();
								int hostNameLen = 0;
								if(identifierLen > 0){
									hostNameLen = 32 - identifierLen;
								}
								if(actualHostName != null && actualHostName.length() > 0) {
									// Drops the domain part only when the dot is not the first
									// character.
									if(actualHostName.indexOf(".") > 0) {
										actualHostName = actualHostName.substring(0, actualHostName.indexOf("."));
									}

									if(hostNameLen > 0 && actualHostName.length() > hostNameLen) {
										String shortHostName = actualHostName.substring(0, hostNameLen - 1);
										identifierStr = shortHostName + "_" + tempEle;
									}else{
										identifierStr = actualHostName + "_" + tempEle;
									}

								} else {
									identifierStr = tempEle;
								}

								// identifiers are limited to 32 characters
								if(identifierStr != null && identifierStr.length() > 32){
									identifierStr = identifierStr.substring(0, 32);
								}
								String tempAddedMap ="MS_sql_server:"+identifierStr+":"+portNoStr+"="+ "MS_sql_server" +"," + hostIp + "," +identifierStr + "," +portNoStr+","+"no";

								if (localhostIpAddress != null && localhostIpAddress.length() > 0 ){
									tempAddedMap ="MS_sql_server:"+identifierStr+":"+portNoStr+"="+ "MS_sql_server" +"," + localhostIpAddress + "," +identifierStr + "," +portNoStr+","+"no";
								}
								tempList.add(tempAddedMap);

								// Test parameters are keyed with "~#~" between the same fields as
								// the emitted entry, so each entry can find the instance name it
								// belongs to.
								Hashtable dbConfigHt = new Hashtable();
								dbConfigHt.put("instance" , tempEle);

								String configKey = "MS_sql_server~#~" + hostIp
										+ "~#~" + identifierStr + "~#~" + portNoStr;

								if (localhostIpAddress != null && localhostIpAddress.length() > 0 ) {
									configKey = "MS_sql_server~#~" + localhostIpAddress
											+ "~#~" + identifierStr + "~#~" + portNoStr;
								}
								AgentDiscoveryHelper.ht_testConfigParams.put(configKey, dbConfigHt);

							}
						}

					} else {
						// For each instance, finds the IP Address resources owned by the group
						// "SQL Server (name)". On a matching line, the text after "(" up to the
						// last character is taken as the address. When several lines match, the
						// last one is kept.
						for (int i=0; i<instanceNamesList.size(); i++){
							String serviceName = (String) instanceNamesList.get(i);
							String clusterResourcePsQuery =  "Get-ClusterResource|Where-Object {$_.ResourceType -eq 'IP Address'}|Where-Object {$_.OwnerGroup -eq 'SQL Server ("+serviceName+")'}|select name|Format-list";
							ArrayList psOwnerNodesResult = egUtil.getExecOutputLinesForPSCommand(clusterResourcePsQuery);
							if (psOwnerNodesResult!= null && psOwnerNodesResult.size() >= 2){
								String clusterStr = "";
								ArrayList oldList = (ArrayList)psOwnerNodesResult.get(0);
								if (oldList!= null && oldList.size() > 0){
									int size = oldList.size();
									for (int j = 0; j<size; j++){
										String tempLine = (String) oldList.get(j);
										int openBraceCount = tempLine.indexOf("(");
										if(openBraceCount > -1){
											String ipAddr = tempLine.substring(openBraceCount+1, tempLine.length()-1);
											if(ipAddr != null && ipAddr.length() > 0){
												htServiceDetails.put(serviceName, ipAddr);
											}

										}
									}
								}
							}
						}

						if (htdefaultInstance != null && htdefaultInstance.size() > 0){
							Enumeration enumKeys = htdefaultInstance.keys();
							while ( enumKeys.hasMoreElements() ){
								String tempEle =(String) enumKeys.nextElement();
								// Instances that have a cluster IP are reported as cluster entries
								// further down. When no instance has a cluster IP, this loop skips
								// every instance, so none is listed here.
								if (htServiceDetails == null || htServiceDetails.size() == 0 || htServiceDetails.containsKey(tempEle)) {
									continue;
								}
								String portNoStr = (String) htdefaultInstance.get(tempEle);
								// Skips a default instance whose getPort lookup found no TcpPort
								// line, because that lookup returns an empty string.
								if (portNoStr != null && portNoStr.length() > 0){
										String tempAddedMap ="MS_sql_server:"+hostIp+":"+portNoStr+"="+ "MS_sql_server" +"," + hostIp + "," +hostIp + "," +portNoStr+","+"no";
										if (localhostIpAddress != null && localhostIpAddress.length() > 0 ){
											tempAddedMap ="MS_sql_server:"+localhostIpAddress+":"+portNoStr+"="+ "MS_sql_server" +"," + localhostIpAddress + "," +localhostIpAddress + "," +portNoStr+","+"no";
										}
										tempList.add(tempAddedMap);
								}
							}
						}

						if (htInstance != null && htInstance.size() > 0){
							Enumeration enumKeys = htInstance.keys();
							while ( enumKeys.hasMoreElements() ){
								String tempEle =(String) enumKeys.nextElement();
								if (htServiceDetails == null || htServiceDetails.size() == 0 || htServiceDetails.containsKey(tempEle)) {
									continue;
								}
								String portNoStr = (String) htInstance.get(tempEle);
								if (portNoStr != null && portNoStr.length() > 0){
										// Builds the same 32-character "host_instance" identifier
										// as in the non-cluster layout above.
										String actualHostName = getHostName(hostIp);
										String identifierStr = tempEle;
										int identifierLen = tempEle.length();
										int hostNameLen = 0;
										if(identifierLen > 0){
											hostNameLen = 32 - identifierLen;
										}
										if(actualHostName != null && actualHostName.length() > 0) {
											if(actualHostName.indexOf(".") > 0) {
												actualHostName = actualHostName.substring(0, actualHostName.indexOf("."));
											}

											if(hostNameLen > 0 && actualHostName.length() > hostNameLen) {
												actualHostName = actualHostName.substring(0, hostNameLen - 1);
												identifierStr = actualHostName + "_" + tempEle;
											}else{
												identifierStr = actualHostName + "_" + tempEle;
											}

										} else {
											identifierStr = tempEle;
										}

										if(identifierStr != null && identifierStr.length() > 32){
											identifierStr = identifierStr.substring(0, 32);
										}
										String tempAddedMap ="MS_sql_server:"+identifierStr+":"+portNoStr+"="+ "MS_sql_server" +"," + hostIp + "," +identifierStr + "," +portNoStr+","+"no";

										if (localhostIpAddress != null && localhostIpAddress.length() > 0 ){
											tempAddedMap ="MS_sql_server:"+identifierStr+":"+portNoStr+"="+ "MS_sql_server" +"," + localhostIpAddress + "," +identifierStr + "," +portNoStr+","+"no";
										}
										tempList.add(tempAddedMap);

										Hashtable dbConfigHt = new Hashtable();
										dbConfigHt.put("instance" , tempEle);

										String configKey = "MS_sql_server~#~" + hostIp
												+ "~#~" + identifierStr + "~#~" + portNoStr;

										if (localhostIpAddress != null && localhostIpAddress.length() > 0 ) {
											configKey = "MS_sql_server~#~" + localhostIpAddress
													+ "~#~" + identifierStr + "~#~" + portNoStr;
										}
										AgentDiscoveryHelper.ht_testConfigParams.put(configKey, dbConfigHt);
								}
							}
						}
						// Each instance with a cluster address becomes an MS_sql_cluster entry. A
						// value that is not an IP literal is resolved through getIpforHostname to
						// give serverIdentifier.
						Enumeration keysEnum = htServiceDetails.keys();
						// Shared across all instances in this run and keyed by node address, so a
						// repeated IP token reuses its dependency string and adds no second
						// Windows_server line.
						Hashtable tempDepHt = new Hashtable();
						while(keysEnum.hasMoreElements()) {
							String ele = (String) keysEnum.nextElement();
							String ipAddress = (String) htServiceDetails.get(ele);
							String clusterServer = "";
							String dependencyKeyStr = "";
							if (ipAddress != null && ipAddress.length() > 0){

								String clusterResourceIpAddress = ipAddress;
								String serverIdentifier = ipAddress;
								boolean isIpv4 = IPV6Helper.validateIPV4(ipAddress);
								boolean isIpv6 = IPV6Helper.validateIPV6(ipAddress);
								if (isIpv4||isIpv6){
									serverIdentifier = ipAddress;
								}else{
									serverIdentifier = getIpforHostname(ipAddress);
								}

								// Dependency keys differ by instance type: the default instance
								// uses "clusterIp:port", while named instances put
								// serverIdentifier in front of it. Only named instances get test
								// config parameters.
								if (htdefaultInstance.containsKey(ele)){
									String portNoStr = (String) htdefaultInstance.get(ele);
									String tempAddedMap = "MS_sql_cluster:" + clusterResourceIpAddress +":"+portNoStr+"="+ "MS_sql_cluster" +"," + serverIdentifier + "," +ipAddress + "," +portNoStr+","+"no";
									dependencyKeyStr = "MS_sql_cluster:"+clusterResourceIpAddress+":"+portNoStr;
									tempList.add(tempAddedMap);

								} else if (htInstance.containsKey(ele)){
									String portNoStr = (String) htInstance.get(ele);
									String tempAddedMap = "MS_sql_cluster:" + clusterResourceIpAddress +":"+portNoStr+"="+ "MS_sql_cluster" +"," + serverIdentifier + "," +ipAddress + "," +portNoStr+","+"no";

									dependencyKeyStr = "MS_sql_cluster:"+serverIdentifier+":"+clusterResourceIpAddress+":"+portNoStr;
									tempList.add(tempAddedMap);

									Hashtable dbConfigHt = new Hashtable();
									dbConfigHt.put("instance" , ele);

									String configKey = "MS_sql_cluster~#~" + serverIdentifier
											+ "~#~" + clusterResourceIpAddress + "~#~" + portNoStr;

									AgentDiscoveryHelper.ht_testConfigParams.put(configKey, dbConfigHt);
								}

								// Lists the owner nodes of the instance's cluster resource. Header
								// and dashed lines are skipped, and surrounding braces are
								// stripped.
								ArrayList psOwnerNodesResult = egUtil.getExecOutputLinesForPSCommand("Get-ClusterResource|Where-Object {$_.Name -eq 'SQL Server ("+ele+")'}| Get-ClusterOwnerNode|select OwnerNOdes");
								ArrayList dependencyList = new ArrayList();
								if (psOwnerNodesResult!= null && psOwnerNodesResult.size() >= 2) {
									String nodeStr = "";
									ArrayList oldList = (ArrayList)psOwnerNodesResult.get(0);
									if (oldList != null && oldList.size() > 0) {
										int oldListSize = oldList.size();
										for (int k = 0; k<oldListSize; k++){
											nodeStr = (String) oldList.get(k);
											if (nodeStr == null || nodeStr.length() == 0 || nodeStr.startsWith("OwnerNodes") || nodeStr.startsWith("--")){
												continue;
											}
											nodeStr = nodeStr.trim();
											if (nodeStr.startsWith("{") && nodeStr.endsWith("}")){
												nodeStr = nodeStr.substring(1,nodeStr.length()-1);
											}
											String nodeIpAddress = "";
											// Only rows containing a comma are split into node
											// names, so a row that names a single node adds no
											// node.
											if (nodeStr.indexOf(",") > 0){
												StringTokenizer nodeTokens = new StringTokenizer(nodeStr,",");
												int len = nodeTokens.countTokens();
												for (int m=0; m<len; m++){
													String tokenStr = nodeTokens.nextToken();
													tokenStr = tokenStr.trim();
													nodeIpAddress = tokenStr;
													if(tempDepHt.containsKey(nodeIpAddress)){
														String tempDepValue = (String) tempDepHt.get(nodeIpAddress);
														dependencyList.add(tempDepValue);
														continue;
													}
													boolean isNodeIpv4 = IPV6Helper.validateIPV4(tokenStr);
													boolean isNodeIpv6 = IPV6Helper.validateIPV6(tokenStr);
													if (isNodeIpv4){
														nodeIpAddress = tokenStr;
													} else if (isNodeIpv6){
														// An IPv6 address already in square brackets is left
														// as is; any other IPv6 address containing ":" is
														// wrapped in square brackets.
														if ( (tokenStr.indexOf("[") > -1) && (tokenStr.indexOf("]") > -1) ){

														}else{
															if (tokenStr.indexOf(":") > -1){
																nodeIpAddress = "["+tokenStr+"]";
															}
														}

													} else {
														// A host name is resolved to one non-loopback IPv4
														// address, or left unchanged if none is found.
														nodeIpAddress = getIpforHostname(tokenStr);
													}
													// Windows nodes have no port, so "NULL" fills the
													// port fields.
													tempList.add("Windows_server:" + nodeIpAddress +":NULL=" +"Windows_server" +"," + nodeIpAddress +"," +nodeIpAddress +",NULL,"+"no");

													String winHostName = getHostName(nodeIpAddress);
													dependentServers = new ArrayList();
													dependentServers.add("Windows_server" + ":" + nodeIpAddress +":"+winHostName+":NULL");
													dependencyList.add(dependentServers.get(0));
													tempDepHt.put(nodeIpAddress,"Windows_server" + ":" + nodeIpAddress +":"+winHostName+":NULL");

												}
											}
										}
									}

								}
								// Stays empty, and so is not stored, when the instance appears in
								// neither instance table.
								if ( (dependencyKeyStr!=null) && (dependencyKeyStr.length()>0) ){
									ht_ClusterNodeMap.put(dependencyKeyStr,dependencyList);
								}

							}

						}

					}
				}

			}
			// Set only after a run completes; throttled calls return before reaching this line, so
			// they do not push the next run back.
			lastRuntime = System.currentTimeMillis();

		}
		String[] result = new String[tempList.size()];
		for(int i=0; i<tempList.size(); i++) {
			result[i] = (String) tempList.get(i);
		}
		return result;
	}

	/**
	 * Polls the probe's done and status flags after sleeps of 5, 10, 20 ms and so on, with each
	 * sleep capped so the total never exceeds timeOut. Example with timeOut 100: sleeps of 5, 10,
	 * 20 and 40 bring offset to 75, the next delay is capped to 25, offset reaches 100, and the
	 * probe is interrupted and false returned. A timeOut of 0 or less returns false after the
	 * first 5 ms sleep.
	 */
	public boolean doesSocketExist(String hostIp , int portNo){
		probe = new HelperThread(hostIp,portNo , timeOut );
		long offset = 0;
		long delay = 5;
		do {
			suspendForPeriod(delay);
			if(probe.done){
				return probe.status;
			}
			offset = offset + delay;
			if(offset >= timeOut){
	        	probe.interrupt();
	        	Thread.currentThread().yield();
	    		probe=null;
	    		return false;
			}
			delay *= 2;
			if((timeOut - offset) < delay)
				delay = timeOut - offset;
		} while (delay > 0);
		probe.interrupt();
		Thread.currentThread().yield();
		probe=null;
		return false;
	}

    /**
     * Re-sleeps for whatever remains of the span, measured by dateInfo's clock, so an early
     * wake-up does not cut the wait short. Exceptions from sleep are swallowed.
     */
    private void suspendForPeriod(long period) {
    	long end = dateInfo.egetUTCDate() + period;
    	while (period>0) {
    	    try {
    	    	Thread.sleep(period);
    	    } catch(Exception e) { }
			period = end - dateInfo.egetUTCDate();
    	}
    }

	/**
	 * Returns the output lines only when the exec result has exactly two elements; otherwise it
	 * returns an empty list.
	 */
	private ArrayList executeWinCommands(String cmd)
	{
		ArrayList cmdOutput = new ArrayList();
		ArrayList finalList = new ArrayList();


		finalList = EgUtilities.createInstance().getExecOutputLines(cmd);
		if(finalList != null && finalList.size() == 2) {

			cmdOutput = (ArrayList) finalList.get(0);
		}
		return cmdOutput;
	}

	/**
	 * Keeps lines that contain non-whitespace characters, without trimming them; null or empty
	 * input gives an empty list.
	 */
	public ArrayList removeEmptyLines(ArrayList inputList){
		ArrayList opList = new ArrayList();
		String tempStr = "";

		if (inputList != null && inputList.size() > 0){
			for (int i=0;i<inputList.size(); i++){
				tempStr = (String) inputList.get(i);
				if (tempStr != null){
					if(tempStr.trim().length() != 0){
						opList.add(tempStr);
					}
				}
			}
		}
		return opList;
	}

	/**
	 * Reads the port from the instance's IPALL TCP registry key. On a line containing "TcpPort", a
	 * third token is the port, e.g. "TcpPort REG_SZ 1433" gives "1433". An empty value of only two
	 * tokens gives "NULL", and no matching line gives "". The last matching line wins.
	 */
	public String getPort(String serviceName,String versionNumber){
		String inputStr = "";
		String returnPortStr = "";
		String queryStr = "cmd /C REG QUERY \"HKEY_LOCAL_MACHINE\\Software\\Microsoft\\Microsoft SQL Server\\"+ versionNumber+ "." +serviceName+ "\\MSSQLServer\\SuperSocketNetLib\\Tcp\\IPALL";
		try {

			ArrayList portNoList = new ArrayList();
			portNoList = executeWinCommands(queryStr);
			System.out.println("[MSSQLDiscovery] portList = " + portNoList);
			int size = portNoList.size();
			for (int i = 0;i<size;i++){
				  inputStr = (String) portNoList.get(i);
				  if ((inputStr!=null)&&(inputStr.indexOf("TcpPort") >= 0)) {
					  StringTokenizer specialTokens = new StringTokenizer(inputStr, " ");
					  if (specialTokens.countTokens() > 2){
						  String strToSkip = specialTokens.nextToken();
						  String strToSkip1 = specialTokens.nextToken();
						  returnPortStr = specialTokens.nextToken();
					  } else if ( specialTokens.countTokens() == 2 ){
						  returnPortStr = "NULL";
					  }

				  }

			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return returnPortStr;
	}

	/**
	 * Returns ipStr unchanged if the lookup throws.
	 */
	public String getHostName(String ipStr){

		try {

			String hostNameStr = ipStr;
			InetAddress tempInetAddress = InetAddress.getByName(ipStr);
			hostNameStr = tempInetAddress.getHostName();
			return hostNameStr;
		}catch(Exception e){
			return ipStr;
		}
	}

	/**
	 * Returns null, not an empty string, when the local host lookup fails.
	 */
	public String getHostName(){

		String hostNameStr = "";
		try {

			InetAddress tempInetAddress = InetAddress.getLocalHost();
			hostNameStr = tempInetAddress.getHostName();
			return hostNameStr;
		}catch(Exception e){

		}
		return null;
	}

	public String getAgentNickname(){

		String eg_NickPath = EgInstallInfo.getInstallDir()+"/agent/config/eg_nick.ini";
		IniFile iniObj = new IniFile(eg_NickPath);
		String nickNamesValue = iniObj.getValue("NICKNAME", "Nick");

		// Keeps the text before the first colon, e.g. "a:b" gives "a"; a value without a colon is
		// returned whole.
		int pos = nickNamesValue.indexOf(":");

		String nickNamePart = "";
		if(pos > -1) {
			nickNamePart = nickNamesValue.substring(0, pos);
		}else {
			nickNamePart = nickNamesValue;
		}
		return nickNamePart;
	}

	/**
	 * Resolves the short name (domain stripped) and keeps only IPv4 addresses that are not
	 * link-local 169.254, loopback 127.x or 0.0.0.0. One address is returned directly; with
	 * several, the first entry from getValidIpForGuest is used. With none, the original input,
	 * domain included, is returned. If resolution throws, the stripped short name is returned.
	 */
	public String getIpforHostname(String hostname){
		String ipStr = hostname;
		AgentDiscoveryHelper adhelper = new AgentDiscoveryHelper();
		if(hostname.indexOf(".") > -1){
			hostname = hostname.substring(0, hostname.indexOf("."));
		}
		try {
			String tempOutput = "";
			InetAddress[] addresses = InetAddress.getAllByName(hostname);
			for (int i=0;i< addresses.length;i++){
				String tempIP = (addresses[i]).getHostAddress() ;
				if ( ( (tempIP != null) && (tempIP.length()>0) )  && (!tempIP.startsWith("169.254")) && (!(tempIP.indexOf(":") >=0)) && (!tempIP.startsWith("127.")) && (!tempIP.equals("0.0.0.0"))){
					tempOutput = tempOutput + " " +tempIP;
				}
			}
			if(tempOutput != null && tempOutput.length() >0 ){
				StringTokenizer strTokens = new StringTokenizer(tempOutput);
				int tokens = strTokens.countTokens();
				if(tokens > 1){
					tempOutput = tempOutput.trim();
					if(tempOutput!=null && tempOutput.length()>0){
						ArrayList validIpOutput = adhelper.getValidIpForGuest(tempOutput,false);
						if(validIpOutput != null && validIpOutput.size() > 0){
							ipStr = (String) validIpOutput.get(0);
							ipStr = ipStr.trim();
						}
					}
				} else{
					ipStr = tempOutput.trim();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			ipStr = hostname;
		}
		return ipStr;
	}


}
