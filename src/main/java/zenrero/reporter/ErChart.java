/*
 * Turns a chart JSON into an SVG document written as UTF-8 to a stream. writeImageToStream writes
 * the svg root, a white background and an optional title, then hands the remaining layout to
 * drawPie or drawColumns. Both drawers read the series through series() and each point's number
 * through value(). A title moves the top of the drawing area from 5 to 24 pixels, and both drawers
 * lay out below that top. All text placed in the SVG goes through esc first.
 */
package zenrero.reporter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Draws a report chart, given as the chart JSON the report pages use, as an SVG image (for
 * printing and for scheduled reports). "chartType" pie or donut draws the points of the first
 * series of "DataSet" as slices; any other type draws every series as columns over the
 * "xAxisLabel" labels, stacked when "chartSubType" is stacked. A point is a number, [x, y] or an
 * object with "y", "name" and "color".
 */
public class ErChart
{
	/**
	 * Fallback palette, indexed by point position in a pie and by series position in columns,
	 * modulo its length, so an eighth series reuses the first color.
	 */
	private static final String[] COLORS = { "#8399b0", "#ffd95a", "#a4ac91", "#98d980", "#d5b996", "#f48848", "#8b8cc2" };
	private JSONObject chart;

	public ErChart(JSONObject chart)
	{
		this.chart = chart;
	}

