/*
 * Reports, for the hosts known to the manager, whether a monitoring agent is installed and
 * running, by joining configured host names with the latest measurement times in the measure_last
 * table. getServerList serves the command-line path through main: it takes the hosts of one server
 * type from EgDiscInfo, runs a query built by the M adapter through ReporterBean, and judges
 * running by a 30-minute age limit. The getAgentList and getAgentListNew family instead match
 * measurement hosts against a caller's configured list, either by querying directly or by working
 * on the host/time pairs that getAgentListFromDB returns. Database adapters and result sets are
 * kept in instance fields that these methods share.
 */
package com.eg;

import com.zenrero.util.StringUtils;

import zenrero.EgDbAdapterM;
import zenrero.EgDbAdapterTypeM;
import zenrero.EgDbAdapterTypeUI;
import zenrero.EgDbAdapterUI;
import zenrero.ReporterBean;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Every method that touches the database takes its adapter with EgDbAdapterTypeM.getObject or
 * EgDbAdapterTypeUI.getObject and hands it back with releaseObject, on both the success path and
 * the failure path.
 */
public class EgServerList {

	/**
	 * Borrowed in getServerList, where it only builds the SQL text; the query itself runs through
	 * rb.
	 */
	EgDbAdapterM egDb;
	/**
	 * Borrowed by the methods that query measure_last directly, and released again before each of
	 * them returns.
	 */
	EgDbAdapterUI egDb1;
	/**
	 * Identity passed to every helper built in the constructor; the agent-list methods create
	 * EgAgentInfo with the same "manager" text.
	 */
	private String whoami = "manager";
	EgDiscInfo discInfo;
	EgDateInfo dateInfo;
	EgConfigInfo configInfo;
	EgSpecsInfo specsInfo;
	ReporterBean rb;
	/**
	 * Shared by every query method: each one reassigns it, and the catch blocks close whatever
	 * result set it last held.
	 */
	ResultSet rs;
	String query;
	/**
	 * Age limit in milliseconds for getServerList: 5 * 60 * 1000 * 6 = 1,800,000 ms, i.e. 30
	 * minutes. A host whose latest measurement is older than this is reported Installed but Not
	 * Running. The int product 300,000 fits before the final long multiplication.
	 */
	long agentRunningPeriod = 5 * 60 * 1000 * 6L;

	/**
	 * Expects the server type as the first argument; an empty argument array throws
	 * ArrayIndexOutOfBoundsException. Prints one host:installed:running line per host, or nothing
	 * when getServerList returns null.
	 */
	public static void main(String[] args1) {
		EgServerList egServerList = new EgServerList();
		String serverType = args1[0];

		String agentType = egServerList.getAgentType(serverType);
		String[] serverList = egServerList.getServerList(serverType,
				agentType);
		if (serverList != null) {
			for (int i = 0; i < serverList.length; i++) {
				System.out.println(serverList[i]);
			}
		}
	}

	/**
	 * The four info helpers are built here, before any method runs. rb is the only connection
	 * getServerList uses, while the agent-list methods use UI adapters instead.
	 */
	public EgServerList() {
		discInfo = new EgDiscInfo(whoami);
		dateInfo = new EgDateInfo();
		configInfo = new EgConfigInfo(whoami);
		specsInfo = new EgSpecsInfo(whoami);
		rb = new ReporterBean();
	}

