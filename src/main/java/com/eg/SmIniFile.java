package com.eg;

import com.eg.supermanager.EgSMDBHelper;
import com.eg.supermanager.EgThreadLocal;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Reads one ini file name as the merge of the per-manager copies named "<manager>-<fileName>",
 * asking each manager the user sees in list order.
 */
public class SmIniFile
{

	/**
	 * Shared across all instances and threads, keyed by "<manager>-<fileName>", so each
	 * per-manager ini is parsed once and then reused.
	 */
	public static Hashtable iniInstanceTable = new Hashtable();
	
	private String fileName = "";
	
	private EgManagersInfo mgrInfo = EgManagersInfo.getInstance();
	
	ArrayList mgrList = new ArrayList();
	
	public static Vector specificIniList = new Vector() ;

	public static Hashtable subjectsInAllMgrs = new Hashtable() ;

	/**
	 * Names of per-manager ini files marked for reload; checkForUpdate and the constructor remove
	 * a name once its copy is reparsed.
	 */
	public static Vector downloadedIniList = new Vector() ;

	private static long lastModifiedTime ;

	private static long lastSize ;

	private static File file1 = null ;

	private static File file2 = null ;
	
	private IniFile ini = null;
	
	/**
	 * An empty or null fileName leaves the shared cache untouched, but every query method still
	 * builds names from it.
	 */
	public SmIniFile(String fileName)
	{
	    this.fileName = fileName;
	    
	    //Getting managers associated to the logged in user.
	    mgrList = getManagerList();
	    
	    // getManagerList returns null when its lookup threw, so the reporting managers are used
	    // instead.
	    if(mgrList == null)
	    {
	    	mgrList = new ArrayList(mgrInfo.getReportingManagers().keySet());
	    }
	    
	    if(mgrList != null)
	    {
	    	// Creating config info for first time.
	    	EgConfigInfo config = new EgConfigInfo("manager");
	    	int listSize = mgrList.size(); 
	    	String mName = null;
	    	for (int i = 0; i < listSize; i++)
		    {
	    		mName = (String) mgrList.get(i);	    	
				
				if (mName != null && fileName != null && mName.length() > 0 && fileName.length() > 0)
				{
				    // For example, manager "m1" and file "x.ini" give the cache key and file name
				    // "m1-x.ini".
				    String iniName = mName + '-' + fileName;
				
					if(iniInstanceTable.containsKey(iniName))
					{
						checkForUpdate(iniName);
					}
					else
					{
						String path = new String(config.egMgrConfigDir + iniName);
					
						ini = new IniFile(path, false, "yes"); 
										
						iniInstanceTable.put(iniName, ini);
						
						// A freshly parsed copy is already current, so any pending reload mark for
						// it is dropped.
						if(downloadedIniList.contains(iniName))
						{
							downloadedIniList.remove(iniName) ;
						}
					}
				}
		    }
		}
	}

	/**
	 * Get the lines under mentioned subject, combined over all managers
	 * @param subjectName
	 * @return the combined lines, or null if none were found
	 */
	public String[] getLinesUnderSubject(String subjectName)
	{
		// Holds one result per manager, in manager order, for combineResults to merge.
		ArrayList returnValue = new ArrayList();
		String[] values = null;
		
		if(mgrList != null)
		{		
			IniFile iniFile = null;
			
			int listSize = mgrList.size(); 
			String mName = null;
			for (int i = 0; i < listSize; i++)
			{
			    mName = (String) mgrList.get(i);	    	
			    
				if (mName != null && mName.length() > 0)
				{
				    String iniName = mName + '-' + fileName;
				    
					if(iniInstanceTable.containsKey(iniName))
					{
						iniFile = (IniFile)iniInstanceTable.get(iniName);				
					}
					else
					{
						// Files missing from the shared cache are parsed for this call only and
						// not stored.
						iniFile = new IniFile(EgConfigInfo.egMgrConfigDir+iniName, false, "yes");
					}
					
					values = iniFile.getLinesUnderSubject(subjectName);
					if(values != null && values.length > 0)
					{
					    // Managers with no lines under the subject add nothing, so an all-empty
					    // result returns null.
					    returnValue.add(values);
					}
				}
			}
		}
		
		if(returnValue != null && returnValue.size() > 0)
		{
			return (String[]) combineResults(returnValue);
		}
		
		return null;
	}
	
