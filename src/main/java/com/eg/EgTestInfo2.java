/*
 * Keeps one shared, lazily loaded copy of a test-info ini file in static fields, so every instance
 * sees the same data. The first constructor fixes the file from its entity argument.
 * checkForUpdate reloads the file when its modification time or size changes. getInfoForTest
 * parses the entries under a subject into "+value" strings for one test and object. All loading
 * and reading is guarded by the shared defaultInfo string.
 */
package com.eg;

import java.io.File;
import java.util.ArrayList;

public class EgTestInfo2 extends EgConfigInfo
{
	private static String			entity	= null;
	private static String			testInfoFileName;
	private static File				testInfoFile;
	private static IniFile			testInfoFilePtr;
	private static long				lastModifiedTime;
	private static long				lastSize;
	public  static String[]			egSubjects				= { "Disable_DD", "Disable_Specific_DD"};
	private static String[]			disabledTests			= null;
	private static String			specificDisabledSubject	= new String("Disable_Specific_DD");
	public static String			defaultInfo				= new String("eG_Disable_All");

	/**
	 * Only the first construction loads the file; later constructors do nothing, whatever entity
	 * they pass.
	 */
	public EgTestInfo2(String entity)
	{
		if (EgTestInfo2.entity == null)
		{
    		// The test is repeated inside the lock, so two threads racing here load the file once;
    		// entity is assigned last, after the file is loaded.
    		synchronized (defaultInfo)
			{
            	if (EgTestInfo2.entity == null)
				{
	    			testInfoFileName    = getTestInfoFile(entity);
					testInfoFile        = new File(testInfoFileName);
					testInfoFilePtr     = new IniFile(testInfoFileName);

					disabledTests		= testInfoFilePtr.getVariables("Disable_DD");

                	EgTestInfo2.entity		= entity;
				}
			}
		}
	}

	public void load()
	{
		if (EgTestInfo2.testInfoFilePtr == null) {
			synchronized (defaultInfo) {
				if (EgTestInfo2.testInfoFilePtr == null) {
					testInfoFilePtr     = new IniFile(testInfoFileName);
				}
			}
		}
	}

	public void release()
	{
	}

	public long lastModified()
	{
		return testInfoFile.lastModified();
	}

	/**
	 * Returns false when the file is missing or unchanged, and true after a reload;
	 * lastModifiedTime and lastSize start at 0, so the first call on an existing file normally
	 * reloads.
	 */
	public boolean checkForUpdate()
	{
		boolean result					= true;
		long	newModifiedTime , newSize;

		if (testInfoFile.exists() == false)
			return(false);

		newModifiedTime		= testInfoFile.lastModified();
		newSize				= testInfoFile.length();

		if ( (newModifiedTime == lastModifiedTime) && (newSize == lastSize) ) {
			return(false);
		} else {
			// The change is rechecked under the lock so that only one of several racing threads
			// reloads the file.
			synchronized (defaultInfo) {
				newModifiedTime		= testInfoFile.lastModified();
				newSize				= testInfoFile.length();

				if ( (newModifiedTime == lastModifiedTime) && (newSize == lastSize) ) {
					return(false);
				} else {
					lastModifiedTime	= testInfoFile.lastModified();
					lastSize			= testInfoFile.length();

					testInfoFilePtr			= new IniFile(testInfoFileName);
					disabledTests		= testInfoFilePtr.getVariables("Disable_DD");
				}

			}
		}
		return (result);
	}

	/**
	 * Entries have the form "test:object:type#value"; for testClass "Cls:x", testName "Ping" and
	 * objectName "h1", the entry "Ping:h1:Cls#opt" yields "+opt", and "Ping::Cls#opt" with an
	 * empty object matches any object.
	 */
	public ArrayList getInfoForTest(String testClass, String testName, String objectName, String subject)
	{
		ArrayList resultVec	= new ArrayList();
		
		// A testClass without ':' gives an empty list, while a subject with no entries gives null.
		int	pos	= testClass.indexOf(':');
		if (pos < 0)
			return(resultVec);

		String 		tName			= testClass;
		int			pos1, pos2, pos3;
			
		String	 	tClsName		= testClass.substring(0, pos);
		String 		variable1, variable2, variable3;
		String[] 	egVariables = null;
		int 		i 			= 0;

        checkForUpdate();

		synchronized (EgTestInfo2.defaultInfo) {
			egVariables = testInfoFilePtr.getVariables(subject);
		}

		if (egVariables == null || egVariables.length == 0)
			return(null);

		for (i = 0; i < egVariables.length; i ++)
		{
			variable1	= egVariables[i];

			pos1		= variable1.indexOf(':');
			if (pos1 < 0)
				continue;

			variable2	= variable1.substring(0, pos1);
			variable3	= variable1.substring(pos1	+ 1);

			pos2		= variable3.indexOf(':');
			if (pos2 < 0)
				continue;

			String specificSubject = variable3.substring(0,pos2);
			if (specificSubject != null && specificSubject.length() != 0) {	// specific disabled occurs, so avoid others as they are occured previously
                if (!specificSubject.equals(objectName))
                    continue;
            }

			variable3	= variable3.substring(pos2	+ 1);

			pos3		= variable3.indexOf('#');
			if (pos3 < 0)
				continue;

			String testType = variable3.substring(0, pos3);

			// The type may equal either the part of testClass before ':' or the whole testClass
			// string.
			if (! (variable2.equals(testName))	||
				!(testType.equals(tClsName)	||	testType.equals(tName)))
				continue;
			else if (variable2.equals(testName))
			{
				variable3	= variable3.substring(pos3	+ 1);

				if (variable3 == null || variable3.length() == 0)
					continue;

				variable3	= "+" + variable3;
				// The same value from several entries is added only once.
				if (resultVec.indexOf(variable3) < 0)
					resultVec.add(variable3);
			}
		}
		return(resultVec);
	}
}
