package com.eg;

/**
 *  This class sets the DBconfigured flag to false in the given config file.
 *
 */
public class SetDBConfigure {

	public static void main(String[] args) {
		// args[0] is the ini path to update.
		IniFile iniFile = new IniFile(args[0], true);
		iniFile.setValue("START MANAGER","DBconfigured","false");
		iniFile.saveFile();
	}
}