	/**
	 * Reports success only when setConnection answers "CONNECTED" in any letter case; null or any
	 * other text counts as failure.
	 */
	public boolean getConnection() {
		String str = "";
		str = rb.setConnection();
		if (str != null && str.equalsIgnoreCase("CONNECTED")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Classifies the agent for a server type from its tests. It returns "Undefined" when the spec
	 * has no tests (null or empty) and "Internal Agent" as soon as one test is internal for that
	 * type; otherwise it returns "External Agent". For example, tests [A, B] with only B internal
	 * return "Internal Agent" once B is checked.
	 */
	public String getAgentType(String serverType) {
		String[] externalTests = null;
		externalTests = specsInfo.getTestsForServer(serverType);

		if (externalTests != null && externalTests.length != 0) {
			for (int j = 0; j < externalTests.length; j++) {
				if (specsInfo.isTestInternal(externalTests[j], serverType)) {
					return "Internal Agent";
				}
			}
		} else {
			return "Undefined";
		}
		return "External Agent";
	}

	/**
	 * Builds one "host:installed:running" line per host of the type, in the order getServerDetails
	 * returns them. Returns null when the type has no hosts, when there are no external tests, or
	 * when rb cannot connect. A failing query is logged and the method still goes on with whatever
	 * rows were read, so the missing hosts then show Not Installed.
	 */
	public String[] getServerList(String serverType,String agentType) {
		String[] serverDetails = getServerDetails(serverType);
		if (serverDetails == null || serverDetails.length == 0) {
			return null;
		}else{
			String[] displayServers = new String[serverDetails.length];
		String[] externalTests = specsInfo.getExternalTests();

		// This check runs before an adapter or connection is taken, so returning here leaves
		// nothing to release.
		if (externalTests == null || externalTests.length == 0) {
			return null;
		}
		
		// The adapter must be released on both the connected and the failed-connection branch,
		// which is why releaseObject appears twice below.
		egDb = EgDbAdapterTypeM.getObject();
		if (getConnection()) {
			
			// These two lists run in parallel: index k of msmtTimeList holds the column-1 time for
			// the host in column 2 of the same row.
			ArrayList<String> hostList = new ArrayList<String>();
			ArrayList<String> msmtTimeList = new ArrayList<String>();
			String msmtTime;
			
			// Taken once before the query; every host's age below is measured against this single
			// value.
			long currentTime = dateInfo.egetUTCDate();
			query = egDb.SelectEgServerList(serverType,agentType,externalTests);
			try {
				rs = rb.dbselect(query);
				while (rs.next()) {
					msmtTimeList.add(rs.getString(1));
					hostList.add(rs.getString(2));
				}
				rs.close();
				rb.releaseConnection(false);
			} catch (Exception e) {
				try {
					if (rs != null)
						rs.close();
				} catch (Exception se) {
					;
				}
				e.printStackTrace();
				// After a failed query the lists keep any rows already read, and the status loop
				// below still runs on them.
				rb.releaseConnection(true);
				
			}
			EgDbAdapterTypeM.releaseObject(egDb);

			String status;
			String installed;
			String running;
			long ts = 0;

			for (int i = 0; i < serverDetails.length; i++) {
				status = null;
				msmtTime = null;
				// The match against the query results is exact and case-sensitive; a host absent
				// from them is reported Not Installed.
				if (!hostList.contains(serverDetails[i])) {
					status = serverDetails[i] + ":" + "Not Installed" + ":"
							+ "Not Running";
				} else {
					// indexOf finds the first row for this host, so if several rows name one host,
					// only the first one's time is used.
					msmtTime = msmtTimeList.get(hostList
							.indexOf(serverDetails[i]));
					ts = dateInfo.egetUTCDate(msmtTime);
					// A negative value from egetUTCDate(String) is treated like having no
					// measurement at all, so the host shows Not Installed.
					if (ts < 0) {
						status = serverDetails[i] + ":" + "Not Installed"
								+ ":" + "Not Running";
					} else {
						// Example with the 30-minute limit: a current time of 10,000,000 and a
						// measurement at 8,000,000 give an age of 2,000,000 > 1,800,000, so the
						// host is Installed:Not Running. An age of exactly 1,800,000 still counts
						// as Running.
						if (currentTime - ts > agentRunningPeriod) {
							installed = "Installed";
							running = "Not Running";
							status = serverDetails[i] + ":" + installed + ":"
									+ running;
						} else {
							installed = "Installed";
							running = "Running";
							status = serverDetails[i] + ":" + installed + ":"
									+ running;
						}
					}
				}

				// Every branch above sets status, so on the connected path the returned array has
				// no null slots.
				displayServers[i] = status;
			}
		} else {
			System.out.println("ERROR GETTING CONNECTION");
			EgDbAdapterTypeM.releaseObject(egDb);
			return null;
		}

		return displayServers;
		}

	}
	/**
	 * Strips everything up to the first ':' from each entry returned for the type; for example
	 * "x:host1" gives "host1". An entry with no ':' leaves a null slot in the result. Returns null
	 * when there are no entries.
	 */
	private String[] getServerDetails(String serverType) {
		String[] hostDetails = discInfo.getAllServersOfType(serverType);
		int ind;
		String[] hosts = null;
		if (hostDetails != null && hostDetails.length != 0) {
			hosts = new String[hostDetails.length];
			for (int i = 0; i < hostDetails.length; i++) {
				ind = hostDetails[i].indexOf(":");
				if (ind >= 0)
					hosts[i] = hostDetails[i].substring(ind + 1);
			}
		} else {
			return null;
		}
		return hosts;
	}
	
	/**
	 * Queries the latest measurement time per host over the whole measure_last table and returns a
	 * flat list of four entries per host: the name, the "installed-running" text, the installed
	 * icon path and the running icon path. The caller's configHostList is consumed: every host
	 * matched by a row is removed from it, and whatever remains afterwards is appended as Not
	 * Installed. Hosts that appear only in the table, with no configured spelling, are skipped. On
	 * an exception the connection is released and the entries built so far are returned.
	 */
	public ArrayList getAgentList(ArrayList configHostList) {
		String msmtHost = "";
		String stateText = "";
		String runningState = "";
		String installedState = "";
		String runningStateIcon = "";
		String installedStateIcon = "";

		ArrayList hostStateList = new ArrayList();
		ArrayList sameMsmtHosts = null;
		// This is a reference to the state manager's shared vector, not a copy; agents listed
		// there are shown Not Running whenever they have a measurement time.
		Vector notRunningAgents = EgStateManager.notRunningAgents;
		egDb1 = EgDbAdapterTypeUI.getObject();
		EgAgentInfo agentInfo = new EgAgentInfo("manager");
		// Names of the hosts that EgAgentInfo lists as targets; only these can be reported Running
		// below.
		String[] serverList = agentInfo.targetNames;
		    try {
				egDb1.setConnection();
				String query ="";
				// The two queries differ only in the NOLOCK table hint, which is used when the
				// adapter is not Oracle.
				if(EgDbInfo.isOraAdapter){
					query = "SELECT distinct(msmt_host) AS msmt_host, MAX(msmt_time) AS last_run_time FROM measure_last group by msmt_host";
				}else{
					query = "SELECT distinct(msmt_host) AS msmt_host, MAX(msmt_time) AS last_run_time FROM measure_last WITH (NOLOCK) group by msmt_host";
				}
				rs = egDb1.SelectExec(query);
				String tmp;
				if (rs != null) {
					while (rs.next()) {
						// Reset for each row. It collects the other configured spellings of the
						// same host, differing only in case, so that they receive the same state
						// as the row's host.
						sameMsmtHosts = new ArrayList();
						msmtHost = rs.getString("msmt_host");
					
						// Checking for hosts in configuration
						int index = configHostList.indexOf(msmtHost);
						// On an exact match the configured entry is removed, then every remaining
						// case-insensitive variant is removed too and recorded in sameMsmtHosts.
						// The i-- keeps the loop from skipping the element that shifts into the
						// removed slot. For example, config [web1, WEB1, db] and row web1 leave
						// [db] and sameMsmtHosts [WEB1].
						if (index > -1) {
							configHostList.remove(index);
							for (int i = 0; i < configHostList.size(); i++) {
								tmp = (String) configHostList.get(i);
								if (tmp.equalsIgnoreCase(msmtHost)) {
									if (!sameMsmtHosts.contains(tmp)) {
										sameMsmtHosts.add(tmp);
									}
									configHostList.remove(i);
									i--;
								}
							}
						} else {
							// Checking for case insensitive hosts in
							// configuration
							// List
							int hostIndex = -1;
							// With no exact match, the first case-insensitive match supplies the
							// spelling used for the row, so msmtHost becomes the configured name.
							// Later matches become variants, and all matches are removed from the
							// config list. For row WEB1 and config [Web1, web1], the host is
							// reported as Web1 with web1 as a variant.
							boolean same = false;
							for (int i = 0; i < configHostList.size(); i++) {
								tmp = (String) configHostList.get(i);
								if (tmp.equalsIgnoreCase(msmtHost)) {
									if (!same) {
										same = true;
										msmtHost = tmp;
										hostIndex = i;
									} else {
										if (!sameMsmtHosts.contains(tmp)) {
											sameMsmtHosts.add(tmp);
										}
									}
									configHostList.remove(i);
									i--;
								}
							}

							if (hostIndex < 0) {
								continue;
							}
						}
						// MAX(msmt_time) is null only when every time stored for the host is null;
						// that case is reported as Not Installed.
						if (rs.getString("last_run_time") == null) {
							installedState = "Not Installed";
							installedStateIcon = "images/newnotinstalled1.gif";
							runningState = "Not Running";
							runningStateIcon = "images/newnotrunning2.gif";
						} else {
							// The check uses the configured spelling, since msmtHost may have been
							// replaced above, and Vector.contains compares with equals, so it is
							// case-sensitive.
							if (notRunningAgents.contains(msmtHost)) {
								installedState = "Installed";
								installedStateIcon = "images/2installed.gif";
								runningState = "Not Running";
								runningStateIcon = "images/newnotrunning2.gif";
							} else {
								// only hosts listed as agent targets count as running
								boolean flag = false;
								if (serverList != null && serverList.length > 0) {
									for (int i = 0; i < serverList.length; i++) {
										if (serverList[i]
												.equalsIgnoreCase(msmtHost)) {
											flag = true;
											break;
										}
									}
								}
								// The flag is inverted here so that true now means "not a target".
								// A host absent from targetNames, or any host when targetNames is
								// null or empty, ends as Installed/Not Running; a listed target
								// ends as Installed/Running.
								if (!flag) {
									flag = true;
								} else {
									flag = false;
								}

								if (flag) {
									installedState = "Installed";
									installedStateIcon = "images/2installed.gif";
									runningState = "Not Running";
									runningStateIcon = "images/newnotrunning2.gif";
									
								} else {
									installedState = "Installed";
									installedStateIcon = "images/2installed.gif";
									runningState = "Running";
									runningStateIcon = "images/newstatus.gif";
							
								}
							}
						}
						// Joined with '-', giving "Not Installed-Not Running", "Installed-Not
						// Running" or "Installed-Running".
						stateText = installedState + "-" + runningState;
						// Checking duplicates of resolved host
						if (!hostStateList.contains(msmtHost)) {
							hostStateList.add(msmtHost);
							hostStateList.add(stateText);
							hostStateList.add(installedStateIcon);
							hostStateList.add(runningStateIcon);
						}
						// checking duplicates of same msmt
						if (sameMsmtHosts != null) {
							// Each case variant gets the same state text and icons as its resolved
							// host, as its own four-entry group.
							for (int i = 0; i < sameMsmtHosts.size(); i++) {
								tmp = (String) sameMsmtHosts.get(i);
								if (!hostStateList.contains(tmp)) {
									hostStateList.add(tmp);
									hostStateList.add(stateText);
									hostStateList.add(installedStateIcon);
									hostStateList.add(runningStateIcon);
								}
							}
						}
					}
				}
				// On the normal path the result set is closed and the adapter released before the
				// leftover configured hosts are added, because that step needs no database.
				if (rs != null) {
					rs.close();
				}
				egDb1.releaseConnection(false);
				EgDbAdapterTypeUI.releaseObject(egDb1);
				// Adding configured hosts
				if (configHostList != null) {
					// The hosts still in the config list had no matching row, so all of them are
					// appended with the Not Installed / Not Running text and icons.
					installedStateIcon = "images/newnotinstalled1.gif";
					runningStateIcon = "images/newnotrunning2.gif";
					installedState = "Not Installed";
					runningState = "Not Running";

					for (int i = 0; i < configHostList.size(); i++) {
						tmp = (String) configHostList.get(i);
						if (!hostStateList.contains(tmp)) {
							hostStateList.add(tmp);
							hostStateList.add(installedState + "-"
									+ runningState);
							hostStateList.add(installedStateIcon);
							hostStateList.add(runningStateIcon);
						}
					}
				}

			} catch (Exception e) {
				// Each cleanup step swallows its own failure so that both the close and the
				// release are attempted; hostStateList, possibly partly filled, is still returned
				// below.
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception se) {
						;
					}
				}

				try {
					egDb1.releaseConnection(true);
					EgDbAdapterTypeUI.releaseObject(egDb1);
				} catch (Exception se) {
					;
				}
				e.printStackTrace();
				new ArrayList();
			}
		return hostStateList;
	}

