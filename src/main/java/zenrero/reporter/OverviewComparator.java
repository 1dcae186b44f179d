package zenrero.reporter;

import java.util.Comparator;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * Orders the grouped rows of an overview panel (map entries whose value is the group's value, or
 * a map holding it under the panel's "sortBy" key, "value" by default) by that value, largest
 * first; "topNOrder" asc in the panel's settings, or a "topN" of "last N", turns the order round.
 */
public class OverviewComparator implements Comparator
{
	private String sortKey = "value";
	private boolean ascending = false;

	public OverviewComparator(JSONObject panel)
	{
		if(panel != null)
		{
			sortKey = panel.optString("sortBy", "value");
			// The "last " match is case-sensitive and needs the trailing space; optString gives ""
			// for a missing key, so an absent setting keeps the default largest-first order.
			ascending = "asc".equalsIgnoreCase(panel.optString("topNOrder")) || panel.optString("topN").indexOf("last ") > -1;
		}
	}

	/**
	 * Reads the value to sort on: the entry's value, or the object itself when it is not a
	 * Map.Entry, looked up by sortKey when that value is a map.
	 */
	private double number(Object entry)
	{
		Object v = entry instanceof Map.Entry ? ((Map.Entry)entry).getValue() : entry;
		if(v instanceof Map)
			v = ((Map)v).get(sortKey);
		try
		{
			// A null or non-numeric value counts as 0, so such rows sort among the zeros instead
			// of throwing.
			return v == null ? 0 : Double.parseDouble(v.toString().trim());
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}

	public int compare(Object a, Object b)
	{
		int c = Double.compare(number(a), number(b));
		// Double.compare only returns -1, 0 or 1, so negating it cannot overflow.
		return ascending ? c : -c;
	}
}
