package com.eg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the parsed specs file and its derived caches in static fields, so all instances share
 * them. Every reader and writer of those fields locks on the settingsSection string. A reload
 * clears the caches and bumps lastUpdatedTime.
 */
public class EgSpecsInfo
{
	// time of the last check of the specs file
	public static long lastSpecsCheckTime = 0;
	/**
	 * Specs cache time in msec.
	 */
	static public long specsCacheTime = 5 * EgConfigInfo.msecPerMin;

		// default test mapping section name
		static public String defTestMappingSection  = "DEFAULT_TEST_MAPPING";

		// test specification section name
		static public String testSpecSection = "TEST_SPECIFICATION";

		// test mapping section name
		static public String testMappingSection = "TEST_MAPPING";

		// settings section name
		static public String settingsSection = "SETTINGS";

		// cnfigurable generic test section name
		static public String fGenericTestSection = "CONFIG_FGENERIC_TESTS";

		// test info info delimeter section name
		static public String testInfoDelimiter = "TEST_INFO_DELIMITER";

		// test info pattern section name
		static public String testInfoPattern = "TEST_INFO_PATTERN";

		// pattern display  section name
		static public String testPatternDisplay = "TEST_PATTERN_DISPLAY";

		//[AGGREGATE_TESTS]
		static public String aggregateTestSection = "AGGREGATE_TESTS";

		// INI-file handle
		static private IniFile specsFilePtr;
		
		private static File specsFile;
		
	// specs file name
	static private String specsFileName;
	
	// role the specs were loaded for
	static private String whoami = null;

	// saves last size of specs file
	private static long lastSize = 0L;

	// saves port relevance for tests
	public static ConcurrentHashMap portRelevantForTest = new ConcurrentHashMap();

	// saves info relevance for tests
	public static ConcurrentHashMap infoRelevantForTest = new ConcurrentHashMap();

	// saves site relevance for tests
	public static ConcurrentHashMap siteRelevantForTest = new ConcurrentHashMap();

	// saves mapping of servers to tests
	public static ConcurrentHashMap testServerMap = new ConcurrentHashMap();

	// saves mapping of servers to full enterprise tests 
	public static ConcurrentHashMap fullTestServerMap = new ConcurrentHashMap();

	// saves mapping of servers to all tests
	public static ConcurrentHashMap allTestsServerMap = new ConcurrentHashMap();

	// saves internal tests
	public static ConcurrentHashMap internalTests = new ConcurrentHashMap();

	// caches the test spec vars
	static private String testSpecVars[] = null;

	// caches the external tests
	static private String [] allExtTests = null;

	// caches the external tests
	static private String [] allExtTestsCommon = null;

	// caches the internal tests
	static private String [] allIntTests = null;

	// caches the external test servers
	static private String [] allExtServers = null;

	// value that enables an option
	private static final String YES="yes";

	// time of last update
	private static long lastUpdatedTime = 0;

	// saves the last modification time 
	public static long lastModifiedTime = 0;

	// saves the servers that have event log tests
	private static String [] eventServers = null;

	// used to verify if event log tests exist on the server
	private static ArrayList eventTests = new ArrayList();

	// contains the name of the tests file
	private static String testsFileName;

	// external agents run aggregate components
	static private boolean externalAgentsForAggComps = false;
public static void main(String[] args) {
	EgSpecsInfo info = new EgSpecsInfo("manager");
	String[] eventLogTypes = info.getEventLogTypes();
	System.out.println(Arrays.asList(eventLogTypes));
	System.out.println(info.getAllAgentlessServers());
}
		private void checkTestSpecVars ()
		{
			// This is double-checked under the shared lock. A reload sets testSpecVars back to
			// null, and the next reader then refills it from the current file.
			if (testSpecVars == null)
				synchronized (settingsSection)
				{
					if (testSpecVars == null)
						// updating the cache for test specification section
						testSpecVars = specsFilePtr.getVariables(testSpecSection);
				}
		}
	
		/**
		 * Creates an instance of EgSpecsInfo; the specs are loaded once, for the first whoami given.
		 * @param whoamiString is used to choose the user Manager or Agent and selects the specs file to read.
		 */
		public EgSpecsInfo (String whoamiString)
		{
			// The specs are loaded only once, for the first whoamiString given. Later instances
			// reuse that load even when they name another role.
			if (whoami == null)
				synchronized (settingsSection)
				{
					// The check is repeated inside the lock so that two threads racing in the
					// constructor load the file only once.
					if (whoami == null)
					{
					EgConfigInfo configInfo = new EgConfigInfo(whoamiString);
					specsFileName=configInfo.getSpecsFile(whoamiString);
					testsFileName=configInfo.getTestsFile(whoamiString);
					
					specsFile = new File(specsFileName);
					lastModifiedTime = lastModified();
					lastSize = lastSize();

						specsFilePtr = new IniFile (
							specsFileName);


						// resetting test spec variables cache
						// when initializing
						testSpecVars = null;

						// reset information relevance caches
						internalTests.clear();

						// reset port and info relevance caches
						portRelevantForTest.clear();
						infoRelevantForTest.clear();

						// reset site
						siteRelevantForTest.clear();

						// cleaning off server-test mapping cache
						testServerMap.clear();
						fullTestServerMap.clear();
						allTestsServerMap.clear();

						// reseting external test variables
						allExtTests = null;
						allExtTestsCommon = null;
						allExtServers = null;
						eventServers = null;

						// reseting internal test
						allIntTests = null;

						// The event test list is filled only while it is empty, so it never gets
						// duplicate names.
						if (eventTests.size() == 0)
						{
							// adding event log test to local 
							// arraylist
							eventTests.add("SecurityLogTest");
							eventTests.add("AppEvtLogTest");
							eventTests.add("SystemEvtLogTest");
							eventTests.add("AppEvtTest");
							eventTests.add("SystemEvtTest");
						}



							// finding if agents run agg tests 
							setExternalAgentsForAggComps();

							// loading internal tests
							loadInternalTests();

							// whoami is set only after all caches are rebuilt. Until then, other
							// constructors still see null and wait on the lock instead of using
							// half-built state.
							whoami = whoamiString;

							// resetting time of last update 
							lastUpdatedTime = System.currentTimeMillis();
						}
					}


		}

		/**
		 * Reads the last modification time of the specs file.
		 */
	public long lastModified()
	{
		return IniFile.getLastModified(specsFileName);
	}
	
	public long lastSize()
	{
		return IniFile.getLastSize(specsFileName);
	}

	/**
	    Removes the duplicate strings from the input collection.
	    @param strs input collection.
	    @return list of strings without duplicates.
	*/
	static ArrayList removeDuplicates (ArrayList strs)
	{
		if (strs != null && strs.size() != 0)
		{
			// The list is changed in place and its order is lost, because the elements are
			// refilled from a HashSet.
			HashSet hs = new HashSet(strs);
			strs.clear();
			strs.addAll(hs);
		}

		return strs;
	}

	// Removes duplicates in place, keeping the first occurrence and the order of the list.
	// Removal depends on the equals method of the elements.
	static List removeDuplicates2 (List strs)
	{
		if (strs != null && strs.size() != 0)
		{
			// set of elements not yet seen
			Set hs = new HashSet(strs);
			// For example, [a,b,a,c,b] becomes [a,b,c]. After a removal, i is decremented so that
			// the element shifted into slot i is not skipped.
			for(int i=0;i<strs.size();i++){
				Object obj = strs.get(i);
				if(hs.contains(obj)){
					// first occurrence: keep it and mark it as seen
					hs.remove(obj);
				}
				else{
					// later occurrence: remove it, dec counter as items move down
					strs.remove(i);
					--i;
				}
			}
		}

		return strs;
	}


