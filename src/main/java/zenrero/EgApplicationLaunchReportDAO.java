package zenrero;

import com.eg.EgDbInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import solmeRo.PoolManager;

/**
 * The SQL of the application launch and billing reports. Each query reads the rows of one test
 * table (the table named after the test) for the period (start and end "dd/MM/yyyy HH:mm:ss"),
 * limited to the given components ("name" or "name:port", on TRGT_HOST), applications (PROCNAME
 * or INFO) and users (INFO), oldest first; the report beans read the columns they need by name.
 * The time-of-day range (from, to as HH:mm:ss) limits the time of MSMT_TIME unless it is the
 * whole day, and weekends ("No", or the day names to leave out) the days.
 */
public class EgApplicationLaunchReportDAO
{
	/** The columns of the table of the last query built (getTestColumnNames). */
	public Vector queryColVector = new Vector();

	/**
	 * Single quotes are doubled so the value stays one SQL literal: O'Neil becomes 'O''Neil', and
	 * null becomes ''.
	 */
	private static String literal(String s)
	{
		return "'" + (s == null ? "" : s.replace("'", "''")) + "'";
	}

	/**
	 * Only the host part is matched against TRGT_HOST: "web1:8080" gives "web1".
	 */
	private static String hostOf(Object comp)
	{
		String c = String.valueOf(comp);
		return c.indexOf(":") > -1 ? c.substring(0, c.indexOf(":")) : c;
	}

	/**
	 * A null or empty list adds no condition at all rather than an empty IN ().
	 */
	private static void in(StringBuffer sql, String column, List values, boolean hosts)
	{
		if(values == null || values.size() == 0)
			return;
		sql.append(" AND ").append(column).append(" IN (");
		for(int i = 0; i < values.size(); i++)
			sql.append(i > 0 ? "," : "").append(literal(hosts ? hostOf(values.get(i)) : String.valueOf(values.get(i))));
		sql.append(")");
	}

	private static String dbTime(String ddMMyyyy)
	{
		// dd/MM/yyyy HH:mm:ss to yyyy-MM-dd HH:mm:ss
		String[] dt = ddMMyyyy.trim().split(" ");
		// Input without three "/" fields throws; a date with no time part gets 00:00:00.
		String[] d = dt[0].split("/");
		return d[2] + "-" + d[1] + "-" + d[0] + " " + (dt.length > 1 ? dt[1] : "00:00:00");
	}

	private String select(String table, List components, List apps, List users, String start, String end, String from,
			String to, String weekends)
	{
		// The table name is pasted into the SQL, so anything that is not letters, digits or
		// underscore gives "" instead of a query.
		if(table == null || !table.matches("\\w+"))
			return "";
		// This reads the database on every call. With no connection the column list is empty, and
		// applications are then matched on INFO.
		queryColVector = getTestColumnNames(table);
		StringBuffer sql = new StringBuffer("SELECT * FROM ").append(table).append(" WHERE MSMT_TIME >= TIMESTAMP ")
				.append(literal(dbTime(start))).append(" AND MSMT_TIME <= TIMESTAMP ").append(literal(dbTime(end)));
		in(sql, "TRGT_HOST", components, true);
		in(sql, queryColVector.contains("PROCNAME") ? "PROCNAME" : "INFO", apps, false);
		in(sql, "INFO", users, false);
		// The time filter is left out for a whole day: from 00:00 to 23:59, or from 00:00 to
		// 00:00.
		if(from != null && to != null && !(from.startsWith("00:00") && (to.startsWith("23:59") || to.startsWith("00:00"))))
			sql.append(" AND CAST(MSMT_TIME AS TIME) >= TIME ").append(literal(from)).append(" AND CAST(MSMT_TIME AS TIME) <= TIME ").append(literal(to));
		// "No" (in any case) or "" adds no day filter. Otherwise each comma-separated, trimmed day
		// name is excluded by DAYNAME.
		if(weekends != null && !weekends.equalsIgnoreCase("No") && weekends.length() > 0)
		{
			List days = zenrero.reporter.ErUtils.egTokenizer(weekends, ",");
			sql.append(" AND DAYNAME(MSMT_TIME) NOT IN (");
			for(int i = 0; i < days.size(); i++)
				sql.append(i > 0 ? "," : "").append(literal(((String)days.get(i)).trim()));
			sql.append(")");
		}
		sql.append(" ORDER BY MSMT_TIME");
		return sql.toString();
	}

	public String getApplicationBillingReportQueryTypeOne(List components, List apps, String start, String end, String from,
			String to, String weekends, String system, ArrayList excludeProcesses, ArrayList keys, List resourceColumns, String table)
	{
		return select(table, components, apps, null, start, end, from, to, weekends);
	}

	public String getApplicationBillingReportQueryTypeTwo(List components, List apps, String start, String end, String from,
			String to, String weekends, String system, ArrayList excludeProcesses, ArrayList keys, List resourceColumns, String table)
	{
		return select(table, components, apps, null, start, end, from, to, weekends);
	}

	public String getLogonDurationInfoQuery(List components, String start, String end, String from, String to, String weekends,
			String table, String durationColumn)
	{
		return select(table, components, null, null, start, end, from, to, weekends);
	}

	public String getApplicationLaunchReportQuery(List components, List apps, String start, String end, String from, String to,
			String weekends, String table, List users, String fields)
	{
		return select(table, components, apps, users, start, end, from, to, weekends);
	}

	public String getApplicationLaunchDurationGraph(List components, List apps, String start, String end, String from, String to,
			String weekends, String table, List users, String fields)
	{
		return select(table, components, apps, users, start, end, from, to, weekends);
	}

	public String getApplicationLaunchReportOptimizedQuery(List components, List apps, String start, String end, String from,
			String to, String weekends, String test, String table, List users, String fields)
	{
		return select(table, components, apps, users, start, end, from, to, weekends);
	}

	/** The session rows of one user (INFO) on one component between two times. */
	public String getDataReportQueryforSessionDetails(String start, String end, String user, String component, String table)
	{
		List comps = new ArrayList();
		comps.add(component);
		List users = new ArrayList();
		users.add(user);
		// A single user on a single component, with no time-of-day or day filter.
		return select(table, comps, null, users, start, end, null, null, "No");
	}

	/** The column names of a table, upper case. */
	public Vector getTestColumnNames(String table)
	{
		Vector cols = new Vector();
		if(table == null || !table.matches("\\w+"))
			return cols;
		PoolManager pool = PoolManager.getInstance();
		Connection conn = pool.getConnection(EgDbInfo.dbType);
		if(conn == null)
			return cols;
		try
		{
			Statement st = conn.createStatement();
			// 1=0 returns no rows, so only the column metadata is fetched.
			ResultSet rs = st.executeQuery("SELECT * FROM " + table + " WHERE 1=0");
			ResultSetMetaData md = rs.getMetaData();
			for(int i = 1; i <= md.getColumnCount(); i++)
				cols.add(md.getColumnName(i).toUpperCase());
			rs.close();
			st.close();
		}
		catch(Exception e)
		{
		}
		finally
		{
			// The connection goes back even after a failure, which leaves the list empty or
			// partial.
			pool.freeConnection(EgDbInfo.dbType, conn);
		}
		return cols;
	}
}
