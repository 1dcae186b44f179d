package zenrero.reporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The time axis of a timeline chart: the points from start to end (dates MM/dd/yyyy with hours
 * and minutes), an hour apart for up to two days and a day apart beyond, and out_format, the
 * format of their labels (HH:mm within a day, MM/dd HH:mm for up to two days, MM/dd beyond).
 */
public class ErTimePlotsBean
{
	public String out_format = "HH:mm";
	public List timelines = new ArrayList();

	public void generateTimelines(String startDate, String endDate, String startHr, String endHr, String startMin, String endMin)
	{
		timelines = new ArrayList();
		try
		{
			SimpleDateFormat in = new SimpleDateFormat("MM/dd/yyyy HH:mm");
			Date from = in.parse(startDate + " " + startHr + ":" + startMin);
			Date to = in.parse(endDate + " " + endHr + ":" + endMin);
			// Whole hours, truncated: 24 h 59 min counts as 24, so the axis still gets HH:mm
			// labels.
			long hours = (to.getTime() - from.getTime()) / (60 * 60 * 1000L);
			int step = Calendar.HOUR_OF_DAY;
			if(hours <= 24)
				out_format = "HH:mm";
			else if(hours <= 48)
				out_format = "MM/dd HH:mm";
			else
			{
				out_format = "MM/dd";
				step = Calendar.DATE;
			}
			SimpleDateFormat out = new SimpleDateFormat(out_format);
			Calendar cal = Calendar.getInstance();
			cal.setTime(from);
			// The end is inclusive: a point falling exactly on the end time is listed.
			while(!cal.getTime().after(to))
			{
				timelines.add(out.format(cal.getTime()));
				cal.add(step, 1);
			}
		}
		catch(Exception e)
		{
			// A date that fails to parse leaves timelines empty, since it was cleared above.
			out_format = "HH:mm";
		}
	}
}
