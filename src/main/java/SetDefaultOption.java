import com.eg.IniFile;

/**
 * Sets default option(s) in Managers eg_services.ini
 * Arguments are pairs of "-name value"; each is stored in the MISC_ARGS section.
 */
public class SetDefaultOption
{

	public static void main(String[] args) {
		if (args == null || args.length < 2) {
			return;
		}
		// An odd count means some option lacks its value, so nothing is written at all.
		if (args.length %2 !=0) {
			return;
		}
		String egInstallDir = com.eg.EgInstallInfo.getInstallDir();
		String configFile = egInstallDir + "/manager/config/eg_services.ini";
		IniFile egServicesIni = new IniFile(configFile, true);
		for (int i=0; i<args.length; i++) {
			// Tokens without a leading dash are skipped, which keeps a following value from being
			// taken as a name.
			if (! args[i].startsWith("-")) {
				continue;
			}
			args[i] = args[i].substring(1);
			// The pre-increment consumes the next token as the value, so "-port 8080" stores
			// port=8080 under MISC_ARGS.
			egServicesIni.setValue("MISC_ARGS", args[i], args[++i]);
		}
		egServicesIni.saveFile();
	}
}

// End Of	SetDefaultOption.java
