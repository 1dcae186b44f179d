/*
 * Loads a tests configuration file in INI form into static lookup tables and answers many typed
 * queries about it, such as flags, timeouts, counts, test lists and process patterns. The
 * constructor picks the agent or manager copy of the file only on first use, under a
 * double-checked lock on syncString, and fills the tables through init. Nearly every getter calls
 * checkForUpdate first. That method compares the file's last-modified time and size with the
 * stored stamps and, on a change, clears and reloads the tables. In manager mode a parsed IniFile
 * is kept in testsFilePtr and read under syncString; in agent mode that pointer is dropped after
 * loading, and direct reads open the file afresh each time. Most setting getters follow one
 * pattern: read a string from a table, parse it or match it without regard to case, and fall back
 * to a fixed default when it is missing or malformed.
 */
package com.eg;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * All configuration state is static, so every instance shares the tables loaded by the first
 * constructor. Only isAgent differs per instance, and it steers which read path each method takes.
 */
public class EgTesterInfo
{
	/**
	 * Time in ms of the last agent-mode read of IMMEDIATE_THRESHOLDS. Starting at 0 makes the
	 * first call read the file, because the elapsed time then exceeds immTimeout.
	 */
	private static long lastImmThresholdCheckTime = 0;
	/**
	 * Agent-mode cache that getImmediateThresholds returns as a copy between reads. It is set to
	 * null when the section has no entries, and it is then returned as null until the next read.
	 */
	private static ArrayList immThresholds = new ArrayList();
	/**
	 * Minimum gap between agent-mode reads of IMMEDIATE_THRESHOLDS, three times
	 * EgConfigInfo.msecPerMin.
	 */
	private static long immTimeout = 3 * EgConfigInfo.msecPerMin;
	/**
	 * Per-instance mode flag taken from the constructor argument. The loaded tables are shared, so
	 * this flag only decides how this instance reads them.
	 */
	private boolean isAgent = false;

	/**
	 * Parsed tests file used for manager-mode reads under syncString. In agent mode it exists only
	 * while initForAgent runs and is null afterwards.
	 */
	private static IniFile testsFilePtr;
	/**
	 * Parsed eg_format.ini, opened only when the first construction is in manager mode.
	 * DefaultDDEnabledTypes and DefaultDDEnabledTests return empty lists while it is null.
	 */
	private static IniFile formatFilePtr;
	/**
	 * Entity name from the first constructor call; later constructions do not change it.
	 */
	private static String entity;
	/**
	 * Full path of the tests file, fixed by the first construction. A null value signals that no
	 * instance has loaded yet.
	 */
	private static String testsFileName = null;
	private static String formatFileName = null;
	private static File testsFile;
	/**
	 * Modification time and size seen at the last load; checkForUpdate reloads whenever either
	 * differs from the current values.
	 */
	private static long lastModifiedTime;
	private static long lastSize;

	/**
	 * Names under GLOBAL_THRESHOLDS whose value is true or yes, rebuilt on each load. It is null
	 * when the section has no variables.
	 */
	private static ArrayList globalThresholdList = null;
	/**
	 * Names listed under DEFAULT_ENCRYPTED_DESCRIPTORS, each mapped to Boolean true. The table is
	 * updated in place on each load, so references already handed out see the change.
	 */
	private static Hashtable encryptedDesc = new Hashtable();
	/**
	 * Lazy caches filled on first request by getDescriptorDetailsInTest and
	 * getAllowNegativeValues. clearTables empties them in place on each reload.
	 */
	private static Hashtable descriptorValues = new Hashtable();
	private static Hashtable allowNegativeValues = new Hashtable();
	/**
	 * True when the AllImmediateThresholds setting holds any non-empty value other than false or
	 * no; recomputed on each load.
	 */
	private static boolean allImmediate = false;

	/**
	 * Monitor for every load and for every read of testsFilePtr and formatFilePtr. It is built
	 * with new String, so it is a distinct object and not the interned literal that other code
	 * could also lock on.
	 */
	private static String syncString = new String("syncLock");

	/**
	 * Names of the sections in the tests file whose variables are copied into the matching tables
	 * below.
	 */
	private static final String AGENT_SETTINGS = "AGENT_SETTINGS";
	private static final String EXCLUDE_APPLICATIONS = "EXCLUDE_APPLICATIONS";
	private static final String MAX_DD_UPLOAD_LENGTH = "MAX_DD_UPLOAD_LENGTH";
	private static final String THRESHOLD_TESTS = "THRESHOLD_TESTS";
	private static final String TEST_DEFINITIONS = "TEST_DEFINITIONS";
	private static final String TEST_MAPPING = "TEST_MAPPING";
	private static final String PROCESS_DESCRIPTIONS = "PROCESS_DESCRIPTIONS";

	/**
	 * Each table maps a variable name in one section to its raw string value. On every load
	 * clearTables empties the old tables and updateTables then replaces them with new Hashtables.
	 */
	private static Hashtable agentSettings = new Hashtable();
	private static Hashtable excludeApplications = new Hashtable();
	private static Hashtable maxDDLength = new Hashtable();
	private static Hashtable thresholdTests = new Hashtable();
	private static Hashtable testDefinitions = new Hashtable();
	private static Hashtable testMappings = new Hashtable();
	private static Hashtable processDescMappings = new Hashtable();

	/**
	 * Single values that init reads from fixed sections on each load; each is null when the file
	 * has no such entry.
	 */
	private static String managerVersion = null;
	private static String configManagerEnabled = null;
	private static String normalFrequency = null;
	private static String badFrequency = null;
	private static String externalAgentRunsAllAggTests = null;

	/**
	 * Runs a manager-mode load of the tests file and then getDisabledTrendTests, returning
	 * nothing.
	 */
	public static void main(String[] args)
	{
		EgTesterInfo testerInfo = new EgTesterInfo("manager");
		ArrayList disabledTests = new ArrayList();

		disabledTests = testerInfo.getDisabledTrendTests();
	}

	/**
	 * Any argument other than agent, ignoring case, selects manager mode. Only the first
	 * construction loads the file; later ones just set isAgent.
	 */
	public EgTesterInfo(String ent)
	{

		if (ent.equalsIgnoreCase("agent"))
		{
			isAgent = true;
		}

		if (testsFileName == null)
		{
			synchronized (syncString)
			{
				// Second check inside the lock: a thread that waited while another finished
				// loading sees testsFileName already set and skips the load.
				if (testsFileName == null)
				{
					// Clears the shared tables before loading so that no entries remain from
					// earlier state.
					clearTables();
					entity = ent;
					// Built before the static EgConfigInfo directory fields are read below; the
					// instance itself is not kept.
					EgConfigInfo eci = new EgConfigInfo(ent);
					if (isAgent == true)
					{
						// The file name is the mode's config directory plus
						// EgConfigInfo.egTestConfigFile, so agent and manager read different
						// copies.
						testsFileName = new String(EgConfigInfo.egAgentConfigDir + EgConfigInfo.egTestConfigFile);
					} else
					{
						testsFileName = new String(EgConfigInfo.egMgrConfigDir + EgConfigInfo.egTestConfigFile);
					}
					testsFile = new File(testsFileName);
					// Records the stamps before loading, so the first checkForUpdate call sees no
					// change and does not reload straight away.
					lastModifiedTime = lastModified();
					lastSize = lastSize();
					if (isAgent == false)
					{
						// Only the manager also opens eg_format.ini, which the Default_DDEnabled
						// methods read.
						formatFileName = new String(EgConfigInfo.egMgrConfigDir + "eg_format.ini");
						formatFilePtr = new IniFile(formatFileName);
						initForManager();
					} else
					{
						initForAgent();
					}
				}
			}
		}
	}

	/**
	 * Reads ClockSyncTimeForEsxUptime in minutes and returns seconds, so 5 gives 300.0. A negative
	 * value is returned unchanged, so -1 stays -1.0. A missing, empty or unparsable value gives
	 * 300.0.
	 */
	public double getEgTimesyncforEsxUptime()
	{
		IniFile ptr = null;
		double waitTime = 300.0; // by default 5mins
		checkForUpdate();
		String time = (String) agentSettings.get("ClockSyncTimeForEsxUptime");
		try
		{
			if (time != null && time.length() != 0)
			{
				double tmpTime = Double.parseDouble(time);
				if (tmpTime < 0)
					waitTime = tmpTime;
				else
					waitTime = tmpTime * 60; // Time is in seconds
			}
		} catch (Exception e)
		{
			waitTime = 300.0; // by default 5mins;
		}
		return waitTime;
	}

	/**
	 * Reads TimeoutforVMusedPool in seconds and returns milliseconds, so 600 gives 600000. A
	 * missing, empty or unparsable value gives 900000, fifteen minutes.
	 */
	public long getTimeoutforVMusedPool()
	{
		IniFile ptr = null;
		long waitTime = 900000L; // by default 15mins
		String time = null;
		checkForUpdate();
		time = (String) agentSettings.get("TimeoutforVMusedPool");
		try
		{
			if (time != null && time.length() != 0)
			{
				waitTime = Long.parseLong(time);
				waitTime = waitTime * 1000;
			}
		} catch (Exception e)
		{
			waitTime = 900000L; // by default 15mins;
		}
		return waitTime;
	}

	/**
	 * Agent reads build a new IniFile on each call instead of using testsFilePtr. They therefore
	 * see the file as it is now, without waiting for checkForUpdate.
	 */
	private String getValueForAgent(String sub, String var)
	{
		IniFile ptr = new IniFile(testsFileName);
		String value = ptr.getValue(sub, var);
		ptr = null;
		return value;
	}

	/**
	 * Same fresh-open pattern as getValueForAgent, for the list of section names.
	 */
	private String[] getSubjectsForAgent()
	{
		IniFile ptr = new IniFile(testsFileName);
		String[] subjects = ptr.getSubjects();
		ptr = null;
		return subjects;
	}

	/**
	 * Same fresh-open pattern, for the variable names of one section.
	 */
	private String[] getVariablesForAgent(String subject)
	{
		IniFile ptr = new IniFile(testsFileName);
		String[] variables = ptr.getVariables(subject);
		ptr = null;
		return variables;
	}

	/**
	 * Same fresh-open pattern; the duplicate flag goes to IniFile.getAllValues unchanged.
	 */
	private Vector getAllValuesForAgent(String section, boolean duplicate)
	{
		IniFile ptr = new IniFile(testsFileName);
		Vector values = ptr.getAllValues(section, duplicate);
		ptr = null;
		return values;
	}

	/**
	 * Agent mode skips checkForUpdate because the fresh read already reflects the file. Manager
	 * mode refreshes first and then reads the kept IniFile under syncString.
	 */
	public String[] getAllSections()
	{
		IniFile ptr = null;
		if (isAgent == true)
		{
			return getSubjectsForAgent();
		}
		checkForUpdate();
		synchronized (syncString)
		{
			ptr = testsFilePtr;
			return ptr.getSubjects();
		}
	}

	/**
	 * Same mode split as getAllSections, for the variable names of one section.
	 */
	public String[] getAllVars(String subject)
	{

		IniFile ptr = null;
		if (isAgent == true)
		{
			return getVariablesForAgent(subject);
		}
		checkForUpdate();
		synchronized (syncString)
		{
			ptr = testsFilePtr;
			return ptr.getVariables(subject);
		}
	}

	/**
	 * Refreshes the cache before reading.
	 */
	public String getValueFor(String subject, String var)
	{
		return getValueFor(subject, var, true);
	}

	/**
	 * Pass check as false right after a checkForUpdate call, as getTestInputs and the descriptor
	 * caches do, to skip a second stamp comparison. The manager-mode read holds syncString, so it
	 * cannot interleave with a reload that replaces testsFilePtr.
	 */
	public String getValueFor(String subject, String var, boolean check)
	{

		IniFile ptr = null;
		if (isAgent == true)
		{
			return getValueForAgent(subject, var);
		}

		if (check == true)
		{
			checkForUpdate();
		}

		synchronized (syncString)
		{
			ptr = testsFilePtr;

			return ptr.getValue(subject, var);
		}
	}

	/**
	 * Refreshes first, through the three-argument form.
	 */
	public Vector getAllValuesFor(String subject, String[] variables)
	{

		return getAllValuesFor(subject, variables, true);
	}

	/**
	 * The variables array is not consulted; the result is every value of the section. In both
	 * modes the check flag is also passed as the second argument of IniFile.getAllValues.
	 */
	public Vector getAllValuesFor(String subject, String[] variables, boolean check)
	{

		IniFile ptr = null;
		if (isAgent == true)
		{
			return getAllValuesForAgent(subject, check);
		}

		if (check == true)
		{
			checkForUpdate();
		}

		synchronized (syncString)
		{
			ptr = testsFilePtr;

			return ptr.getAllValues(subject, check);
		}
	}

	/**
	 * Looks up the STOP_EG entry keyed by the entity name and splits it on commas, so java,tomcat
	 * gives [java, tomcat]. StringTokenizer drops empty pieces. The result is null, not an empty
	 * list, when the entry is missing or empty.
	 */
	public ArrayList getJavaProcesses()
	{
		ArrayList procs = null;
		IniFile ptr = null;
		String desc = null;
		if (isAgent == true)
		{
			desc = getValueForAgent("STOP_EG", entity);
		} else
		{
			checkForUpdate();
			synchronized (syncString)
			{
				desc = testsFilePtr.getValue("STOP_EG", entity);
			}
		}
		if (desc != null && desc.length() > 0)
		{
			StringTokenizer st = null;
			procs = new ArrayList();
			st = new StringTokenizer(desc, ",");

			while (st.hasMoreTokens())
			{
				procs.add(st.nextToken());
			}
		}
		return procs;
	}

	/**
	 * MaintenanceUpdateInterval in minutes, returned as given. A missing, empty or unparsable
	 * value gives 6.0.
	 */
	public double getMaintenanceUpdate()
	{
		IniFile ptr = null;
		checkForUpdate();
		String updateIntervalStr = (String) agentSettings.get("MaintenanceUpdateInterval");
		if (updateIntervalStr != null && updateIntervalStr.length() != 0)
		{
			double updateInterval = 6.0;
			try
			{
				updateInterval = Double.parseDouble(updateIntervalStr); // in
																		// minutes
			} catch (Exception e)
			{
				return 6.0; // 6mins
			}
			return updateInterval;
		} else
		{
			return 6.0; // 6mins
		}
	}

	/**
	 * CFTestDelay is taken as milliseconds, with a default of 900000, fifteen minutes. This getter
	 * reads the table without calling checkForUpdate, so it returns whatever the last load
	 * produced.
	 */
	public long getCFTestDelayTime()
	{
		IniFile ptr = null;
		long waitTime = 15 * 60000; // 15 minutes by default
		String str = null;
		str = (String) agentSettings.get("CFTestDelay");
		if (str != null && str.length() > 0)
		{
			try
			{
				waitTime = Long.parseLong(str); // Millie seconds
			} catch (Exception e)
			{
				waitTime = 15 * 60000; // 15 minutes by default
			}
		}
		return waitTime;
	}

	/**
	 * Maps every variable of the component's section to its value. getAllVars and the call below
	 * both refresh the cache, so each per-variable read passes check as false to avoid repeated
	 * stamp comparisons.
	 */
	public Hashtable getTestInputs(String component)
	{
		Hashtable ret = new Hashtable();
		IniFile ptr = null;

		String[] allVariable = getAllVars(component);
		checkForUpdate();
		for (int i = 0; i < allVariable.length; i++)
		{
			ret.put(allVariable[i], getValueFor(component, allVariable[i], false));
		}
		return ret;
	}

	/**
	 * Both stamps come from IniFile static helpers for testsFileName; checkForUpdate compares them
	 * with the stored values.
	 */
	public long lastModified()
	{
		return IniFile.getLastModified(testsFileName);
	}

	public long lastSize()
	{
		return IniFile.getLastSize(testsFileName);
	}

