package com.eg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
 * EgExternalInfo holds information about hosts that are served by external agents.
 * This information is read from the eg_external.ini file.
 * Use the APIs that begins with get to get necessary information.
 */

public class EgExternalInfo{
    public static ArrayList allSnmpTests = new ArrayList();
    public static void main(String []args){
    }
    
    /**
     * Removes duplicates from the vector in place, through a HashSet, so the element order is not
     * kept. A null or empty vector is returned unchanged.
     */
    static Vector removeDuplicates(Vector vct)
    {
    	if(vct != null && vct.size() != 0)
    	{
    		HashSet hashSet = new HashSet(vct);
    		vct.clear();
    		vct.addAll(hashSet);
    		return vct;
    	} 
    	else
    		return vct;
    }

    public EgExternalInfo(String who)
    {
    	whoami = who;

    	// Double-checked load. Only the first instance reads the file. Later instances reuse the
    	// static IniFile and only refresh the unique-targets flag.
    	if(extFile == null)
    	{	
	    	synchronized(syncFlag)
	    	{	
		    	if(extFile == null)
		    	{
		    	    extFileName = new EgConfigInfo(whoami).getExternalFile(whoami);
		    		File f = null;
		    		f = new File(extFileName);
		    		// The time and size are recorded before the file is parsed. If the file
		    		// changes between these steps, the next checkForUpdate sees a difference and
		    		// reloads it.
		    		lastModifiedTime = lastModified();
		    		lastSize = lastSize();
		    		extFilePtr = new IniFile(extFileName);
		    		extFile = f;
		    		// Runs while syncFlag is held, so allSnmpTests and truncateSnmpVariables match
		    		// the file that was just loaded.
		    		setSnmpTests();
		    		virtualMap = null;
		    		virtualComponentsMap = null;
		    		cloudComponentsMap = null;
		    		uniqueAgentsMap = null;
		    		// Cached maps are set to null here, but collections that are cleared in place
		    		// keep their identity. Callers who hold a reference to uniques see it emptied.
		    		uniques.clear();
		    		bannedAgents = null;
		    		vhmap = null;
					chmap = null;
		    	}
	    	}
    	}
	    setUniqueTargets(whoami);
    }
    
    public long lastModified()
    {
    	return IniFile.getLastModified(extFileName);
    }

    public long lastSize()
    {
    	return IniFile.getLastSize(extFileName);
    }
    public void release()
    {
    }

    	//Function call to toggle the emulation of a particular agent
	public void setClientEmulation(String agent,boolean enabled)
	{
	    IniFile instance = EgConfigFilesSync.getInstance(EgInstallInfo.getInstallDir() + "/manager/config/eg_external.ini");
	    if(enabled)
	        instance.setValue(emulationByExtAgent,agent,TRUE);
	    else
	        instance.setValue(emulationByExtAgent,agent,FALSE);
	    instance.saveFile();
	    EgConfigFilesSync.releaseInstance(instance);	
	    checkForUpdate();			
	}
    private static File  extFile   =  null;
    private static String whoami;
    private static IniFile   extFilePtr = null;
    private static String extFileName  = null;
    private static boolean discUniqueTargets = false;
    public final static String internalMapSection = "Internal_Agent_Mapping";
    public final static String extAgentsSection = "Eg_External_Agents" ;
    public final static String testMapSection = "Test_Mapping_Section";
    public final static String remoteAgentsSection = "Eg_Remote_Agents";
    public final static String remoteAgentMappingSection = "Remote_Agent_Mapping_Section";
    public final static String emulationByExtAgent = "Emulation_by_external_agents" ;      //Section which represents the config variable whether emulation is there.
    public final static String emulationTests = "Emulated_tests";                               //Section representing the tests in which emulation is present.
    public final static String emulationTypes = "Emulated_types";                                   //Section representing the types of tests for which emulation is handled. Like VM, Unix, Basic, etc... 
    public final static String agentlessInfoSection = "Agentless_Infos_Section";
    public final static String virtualSection = "VIRTUAL_MAPPING";
    public final static String uniqueAgents = "UNIQUE_AGENTS";
    public final static String bannedAgentsSection ="BANNED_AGENTS";
    public final static String esxServers = "Virtual_Hosts";
    public final static String esxServercomp ="Virtual_Components";
    public final static String virtual_server ="Virtual_Servers";
    public final static String virtual_desktops ="Virtual_Desktops";
    public final static String cloudServers = "Cloud_Hosts";
    public final static String cloudServercomp ="Cloud_Components";
    public final static String cloud_server ="Cloud_Servers";
    public static Vector bannedAgents = new Vector();
    public final static String YES	= "Yes";
    public final static String NO	= "No";
    public final static String TRUE	= "True";
    public final static String FALSE	= "False";
    private static Hashtable internalAgentMap = null;
    private static Hashtable reverseAgentMap = null;
	public static String syncFlag = new String("EgExt");
    public static long lastModifiedTime;
    public static long lastSize;
    public static Hashtable virtualMap = new Hashtable();
    public static Hashtable virtualComponentsMap = new Hashtable();
    public static Hashtable cloudComponentsMap = new Hashtable();
    public static Hashtable uniqueAgentsMap=null;
    public static Vector uniques=new Vector();
    public static boolean truncateSnmpVariables = true;
    public static Vector vm = null;
    public static Vector cloud = null;
    public static Vector vmserver = null;
    public static Vector cloudserver = null;
    public static Vector vmdesktop = null;
    public static Hashtable vmguest = new Hashtable();
    public static Hashtable vm1 = new Hashtable();
    public static Hashtable cloud1 = new Hashtable();
    public static Hashtable vhmap = null;
    public static Hashtable chmap =null;
    /**
     *	Reads the unique discovery targets flag from the services info.
     *	When it is set, isValid also checks the other names of the same host.
     */ 
    private void setUniqueTargets(String who)
    {
    	String s = new EgServicesInfo(who).getUniqueDiscTargets();
		synchronized(syncFlag)
		{
			if(s.equalsIgnoreCase(TRUE) || s.equalsIgnoreCase(YES))
	    		discUniqueTargets = true;
	    	else
	    		discUniqueTargets = false;
		}
    }
    
