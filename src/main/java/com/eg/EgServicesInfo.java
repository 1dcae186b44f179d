/*
 * Gives process-wide access to the manager's services settings file, an INI file whose path
 * EgConfigInfo resolves for the given entity, with each raw string turned into a boolean, a number
 * with a fallback, a millisecond duration, a token array or a list. All state is static: the first
 * constructor call parses the file into an IniFile, records its modification time and size, and
 * caches a set of derived flags and lists, which later instances share. Nearly every getter first
 * calls checkForUpdate, which reparses the file and recomputes the cached values when its time or
 * size has changed. The getter then reads a key under the monitor of the Ipsection string, the
 * same lock the reload holds. Setters write through EgConfigFilesSync, save, and then call
 * checkForUpdate so the new value is loaded.
 */
package com.eg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgServicesInfo {
	/**
	 * Sync period in milliseconds: the constructor and the reload read TimeOutPeriodForIniSync as
	 * seconds and multiply by 1000, so 90 becomes 90000, and they fall back to 120000 when parsing
	 * fails.
	 */
	private static long iniSyncPeriod = 120 * 1000;

	/**
	 * Sync sleep value, stored exactly as read from SleepPeriodForIniSync with no unit conversion;
	 * 75 is the fallback used when parsing fails.
	 */
	private static long iniSyncSleep = 75;

	/**
	 * Parsed services file shared by all instances; checkForUpdate replaces the object whenever
	 * the file's time or size changes, so a reference held across a reload keeps reading the old
	 * contents.
	 */
	private static IniFile servicesFilePtr;

	/**
	 * Null until the first constructor runs; inside the lock it is the guard that makes the
	 * initial load happen once, and afterwards every reload and setter opens this same path.
	 */
	private static String servicesFileName = null;

	private static File servicesFile;

	private static String entity;

	/**
	 * Section whose keys name the discoverable server types; keys beginning with Format: are
	 * skipped by the readers below.
	 */
	private static String discSpecSection = "DISCOVERY_SPECIFICATION";

	/**
	 * Besides naming the IP_RANGES section, this string object is the monitor for the reload and
	 * for the locked reads of servicesFilePtr, so all synchronized blocks in the class contend on
	 * it; pointing it at another object would split that locking.
	 */
	private static String Ipsection = "IP_RANGES";

	/**
	 * Modification time of the file as of the last load; together with lastSize it is the snapshot
	 * checkForUpdate compares against, reloading when either value differs.
	 */
	private static long lastModifiedTime;

	private static String miscArgsSection = "MISC_ARGS";

	private static String smsSection = "SMS_SETTINGS";

	private static String supermanagerSec = "SUPERMANAGER_IP";

	/**
	 * Cache for getAllServerTypes; set to null on every load so the next call rebuilds it from the
	 * freshly parsed file.
	 */
	private static String[] allServers = null;

	/**
	 * Flags from here on are derived at load time; their accessors return the cached value after
	 * checkForUpdate instead of reparsing the key on each call.
	 */
	private static boolean authAgents = false;

	private static boolean useNick = false;

	private static boolean isAutoIpNameCheck = false;
	
	private static boolean isAutoDeleteCloudComponent = false;

	private static boolean matchDiscoveredComponents = false;

	private static boolean isNickIpCheck = false;

	private static boolean uniqueHostSystemData = false;

	/**
	 * Set to done at the end of a load and cleared at the start of a reload; the constructor tests
	 * it before taking the lock, so it is volatile to make the write visible to other threads.
	 */
	private static volatile String inited = null;

	/**
	 * File size in the last snapshot, compared alongside lastModifiedTime so an edit is seen even
	 * when the timestamp is unchanged.
	 */
	private static long lastSize;
	
	/**
	 * Starts true and is switched off only when clubbedAlarm reads false or no during a load.
	 */
	private static boolean clubbedAlarm=true;

	/**
	 * Mail receiver settings in fixed order: receiver, decrypted password, port, protocol and
	 * server; getMailReceiverValues hands out copies of this list.
	 */
	private static ArrayList mailRcvrValues = null;

	/**
	 * Spec info for the manager entity, used only by getHostSysTest to list host-system tests.
	 */
	private static EgSpecsInfo specInfo = new EgSpecsInfo("manager");

	private static String execSection = "EXEC";

	private static String snmpSection = "SNMP_TRAP_CONFIG";

	private static String multipletrap = "MULTIPLE_SNMP_TRAP_CONFIG";

	private static String s_allowedMansSection = "ALLOWED_MANS_IPS";

	private static String siteTestsSection="SITE_TESTS";
	
	/**
	 * Interval read from ALARM_LOG_REFRESH_INTERVAL by the constructor; 0 when the key is missing,
	 * empty or No.
	 */
	private static long alarmLogSettingRefresh;
	/**
	 * Timeout in milliseconds last computed by getInformToOtherManagersTimeout, which rewrites it
	 * on every call.
	 */
	private static long secMgrTimeOutInMillis = 120000;
	
	private static String UploadDebugCount = null;
	private static boolean ResendEscalationOnTransition = false;
	private static boolean AckDetailsWithEmailAlerts = false;
	private static boolean StopEscalationOnAlarmAck = false;
	private static String noOfAcknowledgementsInMail = "";
	private static String timeOutValue = "";
	/**
	 * Keys of the EXCLUDE_INFO_ALERT_STRING section as a fixed-size view over the key array;
	 * infoVals holds that section's values, and both are replaced only when the section has
	 * entries.
	 */
	private static List testsVarList=null;
	
	private static Vector infoVals = null;
	/**
	 * Trimmed test names from Correlation_independent_tests/Tests; stays null until a load parses
	 * a value without an exception.
	 */
	private static HashSet correlation_independent_tests = null;

	/*
	 * Returns the value for "DiscBase" in eg_Services.ini.
	 */
	public String getDiscoveryType() {
		// Refreshes first so a changed file is reparsed before DiscBase is read from MISC_ARGS.
		checkForUpdate();
		return servicesFilePtr.getValue(miscArgsSection,"DiscBase");
	}
	
	/* 
     * main() for testing the EgServicesInfo class
     */	
	public static void main(String[] args){
		// Constructing the object triggers the one-time load of the services file before isIP is
		// exercised on a sample IPv4 address.
		EgServicesInfo ego = new EgServicesInfo("manager");
		System.out.println("is ip-->"+ego.isIP("192.168.8.113"));
	}	
	
	/* 
     * returns the ini sync sleep and period settings
     */    
    public long getIniSyncSleep() {
		// Refreshing first means a changed SleepPeriodForIniSync is reparsed before the cached
		// value is returned.
		checkForUpdate();
    	return iniSyncSleep;
    }
    public long getIniSyncPeriod() {
		// Returns milliseconds, not the seconds written in the file.
		checkForUpdate();
    	return iniSyncPeriod;
    }
	public EgServicesInfo(String entity) {
		// Double-checked load: the volatile inited test skips the lock once loading is done, and
		// the servicesFileName test inside the lock stops a second thread, or a call made while a
		// reload has cleared inited, from loading again.
		if (inited == null) {
			synchronized (Ipsection) {
				if (servicesFileName == null) {
					EgServicesInfo.entity = entity;
					// The entity passed to the first instance is the one stored and used to
					// resolve the path; arguments of later instances do not change what is loaded.
					EgConfigInfo configInfo = new EgConfigInfo(entity);

					servicesFileName = configInfo.getServicesFile(entity);

					String servicesFileStatus = null;
					servicesFile = new File(servicesFileName);

					// Time and size are captured before the IniFile is parsed, so an edit that
					// lands during parsing changes them again and is picked up by the next
					// checkForUpdate.
					lastModifiedTime = lastModified();

					lastSize = lastSize();

					servicesFilePtr = new IniFile(servicesFileName);
					allServers = null;

					// Any non-empty value other than No, compared case-insensitively, turns agent
					// authentication on; a missing key, an empty string or No turns it off.
					String authStr = servicesFilePtr.getValue(miscArgsSection,
							"AuthenticateAgents");
					if (authStr == null || authStr.length() == 0
							|| authStr.equalsIgnoreCase("No")) {
						authAgents = false;
					} else {
						authAgents = true;
					}

					// Nick names are on only for yes or true in any case; a missing key or any
					// other word leaves them off.
					String nick = servicesFilePtr.getValue(miscArgsSection,
							"UseNickNames");
					if (nick == null) {
						useNick = false;
					} else if (nick.equalsIgnoreCase("yes")
							|| nick.equalsIgnoreCase("true"))
						useNick = true;
					else
						useNick = false;
					
					// Default-on flag: only an explicit No disables the automatic IP and name
					// check, so a missing key enables it.
					String autoNameCheck = servicesFilePtr.getValue(
							miscArgsSection, "AutoIpNameCheck");
					if (autoNameCheck != null
							&& autoNameCheck.equalsIgnoreCase("No"))
						isAutoIpNameCheck = false;
					else
						isAutoIpNameCheck = true;
					
					// Read from DISCOVERY_SETTINGS rather than MISC_ARGS; as above, only No turns
					// it off and a missing key leaves it on.
					String isAutoDelete=servicesFilePtr.getValue("DISCOVERY_SETTINGS", "AutoDeleteCloudComponent");
					if (isAutoDelete != null && isAutoDelete.equalsIgnoreCase("No"))
						isAutoDeleteCloudComponent = false;
					else
						isAutoDeleteCloudComponent = true;

					// No or false disables matching, and any other value or a missing key enables
					// it. The reload in checkForUpdate does not read this key, so the value set
					// here stays in place.
					String matchComponents = servicesFilePtr.getValue(
							miscArgsSection, "MatchDiscoveredComponents");
					if (matchComponents != null
							&& (matchComponents.equalsIgnoreCase("No") || matchComponents
									.equalsIgnoreCase("false")))
						matchDiscoveredComponents = false;
					else
						matchDiscoveredComponents = true;
						

					/* Timeout and sleep period for the ini sync */

					String timeOut = servicesFilePtr.getValue("MISC_ARGS",
							"TimeOutPeriodForIniSync");
					String sleepPeriod = servicesFilePtr.getValue("MISC_ARGS",
							"SleepPeriodForIniSync");
					// Each setting is applied only when present and non-empty, so either one can
					// keep its default on its own; a non-numeric value makes Long.parseLong throw
					// and resets both to 120000 ms and 75, even if the other had parsed.
					try {
						if (timeOut != null && !timeOut.equals("")) {
							iniSyncPeriod = Long.parseLong(timeOut) * 1000;
						}
						if (sleepPeriod != null && !sleepPeriod.equals("")) {
							iniSyncSleep = Long.parseLong(sleepPeriod);
						}
					} catch (Exception e) {
						iniSyncPeriod = 120 * 1000;
						iniSyncSleep = 75;
						System.out
								.println("Parsing problem[string to long] in EgServiceInfo.java");
						e.printStackTrace();
					}
					
					// Only No disables the nick and IP check; a missing key leaves it enabled.
					String nickIpCheck = servicesFilePtr.getValue(
							miscArgsSection, "NickIpCheck");
					if (nickIpCheck != null
							&& nickIpCheck.equalsIgnoreCase("No"))
						isNickIpCheck = false;
					else
						isNickIpCheck = true;

					// Builds the five-element list in the order receiver, password, port,
					// protocol, server; only the password passes through EgCrypt.decrypt before
					// being stored.
					ArrayList al = new ArrayList();
					al.add(servicesFilePtr.getValue(miscArgsSection,
							"MailReceiver"));
					al.add(EgCrypt.decrypt(servicesFilePtr.getValue(
							miscArgsSection, "MailReceiverPasswd")));
					al.add(servicesFilePtr.getValue(miscArgsSection,
							"MailRcvPort"));
					al.add(servicesFilePtr.getValue(miscArgsSection,
							"MailRcvProtocol"));
					al.add(servicesFilePtr.getValue(miscArgsSection,
							"MailRcvServer"));
					mailRcvrValues = al;

					String alarmLogRefresh = servicesFilePtr.getValue(
							miscArgsSection, "ALARM_LOG_REFRESH_INTERVAL");
					// Missing, empty or No gives 0; otherwise the trimmed text is parsed as a long
					// outside any try, so a non-numeric value propagates NumberFormatException out
					// of the constructor.
					if (alarmLogRefresh != null
							&& alarmLogRefresh.length() != 0
							&& !alarmLogRefresh.equalsIgnoreCase("No")) {
						alarmLogSettingRefresh=Long.parseLong(alarmLogRefresh.trim());
					}else{
						alarmLogSettingRefresh = 0;
					}
					
					// Each helper reads its key under the Ipsection lock already held here, which
					// Java allows because a monitor is re-entrant for the thread that owns it; the
					// helpers also set the static field themselves.
					ResendEscalationOnTransition = getResendEscalation();
					
					 AckDetailsWithEmailAlerts = getAckDetailsWithEmail();
					
					 StopEscalationOnAlarmAck = getStopEscalationOnAlarm();
					 // These two helpers return nothing; they store the raw strings in
					 // noOfAcknowledgementsInMail and timeOutValue.
					 getNoOfAcknowledgements();

					sessionIdleTime();
					
					String clubbed=servicesFilePtr.getValue("MISC_ARGS", "clubbedAlarm");
					// Only false or no, in any case, changes the flag; any other value leaves
					// clubbedAlarm as it was.
					if(clubbed!=null &&( clubbed.equalsIgnoreCase("false")|| clubbed.equalsIgnoreCase("no"))){
						clubbedAlarm=false;
					}
					// Both readers run after the file is parsed so they see the new contents, and
					// inited is set to done only after all derived values exist.
					getExcludeInfoAlertStrings();
					readCorrelationIndependentTests();
					inited = "done";
				}
			}
		}

	}
	public long lastModified() {
		// Delegates to IniFile for the stored path; checkForUpdate compares the result with
		// lastModifiedTime.
		return IniFile.getLastModified(servicesFileName);
	}
	public long lastSize() {
		return IniFile.getLastSize(servicesFileName);
	}
	public String getValue(String sec, String key) {
		// Generic lookup for any section and key: refreshes first, then reads under the lock the
		// reload holds, so the lookup waits while a reload is in progress.
		checkForUpdate();
		String value = "";
		synchronized (Ipsection) {
			value = servicesFilePtr.getValue(sec, key);
		}
		return value;
	}

	public boolean getStateForUnconfiguredTests() {
		checkForUpdate();
		synchronized (Ipsection) {

			// Default-true flag: only No or false, in any case, makes this return false; a missing
			// key gives true.
			String state = servicesFilePtr.getValue(miscArgsSection,
					"StateForUnconfiguredTests");
			if (state != null
					&& (state.equalsIgnoreCase("No") || state
							.equalsIgnoreCase("false")))
				return false;
			else
				return true;
		}
	}

	public boolean getInstantDescriptor() {
		checkForUpdate();
		synchronized (Ipsection) {
			// Same default-true rule as above for InstantDescriptors: only No or false disables
			// it.
			String state = servicesFilePtr.getValue(miscArgsSection, "InstantDescriptors");
			if (state != null && (state.equalsIgnoreCase("No") || state.equalsIgnoreCase("false")))
				return false;
			else
				return true;
		}
	}
	
	public String getVcDiscoverMem() {
		checkForUpdate();
		String state = "";
		synchronized (Ipsection) {
			// Read from the EXEC section rather than MISC_ARGS; the raw string is returned.
			state = servicesFilePtr.getValue(execSection, "VcDiscover_Mem");
			return state;
		}
		
	}

	/**
	 * Checks whether the services file has been updated. If yes, it reloads the
	 * non-trivially important settings
	 */
	public boolean checkForUpdate() {
		// Cheap unlocked test first: when both time and size match the snapshot, false is returned
		// without taking the lock, which keeps the no-change path lock-free.
		long refreshedTime = lastModified();
		long refreshedSize = lastSize();

		if (refreshedTime == lastModifiedTime && refreshedSize == lastSize)
			return false;

		synchronized (Ipsection) {
			// Re-reads inside the lock because another thread may have reloaded between the first
			// test and acquiring the lock; without this second check the file would be parsed
			// twice for one edit.
			refreshedTime = lastModified();
			refreshedSize = lastSize();

			boolean noUpdate = (refreshedTime == lastModifiedTime && refreshedSize == lastSize);

			if (noUpdate == true)
				return false;

			// Clearing inited marks the state as being rebuilt; new constructors still skip
			// loading because servicesFileName is already set.
			inited = null;
			// The snapshot is updated before parsing, so a write that lands during the parse
			// changes the time or size again and causes one more reload later.
			lastModifiedTime = refreshedTime;
			lastSize = refreshedSize;
			servicesFilePtr = new IniFile(servicesFileName);
			// Dropping the server-type cache forces getAllServerTypes to rebuild from the new
			// file.
			allServers = null;

			String authStr = servicesFilePtr.getValue(miscArgsSection,
					"AuthenticateAgents");
			// As in the constructor, a missing, empty or "No" AuthenticateAgents value turns
			// authentication off.
			if (authStr == null || authStr.length() == 0
					|| authStr.equalsIgnoreCase("No")) {
				authAgents = false;
			} else {
				authAgents = true;
			}

			String nick = servicesFilePtr.getValue(miscArgsSection,
					"UseNickNames");
			if (nick == null)
				useNick = false;
			else if (nick.equalsIgnoreCase("yes") || nick.equalsIgnoreCase("true"))
				useNick = true;
			else
				useNick = false;

			String autoNameCheck = servicesFilePtr.getValue(miscArgsSection,
					"AutoIpNameCheck");
			if (autoNameCheck != null && autoNameCheck.equalsIgnoreCase("No"))
				isAutoIpNameCheck = false;
			else
				isAutoIpNameCheck = true;
			String autoDeleteCloud = servicesFilePtr.getValue("DISCOVERY_SETTINGS", "AutoDeleteCloudComponent");
			if (autoDeleteCloud != null && autoDeleteCloud.equalsIgnoreCase("No"))
				isAutoDeleteCloudComponent = false;
			else
				isAutoDeleteCloudComponent = true;

			String nickIpCheck = servicesFilePtr.getValue(miscArgsSection,
					"NickIpCheck");
			if (nickIpCheck != null && nickIpCheck.equalsIgnoreCase("No"))
				isNickIpCheck = false;
			else
				isNickIpCheck = true;

			String timeOut = servicesFilePtr.getValue("MISC_ARGS",
					"TimeOutPeriodForIniSync");
			String sleepPeriod = servicesFilePtr.getValue("MISC_ARGS",
					"SleepPeriodForIniSync");
			// Unlike the constructor, both values are parsed with no presence check: a missing or
			// empty key makes parseLong throw, so both fall back together. Example:
			// TimeOutPeriodForIniSync=60 with no sleep key yields 120000 ms and 75, not 60000.
			try {
				iniSyncPeriod = Long.parseLong(timeOut) * 1000;
				iniSyncSleep = Long.parseLong(sleepPeriod);
			} catch (Exception e) {
				iniSyncPeriod = 120 * 1000;
				iniSyncSleep = 75;

				System.out
						.println("Error while parsing the settings 'TimeOutPeriodForIniSync,SleepPeriodForIniSync' from eg_services.ini and these are set to default values");
			}

			// A new list is built and then swapped in, so copies handed out earlier keep the old
			// values.
			ArrayList al = new ArrayList();
			al.add(servicesFilePtr.getValue(miscArgsSection, "MailReceiver"));
			al.add(EgCrypt.decrypt(servicesFilePtr.getValue(miscArgsSection,
					"MailReceiverPasswd")));
			al.add(servicesFilePtr.getValue(miscArgsSection, "MailRcvPort"));
			al.add(servicesFilePtr
					.getValue(miscArgsSection, "MailRcvProtocol"));
			al.add(servicesFilePtr.getValue(miscArgsSection, "MailRcvServer"));
			mailRcvrValues = al;
			
			// Keys refreshed here are mail receiver, acknowledgement and escalation flags, session
			// idle time, clubbed alarm, exclude strings and correlation-independent tests;
			// MatchDiscoveredComponents and ALARM_LOG_REFRESH_INTERVAL keep their constructor
			// values.
			AckDetailsWithEmailAlerts = getAckDetailsWithEmail();
			
			StopEscalationOnAlarmAck = getStopEscalationOnAlarm();
			getNoOfAcknowledgements();

			sessionIdleTime();
			
			String clubbed=servicesFilePtr.getValue("MISC_ARGS", "clubbedAlarm");
			if(clubbed!=null &&( clubbed.equalsIgnoreCase("false")|| clubbed.equalsIgnoreCase("no"))){
				clubbedAlarm=false;
			}
			getExcludeInfoAlertStrings();
			readCorrelationIndependentTests();
			inited = "done";
			// ResendEscalationOnTransition is recomputed after inited is set; the true result
			// tells callers that a reload took place.
			ResendEscalationOnTransition = getResendEscalation();
			
			return true;
		}
	}

	/*
	 * Retrieves the mail receiver details from the services file
	 */
	public ArrayList getMailReceiverValues() {
		checkForUpdate();
		synchronized (Ipsection) {
			// Returns a shallow clone made under the lock, so callers can add or remove items
			// without touching the cached list; the String elements are shared.
			return ((ArrayList) mailRcvrValues.clone());
		}
	}

	public boolean isDebugOn() {
		checkForUpdate();
		String debugOn = null;
		synchronized (Ipsection) {
			// Reads Output from the START MANAGER section; after trimming, Yes, y or true turn
			// debug on, and a missing or empty value means off.
			debugOn = servicesFilePtr.getValue("START MANAGER", "Output");
		}
		if (debugOn == null || debugOn.length() == 0)
			return false;

		debugOn = debugOn.trim();
		if (debugOn.equalsIgnoreCase("Yes") || debugOn.equalsIgnoreCase("y")
				|| debugOn.equalsIgnoreCase("true"))
			return true;

		return false;
	}

	public boolean isCleanupB4Trend() {
		// The boolean overloads let callers skip the file time and size check; the no-argument
		// form passes true and so always checks first.
		return isCleanupB4Trend(true);
	}

	public boolean isCleanupB4Trend(boolean checkForUpdateNeeded) {
		if (checkForUpdateNeeded)
			checkForUpdate();
		String cleanupB4Trend = null;
		synchronized (Ipsection) {
			cleanupB4Trend = servicesFilePtr.getValue(miscArgsSection,
					"DbcleanupBeforeTrend");
		}
		// Off unless the trimmed DbcleanupBeforeTrend value is Yes or true, in any case.
		if (cleanupB4Trend == null || cleanupB4Trend.length() == 0)
			return false;

		cleanupB4Trend = cleanupB4Trend.trim();
		if (cleanupB4Trend.equalsIgnoreCase("Yes")
				|| cleanupB4Trend.equalsIgnoreCase("true"))
			return true;

		return false;
	}

	public boolean isEncryptionRequired() {
		checkForUpdate();
		String encrypt = null;
		synchronized (Ipsection) {
			encrypt = servicesFilePtr.getValue(miscArgsSection, "EncryptReports");
		}
		// Off unless the trimmed EncryptReports value is Yes or true; missing or empty means no
		// encryption.
		if (encrypt == null || encrypt.length() == 0)
			return false;

		encrypt = encrypt.trim();
		if (encrypt.equalsIgnoreCase("Yes") || encrypt.equalsIgnoreCase("true"))
			return true;

		return false;
	}

	public boolean getDiscUniqueTargets() {
		checkForUpdate();
		// Interprets the raw DiscUniqueTargets string: missing, empty, False or No give false, and
		// any other text gives true. The refresh runs twice, here and in getUniqueDiscTargets; the
		// second is only a time and size comparison.
		String val = getUniqueDiscTargets();
		if (val == null || val.length() == 0)
			return false;

		if (val.equalsIgnoreCase("False") || val.equalsIgnoreCase("No"))
			return false;
		else
			return true;
	}

	public String getUniqueDiscTargets() {
		checkForUpdate();
		String uniqueTargets = null;
		synchronized (Ipsection) {
			uniqueTargets = servicesFilePtr.getValue(miscArgsSection, "DiscUniqueTargets");
		}
		return uniqueTargets;
	}

	/* to fetch the value of 'ManagerOS' key in eg_services.ini */
	public String getManagerOs() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(miscArgsSection, "ManagerOS");
		}
	}

	public String getSmsServer() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(smsSection, "SmsServer");
		}
	}

	public String getAir2WebUrl() {
		checkForUpdate();
		synchronized (Ipsection) {
			// SMSHttpUrl takes priority; Air2WebUrl is read only when the former is missing or
			// blank after trimming, so a value of spaces falls through to Air2WebUrl.
			String url = servicesFilePtr.getValue(smsSection,"SMSHttpUrl");
			if (url == null || url.trim().length() == 0) {
				url = servicesFilePtr.getValue(smsSection, "Air2WebUrl");
			}
			return url;
		}
	}

	public String getToKey() {
		checkForUpdate();
		synchronized (Ipsection) {
			// The key names here begin with a dollar sign and are looked up literally in
			// SMS_SETTINGS.
			return servicesFilePtr.getValue(smsSection, "$ToNumber");
		}
	}

	public String getMessageKey() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(smsSection, "$Message");
		}
	}

	public String getNowSmsUrl() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(smsSection, "NowSmsUrl");
		}
	}

	public String getSmsPort() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(smsSection, "SmsPort");
		}

	}

	public String getSmsSvc() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(smsSection, "SmsService");
		}

	}

	public String getMonitorMailAdds() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(miscArgsSection, "MailSender");
		}
	}

	public String getMailHostAdds() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(miscArgsSection, "MailHost");
		}
	}

	public String getMonitorMailUser() {
		synchronized (Ipsection) {
			// Unlike its neighbours this getter does not call checkForUpdate, so it returns
			// MailUser from whatever file was last loaded.
			return servicesFilePtr.getValue(miscArgsSection, "MailUser");
		}
	}

	public String getMonitorMailPasswd() {
		checkForUpdate();
		String str = null;
		synchronized (Ipsection) {
			str = servicesFilePtr.getValue(miscArgsSection, "MailPasswd");
		}
		// Null or empty is returned unchanged; only a non-empty stored value is passed to
		// EgCrypt.decrypt.
		if (str == null || str.length() == 0)
			return str;

		return EgCrypt.decrypt(str);
	}

	/**
	 * Return the current value of the counter for the number of times the
	 * manager has been restarted
	 */
	public String getManagerRestartCtr() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(miscArgsSection,
					"ManagerRestartCounter");
		}
	}

	public String getDiscoverComponentCase() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(miscArgsSection,
					"DiscoverComponentsUsingCase");
		}
	}

	/**
	 * Update the counter for the number of times the manager has been restarted
	 */
	public void setManagerRestartCtr(String ctr) {
		// Writes through the instance obtained from EgConfigFilesSync, saves, releases it, and
		// only then calls checkForUpdate, so the change in file time or size reloads this class's
		// shared copy.
		IniFile ini = EgConfigFilesSync.getInstance(servicesFileName);
		ini.setValue(miscArgsSection, "ManagerRestartCounter", ctr);
		ini.saveFile();
		EgConfigFilesSync.releaseInstance(ini);
		checkForUpdate();
	}

	public String getDbAlertTime() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(miscArgsSection, "DbAlertTime");
		}
	}

	public void setNick() {
		// Switching No to Yes changes the stored text's length, so even when the modification time
		// does not move the size comparison in checkForUpdate sees the edit and useNick is
		// recomputed.
		IniFile ini = EgConfigFilesSync.getInstance(servicesFileName);
		ini.setValue(miscArgsSection, "UseNickNames", "Yes");
		ini.saveFile();
		EgConfigFilesSync.releaseInstance(ini);
		checkForUpdate();
	}

	public void unsetNick() {
		IniFile ini = EgConfigFilesSync.getInstance(servicesFileName);
		ini.setValue(miscArgsSection, "UseNickNames", "No");
		ini.saveFile();
		EgConfigFilesSync.releaseInstance(ini);
		checkForUpdate();
	}

	public boolean useNick() {
		checkForUpdate();
		return useNick;
	}

	/**
	 * Update the time till which alert notices will be printed on STDOUT
	 */
	public void setDbAlertTime(String tm) {
		// Same write, save, release and refresh sequence as the other setters, applied to
		// DbAlertTime.
		IniFile ini = EgConfigFilesSync.getInstance(servicesFileName);
		ini.setValue(miscArgsSection, "DbAlertTime", tm);
		ini.saveFile();
		EgConfigFilesSync.releaseInstance(ini);
		checkForUpdate();
	}

	/**
	 * Set flag to indicate whether agent hosts should be checked to check if
	 * they belong to the same domain as the machine running this Manager
	 */
	public void setAuthenticateAgents(boolean value) {
		IniFile ini = EgConfigFilesSync.getInstance(servicesFileName);
		// The boolean is stored as Yes or No, and the AuthenticateAgents parser in checkForUpdate
		// maps both back to the same boolean.
		if (value) {
			ini.setValue(miscArgsSection, "AuthenticateAgents", "Yes");
		} else {
			ini.setValue(miscArgsSection, "AuthenticateAgents", "No");
		}
		ini.saveFile();
		EgConfigFilesSync.releaseInstance(ini);
		checkForUpdate();
	}

	/*
	 * returns whether the AuthenticateAgents Flag is set to "Yes"
	 */
	public boolean authenticateAgents() {
		checkForUpdate();
		// Returns the flag cached at the last load; the refresh before it makes a manual edit to
		// the file visible.
		return authAgents;
	}

	/*
	 * Decides whether to send mail notification when the agent is not running
	 */
	public boolean getAgentNotRunningAlerts() {
		checkForUpdate();
		synchronized (Ipsection) {
			String agentState = servicesFilePtr.getValue(miscArgsSection,
					"AlertAgentsNotRunning");
			// Off for a missing or empty value or any value starting with n in any case, such as
			// No or n; every other value turns alerts on.
			if (agentState == null || agentState.length() == 0
					|| agentState.equalsIgnoreCase("No")
					|| agentState.toLowerCase().startsWith("n"))
				return false;

			return true;
		}
	}

	/**
	 * Checks if debugging of DB cleanup is required.
	 * 
	 * @return true if the key LogDbCleanup is set to yes, false otherwise
	 */
	public boolean logDbCleanup() {
		return logDbCleanup(true);
	}

	public boolean logDbCleanup(boolean checkForUpdateNeeded) {
		if (checkForUpdateNeeded)
			checkForUpdate();
		synchronized (Ipsection) {
			String logDbCleanup = servicesFilePtr.getValue(miscArgsSection,
					"LogDbCleanup");
			// Missing, empty or No gives false; any other text, including false, gives true.
			if (logDbCleanup == null || logDbCleanup.length() == 0
					|| logDbCleanup.equalsIgnoreCase("No"))
				return false;

			return true;
		}
	}

	/*
	 * Used to find out if the source address in SNMP traps should be the
	 * Manager's IP address.
	 */
	public boolean isManagerSnmpSource() {
		checkForUpdate();
		synchronized (Ipsection) {
			String managerIsSnmpSource = servicesFilePtr.getValue(
					miscArgsSection, "ManagerIsSnmpSource");
			// Missing, empty or No gives false; any other value makes the Manager the trap source.
			if (managerIsSnmpSource == null || managerIsSnmpSource.length() == 0
					|| managerIsSnmpSource.equalsIgnoreCase("No"))
				return false;

			return true;
		}
	}

	public boolean needSnmpAgentIp() {
		checkForUpdate();
		synchronized (Ipsection) {
			String needSnmpAgentIp = servicesFilePtr.getValue(miscArgsSection,
					"UseIpInSnmpTraps");
			// Missing, empty, No or false give false; this reads the same UseIpInSnmpTraps key as
			// getIpInSnmpTraps and yields the same result.
			if (needSnmpAgentIp == null
					|| needSnmpAgentIp.length() == 0
					|| needSnmpAgentIp.equalsIgnoreCase("No") || needSnmpAgentIp
							.equalsIgnoreCase("false"))
				return false;

			return true;
		}
	}

	/*
	 * Used to find out if IpNameCheck needs to performed with the input check
	 * Flag
	 */
	public boolean autoIpNameCheck(boolean checkForUpdate) {
		// The flag comes from the cache; passing false skips the file check, so a recent edit may
		// not be reflected yet.
		if (checkForUpdate)
			checkForUpdate();
		return isAutoIpNameCheck;
	}

	/*
	 * Used to find out if IpNameCheck needs to be performed
	 */
	public boolean autoIpNameCheck() {
		checkForUpdate();
		return isAutoIpNameCheck;
	}
	
	public boolean autoDeleteCloudComponent() {
		checkForUpdate();
		return isAutoDeleteCloudComponent;
	}

	/*
	 * Used to find out if the discovered components should be matched with
	 * existing components
	 */
	public boolean matchDiscoveredComponents() {
		checkForUpdate();
		return matchDiscoveredComponents;
	}

	/*
	 * Used to find out if performance should be enhanced by checking the
	 * nick-ip pair only on the first hand.
	 */
	public boolean nickIpCheck() {
		checkForUpdate();
		return isNickIpCheck;
	}

	/*
	 * Used to find out the value of SslMgrRestart
	 */
	public boolean getSslMgrRestart() {
		checkForUpdate();
		synchronized (Ipsection) {
			String sslRestart = servicesFilePtr.getValue(miscArgsSection,
					"SslMgrRestart");
			// Missing, empty or No gives false; any other value gives true.
			if (sslRestart == null || sslRestart.length() == 0
					|| sslRestart.equalsIgnoreCase("No"))
				return false;
			else
				return true;
		}
	}

	/*
	 * Used to find out if min and max values are to be used in trend
	 * computation
	 */
	public boolean getMinMaxTrends() {
		return getMinMaxTrends(true);
	}

	public boolean getMinMaxTrends(boolean checkForUpdateNeeded) {
		if (checkForUpdateNeeded)
			checkForUpdate();

		synchronized (Ipsection) {
			String MinMax = servicesFilePtr
					.getValue(miscArgsSection, "MinMaxTrends");
			// MinMaxTrends follows the same rule: missing, empty or No is off, anything else is
			// on.
			if (MinMax == null || MinMax.length() == 0 || MinMax.equalsIgnoreCase("No"))
				return false;
			else
				return true;
		}
	}

	public int getMaxProcessQ() {
		checkForUpdate();
		synchronized (Ipsection) {
			String maxProcessQStr = servicesFilePtr.getValue(miscArgsSection,
					"MaxProcessQ");
			// Missing, empty or non-numeric MaxProcessQ yields 100; any parsed integer, zero or
			// negative included, is returned as written.
			if (maxProcessQStr == null || maxProcessQStr.length() == 0)
				return 100;

			int ret = 100;
			try {
				ret = Integer.parseInt(maxProcessQStr);
			} catch (Exception e) {
				ret = 100;
			}
			return ret;

		}
	}

	/*
	 * Used to find out if Avg and Sum values are to be used in trend
	 * computation
	 */
	public boolean getAvgSumTrends() {
		return getAvgSumTrends(true);
	}

	public boolean getAvgSumTrends(boolean checkForUpdateNeeded) {
		if (checkForUpdateNeeded)
			checkForUpdate();

		synchronized (Ipsection) {
			/*
			 * The key "DisableTrendComputation" set to "Yes" or "True"
			 * disables the trend computation.
			 */
			String DisableTrend = servicesFilePtr.getValue(miscArgsSection,
					"DisableTrendComputation");
			// DisableTrendComputation set to Yes or True overrides AvgSumTrends and forces false;
			// otherwise AvgSumTrends must be present, non-empty and not No.
			if (DisableTrend != null
					&& (DisableTrend.equalsIgnoreCase("Yes") || DisableTrend
							.equalsIgnoreCase("True"))) {
				return false;
			}

			String AvgSum = servicesFilePtr
					.getValue(miscArgsSection, "AvgSumTrends");
			if (AvgSum == null || AvgSum.length() == 0 || AvgSum.equalsIgnoreCase("No"))
				return false;
			else
				return true;
		}
	}
	
	public boolean isRepoterDataEnabled() {
		return isRepoterDataEnabled(true);
	}
	  
	public boolean isRepoterDataEnabled(boolean checkForUpdateNeeded){
		if (checkForUpdateNeeded)
			checkForUpdate();
		synchronized (Ipsection) {
			String RepoterData = servicesFilePtr
					.getValue(miscArgsSection, "ReporterData");
			// Default-true flag: missing, empty, TRUE or yes enable reporter data, and any other
			// value disables it, unlike the default-false flags around it.
			if ((RepoterData == null || RepoterData.length() == 0 ) || (RepoterData.equalsIgnoreCase("TRUE") || RepoterData.equalsIgnoreCase("yes")))
				return true;
			else
				return false;
		}
	}
	 
	public boolean isMetaTestOptimizeThresholds(){
		checkForUpdate();
		synchronized(Ipsection){
			String MetatestUpdateThreshold = servicesFilePtr
					.getValue(miscArgsSection, "MetaTestOptimizeThresholds");
			
			// Same default-true rule as reporter data: a missing or empty
			// MetaTestOptimizeThresholds counts as enabled.
			if ((MetatestUpdateThreshold == null || MetatestUpdateThreshold.length() == 0 ) || (MetatestUpdateThreshold.equalsIgnoreCase("TRUE") || MetatestUpdateThreshold.equalsIgnoreCase("yes")))
				return true;
			else
				return false;
		}
	}
	 
	public boolean isAutoIndexCreation(){
		checkForUpdate();
		synchronized(Ipsection){
			String AutoIndexCreation = servicesFilePtr.getValue(miscArgsSection,"IndexRebuild");
			// Default-false: only TRUE or YES, in any case, enables the IndexRebuild flag.
			if ( AutoIndexCreation != null &&  (AutoIndexCreation.equalsIgnoreCase("TRUE") || AutoIndexCreation.equalsIgnoreCase("YES")))
				return true;
			else
				return false;
		}
	}
	
	 public boolean isTrendShortIndex(){
		checkForUpdate();
		synchronized(Ipsection){
			String TrendDataDiffCyc = servicesFilePtr.getValue(miscArgsSection,"TrendCleanShortIndex");
			// The value is trimmed before comparison, so TRUE with surrounding spaces still
			// enables it.
			if (TrendDataDiffCyc != null)
				TrendDataDiffCyc = TrendDataDiffCyc.trim();
			if ( TrendDataDiffCyc != null &&  (TrendDataDiffCyc.equalsIgnoreCase("TRUE") || TrendDataDiffCyc.equalsIgnoreCase("YES")))
				return true;
			else
				return false;
		}
	 }

	public boolean getDefaultAutoUpgrade() {
		checkForUpdate();
		synchronized (Ipsection) {
			String state = servicesFilePtr.getValue(miscArgsSection, "DefaultAutoUpgrade");
			// Missing, empty or No gives false; any other value enables automatic upgrade by
			// default.
			if (state == null || state.equals("") || state.equalsIgnoreCase("No"))
				return false;
			else
				return true;
		}
	}

	/*
	 * Returns the SNMPCommunityStrings value configured in eg_services.ini
	 */
	public String getSnmpCommunityStrings() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(miscArgsSection, "SNMPCommunityStrings" );
		}
	}
	
	/*
	 * Returns the DiscoverySNMPVersion value configured in eg_services.ini
	 */
	public String getDiscSnmpVersion() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(miscArgsSection, "DiscoverySNMPVersion" );
		}
	}
	
	

	public String getSnmpManagerAddress() {
		checkForUpdate();
		synchronized (Ipsection) {
			// The SNMP_TRAP_CONFIG getters that follow return raw strings without parsing;
			// getMultipleTrap joins them into one value.
			return servicesFilePtr.getValue(snmpSection, "SnmpManager" );
		}
	}

	public String getSnmpManagerPort() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(snmpSection, "SnmpManagerPort" );
		}
	}
	
	public String getSnmpCommunity() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(snmpSection, "SnmpCommunity" );
		}
	}
	
	public String getSnmpVersion() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(snmpSection, "SnmpVersion" );
		}
	}
	
	public String getSnmpEngineID() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(snmpSection, "EngineID" );
		}
	}
	public String getSnmpAuthUser() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(snmpSection, "AuthUser" );
		}
	}
	public String getSnmpAuthPass() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(snmpSection, "AuthPass" );
		}
	}
	public String getSnmpAuthType() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(snmpSection, "AuthType" );
		}
	}
	public String getSnmpEncryptFlag() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(snmpSection, "EncryptFlag" );
		}
	}
	public String getSnmpEncryptType() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(snmpSection, "EncryptType" );
		}
	}
	public String getSnmpEncryptPass() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(snmpSection, "EncryptPassword" );
		}
	}
	
	public String getAlarmTypes() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue(snmpSection, "AlarmTypes" );
		}
	}
	
	public ArrayList getMulitipleIp() {
		// Lists the key names of MULTIPLE_SNMP_TRAP_CONFIG without calling checkForUpdate;
		// getMultipleTrap calls getMultipleTrapInfo, which refreshes, just before this. A null key
		// array gives an empty list.
		ArrayList ipListForMultipleSnmpTraps = new ArrayList();
		synchronized (Ipsection) {
			String[] ips = servicesFilePtr.getVariables(multipletrap);
			if(ips != null) {
				for (int i = 0; i < ips.length; i++) {
					ipListForMultipleSnmpTraps.add(ips[i]);
				}
			}
			return ipListForMultipleSnmpTraps;
		}
	}	
			
	public Hashtable getMultipleTrap() {
		Hashtable snmpTrapSettings = new Hashtable();
		// Collects trap destinations into one table: each key of the multiple-trap section maps to
		// its stored value, and the single-trap section, when it has any keys, adds one entry
		// keyed by SnmpManager.
		boolean isSnmpTrapConfig = getTrapInfo();
		
		if(getMultipleTrapInfo()) {
			ArrayList multiTrapIPs = getMulitipleIp();
			
			if(multiTrapIPs != null && multiTrapIPs.size() > 0) {
				synchronized (Ipsection) {
					for (int i = 0; i < multiTrapIPs.size(); i++) {
						String name = (String)multiTrapIPs.get(i);
						String value = servicesFilePtr.getValue(multipletrap, name);
						snmpTrapSettings.put(name, value);
					}
				}
			}
		} 
			
		if(isSnmpTrapConfig) {
			String snmpManagerAddress = getSnmpManagerAddress();
			String snmpManagerPort = getSnmpManagerPort();
			String snmpVersion = getSnmpVersion();
			String snmpCommunity = getSnmpCommunity();
			String snmpEngineID = getSnmpEngineID();
			String snmpAuthUser = getSnmpAuthUser();
			String snmpAuthPass = getSnmpAuthPass();
			String snmpAuthType = getSnmpAuthType();
			String snmpEncryptFlag = getSnmpEncryptFlag();
			String snmpEncryptType = getSnmpEncryptType();
			String snmpEncryptPass = getSnmpEncryptPass();
			String alarmTypes = getAlarmTypes();

			// The value joins eleven fields with the literal separator #eghash# in the order port,
			// version, community, engine ID, auth user, auth password, auth type, encrypt flag,
			// encrypt type, encrypt password, alarm types. Java string concatenation writes a
			// missing field as the text null.
			snmpTrapSettings.put(snmpManagerAddress, 
				snmpManagerPort + "#eghash#" + snmpVersion + "#eghash#" + snmpCommunity + "#eghash#" +
				snmpEngineID + "#eghash#" + snmpAuthUser + "#eghash#" + snmpAuthPass + "#eghash#" +
				snmpAuthType + "#eghash#" + snmpEncryptFlag + "#eghash#" + snmpEncryptType + "#eghash#" +
				snmpEncryptPass + "#eghash#" + alarmTypes);
		}
		
		return snmpTrapSettings;
	}
	
	public boolean getMultipleTrapInfo() {
		checkForUpdate();
		synchronized (Ipsection) {
			String[] snmpDetails = servicesFilePtr.getVariables(multipletrap);
			// True when the multiple-trap section has at least one key.
			if(snmpDetails.length == 0)
				return false;			
			else
				return true;
		}
	}
	
	public boolean getTrapInfo() {
		checkForUpdate();
		synchronized (Ipsection) {
			String[] snmpDetails = servicesFilePtr.getVariables("SNMP_TRAP_CONFIG");
			if(snmpDetails.length == 0)
				return false;			
			else
				return true;
		}
	}
	
	public String[] getIpRange(){
		checkForUpdate();
		synchronized (Ipsection) {
			// Returns the key names of IP_RANGES; the section name is the same string object used
			// as the lock.
			return servicesFilePtr.getVariables(Ipsection);
		}
	}
	/** This function gets the allowed managers that are in eg_services.ini
	 * @return ArrayList returns null when no values are found,
	 * else return all the entries as strings into a ArrayList
	 */
	public ArrayList getAllowedMans() {
		checkForUpdate();
		String[] men = null;
		synchronized (Ipsection) {			
			men = servicesFilePtr.getVariables(s_allowedMansSection);
		}
		
		// Returns null, not an empty list, when the section is missing or has no keys; otherwise a
		// new list of the key names in the order getVariables gives them.
		if (men == null || men.length == 0)
			return null;
		else {
			ArrayList ret = new ArrayList();
			for (String name: men) 
				ret.add(name);
			return ret;
		}
	}

	/**
	 * Get the names of servers from discovery specification.
	 * 
	 * @return an array of names of servers such as "apache_server_solaris".
	 */
	public String[] getAllServerTypes() {
		checkForUpdate();
		// Fast path: a non-null cache is returned without locking, and the cached array object
		// itself is handed out, so callers share it.
		if (allServers != null)
			return allServers;

		String servers[] = null;
		String serverArr[] = null;
		synchronized (Ipsection){
			// Check once again in case the double check locking has failed
			if (allServers != null) {
				return allServers;
			}

			serverArr = servicesFilePtr.getVariables(discSpecSection);
			// A missing or empty section caches an empty array, so later calls take the fast path
			// instead of rereading the section.
			if (serverArr == null || serverArr.length == 0) {
				allServers = new String[0];
				return new String[0];
			}

			ArrayList Al = new ArrayList();

			for (int i = 0, size = serverArr.length; i < size; i++) {
				// Skips Format: entries; for example keys Format:x, a and b give the two-element
				// array {a, b}.
				if (serverArr[i].startsWith("Format:"))
					continue;
				Al.add(serverArr[i]);
			}

			servers = (String[]) Al.toArray(new String[Al.size()]);
			allServers = servers;
		}
		return servers;
	}

	/*
	 * Retrieves the port for the server type from eg_services.ini
	 */
	public String getPortForServerTypes(String serverType) {
		checkForUpdate();
		String values = null;
		synchronized (Ipsection){
			values = servicesFilePtr.getValue(discSpecSection, serverType);
		}
		// Extracts a port from a value that contains the word port, a space, the number and
		// optionally a colon. Trace: ab port 8080:tcp becomes port 8080:tcp, then 8080:tcp after
		// the first space, then 8080. Missing or blank values are returned as they are.
		if (values != null && !values.trim().equals("") && values.length() > 0) {
			values = values.substring(values.indexOf("port"));
			values = values.substring(values.indexOf(' ') + 1);
			int pos = values.indexOf(':');
			if (pos >= 0)
				values = values.substring(0, pos);
		}
		
		return values;
	}

	/*
	 * Returns the SSL setting in eg_services.ini.
	 */
	public String getSslSetting() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue("START MANAGER", "SSL");
		}
	}
	
	/*
	 * returns corresponding hint value for test delete
	 */
	public String getTestDeleteHint() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getValue("MISC_ARGS", "TestDeleteHint");
		}
	}
	
	public boolean getMultiThresholds() {
		checkForUpdate();
		synchronized (Ipsection) {
			// y, yes or true in any case enables multiple thresholds; a missing key means off.
			String flag=servicesFilePtr.getValue("MISC_ARGS", "MultiThresholds");
			if(flag != null && (flag.equalsIgnoreCase("y") || flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true")))
				return true;
			return false;
		}
	}

	public boolean getLogAccesses() {
		checkForUpdate();
		synchronized (Ipsection) {
			String flag=servicesFilePtr.getValue("MISC_ARGS", "LogAccesses");
			// y, yes or true, compared case-insensitively, enables access logging.
			if(flag.equalsIgnoreCase("y") || flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true"))
				return true;
			return false;
		}
	}
	
	public double getAccessLogMaxSize() {
		checkForUpdate();
		synchronized (Ipsection) {
			String flag=servicesFilePtr.getValue(miscArgsSection, "AccessLogMaxSize");
			// Missing, empty or non-numeric AccessLogMaxSize gives 1000; a parsed value is
			// returned as written.
			if(flag==null || flag.length()==0)
				return 1000;
			double ret=2;
			try{
				ret=Double.parseDouble(flag);
			}catch(Exception e){
				ret=1000;
			}
			return ret;
		}
	}

	public ArrayList getDailyTrendHours() {
		return getDailyTrendHours(true);
	}

	public ArrayList getDailyTrendHours(boolean checkForUpdateNeeded) {
		if (checkForUpdateNeeded)
			checkForUpdate();
		String flag = null;
		synchronized (Ipsection) {
			flag=servicesFilePtr.getValue("MISC_ARGS", "DailyTrendHours");
		}
		if (flag == null || flag.length() == 0)
			return null;
		// Splits DailyTrendHours on commas, keeping first-seen order and dropping repeats without
		// trimming: 1,5,1 gives 1 and 5, whereas 1, 1 keeps both because the second token is a
		// space followed by 1. A missing or empty value yields null.
		StringTokenizer st = new StringTokenizer(flag, ",");
		ArrayList ret = new ArrayList();
		while (st.hasMoreTokens()) {
			String next = st.nextToken();
			if (!ret.contains(next))
				ret.add(next);
		}
		return ret;
	}

	public double getReporterSleepRatio() {
		checkForUpdate();
		String flag=null;
		synchronized (Ipsection) {
			 flag=servicesFilePtr.getValue(miscArgsSection, "ReporterSleepRatio");
		}
		// Missing, empty or non-numeric ReporterSleepRatio gives 2.
		if (flag == null || flag.length() == 0)
			return 2;
		double ret = 2;
		try {
			ret = Double.parseDouble(flag);
		} catch (Exception e) {
			ret = 2;
		}
		return ret;
	}
	public long getTrendCleanUpMaxTime() {
		checkForUpdate();
		long ret = -1;
		Object monitor=null;
		String flag=null;
		synchronized (Ipsection) {
			 flag = servicesFilePtr.getValue(miscArgsSection, "TrendCleanUpMaxTime");
		}
		if (flag != null)
			flag = flag.trim();
		// Missing or empty gives 72000000 ms, that is 20 hours; -1 is returned unconverted; any
		// other number counts as minutes, so 30 becomes 1800000 ms. A non-numeric value prints a
		// stack trace and also yields 20 hours.
		if (flag == null || flag.length() == 0)
			return 20 * 60 * 60 * 1000;
		
		try {
			ret = Long.parseLong(flag);
			if (ret == -1)
				return -1;
		} catch (Exception e) {
			e.printStackTrace();
			return 20 * 60 * 60 * 1000;
		}
		return ret * 60 * 1000;
	}

	public long getTrendDaysBack() {
		checkForUpdate();
		long ret = -1;
		Object monitor = null;
		String flag = null;
		synchronized (Ipsection) {
			flag = servicesFilePtr.getValue(miscArgsSection, "TrendDaysBack");
		}
		if (flag != null)
			flag = flag.trim();
		// The count is returned as written; missing, empty, -1 or non-numeric values all give 2.
		if (flag == null || flag.length() == 0)
			return 2;

		try {
			ret = Long.parseLong(flag);
			if (ret == -1)
				return 2;
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
		return ret;
	}
	
	
	public int getMsmtTimeFrequencyCheck() {
		checkForUpdate();
		int ret = 23;
		Object monitor=null;
		String flag=null;
		synchronized (Ipsection) {
			 flag=servicesFilePtr.getValue(miscArgsSection, "MsmtTimeFrequencyCheck");
		}	 
		if (flag != null)
			flag = flag.trim();
		// Missing, empty, 0, -1 or non-numeric values all give 23; any other integer is returned
		// as written.
		if (flag == null || flag.length() == 0)
			return 23;
		
		try {
			ret = Integer.parseInt(flag);
			if (ret == -1 || ret == 0)
				return 23;
		} catch (Exception e) {
			e.printStackTrace();
			return 23;
		}
		return ret;
	}

	public int getMaxRowsToDelete() {
		checkForUpdate();
		Object monitor=null;
		String flag=null;
		synchronized (Ipsection) {
			flag=servicesFilePtr.getValue(miscArgsSection , "MaxRowsToDelete");
		}
		if (flag != null)
			flag = flag.trim();
		// Missing, empty or non-numeric MaxRowsToDelete gives -1.
		if (flag == null || flag.length() == 0){
			return -1;
		}
		else {
			try {
				return Integer.parseInt(flag);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

	}

	public boolean isUniqueHostSystemData() {
		checkForUpdate();
		boolean val;
		synchronized (Ipsection){
			String temp = servicesFilePtr.getValue("MISC_ARGS",	"uniqueHostSystemData");
			// Only yes, in any case, enables this; true and every other value give false.
			if (temp == null)
				val = false;
			else{
				
				if (temp.equalsIgnoreCase("yes"))
					val = true;
				else
					val = false;
			}
		}
		return val;
	}

	/*
	 * Returns a vector containing the names of all the host system tests.
	 */
	public Vector getHostSysTest() {
		Vector ret = new Vector();
		synchronized (Ipsection) {
		 // Test names come from EgSpecsInfo rather than the services file, and this method does
		 // not call checkForUpdate; the lookup still runs under the shared lock.
		 String[] names = specInfo.getTestsForServer("Host_system");
		 if (names != null) {
		 for (int i = 0; i < names.length; i++)
		 ret.add(names[i]);
		 }
		 }
		return ret;
	}

	public String getCoreComponent(Vector hostSysTest, String compType,
			String disctest) {
		// Swaps the component type for its mapped value only when the map from a new
		// EgExternalInfo has the type and disctest is in hostSysTest; a null or empty mapped value
		// falls back to compType. Example: with A mapped to B and disctest present, A becomes B;
		// otherwise A is returned.
		EgExternalInfo externalInfo = new EgExternalInfo("manager");
		String component = compType;
		Hashtable hash = externalInfo.getInternalAgentMap();
		if (hash.containsKey(component) && (hostSysTest.contains(disctest))) {
			component = (String) hash.get(compType);
			if (component == null || component.equals(""))
				component = compType;
		}
		return component;
	}
	
	public boolean getUseBetweenForTrends() {
		checkForUpdate();
		synchronized(Ipsection) {
			String useBetween = servicesFilePtr.getValue("MISC_ARGS", "UseBetweenForTrends");
			// Missing or empty gives false; y, yes or true give true and any other text gives
			// false.
			if (useBetween == null || useBetween.length() == 0)
				return false;
			else if (useBetween.equalsIgnoreCase("y") || useBetween.equalsIgnoreCase("yes") || useBetween.equalsIgnoreCase("true"))
				return true;
			return false;
		}
	}
	public double getStateManagerSleepRatio() {
		checkForUpdate();
		synchronized(Ipsection) {
			String flag=servicesFilePtr.getValue(miscArgsSection, "StateManagerSleepRatio");
			// Missing, empty or non-numeric StateManagerSleepRatio gives 1.
			if (flag == null || flag.length() == 0) 
				return 1;
			double ret=1;
			try {
				ret=Double.parseDouble(flag);
			}catch(Exception e) {
				ret=1;
			}
			return ret;
		}
	}
	
	public double getThresholdMgrThreads() {
		checkForUpdate();
		synchronized(Ipsection){
			String flag=servicesFilePtr.getValue(miscArgsSection, "ThresholdMgrThreads");
			if(flag==null || flag.length()==0)
				return 1;
			double ret=1;
			try{
				
			// Values below 1, zero and negatives included, are raised to 1, as are missing or
			// non-numeric ones: 0.5 becomes 1 and 4 stays 4.
			ret=Double.parseDouble(flag);
			if(ret<1)
				ret=1;
			}catch(Exception e){
				ret=1;
			}
			return ret;
				
		}
	}
	
	public long getMaxTestUploadThreads(){
		checkForUpdate();
		Object mon=null;
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "MaxTestUploadThreads");
		}
		// Missing, empty or non-numeric MaxTestUploadThreads gives -1.
		if(flag==null || flag.length()==0)
			return -1;
		long ret=-1;
		try{
			ret=Long.parseLong(flag);
		}catch(Exception e){
			ret=-1;
		}
		return ret;
	}
	
	public Vector getSuperManagerIPs(){
		checkForUpdate();
		Vector list=new Vector();
		Object mon=null;
		String[] ips=null;
		synchronized(Ipsection){
			ips=servicesFilePtr.getVariables(supermanagerSec);
		}
		// An absent or empty section yields an empty Vector rather than null.
		if(ips!=null && ips.length>0){
			for(String name:ips)
				list.add(name);
		}
		return list;
	}
	
	public int getFactorForMetatestUpdation(){
		checkForUpdate();
		Object monitor=null;
		String flag=null;
		synchronized(Ipsection) {
			flag=servicesFilePtr.getValue(miscArgsSection, "MetatestUpdateFactor");
		}
		int ret=3;
		// Missing, empty or non-numeric MetatestUpdateFactor gives 3.
		if(flag!=null && !flag.equals("")){
			try{
				ret=Integer.parseInt(flag);
			}catch(Exception e){
				ret=3;
			}
		}
		return ret;
	}
	
	public boolean getStatusForCompInMultiGroup(){
		checkForUpdate();
		Object monitor=null;
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "AllowComponentsInMultipleGroups");
		}
		boolean status=false;
		// Only true or yes, in any case, allows components in several groups.
		if(flag!=null && !flag.equals("")
				&&(flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("yes"))){
			status=true;
		}
		return status;
	}
	
	/*
	 * Getting list of servers which are labled with "Passive" flag (ISPASSIVE_SERVERS).
	 */
	public ArrayList getPassiveServers()
	{
		checkForUpdate();
		String[]passiveServers=null;
		synchronized(Ipsection)
		{
			passiveServers=servicesFilePtr.getVariables("ISPASSIVE_SERVERS");
		}
		
		// Null when the ISPASSIVE_SERVERS key array is null; otherwise a new list of the key
		// names, which may be empty.
		if(passiveServers==null)
			return null;
		ArrayList allpassiveservers = new ArrayList();
		for (int i = 0; i < passiveServers.length; i++) {
			allpassiveservers.add(passiveServers[i]);
		}
		return allpassiveservers;		
	}

	
	
	public boolean computeTopMetrics() {
		checkForUpdate();
		Object mon=null;
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "ComputeTopMetrics");
		}
		boolean status=false;
		// Default-false pattern shared by the next few flags: only true or yes, in any case,
		// enables the setting.
		if(flag!=null && (flag.equalsIgnoreCase("true")
				|| flag.equalsIgnoreCase("yes")))
			status=true;
		return status;
	}
	
	public boolean lockDuringDelete(){
		checkForUpdate();
		Object mon=null;
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "LockDuringDelete");
		}
		boolean status=false;
		if(flag!=null && (flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("yes")))
			status=true;
		return status;
	}

	public boolean correlateServices() {
		return correlateServices(true);
	}

	public boolean correlateServices(boolean checkNeeded) {
		if (checkNeeded)
			checkForUpdate();
		Object mon = null;
		String flag = null;
		synchronized (Ipsection) {
			flag = servicesFilePtr.getValue(miscArgsSection, "CorrelateServices");
		}
		boolean status = false;
		if (flag != null && (flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("yes")))
			status = true;
		return status;
	}

	public long getThresholdRunDuration() {
		checkForUpdate();
		String flag=null;
		Object monitor=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "ThresholdRunDuration");
		}
		// Missing or empty gives 3600000 ms; otherwise the value counts as minutes, falling back
		// to 60 when non-numeric, so 15 becomes 900000 ms.
		if(flag==null || flag.length()==0)
			return 1 * 60 * 60 * 1000;
		int ret=60;
		try{
			ret=Integer.parseInt(flag);
		}catch(Exception e){
			ret=60;
		}
		return ret*60*1000;
	}
	public long getThresholdAdjustmentTime() {
		checkForUpdate();
		Object monitor=null;
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "ThresholdAdjustPeriod");
		}
		// Missing or empty gives 300000 ms; otherwise minutes with a fallback of 5, so 2 becomes
		// 120000 ms.
		if(flag==null || flag.length()==0)
			return 5*60*1000;
		int ret=5;
		try{
			ret=Integer.parseInt(flag);
		}catch(Exception e){
			ret=5;
		}
		return ret*60*1000;
	}
	
	public boolean getTrendLog() {
		return getTrendLog(true);
	}
	
	public boolean getTrendLog(boolean checkForUpdateNeeded) {
		if (checkForUpdateNeeded)
			checkForUpdate();

		String newTestsUnknownStr = null;
		Object mon = null;
		synchronized (Ipsection) {
			newTestsUnknownStr = servicesFilePtr.getValue(miscArgsSection, "TrendLog");
		}
		// The local holds the TrendLog value; missing, empty, No or false turn trend logging off,
		// and anything else turns it on.
		if (newTestsUnknownStr == null || newTestsUnknownStr.length() == 0 || newTestsUnknownStr.equalsIgnoreCase("No") || newTestsUnknownStr.equalsIgnoreCase("false"))
			return false;
		else
			return true;
	}

	public boolean isNewTestsUnknown() {
		checkForUpdate();
		String newTestsUnknownStr = null;
		Object mon = null;
		synchronized (Ipsection) {
			newTestsUnknownStr = servicesFilePtr.getValue(miscArgsSection, "NewTestsUnknown");
		}
		// Default-true flag: missing, empty, yes or true make new tests unknown, and any other
		// value gives false.
		if (newTestsUnknownStr == null || newTestsUnknownStr.length() == 0 || newTestsUnknownStr.equalsIgnoreCase("yes") || newTestsUnknownStr.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	public double getTrendMgrThreads() {
		checkForUpdate();
		synchronized(Ipsection) {
			String trendThreads = servicesFilePtr.getValue(miscArgsSection, "TrendMgrThreads");
			if (trendThreads == null || trendThreads.length() == 0)
				return 1;
			else {
				double ret = 1;
				try {
					ret = Double.parseDouble(trendThreads);
					// Values below 1 are raised to 1, and missing or non-numeric values also give
					// 1.
					if (ret < 1)
						ret = 1;
				} catch(Exception e) {
					ret = 1;
				}
				return ret;
			}
		}
	}
	
	public boolean getIpInSnmpTraps() {
		checkForUpdate();
		String noIp = null;
		Object mon = null;
		synchronized (Ipsection) {
			noIp = servicesFilePtr.getValue(miscArgsSection, "UseIpInSnmpTraps");
		}
		// Missing, empty, No or false give false, the same result as needSnmpAgentIp for this key.
		if (noIp == null || noIp.length() == 0 || noIp.equalsIgnoreCase("No") || noIp.equalsIgnoreCase("false"))
			return false;
		else
			return true;
	}

	public boolean getIndividualTraps() {
		return getIndividualTraps(true);

	}

	public boolean getIndividualTraps(boolean checkForUpdateNeeded) {
		if (checkForUpdateNeeded)
			checkForUpdate();
		String indiTrap = null;
		Object mon = null;
		synchronized (Ipsection) {
			indiTrap = servicesFilePtr.getValue(miscArgsSection, "SnmpIndividualTraps");
		}
		// Default-true: missing, empty, yes or true enable individual traps, and any other value
		// disables them.
		if (indiTrap == null || indiTrap.length() == 0 || indiTrap.equalsIgnoreCase("yes") || indiTrap.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	public boolean getSystemTraps() {
		return getSystemTraps(true);
	}

	public boolean getSystemTraps(boolean checkForUpdateNeeded) {
		if (checkForUpdateNeeded)
			checkForUpdate();
		String sysTrap = null;

		Object mon = null;
		synchronized (Ipsection) {
			sysTrap = servicesFilePtr.getValue(miscArgsSection, "SnmpSystemTraps");
		}
		// Default-true in the same way for SnmpSystemTraps.
		if (sysTrap == null || sysTrap.length() == 0 || sysTrap.equalsIgnoreCase("yes") || sysTrap.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}
	public long getSystemStateCheckPeriod() {
		return getSystemStateCheckPeriod(true);
	}

	public long getSystemStateCheckPeriod(boolean checkForUpdateNeeded) {
		if (checkForUpdateNeeded)
			checkForUpdate();
		String sysTrap = null;

		Object mon = null;
		synchronized (Ipsection) {
			sysTrap = servicesFilePtr.getValue(miscArgsSection, "SystemStateCheckPeriod");
		}
		// Missing or empty gives -1; otherwise the value counts as seconds, so 30 becomes 30000
		// ms, and a non-numeric value also gives -1.
		if (sysTrap == null || sysTrap.length() == 0)
			return -1;
		else {
			long ret = 60 * 1000;
			try {
				ret = Long.parseLong(sysTrap) * 1000;
			} catch(Exception e) {
				ret = -1;
			}
			return ret;
		}
	}
	
	
	public int getDesktopAgentReportingDuration(){
		checkForUpdate();
		String flag=null;
		Object mon=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "DesktopAgentReportingDuration");
		}
		// Missing, empty or non-numeric gives 48; a parsed value is returned as written.
		if(flag==null||flag.length()==0)
			return 48;
		int ret=1;
		try{
			ret=Integer.parseInt(flag);
		}catch(Exception e){
			ret=48;
		}
		return ret;
	}
	
	public int getDesktopAgentRunningDuration(){
		checkForUpdate();
		String flag=null;
		Object mon=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "DesktopAgentRunningDuration");
		}
		// Missing, empty or non-numeric gives 15.
		if(flag==null || flag.length()==0)
			return 15;
		int ret=15;
		try{
			ret=Integer.parseInt(flag);
		}catch(Exception e){
			ret=15;
		}
		return ret;
	}
	
	public final int[] getRange(){
		Object obj=null;
		String value=null;
		checkForUpdate();
		synchronized(Ipsection){
			value=servicesFilePtr.getValue(miscArgsSection, "RelativeThresholdHours");
		}
		// Parses RelativeThresholdHours as HH:MM-HH:MM into {fromHour, fromMin, toHour, toMin}, so
		// 09:30-18:00 gives {9, 30, 18, 0}. Null is returned for a missing or empty value, the
		// whole-day 00:00-24:00, a value with no dash, or a side without exactly two colon parts.
		if(value==null  || value.length()==0 || value.equals("00:00-24:00"))
			return null;
		int pos=value.indexOf("-");
		if(pos<0)
			return null;
		String fromTime=value.substring(0,pos);
		String toTime=value.substring(pos+1);
		StringTokenizer st=new StringTokenizer(fromTime,":");
		if(st.countTokens()!=2)
			return null;
		// Non-numeric hour or minute parts make Integer.parseInt throw NumberFormatException to
		// the caller; no range checks are applied, so 25:70 is accepted.
		int fromHour=Integer.parseInt(st.nextToken());
		int fromMin=Integer.parseInt(st.nextToken());
		
		st=new StringTokenizer(toTime,":");
		if(st.countTokens()!=2)
			return null;
		int toHour=Integer.parseInt(st.nextToken());
		int toMin=Integer.parseInt(st.nextToken());
		
		int ret[]=new int[4];
		ret[0]=fromHour;
		ret[1]=fromMin;
		ret[2]=toHour;
		ret[3]=toMin;
		return ret;
		
	}
	
	public final boolean checkRange(String timeStr){
		boolean ret=false;
		String flag=null;
		Object mon=null;
		checkForUpdate();
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "RelativeThresholdHours");
		}
		// A missing or empty value, or the whole-day 00:00-24:00, means every time is inside the
		// window.
		if(flag==null || flag.length()==0 || flag.equals("00:00-24:00"))
			return true;
		// A value with no dash, or with the dash as its first character, gives false.
		if(flag==null || flag.length()<=0 || flag.indexOf("-")<=0)
			return ret;
		
		// The value must split into exactly two dash-separated parts, each with exactly two
		// colon-separated numbers; any other shape gives false.
		StringTokenizer st=new StringTokenizer(flag,"-");
		if(st.countTokens()!=2)
			return ret;
		String fromTime=st.nextToken();
		StringTokenizer s1=new StringTokenizer(fromTime,":");
		if(s1.countTokens()!=2)
			return false;
		int fromHour=Integer.parseInt(s1.nextToken());
		int fromMin=Integer.parseInt(s1.nextToken());
		
		String toTime=st.nextToken();
		s1=new StringTokenizer(toTime,":");
		if(s1.countTokens()!=2)
			return false;
		int toHour=Integer.parseInt(s1.nextToken());
		int toMin=Integer.parseInt(s1.nextToken());
		
		// timeStr must be HH:MM: a missing minute part makes nextToken throw
		// NoSuchElementException, and non-numeric parts throw NumberFormatException.
		s1=new StringTokenizer(timeStr,":");
		int currHour=Integer.parseInt(s1.nextToken());
		int currMin=Integer.parseInt(s1.nextToken());
		
		// the current hour has to be within the from hour and to hour.
		// if the current hour greater than or equal to from hour

		while(true){
			// Single-pass loop used for its breaks; both bounds are inclusive. Trace with
			// 09:30-18:00: 09:15 fails the from-minute test, 12:00 lies between the hours and
			// gives true, 18:00 reaches the to-hour with minute 0 not above 0 and gives true, and
			// 18:05 exceeds the to-minute.
			if(currHour<fromHour)
				break;
			// Same hour as the start: the minute must not be before fromMin, and when the window
			// also ends in this hour, as in 09:00-09:30, the minute must not exceed toMin.
			if(currHour==fromHour){
				// means inside the relative hour.Now checking the min
				if(currMin<fromMin){
					break;
				}
				// the current hour must not exceed the to hour
				if(currHour>toHour){
					break;
				}
				if(currHour==toHour){
					// means inside to relative hour ,check for min
					if(currMin>toMin)
						break;
					else{
						ret=true;
						break;
					}
				}
				
				ret=true;
				break;
			}
			
			// if the current hour is greater than from hour
			// check whether less than the to hour
			if(currHour>toHour){
				break;
			}
			if(currHour==toHour){
				if(currMin>toMin)
					break;
				ret=true;
				break;
			}
			ret=true;
			break;
		}
		return ret;
	}
	
	public boolean getDeleteUsingRowid() {
		checkForUpdate();
		String flag = null;
		Object mon = null;
		synchronized (Ipsection) {
			flag = servicesFilePtr.getValue(miscArgsSection, "DeleteUsingRowid");
		}
		boolean status = false;
		// Only true or yes, in any case, enables deleting by rowid.
		if (flag != null && (flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("yes")))
			status = true;
		return status;
	}
	
	public boolean  getMailLastValue() {
		checkForUpdate();
		String val=null;
		Object mon=null;
		synchronized (Ipsection) {
			val=servicesFilePtr.getValue(miscArgsSection, "MailLastValue");
		}
		boolean status = false;
		// Missing, empty or No gives false; any other value enables mailing the last value.
		if (val == null || val.length() == 0 || val.equalsIgnoreCase("No"))
			status = false;
		else
			status = true;
		return status;
	}
	public boolean isScheduleBeforeTrend() {
		return isScheduleBeforeTrend(true);
	}
	
	public boolean isScheduleBeforeTrend(boolean checkForUpdateNeeded) {
		if (checkForUpdateNeeded)
			checkForUpdate();
		String schedBefTrend = null;
		Object mon = null;
		synchronized (Ipsection) {
			schedBefTrend = servicesFilePtr.getValue(miscArgsSection, "ScheduleReportsBeforeTrend");
		}
		// Missing, empty, No or false give false; any other value schedules reports before trend
		// computation.
		if (schedBefTrend == null || schedBefTrend.length() == 0 || schedBefTrend.equalsIgnoreCase("No") || schedBefTrend.equalsIgnoreCase("false"))
			return false;
		else
			return true;
	}
	
	public ArrayList getNetworkNodeTypes(){
		ArrayList nntypes = new ArrayList();
		String value="";
		// Unlike most getters, no checkForUpdate call here. Tokens are trimmed, so a space-padded
		// a , b gives a and b, and empty tokens are dropped because StringTokenizer skips runs of
		// delimiters.
		synchronized(Ipsection){
			value=servicesFilePtr.getValue(miscArgsSection , "NetworkNodeType");
		}
		// A missing key leaves value null, and an empty list is returned.
		if (value == null)
			return nntypes;
		StringTokenizer str=new StringTokenizer(value,",");
		while(str.hasMoreTokens()){
			String token = str.nextToken().trim();
			nntypes.add(token);
		}
		return nntypes;
	}
	
	public int getNumberOfTimesTestFrequency() {
		checkForUpdate();
		String flag = null;
		Object mon = null;
		synchronized (Ipsection) {
			flag = servicesFilePtr.getValue(miscArgsSection, "NumberOfTimesTestFrequecy");
		}
		// Missing or empty gives 0, but a non-numeric value gives 2, so an absent key and a
		// malformed one differ.
		if (flag == null || flag.length() == 0)
			return 0;
		else {
			int ret = 2;
			try {
				ret = Integer.parseInt(flag);
			} catch(Exception e) {
				ret = 2;
			}
			return ret;
		}
	}
	
	public boolean getAutoAllowRegisteredDesktops(){
		checkForUpdate();
		String flag=null;
		Object mon=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "AutoAllowRegisteredDesktops");
		}
		// Missing or empty is treated as Yes, so this flag is on by default; after trimming, only
		// True or Yes keep it on.
		if(flag==null || flag.length()==0)
			flag="Yes";
		flag=flag.trim();
		if(flag.equalsIgnoreCase("True") || flag.equalsIgnoreCase("Yes"))
			return true;
		return false;
	}
	
	public String getManagerUrl(){
		checkForUpdate();
		String value=null;
		Object mon=null;
		synchronized(Ipsection){
	    	// Reads ManagerUrl from DB_PROPERTIES in eg_db.ini under the manager config folder of
	    	// the install directory, parsing a new IniFile on each call; the checkForUpdate above
	    	// concerns only the services file.
	    	value = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_db.ini").getValue("DB_PROPERTIES", "ManagerUrl");
		}
		return value;
	}
	
	
	public boolean getMailManagerDebug(){
		checkForUpdate();
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "MailManagerDebug");
		}
		// Missing, empty, or a trimmed no or false turns debug off, and any other value turns it
		// on; the next three readers use the same rule.
		if(flag==null || flag.length()==0 || flag.trim().equalsIgnoreCase("no") || flag.trim().equalsIgnoreCase("false"))
			return false;
		return true;
	}
	public boolean getMailManagerDebugAppend(){
		checkForUpdate();
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "MailManagerDebugAppend");
		}
		if(flag==null || flag.length()==0 || flag.trim().equalsIgnoreCase("no")|| flag.trim().equalsIgnoreCase("false"))
			return false;
		return true;
	}
	public boolean getSMSAuditLogs(){
		checkForUpdate();
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "SMSAuditLogs");
		}
		if(flag==null || flag.length()==0 || flag.trim().equalsIgnoreCase("no")|| flag.trim().equalsIgnoreCase("false"))
			return false;
		return true;
	}
	public boolean getSplitLongSMS(){
		checkForUpdate();
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "SplitLongSMS");
		}
		if(flag==null || flag.length()==0 || flag.trim().equalsIgnoreCase("no")|| flag.trim().equalsIgnoreCase("false"))
			return false;
		return true;
	}
	public long getSMSLength(){
		checkForUpdate();
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "SMSLength");
		}
		// Missing, empty or non-numeric gives 160; the value is trimmed before parsing.
		if(flag==null || flag.length()==0)
			return 160;
		else{
			long size=160;
			try{
				size=Long.parseLong(flag.trim());
			}catch(Exception e){
				size=160;
			}
			return size;
		}
	}
	/*
	 * Returns the MaxRecordsToCommit value from the MISC_ARGS section.
	 */
	public long getMaxRecordsToCommit(){
		checkForUpdate();
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "MaxRecordsToCommit");
		}
		// Missing, empty or non-numeric gives 10; zero or negative values are raised to 1, so -5
		// gives 1 and 500 stays 500.
		if(flag==null || flag.length()==0)
			return 10;
		else{
			long rows=10;
			try{
				rows=Long.parseLong(flag.trim());
				if(rows<=0)
					rows=1;
			}catch(Exception e){
				rows=10;
			}
			return rows;
		}
	}
	/*
	 * Function is used to return the Boolean value for executing the cleanup
	 * process asynchronously...
	 */
	public boolean isCleanupExec() {
		checkForUpdate();
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "ExecuteCleanupAsProcess");
		}

		// Default-true: only no or false, in any case, stops running cleanup as a separate
		// process.
		if(flag != null && (flag.equalsIgnoreCase("no") || flag.equalsIgnoreCase("false")))
			return false;
		return true;
	}

	public boolean getTrendDedicatedConnection() {
		return getTrendDedicatedConnection(true);
	}

	public boolean getTrendDedicatedConnection(boolean checkForUpdateNeeded) {
		if (checkForUpdateNeeded)
			checkForUpdate();
		String flag = null;
		synchronized (Ipsection) {
			flag = servicesFilePtr.getValue(miscArgsSection, "TrendWithDedicatedConnection");
		}
		// Only yes or true, in any case, gives trend computation its own connection.
		if (flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true"))
			return true;
		return false;
	}

	
	public boolean isAuditlogEnabled() {
		checkForUpdate();
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "AuditlogEnabled");
		}
		// This reader and the three after it treat only yes or true, in any case, as on.
		if(flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true"))
			return true;
		return false;
	}
	
	public boolean isAutoConfigureEnabled() {
		checkForUpdate();
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "AutoConfigureEnabled");
		}
		if(flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true"))
			return true;
		return false;
	}	
	
	public boolean runThreshForMetaTestUpdate() {
		checkForUpdate();
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "RunThreshForMetaTestUpdate");
		}
		if(flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true"))
			return true;
		return false;
	}	
	
	public boolean isAesEncryptForTestConfig() {
		checkForUpdate();
		String flag=null;
		synchronized(Ipsection){
			flag=servicesFilePtr.getValue(miscArgsSection, "AesEncryptForTestConfig");
		}
		if(flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true"))
			return true;
		return false;
	}	
	
	public boolean isShiftPeriodsEnabled() {
		checkForUpdate();
		synchronized(Ipsection){
			String shiftPeriodsEnabled = servicesFilePtr.getValue(miscArgsSection, "ShiftPeriodsEnabled");
			
			// Only TRUE or YES, in any case, enables shift periods; a missing key means off.
			if ( shiftPeriodsEnabled != null &&  (shiftPeriodsEnabled.equalsIgnoreCase("TRUE") || shiftPeriodsEnabled.equalsIgnoreCase("YES")))
				return true;
			else
				return false;
		}
	}
	
	public boolean isAllowHostNames() {
		checkForUpdate();
		synchronized(Ipsection){
			String AllowQualifiedHostNames = servicesFilePtr.getValue(miscArgsSection,"AllowQualifiedHostNames");
			if (AllowQualifiedHostNames != null)
				AllowQualifiedHostNames = AllowQualifiedHostNames.trim();
			
			// The value is trimmed first, so padded TRUE or YES still allow qualified host names.
			if ( AllowQualifiedHostNames != null &&  (AllowQualifiedHostNames.equalsIgnoreCase("TRUE") || AllowQualifiedHostNames.equalsIgnoreCase("YES")))
				return true;
			else
				return false;
		}
	}
	
	public boolean isAllowIPModification() {
		checkForUpdate();
		synchronized(Ipsection){
			String AllowIPChange = servicesFilePtr.getValue(miscArgsSection,"isAllowIPChange");
			// Reads the isAllowIPChange key; only yes or true allow modifying IPs.
			if ( AllowIPChange != null && (AllowIPChange.equalsIgnoreCase("yes") || AllowIPChange.equalsIgnoreCase("true")))
				return true;
			else
				return false;
		}
	}
	
	public String getMailManagerLogMaxFiles(){
		checkForUpdate();
		String value=null;
		synchronized(Ipsection){
			// The log-setting getters from here on return raw strings, which may be null, without
			// parsing or defaults.
			value=servicesFilePtr.getValue(miscArgsSection, "Mailmanager_log_max_files");
		}
		return value;
	}
	
	public String getConfigMailManagerLogMaxFiles(){
		checkForUpdate();
		String value=null;
		synchronized(Ipsection){
			value=servicesFilePtr.getValue(miscArgsSection, "ConfigMailmanager_log_max_files");
		}
		return value;
	}
	
	public String getAlarmLogMaxLines(){
		checkForUpdate();
		String value=null;
		synchronized(Ipsection){
			value=servicesFilePtr.getValue(miscArgsSection, "ALARM_LOG_MAX_SIZE");
		}
		return value;
	}
	
	public String getAlarmLogMaxFiles(){
		checkForUpdate();
		String value=null;
		synchronized(Ipsection){
			value=servicesFilePtr.getValue(miscArgsSection, "ALARM_LOG_MAX_FILES");
		}
		return value;
	}
	public String isAlarmLogEnabled(){
		checkForUpdate();
		String value=null;
		synchronized(Ipsection){
			// Returns the raw NEED_ALARMLOG string rather than a boolean.
			value=servicesFilePtr.getValue(miscArgsSection, "NEED_ALARMLOG");
		}
		return value;
	}
	public String getAlarmLogFormat(){
		checkForUpdate();
		String value=null;
		synchronized(Ipsection){
			value=servicesFilePtr.getValue(miscArgsSection, "ALARMLOG_FORMAT");
		}
		return value;
	}
	public String getAlarmLogSeparator(){
		checkForUpdate();
		String value=null;
		synchronized(Ipsection){
			value=servicesFilePtr.getValue(miscArgsSection, "ALARMLOG_SEPRT");
		}
		return value;
	}
	public long getAlarmLogSettingRefresh(){
		checkForUpdate();
		// Returns the value computed by the constructor; the reload does not recompute it, so it
		// stays at its constructor value.
		return alarmLogSettingRefresh;
	}
	
	public String getMailManagerLogMaxRollSize(){
		checkForUpdate();
		String value=null;
		synchronized(Ipsection){
			value=servicesFilePtr.getValue(miscArgsSection, "MailmanagerLogMaxRollSize");
		}
		return value;
	}
	public String getConfigMailManagerLogMaxRollSize(){
		checkForUpdate();
		String value=null;
		synchronized(Ipsection){
			value=servicesFilePtr.getValue(miscArgsSection, "ConfigMailmanagerLogMaxRollSize");
		}
		return value;
	}
	
	public boolean isMailAlertAsAttachment(){
		checkForUpdate();
		String value=null;
		synchronized(Ipsection){
			value=servicesFilePtr.getValue(miscArgsSection, "SendMailAlertAsAttachment");
		}
		// Only true or yes, in any case, sends alerts as attachments.
		if(value!=null  && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")))
			return true;
		return false;
	}
	
	public boolean isConfigMailAlertAsAttachment(){
		checkForUpdate();
		String value=null;
		synchronized(Ipsection){
			value=servicesFilePtr.getValue(miscArgsSection, "SendConfigMailAsAttachment");
		}
		if(value!=null  && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")))
			return true;
		return false;
	}
	
	public boolean allowMeasureInSnmpTraps() {
		checkForUpdate();
		synchronized(Ipsection){
			String allowMeasures = servicesFilePtr.getValue(miscArgsSection, "AllowMeasureInSnmpTraps");
			// Only yes or true, in any case, allows measures in traps.
			if (allowMeasures.equalsIgnoreCase("yes") || allowMeasures.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		}
	}
	
	public boolean isFilterMailAlertsEnabled() {
		checkForUpdate();
		synchronized(Ipsection){
			String FilterMailAlerts = servicesFilePtr.getValue(miscArgsSection, "FilterMailAlerts");
			// Missing or empty gives false; yes or true enable filtering and any other text
			// disables it.
			if ( FilterMailAlerts == null || FilterMailAlerts.length() == 0)
				return false;
			else if(FilterMailAlerts.equalsIgnoreCase("yes") || FilterMailAlerts.equalsIgnoreCase("true"))
				return true;
			return false;
		}
	}
	
	public boolean isFilterMailAlertsEnabledForOther() {
		checkForUpdate();
		synchronized(Ipsection){
			// Reads AllowedForNonAdmins under the same yes or true rule.
			String allow = servicesFilePtr.getValue(miscArgsSection, "AllowedForNonAdmins");
			if ( allow == null || allow.length() == 0)
				return false;
			else if(allow.equalsIgnoreCase("yes") || allow.equalsIgnoreCase("true"))
				return true;
			return false;
		}
	}
	
	/*
	 * Used to determine if reports are to be generated for Wyse devices 
	 */
	public boolean isWyseReportEnabled() {
		checkForUpdate();
		synchronized(Ipsection){
			String WyseReports = servicesFilePtr.getValue(miscArgsSection, "WyseReportEnabled");
			// Only yes or true, in any case, enables these reports.
			if ( WyseReports != null && (WyseReports.equalsIgnoreCase("yes") || WyseReports.equalsIgnoreCase("true")))
				return true;
			else
				return false;
		}
	}
	
	/*
	 * List of all the servers in the discovery specification section
	 */
	public Vector getDiscoveryServers(){
		checkForUpdate();
		String[] allServersNames = null;
		synchronized(Ipsection){
			// Keys of the discovery section excluding those starting with # or Format:. Null when
			// the section has no keys, but a section holding only such lines gives an empty
			// Vector. The local Vector shadows the static allServers cache and does not update it.
			allServersNames = servicesFilePtr.getVariables(discSpecSection);
			if ( allServersNames == null ||  allServersNames.length == 0)
				return null;
			else{
				Vector allServers = new Vector();
				for(int i=0,count = allServersNames.length; i < count; i++)
					if ( !allServersNames[i].startsWith("#") && !allServersNames[i].startsWith("Format:") )
						allServers.add(allServersNames[i]);
				return allServers;
			}
		}
	}
	
	/*
	 * Used to determine if billing data is enabled
	 */
	public boolean isBillingDataEnabled() {
		checkForUpdate();
		synchronized(Ipsection){
			String BillingData = servicesFilePtr.getValue(miscArgsSection, "BillingData");
			// Default-true: missing, empty or TRUE enable billing data, and any other value, yes
			// included, gives false.
			if ( BillingData == null || BillingData.length() == 0 || BillingData.equalsIgnoreCase("TRUE"))
				return true;
			else
				return false;
		}
	}
	
	/**
	 * Get auto test config enable/disable flag
	 */
	public boolean isAutoTestConfigurationEnabled() {
		checkForUpdate();
		synchronized (Ipsection) {
			String isEnabled = servicesFilePtr.getValue(miscArgsSection, "AutoTestConfiguration");
			// Missing, empty, false or no give false; any other value enables automatic test
			// configuration.
			if (isEnabled == null || isEnabled.length() == 0 || isEnabled.equalsIgnoreCase("false") || isEnabled.equalsIgnoreCase("no"))
				return false;

			return true;
		}
	}

	/**
	 * returns the credentials of RHEV Manager from services.ini section RHEV
	 * and key equalsIgnoreCase(VCName). The stored value has six '#' separated
	 * tokens; the fourth one is skipped.
	 * 
	 * @param VCName
	 */
	public String[] getCrendentialsofRHEVManager(String VCName) {
		checkForUpdate();
		synchronized (Ipsection) {
			String allValues[] = servicesFilePtr.getVariables("RHEV");
			String[] obtainedCredentials = new String[5];
			// Finds the key case-insensitively and splits its value on #; only a value with
			// exactly six tokens is used. When no key matches or the count differs, the array of
			// five nulls is returned rather than null. StringTokenizer skips empty tokens, so a##b
			// counts as two.
			for (int i = 0; i < allValues.length; i++) {
				if (allValues[i].equalsIgnoreCase(VCName)) {
					String temp = servicesFilePtr.getValue("RHEV", allValues[i]);
					StringTokenizer st = new StringTokenizer(temp, "#");
					if (st.countTokens() == 6) {
						// Example: a#b#c#d#e#f gives {a, b, c, e, f}, the fourth token being read
						// and dropped.
						obtainedCredentials[0] = st.nextToken();
						obtainedCredentials[1] = st.nextToken();
						obtainedCredentials[2] = st.nextToken();
						st.nextToken();
						obtainedCredentials[3] = st.nextToken();
						obtainedCredentials[4] = st.nextToken();
						return obtainedCredentials;
					}
				}
			}
			return obtainedCredentials;
		}
	}
	public String[] getCredentialsOfVCenter(String VCName) {
		checkForUpdate();
		synchronized (Ipsection) {
			String allValues[] = servicesFilePtr.getVariables("VIRTUAL_CENTER");
			String[] obtainedCredentials = null;
			for (int i = 0; i < allValues.length; i++) {
				if (allValues[i].equalsIgnoreCase(VCName)) {
					String temp = servicesFilePtr.getValue("VIRTUAL_CENTER",
							allValues[i]);
					StringTokenizer st = new StringTokenizer(temp, "#");
					// Exactly five #-separated tokens give the first, second, third and fifth, so
					// a#b#c#d#e yields {a, b, c, e}. No match or another count returns null,
					// unlike the RHEV reader.
					if (st.countTokens() == 5) {
						obtainedCredentials = new String[4];
						obtainedCredentials[0] = st.nextToken();
						obtainedCredentials[1] = st.nextToken();
						obtainedCredentials[2] = st.nextToken();
						st.nextToken();
						obtainedCredentials[3] = st.nextToken();
						return obtainedCredentials;
					}
				}
			}
			return obtainedCredentials;
		}

	}
	public String[] getCredentialsOfHMC(String HMCName) {
		checkForUpdate();
		synchronized (Ipsection) {
			String allValues[] = servicesFilePtr.getVariables("HMC");
			// Same five-token layout as the vCenter reader, but a four-slot array of nulls is
			// returned when nothing matches, and the value is fetched with the caller's HMCName
			// rather than the stored key spelling.
			String[] obtainedCredentials = new String[4];
			for (int i = 0; i < allValues.length; i++) {
				if (allValues[i].equalsIgnoreCase(HMCName)) {
					String temp = servicesFilePtr.getValue("HMC", HMCName);
					StringTokenizer st = new StringTokenizer(temp, "#");
					if (st.countTokens() == 5) {
						obtainedCredentials[0] = st.nextToken();
						obtainedCredentials[1] = st.nextToken();
						obtainedCredentials[2] = st.nextToken();
						st.nextToken();
						obtainedCredentials[3] = st.nextToken();
						return obtainedCredentials;
					}
				}
			}
			return obtainedCredentials;
		}
	}
	
	/*
	 * Used for fetching the credentials of Cloud from service.ini 
	 */
	public String[] getCredentialsOfCloud(String cloudName) {
		checkForUpdate();
		synchronized (Ipsection) {
			String allValues[] = servicesFilePtr.getVariables("PUBLIC_CLOUDS");
			String[] obtainedCredentials = null;
			for (int i = 0; i < allValues.length; i++) {
				if (allValues[i].equalsIgnoreCase(cloudName)) {
					String temp = servicesFilePtr.getValue("PUBLIC_CLOUDS",
							allValues[i]);
					StringTokenizer st = new StringTokenizer(temp, "#");
					// Needs at least two tokens and returns only the first two, so a#b#c gives {a,
					// b}; null when nothing matches.
					if (st.countTokens() >= 2) {
						obtainedCredentials = new String[2];
						obtainedCredentials[0] = st.nextToken();
						obtainedCredentials[1] = st.nextToken();
						return obtainedCredentials;
					}
				}
			}
			return obtainedCredentials;
		}

	}
	/**
	 * To get CTX NetScaler credentials details
	 *
	 * @return Credentials for CTX NetScaler
	 */
	public String[] getCredentialsOfNetScaler(String netscalerXenName) {
		checkForUpdate();
		synchronized (Ipsection) {
			String allValues[] = servicesFilePtr.getVariables("NETSCALER");
			String[] credentials = null;
			for (int i = 0; i < allValues.length; i++) {
				if (allValues[i].equalsIgnoreCase(netscalerXenName)) {
					String temp = servicesFilePtr.getValue("NETSCALER", allValues[i]);
					StringTokenizer st = new StringTokenizer(temp, "#");
					// Exactly four tokens are required; the first three are returned and the
					// fourth is left unread.
					if (st.countTokens() == 4) {
						credentials = new String[3];
						credentials[0] = st.nextToken(); 
						credentials[1] = st.nextToken(); 
						credentials[2] = st.nextToken(); 
						return credentials;
					}
				}
			}
			return credentials;
		}
	}

    /**
     * To get Nutanix credentials details
     *
     * @return Credentials for Nutanix Manager
     */
    public String[] getCredentialsOfNutanix(String nutanixName) {
        checkForUpdate();
        synchronized (Ipsection) {
            String allValues[] = servicesFilePtr.getVariables("NUTANIX");
            String[] credentials = null;
            for (int i = 0; i < allValues.length; i++) {
                if (allValues[i].equalsIgnoreCase(nutanixName)) {
                    String temp = servicesFilePtr.getValue("NUTANIX", allValues[i]);
                    StringTokenizer st = new StringTokenizer(temp, "#");
                    // Exactly five tokens give the first, second, third and fifth; the fourth is
                    // skipped. Null when nothing matches.
                    if (st.countTokens() == 5) {
                        credentials = new String[4];
                        credentials[0] = st.nextToken();
                        credentials[1] = st.nextToken();
                        credentials[2] = st.nextToken();
                        st.nextToken();
                        credentials[3] = st.nextToken();
                        return credentials;
                    }
                }
            }
            return credentials;
        }
    }

	public String[] getCredentialsOfCitrixXenServer(String pool){
        checkForUpdate();
        synchronized (Ipsection) {
            String allValues[] = servicesFilePtr.getVariables("CTX_XEN_POOL");
            String[] credentials = null;
            for (int i = 0; i < allValues.length; i++) {
                if (allValues[i].equalsIgnoreCase(pool)) {
                    String temp = servicesFilePtr.getValue("CTX_XEN_POOL", allValues[i]);
                    StringTokenizer st = new StringTokenizer(temp, "#");
                    // Same five-token layout as the Nutanix reader, applied to CTX_XEN_POOL.
                    if (st.countTokens() == 5) {
                        credentials = new String[4];
                        credentials[0] = st.nextToken();
                        credentials[1] = st.nextToken();
                        credentials[2] = st.nextToken();
                        st.nextToken();
                        credentials[3] = st.nextToken();
                        return credentials;
                    }
                }
            }
            return credentials;
        }
    }
	public String[] getCredentialsOfvCloud(String pool){
        checkForUpdate();
        synchronized (Ipsection) {
            String allValues[] = servicesFilePtr.getVariables("VCLOUD_DIRECTOR");
            String[] credentials = null;
            for (int i = 0; i < allValues.length; i++) {
                if (allValues[i].equalsIgnoreCase(pool)) {
                    String temp = servicesFilePtr.getValue("VCLOUD_DIRECTOR", allValues[i]);
                    StringTokenizer st = new StringTokenizer(temp, "#");
                    // Five tokens are required, but only the first three are returned; the last
                    // two are left unread.
                    if (st.countTokens() == 5) {
                        credentials = new String[3];
                        credentials[0] = st.nextToken();
                        credentials[1] = st.nextToken();
                        credentials[2] = st.nextToken();
                        return credentials;
                    }
                }
            }
            return credentials;
        }
    }
	/**
	 * This method will return the default credentials from services.ini for a given server.
	 * @param server
	 */
	public String[] getDefaultAgentlessServerDetails(String server){
		checkForUpdate();
		synchronized (Ipsection) {
			String allValues[] = servicesFilePtr.getVariables("DEFAULT_AGENTLESS_SETTINGS");
			String[] credentials = new String[6];
			for (int i = 0; i < allValues.length; i++) {
				if (allValues[i].equalsIgnoreCase(server)) {
					String temp = servicesFilePtr.getValue("DEFAULT_AGENTLESS_SETTINGS", server);
					// Splits on commas, not #, and needs exactly six tokens, returned in order;
					// otherwise the array of six nulls is returned. The value is fetched with the
					// caller's server name.
					StringTokenizer st = new StringTokenizer(temp, ",");
					if (st.countTokens() == 6) {
						credentials[0] = st.nextToken();
						credentials[1] = st.nextToken();
						credentials[2] = st.nextToken();
						credentials[3] = st.nextToken();
						credentials[4] = st.nextToken();
						credentials[5] = st.nextToken();
						return credentials;
					}
				}
			}
			return credentials;
		}
	}

	public String[] getCredentialsOfXtremIoXms(String server){
		checkForUpdate();
		synchronized (Ipsection) {
			String allValues[] = servicesFilePtr.getVariables("EMC_XtremIO_4x");
			String[] credentials = null;
			for (int i = 0; i < allValues.length; i++) {
				if (allValues[i].equalsIgnoreCase(server)) {
					String temp = servicesFilePtr.getValue("EMC_XtremIO_4x", allValues[i]);
					StringTokenizer st = new StringTokenizer(temp, "#");
					// Exactly four tokens are required; the first three are returned.
					if (st.countTokens() == 4) {
						credentials = new String[3];
						credentials[0] = st.nextToken();
						credentials[1] = st.nextToken();
						credentials[2] = st.nextToken();
						return credentials;
					}
				}
			}
			return credentials;
		}
	}

	public String[] getCredentialsOfOracleVmServer(String pool){
        checkForUpdate();
        synchronized (Ipsection) {
            String allValues[] = servicesFilePtr.getVariables("ORACLE_VM_MANAGER");
            String[] credentials = null;
            for (int i = 0; i < allValues.length; i++) {
                if (allValues[i].equalsIgnoreCase(pool)) {
                    String temp = servicesFilePtr.getValue("ORACLE_VM_MANAGER", allValues[i]);
                    StringTokenizer st = new StringTokenizer(temp, "#");
                    // Five tokens give the first, second, third and fifth, the fourth skipped, as
                    // in the other five-token readers.
                    if (st.countTokens() == 5) {
                        credentials = new String[4];
                        credentials[0] = st.nextToken();
                        credentials[1] = st.nextToken();
                        credentials[2] = st.nextToken();
                        st.nextToken();
                        credentials[3] = st.nextToken();
                        return credentials;
                    }
                }
            }
            return credentials;
        }
    }

	/**
	 * Get the Auto Test Configerable servers from the services.ini section
	 * AUTO_TEST_CONFIG_SERVERS
	 * which follows a format as follows
	 * SnClassName = ServerName
	 * for ex:
	 * VCENTER		=	All
	 * NETAPP_NFS	=	All
	 * NETAPP_NAS	=	All
	 */
	public ArrayList getServersForAutoTestConfig(){
		checkForUpdate();
		synchronized (Ipsection) {
			ArrayList serversList = new ArrayList();
			String servers[] = servicesFilePtr.getVariables("AUTO_TEST_CONFIG_SERVERS");
			// Returns the key names as a new modifiable ArrayList copied from the Arrays.asList
			// view, or an empty list when the section is missing or empty.
			if(servers!=null && servers.length>0){
				serversList = new ArrayList(Arrays.asList(servers));
			}
			return serversList;
		}
	}

	public String[] getAllRHEVManagers(){
		checkForUpdate();
		synchronized (Ipsection) {
			// These list readers return the key arrays from getVariables directly, without copying
			// or filtering.
			return servicesFilePtr.getVariables("RHEV");
		}
	}
	
	public String[] getAllVCenters(){
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getVariables("VIRTUAL_CENTER");
		}
	}
	
	public String[] getAllHMCs(){
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getVariables("HMC");
		}
	}
	public String[] getAllCloudDetails(){
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getVariables("PUBLIC_CLOUDS");
		}
	}
	/*
	 * Method to retrieve all CTX NetScalers
	 */
	public String[] getAllCtxNetScalerDetails() {
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getVariables("NETSCALER");
		}
	}

    /*
     * Method to retrieve all Nutanix
     */
    public String[] getAllNutanixManagers() {
        checkForUpdate();
        synchronized (Ipsection) {
            return servicesFilePtr.getVariables("NUTANIX");
        }
    }

	public String[] getAllvCloudDetails(){
		checkForUpdate();
		synchronized (Ipsection) {
			return servicesFilePtr.getVariables("VCLOUD_DIRECTOR");
		}
	}

	/**
	 * checks weather generic agent has been selected during discovery
	 * 
	 * @return: true if generic agent is selected during discovery process.
	 */
	public boolean isGenericChosenForDiscovery() {
		boolean isRequired = false;
		checkForUpdate();
		synchronized (Ipsection) {
			String[] servers = servicesFilePtr
					.getVariables(discSpecSection);
			if (servers != null) {
				ArrayList serversList = new ArrayList(Arrays.asList(servers));
				// Exact, case-sensitive match of the key Generic_server in the discovery section.
				if (serversList.contains("Generic_server")) {
					isRequired = true;
				}
			}
		}
		return isRequired;
	}
	
	/* To verify weather the ini file is configured for auto discover child domains or not
	 * 
	 * @return: true if the ini file is configured for auto discover
	 */
	public boolean isAutoDiscoverChild(){
		checkForUpdate();
		synchronized (Ipsection) {
			String flag=servicesFilePtr.getValue(miscArgsSection, "AutoDiscoverChildDomains");
			// Missing, empty, false or no give false; any other value enables discovery of child
			// domains.
			if (flag == null || flag.length() == 0 || flag.equalsIgnoreCase("false")
					|| flag.equalsIgnoreCase("no"))
				return false;
			return true;
			}
	}
	/*
	 * Reads the AllowPreDefinedTypesInIC flag.
	 * 
	 * @return: true if the user configured for auto detection  of pre defined components.
	 */
	public boolean isAllowExistingTypesInIC(){
		checkForUpdate();
		synchronized (Ipsection) {
			String flag=servicesFilePtr.getValue(miscArgsSection, "AllowPreDefinedTypesInIC");
			// Only true or yes enable this; any other case falls out of the synchronized block to
			// return false.
			if (flag != null && (flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("yes"))) {
				return true; 
			}
		}
		return false;
	}
	
	public boolean isThresholdExec() {
		checkForUpdate();
		synchronized (Ipsection) {
			// Only yes or true, in any case, runs the threshold manager as a process.
			String flag = servicesFilePtr.getValue(execSection,"ExecuteThresholdAsProcess");
			if (flag != null && (flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true")))
				return true;
			return false;
		}
	}
	
	
   public boolean isTrendExec() {
    	checkForUpdate();
    	synchronized(Ipsection){
    		// Only yes or true, in any case, runs trend computation as a process; the mail and
    		// config-mail readers below follow the same rule.
    		String flag=servicesFilePtr.getValue(execSection,"ExecuteTrendAsProcess");
    		if((flag.equalsIgnoreCase("yes")||flag.equalsIgnoreCase("true")))
    			return true;
    		return false;
    	}
    }
   
   public boolean isMailExec() {
   	checkForUpdate();
   	synchronized(Ipsection){
   		String flag=servicesFilePtr.getValue(execSection,"ExecuteMailAsProcess");
   		if((flag.equalsIgnoreCase("yes")||flag.equalsIgnoreCase("true")))
   			return true;
   		return false;
   		}
   }
   
   public boolean isConfigMailExec() {
	   	  	checkForUpdate();
	   	  	synchronized(Ipsection){
	   	  		String flag=servicesFilePtr.getValue(execSection,"ExecuteConfigMailAsProcess");
	   	  		if((flag.equalsIgnoreCase("yes")||flag.equalsIgnoreCase("true")))
	   	  			return true;
	   	  		return false;
	   	  		}
	   	  }
   
   public String getThresholdMgrJavaOptions() {
		checkForUpdate();
		synchronized(Ipsection){
			String flag = servicesFilePtr.getValue(execSection,"Thresh_java_options");
			// Missing or empty options give a two-space string rather than an empty string or
			// null; the mail, trend, background report and PD4ML option readers do the same.
			if (flag != null && flag.length() > 0)
				return flag;
			return "  ";
		}
	}
   
   public String getMailMgrJavaOptions() {
		checkForUpdate();
		synchronized(Ipsection){
			String flag = servicesFilePtr.getValue(execSection,"Mail_java_options");
			if (flag != null && flag.length() > 0)
				return flag;
			return "  ";
		}
	}

	public String getConcUsersEnabled() {
		 
		checkForUpdate();
		synchronized(Ipsection){
			// ConcurrentUsers_Report and ZoneAndUserCertUsage values in these getters are returned
			// raw.
			return servicesFilePtr.getValue("ConcurrentUsers_Report","ConcUsersEnabled");
		}
	}

	public String getRunAlways() {
		
		checkForUpdate();
		synchronized(Ipsection){
			return servicesFilePtr.getValue("ConcurrentUsers_Report","RunAlways");
		}
	}

	public String getUserWiseCertUsage() {
		
		checkForUpdate();
		synchronized(Ipsection){
			return servicesFilePtr.getValue("ZoneAndUserCertUsage","UserWiseCertReport");
		}
	}

	public String getZoneWiseCertUsage() {
		
		checkForUpdate();
		synchronized(Ipsection){
			return servicesFilePtr.getValue("ZoneAndUserCertUsage","ZoneWiseCertReport");
		}
	}

	public String getZoneUserCertReportLog() {
		
		checkForUpdate();
		synchronized(Ipsection){
			return servicesFilePtr.getValue("ZoneAndUserCertUsage","ZoneUserCertReportLog");
		}
	}

	public String getSegmentAndServiceReport() {
		
		checkForUpdate();
		synchronized(Ipsection){
			return servicesFilePtr.getValue("ZoneAndUserCertUsage","SegmentAndServiceReport");
		}
	}

	public String getTrendMgrJavaOptions() {
		checkForUpdate();
		synchronized(Ipsection){
			String flag = servicesFilePtr.getValue(execSection,"Trend_java_options");
			if (flag != null && flag.length() > 0)
				return flag;
			return "  ";
		}
	}
	
	public boolean isCapacityReportEnabled() {
		checkForUpdate();
		synchronized(Ipsection){
			String flag = servicesFilePtr.getValue(miscArgsSection,"CapacityReportEnabled");
			// Only yes or true, in any case, enables the capacity report; the trend and
			// forced-cleanup readers below use the same rule.
			if ( flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		}
	}

	 public boolean isCapacityTrendEnabled(){
			checkForUpdate();
			synchronized(Ipsection){
				String flag = servicesFilePtr.getValue(miscArgsSection,"CapacityTrendEnabled");
				if ( flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true"))
					return true;
				else
					return false;
			}
	}
	 
		public int[] getDefaultPercentileForCapacity(boolean refresh) {
			// Reads the Default key of CAPACITY_PLANNING_PERCENTILE; refresh set to false skips
			// the file check.
			return getPercentileForCapacity("Default", refresh);
		}
		
		public boolean canForceCapacityCleanup(){
			checkForUpdate();
			synchronized(Ipsection){
				String flag = servicesFilePtr.getValue(miscArgsSection,"CanForceCapacityCleanup");
				if ( flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true"))
					return true;
				else
					return false;
			}
	}
	
	
	public int[] getDefaultPercentileForCapacity() {
		return getPercentileForCapacity("Default");
	}

	public int[] getPercentileForCapacity(String type) {
		return getPercentileForCapacity(type, true);
	}
	
	public int[] getPercentileForCapacity(String type, boolean checkUpdate) {
		int[] percentiles = new int[2];
		if (checkUpdate)
			checkForUpdate();
		synchronized(Ipsection){
			// Parses a comma pair such as 10,90 into {10, 90}; missing, empty, a single number or
			// non-numeric text gives {5, 95}, and tokens after the second are ignored.
			String percentileStr = servicesFilePtr.getValue("CAPACITY_PLANNING_PERCENTILE",type);
			if (percentileStr != null && percentileStr.length() > 0) {
				try {
					StringTokenizer st=new StringTokenizer(percentileStr,",");
					percentiles[0] = Integer.parseInt(st.nextToken());
					percentiles[1] = Integer.parseInt(st.nextToken());
				}catch(Exception e) {
					percentiles[0] = 5;
					percentiles[1] = 95;
				}
			} else {
				percentiles[0] = 5;
				percentiles[1] = 95;
			}
		}
		return percentiles;
	}

	public boolean isExcludeWeekendForCapacity() {
		return isExcludeWeekendForCapacity(true);
	}
	
	public boolean isExcludeWeekendForCapacity(boolean checkRefresh) {
		boolean exWeekend = false;
		if (checkRefresh)
			checkForUpdate();
		synchronized(Ipsection){
			String str = servicesFilePtr.getValue("CAPACITY_PLANNING","ExcludeWeekends");
			// Only Yes, in any case, excludes weekends; true does not.
			if (str != null && str.equalsIgnoreCase("Yes"))
				exWeekend = true;
		}
		return exWeekend;
	}
	
	public String getWeekendsForCapacity() {
		return getWeekendsForCapacity(true);
	}
	
	public String getWeekendsForCapacity(boolean checkRefresh) {
		if (checkRefresh)
			checkForUpdate();
		synchronized(Ipsection){
			// Missing or empty gives an empty string instead of null.
			String flag = servicesFilePtr.getValue("CAPACITY_PLANNING","Weekends");
			if ( flag != null && flag.length() > 0)
				return flag;
			else
				return "";
		}
	}
	
	public String getWorkHoursForCapacity() {
		return getWorkHoursForCapacity(true);
	}
	
	public String getWorkHoursForCapacity(boolean checkRefresh) {
		if (checkRefresh)
			checkForUpdate();
		synchronized(Ipsection){
			// Missing or empty gives an empty string instead of null.
			String flag = servicesFilePtr.getValue("CAPACITY_PLANNING","WorkHours");
			if (flag != null && flag.length() > 0)
				return flag;
			else
				return "";
		}
	}
	 
	public boolean isExecManagerDebugOn(String mgrName) {
		checkForUpdate();
		String flag = null;
		String execKey=null;
		if(mgrName!=null && mgrName.length() > 0){
			// Maps four manager names to EXEC log keys: EgMailManager to ExecMailLog,
			// EgThresholdManager to ExecThreshLog, EgTrendManager to ExecTrendLog,
			// EgConfigMailManager to ExecConfigMailLog. Any other name, null or empty gives false
			// without reading a key.
			if(mgrName.equals("EgMailManager")) execKey="ExecMailLog";
			else if(mgrName.equals("EgThresholdManager")) execKey="ExecThreshLog";
			else if(mgrName.equals("EgTrendManager")) execKey="ExecTrendLog";
			else if(mgrName.equals("EgConfigMailManager")) execKey="ExecConfigMailLog";

			if(execKey==null)
				return false;
			
			synchronized(Ipsection){
				flag = servicesFilePtr.getValue(execSection, execKey);
				if (flag != null && (flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true")))
					return true;
				return false;
			}
		} else return false;
	}
	
	public boolean getDoubleCorrelation() {
			return getDoubleCorrelation(true);
	}
	
	public boolean getDoubleCorrelation(boolean checkForUpdateNeeded) {
		if (checkForUpdateNeeded)
			checkForUpdate();
		
		Object mon = null;
		synchronized (Ipsection) {
			// Missing or empty gives false; yes or true give true, and any other value gives
			// false. The two correlation switches below use the same rule.
			String doubleCorr = servicesFilePtr.getValue(miscArgsSection, "DoubleCorrelation");
			if (doubleCorr == null || doubleCorr.length() == 0)
				return false;
			else if (doubleCorr.equalsIgnoreCase("yes") || doubleCorr.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		}
	}
	
	public boolean getTurnOffCorrelation() {
		return getTurnOffCorrelation(true);
	}
	
	public boolean getTurnOffCorrelation(boolean checkForUpdateNeeded) {
		if (checkForUpdateNeeded)
			checkForUpdate();
		
		synchronized (Ipsection) {
			String turnoffCorr = servicesFilePtr.getValue(miscArgsSection, "TurnOffCorrelation");
			if (turnoffCorr == null || turnoffCorr.length() == 0)
				return false;
			else if (turnoffCorr.equalsIgnoreCase("yes") || turnoffCorr.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		}
	}
	
	public boolean getTurnOffVirtualCorrelation() {
		return getTurnOffVirtualCorrelation(true);
	}
	
	public boolean getTurnOffVirtualCorrelation(boolean checkForUpdateNeeded) {
		if (checkForUpdateNeeded)
			checkForUpdate();

		synchronized (Ipsection) {
			String turnoffCorr = servicesFilePtr.getValue(miscArgsSection,	"TurnOffVirtualCorrelation");
			if (turnoffCorr == null || turnoffCorr.length() == 0)
				return false;
			else if (turnoffCorr.equalsIgnoreCase("yes") || turnoffCorr.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		}
	}

	public boolean getADIntegrationOnWindowsUsingCommand() {
		checkForUpdate();
		
		synchronized (Ipsection) {
			// Missing or empty gives false; only yes or true enable integration by command.
			String adIntegrationUsingCommand = servicesFilePtr.getValue(miscArgsSection, "ADIntegrationOnWindowsUsingCommand");
			if (adIntegrationUsingCommand == null || adIntegrationUsingCommand.length() == 0)
				return false;
			else if (adIntegrationUsingCommand.equalsIgnoreCase("yes") || adIntegrationUsingCommand.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		}
	}

	public boolean isBackgroundReportExec() {
		checkForUpdate();
		synchronized(Ipsection){
			// PD4ML as a process takes precedence: when PD4MLAsProcess is on, background reports
			// are not run as a process whatever the other key says. isPD4MLExec re-enters the lock
			// already held here.
			if(isPD4MLExec())
				return false;
			String flag = servicesFilePtr.getValue(execSection,"ExecuteBackgroundReportAsProcess");
			if (flag != null && (flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true"))) {
				return true;
			}
			return false;
		}
	}
	public String getBackgroundReportJavaOptions() {
		checkForUpdate();
		synchronized(Ipsection){
			String flag = servicesFilePtr.getValue(execSection,"BackgroundReport_java_options");
			if(flag != null && flag.length()>0)
				return flag;
			return "  ";
		}
	}
	public boolean isPD4MLExec() {
		checkForUpdate();
		synchronized(Ipsection){
			String flag = servicesFilePtr.getValue(execSection,"PD4MLAsProcess");
			if(flag != null && (flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true"))) {
				return true;
			}
			return false;
		}
	}
	
	public String getPD4MLJavaOptions() {
		checkForUpdate();
		synchronized(Ipsection){
			String flag = servicesFilePtr.getValue(execSection,"PD4ML_java_options");
			if(flag != null && flag.length()>0)
				return flag;
			return "  ";
		}
	}

	public String getMailHostPort() {
		 checkForUpdate();
		 synchronized (Ipsection) {
			String flag = servicesFilePtr.getValue(miscArgsSection,"MailPort");
			// Missing or empty MailPort gives the string 25.
			if (flag == null || flag.equals(""))
				flag = "25";
			return flag;
		 }
	}

	public String getMailHostProtocol() {
		checkForUpdate();
		synchronized (Ipsection) {
			String protocol = servicesFilePtr.getValue(miscArgsSection,"MailHostProtocol");
			// Missing or empty MailHostProtocol gives SMTP.
			if (protocol == null || protocol.equals(""))
				return "SMTP";
			return protocol;
		}
	}
	
	/**
	 * to retrieve the details of the 
	 * EnableTTIntegrationForSNMPTraps flag from 'eg_services.ini'
	 */
	public boolean isTroubleTicketTrapsEnabled() 
	{
		checkForUpdate();
		synchronized (Ipsection) {
			// Read from the TTMAIL section; only Yes or true enable the integration.
			String flag = servicesFilePtr.getValue("TTMAIL","EnableTTIntegrationForSNMPTraps");
			if (flag != null && (flag.equalsIgnoreCase("Yes") || flag.equalsIgnoreCase("true"))) 
				return true;
			else 
				return false;
		}
	}
	
	public boolean isEventBasedTroubleTicketingEnabled()
	{
		checkForUpdate();
		synchronized(Ipsection){
			// Read from the TT_INTEGRATION section under the same Yes or true rule.
			String flag = servicesFilePtr.getValue("TT_INTEGRATION","isEventBasedTroubleTicketingEnabled");
			if (flag != null && (flag.equalsIgnoreCase("Yes") || flag.equalsIgnoreCase("true")))
				return true;
			else  
				return false;
		}
	}
	/**
	 * Returns the NATests setting; defaults to "all".
	 */
	public String getNATests(boolean update){
		if(update)
			checkForUpdate();
		synchronized(Ipsection){
			// Missing or empty NATests gives all.
			String flag = servicesFilePtr.getValue(miscArgsSection,"NATests");
			if(flag != null && flag.length() > 0)
				return flag;
			return "all";
		}
	}
	 public String getLdapReadTimeout(){
		 checkForUpdate();
		 synchronized(Ipsection){
			 // Missing or empty LdapReadTimeout gives the string 0.
			 String flag = servicesFilePtr.getValue("LDAP_OPERATIONS","LdapReadTimeout");
			 if(flag != null && flag.length() > 0)
				 return flag;
			 return "0";
		 }
	 }

	 public ArrayList getBlockedSectionsFor(String product) {
		 checkForUpdate();
		 ArrayList blockedSecList=new ArrayList();
		 synchronized(Ipsection){
			 String secStr=servicesFilePtr.getValue("Blocked_Sections",product);
			 if(secStr!=null && secStr.length()>0) {
				 // Splits the product's entry in Blocked_Sections on commas without trimming; a
				 // missing or empty entry gives an empty list.
				 StringTokenizer st = new StringTokenizer(secStr, ",");
				 while(st.hasMoreTokens())
					 blockedSecList.add(st.nextToken());
			 }
		 }
		 return blockedSecList;
	 }
	 
	 /**
	  * This key is used to disable host tests across same nick names of remote cloud hosts and manager hosts.
	  */
	 public boolean isDisableHostTestsAcrossSameNicks() {
			checkForUpdate();
			synchronized (Ipsection) {
				String flag = servicesFilePtr.getValue("MISC_ARGS",
						"DisableHostTestsAcrossSameNicks");
				// Only Yes or true, in any case, disables host tests across the same nick names.
				if (flag != null && (flag.equalsIgnoreCase("Yes") || flag.equalsIgnoreCase("true")))
					return true;
				else
					return false;
			}
		}
	 
	 public boolean isTestsAutoConfigureEnabled() {
		 checkForUpdate();
		 synchronized (Ipsection) {
			 // Only Yes or true, in any case, enables automatic test configuration.
			 String flag = servicesFilePtr.getValue("MISC_ARGS", "TestsAutoConfigure");
			 if (flag != null && (flag.equalsIgnoreCase("Yes") || flag.equalsIgnoreCase("true")))
				 return true;
			 else
				 return false;
		 }
	 }

	 public long getInformToOtherManagersTimeout(){
		 checkForUpdate();
		 synchronized (Ipsection) {
			try {
				// Reads seconds and multiplies by 1000, so 30 gives 30000; missing or non-numeric
				// gives 120000, stored in the static field on every call before it is returned.
				secMgrTimeOutInMillis = Long.parseLong(servicesFilePtr.getValue("MISC_ARGS",
						"InformToOtherManagers")) * 1000;
			} catch (Exception e) {
				secMgrTimeOutInMillis = 120 * 1000;
			}
		}
		return secMgrTimeOutInMillis;
	}
	
	public String getUploadDebugCount() {
		checkForUpdate();
		synchronized(Ipsection){
			// The raw value is also stored in the static UploadDebugCount field.
			UploadDebugCount = servicesFilePtr.getValue(miscArgsSection, "UploadDebugCount");
			return UploadDebugCount;
		}
	}

	public boolean getResendEscalationOnTransition() {
		checkForUpdate();
		// Returns the flag set during the last load or by the last getResendEscalation call.
		return ResendEscalationOnTransition;
	}
	
	/* Reads SendEscalation from the 'eg_services.ini' file. 'Yes' or 'True'
	enables it; any other value, or a missing value, disables it. */
	
	public boolean getResendEscalation() {
		// Does not call checkForUpdate, so it reads the currently loaded file and overwrites the
		// cached flag as a side effect.
		synchronized(Ipsection){
			String val = servicesFilePtr.getValue("ResendEscalationOnTransition", "SendEscalation");							
			if ( val != null && (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("yes")))
			{	
				ResendEscalationOnTransition = true;
			}
			else
			{
				ResendEscalationOnTransition = false;
			}
			
			return ResendEscalationOnTransition;
		}
	}
	
	public boolean getAckDetailsWithEmailAlerts() {
		checkForUpdate();
		return AckDetailsWithEmailAlerts;
	}
	
	public boolean getAckDetailsWithEmail() {
		// Reads AckDetailsWithEmailAlerts from MISC_ARGS and overwrites the cached flag; only true
		// or yes enable it.
		synchronized(Ipsection){
			String val = servicesFilePtr.getValue("MISC_ARGS", "AckDetailsWithEmailAlerts");
			if ( val != null && (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("yes"))) {
				AckDetailsWithEmailAlerts = true;
			} else {
				AckDetailsWithEmailAlerts = false;
			}
			return AckDetailsWithEmailAlerts;
		}
	}
	
	public boolean getStopEscalationOnAlarmAck() {
		checkForUpdate(); 
		return StopEscalationOnAlarmAck;
	}
	
	public boolean getStopEscalationOnAlarm() {
		// Reads StopEscalationOnAlarmAck and overwrites the cached flag; only true or yes enable
		// it.
		synchronized(Ipsection){
			String val = servicesFilePtr.getValue("MISC_ARGS", "StopEscalationOnAlarmAck");
			if ( val != null && (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("yes"))) {
				StopEscalationOnAlarmAck = true;
			} else {
				StopEscalationOnAlarmAck = false;
			}
			return StopEscalationOnAlarmAck;
		}
	}
	
	public String getNoOfAcknowledgementsInMail() {
		checkForUpdate();
		// The cached value starts as an empty string and is replaced by the raw key value, which
		// may be null, at each load.
		return noOfAcknowledgementsInMail;
	}
	
	public void getNoOfAcknowledgements() {
		synchronized(Ipsection){
			noOfAcknowledgementsInMail = servicesFilePtr.getValue("MISC_ARGS", "NoOfAcknowledgementsInMail");		
		}
	}
	
	public String getsessionIdleTime() {
		checkForUpdate();
		return timeOutValue;
	}
	
	public void sessionIdleTime() {
		synchronized(Ipsection){
		// Stores the raw Max_Idle_Time from Session_Idle_Time for getsessionIdleTime to return.
		timeOutValue  = servicesFilePtr.getValue("Session_Idle_Time","Max_Idle_Time");
		}
	}

	/* Returns whether the DHCPEnvironment flag is set */
	public boolean isDHCPEnvironment() {
		checkForUpdate();
		synchronized(Ipsection){
			// Only true or yes, in any case, marks a DHCP environment.
			String isDhcp = servicesFilePtr.getValue(miscArgsSection, "DHCPEnvironment");
			if (isDhcp != null && (isDhcp.equalsIgnoreCase("true") || isDhcp.equalsIgnoreCase("yes")))
				return true;
			else
				return false;
		}
	}
	/**
	 * Returns the component types listed in the Hostname_specific_types section.
	 */
	public ArrayList getHostNameSpcificCompTypes() {
		checkForUpdate();
		synchronized (Ipsection) {
			ArrayList list = new ArrayList();
			// A null key array gives an empty list; otherwise a modifiable copy of the key names.
			String values[] = servicesFilePtr.getVariables("Hostname_specific_types");
			if(values != null){
				list = new ArrayList(Arrays.asList(values));
			}
			return list;
		}
	}
	/**
	 * @return This method will return true if fully qualified names are need to be populated while auto adding hosts to group
	 * 
	 */
	public boolean isNeedFullyQualifiedHostName() {
		checkForUpdate();
		synchronized(Ipsection){
			// Only true or yes, in any case, requests fully qualified host names.
			String isFullyQualified = servicesFilePtr.getValue(miscArgsSection, "NeedFullyQualifiedHostName");
			if (isFullyQualified != null && (isFullyQualified.equalsIgnoreCase("true") || isFullyQualified.equalsIgnoreCase("yes")))
				return true;
			else
				return false;
		}
	}
	/**
	 * Check the passed address whether it is IPV6 address or IPV4 address
	 * 
	 * @param ipValue
	 */
	public boolean isIP(String ipValue) {
		if(ipValue.indexOf(":")>-1)
			return IPV6Helper.validateIPV6(ipValue);
		else
			return IPV6Helper.validateIPV4(ipValue);
	}
	
	/*
	 * This is for clubbing the alarm messages within different tests into a single mail
	 */
	public boolean clubbedAlarm(){
		checkForUpdate();
		// Returns the flag cached at load time after a refresh.
		return clubbedAlarm;
	}
	
	/*
	 * Description:  
	 *  This function can be used to check whether a test 
	 *  is site oriented or not.
	 *
	 * Return Value(s):
	 *  True/False
	 *   
	 *  */
	public boolean isSiteOrientedTest(String testName){
		// Blank or null names give false before any file access; matching against SITE_TESTS keys
		// ignores case, and the key list is read without the shared lock.
		if(testName==null || testName.trim().length()==0) return false;
		 checkForUpdate();
		 String[] allSiteTests=servicesFilePtr.getVariables(siteTestsSection);
		 if(allSiteTests!=null && allSiteTests.length>0){
			 for(int i=0;i<allSiteTests.length;i++){
				 if(allSiteTests[i].equalsIgnoreCase(testName))
					 return true;
			 }
		 }
		 return false;
	 }
	
	public int maxFileUploadSizeForIC() {
		checkForUpdate();
		synchronized (Ipsection) {
			String fileSize=servicesFilePtr.getValue(miscArgsSection, "ICUploadFileSize");
			// Missing or non-numeric ICUploadFileSize gives 5; a parsed value is returned as
			// written.
			int uploadSize = 5;
			if (fileSize != null) {
				try {
					uploadSize = Integer.parseInt(fileSize);
				} catch (Exception e) {
					uploadSize = 5;
				}
			}
			return uploadSize;
		}
	}
	
	public int getMeasurePeriodToMakeTestsUnknown() {
		checkForUpdate();
		int measureFreq =0;
		Object monitor=null;
		String value=null;
		synchronized (Ipsection) {
			value = servicesFilePtr.getValue(miscArgsSection, "MeasurePeriodToMakeTestsUnknown");			
		}
		// A missing key gives 0 while an empty or non-numeric value gives 5, so absent and
		// malformed settings differ.
		if (value != null) {
			try {
				measureFreq = Integer.parseInt(value);
			} catch (Exception e) {
				measureFreq = 5;
			}
		}
		return measureFreq;
	}
	
	public int getMeasurePeriodToMakeHighFreqTestsUnknown() {
		checkForUpdate();
		int measureHighFreq =0;
		Object monitor=null;
		String value=null;
		synchronized (Ipsection) {
			value = servicesFilePtr.getValue(miscArgsSection, "MeasurePeriodToMakeHighFreqTestsUnknown");			
		}
		// A missing key gives 0 while an empty or non-numeric value gives 3.
		if (value != null) {
			try {
				measureHighFreq = Integer.parseInt(value);
			} catch (Exception e) {
				measureHighFreq = 3;
			}
		}
		return measureHighFreq;
	}
	
	public boolean sendAgentManagerStatusToMultipleUsers(){		
		checkForUpdate();
		synchronized (Ipsection) {
			String val = servicesFilePtr.getValue(miscArgsSection, "sendManagerAndAgentstatusMailtoMultipleIds");			
			// Only true or yes, in any case, sends status mail to multiple users.
			if ( val != null && (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("yes"))) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	public String getMailIDstoSendAgentManagertatus(){
		checkForUpdate();
		String mailIds=null;
		Object monitor=null;
		synchronized (Ipsection) {
			// Returns UserMailIds raw, possibly null.
			mailIds = servicesFilePtr.getValue(miscArgsSection, "UserMailIds");			
		}
		return mailIds;
	}
	
	/**
	 * @Method Description : This Method is used to return a value for
	 *         the key: "EnableCustomAlertMessages".
	 * @return : Returns true if key is set/defined to yes in eg_services.ini
	 */
	public boolean isCustomizableProblemAlertDescriptionEnabled() {
		// Reads EnableCustomAlertMessages with neither checkForUpdate nor the shared lock; only
		// Yes in any case enables it, and true does not.
		String value = servicesFilePtr.getValue("MISC_ARGS",	"EnableCustomAlertMessages");
		boolean flag = false;
		if (value != null && value.equalsIgnoreCase("Yes"))
			flag = true;
		return flag;
	}
	
	/*
	 * SNMP trap log settings
	 */
	public String getSnmpTrapLogMaxRollSize(){
		checkForUpdate();
		String value=null;
		synchronized(Ipsection){
			value=servicesFilePtr.getValue(miscArgsSection, "SnmpTrapLogMaxRollSize");
		}
		return value;
	}
	public String getSnmpTrapLogMaxFiles(){
		checkForUpdate();
		String value=null;
		synchronized(Ipsection){
			value=servicesFilePtr.getValue(miscArgsSection, "SnmpTrap_log_max_files");
		}
		return value;
	}
	public boolean isSnmpTrapLogEnabled(){
		checkForUpdate();
		synchronized (Ipsection) {
			// Only true or yes, in any case, enables trap logging.
			String val = servicesFilePtr.getValue(miscArgsSection, "SnmpTrapLogsEnabled");			
			if ( val != null && (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("yes"))) 
				return true;
			 else 
				return false;
		}
	}
	
	public String getTTSnmpTrapLogMaxRollSize(){
		checkForUpdate();
		String value=null;
		synchronized(Ipsection){
			// Reads from TT_COMMON_SETTINGS and returns the raw string.
			value=servicesFilePtr.getValue("TT_COMMON_SETTINGS", "LogFileMaxSize");
		}
		return value;
	}
	
	public String getTTSnmpTrapLogMaxFiles(){
		checkForUpdate();
		String value=null;
		synchronized(Ipsection){
			value=servicesFilePtr.getValue("TT_COMMON_SETTINGS", "logMaxFiles");
		}
		return value;
	}
	
	public ArrayList getManualDeleteTests() {
		ArrayList list = new ArrayList();
		checkForUpdate();
		Object monitor = null;
		String[] automaticDeleteTests = null;
		synchronized (Ipsection) {
			// The key names are copied into a new list in the order getVariables gives them.
			automaticDeleteTests = servicesFilePtr.getVariables("MANUAL_DELETE_TESTS");
		}
		for(int i=0; i<automaticDeleteTests.length; i++) {
			list.add(automaticDeleteTests[i]);
		}
		return list;
	}
	
	public boolean doDupIpCheck(){
		checkForUpdate();
		Object monitor=null;
		String value="";
		synchronized(Ipsection){
			value=servicesFilePtr.getValue(miscArgsSection, "doDuplicateIpCheck");
		}
		// The value is trimmed, then only true or yes enable the duplicate IP check.
		if (value != null
				&& (value.trim().equalsIgnoreCase("true") || value.trim()
						.equalsIgnoreCase("yes")))
			return true;
		return false;	
	}

	/*
	 * Returns whether the enableProcedureDeletion flag is set
	 */
	public boolean getDeleteUsingProcedure() {
		checkForUpdate();
		Object monitor = null;
		String value = null;
		synchronized (Ipsection) {
			value = servicesFilePtr.getValue(miscArgsSection, "enableProcedureDeletion");
		}
		// The value is trimmed, then only true or yes enable deletion by procedure.
		if (value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("yes"))) {
			return true;
		}
		return false;
	}
	
	/*
	 * Returns the time when a cloud discovery should be performed after the start of the
	 * manager.
	 */
	public long getStartMgrDiscoveryDelayTime(){
		checkForUpdate();
		synchronized(Ipsection){
			// Minutes are converted to milliseconds; a missing or non-numeric value makes parseInt
			// throw and gives 2 minutes, 120000 ms, while 0 gives no delay and 5 gives 300000.
			String value=servicesFilePtr.getValue("DISCOVERY_SETTINGS", "StartMgrDiscoveryDelayTime");
			int minutes = 0;
			try{
				minutes = Integer.parseInt(value);
			}catch (Exception e) {minutes = 2;}
			return(minutes * 60 * 1000);
		}
	}
	
	/*
	 * Check whether to UseNsLookupDNS to fetch hostname for component
	 * Returns the status true or false
	 */
	public boolean getUseNslookupValue(){
		checkForUpdate();
		Object monitor = null;
		String value = null;
		synchronized (Ipsection) {
			value = servicesFilePtr.getValue("DISCOVERY_SETTINGS","UseNsLookupDNS" );
		}
		// The value is trimmed, then only true or yes enable the DNS lookup.
		if (value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("yes"))) {
			return true;
		}
		return false;
	}
	
	/*
	 * Reads the tests and values of the EXCLUDE_INFO_ALERT_STRING section.
	 */
	public void getExcludeInfoAlertStrings() {
		synchronized (Ipsection) {
			String[] userConfigedTests = servicesFilePtr.getVariables("EXCLUDE_INFO_ALERT_STRING");
			// The two cached collections are updated only when the section has keys; an emptied
			// section leaves the previous ones in place, and on first load they stay null.
			if (userConfigedTests != null && userConfigedTests.length > 0) {
				testsVarList = Arrays.asList(userConfigedTests);
				infoVals = servicesFilePtr.getAllValues("EXCLUDE_INFO_ALERT_STRING");
			}
		}
	}
	public List getAllExcludeInfoAlertStringsVariables() {
		checkForUpdate();
		// Refreshes, then returns the shared cached list itself rather than a copy;
		// getAllExcludeInfoAlertStringsValues does the same for the values.
		return testsVarList;
	}
	public Vector getAllExcludeInfoAlertStringsValues() {
		checkForUpdate();
		return infoVals;
	}
	public void readCorrelationIndependentTests() {
		
		String userConfigedIndependentTestsList = null;
		synchronized (Ipsection) {
			 // Parses a comma list from Correlation_independent_tests/Tests into a new HashSet,
			 // trimming each name, so a space-padded a , b ,a gives {a, b}. A missing value makes
			 // trim throw inside the try, and the empty catch keeps the previous set.
			 userConfigedIndependentTestsList = servicesFilePtr.getValue("Correlation_independent_tests", "Tests");
			List correlationIndependentTestsList = null;
			try {
				StringTokenizer st = new StringTokenizer(userConfigedIndependentTestsList.trim(), ",");
				if (st != null) {
					correlationIndependentTestsList = new ArrayList();
					while (st.hasMoreTokens()) {
						String temp = st.nextToken().trim();
						correlationIndependentTestsList.add(temp);
					}
					correlation_independent_tests = new HashSet(correlationIndependentTestsList);
				}
			} catch (Exception e) {
			}
		}
	}
	public HashSet getCorrelationIndependentTests() {
		checkForUpdate();
		// Returns the shared set directly; it may be null if no load has parsed the key.
		return correlation_independent_tests;
	}
	public String getGeoLocationBy(){ 
	    String geoLocationBy = "MaxMind";
	    checkForUpdate();
	    synchronized(Ipsection){
	        String flag = servicesFilePtr.getValue(miscArgsSection,"GeoLocationBy");
	        // A blank or missing GeoLocationBy keeps the built-in default string; otherwise the
	        // trimmed value is returned.
	        if(flag != null && flag.trim().length() > 0)
	            geoLocationBy = flag.trim();
	    }   
	    return geoLocationBy;      
	}
	public String getIP2LocationLicenseFileName(){
		String ip2LocationFileName = "";
		checkForUpdate();
		synchronized (Ipsection) {
			String ip2LocationFileNameValue = servicesFilePtr.getValue(miscArgsSection, "IP2LocationLicenseFileName");
			// The trimmed license file name, or an empty string when the key is missing or blank.
			if (ip2LocationFileNameValue != null && ip2LocationFileNameValue.trim().length() > 0)
				ip2LocationFileName = ip2LocationFileNameValue.trim();
		}
		return ip2LocationFileName;
	}
}
