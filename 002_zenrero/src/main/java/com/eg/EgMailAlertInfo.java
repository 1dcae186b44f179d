package com.eg;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The mail-alert settings of the users, from eg_mailalert.ini (one section per user), copied
 * into memory one user at a time.
 */
public class EgMailAlertInfo
{
	private static Hashtable memCopies = new Hashtable();

	/**
	 * Copies the user's section into memory; reRead=true reads the file again even if a copy is
	 * held. Returns 1 if the user has settings, 0 if not.
	 */
	public int createMemCopyForUser(String user, boolean reRead)
	{
		if (!reRead && memCopies.containsKey(user))
			return 1;
		IniFile ini = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_mailalert.ini");
		String[] keys = ini.getVariables(user);
		if (keys == null || keys.length == 0)
		{
			memCopies.remove(user);
			return 0;
		}
		Hashtable copy = new Hashtable();
		Vector values = ini.getAllValues(user);
		for (int i = 0; i < keys.length; i++)
		{
			copy.put(keys[i], values == null || i >= values.size() ? "" : values.get(i));
		}
		memCopies.put(user, copy);
		return 1;
	}
}
