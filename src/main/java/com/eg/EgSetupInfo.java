/*
 * Loads agent/config/eg_setup.ini from the install directory at construction; getMgrInfo returns
 * null.
 */
package com.eg;

import java.util.Hashtable;

public class EgSetupInfo 
{
	IniFile iniFile = null ;
	
  public EgSetupInfo() 
	{
		iniFile = new IniFile(EgInstallInfo.getInstallDir() + "/agent/config/eg_setup.ini" ) ;
	}

	public Hashtable getMgrInfo()
	{
		return null ;
	}
}