	/**
	 * Rereads the specs file if its modification time or size changed.
	 * @return boolean to specify whether the specs were refreshed or not.
	 */
	public boolean checkForUpdate()
	{
		// compare times and only refresh if needed

		long checkTime = lastModified();
		long checkSize = lastSize();

		// First check in unsynchronized block to see if we need
		// to continue.
		if(checkTime == lastModifiedTime && lastSize == checkSize){
			lastSpecsCheckTime = System.currentTimeMillis();
			return false;
		} else {
			
	


		synchronized (settingsSection)
			{
				lastSpecsCheckTime = System.currentTimeMillis();
				// The time and size are read again under the lock because another thread may have
				// reloaded between the first check and here. If so, this call returns false.
				checkTime = lastModified();
				checkSize = lastSize();

				if(checkTime == lastModifiedTime && lastSize == checkSize)
					return false;



				// updating the cache for test specification section
				testSpecVars = null;

				// reset information relevance caches
				internalTests.clear();

				// reset port and info relevance caches
				portRelevantForTest.clear();
				infoRelevantForTest.clear();

				// reset site
				siteRelevantForTest.clear();

				// cleaning off server-test mapping cache
				testServerMap.clear();
				fullTestServerMap.clear();
				allTestsServerMap.clear();

				// reseting external test variables
				allExtTests = null;
				allExtTestsCommon = null;
				allExtServers = null;

				// reset internal
				allIntTests = null;

				// reset event servers
				eventServers = null;


					// The stored time and size are read before the file is reparsed. A change made
					// during the parse therefore differs from them and is picked up by the next
					// check.
					lastModifiedTime = lastModified();
					lastSize = lastSize();
					// reload the file inside the synchronized block so
					// other threads never see a half-loaded file
					specsFilePtr = new IniFile (specsFileName);

				// finding if agents run agg comps
				setExternalAgentsForAggComps();

				// loading internal tests
				loadInternalTests();

				// resetting time of last update 
				lastUpdatedTime = System.currentTimeMillis();

				// record the check time
				lastSpecsCheckTime = lastUpdatedTime;


		}

		return true;


			}
	}


	/**
	    Gets EG server name.
	    @return EG server name.
	*/
	public String getEGServer ()
	{
                checkForUpdate();
		synchronized (settingsSection)
		{
			return specsFilePtr.getValue(settingsSection, "EG_SERVER");
		}
	}


	/**
		Gets the command line arguments to be passed to the
		test.

		@param group test group.
		@return argument string.
	*/
	public String getArgsForTest (String group,boolean check)
	{
               if(check){
                checkForUpdate();
               }

		synchronized (settingsSection)
		{
			return specsFilePtr.getValue(testSpecSection, group);
		}
	}

	public String getArgsForTest (String group)
	{
               return getArgsForTest(group,true);

	}


	/**
		returns first test having the group name

		@param group group name.
		@param server type for the test
		@return test defined in the test specs.
	*/
	public String findTest (String agent, String group)
	{
               return findTest(agent,group,true);






	}

	// returns the test specs grouped by "test" or "test:group"
	public Hashtable getAllTests (boolean check){
               if(check){
                      checkForUpdate();
               }
               Vector values = null;
               String[] testSpecVars = null;
		synchronized (settingsSection)
		{
                      testSpecVars = specsFilePtr.getVariables(testSpecSection);
     		values = specsFilePtr.getAllValues(testSpecSection);
		}
		
		Hashtable result = new Hashtable();
		Hashtable agentTable = null;
		
		// Keys are grouped by agent, plus ":group" when the group is not empty. For example,
		// "Disk:grp:1" is grouped under "Disk:grp" and "Disk::1" under "Disk". Keys without a
		// second colon are skipped.
		int size = testSpecVars.length;
		for(int i = 0; i < size; i++){
			String entry = testSpecVars[i];
			if(entry.startsWith("Format:")){
				continue;
			}
			
			int firstColon = entry.indexOf(':');
			if(firstColon >= 0){
				String agent = entry.substring(0,firstColon);
				String restOfEntry = entry.substring(firstColon + 1);
				
				int secondColon = restOfEntry.indexOf(':');
		   if (secondColon >= 0)
		   {
			   String group = restOfEntry.substring(0, secondColon);
			   
			   if (group.length() > 0)
			   	   agent += ':' + group;
			   
			   agentTable = (Hashtable)result.get(agent);
			   if(agentTable == null){
			   	 agentTable = new Hashtable();
			   	 result.put(agent,agentTable);
				}
			   // The i-th value is taken positionally, so this relies on keys and values having
			   // the same order and length.
			   agentTable.put(testSpecVars[i],(String)values.get(i));
			  	
			  	
		   }
		   
				
			}
			
				

		   			
	}
	
			
			return result;
		
	}
	
	public String findTest (String agent, String group, boolean check)
	{
               if(check){
                      checkForUpdate();
               }
               String[] testSpecVars = null;
		synchronized (settingsSection)
		{
                      testSpecVars = specsFilePtr.getVariables(testSpecSection);
		}

		int maxVars = testSpecVars.length;

		// The grouped prefix "agent:group:" is tried before the groupless "agent::". The first key
		// in file order wins.
		StringBuffer buffer=new StringBuffer(128);
		String newStr=null;

		synchronized(buffer){
		 buffer.append(agent);
		 buffer.append(":");
		 buffer.append(group);
		 buffer.append(":");
		}
		newStr=buffer.toString();


		for (int i = 0; i < maxVars; ++i)
	   {
		   if (testSpecVars[i].startsWith(newStr))
		 	 return testSpecVars[i];
	   }

		// in case nothing found, checking for tests without group names
		synchronized(buffer){
			 buffer.setLength(0);
			 buffer.append(agent);
			 buffer.append("::");
		}
		newStr=buffer.toString();

		for (int i = 0; i < maxVars; ++i)
	   {
		   if (testSpecVars[i].startsWith(newStr))
		 	 return testSpecVars[i];
	   }



	   return null;
	}

	
	
	
	
	/**
		 Retrieves info tests with delimiters from the test info delimiter 
		 section

		 @return tests listed in the test info delimiter section.
	   */
	public String[] getTestInfosWithDelimiters ()
	{
                checkForUpdate();
		synchronized (settingsSection)
		{
			return specsFilePtr.getVariables(testInfoDelimiter);
		}

	}
	
	
	/**
		 Retrieves info test delimiter from the test info delimiter 
		 section.

		 @param test test name.
		 @return Info delimiter for the test.
	   */
	public String getTestInfoDelimiter (String test)
	{
                checkForUpdate();
		synchronized (settingsSection)
		{
			String delim = specsFilePtr.getValue(testInfoDelimiter, test);
			if (delim == null)
				delim = "";
			return delim;
		}
	}
	
	/**
		 Retrieves info pattern for the specified test from the info pattern
		 section.

		 @param test test name.
		 @return Info pattern for the test.
	   */
	public String getTestInfoPattern (String test)
	{
                checkForUpdate();
		synchronized (settingsSection)
		{
			String pattern = specsFilePtr.getValue(testInfoPattern, test);
			if (pattern == null)
				pattern = "";

			return pattern;
		}

	}
	
	
	/** Retrieves pattern display for the specified test from the pattern
		 display section.

		 @param test test name.
		 @return Pattern display for the test.
	   */
	public String getTestPatternDisplay (String test)
	{
                checkForUpdate();
		synchronized (settingsSection)
		{
			String display = specsFilePtr.getValue(testPatternDisplay, test);
			if (display == null)
				display = "";

			return display;
		}
	}


	/**
		Returns an array of tests relevant for the server.

		@param server server type.
		@return Array of tests.
	*/
	public String[] getTestsForServer (String category)
	{
           return getTestsForServer(category,true);
	}