    //Function to update the properties of the external.ini file if it is modified.
    public boolean checkForUpdate()
    {
    	long fileLastModified = lastModified();
    	long fileLastSize = lastSize();
    	// Fast path without the lock. The values are then read again under the lock, so that only
    	// one thread reloads the file after a change.
    	if(fileLastModified == lastModifiedTime && fileLastSize == lastSize)
    		return false;
    	synchronized(syncFlag)
    	{
			fileLastModified = lastModified();
			fileLastSize = lastSize();
			if(fileLastModified == lastModifiedTime && fileLastSize == lastSize)
				return false;
			lastModifiedTime = fileLastModified;
			lastSize = fileLastSize;
		
			extFilePtr = new IniFile(extFileName);
			setUniqueTargets(whoami);
			setSnmpTests();
			// Every derived cache must be reset here. A cache that is not reset would keep data
			// from the old file after a reload.
			internalAgentMap = null;
			reverseAgentMap = null;
			virtualMap = null;
			virtualComponentsMap = null;
			cloudComponentsMap = null;
			uniqueAgentsMap = null;
			uniques.clear();
			bannedAgents = null;
			// vm and cloud are set to null but not reset in the constructor, so they survive until
			// the first change to the file is seen.
			vm = null; 
			cloud = null;
			// These per-host tables are cleared in place rather than set to null, because their
			// getters call get and put on them without a null check.
			vmguest.clear();
			vm1.clear();
			cloud1.clear();
			vmserver = null; 
			cloudserver = null; 
			vmdesktop = null;
			vhmap = null;
			chmap = null;
			return true;
		}
    }

    /**
    * Returns an Vector object, which contains the bannedagents. 
    */
    public Vector getBannedAgents()
    {
    	checkForUpdate();
    	synchronized(syncFlag)
    	{
	    	if(!EgInstallInfo.isSuperManager && bannedAgents != null )
	    		return bannedAgents;
	    	bannedAgents = new Vector();
	    	String vars[] = extFilePtr.getVariables(bannedAgentsSection);
			if(vars != null && vars.length > 0)
			{
				for(int i = 0; i < vars.length ; i++)
				{
					bannedAgents.add(vars[i]);
				}
			}
	       	// The deduplication runs inside the lock on the shared static vector.
	       	bannedAgents = removeDuplicates(bannedAgents);
			return bannedAgents;
		}
    }
    /**
    * Returns an Hashtable object, which contains the mapping between the 
    * agents and the unique names like hostname;ip; etc..
    */
    public Hashtable getUniqueAgentsMap()
    {
    	checkForUpdate();
    	synchronized(syncFlag)
    	{
	    	// The map returned is a clone, so callers cannot change the cache. uniques collects
	    	// both names and values for lookups in either direction.
	    	if(!EgInstallInfo.isSuperManager && uniqueAgentsMap != null)
	    		return (Hashtable)uniqueAgentsMap.clone();
	    	uniqueAgentsMap = new Hashtable();
	    	uniques.clear();
	    	String vars[] = extFilePtr.getVariables(uniqueAgents);
			if(vars == null || vars.length == 0)
				return uniqueAgentsMap;
			Vector vals = extFilePtr.getAllValues(uniqueAgents);
			for(int i = 0; i < vars.length ; i++)
			{
				// Values are paired with names by position in the section.
				String tmpStr2 = (String)vals.get(i);
				uniques.add(vars[i]);
				uniques.add(tmpStr2);
				uniqueAgentsMap.put(vars[i],tmpStr2);
			}
		    uniques = removeDuplicates(uniques);
			return (Hashtable)uniqueAgentsMap.clone();
	    }
    }
    
    public Hashtable getVirtualMap()
    {
    	return getVirtualMap(true);
    }

    public Hashtable getVirtualMap(boolean check)
    {
    	if(check)
    		checkForUpdate();
    	synchronized(syncFlag)
    	{	
	    	if(!EgInstallInfo.isSuperManager &&  virtualMap != null)
	    		return virtualMap;
	    	virtualMap = new Hashtable();
			String vars[] = extFilePtr.getVariables(virtualSection);
			if(vars==null || vars.length == 0)
				return virtualMap;
			Vector vals = extFilePtr.getAllValues(virtualSection);
			for(int i = 0; i < vars.length ; i++)
			{
				String tmpStr2 = (String)vals.get(i);
				virtualMap.put(vars[i], tmpStr2);
			}
			return virtualMap;
		}
    }
    
    /**
     * Returns all the HostNames with external agents serving.
     */
    public String[] getAllExternalAgents()
    {
        checkForUpdate();
    	String vars[] = null;
    	synchronized(syncFlag)
    	{
			vars= extFilePtr.getVariables(extAgentsSection);
			// When the section is empty, the file is read again without a change check. This
			// catches a file that was being written during the last load. The time and size are
			// taken first, so checkForUpdate does not reload the file straight away.
			if(vars == null || vars.length == 0)
			{
				long fileLastModified = lastModified();
				long fileLastSize = lastSize();
				lastModifiedTime = fileLastModified;
				lastSize = fileLastSize;
			
				extFilePtr = new IniFile(extFileName);
				setUniqueTargets(whoami);
				internalAgentMap = null;
				reverseAgentMap = null;
				vars= extFilePtr.getVariables(extAgentsSection);
			}
		}
		return vars;
    }

    public String [] getAllRemoteAgents()
    {
        checkForUpdate();
    	String vars[] = null;
    	synchronized(syncFlag)
    	{
			vars = extFilePtr.getVariables(remoteAgentsSection);
		}
		return vars;
    }

    /**
     * Returns all the external agents serving a particular HostName. 
     * @input The HostName
     * @output Array of external agents.
     * A Host can be served by only one external agent. But this can be used to 
     * get the external agents configured for a particular test. Hence more than
     * one external agent is possible.
     */
    public String[] getExternalAgentsForHost(String hostName)
    {
    	return getExternalAgentsForHost(hostName, true);
    }

    public String[] getExternalAgentsForHost(String hostName, boolean check)
    {
		if(check)
			checkForUpdate();
		String vars[] = null;
		String test = null;
		synchronized(syncFlag)
		{
			test = extFilePtr.getValue(testMapSection,hostName);
		} 
		// The test mapping value is a comma list. Each agent is trimmed. For example, "a1, a2"
		// gives {"a1","a2"}. A value without a comma gives one trimmed entry. The value must exist
		// for the host.
		if(test.indexOf(',')>=0)
		{
			ArrayList arr = myTokenizer(test,",");
			vars = new String[arr.size()];
			for(int i=0;i<vars.length;i++)
				vars[i] = ((String)arr.get(i)).trim();
		}
		else
		{
			vars = new String[1];
			vars[0] = test.trim();
		}
		return vars;
    }

    /**
     * Gets the IP address for the external agent with given hostname.
     */
    public String getIpForAgent(String agent)
    {
        checkForUpdate();
        synchronized(syncFlag)
        {
			String ip = extFilePtr.getValue(extAgentsSection,agent);		//Ip and port are returned separated by , from getValue.
			ArrayList arr = myTokenizer(ip,",");
			if(arr == null || arr.size() == 0)
				return null;
			return (String)arr.get(0);
		 }	
    }

