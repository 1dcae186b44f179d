/*
 * Checks that the installed manager version is at least the version given as the first argument,
 * and prints the result. Both versions are compared as integers after removing dots, e.g. '7.1.4'
 * becomes 714. main adds an error message when the check fails.
 */
import com.eg.EgInstallInfo;
public class UpgradeVersion {

	String strManagerVersion = "";
	boolean flag = false;

	public UpgradeVersion(String[] args) {

		String buildVersion = args[0];
		// An argument without a dot leaves the empty string, which Integer.parseInt rejects with
		// NumberFormatException.
		if(buildVersion != null && buildVersion.indexOf(".") > -1) {
			strManagerVersion = buildVersion.replace(".", "");
		}

		checkForManagerVersion(Integer.parseInt(strManagerVersion));
		System.out.println(flag);
	}

	public void checkForManagerVersion(int buildNumber) {

		String localManagerVersion = EgInstallInfo.getManagerVersion();

		if(localManagerVersion != null && localManagerVersion.indexOf(".") > -1) {
			localManagerVersion = localManagerVersion.replace(".", "");
		}

		if(Integer.parseInt(localManagerVersion) >= buildNumber) {
			flag = true;
		}
	}

	public static void main(String[] args) {

		if(args != null  && args.length > 0) {
			UpgradeVersion up = new UpgradeVersion(args);

			if(!up.flag) {
				System.err.println("Cannot continue to apply the patch!. Minimum version to apply the patch is 7.1.4. Please come to 7.1.4 and start applying the patch");
			}
		} else {
			System.out.println("Usage java UpgradeVersion %MANAGER_VERSION% ");
		}


	}

}
