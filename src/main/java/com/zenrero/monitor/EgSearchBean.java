/*
 * Answers a global search box: a query such as "zone web,db" or "*" is matched against the current
 * user's services, segments, zones, components, user sessions and VM entries, and each group is
 * returned in one JSONObject as at most topNVal rows, each with a name, a state or icon class and
 * a link. Every constructor resolves the User, reads its language and login ID, loads the INI
 * settings and ends by calling setDashboardParams, whose fields getUrl and getUserUrl read later.
 * getSearchData drives the search: it calls getUrl for each service hit and getUserVMSearchData
 * for users and VMs, which queries the database and builds links with getUserUrl or
 * getVMDesktopUrl. insideViewVMList and tempStateData cache lookups for the life of one bean.
 */
package com.zenrero.monitor;

import com.eg.EgAggregateInfo;
import com.eg.EgDateInfo;
import zenrero.EgDbAdapterTypeUI;
import com.eg.EgDiscInfo;
import com.eg.EgExternalInfo;
import com.eg.EgInstallInfo;
import com.eg.EgMappingInfo;
import com.eg.EgStateZone;
import com.eg.EgTablesInfo;
import com.eg.EgTopoInfo;
import com.eg.EgURLEncoder;
import com.eg.IniFile;
import com.zenrero.EgUserRole;
import com.zenrero.Server;
import com.zenrero.User;
import com.zenrero.monitor.alarms.AlarmPriorities;
import com.zenrero.util.DateUtil;
import com.zenrero.util.EgSorter;
import com.zenrero.util.Sorter;
import com.zenrero.util.StringUtils;

