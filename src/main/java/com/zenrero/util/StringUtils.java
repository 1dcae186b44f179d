package com.zenrero.util;

import com.eg.EgDbInfo;
import com.eg.EgUtils;
import com.eg.IniFile;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers of the manager and the web UI. The null test and the tokenizers are the ones of
 * com.eg.EgUtils, the replace is IniFile's, the double-byte query changes are EgDbInfo's.
 */
public class StringUtils
{
	/** True for null, a blank String, or an empty String[], Vector, ArrayList or LinkedList. */
	public static boolean isNull( Object object )
	{
		return EgUtils.isNull( object );
	}

	/** Replaces every occurrence of repl in text with with. */
	public static String replace( String text, String repl, String with )
	{
		return IniFile.replace( text, repl, with );
	}

	public static ArrayList egTokenizer( String line, String delimeter )
	{
		return EgUtils.egTokenizer( line, delimeter );
	}

	public static ArrayList egTokenizer( String line, String delimeter, boolean emptyTokenRequired,
			boolean uniqueOnly, boolean trimEnabled )
	{
		return EgUtils.egTokenizer( line, delimeter, emptyTokenRequired, uniqueOnly, trimEnabled );
	}

	public static ArrayList myTokenizer( String line, String delimeter )
	{
		return EgUtils.myTokenizer( line, delimeter );
	}

	public static String[] getTokens( String line, String delimeter )
	{
		return EgUtils.getTokens( line, delimeter );
	}

	/** The tokens of line split at delimeter, empty ones included; an empty array for null. */
	public static Object[] getElements( String line, String delimeter )
	{
		ArrayList list = EgUtils.egTokenizer( line, delimeter );
		// Callers get an empty array rather than null, so they can loop over the result directly.
		if( list == null )
			return new Object[0];
		return list.toArray();
	}

	/** Joins the elements as a SQL list: each quoted with quote, separated by commas ('a','b'). */
	public static String getArrayAsString( Object[] values, char quote )
	{
		StringBuffer sb = new StringBuffer();
		if( values == null )
			return sb.toString();
		for( int i = 0; i < values.length; i++ )
		{
			if( i > 0 )
				sb.append( "," );
			String q = String.valueOf( quote );
			// A quote inside a value is doubled, so O'Brien with quote ' becomes 'O''Brien'; a
			// null element becomes the quoted text null.
			sb.append( quote ).append( replace( String.valueOf( values[i] ), q, q + q ) ).append( quote );
		}
		return sb.toString();
	}

	/** Joins the elements of the list with commas. */
	public static String getString( List list )
	{
		// Elements are appended as objects, so null appears as "null"; nothing is quoted or
		// escaped.
		StringBuffer sb = new StringBuffer();
		if( list == null )
			return sb.toString();
		for( int i = 0; i < list.size(); i++ )
		{
			if( i > 0 )
				sb.append( "," );
			sb.append( list.get( i ) );
		}
		return sb.toString();
	}

	/** How many times str occurs in text (0 for null or empty input). */
	public static int getOccurrence( String text, String str )
	{
		if( text == null || str == null || str.length() == 0 )
			return 0;
		int count = 0;
		int found = text.indexOf( str );
		while( found >= 0 )
		{
			count++;
			// The search resumes after the match, so overlaps are not counted: "aa" in "aaaa"
			// counts 2.
			found = text.indexOf( str, found + str.length() );
		}
		return count;
	}

	/** Escapes the LIKE wildcards and the escape character itself with a backslash. */
	public static String sqlLikeEscapeCharacter( String text )
	{
		if( text == null )
			return null;
		// The backslash is doubled first; doing it later would also double the backslashes added
		// before %, _ and [.
		text = replace( text, "\\", "\\\\" );
		text = replace( text, "%", "\\%" );
		text = replace( text, "_", "\\_" );
		// These escapes apply only where the LIKE clause declares backslash as its ESCAPE
		// character.
		text = replace( text, "[", "\\[" );
		return text;
	}

	/** HTML-encodes the characters that can break out of markup or a script: & < > " '. */
	public static String encodeSecurityChar( String text )
	{
		if( text == null )
			return null;
		// & goes first so that entities added afterwards are not encoded again; otherwise < would
		// end as &amp;lt;.
		text = replace( text, "&", "&amp;" );
		text = replace( text, "<", "&lt;" );
		text = replace( text, ">", "&gt;" );
		text = replace( text, "\"", "&quot;" );
		text = replace( text, "'", "&#39;" );
		return text;
	}

	/** The reverse of encodeSecurityChar. */
	public static String decodeSecurityChar( String text )
	{
		if( text == null )
			return null;
		text = replace( text, "&lt;", "<" );
		text = replace( text, "&gt;", ">" );
		text = replace( text, "&quot;", "\"" );
		text = replace( text, "&#39;", "'" );
		// &amp; is decoded last, so the text &amp;lt; yields &lt; and not <.
		text = replace( text, "&amp;", "&" );
		return text;
	}

	/** SQL Server: each VARCHAR not already NVARCHAR becomes NVARCHAR (EgDbInfo's). */
	public static String checkForVarChar( String query )
	{
		return EgDbInfo.checkForVarChar( query );
	}

	/** The string literals of a query for a double-byte database (EgDbInfo's). */
	public static String translateForDoubleByte( String query )
	{
		return EgDbInfo.translateForDoubleByte( query );
	}
}
