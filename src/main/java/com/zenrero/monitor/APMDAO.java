package com.zenrero.monitor;

import com.eg.EgDbInfo;

import solmeRo.PoolManager;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The APM application-flow queries on the manager database, one subclass per database
 * (MSSqlAPMDAO, OracleAPMDAO); connections come from the manager's pool.
 */
public abstract class APMDAO {

	/**
	 * Both are read once, when the DAO object is constructed, not on each query.
	 */
	protected PoolManager poolMgr = PoolManager.getInstance();
	protected String dbType = EgDbInfo.dbType;

	public abstract List<?> queryBusinessTransactionFlowData(String applicationName, String tierName, String nodeName, String businessTransactionName, String startTime, String endTime);

	public abstract HashMap getAppflowTableData();

	public abstract void updateIntoDB(HashMap tableData, List newData, List changedData, List removedData);

	/**
	 * Every row of the result, each column as a String.
	 */
	protected List<String[]> getResultSetAsList(ResultSet rs) throws SQLException {
		// Reads rs through to its end and leaves closing it to the caller. An empty result gives
		// an empty list, and SQL NULL columns stay null in the array.
		List<String[]> rows = new ArrayList<String[]>();
		int columns = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			String[] row = new String[columns];
			for (int i = 0; i < columns; i++) {
				// JDBC columns are numbered from 1, so row[0] holds column 1.
				row[i] = rs.getString(i + 1);
			}
			rows.add(row);
		}
		return rows;
	}
}