	/**
		Returns an array of tests relevant for the server.

		@param server server type.
		@return Array of tests.
	*/
	public String[] getTestsForServer (String category, boolean check)
	{
		// the host level server has its own list of tests
		if((category != null) && category.equals("Host_system")){
			return (String[]) ((new EgTablesInfo("manager")).getHostLevelTests()).toArray(new String[0]);
		}
		if(check){
		 checkForUpdate();
		}

		String[] tests = (String[]) allTestsServerMap.get(category);

		if (tests != null && tests.length > 0)
			return tests;

		String updatedTests = null;

		// The reload stamp is taken before reading the mapping. The result is cached only if no
		// reload happened in between, so a list read from an old file never lands in a freshly
		// cleared cache.
		long updateTime = lastUpdatedTime;
                synchronized (settingsSection)
                {
                        updatedTests = specsFilePtr.getValue(testMappingSection, category);
		 }


		// An absent or empty mapping is not cached here, so each later call reads the file again
		// and returns null.
		if(updatedTests == null || updatedTests.length() == 0)
			return null;
		// loop through returned tests and trim extra spaces
		StringTokenizer t = new StringTokenizer(updatedTests,",");
		int tc = t.countTokens();
		tests =  new String[tc];

		for(int i=0;i<tc;i++){
			tests[i] = t.nextToken().trim();
		}

		if(updateTime == lastUpdatedTime){
			synchronized(settingsSection){
				if(updateTime == lastUpdatedTime){
					allTestsServerMap.put(category, tests);
				}
			}
		}
		return tests;
	}


     /***
     Returns an Array of tests relevant for the given server
     @param category
     @return Array of tests releavnt for the given server
     */
   public String[] getDefaultTestsForServer (String category)
      {
			// the host level server has its own list of tests
			if((category != null) && category.equals("Host_system")){
				return (String[]) ((new EgTablesInfo("manager")).getHostLevelTests()).toArray(new String[0]);
			}
    	checkForUpdate();
    	String updatedTests = null;
    	synchronized (settingsSection)
      {
         updatedTests = specsFilePtr.getValue(defTestMappingSection,category);
      	}


    	if (updatedTests == null || updatedTests.length()==0)
     		return null;
		// loop through returned tests and trim extra spaces
		StringTokenizer t = new StringTokenizer(updatedTests,",");
		int tc = t.countTokens();
		String[] tests =  new String[tc];

		for(int i=0;i<tc;i++){
			tests[i] = t.nextToken().trim();
		}
		return tests;

      }

	/**
		Determines if the test is relevant for the specified
		server.

		@param category server type.
		@return true if test is relevant.
	*/
	public boolean isTestRelevantForServer (String category, String test,boolean check)
	{

		// the host level server has its own list of tests
		if((category != null) && category.equals("Host_system")){
			return (new EgTablesInfo("manager")).isHostLevelTest(test);
		}
              // With check false, this delegates to the int variant with 1. That variant reads
              // TEST_MAPPING and testServerMap, not DEFAULT_TEST_MAPPING.
              if(!check){
                return isTestRelevantForServer(category,test);
              }

		checkForUpdate();
		String tests = null;
		ArrayList myTests = (ArrayList) fullTestServerMap.get(category);

		if(myTests != null)
			return myTests.contains(test);

		long updateTime = lastUpdatedTime;

		synchronized (settingsSection)
		{
			tests = specsFilePtr.getValue(defTestMappingSection, category);
		}

		if(tests == null || tests.length() == 0){
			// An empty list is cached, so later calls answer false for this category without
			// reading the file.
			fullTestServerMap.put(category,new ArrayList());
			return false;
		}

		// loop through returned tests and trim extra spaces
		StringTokenizer t = new StringTokenizer(tests,",");
		int tc = t.countTokens();
		myTests = new ArrayList();

		for(int i=0;i<tc;i++){
			String tmp = t.nextToken().trim();
			myTests.add(tmp);
		}

		if(updateTime == lastUpdatedTime){
			synchronized(settingsSection){
				if(updateTime == lastUpdatedTime){
					fullTestServerMap.put(category, myTests);
				}
			}
		}

		return myTests.contains(test);


	}


	public boolean isTestRelevantForServer (String category, String test)
	{
            return isTestRelevantForServer(category,test,1);
	}




	/**
		Determines if test is relevant for server.

		@param category server type.
		@return true if test is relevant.
	*/
	public boolean isTestRelevantForServer (String category, String test, int checkCache)
	{
		// the host level server has its own list of tests
		if((category != null) && category.equals("Host_system")){
			return (new EgTablesInfo("manager")).isHostLevelTest(test);
		}
		if(checkCache != 0)
		 checkForUpdate();
		String tests = null;
		ArrayList myTests = (ArrayList) testServerMap.get(category);

		if(myTests != null)
			return myTests.contains(test);

		long updateTime = lastUpdatedTime;

                synchronized (settingsSection)
                {
                        tests = specsFilePtr.getValue(testMappingSection, category);
                }


		if(tests == null || tests.length() == 0){
			testServerMap.put(category,new ArrayList());
			return false;
		}

		// loop through returned tests and trim extra spaces
		StringTokenizer t = new StringTokenizer(tests,",");
		int tc = t.countTokens();
		myTests = new ArrayList();

		for(int i=0;i<tc;i++){
			String tmp = t.nextToken().trim();
			myTests.add(tmp);
		}

		if(updateTime == lastUpdatedTime){
			synchronized(settingsSection){
				if(updateTime == lastUpdatedTime){
					testServerMap.put(category, myTests);
				}
			}
		}

		return myTests.contains(test);

	}


	/**
		Determines whether the port option is relevant for the
		specified test.

		@param category test category.
		@return true if port is relevant.
	*/
	public boolean isPortRelevantForTest (String category)
	{
		return isPortRelevantForTest(category,true);
	}

	public boolean isPortRelevantForTest (String category, int checkSpecs){

		// only recheck the specs file once the cache time has passed
		if(checkSpecs == 1 &&
			(System.currentTimeMillis() - lastSpecsCheckTime) > specsCacheTime){
			checkForUpdate();
		}

		return isPortRelevantForTest (category,false);

	}
	
	
	/**
		Determines whether the port option is relevant for the
		specified test.

		@param category test category.
		@return true if port is relevant.
	*/
	public boolean isPortRelevantForTest (String category, boolean checkFirst)
	{
		if(checkFirst)
			checkForUpdate();

		Boolean relevant = (Boolean) portRelevantForTest.get(category);

		if (relevant != null)
			return relevant.booleanValue();

		checkTestSpecVars ();

		// do nothing in case not initialized
		if (testSpecVars == null)
			return false;

		relevant = null;

		StringBuffer sb = new StringBuffer(128);
		synchronized(sb){
				 sb.append(category);
				 sb.append(":");
		}

		long updateTime = lastUpdatedTime;
		String searchString =  sb.toString();
		String tmpString=null;
		Vector allValues;
	                synchronized (settingsSection)
	                {
			 allValues = specsFilePtr.getAllValues(testSpecSection);
		}

		// initializing objects to be used in loop
		int lastTestSpec = testSpecVars.length;

		// The positional shortcut is used only when keys and values line up one to one. Otherwise
		// each value is fetched by its key.
		if (allValues.size() != lastTestSpec)
			allValues = null;

		// Only the first key starting with "category:" decides the answer. Later entries for the
		// same category are never consulted.
		for (int i = 0; i < lastTestSpec; ++i)
			if (testSpecVars[i].startsWith(searchString))
			{
				tmpString = null;

				if (allValues == null)
				{
		                        synchronized (settingsSection)
		                        {
						tmpString = specsFilePtr.getValue(
							testSpecSection,
							testSpecVars[i]);
					}
				}
				else
					tmpString = (String)allValues.get(i);
					
				// The trailing space is part of the match. A value ending in "-port" with nothing
				// after it counts as not port relevant.
				if (tmpString.indexOf("-port ") < 0)
				{
					relevant = new Boolean(false);
					break;
				}

				relevant = new Boolean(true);
				break;

	   		}

		// don't cache a result from an old specs file
		// if a reload happened meanwhile
	   	if(updateTime == lastUpdatedTime){
			synchronized(settingsSection){
				// A category with no matching key is cached as false.
				if (relevant == null)
					portRelevantForTest.put(category,
						new Boolean(false));
				else
					portRelevantForTest.put(category, relevant);
			}
		}

		if (relevant != null)
			return relevant.booleanValue();

		return false;
	}


