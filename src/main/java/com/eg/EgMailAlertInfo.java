package com.eg;

/**
 * The mail-alert settings of the users, from eg_mailalert.ini (one section per user).
 */
public class EgMailAlertInfo
{
	/**
	 * Reads the user's section from the file; 1 if the user has settings, 0 if not. The file is
	 * read on every call, so reRead changes nothing.
	 */
	public int createMemCopyForUser(String user, boolean reRead)
	{
		IniFile ini = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_mailalert.ini");
		String[] keys = ini.getVariables(user);
		// A section that exists but holds no variables returns 0, exactly as a user with no
		// section does.
		return keys == null || keys.length == 0 ? 0 : 1;
	}
}
