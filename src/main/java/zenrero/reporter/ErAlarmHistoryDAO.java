/*
 * Builds one parameterised SQL query on the alarm history tables, runs it and turns each row into
 * a String array for the alarm history report. Each public reader fills a Query with a time range,
 * components, priorities and search text, then passes it to run, which picks the ORDER BY, applies
 * access and duration filters row by row, and formats times and durations.
 * getHistoryAcknowledgement also trims run's acknowledgement rows to the documented fourteen
 * cells. The Query's where text and its params list must grow in step, since placeholders are
 * bound by position.
 */
package zenrero.reporter;

import com.eg.EgDbInfo;
import com.zenrero.util.DateTimeTokenizer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import solmeRo.PoolManager;

/**
 * Reads the alarm history of the manager database (ALARM_HISTORY, and ACKNOWLEDGEMENT_HISTORY for
 * the acknowledgements) for the alarm history report. An alarm is one row: the component, test,
 * measure and descriptor it was raised for, its priority (EVENT_SEVERITY HIGH, INTERMEDIATE, LOW
 * or UNKNOWN) and its START_TIME and END_TIME (null while it is open).
 *
 * Each alarm found is handed back as String[] { component type, component, service, test,
 * measure, descriptor, end time, duration, priority, start time (MM/dd/yy HH:mm), duration in
 * seconds }; an acknowledged alarm adds { acknowledging user, acknowledgement time, message }.
 */
public class ErAlarmHistoryDAO
{
	/**
	 * Format of the report range passed in as startTime and endTime, with a four-digit year.
	 */
	private static final String RANGE_FORMAT = "MM/dd/yyyy HH:mm";
	/**
	 * Format of the times written into each returned row, with a two-digit year.
	 */
	private static final String ROW_FORMAT = "MM/dd/yy HH:mm";

	/** How durations are compared with a duration filter: "&lt;" or "&gt;" (the default). */
	private String glduration = ">";

	public ErAlarmHistoryDAO(String userId, String langCode)
	{
	}

	/**
	 * A null or blank value keeps the current comparison, which starts as ">".
	 */
	public void setGlduration(String glduration)
	{
		if(glduration != null && glduration.trim().length() > 0)
			this.glduration = glduration.trim();
	}

	public List getEventHistory(List servers, String cnames, String ctypes, String startTime, String endTime,
			long filterDuration, String state, String arrangeOption, String searchBy, String searchByUser,
			boolean hasAllComponentAccess, List siteNames, List userCompList, String hasVMs, List serverKeys,
			List serverAttrs, boolean isDrillDown, HashMap extraMap)
	{
		// An unparsable range leaves the query invalid, and run then returns an empty list without
		// touching the database.
		Query q = new Query(cnames, ctypes, startTime, endTime);
		q.severities(state, false);
		q.search(searchBy, searchByUser);
		if(extraMap != null)
		{
			// INFO holds several descriptors joined by "###", matched as one IN list.
			q.inList("h.INFO", (String)extraMap.get("INFO"), "###");
			q.equal("h.TEST_NAME", (String)extraMap.get("TEST_NAME"));
			q.equal("h.MEASURE", (String)extraMap.get("MEASURE"));
		}
		return run(q, arrangeOption, filterDuration, glduration, hasAllComponentAccess, siteNames, userCompList);
	}

	/** The periods the components' tests were in the unknown state. */
	public List getUnknownHistory(List servers, String cnames, String ctypes, String startTime, String endTime,
			long filterDuration, String state, String arrangeOption, boolean hasAllComponentAccess, List siteNames,
			List userCompList, String hasVMs, List serverKeys, List serverAttrs, String searchBy, String searchByUser)
	{
		Query q = new Query(cnames, ctypes, startTime, endTime);
		// Only UNKNOWN rows are selected, so the state argument plays no part here.
		q.severities("UNKNOWN", true);
		q.search(searchBy, searchByUser);
		return run(q, arrangeOption, filterDuration, glduration, hasAllComponentAccess, siteNames, userCompList);
	}

