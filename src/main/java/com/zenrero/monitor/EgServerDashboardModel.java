package com.zenrero.monitor;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Vector;

/**
 * Model of the server dashboard graphs.
 */
public class EgServerDashboardModel
{
	/**
	 * A timeline ("N unit") as [start date, end date, start hour, end hour, start, end, start
	 * minute, end minute], the dates MM/dd/yyyy and start and end MM/dd/yyyy HH:mm:ss; empty for
	 * a timeline that cannot be read. The graph kind does not change it.
	 */
	public Vector<String> getStartEndDateTime(String timeline, String graph)
	{
		Vector<String> v = new Vector<String>();
		List params = new EgCommonDashboardBean().getTimelineParams(timeline);
		if (params.size() < 2)
			return v;
		try
		{
			SimpleDateFormat in = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			java.util.Date start = in.parse((String) params.get(0));
			// Both dates are parsed before anything is added, so an unreadable date returns an
			// empty vector, never a partial one.
			java.util.Date end = in.parse((String) params.get(1));
			SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy");
			SimpleDateFormat hour = new SimpleDateFormat("HH");
			SimpleDateFormat minute = new SimpleDateFormat("mm");
			v.add(day.format(start));
			v.add(day.format(end));
			v.add(hour.format(start));
			v.add(hour.format(end));
			// Start and end are the timeline's own strings, not reformatted.
			v.add((String) params.get(0));
			v.add((String) params.get(1));
			v.add(minute.format(start));
			v.add(minute.format(end));
		}
		catch (java.text.ParseException e)
		{
		}
		return v;
	}

	/** The first measuring host of the test for the component, "" if none. */
	public String getMsmtHostForTest(String type, String host, String test, String port)
	{
		Vector<String> hosts = new EgServerDashBoardDAO().getMsmtHost(host, type, test, port);
		// This is the first host in the order the DAO returned the distinct values.
		return hosts.isEmpty() ? "" : hosts.get(0);
	}
}