	/**
		Checks if the test is relevant for the entire enterprise

		@param category test category.
		@return true if information is relevant for the entire enterprise
	   */
          
	public boolean isInfoRelevantForTest (String category)
	{
            return isInfoRelevantForTest(category, 1);
	}
        
 
	public boolean isInfoRelevantForTest (String category, int checkSpecs)
	{
                if(checkSpecs != 0)
	        checkForUpdate();
		Boolean relevant = (Boolean) infoRelevantForTest.get(category);

		if (relevant != null)
			return relevant.booleanValue();

		long updateTime = lastUpdatedTime;
		checkTestSpecVars();

		// do nothing in case not initialized
		if (testSpecVars == null)
			return false;

		relevant = null;
	
		StringBuffer sb = new StringBuffer(128);
		synchronized(sb){
				 sb.append(category);
				 // "::" matches only entries without a group name. For example, "Disk::..."
				 // matches and "Disk:grp:..." does not.
				 sb.append("::");
		}

		String searchString =  sb.toString();
		String tmpString = null;
		Vector allValues;
	                synchronized (settingsSection)
	                {
			 allValues = specsFilePtr.getAllValues(testSpecSection);
		}
	
	
		// initializing objects to be used in loop
		int lastTestSpec = testSpecVars.length;

		if(allValues.size() != lastTestSpec)
			allValues = null;
	
		for (int i = 0; i < lastTestSpec; ++i)
			if (testSpecVars[i].startsWith(searchString))
			{
	  			tmpString = null;

	  			if (allValues == null)
		                        synchronized (settingsSection)
		                        {
						tmpString = specsFilePtr.getValue(
								testSpecSection, testSpecVars[i]);
					}
				else
					tmpString = (String)allValues.get(i);

				if (tmpString.indexOf("-info") < 0)
				{
			 		relevant = new Boolean(false);
					break;
				}
	
				relevant = new Boolean(true);
				break;
	   		}
	
	   	if(updateTime == lastUpdatedTime){
	
			synchronized(settingsSection){
				if (relevant == null)	
					infoRelevantForTest.put(
							category, new Boolean(false));
				else	
					infoRelevantForTest.put(category, relevant);
			}
		}
	
		if (relevant != null)
			return relevant.booleanValue();
	
		return false;

	}
	
	

	
	public boolean isInfoRelevantForTest (String agent, String group)
	{
           return isInfoRelevantForTest(agent,group,true);
	}


	/**
		Checks if the test is relevant for server(s)

		@param agent agent name.
		@return true if information is relevant for the entire enterprise
	   */
	public boolean isInfoRelevantForTest (String agent, String group,boolean check)
	{
          if(check){
	 checkForUpdate();
         }
         Boolean relevant = (Boolean) infoRelevantForTest.get(agent + ':' + group);

		if (relevant != null)
			return relevant.booleanValue();

		long updateTime = lastUpdatedTime;
		checkTestSpecVars ();

		// do nothing in case not initialized
		if (testSpecVars == null)
			return false;

		// This stays true when no key matched "agent:group:". In that case the answer falls back
		// to the groupless entry of the agent.
		boolean nullFlag = true;
		relevant = null;

		StringBuffer sb = new StringBuffer(128);
		synchronized(sb){
				 sb.append(agent);
				 sb.append(":");
				 sb.append(group);
				 sb.append(":");
		}


		String searchString =  sb.toString();
		String tmpString = null;
		Vector allValues;
	                synchronized (settingsSection)
	                {
                        	allValues = specsFilePtr.getAllValues(testSpecSection);
		}


		// initializing objects to be used in loop
		int lastTestSpec = testSpecVars.length;

		if(allValues.size() != lastTestSpec)
			allValues = null;

		for (int i = 0; i < lastTestSpec; ++i)
			if (testSpecVars[i].startsWith(searchString))
			{
	  			tmpString = null;

	  			if (allValues == null)
		                        synchronized (settingsSection)
		                        {
						tmpString = specsFilePtr.getValue(
								testSpecSection,
								testSpecVars[i]);

					}
				else
					tmpString = (String)allValues.get(i);

				nullFlag = false;

				if (tmpString.indexOf("-info") < 0)
				{
			 		relevant = new Boolean(false);
					break;
				}

				relevant = new Boolean(true);
				break;
	   		}

		if (!nullFlag)
		{
	   		if(updateTime == lastUpdatedTime){
				synchronized(settingsSection){
					if (relevant == null)
						infoRelevantForTest.put(
							agent + ':' + group, new Boolean(false));
					else
						infoRelevantForTest.put(
							agent + ':' + group, relevant);
				}
			}

			if (relevant != null)
				return relevant.booleanValue();

			return false;
		}

		// no entry for the group, fall back to the test without group
		boolean ret = true;

		// The fallback result is cached under "agent:group", so the next call for that pair skips
		// the search.
		if(check)
			ret = isInfoRelevantForTest(agent,1);
		else
			ret = isInfoRelevantForTest(agent,0);	

		if(updateTime == lastUpdatedTime){
			synchronized(settingsSection){
				infoRelevantForTest.put(
					agent + ':' + group, new Boolean(ret));
			}
		}

		return ret;

	}
	
	


	/**
		Checks if the test is relevant for site

		@param category test category.
		@return true if site is relevant for the test
	   */
	public boolean isSiteRelevantForTest (String category)
	{
           return isSiteRelevantForTest(category,true);
	}
        
	public boolean isSiteRelevantForTest (String category,boolean check)
	{
         if(check){
			checkForUpdate();
		}

		 Boolean relevant = (Boolean) siteRelevantForTest.get(category);

		if (relevant != null)
			return relevant.booleanValue();

		long updateTime = lastUpdatedTime;
		checkTestSpecVars ();

		// do nothing in case not initialized
		if (testSpecVars == null)
			return false;

		relevant = null;

		StringBuffer sb = new StringBuffer(128);
		synchronized(sb){
				 sb.append(category);
				 sb.append(":");
		}

		String searchString =  sb.toString();
		String tmpString = null;
		Vector allValues;
	                synchronized (settingsSection)
	                {
        	                allValues = specsFilePtr.getAllValues(testSpecSection);
		}

		// initializing objects to be used in loop
		int lastTestSpec = testSpecVars.length;

		if(allValues.size() != lastTestSpec)
			allValues = null;

		for (int i = 0; i < lastTestSpec; ++i)
			if (testSpecVars[i].startsWith(searchString))
			{
	  			tmpString = null;

	  			if (allValues == null)
		                        synchronized (settingsSection)
		                        {
						tmpString = specsFilePtr.getValue(
								testSpecSection,
								testSpecVars[i]);
					}
				else
					tmpString = (String)allValues.get(i);

				if (tmpString.indexOf("-site") < 0)
				{
			 		relevant = new Boolean(false);
					break;
				}

				relevant = new Boolean(true);
				break;
	   		}

	   	if(updateTime == lastUpdatedTime){

			synchronized(settingsSection){
				if (relevant == null)
					siteRelevantForTest.put(
						category, new Boolean(false));
				else
					siteRelevantForTest.put(category,
						relevant);
			}
		}

		if (relevant != null)
			return relevant.booleanValue();

		return false;
	}
   
   
       /**
               Checks if the test is internal to the host in question

               @param test test name.
               @param agent is the name of server
               @return true if the test is internal o/w false
               */
      public boolean isTestInternal (String agent, String test)
      {
		return isTestInternal(agent,test,true);
	}

