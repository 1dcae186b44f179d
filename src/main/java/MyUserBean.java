/*
 * Computes capacity checks for a monitoring manager. It counts managed hosts, applications,
 * network devices, agentless components and premium and basic agents, and decides whether a new
 * component, agent or target still fits under the limits held in EgMemInfo static fields. Most
 * counts start from EgDiscInfo and EgExternalInfo lookups. When isUserBasedLicense sees named or
 * concurrent users, those lookups are narrowed to hosts outside the user-based component types.
 * When the services setting getUniqueDiscTargets is TRUE, many paths map names to IPs through
 * getNickIpMap, so several names for one server count once. A static Hashtable caches the
 * checkManagedIpCount answer until checkCache clears it; getUniqueServersWithPort writes scratch
 * instance fields, so calls on one instance share that state.
 */
import com.eg.EgConfigInfo;
import com.eg.EgCrypt;
import com.eg.EgInstallInfo;
import com.eg.EgAgentInfo;
import com.eg.EgConfigFilesSync;
import com.eg.EgDiscInfo;
import com.eg.EgExternalInfo;
import com.eg.EgMemCheck;
import com.eg.EgMemInfo;
import com.eg.EgServicesInfo;
import com.eg.EgSpecsInfo;
import com.eg.IniFile;
import com.eg.IniHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Limits are read from EgMemInfo on every call. Inventory comes from the two info objects built
 * with the instance, plus EgExternalInfo, EgSpecsInfo and EgAgentInfo objects built inside each
 * method, so results follow the configuration at call time.
 */
public class MyUserBean {
    /**
     * Component types treated as basic; loaded once when the class initialises and shared by every
     * instance and every check below.
     */
    static ArrayList basicTypes = EgInstallInfo.getBasicTypes();
    static String siteServerSection = "Site_servers";
    static String extAgent =  "Eg_External_Agents";
    static String remoteAgent = "Eg_Remote_Agents";
    /**
     * st, ee, strKey, strValue, strIp and strPort are written by getUniqueServersWithPort; they
     * keep their last values between calls instead of being per-call locals.
     */
    StringTokenizer st = null;
    Enumeration ee = null;
    String strKey = "", strValue = "";
    String strServer = "";
    String strIp = "";
    String strPort = "";
    String strSid = "";
    String strHostName = "";
    String strTok = "";
    String val = "";
    String setVal = "";
    int tokCount = 0;
    // cache information for speeding up checking
    // of values
    boolean useCache = false;
    /**
     * Starting at 0 makes the first checkCache call see an elapsed time far above maxCacheTime, so
     * the first use always clears the cache and stamps the time.
     */
    static long lastCleanTime = 0; // in milliseconds
    /**
     * Five minutes, expressed through the shared milliseconds-per-minute constant.
     */
    static long maxCacheTime = 5*EgConfigInfo.msecPerMin;
    /**
     * One table for all instances; only checkManagedIpCount stores into it here, under the key
     * "checkManagedIpCount".
     */
    static Hashtable cache = new Hashtable();
    /**
     * Synchronized and static so the clear and the timestamp update happen together across all
     * instances. Example: a clear at minute 0 keeps entries through minute 4:59, and the first
     * call at or after minute 5 empties the whole table, however recently an entry was put.
     */
    private synchronized static void checkCache(){
        if( System.currentTimeMillis() - lastCleanTime >= maxCacheTime ){
            cache.clear();
            lastCleanTime = System.currentTimeMillis();
            return;
        }
    }

    /**
     * Shared inventory source for host, application, network-device and nick-to-IP lookups
     * throughout the class.
     */
    EgDiscInfo discInfo = new EgDiscInfo("manager");

	/**
	 * Read mainly through getUniqueDiscTargets, whose TRUE value (any case) switches counting from
	 * names to distinct IPs.
	 */
	EgServicesInfo si = new EgServicesInfo( "manager" );

	public MyUserBean(){
		new MyUserBean( false );
	}

	/**
	 * With useCache true, checkManagedIpCount may answer from the shared cache; calling checkCache
	 * here also lets construction expire stale entries.
	 */
	public MyUserBean( boolean useCache ){
		super();
        this.useCache = useCache;
        // this clears the cache once its time has expired
        checkCache(); 
	}

    public MyUserBean( String path )
    {
		new MyUserBean( false );
    }

    /**
     * Expiry runs before the lookup, so a value is never returned after its five-minute window has
     * ended; null means either never stored or already cleared.
     */
    public Object getFromCache(String key) {
        // this clears the cache if the time has expired
        checkCache(); 
        return cache.get(key);
    }

    /**
     * Does not touch the timer, so an entry put just before a clear lives only until that clear,
     * not a full five minutes.
     */
    public void setInCache(String key,Object val){
        cache.put(key,val);
    }
    /**
     * Description: Count all servers managed.
     * 
     */
    public int getManagedIpCount()
    {
        // Under a user-based license the host list comes from getAllHostsFromRhs2 instead of
        // getAllHostsFromRhs; a null result counts as zero.
        ArrayList allHosts  = new ArrayList();
        
        if (isUserBasedLicense()) {
        	allHosts = discInfo.getAllHostsFromRhs2();
        }
        else {
        	allHosts = discInfo.getAllHostsFromRhs();
        }
        
        if(allHosts == null)
            return 0;
        
        return allHosts.size();
    }
    
    /**
     * True means another managed host still fits. A negative targets limit is unlimited; otherwise
     * the answer is false once the count reaches the limit. Example: targets 10 with 10 hosts
     * gives false, with 9 gives true.
     */
    public boolean checkManagedIpCount()
    {
      	// The cache is consulted only when this instance was built with useCache true, but every
      	// call stores its answer, so instances share results until the next clear.
      	if( useCache ){
            Boolean val = (Boolean)getFromCache( "checkManagedIpCount" );
            if( val != null ){ return val.booleanValue(); }
        }
        int targets = EgMemInfo.targets;
        if(targets < 0){
            setInCache( "checkManagedIpCount", new Boolean(true) );
            return true;
        }
        if(getManagedIpCount() >= targets) {
            setInCache( "checkManagedIpCount", new Boolean(false) );
            return false;
        }
        setInCache( "checkManagedIpCount", new Boolean(true) );
        return true;
    }

    /**
     * Counts the filtered array from getAllExternalAgents, so user-type hosts are excluded when
     * the user license and the external-agent setting are both on.
     */
    public int getExternalAgentCount()
    {
        String[] agents = getAllExternalAgents();
        if(agents == null)
            return 0;

        return agents.length;
    }
    
    
    public int getRemoteAgentCount()
    {
        return 0;
    }

    
    /**
     * Null from getAllNetworkDevices counts as zero devices.
     */
    public int getNetDeviceCount()
    {
        ArrayList netDevices = discInfo.getAllNetworkDevices();
        if(netDevices == null)
            return 0;
        return netDevices.size();
    }


    /**
     * Description: Count all instances of applications.
     * 
     */
    public int getAppCount()
    {
    	// Picks getAllApps2 under a user-based license and getAllApps otherwise; a null list gives
    	// 0.
    	ArrayList apps  = new ArrayList();
        
        if (isUserBasedLicense()) {
        	apps = discInfo.getAllApps2();
        }
        else {
        	apps = discInfo.getAllApps();
        }
        
        if (apps != null) {
            return apps.size();
        }
        return 0;
    }
    
    
    /**
     * Description: Count all agentless components that are not agentless premium.
     * 
     */
    public int getAgentlessBasicCount()
    {
        // A zero or negative total is returned unchanged; otherwise the premium share is
        // subtracted. Example: 7 agentless, 3 premium gives 4. Both counts switch to distinct IPs
        // under unique targets, so the subtraction stays in one unit.
        int agentlessCount = getAgentlessCount();
        if( agentlessCount <= 0 ){ return agentlessCount; }
        return agentlessCount - getAgentlessPremiumCount();
    }


    /**
     * Counts remote components that also appear in getAgentlessApps, without duplicates. Example:
     * components a, b, c and agentless apps b, c, d give 2; if b and c map to one IP under unique
     * targets, the result is 1. In IP mode, names missing from the nick map are dropped.
     */
    public int getAgentlessPremiumCount(){

        // count all AgentlessPremium apps with IP duplication check. 
        EgExternalInfo ei = new EgExternalInfo( "manager" );
        
        String[] agentless = ei.getRemoteComponents(); 
        List premiumApps = null;
        if(agentless == null) 
            return 0;

        ArrayList agentlessPremium = getAgentlessApps();
        ArrayList agentlessList = new ArrayList();
        for(int i=0;i<agentless.length;i++){
            if( agentlessPremium.contains( agentless[i] ) ){
                if( !agentlessList.contains( agentless[i] ) ){
                    agentlessList.add( agentless[i] );
                }
            }
        }

        // For One Server Multiple IPs
        String getUniqueDiscTargets = si.getUniqueDiscTargets();
        // equalsIgnoreCase accepts TRUE in any case; a null setting counts as off.
        if( getUniqueDiscTargets != null && getUniqueDiscTargets.equalsIgnoreCase( "TRUE" ) ){
            Hashtable targetIpMap = discInfo.getNickIpMap();
            ArrayList tmpGetAgentLessBasicApp=new ArrayList();
            for(int ii=0;ii<agentlessList.size();ii++){
                String tmpTargetIp= (String)targetIpMap.get((String)agentlessList.get(ii));
                if( tmpTargetIp != null){
                    if( !tmpGetAgentLessBasicApp.contains( tmpTargetIp ) ){
                        tmpGetAgentLessBasicApp.add( tmpTargetIp );
                    }
                }
            }
            return tmpGetAgentLessBasicApp.size();
        }else {
            return agentlessList.size();
        }
    }


    /**
     * Counts every remote component, not only premium ones. Under a user-based license the array
     * is first cut to hosts outside the user-based types. Under unique targets it returns the
     * number of distinct mapped IPs, skipping names with no IP.
     */
    public int getAgentlessCount(){
        // count all agentless components
        EgExternalInfo ei = new EgExternalInfo( "manager" );
        String[] agentless = ei.getRemoteComponents();
        if(agentless == null)
            return 0;
            
        if(isUserBasedLicense())
        {
        	ArrayList userTypes = getAllUserBasedCompTypes();
        	ArrayList nonUserTypeHosts = discInfo.getAllHostsExceptTypes(userTypes);
        	ArrayList agntlessComps = new ArrayList(Arrays.asList(agentless));

        	// retainAll keeps order and any repeated names, so the plain count can include
        	// duplicates that the IP path would merge.
        	agntlessComps.retainAll(nonUserTypeHosts);

        	agentless = (String[])agntlessComps.toArray(new String[0]);
        }

        // For One Server Multiple IPs
        String getUniqueDiscTargets = si.getUniqueDiscTargets();
        if( getUniqueDiscTargets != null && getUniqueDiscTargets.equalsIgnoreCase( "TRUE" ) ){
            Hashtable targetIpMap = discInfo.getNickIpMap();
            ArrayList al=new ArrayList();
            for(int ii=0;ii<agentless.length;ii++){
                String tmpTargetIp= (String)targetIpMap.get(agentless[ii]);
                if( tmpTargetIp != null ){
                    boolean findIp=al.contains(tmpTargetIp);
                    if(findIp==false){
                        al.add(tmpTargetIp);
                    }
                }
            }
            return al.size();
        }else{
            return agentless.length;
        }
    } 
    

    /**
     * Removes duplicate remote components before delegating; checkAgentless becomes excludeAgents.
     * When true, the result holds user-type hosts and no external agents.
     */
    public ArrayList getPremiumAgents(boolean checkAgentless){

		EgExternalInfo ei = new EgExternalInfo( "manager" );

		String[] externalAgents = getAllExternalAgents();

		String[] remoteAgents = ei.getAllRemoteAgents();

		String[] internalAgentHosts = ei.getRemoteComponents();

        // combine agentless and Interal IP list 
		ArrayList tmpInternalAgentList = new ArrayList();
		if( internalAgentHosts != null ){
            for(int i=0;i<internalAgentHosts.length;i++){
				if( !tmpInternalAgentList.contains( internalAgentHosts[i] ) ){
					tmpInternalAgentList.add( internalAgentHosts[i] );
				}
			}
		}
		return getPremiumAgents( ei, externalAgents, remoteAgents, tmpInternalAgentList, checkAgentless);

    }


