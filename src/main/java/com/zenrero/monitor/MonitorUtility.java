package com.zenrero.monitor;

import com.eg.EgDiscInfo;
import com.zenrero.UserRegistry;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Helpers of the monitor pages: value and date formatting, component types, and the states of
 * the open alarms (report table).
 */
public class MonitorUtility
{
	/** A number from the database with at most two decimals ("12.5000" gives "12.5"); other text as is. */
	public static String formatDbValue(String value)
	{
		try
		{
			return new DecimalFormat("0.##").format(Double.parseDouble(value.trim()));
		}
		catch (Exception e)
		{
			return value;
		}
	}

	/**
	 * A database time ("yyyy-MM-dd HH:mm:ss[.f]") as "MM/dd/yyyy HH:mm:ss" (order "MM/DD") or
	 * "dd/MM/yyyy HH:mm:ss" (any other order); unreadable text is returned as is.
	 */
	public String formatDateStrToDDMMYYFormat(String dbTime, String order)
	{
		try
		{
			String t = dbTime.indexOf(".") > 0 ? dbTime.substring(0, dbTime.indexOf(".")) : dbTime;
			java.util.Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t);
			return new SimpleDateFormat(order.equalsIgnoreCase("MM/DD") ? "MM/dd/yyyy HH:mm:ss" : "dd/MM/yyyy HH:mm:ss").format(d);
		}
		catch (Exception e)
		{
			return dbTime;
		}
	}

	/** The managed type of the component host:port, else defaultType. */
	public String getComponentType(String host, String port, String defaultType)
	{
		String type = new EgDiscInfo("manager").getServerTypesForComponentNamePort(host + ":" + port);
		return type == null || type.trim().length() == 0 ? defaultType : type;
	}

	/**
	 * The states of the open alarms, keyed "type^eg^component^eg^layer^eg^test^eg^measure^eg^
	 * site^eg^info^eg^msmtHost"; each non-null list keeps only the alarms whose column is in it.
	 */
	public Hashtable getComponentState(String site, List types, List components, List layers, List tests, List measures, List infos, List msmtHosts)
	{
		Hashtable states = new Hashtable();
		Vector rows = UserRegistry.rows("SELECT comp_type, comp_name, layer_name, test_name, measure, site_name, info, msmt_host, state FROM report", new String[0]);
		List[] filters = { types, components, layers, tests, measures, null, infos, msmtHosts };
		for (int i = 0; i < rows.size(); i++)
		{
			String[] row = (String[]) rows.get(i);
			boolean keep = site == null || site.equals(row[5]);
			for (int f = 0; keep && f < filters.length; f++)
				keep = filters[f] == null || filters[f].contains(row[f]);
			if (!keep)
				continue;
			StringBuffer key = new StringBuffer();
			for (int c = 0; c < 8; c++)
				key.append(c > 0 ? "^eg^" : "").append(row[c]);
			states.put(key.toString(), row[8] == null || row[8].equalsIgnoreCase("NONE") ? "UNKNOWN" : row[8]);
		}
		return states;
	}
}
