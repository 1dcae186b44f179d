/*
 * Decides from the manager's INI files which enabled tests of each monitored component are still
 * unconfigured and which are configured. The constructor groups "type:component" strings by type
 * and loads password parameter names and value keywords from eg_testparam.ini. Each query builds a
 * type's enabled tests, marks which are external, collects password parameter names and passes all
 * of this to a per-component helper. The helper picks the agent, drops disabled tests, finds the
 * test's eg_agents.ini entry and counts placeholder values in its parsed parameters. Agent entries
 * are cached per agent, and the unconfigured total grows across calls; the static methods judge
 * one config line alone.
 */
package com.zenrero.admin;

import com.eg.EgExternalInfo;
import com.eg.EgInstallInfo;
import com.eg.EgSpecsInfo;
import com.eg.IniFile;
import com.zenrero.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

public class EgTestSpecification
{		
	/**
	 * Resolves, for a host name, its remote agent, its internal agent and its external agents; the
	 * per-component helpers build their agent list from these three lookups.
	 */
	private EgExternalInfo egExternalInfo;		
	/**
	 * Supplies the enabled tests of a component type, normal or config kind, and whether a test
	 * runs as an external test for that type.
	 */
	private EgSpecsInfo egSpecsInfo;		
	private IniFile agentIni;
	/**
	 * Holds comma-separated lists of disabled tests, keyed per component under the component
	 * type's section and per host under the "Default_server" section.
	 */
	private IniFile disableIni;
	/**
	 * Source of the PASSWORD, TEST_CONFIGURATION_PARAM_VALUE_KEYWORDS and PARAM-CONTROL sections
	 * read by the constructor.
	 */
	private IniFile testParamIni;
	/**
	 * Maps a component type to the list of component strings given for it; being a TreeMap, types
	 * are visited in sorted order by every query that walks it.
	 */
	private TreeMap tmapComponents;		
	/**
	 * Running total of unconfigured tests found by getUnconfiguredTestsForComponent; it is only
	 * ever added to, so it sums every call made on this instance.
	 */
	private int unConfiguredTestsCount=0;		
	/**
	 * When true, the config-kind enabled tests of a type are appended to its normal enabled tests
	 * in every query; setConfigSupported can only turn it off.
	 */
	public boolean isConfigSupported;			
	/**
	 * Stays null unless the constructor received at least one component; every query that reads it
	 * first returns early when no components are held.
	 */
	private List listPasswordTests=null; //tests which supports password in param file
	/**
	 * Trimmed, lowercased keyword names; a "$" parameter value whose lowercase form is in this
	 * list counts as an unconfigured parameter.
	 */
	private ArrayList aListTcKeywordsLowerCase;	
	/**
	 * Lowercased "-name" forms of PARAM-CONTROL entries whose value is "password"; stays null
	 * until the first such entry is found.
	 */
	private ArrayList aListDefaultPasswordParameters;
	private boolean hasDefaultPasswordParameter;
	/**
	 * Agent name to the list of variable names in that agent's eg_agents.ini section, filled on
	 * first use and never refreshed, so later file changes are not seen by this instance.
	 */
	private HashMap localCacheVars;
	/**
	 * Agent name to the Vector of values of the same section; its positions line up with the list
	 * in localCacheVars, so index k of one gives the value for name k of the other.
	 */
	private HashMap localCacheVals;
		
