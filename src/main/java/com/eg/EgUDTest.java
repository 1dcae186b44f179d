/*
 * Keeps a static, process-wide table of entries read from the new-tests ini file named by the
 * manager configuration, and reloads it when that file's modification time or size grows.
 * getFileList loads it on first use, while lastModified rechecks the file on every call.
 * getFileListLocal rebuilds the table from the NEW_TESTS, NEW_LIBS and NEW_BINS sections under
 * plain keys, and from each platform section in subs under section|key keys.
 */
package com.eg;

import java.io.File;
import java.util.Hashtable;

public class EgUDTest{
	private static EgUDConfigInfo udConfig = new EgUDConfigInfo("manager");
	private static EgDateInfo dateInfo = new EgDateInfo();
	private static String testUpdateFile = udConfig.testUpdateMgrFile;
	private static String newTestSection = "NEW_TESTS";
	private static String newLibSection = "NEW_LIBS";
	private static String newScriptSection = "NEW_BINS";
	private static File newTestFile = new File(testUpdateFile);
	private static IniFile testFilePtr = new IniFile(testUpdateFile);
	/**
	 * Both start at 0, so the first check reloads whenever the file reports a larger time or size.
	 */
	public static long lastModified = 0;
	public static long lastSize = 0;
	/**
	 * Starts empty; getFileList loads it on first use and checkForUpdate reloads it when the file changes.
	 */
	private static Hashtable tempFiles = new Hashtable();
	private static boolean changed = false;
	private static String[] subs = {"Solaris","Linux","WindowsNT","Windows2000","HPUX","AIX","Windows2003","Windows2008","Windows2012","Windows2016","Windows2019"};

	public static long lastModified() {
		checkForUpdate();
		return lastModified;
	}
	
	public static void checkForUpdate() {
		long currentLastModified = IniFile.getLastModified(testUpdateFile);
		long currentLastSize = IniFile.getLastSize(testUpdateFile);
		// Reloads only when one of the values increases; a file that shrinks with an unchanged
		// time keeps the old table.
		if ((lastModified < currentLastModified) || (lastSize < currentLastSize)) {
			newTestFile = new File(testUpdateFile);
			testFilePtr = new IniFile(testUpdateFile);
			lastModified = currentLastModified;
			lastSize = currentLastSize;
			getFileListLocal();
		}
	}

	public static Hashtable getFileList() {
		// Once loaded, later calls return the cached table without checking the file;
		// lastModified() is the call that refreshes it.
		if (lastModified == 0) {
			checkForUpdate();
		}
		return tempFiles;
	}
	
	public static void getFileListLocal(){
		// A new table replaces the old one, so a table already returned to a caller is not changed
		// by a reload.
		tempFiles = new Hashtable();
		String[] variables = testFilePtr.getVariables(newTestSection);
		String key = null;
		long value = 0;
		String time = null;
		if ((variables != null) && (variables.length != 0)) {
			for (int i = 0; i < variables.length; i++) {
				key = variables[i];
				time = testFilePtr.getValue(newTestSection,key);
				// A value that is not a decimal long throws NumberFormatException and stops the
				// rebuild with the table partly filled.
				value = new Long(time).longValue();
				tempFiles.put(key,new Long(value));
			}
		}
		variables = testFilePtr.getVariables(newLibSection);
		if ((variables != null) && (variables.length != 0)) {
			for (int i = 0; i < variables.length; i++) {
				key = variables[i];
				time = testFilePtr.getValue(newLibSection,key);
				value = new Long(time).longValue();
				// A key repeated in a later section overwrites the earlier value.
				tempFiles.put(key,new Long(value));
			}
		}
		variables = testFilePtr.getVariables(newScriptSection);
		if ((variables != null) && (variables.length != 0)) {
			for (int i = 0; i < variables.length; i++) {
				key = variables[i];
				time = testFilePtr.getValue(newScriptSection,key);
				value = new Long(time).longValue();
				tempFiles.put(key,new Long(value));
			}
		}

		for (int j = 0; j < subs.length; j++) {
			variables = testFilePtr.getVariables(subs[j]);
			if ((variables != null) && (variables.length != 0)) {
				for (int i = 0; i < variables.length; i++) {
					key = variables[i];
					time = testFilePtr.getValue(subs[j],key);
					value = new Long(time).longValue();
					// Platform keys carry their section, for example Linux|name, so they do not
					// clash with the plain keys.
					tempFiles.put(subs[j]+"|"+key,new Long(value));
				}
			}
		}
	}
}//EOC
