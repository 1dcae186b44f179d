/*
 * Periodically pushes the list in SmIniFile.specificIniList to every reporting manager, then sets
 * fixed values in five manager config INI files. Each round starts one ConnectionHelperThread per
 * manager with function 3, which sends the list as a serialized Vector and reads the reply. It
 * then waits for those threads one by one before editing the files. The thread is a daemon and
 * loops until EgConfigInfo.todie is set, sleeping DOWNLOAD_INI_THREAD_SLEEP_TIME between rounds.
 */
package com.eg.supermanager;

import com.eg.EgConfigFilesSync;
import com.eg.EgConfigInfo;
import com.eg.EgManager;
import com.eg.EgManagersInfo;
import com.eg.EgSmConfigInfo;
import com.eg.IniFile;
import com.eg.SmIniFile;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class DownloadIniThread extends Thread {
	private String servletName = "com.eg.supermanager.DownloadIniServlet";
	public static ArrayList downloadOnlyChanges = new ArrayList();
	private boolean updateAllLoggedInUsers = false;
	protected DownloadIniThread() {
		setName("DownloadIniThread");
		setDaemon(true);
	}

	public void run() {

		// Path appended to each manager's URL; ConnectionHelperThread adds ?reqFrom=egsm to it.
		String targetUrl = "/final/servlet/" + servletName;
		EgManagersInfo mgrInfo = EgManagersInfo.getInstance();

		ArrayList list = new ArrayList();
		while (!EgConfigInfo.todie) {
			int cnt = 0;
			list.clear();
			Hashtable reportingMgrs = mgrInfo.getReportingManagers();
			if ((reportingMgrs != null) && (reportingMgrs.size() > 0)) {
				Enumeration entry = reportingMgrs.keys();
				while(entry.hasMoreElements() && (!EgConfigInfo.todie)){
					EgManager eman = (EgManager) reportingMgrs.get((String)entry.nextElement());
					cnt = 0;
					// The constructor starts the thread, so all managers are contacted in
					// parallel, each receiving its own Vector copy of the list.
					ConnectionHelperThread connThread = new ConnectionHelperThread(
							eman, targetUrl, 3, null, false,new Vector(SmIniFile.specificIniList),EgSmSuperInfo.getInstance().getSmTimeout());
					list.add(connThread);
				}//while
			}//if

			ConnectionHelperThread connThread = null;
			// Waits serially, each up to the super-manager timeout; threads still running when
			// their wait ends are left to finish on their own.
			for (Iterator it = list.iterator(); it.hasNext() && !EgConfigInfo.todie;) {
				connThread = (ConnectionHelperThread) it.next();
				boolean obtained = waitUntilThreadCompletes(connThread);
			}
			
			// Each INI edit follows the same order: getInstance, setValue, saveFile, then
			// releaseInstance to hand the instance back.
			IniFile discoverFil = EgConfigFilesSync.getInstance(EgConfigInfo.egMgrConfigDir + "eg_discover.ini", true);
			String sectionParam = "Site_servers";
			discoverFil.setValue(sectionParam, "IIS_web_server", "null");
			discoverFil.saveFile();
			EgConfigFilesSync.releaseInstance(discoverFil);discoverFil = null;
			
			IniFile specFil = EgConfigFilesSync.getInstance(EgConfigInfo.egMgrConfigDir + "eg_specs.ini", true);
			String defaultParam = "DISCOVERY";
			specFil.setValue(defaultParam, "Format:", "serverType:hostIp:hostName:portNo");
			specFil.saveFile();
			EgConfigFilesSync.releaseInstance(specFil);specFil = null;
			
			IniFile virtualFil = EgConfigFilesSync.getInstance(EgConfigInfo.egMgrConfigDir + "eg_external.ini", true);
			String virtualgrpParam = "Virtual_Servers";
			virtualFil.setValue(virtualgrpParam, "Nutanix_Acropolis_Vdi", "null");
			virtualFil.saveFile();
			EgConfigFilesSync.releaseInstance(virtualFil);virtualFil = null;
			
			IniFile tablesFil = EgConfigFilesSync.getInstance(EgConfigInfo.egMgrConfigDir + "eg_tables.ini", true);
			String measureParam = "MEASURE_TOTALS";
			tablesFil.setValue(measureParam, "AgentErrorLogTest:Num_recent_errors", "Number of errors");
			tablesFil.saveFile();
			EgConfigFilesSync.releaseInstance(tablesFil);tablesFil = null;
			
			IniFile alarmFil = EgConfigFilesSync.getInstance(EgConfigInfo.egMgrConfigDir + "eg_thresholds.ini", true);
			String alarmpolicyParam = "ALARM_POLICY";
			alarmFil.setValue(alarmpolicyParam, "longterm", "12,9");
			alarmFil.saveFile();
			EgConfigFilesSync.releaseInstance(alarmFil);alarmFil = null;
			
			list.clear();
			try {
				// Records when this round finished in EgSuperInit.threadLastRunTime before
				// sleeping.
				EgSuperInit.threadLastRunTime.put(this.getClass().getName(), new Long(System.currentTimeMillis()));
				Thread.currentThread().sleep(EgSmConfigInfo.DOWNLOAD_INI_THREAD_SLEEP_TIME);
			} catch (InterruptedException ie) {
					updateAllLoggedInUsers = true;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Polls completed every 50 ms, shortening the last sleep to the time left, e.g. 20 ms left
	 * gives a 20 ms sleep; returns true when completed and false on timeout or shutdown.
	 */
	private boolean waitUntilThreadCompletes(ConnectionHelperThread connThread) {

		long sleepTime = 50;
		long timeout = EgSmSuperInfo.getInstance().getSmTimeout();
		long startTime = System.currentTimeMillis();
		long elapsedTime = 0;

		do {
			if (EgConfigInfo.todie)
				return false;
			try {
				if (connThread.completed) {
					return true;
				} else {
					Thread.currentThread().sleep(sleepTime);
				}
			} catch (Exception e) {
			}
			elapsedTime = System.currentTimeMillis() - startTime;
			if (((timeout - elapsedTime) < sleepTime)) {
				sleepTime = timeout - elapsedTime;
			}
		} while (timeout > elapsedTime);
		return false;
	}

}
