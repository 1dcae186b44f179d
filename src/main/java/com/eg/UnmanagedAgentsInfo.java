package com.eg;

/**
 * Agents that reported to the manager but are not managed, in sm_unmanaged_agent.ini:
 * [UNMANAGED_AGENTS] maps each agent's address string to the time it last reported.
 */
public class UnmanagedAgentsInfo
{
	private String fileName = EgConfigInfo.egMgrConfigDir + "sm_unmanaged_agent.ini";

	public void setAgentDetail(String agent)
	{
		// The file is saved before releaseInstance hands it back.
		IniFile ini = EgConfigFilesSync.getInstance(fileName);
		// A later report from the same agent overwrites its earlier time.
		ini.setValue("UNMANAGED_AGENTS", agent, String.valueOf(System.currentTimeMillis()));
		ini.saveFile();
		EgConfigFilesSync.releaseInstance(ini);
	}
}
