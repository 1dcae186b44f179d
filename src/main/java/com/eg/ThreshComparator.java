package com.eg;

import java.util.Comparator;

/**
 * The comparator that orders the pairs by threshold value. Assumes that the
 * thresholds are strings but contain only numeric values.
 *
 */
class ThreshComparator implements Comparator
{
	/**
	 * Keys look like "...~number"; the text after the last "~" is compared as a number, larger
	 * values first.
	 */
	public int compare(Object o1, Object o2)
	{
		String key1 = (String) o1;
		String key2 = (String) o2;
		int l1 = key1.lastIndexOf("~");
		int l2 = key2.lastIndexOf("~");
		// A key without "~" always compares as greater, so the ordering is not symmetric for such
		// keys.
		if (l1 < 0 || l2 < 0)
		{
			return 1;
		}
		String tval1 = key1.substring(l1 + 1);
		String tval2 = key2.substring(l2 + 1);
		try
		{
			double tv1 = Double.parseDouble(tval1);
			double tv2 = Double.parseDouble(tval2);
			// Larger values sort first.
			return Double.compare(tv2, tv1);
		}
		catch (Exception ex)
		{
			// Non-numeric thresholds compare as equal.
			return 0;
		}
	}
}
