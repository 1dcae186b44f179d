/*
 * Static helpers for a single INI file at agent/logs/eg_vm.ini under the install directory. Each
 * write opens the file fresh, changes it and saves it while holding the syncString lock.
 * getVariables reads the file without taking the lock.
 */
package com.eg;

import java.util.Vector;

public class EgVmInfo {

	private static String 		ini = 
					new String	(EgInstallInfo.getInstallDir() +
					 			"/agent/logs/eg_vm.ini");
	private static String		syncString = new String("syncString");

	/**
	 * The file is first opened read-only to list the variables. It is reopened with the true flag
	 * and saved only if some name in subject starts with start, so when nothing matches the file
	 * is left unwritten.
	 */
	public static void deleteVariablesStartWith(String subject, String start)
		{
		synchronized (syncString)
			{
			IniFile p = new IniFile(ini);
			String[] v = p.getVariables(subject);
			if (v == null || v.length == 0)
				return;
			boolean save = false;
			 p = new IniFile(ini, true);
			for (int i = 0; i < v.length; i++)
				{
				if (v[i].startsWith(start))
					{
					p.deleteValue(subject, v[i]);
					save = true;
					}
				}
			if (save == true)
				p.saveFile();
			}
		}

	public static void deleteSubject(String subject)
	{
		// Runs under the lock and rewrites the file.
		synchronized (syncString) {
			IniFile p = new IniFile(ini, true);
			p.deleteSubject(subject);
			p.saveFile();
		}
	}
	public static String[] getVariables(String subject) {
		IniFile p = new IniFile(ini);
		return p.getVariables(subject);
	}

	public static boolean setValues(
		String subject,
		Vector variables,
		Vector values) {
		synchronized (syncString) {
			IniFile p = new IniFile(ini, true);
			p.setValues(subject, variables, values, false);
			p.saveFile();
		}
		return true;
	}

	public static boolean setValue(String subject, String name, String value) {
		synchronized (syncString) {
			IniFile p = new IniFile(ini, true);
			p.setValue(subject, name, value);
			p.saveFile();
		}
		return true;
	}
}
