package com.zenrero.monitor;

import com.eg.EgDbInfo;
import com.zenrero.DAOBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Data of the dashboard graphs: the detailed diagnosis rows of a test (its <test>_DDD table,
 * the columns EgDbInfo.getDDDFieldsList names), the values of a measure by descriptor (the
 * test's table), the top or last N of them (ddKeys and ddValues), and uptime text.
 */
public class EgDashBoardModel extends DAOBase
{
	public Vector ddKeys = new Vector();
	public Vector ddValues = new Vector();

	/** Seconds as "2 days 3 hrs 4 mins". */
	public String getDateDifferenceStringforUptime(long seconds)
	{
		long days = seconds / 86400;
		long hrs = (seconds % 86400) / 3600;
		long mins = (seconds % 3600) / 60;
		return days + " days " + hrs + " hrs " + mins + " mins";
	}

	/** The keys by value, highest first; values that are not numbers count as 0. */
	public Vector getSortedKeys(final Hashtable values)
	{
		Vector keys = new Vector(values.keySet());
		Collections.sort(keys, new Comparator() {
			public int compare(Object a, Object b)
			{
				return Double.compare(number(values.get(b)), number(values.get(a)));
			}
		});
		return keys;
	}

	private static double number(Object value)
	{
		try
		{
			return Double.parseDouble(String.valueOf(value).trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public void displayTopTenMeasures(Vector sortedKeys, Hashtable values)
	{
		select(sortedKeys, values, 0, Math.min(10, sortedKeys.size()));
	}

	/**
	 * priority "TOP-+N" keeps the N highest, "LAST-+N" the N lowest, "ALL" every value; the page
	 * view (fullView false) keeps the ten highest otherwise.
	 */
	public void displayTopNMeasures(Vector sortedKeys, Hashtable values, String priority, boolean fullView)
	{
		int size = sortedKeys.size();
		if (priority != null && priority.indexOf("ALL") > -1)
		{
			select(sortedKeys, values, 0, size);
		}
		else if (priority != null && priority.indexOf("-") > -1 && (priority.indexOf("TOP") > -1 || priority.indexOf("LAST") > -1))
		{
			int n = Math.min(size, Integer.parseInt(priority.substring(priority.lastIndexOf("-") + 1).replace("+", "").trim()));
			if (priority.indexOf("LAST") > -1)
				select(sortedKeys, values, size - n, size);
			else
				select(sortedKeys, values, 0, n);
		}
		else
		{
			displayTopTenMeasures(sortedKeys, values);
		}
	}

	private void select(Vector sortedKeys, Hashtable values, int from, int to)
	{
		ddKeys = new Vector();
		ddValues = new Vector();
		for (int i = from; i < to; i++)
		{
			ddKeys.add(sortedKeys.get(i));
			ddValues.add(String.valueOf(values.get(sortedKeys.get(i))));
		}
	}

	public ArrayList getDiagnosisData(String module, String host, String compType, String test, String measure, String startDay,
			String startHr, String startMin, String endDay, String endHr, String endMin)
	{
		return getDiagnosisData(module, host, compType, test, measure, startDay, startHr, startMin, endDay, endHr, endMin, null);
	}

	/**
	 * The detailed diagnosis of a test on a host between two times (days MM/dd/yyyy), for one
	 * info or all: pairs of [measurement time, rows]. A row is the list of the test's DDD column
	 * values; for the System and Network modules the values joined with "~!~".
	 */
	public ArrayList getDiagnosisData(String module, String host, String compType, String test, String measure, String startDay,
			String startHr, String startMin, String endDay, String endHr, String endMin, String info)
	{
		ArrayList al = new ArrayList();
		Vector fields = new Vector();
		StringTokenizer st = new StringTokenizer(new EgDbInfo("manager").getDDDFieldsList(test), ",");
		while (st.hasMoreTokens())
			fields.add(st.nextToken().trim());
		if (fields.isEmpty())
			return al;
		StringBuffer sql = new StringBuffer("SELECT msmt_time");
		for (int i = 0; i < fields.size(); i++)
			sql.append(", ").append(fields.get(i));
		sql.append(" FROM ").append(test).append("_DDD WHERE trgt_host=? AND msmt_time BETWEEN ? AND ?");
		if (info != null && info.trim().length() > 0)
			sql.append(" AND info=?");
		sql.append(" ORDER BY msmt_time");
		boolean joined = module != null && (module.equalsIgnoreCase("System") || module.equalsIgnoreCase("Network"));
		try
		{
			PreparedStatement ps = getConnection().prepareStatement(sql.toString());
			ps.setString(1, host);
			ps.setTimestamp(2, time(startDay, startHr, startMin));
			ps.setTimestamp(3, time(endDay, endHr, endMin));
			if (info != null && info.trim().length() > 0)
				ps.setString(4, info);
			ResultSet rs = ps.executeQuery();
			String lastTime = null;
			ArrayList rows = null;
			while (rs.next())
			{
				String t = rs.getString(1);
				if (!t.equals(lastTime))
				{
					rows = new ArrayList();
					al.add(t);
					al.add(rows);
					lastTime = t;
				}
				ArrayList row = new ArrayList();
				StringBuffer text = new StringBuffer();
				for (int i = 0; i < fields.size(); i++)
				{
					String v = rs.getString(i + 2);
					row.add(v);
					text.append(i > 0 ? "~!~" : "").append(v);
				}
				rows.add(joined ? (Object) text.toString() : row);
			}
			rs.close();
			ps.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			releaseConnection();
		}
		return al;
	}

	public Hashtable getCurrentAnalysisStatus(String host, String compType, String port, String layer, String test, String measure,
			String msmtHost, String startDate, String startHr, String startMin, String endDate, String endHr, String endMin,
			String infoOrAny, boolean average)
	{
		return getCurrentAnalysisStatus(host, compType, port, layer, test, measure, msmtHost, startDate, startHr, startMin, endDate, endHr,
				endMin, infoOrAny, average, null);
	}

	/**
	 * The value of a measure by descriptor (info without its leading "+") for a component: the
	 * latest value, or with average=true the mean, between the two times (all times when
	 * startDate is null). infoOrAny "Any" or null takes every descriptor, else only the
	 * selected info.
	 */
	public Hashtable getCurrentAnalysisStatus(String host, String compType, String port, String layer, String test, String measure,
			String msmtHost, String startDate, String startHr, String startMin, String endDate, String endHr, String endMin,
			String infoOrAny, boolean average, String selectedInfo)
	{
		Hashtable status = new Hashtable();
		EgDbInfo dbInfo = new EgDbInfo("manager");
		String table = EgDbInfo.getTableForTest(test);
		String column = dbInfo.getColumnForMeasure(test, measure);
		if (table == null || column == null || column.length() == 0)
			return status;
		StringBuffer sql = new StringBuffer("SELECT info, " + column + " FROM " + table + " WHERE trgt_host=? AND port_no=?");
		ArrayList params = new ArrayList();
		params.add(host);
		params.add(port);
		if (msmtHost != null && msmtHost.length() > 0 && !msmtHost.equalsIgnoreCase("NULL"))
		{
			sql.append(" AND msmt_host=?");
			params.add(msmtHost);
		}
		if (selectedInfo != null && selectedInfo.length() > 0 && infoOrAny != null && !infoOrAny.equalsIgnoreCase("Any"))
		{
			sql.append(" AND info=?");
			params.add(selectedInfo.startsWith("+") ? selectedInfo : "+" + selectedInfo);
		}
		if (startDate != null)
		{
			sql.append(" AND msmt_time BETWEEN ? AND ?");
			try
			{
				params.add(time(startDate, startHr, startMin));
				params.add(time(endDate, endHr, endMin));
			}
			catch (java.text.ParseException e)
			{
				return status;
			}
		}
		sql.append(" ORDER BY msmt_time");
		Hashtable sums = new Hashtable();
		Hashtable counts = new Hashtable();
		try
		{
			PreparedStatement ps = getConnection().prepareStatement(sql.toString());
			for (int i = 0; i < params.size(); i++)
				ps.setObject(i + 1, params.get(i));
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				String info = rs.getString(1);
				info = info != null && info.startsWith("+") ? info.substring(1) : info;
				if (info == null || info.length() == 0)
					info = "Summary";
				double value = rs.getDouble(2);
				if (rs.wasNull())
					continue;
				double sum = sums.containsKey(info) ? ((Double) sums.get(info)).doubleValue() : 0;
				int count = counts.containsKey(info) ? ((Integer) counts.get(info)).intValue() : 0;
				sums.put(info, Double.valueOf(average ? sum + value : value));
				counts.put(info, Integer.valueOf(average ? count + 1 : 1));
			}
			rs.close();
			ps.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			releaseConnection();
		}
		for (Object info : sums.keySet())
			status.put(info, MonitorUtility.formatDbValue(String.valueOf(((Double) sums.get(info)).doubleValue() / ((Integer) counts.get(info)).intValue())));
		return status;
	}

	static Timestamp time(String day, String hr, String min) throws java.text.ParseException
	{
		return new Timestamp(new SimpleDateFormat("MM/dd/yyyy HH:mm").parse(day + " " + hr + ":" + min).getTime());
	}
}
