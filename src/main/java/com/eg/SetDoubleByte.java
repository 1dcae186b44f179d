/*
 * Writes the second argument as DoubleByteEnabled under DB_PROPERTIES in the named ini file.
 */
package com.eg;

public class SetDoubleByte {

	public static void main(String[] args) {
		IniFile iniFile	=	new IniFile(args[0],true);
		iniFile.setValue("DB_PROPERTIES","DoubleByteEnabled",args[1]);
		iniFile.saveFile();
	}
}
