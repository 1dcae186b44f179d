/*
 * Keeps the dial's value range, arc angles and pointers and sectors keyed by index, and paint maps
 * each value linearly onto the arc, clamped to the range. For example, 50 on 0 to 100 gives 225 +
 * (-270 × 0.5) = 90 degrees.
 */
package com.objectplanet.chart.ext;

import com.objectplanet.chart.Chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.util.Hashtable;

/**
 * Stand-in for the ObjectPlanet EasyCharts gauge: a dial from the lower range to the range over
 * an arc (start and end angle), with coloured sectors and pointers, drawn with java.awt.
 */
public class GaugeChart extends Chart
{
	private int startAngle = 225;
	private int endAngle = -45;
	private double lower = 0;
	private double upper = 100;
	private Hashtable pointers = new Hashtable();
	private Hashtable pointerColors = new Hashtable();
	private Hashtable sectors = new Hashtable();
	private Hashtable sectorColors = new Hashtable();
	private Color rangeColor = Color.black;

	public void setStartAngle(int angle)
	{
		startAngle = angle;
	}

	public void setEndAngle(int angle)
	{
		endAngle = angle;
	}

	public void setLowerRange(double value)
	{
		lower = value;
	}

	public void setRange(double value)
	{
		upper = value;
	}

	/**
	 * Both colour setters ignore the index and set one shared arc colour, and paint draws no range
	 * labels, unlike EasyCharts, where labels and range are coloured separately.
	 */
	public void setRangeLabelColor(int index, Color color)
	{
		rangeColor = color;
	}

	public void setRangeColor(int index, Color color)
	{
		rangeColor = color;
	}

	public void setPointer(int index, double value)
	{
		pointers.put(Integer.valueOf(index), Double.valueOf(value));
	}

	public void setPointerColor(int index, Color color)
	{
		pointerColors.put(Integer.valueOf(index), color);
	}

	public void setSectorHighlight(int sector, double from, double to)
	{
		sectors.put(Integer.valueOf(sector), new double[] { from, to });
	}

	public void setSectorColor(int sector, Color color)
	{
		sectorColors.put(Integer.valueOf(sector), color);
	}

	private double angleOf(double value)
	{
		double span = upper - lower == 0 ? 1 : upper - lower;
		double f = Math.max(0, Math.min(1, (value - lower) / span));
		return startAngle + (endAngle - startAngle) * f;
	}

	public void paint(Graphics graphics)
	{
		Graphics2D g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int w = getWidth(), h = getHeight();
		g.setColor(getBackground() != null ? getBackground() : Color.white);
		g.fillRect(0, 0, w, h);
		int size = Math.min(w, h) - 10;
		int x = (w - size) / 2, y = (h - size) / 2;
		g.setColor(chartBackground);
		g.fillOval(x, y, size, size);
		for (Object key : sectors.keySet())
		{
			double[] s = (double[]) sectors.get(key);
			Color c = (Color) sectorColors.get(key);
			g.setColor(c != null ? c : Color.lightGray);
			double a1 = angleOf(s[0]), a2 = angleOf(s[1]);
			g.fill(new Arc2D.Double(x, y, size, size, a1, a2 - a1, Arc2D.PIE));
		}
		g.setColor(rangeColor);
		g.draw(new Arc2D.Double(x, y, size, size, startAngle, endAngle - startAngle, Arc2D.OPEN));
		double cx = x + size / 2.0, cy = y + size / 2.0;
		g.setStroke(new BasicStroke(2));
		for (Object key : pointers.keySet())
		{
			double a = Math.toRadians(angleOf(((Double) pointers.get(key)).doubleValue()));
			Color c = (Color) pointerColors.get(key);
			g.setColor(c != null ? c : Color.red);
			g.drawLine((int) cx, (int) cy, (int) (cx + Math.cos(a) * size * 0.45), (int) (cy - Math.sin(a) * size * 0.45));
		}
		if (titleOn && title != null)
		{
			g.setColor(Color.black);
			g.setFont(font("titleFont"));
			g.drawString(title, 4, 12);
		}
	}
}