	/**
	 * Each entry must be "type:component"; the split is at the first ':' only, so the component
	 * part may itself contain colons, which the helpers rely on.
	 */
	public EgTestSpecification(List smartAgents)
	{
		egExternalInfo = new EgExternalInfo("manager");
		egSpecsInfo = new EgSpecsInfo("manager");
		agentIni=new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_agents.ini");
		disableIni=new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_disable.ini");
		testParamIni=new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_testparam.ini");
		tmapComponents = new TreeMap();
		isConfigSupported = EgInstallInfo.isConfigSupported;
		aListTcKeywordsLowerCase=new ArrayList();	
		hasDefaultPasswordParameter=false;	
		aListDefaultPasswordParameters=null;		
		localCacheVars=new HashMap();
		localCacheVals=new HashMap();
		
		// With no components, the INI password and keyword data are not loaded at all, and the
		// keyword and default password lists stay empty or null.
		if(smartAgents != null && !smartAgents.isEmpty()){
			String nameTypePair;
			String componentType;		
			String component;		
			int size = smartAgents.size();		
			for(int i=0;i<size;i++)
			{
				nameTypePair = (String)smartAgents.get(i);
				// Example: "WebServer:host1:80" splits into type "WebServer" and component
				// "host1:80"; an entry with no ':' makes indexOf return -1 and substring throw.
				componentType = nameTypePair.substring(0,nameTypePair.indexOf(":"));
				component = nameTypePair.substring(nameTypePair.indexOf(":")+1,nameTypePair.length());				
				// Components of the same type are appended in input order to one list, creating
				// the list on the first component of a type.
				ArrayList list = (ArrayList)tmapComponents.get(componentType);
				if(list == null){
					ArrayList al=new ArrayList();
					al.add(component);
					tmapComponents.put(componentType,al);
				}			
				else			
					list.add(component);			
			}		
			
			// The variable names of the PASSWORD section are test names; each test's value, read
			// later, is a comma list of its password parameter names.
			this.listPasswordTests=Arrays.asList(testParamIni.getVariables("PASSWORD"));			
			
			List<String> listTcKeywords=Arrays.asList(testParamIni.getVariables("TEST_CONFIGURATION_PARAM_VALUE_KEYWORDS"));
			for(int i=0;i<listTcKeywords.size();i++)
			{
				String keyword=listTcKeywords.get(i).trim().toLowerCase();
				this.aListTcKeywordsLowerCase.add(keyword);
			}									
				
			String[] parameterControls=testParamIni.getVariables("PARAM-CONTROL");
			if(parameterControls!=null && parameterControls.length>0)
			{	
				// getAllValues is read by position, so value i is taken as belonging to variable i
				// of getVariables.
				Vector v=testParamIni.getAllValues("PARAM-CONTROL");
				for(int i=0;i<parameterControls.length;i++)
				{
					String paramControl=parameterControls[i];		
					String paramControlValue=(String)v.get(i);					
					if(paramControlValue.equalsIgnoreCase("password")){
						if(aListDefaultPasswordParameters==null){
							aListDefaultPasswordParameters=new ArrayList();	
							hasDefaultPasswordParameter=true;
						}	
						// A dash is prefixed and the name lowercased so it matches the lowercased
						// keys from getParameterList(..., true); a control named "Pwd" becomes
						// "-pwd".
						aListDefaultPasswordParameters.add("-"+paramControl.toLowerCase());								
					}	
				}					
			}									
		}		
	}				
	//tmapUnConfigTests : componentType => component => FinalUnconfigArrayList
	//FinalUnconfigArrayList : nonConfigTestsArray,configTestsArray
	public TreeMap getUnconfiguredTest()
	{
		// Walks every held component type and, for each, every component, returning type to
		// component to a two-list entry from getUnconfiguredTestsForComponent; also adds to the
		// running total.
		TreeMap tmapUnConfigTests = new TreeMap();	
		if(tmapComponents.isEmpty())
			return tmapUnConfigTests;

		ArrayList componentsList;
		ArrayList testsList;	
		int size;
		String componentType;
		String component;
		ArrayList currentTests;
		boolean hasPasswordParameter;		
		TreeMap componentsTestsExternalMap;//not sorted
		ArrayList unconfigArrayList;		
			
		String testName;
		for(Iterator it = tmapComponents.keySet().iterator(); it.hasNext(); ){
			componentType = (String)it.next();	
			componentsList = (ArrayList)tmapComponents.get(componentType);			
			// Normal enabled tests come first and, when config is supported, config-kind tests
			// follow in the same list, which is then shared by all components of this type.
			testsList = egSpecsInfo.getEnabledTests(componentType,false);
			if(isConfigSupported)
				testsList.addAll(egSpecsInfo.getEnabledTests(componentType,true));
			currentTests = null;
			hasPasswordParameter=false;//default false
			componentsTestsExternalMap = new TreeMap();			
			
			size = testsList.size();
			for(int i=0;i<size;i++)
			{
					testName=(String)testsList.get(i);
					boolean isExternal=egSpecsInfo.isExternalTest(testName,componentType);					
					// The key is "type#test"; the helpers unbox this Boolean for every test in the
					// list, so each listed test needs an entry here.
					componentsTestsExternalMap.put(componentType+"#"+testName,new Boolean(isExternal));
				
					// Password parameter names are pooled over all tests of the type, so a
					// password parameter of any one test is skipped when counting placeholders of
					// every test of that type.
					if(listPasswordTests.contains(testName))
					{
						String paramKeyword = testParamIni.getValue("PASSWORD",testName);
						// Example: a PASSWORD value "pwd,key" yields "-pwd" and "-key"; a name
						// repeated by several tests is stored once.
						StringTokenizer st=new StringTokenizer(paramKeyword,",");
						while(st.hasMoreTokens())
						{
							String tok="-"+st.nextToken();
							if(currentTests==null){
								currentTests = new ArrayList();
								hasPasswordParameter=true;
							}
							if(!currentTests.contains(tok))
								currentTests.add(tok);	
						}				
					}			
			}				
	
			TreeMap realUnConfigMap = new TreeMap();
			size= componentsList.size();
			for(int i=0;i<size;i++)
			{
				component = (String)componentsList.get(i);				
				// A null result means the component has no external agent or no test with
				// unconfigured parameters, and it is then left out of the map.
				unconfigArrayList = getUnconfiguredTestsForComponent(componentType,component,testsList,componentsTestsExternalMap,hasPasswordParameter,currentTests,this.hasDefaultPasswordParameter,this.aListDefaultPasswordParameters);
				if(unconfigArrayList != null)
					realUnConfigMap.put(component,unconfigArrayList);	
			}
			
			// Types with no unconfigured component are left out, so an empty result means nothing
			// is unconfigured.
			if(realUnConfigMap.isEmpty())
				continue;
			tmapUnConfigTests.put(componentType,realUnConfigMap);		
		}

		return tmapUnConfigTests;			
	}	
	//Gives Only the unconfigured tests for the passed components list.
	public TreeMap getUnconfiguredTests(String componentType, List componentList)
	{
		// Same scan as getUnconfiguredTest but for one type and the given component strings only;
		// the type need not be among the held types once any component is held.
		TreeMap tmapUnConfigTests = new TreeMap();	
		if(tmapComponents.isEmpty())
			return tmapUnConfigTests;

		ArrayList testsList;	
		int size;
		String component;
		ArrayList currentTests;
		boolean hasPasswordParameter;		
		TreeMap componentsTestsExternalMap;//not sorted
		ArrayList unconfigArrayList;		
			
		String testName;

		testsList = egSpecsInfo.getEnabledTests(componentType,false);
		if(isConfigSupported)
			testsList.addAll(egSpecsInfo.getEnabledTests(componentType,true));
		currentTests = null;
		hasPasswordParameter=false;//default false
		componentsTestsExternalMap = new TreeMap();			

		size = testsList.size();
		for(int i=0;i<size;i++)
		{
				testName=(String)testsList.get(i);
				boolean isExternal=egSpecsInfo.isExternalTest(testName,componentType);					
				componentsTestsExternalMap.put(componentType+"#"+testName,new Boolean(isExternal));

				if(listPasswordTests.contains(testName))
				{
					String paramKeyword = testParamIni.getValue("PASSWORD",testName);
					StringTokenizer st=new StringTokenizer(paramKeyword,",");
					while(st.hasMoreTokens())
					{
						String tok="-"+st.nextToken();
						if(currentTests==null){
							currentTests = new ArrayList();
							hasPasswordParameter=true;
						}
						if(!currentTests.contains(tok))
							currentTests.add(tok);	
					}				
				}			
		}				

		TreeMap realUnConfigMap = new TreeMap();
		size= componentList.size();
		for(int i=0;i<size;i++)
		{
			component = (String)componentList.get(i);	
			// Entries are taken as "prefix:component": "WebServer:host1:80" gives "host1:80",
			// while an entry without ':' is used whole because indexOf returns -1 and substring
			// starts at 0.
			int start = component.indexOf(":");	
			component = component.substring(start+1);
			unconfigArrayList = getUnconfiguredTestsForComponent(componentType,component,testsList,componentsTestsExternalMap,hasPasswordParameter,currentTests,this.hasDefaultPasswordParameter,this.aListDefaultPasswordParameters);
			if(unconfigArrayList != null)
				realUnConfigMap.put(component,unconfigArrayList);	
		}

		if(realUnConfigMap.isEmpty())
			return tmapUnConfigTests;
		tmapUnConfigTests.put(componentType,realUnConfigMap);				

		return tmapUnConfigTests;			
	}
	//Gives Only the unconfigured tests for the passed component,If the component is available.
	public TreeMap getUnconfiguredTestForMonitor(String componentType, String component)
	{
		// Computes the unconfigured tests of one component; unlike the other scans, the type key
		// is put even when the component yields nothing, so callers must check the inner map.
		TreeMap tmapUnConfigTests = new TreeMap();	
		if(tmapComponents.isEmpty())
			return tmapUnConfigTests;

		ArrayList componentsList;
		ArrayList testsList;	
		componentsList = (ArrayList)tmapComponents.get(componentType);			
		testsList = egSpecsInfo.getEnabledTests(componentType,false);
		if(isConfigSupported)
			testsList.addAll(egSpecsInfo.getEnabledTests(componentType,true));
		ArrayList currentTests = null;
		boolean hasPasswordParameter=false;//default false
		TreeMap componentsTestsExternalMap = new TreeMap();			

		int size = testsList.size();
		String testName;
		for(int i=0;i<size;i++)
		{
				testName=(String)testsList.get(i);
				boolean isExternal=egSpecsInfo.isExternalTest(testName,componentType);					
				componentsTestsExternalMap.put(componentType+"#"+testName,new Boolean(isExternal));

				if(listPasswordTests.contains(testName))
				{
					String paramKeyword = testParamIni.getValue("PASSWORD",testName);
					StringTokenizer st=new StringTokenizer(paramKeyword,",");
					while(st.hasMoreTokens())
					{
						String tok="-"+st.nextToken();
						if(currentTests==null){
							currentTests = new ArrayList();
							hasPasswordParameter=true;
						}
						if(!currentTests.contains(tok))
							currentTests.add(tok);	
					}				
				}			
		}				

		TreeMap realUnConfigMap = new TreeMap();
		// The component is used as passed; it must contain ':' because the helper takes the text
		// before the first ':' as the host name.
		ArrayList unconfigArrayList = getUnconfiguredTestsForComponent(componentType,component,testsList,componentsTestsExternalMap,hasPasswordParameter,currentTests,this.hasDefaultPasswordParameter,this.aListDefaultPasswordParameters);
		if(unconfigArrayList != null)
			realUnConfigMap.put(component,unconfigArrayList);	

		tmapUnConfigTests.put(componentType,realUnConfigMap);		

		return tmapUnConfigTests;			
	}		
	//Gives that componentType components which are un-configured
	public TreeMap getUnconfiguredComponents(String componentType)
	{
		// Returns the type mapped to "type:component" strings of components with at least one
		// auto-configured test still showing a " $" value; a blank or unknown type gives an empty
		// map.
		TreeMap tmapUnConfigComp = new TreeMap();			
		if(StringUtils.isNull(componentType))
			return tmapUnConfigComp;
				
		ArrayList componentsList = (ArrayList)tmapComponents.get(componentType);			
		if(componentsList == null)
			return tmapUnConfigComp;
		ArrayList testsList = egSpecsInfo.getEnabledTests(componentType,false);
		if(isConfigSupported)
			testsList.addAll(egSpecsInfo.getEnabledTests(componentType,true));
		
		ArrayList currentTests = null;
		boolean hasPasswordParameter=false;	
		TreeMap componentsTestsExternalMap = new TreeMap();
			
		String testName;
		int size = testsList.size();
		for(int i=0;i<size;i++)
		{
				testName=(String)testsList.get(i);
				boolean isExternal=egSpecsInfo.isExternalTest(testName,componentType);					
				componentsTestsExternalMap.put(componentType+"#"+testName,new Boolean(isExternal));
				if(listPasswordTests.contains(testName))
				{
					String paramKeyword = testParamIni.getValue("PASSWORD",testName);
					StringTokenizer st=new StringTokenizer(paramKeyword,",");				
					while(st.hasMoreTokens())
					{
						String tok="-"+st.nextToken();					
						if(currentTests==null)
						{
							currentTests = new ArrayList();
							hasPasswordParameter=true;
						}					
						if(!currentTests.contains(tok))
							currentTests.add(tok);	
					}				
				}			
		}						
	
		ArrayList FinalUnconfigArrayList = new ArrayList();		
		String component;
		size= componentsList.size();
		for(int i=0;i<size;i++)
		{
			component=(String)componentsList.get(i);				
			// Uses the lighter helper that stops at the first matching test and does not count
			// parameters, so password placeholders also make a component appear here.
			ArrayList unconfigArrayList = getComponentForUnconfigTests(componentType,component,testsList,componentsTestsExternalMap,hasPasswordParameter,currentTests,this.hasDefaultPasswordParameter,this.aListDefaultPasswordParameters);
			if(unconfigArrayList != null)
				FinalUnconfigArrayList.add(componentType+":"+component);	
		}

		if(FinalUnconfigArrayList.isEmpty())
			return tmapUnConfigComp;
		tmapUnConfigComp.put(componentType,FinalUnconfigArrayList);				

		return tmapUnConfigComp;			
	}
	//Gives a list holding the first un-config test of the component, or null if there is none
	public ArrayList getComponentForUnconfigTests(String componentType, String component,ArrayList testsList,TreeMap componentsTestsExternalMap,boolean hasPasswordParameter,ArrayList passsword_tests,boolean hasDefaultPasswordParameter, ArrayList aListDefaultPasswordParameters)
	{
		// Returns a one-element list with the first remaining test whose agent entry is marked
		// "-auto," and still holds " $", or null if none or if the host has no external agent.
		ArrayList FinalUnconfigArrayList=null;				
		ArrayList unconfigArrayList = new ArrayList();		
		ArrayList unconfigArrayList1 = new ArrayList();
		ArrayList disableTests = new ArrayList();
		List agents = new ArrayList();
		String agent = "";
		// The host name is the text before the first ':' of the component, e.g. "host1" for
		// "host1:80".
		String component_name =component.substring(0,component.indexOf(":"));
		String s1=component_name;
		String s3="";
		// The primary agent is the host's remote agent if set, else its internal agent mapping,
		// else the host name itself.
		String s4 = egExternalInfo.getRemoteAgentForHost(component_name);
		if(s4 != null && s4.trim().length()>0)			
			s1 = s4;		
		else{			
			s3 = (String)(egExternalInfo.getInternalAgentMap()).get(component_name);
			if(s3 != null && s3.trim().length()>0)
				s1 = s3;						
		}
		agents.add(s1);
		int count=0;

		// External agents follow the primary one; index 1 is the only external agent the test loop
		// uses.
		String as[] = egExternalInfo.getExternalAgentsForHost(component_name);
		if(as != null && as.length > 0)			
			agents.addAll(Arrays.asList(as));	

		// Without at least one external agent the component is treated as having nothing to
		// report.
		if(agents==null || agents.size() < 2){
			return null;
		}			
										
			// Tests disabled for this exact component are collected, keeping only names that are
			// in the enabled list.
			String s2 = disableIni.getValue(componentType,componentType+":"+component);
			if(s2!= null && !s2.equals(""))//disablecheck
			{
				StringTokenizer st1 = new StringTokenizer(s2,",");
				while(st1.hasMoreElements())
				{
					String s5 = (String)st1.nextElement();
					if(testsList.contains(s5))
						disableTests.add(s5);
				}
			}			
		//storing default servers 
			s2 = disableIni.getValue("Default_server","Default_server"+":"+component_name);
			// Tests disabled for the host as a whole are added to the same set, so either source
			// removes a test.
			if(s2!= null && !s2.equals(""))//disablecheck
			{
				StringTokenizer st1 = new StringTokenizer(s2,",");
				while(st1.hasMoreElements())
				{
					String s5 = (String)st1.nextElement();
					if(testsList.contains(s5))
						disableTests.add(s5);
				}
			}
			// The clone keeps removeAll from altering the caller's list, which is reused for the
			// next component of the same type.
			ArrayList tesTmpSetList = (ArrayList)testsList.clone();
			tesTmpSetList.removeAll(disableTests);
			int size=tesTmpSetList.size();
			for(int z=0;z<size;z++)
			{
				String testName = (String)tesTmpSetList.get(z);
				String str1 = "";
				String str3 = "";
				// External tests are looked up in the first external agent's section, all others
				// in the primary agent's section.
				if(((Boolean)componentsTestsExternalMap.get(componentType+"#"+testName)).booleanValue())
					str1 = (String)agents.get(1);
				else 
					str1 = (String)agents.get(0);					
					
				// put these values in to map so that we do not re-load config scripts again and again
				ArrayList al=(ArrayList)localCacheVars.get(str1); // get agentVariables from localCacheVars
				// Loading each agent section once avoids re-reading eg_agents.ini for every test
				// and component that uses the same agent.
				if(al==null)
				{
					String variables[] = agentIni.getVariables(str1); // take agent config variables
					al = new ArrayList(Arrays.asList(variables)); // adding it to arraylist
					localCacheVars.put(str1,al);// storing arraylist into map	
				}				
				Vector values = (Vector)this.localCacheVals.get(str1); // get agentValues from localCacheVals
				if(values==null)
				{
					values = agentIni.getAllValues(str1);
					this.localCacheVals.put(str1,values);
				}				
				String index[] = new String[4];	//actual checking based on index	
				String configStr=null;
				// Keys are tried most specific first; for test "T", type "Ty" and component "h:80"
				// they are "T:Ty:h:80", "T:Ty:h", "T::h:80" and "T::h".
				index[0] = testName+":"+componentType+":"+component;
				index[1] = testName+":"+componentType+":"+component_name;
				index[2] = testName+"::"+component;
				index[3] = testName+"::"+component_name;	
				for(int i=0;i<4;i++)
				{
					int k=al.indexOf(index[i]); // getting the index value if the key is found in arraylist
					if(k>-1)
					{
						configStr = (String)values.get(k); // checking if the key matches in arraylist then get the corresponding value from value list
						break;
					}															
				}																												
								
				// An entry counts only when it holds both the "-auto," marker and a space followed
				// by "$", the form a parameter placeholder takes in the value string.
				if(configStr!=null && (configStr.indexOf("-auto,") > -1 && configStr.indexOf(" $")>-1)) // auto but not configured
				{
					FinalUnconfigArrayList=new ArrayList(); // sets only as 0th index
					FinalUnconfigArrayList.add(testName); // only one test is added
					break;
				}						
			}								
		return FinalUnconfigArrayList;
	}
	//Gives an arraylist containing two arraylists for the passed component
	//1st element in the arraylist will have un-configured tests which are not config tests and 2nd element will have un-configured config tests
	public ArrayList getUnconfiguredTestsForComponent(String componentType, String component,ArrayList testsList,TreeMap componentsTestsExternalMap,boolean hasPasswordParameter,ArrayList passsword_tests,boolean hasDefaultPasswordParameter, ArrayList aListDefaultPasswordParameters)
	{
		// Returns a list of two lists, non-config tests first and config tests second, each
		// holding "test#count" entries, or null when both are empty or the host has no external
		// agent.
		ArrayList FinalUnconfigArrayList=null;				
		ArrayList unconfigArrayList = new ArrayList();		
		ArrayList unconfigArrayList1 = new ArrayList();
		ArrayList disableTests = new ArrayList();
		List agents = new ArrayList();
		String agent = "";
		// The host part before the first ':' is also used for the host-level disable entry and the
		// two host-level lookup keys.
		String component_name =component.substring(0,component.indexOf(":"));
		String s3, s1=component_name;
		String s4 = egExternalInfo.getRemoteAgentForHost(component_name);
		if(s4 != null && s4.trim().length()>0)			
			s1 = s4;		
		else{			
			s3 = (String)(egExternalInfo.getInternalAgentMap()).get(component_name);
			if(s3 != null && s3.trim().length()>0)
				s1 = s3;						
		}
		agents.add(s1);

		String as[] = egExternalInfo.getExternalAgentsForHost(component_name);
		if(as != null && as.length > 0)			
			agents.addAll(Arrays.asList(as));	

		if(agents==null || agents.size() < 2){
			return null;
		}						
		// check component are disabled or not
		String s2 = disableIni.getValue(componentType,componentType+":"+component);
		if(s2!= null && !s2.equals(""))//disablecheck
		{
			StringTokenizer st1 = new StringTokenizer(s2,",");
			while(st1.hasMoreElements())
			{
				String s5 = (String)st1.nextElement();
				if(testsList.contains(s5))
					disableTests.add(s5);
			}
		}			
		//storing default servers disables settings
		s2 = disableIni.getValue("Default_server","Default_server"+":"+component_name);
		if(s2!= null && !s2.equals(""))//disablecheck
		{
			StringTokenizer st1 = new StringTokenizer(s2,",");
			while(st1.hasMoreElements())
			{
				String s5 = (String)st1.nextElement();
				if(testsList.contains(s5))
					disableTests.add(s5);
			}
		}
		ArrayList tesTmpSetList = (ArrayList)testsList.clone();
		tesTmpSetList.removeAll(disableTests);// remaining tests are the ones which are not disabled
	
		int size=tesTmpSetList.size();
		for(int z=0;z<size;z++)
		{
			String testName = (String)tesTmpSetList.get(z);
			String str1 = "";
			if(((Boolean)componentsTestsExternalMap.get(componentType+"#"+testName)).booleanValue())//if testIsExternal
				str1 = (String)agents.get(1); // external host
			else 
				str1 = (String)agents.get(0); // agent
			
			// put these values in to map so that we do not re-load config scripts again and agin
			ArrayList al=(ArrayList)localCacheVars.get(str1); // get agentVariables from localCacheVars
			if(al==null)
			{
				String variables[] = agentIni.getVariables(str1); // take agent config variables
				al = new ArrayList(Arrays.asList(variables)); // adding it to arraylist
				localCacheVars.put(str1,al);// storing arraylist into map
			}			
			Vector values = (Vector)this.localCacheVals.get(str1); // get agentValues from localCacheVals
			if(values==null)
			{
				values = agentIni.getAllValues(str1);
				this.localCacheVals.put(str1,values);
			}			
			String index[] = new String[4];	//actual checking based on index		
			String configStr=null;
			index[0] = testName+":"+componentType+":"+component;
			index[1] = testName+":"+componentType+":"+component_name;
			index[2] = testName+"::"+component;
			index[3] = testName+"::"+component_name;
			for(int i=0;i<4;i++)
			{
					int k=al.indexOf(index[i]); // getting the index value if the key is found in arraylist
					if(k>-1)
					{
						configStr = (String)values.get(k); // checking if the key matches in arraylist then get the corresponding value from value list
						break;
					}								
			}							
							
			if(configStr!=null && (configStr.indexOf("-auto,") > -1 && configStr.indexOf(" $")>-1))
			{
				// The entry's parameter string is parsed into name/value pairs and only the
				// placeholders left after password and SNMP exclusions are counted; a zero count
				// drops the test.
				ArrayList parmList = getTestParamNameAndValue(configStr);
				int paramsCount=getUnconfiguredParamCount(parmList,hasPasswordParameter,passsword_tests,hasDefaultPasswordParameter,aListDefaultPasswordParameters);							
				if(paramsCount!=0)
				{
					// Example: a config test with two placeholders adds "Test#2" to the second
					// list, any other test to the first.
					if(EgInstallInfo.isConfigTest(testName)) // config tests go to the second list
						unconfigArrayList1.add(testName+"#"+paramsCount);	
					else
						unconfigArrayList.add(testName+"#"+paramsCount);	
				}													
			}			
		}

	   	if(!unconfigArrayList.isEmpty() || !unconfigArrayList1.isEmpty())
		{
			FinalUnconfigArrayList=new ArrayList();
			// Added on every call, so repeated scans, including those made through
			// isUnconfiguredPerformanceTest, add their counts again.
			unConfiguredTestsCount += (unconfigArrayList.size()+unconfigArrayList1.size());
			FinalUnconfigArrayList.add(unconfigArrayList);	
			FinalUnconfigArrayList.add(unconfigArrayList1);
		}	

		return FinalUnconfigArrayList;
	
	}	
	/**
	 * Returns the sum of unconfigured tests found by every getUnconfiguredTestsForComponent call
	 * made on this instance so far.
	 */
	public int getTotalUnconfiguredTestsCount()
	{
		return unConfiguredTestsCount;		
	}
	
