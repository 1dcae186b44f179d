/*
 * Gives shared, lazily reloaded access to one INI-style configuration file whose path comes from
 * EgConfigInfo, plus helpers that turn its entries into display names, lists, counts and flags.
 * The parsed file and its size and modification-time snapshot are static, so every instance shares
 * them, and the first constructor call loads them. Most readers call checkForUpdate first, which
 * re-parses the file when its size or modification time differs from the snapshot. Every access to
 * the parsed file holds the lock on the static mapping-section string, so the instances serialize
 * on one monitor.
 */
package com.eg;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class EgConfigTestsInfo
{
	private static IniFile configTestsFilePtr = null;
	private static File configTestsFile = null;
	private static String strTestNameMappingSection = "TEST_NAME_MAPPING";
	/**
	 * Set only by the first constructor call and doubling as the loaded flag for the
	 * double-checked initialization, so server arguments passed to later constructions are
	 * ignored.
	 */
	private static String whoami = null;
	private static String configTestsFileName = null;
	/**
	 * Size and modification time recorded at the last load; checkForUpdate compares against both
	 * and reloads if either differs.
	 */
	private static long lastSize = 0;
	private static long lastModifiedTime;
	private static EgSpecsInfo specsInfo = new EgSpecsInfo("manager");
	private String refreshSec = "REFRESH";
	private String miscArgsSec = "MISC_ARGS";
	private String displayChangeSec = "DISPLAY_DATACHANGES";
	private String ServerDisplaySortSec = "DASHBOARD_COUNT_SORT";
	private String configComponentInformationListSection="CONFIGURATION_COMPONENT_INFORMATION_LIST";
	private String configComponentInformationSublistSection="CONFIGURATION_COMPONENT_INFORMATION_SUBLIST";
	private String configComponentInformationSublistDetailsSection="CONFIGURATION_COMPONENT_INFORMATION_SUBLIST_DETAILS";
	private String configComponentDataColumnCountSection="CONFIGURATION_DATA_COLUMN_COUNT";
	private String consolidatedViewSection = "CONSOLIDATED_VIEW";
	private String osSection = "OPERATING_SYSTEMS";

	public EgConfigTestsInfo(String server) 
	{
		// Tested again inside the lock so that two threads racing through the first construction
		// load the file only once.
		if (whoami == null) {
			synchronized (EgConfigTestsInfo.strTestNameMappingSection) 
			{
				if (whoami == null) 
				{
					configTestsFileName = new EgConfigInfo().getConfigTestsFile();

					configTestsFilePtr = null;
					configTestsFilePtr = new IniFile(configTestsFileName);
					configTestsFile = new File(configTestsFileName);
					// The snapshot is taken right after parsing, so the next checkForUpdate sees
					// no change unless the file is touched afterwards.
					lastModifiedTime = lastModified();
					lastSize = lastSize();

					whoami = server;
				}
			}
		}
	}

	public long lastModified() 
	{
		return IniFile.getLastModified(configTestsFileName);
	}

	public long lastSize() 
	{
		return IniFile.getLastSize(configTestsFileName);
	}

	/**
	 * Returns true only when a reload happened, and false when both size and modification time
	 * match the snapshot.
	 */
	public boolean checkForUpdate() 
	{
		// Reload the file only when its modification time or size has changed
		synchronized (EgConfigTestsInfo.strTestNameMappingSection) 
		{
			long newLastModified = lastModified();
			long newLastSize = lastSize();
			if (newLastModified == lastModifiedTime && lastSize == newLastSize)
				return false;
			lastModifiedTime = lastModified();
			lastSize = lastSize();
			configTestsFilePtr = null;
			configTestsFilePtr = new IniFile(configTestsFileName);
			return true;
		}

	}

	/**
	 * Calls checkForUpdate before reading so a changed file is re-parsed first; the other
	 * accessors here follow the same order, except saveFile.
	 */
	public String getValue(String section, String variable) 
	{
		checkForUpdate();

		String valueToReturn = null;
		synchronized(EgConfigTestsInfo.strTestNameMappingSection)
		{
			valueToReturn = configTestsFilePtr.getValue(section, variable);
		}

		return valueToReturn;
	}

	/**
	 * Refreshes first, then writes through the parsed file under the shared lock and returns what
	 * that call reports; saving is the separate saveFile call.
	 */
	public boolean setValue(String section, String variable, String value) 
	{
		checkForUpdate();
		boolean toReturn = false;
		synchronized(EgConfigTestsInfo.strTestNameMappingSection) 
		{
			toReturn = configTestsFilePtr.setValue(section, variable, value);
		}
		return toReturn;
	}

	/**
	 * Holds this instance's monitor as well as the shared lock; only the shared lock guards the
	 * static file across instances.
	 */
	public synchronized void deleteValue(String section, String variable) 
	{
		checkForUpdate();
		synchronized (EgConfigTestsInfo.strTestNameMappingSection) 
		{
			configTestsFilePtr.deleteValue(section, variable);
		}
	}

	public String[] getVariables(String sectionName) 
	{
		checkForUpdate();
		String variables[] = null;

		synchronized (EgConfigTestsInfo.strTestNameMappingSection) 
		{
			variables = configTestsFilePtr.getVariables(sectionName);
		}

		return variables;
	}

	/**
	 * Unlike the accessors, it does not call checkForUpdate before writing.
	 */
	public void saveFile() 
	{
		synchronized (EgConfigTestsInfo.strTestNameMappingSection) 
		{
			configTestsFilePtr.saveFile();
		}
	}

	/**
	 * A null or empty name gives null. Otherwise it returns the TEST_NAME_MAPPING entry, falling
	 * back to the name itself when the entry is missing or empty. For example, if DiskSpace has no
	 * entry, the result is DiskSpace.
	 */
	public String getDisplayNameForTest(String testName) 
	{
		checkForUpdate();
		if (testName == null) 
		{
			return null;
		}
		if (testName.length() == 0) 
		{
			return null;
		}

		String displayName = "";
		synchronized(EgConfigTestsInfo.strTestNameMappingSection)
		{
			displayName = configTestsFilePtr.getValue(
					EgConfigTestsInfo.strTestNameMappingSection, testName);
		}
		if (displayName == null || displayName.length() == 0) 
		{
			return testName;
		}
	
		return displayName;
	}

	/**
	 * Performs a reverse lookup over the tests EgSpecsInfo allows, returning the first test whose
	 * display name equals displayName exactly, or null if none does. Each step goes through
	 * getDisplayNameForTest, so the file may be checked once per test.
	 */
	public String getTestName(String displayName) 
	{
		String testName = null;
		ArrayList allowedTests = specsInfo.getAllowedConfigTests();
		int len = allowedTests.size();
		String testKey;
		String tmpDisplayName;
		for (int i = 0; i < len; i++) 
		{
			testKey = (String) allowedTests.get(i);
			tmpDisplayName = getDisplayNameForTest(testKey);
			if (tmpDisplayName != null && tmpDisplayName.equals(displayName) == true) 
			{
				testName = testKey;
				break;
			}
		}

		return testName;
	}

	/**
	 * Same reverse lookup, restricted to the tests EgSpecsInfo lists for serverName.
	 */
	public String getTestName(String serverName, String displayName) 
	{
		String testName = null;
		ArrayList configTests = specsInfo.getConfigTestsForServer(serverName);

		int len = configTests.size();
		String testKey;
		String tmpDisplayName;
		for (int i = 0; i < len; i++) 
		{
			testKey = (String) configTests.get(i);
			tmpDisplayName = getDisplayNameForTest(testKey);
			if (tmpDisplayName != null && tmpDisplayName.equals(displayName) == true) 
			{
				testName = testKey;
				break;
			}
		}

		return testName;

	}
	
	/**
	 * Splits the component's entry on commas, and StringTokenizer skips empty tokens, so a,,b
	 * gives [a, b]. A missing, empty or single-space entry yields null rather than an empty list.
	 */
	public ArrayList getInformationList(String componentName)
	{
		ArrayList componentInformationList = null;
		String returnValue = getValue(configComponentInformationListSection, componentName);
		if( returnValue != null  && !returnValue.equals(" ") 
				&& returnValue.length() > 0 )
		{
			componentInformationList = new ArrayList();
			StringTokenizer st = new StringTokenizer(returnValue, ",");
			while( st.hasMoreTokens() )
			{
				componentInformationList.add(st.nextToken());
			}
		}
		
		return componentInformationList;
	}
	
	/**
	 * Parses the entry exactly as getInformationList does, but from the sublist section.
	 */
	public ArrayList getInformationSublist(String componentName)
	{
		ArrayList componentInformationSublist = null;
		String returnValue = getValue(configComponentInformationSublistSection, componentName);
		if( returnValue != null  && !returnValue.equals(" ") 
				&& returnValue.length() > 0 )
		{
			componentInformationSublist = new ArrayList();
			StringTokenizer st = new StringTokenizer(returnValue, ",");
			while( st.hasMoreTokens() )
			{
				componentInformationSublist.add(st.nextToken());
			}
		}
		
		return componentInformationSublist;
	}
	
	/**
	 * Expects head:item,item. The part before the first colon becomes element 0 and the comma
	 * items of the next colon segment follow, so cpu:a,b:c gives [cpu, a, b]. A value with no
	 * second segment makes the second nextToken throw NoSuchElementException.
	 */
	public ArrayList getInformationSublistDetails(String componentName)
	{
		ArrayList componentInformationSublistDetails = null;
		String returnValue = getValue(configComponentInformationSublistDetailsSection, componentName );
		if(returnValue != null && !returnValue.equals(" ") 
				&& returnValue.length() > 0)
		{
			componentInformationSublistDetails = new ArrayList();
			StringTokenizer st1 = new StringTokenizer(returnValue , ":");
			componentInformationSublistDetails.add(st1.nextToken());
			StringTokenizer st = new StringTokenizer(st1.nextToken(), ",");
			while( st.hasMoreTokens() )
			{
				componentInformationSublistDetails.add(st.nextToken());
			}
		}
		return componentInformationSublistDetails;
	}
	
	/**
	 * Defaults to 1 when the ColumnCount entry is absent or blank; a non-numeric value throws
	 * NumberFormatException to the caller.
	 */
	public int getConfigurationDataColumnCount()
	{
		int columnCount = 1;
		String returnValue = getValue(configComponentDataColumnCountSection, "ColumnCount");
		if( returnValue != null  && !returnValue.equals(" ") 
				&& returnValue.length() > 0 )
		{
			columnCount = Integer.parseInt(returnValue);
		}
		
		return columnCount;
	}
	

	/**
	 * Can return null when the test has no REFRESH entry, because the initial empty string is
	 * overwritten by the lookup.
	 */
	public String getRefreshValue(String testName) 
	{
		checkForUpdate();
		String refreshVal = "";
		
		synchronized(EgConfigTestsInfo.strTestNameMappingSection) 
		{
			refreshVal = configTestsFilePtr.getValue(this.refreshSec, testName);
		}

		return refreshVal;
	}

	public String getMiscArgsValue(String variable) 
	{
		checkForUpdate();
		String variableVal = "";

		synchronized(EgConfigTestsInfo.strTestNameMappingSection) 
		{
			variableVal = configTestsFilePtr.getValue(this.miscArgsSec, variable);
		}
		return variableVal;
	}

	/**
	 * Uses the server name as the section. Only a ComponentStatus value equal to true, ignoring
	 * case, yields true; any other value, or an absent one, yields false.
	 */
	public boolean isSortByCount(String serverName) 
	{
		checkForUpdate();
		String sortByCount = "";
		boolean isByCount = false;
		synchronized (EgConfigTestsInfo.strTestNameMappingSection) 
		{
			sortByCount = configTestsFilePtr.getValue(serverName, "ComponentStatus");
			if (sortByCount == null) 
			{
				isByCount = false;
			} 
			else if (sortByCount.equalsIgnoreCase("true")) 
			{
				isByCount = true;
			}
		}

		return isByCount;
	}

	/**
	 * Applies the same rule as isSortByCount to the HighlyUsed key.
	 */
	public boolean isHighlyUsed(String serverName) 
	{
		checkForUpdate();

		String sortByCount = "";
		boolean isByCount = false;
		synchronized (EgConfigTestsInfo.strTestNameMappingSection) 
		{
			sortByCount = configTestsFilePtr.getValue(serverName, "HighlyUsed");
			if (sortByCount == null) 
			{
				isByCount = false;
			} 
			else if (sortByCount.equalsIgnoreCase("true")) 
			{
				isByCount = true;
			}
		}

		return isByCount;
	}

	/**
	 * Behaves like getValue.
	 */
	public String getServerDisplayValue(String section, String variable) 
	{
		checkForUpdate();
		String variableVal = "";

		synchronized(EgConfigTestsInfo.strTestNameMappingSection) 
		{
			variableVal = configTestsFilePtr.getValue(section, variable);
		}

		return variableVal;
	}

	public String getDisplayCountForServiceStatus()
	{
		return getValue(miscArgsSec, "ServicesCountInServiceStatus");
	}
	
	/**
	 * Falls back to 10 when the entry is missing or not an integer; parseInt(null) also throws, so
	 * a missing entry takes the catch path too.
	 */
	public int getPieChartSamplesLimit()
	{
		int limit = 10;
		String value = getValue( miscArgsSec, "PieChartSamplesLimit");
		try
		{
			limit = Integer.parseInt(value);
		}
		catch(Exception e)
		{
			limit = 10;
		}
		return limit;
	}
	
	public String getSortTypeForComponentsView()
	{
		return getValue("SORT_BY_COUNT", "EcComponentsView");
	}
	
	/**
	 * Finds CONSOLIDATED_VIEW keys equal to serverType:testName, ignoring case, and collects their
	 * values split on the pipe. For example, a|b gives [a, b], while a value starting with a pipe
	 * has indexOf 0 and is added whole.
	 */
	public ArrayList getDataForCompareView(String serverType, String testName)
	{
		String reportList[] = getVariables(consolidatedViewSection);
		ArrayList componentsList = new ArrayList();
		if (reportList != null && reportList.length > 0)
		{
			for (int i = 0; i < reportList.length; i++)
			{
				String reportName = reportList[i];
				if (reportName.equalsIgnoreCase(serverType +":"+testName))
				{
					String reportValues = getValue(consolidatedViewSection, reportName);
					if (reportValues.indexOf("|") > 0) {
						StringTokenizer st = new StringTokenizer (reportValues, "|");
						while (st.hasMoreTokens() == true) {
							String tokenValue = st.nextToken();
							componentsList.add(tokenValue);	
						}
					}
					else
						componentsList.add(reportValues);
				}
			}
		}
		return componentsList;	
	}
	
	/**
	 * Collects the text after the first colon of each CONSOLIDATED_VIEW key that starts with
	 * serverType: (a case-sensitive test, unlike getDataForCompareView). For example, Web:Disk:C
	 * with serverType Web gives Disk:C. A section without keys gives an empty list.
	 */
	public ArrayList getReportTypesForServerType(String serverType)
	{
		ArrayList toReturn = new ArrayList();
		String reportList[] = getVariables(consolidatedViewSection);
		if (reportList == null) {
			return toReturn;
		}

		for (int i = 0; i < reportList.length; i++) 
		{
			String reportName = reportList[i];
			String searchString = serverType + ":";
			if (reportName.startsWith(searchString) == true) 
			{
				// valid report
				int colonIdx = reportName.indexOf(":");
				String reportType = reportName.substring(colonIdx + 1);
				toReturn.add(reportType);
			} //else not a report according to us
		}
		return toReturn;
	}

	/**
	 * Maps each OPERATING_SYSTEMS key to its value; the TreeMap keeps the keys in natural string
	 * order.
	 */
	public Map getOSMapping()
	{
		String mappings[] = getVariables(osSection);
		Map osMapping = new TreeMap();
		if (mappings == null)
		{
			return osMapping;
		}
		for (int i=0; i < mappings.length; i++)
		{
			String osType = mappings[i];
			String osName = getValue(osSection,  osType);
			osMapping.put(osType, osName);
		}
		return osMapping;
	}
	
	/**
	 * Constructing one instance loads the configuration file and records its snapshot.
	 */
	public static void main(String[] args) 
	{
		new EgConfigTestsInfo("manager");
	}

}
