package com.eg;

//This java file takes misc arguments given as "-name value" pairs and sets them in config.
public class SetDefaultOption{

	public static void main(String args[]){
		// Arguments must come in pairs; an odd count or fewer than two changes nothing.
		if(args == null || args.length < 2 || args.length%2 != 0)
		{
			return;	
		}
		IniFile iniFile	= new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_services.ini",true);
		for(int i = 0; i< args.length; i++)
		{
			// Only "-name" tokens are keys, and the token after each one is stored as its value
			// under MISC_ARGS.
			if(args[i].startsWith("-"))
			{
				args[i]	=	args[i].substring(1);
				iniFile.setValue("MISC_ARGS",args[i],args[i+1]);
				i++;
			}
		}
		iniFile.saveFile();
	}
}