	/**
	 * The acknowledged alarms; with showAllRecord other than "true" only the latest
	 * acknowledgement of each alarm. ackState filters on the acknowledgement's state,
	 * ackFilterDuration/ackGlduration on the time from the alarm's start to its acknowledgement.
	 */
	public List getHistoryAcknowledgement(List servers, String cnames, String ctypes, String startTime, String endTime,
			long filterDuration, String state, String arrangeOption, String searchBy, String searchByUser,
			boolean hasAllComponentAccess, List siteNames, List userCompList, String hasVMs, List serverKeys,
			List serverAttrs, String ackState, long ackFilterDuration, String ackGlduration, String showAllRecord)
	{
		Query q = new Query(cnames, ctypes, startTime, endTime);
		q.ack = true;
		q.severities(state, false);
		// A "user" search matches the acknowledging user instead of one of the alarm's own
		// columns.
		if(searchBy != null && searchBy.equalsIgnoreCase("user"))
			q.like("a.USER_ID", searchByUser);
		else
			q.search(searchBy, searchByUser);
		if(ackState != null && ackState.length() > 0 && !ackState.equalsIgnoreCase("ALL"))
			q.equal("a.ACK_STATE", ackState);
		List rows = run(q, arrangeOption, filterDuration, glduration, hasAllComponentAccess, siteNames, userCompList);
		List result = new ArrayList();
		List seen = new ArrayList();
		// The comparison for the acknowledgement delay defaults to ">" when no value is given.
		String ackCompare = (ackGlduration == null || ackGlduration.length() == 0) ? ">" : new ErUtils().specialCharDecode(ackGlduration);
		for(int i = 0; i < rows.size(); i++)
		{
			String[] row = (String[])rows.get(i);
			if(!"true".equalsIgnoreCase(showAllRecord))
			{
				// The last cell is ALARM_ID. Rows of one alarm share every sort key but ACK_TIME,
				// which sorts last and descending, so the first row seen per alarm holds its
				// latest acknowledgement.
				String key = row[row.length - 1];
				if(seen.contains(key))
					continue;
				seen.add(key);
			}
			if(ackFilterDuration > 0)
			{
				// The second-to-last cell is the number of seconds from start to acknowledgement,
				// "0" when ACK_TIME is null. With a filter of 600 and "<", a delay of 900 is
				// dropped; with ">", a delay of 300 is dropped.
				long ackSecs = Long.parseLong(row[row.length - 2]);
				if(ackCompare.startsWith("<") ? ackSecs >= ackFilterDuration : ackSecs < ackFilterDuration)
					continue;
			}
			String[] out = new String[14];
			// The first 14 cells are the 11 alarm cells plus user, acknowledgement time and
			// message. The delay and ALARM_ID are dropped.
			System.arraycopy(row, 0, out, 0, 14);
			result.add(out);
		}
		return result;
	}

	/** A query on ALARM_HISTORY h (joined to ACKNOWLEDGEMENT_HISTORY a when ack) and its parameters. */
	private static class Query
	{
		StringBuffer where = new StringBuffer();
		List params = new ArrayList();
		boolean ack = false;
		boolean valid = true;

		Query(String cnames, String ctypes, String startTime, String endTime)
		{
			try
			{
				SimpleDateFormat sdf = new SimpleDateFormat(RANGE_FORMAT);
				Timestamp from = new Timestamp(sdf.parse(startTime).getTime());
				Timestamp to = new Timestamp(sdf.parse(endTime).getTime());
				where.append("h.START_TIME < ? AND (h.END_TIME IS NULL OR h.END_TIME > ?)");
				params.add(to);
				params.add(from);
			}
			catch(Exception e)
			{
				// Clauses are still appended after a failed parse, but an invalid query is never
				// run.
				valid = false;
			}
			inList("h.COMP_NAME", cnames, ",");
			inList("h.COMP_TYPE", ctypes, ",");
		}

		void inList(String column, String values, String delimiter)
		{
			if(values == null || values.trim().length() == 0)
				return;
			// Each token is trimmed and gets its own placeholder, so "a, b" yields "IN (?,?)"
			// bound to "a" and "b".
			List list = ErUtils.egTokenizer(values, delimiter);
			where.append(" AND ").append(column).append(" IN (");
			for(int i = 0; i < list.size(); i++)
			{
				where.append(i == 0 ? "?" : ",?");
				params.add(((String)list.get(i)).trim());
			}
			where.append(")");
		}

