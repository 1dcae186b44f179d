package com.eg;

import java.sql.Timestamp;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class EgDateInfo {
    /**
     * Shared by all instances and guarded by syncFlag, since SimpleDateFormat keeps state while
     * formatting and parsing.
     */
    public static SimpleDateFormat df = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss", new Locale("", ""));
    private static String syncFlag = new String("DateInfo");
    private static long time_diff = 0; // time diff between manager and agent
    private long prev_time = 0;

    private String clsync = new String("clsync");
    Calendar cl = null;

    public EgDateInfo () {}

    public EgDateInfo (Locale localeId) {
	synchronized(syncFlag) {
	    // Every construction with a locale replaces the shared formatter, keeping the zone set
	    // before on the old one.
	    TimeZone tz = df.getTimeZone ();
	    df = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss", localeId);
	    df.setTimeZone (tz);
	}
    }

    public static void setTimeDiff (long time_diffTemp) {
	synchronized (syncFlag) {
	    time_diff = time_diffTemp;
	}
    }

    public static long getTimeDiff() {
	return time_diff;
    }

    // using a prev_time variable to return a incrementing value of utc
    // date for every call. This value will be in milis. The method can
    // be asked to wait till it gets a higher value than what it has
    // returned in the previous call. in this case the waitEnabled
    // is true. If it is false this function is non blocking other wise
    // the time spent in waiting for a higher no is bounded by the retry limit
    private long getSystemUTCDate () {
	return getSystemUTCDate (true);
    }

    private long getSystemUTCDate (boolean waitEnabled) {
	long utcTime = -1;
	long iter = 0;
	long limit = 500;
	if (!waitEnabled) limit = 0;
	while (true) {
	    // always get the msec value even if we have to wait
	    // this is because in case of no increase with some overflow
	    // situation we can send the value with out another seperate
	    // call to system.currentTimeMillis()
	    utcTime = System.currentTimeMillis();
	    // prev_time only moves forward, so successive returns strictly increase while the clock
	    // does; e.g. two calls in the same millisecond give 1000 then wait for 1001.
	    if (utcTime > prev_time) {
		// incremental time
		prev_time = utcTime;
		return utcTime;
	    }
	    // we have to wait to get a higer value
	    if (waitEnabled) {
		try {
		    try {
			// first we try to relinquish
			Thread.yield();
		    } catch (Exception ex) {
		    }
		    // now get the value
		    utcTime = System.currentTimeMillis();
		    if (utcTime > prev_time) {
			// incremental time
			prev_time = utcTime;
			return utcTime;
		    }
		    // yield was not enough now sleep for 1 msec
		    // we are not inside synchronized block
		    Thread.sleep (1);
		} catch (Exception ex1) {
		}
	    }
	    iter++;
	    // With waiting, up to 500 extra rounds of yield and 1 ms sleep are tried; without it,
	    // limit is 0 and the loop ends after one read.
	    if (iter <= limit) continue;
	    if (waitEnabled) {
		// After the retries run out, the latest reading is returned even if it is not higher than
		// the last one, so callers can see a repeated or earlier value.
		prev_time = utcTime;
		return utcTime;
	    }
	    // if we wait and repeatedly not get an increment let us go
	    // with the current value
	    prev_time = utcTime;
	    break;
	}
	return utcTime;
    }

    public static void setTimeZone (TimeZone tz) {
	synchronized (syncFlag) {
	    df.setTimeZone (tz);
	}
    }

    public static TimeZone getTimeZone () {
	return TimeZone.getDefault ();
    }

    public static TimeZone getRealTimeZone () {
	return df.getTimeZone ();
    }

    // this sync's above methods together because
    // if timezone is changed the date diff between the manager
    // and agent will change
    public boolean syncAgentToManager (long manager_time, TimeZone manager_tz) {
	try {
	    // No waiting here, so the offset is taken against a single clock reading; e.g. manager
	    // 10000, agent 9400 gives a diff of 600 added to later readings.
	    long currentTime = getSystemUTCDate(false);
	    if (currentTime < 0) {
		System.out.println("Invalid Date -> EgDateInfo -> syncAgentToManager");
		return false;
	    }
	    setTimeDiff (manager_time - currentTime);
	    setTimeZone (manager_tz);
	    return true;
	} catch (Exception e) {
	    return false;
	}
    }

    public String egetDate () {
	return egetDate(true);
    }

    public String egetDate (boolean waitEnabled) {
	long utcTime = getSystemUTCDate (waitEnabled);
	if (utcTime < 0) {
	    System.out.println("Invalid Date -> EgDateInfo -> egetDate()");
	    System.out.println("System Date is "+new Date ());
	    System.out.println("returning empty string");
	    return " ";
	}
	try {
	    // time_diff is applied before formatting, so the text shows manager time in df's zone.
	    utcTime += time_diff;
	    Date dt = new Date (utcTime);
	    String st_date=null;
	    synchronized (syncFlag) {
		st_date = df.format (dt);
	    }
	    return checkStrDate (st_date);
	} catch (Exception e) {
	    System.out.println ("Exception in  -> "
								+ "EgDateInfo "
								+ e.toString());
	    System.out.println("Invalid Date -> EgDateInfo -> egetDate()");
	    System.out.println("System Date is "+new Date ());
	    System.out.println("returning empty string");
	    return " ";
	}
    }

    // we may wait to get a agent date which is consistent with
    // manager's date in ms. diff by default the init
    public Date egetRealDate() {
	return egetRealDate(true);
    }

    public Date egetRealDate(boolean waitEnabled) {
	long utcTime = getSystemUTCDate (waitEnabled);
	if (utcTime < 0) {
	    System.out.println("Invalid Date -> EgDateInfo -> egetRealDate");
	    System.out.println("returning new date object");
	    System.out.println("System Date is "+new Date ());
	    return new Date();
	}

	utcTime = utcTime + time_diff;
	Date dt = new Date (utcTime);
	String st_date, tempst ;
	int end, date,mon,year,hrs,min,sec;
	synchronized(syncFlag) {
	    st_date = df.format (dt);
	}
	end = st_date.indexOf ("/");
	if (end < 0) {
		return dt;
	}
	tempst = st_date;
	try {
		date = Integer.parseInt(tempst.substring (0, end));
	}
	catch(Exception e) {
		return dt;
	}
	st_date = tempst.substring (end+1);
	end = st_date.indexOf ("/");
	if (end < 0) {
		return dt;
	}
	tempst = st_date;
	try {
		mon = Integer.parseInt(tempst.substring (0, end));
	}
	catch(Exception e) {
		return dt;
	}
	st_date = tempst.substring (end+1);
	end = st_date.indexOf (" ");
	if (end < 0) {
		return dt;
	}
	tempst = st_date;
	try {
		year = Integer.parseInt (tempst.substring (0, end));
	}
	catch(Exception e) {
		return dt;
	}
	st_date = tempst.substring (end+1);
	end = st_date.indexOf (":");
	if (end < 0) {
		return dt;
	}
	tempst = st_date;
	try {
		hrs = Integer.parseInt(tempst.substring (0, end));
	}
	catch(Exception e) {
		return dt;
	}
	st_date = tempst.substring (end+1);
	end = st_date.indexOf (":");
	if (end < 0) {
		return dt;
	}
	tempst = st_date;
	try {
		min = Integer.parseInt(tempst.substring (0, end));
	}
	catch(Exception e) {
		return dt;
	}
	st_date = tempst.substring (end+1);
	tempst = st_date;
	try {
		sec = Integer.parseInt (tempst);
	}
	catch(Exception e) {
		return dt;
	}
	if (cl == null) {
	    synchronized(clsync) {
		if (cl == null)
		    cl = Calendar.getInstance ();
	    }
	}
	// The calendar is shared by this instance's methods, so clear, set and getTime must stay
	// inside one lock on clsync; another thread calling clear in between would mix fields.
	synchronized (clsync) {
	    cl.clear ();
	    cl.set (Calendar.DATE, date);
	    cl.set (Calendar.MONTH, mon-1);
	    cl.set (Calendar.YEAR, year);
	    cl.set (Calendar.MINUTE, min);
	    cl.set (Calendar.HOUR_OF_DAY, hrs);
	    cl.set (Calendar.SECOND, sec);
	    // The fields come from df's zone and are read back in df's zone.
	    cl.setTimeZone (getRealTimeZone ());
	    return ((cl.getTime ()));
	}
    }

    // takes a long date and returns a date in string
    // and makes [long / 1000] * 1000 = long
    public String egetDate (long utcdate) {
	String st_date = "";
	Date dt = null;
	try {
	    dt = new Date (utcdate);
	    synchronized(syncFlag) {
		st_date = df.format (dt);
	    }
	    return checkStrDate(st_date);
	} catch (Exception ex) {
	    System.out.println ("Exception in  -> "
								+ "EgDateInfo "
								+ "Wrong input Value! "
								+ ex.toString()
								+ " long value passed is "
								+ utcdate
								+ " Date is "+dt);
	    ex.printStackTrace();
	    return "";
	}
    }

    public String egetMgrDate (long utcdate) {
	String st_date = "";
	Date dt = null;
	try {
	    dt = new Date (utcdate+time_diff);
	    synchronized(syncFlag) {
		st_date = df.format (dt);
	    }
	    return checkStrDate (st_date);
	} catch (Exception ex) {
	    System.out.println ("Exception in  -> "
								+ "EgDateInfo "
								+ "Wrong input Value! "
								+ ex.toString()
								+ " long value passed is "
								+ utcdate
								+ " Date is "+dt);
	    ex.printStackTrace();
	    return "";
	}
    }

    public String egetMgrDate (Date date) {
	String st_date = "";
	try {
	    Date dt = null;
	    dt = new Date (date.getTime()+time_diff);
	    synchronized(syncFlag) {
		st_date = df.format (dt);
	    }
	    return checkStrDate (st_date);
	} catch (Exception ex) {
	    System.out.println ("Exception in  -> "
								+ "EgDateInfo "
								+ "Wrong input Value! "
								+ ex.toString()
								+ " Date value passed is "
								+ date
								+ " Date is "
								+ st_date);
	    ex.printStackTrace();
	    return "";
	}
    }

    public String egetDate (String dateStr) {
	String st_date = "";
	ParsePosition pos=new ParsePosition (0);
	try {
	    synchronized (syncFlag) {
		// Parsing then formatting again normalises the text to df's pattern; text that does not
		// parse makes format throw and "" is returned.
		st_date = df.format (df.parse(dateStr, pos));
	    }
	    return checkStrDate (st_date);
	} catch (Exception ex) {
	    System.out.println ("Exception in  -> "
								+ "EgDateInfo "
								+ "Wrong input Value! "
								+ ex.toString()
								+ " string date passed is "
								+ dateStr);
	    return "";
	}
    }

    public String egetDate (java.sql.Date dt) {
	String st_date = "";
	try {
	    synchronized (syncFlag) {
		st_date = df.format (dt);
	    }
	    return checkStrDate (st_date);
	} catch (Exception e) {
	    return "";
	}
    }

    public String egetDate (Date dt) {
	String st_date = "";
	try {
	    synchronized(syncFlag) {
		st_date = df.format (dt);
	    }
	    return checkStrDate (st_date);
	} catch (Exception e) {
	    return "";
	}
    }

    // takes a string and then returns a long value
    // makes [long / 1000] * 1000 = long
    public long egetUTCDate (String dateStr) {
	long date = 0;
	Date dt = null;
	ParsePosition pos=new ParsePosition(0);
	try {
	    synchronized (syncFlag) {
		dt = df.parse (dateStr, pos);
	    }
	    // Text that does not parse gives a null Date here, which is caught and returned as -1.
	    date = dt.getTime ();
	} catch (Exception e) {
	    return (-1);
	}
	return date;
    }

    public long trimTimeToDay() {
	return trimTimeToDay (true);
    }

    public long trimTimeToDay(boolean waitEnabled) {
	if (cl == null) {
	    synchronized(clsync) {
		if (cl == null)
		    cl = Calendar.getInstance ();
	    }
	}
	synchronized (clsync) {
	    cl.clear ();
	    // now set the real time and zone of this date
	    // the best way is to use cl.setTime (Date) which avoids
	    // any multiplications and may thereby loose some information
	    // while converting the number

	    if (waitEnabled) {
		// This path uses manager time and df's zone, while the other path uses local time and the
		// default zone.
		Date dted = new Date (egetUTCDate(false));
		cl.setTimeZone (getRealTimeZone ());
		cl.setTime (dted);
	    } else {
		Date dt1 = new Date();
		cl.setTimeZone (getTimeZone ());
		cl.setTime (dt1);
	    }

	    // just remove the hours, minutes and seconds part. we are saving
	    // time by not creating a new calender
	    cl.set (Calendar.MINUTE, 0);
	    cl.set (Calendar.HOUR_OF_DAY, 0);
	    cl.set (Calendar.SECOND, 0);
	    cl.set (Calendar.MILLISECOND, 0);
	    return (cl.getTime().getTime());
	}
    }

    public long trimTimeToDay(long timeToday) {
	// timeToday is millsecond format only
	Date dt = new Date (timeToday);
	if (cl == null) {
	    synchronized(clsync) {
		if (cl == null)
		    cl = Calendar.getInstance ();
	    }
	}
	synchronized (clsync) {
	    cl.clear ();
	    // The zone is set before setTime, so the hour fields are read in df's zone when they are
	    // zeroed.
	    cl.setTimeZone (getRealTimeZone ());
	    cl.setTime (dt);
	    cl.set (Calendar.MINUTE, 0);
	    cl.set (Calendar.HOUR_OF_DAY, 0);
	    cl.set (Calendar.SECOND, 0);
	    cl.set (Calendar.MILLISECOND, 0);
	    return (cl.getTime().getTime());
	}
    }

    public long egetUTCDate () {
	return egetUTCDate(true);
    }

    public long egetUTCDate(boolean waitEnabled) {
	long utcdate = 0;
	utcdate = getSystemUTCDate (waitEnabled);
	if (utcdate < 0) {
	    System.out.println("Invalid Date -> EgDateInfo -> egetUTCDate()");
	    return -1;
	}
	utcdate = utcdate + time_diff;
	return utcdate;
    }

    public long egetUTCDate (Timestamp tstamp) {
	return tstamp.getTime ();
    }

    public long egetUTCDate (java.sql.Date dt) {
    	long date=0;
    	try {
    		date = dt.getTime ();
    	} catch (Exception e) {
    		return (-1);
    	}
    	return date;
    }

	// if date is for example : 13/10/2002 17:48:45
	// counting if 17:48:45 passed
	public long egetSecsThisDay( String st_date )
	{            	
		int start = st_date.indexOf( ' ' );
		String st_time = "";
		if( start<0 ) return 0;	// not found	        
		st_time = st_date.substring( start+1 );
		StringTokenizer strTk = new StringTokenizer( st_time, ":" );
		// Fewer than three colon fields, or any field that is not a number, counts as 0 seconds.
		if( strTk.countTokens()<3 ) return 0;
		try	{
			long hrs= Long.parseLong( strTk.nextToken() );          	
			long mins= Long.parseLong( strTk.nextToken() );          	
			long seconds= Long.parseLong( strTk.nextToken() );          			           		            
			return hrs*3600 +mins*60 +seconds;
		}
		catch( Exception ee )
		{ return 0; }
	}
	
	public long egetSecsThisDay( )
	{
		return egetSecsThisDay( egetDate() );
	}
	
	public long egetSecsThisDay( boolean localesytem )
	{
		return egetSecsThisDay( egetDate( localesytem ) );
	}

    public String checkStrDate ( String st_d ) {
	try {
	    // 19 is the length of "dd/MM/yyyy HH:mm:ss"; only longer or otherwise odd text is rebuilt
	    // field by field.
	    if (st_d.length() == 19)
		return st_d;
	    int space =  st_d.indexOf (' ');
	    if (space < 0) {
		System.out.println ("Sorry major goof in Bloody java date");
		return " ";
	    }
	    String date_part = st_d.substring (0, space);
	    String time_part = st_d.substring (space+1);
	    if (date_part.length() > 10) {
		StringTokenizer tk = new StringTokenizer (date_part, "/");
		String new_date = "";
		String token = "";
		int len = tk.countTokens();
		for (int i = 0; i < len; i++) {
		    token = tk.nextToken ();
		    // Over-long fields are cut: a leading "00" is dropped, the third date field keeps 4
		    // chars and the others 2; e.g. "0012" becomes "12".
		    if (token.length () > 2) {
			if (token.startsWith ("00"))
			    token = token.substring (2);
			else
			    if (i == 2)
				token = token.substring (0,4);
			    else
				token = token.substring (0,2);
		    }
		    new_date += '/'+token;
		}
		date_part = new_date.substring (1);
	    }
	    if (time_part.length() > 8) {
		StringTokenizer tk = new StringTokenizer (time_part, ":");
		String new_time = "";
		String token = "";
		while (tk.hasMoreTokens()) {
		    token = tk.nextToken ();
		    if (token.length () > 2) {
			if (token.startsWith ("00"))
			    token = token.substring (2);
			else
			    token = token.substring (0,2);
		    }
		    new_time += ':'+token;
		}
		time_part = new_time.substring (1);
	    }
	    // Empty text or text without a space ends up as a single space, matching the other failure
	    // returns.
	    return (date_part + ' ' + time_part);
	} catch (Exception e) {
	    System.out.println (" Exception in EgDateInfo-> checkStrDate()");
	    return " ";
	}
    }


		/** converts date in US format to a long value */
		public long egetDateUSToLong( String stDateMMDDYYHHMMSS )
		{
			if( stDateMMDDYYHHMMSS==null || stDateMMDDYYHHMMSS.length()<=0 )
				return -1;
			Date date_ = egetDateUS( stDateMMDDYYHHMMSS.trim() );
			if( date_==null )
				return -1;	// return the default null value
			long result_ = date_.getTime();
			// A zero or negative time is turned into -1 as well, so it cannot be told apart from a
			// failed parse.
			if( result_<=0 ) return -1;
			return result_;
		}

		/** converts the current date to US format MM/DD/YYYY HH:MM:SS */
		public String egetDateUS ()
		{
			return egetDateUS(true);
		}

		/** converts the current date to US format MM/DD/YYYY HH:MM:SS */
		public String egetDateUS (boolean waitEnabled)
		{
			SimpleDateFormat onlySDF_ = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
			onlySDF_.setTimeZone( getRealTimeZone() );
			long utcTime = getSystemUTCDate (waitEnabled);
			if (utcTime < 0) {
				System.out.println("Invalid Date -> EgDateInfo -> egetDate()");
				return " ";
			}
			try {
				utcTime += time_diff;
				Date dt = new Date (utcTime);
				String st_date=onlySDF_.format( dt );
				return checkStrDate( st_date );
			} catch (Exception e) {
				System.out.println (" Exception in "
							+ "EgDateInfo-> egetDate()");
				return " ";
			}
		}

		/** converts a utc date to US format MM/DD/YYYY HH:MM:SS */
		public String egetDateUS( long utcTime )
		{
			SimpleDateFormat onlySDF_ = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
			onlySDF_.setTimeZone( getRealTimeZone() );
			String st_date="";
			try
			{
				st_date=onlySDF_.format( new Date(utcTime) );
				return checkStrDate( st_date );
			}
			catch (Exception e) { return ""; }
		}

		/** parses US format MM/DD/YYYY HH:MM:SS or MM/DD/YYYY */
		public Date egetDateUS (String dateStr)
		{
			// Only exact lengths 19 and 10 are accepted; any other length gives null.
			if( dateStr==null || dateStr.length()==0 || dateStr.length()<10 ) return null;
			SimpleDateFormat onlySDF_ = null;
			if( dateStr.length()==19 )
				onlySDF_ = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");
			else if( dateStr.length()==10 ) 
				onlySDF_ = new SimpleDateFormat ("MM/dd/yyyy");			
			else 
				return null;
			onlySDF_.setTimeZone( getRealTimeZone() );
			long date = 0;
			Date dt = null;
			ParsePosition pos=new ParsePosition(0);
			
			try {
				return onlySDF_.parse (dateStr, pos);             
			} catch (Exception e) {
				return null;            
			}
		}


}
