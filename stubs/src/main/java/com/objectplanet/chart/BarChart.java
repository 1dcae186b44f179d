/*
 * Holds one series of values and display settings, and paint draws them with java.awt. It draws a
 * title strip, a plot area and optional quarter value lines, then one bar per value, scaled so the
 * largest value (or the range, if larger) fills the width.
 */
package com.objectplanet.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.text.DecimalFormat;

/**
 * Stand-in for the ObjectPlanet EasyCharts bar chart: horizontal or vertical bars of one series,
 * with bar labels, value labels and value lines, drawn with java.awt.
 */
public class BarChart extends Chart
{
	private double[] values = new double[0];
	private String[] barLabels = null;
	private String[] sampleLabels = null;
	private Color[] sampleColors = { new Color(0x3366cc) };
	private Color background2 = null;
	private double range = 0;
	private double barWidth = 0.6;
	private boolean threeD = false;
	private int depth = 0;
	private boolean barLabelsOn = false;
	private boolean sampleLabelsOn = false;
	private boolean multiColorOn = false;
	private boolean valueLinesOn = false;
	private boolean outlineOn = true;
	private int decimals = 0;
	private int alignment = 0;

	public void setSampleCount(int count)
	{
		double[] v = new double[count];
		System.arraycopy(values, 0, v, 0, Math.min(count, values.length));
		values = v;
	}

	public void setSampleValues(int series, double[] sampleValues)
	{
		if (series == 0 && sampleValues != null)
			System.arraycopy(sampleValues, 0, values, 0, Math.min(values.length, sampleValues.length));
	}

	public void setBackground2(Color color)
	{
		background2 = color;
	}

	public void set3DModeOn(boolean on)
	{
		threeD = on;
	}

	public void set3DDepth(int depth)
	{
		this.depth = depth;
	}

	public void setBarWidth(double width)
	{
		barWidth = width;
	}

	public void setBarOutlineOn(boolean on)
	{
		outlineOn = on;
	}

	public void setRange(int index, double value)
	{
		if (index == 0)
			range = value;
	}

	public void setBarLabels(String[] labels)
	{
		barLabels = labels;
	}

	public void setSampleColors(Color[] colors)
	{
		if (colors != null && colors.length > 0)
			sampleColors = colors;
	}

	public void setBarLabelsOn(boolean on)
	{
		barLabelsOn = on;
	}

	public void setSampleLabelsOn(boolean on)
	{
		sampleLabelsOn = on;
	}

	public void setSampleLabels(String[] labels)
	{
		sampleLabels = labels;
	}

	public void setMultiColorOn(boolean on)
	{
		multiColorOn = on;
	}

	public void setValueLinesOn(boolean on)
	{
		valueLinesOn = on;
	}

	public void setSampleDecimalCount(int series, int count)
	{
		if (series == 0)
			decimals = count;
	}

	/**
	 * This and the four setters below ignore their argument, whereas EasyCharts turns on servlet
	 * mode, the sample scroller, zooming and automatic label spacing, and sets the bar shape.
	 */
	public void setServletModeOn(boolean on)
	{
	}

	public void setSampleScrollerOn(boolean on)
	{
	}

	public void setZoomOn(boolean on)
	{
	}

	public void setAutoLabelSpacingOn(boolean on)
	{
	}

	public void setBarShape(int shape)
	{
	}

	/** 0 draws the bars horizontally, any other value vertically. */
	public void setBarAlignment(int alignment)
	{
		// paint never reads this, so bars always run horizontally from the left, whereas
		// EasyCharts draws them vertically for its vertical alignment.
		this.alignment = alignment;
	}

	/** The bars, longest for the largest value (or the range when set). */
	public void paint(Graphics graphics)
	{
		Graphics2D g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int w = getWidth(), h = getHeight();
		g.setColor(getBackground() != null ? getBackground() : Color.white);
		g.fillRect(0, 0, w, h);
		int top = titleOn && title != null ? 20 : 6;
		if (titleOn && title != null)
		{
			g.setColor(Color.black);
			g.setFont(font("titleFont"));
			g.drawString(title, 6, 14);
		}
		int left = barLabelsOn ? 90 : 6, right = w - 50, bottom = h - 6;
		g.setColor(background2 != null ? background2 : chartBackground);
		g.fillRect(left, top, right - left, bottom - top);
		double max = range;
		for (int i = 0; i < values.length; i++)
			max = Math.max(max, values[i]);
		if (max <= 0)
			max = 1;
		if (valueLinesOn)
		{
			g.setColor(Color.lightGray);
			for (int i = 1; i < 4; i++)
			{
				int x = left + (right - left) * i / 4;
				g.drawLine(x, top, x, bottom);
			}
		}
		int n = Math.max(values.length, 1);
		double slot = (double) (bottom - top) / n;
		DecimalFormat df = new DecimalFormat(decimals > 0 ? "0." + "0".repeat(decimals) : "0");
		for (int i = 0; i < values.length; i++)
		{
			int barH = (int) Math.max(1, slot * Math.min(barWidth, 0.9));
			int y = top + (int) (slot * i + (slot - barH) / 2);
			int len = (int) ((right - left) * Math.max(0, values[i]) / max);
			Color c = sampleColors[multiColorOn ? i % sampleColors.length : 0];
			if (threeD && depth > 0)
			{
				g.setColor(c.darker());
				g.fillRect(left + depth, y - depth, len, barH);
			}
			g.setColor(c);
			g.fillRect(left, y, len, barH);
			if (outlineOn)
			{
				g.setColor(Color.darkGray);
				g.drawRect(left, y, len, barH);
			}
			g.setColor(Color.black);
			if (barLabelsOn && barLabels != null && i < barLabels.length && barLabels[i] != null)
			{
				g.setFont(font("barLabelFont"));
				g.drawString(barLabels[i], 4, y + barH / 2 + 4);
			}
			if (sampleLabelsOn)
			{
				g.setFont(font("valueLabelFont"));
				String label = sampleLabels != null && i < sampleLabels.length && sampleLabels[i] != null ? sampleLabels[i] : df.format(values[i]);
				g.drawString(label, left + len + 4, y + barH / 2 + 4);
			}
		}
	}
}
