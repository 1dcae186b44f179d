/*
 * Holds process-wide settings for an agent or a manager: status codes, config file names,
 * install-relative paths and time periods as public static fields, plus instances that know which
 * role they serve. Paths are built once at class load from EgInstallInfo.getInstallDir(), in
 * declaration order, so each derived path sees the directories declared above it. An instance's
 * whoami, set by a constructor, chooses between the agent and manager config directories in the
 * no-argument getters, which delegate to their String overloads. Static helpers classify status
 * strings and turn agent single-letter codes into manager words, and logToErrorFile appends
 * timestamped lines to the role's error log.
 */
package com.eg;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * Fields are public and mostly non-final, so any code can reassign them; the statics are shared
 * across the JVM, while whoami, egErrorLog, licenseFile and the site limits belong to each object.
 */
public class EgConfigInfo {

	public static boolean todie = false;

	public static String dbType = new String("sql");

	public static String LOW_PRIORITY = "LOW";

	/**
	 * MEDIUM_PRIORITY holds "INTERMEDIATE" and INTERMEDIATE_PRIORITY holds "MEDIUM"; isMedium
	 * accepts both, while isBad and convertAgentToMgrState use only MEDIUM_PRIORITY, so the agent
	 * code "M" converts to "INTERMEDIATE".
	 */
	public static String MEDIUM_PRIORITY = "INTERMEDIATE";

	public static String INTERMEDIATE_PRIORITY = "MEDIUM";

	public static String HIGH_PRIORITY = "HIGH";

	public static String BAD_STATE = "BAD";

	public static String GOOD_STATE = "GOOD";

	public static String UNKNOWN_STATE = "UNKNOWN";

	public static String NONE_STATE = "NONE";

	public static String NORMAL_STATE = "NORMAL";

	/**
	 * Single-letter agent codes; convertAgentToMgrState maps each to its manager word, and the is*
	 * checks accept either form.
	 */
	public static String AG_LOW_PRIORITY = "L";

	public static String AG_HIGH_PRIORITY = "H";

	public static String AG_MEDIUM_PRIORITY = "M";

	public static String AG_BAD_STATE = "B";

	public static String AG_GOOD_STATE = "G";

	public static String AG_UNKNOWN_STATE = "U";

	public static String AG_NONE_STATE = "N";

	public static String alarmCompConcatenator = "/";

	// Any string will do as a shared lock object
	public final static String somethingToSyncOn = new String("");

	public static boolean isManagerStarting = true;

	// Use this to decide whether a configuration has already been stored
	// for this manager host.
	public static Hashtable isConfigStoredForThisMgr = new Hashtable();

	public static Hashtable isIniDownloadRequired = new Hashtable();

	/**
	 * All paths below are fixed once, when the class is initialized, from the install directory at
	 * that time. Changing optZenrero later does not update them.
	 */
	public static String optZenrero = EgInstallInfo.getInstallDir();

	/**
	 * Starts equal to optZenrero; the agent and manager data, log and threshold paths below are
	 * built from it, the rest from optZenrero.
	 */
	public static String varZenrero = optZenrero;

	public static String homeDir = optZenrero;

	public static long minSleep = 50;

	public static String egTomcatWorkDir = optZenrero
			+ "/manager/tomcat/work/";

	public static String egTomcatAdminDir = optZenrero
			+ "/manager/tomcat/webapps/final/admin/";

	public static String egHelpDir = optZenrero
			+ "/manager/tomcat/webapps/final/eghelp";

	public static String egTomcatMonitorDir = optZenrero
			+ "/manager/tomcat/webapps/final/monitor/";

	public static String egTomcatReporterDir = optZenrero
			+ "/manager/tomcat/webapps/final/reporter/";

	public static String egTomcatConfigDir = optZenrero
			+ "/manager/tomcat/webapps/final/config/";

	public static String egMgrTestsDir = optZenrero + "/manager/config/tests/";

	public static String egMgrConfigDir = optZenrero + "/manager/config/";

	public static String egMgrConfigBackupDir = optZenrero
			+ "/manager/config/backup/";