		void equal(String column, String value)
		{
			if(value == null || value.trim().length() == 0)
				return;
			where.append(" AND ").append(column).append(" = ?");
			params.add(value);
		}

		/** text with * as wildcard */
		void like(String column, String text)
		{
			if(text == null || text.trim().length() == 0 || text.trim().equals("*"))
				return;
			// Existing % and _ are escaped with a backslash before * becomes %. A pattern with no
			// wildcard is wrapped for a contains match: "db_1" gives "%DB\_1%", while "web*" gives
			// "WEB%". Column and pattern are both upper-cased, so the match ignores case.
			String pattern = text.trim().replace("%", "\\%").replace("_", "\\_").replace('*', '%');
			if(pattern.indexOf('%') < 0)
				pattern = "%" + pattern + "%";
			where.append(" AND UPPER(").append(column).append(") LIKE ? ESCAPE '\\'");
			params.add(pattern.toUpperCase());
		}

		void search(String searchBy, String text)
		{
			if(searchBy == null)
				return;
			String column = null;
			// "info" and "descriptor" search the same column. An unrecognised searchBy adds no
			// clause.
			if(searchBy.equalsIgnoreCase("info") || searchBy.equalsIgnoreCase("descriptor"))
				column = "h.INFO";
			else if(searchBy.equalsIgnoreCase("measure"))
				column = "h.MEASURE";
			else if(searchBy.equalsIgnoreCase("test"))
				column = "h.TEST_NAME";
			else if(searchBy.equalsIgnoreCase("component"))
				column = "h.COMP_NAME";
			if(column != null)
				like(column, text);
		}

		/**
		 * Priorities "ALL", or a list (separated by , or #) of HIGH, INTERMEDIATE, LOW or their
		 * names Critical, Major, Minor. Unless unknown is asked for, unknown states are left out.
		 */
		void severities(String state, boolean unknown)
		{
			if(unknown)
			{
				where.append(" AND h.EVENT_SEVERITY = 'UNKNOWN'");
				return;
			}
			where.append(" AND h.EVENT_SEVERITY <> 'UNKNOWN'");
			if(state == null || state.trim().length() == 0 || state.equalsIgnoreCase("ALL"))
				return;
			StringTokenizer st = new StringTokenizer(state, ",#");
			List list = new ArrayList();
			while(st.hasMoreTokens())
			{
				String s = st.nextToken().trim();
				// Display names are mapped to stored priorities, so "Critical#minor" selects HIGH
				// and LOW. Other tokens pass through upper-cased.
				if(s.equalsIgnoreCase("Critical"))
					s = "HIGH";
				else if(s.equalsIgnoreCase("Major"))
					s = "INTERMEDIATE";
				else if(s.equalsIgnoreCase("Minor"))
					s = "LOW";
				list.add(s.toUpperCase());
			}
			where.append(" AND h.EVENT_SEVERITY IN (");
			for(int i = 0; i < list.size(); i++)
			{
				where.append(i == 0 ? "?" : ",?");
				params.add(list.get(i));
			}
			where.append(")");
		}
	}

	private String orderBy(String arrangeOption)
	{
		if(arrangeOption == null)
			return " ORDER BY h.START_TIME DESC";
		if(arrangeOption.equalsIgnoreCase("component"))
			return " ORDER BY h.COMP_TYPE, h.COMP_NAME, h.START_TIME DESC";
		if(arrangeOption.equalsIgnoreCase("test"))
			return " ORDER BY h.TEST_NAME, h.START_TIME DESC";
		// Priority order puts HIGH first, then INTERMEDIATE, then everything else, with the newest
		// alarms first within each.
		if(arrangeOption.equalsIgnoreCase("severity") || arrangeOption.equalsIgnoreCase("priority"))
			return " ORDER BY CASE h.EVENT_SEVERITY WHEN 'HIGH' THEN 1 WHEN 'INTERMEDIATE' THEN 2 ELSE 3 END, h.START_TIME DESC";
		return " ORDER BY h.START_TIME DESC";
	}

