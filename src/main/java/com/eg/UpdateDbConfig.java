/*
 * Copies the EG_SERVER value of the SETTINGS section from the setup ini into the specs ini, after
 * checking that the db, setup and specs ini files all exist under the manager config directory.
 * openIniFiles must succeed first, because it loads the setup file into configFile, which
 * updateSpecsini reads. Both main and execute keep that order.
 */
package com.eg;

import java.io.File;

public class UpdateDbConfig extends EgConfigInfo
{
	private String egSetupIniFile;
	private String egDbIniFile;
	private String egSpecsIniFile;
	private String egServicesIniFile;

	public IniFile configFile;
	public String url, user, password;


	public static void main(String[] args)
	{
		UpdateDbConfig dbConfig = new UpdateDbConfig();
		if(!dbConfig.openIniFiles())
		{
			return;
		}

		dbConfig.updateSpecsini();
		
	}

	public UpdateDbConfig()
	{
		// initialize file pathes
		egSetupIniFile =  egMgrConfigDir + egSetupFile;
		egDbIniFile= egMgrConfigDir + egDbConfigFile;
		egSpecsIniFile= egMgrConfigDir + egSpecsConfigFile;
		egServicesIniFile = egMgrConfigDir + egServicesConfigFile;
		
	}

	public void execute()
	{
		if(!openIniFiles())
		{
			System.out.println("No changes on System ");
			return;
		}
		updateSpecsini();
	}


	// returns true if file exists
	public boolean iniFileExists(String fileName)
	{
		// A missing file is also written to the error log through logToErrorFile, not only
		// reported by the return value.
		File f = new File(fileName);
		if ( !f.exists())
		{
			logToErrorFile("Manager SetUp:" ,fileName+"  Not Found ");
	    	return false;
		}
		return true;
	}

	/* Open Ini Files */
     public boolean openIniFiles()

     {
    	// check if files exist
    	if ( !iniFileExists(egDbIniFile) )
    	{
    		// The checks stop at the first missing file, so only that one is printed.
    		System.out.println( " Cannot open the ini file " + egDbIniFile);
    		return false;
    	}

    	if ( !iniFileExists(egSetupIniFile) )
    	{
    		System.out.println( " Cannot open the ini file " + egSetupIniFile);
    		return false;
    	}

    	if (!iniFileExists(egSpecsIniFile) )
    	{
    		System.out.println(" Cannot open the ini file " + egSpecsIniFile);
    		return false;
    	}
    	// configFile is assigned only after all three files are found, so a false return leaves it
    	// unset for updateSpecsini.
    	configFile = new IniFile(egSetupIniFile);

    	return true;
    }
     
     public void updateSpecsini()
     {
    	 IniFile iniFile = new IniFile(egSpecsIniFile,true);
 		// Only this one key is copied; everything else in the specs file stays as it was when
 		// saveFile writes it back.
 		iniFile.setValue("SETTINGS", "EG_SERVER", configFile.getValue("SETTINGS", "EG_SERVER"));
 		iniFile.saveFile();    	 
     }
}
