package com.eg;

public class EgSmServicesInfo extends EgServicesInfo
{

	public EgSmServicesInfo(String egIniFile) {super(egIniFile);}

	/**
	 * Returns the time to sleep the said thread
	 *
	 * @param threadName
	 *            Thread name
	 * @return Thread sleep time in millis
	 */
	public long getThreadSleepTime(String threadName)
	{
		// Sixty seconds is used when the name or value is missing, the unit is unknown, parsing
		// fails, or the result is not positive.
		long retMillis = 60000;

		if (threadName != null)
		{
			//fetching the sleeptime value
			String value = getValue("THREAD_SLEEP_TIME", threadName);
			String measure = "";


			if ((value != null) && (value.length() > 0))
			{
				// The format is "<number> <unit>", for example "5 mins", which gives 300000. A
				// value with no space leaves the unit empty, so the default is kept.
				if (value.indexOf(" ")>0)
				{
					 measure = value.substring(value.indexOf(" ") + 1);
					value = value.substring(0, value.indexOf(" "));
				}


				try
				{
					value = value.trim();
					measure = measure.trim();

				   //Handling the millis,secs,mins and hrs units
					if (measure.equalsIgnoreCase("millis"))
						retMillis = Long.parseLong(value);
					if (measure.equalsIgnoreCase("secs"))
						retMillis = Long.parseLong(value) * 1000;
					if (measure.equalsIgnoreCase("mins"))
						retMillis = Long.parseLong(value) * 1000 * 60;
					if (measure.equalsIgnoreCase("hrs"))
						retMillis = Long.parseLong(value) * 1000 * 60 * 60;

					}
				   catch (Exception e)
				{
					retMillis = 60000;
				}

				// Rejects zero and negative values, including ones that overflowed to negative.
				if (retMillis <= 0)
					retMillis = 60000;
			}
		}

		return retMillis;

	}
}