       /**
               Checks if the test is internal to the host in question

               @param test test name.
               @param agent is the name of server
               @return true if the test is internal o/w false
               */
      public boolean isTestInternal (String agent, String test,boolean check)
      {
	      if(check){
		      checkForUpdate();
	      }
	      // A per-test entry ("agent:test") takes precedence over the agent-wide entry. If neither
	      // exists, the test counts as not internal.
	      Boolean result = (Boolean)internalTests.get(agent + ":" + test);

	      if (result != null)
		      return result.booleanValue();

	      result = (Boolean)internalTests.get(agent);

	      if (result != null)
		      return result.booleanValue();

	      return false;
      }

    private void setExternalAgentsForAggComps ()
	{
		synchronized (settingsSection)
		{
			// resetting the variable first
			externalAgentsForAggComps = false;
			// The tests file is parsed again on every reload. Only yes, true, t or y, in any case,
			// turn the option on, and a missing value leaves it off.
			String defCompAgentRun = (new IniFile (testsFileName)).getValue(
					"AGENTS_FOR_AGGREGATE_COMPONENTS",
					"ExternalAgentRunsAllAggTests");

			if (defCompAgentRun != null)
				if (defCompAgentRun.equalsIgnoreCase(YES) ||
						defCompAgentRun.equalsIgnoreCase("true") ||
						defCompAgentRun.equalsIgnoreCase("t") ||
						defCompAgentRun.equalsIgnoreCase("y"))
					externalAgentsForAggComps = true;
		}
	}



       /**
               loads from the test specs whether each test runs on the
               local host ($hostName) into the internal tests map
               */
      private void loadInternalTests ()
      {
		String[] testSpecVars = null;
		Vector allValues=new Vector();
		String tmpString = null;

		synchronized (settingsSection)
		{		
			testSpecVars = specsFilePtr.getVariables(testSpecSection);
			allValues = specsFilePtr.getAllValues(testSpecSection);
		}
		
		
		
		
		int lastTestSpec = testSpecVars.length;

		for(int i = 0; i < testSpecVars.length; i++){
			int first = testSpecVars[i].indexOf(":");

			if(first >= 0){
				String agent = testSpecVars[i].substring(0,first);
				String test = testSpecVars[i].substring(first + 1);

				// A key such as "Agent::x" sets the agent-wide flag. A key such as "Agent:grp:x"
				// sets the flag for "Agent:grp". A key without a colon is ignored.
				if(test.startsWith(":")){
					tmpString = (String) allValues.get(i);
					// An entry counts as internal when its value, after trimming, starts with
					// $hostName.
					if(
						tmpString.trim().startsWith("$hostName")
					){
						internalTests.put(agent, new Boolean(true));
					}
					else{
						internalTests.put(agent, new Boolean(false));
					}
				}
				else{
					// A key with only one colon, such as "Agent:x", sets no flag.
					int second = test.indexOf(":");
					if(second >= 0){
						String realTest = test.substring(0,second);
						tmpString = (String) allValues.get(i);
						if(
							tmpString.trim().startsWith("$hostName")
						){
							internalTests.put(agent + ":" + realTest, new Boolean(true));
						}
						else{
							internalTests.put(agent + ":" + realTest, new Boolean(false));
						}
					}

				}
			}

		}
							

	}
       /**
		Identifies tests that run on external servers, i.e. 
		server should be different from localhost.

		@param test test name.
		@return true if the test runs on an external server o/w false
	   */
	public boolean isExternalTest (String test)
	{
		// When external agents run aggregate components, names ending in _ag or _agx are external
		// without consulting the specs.
		if(externalAgentsForAggComps && (test.endsWith("_ag") || test.endsWith("_agx"))){
			return true;
		}

		return isTestExternal(test);
	}


 /**
           Identifies tests that run on external servers, i.e.
           server should be different from localhost.

           @param test test name.
           @return true if the test runs on an external server o/w false
      */
	public boolean isExternalTest (String agent, String test)
	{
		if(externalAgentsForAggComps && (agent.endsWith("_ag") || agent.endsWith("_agx"))){
                        return true;
                }

		return isTestExternal(agent, test);
	}



       /**
               Identifies tests that run on external servers, i.e.
               server should be different from localhost.

               @param test test name.
               @return true if the test runs on an external server o/w false
           */
	public boolean isTestExternal (String agent, String test)
	{
		if(externalAgentsForAggComps &&
			(agent.endsWith("_ag") || agent.endsWith("_agx"))){
			return true;
		}

		return !isTestInternal(agent, test);
	}

        /**
               Identifies tests that run on external servers, i.e.
               server should be different from localhost.

               @param test test name.
               @return true if the test runs on an external server o/w false
           */

	public boolean isTestExternal (String agent, String test,boolean check)
	{
		if(externalAgentsForAggComps &&
			(agent.endsWith("_ag") || agent.endsWith("_agx"))){
			return true;}
		return !isTestInternal(agent, test, check);

	}

       /**
               Identifies tests that run on external servers, i.e.
               server should be different from localhost.

               @param test test name.
               @return true if the test runs on an external server o/w false
           */
	public boolean isTestExternal (String test)
	{
		if(externalAgentsForAggComps && (test.endsWith("_ag") || test.endsWith("_agx"))){
			return true;
		}
		return isTestExternal(test,true);
	}


       /**
               Identifies tests that run on external servers, i.e.
               server should be different from localhost.

               @param test test name.
               @return true if the test runs on an external server o/w false
           */
	public boolean isTestExternal (String test,boolean check)
	{
		if(externalAgentsForAggComps && (test.endsWith("_ag") || test.endsWith("_agx"))){
			return true;
		}

		if(check){
		     checkForUpdate();
		}

		int colon = test.indexOf(':');

		// "agent:test" is split at the first colon and checked as a pair.
		if (colon >= 0)
			return isTestExternal(test.substring(0, colon),
				test.substring(colon + 1));

		Boolean result = (Boolean)internalTests.get(test);

		if (result != null)
			return !(result.booleanValue());

		// A name with no internal flag counts as external.
		return true;
	}

	/**
		retrieves servers having tests that need
		to run on external servers

		@return array of servers
	*/
	public String[] getAllExternalServerTypes ()
	{
		checkForUpdate();

		if (allExtServers != null)
			return allExtServers;

                List servers = new LinkedList();
                String[] temp = null;
		String[] servTests = null;
                synchronized (settingsSection)
                {
                        temp = specsFilePtr.getVariables(defTestMappingSection);
                }

		if (temp == null || temp.length == 0)
			return null;

		int servCount = temp.length;
		boolean acceptTest = false;

		for (int i = 0; i < servCount; ++i)
        	{
               // Keys starting with "Format:" or "#" are not server types and are skipped.
               if (!temp[i].startsWith("Format:") && !temp[i].startsWith("#"))
		{
				// aggregate servers are skipped when external agents run them
				if(temp[i].startsWith("Agg_") && externalAgentsForAggComps){
					continue;

				}
		   servTests = getTestsForServer(temp[i]);

		   // A server without any mapped tests is listed as external.
		   if (servTests == null || servTests.length == 0)
		   { //Does not have tests..put it in.
                       servers.add(temp[i]);
                       continue;
		   }

		   acceptTest = true;

		   // A server is accepted only if every one of its tests is external.
		   for (int j=0; j< servTests.length; ++j)
		       if (!isTestExternal(servTests[j], temp[i]))
			   {
		   			acceptTest = false;
		   			break;
		   		}

		   if (acceptTest)
		   {
							if((EgInstallInfo.isSuperManager)){
			                                servers.add(temp[i]);

									}
									else
									servers.add(temp[i]);
		   }
		}
        }
                // Later duplicates are dropped while keeping the first-seen order. An empty result
                // is returned uncached as an empty array, not null.
                List dups = removeDuplicates2(servers);
                int retCount = dups.size();
		if (retCount == 0)
			return new String[0];
                String[] retVal = (String [])dups.toArray(new String[retCount]);
		synchronized (settingsSection)
		{
        		allExtServers = retVal;
		}

		return retVal;
	}


