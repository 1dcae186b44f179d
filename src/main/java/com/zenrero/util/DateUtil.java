package com.zenrero.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date text conversions of the UI and the reports.
 */
public class DateUtil
{
	/**
	 * Reads date in the pattern fromFormat and writes it in the pattern toFormat. A null, empty or
	 * unparsable date (such as "-") is returned unchanged.
	 */
	public static String changeDateFormat( String date, String fromFormat, String toFormat )
	{
		if( date == null || date.trim().length() == 0 || fromFormat == null || toFormat == null )
			return date;
		SimpleDateFormat in = new SimpleDateFormat( fromFormat );
		// Not lenient, so a value such as month 13 fails to parse and the date comes back
		// unchanged instead of rolling over.
		in.setLenient( false );
		// With a ParsePosition, a failed parse gives null instead of throwing, and text after the
		// matched part is ignored.
		Date d = in.parse( date.trim(), new ParsePosition( 0 ) );
		if( d == null )
			return date;
		return new SimpleDateFormat( toFormat ).format( d );
	}

	/** The date written in the pattern format. */
	public static String formatDate( Date date, String format )
	{
		if( date == null )
			return null;
		return new SimpleDateFormat( format ).format( date );
	}

	/**
	 * The day-level label pattern of a time line: the user's date pattern without its year and the
	 * separator next to it, e.g. MM/dd/yyyy gives MM/dd, yyyy-MM-dd gives MM-dd and MMM dd, yyyy
	 * gives MMM dd.
	 */
	public static String getDateFormatForTimeLinechart( String dateFormat )
	{
		if( dateFormat == null )
			return dateFormat;
		String f = dateFormat.trim();
		// A lower-case y is looked for first; an upper-case Y is used only when the pattern has no
		// y.
		int start = f.indexOf( 'y' ) >= 0 ? f.indexOf( 'y' ) : f.indexOf( 'Y' );
		// A pattern with no year is returned trimmed.
		if( start < 0 )
			return f;
		int end = start;
		while( end < f.length() && Character.toLowerCase( f.charAt( end ) ) == 'y' )
			end++;
		String before = f.substring( 0, start );
		String after = f.substring( end );
		if( before.trim().length() == 0 )
		{
			// year first: drop it with the separator that follows
			int i = 0;
			// For "yyyy-MM-dd", after is "-MM-dd"; skipping the leading "-" leaves "MM-dd".
			while( i < after.length() && !Character.isLetter( after.charAt( i ) ) )
				i++;
			return after.substring( i ).trim();
		}
		// year in the middle or last: drop it with the separator before it
		int i = before.length();
		// For "MMM dd, yyyy", before is "MMM dd, "; stepping back over ", " leaves "MMM dd".
		while( i > 0 && !Character.isLetter( before.charAt( i - 1 ) ) )
			i--;
		return ( before.substring( 0, i ) + after ).trim();
	}
}
