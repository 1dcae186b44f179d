package com.zenrero.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a table held as a list of rows, each row a list of columns, on one column.
 */
public class EgSorter
{
	private List rows;
	private int columns;

	/** rows: the table; columns: how many columns each row has. */
	public EgSorter( List rows, int columns )
	{
		this.rows = rows;
		this.columns = columns;
	}

	/**
	 * A new list of the rows ordered on column (1 for the first), compared as type ("String",
	 * "Long", "Integer" or "Double", any case) in order "asc" or "desc". Values that are not
	 * numbers of that type, and short rows, come first in "asc". A column outside 1..columns
	 * leaves the order as it is.
	 */
	public List sort( final int column, final String type, String order )
	{
		ArrayList sorted = new ArrayList();
		if( rows == null )
			return sorted;
		// The rows are sorted in a new list, so the caller's list keeps its order.
		sorted.addAll( rows );
		if( column < 1 || column > columns )
			return sorted;
		Comparator c = new Comparator()
		{
			public int compare( Object a, Object b )
			{
				Comparable x = valueOf( a, column - 1, type );
				Comparable y = valueOf( b, column - 1, type );
				// A null value (short row, non-List row, null cell or unparsable number) sorts
				// before every value, and two nulls are equal.
				if( x == null )
					return y == null ? 0 : -1;
				if( y == null )
					return 1;
				return x.compareTo( y );
			}
		};
		if( order != null && order.equalsIgnoreCase( "desc" ) )
			c = Collections.reverseOrder( c );
		// Collections.sort is stable, so rows with equal values keep their input order.
		Collections.sort( sorted, c );
		return sorted;
	}

	private static Comparable valueOf( Object row, int index, String type )
	{
		if( !( row instanceof List ) || ( (List) row ).size() <= index )
			return null;
		Object v = ( (List) row ).get( index );
		if( v == null )
			return null;
		String s = v.toString().trim();
		try
		{
			// "int" is also read as Long and "Float" as Double; any other type compares the
			// trimmed text, case-sensitively.
			if( "Long".equalsIgnoreCase( type ) || "Integer".equalsIgnoreCase( type ) || "int".equalsIgnoreCase( type ) )
				return Long.valueOf( s );
			if( "Double".equalsIgnoreCase( type ) || "Float".equalsIgnoreCase( type ) )
				return Double.valueOf( s );
		}
		catch( NumberFormatException e )
		{
			return null;
		}
		return s;
	}
}
