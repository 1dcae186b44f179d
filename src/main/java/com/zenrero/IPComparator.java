package com.zenrero;

import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * Orders IPv4 addresses by their numeric parts (10.0.0.9 before 10.0.0.10); anything that is
 * not a dotted number is compared as text after the addresses.
 */
public class IPComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		long a = toNumber(String.valueOf(o1));
		long b = toNumber(String.valueOf(o2));
		// toNumber gives -1 for anything that is not an address and 0 or more for one, so the sign
		// picks the branch.
		if (a >= 0 && b >= 0)
			return Long.compare(a, b);
		if (a >= 0)
			return -1;
		if (b >= 0)
			return 1;
		return String.valueOf(o1).compareTo(String.valueOf(o2));
	}

	private static long toNumber(String ip)
	{
		StringTokenizer st = new StringTokenizer(ip.trim(), ".");
		if (st.countTokens() != 4)
			return -1;
		long value = 0;
		try
		{
			while (st.hasMoreTokens())
			{
				int part = Integer.parseInt(st.nextToken());
				if (part < 0 || part > 255)
					return -1;
				value = value * 256 + part;
			}
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
		return value;
	}
}