    /**
     * Passes the raw component array to the String[] overload, which removes duplicates; no
     * user-type narrowing is applied to the components here.
     */
    public ArrayList getPremiumAgents(){

		EgExternalInfo ei = new EgExternalInfo( "manager" );

		String[] externalAgents = getAllExternalAgents();

		String[] remoteAgents = ei.getAllRemoteAgents();

		String[] internalAgentHosts = ei.getRemoteComponents();
		return getPremiumAgents( ei, externalAgents, remoteAgents, internalAgentHosts);

    }

    
    /**
     * Description: Count all AgentPremium instances.
     *              Reuse the code to get all instances
     * 
     */
    private ArrayList getPremiumAgents( EgExternalInfo ei ){

		// Unlike the public no-argument form, narrows the remote components to non user-type hosts
		// before delegating, so premium hosts behind user-type agentless components are no longer
		// skipped.
		String[] externalAgents = getAllExternalAgents();

        String[] remoteAgents = ei.getAllRemoteAgents();

        String[] internalAgentHosts = ei.getRemoteComponents();

        if(isUserBasedLicense()) {
        	ArrayList userTypes = getAllUserBasedCompTypes();
        	ArrayList nonUserTypeHosts = discInfo.getAllHostsExceptTypes(userTypes);
        	if( internalAgentHosts != null ){
        		List agntlessComps = new ArrayList(Arrays.asList(internalAgentHosts));
        		agntlessComps.retainAll(nonUserTypeHosts);
        		internalAgentHosts = (String[])agntlessComps.toArray(new String[0]);
        	}
        }
		return getPremiumAgents( ei, externalAgents, remoteAgents, internalAgentHosts);
    }
    
    /**
     * Turns the component array into a duplicate-free list; a null array becomes an empty list, so
     * the next overloads never see null for it.
     */
    private ArrayList getPremiumAgents( EgExternalInfo ei, String[] externalAgents, 
        String[] remoteAgents, String[] internalAgentHosts){
        // combine agentless and Interal IP list 
        ArrayList tmpInternalAgentList = new ArrayList();
        if( internalAgentHosts != null ){
            for(int i=0;i<internalAgentHosts.length;i++){
                if( !tmpInternalAgentList.contains( internalAgentHosts[i] ) ){
                    tmpInternalAgentList.add( internalAgentHosts[i] );
                }
            }
        }
        return getPremiumAgents( ei, externalAgents, remoteAgents,
            tmpInternalAgentList);
    }

    
    /**
     * Fixes excludeAgents to false, giving the normal premium set that includes external agents.
     */
    private ArrayList getPremiumAgents( EgExternalInfo ei, String[] externalAgents,
        String[] remoteAgents, ArrayList internalAgentList ){
        return getPremiumAgents( ei, externalAgents, remoteAgents, internalAgentList, false);
    }
    
    /**
     * Core premium computation. It starts from application hosts (not of external-server or basic
     * types) and, under a user-based license, keeps either the non user-type hosts (excludeAgents
     * false) or removes them (true). It then skips hosts covered by agentless components, replaces
     * a host with its remote agent when range agents exist, and appends external agents.
     * Duplicates are dropped throughout.
     */
    private ArrayList getPremiumAgents( EgExternalInfo ei, String[] externalAgents,
        String[] remoteAgents, ArrayList internalAgentList, boolean excludeAgents ){

        ArrayList hosts = getApplicationIp();
               
        if(isUserBasedLicense()) {
        	ArrayList userTypes = getAllUserBasedCompTypes();
        	ArrayList nonUserTypeHosts = discInfo.getAllHostsExceptTypes(userTypes);         	
        	if (excludeAgents == false)
        		hosts.retainAll(nonUserTypeHosts);
        	else 
        		hosts.removeAll(nonUserTypeHosts);        	
        }
        
        ArrayList premiumAgents = new ArrayList();
        int len = 0;
        int j = 0;
        // When no range agent exists, getAgentFor is never called and every host stands for
        // itself.
        boolean rangeAgent = ei.isAnyIntAgent();
        boolean hasInternal = false;
        if( internalAgentList.size() > 0 ){ hasInternal = true; }
        if( hosts != null ){
            if( !hasInternal &&
                !rangeAgent ){     // if neither internal agents nor range agents
                // The clone keeps the later appends of external agents out of the hosts list.
                premiumAgents = ((ArrayList)hosts.clone());
            } else {
                len = hosts.size();
                for( j = 0; j < len; j++ ){
                    String val = (String)hosts.get(j);
                    // A host already covered by an agentless component is monitored without a
                    // premium agent, so it adds nothing here.
                    if( hasInternal && // if associated with an agentless
                        internalAgentList.contains(val) ){
                        // if agentless, no premium
                        continue;
                    }
                    if( rangeAgent ) {
                        // Several hosts behind one remote agent collapse into that agent. Example:
                        // h1 and h2 both served by agent A give a premium list of just [A].
                        String agent = ei.getAgentFor( val );
                        if( agent != null && 
                            agent.length() > 0 ){ // if remote
                            val = agent;
                        }
                    }
                    if( !premiumAgents.contains( val ) ){
                        premiumAgents.add( val );
                    }
                }
            }
        }

        ArrayList allExecAgents = new ArrayList();
        if( externalAgents != null &&
            externalAgents.length > 0 ){
            len = externalAgents.length;
            for( j = 0; j < len; j++ ){
                // With excludeAgents true, external agents are neither counted nor gathered, so
                // allExecAgents can only receive scheduled target names below.
                if(!excludeAgents)
                {
                    if( !premiumAgents.contains( externalAgents[j] ) ){
                        premiumAgents.add( externalAgents[j] );
                    } 
                    if( !allExecAgents.contains( externalAgents[j] ) )
                    {
                        allExecAgents.add( externalAgents[j] );
                    }
                }
            }
        }
	ArrayList tmpA=new ArrayList();
	String getUniqueDiscTargets=si.getUniqueDiscTargets();
	// Under unique targets the method returns a different list. It holds the external agents and
	// scheduled target names whose mapped IP matches the IP of some premium entry. Example:
	// premium [h1] with h1 and n1 both mapping to ip1 gives [n1]. An external agent on another IP
	// is left out.
	if( getUniqueDiscTargets != null && getUniqueDiscTargets.equalsIgnoreCase( "TRUE" ) ){

 	EgAgentInfo aInfo = new EgAgentInfo( "manager" );
 	String[] al=aInfo.targetNames;
 		if(al != null){
 			for(int ii=0;ii< al.length;ii++){
 				if(!allExecAgents.contains(al[ii])){
 					allExecAgents.add(al[ii]);
 				}
 			}
 		}

            //Return list of all unique IP processed on monitoredip list
            Hashtable targetIpMap = discInfo.getNickIpMap();
            ArrayList listedIp=new ArrayList();
            for(int ii=0;ii<premiumAgents.size();ii++){
                String monitoredIp= (String)targetIpMap.get((String)premiumAgents.get(ii));
                if( monitoredIp != null){
                    if( !listedIp.contains( monitoredIp ) ){
                        listedIp.add(monitoredIp);
                    }
                }
            }
            
            //Return unique rescan agent
            
            for(int jj=0;jj<allExecAgents.size();jj++){
            	String listedAgent= (String)allExecAgents.get(jj);

                // Names with no mapping give a null IP; listedIp never holds null, so such agents
                // are never added to the result.
                String agentIp=(String)targetIpMap.get(listedAgent);

            	// lets target unique monitored ip to unique rescan target
            	if( listedIp.contains(agentIp) ){
            		tmpA.add(listedAgent);
            	}
            }
            return tmpA;
	}

        return premiumAgents;
    }// getPremiumAgents
	
	
	
	

    /**
     * Description: Like getPremiumAgents, but hosts covered by
     *              internal agents are not skipped.
     */
    private ArrayList getPremiumAgentsForExternalAgentCheck( EgExternalInfo ei, 
        String[] externalAgents, String[] remoteAgents, ArrayList internalAgentList ){

        // Same steps as the core getPremiumAgents, but with no excludeAgents switch. Under a
        // user-based license it always keeps only non user-type hosts, and it always appends
        // external agents. A non-empty internal list still forces the per-host loop, so
        // range-agent substitution can apply.
        ArrayList hosts = getApplicationIp();

        // Only the size of this list is read, to choose between cloning and the loop.
        ArrayList tmpList = internalAgentList;

        if(isUserBasedLicense()) {
        	ArrayList userTypes = getAllUserBasedCompTypes();
        	ArrayList nonUserTypeHosts = discInfo.getAllHostsExceptTypes(userTypes);
        	hosts.retainAll(nonUserTypeHosts);
        }
        
        ArrayList premiumAgents = new ArrayList();
        boolean hasInternal = false;
        boolean rangeAgent = ei.isAnyIntAgent();
        int len = 0;
        int j = 0;
        if( tmpList.size() > 0 ){ hasInternal = true; }
        if( hosts != null ){
            if( !hasInternal &&
                !rangeAgent ){     // if neither internal agents nor range agents
                premiumAgents = ((ArrayList)hosts.clone());
            } else {
                len = hosts.size();
                for( j = 0; j < len; j++ ){
                    String val = (String)hosts.get(j);
                    if( rangeAgent ) {
                        String agent = ei.getAgentFor( val );
                        if( agent != null && 
                            agent.length() > 0 ){ // if remote
                            val = agent;
                        }
                    }
                    if( !premiumAgents.contains( val ) ){
                        premiumAgents.add( val );
                    }
                }
            }
        }

        ArrayList allExecAgents = new ArrayList();
        if( externalAgents != null &&
            externalAgents.length > 0 ){
            len = externalAgents.length;
            for( j = 0; j < len; j++ ){
                if( !premiumAgents.contains( externalAgents[j] ) ){
                    premiumAgents.add( externalAgents[j] );
                }
                if( !allExecAgents.contains( externalAgents[j] ) ){
                    allExecAgents.add( externalAgents[j] );
                }
            }
        }
	ArrayList tmpA=new ArrayList();
		String getUniqueDiscTargets=si.getUniqueDiscTargets();
		if( getUniqueDiscTargets != null && getUniqueDiscTargets.equalsIgnoreCase( "TRUE" ) ){
            EgAgentInfo aInfo = new EgAgentInfo( "manager" );
 				String[] al=aInfo.targetNames;
 				if(al != null){
 					for(int ii=0;ii< al.length;ii++){
 						if(!allExecAgents.contains(al[ii])){
 							allExecAgents.add(al[ii]);
 						}
                    }

                }
            //Return list of all unique IP processed on monitoredip list
            Hashtable targetIpMap = discInfo.getNickIpMap();
            ArrayList listedIp=new ArrayList();
            for(int ii=0;ii<premiumAgents.size();ii++){
                String monitoredIp= (String)targetIpMap.get((String)premiumAgents.get(ii));
                if( monitoredIp != null){
                    if( !listedIp.contains( monitoredIp ) ){
                        listedIp.add(monitoredIp);
                    }
                }
            }
            
            //Return unique rescan agent
            
            for(int jj=0;jj<allExecAgents.size();jj++){
            	String listedAgent= (String)allExecAgents.get(jj);

                String agentIp=(String)targetIpMap.get(listedAgent);

            	// lets target unique monitored ip to unique rescan target
            	if( listedIp.contains(agentIp) ){
            		tmpA.add(listedAgent);
            	}
            }
            return tmpA;
	}
        return premiumAgents;
    }// getPremiumAgentsForExternalAgentCheck
	
	
	
	
	 /**
     * Description: Checks whether the given external agent may be added.
     * 
     */
    public boolean checkExternalAgent(String agentName){
    
        // Decides whether agentName may be added as an external agent. Order: the external-agent
        // limit, then the user-type shortcut, then the overall agents limit, then whether
        // agentName is already premium, then the premium room, then the total basic plus premium
        // monitors. The first failing test returns false.
        int externalAgents=EgMemInfo.externalAgents;
    	
		EgExternalInfo ei = new EgExternalInfo( "manager" );

		String[] externalAgentsNames = getAllExternalAgents();
    
		// With no external agents yet, only the limit matters: -1 (unlimited) or any positive
		// limit allows the first one; 0 or other negatives refuse.
		if( externalAgentsNames == null ){
			if( ( externalAgents == -1 ) ||
				( externalAgents > 0 ) ){
				return true;
			} else {
				return false;
			}
		}
		
		
        // Names that are user-type hosts pass before any limit is compared, but only when the user
        // license and the external-agent setting are both on.
        if( isUserBasedLicense() && isExtCheck())
        {
        	ArrayList uCompTypes = getAllUserBasedCompTypes();
        	ArrayList uCompTypes2 = discInfo.getAllHostsOfTypes(uCompTypes);
        	if(uCompTypes2.contains(agentName))
        		return true;
        }        
		
		// A non-negative limit is already reached when the count equals it. Example: limit 3 with
		// 3 external agents refuses a fourth.
		if( externalAgents >= 0 &&
			externalAgentsNames.length >= externalAgents ){ return false; }
    
    	// check agent restrictions
    	int agents = EgMemInfo.agents;
    	if( agents == -1 ){
    		return true;
    	}
    	
    	int basicAgents= EgMemInfo.basicAgents;
    	

    	String[] remoteAgents = ei.getAllRemoteAgents();

    	String[] internalAgentHosts = ei.getRemoteComponents();
    	
    	ArrayList tmpInternalAgentList = new ArrayList();
    	if( internalAgentHosts != null ){
            tmpInternalAgentList.add( Arrays.asList(internalAgentHosts) );
    	}

    	
    	// Premium list built with internal agents not skipped, so hosts behind agentless
    	// components still count toward the premium total here.
    	ArrayList premiumAgents = getPremiumAgentsForExternalAgentCheck(ei, externalAgentsNames, remoteAgents, tmpInternalAgentList );
    	
	
		// An agent already counted as premium takes no new slot, so it is accepted before any room
		// check.
		if(premiumAgents.contains(agentName)){ return true;}
		
		// Premium room is total agents minus the basic reserve. Example: agents 20, basic 5 gives
		// 15; a negative basic limit leaves all 20 for premium.
		int maxAgentLess=agents-basicAgents;
    	if(basicAgents<0){
                maxAgentLess=agents;
            }
		if(premiumAgents.size()>=maxAgentLess){return false;}
		
        // Both monitor counts rebuild the listed, basic and premium lists from scratch, so this
        // last check repeats much of the work above.
        int currentUnManaged=getBasicMonitorsCount() + getPremiumMonitorsCount();
        
        if( currentUnManaged >= agents ){
                                return false;
                        }
                return true;
        }

