package com.eg.supermanager;

import com.eg.EgConfigInfo;
import com.eg.EgSmInfo;
import com.eg.IniFile;

/**
 * The super manager's own settings in eg_supermanager.ini: the [SM_TIMEOUT] section (seconds:
 * SmTimeout, ManagerLoginStatus, Short, Medium, Long), the manager timezones and the managers
 * it is licensed to report on.
 */
public class EgSmSuperInfo {
	private static EgSmSuperInfo instance = null;
	private static final String timeoutSection = "SM_TIMEOUT";
	private static final long defaultTimeout = 60 * 1000L;
	private String fileName = EgConfigInfo.egMgrConfigDir + "eg_supermanager.ini";
	private IniFile iniFile = null;
	private EgSmInfo smInfo = new EgSmInfo();

	private EgSmSuperInfo() {
	}

	/**
	 * Synchronized, so only one instance is ever created.
	 */
	public static synchronized EgSmSuperInfo getInstance() {
		if (instance == null)
			instance = new EgSmSuperInfo();
		return instance;
	}

	private synchronized IniFile getIni() {
		if (iniFile == null)
			iniFile = new IniFile(fileName, true, "yes");
		return iniFile;
	}

	public String getValue(String subject, String key) {
		// This reads through a new IniFile each call, not the cached one that setValue writes to.
		return new IniFile(fileName, false, "yes").getValue(subject, key);
	}

	public synchronized boolean setValue(String subject, String key, String value) {
		return getIni().setValue(subject, key, value);
	}

	public synchronized void saveFile() {
		getIni().saveFile();
		// The cached copy is dropped, so the next setValue reloads the saved file.
		iniFile = null;
	}

	/**
	 * A manager is managed when it has a section with an IP in eg_supermanager.ini and is within
	 * the number of managers the licence allows (EgSmInfo keeps only those).
	 */
	public boolean isManaged(String managerId) {
		smInfo.checkForUpdate();
		// A null id is never managed.
		return managerId != null && smInfo.map_mgrid.containsKey(managerId);
	}

	/** The named timeout in milliseconds; one minute when it is not set. */
	public long getTimeOutValue(String name) {
		String value = new IniFile(fileName, false, "yes").getValue(timeoutSection, name);
		try {
			// The value is in seconds, so "30" gives 30000. A missing or non-numeric value gives
			// 60000.
			return Long.parseLong(value.trim()) * 1000L;
		} catch (Exception e) {
			return defaultTimeout;
		}
	}

	/** How long the super manager waits for a manager's answer, in milliseconds. */
	public long getSmTimeout() {
		return getTimeOutValue("SmTimeout");
	}
}
