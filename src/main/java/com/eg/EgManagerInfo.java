package com.eg;

import java.net.URL;

/**
 * One manager of a cluster, as its section of eg_managers.ini describes it (written by
 * configureCluster): host, servlet url (ending in "/final/servlet/"), ssl, proxy and
 * authentication settings, and whether it answered the last time it was called.
 */
public class EgManagerInfo {
	private String managerIP;
	private String url;
	private boolean ssl;
	private boolean proxy;
	private String proxyHost;
	private int proxyPort;
	private String proxyUserName;
	private String proxyPassword;
	private boolean authentication;
	private boolean encryption;
	/**
	 * Starts as true, so a manager counts as answering until something calls
	 * setManagerRunning(false).
	 */
	private boolean managerRunning = true;

	public EgManagerInfo(String managerIP, IniFile ini) {
		this.managerIP = managerIP;
		this.url = ini.getValue(managerIP, "url");
		// A non-blank natUrl replaces url and is trimmed. The plain url value is used as it was
		// read.
		String natUrl = ini.getValue(managerIP, "natUrl");
		if (natUrl != null && natUrl.trim().length() > 0)
			this.url = natUrl.trim();
		this.ssl = isTrue(ini.getValue(managerIP, "ssl"));
		this.proxy = isTrue(ini.getValue(managerIP, "proxy"));
		this.proxyHost = ini.getValue(managerIP, "proxyHost");
		// A missing or non-numeric proxyPort gives 0. A missing value fails on trim and lands in
		// the same catch.
		try {
			this.proxyPort = Integer.parseInt(ini.getValue(managerIP, "proxyPort").trim());
		} catch (Exception e) {
			this.proxyPort = 0;
		}
		this.proxyUserName = ini.getValue(managerIP, "proxyUser");
		this.proxyPassword = ini.getValue(managerIP, "proxyPassword");
		this.authentication = isTrue(ini.getValue(managerIP, "authentication"));
		this.encryption = isTrue(ini.getValue(managerIP, "encryption"));
	}

	/**
	 * Only "true" or "yes", in any case and with surrounding spaces ignored, count as set. Null
	 * and any other text are false.
	 */
	private static boolean isTrue(String value) {
		return value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("yes"));
	}

	public String getManagerIP() {
		return managerIP;
	}

	public String getURL() {
		return url;
	}

	/** The port of the manager's url; the scheme's default when the url names none. */
	public int getManagerPort() {
		try {
			URL u = new URL(url);
			return u.getPort() > 0 ? u.getPort() : u.getDefaultPort();
		} catch (Exception e) {
			// A null or malformed url falls back to the ssl flag: 443 with ssl, 80 without.
			return ssl ? 443 : 80;
		}
	}

	public boolean isSSL() {
		return ssl;
	}

	public boolean isProxySet() {
		return proxy;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public String getProxyUserName() {
		return proxyUserName;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public boolean isAuthenticationRequired() {
		return authentication;
	}

	public boolean isEncryptionRequired() {
		return encryption;
	}

	public boolean isManagerRunning() {
		return managerRunning;
	}

	public void setManagerRunning(boolean running) {
		this.managerRunning = running;
	}
}
