/*
 * Builds all pool state once, on the first getInstance call: the constructor reads the manager's
 * database settings, registers the listed drivers and creates one pool named by EgDbInfo.dbType
 * before the instance is returned. Callers then borrow and return connections by pool name, and a
 * name with no pool yields null rather than an exception.
 */
package solmeRo;

import com.eg.EgDbInfo;
import com.eg.EgInstallInfo;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The one PoolManager of the JVM: loads the JDBC drivers named by "drivers" in the
 * DB_PROPERTIES section of eg_db.ini and keeps one ConnectionPool per pool name ("sql"), sized
 * and timed by the &lt;name&gt;.url/.user/.password/.maxconns/.initconns/.conntimeout/
 * .shortconntimeout/.longconntimeout/.ntlmv2 keys of that section.
 */
public class PoolManager {

	/**
	 * Created lazily under the class lock of getInstance, so concurrent first calls still build
	 * only one pool.
	 */
	private static PoolManager instance = null;

	// false in a child JVM (PDF reports); only the main manager refreshes its pool
	public static boolean isMainManager = true;
	public static boolean isReportsManager = false;

	private Vector drivers = new Vector();
	private Hashtable pools = new Hashtable();

	public static synchronized PoolManager getInstance() {
		if (instance == null) {
			instance = new PoolManager();
		}
		return instance;
	}

	private PoolManager() {
		init();
	}

	private void init() {
		EgDbInfo dbInfo = new EgDbInfo("manager");
		loadDrivers(dbInfo.getDbDrivers());
		createPool(dbInfo, EgDbInfo.dbType);
		// isMainManager is read only here, so it must be set before the first getInstance call to
		// keep a child JVM from starting the refresh thread.
		if (isMainManager && EgInstallInfo.isSuperManager) {
			new EgSmConnectionPoolRefreshThread();
		}
	}

	private void loadDrivers(String driverList) {
		if (driverList == null) {
			return;
		}
		// Class names may be split by blanks or commas; a class that fails to load or register is
		// logged and the rest are still tried.
		StringTokenizer st = new StringTokenizer(driverList, " ,");
		while (st.hasMoreTokens()) {
			String driverClassName = st.nextToken().trim();
			try {
				Driver driver = (Driver) Class.forName(driverClassName).getDeclaredConstructor().newInstance();
				DriverManager.registerDriver(driver);
				drivers.addElement(driver);
			} catch (Exception e) {
				ConnectionPool.logToErrorFile("ERROR", "PoolManager", "Can't register JDBC driver " + driverClassName + ": " + e);
			}
		}
	}

	private void createPool(EgDbInfo dbInfo, String poolName) {
		String url = dbInfo.getUrlForDb(poolName);
		// Without a URL no pool is stored, and every getConnection for this name returns null.
		if (url == null || url.length() == 0) {
			ConnectionPool.logToErrorFile("ERROR", "PoolManager", "No URL specified for " + poolName);
			return;
		}
		String user = dbInfo.getUserForDb(poolName);
		String password = dbInfo.getPasswdForDb(poolName);
		String ntlmV2 = null;
		try {
			ntlmV2 = dbInfo.getNtlmV2ForDb(poolName);
		} catch (Exception e) {
		}
		// Missing or unparsable numbers become 0, since toInt also catches the
		// NullPointerException of a null value: " 10 " gives 10, null gives 0.
		int maxConn = toInt(dbInfo.getMaxconnsForDb(poolName), 0);
		int initConn = toInt(dbInfo.getInitconnsForDb(poolName), 0);
		int timeOut = 0;
		try {
			timeOut = toInt(dbInfo.getLogintimeoutForDb(poolName), 0);
		} catch (Exception e) {
		}
		int connTimeOut = toInt(dbInfo.getConntimeoutForDb(poolName), 0);
		int shortConnTimeOut = toInt(dbInfo.getShortConntimeoutForDb(poolName), 0);
		int longConnTimeOut = toInt(dbInfo.getLongConntimeoutForDb(poolName), 0);
		// A missing user becomes an empty string; the password is passed as read, even when null.
		ConnectionPool pool = new ConnectionPool(poolName, url, user == null ? "" : user, password, maxConn, initConn,
				timeOut, connTimeOut, shortConnTimeOut, longConnTimeOut, drivers, ntlmV2);
		pools.put(poolName, pool);
	}

	private static int toInt(String value, int def) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public Connection getConnection(String name) {
		ConnectionPool pool = (ConnectionPool) pools.get(name);
		if (pool == null) {
			return null;
		}
		try {
			return pool.getConnection();
		} catch (SQLException e) {
			return null;
		}
	}

	/**
	 * With disableTimeout the connection is kept out of the pool's cleanup until it is freed.
	 */
	public Connection getConnection(String name, boolean disableTimeout) {
		ConnectionPool pool = (ConnectionPool) pools.get(name);
		if (pool == null) {
			return null;
		}
		try {
			return pool.getConnection(disableTimeout);
		} catch (SQLException e) {
			return null;
		}
	}

	public void freeConnection(String name, Connection con) {
		ConnectionPool pool = (ConnectionPool) pools.get(name);
		// For an unknown name the connection is neither freed nor closed.
		if (pool != null) {
			pool.freeConnection(con);
		}
	}

	/**
	 * The pools by name.
	 */
	public Hashtable getDetails() {
		// The live table is returned, so changes made by the caller affect the pools that
		// getConnection uses.
		return pools;
	}
}