	/**
	 * Only the case where getAllRemoteAgents returns null reads the remoteAgents limit (-1 or
	 * positive allows, otherwise refuse). Once a non-null array is returned, every path reaches
	 * true.
	 */
	public boolean checkRemoteAgent(String agentName){
		   	// check agent restrictions
		int remoteAgents=EgMemInfo.remoteAgents;
    	EgExternalInfo ei = new EgExternalInfo( "manager" );

    	String[] remoteAgentsNames = ei.getAllRemoteAgents();

		if( remoteAgentsNames == null){
			if( ( remoteAgents == -1 ) ||
				( remoteAgents> 0 ) ){
				return true;
			} else {
				return false;
			}
		}

       	int agents = EgMemInfo.agents;
    	if( agents == -1 ){
    		return true;
    	}
    	
    	int basicAgents = EgMemInfo.basicAgents;
    	ArrayList premiumAgents = getPremiumAgents( ei, getAllExternalAgents(), remoteAgentsNames,
                ei.getRemoteComponents());

		// if contains an agent already, return true

		if(premiumAgents.contains(agentName)) {return true;} 

		int maxPremium=agents-basicAgents;
    	if(basicAgents<0){
                maxPremium=agents;
            }
		ArrayList basicAgentsList = getCurrentBasicAgents(premiumAgents);
		int currentBasic=0;
		if(basicAgentsList != null){
			currentBasic=basicAgentsList.size();
		}
		return true;
	}


	/**
	 * Returns the configured targets limit from EgMemInfo, not a count of monitored targets.
	 */
	public int getMonitoredTargets(){

		return EgMemInfo.targets;
    }//getMonitoredTargets
    
    /**
     * 0 returns every host with its port; any other value returns hosts whose type is not basic.
     */
    public ArrayList getManagedIp(int included)
    {
        if(included == 0)
            return discInfo.getAllHostsWithPort();     //all apps 
        else
            return discInfo.getAllHostsExceptType(basicTypes);
    }

    /**
     * Counts hosts from getAllExternalHosts; null counts as zero.
     */
    public int getExternalIp()
    {
        ArrayList allExternalHosts =discInfo.getAllExternalHosts();
        if(allExternalHosts == null)
            return 0;
            
        return allExternalHosts.size();
    }

	/**
	 * Builds a map from IP to a comma-joined port list out of "ip:port" entries. For an IP seen
	 * before, the new port is put in front of the stored value unless it equals that whole value.
	 * Example: "h:80" then "h:443" gives h mapped to "443,80".
	 */
	public Hashtable getUniqueServersWithPort(){
		Hashtable targetIPHsh = new Hashtable();
		ArrayList monitoredIp = getManagedIp( 0 );
		if(monitoredIp == null) return targetIPHsh;
		
		for(int i=0;i<monitoredIp.size();i++){
			String tmpMonitoredIp=(String)monitoredIp.get(i);
			// The entry is split on ':'; an entry with no port makes the second nextToken throw
			// NoSuchElementException.
			st = new StringTokenizer( tmpMonitoredIp, ":" );
			while(st.hasMoreTokens()){
				strIp=st.nextToken();
				strPort =st.nextToken();
				if(targetIPHsh.isEmpty()){
					targetIPHsh.put(strIp,strPort);
					break;
				}
				if(targetIPHsh.containsKey(strIp)==false){
					targetIPHsh.put(strIp,strPort);
					break;
				}
				// Reached only when the key is present; the scan finds it, prepends the new port
				// and rewrites the entry, then the outer loop reads any further tokens of the same
				// entry.
				ee=targetIPHsh.keys();
				while(ee.hasMoreElements()){
					strKey=(String)ee.nextElement();
					if(strKey.equalsIgnoreCase(strIp)){
						strValue=(String)targetIPHsh.get(strKey);
						if(!strPort.equalsIgnoreCase(strValue)){
							strPort=strPort+ ","+strValue;
						}
						targetIPHsh.put(strIp,strPort);
						break;
					}
				}
			}
		}
		return targetIPHsh;
	}// getUniqueServersWithPort

	/**
	 * A limit of -1 means unlimited. Otherwise the check fails once the existing count reaches the
	 * limit. Example: limit 4 with 4 segments gives false, so no fifth segment fits.
	 */
	public boolean checkSegmentCount() {
		boolean passed = true;
		int segments = EgMemInfo.segments;
		if( segments == -1 ){ return passed; }
		if( getSegmentCount() >= segments ){
			passed = false;
		}
		return passed;
	}

	/**
	 * Counts the variables in the TOPOLOGY_SEGMENTS section of eg_topology.ini in the manager
	 * config directory; a missing section gives 0.
	 */
	public int getSegmentCount() {
		int cnt = 0;
		String path = EgConfigInfo.egMgrConfigDir + "eg_topology.ini";
		IniFile ini = new IniFile( path );
		String[] segs = ini.getVariables( "TOPOLOGY_SEGMENTS" );
		if( segs == null ){ return cnt; }
		return segs.length;
	}

	/**
	 * checkForUpdate runs before the schedule is read, so the list reflects the latest agent
	 * configuration.
	 */
	public ArrayList getListedAgents(){
		// returns the list of agents from the schedule.

		// check for changed first - this will make sure that
		// duplicate agents don't cause errors
		EgAgentInfo ai = new EgAgentInfo( "manager" );
		ai.checkForUpdate();
		return getListedAgents( ai );
	}

	/**
	 * Removes repeated schedule names while keeping their order, then drops names that
	 * ensureProperListedAgents does not recognise as managed.
	 */
	public ArrayList getListedAgents(EgAgentInfo ai){
		// returns the list of agents from the schedule.
		ArrayList finalAgents = new ArrayList();
		if( ai.targetNames != null ){
			for(int i=0;i<ai.targetNames.length;i++){
				String ta = ai.targetNames[i];
				if(!finalAgents.contains(ta)){
					finalAgents.add(ta);
				}
			}
		}
		finalAgents=ensureProperListedAgents(finalAgents);// drops listed agents that are not properly managed
		return finalAgents;
	} // getListedAgents

	/**
	 * Produces the basic agents: listed agents that are not premium. First it removes from the
	 * caller's agents list each remote agent that is not premium and whose tests are all
	 * agentless. A caller's list shrinks as a side effect.
	 */
	private ArrayList getCurrentBasicAgents(ArrayList premiumAgents, 
      ArrayList agents, EgAgentInfo ai, String[] remoteAgents){
		
		//	lets first remove all agentless agents
  	if(remoteAgents != null){
			for(int i=0;i<remoteAgents.length;i++){ 
				if(premiumAgents != null && 
					premiumAgents.contains(remoteAgents[i])){
					continue;
				}			
   			// check to see if it is agentless.  If so, this won't
 				// count against basic agents 
  			String tests[]= ai.getTestsForTarget(remoteAgents[i]);
			
				// Each test looks like "name=target"; entries without '=' are skipped and do not
				// affect the agentless decision. An empty test array leaves isAgentless true, so
				// that agent is removed.
				if(tests != null){
					// check all tests.
					boolean isAgentless=true;
					for(int j=0;j<tests.length;j++){
						String tst=tests[j];
			int index=tst.indexOf("=");
			if(index < 0){ continue; }
    			String target=tst.substring(index+1);
    			int agentlessIdx=target.indexOf("-agentless");
    			if(agentlessIdx<0 ){
  		  			isAgentless=false;
  		  			break;
  				}
  				// Takes the text after "-agentless" plus one separator character. Example: a
  				// target ending "-agentless=no" yields "no", whose leading n marks the test as not
  				// agentless.
  				String agentLessValue=target.substring(agentlessIdx+("-agentless").length()+1).trim();
  				if(agentLessValue.startsWith("n")){
    					isAgentless=false;
    					break;
  				}
					}
					if(	isAgentless == false){ continue; }
					agents.remove(remoteAgents[i]);
				}//if
			}	
		}//if
		// Without the external-agent setting, an empty premium list returns the filtered agents as
		// they are; with it, only a null list does. These early returns skip the user-type
		// narrowing at the end.
		if( !isExtCheck() ){
			if(premiumAgents == null ||
	    premiumAgents.size() == 0){ return agents; }
		} else {
			if(premiumAgents == null ){ return agents; }
		}
		// lets try to find the basic agents
		ArrayList basicAgents = new ArrayList();
		int len = agents.size();
		for(int i=0;i<len;i++){
			String ta = (String)agents.get(i);
			if(premiumAgents.contains(ta)){ continue; }	
			if(!basicAgents.contains(ta)){
				basicAgents.add(ta);
			}//if
		}//for
  	// The final basic list keeps only hosts outside the user-based component types when the user
  	// license is on.
  	if(isUserBasedLicense()){
    		ArrayList userTypes = getAllUserBasedCompTypes();
    		ArrayList nonUserTypeHosts = discInfo.getAllHostsExceptTypes(userTypes);
    		basicAgents.retainAll(nonUserTypeHosts);
  	}//if
		return basicAgents;
	}//getCurrentBasicAgents

	/**
	 * Gathers the four agent sources from a fresh EgExternalInfo and the filtered external agent
	 * array, then applies the filter below.
	 */
	private ArrayList ensureProperListedAgents(ArrayList listedAgents){
		EgExternalInfo ei = new EgExternalInfo( "manager" );
		
		String remoteAgents[] = ei.getRemoteComponents();
		
		String externalAgents[] = getAllExternalAgents();

		String allRemoteAgents[] = ei.getAllRemoteAgents();

		Vector allPolicyAgents = ei.getAllAgents();

		
		return ensureProperListedAgents(listedAgents,remoteAgents, 
      externalAgents, allRemoteAgents, allPolicyAgents);
	} // ensureProperListedAgents
	
