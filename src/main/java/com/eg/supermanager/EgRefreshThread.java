package com.eg.supermanager;

import com.eg.EgConfigInfo;
import com.eg.EgManagersInfo;
import com.eg.EgSmConfigInfo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Gives the logged-in users back the managers that report again. A manager that stopped
 * reporting was taken out of each session's list (EgManagersInfo.removeSessionManagerMap); once
 * it reports again it is put back. Runs when updateAllLoggedInUsers is set, each round or at
 * once when woken.
 */
public class EgRefreshThread extends Thread {
	public static boolean updateAllLoggedInUsers = false;

	protected EgRefreshThread() {
		setName("EgRefreshThread");
		setDaemon(true);
	}

	public void run() {
		while (!EgConfigInfo.todie) {
			if (updateAllLoggedInUsers) {
				// The flag is cleared before the refresh, so a request made during the refresh
				// runs another round on a later pass.
				updateAllLoggedInUsers = false;
				refreshSessions();
			}
			// The time is recorded every round, even when nothing was refreshed.
			EgSuperInit.threadLastRunTime.put(getClass().getName(), new Long(System.currentTimeMillis()));
			try {
				sleep(EgSmConfigInfo.REFRESH_THREAD_SLEEP_TIME);
			} catch (InterruptedException ie) {
			}
		}
	}

	static void refreshSessions() {
		Hashtable reporting = EgManagersInfo.getInstance().getReportingManagers();
		Hashtable removed = EgManagersInfo.removedSessionManagerMap;
		for (Enumeration e = removed.keys(); e.hasMoreElements();) {
			String session = (String) e.nextElement();
			ArrayList gone = (ArrayList) removed.get(session);
			ArrayList list = (ArrayList) EgManagersInfo.sessionManagerMap.get(session);
			// A session with no current list is skipped, and its removed managers stay where they
			// are.
			if (gone == null || list == null)
				continue;
			// The loop walks backwards so that remove(i) shifts only entries already visited.
			for (int i = gone.size() - 1; i >= 0; i--) {
				Object mgr = gone.get(i);
				if (reporting.containsKey(mgr)) {
					// The check keeps a manager from being listed twice when it is already back.
					if (!list.contains(mgr))
						list.add(mgr);
					gone.remove(i);
				}
			}
		}
	}
}
