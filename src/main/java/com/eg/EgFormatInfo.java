package com.eg;

/**
 * Reader of the measure formats, eg_format.ini (manager config dir; agent config dir for the
 * agent).
 */
public class EgFormatInfo {
	private IniFile formatFilePtr;

	public EgFormatInfo(String whoami) {
		// Any whoami other than "agent" reads the manager config dir.
		String dir = whoami.equals("agent") ? EgConfigInfo.egAgentConfigDir : EgConfigInfo.egMgrConfigDir;
		formatFilePtr = new IniFile(dir + "eg_format.ini", false);
	}

	/**
	 * The column names of the detailed diagnosis table of a test: [DDD_TESTS] test=col1,col2,...
	 * in order; null when the test has none.
	 */
	public String[] getFieldsForDDDTest(String testName) {
		String value = formatFilePtr.getValue("DDD_TESTS", testName);
		// A blank value counts as no columns, like a missing key.
		if (value == null || value.trim().length() == 0)
			return null;
		return EgUtils.getTokens(value.trim(), ",");
	}
}
