/*
 * Loads the aggregate configuration file eg_aggregate.ini from a config directory chosen by the
 * entity ("manager", or otherwise the agent one) and answers lookups over its sections: aggregate
 * tests and the tests they wrap, aggregate functions, component associations with managed and
 * "#Unmanage|" entries, anchors, site support and templates; it also builds table DDL for
 * aggregate tests. All state is static, so the first constructor call fixes configDir and the
 * loaded file for every later instance. Most lookups call checkForUpdate first, which compares the
 * file's timestamp and size with the last snapshot and, on a change, replaces the IniFile and
 * refills the cached pre-defined test list. Access to the shared IniFile is serialized by locking
 * on the aggComponent string constant. Lookups pair getVariables with getAllValues by index and
 * split keys on '#', ':', '|' and ','.
 */
package com.eg;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

public class EgAggregateInfo
{
        /**
         * Chooses how lastModified and lastSize probe the file: the File object when true, the
         * IniFile helpers when false. It is set only after the constructor's first init, so the
         * first snapshot is always taken through the IniFile helpers.
         */
        private static boolean isAgent = false;
        /**
         * Static, so the first non-null entity wins for the whole process, and the constructor
         * uses it as its "already initialised" marker.
         */
        private static String entity = null;

	private static String aggregateFileName = null;
	private static String topoFileName = null;
        private static File aggregateFile = null;
        private static IniFile aggregateFilePtr = null;
	/**
	 * Snapshot of the file's timestamp and size at the last load; checkForUpdate compares fresh
	 * probes against it to decide whether to reload.
	 */
	public static long lastModifiedTime = 0, lastSize = 0;
        /**
         * Values of the latest probe. After every load, length equals lastSize, and the unlocked
         * fast path in checkForUpdate compares its size probe against length.
         */
        public static long newTime = 0, length = 0;
	/**
	 * Section names in the aggregate file. The lookup methods read a section's keys with
	 * getVariables and its values with getAllValues, and then use the same index into both, so
	 * they rely on the two lists coming back in the same order.
	 */
	public static final String aggTest = "AGGREGATE_TEST";
	public static final String preDefinedAggTest = "PRE_DEFINED_AGGREGATE_TEST";
	public static final String aggFunction = "AGGREGATE_FUNCTION";
	public static final String groupFunction = "GROUP_FUNCTIONS";
	public static final String aggComponent = "AGGREGATE_COMPONENTS";
	public static final String compTypeMapping = "COMPONENT_TYPE_MAPPING";
	public static final String testInfoExclude = "AGGREGATE_TEST_INFOS_EXCLUDED";
	public static final String aggType = "AGGREGATE_TYPES";
        public static final String NO_AGGREGATE_SUPPORT_TYPES = "NO_AGGREGATE_SUPPORT_TYPES";
	public static final String columnNameMapping = "COLUMN_NAME_MAPPING";
	public static final String componentMetricView = "COMPONENT_METRIC_VIEW";
        public static final String siteSupport = "SITE_SUPPORT";
        public static final String compAssociation = "COMPONENT_ASSOCIATION";
        public static final String uiCompAssociation = "UI_COMPONENT_ASSOCIATION";
        public static final String siteAggregateTest = "SITE_AGGREGATE_TEST";
        public static final String set_zero_measure = "SET_ZERO_MEASURE";
        public static final String anchorComponent = "ANCHOR_COMPONENT";
        public static final String ANCHOR_COMPONENT_SETTINGS = "ANCHOR_COMPONENT_SETTINGS";
        public static final String COMPARISON = "COMPARISON";
        public static final String userdefinedTemplates = "USERDEFINED_TEMPLATES";

        /**
         * Directory prefix for every config file this class opens; file names are appended by
         * plain concatenation, so it has to end with a separator.
         */
        public static String configDir = null;

        /**
         * Created only when the entity is "manager"; methods that call egser or specs need an
         * instance built for the manager.
         */
        private static EgServicesInfo egser =  null;
        private static EgSpecsInfo specs =  null;


        //cached collection
        public static Vector preDefinedAggregateTests = new Vector();

        /**
         * Performs the one-time setup with a double check: the unlocked test skips the work once
         * any instance has set entity, and the locked test stops two threads from both
         * initialising. A later call with a different entity is ignored.
         */
        public EgAggregateInfo(String entity)
	{
		if(this.entity == null)
		{
			synchronized (aggComponent)
			{
				if(this.entity == null)
				{
					this.entity = entity;

					// Any capitalisation of "manager" selects the manager config directory and
					// creates the services and specs helpers; every other value uses the agent
					// directory and leaves both helpers null.
					if(entity.equalsIgnoreCase("manager"))
                        {
                        	configDir = EgConfigInfo.egMgrConfigDir;
                                egser = new EgServicesInfo("manager");
                                specs = new EgSpecsInfo("manager");
                        }
                        else
                                configDir = EgConfigInfo.egAgentConfigDir;


                        // Both paths are fixed here; topoFileName is read only by isAggregateSite.
                        aggregateFileName = new String(configDir + "eg_aggregate.ini");
                        topoFileName = new String(configDir + "eg_topology.ini");
                        aggregateFile = new File(aggregateFileName);
                        // The first snapshot is taken while isAgent is still false, so it comes
                        // from IniFile.getLastModified and IniFile.getLastSize; init then probes
                        // and loads again.
                        lastModifiedTime = lastModified();
			lastSize = lastSize();

                        aggregateFilePtr = new IniFile(aggregateFileName);

			init();
                        // From here on, an "agent" instance probes the File directly.
                        // File.lastModified and File.length both report 0 for a missing file, so a
                        // file that is deleted and later recreated shows up as a change.
                        isAgent = this.entity.equalsIgnoreCase("agent");
				}
                }
		}
	}

        /**
         * Default construction uses the agent configuration, unless another instance has already
         * fixed the entity.
         */
        public EgAggregateInfo() {
		this("agent");
	}

	/**
	 * Returns the timestamp that checkForUpdate compares with lastModifiedTime. Agents read it
	 * from the File object; the manager asks IniFile by path.
	 */
	public long lastModified()
	{
		if(isAgent)
                {
        		return aggregateFile.lastModified();
                }
                else
                {
                        return IniFile.getLastModified(aggregateFileName);
                }
	}

	/**
	 * Size companion to lastModified. A change in either the size or the timestamp triggers a
	 * reload, which catches an edit made within the same timestamp tick that still changes the
	 * length.
	 */
	public long lastSize()
	{
		if(isAgent)
                {
			return aggregateFile.length();
                }
                else
                {
                	return IniFile.getLastSize(aggregateFileName);
		}
	}

        /**
         * Reloads the file when it has changed and reports whether it did. The unlocked comparison
         * returns false cheaply in the common case. Under the lock the file is probed again, so a
         * thread that lost the race to another thread's reload sees equal values and returns
         * false. Example: the snapshot holds time 1000 and size 500, and the file is saved with
         * time 2000; both checks differ, the IniFile is replaced, the snapshot becomes 2000, and
         * true is returned.
         */
        public boolean checkForUpdate()
        {
                long time = lastModified();
                long l = lastSize();
                if(time == lastModifiedTime && l == length)
                {
                        return(false);
                }
                synchronized (aggComponent)
                {
                        newTime = lastModified();
                        length = lastSize();
                        if(newTime == lastModifiedTime && lastSize == length)
			{
				return(false);
			}
			lastModifiedTime = newTime;
			lastSize = length;
			// A new IniFile replaces the old reference. Readers take the same lock before using
			// aggregateFilePtr, so each of them sees either the old object or the new one, never a
			// half-built one.
			aggregateFilePtr = new IniFile(aggregateFileName);

			//update cached collection
			preDefinedAggregateTests.clear();
			updatePreDefinedAggregateTests();

			return(true);
		}
	}

	/**
	 * Unconditionally resets the snapshot and reloads the file and the cache. The constructor and
	 * saveFile use it, so after a save the file's new timestamp does not look like an outside
	 * change.
	 */
	public void init()
	{
		synchronized (aggComponent)
		{
			if(aggregateFile == null)
			{
				aggregateFile = new File(aggregateFileName);
			}

			newTime = lastModified();
			length = lastSize();
			lastModifiedTime = newTime;
			lastSize = length;
			aggregateFilePtr = new IniFile(aggregateFileName);
			//update cached collection
			preDefinedAggregateTests.clear();
			updatePreDefinedAggregateTests();

		}
	}

	/**
	 * Always checks for an update before reading; use the three-argument form when the caller has
	 * already done so.
	 */
	public String getValue(String file,String key)
	{
		return getValue(file,key,true);
	}

        /**
         * Passing false skips the file probe. Methods that have just called checkForUpdate use
         * that to avoid probing the file twice.
         */
        public String getValue(String file,String key,boolean flag)
        {
                if(flag)
                {
                        checkForUpdate();
                }
		String value = null;
		synchronized (aggComponent)
                {
                        value = aggregateFilePtr.getValue(file,key);
		}
                return(value);
        }

        /**
         * Does not check for an update. Callers fetch the keys through getVariables, which does
         * check, just before calling this so that keys and values come from the same load.
         */
        public Vector getAllValues(String subj)
        {
                Vector vec = null;
		synchronized (aggComponent)
                {
                        vec = aggregateFilePtr.getAllValues(subj);
		}
                return(vec);
        }


	/**
	 * Writes through the shared IniFile under the lock; manageAggregateComponent and
	 * setAggregateType follow their setValue calls with saveFile.
	 */
	public boolean setValue(String file,String key,String value)
	{
		int out = 0;
		synchronized (aggComponent)
		{
			if(aggregateFilePtr.setValue(file,key,value))
			{
				out = 1;
			}
		}
		return(out == 1);
	}

	public void deleteSubject(String subject)
	{
		synchronized (aggComponent)
		{
			aggregateFilePtr.deleteSubject(subject);
		}
	}

	public void deleteValue(String subject,String val)
	{
		synchronized (aggComponent)
		{
			aggregateFilePtr.deleteValue(subject,val);
		}
	}

	/**
	 * Array form of a section's keys, fetched after a change check; a null result from IniFile is
	 * passed on unchanged.
	 */
	public String[] getVariables(String file)
        {
                checkForUpdate();
		String[] vec = null;
		synchronized (aggComponent)
                {
			vec = aggregateFilePtr.getVariables(file);
		}
                return(vec);
        }

	/**
	 * Vector form of a section's keys, fetched after a change check through IniFile's two-argument
	 * getVariables.
	 */
	public Vector getVariables(String file,boolean sync)
        {
		checkForUpdate();
                Vector vec = null;
		synchronized (aggComponent)
                {
			vec = aggregateFilePtr.getVariables(file,true);
		}
                return(vec);
        }
        /**
         * Writes the file under the lock and then calls init, which resets the timestamp and size
         * snapshot to the just-written file and reloads it.
         */
        public void saveFile()
	{
		synchronized (aggComponent)
		{
			aggregateFilePtr.saveFile();
		}
		init();
	}

	/**
	 * Reads the key "Function" (any case) in GROUP_FUNCTIONS, splits its comma list, drops the
	 * entry "pct" and sorts the rest. Example: "avg,min,pct,max" gives [avg, max, min]. Returns
	 * null when the section has no keys or no key named Function.
	 */
	public String[] getGroupFunctions()
        {
		checkForUpdate();
		String[] opt = null;
                String[] var = getVariables(groupFunction);
                Vector values = null;
		synchronized (aggComponent)
		{
                	values = aggregateFilePtr.getAllValues(groupFunction);
		}
                if (var != null && var.length > 0)
                {
                        int j = 0;
                        String modeVar = null;
                        // The label lets the loop stop at the first matching key; a second
                        // "Function" key is never read.
                        outDude:
                        for (j = 0;j < var.length; j++)
                        {
                                modeVar = var[j];
                                if(modeVar.equalsIgnoreCase("Function"))
                                {
                                        String functions = (String)values.get(j);

                                        Vector functionList = new Vector();

                                        StringTokenizer tokens = new StringTokenizer(functions,",");

					while(tokens.hasMoreTokens())
					{
						String token = tokens.nextToken();

                                                // Tokens are not trimmed, so only an exact "pct" is
                                                // dropped; " pct" would be kept.
                                                if(!token.equals("pct"))
                                                {
							functionList.add(token);
                                                }
                                       	}
                                       	opt = new String[functionList.size()];
                                       	functionList.copyInto(opt);
                                       	break outDude;
                                }
                        }
			if (opt != null && opt.length > 0)
			{
				Arrays.sort(opt);
			}
                }
                return(opt);
        }

	/**
	 * Gets the test name associated with the test,
	 * mapped to the display test name given via user.
	 * @param testDisplayName Get the test name associated with this display name.
	 * @return Returns the test name associated with  the display name.
	 */
	public String getTestName(String testDisplayName)
	{
		// Maps a display name to the test it wraps. AGGREGATE_TEST keys are display names and its
		// values are test names, and the key comparison ignores case. The first matching key wins,
		// and null is returned when no key matches.
		checkForUpdate();
		String testName = null;

		String[] var = getVariables(aggTest);

                Vector values = null;

		synchronized (aggComponent)
		{
			values = aggregateFilePtr.getAllValues(aggTest);
		}
		if(var != null && var.length > 0)
		{
			for(int j = 0;j < var.length; j++)
			{
				String modeVar = var[j];

				if(modeVar.equalsIgnoreCase(testDisplayName))
				{
					testName = (String)values.get(j);

					break;
				}
			}
		}
		return(testName);
	}
	/**
	 * Gets the measurement associated with the test.
	 * @param testName Get the measurement associated with this test.
	 * @return Returns all the measure associated with that function
	 */
	public Vector getMeasurementsName(String testName)
	{
		Vector options = null;
		checkForUpdate();
		String[] var = getVariables(aggFunction);

                Vector values = null;

		synchronized (aggComponent)
		{
	        	values = aggregateFilePtr.getAllValues(aggFunction);
		}

                // Collects the AGGREGATE_FUNCTION values whose keys start with "testName:".
                // Returns null when the section has no keys, and an empty Vector when keys exist
                // but none match.
                if(var != null && var.length > 0)
                {
			options = new Vector();
                        for(int j = 0;j < var.length; j++)
                        {
                        	// The colon in the prefix stops "Cpu" from matching a key such as
                        	// "CpuLoad:util"; "Cpu:util" still matches.
                        	if(var[j].startsWith(testName+":"))
                                {
                                	options.add((String)values.get(j));
                        	}
                	}
		}
		return(options);
	}

