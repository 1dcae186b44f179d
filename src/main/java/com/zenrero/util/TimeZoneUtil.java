/*
 * Converts date-time text between time zones by parsing it with a formatter set to one zone and
 * formatting the resulting instant with a formatter set to another. It also lists every known
 * zone, labelled with its standard UTC offset. Instance methods share the zone that was the
 * default when the object was built, and a zone name of "Custom" is replaced by that zone's
 * display name. The static test helpers and main print sample conversions.
 */
package com.zenrero.util;

import com.eg.EgInstallInfo;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

public class TimeZoneUtil {
	/**
	 * Read once in the constructor, so later changes to the JVM default zone are not seen by this
	 * object.
	 */
	private TimeZone defaultTimeZone;

	public TimeZoneUtil() {
		defaultTimeZone = TimeZone.getDefault();
	}

	/**
	 * Example: 19:00 parsed in a UTC+8 zone is 11:00 UTC, which prints as 06:00 in a zone at
	 * UTC-5. TimeZone.getTimeZone treats an unknown name as GMT.
	 */
	public String convertTimeZone(String dateValue, String dateFormat,
			String oldTimeZone, String newTimeZone) {
		if(oldTimeZone != null && oldTimeZone.equalsIgnoreCase("Custom")){
			oldTimeZone = defaultTimeZone.getDisplayName();
		}
		
		// The parse below returns null instead of throwing when the text does not match the
		// pattern.
		SimpleDateFormat dt1 = new SimpleDateFormat(dateFormat);

		// set oldTimeZone
		dt1.setTimeZone(TimeZone.getTimeZone(oldTimeZone));
		// got correct date
		Date date = dt1.parse(dateValue, new ParsePosition(0));
		
		

		SimpleDateFormat dt2 = new SimpleDateFormat(dateFormat);
		// set newTimeZone
		dt2.setTimeZone(TimeZone.getTimeZone(newTimeZone));
		String formattedTime = dt2.format(date);

		return formattedTime;
	}
	
	/**
	 * Same as convertTimeZone, but shifts the parsed instant by time_diff milliseconds before
	 * formatting it again.
	 */
	public String convertTimeZoneSm(String dateValue, String dateFormat,
			String oldTimeZone, String newTimeZone, long time_diff) {
		if(oldTimeZone != null && oldTimeZone.equalsIgnoreCase("Custom")){
			oldTimeZone = defaultTimeZone.getDisplayName();
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);

		// set oldTimeZone
		sdf.setTimeZone(TimeZone.getTimeZone(oldTimeZone));
		// got correct date
		Date date = sdf.parse(dateValue, new ParsePosition(0));
		
		long time = 0;
		// With time_diff 3600000, a parsed 10:00 becomes 09:00 when the flag is set and 11:00
		// otherwise, and is then shown in newTimeZone.
		if(EgInstallInfo.isSuperManager){
			time = date.getTime() - time_diff;
		}else{
			time = date.getTime() + time_diff;
		}
		date = new Date(time);

		SimpleDateFormat dt2 = new SimpleDateFormat(dateFormat);
		// set newTimeZone
		dt2.setTimeZone(TimeZone.getTimeZone(newTimeZone));
		String formattedTime = dt2.format(date);

		return formattedTime;
	}
	
	public String changeTimeZone(Date date, String dateFormat, String newTimeZone) {
		// date format
		SimpleDateFormat dt = new SimpleDateFormat(dateFormat);
		// set NewTimeZone
		dt.setTimeZone(TimeZone.getTimeZone(newTimeZone));
		// got Date in NewTimeZone
		return dt.format(date);
	}

	/**
	 * Returns the short daylight-time display name of the zone. It falls back to GMT's name for
	 * unrecognised input.
	 */
	public static String nameToID(String timeZoneName) {
		TimeZone tz = TimeZone.getTimeZone(timeZoneName);
		return tz.getDisplayName(true, TimeZone.SHORT);

	}

	public String getID() {
		String timeZone = defaultTimeZone.getID();
		if(timeZone.equalsIgnoreCase("Custom")){
			timeZone = defaultTimeZone.getDisplayName();
		}
		return timeZone;
	}

	public ArrayList getAllTimeZones() {
		TimeZone.getDefault();
		String[] avlibleTimeZones = TimeZone.getAvailableIDs();
		ArrayList avlibleTimeZonesList = new ArrayList();
		if ((avlibleTimeZones != null) && (avlibleTimeZones.length > 0)) {
			ArrayList timeZones = new ArrayList();
			for (int i = 0; i < avlibleTimeZones.length; i++) {
				timeZones.add(TimeZone.getTimeZone(avlibleTimeZones[i]));
			}
			// Sorts in ascending order of raw offset, ignoring daylight saving. Collections.sort
			// is stable, so zones with equal offsets keep their ID order.
			Collections.sort(timeZones, new Comparator() {
				public int compare(Object arg0, Object arg1) {
					return ((TimeZone) arg0).getRawOffset()
							- ((TimeZone) arg1).getRawOffset();
				}
			});
			for (int i = 0; i < timeZones.size(); i++) {
				TimeZone t = (TimeZone) timeZones.get(i);
				// Builds entries of the form "(UTC+5:30)@Asia/Kolkata".
				avlibleTimeZonesList.add(getTimeZoneOffset(t) + "@" + t.getID());
			}
		}
		return avlibleTimeZonesList;
	}

	public static String getTimeZoneOffset(TimeZone tz) {
		// Integer division truncates toward zero and the minutes are made positive. For example,
		// an offset of -12600000 ms gives hours -3 and minutes 30, which prints as "(UTC-3:30)". A
		// zero offset takes the else branch and prints "(UTC0:00)".
		long hours = tz.getRawOffset() / (60 * 60 * 1000);
		long minutes = Math.abs((tz.getRawOffset() / (60 * 1000)) % 60);
		String result = "";
		String minutes1 = new java.text.DecimalFormat("00").format(minutes);
		if (hours > 0) {
			result = "(UTC+" + hours + ":" + minutes1 + ")";
		} else {
			result = "(UTC" + hours + ":" + minutes1 + ")";
		}
		return result;
	}

	public static void testConvertTimeZone() {
		TimeZoneUtil t1 = new TimeZoneUtil();
		String servTime = "Mar/13/2007 19:00:00";
		String server_client_time = t1.convertTimeZone(servTime,
				"MMM/dd/yyyy HH:mm:ss", "Asia/Singapore", "America/New_York");
		System.out.println("given date\t\t: " + servTime);
		System.out.println("returned date\t: " + server_client_time);
	}
	
	public static void testChangeTimeZone(){
		TimeZoneUtil t1 = new TimeZoneUtil();
		Date date = new Date();
		String server_client_time = t1.changeTimeZone(date,
				"MMM dd yyyy HH:mm:ss", "America/New_York");
		System.out.println("given date\t\t: " + date);
		System.out.println("returned date\t: " + server_client_time);
	}

	/**
	 * Runs one sample conversion, then prints the names and ID of the JVM's default zone.
	 */
	public static void main(String[] args) {
		testConvertTimeZone();

		TimeZone x = TimeZone.getDefault();

		System.out.println("disName__________" + x.getDisplayName());
		System.out.println("disName____s______"
				+ x.getDisplayName(true, TimeZone.SHORT));
		System.out.println("disName____l______"
				+ x.getDisplayName(true, TimeZone.LONG));
		System.out.println("ID_______________" + x.getID());
	}
}
