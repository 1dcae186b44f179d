package com.zenrero.util;

import com.eg.EgUtils;

/**
 * Number helpers; the rounding is com.eg.EgUtils.round.
 */
public class MathUtils
{
	public static double round( double value, int precision )
	{
		// How precision is read and how ties round are those of EgUtils.round.
		return EgUtils.round( value, precision );
	}
}