	/**
	 * Returns the smallest element as a Double, or 0 for an empty list. Elements must be Double
	 * objects, because each one is cast. Example: [3.0, 1.5, 2.0] gives 1.5.
	 */
	public Double getMinValue(ArrayList values)
	{
		double min = 0;
		int i = 0;
		// i is 0 here, so this test only asks whether the list has any element.
		if(i < values.size())
		{
			double minValue = ((Double)values.get(i)).doubleValue();
			for(int j=i+1;j<values.size(); j++)
			{
				double value = ((Double)values.get(j)).doubleValue();
				if(minValue > value)
				{
					minValue = value;
				}
			}
			min = minValue;
		}
		return new Double(min);
	}

	/**
	 * Lists, in sorted order, the server types for which specs reports testName as relevant. Both
	 * egser and specs must exist, which holds only for a manager instance.
	 */
	public Vector getServerTypeRelevantForTest(String testName)
	{
		Vector serverTypes = new Vector();

		String[] allServerTypes = egser.getAllServerTypes();

		if(allServerTypes != null && allServerTypes.length > 0)
		{
			for(int i=0;i<allServerTypes.length; i++)
			{
				if(specs.isTestRelevantForServer(allServerTypes[i], testName))
				{
					serverTypes.add(allServerTypes[i]);
				}
                	}
		}

		//sort
		Collections.sort(serverTypes);

		return serverTypes;
	}

	//No TT associated Components.
	public boolean manageAggregateComponent(String aggComp)
	{
		// Moves unmanaged members of aggComp back to managed. aggComp needs a non-empty part
		// before its first ':' and a second ':' after it, such as "Agg:web:80"; any other form
		// returns false without touching the file.
		boolean compManaged = false;
		int fcolinIndex = aggComp.indexOf(":");
		if(fcolinIndex <=0 || aggComp.lastIndexOf(":") <= fcolinIndex)
		{
			return(compManaged);
		}

		String[] var = getVariables(aggComponent);
		String comp = "";
		int index = -1;
		int j = 0;
		String modeVar = null;
		for(j = 0;j < var.length; j++)
		{
			modeVar = var[j];
			// A key qualifies only when it starts with "#Unmanage" and has another '#' after the
			// leading one; that later '#' separates the aggregate from its member.
			if(!modeVar.startsWith("#Unmanage") || modeVar.lastIndexOf("#") <= 0)
			{
				continue;
			}
			index = modeVar.indexOf("|");
			if(index < 0)
			{
				continue;
			}
			// The aggregate is the text between '|' and the last '#'. Example:
			// "#Unmanage|Agg:web:80#TT:h1:1" gives "Agg:web:80".
			comp = modeVar.substring(index+1,modeVar.lastIndexOf("#"));
			if(aggComp.equals(comp))
			{
				// The new managed key, "Agg:web:80#TT:h1:1" in the example, is written with the
				// value "associated" before the unmanaged key is deleted. The loop walks a
				// snapshot array, so these edits do not disturb it.
				setValue(aggComponent,modeVar.substring(index+1),"associated");
				deleteValue(aggComponent,modeVar);
				compManaged = true;
			}
		}
		// The file is saved, and then reloaded through init, even when no key matched.
		saveFile();
		return(compManaged);
	}

	public List getComponentsForDb(String type,String name,String testName,List targets)
	{
        	// Builds SQL IN-list chunks of "category:info" members of aggregate type:name whose
        	// member type is in targets and relevant to testName.
        	List compsForDb = new ArrayList();
		List sortedComps = new ArrayList();

		boolean isHostSysTest = egser.getHostSysTest().contains(testName);
		String typeWithName = type+":"+name;
		int listSize = targets.size();

		if(targets != null && listSize > 0)
		{
			// Entries are removed from the caller's own list, so after the call targets holds only
			// the server types that are relevant to the test.
			for(ListIterator li = targets.listIterator();li.hasNext(); )
			{
				String target = (String)li.next();
				if(specs.isTestRelevantForServer(target, testName)==false)
				{
					li.remove();
				}
			}

			if(targets != null && targets.size()>0)
			{
				String[] varComp = getVariables(aggComponent);

				if (varComp != null && varComp.length > 0)
				{
					String varCompStr = new String();
					String varCompTT = new String();
					for (int k = 0; k < varComp.length ;k++ )
					{
						varCompStr = varComp[k];
						// Keys are matched by prefix, so "Agg:web" also matches keys that begin
						// "Agg:web2". The part after the first '#' is split on ':' into member
						// type, category and info.
						if(varCompStr.startsWith(typeWithName))
						{
							StringTokenizer stringTokenizer = new StringTokenizer(varCompStr,"#");
							stringTokenizer.nextToken();
							varCompTT = stringTokenizer.nextToken();
							StringTokenizer stringTokenizer2 = new StringTokenizer(varCompTT,":");
							String varTT = stringTokenizer2.nextToken();
							if (targets.contains(varTT))
							{
								String category = " ";
								String info = " ";
								// Host system tests take only the category and use "NULL" as the
								// info. Example: member "Host:h1:disk" gives "h1:disk" normally,
								// and "h1:NULL" for a host system test.
								if(isHostSysTest)
								{
									category = stringTokenizer2.nextToken();
									info = "NULL";
								}
								else
								{
									category = stringTokenizer2.nextToken();
									info = stringTokenizer2.nextToken();
								}
								compsForDb.add(category + ":" + info);
							}
						}
					}
				}
				// The collected members are quoted and batched here; the result is empty when
				// nothing matched.
				sortedComps = getCommaSepStrings(compsForDb);
			}
		}
		return sortedComps;
	}

	public List getCommaSepStrings(List compList)
	{
		// The chunk size comes from MAX_WORDS_IN_CLAUSE/MAX_WORDS in eg_tests.ini. It falls back
		// to 50 when the value is missing, cannot be parsed, is less than 1, or the file read
		// throws.
		int MaxWords = 50;
		try
        	{
        		IniFile testsFile = new IniFile(configDir+"eg_tests.ini");
        		String mW = testsFile.getValue("MAX_WORDS_IN_CLAUSE", "MAX_WORDS");
			if(mW != null && mW.length() > 0)
			{
                		MaxWords = Integer.parseInt(mW);
			}
		}
		catch(Exception exp)
		{
			MaxWords = 50;
		}
		if(MaxWords < 1)
		{
			MaxWords = 50;
		}
		
		List commaSepStrings = new ArrayList();

		int compListSize = compList.size();

		StringBuffer buffer = new StringBuffer();

		int count = 0;

		// Each element is wrapped in single quotes and followed by a comma. Example with a chunk
		// size of 2: [a, b, c] gives ["'a','b'", "'c'"]. An empty list gives an empty result.
		for (int j=0;j < compListSize;j++)
		{
			count++;
			String listElement = (String)compList.get(j);
			buffer.append("'");
			buffer.append(listElement);
			buffer.append("'");
			buffer.append(",");

			// A chunk is flushed when it reaches the size limit or when the last element has been
			// added; dropping the final character removes the trailing comma.
			if(count == MaxWords || j == (compListSize-1))
			{
				count = 0;
				String myStr = buffer.toString();
				commaSepStrings.add(myStr.substring(0,myStr.length()-1));
				buffer = new StringBuffer();
			}
		}
		return commaSepStrings;
	}

        public static String[] allowedTestTypes()
        {
                // A new array is built on each call, so callers may change the returned array
                // freely.
                return new String[]{"Custom","Script/Batch File","Sql Query","Perfmon","Snmp","Jmx","REST"};
        }

	/**
	 * Adds type to AGGREGATE_TYPES with the value "yes" if it is missing, then saves and reloads
	 * the file; the save happens even when the type was already there.
	 */
	public void setAggregateType(String type)
	{
                Vector aggType = getAggregateTypes();
                if(aggType != null)
                {
			if(!aggType.contains(type))
			{
                        	setValue(EgAggregateInfo.aggType,type,"yes");
			}
			saveFile();
		}
	}

	/**
	 * Returns the AGGREGATE_TYPES keys, deduplicated and in ascending order through the TreeSet.
	 * The result is an empty Vector, never null, when the section has no keys.
	 */
	public Vector getAggregateTypes()
	{
		checkForUpdate();
		String[] vals = getVariables(aggType);
		if(vals == null || vals.length == 0)
                {
                        return(new Vector());
                }
		Set sortedSet = new TreeSet();
                sortedSet.addAll(Arrays.asList(vals));
                Vector typeVec = new Vector(sortedSet);
		Collections.sort(typeVec);
                return(typeVec);
	}

        /**
         * Returns the NO_AGGREGATE_SUPPORT_TYPES keys sorted, with duplicates kept; the result is
         * an empty Vector when there are none.
         */
        public Vector getNoAggregateSupportTypes()
	{
		checkForUpdate();
		String[] vals = getVariables(NO_AGGREGATE_SUPPORT_TYPES);
		if(vals == null || vals.length == 0)
                {
                        return(new Vector());
                }
                List lst = Arrays.asList(vals);
                Vector typeVec = new Vector(lst);
		Collections.sort(typeVec);
                return(typeVec);
	}

        /**
         * Keeps only the aggregate types whose server type has been discovered. A type mapped in
         * COMPONENT_TYPE_MAPPING is checked through its mapped value; an unmapped type is checked
         * by its own name. The result is empty when either list is empty.
         */
        public Vector getValidAggregateTypes()
        {
        	Vector aggTypes = getAggregateTypes();

                EgDiscInfo egdis = new EgDiscInfo("manager");
                String[] types = egdis.getServerTypes();
                if(aggTypes == null || aggTypes.size() == 0 || types == null || types.length == 0)
                {
                        return(new Vector());
                }
        	Vector disTypes = new Vector(Arrays.asList(types));

		// The loop walks backwards, so removing index j does not shift the entries still to be
		// visited. Example: [AggA, AggB] where AggA maps to "Web", discovery reports only Web, and
		// AggB is unmapped: AggB is removed and [AggA] remains.
		for(int j=aggTypes.size()-1; j>=0; j--)
                {
                        // getAggregateTypes has just checked for an update, so this read skips the
                        // probe.
                        String compTypeStr = getValue(compTypeMapping, aggTypes.get(j).toString(), false);
                        compTypeStr = (compTypeStr != null)? compTypeStr.trim() : "";
                        if((compTypeStr.length() > 0) && !disTypes.contains(compTypeStr))
                        {
                        	aggTypes.remove(j);
                        }
			else if(compTypeStr.length() == 0 && !disTypes.contains(aggTypes.get(j)))
                        {
				aggTypes.remove(j);
			}
		}
		return(aggTypes);
        }

	/**
	 * True when any AGGREGATE_TEST key equals testName, ignoring case. The section must have keys,
	 * because the array is read without a null test.
	 */
	public boolean isAggregateTest(String testName)
	{
		boolean flag = false;
		String[] vals = getVariables(aggTest);
		for(int j=0;j<vals.length; j++)
                {
                	if(vals[j].equalsIgnoreCase(testName))
			{
				flag = true;
			}
		}
		return flag;
	}

	public String getWrappedTest(String testDispName)
	{
		checkForUpdate();
		// Returns the AGGREGATE_TEST value, the wrapped test, for the display name; the check has
		// already been done, so getValue skips it.
		return getValue(aggTest,testDispName,false);
	}

	/**
	 * Finds the aggregate type, the text before the first ':', of a managed key whose component
	 * part matches. Example: "Agg:web:80#TT:h1:1" with component "web:80" gives "Agg". Unmanaged
	 * keys and keys without '#' are skipped.
	 */
	public String getWrapperType(String component)
	{
		String wrapperType = "";
		String subject = "";
		String[] vals = getVariables(aggComponent);
		for(int j=0;j<vals.length;j++)
                {
			int index = vals[j].indexOf("#");
			if(vals[j].startsWith("#Unmanage|") || index <= -1)
			{
				continue;
			}
			subject = vals[j].substring(0,index);
			int fcolinIndex = subject.indexOf(":");
			wrapperType = subject.substring(0,fcolinIndex);

			if(subject.substring(fcolinIndex+1).equals(component))
			{
				break;
			}
		}
		return wrapperType;
	}

	/**
	 * Lists the distinct member types of keys that start with component; the member type is the
	 * text after the first '#' up to the next ':'. Example: "Agg:web:80#TT:h1:1" gives "TT".
	 */
	public ArrayList getAssociatedComponentTypes(String component)
	{
		ArrayList list = new ArrayList();
		String key = " ";
		String[] vals = getVariables(aggComponent);
		for(int j=0;j<vals.length;j++)
                {
                        if(vals[j].startsWith(component))
                        {
             			key = vals[j].substring(vals[j].indexOf('#')+1, vals[j].length());
					key = key.substring(0,key.indexOf(':'));
				if(!list.contains(key))
				{
        	            		list.add(key);
				}
                        }

                }
                return(list);
	}

        /**
	 * Gets all the Functions associated with the specified measurement.
	 * @param measurement Get all the associated functions to this measurement.
	 * @param componentTest Hashtable of the format <measurement,function>
	 * @return Returns the list of functions.
	 */
	public  List getFunctionsForMeasurement(String measurement,Hashtable componentTest)
	{
                // Returns null for a null or empty table, and an empty list when measurement is
                // not a key. Otherwise the matching value is split on '#': "avg#max" gives [avg,
                // max], and a value without '#' is added whole.
                List functions = new ArrayList();
                if(componentTest != null && componentTest.size()!=0)
                {
                        Set keys = componentTest.keySet();
			Iterator iter = keys.iterator();
                        String keyStr = null;
                        String compTestStr = null;

			while(iter.hasNext())
                        {
                                keyStr = (String)iter.next();
                                if(!keyStr.equals(measurement))
                                {
                                        continue;
                                }
                                compTestStr = (String)componentTest.get(keyStr);
                                if(compTestStr.indexOf("#") > -1)
                                {
                                        StringTokenizer stringTokenizer = new StringTokenizer(compTestStr,"#");

					while(stringTokenizer.hasMoreTokens())
					{
						functions.add(stringTokenizer.nextToken());
					}
                                }
                                else
                                {
                                	functions.add(compTestStr);
                                }
                        }
                        return(functions);
                }
                return(null);
        }

