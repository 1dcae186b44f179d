/*
 * Reads Apache and Tomcat settings from the manager setup INI file, then hands the Tomcat values
 * to TomcatConfig and runs UpdateDbConfig. Along the way, getData records the manager OS in the
 * services config if that entry is empty. It also finds the installed manager's user and group by
 * running `id`, and falls back to `ls -ld` on the install's manager directory. The executeProgram
 * helper stores the child in the shared process field, and each reader method destroys and clears
 * it after parsing stdout. A null errorMsg after execute means success; main logs and prints it
 * otherwise.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class SetupConfig extends EgConfigInfo
{

	/**
	 * Null means success; execute resets it, and getData sets it only when user or group stays
	 * unresolved.
	 */
	public String errorMsg = null;

	public String egConfigFile = egMgrConfigDir+egSetupFile;

	public String egServiceFile = egMgrConfigDir+egServicesConfigFile;

	IniFile configFile;
	int tomcatPort;
	int connectorPort;
	String serverName, userName, groupName, serverPort, javaPath, isSsl;

	/**
	 * Child started by the latest executeProgram call; the parsing methods destroy it and set it
	 * back to null once stdout is read.
	 */
	Process process = null;

	public static void main(String[] Args)
	{
		SetupConfig setupConfig = new SetupConfig();
		boolean ok = setupConfig.isFileExist();
		String In = " ";

		if(!ok )
		{
			String Msg = "SetupConfig: File =" + setupConfig.egConfigFile + " not found ...";
			setupConfig.logToErrorFile("Manager SetUp:", Msg);
			System.out.println(Msg);
			return;
		}

		setupConfig.execute();

		if (setupConfig.errorMsg != null)
		{
			setupConfig.logToErrorFile("Error: ", setupConfig.errorMsg);
			System.out.println(setupConfig.errorMsg);
			return;
		}

	}

	public void execute()
	{
		errorMsg = null;

		// Must come first: it fills every field passed on below and may set errorMsg, which stops
		// the run before any config is written.
		getData();
		if (errorMsg != null)
		{
			return;
		}

		// Only constructed here; the instance is not kept, while UpdateDbConfig needs an explicit
		// execute call.
		new TomcatConfig(tomcatPort, connectorPort, javaPath, isSsl); 		
		new UpdateDbConfig().execute();

	}

	public boolean isFileExist()
	{
		File epflag = new File(egConfigFile);
		if (!epflag.exists())
		{
			logToErrorFile("Error: ", "ManagerSetup : SetupConfig :File " + " " + egConfigFile + " " + " Not Found ");
			return false;
		}
		return true;
	}

	public SetupConfig()
	{
		super("manager");
	}

	public void getData()
	{
		configFile = new IniFile(egConfigFile);

		serverPort = configFile.getValue("APACHE_SETTINGS", "apachePort");
		isSsl = configFile.getValue("APACHE_SETTINGS", "isSsl");
		serverName = configFile.getValue("SETTINGS", "EG_SERVER");
		// Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric value;
		// nothing here catches it, so it escapes execute and main.
		tomcatPort = Integer.parseInt(configFile.getValue("TOMCAT_SETTINGS", "tomcatPort"));
		connectorPort = Integer.parseInt(configFile.getValue("TOMCAT_SETTINGS", "connectorPort"));
		javaPath = configFile.getValue("TOMCAT_SETTINGS", "javaPath");

		// A second INI object, over the services file, replaces the first; ManagerOS is filled in
		// only when absent or empty.
		configFile = new IniFile(egServiceFile, true);
		String tmp = configFile.getValue("MISC_ARGS", "ManagerOS");
		if (tmp == null || tmp.length() == 0)
		{
			String osname = System.getProperty("os.name");
			if (osname != null && osname.length() > 0)
			{
				osname = osname.toLowerCase();
				// Lowercased os.name decides: "Windows Server" contains "win" → WINDOWS, "Solaris"
				// contains "sol" → SOLARIS, and anything else (e.g. "Linux") → LINUX.
				if (osname.indexOf("win") > -1)
				{
					configFile.setValue("MISC_ARGS", "ManagerOS", "WINDOWS");
				}
				else
				{
					if (osname.indexOf("sol") > -1)
						configFile.setValue("MISC_ARGS", "ManagerOS", "SOLARIS");
					else
						configFile.setValue("MISC_ARGS", "ManagerOS", "LINUX");
				}
				// Saved only when os.name was non-empty; otherwise the file is left as it was.
				configFile.saveFile();
			}
		}		
		configFile = null;
		// Find the user and group name of the installed manager
		userName = null;
		groupName = null;
		// `id` is tried first; the directory listing runs only if either name is still null
		// afterwards.
		getConfigDetails();

		if (userName == null || groupName == null)
		{
			getApacheDetails();
		}
		if (userName == null || groupName == null)
		{
			errorMsg = "ManagerSetup : SetupConfig " + " " + "Cannot get UserName and GroupName of installed zenrero manager";
		}

	}
	
	public void getApacheDetails()
	{
		String line = "";
		String tokString = "";

		// In a listing such as "drwxr-xr-x 5 mgr staff 4096 …", the third and fourth tokens become
		// user "mgr" and group "staff"; the last line with at least four tokens wins.
		BufferedReader outputs[] = executeProgram("ls  -ld " + EgInstallInfo.getInstallDir() + "/manager");
		if (outputs == null)
			return;
		if (process == null)
		{
			try
			{
				if (outputs[2] != null)
					outputs[2].close();
				if (outputs[1] != null)
					outputs[1].close();
			}
			catch (IOException e)
			{
			}
			return;
		}
		try
		{
			while ((line = outputs[1].readLine()) != null)
			{
				line = line.trim();
				StringTokenizer tokens = new StringTokenizer(line, " ");
				if (tokens.countTokens() >= 4)
				{
					tokens.nextToken();
					tokens.nextToken();
					userName = tokens.nextToken();
					groupName = tokens.nextToken();
				}
			}
			if (outputs[2] != null)
				outputs[2].close();
			if (outputs[1] != null)
				outputs[1].close();
			if (process != null)
			{
				process.destroy();
				process = null;
			}
		}
		catch (IOException inst)
		{
		}

	}

	public void getConfigDetails()
	{
		String line = "";
		String tokString = "";

		BufferedReader outputs[] = executeProgram("id");

		if (outputs == null)
			return;
		if (process == null)
		{
			try
			{
				if (outputs[2] != null)
					outputs[2].close();
				if (outputs[1] != null)
					outputs[1].close();
			}
			catch (IOException e)
			{
			}
			return;
		}

		try
		{
			while ((line = outputs[1].readLine()) != null)
			{
				line = line.trim();

				// For "uid=1001(mgr) gid=1001(staff) groups=…", the text between the first "(" and
				// ")" of the uid and gid tokens gives "mgr" and "staff"; a token without
				// parentheses leaves the name unchanged.
				if (line.startsWith("uid") || line.startsWith("gid"))
				{
					StringTokenizer tokens = new StringTokenizer(line, " ");
					int tokCount = tokens.countTokens();
					if (tokCount >= 2)
					{

						for (int i = 0; i < tokCount; i++)
						{
							tokString = tokens.nextToken().trim();

							if (tokString.startsWith("uid"))
							{
								int begin = tokString.indexOf("(");
								int end = tokString.indexOf(")");

								if (begin != -1 && end != -1)
									userName = tokString.substring(begin + 1, end);
							}

							if (tokString.startsWith("gid"))
							{
								int begin = tokString.indexOf("(");
								int end = tokString.indexOf(")");

								if (begin != -1 && end != -1)
									groupName = tokString.substring(begin + 1, end);
							}
						}
					}
				}
			}
			if (outputs[2] != null)
				outputs[2].close();
			if (outputs[1] != null)
				outputs[1].close();
			if (process != null)
			{
				process.destroy();
				process = null;
			}
		}
		catch (IOException inst)
		{
		}
	}

	public BufferedReader[] executeProgram(String exeCmd)
	{
		Runtime rt;
		// Slot 0 is never filled; 1 wraps stdout and 2 wraps stderr. The method returns null
		// instead if exec throws.
		BufferedReader outputs[] = new BufferedReader[3];

		rt = Runtime.getRuntime();
		try
		{
			process = rt.exec(exeCmd);
			outputs[2] = new BufferedReader(new InputStreamReader(process.getErrorStream()));
			outputs[1] = new BufferedReader(new InputStreamReader(process.getInputStream()));
		}
		catch (Exception ee)
		{
			return null;
		}
		return outputs;
	}

}
