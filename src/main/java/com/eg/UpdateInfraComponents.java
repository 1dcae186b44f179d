package com.eg;

/**
 * Renames a nick (the name a host is managed under) in the manager's component settings, for a
 * host that has components: the discovered servers of eg_discover.ini ("TYPE:nick:port" keys and
 * "TYPE,ip,nick,port,..." values) and the nick's sections and entries in eg_agents.ini and
 * eg_testinfo.ini.
 */
public class UpdateInfraComponents {
	private static final String[] files = { EgConfigInfo.egDiscoveryConfigFile, "eg_agents.ini",
			EgConfigInfo.egTestInfoFile };

	/** names: the old nick, then the new one. */
	public void update(String[] names) {
		if (names == null || names.length < 2 || names[0] == null || names[1] == null || names[0].equals(names[1]))
			return;
		for (int f = 0; f < files.length; f++) {
			IniFile ini = new IniFile(EgConfigInfo.egMgrConfigDir + files[f], true);
			String[] subjects = ini.getSubjects();
			boolean changed = false;
			for (int s = 0; subjects != null && s < subjects.length; s++) {
				// Section names are renamed the same way, e.g. a section named "old" becomes
				// "new".
				String newSubject = renameTokens(subjects[s], names[0], names[1]);
				String[] keys = ini.getVariables(subjects[s]);
				for (int k = 0; keys != null && k < keys.length; k++) {
					String value = ini.getValue(subjects[s], keys[k]);
					String newKey = renameTokens(keys[k], names[0], names[1]);
					String newValue = renameTokens(value, names[0], names[1]);
					// Untouched entries are left alone, so a file with no match is never saved.
					if (newSubject.equals(subjects[s]) && newKey.equals(keys[k]) && newValue.equals(value))
						continue;
					if (newSubject.equals(subjects[s]) && newKey.equals(keys[k])) {
						ini.setValue(subjects[s], keys[k], newValue);
					} else {
						// The old key is deleted first so it does not survive next to the renamed
						// one.
						ini.deleteValue(subjects[s], keys[k]);
						ini.setValue(newSubject, newKey, newValue);
					}
					changed = true;
				}
				// The old section is dropped only after its entries were copied into the new one.
				if (!newSubject.equals(subjects[s])) {
					ini.deleteSubject(subjects[s]);
					changed = true;
				}
			}
			if (changed)
				ini.saveFile();
		}
	}

	/** Replaces old by new where it stands whole between ',' ':' or the ends: "A:old:80" gives "A:new:80". */
	static String renameTokens(String text, String oldName, String newName) {
		if (text == null)
			return "";
		StringBuffer out = new StringBuffer();
		int start = 0;
		// i runs one past the end so the last token is flushed.
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || text.charAt(i) == ',' || text.charAt(i) == ':') {
				String token = text.substring(start, i);
				// Matching is exact and case-sensitive: "old1" or "OLD" stays as it is.
				out.append(token.equals(oldName) ? newName : token);
				if (i < text.length())
					out.append(text.charAt(i));
				start = i + 1;
			}
		}
		return out.toString();
	}
}
