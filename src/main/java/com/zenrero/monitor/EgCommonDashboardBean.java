package com.zenrero.monitor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Shared helpers of the dashboards: timelines.
 */
public class EgCommonDashboardBean
{
	/**
	 * A timeline "N unit" (unit min, hour, day, week or month, singular or plural) as [start,
	 * end] ("MM/dd/yyyy HH:mm:ss", ending now); an empty list for anything else.
	 */
	public List getTimelineParams(String timeline)
	{
		List params = new ArrayList();
		if (timeline == null)
			return params;
		StringTokenizer st = new StringTokenizer(timeline.trim(), " ");
		if (st.countTokens() != 2)
			return params;
		long n;
		try
		{
			n = Long.parseLong(st.nextToken());
		}
		catch (NumberFormatException e)
		{
			return params;
		}
		String unit = st.nextToken().toLowerCase();
		long ms;
		if (unit.startsWith("min"))
			ms = 60000L;
		else if (unit.startsWith("hour") || unit.startsWith("hr"))
			ms = 3600000L;
		else if (unit.startsWith("day"))
			ms = 86400000L;
		else if (unit.startsWith("week"))
			ms = 7 * 86400000L;
		else if (unit.startsWith("month"))
			ms = 30 * 86400000L;
		else
			return params;
		SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		Date end = new Date();
		params.add(f.format(new Date(end.getTime() - n * ms)));
		params.add(f.format(end));
		return params;
	}
}
