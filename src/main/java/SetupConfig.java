/**
 * Runs the manager setup configuration and reports a missing config file
 * or an execution error to the error log and the console.
 */

public class SetupConfig   {

	public static void main(String args[]) {

		com.eg.SetupConfig cfgObj = new com.eg.SetupConfig() ;

		// Checking for the config file before execute keeps setup from running against a missing
		// file.
		if (!cfgObj.isFileExist()) {
			String tmpMsg = "SetupConfig: File ="+cfgObj.egConfigFile+" not found ...";
			cfgObj.logToErrorFile("Manager SetUp:",tmpMsg) ;
			System.out.println (tmpMsg) ;
			return ;
		}
		cfgObj.execute() ;
		// A non-null errorMsg after execute is the only failure signal checked here.
		if (cfgObj.errorMsg != null) {
			cfgObj.logToErrorFile("Error: ",cfgObj.errorMsg) ;
			System.out.println (cfgObj.errorMsg) ;
			return ;
		}
	}
}

// End Of SetUpConfig.java