    /**
     * Gets the IP address for the remote agent with given hostname.
     */
    public String getIpForRemoteAgent(String agent)
    {
        checkForUpdate();
        synchronized(syncFlag)
        {
			String ip = extFilePtr.getValue(remoteAgentsSection,agent);		//Ip and port are returned separated by , from getValue.
			ArrayList arr = myTokenizer(ip,",");
			if(arr == null || arr.size() == 0)
				return null;
			return (String)arr.get(0);
		 }	
    }

    /**
     * Checks whether emulation is getting performed for the given agent.
     * Input: The Agent Hostname for which we need to know whether emulation
     *         is being performed.
     * output: Yes or No for the Agent, mentioning Emulation
     */
    public final boolean isClientEmulationEnabled(String agent)
    {
        checkForUpdate();
        String retStr = "";           
        synchronized(syncFlag){
            retStr = extFilePtr.getValue(emulationByExtAgent,agent);
        }
        // Yes and True are accepted in any case. Any other value counts as disabled.
        if(retStr.equalsIgnoreCase(YES) || retStr.equalsIgnoreCase(TRUE))
            return true;
        else 
            return false;
    }

    /**
     * Spitting the String based on Sep and returns the tokens of the 
     * String in an arrayList
     */
    private ArrayList myTokenizer(String token,String sep)
    {
    	// A null or empty input gives an empty list. Otherwise empty fields are kept and there are
    	// always separators+1 tokens. For example, "a,,b" gives [a,"",b]. prev moves past one
    	// character, so sep must be one character long.
    	if(token == null || token.length() == 0)
    		return new ArrayList();
    	ArrayList vec = new ArrayList();
    	int  prev = 0;
    	int  tmpInd = -1;
    	String tmpStr = null;
    	for(tmpInd = token.indexOf(sep); tmpInd>=0; tmpInd=token.indexOf(sep,prev))
    	{
    		tmpStr = token.substring(prev,tmpInd);
   			vec.add(tmpStr);
   			prev = tmpInd+1;
    	}
    	tmpStr = token.substring(prev);
    	vec.add(tmpStr);
    	return vec;
    }
   
    /**
     * Validity of test, and the host mapped for a external agent. 
     * Returns true if ok to map an agent for that test and host otherwise false.
     */
    public boolean isValid(String agent,String test)
    {
    	checkForUpdate();
		// With unique targets on, the other names of the same host also count. These are the names
		// in ipNickMap listed under the agent's nick, separated by colons. An unknown nick or an
		// unknown list is taken as valid.
		if(discUniqueTargets == false)
			return findValidity(agent,test);
		if(findValidity(agent,test))
			return true;
		EgDiscInfo discInfo = new EgDiscInfo(whoami);
		Hashtable nickIpMap = discInfo.getNickIpMap();
		Hashtable ipNickMap = discInfo.getIpNickMap();
		String nickName = (String)nickIpMap.get(agent);
		if(nickName == null)
			return true;
		String listOfHosts = (String)ipNickMap.get(nickName);
		if(listOfHosts == null)
			return true;
		ArrayList hosts = myTokenizer(listOfHosts,":");
		for(int i = 0; i < hosts.size(); i++)
		{
			String currHost = (String)hosts.get(i);
			if(currHost.equals(agent))
				continue;
			if(findValidity(currHost,test))
				return true;
		}
    	return false;
    }

    private boolean findValidity(String agent,String test)
    {
        checkForUpdate();
    	String hosts = null;
    	synchronized(syncFlag)
    	{
        	hosts = extFilePtr.getValue(testMapSection,test);
        }

        // An empty or missing mapping means no agent is valid for the test. The match is exact and
        // case-sensitive.
        if(hosts == null || hosts.length() == 0)
            return false;		//Since it contains no hosts.
        ArrayList hostArr = myTokenizer(hosts,",");
        for(int i=0;i<hostArr.size();i++)
        {
            String currHost = (String)hostArr.get(i);
            if(currHost.equals(agent))
                return true;
        }	
        return false;
    }

    /**
     * Gets the remoteAgent for a host given host name.
     */
    public String getRemoteAgentForHost(String host)
    {
    	checkForUpdate();
        String agent = "";
        synchronized(syncFlag){
            agent = extFilePtr.getValue(remoteAgentMappingSection,host);
        }
        return agent;
    }

    /**
     * Returns a Vector holding the variable names array and the
     * values Vector of the Remote_Agent_Mapping_Section.
     */
    public Vector getRemoteAgentVarVals()
    {
    	checkForUpdate();
        Vector res = new Vector();
        synchronized(syncFlag){
            String vars[] = extFilePtr.getVariables(remoteAgentMappingSection);
            Vector vals = extFilePtr.getAllValues(remoteAgentMappingSection);
            res.add(vars);
            res.add(vals);
        }
        return res;
    }


    /**
     * Gets remotecomponents configured in the Remote_Agent_Mapping_Section.
     */
    public String [] getRemoteComponents()
    {   
        checkForUpdate();
        	String agents[] = null;
        
	    synchronized(syncFlag)
	    {
	        agents = extFilePtr.getVariables(remoteAgentMappingSection);
	    }
        if(agents == null || agents.length == 0)
            return null;
        return agents;
    }
    
    /**
     * Function returns the agentless info i.e. agenttype,user,pwd,ssh/telnet
     * for the given component
     */
    public String getAgentlessInfos(String component){
        checkForUpdate();
		String agentlessInfo = null;                    
		synchronized(syncFlag){
			   // A missing entry comes back as "". The stored value is a comma list of agentless
			   // settings.
			   agentlessInfo = extFilePtr.getValue(agentlessInfoSection,component);
		}	
		if(agentlessInfo == null)
		    agentlessInfo = "";
		return agentlessInfo;
    }
   
