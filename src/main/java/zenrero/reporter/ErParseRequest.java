package zenrero.reporter;

import com.eg.EgDateInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * The period of a reporter home page request. A timeline is "N unit" (hour, day, week or month),
 * the N units up to now. Dates are MM/dd/yyyy in the manager's time.
 */
public class ErParseRequest
{
	private static final String DATE_FORMAT = "MM/dd/yyyy";
	private HttpServletRequest request;

	public ErParseRequest(HttpServletRequest request)
	{
		this.request = request;
	}

	/** The request's er_mode ("Graph" when not given). */
	public String getMode()
	{
		String mode = request.getParameter("er_mode");
		return (mode == null || mode.length() == 0) ? "Graph" : mode;
	}

	static Calendar today()
	{
		Calendar cal = Calendar.getInstance(EgDateInfo.getRealTimeZone());
		cal.setTime(new Date(new EgDateInfo().egetUTCDate()));
		return cal;
	}

	public String getToDate(String timeline, String mode)
	{
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		sdf.setTimeZone(EgDateInfo.getRealTimeZone());
		return sdf.format(today().getTime());
	}

	/** Moves the time back by the timeline; one day when the timeline cannot be read. */
	static void goBack(Calendar cal, String timeline)
	{
		int n = 1;
		String unit = "day";
		try
		{
			// "3 week" gives n 3 and unit week, and "2" alone means 2 days. If N isn't a number, n
			// stays 1 and the unit stays day.
			String[] parts = timeline.trim().split("\\s+");
			n = Integer.parseInt(parts[0]);
			unit = parts.length > 1 ? parts[1].toLowerCase() : unit;
		}
		catch(Exception e)
		{
		}
		// Any unit not starting with hour, week or month counts as days, so "1 year" goes back one
		// day.
		cal.add(unit.startsWith("hour") ? Calendar.HOUR_OF_DAY : unit.startsWith("week") ? Calendar.WEEK_OF_YEAR
				: unit.startsWith("month") ? Calendar.MONTH : Calendar.DATE, -n);
	}

	public String getFromDate(String timeline)
	{
		Calendar cal = today();
		goBack(cal, timeline);
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		sdf.setTimeZone(EgDateInfo.getRealTimeZone());
		return sdf.format(cal.getTime());
	}

	/** Each date from fromDate to toDate (MM/dd/yyyy), written in the given format. */
	public ArrayList generateDates(String fromDate, String toDate, String format)
	{
		ArrayList dates = new ArrayList();
		try
		{
			SimpleDateFormat in = new SimpleDateFormat(DATE_FORMAT);
			SimpleDateFormat out = new SimpleDateFormat(format);
			Calendar cal = Calendar.getInstance();
			cal.setTime(in.parse(fromDate));
			Date end = in.parse(toDate);
			// Both ends are included: equal dates give one entry, and a fromDate after toDate
			// gives none. An unreadable date or format gives an empty list.
			while(!cal.getTime().after(end))
			{
				dates.add(out.format(cal.getTime()));
				cal.add(Calendar.DATE, 1);
			}
		}
		catch(Exception e)
		{
		}
		return dates;
	}
}
