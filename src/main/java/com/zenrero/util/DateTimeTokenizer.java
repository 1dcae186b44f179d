package com.zenrero.util;

/**
 * Splits durations into their parts for display.
 */
public class DateTimeTokenizer
{
	/**
	 * A duration in seconds as days, hours, minutes and seconds, e.g. 93784 gives
	 * "1 day 2 hrs 3 mins 4 secs"; parts that are 0 are left out, and 0 gives "0 secs".
	 */
	public static String getTimeDifference( long seconds )
	{
		long days = seconds / 86400;
		long hrs = ( seconds % 86400 ) / 3600;
		// seconds % 3600 already drops whole days, since 3600 divides 86400; for 93784 this is
		// 184, giving 3 mins and 4 secs.
		long mins = ( seconds % 3600 ) / 60;
		long secs = seconds % 60;
		StringBuffer sb = new StringBuffer();
		append( sb, days, "day", "days" );
		append( sb, hrs, "hr", "hrs" );
		append( sb, mins, "min", "mins" );
		append( sb, secs, "sec", "secs" );
		if( sb.length() == 0 )
			return "0 secs";
		return sb.toString();
	}

	private static void append( StringBuffer sb, long n, String one, String many )
	{
		if( n == 0 )
			return;
		if( sb.length() > 0 )
			sb.append( " " );
		// The singular is used only for exactly 1, so 2 gives "2 hrs".
		sb.append( n ).append( " " ).append( n == 1 ? one : many );
	}
}
