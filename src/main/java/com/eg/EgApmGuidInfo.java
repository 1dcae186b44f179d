package com.eg;

/**
 * The GUIDs the manager gave to the JVMs monitored by APM, in eg_apm_guid.ini: [JVM_GUID] maps
 * "server^agentHost^manager^port" to the GUID.
 */
public class EgApmGuidInfo
{
	private String fileName;
	private IniFile guidIni;

	public EgApmGuidInfo(String who, boolean load)
	{
		fileName = EgInstallInfo.getInstallDir() + "/" + who + "/config/eg_apm_guid.ini";
		guidIni = new IniFile(fileName);
	}

	/** Re-reads the file if it changed. */
	public void checkForUpdate()
	{
		// Builds a fresh IniFile on every call, so later reads reflect the file as it is now.
		guidIni = new IniFile(fileName);
	}

	/** The GUID of a JVM, "" if it has none. */
	public String readJvmGUID(String jvm)
	{
		return guidIni.getValue("JVM_GUID", jvm);
	}
}