	public static String egAgentConfigDir = optZenrero + "/agent/config/";

	/**
	 * Bare file names; the get*File methods prefix them with egAgentConfigDir or egMgrConfigDir
	 * depending on the role.
	 */
	public static String egDbConfigFile = "eg_db.ini";

	public static String egDbSizeFile = "eg_dbsize.ini";

	public static String egDbaseConfigFile = "eg_dbase.ini";
	
	public static String egThresholdConfigFile = new String(
			"eg_thresholds.ini");
	
	public static String egSpecsConfigFile = "eg_specs.ini";
	
	public static String egAgentConfigFile = new String("eg_agents.ini");

	public static String egApmGuidFile = new String("eg_apmGuid.ini");

	public static String egManagerConfigFile = "eg_managers.ini";

	public static String egVirCompFile = new String(
			"eg_virtualcomponents.ini");

	public static String egMappingConfigFile = "eg_mapping.ini";

	public static String egInfoGroupFile = new String("eg_infogroup.ini");

	public static String egMailAlertIni = new String("eg_mailalert.ini");

	public static String egAgentAutoUpgradeConfigFile = new String(
			"eg_autoupgrade.ini");

	public static String egVmIni = new String("eg_vm.ini");

	public static String egExcaliburConfigFile = new String(
			"eg_excalibur.ini");

	public static String egNetscalerConfigFile = new String(
			"eg_netscaler.ini");

	public static String egGeoConfigFile = new String("eg_geomapxml.ini");

	public static String egDiscoveryHelperFile = "eg_DiscoveryHelper.ini";

	public static String egWebServiceConfigFile = "eg_webservices.ini";
	
	public static String egDisableConfigFile = new String("eg_disable.ini");

	public static String egDiscoveryConfigFile = new String("eg_discover.ini");

	public static String egTopologyConfigFile = "eg_topology.ini";

	public static String egServicesConfigFile = "eg_services.ini";

	public static String egTestConfigFile = "eg_tests.ini";

	public static String egApmConfigFile = "eg_apm.ini";

	public static String egManagementConfigFile = "eg_management.ini";

	public static String egTablesConfigFile = "eg_tables.ini";

	public static String egAggregateConfigFile = "eg_aggregate.ini";

	public static String egCompositeConfigFile = "eg_composite.ini";

	public static String egSetupFile = "eg_setup.ini";

	public static String egExtFile = new String("eg_external.ini");

	public static String egVirtualFile = "eg_virtual.ini";

	public static String egTestInfoFile = new String("eg_testinfo.ini");

	public static String egReportConfigFile = "eg_report.ini";

	public static String egDebugFile = optZenrero + "/tmp/eg_debug";

	public static String egAgentDataDir = varZenrero + "/agent/data/";

	public static String egManagerDataDir = varZenrero + "/manager/data/";

	public static String egAgentErrorFile = varZenrero + "/agent/logs/error_log";

	public static String egMgrErrorFile = varZenrero + "/manager/logs/error_log";

	public static String egMgrThresholdDir = varZenrero + "/manager/";

	public static String egAgentThresholdDir = varZenrero + "/agent/threshold/";

	/**
	 * Set by each constructor, the agent error log for role "agent" and the manager error log
	 * otherwise; logToErrorFile appends here.
	 */
	public String egErrorLog;

	public static String egMgrUrl = "/final/servlet/";

	public static String egRouteConfigFile = "eg_route.ini";

	public static String egFinalImagesDir = optZenrero
			+ "/manager/tomcat/webapps/final/images/component_icons/";

	public static String egMgrConfigBackDir = optZenrero
			+ "/manager/configbkp/";

	public static String egMaintenancePeriodsFile = "eg_maintenance.ini";

	public static String infoFieldSeparator = "+";

	public static String defaultPort = "NULL";

	/**
	 * The default info value is the separator itself, "+".
	 */
	public static String defaultInfo = infoFieldSeparator;

	public static String defaultSite = "NULL";

	public static String defaultDirection = "N";