    /**
     * Returns the OS name for an agentless component, looked up from the
     * OS type held in its agentless info.
     */
    public String getOSNameForAgentlessComp(final String host){
	   	String osName = ""; 

		if(host==null || host.trim().length()<=0)
			return osName;
			
		String agentlessInfo = getAgentlessInfos(host);
		String ostype = "";

		synchronized(syncFlag){   	
	   	    if(agentlessInfo != null && agentlessInfo.trim().length() > 0)
	   	    {
	   	        StringTokenizer st = new StringTokenizer(agentlessInfo,",");
				// The OS type is the fourth comma field, and at least five fields are needed. The
				// lookup then tries Default_Operating_Systems. If that gives nothing, it takes the
				// first Specific_Operating_Systems value of the form "type:name" whose type
				// matches.
				if(st.countTokens()>4){
					st.nextToken();
					st.nextToken();				
					st.nextToken();
					ostype = st.nextToken();
					st.nextToken();
				}
	   	    }
			if(ostype != null && ostype.trim().length() > 0)
	   	    {
	   	        osName = extFilePtr.getValue("Default_Operating_Systems",ostype.trim());

	   	        if(osName ==null || osName.trim().length()==0)
	   	        {
		   	        String [] vars = extFilePtr.getVariables("Specific_Operating_Systems");

		   	        if(vars != null && vars.length>0)
					{
						for(int i=0;i<vars.length;i++)
						{
							String tt = extFilePtr.getValue("Specific_Operating_Systems",vars[i]);

							if(tt != null && tt.trim().length() > 0)
							{
								String toCheck = null;
								StringTokenizer sct = new StringTokenizer(tt,":");

								if(sct.countTokens()>1)
								{
									toCheck = sct.nextToken();
									String name = sct.nextToken();

									if (toCheck != null && toCheck.equals(ostype.trim()))
									{
										osName = name;
										break;
									}
								}
							}
						}
					}
				}
	   	    }
			if(osName == null)
				osName = "";
       	}

	   	return osName;
	}

	/**
	 *	Returns the hosts with clientemulation Enabled.
	 */
    public Object[] getClientEmulatingAgents()
    {
       	checkForUpdate();
       	String[] vars = null;
       	List res = new LinkedList();

       	synchronized(syncFlag)
       	{
        	vars = extFilePtr.getVariables(emulationByExtAgent);
        }

        // A missing section gives an empty result. Each agent is checked again through
        // isClientEmulationEnabled, which also runs checkForUpdate.
        if(vars == null)
            return res.toArray();
        for(int i=0;i<vars.length;i++)
        {
            if(isClientEmulationEnabled(vars[i]))
                res.add(vars[i]);	
        }
       	return res.toArray();	
    }
        
    /**
	 * Returns the Hashtable with key as the mapped agent and value
	 * as the list of hosts mapped to it  
	 */   
	public Hashtable getReverseInternalAgentMap()
	{
		return getReverseInternalAgentMap(true);
	}
	
	public Hashtable getReverseInternalAgentMap(boolean check)
	{
		if(check)
			checkForUpdate();
		// This cache check runs without syncFlag. On a super manager the cached map is never
		// reused.
		if(!EgInstallInfo.isSuperManager && reverseAgentMap != null)
			return reverseAgentMap;
		Hashtable intHash = getInternalAgentMap(false);
		if(intHash == null || intHash.size() == 0)
		{
			synchronized(syncFlag)
			{
				reverseAgentMap = intHash;
				return reverseAgentMap;
			}
		}
		// The reverse map is built while holding emulationTests rather than syncFlag. Only the
		// final assignment takes syncFlag, so a reader holding syncFlag may see the old map until
		// it is replaced.
		synchronized(emulationTests)
		{
			if(reverseAgentMap != null)
				return reverseAgentMap;
			Enumeration keys = intHash.keys();
			Hashtable reverseHash = new Hashtable();
			while(keys.hasMoreElements())
			{
				String intHost = (String)keys.nextElement() ;
				String extHost = (String)intHash.get(intHost);	
				// Each value is the list of internal hosts that map to one agent. For example,
				// h1=a and h2=a give a=[h1, h2]. The contains check stops a host from being listed
				// twice.
				ArrayList arr =	(ArrayList)reverseHash.get(extHost);
				if(arr == null)
				{
					arr = new ArrayList();
					arr.add(intHost);
				}
				else
				{
					if(!arr.contains(intHost))
						arr.add(intHost);
				}
				reverseHash.put(extHost,arr);
			}
			synchronized(syncFlag)
			{
				reverseAgentMap = reverseHash;
			}
		}
		return reverseAgentMap;
	}
	
	/**
	 * Returns a Hashtable object which contains the mapping between an internal 
	 * agent and a component. This is used to get the Internal Agent, mapped for 
	 * Element.
	 */   
	public Hashtable getInternalAgentMap()
	{
		return getInternalAgentMap(true);
	}
	
	public Hashtable getInternalAgentMap(boolean check)
	{
		if(check)
			checkForUpdate();
		synchronized(syncFlag)
		{
			if(!EgInstallInfo.isSuperManager && internalAgentMap != null)
			{
				return internalAgentMap;
			}
			String [] intAgentHosts = null;
			intAgentHosts = null;
			Hashtable newRetVal = null;
			intAgentHosts = getInternalAgentHosts();
			if(intAgentHosts == null || intAgentHosts.length == 0)
			{
				internalAgentMap = new Hashtable();
				return internalAgentMap;
			}
			newRetVal = new Hashtable();
			Vector vals = getAllAgents();
			// Names and values are paired by position. If their counts differ, the pairing cannot
			// be trusted, so an empty map is cached instead.
			if(vals == null || (intAgentHosts.length != vals.size()))
			{
				internalAgentMap = new Hashtable();
				return internalAgentMap;
			}
			for(int i = 0; i < vals.size(); i++)
			{
				String tmpStr = (String)vals.get(i);
				newRetVal.put(intAgentHosts[i],tmpStr);	 
			}
			// The cache keeps its own copy. A caller that edits the returned table does not change
			// the cache, unless the table was served from the cache by the early return.
			internalAgentMap = (Hashtable)newRetVal.clone();
			return newRetVal;
		}
	}
	
	/**
	 * Returns the hosts listed in the internal agent mapping section.
	 */   
	public String[] getInternalAgentHosts()
	{
		String[] resultArray = null;
		synchronized(syncFlag)
		{
			resultArray = extFilePtr.getVariables(internalMapSection);
		}
		return resultArray;
	}

    public boolean isAnyIntAgent()
    {
    	checkForUpdate();
    	synchronized(syncFlag)
    	{
			if(internalAgentMap == null)
				getInternalAgentMap(false);
			if(internalAgentMap== null ||  internalAgentMap.size() == 0)
				return false;
			else
				return true;
		}
    }

    /**
     * Function to get a list of hosts that will be used by a particular agent
     * based on the parameters given.
     * Parameters: 
     *	type - Type of the test(VM, Basic, Unix, etc)
     *	test - Name of the test(CPUTest, MemTest, InodeTest, etc..)
     *	host - The Host for which we need to get the agent list.
     *  doCheck - Whether to check for updation of the INI file
     */
    public List getAgentsFor(String type, String test, String host)
	{
		return getAgentsFor(type, test, host, true);
	}

