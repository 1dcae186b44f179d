/*
 * Writes manager/config/eg_patch.ini from setup.ini. Every key of setup.ini's MANAGER and AGENT
 * sections is copied into the same section, with the string from EgDateInfo.egetDate(false) and a
 * comma placed before its value.
 */
package com.eg;

public class EgPatch {
	
	public static String mgrPatchNumber = "";
	public static String agentPatchNumber = "";
	public static String mgrPatchDetails = "";
	public static String agentPatchDetails = "";
	

	public static void main(String[] args) {

		String patchFile = EgInstallInfo.getInstallDir()+"/manager/config/eg_patch.ini";
		IniFile setupFile = new IniFile(EgInstallInfo.getInstallDir()+"/setup.ini");
		IniFile patchFilePtr = new IniFile(patchFile, true);
		EgDateInfo dtInfo = new EgDateInfo();
		// One stamp is taken for the whole run, so every written entry shares it; a value "x" is
		// stored as "<stamp>,x".
		String patchNumber = dtInfo.egetDate(false);
		String[] keys = setupFile.getVariables("MANAGER");
		// A missing or empty section writes nothing for that section.
		if(keys!= null && keys.length > 0){
			for(int i=0; i<keys.length; i++)
				patchFilePtr.setValue("MANAGER", keys[i], patchNumber + ","+setupFile.getValue("MANAGER", keys[i]));
				
		}
		keys = setupFile.getVariables("AGENT");
		if(keys!= null && keys.length > 0){
			for(int i=0; i<keys.length; i++)
				patchFilePtr.setValue("AGENT", keys[i], patchNumber + ","+setupFile.getValue("AGENT", keys[i]));
				
		}
		patchFilePtr.saveFile();
	}
	

}