	public List getAggComp(String prefix,String aggComp)
	{
		// Returns null when either argument is empty or the section has no keys.
		if((prefix == null || prefix.length() == 0) || (aggComp == null || aggComp.length() == 0))
                {
                        return(null);
                }
                String[] varComp = getVariables(aggComponent);
                if(varComp == null || varComp.length == 0)
                {
                       	return(null);
                }
		List aggComps = new ArrayList();
		// With prefix "TT", keys are matched on the second and third ':' fields of their aggregate
		// part. With any other prefix, keys must start with "prefix:aggComp". Both modes add the
		// second ':' field of the member part.
		boolean isTT = (prefix.equals("TT"))?true:false;
                String key = "";
                String keyAggComp = prefix+":"+aggComp;
		if(isTT)
		{
                	// Example: key "Agg:web:80#TT:h1:1" with aggComp "web:80" matches and adds
                	// "h1". StringTokenizer skips empty tokens, so the unmanaged key
                	// "#Unmanage|Agg:web:80#TT:h1:1" splits the same way and also adds "h1".
                	for(int i=0;i<varComp.length; i++)
                	{
                       		key = varComp[i];
				StringTokenizer stringTokenizer = new StringTokenizer(key,"#");
				String str1 = stringTokenizer.nextToken();
				StringTokenizer stringTokenizer2 = new StringTokenizer(str1,":");
				stringTokenizer2.nextToken();
				String str2 = stringTokenizer2.nextToken();
				String str3 = stringTokenizer2.nextToken();
				String keyAggComp1 = str2+":"+str3;
				if(keyAggComp1.equals(aggComp))
				{
					String str4 = stringTokenizer.nextToken();
					StringTokenizer stringTokenizer3 = new StringTokenizer(str4,":");
					stringTokenizer3.nextToken();
					aggComps.add(stringTokenizer3.nextToken());
				}
			}
		}
		else
		{
			// Example: prefix "Agg" and aggComp "web:80" match "Agg:web:80#TT:h1:1" and add "h1".
			// The prefix test also accepts "Agg:web:800".
			for(int i=0;i<varComp.length; i++)
                        {
				if(varComp[i].startsWith(keyAggComp))
				{
					key= varComp[i];
					StringTokenizer stringTokenizer = new StringTokenizer(key,"#");
					stringTokenizer.nextToken();
					String str = stringTokenizer.nextToken();
					StringTokenizer stringTokenizer2 = new StringTokenizer(str,":");
					stringTokenizer2.nextToken();
					aggComps.add(stringTokenizer2.nextToken());
				}
			}
		}
		return(aggComps);
	}

        public List getAggregateComponents(String type,String name)
        {
                List aggCompList = new ArrayList();
		// Resolves the members for test name "testName:testInfo" in two steps: first through
		// AGGREGATE_TEST_INFOS_EXCLUDED, which names a target used as the getAggComp prefix, then
		// through the "TT" lookup when that step yields nothing.
		if((type == null || type.length() == 0) || (name == null || name.length() == 0))
                {
                        return(null);
                }
                String[] testInfos = getVariables(testInfoExclude);
                if(testInfos == null || testInfos.length == 0)
                {
					return(getAggComp("TT",name));
                }
				String key = "";
				String target = "";
				String testInfo = "";
				String testName = "";
				String st2 = "";
                for(int i=0;i<testInfos.length; i++)
                {
                	// Keys of the form "type:target:testName:testInfo#..." are split on ':' after
                	// the first '#' segment is taken. Example: "Agg:Host:Disk:C#x" with name
                	// "Disk:C" leads to getAggComp("Host", "Disk:C").
                	if(testInfos[i].startsWith(type))
					{
						key= testInfos[i];
						StringTokenizer stringTokenizer = new StringTokenizer(key,"#");
						String str = stringTokenizer.nextToken();
						StringTokenizer stringTokenizer2 = new StringTokenizer(str,":");
						stringTokenizer2.nextToken();
						target = stringTokenizer2.nextToken();
						testName = stringTokenizer2.nextToken();
						testInfo = stringTokenizer2.nextToken();
						st2 = testName+":"+testInfo;
						if(st2.equals(name))
						{
							aggCompList = getAggComp(target,st2);
							break;
						}
					}

               	}
		// The "TT" fallback runs when the section has no matching key, or when the mapped target
		// gave null or an empty list.
		if(aggCompList == null || aggCompList.size() == 0)
                {
					aggCompList = getAggComp("TT",name);
                }
                return(aggCompList);
        }
		public List getComponentsInfo(String target,String testName)
		{
				// Collects the part after the first '#' of AGGREGATE_TEST_INFOS_EXCLUDED keys that
				// start with target and whose third and fourth ':' fields equal testName. Returns
				// null when the section has no keys.
				List aggComps = new ArrayList();

				String[] testInfos = getVariables(testInfoExclude);

				if(testInfos == null || testInfos.length == 0)
                {
                        return(null);
                }

                String key = "";
				String str = "";
				String tn = "";
				String testInfo = "";
                String st1 = "";
                String innerTestInfo = "";
                for(int i=0;i<testInfos.length; i++)
                {
                        if(testInfos[i].startsWith(target))
                        {
                                key= testInfos[i];
                                StringTokenizer st = new StringTokenizer(key,"#");
                                str = st.nextToken();
                                testInfo = st.nextToken();
                                StringTokenizer st2 = new StringTokenizer(str,":");
								st2.nextToken();
                                st2.nextToken();
                                // Example: key "Host:h1:Disk:C#info1" with target "Host" and
                                // testName "Disk:C" adds "info1".
                                tn = st2.nextToken();
                                innerTestInfo = st2.nextToken();
                                st1 = tn+":"+innerTestInfo;
                if(st1.equals(testName))
                {
					aggComps.add(testInfo);
                }
                        }
               	}

				return(aggComps);
		}

	/**
	 * Reads GROUP_FUNCTIONS/Factor as a long. A missing, empty or unparsable value gives 2.
	 * Example: "5" gives 5, and "x" gives 2.
	 */
	public long getMeasureFactor()
	{
                checkForUpdate();
                long i = 2;
                String factor = getValue(groupFunction, "Factor",false);
		if(factor != null && factor.length() != 0)
		{
			try
			{
				i = Long.parseLong(factor);
			}
			catch(NumberFormatException numExp)
			{
				i = 2;
			}
			catch(Exception exp)
			{
				i = 2;
			}
		}
		return(i);
	}

	/**
	 * Splits GROUP_FUNCTIONS/MeasurePeriod on commas without trimming; a missing value gives an
	 * empty list.
	 */
	public final List getMeasurePeriod()
        {
                checkForUpdate();
                List functions = new ArrayList();
                String functionsStr = getValue(groupFunction, "MeasurePeriod",false);
                if(functionsStr != null && functionsStr.length() > 0)
                {
			StringTokenizer stringTokenizer = new StringTokenizer(functionsStr,",");
			while(stringTokenizer.hasMoreTokens())
	                {
        	        	functions.add(stringTokenizer.nextToken());
                	}
		}
                return(functions);
        }

	/**
	 * Lists each managed AGGREGATE_COMPONENTS key cut at its last ':'. Example:
	 * "Agg:web:80#TT:h1:1" gives "Agg:web:80#TT:h1". Returns null when the section has no keys.
	 */
	public List getAssociatedComponent()
	{
		checkForUpdate();
		List list = new ArrayList();
		String[] var = getVariables(aggComponent);
		if(var == null || var.length == 0)
		{
			return(null);
		}
		for(int j=0; j<var.length; j++)
		{
			String modeVar = var[j];
			String str = modeVar.substring(0,modeVar.lastIndexOf(':'));
			if(!str.startsWith("#Unmanage|"))
			{
				list.add(str);
			}
		}
		return list;
	}

	/**
	 * Lists what follows the last '#' of managed keys whose part before that '#' equals
	 * manageWith. When isSpecificTypeRqd is false, only the part after the first ':' is
	 * returned.
	 */
	public List getAssociatedComponents(String manageWith,boolean isSpecificTypeRqd)
        {
		// Stays null when EgUtils.isNull reports that manageWith or the key list is null. The part
		// before the last '#' must equal manageWith exactly, so "Agg:web:80" does not pick up
		// members of "Agg:web:800".
		List mWith = null;
		if(!EgUtils.isNull(manageWith))
		{
			String[] var = getVariables(aggComponent);
			if(!EgUtils.isNull(var))
			{
				mWith = new ArrayList();
				String opt = "";
				int index = -1;
				for(int i=0;i<var.length;i++)
				{
					opt = var[i];
					index = var[i].lastIndexOf("#");
					if(index < 0)
					{
						continue;
					}
					opt = var[i].substring(0, index);
					if(opt.startsWith("#Unmanage|"))
					{
						continue;
					}
					opt = var[i].substring(index+1);
					if(manageWith.equals(var[i].substring(0, index)))
					{
						if(isSpecificTypeRqd)
						{
							mWith.add(opt);
						}
						else
						{
							index = opt.indexOf(":");
							if(index >= 0)
							{
								// The type before the first ':' is dropped, so "TT:host:1"
								// gives "host:1".
								mWith.add(opt.substring(index+1));
							}
						}
					}
				}
			}
		}
                return(mWith);
        }
 
	public List getAssociatedAggList(String ttName)
	{
		// Finds the aggregates that manage ttName, comparing it with the whole member part of each
		// key.
		List aggList = new ArrayList();
		String[] varComp = getVariables(aggComponent);
		String modeVar = "";
		String key = "";
		String target = "";
		if(varComp == null || varComp.length == 0)
		{
			return(null);
		}
		if(ttName == null || ttName.length() == 0)
		{
			return(null);
		}

		// Each key splits at '#' into aggregate and member. Example: ttName "TT:h1:1" and key
		// "Agg:web:80#TT:h1:1" add "Agg:web:80". An unmanaged key contributes its aggregate part
		// with the "Unmanage|" text left on.
		for(int i=0; i<varComp.length; i++)
		{
			modeVar = varComp[i];
			StringTokenizer stringTokenizer = new StringTokenizer(modeVar,"#");
			key = stringTokenizer.nextToken();
			target = stringTokenizer.nextToken();
			if(ttName.equals(target))
			{
				aggList.add(key);
			}
		}

		return(aggList);
	}

	/**
	 * Reverse lookup in COMPONENT_TYPE_MAPPING, whose values are comma lists. Example:
	 * "AggWeb=Web,IIS" with target "IIS" gives "AggWeb". Tokens are not trimmed, and null is
	 * returned when nothing matches.
	 */
	public String getAggregateType(String target)
	{
		checkForUpdate();
		String aggType = null;
		String[] var = getVariables(compTypeMapping);
                Vector values = getAllValues(compTypeMapping);
		if(var == null || var.length <= 0)
		{
			return(null);
		}
		for(int j = 0;j < var.length; j++)
		{
			String modeVar = (String)values.get(j);
			StringTokenizer tok = new StringTokenizer(modeVar,",");
			while(tok.hasMoreTokens())
			{
				String val = tok.nextToken();
				if(target.equals(val))
				{
					return(var[j]);
				}
			}
		}
		return(aggType);
	}

	public String getRelatedAggregateTest(String testName)
	{
		checkForUpdate();

		if(testName == null || testName.trim().length() <= 0)
		{
			return(null);
		}

		String[] var = getVariables(aggTest);
		Vector values = getAllValues(aggTest);

		if(var == null || var.length == 0)
		{
			return(null);
		}

		String modeVar = null;
		boolean isLessCnt = false;
		// Reverse lookup in AGGREGATE_TEST: returns the first display-name key whose value equals
		// testName exactly, case included, or null when none does.
		for(int j=0;j<var.length; j++)
                {
			modeVar =(String)values.get(j);
			if(modeVar == null || !modeVar.equals(testName))
			{
				continue;
			}
			modeVar = var[j];
			isLessCnt = true;
			break;
		}
		if(isLessCnt)
		{
			return(modeVar);
		}
		else
		{
			return(null);
		}
	}

        /**
         * Like the single-result form, but collects every display name that wraps testName, in
         * file order; null replaces an empty array.
         */
        public String[] getRelatedAggregateTest(String testName,boolean all)
        {
                checkForUpdate();

                if(testName == null || testName.trim().length() <= 0)
                {
                        return(null);
                }

                ArrayList aggTests = new ArrayList();

                String[] var = getVariables(aggTest);
                Vector values = getAllValues(aggTest);

                if(var == null || var.length == 0)
                {
                     	return(null);
		}

		String modeVar = null;
		String modeVal = null;
		boolean isLessCnt = false;
                for(int j=0;j<var.length; j++)
                {
                       	modeVal =(String)values.get(j);
			if(modeVal == null || !modeVal.equals(testName))
			{
				continue;
			}
                        modeVar = var[j];
                        isLessCnt = true;
			aggTests.add(modeVar);
		}
		if(isLessCnt)
		{
                	return((String[])(aggTests.toArray(new String[aggTests.size()])));
		}
                return(null);
	}

        /**
         * Returns the first AGGREGATE_TEST key whose value equals testName, or null. specs is
         * called first, so this needs a manager instance.
         */
        public String getRelatedAggregateTest(String testName,String type)
        {
                checkForUpdate();

                if(testName == null || testName.trim().length() <= 0)
                {
                        return(null);
                }
		ArrayList pseudoTests  = specs.getEnabledTests(type,false);
                String[] var = getVariables(aggTest);
                Vector values = getAllValues(aggTest);

                if(var == null || var.length == 0)
                {
                        return(null);
                }

                String modeVar = null;
		String modeVal = null;
                for(int j=0;j<var.length; j++)
                {
                        modeVal =(String)values.get(j);
                        if(modeVal == null || !modeVal.equals(testName))
                        {
                                continue;
                        }
                        modeVar = var[j];
			if(pseudoTests != null && pseudoTests.contains(modeVar))
			{
				break;
			}
			break;
		}
                return(modeVar);
        }

	/**
	 * True when any AGGREGATE_COMPONENTS key starts with agg. Example: "Agg:web" matches
	 * "Agg:web:80#TT:h1:1".
	 */
	public boolean isComponentAvailableForAggServerType(String agg)
	{
		boolean isAvailable = false;
		String[] values = getVariables(aggComponent);

		if(values == null || values.length == 0)
                {
			return(false);
                }
		for(int i=0;i<values.length; i++)
		{

			if(!values[i].startsWith(agg))
			{
				continue;
			}
			else
			{
				isAvailable = true;
				break;
			}
		}
		return(isAvailable);
	}

	//includes managed and unmanaged Aggregate Components
	public ArrayList getAllAggregateComponents(String aggName)
	{
		// Collects the distinct text before the first '#' of keys starting with aggName, sorted.
		// For an unmanaged key the first '#' is at position zero, so its prefix is the empty
		// string, which is kept only when aggName is empty.
		ArrayList aggComps = null;
		String[] var = getVariables(aggComponent);

		if(!EgUtils.isNull(var))
		{
			aggComps = new ArrayList();
			String modVar = "";
			for(int i=0;i<var.length; i++)
			{
				modVar = var[i].substring(0, var[i].indexOf("#"));

				if(modVar.startsWith(aggName) && !(aggComps.contains(modVar)))
				{
					aggComps.add(modVar);
				}
			}
		}
                if(aggComps != null && aggComps.size() > 1)
                {
                       Collections.sort(aggComps);
                }
		return(aggComps);
	}

