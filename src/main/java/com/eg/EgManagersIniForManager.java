package com.eg;

import java.io.File;
import java.util.ArrayList;

/**
 * eg_managers.ini as the manager reads it. The [PRIMARY] and [SECONDARY] sections list the hosts
 * of a cluster, each with a section of its own (see configureCluster). This manager is the entry
 * whose host (and url port, when several share a host) is the EG_MANAGER/EG_PORT of its start
 * script (EgReadHostInfo); every other entry is another manager of the cluster.
 */
public class EgManagersIniForManager extends EgManagersIniCommon {
	private static EgManagersIniForManager instance = null;
	private ArrayList primaryManagers = new ArrayList();
	private ArrayList managerOrder = new ArrayList();
	private long loadedModTime = -1;

	private EgManagersIniForManager() {
		super("manager");
		reloadManagersIni();
	}

	/**
	 * A reload happens whenever the file's modification time differs from the one seen at the last
	 * load. A file that is created or deleted changes lastModified to or from 0, so it also
	 * triggers a reload.
	 */
	public static synchronized EgManagersIniForManager getInstance() {
		if (instance == null) {
			instance = new EgManagersIniForManager();
		} else if (new File(egManagersFile).lastModified() != instance.loadedModTime) {
			instance.reloadManagersIni();
		}
		return instance;
	}

	public synchronized void reloadManagersIni() {
		File f = new File(egManagersFile);
		// The time is taken before the file is read. An edit made during the read then has a newer
		// time and is loaded on the next getInstance call.
		loadedModTime = f.lastModified();
		ArrayList primaries = new ArrayList();
		ArrayList order = new ArrayList();
		java.util.Hashtable others = new java.util.Hashtable();
		EgManagerInfo self = null;
		if (f.exists()) {
			IniFile ini = new IniFile(egManagersFile);
			String[] hostInfo = null;
			try {
				hostInfo = new EgReadHostInfo().getHostInfo();
			} catch (Exception e) {
			}
			// When the start script's host info cannot be read, no entry matches and thisManager
			// ends up null.
			String myHost = hostInfo == null ? null : hostInfo[0];
			String myPort = hostInfo == null ? null : hostInfo[1];
			String[] sections = { "PRIMARY", "SECONDARY" };
			for (int s = 0; s < sections.length; s++) {
				String[] hosts = ini.getVariables(sections[s]);
				for (int i = 0; hosts != null && i < hosts.length; i++) {
					// A host listed in both sections is kept once, at its first position. When
					// that position is under [PRIMARY], the host counts as primary.
					if (order.contains(hosts[i]))
						continue;
					order.add(hosts[i]);
					if (s == 0)
						primaries.add(hosts[i]);
					EgManagerInfo info = new EgManagerInfo(hosts[i], ini);
					// Hosts match ignoring case. The url port is compared only when the script
					// gives a port and the entry has a url.
					boolean isMe = myHost != null && hosts[i].equalsIgnoreCase(myHost.trim())
						&& (myPort == null || info.getURL() == null || info.getURL().length() == 0
							|| String.valueOf(info.getManagerPort()).equals(myPort.trim()));
					// Only the first matching entry becomes this manager. A later match is kept as
					// another manager.
					if (isMe && self == null) {
						self = info;
					} else {
						others.put(hosts[i], info);
					}
				}
			}
		}
		// old states survive a reload
		for (int i = 0; i < order.size(); i++) {
			// otherManagers still holds the previous load here, because it is replaced only at the
			// end.
			EgManagerInfo old = (EgManagerInfo) otherManagers.get(order.get(i));
			EgManagerInfo now = (EgManagerInfo) others.get(order.get(i));
			if (old != null && now != null)
				now.setManagerRunning(old.isManagerRunning());
		}
		// This manager is taken out of order, so getOtherManagers and areThereOtherManagers count
		// only the others.
		if (self != null)
			order.remove(self.getManagerIP());
		// Every field is replaced by a newly built object. A reader holding an old list keeps
		// seeing the old load.
		primaryManagers = primaries;
		managerOrder = order;
		otherManagers = others;
		thisManager = self;
	}

	/** True when this manager is listed under [PRIMARY]. */
	public boolean isPrimaryManager() {
		return thisManager != null && primaryManagers.contains(thisManager.getManagerIP());
	}

	public String getPrimaryManagerIP() {
		// The first host under [PRIMARY], in file order.
		return primaryManagers.size() == 0 ? null : (String) primaryManagers.get(0);
	}

	/** The host of this manager, or null when eg_managers.ini does not list it. */
	public String getManagerIP() {
		return thisManager == null ? null : thisManager.getManagerIP();
	}

	/** The hosts of the other managers of the cluster, primary first. */
	public ArrayList getOtherManagers() {
		return new ArrayList(managerOrder);
	}

	public boolean areThereOtherManagers() {
		return managerOrder.size() > 0;
	}

	public EgManagerInfo getManagerlInfo(String managerName) {
		if (managerName == null)
			return null;
		// This name comparison is case-sensitive, unlike the host match made at load.
		if (thisManager != null && managerName.equals(thisManager.getManagerIP()))
			return thisManager;
		return (EgManagerInfo) otherManagers.get(managerName);
	}

	/** Records whether the manager answered; a change is written to the error log. */
	public void resetManagerState(String managerName, boolean isRunning) {
		EgManagerInfo info = getManagerlInfo(managerName);
		if (info == null || info.isManagerRunning() == isRunning)
			return;
		info.setManagerRunning(isRunning);
		logToErrorFile("INFO", "Manager " + managerName + (isRunning ? " is reachable again" : " is not reachable"));
	}
}
