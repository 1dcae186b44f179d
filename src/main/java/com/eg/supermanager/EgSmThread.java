/*
 * Each round, run calls checkManagers and then sleeps SM_THREAD_SLEEP_TIME until
 * EgConfigInfo.todie is set. checkManagers builds one primary EgManager and one
 * ConnectionHelperThread per section that has an IP. It waits for all of them under one shared
 * deadline, then copies each answer found in priManagerStatusMap into configuredManagers before
 * validateManagers sorts them.
 */
package com.eg.supermanager;

import com.eg.EgConfigInfo;
import com.eg.EgManager;
import com.eg.EgManagersInfo;
import com.eg.EgSmConfigInfo;
import com.eg.IniFile;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Asks each manager of eg_supermanager.ini (sections with IP, PORT, SSL, written by configureSm)
 * for its status every round, puts the answers in EgManagersInfo.configuredManagers and sorts
 * them (validateManagers) into running, not running, unauthorized and unmanaged managers.
 * primaryMgrs and secondaryMgrs hold the keys of the managers asked.
 */
public class EgSmThread extends Thread {
	/**
	 * checkManagers adds a key only when it is absent, so each section appears once however many
	 * rounds run.
	 */
	public static Vector primaryMgrs = new Vector();
	public static Vector secondaryMgrs = new Vector();
	private static final String statusFile = "/final/servlet/com.eg.supermanager.EgSmSupportServlet?data=managerStatus";

	protected EgSmThread() {
		setName("EgSmThread");
		setDaemon(true);
	}

	public void run() {
		while (!EgConfigInfo.todie) {
			checkManagers();
			EgSuperInit.threadLastRunTime.put(getClass().getName(), new Long(System.currentTimeMillis()));
			try {
				sleep(EgSmConfigInfo.SM_THREAD_SLEEP_TIME);
			} catch (InterruptedException ie) {
			}
		}
	}

	public static void checkManagers() {
		EgManagersInfo mgrInfo = EgManagersInfo.getInstance();
		IniFile ini = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_supermanager.ini", false, "yes");
		String[] subjects = ini.getSubjects();
		long timeout = EgSmSuperInfo.getInstance().getSmTimeout();
		Hashtable threads = new Hashtable();
		for (int i = 0; subjects != null && i < subjects.length; i++) {
			String ip = ini.getValue(subjects[i], "IP");
			// A section without an IP gets no key, no request and no status.
			if (ip == null || ip.trim().length() == 0)
				continue;
			String port = ini.getValue(subjects[i], "PORT");
			if (port == null || port.trim().length() == 0)
				port = "80";
			String protocol = "true".equalsIgnoreCase(ini.getValue(subjects[i], "SSL")) ? "https" : "http";
			// Section "MGR1" gives the key "MGR1~eg#eg~primary".
			String key = subjects[i] + "~eg#eg~primary";
			EgManager mgr = new EgManager(key, protocol + "://" + ip.trim() + ":" + port.trim());
			mgr.setPrimary(true);
			if (!primaryMgrs.contains(key))
				primaryMgrs.add(key);
			threads.put(key, new ConnectionHelperThread(mgr, statusFile, 0, "primary", true, timeout));
		}
		// All threads share one deadline, so the whole wait is at most one SmTimeout, not one per
		// manager.
		long end = System.currentTimeMillis() + timeout;
		for (java.util.Enumeration e = threads.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			ConnectionHelperThread t = (ConnectionHelperThread) threads.get(key);
			while (!t.completed && System.currentTimeMillis() < end && !EgConfigInfo.todie) {
				try {
					sleep(50);
				} catch (InterruptedException ie) {
				}
			}
			// Removing the answer keeps it from being read again next round; a manager that did
			// not answer in time gets no new entry here.
			EgManager answered = (EgManager) EgManagersInfo.priManagerStatusMap.remove(key);
			if (answered != null)
				EgManagersInfo.configuredManagers.put(key, answered);
		}
		mgrInfo.validateManagers();
		EgManagersInfo.isFirstTime = false;
	}
}