	// counts the parameters whose value is still one of the test configuration keywords
	public int getUnconfiguredParamCount(ArrayList vec,boolean hasPasswordParameter,ArrayList passsword_tests,boolean hasDefaultPasswordParameter, ArrayList aListDefaultPasswordParameters)
	{
		// vec alternates lowercased names and values; a pair counts when, after the exclusions,
		// its trimmed value starts with "$" and its lowercase form is a known keyword.
		int count=0;
		Object key=null;
		String value;
		// The flag named containUserName is set by the presence of "-snmpversion", which decides
		// the SNMP exclusions below.
		boolean containUserName = vec.contains("-snmpversion"); 		
		boolean isVersion1 = false;			
		boolean isVersion3=false;				
		if(containUserName){
			int index = vec.indexOf("-snmpversion");			
			// The version is the value following the "-snmpversion" name; "v1" or "v2" skips
			// "-username", "v3" skips "-snmpcommunity", and any other value skips neither.
			String version = (String)vec.get(index+1);
			if(version!=null){
				if(version.equalsIgnoreCase("v1") || version.equalsIgnoreCase("v2"))
					isVersion1 = true;	
				else if(version.equalsIgnoreCase("v3"))
					isVersion3 = true;	
			}							
		}		
		
		for(int i=0 ;i<vec.size();i=i+2)
		{
			key=vec.get(i);	
			if(hasPasswordParameter){
				// passsword_tests may be null when no password parameter was found, so the flag
				// must guard this lookup.
				if(passsword_tests.contains((String)key))
					continue;				
			}						
			if(hasDefaultPasswordParameter){
				// Default password names were stored lowercased, so the key is lowercased before
				// comparing.
				if(aListDefaultPasswordParameters.contains(((String)key).toLowerCase()))
					continue;
			}						
			if(containUserName)
			{
				if(isVersion1)
				{
					if(((String)key).equalsIgnoreCase("-username"))
						continue;
				}
				else if(isVersion3)
				{
					if(((String)key).equalsIgnoreCase("-snmpcommunity"))
						continue;	
				}				
			}					
			
			value=((String)vec.get(i+1)).trim();
			// Only "$" values are checked; if the keyword list held "$host", a value "$HOST" would
			// count, while "$other" or "80" would not.
			if(value.startsWith("$"))
			{
				if(aListTcKeywordsLowerCase.contains(value.toLowerCase()))
					count++;
			}	
		}
		return count;	
	}
	// this method gives the list of test and parameters for the configured test	
	public ArrayList getTestParamNameAndValue(String value)
	{	
		// The second comma-separated token of the agent entry is taken as the parameter string, so
		// a comma inside a parameter value cuts the string there.
		StringTokenizer st = new StringTokenizer(value,",");
		String s2 = st.nextToken();
		s2 = st.nextToken().trim(); // get the parameters of the corresponding configured test
		
		// Names are lowercased so the SNMP lookups below and the later exclusion checks match
		// regardless of how the entry was written.
		ArrayList tmpArray= getParameterList(s2,true);					
		
		// An SNMP entry with a port but no version gets the pair "-snmpversion v1" inserted
		// straight after the community pair.
		if(tmpArray.contains("-snmpport") && !tmpArray.contains("-snmpversion"))
		{
			int tmp_index=tmpArray.indexOf("-snmpcommunity");
			tmpArray.add(tmp_index+2,"-snmpversion");
			tmpArray.add(tmp_index+3,"v1");
		}				
		// The community pair is moved behind the version pair: [-snmpcommunity, c, -snmpversion,
		// v1, -snmpport, 161] becomes [-snmpversion, v1, -snmpcommunity, c, -snmpport, 161].
		if(tmpArray.contains("-snmpversion"))
		{
			int index=tmpArray.indexOf("-snmpcommunity");
			String tmp_str=(String)tmpArray.get(index+1); // get snmpcommunity name	
			tmpArray.remove(index);
			tmpArray.remove(index); // remove the snmpcommunity and its value
			index = tmpArray.indexOf("-snmpversion");				
			tmpArray.add(index+2,"-snmpcommunity");
			tmpArray.add(index+3,tmp_str); // add snmpcommunity after snmpversion and its value			
		}			
		return tmpArray;			
	}		
	//Get all the Parameter in the ArrayList form	
	public ArrayList getParameterList(String s,boolean isConfig)
	{					
		// Splits a parameter string at " -" into a flat list of name, value, name, value; the
		// string must contain a '-', and isConfig lowercases the names.
		String separator=" -";
		ArrayList alist = new ArrayList();
		String lastParamName = "";
		// Anything before the first dash is dropped, so "x -a 1" parses like "-a 1".
		String s1 = s.substring(s.indexOf("-"));//sub-string from the first dash
		int index1 = s1.indexOf(separator);
				
		while(index1!=-1)
		{
			String s3 = s1.substring(0,index1);				
			// A segment with no space is a name without a value; the next segment is joined to it
			// as its value, so "-x -y 5 -z 6" gives "-x" with value "-y 5" and then "-z" with "6".
			if(s3.trim().indexOf(" ")==-1){//to check whether the first is with in Single String				
				String s4 = s1.substring(s3.length()+1);				
				s4 = s4.substring(0,s4.indexOf(separator));				
				s3 += (" "+s4);				
				index1 = s3.length();
			}				
			// A quote in the segment means the value runs to the next quote; "-msg \"a -b\" -c 1"
			// gives "-msg" with "\"a -b\"", quotes kept, then "-c" with "1".
			if(s3.indexOf("\"")!=-1)//parameter value is continuing in Double Quotes (\")				
			{			
				String str2 = s1.substring(index1);				
				String str4 = str2.substring(0, str2.indexOf("\"") + 1);
				String str5 = s3 + str4;					
				String paramName = str5.substring(0,str5.indexOf(" "));//parameter name
				String paramValue = str5.substring(str5.indexOf(" ") + 1);//parameter value
				if(isConfig)
					alist.add(paramName.trim().toLowerCase());				
				else
					alist.add(paramName.trim());				
				alist.add(paramValue.trim());			
				// Parsing resumes after the closing quote; an empty rest ends the loop at once.
				s1 = str2.substring(str2.indexOf("\"") + 1).trim();
				if(s1.length() == 0)
					index1 = -1;
				else
					index1 = s1.indexOf(separator);				
			}
			else if(s3.startsWith("- "))//value continues with a dash, append it to the last parameter					
			{						
				int i = alist.indexOf(lastParamName);
				// The extended value is removed and re-added at the end of the list, which keeps
				// the pairing only while that parameter is the last pair so far.
				String s5 = (String)alist.get(i + 1);
				s5 = s5 + " " + s3;
				alist.remove(i + 1);
				alist.add(s5);
				s1 = s1.substring(s3.length() + 1);		
			}
			else
			{										
				String paramName = s3.substring(0,s3.indexOf(" "));					
				String paramValue = s3.substring(s3.indexOf(" ") + 1);						
				if(isConfig){					
					alist.add(paramName.trim().toLowerCase());					
					lastParamName = paramName.trim().toLowerCase();
				}
				else{					
					alist.add(paramName.trim());					
					lastParamName = paramName.trim();
				}						
				alist.add(paramValue.trim());					
				// Skipping index1 + 1 characters drops the space before the next dash, so the rest
				// starts with the next name.
				s1 = s1.substring(index1 + 1);			
			}			
			index1 = s1.indexOf(separator);				
		}
				
		// Text left after the last " -" is the final parameter; it is split at its first space, so
		// it must contain one.
		if(s1.length() > 0)//last parameter			
		{		
			if(s1.startsWith("- "))				
			{					
				int i = alist.indexOf(lastParamName);					
				String s7 = (String)alist.get(i + 1);					
				s7 = s7 + " " + s1;					
				alist.remove(i + 1);					
				alist.add(s7);			
			}			
			else
			{				
				String s5 = s1.substring(0,s1.indexOf(" "));				
				String s6 = s1.substring(s1.indexOf(" ") + 1);				
				if(isConfig)					
					alist.add(s5.trim().toLowerCase());				
				else
					alist.add(s5.trim());				
									
				alist.add(s6.trim());			
			}			
		}			
		
		return alist;		
	}	
	/**
	 * Can only change the flag while it is true, so once turned off config-kind tests stay
	 * excluded for this instance.
	 */
	public void setConfigSupported(boolean status)
	{
		if(this.isConfigSupported)
			this.isConfigSupported=status;		
	}
	
