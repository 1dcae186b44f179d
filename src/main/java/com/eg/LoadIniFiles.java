/*
 * Builds the manager config directory from the install directory and constructs an IniFile for six
 * configuration files in a fixed order, printing a timestamp before each and when done. The
 * IniFile objects are not kept, so any loading is the work of their constructors; main runs this
 * once.
 */
package com.eg;

public class LoadIniFiles {

	public String mgrConf;

	public LoadIniFiles() {

		mgrConf = EgInstallInfo.getInstallDir() + "/manager/config/";

		IniFile iniFile;

		System.out.println("Loading agents file ..." + new java.util.Date());
		iniFile = new IniFile(mgrConf + "eg_agents.ini");
		System.out.println("Loading external file ..." + new java.util.Date());
		iniFile = new IniFile(mgrConf + "eg_external.ini");
		System.out.println("Loading discover file ..." + new java.util.Date());
		iniFile = new IniFile(mgrConf + "eg_discover.ini");
		System.out.println("Loading tables file ..." + new java.util.Date());
		iniFile = new IniFile(mgrConf + "eg_tables.ini");
		System.out.println("Loading specs file ..." + new java.util.Date());
		iniFile = new IniFile(mgrConf + "eg_specs.ini");
		System.out.println("Loading services file ..." + new java.util.Date());
		iniFile = new IniFile(mgrConf + "eg_services.ini");
		System.out.println("Done loading configurations ..." + new java.util.Date());



	}

	public static void main(String[] args) {
		new LoadIniFiles();
	}
}