	/**
	 * 24*60*60*1000 = 86,400,000 is computed in int and fits; products with it below are long
	 * because msecPerDay is long, e.g. 365 * msecPerDay = 31,536,000,000, which would not fit in
	 * an int.
	 */
	public static long msecPerDay = 24 * 60 * 60 * 1000;

	public static long msecPerHour = 60 * 60 * 1000;

	public static long msecPerMin = 60 * 1000;

	public static boolean agentGenerateFlag = false;

	public String licenseFile = optZenrero + "/bin/license";

	/**
	 * Version number as three digits; getVersion renders 600 as "6.0.0" and approveVersion
	 * compares other versions against it.
	 */
	private int dragon = 600;

	public static String problemDescSeparator = ",";

	public static String siteAndInfoSeparator = "|";

	// Determines whether an alarm entry has expired
	public static long alarmTableCheckPeriod = 3 * msecPerMin;

	public static long ccmTableCheckPeriod = 3 * msecPerMin;

	public static long metaTestCleanUpPeriod = 365 * msecPerDay;

	// Remove all component level state/active entries
	// if agent did not update in this time
	public static long agentUpdatePeriod = 60 * msecPerMin;

	// Allow 5 minutes for all retry attempts on a 'no contact', 60 minute
	// server.
	public static long retryPeriod = 5 * msecPerMin;

	/**
	 * 4 * 3,600,000 = 14,400,000 ms.
	 */
	public static long thresholdUpdatePeriod = 4 * msecPerHour;

	/**
	 * One third of an hour: 3,600,000 / 3 = 1,200,000 ms, i.e. 20 minutes.
	 */
	public static long thresholdRetryPeriod = msecPerHour / 3;

	public static long managerUpdatePeriod = 1 * msecPerMin;

	public static long snmpTrapUpdatePeriod = 5 * msecPerMin;

	public static long getResponseCodeTimeout = 1 * msecPerMin;

	public static long testInfoUpdatePeriod = 1 * msecPerDay;

	// agent specific variables
	public static String SNMPTRAPLOGPATH = optZenrero
			+ "/agent/snmptrapd/log/snmptrapd.log";

	// time in milliseconds to sleep between runs
	public static long initialSleepPeriod = 2 * msecPerMin;

	public static long maxSleepPeriod = 1 * msecPerDay;

	public static boolean stopDiscovery = false;

	/**
	 * Windows variants of the Tomcat work, admin and monitor directories, under a versioned Tomcat
	 * folder instead of manager/tomcat.
	 */
	public static String egWinTomcatWorkDir = optZenrero
			+ "/manager/jakarta-tomcat-3.2.1/work/";

	public static String egWinTomcatAdminDir = optZenrero
			+ "/manager/jakarta-tomcat-3.2.1/webapps/final/admin/";

	public static String egWinTomcatMonitorDir = optZenrero
			+ "/manager/jakarta-tomcat-3.2.1/webapps/final/monitor/";

	public static String egConfigFilePath = optZenrero
			+ "/manager/config/eg_configtests.ini";

	public static String egControlsConfigFile = "eg_controls.ini";

	public int maxNumWebSites = 10;

	public int maxCategories = 15;

	public int maxAliasSites = 6;

	public static String tmpDir = optZenrero + "/tmp/";

	// used for discovery purpose
	public static String egNwDiscFile = optZenrero
			+ "/manager/config/eg_net.ini";

	// Put the threshold tracking file where you keep threshold info
	// in config file because there may be multiple tracking files.
	public static String egThresholdTrackingFile = ".threshold";

	public static String egTrendTrackingFile = optZenrero + "/manager/.trend";

	// used for discovery purpose
	public static String egDiscTrackingFile = optZenrero
			+ "/manager/config/.discovery";

	public static String egDiscTrackingFile2 = optZenrero
			+ "/manager/config/.discover_write";

	// used for help on java gui on admin screen
	public static String egHelpTrackingFile = optZenrero
			+ "/manager/config/eg_help.xml";

	// used for mail alerts on admin screen
	public static String egMailTrackingFile = optZenrero
			+ "/manager/.mailMgr";

