package zenrero;

import com.eg.EgDbInfo;
import com.eg.EgInstallInfo;

import java.util.Vector;

/**
 * Hands out the manager adapter for the database that DB_Server_Type in eg_db.ini names
 * (EgOracleAdapter gives EgOracleAdapterM, EgMsSqlAdapter gives EgMsSqlAdapterM; a super manager
 * gets EgSmAdapterM). Adapters given back with releaseObject are handed out again.
 */
public class EgDbAdapterTypeM {

	/**
	 * Shared by every thread; each read or write holds its monitor, so a released adapter goes to
	 * one caller at a time.
	 */
	private static Vector freeAdapters = new Vector();

	public static EgDbAdapterM getObject() {
		synchronized (freeAdapters) {
			// The adapter released last is handed out first; a new one is built only when none is
			// free.
			if (!freeAdapters.isEmpty()) {
				return (EgDbAdapterM) freeAdapters.remove(freeAdapters.size() - 1);
			}
		}
		// Example: DB_Server_Type EgOracleAdapter loads zenrero.EgOracleAdapterM; a super manager
		// always loads zenrero.EgSmAdapterM.
		String name = "zenrero." + adapterName() + "M";
		try {
			return (EgDbAdapterM) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			EgUIUtils.logToErrorFile("ERROR", "EgDbAdapterTypeM", "Cannot create the adapter " + name + ": " + e);
			// Callers get null when the class cannot be found or built, and must check for it.
			return null;
		}
	}

	public static void releaseObject(EgDbAdapterM adapter) {
		if (adapter != null) {
			synchronized (freeAdapters) {
				// Releasing the same adapter twice keeps one entry, so it is never handed to two
				// callers.
				if (!freeAdapters.contains(adapter)) {
					freeAdapters.add(adapter);
				}
			}
		}
	}

	/**
	 * "EgSmAdapter" on a super manager, else DB_Server_Type of eg_db.ini.
	 */
	static String adapterName() {
		if (EgInstallInfo.isSuperManager) {
			return "EgSmAdapter";
		}
		String type = EgDbInfo.checkDBType();
		return type == null ? "" : type.trim();
	}
}