	/**
	 * Gives the same matching and four-entry output as getAgentList(ArrayList), except that the
	 * query is limited to the configured hosts through an IN list, so rows for unconfigured hosts
	 * are never fetched.
	 */
	public ArrayList getAgentList(ArrayList configHostList, boolean restrictToHosts) {
		String msmtHost = "";
		String stateText = "";
		String runningState = "";
		String installedState = "";
		String runningStateIcon = "";
		String installedStateIcon = "";

		ArrayList hostStateList = new ArrayList();
		ArrayList sameMsmtHosts = null;
		Vector notRunningAgents = EgStateManager.notRunningAgents;
		egDb1 = EgDbAdapterTypeUI.getObject();
		EgAgentInfo agentInfo = new EgAgentInfo("manager");
		String[] serverList = agentInfo.targetNames;
		// quoted, comma separated host list for the IN clause
		String hostNames = "";
		for (int i = 0; i < configHostList.size(); i++) {
			// Each name is wrapped in single quotes with embedded quotes doubled, so config [a,
			// b'c] becomes 'a','b''c'. Only the first element takes the else branch below, and
			// later ones are appended after a comma.
			String quotedHost = "'"
					+ String.valueOf(configHostList.get(i)).replace("'", "''")
					+ "'";
			if (i != 0 && !hostNames.equals("")) {
				hostNames = hostNames + "," + quotedHost;
			} else {
				hostNames = quotedHost;
			}
		}
		    try {
				egDb1.setConnection();
				String query ="";
				if(EgDbInfo.isOraAdapter){
					query = "SELECT distinct(msmt_host) AS msmt_host, MAX(msmt_time) AS last_run_time FROM measure_last where msmt_host in ("
							+ hostNames + ") group by msmt_host";
				}else{
					query = "SELECT distinct(msmt_host) AS msmt_host, MAX(msmt_time) AS last_run_time FROM measure_last WITH (NOLOCK) where msmt_host in ("
							+ hostNames + ") group by msmt_host";
				}
				rs = egDb1.SelectExec(query);
				String tmp;
				if (rs != null) {
					// Row handling from here on is the same as in the unrestricted getAgentList:
					// exact match first, then the case-insensitive fallback, with matched names
					// removed from configHostList.
					while (rs.next()) {
						sameMsmtHosts = new ArrayList();
						msmtHost = rs.getString("msmt_host");
					
						// Checking for hosts in configuration
						int index = configHostList.indexOf(msmtHost);
						if (index > -1) {
							configHostList.remove(index);
							for (int i = 0; i < configHostList.size(); i++) {
								tmp = (String) configHostList.get(i);
								if (tmp.equalsIgnoreCase(msmtHost)) {
									if (!sameMsmtHosts.contains(tmp)) {
										sameMsmtHosts.add(tmp);
									}
									configHostList.remove(i);
									i--;
								}
							}
						} else {
							// Checking for case insensitive hosts in
							// configuration
							// List
							int hostIndex = -1;
							boolean same = false;
							for (int i = 0; i < configHostList.size(); i++) {
								tmp = (String) configHostList.get(i);
								if (tmp.equalsIgnoreCase(msmtHost)) {
									if (!same) {
										same = true;
										msmtHost = tmp;
										hostIndex = i;
									} else {
										if (!sameMsmtHosts.contains(tmp)) {
											sameMsmtHosts.add(tmp);
										}
									}
									configHostList.remove(i);
									i--;
								}
							}

							if (hostIndex < 0) {
								continue;
							}
						}
						if (rs.getString("last_run_time") == null) {
							installedState = "Not Installed";
							installedStateIcon = "images/newnotinstalled1.gif";
							runningState = "Not Running";
							runningStateIcon = "images/newnotrunning2.gif";
						} else {
							if (notRunningAgents.contains(msmtHost)) {
								installedState = "Installed";
								installedStateIcon = "images/2installed.gif";
								runningState = "Not Running";
								runningStateIcon = "images/newnotrunning2.gif";
							} else {
								// only hosts listed as agent targets count as running
								boolean flag = false;
								if (serverList != null && serverList.length > 0) {
									for (int i = 0; i < serverList.length; i++) {
										if (serverList[i]
												.equalsIgnoreCase(msmtHost)) {
											flag = true;
											break;
										}
									}
								}
								if (!flag) {
									flag = true;
								} else {
									flag = false;
								}

								if (flag) {
									installedState = "Installed";
									installedStateIcon = "images/2installed.gif";
									runningState = "Not Running";
									runningStateIcon = "images/newnotrunning2.gif";
									
								} else {
									installedState = "Installed";
									installedStateIcon = "images/2installed.gif";
									runningState = "Running";
									runningStateIcon = "images/newstatus.gif";
							
								}
							}
						}
						stateText = installedState + "-" + runningState;
						// Checking duplicates of resolved host
						if (!hostStateList.contains(msmtHost)) {
							hostStateList.add(msmtHost);
							hostStateList.add(stateText);
							hostStateList.add(installedStateIcon);
							hostStateList.add(runningStateIcon);
						}
						// checking duplicates of same msmt
						if (sameMsmtHosts != null) {
							for (int i = 0; i < sameMsmtHosts.size(); i++) {
								tmp = (String) sameMsmtHosts.get(i);
								if (!hostStateList.contains(tmp)) {
									hostStateList.add(tmp);
									hostStateList.add(stateText);
									hostStateList.add(installedStateIcon);
									hostStateList.add(runningStateIcon);
								}
							}
						}
					}
				}
				if (rs != null) {
					rs.close();
				}
				egDb1.releaseConnection(false);
				EgDbAdapterTypeUI.releaseObject(egDb1);
				// Adding configured hosts
				if (configHostList != null) {
					installedStateIcon = "images/newnotinstalled1.gif";
					runningStateIcon = "images/newnotrunning2.gif";
					installedState = "Not Installed";
					runningState = "Not Running";

					for (int i = 0; i < configHostList.size(); i++) {
						tmp = (String) configHostList.get(i);
						if (!hostStateList.contains(tmp)) {
							hostStateList.add(tmp);
							hostStateList.add(installedState + "-"
									+ runningState);
							hostStateList.add(installedStateIcon);
							hostStateList.add(runningStateIcon);
						}
					}
				}

			} catch (Exception e) {
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception se) {
						;
					}
				}