        public String getAggregateInformation(String compName,String testName,String key)
        {
                // "testFreq" is looked up under the mCount entry, and backupkey keeps the original
                // so that the second comma field can be returned for it.
                String backupkey = key;
                if(key != null && key.equals("testFreq"))
                {
                        key = "mCount";
                }

                String targetKey = "";

                String target = "";
                int index = -1;
		if(compName != null)
		{
                	index = compName.indexOf(":");
		}
                // The target is compName up to its first ':', or the whole name when there is
                // none. Example: "Web:h1:80" gives "Web".
                if(index > -1)
                {
			target = compName.substring(0,index);
                }
                else
                {
			target = compName;
		}

		String value = null;
                IniFile aggAgents = new IniFile(configDir+"eg_agents.ini");

                String agentName = getAgentForAggComponent(target);

		// A manager EgSpecsInfo is made locally, so this method does not depend on the field,
		// which is null on agent instances.
		EgSpecsInfo specs = new EgSpecsInfo("manager");

		boolean isRelevant = specs.isPortRelevantForTest(testName);

		// The eg_agents.ini key is "testName::compName" for tests where the port is relevant, and
		// "testName::target" otherwise, read in the section of the agent that eg_external.ini maps
		// the target to.
		if(isRelevant)
                {
			targetKey = testName+"::"+compName;
                }
		else
		{
			targetKey = testName+"::"+target;
                }

                String groupFrequency = aggAgents.getValue(agentName,targetKey);

                if(groupFrequency == null || groupFrequency.equals(""))
                {
                        return(value);
                }

                // The value is split into '-' separated entries, and the first entry starting with
                // key is used. Example: "mCount 5,10-x 1" gives "5" for mCount and "10" for
                // testFreq. Other keys get the trimmed text after the first space.
                StringTokenizer tokens = new StringTokenizer(groupFrequency,"-");

                String freq = null;

                while(tokens.hasMoreTokens())
                {
                        freq = tokens.nextToken();

                        if(freq == null || !freq.startsWith(key))
                        {
                                continue;
                        }

                        int indx = freq.indexOf(" ");

                        if(indx > -1)
                        {
				value = freq.substring(indx + 1, freq.length());

                                if(value != null)
                                {
                                        indx = value.indexOf(",");

                                        if(key.equals("mCount") && indx > -1)
                                        {
                                                if(backupkey.equals("mCount"))
                                                {
                                                        value = value.substring(0,indx);
                                                }
                                                else
                                                {
                                                        value = value.substring(indx + 1);
                                                }
                                        }
                                }
                                if(value != null)
                                {
                                	value = value.trim();
				}
                        }
                        // The loop stops at the first matching entry even when it has no space,
                        // and then null is returned.
                        break;
                }
                return(value);
        }

        public String getAgentForAggComponent(String target)
        {
                String agent = null;
                // eg_external.ini is reread on each call; a null target gives null.
                IniFile extFile = new IniFile(configDir+"eg_external.ini");
                if(target != null)
                {
                        agent = extFile.getValue("Test_Mapping_Section", target);
                }
                return(agent);
        }

	/**
	 * Resolves a DB column for aggregate member "type:memb". COLUMN_NAME_MAPPING gives
	 * "test:measure", which is split at the first ':' and passed to EgDbInfo. Example: "Agg:cpu"
	 * mapped to "CpuTest:util" gives getColumnForMeasure("CpuTest", "util"). Null when any step is
	 * missing.
	 */
	public String getMemberColumnName(String type,String memb)
	{
		checkForUpdate();
		String colName = null;

		if(type == null || type.equals("") || memb == null || memb.equals(""))
		{
			return(colName);
		}

		String key = type + ":" + memb;

		String value = getValue(columnNameMapping,key,false);

		if(value == null || value.equals(""))
		{
			return(colName);
		}

		int indx = value.indexOf(":");

		if(indx < 0)
		{
			return(colName);
		}

		String testName = value.substring(0,indx);

		String measName = value.substring(indx + 1);

		EgDbInfo egDbInfo = new EgDbInfo("manager");

		colName = egDbInfo.getColumnForMeasure(testName,measName);

		return(colName);
	}

	/**
	 * Get the list of Unmanaged components associated with the specified Aggregate Component or TT
	 * @param manageWith Aggregate or TT for which associated unmanaged componets rqd
	 * @param isSpecificTypeRqd This is to determine whether the returned value rqd with type or not
	 * @return Returns the list of with type or withoutType
	 */
	public List getUnmanagedAssociatedComponents(String manageWith,boolean isSpecificTypeRqd)
	{
		List mWith = null;
		if(!EgUtils.isNull(manageWith))
		{
			String[] var = getVariables(aggComponent);
			if(!EgUtils.isNull(var))
			{
				mWith = new ArrayList();
				String opt = "";
				String opt1 = "";
				for(int i=0;i<var.length;i++)
				{
					opt = var[i];
					// Every key needs a '#', since the text before the last '#' is cut out before
					// the prefix test is applied.
					opt1 = var[i].substring(0, var[i].lastIndexOf("#"));
					// The prefix alone would also accept member parts that contain '#'. The
					// equality check below additionally requires the text between '|' and the last
					// '#' to be exactly manageWith.
					if(opt.startsWith(("#Unmanage|"+manageWith+"#").trim()))
					{
						opt1 = opt1.substring(opt1.indexOf("|")+1);
						opt = var[i].substring(var[i].lastIndexOf("#")+1);
						if(manageWith.equals(opt1))
						{
							if(isSpecificTypeRqd)
							{
								mWith.add(opt);
							}
							else
							{
								int index = opt.indexOf(":");
								if(index >= 0)
								{
									// The type before the first ':' is dropped, as in
									// getAssociatedComponents.
									mWith.add(opt.substring(index+1));
								}
							}
						}
					}
				}
			}
		}
		return(mWith);
	}

        /**
	 * Get the list of Unmanaged components associated with the  Aggregate Component
	 * @param aggName Aggregate name
	 * @return Returns the list 
	 */
	public ArrayList getAllUnmanagedAggregateComponents(String aggName)
	{
		// Returns the members of unmanaged keys whose aggregate part, taken from the first "Agg",
		// equals aggName. Example: "#Unmanage|Agg:web:80#TT:h1:1" with aggName "Agg:web:80" gives
		// "TT:h1:1".
		ArrayList aggComps = null;
		String[] var = getVariables(aggComponent);
		String modVar = "";

		if(!EgUtils.isNull(var))
		{
			aggComps = new ArrayList();
			for(int i=0;i<var.length; i++)
			{
				modVar = var[i].substring(0, var[i].lastIndexOf("#"));
				// Keys are expected to contain "Agg" before their last '#', because the search
				// result is used directly as a start index.
				String aggPart = modVar.substring(modVar.indexOf("Agg"));
				if(modVar.startsWith("#Unmanage|") && aggPart.equals(aggName))
				{
					aggComps.add(var[i].substring(var[i].lastIndexOf("#")+1));
				}
			}
		}
		return(aggComps);
	}

        public String getView()
        {
                // eg_ui.ini is reread on each call.
                IniFile uiFile = new IniFile(configDir+"eg_ui.ini",false);
                return uiFile.getValue(componentMetricView, "AggregateComp");
        }

        /**
         * Combines getAssociatedAggList for each member into one sorted list without duplicates;
         * the result is empty when components is null or empty.
         */
        public ArrayList getAggComponentsForMembers(ArrayList components)
        {
                Set sortedComp = new TreeSet();
                List list = null;
                if(components != null && components.size() > 0)
                {
                        for(int i = 0;i<components.size();i++)
                        {
                                list = getAssociatedAggList((String)components.get(i));
                                if(list != null && list.size() != 0)
                                {
                                        sortedComp.addAll(list);
                                }
                        }
		}
                return(new ArrayList(sortedComp));
	}

        /**
         * compName must have a non-empty part before its first ':' and another ':' after it. Only
         * then is SITE_SUPPORT consulted, where "yes" in any case counts as supported.
         */
        public boolean isAggregateSiteSupported(String compName)
        {
                checkForUpdate();

		boolean isSiteSupport = false;
		int index = compName.indexOf(":");

		if(index <= 0 || compName.lastIndexOf(":") <= index)
                {
			return(isSiteSupport);
                }

		String value = getValue(siteSupport, compName, false);
		if(value != null && value.equalsIgnoreCase("yes"))
                {
			isSiteSupport = true;
                }
		return(isSiteSupport);
	}

	/**
	 * True when site equals one of the keys of AGG_SITE_MAP in eg_topology.ini, which is reread on
	 * each call. Case is significant.
	 */
	public boolean isAggregateSite(String site)
	{
		boolean isAggSite = false;
		if(site == null || site.equals(""))
		{
			return(isAggSite);
		}
		IniFile topoIni = new IniFile(topoFileName,false);
		String[] aggSites = topoIni.getVariables("AGG_SITE_MAP");
		if(aggSites == null || aggSites.length <= 0)
		{
			return(isAggSite);
		}
		for(int i=0; i<aggSites.length; i++)
		{
			if(aggSites[i].equals(site))
			{
				isAggSite = true;
				break;
			}
		}
		return(isAggSite);
	}

        /**
         * Lists the SITE_SUPPORT keys whose value is "yes" in any case. Returns null when the key
         * list is null and an empty list when none qualify.
         */
        public ArrayList getSiteSupportedAggregateComponents()
        {
		checkForUpdate();

		String[] varComp = getVariables(siteSupport);
		Vector values = getAllValues(siteSupport);

		if(varComp == null)
                {
			return(null);
                }

		ArrayList aggComps = new ArrayList();

		String compName = "";
		String value = "";
		if(varComp != null && varComp.length > 0)
                {
			for(int i=0;i<varComp.length;i++)
			{
				compName = varComp[i];
				value = (String)values.get(i);
				if(value != null && value.equalsIgnoreCase("yes"))
				{
					aggComps.add(compName);
				}
			}
		}
		return(aggComps);
	}

        /**
         * Each of these dashboard getters rereads eg_ui.ini and returns one AGGREGATE_DASHBOARD
         * key.
         */
        public String getAllowedTabsForType()
        {
                IniFile uiFile = new IniFile(configDir+"eg_ui.ini",false);
                return uiFile.getValue("AGGREGATE_DASHBOARD", "COMPONENTTYPELINK");
	}

        public String getAllowedTabsForAggregates()
        {
                IniFile uiFile = new IniFile(configDir+"eg_ui.ini",false);
                return uiFile.getValue("AGGREGATE_DASHBOARD", "AGGREGATESLINK");
	}


	public String getAvailableTabs()
        {
                IniFile uiFile = new IniFile(configDir+"eg_ui.ini",false);
                return uiFile.getValue("AGGREGATE_DASHBOARD", "AVAILABLETABS");
        }

	public String getAllowedTabsForComponent()
        {
                IniFile uiFile = new IniFile(configDir+"eg_ui.ini",false);
                return uiFile.getValue("AGGREGATE_DASHBOARD", "COMPONENTLINK");
        }

      	public static void main(String args[])
      	{
              	// Construction alone loads the manager configuration and fills the cache; nothing
              	// else runs.
              	new EgAggregateInfo("manager");
	}

        public List getManagedComponents(String aggComp)
        {
                // Collects the part after the first ':' of the member of each key whose aggregate
                // part, trimmed, ends with aggComp. Example: "Agg:web:80#TT:h1:1" with aggComp
                // "web:80" gives "h1:1". Falls back to the "TT" lookup when nothing is found.
                List managedComps = new ArrayList();
                if(aggComp == null || aggComp.length() == 0)
                {
                        return(null);
                }
                String[] var = getVariables(aggComponent);

                if(var == null || var.length == 0)
                {
                        return(getAggComp("TT",aggComp));
                }

                StringTokenizer stringTokenizer =  null;
                String temp = null;
                String temp1 = null;
                for(int i=0; i<var.length; i++)
                {
                        stringTokenizer =  new StringTokenizer(var[i], "#");

                        temp  = stringTokenizer.nextToken();

                        if(!temp.trim().endsWith(aggComp))
                        {
                                continue;
                        }

                        temp1 = stringTokenizer.nextToken();

                        managedComps.add(temp1.substring(temp1.indexOf(":")+1));
                }

                if(managedComps == null || managedComps.size() ==0)
                {
                        managedComps = getAggComp("TT",aggComp);
                }
                return(managedComps);
        }

        public String getParameterValue(String testName, String aggComp, String showParam)
        {
                EgExternalInfo egext = new EgExternalInfo("manager");
                // Example: "Web:h1:80" gives serverType "Web", targetWithType "h1" (between the
                // first and last ':') and targetWithOutType "h1:80" (everything after the first
                // ':').
                String serverType = aggComp.substring(0,aggComp.indexOf(":"));

                try
                {
                        // This substring is evaluated only to log the component when its first and
                        // last ':' are the same character, which puts the start after the end.
                        aggComp.substring(aggComp.indexOf(":")+1,aggComp.lastIndexOf(":"));
                }

                catch(StringIndexOutOfBoundsException exp)
                {
                        System.out.println("EgAggregateInfo.getParameterValue component    "+aggComp);
                }

                int colinIndex = aggComp.indexOf(":");
                String targetWithType = aggComp.substring(colinIndex+1,aggComp.lastIndexOf(":"));
                String targetWithOutType = aggComp.substring(colinIndex+1,aggComp.length());

                List agents = egext.getAgentsFor(testName,serverType,targetWithType);

                IniFile agentFIle = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_agents.ini");

                String[] tests = null;

                String option = null;

                String paramValue = null;

                String compStr1 = "";
                String compStr2 = "";
                String compStr3 = "";
                String compStr4 = "";
                String compStr5 = "";


                // For each agent, four eg_agents.ini keys are tried in order. Example:
                // "Test:Web:h1:80", "Test:Web:h1", "Test::h1:80", "Test::h1". The first key found
                // supplies the option string. A later agent with a match overwrites the value
                // found for an earlier one.
                for(int i=0; i<agents.size(); i++)
                {
                        tests = agentFIle.getVariables((String)agents.get(i));

                        compStr1 = testName+":"+serverType+":"+targetWithOutType;

                        compStr2 = testName+":"+serverType+":"+targetWithType;

                        compStr3 = testName+"::"+targetWithOutType;

                        compStr4 = testName+"::"+targetWithType;

			compStr5 = "";

			List list = Arrays.asList(tests);

                        if(list.contains(compStr1))
                        {
                                compStr5 = compStr1;
                        }
                        else if(list.contains(compStr2))
                        {
                                compStr5 = compStr2;
                        }
                        else if(list.contains(compStr3))
                        {
                                compStr5 = compStr3;
                        }
                        else if(list.contains(compStr4))
                        {
                                compStr5 = compStr4;
                        }

			if(!compStr5.equalsIgnoreCase(""))
			{
                        	option = agentFIle.getValue((String)agents.get(i),compStr5);

				if(option != null && (option = option.trim()).length() > 0)
				{
					ArrayList list2 = getParameterList(option);

					String str = showParam;

					// A leading '-' is added when missing, so "port" and "-port" both look up the
					// "-port" option.
					if(str.charAt(0) != '-')
					{
						str = "-" + str;
					}

					int j = list2.indexOf(str);

					// The value is the list entry right after the option name; an option in the
					// last position yields nothing.
					if(j > -1 && (j+1) < list2.size())
					{
						paramValue = (String)list2.get(j+1);
					}
				}
                        }
                }
                return(paramValue);
        }

