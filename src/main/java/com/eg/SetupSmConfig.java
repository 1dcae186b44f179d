/*
 * Reads Apache and Tomcat settings from the manager setup INI file and resolves the installed
 * manager's user and group. It then runs ApacheConfig with them and constructs TomcatConfig with
 * SSL fixed to "false". User and group come from parsing `id` output, with a fallback of `ls -ld`
 * on a fixed manager directory path. executeProgram leaves the spawned child in the shared process
 * field, and the parsing method destroys and clears it. main prints and logs errorMsg when execute
 * leaves it set.
 */
package com.eg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class SetupSmConfig extends EgConfigInfo
{

	/**
	 * Stays null on success; only getData sets it, when neither lookup yields both names.
	 */
	public String errorMsg = null;

	public String egConfigFile = egMgrConfigDir+egSetupFile;

	IniFile configFile;
	int tomcatPort;
	int connectorPort;
	String serverName, userName, groupName, serverPort, javaPath, isSsl;

	/**
	 * Holds the child from the latest executeProgram; cleared by the parsing method after stdout
	 * is consumed.
	 */
	Process process = null;

	public static void main(String[] Args)
	{
		SetupSmConfig setupSmConfig = new SetupSmConfig();
		boolean ok = setupSmConfig.isFileExist();
		String In = " ";

		if(!ok )
		{
			String Msg = "SetupSmConfig: File =" + setupSmConfig.egConfigFile + " not found ...";
			setupSmConfig.logToErrorFile("Manager SetUp:", Msg);
			System.out.println(Msg);
			return;
		}

		setupSmConfig.execute();

		if (setupSmConfig.errorMsg != null)
		{
			setupSmConfig.logToErrorFile("Error: ", setupSmConfig.errorMsg);
			System.out.println(setupSmConfig.errorMsg);
			return;
		}

	}

	public void execute()
	{
		errorMsg = null;

		getData();
		if (errorMsg != null)
		{
			return;
		}

		// ApacheConfig runs before TomcatConfig and receives the resolved user and group, so
		// getData must have filled them first.
		new ApacheConfig(serverName, userName, groupName, serverPort, connectorPort, isSsl).execute();
		// The isSsl value read from the INI is used only by ApacheConfig; Tomcat here always gets
		// "false".
		new TomcatConfig(tomcatPort, connectorPort, javaPath, "false"); 

	}

	public boolean isFileExist()
	{
		File epflag = new File(egConfigFile);
		if (!epflag.exists())
		{
			logToErrorFile("Error: ", "ManagerSetup : SetupSmConfig :File " + " " + egConfigFile + " " + " Not Found ");
			return false;
		}
		return true;
	}

	public SetupSmConfig()
	{
		super("manager");
	}

	public void getData()
	{
		configFile = new IniFile(egConfigFile);

		serverPort = configFile.getValue("APACHE_SETTINGS", "apachePort");
		isSsl = configFile.getValue("APACHE_SETTINGS", "isSsl");
		serverName = configFile.getValue("SETTINGS", "EG_SERVER");
		// A missing or non-numeric port makes parseInt throw NumberFormatException, which nothing
		// in this class catches.
		tomcatPort = Integer.parseInt(configFile.getValue("TOMCAT_SETTINGS", "tomcatPort"));
		connectorPort = Integer.parseInt(configFile.getValue("TOMCAT_SETTINGS", "connectorPort"));
		javaPath = configFile.getValue("TOMCAT_SETTINGS", "javaPath");

		// Find the user and group name of the installed manager
		userName = null;
		groupName = null;
		// `id` runs first; the listing fallback runs only when a name is still null.
		getConfigDetails();

		if (userName == null || groupName == null)
		{
			getApacheDetails();
		}
		if (userName == null || groupName == null)
		{
			errorMsg = "ManagerSetup : SetupSmConfig " + " " + "Cannot get UserName and GroupName of installed zenrero manager";
		}

	}
	
	public void getApacheDetails()
	{
		String line = "";
		String tokString = "";

		// From "drwxr-xr-x 5 mgr staff …", tokens three and four give "mgr" and "staff"; later
		// qualifying lines overwrite earlier ones.
		BufferedReader outputs[] = executeProgram("ls  -ld /opt/zenrero/manager");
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
			// Stderr is only closed, never read; an IOException while reading skips these steps.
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

				if (line.startsWith("uid") || line.startsWith("gid"))
				{
					StringTokenizer tokens = new StringTokenizer(line, " ");
					int tokCount = tokens.countTokens();
					if (tokCount >= 2)
					{

						for (int i = 0; i < tokCount; i++)
						{
							tokString = tokens.nextToken().trim();

							// Example: "uid=1001(mgr)" gives "mgr"; a uid or gid token lacking
							// either parenthesis leaves the name null.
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
		// Index 1 is stdout and index 2 stderr; index 0 stays null. A failed exec returns null
		// rather than the array.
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
