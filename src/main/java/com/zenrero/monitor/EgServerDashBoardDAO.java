package com.zenrero.monitor;

import com.eg.EgDbInfo;
import com.eg.EgTablesInfo;
import com.zenrero.DAOBase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

/**
 * Lookups of the server dashboard in the measure tables: the descriptors and measuring hosts a
 * test reports for a component, the test's layer, and whether its last measurement is too old.
 */
public class EgServerDashBoardDAO extends DAOBase
{
	/**
	 * The descriptors (info as stored, "+" first) the test reports for the component "host:port"
	 * or "host:port:sid".
	 */
	public Vector<String> getDescriptorsForTest(String component, String type, String test, String descriptor)
	{
		return column("info", test, component);
	}

	public String getLayerForTest(String type, String test, String tableName)
	{
		return new EgTablesInfo("manager").getLayerForTest(test);
	}

	/** The measuring hosts of a test for a component; "host:port:sid" names an Oracle server. */
	public Vector<String> getMsmtHost(String component, String type, String test)
	{
		return column("msmt_host", test, component);
	}

	public Vector<String> getMsmtHost(String host, String type, String test, String port)
	{
		return column("msmt_host", test, host, port);
	}

	/**
	 * True when the last measurement of the test for the component, measuring host and info is
	 * older than the test's frequency allows (MeasuresDAO.isTimeOut), or when there is none.
	 */
	public boolean isTestExceededCutOffFactor(String type, String host, String port, String test, String msmtHost, String info)
	{
		String table = EgDbInfo.getTableForTest(test);
		if (table == null)
			return true;
		String last = null;
		try
		{
			PreparedStatement ps = getConnection().prepareStatement("SELECT MAX(msmt_time) FROM " + table
					+ " WHERE trgt_host=? AND port_no=? AND msmt_host=? AND info=?");
			ps.setString(1, host);
			ps.setString(2, port);
			ps.setString(3, msmtHost);
			ps.setString(4, info);
			ResultSet rs = ps.executeQuery();
			if (rs.next())
				last = rs.getString(1);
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
		// MAX over no matching rows gives one row holding NULL. So no measurement counts as
		// exceeded, the same as an unknown test or a failed query.
		if (last == null)
			return true;
		String time = new MonitorUtility().formatDateStrToDDMMYYFormat(last, "MM/DD");
		return new MeasuresDAO().isTimeOut(time, test + "#" + msmtHost, host + ":" + port, type);
	}

	private Vector<String> column(String column, String test, String component)
	{
		String[] parts = component.split(":");
		// A component "db1:1521:orcl" gives host "db1" and port "1521", and the sid part is
		// dropped. With no colon the port is bound as the text "NULL", which matches only rows
		// storing that text, never SQL NULL.
		return column(column, test, parts[0], parts.length > 1 ? parts[1] : "NULL");
	}

	private Vector<String> column(String column, String test, String host, String port)
	{
		Vector<String> values = new Vector<String>();
		String table = EgDbInfo.getTableForTest(test);
		if (table == null)
			return values;
		try
		{
			// Column and table names cannot be bound, so they are joined into the SQL text. Column
			// is only ever "info" or "msmt_host", passed from this class.
			PreparedStatement ps = getConnection().prepareStatement("SELECT DISTINCT " + column + " FROM " + table + " WHERE trgt_host=? AND port_no=?");
			ps.setString(1, host);
			ps.setString(2, port);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				String v = rs.getString(1);
				// Null values are skipped, and values keep the order in which they were first
				// seen.
				if (v != null && !values.contains(v))
					values.add(v);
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
		return values;
	}
}