	/**
	 * Get the value of a variable under mentioned subject
	 * @param subjectName
	 * @param variableName
	 * @return the first non-empty trimmed value found, or an empty string
	 */
	public String getValue(String subjectName, String variableName)
	{
		String value = null;
		ArrayList returnValue = new ArrayList();

		if(mgrList != null)
		{		
			IniFile iniFile = null;
			
			int listSize = mgrList.size(); 
			String mName = null;
			for (int i = 0; i < listSize; i++)
			{
			    mName = (String) mgrList.get(i);	    	
			    
				if (mName != null && mName.length() > 0)
				{
				    String iniName = mName + '-' + fileName;
				    
					if(iniInstanceTable.containsKey(iniName))
					{
						iniFile = (IniFile)iniInstanceTable.get(iniName);				
					}
					else
					{
						iniFile = new IniFile(EgConfigInfo.egMgrConfigDir+iniName, false, "yes");
					}
					
					// The first manager in list order with a non-blank value wins; later managers
					// are not asked.
					value = iniFile.getValue(subjectName, variableName);
					if(value != null)
					{
					    if(value.trim().length() > 0)
					    {
						return value.trim() ;
					    }
					}
				}
			}
		}
		
		// An empty string, not null, means no manager had a non-blank value.
		return "";
	}

	
	/**
	 * Get the values of a variables under mentioned subject
	 * @param subjectName
	 * @param flag
	 * @return the combined values, or null if none were found
	 */
	public Vector getAllValues(String subjectName, boolean flag)
	{
		ArrayList returnValue = new ArrayList();
	
		if(mgrList != null)
		{		
			IniFile iniFile = null;
			
			int listSize = mgrList.size();
			Vector values = null;
			String mName = null;
			for (int i = 0; i < listSize; i++)
			{
			    mName = (String) mgrList.get(i);	    	
			    
				if (mName != null && mName.length() > 0)
				{
				    String iniName = mName + '-' + fileName;
				    
					if(iniInstanceTable.containsKey(iniName))
					{
					    iniFile = (IniFile)iniInstanceTable.get(iniName);				
					}
					else
					{
					    iniFile = new IniFile(EgConfigInfo.egMgrConfigDir+iniName, false, "yes") ;
					}
					
					values = iniFile.getAllValues(subjectName, flag);
					if(values != null)
					{
					    if(!values.isEmpty())
					    {
						// Each manager's values are appended in order; duplicates across managers
						// are kept.
						returnValue.add(values);
					    }
					}
				}
			}
		}
		
		if(returnValue != null && returnValue.size() > 0)
		{
			return (Vector) combineResults(returnValue);
		}
		
		return null;
	}
	
	
	/**
	 * Get all the subjects for this ini file
	 * @return the sorted subjects, or null if none were found
	 */
	public String[] getSubjects()
	{
		// The TreeSet drops subjects shared by several managers and returns them sorted.
		Set subjectsSet = new TreeSet();
		
		if(mgrList != null)
		{		
			IniFile iniFile = null;
			
			int listSize = mgrList.size();
			String[] subjects = null;
			String mName = null;
			for (int i = 0; i < listSize; i++)
			{
			    mName = (String) mgrList.get(i);	    	
			    
				if (mName != null && mName.length() > 0)
				{
				    String iniName = mName + '-' + fileName;
				    
					if(iniInstanceTable.containsKey(iniName))
					{
					    iniFile = (IniFile)iniInstanceTable.get(iniName);				
					}
					else
					{
					    iniFile = new IniFile(EgConfigInfo.egMgrConfigDir+iniName, false, "yes") ;
					}
					
					subjects = iniFile.getSubjects();
					if(subjects != null)
					{
					    if(subjects.length > 0)
					    {
						subjectsSet.addAll(Arrays.asList(subjects));				
					    }
					}
				}
			}
		}
		
		if(subjectsSet != null && subjectsSet.size() > 0)
		{
			return (String[]) subjectsSet.toArray(new String[subjectsSet.size()]);
		}
		
		return null;
	}
	
	
	/**
	 * Get all the variables under this subject
	 * @return the combined variables, or null if none were found
	 */
	public String[] getVariables(String subjectName)
	{
		ArrayList returnValue = new ArrayList();
		if(mgrList != null)
		{		
			IniFile iniFile = null;
			
			int listSize = mgrList.size();
			String[] values = null;
			String mName = null;
			for (int i = 0; i < mgrList.size(); i++)
			{
			    mName = (String) mgrList.get(i);	    	
			    
				if (mName != null && mName.length() > 0)
				{
				    String iniName = mName + '-' + fileName;
				    
					if(iniInstanceTable.containsKey(iniName))
					{
					    iniFile = (IniFile)iniInstanceTable.get(iniName);				
					}
					else
					{
					    iniFile = new IniFile(EgConfigInfo.egMgrConfigDir+iniName, false, "yes") ;
					}
				    
				    values = iniFile.getVariables(subjectName);
					// Unlike the other queries, this adds the result even when it is null or
					// empty; combineResults skips the nulls.
					returnValue.add(values);
				}
			}
			
		}
		
		if(returnValue != null && returnValue.size() > 0)
		{
			return (String[]) combineResults(returnValue);
		}
		
		return null;
	}
	