	private List run(Query q, String arrangeOption, long filterDuration, String compare, boolean hasAllComponentAccess,
			List siteNames, List userCompList)
	{
		List rows = new ArrayList();
		if(!q.valid)
			return rows;
		// The acknowledgement join adds columns 10 to 13. run relies on these positions when it
		// reads the result set.
		String sql = "SELECT h.COMP_TYPE, h.COMP_NAME, h.SITE_NAME, h.TEST_NAME, h.MEASURE, h.INFO, h.START_TIME, h.END_TIME, h.EVENT_SEVERITY"
				+ (q.ack ? ", a.USER_ID, a.ACK_TIME, a.ACK_MSG, h.ALARM_ID FROM ALARM_HISTORY h JOIN ACKNOWLEDGEMENT_HISTORY a ON a.ALARM_ID = h.ALARM_ID"
						: " FROM ALARM_HISTORY h")
				+ " WHERE " + q.where + orderBy(arrangeOption) + (q.ack ? ", a.ACK_TIME DESC" : "");
		PoolManager pool = PoolManager.getInstance();
		Connection conn = pool.getConnection(EgDbInfo.dbType);
		// With no pooled connection, an empty list is returned.
		if(conn == null)
			return rows;
		SimpleDateFormat rowFormat = new SimpleDateFormat(ROW_FORMAT);
		// Taken once, so every open alarm in one run is measured up to the same instant.
		long now = System.currentTimeMillis();
		try
		{
			PreparedStatement ps = conn.prepareStatement(sql);
			for(int i = 0; i < q.params.size(); i++)
				ps.setObject(i + 1, q.params.get(i));
			ResultSet rs = ps.executeQuery();
			while(rs.next())
			{
				String type = rs.getString(1);
				String name = rs.getString(2);
				String site = rs.getString(3);
				// A row is kept when the user sees all components, when userCompList holds
				// "type:name:NULL", or when the alarm's site is in siteNames.
				if(!hasAllComponentAccess && !(userCompList != null && userCompList.contains(type + ":" + name + ":NULL"))
						&& !(siteNames != null && site != null && siteNames.contains(site)))
					continue;
				Timestamp start = rs.getTimestamp(7);
				Timestamp end = rs.getTimestamp(8);
				// An open alarm is measured up to now. For example, a start of 10:00 and an end of
				// 10:05 give 300 seconds.
				long secs = ((end == null ? now : end.getTime()) - start.getTime()) / 1000;
				// The duration filter works as in getHistoryAcknowledgement: with "<" only shorter
				// alarms stay, otherwise only alarms at least filterDuration long.
				if(filterDuration > 0 && (compare.startsWith("<") ? secs >= filterDuration : secs < filterDuration))
					continue;
				List row = new ArrayList();
				row.add(type);
				row.add(name);
				row.add(site);
				row.add(rs.getString(4));
				row.add(rs.getString(5));
				row.add(rs.getString(6));
				row.add(end == null ? "-" : rowFormat.format(end));
				row.add(DateTimeTokenizer.getTimeDifference(secs));
				row.add(rs.getString(9));
				row.add(rowFormat.format(start));
				row.add(String.valueOf(secs));
				if(q.ack)
				{
					Timestamp ackTime = rs.getTimestamp(11);
					row.add(rs.getString(10));
					row.add(ackTime == null ? "-" : rowFormat.format(ackTime));
					row.add(rs.getString(12));
					// The acknowledgement delay and ALARM_ID are appended only for
					// getHistoryAcknowledgement, which reads them from the end of the row and
					// strips them.
					row.add(ackTime == null ? "0" : String.valueOf((ackTime.getTime() - start.getTime()) / 1000));
					row.add(rs.getString(13));
				}
				rows.add(row.toArray(new String[row.size()]));
			}
			rs.close();
			ps.close();
		}
		catch(Exception e)
		{
			// On failure the error is logged and whatever rows were read before it are still
			// returned.
			ErAlarmHistoryHelper.logToTmpFile("ERROR", "ErAlarmHistoryDAO", sql + " : " + e);
		}
		finally
		{
			// The connection goes back to the pool whether or not the query succeeded.
			pool.freeConnection(EgDbInfo.dbType, conn);
		}
		return rows;
	}
}
