package com.zenrero.util;

import java.util.Comparator;
import java.util.List;

/**
 * Orders search rows [name, state, ...] by the priority of their state, then by name.
 */
public class Sorter implements Comparator
{
	private List statesOrder;
	private boolean ignoreCase;

	/**
	 * statesOrder: the state names, highest priority first; a state not in it comes last.
	 * ignoreCase: compare the states and the names without regard to case.
	 */
	public Sorter( List statesOrder, boolean ignoreCase )
	{
		this.statesOrder = statesOrder;
		this.ignoreCase = ignoreCase;
	}

	public int compare( Object a, Object b )
	{
		// Each row must be a List with the state String at index 1, or the cast and get throw.
		List x = (List) a;
		List y = (List) b;
		// Ranks are list indexes or Integer.MAX_VALUE, so the difference cannot overflow; unlisted
		// or null states tie among themselves after every listed one.
		int d = rank( (String) x.get( 1 ) ) - rank( (String) y.get( 1 ) );
		if( d != 0 )
			return d;
		// String.valueOf turns a null name into the text "null", which then sorts as that word.
		String n1 = String.valueOf( x.get( 0 ) );
		String n2 = String.valueOf( y.get( 0 ) );
		return ignoreCase ? n1.compareToIgnoreCase( n2 ) : n1.compareTo( n2 );
	}

	/**
	 * If a state is listed twice, the first index wins.
	 */
	private int rank( String state )
	{
		if( statesOrder == null || state == null )
			return Integer.MAX_VALUE;
		for( int i = 0; i < statesOrder.size(); i++ )
		{
			String s = String.valueOf( statesOrder.get( i ) );
			if( ignoreCase ? s.equalsIgnoreCase( state ) : s.equals( state ) )
				return i;
		}
		return Integer.MAX_VALUE;
	}
}
