package com.eg.management;

import java.util.Collection;
import java.util.Map;

/**
 * Checks shared by the manager's JMX beans.
 */
public class EgManagementUtil {

	public boolean isNull(Object obj) {
		return obj == null;
	}

	/**
	 * Whitespace-only text counts as empty.
	 */
	public boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public boolean isNullOrEmpty(Collection coll) {
		return coll == null || coll.isEmpty();
	}

	public boolean isNullOrEmpty(Map map) {
		return map == null || map.isEmpty();
	}

	/**
	 * Rounds half up to the given number of decimal places: 1.23456 with 4 gives 1.2346.
	 */
	public double roundToDecimals(double value, int places) {
		// Built from Double.toString, so the shown decimal is rounded: 2.675 with 2 gives 2.68,
		// not 2.67.
		return new java.math.BigDecimal(Double.toString(value)).setScale(places, java.math.RoundingMode.HALF_UP).doubleValue();
	}
}