	/**
	 * Get the variables as Vector for this ini file
	 * @return the combined variables, or null if none were found
	 */
	public Vector getVariables(String subjectName, boolean flag)
	{
		ArrayList returnValue = new ArrayList();
		
		if(mgrList != null)
		{		
			IniFile iniFile = null;
			
			String mName = null;
			for (int i = 0; i < mgrList.size(); i++)
			{
			    mName = (String) mgrList.get(i);	    	
			    
				if (mName != null && mName.length() > 0)
				{
				    String iniName = mName + '-' + fileName;
				    
					if(iniInstanceTable.containsKey(iniName))
					{
					    iniFile = (IniFile)iniInstanceTable.get(iniName);				
					}
					else
					{
					    iniFile = new IniFile(EgConfigInfo.egMgrConfigDir+iniName, false, "yes"); 
					}
					// Null results are added too; combineResults skips them.
					returnValue.add(iniFile.getVariables(subjectName, flag));
				}
			}		
		}
		
		if(returnValue != null && returnValue.size() > 0)
		{
			return (Vector) combineResults(returnValue);
		}
		
		return null;
	}
	
	/**
	 * Returns the ini file lines as Vector.
	 * Sequence of arrival of managers sets its priority and hence the returned lines as well.
	 * 
	 * @return the combined lines, or null if none were found
	 */
	public Vector getLines()
	{
		ArrayList returnValue = new ArrayList();
		
		if(mgrList != null)
		{		
			IniFile iniFile = null;
			
			int listSize = mgrList.size();
			Vector values = null;
			String mName = null;
			for (int i = 0; i < listSize; i++)
			{
			    mName = (String) mgrList.get(i);	    	
			    
				if (mName != null && mName.length() > 0)
				{
				    String iniName = mName + '-' + fileName;
				    
					if(iniInstanceTable.containsKey(iniName))
					{
					    iniFile = (IniFile)iniInstanceTable.get(iniName);				
					}
					else
					{
					    iniFile = new IniFile(EgConfigInfo.egMgrConfigDir+iniName, false, "yes") ;
					}
					
					values = iniFile.getLines();
					if(values != null)
					{
					    if(values.size() > 0)
					    {
						returnValue.add(values);				
					    }
					}
				}
			}	
		}
		
		if(returnValue != null && returnValue.size() > 0)
		{
			return (Vector) combineResults(returnValue);
		}
		
		return null;
	}	
	
