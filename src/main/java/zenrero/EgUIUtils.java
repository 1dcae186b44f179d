package zenrero;

import com.eg.EgConfigInfo;
import com.eg.IniFile;
import com.zenrero.util.StringUtils;

import solmeRo.ConnectionPool;

/**
 * Helpers of the manager's web side: the user (organisation) an agent's unique ID stands for,
 * and the manager error log.
 */
public class EgUIUtils {

	private static final String EG_ENTERPRISE = "egenterprise";

	/**
	 * The organisation whose uuid in eg_uuid.ini (section ORG_UUID for a super organisation, the
	 * super organisation's own section for a sub organisation) is uid; an ID of the form
	 * "name=uuid" is looked up by its uuid. No ID stands for the enterprise itself
	 * ("egenterprise"). Null when the ID is unknown.
	 */
	public static String getUser(String uid) {
		if (uid == null || uid.trim().length() == 0) {
			return EG_ENTERPRISE;
		}
		// Only text after the first '=' is kept, and only when '=' is not the first character;
		// "=abc" is looked up whole.
		if (uid.indexOf("=") > 0) {
			uid = uid.substring(uid.indexOf("=") + 1);
		}
		IniFile uuidIni = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_uuid.ini");
		String[] superOrgs = uuidIni.getVariables("ORG_UUID");
		if (superOrgs == null) {
			return null;
		}
		// Super organisations are tried in section order, each before its own sub organisations,
		// and the first uuid match wins.
		for (int i = 0; i < superOrgs.length; i++) {
			if (uid.equals(uuidIni.getValue("ORG_UUID", superOrgs[i]))) {
				return superOrgs[i];
			}
			String[] orgs = uuidIni.getVariables(superOrgs[i]);
			for (int j = 0; orgs != null && j < orgs.length; j++) {
				if (uid.equals(uuidIni.getValue(superOrgs[i], orgs[j]))) {
					return orgs[j];
				}
			}
		}
		return null;
	}

	/**
	 * True for a null or blank ID too, since that stands for the enterprise.
	 */
	public static boolean verifyUID(String uid) {
		return getUser(uid) != null;
	}

	public static void logToErrorFile(String level, String className, String msg) {
		ConnectionPool.logToErrorFile(level, className, msg);
	}

	public static String decodeSecurityChar(String str) {
		return StringUtils.decodeSecurityChar(str);
	}
}