    public List getAgentsFor(String type, String test, String host, boolean doCheck)
	{
		if(doCheck)
			checkForUpdate();
		if(type == null || test == null || host == null)
			return null;
		List list = new LinkedList();
		String _remoteAgent = "";
		String _internalAgent = "";
		EgSpecsInfo specs = new EgSpecsInfo("manager");
		if(specs.isTestInternal(type,test))
		{
			_remoteAgent = getRemoteAgentForHost(host);
			_internalAgent = getAgentFor(host);
			if(_remoteAgent != null && !_remoteAgent.equals(""))
				list.add(_remoteAgent);
			else if(_internalAgent != null && !_internalAgent.equals(""))
				list.add(_internalAgent);
			else
				list.add(host);
		}
		else
			list = Arrays.asList(getExternalAgentsForHost(host,doCheck));
		return list;
	}
	
	/**
     * Function to get a list of hosts that will be used
	 * for internal agent mapping.
	 * Parameters:	
	 *		host name to get the internal agent mapping.
	 *		Returns the agent.
 	 */
 
	public String getAgentFor(String host)
	{
		return getAgentFor(host, true);
	}

	public String getAgentFor(String host, boolean check)
	{
		if(check)
			checkForUpdate();
		synchronized(syncFlag)
		{
			if(internalAgentMap == null)
				getInternalAgentMap(false);
			// If the internal map has just been rebuilt, this read sees the new map. The lookup
			// gives null for an unmapped host.
			return (String)internalAgentMap.get(host);
		}
	}

	/**
	 * Gets the list of agents for a host, both internal and external.
	 */
	public List getAgentsForHost(String host)
	{
		List list = null;
			
		if(host == null || (host != null && host.length() == 0))
			return list;
		String agent = this.getAgentFor(host);
		
		if(!isNull(agent))
		{
			String temp = agent;
			// Follows the internal agent chain one step. The break fires as soon as a further
			// agent is found, since agent has just been set to temp, so it never goes deeper than
			// two levels. A missing second level ends the loop when temp becomes null.
			while(!isNull(temp))
			{
			 	temp = this.getAgentFor(temp);
				if(!isNull(temp))
				{
					agent = temp;
					if(agent.equalsIgnoreCase(temp))
						break;
				}
			}
		}
		else
			agent = this.getRemoteAgentForHost(host);			
		// The first list entry is the internal or remote agent, or the host itself. External
		// agents follow and may repeat it.
		if(isNull(agent))
			agent = host;
		list = new ArrayList();
		list.add(agent);
		String vars[] = getExternalAgentsForHost(host);
		if(vars != null)
		{
			for(int i = 0 ; i < vars.length; i++)
			{
				list.add(vars[i]);
			}
		}
		return list;		
	}
	
	/**
	 * return agent in full forms along with Remote Host mapping and reverse mapping with external agents also 
	 */ 
	public Hashtable getAgentsForHosts(String hosts[])
	{
		Hashtable retVal = null;
		if(hosts == null || hosts.length == 0)
			return retVal;
		List agents = null;
		for(int i = 0; i < hosts.length; i++)
		{
			if(!isNull(hosts[i]))
			{
				if(retVal == null)
				{
					retVal = new Hashtable();
				}
				agents = this.getAgentsForHost(hosts[i]);
				retVal.put(hosts[i],agents);
			}
		}
		return retVal;
	}
	
	/**
	 * returns all the internal agents list  configured for one manager
	 */
	public Vector getAllAgents()
	{
		checkForUpdate();
		synchronized(syncFlag)
		{
			return extFilePtr.getAllValues(internalMapSection);
		}
	}
	
	/**
	 * Gets the list of emulated testNames from the emulation section.
	 */
	public String[] getEmulatedTests()
	{
		checkForUpdate();
		String retArr[] = null;
		synchronized(syncFlag)
		{
			retArr = extFilePtr.getVariables(emulationTests);
		}
		// When no emulated tests are configured, a fixed pair of test names is returned.
		if(retArr == null || retArr.length == 0)
		{
			retArr = new String[2];
			retArr[0] = "CitraTest";
			retArr[1] = "ClientTest";
			return retArr;
		}
		return retArr;
	}
	
	public ArrayList getEmulatedTypes()
	{
		checkForUpdate();
		String[] arr=null;
		synchronized(syncFlag)
		{
	 		arr = extFilePtr.getVariables(emulationTypes);
		}
		ArrayList retVector=new ArrayList();
		if(arr !=null)
		{
			retVector = new ArrayList(Arrays.asList(arr));
		}
		return retVector;
	}

	
	/**
	 * returns Virtual Server Hosts(the hosts displayed in the section Virtual_Hosts of
	 * external.ini
	 */
	public String[] getVirtualServerHosts()
	{
		checkForUpdate();
		String tmpArr[] = null;
		synchronized(syncFlag)
		{
			tmpArr = extFilePtr.getVariables(esxServers);
		}
		return tmpArr;
	}

	/**
	 * returns cloud Server Hosts(the hosts displayed in the section 
	 * Cloud_Hosts of external.ini
	 */
	public String[] getCloudServerHosts()
	{
		checkForUpdate();
		String tmpArr[] = null;
		synchronized(syncFlag)
		{
			tmpArr = extFilePtr.getVariables(cloudServers);
		}
		return tmpArr;
	}

	/**
	 * returns Hosts under a particular virtual centre like for Virtual_Servers in 
	 * external.ini
	 */
	public String[] getVirtualCenterHosts(String sec)
	{
		checkForUpdate();
		String tmpArr[] = null;
		synchronized(syncFlag)
		{
			tmpArr = extFilePtr.getVariables(sec);
		}
		return tmpArr;
	}
	
	/**
	 * Returns a Hashtable built from the Virtual_Hosts section of eg_external.ini.
	 * Each entry of the form name:host is split at the first colon; the part
	 * after the colon is the key and the parts before it are collected in an
	 * ArrayList as the value.
	 * For ex: the entries VMHOST-A:10.0.0.5 and VMHOST-B:10.0.0.5
	 * give the key 10.0.0.5 with the value [VMHOST-A, VMHOST-B].
	 */ 
	public Hashtable getVirtualHostsMap()
	{
		return getVirtualHostsMap(true);
	}