	/**
	 * Collects, over all held components, the names of tests found configured on at least one
	 * component; the TreeSet sorts them and drops repeats across components.
	 */
	public Set getConfiguredTests(boolean isForRealTime){
		Set set =  new TreeSet();

		if(tmapComponents.isEmpty())
			return set;

		ArrayList componentsList;
		ArrayList testsList;	
		int size;
		String componentType;
		String component;
		ArrayList currentTests;
		boolean hasPasswordParameter;		
		TreeMap componentsTestsExternalMap;//not sorted
		ArrayList unconfigArrayList;		
			
		String testName;
		for(Iterator it = tmapComponents.keySet().iterator(); it.hasNext(); ){
			componentType = (String)it.next();	
			componentsList = (ArrayList)tmapComponents.get(componentType);			
			testsList = egSpecsInfo.getEnabledTests(componentType,false);
			if(isConfigSupported)
				testsList.addAll(egSpecsInfo.getEnabledTests(componentType,true));
			currentTests = null;
			hasPasswordParameter=false;//default false
			componentsTestsExternalMap = new TreeMap();			
			
			size = testsList.size();
			for(int i=0;i<size;i++)
			{
					testName=(String)testsList.get(i);
					boolean isExternal=egSpecsInfo.isExternalTest(testName,componentType);					
					componentsTestsExternalMap.put(componentType+"#"+testName,new Boolean(isExternal));
				
					if(listPasswordTests.contains(testName))
					{
						String paramKeyword = testParamIni.getValue("PASSWORD",testName);
						StringTokenizer st=new StringTokenizer(paramKeyword,",");
						while(st.hasMoreTokens())
						{
							String tok="-"+st.nextToken();
							if(currentTests==null){
								currentTests = new ArrayList();
								hasPasswordParameter=true;
							}
							if(!currentTests.contains(tok))
								currentTests.add(tok);	
						}				
					}			
			}				
	
			TreeMap realUnConfigMap = new TreeMap();
			size= componentsList.size();
			for(int i=0;i<size;i++)
			{
				component = (String)componentsList.get(i);				
				unconfigArrayList = getConfiguredTestsForComponent(componentType,component,testsList,componentsTestsExternalMap,hasPasswordParameter,currentTests,this.hasDefaultPasswordParameter,this.aListDefaultPasswordParameters,isForRealTime);
				if(unconfigArrayList != null)
					set.addAll(unconfigArrayList);					
			}				
		}
		return set;			
	}	
	
