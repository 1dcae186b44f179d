package com.eg;

import java.io.File;

/**
 * Changes SMPASS in eg_supermanager.ini ([SM_USER_LOGIN], where EgSmInfo reads it); expects
 * exactly old, new and retyped passwords as the three arguments.
 */
class ChangePass {
    public static void main(String[] args)
    {
		int pos=0;
		EgSmInfo mySmInfo = new EgSmInfo();
		String instDir = EgInstallInfo.getInstallDir();
		String configDir = instDir+"/manager/config/";
		String smInfoFile = configDir+"eg_supermanager.ini";
		File smInfoFp = new File(smInfoFile);		
		IniFile ini = new IniFile(smInfoFile, true);
		String oldPass = args[0];
		String newPass = args[1];
		String retypePass = args[2];

		// Nothing is written unless the old password matches and the retyped one equals the new
		// one.
		if(EgCrypt.decrypt(mySmInfo.getSMPass()).equals(oldPass)){			
			if(newPass.equals(retypePass)){
				ini.setValue("SM_USER_LOGIN", "SMPASS", EgCrypt.encrypt(newPass));
				ini.saveFile();
			}else{
				System.out.println("Enter Correct Retype Password");
			}
		}else{
			System.out.println("Enter Correct OldPassword");
		}

		}}