        //Splits "-key value" options into a flat key/value list.
        private ArrayList getParameterList(String option)
	{

		// Options are separated by " -". A dash that is not preceded by a space stays inside the
		// value. The option string must contain a '-', and its final option must be followed by a
		// space and a value.
		String keyword = " -";

		ArrayList list = new ArrayList();

		String prevKey = "";

		String remaining = option.substring(option.indexOf("-"));

		int startIndex = remaining.indexOf(keyword);

		while(startIndex != -1)
		{
			String keyVal = remaining.substring(0, startIndex);

			// A chunk with no inner space is an option whose value itself starts with '-'.
			// Example: "-offset -5 -x y" joins "-offset" and "-5" and gives [-offset, -5, -x, y].
			if(keyVal.trim().indexOf(" ") == -1)
			{
				String tmpKeyVal = remaining.substring(keyVal.length() + 1);
				tmpKeyVal = tmpKeyVal.substring(0, tmpKeyVal.indexOf(keyword));
				keyVal = keyVal + " " + tmpKeyVal;
				startIndex = keyVal.length();
			}

			// A quote extends the value to the next quote, keeping the quotes. Example: -name "a
			// -b" -p 1 gives [-name, "a -b", -p, 1].
			if(keyVal.indexOf("\"") != -1)
			{
				String rest = remaining.substring(startIndex);
				String quotedPart = rest.substring(0, rest.indexOf("\"") + 1);
				String quotedKeyVal = keyVal + quotedPart;
				int index = quotedKeyVal.indexOf(" ");
				String pKey = quotedKeyVal.substring(0, index);
				String value = quotedKeyVal.substring(index + 1);
				list.add(pKey.trim());
				list.add(value.trim());
				remaining = rest.substring(rest.indexOf("\"") + 1).trim();
                                if(remaining.length() == 0)
                                {
                                        startIndex = -1;
                                        continue;
                                }
				startIndex = remaining.indexOf(keyword);
				continue;
			}

			// A chunk starting with "- " continues the previous option's value. Example: "-m a -
			// b" gives [-m, "a - b"].
			if(keyVal.startsWith("- "))
			{
				int index = list.indexOf(prevKey);
				String value = (String)list.get(index + 1);
				value = value + " " + keyVal;
				list.remove(index + 1);
				list.add(index + 1, value);
				remaining = remaining.substring(keyVal.length() + 1);
			}
			else
			{
				int index = keyVal.indexOf(" ");
				String pKey = keyVal.substring(0, index);
				String value = keyVal.substring(index + 1);
				list.add(pKey.trim());
				list.add(value.trim());
				prevKey = pKey.trim();
				remaining = remaining.substring(startIndex + 1);
			}
			startIndex = remaining.indexOf(keyword);
		}
                // Whatever follows the last " -" is handled the same way: appended as a
                // continuation, or split at its first space into a name and a value.
                if(remaining.length() > 0)
                {
			if(remaining.startsWith("- "))
			{
				int index = list.indexOf(prevKey);
				String value = (String)list.get(index + 1);
				value = value + " " + remaining;
				list.remove(index + 1);
				list.add(index + 1, value);
			}
                        else
                        {
                                int index = remaining.indexOf(" ");
                                String pKey = remaining.substring(0, index);
                                String value = remaining.substring(index + 1);
                                list.add(pKey.trim());
                                list.add(value.trim());
                        }
                }
		return(list);
	}

        public ArrayList getAllAggregateComponents()
        {
                // Returns the distinct aggregate parts of managed keys, sorted by the TreeSet; the
                // result is empty when there are none.
                Set aggComps = new TreeSet();
                String[] var = getVariables(aggComponent);
                if(!EgUtils.isNull(var))
                {
                        for(int i=0;i<var.length; i++)
                        {
				if(!var[i].startsWith("#Unmanage|"))
                                {
                                        aggComps.add(var[i].substring(0, var[i].indexOf("#")));
                                }
                        }
                }
		ArrayList target = new ArrayList(aggComps);

                if(target != null && target.size() > 1)
                {
		        Collections.sort(target);
                }
                return(target);
        }


	public ArrayList getComponentsBasedOnState()
        {
                // Builds the same sorted, distinct list of managed aggregates as
                // getAllAggregateComponents().
                Set aggComps = new TreeSet();
                String[] var = getVariables(aggComponent);
                if(!EgUtils.isNull(var))
                {
                        for(int i=0;i<var.length; i++)
                        {
				if(!var[i].startsWith("#Unmanage|"))
                                {
                                        aggComps.add(var[i].substring(0, var[i].indexOf("#")));
                                }
                        }
                }
		ArrayList target = new ArrayList(aggComps);

                if(target != null && target.size() > 1)
                {
		        Collections.sort(target);
                }
                return(target);
        }

	//return the first Agg Comp in the sorted order if more than one.
	public String getDefaultAggregateComponent(String testName,String element,String type)
	{
		// COMPONENT_ASSOCIATION keys look like "aggregate#test#element". Example: type "Agg", test
		// "Disk", element "C" match "Agg:web:80#Disk#C". The smallest matching aggregate in sort
		// order is returned, or "" when none matches.
		ArrayList list = null;
		String[] var = getVariables(compAssociation);
		if(!EgUtils.isNull(var))
		{
			type = type+":";
			element = "#"+testName+"#"+element;
			list = new ArrayList();
			for(int i=0;i<var.length; i++)
			{
				if(var[i].startsWith(type) && var[i].endsWith(element))
				{
					list.add(var[i].substring(0, var[i].indexOf("#")));
				}
			}
		}
		if(list != null && list.size() > 1)
		{
			Collections.sort(list);
		}
		if(list != null && list.size() > 0)
		{
			return(list.get(0).toString());
		}
		else
		{
			return("");
		}
	}

	/**
	 * The first key starting with "aggComp#" gives {test, element}. Example: "Agg:web:80#Disk#C"
	 * gives ["Disk", "C"]. Null when the part after that key's first '#' has no further '#' after
	 * its first character.
	 */
	public String[] getElementsOfAggregateComponent(String aggComp)
	{
		String[] elements = null;
		String[] var = getVariables(compAssociation);
		if(!EgUtils.isNull(var))
		{
			aggComp = aggComp+"#";
			for(int i=0;i<var.length; i++)
			{
				if(var[i].startsWith(aggComp))
				{
					String rest = var[i].substring(var[i].indexOf("#")+1);
					int index = rest.indexOf("#");
					if(index > 0)
					{
						elements = new String[]{rest.substring(0, index),rest.substring(index+1)};		
						return(elements);
					}
					else
					{
						return(null);
					}
				}
			}
		}
		return(elements);
	}

	/**
	 * Returns the aggregate part of every COMPONENT_ASSOCIATION key ending in "#test#element",
	 * without deduplication or type filtering.
	 */
	public ArrayList getAggregateComponentsOfElement(String testName,String element)
        {
                ArrayList aggComps = null;
                String[] var = getVariables(compAssociation);

                if(!EgUtils.isNull(var))
                {
                        aggComps = new ArrayList();
                        element = "#"+testName+"#"+element;

                        for(int i=0;i<var.length; i++)
                        {
               				if(var[i].endsWith(element))
                                {
                                        aggComps.add(var[i].substring(0, var[i].indexOf("#")));
                                }
                        }
                }
                return(aggComps);
       }

        /**
         * Same matching as getAggregateComponentsOfElement, but over UI_COMPONENT_ASSOCIATION.
         */
        public ArrayList getUIComponentsOfElement(String testName,String element)
        {
                ArrayList aggComps = null;
                String[] var = getVariables(uiCompAssociation);

                if(!EgUtils.isNull(var))
                {
                        aggComps = new ArrayList();
                        element = "#"+testName+"#"+element;

                        for(int i=0;i<var.length; i++)
                        {
                                if(var[i].endsWith(element))
                                {
                                        aggComps.add(var[i].substring(0, var[i].indexOf("#")));
                                }
                        }
                }
                return(aggComps);
       }


     	/**
     	 * For keys containing "#test#" after their first character, takes the value rather than
     	 * the key and collects the distinct text after its first '#'. Example: a value "x#C"
     	 * contributes "C".
     	 */
     	public ArrayList getAssociatedElementNames(String testName)
	{
		ArrayList list = null;
		String[] var = getVariables(compAssociation);
		if(!EgUtils.isNull(var))
		{
			String current = "#" + testName + "#";
            Vector values = getAllValues(compAssociation);
			list = new ArrayList();
			String value = null;
			int indx = 0;
			for(int j = 0; j < var.length;j++)
			{
				if(var[j].indexOf(current) > 0)
				{
					value = (String)values.get(j);
					if(value != null)
					{
						indx = value.indexOf("#");
						if(indx > 0)
						{
							value = value.substring(indx + 1);
							if(!list.contains(value))
							{
								list.add(value);
							}
						}
					}
				}
			}
		}
		return(list);
	}

	/**
	 * Returns the aggregate part of every COMPONENT_ASSOCIATION key that contains "#test#" after
	 * its first character.
	 */
	public ArrayList getComponentsOfAssociatedElement(String testName)
        {
		ArrayList list = null;
                String[] var = getVariables(compAssociation);
                if(!EgUtils.isNull(var))
                {
			String current = "#" + testName + "#";
			list = new ArrayList();
                        for(int i=0;i<var.length; i++)
                        {
                                if(var[i].indexOf(current) > 0)
                                {
                                        list.add(var[i].substring(0, var[i].indexOf("#")));
                                }
			}
		}
		return(list);
	}

        /**
         * Returns the AGGREGATE_TEST display names, deduplicated and ascending, or an empty
         * Vector.
         */
        public Vector getAggregateTests()
        {
                checkForUpdate();
                String[] vecArr = getVariables(aggTest);

                if(vecArr != null && vecArr.length > 0)
                   {
		        Set sortedSet = new TreeSet();
                        sortedSet.addAll(Arrays.asList(vecArr));
                        return new Vector(sortedSet);
	           }
                return new Vector();
        }
        //get cached collection
        public Vector getPreDefinedAggregateTests()
        {
           checkForUpdate();
           // The shared cache itself is returned, not a copy, so changes made by the caller alter
           // the cache, and a later reload clears and refills what the caller holds.
           return preDefinedAggregateTests;
        }

        //Fills the cached collection from the aggregate file.
        private void updatePreDefinedAggregateTests()
        {
           // Only init and checkForUpdate call this, inside their lock and right after clearing
           // the cache. Because it only appends, the cache ends up ascending and distinct.
           String[] vecArr = getVariables(preDefinedAggTest);
           if(vecArr != null && vecArr.length > 0)
           {
                Set sortedSet = new TreeSet();
                sortedSet.addAll(Arrays.asList(vecArr));
                preDefinedAggregateTests.addAll(sortedSet);
    	   }
        }



	public ArrayList getMeasuresForTest(String testName)
	{
		ArrayList opt = new ArrayList();
		ArrayList measures = new ArrayList();
		Hashtable measHash = new Hashtable();

		String comptestStr = getValue("MEASURES", testName);

		//["AGG":"Alias Name":"ColumnName":index]
		//["TCPAGG:tcpBytesRcvd:tcpbytesrcvd:10"]

		if(comptestStr == null || comptestStr.length()==0)
		{
			return(opt);
		}

		// Example: "A:x:colx:10#B:y:coly:2" gives ["B:y:coly:2", "A:x:colx:10"], ordered by the
		// number after each token's last ':'. Tokens without ':' are skipped, and a non-numeric
		// number throws.
		StringTokenizer stringTokenizer = new StringTokenizer(comptestStr,"#");

		int tokenLen = stringTokenizer.countTokens();

		if(tokenLen < 1)
		{
			return(opt);
		}

		String token = null;
		String order = null;
		int index = 0;
		Integer tmp = null;

		while (stringTokenizer.hasMoreTokens())
		{
			token = stringTokenizer.nextToken().trim();

			index = token.lastIndexOf(":");
        	if(index < 0)
			{
				continue;
			}
			order = token.substring(index + 1);

			tmp = new Integer(Integer.parseInt(order));

			measures.add(tmp);

			// If two tokens share a number, the number is listed twice, but the table keeps only
			// the later token, so that token appears twice in the result.
			measHash.put(tmp, token);
		}
        Collections.sort(measures);
        ArrayList mes = new ArrayList();

        for(int i = 0; i < measures.size(); i++)
               {
                comptestStr = (String)measHash.get((Integer)measures.get(i));
                mes.add(comptestStr);
                }

                return(mes);
        }

