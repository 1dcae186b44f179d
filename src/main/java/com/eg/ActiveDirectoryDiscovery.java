/*
 * Produces discovery lines for Active Directory servers, and returns null when not running on
 * Windows. `startTest` parses a fixed-order argument string and builds a list whose first element
 * is a format header. Every further element has the form "type:ip:port=type,ip,ip,port,no". When
 * `fromAgentDiscovery` is "true" or "yes", it checks the local NTDS service with `getServiceType`
 * and merges the results of agent component discovery. Otherwise it runs a PowerShell script and
 * adds one entry per reported IP, at most once per 300000 ms per JVM.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ActiveDirectoryDiscovery {

	/**
	 * Shared by all instances as the time of the last script run. Its initial value of 0 lets the
	 * first call run.
	 */
	public static long startTime = 0L;
	public static long lastruntime = -1L;
	public static long lastmodifiedtime = -1L;
	public static Hashtable component_Servicemapping = new Hashtable();
	public static ArrayList prev_list = new ArrayList();
	String hostName;
	String serverType;
	String hostIp;
	int [] portNos;
	 String [] output;
	//To get the Date Info
	EgDateInfo dateInfo = new EgDateInfo();
	HelperThread ph;
	int timeOut;
	private int IMAport = 2512;

	public static void main(String[] arge) {
		ActiveDirectoryDiscovery adDis = new ActiveDirectoryDiscovery();
		String argus= "-timeout 2000 -server Atg_server -hostIp 192.168.10.28 -hostName mf -port 1494";
		String [] output = adDis.startTest(argus);
		for (int i = 0; i < output.length; i++) {
			System.out.println(output[i]);
		}
	}

	public String[] startTest(String arg) {
		String fromAgentDiscovery = "false";
		String portBased = "false";
		String nonPortBased = "false";
		String dependencyBased = "false";
		boolean isServiceDiscoverNeeded = true;
		String os = System.getProperty("os.name").toLowerCase();
		if (os == null || (os.indexOf("win") < 0 && !os.startsWith("microsoft")&& !os.startsWith("win")))
			return null;
		StringTokenizer st = new StringTokenizer(arg, " ");
		// The count is taken before any token is consumed. It is used later to decide whether the
		// optional flags follow.
		int noOfTokens = st.countTokens();
		
		// The flags must appear exactly in the order -timeout, -server, -hostIp, -hostName, -port.
		// A wrong flag name prints a message and returns null.
		if (st.nextToken().equals("-timeout")) {
			timeOut = Integer.parseInt(st.nextToken());
			if (st.nextToken().equals("-server")) {
				serverType = new String(st.nextToken());
				if (new String(st.nextToken()).equals("-hostIp")) {
					hostIp = new String(st.nextToken());
					if (new String(st.nextToken()).equals("-hostName")) {
						// The host name goes into this local variable, not the field, and is used
						// only for `componentDiscover`.
						String hostName = new String(st.nextToken());
						if (new String(st.nextToken()).equals("-port")) {
							String port = st.nextToken();
							// A port of "NULL" returns just the short format header.
							if(port.equalsIgnoreCase("NULL")) {
							output = new String[1];
							output[0] = "Format:name=serverType,hostIp,hostName,portNo";
							return output;
							}
							// A colon-separated list such as "389:636" becomes {389,636}. A
							// non-numeric entry throws NumberFormatException.
							if(port.indexOf(":")!=-1){
							StringTokenizer st1 = new StringTokenizer(port,":");
							  int noOfTokens1 = st1.countTokens();
							  portNos = new int[noOfTokens1];
							  int i = 0;
							  while(st1.hasMoreTokens()){
							  portNos[i] = Integer.parseInt(st1.nextToken().trim());
							  i++;
							  }// end of Tokenizer
							}else{
							portNos = new int[1];
							portNos[0] = Integer.parseInt(port.trim());
							}

							// The mandatory part is ten tokens, so more than twelve means the four
							// optional flag pairs are present. All four must then follow in order,
							// or null is returned.
							if (st.hasMoreTokens() && noOfTokens > 12) {
								if (!new String(st.nextToken())
										.equals("-fromAgentDiscovery")) {
									System.out
											.println("please pass the proper argument");
									return null;
								}
								fromAgentDiscovery = new String(st.nextToken());
								if (!new String(st.nextToken())
										.equals("-isPortBased")) {
									System.out
											.println("please pass the proper argument");
									return null;
								}
								portBased = new String(st.nextToken());
								if (!new String(st.nextToken())
										.equals("-isNonPortBased")) {
									System.out
											.println("please pass the proper argument");
									return null;
								}
								nonPortBased = new String(st.nextToken());
								if (!new String(st.nextToken())
										.equals("-isDependencyBased")) {
									System.out
											.println("please pass the proper argument");
									return null;
								}
								dependencyBased = new String(st.nextToken());
							}
							final ArrayList list = new ArrayList();
							list.add("Format:name=serverType,hostIp,hostName,portNo,isPassive");
							if (fromAgentDiscovery != null
									&& (fromAgentDiscovery.equals("true") ||
											fromAgentDiscovery.equals("yes"))) {
							isServiceDiscoverNeeded = false;
							// The local entry always uses port 389 and `hostIp` for both address
							// fields. For type "X" and IP h, it produces "X:h:389=X,h,h,389,no".
							String usedPort = "389";
							boolean isServiceDiscover = getServiceType();
							if(isServiceDiscover){
						    list.add(serverType+":"+hostIp+":"+usedPort+"="+serverType+","+hostIp+","+hostIp+","+usedPort+","+"no");}
							final ArrayList temList = new AgentDiscoveryHelper()
									.componentDiscover(serverType,hostName,hostIp);
							if (temList != null && temList.size() > 0) {
								for (int i = 0; i < temList.size(); i++) {
									Object o = temList.get(i);
									// Entries already in the list are not added twice.
									if (!list.contains(o)) {
										list.add(o);
									}
								}
							}
						} // end of condition for agentInfo
							if (isServiceDiscoverNeeded) {
								final long currentTimemillis = System.currentTimeMillis();
								// Within 300000 ms of the last run, the script is skipped and only
								// the header is returned.
								if ((currentTimemillis - startTime) > 300000) {
								startTime = currentTimemillis;
								AgentDiscoveryHelper adis = new AgentDiscoveryHelper();
								String currentVal = "389";
								
							  // getting the Active Directory servers from the PowerShell script
								String userDir = com.eg.EgInstallInfo.getInstallDir();
								String TeamQualsystemShellPath = userDir + "/lib/ADDiscovery.ps1";
								// The signed-scripts setting is always read from the manager ini.
								// A value of "true" or "yes" switches to the signed copy of the
								// script.
								String isUsedSignedPSScripts= new com.eg.IniFile(com.eg.EgInstallInfo.getInstallDir() + "/manager/config/eg_tests.ini")
								.getValue("AGENT_SETTINGS", "UsedSignedPSScripts");
								if("true".equalsIgnoreCase(isUsedSignedPSScripts) || "yes".equalsIgnoreCase(isUsedSignedPSScripts))
								{ TeamQualsystemShellPath = userDir + "/bin/PSSignedScripts/lib/ADDiscovery.ps1"; }
								ArrayList execOutputLines = com.zenrero.util.EgUtilities.createInstance().getExecOutputLinesForPSCommand(TeamQualsystemShellPath);				
									
								// Fewer than two elements is treated as no output. Element 0 holds
								// the script's output lines.
								if(execOutputLines==null || execOutputLines.size()<2) {
								} else {
									ArrayList lines = (ArrayList)execOutputLines.get(0);
									for(int i=0,size=lines.size();i<size;i++){

										String line = (String)lines.get(i);
										// Each usable line has the form "name=ips". The IP
										// separator is chosen by `getIpSeparater`, and each IP is
										// mapped to the server name.
										if(line==null || line.length()==0 || line.indexOf("=")<=0) continue;
										String serverName = line.substring(0,line.indexOf("="));
										String IPList =line.substring(line.indexOf("=")+1).trim();
										String ipMarker = adis.getIpSeparater(IPList);
										StringTokenizer ipToken = new StringTokenizer(IPList,ipMarker);
										 while (ipToken.hasMoreTokens()) {
											String ip = ipToken.nextToken();

											adis.addToIpHostTable(ip.trim(),
													serverName.trim());
											list.add("ActiveDirectory_server" + ":"
													+ ip.trim() + ":" + currentVal + "="
													+"ActiveDirectory_server"
													+ "," + ip.trim()
													+","+ip.trim()+ "," + currentVal
													+","+"no");
										} //while token
									} //for loop

									} //else
							} // end of condition for check 300000 millsec
							} // end of isDiscoveryNeeded
							// The list is copied into a String array, keeping the header first.
							final String array[] = new String[list.size()];
							for (int i = 0; i < list.size(); i++)
								array[i] = new String((String) list.get(i));
							return array;
						}
						System.out.println("please pass the proper argument");
						return null;
					} // end of hostname
					System.out.println("please pass the proper argument");
					return null;

				} // end of hostIp
				System.out.println("please pass the proper argument");
				return null;

			} // end of serverType
			System.out.println("please pass the proper argument");
			return null;
		} 
		System.out.println("please pass the proper argument");
		return null;
	}

	/**
	 * Runs `sc query` filtered by `find` and returns true if any line of the first output list
	 * contains RUNNING after its first character. The check fails when the output list has fewer
	 * than two elements.
	 */
	public boolean getServiceType(){
		boolean isServiceFound = false;
		String cmd ="sc query \"NTDS\" | find \"RUNNING\"";
		String arrayStr = "";
		ArrayList execOutputLines = com.zenrero.util.EgUtilities.createInstance().getExecOutputLines(cmd);
		if(execOutputLines==null || execOutputLines.size()<2) {return isServiceFound;}
		ArrayList lines = (ArrayList)execOutputLines.get(0);
		for(int i=0;i<lines.size();i++){
		 String lne= (String)lines.get(i);
		 if(lne.trim().indexOf("RUNNING")>0){isServiceFound = true; break;}
		}
		return isServiceFound;
}

	} // end of class
