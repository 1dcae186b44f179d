package zenrero;

import com.eg.EgDbInfo;

import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The queries of the manager's web side: users and what they may see (user_info, user_serv,
 * user_zone, user_group, user_seg, user_site, user_servicegroup, user_elements), transactions
 * (egtransaction), and the search over the test tables (user sessions and virtual machines of a
 * period). Times are given as dd/MM/yyyy HH:mm:ss. A result set stays open until the next query
 * or releaseConnection.
 */
public class EgDbAdapterUI extends EgDbAdapter {

	public String setConnection() {
		return set_Connection();
	}

	public boolean releaseConnection(boolean afterError) {
		return release_Connection(afterError);
	}

	public boolean getState() {
		return get_State();
	}

	public ResultSet SelectExec(String query) {
		return dbselect(query);
	}

	private static Timestamp toTime(String time) throws Exception {
		// A new format per call, since SimpleDateFormat keeps state while parsing. Parsing is
		// lenient, so out-of-range fields roll over instead of failing; text that does not fit the
		// pattern throws.
		return new Timestamp(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(time).getTime());
	}

	/**
	 * Runs sql with the given values as parameters (a String of the form dd/MM/yyyy HH:mm:ss
	 * marked by a Timestamp entry is passed as a time); the result stays in rs.
	 */
	private ResultSet query(String sql, Object[] values) {
		// The earlier result set and statement are closed first, so a ResultSet handed out by an
		// earlier call cannot be read after this one.
		try {
			if (rs != null) rs.close();
			if (ps != null) ps.close();
		} catch (Exception e) {
		}
		rs = null;
		ps = null;
		// With no connection set, nothing runs and callers get null.
		if (conn == null) {
			return null;
		}
		try {
			ps = conn.prepareStatement(sql);
			// EgDbInfo.queryTimeout is in seconds, as JDBC counts it.
			ps.setQueryTimeout(EgDbInfo.queryTimeout);
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters count from 1, so values[0] fills the first ?.
				ps.setObject(i + 1, values[i]);
			}
			rs = ps.executeQuery();
		} catch (Exception e) {
			// On failure the error is logged with the SQL and null comes back, because rs was
			// cleared above.
			EgUIUtils.logToErrorFile("ERROR", "EgDbAdapterUI", e.getMessage() + " - " + sql);
		}
		return rs;
	}

	private ArrayList userElements(String sql, Object[] values) {
		ArrayList list = new ArrayList();
		ResultSet result = query(sql, values);
		try {
			// A null result gives an empty list, never null.
			while (result != null && result.next()) {
				// Example: the row ("ann", "srv1") becomes "ann|hash|srv1".
				list.add(result.getString(1) + "|hash|" + result.getString(2));
			}
		} catch (Exception e) {
			EgUIUtils.logToErrorFile("ERROR", "EgDbAdapterUI", e.getMessage() + " - " + sql);
		}
		return list;
	}

	/**
	 * The services that have transactions: site_name to its transaction names.
	 */
	public Hashtable SelectAllEgTrans() {
		Hashtable trans = new Hashtable();
		ResultSet result = query("SELECT site_name, trans_name FROM egtransaction", new Object[0]);
		try {
			while (result != null && result.next()) {
				// Names of one site are kept in the order the rows come back; a repeated row adds
				// the name twice.
				Vector names = (Vector) trans.get(result.getString(1));
				if (names == null) {
					names = new Vector();
					trans.put(result.getString(1), names);
				}
				names.add(result.getString(2));
			}
		} catch (Exception e) {
			EgUIUtils.logToErrorFile("ERROR", "EgDbAdapterUI", "SelectAllEgTrans " + e.getMessage());
		}
		return trans;
	}

	/**
	 * user_id, user_valid_till and days, the whole days from now until user_valid_till (negative
	 * once it has passed).
	 */
	public ResultSet getUserExpiryDays() {
		// On Oracle, subtracting a timestamp gives an interval and EXTRACT keeps its whole days;
		// on SQL Server, DATEDIFF counts the day boundaries crossed. The ? is the current time,
		// bound below.
		String days = EgDbInfo.isOraAdapter ? "EXTRACT(DAY FROM (user_valid_till - CAST(? AS TIMESTAMP)))" : "DATEDIFF(day, ?, user_valid_till)";
		return query("SELECT user_id, user_valid_till, " + days + " AS days FROM user_info",
				new Object[] { new Timestamp(System.currentTimeMillis()) });
	}

	public ResultSet selectValidityPeriod() {
		return getUserExpiryDays();
	}

	/**
	 * user_id to user_type (the user's role).
	 */
	public HashMap getAllUsersRoleTypeMap() {
		HashMap map = new HashMap();
		ResultSet result = query("SELECT user_id, user_type FROM user_info", new Object[0]);
		try {
			while (result != null && result.next()) {
				map.put(result.getString(1), result.getString(2));
			}
		} catch (Exception e) {
			EgUIUtils.logToErrorFile("ERROR", "EgDbAdapterUI", "getAllUsersRoleTypeMap " + e.getMessage());
		}
		return map;
	}

	// Each selectAllUser* gives "user|hash|element" for every element assigned to a user.
	public ArrayList selectAllUserServers() {
		return userElements("SELECT user_id, serv_name FROM user_serv", new Object[0]);
	}

	public ArrayList selectAllUserAgents(String type) {
		return userElements("SELECT user_id, element_name FROM user_elements WHERE element_type = ?", new Object[] { type });
	}

	public ArrayList selectAllUserZones() {
		return userElements("SELECT user_id, zone_name FROM user_zone", new Object[0]);
	}

	public ArrayList selectAllUserGroups() {
		return userElements("SELECT user_id, group_name FROM user_group", new Object[0]);
	}

	public ArrayList selectAllUserSegments() {
		return userElements("SELECT user_id, seg_name FROM user_seg", new Object[0]);
	}

	public ArrayList selectAllUserServices() {
		return userElements("SELECT user_id, site_name FROM user_site", new Object[0]);
	}

	public ArrayList selectAllUserServiceGroups() {
		return userElements("SELECT user_id, servicegroup_name FROM user_servicegroup", new Object[0]);
	}

	/**
	 * The sessions of a user in a test table between two times: server (the component),
	 * last_access_time and info (the descriptor naming the user). extraColumn, when given, is
	 * selected too.
	 */
	private ResultSet userSessions(String table, String user, String start, String end, String extraColumn) {
		// Example: extraColumn "cpu" adds ", MAX(cpu) AS cpu"; it has to be aggregated because
		// rows are grouped by trgt_host and info.
		String extra = extraColumn == null ? "" : ", MAX(" + extraColumn + ") AS " + extraColumn;
		try {
			// The user is matched anywhere in info and case does not matter: "ann" becomes the
			// pattern "%ANN%".
			return query("SELECT trgt_host AS server, MAX(msmt_time) AS last_access_time, info" + extra + " FROM " + table
					+ " WHERE UPPER(info) LIKE ? AND msmt_time BETWEEN ? AND ? GROUP BY trgt_host, info",
					new Object[] { "%" + user.toUpperCase() + "%", toTime(start), toTime(end) });
		} catch (Exception e) {
			EgUIUtils.logToErrorFile("ERROR", "EgDbAdapterUI", table + ": " + e.getMessage());
			// Reached when a time cannot be parsed; failures inside query are logged there and
			// also give null.
			return null;
		}
	}

	public ResultSet getDataforTermUser(String user, String start, String end) {
		return userSessions("TermUserTest", user, start, end, null);
	}

	public ResultSet getDataforCtxUser(String user, String start, String end) {
		return userSessions("CtxUserPolicyTest", user, start, end, null);
	}

	public ResultSet getDataforCtxUser(String user, String start, String end, String table, String column) {
		return userSessions(table, user, start, end, column);
	}

	public ResultSet getDataforCitrixxenApps(String user, String start, String end) {
		return userSessions("CitrixXenAppsTest", user, start, end, null);
	}

	public ResultSet getDataforCitrixUser(String user, String start, String end) {
		return userSessions("CitrixUsersTest", user, start, end, null);
	}

	public ResultSet getDataforHyperVdiUser(String user, String start, String end) {
		return userSessions("HyperVdiUserTest", user, start, end, null);
	}

	public ResultSet getDataforHyperVdiUser(String user, String start, String end, String table, String column) {
		return userSessions(table, user, start, end, column);
	}

	public ResultSet getDataforUser(String user, String start, String end, String table) {
		return userSessions(table, user, start, end, null);
	}

	public ResultSet getDataforUser(String user, String start, String end, String table, String column) {
		return userSessions(table, user, start, end, column);
	}

	public ResultSet getDataforVm(String vm, String start, String end, String table) {
		return userSessions(table, vm, start, end, null);
	}

	/**
	 * The row of a virtual machine (info) in a test table at one measurement time.
	 */
	public ResultSet getStatusofVm(String info, String msmtTime, String table) {
		try {
			return query("SELECT * FROM " + table + " WHERE info = ? AND msmt_time = ?", new Object[] { info, toTime(msmtTime) });
		} catch (Exception e) {
			EgUIUtils.logToErrorFile("ERROR", "EgDbAdapterUI", table + ": " + e.getMessage());
			return null;
		}
	}

	public ResultSet getStatusofVm(String info, String msmtTime, String table, String measure) {
		return getStatusofVm(info, msmtTime, table);
	}

	/**
	 * True when the test table holds a session of the user between the two times.
	 */
	public boolean checkUser(String table, String user, String start, String end, boolean isVdi) {
		ResultSet result = userSessions(table, user, start, end, null);
		try {
			// Only the first row is read; the result set stays open until the next query or
			// releaseConnection.
			return result != null && result.next();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The sessions of a user (column username) in a session test table between two times, newest
	 * first, or by sortColumn when one is given.
	 */
	public ResultSet getCtxUserSessionDetails(String table, String user, String start, String end, String clientColumns,
			String sortColumn, boolean isVdi) {
		// A null or blank sortColumn falls back to msmt_time; DESC applies in either case.
		String order = sortColumn == null || sortColumn.trim().length() == 0 ? "msmt_time" : sortColumn;
		try {
			return query("SELECT * FROM " + table + " WHERE UPPER(username) LIKE ? AND msmt_time BETWEEN ? AND ? ORDER BY " + order + " DESC",
					new Object[] { "%" + user.toUpperCase() + "%", toTime(start), toTime(end) });
		} catch (Exception e) {
			EgUIUtils.logToErrorFile("ERROR", "EgDbAdapterUI", table + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * The location columns of one session (session_key) of a user on a host.
	 */
	public ResultSet getCtxUserSessionLocDetails(String table, List columns, String user, String start, String end,
			String sessionKey, String host) {
		StringBuffer cols = new StringBuffer();
		for (int i = 0; i < columns.size(); i++) {
			// Example: the columns [client_ip, client_name] give "client_ip, client_name".
			cols.append(i == 0 ? "" : ", ").append(columns.get(i));
		}
		try {
			return query("SELECT " + cols + " FROM " + table
					+ " WHERE username = ? AND session_key = ? AND trgt_host = ? AND msmt_time BETWEEN ? AND ?",
					new Object[] { user, sessionKey, host, toTime(start), toTime(end) });
		} catch (Exception e) {
			EgUIUtils.logToErrorFile("ERROR", "EgDbAdapterUI", table + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * The client address (the first of the columns, comma separated) last recorded for a user on
	 * a virtual machine (info) of a host between two times, "-" when none.
	 */
	public String getVDIClientDetails(String table, String host, String info, String start, String end, String columns) {
		// Example: "client_ip,client_name" keeps "client_ip"; a list without a comma is used
		// whole.
		String column = columns.indexOf(",") > -1 ? columns.substring(0, columns.indexOf(",")) : columns;
		try {
			ResultSet result = query("SELECT " + column + " FROM " + table
					+ " WHERE trgt_host = ? AND info = ? AND msmt_time BETWEEN ? AND ? ORDER BY msmt_time DESC",
					new Object[] { host, info, toTime(start), toTime(end) });
			// Rows come newest first, so the first row is the last one recorded; a null value also
			// gives "-".
			if (result != null && result.next() && result.getString(1) != null) {
				return result.getString(1);
			}
		} catch (Exception e) {
			EgUIUtils.logToErrorFile("ERROR", "EgDbAdapterUI", table + ": " + e.getMessage());
		}
		return "-";
	}

	/**
	 * The metrics (select expressions) of a user's rows of a test on a host over durationMinutes
	 * up to endTime, per trgt_host, port_no and info.
	 */
	public ResultSet getCtxMetricsData(String table, String columns, String user, String host, String endTime,
			String durationMinutes, String metrics, boolean isVm) {
		try {
			Timestamp end = toTime(endTime);
			// Example: endTime 10:30:00 and durationMinutes "15" give a window from 10:15:00 to
			// 10:30:00. A duration that is not a number throws and is caught below.
			Timestamp start = new Timestamp(end.getTime() - Long.parseLong(durationMinutes.trim()) * 60000L);
			return query("SELECT trgt_host, port_no, info, " + columns + " FROM " + table
					+ " WHERE trgt_host = ? AND UPPER(info) LIKE ? AND msmt_time BETWEEN ? AND ? GROUP BY trgt_host, port_no, info",
					new Object[] { host, "%" + user.toUpperCase() + "%", start, end });
		} catch (Exception e) {
			EgUIUtils.logToErrorFile("ERROR", "EgDbAdapterUI", table + ": " + e.getMessage());
			return null;
		}
	}
}