	/**
		retrieves tests that need
		to run on external servers

		@return array of external test names
	*/
	public String[] getExternalTests ()
	{
		checkForUpdate();

		if (allExtTests != null)
			return allExtTests;

		checkTestSpecVars();

		if (testSpecVars == null || testSpecVars.length == 0)
			return null;

		// tests having only $EG_SERVER entries
		ArrayList result = new ArrayList();
		// tests having at least one entry that is not $EG_SERVER
		ArrayList hostAndTestCollection = new ArrayList();

		String tmpString = null;

		// initializing objects to be used in loop
		int lastTestSpec = testSpecVars.length;
		Vector allValues;

                synchronized (settingsSection)
                {
			allValues = specsFilePtr.getAllValues(testSpecSection);
		}


		if (allValues.size() != lastTestSpec)
			allValues = null;

		for (int i = 0; i < lastTestSpec; ++i)
		 	if (!testSpecVars[i].startsWith("Format:"))
 			{
				tmpString = null;

				if (allValues == null)
                        		synchronized (settingsSection)
                        		{
						tmpString = specsFilePtr.getValue(
							testSpecSection,
							testSpecVars[i]);
					}
				else
					tmpString = (String)allValues.get(i);

				// One entry of a test whose value does not start with $EG_SERVER excludes that
				// test. It is removed even if an earlier entry had already added it to the result.
				if (!tmpString.startsWith("$EG_SERVER"))
				{
					// a test having a non-$EG_SERVER entry
					// is not an external test
					int idx = testSpecVars[i].indexOf(':');

		   			if (idx >= 0)
		   			{
		   				tmpString = testSpecVars[i].substring(0,
		   					idx);

		   				if (!hostAndTestCollection.contains(tmpString))
		   					hostAndTestCollection.add(tmpString);

		   				// eliminating tmpstring from the result list
		   				int removeIndex = result.indexOf(tmpString);
		   				if(removeIndex >=0){
							result.remove(removeIndex);
	   					}
	   				}

	   				continue;
	   			}

				// The test name is the text before the first colon. For example, "Disk:grp:1"
				// gives "Disk".
				int idx = testSpecVars[i].indexOf(':');

				if (idx >= 0)
				{
					tmpString = testSpecVars[i].substring(0, idx);

					// avoid test having an entry
					// that doesn't need to execute on
					// external host.
					if (hostAndTestCollection.contains(tmpString))
						continue;
						
					// in case test is aleady listed
					// it shouldn't be listed
					if (result.indexOf(tmpString) >= 0)
						continue;

					// adding test to result array list
					result.add(tmpString);


				}
			}

		String[] retVal = (String[])(result.toArray(new String[result.size()]));

		synchronized (settingsSection)
		{
			allExtTests = retVal;
		}

		return retVal;		
	}
			

		/**
		 retrieves tests that can or need
		 to run on external servers in case
		 common test names are used with multiple
		 external servers.

		 @return array of external test names
	   */
	public String[] getExternalTests (boolean common)
	{
		checkForUpdate();

		if (allExtTestsCommon != null)
			return allExtTestsCommon;

		checkTestSpecVars();

		if (testSpecVars == null || testSpecVars.length == 0)
			return null;

		// A set is used, so the order of the returned names is unspecified.
		Set result = new HashSet();

		String tmpString = null;

		// initializing objects to be used in loop
		int lastTestSpec = testSpecVars.length;
		Vector allValues;

                synchronized (settingsSection)
                {
			allValues = specsFilePtr.getAllValues(testSpecSection);
		}

		if (allValues.size() != lastTestSpec)
			allValues = null;

		for (int i = 0; i < lastTestSpec; ++i)
		 	if (!testSpecVars[i].startsWith("Format:"))
 			{
				tmpString = null;

				if (allValues == null)
                        		synchronized (settingsSection)
                        		{
						tmpString = specsFilePtr.getValue(
							testSpecSection,
							testSpecVars[i]);
					}
				else
					tmpString = (String)allValues.get(i);

				if (tmpString.startsWith("$EG_SERVER"))
				{
					// only entries without a group
					// are taken
					int idx = testSpecVars[i].indexOf("::");

		   			if (idx >= 0)
		   			{
		   				// retrieving test name with
		   				// delimiter "::"
		   				result.add(testSpecVars[i].substring(0,
		   					idx));

		   				continue;
	   				}

				}

			}

		String[] retVal = (String[])(result.toArray(new String[0]));

		synchronized (settingsSection)
		{
			allExtTestsCommon = retVal;
		}

		return retVal;		
	}


	/**
		retrieves internal tests for a local server

		@return array of internal test names
	*/
	public String[] getInternalTests ()
	{
		checkForUpdate();

		if (allIntTests != null)
			return allIntTests;

		checkTestSpecVars();

		if (testSpecVars == null || testSpecVars.length == 0)
			return null;

		ArrayList result = new ArrayList();

		String tmpString = null;

		// initializing objects to be used in loop
		int lastTestSpec = testSpecVars.length;
		Vector allValues;

                synchronized (settingsSection)
                {
			allValues = specsFilePtr.getAllValues(testSpecSection);
		}

		if (allValues.size() != lastTestSpec)
			allValues = null;

		for (int i = 0; i < lastTestSpec; ++i)
		 	if (!testSpecVars[i].startsWith("Format:"))
 			{
				tmpString = null;

				if (allValues == null)
                        		synchronized (settingsSection)
                        		{
						tmpString = specsFilePtr.getValue(testSpecSection,
							testSpecVars[i]);
				      	}
				else
					tmpString = (String)allValues.get(i);

				// Unlike the internal map, this check does not trim the value first, so a leading
				// space prevents a match.
				if (tmpString.startsWith("$hostName"))
				{
					// every test having a $hostName entry
					// is internal
					int idx = testSpecVars[i].indexOf(':');

		   			if (idx >= 0)
		   			{
		   				// retrieving test name with
		   				// just 1 delimiter ":"
		   				result.add(testSpecVars[i].substring(0,
		   					idx));

		   				continue;
	   				}

				}

			}


		// This dedup goes through a HashSet, so the order of the returned names is not kept.
		result = removeDuplicates(result);

		String[] retVal = (String[])(result.toArray(new String[result.size()]));

		synchronized (settingsSection)
		{
			allIntTests = retVal;
		}

		return retVal;		
	}




  /**
               replaces any occurence of src in input string with dest
		@param String input to replace the occurrence
               @return new string created after replacement.
               */

          public String replace(String input, String src, String dest)
    	  {
		    	// if we have bad data, return input
		    	if(input == null ||
		    		src == null ||
		    		src.length() == 0 ||
		    		dest == null){
		    		return input;
		    	}

			int index = 0;
			String myStr = input;

			index = myStr.indexOf(src,index);

			// Bypass next steps if none found
			if(index < 0){
				return input;
			}

			// The buffer is sized for 16 replacements of a longer dest. Fewer or more replacements
			// still work because StringBuilder grows as needed.
			int srcLen  = src.length();
			int calcLen = dest.length() - srcLen;
			int lenToUse = calcLen < 0 ? 0 : calcLen;
			StringBuilder newStrBuilder =
				new StringBuilder((input.length()+16 * lenToUse));

			int start = 0;
			// For example, replace("a.b.c", ".", "--") gives "a--b--c". The search restarts after
			// each match, so occurrences never overlap.
			while(index >= 0){
				 newStrBuilder.append(input,start,index).append(dest);
				 start = index + srcLen;
				 index = myStr.indexOf(src,start);
			}
			newStrBuilder.append(input,start,input.length());

		   return newStrBuilder.toString();
     }

