package com.objectplanet.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

/**
 * Stand-in for the ObjectPlanet EasyCharts chart base (commercial, not served): a lightweight
 * AWT component holding the settings common to the charts, drawn with java.awt into an image.
 */
public abstract class Chart extends Component
{
	protected Hashtable fonts = new Hashtable();
	protected Color chartBackground = Color.white;
	protected String title = null;
	protected boolean titleOn = false;
	protected boolean[] rangeLabelsOn = { true, true };

	public void setFont(String key, Font font)
	{
		fonts.put(key, font);
	}

	protected Font font(String key)
	{
		Font f = (Font) fonts.get(key);
		return f != null ? f : new Font("SansSerif", Font.PLAIN, 10);
	}

	public void setChartBackground(Color color)
	{
		chartBackground = color;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setTitleOn(boolean on)
	{
		titleOn = on;
	}

	public void setRangeLabelsOn(int index, boolean on)
	{
		if (index >= 0 && index < rangeLabelsOn.length)
			rangeLabelsOn[index] = on;
	}

	/** An off-screen image to paint into (the component has no screen peer). */
	public Image createImage(int width, int height)
	{
		// Unlike java.awt.Component, which gives null while the component is not displayable, this
		// always gives an image.
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}
}
