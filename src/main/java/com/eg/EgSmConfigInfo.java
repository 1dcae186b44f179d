/*
 * Loads the super manager's thread sleep times and timeouts once, in the static initializer, into
 * public final constants, and defines fixed class-name, separator-token and time-unit constants.
 * Sleep times come from an EgSmServicesInfo built with "manager", whose getThreadSleepTime turns a
 * value such as "5 mins" into 300000 ms. It falls back to 60000 ms when a key is missing, has no
 * recognised unit, fails to parse or is not positive. Timeouts come from the EgSmSuperInfo
 * singleton. Because the values are read only at class initialization, later edits to the
 * configuration are not seen by these constants.
 */
package com.eg;

import com.eg.supermanager.EgSmSuperInfo;

public class EgSmConfigInfo extends EgConfigInfo
{

	public final static long	MANAGER_LOGIN_STATUS_TIMEOUT;
	public final static long	SM_THREAD_SLEEP_TIME;
	public final static long	ELEMENT_THREAD_SLEEP_TIME;
	public final static long	EVENT_THREAD_SLEEP_TIME;
	public final static long	ALARMS_THREAD_SLEEP_TIME;
	public final static long	USER_THREAD_SLEEP_TIME;
	public final static long	SMINIT_THREAD_SLEEP_TIME;
	public final static long	DOWNLOAD_INI_THREAD_SLEEP_TIME;
	public final static long	IMAGE_THREAD_SLEEP_TIME;
	public final static long	REFRESH_THREAD_SLEEP_TIME;
	public final static long	STATE_PRIORITY_THREAD_SLEEP_TIME;
	public final static long SHORT_TIMEOUT;
	public final static long MEDIUM_TIMEOUT;
	public final static long LONG_TIMEOUT;
	public final static long SM_TIMEOUT;
	public final static long MIN_MAX_THREAD_SLEEP_TIME;
	public final static long STATE_ZONE_THREAD_SLEEP_TIME;

	/**
	 * A bare number with no unit, such as "30", leaves getThreadSleepTime at its 60000 ms default
	 * rather than 30 ms.
	 */
	static
	{
		EgSmServicesInfo egSm = new EgSmServicesInfo("manager");
		SM_THREAD_SLEEP_TIME			= egSm
				.getThreadSleepTime("EgSmThread");
		ELEMENT_THREAD_SLEEP_TIME		= egSm
				.getThreadSleepTime("EgElementThread");
		EVENT_THREAD_SLEEP_TIME			= egSm
				.getThreadSleepTime("EgEventsThread");
		ALARMS_THREAD_SLEEP_TIME		= egSm
				.getThreadSleepTime("EgAlarmsThread");
		USER_THREAD_SLEEP_TIME			= egSm
				.getThreadSleepTime("EgUserThread");
		// The only sleep time not read from configuration: fixed at two times msecPerMin.
		SMINIT_THREAD_SLEEP_TIME		= msecPerMin * 2L;
		DOWNLOAD_INI_THREAD_SLEEP_TIME	= egSm
				.getThreadSleepTime("DownloadIniThread");
		IMAGE_THREAD_SLEEP_TIME			= egSm
				.getThreadSleepTime("EgImageThread");
		REFRESH_THREAD_SLEEP_TIME		= egSm
				.getThreadSleepTime("EgRefreshThread");
		STATE_PRIORITY_THREAD_SLEEP_TIME=egSm.getThreadSleepTime("StatePriorityThread");
		MIN_MAX_THREAD_SLEEP_TIME	=egSm.getThreadSleepTime("MinMaxThread");
		STATE_ZONE_THREAD_SLEEP_TIME=egSm.getThreadSleepTime("StateZoneThread");
		// Timeouts come from a different source than the sleep times above, so their units and
		// defaults are set by EgSmSuperInfo.getTimeOutValue and getSmTimeout.
		EgSmSuperInfo egsmSuperInfo =EgSmSuperInfo.getInstance();
		MANAGER_LOGIN_STATUS_TIMEOUT		= egsmSuperInfo.getTimeOutValue("ManagerLoginStatus");
		SHORT_TIMEOUT						= egsmSuperInfo.getTimeOutValue("Short");
		MEDIUM_TIMEOUT						= egsmSuperInfo.getTimeOutValue("Medium");
		LONG_TIMEOUT						= egsmSuperInfo.getTimeOutValue("Long");
		SM_TIMEOUT							= egsmSuperInfo.getSmTimeout();
	}

	public final static String	EG_USER_THREAD			= "com.eg.supermanager.EgUserThread";

	public final static String	EG_EVENTS_THREAD		= "com.eg.supermanager.EgEventsThread";

	public final static String	EG_ALARMS_THREAD		= "com.eg.supermanager.EgAlarmsThread";

	public final static String	EG_ELEMENT_THREAD		= "com.eg.supermanager.EgElementThread";

	public final static String	EG_CLEANUP_THREAD		= "com.eg.supermanager.EgCleanupThread";

	public final static String	EG_SM_THREAD			= "com.eg.supermanager.EgSmThread";

	public final static String	DOWNLOAD_INI_THREAD		= "com.eg.supermanager.DownloadIniThread";

	public final static String	EG_IMAGE_THREAD			= "com.eg.supermanager.EgImageThread";

	public final static String	EG_REFRESH_THREAD		= "com.eg.supermanager.EgRefreshThread";

	public final static String	EG_PIPE					= "~eg|eg~";

	public final static String	EG_HASH					= "~eg#eg~";

	public final static String	EG_COMMA				= "~eg,eg~";

	public final static String	EG_STAR					= "~eg*eg~";

	public final static String	EG_DOLLAR				= "~eg$eg~";

	public final static String	EG_AND					= "~eg&eg~";

	public final static String	EG_AT					= "~eg@eg~";

	/**
	 * These three names end with the EG_HASH token, while primary and secondary below begin with
	 * it.
	 */
	public final static String	ORACLE					= "ORACLE" + EG_HASH;

	public final static String	SQL						= "SQL" + EG_HASH;
	
	public final static String	COMMON					= "COMMON" + EG_HASH;
	
	public final static String DOUBLEBYTE				= "~egDBLBeg~";

	public final static String	primary					= EG_HASH + "primary";

	public final static String	secondary				= EG_HASH + "secondary";

	public final static long	secPerMin				= 60L;

	public final static long	millisPerSec			= 1000L;

	/**
	 * 60 * 1000 = 60000 milliseconds per minute; as a compile-time constant it does not depend on
	 * the static block having run.
	 */
	public final static long	millisPerMin			= secPerMin * millisPerSec;

	// Constructor
    public EgSmConfigInfo() { }
}
