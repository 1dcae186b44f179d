package com.zenrero;

import com.eg.EgDateInfo;
import com.zenrero.util.TimeZoneUtil;

import java.util.TimeZone;

import zenrero.reporter.ErUtils;

/**
 * Moves a date and time written in a user's date format ("<date format> HH:mm" or
 * "<date format> HH:mm:ss") between the manager's time zone and the user's. Without a time zone
 * set for the user the value is kept as it is.
 */
public class EgTimeZoneConverter
{
	/**
	 * Keeps the input when no conversion happens, so getDateTime gives either the converted value
	 * or the value as given.
	 */
	private String dateTime = "";
	private String datePart = "";
	private String hour = "";
	private String minute = "";

	public EgTimeZoneConverter()
	{
	}

	/** Manager time to the user's time. */
	public EgTimeZoneConverter(String dateTime, User user)
	{
		convertProcess(dateTime, user, false);
	}

	/** toManager=true: the user's time to manager time. */
	public EgTimeZoneConverter(String dateTime, User user, boolean toManager)
	{
		convertProcess(dateTime, user, toManager);
	}

	public void convertProcess(String value, User user, boolean toManager)
	{
		dateTime = value;
		if(value != null && user != null)
		{
			String dateFormat = user.getUserDateFormat();
			// More than two ':' parts means seconds are present. "03/04/2020 10:15:30" splits into
			// three parts and uses HH:mm:ss; "03/04/2020 10:15" splits into two and uses HH:mm.
			String format = dateFormat + (value.trim().split(":").length > 2 ? " HH:mm:ss" : " HH:mm");
			String userZone = zoneId(user.getUserTimeZone());
			if(userZone != null)
			{
				String managerZone = EgDateInfo.getRealTimeZone().getID();
				TimeZoneUtil util = new TimeZoneUtil();
				dateTime = toManager ? util.convertTimeZone(value.trim(), format, userZone, managerZone)
						: util.convertTimeZone(value.trim(), format, managerZone, userZone);
			}
		}
		// Runs on every path, null input included, so hour and minute always match dateTime.
		split();
	}

	private static String zoneId(String userTimeZone)
	{
		TimeZone zone = ErUtils.toTimeZone(userTimeZone);
		return zone == null ? null : zone.getID();
	}

	private void split()
	{
		datePart = dateTime == null ? "" : dateTime.trim();
		hour = "";
		minute = "";
		int sp = datePart.lastIndexOf(" ");
		// Only a last token holding ':' is read as the time. "03/04/2020" leaves hour and minute
		// empty; "03/04/2020 10:" gives hour "10" and minute "00".
		if(sp > -1 && datePart.indexOf(":", sp) > -1)
		{
			String time = datePart.substring(sp + 1);
			datePart = datePart.substring(0, sp);
			String[] parts = time.split(":");
			hour = parts[0];
			minute = parts.length > 1 ? parts[1] : "00";
		}
	}

	public String getDateTime()
	{
		return dateTime;
	}

	/** The date alone, or with withTime=true the whole date and time. */
	public String getDate(boolean withTime)
	{
		return withTime ? dateTime : datePart;
	}

	public String getHour()
	{
		return hour;
	}

	public String getMinute()
	{
		return minute;
	}
}