	// used for mail alerts on admin screen
	public static String egConfigMailTrackingFile = optZenrero
			+ "/manager/.configMailMgr";

	// used for retry sms
	public static String egSmsTrackingFile = optZenrero
			+ "/manager/.smsMgr";

	// used for threshold mgr on admin screen
	public static String egThreshMgrFile = optZenrero
			+ "/manager/.threshMgr";

	// used for trend mgr on admin screen
	public static String egTrendMgrFile = optZenrero
			+ "/manager/.trendMgr";

	public static String egADUserDetailThreadFile = optZenrero
			+ "/manager/.ADUsersUpdateTime";

	public static String egADGroupCacheThreadFile = optZenrero
			+ "/manager/.adGroupsUpdateMgr";

	// Use this file ($lock_file_name.dat) to disallow mutiple
	// tests to have access to web sites (web_adapter.dat).
	// Note: always use the same name.
	public static String webAdapterLockFile = egAgentDataDir
			+ "web_adapter_LOCK";

	public static String egWorkFile = optZenrero + "/manager/.work";

	// Name of the lock file for the given file.
	public String toLockFile(String egfile) {
		// Appends the suffix after any extension, e.g. "data/x.dat" becomes "data/x.dat_LOCK"; the
		// same input always yields the same lock name.
		return egfile + "_LOCK";
	}

	/**
	 * Defaults the role to manager, so no-argument getters on this instance return manager config
	 * paths.
	 */
	public EgConfigInfo() {
		whoami = "manager";
		// by default, write errors to the manager log
		egErrorLog = egMgrErrorFile;
	}

	/**
	 * Only the exact, case-sensitive "agent" selects the agent log; any other role falls back to
	 * the manager log, and a null s throws NullPointerException.
	 */
	public EgConfigInfo(String s) {
		// default is writing errors to the manager log
		if (s.equals("agent")) {
			egErrorLog = egAgentErrorFile;
		} else {
			egErrorLog = egMgrErrorFile;
		}

		// whoami keeps s exactly as given, so the getters later compare it with "agent" in the
		// same case-sensitive way.
		whoami = s;
	}

	public static void main(String args[]) {
		EgConfigInfo egc = new EgConfigInfo();
		// Prints the version derived from dragon, "6.0.0".
		System.out.println(egc.getVersion());
	}

	public String getRealTarget(String t) {
		// Returns the target unchanged.
		return t;
	}

	public String getMaintenancePeriodsFile(String caller) {
		// Unlike the other role checks this one ignores case, so "Agent" also selects the agent
		// directory.
		if (caller.equalsIgnoreCase("agent"))
			return egAgentConfigDir + EgConfigInfo.egMaintenancePeriodsFile;
		else
			return egMgrConfigDir + EgConfigInfo.egMaintenancePeriodsFile;
	}

	/**
	 * Role read by every no-argument getter; only the exact value "agent" selects agent paths, and
	 * a null here makes those getters throw NullPointerException.
	 */
	public String whoami;

	public String getSetupFile() {
		return egMgrConfigDir + egSetupFile;
	}

	/**
	 * The role argument is ignored; the manager setup file is returned for every caller.
	 */
	public String getSetupFile(String whoami) {
		// do not need to read set up file to get backup info for the agent
		return egMgrConfigDir + egSetupFile;
	}

	/**
	 * Puts a dot after each digit of dragon and then drops the trailing dot: 600 gives "6.0.0."
	 * and then "6.0.0".
	 */
	public String getVersion() {
		String ret = "";
		String tmpstr = dragon + "";
		for (int i = 0; i < tmpstr.length(); i++) {
			ret += tmpstr.charAt(i) + ".";
		}
		return ret.substring(0, ret.length() - 1);
	}

