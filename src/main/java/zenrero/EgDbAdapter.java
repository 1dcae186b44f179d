package zenrero;

import com.eg.EgDbInfo;
import com.eg.EgInstallInfo;
import com.eg.supermanager.EgSMDBHelper;
import com.eg.supermanager.SMDateTimeConverter;

import solmeRo.PoolManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;

/**
 * What every adapter family (M, R, C, UI) shares: one connection borrowed from the manager
 * database pool (pool "sql" of eg_db.ini) and the plain statement helpers over it. A query built
 * for the super manager ("ORACLE~eg#eg~q1~eg$eg~SQL~eg#eg~q2", or "COMMON~eg#eg~q") runs the part
 * for this database; a select built so on a super manager is run on the managers it reports on
 * (EgSMDBHelper).
 */
public abstract class EgDbAdapter {

	public Connection conn = null;
	public ResultSet rs = null;
	public PreparedStatement ps = null;
	Statement stmt = null;

	/**
	 * Borrows a connection from the pool; returns "CONNECTED", or "NOT CONNECTED" when the pool
	 * gives none.
	 */
	public String set_Connection() {
		return set_Connection(false);
	}

	/**
	 * As set_Connection(); with disableTimeout the pool's cleanup leaves the connection alone
	 * until it is released.
	 */
	public String set_Connection(boolean disableTimeout) {
		// A connection already held is kept as it is, so disableTimeout applies only when
		// borrowing.
		if (conn == null) {
			conn = PoolManager.getInstance().getConnection(EgDbInfo.dbType, disableTimeout);
		}
		return conn != null ? "CONNECTED" : "NOT CONNECTED";
	}

	public Connection set_Connection1() {
		set_Connection(false);
		return conn;
	}

	public Connection set_Connection1(boolean disableTimeout) {
		set_Connection(disableTimeout);
		return conn;
	}

	/**
	 * Closes the open statements and gives the connection back to the pool; after an error
	 * (afterError) uncommitted work is rolled back first.
	 */
	public boolean release_Connection(boolean afterError) {
		closeStatements();
		if (conn == null) {
			return false;
		}
		try {
			// Rollback is done only when auto-commit is off. If it fails, the connection is still
			// returned.
			if (afterError && !conn.getAutoCommit()) {
				conn.rollback();
			}
		} catch (Exception e) {
		}
		PoolManager.getInstance().freeConnection(EgDbInfo.dbType, conn);
		conn = null;
		return true;
	}

	public boolean get_State() {
		return conn != null;
	}

	private void closeStatements() {
		try {
			if (rs != null) rs.close();
		} catch (Exception e) {
		}
		try {
			if (ps != null) ps.close();
		} catch (Exception e) {
		}
		try {
			if (stmt != null) stmt.close();
		} catch (Exception e) {
		}
		rs = null;
		ps = null;
		stmt = null;
	}

	/**
	 * The part of a super-manager query for this database ("ORACLE" or "SQL", else "COMMON");
	 * any other query as it is.
	 */
	static String queryForDb(String query) {
		// On a non-Oracle database, "ORACLE~eg#eg~q1~eg$eg~SQL~eg#eg~q2" gives "q2"; 7 is the
		// length of "~eg#eg~".
		if (query == null || query.indexOf("~eg#eg~") < 0) {
			return query;
		}
		String mine = EgDbInfo.isOraAdapter ? "ORACLE" : "SQL";
		String[] parts = query.split("~eg\\$eg~");
		String common = null;
		for (int i = 0; i < parts.length; i++) {
			int at = parts[i].indexOf("~eg#eg~");
			if (at < 0) continue;
			String db = parts[i].substring(0, at).trim();
			// The part for this database wins over COMMON wherever it stands. With neither, the
			// whole query comes back unchanged.
			if (db.equalsIgnoreCase(mine)) return parts[i].substring(at + 7);
			if (db.equalsIgnoreCase("COMMON")) common = parts[i].substring(at + 7);
		}
		return common != null ? common : query;
	}

	/**
	 * Runs a select on the borrowed connection; the ResultSet stays open until the next select or
	 * the release. Returns null when there is no connection or the query fails.
	 */
	public ResultSet dbselect(String query) {
		// On a super manager, marked selects never touch conn, so they run even without a borrowed
		// connection.
		if (EgInstallInfo.isSuperManager && query != null && query.indexOf("~eg#eg~") > -1) {
			return selectOnManagers(query);
		}
		if (conn == null) {
			return null;
		}
		try {
			// Closing the previous statement also closes its ResultSet, so the last dbselect
			// result must be read before the next call.
			if (stmt != null) stmt.close();
			stmt = conn.createStatement();
			// JDBC query timeouts are given in seconds.
			stmt.setQueryTimeout(EgDbInfo.queryTimeout);
			return stmt.executeQuery(queryForDb(query));
		} catch (Exception e) {
			EgUIUtils.logToErrorFile("ERROR", getClass().getName() + ".dbselect", e.getMessage() + " - " + query);
			return null;
		}
	}

	private ResultSet selectOnManagers(String query) {
		// Later parts overwrite earlier ones. COMMON fills both keys, and a specific part that
		// follows it replaces its own key.
		Hashtable params = SMDateTimeConverter.take();
		String[] parts = query.split("~eg\\$eg~");
		for (int i = 0; i < parts.length; i++) {
			int at = parts[i].indexOf("~eg#eg~");
			if (at < 0) continue;
			String db = parts[i].substring(0, at).trim().toUpperCase();
			String part = parts[i].substring(at + 7);
			if (db.equals("ORACLE") || db.equals("COMMON")) params.put("OracleQuery", part);
			if (db.equals("SQL") || db.equals("COMMON")) params.put("SqlQuery", part);
		}
		return new EgSMDBHelper().getResultSet(params);
	}

	/**
	 * As dbselect, with the statement and result kept in ps and rs.
	 */
	public ResultSet dbsel(String query) {
		// This also closes any ResultSet still open from dbselect.
		closeStatements();
		if (conn == null) {
			return null;
		}
		try {
			ps = conn.prepareStatement(queryForDb(query));
			ps.setQueryTimeout(EgDbInfo.queryTimeout);
			rs = ps.executeQuery();
		} catch (Exception e) {
			EgUIUtils.logToErrorFile("ERROR", getClass().getName() + ".dbsel", e.getMessage() + " - " + query);
		}
		// null on failure, because closeStatements cleared rs before the query.
		return rs;
	}

	/**
	 * Runs an insert, update or other statement; true when it ran.
	 */
	public boolean dbinsert(String query) {
		return dbupdate(query);
	}

	public boolean dbdelete(String query) {
		return dbupdate(query);
	}

	/**
	 * The statement is always closed. A failure is logged and gives false.
	 */
	private boolean dbupdate(String query) {
		if (conn == null) {
			return false;
		}
		Statement st = null;
		try {
			st = conn.createStatement();
			st.setQueryTimeout(EgDbInfo.queryTimeout);
			st.executeUpdate(queryForDb(query));
			return true;
		} catch (Exception e) {
			EgUIUtils.logToErrorFile("ERROR", getClass().getName() + ".dbupdate", e.getMessage() + " - " + query);
			return false;
		} finally {
			try {
				if (st != null) st.close();
			} catch (Exception e) {
			}
		}
	}
}