	/**
	 * Keeps a listed agent when it is an external agent, any remote agent, a policy agent, or a
	 * managed name; otherwise it is removed. The Hashtable works only as a set of names still in
	 * doubt, and the Boolean values are never read. The caller's list is edited in place and
	 * returned.
	 */
	private ArrayList ensureProperListedAgents(ArrayList listedAgents,String[] remoteAgents, 
      String externalAgents[], String allRemoteAgents[], Vector allPolicyAgents){
		// filters listed agents if they are not already a 
		// premium/basic app managed 
		Hashtable invalidAgentsHsh = new Hashtable();
		for(int i=0;i<listedAgents.size();i++){
			invalidAgentsHsh.put((String)listedAgents.get(i),new Boolean(false));
		}
			
		//allExternalAgent :
		ArrayList allExternalAgents = new ArrayList();
		if(externalAgents != null){
			for(int i=0;i<externalAgents.length;i++){
				allExternalAgents.add(externalAgents[i]);
				invalidAgentsHsh.remove(externalAgents[i]);
			}
		}
		
		//allAgentless for filtering
		ArrayList allAgentless=new ArrayList();
		if(allRemoteAgents != null){
			for(int i=0;i<allRemoteAgents.length;i++){
				invalidAgentsHsh.remove(allRemoteAgents[i]);
				allAgentless.add(allRemoteAgents[i]);
			}
		}
    
		if(allPolicyAgents == null){
			allPolicyAgents = new Vector();
		}else {
			for(int i=0;i<allPolicyAgents.size();i++){
				invalidAgentsHsh.remove((String)allPolicyAgents.get(i));
			}
		}
		
		// A remote component in the list stays only when it also appears as an external, agentless
		// or policy agent; otherwise it is removed from the list at once.
		if(remoteAgents != null){
			for(int i=0;i<remoteAgents.length;i++){
				if(listedAgents.contains(remoteAgents[i])){
					if(allExternalAgents.contains(remoteAgents[i])){
						invalidAgentsHsh.remove(remoteAgents[i]);
					}else if(allAgentless.contains(remoteAgents[i])){
						invalidAgentsHsh.remove(remoteAgents[i]);
					}else if(allPolicyAgents.contains(remoteAgents[i])){
						invalidAgentsHsh.remove(remoteAgents[i]);
					}else{
						listedAgents.remove(remoteAgents[i]);
						invalidAgentsHsh.remove(remoteAgents[i]);
					}	
				}
			}
		}
	
		// The managed-name lookup is done lazily, only when at least one doubtful name remains.
		EgDiscInfo egDiscInfo=null;
		ArrayList  allsrvN=null;
		Enumeration enu=invalidAgentsHsh.keys();
		boolean getAll=true;
		while(enu.hasMoreElements()){
			if(getAll){
				egDiscInfo= new EgDiscInfo( "manager" );
				allsrvN=egDiscInfo.getAllManagedNames();
				getAll=false;
				if(allsrvN == null){
					// A null managed-name list discards the whole result, including agents already
					// confirmed above.
					return new ArrayList();
				}
			}
			String agt = (String)enu.nextElement();
			if(allsrvN.contains(agt)){
			}else{
				listedAgents.remove(agt);
			}
		}
		return listedAgents;	
	}

	/**
	 * Refreshes the schedule, builds the listed agents, filters them again with fresh agent data
	 * and builds the premium set. Remote components serve as the internal list and all remote
	 * agents as the remote list, and both are handed to the private computation above.
	 */
	public ArrayList getCurrentBasicAgents(){
		// returns all the agents with only base tests
		// check for changed first - this will make sure that
		// duplicate agents don't cause errors
		EgAgentInfo ai = new EgAgentInfo( "manager" );
		ai.checkForUpdate();
		
		ArrayList listedAgents = getListedAgents( ai );
		if(listedAgents == null || listedAgents.size()==0){
			return new ArrayList();
		}
		EgExternalInfo ei = new EgExternalInfo( "manager" );
		String[] remoteAgents = ei.getRemoteComponents();
		String[] externalAgents = getAllExternalAgents();
		String[] allRemoteAgents = ei.getAllRemoteAgents();
	
		Vector allPolicyAgents = ei.getAllAgents();
		listedAgents = ensureProperListedAgents(listedAgents,remoteAgents, externalAgents, allRemoteAgents, allPolicyAgents);
		
		ArrayList premiumAgents = getPremiumAgents(ei,externalAgents,allRemoteAgents,remoteAgents);
		return getCurrentBasicAgents(premiumAgents,listedAgents,ai,allRemoteAgents);
	}//getCurrentBasicAgents

  /**
   * Same as the no-argument form except that the premium list comes from the caller and the listed
   * agents are not filtered a second time; a null preList skips the premium exclusion.
   */
  public ArrayList getCurrentBasicAgents(ArrayList preList){
    EgAgentInfo ai = new EgAgentInfo( "manager" );
    ai.checkForUpdate();

    ArrayList listedAgents = getListedAgents( ai );
		if(listedAgents == null || listedAgents.size()==0){
      return new ArrayList();
    }
    EgExternalInfo ei = new EgExternalInfo( "manager" );
    String allRemoteAgents[] = null;
    allRemoteAgents = ei.getAllRemoteAgents();

    return getCurrentBasicAgents(preList, listedAgents, ai, allRemoteAgents);
  }//getCurrentBasicAgents
	

    

	//netDeviceCountCheck returns true if there is room for the application in netDevices category (Network Discovery agent count).
	private boolean netDeviceCountCheck(String type, Vector targets, int operation, String host,
			String port, String options, ArrayList agentless)
	{
		// Network-device room, used only for agentless (external-server) types; every other type,
		// or an operation other than 0 or 1, returns true. A negative limit is unlimited, and a
		// limit of 0 refuses a single add. Example: limit 10 with 9 devices accepts one new
		// type:host:port but refuses options "a,b" when both are new, because 9 + 2 exceeds 10.
		int max = EgMemInfo.networkDevices;
		if (max < 0)
			return true;
		ArrayList app;

		int appSize;		

		if (operation == 0) {
				
		    if(agentless.contains(type))
		    {
			if(max == 0)
			    return false;
			app = discInfo.getAllNetworkDevices();
			appSize = 0;

			int newCount = 0;

			if (app != null && app.size() > 0) {
				appSize = app.size();
				// Device keys have the form type:host:port, with ":option" appended per option; an
				// existing key needs no new room.
				String an = type + ":" + host + ":" + port;
				if (options != null && options.length() != 0) {
					int newOpts = 0;
					StringTokenizer st = new StringTokenizer(options, ",");
					while (st.hasMoreTokens()) {
						String o = st.nextToken().trim();
						if (!app.contains(an + ":" + o))
							newOpts++;
					}

					if (appSize + newOpts <= max)
						return true;

					return false;
				} else if (app.contains(an))
					return true;

				if (appSize < max)
					return true;

				return false;
			} else
				return true;
		    }
		} else if (operation == 1) {

		    if(agentless.contains(type))
		    {
			app = discInfo.getAllNetworkDevices();

			if (app == null)
				app = new ArrayList();

			appSize = app.size();

			if (targets == null)
				targets = new Vector();


			ArrayList remove = new ArrayList();

			String an = type + ":";

			for (int x = 0; x < appSize; x++) {
				String appn = (String) app.get(x);
				if (appn.startsWith(an)) {
					if (!remove.contains(appn)) {
						remove.add(appn);
					}
				}
			}

			// Operation 1 replaces every device of this type with the given targets. Example: 10
			// devices, 3 of this type and 4 targets give 10 - 3 + 4 = 11, which fails a limit of
			// 10.
			int newTargets = appSize - remove.size() + targets.size();

			if (newTargets <= max)
				return true;

			//capacity will be exceeded
			return false;
		    }
		}
		return true;
	}

	//appCountCheck returns true if there is room for the application.
	private boolean appCountCheck(String type, Vector targets, int operation, String host,
			String port, String options, ArrayList agentless)
	{
		// Application room for non-agentless types. User-based types, a negative limit and basic
		// types all pass at once. Operation 0 or below counts one add; operation 1 replaces the
		// type's applications; any other type or operation returns true.
		ArrayList app = new ArrayList();

		if(isUserBasedLicense())
		{
			ArrayList utypes = getAllUserBasedCompTypes();
			if(utypes != null)
			{
				if(utypes.contains(type))
					return true;
			}
		}
	
		int max = EgMemInfo.applications;
		if (max < 0)
			return true;

		if (basicTypes.contains(type))
			return true;
			
		int appSize;		

		if (operation <= 0) {
				
		    if(!agentless.contains(type))
		    {
			if(max == 0)
			    return false;
			
			if(isUserBasedLicense())
				app = discInfo.getAllApps2();
			else
				app = discInfo.getAllApps();
				
			appSize = 0;

			int newCount = 0;

			if (app != null && app.size() > 0) {
				appSize = app.size();
			}

			if (app == null)
				app = new ArrayList();

			String an = type + ":" + host + ":" + port;
			if (options != null && options.length() != 0) {
				int newOpts = 0;
				StringTokenizer st = new StringTokenizer(options, ",");
				while (st.hasMoreTokens()) {
					String o = st.nextToken().trim();
					// An option counts as new only when neither the option key nor the bare
					// type:host:port key exists, so an application already present without options
					// adds nothing.
					if (!app.contains(an + ":" + o) &&
						!app.contains(an) ) {
						newOpts++;
					}
				}

				// Example: limit 5 with 4 applications allows one new option and refuses two.
				if (appSize + newOpts <= max)
					return true;

				return false;
			} else if (app.contains(an))
				return true;

			if (appSize < max)
				return true;

			return false;
		    }
		} else if (operation == 1) {

		    if(!agentless.contains(type))
		    {

			if(isUserBasedLicense())
				app = discInfo.getAllApps2();
			else
				app = discInfo.getAllApps();

			if (app == null)
				app = new ArrayList();

			if (targets == null)
				targets = new Vector();


			int appCount = app.size();
			ArrayList remove = new ArrayList();
			String an = type + ":";

			for (int y = 0; y < appCount; y++) {
				String appn = (String) app.get(y);
				if (appn.startsWith(an)) {
					if (!remove.contains(appn)) {
						remove.add(appn);
					}
				}
			}

			int newApps = appCount - remove.size() + targets.size();

			if (newApps <= max)
				return true;

			//capacity will be exceeded
			return false;
		    }
		}
	
		return true;
	}


