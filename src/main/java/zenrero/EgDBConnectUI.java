package zenrero;

import com.eg.EgDbInfo;

import solmeRo.PoolManager;

import java.sql.Connection;

/**
 * Borrows one connection to the manager database from the pool (pool "sql" of eg_db.ini) and
 * gives it back.
 */
public class EgDBConnectUI {

	private Connection conn = null;

	/**
	 * Borrows once and reuses the connection until release. If the pool gives none, the next call
	 * tries again.
	 */
	public Connection getConnection() {
		if (conn == null) {
			conn = PoolManager.getInstance().getConnection(EgDbInfo.dbType);
		}
		return conn;
	}

	public void releaseConnection() {
		if (conn != null) {
			PoolManager.getInstance().freeConnection(EgDbInfo.dbType, conn);
			// Cleared so that a second release does not free the same connection twice.
			conn = null;
		}
	}
}
