package com.eg;

/**
 * The identity that the external tools (EgElementReport through HttpConnectionHelper) present to
 * the manager's EgExternalSupportServlet: eg_services.ini [EXTERNAL_SUPPORT] whoami and pwd, the
 * password kept there in its EgCrypt-encrypted form and sent as it is.
 */
public class EgConMonHelper {
	public static String whoami = "";
	public static String pwd = "";

	static {
		// Read once, when the class is first loaded; later edits of eg_services.ini are not picked
		// up until restart.
		IniFile ini = new IniFile(EgConfigInfo.egMgrConfigDir + EgConfigInfo.egServicesConfigFile);
		whoami = ini.getValue("EXTERNAL_SUPPORT", "whoami");
		pwd = ini.getValue("EXTERNAL_SUPPORT", "pwd");
	}
}
