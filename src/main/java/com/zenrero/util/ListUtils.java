package com.zenrero.util;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public class ListUtils
{
	/** The elements of list in their order, each only once. */
	public static List removeDuplicates( List list )
	{
		// Start 0 checks every element against those already taken, so only first occurrences
		// remain.
		return removeDuplicates( list, 0 );
	}

	/**
	 * The elements of list in their order; from index start on, an element already taken is
	 * left out, and the elements before start are kept as they are.
	 */
	public static ArrayList removeDuplicates( List list, int start )
	{
		// A new list is always returned, empty for null input, and the argument is never modified.
		ArrayList result = new ArrayList();
		if( list == null )
			return result;
		for( int i = 0; i < list.size(); i++ )
		{
			Object o = list.get( i );
			// contains uses equals, so each check scans the result; for example [a, b, a, b] with
			// start 3 gives [a, b, a].
			if( i < start || !result.contains( o ) )
				result.add( o );
		}
		return result;
	}
}
