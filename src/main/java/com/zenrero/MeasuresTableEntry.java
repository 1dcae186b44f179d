package com.zenrero;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * One row of a measure table: target host, port, site, info, measurement host and time (the
 * first six columns) and the measure columns after them.
 */
public class MeasuresTableEntry
{
	private String targetHost;
	private String portNumber;
	private String siteName;
	private String info;
	private String msmtHost;
	private Object msmtTime;
	private ArrayList measures = new ArrayList();

	/**
	 * Reads every row of the result; a non-empty group keeps only the rows whose site is that
	 * group.
	 */
	public ArrayList getFromResultSet(ResultSet rs, String group) throws SQLException
	{
		ArrayList entries = new ArrayList();
		ResultSetMetaData md = rs.getMetaData();
		int cols = md.getColumnCount();
		while (rs.next())
		{
			MeasuresTableEntry e = new MeasuresTableEntry();
			e.targetHost = rs.getString(1);
			e.portNumber = rs.getString(2);
			e.siteName = rs.getString(3);
			e.info = rs.getString(4);
			e.msmtHost = rs.getString(5);
			// getTimestamp gives null for SQL NULL, which toCSV writes as "null".
			e.msmtTime = rs.getTimestamp(6);
			// Every column after the sixth is a measure, kept as text in column order.
			for (int i = 7; i <= cols; i++)
			{
				e.measures.add(rs.getString(i));
			}
			// The site comparison ignores case. Rows of other sites are still read, only not kept.
			if (group == null || group.trim().length() == 0 || group.equalsIgnoreCase(e.siteName))
			{
				entries.add(e);
			}
		}
		return entries;
	}

	public String getTargetHost()
	{
		return targetHost;
	}

	public String getPortNumber()
	{
		return portNumber;
	}

	public String getSiteName()
	{
		return siteName;
	}

	public String getInfo()
	{
		return info;
	}

	public String getMsmtHost()
	{
		return msmtHost;
	}

	public Object getMsmtTime()
	{
		return msmtTime;
	}

	public ArrayList getAllMeasures()
	{
		return measures;
	}

	public String toCSV()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(targetHost).append(',').append(portNumber).append(',').append(siteName).append(',')
				.append(info).append(',').append(msmtHost).append(',').append(msmtTime);
		for (int i = 0; i < measures.size(); i++)
		{
			// A null measure is written "NULL", while null values among the first six fields come
			// out as "null" from StringBuffer.append.
			sb.append(',').append(measures.get(i) == null ? "NULL" : measures.get(i));
		}
		return sb.toString();
	}

	public String toString()
	{
		// Commas inside values turn into tabs too, not only the separators.
		return toCSV().replace(',', '\t');
	}
}
