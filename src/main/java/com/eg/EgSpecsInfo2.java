package com.eg;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgSpecsInfo2
{
    public static String defTestMappingSection = "DEFAULT_TEST_MAPPING";
    public static String testSpecSection = "TEST_SPECIFICATION";
    public static String testMappingSection = "TEST_MAPPING";
	public static String settingsSection = "SETTINGS";
	public static String fGenericTestSection = "CONFIG_FGENERIC_TESTS";
	public static String testInfoDelimiter = "TEST_INFO_DELIMITER";
	public static String testInfoPattern = "TEST_INFO_PATTERN";
	public static String testPatternDisplay = "TEST_PATTERN_DISPLAY";
        
	private IniFile specsFilePtr;
    private File specsFile;
    private String specsFileName;
    private String whoami;
    private Hashtable portRelevantForTest = new Hashtable();
    private Hashtable infoRelevantForTest = new Hashtable();
    private Hashtable siteRelevantForTest = new Hashtable();
    private Hashtable testServerMap = new Hashtable();
    private Hashtable fullTestServerMap = new Hashtable();
    private Hashtable allTestsServerMap = new Hashtable();
    private Hashtable externalTests;
    private String[] testSpecVars;
    private String[] allExtTests = null;
    private String[] allIntTests = null;
    public long lastModifiedTime;
    private IniFile testsFilePtr;
    private String testsFileName;
    private boolean externalAgentsForAggComps;

    public static void main(String[] args)
    {
        EgSpecsInfo2 si = new EgSpecsInfo2("manager");
        System.out.println(si.getExternalTests());
    }

	static ArrayList removeDuplicates(ArrayList a)
	{
        // Order is not kept, because the list is refilled from a HashSet. The same list is changed
        // in place and returned.
        if ((a == null) || (a.size() == 0)) return a;
		HashSet hs = new HashSet(a);
		a.clear();
		a.addAll(hs);
		return a;
	}

	//  ************************************************************
	//  ************************************************************

	public EgSpecsInfo2(String theType, String theFullSpecFile)
	{
        whoami = theType;
        EgConfigInfo cInfo = new EgConfigInfo(whoami);
        testsFileName = cInfo.getTestsFile(whoami);
        testsFilePtr = new IniFile(testsFileName);
        specsFileName = theFullSpecFile;
        specsFilePtr = new IniFile(theFullSpecFile);
        specsFile = new File(theFullSpecFile);
        testSpecVars = null;
        lastModifiedTime = specsFile.lastModified();
        externalTests = new Hashtable();
        portRelevantForTest = new Hashtable();
        infoRelevantForTest = new Hashtable();
        siteRelevantForTest = new Hashtable();
        testServerMap = new Hashtable();
        fullTestServerMap = new Hashtable();
        allTestsServerMap = new Hashtable();
        allExtTests = null;
        allIntTests = null;
		setExternalAgentsForAggComps();
	}

	private void checkTestSpecVars()
    {
        if (testSpecVars == null)
            testSpecVars = specsFilePtr.getVariables(testSpecSection);
    }

    public EgSpecsInfo2(String theType)
	{
        whoami = theType;
        EgConfigInfo cInfo = new EgConfigInfo(whoami);
        testsFileName = cInfo.getTestsFile(whoami);
        specsFileName = cInfo.getSpecsFile(whoami);
        IniFile nullFile = null;
        specsFilePtr = new IniFile(specsFileName);
        testSpecVars = null;
        specsFile = new File(specsFileName);
        lastModifiedTime = specsFile.lastModified();
        testsFilePtr = new IniFile(testsFileName);
        externalTests = new Hashtable();
        portRelevantForTest = new Hashtable();
        infoRelevantForTest = new Hashtable();
        siteRelevantForTest = new Hashtable();
        testServerMap = new Hashtable();
        fullTestServerMap = new Hashtable();
        allTestsServerMap = new Hashtable();
        allExtTests = null;
        allIntTests = null;
		setExternalAgentsForAggComps();
	}

    public long lastModified()
	{
        return specsFile.lastModified();
    }

    public synchronized boolean checkForUpdate()
	{
        // Only the modification time of the specs file is compared. A change to the tests file
        // alone is not seen until the specs file changes too.
        long m = specsFile.lastModified();
        if (m == lastModifiedTime)
            return false;
		lastModifiedTime = m;
        // The specs file is reopened from specsFileName, which both constructors set.
        specsFilePtr = new IniFile(specsFileName);
		testsFilePtr = new IniFile(testsFileName);
		setExternalAgentsForAggComps();
		testSpecVars = null;

		// need syncronized block using a lock that can be accessed by other methods so that one
		// thread won't try to use any of these hashtables while this thread's creating new instances!!
        synchronized (settingsSection) {
            externalTests = new Hashtable();
            portRelevantForTest = new Hashtable();
            infoRelevantForTest = new Hashtable();
            siteRelevantForTest = new Hashtable();
            testServerMap = new Hashtable();
            fullTestServerMap = new Hashtable();
            allTestsServerMap = new Hashtable();
            allExtTests = null;
            allIntTests = null;
        }
		return true;
    }

	/**
	 * Reads ExternalAgentRunsAllAggTests: yes (or null) - tests ending in '_ag' or '_agx' are
	 * treated as external tests, and host types that start with 'Agg_' are left out of the
	 * external server types; values meaning no turn this feature off
	 */
	private void setExternalAgentsForAggComps()
	{
		// A missing value, a blank one, or the literal "null" counts as yes. Only yes, true, y or
		// t (in any case) turn the feature on, so any other text turns it off.
		String tmp = testsFilePtr.getValue("AGENTS_FOR_AGGREGATE_COMPONENTS", "ExternalAgentRunsAllAggTests");
		if (tmp != null)
			tmp = tmp.trim();
		if ( (tmp == null) || (tmp.length() == 0) || (tmp.equalsIgnoreCase("null")) )
			tmp = "yes";
		externalAgentsForAggComps = tmp.equalsIgnoreCase("yes") || tmp.equalsIgnoreCase("true") || tmp.equalsIgnoreCase("y") || tmp.equalsIgnoreCase("t");
	}

	public void dontUseNicks()
	{
		// The specs file is reopened with the extra flag before editing and saving. It is reopened
		// in the normal way afterwards, so later reads do not use the edited-mode instance.
		specsFilePtr = new IniFile(specsFileName, true);
		testSpecVars = specsFilePtr.getVariables(testSpecSection);

		if ( (testSpecVars == null) || (testSpecVars.length == 0) )
		{
			specsFilePtr = new IniFile(specsFileName);
			return;
		}

		int num = testSpecVars.length;
		String val = null;
		StringTokenizer st = null;
		Vector allVals = specsFilePtr.getAllValues(testSpecSection);
		for(int i = 0; i < num; i++)
		{
			// The skip checks use the whole key, but the value is taken by index from
			// getAllValues. Both must list the same entries in the same order.
			if ( (testSpecVars[i].startsWith("Format")) ||
						(testSpecVars[i].startsWith("#")) )
				continue;

			val = (String)allVals.get(i);
			st = new StringTokenizer(val, ",");
			// Entries are "agent, host, args, file". Entries with fewer than four comma parts are
			// left unchanged, and any parts after the fourth are dropped on rewrite.
			if (st.countTokens() < 4)
				continue;

			String theAgent = st.nextToken().trim();
			String host = st.nextToken().trim();
			String args = st.nextToken().trim();
			String file = st.nextToken().trim();

			StringTokenizer st2 = new StringTokenizer(args);
			int num2 = st2.countTokens();
			String[] allArgs = new String[num2];
			for(int j = 0; j < num2; j++)
				allArgs[j] = st2.nextToken().trim();

			StringBuffer sb = new StringBuffer(128);
			synchronized (sb)
			{
				sb.append(theAgent); sb.append(",");
				sb.append(host); sb.append(",");
			}
			String newVal = sb.toString();

			for(int j = 0; j < num2; j++)
			{
				allArgs[j] = replace(allArgs[j], "$hostIp", "$hostName");
				newVal = newVal + " " + allArgs[j];
			}
			// The loop turns every $hostIp into $hostName. This step restores $hostIp only where
			// it follows -serverIp, once the args are joined again.
			newVal = replace(newVal, "-serverIp $hostName", "-serverIp $hostIp");

			newVal = newVal + ", " + file;
			specsFilePtr.setValue(testSpecSection, testSpecVars[i], newVal);
		}

		specsFilePtr.saveFile();
		specsFilePtr = new IniFile(specsFileName);
	}

	public void useNicks()
	{
		specsFilePtr = new IniFile(specsFileName, true);
		testSpecVars = specsFilePtr.getVariables(testSpecSection);

		if ( (testSpecVars == null) || (testSpecVars.length == 0) )
		{
			specsFilePtr = new IniFile(specsFileName);
			return;
		}

		String val = null;
		StringTokenizer st = null;
		Vector allVals = specsFilePtr.getAllValues(testSpecSection);
		for(int i = 0; i < testSpecVars.length; i++)
		{
			if ( (testSpecVars[i].startsWith("Format")) ||
						(testSpecVars[i].startsWith("#")) )
				continue;

			val = (String)allVals.get(i);
			st = new StringTokenizer(val, ",");
			if (st.countTokens() < 4)
				continue;

			String theAgent = st.nextToken().trim();
			String host = st.nextToken().trim();
			String args = st.nextToken().trim();
			String file = st.nextToken().trim();

			StringTokenizer st2 = new StringTokenizer(args);
			int num2 = st2.countTokens();
			String[] allArgs = new String[num2];
			boolean hasRptName = false;
			for(int j = 0; j < num2; j++)
			{
				allArgs[j] = st2.nextToken().trim();
				if (allArgs[j].equalsIgnoreCase("-rptName"))
					hasRptName = true;
			}

			String newVal = theAgent + "," + host + ",";

			for(int j = 0; j < num2; j++)
			{
				// Every $hostName becomes $hostIp, so a -rptName that is missing is added as
				// $hostName. The final replace then turns "-rptName $hostIp" back into $hostName.
				// For example, "-host $hostName" gives "-host $hostIp -rptName $hostName".
				allArgs[j] = replace(allArgs[j], "$hostName", "$hostIp");
				newVal = newVal + " " + allArgs[j];
			}

			if (hasRptName == false)
				newVal = newVal + " -rptName $hostName";

			newVal = newVal + ", " + file;
			newVal = replace(newVal, "-rptName $hostIp", "-rptName $hostName");
			specsFilePtr.setValue(testSpecSection, testSpecVars[i], newVal);
		}

		specsFilePtr.saveFile();
		specsFilePtr = new IniFile(specsFileName);
	}

	public String getEGServer()
	{
		checkForUpdate();
		return specsFilePtr.getValue(settingsSection, "EG_SERVER");
	}

	public String getArgsForTest(String theTest)
	{
		return getArgsForTest(theTest, true);
	}

	public String getArgsForTest(String theTest, boolean checkForUpdate)
	{
		if (checkForUpdate)
			checkForUpdate();
		return specsFilePtr.getValue(testSpecSection, theTest);
	}

	/**
	 *@return a map where the keys are test names (followed by ':' and the host type when
	 * one is given), and the values are inner maps from the full test spec entries to
	 * their arguments
	 */
	public Hashtable getAllTests(boolean checkForUpdate)
	{
		if (checkForUpdate)
			checkForUpdate();
		String[] tmTests;
		Vector allTmArgs;
		synchronized (settingsSection)
		{
			tmTests = specsFilePtr.getVariables(testSpecSection);
			allTmArgs = specsFilePtr.getAllValues(testSpecSection);
		}
		Hashtable st = new Hashtable();

		String tName = "";
		String hType = "";
		String extra = "";
		String tmp = "";
		int ind = -1;
		String a1 = "";
		Hashtable h1 = null;
		int numTests = tmTests.length;
		for (int i=0; i < numTests; i++)
		{
			a1 = tmTests[i];
			if (a1.startsWith("Format:"))
				continue;
			ind = a1.indexOf(':');
			if (ind < 0)
				continue;
			tName = a1.substring(0, ind);
			tmp = a1.substring(ind + 1);
			ind = tmp.indexOf(':');
			if (ind < 0)
				continue;
			hType = tmp.substring(0, ind);
			extra = "";
			if (hType.length() > 0)
				extra = ":" + hType;
			h1 = (Hashtable)st.get(tName + extra);
			if (h1 == null)
			{
				h1 = new Hashtable();
				st.put(tName + extra, h1);
			}
			h1.put(tmTests[i], (String)allTmArgs.get(i));
		}

		return st;
	}

	/**
	 * First tries "test:hostType:" and then "test::", the entry for any host type. It returns the
	 * full key of the first match in file order, or null.
	 */
	public String findTest(String theTest, String theHostType)
	{
		return findTest(theTest, theHostType, true);
	}

	public String findTest(String theTest, String theHostType, boolean checkForUpdate)
	{
		if (checkForUpdate)
			checkForUpdate();
		String[] tmTests = specsFilePtr.getVariables(testSpecSection);
		int j = tmTests.length;

		StringBuffer sb = new StringBuffer(128);
		synchronized (sb)
		{
			sb.append(theTest); sb.append(":");
			sb.append(theHostType); sb.append(":");
		}
		String s = sb.toString();

		for(int i = 0; i < j; i++)
		{
			if (tmTests[i].startsWith(s))
				return tmTests[i];
		}
		sb = new StringBuffer(128);
		synchronized (sb)
		{
			sb.append(theTest); sb.append("::");
		}
		s = sb.toString();
		for (int i = 0; i < j; i++)
		{
			if (tmTests[i].startsWith(s))
				return tmTests[i];
		}
		return null;
	}

	public String[] getTestInfosWithDelimiters()
	{
		checkForUpdate();
		return  specsFilePtr.getVariables(testInfoDelimiter);
	}

	public String getTestInfoDelimiter(String theInfoName)
	{
		checkForUpdate();
		String ret = specsFilePtr.getValue(testInfoDelimiter, theInfoName);
		if (ret == null)
			ret = "";
		return ret;
	}

	public String getTestInfoPattern(String theInfoName)
	{
		checkForUpdate();
		String ret = specsFilePtr.getValue(testInfoPattern, theInfoName);
		if (ret == null)
			ret = "";
		return ret;
	}

	public String getTestPatternDisplay(String theInfoName)
	{
		checkForUpdate();
		String ret = specsFilePtr.getValue(testPatternDisplay, theInfoName);
		if (ret == null)
			ret = "";
		return ret;
	}

	public String[] getTestsForServer(String theHostName)
	{
		return getTestsForServer(theHostName, true);
	}

	public String[] getTestsForServer(String theHostName, boolean checkForUpdate)
	{
		// Host_system tests come from EgTablesInfo, not from this specs file. They are not cached
		// and no update check is made for them.
		if ((theHostName != null) && (theHostName.equals("Host_system"))) {
			EgTablesInfo t = new EgTablesInfo("manager");
			return (String[])t.getHostLevelTests().toArray(new String[0]);
		}
		if (checkForUpdate)
			checkForUpdate();

		// get info from local array
		String[] ret = (String[])allTestsServerMap.get(theHostName);
		if ( (ret != null) && (ret.length > 0) )
			return ret;
		String line = specsFilePtr.getValue(testMappingSection, theHostName);
		if ( (line == null) || (line.equals("")) )
			return null;
		StringTokenizer st = new StringTokenizer(line, ",");
		int ntoks = st.countTokens();
		ret = new String[ntoks];
		for (int i = 0; i < ntoks; i++)
			ret[i] = st.nextToken().trim();

		// put info in local array
		// synchronize on section name, which is recognized by other methods above
		// that can access hashtables that are created in this class.
		// these other methods aren't synchronized themselves cuz they read only.
		synchronized (settingsSection) {
			allTestsServerMap.put(theHostName, ret);
		}
		return ret;
	}

	public boolean isTestRelevantForServer(String hostName, String theTest, boolean checkForUpdate)
	{
		if ((hostName != null) && (hostName.equals("Host_system")))
		{
			EgTablesInfo t = new EgTablesInfo("manager");
			return t.isHostLevelTest(theTest);
		}
		// With no update check, this falls through to the other overload, which reads TEST_MAPPING
		// and still checks for an update. This branch reads DEFAULT_TEST_MAPPING, so the two flags
		// look at different sections.
		if (checkForUpdate == false)
			return isTestRelevantForServer(hostName, theTest);
		checkForUpdate();
		Boolean bRet;
		boolean ret = false;
		StringBuffer sb = new StringBuffer(128);
		synchronized (sb)
		{
			sb.append(hostName);
			sb.append(":");
			sb.append(theTest);
		}
		String cd = sb.toString();

		// get info from local array
		bRet = (Boolean)fullTestServerMap.get(cd);
		if (bRet != null)
			return bRet.booleanValue();
		String line = specsFilePtr.getValue(defTestMappingSection, hostName);
		// A host with no line is not cached. A host with a line but no match is cached as false.
		if ( (line == null) || (line.equals("")) )
			return false;
		StringTokenizer st = new StringTokenizer(line, ",");
		int ntoks = st.countTokens();
		for (int i = 0; i < ntoks; i++)
		{
			if (st.nextToken().trim().equalsIgnoreCase(theTest))
			{
				ret = true;
				break;
			}
		}

		// put info in local array
		// synchronized on section name, which is recognized by other methods above
		// that can access hashtables that are created in this class.
		// these other methods aren't synchronized themselves cuz they read only.
		synchronized (settingsSection) {
			fullTestServerMap.put(cd, new Boolean(ret));
		}
		return ret;
	}

	public boolean isTestRelevantForServer(String hostName, String theTest)
	{
		if ((hostName != null) && (hostName.equals("Host_system")))
		{
			EgTablesInfo t = new EgTablesInfo("manager");
			return t.isHostLevelTest(theTest);
		}
		checkForUpdate();
		Boolean bRet;
		boolean ret = false;
		StringBuffer sb = new StringBuffer(128);
		synchronized (sb)
		{
			sb.append(hostName);
			sb.append(":");
			sb.append(theTest);
		}
		String cd = sb.toString();

		// get info from local array
		bRet = (Boolean)testServerMap.get(cd);
		if (bRet != null)
			return bRet.booleanValue();
		String line = specsFilePtr.getValue(testMappingSection, hostName);
		if ( (line == null) || (line.equals("")) )
			return false;
		StringTokenizer st = new StringTokenizer(line, ",");
		int ntoks = st.countTokens();
		for (int i = 0; i < ntoks; i++)
		{
			if (st.nextToken().trim().equalsIgnoreCase(theTest))
			{
				ret = true;
				break;
			}
		}

		// put info in local array
		// synchronized on section name, which is recognized by other methods above
		// that can access hashtables that are created in this class.
		// these other methods aren't synchronized themselves cuz they read only.
		synchronized (settingsSection) {
			testServerMap.put(cd, new Boolean(ret));
		}
		return ret;
	}

	public boolean isPortRelevantForTest(String theTest)
	{
		checkForUpdate();

		Boolean bRet = (Boolean)portRelevantForTest.get(theTest);
		if (bRet != null)
			return bRet.booleanValue();

		checkTestSpecVars();
		if (testSpecVars == null)
			return false;

		boolean ret = false;

		StringBuffer sb = new StringBuffer(128);
		synchronized (sb)
		{
			sb.append(theTest); sb.append(":");
		}
		String cd = sb.toString();

		// Only the first entry whose key starts with "test:" decides the answer, whatever host
		// type it names. "-port " needs the trailing space, so a -port with nothing after it at
		// the very end does not count.
		for(int i = 0; i < testSpecVars.length; i++)
		{
			if (! testSpecVars[i].startsWith(cd))
				continue;

			String val = specsFilePtr.getValue(testSpecSection, testSpecVars[i]);

			if (val.indexOf("-port ") < 0)
				ret = false;
			else
				ret = true;

			break;
		}

		// synchronized on section name, which is recognized by other methods above
		// that can access hashtables that are created in this class.
		// these other methods aren't synchronized themselves cuz they read only.
		synchronized (settingsSection) {
			portRelevantForTest.put(theTest, new Boolean(ret));
		}
		return ret;
	}

	public boolean isInfoRelevantForTest(String theTest)
	{
		checkForUpdate();

		Boolean bRet = (Boolean)infoRelevantForTest.get(theTest);
		if (bRet != null)
			return bRet.booleanValue();

		checkTestSpecVars();
		if (testSpecVars == null)
			return false;

		boolean ret = false;

		StringBuffer sb = new StringBuffer(128);
		synchronized (sb)
		{
			sb.append(theTest); sb.append(":");
		}
		String cd = sb.toString();

		for(int i = 0; i < testSpecVars.length; i++)
		{
			if (! testSpecVars[i].startsWith(cd))
				continue;

			String val = specsFilePtr.getValue(testSpecSection, testSpecVars[i]);

			// This is a substring check, so any option that merely begins with "-info" also
			// counts.
			if (val.indexOf("-info") < 0)
				ret = false;
			else
				ret = true;

			break;
		}

		// synchronized on section name, which is recognized by other methods above
		// that can access hashtables that are created in this class.
		// these other methods aren't synchronized themselves cuz they read only.
		synchronized (settingsSection) {
			infoRelevantForTest.put(theTest, new Boolean(ret));
		}
		return ret;
	}

	public boolean isSiteRelevantForTest(String theTest)
	{
		checkForUpdate();
		Boolean bRet = (Boolean)siteRelevantForTest.get(theTest);
		if (bRet != null)
			return bRet.booleanValue();

		checkTestSpecVars();
		if (testSpecVars == null)
			return false;
		boolean ret = false;

		StringBuffer sb = new StringBuffer(128);
		synchronized (sb)
		{
			sb.append(theTest); sb.append(":");
		}
		String cd = sb.toString();

		for(int i = 0; i < testSpecVars.length; i++)
		{
			if (! testSpecVars[i].startsWith(cd))
				continue;

			String val = specsFilePtr.getValue(testSpecSection, testSpecVars[i]);

			// This is a substring check, so any option that merely begins with "-site" also
			// counts.
			if (val.indexOf("-site") < 0)
				ret = false;
			else
				ret = true;

			break;
		}

		// synchronized on section name, which is recognized by other methods above
		// that can access hashtables that are created in this class.
		// these other methods aren't synchronized themselves cuz they read only.
		synchronized (settingsSection) {
			siteRelevantForTest.put(theTest, new Boolean(ret));
		}
		return ret;
	}

	public boolean isTestInternal(String theTest, String theHostName)
	{

		checkForUpdate();


		String ent = findTest(theTest, theHostName);
		if ( (ent == null) || (ent.equals("")) )
			return false;
		String tmp = specsFilePtr.getValue(testSpecSection, ent).trim();
		if (tmp.startsWith("$hostName"))
			return true;
		return false;
	}

	public boolean isExternalTest(String theTest)
	{
		// Names ending in _ag or _agx count as external without any lookup while the feature is
		// on. This is why isExternalTest and isTestExternal can disagree for the same name.
		if ( (externalAgentsForAggComps) && ((theTest.endsWith("_ag")) || (theTest.endsWith("_agx"))) )
			return true;
		else
			return isTestExternal(theTest);
	}

	public synchronized boolean isTestExternal(String theTest)
	{
		checkForUpdate();
		// Guarded by the instance monitor, so externalTests is filled by one thread at a time; it
		// also checks for an update itself, so the cache is cleared before it is read.
		Boolean bRet;

		// get info from local array
		bRet = (Boolean)externalTests.get(theTest);
		if (bRet != null)
			return bRet.booleanValue();

		String[] testSpecVars = specsFilePtr.getVariables(testSpecSection);
		if ( (testSpecVars == null) || (testSpecVars.length == 0) )
			return false;
		for(int i = 0; i < testSpecVars.length; i++)
		{
			// Plain prefix match, not "theTest:". The first entry whose key starts with the name
			// decides the answer, so a test named "abc" can be answered by an entry for "abcd".
			// The result is cached under the name the caller gave.
			if (testSpecVars[i].startsWith(theTest))
			{
				if (specsFilePtr.getValue(testSpecSection, testSpecVars[i]).startsWith("$EG_SERVER"))
				{
					// put info in local array
					// synchronized on section name, which is recognized by other methods above
					// that can access hashtables that are created in this class.
					// these other methods aren't synchronized themselves cuz they read only.
					synchronized (settingsSection) {
						externalTests.put(theTest, new Boolean(true));
					}
					return true;
				}
				else
				{
					// put info in local array
					// synchronized on section name, which is recognized by other methods above
					// that can access hashtables that are created in this class.
					// these other methods aren't synchronized themselves cuz they read only.
					synchronized (settingsSection) {
						externalTests.put(theTest, new Boolean(false));
					}
					return false;
				}
			}
		}

		// A test with no matching entry is not cached and gives false, so it is looked up again on
		// every call.
		return false;
	}

	public String[] getAllExternalServerTypes()
	{
		checkForUpdate();

		List set = new LinkedList();
		String[] all = specsFilePtr.getVariables(defTestMappingSection);
		if ( (all == null) || (all.length == 0) )
			return null;
		int num = all.length;
		int num2 = 0;
		int j = 0;
		String[] allTests = null;
		boolean ok;

		for(int i = 0; i < num; i++)
		{
			if ( (all[i].startsWith("Format:")) ||
			        (all[i].startsWith("#")) )
				continue;
			// When agents run the aggregate tests, the Agg_ host types are left out here. That
			// matches isExternalTest treating their _ag tests as external.
			if ((all[i].startsWith("Agg_"))&&(externalAgentsForAggComps))
				continue;
			allTests = getTestsForServer(all[i]);
			if ( (allTests == null) || (allTests.length == 0) )
				continue;
			num2 = allTests.length;
			ok = true;
			// A host type counts only if every test mapped to it is external. One internal or
			// unknown test, or a type with no mapped tests, rules it out.
			for(j = 0; j < num2; j++)
			{
				if (! isTestExternal(allTests[j]))
				{
					ok = false;
					break;
				}
			}
			if (ok)
				set.add(all[i]);
		}

		int size = set.size();
		if (size == 0) return null;
		String[] ret = new String[size];
		for(int i = 0; i < size; i++)
			ret[i] = (String)set.get(i);
		return ret;
	}

	public String[] getExternalTests()
	{
		checkForUpdate();
		// The cached array is returned as is. Callers share it until the next reload, so changing
		// its contents changes the cache.
		if (allExtTests != null)
			return allExtTests;
		checkTestSpecVars();
		if ( (testSpecVars == null) || (testSpecVars.length == 0) )
			return null;

		ArrayList set = new ArrayList();
		// This local list shadows the allIntTests field and is not stored. getInternalTests builds
		// its own list using a different rule.
		ArrayList allIntTests = new ArrayList();
		int num = testSpecVars.length;
		int j = 0;
		String val = "";
		Vector allVals = specsFilePtr.getAllValues(testSpecSection);

		// The variables and values are taken as parallel lists: index i of allVals must be the
		// value of testSpecVars[i].
		for(int i = 0; i < num; i++)
		{
			if (testSpecVars[i].startsWith("Format:"))
				continue;
			val = (String)allVals.get(i);
			// A test is external only if none of its entries is internal. A later non-$EG_SERVER
			// entry removes the name again, and allIntTests stops it from being added back.
			if (val.startsWith("$EG_SERVER"))
			{
				j = testSpecVars[i].indexOf(":");
				if (j < 0) continue;
				val = testSpecVars[i].substring(0, j);
				if (! allIntTests.contains(val))
				{
					if (set.indexOf(val) < 0)
						set.add(val);
				}
			}
			else
			{
				j = testSpecVars[i].indexOf(":");
				if (j < 0) continue;
				val = testSpecVars[i].substring(0, j);
				if (! allIntTests.contains(val))
					allIntTests.add(val);
				j = set.indexOf(val);
				if (j >= 0)
					set.remove(j);
			}
		}

		int size = set.size();
		String[] ret = new String[size];
		for(int i = 0; i < size; i++)
			ret[i] = (String)set.get(i);
		// synchronized on section name, which is recognized by other methods above
		// that can access hashtables that are created in this class.
		// these other methods aren't synchronized themselves cuz they read only.
		synchronized (settingsSection) {
			this.allExtTests = ret;
		}
		return ret;
	}

	public String[] getInternalTests()
	{
		checkForUpdate();
		if (allIntTests != null)
			return allIntTests;
		checkTestSpecVars();
		if ( (testSpecVars == null) || (testSpecVars.length == 0) )
			return null;

		ArrayList set = new ArrayList();
		int num = testSpecVars.length;
		int j = 0;
		String val = "";
		Vector allVals = specsFilePtr.getAllValues(testSpecSection);

		for(int i = 0; i < num; i++)
		{
			if (testSpecVars[i].startsWith("Format:"))
				continue;
			val = (String)allVals.get(i);
			// Internal here means the value starts with $hostName. Values starting with something
			// other than $hostName or $EG_SERVER fall in neither list.
			if (val.startsWith("$hostName"))
			{
				j = testSpecVars[i].indexOf(":");
				if (j < 0) continue;
				val = testSpecVars[i].substring(0, j);
				if (! set.contains(val))
					set.add(val);
			}
		}

		int size = set.size();
		String[] ret = new String[size];
		for(int i = 0; i < size; i++)
			ret[i] = (String)set.get(i);
		// synchronized on section name, which is recognized by other methods above
		// that can access hashtables that are created in this class.
		// these other methods aren't synchronized themselves cuz they read only.
		synchronized (settingsSection) {
			this.allIntTests = ret;
		}
		return ret;
	}

	public static String replace(String str, String pattern, String replace)
	{
		if ( (str == null) ||
				(pattern == null) ||
				(pattern.length() == 0) ||
				(replace == null) )
			return str;
		int s = 0, e = 0;
		if (str.indexOf(pattern) < 0)
			return str;
		// The buffer size is a guess that allows room for 16 longer replacements. StringBuilder
		// grows past it if needed.
		int diff = replace.length() - pattern.length();
		if (diff < 0)
			diff = 0;
		int newLen = str.length() + (diff * 16);
		StringBuilder result = new StringBuilder(newLen);
		while ( (e = str.indexOf(pattern, s)) >= 0 )
		{
			result.append(str, s, e).append(replace);
			// The search goes on after the inserted text, so a replacement that contains the
			// pattern is not replaced again. Each pass moves forward by at least one character
			// because the pattern is never empty.
			s = e + pattern.length();
		}
		result.append(str, s, str.length());

		return result.toString();
	}

	public String getTestsInGroup(String grpName)
	{
		checkForUpdate();
		String ret = specsFilePtr.getValue(fGenericTestSection, grpName);
		if (ret == null)
			ret = "";
		return ret;
	}

	public String[] getTestSpecVar()
    {
		checkForUpdate();
        checkTestSpecVars();
        return testSpecVars;
    }

	/**
	 * return all test names that are mapped to a group name in the
	 * CONFIG_FGENERIC_TESTS section.
	 */
	public Vector getTestsWithGroupNames()
	{
		checkForUpdate();
		Vector vec = new Vector();
		String bean = "";
		String[] groups = specsFilePtr.getVariables(fGenericTestSection);
		// Groups are joined with commas and split again, so the result lists every test of every
		// group. A test in two groups appears twice, and a missing group value adds the token
		// "null".
		for( int index = 0; index < groups.length; index++ ) {
			bean = bean +specsFilePtr.getValue(fGenericTestSection, groups[index]) +",";
		}
		StringTokenizer st = new StringTokenizer(bean, ",");
		while(st.hasMoreTokens()) {
			vec.add(st.nextToken().trim());
		}
		return vec;
	}

    /**
     * @param nativeTest the full name of a native test
     * @param theHostType one of the host types
     * @return true if the spec of the test for the host type contains the -agentless
     * option; if the nativeTest, theHostType pair is not defined, the spec of the test
     * that applies to any host type is checked instead
     */
    public boolean isAgentlessTest(String nativeTest, String theHostType)
    {
        checkForUpdate();
    String rtClientStr = null;
    String cd = null;
    StringBuffer sb = null;

	String[] vars = specsFilePtr.getVariables(testSpecSection);
	if (vars == null) return false;
    sb = new StringBuffer(256);
    synchronized (sb)
	{
        sb.append(nativeTest);
        sb.append(':');
        sb.append(theHostType);
        sb.append(':');
    }
    cd = sb.toString();
    for(int i = 0; i < vars.length; i++)
    {
        if (vars[i].startsWith(cd))
        {
            rtClientStr = specsFilePtr.getValue(testSpecSection, vars[i]);
            // The option must be preceded by a space and followed by a space or the comma before
            // the file part.
            if ((rtClientStr.indexOf(" -agentless ") >= 0) || (rtClientStr.indexOf(" -agentless,") >= 0)) return true;
            else return false;
        }
    }
    // Used only when no entry names this host type exactly. The first entry for any host type
    // decides the answer.
    cd = nativeTest + "::"; // matches nativeTest and any host
    for(int i = 0; i < vars.length; i++)
    {
        if (vars[i].startsWith(cd))
        {
            rtClientStr = specsFilePtr.getValue(testSpecSection, vars[i]);
            if ((rtClientStr.indexOf(" -agentless ") >= 0) || (rtClientStr.indexOf(" -agentless,") >= 0)) return true;
            else return false;
        }
    }
    return false;
	}

	/**
	 * @param theHostType one of the host types
	 * @return true if any of the tests mapped to the host type is an agentless test
	 */
    public boolean isAgentlessServer(String theHostType)
{
	checkForUpdate();
	String[] allTests = getTestsForServer(theHostType);
	if ( (allTests != null) && (allTests.length > 0) )
	{
		for(int i = 0; i < allTests.length; i++)
		{
			// Each call checks for an update and rescans the variables, so the cost grows with the
			// number of mapped tests times the number of entries.
			if (isAgentlessTest(allTests[i], theHostType))
				return true;
		}
	}
	return false;
	}

}