	/**
	 * A cheap unlocked comparison runs first, and only a change takes the lock. Returns true only
	 * to the thread that performed the reload; it returns false when nothing changed or another
	 * thread already reloaded.
	 */
	public boolean checkForUpdate()
	{
		long timeValue = lastModified();
		long sizeValue = lastSize();

		if ((timeValue != lastModifiedTime) || (sizeValue != lastSize))
		{
			synchronized (syncString)
			{
				// This is for if two threads are waiting for this section and
				// one
				// thread completes its update
				timeValue = lastModified();
				sizeValue = lastSize();
				if ((timeValue != lastModifiedTime) || (sizeValue != lastSize))
				{
					// Tables are emptied, the stamps updated and the file re-read, all under
					// syncString, so readers that lock it never see a half-loaded state.
					clearTables();
					lastModifiedTime = timeValue;
					lastSize = sizeValue;
					// The reload follows this instance's mode, not the mode of the instance that
					// loaded first.
					if (isAgent == true)
					{
						initForAgent();
					} else
					{
						initForManager();
					}

					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Defaults to true when ToResetHardwareForESX is missing or empty; any non-empty value other
	 * than true or yes gives false.
	 */
	public boolean isResetHardwareForEsx()
	{
		IniFile ptr = null;
		boolean resetRequired = true;
		checkForUpdate();
		String updateIntervalStr = (String) agentSettings.get("ToResetHardwareForESX");
		if (updateIntervalStr != null && updateIntervalStr.length() != 0)
		{
			if (updateIntervalStr.equalsIgnoreCase("true") || updateIntervalStr.equalsIgnoreCase("yes"))
				resetRequired = true;
			else
				resetRequired = false;
		}
		return resetRequired;
	}

	/**
	 * A missing or empty report_vmserver_without_username gives true, and true or yes gives true.
	 * Any other value, not only false or no, leaves the result false.
	 */
	public boolean isReportVmWithoutUserName()
	{
		IniFile ptr = null;
		boolean reportWithoutUserName = false;
		checkForUpdate();
		String reportWithoutUserNameStr = (String) agentSettings.get("report_vmserver_without_username");
		if (reportWithoutUserNameStr != null && reportWithoutUserNameStr.length() != 0)
		{
			if (reportWithoutUserNameStr.equalsIgnoreCase("true") || reportWithoutUserNameStr.equalsIgnoreCase("yes"))
				reportWithoutUserName = true;
			else if (reportWithoutUserNameStr.equalsIgnoreCase("false") || reportWithoutUserNameStr.equalsIgnoreCase("no"))
				reportWithoutUserName = false;
		} else
			reportWithoutUserName = true;
		return reportWithoutUserName;
	}

	/**
	 * Inverse matching: any non-empty value other than false or no enables the proxy, so on gives
	 * true. A missing value gives false.
	 */
	public boolean isProxyForAllAgentCommunication()
	{
		IniFile ptr = null;
		boolean isProxyEnabled = false;
		checkForUpdate();
		String proxyEnabledStr = (String) agentSettings.get("ProxyForAllAgentCommunication");
		if (proxyEnabledStr != null && proxyEnabledStr.length() != 0)
		{
			if (proxyEnabledStr.equalsIgnoreCase("false") || proxyEnabledStr.equalsIgnoreCase("no"))
				isProxyEnabled = false;
			else
				isProxyEnabled = true;
		}
		return isProxyEnabled;
	}

	/**
	 * InsideviewEnabled defaults to true; a non-empty value other than yes or true disables it.
	 */
	public boolean isInsideViewEnabled()
	{
		IniFile ptr = null;
		boolean enabled = true;
		checkForUpdate();
		String enabledStr = (String) agentSettings.get("InsideviewEnabled");
		if (enabledStr != null && enabledStr.length() != 0)
		{
			if (enabledStr.equalsIgnoreCase("yes") || enabledStr.equalsIgnoreCase("true"))
				enabled = true;
			else
				enabled = false;
		}
		return enabled;
	}

	/**
	 * The key is appName:type:server in OS_PROCESSPATTERN, for example app1:web:srv1. Returns null
	 * when no entry exists.
	 */
	public String getProcessPattern(String appName, String type, String server)
	{
		IniFile ptr = null;
		if (isAgent == true)
		{
			return (getValueForAgent("OS_PROCESSPATTERN", (appName + ":" + type + ":" + server)));
		}

		checkForUpdate();
		synchronized (syncString)
		{
			return (testsFilePtr.getValue("OS_PROCESSPATTERN", (appName + ":" + type + ":" + server)));
		}
	}

	/**
	 * Collects the distinct patterns of every OS_PROCESSPATTERN key ending in :appName:app and
	 * joins them with the TEST_INFO_DELIMITER set for app in eg_specs.ini, or with | when none is
	 * set. For example, with appName web and app iis, keys a:web:iis and b:web:iis holding p1 and
	 * p2 give p1|p2. No match gives an empty string, and a section with no variables gives null.
	 */
	public String getProcessPattern(String appName, String app)
	{
		checkForUpdate();
		IniFile eg_specs;
		ArrayList filters = new ArrayList();
		String delim = "|";
		String ret = "";
		String pattern = null;
		String[] subjects = null;
		String temp = null;
		int len = 0;
		EgConfigInfo ptr = new EgConfigInfo(entity);
		synchronized (syncString)
		{
			subjects = testsFilePtr.getVariables("OS_PROCESSPATTERN");
		}
		if (subjects == null)
			return null;
		// The leading colon ties a match to whole key parts, so appName web matches x:web:iis but
		// not x:myweb:iis.
		temp = ":" + appName + ":" + app;
		len = subjects.length;
		for (int i = 0; i < len; ++i)
		{
			if (subjects[i].endsWith(temp))
			{
				synchronized (syncString)
				{
					pattern = testsFilePtr.getValue("OS_PROCESSPATTERN", subjects[i]);
				}
				// Duplicates are dropped, so two servers sharing a pattern contribute it once, in
				// first-seen order.
				if (!filters.contains(pattern))
				{
					filters.add(pattern);
				}
			}
		}
		// The delimiter file is opened from the manager config directory on every call.
		eg_specs = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_specs.ini");
		delim = eg_specs.getValue("TEST_INFO_DELIMITER", app);
		if (delim == null || delim.length() == 0)
			delim = "|";
		// The first pattern starts the result, and each later one is prefixed by the delimiter.
		for (int i = 0; i < filters.size(); i++)
		{
			pattern = (String) filters.get(i);
			if (i == 0)
			{
				ret = pattern;
				continue;
			}
			ret = ret + delim + pattern;
		}
		return ret;
	}

	/**
	 * Names of every TEST_DEFINITIONS variable, in Hashtable key order, which is unspecified.
	 * Returns null, not an empty array, when the section is empty.
	 */
	public String[] getAllTests()
	{
		checkForUpdate();
		String[] allTests = null;
		Set keys = testDefinitions.keySet();
		if (keys != null && keys.size() > 0)
		{
			allTests = new String[keys.size()];
			Iterator it = keys.iterator();
			int cnt = 0;
			while (it.hasNext())
			{
				allTests[cnt] = (String) it.next();
				cnt++;
			}
		}
		return allTests;
	}

	/**
	 * Same as getAllTests, over the TEST_MAPPING table.
	 */
	public String[] getAllSmartTests()
	{
		checkForUpdate();
		String[] allTests = null;
		Set keys = testMappings.keySet();
		if (keys != null && keys.size() > 0)
		{
			allTests = new String[keys.size()];
			Iterator it = keys.iterator();
			int cnt = 0;
			while (it.hasNext())
			{
				allTests[cnt] = (String) it.next();
				cnt++;
			}
		}
		return allTests;
	}

	/**
	 * The tester assigned to the test in TEST_DEFINITIONS, or null when the test is not listed.
	 */
	public String getTesterForTest(String testName)
	{
		checkForUpdate();
		return ((String) testDefinitions.get(testName));
	}

	/**
	 * True only for true or yes, ignoring case; any other value, or no entry, gives false.
	 */
	public boolean getIntersectingThresholds()
	{
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("IntersectingThresholds");
		if (thisSetting != null && thisSetting.length() != 0)
		{ // this option is enabled then return true
			if (thisSetting.equalsIgnoreCase("true") || thisSetting.equalsIgnoreCase("yes"))
			{
				return true;
			} else
			{ // means option is there with value false
				return false;
			}
		} else
		{ // means no entry
			return false;
		}
	}

	/**
	 * Same true-or-yes rule as getIntersectingThresholds, for PreciseWindow.
	 */
	public boolean getPreciseWindow()
	{
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("PreciseWindow");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			// this option is enabled then return true else false
			if (thisSetting.equalsIgnoreCase("yes") || thisSetting.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		} else
			// means no entry
			return false;

	}

	/**
	 * Empty mapped values are reported as null, just like missing ones, so callers need only a
	 * null check.
	 */
	public String getSmartTest(String testName)
	{
		String tmp = null;
		checkForUpdate();
		if (testMappings != null && testMappings.size() > 0)
		{
			tmp = (String) testMappings.get(testName);
		}
		if (tmp == null || tmp.length() == 0)
		{
			return null;
		} else
		{
			return tmp;
		}
	}

	/**
	 * InsideViewDebugs uses the usual rule: true or yes, ignoring case, gives true, and anything
	 * else or no entry gives false.
	 */
	public boolean getInsideViewDebugs()
	{
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("InsideViewDebugs");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			if (thisSetting.equalsIgnoreCase("true") || thisSetting.equalsIgnoreCase("yes"))
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * Same true-or-yes rule, for VCClusterReservation.
	 */
	public boolean getVCClusterReservations()
	{
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("VCClusterReservation");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			if (thisSetting.equalsIgnoreCase("true") || thisSetting.equalsIgnoreCase("yes"))
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * Same true-or-yes rule, for NetworkCorrelation.
	 */
	public boolean getNetworkCorrelation()
	{
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("NetworkCorrelation");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			if (thisSetting.equalsIgnoreCase("true") || thisSetting.equalsIgnoreCase("yes"))
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * Same true-or-yes rule, for SpaceInDescriptor.
	 */
	public boolean getSpaceInDescriptor()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("SpaceInDescriptor");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			if (thisSetting.equalsIgnoreCase("true") || thisSetting.equalsIgnoreCase("yes"))
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * Same true-or-yes rule, for RunNbtTest.
	 */
	public boolean getRunNbtTest()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("RunNbtTest");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			if (thisSetting.equalsIgnoreCase("true") || thisSetting.equalsIgnoreCase("yes"))
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * returns the DD upload Period
	 */

	public long getDataUploadPeriod()
	{
		// DataUploadPeriod as given; a missing, empty or unparsable value gives 2000.
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("DataUploadPeriod");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			long value = 2000;
			try
			{
				value = Long.parseLong(thisSetting);
			} catch (Exception e)
			{
				value = 2000;
			}
			return value;
		} else
			return 2000;
	}

	/**
	 * returns the Max line Count that needs to be reported
	 */

	public long getMaxLineCount()
	{
		// MaxLineCount as given; a missing, empty or unparsable value gives 3000.
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("MaxLineCount");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			long value = 3000;
			try
			{
				value = Long.parseLong(thisSetting);
			} catch (Exception e)
			{
				value = 3000;
			}
			return value;
		} else
			return 3000;
	}

	/**
	 * returns the Max line size that needs to be reported
	 */

	public long getDDMaxLineSize()
	{
		// DDMaxLineSize as given, with a default of 1000000 for missing or unparsable values.
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("DDMaxLineSize");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			long value = 1000000;
			try
			{
				value = Long.parseLong(thisSetting);
			} catch (Exception e)
			{
				value = 1000000;
			}
			return value;
		} else
			return 1000000;
	}

	/**
	 * returns number of connections to maintain in the VMConn pool
	 */

	public long getMaxConnsForVmConnPool()
	{
		// MaxConnsForVmConnPool as given, with a default of 20.
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("MaxConnsForVmConnPool");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			long value = 20;
			try
			{
				value = Long.parseLong(thisSetting);
			} catch (Exception e)
			{
				value = 20;
			}
			return value;
		} else
			return 20;
	}

	/**
	 * returns number of concurrent connections to maintain in the VMConn pool
	 */

	public long getMaxConcurrentConnsForVmConnPool()
	{
		// MaxConcurrentConnsForVmConnPool with a default of 0, so callers cannot tell a missing
		// setting from an explicit 0.
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("MaxConcurrentConnsForVmConnPool");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			long value = 0;
			try
			{
				value = Long.parseLong(thisSetting);
			} catch (Exception e)
			{
				value = 0;
			}
			return value;
		} else
			return 0;
	}

	/*
	 * below method is to get the default Max DD length for any thresholded node
	 */
	public long getMaxDDLength()
	{
		// MaxDDLength with a default of 200000. This is the general value; getMaxDDUploadLength
		// looks up per-test values in MAX_DD_UPLOAD_LENGTH instead.
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("MaxDDLength");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			long value = 200000;
			try
			{
				value = Long.parseLong(thisSetting);
			} catch (Exception e)
			{
				value = 200000;
			}
			return value;
		} else
			return 200000;

	}

	/**
	 * MaxConfigTestLength is in megabytes and is returned in bytes, so 5, the default, gives
	 * 5242880. The product is formed in int arithmetic before it is widened to long, so only
	 * settings below 2048 convert exactly.
	 */
	public long getMaxConfigTestLength()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("MaxConfigTestLength");
		if (thisSetting == null || thisSetting.length() == 0)
		{
			thisSetting = "5";
		}
		long value = 1024 * 1024 * 5; // setting is in MB, value in bytes
		try
		{
			value = Integer.parseInt(thisSetting) * 1024 * 1024;
		} catch (Exception e)
		{
			value = 1024 * 1024 * 5;
		}
		return value;
	}