import zenrero.EgDbAdapterUI;
import zenrero.reporter.ErUserData;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class EgSearchBean {

	/**
	 * Resolved by the constructors. Each constructor calls getUserRole on it outside its null
	 * check, so construction needs a user that can be found; getSearchData reads the user's zones,
	 * sites, services, segments and servers from it.
	 */
	User user = null;
	boolean hasAllComponentAccess = false;
	EgUserRole userRole = null;
	/**
	 * Built from thisLanguage in every constructor; getSearchData uses it to turn a short
	 * component type into the description that component hits are shown and matched by.
	 */
	private EgMappingInfo mappingInfo = null;
	/**
	 * Stays "" unless the user's language is set and is not the text "NULL" in any letter case.
	 */
	String thisLanguage = "";
	/**
	 * The user's login ID. It prefixes the ctx_ini keys for the user's dashboard list, default
	 * dashboards and view mappings, and is passed as user_name or user in the links built here.
	 */
	String userNameStr = null;
	String monitor_Skin = "";
	/**
	 * Helper objects built once per bean: aggregateInfo sets the aggregate flags of services,
	 * segments and zones, discInfo gives the site server list that component types are checked
	 * against and the host-to-nick map, tablesInfo gives a component's layers, topoInfo gives a
	 * service's associates, and egExternalInfo gives the agents whose first entry replaces the
	 * logon host in user and VM links.
	 */
	EgExternalInfo egExternalInfo = new EgExternalInfo("manager");
	EgTablesInfo tablesInfo = new EgTablesInfo("manager");
	EgDiscInfo discInfo = new EgDiscInfo("manager");
	EgAggregateInfo aggregateInfo = new EgAggregateInfo("manager");
	EgTopoInfo topoInfo = new EgTopoInfo("manager");
	/**
	 * Gives the current date for user links and converts session end times in getUserUrl.
	 */
	EgDateInfo egDt = new EgDateInfo();
	/**
	 * Consulted by getUrl only when more than one associate of a service has a type listed in
	 * dashComps and no default dashboard is stored yet.
	 */
	DashboardModel dashModel = new DashboardModel();
	MonitorUtility mu = new MonitorUtility();
	/**
	 * Loaded by the constructors; its SEARCH_DISPLAY section supplies TopNVal, Timeline and
	 * ShowVMDSTopology.
	 */
	IniFile iniUI = null;
	/**
	 * Loaded by the constructors; supplies the user and VM search types, Virtual_Desktops, the
	 * inside-view layer per type and shownInsideview.
	 */
	IniFile extIni = null;
	/**
	 * Row cap for every result group. It stays 0 when TopNVal is missing or blank, and then a
	 * group with matches adds no rows although its *_ShowMore flag is still set; a non-numeric
	 * value makes Integer.parseInt throw out of the constructor.
	 */
	int topNVal = 0;

	/**
	 * Dashboard lists, per-service default dashboards and view mappings. getUrl writes a default
	 * dashboard into it with setValue when none is found.
	 */
	IniFile ctx_ini = new IniFile(
			EgInstallInfo.getInstallDir()
					+ "/manager/config/eg_citrixdashboard.ini", false);
	/**
	 * Supplies the InfraDashboard_service_redirectURL section, with the redirect component types
	 * and a URL per type, and the SIMULATION_SUPPORT variable names.
	 */
	IniFile iniFileforComp = new IniFile(EgInstallInfo.getInstallDir()
			+ "/manager/config/eg_dashboardConfig.ini", false);

	/**
	 * End-user dashboard settings: LinkFromThinClient, COMP_TYPE_TYPES and USER_DESKTOP_LAYERS.
	 */
	IniFile egEndIni = new IniFile(EgInstallInfo.getInstallDir()
			+ "/manager/config/eg_endUserDetails.ini");

	/**
	 * Its SERVICE section marks a service as a site when the entry for that service is "site" in
	 * any letter case.
	 */
	IniFile iniValue = new IniFile(EgInstallInfo.getInstallDir()
			+ "/manager/config/eg_topology.ini");
	
	/**
	 * "true" unless User_Based holds some other non-blank value; selects the per-user dashboard
	 * list and is passed as userBased in dashboard links.
	 */
	String userBased = null;

	ArrayList dashboardNames = null;
	ArrayList dashComps = null;
	/**
	 * Variable names of SIMULATION_SUPPORT; getUrl sets hasSimulations when an associate's type
	 * prefix is one of them. This list and the next two come from Arrays.asList, so they are
	 * fixed-size, and they are only read later.
	 */
	List simulationTypes = null;
	/**
	 * Component types from VdiUser_Search_Types; in getUserUrl a type listed here and not in
	 * vdiList takes its userType from COMP_TYPE_TYPES.
	 */
	List vdiUserList = null;
	/**
	 * Variable names of Virtual_Desktops; a component type listed here gets userType "VDI" in
	 * getUserUrl.
	 */
	List vdiList = null;
	/**
	 * When true, getUserUrl sends every user to the end-user dashboard details page, ahead of the
	 * inside-view and user details pages.
	 */
	boolean isLinkFromThin = false;
	/**
	 * The inside-view VM lookup runs only when this is "true" or "yes" in any letter case and the
	 * type also has a VMSearch_InsideviewLayer entry.
	 */
	String strShownInsideview = null;
	/**
	 * Cache for getInsideViewVMs: key "<type>^eg^<host>^eg^<layer>", value the lowercased VM
	 * names. Entries are only added, never removed, in this class.
	 */
	Hashtable insideViewVMList = new Hashtable();
	/**
	 * Cache for getUserUrl: key "<type>-<comp>-<layer>", value the state table fetched for that
	 * key, so many users on one component cost one state lookup per bean.
	 */
	Hashtable tempStateData = new Hashtable();

	/**
	 * Replaced on each cache miss in getInsideViewVMs.
	 */
	VMDesktopBean vmdeskBean = null;

	/**
	 * Builds the bean for the "admin" account, looked up through ErUserData: its usr field is
	 * taken, and getUser is tried when that is null. The user field is always null at this point,
	 * so the lookup always runs.
	 */
	public EgSearchBean() {

		String adminName = "admin";
		if (user == null) {
			ErUserData erData = new ErUserData(adminName, false);
			if (erData != null) {
				user = erData.usr;
				if (user == null) {
					user = erData.getUser(adminName);
				}
			}
		}

		if (user != null) {
			String language = user.getLanguage();
			userNameStr = user.getLoginID();
			monitor_Skin = user.getMonitorSkin();
			if (language != null && !language.equalsIgnoreCase("NULL")) {
				thisLanguage = language;
			}
		}

		// Runs even when no user was found, so a failed lookup ends in a NullPointerException from
		// this constructor.
		userRole = user.getUserRole();
		hasAllComponentAccess = userRole.hasAllComponentAccess();
		mappingInfo = new EgMappingInfo(thisLanguage);

		extIni = new IniFile(
				EgInstallInfo.getInstallDir()
						+ "/manager/config/eg_external.ini");

		iniUI = new IniFile(EgInstallInfo.getInstallDir()
				+ "/manager/config/eg_ui.ini");

		String value = this.iniUI
				.getValue("SEARCH_DISPLAY", "TopNVal");
		// A blank or missing TopNVal keeps topNVal at 0.
		if(value != null && value.trim().length() > 0)
			topNVal = Integer.parseInt(value);

		// Must come after userNameStr is set, since the per-user dashboard key is built from it.
		setDashboardParams();
	}

	/**
	 * Uses the given user; a null argument leaves the field null, and getUserRole then throws.
	 */
	public EgSearchBean(User user) {

		if(user != null) {
			this.user = user;
		}

		if (this.user != null) {
			String language = this.user.getLanguage();
			userNameStr = this.user.getLoginID();
			monitor_Skin = this.user.getMonitorSkin();
			if (language != null && !language.equalsIgnoreCase("NULL")) {
				thisLanguage = language;
			}
		}

		userRole = this.user.getUserRole();
		hasAllComponentAccess = userRole.hasAllComponentAccess();
		mappingInfo = new EgMappingInfo(thisLanguage);

		extIni = new IniFile(
				EgInstallInfo.getInstallDir()
						+ "/manager/config/eg_external.ini");
		
		iniUI = new IniFile(EgInstallInfo.getInstallDir()
				+ "/manager/config/eg_ui.ini");

		String value = this.iniUI
				.getValue("SEARCH_DISPLAY", "TopNVal");
		if(value != null && value.trim().length() > 0)
			topNVal = Integer.parseInt(value);
		
		setDashboardParams();
	}

	/**
	 * Looks up the user by login ID; a null or blank ID passes null to ErUserData and getUser.
	 */
	public EgSearchBean(String userId) {

		String loginName = null;

		if (userId != null && userId.trim().length() > 0) {
			loginName = userId;
		}

		if (user == null) {
			ErUserData erData = new ErUserData(loginName, false);
			if (erData != null) {
				user = erData.usr;
				if (user == null) {
					user = erData.getUser(loginName);
				}
			}
		}

		if (user != null) {
			String language = user.getLanguage();
			userNameStr = user.getLoginID();
			monitor_Skin = user.getMonitorSkin();
			if (language != null && !language.equalsIgnoreCase("NULL")) {
				thisLanguage = language;
			}
		}

		userRole = user.getUserRole();
		hasAllComponentAccess = userRole.hasAllComponentAccess();
		mappingInfo = new EgMappingInfo(thisLanguage);

		extIni = new IniFile(
				EgInstallInfo.getInstallDir()
						+ "/manager/config/eg_external.ini");

		iniUI = new IniFile(EgInstallInfo.getInstallDir()
				+ "/manager/config/eg_ui.ini");

		String value = this.iniUI
				.getValue("SEARCH_DISPLAY", "TopNVal");
		if(value != null && value.trim().length() > 0)
			topNVal = Integer.parseInt(value);
		setDashboardParams();
	}

	/**
	 * Reads the dashboard and search settings that getUrl and getUserUrl rely on; every
	 * constructor calls it once userNameStr is known.
	 */
	public void setDashboardParams()
	{
		userBased = ctx_ini.getValue("DASHBOARD_SETTINGS", "User_Based");
		// A missing or blank User_Based means "true", so the check below is false only for an
		// explicit other value.
		userBased = (userBased == null || userBased.trim().length() == 0) ? "true" : userBased;
		if (userBased != null && userBased.equalsIgnoreCase("true")) {
			// Per-user list in User_Dashboard_List under "<login>:Dashboard_Names"; for login
			// "ops1" the key is "ops1:Dashboard_Names".
			dashboardNames = StringUtils.egTokenizer(ctx_ini.getValue(
					"User_Dashboard_List", userNameStr + ":Dashboard_Names"), ",", false,
					true, true);
		}

		// Falls back to the shared Dashboard_List entry when user-based lists are off or the
		// user's list is empty.
		if (dashboardNames == null || dashboardNames.size() == 0) {
			dashboardNames = StringUtils.egTokenizer(ctx_ini.getValue(
					"Dashboard_List", "Dashboard_Names"), ",", false, true, true);
		}
		// Component types that getUrl counts among a service's associates; more than one hit lets
		// dashModel choose the default dashboard.
		dashComps = StringUtils.egTokenizer(this.iniFileforComp.getValue("InfraDashboard_service_redirectURL", "componenetTypes"), 
				",", false, true, true);
		this.simulationTypes = Arrays.asList(this.iniFileforComp.getVariables("SIMULATION_SUPPORT"));
		this.vdiUserList = Arrays.asList(this.extIni.getVariables("VdiUser_Search_Types"));
		this.vdiList = Arrays.asList(this.extIni.getVariables("Virtual_Desktops"));

		// Only "true", in any letter case, turns isLinkFromThin on; this method never turns it
		// off.
		String value = this.egEndIni.getValue("END_USER_DASHBOARD_SETTINGS", "LinkFromThinClient");
		if(value != null && value.equalsIgnoreCase("true"))
			isLinkFromThin = true;

		strShownInsideview = extIni.getValue("User_VM_Search", "shownInsideview");
	}

	/**
	 * Parses searchText as an optional type word, a space, then comma-separated terms, and fills
	 * one JSONObject with a group per entity kind. For "zone web,db" the type is "zone" and the
	 * terms are "web" and "db", so only zones are searched; with no space, as in "web", every
	 * group is searched, and a text of just "*" matches everything. A type word that no block
	 * knows, such as "host x", yields an empty object. Any exception stops the remaining groups
	 * and returns what was built so far.
	 */
	@SuppressWarnings("unchecked")
	public JSONObject getSearchData(String searchText) {

		JSONObject jsonSearchData = new JSONObject();

		JSONArray jsonArray = new JSONArray();
		JSONObject jsonData = new JSONObject();

		try{

			List zoneList = new LinkedList();
			List serviceList = new LinkedList();
			List segmentList = new LinkedList();
			List serverCompTypes = new LinkedList();
			List serversList = new LinkedList();
			String value = "";
			String searchType = "";
			String typeValue = "";
			String searchValue = "";
			IniFile splitupMenuIni = new IniFile(
					EgInstallInfo.getInstallDir()
							+ "/manager/config/eg_group.ini");
			List retrivedServices = new LinkedList();
			List redirectURLKeys = new LinkedList();
			int totalCountService = 0;
			ArrayList siteServvices = new ArrayList();
			int showMoreServiceCount = 0;
			// Users assigned only VMs see only those VM servers and types; the types also limit
			// which user and VM search types run later.
			if (user.isOnlyVMAssigned()) {
				serversList.addAll(user.getOnlyVMServers());
				serverCompTypes.addAll(user.getOnlyVMTypes());
			} else {
				serversList.addAll(user.getServers(false));
				serverCompTypes.addAll(user.getServerTypes());
			}
			zoneList.addAll(user.getZones());
			// Sites and services share one list; site labels carry a "(Site)" marker that is
			// stripped for matching and display but kept in element 2 for getUrl.
			serviceList.addAll(user.getSites());
			serviceList.addAll(user.getServices());
			segmentList.addAll(user.getSegments());

			// Only a space after at least one character splits off a type; a leading space leaves
			// the whole text as terms.
			int paramIndex = searchText.indexOf(" ");

			if (paramIndex > 0) {
				searchType = searchText.substring(0, paramIndex);
				searchText = searchText.substring(paramIndex + 1);
			}
			boolean isTypeSearch = false;
			if (searchType != null && !searchType.equals("") && searchType.trim().length() > 0) {
				isTypeSearch = true;
			}
			boolean isAllSearch = false;

			// Only the whole text "*" is an all-search; in "*,web" the "*" term is matched
			// literally by the group matches here.
			if (searchText != null && searchText.equals("*")) {
				isAllSearch = true;
			}
			String ipAddress = "";
			ArrayList temp = StringUtils.egTokenizer(searchText, ",", false, false,
					true);
			int count = 0;
			int serviceListSize = serviceList.size();
			int segmentListSize = segmentList.size();
			int zoneListSize = zoneList.size();
			int serverListSize = serversList.size();
			int tempSize = temp.size();

			// Add service List in jsonObject
			if (serviceList != null 
					&& serviceListSize > 0
					&& ((isTypeSearch && searchType.equalsIgnoreCase("service")) || !isTypeSearch)) {

				// Each service is matched once: the first term that is a case-insensitive
				// substring adds it and the break skips the rest. For "Payroll(Site)" and the term
				// "pay", the entry is ["Payroll", state, "Payroll(Site)"].
				List searchServices = new LinkedList();
				jsonArray = new JSONArray();

				for (int i = 0; i < serviceListSize; i++) {
					String thisLabel = (String) serviceList.get(i);

					if (thisLabel.indexOf("(Site)") > -1) {
						thisLabel = thisLabel.substring(0,
								thisLabel.indexOf("(Site)"));
					}

					for (int j = 0; j < tempSize; j++) {
						String compareKey = (String) temp.get(j);
						if (isAllSearch
								|| thisLabel.toUpperCase().indexOf(compareKey.toUpperCase()) > -1) {

							// The state is looked up under "Service:<name>:NULL"; segments and
							// zones use the same pattern with their own prefix.
							String thisState = EgStateZone.getState("Service:" + thisLabel + ":NULL");
							List searchService = new LinkedList();
							searchService.add(thisLabel);
							searchService.add(thisState);
							searchService.add((String) serviceList.get(i));
							searchServices.add(searchService);
							break;
						}
					}
				}

				if (searchServices != null && searchServices.size() > 0) {
					String mappingValue = "";
					int rowCount = 1;
					jsonArray = new JSONArray();
					// Sorted with the alarm state order before truncation, so the rows kept are
					// the first ones in that order.
					Collections.sort(searchServices, new Sorter(AlarmPriorities
							.getStatesOrder(), true));
					// Transaction records for all services are read once, before the loop, instead
					// of per service. If the read fails the error is printed and transList stays
					// empty, so getUrl sees no transactions; the connection and adapter are
					// released either way.
					EgDbAdapterUI obj = EgDbAdapterTypeUI.getObject();
					Hashtable transList = null;
					transList = new Hashtable();

					try {
						obj.setConnection();
						transList = obj.SelectAllEgTrans();
					} catch (Exception e) {
						System.out
								.println("Exception while adding TransactionList to EgService object in EgSearchBean.java : "
										+ e);
					} finally {
						obj.releaseConnection(false);
						EgDbAdapterTypeUI.releaseObject(obj);
					}
					// rowCount starts at 1, so at most topNVal rows are added: with topNVal 5 and
					// 12 matches, entries 0 to 4 are kept.
					for (int j = 0; j < searchServices.size() && rowCount <= topNVal; rowCount++, j++) {

						
						List searchService = (LinkedList) searchServices.get(j);

						String serviceUrl = getUrl((String) searchService.get(2),transList);
						
						JSONObject jsonServiceData = new JSONObject();

						jsonServiceData.put("name",(String) searchService.get(0));
						jsonServiceData.put("state",(String) searchService.get(1));
						jsonServiceData.put("cssClass","iconSearchService");
						jsonServiceData.put("href",serviceUrl);
						jsonServiceData.put("displayName",(String) searchService.get(0));

						jsonArray.add(jsonServiceData);
					}
					// Set whenever any service matched, even when all matches fit within topNVal.
					jsonSearchData.put("Services_ShowMore","true");
				}
				// With no matches jsonArray is the empty array made above, so no Services key is
				// written.
				if (jsonArray != null
						&& jsonArray.size() > 0) {
					jsonSearchData.put("Services", jsonArray);
				}

			}

			// Add segmentList in jsonObject
			if (segmentList != null 
					&& segmentListSize > 0
					&& ((isTypeSearch && searchType.equalsIgnoreCase("segment")) || !isTypeSearch)) {

				// Same matching as services, on the plain segment name, with the state key
				// "Segment:<name>:NULL".
				List searchSegments = new LinkedList();
				jsonArray = new JSONArray();

				for (int i = 0; i < segmentListSize; i++) {
					String thisLabel = (String) segmentList.get(i);
					for (int j = 0; j < tempSize; j++) {
						String compareKey = (String) temp.get(j);
						if (isAllSearch
								|| thisLabel.toUpperCase().indexOf(compareKey.toUpperCase()) > -1) {
							String thisState = EgStateZone.getState("Segment:" + thisLabel + ":NULL");
							List segment = new LinkedList();
							segment.add(thisLabel);
							segment.add(thisState);
							searchSegments.add(segment);
							break;
						}
					}
				}

				if (searchSegments != null && searchSegments.size() > 0) {
					String segmentUrl = "/final/monitor/segmentDashboard.jsp?";
					int rowCount = 1;
					jsonArray = new JSONArray();
					Collections.sort(searchSegments, new Sorter(AlarmPriorities.getStatesOrder(), true));
					for (int j = 0; j < searchSegments.size() && rowCount <= topNVal ; rowCount++, j++) {

						
						List searchSeg = (LinkedList) searchSegments.get(j);
						JSONObject jsonSegData = new JSONObject();

						String thisSegment = (String) searchSeg.get(0);
						// A segment with aggregate components sets aggregateTab=true in its link.
						ArrayList aggCompsOfSeg = this.aggregateInfo
						.getAggregateComponentsOfElement("segment",
								thisSegment);
						boolean segmentAggregate = false;
						if (aggCompsOfSeg != null
								&& aggCompsOfSeg.size() > 0) {
							segmentAggregate = true;
						}
						String unEncodedSegment = thisSegment;
						// The encoded name goes into the link three times; name and displayName
						// keep the raw text.
						thisSegment = EgURLEncoder.encode(thisSegment, "UTF-8");
						jsonSegData.put("name", unEncodedSegment);
						jsonSegData.put("state", (String) searchSeg.get(1));
						jsonSegData.put("cssClass", "iconSearchSegment");
						String segmentHref = segmentUrl + "selectNode=" + thisSegment + "&selectedParam="
							+ thisSegment + "&currentTab=topology&segment="
							+ thisSegment + "&aggregateTab=" + segmentAggregate + "&fromHomepage=true";
						jsonSegData.put("href", segmentHref);
						jsonSegData.put("displayName", unEncodedSegment);
						jsonArray.add(jsonSegData);
					}
					jsonSearchData.put("Segments_ShowMore","true");
				}

				if (jsonArray != null && jsonArray.size() > 0) {
					jsonSearchData.put("Segments", jsonArray);
				}

			}

			// Add zones to jsonObject
			if (zoneList != null 
					&& zoneListSize > 0
					&& ((isTypeSearch && searchType.equalsIgnoreCase("zone")) || !isTypeSearch)) {

				// Same matching and sorting as segments, with the state key "Zone:<name>:NULL".
				List searchZones = new LinkedList();
				jsonArray = new JSONArray();

				for (int i = 0; i < zoneListSize; i++) {
					String thisLabel = (String) zoneList.get(i);
					for (int j = 0; j < tempSize; j++) {
						String compareKey = (String) temp.get(j);
						if (isAllSearch
								|| thisLabel.toUpperCase().indexOf(compareKey.toUpperCase()) > -1) {
							String thisState = EgStateZone.getState("Zone:" + thisLabel + ":NULL");
							List zone = new LinkedList();
							zone.add(thisLabel);
							zone.add(thisState);
							searchZones.add(zone);
							break;
						}
					}
				}

				if (searchZones != null && searchZones.size() > 0) {
					String zoneUrl = "/final/monitor/zoneDash.jsp?from=ZoneDashboard&treeOpen=false";
					int rowCount = 1;
					jsonArray = new JSONArray();
					Collections.sort(searchZones, new Sorter(AlarmPriorities.getStatesOrder(), true));
					for (int j = 0; j < searchZones.size() &&  rowCount <= topNVal; rowCount++, j++) {

						
						List searchZone = (LinkedList) searchZones.get(j);
						JSONObject jsonZoneData = new JSONObject();

						String thisZone = (String) searchZone.get(0);
						// As for segments, aggregate components set aggregateTab=true.
						ArrayList aggComps = this.aggregateInfo
						.getAggregateComponentsOfElement("zone",
								thisZone);
						boolean zoneAggregate = false;
						if (aggComps != null
								&& aggComps.size() > 0) {
							zoneAggregate = true;
						}
						String unEncodedZone = thisZone;
						thisZone = EgURLEncoder.encode(thisZone, "UTF-8");

						jsonZoneData.put("name", unEncodedZone);
						jsonZoneData.put("state", (String) searchZone.get(1));
						jsonZoneData.put("cssClass", "iconSearchZone");
						// selectNode joins "Zone", the "$cap$" marker and the encoded zone name.
						String zoneHref = zoneUrl + "&selectNode=Zone"
							+ "$cap$" + thisZone + "&selectedParam=" + thisZone
							+ "&currentTab=details&monCmd=zoneDashboard&aggregateTab="
							+ zoneAggregate + "&zoneName=" + thisZone;
						jsonZoneData.put("href", zoneHref);
						jsonZoneData.put("displayName", unEncodedZone);
						jsonArray.add(jsonZoneData);
					}
					jsonSearchData.put("Zones_ShowMore","true");
				}

				if (jsonArray != null && jsonArray.size() > 0) {
					jsonSearchData.put("Zones", jsonArray);
				}

			}
			// Add server list to the jsonObject
			if (serversList != null 
					&& serverListSize > 0
					&& (isTypeSearch 
							&& (searchType.equalsIgnoreCase("component") || searchType.equalsIgnoreCase("server")) 
							|| !isTypeSearch)) {
				String thisKey = "";
				String nick = null;
				String compTypeshort = null;
				ArrayList siteServers = discInfo.getSiteServers();
				AlarmPriorities ap = AlarmPriorities.getInstance();
				String priority = "";
				Hashtable nickIpList = this.discInfo.getNickIpMap();
				List searchServers = new LinkedList();
				jsonArray = new JSONArray();
				String compLayer = null;
				// Server keys are "<type>:<host>:<port>". For "WebSrv:hostA:80" the type is
				// "WebSrv", hostPort "hostA:80" and ipAddress "hostA"; a key missing either colon
				// throws and ends the whole search.
				for (int i = 0; i < serverListSize; i++) {
					thisKey = (String) serversList.get(i);
					int index = thisKey.indexOf(":");
					compTypeshort = thisKey.substring(0, index);
					// host:port part of the key, without the component type
					String hostPort = thisKey.substring(index + 1);
					index = hostPort.indexOf(":");
					ipAddress = hostPort.substring(0, index);
					nick = (String) nickIpList.get(ipAddress);
					String value1 = mappingInfo.getComponentTypeDescription(compTypeshort);
					// A "NULL" port is left out of the shown value: "hostA:NULL" gives
					// getServerNameWithoutPort's result plus the description, while "hostA:80"
					// gives "hostA:80:<description>".
					if (hostPort.endsWith(":NULL") && hostPort.indexOf(":NULL") > -1) {
						value = Server.getServerNameWithoutPort(hostPort,false) + ":" + value1; // host:compdesc
					} else {
						value = hostPort + ":" + value1;
					}
					for (int j = 0; j < tempSize; j++) {
						String compareKey = (String) temp.get(j);
						// Any term can match: "*" takes everything, a "component" search or an
						// untyped search tests the shown value, a "server" search tests only the
						// host part, and the host's nick name counts for every search type.
						if (isAllSearch
								|| (searchType.equalsIgnoreCase("component") 
										&& value.toUpperCase().indexOf(compareKey.toUpperCase()) > -1)
								|| (searchType.equalsIgnoreCase("server")
										&& ipAddress.toUpperCase().indexOf(compareKey.toUpperCase()) > -1)
								|| (!isTypeSearch 
										&& value.toUpperCase().indexOf(compareKey.toUpperCase()) > -1)
								|| (nick != null
										&& nick.toUpperCase().indexOf(compareKey.toUpperCase()) > -1)) {

							// For site server types whose layers include WEB_SITE or
							// WEB_TRANSACTIONS the priority is asked for with the layer argument
							// "NULL"; other types use the two-argument lookup.
							if (siteServers.indexOf(compTypeshort) > -1) {
								ArrayList compLayersList = tablesInfo
										.getLayersForComponent(compTypeshort);
								if (compLayersList.indexOf("WEB_SITE")>-1 ||compLayersList.indexOf("WEB_TRANSACTIONS")>-1) {
									if(compLayer ==null){
										compLayer="NULL";
									}

									priority = ap.getAlarmPriority(hostPort, compTypeshort,compLayer);
								} else {

									priority = ap
									.getAlarmPriority(hostPort,
											compTypeshort);
								}

							} else {

								priority = ap.getAlarmPriority(hostPort,
										compTypeshort);
							}
							// The entry is [shown value, priority, type, hostPort]; priority sits
							// in element 1, where the other groups keep their state.
							List sMap = new LinkedList();
							sMap.add(value);
							sMap.add(priority);
							sMap.add(compTypeshort);
							sMap.add(hostPort);
							searchServers.add(sMap);
							break;
						}
					}
				}

				if (searchServers != null && searchServers.size() > 0) {
					// Each link adds the encoded type and hostPort to this base.
					String compUrl = "/final/servlet/com.eg.EgDashboardController?site=NULL&"
						+ "from=list&"
						+ "tab=LayerModel&fromHomepage=true";
					int rowCount = 1;
					jsonArray = new JSONArray();
					Collections.sort(searchServers, new Sorter(AlarmPriorities
							.getStatesOrder(), true));
					for (int j = 0; j < searchServers.size() && rowCount <= topNVal; rowCount++, j++) {

						
						List searchServer = (LinkedList) searchServers.get(j);
						JSONObject jsonCompData = new JSONObject();

						jsonCompData.put("name", (String) searchServer.get(0));
						jsonCompData.put("state", (String) searchServer.get(1));
						jsonCompData.put("cssClass", "iconSearchComponent");
						String compHref = compUrl + "&comptype="
							+ EgURLEncoder.encode((String) searchServer.get(2), "UTF-8") + "&host="
							+ EgURLEncoder.encode((String) searchServer.get(3), "UTF-8");
						jsonCompData.put("href", compHref);
						jsonCompData.put("displayName", (String) searchServer.get(0));
						jsonArray.add(jsonCompData);
					}
					jsonSearchData.put("Components_ShowMore","true");
				}
				if (jsonArray != null && jsonArray.size() > 0) {
					jsonSearchData.put("Components", jsonArray);
				}

			}

			// users and VMs are checked within the time line range
			EgCommonDashboardBean commonBean = new EgCommonDashboardBean();

			// The SEARCH_DISPLAY Timeline setting gives a range whose first two elements are start
			// and end in MM/dd/yyyy HH:mm; they are turned into dd/MM/yyyy HH:mm for
			// getUserVMSearchData. With no range both stay "".
			List timelineRangeList = null;
			value = iniUI.getValue("SEARCH_DISPLAY", "Timeline");
			timelineRangeList =  commonBean.getTimelineParams(value);

			String startTime = "";
			String endTime = "";

			if (timelineRangeList != null && timelineRangeList.size() > 0) {
				startTime = DateUtil.changeDateFormat(
						(String)timelineRangeList.get(0), "MM/dd/yyyy HH:mm", "dd/MM/yyyy HH:mm");
				endTime = DateUtil.changeDateFormat(
						(String)timelineRangeList.get(1), "MM/dd/yyyy HH:mm", "dd/MM/yyyy HH:mm");
			}

			List userDataList = new ArrayList();

			//Add user to the jsonObject
			if(( isTypeSearch && searchType.equalsIgnoreCase("user")) || !isTypeSearch)
			{
				// Gets a flat list of [name, time, link] triples.
				List userList = this.getUserVMSearchData("User" ,searchText
						,startTime, endTime,serverCompTypes,serversList);

				int userListSize = userList.size();
				if (userList != null 
						&& userListSize > 0) 
				{
					jsonArray = new JSONArray();
					int userRowNo = 0;
					// The sorted list keeps the triple layout the loop relies on: j steps by 3,
					// reading the name at j and the link at j+2, until topNVal users are added.
					EgSorter userSorter = new EgSorter(userList, 3);
					List userSortedList = userSorter.sort(2, "String", "desc");

					for (int j = 0; j < userListSize && userRowNo < topNVal; userRowNo++, j = j+3) {

						JSONObject jsonUserData = new JSONObject();

						jsonUserData.put("name",(String)userSortedList.get(j));
						jsonUserData.put("image", "iconSearchUser");
						jsonUserData.put("href", (String)userSortedList.get(j+2));
						jsonArray.add(jsonUserData);
					}

					// Set whenever any user matched, as with the other groups; user rows carry an
					// image class instead of a state.
					jsonSearchData.put("User_ShowMore", "true");
					if (jsonArray != null && jsonArray.size() > 0) {
						jsonSearchData.put("User", jsonArray);
					}
				}
			}

			// Add VMDesktop to the jsonObject
			if(( isTypeSearch && searchType.equalsIgnoreCase("vm")) || !isTypeSearch)
			{
				String vmsearchValue = "";
				// Same triples and paging as users; VM rows use the desktop icon class.
				List vmList = this.getUserVMSearchData("VM" ,searchText
						,startTime, endTime, serverCompTypes,serversList);

				if (vmList != null 
						&& vmList.size() > 0) {

					int vmRowNo = 0;
					jsonArray = new JSONArray();

					EgSorter vmSorter = new EgSorter(vmList, 3);
					List vmSortedList = vmSorter.sort(2, "String", "desc");

					for (int j = 0; j < vmSortedList.size() && vmRowNo < topNVal; vmRowNo++, j = j + 3) {

						JSONObject jsonVMData = new JSONObject();

						jsonVMData.put("name",(String)vmSortedList.get(j));
						jsonVMData.put("image", "iconSearchDesktop");

						jsonVMData.put("href", (String)vmSortedList.get(j+2));

						jsonArray.add(jsonVMData);
					}

					jsonSearchData.put("VMDesktop_ShowMore", "true");

					if (jsonArray != null
							&& jsonArray.size() > 0) {
						jsonSearchData.put("VMDesktop", jsonArray);
					}
				}
			}

		}catch(Exception e){
			// Groups already added stay in the result; later groups are skipped.
			e.printStackTrace();
		}

		return jsonSearchData;

	}

	//Function to get the user or VM entries matching the search value
	public List getUserVMSearchData(String type,String searchValue
			,String startTime, String endTime, List serverCompTypes, List serversList)
	{
		// Looks up user sessions (type "User") or VM entries (any other type) in the database for
		// each configured search type and returns them as a flat list of [name, time, link]
		// triples, unsorted, in Hashtable order. A type is skipped when its component type is not
		// in serverCompTypes, and a row when its server is not in serversList. Rows are
		// deduplicated by shown name in filterData. A null searchValue returns an empty list at
		// once.
		List filterText = new ArrayList();
		Hashtable filterData = new Hashtable(); 

		if(searchValue == null)
			return new ArrayList(); 

		List filterList = new LinkedList();

		// One connection serves every type and is released after the loop; if it does not report
		// "CONNECTED", no queries run and the result is empty.
		EgDbAdapterUI obj = EgDbAdapterTypeUI.getObject();
		String connStatus = obj.setConnection();
		String emulName = "";
		String emulState = "";
		String info = "";
		String info1= "";
		String guestname = "";
		ResultSet resultSet = null;

		List resultList = new ArrayList();
		List userVmTypes = new ArrayList();
		ArrayList valueSearches = StringUtils.egTokenizer(searchValue, ",", false, false, true);
		boolean isTypeUser = false;
		List userTypesList =  null;
		String sortCriteria = "";
		ArrayList userData = new ArrayList();

		// User types come from USER_SESSION_DETAILS Types as "<component type>:<test type>", for
		// example "AppSrv:SessionTest"; Virtual_Desktops marks which component types are VDI.
		if(type  != null && type.equalsIgnoreCase("User")){
			userTypesList = StringUtils.egTokenizer(this.extIni.getValue("USER_SESSION_DETAILS", "Types"), ",", false, false, true);
			sortCriteria = this.extIni.getValue("USER_SESSION_DETAILS", "SortBy");
			// For VM searches this stays empty, so isVDI is always false there.
			userVmTypes =  Arrays.asList(this.extIni.getVariables("Virtual_Desktops"));
			isTypeUser = true;
		}
		else{
			// VM types are the variable names of VMSearch_Types; the test type for each is read
			// from its value below.
			userTypesList = Arrays.asList(this.extIni.getVariables("VMSearch_Types"));
			sortCriteria = "msmt_time";
		}

		if(userTypesList != null && userTypesList.size() > 0){

			String vmtype = "";
			String compType = "";
			int vmlevel = 0;
			boolean isVDI = false;
			String trgt_host = null;
			String port_no = null;
			// The current time is taken once and shared by every user link built in this call.
			Date now = egDt.egetRealDate();
			for (Iterator iterator = userTypesList.iterator(); iterator.hasNext();) {
				isVDI = false;

				String userType = (String) iterator.next();

				// User types are given as "componentType:testType"; VM types map a component type to its test type
				if(userType == null || userType.equals("")){
					continue;
				}

				if(isTypeUser)
				{
					int ind = userType.indexOf(":");
					if(ind > 0)
					{
						compType = userType.substring(0,ind);
						vmtype =  userType.substring(ind+1);
					}
				}
				else
				{
					compType = userType;
					vmtype =  this.extIni.getValue("VMSearch_Types", compType);
				}

				if( userVmTypes != null && userVmTypes.size() > 0
						&& userVmTypes.contains(compType)){
					isVDI = true;
				}

				// Component types the user cannot see are skipped before any query.
				if(serverCompTypes != null 
						&& !serverCompTypes.contains(compType))
					continue;

				//-----getting the info from db
				try{

					if(connStatus.equals("CONNECTED"))
					{
						if(isTypeUser) 
							resultSet = obj.getCtxUserSessionDetails(vmtype
									,searchValue , startTime ,endTime , null ,sortCriteria ,isVDI);
						else{
							resultSet = obj.getDataforVm(searchValue
									,startTime, endTime , vmtype);
						}

						// A test type ending "_DDD" is cut at its first underscore for agent
						// lookups: "VmTest_DDD" gives "VmTest", while "Vm_Test_DDD" gives "Vm".
						String vmtypeforDB = vmtype;
						if(vmtype != null && vmtype.endsWith("_DDD")){
							vmtypeforDB = vmtype.substring(0, vmtype.indexOf("_"));
						}

						String encodedURL = "";
						if(resultSet != null )
						{	
							while(resultSet.next()){
								// matched: entry is included; onInfo: VM entry named "<vm>_on_<user>"
								boolean matched = false;
								boolean onInfo = false;

								if(isTypeUser)
								{
									// A session row's server key "<type>:<host>:<port>" must be
									// among the user's servers.
									trgt_host = resultSet.getString("trgt_host");
									port_no = resultSet.getString("port_no");
									if(serversList != null 
											&& !serversList.contains((compType+":"+trgt_host+":"+port_no)))
										continue;

									emulState = resultSet.getString("login_time");
									emulName = resultSet.getString("username");
									if(isVDI)
									{
										guestname = resultSet.getString("guestname");
									}
									String dur = resultSet.getString("duration");
									String msmtTime = resultSet.getString("msmt_time");
									String compDescription = mu.getComponentType(trgt_host, port_no, vmtype);
									String logonServer=trgt_host;
									List agtsList = this.egExternalInfo.getAgentsFor(vmtypeforDB,compDescription, trgt_host);
									if(agtsList !=null && agtsList.size()>0)
									{
										String agtName= (String) (agtsList.get(0));
										logonServer=agtName;
									}
									String compName = trgt_host+":"+port_no;
									matched = true;
									// A missing duration or "-", "-1" or "-5" marks the session as
									// still open; getUserUrl then ends its time window at the
									// current time.
									if(dur == null || dur.equals("-") || dur.equals("-1") || dur.equals("-5")) 
									{
										msmtTime = "-";
									}
									// A VDI session with a guest name is shown and keyed as
									// "<user>_on_<guest>".
									if(isVDI && guestname != null && guestname.trim().length() > 0)
										encodedURL = this.getUserUrl(compName,compDescription,emulName+"_on_"+guestname,searchValue,emulState,msmtTime,logonServer,now);
									else
										encodedURL = this.getUserUrl(compName,compDescription,emulName,searchValue,emulState,msmtTime,logonServer,now);
								}
								else
								{
									// For VMs the server column holds host:port; the row is kept
									// only if "<type>:<server>" is one of the user's servers.
									String compName = resultSet.getString("server");
									if(serversList != null 
											&& !serversList.contains(compType + ":" + compName))
										continue;

									emulState = resultSet.getString("last_access_time") ;
									info = resultSet.getString("info");
									// A leading "+" is dropped and every backslash is doubled, so
									// "DOM\op1" becomes "DOM\\op1"; the doubling is undone for the
									// shown name further down.
									if(info.startsWith("+")){
										info = info.substring(1);
									}
									// done for DB Search string contains Back slash
									if(info.indexOf("\\") > -1)
									{
										info = StringUtils.replace(info, "\\", "\\\\");
									}

									info1 = info;
									emulName = info;
									// A VM entry "<vm>_on_<user>" is shown under its user part. It
									// is kept only if a term is "*" or a case-sensitive substring of that
									// part. For example, "vm7_on_user1" with term "user1" is shown
									// as "user1". An entry without "_on_", or one that starts with
									// it, always matches.
									int onIndex = info.indexOf("_on_");


									if(onIndex >0){
										onInfo = true;
										emulName = info.substring(onIndex + 4);
										for(int k=0 ; k < valueSearches.size() ; k++){
											if("*".equals(valueSearches.get(k)) || emulName.indexOf((String)valueSearches.get(k)) > -1){
												matched = true;
											}
										}
									}else{
										matched = true;
									}

									//***Getting the display type for the componenet Types** //
									String trgtHost = "";
									String trgtPortNo = "";
									String compDescription = "";

									// The "host:port" name is split for the type lookup; the first
									// agent found for the host then replaces it as the measurement
									// host in the link.
									int hostIndex = compName.indexOf(":");
									if(hostIndex > 0){
										trgtHost =  compName.substring(0,hostIndex);
										trgtPortNo =  compName.substring(hostIndex+1);
										compDescription = mu.getComponentType(trgtHost,trgtPortNo,vmtype);

										String logonServer=trgtHost;
										List agtsList = this.egExternalInfo.getAgentsFor(vmtypeforDB,compDescription, trgtHost);
										if(agtsList !=null && agtsList.size()>0)
										{
											String agtName= (String) (agtsList.get(0));
											logonServer=agtName;
										}
										trgtHost=logonServer;
									}

									// In both branches the link carries the whole entry text; only
									// the shown name drops the "<vm>_on_" part.
									if(onInfo && (info1 != null && info1.trim().length() > 0))
										encodedURL = this.getVMDesktopUrl(compName,compDescription,info1,searchValue,startTime,endTime,trgtHost);
									else
										encodedURL = this.getVMDesktopUrl(compName,compDescription,emulName,searchValue,startTime,endTime,trgtHost);

								}

								// skip entries whose user part does not match the search
								if(!matched)
									continue;

								// Undoes the doubling: two backslashes in the shown name become
								// one, so "DOM\\op1" is shown as "DOM\op1".
								if(emulName.indexOf("\\\\")>-1)
									emulName =StringUtils.replace(emulName,"\\\\","\\");
								ArrayList userObj = new ArrayList();
								if(isTypeUser && isVDI){
									userObj.add(emulName+"_on_"+guestname);
								}else{
									userObj.add(emulName);
								}
								userObj.add(emulState); 
								userObj.add(encodedURL);


								// filterData is keyed by the shown name. A row from an "_on_"
								// entry always overwrites its slot; other rows fill it only if
								// empty. User rows never set onInfo, so the first session row per
								// name wins; for VMs, "vm7_on_user1" replaces an earlier plain
								// "user1" entry.
								if(isTypeUser && isVDI){
									if(onInfo){
										filterData.put(emulName+"_on_"+guestname,userObj);
									}else{
										if(!filterData.containsKey(emulName+"_on_"+guestname)){
											filterData.put(emulName+"_on_"+guestname,userObj);
										}
									}
								}else{
									if(onInfo){
										filterData.put(emulName,userObj);
									}else{
										if(!filterData.containsKey(emulName)){
											filterData.put(emulName,userObj);
										}
									}
								}
							}
						}
						// Each type's result set is closed before the next query reuses the
						// variable.
						if (resultSet != null) {
							try {
								resultSet.close();
							} catch (Exception ae) {
							}
						}
					}

				} catch(Exception e) {
					// A failure is printed and the loop moves on to the next type; the result set
					// is closed when one is open.
					e.printStackTrace();

					if (!connStatus.equals("CONNECTED")) {
						System.out.println("Could not establish connection");
						continue;
					}else
					{
						if (resultSet != null) {
							try {
								resultSet.close();
							} catch (Exception ae) {
							}
						}
					}
				}
			}

			// Flattening gives one triple per distinct name; the caller sorts them.
			if(filterData != null && filterData.size() > 0)
			{
				Enumeration userName = filterData.keys();

				while(userName.hasMoreElements())
				{
					userData =  (ArrayList) filterData.get(userName.nextElement());
					if(userData != null && userData.size() == 3)
					{
						filterText.add((String)userData.get(0));
						filterText.add((String)userData.get(1));
						filterText.add((String)userData.get(2));
					}
				}
			}
		}
		obj.releaseConnection(false);
		EgDbAdapterTypeUI.releaseObject(obj);

		return filterText; 

	}

	//retrieving U.R.L
	public String getUrl(String serviceName,Hashtable transList)
	{

		// Builds the link for one service label from getSearchData. It collects flags from the
		// label, transList, the topology and aggregate settings and the service's associates, then
		// chooses: with a redirect component type, a URL containing "?" is used as is, a URL
		// naming a dashboard in dashboardNames gives the real user monitoring page or the
		// configured dashboard page, and anything else keeps the service dashboard link; without a
		// redirect type, one of those two pages is always built. Exceptions are swallowed and the
		// link built so far, possibly "", is returned.
		boolean redirect = false;
		String URL=null;
		boolean hasTransactions=false;
		boolean hasEmulatedTran=false;
		boolean hasSimulations= false;
		boolean hasRum = false;
		boolean isCitrix=false;
		boolean isSite = false;
		int count=0;
		int listSize=0;
		String url = "";

		try {
			//Comps which needs to redirect to citrix dashboard.
			String typeStr = iniFileforComp.getValue("InfraDashboard_service_redirectURL",
			"componenetTypes");
			// Types whose services redirect, one trimmed token per comma.
			ArrayList typeList= new ArrayList();
			if(typeStr!=null && typeStr.trim().length() > 0)
			{
				StringTokenizer splitter= new StringTokenizer(typeStr, ",");
				while(splitter.hasMoreTokens())
				{
					typeList.add(splitter.nextToken().trim());
				}
			}

			// check whether the service name contains (site) string or not.
			if (serviceName.indexOf("(Site)") > -1) {
				serviceName = serviceName.substring(0, serviceName
						.indexOf("(Site)"));
				isSite = true;
			}

			// A service has transactions when its plain name is a key of transList.
			if(transList != null
					&& transList.containsKey(serviceName))
			{
				hasTransactions=true;
			}

			// A SERVICE entry of "site" marks the service as a site even without the "(Site)"
			// marker.
			String value=iniValue.getValue("SERVICE",serviceName);
			if (value!=null && value.equalsIgnoreCase("site")) 
			{
				isSite=true;
			}
			boolean isAggregate = false;

			ArrayList aggComps = this.aggregateInfo
			.getAggregateComponentsOfElement("service",
					serviceName);
			if (aggComps != null
					&& aggComps.size() > 0) {
				isAggregate = true;
			}

			// Associates are "<type>:..." strings; one without a colon makes the type substring
			// below throw, and the method then returns "" because the link is not built yet.
			Vector associates=topoInfo.getAssociatesForSite(serviceName);
			String compType="";
			String thisType = "";
			List series = new ArrayList();

			for(int j= 0;j<associates.size();j++)
			{
				String thisKey = (String)associates.get(j);
				if(thisKey!=null && thisKey.indexOf("Emulated")>-1)
				{
					hasEmulatedTran=true;
				}
				if( simulationTypes != null && simulationTypes.size() > 0 
						&& thisKey != null && thisKey.indexOf(":")>0 
						&& simulationTypes.contains(thisKey.substring(0, thisKey.indexOf(":")))){
					hasSimulations = true;
				}
				// Real user monitoring associates add the text after their first colon to series,
				// later sent as appliesTo.
				if(thisKey.indexOf("Real_user_monitor")>-1)
				{
					hasRum = true;
					series.add(thisKey.substring(thisKey.indexOf(":") + 1));
				}
				compType = thisKey.substring(0, thisKey.indexOf(":"))
				.trim();
				// count tallies associates whose type is in dashComps.
				if (dashComps != null && dashComps.contains(compType)) {
					isCitrix = true;
					count++;

				}
				// URL is set from each redirect-type associate's entry, so the last such associate
				// decides it; redirect stays true once any entry was non-blank.
				if (typeList != null 
						&& typeList.size() > 0
						&& typeList.contains(compType)) {
					URL = iniFileforComp.getValue("InfraDashboard_service_redirectURL",
							compType);
					if (URL != null && URL.trim().length() > 0) {
						redirect = true;
					}
				}
			}
			String currentTab = "";
			// A site with transactions, or any emulated associate, opens "transactions"; failing
			// that, simulations open "logon"; otherwise "topology". A non-site service with
			// transactions and no simulations therefore opens "topology".
			if((isSite && hasTransactions )|| hasEmulatedTran)
			{      
				currentTab = "transactions";
			}
			else
			{
				if(hasSimulations){
					currentTab="logon"; //If hasSimulations then go to logon flows
				}else
					currentTab="topology"; //Go to topology tab
			}

			// This link is the result only on the redirect path when URL has no "?" and is not in
			// dashboardNames, or when a later step throws; the other branches replace it.
			String url2=EgURLEncoder.encode(serviceName, "UTF-8");
			url = "/final/monitor/serviceDashboard.jsp?action=service&treeFlag=treeFlag&treeTitle=services&outsideService=true&selectNode=Service$cap$&selectedParam="
				+ url2 + "&topoSegment=" + url2
				+ "&currentTab=" + currentTab + "&isSite=" + isSite + "&aggregateTab=" + isAggregate
				+ "&hasTransactions=" + hasTransactions + "&hasEmulatedTransactions=" + hasEmulatedTran
				+ "&treeOpen=false&openNode=Services&fromPage=serviceTree&fromHomepage=true&hasLogonSimulations="
				+ hasSimulations;

			//find the default dashboard
			boolean redFlagDb = false;
			// Default dashboard key "<login>:Service:<service>:DefaultDashboard" in
			// Dashboard_List. When none is stored, dashModel picks one only if more than one
			// associate is a dashComps type, and the value URL then holds is written back to
			// ctx_ini.
			String defView = ctx_ini.getValue("Dashboard_List", 
					(userNameStr + ":Service" + ":" + serviceName + ":DefaultDashboard"));
			if (defView == null || defView.trim().length() == 0) {
				if (count > 1) {
					URL = this.dashModel.getDashboardName("Service", serviceName, ctx_ini, user, dashboardNames);
				}
				ctx_ini.setValue("Dashboard_List", (userNameStr + ":Service" + ":" + 
						serviceName + ":DefaultDashboard"), URL);
				redFlagDb = true;
			}
			else{
				URL = defView;
			}

			//Found the default View and redirect to it
			if (redirect) {

				// A stored value with "?" is treated as a full link.
				if(URL.indexOf("?")!=-1)
				{
					url=URL;	
				}
				else{
					if (dashboardNames != null && dashboardNames.contains(URL)) {
						///check for mapping objects
						String mappedView = null;
						// Looks for a view mapped to this service in section
						// "<login>:<dashboard>:Mapping". Each value starting with "service:" in
						// any case is cut to the text between the first colon and "#~#":
						// "Service:Payroll#~#1" gives "Payroll", compared with the service name
						// ignoring case. A value without "#~#" stays whole and so never equals a
						// plain name. The first match is used.
						String[] mapArr = ctx_ini.getVariables(
								userNameStr + ":" + URL + ":Mapping");
						String defaultView = ctx_ini.getValue(URL, 
						"Dashboard_Default_view");
						if (mapArr != null && mapArr.length > 0) {
							for (int k = 0; k < mapArr.length; k++) {
								String thisView = mapArr[k];
								if (thisView != null
										&& thisView.trim().length() != 0
										&& !(thisView.equalsIgnoreCase("DefaultView"))) {

									String defValue = ctx_ini.getValue(
											userNameStr + ":" + URL + ":Mapping",
											thisView);
									if(defValue.toLowerCase().startsWith("service:")){
										if(defValue.indexOf(":")>-1 && defValue.indexOf("#~#") >-1){
											defValue = defValue.substring(defValue.indexOf(":") + 1, defValue.indexOf("#~#"));
										}
										if (defValue != null
												&& defValue.trim().length() > 0
												&& defValue.equalsIgnoreCase(serviceName)) {
											mappedView = thisView;
											break;
										}
									}
								}
							}
						}
						// Real user monitoring page: dashboard_name is RUM_Dashboard, and
						// appliesTo gets the first series entry, or "" when series is empty.
						if(hasRum)
						{   StringBuffer buf = new StringBuffer();
						buf.append("/final/monitor/rumAppFlow.jsp?");
						buf.append("iniName=eg_rumdashboard&");
						buf.append("action=loadViewData&");
						buf.append("user_name=");
						buf.append(userNameStr);
						buf.append("&userBased=" + userBased);
						buf.append("&fromMenu=true&showConfig=true&");
						if(mappedView != null && mappedView.trim().length() != 0){
							buf.append("dashboard_mapping=" + mappedView);
							buf.append("&filter=Service&filterBy="+ serviceName);
						}else{
							buf.append("filter=Service&filterBy="+ serviceName);
						}
						buf.append("&dashboard_name=" + "RUM_Dashboard");
						buf.append("&hasCitrix=" + isCitrix);
						buf.append("&hasTransactions=" + hasTransactions);
						buf.append("&hasEmulatedTransactions=" + hasEmulatedTran);
						buf.append("&hasLogonSimulations=" + hasSimulations);
						buf.append("&aggregateTab=" + isAggregate);
						buf.append("&hasRUM=" + hasRum);
						for(int j =0; j < series.size(); j++)
						{
							thisType = (String) series.get(0);
						}
						buf.append("&appliesTo=" + thisType);
						buf.append("&isBackFromRUM=" + false);
						buf.append("&isFromZone=" + false);
						url = buf.toString();
						}
						else{
							// Otherwise the configured dashboard page is built with URL as the
							// dashboard name and the service as its filter.
							StringBuffer buf = new StringBuffer();
							buf.append("/final/monitor/citrixDashboard.jsp?");
							buf.append("iniName=eg_citrixdashboard&");
							buf.append("action=loadViewData&");
							buf.append("user_name=");
							buf.append(userNameStr);
							buf.append("&userBased=" + userBased);
							buf.append("&fromMenu=true&showConfig=true&fromUED=false&");
							if(mappedView != null && mappedView.trim().length() != 0){
								buf.append("dashboard_mapping=" + mappedView);
								buf.append("&filter=Service&filterBy="+ serviceName);
							}else{
								buf.append("filter=Service&filterBy="+ serviceName);
							}
							buf.append("&dashboard_name=" + URL);
							buf.append("&filterName=");
							buf.append("&filterViewName=");
							buf.append("&hasCitrix=" + isCitrix);
							buf.append("&hasTransactions=" + hasTransactions);
							buf.append("&hasEmulatedTransactions=" + hasEmulatedTran);
							buf.append("&hasLogonSimulations=" + hasSimulations);
							buf.append("&aggregateTab=" + isAggregate);
							buf.append("&selectNode=Service$cap$");
							buf.append("&openNode=Services");
							buf.append("&treeFlag=treeFlag");
							buf.append("&currentTab=" + currentTab);
							buf.append("&isSite=" + isSite);
							buf.append("&selectedParam=" + EgURLEncoder.encode(serviceName, "UTF-8"));
							buf.append("&fromServiceHomePage="+ true);
							buf.append("&fromSerComboChange="+ true);
							buf.append("&appliesTo=" + "Service:" + serviceName);
							buf.append("&isFromZone=" + false);
							url = buf.toString();
						}
					}
				}
			}
			else
			{
				// Without a redirect type the same mapping search and page choice run, with URL as
				// the dashboard name.
				String mappedView = null;

				String[] mapArr = ctx_ini.getVariables(
						userNameStr + ":" + URL + ":Mapping");
				String defaultView = ctx_ini.getValue(URL, 
				"Dashboard_Default_view");
				if (mapArr != null && mapArr.length > 0) {
					for (int k = 0; k < mapArr.length; k++) {
						String thisView = mapArr[k];
						if (thisView != null
								&& thisView.trim().length() != 0
								&& !(thisView.equalsIgnoreCase("DefaultView"))) {

							String defValue = ctx_ini.getValue(
									userNameStr + ":" + URL + ":Mapping",
									thisView);
							if(defValue.toLowerCase().startsWith("service:")){
								if(defValue.indexOf(":")>-1 && defValue.indexOf("#~#") >-1){
									defValue = defValue.substring(defValue.indexOf(":") + 1, defValue.indexOf("#~#"));
								}
								if (defValue != null
										&& defValue.trim().length() > 0
										&& defValue.equalsIgnoreCase(serviceName)) {
									mappedView = thisView;
									break;
								}
							}
						}
					}
				}
				if(hasRum)
				{   StringBuffer buf = new StringBuffer();
				buf.append("/final/monitor/rumAppFlow.jsp?");
				buf.append("iniName=eg_rumdashboard&");
				buf.append("action=loadViewData&");
				buf.append("user_name=");
				buf.append(userNameStr);
				buf.append("&userBased=" + userBased);
				buf.append("&fromMenu=true&showConfig=true&");
				if(mappedView != null && mappedView.trim().length() != 0){
					buf.append("dashboard_mapping=" + mappedView);
					buf.append("&filter=Service&filterBy="+ serviceName);
				}else{
					buf.append("filter=Service&filterBy="+ serviceName);
				}
				buf.append("&dashboard_name=" + "RUM_Dashboard");
				buf.append("&hasCitrix=" + isCitrix);
				buf.append("&hasTransactions=" + hasTransactions);
				buf.append("&hasEmulatedTransactions=" + hasEmulatedTran);
				buf.append("&hasLogonSimulations=" + hasSimulations);
				buf.append("&aggregateTab=" + isAggregate);
				buf.append("&hasRUM=" + hasRum);
				for(int j =0; j < series.size(); j++)
				{
					thisType = (String) series.get(0);
				}
				buf.append("&appliesTo=" + thisType);
				buf.append("&isBackFromRUM=" + false);
				buf.append("&isFromZone=" + false);
				url = buf.toString();
				}
				else{

					StringBuffer buf = new StringBuffer();
					buf.append("/final/monitor/citrixDashboard.jsp?");
					buf.append("iniName=eg_citrixdashboard&");
					buf.append("action=loadViewData&");
					buf.append("user_name=");
					buf.append(userNameStr);
					buf.append("&userBased=" + userBased);
					buf.append("&fromMenu=true&showConfig=true&fromUED=false&");
					if(mappedView != null && mappedView.trim().length() != 0){
						buf.append("dashboard_mapping=" + mappedView);
						buf.append("&filter=Service&filterBy="+ serviceName);
					}else{
						buf.append("filter=Service&filterBy="+ serviceName);
					}
					buf.append("&dashboard_name=" + URL);
					buf.append("&filterName=");
					buf.append("&filterViewName=");
					buf.append("&hasCitrix=" + isCitrix);
					buf.append("&hasTransactions=" + hasTransactions);
					buf.append("&hasEmulatedTransactions=" + hasEmulatedTran);
					buf.append("&hasLogonSimulations=" + hasSimulations);
					buf.append("&fromServiceHomePage="+ true);
					buf.append("&fromSerComboChange="+ true);
					buf.append("&appliesTo=" + "Service:" + serviceName);
					buf.append("&isFromZone=" + false);
					buf.append("&aggregateTab=" + isAggregate);
					buf.append("&selectNode=Service$cap$");
					buf.append("&openNode=Services");
					buf.append("&treeFlag=treeFlag");
					buf.append("&currentTab=" + currentTab);
					buf.append("&isSite=" + isSite);
					buf.append("&selectedParam=" + EgURLEncoder.encode(serviceName, "UTF-8"));	
					url = buf.toString();

				}
			}
		} catch(Exception e) {
		}
		return url;	  
	}

	/* Function for retrieving the redirection URL for a specfic user  */
	public String getUserUrl(String comp,String compType,String info,String userName
			,String emulState,String emulState1 ,String emulHost,Date now)
	{
		// Builds the link for one user session. comp is "host:port", compType the component type,
		// info the shown user name, userName the search text, emulState the login time, emulState1
		// the measurement time or "-", emulHost the logon server and now the current time. The
		// session window runs from 10 minutes before login to 10 minutes after the measurement
		// time. Links go to the end-user details page when isLinkFromThin is set, to the
		// inside-view page when the user is among the host's inside-view VMs, and to the user
		// details page otherwise.
		String emulUrl = "";
		String compName ="";

		try{

			compName = comp;

			// "hostA:NULL" becomes "hostA"; other values keep their port.
			if(compName != null && compName.endsWith("NULL")){
				compName = compName.substring(0, compName.indexOf(":")); 
			}

			String info2 =  StringUtils.replace(info,"\\","\\" );
			String userType = null;
			// userType is "VDI" for Virtual_Desktops types, the COMP_TYPE_TYPES value for
			// VdiUser_Search_Types types, and otherwise null, which appears as "null" in the link.
			if(vdiList != null && vdiList.size() > 0 && vdiList.contains(compType))
				userType = "VDI";
			else if(vdiUserList != null && vdiUserList.size() > 0 && vdiUserList.contains(compType))
				userType = this.egEndIni.getValue("COMP_TYPE_TYPES",compType);

			String layerConfigured = extIni.getValue("VMSearch_InsideviewLayer", compType);
			ArrayList vmsArray = new ArrayList();
			// Inside-view VMs are fetched only when shownInsideview is "true" or "yes" and the
			// type has a VMSearch_InsideviewLayer.
			if(strShownInsideview != null && strShownInsideview.trim().length() > 0 
					&&(strShownInsideview.equalsIgnoreCase("true") 						|| strShownInsideview.equalsIgnoreCase("yes"))
					&& layerConfigured != null && layerConfigured.trim().length() > 0){
				vmsArray = this.getInsideViewVMs(compType,comp,layerConfigured);
			}

			String start = emulState;
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

			String startTime="";
			String endTime="";
			boolean eng = true;
			try{
				// The login time is read as MM/dd/yyyy HH:mm:ss and the window starts 10 minutes
				// earlier, so a 10:05:00 login starts it at 09:55:00.
				long startMilli = sdf.parse(DateUtil.changeDateFormat(start,"MM/dd/yyyy HH:mm:ss", 
				"dd/MM/yyyy HH:mm:ss")).getTime() - (10*60*1000);
				Calendar can = Calendar.getInstance();
				can.setTimeInMillis(startMilli);
				Date sd = can.getTime();
				startTime = sdf.format(sd);   /*Set start time = login time-10mins*/
				if (emulState1 != null && !emulState1.equals("-"))
				{
					// The measurement time is split on "-", " " and ":" into six tokens read as
					// day, month, year, hour, minute and second; a value with one to five tokens
					// throws, and the catch below uses the last 24 hours up to now.
					StringTokenizer dateTokens =new StringTokenizer(emulState1,"- :");
					String endDd = "" , endMm = "" , endYyyy = "", endHh = "", endMi = "", endSs = "";
					if(dateTokens.hasMoreTokens()){
						endDd = dateTokens.nextToken();
						endMm= dateTokens.nextToken();
						endYyyy = dateTokens.nextToken();
						endHh = dateTokens.nextToken(); 
						endMi = dateTokens.nextToken();
						endSs = dateTokens.nextToken();
						if(dateTokens.hasMoreTokens()){
							dateTokens.nextToken(); // a trailing token is ignored
						}
					}
					String lgDate = endDd + "/" + endMm + "/" + endYyyy + " " + endHh + ":" + endMi + ":" + endSs;
					// The rebuilt day/month/year text is converted through egDt before parsing,
					// and the window ends 10 minutes after it.
					long ml = egDt.egetUTCDate(lgDate);
					emulState1 = egDt.egetDate(ml);
					long logoffMilli = sdf.parse(emulState1).getTime() + (10*60*1000);
					can.setTimeInMillis(logoffMilli);
					sd = can.getTime();
					endTime = sdf.format(sd);	/*Set End time = Logoff time + 10 mins*/
					eng = true;
				}
				else if(emulState1.equals("-"))
				{
					endTime = sdf.format(now);
					eng = false;
				}
			}catch(Exception ed)
			{   
				// Any parse failure gives the window from 24 hours ago until now.
				System.out.println("Exception when parsing the date -> "+ed.toString());
				endTime = sdf.format(now);
				eng = false;
				Date d2 = new Date(now.getTime() - (1000*60*60*24)); /*Set the start time = current time - 1 day*/
				startTime = sdf.format(d2);
			}

			// End-user details link: info is sent as "*" followed by the encoded trimmed name, and
			// the search text as "user <text>".
			if (isLinkFromThin)
			{
				//ctx-citrix user
				emulUrl = "/final/monitor/endUserDashboardDetailsData.jsp?comp="
					+ EgURLEncoder.encode(comp, "UTF-8")
					+ "&comptype="
					+ compType
					+ "&info=*"
					+ EgURLEncoder
					.encode(info2.trim(), "UTF-8")
					+ "&compName="
					+ EgURLEncoder.encode(
							comp + ":" + compType, "UTF-8")
							+ "&componentName="
							+ EgURLEncoder
							.encode(compName, "UTF-8")
							+ "&user=" + EgURLEncoder.encode(userNameStr, "UTF-8") + "&usersearch=true&userType=" + userType+"&searchuser="+EgURLEncoder.encode("user "+userName,"UTF-8")+"&msmt_host="+ EgURLEncoder.encode(emulHost,"UTF-8")+"&showBackBtn=false";

				// A real measurement time adds the window as login and logout times; otherwise the
				// desktop state is added instead.
				if(emulState1 != null && !emulState1.equalsIgnoreCase("null") && emulState1.trim().length() > 0 && !emulState1.equals("-"))
				{
					emulUrl += "&loginTime=" + EgURLEncoder.encode(startTime,"UTF-8") + "&logoutTime=" + EgURLEncoder.encode(endTime, "UTF-8")
					+ "&orgloginTime=" + EgURLEncoder.encode(startTime, "UTF-8") + "&orglogoutTime=" + EgURLEncoder.encode(endTime, "UTF-8")
					+ "&sessionLogout=" + EgURLEncoder.encode(String.valueOf(eng), "UTF-8") + "&isSessionDetails=true";
				}
				else
				{
					List states = new ArrayList();
					Hashtable stateData = new Hashtable();
					List layerDetails = new ArrayList();
					List componentsList = new ArrayList();
					List serverList = new ArrayList();
					// States are looked up once per "<type>-<comp>-<layer>" key and cached in
					// tempStateData; layerName comes from USER_DESKTOP_LAYERS, and a type without
					// an entry makes trim throw, leaving the link without a state.
					String searchKey = "+" + info.trim();
					String layerName = this.egEndIni.getValue("USER_DESKTOP_LAYERS", compType);
					String mapKey = compType.trim() + "-" + comp.trim() + "-" + layerName.trim();

					layerDetails.add(compType);
					componentsList.add(comp);
					serverList.add(layerName);

					if(tempStateData != null && tempStateData.containsKey(mapKey)){
						stateData = (Hashtable) tempStateData.get(mapKey);
					}
					else{
						stateData  = this.mu.getComponentState(null, layerDetails, componentsList, serverList, null,null,null,null);	
						tempStateData.put(mapKey, stateData);
					}

					if(stateData != null &&  stateData.size() > 0){

						Iterator <Map.Entry<String, String>> entries = stateData.entrySet().iterator();
						while (entries.hasNext()) {

							Map.Entry<String, String> thisEntry = entries.next();
							String key = thisEntry.getKey();
							String state = thisEntry.getValue();
							// Only state keys with eight "^eg^" parts count; part 6 (zero-based)
							// up to its first colon must equal "+" plus the name, so "+user1:x"
							// matches user "user1".
							ArrayList keySplit = StringUtils.egTokenizer(key.trim(), "^eg^", true, false, true);
							if(keySplit.size() == 8){
								String fetchedInfo = (String)keySplit.get(6);
								if(fetchedInfo.indexOf(":") > -1){
									fetchedInfo = fetchedInfo.substring(0,fetchedInfo.indexOf(":"));
								}
								if(fetchedInfo.trim().equals(searchKey)){
									states.add(state);
								}
							}
						}
						// The worst state found wins, in the order HIGH, INTERMEDIATE, LOW,
						// UNKNOWN; other states add nothing, as does a non-empty table with no
						// matching key. An empty or null table gives GOOD.
						if(states != null && states.size() > 0){
							if(states.contains("HIGH")){
								emulUrl += "&desktopState=HIGH";
							}
							else if	(states.contains("INTERMEDIATE")){
								emulUrl += "&desktopState=INTERMEDIATE";
							}
							else if	(states.contains("LOW")){
								emulUrl += "&desktopState=LOW";
							}
							else if (states.contains("UNKNOWN")){
								emulUrl += "&desktopState=UNKNOWN";
							}
						}
					}else{
						emulUrl += "&desktopState=GOOD";
					}
				}
			}else if(vmsArray!=null && info != null && vmsArray.contains(info.toLowerCase()))
			{
				//VM Citrix Insideview
				emulUrl = "/final/monitor/egInsideviewDashboard.jsp?getFor=measure&comp="
					+ EgURLEncoder.encode(comp, "UTF-8")
					+ "&comptype="
					+ compType
					+ "&info="
					+ EgURLEncoder.encode(info, "UTF-8")
					+ "&Layer="
					+ layerConfigured
					+ "&compName="
					+ EgURLEncoder.encode(comp + compType,	"UTF-8")+"&searchuser="+EgURLEncoder.encode("user "+userName,"UTF-8")+"&showBackBtn=false";

			}else
			{
				//normal citrix user
				emulUrl = "/final/monitor/eGUserDetails.jsp?comp="
					+ EgURLEncoder.encode(comp, "UTF-8")
					+ "&comptype="
					+ compType
					+ "&info=*"
					+ EgURLEncoder
					.encode(info, "UTF-8")
					+ "&compName="
					+ EgURLEncoder.encode(
							comp + ":" + compType, "UTF-8")
							+ "&componentName="
							+ EgURLEncoder
							.encode(compName, "UTF-8")
							+ "&username=" + EgURLEncoder.encode(userName, "UTF-8");
			}
		}catch(Exception e){ e.printStackTrace();}
		// Errors are printed and the link built so far, possibly "", is returned.
		return emulUrl;

	}

	/* Function for retrieving the redirection URL for a specfic VM  */
	public String getVMDesktopUrl(String emulHost,String emulPort,String emulName
			,String values,String start,String enddate,String msmtHost)
	{
		// Builds the link for one VM entry. emulHost is "host:port", emulPort the component type,
		// emulName the entry text, values the search text, start and enddate the search range in
		// dd/MM/yyyy HH:mm, and msmtHost the agent host. The datastore topology page, the
		// inside-view page and the VM details page are tried in that order.
		String emulUrl = "";
		String host = emulHost;
		if(host != null && host.endsWith("NULL")){
			host = host.substring(0, host.indexOf(":")); 
		}
		// The range is turned into MM/dd/yyyy HH:mm and split: for "<date> 09:30" the hour is
		// "09", the minute "30" and the date part the text before the space; these feed the fixed
		// time bounds of the details link.
		String stdate = DateUtil.changeDateFormat(start,"dd/MM/yyyy HH:mm", "MM/dd/yyyy HH:mm");
		String endate = DateUtil.changeDateFormat(enddate,"dd/MM/yyyy HH:mm", "MM/dd/yyyy HH:mm");

		String strhr = stdate.substring(stdate.indexOf(" ")+1, stdate.indexOf(":"));
		String endhr = endate.substring(endate.indexOf(" ")+1, endate.indexOf(":"));

		String startmin = stdate.substring(stdate.indexOf(":")+1);
		String endmin = endate.substring(endate.indexOf(":")+1);

		String stdt = stdate.substring(0,stdate.indexOf(" "));
		String endt = endate.substring(0,endate.indexOf(" "));
		String layerConfigured = extIni.getValue("VMSearch_InsideviewLayer", emulPort);
		String showTopology = iniUI.getValue("SEARCH_DISPLAY", "ShowVMDSTopology");//shows the VMDS topology page in search

		ArrayList encodedVmList = new ArrayList();
		if(strShownInsideview != null && strShownInsideview.trim().length() > 0 
				&&(strShownInsideview.equalsIgnoreCase("true") 						|| strShownInsideview.equalsIgnoreCase("yes"))
				&& layerConfigured != null && layerConfigured.trim().length() > 0){
			encodedVmList = this.getInsideViewVMs(emulPort,emulHost,layerConfigured);
		}

		try{
			// The datastore topology view is used for VmEsx_i_server when ShowVMDSTopology is
			// "yes", and for every type when it is "true". A missing setting uses neither view
			// for it.
			if(showTopology != null && ((emulPort != null && emulPort.equalsIgnoreCase("VmEsx_i_server") && showTopology.trim().equalsIgnoreCase("yes")) || showTopology.trim().equalsIgnoreCase("true"))){
				// encodeSecurityChar is applied before URL encoding.
				emulName = StringUtils.encodeSecurityChar(emulName);
				emulUrl = "/final/monitor/EgVMDataStoreTopologyView.jsp?vmName="+ EgURLEncoder.encode(emulName, "UTF-8")
				+"&compName="+EgURLEncoder.encode(emulHost, "UTF-8")+"&compType="+emulPort;
			}else if(encodedVmList!=null && encodedVmList.contains(emulName.toLowerCase()))
			{
				// Inside-view link when the lowercased entry is among the host's inside-view VMs.
				emulUrl = "/final/monitor/egInsideviewDashboard.jsp?getFor=measure&comp="
					+ EgURLEncoder.encode(emulHost, "UTF-8")
					+ "&comptype="
					+ emulPort
					+ "&info="
					+ EgURLEncoder.encode(emulName, "UTF-8")
					+ "&compName="
					+ EgURLEncoder.encode(emulHost +":" + emulPort, "UTF-8")
					+ "&Layer=" + layerConfigured + "&showBackBtn=false";
			}
			else{

				// The search text goes through encodeSecurityChar and is then sent three times: as
				// username, as searchval and, prefixed "vm ", as searchuser.
				values = StringUtils.encodeSecurityChar(values);
				// VM Citrix user	
				emulUrl = "/final/monitor/eGVMDetails.jsp?comp="
					+ EgURLEncoder.encode(emulHost, "UTF-8")
					+ "&comptype="
					+ emulPort
					+ "&info="
					+ EgURLEncoder.encode("*" + emulName, "UTF-8")
					+ "&compName="
					+ EgURLEncoder.encode(emulHost + ":" + emulPort, "UTF-8")
					+ "&componentName="
					+ host
					+ "&username="+EgURLEncoder.encode(values, "UTF-8")
					+ "&searchval="+EgURLEncoder.encode(values,"UTF-8")
					+ "&searchtype=vm&searchuser="+EgURLEncoder.encode("vm "+values,"UTF-8")
					+ "&isUser=false&msmt_host="+ EgURLEncoder.encode(msmtHost,"UTF-8")+"&showBackBtn=false";

				// Time parameters are added only when the date part is non-blank; the "24 hours"
				// timeline label goes with eg_tbound=Fixed and the explicit bounds.
				if(stdt != null && !stdt.equalsIgnoreCase("null") && stdt.trim().length() > 0){

					emulUrl += "&eg_timeline=" + EgURLEncoder.encode("24 hours","UTF-8") 
					+ "&eg_stdate="+ EgURLEncoder.encode(stdt,"UTF-8")
					+ "&eg_enddate="+EgURLEncoder.encode(endt,"UTF-8")
					+ "&starthr="+EgURLEncoder.encode(strhr,"UTF-8")
					+ "&endhr="+	EgURLEncoder.encode(endhr,"UTF-8")
					+ "&startmin_h="+ EgURLEncoder.encode(startmin,"UTF-8") 
					+ "&endmin_h="+ EgURLEncoder.encode(endmin,"UTF-8")
					+ "&eg_tbound=Fixed";
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		return emulUrl;

	}

	// Retrieves all insideview vms for a component type, host and layer (cached).
	public ArrayList getInsideViewVMs(String emulPort, String emulHost,
			String layerConfigured) {
		// Returns the lowercased names of inside-view VMs for a component type, host and layer.
		// The first call per key builds a VMDesktopBean and takes the keys of getInfoForTest; the
		// list is cached even when empty, so later calls with the same key reuse it without a new
		// lookup. Callers compare lowercased names against it.
		Hashtable encodedVmsList = new Hashtable();
		ArrayList encodedVmArray = new ArrayList();
		// For example "AppSrv^eg^hostA:80^eg^Sessions".
		String hashKey = emulPort + "^eg^" + emulHost + "^eg^"
		+ layerConfigured;

		if (insideViewVMList != null && insideViewVMList.size() > 0
				&& insideViewVMList.containsKey(hashKey)) {
			encodedVmArray = (ArrayList) insideViewVMList.get(hashKey);
		} else {
			this.vmdeskBean = new VMDesktopBean(emulPort, emulHost,
					layerConfigured);
			encodedVmsList = vmdeskBean.getInfoForTest();
			if (encodedVmsList != null && encodedVmsList.size() > 0) {
				Enumeration e = encodedVmsList.keys();
				while (e.hasMoreElements()) {
					encodedVmArray.add(((String) e.nextElement())
							.toLowerCase());
				}
			}
			if (encodedVmArray != null)
				this.insideViewVMList.put(hashKey, encodedVmArray);
		}

		return encodedVmArray;
	}
	
}
