package com.zenrero.monitor;

import com.zenrero.DAOBase;

import java.io.ObjectInputFilter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The queries a super manager runs on this manager's database, one subclass per database
 * (MsSqlSMDAO, OracleSMDAO). A result goes back as a Hashtable: COLUMN_NAME_LIST,
 * COLUMN_TYPE_LIST and, when there are rows, ROW_DATA_LIST (one Object[] a row).
 */
public abstract class SMDAO extends DAOBase {

	/** The classes a binary column may be built from: the JDK's and the product's own (the manager stores Hashtables, lists and strings there). */
	protected static final ObjectInputFilter STORED_OBJECTS = ObjectInputFilter.Config.createFilter("java.**;com.eg.**;com.zenrero.**;zenrero.**;!*");

	public abstract Hashtable getResultSet(String query);

	public abstract Hashtable executeUpdate_Ht(String query);

	public abstract Hashtable getResultSetData(String query, Hashtable input);

	protected Hashtable executeQuery_SM(String query, boolean autoClose) throws Exception {
		Hashtable result = new Hashtable();
		ResultSet rs = executeQuery(query);
		if (rs == null) {
			return result;
		}
		try {
			ResultSetMetaData md = rs.getMetaData();
			int columns = md.getColumnCount();
			ArrayList names = new ArrayList();
			ArrayList types = new ArrayList();
			for (int i = 1; i <= columns; i++) {
				names.add(md.getColumnName(i));
				types.add(Integer.valueOf(md.getColumnType(i)));
			}
			ArrayList rows = new ArrayList();
			while (rs.next()) {
				Object[] row = new Object[columns];
				for (int i = 1; i <= columns; i++) {
					row[i - 1] = rs.getObject(i);
				}
				rows.add(row);
			}
			result.put("COLUMN_NAME_LIST", names);
			result.put("COLUMN_TYPE_LIST", types);
			if (!rows.isEmpty()) {
				result.put("ROW_DATA_LIST", rows);
			}
		} finally {
			if (autoClose) {
				rs.close();
			}
		}
		return result;
	}

	/**
	 * Runs an insert, update or delete; the number of rows it changed.
	 */
	protected int executeUpdate(String query) throws Exception {
		Statement stmt = conn.createStatement();
		try {
			return stmt.executeUpdate(query);
		} finally {
			stmt.close();
		}
	}
}
