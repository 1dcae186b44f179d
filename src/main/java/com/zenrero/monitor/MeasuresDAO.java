package com.zenrero.monitor;

import com.eg.EgAgentInfo;
import com.eg.EgServicesInfo;
import com.zenrero.DAOBase;

import java.text.SimpleDateFormat;

/**
 * Measurement freshness: a measurement has timed out when it is older than the test's frequency
 * times NumberOfTimesTestFrequecy (eg_services.ini).
 */
public class MeasuresDAO extends DAOBase
{
	/**
	 * msmtTime "MM/dd/yyyy HH:mm:ss"; testKey "test#msmtHost"; component "host:port". A time
	 * that cannot be read, or a test without a frequency, has not timed out.
	 */
	public boolean isTimeOut(String msmtTime, String testKey, String component, String serverType)
	{
		try
		{
			String test = testKey.indexOf("#") >= 0 ? testKey.substring(0, testKey.indexOf("#")) : testKey;
			String freq = new EgAgentInfo("manager").getTestFrequency(component, test);
			if (freq == null || freq.trim().length() == 0)
				return false;
			long minutes = Long.parseLong(freq.trim().replaceAll("[^0-9].*$", ""));
			int times = new EgServicesInfo("manager").getNumberOfTimesTestFrequency();
			long age = System.currentTimeMillis() - new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(msmtTime).getTime();
			return age > minutes * Math.max(times, 1) * 60000L;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