	//Gives the configured tests of the passed component
	public ArrayList getConfiguredTestsForComponent(String componentType, String component,ArrayList testsList,TreeMap componentsTestsExternalMap,boolean hasPasswordParameter,ArrayList passsword_tests,boolean hasDefaultPasswordParameter, ArrayList aListDefaultPasswordParameters,boolean isForRealTime)
	{
		// Returns the enabled, non-disabled tests that have an entry under one of the four keys
		// and pass the mode rules, or null when the host has no external agent.
		ArrayList finalUnconfigArrayList=new ArrayList();						
		ArrayList tmpUnConfigTests = new ArrayList();
		ArrayList disableTests = new ArrayList();
		List agents = new ArrayList();
		String agent = "";
		String component_name =component.substring(0,component.indexOf(":"));
		String s3, s1=component_name;
		String s4 = egExternalInfo.getRemoteAgentForHost(component_name);
		if(s4 != null && s4.trim().length()>0){
			s1 = s4;		
		}			
		else{			
			s3 = (String)(egExternalInfo.getInternalAgentMap()).get(component_name);
			if(s3 != null && s3.trim().length()>0)
				s1 = s3;						
		}
		agents.add(s1);

		String as[] = egExternalInfo.getExternalAgentsForHost(component_name);
		if(as != null && as.length > 0)			
			agents.addAll(Arrays.asList(as));	

		if(agents==null || agents.size() < 2){
			return null;
		}

		// check for component disables list in the disable.ini file					
		String s2 = disableIni.getValue(componentType,componentType+":"+component);
		if(s2!= null && !s2.equals(""))//disablecheck
		{
			StringTokenizer st1 = new StringTokenizer(s2,",");
			while(st1.hasMoreElements())
			{
				String s5 = (String)st1.nextElement();
				if(testsList.contains(s5)){
					disableTests.add(s5);
				}					
			}
		}			
		//storing default servers disables settings
		s2 = disableIni.getValue("Default_server","Default_server"+":"+component_name);
		if(s2!= null && !s2.equals(""))//disablecheck
		{
			StringTokenizer st1 = new StringTokenizer(s2,",");
			while(st1.hasMoreElements())
			{
				String s5 = (String)st1.nextElement();
				if(testsList.contains(s5)){
					disableTests.add(s5);
				}					
			}
		}
		ArrayList tesTmpSetList = (ArrayList)testsList.clone();
		//report will contain test list after removing all disable tests
		tesTmpSetList.removeAll(disableTests);// now teslist contains Enable tests
		int size=tesTmpSetList.size();
		for(int z=0;z<size;z++)
		{
			// looping into enable test list and checks for config scripts are configured or not
			String testName = (String)tesTmpSetList.get(z);
			String str1 = "";
			String str3 = "";
			if(((Boolean)componentsTestsExternalMap.get(componentType+"#"+testName)).booleanValue())
				str1 = (String)agents.get(1);//host
			else 
				str1 = (String)agents.get(0);//agent					

			// put these values in to map so that we do not re-load config scripts again and agin
			ArrayList al=(ArrayList)localCacheVars.get(str1); // check in the local map for the config scripts
			if(al==null)
			{
				String variables[] = agentIni.getVariables(str1); //load the config scripts
				al = new ArrayList(Arrays.asList(variables));
				localCacheVars.put(str1,al);//all the config scripts will be in AL and assign it to localCacheVars with agentName key
			}
			Vector values = (Vector)this.localCacheVals.get(str1); // check in the local map for the perameter
			if(values==null)
			{
				values = agentIni.getAllValues(str1);
				this.localCacheVals.put(str1,values);//all the perameters values will be in values and assign it to localCacheVals with agentName key
			}

			String index[] = new String[4];//keys include testname:group:server,testname::server,testname:group:hostname,testname::hostname
			String configStr=null;
			index[0] = testName+":"+componentType+":"+component;
			index[1] = testName+":"+componentType+":"+component_name;
			index[2] = testName+"::"+component;
			index[3] = testName+"::"+component_name;
			for(int i=0;i<4;i++)
			{
					int k=al.indexOf(index[i]);
					if(k>-1)// return -1 if the object is not in the list
					{
						// if found in the list then store the value which is testname,availserverlist,monId
						//get the corresponding value from the value list and stored in configStr
						configStr = (String)values.get(k);	
						break;
					}								
			}						
			// Tests with no entry under any of the four keys are never reported as configured.
			if(configStr!=null){// if the test is configured then configStr will not be null
				// In real-time mode every found entry counts except config tests, whether or not
				// it still holds placeholders.
				if(isForRealTime){
					if(EgInstallInfo.isConfigTest(testName)){//if it is config test then do not count it
						continue;	
					}		
				}
				else if(configStr.indexOf("-auto,")>-1 && configStr.indexOf(" $")>-1){
					ArrayList parmList = getTestParamNameAndValue(configStr);						
					int unconfiguredParamsCount=getUnconfiguredParamCount(parmList,hasPasswordParameter,passsword_tests,hasDefaultPasswordParameter,aListDefaultPasswordParameters);							
					if(unconfiguredParamsCount>0){// if there exist ane unconfigured perameter then ignore the test
						continue;
					}
					if(EgInstallInfo.isConfigTest(testName)){
						continue;	
					}							
				}else if(StringUtils.isNull(configStr)){
					continue;
				}				
				finalUnconfigArrayList.add(testName);
			}					
		}
		return finalUnconfigArrayList;	
	}	
	