	public Hashtable getVirtualHostsMap(boolean check)
	{
		if(check)
			checkForUpdate();
		// On a super manager the cache is never reused, so the section is parsed again on every
		// call.
		if(!EgInstallInfo.isSuperManager && vhmap != null)
			return vhmap;
		synchronized(syncFlag)
		{
			// An entry with no colon is skipped. The split is at the first colon, so "A:B:C" gives
			// the key "B:C" with "A" in its list.
			Vector vm = extFilePtr.getVariables(EgExternalInfo.esxServers, true);
			Hashtable retHash = new Hashtable();
			if(vm != null)
			{
				for(int i = 0; i < vm.size(); i++)
				{
					String str = (String)vm.get(i);
					int indOfCol = str.indexOf(":");
					if(indOfCol >= 0 )
					{
				 		String key = str.substring(0,indOfCol);
						String val = str.substring(indOfCol+1);
						ArrayList tmpList = (ArrayList)retHash.get(val);
						if(tmpList == null)
						{	
							tmpList = new ArrayList();
						} 
						if(!tmpList.contains(key))
							tmpList.add(key);
						retHash.put(val,tmpList);
					}	
				}
			}
			vhmap = (Hashtable)retHash.clone();
		}	
		return vhmap;
	}

	/**
	 * Returns a Hashtable built from the Cloud_Hosts section in the same
	 * way as getVirtualHostsMap.
	 */
	 
	public Hashtable getCloudHostsMap()
	{
		return getCloudHostsMap(true);
	}

	/**
	 * The check argument is ignored and checkForUpdate always runs. Unlike getVirtualHostsMap, a
	 * cached chmap is returned even on a super manager, and the cache is read before the lock is
	 * taken.
	 */
	public Hashtable getCloudHostsMap(boolean check)
	{
		checkForUpdate();
		if(chmap != null)
			return chmap;
		synchronized(syncFlag)
		{
			Vector vm = extFilePtr.getVariables(EgExternalInfo.cloudServers, true);
			Hashtable retHash = new Hashtable();
			if(vm != null)
			{
			    int size=vm.size();
				for(int i = 0; i < size; i++)
				{
					String str = (String)vm.get(i);
					int indOfCol = str.indexOf(":");
					if(indOfCol >= 0 )
					{
				 		String key = str.substring(0,indOfCol);
						String val = str.substring(indOfCol+1);
						ArrayList tmpList = (ArrayList)retHash.get(val);
						if(tmpList == null)
						{	
							tmpList = new ArrayList();
						} 
						if(!tmpList.contains(key))
							tmpList.add(key);
						retHash.put(val,tmpList);
					}	
				}
			}
			chmap = (Hashtable)retHash.clone();
		}	
		return chmap;
	}
	 /*
	  *	Gets the virtual hosts listed in the Virtual_Hosts section of external.ini.
	  */
	  
	public Vector getvmWareHosts()
	{
		checkForUpdate();
		synchronized(syncFlag)
		{
			if(vm != null )
				return (Vector)vm.clone();
			vm = new Vector();
			String vmwareHosts[] = extFilePtr.getVariables(esxServers);
			if(vmwareHosts != null && vmwareHosts.length > 0)
			{
				for(int i = 0; i < vmwareHosts.length ; i++)
				{
					vm.add(vmwareHosts[i]);		
				}
			}
	       	vm = removeDuplicates(vm);
	        return (Vector)vm.clone();
       	}
	}
	
	/*
	  * Gets the cloud hosts listed in the Cloud_Hosts section of external.ini.
	  */
	  
	public Vector getCloudHosts()
	{
		checkForUpdate();
		synchronized(syncFlag)
		{
			if(cloud != null )
				return (Vector)cloud.clone();
			cloud = new Vector();
		
			String cloudServers[] = extFilePtr.getVariables(EgExternalInfo.cloudServers);
		
			if(cloudServers!= null && cloudServers.length > 0)
			{
				for(int i = 0; i < cloudServers.length ; i++)
				{
					cloud.add(cloudServers[i]);		
				}
			}
			cloud = removeDuplicates(cloud);
			return (Vector)cloud.clone();
		}
	}
	/*
	 * Gets VMware components added in eg_virtualcomponents.ini file
	 * that are mapped to the given host, if that host is listed
	 * in the Virtual_Hosts section of external.ini.
	 */
	public Vector getvmWareComponents(String hostName)
	{
		checkForUpdate();
		// eg_virtualcomponents.ini is read on every call and is not covered by checkForUpdate. A
		// host that is not in Virtual_Hosts matches only components whose value is "".
		IniFile vmWareCompPtr = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_virtualcomponents.ini");
		synchronized(syncFlag)
		{
			Vector vt = new Vector();
			String vmwareTmpHost = "";
			String vmwareHosts[] = extFilePtr.getVariables(EgExternalInfo.esxServers);
			if(vmwareHosts != null && vmwareHosts.length > 0)
			{
				for(int i = 0; i < vmwareHosts.length ; i++)
				{
					if(vmwareHosts[i].equals(hostName))
					{
						vmwareTmpHost = vmwareHosts[i];
						break;	
					}
				}
			}
			String vmwares[] = vmWareCompPtr.getVariables(esxServercomp);
			if(vmwares != null && vmwares.length > 0)
			{
				Vector vals = vmWareCompPtr.getAllValues(EgExternalInfo.esxServercomp);
				for(int i = 0; i < vmwares.length ; i++)
				{
					String tmpVal=(String)vals.get(i);
					if(tmpVal.equals(vmwareTmpHost))
					{
						vt.add(vmwares[i]);		
					}
				}
			}
		vt=removeDuplicates(vt);
		// Results are stored per host, but this method never reads them back.
		vm1.put(hostName,vt);
        return (Vector)vt.clone();
		}
	}
	
	/**
	 * Gets the cloud components from eg_virtualcomponents.ini
	 * that are mapped to the given cloud host.
	 */
	public Vector getCloudComponents(String hostName)
	{
		checkForUpdate();
		synchronized(syncFlag)
		{
			Vector vt = new Vector();
			String cloudTmpHost = "";
			String cloudServers[] = extFilePtr.getVariables(EgExternalInfo.cloudServers);
			if(cloudServers != null && cloudServers.length > 0)
			{
				for(int i = 0; i < cloudServers.length ; i++)
				{
					if(cloudServers[i].equals(hostName))
					{
						cloudTmpHost = cloudServers[i];
						break;	
					}
				}
			}
			IniFile vmwareCompPtr = new IniFile(EgConfigInfo.egMgrConfigDir + "eg_virtualcomponents.ini");
			String cloudservers[] = vmwareCompPtr.getVariables(EgExternalInfo.cloudServercomp);
			if(cloudservers != null && cloudservers.length > 0)
			{
				Vector vals = vmwareCompPtr.getAllValues(EgExternalInfo.cloudServercomp);
				for(int i = 0; i < cloudservers.length ; i++)
				{
					String tmpVal=(String)vals.get(i);
					if(tmpVal.equals(cloudTmpHost))
					{
						vt.add(cloudservers[i]);		
					}
				}
			}
			vt=removeDuplicates(vt);
			cloud1.put(hostName,vt);
        return (Vector)vt.clone();
		}
	}
	
