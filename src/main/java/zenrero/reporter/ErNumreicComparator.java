package zenrero.reporter;

import java.util.Comparator;
import java.util.List;

/**
 * Orders numbers given as strings, smallest first; with a sort index, orders lists by the number
 * at that index. A value that is not a number counts as 0.
 */
public class ErNumreicComparator implements Comparator
{
	private int sortIndex = -1;

	public void setSortIndex(int sortIndex)
	{
		this.sortIndex = sortIndex;
	}

	private double number(Object o)
	{
		// With a sort index, a List too short to hold that index compares as 0. With sortIndex -1
		// a List is parsed from its whole text, such as "[5]", which fails and also counts as 0.
		if(sortIndex > -1 && o instanceof List)
			o = ((List)o).size() > sortIndex ? ((List)o).get(sortIndex) : null;
		try
		{
			return o == null ? 0 : Double.parseDouble(o.toString().trim());
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}

	public int compare(Object a, Object b)
	{
		return Double.compare(number(a), number(b));
	}
}
