package com.eg;

import java.util.Timer;

/**
 * Schedules a periodic task that watches the services ini file, and restarts it whenever the
 * configured watch period changes.
 */
public class MultiThreadDDConfigTracker {	
	
	 static Timer fileTrackerTimer = null;
	
	private static final String egServiceIni = "servicesIni";
	
	private static final String egServiceIniFilePath = EgInstallInfo.getInstallDir() + "/manager/config/eg_services.ini";

	private static final String multithreadDDSubject = "MULTITHREAD_DD_INSERT_SETTINGS";
			
	private static long logbackDelay = -1;
	
	private static final long initialDelayPeriod = 30 * 1000;				// Delay initial tracking to 30 seconds
	
	private static MultiThreadDDConfigTask egServicesIniTaskObject = null;
	


	MultiThreadDDConfigTracker() {
	}


	/**
	 * Start tracking on eg_services.ini file
	 */
	public static void scheduleTracking() {	
		
		long iniWatcherDelay = getIniWatcherDelay();
		
		// Cancel any existing timer before replacing it, so the old timer thread and task do not
		// keep running next to the new one.
		if (fileTrackerTimer != null) {
			stop();
		}

		egServicesIniTaskObject = new MultiThreadDDConfigTask(egServiceIni);
		
		fileTrackerTimer = new Timer("MultiThreadedDDConfigTracker", true); // Initialize timer for scheduling tasks
		
		// The first run comes after 30 seconds, then one every iniWatcherDelay ms. The timer
		// thread is a daemon, so it never keeps the JVM alive.
		fileTrackerTimer.schedule(egServicesIniTaskObject, initialDelayPeriod, iniWatcherDelay);
		egServicesIniTaskObject.setMultiThreadDDLogEnabled();
		
	}


	/**
	 * Stop tracking eg_services.ini file
	 */
	public static void stop() {
		try {
			fileTrackerTimer.cancel();							// Stop the file tracker timer			
			fileTrackerTimer.purge();							// Remove the canceled tasks
			fileTrackerTimer = null;
			
			egServicesIniTaskObject.cancel();
			egServicesIniTaskObject = null;
			
			System.out.println("EgServicesIniFileTracker is stopped successfully");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * looking for a change in IniWatcherDelay value 
	 */
	static void updateTrackingPeriod() {
		long iniWatcherDelay = getIniWatcherDelay();
		// logbackDelay starts at -1, so the first call always reschedules. Later calls reschedule
		// only when the configured value differs.
		if (logbackDelay != iniWatcherDelay) {
			logbackDelay = iniWatcherDelay;
			
			reschedule(iniWatcherDelay, egServiceIni);
		}
	}
	
	
	/**
	 * Re-start tracking eg_services.ini file with new tracking period
	 */
	private static void reschedule(long infoDelay, String fileName) {
		// stop() catches its own exceptions, including the NullPointerException it hits when
		// nothing is scheduled yet.
		stop();
		try {
			egServicesIniTaskObject = new MultiThreadDDConfigTask(fileName);
			fileTrackerTimer = new Timer("MultiThreadedDDConfigTracker", true);
			fileTrackerTimer.schedule(egServicesIniTaskObject, initialDelayPeriod, infoDelay);
			System.out.println("Rescheduled "+fileName+" files being tracked every " + infoDelay + " milliseconds.");
		} catch(Exception e) {
			System.out.println("Error during rescheduling "+fileName+" files with track period " + infoDelay + " milliseconds.");
			e.printStackTrace();
		}
	}


	/**
	 * Read value which is string and convert it to long
	 * 
	 * @param value
	 * @param defaultValue
	 * @return
	 */
	private static long stringToLong(String value, long defaultValue) {
		long retVal = 0;
				
		try{
			// A null value (the NullPointerException from trim) and a non-numeric value both fall
			// back to defaultValue.
			retVal = Long.parseLong(value.trim());
		}catch(Exception e){
			retVal = defaultValue;
		}
		
		return retVal;
	}
	
	/**
	 * Get the INI watcher delay in milliseconds
	 * 
	 * @return
	 */
private static long getIniWatcherDelay() {
		
		// The ini value is in seconds. The default 180 becomes 180000 ms on return.
		long iniWatcherDelay = 180; // default value
		String value = null;
		IniFile iniFile = null;
		
		try {
			iniFile = new IniFile(egServiceIniFilePath);
			value = iniFile.getValue(multithreadDDSubject, "IniWatcherDelay");
			iniWatcherDelay = stringToLong(value, 180);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Converts seconds to milliseconds, e.g. 45 -> 45000.
		return iniWatcherDelay*1000;
	}

	public static String getEgserviceini() {
		return egServiceIni;
	}

	public static String getEgserviceinifilepath() {
		return egServiceIniFilePath;
	}

	public static String getMultithreadddsubject() {
		return multithreadDDSubject;
	}

	public static void main(String[] a) {
		scheduleTracking();
	}
}
