package com.zenrero.monitor.alarms;

import com.zenrero.UserRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Alarm states from the worst down (HIGH, MEDIUM, LOW, UNKNOWN, GOOD) and the current state
 * of a component: the worst state of its open alarms in the report table (NONE counts as
 * UNKNOWN), GOOD when it has none.
 */
public class AlarmPriorities
{
	private static final List statesOrder = Arrays.asList(new String[] { "HIGH", "MEDIUM", "LOW", "UNKNOWN", "GOOD" });

	private static AlarmPriorities instance = new AlarmPriorities();

	public static AlarmPriorities getInstance()
	{
		return instance;
	}

	public static List getStatesOrder()
	{
		// A copy, so callers cannot reorder the shared list.
		return new ArrayList(statesOrder);
	}

	/** The worser of two states. */
	public static String worst(String a, String b)
	{
		// indexOf gives -1 for a state not in the list, which would rank it worse than HIGH; on a
		// tie a is returned.
		return statesOrder.indexOf(a) <= statesOrder.indexOf(b) ? a : b;
	}

	/** The state of a component ("nick:port") of a type. */
	public String getAlarmPriority(String hostPort, String compType)
	{
		return worstOf(UserRegistry.rows("SELECT state FROM report WHERE comp_name=? AND comp_type=?", new String[] { hostPort, compType }));
	}

	/** The state of one layer of a component; layer NULL means the whole component. */
	public String getAlarmPriority(String hostPort, String compType, String layer)
	{
		// The text "NULL" in any case is treated the same as a null layer.
		if (layer == null || layer.equalsIgnoreCase("NULL"))
		{
			return getAlarmPriority(hostPort, compType);
		}
		return worstOf(UserRegistry.rows("SELECT state FROM report WHERE comp_name=? AND comp_type=? AND layer_name=?", new String[] { hostPort, compType, layer }));
	}

	private static String worstOf(Vector rows)
	{
		// Starting at GOOD means a component with no rows, or only unlisted states, comes out
		// GOOD.
		String state = "GOOD";
		for (int i = 0; i < rows.size(); i++)
		{
			String s = ((String[]) rows.get(i))[0];
			// Null and NONE count as UNKNOWN. Other values are trimmed and upper-cased, and any
			// that are still not in the order are ignored.
			s = s == null || s.trim().equalsIgnoreCase("NONE") ? "UNKNOWN" : s.trim().toUpperCase();
			if (statesOrder.contains(s))
			{
				state = worst(state, s);
			}
		}
		return state;
	}
}