				try {
					egDb1.releaseConnection(true);
					EgDbAdapterTypeUI.releaseObject(egDb1);
				} catch (Exception se) {
					;
				}
				e.printStackTrace();
				new ArrayList();
			}
		return hostStateList;
	}

	/**
	 * Runs the unrestricted latest-time query and returns one two-element list per row:
	 * [msmt_host, last_run_time as text or null]. This is the dbList shape that getAgentListNew,
	 * the three-argument getAgentList and the filtered getAgentList read with get(0) and get(1).
	 * On a failure it returns the rows read before it.
	 */
	public ArrayList getAgentListFromDB() {
		ArrayList hostsList = new ArrayList();
		try {
			egDb1 = EgDbAdapterTypeUI.getObject();
			egDb1.setConnection();
			if(EgDbInfo.isOraAdapter){
				query = "SELECT distinct(msmt_host) AS msmt_host, MAX(msmt_time) AS last_run_time FROM measure_last group by msmt_host";
			}else{
				query = "SELECT distinct(msmt_host) AS msmt_host, MAX(msmt_time) AS last_run_time FROM measure_last WITH (NOLOCK) group by msmt_host";
			}
			rs = egDb1.SelectExec(query);

			if (rs != null) {
				while (rs.next()) {
					ArrayList hostAndRunTime = new ArrayList();
					String msmtHost = rs.getString("msmt_host");
					String lastRunTime = rs.getString("last_run_time");
					hostAndRunTime.add(msmtHost);
					hostAndRunTime.add(lastRunTime);
					hostsList.add(hostAndRunTime);
				}
			}
			if (rs != null) {
				rs.close();
			}
			egDb1.releaseConnection(false);
			EgDbAdapterTypeUI.releaseObject(egDb1);

		} catch (Exception e) {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception se) {
					;
				}
			}
			try {
				egDb1.releaseConnection(true);
				EgDbAdapterTypeUI.releaseObject(egDb1);
			} catch (Exception se) {
				;
			}
			e.printStackTrace();
		}
		return hostsList;
	}

	/**
	 * Looks up the current agent targets and delegates; the delegate still consumes the caller's
	 * configHostList.
	 */
	public ArrayList getAgentListNew(ArrayList configHostList, ArrayList dbList) {
		EgAgentInfo agentInfo = new EgAgentInfo("manager");
		String[] serverList = agentInfo.targetNames;

		return getAgentListNew(configHostList, dbList, serverList);
	}

	/**
	 * In-memory version of getAgentList(ArrayList). It applies the same matching, state rules and
	 * four-entry output, but reads the rows from getAgentListFromDB instead of running a query,
	 * and the caller supplies serverList. Exceptions are only printed, and the entries built so
	 * far are returned.
	 */
	public ArrayList getAgentListNew(ArrayList configHostList, ArrayList dbList,
			String[] serverList) {
		String msmtHost = "";
		String stateText = "";
		String runningState = "";
		String installedState = "";
		String runningStateIcon = "";
		String installedStateIcon = "";
		ArrayList hostStateList = new ArrayList();
		ArrayList sameMsmtHosts = null;
		Vector notRunningAgents = EgStateManager.notRunningAgents;
		try {
			ArrayList msmtHosts = null;
			if (dbList != null) {
				for (int k = 0; k < dbList.size(); k++) {
					msmtHosts = (ArrayList) dbList.get(k);
					sameMsmtHosts = new ArrayList();
					// Element 0 is the host and element 1 the last run time, in the order
					// getAgentListFromDB stores them.
					msmtHost = (String) msmtHosts.get(0);
					// Checking for hosts in configuration
					int index = configHostList.indexOf(msmtHost);
					String tmp;
					if (index > -1) {
						configHostList.remove(index);
						for (int i = 0; i < configHostList.size(); i++) {
							tmp = (String) configHostList.get(i);
							if (tmp.equalsIgnoreCase(msmtHost)) {
								if (!sameMsmtHosts.contains(tmp)) {
									sameMsmtHosts.add(tmp);
								}
								configHostList.remove(i);
								i--;
							}
						}
					} else {
						// Checking for case insensitive hosts in configuration
						// List
						int hostIndex = -1;
						boolean same = false;
						for (int i = 0; i < configHostList.size(); i++) {
							tmp = (String) configHostList.get(i);
							if (tmp.equalsIgnoreCase(msmtHost)) {
								if (!same) {
									same = true;
									msmtHost = tmp;
									hostIndex = i;
								} else {
									if (!sameMsmtHosts.contains(tmp)) {
										sameMsmtHosts.add(tmp);
									}
								}
								configHostList.remove(i);
								i--;
							}
						}

						if (hostIndex < 0) {
							continue;
						}
					}
					if ((String) msmtHosts.get(1) == null) {
						installedState = "Not Installed";
						installedStateIcon = "images/newnotinstalled1.gif";
						runningState = "Not Running";
						runningStateIcon = "images/newnotrunning2.gif";
					} else {
						if (notRunningAgents.contains(msmtHost)) {
							installedState = "Installed";
							installedStateIcon = "images/2installed.gif";
							runningState = "Not Running";
							runningStateIcon = "images/newnotrunning2.gif";
						} else {
							// only hosts listed as agent targets count as running
							boolean flag = false;
							if (serverList != null && serverList.length > 0) {
								for (int i = 0; i < serverList.length; i++) {
									if (serverList[i].equalsIgnoreCase(msmtHost)) {
										flag = true;
										break;
									}
								}
							}
							if (!flag) {
								flag = true;
							} else {
								flag = false;
							}

							if (flag) {
								installedState = "Installed";
								installedStateIcon = "images/2installed.gif";
								runningState = "Not Running";
								runningStateIcon = "images/newnotrunning2.gif";
								
							} else {
								installedState = "Installed";
								installedStateIcon = "images/2installed.gif";
								runningState = "Running";
								runningStateIcon = "images/newstatus.gif";
								
							}
						}
					}
					stateText = installedState + "-" + runningState;
					// Checking duplicates of resolved host
					if (!hostStateList.contains(msmtHost)) {
						hostStateList.add(msmtHost);
						hostStateList.add(stateText);
						hostStateList.add(installedStateIcon);
						hostStateList.add(runningStateIcon);
					}
					// checking duplicates of same msmt
					if (sameMsmtHosts != null) {
						for (int i = 0; i < sameMsmtHosts.size(); i++) {
							tmp = (String) sameMsmtHosts.get(i);
							if (!hostStateList.contains(tmp)) {
								hostStateList.add(tmp);
								hostStateList.add(stateText);
								hostStateList.add(installedStateIcon);
								hostStateList.add(runningStateIcon);
							}
						}
					}
				}
			}
			// Adding configured hosts
			if (configHostList != null) {
				installedStateIcon = "images/newnotinstalled1.gif";
				runningStateIcon = "images/newnotrunning2.gif";
				installedState = "Not Installed";
				runningState = "Not Running";

				for (int i = 0; i < configHostList.size(); i++) {
					String tmp = (String) configHostList.get(i);
					if (!hostStateList.contains(tmp)) {
						hostStateList.add(tmp);
						hostStateList.add(installedState + "-" + runningState);
						hostStateList.add(installedStateIcon);
						hostStateList.add(runningStateIcon);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hostStateList;
	}

	/**
	 * Returns the same targetNames array the agent-list methods read, for callers that want to
	 * pass it to the overloads taking serverList.
	 */
	public String[] getTargetNames() {
		EgAgentInfo agentInfo = new EgAgentInfo("manager");
		return agentInfo.targetNames;
	}

	/**
	 * Like the three-argument getAgentListNew, except for the configured hosts left over after
	 * matching. When dbList is null or empty they are taken as installed and shown Running unless
	 * listed in notRunningAgents; when rows are present they are shown Not Installed.
	 */
	public ArrayList getAgentList(ArrayList configHostList, ArrayList dbList,
			String[] serverList) {
		String msmtHost = "";
		String stateText = "";
		String runningState = "";
		String installedState = "";
		String runningStateIcon = "";
		String installedStateIcon = "";
		ArrayList hostStateList = new ArrayList();
		ArrayList sameMsmtHosts = null;
		Vector notRunningAgents = EgStateManager.notRunningAgents;
		try {
			ArrayList msmtHosts = null;
			if (dbList != null) {
				for (int k = 0; k < dbList.size(); k++) {
					msmtHosts = (ArrayList) dbList.get(k);
					sameMsmtHosts = new ArrayList();
					msmtHost = (String) msmtHosts.get(0);
					// Checking for hosts in configuration
					int index = configHostList.indexOf(msmtHost);
					String tmp;
					if (index > -1) {
						configHostList.remove(index);
						for (int i = 0; i < configHostList.size(); i++) {
							tmp = (String) configHostList.get(i);
							if (tmp.equalsIgnoreCase(msmtHost)) {
								if (!sameMsmtHosts.contains(tmp)) {
									sameMsmtHosts.add(tmp);
								}
								configHostList.remove(i);
								i--;
							}
						}
					} else {
						// Checking for case insensitive hosts in configuration
						// List
						int hostIndex = -1;
						boolean same = false;
						for (int i = 0; i < configHostList.size(); i++) {
							tmp = (String) configHostList.get(i);
							if (tmp.equalsIgnoreCase(msmtHost)) {
								if (!same) {
									same = true;
									msmtHost = tmp;
									hostIndex = i;
								} else {
									if (!sameMsmtHosts.contains(tmp)) {
										sameMsmtHosts.add(tmp);
									}
								}
								configHostList.remove(i);
								i--;
							}
						}

						if (hostIndex < 0) {
							continue;
						}
					}
					if ((String) msmtHosts.get(1) == null) {
						installedState = "Not Installed";
						installedStateIcon = "images/newnotinstalled1.gif";
						runningState = "Not Running";
						runningStateIcon = "images/newnotrunning2.gif";
					} else {
						if (notRunningAgents.contains(msmtHost)) {
							installedState = "Installed";
							installedStateIcon = "images/2installed.gif";
							runningState = "Not Running";
							runningStateIcon = "images/newnotrunning2.gif";
						} else {
							// only hosts listed as agent targets count as running
							boolean flag = false;
							if (serverList != null && serverList.length > 0) {
								for (int i = 0; i < serverList.length; i++) {
									if (serverList[i].equalsIgnoreCase(msmtHost)) {
										flag = true;
										break;
									}
								}
							}
							if (!flag) {
								flag = true;
							} else {
								flag = false;
							}

							if (flag) {
								installedState = "Installed";
								installedStateIcon = "images/2installed.gif";
								runningState = "Not Running";
								runningStateIcon = "images/newnotrunning2.gif";
								
							} else {
								installedState = "Installed";
								installedStateIcon = "images/2installed.gif";
								runningState = "Running";
								runningStateIcon = "images/newstatus.gif";
								
							}
						}
					}
					stateText = installedState + "-" + runningState;
					// Checking duplicates of resolved host
					if (!hostStateList.contains(msmtHost)) {
						hostStateList.add(msmtHost);
						hostStateList.add(stateText);
						hostStateList.add(installedStateIcon);
						hostStateList.add(runningStateIcon);
					}
					// checking duplicates of same msmt
					if (sameMsmtHosts != null) {
						for (int i = 0; i < sameMsmtHosts.size(); i++) {
							tmp = (String) sameMsmtHosts.get(i);
							if (!hostStateList.contains(tmp)) {
								hostStateList.add(tmp);
								hostStateList.add(stateText);
								hostStateList.add(installedStateIcon);
								hostStateList.add(runningStateIcon);
							}
						}
					}
				}
			}
			// Adding configured hosts
			if (configHostList != null) {
				// With no measurement rows at all, every configured host gets Installed and, by
				// default, Running. For example, config [a, b] with b in notRunningAgents yields a
				// as Installed-Running and b as Installed-Not Running.
				if (dbList == null || dbList.size() == 0) {
					for (int i = 0; i < configHostList.size(); i++) {
						String tmp = (String) configHostList.get(i);
						String isInstalled = "Installed";
						String isRunning = "Running";
						String isRunningIcon = "images/newstatus.gif";
						if (notRunningAgents.contains(tmp)) {
							isRunning = "Not Running";
							isRunningIcon = "images/newnotrunning2.gif";
						}
						installedState = isInstalled;
						installedStateIcon = "images/2installed.gif";
						runningState = isRunning;
						runningStateIcon = isRunningIcon;
						if (!hostStateList.contains(tmp)) {
							hostStateList.add(tmp);
							hostStateList.add(installedState + "-"
									+ runningState);
							hostStateList.add(installedStateIcon);
							hostStateList.add(runningStateIcon);
						}
					}
				} else {
					installedStateIcon = "images/newnotinstalled1.gif";
					runningStateIcon = "images/newnotrunning2.gif";
					installedState = "Not Installed";
					runningState = "Not Running";

					for (int i = 0; i < configHostList.size(); i++) {
						String tmp = (String) configHostList.get(i);
						if (!hostStateList.contains(tmp)) {
							hostStateList.add(tmp);
							hostStateList.add(installedState + "-"
									+ runningState);
							hostStateList.add(installedStateIcon);
							hostStateList.add(runningStateIcon);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hostStateList;
	}

	/**
	 * Uses the same matching and state rules as the list overload, but returns a map from host
	 * name to state text only, with no icons. It keeps just the entries the filter allows ("All",
	 * "NotRunning" or "Running", compared case-insensitively) and orders the result with doSort.
	 * Any other filter text yields an empty map.
	 */
	public Map getAgentList(ArrayList configHostList, ArrayList dbList,
			String[] serverList, String filter) {
		String msmtHost = "";
		String stateText = "";
		String runningState = "";
		String installedState = "";
		Map<String, String> hostStateList = new HashMap<String, String>();
		ArrayList sameMsmtHosts = null;
		Vector notRunningAgents = EgStateManager.notRunningAgents;
		try {
			ArrayList msmtHosts = null;
			if (dbList != null) {
				for (int k = 0; k < dbList.size(); k++) {
					msmtHosts = (ArrayList) dbList.get(k);
					sameMsmtHosts = new ArrayList();
					msmtHost = (String) msmtHosts.get(0);
					// Checking for hosts in configuration
					int index = configHostList.indexOf(msmtHost);
					String tmp;
					if (index > -1) {
						configHostList.remove(index);
						for (int i = 0; i < configHostList.size(); i++) {
							tmp = (String) configHostList.get(i);
							if (tmp.equalsIgnoreCase(msmtHost)) {
								if (!sameMsmtHosts.contains(tmp)) {
									sameMsmtHosts.add(tmp);
								}
								configHostList.remove(i);
								i--;
							}
						}
					} else {
						// Checking for case insensitive hosts in configuration
						// List
						int hostIndex = -1;
						boolean same = false;
						for (int i = 0; i < configHostList.size(); i++) {
							tmp = (String) configHostList.get(i);
							if (tmp.equalsIgnoreCase(msmtHost)) {
								if (!same) {
									same = true;
									msmtHost = tmp;
									hostIndex = i;
								} else {
									if (!sameMsmtHosts.contains(tmp)) {
										sameMsmtHosts.add(tmp);
									}
								}
								configHostList.remove(i);
								i--;
							}
						}

						if (hostIndex < 0) {
							continue;
						}
					}
					if ((String) msmtHosts.get(1) == null) {
						installedState = "Not Installed";
						runningState = "Not Running";
					} else {
						if (notRunningAgents.contains(msmtHost)) {
							installedState = "Installed";
							runningState = "Not Running";
						} else {
							// only hosts listed as agent targets count as running
							boolean flag = false;
							if (serverList != null && serverList.length > 0) {
								for (int i = 0; i < serverList.length; i++) {
									if (serverList[i].equalsIgnoreCase(msmtHost)) {
										flag = true;
										break;
									}
								}
							}
							if (!flag) {
								flag = true;
							} else {
								flag = false;
							}

							if (flag) {
								installedState = "Installed";
								runningState = "Not Running";
							} else {
								installedState = "Installed";
								runningState = "Running";
							}
						}
					}
					stateText = installedState + "-" + runningState;
					// Checking duplicates of resolved host
					if (!hostStateList.containsKey(msmtHost)) {
						if (filter.equalsIgnoreCase("All")) {
							hostStateList.put(msmtHost, stateText);
						} else if (filter.equalsIgnoreCase("NotRunning")
								&& runningState
										.equalsIgnoreCase("Not Running")) {
							hostStateList.put(msmtHost, stateText);
						} else if (filter.equalsIgnoreCase("Running")
								&& runningState.equalsIgnoreCase("Running")) {
							hostStateList.put(msmtHost, stateText);
						}

					}
					// checking duplicates of same msmt
					if (sameMsmtHosts != null) {
						for (int i = 0; i < sameMsmtHosts.size(); i++) {
							tmp = (String) sameMsmtHosts.get(i);
							if (!hostStateList.containsKey(tmp)) {
								if (filter.equalsIgnoreCase("All")) {
									hostStateList.put(tmp, stateText);
								} else if (filter.equalsIgnoreCase("NotRunning")
										&& runningState
												.equalsIgnoreCase("Not Running")) {
									hostStateList.put(tmp, stateText);
								} else if (filter.equalsIgnoreCase("Running")
										&& runningState
												.equalsIgnoreCase("Running")) {
									hostStateList.put(tmp, stateText);
								}
							}
						}
					}
				}
			}
			// Adding configured hosts
			if (configHostList != null) {
				// With no rows, a host in notRunningAgents is put as Installed-Not Running under
				// "All" or "NotRunning". Other hosts that reach the second test are put as
				// Installed-Running under "All" or "Running".
				if (dbList == null || dbList.size() == 0) {
					for (int i = 0; i < configHostList.size(); i++) {
						String tmp = (String) configHostList.get(i);
						String isInstalled = "Installed";
						String isRunning = "Running";

						if (notRunningAgents.contains(tmp)
								&& (filter.equalsIgnoreCase("All")
								|| filter.equalsIgnoreCase("NotRunning"))) {
							if (!hostStateList.containsKey(tmp)) {
								hostStateList.put(tmp, isInstalled + "-"
										+ "Not Running");
							}
						} else if ((filter.equalsIgnoreCase("All")
								|| filter.equalsIgnoreCase("Running"))
								&& !hostStateList.containsKey(tmp)) {
							hostStateList.put(tmp, isInstalled + "-"
									+ isRunning);
						}
					}
				} else {

					// With rows present, the leftover configured hosts are Not Installed-Not
					// Running, so they are added only under "All" or "NotRunning".
					if (filter.equalsIgnoreCase("All")
							|| filter.equalsIgnoreCase("NotRunning")) {
						installedState = "Not Installed";
						runningState = "Not Running";

						for (int i = 0; i < configHostList.size(); i++) {
							String tmp = (String) configHostList.get(i);
							if (!hostStateList.containsKey(tmp)) {
								hostStateList.put(tmp, installedState + "-"
										+ runningState);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doSort(hostStateList);
	}

	private Map doSort(Map map) {
		TreeMap<Object, String[]> specialMap = new TreeMap<Object, String[]>();
		LinkedHashMap<String, String> generalMap = new LinkedHashMap<String, String>();

		// get all Ip Address like strings and move to special map

		ArrayList<String> keyList = new ArrayList<String>(map.keySet());
		for (int i = 0; i < keyList.size(); i++) {
			String hostName = keyList.get(i);
			String[] ip = StringUtils.getTokens(hostName, ".");
			if (ip.length >= 4) {
				hostName = hostName.replace(".", "");
				if (hostName.matches("-?\\d+(\\d+)?")
						&& !specialMap.containsKey(new Long(hostName))) {
					specialMap.put(
							new Long(hostName),
							new String[] {
									keyList.get(i),
									(String) map.get(keyList.get(i)) });
					// Removing by value and then stepping i back keeps the scan aligned after the
					// list shifts left.
					keyList.remove(keyList.get(i));
					i--;
				}

			}
		}
		for (Object sKey : specialMap.keySet()) {
			String[] value = specialMap.get(sKey);
			generalMap.put(value[0], value[1]);
		}
		// Only names not moved into specialMap remain here; each one's value is looked up again in
		// the original map below.
		Collections.sort(keyList, String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < keyList.size(); i++) {
			String key = keyList.get(i);
			Object value = (String) map.get(key);
			generalMap.put(key, (String) value);
		}

		return generalMap;
	}
}
