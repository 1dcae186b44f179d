package zenrero;

import com.eg.EgConfigInfo;
import com.eg.IniFile;

/**
 * Reads values of one of the manager's ini files (manager/config).
 */
public class TransactionBean {

	private IniFile iniFile = null;

	/**
	 * Until this runs, every getStrValue call returns "".
	 */
	public void createFile(String fileName) {
		iniFile = new IniFile(EgConfigInfo.egMgrConfigDir + fileName);
	}

	/**
	 * The value of key in section, or "" when the file, section or key is missing.
	 */
	public String getStrValue(String section, String key) {
		String value = null;
		if (iniFile != null) {
			value = iniFile.getValue(section, key);
		}
		// A missing key and an empty value both come back as "".
		return value == null ? "" : value;
	}
}
