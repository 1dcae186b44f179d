package com.eg;
import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class EgDbInfo extends EgConfigInfo {
	public static String writeFlag = new String("write");
	public static IniFile dbFilePtr = null;
	private static String dbFileName = null;
	public static boolean cache = true;
	private static File dbFile = null;
	public static String dbServType = "";
	public static long lastModifiedTime = 0;
	public static String dbType = new String("sql");
	public static long lastUpdatedTime = 0;
	public static ConcurrentHashMap measureColumnMap = new ConcurrentHashMap();
	public static ConcurrentHashMap columnNamesForTest = new ConcurrentHashMap();
	public static ConcurrentHashMap testColumnMap = new ConcurrentHashMap();
	public static long lastSize = 0;
	public static ConcurrentHashMap tableColumnMap = new ConcurrentHashMap();
	public static ConcurrentHashMap measColumns = new ConcurrentHashMap();
	public String entity;
	public static String testTablesSection = "TEST_TABLES";
	private static String configTablesSection = "CONFIG_TABLES";
	private static String dbPropsSection = "DB_PROPERTIES";
	private static String threadPropsSection = "THREADPOOL_PROPERTIES";
	private static String measureDbSection = "MEASUREMENT_DB_MAPPING";
	private static String configDbSection = "CONFIG_DB_MAPPING";
	private static String managerSettingsSection = "MANAGER_SETTINGS";
	private static String dbProperties = "DB_PROPERTIES";
	public static int measurementHostIndex = 4;
	public static int measurementFieldStartIndex = 6;
	public static int dddFieldStartIndex = 10;
	public static int dateFieldIndex = 5;
	/**
	 * Derived at class load from measurementFieldStartIndex, so it does not follow later changes
	 * to that field.
	 */
	public static int stateFieldStartIndex = measurementFieldStartIndex + 1;
	public static int measurementStartTimeColumnIndex = 5;
	public static int measurementEndTimeColumnIndex = 6;
	public static int thresholdFieldStartIndex = 7;

	public static int trendFieldStartIndex = 7;

	public static long uploadInsertCount = 0;
	public static long uploadUpdateCount = 0;
	public static long uploadDataInsertCount = 0;
	public static long uploadDataUpdateCount = 0;
	public static long uploadDiagnosisInsertCount = 0;
	public static long uploadDiagnosisUpdateCount = 0;
	public static long uploadDiagnosisDataInsertCount = 0;

	public static String targetHostColumn = "TRGT_HOST";
	public static String portNoColumn = "PORT_NO";
	public static String siteNameColumn = "SITE_NAME";
	public static String infoColumn = "INFO";
	public static String measurementStartTimeColumn = "MSMT_TIME_START";
	public static String measurementEndTimeColumn = "MSMT_TIME_END";
	public static String measurementTimeColumn = "MSMT_TIME";
	public static String measurementHostColumn = "MSMT_HOST";
	public static String reporterTimeColumn = "SUMM_DATE";
	public static String stateColumn = "STATE";
	public static String testNameColumn = "TEST_NAME";
	public static String measurementNameColumn = "MSMT_NAME";
	public static String periodColumn = "PERIOD";
	public static String measurementNumber = "MSMT_NO";
	public static String sequenceNumber = "SEQ_NO";
	public static String measurementValue = "MSMT_VALUE";

	public static int default_size_defined = 512;
	public static int field_size_config_change_master = 1024;
	public static Hashtable htSizeOfTests = null;

	public static String testTableIndices = EgDbInfo.targetHostColumn + "," + EgDbInfo.portNoColumn + ","
			+ EgDbInfo.siteNameColumn + "," + EgDbInfo.infoColumn + "," + EgDbInfo.measurementHostColumn + ","
			+ EgDbInfo.measurementTimeColumn;

	public static String trendTableIndices = EgDbInfo.targetHostColumn + "," + EgDbInfo.portNoColumn + ","
			+ EgDbInfo.siteNameColumn + "," + EgDbInfo.infoColumn + "," + EgDbInfo.measurementHostColumn + ","
			+ EgDbInfo.measurementTimeColumn + "," + EgDbInfo.periodColumn;

	public static String threshTableIndices = EgDbInfo.targetHostColumn + "," + EgDbInfo.portNoColumn + ","
			+ EgDbInfo.siteNameColumn + "," + EgDbInfo.infoColumn + "," + EgDbInfo.measurementHostColumn + ","
			+ EgDbInfo.measurementStartTimeColumn + "," + EgDbInfo.measurementEndTimeColumn;

	public static String configTestTableIndices = EgDbInfo.targetHostColumn + "," + EgDbInfo.portNoColumn + ","
			+ EgDbInfo.siteNameColumn + "," + EgDbInfo.infoColumn + "," + EgDbInfo.measurementHostColumn + ","
			+ EgDbInfo.measurementStartTimeColumn + "," + EgDbInfo.measurementEndTimeColumn + ","
			+ EgDbInfo.measurementNumber + "," + EgDbInfo.sequenceNumber + "," + EgDbInfo.measurementValue;

	private static EgTesterInfo testerInfo = null;
	public static int queryTimeout = 60;

	private static String functionality = "Infrastructure";

	private static String stateSuffix = null;
	private static EgThresholdInfo thresholdInfo = null;
	private static EgTablesInfo tablesInfo = null;

	private static String ubsuffix = "";
	private static String lbsuffix = "";
	private static String trendSuffix = "";
	private static String thresholdSuffix = "";

	public static boolean isOraAdapter = false;
	public static boolean isSqlAdapter = false;

	private static String defaultDeletionIntervalsSection = "DELETION_INTERVALS_DEFAULT";
	private static ConcurrentHashMap dddFields = null;
	private static String specificDeletionIntervalsSection = "DELETION_INTERVALS_SPECIFIC";

	public static int recordsToDelete = 3;
	public static boolean doubleByteEnabled = false;
	public static boolean initialized = false;

	private static final Hashtable BLOB_MAPPING = new Hashtable();

	/**
	 * US locale with up to four decimals and no grouping, so values are written with '.' and no
	 * thousands separators whatever the default locale is; for example 1234.56789 formats as
	 * "1234.5679".
	 */
	private static DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
	static {
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		dfs.setDecimalSeparator('.');
		df.applyPattern("#.####");
		df.setDecimalFormatSymbols(dfs);
		df.setGroupingSize(0);
	}
	public static boolean isPartitionEnabled = false;

	private static final String getDbColumns = "getDbColumns";
	private static final String insertToDbTable = "insertToDbTable";
	private static final String insertToOtherTable = "insertToOtherTable";
	private static final String insertToBTMUserExperience = "insertToBTMUserExperience";
	private static final String btmUserExperience = "BTM_USER_EXPERIENCE";
	private static final String insertToDDDTable = "insertToDDDTable";
	private static final String updateDateInTable = "updateDateInTable";
	private static final String createDDDTableInDb = "createDDDTableInDb";
	private static final String getDBColumnSize = "getDBColumnSize";
	private static final String createPartitionforDDDTableInDb = "createPartitionforDDDTableInDb";
	private static final String createPartitionforTableInOracleDb = "createPartitionforTableInOracleDb";
	private static final String createPartitionforDDDTableInOracleDb = "createPartitionforDDDTableInOracleDb";
	MultiThreadDDInfo multiThreadDDInfo = new MultiThreadDDInfo();

	private static DecimalFormat df5;
	private static DecimalFormat df6;
	private static DecimalFormat df7;
	private static DecimalFormat df8;
	private static String detailsSep;
	private static String keyValueSep;
	private static String nextKeysep;
	private static List desktopAgentTests;
	EgAggregateInfo aggregateInfo = null;
	EgAPMInfo apm = null;

	static {
		// df5 to df8 follow the same rules as df, with 5 to 8 fraction digits.
		df5 = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
		DecimalFormatSymbols dfs5 = new DecimalFormatSymbols(Locale.US);
		dfs5.setDecimalSeparator('.');
		df5.applyPattern("#.#####");
		df5.setDecimalFormatSymbols(dfs5);
		df5.setGroupingSize(0);
		df6 = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
		DecimalFormatSymbols dfs6 = new DecimalFormatSymbols(Locale.US);
		dfs6.setDecimalSeparator('.');
		df6.applyPattern("#.######");
		df6.setDecimalFormatSymbols(dfs6);
		df6.setGroupingSize(0);
		df7 = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
		DecimalFormatSymbols dfs7 = new DecimalFormatSymbols(Locale.US);
		dfs7.setDecimalSeparator('.');
		df7.applyPattern("#.#######");
		df7.setDecimalFormatSymbols(dfs7);
		df7.setGroupingSize(0);
		df8 = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
		DecimalFormatSymbols dfs8 = new DecimalFormatSymbols(Locale.US);
		dfs8.setDecimalSeparator('.');
		df8.applyPattern("#.########");
		df8.setDecimalFormatSymbols(dfs8);
		df8.setGroupingSize(0);
		detailsSep = "|~|";
		keyValueSep = "[~v*]";
		nextKeysep = "~#*";
		desktopAgentTests = null;
	}

	public static void main(String args[]) {

		EgDbInfo dbInfo = new EgDbInfo("manager");
		String[] field = dbInfo.getColumnNamesForTest("SystemTest", "HOST");
		for (int i = 0; i < field.length; i++) {
			System.out.println(field[i]);
		}

	}

	/**
	 * Rebuilds all static derived state from dbFilePtr, so dbFilePtr must already point to the
	 * freshly loaded file. The column caches are cleared first so no entry from the previous file
	 * outlives the reload.
	 */
	private void initDbInfo(String fName, String entity) {
		// ** update the last update time
		lastUpdatedTime = System.currentTimeMillis();
		testerInfo = new EgTesterInfo(entity);
		measureColumnMap.clear();
		testColumnMap.clear();
		tableColumnMap.clear();
		columnNamesForTest.clear();
		measColumns.clear();
		// *** initialize the dbfile ***
		if (dbFile == null) {
			dbFile = new File(fName);
		}
		stateSuffix = getStateSuffix();

		lbsuffix = dbFilePtr.getValue(testTablesSection, "LowerBoundSuffix");
		ubsuffix = dbFilePtr.getValue(testTablesSection, "UpperBoundSuffix");
		trendSuffix = dbFilePtr.getValue(testTablesSection, "TrendTableSuffix");
		thresholdSuffix = dbFilePtr.getValue(testTablesSection, "ThresholdTableSuffix");

		desktopAgentTests = testerInfo.getDesktopAgentTestNames();

		// ** find out the database type (mssql or oracle)
		findDbType();
		// Field sizes, the delete count and the double-byte and partition flags are refreshed only
		// for the manager entity; for any other entity they keep their previous or default values.
		if (entity != null && entity.equalsIgnoreCase("manager")) {
			EgDbaseInfo dbase = new EgDbaseInfo("manager");
			htSizeOfTests = dbase.getConfigTestFieldSize();
			if (htSizeOfTests != null) {
				Integer def_size = (Integer) htSizeOfTests.get("Default");
				Integer config_change_master = (Integer) htSizeOfTests.get("CONFIG_CHANGE_MASTER");
				if (def_size != null) {
					default_size_defined = def_size.intValue();
				}
				if (config_change_master != null) {
					field_size_config_change_master = config_change_master.intValue();
				}
			}

			recordsToDelete = getUnmanageRowsToDelete();
			doubleByteEnabled = isDoubleByteEnabled();
			isPartitionEnabled = isPartitionEnabled();
			initialized = true;
		}
		// Cleared so the deletion-interval fields are rebuilt from the new file the next time they
		// are needed.
		dddFields = null;
		lastUpdatedTime = System.currentTimeMillis();
	}

	public EgDbInfo(String entity) {
		this.entity = entity;
		aggregateInfo = new EgAggregateInfo(entity);
		apm = new EgAPMInfo(entity);
		if (dbFileName == null) {
			// Double-checked lazy init: every constructor call on the same JVM shares the static
			// config, so only the first caller reads the file; the inner recheck stops a second
			// thread that waited on the lock from loading it again.
			synchronized (infoColumn) {
				// ** Check if filename is null **//
				if (dbFileName == null) {
					String fName = "";
					// *** get the filename ***
					if (entity.equals("agent")) {
						fName = new String(egAgentConfigDir + egDbConfigFile);
						cache = false;
					} else {
						fName = new String(egMgrConfigDir + egDbConfigFile);
					}
					// *** initialize the dbfile ***
					if (dbFile == null) {
						dbFile = new File(fName);
					}
					dbFilePtr = new IniFile(fName, false);
					String time_out = dbFilePtr.getValue(dbProperties, "sql.conntimeout");
					try {
						if (time_out != null && time_out.length() > 0) {
							// The query timeout is half the configured connection timeout, floored
							// at 10 seconds; for example sql.conntimeout=30 gives 15, and 12 gives
							// 6, raised to 10. A non-numeric value falls back to 60.
							queryTimeout = (Integer.parseInt(time_out) / 2);
						}
						if (queryTimeout < 10) {
							queryTimeout = 10;
						}
					} catch (Exception e) {
						queryTimeout = 60;
					}
					initDbInfo(fName, entity);
					// dbFileName is set only after initDbInfo returns, so an exception during
					// loading leaves it null and the next constructor call retries the whole load.
					dbFileName = fName;
					lastModifiedTime = lastModified();

					lastSize = lastSize();
				}
			}
		}
	}

	private void findDbType() {
		synchronized (infoColumn) {
			// ** find out the database type (mssql or oracle)
			if ((!isSqlAdapter) && (!isOraAdapter)) {
				dbServType = dbFilePtr.getValue("DB_PROPERTIES", "DB_Server_Type");
				// *** check if sqlserver or oracle ***
				if (dbServType.equals("EgMsSqlAdapter")) {
					isSqlAdapter = true;
					isOraAdapter = false;
				} else {
					isSqlAdapter = false;
					isOraAdapter = true;
				}
			}
		}
	}

	/**
	 * Unlike the single-argument constructor, this one always reloads, whether or not the config
	 * was already loaded, and it passes override through to IniFile. It does not create an
	 * EgAPMInfo.
	 */
	public EgDbInfo(String entity, boolean override) {
		this.entity = entity;
		aggregateInfo = new EgAggregateInfo(entity);
		synchronized (infoColumn) {
			// *** get the filename ***
			if (entity.equals("agent")) {
				dbFileName = new String(egAgentConfigDir + egDbConfigFile);
			} else {
				dbFileName = new String(egMgrConfigDir + egDbConfigFile);
			}
			// This nested lock is on the same monitor the thread already holds, so it is reentrant
			// and adds no extra protection.
			synchronized (infoColumn) {
				// *** initialize the dbfile ***
				if (dbFile == null) {
					dbFile = new File(dbFileName);
				}
				lastModifiedTime = lastModified();

				lastSize = lastSize();

				dbFilePtr = new IniFile(dbFileName, override);
				initDbInfo(dbFileName, entity);
			}
		}

	}

	/**
	 * This reads from the manager config file even in an agent process. The result is cached in
	 * the shared dbServType, which the constructors' findDbType also fills.
	 */
	public static String checkDBType() {
		synchronized (infoColumn) {
			String fName = new String(egMgrConfigDir + egDbConfigFile);
			IniFile dbFilePtr = new IniFile(fName);
			if (dbServType == null || dbServType.equals("")) {
				try {
					dbServType = dbFilePtr.getValue("DB_PROPERTIES", "DB_Server_Type");
					if (dbServType == null) {
						return null;
					}
					return dbServType;
				} catch (Exception e) {
					System.out.println("Exception  at EgDbInfo.checkDbType " + e);
					return null;
				}
			} else {
				return dbServType;
			}
		}
	}

	public static String checkDBType(String entity) {
		synchronized (infoColumn) {
			String fName = null;
			String type = null;
			IniFile dbFilePtr = null;
			if (entity.equals("agent")) {
				fName = new String(egAgentConfigDir + egDbConfigFile);
			} else {
				fName = new String(egMgrConfigDir + egDbConfigFile);
			}
			dbFilePtr = new IniFile(fName);
			// type is always null at this point, so the configured value is always read again;
			// nothing is cached between calls.
			if (type == null || type.equals("")) {
				try {
					type = dbFilePtr.getValue("DB_PROPERTIES", "DB_Server_Type");
					if (type == null) {
						return null;
					}
					return type;
				} catch (Exception e) {
					System.out.println("Exception  at EgDbInfo.checkDbType " + e);
					return null;
				}
			} else {
				return type;
			}
		}
	}

	/**
	 * Agents use the plain File timestamp, while the manager asks IniFile, so the two entities can
	 * see changes in different ways. dbFile is assigned only once and keeps the first path even if
	 * dbFileName changes later.
	 */
	public long lastModified() {
		// ** return the lastModifiedTime
		if (entity.equals("agent")) {
			return dbFile.lastModified();
		} else {
			return IniFile.getLastModified(dbFileName);
		}
	}

	public long lastSize() {
		if (entity.equals("agent")) {
			return dbFile.length();
		} else {
			return IniFile.getLastSize(dbFileName);
		}
	}

	public boolean recreateTables() {
		// ** first check if update is needed
		checkForUpdate();
		String sValue = null;
		synchronized (infoColumn) {
			sValue = dbFilePtr.getValue(managerSettingsSection, "RecreateTables");
		}
		// ** enabled unless a value other than yes/true is configured
		if (sValue == null || sValue.length() == 0) {
			return true;
		}
		if ((sValue.equalsIgnoreCase("yes")) || (sValue.equalsIgnoreCase("true"))) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isConnectionTimeOutLogEnabled() {
		// ** first check if update is needed
		checkForUpdate();
		String sValue = null;
		synchronized (infoColumn) {
			sValue = dbFilePtr.getValue(managerSettingsSection, "ConnectionTimeOutLogEnable");
		}
		// ** enabled unless a value other than yes/true is configured
		if (sValue == null || sValue.length() == 0) {
			return true;
		}
		if ((sValue.equalsIgnoreCase("yes")) || (sValue.equalsIgnoreCase("true"))) {
			return true;
		} else {
			return false;
		}
	}

	public boolean restartOnCorruption() {
		// ** first check if update is needed
		checkForUpdate();
		String sValue = null;
		synchronized (infoColumn) {
			sValue = dbFilePtr.getValue(managerSettingsSection, "RestartOnCorruption");
		}
		// Here, unlike the two settings above, a missing value means disabled.
		if (sValue != null) {
			if ((sValue.equalsIgnoreCase("yes")) || (sValue.equalsIgnoreCase("true"))) {
				return true;
			}
		}
		return false;
	}

	// ** This method checks to see if there have been changes made to
	// the dbfile config and updates the config variables if necessary
	public boolean checkForUpdate() {

		long currentLastModified = lastModified();

		long size = lastSize();
		// Unlocked fast path: the file is reloaded only when its modification time or its size
		// differs from the values recorded at the last load. A change that keeps both the same is
		// not picked up.
		if (currentLastModified == lastModifiedTime && lastSize == size) {
			return false;
		}
		// ** If some changes have been made, get the lock
		synchronized (infoColumn) {
			// ** see if some other thread did the update while
			// ** this thread was waiting for the lock
			currentLastModified = lastModified();
			size = lastSize();
			if (currentLastModified == lastModifiedTime && lastSize == size) {
				// ** not necessary to do the update
				return false;
			}
			// ** initialize the dbfile ***
			if (dbFile == null) {
				dbFile = new File(dbFileName);
			}
			// ** update the last modified time
			lastModifiedTime = lastModified();
			lastSize = lastSize();
			dbFilePtr = new IniFile(dbFileName);
			initDbInfo(dbFileName, entity);
			return true;
		}
	}

	/**
	 * Reloads unconditionally, with no modification-time check; use it after writing the file in a
	 * way that might keep the same time and size.
	 */
	public void forceTheUpdate() {
		synchronized (infoColumn) {
			lastModifiedTime = lastModified();
			lastSize = lastSize();
			dbFilePtr = new IniFile(dbFileName);
			initDbInfo(dbFileName, entity);
		}
	}

	public String[] getEntriesForAgent() {
		checkForUpdate();

		synchronized (infoColumn) {

			// ** return the entries that need to be put in userFile
			String[] entries = new String[7];
			entries[0] = '[' + dbPropsSection + ']';

			String val = dbFilePtr.getValue(dbPropsSection, "DB_Server_Type");
			entries[1] = "DB_Server_Type=" + val;

			val = dbFilePtr.getValue(dbPropsSection, "drivers");

			entries[2] = "drivers=" + val;

			val = dbFilePtr.getValue(dbPropsSection, "sql.driver");

			entries[3] = "sql.driver=" + val;

			val = dbFilePtr.getValue(dbPropsSection, "sql.url");
			entries[4] = "sql.url=" + val;
			val = dbFilePtr.getValue(dbPropsSection, "sql.user");

			entries[5] = "sql.user=" + val;
			val = dbFilePtr.getValue(dbPropsSection, "sql.password");

			entries[6] = "sql.password=" + val;

			return entries;
		}

	}

	public int getThresholdCheckPeriod() {
		checkForUpdate();
		String str = null;
		synchronized (infoColumn) {
			str = dbFilePtr.getValue(managerSettingsSection, "ThresholdCheckPeriod");
		}
		if (str == null || str.length() == 0) {
			return 14;
		}
		try {
			int period = Integer.parseInt(str);
			// Zero, negative, empty or unparseable values all fall back to 14.
			if (period <= 0) {
				return 14;
			} else {
				return period;
			}
		} catch (Exception ex) {

			return 14;
		}
	}

	public String getThresholdCheckInterval() {
		checkForUpdate();
		String defInt = "Day";
		String str = null;
		synchronized (infoColumn) {
			str = dbFilePtr.getValue(managerSettingsSection, "ThresholdCheckInterval");
		}
		if (str == null || str.length() == 0) {
			return defInt;
		} else {
			return str;
		}
	}

	public long getTrendStartTime() {
		checkForUpdate();
		String str = null;

		synchronized (infoColumn) {
			str = dbFilePtr.getValue(managerSettingsSection, "TrendStartTime");
		}
		if (str == null || str.length() == 0) {
			return -1;
		}
		// The setting is given in minutes and returned in milliseconds; for example 5 gives
		// 5*60*1000 = 300000. -1 means not set, and a non-numeric value throws
		// NumberFormatException.
		return Long.parseLong(str) * 60 * 1000;
	}

	public String getTrendTime() {
		checkForUpdate();
		String str = null;

		synchronized (infoColumn) {
			str = dbFilePtr.getValue(managerSettingsSection, "TrendTime");
		}
		return str;
	}

	public long getConfigBackupDays() {
		checkForUpdate();
		String str = null;

		synchronized (infoColumn) {
			str = dbFilePtr.getValue(managerSettingsSection, "ConfigBackupDays");
		}
		if (str == null || str.length() == 0) {
			return 14;
		}

		try {
			return Long.parseLong(str);
		} catch (Exception ex) {
			return 14;
		}
	}

	public int getFixHistoryCleanPeriod() {
		checkForUpdate();
		String str = null;
		synchronized (infoColumn) {
			str = dbFilePtr.getValue(managerSettingsSection, "FixHistoryCleanPeriod");
		}
		// -1 means not configured. Unlike getConfigBackupDays, a non-numeric value here is not
		// caught and throws NumberFormatException; the clean-period getters below behave the same
		// way.
		if (str == null || str.length() == 0) {
			return -1;
		}
		return Integer.parseInt(str);
	}

	public int getEventHistoryCleanPeriod() {
		checkForUpdate();
		String str = null;
		synchronized (infoColumn) {
			str = dbFilePtr.getValue(managerSettingsSection, "EventHistoryCleanPeriod");
		}
		if (str == null || str.length() == 0) {
			return -1;
		}
		return Integer.parseInt(str);
	}

	public int getDetailedDiagnosisCleanPeriod() {
		checkForUpdate();
		String str = null;
		synchronized (infoColumn) {
			str = dbFilePtr.getValue(managerSettingsSection, "DetailedDiagnosisCleanPeriod");
		}
		if (str == null || str.length() == 0) {
			return -1;
		}
		return Integer.parseInt(str);
	}

	public int getUnknownHistoryCleanPeriod() {
		checkForUpdate();
		String str = null;
		synchronized (infoColumn) {
			str = dbFilePtr.getValue(managerSettingsSection, "UnknownHistoryCleanPeriod");
		}
		if (str == null || str.length() == 0) {
			return -1;
		}
		return Integer.parseInt(str);
	}

	public int getMeasurementCleanPeriod() {
		checkForUpdate();
		String str = null;
		synchronized (infoColumn) {
			str = dbFilePtr.getValue(managerSettingsSection, "MeasurementCleanPeriod");
		}
		if (str == null || str.length() == 0) {
			return -1;
		}
		return Integer.parseInt(str);
	}

	public int getMeasureLastCleanPeriod() {
		checkForUpdate();
		String str = null;
		synchronized (infoColumn) {
			str = dbFilePtr.getValue(managerSettingsSection, "MeasureLastCleanPeriod");
		}
		if (str == null || str.length() == 0) {
			return -1;
		}
		return Integer.parseInt(str);
	}

	public int getDesktopAgentMeasurementCleanPeriod() {
		checkForUpdate();
		String str = null;
		synchronized (infoColumn) {
			str = dbFilePtr.getValue(managerSettingsSection, "DesktopMeasurementCleanPeriod");
		}
		if (str == null || str.length() == 0) {
			return -1;
		}
		return Integer.parseInt(str);
	}

}
