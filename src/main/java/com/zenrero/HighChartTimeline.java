package com.zenrero;

import com.eg.EgInstallInfo;
import com.eg.IniFile;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Chart settings of the monitor dashboards, from eg_dashboard.ini: which chart library draws
 * ([CHART_SETTINGS] library, "fusion" for the server-drawn images, anything else for the browser
 * charts), the colours of each chart type ([Dashboard_Graph_colors] BarGraph, PieGraph,
 * GaugeGraph: comma lists of #rrggbb) and the style properties of each chart type
 * ([HIGHCHART_bar] caption=..., legend=..., datalabel=...).
 */
public class HighChartTimeline
{
	/**
	 * A new IniFile is built on every call, so each getter reads eg_dashboard.ini again.
	 */
	private static IniFile ini()
	{
		return new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_dashboard.ini");
	}

	public static boolean isFusion()
	{
		return ini().getValue("CHART_SETTINGS", "library").equalsIgnoreCase("fusion");
	}

	/** The colours of a "bar" or "pie" chart; withHash=false drops the leading #. */
	public static Vector getBarPieChartColor(boolean withHash, String chartType)
	{
		// Any chart type other than "pie", in any case, uses the BarGraph colours.
		return colors(withHash, chartType.equalsIgnoreCase("pie") ? "PieGraph" : "BarGraph");
	}

	public static Vector getChartColor(boolean withHash, String chartType)
	{
		// Only "gauge" has its own colours; every other type falls back to BarGraph.
		return colors(withHash, chartType.equalsIgnoreCase("gauge") ? "GaugeGraph" : "BarGraph");
	}

	public static String getBarProperty(String chartType, String property)
	{
		return ini().getValue("HIGHCHART_" + chartType, property);
	}

	private static Vector colors(boolean withHash, String key)
	{
		Vector colors = new Vector();
		StringTokenizer st = new StringTokenizer(ini().getValue("Dashboard_Graph_colors", key), ",");
		while (st.hasMoreTokens())
		{
			String c = st.nextToken().trim();
			// Each entry is normalised on its own, so mixed input works. "#ff0000, 00ff00" gives
			// [ff0000, 00ff00] with withHash=false and [#ff0000, #00ff00] with true.
			if (!withHash && c.startsWith("#"))
				c = c.substring(1);
			else if (withHash && !c.startsWith("#"))
				c = "#" + c;
			colors.add(c);
		}
		return colors;
	}
}
