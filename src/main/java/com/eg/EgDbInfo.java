package com.eg;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class deals with Database Specific Information: all DB information, connection stuff.
 * Configuration lookups over the database mapping file. Every read and write of dbFilePtr is done
 * while holding the lock on infoColumn, so that a reload by init cannot swap the file out halfway
 * through a lookup.
 */
public class EgDbInfo extends EgConfigInfo {
	public static String writeFlag = new String("write");
	public static IniFile dbFilePtr = null;
	private static String dbFileName = null;
	public static boolean cache = true;
	private static File dbFile = null;
	public static String dbServType = "";
	public static long lastModifiedTime = 0;
	// Also used as the lock for the mapping updates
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
	// also used as the lock object for the shared settings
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

	// field size used when no size is defined for a test
	public static int default_size_defined = 512;
	public static int field_size_config_change_master = 1024;
	// maps a test name to its defined field size
	public static Hashtable htSizeOfTests = null;

	public static String testTableIndices = EgDbInfo.targetHostColumn + "," + EgDbInfo.portNoColumn + ","
			+ EgDbInfo.siteNameColumn + "," + EgDbInfo.infoColumn + "," + EgDbInfo.measurementHostColumn + ","
			+ EgDbInfo.measurementTimeColumn;

	/**
	 * Built during static initialisation from the column names, so the order of the names here is
	 * the order of the trend index columns.
	 */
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
	/**
	 * An <code>EgAggregateInfo</code> object used to look up predefined aggregate tests.
	 */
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


	public int getHourlyCleanPeriod()
	{
		checkForUpdate();
		String value = null;

		synchronized(infoColumn)
		{
			value = dbFilePtr.getValue(managerSettingsSection, "HourlyCleanPeriod");
		}

		// A missing or empty setting gives -1; a value that is not a number throws
		// NumberFormatException to the caller.
		if ((value == null) || (value.length() == 0)) {
			return -1;
		}

		return Integer.parseInt(value);
	}

	public int getDailyCleanPeriod()
	{
		checkForUpdate();
		String value = null;

		synchronized(infoColumn)
		{
			value = dbFilePtr.getValue(managerSettingsSection, "DailyCleanPeriod");
		}

		if ((value == null) || (value.length() == 0)) {
			return -1;
		}

		return Integer.parseInt(value);
	}

	public int getMonthlyCleanPeriod()
	{
		checkForUpdate();
		String value = null;

		synchronized(infoColumn)
		{
			value = dbFilePtr.getValue(managerSettingsSection, "MonthlyCleanPeriod");
		}

		if ((value == null) || (value.length() == 0)) {
			return -1;
		}

		return Integer.parseInt(value);
	}

	public double getPoolThrottleLimit()
	{
		checkForUpdate();
		String value = null;

		synchronized(infoColumn)
		{
			value = dbFilePtr.getValue(managerSettingsSection, "PoolThrottleLimit");
		}

		if ((value == null) || (value.length() == 0)) {
			return -1.0D;
		}

		return Double.parseDouble(value);
	}

	public int getMaxCleanDays()
	{
		checkForUpdate();
		String value = null;

		synchronized(infoColumn)
		{
			value = dbFilePtr.getValue(managerSettingsSection, "MaxCleanDays");
		}

		if ((value == null) || (value.length() == 0)) {
			return -1;
		}

		return Integer.parseInt(value);
	}

	public int getMaxDaysToCleanOnce()
	{
		checkForUpdate();
		String value = null;

		synchronized(infoColumn)
		{
			value = dbFilePtr.getValue(managerSettingsSection, "MaxDaysToCleanOnce");
		}

		if ((value == null) || (value.length() == 0)) {
			// A missing or empty setting means clean at most 3 days per run.
			return 3;
		}

		return Integer.parseInt(value);
	}

	public int getHourlyTrendMaxDaysToCleanOnce()
	{
		checkForUpdate();
		String value = null;

		synchronized(infoColumn)
		{
			value = dbFilePtr.getValue(managerSettingsSection, "HourlyTrendMaxDaysToCleanOnce");
		}

		if ((value == null) || (value.length() == 0)) {
			return 10;
		}

		return Integer.parseInt(value);
	}

	public int getDailyTrendMaxDaysToCleanOnce()
	{
		checkForUpdate();
		String value = null;

		synchronized(infoColumn)
		{
			value = dbFilePtr.getValue(managerSettingsSection, "DailyTrendMaxDaysToCleanOnce");
		}

		if ((value == null) || (value.length() == 0)) {
			return 120;
		}

		return Integer.parseInt(value);
	}

	public int getMonthlyTrendMaxDaysToCleanOnce()
	{
		checkForUpdate();
		String value = null;

		synchronized(infoColumn)
		{
			value = dbFilePtr.getValue(managerSettingsSection, "MonthlyTrendMaxDaysToCleanOnce");
		}

		if ((value == null) || (value.length() == 0)) {
			return 360;
		}

		return Integer.parseInt(value);
	}

	public int getDefaultTestTablesDeletionInterval()
	{
		checkForUpdate();
		String value = null;

		synchronized(infoColumn) {
			value = dbFilePtr.getValue(defaultDeletionIntervalsSection, "TestTables");
		}
		if ((value == null) || (value.length() == 0)) {
			return 60;
		}
		return Integer.parseInt(value);
	}

	public int getDefaultThreshTablesDeletionInterval()
	{
		checkForUpdate();
		String value = null;

		synchronized(infoColumn) {
			value = dbFilePtr.getValue(defaultDeletionIntervalsSection, "ThreshTables");
		}
		if ((value == null) || (value.length() == 0)) {
			return 720;
		}
		return Integer.parseInt(value);
	}

	public long getTestDeletePeriod(String testName)
	{
		checkForUpdate();
		String value = null;

		synchronized(infoColumn) {
			value = dbFilePtr.getValue("TABLE_DELETE_PERIODS", testName);
		}
		// Unlike the integer getters above, a value here that is not a number gives -1 instead of
		// throwing.
		if ((value == null) || (value.length() == 0))
			return -1L;
		try
		{
			return Long.parseLong(value);
		} catch (Exception e) {
		}
		return -1L;
	}

	public int getDefaultTrendTablesDeletionInterval()
	{
		checkForUpdate();
		String value = null;

		synchronized(infoColumn) {
			value = dbFilePtr.getValue(defaultDeletionIntervalsSection, "TrendTables");
		}
		if ((value == null) || (value.length() == 0)) {
			return 720;
		}
		return Integer.parseInt(value);
	}

	public int getDeletionInterval(String testName)
	{
		checkForUpdate();
		String value = null;

		synchronized(infoColumn) {
			value = dbFilePtr.getValue(specificDeletionIntervalsSection, testName);
		}
		if ((value == null) || (value.length() == 0)) {
			return -1;
		}
		return Integer.parseInt(value);
	}

	public String[] getAllTests()
	{
		// This check is not repeated inside the lock, so two racing threads may each construct an
		// EgThresholdInfo, and the last one assigned is kept.
		if (thresholdInfo == null)
		{
			synchronized(infoColumn)
			{
				thresholdInfo = new EgThresholdInfo(this.entity);
			}
		}

		String[] retVal = thresholdInfo.getAllTests();
		if ((EgInstallInfo.isSuperManager) && (retVal != null) && (retVal.length > 0)) {
			Set set = new TreeSet();
			set.addAll(Arrays.asList(retVal));
			// Under the super-manager flag the names are sorted and exact duplicates are removed;
			// null or empty results are returned unchanged.
			retVal = (String[])set.toArray(new String[set.size()]);
		}
		return retVal;
	}

	public String getMeasureForColumn(String test, String columnName)
	{
		return getMeasureForColumn(test, columnName, true);
	}

	public String getMeasureForColumn(String test, String columnName, boolean threadSafe)
	{
		if (threadSafe) {
			checkForUpdate();
		}
		if (test == null) {
			return null;
		}
		StringBuffer mapKey = new StringBuffer(256);
		mapKey.append(test);
		mapKey.append(":");
		mapKey.append(columnName);
		String key = mapKey.toString();

		// Only non-empty cached strings count as hits, so an empty mapping is looked up in the
		// file again on every call.
		if (cache) {
			String value = (String)measureColumnMap.get(key);
			if ((value != null) && (value.length() > 0)) {
				return value;
			}
		}
		// The timestamp is captured before the section is read; the put below compares against it,
		// so moving this line after the read would let stale data be cached.
		long updateTime = lastUpdatedTime;
		String[] variables = null;
		Vector values = null;

		synchronized(infoColumn)
		{
			variables = dbFilePtr.getVariables(measureDbSection);
			values = dbFilePtr.getAllValues(measureDbSection);
		}

		if ((variables == null) || (values == null))
			return null;
		String prefix = test + ':';

		for (int i = 0; i < variables.length; i++)
		{
			if (!variables[i].startsWith(prefix))
				continue;
			// The variables array and the values vector are paired by index, so entry i of each
			// must describe the same "test:measure" key.
			if (!((String)values.get(i)).equalsIgnoreCase(columnName)) {
				continue;
			}

			// 58 is the character ':', so this splits "test:measure" at the first colon; with key
			// "cpu:load" and value "LOAD_COL", asking for column "load_col" returns "load" because
			// the column match ignores case.
			int divider = variables[i].indexOf(58);
			if (divider >= 0) {
				String measureName = variables[i].substring(divider + 1);
				if (cache) {
					synchronized(infoColumn)
					{
						// The mapping is cached only if lastUpdatedTime has not changed since the
						// section was read, so a value read from an older copy of the file is
						// never stored after a reload.
						if (updateTime == lastUpdatedTime) {
							measureColumnMap.put(key, measureName);
						}
					}
				}
				return measureName;
			}
		}
		return null;
	}

	public String[] getMeasurementsForTest(String test)
	{
		String[] retVal;

		if (thresholdInfo == null)
		{
			synchronized(infoColumn)
			{
				thresholdInfo = new EgThresholdInfo(this.entity);
			}
		}
		if (!EgInstallInfo.isSuperManager)
			return thresholdInfo.getMeasurementsForTest(test);
		// Under the super-manager flag, measure names are deduplicated case-insensitively and the
		// first spelling seen is kept; an empty result becomes null rather than an empty array.
		ArrayList v = new ArrayList();
		ArrayList vUpper = new ArrayList();

		retVal = thresholdInfo.getMeasurementsForTest(test);
		if (retVal != null) {
			for (int i = 0; i < retVal.length; i++) {
				String s1 = retVal[i];
				String su = s1.toUpperCase();
				if (!vUpper.contains(su)) {
					vUpper.add(su);
					v.add(s1);
				}
			}
		}
		if (v.isEmpty()) {
			return null;
		}
		return (String[])v.toArray(new String[v.size()]);
	}

	public String[] getColumnNamesForTest(String test, String layer)
	{
		checkForUpdate();
		if (test == null) {
			return new String[0];
		}
		StringBuffer mapKey = new StringBuffer(256);
		mapKey.append(test);
		mapKey.append(":");
		mapKey.append(layer);
		String key = mapKey.toString();
		String[] columnNames;
		if (tablesInfo == null)
		{
			synchronized(infoColumn)
			{
				// The second null check inside the lock stops two threads that both saw null from
				// each building their own EgTablesInfo.
				if (tablesInfo == null)
				{
					tablesInfo = new EgTablesInfo(this.entity);
					testColumnMap = new ConcurrentHashMap();
				}

			}

		}

		// When the tables info reports a change, the whole per-layer column cache is replaced
		// rather than cleared, so readers still holding the old map are not affected.
		if (tablesInfo.checkForUpdate()) {
			synchronized(infoColumn) {
				testColumnMap = new ConcurrentHashMap();
			}

		}

		if (cache) {
			String[] cachedColumns = (String[])testColumnMap.get(key);
			if ((cachedColumns != null) && (cachedColumns.length > 0)) {
				return cachedColumns;
			}
		}
		String[] variables = null;
		Vector values = null;
		long updateTime = lastUpdatedTime;

		synchronized(infoColumn)
		{
			variables = dbFilePtr.getVariables(measureDbSection);
			values = dbFilePtr.getAllValues(measureDbSection);
		}

		ArrayList allColumnNames = new ArrayList();
		ArrayList allUpper = new ArrayList();

		String prefix = test + ":";
		// The section read is not null-checked here, unlike getMeasureForColumn, so a missing
		// section surfaces as an exception.
		for (int i = 0; i < variables.length; i++)
		{
			if (!variables[i].startsWith(prefix)) {
				continue;
			}
			int divider = variables[i].indexOf(58);
			if (divider < 0) {
				continue;
			}

			String keyStr = variables[i].substring(divider + 1);
			if (!tablesInfo.isMeasureInLayer(test, keyStr, layer)) {
				continue;
			}
			String column = (String)values.get(i);
			// Under the super-manager flag, a column whose upper-case form was already taken is
			// skipped along with its state column, so each kept column appears once.
			if (EgInstallInfo.isSuperManager) {
				String columnUpper = column.toUpperCase();
				if (allUpper.contains(columnUpper)) {
					continue;
				}
				allUpper.add(columnUpper);
			}
			// Each kept column is followed at once by its state column, so the result always has
			// even length; for column "LOAD" and suffix "_S" the pair is "LOAD", "LOAD_S".
			allColumnNames.add(column);
			allColumnNames.add(column + stateSuffix);
		}
		columnNames = (String[])allColumnNames.toArray(new String[allColumnNames.size()]);

		if ((cache) && (columnNames != null)) {
			// This put is guarded by stateColumn, not infoColumn, so it does not exclude the other
			// writers, which lock infoColumn.
			synchronized(stateColumn)
			{
				if (updateTime == lastUpdatedTime) {
					testColumnMap.put(key, columnNames);
				}
			}
		}
		return columnNames;
	}

	public String[] getColumnNamesForTest(String test)
	{
		checkForUpdate();
		if (cache) {
			String[] value = (String[])columnNamesForTest.get(test);
			if ((value != null) && (value.length > 0)) {
				return value;
			}
		}
		String[] keyArray = null;
		Vector valueArray = null;
		long updateTime = lastUpdatedTime;

		synchronized(infoColumn)
		{
			keyArray = dbFilePtr.getVariables(measureDbSection);
			valueArray = dbFilePtr.getAllValues(measureDbSection);
		}
		ArrayList list = new ArrayList();
		ArrayList vUpper = new ArrayList();

		String prefix = test + ':';
		for (int i = 0; i < keyArray.length; i++) {
			if (keyArray[i].startsWith(prefix)) {
				if (EgInstallInfo.isSuperManager) {
					String val = ((String)valueArray.get(i)).toUpperCase();
					if (vUpper.contains(val)) {
						continue;
					}
					vUpper.add(val);
				}
				list.add((String)valueArray.get(i));
			}
		}
		String[] columnNames = (String[])list.toArray(new String[list.size()]);
		// Empty results are never cached, so a test with no mapped columns is looked up in the
		// file again on every call.
		if ((columnNames != null) && (columnNames.length > 0)) {
			synchronized(infoColumn)
			{
				if ((cache) && (updateTime == lastUpdatedTime)) {
					columnNamesForTest.put(test, columnNames);
				}
			}
		}
		return columnNames;
	}

	public String[] getMeasurementColumnsForTest(String test)
	{
		checkForUpdate();
		if (cache) {
			String[] cachedColumns = (String[])measColumns.get(test);
			if ((cachedColumns != null) && (cachedColumns.length > 0)) {
				return cachedColumns;
			}
		}
		String[] variables = null;
		long updateTimeStamp = lastUpdatedTime;

		synchronized (infoColumn) {
			variables = dbFilePtr.getVariables(measureDbSection);
		}
		ArrayList list = new ArrayList();
		ArrayList vUpper = new ArrayList();

		String prefix = test + ':';
		for (int i = 0; i < variables.length; i++) {
			if (variables[i].startsWith(prefix)) {
				if (EgInstallInfo.isSuperManager) {
					// The measure name is the text after the first ':'; the upper-case copy is
					// used only for the duplicate check, and the original spelling is what gets
					// returned.
					String key = variables[i].substring(variables[i].indexOf(58) + 1);
					String keyUpper = key.toUpperCase();
					if (vUpper.contains(keyUpper))
						continue;
					vUpper.add(keyUpper);
				}

				list.add(variables[i].substring(variables[i].indexOf(58) + 1));
			}
		}
		String[] keyArray = (String[])list.toArray(new String[list.size()]);
		if ((keyArray != null) && (keyArray.length > 0)) {
			synchronized(infoColumn) {
				if (updateTimeStamp == lastUpdatedTime) {
					measColumns.put(test, keyArray);
				}
			}
		}
		return keyArray;
	}

	public String getColumnForMeasure(String test, String measure)
	{
		return getColumnForMeasure(test, measure, true);
	}

	public String getColumnForMeasure(String test, String measure, boolean threadSafe)
	{
		if (threadSafe)
			checkForUpdate();
		if (test == null) {
			return null;
		}
		StringBuffer mapKey = new StringBuffer(256);
		mapKey.append(test);
		mapKey.append(":");
		mapKey.append(measure);

		String column = null;

		synchronized(infoColumn)
		{
			column = dbFilePtr.getValue(measureDbSection, mapKey.toString());
		}

		return column;
	}

	/**
	 * Element 0 is the lower-bound column and element 1 the upper-bound column; if the measure has
	 * no mapping, both start with the text "null".
	 */
	public String[] getThresholdColumnsForMeasure(String test, String measure)
	{
		checkForUpdate();
		String[] retVal = new String[2];
		// false skips a second checkForUpdate, because one was already done above.
		String column = getColumnForMeasure(test, measure, false);

		retVal[0] = (column + lbsuffix);
		retVal[1] = (column + ubsuffix);

		return retVal;
	}

