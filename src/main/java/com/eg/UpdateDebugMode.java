/*
 * Switches agent or manager debug output on or off from two command-line arguments, a module name
 * and a mode, by editing ini files under the install tree.
 */
package com.eg;

import java.io.File;

public class UpdateDebugMode {

	public static void main(String[] args) {
		// Anything other than exactly two non-blank arguments, or a module other than agentDebug
		// or managerDebug (case ignored), does nothing.
		if(args != null && args.length == 2)
		  {
			String module = args[0].trim();
			String mode  = args[1].trim();

			if(module.length() <= 0 || mode.length() <= 0)
					return;

		     if (module.equalsIgnoreCase("agentDebug")) {
		    	 UpdateDebugMode.updateAgentDebugMode(mode);
		     }
		     else if (module.equalsIgnoreCase("managerDebug")) {
		    	 UpdateDebugMode.updateManagerDebugMode(mode);
		     }
		  }
	}
	
	private static void updateAgentDebugMode(String mode) {
		String outputIniFilePath = EgInstallInfo.getInstallDir() + "/agent/config/eg_output.ini";
		IniFile outputInfoFile = new IniFile(outputIniFilePath,true);
		if(mode.equalsIgnoreCase("on")) {
			 outputInfoFile.setValue("AGENT_DEBUG_MODE","Manual", "Yes");
			 outputInfoFile.setValue("OUTPUT","Output", "Yes");
		}
		else
		if(mode.equalsIgnoreCase("off")) {
			outputInfoFile.setValue("AGENT_DEBUG_MODE","Manual", "No");
			 outputInfoFile.setValue("OUTPUT","Output", "No");
		}
		// A mode other than on or off changes no value, though the file is still saved.
		outputInfoFile.saveFile();
		
	}
	
	private static void updateManagerDebugMode(String mode) {
		String outputIniFilePath = EgConfigInfo.egMgrConfigDir + "eg_outputstatus.ini";
		// The file comes from EgConfigFilesSync and is handed back with releaseInstance after
		// saving, so those two calls must stay paired around the edits.
		IniFile outputInfoFile = EgConfigFilesSync.getInstance(outputIniFilePath);
		// Manager output status is set to No for every mode; on then adds Manual=Yes under
		// MANAGER_DEBUG_STATUS, while off removes that whole section.
		outputInfoFile.setValue("MANAGER_OUTPUT_STATUS","output", "No");
		if(mode.equalsIgnoreCase("on")) {
			 outputInfoFile.setValue("MANAGER_DEBUG_STATUS","Manual", "Yes");
		}
		else
		if(mode.equalsIgnoreCase("off")) {
			outputInfoFile.deleteSubject("MANAGER_DEBUG_STATUS");
		}
		outputInfoFile.saveFile();
		EgConfigFilesSync.releaseInstance(outputInfoFile);
		//removing managerout.log & managererr.log
		File managerOutFileObj = null;
		File managerErrFileObj = null;
		try{
		 // Both manager log files are deleted whatever the mode was; any exception here is only
		 // printed.
		 managerOutFileObj = new File(EgInstallInfo.getInstallDir() + "/manager/logs/managerout.log");
		managerErrFileObj = new File(EgInstallInfo.getInstallDir() + "/manager/logs/managererr.log");
		if(managerOutFileObj != null && managerOutFileObj.exists()) {
			managerOutFileObj.delete();
		}
		if(managerErrFileObj != null && managerErrFileObj.exists()) {
			managerErrFileObj.delete();
		}
		}catch(Exception e) {
				e.printStackTrace();
		}
	}

}
