package com.eg;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class EgDbInfo extends EgConfigInfo
{
	public static IniFile dbFilePtr = null;
	private static String dbFileName = null;
	public static boolean cache = true;
	private static File dbFile = null;
	public static long lastUpdatedTime = 0L;

	public static ConcurrentHashMap measureColumnMap = new ConcurrentHashMap();
	public static ConcurrentHashMap columnNamesForTest = new ConcurrentHashMap();
	public static ConcurrentHashMap testColumnMap = new ConcurrentHashMap();
	public static ConcurrentHashMap measColumns = new ConcurrentHashMap();

	public String entity;

	private static String configTablesSection = "CONFIG_TABLES";
	private static String measureDbSection = "MEASUREMENT_DB_MAPPING";
	private static String managerSettingsSection = "MANAGER_SETTINGS";

	// also used as the lock object for the shared settings
	public static String infoColumn = "INFO";
	public static String stateColumn = "STATE";

	private static String stateSuffix = null;
	private static EgThresholdInfo thresholdInfo = null;
	private static EgTablesInfo tablesInfo = null;
	private static String ubsuffix = "";
	private static String lbsuffix = "";
	private static String thresholdSuffix = "";

	private static String defaultDeletionIntervalsSection = "DELETION_INTERVALS_DEFAULT";
	private static ConcurrentHashMap dddFields = null;
	private static String specificDeletionIntervalsSection = "DELETION_INTERVALS_SPECIFIC";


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
			retVal = (String[])(String[])set.toArray(new String[set.size()]);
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
		return (String[])(String[])v.toArray(new String[v.size()]);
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
			String[] cachedColumns = (String[])(String[])testColumnMap.get(key);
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
		columnNames = (String[])(String[])allColumnNames.toArray(new String[allColumnNames.size()]);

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
			String[] value = (String[])(String[])columnNamesForTest.get(test);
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
		String[] columnNames = (String[])(String[])list.toArray(new String[list.size()]);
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
			String[] cachedColumns = (String[])(String[])measColumns.get(test);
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
		String[] keyArray = (String[])(String[])list.toArray(new String[list.size()]);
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
}
