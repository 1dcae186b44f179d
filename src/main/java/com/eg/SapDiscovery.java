/*
 * Discovers SAP components on the local host and reports each one as a string of the form
 * TYPE:ip:port=TYPE,ip,ip,port,no. startTest parses a fixed-order argument string and may seed its
 * results from PortDiscovery. For agent discovery it then finds SAP start-service processes or
 * services, derives each instance's profile, default profile and saprfc.ini paths, and classifies
 * instances by name prefix and by the sapcontrol GetSystemInstanceList output. Database details
 * come from DBFileReader reading the default profile, host names are turned into addresses by
 * getIpforHostname, and system, instance and database keys are paired into dependency links passed
 * to AgentDiscoveryHelper before the array is returned. doesSocketExist is a separate timed probe
 * that relies on the timeOut field startTest sets.
 */
package com.eg;

import com.zenrero.util.EgUtilities;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class SapDiscovery {

	Socket sd;
	String hostName;
	/**
	 * Set from the -server argument, and compared ignoring case against SAP_BOBI and SAP_BODS. The
	 * locals named serverType inside the database lookup blocks are separate variables that shadow
	 * this field.
	 */
	String serverType;
	/**
	 * Set from the -hostIp argument. It is the ip of every entry derived from local profiles, and
	 * the fallback whenever a host name does not resolve.
	 */
	String hostIp;
	/**
	 * Parsed from -port: a single value gives a one-element array, and a colon list such as 80:443
	 * gives {80, 443}.
	 */
	int portNos[];
	/**
	 * Holds the array last returned by startTest. It is rebuilt only when a call runs to the end.
	 */
	String output[];
	/**
	 * Helper for the probe in progress. doesSocketExist creates a new one on each call and sets it
	 * to null after a timeout.
	 */
	HelperThread ph;
	/**
	 * Milliseconds taken from -timeout. doesSocketExist uses it as its total wait, so startTest
	 * must have parsed it before any probe.
	 */
	int timeOut;

	/**
	 * Supplies the OS name and the command output lines used throughout the class.
	 */
	EgUtilities egutil = EgUtilities.createInstance();

	/**
	 * Runs startTest once with a fixed argument string and drops the returned array.
	 */
	public static void main(String[] args) {

		SapDiscovery startObject = new SapDiscovery();

		String argument = "";

		argument = "-timeout 2000" + " -hostIp " + "192.168.8.144"
				+ " -hostName " + "192.168.8.144" + " -port " + "80"
				+ " -fromAgentDiscovery " + "true";
		startObject.startTest(argument);

	}

	/**
	 * Arguments must come in this order: -timeout, -server, -hostIp, -hostName and -port. They may
	 * be followed by -fromAgentDiscovery, -isPortBased, -isNonPortBased and -isDependencyBased as
	 * one block of eight tokens. A flag in the wrong place prints a message and returns null, and
	 * a missing token makes StringTokenizer throw. Entries found locally are added only when not
	 * already present, in the order they are found.
	 */
	@SuppressWarnings("unchecked")
	public String[] startTest(String arguments) {
		// Stays false unless the optional block is present. Its value decides whether port
		// discovery runs and whether the local scan runs.
		String fromAgentDiscovery = "false";
		String isPortBased = "false";
		String isNonPortBased = "false";
		String isDependencyBased = "false";

		// 1 means the ports are also checked through PortDiscovery; a call
		// coming from agent discovery sets it to 0
		int performAgentBasedDiscovery = 1;

		// Lower-cased so that the prefix and substring tests below can use lower-case literals.
		String osName = this.egutil.getOSName().toLowerCase();
		boolean isWindows = false;
		boolean isUnix = false;

		// ABAP relations per SID: <SID>SYS, <SID>INS (lists) and <SID>DB (string)
		Hashtable<String, Object> stableINS = new Hashtable<String, Object>();
		// Profile paths taken from pf= arguments, one for each accepted start-service line. The
		// main loop further down walks them in this order.
		ArrayList<String> pflPaths = new ArrayList<String>();
		// Collects SAP_system and SAP_JAVA_SYSTEM keys that were confirmed from START profiles.
		ArrayList<String> sapsys = new ArrayList<String>();
		// Web dispatcher keys. Once this holds any entry, every later profile in the loop also
		// triggers a read of a web dispatcher profile.
		ArrayList<String> webDispList = new ArrayList<String>();
		// hash_executable, hash_defaultpfl and hash_saprfc share the same profile path as key.
		// They hold the start-service executable path, the derived DEFAULT.PFL path and the
		// derived saprfc.ini path.
		Hashtable<String, String> hash_executable = new Hashtable<String, String>();
		Hashtable<String, String> hash_defaultpfl = new  Hashtable<String, String>();
		// Output lines of the most recent sapcontrol call. All loop passes share it, so a pass
		// that does not rerun sapcontrol sees the previous pass's lines.
		ArrayList<String> sysNumAry = new ArrayList<String>();
		// SIDs in first-seen order. The dependency step walks this list to look up stableINS and
		// hashJavaIns.
		ArrayList<String> systemNames = new ArrayList<String>();
		// Java relations per SID, same keys as stableINS
		Hashtable<String, Object> hashJavaIns = new Hashtable<String, Object>();
		Hashtable<String, String> hash_saprfc = new Hashtable<String, String>();
		ArrayList<String> trexsys = new ArrayList<String>();

		// The local host name is used to build saprfc.ini paths and web dispatcher profile names.
		AgentDiscoveryHelper adh = new AgentDiscoveryHelper();
		String thisHostName = adh.getHostName();

		// Windows is chosen when the name starts with win or microsoft, or contains win after
		// position 0. Otherwise a fixed set of Unix names and prefixes applies. A host matching
		// neither skips every OS-specific block below.
		if (osName != null) {
			if (osName.startsWith("win") || osName.startsWith("microsoft")
					|| osName.indexOf("win") > 0) {
				isWindows = true;
			} else if (osName.equalsIgnoreCase("linux")
					|| osName.equalsIgnoreCase("sunos")
					|| osName.equalsIgnoreCase("hp-ux")
					|| osName.equalsIgnoreCase("aix")
					|| osName.equalsIgnoreCase("osf1")
					|| osName.startsWith("sles") || osName.startsWith("rhel")
					|| osName.startsWith("oes")
					|| osName.startsWith("otherlinux")
					|| osName.startsWith("redhat")
					|| osName.startsWith("freebsd")
					|| osName.startsWith("suse") || osName.startsWith("ubuntu")
					|| osName.startsWith("centos") 
					|| osName.indexOf("linux")>=0
					|| osName.startsWith("aix") || osName.indexOf("aix") > -1
					|| osName.startsWith("vio") || osName.indexOf("vio") > -1) {

				isUnix = true;

			}
		}

		// Tokens are split on single spaces, so no argument value may contain a space. The token
		// count is kept to decide whether the optional block is present.
		StringTokenizer st = new StringTokenizer(arguments, " ");
		int noOfArgs = st.countTokens();

		// The first token must be -timeout, and Integer.parseInt throws on a non-numeric value.
		if (st.nextToken().equals("-timeout")) {
			timeOut = Integer.parseInt(st.nextToken());
		} else {
			System.out.println("please pass the proper argument");
			return null;
		}

		if (st.nextToken().equals("-server")) {
			serverType = new String(st.nextToken());

		} else {
			System.out.println("please pass the proper argument");
			return null;
		}

		if (new String(st.nextToken()).equals("-hostIp")) {
			hostIp = new String(st.nextToken());

		} else {
			System.out.println("please pass the proper argument");
			return null;
		}

		if (new String(st.nextToken()).equals("-hostName")) {
			// the host name argument is not used
			st.nextToken();

		} else {
			System.out.println("please pass the proper argument");
			return null;
		}

		if (new String(st.nextToken()).equals("-port")) {
			String ports = st.nextToken();
			// No colon means a single port. For 80:443 the colon tokenizer yields two tokens and
			// portNos becomes {80, 443}. Empty parts such as those in 80::443 are skipped by
			// StringTokenizer.
			if (ports.indexOf(":") == -1) {
				portNos = new int[1];
				portNos[0] = Integer.parseInt(ports.trim());
			} else {
				StringTokenizer st1 = new StringTokenizer(ports, ":");
				int n = st1.countTokens();
				portNos = new int[n];
				for (int i = 0; i < n; i++) {
					String portStr = st1.nextToken();
					portNos[i] = Integer.parseInt(portStr.trim());
				}
			}
		} else {
			System.out.println("please pass the proper argument");
			return null;
		}

		// The ten mandatory tokens are consumed by this point, so a count above twelve signals the
		// optional block, which then needs all eight of its tokens. With eleven or twelve tokens
		// the extra ones are ignored.
		if (st.hasMoreTokens() && noOfArgs > 12) {
			if (new String(st.nextToken()).equals("-fromAgentDiscovery")) {
				fromAgentDiscovery = new String(st.nextToken());
			} else {
				System.out.println("please pass the proper argument 6");
				return null;
			}
			if (new String(st.nextToken()).equals("-isPortBased")) {
				isPortBased = new String(st.nextToken());
			} else {
				System.out.println("please pass the proper argument 7");
				return null;
			}
			if (new String(st.nextToken()).equals("-isNonPortBased")) {
				isNonPortBased = new String(st.nextToken());
			} else {
				System.out.println("please pass the proper argument 8");
				return null;
			}
			if (new String(st.nextToken()).equals("-isDependencyBased")) {
				isDependencyBased = new String(st.nextToken());
			} else {
				System.out.println("please pass the proper argument 9");
				return null;
			}
		}

		// True or yes, in any case, sets performAgentBasedDiscovery to 0. The value cannot be null
		// here, because it starts as false and is only ever replaced by a token.
		if (fromAgentDiscovery == null) {

		} else if (fromAgentDiscovery.equalsIgnoreCase("true")
				|| fromAgentDiscovery.equalsIgnoreCase("yes")) {
			performAgentBasedDiscovery = 0;
		}

		ArrayList<String> serverIps = new ArrayList<String>();
		// When port discovery runs, SAP_BOBI and SAP_BODS return null at once. Other types get
		// PortDiscovery's results for the same argument string as their first entries, added
		// without duplicate checks.
		if (performAgentBasedDiscovery != 0) {
			if (serverType.equalsIgnoreCase("SAP_BOBI") || serverType.equalsIgnoreCase("SAP_BODS")) {
				return null;
			}
			String[] portResults = new PortDiscovery().startTest(arguments);
			if (portResults != null && portResults.length > 0) {
				for (int i = 0; i < portResults.length; i++) {
					serverIps.add(portResults[i]);
				}
			}
		}

		// The local scan needs exactly the lower-case value true. Yes or TRUE only turn off port
		// discovery, so such a call ends with an empty array.
		if (fromAgentDiscovery != null && fromAgentDiscovery.equals("true")) {
			// The first local entry documents the layout every entry uses: TYPE:ip:port before the
			// equals sign, then type, ip, the ip again in the host name slot, port and the passive
			// flag no.
			String formatLine = "Format:name=serverType,hostIp,hostName,portNo,isPassive";
			if (!serverIps.contains(formatLine)) {
				serverIps.add(formatLine);
			}

			if (isWindows) {
				// Lists services whose path contains both usr and sapstartsrv, printing the
				// display name and path of each.
				String commandLine = "cmd /C wmic service where 'pathname like \"%usr%\" and pathname like \"%sapstartsrv%\"' get displayname,pathname";
				ArrayList<String> sapStatusAry = executeWinCommands(commandLine);
				String str = "";
				String strPath = "";
				String strPathNew = "";
				String str_pf = "";
				String str_defpfl = "";

				if (sapStatusAry.size() > 0) {
					// Blank lines are dropped before the header is removed, so index 0 is the
					// header even when the output starts with empty lines.
					sapStatusAry = removeEmptyLines(sapStatusAry);
					if (sapStatusAry.size() > 0) {
						sapStatusAry.remove(0);// removing the header line displayname pathname
					}
					for (int r = 0; r < sapStatusAry.size(); r++) {
						str = sapStatusAry.get(r).trim();
						if (str == null || str.length() == 0) {
							continue;
						}

						// The line is split on spaces: the first token is skipped, the second is
						// taken as the executable path, and the third must start with pf=.
						StringTokenizer st1 = new StringTokenizer(str, " ");
						if (st1.hasMoreTokens()) {
							st1.nextToken();// 1st value is not required
							strPath = st1.nextToken();
							str_pf = st1.nextToken().trim();
							if (str_pf != null && str_pf.length() > 0) {
								if (str_pf.startsWith("pf=")) {
									String pflPath = str_pf.substring(str_pf
											.indexOf("=") + 1);
									String temp_str = pflPath.substring(pflPath
											.lastIndexOf("\\") + 1, pflPath
											.length());// profile file name
									if (temp_str.trim().startsWith("START_")) {
										// for a START profile the SID is the directory in front of \SYS
										int q = pflPath.indexOf("\\SYS");
										// For ...\ABC\SYS\profile\START_DVEBMGS00_host, q points
										// at \SYS and the three characters in front of it give
										// ABC.
										strPathNew = pflPath.substring(q - 3,
												pflPath.indexOf("\\SYS"));
									} else {
										// Other profile names begin with the SID, so the first
										// three characters of the file name are taken:
										// ABC_D00_host gives ABC.
										strPathNew = pflPath.substring(pflPath
												.lastIndexOf("\\") + 1, pflPath
												.lastIndexOf("\\") + 4);// SID
									}
									str_defpfl = strPath.substring(0,
											strPath.lastIndexOf(strPathNew) + 4)
											+ "SYS\\profile\\DEFAULT.PFL";// default profile path

									String str_saprfc = strPath.substring(0,
											strPath.indexOf("exe"))
											+ thisHostName + "\\saprfc.ini";// saprfc.ini path
									// The three maps get the same profile path as key, and the
									// loop below reads them back with it.
									pflPaths.add(pflPath);

									hash_executable.put(pflPath, strPath);
									hash_defaultpfl.put(pflPath, str_defpfl
											.toString());
									hash_saprfc.put(pflPath, str_saprfc);
								}
							}
						}
					}
				}
			} else if (isUnix) {
				// Lists sapstartsrv processes under usr/sap and keeps only the eighth and ninth ps
				// columns, the program path and its first argument.
				String cmd1 = "ps -ef | grep -i \"usr/sap\" | grep -i \"sapstartsrv\" | grep -v \"grep\" |  awk '{print $8,$9}'";
				ArrayList<String> sapStatusAry = egutil.getCommandOutputLines(cmd1);
				String str = "";
				String strPath = "";
				String str_pf = "";
				String str_defpfl = "";

				if (sapStatusAry.size() > 0) {
					for (int r = 0; r < sapStatusAry.size(); r++) {
						str = sapStatusAry.get(r);
						if (str == null || str.length() == 0) {
							continue;
						}

						StringTokenizer st1 = new StringTokenizer(str, " ");
						if (st1.hasMoreTokens()) {
							strPath = st1.nextToken();
							str_pf = st1.nextToken().trim();
							if (str_pf != null && str_pf.length() > 0) {
								if (str_pf.startsWith("pf=")) {
									// A profile already recorded from an earlier process line is
									// skipped, so on Unix each profile path is handled once.
									if (pflPaths.contains(str_pf.substring(str_pf
											.indexOf("=") + 1)))
										continue;
									// Only pf= values that contain profile/ are used.
									if (str_pf.matches(".*profile/.*")) {
										String pflPath = str_pf.substring(str_pf
												.indexOf("=") + 1);

										// Takes the text from after pf= up to the first SYS, then
										// appends SYS/profile/DEFAULT.PFL.
										// pf=/usr/sap/ABC/SYS/profile/ABC_D00_host gives
										// /usr/sap/ABC/SYS/profile/DEFAULT.PFL.
										str_defpfl = str_pf.substring(
												str_pf.indexOf("=") + 1,
												str_pf.indexOf("SYS"))
												+ "SYS/profile/DEFAULT.PFL";

										// Takes the program path up to its first exe, then appends
										// the local host name and /saprfc.ini.
										String str_saprfc = strPath.substring(0,
												strPath.indexOf("exe"))
												+ thisHostName
												+ "/saprfc.ini";
										pflPaths.add(pflPath);

										hash_executable.put(pflPath, strPath);
										hash_defaultpfl.put(pflPath, str_defpfl
												.toString());
										hash_saprfc.put(pflPath, str_saprfc);
									}
								}
							}
						}
					}
				}
			}

			// Each profile path is classified by the instance name taken from its file name. The
			// checks below are independent ifs, so a prefix such as D or J reaches both its own
			// entry block and the shared sapcontrol block that follows.
			for (int i = 0; i < pflPaths.size(); i++) {
				String str = "";
				String strPfl = pflPaths.get(i); // profile path of the instance
				String sysName = "";
				String compName = "";

				boolean isStart = false;
				// The instance name is the text between the first and the last underscore, with
				// underscores removed. ABC_D00_host gives D00, and START_DVEBMGS00_host gives
				// DVEBMGS00.
				str = strPfl.substring(strPfl.indexOf("_") + 1,
						strPfl.lastIndexOf("_") + 1);// for instance_name
				str = str.replace("_", "");

				// The computer name is the text after the last underscore, stripped of quotes and
				// underscores and lower-cased: ABC_D00_host gives host.
				compName = strPfl.substring(strPfl.lastIndexOf("_") + 1,
						strPfl.length());// for computer name
				compName = compName.replace("\"", "");
				compName = compName.replace("_", "");
				compName = compName.toLowerCase();

				// Takes the last two characters of the instance name: D00 gives 00 and DVEBMGS01
				// gives 01. The instance name must be at least two characters long.
				String instanceNumber = str.substring(str.length() - 2,
						str.length());
				instanceNumber = instanceNumber.replace("_", "");
				int index = strPfl.indexOf("SYS");

				// Takes the three characters ending one before the first SYS in the path: for
				// /usr/sap/ABC/SYS/... this is ABC.
				sysName = strPfl.substring(index - 4, index - 1);// for SYS name

				String sys = strPfl;
				// Keeps the text after the last backslash. A path without any backslash keeps its
				// full text, so only a name with no leading directory can start with START_.
				String pflName = sys.substring(sys.lastIndexOf("\\") + 1, sys.length());// profile file name
				pflName = pflName.replace("\"", "");
				if (pflName.startsWith("START_")) {
					isStart = true;
				}

				// Adds each SID once, keeping first-seen order.
				if (systemNames != null && !systemNames.contains(sysName)) {
					systemNames.add(sysName);
				}

				System.out.println("[SapDiscovery] ::::::::::::: instance = " + str);
				System.out.println("[SapDiscovery] compname = " + compName);
				System.out.println("[SapDiscovery] instanceNum = " + instanceNumber);
				System.out.println("[SapDiscovery] systemname = " + sysName);

				// Names starting with D report SAP_R3_server on port 33 followed by the instance
				// number, so D00 gives 3300.
				if (str.startsWith("D") && (isWindows || isUnix)) {
					String portStr = "33" + instanceNumber;
					String CheckServer = "SAP_R3_server:" + hostIp + ":" + portStr + "=" + "SAP_R3_server"
							+ "," + hostIp + "," + hostIp + "," + portStr
							+ ","+"no"	;
					if (!serverIps.contains(CheckServer)) {
						serverIps.add(CheckServer);
					}
				}

				// SAP_system for ABAP-type
				if (str.startsWith("ASCS")) {
					// ASCS01 gives port 3601. The key without the entry layout is also kept in
					// sapsys.
					String portStr = "36" + instanceNumber;

					String CheckServer = "SAP_system:" + hostIp + ":" + portStr + "=" + "SAP_system"
							+ "," + hostIp + "," + hostIp + "," + portStr
							+ ","+"no";
					if (!serverIps.contains(CheckServer)) {
						serverIps.add(CheckServer);
					}
					sapsys.add("SAP_system:" + hostIp + ":" + portStr);
				}

				// ASCS and D instances query sapcontrol for the system's instance list and may go
				// on to look up the database.
				if (str.startsWith("ASCS") || str.startsWith("D")) {
					// Set when any listed instance carries ABAP, MESSAGESERVER and ENQUE together.
					// It makes the database lookup run for a D instance as well.
					boolean hasCentralInstance = false ;
					if (isWindows) {
						// Quotes from the wmic path are removed. Both maps hold a value for every
						// path in pflPaths, since all of them were filled together.
						String exePath = hash_executable.get(strPfl)
								.replace("\"", "");
						String defPflPath = hash_defaultpfl.get(strPfl).replace(
								"\"", "");
						String sidStr = "";

						// Only a START profile named START_<instance>_<computer> qualifies for
						// this check.
						if (isStart && pflName.equals("START_" + str + "_" + compName)
								&& defPflPath != null && defPflPath.length() > 0
								&& defPflPath.indexOf("\\") != -1) {

							// the instance profile next to the default profile confirms the system
							int index1 = defPflPath.lastIndexOf("\\");
							String defPflPath1 = defPflPath.substring(0,
									index1 + 1)
									+ sysName + "_" + str + "_" + compName;
							ArrayList<String> sidsAry = executeWinCommands("type "
									+ defPflPath1);
							// More than five lines of output from type counts as confirmation. For
							// example, START_DVEBMGS00_host with SID ABC reads ABC_DVEBMGS00_host
							// from the folder of DEFAULT.PFL.
							if (sidsAry.size() > 5) {

								String portStr = "36" + instanceNumber;

								String CheckServer = "SAP_system:" + hostIp + ":"
										+ portStr + "=" + "SAP_system" + ","
										+ hostIp + "," + hostIp + "," + portStr
										+","+"no";
								if (!serverIps.contains(CheckServer)) {
									serverIps.add(CheckServer);

								}
								sapsys.add("SAP_system:" + hostIp + ":" + portStr);

							}
						}

						// Cuts the path right after its first exe when exe appears after position
						// 0, so ...\D00\exe\sapstartsrv.exe becomes ...\D00\exe, the folder
						// sapcontrol is run from.
						if(exePath!=null) {
							if (exePath.length() > 0) {
								if (exePath.indexOf("exe") > 0)
									exePath = exePath.substring(0,
											exePath.indexOf("exe") + 3);
							}
						}

						executeWinCommands(exePath);
						// sapcontrol gets the instance number taken from the profile name.
						// executeWinCommands returns an empty list rather than null, and its
						// output replaces sysNumAry.
						sysNumAry = executeWinCommands(exePath.trim()
								+ "\\sapcontrol -nr " + instanceNumber
								+ " -function GetSystemInstanceList");
						if (sysNumAry != null) {

							// These lists belong to this profile only. Each put below stores the
							// same list object under the SID, so later adds in this pass show up
							// in stableINS. A later profile of the same SID that matches creates
							// new lists and replaces these.
							ArrayList<String> abapsysInsNumLst = new ArrayList<String>();
							ArrayList<String> abapInsNumLst = new ArrayList<String>();
							sysNumAry = removeEmptyLines(sysNumAry);

							// the first four lines of the sapcontrol output are headers
							if (sysNumAry.size() > 4) {
								// Each row is split on commas, and each pass of the while loop
								// consumes seven fields: the host, the instance number, then five
								// more of which only the sixth, Systemsts, is examined. Rows must
								// therefore carry at least seven fields.
								for (int t1 = 4; t1 < sysNumAry.size(); t1++) {
									String str4 = sysNumAry.get(t1);
									java.util.StringTokenizer st4 = new java.util.StringTokenizer(
											str4, ",");
									while (st4.hasMoreElements()) {
										String host = ((String) st4.nextElement())
												.toLowerCase();
										// An unresolvable host falls back to hostIp.
										// getIpforHostname returns an empty string on failure,
										// never null.
										String ipforHostname = getIpforHostname(host);
										if (ipforHostname.length() == 0 || ipforHostname == null) {
											ipforHostname = hostIp;
										}
										String instNum = ((String) st4.nextElement())
												.trim();
										// A one-digit instance number is padded, so 1 becomes 01
										// and the ports come out as 3601 and 3301.
										if(instNum.length() ==1) {
											instNum= "0"+instNum.trim();
										}
										String portNumberLimit = ((String) st4
												.nextElement()).trim();
										String portType = ((String) st4
												.nextElement());
										String instanceType = ((String) st4
												.nextElement());
										String Systemsts = ((String) st4
												.nextElement());
										String componentName = ((String) st4
												.nextElement());
										// For a host resolving to X with instance 01 this gives
										// SAP_system:X:3601 and SAP_R3_server:X:3301, each also in
										// full entry form.
										String com_sysNo = "SAP_system:" + ipforHostname
												+ ":" + "36" + instNum;
										String com_sys=com_sysNo+"="+"SAP_system"+","+ipforHostname+","+ipforHostname+","+"36"+instNum+","+"no";
										String com_Ins = "SAP_R3_server:" + ipforHostname + ":"
												 + "33" + instNum;
										String com_Ins1= com_Ins+"="+"SAP_R3_server"+","+ipforHostname+","+ipforHostname+","+"33"+instNum+","+"no";

										if(Systemsts == null) 
											continue;											

										// A row with ABAP, MESSAGESERVER and ENQUE is treated as
										// central. It adds both the system and instance keys and
										// sets hasCentralInstance.
										if (Systemsts.toUpperCase().indexOf("ABAP") >= 0 && Systemsts.toUpperCase().indexOf("MESSAGESERVER") >= 0 && Systemsts.toUpperCase().indexOf("ENQUE") >= 0) {
											hasCentralInstance = true; 
											// SAP_system Part
											abapsysInsNumLst.add(com_sysNo);
											stableINS.put(sysName.toUpperCase() + "SYS", abapsysInsNumLst);

											// SAP_R3_server Part
											abapInsNumLst.add(com_Ins);
											stableINS.put(sysName.toUpperCase() + "INS", abapInsNumLst);
											if (!serverIps.contains(com_sys)) {
												serverIps.add(com_sys);
											}

											if (!serverIps.contains(com_Ins1)) {
												serverIps.add(com_Ins1);
											}
										}
										else if (Systemsts.toUpperCase().indexOf(
												"MESSAGESERVER") >= 0
												&& Systemsts.toUpperCase().indexOf(
														"ENQUE") >= 0) {
											// Message server and enqueue without ABAP add only the
											// system key. If WEBDISP and ASCS also appear in the
											// field, a web dispatcher on port 80 followed by the
											// instance number is reported, for example 8001.
											if (Systemsts.toUpperCase().indexOf(
													"WEBDISP") >= 0 && Systemsts.toUpperCase().indexOf("ASCS") >= 0) {
												String wdPort = "80" + instNum;
												String com_wd = "SAP_WEB_DISP:" + ipforHostname + ":"  + wdPort;
												String com_webdisp = "SAP_WEB_DISP:" + ipforHostname + ":" + wdPort + "="
														+ "SAP_WEB_DISP" + ","
														+ ipforHostname + ","
														+ ipforHostname + ","
														+ wdPort+","+"no";
												if (!serverIps.contains(com_webdisp)) {
													serverIps.add(com_webdisp);

												}
												webDispList.add(com_wd);
											}

											abapsysInsNumLst.add(com_sysNo);
											stableINS.put(sysName.toUpperCase() + "SYS",
													abapsysInsNumLst);
											if (!serverIps.contains(com_sys)) {
												serverIps.add(com_sys);
											}
										}

										// ABAP without message server or enqueue adds only the
										// instance key. This is a separate if, but it cannot match
										// a row the branches above matched, because they require
										// MESSAGESERVER.
										if (Systemsts.toUpperCase().indexOf("ABAP") >= 0 && Systemsts.toUpperCase().indexOf("MESSAGESERVER") < 0 && Systemsts.toUpperCase().indexOf("ENQUE") < 0) {
											abapInsNumLst.add(com_Ins);
											stableINS.put(sysName.toUpperCase() + "INS",
													abapInsNumLst);
											if (!serverIps.contains(com_Ins1)) {
												serverIps.add(com_Ins1);
											}
										}

									}
								}
							}
						}

						// The database lookup runs for ASCS profiles or when a central row was
						// seen, and only for a default profile path that contains a backslash.
						if ((str.startsWith("ASCS") || hasCentralInstance)&& defPflPath!=null && defPflPath.length()>0 && defPflPath.indexOf("\\")>=0) {
							Hashtable<String, String> hashDetails = DBFileReader(
									defPflPath, hostIp);
							// DBFileReader returns null when the file cannot be opened or the
							// database type is not recognised. Otherwise all three keys are present.
							if (hashDetails != null && hashDetails.size() >= 3) {
								String serverType = hashDetails.get("ServerType");    
								String ipAddress = hashDetails.get("IpAddress");
								String port = hashDetails.get("DBPort");

								// The database key uses the same TYPE:ip:port form, for example
								// Oracle_server:X:1521. It is stored under the SID plus DB for the
								// dependency step.
								String dbKey = serverType + ":" + ipAddress + ":"+ port;
								String dbnstanceKey = dbKey + "=" + serverType+ "," + ipAddress + "," + ipAddress + "," + port
										+","+"no";
								stableINS.put(sysName.toUpperCase() + "DB",
										dbKey);

								if (!serverIps.contains(dbnstanceKey)) {
									serverIps.add(dbnstanceKey);

								}
							}
						}
					} else if (isUnix) {
						// Unix paths come from ps output and are used as they are, without
						// removing quotes.
						String exePath = hash_executable.get(strPfl);
						String defPflPath = hash_defaultpfl.get(strPfl);
						String sidStr = "";

						if (isStart) {
							if (defPflPath != null) {
								if (defPflPath.length() > 0) {
									if (defPflPath.indexOf("/") > 0) {
										// Lists the profile directory. Both the START profile name
										// and the SID instance profile name must be among the
										// listed lines.
										ArrayList <String> sidsAry = executeWinCommands("ls "
												+ defPflPath.substring(0,
														defPflPath.lastIndexOf("/"))
												);
										if (sidsAry.contains("START_" + str+ "_"+ compName)){
											if (sidsAry.contains(sysName + "_" + str + "_" + compName)){
												String portStr = "36"+ instanceNumber;
												String CheckServer = "SAP_system:"
														+ hostIp
														+ ":"
														+ portStr
														+ "="
														+ "SAP_system"
														+ ","
														+ hostIp
														+ ","
														+ hostIp
														+ ","
														+ portStr
														+","+"no";
												if (!serverIps.contains(CheckServer)) {
													serverIps.add(CheckServer);
												}
												sapsys.add("SAP_system:" + hostIp+ ":" + portStr);

											}
										}
									}
								}
							}
						}

						if(exePath!=null) {
							if (exePath.length() > 0) {
								// Cuts the path after its first exe, so
								// /usr/sap/ABC/D00/exe/sapstartsrv gives /usr/sap/ABC/D00/exe.
								if (exePath.indexOf("exe") >= 0)
									exePath = exePath.substring(0,
											exePath.indexOf("exe") + 3);
							}

						}

						// sapcontrol runs only when a path is known. Otherwise sysNumAry keeps the
						// lines from an earlier pass, and any exception thrown here is swallowed.
						try {
							if(exePath!=null) {
								sysNumAry = executeWinCommands(exePath + "/sapcontrol -nr " + instanceNumber
										+ " -function GetSystemInstanceList");
							}

						} catch (Exception e) {

						}

						if (sysNumAry.size() > 0) {

							sysNumAry = removeEmptyLines(sysNumAry);
							ArrayList<String> abapInsNumLst = new ArrayList<String>();
							ArrayList<String> abapsysInsNumLst = new ArrayList<String>();

							// Uses the same row layout and the same three-way classification as
							// the Windows ABAP branch.
							if (sysNumAry.size() > 4) {
								for (int t1 = 4; t1 < sysNumAry.size(); t1++) {
									String abapStr = sysNumAry.get(t1);
									java.util.StringTokenizer st1 = new java.util.StringTokenizer(
											abapStr, ",");
									while (st1.hasMoreElements()) {
										String host = ((String) st1
												.nextElement()).toLowerCase();
										String ipforHostname = getIpforHostname(host);
										if (ipforHostname == null || ipforHostname.length() == 0) {
											ipforHostname = hostIp;
										}
										String instNum = ((String) st1
												.nextElement()).trim();
										if(instNum.length() ==1) {
											instNum= "0"+instNum.trim();
										}
										String portNumberLimit = ((String) st1
												.nextElement());
										String portType = ((String) st1
												.nextElement());
										String instanceType = ((String) st1
												.nextElement());
										String Systemsts = ((String) st1
												.nextElement());
										String componentName = ((String) st1
												.nextElement());
										String com_sysNo = "SAP_system:"
												+ ipforHostname
												+ ":"
												+ "36"
												+ instNum;
										String com_sys = com_sysNo
												+ "="
												+ "SAP_system" + ","
												+ ipforHostname + ","
												+ ipforHostname + "," + "36"
												+ instNum+","+"no";
										String com_Ins = "SAP_R3_server:"
												+ ipforHostname + ":" + "33"
												+ instNum;
										String com_Ins1 = com_Ins + "="
												+ "SAP_R3_server" + ","
												+ ipforHostname + ","
												+ ipforHostname + "," + "33"
												+ instNum+","+"no";

										if(Systemsts == null) 
											continue;										

										// A central row adds both keys and sets
										// hasCentralInstance, which opens the database lookup for
										// D instances.
										if(Systemsts.toUpperCase().indexOf("ABAP") >= 0 && Systemsts.toUpperCase().indexOf("MESSAGESERVER") >= 0  && Systemsts.toUpperCase().indexOf("ENQUE") >= 0 )		
										{

											hasCentralInstance = true;

											abapsysInsNumLst.add(com_sysNo);
											stableINS.put(sysName.toUpperCase() + "SYS",
													abapsysInsNumLst);

											// SAP_R3_server Part
											abapInsNumLst.add(com_Ins);
											stableINS.put(sysName.toUpperCase() + "INS",
													abapInsNumLst);
											if (!serverIps.contains(com_sys)) {
												serverIps.add(com_sys);
											}

											if (!serverIps.contains(com_Ins1)) {
												serverIps.add(com_Ins1);
											}
										}
										else if (Systemsts.toUpperCase().indexOf(
												"MESSAGESERVER") >= 0
												&& Systemsts.toUpperCase().indexOf(
														"ENQUE") >= 0) {
											// Here the system key is added before the web
											// dispatcher check, the reverse of the Windows order.
											// The resulting entries are the same.
											abapsysInsNumLst.add(com_sysNo);
											stableINS.put(sysName.toUpperCase() + "SYS",
													abapsysInsNumLst);

											if (!serverIps.contains(com_sys)) {
												serverIps.add(com_sys);
											}

											if (Systemsts.toUpperCase().indexOf(
													"WEBDISP") >= 0 && Systemsts.toUpperCase().indexOf("ASCS") >= 0) {
												String wdPort = "80" + instNum;
												String com_wd = "SAP_WEB_DISP"
														+ ":" 
														+ ipforHostname 
														+ ":"
														+ wdPort; 
												String com_webdisp = "SAP_WEB_DISP"
														+ ":"
														+ ipforHostname
														+ ":"
														+ wdPort
														+ "="
														+ "SAP_WEB_DISP"
														+ ","
														+ ipforHostname
														+ ","
														+ ipforHostname
														+ ","
														+ wdPort+","+"no";
												if (!serverIps.contains(com_webdisp)) {
													serverIps.add(com_webdisp);

												}
												webDispList.add(com_wd);
											}

										}

										if (Systemsts.toUpperCase().indexOf("ABAP") >= 0   && Systemsts.toUpperCase().indexOf("MESSAGESERVER") < 0  && Systemsts.toUpperCase().indexOf("ENQUE") < 0)  {

											abapInsNumLst.add(com_Ins);
											stableINS.put(sysName.toUpperCase() + "INS",
													abapInsNumLst);
											if (!serverIps.contains(com_Ins1)) {
												serverIps.add(com_Ins1);
											}
										}

									}
								}
							}

						}

						// This test looks for a slash, so on Unix a default profile path
						// containing "/" reaches the database lookup.
						if ((str.startsWith("ASCS") || hasCentralInstance) && defPflPath!=null && defPflPath.length()>0 && defPflPath.indexOf("/")>=0) {
							Hashtable<String, String> hashDetails = DBFileReader(
									defPflPath, hostIp);
							if (hashDetails != null && hashDetails.size() >= 3) {
								String serverType = hashDetails.get("ServerType");
								String ipAddress = hashDetails.get("IpAddress");
								String port = hashDetails.get("DBPort");

								String dbKey = serverType + ":" + ipAddress + ":"+ port;
								String dbnstanceKey = dbKey + "=" 
										+ serverType
										+ "," + ipAddress + ","
										+ ipAddress + "," + port+","+"no";
								stableINS.put(sysName.toUpperCase() + "DB",
										dbKey);
								if (!serverIps.contains(dbnstanceKey))
									serverIps.add(dbnstanceKey);
							}
						}
					}// unix
				}// if of str equals ASCS or D condition

				// SCS names report SAP_JAVA_SYSTEM on 33 followed by the instance number, so SCS01
				// gives 3301. The Java pair uses 33 for the system and 36 for the server, the
				// reverse of the ABAP pair.
				if (str.startsWith("SCS")) {
					String portStr = "33" + instanceNumber;

					String CheckServer = "SAP_JAVA_SYSTEM:" + hostIp + ":"+ portStr + "=" + "SAP_JAVA_SYSTEM"+ "," + hostIp+ "," + hostIp+ "," + portStr
							+","+"no";
					if (!serverIps.contains(CheckServer)) {
						serverIps.add(CheckServer);

					}
				}

				// J names report SAPWAS_server on 36 followed by the instance number, so J00 gives
				// 3600.
				if (str.startsWith("J")) {
					String portStr = "36" + instanceNumber;

					String CheckServer = "SAPWAS_server:" + hostIp + ":"+ portStr + "=" + "SAPWAS_server"+ "," + hostIp + "," + hostIp + ","+ portStr
							+","+"no";
					if (!serverIps.contains(CheckServer)) {
						serverIps.add(CheckServer);
					}
				}

				// Java instances repeat the ABAP flow with J2EE in place of ABAP, and store their
				// relations in hashJavaIns.
				if (str.startsWith("SCS") || str.startsWith("J")) {
					boolean hasCentralInstance = false ;
					if (isWindows) {
						// Quotes are removed, as in the ABAP branch.
						String exePath = hash_executable.get(strPfl).replace("\"",
								"");
						String defPflPath = hash_defaultpfl.get(strPfl).replace(
								"\"", "");
						String sidStr = "";

						if (isStart && pflName.equals("START_" + str + "_" + compName)
								&& defPflPath != null && defPflPath.length() > 0
								&& defPflPath.indexOf("\\") >= 0) {

							// the instance profile next to the default profile confirms the system
							int index1 = defPflPath.lastIndexOf("\\");
							String defPflPath1 = defPflPath.substring(0,
									index1 + 1)
									+ sysName + "_" + str + "_" + compName;
							ArrayList <String> sidsAry = executeWinCommands("type "
									+ defPflPath1);

							// The type output of the SID instance profile must have more than five
							// lines. The Java system is then reported on 33 followed by the
							// instance number.
							if (sidsAry.size() > 5) {
								String portStr = "33" + instanceNumber;

								String CheckServer = "SAP_JAVA_SYSTEM" + ":"
										+ hostIp + ":" + portStr + "="
										+ "SAP_JAVA_SYSTEM" + "," + hostIp + ","
										+ hostIp + "," + portStr
										+","+"no";
								if (!serverIps.contains(CheckServer)) {
									serverIps.add(CheckServer);
								}
								sapsys.add("SAP_JAVA_SYSTEM:" + hostIp + ":"
										+ portStr);
							}

						}

						if (exePath != null) {
							if (exePath.length() > 0) {
								if (exePath.indexOf("exe") >= 0)
									exePath = exePath.substring(0,
											exePath.indexOf("exe") + 3); 
							}
						}

						// sapcontrol runs only when running exePath itself yields no lines.
						// Otherwise sysNumAry still holds the output of an earlier pass.
						if (executeWinCommands(exePath).size() == 0) {
							sysNumAry = executeWinCommands(exePath.trim()
									+ "\\sapcontrol -nr " + instanceNumber
									+ " -function GetSystemInstanceList");
						}

						if (sysNumAry.size() > 0) {

							ArrayList<String> abapsysInsNumLst = new ArrayList<String>();
							ArrayList<String> abapInsNumLst = new ArrayList<String>();
							sysNumAry = removeEmptyLines(sysNumAry);

							if (sysNumAry.size() > 4) {
								for (int t1 = 4; t1 < sysNumAry.size(); t1++) {
									String str4 = sysNumAry.get(t1);
									java.util.StringTokenizer st4 = new java.util.StringTokenizer(
											str4, ",");
									while (st4.hasMoreElements()) {
										String host = ((String) st4.nextElement())
												.toLowerCase();
										String ipforHostname = getIpforHostname(host);
										// Only the empty string is tested here. getIpforHostname
										// never returns null, so this behaves like the checks in
										// the other branches.
										if (ipforHostname.equalsIgnoreCase("")) {
											ipforHostname = hostIp;
										}

										String instNum = st4.nextElement()
												.toString().trim();
										if(instNum.length()==1) {
											instNum="0"+instNum;
										}
										String portNumberLimit = st4
												.nextElement().toString().trim();
										String portType = ((String) st4
												.nextElement());
										String instanceType = ((String) st4
												.nextElement());
										String Systemsts = ((String) st4
												.nextElement());
										String componentName = ((String) st4
												.nextElement());
										// For instance 02 on a host resolving to X this gives
										// SAP_JAVA_SYSTEM:X:3302 and SAPWAS_server:X:3602.
										String com_sysNo = "SAP_JAVA_SYSTEM:" + ipforHostname + ":" + "33"+ instNum;
										String com_sys = com_sysNo+ "="+ "SAP_JAVA_SYSTEM" + ","+ ipforHostname + "," + ipforHostname + "," + "33"+ instNum+","+"no";
										String com_Ins = "SAPWAS_server:" + ipforHostname + ":"+ "36" + instNum;
										String com_Ins1 = com_Ins + "=" + "SAPWAS_server"+ "," + ipforHostname + "," + ipforHostname+ "," + "36" + instNum+","+"no";

										if(Systemsts == null) 
											continue; 	

										 // A central Java row has J2EE, MESSAGESERVER and ENQUE
										 // together.
										 if(Systemsts.toUpperCase().indexOf("J2EE") >= 0 && Systemsts.toUpperCase().indexOf("MESSAGESERVER") >= 0 && Systemsts.toUpperCase().indexOf("ENQUE") >= 0)
										{

											 hasCentralInstance = true; 
											// SAP_JAVA_SYSTEM Part
											abapsysInsNumLst.add(com_sysNo);
											hashJavaIns.put(sysName.toUpperCase() + "SYS", abapsysInsNumLst);

											// SAPWAS_server Part
											abapInsNumLst.add(com_Ins);
											hashJavaIns.put(sysName.toUpperCase() + "INS", abapInsNumLst);

											if (!serverIps.contains(com_sys))
												serverIps.add(com_sys);

											if (!serverIps.contains(com_Ins1))
												serverIps.add(com_Ins1);

										}
										else if (Systemsts.toUpperCase().indexOf("MESSAGESERVER") >= 0 && Systemsts.toUpperCase().indexOf("ENQUE") >= 0) {
											// Here the web dispatcher check depends on the profile
											// name starting with SCS, not on ASCS appearing in the
											// field.
											if (Systemsts.toUpperCase().indexOf("WEBDISP") >= 0 && str.startsWith("SCS")) {
												String wdPort = "80" + instNum;
												String com_wd = "SAP_WEB_DISP"
														+ ":"
														+ ipforHostname
														+ ":"
														+ wdPort;
												String com_webdisp = "SAP_WEB_DISP"
														+ ":"
														+ ipforHostname
														+ ":"
														+ wdPort
														+ "="
														+ "SAP_WEB_DISP"
														+ ","
														+ ipforHostname
														+ ","
														+ ipforHostname
														+ ","
														+ wdPort+","+"no";
												if (!serverIps.contains(com_webdisp)) {
													serverIps.add(com_webdisp);

												}
												webDispList.add(com_wd);

											}

											abapsysInsNumLst.add(com_sysNo);
											hashJavaIns.put(sysName.toUpperCase() + "SYS",abapsysInsNumLst);

											if (!serverIps.contains(com_sys))
												serverIps.add(com_sys);
										}

										// J2EE without message server or enqueue adds only the
										// SAPWAS_server key.
										if (Systemsts.toUpperCase().indexOf(
												"J2EE") >= 0 && Systemsts.toUpperCase().indexOf("MESSAGESERVER") < 0 && Systemsts.toUpperCase().indexOf("ENQUE") < 0) {

											abapInsNumLst.add(com_Ins);
											hashJavaIns.put(sysName.toUpperCase() + "INS",
													abapInsNumLst);
											if (!serverIps.contains(com_Ins1))
												serverIps.add(com_Ins1);
										}

									}
								}
							}

						}

						// The database lookup runs for SCS profiles or after a central Java row.
						// Its key goes into hashJavaIns under the SID plus DB.
						if ((str
								.startsWith("SCS") || hasCentralInstance) && defPflPath!=null && defPflPath.length()>0 && defPflPath.contains("\\")) {
							Hashtable<String, String> hashDetails = DBFileReader(
									defPflPath, hostIp);
							if (hashDetails != null && hashDetails.size() >= 3) {
								String serverType = hashDetails.get("ServerType");
								String ipAddress = hashDetails.get("IpAddress");
								String port = hashDetails.get("DBPort");

								String dbKey = serverType + ":" + ipAddress + ":"+ port;
								String dbnstanceKey = dbKey + "=" 
										+ serverType
										+ "," + ipAddress + ","
										+ ipAddress + "," + port + ","+"no";
								hashJavaIns.put(sysName.toUpperCase() + "DB",dbKey);
								if (!serverIps.contains(dbnstanceKey))
									serverIps.add(dbnstanceKey);
							}
						}

					} else if (isUnix) {

						String exePath = hash_executable.get(strPfl);
						String defPflPath = hash_defaultpfl.get(strPfl);
						String sidStr = "";

						if (isStart) {
							if (defPflPath != null) {
								if (defPflPath.length() > 0) {
									if (defPflPath.indexOf("/") > 0) {
										// Lists the profile directory. Both the START profile name
										// and the SID instance profile name must appear before the
										// Java system is reported.
										ArrayList <String> sidsAry = executeWinCommands(
																						"ls "
																								+ defPflPath.substring(0,defPflPath.lastIndexOf("/")));

										String portStr = "33" + instanceNumber;
										if (sidsAry.contains("START_" + str + "_"+ compName)){

											if (sidsAry.contains(sysName + "_" + str + "_"+ compName)){

												String CheckServer = "SAP_JAVA_SYSTEM:" + hostIp + ":"+ portStr + "=" + "SAP_JAVA_SYSTEM"+ "," + hostIp + "," + hostIp+ "," + portStr+","+"no";
												if (!serverIps.contains(CheckServer)) {
													serverIps.add(CheckServer);

												}
												sapsys.add("SAP_JAVA_SYSTEM" + ":"+hostIp + ":" + portStr);
											}
										}
									}
								}
							}
						}

						if(exePath!=null) {
							if (exePath.length() > 0) {
								if (exePath.contains("exe")) {
									exePath = exePath.substring(0,
											exePath.indexOf("exe") + 3);
								}
							}
						}

						// The output replaces sysNumAry, and its rows are read as in the Windows
						// Java branch.
						sysNumAry = executeWinCommands(exePath+ "/sapcontrol -nr " + instanceNumber+ " -function "+ "GetSystemInstanceList");
						if (sysNumAry.size() > 0) {

							sysNumAry = removeEmptyLines(sysNumAry);
							ArrayList<String> abapsysInsNumLst = new ArrayList<String>();
							ArrayList<String> abapInsNumLst = new ArrayList<String>();

							if (sysNumAry.size() > 4) {
								for (int t1 = 4; t1 < sysNumAry.size(); t1++) {
									String abapStr = sysNumAry.get(t1);
									java.util.StringTokenizer st1 = new java.util.StringTokenizer(abapStr, ",");
									while (st1.hasMoreElements()) {
										String host = ((String) st1.nextElement()).toLowerCase();

										String ipforHostname = getIpforHostname(host);
										if (ipforHostname==null || ipforHostname.length() == 0) {
											ipforHostname = hostIp;
										}
										String instNum = ((String) st1.nextElement()).trim();
										if(instNum.length() ==1) {
											instNum= "0"+instNum.trim();
										}
										String portNumberLimit = ((String) st1.nextElement()).trim();
										String portType = ((String) st1.nextElement());
										String instanceType = ((String) st1.nextElement());
										String Systemsts = ((String) st1.nextElement());
										String componentName = ((String) st1.nextElement());
										String com_sysNo = "SAP_JAVA_SYSTEM:"+ ipforHostname + ":" + "33"+ instNum;
										String com_sys = com_sysNo+ "="+ "SAP_JAVA_SYSTEM" + ","+ ipforHostname + "," + ipforHostname + "," + "33"+ instNum+","+"no";
										String com_Ins = "SAPWAS_server:"+ ipforHostname + ":" + "36"+ instNum;
										String com_Ins1 = com_Ins + "="+ "SAPWAS_server" + ","+ ipforHostname + "," + ipforHostname+ "," + "36"+ instNum+","+"no";

										if(Systemsts.toUpperCase().indexOf("J2EE") >= 0 && Systemsts.toUpperCase().indexOf("MESSAGESERVER") >= 0 && Systemsts.toUpperCase().indexOf("ENQUE") >= 0)
										{

											hasCentralInstance = true; 
											// SAP_JAVA_SYSTEM Part
											abapsysInsNumLst.add(com_sysNo);
											hashJavaIns.put(sysName.toUpperCase() + "SYS", abapsysInsNumLst);

											// SAPWAS_server Part
											abapInsNumLst.add(com_Ins);
											hashJavaIns.put(sysName.toUpperCase() + "INS", abapInsNumLst);

											if (!serverIps.contains(com_sys))
												serverIps.add(com_sys);

											if (!serverIps.contains(com_Ins1))
												serverIps.add(com_Ins1);
										} 
										else if (Systemsts.toUpperCase().indexOf("MESSAGESERVER") >= 0 && Systemsts.toUpperCase().indexOf("ENQUE") >= 0) {
											// message server and enqueue instance: system details
											abapsysInsNumLst.add(com_sysNo);
											hashJavaIns.put(sysName.toUpperCase() + "SYS",abapsysInsNumLst);

											if (!serverIps.contains(com_sys))
												serverIps.add(com_sys);

											// In this branch the web dispatcher check runs after
											// the system key is added.
											if (Systemsts.toUpperCase().indexOf("WEBDISP") >= 0 && str.startsWith("SCS")) {
												String wdPort = "80" + instNum;
												String com_wd = "SAP_WEB_DISP:"+ ipforHostname + ":" + wdPort;
												String com_webdisp = "SAP_WEB_DISP:"+ ipforHostname + ":"+ wdPort + "="+ "SAP_WEB_DISP" + ","+ ipforHostname + ","+ ipforHostname + ","+ wdPort+","+"no";
												if (!serverIps.contains(com_webdisp)) {
													serverIps.add(com_webdisp);

												}
												webDispList.add(com_wd);

											}

										} 
										if (Systemsts.toUpperCase().indexOf("J2EE") >= 0 && Systemsts.toUpperCase().indexOf("MESSAGESERVER") < 0 && Systemsts.toUpperCase().indexOf("ENQUE") < 0) {

											abapInsNumLst.add(com_Ins);
											hashJavaIns.put(sysName.toUpperCase() + "INS",abapInsNumLst);
											if (!serverIps.contains(com_Ins1))
												serverIps.add(com_Ins1);
										}

									}
								}
							}

						}

						// The Unix Java branch tests for "/", as the Unix ABAP branch does.
						if ((str.startsWith("SCS") || hasCentralInstance) && defPflPath != null && defPflPath.length() > 0 && defPflPath.indexOf("/") >= 0) {
							Hashtable<String, String> hashDetails = DBFileReader(
									defPflPath, hostIp);
							if (hashDetails != null && hashDetails.size() >= 3) {
								String serverType = hashDetails.get("ServerType");
								String ipAddress = hashDetails.get("IpAddress");
								String port = hashDetails.get("DBPort");

								String dbKey = serverType + ":" + ipAddress + ":"+ port;
								String dbnstanceKey = dbKey + "=" 
										+ serverType
										+ "," + ipAddress + ","+ ipAddress + "," + port+ ","+"no";
								hashJavaIns.put(sysName.toUpperCase() + "DB",
										dbKey);

								if (!serverIps.contains(dbnstanceKey))
									serverIps.add(dbnstanceKey);

							}
						}
					}
				}

				// TRX names report SAP_TREX on 3, the instance number and 01 joined as text, so
				// TRX05 gives 30501. The instance's saprfc.ini is parsed first for destination
				// links.
				if (str.startsWith("TRX")) {

					if (hash_saprfc != null && hash_saprfc.size() > 0) {
						String saprfc = hash_saprfc.get(pflPaths.get(i));
						// Quotes from the wmic path are removed before the file is read.
						saprfc = saprfc.replace("\"", "");
						trexRelationship(saprfc);
					}

					String portStr = "3"+ instanceNumber +"01";
					String CheckServer = "SAP_TREX:" + hostIp + ":"+ portStr + "=" + "SAP_TREX"+ "," + hostIp + "," + hostIp + ","+ portStr +","+"no";

					if (!serverIps.contains(CheckServer)) {
						serverIps.add(CheckServer);                  
					}

					trexsys.add("SAP_TREX:" + hostIp + ":"+ portStr);
				}

				// W names report SAP_WEB_DISP on 80 followed by the instance number, so W00 gives
				// 8000. This happens only when the default profile path contains a slash or
				// backslash.
				if (str.startsWith("W")) {
					String line = hash_defaultpfl.get(pflPaths.get(i)).replace("\"", "");
					if (line != null && line.length() > 0
							&& (line.indexOf("\\") >= 0 || line.indexOf("/") >= 0)) {

						String portStr = "80" + instanceNumber;

						String CheckServer = "SAP_WEB_DISP:" + hostIp + ":" + portStr
								+ "=" + "SAP_WEB_DISP" + "," + hostIp + "," + hostIp
								+ "," + portStr + ","+"no"	;
						if (!serverIps.contains(CheckServer)) {
							serverIps.add(CheckServer);

						}

						String k = "SAP_WEB_DISP:" + hostIp + ":"+ portStr;
						if (!webDispList.contains(k)) // to check whether already saved or not
							webDispList.add(k);
					}
				}

				// HDB names count only on Unix. HDB00 gives 3, 00 and 15 joined as text, which is
				// 30015.
				if ((isUnix)&&(str.startsWith("HDB"))) {
					String portStr = "3" + instanceNumber + 15;

					String CheckServer = "SAP_HANA" + ":" + hostIp + ":"+ portStr + "=" + "SAP_HANA" + "," + hostIp + ","+ hostIp + "," + portStr+","+"no";
					if (!serverIps.contains(CheckServer)) {
						serverIps.add(CheckServer);

					}

				}

				// This process scan sits inside the profile loop, so it repeats for every profile.
				// The contains checks keep a single entry.
				if(isWindows) {
					// Lists processes named wd.sap with their command lines. After blank removal
					// the first line is the header, so the loop starts at 1.
					String commandLine="cmd /C wmic process where 'caption like \"wd.sap\"' get caption,commandline";
					ArrayList <String>AgentNamesAry= executeWinCommands(commandLine);
					if (AgentNamesAry.size() > 0) {
						AgentNamesAry = removeEmptyLines(AgentNamesAry);
					}
					if (AgentNamesAry.size() > 1) {
						for (int p = 1; p < AgentNamesAry.size(); p++) {
							String strAgentNmL = AgentNamesAry.get(p);
							if(strAgentNmL != null && strAgentNmL.indexOf("pf=")>0 ) {
								// Takes the text after pf=, drops quotes and keeps the file name:
								// ...\WDX_W00_host gives WDX as wdSid and 00 as wdSysNr. The port
								// stays fixed at 8000 whatever the number.
								String line = strAgentNmL.substring(strAgentNmL.indexOf("pf=")+ 3, strAgentNmL.length());
								line = line.replace("\"", "");
								if(line.indexOf("\\")>0) {

									line = line.substring(line.lastIndexOf("\\")+1);
									String wdSid = line.substring(0, line.indexOf("_"));
									line = line.substring(line.indexOf("_")+1, line.lastIndexOf("_"));
									String wdSysNr = line.substring(line.length() - 2);

									String portStr = "8000";

									String CheckServer = "SAP_WEB_DISP:" + hostIp + ":"
											+ portStr + "=" + "SAP_WEB_DISP" + ","
											+ hostIp + "," + hostIp + "," + portStr
											+","+"no";
									if (!serverIps.contains(CheckServer)) {
										serverIps.add(CheckServer);	
									}

									String k = "SAP_WEB_DISP:" + hostIp + ":"+ portStr;
									if (!webDispList.contains(k)) // to check whether already saved or not
										webDispList.add(k);
								}
							}
						}
					}
				} else if (isUnix) {

					// Parses Unix ps lines the same way, splitting the profile path on slashes. No
					// header line is skipped here.
					String cmd1 = "ps -ef | grep -i \"wd.sap\" | grep -v \"grep\"";
					ArrayList<String> sapStatusAry = egutil.getCommandOutputLines(cmd1);

					if (sapStatusAry.size() > 0) {
						for(int r=0;r<sapStatusAry.size();r++){	
							String wdLine = sapStatusAry.get(r);

							if(wdLine != null && wdLine.indexOf("pf=")>0 ) {

								String line = wdLine.substring(wdLine.indexOf("pf=")+ 3, wdLine.length());
								line = line.replace("\"", "");
								if(line.indexOf("/")>0) {
									line = line.substring(line.lastIndexOf("/")+1);
									String wdSid = line.substring(0, line.indexOf("_"));
									line = line.substring(line.indexOf("_")+1, line.lastIndexOf("_"));
									String wdSysNr = line.substring(line.length() - 2);

									String portStr = "8000";

									String CheckServer = "SAP_WEB_DISP:" + hostIp + ":"
											+ portStr + "=" + "SAP_WEB_DISP" + ","
											+ hostIp + "," + hostIp + "," + portStr
											+","+"no";
									if (!serverIps.contains(CheckServer)) {
										serverIps.add(CheckServer);	
									}

									String k = "SAP_WEB_DISP:" + hostIp + ":"+ portStr;
									if (!webDispList.contains(k)) // to check whether already saved or not
										webDispList.add(k);
								}
							}
						}
					}
				}

				// Once any web dispatcher is known, every profile makes the code read <default
				// profile folder><SID>_<instance>_<local host name> through
				// webDispatcherRelationship, for example .../profile/ABC_W00_host.
				if (webDispList.size() >= 1) {
					String str5 = hash_defaultpfl.get(pflPaths.get(i)).replace("\"", "");

					if (str5 != null && str5.length() > 0){
						String strWD;
						// The backslash form is used only on Windows with a backslash after
						// position 0; otherwise the slash form is used. With no slash at all,
						// lastIndexOf gives -1, so only the file name is built.
						if (isWindows && str5.indexOf("\\") > 0) {
							strWD = str5.substring(0,str5.lastIndexOf("\\") + 1) + sysName + "_" + str + "_" + thisHostName;				
						} else {
							strWD = str5.substring(0,str5.lastIndexOf("/") + 1) + sysName + "_" + str + "_" + thisHostName;				
						}

						if(strWD!=null && strWD.length()>0) {
							webDispatcherRelationship(strWD);
						}
					}
				}
			}// end_for

			// SAP Business One
			if (isWindows) {
				// Any service line left after the header means a license manager is present,
				// reported once on port 40000.
				String commandLine="cmd /C wmic service where 'displayname like \"%SAP Business One License Manager%\"' get displayname,pathname";
				ArrayList <String>AgentNamesAry= executeWinCommands(commandLine);
				if (AgentNamesAry.size() > 0) {
					AgentNamesAry = removeEmptyLines(AgentNamesAry);
					if (AgentNamesAry.size() > 0) {
						AgentNamesAry.remove(0);//removing the header line displayname pathname
					}
					if(AgentNamesAry.size() > 0)  {
						String portStr = "40000";
						String CheckServer = "SAP_B1" + ":" + hostIp + ":" + portStr + "="+ "SAP_B1" +"," + hostIp + "," + hostIp + "," + portStr+ ","+"no";
						if (!serverIps.contains(CheckServer)) {
							serverIps.add(CheckServer);
						}								
					}								
				}
			}
			else if(isUnix) {	
				// Any matching process line reports SAP_B1 on port 40000.
				String cmd1 = "ps -ef | grep -i \"SAPBusinessOne\" | grep -v \"grep\"";
				ArrayList <String>AgentNamesAry = egutil.getCommandOutputLines(cmd1);
				if(AgentNamesAry.size() > 0) {
					String portStr = "40000";
					String CheckServer = "SAP_B1" + ":" + hostIp + ":" + portStr + "="+ "SAP_B1" +"," + hostIp + ","+ hostIp + "," + portStr+","+"no";
					if (!serverIps.contains(CheckServer)) {
						serverIps.add(CheckServer);	
					}								
				}	
			}			

			// SAP BODS job service
			if (isWindows) {
				// Any AL_JobService process line left after the header reports SAP_BODS on port
				// 6400.
				String commandLine="cmd /C wmic process where 'caption like \"AL_JobService.exe\"' get caption,commandline";
				ArrayList <String>AgentNamesAry= executeWinCommands(commandLine);
				if (AgentNamesAry.size() > 0) {
					AgentNamesAry = removeEmptyLines(AgentNamesAry);
					if (AgentNamesAry.size() > 0) {
						AgentNamesAry.remove(0);//removing the header line caption commandline
					}
					if(AgentNamesAry.size() > 0)  {
						String portStr = "6400";								
						String CheckServer = "SAP_BODS" + ":" + hostIp + ":" + portStr +"="+ "SAP_BODS" +"," + hostIp + "," + hostIp + "," +portStr+","+"no";
						if (!serverIps.contains(CheckServer)) {
							serverIps.add(CheckServer);
						}
					}								
				}
			}
			else if(isUnix) {	
				String cmd1 = "ps -ef | grep -i \"AL_JobService\" | grep -v \"grep\"";
				ArrayList <String>AgentNamesAry = egutil.getCommandOutputLines(cmd1);
				if(AgentNamesAry.size() > 0) {
					String portStr = "6400";								
					String CheckServer = "SAP_BODS" + ":" + hostIp + ":" + portStr +"="+ "SAP_BODS" +"," + hostIp + "," + hostIp + "," +portStr+","+"no";
					if (!serverIps.contains(CheckServer)) {
						serverIps.add(CheckServer);
					}
				}	
			}

			// SAP BOBI: one port per Server Intelligence Agent found
			if (isWindows) {
				String commandLine="cmd /C wmic service where 'displayname like \"%Server Intelligence Agent%\"' get displayname";
				ArrayList <String>AgentNamesAry= executeWinCommands(commandLine);
				if (AgentNamesAry.size() > 0) {
					AgentNamesAry = removeEmptyLines(AgentNamesAry);
					if (AgentNamesAry.size() > 0) {
						AgentNamesAry.remove(0);//removing the header line displayname
					}

					// Adds one entry for each service line, with the port built as 64, the index
					// and 0 joined as text: 6400, 6410, 6420.
					for (int p=0;p<AgentNamesAry.size();p++){  
						String portStr = "64"+p+0;						
						String CheckServer = "SAP_BOBI"+":"+hostIp+":"+portStr+"="+"SAP_BOBI"+","+hostIp+","+hostIp+","+portStr+","+"no"	;
						if(!serverIps.contains(CheckServer)) {
							serverIps.add(CheckServer);			
						}								
					}						
				}
			}
			else if(isUnix) {					
				String portStr = "";
				// Counts boe_cmsd processes under sap_bobj and numbers their ports the same way.
				String cmd1 = "ps -ef | grep -i \"sap_bobj\"| grep -i \"boe_cmsd \"| grep -v \"grep\"";
				ArrayList <String>AgentNamesAry = egutil.getCommandOutputLines(cmd1);	
				if (AgentNamesAry!=null) {					
					for (int p=0;p<AgentNamesAry.size();p++){  
						portStr = "64"+p+0;								
						String CheckServer = "SAP_BOBI"+":"+hostIp+":"+portStr+"="+"SAP_BOBI"+","+hostIp+","+hostIp+","+portStr+","+"no";
						if(!serverIps.contains(CheckServer)) {
							serverIps.add(CheckServer);			
						}
					}						
				}					
			}

			// MaxDB
			if (isWindows) {
				// Finds kernel.exe services under sapdb or sdb paths, excluding display names that
				// contain a dot or a parenthesis and paths that mention MAXDB.
				String strComD = "wmic service where '(pathname like \"%sapdb%\" or pathname like \"%sdb%\") and not displayname like \"%.%\" and not displayname like \"%(%\" and pathname like \"%kernel.exe\"  and not pathname like \"%MAXDB%\"' get displayname,pathname";
				ArrayList <String>AgentNamesAry = executeWinCommands(strComD);
				if (AgentNamesAry.size()>0) {
					AgentNamesAry = removeEmptyLines(AgentNamesAry);
					if (AgentNamesAry.size() > 0) {
						AgentNamesAry.remove(0);//removing the header line displayname pathname
					}
					String maxdb="7210";
					String sidStatus1 = "";
					String serverName="";
					String processName = "";
					for (int m=0;m<AgentNamesAry.size();m++){
						processName=AgentNamesAry.get(m);
						serverName="MAXDB_server";

						// The text between sapdb\ (or sdb\) and \db is taken as the database name.
						// It carries over to later lines that match neither pattern.
						if (processName.contains("sapdb\\") && processName.contains("\\db")) {
							sidStatus1 = processName.substring(processName.indexOf("sapdb\\")+6, processName.indexOf("\\db"));
						} else if (processName.contains("sdb\\")  && processName.contains("\\db")) {
							sidStatus1 = processName.substring(processName.indexOf("sdb\\")+4, processName.indexOf("\\db"));
						}
						// Every qualifying line yields the same MAXDB_server entry on port 7210,
						// so at most one is added.
						if (processName.endsWith("kernel.exe") && sidStatus1!=null && sidStatus1.length()>0) {
							String  key_DB= serverName+":"+hostIp+":"+maxdb+"="+serverName+","+hostIp+","+hostIp+","+maxdb+","+"no";
							if(!serverIps.contains(key_DB)){
								serverIps.add(key_DB);
							}
						}      			
					}
				}

			}
			else if(isUnix) { 
				String maxdb="7210";
				String strDB = "";
				String sidN = "";
				// Finds kernel processes whose lines mention sapdb or sdb. Each one yields the
				// same MAXDB_server entry on port 7210, so at most one is added.
				String cmd1 = "ps -ef | grep  \"kernel\" | grep -e \"sapdb\" -e \"sdb\" | grep -v \"grep\"";		
				ArrayList <String>AgentNmL = egutil.getCommandOutputLines(cmd1);
				if(AgentNmL.size() > 0) {
					for (int p=0;p<AgentNmL.size();p++){ 
						strDB = AgentNmL.get(p);  
						if (strDB.indexOf("sapdb/")>0 && strDB.indexOf("/db")>0) {            	 
							sidN = strDB.substring(strDB.indexOf("sapdb/")+6, strDB.indexOf( "/db" ));
						} else if (strDB.indexOf("sdb/")>0  && strDB.indexOf("/db")>0) { 
							sidN = strDB.substring(strDB.indexOf("sdb/")+6, strDB.indexOf( "/db" )); 
						}
						String ServerName="MAXDB_server";
						String key_DB= ServerName +":"+hostIp+":"+maxdb+"="+ServerName+","+hostIp+","+hostIp+","+maxdb+","+"no";
						if(!serverIps.contains(key_DB)) {
							serverIps.add(key_DB);
						}                       		
					}	                      
				}					    		                   		                		
			} 
		}

		// dependencies: system -> instances and system -> database
		Hashtable<String, String> sapLinkLns = new Hashtable<String, String>();

		// For each SID, every system key is linked to every instance key and to the database key.
		// The link key joins the pair with #: SAP_system:X:3601#SAP_R3_server:X:3301 maps to
		// SAP_R3_server:X:3301.
		if(stableINS.size()>0 && systemNames.size()>0) {
			for(int n=0;n<systemNames.size();n++){
				String sysId = systemNames.get(n).toUpperCase();
				// The SYS and INS values are ArrayLists and the DB value is a String, matching how
				// they were stored above.
				ArrayList<String> systemlst1=(ArrayList<String>) stableINS.get(sysId+"SYS");
				ArrayList<String> instanceNamelst=(ArrayList<String>) stableINS.get(sysId+"INS");
				String dbName=(String) stableINS.get(sysId+"DB");

				if(systemlst1!=null && systemlst1.size()>0){							
					for(int s=0;s<systemlst1.size();s++){
						String sysName1=systemlst1.get(s);

						if(instanceNamelst!=null){
							for(int insLst=0;insLst<instanceNamelst.size();insLst++){
								String instanceName = instanceNamelst.get(insLst);											
								sapLinkLns.put(sysName1+"#"+instanceName, instanceName);
							}
						}
						if(dbName!=null && dbName.length()>0) {
							sapLinkLns.put(sysName1+"#"+dbName, dbName);
						}
					}								

				}	
			}					
		}

		// Java relations go into the same table in the same way, so the ABAP and Java links of one
		// SID sit side by side.
		if(hashJavaIns.size()>0 && systemNames.size()>0) {
			for(int ui=0;ui<systemNames.size();ui++){
				String sysId = systemNames.get(ui).toUpperCase();
				ArrayList<String> systemlst1=(ArrayList<String>) hashJavaIns.get(sysId+"SYS");
				ArrayList<String> instanceNamelst=(ArrayList<String>) hashJavaIns.get(sysId+"INS");
				String dbName=(String) hashJavaIns.get(sysId+"DB");

				if(systemlst1!=null){							
					for(int s=0;s<systemlst1.size();s++){
						String sysName1=systemlst1.get(s);

						if(instanceNamelst!=null){
							for(int insLst=0;insLst<instanceNamelst.size();insLst++){
								String instanceName = instanceNamelst.get(insLst);											
								sapLinkLns.put(sysName1+"#"+instanceName, instanceName);
							}
						}
						if(dbName!=null && dbName.length()>0) {
							sapLinkLns.put(sysName1+"#"+dbName, dbName);
						}
					}								

				}	
			}					
		}
		// Called on every run that gets this far, even when the table is empty.
		adh.updateDependency(sapLinkLns);//dependencies(relationship)

		// Copies the list into the output field in discovery order.
		output = new String[serverIps.size()];
		for(int i=0;i<serverIps.size();i++){
			output[i] = serverIps.get(i);
		}

		return output;
	}

	/**
	 * Polls a HelperThread probe of server:port_no, sleeping 5 ms first and then doubling while
	 * the double fits in the time left, else sleeping the remainder. With timeOut 2000 the sleeps
	 * are 5, 10, 20, 40, 80, 160, 320, 640 and 725 ms, totalling 2000. It returns the helper's
	 * status once done is set, checked after each sleep, and false on timeout after interrupting
	 * the helper.
	 */
	public boolean doesSocketExist(String server, int port_no) {
		ph = new HelperThread(server, port_no, timeOut);
		long elapsedTimeout = 0;
		long timeout = 5;
		while (true) {
			suspendForPeriod(timeout);

			if (ph.done) {
				return ph.status;
			}

			elapsedTimeout += timeout;
			if ((elapsedTimeout) >= timeOut) {
				ph.interrupt();
				Thread.currentThread().yield();
				ph = null;
				return false;
			}

			// Doubling only while the double stays below the time left keeps the total sleep from
			// passing timeOut.
			if (timeout * 2 < (timeOut - elapsedTimeout)) {
				timeout *= 2;
			} else {
				timeout = (timeOut - elapsedTimeout);
			}
		}

	}

	/**
	 * Sleeps for the given number of milliseconds. An interruption ends the sleep early and is
	 * ignored, so the caller's elapsed count can run ahead of real time.
	 */
	private void suspendForPeriod(long timeout) {

		try {
			Thread.currentThread().sleep(timeout);
		} catch (Exception e) {

		}
	}

	/**
	 * Runs the command through getExecOutputLines and returns the first list only when exactly two
	 * lists come back. In any other case, including null, it returns a new empty list, so callers
	 * never get null. It also runs ls and sapcontrol on Unix.
	 */
	public ArrayList <String> executeWinCommands(final String commandLine) {
		ArrayList <String>rtnAL=new ArrayList<String>();
		ArrayList <ArrayList<String>>rtnVal=EgUtilities.createInstance().getExecOutputLines(commandLine);
		if(rtnVal!=null && rtnVal.size()==2){
			rtnAL=rtnVal.get(0);
		}
		return rtnAL;
	}

	/**
	 * Reads a profile such as DEFAULT.PFL and returns ServerType, IpAddress and DBPort. It returns
	 * null when the file cannot be opened or the database type is not recognised.
	 */
	public Hashtable<String, String> DBFileReader(String DbFilePath, String ip) {
		FileInputStream fin = null;
		try {
			// A FileNotFoundException is printed, fin stays null, and the method returns null.
			fin = new FileInputStream(DbFilePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fin == null) {
			return null;
		}

		BufferedReader br = new BufferedReader(new InputStreamReader(fin));
		ArrayList<String> line = new ArrayList<String>();
		String port = "";
		String dbHost = "";
		String dbType = "";
		String dbName = "";
		String dbPort = "";
		String serverType = "";
		try {
			// reading whole file line by line into the arraylist
			while ((port = br.readLine()) != null) {
				line.add(port);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Each key takes the text after the last = on a matching line, trimmed, and the last
		// matching line wins. For example, j2ee/dbtype = ora gives ora. Lines starting with # are
		// matched like any other.
		for (int p = 0; p < line.size(); p++) {

			port = line.get(p).toString();

			// searching for dbtype in every line
			if (port.indexOf("/dbtype") >= 0) {
				dbType = port.substring(port.lastIndexOf("=") + 1).trim();
			}
			if (port.indexOf("/dbname") >= 0) {
				dbName = port.substring(port.lastIndexOf("=") + 1).trim();
			}
			if (port.indexOf("/dbhost") >= 0) {
				dbHost = port.substring(port.lastIndexOf("=") + 1).trim();
			}

			// A port line is any line containing both dbs and port: dbs/xyz/port = 1234 gives
			// 1234.
			if (port.indexOf("dbs") >= 0) {
				if (port.indexOf("port") >= 0) {
					dbPort = port.substring(port.lastIndexOf("=") + 1).trim();
				}
			}

		}

		// Profile database codes are mapped to server types. An unknown or missing code gives
		// null below.
		if (dbType.equalsIgnoreCase("DB2") || dbType.equalsIgnoreCase("DB4") || dbType.equalsIgnoreCase("DB6") || dbType.equalsIgnoreCase("sap") || dbType.equalsIgnoreCase("sdb") || dbType.equalsIgnoreCase("hdb") 
				|| dbType.equalsIgnoreCase("mys") || dbType.equalsIgnoreCase("ora") || dbType.equalsIgnoreCase("syb") || dbType.equalsIgnoreCase("mss") ) {
			// Codes are compared ignoring case, and DB2, DB4 and DB6 all map to Db2_server.
			if (dbType.equalsIgnoreCase("DB2") || dbType.equalsIgnoreCase("DB4") || dbType.equalsIgnoreCase("DB6")) {
				serverType = "Db2_server";
			}

			if (dbType.equalsIgnoreCase("sap") || dbType.equalsIgnoreCase("sdb"))
				serverType = "MAXDB_server";
			if (dbType.equalsIgnoreCase("HDB"))
				serverType = "SAP_HANA";
			if (dbType.equalsIgnoreCase("mys"))
				serverType = "MySql_server";
			if (dbType.equalsIgnoreCase("ora"))
				serverType = "Oracle_server";
			if (dbType.equalsIgnoreCase("mss"))
				serverType = "MS_sql_server";			
			if (dbType.equalsIgnoreCase("SYB"))
				serverType = "SybaseDb_Server";
		}

		if (serverType.length() == 0) {
			return null;
		}

		// default ports when the profile has none
		if( dbPort==null || dbPort.length()<=0)  {
		// Defaults apply only when no port line gave a value: ora with no port line gives 1521,
		// and HDB gives 30015.
		if (dbType.equalsIgnoreCase("DB2") || dbType.equalsIgnoreCase("DB4") || dbType.equalsIgnoreCase("DB6"))
			dbPort = "50000";

		if (dbType.equalsIgnoreCase("sap") || dbType.equalsIgnoreCase("sdb"))
			dbPort = "7210";
		if (dbType.equalsIgnoreCase("HDB"))
			dbPort = "30015";
		if (dbType.equalsIgnoreCase("mys"))
			dbPort = "3306";
		if (dbType.equalsIgnoreCase("ora"))
			dbPort = "1521";
		if (dbType.equalsIgnoreCase("mss"))
			dbPort = "1433";		
		if (dbType.equalsIgnoreCase("SYB"))
			dbPort = "5000";
		}

		// The dbhost value is resolved. An empty or unresolvable host gives an empty string, and
		// the caller's ip is used instead.
		String ipforHostname = getIpforHostname(dbHost);
		if(ipforHostname==null||ipforHostname.length()<=0) {
			ipforHostname = ip;
		}

		// serverType and dbPort are non-empty at this point and the ip falls back to the caller's
		// value, so the map holds all three keys.
		Hashtable<String, String> hashDetails = new Hashtable<String, String>();
		hashDetails.put("ServerType", serverType);
		hashDetails.put("IpAddress", ipforHostname);
		hashDetails.put("DBPort", dbPort);

		return hashDetails;

	}

	/**
	 * Reads the web dispatcher profile through type on Windows or cat on Unix, and returns one
	 * SID,ip pair for each wdisp/system_ line that does not start with #. An OS matching neither
	 * list leaves the result empty.
	 */
	public ArrayList<String> webDispatcherRelationship(String fileName) {
		ArrayList<String> arrList = new ArrayList<String>();
		String str_wd = "";

		ArrayList<String> relationship_wd = new ArrayList<String>();
		String osName = this.egutil.getOSName().toLowerCase();

		String str_sid = "";
		int index = 0;

		if (osName != null) {
			if (osName.startsWith("win") || osName.startsWith("microsoft")
					|| osName.indexOf("win") > 0) {

				// The path is wrapped in double quotes for cmd.
				String cmd = "type \"" + fileName + "\"";
				arrList = this.egutil.getCommandOutputLines(cmd);

			} else if (osName.equalsIgnoreCase("linux")
					|| osName.equalsIgnoreCase("sunos")
					|| osName.equalsIgnoreCase("hp-ux")
					|| osName.equalsIgnoreCase("aix")
					|| osName.equalsIgnoreCase("osf1")
					|| osName.startsWith("sles") || osName.startsWith("rhel")
					|| osName.startsWith("oes")
					|| osName.startsWith("otherlinux")
					|| osName.startsWith("redhat")
					|| osName.startsWith("freebsd")
					|| osName.startsWith("suse") 
					|| osName.startsWith("ubuntu")
					|| osName.startsWith("centos") 
					|| osName.indexOf("linux")>=0
					|| osName.startsWith("aix") || osName.indexOf("aix") > -1
					|| osName.startsWith("vio") || osName.indexOf("vio") > -1) {

				// Single quotes stop the shell from expanding the path, and each embedded quote
				// becomes '\'' so the path stays one literal word.
				String cmd = "cat '" + fileName.replace("'", "'\\''") + "'";
				arrList = this.egutil.getCommandOutputLines(cmd);

			}

		}

		boolean isServer = false;
		boolean isPort = false;
		{
			for (int a = 0; a < arrList.size(); a++) {
				str_wd = arrList.get(a);

				if (!str_wd.startsWith("#")) {
					if (str_wd.indexOf("wdisp/system_") >= 0) {
						String siID = "";
						String mshostID = "";

						// The SID is the three characters after SID=, which must not open the
						// line: SID=ABC gives ABC.
						if (str_wd.indexOf("SID=") > 0) {
							int sidIndex1 = str_wd.indexOf("SID=");
							siID = str_wd.substring(sidIndex1 + 4,sidIndex1 + 7).trim();

						}

						String mshostID1 ="";
						// The MSHOST= value runs to the next comma, so it must be followed by one:
						// MSHOST=h1, MSPORT=8100 gives h1.
						if (str_wd.indexOf("MSHOST=") > 0) {
							int mshostIndex1 = str_wd.indexOf("MSHOST=") + 7;
							int mshostIndex2 = str_wd.indexOf(",",mshostIndex1);
							 mshostID1 = str_wd.substring(mshostIndex1,mshostIndex2).trim();
						}
						if(mshostID1==null || mshostID1.length()<=0) {

							// no message server: take the host of the external server
							if(str_wd.indexOf("EXTSRV=")>=0) {
								if(str_wd.indexOf("EXTSRV=http://")>=0) {
									int mshostIndex1 = str_wd.indexOf("EXTSRV=http://")+14;
								    int mshostIndex2 = str_wd.indexOf(":",mshostIndex1);
								    mshostID1 = str_wd.substring(mshostIndex1,mshostIndex2).trim();
								}
								if(str_wd.indexOf("EXTSRV=https://")>=0) {
									int mshostIndex1 = str_wd.indexOf("EXTSRV=https://")+15;
								    int mshostIndex2 = str_wd.indexOf(":",mshostIndex1);
								    mshostID1 = str_wd.substring(mshostIndex1,mshostIndex2).trim();
								}
							    if(mshostID1.length()>0 && !mshostID1.equalsIgnoreCase("*")) {
							    	mshostID = mshostID1;
							    }
							}
						} else {
							mshostID = mshostID1;
						}


						// A pair such as ABC,X is added only when both the SID and the host are
						// known and the host resolves.
						if(siID!=null && siID.length()>0) {
							if(mshostID!=null && mshostID.length()>0) {
								String ipforHostname = getIpforHostname(mshostID);
								if(ipforHostname!=null && ipforHostname.length()>0) {
									relationship_wd.add(siID+","+ipforHostname);
								}
							}
						}
					}
				}
			}
		}

		return relationship_wd;
	}

	/**
	 * Reads a saprfc.ini-style file through type or cat and returns DEST,ip pairs that link each
	 * destination to its resolved ASHOST or MSHOST value. Values run to the end of the line and
	 * are not trimmed.
	 */
	public ArrayList<String> trexRelationship(String profFileName) {
		ArrayList<String> arrList = new ArrayList<String>();
		String str_trex = "";

		ArrayList<String> relationship_trexsysLst = new ArrayList<String>();
		String osName = this.egutil.getOSName().toLowerCase();

		String str_sid = "";
		int index = 0;

		if (osName != null) {
			if (osName.startsWith("win") || osName.startsWith("microsoft")
					|| osName.indexOf("win") > 0) {

				String cmd = "type \"" + profFileName + "\"";
				arrList = this.egutil.getCommandOutputLines(cmd);

			} else if (osName.equalsIgnoreCase("linux")
					|| osName.equalsIgnoreCase("sunos")
					|| osName.equalsIgnoreCase("hp-ux")
					|| osName.equalsIgnoreCase("aix")
					|| osName.equalsIgnoreCase("osf1")
					|| osName.startsWith("sles") || osName.startsWith("rhel")
					|| osName.startsWith("oes")
					|| osName.startsWith("otherlinux")
					|| osName.startsWith("redhat")
					|| osName.startsWith("freebsd") 
					|| osName.startsWith("suse")
					|| osName.startsWith("ubuntu")
					|| osName.startsWith("centos") 
					|| osName.indexOf("linux")>=0
					|| osName.startsWith("aix") || osName.indexOf("aix") > -1
					|| osName.startsWith("vio") || osName.indexOf("vio") > -1) {

				String cmd = "cat '" + profFileName.replace("'", "'\\''") + "'";
				arrList = this.egutil.getCommandOutputLines(cmd);
			}

		}

		boolean isServer = false;
		boolean isPort = false;
		{
			String destHostName = "";
			String profName = "";
			String sysNum = "";

			for (int a = 0; a < arrList.size(); a++) {
				str_trex = arrList.get(a);

				// a DEST= line starts a new destination block
				if (str_trex.indexOf("DEST=") >= 0) {
					profName = "";
					int destIndex1 = str_trex.indexOf("DEST=") + 5;
					destHostName = str_trex.substring(destIndex1);

				}

				// ASHOST= is checked first on a line; otherwise MSHOST= sets the host.
				if (str_trex.indexOf("ASHOST=") >= 0) {
					int profIndex1 = str_trex.indexOf("ASHOST=") + 7;
					profName = str_trex.substring(profIndex1);
				} else if (str_trex.indexOf("MSHOST=") >= 0){
					int profIndex1 = str_trex.indexOf("MSHOST=") + 7;
					profName = str_trex.substring(profIndex1);
				}

				if (str_trex.indexOf("SYSNR=") >= 0) {
					int sysNumIndex1 = str_trex.indexOf("SYSNR=") + 6;
					sysNum = str_trex.substring(sysNumIndex1);
				}

				// A pair is formed as soon as both values are set: DEST=TRX1 followed by ASHOST=h2
				// gives TRX1,X. Later lines of the same block resolve again, but the contains
				// check keeps a single copy.
				if (destHostName.length() > 0 && profName.length() > 0 ) {

					String ipforHostname = getIpforHostname(profName);

					if(ipforHostname.length()>0) {
							if(relationship_trexsysLst!=null && !relationship_trexsysLst.contains(destHostName + "," + ipforHostname))
								relationship_trexsysLst.add(destHostName + "," + ipforHostname);
					}
				}
			}
		}

		return relationship_trexsysLst;
	}

		/**
		 * Returns a new list without null or zero-length entries. Lines holding only blanks are
		 * kept, and null or empty input gives an empty list.
		 */
		public ArrayList<String> removeEmptyLines(ArrayList<String> aryStrng) {
			ArrayList<String> strng_rtAry = new ArrayList<String>();
			if (aryStrng != null && aryStrng.size() > 0) {
				for (int i = 0; i < aryStrng.size(); i++) {
					String line = aryStrng.get(i);
					if (line != null && line.length() != 0) {
						strng_rtAry.add(line);
					}
				}
			}
			return strng_rtAry;
		}


		/**
		 * Resolves every address of host and keeps the IPv4 ones that are not link-local, loopback
		 * or 0.0.0.0. It then lets getValidIpForGuest choose among them and returns the first
		 * choice, trimmed. A failed lookup or no usable address gives an empty string, never null.
		 */
		private String getIpforHostname(String host) {
			String ipAdderess = "";
			String ipAdd = "";		
			InetAddress[] ipAddresses = null;
			AgentDiscoveryHelper adh = new AgentDiscoveryHelper();
			try { 
				ipAddresses =InetAddress.getAllByName(host);
			} catch (Exception e) {		
			}
				if (ipAddresses != null && ipAddresses.length>0) {
					for (int i = 0; i < ipAddresses.length; i++) {
						InetAddress inetAdress = ipAddresses[i];
						String hostAddress = inetAdress.getHostAddress();

						if (hostAddress != null && hostAddress.length()>0) {
							// link-local, IPv6, loopback and unspecified addresses are skipped
							if (!hostAddress.startsWith("169.254") && hostAddress.indexOf(":")<0) {
								if (!hostAddress.startsWith("127.") && !hostAddress.equals("0.0.0.0")) {
									// Joins the kept addresses with a leading space each, so two
									// addresses A and B give " A B".
									ipAdderess = ipAdderess + " " + hostAddress;
								}
							}
						}
					}

				}

				ArrayList <String>ipAdderess2Ary=null;
				if (ipAdderess != null && ipAdderess.length() > 0) {
					// Only the first entry returned is used.
					ipAdderess2Ary = adh.getValidIpForGuest(ipAdderess,false);	    				
					if(ipAdderess2Ary!=null && ipAdderess2Ary.size()>0){
						ipAdd = ipAdderess2Ary.get(0).trim();
					} 				
				}

			return ipAdd;
		}

	}