	 /**
               get tests in the specified test group
	       @param group
               @return test instances
               */

	 public String getTestsInGroup (String group)
	 {
		checkForUpdate();
		synchronized(settingsSection){
			String result = specsFilePtr.getValue (fGenericTestSection,
				group);

			if (result == null)
				return "";

			return result;
		}
	 }

         /**
                 get test specs variables from testSpec Section
   		  @return string variables
                 */

	public String  [] getTestSpecVar()
	{
		checkForUpdate();
		checkTestSpecVars();
		return testSpecVars;
	}

	public java.util.Vector getTestsWithGroupNames()
	{
		checkForUpdate();
		java.util.Vector result=new java.util.Vector();
		String [] fGenericSectionNames=null;
		String groupNames="";
		Vector allValues;

		synchronized (settingsSection)
		{
			fGenericSectionNames=specsFilePtr.getVariables(fGenericTestSection);
			allValues = specsFilePtr.getAllValues(fGenericTestSection);

		// groupnames is a substring of all the group names separated by ','
			for(int i=0; i<fGenericSectionNames.length; i++)
		{
			// All group lists are joined and split again. For example, values "a,b" and "c" give
			// "a,b,c," and then [a,b,c].
			groupNames += (String)allValues.get(i)+",";
		}

		// break up groupnames to get each group
			java.util.StringTokenizer st = new java.util.StringTokenizer(groupNames, ",");
			while(st.hasMoreTokens())
			result.add(st.nextToken().trim());
		}
		return result;
	}



	/** Determines if the test is agentless

		@param test name.
		@param agent type for the test
		@return true if test is configured to run agentless otherwise false.
    */

  public boolean isAgentlessTest (String test_name, String server_type)
  {
	boolean result = false;
		checkForUpdate();
	String[] testSpecVars = null;
	Vector test_values = null;

		synchronized (settingsSection)
		{
       testSpecVars = specsFilePtr.getVariables(testSpecSection);
       test_values = specsFilePtr.getAllValues (testSpecSection);
		}
	if (testSpecVars != null && test_values != null)
	{
	   // The grouped key "test:server:" is tried first, then "test::". The first matching key
	   // decides, and any later match is ignored.
	   String searchString = test_name + ':' + server_type + ':';
	   for (int i = 0; i < testSpecVars.length; ++i)
	   {
		 if (testSpecVars[i].startsWith(searchString))
		 {

				String str = null;
				// An index with no value is skipped rather than failing the whole lookup.
				try {
					str = (String)test_values.get(i);
				}
				catch (Exception e) {
					continue;
				}
		   str = str.trim();
		   if (str.startsWith("$EG_SERVER"))
			   return false;

			// The option must be preceded by a space and followed by a space or the comma before
			// the file part.
			if ((str.indexOf(" -agentless ") >= 0) || (str.indexOf(" -agentless,") >= 0))
				return true;

			return false;
	   }
	   }
	   searchString = test_name + "::";
	   for (int i = 0; i < testSpecVars.length; ++i)
	   {
		 if (testSpecVars[i].startsWith(searchString))
		 {
				String str = null;
				try {
					str = (String)test_values.get(i);
				}
				catch (Exception e) {
					continue;
				}
		   // Unlike the grouped case, this value is not trimmed before the $EG_SERVER check.
		   if (str.startsWith("$EG_SERVER"))
			   return false;

			if ((str.indexOf(" -agentless ") >= 0) || (str.indexOf(" -agentless,") >= 0))
				return true;

			return false;
		 }
    }
	}
    return result;
  }





  /** determines if any of the tests on this server are to be run on this or another server

		@param server type .
		@return true if server has an agentless test.
    */

	public boolean isAgentlessServer(String server_type)
	{
		checkForUpdate();
		String[] testsList = getTestsForServer(server_type);
		if (testsList != null && testsList.length > 0)
		{
			for (int i = 0; i < testsList.length; i++)
			{
				if (isAgentlessTest(testsList[i],server_type))
					return true;
			}
		}
		return false;
	}






  /** gets a list of all servers which have an agentless test running on them that is configured

		@return ArrayList of servers
    */

	public ArrayList getAllAgentlessServers()
	{
		checkForUpdate();
		String[] server_types = (new EgDiscInfo("manager")).getServerTypes();
		ArrayList agentless_servers = new ArrayList();
		if (server_types != null && server_types.length > 0)
		{
			for (int i = 0; i < server_types.length; i++)
			{
				if (isAgentlessServer(server_types[i]))
					agentless_servers.add(server_types[i]);
			}
		}
		return agentless_servers;
	}

	private ArrayList getTestsFromTests()
	{
		ArrayList test_list=new ArrayList();
		String[] temp =null;
		temp = (new EgThresholdInfo("manager")).getAllTests();
		if (temp == null || temp.length == 0)
			return test_list;
		for (int i = 0; i < temp.length; i++)
					test_list.add(temp[i]);
		return test_list;
	}


		//This method returns the list of all configurable tests irrespective of it being licenced or not.
        public ArrayList getAllConfigTests(){
        	ArrayList testList=getTestsFromTests();
        	ArrayList configTestList=new ArrayList();
     	    int size=testList.size();
     	    String tmp=null;
     	    for (int i= 0;i<size;i++) {
     	    	tmp=(String)testList.get(i);
     	    	if(EgInstallInfo.isConfigTest(tmp))
     	    		configTestList.add(tmp);
     	    }
     	  return configTestList;
        }


        /**
         * Method that returns the configurable tests for the given category.
         * @param category
         * @return returns the configurable tests, or null if the category has no tests mapped
         */
        public ArrayList getConfigTestsForServer(String category){

			String updatedTests = null;
			synchronized (settingsSection)
			{
				updatedTests = specsFilePtr.getValue(testMappingSection, category);
			}

			// Unlike getEnabledTests, the pieces are not trimmed, so " x" is checked as written.
			if(updatedTests==null) return null;

			//Check for empty string
			String s=updatedTests.trim();
			int len=s.length();
			if(len==0)
				return null;

			StringTokenizer t = new StringTokenizer(s,",");
			int tc = t.countTokens();
			String str="";
			ArrayList testList=new ArrayList();

			for(int i=0;i<tc;i++)
			{
				str = t.nextToken();
				if(EgInstallInfo.isConfigTest(str))
					testList.add(str);
			}

			return testList;
        }



        public ArrayList getAllowedConfigTests(){

        	ArrayList configTestList=getAllConfigTests();

        	String[] temp =null;
	                synchronized (settingsSection)
	                {
        			temp = specsFilePtr.getVariables(defTestMappingSection);
			}

        	if (temp == null || temp.length == 0)
				return null;

			int servCount = temp.length;
			String s=null;
			ArrayList currServConfigList=null;

			//For each server in Test Mapping
			for (int i = 0; i < servCount; ++i)
        	 {
        	    s=temp[i];

        	    //find the tests
        	    currServConfigList=getConfigTestsForServer(s);
        	    if (currServConfigList == null || currServConfigList.size() == 0)
        	    {
        	        continue;
        	    }

        	    //configTestList to be revised to have the disabled configurable tests.
        	    configTestList.removeAll(currServConfigList);

        	 }


        	return  configTestList;
        }


        //returns true if the test mapping of the given category contains a configurable test
        public boolean isConfigTestEnabled(String test){

          checkForUpdate();
          String tests = null;
          synchronized (settingsSection)
          {
                  tests = specsFilePtr.getValue(testMappingSection, test);
          }

          // A category counts as enabled when its mapping text contains "_cf" anywhere.
          if(tests != null && tests.indexOf("_cf")>-1)
              return true;
          return false;
        }


