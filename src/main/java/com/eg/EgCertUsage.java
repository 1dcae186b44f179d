/*
 * Counts how much of the monitoring license one user or one zone uses and writes the counts out as
 * CSV text or HTML table rows. setUserName or setZoneName picks the subject and loads its
 * component strings, shaped "type:nick:...", into userServers or zoneServers, so the setter has to
 * run before any ...ForUser or ...ForZone call. Each ...Details method counts one kind of item
 * (monitors, external agents, targets, applications, devices, services, segments) and hands that
 * count and a license total to getResultMap, which builds the "Used" and "Usage" strings. The
 * report methods loop over the limited-access users or the zone names, calling the setter and then
 * each Details method for every row. Manager-wide basic and premium lists come from CertValidator
 * once per instance and stay cached.
 */
package com.eg;

import com.zenrero.ini.IniUI;
import com.zenrero.util.DateUtil;
import com.zenrero.util.ListUtils;
import com.zenrero.util.StringUtils;

import zenrero.EgDbAdapterTypeUI;
import zenrero.EgDbAdapterUI;
import zenrero.reporter.ErUserData;
import zenrero.reporter.ErUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Date;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class EgCertUsage{

	private String userName,zoneName;
	/**
	 * Null until setUserName runs, and every user-side method reads userData.usr, so calling one
	 * earlier throws NullPointerException.
	 */
	ErUserData  userData;
	/**
	 * Supplies the full application and network-device lists and the server types for a nick,
	 * which the user and zone filters narrow down.
	 */
	EgDiscInfo  discInfo  		 = new EgDiscInfo("manager");
	EgExternalInfo extInfo       = new EgExternalInfo("manager");
	EgUsersInfo usersInfo		 = new EgUsersInfo();
	EgGroupInfo groupInfo 		 = null;
	ErUtils erUtils = new ErUtils();
	/**
	 * Field initializers run in textual order, so usersInfo already exists here; the flag picks
	 * getAllApps2 over getAllApps and adds a user-license column to the reports.
	 */
	boolean isUserLiscense = usersInfo.isUserBasedLicense();
	/**
	 * Both license flags are copied from EgInstallInfo once, at construction; usageDetails lists
	 * individual user names only when one of them is set.
	 */
	boolean isCCUserCertEnabled = EgInstallInfo.isconcurrentUserLicense;
	boolean isNamedUserEnabled = EgInstallInfo.isnamedUserLicense;
	/**
	 * Entries are split on colons: text before the first colon is the type and text between the
	 * first and second colon is the nick, so each entry needs at least two colons or substring
	 * throws.
	 */
	private ArrayList userServers  	= new ArrayList();
	private ArrayList zoneServers  	= new ArrayList();
	IniUI iniUi 				= IniUI.getInstance();
	String userLanguage			= iniUi.getDefaultLanguage();
	/**
	 * Turns component types into the descriptions shown beside each nick in usageDetails, in the
	 * default language from IniUI.
	 */
	EgMappingInfo mappingInfo   = new EgMappingInfo(userLanguage);
	/**
	 * Lock for loading the CertValidator lists; new String gives each instance its own lock object
	 * rather than one shared interned literal.
	 */
	private String mySync		= new String("mySync");
	/**
	 * Filled together by whichever of the four monitor methods runs first, then copied before each
	 * filter so the cached lists never shrink.
	 */
	ArrayList mgrBasicList	= null,mgrPremiumList = null;
	IniFile   mgrMiscObj = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_mgrmisc.ini");
	/**
	 * Compared case-insensitively with "Descriptive"; a match adds the external-agent, target,
	 * application, device, service and segment columns to every report.
	 */
	String detailType = mgrMiscObj.getValue("EgCert_Usage" ,"DetailType");
	


	/**
	 * Replaces the ErUserData and reloads userServers from getServers(false); user-side methods
	 * read these, so the setter must run before them for each new user.
	 */
	public void setUserName(String userName) {
		this.userName	= userName;
		this.userData 	= new ErUserData(userName,false,false); 
		userServers  	= new ArrayList(userData.usr.getServers(false));
	}
	
	/**
	 * Returns the user_id of every user whose role has all_components set to 'n'. If setConnection
	 * does not report "CONNECTED" the list is empty; a query error is printed and the rows read
	 * before it are still returned.
	 */
	public ArrayList getAllLimitedCompAccessUsers(){
		EgDbAdapterUI db=EgDbAdapterTypeUI.getObject();
		String connStatus=db.setConnection();
		ResultSet resultset=null;
		ArrayList userList=new ArrayList<String>();
		if(connStatus.equals("CONNECTED"))
		{
			try{
				resultset=db.SelectExec("select user_id from user_info a,user_role b where a.user_type=b.role_name and b.all_components='n'");
				while(resultset.next()){
					userList.add(resultset.getString("user_id"));
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				// Closing and releasing normally are tried first; if either throws, the connection
				// is released with true instead, and the adapter itself always goes back through
				// releaseObject.
				try{
					if(resultset!=null)resultset.close();
					db.releaseConnection(false);
				}
				catch(Exception e){
					db.releaseConnection(true);
				}
			}
		}
		EgDbAdapterTypeUI.releaseObject(db);
		return userList;
	}
	
	/**
	 * Same query and release steps as the no-argument form; with adminOnly it also requires
	 * admin_perm above zero on the role.
	 */
	public ArrayList getAllLimitedCompAccessUsers(boolean adminOnly){
		String query = "select user_id from user_info a,user_role b where a.user_type=b.role_name and b.all_components='n'";
		if(adminOnly){
			query = query+" and b.admin_perm>0";
		}
		EgDbAdapterUI db=EgDbAdapterTypeUI.getObject();
		String connStatus=db.setConnection();
		ResultSet resultset=null;
		ArrayList userList=new ArrayList<String>();
		if(connStatus.equals("CONNECTED"))
		{
			try{
				resultset=db.SelectExec(query);
				while(resultset.next()){
					userList.add(resultset.getString("user_id"));
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				try{
					if(resultset!=null)resultset.close();
					db.releaseConnection(false);
				}
				catch(Exception e){
					db.releaseConnection(true);
				}
			}
		}
		EgDbAdapterTypeUI.releaseObject(db);
		return userList;
	}
	
	/**
	 * Premium entries followed by basic ones, with no duplicate removal, so a nick found in both
	 * lists is counted twice in the total.
	 */
	public ArrayList getTotalMonitorsForUser(){		
		ArrayList premiumList = getPremiumMonitorsForUser();
		ArrayList basicsList = getBasicMonitorsForUser();
		ArrayList totalList = new ArrayList(premiumList);
		totalList.addAll(basicsList);
		return totalList;
	}
	
	/**
	 * A caller-supplied total of -1 makes getResultMap report "-" as the usage.
	 */
	public HashMap getTotalMonitorsDetailsForUser(int totalLicenseCount){
		int diff = getTotalMonitorsForUser().size();
		return getResultMap(totalLicenseCount,diff);
	}
	
	public HashMap getTotalMonitorsDetailsForUser(){
		int diff = getTotalMonitorsForUser().size();
		return getResultMap(EgMemInfo.agents,diff);
	}
	
	
	/**
	 * Replaces the list's contents in place and returns the same list; order afterwards follows
	 * HashSet iteration, not the input order. A null or empty list comes back as is.
	 */
	static ArrayList removeDuplicates(ArrayList mylist) {
		if(mylist == null || mylist.size() == 0){
			return mylist;
		}
		Set uniques = new HashSet(mylist);
		mylist.clear();
		mylist.addAll(uniques);
		return mylist;
    }
	
	public ArrayList getPremiumMonitorsForUser(){
		ArrayList tempList  = null;
		// Double-checked load: the unsynchronized test skips the lock once the lists are cached,
		// and the second test inside stops a concurrent caller from loading them again.
		if(mgrPremiumList == null) {
			synchronized(mySync){
				if(mgrPremiumList == null) {
					CertValidator cert = new CertValidator();
					mgrBasicList = cert.getCurrBasicsList();
					mgrPremiumList = cert.getCurrPremiumList();
				}
			}
		}
		// Copied so that retainAll below trims this result only, not the cached manager list.
		tempList =  (new ArrayList(mgrPremiumList));
		
			ArrayList applicationsList = getApplicationsForUser();
			ArrayList onlyAppList = new ArrayList();
			int listSize = applicationsList.size();
			// Takes the nick of each application, for example "T:host1:x" becomes "host1" via the
			// text after the first colon and then before the next one.
			for(int i=0;i<listSize;i++){
				String appServer = applicationsList.get(i).toString();
				String nick = appServer.substring(appServer.indexOf(":")+1);
				onlyAppList.add(nick.substring(0,nick.indexOf(":")));
			}
			// External-agent names join the application nicks; a premium entry is kept only when
			// it matches one of these names.
			ArrayList externalServers = getExternalAgentsForUser();
			int extSize = externalServers.size();
			for(int i=0;i<extSize;i++){
				onlyAppList.add((String)externalServers.get(i));
			}
			onlyAppList = removeDuplicates(onlyAppList);
			tempList.retainAll(onlyAppList);
		return tempList;
	}
	
	public HashMap getPremiumMonitorsDetailsForUser(int totalLicenseCount){		
		int diff = getPremiumMonitorsForUser().size();
		return getResultMap(totalLicenseCount,diff);
	}
	
	
	public HashMap getPremiumMonitorsDetailsForUser(){
		
		int diff = getPremiumMonitorsForUser().size();	
		return getResultMap(EgMemInfo.agents-EgMemInfo.basicAgents,diff);
	}
	
	public ArrayList getBasicMonitorsForUser(){	
		ArrayList tempBasicList = EgInstallInfo.getBasicTypes();
		
		ArrayList filteredBasics = new ArrayList();
		// Reloaded from userData on every call, which also leaves userServers in step with the
		// current user for getMonitoredTargetsForUser.
		userServers  	= new ArrayList(userData.usr.getServers(false));
		for(int i=0;i<userServers.size();i++){
			String typeNicks = (String)userServers.get(i);
			int index = typeNicks.indexOf(":");
			String type = typeNicks.substring(0,index);
			// An entry counts as basic when its type, the text before the first colon, is one of
			// EgInstallInfo's basic types.
			if(tempBasicList.contains(type)){
				String nick = typeNicks.substring(index+1);
				filteredBasics.add(nick.substring(0,nick.indexOf(":")));
			}
		}
		
		ArrayList tempList = null;
		if(mgrBasicList == null) {
			synchronized(mySync){
				if(mgrBasicList == null) {
					CertValidator cert = new CertValidator();
					mgrBasicList= cert.getCurrBasicsList();
					mgrPremiumList = cert.getCurrPremiumList();
				}
			}
		}
		tempList =  (new ArrayList(mgrBasicList));
		// Result keeps only manager basic entries whose nick belongs to this user, in the cached
		// list's order.
		tempList.retainAll(filteredBasics);
		return tempList;
	}
	
	public HashMap getBasicMonitorsDetailsForUser(int totalLicenseCount){		
		int diff  = getBasicMonitorsForUser().size();
		return getResultMap(totalLicenseCount,diff);
	}
	
	
	public HashMap getBasicMonitorsDetailsForUser(){		
		int diff  = getBasicMonitorsForUser().size();
		return getResultMap(EgMemInfo.basicAgents,diff);
	}
	
	/**
	 * Finds external agents for the user: an agent from getExternalAgentMap is kept when every
	 * variable naming it appears among the first fields of the user's getServers(true) entries.
	 * Agents that EgUserElementsInfo lists for the user are added, duplicates dropped, and
	 * application nicks removed. A null server list gives an empty result.
	 */
	public ArrayList getExternalAgentsForUser(){		
		List userServerList = userData.usr.getServers(true);
		if(userServerList == null){
			return new ArrayList();
		}
		List justServerList = new ArrayList();
		for(int i=0;i<userServerList.size();i++){
			String nts = (String)userServerList.get(i);
			int ind  = nts.indexOf(":");
			justServerList.add(nts.substring(0,ind));
		}
		HashMap tempMap = getExternalAgentMap();
		ArrayList testNicks =null;
		ArrayList checkedList = new ArrayList();
		// With ini lines varA=ag1,ag2 and varB=ag1, the map is ag1 to [varA,varB] and ag2 to
		// [varA]; if the user has varA but not varB, only ag2 passes containsAll.
		for(Iterator itr = tempMap.keySet().iterator();itr.hasNext();){
			String test =(String)itr.next();
			testNicks = (ArrayList)tempMap.get(test);
			if(justServerList.containsAll(testNicks)){
				checkedList.add(test);				
			}
		} 
		ArrayList checksList = new EgUserElementsInfo().getExternalAgentsForUser(userName);
		if(checksList != null){
			checkedList.addAll(checksList);
		}
		if(checkedList != null){
			checkedList = ListUtils.removeDuplicates(checkedList,0);
		}
		//excluding applications from the external agents
		ArrayList applicationsList = getApplicationsForUser();
		ArrayList onlyAppList = new ArrayList();
		for(int i=0;i<applicationsList.size();i++){
			String appServer = applicationsList.get(i).toString();
			String nick = appServer.substring(appServer.indexOf(":")+1);
			onlyAppList.add(nick.substring(0,nick.indexOf(":")));
		}
		// Matching is by exact string, so an agent whose name equals an application nick is
		// dropped from the count.
		checkedList.removeAll(onlyAppList);
		return checkedList;
	}
	
	
	public HashMap getExternalAgentsDetailsForUser(){
		int diff = getExternalAgentsForUser().size();
		return getResultMap(EgMemInfo.externalAgents,diff);
	}
	
	/**
	 * Reads userServers as left by setUserName or the last getBasicMonitorsForUser call and
	 * returns the distinct nicks, the second colon-separated field of each entry.
	 */
	public ArrayList getMonitoredTargetsForUser(){		
		int len = userServers.size();
		ArrayList userHosts = new ArrayList();
		for(int i=0;i<len;i++){
			String typeNicks = (String)userServers.get(i);
			typeNicks = typeNicks.substring(typeNicks.indexOf(":")+1);
			userHosts.add(typeNicks.substring(0,typeNicks.indexOf(":")));		
		}
		return removeDuplicates(userHosts);
	}
	
	public HashMap getMonitoredTargetsDetailsForUser(){		
		int diff = getMonitoredTargetsForUser().size();
		return getResultMap(EgMemInfo.targets,diff);
	}
	
	/**
	 * Keeps the applications whose full string equals one of the user's getServers(false) entries;
	 * retainAll uses equals, so both sides must use the same "type:nick:..." form. A null
	 * application list yields an empty list.
	 */
	public ArrayList getApplicationsForUser(){	
		ArrayList applicationList = null;
		if(isUserLiscense){
			applicationList = discInfo.getAllApps2();
		}
		else{
			applicationList = discInfo.getAllApps();
		}
		
		ArrayList tempApps    = new ArrayList();
		if(applicationList == null){
			return tempApps;
		}
		
		List serverList  = userData.usr.getServers(false);
		tempApps =  new ArrayList(applicationList);		
		tempApps.retainAll(serverList);
		return tempApps;
	}
	
	public HashMap getApplicationsDetailsForUser(){
		int diff = getApplicationsForUser().size();
		return getResultMap(EgMemInfo.applications,diff);
	}
	
	/**
	 * Same exact-string intersection as the application filter, applied to the discovered network
	 * devices; a null device list yields an empty list.
	 */
	public ArrayList getNetworkDevicesForUser(){	
		ArrayList netElemList = discInfo.getAllNetworkDevices();
		ArrayList tempNetElements =  new ArrayList();
		if(netElemList == null){
			return tempNetElements;
		}
		List serverList  = userData.usr.getServers(false);
		tempNetElements  = new ArrayList(netElemList);		
		tempNetElements.retainAll(serverList);
		return tempNetElements;
	}
	
	public HashMap getNetworkDevicesDetailsForUser(){	
		int diff = getNetworkDevicesForUser().size();
		return getResultMap(EgMemInfo.networkDevices,diff);
	}
	
	/**
	 * Services followed by sites in one list, returned as a copy; nothing is deduplicated, so the
	 * count is the sum of both sizes.
	 */
	public ArrayList getServicesForUser(){
		List siteList = userData.usr.getServices();
		siteList.addAll(userData.usr.getSites());
		return new ArrayList(siteList);
	}
	
	public HashMap getServicesDetailsForUser(){
		int diff = getServicesForUser().size();
		return getResultMap(EgMemInfo.sites,diff);
	}
	
	public ArrayList getSegmentsForUser(){
		List segmentList = userData.usr.getSegments();
		return new ArrayList(segmentList);
	}
	
	public HashMap getSegmentsDetailsForUser(){
		int diff = getSegmentsForUser().size();
		return getResultMap(EgMemInfo.segments,diff);
	}
	
	/**
	 * Reads eg_external.ini again on every call and inverts Test_Mapping_Section: each
	 * comma-separated token in a variable's value becomes a key listing every variable that names
	 * it. Tokens equal to "none", in any case, are skipped; a section without variables gives an
	 * empty map.
	 */
	private HashMap getExternalAgentMap(){
		IniFile trapMap = new IniFile(EgInstallInfo.getInstallDir()+"/manager/config/eg_external.ini");
		String secname = "Test_Mapping_Section";
		String  variables[] = trapMap.getVariables(secname);				
		if(variables==null)
		{
			return new HashMap();	
		}

		HashMap disc = new HashMap();
		for(int i=0;i<variables.length;i++) {
			
			String var = variables[i];
			String mapp = trapMap.getValue(secname,var);

			StringTokenizer st = new StringTokenizer(mapp, ",");
			ArrayList mylist = new ArrayList();
			while(st.hasMoreTokens()){
				String token = st.nextToken();
				if (token.equalsIgnoreCase("none"))
					 continue;
				ArrayList ff = (ArrayList)disc.get(token);
				// First sighting of a token starts its list; later variables naming the same token
				// are appended to it.
				if(ff==null){
					ff = new ArrayList();
				}
				ff.add(var);
				disc.put(token,ff);
			}
		}
	return disc;
	}


	public HashMap getCertUsersDetailsForUsers() {
		return usersInfo.getUsersDetailsForUsers();
	}
	
	/**
	 * Maps each user_id to the remaining days as a string, or to "9999" when the valid-till date's
	 * text contains "9999"; rows with a null date are left out. On any exception a message is
	 * printed, the connection is released with true, and the entries gathered so far are returned.
	 */
	public HashMap getValidTillForUsers() {
		HashMap validTillMap = new HashMap();
		EgDbAdapterUI db = null;
		try{
			db = EgDbAdapterTypeUI.getObject();
			db.setConnection();
			ResultSet resultset = db.getUserExpiryDays();
			while(resultset.next()){
				Date validTill = resultset.getDate("user_valid_till");
				if(validTill != null){
					if(validTill.toString().indexOf("9999") == -1){
						validTillMap.put(resultset.getString("user_id"),resultset.getInt("days")+"");
					}
					else{
						validTillMap.put(resultset.getString("user_id"),"9999");
					}
				}
			}
			resultset.close();
			db.releaseConnection(false);
			EgDbAdapterTypeUI.releaseObject(db);
		}
		catch(Exception e){
			System.out.println("[UserBean]getUserExpiryDays() error");
			try{
				db.releaseConnection(true);
				EgDbAdapterTypeUI.releaseObject(db);
			}
			catch(Exception e1){
				e1.printStackTrace();
			}
		}
		return validTillMap;
	}
	
	/**
	 * Loads every component under the zone into zoneServers; all zone-side methods read this list,
	 * so it must be called first for each zone.
	 */
	public void setZoneName(String zoneName) {
		this.zoneName 		= zoneName;
		if(groupInfo == null) {
			groupInfo =  new EgGroupInfo();
		}
		zoneServers			= groupInfo.getAllComponentsUnderZone(this.zoneName);
		
	}
	
	/**
	 * Creates the EgGroupInfo lazily here too, so this works even before any zone has been set.
	 */
	public String[] getAllZoneNames() {
		if(groupInfo == null) {
			groupInfo =  new EgGroupInfo();
		}
	
		return	groupInfo.getZoneNames();
	}
	
	/**
	 * Premium entries followed by basic ones for the current zone, without duplicate removal.
	 */
	public ArrayList getTotalMonitorsForZone(){		
		ArrayList premiumList = getPremiumMonitorsForZone();
		ArrayList basicsList = getBasicMonitorsForZone();
		ArrayList totalList = new ArrayList(premiumList);
		totalList.addAll(basicsList);
		return totalList;
	}
	
	public HashMap getTotalMonitorsDetailsForZone(int totalLicenseCount){
		int diff = getTotalMonitorsForZone().size();
		return getResultMap(totalLicenseCount,diff);
	}
	
	public HashMap getTotalMonitorsDetailsForZone(){
		int diff = getTotalMonitorsForZone().size();
		return getResultMap(EgMemInfo.agents,diff);
	}
	
	/**
	 * Mirrors the user version, but the application and external-agent names come from the zone's
	 * component list.
	 */
	public ArrayList getPremiumMonitorsForZone(){
		ArrayList tempList  = null;
		if(mgrPremiumList == null) {
			synchronized(mySync){
				if(mgrPremiumList == null) {
					CertValidator cert = new CertValidator();
					mgrBasicList = cert.getCurrBasicsList();
					mgrPremiumList = cert.getCurrPremiumList();
				}
			}
		}
		tempList =  (new ArrayList(mgrPremiumList));
		
			ArrayList applicationsList = getApplicationsForZone();
			ArrayList onlyAppList = new ArrayList();
			int listSize = applicationsList.size();
			for(int i=0;i<listSize;i++){
				String appServer = applicationsList.get(i).toString();
				String nick = appServer.substring(appServer.indexOf(":")+1);
				onlyAppList.add(nick.substring(0,nick.indexOf(":")));
			}
			ArrayList externalServers = getExternalAgentsForZone();
			int extSize = externalServers.size();
			for(int i=0;i<extSize;i++){
				onlyAppList.add((String)externalServers.get(i));
			}
			onlyAppList = removeDuplicates(onlyAppList);
			tempList.retainAll(onlyAppList);
		return tempList;
	}
		
	public HashMap getPremiumMonitorsDetailsForZone(int totalLicenseCount){
		
		int diff = getPremiumMonitorsForZone().size();	
		return getResultMap(totalLicenseCount,diff);
	}
	public HashMap getPremiumMonitorsDetailsForZone(){		
		int diff = getPremiumMonitorsForZone().size();	
		return getResultMap(EgMemInfo.agents-EgMemInfo.basicAgents,diff);
	}
	
	/**
	 * Unlike the user version it does not reload the component list, so it relies on the
	 * zoneServers that setZoneName stored.
	 */
	public ArrayList getBasicMonitorsForZone(){		
		ArrayList tempBasicList = EgInstallInfo.getBasicTypes();
		
		ArrayList filteredBasics = new ArrayList();
		for(int i=0;i<zoneServers.size();i++){
			String server = (String)zoneServers.get(i);
			int index =  server.indexOf(":"); 
			String type = server.substring(0,index);
			if(tempBasicList.contains(type)){
				String nick = server.substring(index+1);
				filteredBasics.add(nick.substring(0,nick.indexOf(":")));
			}
		}
		
		ArrayList tempList = null;
		if(mgrBasicList == null) {
			synchronized(mySync){
				if(mgrBasicList == null) {
					CertValidator cert = new CertValidator();
					mgrBasicList= cert.getCurrBasicsList();
					mgrPremiumList = cert.getCurrPremiumList();
				}
			}
		}
		tempList =  (new ArrayList(mgrBasicList));
		tempList.retainAll(filteredBasics);
		return tempList;
	}
	
	public HashMap getBasicMonitorsDetailsForZone(int totalLicenseCount){		
		int diff  = getBasicMonitorsForZone().size();
		return getResultMap(totalLicenseCount,diff);
	}
	
	public HashMap getBasicMonitorsDetailsForZone(){			
		int diff  = getBasicMonitorsForZone().size();
		return getResultMap(EgMemInfo.basicAgents,diff);
	}
	
	/**
	 * Here the nick, the second field of each zone entry, is matched against the variables in
	 * getExternalAgentMap, whereas the user version uses the first field. No extra per-user agents
	 * are added, and keys from the map are already unique, so no duplicate pass is made.
	 */
	public ArrayList getExternalAgentsForZone(){		
		List justServerList = new ArrayList();
		for(int i=0;i<zoneServers.size();i++){
			String nts = (String)zoneServers.get(i);
			int ind  = nts.indexOf(":");
			nts = nts.substring(ind+1);
			ind = nts.indexOf(":");
			justServerList.add(nts.substring(0,ind));
		}
		HashMap tempMap = getExternalAgentMap();
		ArrayList testNicks =null;
		ArrayList checkedList = new ArrayList();
		for(Iterator itr = tempMap.keySet().iterator();itr.hasNext();){
			String test =(String)itr.next();
			testNicks = (ArrayList)tempMap.get(test);
			if(justServerList.containsAll(testNicks)){
				checkedList.add(test);				
				}
		} 
		
		//excluding applications from the external agents
		ArrayList applicationsList = getApplicationsForZone();
		ArrayList onlyAppList = new ArrayList();
		for(int i=0;i<applicationsList.size();i++){
			String appServer = applicationsList.get(i).toString();
			String nick = appServer.substring(appServer.indexOf(":")+1);
			onlyAppList.add(nick.substring(0,nick.indexOf(":")));
		}
		checkedList.removeAll(onlyAppList);
		return checkedList;
	}
	
	
	public HashMap getExternalAgentsDetailsForZone(){
		int diff = getExternalAgentsForZone().size();
		return getResultMap(EgMemInfo.externalAgents,diff);
	}
	
	/**
	 * Distinct nicks of the current zone's components, each taken from between the first and
	 * second colons.
	 */
	public ArrayList getMonitoredTargetsForZone(){		
		int len = zoneServers.size();
		ArrayList userHosts = new ArrayList();
		for(int i=0;i<len;i++){
			String typeNicks = (String)zoneServers.get(i);
			typeNicks = typeNicks.substring(typeNicks.indexOf(":")+1);
			userHosts.add(typeNicks.substring(0,typeNicks.indexOf(":")));		
		}
		return removeDuplicates(userHosts);
	}
	
	public HashMap getMonitoredTargetsDetailsForZone(){		
		int diff = getMonitoredTargetsForZone().size();
		return getResultMap(EgMemInfo.targets,diff);
	}
	
	/**
	 * Full application strings that also appear in zoneServers; a null application list yields an
	 * empty list.
	 */
	public ArrayList getApplicationsForZone(){	
		ArrayList applicationList = null;
		if(isUserLiscense){
			applicationList = discInfo.getAllApps2();
		}
		else{
			applicationList = discInfo.getAllApps();
		}
		
		ArrayList tempApps    = new ArrayList();
		if(applicationList == null){
			return tempApps;
		}
	
		tempApps =  new ArrayList(applicationList);		
		tempApps.retainAll(zoneServers);
		return tempApps;
	}
	
	public HashMap getApplicationsDetailsForZone(){
		int diff = getApplicationsForZone().size();
		return getResultMap(EgMemInfo.applications,diff);
	}
	
	/**
	 * Discovered network devices whose full string also appears in zoneServers.
	 */
	public ArrayList getNetworkDevicesForZone(){	
		ArrayList netElemList = discInfo.getAllNetworkDevices();
		ArrayList tempNetElements =  new ArrayList();
		if(netElemList == null){
			return tempNetElements;
		}
		tempNetElements  = new ArrayList(netElemList);		
		tempNetElements.retainAll(zoneServers);
		return tempNetElements;
	}
	
	
	
	public HashMap getNetworkDevicesDetailsForZone(){	
		int diff = getNetworkDevicesForZone().size();
		return getResultMap(EgMemInfo.networkDevices,diff);
	}
	
	/**
	 * Services and segments for a zone come from EgGroupInfo by zone name rather than from
	 * zoneServers.
	 */
	public ArrayList getServicesForZone(){
		if(groupInfo == null) {
			groupInfo =  new EgGroupInfo();
		}
		return groupInfo.getServicesUnderZone(zoneName,false);
	}
	
	public HashMap getServicesDetailsForZone(){
		int diff = getServicesForZone().size();
		return getResultMap(EgMemInfo.sites,diff);
	}
	
	public ArrayList getSegmentsForZone(){
		if(groupInfo == null) {
			groupInfo =  new EgGroupInfo();
		}
		return groupInfo.getSegmentsUnderZone(zoneName,false);
	}
	
	public HashMap getSegmentsDetailsForZone(){
		int diff = getSegmentsForZone().size();
		return getResultMap(EgMemInfo.segments,diff);
	}
	

	public HashMap getCertUsersDetailsForZones() {
		return usersInfo.getUsersDetailsForZones();
	}
	
	/**
	 * "Used" holds the count as text. "Usage" is "-" when the total is -1, otherwise it comes from
	 * the two-argument getUsedInPercentage, for example total 200 and count 50 give round(25.0,
	 * 2).
	 */
	private HashMap getResultMap(int totalLicenseCount,int diff){
		String licenseString = "-";
		String usageString = "-";
		HashMap tempDetails = new HashMap();
		tempDetails.put("Used",diff+"");
		if(totalLicenseCount != -1){
			usageString = getUsedInPercentage(totalLicenseCount+"",diff+"");
		} 
		tempDetails.put("Usage",usageString+"");	 
		return tempDetails;
	}
	
	/**
	 * Percentage of available over allowed: "-" when allowed is "-1" or the result tops 100, "0"
	 * for exactly zero, otherwise rounded to two places by erUtils. Allowed "40" and available
	 * "10" give 25.0. A parse failure is printed and "" returned.
	 */
	public String getUsedInPercentage(String allowed,String available,String used){
		if(allowed.equals("-1")){
			return "-";
		}
		String usedInPercentage = "";
		try{
			double allowedid = Double.parseDouble(allowed);
			double availableid = Double.parseDouble(available);
			double diff = (availableid * 100)/allowedid;
			if(diff>100){
				usedInPercentage = "-";
			}
			else{
				if(diff == 0){
					usedInPercentage = "0";
				}
				else{
				usedInPercentage = erUtils.round(diff, 2);
				}
			}
		}
		catch(Exception e){
			System.out.println(e);
		}
		return usedInPercentage;
	}
	/**
	 * Used over allowed as a percentage; a zero result and one over 100 both give "-". Allowed "0"
	 * gives infinity, so "-" as well. Input that fails to parse is printed and "" returned.
	 */
	public String getUsedInPercentage(String allowed,String used){
		if(allowed.equals("-1")){
			return "-";
		}
		String usedInPercentage = "";
		try{
			double allowedid = Double.parseDouble(allowed);
			double usedid = Double.parseDouble(used);
		    usedid = (usedid * 100)/allowedid;
			if(usedid>100 || usedid ==0){
                   usedInPercentage="-";
			}
			else{
					usedInPercentage = erUtils.round(usedid, 2);
			}
		}
		catch(Exception e){
			System.out.println(e);
		}
		return usedInPercentage;
	}
	
	/**
	 * Writes UserReport.csv or ZoneReport.csv under manager/logs, replacing any earlier file:
	 * heading, two header lines, one row per limited-access user or zone, then the usageDetails
	 * listing. Any exception is printed and the method returns normally.
	 */
	public void createCsvFile(String type) {
		boolean isUser = false;
		boolean isZone = false;
		if(type.equalsIgnoreCase("user")) {
			isUser = true;
		}
		if(type.equalsIgnoreCase("zone")) {
			isZone = true;
		}
		try {
			String usertype = "";
			String nullspace = "";
			String heading = "Zone wise license usage report";
			ArrayList compList = new ArrayList();
			ArrayList tempList = new ArrayList();
			ArrayList userslist = new ArrayList();		
			if(isUser){
				userslist = getAllLimitedCompAccessUsers();
					if(userslist != null){
						compList.addAll(userslist);
					}
				}
			else if(isZone){			
				if(groupInfo == null) {
					groupInfo =  new EgGroupInfo();
				}
				String zonelist[] = groupInfo.getZoneNames();
					if(zonelist != null){ 
						compList.addAll(new ArrayList(Arrays.asList(zonelist)));
					}						
			}
			if (isUser){
				heading = "User wise license usage report";
				usertype = "Users";
			}
			else if (isZone){
				usertype = "Zones";
			}
		                                             	   
		
			String line = usertype+",Total Monitors,,Basic Monitors,,Premium Monitors,,";
			String header2 = nullspace+",Used,Usage (%),Used,Usage (%),Used,Usage (%),";
			if(detailType.equalsIgnoreCase("Descriptive")){
				line = line+"External Agents,,";
				header2 = header2+"Used,Usage (%)";
			}			
			
		if(isUserLiscense){					
				if(isNamedUserEnabled){
					line = line + "Named Users,,";
				}
				else{
					line = line + "Concurrent Users,,";
				}
			}
			if(detailType.equalsIgnoreCase("Descriptive")){
			line = line + "Monitored Targets,,Applications,,Network Devices,,Services,,Segments";
			header2 = header2+",Used,Usage (%),Used,Usage (%),Used,Usage (%),Used,Usage (%),Used,Usage (%),";
			}			
			File csvFile = new File(EgInstallInfo.getInstallDir()
					+ "/manager/logs/");
			if (isUser) {
				csvFile = new File(EgInstallInfo.getInstallDir()
						+ "/manager/logs/UserReport.csv");
			} else if (isZone) {
				csvFile = new File(EgInstallInfo.getInstallDir()
						+ "/manager/logs/ZoneReport.csv");
			}
			OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(csvFile),"UTF-8");
			// These three bytes are decoded and written back through the UTF-8 writer, so they
			// lead the file ahead of the heading.
			byte[] bom = new byte[3];
			bom[0] = (byte)0xEF;
			bom[1] = (byte)0xBB;
			bom[2] = (byte)0xBF;			
			out.write(new String(bom,"UTF-8"));
			out.write(heading);
			out.write("\n");
			out.write(line);
			out.write("\n");
			out.write(header2);
			out.write("\n");
			HashMap totalMap = new HashMap();
			HashMap groupMap = new HashMap();
			HashMap userDetails = new HashMap();			
			String valueToUsage = "N/A";
			int size = compList.size();
			// Each row starts with its own newline, so rows follow the header lines and the file
			// ends without a trailing newline.
			for (int i = 0; i < size; i++) {	
				
				out.write("\n");
				String name = (String)compList.get(i);				
				// The setter has to run before the Details calls below, because those read the
				// user or zone it selects.
				if (isUser) {
					setUserName(name);
				} else if (isZone) {
					setZoneName(name);
				}				
				line =  name;
				if (isUser){
					userDetails = getTotalMonitorsDetailsForUser();
				}
				else if (isZone){
					userDetails = getTotalMonitorsDetailsForZone();
				}
				String total = (String)userDetails.get("Used");
				String totalUsage = (String)userDetails.get("Usage");
								
				if (isUser) {
					userDetails = getBasicMonitorsDetailsForUser();
				} else if (isZone) {
					userDetails = getBasicMonitorsDetailsForZone();
				}
				String basic = (String)userDetails.get("Used");
				String basicUsage = (String)userDetails.get("Usage");
				
				if (isUser)	{
					userDetails = getPremiumMonitorsDetailsForUser();
				} else if (isZone) {
					userDetails = getPremiumMonitorsDetailsForZone();
				}
				String premium = (String)userDetails.get("Used");
				String premiumUsage = (String)userDetails.get("Usage");
				if (isUser)	{
					userDetails = getExternalAgentsDetailsForUser();
				} else if (isZone) {
					userDetails = getExternalAgentsDetailsForZone();
				}
				String external = (String)userDetails.get("Used");
				String externalUsage = (String)userDetails.get("Usage");
				
				String concurrentUsers = "0";
				String citrixUsers = "-";
				String vdiUsers = "-";
				String terminalUsers = "-";
				String peakUsers = "-";
				String peakusage = "-";
				String entityName = name;
				IniFile iniObj = new IniFile(EgConfigInfo.egMgrConfigDir+"eg_ui.ini");
				String dateFormat = iniObj.getValue("CURRENT_DATE_FORMAT","selectedDateFormat");
				if((dateFormat == null) || (dateFormat.trim().length() == 0)){
					dateFormat = "MMM dd, yyyy";
				}				
				int index;
				groupMap = (HashMap)totalMap.get(entityName);
				if(groupMap != null) {
					Set set = groupMap.keySet();
					Iterator itr = set.iterator();
					while(itr.hasNext()) {
						String key = (String)itr.next();
						String userCount = (String)groupMap.get(key);
						index = userCount.indexOf(".");
						if(index != -1){
							userCount = userCount.substring(0, index);
						}
						if (key.equalsIgnoreCase("Total")){
							concurrentUsers = userCount;
						}
						else if (key.equalsIgnoreCase("Citrix Users")){
							citrixUsers = userCount;
						}
						else if (key.equalsIgnoreCase("VDI Users")){
							vdiUsers = userCount;
						}
						else if (key.equalsIgnoreCase("Terminal Users")){
							terminalUsers = userCount;
						}
					}
				}
				long totalLicenseCount3 = usersInfo.getUserAllowedCount();
				// The percentage is taken before the breakdown suffix is appended, since
				// getUsedInPercentage must parse a plain number.
				String	concurrentPercent = getUsedInPercentage(totalLicenseCount3+"", concurrentUsers);
				
				if(!concurrentUsers.equals("0")){
					concurrentUsers = concurrentUsers+" ("+citrixUsers+" / "+vdiUsers+" / "+terminalUsers+")";
				}
				if (isUser){
					userDetails = getMonitoredTargetsDetailsForUser();
				}
				else if (isZone){
					userDetails = getMonitoredTargetsDetailsForZone();
				}
				String monitored =(String)userDetails.get("Used");
				String monitoredUsage = (String)userDetails.get("Usage");				
	
				if (isUser){
					userDetails = getApplicationsDetailsForUser();
				}
				else if (isZone){
					userDetails = getApplicationsDetailsForZone();
				}
				String apps =  (String)userDetails.get("Used");
				String appsUsage =  (String)userDetails.get("Usage");
				
				if (isUser){
					userDetails = getNetworkDevicesDetailsForUser();
				}
				else if (isZone){
					userDetails = getNetworkDevicesDetailsForZone();
				}
			 String devices = (String)userDetails.get("Used");
			 	String devicesUsage = (String)userDetails.get("Usage");
			 	
				if (isUser){
					userDetails = getServicesDetailsForUser();
				}
				else if (isZone){
					userDetails = getServicesDetailsForZone();
				}
			 String services = (String)userDetails.get("Used");
			 	String servicesUsage = (String)userDetails.get("Usage");
			 	
				if (isUser){
					userDetails = getSegmentsDetailsForUser();
				}
				else if (isZone){
					userDetails = getSegmentsDetailsForZone();
			  }
				String segments = (String)userDetails.get("Used");
				String segmentsUsage = (String)userDetails.get("Usage");
				line  = line+','+total+','+totalUsage+','+basic+','+basicUsage+','+premium+','+premiumUsage+',';
				if(detailType.equalsIgnoreCase("Descriptive")){
					line = line+external+','+externalUsage+',';
				}				
				// The user-license pair is written only when both strings are non-empty, so rows
				// can have fewer cells than the header line names.
				if(concurrentUsers != null && !concurrentUsers.equals("") && concurrentPercent != null && !concurrentPercent.equals("")){
					line = line+concurrentUsers+','+concurrentPercent+',';
				}
				if(detailType.equalsIgnoreCase("Descriptive")){
					line = line+monitored+','+monitoredUsage+','+apps+','+appsUsage+','+devices+','+devicesUsage+','+services+','+servicesUsage+','+segments+','+segmentsUsage+',';
				}					
				out.write(line);
			}
			if(isUser)
			{
				out.write("\n");
				// size is this method's list length; usageDetails reads the same list again and
				// walks that many entries, so both reads have to agree.
				out.write(usageDetails(size,"user"));
			}
		else if(isZone)
		{
			out.write("\n");
			out.write(usageDetails(size,"zone"));
		}
		out.close();
	}
	catch (Exception e) {
		e.printStackTrace();
	}

}
	/**
	 * Returns HTML table rows: three header rows, then one row of cells per limited-access user or
	 * zone. When the eg_services.ini VDIUsersSplitup value is "yes" or "true", the user count also
	 * shows a Citrix / VDI / Terminal breakdown. groupMap supplies per-name user counts and the
	 * peak count and date.
	 */
	public ArrayList createHtmlFileForGroup(String type){
		
		boolean isUser = false;
		boolean isZone = false;
		String usertype = "";
		String licenseType = "";
		String nullspace = "";
		String header1 = nullspace, header2 = nullspace, header3 = nullspace;
		ArrayList tempList = new ArrayList();
		ArrayList compList = new ArrayList();
		ArrayList arrUserslist = new ArrayList();
		HashMap groupMap = new HashMap();
		IniFile iniObj = new IniFile(EgConfigInfo.egMgrConfigDir+"eg_services.ini");
		String splitUsersvalue = iniObj.getValue("ZoneAndUserCertUsage","VDIUsersSplitup");
		boolean splitUsers = false;
		if((splitUsersvalue != null) && (splitUsersvalue.equalsIgnoreCase("yes") || splitUsersvalue.equalsIgnoreCase("true"))) {
			splitUsers = true;
		}
		
		if(type.equalsIgnoreCase("user")) {
			isUser = true;
		}
		if(type.equalsIgnoreCase("zone")) {
			isZone = true;
		}
		if(isUser){
			groupMap = getCertUsersDetailsForUsers();
			arrUserslist = getAllLimitedCompAccessUsers();
			if(arrUserslist != null){
				compList.addAll(arrUserslist);
			}
		}
		else if(isZone){			
			if(groupInfo == null) {
				groupInfo =  new EgGroupInfo();
			}
			groupMap = getCertUsersDetailsForZones();
			String zonelist[] = groupInfo.getZoneNames();
				if(zonelist != null){ 
					compList.addAll(new ArrayList(Arrays.asList(zonelist)));
				}						
		}
		
		if (isUser){
			usertype = "Users";
		}
		else if (isZone){
			usertype = "Zones";
		}
											
	// Each usage group spans two columns, a count and a percentage; header2 labels them and
	// header3 mostly holds blank cells.
	header1 = header1+"<td class='eg_8bold table_header'>"+usertype+"</td>"+
		              "<td class='eg_8bold table_header' height='20' colspan='2'>Total Monitors Usage</td>"+
		              "<td class='eg_8bold table_header' height='20' colspan='2'>Basic Monitors Usage</td>"+
		              "<td class='eg_8bold table_header' height='20' colspan='2'>Premium Monitors Usage</td>";
	if(detailType.equalsIgnoreCase("Descriptive")){
		header1 = header1+"<td class='eg_8bold table_header' height='20' colspan='2'>External Agents Usage</td>";
	}	
	header2 += "<td class='cell_border1'></td>"+
		               "<td class='cell_border1 cell_border2'>Num</td> <td class='cell_border1 cell_border2'>%</td>"+
		               "<td class='cell_border1 cell_border2'>Num</td> <td class='cell_border1 cell_border2'>%</td>"+
		               "<td class='cell_border1 cell_border2'>Num</td> <td class='cell_border1 cell_border2'>%</td>";
	if(detailType.equalsIgnoreCase("Descriptive")){               
		header2 +=  "<td class='cell_border1 cell_border2'>Num</td> <td class='cell_border1 cell_border2'>%</td>";
	}		               

	header3 += "<td class='cell_border1'></td><td class='cell_border1'></td> <td class='cell_border1'></td>"+
   						  "<td class='cell_border1'></td> <td class='cell_border1'></td>"+
   						  "<td class='cell_border1'></td> <td class='cell_border1'></td>";
	if(detailType.equalsIgnoreCase("Descriptive")){              
		header3 +=  "<td class='cell_border1'></td> <td class='cell_border1'></td>";
	}		   						  

		if(isUserLiscense){					
				if(isNamedUserEnabled){
					licenseType = "Named Users";
				}
				else{ 
					licenseType = "Concurrent Users";
				}
			}
		// The license-type group spans four columns: current count and percentage, then peak count
		// and peak date, matching the four cells added to every row.
		header1 = header1+"<td class='eg_8bold table_header' width='40' colspan='4'>"+licenseType+"</td>";

			if(detailType.equalsIgnoreCase("Descriptive")){
			header1 += "<td class='eg_8bold table_header' height='20' colspan='2'>Monitored Targets Usage</td>"+
                           "<td class='eg_8bold table_header' height='20' colspan='2'>Applications Usage</td>"+
                           "<td class='eg_8bold table_header' height='20' colspan='2'>Network Devices Usage</td>"+
                           "<td class='eg_8bold table_header' height='20' colspan='2'>Services Usage</td>"+
                           "<td class='eg_8bold table_header' height='20' colspan='2'>Segments Usage</td>";
			}			
		 header2+=  "<td class='cell_border1 cell_border2' colspan='2'>Usage</td> "+
                      "<td class='cell_border1 cell_border2' colspan='2'>Peak Usage</td>";
		 if(detailType.equalsIgnoreCase("Descriptive")){
		 	header2+= "<td class='cell_border1 cell_border2'>Num</td> <td class='cell_border1 cell_border2'>%</td>"+
                      "<td class='cell_border1 cell_border2'>Num</td> <td class='cell_border1 cell_border2'>%</td>"+
                      "<td class='cell_border1 cell_border2'>Num</td> <td class='cell_border1 cell_border2'>%</td>"+
                      "<td class='cell_border1 cell_border2'>Num</td> <td class='cell_border1 cell_border2'>%</td>"+
                      "<td class='cell_border1 cell_border2'>Num</td> <td class='cell_border1 cell_border2'>%</td>";
		}
	 	header3+= "<td class='cell_border1 cell_border2'>Num</td>"+
                      "<td class='cell_border1 cell_border2'>%</td>"+ 
                      "<td class='cell_border1 cell_border2'>Num</td>"+ 
                      "<td class='cell_border1 cell_border2'>Date</td>";
		 	if(detailType.equalsIgnoreCase("Descriptive")){
		 header3+=  "<td class='cell_border1'></td> <td class='cell_border1'></td>"+
	   						   "<td class='cell_border1'></td> <td class='cell_border1'></td>"+
	   						   "<td class='cell_border1'></td> <td class='cell_border1'></td>"+
	   						   "<td class='cell_border1'></td> <td class='cell_border1'></td>"+
	   						   "<td class='cell_border1'></td> <td class='cell_border1'></td>";
		 	}
		 	
	   						   
	    tempList.add("<tr> "+header1+" </tr>");
		tempList.add("<tr> "+header2+" </tr>");
		tempList.add("<tr> "+header3+" </tr>");							    
	HashMap userDetails = new HashMap();
	HashMap totalMap = new HashMap();
	String valueToUsage = "N/A";
	int size = compList.size();
	for(int i=0;i<size;i++){
		String data = nullspace;
		String name =(String)compList.get(i);
		if(isUser){
			setUserName(name);
		}
		else if(isZone){
		   setZoneName(name);
		}
		
		data =data+"<td align='left' class='cell_border1 cell_border2'>"+name+"</td>";
		
		if (isUser){
			userDetails = getTotalMonitorsDetailsForUser();
		}
		else if (isZone){
			userDetails = getTotalMonitorsDetailsForZone();
		}
		String total = (String)userDetails.get("Used");
		String totalUsage = (String)userDetails.get("Usage");
		
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+total+"</td>";
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+totalUsage+"</td>";
		
		if (isUser){
			userDetails = getBasicMonitorsDetailsForUser();
		}
		else if (isZone){
			userDetails = getBasicMonitorsDetailsForZone();
		}
		String basic = (String)userDetails.get("Used");
		String basicUsage = (String)userDetails.get("Usage");
		
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+basic+"</td>";
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+basicUsage+"</td>";
		
		if (isUser){
			userDetails = getPremiumMonitorsDetailsForUser();
		}
		else if (isZone){
			userDetails = getPremiumMonitorsDetailsForZone();
		}
		String premium = (String)userDetails.get("Used");
		String premiumUsage = (String)userDetails.get("Usage");
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+premium+"</td>";
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+premiumUsage+"</td>";
		if(detailType.equalsIgnoreCase("Descriptive")){
			if (isUser){
				userDetails = getExternalAgentsDetailsForUser();
			}
			else if (isZone){
				userDetails = getExternalAgentsDetailsForZone();
			}
			String external = (String)userDetails.get("Used");
			String externalUsage = (String)userDetails.get("Usage");
		
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+external+"</td>";
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+externalUsage+"</td>";
		}
		
		String concurrentUsers = "0";
		String citrixUsers = "-";
		String vdiUsers = "-";
		String terminalUsers = "-";
		String peakUsers = "-";
		String peakusage = "-";
		
		String entityName = name;
		IniFile iniObj1 = new IniFile(EgConfigInfo.egMgrConfigDir+"eg_ui.ini");
		String dateFormat = iniObj1.getValue("CURRENT_DATE_FORMAT","selectedDateFormat");
		if((dateFormat == null) || (dateFormat.trim().length() == 0)){
			dateFormat = "MMM dd, yyyy";
		}
				
		// Values have any fraction dropped, so "12.0" becomes "12"; keys other than the six
		// matched here are ignored, and names missing from groupMap keep the defaults "0" and "-".
		HashMap countMap = (HashMap)groupMap.get(entityName);
		int index;
		if(countMap != null) {
			Set keyset = countMap.keySet();
			Iterator itr = keyset.iterator();
			while(itr.hasNext()) {
				String key1 = (String)itr.next();
				String userCount = (String)countMap.get(key1);
				index = userCount.indexOf(".");
				if(index != -1){
					userCount = userCount.substring(0, index);
				}
				if (key1.equalsIgnoreCase("Total")){
					concurrentUsers = userCount;
				}
				else if (key1.equalsIgnoreCase("Citrix Users")){
					citrixUsers = userCount;
				}
				else if (key1.equalsIgnoreCase("VDI Users")){
					vdiUsers = userCount;
				}
				else if (key1.equalsIgnoreCase("Terminal Users")){
					terminalUsers = userCount;
				}
				else if (key1.equalsIgnoreCase("peakCount")){
					peakUsers = userCount;	
				}
				else if (key1.equalsIgnoreCase("peakDate")){
					peakusage = userCount;
					
				}
			}
		}
		long totalLicenseCount3 = usersInfo.getUserAllowedCount();
		String	concurrentPercent = getUsedInPercentage(totalLicenseCount3+"", concurrentUsers);
		
		// Example: Total "12", Citrix "5", VDI "-" and Terminal "7" give "12 (5 / - / 7)"; a zero
		// count stays plain "0".
		if(splitUsers){
			if(!concurrentUsers.equals("0")){
				concurrentUsers = concurrentUsers+" ("+citrixUsers+" / "+vdiUsers+" / "+terminalUsers+")";
			}
		}

		index = peakUsers.indexOf(".");
		if(index > -1){
			peakUsers = peakUsers.substring(0, index);
		}
		// A "-" or null peak date is left as it is; any other value is read as yyyy-MM-dd HH:mm:ss
		// and rewritten in the eg_ui.ini format, "MMM dd, yyyy" by default.
		if(peakusage==null || peakusage.trim().equals("-")){
		}
		else{
			 peakusage = DateUtil.changeDateFormat(peakusage,"yyyy-MM-dd HH:mm:ss",dateFormat);
		}		
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+concurrentUsers+"</td>"+
					"<td align='left' class='cell_border1 cell_border2'>"+concurrentPercent+"</td>"+
					"<td align='left' class='cell_border1 cell_border2'>"+peakUsers+"</td>"+
					"<td align='left' class='cell_border1 cell_border2'>"+peakusage+"</td>";
		
		if(detailType.equalsIgnoreCase("Descriptive")){
		if (isUser){
			userDetails = getMonitoredTargetsDetailsForUser();
		}
		else if (isZone){
			userDetails = getMonitoredTargetsDetailsForZone();
		}
		String monitored = (String)userDetails.get("Used");
		String monitoredUsage = (String)userDetails.get("Usage");
		
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+monitored+"</td>";
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+monitoredUsage+"</td>";

		if (isUser){
			userDetails = getApplicationsDetailsForUser();
		}
		else if (isZone){
			userDetails = getApplicationsDetailsForZone();
		}		
		String apps =  (String)userDetails.get("Used");
		String appsUsage =  (String)userDetails.get("Usage");
		
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+apps+"</td>";
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+appsUsage+"</td>";

		if (isUser){
			userDetails = getNetworkDevicesDetailsForUser();
		}
		else if (isZone){
			userDetails = getNetworkDevicesDetailsForZone();
		}
		String devices = (String)userDetails.get("Used");
		String devicesUsage = (String)userDetails.get("Usage");
	data = data+"<td align='left' class='cell_border1 cell_border2'>"+devices+"</td>";
	data = data+"<td align='left' class='cell_border1 cell_border2'>"+devicesUsage+"</td>";

		if (isUser){
			userDetails = getServicesDetailsForUser();
		}
		else if (isZone){
			userDetails = getServicesDetailsForZone();
		}
		String services = (String)userDetails.get("Used");
		String servicesUsage = (String)userDetails.get("Usage");
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+services+"</td>";
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+servicesUsage+"</td>";
		if (isUser){
			userDetails = getSegmentsDetailsForUser();
		}
		else if (isZone){
			userDetails = getSegmentsDetailsForZone();
		}		
		String segments = (String)userDetails.get("Used");
		String segmentsUsage = (String)userDetails.get("Usage");
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+segments+"</td>";
		data = data+"<td align='left' class='cell_border1 cell_border2'>"+segmentsUsage+"</td>";
		}
		
	tempList.add("<tr>"+data+"</tr>");
	}
	return tempList;
	}
	/**
	 * Builds the per-name listing appended to the CSV report. For each user or zone it writes the
	 * name, then one line per non-empty category with that category's items joined by commas. Only
	 * the first size names of the list it reloads are used.
	 */
	public String usageDetails(int size,String type){
		boolean isUser = false;
		boolean isZone = false;
		String usertype = "";
		if(type.equalsIgnoreCase("user")){
			isUser = true;
			usertype = "User";
		}
		if(type.equalsIgnoreCase("zone")){
			isZone = true;
			usertype = "Zone";
		}
		
		String data = "";
		String  nullspace = ""; 
		ArrayList tempList = new ArrayList();
		ArrayList compList = new ArrayList();
		
		ArrayList arrUserslist = new ArrayList();
		if(isUser){
			arrUserslist = getAllLimitedCompAccessUsers();
			if(arrUserslist != null){
				compList.addAll(arrUserslist);
			}	
		}
		else if(isZone){			
			if(groupInfo == null) {
				groupInfo =  new EgGroupInfo();
			}
		String zonelist[] = groupInfo.getZoneNames();
			if(zonelist != null){ 
				compList.addAll(new ArrayList(Arrays.asList(zonelist)));
			}						
		}
		String details = "";
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE,-1);
		// Yesterday as Date.toString text: chars 4 to 9 hold month and day, and with a
		// three-letter zone id chars 24 to 27 hold the year.
		String actualDate = cal.getTime().toString();
		actualDate = actualDate.substring(4,10)+","+actualDate.substring(24,28);
		for(int i=0;i<size;i++){
			String name =(String)compList.get(i);
			if(isUser){
				setUserName(name);
			}
			else if(isZone){
			   setZoneName(name);
			}
			if(!name.equals("")){
				// Name lines start with a newline, so each block is set apart from the one before
				// it.
				details = details + "\n"+name+','; 
			}			
			ArrayList array = new ArrayList();
			if(isUser) {
				array = getTotalMonitorsForUser();
			}
			else if(isZone) {
				array = getTotalMonitorsForZone();
			}
			String total = getCompName(array);
			if(!total.equals("")){
				details  = details + "\n"+"Total Monitors"+','+total+"\n";
			}
			array = new ArrayList();
			if(isUser) {
				array = getBasicMonitorsForUser();
			}
			else if(isZone) {
				array = getBasicMonitorsForZone();
			}
			String basic = getCompName(array);
			if(!basic.equals("")){
				details  = details +"Basic Monitors"+','+basic+"\n";
			}
			array = new ArrayList();
			if(isUser) {
				array = getPremiumMonitorsForUser();
			}
			else if(isZone) {
				array = getPremiumMonitorsForZone();
			}
			String premium =getCompName(array); 
			if(!premium.equals("")){
				details  = details +"Premium Monitors"+','+premium+"\n";
			}
			
			array = new ArrayList();
			
			if(isUser) {
				array = getExternalAgentsForUser();
			}
			else if(isZone) {
				array = getExternalAgentsForZone();
			}
			// External agents are fetched on every pass but listed only for the Descriptive detail
			// type.
			if(detailType.equalsIgnoreCase("Descriptive")){
			String external =  getCompName(array);
			
			if(!external.equals("")){
				details  = details + "External Agents"+','+external+"\n";
			}
			}
			// Citrix, VDI and Terminal user names for yesterday are listed only under a concurrent
			// or named user license; other group keys in the map are skipped.
			if(isCCUserCertEnabled || isNamedUserEnabled){
				HashMap totalMap = new HashMap();
				array = new ArrayList();
				totalMap = usersInfo.getUserNamesForGroups(actualDate,usertype,name);
				if(totalMap!=null){
					Set set = totalMap.keySet();
					Iterator itr = set.iterator();
					while(itr.hasNext()){
						String group = (String)itr.next();
						if(group.equalsIgnoreCase("Citrix Users")){
							String citrixUserNames = getUserNamesForZone((ArrayList)totalMap.get(group));
							if(!citrixUserNames.equals("")){
								details  = details + "Citrix Users"+','+citrixUserNames+"\n";
							}
						}
						else if(group.equalsIgnoreCase("VDI Users")){
							String vdiUserNames = getUserNamesForZone((ArrayList)totalMap.get(group));
							if(!vdiUserNames.equals("")){
								details  = details + "VDI Users"+','+vdiUserNames+"\n";
							}
						
						}
						else if(group.equalsIgnoreCase("Terminal Users")){
							String terminalUserNames = getUserNamesForZone((ArrayList)totalMap.get(group));
							if(!terminalUserNames.equals("")){
								details  = details + "Terminal Users"+','+terminalUserNames+"\n";
							}
						
						}
					}
				}
			}
			array = new ArrayList();
		    if(detailType.equalsIgnoreCase("Descriptive")){
			if(isUser) {
				array = getMonitoredTargetsForUser();
			}
			else if(isZone) {
				array = getMonitoredTargetsForZone();
			}
			String targets = getCompName(array);  
			if(!targets.equals("")){
				details  = details + "Monitored Targets"+','+targets+"\n";
			}
			
			array = new ArrayList();
			if(isUser) {
				array = getApplicationsForUser();
			}
			else if(isZone) {
				array = getApplicationsForZone();
			}	
			// Application and device strings are shown as "nick (type description)" with ":NULL"
			// removed, not routed through getTypesForNick.
			String applications = getCompNameForNull(array);
			if(!applications.equals("")){
				details  = details +"Applications"+','+applications+"\n";
			}
			
			array = new ArrayList();
			if(isUser) {
				array = getNetworkDevicesForUser();
			}
			else if(isZone) {
				array = getNetworkDevicesForZone();
			}	
			String networkDevices = getCompNameForNull(array); 
			if(!networkDevices.equals("")){
				details  = details +"NetworkDevices"+','+networkDevices+"\n";
			}
			
			array = new ArrayList();
			if(isUser) {
				array = getServicesForUser();
			}
			else if(isZone) {
				array = getServicesForZone();
			}	
			String services = nullspace;
			// Services and segments are plain names, joined by commas with the trailing comma cut
			// off.
			for(int k=0;k<array.size();k++){
				services  = services + (String)array.get(k)+',';
			}
			if(services.endsWith(",")){
				if(services.length() >= 1){
					services = services.substring(0,services.length()-1);
				}
			}
			if(!services.equals("")){
				details  = details +"Services"+','+services+"\n";
			}
			
			array = new ArrayList();
			if(isUser) {
				array = getSegmentsForUser();
			}
			else if(isZone) {
				array = getSegmentsForZone();
			}	
			String segments = nullspace;
			for(int k=0;k<array.size();k++){
				segments =  segments +(String)array.get(k)+',';
			}
			
			if(segments.endsWith(",")){
				if(segments.length() >= 1){
					segments = segments.substring(0,segments.length()-1);
				}
			}
			if(!segments.equals("")){
				details  = details +"Segments"+','+segments+"\n";
			}
		  } 
		}
		return details;
	}

	/**
	 * Labels each nick through getTypesForNick and joins the labels with commas; an empty list
	 * gives "".
	 */
	public String getCompName(ArrayList array){
		String name = "";
		array = getTypesForNick(array,discInfo,extInfo,mappingInfo);
		int size =array.size();
		for(int i=0;i<size;i++){
			name = name +(String)array.get(i)+",";
		}
		if(name.endsWith(",")){
			name = name.substring(0,name.length()-1);
		}
		return name;
	}
	
	/**
	 * Each entry must contain a colon. "T:host1:NULL" becomes "host1" plus T's description in
	 * parentheses, with entries joined by commas.
	 */
	public String getCompNameForNull(ArrayList array){
		String name = "";
		int size =array.size();
		for(int i=0;i<size;i++){
			String srv = (String)array.get(i);
			String type  = srv.substring(0,srv.indexOf(":"));
		    String nick = srv.substring(srv.indexOf(":")+1);
		    nick = StringUtils.replace(nick,":NULL","");
			name = name+nick+" ("+mappingInfo.getComponentTypeDescription(type)+")";
			name = name+",";
		}
		if(name.endsWith(",")){
			name = name.substring(0,name.length()-1);
		}
		return name;
	}
	
	/**
	 * Joins the names with commas; an empty list gives "".
	 */
	public String getUserNamesForZone(ArrayList userList){
		int size = userList.size();
		String name = "";
		for(int i=0;i<size;i++){
			name =name+(String)userList.get(i)+",";
		}
		if(name.endsWith(",")){
			name = name.substring(0,name.length()-1);
		}
		return name;
	}
	
	/**
	 * Labels each nick "nick (description)". The description is that of the first server type for
	 * the nick that is not basic, or of its first type when all are basic. Nicks in the
	 * external-agent list get a space before the description, and nicks without types are labelled
	 * "External Agent". An empty input list is returned unchanged.
	 */
	public  ArrayList getTypesForNick(ArrayList nicks,EgDiscInfo obj,EgExternalInfo extInfo,EgMappingInfo mapping) {
		
        
        List typesList = new ArrayList();
		ArrayList tempSrvList = EgInstallInfo.getBasicTypes();
		ArrayList extList = new ArrayList();
		String tt[] = extInfo.getAllExternalAgents();
		if(tt!=null){
			extList = new ArrayList<String>(Arrays.asList(tt));
		}
        for(int i=0;i< nicks.size();i++){
			String host_nick_in = (String)nicks.get(i);
        	List list = obj.getServerTypesForNick(host_nick_in);
			String time = "";
			
			if(list != null && list.size() > 0){
				// Example: types [B1, P1] with B1 basic skip B1 and stop at P1, so P1's
				// description is used.
				for(int ii= 0;ii < list.size();ii++){
					String tempStr= list.get(ii).toString();
					if(!tempSrvList.contains(tempStr)){
						time = mapping.getComponentTypeDescription(tempStr);
						break;
				    }
					else{
						time="";
					}
				}	
				if(time.equals("")){
			    	time = mapping.getComponentTypeDescription(list.get(0).toString());
				}
				if(extList.contains(host_nick_in)){
					time=" "+time;
				}
			}
			else{
				time = "External Agent";
			}
			typesList.add(host_nick_in+" ("+time+")");
			
		}
		// typesList has one entry per nick, so it is empty only when the input was empty, and then
		// the input list itself is returned.
		if(typesList.size()>0)
			nicks = new ArrayList(typesList);

		return nicks;
	}
}