	/**
	 * MaxConfigTestTimeout in minutes; a missing, empty or unparsable value gives 5.
	 */
	public int getMaxConfigTestTimeout()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("MaxConfigTestTimeout");
		if (thisSetting == null || thisSetting.length() == 0)
		{
			thisSetting = "5";
		}
		int value = 5; // in Min
		try
		{
			value = Integer.parseInt(thisSetting);
		} catch (Exception e)
		{
			value = 5;
		}
		return value;
	}

	/**
	 * KnownFileTypes split on commas, with each entry trimmed, so log, txt gives [log, txt].
	 * myTokenizer keeps empty pieces, so log,,txt puts an empty string in the middle. Returns null
	 * when the setting is missing.
	 */
	public String[] getKnownTypes()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("KnownFileTypes");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			ArrayList types = myTokenizer(thisSetting, ',');
			String[] tmp = new String[types.size()];
			for (int i = 0; i < tmp.length; i++)
			{
				tmp[i] = ((String) types.get(i)).trim();
			}
			return tmp;
		} else
			return null;
	}

	/**
	 * True when Normal_frequency and Bad_frequency are both set and at least one is not 0. So 0
	 * and 5 give true, 0 and 0 give false, and a missing Bad_frequency gives false whatever
	 * Normal_frequency holds. The test compares strings, so 00 counts as non-zero.
	 */
	public boolean isFrequencySet()
	{
		checkForUpdate();
		String defaultFrequency = normalFrequency;
		// This local shadows the static field of the same name, so the class name is needed to
		// reach the field.
		String badFrequency = EgTesterInfo.badFrequency;
		if (defaultFrequency != null && !defaultFrequency.equals(""))
		{
			// means frequency is set;
			if (badFrequency != null && !badFrequency.equals(""))
			{
				if (!defaultFrequency.equals("0"))
				{
					return true;
				} else
				{
					if (!badFrequency.equals("0"))
					{
						return true;
					} else
					{
						return false;
					}
				}
			} else
			{
				return false;
			}
		} else
		{
			return false;
		}
	}

	/**
	 * MaxTestThreads, with a default of 1 for missing or unparsable values.
	 */
	public int getTestThreads()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("MaxTestThreads");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			int value = 1; // for applications which has less number of process
							// reporting thread
			try
			{
				value = Integer.parseInt(thisSetting);
			} catch (Exception e)
			{
				value = 1;
			}
			return value;
		} else
			return 1;
	}

	/**
	 * Timeout in minutes, with a default of 10.
	 */
	public int getTimeout()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("Timeout");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			int value = 10; // default timeout is 10 minutes
			try
			{
				value = Integer.parseInt(thisSetting);
			} catch (Exception e)
			{
				value = 10;
			}
			return value;
		} else
			return 10;
	}

	/**
	 * MaxRemoteTestThreads, with a default of 1.
	 */
	public int getRemoteTestThreads()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("MaxRemoteTestThreads");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			int value = 1; // for applications which has less number of process
							// reporting thread
			try
			{
				value = Integer.parseInt(thisSetting);
			} catch (Exception e)
			{
				value = 1;
			}
			return value;
		} else
			return 1;
	}

	/**
	 * WinpcapRestart as a double, with a default of 0.
	 */
	public double getWinpcapRestart()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("WinpcapRestart");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			double value = 0;
			try
			{
				value = Double.parseDouble(thisSetting);
			} catch (Exception e)
			{
				value = 0;
			}
			return value;
		} else
			return 0;
	}

	/**
	 * NbtReDisc, with a default of 3.
	 */
	public int getNBTReDisc()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("NbtReDisc");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			int value = 3;
			try
			{
				value = Integer.parseInt(thisSetting);
			} catch (Exception e)
			{
				value = 3;
			}
			return value;
		} else
			return 3;
	}

	/**
	 * RemoteTestTimeout, with a default of 10.
	 */
	public int getRemoteTimeout()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("RemoteTestTimeout");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			int value = 10; // default timeout is 10 minutes
			try
			{
				value = Integer.parseInt(thisSetting);
			} catch (Exception e)
			{
				value = 10;
			}
			return value;
		} else
			return 10;
	}

	/**
	 * MaxWaitTimeForNetworkTestDD as given; an unparsable value also gives 2.
	 */
	public int getNetworkDDWaitTime()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("MaxWaitTimeForNetworkTestDD");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			// if not set default is 2 secs
			int value = 2;
			try
			{
				value = Integer.parseInt(thisSetting);
			} catch (Exception e)
			{
				value = 2;
			}
			return value;
		} else
			return 2;
	}

	/**
	 * MaxHopsForNetworkTestDD as given; an unparsable value also gives 30.
	 */
	public int getNetworkDDHops()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("MaxHopsForNetworkTestDD");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			// if not set default is 30
			int value = 30;
			try
			{
				value = Integer.parseInt(thisSetting);
			} catch (Exception e)
			{
				value = 30;
			}
			return value;
		} else
			return 30;
	}

	/**
	 * DD_separator1 is returned untrimmed; a missing or empty value gives a semicolon.
	 */
	public String getDDSeparator1()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("DD_separator1");
		if (thisSetting != null && thisSetting.length() != 0)
			return thisSetting;
		else
			return ";";
	}

	/**
	 * DD_separator2 is returned untrimmed; a missing or empty value gives |.
	 */
	public String getDDSeparator2()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("DD_separator2");
		if (thisSetting != null && thisSetting.length() != 0)
			return thisSetting;
		else
			return "|";
	}

	/**
	 * Reads THRESHOLD_TESTS TestName from the file named by EgConfigInfo.getTestsFile for the
	 * entity. The file is opened fresh on each call rather than read from the cached tables. The
	 * value is split on commas with entries trimmed, so A, B gives [A, B]; a missing value gives
	 * an empty list.
	 */
	public ArrayList getThresholdTests()
	{
		ArrayList tests = new ArrayList();
		EgConfigInfo eci = new EgConfigInfo(entity);
		IniFile ptr = new IniFile(eci.getTestsFile(entity));

		String testsString = ptr.getValue(THRESHOLD_TESTS, "TestName");
		if (testsString != null && testsString.length() != 0)
		{
			ArrayList temp = myTokenizer(testsString, ',');
			int len = temp.size();
			if (len > 0)
			{
				for (int i = 0; i < len; i++)
				{
					tests.add((String) temp.get(i));
				}
			}
		}
		return tests;
	}

	/**
	 * Lists the TREND_TESTS variables whose value is no, ignoring case, without duplicates. Names
	 * and values are paired by position, which relies on getAllValues returning values in the same
	 * order that getVariables returns names.
	 */
	public ArrayList getDisabledTrendTests()
	{
		ArrayList tests = new ArrayList();
		String[] names = null;
		checkForUpdate();
		synchronized (syncString)
		{
			names = testsFilePtr.getVariables("TREND_TESTS");
		}
		if (names == null)
			return tests;

		String value = new String();
		Vector Values = null;
		synchronized (syncString)
		{
			Values = testsFilePtr.getAllValues("TREND_TESTS");
		}
		for (int i = 0; i < names.length; i++)
		{
			value = (String) Values.get(i);
			if (value != null && value.equalsIgnoreCase("no") && !tests.contains(names[i]))
			{
				tests.add(names[i]);
			}
		}
		return tests;
	}

	/*
	 * Method to get the capacity planning tests for which capacity planning
	 * gets enabled
	 */
	public ArrayList getEnabledCapacityTests()
	{
		// Same positional pairing as getDisabledTrendTests, over CAPACITY_TESTS, keeping the names
		// whose value is yes. This method reads testsFilePtr without calling checkForUpdate first.
		ArrayList tests = new ArrayList();
		String[] names = null;
		synchronized (syncString)
		{
			names = testsFilePtr.getVariables("CAPACITY_TESTS");
		}
		if (names == null)
			return tests;

		String value = new String();
		Vector Values = null;
		synchronized (syncString)
		{
			Values = testsFilePtr.getAllValues("CAPACITY_TESTS");
		}
		for (int i = 0; i < names.length; i++)
		{
			value = (String) Values.get(i);
			if (value != null && value.equalsIgnoreCase("Yes") && !tests.contains(names[i]))
			{
				tests.add(names[i]);
			}
		}
		return tests;
	}

	/**
	 * The CAPACITY_PLANNING_PERCENTILE entry for the test, read without a refresh. An empty value
	 * is reported as null.
	 */
	public String getCustomPercentileName(String testName)
	{
		String perName = null;
		synchronized (syncString)
		{
			perName = testsFilePtr.getValue("CAPACITY_PLANNING_PERCENTILE", testName);
		}
		if (perName == null || perName.length() <= 0)
			return null;
		else
			return perName;
	}

	/*
	 * DBCC UPDATE USAGE timeout .
	 */

	public double getDbccupdateinterval()
	{
		// DBCCUpdateUsage in minutes, after trimming. A missing or empty value gives -1. An
		// unparsable value prints its stack trace and also leaves -1.
		checkForUpdate();
		String dbcctimeinterval = (String) agentSettings.get("DBCCUpdateUsage");
		double dbccRepeatTime = -1;

		if (dbcctimeinterval != null && dbcctimeinterval.length() != 0)
		{
			try
			{
				dbccRepeatTime = Double.parseDouble(dbcctimeinterval.trim());

			} catch (Exception e)
			{
				e.printStackTrace();
			}

			return dbccRepeatTime; // in mins
		} else
		{
			return -1;
		}
	}

	/*
	 * Context processes refresh rate
	 */
	public long getCtxProcsRefreshRate()
	{
		// CtxProcsRefresh in seconds, returned in milliseconds, so 45 gives 45000. The default is
		// 30000; on a parse failure the stack trace is printed and the default is kept.
		long refreshRate = 30 * 1000L; // in milli seconds
		checkForUpdate();

		String refreshStr = (String) agentSettings.get("CtxProcsRefresh");
		if (refreshStr != null && refreshStr.length() != 0)
		{
			try
			{
				refreshRate = Long.parseLong(refreshStr.trim()) * 1000L; // Convert
																			// secs
																			// to
																			// milli
																			// secs
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return refreshRate;
	}

	public long getProcessInfoRefreshRate()
	{

		// Same conversion as getCtxProcsRefreshRate, for ProcessInfoRefresh.
		long refreshRate = 30 * 1000L; // in milli seconds
		checkForUpdate();

		String refreshStr = (String) agentSettings.get("ProcessInfoRefresh");
		if (refreshStr != null && refreshStr.length() != 0)
		{
			try
			{
				refreshRate = Long.parseLong(refreshStr.trim()) * 1000L; // Convert
																			// secs
																			// to
																			// milli
																			// secs
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return refreshRate;
	}

	public double getMaxSleep()
	{

		// MaxSleep, trimmed and parsed as a double; a missing or unparsable value leaves -1.
		double maxSleeptime = -1;
		checkForUpdate();

		String maxSleep = (String) agentSettings.get("MaxSleep");
		if (maxSleep != null && maxSleep.length() != 0)
		{
			try
			{
				maxSleeptime = Double.parseDouble(maxSleep.trim());
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		} 
		return maxSleeptime;

	}

	public long getMaxBurst()
	{
		// AgentMaxBurst: a missing, empty, negative or unparsable value ends as 50. An unparsable
		// value ends there because it leaves -1, which fails the check below; 0 is kept.
		long maxBurstLimit = -1;
		checkForUpdate();
		String maxBurst = (String) agentSettings.get("AgentMaxBurst");
		if (maxBurst != null && maxBurst.length() != 0)
		{
			try
			{
				maxBurstLimit = Long.parseLong(maxBurst.trim());
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			if (maxBurstLimit < 0)
			{
				maxBurstLimit = 50;
			}

		} else
		{
			maxBurstLimit = 50;
		}
		return maxBurstLimit;
	}

	public long getMgrUploadSetting()
	{
		// MgrUploadSetting, trimmed, with a default of 4; a parse failure prints its stack trace.
		long mgrUploadSetting = 4;
		checkForUpdate();

		String mgrUploadSettingStr = (String) agentSettings.get("MgrUploadSetting");
		if (mgrUploadSettingStr != null && mgrUploadSettingStr.length() != 0)
		{
			try
			{
				mgrUploadSetting = Long.parseLong(mgrUploadSettingStr.trim());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return mgrUploadSetting;
	}

	public long getNetstatCacheTime()
	{
		// NetstatCacheTime as given, with no unit conversion and a default of 10.
		long refreshRate = 10;
		checkForUpdate();

		String refreshStr = (String) agentSettings.get("NetstatCacheTime");
		if (refreshStr != null && refreshStr.length() != 0)
		{
			try
			{
				refreshRate = Long.parseLong(refreshStr.trim());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return refreshRate;
	}

	public long getHostAvailableCachePeriod()
	{
		// HostAvailableCachePeriod in seconds, returned in milliseconds, with a default of 30000.
		long refreshRate = 30 * 1000L; // in milli seconds
		checkForUpdate();

		String refreshStr = (String) agentSettings.get("HostAvailableCachePeriod");
		if (refreshStr != null && refreshStr.length() != 0)
		{
			try
			{
				refreshRate = Long.parseLong(refreshStr.trim()) * 1000L; // Convert
																			// secs
																			// to
																			// milli
																			// secs
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return refreshRate;
	}

	/**
	 * Accepts yes, true or y after trimming; anything else, or no entry, gives false.
	 */
	public boolean FindCtxXpUser()
	{
		boolean xpUserExists = false;
		checkForUpdate();
		String xpUser = (String) agentSettings.get("FindCtxXpUser");
		if (xpUser != null && xpUser.length() != 0)
		{
			xpUser = xpUser.trim();
			if (xpUser.equalsIgnoreCase("yes") || xpUser.equalsIgnoreCase("true") || xpUser.equalsIgnoreCase("y"))
			{
				xpUserExists = true;
			}

		}
		return xpUserExists;
	}

	/**
	 * Same yes, true or y rule, for FindTermUser.
	 */
	public boolean FindTermUser()
	{
		boolean termUser = false;
		checkForUpdate();
		String xpUser = (String) agentSettings.get("FindTermUser");
		if (xpUser != null && xpUser.length() != 0)
		{
			xpUser = xpUser.trim();
			if (xpUser.equalsIgnoreCase("yes") || xpUser.equalsIgnoreCase("true") || xpUser.equalsIgnoreCase("y"))
			{
				termUser = true;
			}

		}
		return termUser;
	}

	/**
	 * UseRandom defaults to true; a non-empty value other than yes, true or y turns it off.
	 */
	public boolean useRandom()
	{
		boolean use = true;
		checkForUpdate();
		String useStr = (String) agentSettings.get("UseRandom");
		if (useStr != null && useStr.length() != 0)
		{
			useStr = useStr.trim();
			if (useStr.equalsIgnoreCase("yes") || useStr.equalsIgnoreCase("true") || useStr.equalsIgnoreCase("y"))
			{
				use = true;
			} else
			{
				use = false;
			}
		}
		return use;
	}

	/**
	 * DivideNumProcessors is true only for yes, true or y, and false by default.
	 */
	public boolean divideNumProcessors()
	{

		boolean divide = false;
		checkForUpdate();
		String divideStr = (String) agentSettings.get("DivideNumProcessors");
		if (divideStr != null && divideStr.length() != 0)
		{
			divideStr = divideStr.trim();
			if (divideStr.equalsIgnoreCase("yes") || divideStr.equalsIgnoreCase("true") || divideStr.equalsIgnoreCase("y"))
			{
				divide = true;
			}
		}

		return divide;
	}

	/**
	 * CapCpu100 defaults to true; a non-empty value other than yes, true or y gives false.
	 */
	public boolean capCpu100()
	{
		boolean capCpu = true;
		checkForUpdate();
		String capCpuStr = (String) agentSettings.get("CapCpu100");
		if (capCpuStr != null && capCpuStr.length() != 0)
		{
			capCpuStr = capCpuStr.trim();
			if (capCpuStr.equalsIgnoreCase("yes") || capCpuStr.equalsIgnoreCase("true") || capCpuStr.equalsIgnoreCase("y"))
			{
				capCpu = true;
			} else
			{
				capCpu = false;
			}
		}

		return capCpu;
	}

	/**
	 * DDb4Measure defaults to true, with the same yes, true or y rule.
	 */
	public boolean isDDb4Measure()
	{
		boolean DD4Measure = true;
		checkForUpdate();
		String DD4MeasureStr = (String) agentSettings.get("DDb4Measure");
		if (DD4MeasureStr != null && DD4MeasureStr.length() != 0)
		{
			DD4MeasureStr = DD4MeasureStr.trim();
			if (DD4MeasureStr.equalsIgnoreCase("yes") || DD4MeasureStr.equalsIgnoreCase("true") || DD4MeasureStr.equalsIgnoreCase("y"))
			{
				DD4Measure = true;
			} else
			{
				DD4Measure = false;
			}
		}

		return DD4Measure;
	}

	/**
	 * MeasureTimeOutForDD in minutes, multiplied by EgConfigInfo.msecPerMin. The default is ten
	 * times that unit, and an unparsable value also falls back to it.
	 */
	public long getMeasureTimeOutForDD()
	{
		// time in ms
		long waitTime = 10 * EgConfigInfo.msecPerMin;
		checkForUpdate();

		String time = (String) agentSettings.get("MeasureTimeOutForDD");
		try
		{
			if (time != null && time.length() != 0)
			{
				waitTime = Long.parseLong(time);
				// Convert into millie sec
				waitTime = waitTime * EgConfigInfo.msecPerMin;
			}
		} catch (Exception e)
		{
			waitTime = 10 * EgConfigInfo.msecPerMin;
		}
		return waitTime;
	}

	/**
	 * RemoteDetailed accepts yes, true or y after trimming. isRemoteDDEnabled reads the same key
	 * but does not accept y, so the two disagree on a value of y.
	 */
	public boolean getRemoteDetailed()
	{
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("RemoteDetailed");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			boolean flag = false;
			if ((thisSetting.trim()).equalsIgnoreCase("yes") || (thisSetting.trim()).equalsIgnoreCase("true") || (thisSetting.trim()).equalsIgnoreCase("y"))
				flag = true;
			else
				flag = false;
			return flag;
		} else
		{
			return false;
		}
	}

	/**
	 * Starts from the comma-split NoThresholdTests setting, then appends each THRESHOLD_TESTS
	 * variable other than TestName whose value is no or false and is not yet listed. For example,
	 * setting A,B with C=no and D=yes gives [A, B, C]. When NoThresholdTests is missing the result
	 * is empty, even if THRESHOLD_TESTS marks some tests as no.
	 */
	public ArrayList getNoThresholdTests()
	{
		ArrayList tests = new ArrayList();
		checkForUpdate();
		String testStr = (String) agentSettings.get("NoThresholdTests");
		if (testStr != null && testStr.length() != 0)
		{
			ArrayList doNotThreshold = myTokenizer(testStr.trim(), ',');
			if (thresholdTests != null && thresholdTests.size() > 0)
			{
				Set keys = thresholdTests.keySet();
				Iterator it = keys.iterator();
				String name = null;
				String value = null;
				while (it.hasNext())
				{
					name = (String) it.next();
					if (name.equals("TestName"))
					{
						continue;
					} else
					{
						value = (String) thresholdTests.get(name);
						if (value.equalsIgnoreCase("no") || value.equalsIgnoreCase("false"))
						{
							if (!doNotThreshold.contains(name))
							{
								doNotThreshold.add(name);
							}
						}
					}
				}
			}
			return doNotThreshold;
		} else
			return tests;

	}

	/**
	 * Variable names of ORA_ALERTS in the order returned by the file; an empty list when there are
	 * none.
	 */
	public ArrayList getOraAlertTypes()
	{
		ArrayList alertTypes = new ArrayList();
		String[] oraAlerts = null;
		IniFile ptr = null;
		if (isAgent == true)
		{
			oraAlerts = getVariablesForAgent("ORA_ALERTS");
		} else
		{
			checkForUpdate();
			synchronized (syncString)
			{
				ptr = testsFilePtr;
				oraAlerts = ptr.getVariables("ORA_ALERTS");
			}
		}

		if (oraAlerts == null || oraAlerts.length == 0)
		{
			return alertTypes;
		}
		for (int i = 0; i < oraAlerts.length; i++)
		{
			alertTypes.add(oraAlerts[i]);
		}
		return alertTypes;
	}

	/**
	 * flag to check whether the data to be uploaded for Remote Exec tests for
	 * Unix Type at one go or in multiple parts
	 */
	public boolean getMultiUploadForExtRem()
	{
		// MultiUploadForExtRem accepts Yes, true or y after trimming, and defaults to false.
		checkForUpdate();
		boolean multiupld = false;
		String MultiUpload = (String) agentSettings.get("MultiUploadForExtRem");
		if (MultiUpload != null && MultiUpload.length() != 0)
		{
			MultiUpload = MultiUpload.trim();
			if (MultiUpload.equalsIgnoreCase("Yes") || MultiUpload.equalsIgnoreCase("true") || MultiUpload.equalsIgnoreCase("y"))
				multiupld = true;
		}

		return multiupld;

	}

	/**
	 * flag to check whether the data to be uploaded for Internal Type at one go
	 * or in multiple parts
	 */
	public boolean getMultiUploadForInternal()
	{
		// Same rule as getMultiUploadForExtRem, for MultiUploadForInternal.
		checkForUpdate();
		boolean multiupld = false;
		String MultiUpload = (String) agentSettings.get("MultiUploadForInternal");
		if (MultiUpload != null && MultiUpload.length() != 0)
		{
			MultiUpload = MultiUpload.trim();
			if (MultiUpload.equalsIgnoreCase("Yes") || MultiUpload.equalsIgnoreCase("true") || MultiUpload.equalsIgnoreCase("y"))
				multiupld = true;
		}
		return multiupld;

	}

	/* method to check which encryption method to use; crypt mode 1 is AES, 0 the default */
	public boolean getEncryptUsingAES()
	{
		// Besides returning the flag, every call sets the EgCrypt crypt mode to match, including
		// mode 0 when the setting is missing. Reading this setting therefore changes EgCrypt's
		// static state.
		checkForUpdate();
		boolean encryptMethod = false;
		String encryptMethodStr = (String) agentSettings.get("EncryptUsingAES");
		if (encryptMethodStr != null && encryptMethodStr.length() != 0)
		{
			encryptMethodStr = encryptMethodStr.trim();
			if (encryptMethodStr.equalsIgnoreCase("Yes") || encryptMethodStr.equalsIgnoreCase("true") || encryptMethodStr.equalsIgnoreCase("y"))
			{
				encryptMethod = true;
				EgCrypt.setCryptMode(1);
			} else
			{
				EgCrypt.setCryptMode(0);
			}
		} else
		{
			EgCrypt.setCryptMode(0);
		}
		return encryptMethod;
	}

	// Method to get winpcap tests
	public ArrayList getWinpcapTests()
	{
		// WinpcapTests split on commas with entries trimmed; an empty list when the setting is
		// missing.
		checkForUpdate();
		ArrayList winpcapTests;
		String strValue = (String) agentSettings.get("WinpcapTests");
		if (strValue == null || strValue.length() == 0)
		{
			winpcapTests = new ArrayList();
			return winpcapTests;
		} else
		{
			winpcapTests = myTokenizer(strValue.trim(), ',');
			return winpcapTests;
		}
	}

	// method to get the field size for config test parameters
	public int getConfigTestFieldSize(String testName)
	{
		// Reads the CONFIG_TEST_FIELD_SIZE entry for the test and falls back to its Default entry
		// when that is blank. A value that does not parse, including null when neither entry
		// exists, gives 128. Values are not trimmed, so 64 with a trailing space also falls back.
		String fieldSize = null;
		checkForUpdate();
		int retValue = -1;
		synchronized (syncString)
		{
			fieldSize = testsFilePtr.getValue("CONFIG_TEST_FIELD_SIZE", testName);
			if (fieldSize == null || fieldSize.trim().length() == 0)
			{
				fieldSize = testsFilePtr.getValue("CONFIG_TEST_FIELD_SIZE", "Default");
			}
		}
		try
		{
			retValue = Integer.parseInt(fieldSize);
		} catch (NumberFormatException nfe)
		{
			retValue = 128;
		}
		return retValue;
	}

	/**
	 * Returns one name=value string per DESKTOP_TESTS variable, paired by position. When a host
	 * name is given, every <host-name> marker is replaced with it, so variable T:1,300 with value
	 * ping <host-name> and host h1 gives T:1,300=ping h1. Returns null when the section is empty
	 * or its values are missing.
	 */
	public String[] getDesktopAgentTests(String egHostName)
	{
		IniFile tmpFp = null;
		String[] tmpEspTestVars = null;
		Vector vars = null;
		// true when no host name is given, so no replacement is done
		boolean doReplace = false;

		if ((egHostName == null) || (egHostName.length() == 0))
		{
			doReplace = true;
		}

		// Agent mode reads both lists from one freshly opened file, so names and values come from
		// the same snapshot.
		if (isAgent == true)
		{
			tmpFp = new IniFile(testsFileName);
			tmpEspTestVars = tmpFp.getVariables("DESKTOP_TESTS");
			vars = tmpFp.getAllValues("DESKTOP_TESTS");
			tmpFp = null;
		} else
		{
			checkForUpdate();

			synchronized (syncString)
			{
				tmpFp = testsFilePtr;
				tmpEspTestVars = tmpFp.getVariables("DESKTOP_TESTS");
				vars = tmpFp.getAllValues("DESKTOP_TESTS");
			}
		}

		if ((tmpEspTestVars == null) || (tmpEspTestVars.length == 0) || (vars == null))
			return null;

		String needReplaceStr = "<host-name>";
		String needValue = null;
		int size = tmpEspTestVars.length;
		String ret[] = new String[size];

		for (int i = 0; i < tmpEspTestVars.length; i++)
		{
			needValue = (String) vars.get(i);
			StringBuffer tmp = new StringBuffer(512);
			synchronized (tmp)
			{
				tmp.append(tmpEspTestVars[i]);
				tmp.append("=");
				tmp.append(needValue);
				if (doReplace == false)
				{
					int index = -1;
					String str = tmp.toString();
					int st = 0;
					// Each pass rescans the rebuilt string starting one past the last match, so
					// the search moves forward.
					while ((index = str.indexOf(needReplaceStr, st)) >= 0)
					{
						tmp = tmp.replace(index, (index + needReplaceStr.length()), egHostName);
						st = index + 1;
						str = tmp.toString();
					}
				}
			}
			ret[i] = tmp.toString();
		}
		return ret;
	}

	/**
	 * Test names are the part of each DESKTOP_TESTS variable before its first colon, so T1:1,300
	 * gives T1. Variables without a colon are skipped. Returns null when the section is empty.
	 */
	public ArrayList getDesktopAgentTestNames()
	{
		IniFile tmpFp = null;
		String[] tmpEspTestVars = null;
		if (isAgent == true)
		{
			tmpEspTestVars = getVariablesForAgent("DESKTOP_TESTS");
		} else
		{
			checkForUpdate();

			synchronized (syncString)
			{
				tmpFp = testsFilePtr;
				tmpEspTestVars = tmpFp.getVariables("DESKTOP_TESTS");
			}
		}

		if ((tmpEspTestVars == null) || (tmpEspTestVars.length == 0))
			return null;

		ArrayList ret = new ArrayList();
		String tmpStr;
		int nameNofrequency;

		/* get all the test names */
		for (int i = 0; i < tmpEspTestVars.length; i++)
		{
			tmpStr = tmpEspTestVars[i].trim();
			nameNofrequency = tmpStr.indexOf(":");
			if (nameNofrequency >= 0)
				ret.add(tmpStr.substring(0, nameNofrequency));
		}

		return ret;
	}

	/*
	 * gives all the desktop tests and that individual test frequency.
	 * 
	 * @return :null in case of no detktop tests ,<br> otherwise a Hashtable
	 * with test name as key nd its freqency as value.
	 */
	public Hashtable getDesktopTestFrequencies()
	{
		// The name is the text before the first colon and the frequency is the text after the last
		// comma, so T1:a,b,600 maps T1 to 600. A non-numeric frequency maps to 300, and a variable
		// with no colon or no comma is left out. Returns null when the section is empty.
		IniFile tmpFp = null;
		String[] tmpEspTestVars = null;
		if (isAgent == true)
		{
			tmpEspTestVars = getVariablesForAgent("DESKTOP_TESTS");
		} else
		{
			checkForUpdate();

			synchronized (syncString)
			{
				tmpFp = testsFilePtr;
				tmpEspTestVars = tmpFp.getVariables("DESKTOP_TESTS");
			}
		}
		if ((tmpEspTestVars == null) || (tmpEspTestVars.length == 0))
			return null;

		Hashtable ret = new Hashtable();
		int colon_place = -1;
		int comma_place = -1;
		String desk_test_name = "";
		String tmp_test_name = "";
		String desk_test_freq_str = "";
		long desk_test_freq = 300; /* by default it is 300 */
		String tmpStr = "";
		/* get all the test names and frequencies */
		for (int i = 0; i < tmpEspTestVars.length; i++)
		{
			tmpStr = tmpEspTestVars[i].trim();
			colon_place = tmpStr.indexOf(":");
			if (colon_place >= 0)
			{
				desk_test_name = tmpStr.substring(0, colon_place);
				comma_place = tmpStr.lastIndexOf(",");
				if (comma_place >= 0)
				{
					tmp_test_name = tmpStr.substring(comma_place + 1);
					try
					{
						desk_test_freq_str = (tmp_test_name.trim());
						desk_test_freq = Integer.parseInt(desk_test_freq_str);
					} catch (Exception eoor)
					{
						/*
						 * frequency missing or invalid, so consider 300 by
						 * default
						 */
						desk_test_freq = 300;
					}
					ret.put(desk_test_name, new Long(desk_test_freq)); /* store test name and its freq */
				}
			}
		}

		return ret;
	}

	/**
	 * Largest frequency among the desktop tests, or 300 when none are defined. maxFreq starts at
	 * 0, so if every frequency is 0 or negative the result is 0.
	 */
	public long findHighestDesktopTestFrequency()
	{
		Hashtable deskTestFrequencies = getDesktopTestFrequencies();
		if ((deskTestFrequencies == null) || (deskTestFrequencies.size() == 0))
		{
			return 300;
		}
		int size = deskTestFrequencies.size();
		long maxFreq = 0;
		long currFreq = 0;
		String test = "";
		Enumeration enu = deskTestFrequencies.keys();
		/* for each test check frequency and keep maximum frequency */
		while (enu.hasMoreElements())
		{
			test = (String) enu.nextElement();
			// The stored Long is unboxed into a long here.
			currFreq = (Long) deskTestFrequencies.get(test);

			if (currFreq > maxFreq)
			{
				maxFreq = currFreq;
			}
		}
		/* return max freq,so that agent will run for highest frequency time */
		return maxFreq;
	}

	/**
	 * Multiplies the highest desktop test frequency by mul, so mul 3 with frequencies 300 and 600
	 * gives 1800.
	 */
	public long findDesktopAgentRunningDuration(int mul)
	{
		long minFreq = findHighestDesktopTestFrequency();
		return mul * minFreq;
	}

	// Get Database connection
	public Connection getConnectionForComponent(String type)
	{
		// Reads the Ext_DB entry for the type, which must hold four $-separated fields: driver
		// class, JDBC URL, user name and encrypted password. Returns null for a blank type, a
		// missing entry, a field count other than four, or any failure while loading the driver or
		// connecting.
		IniFile ptr = null;
		boolean autoCommit = false;
		String sqlExec = null;
		Connection conn = null;
		java.sql.Statement st = null;
		String var = null;
		// System.setProperty sets this property for the whole JVM, on every call and before any
		// connection is attempted.
		System.setProperty("jsse.enableCBCProtection", "false");
		if (type != null && type.length() > 0)
		{
			String value = null;
			checkForUpdate();
			synchronized (syncString)
			{
				value = testsFilePtr.getValue("Ext_DB", type);
			}
			if (value == null || value.length() == 0)
			{
				return null;
			}

			// StringTokenizer drops empty fields, so an entry with an empty field yields fewer
			// than four tokens and is rejected.
			StringTokenizer st1 = new StringTokenizer(value, "$");
			if (st1.countTokens() != 4)
			{
				return null;
			}
			String Database = null;
			String url = null;
			String username = null;
			String password = null;
			Database = st1.nextToken();
			url = st1.nextToken();
			username = st1.nextToken();
			// The password is stored encrypted and passes through EgCrypt.decrypt before use.
			password = EgCrypt.decrypt(st1.nextToken());

			if (Database.equals(""))
			{
				return null;
			}
			try
			{
				// Loads the driver class by name so that DriverManager can find it.
				Class.forName(Database);
				String domainName = "";
				int index = 0;
				// A user name containing a backslash, or failing that a slash, is split at the
				// first one, so CORP\svc gives domain CORP and user svc. These are passed as user,
				// password and domain properties.
				index = username.indexOf("\\");
				if (index < 0)
					index = username.indexOf("/");
				if (index < 0)
				{
					conn = DriverManager.getConnection(url, username, password);
				} else
				{
					domainName = username.substring(0, index);
					username = username.substring(index + 1);
					Properties props = new Properties();
					props.put("user", username);
					props.put("password", password);
					props.put("domain", domainName);
					conn = DriverManager.getConnection(url, props);
				}
			} catch (Exception e)
			{
				// Any exception closes a partly opened connection, ignoring errors from the close
				// itself, and returns null.
				try
				{
					if (conn != null)
					{
						conn.close();
						conn = null;
					}
				} catch (Exception ce)
				{
				}
				return null;
			}
		}
		return conn;
	}

	// Gets Component Types
	public Vector getComponentTypes()
	{
		// Splits COMPONENT_TYPE ComponentTypes on commas and upper-cases each entry, so web,db
		// gives [WEB, DB]. Returns null when the entry is missing.
		IniFile ptr = null;
		String tmp = null;
		Vector types = null;
		checkForUpdate();
		synchronized (syncString)
		{
			tmp = testsFilePtr.getValue("COMPONENT_TYPE", "ComponentTypes");
		}
		if (tmp != null && tmp.length() > 0)
		{
			types = new Vector();
			StringTokenizer st = new StringTokenizer(tmp, ",");
			while (st.hasMoreTokens())
			{
				types.add((st.nextToken()).toUpperCase());
			}
		}
		return types;
	}

	/**
	 * VMWareDetailed accepts yes, true or y after trimming, and defaults to false.
	 */
	public boolean getVMWareDetailed()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("VMWareDetailed");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			boolean flag = false;
			if ((thisSetting.trim()).equalsIgnoreCase("yes") || (thisSetting.trim()).equalsIgnoreCase("true") || (thisSetting.trim()).equalsIgnoreCase("y"))
				flag = true;
			else
				flag = false;
			return flag;
		} else
		{
			return false;
		}
	}

	/* Take Descriptors which won't have thresholds */
	public Hashtable getNoThresholdDescriptors()
	{
		// Maps each NOTHRESHOLD_DESCRIPTORS variable to its comma-split, trimmed descriptor list,
		// so Disk=a, b gives Disk -> [a, b]. Pairing is by position, so an empty table is returned
		// when the section is empty or the value count differs from the name count.
		Hashtable ret = new Hashtable();
		String[] noThresholdDescrptors = null;
		ArrayList values = null;
		Vector allValues = null;
		if (isAgent == true)
		{
			IniFile tmpFp = new IniFile(testsFileName);
			noThresholdDescrptors = tmpFp.getVariables("NOTHRESHOLD_DESCRIPTORS");
			allValues = tmpFp.getAllValues("NOTHRESHOLD_DESCRIPTORS");
			tmpFp = null;
		} else
		{
			checkForUpdate();
			synchronized (syncString)
			{
				noThresholdDescrptors = testsFilePtr.getVariables("NOTHRESHOLD_DESCRIPTORS");
				allValues = testsFilePtr.getAllValues("NOTHRESHOLD_DESCRIPTORS");
			}
		}

		if (noThresholdDescrptors == null || noThresholdDescrptors.length == 0)
		{
			return ret;
		}

		if (allValues == null || allValues.size() != noThresholdDescrptors.length)
		{
			return ret;
		}

		for (int i = 0; i < noThresholdDescrptors.length; i++)
		{
			String descrptors = (String) allValues.get(i);

			StringTokenizer st = new StringTokenizer(descrptors, ",");
			values = new ArrayList();
			while (st.hasMoreTokens())
			{
				values.add(st.nextToken().trim());
			}
			ret.put(noThresholdDescrptors[i], values);
		}
		return ret;
	}

	/**
	 * Single-variable form: the comma-split, trimmed list for subName, or an empty list when the
	 * entry is missing.
	 */
	public ArrayList getNoThresholdDescriptors(String subName)
	{
		String[] noThresholdDescrptors = null;
		ArrayList values = null;
		String value = null;
		if (isAgent == true)
		{
			value = new IniFile(testsFileName).getValue("NOTHRESHOLD_DESCRIPTORS", subName);
		} else
		{
			checkForUpdate();
			synchronized (syncString)
			{
				value = testsFilePtr.getValue("NOTHRESHOLD_DESCRIPTORS", subName);
			}
		}
		if (value == null || value.length() == 0)
		{
			return new ArrayList();
		}
		StringTokenizer st = new StringTokenizer(value, ",");
		values = new ArrayList();
		while (st.hasMoreTokens())
		{
			values.add(st.nextToken().trim());
		}
		return values;
	}

	/**
	 * UseShellForVmgWindowsTests defaults to true; a non-empty value other than Yes or True,
	 * ignoring case, gives false.
	 */
	public boolean isUseShellForRemoteWindows()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("UseShellForVmgWindowsTests");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			boolean flag = false;
			if ((thisSetting.trim()).equalsIgnoreCase("Yes") || (thisSetting.trim()).equalsIgnoreCase("True"))
				flag = true;
			else
				flag = false;
			return flag;
		} else
		{
			return true;
		}
	}

	/**
	 * Reads the same RemoteDetailed key as getRemoteDetailed but accepts only yes or true, not y.
	 */
	public boolean isRemoteDDEnabled()
	{
		checkForUpdate();
		String enabledValue = (String) agentSettings.get("RemoteDetailed");
		if (enabledValue != null && enabledValue.length() != 0)
		{
			boolean ddEnabled = false;
			if (enabledValue.trim().equalsIgnoreCase("Yes") || enabledValue.trim().equalsIgnoreCase("True"))
				ddEnabled = true;
			else
				ddEnabled = false;
			return ddEnabled;
		} else
		{
			return false;
		}
	}

	/**
	 * Returns allImmediate as set by the latest load.
	 */
	public boolean allImmediateThresholds()
	{
		checkForUpdate();
		return allImmediate;
	}

	/**
	 * Returns the IMMEDIATE_THRESHOLDS names whose value is true or yes, without duplicates, or
	 * null when the section is empty. Agent mode rereads the file at most once per immTimeout.
	 * Between reads it returns a copy of the last result, or null if the last read found nothing.
	 * Manager mode reads the cached file after a refresh.
	 */
	public ArrayList getImmediateThresholds()
	{
		String[] immThreshold = null;
		Vector values = null;
		ArrayList finalValues = null;
		if (isAgent == true)
		{
			// The timestamp is set before the values are processed, so a read that finds an empty
			// section still counts for the next immTimeout.
			if ((System.currentTimeMillis() - lastImmThresholdCheckTime) >= immTimeout)
			{
				IniFile tmpFp = new IniFile(testsFileName);
				immThreshold = tmpFp.getVariables("IMMEDIATE_THRESHOLDS");
				values = tmpFp.getAllValues("IMMEDIATE_THRESHOLDS");
				tmpFp = null;
				lastImmThresholdCheckTime = System.currentTimeMillis();
			} else
			{
				if (immThresholds == null)
				{
					return immThresholds;
				}
				synchronized (syncString)
				{
					// The copy is made under the lock, so callers can change their list without
					// affecting the cache.
					return (ArrayList) immThresholds.clone();
				}
			}
		} else
		{
			checkForUpdate();
			synchronized (syncString)
			{
				immThreshold = testsFilePtr.getVariables("IMMEDIATE_THRESHOLDS");
				values = testsFilePtr.getAllValues("IMMEDIATE_THRESHOLDS");
			}
		}

		if (immThreshold == null || immThreshold.length == 0)
		{
			if (isAgent == true)
			{ // set immediate thresholds to null, agent will discontinue this
				// checking
				synchronized (syncString)
				{
					immThresholds = null;
				}
			}
			return null;
		}

		finalValues = new ArrayList();
		for (int i = 0; i < immThreshold.length; i++)
		{
			// Values are paired with names by position, and empty values are skipped.
			String value = (String) values.get(i);
			if (value == null || value.length() == 0)
			{
				continue;
			}
			if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes"))
			{
				if (!finalValues.contains(immThreshold[i]))
				{
					finalValues.add(immThreshold[i]);
				}
			}
		}
		if (isAgent == true)
		{
			synchronized (syncString)
			{
				// Only agent mode caches the result; manager mode rebuilds it on every call.
				immThresholds = finalValues;
			}
		}
		return finalValues;
	}

	/**
	 * The list built by updateGlobalThresholds at the latest load, or null. The same list object
	 * is returned to every caller.
	 */
	public ArrayList getGlobalThresholds()
	{
		checkForUpdate();
		return globalThresholdList;
	}

	/**
	 * The live shared table, after a refresh; later loads change it in place.
	 */
	public Hashtable getEncryptedDescriptors()
	{
		checkForUpdate();
		return encryptedDesc;
	}

	/**
	 * The same table, without the refresh; the flag is not consulted.
	 */
	public Hashtable getEncryptedDescriptors(boolean check)
	{
		return encryptedDesc;
	}

	/**
	 * Membership test on the current table, without a refresh.
	 */
	public boolean isEncryptedDescriptor(String desc)
	{
		return encryptedDesc.containsKey(desc);
	}

	/**
	 * Each update method replaces one table reference with a new Hashtable built from its section.
	 */
	private void updateTestMappings()
	{
		testMappings = updateTables(TEST_MAPPING);
	}

	private void updateTestDefinitions()
	{
		testDefinitions = updateTables(TEST_DEFINITIONS);
	}

	private void updateThresholdTests()
	{
		thresholdTests = updateTables(THRESHOLD_TESTS);
	}

	private void updateMaxDDLength()
	{
		maxDDLength = updateTables(MAX_DD_UPLOAD_LENGTH);
	}

	private void updateExcludeApplications()
	{
		excludeApplications = updateTables(EXCLUDE_APPLICATIONS);
	}

	private void updateAgentSetting()
	{
		agentSettings = updateTables(AGENT_SETTINGS);
	}

	private void updateProcessDescriptions()
	{
		processDescMappings = updateTables(PROCESS_DESCRIPTIONS);
	}

	/**
	 * Pairs each variable of the section with the value at the same position from getAllValues.
	 * Returns an empty table when the section has no variables or no values. testsFilePtr must be
	 * set; initForManager and initForAgent set it before init runs.
	 */
	private Hashtable updateTables(String section)
	{
		Hashtable table = new Hashtable();
		Vector content = null;
		String[] names = testsFilePtr.getVariables(section);
		if (names != null && names.length > 0)
		{
			content = testsFilePtr.getAllValues(section);
			if (content != null && content.size() > 0)
			{
				for (int i = 0; i < names.length; i++)
				{
					table.put(names[i], (String) content.get(i));
				}
			}
		}
		return table;
	}

	/**
	 * Empties the tables in place, which also empties descriptorValues and allowNegativeValues for
	 * any caller still holding them. encryptedDesc and globalThresholdList are left for init to
	 * rebuild.
	 */
	private void clearTables()
	{
		descriptorValues.clear();
		allowNegativeValues.clear();
		agentSettings.clear();
		excludeApplications.clear();
		maxDDLength.clear();
		thresholdTests.clear();
		testDefinitions.clear();
		testMappings.clear();
		processDescMappings.clear();
	}

	/**
	 * Rebuilds every derived value from testsFilePtr. The scalar fields are overwritten, so an
	 * entry removed from the file becomes null at the next load.
	 */
	private void init()
	{
		// These two methods lock syncString themselves. Java monitors are reentrant, so calling
		// them while the constructor or checkForUpdate holds the lock does not block.
		updateGlobalThresholds();
		updateEncryptedDescriptors();
		updateAgentSetting();
		managerVersion = testsFilePtr.getValue("MANAGER_SETTINGS", "ManagerVersion");
		configManagerEnabled = testsFilePtr.getValue("LICENSE", "ConfigManagement");
		normalFrequency = testsFilePtr.getValue("FREQUENCY_MAPPING", "Normal_frequency");
		badFrequency = testsFilePtr.getValue("FREQUENCY_MAPPING", "Bad_frequency");
		externalAgentRunsAllAggTests = testsFilePtr.getValue("AGENTS_FOR_AGGREGATE_COMPONENTS", "ExternalAgentRunsAllAggTests");
		updateExcludeApplications();
		updateMaxDDLength();
		updateThresholdTests();
		updateTestDefinitions();
		updateTestMappings();
		updateProcessDescriptions();
	}

	private void initForManager()
	{
		// A new IniFile is created on every manager load, so testsFilePtr reflects the changed
		// file.
		testsFilePtr = new IniFile(testsFileName);
		init();
		// Read from the file rather than from agentSettings. Any non-empty value other than false
		// or no, such as 1, sets allImmediate.
		String value = testsFilePtr.getValue(AGENT_SETTINGS, "AllImmediateThresholds");
		if (value != null && value.length() != 0 && !value.equalsIgnoreCase("false") && !value.equalsIgnoreCase("no"))
		{
			allImmediate = true;
		} else
		{
			allImmediate = false;
		}
	}

	private void initForAgent()
	{
		// testsFilePtr is null after every earlier agent load, so a new IniFile is created here
		// unless a manager load left one in place.
		if (testsFilePtr == null)
		{
			testsFilePtr = new IniFile(testsFileName);
		}
		init();
		// the agent re-reads the file on each access, so the instance is dropped
		testsFilePtr = null;
		// Same rule as the manager path, read from the table because the file pointer has just
		// been dropped.
		String allImmThresholds = (String) agentSettings.get("AllImmediateThresholds");
		if (allImmThresholds != null && allImmThresholds.length() != 0 && !allImmThresholds.equalsIgnoreCase("false") && !allImmThresholds.equalsIgnoreCase("no"))
		{
			allImmediate = true;
		} else
		{
			allImmediate = false;
		}
	}

	/**
	 * Collects the GLOBAL_THRESHOLDS names whose value is true or yes, without duplicates and in
	 * file order. An empty section sets the list to null rather than to an empty list.
	 */
	private void updateGlobalThresholds()
	{
		String[] gThresholds = null;
		synchronized (syncString)
		{
			gThresholds = testsFilePtr.getVariables("GLOBAL_THRESHOLDS");
		}
		if (gThresholds != null && gThresholds.length != 0)
		{
			ArrayList finalValues = new ArrayList();
			Vector gValues = null;
			synchronized (syncString)
			{
				gValues = testsFilePtr.getAllValues("GLOBAL_THRESHOLDS");
			}
			for (int i = 0; i < gThresholds.length; i++)
			{
				String value = (String) gValues.get(i);
				if (value == null || value.length() == 0)
					continue;

				if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes"))
				{
					if (!finalValues.contains(gThresholds[i]))
					{
						finalValues.add(gThresholds[i]);
					}
				}
			}
			globalThresholdList = finalValues;
		} else
		{
			globalThresholdList = null;
		}
	}

	/**
	 * Brings encryptedDesc in line with the DEFAULT_ENCRYPTED_DESCRIPTORS names without replacing
	 * the table. Names still listed are removed from a clone of the old keys, new names are added,
	 * and whatever remains in the clone is removed. For example, old {a, b} and file {b, c} leave
	 * the clone as {a}, add c and remove a, giving {b, c}. An empty section clears the table.
	 */
	private void updateEncryptedDescriptors()
	{
		String[] encryptedDescriptors = null;
		ArrayList finalValues = new ArrayList();
		synchronized (syncString)
		{
			encryptedDescriptors = testsFilePtr.getVariables("DEFAULT_ENCRYPTED_DESCRIPTORS");
		}
		if (encryptedDescriptors != null && encryptedDescriptors.length != 0)
		{
			Hashtable temp = (Hashtable) encryptedDesc.clone();
			for (int i = 0; i < encryptedDescriptors.length; i++)
			{
				if (temp.containsKey(encryptedDescriptors[i]))
				{
					temp.remove(encryptedDescriptors[i]);
				} else
				{
					encryptedDesc.put(encryptedDescriptors[i], new Boolean(true));
				}
			}
			Enumeration enu = temp.keys();
			while (enu.hasMoreElements())
			{
				String key = (String) enu.nextElement();
				encryptedDesc.remove(key);
			}
		} else
		{
			encryptedDesc.clear();
		}
	}

	/**
	 * MaxVmgThreads, with a default of 10 for missing or unparsable values.
	 */
	public int getMaxVmgThreads()
	{
		IniFile ptr = null;
		int defaultThreads = 10; // default value if manager does not send this
									// config value
		checkForUpdate();
		String maxVmgThreads = (String) agentSettings.get("MaxVmgThreads");
		if (maxVmgThreads != null && maxVmgThreads.length() != 0)
		{
			try
			{
				defaultThreads = Integer.parseInt(maxVmgThreads);
			} catch (Exception e)
			{
				defaultThreads = 10;
			}
		}
		return defaultThreads;
	}

	/**
	 * MaxDockerThreads, with a default of 8.
	 */
	public int getMaxDockerThreads()
	{
		IniFile ptr = null;
		int defaultThreads = 8; // default value if manager does not send this
		checkForUpdate();
		String MaxDockerThreads = (String) agentSettings.get("MaxDockerThreads");
		if (MaxDockerThreads != null && MaxDockerThreads.length() != 0)
		{
			try
			{
				defaultThreads = Integer.parseInt(MaxDockerThreads);
			} catch (Exception e)
			{
				defaultThreads = 8;
			}
		}
		return defaultThreads;

	}

	// To get cache period
	public long getCachePeriod_VmGuestsInfo()
	{
		// CachePeriod_VmGuestsInfo as given, parsed as an int and widened to long; the default is
		// 10.
		IniFile ptr = null;
		int cachePeriod = 10; // default cache period
		checkForUpdate();
		String CachePeriod_VmGuestsInfo = (String) agentSettings.get("CachePeriod_VmGuestsInfo");
		if (CachePeriod_VmGuestsInfo != null && CachePeriod_VmGuestsInfo.length() != 0)
		{
			try
			{
				cachePeriod = Integer.parseInt(CachePeriod_VmGuestsInfo);
			} catch (Exception e)
			{
				cachePeriod = 10;
			}
		}
		return cachePeriod;
	}

	public long getCachePeriod_VCVmGuestsInfo()
	{
		// CachePeriod_VCVmGuestsInfo as given, with a default of 10.
		IniFile ptr = null;
		int cachePeriod = 10; // default cache period
		checkForUpdate();
		String CachePeriod_VCVmGuestsInfo = (String) agentSettings.get("CachePeriod_VCVmGuestsInfo");
		if (CachePeriod_VCVmGuestsInfo != null && CachePeriod_VCVmGuestsInfo.length() != 0)
		{
			try
			{
				cachePeriod = Integer.parseInt(CachePeriod_VCVmGuestsInfo);
			} catch (Exception e)
			{
				cachePeriod = 10;
			}
		}
		return cachePeriod;
	}

	public double getCachePeriod_LoggedOnUsers()
	{
		// CachePeriod_LoggedOnUsers as a double, with a default of 5.
		IniFile ptr = null;
		double cachePeriod = 5; // default cache period
		checkForUpdate();
		String CachePeriod_LoggedOnUsers = (String) agentSettings.get("CachePeriod_LoggedOnUsers");
		if (CachePeriod_LoggedOnUsers != null && CachePeriod_LoggedOnUsers.length() != 0)
		{
			try
			{
				cachePeriod = Double.parseDouble(CachePeriod_LoggedOnUsers);
			} catch (Exception e)
			{
				cachePeriod = 5;
			}
		}
		return cachePeriod;
	}

	public long getCachePeriod_OsInfo()
	{
		// CachePeriod_OsInfo as given, with a default of 10.
		IniFile ptr = null;
		int cachePeriod = 10; // default cache period
		checkForUpdate();
		String CachePeriod_OsInfo = (String) agentSettings.get("CachePeriod_OsInfo");
		if (CachePeriod_OsInfo != null && CachePeriod_OsInfo.length() != 0)
		{
			try
			{
				cachePeriod = Integer.parseInt(CachePeriod_OsInfo);
			} catch (Exception e)
			{
				cachePeriod = 10;
			}
		}
		return cachePeriod;
	}

	public int getVmgCommandTimeOut()
	{
		// VmgCommandTimeOut, with a default of 240.
		IniFile ptr = null;
		int defaultTimeout = 240; // default value if manager does not send this
									// config value
		checkForUpdate();
		String CommandTimeOut = (String) agentSettings.get("VmgCommandTimeOut");
		if (CommandTimeOut != null && CommandTimeOut.length() != 0)
		{
			try
			{
				defaultTimeout = Integer.parseInt(CommandTimeOut);
			} catch (Exception e)
			{
				defaultTimeout = 240;
			}
		}
		return defaultTimeout;
	}

	public int getLparCommandTimeOut()
	{
		// LparCommandTimeOut, with a default of 240.
		IniFile ptr = null;
		int defaultTimeout = 240; // default value if manager does not send this
									// config value
		checkForUpdate();
		String CommandTimeOut = (String) agentSettings.get("LparCommandTimeOut");
		if (CommandTimeOut != null && CommandTimeOut.length() != 0)
		{
			try
			{
				defaultTimeout = Integer.parseInt(CommandTimeOut);
			} catch (Exception e)
			{
				defaultTimeout = 240;
			}
		}
		return defaultTimeout;
	}

	public int getMaxRdpClientThreads()
	{
		// MaxRdpClientThreads, with a default of 10.
		IniFile ptr = null;
		int maxThreads = 10; // default value if manager does not send this
								// config value
		checkForUpdate();
		String ClientThreads = (String) agentSettings.get("MaxRdpClientThreads");
		if (ClientThreads != null && ClientThreads.length() != 0)
		{
			try
			{
				maxThreads = Integer.parseInt(ClientThreads);
			} catch (Exception e)
			{
				maxThreads = 10;
			}
		}
		return maxThreads;
	}

	public int getMaxIcaClientThreads()
	{
		// MaxIcaClientThreads, with a default of 10.
		IniFile ptr = null;
		int maxThreads = 10; // default value if manager does not send this
								// config value
		checkForUpdate();
		String ClientThreads = (String) agentSettings.get("MaxIcaClientThreads");
		if (ClientThreads != null && ClientThreads.length() != 0)
		{
			try
			{
				maxThreads = Integer.parseInt(ClientThreads);
			} catch (Exception e)
			{
				maxThreads = 10;
			}
		}
		return maxThreads;
	}

	public String getVmGuestsScript()
	{
		// VmGuestsScript, returned untrimmed, with a default of getinfo.sh.
		IniFile ptr = null;
		String script = "getinfo.sh";
		checkForUpdate();
		String SHscript = (String) agentSettings.get("VmGuestsScript");
		if (SHscript != null && SHscript.length() != 0)
		{
			script = SHscript;
		}
		return script;
	}

	/***
	 * to get the interval of the waiting timer for remote agents
	 */
	public long getMaxTimer()
	{
		// MaxTimer as given; a missing, empty or unparsable value gives -1.
		IniFile ptr = null;
		long interval = -1; // default value
		checkForUpdate();
		String tstr = (String) agentSettings.get("MaxTimer");
		try
		{
			if (tstr != null && tstr.length() != 0)
			{
				try
				{
					interval = Long.parseLong(tstr);
				} catch (Exception e)
				{
					interval = -1; // by default its infinite, meaning not
									// defined
				}
			}
		} catch (Exception e)
		{
			interval = -1;
		}
		return interval;
	}

	/**
	 * to get the optional params to the cscript command line for controler test
	 */
	public String getCScriptOptionalParams()
	{
		// CScriptOptionalParams, trimmed; an empty string when the setting is missing.
		IniFile ptr = null;
		checkForUpdate();
		String tstr = (String) agentSettings.get("CScriptOptionalParams");
		if (tstr != null && tstr.length() != 0)
		{
			return tstr.trim();
		} else
			return "";
	}

	/**
	 * VmDebugEnabled is true for true or yes after trimming, and false by default.
	 */
	public boolean isVmDebugEnabled()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("VmDebugEnabled");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			boolean flag = false;
			if ((thisSetting.trim()).equalsIgnoreCase("true") || (thisSetting.trim()).equalsIgnoreCase("yes"))
				flag = true;
			else
				flag = false;
			return flag;
		} else
			return false;
	}

	/**
	 * JavaSshForVm defaults to true when missing; a non-empty value other than true or yes gives
	 * false.
	 */
	public boolean hasToUseJavaSshForVm()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("JavaSshForVm");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			boolean flag = false;
			if ((thisSetting.trim()).equalsIgnoreCase("true") || (thisSetting.trim()).equalsIgnoreCase("yes"))
				flag = true;
			else
				flag = false;
			return flag;
		} else
			return true;
	}

	/**
	 * EncryptVmAgentData follows the same rule as JavaSshForVm and defaults to true.
	 */
	public boolean hasToEncryptVmAgentData()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("EncryptVmAgentData");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			boolean flag = false;
			if ((thisSetting.trim()).equalsIgnoreCase("true") || (thisSetting.trim()).equalsIgnoreCase("yes"))
				flag = true;
			else
				flag = false;
			return flag;
		} else
			return true;
	}

	/**
	 * VmwareExecForInternalAgent is true for true or yes after trimming, and false by default.
	 */
	public boolean isVmwareExecForInternalAgent()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("VmwareExecForInternalAgent");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			boolean flag = false;
			if ((thisSetting.trim()).equalsIgnoreCase("true") || (thisSetting.trim()).equalsIgnoreCase("yes"))
				flag = true;
			else
				flag = false;
			return flag;
		} else
			return false;
	}

	/**
	 * ReportClusterPerformance uses the same rule and defaults to false.
	 */
	public boolean isReportClusterPerformance()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("ReportClusterPerformance");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			boolean flag = false;
			if ((thisSetting.trim()).equalsIgnoreCase("true") || (thisSetting.trim()).equalsIgnoreCase("yes"))
				flag = true;
			else
				flag = false;
			return flag;
		} else
			return false;
	}

	/**
	 * VmwareExecForRemoteAgent uses the same rule and defaults to false.
	 */
	public boolean isVmwareExecForRemoteAgent()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("VmwareExecForRemoteAgent");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			boolean flag = false;
			if ((thisSetting.trim()).equalsIgnoreCase("true") || (thisSetting.trim()).equalsIgnoreCase("yes"))
				flag = true;
			else
				flag = false;
			return flag;
		} else
			return false;
	}

	/**
	 * JavaSshForRemoteAgent uses the same rule and defaults to false.
	 */
	public boolean hasToUseJavaSshForRemoteAgent()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("JavaSshForRemoteAgent");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			boolean flag = false;
			if ((thisSetting.trim()).equalsIgnoreCase("true") || (thisSetting.trim()).equalsIgnoreCase("yes"))
				flag = true;
			else
				flag = false;
			return flag;
		} else
			return false;
	}

	/**
	 * VmNameInLowercase uses the same rule and defaults to false.
	 */
	public boolean hasToReportVmNameInLowerCase()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("VmNameInLowercase");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			boolean flag = false;
			if ((thisSetting.trim()).equalsIgnoreCase("true") || (thisSetting.trim()).equalsIgnoreCase("yes"))
				flag = true;
			else
				flag = false;
			return flag;
		} else
			return false;
	}

	/**
	 * TimeOutForJavaSsh in seconds as given, with a default of 60.
	 */
	public long getTimeOutForJavaSsh()
	{
		IniFile ptr = null;
		long retval = 60; // sec seconds by default
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("TimeOutForJavaSsh");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			try
			{
				retval = Long.parseLong(thisSetting);
			} catch (Exception e)
			{
				retval = 60;
			}
		}
		return retval;
	}

	/**
	 * TimeOutForLparSsh in seconds, returned in milliseconds, so 45 gives 45000; the default is
	 * 60000.
	 */
	public long getTimeOutForLparSsh()
	{
		IniFile ptr = null;
		long retval = 60 * 1000L; // msec seconds by default
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("TimeOutForLparSsh");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			try
			{
				retval = Long.parseLong(thisSetting) * 1000L;
			} catch (Exception e)
			{
				retval = 60 * 1000L;
			}
		}
		return retval;
	}

	/**
	 * JavaSshPortForVm holds a comma list of ports, so 22,2222 gives [22, 2222]. Tokens are not
	 * trimmed, so in 22, 2222 the second entry fails to parse and its slot becomes 22. A missing
	 * value gives the single port 22.
	 */
	public int[] getJavaSshPortForVm()
	{
		IniFile ptr = null;
		int[] retVal = { 22 }; // by default 22 is the port number
		StringTokenizer sTokenizer = null;
		int count = 0;

		checkForUpdate();
		String thisSetting = (String) agentSettings.get("JavaSshPortForVm");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			// we have entries which are seperated by , delimiter
			sTokenizer = new StringTokenizer(thisSetting, ",");
			if (sTokenizer != null)
			{
				count = sTokenizer.countTokens();
				retVal = new int[count];
				for (int cnt = 0; cnt < count; cnt++)
				{
					try
					{
						retVal[cnt] = Integer.parseInt(sTokenizer.nextToken());
					} catch (Exception e)
					{
						retVal[cnt] = 22;
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * TimeOutForVmAPI in seconds, with a default of 60.
	 */
	public long getTimeOutForVmAPI()
	{
		IniFile ptr = null;
		long retval = 60; // sec seconds by default
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("TimeOutForVmAPI");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			try
			{
				retval = Long.parseLong(thisSetting);
			} catch (Exception e)
			{
				retval = 60;
			}
		}
		return retval;
	}

	/**
	 * TimeOutForVmConnPool in seconds, with a default of 900.
	 */
	public long getTimeOutForVmConnPool()
	{
		IniFile ptr = null;
		long retval = 900; // sec seconds by default
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("TimeOutForVmConnPool");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			try
			{
				retval = Long.parseLong(thisSetting);
			} catch (Exception e)
			{
				retval = 900;
			}
		}
		return retval;
	}

	/**
	 * TimeOutForEsxHealthCheck in seconds, with a default of 1800.
	 */
	public long getTimeOutForEsxHealthCheck()
	{
		IniFile ptr = null;
		long retval = 1800; // sec seconds by default
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("TimeOutForEsxHealthCheck");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			try
			{
				retval = Long.parseLong(thisSetting);
			} catch (Exception e)
			{
				retval = 1800;
			}
		}
		return retval;
	}

	/**
	 * UseDnsNameForVmGetInfo is true for true or yes after trimming, and false by default.
	 */
	public boolean hasToUseDnsNameForVmGetInfo()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("UseDnsNameForVmGetInfo");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			boolean flag = false;
			if ((thisSetting.trim()).equalsIgnoreCase("true") || (thisSetting.trim()).equalsIgnoreCase("yes"))
				flag = true;
			else
				flag = false;
			return flag;
		} else
			return false;
	}

	// to get the Xmx value for Datastore threads
	public String getDsRefreshXmxValue()
	{
		// DatastoreRefreshXmx, trimmed, with a default of 256M.
		IniFile ptr = null;
		String retVal = "256M"; // by default 256M;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("DatastoreRefreshXmx");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			retVal = thisSetting.trim();
		}
		return retVal;
	}

	/**
	 * Splits on every delim character, trimming each piece and, unlike StringTokenizer, keeping
	 * empty ones. So a, b,,c gives [a, b, , c], and a trailing delim adds a final empty entry.
	 * Null or empty input gives an empty list.
	 */
	private ArrayList myTokenizer(String line, char delim)
	{
		if (line == null || line.length() == 0)
			return new ArrayList();
		ArrayList retVal = new ArrayList();
		int index1 = 0;
		int index2 = 0;
		int size = 0;
		String token = null;

		index1 = line.indexOf(delim);
		// Each pass takes the text between the previous delimiter and the next one; the remainder
		// after the last delimiter is added after the loop.
		while (index1 >= 0)
		{
			token = line.substring(index2, index1).trim();
			retVal.add(token);
			index2 = index1 + 1;
			index1 = line.indexOf(delim, index2);
		}
		token = line.substring(index2).trim();
		retVal.add(token);

		return retVal;
	}

	public ArrayList DefaultDDEnabledTypes()
	{
		String[] defaultDDEnabledTypes = null;
		String type = null;
		ArrayList ddEnbaledTypes = null;
		Vector values = null;

		// Lists the Default_DDEnabled variables of eg_format.ini whose value is yes, ignoring
		// case. Reads are locked but no refresh is done, so the format file stays as the first
		// manager construction opened it. Returns an empty list when the file was never opened or
		// the section is empty.
		if (formatFilePtr == null)
		{
			return new ArrayList();
		}
		synchronized (syncString)
		{
			defaultDDEnabledTypes = formatFilePtr.getVariables("Default_DDEnabled");
		}
		ddEnbaledTypes = new ArrayList();
		if (defaultDDEnabledTypes == null)
		{
			return ddEnbaledTypes;
		}
		for (int i = 0; i < defaultDDEnabledTypes.length; i++)
		{
			synchronized (syncString)
			{
				type = formatFilePtr.getValue("Default_DDEnabled", defaultDDEnabledTypes[i]);
			}
			// Blank values are skipped. Values are not trimmed, so one with surrounding spaces
			// does not match yes.
			if (type == null || type.trim().length() <= 0)
				continue;
			if (type.equalsIgnoreCase("yes"))
			{
				// we ll enable the DDs for this test
				ddEnbaledTypes.add(defaultDDEnabledTypes[i]);
			}
		}
		return ddEnbaledTypes;
	}

	public ArrayList DefaultDDEnabledTests()
	{
		String[] defaultDDEnabledTests = null;
		String type = null;
		ArrayList ddEnbaledTests = null;
		Vector values = null;

		// Same as DefaultDDEnabledTypes, over the Default_DDEnabled_Test section.
		if (formatFilePtr == null)
		{
			return new ArrayList();
		}
		synchronized (syncString)
		{
			defaultDDEnabledTests = formatFilePtr.getVariables("Default_DDEnabled_Test");
		}
		ddEnbaledTests = new ArrayList();
		if (defaultDDEnabledTests == null)
		{
			return ddEnbaledTests;
		}
		for (int i = 0; i < defaultDDEnabledTests.length; i++)
		{
			synchronized (syncString)
			{
				type = formatFilePtr.getValue("Default_DDEnabled_Test", defaultDDEnabledTests[i]);
			}
			if (type == null || type.trim().length() <= 0)
				continue;
			if (type.equalsIgnoreCase("yes"))
			{
				// we ll enable the DDs for this test
				ddEnbaledTests.add(defaultDDEnabledTests[i]);
			}
		}
		return ddEnbaledTests;
	}

	/**
	 * to get the time we should cache the IP address
	 */
	public long getWorkingVmIpCachePeriod()
	{
		// WorkingVmIpCachePeriod in seconds, returned in milliseconds, so 900 gives 900000; the
		// default is 1800000.
		IniFile ptr = null;
		long retval = 1800000; // 30 minuits in msec
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("WorkingVmIpCachePeriod");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			try
			{
				retval = Long.parseLong(thisSetting) * 1000L;
			} catch (Exception e)
			{
				retval = 1800000;
			}
		}
		return retval;
	}

	/***
	 * to get the suspend period that needs to be maitained between two vm tests
	 */
	public long getTesterSuspendPeriod()
	{
		// TesterSuspendPeriod in milliseconds as given, with a default of 500.
		IniFile ptr = null;
		long retval = 500; // update time at which the vm threads will start
							// again in msec
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("TesterSuspendPeriod");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			try
			{
				retval = Long.parseLong(thisSetting);
			} catch (Exception e)
			{
				retval = 500;
			}
		}
		return retval;
	}

	/* returns the WMI insideview port */
	public long getWmiInsideViewPort()
	{
		// WmiInsideViewPort, with a default of 60001.
		IniFile ptr = null;
		long retval = 60001;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("WmiInsideViewPort");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			try
			{
				retval = Long.parseLong(thisSetting);
			} catch (Exception e)
			{
				retval = 60001;
			}
		}
		return retval;
	}

	/*
	 * method to find maximum parallel getRemote has to be done
	 */
	public long getMaxParalleleGRemote()
	{
		// MaxParalleleGRemote, with a default of 10.
		IniFile ptr = null;
		long retval = 10;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("MaxParalleleGRemote");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			try
			{
				retval = Long.parseLong(thisSetting);
			} catch (Exception e)
			{
				retval = 10;
			}
		}
		return retval;
	}

	/**
	 * Returns the DESCRIPTOR_DETAILS table of variable to value. It is filled on the first call
	 * after each load, and the same cached Hashtable is returned afterwards. clearTables empties
	 * it on reload, so the next call fills it again.
	 */
	public Hashtable getDescriptorDetailsInTest()
	{
		String key = null;
		String value = null;
		checkForUpdate();
		if (descriptorValues != null && descriptorValues.size() > 0)
		{
			return descriptorValues;
		}
		IniFile ptr = null;
		String[] mesaurements = null;
		if (isAgent == true)
		{
			ptr = new IniFile(testsFileName);
			mesaurements = ptr.getVariables("DESCRIPTOR_DETAILS");
			if (mesaurements != null)
			{
				for (int i = 0; i < mesaurements.length; i++)
				{
					if (!descriptorValues.contains(mesaurements[i]))
					{
						descriptorValues.put(mesaurements[i], ptr.getValue("DESCRIPTOR_DETAILS", mesaurements[i]));
					}
				}
			}
			ptr = null;
		} else
		{
			// The manager branch holds syncString while calling getValueFor, which locks it again;
			// monitors are reentrant, so this does not block. check is false because a refresh was
			// just done.
			synchronized (syncString)
			{
				mesaurements = testsFilePtr.getVariables("DESCRIPTOR_DETAILS");
				if (mesaurements != null)
				{
					for (int i = 0; i < mesaurements.length; i++)
					{
						if (!descriptorValues.contains(mesaurements[i]))
						{
							descriptorValues.put(mesaurements[i], getValueFor("DESCRIPTOR_DETAILS", mesaurements[i], false));
						}
					}
				}
			}
		}
		return descriptorValues;
	}

	/**
	 * Uncached single lookup. Null input gives an empty string, while a missing entry gives
	 * whatever the lookup returns.
	 */
	public String getDescriptorDetailsInTest(String varName)
	{
		String ret = "";
		if (varName == null)
		{
			return ret;
		}
		if (isAgent == true)
		{
			ret = getValueForAgent("DESCRIPTOR_DETAILS", varName);
		} else
		{
			checkForUpdate();
			synchronized (syncString)
			{
				ret = testsFilePtr.getValue("DESCRIPTOR_DETAILS", varName);
			}
		}
		return ret;
	}

	/*
	 * this method is used to get the values for negative value requirement for
	 * metrics
	 */
	public Hashtable getAllowNegativeValues()
	{
		// Same lazy caching as getDescriptorDetailsInTest, for ALLOW_NEGATIVE_VALUES.
		String key = null;
		String value = null;
		checkForUpdate();
		if (allowNegativeValues != null && allowNegativeValues.size() > 0)
		{
			return allowNegativeValues;
		}
		IniFile ptr = null;
		String[] mesaurements = null;
		if (isAgent == true)
		{
			ptr = new IniFile(testsFileName);
			mesaurements = ptr.getVariables("ALLOW_NEGATIVE_VALUES");
			if (mesaurements != null)
			{
				for (int i = 0; i < mesaurements.length; i++)
				{
					if (!allowNegativeValues.contains(mesaurements[i]))
					{
						allowNegativeValues.put(mesaurements[i], ptr.getValue("ALLOW_NEGATIVE_VALUES", mesaurements[i]));
					}
				}
			}
			ptr = null;
		} else
		{
			synchronized (syncString)
			{
				mesaurements = testsFilePtr.getVariables("ALLOW_NEGATIVE_VALUES");
				if (mesaurements != null)
				{
					for (int i = 0; i < mesaurements.length; i++)
					{
						if (!allowNegativeValues.contains(mesaurements[i]))
						{
							allowNegativeValues.put(mesaurements[i], getValueFor("ALLOW_NEGATIVE_VALUES", mesaurements[i], false));
						}
					}
				}
			}
		}
		return allowNegativeValues;
	}

	/*
	 * method used to get whether negative values are allowed for the given
	 * test measurement
	 */
	public boolean getAllowNegativeValues(String testName, String measurementName)
	{
		// Fetches the measurement list for the test through EgThresholdInfo and, on a match that
		// ignores case, takes the listed spelling, so cpu becomes CPU if the test lists CPU. It
		// then reads ALLOW_NEGATIVE_VALUES for test:measurement, for example Proc:CPU.
		EgThresholdInfo threshldInfo = null;
		String[] mesaurements = null;
		threshldInfo = new EgThresholdInfo(entity);
		mesaurements = threshldInfo.getMeasurementsForTest(testName);
		if (mesaurements != null)
		{
			for (int i = 0; i < mesaurements.length; i++)
			{
				if (mesaurements[i].equalsIgnoreCase(measurementName))
				{
					measurementName = mesaurements[i];
				}
			}
		}
		String tmpStr = "";
		boolean retVal = false;
		String tmpKey = testName + ":" + measurementName;
		/* check whether option present in config or not */
		if ((testName != null) && (measurementName != null))
		{
			// This lookup refreshes the cache through the two-argument getValueFor.
			tmpStr = getValueFor("ALLOW_NEGATIVE_VALUES", tmpKey);
			if (tmpStr == null)
				tmpStr = "";
		}
		// A missing entry is treated as empty. Only "True", ignoring case, gives true.
		if (tmpStr.equalsIgnoreCase("True"))
		{
			retVal = true;
		} else if (tmpStr.equalsIgnoreCase("False") || (tmpStr.length() == 0) || tmpStr.equalsIgnoreCase(""))
		{
			retVal = false;
		}
		return retVal;
	}

	/**
	 * Same lookup and same rule as getAllowNegativeValues(testName, measurementName).
	 */
	public boolean isNegativeValuesAllowed(String testName, String measurementName)
	{
		EgThresholdInfo threshldInfo = null;
		String[] mesaurements = null;
		threshldInfo = new EgThresholdInfo(entity);
		mesaurements = threshldInfo.getMeasurementsForTest(testName);
		if (mesaurements != null)
		{
			for (int i = 0; i < mesaurements.length; i++)
			{
				if (mesaurements[i].equalsIgnoreCase(measurementName))
				{
					measurementName = mesaurements[i];
				}
			}
		}
		String tmpStr = "";
		boolean retVal = false;
		String tmpKey = testName + ":" + measurementName;
		/* check whether option present in config or not */
		if ((testName != null) && (measurementName != null))
		{
			tmpStr = getValueFor("ALLOW_NEGATIVE_VALUES", tmpKey);
			if (tmpStr == null)
				tmpStr = "";
		}
		if (tmpStr.equalsIgnoreCase("True"))
		{
			retVal = true;
		} else if (tmpStr.equalsIgnoreCase("False") || (tmpStr.length() == 0) || tmpStr.equalsIgnoreCase(""))
		{
			retVal = false;
		}
		return retVal;
	}

	/*
	 * method to get the normal and bad frequency mapping.
	 */
	public String getFrequencyMapping()
	{
		// Returns Normal_frequency:Bad_frequency, so 5 and 10 give 5:10, or an empty string unless
		// both are set. It uses the values from the last load, without a refresh.
		String retVal = "";
		String defaultFrequency = normalFrequency;
		String bad_Frequency = badFrequency;
		if (defaultFrequency != null && !defaultFrequency.equals(""))
		{
			// means frequency is set;
			if (bad_Frequency != null && !bad_Frequency.equals(""))
			{
				retVal = defaultFrequency + ":" + bad_Frequency;
			}
		}
		return retVal;
	}

	/**
	 * AgentRestart is true only for yes or true, and false by default.
	 */
	public boolean isAgentRestart()
	{
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("AgentRestart");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			if (thisSetting.equalsIgnoreCase("yes") || thisSetting.equalsIgnoreCase("true"))
			{
				return true;
			}
			return false;
		} else
			return false;
	}

	/**
	 * AgentMemory, with a default of 10.
	 */
	public int getAgentRestartMemoryPct()
	{
		int memory = 10;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("AgentMemory");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			try
			{
				memory = Integer.parseInt(thisSetting);
			} catch (Exception e)
			{
				memory = 10;
			}
		}
		return memory;
	}

	/**
	 * AgentHandlecount, with a default of -1 for missing or unparsable values.
	 */
	public int getAgentHandleCount()
	{
		checkForUpdate();
		int handlecount = -1;
		String count = (String) agentSettings.get("AgentHandlecount");
		if (count != null && count.length() != 0)
		{
			try
			{
				handlecount = Integer.parseInt(count);
			} catch (Exception e)
			{
				handlecount = -1;
			}
		}
		return handlecount;
	}

	/**
	 * GetCpuCachePeriod is read from the EXCLUDE_APPLICATIONS table, not from AGENT_SETTINGS; the
	 * default is 20.
	 */
	public int getVmgGetCpuCachePeriod()
	{
		IniFile ptr = null;
		int defaultPeriod = 20; // default value
		checkForUpdate();
		String GetCpuCachePeriod = (String) excludeApplications.get("GetCpuCachePeriod");
		if (GetCpuCachePeriod != null && GetCpuCachePeriod.length() != 0)
		{
			try
			{
				defaultPeriod = Integer.parseInt(GetCpuCachePeriod);
			} catch (Exception e)
			{
				defaultPeriod = 20;
			}
		}
		return defaultPeriod;
	}

	/**
	 * AgentHeartbeat is true only for yes or true.
	 */
	public boolean isAgentHeartbeatEnabled()
	{
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("AgentHeartbeat");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			if (thisSetting.equalsIgnoreCase("yes") || thisSetting.equalsIgnoreCase("true"))
			{
				return true;
			}
			return false;
		} else
			return false;
	}

	// to get the DDOptimization setting in config
	public boolean isDDOptimizationEnabled()
	{
		// DDOptimization is true only for yes or true.
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("DDOptimization");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			if (thisSetting.equalsIgnoreCase("yes") || thisSetting.equalsIgnoreCase("true"))
			{
				return true;
			}
			return false;
		} else
		{
			return false;
		}
	}

	// to get the EgJavaSSH private key file location.
	public String getEgJavaSSHKeyFile()
	{
		// EgJavaSSHKeyFile, trimmed; the default is the text none.
		String keyFile = "none"; // default value
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("EgJavaSSHKeyFile");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			keyFile = thisSetting.trim();
		}
		return keyFile;
	}

	/**
	 * FailedVMBrokenTimeOut in seconds, returned in milliseconds, with a default of 20000.
	 */
	public long getFailedVMBrokenTimeOut()
	{
		long waitTime = 20000;
		checkForUpdate();

		String time = (String) agentSettings.get("FailedVMBrokenTimeOut");
		try
		{
			if (time != null && time.length() != 0)
			{
				waitTime = Long.parseLong(time);
				// Convert into millie sec
				waitTime = waitTime * 1000;
			}
		} catch (Exception e)
		{
			waitTime = 20000;
		}
		return waitTime;
	}

	/**
	 * FailedVmCachePeriod in seconds, returned in milliseconds, with a default of 600000.
	 */
	public long getFailedVmCachePeriod()
	{
		long waitTime = 10 * 60000;
		checkForUpdate();

		String time = (String) agentSettings.get("FailedVmCachePeriod");
		try
		{
			if (time != null && time.length() != 0)
			{
				waitTime = Long.parseLong(time);
				// Convert into millie sec
				waitTime = waitTime * 1000;
			}
		} catch (Exception e)
		{
			waitTime = 10 * 60000;
		}
		return waitTime;
	}

	/**
	 * WaitTimeForVmConnPool in seconds, returned in milliseconds, with a default of 30000.
	 */
	public long getWaitTimeForVmConnPool()
	{
		long waitTime = 30000;
		checkForUpdate();
		String time = (String) agentSettings.get("WaitTimeForVmConnPool");
		try
		{
			if (time != null && time.length() != 0)
			{
				waitTime = Long.parseLong(time);
				// Convert into millie sec
				waitTime = waitTime * 1000;
			}
		} catch (Exception e)
		{
			waitTime = 30000;
		}
		return waitTime;
	}

	// Supporting Hash Symbol in Descriptor
	public boolean getAllowHashInDescriptor()
	{
		// AllowHashInDescriptor is true for Yes or true after trimming, and false otherwise.
		String retVal = "none"; // default value
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("AllowHashInDescriptor");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			thisSetting = thisSetting.trim();
			if (thisSetting.equalsIgnoreCase("Yes") || thisSetting.equalsIgnoreCase("true"))
			{
				return true;
			}
			return false;
		} else
			return false;
	}

	// method to get whether topology discovery is enabled
	public boolean isTopoDiscoveryEnabled()
	{

		// TopoDiscoveryEnabled is true for true or yes, and false by default.
		checkForUpdate();
		boolean isAvailabilityEnabled = false;
		String isAvailabalityEnabledString = (String) agentSettings.get("TopoDiscoveryEnabled");
		if (isAvailabalityEnabledString != null && isAvailabalityEnabledString.length() != 0)
		{
			if (isAvailabalityEnabledString.equalsIgnoreCase("true") || isAvailabalityEnabledString.equalsIgnoreCase("yes"))
			{
				isAvailabilityEnabled = true;
			} else
			{
				isAvailabilityEnabled = false;
			}
		}
		return isAvailabilityEnabled;
	}

	/**
	 * CombinedVmExec is true only for yes or true.
	 */
	public boolean isVmCombinedExecEnabled()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("CombinedVmExec");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			// above field available so check it's value
			if (thisSetting.equalsIgnoreCase("yes") || thisSetting.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		} else
			// by default this is disabbled
			return false;
	}

	/**
	 * CombinedVmCachePeriod in seconds, returned in milliseconds, with a default of 240000.
	 */
	public long getVmCombinedCachePeriod()
	{
		IniFile ptr = null;
		long waitTime = 240 * 1000L; // ms seconds by default
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("CombinedVmCachePeriod");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			try
			{
				waitTime = Long.parseLong(thisSetting) * 1000L;
			} catch (Exception e)
			{
				waitTime = 240 * 1000L;
			}
		}
		return waitTime;
	}

	/**
	 * CaseSensitiveConfigCompare defaults to true when missing; a non-empty value other than yes
	 * or true gives false.
	 */
	public boolean isCaseSensitiveConfigCompare()
	{
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("CaseSensitiveConfigCompare");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			if (thisSetting.equalsIgnoreCase("yes") || thisSetting.equalsIgnoreCase("true"))
			{
				return true;
			}
			return false;
		} else
			return true;
	}

	// this API is used to know whether the manager is running
	// having config enabled or not
	public boolean isManagerConfigEnabled()
	{
		// Uses LICENSE ConfigManagement from the last load. A missing or empty value means
		// enabled, and any value other than yes or true disables it.
		checkForUpdate();

		String ConfigEnabled = configManagerEnabled;
		if (ConfigEnabled != null && ConfigEnabled.length() != 0)
		{
			if (ConfigEnabled.equalsIgnoreCase("yes") || ConfigEnabled.equalsIgnoreCase("true"))
			{
				return true;
			}
			return false;
		} else
			return true;
	}

	// method to check the number of events count should go to the event
	// viewer application for windows.
	public int getEventCount()
	{
		// EventCount, with a default of 250.
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("EventCount");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			int eventCount = 250; // if there is any error then it will go to
									// this value
			try
			{
				eventCount = Integer.parseInt(thisSetting);
			} catch (Exception e)
			{
				eventCount = 250;
			}
			return eventCount;
		} else
			return 250;
	}

	/**
	 * TestCacheEnabled defaults to true; a non-empty value other than yes or true gives false.
	 */
	public boolean isCacheResultEnabled()
	{
		checkForUpdate();
		String flag = (String) agentSettings.get("TestCacheEnabled");
		if (flag != null && flag.length() != 0)
		{
			if (flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		} else
			return true;
	}

	/**
	 * RefreshEsxDatastore, trimmed, is true for yes or true.
	 */
	public boolean isToRefreshEsxDatastore()
	{
		boolean isEnabled = false;
		checkForUpdate();
		String flag = (String) agentSettings.get("RefreshEsxDatastore");
		if (flag != null && flag.length() != 0)
		{
			flag = flag.trim();
			if (flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("true"))
			{
				isEnabled = true;
			}
		}
		return isEnabled;
	}

	/* to get the list of hardisk names in the vm */
	public ArrayList getVMHarddiskName()
	{
		// VMHarddiskName split on commas. StringTokenizer drops empty entries but does not trim,
		// so a, b gives a and b, with b keeping its leading space.
		checkForUpdate();
		ArrayList returnValue = new ArrayList();
		String valueStr = (String) agentSettings.get("VMHarddiskName");
		if ((valueStr != null) && (valueStr.length() != 0))
		{
			valueStr = valueStr.trim();
			StringTokenizer st = new StringTokenizer(valueStr, ",");
			if (st != null)
			{
				int size = st.countTokens();
				String tmp = "";
				for (int i = 0; i < size; i++)
				{
					tmp = st.nextToken();
					if (tmp != null)
						returnValue.add(tmp);
				}
			}
		}
		return returnValue;
	}

	/**
	 * eGRemoteTimeout in seconds as given, with a default of 60.
	 */
	public long getEgRemoteTimeout()
	{
		long waitTime = 60; // 60 Seconds by default.
		checkForUpdate();
		String time = (String) agentSettings.get("eGRemoteTimeout");
		if (time != null && (time.length() != 0))
		{
			try
			{
				waitTime = Long.parseLong(time);
			} catch (Exception e)
			{
				waitTime = 60;
			}
		}
		return waitTime;
	}

	// returns GZIP Supported ManagerVersion from config file
	public double getGZIPSupportedVersion()
	{
		// The GZIP_SUPPORT ManagerVersion with its last dotted part removed, parsed as a double,
		// so 5.6.2 gives 5.6 and 6.1 gives 6.0. No dot, a leading dot or a parse failure leave
		// 5.6. Agent mode reads the file directly.
		double version = 5.6;
		checkForUpdate();
		String managerVer = "";
		if (isAgent == true)
		{
			managerVer = getValueForAgent("GZIP_SUPPORT", "ManagerVersion");
		} else
		{
			synchronized (syncString)
			{
				managerVer = testsFilePtr.getValue("GZIP_SUPPORT", "ManagerVersion");
			}
		}

		if (managerVer != null)
		{
			managerVer = managerVer.trim();
			// the version is the part before the last "."
			int lastDotIndex = managerVer.lastIndexOf(".");
			if (lastDotIndex > 0)
			{
				String tmpVer = managerVer.substring(0, lastDotIndex);
				try
				{
					version = Double.parseDouble(tmpVer);
				} catch (Exception e)
				{
					version = 5.6;
				}
			}
		}
		return version;
	}

	// returns the manager version
	public double getManagerVersion()
	{
		// Same conversion, applied to MANAGER_SETTINGS ManagerVersion from the last load, so 7.1.3
		// gives 7.1.
		double version = 5.6;
		checkForUpdate();
		String managerVer = managerVersion;
		if (managerVer != null)
		{
			managerVer = managerVer.trim();
			// the version is the part before the last "."
			int lastDotIndex = managerVer.lastIndexOf(".");
			if (lastDotIndex > 0)
			{
				String tmpVer = managerVer.substring(0, lastDotIndex);
				try
				{
					version = Double.parseDouble(tmpVer);
				} catch (Exception e)
				{
					version = 5.6;
				}
			}
		}
		return version;
	}

	// Below flag defines whether we want to use IP for discovering the
	// virtual machine
	public boolean isUseIPEnabled()
	{
		// UseIPforWinAgentless is true only for yes or true.
		checkForUpdate();
		String useIP = (String) agentSettings.get("UseIPforWinAgentless");
		if (useIP == null || useIP.length() == 0)
			return false;
		else if (useIP.equalsIgnoreCase("yes") || useIP.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	// Below flag specifies whether to get more info for Xen vms or not.
	public boolean isMoreInfoForXen()
	{
		// XenMoreInfo defaults to true when blank; otherwise it is true only for yes or true after
		// trimming.
		IniFile ptr = null;

		String moreIfno = null;
		checkForUpdate();
		moreIfno = (String) agentSettings.get("XenMoreInfo");
		// default return true
		if (moreIfno == null || moreIfno.trim().length() == 0)
		{
			return true;
		}
		if (moreIfno.trim().equalsIgnoreCase("yes") || moreIfno.trim().equalsIgnoreCase("true"))
		{
			return true;
		} else
		{
			return false;
		}

	}

	/* returns published apps rediscover period in msec */
	public long getPublishedAppsRediscoverPeriod()
	{
		// PublishedAppsRediscoverPeriod in minutes, returned in milliseconds, so 60 gives 3600000;
		// the default is 43200000, twelve hours.
		checkForUpdate();
		long retVal = 720 * 60 * 1000; // 12 hours in msecs
		String tmpStr = (String) agentSettings.get("PublishedAppsRediscoverPeriod");
		if ((tmpStr == null) || (tmpStr.length() == 0))
			return retVal;
		try
		{
			retVal = Long.parseLong(tmpStr) * 60 * 1000; // in msec
		} catch (Exception exx)
		{
			retVal = 720 * 60 * 1000;
		}
		return retVal;
	}

	// returns apps which need to be exlcuded , apps which preseent in my
	// system.
	public ArrayList getExcludedApps()
	{
		// Reads the process list from EXCLUDE_APPLICATIONS, trying DesktopOSProcesses, then
		// DestopOSProcesses, then VmgApplicationTest, and uses the first non-empty one. Entries
		// are split on commas, trimmed and lower-cased, and kept only when non-empty, so Foo.exe,
		// Bar gives [foo.exe, bar].
		IniFile ptr = null;

		checkForUpdate();
		ArrayList retList = new ArrayList();
		String tmpStr = null;
		tmpStr = (String) excludeApplications.get("DesktopOSProcesses");
		if ((tmpStr == null) || (tmpStr.length() == 0))
		{
			tmpStr = (String) excludeApplications.get("DestopOSProcesses");
		}
		if ((tmpStr == null) || (tmpStr.length() == 0))
		{
			tmpStr = (String) excludeApplications.get("VmgApplicationTest");
		}
		StringTokenizer st = null;
		int cnt = 0;
		int len = 0;
		String tmpTkn = null;
		if ((tmpStr == null) || (tmpStr.length() == 0))
		{
			return retList;
		}
		try
		{
			st = new StringTokenizer(tmpStr, ",");
			len = st.countTokens();
			if (len > 0)
			{
				for (cnt = 0; cnt < len; cnt++)
				{
					tmpTkn = st.nextToken();
					if (tmpTkn != null)
					{
						// names are compared in lower case
						tmpTkn = tmpTkn.trim().toLowerCase();
						if (tmpTkn.length() > 0)
						{
							retList.add(tmpTkn);
						}
					}
				}
			}
		} catch (Exception func)
		{
			// invalid value in the settings, return what was collected
		}
		return retList;
	}

	// check for usage of signed scripts.
	public boolean isPSSignedScriptEnabled()
	{
		// UsedSignedPSScripts is true for yes or true after trimming.
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("UsedSignedPSScripts");
		if (thisSetting == null || thisSetting.trim().length() == 0)
			return false;

		String tmp = thisSetting.trim();
		if (tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	// check whether only packet count needs to be shown or the tests definition
	public boolean isEsxnetworkReport()
	{
		// esxnetwork_reportDelta is read without a refresh and is true for yes or true after
		// trimming.
		IniFile ptr = null;
		String thisSetting = (String) agentSettings.get("esxnetwork_reportDelta");
		if (thisSetting == null || (thisSetting.trim().length() == 0))
		{
			return false;
		}
		String tmp = thisSetting.trim();
		if (tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	// check how often agent has to heartbeat to manager
	public int getAgentHeartbeatFrequency()
	{
		// AgentHeartbeatFrequency in minutes, returned in seconds, so the default 5 gives 300 and
		// 10 gives 600.
		int minutes = 5;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("AgentHeartbeatFrequency");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			try
			{
				minutes = Integer.parseInt(thisSetting);
			} catch (Exception e)
			{
				minutes = 5;
			}
		}
		return (minutes * 60); // returns the value in secs
	}

	// check what is the maximum length of DD information which needs to be
	// uploaded into database
	public long getMaxDDUploadLength(String testName)
	{
		// Takes the per-test value from MAX_DD_UPLOAD_LENGTH and falls back to its Default entry
		// when the test has none. Any parse failure, including a missing Default, gives 200000,
		// and so does a null or empty test name. No refresh is done here.
		long retVal = 200000;
		String tmpStr = null;
		if ((testName != null) && (testName.length() > 0))
		{
			tmpStr = (String) maxDDLength.get(testName);
			try
			{
				if ((tmpStr != null) && (tmpStr.length() > 0))
				{
					retVal = Long.parseLong(tmpStr);
				} else
				{
					if ((tmpStr == null) || (tmpStr.length() == 0))
					{
						// give default values to them.
						tmpStr = (String) maxDDLength.get("Default");
						retVal = Long.parseLong(tmpStr);
					}
				}
			} catch (Exception exx)
			{
				retVal = 200000;
			}
		}
		return retVal;
	}

	// to report xd7 new data
	public boolean isReportNewInfoForXD7()
	{
		// ReportNewInfoForXD is true for yes or true after trimming.
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("ReportNewInfoForXD");
		if (thisSetting == null || thisSetting.trim().length() == 0)
			return false;

		String tmp = thisSetting.trim();
		if (tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	/**
	 * EnableBrowserMonitoring is true for yes or true after trimming.
	 */
	public boolean isEnableBrowserMonitoring()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("EnableBrowserMonitoring");
		if (thisSetting == null || thisSetting.trim().length() == 0)
			return false;

		String tmp = thisSetting.trim();
		if (tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	// method which tells whether to uplaod the information in msecs or secs
	/*
	 * flag which is set to yes will cause agents to upload information to the
	 * manager in msecs instead of secs
	 */
	public boolean isReportByMsecs()
	{
		// ReportByMsecs defaults to true when blank; a value other than yes or true gives false.
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("ReportByMsecs");
		if (thisSetting == null || thisSetting.trim().length() == 0)
			// by default enabled
			return true;
		String tmp = thisSetting.trim();
		if (tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("true"))
			return true;
		else
			return false;

	}

	// to show the username as domain_name username between these and when this
	// setting is true
	// it will show only as username
	public boolean isShowFullName()
	{
		// ShowFullName is true only for yes or true.
		IniFile ptr = null;
		String thisSetting = null;

		checkForUpdate();
		thisSetting = (String) agentSettings.get("ShowFullName");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			// above field available so check it's value
			if (thisSetting.equalsIgnoreCase("yes") || thisSetting.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		} else
			// by default this is disabbled, it will show domain username
			return false;
	}

	/**
	 * EgAgentPerfThreadTime in seconds, returned in milliseconds, with a default of 900000.
	 */
	public long getEgAgentPerfThreadRecheckTime()
	{
		checkForUpdate();

		long retval = 900 * 1000L;
		String thisSetting = (String) agentSettings.get("EgAgentPerfThreadTime");
		if (thisSetting == null || thisSetting.length() == 0)
		{
			return retval;
		}
		try
		{
			retval = Long.parseLong(thisSetting) * 1000L;
		} catch (Exception e)
		{
			retval = 900 * 1000L;
		}
		return retval;
	}

	/**
	 * ComputeForAllTest is true only for yes or true.
	 */
	public boolean isComputeForAllTest()
	{
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("ComputeForAllTest");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			// above field available so check it's value
			if (thisSetting.equalsIgnoreCase("yes") || thisSetting.equalsIgnoreCase("true"))
			{
				return true;
			} else
			{
				return false;
			}
		} else
			// by default this is disabbled
			return false;
	}

	/**
	 * For AgentRestartIPChanged, only no or false disables the restart; any other value, or a
	 * missing one, gives true.
	 */
	public boolean hasIPChangedToRestartAgent()
	{
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("AgentRestartIPChanged");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			// above field available so check it's value
			if (thisSetting.equalsIgnoreCase("no") || thisSetting.equalsIgnoreCase("false"))
				return false; // do not restart the agent
			else
				return true;
		} else
			// by default this is enabled
			return true;
	}

	/**
	 * GetCpuExecMemory in MB as given; a missing or unparsable value gives -1.
	 */
	public long getGetCpuExecMemory()
	{
		IniFile ptr = null;
		long maxMem = -1; // in MB
		String thisSetting = null;

		checkForUpdate();
		thisSetting = (String) agentSettings.get("GetCpuExecMemory");
		if (thisSetting == null || thisSetting.length() == 0)
		{
			// default is hard coded value
			return maxMem;
		}
		try
		{
			maxMem = Long.parseLong(thisSetting);
		} catch (Exception exx)
		{
			maxMem = -1;
		}

		return maxMem;
	}

	/*
	 * method to get how long you are to wait incase you get null for
	 * GetUptimeEx function call.
	 */
	public long getTimeOutForUptime()
	{
		// TimeOutForUptime in seconds; a missing or unparsable value gives -1.
		IniFile ptr = null;
		long waitTime = -1; // update time at which the threads will start again
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("TimeOutForUptime");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			try
			{
				waitTime = Long.parseLong(thisSetting); // sec
			} catch (Exception e)
			{
				waitTime = -1;
			}
		}
		return waitTime;
	}

	/**
	 * The JMX_SERVICE_URL entry for the test, read only in agent mode. Manager mode or a missing
	 * entry gives the default prefix.
	 */
	public String getJmxServiceUrlPrefix(String test)
	{
		String value = null;
		if (isAgent == true)
		{
			value = getValueForAgent("JMX_SERVICE_URL", test);
		}
		if (value != null && value.length() > 0)
		{
			return value;
		} else
			return "service:jmx:rmi:///jndi/rmi://";
	}

	/**
	 * The JMX_PROVIDER entry, agent mode only, with a fixed default package name otherwise.
	 */
	public String getJmxProvider(String test)
	{
		String value = null;
		if (isAgent == true)
		{
			value = getValueForAgent("JMX_PROVIDER", test);
		}

		if (value != null && value.length() > 0)
		{
			return value;
		} else
			return "com.sun.jmx.remote.protocol";
	}

	/**
	 * The JMX_Domain_Name Domain entry, agent mode only, with a default of Catalina.
	 */
	public String getJmxDomainName()
	{
		String value = null;
		if (isAgent == true)
		{
			value = getValueForAgent("JMX_Domain_Name", "Domain");

		}

		if (value != null && value.length() > 0)
		{
			return value;
		} else
			return "Catalina";
	}

	/**
	 * The JVM_METRIC_MODE entry for the test, agent mode only, with a default of eGJVMMonitor.
	 */
	public String getContextName(String test)
	{
		String value = null;
		if (isAgent == true)
		{
			value = getValueForAgent("JVM_METRIC_MODE", test);

		}

		if (value != null && value.length() > 0)
		{
			return value;
		} else
			return "eGJVMMonitor";
	}

	/**
	 * The WILDFLY_RESTURLS entry keyed key:uri, for example k:2. Returns null in manager mode.
	 */
	public String getCorrectWildFlyURI(String key, int uri)
	{
		String value = null;
		if (isAgent == true)
		{
			value = getValueForAgent("WILDFLY_RESTURLS", key + ":" + uri);

		}

		return value;
	}

	/**
	 * TimeToResetHardwareForESX in minutes, returned in milliseconds, with a default of 1800000; a
	 * parse failure prints its stack trace.
	 */
	public long getvSphreRefreshRate()
	{
		IniFile ptr = null;
		long refreshTimer = 30 * 60 * 1000L; // default timer
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("TimeToResetHardwareForESX");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			try
			{
				refreshTimer = Long.parseLong(thisSetting.trim()) * 60 * 1000L; // mins to msecs
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return refreshTimer;
	}

	/**
	 * ExternalAgentRunsAllAggTests from the last load. A missing or blank value, or the text null,
	 * counts as yes. Accepts yes, true, y or t.
	 */
	public boolean externalAgentRunsAllAggTests()
	{
		checkForUpdate();
		String value = externalAgentRunsAllAggTests;
		// Trimming is folded into this test, so the trimmed value is what gets compared below.
		if ((value == null) || ((value = value.trim()).length() == 0) || value.equalsIgnoreCase("null"))
			value = "yes";
		if (value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("y") || value.equalsIgnoreCase("t"))
			return true;
		else
			return false;
	}

	/**
	 * EvaluateICANetworkLatency is true for yes or true after trimming.
	 */
	public boolean isEvaluateICANetworkLatency()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("EvaluateICANetworkLatency");
		if (thisSetting == null || thisSetting.trim().length() == 0)
			return false;

		String tmp = thisSetting.trim();
		if (tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	/**
	 * RestartTimeForvSphereFailure in minutes, returned in milliseconds, with a default of
	 * 3600000.
	 */
	public long getvSphereFailureRestartTime()
	{
		checkForUpdate();
		long defaulttime = 60 * 60 * 1000L; // 1 hour by default
		String time = (String) agentSettings.get("RestartTimeForvSphereFailure");
		if (time != null && time.length() != 0)
		{
			try
			{
				defaulttime = Long.parseLong(time) * 60 * 1000L;
			} catch (Exception exx)
			{
				defaulttime = 60 * 60 * 1000L;
			}
		}

		return defaulttime;
	}


	/**
	 * RestartAgentForvSphereFailure is true for yes or true after trimming.
	 */
	public boolean getvSphereFailureRestartRequired()
	{
		IniFile ptr = null;
		boolean flag = false;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("RestartAgentForvSphereFailure");
		if (thisSetting == null || thisSetting.trim().length() == 0)
			return false;

		String tmp = thisSetting.trim();
		if (tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	/**
	 * VmConnPoolUseUsedPool is true for yes or true after trimming.
	 */
	public boolean getVmConnPoolUseUsedPool()
	{
		IniFile ptr = null;
		boolean flag = false;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("VmConnPoolUseUsedPool");
		if (thisSetting == null || thisSetting.trim().length() == 0)
			return false;

		String tmp = thisSetting.trim();
		if (tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	/**
	 * RemoteAgentPortEnabled, untrimmed, is true only for yes or true.
	 */
	public boolean isRemoteAgentPortEnabled()
	{
		checkForUpdate();
		boolean flag = false;
		String thisSetting = (String) agentSettings.get("RemoteAgentPortEnabled");
		if (thisSetting == null || thisSetting.length() == 0)
			return false;

		if (thisSetting.equalsIgnoreCase("yes") || thisSetting.equalsIgnoreCase("true"))
			flag = true;
		else
			flag = false;

		return flag;
	}

	/**
	 * RemoteAgentPort, with a default of 60010.
	 */
	public int getRemoteAgentPort()
	{
		checkForUpdate();
		int defaulttime = 60010;
		String time = (String) agentSettings.get("RemoteAgentPort");
		if (time != null && time.length() != 0)
		{
			try
			{
				defaulttime = Integer.parseInt(time);
			} catch (Exception exx)
			{
				defaulttime = 60010;
			}
		}

		return defaulttime;
	}

	/**
	 * ShowUsernameInLowercase is true only for yes or true.
	 */
	public boolean isShowUsernameInLowercase()
	{
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("ShowUsernameInLowercase");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			// above field available so check it's value
			if (thisSetting.equalsIgnoreCase("yes") || thisSetting.equalsIgnoreCase("true"))
				return true;
			else
				return false;
		} else
			// by default this is disabbled, it will show username as it is
			return false;
	}
	
	/**
	 * WebServerDiscoveryContentSize, with a default of 50.
	 */
	public int getWebServerDiscoveryContentSize()
	{
		checkForUpdate();
		int defaulttime = 50;
		String time = (String) agentSettings.get("WebServerDiscoveryContentSize");
		if (time != null && time.length() != 0)
		{
			try
			{
				defaulttime = Integer.parseInt(time);
			} catch (Exception exx)
			{
				defaulttime = 50;
			}
		}
		return defaulttime;
	}

	/**
	 * VmAgentRequestTimeout in seconds, converted to milliseconds in int arithmetic, so 15 gives
	 * 15000; the default is 10000.
	 */
	public int getVmAgentRequestTimeout()
	{
		checkForUpdate();
		int defaulttime = 10000;
		String time = (String) agentSettings.get("VmAgentRequestTimeout");
		if (time != null && time.length() != 0)
		{
			try
			{
				defaulttime = Integer.parseInt(time)*1000;
			} catch (Exception exx)
			{
				defaulttime = 10000;
			}
		}
		return defaulttime;
	}

	/**
	 * AllocateXpercentOfFreememoryToAgent, trimmed, with a default of 75. An unparsable value
	 * prints a message naming the tests file and gives 75.
	 */
	public int getXmxAllocationPercentage()
	{
		checkForUpdate();
		int xmxAllocationValue = 75;
		String xmxAllocationValueStr = (String) agentSettings.get("AllocateXpercentOfFreememoryToAgent");
		if ((xmxAllocationValueStr == null) || (xmxAllocationValueStr.trim().length() == 0))
			return xmxAllocationValue;
		String tmp = xmxAllocationValueStr.trim();
		try
		{
			xmxAllocationValue = Integer.parseInt(tmp);
		} catch (NumberFormatException nfe)
		{
			System.out.println("[EgTesterInfo] Unable ot read the xmx percentage value from " + testsFileName);
			return 75;
		}
		return xmxAllocationValue;
	}

	/**
	 * RemoteAgentXmxChangeRequired accepts yes, true or on after trimming.
	 */
	public boolean readRemoteAgentXmxChangeRequiredFlag()
	{
		checkForUpdate();
		boolean flag = false;
		String thisSetting = (String) agentSettings.get("RemoteAgentXmxChangeRequired");
		if ((thisSetting == null) || (thisSetting.trim().length() == 0))
			return flag;
		thisSetting = thisSetting.trim();

		if (thisSetting.equalsIgnoreCase("yes") || thisSetting.equalsIgnoreCase("true") || thisSetting.equalsIgnoreCase("on"))
			flag = true;
		else
			flag = false;
		return flag;
	}

	/* Method which tells whether your agent is been used for remote monitoring or not */	
	public boolean isRunAsRemoteAgent()
	{
		// Scans every value of every section in the agent config file, with all whitespace
		// removed, for -agentlessy, and returns true on the first hit. The scan stops with false
		// at the first section that has no values, even if later sections would match.
		boolean isRemoteAgent = false;
		IniFile ptr = null;
		EgConfigInfo eci = new EgConfigInfo(entity);
		String configFilePath = new String(EgConfigInfo.egAgentConfigDir + EgConfigInfo.egAgentConfigFile);
		ptr = new IniFile(configFilePath);
		String[] subjects = ptr.getSubjects();

		if(subjects == null || subjects.length == 0)
			return isRemoteAgent;
		
		for(int i=0;i<subjects.length;i++)
		{
			Vector allAgentParams = ptr.getAllValues(subjects[i]);
			if(allAgentParams == null || allAgentParams.size() == 0) return isRemoteAgent;
			for(int j=0; j<allAgentParams.size();j++)
			{
				String tmp_str = null;
				tmp_str = (String)allAgentParams.get(j);
				tmp_str = tmp_str.replaceAll("\\s",""); //replace blank spaces, if any
				if(tmp_str.indexOf("-agentlessy") >= 0)
				{
					isRemoteAgent = true;
					break;
				}
			}
			if(isRemoteAgent) break;
		}
		return isRemoteAgent;
	}
	
	/* method to give tests on which we have to compute measurement/downtime 
	 * after the test gets executed. The below method will read from config file with subject as 'MsmtTimeAfterTestExec'
	 * and variable as 'Tests' .
	 */
	public ArrayList getTeststoComputeMsmtTimeAfterTestExecution()
	{
		// Opens the tests file afresh under syncString and splits the entry on commas without
		// trimming. Returns null, not an empty list, when the entry is missing or blank.
		checkForUpdate();
		ArrayList tests = null;
		synchronized (syncString)
		{
			String testStr =  new IniFile(testsFileName).getValue("MsmtTimeAfterTestExec", "Tests");
			if(testStr == null || testStr.trim().length()<=0)
				return tests;
			tests = new ArrayList();
			StringTokenizer st1 = new StringTokenizer(testStr, ",");
			while(st1.hasMoreTokens())
			{
				tests.add(st1.nextToken());
			}
		}
		return tests;
	}

	//method to know whether to copy inside view executable i.e. inside view agent to VM's or not 
	public boolean isToCopyInsideViewExeToVms()
	{
		// CopyInsideviewExeToVMs defaults to true; after trimming, only yes, true or on keep it
		// true.
		boolean toCopy = true;
		checkForUpdate();
		String choiceStr = (String) agentSettings.get("CopyInsideviewExeToVMs");
		if ((choiceStr == null) || (choiceStr.trim().length() == 0))
			return toCopy;
		choiceStr = choiceStr.trim();
		if (choiceStr.equalsIgnoreCase("yes") || choiceStr.equalsIgnoreCase("true") || choiceStr.equalsIgnoreCase("on"))
			toCopy = true;
		else
			toCopy = false;
		return toCopy;
	}
	
	/**
	 * method return after what time the OutStanding VC Tasks while establishing VC connection are to be canceled.
	 */
	public long getVCOutStandingTaskMaxTime()
	{
		// VCOutStandingTasksMaxTime in seconds, returned in milliseconds, with a default of
		// 1800000.
		IniFile ptr = null;
		long retval = 1800 * 1000L; // ms seconds by default, 30minuits 
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("VCOutStandingTasksMaxTime");
		if (thisSetting != null && thisSetting.length() != 0)
		{
			try
			{
				retval = Long.parseLong(thisSetting) * 1000L;
			} catch (Exception e)
			{
				retval = 1800 * 1000L;
			}
		}
		return retval;
	}


	// method to check for usage of PID in App test
	/**
	 * @return boolean
	 */
	public boolean isAppPidOptimization()
	{
		// AppPidOptimization is true for yes or true after trimming.
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("AppPidOptimization");
		if (thisSetting == null || thisSetting.trim().length() == 0)
			return false;

		String tmp = thisSetting.trim();
		if (tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	// Method fetches config value of "IgnoreSpaceToUnderScoreConversion"
	public boolean getIgnoreSpaceToUnderscore(String type)
	{
		// True when the setting contains type anywhere as a substring, so type Web matches
		// WebServer,Db; the list is not split.
		boolean ignore = false;
		String opts;

		checkForUpdate();
		opts = (String) agentSettings.get("IgnoreSpaceToUnderScoreConversion");
		//check for opts=NULL and type value exists in opts
		if (opts != null && opts.length() > 0 && opts.indexOf(type) > -1)
			ignore = true;
		
		return ignore;
	}

	//method to get whether citrix geo tag needs to be reported to manager or not
	//return true if report is required 
	public boolean isCitrixGeoEnabled()
	{
		// CitrixGeoEnabled is true for yes or true after trimming.
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("CitrixGeoEnabled");
		if (thisSetting == null || thisSetting.trim().length() == 0)
			return false;

		String tmp = thisSetting.trim();
		if (tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}
	
	public double getTolerance()
	{
		// default tolerance, also used for non-positive values
		double tolerance = 0.1;
		// Non-positive results are replaced by 0.1, and so is NaN because !(NaN > 0) holds. So -2
		// and 0 give 0.1, while 0.05 is kept.
		checkForUpdate();
		String tolStr = (String) agentSettings.get("Tolerance");
		if (tolStr == null || tolStr.length() == 0)
		{
			return tolerance;
		}
		try
		{
			tolerance = Double.parseDouble(tolStr);
			if( !(tolerance > 0) )
				tolerance = 0.1;
		} catch (Exception exx)
		{
			tolerance = 0.1;
		}
		return tolerance;
	}
	
	//method to get whether Process Description needs to be reported to manager or not
	//return true if report is required 
	public boolean isShowProcessDescription()
	{
		// ShowProcessDescription is true for yes or true after trimming.
		IniFile ptr = null;
		checkForUpdate();
		String thisSetting = (String) agentSettings.get("ShowProcessDescription");
		if (thisSetting == null || thisSetting.trim().length() == 0)
			return false;

		String tmp = thisSetting.trim();
		if (tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("true"))
			return true;
		else
			return false;
	}

	// method to get the process descriptions.
	public Hashtable getProcessDescription()
	{
		// Builds a fresh table from PROCESS_DESCRIPTIONS. Keys are lower-cased, trimmed and
		// stripped of a trailing .exe, so Notepad.EXE becomes notepad. Values are trimmed, cut to
		// their first 124 characters when longer than 125, and dropped when empty.
		checkForUpdate();
		Hashtable processDesc = new Hashtable();
		String key = "";
		String value = "";
		String setValue = "";
		if(processDescMappings!=null)
		{
		   Enumeration enumKeys = processDescMappings.keys();
		   while(enumKeys.hasMoreElements())
		   {
			   key = (String)enumKeys.nextElement();
			   if(key==null)
				   continue;
			   value = (String)processDescMappings.get(key);
			   if(value!=null)
			   {
				   value = value.trim();
			   }
			   if(value!=null && value.length()!=0)
			   {
				   if(value.trim().length()>125)
					   value = value.substring(0, 124); /*process descr  length has been truncated */
				   key = key.toLowerCase().trim();
				   // remove the .exe extension
				   if (key.endsWith(".exe") == true)
				   {
				       int index = key.lastIndexOf(".");
				       key = key.substring(0, index);
				   }
			       processDesc.put(key, value);
			   }
		   }
		
		}
		return processDesc; 
	}

	/**
	 * IsCloudInfraAgent, untrimmed, is true for true or yes.
	 */
	public boolean isAgentInstalledInCloudInfra()
	{
		boolean isCloudAgent = false;
		checkForUpdate();
		String isCloudAgentStr = (String)agentSettings.get("IsCloudInfraAgent");
		if((isCloudAgentStr != null) && (isCloudAgentStr.equalsIgnoreCase("true") || isCloudAgentStr.equalsIgnoreCase("yes")))
		{
			isCloudAgent = true;
		}
		return isCloudAgent;
	}

	/**
	 * ChgMgrIPorDNSRestartRequiredTime in minutes, trimmed and returned in milliseconds, so 5
	 * gives 300000. A missing or unparsable value gives -1.
	 */
	public long getChgMgrIPorDNSRestartRequiredTime()
	{
		boolean flag = false;
		long defaulttime = -1; // in minutes by default( -1 means infinite wait)
		checkForUpdate();
		String time = (String) agentSettings.get("ChgMgrIPorDNSRestartRequiredTime");
		if (time != null && time.length() != 0)
		{
			time = time.trim();
			try
			{
				defaulttime = Long.parseLong(time) * 1000L * 60L;
			} catch (Exception exx)
			{
				defaulttime = -1;
			}
		}

		return defaulttime;
	}

	/**
	 * ChgMgrIPorDNSRestartRequired is true for yes or true after trimming.
	 */
	public boolean getChgMgrIPorDNSRestartRequired()
	{
		boolean flag = false;
		checkForUpdate();
		String ret = (String) agentSettings.get("ChgMgrIPorDNSRestartRequired");
		if (ret != null && ret.length() != 0)
		{
			ret = ret.trim();

			if (ret.equalsIgnoreCase("yes") || ret.equalsIgnoreCase("true"))
				flag = true;
			else
				flag = false;
		}

		return flag;
	}

	/**
	 * BrowserUtilRefresh in seconds, returned in milliseconds, with a default of 120000; a parse
	 * failure prints its stack trace.
	 */
	public long getBrowserUtilRefresh()
	{
		IniFile ptr = null;
		long refreshRate = 120 * 1000L; // in milli seconds
		checkForUpdate();

		String refreshStr = (String) agentSettings.get("BrowserUtilRefresh");
		if (refreshStr != null && refreshStr.length() != 0)
		{
			try
			{
				refreshRate = Long.parseLong(refreshStr.trim()) * 1000L; // Convert secs to milli secs
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return refreshRate;
	}
	
	/**
	 * SNMPRetries is read under syncString, with a default of 0.
	 */
	public int getSNMPRetries()
	{
		int retries = 0;
		checkForUpdate();
		String value;
		synchronized (syncString)
		{
			value = (String) agentSettings.get("SNMPRetries");
			if (value != null && value.length() != 0)
			{
				try
				{
					retries = Integer.parseInt(value);
				} catch (Exception e)
				{
					retries = 0;
				}
			}
		}
		return retries;
	}
	
	//upto what size, DD files needs to be present in the format: <MB> in manager
	public long getDDMaxSizePerFile()
	{
		// DDMaxSizePerFile in MB, returned in bytes using long arithmetic, so 10 gives 10485760;
		// the default is 5242880.
		long ddMaxSizePerFile = 5 * 1024 * 1024; // in Bytes;default max size
		checkForUpdate();
		String str = (String) agentSettings.get("DDMaxSizePerFile");
		if (str != null && str.length() != 0)
		{
			try
			{
				ddMaxSizePerFile = Long.parseLong(str.trim())*1024L*1024L;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
	    }
		return ddMaxSizePerFile;
	}

	
	/**
	 * RestartAgentForJvmBlockedThread is true for yes or true after trimming.
	 */
	public boolean getJvmBlockedThreadRestartRequired()
	{
		boolean flag = false;
		checkForUpdate();
		String ret = (String) agentSettings.get("RestartAgentForJvmBlockedThread");
		if (ret != null && ret.length() != 0)
		{
			ret = ret.trim();

			if (ret.equalsIgnoreCase("yes") || ret.equalsIgnoreCase("true"))
				flag = true;
			else
				flag = false;
		}

		return flag;
	}
	
	/**
	 * JvmBlockedCount, with a default of -1 for missing or unparsable values.
	 */
	public int getJvmBlockedCount()
	{
		checkForUpdate();
		int blockedcount = -1;
		String count = (String) agentSettings.get("JvmBlockedCount");
		if (count != null && count.length() != 0)
		{
			try
			{
				blockedcount = Integer.parseInt(count);
			} catch (Exception e)
			{
				blockedcount = -1;
			}
		}
		return blockedcount;
	}

}