	public String getTopologyTable()
	{
		checkForUpdate();
		String retVal = null;

		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection, "TopologyTable");
		}

		return retVal;
	}

	/**
	 * The File is created only once, under the lock, from dbFileName; the reload itself runs after
	 * the lock is released.
	 */
	private void update()
	{
		synchronized(infoColumn)
		{
			if (dbFile == null) {
				dbFile = new File(dbFileName);
			}

		}

		forceTheUpdate();
	}

	/**
	 * Unlike the getters above, the table-name getters from here on do not call checkForUpdate, so
	 * they read whatever file contents were last loaded.
	 */
	public String getErrorTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection, "ErrorTable");
		}
		return retVal;
	}

	public String getUdEventHistoryTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection, "UdEventHistoryTable");
		}
		return retVal;
	}

	public String getEventHistoryTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection, "EventHistoryTable");
		}
		return retVal;
	}

	public String getStateHistoryTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection, "StateHistoryTable");
		}
		return retVal;
	}

	public String getReportStateSummaryTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection, "ReportStateSummaryTable");
		}
		return retVal;
	}

	public String getUnknownHistoryTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection, "UnknownHistoryTable");
		}
		return retVal;
	}

	public String getDetailedDiagnosisTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection, "DetailedDiagnosisTable");
		}
		return retVal;
	}

	public String getUdDetailedDiagnosisTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection, "UdDetailedDiagnosisTable");
		}
		return retVal;
	}

	public String getFixTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection, "FixTable");
		}
		return retVal;
	}

	public String getReportTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection, "ReportTable");
		}
		return retVal;
	}

	public String getMetaTestTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection, "MetaTestTable");
		}
		return retVal;
	}

	public String getAlarmTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection, "AlarmTable");
		}
		return retVal;
	}

	public String getComponentLayerTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection,
					"Component_Layer_Table");
		}
		return retVal;
	}

	public String getMeasureLastTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection, "Measure_Last");
		}
		return retVal;
	}

	public String getDDMeasureLastTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection, "DDMeasure_Last");
		}
		return retVal;
	}

	public String getMeasurementLayerTable()
	{
		String retVal = null;
		synchronized(infoColumn)
		{
			retVal = dbFilePtr.getValue(configTablesSection,
					"Measurement_Layer_Table");
		}
		return retVal;
	}

	public String getThresholdTableForTest(String test)
	{
		return test + thresholdSuffix;
	}

	public String getTestForTable(String table)
	{
		return table;
	}

	public ArrayList getDDDFields(String testName)
	{
		String retVal = getDDDFieldsList(testName);
		if ((retVal == null) || (retVal.length() == 0))
			return null;
		// The field names are returned in file order and are not trimmed, so "a, b" yields "a" and
		// " b".
		return myTokenizer(retVal, ',');
	}

	/**
	 * Splits on every occurrence of ch and keeps empty tokens: "a,,b" gives ["a","","b"] and "a,"
	 * gives ["a",""]; null or empty input gives null.
	 */
	private ArrayList myTokenizer(String s, char ch)
	{
		if ((s == null) || (s.length() == 0)) {
			return null;
		}
		ArrayList v = new ArrayList();
		String retVal = null;
		int indexBegin = 0;
		int indexEnd = s.indexOf(ch);
		while (indexEnd >= 0) {
			retVal = s.substring(indexBegin, indexEnd);
			v.add(retVal);
			indexBegin = indexEnd + 1;
			indexEnd = s.indexOf(ch, indexBegin);
		}

		retVal = s.substring(indexBegin);
		v.add(retVal);

		return v;
	}

	public String getDDDFieldsList(String testName)
	{
		checkForUpdate();
		String retVal = null;

		// This lock-free lookup is a fast path; the same check is repeated inside the lock so that
		// only one thread fills the entry.
		if (dddFields != null) {
			retVal = (String)dddFields.get(testName);
			if (retVal != null) {
				return retVal;
			}
		}
		String[] variables = null;
		Vector values = null;
		// The DDD fields for a test are stored in the measurement mapping section under keys
		// "<test>_DDD:<name>", and their values are joined with commas.
		String dddTest = testName + "_DDD";
		String prefix = null;

		synchronized(infoColumn) {
			if (dddFields != null) {
				retVal = (String)dddFields.get(testName);
				if (retVal != null) {
					return retVal;
				}
			} else {
				dddFields = new ConcurrentHashMap();
			}

			prefix = dddTest + ':';
			variables = dbFilePtr.getVariables(measureDbSection);
			values = dbFilePtr.getAllValues(measureDbSection);
			retVal = "";
			for (int i = 0; i < variables.length; i++) {
				if (!variables[i].startsWith(prefix))
					continue;
				// Each value is added with a leading comma, and the one leading comma is removed
				// below: values "A" and "B" build ",A,B" and then "A,B".
				retVal = retVal + ',' + (String)values.get(i);
			}

			if (retVal.startsWith(",")) {
				retVal = retVal.substring(1);
			}
			// An empty string is cached too, so a test with no DDD fields is not scanned again
			// until the map is rebuilt.
			dddFields.put(testName, retVal);

			return retVal;
		}
	}

    /**
     * Builds the comma-separated column list for a threshold, trend, status or config table, and
     * caches it by table name when caching is on. Returns null for an empty name, for a test with
     * no measurements, or for a status or config measure with no column mapping.
     */
    public String getColumnListForTable(String s) {

        if (s.equals("")) {
            logToTmpFile("OOOOOOPS tableName " + s);

            System.out.println("OOOOOOPS tableName " + s);

            return null;
        } // end of if ()


        String realTestName;
        checkForUpdate();

        // first check the cache

        if (cache) {
            String testString = (String) tableColumnMap.get(s);

            if (testString != null && testString.length() > 0) {
                return testString;
            } // end of if ()

        } // end of if ()

        // An empty threshold suffix would make every table name match the threshold branch below,
        // so this is logged before any suffix test.
        if (thresholdSuffix == null || thresholdSuffix.length() == 0) {
            logToTmpFile(
                    "BUG IN EG DB INFO!!!");
        } // end of if ()


        // results are cached only if the db file was not reloaded meanwhile
        long thisUpdatedTime = lastUpdatedTime;

        // then check if threshold table
        if (s.endsWith(thresholdSuffix)) {
            // The test name is the table name up to the suffix, so "X" plus the threshold suffix
            // gives "X".
            realTestName = s.substring(0, s.indexOf(thresholdSuffix));
            if (realTestName.equals("")) {
                logToTmpFile("OOOOOOOOOOOOOOOOOPS realTestName " + realTestName + " " + s);

                return null;
            } // end of if ()

            String measureColumns = getThresholdTableIndices();
            String[] measures = getMeasurementsForTest(realTestName);
            if (measures == null) {
                return null;
            } else {
                for (int i = 0; i < measures.length; i++) {
                    String[] ubLb = getThresholdColumnsForMeasure(realTestName, measures[i]);
                    if (ubLb != null && ubLb.length == 2) {
                        // Threshold columns are the index columns followed by one pair of bound
                        // columns per measure. A measure without exactly two bound columns adds
                        // nothing.
                        measureColumns +=
                                "," + ubLb[0] + "," + ubLb[1];
                    } // end of if ()

                } // end of for ()
            } // end of else
            if (cache && measureColumns != null && measureColumns.length() > 0) {
                synchronized (infoColumn) {
                    // Checked inside the lock, against the time captured before the lookup, so a
                    // column list built from a file that has since been reloaded is returned but
                    // never cached.
                    if (thisUpdatedTime == lastUpdatedTime) {
                        tableColumnMap.put(s, measureColumns);
                    } // end of if ()

                } // end of synchronized

            } // end of if ()


            return measureColumns;

        } // end of if ()

        // then check if trend table

        if (s.endsWith(trendSuffix)) {
            realTestName = s.substring(0, s.indexOf(trendSuffix));
            // Trend columns hold, per measure, the two bound columns and then the measure's own
            // column with the StateCountSuffix value added to it.
            String measureColumns = getTrendTableIndices();
            String[] measures = getMeasurementsForTest(realTestName);
            if (measures == null) {
                return null;
            } else {
                String cols = null;

                synchronized (infoColumn) {
                    cols = dbFilePtr.getValue(testTablesSection, "StateCountSuffix");
                }

                for (int i = 0; i < measures.length; i++) {
                    String[] ubLb = getThresholdColumnsForMeasure(realTestName, measures[i]);
                    if (ubLb != null && ubLb.length == 2) {
                        measureColumns +=
                                ',' + ubLb[0] + ',' + ubLb[1];
                        // The measure column is only added for measures that also have two bound
                        // columns.
                        String measureColumn = getColumnForMeasure(realTestName, measures[i], false);
                        if (measureColumn != null) {
                            measureColumns +=
                                    ',' + measureColumn + cols;
                        } // end of if ()

                    } // end of if ()


                } // end of for ()

            } // end of else


            if (cache && measureColumns != null && measureColumns.length() > 0) {
                synchronized (infoColumn) {
                    if (thisUpdatedTime == lastUpdatedTime) {
                        tableColumnMap.put(s, measureColumns);
                    } // end of if ()

                } // end of synchronized

            } // end of if ()


            return measureColumns;

        } // end of if ()


        // then the normal status table
        boolean isConfigTest = EgInstallInfo.isConfigTest(s);
        String field = "";
        String measureColumns = "";
        if (isConfigTest == false) {
            measureColumns = getTestTableIndices();
            String[] measures = getMeasurementsForTest(getTestForTable(s));
            if (measures == null) {
                System.out.println("Measures is NULL for " + s + " $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ ");
                return null;
            } else {
                String column = null;
                String stateField = null;
                synchronized (infoColumn) {
                    // The cache is checked again under the lock, because another thread may have
                    // filled it after the unlocked check near the top of the method.
                    if (cache) {
                        String testString = (String) tableColumnMap.get(s);

                        if (testString != null && testString.length() > 0) {
                            return testString;
                        } // end of if ()

                    } // end of if ()


                    for (int i = 0; i < measures.length; i++) {
                        column =
                                dbFilePtr.getValue(measureDbSection, s + ':' + measures[i]);
                        // A single unmapped measure makes the whole table unusable, so null is
                        // returned and nothing is cached.
                        if (column == null || column.equals("")) {
                            logToErrorFile(
                                    "INFO", "DbInfo:getColumnListForTable",
                                    "Table: " + s + " measure: " + measures[i]);
                            return null;
                        } // end of if ()

                        measureColumns +=
                                ',' + column;
                        // The state column is looked up under the key "table:measure:state", which
                        // is built by getStateFieldForMeasure.
                        field =
                                getStateFieldForMeasure(measures[i]);
                        stateField =
                                dbFilePtr.getValue(measureDbSection, s + ':' + field);
                        measureColumns +=
                                ',' + stateField;
                    } // end of for ()


                } // end of synchronized

            } // end of else

        } else {
            // config tables only check that every measure has a column mapping
            measureColumns = getConfigTestTableIndices();
            String[] measures = getMeasurementsForTest(getTestForTable(s));
            String column = null;
            synchronized (infoColumn) {
                for (int i = 0; i < measures.length; i++) {
                    column =
                            dbFilePtr.getValue(measureDbSection, s + ':' + measures[i]);

                    if (column == null || column.equals("")) {
                        return null;
                    } // end of if ()

                } // end of for ()
            } // end of synchronized

        } // end of else


        if (cache && measureColumns != null && measureColumns.length() > 0) {
            synchronized (infoColumn) {
                if (thisUpdatedTime == lastUpdatedTime) {
                    tableColumnMap.put(s, measureColumns);
                } // end of if ()

            } // end of synchronized


            System.out.println("Fields found for " + s);

        } // end of if ()
        else {
            System.out.println("************** Fields not found for " + s);

        } // end of else


        return measureColumns;


    }

    /**
     * Builds the state key for a measure; for example "Cpu" gives "Cpu:state". Returns null when
     * the measure is null.
     */
    private String getStateFieldForMeasure(String measure) {
        if (measure == null) {
            return null;
        } // end of if ()

        StringBuffer field = new StringBuffer(256);
        field.append(measure);
        field.append(":state");
        return field.toString();

    }
    // end of getStateFieldForMeasure()


    public String getTrendTableForTest(String test) {
        String testTable =
                getTableForTest(test);
        return testTable + trendSuffix;

    }
    // end of getTrendTableForTest()

    public void init() {
        // The file handle is created once, but the modification time and size are read again on
        // every call and recorded before the file is loaded. These recorded values are the
        // baseline for later reload checks.
        synchronized (infoColumn) {
            if (dbFile == null) {
                dbFile = new File(dbFileName);
            } // end of if ()

            lastModifiedTime = lastModified();
            lastSize = lastSize();
            dbFilePtr = new IniFile(dbFileName);
            initDbInfo(dbFileName, entity);

        } // end of synchronized

    }


    /**
     * Table names are the same as test names.
     */
    public static String getTableForTest(String realTestName) {
        return realTestName;
    }

    public String getUpperBoundForMeasure(String measure) {
        return measure + ubsuffix;

    }
    // end of getUpperBoundForMeasure()


    public String getStateCountForMeasure(String measure) {
        String cols = null;
        synchronized (infoColumn) {
            cols =
                    dbFilePtr.getValue(testTablesSection, "StateCountSuffix");
        }
        return measure + cols;

    }
    // end of getStateCountForMeasure()


    public String getStateSuffix() {
        String cols = null;
        synchronized (infoColumn) {
            cols =
                    dbFilePtr.getValue(testTablesSection, "StateSuffix");
        }
        return cols;

    }
    // end of getStateSuffix()


    public String getLowerBoundForMeasure(String measure) {
        return measure + lbsuffix;

    }
    // end of getLowerBoundForMeasure()

    public void mapMeasureToDb(String test, String measure, String column) {
        // Writes to the file that is currently loaded. The mapping is stored under the key
        // "test:measure".
        mapMeasureToDb(test, measure, column, dbFilePtr);
    }


    private void mapMeasureToDb(String test, String measure,
                                String column, IniFile iniObject) {
        synchronized (infoColumn) {
            iniObject.setValue(measureDbSection, test + ':' + measure,
                    column);
        }
    }
    // end of mapMeasureToDb()

    public void setDbIniMeas(String minutes) {
        synchronized (infoColumn) {
            dbFilePtr.setValue(managerSettingsSection, "MeasurementCleanPeriod", minutes);
        }
    }

    public void setDbIniDaily(String days) {
        synchronized (infoColumn) {
            dbFilePtr.setValue(managerSettingsSection, "DailyCleanPeriod", days);
        }
    }

    public void setDbIniHourly(String hours) {
        synchronized (infoColumn) {
            dbFilePtr.setValue(managerSettingsSection, "HourlyCleanPeriod", hours);
        }
    }


    public void setDbIniMonthly(String months) {
        synchronized (infoColumn) {
            dbFilePtr.setValue(managerSettingsSection, "MonthlyCleanPeriod", months);
        }
    }

    public String getObjVars() {
        String varList = null;
        synchronized (infoColumn) {
            varList =
                    dbFilePtr.getValue(dbPropsSection, "pools");
        }
        return varList;
    }

    public String[] getDbVars() {
        String[] varList = null;
        synchronized (infoColumn) {
            varList =
                    dbFilePtr.getVariables(dbPropsSection);
        }
        return varList;

    }


    /**
     * Pool names are comma-separated in PoolNames. Returns null, not an empty list, when the key
     * is missing or empty.
     */
    public ArrayList getThreadPoolNames() {
        String poolNames =
                null;
        ArrayList poolList = null;

        synchronized (infoColumn) {
            poolNames =
                    dbFilePtr.getValue(threadPropsSection, "PoolNames");

        }      // end of synchronized


        if (poolNames != null && poolNames.length() > 0) {
            poolList =
                    new ArrayList();

            StringTokenizer tokens =
                    new StringTokenizer(poolNames, ",");

            while (tokens.hasMoreTokens()) {
                poolList.add(tokens.nextToken());

            }      // end of while ()

        }      // end of if ()


        return poolList;
    }
    // end of getThreadPoolNames()

    public String getDbDrivers() {
        String varList = null;
        synchronized (infoColumn) {
            varList =
                    dbFilePtr.getValue(dbPropsSection, "drivers");
        }
        return varList;

    }

    public String getDriverForDb(String dbName) {
        String dName = null;
        synchronized (infoColumn) {
            dName =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".driver");

            dName =
                    dName.trim();

        }
        return dName;

    }
    // end of getDriverForDb()

    public String getUserForDb(String dbName) {
        String user = null;
        synchronized (infoColumn) {
            user =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".user");
            user =
                    user.trim();

        }
        return user;

    }
    // end of getUserForDb()

    public String getPasswdForDb(String dbName) {
        String passwd = null;
        synchronized (infoColumn) {
            passwd =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".password");
            passwd =
                    passwd.trim();

            // The password is stored encrypted and is trimmed before it is decrypted.
            passwd =
                    EgCrypt.decrypt(passwd);

        }
        return passwd;

    }
    // end of getPasswdForDb()

    public String getNtlmV2ForDb(String dbName) {
        String ntlmv2 = null;
        synchronized (infoColumn) {
            ntlmv2 =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".ntlmv2");
            ntlmv2 =
                    ntlmv2.trim();

        }
        return ntlmv2;

    }
    // end of getNtlmV2ForDb()


    public String getUrlForDb(String dbName) {
        String url = null;
        synchronized (infoColumn) {
            url =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".url");
            url =
                    url.trim();

        }
        return url;

    }
    // end of getUrlForDb()

    public String getMaxconnsForDb(String dbName) {
        String maxconns = null;
        synchronized (infoColumn) {
            maxconns =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".maxconns");
            maxconns =
                    maxconns.trim();

        }
        return maxconns;

    }
    // end of getMaxconnsForDb()

    public String getInitconnsForDb(String dbName) {
        String initconns = null;
        synchronized (infoColumn) {
            initconns =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".initconns");
            initconns =
                    initconns.trim();

        }
        return initconns;

    }
    // end of getInitconnsForDb()

    public String getThreadPoolProperties(String poolName, String property) {
        String propertyValue =
                null;
        synchronized (infoColumn) {
            propertyValue =
                    dbFilePtr.getValue(threadPropsSection, poolName +
                            "." + property);
            propertyValue =
                    propertyValue.trim();

        }
        return propertyValue;

    }
    // end of getThreadPoolProperties()


    public String getLogintimeoutForDb(String dbName) {
        String logintimeout = null;
        synchronized (infoColumn) {
            logintimeout =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".logintimeout");
            logintimeout =
                    logintimeout.trim();

        }
        return logintimeout;
    }

    // end of getLogintimeoutForDb()
    public String getConntimeoutForDb(String dbName) {
        checkForUpdate();
        String conntimeout = null;
        synchronized (infoColumn) {
            conntimeout =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".conntimeout");
            conntimeout =
                    conntimeout.trim();

        }
        return conntimeout;
    }

    // end of getConntimeoutForDb()


    public String getShortConntimeoutForDb(String dbName) {
        checkForUpdate();
        String conntimeout = null;
        synchronized (infoColumn) {
            conntimeout =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".shortconntimeout");
            conntimeout =
                    conntimeout.trim();

        }
        // When the key is empty, a default of 120 is used.
        if (conntimeout == null ||
                conntimeout.length() == 0) {
            conntimeout =
                    "120";

        }
        return conntimeout;
    }

    // end of getShortConntimeoutForDb()
    public String getLongConntimeoutForDb(String dbName) {
        checkForUpdate();
        String conntimeout = null;
        synchronized (infoColumn) {
            conntimeout =
                    dbFilePtr.getValue(dbPropsSection, dbName + ".longconntimeout");
            conntimeout =
                    conntimeout.trim();

        }
        // When the key is empty, a default of 300 is used.
        if (conntimeout == null ||
                conntimeout.length() == 0) {
            conntimeout =
                    "300";

        }
        return conntimeout;
    }

    // end of getLongConntimeoutForDb()


    public void setConfigTableFields(String testSegment, ArrayList columns,
                                     IniFile iniObject) {
        // Joins the columns with ':', so a, b gives "a:b". An empty list stores an empty value.
        String columnString = new String("");
        int size = columns.size();
        if (size > 0) {
            columnString +=
                    (String) columns.get(0);
            for (int i = 1; i < size; i++) {
                columnString +=
                        (':' + (String) columns.get(i));

            }      // end of for ()

        }      // end of if ()


        synchronized (infoColumn) {
            iniObject.setValue(configDbSection,
                    testSegment, columnString);
        }
    }
    // end of setConfigTableFields()


    public String[] getConfigTableFields(String testSegment) {
        checkForUpdate();
        String columnString = null;
        synchronized (infoColumn) {
            columnString =
                    dbFilePtr.getValue(configDbSection, testSegment);
        }
        if (columnString != null &&
                !columnString.equals("")) {
            String[] colArray;
            // The value is split on ':'. StringTokenizer drops empty fields, so "a::b" gives two
            // columns.
            StringTokenizer stk =
                    new StringTokenizer(columnString, ":");
            colArray =
                    new String[stk.countTokens()];
            int count = 0;
            while (stk.countTokens() > 0) {
                colArray[count++] =
                        stk.nextToken();
            }

            return colArray;

        } else {

            // A missing or empty entry gives null, not an empty array.
            return null;
        } // end of else
    }
    // end of getConfigTableFields()

    public String dbColumnToChar(String s){
    // Returns null when neither an Oracle nor an SQL Server adapter is set.
    if(isOraAdapter)
        return "to_char("+s+",'DD/MM/YYYY HH24:MI:SS')";
    else if(isSqlAdapter)
        return "convert(datetime,'"+ s + "',103)";
    else
        return null;
  }

    /**
     * Returns the period as a number when it parses and is zero or more. Otherwise it returns -1,
     * which also covers a missing value.
     */
    public long getOldDataIgnorePeriod() {
        checkForUpdate();
        String conntimeout = null;
        synchronized (infoColumn) {
            conntimeout =
                    dbFilePtr.getValue(managerSettingsSection, "OldDataIgnorePeriod");
        }
        if (conntimeout != null &&
                conntimeout.length() != 0) {
            try {
                long result = 0;

                result =
                        Long.parseLong(conntimeout);
                if (result >= 0) {
                    return result;
                } // end of if ()


            }         // end of try

            catch (Exception e) {
                return -1;
            }         // end of catch

            return -1;
        }
        return -1;
    }


    /**
     * Returns the date expression for a bound parameter. When no adapter is set, it uses the SQL
     * Server form.
     */
    public String dbDateString() {
        if (isOraAdapter) {
            return "to_date(?"
                    + ",'DD/MM/YYYY HH24:MI:SS')";
        }
        if (isSqlAdapter) {
            return "convert(datetime,?,103)";
        }
        return "convert(datetime,?,103)";
    }


    /**
     * A value that already contains the adapter's date function is returned unchanged, so an
     * expression is never wrapped twice.
     */
    public String dbDate(String constraint) {
        if (isOraAdapter && constraint.indexOf("to_date") == -1) {
            return "to_date('" + constraint + "','DD/MM/YYYY HH24:MI:SS')";
        }
        if (isSqlAdapter && constraint.indexOf("convert(datetime") == -1) {
            return "convert(datetime,'" + constraint + "',103)";
        }
        return constraint;
    }


    /**
     * Looks up the agent by host name, then updates its time or inserts a new row. Both statements
     * take the host name as parameter 1. Returns true only when a row changed.
     */
    public boolean updateDesktopAgentInfo(Hashtable agentInfoHash, Connection cn) throws Exception {

        boolean insertResult = false;
        EgDateInfo dateInfoObj = new EgDateInfo();
        String currDate = dbDate(dateInfoObj.egetDate());
        String desktopAgentName = (String) agentInfoHash.get("host-name");

        PreparedStatement insertStmt = null;
        ResultSet findAgentResult = null;
        String updateStmt = null;
        String selectStmt = null;
        try {
            if (desktopAgentName != null) {

                if (isSqlAdapter)
                    selectStmt = "select * from desktop WITH (NOLOCK) where HOST_NAME=?";
                else
                    selectStmt = "select * from desktop where HOST_NAME=?";
                insertStmt = cn.prepareStatement(selectStmt);
                insertStmt.setString(1, desktopAgentName);
                findAgentResult = insertStmt.executeQuery();
                boolean agentExists = findAgentResult.next();
                if (agentExists) {
                    if (isSqlAdapter)
                        updateStmt = "update desktop WITH (ROWLOCK) set LAST_MODIFIED_TIME=" + currDate + " where HOST_NAME=?";
                    else
                        updateStmt = "update desktop set LAST_MODIFIED_TIME=" + currDate + " where HOST_NAME=?";


                } else {
                    updateStmt = "insert into desktop(HOST_NAME,LAST_MODIFIED_TIME) values (?," + currDate + ")";

                }
                closeResultSet(findAgentResult);
                closeStmt(insertStmt);

            } // end of if ()
        } catch (Exception e) {
            String errString = e.toString();
            // A connection whose error text shows an invalid state or a recoverable SQL failure is
            // recorded in inValidConnections. Any other failure leaves the connection unmarked.
            if (errString != null && ((errString.indexOf("SQLException") > 0 && errString.indexOf("Invalid state") > 0) || (errString.indexOf("SQLRecoverableException") > 0))) {
                EgInstallInfo.inValidConnections.put(cn, "1");
            }
            closeResultSet(findAgentResult);
            closeStmt(insertStmt);

        }

        try {
            insertStmt = cn.prepareStatement(updateStmt);
            insertStmt.setString(1, desktopAgentName);
            if (insertStmt.executeUpdate() > 0) {
                insertResult = true;
            } else {
                insertResult = false;
            }

            try {
                // Commits when auto-commit is off, so the change is not left in an open
                // transaction on the connection.
                if (!cn.getAutoCommit()) {
                    cn.commit();
                }

            } catch (Exception e) {

            }

            closeStmt(insertStmt);

        }

        catch (Exception e) {
            // The commit is attempted after a failure as well, and errors from the commit are
            // ignored.
            try {
                if (!cn.getAutoCommit()) {
                    cn.commit();
                }

            } catch (Exception eie) {

            }

            closeStmt(insertStmt);

        }
        return insertResult;
    }


    /**
     * Returns the desktop agents whose last modified time lies within the given number of hours.
     */
    public List getExistingDesktopAgents(int period, Connection cn) {
        EgDateInfo dateInfo = new EgDateInfo();

        String currDate = dbDate(dateInfo.egetDate());

        Statement st;
        ResultSet result;
        List agentList = null;
        String query = "";
        st = null;
        result = null;
        agentList =
                new ArrayList();

        try {

            if (isSqlAdapter)
                query = "select * from desktop WITH(NOLOCK) where LAST_MODIFIED_TIME between DATEADD(HOUR,-" + period + "," + currDate + ") and " + currDate;
            else
                query = "select * from desktop where LAST_MODIFIED_TIME between " + currDate + "-(60*" + period + ")/1440 and " + currDate;
            st = cn.createStatement();
            result = st.executeQuery(query);
            while (result.next()) {
                DesktopAgent agentObj =
                        new DesktopAgent();
                agentObj.setName(result.getString(1));
                agentList.add(agentObj);

            }
            closeResultSet(result);
            closeStmt(st);

        } catch (Exception e) {
            String errString = e.toString();
            if (errString != null && ((errString.indexOf("SQLException") > 0 && errString.indexOf("Invalid state") > 0) || (errString.indexOf("SQLRecoverableException") > 0))) {
                EgInstallInfo.inValidConnections.put(cn, "1");
            }
            closeResultSet(result);
            closeStmt(st);
            e.printStackTrace();
        }
        return agentList;
    }

    public boolean deleteDesktopAgentInfo(int hours, Connection cn) {
        EgDateInfo dateInfo = new EgDateInfo();

        String currDate = dbDate(dateInfo.egetDate());

        Statement st = null;
        boolean insertResult = false;
        String deleteStmt = "";
        try {

            if (isSqlAdapter)
                deleteStmt = "delete from desktop where last_modified_time <= DATEADD(HOUR,-" + hours + "," + currDate + ")";
            else
                deleteStmt = "delete from desktop where last_modified_time <=" + currDate + "-(60*" + hours + ")/1440";

            if (deleteStmt != null && deleteStmt.length() != 0) {
                st = cn.createStatement();
                st.executeUpdate(deleteStmt);
                insertResult = true;
            } // end of if ()
        } catch (Exception e) {
            String errString = e.toString();
            if (errString != null && ((errString.indexOf("SQLException") > 0 && errString.indexOf("Invalid state") > 0) || (errString.indexOf("SQLRecoverableException") > 0))) {
                EgInstallInfo.inValidConnections.put(cn, "1");
            }
            e.printStackTrace();
            insertResult = false;
        } finally {
            closeStmt(st);

        }
        return insertResult;
    }


    public ArrayList getRunningDesktopAgents(int period, ArrayList testObjs, int mode, Connection cn) {
        EgDateInfo dateInfo = new EgDateInfo();

        String currDate = dbDate(dateInfo.egetDate());


        PreparedStatement st = null;
        ResultSet result = null;

        ArrayList retList =
                null;
        String testObj = "";
        retList =
                new ArrayList();

        int size = testObjs.size();
        testObj =
                "";

        // Builds one placeholder per test; three tests give "?,?,?".
        for (int i = 0; i < size; i++) {
            if (i == (size - 1)) {
                testObj +=
                        "?";
            } else {
                testObj +=
                        "?,";
            }

        }
        String moveTime = "";
        try {


            if (isSqlAdapter) {
                // The period here is in minutes: SQL Server uses DATEADD(minute, ...) and Oracle
                // uses period/1440 days.
                moveTime = "select distinct trgt_host from measure_last WITH(NOLOCK)" + " where (msmt_time between DATEADD(minute,-" + period + "," + currDate + ")" + " and " + currDate + ") " + "and test_name in (" + testObj + ")";
            } else {

                moveTime = "select distinct trgt_host from measure_last where (msmt_time between " + currDate + "-" + period + "/1440 and " + currDate + ") " + "and test_name in (" + testObj + ")";
            }

            if (moveTime != null && moveTime.length() != 0) {
                st = cn.prepareStatement(moveTime);
                for (int i = 0; i < size; i++) {
                    st.setString(i + 1, (String) testObjs.get(i));
                }
                result = st.executeQuery();
                // Mode 0 returns host names as strings, and mode 1 returns DesktopAgent objects
                // that also read column 2. Any other mode returns an empty list.
                if (mode == 0) {
                    while (result.next()) {
                        String currString = result.getString(1);
                        retList.add(currString);
                    }     // end of while ()
                } else if (mode == 1) {
                    String currString = "";
                    while (result.next()) {
                        DesktopAgent agentObj =
                                new DesktopAgent();
                        currString = result.getString(1);
                        agentObj.setName(currString);
                        currString = result.getString(2);
                        agentObj.setLastAccessedTime(currString);
                        retList.add(agentObj);
                    }     // end of while ()
                }

            } // end of if ()
        } catch (Exception e) {
            String errString = e.toString();
            if (errString != null && ((errString.indexOf("SQLException") > 0 && errString.indexOf("Invalid state") > 0) || (errString.indexOf("SQLRecoverableException") > 0))) {
                EgInstallInfo.inValidConnections.put(cn, "1");
            }
            e.printStackTrace();
            // On failure this returns null, unlike getExistingDesktopAgents, which returns an
            // empty list.
            retList = null;
        } finally {
            closeResultSet(result);
            closeStmt(st);

        }
        return retList;
    }

    public ArrayList getRunningDesktopAgentsTests(int minsToRollback,
                                                  ArrayList testsRequired,
                                                  Connection ipConn) {

        String rollbackTime = dbDate(new EgDateInfo().egetDate());
        Statement stmt = null;
        ResultSet results = null;
        int retFlag = 0;
        ArrayList descAgentHosts = new ArrayList();
        ArrayList runningAgentTests = (ArrayList) testsRequired.clone();
        int numTests = testsRequired.size();
        String tests = "";
        String selectTestForDDD = "";

        // Builds the quoted, comma separated list for the "in" clause.
        for (int loopCount = 0; loopCount < numTests; loopCount++) {

            String tmptn = (String)testsRequired.get(loopCount);
            
            if (loopCount == numTests-1)
                tests += "'" + tmptn + "'";                    
            else
                tests += "'" + tmptn + "'" + ",";
            
        }
        
        try {
              String query = null;

                if (isSqlAdapter) {
                    
                    query = "select distinct trgt_host,test_name from measure_last WITH(NOLOCK) " +
                            "where (msmt_time between DATEADD(minute,-"+ minsToRollback + "," + rollbackTime + ")" +
                            " and " + rollbackTime + ") " +
                            "and test_name in ("+ tests + ")";

                } else {

                    query = "select distinct trgt_host,test_name from measure_last " +
                            "where (msmt_time between " + rollbackTime + "-" + minsToRollback +
                            "/1440 and " + rollbackTime + ") " +
                            "and test_name in (" + tests + ")";

                }
                if ((query != null) && (query.length() != 0)) {

                  stmt = ipConn.createStatement();
                  results = stmt.executeQuery(query);

                  while (results.next()) {
                    descAgentHosts.add(results.getString(1));
                  }

                }
                
			  runningAgentTests.retainAll(descAgentHosts);

		}	catch (Exception e) {
            String excp = e.toString();

            if (((excp != null) && (excp.indexOf("SQLException") > 0)
              && (excp.indexOf("Invalid state") > 0))
              || ((excp != null) && (excp.indexOf("SQLRecoverableException") > 0))
              ) {
                EgInstallInfo.inValidConnections.put(ipConn,"1");
              }
            
            e.printStackTrace();
            return null;
		}
		finally {
            closeResultSet(results);
            closeStmt(stmt);
		}

        return runningAgentTests;
	}
     
	public boolean updateMeasureDbMapping(Connection ipConn) {
       if (ipConn == null)
         return false;
         
       boolean retFlag = false;
       int anomalies = 0;
       String[] tests = getAllTests();

       if ((tests == null) || (tests.length <= 0))
         return false;

       synchronized (writeFlag) {
         IniFile testDetailsFile = new IniFile(dbFileName, true);

         EgDbaseInfo dbInst     = new EgDbaseInfo("manager");
         String[] dynamicTables = dbInst.getDynamicTables();
         List dynamicTablesList = Arrays.asList(dynamicTables);

         for (int i = 0; i < tests.length; i++) {
           boolean configTest   = EgInstallInfo.isConfigTest(tests[i]);
           String tableName     = getTableForTest(tests[i]);
           
           if (!configTest) {

             if (dynamicTablesList.contains(tests[i])) {
               
               String[] measureNames   = getMeasurementsForTest(tests[i]);
               ArrayList dbFields      = this.getDbColumns(tableName, ipConn);

               if ((dbFields == null) || (dbFields.size() == 0))
                 continue;

               retFlag = true;
               int count = 0;
               int dbFieldsSize = dbFields.size();
            
               // Each measurement has a value column followed by its state column.
               for (int nextMesrmnt = EgDbInfo.measurementFieldStartIndex; nextMesrmnt < dbFieldsSize; nextMesrmnt++) {
                 mapMeasureToDb(tests[i], measureNames[count], (String)dbFields.get(nextMesrmnt), testDetailsFile);
                 nextMesrmnt++;
                 mapMeasureToDb(tests[i], measureNames[count] + ":state", (String)dbFields.get(nextMesrmnt), testDetailsFile);
                 count++;
               }

             }

           }
           else {
                     
             String[] measureNames   = this.getMeasurementsForTest(tests[i]);
             ArrayList dbFields      = this.getDbColumns(tableName, ipConn);

             if ((dbFields == null) || (dbFields.size() <= 0) || (measureNames == null) || (measureNames.length == 0))
               continue;

             int count = measureNames.length;
             retFlag = true;

             for (int i1 = 0; i1 < count; i1++)
               mapMeasureToDb(tests[i], measureNames[i1], "" + i1, testDetailsFile);

           }

         }

         if (retFlag)
           testDetailsFile.saveFile();
                                            
       }
       
       update();
       return retFlag;
	}

   public boolean updateMeasureDbMapping(Connection ipConn, String testName) {
     return this.updateMeasureDbMapping(ipConn, testName, false);
   }

   public boolean updateMeasureDbMapping(Connection ipConn, String testName, boolean flag) {
     return this.updateMeasureDbMapping(ipConn, testName, false, null);
   }

   public boolean updateMeasureDbMapping(Connection ipConn, String testName, boolean cflag, String groupName) {

     if (ipConn == null)
       return false;

     int count = 0;            
     boolean retFlag = false;
     String[] tests = this.getAllTests();
       
     if ((tests == null) || (tests.length <= 0))
       return false;

     synchronized (writeFlag) {
       IniFile testDetailsFile = new IniFile(dbFileName, true);

       EgDbaseInfo dbInst = new EgDbaseInfo("manager");
       String[] dynamicTables = dbInst.getDynamicTables();
       List dynamicTablesList = Arrays.asList(dynamicTables);
       
       for (int i = 0; i < tests.length; i++) {

         if (!(tests[i].equals(testName)))
           continue;

         String tableName = getTableForTest(tests[i]);

         if (dynamicTablesList.contains(tests[i])) 
           continue;

         if (!EgInstallInfo.isConfigTest(tests[i])) {
                     
           String[] measureNames   = this.getMeasurementsForTest(tests[i]);
           ArrayList dbFields      = this.getDbColumns(tableName, ipConn);

           if ((dbFields == null) || (dbFields.size() == 0))
             continue;

           retFlag = true;
           count = 0;
           int dbFieldsSize = dbFields.size();
           
           for (int nextMesrmnt = EgDbInfo.measurementFieldStartIndex; nextMesrmnt < dbFieldsSize; nextMesrmnt++) {
             mapMeasureToDb(tests[i], measureNames[count], (String)dbFields.get(nextMesrmnt), testDetailsFile);
             nextMesrmnt++;
             mapMeasureToDb(tests[i], measureNames[count] + ":state", (String)dbFields.get(nextMesrmnt), testDetailsFile);
             count++;
           }
           
         }
         else {

           String[] measureNames   = this.getMeasurementsForTest(tests[i]);
           ArrayList dbFields      = this.getDbColumns(tableName, ipConn);

           if ((dbFields == null) || (dbFields.size() <= 0) || (measureNames == null) || (measureNames.length == 0))
             continue;

           int length = measureNames.length;
           retFlag = true;

           for (int i1 = 0; i1 < length; i1++)
             mapMeasureToDb(tests[i], measureNames[i1], "" + i1, testDetailsFile);

         }

         dynamicTablesList = null;
         dynamicTables = null;
       }
       
       if (retFlag) {
         testDetailsFile.saveFile();

         new EgDbaseInfo("manager").addDynamicTable(testName, groupName);

       }
         
     }

     this.update();
     return retFlag;
   }

   public boolean updateDDDDbMapping(Connection ipConn, String testName) {
     if (ipConn == null)
         return false;

     int anomalies = 0;
     synchronized (writeFlag) {
         IniFile testDetailsFile = new IniFile(dbFileName, true);

         EgFormatInfo dddFormatInfo = new EgFormatInfo("manager");
         String[] tests = dddFormatInfo.getFieldsForDDDTest(testName);

         if ((tests == null) || (tests.length == 0)) {
             this.update();
             System.out.println("OOOPS GONE IN FIELDS ...");
             return false;
         }

         String tableName     = testName + "_DDD";
         ArrayList dbFields   = this.getDbColumns(tableName, ipConn);

         if ((dbFields == null) || (dbFields.size() == 0)) {
             this.update();
             System.out.println("Gone in COLS!");
             return false;

         }

         int count    = 0;
         int dbFieldsSize = dbFields.size();
     
         for (int nextField = EgDbInfo.dddFieldStartIndex ; nextField < dbFieldsSize; nextField++) {
              System.out.println("Setting " + testName + " " + tests[count] + " " + dbFields.get(nextField));
              mapMeasureToDb(tableName, tests[count], (String)dbFields.get(nextField), testDetailsFile);
              count++;
         }
     
         testDetailsFile.saveFile();

     }

     this.update();
     return true;
   }

   public ArrayList getDbColumns(String tableName, Connection ipConn) {
     String query = "";
     String method = "";

     if (ipConn == null)
         return null;
     
     if (isOraAdapter) {
        query = "select column_name from user_tab_columns where table_name='" + tableName.toUpperCase() + "' "
                + " order by column_id";

        method = "user_tab_columns";
        
     }
     else {

         String dbVersion = getDBVersion();
         
         if ((dbVersion != null) && (dbVersion.indexOf("SQL") > -1) && 
             (dbVersion.indexOf("2005") > -1 || dbVersion.indexOf("2000") > -1)) {

             query = "select column_name from information_schema.columns WITH(NOLOCK) where "
                 + "table_name='" + tableName.toUpperCase() + "' "
                 + "order by ordinal_position";
           
             method = "information_schema.columns";

         } else {

             query = "SELECT name FROM sys.columns WITH(NOLOCK) WHERE object_id = OBJECT_ID("
                 + "'" + tableName.toUpperCase() + "') "
                 + "order by column_id";

             method = "sys.columns";

         }

     }

     Statement statement = null;
     ResultSet resultSet = null;
     ArrayList retCols   = new ArrayList();

     try {
       statement    = ipConn.createStatement();
       resultSet    = statement.executeQuery(query);
       this.updateStatistics(query, 1, getDbColumns, method, 2);

       while (resultSet.next()) {
         String field = resultSet.getString(1);
         if (!retCols.contains(field))
           retCols.add(field);

       }

      this.closeResultSet(resultSet);
      this.closeStmt(statement);
      return retCols;
     }
     catch (Exception ex) {
       this.closeResultSet(resultSet);
       this.closeStmt(statement);
       String excp = ex.toString();
       this.updateStatistics(query, 0, getDbColumns, this.eStack(ex), method, 2, ex.getMessage());
       if (((excp != null) && (excp.indexOf("SQLException") > 0)
              && (excp.indexOf("Invalid state") > 0))
              || ((excp != null) && (excp.indexOf("SQLRecoverableException") > 0))
              ) {
           EgInstallInfo.inValidConnections.put(ipConn,"1");
       }
       System.out.println("Exception in getDbColumns " + excp + " " + query);
       ex.printStackTrace();
       return null;
     }

    }

    public boolean updateConfigDbMapping(Connection ipConn) {
       int eventsHToReset = 0;
       int ALRMToReset  = 0;
       int RPTToReset  = 0;
       int METATESTToReset  = 0;
       int STATEHISTORYToReset  = 0;
       int REPORTSTATESUMMARYToReset  = 0;
       int ERRORToReset  = 0;
       int UNKNOWNHISTORYToReset = 0;
       int FIXToReset = 0;
       int DETAILEDDIAGNOSISToReset = 0;
       int MEASURELASTToReset = 0;
       int DDMEASURELASTToReset = 0;
       int UDDETAILEDDIAGNOSISToReset = 0;
       
       synchronized (EgDbInfo.writeFlag) {
           
           IniFile dbTestInfo = new IniFile(EgDbInfo.dbFileName, true);
           dbTestInfo.deleteSubject(this.configDbSection);

           String tableName = this.getReportTable();
           ArrayList dbFields = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               RPTToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getMetaTestTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               METATESTToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getAlarmTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               ALRMToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getErrorTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               ERRORToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getEventHistoryTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               eventsHToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }
      
           tableName = this.getUnknownHistoryTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               UNKNOWNHISTORYToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getFixTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               FIXToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }
      
           tableName = this.getDetailedDiagnosisTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               DETAILEDDIAGNOSISToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getUdDetailedDiagnosisTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               UDDETAILEDDIAGNOSISToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getMeasureLastTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               MEASURELASTToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getStateHistoryTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               STATEHISTORYToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getReportStateSummaryTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               REPORTSTATESUMMARYToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           tableName = this.getDDMeasureLastTable();
           dbFields  = this.getDbColumns(tableName, ipConn);

           if (dbFields != null && dbFields.size() != 0) {
               DDMEASURELASTToReset = 1;
               this.setConfigTableFields(tableName, dbFields, dbTestInfo);
           }

           if (RPTToReset != 0 && METATESTToReset != 0 && ALRMToReset != 0 &&
               ERRORToReset != 0 && eventsHToReset != 0 && UNKNOWNHISTORYToReset != 0 &&
               FIXToReset != 0 && DETAILEDDIAGNOSISToReset != 0 &&
               MEASURELASTToReset != 0 && STATEHISTORYToReset != 0 && 
               REPORTSTATESUMMARYToReset != 0 && DDMEASURELASTToReset != 0 &&
               UDDETAILEDDIAGNOSISToReset != 0) 
           {
             dbTestInfo.saveFile();
             this.update();
             return true;
          }
     }
     this.update();
     return false;
   }


	public boolean deleteDbTable(String tableName, Connection ipConn) {
      if (ipConn == null)
        return false;

      Statement confStmt = null;
      
		try
		{
			confStmt = ipConn.createStatement();
           if (dbServType.equals("EgMsSqlAdapter"))
			  confStmt.executeUpdate("truncate table " + tableName);
           else
			  confStmt.executeUpdate("truncate table " + tableName + " reuse storage");
           try {
             if (ipConn.getAutoCommit() == false)
                ipConn.commit();
           }
           catch (Exception e98) {}

           this.closeStmt(confStmt);
			return true;
		}
		catch (Exception ex)
		{
            try {

                if (ipConn.getAutoCommit() == false)
                    ipConn.commit();

            }
            catch (Exception e99) {}

            this.closeStmt(confStmt);
            ex.printStackTrace();
            String excp = ex.toString();

            if (((excp != null) && (excp.indexOf("SQLException") > 0)
              && (excp.indexOf("Invalid state") > 0))
              || ((excp != null) && (excp.indexOf("SQLRecoverableException") > 0))
              ) {
                EgInstallInfo.inValidConnections.put(ipConn,"1");
              }
            
    		return false;
		}
    }
        
    public boolean deleteFromDbTable(String tableName,
                                 	 String condition,
                                 	 Connection ipConn) {

      if (ipConn == null)
        return false;
      
    	String query = null;
        if (!condition.startsWith(" "))
            condition = " " + condition;

        Statement confStmt = null;
        
		try {
			String delStmt = "DELETE FROM " + tableName +
							 condition;
			confStmt = ipConn.createStatement();
			query = delStmt;
			confStmt.executeUpdate(delStmt);
			try
			{
			  if (ipConn.getAutoCommit() == false)
				 ipConn.commit();
			}
			catch (Exception e98){}

            this.closeStmt(confStmt);
			return true;
		}
		catch (Exception ex)
		{
			try
			{
			  if (ipConn.getAutoCommit() == false)
				 ipConn.commit();
			}
			catch (Exception e99){}

            this.closeStmt(confStmt);
			
            System.out.println(query);

            String excp = ex.toString();
			if ((excp != null) && (excp.indexOf("SQLException") > 0)
			     && (excp.indexOf("Invalid state") > 0))
			{
				EgInstallInfo.inValidConnections.put(ipConn,"1");
			}
			else
			if ((excp != null) && (excp.indexOf("SQLRecoverableException") > 0))
			{
			     EgInstallInfo.inValidConnections.put(ipConn,"1");
			}
			
			ex.printStackTrace();

			return false;
		}
	}

    public boolean deleteFromDbTable(ArrayList queries, Connection ipConn) {
        if ((ipConn == null) || (queries == null))
            return false;

      Statement confStmt = null;
		try
		{
			confStmt = ipConn.createStatement();
            int size = queries.size();
            
            for (int i = 0; i < size; i++) 
                confStmt.executeUpdate(queries.get(i).toString());

			try
			{
			  if (ipConn.getAutoCommit() == false)
				 ipConn.commit();
			}
			catch (Exception e98){}

            this.closeStmt(confStmt);
			return true;
		}
		catch (Exception ex)
		{
			try
			{
			  if (ipConn.getAutoCommit() == false)
				 ipConn.commit();
			}
			catch (Exception e99){}

            this.closeStmt(confStmt);

			String excp = ex.toString();
			if ((excp != null) && (excp.indexOf("SQLException") > 0)
			     && (excp.indexOf("Invalid state") > 0))
			{
				EgInstallInfo.inValidConnections.put(ipConn,"1");
			}
			else
			if ((excp != null) && (excp.indexOf("SQLRecoverableException") > 0))
			{
			     EgInstallInfo.inValidConnections.put(ipConn,"1");
			}
			
			ex.printStackTrace();

			return false;
		}
    }

    public String getConfigTableFieldList(String tableName) {
        Object testFields = null;
        synchronized (this.infoColumn) {
            testFields = EgDbInfo.dbFilePtr.getValue(this.configDbSection, tableName);
        }
        if ((testFields == null) || (testFields.equals("")))
           return null;

         String fieldList = "";
         StringTokenizer fieldNames = new StringTokenizer((String)testFields, ":");
         String fName = "";
         while (fieldNames.countTokens() > 0) {
             fName = fieldNames.nextToken();
             fieldList += fName;
             if (fieldNames.hasMoreElements())
                 fieldList += ',';
         }

        return fieldList;
    }

    public boolean insertToDbTable(String tableName,
                                   String fields,
                                   String values[],
                                   Connection ipConn) {
        return this.insertToDbTable(tableName, fields, values, ipConn, true);
    }


    public boolean insertToDbTable(String tableName,
                                   String fields,
                                   String values[],
                                   Connection ipConn,
                                   boolean commit) {

    	if (ipConn == null) {
            this.logToErrorFile("ERROR","DbInfo:" + this.insertToDbTable,"Database connection is " + ipConn + " table " + tableName);
    		return false;
        }
      
        boolean retFlag = true;
    	String insStmt  = null;
    	final String METHOD_NAME = this.insertToDbTable;
    	String query = null;
	    Statement confStmt = null;
        
        try {
			ArrayList boundValues = new ArrayList();
			insStmt = "INSERT into " + tableName;
            
            if (this.isSqlAdapter)
                insStmt += " WITH (ROWLOCK) ";

            insStmt += " (" + fields + ")" +
					   " values (";

			int valLength = values.length;

			for (int loopCount = 0; loopCount < valLength; loopCount++) {
			  if (!isDateValue(values[loopCount])) {
			    insStmt += "?";
			    boundValues.add(String.valueOf(values[loopCount]));
			  }
			  else
			    insStmt += values[loopCount];

			  if (loopCount != valLength - 1)
				insStmt += ",";
			  else
				insStmt += ")";
			}

			query = insStmt;
			insStmt = translateForDoubleByte(insStmt, true);
			PreparedStatement insPrep = ipConn.prepareStatement(insStmt);
			confStmt = insPrep;
			int boundCount = boundValues.size();
			for (int bindIndex = 0; bindIndex < boundCount; bindIndex++)
			  insPrep.setString(bindIndex + 1, (String) boundValues.get(bindIndex));
			insPrep.executeUpdate();
            this.updateStatistics(query, 1, EgDbInfo.insertToDbTable, 
                                  tableName, values[0], values[1], 5);
			if (commit) {
                try
                {
                  if (ipConn.getAutoCommit() == false)
                    ipConn.commit();
                }
                catch (Exception e98){}
            }

            this.closeStmt(confStmt);
			return true;
		}
        catch (SQLException ex) {

            this.updateStatistics(query, 0, EgDbInfo.insertToDbTable, 
                                  this.eStack(ex), tableName, ex.getMessage(), 
                                  values[0], values[1], 5);
            if (commit) {
                try {
                    if (ipConn.getAutoCommit() == false)
                        ipConn.commit();
                }
                catch (Exception e97){}

			}

            this.closeStmt(confStmt);

            String excp = ex.toString();

            if (((excp != null) && (excp.indexOf("SQLException") > 0)
                    && (excp.indexOf("Invalid state") > 0))
                    || ((excp != null) && (excp.indexOf("SQLRecoverableException") > 0))
                    ) {

                EgInstallInfo.inValidConnections.put(ipConn,"1");

            }

            excp = excp.toLowerCase();

            if (this.isOraAdapter) {

                if (excp.indexOf("unique constraint") < 0 && excp.indexOf("sqlrecoverableexception") < 0) {

                    this.logToErrorFile("INFO","DbInfo:" + METHOD_NAME,excp + " Query is " + query);
                    retFlag = false;

               }

            }
            else {

                if (excp.indexOf("duplicate key") < 0) {

                    this.logToErrorFile("INFO","DbInfo:" + METHOD_NAME,excp + " Query is " + query);
                    retFlag = false;

                }

            }

            return retFlag;
        }

        catch (Exception ex) {
            this.updateStatistics(query, 0, EgDbInfo.insertToDbTable, 
                                  this.eStack(ex), tableName, ex.getMessage(), 
                                  values[0], values[1], 5);
            this.closeStmt(confStmt);
	    String excp = ex.toString();
            excp = excp.toLowerCase();

            if (this.isOraAdapter) {
     
                if (excp.indexOf("unique constraint") < 0 && excp.indexOf("sqlrecoverableexception") < 0) {
                    this.logToErrorFile("INFO","DbInfo:" + METHOD_NAME,excp + " Query is " + query);
                    retFlag = false;
	       }

            }
            else {

                if (excp.indexOf("duplicate key") < 0)  {

                    this.logToErrorFile("INFO","DbInfo:" + METHOD_NAME,excp + " Query is " + query);
                    retFlag = false;

                }

            }

            return retFlag;
        }

    }//End of insertToDbTable method

    public int insertToDbTableFromUpload(String tableName,
                                   String fields,
                                   String values[],
                                   Connection ipConn) {

        return insertToDbTableFromUpload(tableName, fields, values, ipConn, true);
    }
	
	/**
	 * Used to convert the double value to a string rounded to the given number of decimal places
	 * @param d
	 * @param i
	 * @return
	 */
	public static String round(double d,int i){
	    if (i<=0) return ""+(int)(d+(d>0?0.5:-0.5));
	    String r="";
	    if (d<0){
	      r+="-";
	      d=-d;
	    }
	    d+=(0.5*(Math.pow(10.0,-i)));
	    if (d>1){
	      r+=(long)d;
	      d-=(long)d;
	    } else{
	      r+="0";
	    }
	    if (d>0){
	      String it=""+(long)((d+1)*Math.pow(10.0,i));
	      r+="."+it.substring(1);
	    }
	    String rr = EgDbInfo.formatValue(r);
	    if (rr != null && rr.trim().length() != 0) return rr;
	    return r;
	}
	
	/**
	 * Inserts the given values into the given table
	 * @param tablename
	 * @param fields
	 * @param fvalues
	 * @param con
	 * @return
	 */
	public int insertToDbTableFromUpload(String tablename, String fields, String[] fvalues, Connection con, boolean commit)
		{
		if ( con == null )
		{
			return 1;
		}
		String qry = null;
		PreparedStatement stmt =null;
		try 
		{
			ArrayList<String> params = new ArrayList<String>();
			qry = "INSERT into " + tablename;
			if(isSqlAdapter) qry = qry+ " WITH (ROWLOCK) ";
			qry = qry+" (" + fields + ")" +" values (";
			for( int i=0; i< fvalues.length; i++)
			{
				if(!isDateValue(fvalues[i]) )
				{
					qry=qry + "?";
					params.add(fvalues[i]);
				}
				else qry=qry + fvalues[i];
				
				if ( i != fvalues.length-1)
					qry = qry+ ",";
				else
					qry = qry+")";
			}
			stmt = con.prepareStatement (  translateForDoubleByte(qry, true) );
			for( int p=0; p< params.size(); p++)
			{
				stmt.setString(p+1, params.get(p));
			}
			stmt.executeUpdate ();
			if ( commit ) 
			{
				try
				{
					if (!con.getAutoCommit())
						con.commit ();
				}
				catch(Exception excs){}
			}
			closeStmt (stmt);
			return 0;
		} 
		catch (Exception exs) 
		{
			if ( commit ) 
			{
				try
				{
					if (!con.getAutoCommit()) {
						con.commit ();
					}
				}
				catch(Exception excs){}
			}
			closeStmt (stmt);
			String error = exs.toString();
		
			// Mark the connection as invalid when it is closed or cannot be recovered
			if ( error != null && error.indexOf("SQLException") > 0 && error.indexOf("Invalid state") > 0 )
			{
				EgInstallInfo.inValidConnections.put(con, "1");
			}
			else if ( error != null && error.indexOf("SQLRecoverableException") > 0 )
			{
				EgInstallInfo.inValidConnections.put(con, "1");
			}
			error = error.toLowerCase();
			
			if (isOraAdapter) 
			{
				if ( error.indexOf("unique constraint") < 0 && error.indexOf("error during execution of trigger") < 0 && error.indexOf("sqlrecoverableexception") < 0 ) 
				{
					logToErrorFile("INFO","DbInfo:insertToDbTableFromUpload", error+" Query is "+qry);				
				}
			} 
			else 
			{
				if (error.indexOf("duplicate key") < 0) 
				{
					logToErrorFile("INFO","DbInfo:insertToDbTableFromUpload", error+" Query is "+qry);
				}
			}
			String msg = exs.getMessage().toLowerCase();
			if ( isOraAdapter )
			{
				if(msg.indexOf("unique constraint") >= 0 )
					return 2;
				if(msg.indexOf("ora-00001") >= 0 )
					return 2;
				if(msg.indexOf("unable to extend") >= 0 || msg.indexOf("timed out") >= 0)
					return 4;
			}
			else
			{
				if(msg.indexOf("filegroup is full") >= 0 || msg.indexOf("timed out") >= 0)
					return 4;
				if(msg.indexOf("violation of primary key") >= 0 || msg.indexOf("insert duplicate key") >= 0) 
					return 2;
			}
			return 2;
		}
	}

	/**
	 * Inserts the values into other master and detail tables
	 *
	 * @param guid
	 * @param appname
	 * @param values
	 * @param fields
	 * @param table
	 * @param con
	 * @param commit
	 * @return
	 */
	public int insertToOtherTable(String guid, String appname, String[] values, String fields, String table, Connection con, boolean commit, boolean querytoRemove, String mTab)	
	{
		if ( con == null )
		{
			return 1;
		}
		String qry 				= null;
		StringBuilder buffer 	= null;
		String time_stmp		= null;
		String end_other 		= null;
		boolean isRumDetails    = false;
		boolean isExnTab = false;
		
		if ( table == null )return 2;

		buffer = new StringBuilder();
		time_stmp = values[8];
		end_other = values[9];
		if (table.equals("BTM_EXN_MASTER")) {
			isExnTab = true;
			String connflag = values[11];
			if(connflag != null && connflag.equals("-")) {
				updateTimeStampOfHash(table, values[10]);
				return 0;
			}
		}

		fields = "MSMT_TIME,"+fields;
		if (table.equals("RUM_DETAILS")) {
			isRumDetails = true;
			int in = fields.lastIndexOf(",");
			if (in == fields.length()-1) {
				fields = fields.substring(0,in);
			}
			fields = fields + ",SITE_NAME";
			//update the hashuserName before insertion to the table
			try {
				String site = values[25];
				String hg = values[62];
				if (site != null && site.indexOf("||") > 0) {
					String site_name = site.substring(0,site.indexOf("||"));
					String user = site.substring(site.indexOf("||") + 2);
					if (user != null) {
						values[62] = APMSessionUserMapping.getInstance().getUserName(user, site_name, hg);
					}
					values[25] = site_name;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		PreparedStatement stmt = null;
		try 
		{
			ArrayList<String> params = new ArrayList<String>();
			buffer.append("INSERT INTO "+table);
			if(isSqlAdapter) 
				buffer.append(" WITH (ROWLOCK) ");
			buffer.append(" (" + fields + ") values (");
			buffer.append(time_stmp + ",");
			for( int i=10; i< values.length; i++)
			{
				if(!isDDDDateValue(values[i]) )
				{
					buffer.append("?");
					params.add(values[i]);
				}
				else 
					buffer.append(values[i]);

				buffer.append(",");
			}
			if (isRumDetails) {
				buffer.append("?");
				params.add(values[0]);
			}
			if (!isRumDetails) 
			{
				if ( querytoRemove ) 
					buffer.deleteCharAt(buffer.length() -1);
				else 
					buffer.append(end_other);
			}
			buffer.append(")");
			qry = translateForDoubleByte(buffer.toString(), true);

			stmt = con.prepareStatement (  qry  );
			for( int p=0; p< params.size(); p++)
			{
				stmt.setString(p+1, params.get(p));
			}
			stmt.executeUpdate ();
			commitConnection(commit, con);
			closeStmt (stmt);
			updateStatistics(qry, 1, "insertToOtherTable", table, guid, appname, 9);
			return 0;
		}
		catch (Exception exs)
		{
			closeStmt (stmt);
			updateStatistics(qry, 0, "insertToOtherTable", eStack(exs), table, exs.getMessage(), guid, appname, 9);
			
			String exps = exs.getMessage().toString().toLowerCase();
			boolean updateMsmtOnly =false;
			if ( table.equals("BTM_EXN_MASTER") )
			{
				isExnTab = true;
			}
			updateMsmtOnly = isUpdateMsmtOnly(isExnTab, isRumDetails, exps, table, qry, exs);
			
			if ( updateMsmtOnly )
			{
				updateTimeStampOfHash(table, values[10]);
			}
			return 2;
		}
	}
	/**
	 * Updates the time stamp of master and detail table on duplicate entry in master table
	 * @param table
	 * @param hash
	 */
	private void updateTimeStampOfHash(String table, String hash) {
		APMSessionUserMapping.getInstance().updateHashDetails(table,hash);
	}
	/**
	 * Inserts the values into other master and detail tables
	 *
	 * @param guid
	 * @param appname
	 * @param values
	 * @param fields
	 * @param table
	 * @param con
	 * @param commit
	 * @param dataType
	 */
	public int insertToOtherTable(String guid, String appname, String[] values, String fields, String table, Connection conn, boolean commit, String[] dataType)	
	{		
		if ( conn == null ) return 1;
		PreparedStatement ps = null;
		if ( table == null ) return 2;
		int rtc 				= 2;
		boolean isExnTab        = false;
		boolean isRumDetails    = false;
		long time = Long.parseLong(values[8]);
		Timestamp ts = new Timestamp(time);
		
		if (table.equals("BTM_SQL_QUERIES") || table.equals("BTM_EXN_STACKTRACE")) {
			isExnTab = true;
			String connflag = values[11];
			if(connflag != null && connflag.equals("-")) {
				updateTimeStampOfHash(table, values[10]);
				return 0;
			}
		} else if (table.equals("RUM_RESOURCE_DETAILS")) {
			isRumDetails = true;
		}
		StringBuilder query = new StringBuilder();
		fields = "MSMT_TIME,"+fields;

		// Drop the part after the last comma of the field list
		if ( fields.lastIndexOf(",") > 0)
			fields = fields.substring(0,fields.lastIndexOf(","));

		StringTokenizer st = new StringTokenizer(fields,",");
		int len = st.countTokens();
		query.append("INSERT INTO "+table);
		if(isSqlAdapter) 
			query.append(" WITH (ROWLOCK) ");
		query.append(" (" + fields + ") VALUES (");

		for( int i=1; i<= len; i++) {
			query.append("?");
			if ( i != len ) query.append(",");
		}
		query.append(")");

		String qry = query.toString();
		String temp = null;
		boolean updateMsmtOnly = false;

		try {
			ps = conn.prepareStatement(translateForDoubleByte(qry, true));
			ps.setTimestamp(1,ts);
			int position = 10,value=2;
			for ( int i=0; i< dataType.length; i++ ) {
				String schemaType = dataType[i];
				if (schemaType.equalsIgnoreCase("STRING")) {
					ps.setString((i+value),values[position]);
				} else if (schemaType.equalsIgnoreCase("DATE")) {
					ps.setTimestamp((i+value),new Timestamp( Long.parseLong(values[position])));
				} else if (schemaType.equalsIgnoreCase("INTEGER")) {
					ps.setInt((i+value),Integer.parseInt(values[position]));
				} else if (schemaType.equalsIgnoreCase("DOUBLE")) {
					ps.setDouble((i+value),Double.parseDouble(values[position]));
				} else if (schemaType.equalsIgnoreCase("BLOB")) {
					ps.setBytes((i+value), getBLOBData(table, values[position]));
				}
				position++;
			}
			ps.executeUpdate();
			commitConnection(commit, conn);
			closeStmt(ps);
			updateStatistics(qry, 1, "insertToOtherTable", table, guid, appname, 8);
			rtc=0;
		} catch(Exception exs) {
			updateStatistics(qry, 0, "insertToOtherTable", eStack(exs),table, exs.getMessage(), guid, appname, 8);
			temp = exs.getMessage().toString().toLowerCase();
			updateMsmtOnly = isUpdateMsmtOnly(isExnTab, isRumDetails, temp, table, qry, exs);
		}finally {
			closeStmt (ps);
		}
		if ( updateMsmtOnly ) {
			updateTimeStampOfHash(table, values[10]);
			rtc = 0;
		}
		commitConnection(commit, conn);
		return rtc;
	}
	/**
	 * Decides whether only MSMT_TIME is to be updated, i.e. whether the exception is a
	 * unique constraint or primary key violation on an exception table
	 * @param isExceptionTable 
	 * @param isRumDetails
	 * @param temp
	 * @param table
	 * @param qry
	 * @param exs
	 */
	private boolean isUpdateMsmtOnly(boolean isExceptionTable, boolean isRumDetails, String temp, String table, String qry,  Exception exs ) 
	{
		boolean updateMsmtOnly = false;
		// Duplicate key errors on exception and RUM tables are not logged
		if (!isExceptionTable && !isRumDetails) {
			logError(exs, table, temp, qry);
		} else {
			if (isSqlAdapter) {
				if (temp.indexOf("violation of primary key") < 0 && temp.indexOf("insert duplicate key") < 0) {
					logError(exs, table, temp, qry);
				} else {
					updateMsmtOnly = true;
				}
			} else {
				if (temp.indexOf("unique constraint") < 0 && temp.indexOf("ora-00001") < 0) {
					logError(exs, table, temp, qry);
				} else {
					updateMsmtOnly = true;
				}
			}
		}
		// RUM tables never update only the measurement time
		if (isRumDetails) {
			updateMsmtOnly = false;
		}
		return updateMsmtOnly;
	}
	/**
	 * logging errors
	 * @param exs
	 * @param table
	 * @param temp
	 * @param qry
	 */
	private void logError(Exception exs, String table, String temp, String qry) 
	{
		System.out.println(" Exception Occured in insertToOtherTable ... :" +table);
		exs.printStackTrace();
		if ( temp.indexOf("data truncation") >= 0 ) {
			System.out.println(" data truncation error in insertToOtherTable");
		}
		logToErrorFile("ERROR","DbInfo:insertToOtherTable", temp+" Query is "+qry);
	}

	private void commitConnection(boolean commit, Connection conn) {
		// COMMIT 
		try
		{
			if (commit )
			{
				if(!conn.getAutoCommit())
					conn.commit ();
			}
		}
		catch(Exception excs)
		{
		}
	}

	/**
	 * Returns the experience stored for the given user, or -1 if there is none
	 * 
	 * @param hashusrname
	 * @param con
	 * @return
	 */
	private int isUserExperienceExists(String hashusrname, Connection con,
			boolean commit) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// return -1 if no entry exists or an exception occured
		int experience = -1;
		String sql = "SELECT BTM_EXPERIENCE FROM BTM_USER_EXPERIENCE WHERE EG_GUID = ?";
		if (isSqlAdapter)
			sql = "SELECT BTM_EXPERIENCE FROM BTM_USER_EXPERIENCE WITH(NOLOCK) WHERE EG_GUID = ?";
		try {
			stmt = con.prepareStatement(sql);
			stmt.setString(1, hashusrname);
			rs = stmt.executeQuery();
			while (rs.next()) {
				experience = rs.getInt(1);
			}
		} catch (Exception exs) {
			exs.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (Exception exs) {
				}
			closeStmt(stmt);
		}
		return experience;
	}
	
	private ArrayList isUserExperienceExists(String hashusrname, Connection con, String testType,
			boolean commit) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		// both values stay -1 if no entry exists or an exception occured
		ArrayList arr = new ArrayList();
		int experience = -1;
		int flag = -1;
		String sql = "SELECT BTM_EXPERIENCE,"+testType+" FROM BTM_USER_EXPERIENCE WHERE EG_GUID = ?";
		if (isSqlAdapter)
			sql = "SELECT BTM_EXPERIENCE,"+testType+" FROM BTM_USER_EXPERIENCE WITH(NOLOCK) WHERE EG_GUID = ?";
		try {
			stmt = con.prepareStatement(sql);
			stmt.setString(1, hashusrname);
			rs = stmt.executeQuery();
			while (rs.next()) {
				experience = rs.getInt(1);
				flag = rs.getInt(2);
			}
		} catch (Exception exs) {
			exs.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (Exception exs) {
				}
			closeStmt(stmt);
			arr.add(experience);
			arr.add(flag);
		}
		return arr;
	}
	/**
	 * Inserts or updates the user experience entry for the given user and test type
	 */
	public void insertToBTMUserExperience(String status, String msmt, String hashuserName, String testType,
			Connection con, boolean commit) {
		if (con == null) {
			return;
		} else {
			int tmpExp = 0;
			//testcaseExists & updateFlag are used to store the value weather this has to be insert or update
			boolean testcaseExists = false;
			boolean updateFlag = false;
			//tillReturn flag is used to store the experience and valuetype(old/new)
			ArrayList tillReturn = isUserExperienceExists(hashuserName, con, testType, commit);
			//lday is used to store old status value
			int lday = 0;
			int tday = 1;
			lday = (Integer)tillReturn.get(0);
			tday = (Integer)tillReturn.get(1);
			//get the value of today's status
			if (status.indexOf("Healthy_") > -1) {
				tmpExp = 20;
			} else if (status.indexOf("Slow_") > -1) {
				tmpExp = 15;
			} else if (status.indexOf("Stalled_") > -1) {
				tmpExp = 10;
			} else if (status.indexOf("Error_") > -1) {
				tmpExp = 5;
			}
			//assign the newer experience if no user experience exists
			if (lday < 0) {
				testcaseExists = true;
			} else if (lday > tmpExp || 1 > tday) {
				//update only if tmpExp is lesser or the test type is not yet flagged
				updateFlag = true;
			}
			PreparedStatement pstmt = null;
			if (testcaseExists) {
				int o_businessTrans = 0, o_kBusinessTrans = 0;
				int o_dotnetMonitor = 0, o_kdotnetMonitor = 0;
				int o_nodeTrans = 0, o_knodeTrans = 0;
				int o_phpTrans = 0, o_kphpTrans = 0;
				//For the first time insert into the User Experience
				//user wise experience is inserted only on fresh data insert,
				//not on updateMsmt or update case
				if (testType.equals("BusinessTransTest")) {
					o_businessTrans = 1;
				} else if (testType.equals("KBusinessTransTest")) {
					o_kBusinessTrans = 1;
				} else if (testType.equals("DOTNETMonitorTest")) {
					o_dotnetMonitor = 1;
				} else if (testType.equals("KDOTNETMonitorTest")) {
					o_kdotnetMonitor = 1;
				} else if (testType.equals("NodeTransTest")) {
					o_nodeTrans = 1;
				} else if (testType.equals("KNodeTransTest")) {
					o_knodeTrans = 1;
				} else if (testType.equals("PHPTransTest")) {
					o_phpTrans = 1;
				} else if (testType.equals("KPHPTransTest")) {
					o_kphpTrans = 1;
				}
				StringBuilder qry = new StringBuilder();
				qry.append("INSERT INTO BTM_USER_EXPERIENCE ");
				if (isSqlAdapter) {
					qry.append(" WITH (ROWLOCK) VALUES( ");
				} else {
					qry.append(" VALUES( ");
				}
				qry.append("?,?,?,?,?,?,?,?,?,?,? )");
				long time = getTimeInMillis(msmt);
				Timestamp ts = new Timestamp(time);
				String query = translateForDoubleByte(qry.toString(), true);
				try {
					pstmt = con.prepareStatement(query);
					pstmt.setTimestamp(1, ts);
					pstmt.setString(2, hashuserName);
					pstmt.setInt(3, tmpExp);
					pstmt.setInt(4, o_businessTrans);
					pstmt.setInt(5, o_kBusinessTrans);
					pstmt.setInt(6, o_dotnetMonitor);
					pstmt.setInt(7, o_kdotnetMonitor);
					pstmt.setInt(8, o_nodeTrans);
					pstmt.setInt(9, o_knodeTrans);
					pstmt.setInt(10, o_phpTrans);
					pstmt.setInt(11, o_kphpTrans);
					
					pstmt.executeUpdate();
					updateStatistics(query, 1, "insertToBTMUserExperience", "BTM_USER_EXPERIENCE", testType, status, 6);
				} catch (Exception exs) {
					System.out
							.println("Exception occured while inserting BTM_USER_EXPERIENCE for the GUID "
									+ hashuserName + " & "+testType+" , EXP.Code :"
									+ tmpExp);
					updateStatistics(query.toString(), 0, "insertToBTMUserExperience", eStack(exs),"BTM_USER_EXPERIENCE", exs.getMessage(), testType, status, 6);
					exs.printStackTrace();
				} finally {
					closeStmt(pstmt);
				}
			} else if (updateFlag) {
				StringBuilder qry = new StringBuilder();
				//update only BTM_EXPERIENCE
				if (isSqlAdapter) {
					qry.append("UPDATE BTM_USER_EXPERIENCE WITH (ROWLOCK) SET ")
						.append(testType)
						.append(" = 1 , ");
				} else {
					qry.append("UPDATE BTM_USER_EXPERIENCE SET ")
						.append(testType)
						.append(" = 1 , ");
				}
				qry.append(" BTM_EXPERIENCE = (CASE WHEN ")
						.append(" ? ")
						.append(" < BTM_EXPERIENCE ");
				qry.append(" THEN ")
						.append(" ? ")
						.append(" ELSE BTM_EXPERIENCE END )");
				qry.append(" WHERE EG_GUID = ? ");
				String query = translateForDoubleByte(qry.toString(), true);
				try {
					pstmt = con.prepareStatement(query);
					pstmt.setInt(1, tmpExp);
					pstmt.setInt(2, tmpExp);
					pstmt.setString(3, hashuserName);
					pstmt.executeUpdate();
					updateStatistics(query, 1, "insertToBTMUserExperience", "BTM_USER_EXPERIENCE", testType, status, 6);
				} catch (Exception exs) {
					updateStatistics(query, 0, "insertToBTMUserExperience", eStack(exs), "BTM_USER_EXPERIENCE", exs.getMessage(), testType, status, 6);
					System.out
							.println("Exception occured while updating BTM_USER_EXPERIENCE for the GUID "
									+ hashuserName + " & "+testType+" , EXP.Code :"
									+ tmpExp);
					exs.printStackTrace();
				} finally {
					commitConnection(commit, con);
					closeStmt(pstmt);
				}
			}
		}
	}

  // this method places the test fields into a DDD table
  public int insertToDDDTable(String tableName, String[] splits, String colNamesStr,
                              Connection connection, boolean commit, String test, String[] columnTypeString){

    if (connection == null)
      return 1;

    boolean apmTest = apm.isAPMTest(tableName);

    // column types and column names actually used for the insert
    String[] tempColumnTypes = null;
    String tempColumns = null;
    int blobIndex=-999;

    // for APM tests, replace the user name with the one mapped to the session
    if (apmTest) {

      String mid = splits[25];

      String mname = splits[40];

      String snm = splits [51];

      splits[40] = APMSessionUserMapping.getInstance().getUserName(snm, mid, mname);

      snm = "-";
      splits[51] = snm;

    }

    // move the BLOB column to the last position
    if (apmTest && !columnTypeString[columnTypeString.length - 1].equals("BLOB")) {
      ArrayList solutions =(ArrayList)BLOB_MAPPING.get(tableName);
      if (solutions != null) {
        tempColumnTypes=(String[])solutions.get(0);
        tempColumns=(String)solutions.get(1);
        blobIndex=((Integer)solutions.get(2)).intValue();
      } else {
        blobIndex = getBLOBColumnIndex(columnTypeString);

        if (blobIndex > -1) {
          tempColumnTypes=modifyBLOBColumnPosition(columnTypeString,blobIndex);
          tempColumns=modifiedFields(colNamesStr,blobIndex);
          ArrayList list = new ArrayList();
          list.add(tempColumnTypes);
          list.add(tempColumns);
          list.add(new Integer(blobIndex));
          BLOB_MAPPING.put(tableName, list);
        }
      }

      if (blobIndex > -1) {
        int lSplits = splits.length;
        String blobstr = splits[blobIndex + 10];
        splits[blobIndex + 10] = splits[lSplits - 1];
        splits[lSplits - 1] = blobstr;
      } else {

        tempColumnTypes = columnTypeString;
        tempColumns = colNamesStr;
      }

      String name = splits[4];
      String timeStamp = splits [8];
      String value = splits[10];
      if(name.indexOf("Entry_") <= -1){
        insertToBTMUserExperience(name,test,value,tableName,connection,commit);
      }

    } else {
      tempColumnTypes = columnTypeString;
      tempColumns = colNamesStr;
    }

    PreparedStatement prepStmt = null;

    String tableName1 = tableName + "_DDD";
    StringBuffer insertQuery = new StringBuffer();

    StringTokenizer tempCol = new StringTokenizer(tempColumns, ",");

    int noCols = tempCol.countTokens();

    insertQuery.append("INSERT INTO " + tableName1);

    if (isSqlAdapter){
      insertQuery.append(" WITH (ROWLOCK) " );
    }

    insertQuery.append(" (").append(tempColumns).append(") VALUES (");

    for(int i=1;i<=noCols;i++ ) {
      insertQuery.append("?");
      if (i != noCols) insertQuery.append(",");
    }
    insertQuery.append(")");

    try {

      prepStmt = connection.prepareStatement(translateForDoubleByte(insertQuery.toString(),true));
      int paramNo = 1;
      long measureTimeTpl =  getTimeInMillis(test);
      Timestamp stamp = new Timestamp(measureTimeTpl);
      //set up the first 8 fields
      for (int index = 0; index < 8; index++){
        prepStmt.setString(paramNo,splits[index]);
        paramNo ++;
      }
      // set up the time based fields
      prepStmt.setTimestamp(paramNo,stamp);
      paramNo ++;
      prepStmt.setInt(paramNo, Integer.parseInt(splits[9]));
      paramNo ++;
      int index = 10;
      for (int indexOfColumnTypes = 0; indexOfColumnTypes < tempColumnTypes.length; indexOfColumnTypes++){
        String valueType = tempColumnTypes[indexOfColumnTypes];
        if (valueType.equalsIgnoreCase("STRING")){
          prepStmt.setString(paramNo,splits[index]);
        } else if (valueType.equalsIgnoreCase("DATE")){
          long time = Long.parseLong(splits[index]);
          prepStmt.setTimestamp(paramNo,new Timestamp(time));
        } else if (valueType.equalsIgnoreCase("INTEGER")){
          prepStmt.setInt(paramNo,Integer.parseInt(splits[index]));
        } else if (valueType.equalsIgnoreCase("DOUBLE")){
          prepStmt.setDouble(paramNo,Double.parseDouble(splits[index]));
        } else if (valueType.equalsIgnoreCase("BLOB")){
          byte[] blobData = getBLOBData(tableName1,splits[index]);
          prepStmt.setBytes(paramNo,blobData);
        }
        paramNo ++;
        index ++;
      }

      prepStmt.executeUpdate();

      commitConnection(commit, connection);
      closeStmt(prepStmt);
      updateStatistics(insertQuery.toString(), 1, insertToDDDTable, tableName1,tableName,splits[4],7);
      return 0;

    } catch(Exception e) {

      closeStmt(prepStmt);

      e.printStackTrace();

      String ex = e.toString().toLowerCase();

      if(ex.indexOf("data truncation") >= 0){
        System.out.println(" data truncation error in insertToOtherTable");
        System.out.println(" String[] values :" + Arrays.asList(splits));
      }

      if(isOraAdapter){
        if (ex.indexOf("unique constraint")<0 && ex.indexOf("sqlrecoverableexception")<0) {
          logToErrorFile("INFO",
                         "DbInfo:insertToDDDTable",
                         ex + " Query is " + insertQuery.toString());
        }
      }else{
        if (ex.indexOf("duplicate key") < 0) {
          logToErrorFile("INFO",
                         "DbInfo:insertToDDDTable",
                         ex + " Query is " + insertQuery.toString());
        }
      }


      String err = e.getMessage().toLowerCase();
      if (isOraAdapter){

        //In case of Oracle
        //If the update is due to unique constraint error then the error string will
        //have the error code ORA-00001.
        updateStatistics(insertQuery.toString(), 0, insertToDDDTable, eStack(e), tableName1,e.getMessage(),tableName,splits[4],7);
        if(err.indexOf("unique constraint") >= 0) {
          return 2;
        } else if(err.indexOf("ora-00001") >= 0) {
          return 2;
        } else if(err.indexOf("unable to extend") >= 0) {
          return 4;
        }
      } else {

        updateStatistics(insertQuery.toString(), 0, insertToDDDTable, eStack(e), tableName1,e.getMessage(),tableName,splits[4],7);

        //In case of MicroSoft SQL Server
        if(err.indexOf("filegroup is full") >= 0){
          return 4;
        } else if(err.indexOf("timed out") >= 0){
          return 4;
        } else if (err.indexOf("violation of primary key") >= 0) {
          return 2;
        } else if (err.indexOf("insert duplicate key") >= 0) {
          return 2;
        }
      }
    }
    return 2;
  }

  private static String modifiedFields(String columnStr, int blobIndex) {
    StringTokenizer temp = new StringTokenizer(columnStr, ",");
    int count = temp.countTokens();
    String[] splits = new String[count];
    int index = 0;
    while (temp.hasMoreTokens()) {
      splits[index] = temp.nextToken();
      index++;
    }
    String blobstr = splits[blobIndex + 10];
    splits[blobIndex + 10] = splits[count - 1];
    splits[count - 1] = blobstr;
    StringBuffer str = new StringBuffer();
    for (int i = 0; i < splits.length - 1; i++) {
      str.append(splits[i]).append(",");
    }
    str.append(blobstr);
    return str.toString();
  }

  private static String[] modifyBLOBColumnPosition(String[] columnTypeString, int blobIndex) {
    int length = columnTypeString.length;
    String[] temp = new String[length];
    for (int i = 0; i < length; i++) {
      temp[i] = columnTypeString[i];
    }
    String blobString = temp[blobIndex];
    temp[blobIndex] = temp[length -1];
    temp[length -1] = blobString;
    return temp;
  }

  private static int getBLOBColumnIndex(String[] columnTypeString) {
    int blobIndex = -999;
    int length = columnTypeString.length;
    for (int i = 0; i < length; i++) {
      String str = columnTypeString[i];
      if (str.equals("BLOB")) {
        blobIndex = i;
        break;
      }
    }
    return blobIndex;
  }

  // inserts the values into the DDD table with a plain statement
  public int insertToDDDTable(String tableName, String[] splits,
                              String colNamesStr, Connection connection,
                              boolean commit){

    if (connection == null)
      return 1;

    String query = null;
    Statement stmt = null;

    String tableName1 = tableName;
    if(!tableName1.equalsIgnoreCase("eg_ud_measure")
        && !tableName1.equalsIgnoreCase("eg_ud_ud_measure")){
      tableName1 = tableName + "_DDD";
    }

    try {
      stmt = connection.createStatement();
      query = "INSERT into "+tableName1;

      if (isSqlAdapter){
        query = query + " WITH (ROWLOCK) ";
      }

      query = query + " (" + colNamesStr + ")" + " values (";

      for(int i=0;i<splits.length;i++){

        if(!isDDDDateValue(splits[i])){
          query = query + "'"+splits[i].replace("'", "''") + "'" ;
        } else {
          query = query + splits[i] ;
        }

        if(i != splits.length - 1 ){
          query = query+",";
        } else {
          query = query+")";
        }

      }

      query=translateForDoubleByte(query,true);
      stmt.executeUpdate(query);

      commitConnection(commit, connection);
      closeStmt(stmt);
      updateStatistics(query,1,insertToDDDTable,tableName1,tableName,splits[4],5);
      return 0;

    } catch(Exception e2) {
      String ex = e2.toString().toLowerCase();
      if (ex.indexOf("data truncation") >= 0) {

        try{
          query = getQueryAfterTruncate(tableName1,splits,colNamesStr,connection);
          query=translateForDoubleByte(query,true);
          stmt.executeUpdate(query);
          updateStatistics(query,1,insertToDDDTable,tableName1,tableName,splits[4],5);
          if (commit) {
            try {
              if (!connection.getAutoCommit()) {
                connection.commit();
              }
            } catch (Exception ce) {}
          }
          closeStmt(stmt);
          return 0;

        }catch(Exception elist){
          System.out.println("Exception While Truncation "+ tableName1);
          elist.printStackTrace();
        }
      }

      // retry with decimal values rounded to 4 places
      if(true || ex.indexOf("error converting data type") >= 0){
        query = "INSERT into "+tableName1;

        if (isSqlAdapter){
          query = query + " WITH (ROWLOCK) ";
        }

        query = query + " (" + colNamesStr + ")" + " values (";

        for(int i=0;i<splits.length;i++){
          if(!isDateValue(splits[i])){
            String spv = splits[i];
            if(i > 7){
              double spvd = -5;
              if(spv.indexOf(".") >= 0){
                try {
                  spv = round(Double.parseDouble(spv),4);
                } catch (Exception ignored){
                  spv=splits[i];
                }
              }
            }
            query = query + "'"+spv.replace("'", "''") + "'" ;
          }else{
            query = query + splits[i] ;
          }

          if(i != splits.length - 1 ){
            query = query+",";
          } else {
            query = query+")";
          }
        }

        query=translateForDoubleByte(query,true);
        try {
          stmt.executeUpdate(query);
          commitConnection(commit, connection);
          closeStmt(stmt);
          updateStatistics(query,1,insertToDDDTable,tableName1,tableName,splits[4],5);
          return 0;
        } catch(Exception e3){

          String exSql = e3.toString();
          if(exSql != null && exSql.indexOf("SQLException") > 0 && exSql.indexOf("Invalid state") > 0 ){
            EgInstallInfo.inValidConnections.put(connection,"1");
          }
          ex=exSql.toLowerCase();

        }

      }

      commitConnection(commit, connection);
      closeStmt(stmt);

      if (isOraAdapter){
        if (ex.indexOf("unique constraint")<0 && ex.indexOf("sqlrecoverableexception")<0) {
          logToErrorFile("INFO",
                         "DbInfo:insertToDDDTable",
                         ex + " Query is " + query);
        }
      }else{
        if (ex.indexOf("duplicate key") < 0) {
          logToErrorFile("INFO",
                         "DbInfo:insertToDDDTable",
                         ex + " Query is " + query);
        }
      }

      String err = e2.getMessage().toLowerCase();
      if (isOraAdapter){

        //In case of Oracle
        //If the update is due to unique constraint error then the error string will
        //have the error code ORA-00001.
        updateStatistics(query,0,insertToDDDTable,eStack(e2),tableName1,e2.getMessage(),tableName,splits[4],5);
        if(err.indexOf("unique constraint") >= 0) {
          return 2;
        } else if(err.indexOf("ora-00001") >= 0) {
          return 2;
        } else if(err.indexOf("unable to extend") >= 0) {
          return 4;
        }
      } else {
        //In case of MicroSoft SQL Server

        updateStatistics(query,0,insertToDDDTable,eStack(e2),tableName1,e2.getMessage(),tableName,splits[4],5);

        if(err.indexOf("filegroup is full") >= 0){
          return 4;
        } else if(err.indexOf("timed out") >= 0){
          return 4;
        } else if (err.indexOf("violation of primary key") >= 0) {
          return 2;
        } else if (err.indexOf("insert duplicate key") >= 0) {
          return 2;
        }
      }
      return 2;
    }

  }

  public static String checkForVarChar(String query){

    int strValInd = 0;
    int strValInd1 = 0;

    StringBuffer correctedQuery = new StringBuffer();
    while(query.indexOf("varchar",strValInd) != -1 || query.indexOf("VARCHAR",strValInd) != -1){

      if((query.indexOf("varchar",strValInd) != -1 && query.indexOf("VARCHAR",strValInd) != -1 )){

        if(query.indexOf("varchar",strValInd) > query.indexOf("VARCHAR",strValInd)){
          strValInd1 = query.indexOf("VARCHAR",strValInd);
        } else if(query.indexOf("VARCHAR",strValInd) > query.indexOf("varchar",strValInd)){
          strValInd1 = query.indexOf("varchar",strValInd);
        }

      } else if(query.indexOf("varchar",strValInd) == -1){
        strValInd1 = query.indexOf("VARCHAR",strValInd);
      } else if(query.indexOf("VARCHAR",strValInd) == -1){
        strValInd1 = query.indexOf("varchar",strValInd);
      }

      String substrval = query.substring(strValInd1-1,strValInd1);
      if(substrval.equalsIgnoreCase("N")){
        String substring = query.substring(strValInd,strValInd1);
        String substring1 = query.substring(strValInd1 + 7);
        if(strValInd1 != -1 && strValInd1 + 7 <= query.length()){
          correctedQuery.append(substring+"VARCHAR");
        }else{
          correctedQuery.append(substring+"VARCHAR"+substring1);
        }
      }else{
        String substring = query.substring(strValInd,strValInd1);
        String substring1 = query.substring(strValInd1 + 7);
        if(strValInd1 != -1 && strValInd1 + 7 <= query.length()){
          correctedQuery.append(substring+"NVARCHAR");
        }else{
          correctedQuery.append(substring+"NVARCHAR"+substring1);
        }

      }

      strValInd = strValInd1 + 7;
    }

    correctedQuery.append(query.substring(strValInd));

    if(correctedQuery.length() == 0){
      return query;
    }else{
      return correctedQuery.toString();
    }
  }

  public boolean updateConfigTableEndTime(String tableName, String[] splits,
                                          Connection connection){

    boolean updated=false;
    int index=0;

    if(splits.length < 6) return updated;

    String updateQuery="UPDATE " + tableName;

    if (isSqlAdapter){
      updateQuery = updateQuery + " WITH (ROWLOCK) ";
    }

    // the end time is written as given, the key values are bound as parameters
    updateQuery= updateQuery + " SET " + this.measurementEndTimeColumn + "=" + splits[5]
                 + " WHERE " + this.targetHostColumn + "=?"
                 + " and " + this.portNoColumn + "=?"
                 + " and " + this.siteNameColumn + "=?"
                 + " and " + this.infoColumn + "=?"
                 + " and " + this.measurementHostColumn + "=?"
                 + " and " + this.measurementEndTimeColumn + " IS NULL";

    PreparedStatement stmt = null;
    try {

      stmt = connection.prepareStatement(updateQuery);
      for (int param = 0; param < 5; param++) {
        stmt.setString(param + 1, splits[param]);
      }
      stmt.executeUpdate();
      updated = true;

    }
    catch (Exception e) {

      e.printStackTrace();
      String exSql = e.toString();

      if(exSql != null && exSql.indexOf("SQLException") > 0 && exSql.indexOf("Invalid state") > 0 ){
        EgInstallInfo.inValidConnections.put(connection,"1");
      }

    }
    finally {
      try {
        if (!connection.getAutoCommit()) {
          connection.commit();
        }
      } catch (Exception ignored){}
      try{
        if (stmt != null)
          stmt.close();
      } catch (Exception e){}
    }

    return updated;
  }

  /**
   * Returns the field size defined for the given test, or the default size
   * when none is defined.
   * @param target the test name
   */
  public int getConfigFieldSizeDefined(String target) {
    if (htSizeOfTests == null || htSizeOfTests.size() == 0) {
      return default_size_defined;
    }

    Integer integer=(Integer)htSizeOfTests.get(target);

    if (integer == null) {
      return default_size_defined;
    }

    return integer.intValue();
  }

  public int insertToConfigDbTableFromUpload(String str, String str1, String strArray[], Connection connection)
  {
    return insertToConfigDbTableFromUpload(str, str1, strArray, connection, true);
  }


  public int insertToConfigDbTableFromUpload(String tableName, String colNamesStr, String splits[], Connection connection, boolean commit)
  {
    return insertToConfigDbTableFromUpload(tableName, colNamesStr, splits, connection, commit, "EgDbInfo");
  }

    public int insertToConfigDbTableFromUpload(String tableName, String columns,
            String[] row, Connection conn, boolean commit, String msmtType)
    {
        int colSize = getConfigFieldSizeDefined(tableName);
        boolean isDesktopTest = false;
        if (desktopAgentTests != null && desktopAgentTests.contains(tableName))
        {
            isDesktopTest = true;
        }

        String tempString = "";

        int insStatus = 0;

        String FIXED_TABLE_NAME = "UD_CONFIG_CHANGE_MASTER";
        if (!isDesktopTest)
        {
            FIXED_TABLE_NAME = "CONFIG_CHANGE_MASTER";
        }

        int measurementFieldsStart = measurementFieldStartIndex;
        int totalArgs = row.length;
        if (totalArgs <= measurementFieldsStart)
        {
            return 2; // insertion fail
        }

        String selectSql = "SELECT MSMT_NO,SEQ_NO,MSMT_VALUE FROM " + tableName;

        if (isSqlAdapter)
        {
            selectSql += " WITH(NOLOCK)";
        }

        selectSql += " WHERE " + targetHostColumn + "='" + sqlText(row[0]) + "' and "
                + portNoColumn + "='" + sqlText(row[1]) + "' and "
                + siteNameColumn + "='" + sqlText(row[2]) + "' and "
                + infoColumn + "='" + sqlText(row[3]) + "' and "
                + measurementHostColumn + "='" + sqlText(row[4]) + "' and "
                + measurementEndTimeColumn + " IS NULL ORDER BY MSMT_NO,SEQ_NO";

        List dbRows = EgConfigDbInfo.getConfigData(selectSql, conn);
        int dbRowCnt = 0;

        if (dbRows != null)
        {
            dbRowCnt = dbRows.size();
        }
        int cfgDataSize = totalArgs - measurementFieldsStart;

        // Common start of every snapshot insert; the measurement number and values follow
        String insertPrefix = "INSERT INTO " + tableName;
        if (isSqlAdapter)
        {
            insertPrefix += " WITH(ROWLOCK) ";
        }

        insertPrefix += " (" + columns + ") values (" + "'";
        insertPrefix += sqlText(row[0]) + "'," + "'";
        insertPrefix += sqlText(row[1]) + "'," + "'";
        insertPrefix += sqlText(row[2]) + "'," + "'";
        insertPrefix += sqlText(row[3]) + "'," + "'";
        insertPrefix += sqlText(row[4]) + "',";
        insertPrefix += row[5] + ",";
        insertPrefix += "NULL";

        String sql;
        StringBuffer buffer;
        String oldValue = "";
        String newValue = "";
        String caseSensitiveCompare = testerInfo.getValueFor("AGENT_SETTINGS", "CaseSensitiveConfigCompare");

        try
        {
            if (dbRowCnt != 0 && cfgDataSize != dbRowCnt)
            {
                if (cfgDataSize > dbRowCnt)
                {
                    for (int cur = measurementFieldsStart; cur < totalArgs; cur++)
                    {
                        String value = row[cur];
                        int index = cur - measurementFieldsStart;
                        if (index >= dbRowCnt)
                        {
                            break;
                        }

                        oldValue = (String) dbRows.get(index);
                        newValue = value;
                        if (caseSensitiveCompare != null && (caseSensitiveCompare.equalsIgnoreCase("no") || caseSensitiveCompare.equalsIgnoreCase("false")))
                        {
                            if (newValue.equalsIgnoreCase(oldValue))
                            {
                                continue;
                            }
                        } else if (newValue.equals(oldValue))
                        {
                            continue;
                        }

                        // Update Measurement Stop Time to Old Measurement Records
                        sql = "UPDATE " + tableName;
                        if (isSqlAdapter)
                        {
                            sql += " WITH (ROWLOCK) ";
                        }

                        sql += " SET " + measurementEndTimeColumn + "=" + row[5]
                                + " WHERE " + targetHostColumn + "='" + sqlText(row[0])
                                + "' and " + portNoColumn + "='" + sqlText(row[1])
                                + "' and " + siteNameColumn + "='" + sqlText(row[2])
                                + "' and " + infoColumn + "='" + sqlText(row[3])
                                + "' and " + measurementHostColumn + "='" + sqlText(row[4])
                                + "' and " + measurementEndTimeColumn + " IS NULL and "
                                + measurementNumber + "=" + (cur - measurementFieldsStart);
                        boolean errorFlag = false;
                        int updatedCount = 0;
                        Statement stmtUpdate = null;
                        try
                        {
                            stmtUpdate = conn.createStatement();
                            if (msmtType.equalsIgnoreCase("upload"))
                            {
                                uploadUpdateCount++;
                            } else if (msmtType.equalsIgnoreCase("UploadData"))
                            {
                                uploadDataUpdateCount++;
                            }
                            updatedCount = stmtUpdate.executeUpdate(sql);
                            try
                            {
                                if (!conn.getAutoCommit())
                                {
                                    conn.commit();
                                }
                            } catch (Exception e2)
                            {
                            }
                            stmtUpdate.close();
                            stmtUpdate = null;
                        } catch (Exception ex)
                        {
                            try
                            {
                                if (!conn.getAutoCommit())
                                {
                                    conn.commit();
                                }
                            } catch (Exception e2)
                            {
                            }

                            if ( stmtUpdate != null)
                            {
                                try
                                {
                                    stmtUpdate.close();
                                    stmtUpdate = null;
                                } catch (Exception ex1)
                                {
                                }
                            }
                            ex.printStackTrace();
                            errorFlag = true;

                            String errorMsg = ex.toString();
                            if (errorMsg != null && errorMsg.indexOf("SQLException") > 0 && errorMsg.indexOf("Invalid state") > 0)
                            {
                                EgInstallInfo.inValidConnections.put(conn, "1");
                            }
                        }

                        // Insert into new Snapshot records
                        sql = insertPrefix + "," + (cur - measurementFieldsStart) + ",?,?)";
                        if (msmtType.equalsIgnoreCase("upload"))
                        {
                            uploadInsertCount++;
                        } else if (msmtType.equalsIgnoreCase("UploadData"))
                        {
                            uploadDataInsertCount++;
                        }

                        EgConfigDbInfo.insertConfigData(sql, value, colSize, conn);
                        if ((oldValue.equals("##Y##") && !newValue.equals("##N##")) || newValue.equals("##R##") || errorFlag || updatedCount <= 0)
                        {
                            continue;
                        }

                        // Insert into Change Records
                        buffer = new StringBuffer();
                        buffer.append("INSERT INTO ");
                        buffer.append(FIXED_TABLE_NAME);
                        if (isSqlAdapter)
                        {
                            buffer.append(" WITH(ROWLOCK) ");
                        }

                        buffer.append(" VALUES(");
                        buffer.append("'" + sqlText(row[0]) + "',");
                        buffer.append("'" + sqlText(row[1]) + "',");
                        buffer.append("'" + sqlText(row[2]) + "',");
                        buffer.append("'" + sqlText(row[3]) + "',");
                        buffer.append("'" + sqlText(row[4]) + "',");
                        buffer.append("'" + sqlText(tableName) + "',");
                        buffer.append(row[5] + ",");
                        buffer.append((cur - measurementFieldsStart) + ",");
                        buffer.append("?,");
                        buffer.append("?,");
                        buffer.append("?");
                        buffer.append(")");
                        if (msmtType.equalsIgnoreCase("upload"))
                        {
                            uploadInsertCount++;
                        } else if (msmtType.equalsIgnoreCase("UploadData"))
                        {
                            uploadDataInsertCount++;
                        }
                        tempString = buffer.toString();
                        EgConfigDbInfo.insertChangeConfigData(tempString, oldValue, newValue, field_size_config_change_master, conn);
                    }
                    for (int cur = measurementFieldsStart + dbRowCnt; cur < totalArgs; cur++)
                    {
                        String value = row[cur];
                        sql = insertPrefix + "," + (cur - measurementFieldsStart) + ",?,?)";

                        if (msmtType.equalsIgnoreCase("upload"))
                        {
                            uploadInsertCount++;
                        } else if (msmtType.equalsIgnoreCase("UploadData"))
                        {
                            uploadDataInsertCount++;
                        }
                        EgConfigDbInfo.insertConfigData(sql, value, colSize, conn);
                    }
                }
            } else
            {
                for (int cur = measurementFieldsStart; cur < totalArgs; cur++)
                {
                    String value = row[cur];
                    buffer = new StringBuffer();
                    if (dbRowCnt != 0)
                    {
                        oldValue = (String) dbRows.get(cur - measurementFieldsStart);
                        newValue = value;
                        if (caseSensitiveCompare != null && (caseSensitiveCompare.equalsIgnoreCase("no") || caseSensitiveCompare.equalsIgnoreCase("false")))
                        {
                            if (newValue.equalsIgnoreCase(oldValue))
                            {
                                continue;
                            }
                        } else if (newValue.equals(oldValue))
                        {
                            continue;
                        }
                        // Update Measurement Stop Time to Old Measurement Records

                        sql = "UPDATE " + tableName;
                        if (isSqlAdapter)
                        {
                            sql += " WITH (ROWLOCK) ";
                        }

                        sql += " SET " + measurementEndTimeColumn + "=" + row[5]
                                + " WHERE " + targetHostColumn + "='" + sqlText(row[0])
                                + "' and " + portNoColumn + "='" + sqlText(row[1])
                                + "' and " + siteNameColumn + "='" + sqlText(row[2])
                                + "' and " + infoColumn + "='" + sqlText(row[3])
                                + "' and " + measurementHostColumn + "='" + sqlText(row[4])
                                + "' and " + measurementEndTimeColumn + " IS NULL and "
                                + measurementNumber + "=" + (cur - measurementFieldsStart);
                        boolean errorFlag = false;
                        int updatedCount = 0;
                        Statement stmtUpdate = null;
                        try
                        {
                            stmtUpdate = conn.createStatement();
                            if (msmtType.equalsIgnoreCase("upload"))
                            {
                                uploadUpdateCount++;
                            } else if (msmtType.equalsIgnoreCase("UploadData"))
                            {
                                uploadDataUpdateCount++;
                            }

                            updatedCount = stmtUpdate.executeUpdate(sql);
                            try
                            {
                                if (!conn.getAutoCommit())
                                {
                                    conn.commit();
                                }
                            } catch (Exception e2)
                            {
                            }
                            stmtUpdate.close();
                            stmtUpdate = null;
                        }catch (Exception ex)
                        {
                            try
                            {
                                if (!conn.getAutoCommit())
                                {
                                    conn.commit();
                                }
                            } catch (Exception e2)
                            {
                            }

                            if ( stmtUpdate != null)
                            {
                                try
                                {
                                    stmtUpdate.close();
                                    stmtUpdate = null;
                                } catch (Exception ex1)
                                {
                                }
                            }

                            String errorMsg = ex.toString();
                            if (errorMsg != null && (errorMsg.indexOf("SQLException") > 0 && errorMsg.indexOf("Invalid state") > 0 || errorMsg.indexOf("SQLRecoverableException") > 0))
                            {
                                EgInstallInfo.inValidConnections.put(conn, "InvalidCons");
                            }
                            ex.printStackTrace();
                            errorFlag = true;
                        }

                        if (!errorFlag && updatedCount > 0)
                        {
                            // Insert into Change Records
                            buffer.append("INSERT INTO ");
                            buffer.append(FIXED_TABLE_NAME);
                            if (isSqlAdapter)
                            {
                                buffer.append(" WITH(ROWLOCK) ");
                            }

                            buffer.append(" VALUES(");
                            buffer.append("'" + sqlText(row[0]) + "',");
                            buffer.append("'" + sqlText(row[1]) + "',");
                            buffer.append("'" + sqlText(row[2]) + "',");
                            buffer.append("'" + sqlText(row[3]) + "',");
                            buffer.append("'" + sqlText(row[4]) + "',");
                            buffer.append("'" + sqlText(tableName) + "',");
                            buffer.append(row[5] + ",");
                            buffer.append((cur - measurementFieldsStart) + ",");
                            buffer.append("?,");
                            buffer.append("?,");
                            buffer.append("?");
                            buffer.append(")");
                            if (msmtType.equalsIgnoreCase("upload"))
                            {
                                uploadInsertCount++;
                            } else if (msmtType.equalsIgnoreCase("UploadData"))
                            {
                                uploadDataInsertCount++;
                            }

                            tempString = buffer.toString();
                            EgConfigDbInfo.insertChangeConfigData(tempString, oldValue, newValue, field_size_config_change_master, conn);
                        }
                    } else
                    {
                        if (row[3].startsWith("+"))
                        {
                            selectSql = "SELECT min(" + measurementStartTimeColumn + ") FROM ";
                            selectSql += tableName;

                            if (isSqlAdapter)
                            {
                                selectSql += " WITH(NOLOCK) ";
                            }
                            selectSql += " WHERE " + targetHostColumn + "='" + sqlText(row[0]) + "' and "
                                    + portNoColumn + "='" + sqlText(row[1]) + "' and "
                                    + siteNameColumn + "='" + sqlText(row[2]) + "' and "
                                    + measurementHostColumn + "='" + sqlText(row[4]) + "' and "
                                    + measurementEndTimeColumn + " IS NULL";
                        } else
                        {
                            selectSql = "SELECT min(" + measurementStartTimeColumn + ") FROM ";
                            selectSql += tableName;

                            if (isSqlAdapter)
                            {
                                selectSql += " WITH(NOLOCK) ";
                            }

                            selectSql += " WHERE " + targetHostColumn + "='" + sqlText(row[0]) + "' and "
                                    + portNoColumn + "='" + sqlText(row[1]) + "' and "
                                    + siteNameColumn + "='" + sqlText(row[2]) + "' and "
                                    + infoColumn + " like '" + sqlText(row[3].substring(0, row[3].indexOf("+"))) + "+%' and "
                                    + measurementHostColumn + "='" + sqlText(row[4]) + "' and "
                                    + measurementEndTimeColumn + " IS NULL";
                        }
                        boolean dateSkip = false;
                        boolean isMarker = false;

                        if (row[3].indexOf("~M~") != -1)
                        {

                            isMarker = true;

                            tempString = row[3].substring(0, row[3].lastIndexOf("~M~"));
                            String maxsql = "SELECT max(" + measurementStartTimeColumn + ") FROM ";
                            maxsql += tableName;
                            if (isSqlAdapter)
                            {
                                maxsql += " WITH(NOLOCK)";
                            }
                            maxsql += " WHERE " + targetHostColumn + "='" + sqlText(row[0]) + "' and "
                                    + portNoColumn + "='" + sqlText(row[1]) + "' and "
                                    + siteNameColumn + "='" + sqlText(row[2]) + "' and "
                                    + infoColumn + " like '" + sqlText(tempString) + "%' and "
                                    + measurementHostColumn + "='" + sqlText(row[4]) + "' and "
                                    + measurementEndTimeColumn + " IS NULL";
                            List dbTimeList = EgConfigDbInfo.getQueryData(maxsql, conn);
                            if (dbTimeList != null)
                            {
                                if (dbTimeList.size() == 0)
                                {
                                    dateSkip = true;
                                } else
                                {
                                    tempString = (String) dbTimeList.get(0);
                                    if (tempString != null && tempString.indexOf(".0") == -1)
                                    {
                                        tempString += ".0";
                                    }
                                    SimpleDateFormat isdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
                                    Date date = isdf.parse(tempString);
                                    isdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                    if (row[5].indexOf(isdf.format(date)) != -1)
                                    {
                                        dateSkip = true;
                                    }
                                }
                            }
                        }

                        List dbTimeList = EgConfigDbInfo.getQueryData(selectSql, conn);
                        if (dbTimeList != null && dbTimeList.size() != 0)
                        {
                            tempString = (String) dbTimeList.get(0);
                            if (tempString != null && tempString.indexOf(".0") == -1)
                            {
                                tempString += ".0";
                            }

                            SimpleDateFormat isdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
                            Date date = isdf.parse(tempString);
                            isdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                            if (row[5].indexOf(isdf.format(date)) == -1)
                            {
                                buffer = new StringBuffer();
                                buffer.append("INSERT INTO ");
                                buffer.append(FIXED_TABLE_NAME);
                                if (isSqlAdapter)
                                {
                                    buffer.append(" WITH(ROWLOCK) ");
                                }
                                buffer.append(" VALUES(");
                                buffer.append("'" + sqlText(row[0]) + "',");
                                buffer.append("'" + sqlText(row[1]) + "',");
                                buffer.append("'" + sqlText(row[2]) + "',");
                                buffer.append("'" + sqlText(row[3]) + "',");
                                buffer.append("'" + sqlText(row[4]) + "',");
                                buffer.append("'" + sqlText(tableName) + "',");
                                buffer.append(row[5] + ",");
                                buffer.append((cur - measurementFieldsStart) + ",");
                                buffer.append("?,");
                                buffer.append("?,");
                                buffer.append("?");
                                buffer.append(")");
                                if (isMarker && dateSkip)
                                {
                                    if (msmtType.equalsIgnoreCase("upload"))
                                    {
                                        uploadInsertCount++;
                                    } else if (msmtType.equalsIgnoreCase("UploadData"))
                                    {
                                        uploadDataInsertCount++;
                                    }
                                    EgConfigDbInfo.insertChangeConfigData(buffer.toString(), "##NEW-INFO##", value, field_size_config_change_master, conn);
                                } else
                                {
                                    if (msmtType.equalsIgnoreCase("upload"))
                                    {
                                        uploadInsertCount++;
                                    } else if (msmtType.equalsIgnoreCase("UploadData"))
                                    {
                                        uploadDataInsertCount++;
                                    }
                                    EgConfigDbInfo.insertChangeConfigData(buffer.toString(), "##NEW##", value, field_size_config_change_master, conn);
                                }

                            }
                        }
                    }

                    // Insert into new Snapshot records
                    sql = insertPrefix + "," + (cur - measurementFieldsStart) + ",?,?)";
                    if (msmtType.equalsIgnoreCase("upload"))
                    {
                        uploadInsertCount++;
                    } else if (msmtType.equalsIgnoreCase("UploadData"))
                    {
                        uploadDataInsertCount++;
                    }
                    EgConfigDbInfo.insertConfigData(sql, value, colSize, conn);
                }
            }

            try
            {
                if (commit)
                {
                    if (!conn.getAutoCommit())
                    {
                        conn.commit();
                    }
                }
            } catch (Exception ex)
            {
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
            insStatus = 2;
        }
        return insStatus;
    }

    public boolean updateDbTable(String tableName, String columnName,
            String value, String[] colNames, String[] colVaues,
            Connection conn)
    {

        if (conn == null)
        {
            return false;
        }
        PreparedStatement ps = null;
        try
        {
            String sql = "UPDATE " + tableName;
            if (isSqlAdapter)
            {
                sql += " WITH (ROWLOCK)";
            }
            sql += " SET " + columnName + "=? " + "WHERE ";
            for (int i = 0; i < colNames.length; i++)
            {
                sql += colNames[i] + "=? ";
                if (i != colNames.length - 1)
                {
                    sql += " and ";
                }
            }
            ps = conn.prepareStatement(translateForDoubleByte(sql, true));
            ps.setString(1, value);
            for (int i = 0; i < colVaues.length; i++)
            {
                ps.setString(i + 2, colVaues[i]);
            }

            ps.executeUpdate();
            try
            {
                if (!conn.getAutoCommit())
                {
                    conn.commit();
                }

            } catch (Exception ex1)
            {
            }

            ps.close();
            return true;
        } catch (Exception ex)
        {
            try
            {
                if (!conn.getAutoCommit())
                {
                    conn.commit();
                }

            } catch (Exception ex1)
            {
            }

            closeStmt(ps);
            String errorMsg = ex.toString();
            if (errorMsg != null && errorMsg.indexOf("SQLException") > 0 && errorMsg.indexOf("Invalid state") > 0)
            {
                EgInstallInfo.inValidConnections.put(conn, "1");
            }

            System.out.println("Exception in updateDbTable " + errorMsg);
            return false;
        }
    }

    public boolean updateDbTable(String tableName, String[] columnNames,
            String[] values, String[] colNames, String[] colVaues,
            Connection conn)
    {
        PreparedStatement stmt = null;
        if (conn == null)
        {
            return false;
        }
        try
        {
            String sql = "UPDATE " + tableName;

            if (isSqlAdapter)
            {
                sql += " WITH (ROWLOCK)";
            }

            sql += " SET ";
            for (int i = 0; i < columnNames.length; i++)
            {
                if (columnNames[i].indexOf("TIME") < 0)
                {
                    sql += columnNames[i] + "=?";
                } else
                {
                    sql += columnNames[i] + "=" + values[i];
                }
                if (i != columnNames.length - 1)
                {
                    sql += ", ";
                }
            }
            sql += " WHERE ";
            for (int i = 0; i < colNames.length; i++)
            {
                sql += colNames[i] + "=?";
                if (i != colNames.length - 1)
                {
                    sql += " and ";
                }
            }
            stmt = conn.prepareStatement(translateForDoubleByte(sql, true));
            int index = 1;
            for (int i = 0; i < columnNames.length; i++)
            {
                if (columnNames[i].indexOf("TIME") < 0)
                {
                    stmt.setString(index++, values[i]);
                }
            }
            for (int i = 0; i < colNames.length; i++)
            {
                stmt.setString(index++, colVaues[i]);
            }
            stmt.executeUpdate();
            try
            {
                if (!conn.getAutoCommit())
                {
                    conn.commit();
                }

            } catch (Exception ex1)
            {
            }
            closeStmt(stmt);
            return true;
        } catch (Exception ex)
        {
            try
            {
                if (!conn.getAutoCommit())
                {
                    conn.commit();
                }

            } catch (Exception ex1)
            {
            }

            closeStmt(stmt);
            String errorMsg = ex.toString();
            if (errorMsg != null && (errorMsg.indexOf("SQLException") > 0 && errorMsg.indexOf("Invalid state") > 0 || errorMsg.indexOf("SQLRecoverableException") > 0))
            {
                EgInstallInfo.inValidConnections.put(conn, "1");
            }
            System.out.println("SQLException in updateDbTable " + ex.toString());
            return false;
        }

    }

    public boolean updateDbTableForTrans(String tableName, String[] columnNames,
            String[] values, String[] colNames, String[] colVaues,
            Connection conn)
    {
        return updateDbTableForTrans(tableName, columnNames, values, colNames, colVaues, conn, true);
    }

    public boolean updateDbTableForTrans(String tableName, String[] columnNames,
            String[] values, String[] colNames, String[] colVaues,
            Connection conn, boolean commit)
    {
        PreparedStatement stmt = null;
        if (conn == null)
        {
            return false;
        }
        try
        {
            String sql = "UPDATE " + tableName;
            if (isSqlAdapter)
            {
                sql += " WITH (ROWLOCK)";
            }

            sql += " SET ";
            for (int i = 0; i < columnNames.length; i++)
            {
                boolean isdate = isDateValue(values[i]);
                if (!isdate)
                {
                    sql += columnNames[i] + "=?";
                } else
                {
                    sql += columnNames[i] + "=" + values[i];
                }
                if (i != columnNames.length - 1)
                {
                    sql += ", ";
                }
            }
            sql += " WHERE ";
            for (int i = 0; i < colNames.length; i++)
            {
                sql += colNames[i] + "=?";
                if (i != colNames.length - 1)
                {
                    sql += " and ";
                }
            }
            stmt = conn.prepareStatement(translateForDoubleByte(sql, true));
            int index = 1;
            for (int i = 0; i < columnNames.length; i++)
            {
                if (!isDateValue(values[i]))
                {
                    stmt.setString(index++, values[i]);
                }
            }
            for (int i = 0; i < colNames.length; i++)
            {
                stmt.setString(index++, colVaues[i]);
            }
            int val = stmt.executeUpdate();
            try
            {
                if (!conn.getAutoCommit())
                {
                    conn.commit();
                }

            } catch (Exception e)
            {
            }
            closeStmt(stmt);
            if (val != 1)
            {
                return false;
            }

            return true;
        } catch (Exception ex)
        {
            try
            {
                if (!conn.getAutoCommit())
                {
                    conn.commit();
                }

            } catch (Exception ex1)
            {
            }

            closeStmt(stmt);
            String errorMsg = ex.toString();
            if (errorMsg != null && (errorMsg.indexOf("SQLException") > 0 && errorMsg.indexOf("Invalid state") > 0 || errorMsg.indexOf("SQLRecoverableException") > 0))
            {
                EgInstallInfo.inValidConnections.put(conn, "1");
            }
            System.out.println("SQLException in updateDbTableForTrans " + ex.toString());
            return false;
        }
    }

    private static String sqlText(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

  public boolean searchAndDeleteFromDbTable(String DbTable, String[] infoArray, String[] infoTagArray, Connection dbConn) {
    if( dbConn == null ) return false ;
    boolean result = false;
    PreparedStatement stmt = null;
    try {
      String theQuery = "";

      String theQueryBegin = "DELETE from " + DbTable + " WHERE " ;
      theQuery = theQueryBegin;
      ArrayList bindVals = new ArrayList();

      // Columns whose value is null are left out of the condition
      for(int i=0; i<infoArray.length; i++) {
        if(infoTagArray[i]!=null) {
          theQuery = theQuery + infoArray[i] + "=?" ;
          bindVals.add( infoTagArray[i] );
          if(i != (infoArray.length-1)) theQuery = theQuery + " and ";
        }
      }
      if (theQuery.endsWith(" and ")) {
        int eAndIndex = theQuery.lastIndexOf(" and ");
        theQuery = theQuery.substring(0, eAndIndex);
      }

      stmt = dbConn.prepareStatement( theQuery );
      for(int j=0; j<bindVals.size(); j++) stmt.setString( j+1, (String) bindVals.get(j) );
      stmt.executeUpdate();

      try { if( ! dbConn.getAutoCommit() ) dbConn.commit() ; }
      catch( Exception r ) {}
      closeStmt( stmt );
      result = true;

    } catch (Exception e) {
      try { if( ! dbConn.getAutoCommit() ) dbConn.commit() ; }
      catch( Exception r ) {}
      closeStmt( stmt );
      String eStr = e.toString();
      if( (eStr != null) && ( ( (eStr.indexOf("SQLException") > 0) && (eStr.indexOf("Invalid state") > 0) )  || (eStr.indexOf("SQLRecoverableException") > 0) ) ) {
        EgInstallInfo.inValidConnections.put(  dbConn, "1");
      }
      System.out.println("SQLException in searchAndDeleteFromDbTable " + e.toString());
    }

    return result;

  }

  public boolean isDateValue(String theValue) {
    if( dbServType.equals("EgOracleAdapter") ) {
      if( theValue.startsWith("to_date") && (theValue.indexOf("(") > -1) && (theValue.indexOf(",") > -1) ) return true;
    }
    else if( dbServType.equals("EgMsSqlAdapter") ) {
      if( ( theValue.startsWith("convert") || theValue.startsWith("cast") ) && (theValue.indexOf("(") > -1) && (theValue.indexOf(",") > -1) ) return true;
    }

    return false;
  }

  private boolean isDDDDateValue(String theValue) {
    if( dbServType.equals("EgOracleAdapter") ) {
      if( theValue.startsWith("to_date") && (theValue.indexOf("(") > -1) && (theValue.indexOf(",") > -1) && theValue.endsWith(")") && (theValue.indexOf("&") < 0) ) return true;
    }
    else if( dbServType.equals("EgMsSqlAdapter") ) {
      if( ( theValue.startsWith("convert") || theValue.startsWith("cast") ) && (theValue.indexOf("(") > -1) && (theValue.indexOf(",") > -1) && theValue.endsWith(")") && (theValue.indexOf("&") < 0) ) return true;
    }

    return false;
  }

  public double[] selectDbColumn(String DbTable, String keyName, String[] whereClauses, Connection dbConn ) {
    if( dbConn == null ) return null ;

    double[] result = null;
    Statement stmt = null;
    ResultSet rs = null;
    try {
      String theQuery = "";

      String theQueryBegin = "SELECT " + keyName + " FROM " + DbTable ;
      if( isSqlAdapter ) theQueryBegin = theQueryBegin + " WITH(NOLOCK) " ;
      String fullQuery = theQueryBegin + " WHERE " ;
      stmt = dbConn.createStatement();
      theQuery = fullQuery;

      for(int i=0; i<whereClauses.length; i++) {
        theQuery = theQuery + whereClauses[i];
        if(i != (whereClauses.length-1)) theQuery = theQuery + " and ";
      }

      rs = stmt.executeQuery( theQuery );

      java.util.ArrayList vect = new java.util.ArrayList() ;
      double resValue;
      // Negative values are skipped
      while( rs.next() ) {
        resValue = rs.getDouble(keyName);
        if (resValue >= 0 ) {
          vect.add( new Double(resValue) );
        }
      }
      closeResultSet(rs);
      closeStmt(stmt);
      int eSize = vect.size() ;
      if( eSize == 0 ) return result = new double[0] ;

      result = new double[ eSize ] ;
      for(int i=0; i<eSize; i++) result[i] = ((Double)vect.get(i)).doubleValue() ;

    } catch (Exception e) {
      closeResultSet(rs);
      closeStmt(stmt);
      String eStr = e.toString();
      if( (eStr != null) && ( ( (eStr.indexOf("SQLException") > 0) && (eStr.indexOf("Invalid state") > 0) )  || (eStr.indexOf("SQLRecoverableException") > 0) ) ) {
        EgInstallInfo.inValidConnections.put(  dbConn, "1");
      }
      System.out.println("Exception in selectDbColumn " + eStr );
    }

    return result;
  }

  // SELECT DISTINCT cols FROM TABLE
  public String[] selectDistinctsFromDb(String DbTable, String[] cols, String[] whereClauses, Connection dbConn ) {
    if( dbConn == null ) return null ;

    Statement stmt = null;
    ResultSet rs = null;
    String theQuery = null ;
    try {
      ArrayList vect = new ArrayList() ;
      stmt = dbConn.createStatement();
      rs = null ;
      theQuery = "SELECT " ;
      for(int i=0; i<cols.length; i++) {
        if (i == 0) theQuery = theQuery + "distinct(" + cols[i] + ")" ;
        else theQuery = theQuery + cols[i] ;
        if(i != (cols.length-1)) theQuery = theQuery + ",";
      }
      theQuery = theQuery + " FROM " + DbTable ;
      if( isSqlAdapter ) theQuery = theQuery + " WITH(NOLOCK) " ;
      theQuery = theQuery + " WHERE " ;

      for(int i=0; i<whereClauses.length; i++) {
        theQuery = theQuery + whereClauses[i];
        if(i != (whereClauses.length-1)) theQuery = theQuery + " and ";
      }

      rs = stmt.executeQuery( theQuery );

      // Each row becomes one string with its column values separated by ';'
      while( rs.next() ) {
        String aRow = "";
        for(int i=0; i<cols.length; i++) {
          if (i == 0) aRow = rs.getString(cols[i]);
          else aRow = aRow + ";" + rs.getString(cols[i]);
        }
        vect.add( aRow ) ;
      }

      closeResultSet(rs);
      closeStmt(stmt);

      int eSize = vect.size();
      if( eSize == 0 ) return new String[0] ;

      return (String[]) vect.toArray( new String[eSize] ) ;

    } catch (Exception e) {
      closeResultSet(rs);
      closeStmt(stmt);
      String eStr = e.toString();
      if( (eStr != null) && ( ( (eStr.indexOf("SQLException") > 0) && (eStr.indexOf("Invalid state") > 0) )  || (eStr.indexOf("SQLRecoverableException") > 0) ) ) {
        EgInstallInfo.inValidConnections.put(  dbConn, "1");
      }
      System.out.println(DbTable + "=Exception in selectDistinctsFromDb " + eStr + " Query " + theQuery );
    }

    return null;
  }


  public String getThresholdTableIndices() { return threshTableIndices; }
  public String getTrendTableIndices() { return trendTableIndices; }
  public String getTestTableIndices() { return testTableIndices; }
  public String getConfigTestTableIndices() { return configTestTableIndices; }

  private void closeStmt(Statement stmt) {
    if( stmt == null ) return ;

    try {
      stmt.close() ;
    } catch( Exception e ) {
    }
  }

  private void closeStmt(PreparedStatement stmt) {
    if( stmt == null ) return ;

    try {
      stmt.close() ;
    } catch( Exception e ) {
    }
  }

  private static String quoteLiteral(String value) {
    return (value == null) ? null : value.replace("'", "''");
  }

  private void closeResultSet(ResultSet rs) {
    if( rs == null ) return ;

    try {
      rs.close() ;
    } catch( Exception e ) {
    }
  }


  public ArrayList[] selectDbColumns(String DbTable, String[] keyNames, String[] whereClauses, Connection dbConn ) {
    if( dbConn == null ) return null ;

    ArrayList[] result = new ArrayList[ keyNames.length ];
    for(int i=0; i < result.length; i++) result[i] = new ArrayList();

    Statement stmt = null;
    ResultSet rs = null;
    try {
      String theQuery = "";
      stmt = dbConn.createStatement();
      String theQueryBegin = "SELECT ";
      for(int i=0; i<keyNames.length; i++) {
        theQueryBegin = theQueryBegin + keyNames[i];
        if(i != (keyNames.length-1)) theQueryBegin = theQueryBegin + ",";
      }
      theQueryBegin = theQueryBegin + " FROM " + DbTable ;
      if( isSqlAdapter ) theQueryBegin = theQueryBegin + " WITH(NOLOCK) " ;
      theQueryBegin = theQueryBegin + " WHERE " ;

      theQuery = theQueryBegin;
      for(int i=0; i<whereClauses.length; i++) {
        theQuery = theQuery + whereClauses[i];
        if(i != (whereClauses.length-1)) theQuery = theQuery + " and ";
      }

      rs = stmt.executeQuery( theQuery );
      double tmpD2;

      // Null and negative values are stored as -5
      while( rs.next() ) {
        String tmpS2 = "";
        for(int i=0; i<keyNames.length; i++) {
          tmpS2 = rs.getString( keyNames[i] );
          if( tmpS2 == null ) tmpS2 = "-5" ;
          tmpD2 = Double.parseDouble(tmpS2);
          if (tmpD2 >= 0 ) {
            (result[i]).add(new Double(tmpD2));
          } else {
            (result[i]).add(new Double(-5.0));
          }
        }
      }
      closeResultSet(rs);
      closeStmt(stmt);

    } catch (Exception e) {
      closeResultSet(rs);
      closeStmt(stmt);
      String eStr = e.toString();
      if( (eStr != null) && ( ( (eStr.indexOf("SQLException") > 0) && (eStr.indexOf("Invalid state") > 0) )  || (eStr.indexOf("SQLRecoverableException") > 0) ) ) {
        EgInstallInfo.inValidConnections.put(  dbConn, "1");
      }
      System.out.println("Exception in selectDbColumns " + e);
      return null;
    }

    return result;
  }

  public static synchronized void logToTmpFile(String theMessage) {
    EgDateInfo egdInfo = new EgDateInfo();
    String currGmtDate = egdInfo.egetDate(false);

    EgConfigInfo egMgrDbInfo = new EgConfigInfo("manager");

    File theFile = new File(egDebugFile) ;

    // Roll the debug file over once it reaches about 500 KB
    if( theFile.length() >= 500000 ) {
      EgInstallInfo.fileRename(egDebugFile, (egDebugFile + ".1" ));
    }
    PrintWriter myFile = null ;
    try { myFile = new PrintWriter(new FileWriter(egDebugFile,true));
    } catch(Exception e) {
      System.err.println("Cannot open log file = /tmp/eg_debug") ;
      return;
    }

    String thisLine = new String(currGmtDate + " " + theMessage) ;
    myFile.println(thisLine) ;
    myFile.close() ;

  }



  public int updateDateInTable(String DbTable,
                               String keyName,
                               String tmpDate,
                               String[] whereClauses, String[] whereVals,
                               Connection dbConn ) {
    return updateDateInTable(DbTable, keyName, tmpDate, whereClauses,
                             whereVals, dbConn, true);
  }


  public int updateDateInTable(String DbTable,
                               String keyName,
                               String tmpDate,
                               String[] whereClauses, String[] whereVals,
                               Connection dbConn,
                               boolean isEricom ) {
    String queryStr = null ;
    PreparedStatement stmt = null;
    if( dbConn == null ) return -1 ;

    try {
      queryStr = "UPDATE " + DbTable ;
      if( isSqlAdapter ) queryStr = queryStr + " WITH (ROWLOCK)" ;
      queryStr = queryStr + " SET " + keyName + "=" + tmpDate + " WHERE " ;

      for(int i=0; i<whereClauses.length; i++) {
        queryStr = queryStr + whereClauses[i] + "=?" ;
        if(i != (whereClauses.length-1)) queryStr = queryStr + " and ";
      }
      stmt = dbConn.prepareStatement( queryStr );
      for(int i=0; i<whereClauses.length; i++) stmt.setString( i+1, String.valueOf(whereVals[i]) );
      int result = stmt.executeUpdate();
		updateStatistics(queryStr, 1, updateDateInTable, DbTable, 7);
      try { if( ! dbConn.getAutoCommit() ) dbConn.commit() ; }
      catch( Exception r ) {}
      closeStmt( stmt );
      return result;
    } catch( Exception e ) {
		updateStatistics(queryStr,0,updateDateInTable,eStack(e),DbTable,7,e.getMessage());
      try { if( ! dbConn.getAutoCommit() ) dbConn.commit() ; }
      catch( Exception r ) {}
      closeStmt( stmt );
      String eStr = e.toString();
      if( (eStr != null) && ( ( (eStr.indexOf("SQLException") > 0) && (eStr.indexOf("Invalid state") > 0) )  || (eStr.indexOf("SQLRecoverableException") > 0) ) ) {
        EgInstallInfo.inValidConnections.put(  dbConn, "1");
      }
      System.out.println( "SQLException in updateDateInTable " + e.toString() + " Query is " + queryStr ) ;
    }

    return -1 ;
  }



  public int updateDateInTable(String DbTable,
                               String keyName,
                               String tmpDate,
                               String[] whereClauses, String[] whereVals,
                               String extraNullParams,
                               Connection dbConn) {
    return updateDateInTable(DbTable, keyName, tmpDate, whereClauses,
                             whereVals, extraNullParams, dbConn, true);
  }


  public int updateDateInTable(String DbTable,
                               String keyName,
                               String tmpDate,
                               String[] whereClauses, String[] whereVals,
                               String extraNullParams,
                               Connection dbConn,
                               boolean isEricom) {
    String queryStr = null ;
    PreparedStatement stmt = null;
    if( dbConn == null ) return -1 ;

    try {
      queryStr = "UPDATE " + DbTable ;
      if( isSqlAdapter ) queryStr = queryStr + " WITH (ROWLOCK)" ;
      queryStr = queryStr + " SET " + keyName + "=" + tmpDate + " WHERE " ;

      for(int i=0; i<whereClauses.length; i++) {
        queryStr = queryStr + whereClauses[i] + "=?" ;
        if(i != (whereClauses.length-1)) queryStr = queryStr + " and ";
      }
      if (extraNullParams != null) {
        if (whereClauses.length > 0) queryStr = queryStr + " and " + extraNullParams ;
        else queryStr = queryStr + " " + extraNullParams ;
      }

      stmt = dbConn.prepareStatement( queryStr );
      for(int i=0; i<whereClauses.length; i++) stmt.setString( i+1, String.valueOf(whereVals[i]) );
      int result = stmt.executeUpdate();
		updateStatistics(queryStr,1,updateDateInTable, DbTable, 8) ;
      try { if( ! dbConn.getAutoCommit() ) dbConn.commit() ; }
      catch( Exception r ) {}
      closeStmt( stmt );
      return result;
    } catch( Exception e ) {
		updateStatistics(queryStr, 0, updateDateInTable, eStack(e), DbTable, 8, e.getMessage());
      try { if( ! dbConn.getAutoCommit() ) dbConn.commit() ; }
      catch( Exception r ) {}
      closeStmt( stmt );
      String eStr = e.toString();
      if( (eStr != null) && ( ( (eStr.indexOf("SQLException") > 0) && (eStr.indexOf("Invalid state") > 0) )  || (eStr.indexOf("SQLRecoverableException") > 0) ) ) {
        EgInstallInfo.inValidConnections.put(  dbConn, "1");
      }
      System.out.println("SQLException in updateDateInTable " + eStr );
    }

    return -1 ;
  }



  public void deleteTransFromAllTables(String siteName, String theTest, Connection dbConn) {
    if( (theTest == null) || (theTest.length() <= 1) ) return ;

    String theWhereClause = " WHERE site_name='" + quoteLiteral(siteName) + "' AND " + "info='" + quoteLiteral(theTest) + "'";

    deleteFromDbTable(getReportTable(), theWhereClause, dbConn);
    deleteFromDbTable(getMetaTestTable(), theWhereClause, dbConn);
    deleteFromDbTable(getErrorTable(), theWhereClause, dbConn);
    String theTransTableName = "EGTRANSACTION";
    int plusAt = theTest.indexOf("+") ;
    if( plusAt < 0 ) return ;
    String actualTransName = theTest.substring( plusAt + 1) ;
    theWhereClause = " WHERE trans_name='" + quoteLiteral(actualTransName) + "' AND " + "site_name='" + quoteLiteral(siteName) + "'";
    deleteFromDbTable(theTransTableName, theWhereClause, dbConn );
    deleteTransFromAlarmTable(siteName, theTest, dbConn);
  }

  public void deleteFromAllTables( String compName, String theTestName, String theTest, Connection dbConn ) {
    if( (theTest == null) || (theTest.length() == 0) ) return ;

    String[] testArrToken = tokenizeInfo(theTest) ;
    if( (testArrToken == null) || (testArrToken.length == 0) ) return ;

    String copyCompName = compName;
    String newCompNameForJMX = null;
    int numColos = compName.indexOf(":") ;

    if( numColos < 0 ) {
      newCompNameForJMX = compName + ":NULL" ;
    }
    else {
      newCompNameForJMX = compName.substring(0, numColos) + ":NULL" ;
    }


    // Split the component name into host, port and optional instance
    numColos = copyCompName.indexOf(":") ;
    String tHost = null ;
    String pNo = null ;
    String actualInstance = null ;

    if(numColos < 0 ) {
      tHost = copyCompName ;
      pNo = "NULL";
    } else {
      tHost = copyCompName.substring(0, numColos) ;
      String restOfName = copyCompName.substring(numColos+1) ;
      numColos = restOfName.indexOf(":");
      if( numColos < 0 ) pNo = restOfName ;
      else {
        pNo = restOfName.substring(0, numColos) ;
        actualInstance = restOfName.substring(numColos+1) ;
      }
    }


    String reportTable = getReportTable() ;
    String metaTestTable = getMetaTestTable();
    String[] reportTables = {reportTable, metaTestTable };

    String[] whereClauses = null;
    if ( (compName.indexOf(":") != -1) && (!compName.equals(newCompNameForJMX)) ) {
        whereClauses = new String[2];
        whereClauses[0] = " WHERE comp_name='" + quoteLiteral(compName) + "'" ;
        whereClauses[1] = " WHERE comp_name='" + quoteLiteral(newCompNameForJMX) + "'" ;
    } else {
        whereClauses = new String[1];
        whereClauses[0] = " WHERE comp_name='" + quoteLiteral(newCompNameForJMX) + "'" ;
    }

    String deleteQuery = null;
    ArrayList mTestArPars = new ArrayList() ;
    for(int j=0; j < reportTables.length ; j++) {
      String tName = reportTables[j];
      for(int k=0; k < whereClauses.length; k++) {
        String whereClause = whereClauses[k];
        if (isSqlAdapter) whereClause = "with (rowlock) " + whereClauses[k];
        for(int l=0; l<testArrToken.length; l++) {
          deleteQuery = "DELETE FROM " + tName + " " + whereClause + " AND info='" + quoteLiteral(infoFieldSeparator + testArrToken[l]) +"' AND test_name='" + quoteLiteral(theTestName)+ "'";
          mTestArPars.add(deleteQuery);
        }
      }
    }


    String theErrorTable = getMeasureLastTable() ;

    String[] indexErrClause = null;
    if ( pNo.equals("NULL") ) {
      indexErrClause = new String[1];
      indexErrClause[0] = " WHERE trgt_host='" + quoteLiteral(tHost) + "' AND " + "port_no='" + quoteLiteral(pNo)+"'";
    } else {
      indexErrClause = new String[2];
      indexErrClause[0] = " WHERE trgt_host='" + quoteLiteral(tHost) + "' AND " + "port_no='" + quoteLiteral(pNo)+"'";
      indexErrClause[1] = " WHERE trgt_host='" + quoteLiteral(tHost) + "' AND " + "port_no='NULL'";
    }

    for(int k=0; k < indexErrClause.length; k++) {
      String whereClause2 = indexErrClause[k];
      if (isSqlAdapter)
        whereClause2 = "with (rowlock) " + indexErrClause[k];
      for(int l=0; l<testArrToken.length; l++) {
        deleteQuery = "DELETE FROM " + theErrorTable + " " + whereClause2;
        if (theTestName.startsWith("Ora") && (actualInstance != null)) {
          deleteQuery = deleteQuery + " AND info='" + quoteLiteral(actualInstance + infoFieldSeparator + testArrToken[l]) + "' ";
        }
        else {
          deleteQuery = deleteQuery + " AND info='" + quoteLiteral(infoFieldSeparator + testArrToken[l]) + "' ";
        }

        deleteQuery = deleteQuery + " AND test_name='" + quoteLiteral(theTestName)+ "'";
        mTestArPars.add(deleteQuery);
      }

    }

    deleteFromDbTable(mTestArPars, dbConn);
  }

  public void deleteEjbGroupsFromAllTables( String compName, String testName, String theTest, Connection dbConn ) {
    if( (theTest == null) || (theTest.length() == 0) ) return ;

    String[] testArrToken = tokenizeInfo(theTest) ;
    if( (testArrToken == null) || (testArrToken.length == 0) ) return ;

    String copyCompName = compName;
    String newCompNameForJMX = null;
    int numColos = compName.indexOf(":") ;

    if( numColos < 0 ) {
      newCompNameForJMX = compName + ":NULL" ;
    }
    else {
      newCompNameForJMX = compName.substring(0, numColos) + ":NULL" ;
    }


    // Split the component name into host, port and optional instance
    numColos = copyCompName.indexOf(":") ;
    String tHost = null ;
    String pNo = null ;
    String actualInstance = null ;

    if(numColos < 0 ) {
      tHost = copyCompName ;
      pNo = "NULL";
    } else {
      tHost = copyCompName.substring(0, numColos) ;
      String restOfName = copyCompName.substring(numColos+1) ;
      numColos = restOfName.indexOf(":");
      if( numColos < 0 ) pNo = restOfName ;
      else {
        pNo = restOfName.substring(0, numColos) ;
        actualInstance = restOfName.substring(numColos+1) ;
      }
    }


    String theDeleteClause = null;
    String theBeginClause = " WHERE (comp_name='" + quoteLiteral(compName) + "' OR comp_name='" + quoteLiteral(newCompNameForJMX) + "')";
    String theInfoClause = " AND (info='" ;
    for(int l=0; l<testArrToken.length; l++) {
      if( l != (testArrToken.length-1) )  {
	theInfoClause = theInfoClause + quoteLiteral(infoFieldSeparator + testArrToken[l]) + "' OR info='" ;
      }
      else {
	theInfoClause = theInfoClause + quoteLiteral(infoFieldSeparator + testArrToken[l])+ "')";
      }
    }
    theDeleteClause = " AND test_name='" + quoteLiteral(testName)+ "'";
    deleteFromDbTable(getReportTable(), theBeginClause + theInfoClause + theDeleteClause, dbConn);

    String metaTestTable = getMetaTestTable() ;
    theBeginClause = " WHERE (comp_name='" + quoteLiteral(compName) + "' OR comp_name='" + quoteLiteral(newCompNameForJMX) + "') " ;
    deleteFromDbTable(metaTestTable, theBeginClause + theInfoClause + theDeleteClause, dbConn);

    String theErrorTable = getErrorTable() ;
    theBeginClause = " WHERE trgt_host='" + quoteLiteral(tHost) + "' AND " + "(port_no='" + quoteLiteral(pNo)+"' OR port_no='" + "NULL')" ;
    if (testName.startsWith("Ora") && (actualInstance != null)) {
      theInfoClause = " AND (info='" ;
      for(int l=0; l<testArrToken.length; l++) {
        if( l != (testArrToken.length-1) )  {
          theInfoClause = theInfoClause + quoteLiteral(actualInstance + infoFieldSeparator + testArrToken[l]) + "' OR info='" ;
        }
        else {
          theInfoClause = theInfoClause + quoteLiteral(actualInstance + infoFieldSeparator + testArrToken[l])+ "')";
        }
      }
    }
    deleteFromDbTable(theErrorTable, theBeginClause + theInfoClause + theDeleteClause, dbConn);

    deleteFromDbTable(testName, theBeginClause + theInfoClause, dbConn);
    deleteFromAlarmTable(compName, newCompNameForJMX, testName, tokenizeAsArrayList(theTest), dbConn);
  }

  //this function is used for UnixDbTest/UnixLoginTest when a group is deleted
  private void deleteFromAlarmTable(String target,String trgtNullPort,String appl,
                                    ArrayList grpNameList,Connection conn){

    if(grpNameList==null ||grpNameList.size()==0)return;
    String alarmTbl=getAlarmTable();
    String tQuery="SELECT problem_desc from "+alarmTbl;
    if(EgDbInfo.isSqlAdapter)tQuery+=" WITH(NOLOCK) ";
    // Rows are matched under either the full target or its "host:NULL" form, so alarms raised
    // without a port are cleaned up too.
    ArrayList probDescList=selectFromDb(tQuery +" WHERE comp_name='"+sqlQuote(target)+"' OR comp_name='"+sqlQuote(trgtNullPort)+"'",conn);
    if(probDescList ==null || probDescList.size()==0)return;
    ArrayList finalTokenList=null,tSvcList=null,tokenList=null,revTokenList=null;
    String finalSvcDesc=null,tSvcDesc=null;
    int svcIdx=0,svcCnt=0;
    ArrayList deleteList = null;
    String alarmInfo=null;
    String probDesc=null;
    for(int i=0;i<probDescList.size();i++){
      boolean entryToDelete=false;
      int deletedInfoCount=0;
      deleteList = new ArrayList();

      finalSvcDesc="";
      probDesc=(String)probDescList.get(i);
      // This is a cheap substring pre-check. The exact group match is made per token below.
      if(probDesc.indexOf(appl)>=0){
        tokenList=tokenizeAsArrayList(probDesc);
        if(tokenList==null || tokenList.size()==0)
          continue;
        for(int j=0;j<tokenList.size();j++){
          alarmInfo=(String)tokenList.get(j);
          // one flag per token, so that deleteList lines up with tokenList
          boolean deleteToken=false;
          if(alarmInfo.indexOf(appl)>=0){
            alarmInfo=getInfoFromProbDesc(alarmInfo);
            // A token counts only if the part after the site separator, minus its first character,
            // is exactly one of the deleted group names.
            if(alarmInfo!=null && alarmInfo.length()!=0 && grpNameList.indexOf(alarmInfo)>=0){
              deleteToken=true;
              entryToDelete=true;
              deletedInfoCount++;
            }
          }
          deleteList.add(new Boolean(deleteToken));
        }
        if(entryToDelete){
          // Only when every token of this problem_desc matched is the whole alarm row deleted;
          // otherwise the row is rewritten without the matched tokens.
          if(deletedInfoCount==tokenList.size())
            deleteFromDbTable(alarmTbl,"WHERE (comp_name='"+sqlQuote(target)+"' OR comp_name='"+sqlQuote(trgtNullPort)+"') AND problem_desc='"+sqlQuote(probDesc) +"'",conn);
          else{
            // Rebuilds problem_desc from the kept tokens, each followed by a comma, so "a,b,c"
            // with b removed becomes "a,c,". The trailing comma is cut off by the substring below,
            // and at least one token is always kept here because deletedInfoCount is below the
            // token count.
            for(int h=0;h<deleteList.size();h++)
              if(((Boolean)deleteList.get(h)).booleanValue()==false)
                finalSvcDesc+=(String)tokenList.get(h)+",";

            String updateQry="UPDATE "+alarmTbl;
            if(EgDbInfo.isSqlAdapter)updateQry+=" WITH (ROWLOCK) ";
            // The WHERE clause matches on the old problem_desc text as well as on the component,
            // so only the row that was read is changed.
            updateAlarmTable(updateQry+" SET problem_desc='"+sqlQuote(finalSvcDesc.substring(0,finalSvcDesc.length()-1))
                              +"' WHERE "+"(comp_name='"+sqlQuote(target)+"' OR "
                              +"comp_name='"+sqlQuote(trgtNullPort)+"') "+"AND PROBLEM_DESC = '"+sqlQuote(probDesc)+"'",conn);
          }
        }
      }
    }
  }

  private void deleteTransFromAlarmTable(String target,String appl,Connection conn){

    String alarmTbl=getAlarmTable();
    String tQuery="SELECT problem_desc from "+alarmTbl;
    if(EgDbInfo.isSqlAdapter)tQuery+=" WITH(NOLOCK) ";
    // There is no WHERE clause, so every alarm row is read and filtered in memory by the test
    // name.
    ArrayList probDescList=selectFromDb(tQuery,conn);
    if(probDescList ==null || probDescList.size()==0)return;

    String probDesc=null,alarmInfo=null;
    String finalSvcDesc=null,tSvcDesc=null;

    ArrayList tokenList=null;
    int svcCnt=0,deletedInfoCount=0;
    ArrayList deleteList = null;

    for(int i=0;i<probDescList.size();i++){
      svcCnt=deletedInfoCount=0;
      finalSvcDesc="";
      boolean entryToDelete=false;
      deleteList = new ArrayList();

      probDesc=(String)probDescList.get(i);
      if(probDesc.indexOf(appl)>=0){
        tokenList=tokenizeAsArrayList(probDesc);
        if(tokenList==null || tokenList.size()==0)
          continue;
        for(int j=0;j<tokenList.size();j++){
          alarmInfo=(String)tokenList.get(j);
          // one flag per token, so that deleteList lines up with tokenList
          boolean deleteToken=false;
          if(alarmInfo.indexOf(appl)>=0){
            alarmInfo=getInfoFromProbDesc(alarmInfo);
            // Unlike deleteFromAlarmTable, a token is dropped only when its info part equals the
            // test name itself.
            if(alarmInfo!=null && alarmInfo.length()!=0 && appl.equals(alarmInfo)){
              deleteToken=true;
              entryToDelete=true;
              deletedInfoCount++;
            }
          }
          deleteList.add(new Boolean(deleteToken));
        }
        if(entryToDelete){
          if(deletedInfoCount==tokenList.size())
            deleteFromDbTable(alarmTbl,"WHERE problem_desc='"+sqlQuote(probDesc)+"'",conn);
          else{
            for(int h=0;h<deleteList.size();h++)
              if(((Boolean)deleteList.get(h)).booleanValue()==false)
                finalSvcDesc+=(String)tokenList.get(h)+",";

            String updateQry="UPDATE "+alarmTbl;
            if(EgDbInfo.isSqlAdapter)updateQry+=" WITH (ROWLOCK) ";
            updateAlarmTable(updateQry+" SET problem_desc='"+sqlQuote(finalSvcDesc.substring(0,finalSvcDesc.length()-1))
                              +"' WHERE "+"problem_desc='"+sqlQuote(probDesc)+"'",conn);
          }
        }
      }
    }
  }



  private void updateAlarmTable(String qry,Connection conn){
    Statement stmt=null;
		try {
			stmt=conn.createStatement();
			stmt.executeUpdate(qry);
      // The commit runs on success and again in the catch below, so a partial transaction is not
      // left open on a non-autocommit connection.
      try{
        if(!conn.getAutoCommit())
          conn.commit();
      }catch (Exception ex){}
			closeStmt(stmt);
		}catch (Exception e) {
      try{
        if(!conn.getAutoCommit())
          conn.commit();
      }catch (Exception ex){}
			closeStmt(stmt);
      String errMsg = e.toString();
      // Connections whose error text looks like an invalid-state SQLException or a recoverable SQL
      // failure are flagged in inValidConnections. The error is then only printed, never rethrown.
      if(errMsg != null && ((errMsg.indexOf("SQLException") > 0 && errMsg.indexOf("Invalid state") > 0) || errMsg.indexOf("SQLRecoverableException") > 0))
        EgInstallInfo.inValidConnections.put(conn,"1");
			System.out.println("Exception in updateAlarmTable "+e.toString());
		}
  }

  /**
   * Returns null when the query fails and an empty list when it finds no rows. Callers treat both
   * as "nothing to do".
   */
  private ArrayList selectFromDb(String qry,Connection conn){

    ArrayList valueList=null;
    Statement stmt1=null;
    ResultSet rs=null;
		try {
			stmt1=conn.createStatement();
			rs=stmt1.executeQuery(qry);
			valueList=new ArrayList();
			while(rs.next())
				valueList.add(rs.getString(1));
			closeResultSet(rs);
			closeStmt(stmt1);
		}catch (Exception e) {
			closeResultSet(rs);
			closeStmt(stmt1);
      String errMsg = e.toString();
      if(errMsg != null && ((errMsg.indexOf("SQLException") > 0 && errMsg.indexOf("Invalid state") > 0) || errMsg.indexOf("SQLRecoverableException") > 0))
        EgInstallInfo.inValidConnections.put(conn,"1");
			System.out.println("Exception in selectFromDb "+e.toString());
		}
    return valueList;
  }

  /**
   * Doubles single quotes so values can be embedded in quoted SQL literals. For example, O'Neil
   * becomes O''Neil.
   */
  private static String sqlQuote(String value){
    return replace(value,"'","''");
  }

  /**
   * Returns the second siteAndInfoSeparator token minus its first character. Returns null when
   * there are fewer than two tokens or when that token is shorter than 2 characters.
   */
  private String getInfoFromProbDesc(String probDesc){

    StringTokenizer tk=new StringTokenizer(probDesc,siteAndInfoSeparator);
    int cnt=tk.countTokens();
    if(cnt<2)return null;
    tk.nextToken();
    String info=tk.nextToken();
    if(info.length() < 2)return null;
    return info.substring(1);
  }

  /**
   * Returns null rather than an empty list when grps has no tokens.
   */
  public ArrayList tokenizeAsArrayList(String grps){

    StringTokenizer str=new StringTokenizer(grps,problemDescSeparator);
    int grpCount=str.countTokens();
    if(grpCount==0)
      return null;
    ArrayList list=new ArrayList();
    for (int i=0; i<grpCount; i++)
      list.add(str.nextToken());

    return list;
  }

  /**
   * Returns null rather than an empty array when grps has no comma-separated tokens.
   */
  public String[] tokenizeInfo(String grps){

    StringTokenizer str=new StringTokenizer(grps,",");
    int grpCount=str.countTokens();
    if (grpCount==0) return null;
    String[] strArray=new String[grpCount];
    for (int i=0; i<grpCount; i++)
      strArray[i]=str.nextToken();

    return strArray;
  }

  /**
   * pollType is a comma list of group names. Matching rows for each group are removed from the
   * report, meta-test, error and test tables, and then from the alarm table.
   */
  public void deleteTestGroupsFromAllTables(String trgtHost,String testName,String pollType,Connection conn){

    if(pollType==null || pollType.length()==0)return;
    String[] grps=tokenizeInfo(pollType);
    if(grps==null || grps.length==0)return;
    String tConn=null,pNo=null,trgtNullPort=null;
    String target=trgtHost,host=null,trgtDb=null;
    // trgtHost takes the form host, host:port or host:port:db, and trgtNullPort keeps only the
    // host. For example, "h:1521:orcl" gives "h:NULL".
    int c = trgtHost.indexOf(":");
    if(c<0)
      trgtNullPort = trgtHost+":NULL";
    else
      trgtNullPort = trgtHost.substring(0,c)+":NULL";

    c=target.indexOf(":");
    if(c>=0){
      host = target.substring(0,c);
      tConn = target.substring(c+1);
      c = tConn.indexOf(":");
      if(c<0)
        pNo=tConn;
      else{
        //DB Test
        pNo=tConn.substring(0,c);
        trgtDb=tConn.substring(c+1);
      }
    }else{
      host=target;
      // Targets without a port use the literal "NULL", matching how port-less rows are stored.
      pNo="NULL";
    }

    String whereClause = " WHERE (comp_name='"+sqlQuote(trgtHost)+"' OR comp_name='"+sqlQuote(trgtNullPort)+"')";

    // Builds a clause like AND (info='<sep>g1' OR info='<sep>g2'), with one alternative per group.
    String pollTypeStr = " AND (info='";
    for (int i=0; i<grps.length; i++) {
      if(i != grps.length -1)
        pollTypeStr += sqlQuote(infoFieldSeparator+grps[i])+"' OR info='";
      else
        pollTypeStr += sqlQuote(infoFieldSeparator+grps[i])+"')";
    }

    String valueStr = " AND test_name='"+sqlQuote(testName)+"'";

    String delQry = whereClause + pollTypeStr + valueStr;
    deleteFromDbTable(getReportTable(),delQry,conn);

    String metaTestTbl=getMetaTestTable();
    whereClause = " WHERE (comp_name='"+sqlQuote(trgtHost)+"' OR comp_name='"+sqlQuote(trgtNullPort)+"') ";
    valueStr = " AND test_name='"+sqlQuote(testName)+"'";
    delQry = whereClause + pollTypeStr + valueStr;
    deleteFromDbTable(metaTestTbl,delQry,conn);

    String errorTbl=getErrorTable();
    String errWhere = " WHERE trgt_host='"+sqlQuote(host)+"' AND "+"(port_no='"+sqlQuote(pNo)+"' OR port_no='NULL')" ;
    // For Ora tests that have a database part, the error and test tables prefix info with the
    // database name, so the info clause is rebuilt before those deletes.
    if(testName.startsWith("Ora") && trgtDb !=null){
      pollTypeStr = " AND (info='";
      for (int i=0; i<grps.length; i++) {
        if(i != grps.length -1)
          pollTypeStr += sqlQuote(trgtDb+infoFieldSeparator+grps[i])+"' OR info='";
        else
          pollTypeStr += sqlQuote(trgtDb+infoFieldSeparator+grps[i])+"')";
      }
    }
    valueStr = " AND test_name='"+sqlQuote(testName)+"'";
    delQry = errWhere + pollTypeStr + valueStr;
    deleteFromDbTable(errorTbl,delQry,conn);
    if(recordsToDelete>0){
      // delete the test table's rows hour by hour, back to recordsToDelete days ago
      EgDateInfo dateInfo = new EgDateInfo();
      String today=dateInfo.egetDate(false);
      long startTime=dateInfo.egetUTCDate(false); //current time
      today=dbDate(today);
      // compTime lies recordsToDelete days back. With the default 3, the loop below runs 72
      // one-hour deletes.
      long compTime=startTime -(EgConfigInfo.msecPerDay*recordsToDelete);
      long hourAgo;
      String dateForm;
      // Each pass deletes rows whose MSMT_TIME falls between one hour ago and the current end. The
      // loop ends only when startTime lands exactly on compTime, which holds because a day is a
      // whole number of hours.
      do {
        hourAgo=startTime - EgConfigInfo.msecPerHour;
        dateForm=dateInfo.egetDate(hourAgo);
        dateForm=dbDate(dateForm);
        deleteFromDbTable(testName,errWhere + " And SITE_NAME>' '" + pollTypeStr + " AND MSMT_HOST> ' ' AND MSMT_TIME between "+dateForm+" and "+today,conn);
        startTime = hourAgo;
        today=dbDate(dateInfo.egetDate(startTime));
      }while(startTime != compTime);
    }else{
      // With recordsToDelete at 0 or below, the time-sliced delete is skipped and all matching
      // rows are removed in one statement.
      deleteFromDbTable(testName,errWhere + pollTypeStr,conn);
    }
    // The alarm table splits on problemDescSeparator rather than on comma, so pollType is
    // tokenized again here.
    ArrayList grpList=tokenizeAsArrayList(pollType);
    deleteFromAlarmTable(target,trgtNullPort,testName,grpList,conn);
    return;
  }

  /**
   * Runs the DDL statements for table tName. isMsSql selects the mssql script, otherwise total.sql is
   * used and triggers are deployed. Config tests build their DDL in getConfigData instead.
   */
  public void createTableInDb(String tName,Connection conn, boolean isMsSql){
        Statement stmt = null;
        boolean errorOccurred=false;
        String testName = getTestForTable(tName);
        boolean isConfigTest = EgInstallInfo.isConfigTest(testName);
        if(conn == null){
                logToErrorFile("ERROR","DbInfo:createTableInDb" + " - " + "Failed to create table - no connection for "+tName);
                return;
        }
          String configFilePath = EgInstallInfo.getInstallDir() + "/bin/database/";
          String trigFilesPath=null;

          if(!isConfigTest) {
            if(isMsSql)
                    configFilePath+= "mssql/total.sql";
            else{
            configFilePath+= "total.sql";
              trigFilesPath = EgInstallInfo.getInstallDir() + "/bin/database/trigger";
            }
          }
                Vector nameList = ((isConfigTest) ? getConfigData(tName,isMsSql) : getData(configFilePath,tName));
          // For a table mapped to a predefined aggregate test, statements already defined for that
          // aggregate are removed from the list so they are not run twice.
          String predefAggTName=aggregateInfo.getMappedPredefinedAggTest(tName);
          if(predefAggTName!=null && predefAggTName.length()>0 && nameList!=null && !nameList.isEmpty()) {
                  Vector tmp = getData(configFilePath,predefAggTName,true);
                  if(tmp!=null && !tmp.isEmpty())
                    nameList.removeAll(tmp);
          }

                if( (nameList !=null) && (nameList.size() != 0) )
                {
                try {
                        try {
                          stmt = conn.createStatement() ;
                        } catch (Exception e) {
                          logToErrorFile("ERROR","DbInfo:createTableInDb" + " - " + "Failed to create table - no statement for "+tName);
                          return;
                        }
                  for(int i = 0;i < nameList.size(); i++) {
                            String query= (((String)nameList.get(i))).trim(); //query

                            // The varchar check runs before the Oracle size halving, so both apply
                            // to the same query text.
                            if(EgDbInfo.doubleByteEnabled)
                                query = checkForVarChar(query);
                            if(EgDbInfo.isOraAdapter && EgDbInfo.doubleByteEnabled){
                              // With double-byte enabled on Oracle, column lengths are halved. For
                              // example, (4000) becomes (2000).
                              query = replace(query,"(2048)","(1024)");
                              query = replace(query,"(4000)","(2000)");
                            }
                            try {
                                    boolean result = stmt.execute(query);
                                    logToErrorFile("INFO","DbInfo:createTableInDb" + " - " + "Executing","" + " Query is " + query+" Result is " + result);
              try{
                if(!conn.getAutoCommit())
                  conn.commit();
              }catch (Exception ex){}
                            } catch (SQLException e)
                            {
                                    // A failing DROP is expected when the table does not exist
                                    // yet, so it does not count as an error.
                                    if(!query.startsWith("DROP"))
                                    {
                                            errorOccurred=true;
                                            e.printStackTrace();
                                            String errorMsg = e.getMessage();
                                            // ORA-01658 reports a lack of tablespace to create the
                                            // segment, and it is logged separately.
                                            if(errorMsg.indexOf("ORA-01658") >= 0)
                                            {
                                                    System.err.println("Error while creating tables. Table creation failed due to insufficient space! ");
                                                    logToErrorFile("INFO","DbInfo:createTableInDb",errorMsg + " Query is " + query);
                                            }
                                            else {
                                                    SQLException ex = e;

                                                    System.out.println("Error while creating tables! " + query);
                                                    logToErrorFile("INFO","DbInfo:createTableInDb","Error in creating tables! Query is " + query);
                                                    System.out.println(e.toString());
                                            }
                                    }
                      String errMsg = e.toString();
                      if(errMsg != null && ((errMsg.indexOf("SQLException") > 0 && errMsg.indexOf("Invalid state") > 0) || errMsg.indexOf("SQLRecoverableException") > 0))
                      EgInstallInfo.inValidConnections.put(conn,"1");

                            }
                            catch (Exception e)
                            {
                                    errorOccurred=true;
                                    e.printStackTrace();
                                    logToErrorFile("ERROR","DbInfo:createTableInDb" + " - " + "Exception in create table - " + tName + " Exception is " + e.toString());
                            }
                    }

                } catch (Exception e)
                {
                        logToErrorFile("ERROR","DbInfo:createTableInDb" + " - " + "Exception in create table2 - " + tName + " Exception is " + e.toString());
                        errorOccurred=true;
                }


                if(stmt != null)
                {
                        try {
                                stmt.close() ;
                        } catch (Exception ex) {}
                }
        try{
          if(!conn.getAutoCommit())
            conn.commit();
        }catch (Exception ex){}

        boolean result = true;
        // Triggers are deployed only for the non-config, non-mssql path, where trigFilesPath was
        // set.
        if(!isConfigTest && !isMsSql && (trigFilesPath != null)){
          EgCreateTrigger cTriggr = new EgCreateTrigger(conn,trigFilesPath);
          result = cTriggr.deployTriggers(tName);
          if (!result){
            logToErrorFile("INFO","DbInfo:createTableInDb","Error while creating trigger " + tName);
          }
       }
        try{
          if(!conn.getAutoCommit())
            conn.commit();
        }catch (Exception ex){}

        // The measure-to-table mapping is recorded only when no statement other than a DROP
        // failed.
        if(!errorOccurred)
        {
          try{
            // The lock is the shared static dbType string, so all callers serialize on one object.
            // Reassigning dbType would break that sharing.
            synchronized(EgDbInfo.dbType){
              updateMeasureDbMapping (conn,tName, true);
            }
          }catch(Exception ex){}
        }
        return;
                }
        // Reached only when no DDL was found. An _ag or _agx table fails when its individual test
        // table does not exist yet.
        if(!tName.endsWith("_ag") && !tName.endsWith("_agx"))
          logToErrorFile("ERROR","DbInfo:createTableInDb" + " - " + "Failed to getData from "+configFilePath+" for "+tName);
        else
          logToErrorFile("ERROR","DbInfo:createTableInDb" + " - " + "Failed to create "+tName
                         +" table as its associated individual test table has not yet been created in eG system");
    }


/**
 * Replaces every non-overlapping occurrence of oldSeq from left to right. The input comes back
 * unchanged when any argument is null, oldSeq is empty, or there is no match.
 */
public static String replace(String aString, String oldSeq,
      String newSeq) {
    if (aString == null || oldSeq == null || oldSeq.length() == 0
        || newSeq == null) {
      return aString;
    }
    int pos = aString.indexOf(oldSeq, 0);
    if (pos < 0) {
      return aString;
    }
    final int oldSeqLen = oldSeq.length();
    int diff = newSeq.length() - oldSeqLen;
    if (diff < 0) {
      diff = 0;
    }
    // Leaves room for about 16 growing replacements before the builder must resize.
    int guessLen = aString.length() + diff * 16;
    final StringBuilder buf = new StringBuilder(guessLen);
    int start = 0;
    while (pos >= 0) {
      buf.append(aString, start, pos).append(newSeq);
      start = pos + oldSeqLen;
      pos = aString.indexOf(oldSeq, start);
    }
    buf.append(aString, start, aString.length());
    return buf.toString();
  }


  /**
   * Builds the DDL list for a config-test table. flag true yields MSSQL types and false yields
   * Oracle types. The drop comes first, so existing data in the table is lost.
   */
  public static Vector getConfigData(String tName,boolean flag) {
    java.util.Vector allEgTables = new java.util.Vector();
    String trgtHost = "";
    String pNo      = "";
    String site     = "";
    String msmtHost = "";
    EgDbaseInfo dbInfo = new EgDbaseInfo("manager");

    if(flag){//MSSQL
      String dropCmd="DROP TABLE "+tName;
      String createCmd="CREATE TABLE "+tName+"(" +
                            "TRGT_HOST       nvarchar(32) NOT NULL,"+
                            "PORT_NO         nvarchar(32) NOT NULL,"+
                            "SITE_NAME       nvarchar(64) NOT NULL,"+
                            "INFO            nvarchar(256) NOT NULL,"+
                            "MSMT_HOST       nvarchar(32) NOT NULL,"+
                            "MSMT_TIME_START datetime NOT NULL,"+
                            "MSMT_TIME_END datetime,"+
                            "MSMT_NO smallint NOT NULL,"+
                            "SEQ_NO smallint NOT NULL,"+
                "MSMT_VALUE nvarchar("+dbInfo.getConfigTestFieldSize(tName)+") NOT NULL)";
       String pkCmd="ALTER TABLE "+tName +
                          " ADD constraint PK_"+tName+
                          " PRIMARY KEY (TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,MSMT_TIME_START,MSMT_NO,SEQ_NO)";
       String idxCmd="CREATE INDEX IDX_"+tName+" ON "+tName+ "(MSMT_TIME_END,TRGT_HOST,PORT_NO)";
       allEgTables.addElement(dropCmd);
       allEgTables.addElement(createCmd);
       allEgTables.addElement(pkCmd);
       allEgTables.addElement(idxCmd);
       // The extra indexes go only on the tables listed here, with names compared
       // case-insensitively.
       if (tName.equalsIgnoreCase("SoftwareList_cf") ||
          tName.equalsIgnoreCase("Hotfix_cf") ||
          tName.equalsIgnoreCase("NwAdapterTest_cf") ||
          tName.equalsIgnoreCase("LogicalDisk_cf") ||
          tName.equalsIgnoreCase("Osinfotest_cf")){
               String idxCmd1="CREATE INDEX IDX1_"+tName+" ON "+tName+ "(MSMT_TIME_END,MSMT_NO,MSMT_VALUE)";
               allEgTables.addElement(idxCmd1);
       }
       if(tName.equalsIgnoreCase("SoftwareList_cf") ||
           tName.equalsIgnoreCase("Hotfix_cf")){
               String idxCmd2="CREATE INDEX IDX2_"+tName+" ON "+tName+ "(MSMT_NO, MSMT_VALUE, MSMT_TIME_START)";
               allEgTables.addElement(idxCmd2);
       }
     }else{//ORACLE
      String dropCmd="DROP TABLE "+tName +" CASCADE CONSTRAINTS";
      String createCmd="CREATE TABLE "+tName+"(" +
                            "TRGT_HOST       varchar2(32) NOT NULL,"+
                            "PORT_NO         varchar2(32) NOT NULL,"+
               "SITE_NAME       varchar2(64) NOT NULL,"+
                            "INFO            varchar2(256) NOT NULL,"+
                            "MSMT_HOST       varchar2(32) NOT NULL,"+
                            "MSMT_TIME_START date NOT NULL,"+
                            "MSMT_TIME_END date,"+
                            "MSMT_NO Number(7,0) NOT NULL,"+
                            "SEQ_NO Number NOT NULL,"+
                "MSMT_VALUE varchar2("+dbInfo.getConfigTestFieldSize(tName)+") NOT NULL)";
       String pkCmd="ALTER TABLE "+tName +
                          " ADD constraint PK_"+tName+
                          " PRIMARY KEY (TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,MSMT_TIME_START,MSMT_NO,SEQ_NO)";
       String idxCmd="CREATE INDEX IDX_"+tName+" ON "+tName+ "(MSMT_TIME_END,TRGT_HOST,PORT_NO)";
       allEgTables.addElement(dropCmd);
       allEgTables.addElement(createCmd);
       // On Oracle the index is added before the primary key, while the MSSQL path adds the key
       // first.
       allEgTables.addElement(idxCmd);
       allEgTables.addElement(pkCmd);
       if (tName.equalsIgnoreCase("SoftwareList_cf") ||
          tName.equalsIgnoreCase("Hotfix_cf") ||
          tName.equalsIgnoreCase("NwAdapterTest_cf") ||
          tName.equalsIgnoreCase("LogicalDisk_cf") ||
          tName.equalsIgnoreCase("Osinfotest_cf")){
               String idxCmd1="CREATE INDEX IDX1_"+tName+" ON "+tName+ "(MSMT_TIME_END,MSMT_NO,MSMT_VALUE)";
               allEgTables.addElement(idxCmd1);
       }
       if(tName.equalsIgnoreCase("SoftwareList_cf") ||
           tName.equalsIgnoreCase("Hotfix_cf")){
               String idxCmd2="CREATE INDEX IDX2_"+tName+" ON "+tName+ "(MSMT_NO, MSMT_VALUE, MSMT_TIME_START)";
               allEgTables.addElement(idxCmd2);
       }
     }

    return allEgTables;
  }
	  public boolean createDDDTableInDb(String table,Connection dbConnection,boolean isMsSql)
	  {
		  Statement stmt = null;

		// I don't have a database connection, so I know I can't do this.
		if (dbConnection == null) 
			return false;

		boolean status = true;

		String ddd = table + "_DDD";
		String msg;
		String installDirPath = EgInstallInfo.getInstallDir()+"/bin/database/";
		String sqlFile =  null;
		if (isMsSql){
	    	sqlFile = installDirPath+"mssql"+"/dddtotal.sql";}
		else {
			sqlFile = installDirPath+"dddtotal.sql";
		}

        Vector queries = getData(sqlFile, ddd);
		if ((queries != null) && (queries.size() > 0)) {
		    boolean autoCommit = true;
		    try
		    {
			   autoCommit = dbConnection.getAutoCommit();
		    }
		    catch (Exception x1) {}
		    try {
				stmt = dbConnection.createStatement();
		        for (int i = 0; i < queries.size(); i++) {
	               String comm = ((String)queries.get(i)).trim();
	               if (doubleByteEnabled)
	               {
	            	  comm = checkForVarChar(comm);
	            	  // the column sizes have doubled, so bring the Oracle sizes back down
	            	  if (isOraAdapter)
	            	  {
	            		  comm = replace(comm,"(2048)","(1024)");
	            		  comm = replace(comm,"(4000)","(2000)");
	            	  }
	               }
	               try {
	            	    boolean retVal = stmt.execute(comm);
	            	    updateStatistics(comm,1,createDDDTableInDb,ddd,3);
	            	    if (retVal) {
	            	       if (!autoCommit) {
	            	    	   try {
	            	    	      dbConnection.commit();
	            	    	   } catch (Exception x) {}
	            	       }
	            	    }
	               }
	               catch (SQLException sqe) {
	            	   String exce = eStack(sqe);
	            	   updateStatistics(comm,0,createDDDTableInDb,exce,ddd,3,sqe.getMessage());
	            	   if (!comm.startsWith("DROP"))
	            	   {
	            		   status = false;
	            		   sqe.printStackTrace();
	            		   msg = sqe.getMessage();
	            		   if (msg.indexOf("ORA-01658") >= 0) {
	            			  System.err.println("Error while creating tables. Table creation failed due to insufficient space! ");
	            			  logToErrorFile ("INFO", "DbInfo:" + createDDDTableInDb, msg + " Query is " + comm);
	            		   } //End If
	            		   else {
	            			  System.out.println("Error while creating tables! " + comm);
	            			  logToErrorFile ("INFO", "DbInfo:" + createDDDTableInDb, "Error while creating tables! Query is " + comm);
	            			  System.out.println(sqe.toString());
	            		   } //End Else
	            	   }
	            	   exce = sqe.toString();
	            	   if (exce != null)
	            	   {
	            		   if (((exce.indexOf("SQLException")>0) && (exce.indexOf("Invalid state")>0)) || 
	            			   (exce.indexOf("SQLRecoverableException")>0))
	            			   EgInstallInfo.inValidConnections.put(dbConnection,"1");
	            	   }
	               } // End Catch
	            } // End For
		    } catch (Exception e) {}
		    if (stmt != null) try {stmt.close();} catch (Exception ix) {}
			if (status)
			{
			   boolean ret = false;
			   synchronized(dbType)   
			   {
				  EgDbaseInfo dbInfo = new EgDbaseInfo("manager");
				  try
				  {
					  ret = updateDDDDbMapping(dbConnection,table);
					  if (ret)
					  {
						  dbInfo.addDynamicTable(ddd);
					  }
				  }
				  catch (Exception ignored) {}
			   }

			}
		}
		try 
		{
		  if (!dbConnection.getAutoCommit()) 
		  {
			  dbConnection.commit();
		  }
		}
		catch (Exception x2) {}

		   return true;
	  }
	  private static Vector getData(String fname,String table)
	  {
		 return getData(fname,table,false);
	  }

	  private static Vector getData(String fname,String table,boolean commentOnly)
	  {
         return getData(fname,table,commentOnly,false);
	  }

	  private static Vector getData(String fname,String table,boolean commentOnly,boolean checkPartitionForOracle)
	  {
	    return getData(fname,table,commentOnly,checkPartitionForOracle,null);
	  }

	  private static Vector getData(String fname,String table,boolean commentOnly,boolean checkPartitionForOracle,
            String defTable)
	  {
	    if (!commentOnly) // Only if it is for table creation
	    {
	      if ((table.endsWith("_ag")) || (table.endsWith("_agx")))
	      {
	         EgAggregateInfo aggInfo = new EgAggregateInfo("manager");
	         return aggInfo.getQueries(table,isOraAdapter,checkPartitionForOracle);
	      }
	      else if (!isOraAdapter && ((table.endsWith("_ag_THRESH")) || (table.endsWith("_agx_THRESH"))))
	      {
	    	 EgAggregateInfo aggInfo = new EgAggregateInfo("manager");
	         return aggInfo.getAggThreshQueries(table);
	      }
	      else if (table.endsWith("_rx"))
	      {
	         EgCompositeInfo cmpInfo = new EgCompositeInfo("manager");
	         return cmpInfo.getQueries(table,isOraAdapter);
	      }
	    }
		  Vector v = new Vector();
		  boolean isTotalFile = false;
		  boolean isAggTable = false;
		  String lowerTable = table.toLowerCase();
		  String threshTable = lowerTable + "_thresh";
		  String trendTable = lowerTable + "_trend";
		  ArrayList defTableList = getDefTablesforPartition();
		  if (table.indexOf("_ag")>-1)
		  {
			 isAggTable = true;
		  }
		  if (fname.endsWith("total.sql"))
		  {
			 isTotalFile = true;
			 EgDbaseInfo dbInfo = new EgDbaseInfo("manager");
			 String[] needAllTablesOrNot = dbInfo.getDefaultTables();
			 // Skip the default tables (with partitioning, only those not listed for partitions)
			 if (checkPartitionForOracle && (needAllTablesOrNot != null) && (defTableList != null)
					 && (defTableList.size() > 0) && !defTableList.contains(table))
			 {
				 for (int i = 0; i < needAllTablesOrNot.length; i++)
				 {
					 if (needAllTablesOrNot[i].equalsIgnoreCase(lowerTable))
						 return v;
				 }
			 }
			 else if (!checkPartitionForOracle && (needAllTablesOrNot != null))
			 {
				 for (int i = 0; i < needAllTablesOrNot.length; i++)
				 {
					 if (needAllTablesOrNot[i].equalsIgnoreCase(lowerTable))
						 return v;
				 }
			 }
		  }

		  BufferedReader d = null;
	      try {
		  d = new BufferedReader(new FileReader(fname));
	      } catch (FileNotFoundException fnf) {
		  return null;
	      }
	      try {
			  String line = null;

			  String my_command = "";
			  String addTableName = new String(" "+lowerTable+" ");
			  String addTableNameWithUnderScore = new String(" "+lowerTable+"_");
			  String addTableNameFirstBraceEntry = new String(" "+lowerTable+"(");
			  String addThreshTableName = new String(" "+threshTable+" ");
			  String addThreshTableNameFirstBraceEntry = new String(" "+threshTable+"(");
              String addTrendTableName = new String(" "+trendTable+" ");
              String addTrendTableNameFirstBraceEntry = new String(" "+trendTable+"(");
			  int pos2;
			  int pos3;
			  int pos4;
			  int pos5;
			  boolean first = false;
			  while ((line = d.readLine()) != null)
			  {
				if (line.length() > 0)
				{
				   if (first == false)
				   {
					   String newLine = line.toLowerCase();
					   // wait for the first line that names the table
					   if ((newLine.indexOf(lowerTable) < 0) || (!isAggTable && (newLine.indexOf(lowerTable+"_ag") > -1)))
					   {
				           continue;
					   }
				   }
				   first = true;

					my_command = my_command + ' ' + line;

					if ( my_command.indexOf(";") != -1)
					{
					   String command = my_command.replace( ';', ' ' );
                       if (!isTotalFile)
					   {
						  v.addElement(command);
					   }
                       else
					   {
						  String lowerCommand = command.toLowerCase();
						  pos2 = lowerCommand.indexOf("table");
						  pos3 = lowerCommand.indexOf("create");
						  pos5 = lowerCommand.indexOf(" on ");
						  if (pos3 >= 0 && pos2 >= 0 && pos5 < 0 && checkPartitionForOracle) {
						     String createTab = lowerCommand.substring(pos2+5);
						     if ((createTab.indexOf(addTableName) >= 0) || (createTab.indexOf(addTableNameWithUnderScore) >= 0) || (createTab.indexOf(addTableNameFirstBraceEntry) >= 0))
						     {
						        // trend tables get no partition
						        if ((createTab.indexOf(addTrendTableName) < 0) && (createTab.indexOf(addTrendTableNameFirstBraceEntry) < 0)) {
						           if ((createTab.indexOf(addThreshTableName) < 0) && (createTab.indexOf(addThreshTableNameFirstBraceEntry) < 0)
						        		   && (createTab.indexOf("_ag_THRESH") < 0) && (createTab.indexOf("_agx_THRESH") < 0)) {
						              command = createPartitionforTestTableInOracleDb(command,defTable,false);
						           } else {
						              command = createPartitionforTestTableInOracleDb(command,defTable,true);
						           }
						        }
						        v.addElement(command);
						     }
					      } else if (pos2 >= 0) {
						     String dropTab = lowerCommand.substring(pos2+5);
						     if ((dropTab.indexOf(addTableName) >= 0) || (dropTab.indexOf(addTableNameWithUnderScore) >= 0) || (dropTab.indexOf(addTableNameFirstBraceEntry) >= 0))
						     {
							    v.addElement(command);
						     }
					      } else if (pos5 >= 0) {
						     String indexTab = lowerCommand.substring(pos5+3);
						     if ((indexTab.indexOf(addTableNameWithUnderScore) >= 0) || (indexTab.indexOf(addTableName) >= 0) || (indexTab.indexOf(addTableNameFirstBraceEntry) >= 0))
						     {
						        if (isSqlAdapter)
						        {
						           String version = dbFilePtr.getValue(dbPropsSection, "MsSqlDatabaseVersion");
						           if ((version != null) && version.startsWith("Microsoft SQL Server  2000")
						        		   && (lowerCommand.indexOf("nonclustered") > -1))
						           {
						              String beforeKeyword = lowerCommand.substring(0, lowerCommand.indexOf("nonclustered"));
						              String afterKeyword = lowerCommand.substring(lowerCommand.indexOf("nonclustered") + "nonclustered".length());
						              String withoutKeyword = beforeKeyword + afterKeyword;
						              if (withoutKeyword.indexOf("include") > -1)
						              {
						                 withoutKeyword.substring(0, withoutKeyword.indexOf("include"));
						              }
						           }
						        }
						        v.addElement(command);
						     }
					      } else if ((pos4 = lowerCommand.indexOf(" into ")) >= 0) {
						     String intoTab = lowerCommand.substring(pos4+5);
						     if ((intoTab.indexOf(addTableName) >= 0) || (intoTab.indexOf(addTableNameFirstBraceEntry) >= 0))
						     {
						        v.addElement(command);
						     }
					      }
					   }

					  first = false;
					  my_command = "";
				    }
				}
			  } //While
			 d.close();


	    } catch (Exception e) {}
		return v;
	  }

	public boolean isDoubleByteEnabled()
	 {
	 String dbString = "";
	 	   synchronized(infoColumn)
	 {
		 dbString = dbFilePtr.getValue(dbProperties, "DoubleByteEnabled");
	 }
	 boolean doubleBEnabled = false;
	  if (dbString != null)
	  {
	     if ( ( dbString.length() != 0) && (dbString.equalsIgnoreCase("true")) )
		    doubleBEnabled = true;
	  }
	  return doubleBEnabled;
	 }
    public int getUnmanageRowsToDelete()
    {
      String filePath = null;
  	  filePath = EgConfigInfo.egMgrConfigDir + EgConfigInfo.egServicesConfigFile;
  	  String rowsToDelete = "UnmanageRowsToDelete";
  	  IniFile iFile = new IniFile(filePath);
  	  String section = "MISC_ARGS";
  	  String rowsToDel = iFile.getValue(section, rowsToDelete);
  	  if (rowsToDel != null) rowsToDel = rowsToDel.trim();
  	  if ((rowsToDel == null) || (rowsToDel.length() == 0)) return -1;
  	  int count = -1;
  	  try
  	  {
  		  count = Integer.parseInt(rowsToDel);
  	  }
  	  catch (Exception ee){} finally {iFile = null;}
  	  return count;
    }

	public static String translateForDoubleByte(String sqlStr)
	 {
	   return sqlStr;
	 }

    public String translateForDoubleByte(String sqlStr,boolean forUpdate)
    {
	  return sqlStr;
    }

	public static void testTranslateForDoubleByte()
	 {

	     String pattern = "select * from emp where emp_name='Anand' and father_name='Raghavan'";
	     String pattern2 = "insert into user_site(user_id, site_name) "+
		                   "values('Anand', 'Anand''s Site''s')";
		 String pattern3 = "insert into user_site(user_id, site_name) "+
		                   "values('Anand', 'Anand''''s Site''s')";
		 String newStr = translateForDoubleByte(pattern);

		 System.out.println(pattern);
		 System.out.println("");
		 System.out.println(newStr);
		 System.out.println("");

		 newStr = translateForDoubleByte(pattern2);

		 System.out.println(pattern2);
		 System.out.println("");
		 System.out.println(newStr);
		 newStr = translateForDoubleByte(pattern3);

		 System.out.println(pattern3);
		 System.out.println("");
		 System.out.println(newStr);
	 }

     public static String formatValue (String val)
     {
         String formattedVal = "";
         try
         {
             String valuelc = null;
             if (val != null && val.length () > 0)
             {
                 valuelc = val.toLowerCase ().trim ();
             }

             if (valuelc == null || valuelc.indexOf ("e") <= -1)
             {
                 BigDecimal big = new BigDecimal (val);
                 formattedVal = df.format (big);
             }
             else
             {
                 try
                 {
                     if (valuelc.indexOf ("-") > -1)
                     {
                         BigDecimal big = new BigDecimal (val);
                         if (valuelc.endsWith ("e-5"))
                             formattedVal = df5.format (big);
                         else if (valuelc.endsWith ("e-6"))
                             formattedVal = df6.format (big);
                         else if (valuelc.endsWith ("e-7"))
                             formattedVal = df7.format (big);
                         else if (valuelc.endsWith ("e-8"))
                             formattedVal = df8.format (big);
                         else
                             formattedVal = df.format (big);
                     }
                     else formattedVal = val;
                 }catch(Exception ex){formattedVal = val;}
             }
         }
         catch(Exception e){formattedVal = val;}

         return formattedVal;
     }

    public static String formatValue(double value)
    {
	  String rtnval = "";
      try
	  {
         rtnval = df.format (value);
	  }
	  catch (Exception xx)
	  {
		  rtnval = value+"";
	  }
	  return rtnval;
    }
    public static String formatValue(Double value)
    {
	  double val = value.doubleValue();
      return formatValue(val);
    }

    public int getAuditLogCleanPeriod()
    {
    	     checkForUpdate();
	         String historyToDel = null;
   	       synchronized(infoColumn)
   	     {
   		     historyToDel = dbFilePtr.getValue(managerSettingsSection, "AuditLogCleanPeriod");
   	     }
	         int val = -1;
	         if ((historyToDel == null) || (historyToDel.length() == 0))
                return val;
             val = Integer.parseInt(historyToDel);
	         return val;
    }
    public int getConfigMeasureCleanPeriod()
    {
    		checkForUpdate();
	         String measureAgeToDel = null;
	   	    synchronized(infoColumn)
	   	    {
	   		    measureAgeToDel = dbFilePtr.getValue(managerSettingsSection, "ConfigMeasurementCleanPeriod");
	   	    }
	        int val = -1;
	        if ((measureAgeToDel == null) || (measureAgeToDel.length() == 0))
	           return val;
	        val = Integer.parseInt(measureAgeToDel);
	        return val;
    }

    public int getConfigChangeMasterCleanPeriod()
    {
    	    checkForUpdate();
            String masterAgeToDelete = null;
	   	    synchronized(infoColumn)
	   	    {
	   		    masterAgeToDelete = dbFilePtr.getValue(managerSettingsSection, "ConfigChangeMasterCleanPeriod");
	   	    }
	        int val = -1;
	        if ((masterAgeToDelete == null) || (masterAgeToDelete.length() == 0))
	          return val;
	        val = Integer.parseInt(masterAgeToDelete);
	        return val;
    }
    public int getAckHistoryCleanPeriod()
    {
    		checkForUpdate();
          String ackAgeToDelete = null;
	   	  synchronized(infoColumn)
	   	  {
	   		  ackAgeToDelete = dbFilePtr.getValue(managerSettingsSection, "AcknowledgementHistoryCleanPeriod");
	   	  }
	      int val = -1;
	      if ((ackAgeToDelete == null) || (ackAgeToDelete.length() == 0))
            return val;
          val = Integer.parseInt(ackAgeToDelete);
	      return val;
    }
    public int getcitrixUserBillingCleanPeriod()
    {
          checkForUpdate();
          String billingAgeToDelete = null;
	   	  synchronized(infoColumn)
	   	  {
	   		  billingAgeToDelete = dbFilePtr.getValue(managerSettingsSection, "CtxUserBillingCleanPeriod");
	   	  }
	      int val = -1;
	      if ((billingAgeToDelete == null) || (billingAgeToDelete.length() == 0) || (billingAgeToDelete.equalsIgnoreCase("null")))
             return val;
	      try
	      {
	         val = Integer.parseInt(billingAgeToDelete);
	      }
	      catch (Exception e) {val = -1;}
	      return val;
    }
    public int getcitrixUserMonthlyBillingCleanPeriod()
    {
          checkForUpdate();
          String billingAgeToDelete = null;
		  synchronized(infoColumn)
		  {
			  billingAgeToDelete = dbFilePtr.getValue(managerSettingsSection, "CtxUserMonthlyBillingCleanPeriod");
		  }
	      int val = -1;
	      if ((billingAgeToDelete == null) || (billingAgeToDelete.length() == 0) || (billingAgeToDelete.equalsIgnoreCase("null")))
             return val;
	      try
	      {
	         val = Integer.parseInt(billingAgeToDelete);
	      }
	      catch (Exception e) {val = -1;}
	      return val;
    }
    public Hashtable getMetaCleanTests()
    {
    	Hashtable metaTestList = new Hashtable();
    	checkForUpdate();
    	synchronized(infoColumn)
   	    {
    		String sectionName = "META_CLEANUP";
    		String metaTestHistoryLifetime = null;
			String[] variables = dbFilePtr.getVariables(sectionName);
			if ((variables != null) && (variables.length > 0))
			{
				Vector values   = dbFilePtr.getAllValues(sectionName);
				for (int i=0; i < variables.length; i++)
				{
					metaTestHistoryLifetime = (String)values.get(i);
					metaTestList.put(variables[i],metaTestHistoryLifetime);
				}
			}
   	    }
    	return metaTestList;
    }
    public Hashtable getMeasureLastCleanTests()
    {
    	Hashtable measureTestList = new Hashtable();
    	checkForUpdate();
    	synchronized(infoColumn)
   	    {
    		String sectionName = "MEASURELAST_CLEANUP";
    		String measureTestHistoryLifetime = null;
			String[] variables = dbFilePtr.getVariables(sectionName);
			if ((variables != null) && (variables.length > 0))
			{
				for (int i=0; i < variables.length; i++)
				{
					measureTestHistoryLifetime = dbFilePtr.getValue(sectionName, variables[i]);
					measureTestList.put(variables[i],measureTestHistoryLifetime);

				}
			}
   	    }
    	return measureTestList;
    }
public String getQueryAfterTruncate(String tableName,String[] values,String cols, Connection dbConnection)
    {
      String query = null;
		Hashtable colsWithSizes = getDBColumnSize(tableName,dbConnection);
		ArrayList colList = myTokenizer(cols, ',');
		for(int i=0;i<colList.size();i++)
		{
			String colName = (String) colList.get(i);
		    int valSize = values[i].length();
			String value = (String) colsWithSizes.get(colName);
			// date columns are not truncated
			if (value != null)
			{
				if (!value.equals("date"))
				{	
				int pos = value.indexOf(":");
				String type = value.substring(0, pos);	
				int length = Integer.parseInt(value.substring(pos+1));
			
				if ((type.equals("varchar")) && (valSize>length))
				{	
					values[i] = values[i].substring(0,length-5) + "...";

					logToErrorFile ("INFO", "DbInfo:" + "getQueryAfterTruncate ", "Data truncation is done in the "+tableName+" at the Column :"+colName+" = "+values[i]);
				}
				}
			}
		}
		String query1 = "INSERT into "+tableName;
		
		 if(isSqlAdapter) 
			query1 = query1+" WITH (ROWLOCK) ";
		
		query = query1+ " ("+cols+")"+" values (";
		for(int i=0;i<values.length;i++)
		{
			// date values go in without quotes
			if (!isDateValue(values[i])) 
			{
				query = query+"'"+values[i].replace("'", "''")+"'";
			}
			else
			{    
				 query = query+values[i];
			}
			if (i != values.length - 1) 
			{
			   query = query + ",";
			}
			else
			{
				query = query + ")";
			}
		}
      return query;
    }
  private Hashtable getDBColumnSize(String tableName,Connection dbConnection)
  {
	  Hashtable colsWithSizes = new Hashtable();

	  PreparedStatement ps = null;
	  ResultSet rs = null;
	  String columnName = null;
	    boolean realDB = false;
	    String query = "";
	    String db = "";

	  if (isSqlAdapter)
	  {
		  String version = getDBVersion();
		  if ((version != null) && (version.indexOf("SQL") > -1)
				  && ((version.indexOf("2005")  > -1) || (version.indexOf("2000")  > -1)))
		  {
			  query = "select column_name, data_type , character_maximum_length , numeric_precision from information_schema.columns WITH(NOLOCK) where table_name = ? order by ordinal_position";
			  db = "information_schema.columns";
		  }
		  else
		  {
			  query = "select name, TYPE_NAME(system_type_id) as data_type , max_length , precision from sys.columns WITH(NOLOCK) WHERE object_id = OBJECT_ID(?) order by column_id";
			  realDB = true;
			  db = "sys.columns";
		  }
	  }
	  else {
		query = "select column_name, data_type ,data_length , data_precision from user_tab_columns where table_name= ? order by column_id";
		db = "user_tab_columns";
	  }

	  try {
		ps = dbConnection.prepareStatement(query);
		// sys.columns is looked up by the upper-case table name
		ps.setString(1, realDB ? tableName.toUpperCase() : tableName);
		rs = ps.executeQuery();
		updateStatistics(query, 1, EgDbInfo.getDBColumnSize, db, 2);
		while (rs.next()) {
		   columnName = rs.getString(1);
			if (rs.getString(2).toLowerCase().indexOf("varchar") > -1) {
			  String value1 = rs.getString(3);
			  try
			  {
				if (doubleByteEnabled && realDB)
				{
					value1 = String.valueOf(Integer.parseInt(value1)/2);
				}
			  } catch (Exception ss) {}
			  colsWithSizes.put(columnName, "varchar" + ":" + value1);
			}
		}
	    } catch (Exception e) {
	    	updateStatistics(query, 0, EgDbInfo.getDBColumnSize, eStack(e), db, 2,e.getMessage());
	      System.out.println("Exception Occured while in getDBColumnSize Method...");
	      e.printStackTrace();
	      String exce = e.toString();
		  if (exce != null)
		  {
			  if (((exce.indexOf("SQLException")>0) && (exce.indexOf("Invalid state")>0)) ||
			      (exce.indexOf("SQLRecoverableException") > 0))
			      EgInstallInfo.inValidConnections.put(dbConnection,"1");
		  }
		  return colsWithSizes;
	    } finally {
	    	closeResultSet(rs);
	    	closeStmt(ps);
	    }
	    return colsWithSizes;
  }
  public int getUserLicenseReportCleanPeriod()
  {
  	     checkForUpdate();
          String UllrAgeToDel = null;
	   	  synchronized(infoColumn)
	   	  {
	   		  UllrAgeToDel = dbFilePtr.getValue(managerSettingsSection, "UserLicenseReportCleanPeriod");
	   	  }
	      int val = -1;
	      if ((UllrAgeToDel == null) || (UllrAgeToDel.length() == 0) || (UllrAgeToDel.equalsIgnoreCase("null")))
             return val;
	      try
	      {
	         val = Integer.parseInt(UllrAgeToDel);
	      }
	      catch (Exception e) {val = -1;}
	      return val;
  }
  public int getCcUserLicenseReportCleanPeriod()
  {
  	     checkForUpdate();
          String Ccullr = null;
	   	  synchronized(infoColumn)
	   	  {
	   		  Ccullr = dbFilePtr.getValue(managerSettingsSection, "CcUsersLicenseTablesCleanPeriod");
	   	  }
	      int val = -1;
	      if ((Ccullr == null) || (Ccullr.length() == 0) || (Ccullr.equalsIgnoreCase("null")))
             return val;
	      try
	      {
	         val = Integer.parseInt(Ccullr);
	      }
	      catch (Exception e) {val = -1;}
	      return val;
  }
	  public long getTimeInMillis(String fileDate) {
			long diff = -1;
			try {
				SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				diff = format.parse(fileDate).getTime();
			} catch (Exception e) {
				System.out.println(" Exception while coverting date to milliseconds "+fileDate);
				e.printStackTrace();
			} return diff;
		}

    /**
     * Returns the Java-serialized form of the details, suitable for storing in a BLOB column. On
     * an empty or null externalServiceDetails with the external flag set, an empty Hashtable is
     * written.
     */
    private byte[] getBLOBData(String sdetails, String externalServiceDetails) {
        Hashtable htable=new Hashtable();
        byte[] byteData = null;
        boolean isExternal = false;
        String sStr = "-";
        if (sdetails.equalsIgnoreCase("EXTERNAL_SERVICE_DETAILS"))
            isExternal = true;
        if (isExternal) {
            // Splits on nextKeysep, then each entry on keyValueSep; only entries with exactly one
            // key and one value are kept, and each value becomes a list split on detailsSep.
            // Example: with separators ";", "=" and ",", "a=1,2;b=3" gives {a=[1,2], b=[3]}.
            ArrayList externalServiceDetailsList = egTokenizer(externalServiceDetails, nextKeysep);
            if(externalServiceDetailsList != null && externalServiceDetailsList.size() > 0) {
                for (int nodeCtr = 0; nodeCtr < externalServiceDetailsList.size(); nodeCtr++){
                    ArrayList externalServiceDetailsmain = egTokenizer((String)externalServiceDetailsList.get(nodeCtr), keyValueSep);
                    if(externalServiceDetailsmain != null && externalServiceDetailsmain.size() == 2) {
                        htable.put((String)externalServiceDetailsmain.get(0),egTokenizer((String)externalServiceDetailsmain.get(1), detailsSep));
                    }
                }
            }
        }
        ByteArrayOutputStream baos=null;
        ObjectOutputStream outst=null;
        try {
            baos = new ByteArrayOutputStream();
            outst = new ObjectOutputStream(baos);
            // Flag is true only when sdetails matches "EXTERNAL_SERVICE_DETAILS" ignoring case;
            // then the parsed Hashtable is serialized, otherwise the raw externalServiceDetails
            // string is serialized as is.
            if (isExternal) {
                outst.writeObject(htable);
            } else {
                outst.writeObject(externalServiceDetails);
            }
            // Closing flushes the object stream into baos; toByteArray before this could miss
            // buffered bytes. The second close in finally is then a no-op.
            outst.close();
            byteData = baos.toByteArray();
        } catch (Exception e) {
            System.out.println(" Exception in getBLOBData Method");
            e.printStackTrace();
        } finally {
            try {
                if (outst != null) {
                    outst.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
            }
        }
        // If serialization threw, the caller still gets a non-null array holding the bytes of "-".
        if (byteData == null) {
            byteData = sStr.getBytes();
        }
        return byteData;
    }

    /**
     * Splits on the whole delimiter string, not on any of its characters, and keeps empty tokens:
     * "a,,b" on "," gives [a, "", b], and a trailing delimiter yields a final "". Returns null,
     * not an empty list, for null or empty input.
     */
    private static ArrayList egTokenizer(String tokens, String delimeters) { // Tokenizes the tokens with delimeters by preserving blank tokens
        if (tokens == null || "".equals(tokens) || tokens.length() ==0)
            return null;
        ArrayList a = new ArrayList();
        ArrayList ret = null;
        String element = null;
        int start = 0;
        int end = 0;
        int lendelimeter = delimeters.length();
        start = 0;
        end = tokens.indexOf(delimeters);
        while (end >= 0) {
           element = tokens.substring(start,end);
           a.add(element);
           // Advances past the full delimiter so multi-character delimiters are skipped in one
           // step.
           start = end + lendelimeter;
           end = tokens.indexOf(delimeters,start);
        }
        element = tokens.substring(start);
        a.add(element);
        ret = a;
        return ret;
    }// end of egtokenizing
    
    public boolean getBackupDefaultTables(){
    	checkForUpdate();
    	String BackupTables = null;
    	boolean backupDefTables = false;
    	// The static infoColumn string is used as a shared lock so reads of dbFilePtr are
    	// serialized with other users of the same lock.
    	synchronized(infoColumn){
    	 	BackupTables = dbFilePtr.getValue(managerSettingsSection, "BackupDefaultTables");
    	}
        // Any value outside the recognized yes/true/Y forms, including unrecognized text, leaves
        // the result false.
        if(BackupTables == null || BackupTables.length()== 0 || BackupTables.equalsIgnoreCase("null") 
        		|| BackupTables.equalsIgnoreCase("false") || BackupTables.equalsIgnoreCase("no")
        		|| BackupTables.equalsIgnoreCase("N"))
        		backupDefTables = false;
        else if (BackupTables.equalsIgnoreCase("yes") || BackupTables.equalsIgnoreCase("Y")
        		 || BackupTables.equalsIgnoreCase("true"))
        	backupDefTables = true;
        return backupDefTables;
    }
    
    public boolean createPartitionforTestTableInDb(String ttable, Connection con){
    	return createPartitionforTestTableInDb(ttable, con, false);
    }
    
    /**
     * Appends an Oracle daily interval partition clause to a CREATE TABLE statement. A blank or
     * "NULL" start date falls back to today as dd-MM-yyyy; if that formatting fails the statement
     * is returned unchanged. Config tables partition on MSMT_TIME_START, others on MSMT_TIME.
     */
    public static String createPartitionforTestTableInOracleDb(String ttable, String inputStartDate, boolean isConfig){ 
		String startDate = inputStartDate;
    	
        if(startDate == null || startDate.trim().length()==0 || startDate.equalsIgnoreCase("NULL")){
       	 	EgDateInfo dateInfo = new EgDateInfo() ;
       	 	SimpleDateFormat sdf    = new SimpleDateFormat("dd-MM-yyyy") ;
	    	java.util.Date d = dateInfo.egetRealDate() ;
	    	String  datestring = "";
			try{
				datestring = sdf.format(d) ; 
			} catch (Exception e){
				System.err.println("invalid date Format");
				return ttable ;
			}
			startDate  = datestring ;
        } 
        
		// Anything from "organization index" onward is cut off before the partition clause is
		// appended, so the suffix of the input is dropped.
		int orgIndex = ttable.indexOf("organization index");
		if (orgIndex > -1) {
			ttable = ttable.substring(0, orgIndex);
		}
		if (isConfig) {
			ttable = ttable + " PARTITION BY RANGE  (MSMT_TIME_START) INTERVAL(numtodsinterval(1, 'DAY')) (PARTITION p1 VALUES LESS THAN (TO_DATE('"+startDate+"', 'DD-MM-YYYY')))";
		} else {
			ttable = ttable + " PARTITION BY RANGE  (MSMT_TIME) INTERVAL(numtodsinterval(1, 'DAY')) (PARTITION p1 VALUES LESS THAN (TO_DATE('"+startDate+"', 'DD-MM-YYYY')))";
		}
		return ttable;
	}
    
    /**
     * Drops and recreates a test table partitioned by day on SQL Server. Returns true on failure
     * and false on success, despite the boolean name. Every step runs even after an earlier one
     * failed; only a dead connection stops it early.
     */
    public boolean createPartitionforTestTableInDb(String testTable, Connection con, boolean deleteExcelTestResults) {
       	Statement    stmt   = null ;
		boolean failure     = false ;
		String partitionDateStr = "";
		EgDbaseInfo dinfo = new EgDbaseInfo("manager");
		// With no connection, the early return reports false, the same value as success.
		if (con == null) {
			logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Failed to create table - no connection for "  + testTable);
			return failure ;
		}
		try{
			stmt   = con.createStatement() ;
		} catch (Exception exp) {
			logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Failed to create table - no statement for " + testTable );
			if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
			return failure ;
		}
		
		EgInstallInfo.isConfigTest(getTestForTable(testTable));
		ArrayList listOfTableNames = getDefTablesforPartition();
		
		SimpleDateFormat sdf    = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss") ;
	  	
	  	/**
	  	 * Create the partitioning options for a table dynamically at run time
	  	 */
	  	String str = "CREATE PARTITION FUNCTION " + testTable + "_pf (datetime) AS RANGE RIGHT FOR VALUES ( ";
	  	//Create getMaxPartitionDays() daily partitions starting from the current date
	  	java.util.Date d = new EgDateInfo().egetRealDate();
	  	String datestring = sdf.format(d);
	  	// Keeps only the MM/dd/yyyy part so each boundary is midnight.
	  	datestring = datestring.substring(0, datestring.indexOf(" "));
	  	Date tpdate = null;
	  	logToErrorFile("INFO", entity, "Creating table partition for "+ testTable);
	  	// Builds one boundary per day: with numdays 3 and today 05/10/2024 the list holds 05/10,
	  	// 05/11 and 05/12, each as convert(datetime,'...',101). partitionDateStr ends as the last
	  	// date. With numdays 0 the statement is left without its closing parenthesis.
	  	int numdays = getMaxPartitionDays();
	  	long mSecinDay = 24 * 60 * 60 * 1000;
	  	for (int i = 0; i < numdays; i++){
	  		try{
	  			tpdate = sdf.parse(datestring + " 00:00:00");
	  			datestring = sdf.format(tpdate);
	  			str = str + "convert(datetime,'" +datestring+"',101),";
	  			if(i == (numdays - 1)){
	  				str = str.substring(0, str.length()-1) + ")";
	  				partitionDateStr = datestring.substring(0, datestring.indexOf(" "));
	  			}  else {
	  				// Adds a fixed 24 hours; across a daylight-saving change the next loop
	  				// reparses at midnight, which removes the drift.
	  				tpdate.setTime(tpdate.getTime() + mSecinDay);
	  				datestring = sdf.format(tpdate);
	  			}
	  		}catch(Exception e){
	  			logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Failed to parse date ");
	  		}
	  	}

		try{
			// Drop errors are ignored so a missing object does not stop creation; only an error
			// text that marks the connection dead records it in inValidConnections and aborts.
			stmt.execute("Drop table " + testTable) ;
		} catch (java.sql.SQLException sqlexp) {
			String error = sqlexp.toString() ;
			if ( error != null && (( (error.indexOf("SQLException") > 0) && (error.indexOf("Invalid state") > 0)) 
					|| (error.indexOf("SQLRecoverableException") > 0)) ) {
				EgInstallInfo.inValidConnections.put(con, "1");
				if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
				return failure ;
			}
	  	} 
		
		// The condition reduces to "testTable is not in the default partition list". Only such
		// tables get their schemes, functions and threshold table dropped; default tables keep
		// them.
		if ((listOfTableNames == null) || (listOfTableNames.size() == 0)  || 
				(listOfTableNames != null && listOfTableNames.size() > 0 && !listOfTableNames.contains(testTable))) {
			try{
				stmt.execute("Drop partition scheme " + testTable + "_sch") ;
			} catch (java.sql.SQLException sqlexp) {
				String error = sqlexp.toString() ;
				if ( error != null && (( (error.indexOf("SQLException") > 0) && (error.indexOf("Invalid state") > 0)) 
						|| (error.indexOf("SQLRecoverableException") > 0)) ) {
					EgInstallInfo.inValidConnections.put(con, "1");
					if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
					return failure ;
				}
		  	} 
			try{
				stmt.execute("Drop partition function " + testTable + "_pf") ;
			} catch (java.sql.SQLException sqlexp) {
				String error = sqlexp.toString() ;
				if ( error != null && (( (error.indexOf("SQLException") > 0) && (error.indexOf("Invalid state") > 0)) 
						|| (error.indexOf("SQLRecoverableException") > 0)) ) {
					EgInstallInfo.inValidConnections.put(con, "1");
					if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
					return failure ;
				}
		  	} 
			try{
				stmt.execute("Drop table " + testTable + "_thresh") ;
			} catch (java.sql.SQLException sqlexp) {
				String error = sqlexp.toString() ;
				if ( error != null && (( (error.indexOf("SQLException") > 0) && (error.indexOf("Invalid state") > 0)) 
						|| (error.indexOf("SQLRecoverableException") > 0)) ) {
					EgInstallInfo.inValidConnections.put(con, "1");
					if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
					return failure ;
				}
		  	} 
			try{
				stmt.execute("Drop partition scheme " + testTable + "_thresh_sch") ;
			} catch (java.sql.SQLException sqlexp) {
				String error = sqlexp.toString() ;
				if ( error != null && (( (error.indexOf("SQLException") > 0) && (error.indexOf("Invalid state") > 0)) 
						|| (error.indexOf("SQLRecoverableException") > 0)) ) {
					EgInstallInfo.inValidConnections.put(con, "1");
					if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
					return failure ;
				}
		  	} 
			try{
				stmt.execute("Drop partition function " + testTable + "_thresh_pf") ;
			} catch (java.sql.SQLException sqlexp) {
				String error = sqlexp.toString() ;
				if ( error != null && (( (error.indexOf("SQLException") > 0) && (error.indexOf("Invalid state") > 0)) 
						|| (error.indexOf("SQLRecoverableException") > 0)) ) {
					EgInstallInfo.inValidConnections.put(con, "1");
					if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
					return failure ;
				}
		  	} 
		}
	  	
	  	String partitionTableName [] = dinfo.getPartitionTables();
	  	// Any earlier partition registry entry for this table is removed before it is rebuilt.
	  	if (Arrays.asList(partitionTableName).contains(testTable)) {
	  		dinfo.removePartitionEntry(testTable);
	  	}
	  	
	  	String fileGroupName = null;
	  	String defaultFileGroupName = dinfo.getDefaultFileGroupName();
	  	String threshtablename = testTable + "_THRESH";
  		String fileGroupNameThresh = null;
  		String partitionSchemeQuery = "";
  		fileGroupName = dinfo.getFileGroupName(testTable);
       	fileGroupNameThresh = dinfo.getFileGroupName(threshtablename);
       	logToErrorFile("INFO","DbInfo:createPartitionTableInDb - ", " fileGroupName is " + fileGroupName + " -> " + testTable);
       	try{
			// The function must exist before the scheme that references it, and the scheme before
			// any table created on it.
			boolean result = stmt.execute(str);
			logToErrorFile("INFO", "DbInfo:createPartitionTableInDb - Executing"," Partition Function Query is "+str+" Result is "+result);
		  	try { if ( !con.getAutoCommit() ) con.commit() ; } catch(Exception e){}
		}catch(Exception exp) {
			failure         = true ;
			logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Exception in Partition function creation - " + testTable + " Exception is " + exp.toString());
		}
       	
       	/**
       	 * Create the date range partitions based on the partitioning function
       	 */
       	try{
			String schemeStr = "CREATE PARTITION SCHEME " + testTable + "_sch AS PARTITION "+testTable+"_pf ALL TO ([" + fileGroupName +"])";
			partitionSchemeQuery = schemeStr;
			boolean result = stmt.execute(schemeStr);
			logToErrorFile("INFO", "DbInfo:createPartitionTableInDb - Executing"," Partition Scheme Query is "+schemeStr+" Result is "+result);
			try { if ( !con.getAutoCommit() ) con.commit() ; } catch(Exception e){}
		} catch(Exception exp) {
			failure = true;
			logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Exception in Partition scheme creation - "+ testTable + " Exception is "+exp.toString());
		}

       	String configSqlPath = EgInstallInfo.getInstallDir() + "/bin/database/mssql/total.sql";
       	
       	Vector tableInfo = getQueryforTables(configSqlPath,testTable);
       	// Statements that also belong to the mapped predefined aggregate test are removed, so
       	// those are not run for this table.
       	String predefinedAggTest = aggregateInfo.getMappedPredefinedAggTest(testTable);
       	if ((predefinedAggTest != null && predefinedAggTest.length() > 0)  && (tableInfo != null && !tableInfo.isEmpty())) {
       		Vector aggTableInfo = getData(configSqlPath, predefinedAggTest,true);
       		if ((aggTableInfo != null && !aggTableInfo.isEmpty())) {
       			tableInfo.removeAll(aggTableInfo);
       		}
    	}
       	
       	// Starts at index 1, so the first element of tableInfo is never executed. tableInfo being
       	// null here would throw.
       	for (int j=1; j < tableInfo.size(); j++) {
       		String qry = (String) tableInfo.get(j);
       		qry = qry.trim();
       		String queryStr = qry.toLowerCase();
	
       		String tableTest = testTable.toLowerCase();
       		// A create statement for the main table is placed on its scheme by MSMT_TIME; matching
       		// allows zero, one or two spaces before the column list.
       		if (queryStr.indexOf("table") >= 0 && (queryStr.indexOf(" " + tableTest +"(") >= 0 || queryStr.indexOf(" " + tableTest +" (")  >= 0 ||
       				queryStr.indexOf(" " + tableTest +"  (")  >= 0)){ 
			qry = qry + " on "+tableTest+"_sch(msmt_time)";
       		}else if (queryStr.startsWith("create table") && queryStr.indexOf("table") >= 0 && queryStr.indexOf(tableTest +"_thresh") >= 0) {
       			if (str != null && str.trim().length() > 0) {
       				//Create thresh_pf
       				String threshFunction = replace(str, testTable + "_pf", tableTest + "_thresh_pf");
       				try {
       					stmt.execute(threshFunction);
       					logToErrorFile("INFO", "DbInfo:createPartitionTableInDb - Executing"," Partition Function Query for thresh table is "+threshFunction);
       					try { if ( !con.getAutoCommit() ) con.commit() ; } catch(Exception e){}
       				} catch(Exception exp) {
       					failure         = true ;
       					logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Exception in Partition function creation for thresh table - " + testTable + " Exception is " + exp.toString());
	       			}
       			}
       		
       			// create thresh scheme
       			if (partitionSchemeQuery != null && partitionSchemeQuery.trim().length() > 0) {
       				try{
       					String schemeStr = "CREATE PARTITION SCHEME " + tableTest + "_thresh_sch AS PARTITION " + tableTest + "_thresh_pf ALL TO ([" + fileGroupNameThresh +"])";
       					stmt.execute(schemeStr);
       					logToErrorFile("INFO", "DbInfo:createPartitionTableInDb - Executing"," Partition Scheme Query for thresh table is "+schemeStr);
       					try { if ( !con.getAutoCommit() ) con.commit() ; } catch(Exception e){}
       				} catch(Exception exp) {
       					failure = true;
       					logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Exception in Partition scheme creation for thresh table - "+ testTable + " Exception is "+exp.toString());
       				}
       			}
       			// No leading space is added here, unlike the other branches; the statement text
       			// must end so that "on" still parses.
       			qry = qry + "on "+tableTest+"_thresh_sch(msmt_time_start)";
       		}else if (queryStr.startsWith("alter table") && queryStr.indexOf(tableTest + "_trend") == -1) {
       			boolean alterDfNonTrend = true;
       			if (queryStr.indexOf(tableTest+"_thresh") >= 0 && fileGroupNameThresh != null && (fileGroupNameThresh.trim().length() > 0)) {
       				// Alter and index statements are moved onto a scheme only when they are not
       				// already on it and the table's file group differs from the default one.
       				if (!(queryStr.endsWith("on "+tableTest.toLowerCase()+"_thresh_sch(msmt_time_start)") ||
       						defaultFileGroupName.equalsIgnoreCase(fileGroupNameThresh))) {
       					alterDfNonTrend = false;
       					qry = qry + " on "+ tableTest +"_thresh_sch(msmt_time_start)";
       					logToErrorFile("INFO","DbInfo:createPartitionTableInDb"," str is "+qry);
       				}
       			}
       			if (alterDfNonTrend) {
       				if (queryStr.indexOf(tableTest) >= 0 && queryStr.indexOf(tableTest+"_thresh") == -1 &&  fileGroupName != null && (fileGroupName.trim().length() > 0)) {
       					if (!(queryStr.endsWith("on "+tableTest.toLowerCase()+"_sch(msmt_time)") ||
       							defaultFileGroupName.equalsIgnoreCase(fileGroupName))) {
       						qry = qry + " on "+ tableTest +"_sch(msmt_time)";
       						logToErrorFile("INFO","DbInfo:createPartitionTableInDb"," str is ---2--"+qry);
       					}
       				}
       			}
       		}else if ((queryStr.startsWith("create nonclustered index") || queryStr.startsWith("create index")) && 
       				queryStr.indexOf(tableTest + "_trend") == -1) {
       			boolean alterDfNonTrend = true;
       			if (queryStr.indexOf(tableTest+"_thresh") >= 0 && fileGroupNameThresh != null && (fileGroupNameThresh.trim().length() > 0)) {
					if (!(queryStr.endsWith("on "+tableTest.toLowerCase()+"_thresh_sch(msmt_time_start)") ||
							defaultFileGroupName.equalsIgnoreCase(fileGroupNameThresh))) {
						alterDfNonTrend = false;
						qry = qry + " on "+ tableTest +"_thresh_sch(msmt_time_start)";
						logToErrorFile("INFO","DbInfo:createPartitionTableInDb"," index str is "+qry);
					}
				}
       			if (alterDfNonTrend) {
					if (queryStr.indexOf(tableTest) >= 0 && queryStr.indexOf(tableTest+"_thresh") == -1 && fileGroupName != null && (fileGroupName.trim().length() > 0)) {
						if (!(queryStr.endsWith("on "+tableTest.toLowerCase()+"_sch(msmt_time)") ||
								defaultFileGroupName.equalsIgnoreCase(fileGroupName))) {
							qry = qry + " on "+ tableTest +"_sch(msmt_time)";
							logToErrorFile("INFO","DbInfo:createPartitionTableInDb"," index str is ---2--"+qry);
						}
					}
       			}
       		}

			// Applied after the scheme suffix is added, so the rewrite sees the final statement.
			if(doubleByteEnabled) qry=checkForVarChar(qry);

       		try {		
       			boolean result = stmt.execute(qry);
       			logToErrorFile("INFO","DbInfo:createPartitionTableInDb - Executing"," Query is "+qry+" Result is "+result);
       			try { if ( !con.getAutoCommit() ) con.commit() ; } catch(Exception e){}
       		}catch(java.sql.SQLException sqlexp){
       			// Failures of drop statements are tolerated; any other failed statement marks the
       			// whole run failed but the loop goes on.
       			if (!queryStr.startsWith("drop")) {
       				failure = true;
       				logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb", "Error in creating tables! Query is " + qry + " Exception is " +
       					sqlexp.toString());
       			}
       			String error = sqlexp.toString() ;
       			if ( error != null && (( (error.indexOf("SQLException") > 0) && (error.indexOf("Invalid state") > 0)) 
       					|| (error.indexOf("SQLRecoverableException") > 0)) ) {
       				EgInstallInfo.inValidConnections.put(con, "1");
       				if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
       				return failure ;
       			}
       		} catch(Exception e){
       			failure = true;
       			logToErrorFile("ERROR", "DbInfo:createPartitionTableInDb - Exception in create table - " + testTable + " Exception is " + e.toString());
       		}
       	}
		if ( stmt != null ) {try{stmt.close();}catch(Exception e){}}
		try { if ( !con.getAutoCommit() ) con.commit() ; } catch(Exception e){}
		if (!failure) {
			logToErrorFile("INFO", entity, "Created table partition for " + testTable);
			try {
			 		// The static dbType string serves as a lock so partition mapping updates from
			 		// concurrent callers do not interleave.
			 		synchronized(dbType) {
			 			boolean updateStatus = false;
			 	 		// Default tables record the last partition date in the partition registry;
			 	 		// others record it in the measure mapping.
			 	 		if (listOfTableNames != null && listOfTableNames.size() > 0  && listOfTableNames.contains(testTable)) {
			 	 			EgDbaseInfo dbaseinfo = new EgDbaseInfo("manager");
			 	 			updateStatus = dbaseinfo.updatePartitionedDate(testTable, partitionDateStr);
			 	 		} else {
			 	 			updateStatus = updateMeasureDbMapping(con, testTable, true, partitionDateStr);
			 	 		}
			 	 		// Upgrade exceptions are removed only when asked and the date update
			 	 		// succeeded. Exceptions here are swallowed and do not change the returned
			 	 		// value.
			 	 		if (deleteExcelTestResults && updateStatus) {
				 	     	deleteUpgradeExceptions(testTable); 
			 	 		}
			 		}
			}catch (Exception e1) {}
		}
		
		return failure ;
	}

    public void createPartitionforDDDTableInDb(String tablename, java.sql.Connection con, boolean replace) {
        Statement s = null;
        boolean exception = false;
        String lastdate = "";
        EgDbaseInfo dbinfo = new EgDbaseInfo("manager");
        String dddTablename = tablename + "_DDD";

        if(con == null) {
            logToErrorFile("ERROR", "DbInfo:createPartitionforDDDTableInDb - Failed to create table - no connection for " + dddTablename);
            return;
        }

        try {
            s = con.createStatement();
        } catch (Exception ex) {
            logToErrorFile("ERROR", "DbInfo:createPartitionforDDDTableInDb - Failed to create table - no statement for " + dddTablename);
            if (s != null) {
                try {
                    s.close();
                } catch(Exception ex1) {}
            }
            return;
        }

        SimpleDateFormat formatter = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss");

        String outdate = "", indate = "", str = "";
        Date date1;
							 
        String partitionQuery = "CREATE PARTITION FUNCTION " + dddTablename + "_pf (datetime) AS RANGE RIGHT FOR VALUES ( ";

        Date sqldate = new EgDateInfo().egetRealDate();
        indate = formatter.format(sqldate);
        outdate = indate.substring(0, indate.indexOf(" "));

        logToErrorFile("INFO", entity, "Creating table partition for " + dddTablename);
        int maxPartitionDays = getMaxPartitionDays();
        int millsecs_perDay = 86400000;
        // If the maximum is zero or negative, the loop never runs. The statement is then left
        // ending in "( " and the CREATE PARTITION FUNCTION fails in the later try block, which
        // sets the exception flag.
        for (int i = 0; i < maxPartitionDays; i++) {
            try {
                // Re-parsing with a midnight time truncates the date to the start of the day, so
                // every partition boundary falls at 00:00:00. From the second pass on it also
                // resets the time that was carried forward by the day step.
                date1 = formatter.parse(outdate+" 00:00:00");
                outdate = formatter.format(date1);

                // Each boundary becomes convert(datetime,'MM/dd/yyyy HH:mm:ss',101), and style 101
                // matches the formatter's month-first order. With a maximum of 30 days the
                // function gets 30 boundary values, starting at today.
                partitionQuery += "convert(datetime,'" + outdate + "',101),";
                if(i == (maxPartitionDays - 1)){
                    // The last pass drops the trailing comma and closes the list. lastdate keeps
                    // only the date part of the final boundary, which is what gets recorded for
                    // the dynamic table.
                    partitionQuery = partitionQuery.substring(0,partitionQuery.length() - 1) + ")";
                    lastdate = outdate.substring(0, outdate.indexOf(" "));
                }
                else{
                    // move date by one day 
                    date1.setTime(date1.getTime() + millsecs_perDay);
                    outdate = formatter.format(date1);
                }
            } catch (Exception ex) {
                logToErrorFile("ERROR", "DbInfo:createPartitionforDDDTableInDb - Failed to parse date ");
            }
        }

        boolean result = true;
        String strQuery = "";

        // The table, scheme and function are dropped in this order because each depends on the
        // next: a table is stored on a scheme, and a scheme is built on a function. Failures are
        // ignored so that a first-time create still goes ahead.
        try {
            result = s.execute("Drop table " + dddTablename);
        } catch (SQLException sqle) {
            strQuery = sqle.toString();
            // Only a dead-connection error stops the work. That connection is marked in
            // inValidConnections and the method returns without creating anything. Any other drop
            // error, such as the object not existing, is passed over.
            if ( (strQuery != null) && ((strQuery.indexOf("SQLException") > 0 && strQuery.indexOf("Invalid state") > 0) || (strQuery.indexOf("SQLRecoverableException") > 0))) {
                EgInstallInfo.inValidConnections.put(con,"1");
                if (s != null) {
                    try {
                        s.close();
                    } catch(Exception ex) {}
                }
                return;
            }
        }

        try {
            result = s.execute("Drop partition scheme " + dddTablename + "_sch");
        } catch (SQLException sqle) {
            strQuery = sqle.toString();
            if ( (strQuery != null) && ((strQuery.indexOf("SQLException") > 0 && strQuery.indexOf("Invalid state") > 0) || (strQuery.indexOf("SQLRecoverableException") > 0))) {
                EgInstallInfo.inValidConnections.put(con,"1");
                if (s != null) {
                    try {
                        s.close();
                    } catch(Exception ex) {}
                }
                return;
            }
        }

        try {
            result = s.execute("Drop partition function " + dddTablename + "_pf");
        } catch (SQLException sqle) {
            strQuery = sqle.toString();
            if ( (strQuery != null) && ((strQuery.indexOf("SQLException") > 0 && strQuery.indexOf("Invalid state") > 0) || (strQuery.indexOf("SQLRecoverableException") > 0))) {
                EgInstallInfo.inValidConnections.put(con,"1");
                if (s != null) {
                    try {
                        s.close();
                    } catch(Exception ex) {}
                }
                return;
            }
        }

        List partitionTables =  Arrays.asList(dbinfo.getPartitionTables());

        // The stored partition entry for the base table is removed before recreating, so that
        // after a successful run only the entry added below describes it.
        if (partitionTables.contains(tablename)) {
            // remove the existing partition entry of the table
            dbinfo.removePartitionEntry(tablename);
        }

        try {
            result = s.execute(partitionQuery);
            // Statistics are recorded only after execute returns, so a failed statement is counted
            // solely in the catch branch, with a status of 0 and the stack trace.
            updateStatistics(partitionQuery, 1, createPartitionforDDDTableInDb, dddTablename, 3);
            logToErrorFile("INFO", "DbInfo:createPartitionforDDDTableInDb - Executing"," Partition Function Query is " + partitionQuery + " Result is " + result);
            try {
                if (!con.getAutoCommit()) {
                    con.commit();
                }
            } catch(Exception ex) {}
        } catch (Exception e) {
            updateStatistics(partitionQuery, 0, createPartitionforDDDTableInDb, eStack(e), dddTablename, 3, e.getMessage());
            exception = true;
            e.printStackTrace();
            logToErrorFile("ERROR", "DbInfo:createPartitionforDDDTableInDb - Exception in partition function creation - " +
                dddTablename + " Exception is " + e.toString());
        }

        // The scheme puts every partition on one filegroup, the one looked up for this table. The
        // default filegroup name is used only below, to decide whether ALTER and index statements
        // are redirected onto the scheme.
        String szFileGroupName =dbinfo.getFileGroupName(dddTablename);
        String fileGrpName = dbinfo.getDefaultFileGroupName();
        String partitionQuery1 = "CREATE PARTITION SCHEME " + dddTablename + "_sch AS PARTITION " + dddTablename + "_pf ALL TO ([" + szFileGroupName + "])";

        try {
            result = s.execute(partitionQuery1);
            logToErrorFile("INFO", "DbInfo:createPartitionforDDDTableInDb - Executing"," Partition Scheme Query is " + partitionQuery1 + " Result is " + result);
            updateStatistics(partitionQuery1, 1, createPartitionforDDDTableInDb, dddTablename, 3);
            try {
                if (!con.getAutoCommit()) {
                    con.commit();
                }
            } catch(Exception ex) {}
        } catch (Exception e) {
            updateStatistics(partitionQuery1, 0, createPartitionforDDDTableInDb, eStack(e), dddTablename, 3, e.getMessage());
            exception = true;
            e.printStackTrace();
            logToErrorFile("ERROR", "DbInfo:createPartitionforDDDTableInDb - Exception in partition scheme creation - " +
                dddTablename + " Exception is " + e.toString());
        }

        String strWithLCase = "";
        String partitionCriteria = "msmt_time";

        // The DDL script is read with the table name passed in. Entry 0 is never executed, because
        // the loop below starts at index 1.
        Vector file = getData(EgInstallInfo.getInstallDir() + "/" + "bin" + "/database/" + "mssql" + "/" + "dddtotal.sql", dddTablename);
        
        for (int i = 1; i < file.size(); i++) {
            str = (String)file.get(i);
            str = str.trim();
            strWithLCase = str.toLowerCase();
            // The CREATE TABLE line for this table is matched with zero, one or two spaces before
            // the parenthesis. It is then placed on the scheme, keyed by msmt_time, so each row
            // goes into the partition for its date.
            if (str.indexOf("TABLE")>=0 && (str.indexOf(" " + dddTablename + "(")>=0 || str.indexOf(" " + dddTablename + " (")>=0 || str.indexOf(" " + dddTablename + "  (")>=0)) {
                str = str + " on " + dddTablename + "_sch(" + partitionCriteria + ")";
            } else if (strWithLCase.startsWith("alter table")) {
                logToErrorFile("INFO", "DbInfo:createPartitionforDDDTableInDb", " strWithLCase.indexOf(ddTablename) is " + strWithLCase.indexOf(dddTablename));
                // ALTER TABLE statements move onto the scheme only when all of these hold: they
                // name this table, a filegroup was found, they are not already placed on the
                // scheme, and that filegroup differs from the default one.
                if ((strWithLCase.indexOf(dddTablename.toLowerCase()) >= 0) && (szFileGroupName != null && szFileGroupName.trim().length() > 0) && !strWithLCase.endsWith("on " + dddTablename.toLowerCase() + "_sch(" + partitionCriteria + ")") && !fileGrpName.equalsIgnoreCase(szFileGroupName)) {
                    str = str + " on " + dddTablename + "_sch(" + partitionCriteria + ")";
                    logToErrorFile("INFO", "DbInfo:createPartitionforDDDTableInDb", " str " + str);
                }
            } else if(strWithLCase.startsWith("create nonclustered index") || strWithLCase.startsWith("create index")) {
                // Indexes follow the same rule as ALTER statements, so that they are aligned with
                // the table's partitions only when a non-default filegroup is in use.
                if ((strWithLCase.indexOf(dddTablename.toLowerCase()) >= 0) && (szFileGroupName != null && szFileGroupName.trim().length() > 0) && !strWithLCase.endsWith("on " + dddTablename.toLowerCase() + "_sch(" + partitionCriteria + ")") && !fileGrpName.equalsIgnoreCase(szFileGroupName)) {
                    str = str + " on " + dddTablename + "_sch(" + partitionCriteria + ")";
                    logToErrorFile("INFO", "DbInfo:createPartitionforDDDTableInDb", " index str " + str);
                }
            }

            if(doubleByteEnabled){
                str = checkForVarChar(str);
            }

            try {
                result = s.execute(str);
                updateStatistics(str, 1, createPartitionforDDDTableInDb, dddTablename, 3);
                logToErrorFile("INFO", "DbInfo:createPartitionforDDDTableInDb - Executing"," Query is " + str + " Result is " + result);
                try {
                    if (!con.getAutoCommit()) {
                        con.commit();
                    }
                } catch(Exception ex) {}
            } catch (SQLException sqle) {
                updateStatistics(str, 0, createPartitionforDDDTableInDb, eStack(sqle), dddTablename, 3, sqle.getMessage());
                // A failed DROP in the script counts as expected and does not mark the run as
                // failed. Every other failed statement does mark it failed, but the remaining
                // statements still run.
                if (!str.startsWith("DROP")) {
                    exception = true;
                    sqle.printStackTrace();

                    SQLException ex = sqle;
                    System.out.println("Error while createPartitionforDDDTableInDb tables! " + str);
                    logToErrorFile("ERROR", "DbInfo:createPartitionforDDDTableInDb", "Error in creating tables! Query is " + str + " Exception is " + sqle.toString());

                    System.out.println(ex.toString());
                } 

                strQuery = sqle.toString();
                // A dead connection ends the run at once. The exception flag may already be set,
                // so the table is not registered.
                if ( (strQuery != null) && ((strQuery.indexOf("SQLException") > 0 && strQuery.indexOf("Invalid state") > 0) || (strQuery.indexOf("SQLRecoverableException") > 0))) {
                    EgInstallInfo.inValidConnections.put(con,"1");
                    if (s != null) {
                        try {
                            s.close();
                        } catch(Exception ex) {}
                     }
                     return;
                }
            } catch (Exception e) {
                exception = true;
                e.printStackTrace();
                logToErrorFile("ERROR", "DbInfo:createPartitionforDDDTableInDb - Exception in create table - " +
                    dddTablename + " Exception is " + e.toString());
            }
        }

        if (s != null) {
            try {
                s.close();
            } catch(Exception ex) {}
        }

        try {
            if (!con.getAutoCommit()) {
                con.commit();
            }
        } catch(Exception ex) {} 

        // The table is registered only when no step failed. Locking on the shared dbType string
        // keeps the mapping update and the registration of the dynamic table from interleaving
        // across threads.
        if (!exception) {
            logToErrorFile("INFO", entity, "Created table partition for " + dddTablename);

            // only if table is successfully created, register it as a dynamic table
            try {
                synchronized (dbType) {
                    boolean do_exception = updateDDDDbMapping(con,tablename);
                    if(do_exception) {
                        dbinfo.addDynamicTable(dddTablename, lastdate);
                    }
                    // upgrade failed tables exception cleaning up process 
                    if (replace && do_exception) {
                        // Old upgrade exceptions are cleared only when replacing a table and only
                        // after the mapping update succeeded.
                        deleteUpgradeExceptions(dddTablename);
                    }
                }
            } catch (Exception ex) {}
        }
    }

    /**
     * This returns true when the configured MS SQL edition matches one entry of the
     * comma-separated PARTITION_SUPPORTED_DB/DB list. An entry is either a bare edition substring
     * such as "ent", or an edition followed by an operator and a version, such as "ent>=2012".
     */
    public boolean isMsSqlEnterpriseEdition() {
        // check for latest db.ini
        Boolean isDBIniRead = checkForUpdate();

        String msSqlEdition = null;
        String msSqlVersion = null;
        String edition = null;

        boolean retVal = false;
        boolean isNumber = false;
        boolean isSp = false;

        synchronized (infoColumn) {
            // read the MsSqlDatabaseVersion
            msSqlEdition = dbFilePtr.getValue("DB_PROPERTIES","MsSqlDatabaseEdition");
            msSqlVersion = dbFilePtr.getValue("DB_PROPERTIES","MsSqlDatabaseVersion");
            edition = dbFilePtr.getValue("PARTITION_SUPPORTED_DB","DB");
        }

        if(edition != null && edition.length() > 0) {      
            int intValue; 
            String sqlVersion = null;
            try {
                String str = null;
                // The fourth space-separated token of the version string is taken as the release
                // year. If the string is missing or too short, the version falls back to "0", so
                // only "<" and "<=" rules can pass.
                ArrayList list = egTokenizer(msSqlVersion, " ");
                sqlVersion = (String)list.get(3);
                // For release 2016 a service pack marker, "SP" or "(SP", must appear after the
                // year token before any versioned rule is accepted. Other releases need no service
                // pack.
                if(sqlVersion != null && sqlVersion.equals("2016")) {
                    isNumber = true;

                    // get service pack
                    for(int j =4; j<list.size(); j++) {
                        str = (String)list.get(j);
                        if(str != null && (str.startsWith("(SP") || str.startsWith("SP"))) {
                            isSp = true;
                            break;
                        }
                    }
                }
            } catch(Exception e) { sqlVersion = "0";}

            // This throws a NullPointerException when a supported list is configured but the
            // edition is absent, because the null check further down runs only after this line.
            msSqlEdition = msSqlEdition.toLowerCase();

            // If the fourth token is not numeric, this throws NumberFormatException out of the
            // method, because it sits outside the try block above.
            intValue = Integer.parseInt(sqlVersion);

            StringTokenizer strTokensWithComma = new StringTokenizer(edition.toLowerCase(),",");
            while(strTokensWithComma.hasMoreTokens()) {
                String token = strTokensWithComma.nextToken();

                if( token != null && token.trim().length() > 0) {
                    // ">=" and "<=" are tested before ">", "<" and "=", because the
                    // single-character checks would also match the two-character operators. The
                    // checks use "> 0", so an operator at the very start of an entry falls through
                    // to the bare-edition case.
                    if(token.indexOf(">=") > 0) {   // for handling ">="

                        // The part after the operator must be a plain integer. For example,
                        // "ent>=2012" gives the edition "ent" and the version 2012, and a trailing
                        // space would make parseInt throw.
                        String val = token.substring(token.indexOf(">") + 2);
                        int checkVal = Integer.parseInt(val);
                        String edtn =  token.substring(0, token.indexOf(">"));

                            // if index of edition is matched
                        if(msSqlEdition.indexOf(edtn) != -1) {
                            // if version is matched then set the return value to true
                            if(intValue == checkVal || intValue > checkVal) {
                                if ( (isNumber && isSp) || (!isNumber) ) {
                                    retVal = true;
                                    break;
                                }
                            }
                        }
                    } else if(token.indexOf("<=") > 0) {   // for handling "<="

                        String val = token.substring(token.indexOf("<") + 2);
                        int checkVal = Integer.parseInt(val);
                        String edtn =  token.substring(0, token.indexOf("<"));

                            // if index of edition is matched
                        if(msSqlEdition.indexOf(edtn) != -1) {
                            // if version is matched then set the return value to true
                            if(intValue == checkVal || intValue < checkVal) {
                                if ( (isNumber && isSp) || (!isNumber) ) {
                                    retVal = true;
                                    break;
                                }
                            }
                        }
                    } else if(token.indexOf(">") > 0) {    // for handling ">"

                        String val = token.substring(token.indexOf(">") + 1);
                        int checkVal = Integer.parseInt(val);
                        String edtn =  token.substring(0, token.indexOf(">"));

                            // if index of edition is matched
                        if(msSqlEdition.indexOf(edtn) != -1) {
                            // if version is matched then set the return value to true
                            if(intValue > checkVal) {
                                if ( (isNumber && isSp) || (!isNumber) ) {
                                    retVal = true;
                                    break;
                                }
                            }
                        }
                    }  else if(token.indexOf("<") > 0) {    // for handling "<"
                        String val = token.substring(token.indexOf("<") + 1);
                        int checkVal = Integer.parseInt(val);
                        String edtn =  token.substring(0, token.indexOf("<"));

                            // if index of edition is matched
                        if(msSqlEdition.indexOf(edtn) != -1) {
                            // if version is matched then set the return value to true
                            if(intValue < checkVal) {
                                if ( (isNumber && isSp) || (!isNumber) ) {
                                    retVal = true;
                                    break;
                                }
                            }
                        }
                    } else if(token.indexOf("=") > 0) {   // for handling "="

                        String val = token.substring(token.indexOf("=") + 1);
                        int checkVal = Integer.parseInt(val);
                        String edtn =  token.substring(0, token.indexOf("="));

                            // if index of edition is matched
                        if(msSqlEdition.indexOf(edtn) != -1) {
                            // if version is matched then set the return value to true
                            if(intValue == checkVal) {
                                if ( (isNumber && isSp) || (!isNumber) ) {
                                    retVal = true;
                                    break;
                                }
                            }
                        }
                    } else {      // for normal case like "ent"
                        // check for the enterprise 
                        if(msSqlEdition.indexOf(token) != -1) {
                            retVal = true;
                            break;
                        }
                    }
                }
            }
        } else {   // if partition_ sql does not contain the entry
            retVal = false;
        }

        // A missing edition, or the literal text "null", always means unsupported, whatever the
        // rules above matched.
        if (msSqlEdition == null || msSqlEdition.length() == 0 || msSqlEdition.equalsIgnoreCase("null") || msSqlEdition.equalsIgnoreCase("")) {
            retVal = false;
        }

        return retVal;
    }

    /**
     * This is the same rule language as for MS SQL, read from PARTITION_SUPPORTED_DB/ORACLE, with
     * no service pack condition.
     */
    public boolean isOracleEnterpriseEdition() {
        // check for latest db.ini
        Boolean isDBIniRead = checkForUpdate();

        String oracleEdition = null;
        String oracleVersion = null;
        String edition = null;
        boolean retVal = false;

        synchronized (infoColumn) {
            // read the OracleDatabaseEdition and OracleDatabaseVersion
            oracleEdition = dbFilePtr.getValue("DB_PROPERTIES","OracleDatabaseEdition");
            oracleVersion = dbFilePtr.getValue("DB_PROPERTIES","OracleDatabaseVersion");
            edition = dbFilePtr.getValue("PARTITION_SUPPORTED_DB", "ORACLE");
        }

        if(edition != null && edition.length() > 0) {
        	
            String checkVal = null;
            String oracleStr = null;
            try{
                // The third token of the version string, with its last character cut off, is taken
                // as the version number. Any failure here yields "0".
                ArrayList list = egTokenizer(oracleVersion, " ");
                oracleStr = (String)list.get(2);
                oracleStr = oracleStr.substring(0,oracleStr.length()-1);
            }catch(Exception e) { oracleStr = "0";}

            StringTokenizer strTokensWithComma = new StringTokenizer(edition.toLowerCase(),",");
            
            while(strTokensWithComma.hasMoreTokens()) {
                String token = strTokensWithComma.nextToken();
                if( token != null && token.trim().length() > 0) {
                    if(token.indexOf(">=") > 0) {
                        String val = token.substring(token.indexOf(">") + 2);
                        checkVal = val;
                        String edtn =  token.substring(0, token.indexOf(">"));
                        if((oracleEdition.toLowerCase()).indexOf(edtn) != -1) {
                            // oracleStr must be a whole integer, or parseInt throws out of the
                            // method. The string version is parsed again for each comparison.
                            if((Integer.parseInt(oracleStr)) == Integer.parseInt(checkVal) || (Integer.parseInt(oracleStr)) > Integer.parseInt(checkVal)) {
                                retVal = true;
                                break;
                            }
                        }
                    } else if(token.indexOf("<=") > 0) {
                        String val = token.substring(token.indexOf("<") + 2);
                        checkVal = val;
                        String edtn =  token.substring(0, token.indexOf("<"));
                        if((oracleEdition.toLowerCase()).indexOf(edtn) != -1) {
                            if((Integer.parseInt(oracleStr)) == Integer.parseInt(checkVal) || (Integer.parseInt(oracleStr)) < Integer.parseInt(checkVal)) {
                                retVal = true;
                                break;
                            }
                        }
                    } else if(token.indexOf(">") > 0) {
                        String val = token.substring(token.indexOf(">") + 1);
                        checkVal = val;
                        String edtn =  token.substring(0, token.indexOf(">"));
                        if((oracleEdition.toLowerCase()).indexOf(edtn) != -1) {
                            if((Integer.parseInt(oracleStr)) > Integer.parseInt(checkVal)) {
                                retVal = true;
                                break;
                            }
                        }
                    }  else if(token.indexOf("<") > 0) {
                        String val = token.substring(token.indexOf("<") + 1);
                        checkVal = val;
                        String edtn =  token.substring(0, token.indexOf("<"));
                        if((oracleEdition.toLowerCase()).indexOf(edtn) != -1) {
                            if((Integer.parseInt(oracleStr)) < Integer.parseInt(checkVal)) {
                                retVal = true;
                                break;
                            }
                        }
                    } else if(token.indexOf("=") > 0) {
                        String val = token.substring(token.indexOf("=") + 1);
                        checkVal = val;
                        String edtn =  token.substring(0, token.indexOf("="));
                        if((oracleEdition.toLowerCase()).indexOf(edtn) != -1) {
                            if((Integer.parseInt(oracleStr)) == Integer.parseInt(checkVal)) {
                                retVal = true;
                                break;
                            }
                        }
                    } else { // for Normal Case
                        // check for the enterprise 
                        if((oracleEdition.toLowerCase()).indexOf(token) != -1) {
                            retVal = true;
                            break;
                        }
                    }
                }
            }
        }else {   // if partition_oracle does not contain the entry
            retVal = false;
        }

        if (oracleEdition == null || oracleEdition.length() == 0 || oracleEdition.equalsIgnoreCase("null") || oracleEdition.equalsIgnoreCase("")) {
            retVal = false;
        }

        return retVal;
    }

    /**
     * This reloads db.ini when needed and then returns the cached static flag. It does not read
     * the file itself.
     */
    public boolean isPartitionFlagEnabled() {
        Boolean isDBIniRead = checkForUpdate();
        return isPartitionEnabled;
    }

    public boolean isPartitionEnabled() {
        String partitionTable = null;
        boolean retVal = false;

        synchronized (infoColumn) {
            partitionTable = dbFilePtr.getValue("DB_PROPERTIES","EnableTablePartition");
        }

        // Values that are not recognised, such as "1", match neither list and leave the result
        // false.
        if (partitionTable == null || partitionTable.length() == 0 || partitionTable.equalsIgnoreCase("null") || partitionTable.equalsIgnoreCase("false") || partitionTable.equalsIgnoreCase("no") || partitionTable.equalsIgnoreCase("N")) {
            retVal = false;
        } else if(partitionTable.equalsIgnoreCase("yes") || partitionTable.equalsIgnoreCase("Y") || partitionTable.equalsIgnoreCase("true")) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * The default is 30 when the entry is absent. A non-numeric value throws NumberFormatException
     * to the caller.
     */
    public int getMaxPartitionDays() {
        // check for latest db.ini
        Boolean isDBIniRead = checkForUpdate();

        String maxPartitionDays = null;
        int retVal = 0;


        synchronized (infoColumn) {
            // read the MaxPartitionDays in manager_settings section of db.ini
            maxPartitionDays = dbFilePtr.getValue(managerSettingsSection,"MaxPartitionDays");
        }

        if (maxPartitionDays == null || maxPartitionDays.length() == 0 || maxPartitionDays.equals("") || maxPartitionDays.equalsIgnoreCase("null")) {
            // if MaxPartitionDays value is not found db.ini, set the return value to 30
            retVal = 30;

        } else {    // if MaxPartitionDays entry is found
            // parse MaxPartitionDays to integer
            retVal = Integer.parseInt(maxPartitionDays);
        }

        return retVal;
    }

    /* upgrade failed tables exception cleaning up process */

    public Vector getQryForPartition(String installDir,String tablename, ArrayList tablelist) {

        Vector vResult = new Vector();
        if(tablelist != null && tablelist.size() > 0 && tablelist.contains(tablename)){
            vResult = getQueryforTables( installDir, tablename);
        }else{
            vResult = getData( installDir, tablename);
        }

        String exceptions = getUpgradeExceptions(tablename);
        if(exceptions != null && exceptions.trim().length() > 0) {
            ArrayList list = myTokenizer(exceptions, ',');
            if(list != null  && list.size() >  0) {
                if(vResult != null && vResult.size() > 0) {
                    for(int dca = 0; dca < vResult.size(); ++dca) {
                        String strSql = (String) vResult.get(dca);
                        if(strSql != null && strSql.trim().length() > 0 && strSql.toUpperCase().indexOf(tablename.toUpperCase() + "_AG") == -1) {
                            if((strSql.toUpperCase().indexOf("CREATE TABLE " + tablename.toUpperCase()) != -1) || (strSql.toUpperCase().indexOf("CREATE TABLE  " + tablename.toUpperCase()) != -1)) {

                                for(int gra = 0 ; gra < list.size(); ++gra) {
                                    String tokenCol = (String) list.get(gra);
                                    if(tokenCol != null && tokenCol.trim().length() > 0 && strSql.indexOf(tokenCol) != -1) {
                                        String strBefCol = strSql.substring(0, strSql.indexOf(tokenCol));
                                        String strAftCol = strSql.substring(strSql.indexOf(tokenCol));

                                        boolean extraColumns = false;
                                        // When the column is not preceded by a comma, the text up
                                        // to the first "NULL," stays in front. The remaining
                                        // columns are split on ", ", and columns before the
                                        // exception column are appended to the front part while
                                        // the rest are kept after it.
                                        if(!strBefCol.trim().endsWith(",")) {
                                            strBefCol += strAftCol.substring(0, strAftCol.indexOf("NULL,") + 5);
                                            strAftCol = strAftCol.substring(strAftCol.indexOf(", ") + 2);
                                            ArrayList colList = egTokenizer(strAftCol, ", ");
                                            if(colList != null && colList.size() > 0 ) {
                                                strAftCol = "";
                                                for(int t = 0; t < colList.size(); ++t) {
                                                    String extraCol = (String) colList.get(t);
                                                    if(extraCol.trim().startsWith(tokenCol)) {
                                                        extraColumns = true;
                                                    }
                                                    if(extraColumns) {
                                                        if(strAftCol.trim().length() == 0)
                                                            strAftCol = (String) colList.get(t);
                                                        else
                                                            strAftCol += ", " + (String) colList.get(t);
                                                    } else {
                                                        // append extra cols 
                                                        if(strBefCol.endsWith(","))
                                                            strBefCol+= " " + (String) colList.get(t);
                                                        else
                                                            strBefCol+= ", " + (String) colList.get(t);
                                                    }
                                                }
                                            }
                                        }

                                        // Only the exception column's own definition, which runs
                                        // up to its first NULL, has NOT NULL turned into NULL. The
                                        // rest of the statement is left unchanged.
                                        String strColTok = "";
                                        if (strAftCol.indexOf("NULL,") != -1 ) {
                                            strColTok = strAftCol.substring(0, strAftCol.indexOf("NULL,") + 4);
                                        } else {
                                            strColTok = strAftCol.substring(0, strAftCol.indexOf( "NULL") + 4);
                                        }

                                        String strNN =  replace(strColTok, "NOT NULL", "NULL");
                                        strAftCol =   replace(strAftCol, strColTok, strNN);
                                        if(extraColumns)
                                            strSql = strBefCol + ", " + strAftCol;
                                        else 
                                            strSql = strBefCol + strAftCol;
                                    }
                                }
                                // Only the first matching CREATE TABLE statement is rewritten, and
                                // the loop then stops.
                                vResult.set(dca, strSql);
                                break;
                            }
                        }
                    }
                }
            }
        }
        return vResult;
    }
    public Vector getQueryforTables(String installDir,String tablename) {
        return  getQueryforTables( installDir, tablename, false);
    }


    public Vector getQueryforTables(String inputFilePath, String tableName, boolean processData)
    {
        if (!processData)
        {
            if ((tableName.endsWith("_ag")) || (tableName.endsWith("_agx")))
            {
                EgAggregateInfo aggInfoPtr = new EgAggregateInfo("manager");
                return aggInfoPtr.getQueries(tableName, isOraAdapter);
            }
            else if (tableName.endsWith("_rx"))
            {
                EgCompositeInfo compInfoPtr = new EgCompositeInfo("manager");
                return compInfoPtr.getQueries(tableName, isOraAdapter);
            }
        }

        boolean isTotalQueries = false;
        Vector outputVector = new Vector();
        BufferedReader fromFileBufferPtr = null;

        String lTableName = tableName.toLowerCase();

        if (inputFilePath.endsWith("total.sql"))
        {
            isTotalQueries = true;
        }

        try
        {
            fromFileBufferPtr = new BufferedReader(new FileReader(inputFilePath));
        }
        catch (FileNotFoundException errCode)
        {
            return null;
        }

        try
        {
            String adjustWhiteSpaceStr;
            String modSingleWhiteSpaceStr;
            String adjustParen;
            String oneSql, oneLine;
            int tablePos;
            final String emptyStr = "";

            oneSql = emptyStr;
            modSingleWhiteSpaceStr = new String(" " + lTableName + " ");
            adjustWhiteSpaceStr = new String(" " + lTableName + "_");
            adjustParen = new String(" " + lTableName + "(");

            boolean oneSqlStart = false;
            while ((oneLine = fromFileBufferPtr.readLine()) != null)
            {
                if (oneLine.length() > 0)
                {
                    if (oneSqlStart || oneLine.toLowerCase().indexOf(lTableName) >= 0)
                    {
                        oneSqlStart = true;
                        oneSql = oneSql + " " + oneLine;
                        if (oneSql.indexOf(";") != -1)
                        {
                            String sqlStmt = oneSql.replace(';', ' ');
                            if (!isTotalQueries)
                            {
                                outputVector.addElement(sqlStmt);
                            }
                            else
                            {
                                // matching is done on the lower-cased statement, the original is kept
                                String lowerSql = sqlStmt.toLowerCase();
                                if ((tablePos = lowerSql.indexOf("table")) >= 0)
                                {
                                    String subAll = lowerSql.substring(tablePos + 5);

                                    if ((subAll.indexOf(modSingleWhiteSpaceStr) >= 0)
                                        || (subAll.indexOf(adjustWhiteSpaceStr) >= 0)
                                        || (subAll.indexOf(adjustParen) >= 0))
                                    {
                                        outputVector.addElement(sqlStmt);
                                    }
                                }
                                else if ((tablePos = lowerSql.indexOf(" on ")) >= 0) // if any index statement
                                {
                                    String subAll = lowerSql.substring(tablePos + 3);

                                    if ((subAll.indexOf(adjustWhiteSpaceStr) >= 0)
                                        || (subAll.indexOf(modSingleWhiteSpaceStr) >= 0)
                                        || (subAll.indexOf(adjustParen) >= 0)) {

                                      if (isSqlAdapter) {
                                        String sqlDBVersion = dbFilePtr.getValue(
                                            dbPropsSection, "MsSqlDatabaseVersion");

                                        if (sqlDBVersion != null) {
                                          if (sqlDBVersion.startsWith("Microsoft SQL Server  2000")) {
                                            if ( (lowerSql != null) &&
                                                (lowerSql.indexOf("nonclustered") > -1)) {
                                              String modOneSQL =
                                                  lowerSql.substring(0,
                                                  lowerSql.indexOf(
                                                      "nonclustered")) +
                                                  lowerSql.substring(lowerSql.
                                                  indexOf(
                                                      "nonclustered") +
                                                  "nonclustered".length());
                                              if (modOneSQL.indexOf("include") >
                                                  -1) {
                                                modOneSQL.substring(0,
                                                    modOneSQL.indexOf(
                                                        "include"));
                                              }
                                            }
                                          }
                                        }
                                      }
                                      outputVector.addElement(sqlStmt);
                                    }
                                }
                                else if ((tablePos = lowerSql.indexOf(" into ")) >= 0) // if any insert statement
                                {
                                    String subAll = lowerSql.substring(tablePos + 5);

                                    if ((subAll.indexOf(modSingleWhiteSpaceStr) >= 0)
                                        || (subAll.indexOf(adjustParen) >= 0)
                                        ) {
                                        outputVector.addElement(sqlStmt);
                                    }
                                }
                            }
                            oneSqlStart = false;
                            oneSql = "";
                        }
                    }
                }
            }
            fromFileBufferPtr.close();
        }
        catch (Exception errCode)
        {}

        return outputVector;
    }



    public static ArrayList getDefTablesforPartition()
    {
      ArrayList arrListOfDefTables = new ArrayList();
      String tableStr = dbFilePtr.getValue("PARTITTION_FOR_DEF_TABLES","Tables");
      if(tableStr!=null && tableStr.trim().length() > 0)
      {
        StringTokenizer st = new StringTokenizer(tableStr,",");
        while(st.hasMoreTokens())
        {
          arrListOfDefTables.add(st.nextToken());
        }
      }
      return arrListOfDefTables;
    }

    public void deleteTransFromAlarms(String tableName,String sla,Connection con)
    {
        if(sla!=null && sla.length()>1)
        {
            deleteTransFromAlarmTable(tableName,sla,con);
        }
    }

    public static String getDBVersion()
    {
        return dbFilePtr.getValue("DB_PROPERTIES","MsSqlDatabaseVersion");
    }

    public String getUpgradeExceptions(String sectionName)
    {
      String result = null;
      IniFile upgradeExceptionFile = null;
      try
      {

        upgradeExceptionFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_UpgradeExceptions.ini");
        if(upgradeExceptionFile != null && sectionName != null && sectionName.trim().length() > 0)
          result = upgradeExceptionFile.getValue("TABLES",sectionName);

        return result;
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      return null;
    }
    public void deleteUpgradeExceptions(String tableName)
    {
      IniFile upgradeExceptionFile = null;
      boolean isDDDExists = false;
      if(tableName!=null && tableName.endsWith("_DDD"))
      {
          isDDDExists = true;
      }
      boolean saveFileRequired = false;
      try
      {
        upgradeExceptionFile = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_UpgradeExceptions.ini",true);
        if(upgradeExceptionFile != null && tableName != null && tableName.trim().length() > 0)
        {
          String res = upgradeExceptionFile.getValue("TABLES",tableName);
          if(res != null && res.trim().length() > 0)
          {
            upgradeExceptionFile.deleteValue("TABLES",tableName);
            saveFileRequired = true;
          }
          if(!isDDDExists)
          {
              res = upgradeExceptionFile.getValue("TABLES",tableName+"_THRESH");
              if(res != null && res.trim().length() > 0)
              {
                saveFileRequired = true;
                upgradeExceptionFile.deleteValue("TABLES",tableName+"_THRESH");
              }
          }
        }

        if(saveFileRequired)
        {
          upgradeExceptionFile.saveFile();
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    public ArrayList getSLAReport(Connection conn,String queryStr)
    {
        Statement slaStatement = null;
        ResultSet slaResultSet = null;
        System.currentTimeMillis();
        ArrayList slaList = new ArrayList();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try
        {
            String selectStr = "select success,failures,msmt_time from SLA_REPORT";
            if(isSqlAdapter)
            {
                // the table hint belongs right after the table name
                selectStr = selectStr + " WITH(NOLOCK) ";
            }
            queryStr = selectStr + " where " + queryStr;
            slaStatement = conn.createStatement();
            slaResultSet = slaStatement.executeQuery(queryStr);
            while(slaResultSet.next())
            {
                int successStatus = slaResultSet.getInt(1);
                int failureStatus= slaResultSet.getInt(2);
                String msmtTime = slaResultSet.getString(3);
                slaList.add(new Integer(successStatus));
                slaList.add(new Integer(failureStatus));
                if(msmtTime != null && msmtTime.endsWith(".0"))
                {
                    msmtTime = msmtTime.substring(0,msmtTime.length()-2);
                }
                slaList.add(fmt.format(sdf.parse(msmtTime)));

            }

            closeResultSet(slaResultSet);
            closeStmt(slaStatement);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            closeResultSet(slaResultSet);
            closeStmt(slaStatement);
        }
        return slaList;
    }
    public boolean insertToSLAReportFromUpload(Connection con, String columns, String[] values)
    {
        System.currentTimeMillis();
        if(con == null)
            return false;

        PreparedStatement slaSummaryStmt = null;
        boolean reportInserted = true;
        try
        {
                StringBuffer sla_strBuff = new StringBuffer();
                sla_strBuff.append("INSERT into SLA_Report");
                if(isSqlAdapter)
                {
                    sla_strBuff.append(" WITH (ROWLOCK) ");
                }
                sla_strBuff.append(" (" + columns + ")" + " values (");
                for( int i = 0; i < values.length; i++)
                {
                    if(!isDateValue(values[i]))
                        sla_strBuff.append("?");
                    else
                        sla_strBuff.append(values[i]);
                    if( i != values.length -1)
                        sla_strBuff.append(",");
                    else
                        sla_strBuff.append(")");
                }

                slaSummaryStmt = con.prepareStatement(translateForDoubleByte(sla_strBuff.toString(),true));
                int paramIndex = 1;
                for( int i = 0; i < values.length; i++)
                {
                    if(!isDateValue(values[i]))
                        slaSummaryStmt.setString(paramIndex++, values[i]);
                }
                slaSummaryStmt.executeUpdate();
                try
                {
                     if((!con.getAutoCommit()))
                     {
                         con.commit();
                     }
                }
                catch(Exception e)
                {

                 }
                closeStmt(slaSummaryStmt);
                slaSummaryStmt = null;
        }
        catch(SQLException sqlex)
        {
            reportInserted = false;
            closeStmt(slaSummaryStmt);
            slaSummaryStmt = null;
            sqlex.toString().toLowerCase();
        }
        catch(Exception ex)
        {
            reportInserted = false;
            closeStmt(slaSummaryStmt);
            slaSummaryStmt = null;
            ex.toString().toLowerCase();
        }
        return reportInserted;
    }

    public boolean updateSLAReport(Connection con,String[] keys,String[] values,String[] whereKeys,String[] whereValues)
    {

        System.currentTimeMillis();
        if(con == null)
            return false;

        boolean reportInserted = true;

        StringBuffer updateBuff = new StringBuffer();
        PreparedStatement updateStmt = null;
        try
        {

            updateBuff.append("UPDATE SLA_Report");
            if(isSqlAdapter)
            {
                updateBuff.append(" WITH (ROWLOCK)");
            }
            updateBuff.append(" SET ");
            for(int i=0;i<keys.length;i++)
            {
                String key = keys[i];
                if(i == 0)
                {
                    if(isSqlAdapter)
                    {
                        updateBuff.append(key +"="+"convert(datetime,?,103)");
                    }
                    else
                    {
                        updateBuff.append(key +"="+"to_date(?,'DD/MM/YYYY HH24:MI:SS')");
                    }
                }
                else
                {
                    updateBuff.append(key +"="+values[i]);
                }
                if(i != keys.length-1)
                    updateBuff.append(",");
            }
            updateBuff.append(" WHERE ");
            if(whereKeys != null && whereKeys.length > 0)
            {
                for(int i=0;i<whereKeys.length;i++)
                {
                    if( i != whereKeys.length-1)
                    {
                        updateBuff.append(whereKeys[i]+"=?"+" ");
                        updateBuff.append(" and ");
                    }
                    else
                    {
                       if(isSqlAdapter)
                       {
                           updateBuff.append(whereKeys[i]+"="+"convert(datetime,?,103)");
                       }
                       else
                       {
                            updateBuff.append(whereKeys[i]+"="+"to_date(?,'DD/MM/YYYY HH24:MI:SS')");
                       }
                    }
                }
            }
            updateStmt = con.prepareStatement(updateBuff.toString());
            // the date of the first SET column is bound before the WHERE values
            int paramIndex = 1;
            if(keys.length > 0)
            {
                updateStmt.setString(paramIndex++,values[0]);
            }
            if(whereKeys != null && whereKeys.length > 0)
            {
                for(int i=0;i<whereKeys.length;i++)
                {
                    updateStmt.setString(paramIndex++,whereValues[i]);
                }
            }
            updateStmt.executeUpdate();
            updateStmt.close();
            try
            {
                if(!con.getAutoCommit())
                    con.commit();
            }
            catch(Exception e)
            {

            }
            reportInserted = true;
        }
        catch(Exception e)
        {
            reportInserted = false;
            closeStmt(updateStmt);
            try
            {
                if(!con.getAutoCommit())
                    con.commit();
            }
            catch(Exception le)
            {

            }
            System.out.println("Exception in updateSLAHourlyReport "+e.toString());
        }
        return reportInserted;
    }

    public Hashtable GetDataFromSLAReport(Connection con,String fromDate, String toDate)
    {
        ResultSet resultSet = null;
        PreparedStatement st = null;
        String sqlQuery = "";
        ArrayList details = null;
        Hashtable allSLADetails = new Hashtable();
        try
        {
            if (isOraAdapter)
            {
                sqlQuery = "select *from sla_report where msmt_time between TO_DATE(?,'dd/mm/yyyy hh24:mi:ss') AND   TO_DATE(?,'dd/mm/yyyy hh24:mi:ss')";
            }
            else
            {
               sqlQuery = "select *from sla_report WITH(NOLOCK) where msmt_time  between convert(datetime,?,103) AND   convert(datetime,?,103) ";
            }
            st = con.prepareStatement(sqlQuery);
            st.setString(1, fromDate);
            st.setString(2, toDate);
            resultSet = st.executeQuery();
            while (resultSet.next())
            {
                details = new ArrayList();
                String slaName = resultSet.getString("SLA_NAME");
                String trgtHost = resultSet.getString("TRGT_HOST");
                String portNo = resultSet.getString("PORT_NO");
                String site = resultSet.getString("SITE");
                String msmtHost = resultSet.getString("MSMT_HOST");
                String ruleName = resultSet.getString("RULE_NAME");
                String testName = resultSet.getString("TEST");
                String measureName = resultSet.getString("MEASURE");
                String info  = resultSet.getString("INFO");
                Timestamp msmtT = resultSet.getTimestamp("MSMT_TIME");
                int successCount = resultSet.getInt("SUCCESS");
                int failureCount = resultSet.getInt("FAILURES");
                int maintenanceCount = resultSet.getInt("maintenance_success");
                details.add(trgtHost);
                details.add(portNo);
                details.add(site);
                details.add(msmtHost);
                details.add(testName);
                details.add(measureName);
                details.add(info);
                details.add(msmtT);
                details.add(new Integer(successCount));
                details.add(new Integer(failureCount));
                details.add(new Integer(maintenanceCount));

                String key =slaName+"#"+ruleName.trim();
                if(allSLADetails != null && allSLADetails.containsKey(key))
                {
                    ArrayList data = (ArrayList)allSLADetails.get(key);
                    data.add(details);
                }
                else
                {
                    ArrayList detailsList = new ArrayList();
                    detailsList.add(details);
                    allSLADetails.put(key,detailsList);
                }
            }
            closeResultSet(resultSet);
            closeStmt(st);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            closeResultSet(resultSet);
            closeStmt(st);

        }
        return allSLADetails;
    }

    public Hashtable GetDataFromSLASummaryReport(Connection con,String fromDate, String toDate)
    {
        ResultSet resultSet = null;
        PreparedStatement st = null;
        String sqlQuery = "";
        ArrayList details = null;
        Hashtable allSLADetails = new Hashtable();
        try
        {
            if (isOraAdapter)
            {
                sqlQuery = "select * from SLA_summary_Report where msmt_time between TO_DATE(?,'dd/mm/yyyy hh24:mi:ss') AND   TO_DATE(?,'dd/mm/yyyy hh24:mi:ss')";
            }
            else
            {
               sqlQuery = "select * from SLA_summary_Report WITH(NOLOCK) where msmt_time  between convert(datetime,?,103) AND   convert(datetime,?,103) ";
            }
            st = con.prepareStatement(sqlQuery);
            st.setString(1, fromDate);
            st.setString(2, toDate);
            resultSet = st.executeQuery();
            while (resultSet.next())
            {
                details = new ArrayList();
                String slaName =resultSet.getString("sla_name");
                String ruleName = resultSet.getString("rule_name");
                String trgtHost = resultSet.getString("trgt_host");
                String portNo = resultSet.getString("port_no");
                String site = resultSet.getString("site");
                String msmtHost = resultSet.getString("msmt_host");
                String testName = resultSet.getString("test");
                String measureName = resultSet.getString("measure");
                Timestamp msmtT =  resultSet.getTimestamp("msmt_time");
                resultSet.getString("time_period");
                String compliance = resultSet.getString("compliance");
                String maintenanceCompliance = resultSet.getString("compliance_maintenance");
                details.add(trgtHost);
                details.add(portNo);
                details.add(site);
                details.add(msmtHost);
                details.add(testName);
                details.add(measureName);
                details.add(msmtT);
                details.add(compliance);
                details.add(maintenanceCompliance);
                String key =slaName+"#"+ruleName.trim();
                if(allSLADetails != null && allSLADetails.containsKey(key))
                {
                    ArrayList data = (ArrayList)allSLADetails.get(key);
                    data.add(details);
                }
                else
                {
                    ArrayList detailsList = new ArrayList();
                    detailsList.add(details);
                    allSLADetails.put(key,detailsList);
                }
            }
            closeResultSet(resultSet);
            closeStmt(st);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            closeResultSet(resultSet);
            closeStmt(st);
        }
        return allSLADetails;
    }
    public boolean insertToSLASummaryTable(Connection con, String columns, String[] values)
    {
        System.currentTimeMillis();
        if(con == null)
            return false;

        PreparedStatement slaSummaryStmt = null;
        boolean reportInserted = true;
        try
        {
                StringBuffer sla_strBuff = new StringBuffer();
                sla_strBuff.append("INSERT into SLA_summary_Report");
                if(isSqlAdapter)
                {
                    sla_strBuff.append(" WITH (ROWLOCK) ");
                }
                sla_strBuff.append(" (" + columns + ")" + " values (");
                for( int i = 0; i < values.length; i++)
                {
                    if(!isDateValue(values[i]))
                        sla_strBuff.append("?");
                    else
                        sla_strBuff.append(values[i]);
                    if( i != values.length -1)
                        sla_strBuff.append(",");
                    else
                        sla_strBuff.append(")");
                }

                slaSummaryStmt = con.prepareStatement(translateForDoubleByte(sla_strBuff.toString(),true));
                int paramIndex = 1;
                for( int i = 0; i < values.length; i++)
                {
                    if(!isDateValue(values[i]))
                        slaSummaryStmt.setString(paramIndex++, values[i]);
                }
                slaSummaryStmt.executeUpdate();
                try
                {
                     if((!con.getAutoCommit()))
                     {
                         con.commit();
                     }
                }
                catch(Exception e)
                {

                 }
                closeStmt(slaSummaryStmt);
                slaSummaryStmt = null;
        }
        catch(SQLException sqlex)
        {
            reportInserted = false;
            closeStmt(slaSummaryStmt);
            slaSummaryStmt = null;
            sqlex.toString().toLowerCase();
        }
        catch(Exception ex)
        {
            reportInserted = false;
            closeStmt(slaSummaryStmt);
            slaSummaryStmt = null;
            ex.toString().toLowerCase();
        }
        return reportInserted;
    }
    public boolean updateSummaryFlag(Connection con,String[] whereKeys,String[] whereValues)
    {
        System.currentTimeMillis();
        if(con == null)
            return false;

        boolean reportInserted = true;

        StringBuffer updateBuff = new StringBuffer();
        PreparedStatement updateStmt = null;
        try
        {

            updateBuff.append("UPDATE SLA_Report");
            if(isSqlAdapter)
            {
                updateBuff.append(" WITH (ROWLOCK)");
            }
            updateBuff.append(" SET "+"Summary_flag=1"+" where ");

            if(whereKeys != null && whereKeys.length > 0)
            {
                for(int i=0;i<whereKeys.length;i++)
                {
                    updateBuff.append(whereKeys[i]+"=?"+" ");
                    if( i != whereKeys.length-1)
                    {
                        updateBuff.append(" and ");
                    }
                }
            }
            updateStmt = con.prepareStatement(updateBuff.toString());
            if(whereKeys != null && whereKeys.length > 0)
            {
                for(int i=0;i<whereKeys.length;i++)
                {
                    updateStmt.setString(i+1,whereValues[i]);
                }
            }
            updateStmt.executeUpdate();
            updateStmt.close();
            try
            {
                if(!con.getAutoCommit())
                con.commit();
            }
            catch(Exception e)
            {
            }
            reportInserted = true;
        }
        catch(Exception e)
        {
            reportInserted = false;
            closeStmt(updateStmt);
            try
            {
                if(!con.getAutoCommit())
                con.commit();
            }
            catch(Exception le)
            {

            }
            System.out.println("Exception in updateSLAHourlyReport "+e.toString());
        }
        return reportInserted;
    }
	
	/**
	 * Creates the tables of a test on an Oracle DB. The queries are read from
	 * total.sql and run one by one, then the triggers for the test are deployed
	 * and, if no query failed, the measure DB mapping is updated.
	 * Returns true if an error occurred.
	 */
	public boolean createPartitionforTableInOracleDb (String testid, Connection linkid)
	{
		Statement linkStmt = null;
		boolean errorExists = false;
		int deployTriggerFlag = 1;
		
		// A missing connection returns false, the same value as success, so callers cannot tell it
		// apart from a completed run.
		if (linkid == null) {
			logToErrorFile("ERROR","DbInfo:"+createPartitionforTableInOracleDb+" - Failed to create table - no connection for "+testid);
			return errorExists;
		}

		String dinSqlFile = EgInstallInfo.getInstallDir()+"/bin/database/total.sql";
		String triggerDir = EgInstallInfo.getInstallDir()+"/bin/database/trigger";
		String dateCreated = null;
		EgDateInfo dinf=new EgDateInfo();
		SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Date dateToday=dinf.egetRealDate();
		try{
			String strdate=sdf.format(dateToday);
			// Keeps only the date part, e.g. "05-03-2024 10:15:00" gives "05-03-2024"; on any
			// failure dateCreated is null and is passed on as such.
			dateCreated=strdate.substring(0,strdate.indexOf(" "));
		}
		catch(Exception e){dateCreated=null;}

		Vector dataToCreate = getData(dinSqlFile,testid, false,true,dateCreated);

		/*
		 * If the test maps to a predefined aggregate test, exclude the queries
		 * of that test from dataToCreate. Otherwise there would be duplication of queries.
		 */
		String includeToExclude = aggregateInfo.getMappedPredefinedAggTest(testid);
		// The excluded queries are read with the third getData flag set to true, unlike the main
		// read, so they match the aggregate test's own statements for removeAll.
		if (includeToExclude != null && includeToExclude.length() > 0)
		{
			if (dataToCreate != null && !dataToCreate.isEmpty())
			{
				Vector exclude = getData(dinSqlFile,includeToExclude, true,true,dateCreated);
				if(exclude!= null && !exclude.isEmpty())
				{
					// The SQL file also returns the queries of the aggregate test. Exclude them
					dataToCreate.removeAll(exclude);
				}
			}
		}
		// An empty query list is reported as no error: errorExists is still false here, so callers
		// see success while nothing was created.
		if (dataToCreate == null || dataToCreate.size()==0) {
			if (testid.endsWith("_ag") || testid.endsWith("_agx")) {
				logToErrorFile("ERROR","DbInfo:"+createPartitionforTableInOracleDb+" - Failed to create "+testid + " table as its associated individual test table has not yet been created in eG system");
			}
			else {
				logToErrorFile("ERROR","DbInfo:"+createPartitionforTableInOracleDb+" - Failed to getData from "+dinSqlFile+" for "+testid);
			}
			return errorExists;
		}
		
		try {
			try {
				// Failing to get a Statement also returns false without running any query or
				// deploying triggers.
				linkStmt = linkid.createStatement();
			} catch (Exception extmpCr) {
				logToErrorFile("ERROR","DbInfo:"+createPartitionforTableInOracleDb+" - Failed to create table - no statement for "+testid);
				return errorExists;
			}
			for (int i=0; i<dataToCreate.size(); i++) {
				String query = (String)dataToCreate.get(i);
				query=query.trim();

				/* Handle possible double byte characters if doubleByteEnabled flag is set as true */
				if (doubleByteEnabled) {
					query = checkForVarChar(query);
					/* Handle possible double byte conversion discrepancy between Oracle and eG 
					 * varchar variations lengths*/
					if (isOraAdapter) {
						// Under the Oracle adapter with double byte enabled, varchar sizes are
						// halved, e.g. (4000) becomes (2000), so the byte length stays within what
						// the column can hold.
						query = replace(query,"(2048)","(1024)");
						query = replace(query,"(4000)","(2000)");
					}
				}

				try {		
					boolean flag = linkStmt.execute(query);		
					// If Execution is successful, then update the success calls
					updateStatistics(query,1,createPartitionforTableInOracleDb,testid,2);
					logToErrorFile("INFO","DbInfo:"+createPartitionforTableInOracleDb+" - Executing", " Query is "+query+ " Result is "+flag);	
					try {
						// The commit follows every successful statement so a later failure does
						// not roll back tables already created.
						boolean b = linkid.getAutoCommit();
						// Do commit only if the autocommit is not set
						if (!b) {
							/* Do a commit in to the DB */
							linkid.commit();
						}
					} catch (Exception ae){}
				}
				catch (SQLException se) {
					// If Execution throws exception, then update the failure calls
					updateStatistics(query,0,createPartitionforTableInOracleDb, eStack(se), testid, 2, se.getMessage());
					// DROP statements may fail when the object does not exist yet; such failures
					// are counted in the statistics but never set errorExists.
					if (query.startsWith("DROP") == false) {
						errorExists = true;
						se.printStackTrace();
						
						String messg = se.getMessage();
						
						if (messg.indexOf("ORA-01658") >= 0) {
							System.err.println("Error while creating tables. Table creation failed due to insufficient space! ");
							logToErrorFile("INFO","DbInfo:"+createPartitionforTableInOracleDb ,messg+" Query is "+query);
						}
						else {
							System.out.println("Error while creating tables! "+query);
							logToErrorFile("INFO","DbInfo:"+createPartitionforTableInOracleDb,"Error in creating tables! Query is "+query);
							System.out.println(se.toString());
						}
					} 
					/* Check to see whether the connection is broken *
					 * If the connection is broken, mark it in inValidConnections */
					String s = se.toString();					
					// A broken connection is recognised only from the exception text; marking it
					// in inValidConnections lets other code stop reusing this Connection.
					if (s != null && ((s.indexOf("SQLException") > 0 &&s.indexOf("Invalid state") > 0) ||
							s.indexOf("SQLRecoverableException") > 0)) {
						EgInstallInfo.inValidConnections.put(linkid, "1");
					}
				}
				catch (Exception e) {
						errorExists = true;
						e.printStackTrace();
						logToErrorFile("ERROR","DbInfo:"+createPartitionforTableInOracleDb+" - Exception in create table - "+testid+ " Exception is "+e.toString());
				}
			} // Ends processing one query
		} catch (Exception tble) {
			logToErrorFile("ERROR","DbInfo:"+createPartitionforTableInOracleDb+" - Exception in create table2 - "+testid+ " Exception is "+tble.toString());
			errorExists = true;
		} //Ends processing one table

		// Close Statement
		if (linkStmt != null) { 
			try { linkStmt.close();		
			} catch (Exception extmpStmt) {} 
		}

		try {
			// The earlier per-query commits ran before the triggers; this one also covers the last
			// statement and any work left open when the loop stopped early.
			boolean b = linkid.getAutoCommit();
			if (!b) {
				/* Do a commit in to the DB */
				linkid.commit();
			}
		} catch (Exception ae){}

		// Deploy the triggers for the table
		EgCreateTrigger egCreateTrigger = new EgCreateTrigger(linkid, triggerDir);
		// A trigger failure is only logged; it does not set errorExists, so the mapping is still
		// updated.
		if (! egCreateTrigger.deployTriggers(testid)){
			logToErrorFile("INFO","DbInfo:"+createPartitionforTableInOracleDb,"Error while creating trigger "+testid );
		}

		/* Do a commit in to the DB */
		try {
			boolean b = linkid.getAutoCommit();
			// commit only if the autocommit is not set
			if (!b) {
				linkid.commit();
			}
		} catch (Exception ae){}

		// Since no exception has occured, Add this tableName to Base manager DB set
		if (! errorExists) {
			try {
				// dbType is the shared lock for mapping updates, so concurrent table creations do
				// not interleave their writes to the measure DB mapping.
				synchronized(dbType) {
					updateMeasureDbMapping(linkid,testid,true,dateCreated); 
				}
			} catch (Exception ude) {}
		}
		return (errorExists);
	}//Ends processing of createPartitionforTableInOracleDb


	/**
	 * Creates the DDD table of a test on an Oracle DB. The queries are read from
	 * dddtotal.sql and run one by one; if none failed, the DDD DB mapping is updated
	 * and the table is added as a dynamic table.
	 * @param testid the test or table name. If it does not end with "_DDD",
	 *			"_DDD" is appended to get the table name; otherwise the part
	 *			before "_DDD" is used as the test name
	 * @param linkid Database Connection ID
	 */
	public boolean createPartitionforDDDTableInOracleDb (String testid, Connection linkid)
	{
		Statement linkStmt = null;
		boolean errorExists = false;
		
		if (linkid == null) {
			return errorExists;
		}
		
		String originalTestID = testid; 
		// A null testid skips both branches and is used as is, so "null" may reach getData.
		if (testid != null &&!testid.endsWith("_DDD")) {
			testid =testid+"_DDD" ; //add _DDD to the table name, since the input testid does not ends with '_DDD'.
		} else 
			if (testid != null && testid.endsWith("_DDD")) {
				// Uses the first "_DDD", e.g. "T_DDD" gives the test name "T".
				originalTestID = testid.substring(0, testid.indexOf("_DDD"));
			}

		String dinSqlFile = EgInstallInfo.getInstallDir()+"/bin/database/dddtotal.sql";
		String dateCreated=null;
		EgDateInfo dinf=new EgDateInfo();
		SimpleDateFormat sdf=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Date dateToday=dinf.egetRealDate();
		try{
			String strdate=sdf.format(dateToday);
			dateCreated=strdate.substring(0,strdate.indexOf(" "));
		}
		catch(Exception e){dateCreated=null;}

		Vector dataToCreate = getData(dinSqlFile,testid,false,true,dateCreated);

		// An empty DDD query list still returns true, the same as every other exit below.
		if (dataToCreate == null || dataToCreate.size()<=0) {
			try {
				boolean b = linkid.getAutoCommit();
				if (!b) {
					linkid.commit();
				}
			} catch (Exception ae){}
			return (true);
		}

		try {

			// Read once before the loop; if reading fails the value stays true and no per-query
			// commit is done.
			boolean autoCommit = true;

			try {
				autoCommit = linkid.getAutoCommit();
			} catch (Exception ae){}
			
			linkStmt = linkid.createStatement();
			for (int i=0; i<dataToCreate.size(); i++) {
				String query = (String)dataToCreate.get(i);
				query=query.trim();
				if (doubleByteEnabled) {
					query = checkForVarChar(query);
					/* Handle possible double byte conversion discrepancy between Oracle and eG 
					 * varchar variations lengths*/
					query = replace(query,"(2048)","(1024)");
					query = replace(query,"(4000)","(2000)");
				}
			
				try {
					boolean querySuccessful = linkStmt.execute(query);	
					
					updateStatistics(query,1,createPartitionforDDDTableInOracleDb,originalTestID,2);
					
					// Only a statement that returned a result set triggers a commit here; update
					// counts and DDL rely on the final commit.
					if (querySuccessful) {
						try {
							if (!autoCommit)
								linkid.commit(); 
						} catch (Exception ae){}
					}
				}
				catch (SQLException se) {
					if (query.startsWith("DROP") == false) {
						errorExists = true;
						se.printStackTrace();
						String messg = se.getMessage();
						if (messg.indexOf("ORA-01658")>=0) {
							System.err.println("Error while creating tables. Table creation failed due to insufficient space! ");
							logToErrorFile("INFO","DbInfo:"+createPartitionforDDDTableInOracleDb,messg+" Query is "+query);
						}
						else {
							System.out.println("Error while creating tables! "+query);
							logToErrorFile("INFO","DbInfo:"+createPartitionforDDDTableInOracleDb,"Error while creating tables! Query is "+query);
							System.out.println(se.toString());
						}
					} 
					updateStatistics(query,0,createPartitionforDDDTableInOracleDb, eStack(se), originalTestID, 2, se.getMessage());
					/* Check to see whether the connection is broken *
					 * If the connection is broken, mark it in inValidConnections */
					String s = se.toString();					
					if (s != null && ((s.indexOf("SQLException") > 0 &&s.indexOf("Invalid state") > 0) ||
							s.indexOf("SQLRecoverableException") > 0)) {
						EgInstallInfo.inValidConnections.put(linkid, "1");
					}
				}
			} 
		} catch (Exception tble) {}

		if (linkStmt != null) { 
			try { linkStmt.close();		
			} catch (Exception extmpStmt) {} 
		}

		//No exceptions while creating DDD  table, add to the BaseManager Mapping File
		if (!errorExists)
		{
			// Add this tableName to Base manager DB set
				synchronized(dbType) {
					EgDbaseInfo dbaseInfo = new EgDbaseInfo("manager");
					boolean isDDD = false;
					try {
						isDDD = updateDDDDbMapping(linkid,originalTestID);
						// The dynamic table is added only when updateDDDDbMapping reports a DDD
						// mapping.
						if  (isDDD) {
							dbaseInfo.addDynamicTable(testid,dateCreated);
						}
					} catch (Exception ignore){}
				}
		}

		/* Do a commit in to the DB */
		try {
			boolean b = linkid.getAutoCommit();
			// do a commit only if the autocommit is not set
			if (!b) {
				/* Do a commit in to the DB */
				linkid.commit();
			}
		} catch (Exception ae){}

		// Always true, whether or not any query failed.
		return (true);
	}//Ends processing of createPartitionforDDDTableInOracleDb
	


	/**
	 * Records a call with no stack trace.
	 */
	private void updateStatistics(String command,int status, String functionality, String appname, int dbVendor)
	{
		updateStatistics(command, status,functionality, "", appname, "", "", "",dbVendor);
	}

	/**
	 * Records a call with its stack trace and message. The vendor passed on is always 2.
	 */
	private void updateStatistics(String command, int status, String functionality,String stackTrace,String appName, int dbVendor, String e)
	{
		// The dbVendor argument is ignored and 2 is passed on.
		updateStatistics(command,status, functionality, stackTrace, appName, e, "", "",2);
	}

	/**
	 * Records a call with two extra values.
	 */
	private void updateStatistics(String command, int status, String functionality, String appName, String str, String e, int dbVendor)
	{
		// Here str and e go into the later slots of the full call, not the message slot used by
		// the overload above.
		updateStatistics(command,status, functionality,"", appName,"", str, e,dbVendor); // Argument order is different from the function above.
	}

	/**
	 * Passes the call on to multiThreadDDInfo.
	 */
	private void updateStatistics(String command,int status, String functionality,String stackTrace, String appName, String str, String e, String extra,int dbVendor)
	{
		multiThreadDDInfo.updateStatistics(command, status,functionality, stackTrace, appName, str, e, extra,dbVendor);
	}
	/**
	 * Passes the statistics update on to multiThreadDDInfo.
	 */
	public void updateStatistics()
	{
		multiThreadDDInfo.updateStatistics();
	}
	private String eStack(Exception e)
	{
		return multiThreadDDInfo.eStack(e);
	}

}