	/**
	 * Checks the licensed limits for adding or changing a component.
	 * Returns 1 if it fits, 2 if the premium limit, 3 if the agent limit,
	 * 4 if the application limit and 5 if the network device limit would be
	 * exceeded; 6 is returned for user based component types.
	 */
	public int checkBasicAgentCount(String type, Vector targets, int operation, String ip, 
    String host, String port, String options)
	{
		// Checks run in this order: user-based types, applications, network devices, the
		// unlimited-agents shortcut, the case of no premium room, then the agent counts for basic
		// or non-basic types. Operation above 0 means many targets, 0 one host, and below 0 one
		// host that may carry an atomic server.
		int verdict = 1;

		int maxAgents = EgMemInfo.agents;
		int maxBasic = EgMemInfo.basicAgents;
		int maxApps = EgMemInfo.applications;
		int maxNetDevices = EgMemInfo.networkDevices;

		String getUniqueDiscTargets=si.getUniqueDiscTargets();
		
		// A user-based type returns 6 for a single-host operation or when there are more targets
		// than existing servers of that type, and 1 otherwise. Example: 3 servers and 4 targets
		// give 6. With a null server array and operation above 0 the answer is 1.
		if(isUserBasedLicense()){
			ArrayList userTypes = getAllUserBasedCompTypes();
			if(userTypes != null){
				if(userTypes.contains(type)){
				String[] typeHosts= discInfo.getAllServersOfType(type);
				boolean checkServers=false;
				if(operation > 0 ){
					if(typeHosts != null && (targets.size()>typeHosts.length) ){
						checkServers=true;
					}
				}else{
					checkServers=true;	
				}
				if(checkServers){
					return 6;
				}else{
						return 1;
				}
				}
			}
		}
		String atomicServer = "";
		// Example: host "h#a" becomes host "h" with atomic server "a"; this split is done only for
		// negative operations.
		if (operation < 0) {
			// the host may carry the atomic server after a '#'
			int i = host.indexOf('#');
			if (i >= 0) {
				atomicServer = host.substring(i + 1);
				host = host.substring(0, i);
			}
		}

		// The external server types form the agentless type list used by the room checks and by
		// the branch choice below.
		EgSpecsInfo specsInfo = new EgSpecsInfo("manager");
		ArrayList agentLess = new ArrayList();
		String[] appHostsConfExternal = specsInfo.getAllExternalServerTypes();
		if (appHostsConfExternal != null) {
			for (int i = 0; i < appHostsConfExternal.length; i++)
				agentLess.add(appHostsConfExternal[i]);
		}
		ArrayList app = null;

		//check if there is enough room for the application.
		if (maxApps >= 0) {
			if (!appCountCheck(type, targets, operation, host, port, options, agentLess))
				return 4;
		}
		
		if (maxNetDevices >= 0) {
			if (!netDeviceCountCheck(type, targets, operation, host, port, options, agentLess))
				return 5;
		}

		//check if there are too many agents
		if (maxAgents == -1)
			return 1;

		EgAgentInfo ai = new EgAgentInfo( "manager" );

		ArrayList listedAgents = getListedAgents( ai );

		EgExternalInfo ei = new EgExternalInfo( "manager" );

		String[] remoteAgentsNames = ei.getRemoteComponents();
		String[] externalAgents = getAllExternalAgents();
		String[] allRemoteAgents = ei.getAllRemoteAgents();

		ArrayList tmpInternalAgentList = new ArrayList();
		if( remoteAgentsNames != null ){
			for(int i=0;i<remoteAgentsNames.length;i++){
				if( !tmpInternalAgentList.contains( remoteAgentsNames[i] ) ){
					tmpInternalAgentList.add( remoteAgentsNames[i] );
				}
			}
		}

		
		ArrayList premiumAgents = (ArrayList)getPremiumAgents(ei, externalAgents, allRemoteAgents, tmpInternalAgentList );
		ArrayList basicAgents = getCurrentBasicAgents(premiumAgents, listedAgents,ai,allRemoteAgents);
		
		// Equal agent and basic limits leave no premium room, so the answer is 3. The only
		// exception is unique targets when the host's IP already belongs to a basic agent.
		if (maxAgents == maxBasic) {
			if( getUniqueDiscTargets != null && getUniqueDiscTargets.equalsIgnoreCase( "TRUE" ) ){
				Hashtable targetIpMap = discInfo.getNickIpMap();
				ArrayList alist=new ArrayList();
	
				for(int i=0;i<basicAgents.size();i++){
					String tmpIp= (String)targetIpMap.get((String)basicAgents.get(i));
					if(tmpIp != null){
						boolean findIp=alist.contains(tmpIp);
						if(findIp==false){
							alist.add(tmpIp);
						}
					}
				}
				
				boolean ok=alist.contains((String)targetIpMap.get(host));
				if( ok == false ){
					return 3;
				}
			}else{
				return 3;
			}
		}
	
		int currentCount = 0;
		int basicCount = 0;
	
		// Strips any ":suffix" from each target so that only the host part is compared with agent
		// names.
		Vector actualIps = new Vector();
		int end = targets.size();
		for (int i = 0; i < end; i++) {
			String a = (String) targets.get(i);
			int j = a.indexOf(':');
			if (j >= 0) {
				a = a.substring(0, j);
			}
			actualIps.addElement(a);
		}
	
		currentCount = 0;
	
		basicCount = 0;
		if ( basicAgents != null ){
			// basicCount includes agentless basic components; currentCount adds premium agents and
			// agentless premium components on top.
			basicCount = basicAgents.size() + getAgentlessBasicCount();
		}
		currentCount=basicCount;
		if( premiumAgents != null ){
			currentCount += premiumAgents.size() + getAgentlessPremiumCount();
		}
		//if there is a basic server
		if (basicTypes.contains(type)) {

			//if there is an operation to be done on multiple objects with no host info
			if (operation > 0) {
				// For a basic type across many targets, targets that are already internal, premium
				// or basic need nothing; if none remain the answer is 1.
				if (actualIps != null && actualIps.size() != 0) {
					//go through all targets and see which aren't already managed
					ArrayList mIps = new ArrayList();
	
					for (int j = 0; j < actualIps.size(); j++) {	
						String managedIp = (String) actualIps.get(	j );
						if ( !tmpInternalAgentList.contains( managedIp ) && 
						    !premiumAgents.contains( managedIp ) && 
						    !basicAgents.contains( managedIp ) &&
						    !mIps.contains(managedIp) ){
							mIps.add(managedIp);
						}
					}
	
					//nothing is to be managed
					if (mIps.size() == 0) {
						return 1;
					} else {
						ArrayList aList = new ArrayList();
						for (int j = 0; j < agentLess.size(); j++)
							aList.add((String) agentLess.get(j));

						aList.add(type);

						//get everything that is not managed by the other agents for this application
						ArrayList nm = findAgentsExcluding(aList, premiumAgents, basicAgents, tmpInternalAgentList,
								ei, externalAgents, allRemoteAgents);
						ArrayList internalH=new ArrayList();
						String[] ih=ei.getInternalAgentHosts();
						if( ih != null ){
							for(int i=0;i<ih.length;i++){
								if( !internalH.contains( ih[i] ) ){
									internalH.add( ih[i] );
								}
							}
						}	
	
						ArrayList nMIps = new ArrayList();
						for (int j = 0; j < actualIps.size(); j++) {
							String mip = (String) actualIps.get(j);
							if (!nm.contains(mip) && !internalH.contains(mip) 
								&& !nMIps.contains(mip)) {
								nMIps.add(mip);
							}
						}
						//check if there is room for the application
						if ((nMIps.size() + nm.size()) > maxAgents) {
							verdict = 3;
							if( getUniqueDiscTargets != null && getUniqueDiscTargets.equalsIgnoreCase( "TRUE" ) ){
								Hashtable targetIpMap = discInfo.getNickIpMap();
								ArrayList ipNewProvisional=new ArrayList();

								for(int k=0;k<nMIps.size();k++){
									String tmpIP=(String)targetIpMap.get((String)nMIps.get(k));
									if( tmpIP != null && !ipNewProvisional.contains(tmpIP)){
										ipNewProvisional.add(tmpIP);
									}
								}

								for(int k=0;k<nm.size();k++){
									String tmpIP=(String)targetIpMap.get((String)nm.get(k));
									if( tmpIP != null && !ipNewProvisional.contains(tmpIP)){
										ipNewProvisional.add(tmpIP);
									}
								}

								if(ipNewProvisional.size() > maxAgents ){
									verdict=3;
								}else{
									verdict=1;
								}
							}
							return verdict;
						}
					}
				} else {
					//nothing to be managed
					return 1;
				}
			}
			//if it is for only a single server
			else {
				//check if it already is managed
				if (operation < 0 ||
						premiumAgents.contains(host) || 
						basicAgents.contains(host) ||
						tmpInternalAgentList.contains(host)) {
					//don't need to check - it already OK
					verdict = 1;
				} else if (currentCount + 1 > maxAgents) {
					//check if there is room for the application
					verdict = 3;
					// Reached for a single basic host that is not yet managed when one more would
					// pass the limit. Under unique targets the host still fits when its IP already
					// belongs to a premium or basic agent.
					if( getUniqueDiscTargets != null && getUniqueDiscTargets.equalsIgnoreCase( "TRUE" ) ){
						Hashtable targetIpMap = discInfo.getNickIpMap();
						ArrayList al=new ArrayList();
						for(int i=0;i<premiumAgents.size();i++){
							String tmpIp= (String)targetIpMap.get((String)premiumAgents.get(i));
							if(tmpIp != null){
								if(!al.contains(tmpIp)){
									al.add(tmpIp);
								}
							}
						}

						for(int i=0;i<basicAgents.size();i++){
							String tmpIp= (String)targetIpMap.get((String)basicAgents.get(i));
							if(tmpIp != null){
								if(!al.contains(tmpIp)){
									al.add(tmpIp);
								}
							}
						}

						if(!al.contains(targetIpMap.get(host))){
							verdict = 3;
						}else{
							verdict = 1;
						}
					}			
				}
			}
		}
		//non-basic server that is not agentless
		else if (!agentLess.contains(type)) {
			//if there is an operation to be done on multiple objects with no host info
			if (operation > 0) {
				// For a non-agentless, non-basic type across many targets, the first test is total
				// room, as in the basic branch but without the early exit when all targets are
				// managed.
				if (actualIps != null && actualIps.size() != 0) {
					//check if there is room for the application
	
					ArrayList aList = new ArrayList();
					for (int j = 0; j < agentLess.size(); j++)
						aList.add((String) agentLess.get(j));
						
					aList.add(type);

					//get everything that is not managed by the other agents for this application
					ArrayList nm = findAgentsExcluding(aList, premiumAgents, basicAgents, tmpInternalAgentList,
							ei, externalAgents, allRemoteAgents);

					ArrayList internalH=new ArrayList();
					String[] h=ei.getInternalAgentHosts();
					if( h != null ){
						for(int i=0;i<h.length;i++){
							if( !internalH.contains( h[i] ) ){
								internalH.add( h[i] );
							}
						}
					}	

					ArrayList nMIps = new ArrayList();
						
					for (int j = 0; j < actualIps.size(); j++) {
						String mip = (String) actualIps.get(j);
						if (!nm.contains(mip) && !internalH.contains(mip)
								&& !nMIps.contains(mip)) {
							nMIps.add(mip);
						}
					}
					if ( (nMIps.size() + nm.size()) > maxAgents) {
						verdict = 3;
						if( getUniqueDiscTargets != null && getUniqueDiscTargets.equalsIgnoreCase( "TRUE" ) ){
							Hashtable targetIpMap = discInfo.getNickIpMap();
							ArrayList ipNewProvisional=new ArrayList();
			
							for(int k=0;k<nMIps.size();k++){
								String tmpIP=(String)targetIpMap.get((String)nMIps.get(k));
								if( tmpIP != null && !ipNewProvisional.contains(tmpIP)){
									ipNewProvisional.add(tmpIP);
								}
							}
			
							for(int k=0;k<nm.size();k++){
								String tmpIP=(String)targetIpMap.get((String)nm.get(k));
								if( tmpIP != null && !ipNewProvisional.contains(tmpIP)){
									ipNewProvisional.add(tmpIP);
								}
							}
			
							if(ipNewProvisional.size() > maxAgents ){
								verdict = 3;
							}else{
								verdict = 1;
							}
			
						}
						return verdict;
					} else if (maxBasic != -1) {
						// also exclude the basic types
						for (int j = 0; j < basicTypes.size(); j++) {
							// For the premium test the basic types are excluded too, so only
							// agents serving other premium hosts are counted.
							String b = (String) basicTypes.get(j);
							if (!aList.contains(b))
								aList.add(b);
						}


						//get everything that is not managed by the other agents for this application
						nm = findAgentsExcluding(aList, premiumAgents, basicAgents, tmpInternalAgentList,
								ei, externalAgents, allRemoteAgents);

						
						nMIps = new ArrayList();

						for (int j = 0; j < actualIps.size(); j++) {
							String mip = (String) actualIps.get(j);
							if (!nm.contains(mip) && !internalH.contains(mip)
									&& !nMIps.contains(mip)) {
								nMIps.add(mip);
							}
						}

						// Example: agents 20 and basic 15 leave a limit of 5; 4 agents in use plus
						// 2 new targets make 6, so the verdict becomes 2.
						currentCount = nm.size() + nMIps.size();

						//check if there is room for the application
						int limit = maxAgents - maxBasic;

						if ( getUniqueDiscTargets != null && getUniqueDiscTargets.equalsIgnoreCase( "TRUE" ) ){
							Hashtable targetIpMap = discInfo.getNickIpMap();

							ArrayList ipNewProvisional=new ArrayList();
							for(int k=0;k<nm.size();k++){
								String tmpIP=(String)targetIpMap.get((String)nm.get(k));
								if( tmpIP != null && !ipNewProvisional.contains(tmpIP)){
									ipNewProvisional.add(tmpIP);
								}
							}
							for(int k=0;k<nMIps.size();k++){
								String tmpIP=(String)targetIpMap.get((String)nMIps.get(k));
								if( tmpIP != null && !ipNewProvisional.contains(tmpIP)){
									ipNewProvisional.add(tmpIP);
								}
							}
							currentCount=ipNewProvisional.size();
						}

						if (currentCount > limit) {
							verdict = 2;
						}
					}
				} else {
					//nothing to be managed
					return 1;
				}
			}
			//if it is for only a single server
			else {
				//check if it already is managed
				if ((premiumAgents != null && premiumAgents.indexOf(host) >= 0) || 
						tmpInternalAgentList.contains(host)) {
					//don't need to check - it already OK
					verdict = 1;
				} else if (operation < 0 && premiumAgents != null && premiumAgents.indexOf(atomicServer) >= 0) {
					// Under a negative operation, an atomic server that is already premium lets
					// the host fit.
					verdict = 1;
				} else if (basicCount > 0 && 
						(basicAgents.contains(host) ||
						 (operation < 0 && basicAgents.contains(atomicServer)))) {
                    // the basic agent becomes a premium one
                    int projectedPremiums = premiumAgents.size() + 1;
                    // A basic host moving to premium needs one more premium slot; under unique
                    // targets with operation 0 the count is distinct premium IPs, plus one only if
                    // the host's IP is new. Example: limit 20 - 15 = 5, with 3 premium and 2
                    // agentless premium, gives 3 + 1 + 2 = 6 > 5, so 2.
                    if (operation == 0 && 
                        getUniqueDiscTargets != null && 
                        getUniqueDiscTargets.equalsIgnoreCase( "TRUE" ) ) {

				Hashtable targetIpMap = discInfo.getNickIpMap();

				ArrayList ipNewProvisional=new ArrayList();
					for(int k=0;k<premiumAgents.size();k++){
						String tmpIP=(String)targetIpMap.get((String)premiumAgents.get(k));
						if( tmpIP != null && !ipNewProvisional.contains(tmpIP)){
							ipNewProvisional.add(tmpIP);
						}
					}

					if (ipNewProvisional.contains(targetIpMap.get(host))) {
						projectedPremiums = ipNewProvisional.size();
					} else {
						projectedPremiums = ipNewProvisional.size() + 1;
					}
			}
			// now that we have a limit, get a count of paid for agents
			projectedPremiums += getAgentlessPremiumCount();	
			
			int basicLimit = maxAgents - maxBasic;
			if (projectedPremiums > basicLimit) {
						verdict = 2;
					}
				} else if (maxAgents < premiumAgents.size() + getAgentlessPremiumCount()
						+ basicAgents.size() + getAgentlessBasicCount() + 1) {
						// Total room is exceeded; under unique targets this branch compares the ip
						// argument, not the host's mapped IP, with the known IPs before choosing 1
						// or 3.
						if( getUniqueDiscTargets != null && getUniqueDiscTargets.equalsIgnoreCase( "TRUE" ) ){
							Hashtable targetIpMap = discInfo.getNickIpMap();

							ArrayList ipNewProvisional=new ArrayList();
							for(int k=0;k<premiumAgents.size();k++){
								String tmpIP=(String)targetIpMap.get((String)premiumAgents.get(k));
								if( tmpIP != null && !ipNewProvisional.contains(tmpIP)){
									ipNewProvisional.add(tmpIP);
								}
							}

							for(int k=0;k<basicAgents.size();k++){
								String tmpIP=(String)targetIpMap.get((String)basicAgents.get(k));
								if( tmpIP != null && !ipNewProvisional.contains(tmpIP)){
									ipNewProvisional.add(tmpIP);
								}
							}

							if(ipNewProvisional.contains(ip)){
								verdict = 1;
							}else{
								verdict = 3;
							}
						}else{
							verdict = 3;
						}
				} else if (maxBasic != -1) {
					// A new single premium host within total room still needs premium room. With
					// agents 20 and basic 15 the limit is 5; 4 premium plus this one plus 1
					// agentless premium gives 6, so 2.
					int basicLimit = maxAgents - maxBasic;
					int projectedPremiums = premiumAgents.size() + 1;
					if ( getUniqueDiscTargets != null && 
                        getUniqueDiscTargets.equalsIgnoreCase( "TRUE" ) ) {

                        Hashtable targetIpMap = discInfo.getNickIpMap();

                        ArrayList ipNewProvisional=new ArrayList();
                        for(int k=0;k<premiumAgents.size();k++){
                            String tmpIP=(String)targetIpMap.get((String)premiumAgents.get(k));
                            if( tmpIP != null && !ipNewProvisional.contains(tmpIP)){
                                ipNewProvisional.add(tmpIP);
                            }
                        }

                        // The host counts as one more only when neither its mapped IP nor the ip
                        // argument already belongs to a premium agent.
                        if (!ipNewProvisional.contains(targetIpMap.get(host)) &&
                            !ipNewProvisional.contains(ip) ) {
                            // This wasn't in our projected count before
                            // so we must account for it now.
                            projectedPremiums = ipNewProvisional.size() + 1;
                        } else {
                            projectedPremiums = ipNewProvisional.size();
                        }
					}
                    
					if (projectedPremiums + getAgentlessPremiumCount() > basicLimit) {
						verdict = 2;
					}
				}
			}
		}
		return verdict;
	}
    
    
	//collects the agents already in use for hosts not of the given types, plus all external agents
	private ArrayList findAgentsExcluding(ArrayList types, ArrayList premiums, ArrayList prombs, ArrayList prohib, 
			EgExternalInfo ei, String[] eA, String[] aR)
	{
		// Collects the agent names in use for hosts whose type is not in types, and then appends
		// every external agent. A host in prohib is added as itself. A host that is itself basic
		// or premium is added as itself; otherwise its remote agent is added when that agent is
		// basic or premium. Example: premium h1 gives h1, and h2 behind basic agent A gives A.
		ArrayList hosts;
	
		if(isUserBasedLicense())
		{
			ArrayList userTypes = getAllUserBasedCompTypes();
			ArrayList nonUserTypeHosts = discInfo.getAllHostsExceptTypes(userTypes);

			// retainAll edits the caller's prohib list, so checkBasicAgentCount's internal list is
			// narrowed for its later checks too.
			prohib.retainAll(nonUserTypeHosts);
		}		
	
		hosts = discInfo.getAllHostsExceptTypes(types);
	
		int size = hosts.size();
	
		ArrayList nmh = new ArrayList();
		
		for (int i = 0; i < size; i++) {
			String h = (String) hosts.get(i);
			
			if(prohib.contains(h))
			{
				if(!nmh.contains(h))
				{
					nmh.add(h);
				}
			}
			if (!(prombs.contains(h) || premiums.contains(h))) {
				String a = ei.getAgentFor(h);
				if (a != null && a.length() > 0 &&
						(prombs.contains(a) || premiums.contains(a))) {
					if (!nmh.contains(a))
						nmh.add(a);
				}
			} else {
				if (!nmh.contains(h))
					nmh.add(h);
			}
		}
	
		if (eA != null) {
			for (int i = 0; i < eA.length; i++) {
				if (!nmh.contains(eA[i]))
					nmh.add(eA[i]);
			}
		}
		return nmh;
	}
    
    
    /**
     * Returns 0 when no external server types are configured, even if application hosts exist.
     * Otherwise it counts hosts whose type is neither external-server nor basic.
     */
    public int getApplicationIpCount()
    {
    	

        EgSpecsInfo si = new EgSpecsInfo("manager");
        ArrayList agentLess = new ArrayList();
        String[] appHostsConfExternal = si.getAllExternalServerTypes();
        if (appHostsConfExternal == null || appHostsConfExternal.length == 0)
            return 0;

        for (int i = 0; i < appHostsConfExternal.length;i++)
            agentLess.add(appHostsConfExternal[i]);

        for (int i = 0; i < basicTypes.size(); i++) {
            String b = (String) basicTypes.get(i);
            if (!agentLess.contains(b))
                agentLess.add(b);
        }

        String apps[]=null;
        
        return discInfo.getAllHostsExceptTypes(agentLess).size();
    }
    
    
    /**
     * Returns a new empty list only when the external server types are null; an empty type array
     * still goes on to the host lookup with the basic types alone.
     */
    public ArrayList getApplicationIp()
    {
            EgSpecsInfo si = new EgSpecsInfo("manager");
            ArrayList agentLess = new ArrayList();
            String[] appHostsConfExternal = si.getAllExternalServerTypes();
            if (appHostsConfExternal == null) {
                return new ArrayList();
            }
	
            for (int i = 0; i < appHostsConfExternal.length;i++)
                agentLess.add(appHostsConfExternal[i]);
		
            for (int i = 0; i < basicTypes.size(); i++) {
                String b = (String) basicTypes.get(i);
                if (!agentLess.contains(b))
                    agentLess.add(b);
            }

            String apps[]=null;
        
            return discInfo.getAllHostsExceptTypes(agentLess);
    }
    
    
    /**
     * Returns the application hosts that no listed agent covers, directly or through their remote
     * agent; these are the hosts counted as agentless premium. Example: hosts [h1, h2] with h1
     * listed give [h2], and with h2 behind a listed agent A they give []. No listed agents gives
     * an empty list.
     */
    public ArrayList getAgentlessApps()
    {
            EgSpecsInfo si = new EgSpecsInfo("manager");
            ArrayList agentLess = new ArrayList();
            String[] appHostsConfExternal = si.getAllExternalServerTypes();
            if (appHostsConfExternal == null)
                return new ArrayList();

            for (int i = 0; i < appHostsConfExternal.length;i++)
                agentLess.add(appHostsConfExternal[i]);

            for (int i = 0; i < basicTypes.size(); i++) {
                String b = (String) basicTypes.get(i);
                if (!agentLess.contains(b))
                    agentLess.add(b);
            }

            String apps[]=null;
            
            	ArrayList managedApps = discInfo.getAllHostsExceptTypes(agentLess);

            if(isUserBasedLicense())
            {
            	ArrayList userTypes = getAllUserBasedCompTypes();
            	ArrayList nonUserTypeHosts = discInfo.getAllHostsExceptTypes(userTypes);
            	
            	managedApps.retainAll(nonUserTypeHosts);
            }

	
            ArrayList l = getListedAgents( new EgAgentInfo( "manager" ) );
            if(l != null && l.size() != 0)
            {
		EgExternalInfo ei = new EgExternalInfo( "manager" );
		for(int i=0;i<managedApps.size();i++)
		{
			String h = (String)managedApps.get(i);
			String a = ei.getAgentFor(h);
			// An empty agent name is treated the same as no agent.
			if(a != null && (a.length() == 0))
				a = null;
			boolean remove = false;
			if(l.contains(h))
				remove = true;
			else
			{
                            if(a != null)
                                if(l.contains(a))
                                    remove = true;
			}
			
			if(remove)
			{
				managedApps.remove(i);
				// Steps back after a removal so the element that shifted into slot i is still
				// examined.
				i--;
			}
			
		}
            }
            else
            {
            	managedApps = new ArrayList();
            }
            
            apps = null;
            return managedApps;
        } // getAgentlessApps()
        
