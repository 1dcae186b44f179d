/**
 * Runs the super manager setup configuration and reports a missing config file
 * or an execution error to the error log and the console.
 */

public class SetupSmConfig   {

	public static void main(String args[]) {

		com.eg.SetupSmConfig smObj = new com.eg.SetupSmConfig() ;

		// Checking for the config file before execute keeps setup from running against a missing
		// file.
		if (!smObj.isFileExist()) {
			String tmpMsg = "SetupSmConfig: File ="+smObj.egConfigFile+" not found ...";
			smObj.logToErrorFile("Manager SetUp:",tmpMsg) ;
			System.out.println (tmpMsg) ;
			return ;
		}
		
		smObj.execute() ;
		// A non-null errorMsg after execute is the only failure signal checked here.
		if (smObj.errorMsg != null) {
			smObj.logToErrorFile("Error: ",smObj.errorMsg) ;
			System.out.println (smObj.errorMsg) ;
			return ;
		}
	}
}

// End Of SetupSmConfig.java