        /**
         * Finds the largest counter among the AGGREGATE_TEST keys whose value equals displayName,
         * skipping keys that end in "_ag". Example: "Cpu_3_agx" with value "Cpu" gives 3. The
         * result is 0 when no key qualifies.
         */
        private int getNewTestIndex(String displayName, Vector keys, Vector values)
        {
                int newTestCount = 0;
                String key = null;
                if(keys != null && keys.size() > 0 && values != null && values.size() > 0 && values.contains(displayName))
                {
                        for(int i = 0; i < values.size();i++)
                        {
                                if(displayName.equals((String)values.get(i)))
                                {
                                        key = (String)keys.get(i);
                                        if(!key.endsWith("_ag"))
                                        {
                                                String keyValue = null;
                                                try
                                                {
                                                        // For "_ex" names the counter is the field between
                                                        // the key's last two '_'; otherwise it is the text
                                                        // between the first and last '_'. A parse failure is
                                                        // printed and that key is skipped.
                                                        if(displayName.endsWith("_ex"))
                                                        {
                                                                int index = key.lastIndexOf("_");
                                                                keyValue = key.substring(0,index);
                                                                keyValue = keyValue.substring(keyValue.lastIndexOf("_") + 1);
                                                        }
                                                        else
                                                        {
                                                                keyValue = key.substring(key.indexOf("_") + 1,key.lastIndexOf("_"));
                                                        }

							if(keyValue.length() > 0)
                                                        {
                                                        	int testCount = Integer.parseInt(keyValue);

                                                                if(newTestCount < testCount)
                                                                {
                                                                	newTestCount = testCount;
								}
                                                        }
                                               }
                                               catch (Exception e)
                                               {
                                                       e.printStackTrace();
						}


					}
				}
                        }
                }

		return(newTestCount);
	}

        /**
         * Proposes the next generated display name. Example: testName "Cpu" with the existing key
         * "Cpu_3_agx" mapped to Cpu gives "Cpu_4_agx". The result is "" when the section is empty
         * or the candidate already exists.
         */
        public String getDisplayTestName(String testName)
        {
                checkForUpdate();
                Vector keys = null;
                Vector values = null;

		synchronized (aggComponent)
                {
                        keys = aggregateFilePtr.getVariables(aggTest,true);
                        values = aggregateFilePtr.getAllValues(aggTest);
		}
                
		String paramDisplayName = "";
                
		if (keys != null && !keys.isEmpty() && values != null && !values.isEmpty())
                {
                        int newTestCount = getNewTestIndex(testName,keys,values);
			
                        // For an "_ex" name the text after the last '_' is dropped and the rest is
                        // not shortened; other names are cut to 13 characters before "_n_agx" is
                        // added.
                        if(testName.endsWith("_ex"))
                       	{
				int index = testName.lastIndexOf("_");
                                String str = testName.substring(0,index);
                                paramDisplayName = str+"_"+String.valueOf(newTestCount + 1)+"_agx";
                        }
                        else
                        {
				if(testName.length() > 13)
                                {
                                	testName = testName.substring(0, 13);
                                }
				paramDisplayName = testName+"_"+String.valueOf(newTestCount+1)+"_agx";
                    	
			}
                        if(!keys.contains(paramDisplayName))
                        {
                               	keys.clear();
                               	values.clear();
                      	}
			else
                        {
                         	paramDisplayName = "";
                      	}
              	}
                
		return(paramDisplayName);
	}

        /**
         * Lists the section names ending in "_Template", sorted without regard to case.
         */
        public ArrayList getAllTestTemplates()
        {
                ArrayList templates= new ArrayList();

                checkForUpdate();

                synchronized (aggComponent)
                {
                        String[] var = aggregateFilePtr.getSubjects();

                        if(var != null && var.length > 0)
                        {
				for(int i=0; i<var.length; i++)
                                {
                                        if(var[i].endsWith("_Template"))
                                        {
                                                templates.add(var[i]);
                                        }
 				}
                        }
                        Collections.sort(templates,String.CASE_INSENSITIVE_ORDER);
		}

		return(templates);
	}

	/**
	 * Returns the default enable templates present in Aggregate file
	 */
	public ArrayList getDefaultEnbaledTemplates()
	{
		checkForUpdate();

		String[] templates = getVariables("DEFAULT_ENABLED_TEMPLATES");

		if(templates == null || templates.length == 0)
		{
			return(new ArrayList());
		}

		Vector enabled = getAllValues("DEFAULT_ENABLED_TEMPLATES");

		String value = null;

		ArrayList defTemplates = new ArrayList();

		for(int i=0; i<templates.length; i++)
		{
			value = (String)enabled.get(i);
			// Only the exact value "true" enables a template; other spellings such as "yes" do
			// not.
			if(value == null || !value.equals("true"))
			{
				continue;
			}
			defTemplates.add(templates[i]);
		}
		return(defTemplates);
	}

	/**
	 *
	 * @return list of valid templates as per server Type
	 */
	public ArrayList filteredTemplates(String type)
	{
		// type.substring(4) is the server type passed to specs, so type must be at least four
		// characters long. The result lists "<test>_Template" sections in the order of that
		// server's default tests.
		ArrayList filteredList = new ArrayList();
		//entire tests available for that server Type
		String[] serverTests = specs.getDefaultTestsForServer(type.substring(4));

		ArrayList templates = getAllTestTemplates();

		if(serverTests != null && serverTests.length > 0)
		{
			for(int i=0; i<serverTests.length; i++)
			{
				String temp = serverTests[i] + "_Template";
				if(templates.indexOf(temp) > -1)
				{
						filteredList.add(temp);
				}
			}
		}
		return(filteredList); 
	}

	/*
	 * @return list of valid tests as per server Type
	 * 
	 */
	public ArrayList getValidTemplateTests(String type)
	{
		// Same filter as filteredTemplates, but returns the test names instead of the template
		// section names.
		ArrayList filteredList = new ArrayList();
		//entire tests available for that server Type
		String[] serverTests = specs.getDefaultTestsForServer(type.substring(4));

		ArrayList templates = getAllTestTemplates();

		if(serverTests != null && serverTests.length > 0)
		{
			for(int i=0; i<serverTests.length; i++)
			{
				String temp = serverTests[i] + "_Template";
				if(templates.indexOf(temp) > -1)
				{
						filteredList.add(serverTests[i]);
				}
			}
		}
		return(filteredList);
	}

    public ArrayList getValidAggTests(String type)
    {
        // Returns the display names whose wrapped test is among the default tests of the server
        // type after the first four characters of type.
        ArrayList filteredList = new ArrayList();
        //entire tests available for that server Type
        String[] serverTests = specs.getDefaultTestsForServer(type.substring(4));
        if(serverTests != null && serverTests.length > 0)
        {
            String temp = null;
            List serverTestList = Arrays.asList(serverTests);
            
            checkForUpdate();

            String[] aggregateTests = getVariables(aggTest);
            Vector originalTests = getAllValues(aggTest);

            if(aggregateTests != null && aggregateTests.length > 0)
            {
                for(int i=0; i<aggregateTests.length; i++)
                {
                    temp=(String)originalTests.get(i);
                    if(serverTestList.contains(temp))
                    {
                        filteredList.add(aggregateTests[i]);
                    }
                }
            }
        }
        return(filteredList);
    }




	/**
	 * Maps each COMPONENT_TYPE_NICK_MAPPING key that appears in targets to its trimmed value; keys
	 * with an empty value are left out.
	 */
	public Hashtable getDisplayNames(ArrayList targets)
	{
		Hashtable val = new Hashtable();
		String[] vals = getVariables("COMPONENT_TYPE_NICK_MAPPING");
                Vector actVals = getAllValues("COMPONENT_TYPE_NICK_MAPPING");
                if(!EgUtils.isNull(vals))
		{
			String opt = "";
			String temp = "";
			for(int i=0; i<vals.length;i++)
                	{
				opt = vals[i];
                                if(targets.contains(opt))
				{
					temp = (String)actVals.get(i);
                                       	if(temp != null && (temp = temp.trim()).length() > 0)
                                       	{
						val.put(opt, temp);
					}
				}
			}
		}
		return(val);
	}

	public boolean isSingleComponentTypeAssociation()
	{
		checkForUpdate();
		boolean singleCompAssociation = false;
		// Only the exact value "single" counts; anything else, or no value, gives false.
		String value = getValue("COMPONENT_TYPE_ASSOCIATION","association",false);

		 if(value != null && value.equals("single"))
		 {
			 singleCompAssociation = true;
		 }
		 return(singleCompAssociation);
	}

	/**
	 * Case-insensitive membership test against the SITE_AGGREGATE_TEST keys; a blank name gives
	 * false without reading the file.
	 */
	public boolean isSiteOrientedTest(String displayName)
	{
		if(displayName == null || displayName.trim().length() == 0)
		{
			return false;
		}

		checkForUpdate();

		String[] siteTests = getVariables(siteAggregateTest);

		if(siteTests != null && siteTests.length > 0)
		{
			for(int i=0; i<siteTests.length; i++)
			{
				if(siteTests[i].equalsIgnoreCase(displayName))
				{
                        return true;
                }
			}
		}
		return false;
	}

        /**
         * Collects, in file order and without duplicates, the display names whose wrapped test is
         * "WebSiteTest". The lists are used only when keys and values have the same count.
         */
        public Vector getWebSiteAggTests()
        {
            checkForUpdate();

            Vector keys = null;
            Vector values = null;
            Vector webTests = new Vector();

            synchronized (aggComponent)
            {
                keys = aggregateFilePtr.getVariables(aggTest,true);
                values = aggregateFilePtr.getAllValues(aggTest);
            }
            
            String key = "";
            
            if(keys != null && !keys.isEmpty() && values != null && !values.isEmpty())
            {
                int size1 = keys.size();
                int size2 = values.size();
                if(size1 == size2)
                {
                    for(int i=0; i<size2; i++)
                    {
			if(((String)values.get(i)).trim().equals("WebSiteTest"))
			{
				key = (String)keys.get(i);
                                if(!webTests.contains(key))
				{
					webTests.add(key);
				}
			}
		}
	}
}
		return webTests;
	}

        /**
         * Same as getWebSiteAggTests, matching "WebSiteTransactionTest" instead.
         */
        public Vector getWebSiteTransactionAggTests()
        {
        	checkForUpdate();

		Vector keys = null;
		Vector values = null;
		Vector webTests = new Vector();

		synchronized (aggComponent)
		{
                keys = aggregateFilePtr.getVariables(aggTest,true);
			values = aggregateFilePtr.getAllValues(aggTest);
		}
		String key = "";
		if(keys != null && !keys.isEmpty() && values != null && !values.isEmpty())
		{
			int size1 = keys.size();
			int size2 = values.size();
			if(size1 == size2)
			{
				for(int i=0; i<size2; i++)
				{
					if(((String)values.get(i)).trim().equals("WebSiteTransactionTest"))
					{
						key = (String)keys.get(i);
						if(!webTests.contains(key))
						{
							webTests.add(key);
						}
					}
				}
			}
		}
		return webTests;
	}

        //timeLag Related
	public long getTimeLag()
	{
		// A missing TIMELAG/TimeLag value makes parseLong throw NumberFormatException, so a
		// missing value and a malformed one both give 1.
		long timeLag_mins = 1;
		try
		{
			timeLag_mins = Long.parseLong(getValue("TIMELAG","TimeLag",true));
		}
		catch(Exception exp)
		{
			timeLag_mins = 1;
		}
		catch(Throwable th)
		{
		}
		return timeLag_mins;
	}

        /**
         * Returns warning and critical thresholds for each SET_ZERO_MEASURE key that starts with
         * the wrapped test's name and a ':'. Example: "Cpu:util" = "80#90" gives {Cpu:util=[80.0,
         * 90.0]}. Values need a '#' with numbers on both sides.
         */
        public Hashtable getZeroMeasures(String displayName)
               {
                      checkForUpdate();

                Vector keys = null;
                Vector values = null;

                Hashtable measures = new Hashtable();

                 synchronized (aggComponent)
                {
                       keys = aggregateFilePtr.getVariables(set_zero_measure,true);
                       values = aggregateFilePtr.getAllValues(set_zero_measure);
               }

                if(keys != null && !keys.isEmpty() && values != null && !values.isEmpty())
                {
                        int size1 = keys.size();
                        int size2 = values.size();
                        if(size1 == size2)
                        {
                                String key = "";
                                String value = "";
                                String testName = getTestName(displayName);
                                // When the display name maps to no test, an empty table is
                                // returned.
                                if(testName == null || testName.trim().length() == 0)
                                {
                                        if(keys != null)
                                        {
                                                keys.clear();
                                        }
                                        if(values != null)
                                        {
                                                values.clear();
                                        }
                                        return(new Hashtable());
                                }
                                for(int i=0; i<size2; i++)
                                {
                                        key = (String)keys.get(i);
                                        value = (String)values.get(i);

                                        if(key == null || (key = key.trim()).length() <= 0 || !key.startsWith(testName+":"))
					{
						continue;
					}

                                        if(value == null || (value = value.trim()).length() <= 0 || value.indexOf("#") <= -1)
                                        {
						continue;
					}

					int loc = value.indexOf("#");

                                        String warn = value.substring(0,loc);

					String crit = value.substring(loc + 1);

                                        if(warn.length() > 0 && crit.length() > 0)
                                        {
         					Vector thresholds = new Vector();
                                                thresholds.add(new Double(Double.parseDouble(warn)));
                                                thresholds.add(new Double(Double.parseDouble(crit)));
                                                measures.put(key,thresholds);
					}
				}
			}
		}
		return measures;
	}

        //Falls back to the associated component with the most members when no anchor is configured.
        public String getAnchorComponent(String testName,String elementName,String compType)
	{
		// First looks in ANCHOR_COMPONENT for a key whose type before the first ':' equals
		// compType and whose text after the first '#' equals "test#element", ignoring case, and
		// returns that key's aggregate part.
		checkForUpdate();
	    	
		String[] anchorMapping;

                synchronized(aggComponent)
                {
                        anchorMapping = aggregateFilePtr.getVariables(anchorComponent);
                }
               	String assoElement = null;
                for(int i=0; i<anchorMapping.length; i++)
                {
			assoElement = anchorMapping[i].trim();
			String assoCompType = assoElement.substring(0,assoElement.indexOf(":"));
			int index = assoElement.indexOf("#");
			String key = assoElement.substring(index+1);

			if(assoCompType.equals(compType) && key.equalsIgnoreCase(testName + "#" + elementName))
			{
				return(assoElement.substring(0,index));
			}
        	}

		// Without a configured anchor, the COMPONENT_ASSOCIATION candidate with the most managed
		// members wins. A candidate must beat the current count, so ties keep the earlier key, and
		// null is returned when every candidate has zero members.
		int maxCount = 0;
		String anchorComp = null;
		synchronized (aggComponent)
		{
                	anchorMapping = aggregateFilePtr.getVariables(compAssociation);
		}
		int assoCount = 0;
                for(int i=0; i<anchorMapping.length; i++)
                {
			assoElement = anchorMapping[i];
			String assoCompType = assoElement.substring(0,assoElement.indexOf(":"));

			int index = assoElement.indexOf("#");
			String key = assoElement.substring(index+1);

			if(assoCompType.equals(compType) && key.equalsIgnoreCase(testName + "#" + elementName))
			{
				 assoCount = getAssociatedComponents(assoElement.substring(0,index), false).size();

				if(anchorComponent == null)
				{
					anchorComp = assoElement.substring(0,index);
					maxCount = assoCount;
				}
				else if(maxCount < assoCount)
				{
					anchorComp = assoElement.substring(0,index);
					maxCount = assoCount;
				}
			}
		}
		return(anchorComp);
    	}