	public boolean approveVersion(String version) {

		int num;
		String str = "";
		// Each pass appends the text before the first dot and keeps the rest, so all dots are
		// removed and the digits stay in order.
		while ((num = version.indexOf(".")) >= 0) {
			str = str + version.substring(0, num);
			version = version.substring(num + 1);
		}
		str = str + version;
		// Padding makes a shorter version compare position by position with dragon instead of as a
		// smaller number; longer inputs are not trimmed.
		int difference = (dragon + "").length() - str.length();
		if (difference > 0) {
			for (int i = 0; i < difference; i++) {
				str = str + "0";
			}
		}
		int theirDragon = 0;
		// Text with non-digits, or a value too large for int, makes parseInt throw and the version
		// is rejected.
		try {
			theirDragon = Integer.parseInt(str);
		} catch (Exception e) {
			return false;
		}
		if (dragon <= theirDragon) {
			return true;
		} else {
			return false;
		}
	}

	public String[] getTestsForTarget(String target) {
		// Always returns null, so callers must handle a null array.
		return null;
	}

	public String getExtFile() {
		return egMgrConfigDir + egExtFile;
	}

	public String getVirtualFile() {
		return egMgrConfigDir + egVirtualFile;
	}

	/**
	 * Returns the full path fixed at class load, with no role choice.
	 */
	public String getConfigTestsFile() {
		return egConfigFilePath;
	}

	public String getSpecsFile() {
		// Resolves against this instance's role; the other no-argument getters below delegate the
		// same way.
		return this.getSpecsFile(whoami);
	}

	/**
	 * Exact "agent" picks the agent config directory; any other non-null user gets the manager
	 * directory, a pattern the role-taking getters below share.
	 */
	public String getSpecsFile(String user) {
		if (user.equals("agent"))
			return egAgentConfigDir + egSpecsConfigFile;
		else
			return egMgrConfigDir + egSpecsConfigFile;
	}

	public String getAggregateFile() {
		return this.getAggregateFile(whoami);
	}

	public String getAggregateFile(String user) {
		if (user.equals("agent"))
			return egAgentConfigDir + egAggregateConfigFile;
		else
			return egMgrConfigDir + egAggregateConfigFile;
	}

	public String getExternalFile() {
		return this.getExternalFile(whoami);
	}

	public String getExternalFile(String user) {
		if (user.equals("agent"))
			return egAgentConfigDir + egExtFile;
		else
			return egMgrConfigDir + egExtFile;
	}

	public String getVirtualComponentFile() {
		return this.getVirtualComponentFile(whoami);
	}

	public String getVirtualComponentFile(String user) {
			// The user argument is ignored; the manager config directory is always used.
			return egMgrConfigDir + egVirCompFile;
	}

	public String getDisableFile() {
		return this.getDisableFile(whoami);
	}

	/**
	 * Static unlike its neighbours, so it can be called without an instance; the no-argument form
	 * passes whoami.
	 */
	public static String getDisableFile(String user) {
		if (user.equals("agent"))
			return egAgentConfigDir + egDisableConfigFile;
		else
			return egMgrConfigDir + egDisableConfigFile;
	}

	public String getTestInfoFile() {
		return this.getTestInfoFile(whoami);
	}