	/**
	 * Reads four keys of one section in order and keeps the last non-empty value, so key4 wins
	 * over key3 and so on; returns null when all four are empty.
	 */
	public String getAgentIniData(String sectionName,String key1,String key2,String key3,String key4)
	{
		String finalValue=null;		
		String keyValue =agentIni.getValue(sectionName,key1);		
		if(!StringUtils.isNull(keyValue))
			finalValue=keyValue;
		
		keyValue =agentIni.getValue(sectionName,key2);
		if(!StringUtils.isNull(keyValue))
			finalValue=keyValue;			
		
		keyValue =agentIni.getValue(sectionName,key3);
		if(!StringUtils.isNull(keyValue))
			finalValue=keyValue;
		
		keyValue =agentIni.getValue(sectionName,key4);
		if(!StringUtils.isNull(keyValue))
			finalValue=keyValue;			
		
		return finalValue;		
	}
	/**
	 * Returns the held component types, sorted, in a new list the caller may change.
	 */
	public ArrayList getManagedComponentTypes(){
		if(this.tmapComponents!=null && this.tmapComponents.size() > 0){
			return new ArrayList(this.tmapComponents.keySet());
		}
		return new ArrayList();
	}	
	//tmapUnConfigTests : componentType => component => FinalUnconfigArrayList
	public boolean isUnconfiguredPerformanceTest(String paramType, String componentType,String hostName)
	{				
		// Runs the full getUnconfiguredTest scan on every call, which also adds to the running
		// total, then looks up one component.
		TreeMap tmapUnConfigTests =this.getUnconfiguredTest(); // Get all unconfigured tests		
		ArrayList testList=new ArrayList();
		if(tmapUnConfigTests!=null && !tmapUnConfigTests.isEmpty())
		{
			// hostName must be the component as stored, the part after the first ':' of the
			// constructor entry, e.g. "host1:80".
			TreeMap tmapCompTypes =(TreeMap)tmapUnConfigTests.get(componentType);
			if(tmapCompTypes!=null && !tmapCompTypes.isEmpty())
			{
				ArrayList<ArrayList> finalList=(ArrayList)tmapCompTypes.get(hostName);
				if(finalList!=null && finalList.size()>0)
				{
					// Only the first list, the non-config tests, is searched, so config tests
					// never make this return true.
					ArrayList aList=finalList.get(0);
					if(aList!=null && !aList.isEmpty())
					{
						for(int i=0;i<aList.size();i++)
						{
							String test=(String)aList.get(i);
							// Entries are "test#count"; the count part is cut off before the name
							// is compared with paramType.
							String testName=test.substring(0,test.indexOf("#"));
							testList.add(testName);
						}							
					}						
				}					
			}				
			if(testList!=null && !testList.isEmpty())
			{
				if(testList.contains(paramType))
					return true;
				
			}			
		}
		return false;		
	}	
	public boolean isUnconfiguredPerformanceTestForMonitor(String paramType, String componentType,String componentName)
	{				
		// Same check as isUnconfiguredPerformanceTest but scanning only the given component
		// instead of every held one.
		TreeMap tmapUnConfigTests =this.getUnconfiguredTestForMonitor(componentType,componentName); // Get the unconfigured tests of the component		
		ArrayList testList=new ArrayList();
		if(tmapUnConfigTests!=null && !tmapUnConfigTests.isEmpty())
		{
			TreeMap tmapCompTypes =(TreeMap)tmapUnConfigTests.get(componentType);
			if(tmapCompTypes!=null && !tmapCompTypes.isEmpty())
			{
				ArrayList<ArrayList> finalList=(ArrayList)tmapCompTypes.get(componentName);
				if(finalList!=null && finalList.size()>0)
				{
					ArrayList aList=finalList.get(0);
					if(aList!=null && !aList.isEmpty())
					{
						for(int i=0;i<aList.size();i++)
						{
							String test=(String)aList.get(i);
							String testName=test.substring(0,test.indexOf("#"));
							testList.add(testName);
						}							
					}						
				}					
			}				
			if(testList!=null && !testList.isEmpty())
			{
				if(testList.contains(paramType))
					return true;
				
			}			
		}
		return false;		
	}	
	
	/*  testKey starts with the test name followed by ':' and configLine holds the test parameters between its first and last comma*/
	
	public static boolean isTestEntryConfigured(String testKey,String configLine)
	{
		//By default test will be considered as configured.
		IniFile testParam=new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_testparam.ini");	
		// Returns false for empty input or when a placeholder remains, and true otherwise; the
		// variable named isUnConfigured ends true when nothing unfilled is found, so true means
		// configured.
		if(configLine==null || configLine.length()==0 || testKey==null || testKey.length()==0)
			return false;		
		// testKey must contain ':'; the test name is the part before the first one.
		String testName=testKey.substring(0,testKey.indexOf(":"));						
		// The parameters lie between the first and last comma of the line, which therefore needs
		// at least two commas; "T,-a 1 -b $x,9" gives "-a 1 -b $x".
		String lastIndexString=configLine.substring(configLine.indexOf(",")+1,configLine.lastIndexOf(","));
		boolean isUnConfigured=true;
		String lowerCaseLastIndexString=lastIndexString.toLowerCase(); // converts to lowercase		
		// Names keep their case here (isConfig false); the checks below lowercase where they
		// compare.
		ArrayList alist=EgTestSpecification.parameterList(lastIndexString.trim(),false);			
		String parameterKeywords[] = testParam.getVariables("TEST_CONFIGURATION_PARAM_VALUE_KEYWORDS");	
		ArrayList shString = new ArrayList(Arrays.asList(parameterKeywords));		
		ArrayList aSpecialString=new ArrayList();
		// Names listed under SPECIAL_CHARACTERS count a "$" value only when it is a known keyword;
		// for all other names any "$" value counts.
		String specialCharsValue=testParam.getValue("SPECIAL_CHARACTERS","Parameters");			
		if(!StringUtils.isNull(specialCharsValue))	
		{
			StringTokenizer stringTokens=new StringTokenizer(specialCharsValue,",");
			while(stringTokens.hasMoreTokens())
			{
				String specialChar=stringTokens.nextToken();
				aSpecialString.add(specialChar.toLowerCase());					
			}				
		}							
		boolean params=false;
		ArrayList pass_params=null;				
		// Only this test's own password parameters are collected, as "-name" tokens, and skipped
		// later.
		List passwordTestList=Arrays.asList(testParam.getVariables("PASSWORD"));					
		if(passwordTestList!=null && passwordTestList.contains(testName))
		{
			String paramKeyword = testParam.getValue("PASSWORD",testName);
			StringTokenizer st=new StringTokenizer(paramKeyword,",");
			while(st.hasMoreTokens())
			{
				String tok="-"+st.nextToken();
				if(pass_params==null)
				{
					pass_params = new ArrayList();
					params=true;
				}
				if(!pass_params.contains(tok))
					pass_params.add(tok);	
			}				
		}				
		// For Jvm params		
			if(lowerCaseLastIndexString.indexOf(" -mode ")>-1 &&
			(lowerCaseLastIndexString.indexOf(" -jmx_remote_port ")>-1 || lowerCaseLastIndexString.indexOf(" -service_url_path ")>-1))
			{						
				// Lines with -mode and a JMX port or service URL path go to the JVM check, as do
				// -mode_type lines, -measure_mode lines that also have -logfilename, and
				// -measurement_mode lines that also have -ssl and -url.
				return checkForJVMComponent(lastIndexString.trim(),alist,aSpecialString,shString,params,pass_params);				
			}
			else if(lowerCaseLastIndexString.indexOf(" -mode_type ")>-1 &&
			(lowerCaseLastIndexString.indexOf(" -jmx_remote_port ")>-1 || lowerCaseLastIndexString.indexOf(" -service_url_path ")>-1))
			{						
				return checkForJVMComponent(lastIndexString.trim(),alist,aSpecialString,shString,params,pass_params);				
			}else if(lowerCaseLastIndexString.indexOf(" -measure_mode ")>-1 &&
			(lowerCaseLastIndexString.indexOf(" -jmx_remote_port ")>-1 || lowerCaseLastIndexString.indexOf(" -service_url_path ")>-1) && lowerCaseLastIndexString.indexOf(" -logfilename ")>-1)
			{						
				return checkForJVMComponent(lastIndexString.trim(),alist,aSpecialString,shString,params,pass_params);				
			}else if(lowerCaseLastIndexString.indexOf(" -measurement_mode ")>-1 &&
			lowerCaseLastIndexString.indexOf(" -jmx_remote_port ")>-1 && lowerCaseLastIndexString.indexOf(" -ssl ")>-1 && lowerCaseLastIndexString.indexOf(" -url ")>-1)
			{						
				return checkForJVMComponent(lastIndexString.trim(),alist,aSpecialString,shString,params,pass_params);				
			}else if(lowerCaseLastIndexString.indexOf(" -use_sapcontrol ")>-1 && (testName.equals("AsAbapWorkTest") || testName.equals("AsAbapWPCnfTest_cf")))
			{						
				// The ABAP check applies only to the two named tests; -use_sapcontrol in any other
				// test falls through to the SNMP or generic check.
				return checkForABAPComponent(lastIndexString.trim(),alist,aSpecialString,shString,params,pass_params);				
			}
			// For SNMP params
			else if(lowerCaseLastIndexString.indexOf(" -snmpport ")>-1)
			{					
				// The markers are matched with spaces on both sides, so a parameter at the very
				// start or end of the string does not select a branch.
				return checkForSNMPComponent(lastIndexString.trim(),alist,aSpecialString,shString,params,pass_params);				
			}		
			else
			{				
				// Generic case: each non-password pair with a "$" value is recorded, subject to
				// the keyword rule for special names; any recorded pair makes the result false.
				HashMap hmap=new HashMap();	
				String shortName="";
				String snmpVersion = "";
				String snmpVersionValue="";
				for(int i=0;i<alist.size();i=i+2)
				{
					String key=(String)alist.get(i);
					if(params && pass_params.contains(key))
						continue;
					// The leading dash is dropped before the special-name lookup, so "-Port" is
					// checked as "port".
					String monKey=key.substring(1);						
					String monValue=(String)alist.get(i+1);				
					if(monValue.startsWith("$"))				
					{					
						if(aSpecialString.contains(monKey.toLowerCase()))
						{						
							if(shString.contains((monValue.toLowerCase()).trim()))							
								hmap.put(monKey,monValue);							
						}						
						else						
							hmap.put(monKey,monValue);					
					}			
				}		
				if(hmap.size()>0)
					isUnConfigured=false;			
			}
			
		return isUnConfigured;							
	}	
	/**
	 * Static form of getParameterList with identical steps, used by isTestEntryConfigured; a
	 * change to one of the two parsers is not seen by the other.
	 */
	public static ArrayList parameterList(String s,boolean isConfig)
	{		
		String separator=" -";
		ArrayList alist = new ArrayList();
		String lastParamName = "";
		String s1 = s.substring(s.indexOf("-"));//sub-string from the first dash
		int index1 = s1.indexOf(separator);
				
		while(index1!=-1)
		{
			String s3 = s1.substring(0,index1);				
			if(s3.trim().indexOf(" ")==-1){//to check whether the first is with in Single String				
				String s4 = s1.substring(s3.length()+1);				
				s4 = s4.substring(0,s4.indexOf(separator));				
				s3 += (" "+s4);				
				index1 = s3.length();
			}				
			if(s3.indexOf("\"")!=-1)//parameter value is continuing in Double Quotes (\")				
			{			
				String str2 = s1.substring(index1);				
				String str4 = str2.substring(0, str2.indexOf("\"") + 1);
				String str5 = s3 + str4;					
				String paramName = str5.substring(0,str5.indexOf(" "));//parameter name
				String paramValue = str5.substring(str5.indexOf(" ") + 1);//parameter value
				if(isConfig)
					alist.add(paramName.trim().toLowerCase());				
				else
					alist.add(paramName.trim());				
				alist.add(paramValue.trim());			
				s1 = str2.substring(str2.indexOf("\"") + 1).trim();
				if(s1.length() == 0)
					index1 = -1;
				else
					index1 = s1.indexOf(separator);				
			}
			else if(s3.startsWith("- "))//value continues with a dash, append it to the last parameter					
			{						
				int i = alist.indexOf(lastParamName);
				String s5 = (String)alist.get(i + 1);
				s5 = s5 + " " + s3;
				alist.remove(i + 1);
				alist.add(s5);
				s1 = s1.substring(s3.length() + 1);		
			}
			else
			{										
				String paramName = s3.substring(0,s3.indexOf(" "));					
				String paramValue = s3.substring(s3.indexOf(" ") + 1);						
				if(isConfig){					
					alist.add(paramName.trim().toLowerCase());					
					lastParamName = paramName.trim().toLowerCase();
				}
				else{					
					alist.add(paramName.trim());					
					lastParamName = paramName.trim();
				}						
				alist.add(paramValue.trim());					
				s1 = s1.substring(index1 + 1);			
			}			
			index1 = s1.indexOf(separator);				
		}
				
		if(s1.length() > 0)//last parameter			
		{		
			if(s1.startsWith("- "))				
			{					
				int i = alist.indexOf(lastParamName);					
				String s7 = (String)alist.get(i + 1);					
				s7 = s7 + " " + s1;					
				alist.remove(i + 1);					
				alist.add(s7);			
			}			
			else
			{				
				String s5 = s1.substring(0,s1.indexOf(" "));				
				String s6 = s1.substring(s1.indexOf(" ") + 1);				
				if(isConfig)					
					alist.add(s5.trim().toLowerCase());				
				else
					alist.add(s5.trim());				
									
				alist.add(s6.trim());			
			}			
		}			
		
		return alist;		
	}
	
