package com.objectplanet.image;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ObjectPlanet PNG encoder (commercial, not served): hands the image to the
 * JDK's ImageIO PNG writer.
 */
public class PngEncoder
{
	public void encode(Image image, OutputStream out) throws IOException
	{
		BufferedImage bi;
		if (image instanceof BufferedImage)
		{
			bi = (BufferedImage) image;
		}
		else
		{
			bi = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
			bi.getGraphics().drawImage(image, 0, 0, null);
		}
		ImageIO.write(bi, "png", out);
	}
}