	/**gets all VMware guest mapping done to the vmwarehost<br>
	   The entries of the Virtual_Hosts section of external.ini whose<br>
	   value equals the given host are returned as a Vector Object<br>
	 */
	public Vector getvmWareGuests(String HostName)
	{
		checkForUpdate();
		synchronized(syncFlag)
		{
			// Guests are the Virtual_Hosts entries whose value equals the host exactly. The cache
			// per host is skipped on a super manager.
			Vector vt = (Vector)vmguest.get(HostName);
			if(!EgInstallInfo.isSuperManager && vt != null)
				return (Vector)vt.clone();
			vt = new Vector();
			String vmwareHosts[] = extFilePtr.getVariables(EgExternalInfo.esxServers);
	
			Vector vals = extFilePtr.getAllValues(EgExternalInfo.esxServers);
			if(vmwareHosts != null && vmwareHosts.length > 0)
			{
				for(int i = 0; i < vmwareHosts.length ; i++)
				{
					String tmpVal=(String)vals.get(i);
					if(tmpVal.equals(HostName))
					{
						vt.add(vmwareHosts[i]);		
					}
				}
			}
			vt = removeDuplicates(vt);
			vmguest.put(HostName,vt);
        	return (Vector)vt.clone();
		}
	}
	/*
	  *	gets the Virtual servers which are there in external.ini file under
	  * the section Virtual_Servers.
	  */
	public Vector getVirtualServers()
	{
		checkForUpdate();
		synchronized(syncFlag)
		{
			if(!EgInstallInfo.isSuperManager && vmserver != null )
				return (Vector)vmserver.clone();
			vmserver = new Vector();
			String eServers[] = extFilePtr.getVariables(virtual_server);
			if(eServers != null && eServers.length > 0)
			{
				for(int i = 0; i < eServers.length ; i++)
				{
					vmserver.add(eServers[i]);		
				}
			}
	        vmserver=removeDuplicates(vmserver);
	         return (Vector)vmserver.clone();
        }
	}
	
	/*
	  * gets the Cloud servers which are there in external.ini file under
	  * the section Cloud_Servers.
      */
	
	public Vector getCloudServers()
	{
		checkForUpdate();
		synchronized(syncFlag)
		{
			if(!EgInstallInfo.isSuperManager && cloudserver != null )
				return (Vector)cloudserver.clone();
			cloudserver = new Vector();
		
			String cServers[] = extFilePtr.getVariables(cloud_server);
		
			if(cServers != null && cServers.length > 0)
			{
				for(int i = 0; i < cServers.length ; i++)
				{
					cloudserver.add(cServers[i]);		
				}
			}
	       	cloudserver=removeDuplicates(cloudserver);
	        return (Vector)cloudserver.clone();
       	}
	}
	
	/*	
	  * Returns true if the given host is mapped for any test in the
	  * Test_Mapping_Section.
	  * Since one host name can be mapped for different agents used by different
	  * tests we need to check like this	
	  */
	 public boolean isEmulatedAgentAssigned(String hostName)
	 {
	 	checkForUpdate();
		synchronized(syncFlag)
		{
			String vars[] = extFilePtr.getVariables(testMapSection);
	    	if(vars != null)
	    	{
				for(int i=0;i<vars.length;i++)
				{
					if(findValidity(hostName,vars[i]))
						return true;
				}
			}
			return false;
		}
	}
	
	/*	
	  *	gets the Virtual desktops which are there in external.ini file under
	  * the section Virtual_Desktops.
	  */

	
	public Vector getVirtualDesktops()
	{
		checkForUpdate();
		synchronized(syncFlag)
		{
			if(!EgInstallInfo.isSuperManager && vmdesktop != null )
				return (Vector)vmdesktop.clone();
			vmdesktop = new Vector();
			String vmDesktops[] = extFilePtr.getVariables(virtual_desktops);
			if(vmDesktops != null && vmDesktops.length > 0)
			{
				for(int i = 0; i < vmDesktops.length ; i++)
				{
					vmdesktop.add(vmDesktops[i]);		
				}	
			}
	        vmdesktop=removeDuplicates(vmdesktop);
	        return (Vector)vmdesktop.clone();
        }
	}	
	
	public boolean isAutoVirtualMapping()
	{
		return isAutoVirtualMapping(true);
	}

	public boolean isAutoVirtualMapping(boolean check)
	{
		if(check)
			checkForUpdate();
		boolean autoMap = false;
		String sec = "MISC";
		String key = "AutoVirtualMapping";
		synchronized(syncFlag)
		{
			String str = extFilePtr.getValue(sec,key);
			if(str != null && (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("yes")))
				autoMap =  true;
		}
		return autoMap;
	}
	
	public boolean isAutoCloudMapping()
	{
		return isAutoCloudMapping(true);
	}

	public boolean isAutoCloudMapping(boolean check)
	{
		if(check)
			checkForUpdate();
		boolean autoMap = false;
		String sec = "MISC";
		String key = "AutoCloudMapping";
		synchronized(syncFlag)
		{
			String str = extFilePtr.getValue(sec,key);
			if(str != null && (str.equalsIgnoreCase("true") || str.equalsIgnoreCase("yes")))
				autoMap =  true;
		}
		return autoMap;
	}
	
	 /*
	  * returns a Hashtable with key as component and Value as IP:port combined
	  */
	public Hashtable getAllRemoteAgentMap()
	{
		checkForUpdate();
		String vars[] = null;
		Vector vals = null;
		synchronized(syncFlag)
		{
			vars= extFilePtr.getVariables(remoteAgentMappingSection);
			if(vars == null || vars.length == 0)
				return new Hashtable();
			vals = extFilePtr.getAllValues(remoteAgentMappingSection);
		}
		Hashtable retVal = new Hashtable();
		for(int i = 0; i < vars.length ; i++)
		{
			retVal.put(vars[i],(String)vals.get(i));
		}	
		return retVal;		 
	}

	//to get the emulation information
    public final boolean isEmulationExclusiveExtAgents()
	{
	    checkForUpdate();
	    String emulExclusive = "";
	        synchronized(syncFlag)
	        {
		    emulExclusive = extFilePtr.getValue("Emulated_agents","EmulationExclusive");
		}
	    if(emulExclusive == null)
		emulExclusive = "";
	    emulExclusive = emulExclusive.trim();
	    if(emulExclusive.equalsIgnoreCase(YES) || emulExclusive.equalsIgnoreCase(TRUE))
		return true;
	    return false;
	}

