/*
 * Records upgrade details in the installed manager's config/eg_dbase.ini. main drops any existing
 * MANAGER_DETAILS section, then writes the OS, the manager version, an upgrade flag, the patch ID
 * from the first argument and the current time, and saves the file. getOSName maps the JVM's
 * os.name to one of a few fixed labels.
 */
import com.eg.EgInstallInfo;
import java.util.ArrayList;
import java.util.Arrays;

class UpdatePatchInfo
{
	public static void main(String[] args)
	{
		if(args != null && args.length > 0)
		{
			String fileName  = "eg_dbase.ini";
			String subject   = "MANAGER_DETAILS";
			String[] subjects = null;
			ArrayList subjectsList = null;
			String configFileDir   = EgInstallInfo.getInstallDir() + "/manager/config/";
			com.eg.IniFile iniFile = new com.eg.IniFile(configFileDir+fileName,true);
			
			subjects = iniFile.getSubjects();
			subjectsList = new ArrayList(Arrays.asList(subjects));

			if(subjectsList != null && subjectsList.contains(subject))
		    {
				iniFile.deleteSubject(subject);
		    }
			
			iniFile.setValue(subject, "ManagerOS", getOSName());
			iniFile.setValue(subject, "ManagerVersion", com.eg.EgInstallInfo.getManagerVersion());
			iniFile.setValue(subject, "IsUpgradeManager", "true");
			iniFile.setValue(subject, "LastUpgradedPackageID", args[0]);
			// Stored as milliseconds since the epoch, as a decimal string.
			iniFile.setValue(subject, "LastUpgradedTime" , System.currentTimeMillis()+"");
			iniFile.saveFile(true);
		}
		else
			System.out.println("Usage : UpdatePatchInfo <Patch ID>");
	}
	
	public static String getOSName()
	{
		// Checks run in order on the lower-cased name, so 'Windows 7' matches '7' and gives
		// Windows2008, while 'Windows 10' matches nothing and falls through to Windows2003.
		String os = System.getProperty("os.name").toLowerCase();

		if(os.indexOf("2000") >= 0)
			return "Windows2000";
		else if(os.indexOf("nt") >= 0)
			return "WindowsNT";
		else if(os.indexOf("xp") >= 0 || os.indexOf("2003") >= 0)
			return "Windows2003";
		else if(os.indexOf("vista") >= 0 || os.indexOf("2008") >= 0 || os.indexOf(" 7") >= 0  || os.indexOf("7") >= 0)
			return "Windows2008";
		else if(os.indexOf("sunos") >= 0)
			return "Solaris";
		else if(os.indexOf("linux") >= 0)
			return "Linux";
		else 
			return "Windows2003";		
	}

}
