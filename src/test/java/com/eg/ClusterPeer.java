package com.eg;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import com.eg.supermanager.EgSmThread;

/**
 * A change made on a manager of a cluster, in its own JVM on its own install tree (the cluster tests):
 * "change FILE SUBJECT KEY VALUE" sets the value through IniFile on a manager the licence lets run
 * as a cluster member (the test begins behind that check), then waits until TransmitInfosToAllSMs
 * has handed the change on or kept it for later, and prints how many changes are still kept.
 * "poll" runs one round of the super manager's poll of the managers of eg_supermanager.ini (the
 * test begins behind the super manager's licence check) and prints each manager's key, answer
 * code and time zone, and "notRunning" for one the super manager takes for down.
 */
public final class ClusterPeer {
	public static void main(String[] args) throws Exception {
		// "poll" takes no more arguments; "change" needs args[1] to args[4].
		if (args[0].equals("poll")) {
			EgSmThread.checkManagers();
			Hashtable configured = EgManagersInfo.getInstance().getConfiguredManagers();
			Hashtable notRunning = EgManagersInfo.getInstance().getNotRunningManagers();
			for (Enumeration e = configured.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				EgManager mgr = (EgManager) configured.get(key);
				System.out.println(key + " " + mgr.getResponseCode() + " " + mgr.getTimeZoneId()
						+ (notRunning.containsKey(key) ? " notRunning" : ""));
			}
			return;
		}
		// Both flags are set before the IniFile is built, so this save takes the cluster path, not
		// the startup path.
		EgInstallInfo.isClusterSupported = true;
		EgConfigInfo.isManagerStarting = false;
		IniFile ini = new IniFile(EgConfigInfo.egMgrConfigDir + args[1], true);
		ini.setValue(args[2], args[3], args[4]);
		ini.saveFile();
		// Each kept change is an entry here; the number of entries is the PENDING count.
		File data = new File(EgConfigInfo.egManagerDataDir);
		EgManagersIniForManager managers = EgManagersIniForManager.getInstance();
		long end = System.currentTimeMillis() + 20000;
		// A first look right after the save could find the directory still empty and end the wait
		// before anything was kept.
		Thread.sleep(3000);
		// kept changes wait for their managers; once a manager has been found down they stay kept
		while (System.currentTimeMillis() < end && data.list() != null && data.list().length > 0 && allRunning(managers))
			Thread.sleep(500);
		String[] left = data.list();
		System.out.println("PENDING " + (left == null ? 0 : left.length));
	}

	/**
	 * False as soon as any other manager is marked down; its kept changes then stay, so further
	 * waiting changes nothing.
	 */
	static boolean allRunning(EgManagersIniForManager managers) {
		List others = managers.getOtherManagers();
		for (int i = 0; i < others.size(); i++)
			if (!managers.getManagerlInfo((String) others.get(i)).isManagerRunning())
				return false;
		return true;
	}

	/** Starts the peer with ZENRERO_INSTALL_DIR set to installDir, on the test's own class path. */
	static Process start(Path installDir, String... args) throws Exception {
		List<String> cmd = new ArrayList<>();
		// The same Java as the test.
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("--add-exports");
		// Code on the class path reaches into this internal package, which the module system would
		// otherwise block.
		cmd.add("java.base/sun.security.action=ALL-UNNAMED");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(ClusterPeer.class.getName());
		for (String a : args)
			cmd.add(a);
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
		pb.environment().put("ZENRERO_INSTALL_DIR", installDir.toString());
		return pb.start();
	}
}