	public String getTestInfoFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egTestInfoFile;
		} else {
			return egMgrConfigDir + egTestInfoFile;
		}
	}

	public String getServicesFile() {
		return this.getServicesFile(whoami);
	}

	public String getServicesFile(String user) {

		if (user.equals("agent")) {
			return egAgentConfigDir + egServicesConfigFile;
		} else {
			return egMgrConfigDir + egServicesConfigFile;
		}
	}

	/**
	 * Manager-only path; there is no role variant.
	 */
	public String getTrendTrackingFile() {
		return egTrendTrackingFile;
	}

	public String getThresholdTrackingFile() {
		return this.getThresholdTrackingFile(whoami);
	}

	public String getThresholdTrackingFile(String user) {
		if (user.equals("agent")) {
			// Threshold tracking lives under the threshold directories, not the config ones: the
			// agent gets varZenrero + "/agent/threshold/.threshold" and the manager varZenrero +
			// "/manager/.threshold".
			return egAgentThresholdDir + egThresholdTrackingFile;
		} else {
			return egMgrThresholdDir + egThresholdTrackingFile;
		}
	}

	public String getAgentsFile() {
		return this.getAgentsFile(whoami);
	}

	public String getAgentsFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egAgentConfigFile;
		} else
			return egMgrConfigDir + egAgentConfigFile;
	}

	/**
	 * No no-argument form exists, so callers always pass the role.
	 */
	public String getApmGuidFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egApmGuidFile;
		} else
			return egMgrConfigDir + egApmGuidFile;
	}

	public String getDbFile() {
		return this.getDbFile(whoami);
	}

	public String getCompositeFile() {
		return this.getCompositeFile(whoami);
	}

	public String getDbFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egDbConfigFile;
		} else
			return egMgrConfigDir + egDbConfigFile;
	}

	public String getCompositeFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egCompositeConfigFile;
		} else
			return egMgrConfigDir + egCompositeConfigFile;
	}

	public String getDiscoveryFile() {
		return this.getDiscoveryFile(whoami);
	}

	public String getDiscoveryFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egDiscoveryConfigFile;
		} else
			return egMgrConfigDir + egDiscoveryConfigFile;
	}

	public String getThresholdsFile() {
		return this.getThresholdsFile(whoami);
	}

	public String getThresholdsFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egThresholdConfigFile;
		} else
			return egMgrConfigDir + egThresholdConfigFile;
	}

	public String getGeoFile() {
		return this.getGeoFile(whoami);
	}

	public String getGeoFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egGeoConfigFile;
		} else
			return egMgrConfigDir + egGeoConfigFile;
	}

	public String getTestsFile() {
		return this.getTestsFile(whoami);
	}

	public String getTestsFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egTestConfigFile;
		} else {
			return egMgrConfigDir + egTestConfigFile;
		}
	}

	public String getApmFile() {
		return this.getApmFile(whoami);
	}

	public String getApmFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egApmConfigFile;
		} else {
			return egMgrConfigDir + egApmConfigFile;
		}
	}

	public String getAutoUpgradeFile() {
		return this.getAutoUpgradeFile(whoami);
	}

	public String getAutoUpgradeFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egAgentAutoUpgradeConfigFile;
		} else {
			return egMgrConfigDir + egAgentAutoUpgradeConfigFile;
		}
	}

	public String getManagementFile() {
		return this.getManagementFile(whoami);
	}

	public String getManagementFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egManagementConfigFile;
		} else
			return egMgrConfigDir + egManagementConfigFile;
	}

	public String getManagerIniFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egManagerConfigFile;
		} else {
			return egMgrConfigDir + egManagerConfigFile;
		}
	}

	public String getTopologyFile() {
		return this.getTopologyFile(whoami);
	}

	public String getTopologyFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egTopologyConfigFile;
		} else
			return egMgrConfigDir + egTopologyConfigFile;
	}

	public String getWebServiceFile() {
		return this.getWebServiceFile(whoami);
	}

	public String getWebServiceFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egWebServiceConfigFile;
		} else {
			return egMgrConfigDir + egWebServiceConfigFile;
		}
	}

	public String getDiscoveryHelperFile() {
		return this.getDiscoveryHelperFile(whoami);
	}

	public String getDiscoveryHelperFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egDiscoveryHelperFile;
		} else
			return egMgrConfigDir + egDiscoveryHelperFile;
	}

	public String getExcaliburFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egExcaliburConfigFile;
		} else {
			return egMgrConfigDir + egExcaliburConfigFile;
		}
	}

	public String getInfoGroupFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egInfoGroupFile;
		} else {
			return egMgrConfigDir + egInfoGroupFile;
		}
	}

	public String getNetscalerFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egNetscalerConfigFile;
		} else {
			return egMgrConfigDir + egNetscalerConfigFile;
		}
	}

	public String getTablesConfigFile() {
		return this.getTablesConfigFile(whoami);
	}

	public String getTablesConfigFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egTablesConfigFile;
		} else {
			return egMgrConfigDir + egTablesConfigFile;
		}
	}

	/**
	 * Manager-only; there is no role variant.
	 */
	public String getReportConfigFile() {
		return egMgrConfigDir + egReportConfigFile;
	}

	public String getHostName() {
		// Delegates to EgInstallInfo on every call.
		return EgInstallInfo.getHostName();
	}

	public void logToErrorFile(String s1, String s2) {
		// Tags the entry as "ERROR".
		logToErrorFile("ERROR", s1, s2);
	}

	/**
	 * Log the given string, tagging with the given msgtype to the standard errorLog
	 */
	synchronized public void logToErrorFile(String msgType, String str1,
			String str2) {
		// Synchronized on this instance only, so two EgConfigInfo objects can each be inside this
		// method at the same time.
		PrintWriter out = null;
		Date date = null;

		// The size check and rename always act on egMgrErrorFile: once it reaches 5,000,000 bytes
		// it is renamed to egMgrErrorFile + ".1"; a missing file reports length 0 and is not
		// renamed.
		File errorFile = new File(egMgrErrorFile);
		if (errorFile != null && 5 * 1000 * 1000 <= errorFile.length()) {
			try {
				// A failed rename is swallowed and logging goes on with the existing file.
				EgInstallInfo.fileRename(egMgrErrorFile, egMgrErrorFile
						+ ".1");
			} catch (Exception e) {
			}
		}
		date = new Date();
		out = null;
		String slashedDateAndTime = getDateAndTime(date);
		try {
			// Opens in append mode; if the log cannot be opened the message is reported on stderr
			// and dropped.
			out = new PrintWriter(new FileWriter(egErrorLog, true));
		} catch (Exception ex) {
			System.err.println("Cannot open log file " + egErrorLog);
			return;
		}
		// Line shape: date and time as dd/MM/yyyy HH:mm:ss, then msgType, str1 and str2, each
		// separated by one space.
		out.println(new String(slashedDateAndTime + " " + msgType + " "
				+ str1 + " " + str2));

		// Closing flushes the line; the writer is opened afresh on every call.
		out.close();
	}

	private String getDateAndTime(Date date) {
		// A new formatter per call, so no SimpleDateFormat instance is shared between threads.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(date);
	}

	public String getRouteFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egRouteConfigFile;
		} else {
			return egMgrConfigDir + egRouteConfigFile;
		}
	}

	/**
	 * Returns the same path as getControlsFile.
	 */
	public String getControlFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egControlsConfigFile;
		} else {
			return egMgrConfigDir + egControlsConfigFile;
		}
	}

	public String getControlsFile(String user) {
		if (user.equals("agent")) {
			return egAgentConfigDir + egControlsConfigFile;
		} else {
			return egMgrConfigDir + egControlsConfigFile;
		}
	}

	public static boolean isBadOrUnknown(String status) {
		// True for any status that isBad or isUnknown accepts; null gives false.
		if (isBad(status))
			return true;
		return isUnknown(status);
	}

	public static boolean isUnknown(String status) {
		if (status == null)
			return false;
		// Accepts "UNKNOWN" and "U", case-sensitive.
		return (status.equals(EgConfigInfo.UNKNOWN_STATE) || status
				.equals(EgConfigInfo.AG_UNKNOWN_STATE));
	}

	public static boolean isBad(String status) {
		if (status == null)
			return false;
		// Matches by value "LOW", "INTERMEDIATE", "HIGH", "BAD", "L", "M", "B" and "H"; "MEDIUM"
		// is not among them, and the comparison is case-sensitive.
		return (status.equals(EgConfigInfo.LOW_PRIORITY)
				|| status.equals(EgConfigInfo.MEDIUM_PRIORITY)
				|| status.equals(EgConfigInfo.HIGH_PRIORITY)
				|| status.equals(EgConfigInfo.BAD_STATE)
				|| status.equals(EgConfigInfo.AG_LOW_PRIORITY)
				|| status.equals(EgConfigInfo.AG_MEDIUM_PRIORITY)
				|| status.equals(EgConfigInfo.AG_BAD_STATE) || status
				.equals(EgConfigInfo.AG_HIGH_PRIORITY));
	}

	public static boolean isGood(String status) {
		if (status == null)
			return false;
		// GOOD and NONE, and their codes "G" and "N", count as good; "NORMAL" and "UNKNOWN" do
		// not.
		return (status.equals(EgConfigInfo.GOOD_STATE)
				|| status.equals(EgConfigInfo.NONE_STATE)
				|| status.equals(EgConfigInfo.AG_GOOD_STATE) || status
				.equals(EgConfigInfo.AG_NONE_STATE));
	}

	public static boolean isHigh(String status) {
		if (status == null)
			return false;
		return (status.equals(EgConfigInfo.HIGH_PRIORITY) || status
				.equals(EgConfigInfo.AG_HIGH_PRIORITY));
	}

	public static boolean isNormal(String status) {
		if (status == null)
			return false;
		// Compares with the literal "NORMAL", the same text as NORMAL_STATE; no agent code exists
		// for it.
		return status.equals("NORMAL");
	}

	public static boolean isLow(String status) {
		if (status == null)
			return false;
		return (status.equals(EgConfigInfo.LOW_PRIORITY) || status
				.equals(EgConfigInfo.AG_LOW_PRIORITY));
	}

	public static boolean isMedium(String status) {
		if (status == null)
			return false;
		// Accepts "INTERMEDIATE", "M" and "MEDIUM", one more value than isBad covers.
		return (status.equals(EgConfigInfo.MEDIUM_PRIORITY)
				|| status.equals(EgConfigInfo.AG_MEDIUM_PRIORITY) || status
				.equals(EgConfigInfo.INTERMEDIATE_PRIORITY));
	}

	/* If only bad */

	public static boolean isOnlyBad(String status) {
		if (status == null)
			return false;
		// Only the plain BAD states match, not the LOW, MEDIUM or HIGH priorities.
		return (status.equals(EgConfigInfo.BAD_STATE) || status
				.equals(EgConfigInfo.AG_BAD_STATE));
	}

	/**
	 * given a state string, converts it to the manager's state. Converts good,
	 * bad, etc. on input string. works only for agent values
	 * 
	 * @param state
	 *            state string, such as LOW/MEDIUM/etc. Can pass null.
	 * @return state
	 */
	public static String convertAgentToMgrState(String state) {
		if (state == null) {
			return null;
		} else if (state.equals(EgConfigInfo.AG_GOOD_STATE)) {
			return EgConfigInfo.GOOD_STATE;
		} else if (state.equals(EgConfigInfo.AG_UNKNOWN_STATE)) {
			return EgConfigInfo.UNKNOWN_STATE;
		} else if (state.equals(EgConfigInfo.AG_LOW_PRIORITY)) {
			return EgConfigInfo.LOW_PRIORITY;
		} else if (state.equals(EgConfigInfo.AG_MEDIUM_PRIORITY)) {
			return EgConfigInfo.MEDIUM_PRIORITY;
		} else if (state.equals(EgConfigInfo.AG_HIGH_PRIORITY)) {
			return EgConfigInfo.HIGH_PRIORITY;
		} else if (state.equals(EgConfigInfo.AG_BAD_STATE)
				|| state.equalsIgnoreCase("BAD")) {
			// BAD maps to HIGH priority for the manager
			return EgConfigInfo.HIGH_PRIORITY;
		} else if (state.equals(EgConfigInfo.AG_NONE_STATE)) {
			return EgConfigInfo.NONE_STATE;
		} else {
			// Unrecognised values, including manager words already converted, come back as given.
			return state;
		}
	}

	/**
	 * These tracking-file getters return fixed manager paths and ignore whoami.
	 */
	public String getMailTrackingFile() {
		return egMailTrackingFile;
	}

	public String getConfigMailTrackingFile() {
		return egConfigMailTrackingFile;
	}

	public String getThreshMgrFile() {
		return egThreshMgrFile;
	}

	public String getTrendMgrFile() {
		return egTrendMgrFile;
	}

	public String getADUserDetailThreadFile() {
		return egADUserDetailThreadFile;
	}

	public String getSmsTrackingFile() {
		return EgConfigInfo.egSmsTrackingFile;
	}

	public String getADGroupCacheUpdateFile() {
		return this.egADGroupCacheThreadFile;
	}

}