        /**
         * Same as getAgentlessApps() except under a user-based license, where removeAll keeps only
         * the user-type hosts instead of the non user-type ones.
         */
        public ArrayList getAgentlessApps(boolean trPing)
    {
            EgSpecsInfo si = new EgSpecsInfo("manager");
            ArrayList agentLess = new ArrayList();
            String[] appHostsConfExternal = si.getAllExternalServerTypes();
            if (appHostsConfExternal == null)
                return new ArrayList();

            for (int i = 0; i < appHostsConfExternal.length;i++)
                agentLess.add(appHostsConfExternal[i]);

            for (int i = 0; i < basicTypes.size(); i++) {
                String b = (String) basicTypes.get(i);
                if (!agentLess.contains(b))
                    agentLess.add(b);
            }

            String apps[]=null;
            
            	ArrayList managedApps = discInfo.getAllHostsExceptTypes(agentLess);

            if(isUserBasedLicense())
            {
            	ArrayList userTypes = getAllUserBasedCompTypes();
            	ArrayList nonUserTypeHosts = discInfo.getAllHostsExceptTypes(userTypes);
            	
            	managedApps.removeAll(nonUserTypeHosts);
            }

	
            ArrayList l = getListedAgents( new EgAgentInfo( "manager" ) );
            if(l != null && l.size() != 0)
            {
		EgExternalInfo ei = new EgExternalInfo( "manager" );
		for(int i=0;i<managedApps.size();i++)
		{
			String h = (String)managedApps.get(i);
			String a = ei.getAgentFor(h);
			if(a != null && (a.length() == 0))
				a = null;
			boolean remove = false;
			if(l.contains(h))
				remove = true;
			else
			{
                            if(a != null)
                                if(l.contains(a))
                                    remove = true;
			}
			
			if(remove)
			{
				managedApps.remove(i);
				i--;
			}
			
		}
            }
            else
            {
            	managedApps = new ArrayList();
            }

            apps = null;
            return managedApps;
        } // getAgentlessApps()
            
    
    /**
     * returns the current number of basic agents allowed.
     */
    public int getBasicAgents()
    {
        // Returns the configured basic-agent limit, not a count of basic agents.
        return EgMemInfo.basicAgents;
    } // getBasicAgents


    
    
