/*
 * Answers agent handshake requests: the body carries Java-serialized strings (a class name, an
 * address string, an optional uid and, on first-time requests, a debug setting), and the reply is
 * three serialized Booleans unless an exception cuts it short. Along the way it updates the agent
 * debug and output-status ini file and clears control entries for the address. It then checks
 * whether the address matches a configured target, directly or through the ip-nick map. Unmatched
 * agents are recorded as unmanaged, either locally or by an HTTP post to the primary manager.
 * After replying, related addresses are stored as one virtual entry; agentInfo and isSslDone are
 * static and shared by all requests.
 */
package com.eg;

import com.zenrero.util.StringUtils;
import com.sun.net.ssl.internal.ssl.Provider;

import zenrero.EgUIUtils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.servlet.GenericServlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class EgLicenseServlet extends GenericServlet {

	/**
	 * Component name passed to EgAgentInfo and EgDiscInfo.
	 */
	private static String whoami = "manager";

	/**
	 * Shared by every request; isSectionFound calls checkForUpdate on it before reading
	 * targetNames.
	 */
	private static EgAgentInfo agentInfo = new EgAgentInfo(whoami);

	private boolean isRemoteEnabled = false;

	/**
	 * Set once doTheSsl has run, so later calls to informToPrimaryUnmanagedAgents skip the
	 * provider and default-factory setup.
	 */
	private static boolean isSslDone = false;

	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		if (!EgInstallInfo.isInstalled)
			return;
	}

	/**
	 * Opens the error file in append mode on each call and writes one line of date, severity,
	 * mname and message; if the file cannot be opened the message is dropped after a note on
	 * stderr.
	 */
	public void logToErrorFile(String severity, String mname, String m) {

		PrintWriter pw = null;
		String dateString = (new EgDateInfo()).egetDate(false);
		try {
			pw = new PrintWriter(new FileWriter(EgConfigInfo.egMgrErrorFile,
					true));
		} catch (Exception e) {
			System.err.println("Cannot open log file ");
			return;
		}
		pw.println(new String(dateString + " " + severity + " " + mname + " "
				+ m));
		pw.close();
	}

	public void service(ServletRequest request, ServletResponse response)
			throws ServletException, IOException {

		// Before installation, requests get no response body at all.
		if (!EgInstallInfo.isInstalled)
			return;

		ObjectOutputStream out = null;
		ObjectInputStream in = null;
		String uid = null;
		boolean isIpV6 = false;
		boolean isPrimary = false;
		String primaryManagerIp = "";

		// Cluster role and primary address are read up front so isSectionFound can decide where to
		// report an unmanaged agent.
		if (EgInstallInfo.isClusterSupported) {
			EgManagersIniForManager managers = EgManagersIniForManager
					.getInstance();
			isPrimary = managers.isPrimaryManager();
			primaryManagerIp = managers.getPrimaryManagerIP();
		}
		try {
			in = new ObjectInputStream(request.getInputStream()) {
				// Only java.lang.String may be deserialized; any other class, String arrays
				// included, raises InvalidClassException, which lands in the outer catch.
				protected Class resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					if (!String.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(),
								"Unexpected class in request");
					}
					return super.resolveClass(desc);
				}
			};
			out = new ObjectOutputStream(response.getOutputStream());

			String clazzName = (String) in.readObject();
			String ipstr = (String) in.readObject();
			try {
				// A missing or unreadable uid leaves uid null instead of failing the request.
				uid = (String) in.readObject();
			} catch (Exception e) {
				uid = null;
			}
			// isFirstTime comes from a request parameter, not from the serialized body.
			String isFirstTime = request.getParameter("isFirstTime");

			// read the parameter isDebugEnabled param and take appropriate
			// action
			if (ipstr != null && isFirstTime != null
					&& isFirstTime.equalsIgnoreCase("true")) {
				try {
					String isDebugEnabled = null;
					try {
						// The fourth object is read only on first-time requests; any read failure
						// leaves it null and skips the whole debug block.
						isDebugEnabled = (String) in.readObject();
					} catch (Exception e) {

					}
					// The setting must look like name=value with '=' not first, and the value
					// "dummy" is ignored; for example "debug=yes" gives valueN "yes".
					if (isDebugEnabled != null
							&& isDebugEnabled.indexOf("=") > 0
							&& !isDebugEnabled.endsWith("=dummy")) {
						String sep = ":";
						// Timestamps in AGENT_DEBUG_OPERATION_DISABLED older than this many
						// milliseconds are purged on this request.
						long lDisabledExpiryMillis = 50065408L;
						String lookupOnIp = ipstr;
						// for ipv6 entries only the part after the "~#"
						// marker is used
						if (ipstr.indexOf(EgInstallInfo.ipV6Identifier) >= 0) {
							lookupOnIp = lookupOnIp.substring(lookupOnIp
									.indexOf("~#") + 2);
						}
                        String valueN = null;
						long newTime = System.currentTimeMillis();
						valueN = isDebugEnabled.substring(isDebugEnabled
								.indexOf("=") + 1);
						String egMgrDebugEnabledFile = EgInstallInfo
								.getInstallDir()
								+ "/manager"
								+ "/config/eg_agentoutputstatus.ini";
						IniFile agentDebugEnabledIni = new IniFile(
								egMgrDebugEnabledFile);
						// Variable names and values are paired by index, so the i-th value is
						// taken as the timestamp of the i-th variable.
						String[] ips = agentDebugEnabledIni
								.getVariables("AGENT_DEBUG_OPERATION_DISABLED");
						Vector values = agentDebugEnabledIni
								.getAllValues("AGENT_DEBUG_OPERATION_DISABLED");
						String value = null;
						long oldTime;
						Vector toBeDeletedIps = new Vector();
						if (ips != null) {
							for (int i = 0; i < ips.length; i++) {
								try {
									String currentIp = ips[i];
									value = (String) values.get(i);
									// Blank values are skipped, and an unparsable value is caught
									// and skipped, so one bad entry does not stop the purge.
									if (value != null
											&& value.trim().length() == 0)
										continue;
									oldTime = Long.parseLong(value.trim());
									if (System.currentTimeMillis() - oldTime > lDisabledExpiryMillis) {
										toBeDeletedIps.add(currentIp);
									}
								} catch (Exception ex) {
									continue;
								}
							}
						}
						// True when the agent already has a non-empty disabled timestamp; that
						// entry is deleted below and rewritten with the current time only if the
						// new value is true-like.
						boolean isIPPresentANdToBeCleared = (agentDebugEnabledIni
								.getValue(
										"AGENT_DEBUG_OPERATION_DISABLED",
										lookupOnIp)
								.length() > 0);
						boolean ipsTobeClearedNotEmpty = !toBeDeletedIps
								.isEmpty();
						boolean currentEntryValueToTrueORYes = false;
						// Accepted true spellings, in any case, are true, t, yes and y; anything
						// else counts as false.
						currentEntryValueToTrueORYes = (valueN
								.equalsIgnoreCase("true")
								|| valueN.equalsIgnoreCase("t") || valueN
								.equalsIgnoreCase("yes") || valueN
								.equalsIgnoreCase("y"));

						boolean changeOutputStatusValue = false;

						// The output status is compared with the target "Yes" or "No". For
						// example, valueN "y" with status "Yes" needs no status change, yet the
						// true-like value still forces a write of a fresh timestamp.
						String currentOutputStatusValue = agentDebugEnabledIni
								.getValue("AGENT_OUTPUT_STATUS", ipstr);

						if (currentEntryValueToTrueORYes) {
							if (!currentOutputStatusValue.equals("Yes")) {
								changeOutputStatusValue = true;
							}
						} else {
							if (!currentOutputStatusValue.equals("No")) {
								changeOutputStatusValue = true;
							}
						}
						// The file is rewritten only when there is something to purge, an old
						// entry to clear, a fresh timestamp to set, or a status that differs.
						if (ipsTobeClearedNotEmpty || isIPPresentANdToBeCleared
								|| currentEntryValueToTrueORYes
								|| changeOutputStatusValue) {
							IniFile confDebugFileSync = null;
							// Changes go through the EgConfigFilesSync instance for this path, not
							// the IniFile read above; it is saved and then released.
							confDebugFileSync = EgConfigFilesSync
									.getInstance(egMgrDebugEnabledFile);
							if (ipsTobeClearedNotEmpty) {
								confDebugFileSync.deleteValues(
										"AGENT_DEBUG_OPERATION_DISABLED",
										toBeDeletedIps);
							}
							// Deleting before setValue makes a true-like value replace the old
							// timestamp; a false-like value leaves the agent with no disabled
							// entry.
							if (isIPPresentANdToBeCleared) {
								confDebugFileSync
								.deleteValue(
									"AGENT_DEBUG_OPERATION_DISABLED",
									lookupOnIp);
							}
							if (currentEntryValueToTrueORYes) {
								confDebugFileSync
										.setValue(
												"AGENT_DEBUG_OPERATION_DISABLED",
												lookupOnIp,
												String.valueOf(newTime));
								if (changeOutputStatusValue) {
									writeOutputStatus(confDebugFileSync,
											lookupOnIp, "Yes");
								}
							} else {
								if (changeOutputStatusValue) {
									writeOutputStatus(confDebugFileSync,
											lookupOnIp, "No");
								}
							}
							confDebugFileSync.saveFile();
							EgConfigFilesSync
							.releaseInstance(confDebugFileSync);
						}
					}
				} catch (Exception ex) {
					// Failures here are only printed, so the handshake reply is still sent.
					ex.printStackTrace();
				}
			}
			// Control and subject entries are cleared for the full address string, before the IPv6
			// prefix is stripped.
			if (ipstr != null) {
				EgControlInfo inf = new EgControlInfo("manager");
				inf.deleteCurrentControl(ipstr);
				inf.deleteSubject(ipstr);
			}
			// isIpV6 selects "^" tokenizing in isSectionFound and ipV6Identifier as the separator
			// in writeToFile.
			if (ipstr != null
					&& ipstr.startsWith(EgInstallInfo.ipV6Identifier)) {
				isIpV6 = true;
				ipstr = ipstr.substring(EgInstallInfo.ipV6Identifier.length());
			}
			// A null class name is answered with three false values.
			if (clazzName == null) {
				out.writeObject(new Boolean(false));
				out.writeObject(new Boolean(false));
				out.writeObject(new Boolean(false));
				out.flush();
				in.close();
				out.close();
			} else {
				boolean isOffered = true;
				if (isOffered) {
					// write the result message
					Hashtable ipNickHashtable = new EgDiscInfo(whoami)
							.getIpNickMap();

					// The first Boolean, true, marks the request as accepted.
					out.writeObject(new Boolean(true));
					// this ip is got from agent scan ini need not check in
					// eg_ip_nick file
					boolean isSectionFound = isSectionFound(ipstr,
							ipNickHashtable, isIpV6,
							EgInstallInfo.isClusterSupported, isPrimary,
							primaryManagerIp);
					// Restart time is recorded only for first-time handshakes from agents that
					// matched a target.
					if (ipstr != null && isFirstTime != null
							&& isFirstTime.equalsIgnoreCase("true")
							&& isSectionFound) {
						EgDateInfo ladrInfo = new EgDateInfo();
						long nCurTime = ladrInfo.egetUTCDate();

						// The primary role is queried again here; a primary records locally
						// through EgMetaThread, and any other manager hands the time to
						// TransmitInfosToAllSMs.
						if (EgInstallInfo.isClusterSupported) {
							EgManagersIniForManager managers = EgManagersIniForManager
									.getInstance();
							boolean primaryDownTemp = managers
									.isPrimaryManager();
							if (primaryDownTemp) {
								EgMetaThread.updateAgentRestartInfo(ipstr, ""
										+ nCurTime);
							} else {
								updateToOtherManagers(ipstr, "" + nCurTime);

							}
						} else {
							EgMetaThread
									.updateAgentRestartInfo(ipstr, "" + nCurTime);
						}
					}
					out.writeObject(new Boolean(isSectionFound));
					// The third Boolean comes from EgUIUtils.verifyUID on the uid, which may be
					// null.
					boolean isValidUID = EgUIUtils.verifyUID(uid);
					out.writeObject(new Boolean(isValidUID));
					out.flush();
					in.close();
					out.close();
					// Runs after the streams are closed, so the agent has its reply before the
					// virtual entry is stored.
					writeToFile(ipstr, ipNickHashtable, isIpV6);
				} else {
					out.writeObject(new Boolean(false));
					out.writeObject(new Boolean(false));
					out.writeObject(new Boolean(false));
					out.flush();
					in.close();
					out.close();
				}
			}
		} catch (Exception ee) {
			// On any failure the reply may be partial; both streams are closed and close errors
			// are ignored.
			ee.printStackTrace();
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Packs ["AgentRestartedTime", [address, time]] and passes it to
	 * TransmitInfosToAllSMs.setData; errors are swallowed so the request carries on.
	 */
	private void updateToOtherManagers(String ipNameStr, String currentTime) {
		try {
			Vector argument = new Vector();
			argument.add(ipNameStr);
			argument.add(currentTime);

			TransmitInfosToAllSMs refs = TransmitInfosToAllSMs.getInstance();
			Vector inData = new Vector();
			inData.add("AgentRestartedTime");
			inData.add(argument);

			refs.setData(inData);
		} catch (Exception e) {

		}
	}

	/**
	 * Compares each address token, ignoring case, with agentInfo.targetNames. If none match and
	 * automatic ip-name checking is on, it looks each token up in the ip-nick map and compares the
	 * nick value (one name, or several separated by colons) with the targets. An unmatched agent
	 * is reported as unmanaged, to the primary on a non-primary cluster member and locally
	 * otherwise, and a line is logged. An empty token list returns false without reporting.
	 */
	private boolean isSectionFound(String ipstr, Hashtable ipNickHashtable,
			boolean isIpV6, boolean isClusterSupported,
			boolean isPrimaryManager, String primaryManagerIP) {

		boolean isSectionFound = false;

		UnmanagedAgentsInfo managedAgentInfo = new UnmanagedAgentsInfo();
		String[] tmpIpToken = tokenizeAddresses(ipstr, isIpV6);
		if (tmpIpToken == null || tmpIpToken.length == 0) {
			return isSectionFound;
		}
		agentInfo.checkForUpdate();
		String[] targets = agentInfo.targetNames;
		// Lowercased targets let indexOf match without regard to case.
		ArrayList list = new ArrayList();
		for (int i = 0; i < targets.length; i++) {
			list.add(targets[i].toLowerCase());
		}
		for (int i = 0; i < tmpIpToken.length; i++) {
			if (list.indexOf(tmpIpToken[i].toLowerCase()) >= 0) {
				isSectionFound = true;
				break;
			}
		}
		if (isSectionFound)
			return isSectionFound;
		/*
		 * If section found in eg_ip_nick.ini return else inform to managers
		 * unmanaged agents section
		 */
		boolean autoIpNameCheck = new EgServicesInfo("manager")
				.autoIpNameCheck();
		String tmpVal = null;
		/*
		 * If autoipnamecheck is not enabled and if not found info to
		 * sm_unmanaged_agent.ini file
		 * 
		 * return false;
		 */
		if (!autoIpNameCheck) {
			// With automatic checking off, the nick map is never consulted.
			if (isClusterSupported && (!isPrimaryManager)) {
				informToPrimaryUnmanagedAgents(ipstr, primaryManagerIP);
			} else {
				managedAgentInfo.setAgentDetail(ipstr);
			}
			logToErrorFile("INFO", "eG Manager", "No section found"
					+ " for agent with IPstr=" + ipstr);
			return isSectionFound;
		}
		// copy keys and values to arraylist

		ArrayList keysList = new ArrayList();
		// Parallel lists map a lowercase match back to the original key, because Hashtable.get is
		// case-sensitive; token "Host1" matched at position 3 in alKeysLowerCase is looked up as
		// keysList.get(3).
		ArrayList alKeysLowerCase = new ArrayList();

		if (ipNickHashtable != null) {
			for (Enumeration keysEnum = ipNickHashtable.keys(); keysEnum
					.hasMoreElements();) {
				String key = (String) keysEnum.nextElement();
				keysList.add(key);
				alKeysLowerCase.add(key.toLowerCase());
			}
		}

		for (int i = 0; i < tmpIpToken.length; i++) {
			if (ipNickHashtable != null) {
				int pos = alKeysLowerCase.indexOf(tmpIpToken[i].toLowerCase());
				if (pos != -1) {
					String val = (String) ipNickHashtable.get((String) keysList
							.get(pos));
					if (val != null && (!(val.equals("")))) {
						tmpVal = val.toLowerCase();
						// A value such as "a:b" is split into "a" and "b", and either one matching
						// a target sets the flag; later tokens cannot clear it.
						if (tmpVal.indexOf(":") >= 0) {
							StringTokenizer st = new StringTokenizer(tmpVal,
									":");
							while (st.hasMoreTokens()) {
								int pos1 = list.indexOf(st.nextToken()
										.toLowerCase());
								if (pos1 >= 0) {
									isSectionFound = true;

									break;
								}
							}
						} else {
							int pos1 = list.indexOf(tmpVal);
							if (pos1 >= 0) {
								isSectionFound = true;

								break;
							}
						}
					}
				}
			}
		}

		if (isSectionFound)
			return isSectionFound;

		// inform to primary manager

		if (isClusterSupported && (!isPrimaryManager)) {
			informToPrimaryUnmanagedAgents(ipstr, primaryManagerIP);
		} else {
			managedAgentInfo.setAgentDetail(ipstr);
		}

		logToErrorFile("INFO", "eG Manager", "No section found"
				+ " for agent with IPstr=" + ipstr);

		return isSectionFound;

	}

	public String[] tokenizeAddresses(String addrs, boolean isIpv6) {

		StringTokenizer tokens = null;
		if (isIpv6) {

			tokens = new StringTokenizer(addrs, "^");
		} else {
			tokens = new StringTokenizer(addrs, ":");
		}

		int cnt = tokens.countTokens();
		if (cnt < 1)
			return null;

		String tmpAdds;

		ArrayList list = new ArrayList();
		for (int i = 0; i < cnt; i++) {
			if (i != (cnt - 1)) {
				list.add(tokens.nextToken().trim());
			} else {
				tmpAdds = tokens.nextToken().trim();
				if (tmpAdds.indexOf(":") < 0) {
					list.add(tmpAdds);
				} else {
					StringTokenizer st = new StringTokenizer(tmpAdds, ":");
					while (st.hasMoreTokens()) {
						list.add(st.nextToken());
					}
				}
			}
		}
		String tmpIps[] = new String[list.size()];
		for (int i = 0; i < tmpIps.length; i++) {
			tmpIps[i] = (String) list.get(i);
		}
		return tmpIps;
	}

	private void writeToFile(String ipstr, Hashtable ipNickHashtable,
			boolean isIpV6) {

		String entryStr = "";
		ArrayList list = new ArrayList();
		String tmpStr = null;
		String sep;
		if (isIpV6) {
			sep = EgInstallInfo.ipV6Identifier;
		} else {
			sep = ":";
		}
		// StringTokenizer treats each character of sep as a delimiter, not the whole string.
		StringTokenizer st = new StringTokenizer(ipstr, sep);
		while (st.hasMoreTokens()) {
			tmpStr = st.nextToken();
			if (list.indexOf(tmpStr) < 0)
				list.add(tmpStr);
			if (isIpAddress(tmpStr)) {
				if (ipNickHashtable != null) {
					String nickStr = (String) ipNickHashtable.get(tmpStr);
					if (nickStr != null) {
						StringTokenizer st1 = new StringTokenizer(nickStr, sep);
						int counter = st1.countTokens();
						for (int i = 0; i < counter; i++) {
							nickStr = st1.nextToken();

							if (list.indexOf(nickStr) < 0)
								list.add(nickStr);
						}
					}
				}
			}
		}
		// A single-name address produces no virtual entry.
		if (list.size() > 1) {
			for (int i = 0; i < list.size(); i++) {
				entryStr = entryStr + (String) list.get(i) + ",";
			}
			entryStr = entryStr.substring(0, entryStr.length() - 1);

			EgVirtualInfo vinfo = new EgVirtualInfo(true);
			vinfo.checkForUpdate();
			vinfo.addEntry(entryStr, entryStr);
			vinfo = null;

		}
		list = null;
		tmpStr = null;
	}

	public boolean isIpAddress(String st) {

		StringTokenizer stator = new StringTokenizer(st, ".");
		if (stator.countTokens() != 4)
			return false;

		int count = stator.countTokens();
		for (int i = 0; i < count; i++) {
			try {
				int vall = Integer.parseInt(stator.nextToken());
				if ((vall > 255) || (vall < 0))
					return false;
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Records the current UTC time under AGENT_RESTARTED_TIME, keyed by the full ipNameStr. If a
	 * matching entry is found, the entry keyed by ipNameStr itself is deleted first. Existing
	 * names are read from a plain IniFile, but the write goes through the synced instance, which
	 * is saved and then released.
	 */
	public void setAgentRestartedTime(String ipNameStr) {
		String tmpIpName = ipNameStr.toLowerCase();
		String tmpIpName2 = ":" + ipNameStr.toLowerCase() + ":";
		String[] tmpElements = StringUtils.getTokens(ipNameStr, "^");

		String pos = null;
		String agRestartFName = EgInstallInfo.getInstallDir()
				+ "/manager" + "/config/eg_agent_restart_time.ini";
		IniFile tmpFile = new IniFile(agRestartFName);
		String tmpAgents[] = tmpFile.getVariables("AGENT_RESTARTED_TIME");

		if (tmpAgents != null) {
			for (int i = 0; i < tmpAgents.length; i++) {
				if (tmpAgents[i].toLowerCase().equalsIgnoreCase(tmpIpName)) {
					pos = ipNameStr;
					break;
				} else {
					for (int k = 0; k < tmpElements.length; k++) {
						int pos2 = tmpIpName2.indexOf(":"
								+ tmpElements[k].toLowerCase() + ":");
						if (pos2 > -1) {
							pos = ipNameStr;
							break;
						}
					}

				}
			}
		}
		EgDateInfo ladrInfo = new EgDateInfo();
		long nCurTime = ladrInfo.egetUTCDate();
		StringBuffer buff = new StringBuffer();
		buff.append(nCurTime);

		IniFile egIniFile = EgConfigFilesSync.getInstance(agRestartFName);
		if (pos != null) {
			egIniFile.deleteValue("AGENT_RESTARTED_TIME", pos);
		}
		egIniFile.setValue("AGENT_RESTARTED_TIME", ipNameStr, buff.toString());
		egIniFile.saveFile();
		EgConfigFilesSync.releaseInstance(egIniFile);
		buff.setLength(0);
		buff = null;
	}

	/**
	 * Only updates the synced file in memory; the caller saves and releases it.
	 */
	private void writeOutputStatus(IniFile confDebugFileSync, String ipStr,
			String newValueToBeSet) {
		confDebugFileSync.setValue("AGENT_OUTPUT_STATUS", ipStr, newValueToBeSet);
	}

	/**
	 * Reports the given agent as unmanaged to the manager configured under
	 * managerIp in eg_managers.ini. Returns true only if that manager answers
	 * with "true"; a timeout, a non-200 code, an empty answer or an error
	 * gives false.
	 * 
	 * @param ipStr
	 * @param managerIp
	 * @return
	 */
	private boolean informToPrimaryUnmanagedAgents(String ipStr, String managerIp) {
		boolean isUserAuthentication = false, isProxyExists = false, encryption = false, ssl = false;
		String url;
		String natIP = null;
		String proxyHost = null;
		String proxyPort = null;
		String proxyUName = null;
		String proxyPwd = null;

		IniFile out = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_managers.ini");
		// Settings come from the section named managerIp, and flags are parsed with Boolean, so
		// only "true" in any case enables one.
		isUserAuthentication = new Boolean(out.getValue(managerIp,
				"authentication")).booleanValue();
		isProxyExists = new Boolean(out.getValue(managerIp, "proxy"))
				.booleanValue();
		ssl = new Boolean(out.getValue(managerIp, "ssl")).booleanValue();
		encryption = new Boolean(out.getValue(managerIp, "encryption"))
				.booleanValue();
		url = out.getValue(managerIp, "url");
		proxyHost = out.getValue(managerIp, "proxyHost");
		proxyPort = out.getValue(managerIp, "proxyPort");
		proxyUName = out.getValue(managerIp, "proxyUser");
		proxyPwd = out.getValue(managerIp, "proxyPassword");
		natIP = out.getValue(managerIp, "natUrl");
		// SSL defaults are installed for the whole process the first time an ssl-enabled manager
		// is contacted.
		if ((!isSslDone) && ssl) {
			doTheSsl();
			isSslDone = true;
		}

		// natUrl replaces url only when isValidUrl can reach its host within its probe timeout.
		if (isValidUrl(natIP)) {
			url = natIP;
		}

		HttpURLConnection connection = null;
		String reason = null;
		boolean isReachable = true;
		try {
			// The servlet name is appended directly, so url must end with "/".
			String urlString = url + "com.eg.ClusterController";
			URL urlObj = new URL(urlString);
			if (isProxyExists) {
				connection = (HttpURLConnection) urlObj.openConnection(new Proxy(
						Proxy.Type.HTTP, new InetSocketAddress(proxyHost,
								Integer.parseInt(proxyPort.trim()))));
			} else {
				connection = (HttpURLConnection) urlObj.openConnection();
			}
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			connection.setDefaultUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/octet-stream;charset=UTF-8");
			// The Basic Proxy-Authorization header is sent only with a proxy, with authentication
			// enabled and with both credentials present.
			if (isProxyExists && isUserAuthentication && proxyUName != null && proxyPwd != null) {
				String newValue = encode(proxyUName, proxyPwd);
				connection
						.setRequestProperty("Proxy-Authorization", newValue);
			}
			connection.connect();
			ObjectOutputStream aOut = new ObjectOutputStream(connection
					.getOutputStream());
			// The body is two serialized strings, the command and then the address.
			aOut.writeObject("setAgentDetail");
			aOut.writeObject(ipStr);
			aOut.flush();
			aOut.close();
			ConnectionThread ct = new ConnectionThread(connection, true);
			int rc = 0;
			ArrayList talData = null;
			// ct.code and ct.data are read only after checkForTimeout reports the thread done.
			isReachable = checkForTimeout(ct);
			if (isReachable) {
				rc = ct.code;
				talData = ct.data;
			}

			connection.disconnect();
			connection = null;
			if (!isReachable) {
				reason = "Time out";
				return false;
			} else if (rc != 200) {
				reason = "Invalid http code=" + rc;
				return false;
			} else if (talData == null || talData.size() == 0) {
				reason = "null or 0 length list received";
				return false;
			}
			try {
				// Only the first list element is checked; a non-String or any value other than
				// "true" yields false.
				String str = (String) talData.get(0);
				if (str != null && str.equalsIgnoreCase("true")) {
					return true;
				}
			} catch (Exception ee) {
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (connection != null)
					connection.disconnect();
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Method to encode the user name and password in base64 form. The string
	 * that needs to be encoded should contain 'user name' and 'password'
	 * separated by a colon.
	 */
	private static String encode(String userName, String password) {
		String userNamePassword = userName + ":" + password;
		return "Basic " + Base64Coder.encodeString(userNamePassword);
	}

	/**
	 * Does the SSL related stuff.
	 */
	private static void doTheSsl() {
		/**
		 * Creates an instance of SunJSSE provider and adds it to the currently
		 * running Java Virtual Machine as a static security provider.
		 */
		Security.addProvider(new Provider());

		/**
		 * Specifies the class names of protocol handlers to be used to resolve
		 * the requested protocol
		 */
		System.setProperty("java.protocol.handler.pkgs",
				"com.sun.net.ssl.internal.www.protocol");
		try {
			/**
			 * Represents an X509 trust manager for X.509 certificate based trust
			 * decisions. The MyX509TrustManager is used in TrustManager array
			 * passed as second parameter shown below in SSLContext.init()
			 */

			MyX509TrustManager x509TrustManager = new MyX509TrustManager();
			KeyManager keyManagers[] = null;
			TrustManager trustManagers[] = { x509TrustManager };
			/**
			 * getInstance(String pProtocol)-Returns a SSLContext object that
			 * implements the specified pProtocol
			 * init(KeyManager[] km, TrustManager[] tm, SecureRandom
			 * secureRandom)-Initializes this context.
			 * setDefaultSSLSocketFactory(sslContext.getSocketFactory())-Sets
			 * the default SSLSocketFactory object for new instances of
			 * HttpsURLConnection.
			 * setDefaultHostnameVerifier(HostnameVerifier hostnameVerifier)-Sets
			 * the default host name verifier for new instances of
			 * HttpsURLConnection.
			 */
			SSLContext sslContext = SSLContext.getInstance("SSL");
			// The default socket factory and hostname verifier apply to every HttpsURLConnection
			// created afterwards in this JVM.
			sslContext.init(keyManagers, trustManagers, new SecureRandom());
			HttpsURLConnection
					.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected boolean isValidUrl(String conUrl) {

		if (conUrl == null || conUrl.equals("")
				|| conUrl.trim().equalsIgnoreCase("none"))
			return false;

		StringTokenizer tok = new StringTokenizer(conUrl, "/:");
		String hostName = null;
		int portNo = 0;
		int totalCnts = tok.countTokens();
		if (totalCnts != 5)
			return false;
		String protocol = tok.nextToken();
		hostName = tok.nextToken();
		String no = tok.nextToken();
		portNo = Integer.parseInt(no);
		int timeOut = 2 * 1000;
		HelperThread ht = new HelperThread(hostName, portNo, timeOut);

		// Sleeps 5, 10, 20 and so on, for elapsed times 5, 15, 35 up to 1275; the last sleep is
		// cut to 725, so the probe gives up at exactly 2000 ms.
		long interval = 5;
		long time = 0;

		do {
			suspendForPeriod(interval);
			if (ht.done)
				return ht.status;
			time += interval;

			// check for timeout
			if (time >= timeOut) {
				ht.interrupt();
				Thread.currentThread().yield();
				ht = null;
				return false;
			}

			// compute sleep interval using binary exponential backoff
			if (timeOut - time < interval * 2)
				interval = timeOut - time;
			else
				interval *= 2;
		} while (interval > 0);

		ht.interrupt();
		Thread.currentThread().yield();
		ht = null;
		return false;

	}

	/**
	 * An interrupt just ends the sleep early.
	 */
	private static void suspendForPeriod(long delta) {
		try {
			Thread.sleep(delta);
		} catch (InterruptedException ignore) {
		}
	}

	/**
	 * Polls every 250 ms for up to half of getResponseCodeTimeout. With a half-timeout of 1100 it
	 * sleeps four times for 250 ms, then once for 100 ms, and returns false at 1100 if the thread
	 * is still not done.
	 */
	private static boolean checkForTimeout(ConnectionThread ct) {

		new EgConfigInfo("manager");
		long timeOut = EgConfigInfo.getResponseCodeTimeout / 2;

		long interval = 250;
		long time = 0;

		do {
			suspendForPeriod(interval);
			if (ct.done)
				return true;
			time += interval;

			// check for timeout
			if (time >= timeOut) {
				ct.interrupt();
				Thread.currentThread().yield();
				// The thread is interrupted and then stopped, so a blocked read does not stay
				// behind.
				ct.stop();
				return false;
			}

			// shorten the last interval so that it ends at the timeout
			if (timeOut - time < interval)
				interval = timeOut - time;
		} while (interval > 0);

		return false;
	}
}
