/**
 * Opens the configuration ini files and updates the specs ini.
 */
class UpdateDbConfig {

	public static void main(String argv[])  {

		com.eg.UpdateDbConfig cfgObj = new com.eg.UpdateDbConfig();
		
		// The specs ini is updated only when all config ini files could be opened.
		if (!cfgObj.openIniFiles())  return ;
		
		cfgObj.updateSpecsini();
	}
}


// End of UpdateDbConfig.java