		/*returns list of all enabled tests.
		 * testsOnly - true if we want only configurable tests. */
		public ArrayList getEnabledTests(String category, boolean testsOnly){

			checkForUpdate();
			ArrayList testList=new ArrayList();
			String temp =null;
			synchronized (settingsSection)
			{
				temp = specsFilePtr.getValue(testMappingSection, category);
			}

			if(temp == null)
				return testList;

			StringTokenizer t = new StringTokenizer(temp,",");
			int tc = t.countTokens();
			String str="";

			for(int i=0;i<tc;i++)
			{
				str = t.nextToken().trim();
				if(testsOnly){
					if(EgInstallInfo.isConfigTest(str))
						testList.add(str);
				}
				else if(!EgInstallInfo.isConfigTest(str))
					testList.add(str);
			}
			return removeDuplicates(testList);
		}



    	/**
		Returns an array of tests mentioned as aggregate in the spec file

		@return Array of tests.
		*/
		public String[] getTestsFromAggTestsSection()
		{
    		checkForUpdate();

			String[] groups =null;
			Vector aggTests=null;
			synchronized (settingsSection)
			{
				String[] keys = specsFilePtr.getVariables(aggregateTestSection);
				if(keys==null)
					return null;
				if (keys.length==0) {
					return null;
				}

				String val="";

				aggTests = new Vector();
				// Each key's value must be "yes", in any case, for the test to be taken as
				// aggregate.
				for (String testkey : keys) {
					val = specsFilePtr.getValue(aggregateTestSection,testkey);
					if (val.equalsIgnoreCase("yes")) {
						// Under a super manager, duplicate keys are added only once. Otherwise
						// every matching key is kept.
						if((EgInstallInfo.isSuperManager)){
							// only add unique tests
							if (!aggTests.contains(testkey))
								aggTests.add(testkey);
						}
						else
							aggTests.add(testkey);
					}
				}
				groups = new String[aggTests.size()];
				aggTests.copyInto(groups);
			}
			return groups;
		}


		/**
		 *
		 * @param licensedTests - list of all licensed tests.
		 * @return licensedTests - licensed tests with agg tests if agg tests are licenced.
		 */

		public ArrayList getLicensedTests(ArrayList licensedTests)
		{
			if(licensedTests==null||licensedTests.size()==0)
				return new ArrayList();
			//if Agg tests are not licensed , remove aggTests from licensed test list.
			boolean aggTestsLicensed=EgInstallInfo.isAggregationSupported();
			String[] aggTests=getTestsFromAggTestsSection();

			if(aggTests!=null  && !aggTestsLicensed) {
				int index=-1;
				for(String tmpTest:aggTests)
				{
					index=licensedTests.indexOf((String)tmpTest);
					if(index>-1)
						licensedTests.remove((String)tmpTest);
				}
			}
			if((EgInstallInfo.isSuperManager))
			{
				// For a super manager, the TreeSet both removes duplicates and sorts the tests
				// alphabetically.
				Set<String> uniqueTests = new TreeSet<String>();
				uniqueTests.addAll(licensedTests);
				licensedTests.clear();
				licensedTests.addAll(uniqueTests);
			}

			return licensedTests;
		}

        //checks by overall category or by server as well.
        public boolean isInfoRelevantForTest(String category,boolean info)
         {

        	// When the groupless entry says no, the "category:Oracle_server" entry is consulted
        	// next.
        	if(!isInfoRelevantForTest(category))
        		return isInfoRelevantForTest(category,"Oracle_server");
           else
        	   return true;
         }

	   /**
               retrieves tests that were set up to provide event log information

               @return array of servers
           */
         public String [] getEventLogTypes ()
        {
                checkForUpdate();

			if (eventServers != null)
				return eventServers;

        	List servers = new LinkedList();
                String[] temp = null;
                synchronized (settingsSection)
                {
                        temp = specsFilePtr.getVariables(defTestMappingSection);
                }

		if (temp == null || temp.length == 0)
			return null;

		int servCount = temp.length;
		boolean acceptTest = false;

		for (int i = 0; i < servCount; ++i)
	        {
               if (!temp[i].startsWith("Format:") && !temp[i].startsWith("#"))
		{
		   String[] servTests = getTestsForServer(temp[i]);

		   if (servTests == null || servTests.length == 0)
		   {
                       // 'temp[i]' server has no tests, so it won't be a 'yes' in the foreach loop
		   	continue;
                   }

                   acceptTest = false;

                   //find if the server's tests are in event tests as well.
		   for (int j=0; j< servTests.length; ++j)
			 if (eventTests.contains(servTests[j]))
		   		{
				acceptTest = true;
	   		    }

 		   if (acceptTest)
		   {
						if(EgInstallInfo.isSuperManager){
							if (!servers.contains(temp[i]))
			       				servers.add(temp[i]);

						}
                        else
			       				servers.add(temp[i]);

		   }
		}
                }

        // An empty result returns null and is not cached, so the next call scans again.
        int myServerSize = servers.size();
		if (myServerSize == 0)
			return null;

        String[] retVal = (String [])servers.toArray(new String[myServerSize]);
		synchronized (settingsSection)
		{
        		eventServers = retVal;
		}

		return retVal;
	}


	/*
	 * This function checks if we need the descriptor detail information to be populated in the listform.
	 * this is used to display the comments in filter
	 */
	public boolean getDescriptorDetailsInSpec(String threshold){
        String value = null;
        synchronized (settingsSection)
          {
		value = specsFilePtr.getValue("DESCRIPTOR_DETAILS", threshold);
          }

		  if (value == null ||
                  value.equals("") )
			  	return false;

		  return true;
	}



        // returns the given tests that belong to managed component types
        public String[] getManagedCompTestList(String input[]) {

            //input is array of configurable tests, we need to return only the managed component tests.
            EgDiscInfo discInfo = new EgDiscInfo("manager");
            ArrayList servers =discInfo.getManagedComponentTypes();
            ArrayList tests = new ArrayList();
            String[] tmpTests;

            //get all tests from getTestsForServer(category) and add them to master list.
            for(int i=0;i<servers.size();i++) {
	            // The check flag is on, so each server lookup may trigger a specs reload check.
	            tmpTests = getTestsForServer(servers.get(i).toString());
	            if(tmpTests != null && tmpTests.length > 0) {
		            for(int j=0; j<tmpTests.length; j++) {
		                tests.add(tmpTests[j]);
		            }
	            }
            }

            //	various component categories use the same test.
            //  so we should remove duplicates.
            tests = removeDuplicates(tests);

            //take intersection of two lists,
            //i.e. return tests of managed component types that are also in the input
            ArrayList result = new  ArrayList(Arrays.asList(input));
            // The input order is kept, and only tests mapped to some managed component type
            // survive.
            result.retainAll(tests);

            return (String[])result.toArray(new String[0]);

        }
        
        public List getManagedCompTestList(List input){
			String input2[] = (String[])input.toArray(new String[0]);
			// The returned list is fixed-size, so adding or removing elements fails.
			return Arrays.asList(getManagedCompTestList(input2));
        }

    /*
     * The function will return the ArrayList of component types for which the specified test is relevant.
     * @param : host test name
     * @return : ArrayList
     *
     */

      public ArrayList getAllComponentTypesForTest(String host)
      {
            EgDiscInfo discInfo = new EgDiscInfo("manager");
            String[] servers = discInfo.getServerTypes();
            ArrayList result = new ArrayList();

            if(servers != null){
				int length = servers.length;
				for(int i=0; i<length; i++)
				{
					// Each server type goes through a full relevance check, which may fill
					// fullTestServerMap for that type.
					if( isTestRelevantForServer(servers[i], host, true))
						result.add(servers[i]);
				}
			}

            return result;

       }



}