	/**
	 * returns list of managers selected for the current user.
	 * 
	 * @return the manager ids, or null if they could not be determined
	 */
	private ArrayList getManagerList()
	{
	    //Getting logged in user's session id.
	    String sessionId = EgThreadLocal.getSessionId();
	    
	    // Stays null if an exception is thrown, which the constructor treats as "use all reporting
	    // managers".
	    ArrayList returnValue = null;
	    
	    try
	    {
		if(sessionId != null && sessionId.length() > 0)
		{
		    returnValue = EgThreadLocal.getManagerList();
		    // A thread-local list wins; otherwise the session's JSP parameters, then the session
		    // map, then all reporting managers are tried.
		    if(returnValue == null || returnValue.size() <= 0)
		    {
			if(EgSMDBHelper.paramsOfJSP.containsKey(sessionId))
			{
			    Hashtable paramTable = (Hashtable) EgSMDBHelper.paramsOfJSP.get(sessionId);
			    
			    if(paramTable != null && paramTable.containsKey("managerIds"))
			    {
				returnValue = (ArrayList) paramTable.get("managerIds");
			    }
			}
			if(returnValue == null || returnValue.size() <= 0)
			{
			    if(EgManagersInfo.sessionManagerMap.containsKey(sessionId))
			    {
				returnValue = (ArrayList) EgManagersInfo.sessionManagerMap.get(sessionId);
			    }
			    else
			    {	    
				// Used only when the session has no manager ids in its JSP parameters and no session-map entry.
				returnValue = new ArrayList(mgrInfo.getReportingManagers().keySet());
			    }
			}
		    }
		
		}
		else
		{
		    // Without a session id, every reporting manager is used.
		    returnValue = new ArrayList(mgrInfo.getReportingManagers().keySet());
		}	    
	    }
	    catch(Exception e)
	    {
		e.printStackTrace();
	    }
	    
	    return returnValue;
	}  
	
	/**
	 * Returns combined results in Object.
	 * That can be cast to either Vector (Vector) or String array (String []).
	 * 
	 * @param resultList
	 * @return the combined result, or null if nothing could be combined
	 */
	private Object combineResults(ArrayList resultList)
	{
	    // Vectors and String arrays are concatenated in list order; mixed types are not merged,
	    // and Vector content wins over arrays.
	    if(resultList != null && resultList.size() > 0)
	    {
		Vector returnValue = new Vector();
		Object tempValue = null;
		String singleValue = new String("");
		ArrayList value1 = new ArrayList();
		ArrayList singleList = new ArrayList();
		
		for(int i = 0; i < resultList.size(); i++)	
		{
		    tempValue = resultList.get(i);
		    if(tempValue != null)
		    {
			if(tempValue instanceof Vector)
			{
			    // Vector contents win: if any element is a Vector, array and string elements are
			    // dropped from the result.
			    returnValue.addAll((Vector)tempValue);
			}
			else if(tempValue instanceof String[])
			{
			    value1.addAll(Arrays.asList((String [])tempValue));
			}
			else if(tempValue instanceof String)
			{
			    singleList.add((String)tempValue);
			}
			else
			{
			    System.out.println("SmIniFile : Some unsupported type of instance found ....");
			}
		    }
		}
		
		if(returnValue != null && returnValue.size() > 0)
		{
		    return ((Object)returnValue);
		}
		else if(value1 != null && value1.size() > 0)
		{
		    return ((Object)((String[])value1.toArray(new String[value1.size()])));
		}
		else if(singleList != null && singleList.size() > 0)
                {
		    // Only the first collected String is returned; later ones are discarded.
		    int k = 0;
		    if(k < singleList.size())
		    {
			singleValue = (String)singleList.get(k);		    		
		    }
		    return ((Object)singleValue);
                }
	    }
	    
	    return null;
	}
	
	/**
	 * Reloads the ini file if it has been downloaded since it was cached.
	 * @param fileName
	 * @return true if the ini file was reloaded
	 */
	private boolean checkForUpdate(String fileName)
	{
	    // A reload replaces the shared cached copy, so every instance sees the new content
	    // afterwards.
	    if(!downloadedIniList.isEmpty() && downloadedIniList.contains(fileName))
	    {
		ini = new IniFile(EgConfigInfo.egMgrConfigDir + fileName, false, "yes");
		iniInstanceTable.put(fileName, ini);
		downloadedIniList.remove(fileName);
		return true;
	    }
	    
	    return false ;
	}
}