    /**
     * Removes threshold entries tied to ip, given as "host:port", from USER_THRESHOLDS and
     * DESCRIPTOR_THRESHOLDS. Entries that name only the host are removed too, when that host is no
     * longer a managed name. Example: "srv:8080" matches user entries ending ":srv:8080", and
     * descriptor entries containing ":srv:8080#" or, for an unmanaged srv, ":srv:NULL#".
     */
    public void deleteSpecificThresholds(String ip){
        int index = 0;
        EgConfigInfo egConfigInfo1 = new EgConfigInfo( "manager" );
        String egThresholdPath = null;

        egThresholdPath = new String(egConfigInfo1.egMgrConfigDir + 
            egConfigInfo1.egThresholdConfigFile );

        String usrTh = "USER_THRESHOLDS";
        String descrThSection = "DESCRIPTOR_THRESHOLDS";
        String sect = "DESCRIPTOR_THRESHOLDS";

        ArrayList managedNames = discInfo.getAllManagedNames();

        // Without ':' in ip, hostOnly stays empty.
        String hostOnly = "";
        int idx = ip.indexOf(":");
        if( idx >= 0 ){
            hostOnly = ip.substring( 0, idx );
        }

        ArrayList thrToDelete = new ArrayList();
        // The shared file instance from getInstance must be handed back with releaseInstance; the
        // finally block does this even when a lookup throws.
        IniFile thrFile = EgConfigFilesSync.getInstance( egThresholdPath );
        try {
        String[] vars = thrFile.getVariables(usrTh);
        String hName = ":" + ip;
        String hOnlyName = ":" + hostOnly;
        if( vars != null ){
            for(int i=0;i<vars.length;i++){
                // if m_server endswith hName
                if( vars[i].trim().endsWith( hName ) ){
                    thrToDelete.add(new IniHelper(usrTh,vars[i]));
                } else if( !managedNames.contains( hostOnly ) ){
                    // check if host name is part of a name list
                    if( vars[i].trim().endsWith( hOnlyName ) ){
                        thrToDelete.add(new IniHelper(usrTh,vars[i]));
                    }
                }
            }
        }

        hName = ":" + ip + "#";
        hOnlyName = ":" + hostOnly + ":NULL#";
        vars = thrFile.getVariables(sect);
        if( vars != null ){
            for(int i=0;i<vars.length;i++){
                // if m_server contains hName
                if( vars[i].indexOf( hName ) > -1 ){
                    thrToDelete.add(new IniHelper(sect,vars[i]));
                } else if( !managedNames.contains( hostOnly ) ){
                    // check if host name is part of a name list
                    if( vars[i].indexOf( hOnlyName ) > -1 ){
                        thrToDelete.add(new IniHelper(sect,vars[i]));
                    }
                }
            }
        }
        // Deletion waits until both sections are scanned, and the file is saved only when
        // something was removed.
        if( thrToDelete.size() > 0 ){
            for(int is=0;is<thrToDelete.size();is++){
                IniHelper temp = (IniHelper)thrToDelete.get(is);
                thrFile.deleteValue(temp.getSubject(),temp.getVariable());
            }
            thrFile.saveFile();
        }
        } finally {
        EgConfigFilesSync.releaseInstance(thrFile);
        thrFile = null;
        }
    }
	/*
	pre-requisite:agentless hosts arr, 
	input:premiumagnt arr

	result:array of agentless Premium Apps monitored through premiumagents

	*/
	public ArrayList getAgentlessPremiums(ArrayList premiumagnt) {
		// Keeps the entries of premiumagnt that are agentless apps, in their order and without
		// repeats; a null input gives an empty list.
		ArrayList agentlessPremiumappsATpreminum=new ArrayList();
		if(premiumagnt==null ){return agentlessPremiumappsATpreminum;}
		ArrayList agentlessPremiumapps=getAgentlessApps();
		for(int i=0;i<premiumagnt.size();i++){
			String agentPolicyIp=(String)premiumagnt.get(i);
			if(agentlessPremiumapps.contains(agentPolicyIp) &&
                            agentlessPremiumappsATpreminum.contains(agentPolicyIp)==false){
                                agentlessPremiumappsATpreminum.add(agentPolicyIp);
			}
		}
		return agentlessPremiumappsATpreminum;
	}
	
	/**
	 * Under unique targets, maps each name to its IP, keeping distinct IPs and dropping unmapped
	 * names. Otherwise it returns the very list it was given.
	 */
	private ArrayList getUniqueIps(ArrayList monitoredHosts){
		
		String getUniqueDiscTargets=si.getUniqueDiscTargets();

		if(getUniqueDiscTargets != null && getUniqueDiscTargets.equalsIgnoreCase( "TRUE" ) ){
			Hashtable targetIpMap = discInfo.getNickIpMap();
			ArrayList al=new ArrayList();
			for(int i=0;i<monitoredHosts.size();i++){
				String tmpIp= (String)targetIpMap.get((String)monitoredHosts.get(i));
				if(tmpIp != null){
					boolean findIp=al.contains(tmpIp);
					if(findIp==false){
						al.add(tmpIp);
					}
				}
			}
			return al;
		}else{
			return monitoredHosts;
		}
	}

	/**
	 * Vector form of getUniqueIps, with the same mapping and the same pass-through when unique
	 * targets is off.
	 */
	private Vector getUniqueIps(Vector monitoredHosts){
		
		String getUniqueDiscTargets=si.getUniqueDiscTargets();

		if(getUniqueDiscTargets != null && getUniqueDiscTargets.equalsIgnoreCase( "TRUE" ) ){
			Hashtable targetIpMap = discInfo.getNickIpMap();
			Vector al=new Vector();
			for(int i=0;i<monitoredHosts.size();i++){
				String tmpIp= (String)targetIpMap.get((String)monitoredHosts.get(i));
				if(tmpIp != null){
					boolean findIp=al.contains(tmpIp);
					if(findIp==false){
						al.addElement(tmpIp);
					}
				}
			}
			return al;
		}else{
			return monitoredHosts;
		}
	}



	/**
	 * Checks with the first non-basic type in applist, or the first entry if all are basic, and
	 * passes appName as the ip argument of the two-string overload. An empty applist throws
	 * IndexOutOfBoundsException.
	 */
	public boolean checkAlServers(String appName,ArrayList applist){
		for(int x=0;x<applist.size();x++){
			String curAppName = (String)applist.get(x);
			if(!basicTypes.contains(curAppName)){
				return checkAlServers(appName,curAppName);
			}
		}
		return checkAlServers(appName,(String)applist.get(0));

	}//checkAlServers
	
	/**
	 * A user-based type passes at once. An agent limit of 0 refuses and a negative one allows.
	 * Premium room is total minus basic when basic is non-negative. Example: agents 10 and basic 4
	 * give premium 6, while basic 12 gives premium -2, which returns true further down.
	 */
	public boolean checkAlServers(String ip,String appName){

		if(isUserBasedLicense())
		{
			ArrayList userTypes = getAllUserBasedCompTypes();
			if(userTypes != null)
			{
				if(userTypes.contains(appName))
				{
					return true;
				}
			}
		}
		

		int maxAgents = EgMemInfo.agents;

		if(maxAgents == 0 ){ return false; }
		
		if(maxAgents < 0 ){ return true; }
		
		int maxBasic = EgMemInfo.basicAgents;
		
		int maxPremium= maxAgents;
		
		if(maxBasic >= 0){
			maxPremium = maxAgents - maxBasic;
		}

		// The basic limit is capped to the total after the premium room has been taken from the
		// uncapped value.
		if(maxBasic < 0 || maxBasic > maxAgents){
			maxBasic = maxAgents;
		}
		// now see if there are any premium or basic agents
		// already installed
		ArrayList basicAgents = null;
		ArrayList premiumAgents = null;
		// Both lists are built before the early exits below, so every call pays for the full agent
		// computation.
		premiumAgents = getPremiumAgents();
		basicAgents = getCurrentBasicAgents();

		if(maxBasic == 0 && maxPremium == 0){
			return false;
		}
		
		boolean isBasic = false;
		if(basicTypes.contains(appName)){
			isBasic = true;
		}

		if(maxPremium < 0){
			return true;
		}
		if(isBasic){
			if(maxBasic < 0){
				return true;
			}
		}else{
			if(maxPremium == 0){ return false; }
		}

		EgExternalInfo ei = new EgExternalInfo( "manager" );
		String[] remoteAgentsNames = ei.getRemoteComponents();
		ArrayList tmpEiInternal = new ArrayList();
		if( remoteAgentsNames != null ){
			for(int i=0;i<remoteAgentsNames.length;i++){
				if( !tmpEiInternal.contains( remoteAgentsNames[i] ) ){
					tmpEiInternal.add( remoteAgentsNames[i] );
				}
			}
		}
		// Remote components that are also agentless apps, which count against premium room.
		ArrayList listedAgentLess=getAgentlessPremiums(tmpEiInternal);//for OneServer MultipleIP

		if( isBasic ){
			//already managed
			if(tmpEiInternal.contains(ip) || 
				basicAgents.contains(ip)) {
				return true;
			}
			
                        // Collapsing to IPs happens after the already-managed test, so that test
                        // compares raw names with ip.
                        listedAgentLess = getUniqueIps(listedAgentLess);
                        tmpEiInternal = getUniqueIps(tmpEiInternal);

			if(isUserBasedLicense())
			{
				ArrayList userBasedTypeList = getAllUserBasedCompTypes();
				ArrayList nonUserTypeHosts = discInfo.getAllHostsExceptTypes(userBasedTypeList);
				
				tmpEiInternal.retainAll(nonUserTypeHosts);
			}

			int tmpEiInternalSize=tmpEiInternal.size();
			int listedAgentLessSize=listedAgentLess.size();
			int currentBasicSize=basicAgents.size();
			int premiumAgentsSize=premiumAgents.size();
	
			// Basic room is full when internal, basic and premium agents together reach the limit.
			// Example: 3 + 4 + 3 with a limit of 10 refuses.
			int totalIpExistsOrProbablyToManage=tmpEiInternalSize+currentBasicSize+premiumAgentsSize;
			if( totalIpExistsOrProbablyToManage >= maxAgents
				&& maxAgents >0){
				return false;
			}

			return true;
		}else{
			//its premium type

				if((listedAgentLess.contains(ip))||(premiumAgents.contains(ip))){ return true; }

                                listedAgentLess = getUniqueIps(listedAgentLess);
                                tmpEiInternal = getUniqueIps(tmpEiInternal);
				
				if(isUserBasedLicense())
				{
					ArrayList userBasedTypeList = getAllUserBasedCompTypes();
					ArrayList nonUserTypeHosts = discInfo.getAllHostsExceptTypes(userBasedTypeList);
					
					tmpEiInternal.retainAll(nonUserTypeHosts);
				}
				int tmpEiInternalSize=tmpEiInternal.size();
				int listedAgentLessSize=listedAgentLess.size();
				int currentBasicSize=basicAgents.size();


				int premiumAgentsSize=premiumAgents.size();

				int totalIpExistsOrProbablyToManage=tmpEiInternalSize+currentBasicSize+premiumAgentsSize;

				// Premium room is full when agentless premium plus premium agents reach
				// maxPremium. Example: 2 + 4 with maxPremium 6 refuses before the total check.
				if( listedAgentLessSize+premiumAgentsSize >= maxPremium ){
					return false;
				}
				
				if(totalIpExistsOrProbablyToManage>= maxAgents && maxAgents >0){return false;}
				return true;

		}

	
	}//checkAlServers

