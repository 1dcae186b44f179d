package zenrero.reporter;

import java.text.SimpleDateFormat;

/**
 * The logon duration of a user's session. Two records are the same session when the user (INFO)
 * and the server match (a record with no server matches any) and their times are less than the
 * logon test's frequency (logOnDurationTestFreq minutes) apart.
 */
public class ErDurationBean
{
	/**
	 * Records count as one session when their times are less than this many minutes apart; with 5
	 * the window is 300000 ms.
	 */
	public static int logOnDurationTestFreq = 5;
	private static final String TIME_FORMAT = "MM/dd/yyyy HH:mm:ss";

	private String duration;
	private String info;
	private String msmt_time;
	private String trgtHost;

	public String getDuration() { return duration; }
	public void setDuration(String duration) { this.duration = duration; }
	public void setInfo(String info) { this.info = info; }
	public void setMsmt_time(String msmt_time) { this.msmt_time = msmt_time; }
	public void setTrgtHost(String trgtHost) { this.trgtHost = trgtHost; }

	/**
	 * Returns -1 for a null or unparsable time so equals can tell it from a real instant. A new
	 * SimpleDateFormat per call, because that class is not thread-safe.
	 */
	private static long millis(String time)
	{
		try
		{
			return new SimpleDateFormat(TIME_FORMAT).parse(time).getTime();
		}
		catch(Exception e)
		{
			return -1;
		}
	}

	public boolean equals(Object o)
	{
		if(!(o instanceof ErDurationBean))
			return false;
		ErDurationBean other = (ErDurationBean)o;
		if(info == null ? other.info != null : !info.equalsIgnoreCase(other.info))
			return false;
		// A null host on either side matches any host.
		if(trgtHost != null && other.trgtHost != null && !trgtHost.equalsIgnoreCase(other.trgtHost))
			return false;
		long t1 = millis(msmt_time), t2 = millis(other.msmt_time);
		// If either time does not parse, only exactly equal time strings match.
		if(t1 < 0 || t2 < 0)
			return msmt_time == null ? other.msmt_time == null : msmt_time.equals(other.msmt_time);
		// With freq 5, records 4:59 apart match but 5:00 apart do not.
		return Math.abs(t1 - t2) < logOnDurationTestFreq * 60 * 1000L;
	}

	public int hashCode()
	{
		// Hashes INFO alone, lower-cased, so beans whose INFO differs only in case share a hash.
		return info == null ? 0 : info.toLowerCase().hashCode();
	}
}
