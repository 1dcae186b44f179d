package com.eg;

import solmeRo.PoolManager;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;


/**
 * Creates the manager's connection pool (poolMgr, shared with the other manager servlets) when
 * the web application starts it, and holds what the manager shares about its database: the
 * indexes of its tables (TableConst) and the time each agent address last called (ipStrMap).
 */
public class EgDbServlet extends EgManagerServlet {

	// agent address -> Long, time of its last threshold request
	public static ConcurrentHashMap ipStrMap = new ConcurrentHashMap();

	// set in a child JVM that only makes reports (ErPD4MLExec)
	public static boolean exeFlag = false;

	public void init() {
		// EgDbInfo is constructed only while its initialized flag is false, so a second servlet
		// start does not build another one.
		if (EgDbInfo.initialized == false) {
			new EgDbInfo("manager");
		}
		poolMgr = PoolManager.getInstance();
	}

	/**
	 * The indexes of the manager's tables, read once a table from the database.
	 */
	public static class TableConst {

		// table name (upper case) -> String[] { primary key name, other index names comma separated }
		private static Hashtable tableIndexes = new Hashtable();

		/**
		 * The name of the table's primary key (primary) or its other indexes, comma separated;
		 * "" when it has none.
		 */
		public static String getTableIndex(String table, boolean primary) {
			String[] indexes = getIndexes(table);
			return primary ? indexes[0] : indexes[1];
		}

		public static boolean isTableContainsIndex(String table, boolean primary, String indexName) {
			// Commas on both sides make this a whole-name, case-insensitive match: "IDX1" is not
			// found in "IDX10,IDX2".
			String names = "," + getTableIndex(table, primary).toUpperCase() + ",";
			return names.indexOf("," + indexName.toUpperCase() + ",") > -1;
		}

		private static String[] getIndexes(String table) {
			String key = table.toUpperCase();
			// Only a completed metadata read is cached. A missing connection or an exception
			// returns blanks without caching them, so the next call tries again.
			String[] indexes = (String[]) tableIndexes.get(key);
			if (indexes != null) {
				return indexes;
			}
			indexes = new String[] { "", "" };
			// poolMgr is null until init runs, and the singleton is used until then.
			PoolManager pool = poolMgr != null ? poolMgr : PoolManager.getInstance();
			Connection conn = pool.getConnection(EgDbInfo.dbType);
			if (conn == null) {
				return indexes;
			}
			try {
				DatabaseMetaData md = conn.getMetaData();
				// The lookup name follows the case the database stores identifiers in.
				String name = md.storesLowerCaseIdentifiers() ? table.toLowerCase() : md.storesUpperCaseIdentifiers() ? key : table;
				ResultSet rs = md.getPrimaryKeys(null, null, name);
				while (rs.next()) {
					if (rs.getString("PK_NAME") != null) {
						indexes[0] = rs.getString("PK_NAME");
					}
				}
				rs.close();
				StringBuffer others = new StringBuffer();
				// With unique=false every index is returned, one row per column. Names therefore
				// repeat, and the repeats are skipped below along with the primary key.
				rs = md.getIndexInfo(null, null, name, false, true);
				while (rs.next()) {
					String index = rs.getString("INDEX_NAME");
					if (index == null || index.equalsIgnoreCase(indexes[0]) || ("," + others + ",").toUpperCase().indexOf("," + index.toUpperCase() + ",") > -1) {
						continue;
					}
					others.append(others.length() > 0 ? "," : "").append(index);
				}
				rs.close();
				indexes[1] = others.toString();
				tableIndexes.put(key, indexes);
			} catch (Exception e) {
				logToErrorFile("ERROR", "EgDbServlet.TableConst", table + ": " + e);
			} finally {
				pool.freeConnection(EgDbInfo.dbType, conn);
			}
			return indexes;
		}
	}
}