	/**
	 * Checks whether the targets for appName still fit under the agent limits. Empty targets and
	 * user-based types pass. With remote components present, the remote agents that manage servers
	 * relevant to this request are added to the count. Basic types are compared with the total
	 * limit, others with premium room.
	 */
	public boolean checkAlServers(String appName, Vector targets, Vector atomicHosts){
		// appName =  app name
		// targets = ips and names
		// atomicHosts = atomic managed hosts ( means servers ) 

		if( targets == null || targets.size() == 0 ){ return true; }

		String[] typeHosts = discInfo.getAllServersOfType(appName);
		boolean moreTargets = false;
		if( typeHosts != null && targets.size() > typeHosts.length ){
			moreTargets = true;
		}

		if(isUserBasedLicense()){
			ArrayList userTypes = getAllUserBasedCompTypes();
			if(userTypes != null && userTypes.contains(appName)){
				return true;
			}
		}
 
        int maxAgentCnt = EgMemInfo.agents;
        if(maxAgentCnt == 0 ){ return false; }
        if(maxAgentCnt < 0 ){ return true; }
        
        int maxBasic= EgMemInfo.basicAgents;

        int maxPremium = maxAgentCnt;
        if( maxBasic >= 0 ){ maxPremium = maxAgentCnt - maxBasic; }

        if ( maxBasic < 0 || maxBasic > maxAgentCnt){maxBasic = maxAgentCnt;}

        //Now see if there are any premium or basic agents already installed
        ArrayList premiumAgents = getPremiumAgents();
        ArrayList basicAgents = getCurrentBasicAgents();

        boolean isBasic = false;
        if(basicTypes.contains(appName)){
                isBasic = true;
        }

        if( maxPremium < 0 ){ return true; }
        if( isBasic ){
                if( maxBasic < 0 ){ return true; }
        } else {
                if( maxPremium == 0 ){ return false; }
        }

		EgExternalInfo ei = new EgExternalInfo( "manager" );
		String[] remoteAgentsNames = ei.getRemoteComponents();

		ArrayList tmpEiInternal = new ArrayList();
		if( remoteAgentsNames != null ){
			for(int i=0;i<remoteAgentsNames.length;i++){
				if( !tmpEiInternal.contains( remoteAgentsNames[i] ) ){
					tmpEiInternal.add( remoteAgentsNames[i] );
				}
			}
		}
            // get agentless premium

            ArrayList listedAgentLess = getAgentlessPremiums(tmpEiInternal);

		ArrayList managedAgentLess = new ArrayList();
		if( tmpEiInternal.size() > 0 ){
			// now filter atomicHosts managed by remote agents 
			EgDiscInfo egResApps= new EgDiscInfo( "manager" );
		
			// remoteAgentsNames is non-null here because tmpEiInternal is non-empty only when it
			// was filled from that array.
			for(int i=0;i<remoteAgentsNames.length;i++){
				ArrayList appHostByAgentIP=egResApps.getServersForHost(remoteAgentsNames[i]);
				
				if(appHostByAgentIP == null || appHostByAgentIP.size()==0){
					continue;
				}
	
				boolean managedByAgent=false;
	
				int hostsSize=appHostByAgentIP.size();
				for(int j=0;j<hostsSize;j++){
					String hostsName=(String)appHostByAgentIP.get(j);
					// An agent counts as managing when any of its servers is of another type, or
					// when the part after the first ':' is one of atomicHosts. Example: "app:h1"
					// with h1 in atomicHosts.
					if(!hostsName.startsWith(appName)){
						managedByAgent=true;
						break;
					}

					// check whether it is one of the hosts being inserted/updated
					int idx=hostsName.indexOf(':');
					if(idx >= 0){
						hostsName = hostsName.substring(idx+1);
					}
					if(atomicHosts.contains(hostsName)){
						managedByAgent=true;
						break;
					}
					
				}
				
				if(managedByAgent==false){
					continue;	
				}
	
				// For basic types, remote agents already counted as agentless premium are left out
				// so they are not counted twice.
				if(isBasic){
						if( listedAgentLess.contains( remoteAgentsNames[i] ) == false &&
							managedAgentLess.contains( remoteAgentsNames[i] ) == false ){
							managedAgentLess.add( remoteAgentsNames[i] );
						}
						continue;
				}
				if( !managedAgentLess.contains( remoteAgentsNames[i] ) ){
					managedAgentLess.add( remoteAgentsNames[i] );
				}
			}

			if( isUserBasedLicense() ){
				ArrayList uTypes = getAllUserBasedCompTypes();
				ArrayList nuTypes = discInfo.getAllHostsExceptTypes( uTypes );
				managedAgentLess.retainAll( nuTypes ); 
			}

			targets = getUniqueIps( targets );
			managedAgentLess = getUniqueIps( managedAgentLess );

			ArrayList newTargets = new ArrayList();
			for(int i=0;i<targets.size();i++){
				String tmp = (String)targets.get(i);
				if( !managedAgentLess.contains(tmp) && !newTargets.contains(tmp) ){
					newTargets.add(tmp);
				}
			}

			// Example: 1 managed remote agent, 2 new targets and 2 premium agents make 5, which
			// fits maxPremium 5 but not 4.
			int futureCnt = managedAgentLess.size() + newTargets.size();
			if( isBasic ){
				if( maxAgentCnt >= futureCnt + (premiumAgents.size() + basicAgents.size()) ){
					return true;
				}
				return false;
			}
			if( maxPremium >= futureCnt + premiumAgents.size() ){
				return true;
			}
			return false;
		}

		// Without remote components, only the distinct targets are added to the existing premium
		// and basic counts.
		targets = getUniqueIps( targets );

		if( isBasic ){
			if( maxAgentCnt >= targets.size() + premiumAgents.size() + basicAgents.size() ){
				return true;
			}
			return false;
		}
		if( maxPremium >= targets.size() + premiumAgents.size() ){
			return true;
		}
		return false;
	}


    /**
     * Listed basic agents plus agentless basic components; the two parts may be in different units
     * under unique targets, since only the agentless part is collapsed to IPs.
     */
    public int getBasicMonitorsCount()
    {
    	ArrayList cBasicAgents = getCurrentBasicAgents();
    	int basicLessCnt=getAgentlessBasicCount();

    	int basicTono = 0;
    	
   		if(cBasicAgents != null)    		
    		basicTono = cBasicAgents.size();
    		
    		
    	int val =  basicTono  + basicLessCnt;
    	
    		
    	return val;
    }
    
    
    
	/**
	 * Premium agents plus agentless premium components; getPremiumAgents may return IP-matched
	 * agent names under unique targets.
	 */
	public int getPremiumMonitorsCount(){
		
		ArrayList cPremiumAgents = getPremiumAgents();
	
		int premiumLessCnt=getAgentlessPremiumCount();
        
        	int premiumTono = 0;
		if(cPremiumAgents != null)
			premiumTono= cPremiumAgents.size();
		
			
		return (premiumTono+premiumLessCnt); 
	}


	 /**
	  * The list whose size getAgentlessPremiumCount returns: remote components that are agentless
	  * apps, or their distinct IPs under unique targets.
	  */
	 public ArrayList getAgentlessPremium()
	 {
		EgExternalInfo ei = new EgExternalInfo( "manager" );
		String[] agentless = ei.getRemoteComponents();
		if(agentless == null){ return new ArrayList(); }
		
		ArrayList agentlessPremium = getAgentlessApps();
		ArrayList finalAgentless = new ArrayList();
		for(int i=0;i<agentless.length;i++){
			if(agentlessPremium.contains(agentless[i])){
				if(!finalAgentless.contains(agentless[i])){
					finalAgentless.add(agentless[i]);
				}
			}
		}//for
	
		// For One Server Multiple IPs
			String getUniqueDiscTarget=si.getUniqueDiscTargets();
			if( getUniqueDiscTarget != null && getUniqueDiscTarget.equalsIgnoreCase( "TRUE" ) ){
				Hashtable targetIpMap = discInfo.getNickIpMap();
				ArrayList al=new ArrayList();
				for(int i=0;i<finalAgentless.size();i++){
					String tmpIp= (String)targetIpMap.get((String)finalAgentless.get(i));
					if(tmpIp != null){
						boolean findIp=al.contains(tmpIp);
						if(findIp==false){
							al.add(tmpIp);
						}
					}
				}//for
			return al;
		}//if	
    return finalAgentless;
    }

	/**
	 * The list form of getAgentlessCount, with user-type narrowing and optional IP collapse; in
	 * plain mode it can repeat names.
	 */
	public ArrayList getTotalAgentless(){
		EgExternalInfo ei = new EgExternalInfo( "manager" );
		String[] agentless = ei.getRemoteComponents();
		if(agentless == null){ return new ArrayList(); }

    	String[] agentlessArr=agentless;
    	if(isUserBasedLicense())
    	{
    		ArrayList userTypes = getAllUserBasedCompTypes();
    		ArrayList nonUserTypeHosts = discInfo.getAllHostsExceptTypes(userTypes);
    		ArrayList agntlessComps = new ArrayList(Arrays.asList(agentlessArr));
    		
    		agntlessComps.retainAll(nonUserTypeHosts);
    		
    		agentlessArr = (String[])agntlessComps.toArray(new String[0]);
    	}    	



		// For One Server Multiple IPs
		String getUniqueDiscTarget=si.getUniqueDiscTargets();
		if(getUniqueDiscTarget != null && getUniqueDiscTarget.equalsIgnoreCase( "TRUE" ) ){
			Hashtable targetIpMap = discInfo.getNickIpMap();
			ArrayList al=new ArrayList();
			for(int i=0;i<agentlessArr.length;i++){
				String tmpIp= (String)targetIpMap.get((String)agentlessArr[i]);
				if(tmpIp != null){
					boolean findIp=al.contains(tmpIp);
					if(findIp==false){
						al.add(tmpIp);
					}
				}
			}
			return al;
		}//if

    return new ArrayList(Arrays.asList(agentlessArr));
}
	

	/**
	 * Agentless components that are not premium; both inputs are names, or both are IPs, depending
	 * on the same unique-targets setting.
	 */
	public ArrayList getAgentlessBasic(){
		ArrayList agtBasicArr=new ArrayList();
	
		ArrayList totalAgentless = getTotalAgentless();
		ArrayList totalAgentlessPremium=getAgentlessPremium();

		if(totalAgentless != null && totalAgentless.size()>0){
			for(int i=0;i<totalAgentless.size(); i++){
			String tmpstr = (String)totalAgentless.get(i);
			if(!totalAgentlessPremium.contains(tmpstr)){
				agtBasicArr.add(tmpstr);}
			}
		}//if
	return agtBasicArr;            
    }
    
    /**
     * For each remote component that is neither a user-type host (under the user license) nor an
     * agentless app, adds its remote agent name. The result lists agents, not components, and can
     * repeat one agent.
     */
    public ArrayList agentlessBasic()
    {
    	ArrayList tmpAgentless = new ArrayList();
    	EgExternalInfo ei = new EgExternalInfo( "manager" );

    	String[] agentless = ei.getRemoteComponents();
    	ArrayList checktasklessip=getAgentlessApps();
    	boolean checkutype=false;
    	ArrayList utypehosts=new ArrayList();
    
    	if(isUserBasedLicense())
    	{
    		checkutype=true;    		
    		utypehosts=discInfo.getAllHostsOfTypes(getAllUserBasedCompTypes());
    		
    	}    	
    	
		if(agentless != null){
			for(int i=0;i<agentless.length;i++)
			{
				if(!checkutype || !utypehosts.contains(agentless[i]))
				{
					if(!checktasklessip.contains(agentless[i])){
                                            String add = ei.getRemoteAgentForHost(agentless[i]);
                                            tmpAgentless.add(add);
					}//if
				}
			}//for
		}//if

	return tmpAgentless;
    }
    
 

    /**
     * Remote agents of the components that are agentless apps, one entry per component, with no
     * user-type narrowing.
     */
    public ArrayList agentlessPremium()
    {
     	ArrayList tmpAgentless = new ArrayList();
    	EgExternalInfo ei = new EgExternalInfo( "manager" );

    	String[] agentless = ei.getRemoteComponents();
    	ArrayList checktasklessip=getAgentlessApps();
    	if(agentless != null){
		for(int i=0;i<agentless.length;i++){
		    if(checktasklessip.contains(agentless[i]))
			 tmpAgentless.add(ei.getRemoteAgentForHost(agentless[i]));
		}//for
    	}//if
    	return tmpAgentless;
    }
    

    
    /**
     * User-type hosts are removed only when the user license and the external-agent setting are
     * both on; otherwise the array from EgExternalInfo is returned as is, null included.
     */
    private String[] getAllExternalAgents()
    {
    	EgExternalInfo ei = new EgExternalInfo( "manager" );
    	
    	
    	String[] eAgents = ei.getAllExternalAgents();
    	
    	if(!isUserBasedLicense())
    		return eAgents;

    	if(!isExtCheck() || eAgents == null){ return eAgents; }   
    	
    	ArrayList uTypes = getAllUserBasedCompTypes();    	
    	ArrayList uTypeHosts = discInfo.getAllHostsOfTypes(uTypes);
    	
    	
        List extAgents = new ArrayList();
    	
        for(int x=0;x<eAgents.length;x++)
        {
        	if(!uTypeHosts.contains(eAgents[x]))
        		extAgents.add(eAgents[x]);
        }
        
        return (String[])extAgents.toArray(new String[0]);
    }
    
    
    
    /**
     * Builds a fresh EgMemCheck on each call; any positive named or concurrent user count turns on
     * the user-based paths.
     */
    public boolean isUserBasedLicense()
    {
    	EgMemCheck check=new EgMemCheck();
            int namedUsers = check.getNamedUsers();
            int concUsers = check.getConcurrentUsers();

        if (namedUsers <= 0 && concUsers <= 0)
            return false;
        else
        	return true;
    }
    
    
    /**
     * Returns null rather than an empty list when no user types are configured; each stored value
     * is passed through EgCrypt.decrypt.
     */
    private ArrayList getAllUserBasedCompTypes()
    {
        String[] values = EgInstallInfo.getUserTypes();
    	
        if(values == null || values.length == 0)
            return null;
    	
    	ArrayList res = new ArrayList();
    	
    	for(int i=0;i < values.length;i++)
    	{
    		res.add(EgCrypt.decrypt(values[i]));
    	}
    	
    	return res;
    }
    
    /**
     * Reads eg_ui.ini from the install directory on every call and looks up the User_Cert key
     * produced by EgCrypt.oldencrypt. A value without ':' or one that does not decode to exactly
     * "true" gives false.
     */
    public boolean isExtCheck(){
            String confFile=EgInstallInfo.getInstallDir() + 
                "/manager/config/eg_ui.ini";
                IniFile ini = new IniFile( confFile );
            String val = ini.getValue( "User_Cert",EgCrypt.oldencrypt("IncludeExtAgents"));
            if(val != null){
                int i=val.indexOf(":");
                if(i == -1)
                       return false;		
                val=EgCrypt.olddecrypt(val);
                if(val.equals("true")){
                    return (true);
                }
            }
	return false;
    }	



}// class