	public boolean isAutoAssociateComponentToAnchor()
	{
		// Accepts true, yes, t or y in any case; every other value, and a missing one, gives
		// false.
		checkForUpdate();
		String flag = getValue(ANCHOR_COMPONENT_SETTINGS, "AutoAssociateComponent");
		if (flag == null)
		{
			return false;
		}
		else
		{
			if (flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("t") || flag.equalsIgnoreCase("y"))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	public boolean showOnlyAnchorComponents()
	{
		// Same flag rules as isAutoAssociateComponentToAnchor, for the ShowOnlyAnchor key.
		checkForUpdate();
		String flag = getValue(ANCHOR_COMPONENT_SETTINGS, "ShowOnlyAnchor");
		if (flag == null)
		{
			return false;
		}
		else
		{
			if (flag.equalsIgnoreCase("true") || flag.equalsIgnoreCase("yes") || flag.equalsIgnoreCase("t") || flag.equalsIgnoreCase("y"))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	 /*
 	  * Returns, for every anchor matching the given element, the components associated with it.
 	  */
        public  Hashtable getAnchorComponentsOfElement(String compTypeName,String infoKey)
        {
                Hashtable subordinates = new Hashtable();

		String[] var = getVariables(anchorComponent);

                if(!EgUtils.isNull(var))
                {
                       	String key = "";
			// compTypeName is lowercased before matching, so the type in the ANCHOR_COMPONENT keys
			// is expected in lower case. Returns null when the section has no keys.
			compTypeName = compTypeName.toLowerCase();
                        for(int i=0;i<var.length; i++)
                        {
				if(var[i].endsWith("#"+compTypeName+"#"+infoKey))
				{
					//aggComp which is associated using given infoKey
					key= var[i].substring(0, var[i].indexOf("#"));
					//associatedcomps for the anchor.
					List assoComps = getAssociatedComponents(key,true);
					if(assoComps == null || assoComps.isEmpty())
					{
						continue;
					}
					subordinates.put(key,assoComps);
				}
			}
		}
		else
                {
                       	return(null);
                }
                return(subordinates);
        }

	//Gets the columns for the specific test from manager side only.
        public String[] getColumnNamesForTest(String displayName)
        {
                String testNameActual = getTestName(displayName);
		String[] measures =   new EgDbInfo("manager").getColumnNamesForTest(testNameActual);

		if(measures == null || measures.length == 0)
		{
			return(null);
		}

		ArrayList measList = new ArrayList();

		// Only the even-indexed entries from EgDbInfo are kept, and they are expected in the same
		// order as the measurements from EgThresholdInfo, because the two lists are matched by
		// position below.
		for(int i=0; i<measures.length; i+=2)
		{
			measList.add(measures[i]);
		}

		String[] cNames =  (String[])measList.toArray(new String[measList.size()]);

		measList.clear();

		// The template is "<test>_Template", unless USERDEFINED_TEMPLATES maps the display name to
		// another name.
		String templateName = testNameActual + "_Template";

		List templateList = Arrays.asList(getVariables(userdefinedTemplates));
        	if(templateList != null && templateList.size() > 0 && templateList.contains(displayName))
        	{
			   String actualName = null;
			   synchronized (aggComponent)
			   {
				actualName = aggregateFilePtr.getValue(userdefinedTemplates,displayName);
			   }
               	   if(actualName != null && templateName.trim().length() > 0)
			{
				templateName = actualName+"_Template";
			}
		}

        	Vector variables = null;
        	Vector methods = null;

		EgThresholdInfo egthres = new EgThresholdInfo("manager");

		String[] outMsmts = egthres.getMeasurementsForTest(testNameActual);

		// Names ending in "_ag" take their variable and method lists from the template section.
		// Other names build "test:measure" variables and "display:measure" methods from the test's
		// measurements.
		if(displayName.endsWith("_ag"))
		{
			variables = new Vector(getVariables(templateName,true));
			methods = new Vector(getAllValues(templateName));
		}
		else if(outMsmts != null && outMsmts.length > 0)
		{
			variables = new Vector();
			methods = new Vector();

			String modeVar = null;
			for(int jj=0; jj<outMsmts.length; jj++)
                	{
				modeVar = outMsmts[jj];
				variables.add(testNameActual+":"+modeVar);
				methods.add(displayName+":"+modeVar);
			}
		}
		if(variables == null || methods == null || variables.size() <= 0 || variables.size() != methods.size())
		{
			return(null);
                }

		// Replaces "test:measure" entries with their column names by position. Example:
		// measurements [util, idle] with columns [UTIL, IDLE] turn [Cpu:util, Cpu:idle] into
		// [UTIL, IDLE].
		Vector clonedVar = (Vector)variables.clone();
		int index = -1;
		for(int k=0;k<outMsmts.length;k++)
		{
			index =  clonedVar.indexOf(testNameActual+":"+outMsmts[k]);

			if(index != -1)
			{
				clonedVar.set(index, cNames[k]);
			}
		}
		String[] opts = egthres.getMeasurementsForTest(displayName);

		if(opts == null || opts.length<=0)
		{
			return(null);
		}
		int index2 = -1;
		String columns[] = new String[opts.length];
		String current = "";
		System.out.println();
		System.out.println(displayName+" TEST:MEASURE >>> COLUMN NAME");
		// Each display measurement is located in methods and its column read at the same index.
		// Example: "Cpu_1_agx:idle" at index 1 gives IDLE.
		for(int i=0; i<columns.length; i++)
                   {
                current = displayName+":"+ opts[i];

      	index2 = methods.indexOf(current);
			if(index2 == -1)
			{
		return(null);
                   }
			columns[i] = (String)clonedVar.get(index2);
			System.out.println(current+" >>> "+columns[i]);
        }
               System.out.println();
             clonedVar.clear();
		return(columns);
        }

	public Vector getQueries(String displayName,boolean flag)
        {
		return getQueries(displayName,flag,false) ;
	}

        /**
         * Builds thirteen statements in a fixed order: drop, create, index and key for the main
         * table; drop, create and key for _TREND; drop, create, key and index for _THRESH; then
         * one more _THRESH index and one _TREND index. The file writer below prints them by these
         * positions.
         */
        public Vector getQueries(String testDisplayName, boolean isOracle, boolean ispartBased)
        {
                String[] measures = getColumnNamesForTest(testDisplayName);

                // Names longer than 23 characters are refused; 23 plus the seven characters of
                // "_THRESH" or "IDX_TH_" makes 30.
                if(measures == null || measures.length == 0 || testDisplayName.length() > 23)
                {
                        return(null);
                }

                String action = null;
                int len = measures.length;

                Vector queries = new Vector();

                StringBuffer buffer = new StringBuffer();

		if(isOracle)
                {
                        action = "DROP TABLE "+testDisplayName+" CASCADE CONSTRAINTS";
                }
                else
                {
                        action = "DROP TABLE "+testDisplayName;
                }

		queries.add(action);

		buffer.append("CREATE TABLE ");
                buffer.append(testDisplayName);
                buffer.append("(");

		if(isOracle)
                {
			buffer.append("TRGT_HOST VARCHAR2(32) NOT NULL,");
                        buffer.append("PORT_NO VARCHAR2(32) NOT NULL,");
                        buffer.append("SITE_NAME VARCHAR2(64) NOT NULL,");
                        buffer.append("INFO VARCHAR2(128) NOT NULL,");
                        buffer.append("MSMT_HOST VARCHAR2(32) NOT NULL,");
			buffer.append("MSMT_TIME DATE NOT NULL,");
                }
                else
                {
			buffer.append("TRGT_HOST VARCHAR(32) NOT NULL,");
			buffer.append("PORT_NO VARCHAR(32) NOT NULL,");
			buffer.append("SITE_NAME VARCHAR(64) NOT NULL,");
			buffer.append("INFO VARCHAR(128) NOT NULL,");
                        buffer.append("MSMT_HOST VARCHAR(32) NOT NULL,");
                        buffer.append("MSMT_TIME DATETIME NOT NULL,");
                }

		// Each measurement gets a numeric value column and a "_ST" string column. The final column
		// gets no trailing comma, so that the closing parenthesis completes the column list.
		for(int i = 0; i < len; i++)
                {
			if(isOracle)
                        {
                                buffer.append(measures[i]+" NUMBER(20,4) NOT NULL,");
                  		if((i + 1) == len)
                                {
                                        buffer.append(measures[i]+"_ST VARCHAR2(32) NOT NULL");
                                }
                                else
                                {
	                                buffer.append(measures[i]+"_ST VARCHAR2(32) NOT NULL,");
	                        }
                        }
                        else
                        {
	                        buffer.append(measures[i]+" DECIMAL(20,4) NOT NULL,");
			        if((i + 1) == len)
                                {
		                	buffer.append(measures[i]+"_ST VARCHAR(32) NOT NULL");
                                }
	                        else
        	                {
                	                buffer.append(measures[i]+"_ST VARCHAR(32) NOT NULL,");
                        	}
	                }
		}

		buffer.append(")");

		String creationSql = buffer.toString();
                  // When ispartBased is set, the main and threshold tables get the daily interval
                  // partition clause; the trend table does not.
                  if(ispartBased)
                  {
                       creationSql = createPartitionforTestTableInOracleDb(creationSql,false);
                  }
		//Create table....
                queries.add(creationSql);
		buffer.setLength(0);

		String indexName = "IDX_"+testDisplayName;
		String indexSql = "CREATE INDEX "+ indexName + " ON " + testDisplayName + "(MSMT_TIME)";
		queries.add(indexSql);

		String pkName = "PK_"+testDisplayName;
		String pkSql = "ALTER TABLE" +" "+testDisplayName+" "+"ADD CONSTRAINT "+pkName+" PRIMARY KEY(TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,MSMT_TIME)";
                queries.add(pkSql);

		if(isOracle)
                {
			action = "DROP TABLE "+testDisplayName+"_TREND"+" CASCADE CONSTRAINTS";
                }
	       	else
               	{
			action = "DROP TABLE "+testDisplayName+"_TREND";
		}
		queries.add(action);

		buffer.append("CREATE TABLE ");
	       	buffer.append(testDisplayName+"_TREND(");

		if(isOracle)
                {
                	buffer.append("TRGT_HOST VARCHAR2(32) NOT NULL,");
                	buffer.append("PORT_NO VARCHAR2(32) NOT NULL,");
                	buffer.append("SITE_NAME VARCHAR2(64) NOT NULL,");
                	buffer.append("INFO VARCHAR2(128) NOT NULL,");
                	buffer.append("MSMT_HOST VARCHAR2(32) NOT NULL,");
                	buffer.append("MSMT_TIME DATE NOT NULL,");
                	buffer.append("PERIOD VARCHAR2(32) NOT NULL,");
                }
 	       	else
               	{
			buffer.append("TRGT_HOST VARCHAR(32) NOT NULL,");
			buffer.append("PORT_NO VARCHAR(32) NOT NULL,");
			buffer.append("SITE_NAME VARCHAR(64) NOT NULL,");
			buffer.append("INFO VARCHAR(128) NOT NULL,");
			buffer.append("MSMT_HOST VARCHAR(32) NOT NULL,");
	               	buffer.append("MSMT_TIME DATETIME NOT NULL,");
                        buffer.append("PERIOD VARCHAR(32) NOT NULL,");
		}

		// Trend rows add PERIOD to the key and store "_MIN", "_MAX" and "_STCNT" for each
		// measurement.
		for(int i = 0; i < len; i++)
                {
                	if(isOracle)
                        {
                		buffer.append(measures[i]+"_MIN NUMBER(20,4) NOT NULL,");
                		buffer.append(measures[i]+"_MAX NUMBER(20,4) NOT NULL,");
				if((i + 1) == len)
                                {
	                        	buffer.append(measures[i]+"_STCNT VARCHAR2(32) NOT NULL");
				}
                        	else
                               	{
                			buffer.append(measures[i]+"_STCNT VARCHAR2(32) NOT NULL,");
                		}
		        }
        		else
               		{
	                	buffer.append(measures[i]+"_MIN DECIMAL(20,4) NOT NULL,");
                		buffer.append(measures[i]+"_MAX DECIMAL(20,4) NOT NULL,");
                		if((i + 1) == len)
                                {
                			buffer.append(measures[i]+"_STCNT VARCHAR(32) NOT NULL");
				}
                		else
				{
                			buffer.append(measures[i]+"_STCNT VARCHAR(32) NOT NULL,");
                		}
                	}
		}

		buffer.append(")");

		String trendQuery = buffer.toString();

		queries.add(trendQuery);
               	buffer.setLength(0);

		pkName = "PK_"+testDisplayName+"_TD";
		pkSql = "ALTER TABLE" + " "+testDisplayName+"_TREND"+" "+"ADD CONSTRAINT "+pkName+" PRIMARY KEY(TRGT_HOST,PORT_NO,SITE_NAME,INFO,MSMT_HOST,MSMT_TIME,PERIOD)";
		queries.add(pkSql);

		if(isOracle)
                {
			action = "DROP TABLE "+testDisplayName+"_THRESH"+" CASCADE CONSTRAINTS";

                }
                else
                {
                	action = "DROP TABLE "+testDisplayName+"_THRESH";
                }

		queries.add(action);

		buffer.append("CREATE TABLE ");
		buffer.append(testDisplayName+"_THRESH(");

		if(isOracle)
                {
                	buffer.append("TRGT_HOST VARCHAR2(32) NOT NULL,");
                	buffer.append("PORT_NO VARCHAR2(32) NOT NULL,");
                	buffer.append("SITE_NAME VARCHAR2(64) NOT NULL,");
                	buffer.append("INFO VARCHAR2(128) NOT NULL,");
                	buffer.append("MSMT_HOST VARCHAR2(32) NOT NULL,");
                	buffer.append("MSMT_TIME_START DATE NOT NULL,");
                	buffer.append("MSMT_TIME_END DATE NOT NULL,");
                }
 	       	else
               	{
                	buffer.append("TRGT_HOST VARCHAR(32) NOT NULL,");
                	buffer.append("PORT_NO VARCHAR(32) NOT NULL,");
                	buffer.append("SITE_NAME VARCHAR(64) NOT NULL,");
                	buffer.append("INFO VARCHAR(128) NOT NULL,");
                	buffer.append("MSMT_HOST VARCHAR(32) NOT NULL,");
                	buffer.append("MSMT_TIME_START DATETIME NOT NULL,");
                	buffer.append("MSMT_TIME_END DATETIME NOT NULL,");
		}

		// Threshold bounds are stored as strings, and rows are keyed by the start time of their
		// window.
		for(int i = 0; i < len; i++)
                {
                	if(isOracle)
                        {
                		buffer.append(measures[i]+"_MIN VARCHAR2(256) NOT NULL,");
                		if((i + 1) == len)
                                {
	                        	buffer.append(measures[i]+"_MAX VARCHAR2(256) NOT NULL");
				}
                        	else
	                        {
        	                	buffer.append(measures[i]+"_MAX VARCHAR2(256) NOT NULL,");
	        	        }
        		}
               		else
	               	{
               			buffer.append(measures[i]+"_MIN VARCHAR(256) NOT NULL,");
	               		if((i + 1) == len)
        	                {
                	        	buffer.append(measures[i]+"_MAX VARCHAR(256) NOT NULL");
               			}
	                	else
				{
	                		buffer.append(measures[i]+"_MAX VARCHAR(256) NOT NULL,");
                		}
            		}
	        }

		buffer.append(")");

		String threshQuery = buffer.toString();
                  if(ispartBased)
                  {
                       threshQuery = createPartitionforTestTableInOracleDb(threshQuery,true);
                  }
		queries.add(threshQuery);
                buffer.setLength(0);

		pkName = "PK_"+testDisplayName+"_TH";
		pkSql = "ALTER TABLE" + " " + testDisplayName + "_THRESH"+ " " + "ADD CONSTRAINT "+ pkName + " PRIMARY KEY(" + "TRGT_HOST,PORT_NO,SITE_NAME,INFO," + "MSMT_HOST,MSMT_TIME_START)";

		queries.add(pkSql);

		indexName = "IDX_"+testDisplayName+"_TH";

		indexSql = "CREATE INDEX "+indexName+" ON "+testDisplayName+"_THRESH "+"(MSMT_HOST,MSMT_TIME_START,MSMT_TIME_END)";

		queries.add(indexSql);

		indexName = "IDX_TH_"+testDisplayName;

           	indexSql = "CREATE INDEX "+indexName+" ON "+testDisplayName+"_THRESH "+"(MSMT_TIME_START)";
        	queries.add(indexSql);

		indexName = "IDX_TR_"+testDisplayName;

		indexSql = "CREATE INDEX "+indexName+" ON "+testDisplayName+"_TREND "+"(MSMT_TIME,PERIOD)";

		queries.add(indexSql);

              	// Writes the statements to
              	// <installDir>/bin/database/Aggregate_Test_Query/<name>.txt for Oracle and under
              	// database/mssql otherwise, replacing any older file. mkdir creates only the last
              	// directory level. Errors are printed, and the queries are still returned.
              	try
		{
			String sep =  System.getProperty("file.separator");
			String fileName = null;

			PrintWriter out = null;
			if(isOracle)
                        {
				String dbName = EgInstallInfo.getInstallDir() + sep + "bin" + sep + "database" + sep + "Aggregate_Test_Query";

                   		fileName = dbName+sep+testDisplayName+".txt";

			   	File dbDir = new File(dbName);

				if(!dbDir.isDirectory())
				{
					dbDir.mkdir();
				}

				out =  new PrintWriter(new FileWriter(fileName,false));
			}
			else
               		{
				String dbName = EgInstallInfo.getInstallDir() + sep + "bin" + sep + "database" + sep + "mssql" + sep + "Aggregate_Test_Query";

				fileName = dbName+sep+testDisplayName+".txt";

                   		File dbDir = new File(dbName);

				if(!dbDir.isDirectory())
				{
					dbDir.mkdir();
				}

				out =  new PrintWriter(new FileWriter(fileName,false));
			}

			// Writes queries 0 through 12, which are exactly the thirteen statements built above;
			// adding or removing a statement means changing these lines too.
			out.println(queries.get(0));

	                out.println();
        	        out.println(queries.get(1));
                	out.println();
	                out.println(queries.get(2));
        	        out.println();
                	out.println(queries.get(3));
	                out.println();
        	        out.println(queries.get(4));
                	out.println();
	                out.println(queries.get(5));
        	        out.println();
                	out.println(queries.get(6));
	                out.println();
        	        out.println(queries.get(7));
                	out.println();
	                out.println(queries.get(8));
        	        out.println();
                	out.println(queries.get(9));
	                out.println();
        	        out.println(queries.get(10));
			out.println();
			out.println(queries.get(11));
			out.println();
			out.println(queries.get(12));
			out.println();
			out.close();
		}

               	catch(Exception e)
		{
			e.printStackTrace();
		}

		catch(Throwable th)
                {
		}
		return(queries);
        }

	public String getMappedPredefinedAggTest(String displayName)
	{
		// Reverse lookup in PRE_DEFINED_AGGREGATE_TEST: returns the trimmed key whose value equals
		// displayName, or null.
		String[] vals = getVariables(preDefinedAggTest);
		String opt = null;

		if(vals != null && vals.length > 0)
		{
                	Vector obj = getAllValues(preDefinedAggTest);
                	Object temp = null;

                	for(int i=0; i<obj.size(); i++)
                	{
				opt = vals[i].trim();
				temp = obj.get(i);

				if(temp.toString().equals(displayName))
				{
					return(opt);
				}
			}
		}
		return(null);
	}

	public String getDetailsForComparison(String testNameActual,String measureName)
        {
                // Returns the COMPARISON value for the key "test:measure", matched ignoring case.
                // The lists are used only when keys and values have the same count.
                String[] vals = getVariables(COMPARISON);
                String opt = null;
                if(vals != null && vals.length > 0)
                {
			String con = testNameActual+":"+measureName;
                        Vector obj = getAllValues(COMPARISON);

			if(obj != null && obj != null && vals.length == obj.size())
                        {

				for(int i=0; i<vals.length; i++)
                       	{
					opt = vals[i].toString();
                                        if(opt.equalsIgnoreCase(con))
					{
                                                return((String)obj.get(i));
					}
				}
			}
		}
		return(null);
	}

	/**
	 * Maps the text before the first ':' of each matching AGGREGATE_FUNCTION value to the
	 * COLUMN_NAME_MAPPING key of the same name. Example: both sections hold "Agg1:cpu", and the
	 * function value "avg:..." gives {avg=Agg1:cpu}. Key names are compared in upper case.
	 */
	public Hashtable getTestMeasureNames(String disName)
        {
                checkForUpdate();

		String[] vals = getVariables(columnNameMapping);
                synchronized (aggComponent)
                {
                        aggregateFilePtr.getAllValues(columnNameMapping);
                }
		Hashtable mapping = null;

		String opt = null;
                if(vals != null)
                {
			mapping = new Hashtable();
                        for(int i=0; i<vals.length; i++)
                       	{
				opt = vals[i];
				if(!opt.startsWith(disName+":") || mapping.contains(opt))
				{
					continue;
				}
				mapping.put(opt.toUpperCase(),opt);
			}
		}

		Hashtable finalMap = null;
		vals = getVariables(aggFunction);
		Vector actVals = null;

                synchronized (aggComponent)
                {
			actVals = aggregateFilePtr.getAllValues(aggFunction);
        	}

		if(vals != null && vals.length > 0)
		{
			String opt2 = null;
			String temp =null;

			String keyStr = null;
			finalMap = new Hashtable();
			for(int i=0; i<vals.length; i++)
                   	{
				opt2 = vals[i];
				if(opt2.startsWith(disName+":"))
				{
					 keyStr = opt2.toUpperCase();
					 if(mapping.containsKey(keyStr))
					 {
                       				temp = (String)actVals.get(i);
                       				finalMap.put(temp.substring(0,temp.indexOf(":")),mapping.get(keyStr));
					 }
				}
			}
		}
               	return(finalMap);
        }


	//Returns the aggregate tests that wrap the given test.
	 public ArrayList getAssociatedAggTests(String refToTT)
        {
        	ArrayList aggTests = null;
            String[] vals = getVariables(aggTest);
        	Vector aggVals = null;
        	synchronized (aggComponent)
        	{
				aggVals = getAllValues(aggTest);
		}
        	if(vals != null && vals.length > 0 && aggVals != null && !aggVals.isEmpty())
		{
        		aggTests = new ArrayList();
			for(int i=0; i<aggVals.size(); i++)
               	{
	                    if((((String)aggVals.get(i)).equalsIgnoreCase(refToTT)))
        	            {
        				aggTests.add(vals[i]);
            	    	}
			}
		}
    	return(aggTests);
	}

	public String getTargetViolationByDescriptorsType()
	{
		// Only "LEAST", in any case and with surrounding spaces allowed, gives "LEAST". A missing
		// value, any other value or any error gives "ALL".
		String targetVio = "ALL";
		try
		{
			targetVio = getValue("TARGET_VIOLATION_BY_DESCRIPTORS","Default",true);
			if(targetVio == null || targetVio.trim().length() == 0)
			{
				targetVio = "ALL";
			}
			else if(targetVio.trim().equalsIgnoreCase("LEAST"))
			{
				targetVio = "LEAST";
			}
			else
			{
				targetVio = "ALL";
			}
		}
		catch (Exception e)
		{
			targetVio = "ALL";
		}
		catch(Throwable th)
		{
			targetVio = "ALL";
		}
		return(targetVio);
	}

        /**
         * The parameter aggTest hides the section constant of the same name. For keys of the form
         * "aggTest:measure", maps the measure to the trimmed text between the first and last ':'
         * of the value. Example: "x:avg:y" gives "avg". Null when nothing matches.
         */
        public Hashtable getAggregateFunctions(String aggTest)
        {
                Hashtable measHash = null;
         	String[] vals = null;
                checkForUpdate();
                vals = getVariables(aggFunction);
               	Vector measures = null;

               	synchronized (aggComponent)
		{
               		measures = aggregateFilePtr.getAllValues(aggFunction);
		}
                if(vals != null && vals.length > 0)
		{
	                for(int i=0; i<vals.length;i++)
        	        {
	                        if(vals[i].startsWith(aggTest+":"))
				{
					if(measHash == null)
					{
						measHash = new Hashtable();
					}
							String temp = vals[i].substring(vals[i].indexOf(":") + 1);
					String temp1 = (String)measures.get(i);
					measHash.put(temp, temp1.substring(temp1.indexOf(":") + 1, temp1.lastIndexOf(":")).trim());
				}
			}
		}
		return(measHash);
	}

        public Vector getAggThreshQueries(String testName)
        {
                // testName must contain "_THRESH". The text before it is the display test, so
                // "Cpu_1_agx_THRESH" uses the columns of "Cpu_1_agx". Only the non-Oracle column
                // types are produced.
                String displayName = testName.substring(0,testName.indexOf("_THRESH"));

                String[] measures = getColumnNamesForTest(displayName);

		if(measures == null || measures.length == 0)
                {
                        return(null);
                }

		String action = null;

                int len = measures.length;

                Vector queries = new Vector();

		StringBuffer buffer = new StringBuffer();

                action = "DROP TABLE "+testName;

		queries.add(action);

		buffer.append("CREATE TABLE ");

                buffer.append(testName+"(");

		buffer.append("TRGT_HOST VARCHAR(32) NOT NULL,");
        buffer.append("PORT_NO VARCHAR(32) NOT NULL,");
        buffer.append("SITE_NAME VARCHAR(64) NOT NULL,");
		buffer.append("INFO VARCHAR(128) NOT NULL,");
        buffer.append("MSMT_HOST VARCHAR(32) NOT NULL,");
		buffer.append("MSMT_TIME_START DATETIME NOT NULL,");
        buffer.append("MSMT_TIME_END DATETIME NOT NULL,");

		for(int i = 0; i < len; i++)
                {
                        buffer.append(measures[i]+"_MIN VARCHAR(256) NOT NULL,");

                        if((i + 1) == len)
                        {
                                buffer.append(measures[i]+"_MAX VARCHAR(256) NOT NULL");
                        }
                        else
                        {
                                buffer.append(measures[i]+"_MAX VARCHAR(256) NOT NULL,");
                        }
                }

		buffer.append(")");

                queries.add(buffer.toString());
                buffer.setLength(0);

		String pkName = "PK_"+testName+"_TH";
		String pkSql =  "ALTER TABLE" + " "+ testName+ " "+ "ADD CONSTRAINT "+pkName+" PRIMARY KEY("+ "TRGT_HOST,PORT_NO,SITE_NAME,INFO,"+"MSMT_HOST,MSMT_TIME_START)";
                queries.add(pkSql);

		String indexName = "IDX_"+testName+"_TH";

		String indexQuery = "CREATE INDEX " + indexName + " ON " + testName + " " + "(MSMT_HOST,MSMT_TIME_START,MSMT_TIME_END)";
                queries.add(indexQuery);

        	indexName = "IDX_TH_"+testName;

		indexQuery = "CREATE INDEX " + indexName + " ON " + testName + " " + "(MSMT_TIME_START)";
                queries.add(indexQuery);

		return(queries);
        }

	  /*
          Partition and interval based implementation for oracle.
          */
  private String createPartitionforTestTableInOracleDb(String Query,boolean isThreshTable)
          {
          	// Appends a range partition with a one-day interval on MSMT_TIME_START for threshold
          	// tables and on MSMT_TIME otherwise. The first partition is bounded by today's date in
          	// dd-MM-yyyy form, and the query is returned unchanged if formatting the date fails.
          	EgDateInfo edi = new EgDateInfo();
          	SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
          	Date dt = edi.egetRealDate();
          	String startingDate = "";
          	try
          	{
          		startingDate = sdf.format(dt);
          	}
          	catch(Exception e)
          	{
          		System.err.println("invalid date Format");
          		return Query;
          	}
          	if(isThreshTable)
          	{
          		Query = Query+" PARTITION BY RANGE "+" (MSMT_TIME_START) INTERVAL(numtodsinterval(1, 'DAY')) (PARTITION p1 VALUES LESS THAN (TO_DATE('"+startingDate+"', 'DD-MM-YYYY')))";
          	}
          	else
          	{
          		Query = Query+" PARTITION BY RANGE "+" (MSMT_TIME) INTERVAL(numtodsinterval(1, 'DAY')) (PARTITION p1 VALUES LESS THAN (TO_DATE('"+startingDate+"', 'DD-MM-YYYY')))";
          	}
          	return Query;
          }

}
