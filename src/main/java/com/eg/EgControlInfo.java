package com.eg;

/**
 * The control commands waiting for agents in eg_controls.ini: [CURRENT_CONTROLS] maps an agent
 * address to the command it is to run, and a section named after the address holds the
 * command's details.
 */
public class EgControlInfo
{
	private String fileName;

	public EgControlInfo(String who)
	{
		fileName = EgInstallInfo.getInstallDir() + "/" + who + "/config/" + EgConfigInfo.egControlsConfigFile;
	}

	/** Drops the command waiting for this agent. */
	public void deleteCurrentControl(String agent)
	{
		// Every getInstance is paired with releaseInstance, even when nothing changed; the file is
		// saved only when an entry was removed.
		IniFile ini = EgConfigFilesSync.getInstance(fileName);
		if (ini.getValue("CURRENT_CONTROLS", agent).length() > 0)
		{
			ini.deleteValue("CURRENT_CONTROLS", agent);
			ini.saveFile();
		}
		EgConfigFilesSync.releaseInstance(ini);
	}

	/** Drops the details of the agent's command. */
	public void deleteSubject(String agent)
	{
		IniFile ini = EgConfigFilesSync.getInstance(fileName);
		String[] subjects = ini.getSubjects();
		// A null subject list counts as no details to drop.
		if (subjects != null && java.util.Arrays.asList(subjects).contains(agent))
		{
			ini.deleteSubject(agent);
			ini.saveFile();
		}
		EgConfigFilesSync.releaseInstance(ini);
	}
}
