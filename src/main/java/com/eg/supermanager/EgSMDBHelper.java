package com.eg.supermanager;

import com.eg.EgInstallInfo;
import com.eg.EgManager;
import com.eg.EgManagersInfo;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

/**
 * Runs a query on the super manager by running it in the database of each manager it reports
 * on, and joins the rows into one result set. The caller describes the query in a Hashtable:
 * OracleQuery and SqlQuery (the one for the manager's database type is sent), and the date
 * settings (targetDateFormat, dateColumnIndex and the like) that the manager applies when it
 * turns its dates into the super manager's time zone. Each manager is sent the Hashtable, with
 * "query" set, as one serialized object to its SMDBHelperServlet, and answers with one Hashtable
 * holding COLUMN_NAME_LIST, COLUMN_TYPE_LIST and ROW_DATA_LIST (rows as Object[]).
 */
public class EgSMDBHelper {
	private static final String servlet = "/final/servlet/com.eg.supermanager.SMDBHelperServlet";
	/** Per session id, the parameters of the page the user is on (managerIds: the chosen managers). */
	public static Hashtable paramsOfJSP = new Hashtable();

	/** The managers to ask: the given ones, else the session's, else every reporting manager. */
	private ArrayList getManagerIds(Hashtable params, Hashtable reporting) {
		// An empty list counts as none and falls through to the next source.
		ArrayList ids = (ArrayList) params.get("managerIds");
		if (ids == null)
			ids = EgThreadLocal.getManagerList();
		String sessionId = EgThreadLocal.getSessionId();
		if ((ids == null || ids.isEmpty()) && sessionId != null) {
			Hashtable jsp = (Hashtable) paramsOfJSP.get(sessionId);
			// When the page parameters exist but hold no managerIds, the session list is not
			// consulted, and every reporting manager is asked.
			if (jsp != null)
				ids = (ArrayList) jsp.get("managerIds");
			else if (EgManagersInfo.sessionManagerMap != null)
				ids = (ArrayList) EgManagersInfo.sessionManagerMap.get(sessionId);
		}
		if (ids == null || ids.isEmpty())
			ids = new ArrayList(reporting.keySet());
		return ids;
	}

	public ResultSet getResultSet(Hashtable params) {
		EgManagersInfo mgrInfo = EgManagersInfo.getInstance();
		Hashtable reporting = mgrInfo.getReportingManagers();
		ArrayList ids = getManagerIds(params, reporting);
		long timeout = EgSmSuperInfo.getInstance().getSmTimeout();
		ArrayList threads = new ArrayList();
		for (int i = 0; i < ids.size(); i++) {
			// Ids that are not reporting now are skipped.
			EgManager mgr = (EgManager) reporting.get(ids.get(i));
			if (mgr == null)
				continue;
			// Each manager gets its own copy, so its query and time zones never reach the caller's
			// params or another manager's request.
			Hashtable request = new Hashtable(params);
			request.remove("managerIds");
			String query = (String) (mgr.isOracleAdapter() ? params.get("OracleQuery") : params.get("SqlQuery"));
			// A manager is skipped when there is no query for its database type.
			if (query == null)
				continue;
			request.put("query", query);
			if (EgInstallInfo.timeZoneId != null)
				request.put("supermanagerTimeZoneId", EgInstallInfo.timeZoneId);
			String mgrZone = EgSmSuperInfo.getInstance().getValue("MANAGER_TIMEZONES", mgr.getID());
			if (mgrZone != null && mgrZone.length() > 0)
				request.put("primaryOrStandaloneManagerTimeZoneId", mgrZone);
			threads.add(new ConnectionHelperThread(mgr, servlet, 2, null, true, request, timeout));
		}
		try {
			CachedRowSet rowSet = null;
			for (int i = 0; i < threads.size(); i++) {
				ConnectionHelperThread t = (ConnectionHelperThread) threads.get(i);
				// Each wait starts when that thread's turn comes. With 3 managers and a 60 s
				// timeout, the worst case is 180 s.
				long end = System.currentTimeMillis() + timeout;
				while (!t.completed && System.currentTimeMillis() < end)
					Thread.sleep(20);
				SmConnectionThread ct = t.ct;
				// A manager that timed out, failed or answered with a code other than 200 adds no
				// rows, and the others are still merged.
				if (ct == null || !ct.done || ct.code != 200 || ct.data == null || ct.data.isEmpty()
						|| !(ct.data.get(0) instanceof Hashtable))
					continue;
				Hashtable answer = (Hashtable) ct.data.get(0);
				ArrayList names = (ArrayList) answer.get("COLUMN_NAME_LIST");
				ArrayList types = (ArrayList) answer.get("COLUMN_TYPE_LIST");
				ArrayList rows = (ArrayList) answer.get("ROW_DATA_LIST");
				if (names == null)
					continue;
				// The first answer with column names fixes the columns. Later rows are placed by
				// position, and any extra cells are dropped.
				if (rowSet == null)
					rowSet = createRowSet(names, types);
				for (int r = 0; rows != null && r < rows.size(); r++) {
					Object[] row = (Object[]) rows.get(r);
					rowSet.moveToInsertRow();
					for (int c = 0; c < row.length && c < names.size(); c++)
						rowSet.updateObject(c + 1, row[c]);
					rowSet.insertRow();
					rowSet.moveToCurrentRow();
				}
			}
			// This puts the cursor before the first row for the caller. The result is null when no
			// manager sent column names.
			if (rowSet != null)
				rowSet.beforeFirst();
			return rowSet;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Dates arrive as text (already in the super manager's zone), serialized columns as objects. */
	private CachedRowSet createRowSet(ArrayList names, ArrayList types) throws Exception {
		RowSetMetaDataImpl md = new RowSetMetaDataImpl();
		md.setColumnCount(names.size());
		for (int c = 0; c < names.size(); c++) {
			// Without types, every column is VARCHAR.
			int type = types == null ? Types.VARCHAR : ((Integer) types.get(c)).intValue();
			if (type == Types.DATE || type == Types.TIMESTAMP || type == Types.TIME)
				type = Types.VARCHAR;
			else if (type == Types.BLOB || type == Types.VARBINARY)
				type = Types.JAVA_OBJECT;
			md.setColumnName(c + 1, (String) names.get(c));
			md.setColumnLabel(c + 1, (String) names.get(c));
			md.setColumnType(c + 1, type);
			// Every column accepts nulls, so empty cells from any manager can be inserted.
			md.setNullable(c + 1, java.sql.ResultSetMetaData.columnNullable);
		}
		CachedRowSet rowSet = RowSetProvider.newFactory().createCachedRowSet();
		rowSet.setMetaData(md);
		return rowSet;
	}
}
