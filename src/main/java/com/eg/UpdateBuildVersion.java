/*
 * Writes a build stamp into the BuildVersion key of the ini file named by the second argument,
 * under a section chosen by the first. The stamp is the EgInstallInfo version, an underscore, and
 * today's date as eight digits in month-day-year order.
 */
package com.eg;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Updates BuildVersion in the given install ini file.
 * 
 */
class UpdateBuildVersion {

	public static void main(String args[])
	{
		if (args != null && args.length > 0)
		{
			String module = args[0];
			String iniFile = args[1];
			
			String timeStampFormat = "MM-dd-yyyy";
			SimpleDateFormat formatter = new SimpleDateFormat(timeStampFormat);
			Date currDate = new Date();
			String timeStamp = formatter.format(currDate);
			timeStamp = replace(timeStamp, "-", "");
			
			String buildVersion = EgInstallInfo.version;
			
			IniFile installInFile = new IniFile(iniFile,true);
			String sec = "MANAGER_DETAILS";
			// Module matching ignores case: agent and vmagent get their own sections, and any
			// other value falls to MANAGER_DETAILS.
			if (module.equalsIgnoreCase("agent"))
				sec = "AGENT_DETAILS";
			else if (module.equalsIgnoreCase("vmagent"))
				sec = "VMAGENT_DETAILS";
				
			installInFile.setValue(sec, "BuildVersion", buildVersion +"_" +timeStamp);
			installInFile.saveFile();
		}

	}
	
	public static final String replace(String text, String findText, String replaceText)
	{
		StringBuffer sb = new StringBuffer(text);
		 if(text == null || findText == null || replaceText == null)
		      return sb.toString();
		// Matches are found from the end backward in the unchanged text, so replacing one never
		// shifts the positions of those still to come, even when replaceText differs in length.
		int pos = text.lastIndexOf(findText, text.length() - 1);
		int findLen = findText.length();
		while(pos >= 0)
		{
			sb.replace(pos, pos + findLen, replaceText);
			pos = text.lastIndexOf(findText, pos - 1);
		}
		return sb.toString();
	}


}