	/**
	 * to decide on SSH mode for intraction with the
	 * agentless components by discovery and emulator
	 */
	public static boolean isSSHModeSelected(String component){

		// Static, and it does not call checkForUpdate. The mode counts only when the info has
		// exactly five fields, and it is the third field, for example SSH.
		boolean issshMode = false;
    	String agentlessInfo = "";
    	synchronized(syncFlag)
    	{
    		agentlessInfo = extFilePtr.getValue(agentlessInfoSection,component);
    	}
    	if(agentlessInfo != null && agentlessInfo.length() > 0)
   	    {
   	        StringTokenizer st = new StringTokenizer(agentlessInfo,",");
   	        if(st != null && st.countTokens() == 5)
   	        {
   	            st.nextToken();
   	            st.nextToken();
   	            String mode = st.nextToken();
   	            if(mode.equalsIgnoreCase("SSH"))
   	                issshMode = true;
   	        }
   	     }
	
		return issshMode;
	}
	public ArrayList getSnmpTests()
	{
			return allSnmpTests;
	}
	/**
	 * Called with syncFlag held during a load and a reload. TruncateVariables turns truncation off
	 * only for false or no. MISC must hold the key.
	 */
	public void setSnmpTests()
	{
		ArrayList<String> arr = new ArrayList<String>();
		String retStr = "";
		String vars[] = extFilePtr.getVariables("SNMP_Tests");
		retStr = extFilePtr.getValue("MISC","TruncateVariables");
		if(vars != null && vars.length > 0 )
		{
			arr.addAll(Arrays.asList(vars));
		}
		// The list is built in full before it is published, so readers never see it half filled.
		if (retStr.equalsIgnoreCase("false") || retStr.equalsIgnoreCase("no"))
			truncateSnmpVariables = false;
		else
			truncateSnmpVariables = true;
	
		allSnmpTests = arr;
	}
	
	public boolean needToExpandMib()
	{
		checkForUpdate();
		boolean retValue = false;
		String s = "";
		synchronized(syncFlag)
		{
			s = extFilePtr.getValue("MISC", "ExpandMib");
		}
		if("true".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s))
			retValue = true;
		return retValue;
	}

	/**
	 * Compares two objects, returns true if they are different
	 */
	private boolean isDiff(Vector v1, Vector v2)
	{
		if(v1 == null && v2 == null)
			return false;
		if(v1 == null && v2!= null)
			return true;
		if(v1 != null && v2 == null)
			return true;
		if(v1.size() != v2.size())
			return true;
		for(int i = 0 ; i < v1.size() ; i++)
		{
			String str = (String)v1.get(i);
			if(!v2.contains(str))
				return true;
		}
		return false;
	}
	
	public Vector getAllExternalHostsForIP(String ip, String orgHost)
	{
		checkForUpdate();
		Vector retVector = new Vector();
		synchronized(syncFlag)
		{
			String hosts[] = extFilePtr.getVariables(extAgentsSection);
			if(hosts == null)
				return retVector;
			Vector vals = extFilePtr.getAllValues(extAgentsSection);
			for(int i = 0; i < hosts.length ; i++)
			{
				String hostName = hosts[i].trim();
				String tmpStr = (String)vals.get(i);
				if (tmpStr == null || tmpStr.length() == 0)
					continue;
				StringTokenizer st = new StringTokenizer(tmpStr, ",");						
				// Only the IP before the first comma is compared. A match adds the pair (host,
				// "true"). A different IP under the host named orgHost adds (ip, "false"). The
				// contains test looks for orgHost in a vector that holds host names and IPs.
				String currIp = st.nextToken();
				if(currIp.equals(ip))
				{
					if(!retVector.contains(orgHost))
					{
						retVector.add(hostName);
						retVector.add("true");
					}
				}
				else if (hostName.equalsIgnoreCase(orgHost))
				{
					if(!retVector.contains(orgHost))
					{
						retVector.add(currIp);
						retVector.add("false");
					}
				}
			}
		}	
		return retVector;
	} 
	
	public Vector getAllRemoteHostsForIP(String ip, String orgHost)
	{
		checkForUpdate();
		Vector retVector = new Vector();
		synchronized(syncFlag)
		{
			String hosts[] = extFilePtr.getVariables(remoteAgentsSection);
			if(hosts == null)
				return retVector;
			Vector vals = extFilePtr.getAllValues(remoteAgentsSection);
			for(int i = 0; i < hosts.length ; i++)
			{
				String hostName = hosts[i].trim();
				String tmpStr = (String)vals.get(i);
				if (tmpStr == null || tmpStr.length() == 0)
					continue;
				StringTokenizer st = new StringTokenizer(tmpStr, ",");						
				String currIp = st.nextToken();
				if(currIp.equals(ip))
				{
					if(!retVector.contains(orgHost))
					{
						retVector.add(hostName);
						retVector.add("true");
					}
				}
				else if (hostName.equalsIgnoreCase(orgHost))
				{
					if(!retVector.contains(orgHost))
					{
						retVector.add(currIp);
						retVector.add("false");
					}
				}
			}
		}	
		return retVector;
	}

	public boolean isRemoteBased(String host)
	{
		boolean isRemote = false;
		String hostAgent = "";
		
		synchronized(syncFlag)
		{
			hostAgent = extFilePtr.getValue(remoteAgentMappingSection,host);
		}
		
	    if(hostAgent != null && hostAgent.length() > 0)
	    	isRemote = true;
		
	    return isRemote;
	}
	
	/* To check for the availability of a particular external agent in all the agents it manages
	   Since the normal check of hasAgent checks with the agent name which is not actual hostName
	 	use hasExternalAgent for actual hostName */
	 	
	public boolean hasExternalAgent(final String host)
	{
		// Does not call checkForUpdate. It looks only at test names in Test_Mapping_Section, not
		// at their values.
		boolean hasExternalHost = false;
		
		synchronized(syncFlag)
		{
			String vars[] = extFilePtr.getVariables(testMapSection);
	
			if(vars != null && vars.length>0)
			{
			    ArrayList exList = new ArrayList(Arrays.asList(vars));
	
			    if(exList.size()>0)
			    {
	    		    hasExternalHost = exList.contains(host);
	    		}
    		}
	    }
	    return hasExternalHost;
	}

	/**
	 * Treats null, blank, and the literal text "null" in any case as empty.
	 */
	public final static boolean isNull(String str)
	{
		if(str == null)
			return true;
		str = str.trim();
		if(str.length() == 0 || str.equalsIgnoreCase("null"))
			return true;
		return false;
	}

	public String[] getLinesUnderSubject(String sub)
	{
		checkForUpdate();
		return extFilePtr.getLinesUnderSubject(sub);
	}
}