	// for SNMP components group and hostname
	public static boolean checkForSNMPComponent(String lastIndexString,ArrayList alist,ArrayList asf,ArrayList aListTcKeywordsLowerCase,boolean hasPasswordParameter,ArrayList passsword_tests)
	{
		// Records each non-password "$" parameter that survives the SNMP version rules and the
		// keyword rule; returns false when any is recorded, true otherwise.
		HashMap hmap=new HashMap();	
		String shortName="";
		String snmpVersion = "";
		String snmpcommunityValue ="";
		boolean isCofigured=true;
		// The caller passes only the parameter text, so indexOf(",") usually returns -1 and
		// substring(0) keeps the whole string.
		String lowerCaseString=lastIndexString.substring(lastIndexString.indexOf(",")+1);
		lowerCaseString=lowerCaseString.toLowerCase();	
		ArrayList show_snmpcommunity=new ArrayList();
		show_snmpcommunity.add("snmpcommunity");
		
		ArrayList snmpParamernames=new ArrayList();
		snmpParamernames.add("username");				
		snmpParamernames.add("authpass");
		snmpParamernames.add("authtype");
		snmpParamernames.add("encryptflag");
		snmpParamernames.add("encrypttype");
		snmpParamernames.add("encryptpassword");																		
		
		// The version is read from the original-case string at the position found in the
		// lowercased one; both have equal length, so positions match.
		int index = lowerCaseString.indexOf("-snmpversion");
		String monKey="";
		if(index >-1){
			String str5 = lastIndexString.substring(lastIndexString.indexOf(",")+1);
			String str2 = str5.substring(index+1);						
			// The value runs from the first space to the next dash: "-snmpversion v3 -snmpport
			// 161" gives "v3"; the version must be followed by another parameter.
			str5 = str2.substring(str2.indexOf(" "),str2.indexOf("-")).trim();			
			snmpVersion = str5;//snmp version value			
		}		
		
		for(int i=0;i<alist.size();i=i+2)	
		{
			String s3 = (String)alist.get(i);				
			if(hasPasswordParameter)			
			{		
				if(passsword_tests.contains(s3))
					continue;				
			}					
			
			String monKey1 =s3.substring(1);//remove the first character ' - ' from the key
			String monKey1Name = monKey1.toLowerCase();
			
			monKey1 = monKey1Name;
				
			String monValue=(String)alist.get(i+1);
			
			if(monValue.startsWith("$"))				
			{					
				// For v3 only the community is skipped; any other version, or none, skips the v3
				// user and encryption names instead.
				if(snmpVersion.equalsIgnoreCase("v3")){
					if(show_snmpcommunity.contains(monKey1Name)){
						continue;
					}						
				}else if(snmpParamernames.contains(monKey1Name)) 
						continue;	
			// Reached only for "$" values; special names still need a known keyword before they
			// count.
			if(asf.contains(monKey1.toLowerCase()))
					{
						if(aListTcKeywordsLowerCase.contains((monValue.toLowerCase()).trim()))							
							hmap.put(monKey1,monValue);							
					}						
					else						
						hmap.put(monKey1,monValue);					
				}									
		}		
		
		if(hmap.size() > 0) 
		{
			isCofigured=false;
		}
				
		
		return isCofigured;				
	}		
	
	// for ABAP components group and hostname 
	public static boolean checkForABAPComponent(String lastIndexString,ArrayList alist,ArrayList asf,ArrayList aListTcKeywordsLowerCase,boolean hasPasswordParameter,ArrayList passsword_tests)
	{
		// asf => specialCharNames..aListTcKeywordsLowerCase==>TC keywords
		HashMap hmap=new HashMap();	
		// Records non-password "$" parameters under the SAP control rule and the keyword rule,
		// returning false when any is recorded; reached from isTestEntryConfigured only when "
		// -use_sapcontrol " is present.
		String shortName="";
		String str3 = "";		
		int k = -1;
		boolean isCofigured=true;
		String paramString=lastIndexString.substring(lastIndexString.indexOf(",")+1);	
		
		String lowerCaseString=paramString.toLowerCase();
		// The check is on the original-case string, so only the exact lowercase spelling
		// "-use_sapcontrol" sets the flag.
		boolean boolean_sapControlChecked = (paramString.indexOf("-use_sapcontrol") >-1?true:false);
		
		ArrayList www_paramernames=new ArrayList();
		www_paramernames.add("os_username");				
		www_paramernames.add("os_password");
		www_paramernames.add("ssl");
		www_paramernames.add("wsdl_port");				

		ArrayList sapwebdispatte_paramernames=new ArrayList();
		sapwebdispatte_paramernames.add("timeout");				
		sapwebdispatte_paramernames.add("sapuser");
		sapwebdispatte_paramernames.add("sysno");
		sapwebdispatte_paramernames.add("clientname");
		sapwebdispatte_paramernames.add("router");
		sapwebdispatte_paramernames.add("password");
		sapwebdispatte_paramernames.add("Jco_version");
		sapwebdispatte_paramernames.add("instancename");
		
		ArrayList ddfreqarray=new ArrayList();
		ddfreqarray.add("ddFreq");		
				
		int index = lowerCaseString.indexOf(" -use_sapcontrol ");
				
		String str5 = "";		
		String sapcontrol = "";
		String dd_freq="";
		
		if(index >-1)
		{
			 k = lowerCaseString.indexOf("-use_sapcontrol");
			 String str2 = paramString.substring(k+1);						
			 str5=str2;
			 // The value lies between the first space after the name and the next dash:
			 // "-use_sapcontrol false -sysno $x" gives "false".
			 str2=str2.substring(str2.indexOf(" "),str2.indexOf("-")).trim();			
			 sapcontrol = str2;//sapcontrol tag			
		}
		
		index = -1;	
		index = lowerCaseString.indexOf(" -ddFreq ");
		str5 = "";
			
		if(index >-1)
		{
			 k = lowerCaseString.indexOf(" -ddFreq ");
			 String str2 = paramString.substring(k+1);						
			 str5=str2;
			 str2=str2.substring(str2.indexOf(" "),str2.indexOf(" -")).trim();			
			 dd_freq = str2;//ddFreq tag			
		}
		
		for (int i=0;i<alist.size();i=i+2)
		{					
			String s3 = (String)alist.get(i);	//key name in the list						
			if(hasPasswordParameter)					
			{			
				if(passsword_tests.contains(s3))					
					continue;										
			}								
			String monKey1 =s3.substring(1);			
			String monKey1Name = monKey1.toLowerCase();	
			monKey1 = monKey1Name;
						
			String monValue=(String)alist.get(i+1); // key value in the list					

			if(monValue.startsWith("$"))				
			{					
				// With SAP control "false" only the names in sapwebdispatte_paramernames are
				// counted; with any other value those names are skipped and the rest are counted.
				if(boolean_sapControlChecked)
				{	
					if(sapcontrol.equalsIgnoreCase("false"))
					{		
						if(!sapwebdispatte_paramernames.contains(monKey1Name) && !ddfreqarray.contains(monKey1Name)){					
							continue;
						}						
					}
					else if(sapwebdispatte_paramernames.contains(monKey1Name) && !ddfreqarray.contains(monKey1Name)){										
						continue;
					}	
				}				
				
					// Special names count only with a known keyword value; all other names count
					// any "$" value.
					if(asf.contains(monKey1.toLowerCase()))
					{
						if(aListTcKeywordsLowerCase.contains((monValue.toLowerCase()).trim()))							
							hmap.put(monKey1,monValue);							
					}						
					else						
						hmap.put(monKey1,monValue);								
				}										
		}		
		if(hmap.size() > 0) 
			isCofigured=false;
		
		return isCofigured;				
	}	
	