	/**
	 * A JSONObject yields its "y", a non-empty list its last element (so [x, y] yields y),
	 * anything else itself; null or non-numeric text counts as 0.
	 */
	private static double value(Object point)
	{
		Object v = point;
		if(point instanceof JSONObject)
			v = ((JSONObject)point).opt("y");
		else if(point instanceof List && ((List)point).size() > 0)
			v = ((List)point).get(((List)point).size() - 1);
		try
		{
			return v == null ? 0 : Double.parseDouble(v.toString());
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * Only JSONObject points can carry the key; numbers and arrays always get def.
	 */
	private static String attr(Object point, String key, String def)
	{
		if(point instanceof JSONObject && ((JSONObject)point).has(key))
			return ((JSONObject)point).getString(key);
		return def;
	}

	private static String esc(String s)
	{
		// The ampersand is replaced first so the entities added afterwards are not escaped a
		// second time.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private JSONArray series()
	{
		// A missing or non-array DataSet gives an empty array, so the drawers output no shapes
		// instead of failing.
		Object ds = chart.opt("DataSet");
		if(ds instanceof JSONArray)
			return (JSONArray)ds;
		return new JSONArray();
	}

	public void writeImageToStream(int width, int height, OutputStream out) throws java.io.IOException
	{
		// The caller owns the stream: it is flushed at the end but not closed.
		Writer w = new OutputStreamWriter(out, "UTF-8");
		w.write("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"" + width + "\" height=\"" + height + "\" viewBox=\"0 0 "
				+ width + " " + height + "\">\n");
		w.write("<rect width=\"100%\" height=\"100%\" fill=\"#ffffff\"/>\n");
		String title = chart.optString("title", chart.optString("TITLE", ""));
		int top = 5;
		if(title.length() > 0)
		{
			w.write("<text x=\"" + width / 2 + "\" y=\"16\" text-anchor=\"middle\" font-family=\"sans-serif\" font-size=\"13\">" + esc(title) + "</text>\n");
			top = 24;
		}
		String type = chart.optString("chartType", "column");
		if(type.equalsIgnoreCase("pie") || type.equalsIgnoreCase("donut"))
			drawPie(w, width, height, top, type.equalsIgnoreCase("donut"));
		else
			drawColumns(w, width, height, top, "stacked".equalsIgnoreCase(chart.optString("chartSubType")));
		w.write("</svg>\n");
		// OutputStreamWriter buffers its output, so without this flush the end of the SVG could
		// stay unwritten.
		w.flush();
	}

	private void drawPie(Writer w, int width, int height, int top, boolean donut) throws java.io.IOException
	{
		JSONArray series = series();
		// Only the first series is drawn; a first series without a "data" array gives no slices.
		JSONArray points = series.size() > 0 ? ((JSONObject)series.get(0)).optJSONArray("data") : null;
		if(points == null)
			points = new JSONArray();
		double total = 0;
		for(int i = 0; i < points.size(); i++)
			total += value(points.get(i));
		// Example: 400x300 with a title (top 24) gives cx 200, cy 162 and r = min(400, 276) / 2 -
		// 5 = 133.
		double cx = width / 2.0, cy = top + (height - top) / 2.0, r = Math.min(width, height - top) / 2.0 - 5;
		// Slices start at twelve o'clock; because SVG y grows downward, increasing angles run
		// clockwise.
		double angle = -Math.PI / 2;
		// The total > 0 test skips all drawing when no value is positive, which avoids dividing by
		// zero.
		for(int i = 0; total > 0 && i < points.size(); i++)
		{
			Object p = points.get(i);
			double v = value(p);
			// Skipped points still consume their index, so colors stay tied to point position.
			if(v <= 0)
				continue;
			String color = attr(p, "color", COLORS[i % COLORS.length]);
			String name = attr(p, "name", "");
			// A point holding the whole total is drawn as a circle, since an arc from a point back
			// to itself draws nothing.
			if(v >= total)
			{
				w.write("<circle cx=\"" + cx + "\" cy=\"" + cy + "\" r=\"" + r + "\" fill=\"" + color + "\"><title>" + esc(name) + " " + v + "</title></circle>\n");
				continue;
			}
			double sweep = 2 * Math.PI * v / total;
			double x1 = cx + r * Math.cos(angle), y1 = cy + r * Math.sin(angle);
			double x2 = cx + r * Math.cos(angle + sweep), y2 = cy + r * Math.sin(angle + sweep);
			// Example: values 1 and 3 give sweeps of 90 and 270 degrees; the second sets the
			// large-arc flag because its sweep exceeds pi.
			w.write("<path d=\"M" + cx + "," + cy + " L" + x1 + "," + y1 + " A" + r + "," + r + " 0 " + (sweep > Math.PI ? 1 : 0)
					+ ",1 " + x2 + "," + y2 + " Z\" fill=\"" + color + "\"><title>" + esc(name) + " " + v + "</title></path>\n");
			angle += sweep;
		}
		if(donut)
			w.write("<circle cx=\"" + cx + "\" cy=\"" + cy + "\" r=\"" + r / 2 + "\" fill=\"#ffffff\"/>\n");
	}

	private void drawColumns(Writer w, int width, int height, int top, boolean stacked) throws java.io.IOException
	{
		JSONArray series = series();
		JSONArray labels = chart.optJSONArray("xAxisLabel");
		// count is the larger of the label count and the longest data array; missing points count
		// as 0.
		int count = labels == null ? 0 : labels.size();
		for(int s = 0; s < series.size(); s++)
		{
			JSONArray data = ((JSONObject)series.get(s)).optJSONArray("data");
			if(data != null && data.size() > count)
				count = data.size();
		}
		double max = 0;
		for(int i = 0; i < count; i++)
		{
			double sum = 0;
			for(int s = 0; s < series.size(); s++)
			{
				JSONArray data = ((JSONObject)series.get(s)).optJSONArray("data");
				double v = (data != null && i < data.size()) ? value(data.get(i)) : 0;
				// Example: series [2,5] and [3,1] give column heights 5 and 6 when stacked (max
				// 6), but 3 and 5 when grouped (max 5).
				sum = stacked ? sum + v : Math.max(sum, v);
			}
			max = Math.max(max, sum);
		}
		int left = 35, bottom = 20;
		double plotH = height - top - bottom, plotW = width - left - 5;
		w.write("<line x1=\"" + left + "\" y1=\"" + (height - bottom) + "\" x2=\"" + (width - 5) + "\" y2=\"" + (height - bottom) + "\" stroke=\"#888888\"/>\n");
		// The axis line and the max label come before the early return, so an empty chart still
		// shows them.
		w.write("<text x=\"" + (left - 3) + "\" y=\"" + (top + 10) + "\" text-anchor=\"end\" font-family=\"sans-serif\" font-size=\"10\">" + new ErUtils().roundOffDigit(max, 2) + "</text>\n");
		if(count == 0 || max <= 0)
			return;
		double slot = plotW / count;
		for(int i = 0; i < count; i++)
		{
			double base = height - bottom;
			int groups = stacked ? 1 : Math.max(1, series.size());
			// Each index gets one slot with 15% margins on both sides; grouped bars share the
			// middle 70%, so a slot of 100 with 3 series gives bars 23.33 wide.
			double barW = slot * 0.7 / groups;
			for(int s = 0; s < series.size(); s++)
			{
				JSONObject ser = (JSONObject)series.get(s);
				JSONArray data = ser.optJSONArray("data");
				double v = (data != null && i < data.size()) ? value(data.get(i)) : 0;
				if(v <= 0)
					continue;
				// Heights scale so that the tallest column reaches plotH.
				double h = plotH * v / max;
				double x = left + i * slot + slot * 0.15 + (stacked ? 0 : s * barW);
				double y = stacked ? base - h : height - bottom - h;
				w.write("<rect x=\"" + x + "\" y=\"" + y + "\" width=\"" + barW + "\" height=\"" + h + "\" fill=\""
						+ ser.optString("color", COLORS[s % COLORS.length]) + "\"><title>" + esc(ser.optString("name")) + " " + v + "</title></rect>\n");
				// Stacked bars rise from a running base that moves up by each bar's height.
				if(stacked)
					base -= h;
			}
			// Indices beyond the label array get no label.
			if(labels != null && i < labels.size())
				w.write("<text x=\"" + (left + i * slot + slot / 2) + "\" y=\"" + (height - 6) + "\" text-anchor=\"middle\" font-family=\"sans-serif\" font-size=\"10\">"
						+ esc(String.valueOf(labels.get(i))) + "</text>\n");
		}
	}
}
