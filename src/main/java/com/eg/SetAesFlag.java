package com.eg;

/*
	Stores the AES flag in the config file.
*/

public class SetAesFlag {

	public static void main(String[] args) {
		// args[0] is the ini path and args[1] the answer; both must be given.
		IniFile iniFile	=	new IniFile(args[0],true);
		// Only "no" or "n" turns AES off; any other value turns it on.
		if(args[1].equalsIgnoreCase("no") || args[1].equalsIgnoreCase("n")){
			iniFile.setValue("AGENT_SETTINGS","EncryptUsingAES","no");
		}
		else{
			iniFile.setValue("AGENT_SETTINGS","EncryptUsingAES","yes");
		}
		iniFile.saveFile();
	}
}