	/**
	 * Records non-password "$" parameters allowed by the mode, SNMP version and profiler rules and
	 * the keyword rule; returns false when any is recorded, true otherwise.
	 */
	public static boolean checkForJVMComponent(String lastIndexString,ArrayList alist,ArrayList asf,ArrayList aListTcKeywordsLowerCase,boolean hasPasswordParameter,ArrayList passsword_tests)
	{
		// hashMap for to store the params and values
		HashMap hmap=new HashMap();					
		String shortName="";
		String mode = ""; 
		String str3 = "";		
		int k = -1;
		boolean isCofigured=true;
		String paramString=lastIndexString.substring(lastIndexString.indexOf(",")+1);
		String lowerCaseString=paramString.toLowerCase();		
		// These flags test the original-case string, so the parameter names must be written in
		// lowercase to be found.
		boolean boolean_modeTypeChecked = (paramString.indexOf("-mode_type") >-1?true:false);
		boolean boolean_measuremodeChecked = (paramString.indexOf("-measure_mode") >-1?true:false);
		boolean boolean_measurementmodeChecked = (paramString.indexOf("-measurement_mode") >-1?true:false);
		// parameter name lists
			
		ArrayList jvm_paramernames=new ArrayList();
		jvm_paramernames.add("jmx_remote_port");				
		jvm_paramernames.add("Jmx_user");
		jvm_paramernames.add("Jmx_password");
		jvm_paramernames.add("user");				
		jvm_paramernames.add("password");
		jvm_paramernames.add("pct_low_cpu_util_threads");
		jvm_paramernames.add("pct_medium_cpu_util_threads");				
		jvm_paramernames.add("pct_high_cpu_util_threads");
		jvm_paramernames.add("service_url_path");
		
		ArrayList file_paramernames=new ArrayList();
		file_paramernames.add("jrehome");				
		file_paramernames.add("logfilename");
		
		ArrayList ssl_paramernames=new ArrayList();
		ssl_paramernames.add("ssl");
		ssl_paramernames.add("url");
		ssl_paramernames.add("username");
		ssl_paramernames.add("password");
		ssl_paramernames.add("encryptpass");
		
		ArrayList show_snmpcommunity=new ArrayList();
		show_snmpcommunity.add("snmpcommunity");
		
		ArrayList snmpParamernames=new ArrayList();
		snmpParamernames.add("username");				
		snmpParamernames.add("authpass");
		snmpParamernames.add("authtype");
		snmpParamernames.add("encryptflag");
		snmpParamernames.add("encrypttype");
		snmpParamernames.add("encryptpassword");
		
		ArrayList listParamernames=new ArrayList();
		listParamernames.add("profiler_home");
		
		int index =	-1;
		String str5 = "";
		String str2 = "";		
		String profiler = "";
		if(boolean_modeTypeChecked){
			index= lowerCaseString.indexOf("-mode_type");
			str5 = paramString.substring(lowerCaseString.indexOf("-mode_type")+1);	 
			// str5 becomes the -mode_type value: "-mode_type false -jmx_remote_port 9" gives
			// "false".
			str2 = str5;				str5 = str5.substring(str5.indexOf(" "),str5.indexOf("-")).trim();				
		}
	
		index =-1;	
		index = lowerCaseString.indexOf(" -mode ");
		
		// The -mode_type value is the default; a " -mode " parameter, when present, replaces it.
		String modeTypeValue = boolean_modeTypeChecked ? str5 : "";
		if(index >-1)
		{
			 // The value is taken after the first "-mode" in the string, up to the next dash.
			 k = lowerCaseString.indexOf("-mode");
			 str2 = paramString.substring(k+1);	 
			 str5=str2;
			 str2=str2.substring(str2.indexOf(" "),str2.indexOf("-")).trim();			
			 modeTypeValue = str2;//mode tag			
		}
				
		String snmpVersionValue = "";
		index = lowerCaseString.indexOf(" -snmpversion ");
		if(index >-1)
		{
			 k = lowerCaseString.indexOf("-snmpversion");
			 str2 = paramString.substring(k+1);	 
			 str5=str2;
			 // Read the same way as the mode, giving "v1", "v2", "v3" or empty when no version is
			 // given.
			 str2=str2.substring(str2.indexOf(" "),str2.indexOf("-")).trim();	
			 snmpVersionValue = str2;//SNMP Version tag			
		}
		
		
		index =-1;	
		index = lowerCaseString.indexOf(" -profiler ");
				
		str5 = "";
		
		if(index >-1)
		{
			 k = lowerCaseString.indexOf(" -profiler ");
			 str2 = paramString.substring(k+1);						
			 str5=str2;
			 // The profiler value ends at the next " -" rather than the next dash, so a value
			 // containing a dash is kept whole.
			 str2=str2.substring(str2.indexOf(" "),str2.indexOf(" -")).trim();			
			 profiler = str2;//profiler tag			
		}
		
		index =-1;	
		index = lowerCaseString.indexOf(" -measure_mode ");
		String measure_mode = "";
		str5 ="";
		str2 ="";		
		if(index >-1)
		{
			 k = lowerCaseString.indexOf("-measure_mode");
			 str2 = paramString.substring(k+1);	 
			 str5=str2;
			 // measure_mode and measurement_mode are each read as the text up to the next dash and
			 // only consulted when their own flag is set.
			 str2=str2.substring(str2.indexOf(" "),str2.indexOf("-")).trim();			
			 measure_mode = str2;//measure_mode tag			
		}
		
		index =-1;	
		index = lowerCaseString.indexOf(" -measurement_mode ");

		String measurement_mode = "";
		str5 ="";
		str2 ="";		
		if(index >-1)
		{
			 k = lowerCaseString.indexOf("-measurement_mode");
			 str2 = paramString.substring(k+1);	 
			 str5=str2;
			 str2=str2.substring(str2.indexOf(" "),str2.indexOf("-")).trim();			
			 measurement_mode = str2;//measurement_mode tag			
		}

		for (int i=0;i<alist.size();i=i+2)
		{					
			String s3 = (String)alist.get(i);	//key name in the list						
			if(hasPasswordParameter)					
			{			
				if(passsword_tests.contains(s3))					
					continue;										
			}				
			
			String monKey1 =s3.substring(1);			
			String monKey1Name = monKey1.toLowerCase();	
			monKey1 = monKey1Name;
				
			String monValue=(String)alist.get(i+1); // key value in the list					

			if(monValue.startsWith("$"))				
			{					
				// Mode precedence: -measure_mode, then -measurement_mode, then -mode, then
				// -mode_type. With "false", only JVM names and profiler_home are counted. Any
				// other value, including none, skips JVM names instead.
				if(boolean_measuremodeChecked)
				{
					if(measure_mode.equalsIgnoreCase("false"))
					{				
						if(!jvm_paramernames.contains(monKey1Name) && !listParamernames.contains(monKey1Name)){					
							continue;
						}						
					}
					else if(jvm_paramernames.contains(monKey1Name) && !listParamernames.contains(monKey1Name))	continue;				
				}else if(boolean_measurementmodeChecked){
					if(measurement_mode.equalsIgnoreCase("false"))
					{				
						if(!jvm_paramernames.contains(monKey1Name) && !listParamernames.contains(monKey1Name)){					
							continue;
						}						
					}
					else if(jvm_paramernames.contains(monKey1Name) && !listParamernames.contains(monKey1Name))	continue;	
				}
				else
				{
					if(modeTypeValue.equalsIgnoreCase("false"))	
					{					
						if(!jvm_paramernames.contains(monKey1Name) && !listParamernames.contains(monKey1Name))
							continue;									
					}
					else
					{
						if(jvm_paramernames.contains(monKey1Name) && !listParamernames.contains(monKey1Name))					
							continue;
						// v1/v2 skips the SNMP v3 parameters, other versions skip the community
						if(snmpVersionValue.equalsIgnoreCase("v1") || snmpVersionValue.equalsIgnoreCase("v2"))
						{
							if(snmpParamernames.contains(monKey1Name))
								continue;
						}
						else if(show_snmpcommunity.contains(monKey1Name))
							continue;
					}
					// A profiler value of "false" skips profiler_home, but only on the -mode /
					// -mode_type path.
					if(profiler.equalsIgnoreCase("false"))				
					{
						if(monKey1Name.equalsIgnoreCase("profiler_home"))					
							continue;					
					}
				}											

					// Any name that gets past the mode rules is recorded; special names need a
					// known keyword value.
					if(asf.contains(monKey1.toLowerCase()))
					{
						if(aListTcKeywordsLowerCase.contains((monValue.toLowerCase()).trim()))							
							hmap.put(monKey1,monValue);							
					}						
					else						
						hmap.put(monKey1,monValue);												
								
				}										
		}		
		// One recorded placeholder is enough to report the line as not configured.
		if(hmap.size() > 0) 
		{
			isCofigured=false;
		}
				
		
		return isCofigured;				
	}	
}
