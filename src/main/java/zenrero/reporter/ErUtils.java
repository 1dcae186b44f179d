package zenrero.reporter;

import com.eg.EgDateInfo;
import com.eg.EgInstallInfo;
import com.eg.EgReportInfo;
import com.eg.EgUtils;
import com.zenrero.util.StringUtils;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;

/**
 * Number, date, list and query-string helpers of the report beans. Values that cannot be read as
 * numbers are skipped by the aggregates; an aggregate over no number is "-".
 */
public class ErUtils
{
	/** Prefix of the intermediate files that page rendering leaves in manager/temp. */
	public static final String TEMP_FILE_PREFIX = "ErRenderTemp";

	/**
	 * Half-up rounding to the given places as plain text with no exponent: 2.345 with 2 places
	 * gives "2.35"; NaN or infinity gives "-".
	 */
	public String round(double value, int places)
	{
		if(Double.isNaN(value) || Double.isInfinite(value))
			return "-";
		return BigDecimal.valueOf(value).setScale(places, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** Rounds to the given number of places, dropping a fraction that is all zeros. */
	public String roundOffDigit(double value, int places)
	{
		String rounded = round(value, places);
		// The dot check keeps zeros of whole numbers: without it "100" would become "1". "12.50"
		// becomes "12.5" and "3.00" becomes "3".
		if(rounded.indexOf('.') > -1)
		{
			rounded = rounded.replaceAll("0+$", "");
			if(rounded.endsWith("."))
				rounded = rounded.substring(0, rounded.length() - 1);
		}
		return rounded;
	}

	/** Like roundOffDigit, but keeps all the places asked for. */
	public String roundOffDigitNew(double value, int places)
	{
		return round(value, places);
	}

	public static double convertStrToDouble(String value, int places)
	{
		// Null input throws NullPointerException and text that is not a number throws
		// NumberFormatException.
		double d = Double.parseDouble(value.trim());
		return BigDecimal.valueOf(d).setScale(places, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** The numbers of a list; an element that is itself a list ([time, value]) gives its last entry. */
	private List numbers(List values)
	{
		List nums = new ArrayList();
		for(int i = 0; values != null && i < values.size(); i++)
		{
			Object o = values.get(i);
			// An empty inner list stays a list, cannot be parsed and is skipped.
			if(o instanceof List && ((List)o).size() > 0)
				o = ((List)o).get(((List)o).size() - 1);
			if(o == null)
				continue;
			try
			{
				nums.add(Double.valueOf(Double.parseDouble(o.toString().trim())));
			}
			catch(NumberFormatException e)
			{
			}
		}
		return nums;
	}

	public String calculateAvg(List values)
	{
		List nums = numbers(values);
		if(nums.size() == 0)
			return "-";
		double sum = 0;
		for(int i = 0; i < nums.size(); i++)
			sum += ((Double)nums.get(i)).doubleValue();
		// Averages the readable numbers only: ["4", "x", "8"] gives "6.00".
		return round(sum / nums.size(), 2);
	}

	private String extreme(List values, boolean max)
	{
		List nums = numbers(values);
		if(nums.size() == 0)
			return "-";
		// Starts from the first number rather than zero, so a list of only negative numbers still
		// gives its true maximum.
		double ext = ((Double)nums.get(0)).doubleValue();
		for(int i = 1; i < nums.size(); i++)
		{
			double d = ((Double)nums.get(i)).doubleValue();
			if(max ? d > ext : d < ext)
				ext = d;
		}
		return round(ext, 2);
	}

	public String calculateAvgOfJson(JSONArray values) { return calculateAvg(values); }
	public String getMaximum(List values) { return extreme(values, true); }
	public String getMax(List values) { return extreme(values, true); }
	public String getMinimum(List values) { return extreme(values, false); }

	/**
	 * Undoes the escaping the report pages put on names in request parameters.
	 */
	public String specialCharDecode(String value)
	{
		return StringUtils.decodeSecurityChar(value);
	}

	/** The non-empty tokens between the delimiters; an empty list for no value. */
	public static ArrayList egTokenizer(String value, String delimiter)
	{
		return EgUtils.egTokenizer(value, delimiter, false, false, false);
	}

	/**
	 * Rewrites each string that matches the pattern; $0, $1 ... in the pattern stand for parts of
	 * the string and are put into the output form. "$0+$1" -> "$1" turns "DOMAIN+user" into "user".
	 * Strings that do not match stay as they are.
	 */
	public static Vector formatString(Vector values, String pattern, String output)
	{
		StringBuffer regex = new StringBuffer("^");
		Matcher m = Pattern.compile("\\$(\\d)").matcher(pattern);
		int last = 0;
		List groups = new ArrayList();
		while(m.find())
		{
			// Literal text between placeholders is quoted so regex characters in it match
			// themselves; each placeholder becomes a lazy group.
			regex.append(Pattern.quote(pattern.substring(last, m.start()))).append("(.*?)");
			groups.add(m.group(1));
			last = m.end();
		}
		regex.append(Pattern.quote(pattern.substring(last))).append("$");
		Pattern p = Pattern.compile(regex.toString());
		Vector result = new Vector();
		for(int i = 0; i < values.size(); i++)
		{
			String value = (String)values.get(i);
			Matcher vm = p.matcher(value);
			if(!vm.matches())
			{
				result.add(value);
				continue;
			}
			String out = output;
			for(int g = 0; g < groups.size(); g++)
				out = out.replace("$" + groups.get(g), vm.group(g + 1));
			result.add(out);
		}
		return result;
	}

	/**
	 * The time difference between the manager's zone and the user's zone at the given hour of
	 * today, in milliseconds (manager minus user), as the adapters' setTimeDiff expects it.
	 */
	public long calculateTimeDifference(String userTimeZone, String hour, String minute)
	{
		TimeZone userZone = toTimeZone(userTimeZone);
		if(userZone == null)
			return 0;
		Calendar cal = Calendar.getInstance(EgDateInfo.getRealTimeZone());
		try
		{
			// An hour or minute that cannot be read leaves that field at the current time; seconds
			// also stay as now.
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
			cal.set(Calendar.MINUTE, Integer.parseInt(minute));
		}
		catch(Exception e)
		{
		}
		long at = cal.getTimeInMillis();
		// Offsets are taken at that instant, so daylight saving on that day counts. Manager at
		// UTC+01:00 and user at UTC-05:00 gives 21600000.
		return EgDateInfo.getRealTimeZone().getOffset(at) - userZone.getOffset(at);
	}

	/**
	 * The user's zone as a chart time-zone offset: minutes to add to the local time to get UTC
	 * (UTC+05:30 gives "-330"). The date format is not used.
	 */
	public String getTimeZoneOffSetValue(String dateFormat, String userTimeZone)
	{
		TimeZone zone = toTimeZone(userTimeZone);
		if(zone == null)
			zone = EgDateInfo.getRealTimeZone();
		// The offset is that of the present instant, so daylight saving follows today rather than
		// the report period.
		return String.valueOf(-zone.getOffset(System.currentTimeMillis()) / 60000);
	}

	/**
	 * A user's zone as stored ("Asia/Kolkata", "GMT+05:30" or "(UTC+5:30)@Asia/Kolkata"), or null
	 * when none is set.
	 */
	public static TimeZone toTimeZone(String userTimeZone)
	{
		if(userTimeZone == null || userTimeZone.trim().length() == 0 || userTimeZone.equalsIgnoreCase("NULL")
				|| userTimeZone.equalsIgnoreCase("Default"))
			return null;
		String id = userTimeZone.trim();
		// Keeps only the zone id after "@", as in the "(UTC+5:30)@Asia/Kolkata" form.
		if(id.indexOf("@") > -1)
			id = id.substring(id.indexOf("@") + 1);
		// A bare "+05:30" becomes "GMT+05:30". TimeZone.getTimeZone returns GMT for an id it does
		// not know, never null.
		if(id.startsWith("+") || id.startsWith("-"))
			id = "GMT" + id;
		return TimeZone.getTimeZone(id);
	}

	/** Whether timelines that stay within one month show the day only ([MISC] DisplayDateOnly). */
	public boolean isDispDateonly()
	{
		String value = new EgReportInfo("manager").getValue("MISC", "DisplayDateOnly");
		return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes");
	}

	/** Both dates as MM/dd/yyyy; true when they fall in the same month of the same year. */
	public boolean isInsameMonth(String startDate, String endDate)
	{
		try
		{
			// Dates that cannot be parsed give false. The format is lenient, so a month of 13
			// rolls into January of the next year.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			Calendar from = Calendar.getInstance();
			from.setTime(sdf.parse(startDate));
			Calendar to = Calendar.getInstance();
			to.setTime(sdf.parse(endDate));
			return from.get(Calendar.YEAR) == to.get(Calendar.YEAR) && from.get(Calendar.MONTH) == to.get(Calendar.MONTH);
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/** Whole hours from one date to the other, both in the given format. */
	public long getTimlineHours(String fromDate, String toDate, String format)
	{
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date from = sdf.parse(fromDate);
			Date to = sdf.parse(toDate);
			// Integer division truncates: 90 minutes gives 1, and a to-date before the from-date
			// gives a negative count.
			return (to.getTime() - from.getTime()) / (60 * 60 * 1000L);
		}
		catch(Exception e)
		{
			return 0;
		}
	}

	/** The number of days of the manager's current month. */
	public static int getMaxDaysInMonth()
	{
		return ErParseRequest.today().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** "a=1&b=2" (URL encoded) to a map of decoded names and values. */
	public static HashMap parseQueryString(String query)
	{
		HashMap map = new HashMap();
		if(query == null)
			return map;
		// Everything up to a "?" is dropped, so a full URL may be passed.
		if(query.indexOf("?") > -1)
			query = query.substring(query.indexOf("?") + 1);
		StringTokenizer st = new StringTokenizer(query, "&");
		while(st.hasMoreTokens())
		{
			String pair = st.nextToken();
			int eq = pair.indexOf("=");
			try
			{
				// A pair without "=" maps its name to "". A later duplicate name overwrites the
				// earlier one, and a pair that fails to decode is skipped.
				String name = URLDecoder.decode(eq > -1 ? pair.substring(0, eq) : pair, "UTF-8");
				String value = eq > -1 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
				map.put(name, value);
			}
			catch(Exception e)
			{
			}
		}
		return map;
	}

	/** A map of names to values (a value may be a String[] as in a request's parameter map) to "a=1&b=2". */
	public static String prepareQueryString(Map params)
	{
		StringBuffer sb = new StringBuffer();
		Iterator it = params.entrySet().iterator();
		// An encoding failure ends the loop, and the pairs built so far are returned.
		try
		{
			while(it.hasNext())
			{
				Map.Entry entry = (Map.Entry)it.next();
				Object value = entry.getValue();
				// A String[] value gives one name=value pair per element, as repeated request
				// parameters do.
				Object[] values = (value instanceof Object[]) ? (Object[])value : new Object[] { value };
				for(int i = 0; i < values.length; i++)
				{
					if(sb.length() > 0)
						sb.append("&");
					sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append("=")
							.append(URLEncoder.encode(values[i] == null ? "" : values[i].toString(), "UTF-8"));
				}
			}
		}
		catch(Exception e)
		{
		}
		return sb.toString();
	}

	/** Removes the intermediate files that page rendering left in manager/temp. */
	public static void deleteAllTempFile()
	{
		File[] files = new File(EgInstallInfo.getInstallDir() + "/manager/temp").listFiles();
		// listFiles gives null when the folder does not exist, and the loop guard covers that
		// case.
		for(int i = 0; files != null && i < files.length; i++)
		{
			if(files[i].getName().startsWith(TEMP_FILE_PREFIX))
				files[i].delete();
		}
	}
}
