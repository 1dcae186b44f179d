package com.eg;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgAPMInfo
{
	private static IniFile apmFilePtr;
	public static final String apmTestsSection = new String("APM_TESTS");
	public static final String apmTypesSection = "APM_TEST_TYPE";
	public static final String apmTestTablesSection = "ALL_TEST_TABLES";
	public static final String relatedExternalTables = "RELATED_EXTERNAL_TABLES";
	public static final String apmTestColumnMappingSection = "TABLE_COLUMN_MAPPING";
	public static final String apmPointCutSection = "POINTCUT_NAMES";
	public static final String apmPointCutImageSection = "POINTCUT_IMAGENAMES";
	public static final String apmChildPointcutTimeChangeSection = "CHILDPOINTCUT_TIME_MAPPING";
	public static final String apmChildPointcutCountChangeSection = "CHILDPOINTCUT_COUNT_MAPPING";
	public static final String USERNAME_TRACKING = "USERNAME_TRACKING";
	public static final String USERNAME_TRACKING_CONFIG = "USERNAME_TRACKING_CONFIG";
	
	private static final String ICON_MAPPING = "ICON_MAPPING";
	private static final String MISC_OPTIONS = "MISC_OPTIONS";
	//Section holding the data hashing parameters in eg_apm.ini
	private static final String DATA_HASHING = "DATA_HASHING";

	private static File apmFile = null;
	private static String apmFileName = null;
	private static long lastModifiedTime;
	private static long lastSize;
	private static Vector apmTests = new Vector();
	private static HashMap apmTestHash = new HashMap();
        
        /*
         * Whether the test last asked about is of type Java.
         */
        private static boolean apmType = false;

	public static void main(String arg[])
	{
		EgAPMInfo api = new EgAPMInfo("manager");
	}
	
	public EgAPMInfo(String application)
	{
		if (apmFileName == null)
		{
			// All static state is guarded by the shared apmTestsSection string, so every instance
			// and every accessor use one lock for reloads and reads.
			synchronized(apmTestsSection)
			{
				// Checked again inside the lock so that only the first instance to get here picks
				// the file and loads it; later instances reuse the static state.
				if (apmFileName == null)
				{
					// Only the exact value "agent" selects the agent config directory; any other
					// value, including "manager", selects the manager one.
					if (application.equals("agent"))
						apmFileName = EgConfigInfo.egAgentConfigDir+"eg_apm.ini";
					else
						apmFileName = EgConfigInfo.egMgrConfigDir+"eg_apm.ini";
					// The time and size are recorded before the file is parsed, so checkForUpdate
					// compares against the state seen at load time.
					lastModifiedTime = lastModified();
					lastSize = lastSize();

					apmFilePtr = new IniFile(apmFileName,false);
					apmTests();
					// The cached yes/no answers depend on the test list, so they are dropped each
					// time the list is rebuilt.
					apmTestHash.clear();
				}
			}
		}
	}

	/**
	 * Reloads eg_apm.ini when either its modification time or its size differs from the recorded
	 * values, and returns true only when a reload happened.
	 */
	public boolean checkForUpdate()
	{
		long mTime = lastModified();
		long mSize = lastSize();
		// This first comparison runs without the lock, so the common case of an unchanged file
		// takes no lock.
		if (mTime == lastModifiedTime && mSize == lastSize) return false;

		synchronized(apmTestsSection)
		{
			// The values are read again under the lock, so a thread that waited here while another
			// thread reloaded sees the new values and does not load a second time.
			mTime = lastModified();
			mSize = lastSize();

			if (mTime != lastModifiedTime || mSize != lastSize)
			{
				lastModifiedTime = mTime;
				lastSize = mSize;

				apmFilePtr = new IniFile(apmFileName,false);
				apmTests();
				apmTestHash.clear();
				return true;
			}
		}
		return false;
	}

	/**
	 * Callers must already hold the apmTestsSection lock. The shared vector is refilled with the
	 * keys of APM_TESTS, and it is left empty when the section has none.
	 */
	private Vector apmTests()
	{
		// As this is private method, we are not acquiring the lock
		apmTests.clear();
		String tests[] = apmFilePtr.getVariables(apmTestsSection);
		if (tests == null) return apmTests;

		for (int i=0;i<tests.length;i++)
			apmTests.add(tests[i]);

		return apmTests;
	}
	
	/**
	 * The answer for each test name is cached until the next reload. The cache lookup itself is
	 * done under the lock.
	 */
	public boolean isAPMTest(String test)
	{
		checkForUpdate();
		Boolean tmp;
		synchronized(apmTestsSection)
		{
			tmp = (Boolean)apmTestHash.get(test);
		}
		if (tmp != null) return tmp.booleanValue();

		if (apmTests == null) return false;

		synchronized(apmTestsSection)
		{
			// A name not found in APM_TESTS is cached as false, so later calls for the same name
			// skip the list search.
			if (apmTests.contains(test))
			{
				apmTestHash.put(test,new Boolean(true));
				return true;
			}
				apmTestHash.put(test,new Boolean(false));

			return false;
		}
	}
	
	public String getAPMType(String test)
	{
            String value = "";
            synchronized (apmTestsSection)
            {
		value = apmFilePtr.getValue(apmTypesSection,test);
            }
		
            return value;
	}
    
	/**
	 * Matches pointCutName against the comma-separated POINTCUT_NAMES entry for the test, ignoring
	 * case. For example, "Servlet,JDBC" matches "jdbc".
	 */
	public boolean isPointCutInIni(String test, String pointCutName)
        {
            boolean available = false;
            String values = "";
            synchronized (apmTestsSection)
            {
		values = apmFilePtr.getValue(apmPointCutSection,test);
            }
            StringTokenizer tok = new StringTokenizer(values,",");
            StringBuffer sb = new StringBuffer();
            while(tok.hasMoreTokens())
            {
                String value = tok.nextToken();
                if(value.equalsIgnoreCase(pointCutName))
                {
                    available = true;
                }
            }
            if(available)
            {
                return true;
            }
            return false;
        }
        /**
         * Keys in the child pointcut sections are looked up in upper case. For example, "myTest"
         * is looked up as "MYTEST".
         */
        public String changeChildPointcutCount(String test)
        {
            String value = "";
            if(test != null)
            {
                String tempValue = test.toUpperCase();
                synchronized (apmTestsSection)
                {
                    value = apmFilePtr.getValue(apmChildPointcutCountChangeSection,tempValue);
                }
            }
            return value;
        }
        
        public String changeChildPointcutTime(String test)
        {
            String value = "";
            if(test != null)
            {
                String tempValue = test.toUpperCase();
                synchronized (apmTestsSection)
                {
                    value = apmFilePtr.getValue(apmChildPointcutTimeChangeSection,tempValue);
                }
            }
            return value;
        }      
        
        
        public String getPointCutImageName(String test)
        {
            String value = "";
            if(test != null)
            {
                String tempValue = test.toUpperCase();
                synchronized (apmTestsSection)
                {
                    value = apmFilePtr.getValue(apmPointCutImageSection,tempValue);
                }
            }
            return value;
        }
        
	/**
	 * Unlike the pointcut lookups, the test name is used here with its case unchanged.
	 */
	public String getIcon(String test)
	{
		String value = "";
		if(test != null)
		{
			synchronized(apmTestsSection)
			{
				value = apmFilePtr.getValue(ICON_MAPPING,test);
			}
		}
		return value;
	}
	
	/**
	 * Reads MISC_OPTIONS/MAX_LENGTH. A missing, empty, non-numeric, zero or negative value gives
	 * 32.
	 */
	public int getMaxLength()
	{
		int maxLength = 32;
		String value = null;
		synchronized(apmTestsSection)
		{
			value = apmFilePtr.getValue(MISC_OPTIONS,"MAX_LENGTH");
		}
		if(value != null)
			if(value.length() > 0)
				try
				{
					maxLength = Integer.parseInt(value);
					if(maxLength <= 0)
						maxLength = 32;
				}
				catch(Exception e)
				{
					maxLength = 32;
				}
		return maxLength;
	}

	public String getAPMTestTables()
	{
		String value = "";
		synchronized(apmTestsSection)
		{
			value = apmFilePtr.getValue(apmTestTablesSection,"TABLES");
		}
		return value;
	}
        
        /**
         * True only when this test's APM_TEST_TYPE entry is "Java", in any case; another type or
         * no entry gives false.
         */
        public boolean isAPMTypeJava(String test)
        {
            apmType = "Java".equalsIgnoreCase(getAPMType(test));
            
            return apmType;
        }

	public long lastModified()
	{
		return IniFile.getLastModified(apmFileName);
	}
        
	public long lastSize()
	{
		return IniFile.getLastSize(apmFileName);
	}
        
        /**
         * Splits on every occurrence of ch and keeps empty pieces. For example, "a,,b," gives
         * ["a", "", "b", ""]. Null or empty input gives null, not an empty list.
         */
        private ArrayList myTokenizer(String str, char ch)
        {
            if(str ==null || str.length()==0 )
                return null;    
            else
            {
                ArrayList ret = new ArrayList();
                String temp = null;
                int start=0, end=str.indexOf(ch);
                while(end >=0)
                {
                    temp = str.substring(start,end);
                    ret.add(temp);
                    start=end+1;
                    end = str.indexOf(ch,start);
                }
                ret.add( str.substring(start));
            return ret;
            }
        }
        
        /**
         * Returns null, not an empty list, when the test has no RELATED_EXTERNAL_TABLES entry.
         */
        public ArrayList getRelatedExternalTables(String test)
        {
            ArrayList ret = null;
            String value = "";
            synchronized(apmTestsSection)
		{
			value = apmFilePtr.getValue(relatedExternalTables,test);
		}
            if(value != null && value.length() > 0)
            {
                
                ret = myTokenizer(value, ',');
            }
            
            return ret;
        }
        
        /**
         * Reads the section fresh from the file object instead of the cached apmTests vector, and
         * returns a new list that the caller owns.
         */
        public ArrayList getAllApmTests()
        {
            ArrayList ret = new ArrayList();
            String tests[]= null;
            synchronized(apmTestsSection)
		{
			tests = apmFilePtr.getVariables(apmTestsSection);
                        
		}
            if(tests != null && tests.length > 0)
            {
                
                for(int i=0;i<tests.length;i++)
                    ret.add(tests[i]);
            }
            return ret;            
        } 
        
	/**
	 * This returns the column name for a particular test.
	 * If user wants to get details associated with a test, he has to call this
	 * API to get the column name and use this column name for further queries.
	 * @param test The name of the test for which you need columnName
	 * @return Column Name from the eg_apm.ini file or an empty string if it does not exist.
	 */
	public String getColumnNameForTest(String test)
	{
            String value = "";
            if(test != null)
            {
		String tempValue = test.toUpperCase();
                synchronized (apmTestsSection)
                {
                    value = apmFilePtr.getValue(apmTestColumnMappingSection,tempValue);
                }
            }
            return value;
	}
	
	/**
	 * This method returns information about whether a particular test with the given TestId is present under 
	 * any user in the User name tracking section of eg_apm.ini file 
	 * @param testId - Test Id for which you want to check
	 * @param userName - You need User Name under whom test needs to be listed
	 * @return A boolean with true When test is listed under the user, false otherwise.
	 */
	public boolean isExistsUnderUserNameTracking(String testId, String userName)
	{
		boolean isExists = false;
		if(testId != null && userName != null)
		{
			String userNames = "";
			synchronized(apmTestsSection)
			{
				userNames = apmFilePtr.getValue(USERNAME_TRACKING, testId);
			}
			// Matches only when the whole stored value equals userName exactly. A stored list of
			// several names therefore never matches any single name.
			if(userName.equals(userNames))
				isExists = true;
		}
		return isExists;
	}
	
	/**
	 * This method returns the period used in the context of session details(Eg. CleanupInterval).
	 * @return A value representing the period in milliSeconds
	 */
	public long getSessionDetailsCleanupPeriod()
	{
		String minuteString = null;
		synchronized(apmTestsSection)
		{
			minuteString = apmFilePtr.getValue(USERNAME_TRACKING_CONFIG, "CleanupInterval");
		}
		return getTimeInMillis(minuteString, 30);//30 minutes is default
	}
	
	/**
	 * This method returns the frequency used in the context of session details(Eg. WriteInterval).
	 * @return A value representing the frequency in milliSeconds
	 */
	public long getSessionDetailsWriteFrequency()
	{
		String minuteString = null;
		synchronized(apmTestsSection)
		{
			minuteString = apmFilePtr.getValue(USERNAME_TRACKING_CONFIG, "WriteInterval");
		}
		return getTimeInMillis(minuteString, 6);//6 minutes is default
	}
	
	/**
	 * This method returns the time duration the thread will sleep for in the context of session details.
	 * Represents the "CheckInterval" in eg_apm.ini
	 * @return A value representing the period in milliSeconds
	 */
	public long getThreadSleepPeriod()
	{
		String minuteString = null;
		synchronized(apmTestsSection)
		{
			minuteString = apmFilePtr.getValue(USERNAME_TRACKING_CONFIG, "CheckInterval");
		}
		return getTimeInMillis(minuteString, 3);//3 minutes is default
	}
	
	/**
	 * The configured value is in minutes and the result is in milliseconds. A missing, blank,
	 * non-positive or unparseable value falls back to defaultVal. For example, "5" gives 300000
	 * and the default of 30 gives 1800000.
	 */
	private long getTimeInMillis(String minuteString, long defaultVal)
	{
		long minuteValue = defaultVal;//default
		if(minuteString != null && minuteString.trim().length() > 0)
		{
			try
			{
				// The value is parsed untrimmed, so " 5" fails to parse and the default is used,
				// even though the emptiness check above trims it.
				minuteValue = Long.parseLong(minuteString);
				if(minuteValue <= 0)
					minuteValue = defaultVal;
			}
			catch(Exception e)
			{
				
			}
		}
		return minuteValue * 60 * 1000;//returning value in milliseconds
	}
	
	/**
	 * This method could be used to get value for a given key under a given section.
	 * Note : Section header has to be without the square brackets.
	 * Eg. USERNAME_TRACKING_CONFIG
	 * @param sectionHead - Section name from where you need values
	 * @param key - key for which you need value 
	 * @return the value stored for the key in the section
	 */
	public String getValue(String sectionHead, String key)
	{
		String value = "";
		synchronized(apmTestsSection)
		{
			value = apmFilePtr.getValue(sectionHead,key);
		}
		return value;
	}
	
	public long getHashingBoundaryLimit()
	{
		String minuteString = "";
		long minuteValue = -1;
		synchronized(apmTestsSection)
		{
			minuteString = apmFilePtr.getValue(DATA_HASHING, "HashingBoundaryLimit");
		}
		if(minuteString != null && minuteString.trim().length() > 0)
		{
			try
			{
				minuteValue = Long.parseLong(minuteString);
			}
			catch(Exception e)
			{				
			}
		}
		// Anything below 1, including a parse failure, gives the default of 50000.
		if(minuteValue < 1)
			minuteValue = 50000;//50000 is default
		return minuteValue;
	}
	
	public long getHashingUpdateInterval()
	{
		String minuteString = "";
		long minuteValue = -1;
		synchronized(apmTestsSection)
		{
			minuteString = apmFilePtr.getValue(DATA_HASHING, "HashingUpdateInterval");
		}
		if(minuteString != null && minuteString.trim().length() > 0)
		{
			try
			{
				minuteValue = Long.parseLong(minuteString);
				// The value is in hours and only 1 to 24 is accepted. For example, 6 gives
				// 21600000 ms. Anything else falls back to 12 hours.
				if(minuteValue <= 0 || minuteValue > 24)
					minuteValue = -1;
				else
					minuteValue = minuteValue * 60 * 60 * 1000;
			}
			catch(Exception e)
			{				
			}
		}
		if(minuteValue <= 0)
			minuteValue = 43200000;//43200000 (12 hours) is default
		return minuteValue;
	}
}
