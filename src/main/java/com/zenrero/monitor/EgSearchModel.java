/*
 * Searches monitoring data for a user or VM name taken from an HTTP request, and returns the
 * matching servers, VMs and sessions as pipe-delimited strings or nested tables. initsettings
 * turns the request's timeline, or its explicit date and time fields, into window strings held in
 * fields. processUserData, getVmDetails, getTopNUserSessions and getTypesForSearchUser then pass
 * those window strings to the database adapter. A Recent timeline goes through getRecentData
 * instead, which reads the latest stored measures. Each query borrows an adapter from
 * EgDbAdapterTypeUI and returns it afterwards, and getPoweredonStatus borrows its own adapter on
 * each call. initRequest has to run first, because every search reads request parameters through
 * the request field.
 */
package com.zenrero.monitor;

import com.eg.EgDateInfo;
import zenrero.EgDbAdapterTypeUI;
import com.eg.EgDbInfo;
import com.eg.EgInstallInfo;
import com.eg.EgSpecsInfo;
import com.eg.IniFile;
import com.eg.supermanager.EgSMDBHelper;
import com.zenrero.User;
import com.zenrero.UserRegistry;
import com.zenrero.util.DateUtil;
import com.zenrero.util.StringUtils;

import zenrero.EgDbAdapterUI;
import zenrero.reporter.ErReqData;
import zenrero.reporter.ErUtils;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The window fields below are overwritten by initsettings and by each search method, so concurrent
 * calls on one instance would overwrite each other's window and timeline.
 */
public class EgSearchModel {

	/**
	 * Used only by getRecentData, to drop rows for which isTestExceededCutOffFactor returns true.
	 */
	EgServerDashBoardDAO serverDAO = new EgServerDashBoardDAO();

	/**
	 * Set by initRequest. Every search method reads parameters such as eg_timeline and eg_tbound
	 * from it, so a null request makes them throw.
	 */
	HttpServletRequest request = null;

	ErReqData erd;

	UserRegistry registry = UserRegistry.getInstance();

	/**
	 * When non-empty, the search methods look the user up in UserRegistry by this id, and when
	 * empty they fall back to arg_user. initRequest overwrites it with the HTTP session id, so
	 * after initRequest the registry lookup wins even for an instance built from a User.
	 */
	private String sessionId = "";

	private User arg_user = null;

	/**
	 * 3,600,000 ms. It is multiplied by the timeline's hour count to find the start of a fixed
	 * window, so 24 hours moves the start back 86,400,000 ms.
	 */
	long msecsPerHour = 60 * 60 * 1000;

	EgDateInfo egDt = new EgDateInfo();

	/**
	 * Asked whether a given test applies to a server type before a database row is matched to
	 * servers of that type.
	 */
	EgSpecsInfo specsInfo = new EgSpecsInfo("manager");

	/**
	 * Window start and end as dd/MM/yyyy HH:mm:ss strings. These are the values the adapter query
	 * methods receive.
	 */
	String s_start_time = "";

	String s_end_time = "";

	String s_enddate = "";

	String s_stdate = "";

	/**
	 * Holds the raw eg_timeline text, or its hour count after initsettings converts a fixed
	 * timeline. The search methods read it again from the request after calling initsettings.
	 */
	String s_timeline = "";

	String s_sthr = "";

	String s_endhr = "";

	/**
	 * The same start and end in MM/dd/yyyy HH:mm:ss. They are used only inside result records and
	 * in the endDateTime entry handed back to callers.
	 */
	String s_start_time2 = "";

	String s_end_time2 = "";

	private Hashtable timelineTbl;

	public EgSearchModel() {
	}

	public EgSearchModel(String arg_sessionId) {
		sessionId = arg_sessionId;
	}

	public EgSearchModel(User args_user) {
		arg_user = args_user;
	}

	/**
	 * getSession(false) returns null when no session exists, so a request without a session fails
	 * on the next line with a NullPointerException.
	 */
	public void initRequest(HttpServletRequest arg_request) {
		request = arg_request;
		HttpSession session = request.getSession(false);
		sessionId = session.getId();
	}

	/**
	 * Fills the window fields. With a fixed timeline, the end is now and the start is now minus
	 * the timeline's hours; otherwise start and end come from date, hour and minute request
	 * fields. A Recent timeline leaves the fields as they were.
	 */
	public void initsettings() {

		String currdateformat = "selectedDateFormat";

		String INI_FILE = "eg_ui.ini";

		String iniFileDir = EgInstallInfo.getInstallDir() + "/manager/config" + "/";

		IniFile iniFileobj = new IniFile(iniFileDir + INI_FILE);

		// Format of the user-entered dates in the custom-range branch below, read from eg_ui.ini.
		String dateformat = iniFileobj.getValue("CURRENT_DATE_FORMAT", currdateformat);
		String timeBound = request.getParameter("eg_tbound");
		s_timeline = request.getParameter("eg_timeline");
		// When both parameters are absent, the configured default timeline is treated as a fixed
		// duration counted back from now.
		if (s_timeline == null && timeBound == null) {
			timeBound = "Fixed";
		}

		if (s_timeline == null) {
			s_timeline = iniFileobj.getValue("SEARCH_DISPLAY", "Timeline");

		}

		long ed_msecs = 0;

		// Recent is served by getRecentData without a window, so nothing is computed for it here.
		if (s_timeline != null && !s_timeline.equals("Recent")) {

			if (timeBound != null && timeBound.equalsIgnoreCase("Fixed") && s_timeline != null && s_timeline.length() > 0) {

				// Converts the text to hours by dropping everything from the last space on. For
				// example, 5 days gives 120, 2 weeks gives 336 and 6 hours gives 6. Text with no
				// recognised unit must already be a bare number, or the parseInt below throws out
				// of this method.
				if (s_timeline.endsWith("days") || s_timeline.endsWith("day")) {
					s_timeline = s_timeline.substring(0, s_timeline.lastIndexOf(" "));
					s_timeline = String.valueOf(Integer.parseInt(s_timeline) * 24);
				} else if (s_timeline.endsWith("week") || s_timeline.endsWith("weeks")) {
					s_timeline = s_timeline.substring(0, s_timeline.lastIndexOf(" "));
					s_timeline = String.valueOf((Integer.parseInt(s_timeline) * 7) * 24);
				} else if (s_timeline.endsWith("month") || s_timeline.endsWith("months")) {
					s_timeline = s_timeline.substring(0, s_timeline.lastIndexOf(" "));
					// A month counts as getMaxDaysInMonth() days. If that returns 31, then 1 month
					// becomes 744 hours.
					int maxDays = ErUtils.getMaxDaysInMonth();
					s_timeline = String.valueOf((Integer.parseInt(s_timeline) * maxDays) * 24);
				} else if (s_timeline.endsWith("hour") || s_timeline.endsWith("hours")) {
					s_timeline = s_timeline.substring(0, s_timeline.lastIndexOf(" "));

				}
				// The window ends at the time returned by egetUTCDate. The Calendar round trip
				// gives back the same millisecond value.
				Date currDate = new Date(egDt.egetUTCDate());

				Calendar calendar = new GregorianCalendar();

				calendar.setTime(currDate);

				ed_msecs = calendar.getTime().getTime();

				s_end_time = egDt.egetDate(ed_msecs);

				// The int hour count is promoted to long when multiplied by msecsPerHour, so large
				// counts do not wrap. For example, 48 moves the start back 172,800,000 ms.
				s_start_time = egDt.egetDate(ed_msecs - ((Integer.parseInt(s_timeline) * msecsPerHour)));

				s_start_time2 = egDt.egetDate(ed_msecs - ((Integer.parseInt(s_timeline) * msecsPerHour)));

				// Seconds are zeroed by keeping the text up to the last colon, so 10:27:45 becomes
				// 10:27:00. The code treats egetDate's output as a dd/MM/yyyy date, a space and a
				// time.
				s_start_time = s_start_time.substring(0, s_start_time.lastIndexOf(":") + 1) + "00";

				s_start_time2 = s_start_time2.substring(0, s_start_time2.lastIndexOf(":") + 1) + "00";
				// Splits at the first space so that only the date part is reordered from
				// dd/MM/yyyy to MM/dd/yyyy; the time is appended unchanged.
				String date = s_start_time2.substring(0, s_start_time2.indexOf(" "));
				String time = s_start_time2.substring(s_start_time2.indexOf(" ") + 1);

				String dateConv = DateUtil.changeDateFormat(date, "dd/MM/yyyy", "MM/dd/yyyy");

				s_start_time2 = dateConv + " " + time;

				// The end time is truncated to whole minutes the same way before its MM/dd/yyyy
				// copy is built.
				s_end_time = s_end_time.substring(0, s_end_time.lastIndexOf(":") + 1) + "00";
				s_end_time2 = s_end_time;

				date = s_end_time2.substring(0, s_end_time2.indexOf(" "));
				time = s_end_time2.substring(s_end_time2.indexOf(" ") + 1);

				String dateConv2 = DateUtil.changeDateFormat(date, "dd/MM/yyyy", "MM/dd/yyyy");

				s_end_time2 = dateConv2 + " " + time;

			} else {
				// Custom range. The _h fields take precedence, and each hour or minute falls back
				// to its plain field. Missing minutes default to 00, but missing hours are not
				// defaulted and appear as null in the strings.
				String eg_sdh = request.getParameter("eg_stdate_h");
				String eg_edh = request.getParameter("eg_enddate_h");

				String eg_strt_hr = request.getParameter("starthr_h");
				String eg_str_min = request.getParameter("startmin_h");

				String eg_end_hr = request.getParameter("endhr_h");
				String eg_end_m = request.getParameter("endmin_h");

				if (eg_strt_hr == null) {
					eg_strt_hr = request.getParameter("starthr");
				}
				if (eg_end_hr == null) {
					eg_end_hr = request.getParameter("endhr");
				}
				if (eg_str_min == null) {
					eg_str_min = request.getParameter("startmin");
				}
				if (eg_str_min == null) {
					eg_str_min = "00";
				}
				if (eg_end_m == null) {
					eg_end_m = request.getParameter("endmin");
				}
				if (eg_end_m == null) {
					eg_end_m = "00";
				}

				// Both dates come from the same source: if either _h date is missing, both are
				// read again from eg_stdate and eg_enddate.
				if ((eg_sdh == null) || (eg_edh == null)) {

					eg_sdh = request.getParameter("eg_stdate");
					eg_edh = request.getParameter("eg_enddate");
				}

				s_start_time = DateUtil.changeDateFormat(eg_sdh, dateformat, "dd/MM/yyyy");
				s_start_time2 = DateUtil.changeDateFormat(eg_sdh, dateformat, "MM/dd/yyyy");
				s_end_time = DateUtil.changeDateFormat(eg_edh, dateformat, "dd/MM/yyyy");
				s_end_time2 = DateUtil.changeDateFormat(eg_edh, dateformat, "MM/dd/yyyy");

				// Seconds are always 00 and the hour text is used as sent. For example, hour 9 and
				// minute 30 give a time part of 9:30:00.
				s_start_time = s_start_time + " " + eg_strt_hr + ":" + eg_str_min + ":" + "00";
				s_start_time2 = s_start_time2 + " " + eg_strt_hr + ":" + eg_str_min + ":" + "00";
				s_end_time = s_end_time + " " + eg_end_hr + ":" + eg_end_m + ":" + "00";
				s_end_time2 = s_end_time2 + " " + eg_end_hr + ":" + eg_end_m + ":" + "00";

			} // end of else
		}
	}

	/**
	 * Collects, for the decoded user name, the sessions recorded by several tests on servers
	 * assigned to the user. They are returned under the user name as a sorted vector of
	 * pipe-separated records, plus endDateTime. Each test has its own try block, so a failure in
	 * one keeps the records already gathered by the others.
	 */
	public Hashtable processUserData(String userName) {

		String temp_user = "";

		// Reverses the request encoding of the name: |quots| becomes a single quote and |hash|
		// becomes #.
		temp_user = StringUtils.replace(userName, "|quots|", "'");
		temp_user = StringUtils.replace(temp_user, "|hash|", "#");
		userName = temp_user;
		// Must run before the queries below, which read s_start_time, s_end_time and
		// s_start_time2.
		initsettings();
		ResultSet rs = null;
		boolean statusOfDbConn = false;
		String errorMsg = "";
		String INI_FILE_VDI = "eg_external.ini";
		String iniFileDirVDi = EgInstallInfo.getInstallDir() + "/manager/config" + "/";
		IniFile obj = new IniFile(iniFileDirVDi + INI_FILE_VDI);
		// The server types eligible for this search are the variable names that getVariables
		// returns for the VdiUser_Search_Types section of eg_external.ini. Every block below
		// requires a server's type to be in this list.
		String[] vdi_props = obj.getVariables("VdiUser_Search_Types");
		List listOfXenVdiBoxType = Arrays.asList(vdi_props);

		Vector users = new Vector();
		EgDbAdapterUI adapter = null;

		adapter = EgDbAdapterTypeUI.getObject();
		UserRegistry registry = null;

		User user = null;
		if ((sessionId != null) && (sessionId.length() != 0)) {
			registry = UserRegistry.getInstance();
			user = registry.getUser(sessionId);
		} else {

			user = arg_user;
		}

		// Assigned servers as type:id strings. Every loop below splits them at the first colon, so
		// each entry needs one.
		Vector users_vctr = new Vector();

		if (user != null) {
			users_vctr.addAll(user.getServers(false));
		}

		Hashtable processedDataTable = new Hashtable();

		Hashtable data_vtr_hash = new Hashtable();

		Vector result_vtr = new Vector();

		String INI_FILE = "eg_ui.ini";

		String iniFileDir = EgInstallInfo.getInstallDir() + "/manager/config" + "/";

		IniFile iniFileobj = new IniFile(iniFileDir + INI_FILE);

		// Read again after initsettings, so records carry the request's timeline text, such as 5
		// days, rather than the hour count initsettings derived. Unlike initsettings, timeBound
		// defaults to Fixed whenever eg_timeline is absent.
		String timeBound = request.getParameter("eg_tbound");
		s_timeline = request.getParameter("eg_timeline");

		if (s_timeline == null) {
			s_timeline = iniFileobj.getValue("SEARCH_DISPLAY", "Timeline");
			if (timeBound == null) {
				timeBound = "Fixed";
			}
		}

		ArrayList userServers = new ArrayList();
		for (int i = 0; i < users_vctr.size(); i++) {
			String temp_server_name = (String) users_vctr.get(i);
			userServers.add(temp_server_name.substring(0, temp_server_name.indexOf(":")));
		}

		if (s_timeline != null && s_timeline.equals("Recent")) {

			// The Recent path borrows its own adapter inside getRecentData, so the adapter taken
			// above goes back to the pool without having been connected.
			data_vtr_hash = getRecentData(userServers, userName);
			EgDbAdapterTypeUI.releaseObject(adapter);
		} else {

			try {

				errorMsg = adapter.setConnection();

				// Any reply from setConnection other than CONNECTED skips every query and goes
				// straight to releasing the adapter.
				if (errorMsg.equals("CONNECTED")) {
					statusOfDbConn = adapter.getState();

					if (userName != null) {

						// for TerminalUsers
						try {
							// Each block follows the same pattern. For every row, it scans all
							// assigned servers and adds one record per server whose id matches the
							// row's server column case-insensitively and whose type passes the
							// block's filter. Records read
							// timeline|start|lastAccess|type:id|label|login, with Any in place of
							// the timeline when the window is not fixed.
							rs = adapter.getDataforTermUser(userName, s_start_time, s_end_time);

							if (rs != null) {
								String server_name = null;
								while (rs.next()) {
									server_name = rs.getString("server");
									String lastAccessTime = rs.getString("last_access_time");
									String login_name = rs.getString("info");
									String vRess = "";

									for (int i = 0; i < users_vctr.size(); i++) {
										vRess = (String) users_vctr.get(i);
										String test_server_name = vRess.substring(0, vRess.indexOf(":"));
										// Only this block also requires TermUserTest to be
										// relevant to the server type according to the manager
										// specs.
										if ((listOfXenVdiBoxType.contains(test_server_name)) && specsInfo.isTestRelevantForServer(test_server_name, "TermUserTest")) {
											String server_name_m = vRess.substring(vRess.indexOf(":") + 1);

											if (server_name_m.equalsIgnoreCase(server_name)) {

												if ((timeBound != null && timeBound.equalsIgnoreCase("Fixed") && s_timeline != null && s_timeline.length() > 0)) {

													result_vtr.add(s_timeline + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vRess + "|Terminal|" + login_name);
												} else {
													result_vtr.add("Any" + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vRess + "|Terminal|" + login_name);
												}
											}
										}
									}
								}
							}
							// The result set is closed on both the normal and the error path. If
							// the close inside the catch throws, that exception reaches the outer
							// handler and the remaining blocks are skipped.
							if (rs != null) {
								rs.close();
							}
							rs = null;

						} catch (Exception e) {
							if (rs != null) {
								rs.close();
							}
							rs = null;

							e.printStackTrace();
						}

						// To fetch data for CtxUserPolicy Test
						try {
							// From here on, a block accepts a server when its type is in the
							// search list and its id matches. Any further type restriction is
							// noted per block, and each block tags its records with its own label.
							rs = adapter.getDataforCtxUser(userName, s_start_time, s_end_time);

							if (rs != null) {
								String server_name = null;
								while (rs.next()) {
									server_name = rs.getString("server");
									String lastAccessTime = rs.getString("last_access_time");
									String login_name = rs.getString("info");
									String vResss = "";

									String vRess = "";

									for (int i = 0; i < users_vctr.size(); i++) {
										vResss = (String) users_vctr.get(i);
										vRess = vResss.substring(vResss.indexOf(":") + 1);
										String test_server_name = vResss.substring(0, vResss.indexOf(":"));

										if (listOfXenVdiBoxType.contains(test_server_name) && vRess.equalsIgnoreCase(server_name)) {
											if ((timeBound != null && timeBound.equalsIgnoreCase("Fixed") && s_timeline != null && s_timeline.length() > 0)) {

												result_vtr.add(s_timeline + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|Ctx|" + login_name);
											} else {
												result_vtr.add("Any" + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|Ctx|" + login_name);
											}
										}
									}
								}
							}
							if (rs != null) {
								rs.close();
							}
							rs = null;

						} catch (Exception e) {
							if (rs != null) {
								rs.close();
							}
							rs = null;

							e.printStackTrace();
						}

						// For CitrixxenApps Test
						try {
							rs = adapter.getDataforCitrixxenApps(userName, s_start_time, s_end_time);

							if (rs != null) {
								String server_name = null;
								while (rs.next()) {
									server_name = rs.getString("server");
									String lastAccessTime = rs.getString("last_access_time");
									String login_name = rs.getString("info");
									String vResss = "";

									String vRess = "";

									for (int i = 0; i < users_vctr.size(); i++) {
										vResss = (String) users_vctr.get(i);
										vRess = vResss.substring(vResss.indexOf(":") + 1);
										String test_server_name = vResss.substring(0, vResss.indexOf(":"));

										if (listOfXenVdiBoxType.contains(test_server_name) && vRess.equalsIgnoreCase(server_name)) {
											if (timeBound != null && timeBound.equalsIgnoreCase("Fixed") && s_timeline != null && s_timeline.length() > 0) {

												result_vtr.add(s_timeline + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|Citrix|" + login_name);
											} else {
												result_vtr.add("Any" + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|Citrix|" + login_name);
											}
										}
									}
								}
							}
							if (rs != null) {
								rs.close();
							}
							rs = null;

						} catch (Exception e) {
							if (rs != null) {
								rs.close();
							}
							rs = null;

							e.printStackTrace();
						}

						// To Fetch Data for CtxUserPolicy Test For VdiUsers
						try {
							// Same query as the earlier getDataforCtxUser block, but restricted to
							// VDIBoxDesktopTest and the STATE measure. Only servers of the single
							// type named in the condition accept its rows.
							rs = adapter.getDataforCtxUser(userName, s_start_time, s_end_time, "VDIBoxDesktopTest", "STATE");

							if (rs != null) {
								String server_name = null;
								while (rs.next()) {
									server_name = rs.getString("server");
									String lastAccessTime = rs.getString("last_access_time");
									String login_name = rs.getString("info");
									String vResss = "";

									String vRess = "";

									for (int i = 0; i < users_vctr.size(); i++) {
										vResss = (String) users_vctr.get(i);
										vRess = vResss.substring(vResss.indexOf(":") + 1);
										String vRess_servertype = vResss.substring(0, vResss.indexOf(":"));
										if (listOfXenVdiBoxType.contains(vRess_servertype) && vRess.equalsIgnoreCase(server_name) && vRess_servertype.equalsIgnoreCase("Xen_VDI_Box")) {
											if ((timeBound != null && timeBound.equalsIgnoreCase("Fixed") && s_timeline != null && s_timeline.length() > 0)) {

												result_vtr.add(s_timeline + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|VDI in a Box" + "|" + login_name);
											} else {
												result_vtr.add("Any" + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|VDI in a Box" + "|" + login_name);
											}
										}
									}
								}
							}
							if (rs != null) {
								rs.close();
							}
							rs = null;

						} catch (Exception e) {
							if (rs != null) {
								rs.close();
							}
							rs = null;

							e.printStackTrace();
						}

						try {
							rs = adapter.getDataforCitrixUser(userName, s_start_time, s_end_time);

							if (rs != null) {
								String server_name = null;
								while (rs.next()) {
									server_name = rs.getString("server");
									String lastAccessTime = rs.getString("last_access_time");
									String login_name = rs.getString("info");
									String vResss = "";

									String vRess = "";

									for (int i = 0; i < users_vctr.size(); i++) {
										vResss = (String) users_vctr.get(i);
										vRess = vResss.substring(vResss.indexOf(":") + 1);
										String vRess_servertype = vResss.substring(0, vResss.indexOf(":"));
										if (listOfXenVdiBoxType.contains(vRess_servertype) && vRess.equalsIgnoreCase(server_name)) {
											if ((timeBound != null && timeBound.equalsIgnoreCase("Fixed") && s_timeline != null && s_timeline.length() > 0)) {

												result_vtr.add(s_timeline + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|Citrix" + "|" + login_name);
											} else {
												result_vtr.add("Any" + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|Citrix" + "|" + login_name);
											}
										}
									}
								}
							}
							if (rs != null) {
								rs.close();
							}
							rs = null;

						} catch (Exception e) {
							if (rs != null) {
								rs.close();
							}
							rs = null;

							e.printStackTrace();
						}

						try {
							// Session rows from getDataforHyperVdiUser for the window, matched on
							// type and id only.
							rs = adapter.getDataforHyperVdiUser(userName, s_start_time, s_end_time);

							if (rs != null) {
								String server_name = null;
								while (rs.next()) {
									server_name = rs.getString("server");
									String lastAccessTime = rs.getString("last_access_time");
									String login_name = rs.getString("info");
									String vResss = "";

									String vRess = "";

									for (int i = 0; i < users_vctr.size(); i++) {
										vResss = (String) users_vctr.get(i);
										vRess = vResss.substring(vResss.indexOf(":") + 1);
										String vRess_servertype = vResss.substring(0, vResss.indexOf(":"));
										if (listOfXenVdiBoxType.contains(vRess_servertype) && vRess.equalsIgnoreCase(server_name)) {
											if ((timeBound != null && timeBound.equalsIgnoreCase("Fixed") && s_timeline != null && s_timeline.length() > 0)) {

												result_vtr.add(s_timeline + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|HyperVdi" + "|" + login_name);
											} else {
												result_vtr.add("Any" + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|HyperVdi" + "|" + login_name);
											}
										}
									}
								}
							}
							if (rs != null) {
								rs.close();
							}
							rs = null;

						} catch (Exception e) {
							if (rs != null) {
								rs.close();
							}
							rs = null;

							e.printStackTrace();
						}

						try {
							// The VDIBoxDesktopTest STATE variant of the previous query. Its rows
							// count only for the one server type named in the condition.
							rs = adapter.getDataforHyperVdiUser(userName, s_start_time, s_end_time, "VDIBoxDesktopTest", "STATE");

							if (rs != null) {
								String server_name = null;
								while (rs.next()) {
									server_name = rs.getString("server");
									String lastAccessTime = rs.getString("last_access_time");
									String login_name = rs.getString("info");
									String vResss = "";

									String vRess = "";

									for (int i = 0; i < users_vctr.size(); i++) {
										vResss = (String) users_vctr.get(i);
										vRess = vResss.substring(vResss.indexOf(":") + 1);
										String vRess_servertype = vResss.substring(0, vResss.indexOf(":"));

										if (listOfXenVdiBoxType.contains(vRess_servertype) && vRess.equalsIgnoreCase(server_name) && vRess_servertype.equalsIgnoreCase("HyperV_VDI_Box")) {
											if ((timeBound != null && timeBound.equalsIgnoreCase("Fixed") && s_timeline != null && s_timeline.length() > 0)) {

												result_vtr.add(s_timeline + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|VDI in a Box" + "|" + login_name);
											} else {
												result_vtr.add("Any" + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|VDI in a Box" + "|" + login_name);
											}
										}
									}
								}
							}
							if (rs != null) {
								rs.close();
							}
							rs = null;

						} catch (Exception e) {
							if (rs != null) {
								rs.close();
							}
							rs = null;

							e.printStackTrace();
						}

						// For VMwareVdi Test
						// for VdiUsers
						try {
							// strip the "_on_<vm>" suffix of virtual users
							if (userName.indexOf("_on_") > -1) {
								// The shortened name stays in userName for the remaining blocks
								// and becomes the key of the returned table.
								userName = userName.substring(0, userName.indexOf("_on_"));

							}

							rs = adapter.getDataforUser(userName, s_start_time, s_end_time, "VmGuestTest");

							if (rs != null) {
								String server_name = null;
								while (rs.next()) {
									server_name = rs.getString("server");
									String lastAccessTime = rs.getString("last_access_time");
									// The first character of info is dropped before the value is
									// shown as the login name.
									String login_name = rs.getString("info").substring(1);
									String vResss = "";

									String vRess = "";

									for (int i = 0; i < users_vctr.size(); i++) {
										vResss = (String) users_vctr.get(i);
										vRess = vResss.substring(vResss.indexOf(":") + 1);
										String vRess_servertype = vResss.substring(0, vResss.indexOf(":"));

										// Servers whose type:id text starts with Vmware_esx_server
										// are excluded.
										if (listOfXenVdiBoxType.contains(vRess_servertype) && !vResss.startsWith("Vmware_esx_server") && vRess.equalsIgnoreCase(server_name)) {
											if ((timeBound != null && timeBound.equalsIgnoreCase("Fixed") && s_timeline != null && s_timeline.length() > 0)) {

												result_vtr.add(s_timeline + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|Vdi" + "|" + login_name);
											} else {
												result_vtr.add("Any" + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|Vdi" + "|" + login_name);
											}
										}
									}
								}
							}
							if (rs != null) {
								rs.close();
							}
							rs = null;

						} catch (Exception e) {
							if (rs != null) {
								rs.close();
							}
							rs = null;

							e.printStackTrace();
						}

						try {
							// EsxGuestTest rows: info with its first character dropped becomes the
							// VM name, and the state is looked up separately.
							rs = adapter.getDataforUser(userName, s_start_time, s_end_time, "EsxGuestTest");
							if (rs != null) {
								String server_name = null;
								while (rs.next()) {
									server_name = rs.getString("server");
									String lastAccessTime = rs.getString("last_access_time");
									String login_name = rs.getString("info");
									// Reads the VM's state at the row's time through the
									// three-argument getPoweredonStatus, which borrows a separate
									// adapter.
									String poweredon_status = EgDbInfo.formatValue(getPoweredonStatus(lastAccessTime, login_name, "EsxGuestTest"));
									String vm_name = login_name.substring(1);
									String vm_status = poweredon_status;

									// A state that parses to the integer 1 shows as on. Null, any
									// other number and unparsable text all show as off.
									if (vm_status != null) {
										try {
											if (Integer.parseInt(vm_status) == 1) {
												vm_status = "on";
											} else {
												vm_status = "off";
											}
										} catch (Exception e6) {
											vm_status = "off";
										}
									} else {
										vm_status = "off";
									}
									String vResss = "";

									String vRess = "";

									for (int i = 0; i < users_vctr.size(); i++) {
										vResss = (String) users_vctr.get(i);
										vRess = vResss.substring(vResss.indexOf(":") + 1);
										String vRess_servertype = vResss.substring(0, vResss.indexOf(":"));

										// Only servers of the one type named in the condition take
										// these rows, and their records end with the VM name and
										// its on/off state as two fields.
										if (listOfXenVdiBoxType.contains(vRess_servertype) && !vResss.startsWith("Vmware_esx_server") && vRess.equalsIgnoreCase(server_name) && vRess_servertype.equalsIgnoreCase("VmVdi_i_server")) {
											if ((timeBound != null && timeBound.equalsIgnoreCase("Fixed") && s_timeline != null && s_timeline.length() > 0)) {

												result_vtr.add(s_timeline + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|VmVdi" + "|" + vm_name + "|" + vm_status);
											} else {
												result_vtr.add("Any" + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|VmVdi" + "|" + vm_name + "|" + vm_status);
											}
										}
									}
								}
							}
							if (rs != null) {
								rs.close();
							}
							rs = null;

						} catch (Exception e) {
							if (rs != null) {
								rs.close();
							}
							rs = null;

							e.printStackTrace();
						}

						// For VdiUser for VdiBox
						try {
							// VDIBoxDesktopTest STATE rows read through getDataforUser. Info has
							// its first character dropped, and only the single server type named
							// in the condition takes them.
							rs = adapter.getDataforUser(userName, s_start_time, s_end_time, "VDIBoxDesktopTest", "STATE");
							if (rs != null) {
								String server_name = null;
								while (rs.next()) {
									server_name = rs.getString("server");
									String lastAccessTime = rs.getString("last_access_time");
									String login_name = rs.getString("info").substring(1);
									String vResss = "";

									String vRess = "";

									for (int i = 0; i < users_vctr.size(); i++) {
										vResss = (String) users_vctr.get(i);
										vRess = vResss.substring(vResss.indexOf(":") + 1);
										String vRess_servertype = vResss.substring(0, vResss.indexOf(":"));

										if (listOfXenVdiBoxType.contains(vRess_servertype) && !vResss.startsWith("Vmware_esx_server") && vRess.equalsIgnoreCase(server_name) && vRess_servertype.equalsIgnoreCase("VMWare_VDI_Box")) {

											if ((timeBound != null && timeBound.equalsIgnoreCase("Fixed") && s_timeline != null && s_timeline.length() > 0)) {

												result_vtr.add(s_timeline + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|VDI in a Box" + "|" + login_name);
											} else {
												result_vtr.add("Any" + "|" + s_start_time2 + "|" + lastAccessTime + "|" + vResss + "|VDI in a Box" + "|" + login_name);
											}
										}
									}
								}
							}
							if (rs != null) {
								rs.close();
							}
							rs = null;

						} catch (Exception e) {
							if (rs != null) {
								rs.close();
							}
							rs = null;

							e.printStackTrace();
						}

						// Plain string sort. Records order by timeline text first, then by start
						// time, which is the same for all, then by last access text.
						Collections.sort(result_vtr);

						// The user-name key and endDateTime are added only when at least one
						// record matched, so an empty table means either no match or a failed
						// connection.
						if ((result_vtr != null) && (result_vtr.size() > 0)) {
							data_vtr_hash.put(userName, result_vtr);

							if (s_end_time2 != null && !s_end_time2.equals("")) {
								data_vtr_hash.put("endDateTime", s_end_time2);
							}
						}

						Vector result = new Vector();
						Vector errMsg = new Vector();
					}
				}
				// The normal exit releases with false. The error path below releases with true,
				// and only when the connection had been made.
				adapter.releaseConnection(false);// DB connection is released
													// back to the pool.
				EgDbAdapterTypeUI.releaseObject(adapter);

			} catch (Exception e1) {
				e1.printStackTrace();

				// The printed message separates a failed connection from a failure after
				// connecting. Only the latter closes the cursor and gives the adapter back.
				if (!errorMsg.equals("CONNECTED")) {
					System.out.println("Could not establish connection");
				}

				else {
					if (statusOfDbConn != true) {
						System.out.println("An unknown error occured while fetching records from CtxXpusertest table");
					}
					if (rs != null) {
						try {
							rs.close();
						} catch (Exception e) {
						}
					}
					adapter.releaseConnection(true);
					EgDbAdapterTypeUI.releaseObject(adapter);
				}
			}
		}

		return data_vtr_hash;
	}

	/*
	 * Returns the most recently reported measures whose info matches the given
	 * user, for the server types assigned to the user.
	 */
	public Hashtable getRecentData(ArrayList userServers, String userName) {

		// Maps the user name to a sorted vector of records,
		// timeline|msmtTime|type:host:port|type|info|state, with exact duplicates dropped.
		Hashtable data_vtr_hash = new Hashtable();
		EgDbAdapterUI dbAdapter = null;
		// Here timeBound is the eg_timeline text itself, or the configured default, and it becomes
		// the first field of each record.
		String timeBound = request.getParameter("eg_timeline");
		String INI_FILE = "eg_ui.ini";
		String iniFilePath = EgInstallInfo.getInstallDir() + "/manager/config" + "/";
		IniFile iniFileobj = new IniFile(iniFilePath + INI_FILE);
		if (timeBound == null)
			timeBound = iniFileobj.getValue("SEARCH_DISPLAY", "Timeline");
		try {
			dbAdapter = EgDbAdapterTypeUI.getObject();
			String vmSearchTypes = "eg_external.ini";
			String iniFileDir = EgInstallInfo.getInstallDir() + "/manager/config" + "/";
			IniFile obj = new IniFile(iniFileDir + vmSearchTypes);
			String VMSearch_Types = "VMSearch_Types";
			String VMSearch_Measure = "VMSearch_Measure";
			String MeasureVal = "";
			// The server types searched are the variables of VMSearch_Types. The value of each
			// names the test whose rows are queried, and only types among the user's assigned
			// servers are used.
			String[] vdi_props = obj.getVariables(VMSearch_Types);
			String errorMsg = dbAdapter.setConnection();
			String query = "";
			Hashtable queryTable = null;
			Vector result = new Vector();
			if (errorMsg != null && errorMsg.equals("CONNECTED")) {
				for (int i = 0; i < vdi_props.length; i++) {
					String keyName = vdi_props[i];
					if (userServers.contains(keyName)) {
						ResultSet rs = null;
						String type = obj.getValue(VMSearch_Types, keyName);
						// A name of * drops the INFO filter and returns every row of the test.
						if (userName != null && userName.equals("*")) {
							// On a super manager, both dialect forms of the query are built.
							// EgSMDBHelper runs them from queryTable, whose entries also describe
							// the MSMT_TIME column's date format and position. Otherwise
							// isOraAdapter chooses the single query text that dbselect runs.
							if (EgInstallInfo.isSuperManager) {
								query = "SELECT distinct INFO,TEST_NAME,TO_CHAR(MSMT_TIME,'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME,MSMT_HOST,TRGT_HOST,PORT_NO FROM  measure_last WHERE TEST_NAME ='" + type + "'";
								String sqlQuery = "SELECT distinct INFO,TEST_NAME,convert(nvarchar(20),MSMT_TIME,101)+' '+convert(nvarchar(8),MSMT_TIME,108) as MSMT_TIME,MSMT_HOST,TRGT_HOST,PORT_NO FROM  measure_last WHERE TEST_NAME ='" + type + "'";
								queryTable = new Hashtable();
								queryTable.put("OracleQuery", query);
								queryTable.put("SqlQuery", sqlQuery);
								queryTable.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
								queryTable.put("dateColumnIndex", new int[] { 2 });
							} else {
								if (EgDbInfo.isOraAdapter) {
									query = "SELECT distinct INFO,TEST_NAME,TO_CHAR(MSMT_TIME,'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME,MSMT_HOST,TRGT_HOST,PORT_NO FROM  measure_last WHERE TEST_NAME ='" + type + "'";
								} else {
									query = "SELECT distinct INFO,TEST_NAME,convert(nvarchar(20),MSMT_TIME,101)+' '+convert(nvarchar(8),MSMT_TIME,108) as MSMT_TIME,MSMT_HOST,TRGT_HOST,PORT_NO FROM  measure_last WHERE TEST_NAME ='" + type + "'";
								}
							}
						} else {
							// Each entry is one character, so the inner loop runs once with j = 0
							// and tests only the name's first character. For example, _admin sets
							// flag but ad_min does not. An empty name makes charAt throw, which
							// the outer Throwable handler catches.
							String chars[] = { "_", "!", "@", "#", "$", "^", "(", ")", "-", "~", "[", "]", "|", "\\", ":", ";", "'", "{", "}", "<", ">", "/", "?", ".", ",", "`", "=" };
							boolean flag = false;
							for (int k = 0; k < chars.length; k++) {
								char[] c = chars[k].toCharArray();
								for (int j = 0; j < c.length; j++) {
									if (userName.charAt(j) == c[j]) {
										flag = true;
									}
								}
								if (flag)
									break;
							}
							// quotes are doubled so the name stays inside the SQL literal
							String sqlUserName = userName.replace("'", "''");
							// When flagged, the pattern places a backslash before the name and
							// declares backslash as the LIKE escape, so the leading character
							// matches literally. Otherwise the name is wrapped in % as it is.
							if (flag) {
								if (EgInstallInfo.isSuperManager) {
									query = "SELECT distinct INFO,TEST_NAME,TO_CHAR(MSMT_TIME,'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME,MSMT_HOST,TRGT_HOST,PORT_NO FROM  measure_last WHERE TEST_NAME ='" + type + "'and INFO like '%\\" + sqlUserName + "%' escape '\\'";
									String sqlQuery = "SELECT distinct INFO,TEST_NAME,convert(nvarchar(20),MSMT_TIME,101)+' '+convert(nvarchar(8),MSMT_TIME,108) as MSMT_TIME,MSMT_HOST,TRGT_HOST,PORT_NO FROM  measure_last WHERE TEST_NAME ='" + type + "'and INFO like '%\\" + sqlUserName + "%' escape '\\'";
									queryTable = new Hashtable();
									queryTable.put("OracleQuery", query);
									queryTable.put("SqlQuery", sqlQuery);
									queryTable.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
									queryTable.put("dateColumnIndex", new int[] { 2 });
								} else {
									if (EgDbInfo.isOraAdapter) {
										query = "SELECT distinct INFO,TEST_NAME,TO_CHAR(MSMT_TIME,'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME,MSMT_HOST,TRGT_HOST,PORT_NO FROM  measure_last WHERE TEST_NAME ='" + type + "'and INFO like '%\\" + sqlUserName + "%' escape '\\'";
									} else {
										query = "SELECT distinct INFO,TEST_NAME,convert(nvarchar(20),MSMT_TIME,101)+' '+convert(nvarchar(8),MSMT_TIME,108) as MSMT_TIME,MSMT_HOST,TRGT_HOST,PORT_NO FROM  measure_last WHERE TEST_NAME ='" + type + "'and INFO like '%\\" + sqlUserName + "%' escape '\\'";
									}
								}
							} else {
								if (EgInstallInfo.isSuperManager) {
									query = "SELECT distinct INFO,TEST_NAME,TO_CHAR(MSMT_TIME,'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME,MSMT_HOST,TRGT_HOST,PORT_NO FROM  measure_last WHERE TEST_NAME ='" + type + "'and INFO like '%" + sqlUserName + "%'";
									String sqlQuery = "SELECT distinct INFO,TEST_NAME,convert(nvarchar(20),MSMT_TIME,101)+' '+convert(nvarchar(8),MSMT_TIME,108) as MSMT_TIME,MSMT_HOST,TRGT_HOST,PORT_NO FROM  measure_last WHERE TEST_NAME ='" + type + "'and INFO like '%" + sqlUserName + "%'";
									queryTable = new Hashtable();
									queryTable.put("OracleQuery", query);
									queryTable.put("SqlQuery", sqlQuery);
									queryTable.put("targetDateFormat", "MM/dd/yyyy HH:mm:ss");
									queryTable.put("dateColumnIndex", new int[] { 2 });
								} else {
									if (EgDbInfo.isOraAdapter) {
										query = "SELECT distinct INFO,TEST_NAME,TO_CHAR(MSMT_TIME,'mm/dd/yyyy hh24:mi:ss') as MSMT_TIME,MSMT_HOST,TRGT_HOST,PORT_NO FROM  measure_last WHERE TEST_NAME ='" + type + "'and INFO like '%" + sqlUserName + "%'";
									} else {
										query = "SELECT distinct INFO,TEST_NAME,convert(nvarchar(20),MSMT_TIME,101)+' '+convert(nvarchar(8),MSMT_TIME,108) as MSMT_TIME,MSMT_HOST,TRGT_HOST,PORT_NO FROM  measure_last WHERE TEST_NAME ='" + type + "'and INFO like '%" + sqlUserName + "%'";
									}
								}
							}
						}

						try {
							if (EgInstallInfo.isSuperManager) {
								rs = new EgSMDBHelper().getResultSet(queryTable);
							} else {
								rs = dbAdapter.dbselect(query);
							}
							// A null result set ends the loop at once, with no records for this
							// type.
							while (rs != null && rs.next()) {
								String testName = rs.getString("TEST_NAME");
								String msmtTime = rs.getString("MSMT_TIME");
								String msmtHost = rs.getString("MSMT_HOST");
								String trgtHost = rs.getString("TRGT_HOST");
								String portNo = rs.getString("PORT_NO");
								String info = rs.getString("INFO");
								// Rows for which the DAO reports the cut-off factor exceeded are
								// left out.
								if (serverDAO.isTestExceededCutOffFactor(keyName, trgtHost, portNo, testName, msmtHost, info))
									continue;
								// measure name follows the ':' of the configured value
								MeasureVal = obj.getValue(VMSearch_Measure, keyName);
								// For example, a configured value of x:powered,cpu yields powered.
								// A value without a colon is used whole.
								if (MeasureVal != null && MeasureVal.trim().length() > 0) {
									if (MeasureVal.indexOf(":") > -1) {
										MeasureVal = MeasureVal.substring(MeasureVal.indexOf(":") + 1);
										StringTokenizer st1 = new StringTokenizer(MeasureVal, ",");
										if (st1.countTokens() > 0) {
											MeasureVal = st1.nextToken();
										}
									}
								}
								// The four-argument variant reads the state from the measure
								// column chosen above.
								String poweredon_status = EgDbInfo.formatValue(getPoweredonStatus(msmtTime, info, testName, MeasureVal));
								String desc = null;
								if (timeBound != null && timeBound.length() > 0) {
									// The record's component field joins type, target host and
									// port with colons. The contains check keeps only the first
									// copy of an identical record.
									String record = timeBound + "|" + msmtTime + "|" + keyName + ":" + trgtHost + ":" + portNo + "|" + keyName + "|" + info + "|" + poweredon_status;
									if (!result.contains(record)) {
										result.add(record);
									}
								}
							}
							if (rs != null)
								rs.close();
							rs = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Sorted and stored after each type. The same growing vector is stored again
					// under the user name each time, so the last put holds the records of every
					// type.
					Collections.sort(result);
					if (result != null && result.size() > 0) {
						data_vtr_hash.put(userName, result);
					}
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();

		} finally {
			// Always released with true here, on success as well as failure.
			dbAdapter.releaseConnection(true);// DB connection is released back
												// to the pool.
			EgDbAdapterTypeUI.releaseObject(dbAdapter);
		}
		return data_vtr_hash;
	}

	/*
	 * returns matchup specific to a vm and the login user under it @return Hash
	 * Table containing mapping
	 */

	public Hashtable getVmDetails(String userName) {
		// Searches each configured VM test for rows that match the decoded name. With
		// ShowVMMigration off, the result holds sorted pipe records under the user name. With it
		// on, each VM name maps to an ArrayList of six-field groups, and keyList keeps the names
		// in first-seen order.
		String temp_user = "";

		temp_user = StringUtils.replace(userName, "|quots|", "'");
		temp_user = StringUtils.replace(temp_user, "|hash|", "#");
		userName = temp_user;

		System.out.println("s_user in vm-->" + userName);
		HttpSession session = null;
		UserRegistry registry = null;

		User user = null;
		if ((sessionId != null) && (sessionId.length() != 0)) {
			// Looks the user up by the current HTTP session's id rather than by the sessionId
			// field.
			session = request.getSession(false);
			registry = UserRegistry.getInstance();
			user = registry.getUser(session.getId());
		} else {

			user = arg_user;
		}

		initsettings();

		String vmSearchTypes = "eg_external.ini";
		String iniFileDir = EgInstallInfo.getInstallDir() + "/manager/config" + "/";
		IniFile obj = new IniFile(iniFileDir + vmSearchTypes);
		String VMSearch_Types = "VMSearch_Types";
		String VMSearch_Measure = "VMSearch_Measure";
		String MeasureVal = "";
		String[] vdi_props = obj.getVariables(VMSearch_Types);

		ResultSet rs_1 = null;
		boolean statusOfDbConn = false;
		String errorMsg = "";
		Vector vrsList = new Vector();
		EgDbAdapterUI adapter = EgDbAdapterTypeUI.getObject();
		Vector users_vctr = new Vector();
		// Holds only the servers assigned directly. users_vctr also gets the servers of VMs that
		// are assigned on their own.
		Vector users_vctrr = new Vector();// copy of users_vctr for vmanagement
		int only_vms_assigned = 0;
		List onlyVMList = null;

		if (user != null) {
			users_vctr.addAll(user.getServers(false));
			users_vctrr.addAll(user.getServers(false));
			onlyVMList = user.getOnlyVMs();
			// only_vms_assigned is set only when the user has VM-level assignment and a non-empty
			// list of such VMs. It turns on the per-row filtering below.
			if (user.isOnlyVMAssigned() || user.isVMAssigned()) {
				if (onlyVMList != null && onlyVMList.size() > 0) {
					only_vms_assigned = 1;
					users_vctr.addAll(user.getOnlyVMServers());
				}
			}
		}
		List vmSearchTypesList = Arrays.asList(vdi_props);
		Hashtable processedDataTable = new Hashtable();
		Hashtable result = new Hashtable();
		/*
		 * userList tracks the names of the vms added to the result table, in the
		 * order they were found
		 */
		ArrayList userList = new ArrayList();
		Vector result_vtr = new Vector();
		// A state of on drops rows whose powered-on value formats to 0.
		String onState = request.getParameter("state");

		String INI_FILE = "eg_ui.ini";
		String uiIniFileDir = EgInstallInfo.getInstallDir() + "/manager/config" + "/";
		IniFile iniFileobj = new IniFile(uiIniFileDir + INI_FILE);
		String timeBound = request.getParameter("eg_tbound");
		s_timeline = request.getParameter("eg_timeline");
		if (s_timeline == null) {
			s_timeline = iniFileobj.getValue("SEARCH_DISPLAY", "Timeline");
			if (timeBound == null) {
				timeBound = "Fixed";
			}
		}

		boolean show_migration = false;
		// yes or true, in any case, switches the result to the per-VM list form.
		String showMig = iniFileobj.getValue("SEARCH_DISPLAY", "ShowVMMigration");
		if (showMig != null && showMig.trim().length() > 0) {
			if (showMig.equalsIgnoreCase("yes") || showMig.equalsIgnoreCase("true")) {
				show_migration = true;
			}
		}

		ArrayList userServers = new ArrayList();
		ArrayList serverIds = new ArrayList();
		for (int i = 0; i < users_vctr.size(); i++) {
			String temp_server_name = (String) users_vctr.get(i);
			userServers.add(temp_server_name.substring(0, temp_server_name.indexOf(":")));
			// serverIds collects the ids of directly assigned servers only, so a server reached
			// only through an assigned VM does not admit every VM row on it.
			if (users_vctrr != null && users_vctrr.contains(temp_server_name)) {
				serverIds.add(temp_server_name.substring(temp_server_name.indexOf(":") + 1));
			}
		}

		if (s_timeline != null && s_timeline.equals("Recent")) {

			result = getRecentData(userServers, userName);
			EgDbAdapterTypeUI.releaseObject(adapter);
		} else {

			String start_time = "";
			// startTime in the result is the window start reformatted to MM/dd/yyyy HH:mm:ss.
			start_time = DateUtil.changeDateFormat(s_start_time, "dd/MM/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm:ss");
			try {
				int vm_name_index = 0;
				int login_name_index = 0;
				int poweredOn_index = 0;

				errorMsg = adapter.setConnection();
				Hashtable vmHashTable = new Hashtable();

				for (int i = 0; i < vdi_props.length; i++) {
					String server_name = vdi_props[i];
					if (userServers.contains(server_name)) {
						String type = obj.getValue(VMSearch_Types, server_name);

						// The connection is checked per type. If setConnection did not answer
						// CONNECTED, no type is queried and the result stays empty.
						if (errorMsg != null && errorMsg.equals("CONNECTED")) {
							statusOfDbConn = adapter.getState();

							if (userName != null) {
								if (type != null) {
									// measure name follows the ':' of the configured value
									MeasureVal = obj.getValue(VMSearch_Measure, server_name);
									if (MeasureVal != null && MeasureVal.trim().length() > 0) {
										if (MeasureVal.indexOf(":") > -1) {
											MeasureVal = MeasureVal.substring(MeasureVal.indexOf(":") + 1);
											StringTokenizer st1 = new StringTokenizer(MeasureVal, ",");
											if (st1.countTokens() > 0) {
												MeasureVal = st1.nextToken();
											}
										}
									}
									// rs_1 is reassigned for each type and closed once, after the
									// loop.
									rs_1 = adapter.getDataforVm(userName, s_start_time, s_end_time, type);

									if (rs_1 != null) {
										while (rs_1.next()) {
											String showVmMigration = "false";
											String server = rs_1.getString("server");
											String login_name_1 = rs_1.getString("info");
											String lastAccessTime = rs_1.getString("last_access_time");

											// For example, info +vm1:extra gives the VM name vm1,
											// which is the form compared with onlyVMList.
											String vm_name_1 = login_name_1;
											if (vm_name_1.startsWith("+")) {
												vm_name_1 = vm_name_1.substring(1);
											}
											if (vm_name_1.indexOf(":") > -1) {
												vm_name_1 = vm_name_1.substring(0, vm_name_1.indexOf(":"));
											}
											// With VM-level assignment, a row stays only if its
											// server id is directly assigned or its VM name is on
											// the user's VM list. If nothing is assigned directly,
											// the VM list alone decides.
											if (only_vms_assigned == 1) {
												if (serverIds != null && serverIds.size() > 0) {
													if (serverIds.contains(server) || (onlyVMList != null && onlyVMList.contains(vm_name_1))) {
														// do nothing
													} else {
														continue;
													}
												} else {
													if (onlyVMList != null && onlyVMList.contains(vm_name_1)) {
														// do nothing no need to
														// continue
													} else {
														continue;
													}
												}
											}

											String poweredon_status = EgDbInfo.formatValue(getPoweredonStatus(lastAccessTime, login_name_1, type, MeasureVal));

											if (onState != null && onState.equals("on") && (poweredon_status != null && poweredon_status.equals("0"))) {
												continue;
											}
											for (int x = 0; x < users_vctr.size(); x++) {

												String InnervResss = (String) users_vctr.get(x);
												if (vmSearchTypesList.contains(InnervResss.substring(0, InnervResss.indexOf(":")))) {
													String vRess_servertype = InnervResss.substring(0, InnervResss.indexOf(":"));
													// Besides matching type and id, the query's test
													// must be relevant to the server type according to
													// the manager specs.
													if (specsInfo.isTestRelevantForServer(vRess_servertype, type) && (InnervResss.substring(InnervResss.indexOf(":") + 1)).equalsIgnoreCase(server)) {
														if (show_migration) {
															// A name with _on_ after its first character is
															// treated as migrated: the text after _on_ becomes
															// the key and the flag is set to true. Otherwise
															// only the first character is dropped.
															if (login_name_1.indexOf("_on_") > 0) {
																showVmMigration = "true";
																login_name_1 = login_name_1.substring(login_name_1.indexOf("_on_") + 4);
															} else {
																login_name_1 = login_name_1.substring(1);
															}
															if (result.containsKey(login_name_1)) {
																ArrayList serverlist = (ArrayList) result.get(login_name_1);
																// An existing list gains a group only when it
																// already holds this server type but not this
																// server. Groups are therefore added only for the
																// type the list already contains.
																if ((serverlist != null && serverlist.contains(server)) || (serverlist != null && (!serverlist.contains(vRess_servertype)))) {
																	continue;
																} else {
																	if ((timeBound != null && timeBound.equalsIgnoreCase("Fixed") && s_timeline != null && s_timeline.length() > 0)) {
																		// Each group is six entries: timeline flag, server
																		// id, server type, state, last access time and
																		// migration flag. Readers have to step through the
																		// list in sixes.
																		serverlist.add(timeBound);
																	} else {
																		serverlist.add("Any");
																	}
																	serverlist.add(server);
																	serverlist.add(vRess_servertype);
																	serverlist.add(poweredon_status);
																	serverlist.add(lastAccessTime);
																	serverlist.add(showVmMigration);
																	result.put(login_name_1, serverlist);
																	if (!userList.contains(login_name_1)) {
																		userList.add(login_name_1);
																	}
																}
															} else {
																ArrayList serverlist = new ArrayList();
																if ((timeBound != null && timeBound.equalsIgnoreCase("Fixed") && s_timeline != null && s_timeline.length() > 0)) {
																	serverlist.add(timeBound);
																} else {
																	serverlist.add("Any");
																}
																serverlist.add(server);
																serverlist.add(vRess_servertype);
																serverlist.add(poweredon_status);
																serverlist.add(lastAccessTime);
																serverlist.add(showVmMigration);
																result.put(login_name_1, serverlist);
																if (!userList.contains(login_name_1)) {
																	userList.add(login_name_1);
																}
															}
														} else {
															Object test = null;
															if ((timeBound != null && timeBound.equalsIgnoreCase("Fixed") && s_timeline != null && s_timeline.length() > 0)) {
																// Records here read
																// timeline|start|lastAccess|type:id|type|login|state,
																// and exact duplicates are skipped.
																String record = s_timeline + "|" + s_start_time2 + "|" + lastAccessTime + "|" + InnervResss + "|" + vRess_servertype + "|" + login_name_1 + "|"
																		+ poweredon_status;
																if (result_vtr != null && !result_vtr.contains(record)) {
																	result_vtr.add(record);
																}
															} else {
																String anyRecord = "Any" + "|" + s_start_time2 + "|" + lastAccessTime + "|" + InnervResss + "|" + vRess_servertype + "|" + login_name_1 + "|"
																		+ poweredon_status;
																if (result_vtr != null && !result_vtr.contains(anyRecord)) {
																	result_vtr.add(anyRecord);
																}
															}
														}
													}
												}
											}
										}
									}
								}
								// keyList and startTime appear only if the per-VM list form
								// produced entries.
								if (userList != null && userList.size() > 0) {
									result.put("keyList", userList);
									result.put("startTime", start_time);
								}
								Collections.sort(result_vtr);
								if ((result_vtr != null) && (result_vtr.size() > 0)) {
									result.put(userName, result_vtr);
									if (s_end_time2 != null && !s_end_time2.equals("")) {
										result.put("endDateTime", s_end_time2);
									}
								}
								Vector vrs = new Vector();
							}
						}
					}
				}

				if (rs_1 != null) {
					rs_1.close();
				}
				rs_1 = null;
				// The normal path releases only when connected. The finally block returns the
				// adapter object to EgDbAdapterTypeUI in every case.
				if (errorMsg != null && errorMsg.equals("CONNECTED")) {
					adapter.releaseConnection(false);// DB connection is
														// released back to the
														// pool.
				}
			}

			catch (Exception e1) {
				e1.printStackTrace();

				if (!errorMsg.equals("CONNECTED")) {
					System.out.println("Could not establish connection");
				}

				else {
					if (statusOfDbConn != true) {
						System.out.println("An unknown error occured while fetching records from CtxXpusertest table");
					}
					if (rs_1 != null) {
						try {
							rs_1.close();
						} catch (Exception e) {
						}
					}
					rs_1 = null;
					adapter.releaseConnection(true);
				}
			} finally {
				EgDbAdapterTypeUI.releaseObject(adapter);
			}
		}
		return (result);

	}

	/*
	 * Returns the powered-on state of a vm, or its current session count when the
	 * stored state is not a plain 0/1 value.
	 */
	public String getPoweredonStatus(String msmt_time, String info, String type) {
		EgDbAdapterUI adapter = EgDbAdapterTypeUI.getObject();
		String poweredon_status = null;
		Vector users_vector = null;
		boolean statusOfDbConn = false;
		ResultSet rs = null;
		String errorMsg = null;
		try {
			errorMsg = adapter.setConnection();
			if (errorMsg.equals("CONNECTED")) {
				statusOfDbConn = adapter.getState();

				// Queries the state for this info at the given time. When several rows come back,
				// the last one decides.
				rs = adapter.getStatusofVm(info, msmt_time, type);

				if (rs != null) {
					while (rs.next()) {
						poweredon_status = rs.getString("powered_on");
						// Values 0 and 1, text starting with 0.0 or 1.0, null and empty all pass
						// through unchanged. Any other value is replaced: by 0 for the first two
						// tests named, otherwise by a session count read from a column that
						// depends on the test. For example, a test outside the four named ones
						// with powered_on 2 and current_sessions 3 yields 3.
						if ((poweredon_status != null) && (!poweredon_status.equals("")) && (!poweredon_status.equals("1")) && !poweredon_status.equals("0")
								&& (!poweredon_status.startsWith("1.0")) && !poweredon_status.startsWith("0.0")) {
							String currentSessions = null;
							if (type.equals("LdomsGuestTest") || type.equals("LparinfoTest")) {
								poweredon_status = "0";
							} else if (type.equals("XenGuestTest")) {
								currentSessions = rs.getString("sessions");
							} else if (type.equals("HvGuestTest")) {
								currentSessions = rs.getString("current_session");
							} else {
								currentSessions = rs.getString("current_sessions");
							}
							// A session count that is missing, is -5, or starts with -5.0 becomes
							// 0.
							if (currentSessions != null && !currentSessions.equals("-5") && !currentSessions.startsWith("-5.0")) {
								poweredon_status = currentSessions;// session
								// count
							} else {
								poweredon_status = "0";
							}
						}
					}
				}
			}
			if (rs != null) {
				rs.close();
			}
			rs = null;

			// Released with false on the normal path. The catch releases with true, and only after
			// a successful connect.
			adapter.releaseConnection(false);// DB connection is released back
			// to
			// the pool.
			EgDbAdapterTypeUI.releaseObject(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			if (!errorMsg.equals("CONNECTED")) {
				System.out.println("Could not establish connection");
			} else {
				if (statusOfDbConn != true) {
					System.out.println("An unknown error occured while fetching records from CtxXpusertest table");
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception e1) {
					}
					;
				}
				adapter.releaseConnection(true);
				EgDbAdapterTypeUI.releaseObject(adapter);
			}
		}

		return poweredon_status;
	}

	// same as above, reading the state from the given measure column
	public String getPoweredonStatus(String lastAccessTime, String info, String type, String measure) {
		// Differs from the three-argument form only in passing measure to getStatusofVm and
		// reading the state from the column named by measure.
		EgDbAdapterUI adapter = EgDbAdapterTypeUI.getObject();
		String poweredon_status = null;
		Vector users_vector = null;
		boolean statusOfDbConn = false;
		ResultSet rs = null;
		String errorMsg = null;
		try {
			errorMsg = adapter.setConnection();
			if (errorMsg.equals("CONNECTED")) {
				statusOfDbConn = adapter.getState();

				rs = adapter.getStatusofVm(info, lastAccessTime, type, measure);

				if (rs != null) {
					while (rs.next()) {
						poweredon_status = rs.getString(measure);
						if ((poweredon_status != null) && (!poweredon_status.equals("")) && (!poweredon_status.equals("1")) && !poweredon_status.equals("0")
								&& (!poweredon_status.startsWith("1.0")) && !poweredon_status.startsWith("0.0")) {
							String currentSessions = null;
							if (type.equals("LdomsGuestTest") || type.equals("LparinfoTest")) {
								poweredon_status = "0";
							} else if (type.equals("XenGuestTest")) {
								currentSessions = rs.getString("sessions");
							} else if (type.equals("HvGuestTest")) {
								currentSessions = rs.getString("current_session");
							} else {
								currentSessions = rs.getString("current_sessions");
							}
							if (currentSessions != null && !currentSessions.equals("-5") && !currentSessions.startsWith("-5.0")) {
								poweredon_status = currentSessions;// session
								// count
							} else {
								poweredon_status = "0";
							}
						}
					}
				}
			}
			if (rs != null) {
				rs.close();
			}
			rs = null;

			adapter.releaseConnection(false);// DB connection is released back
			// to
			// the pool.
			EgDbAdapterTypeUI.releaseObject(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			if (!errorMsg.equals("CONNECTED")) {
				System.out.println("Could not establish connection");
			} else {
				if (statusOfDbConn != true) {
					System.out.println("An unknown error occured while fetching records from CtxXpusertest table");
				}
				if (rs != null) {
					try {
						rs.close();
					} catch (Exception e1) {
					}
					;
				}
				adapter.releaseConnection(true);
				EgDbAdapterTypeUI.releaseObject(adapter);
			}
		}

		return poweredon_status;
	}

	// Returns the top N sessions of the user for the selected component type,
	// together with client, location and metrics details.
	public Hashtable getTopNUserSessions(String userName) {

		// The result holds Type, Options and isVm, and after a windowed query also ClientData,
		// Duration and MetricsData. When the user has no matching type, the table comes back
		// empty.
		Hashtable resultTable = new Hashtable();
		String temp_user = "";

		temp_user = StringUtils.replace(userName, "|quots|", "'");
		temp_user = StringUtils.replace(temp_user, "|hash|", "#");
		userName = temp_user;
		// Must run before getTypesForSearchUser below, which passes the window fields to
		// checkUser.
		initsettings();

		ResultSet rs_1 = null;
		boolean statusOfDbConn = false;
		String errorMsg = "";

		ErUtils utilsObj = new ErUtils();

		EgDbInfo egDbInfo = new EgDbInfo("manager");

		UserRegistry registry = null;

		User user = null;
		if ((sessionId != null) && (sessionId.length() != 0)) {
			registry = UserRegistry.getInstance();

			user = registry.getUser(sessionId);
		} else {

			user = arg_user;
		}
		Vector users_vctr = new Vector();
		Vector users_vctrAll = new Vector();
		int only_vms_assigned = 0;
		List onlyVMList = null;
		if (user != null) {
			users_vctr.addAll(user.getServers(false));
			// onlyVMList holds the user's desktop VMs here, and only_vms_assigned later filters VM
			// sessions by it.
			onlyVMList = user.getAlluserDesktopVms();
			if (user.isOnlyVMAssigned() || user.isVMAssigned()) {
				if (onlyVMList != null && onlyVMList.size() > 0) {
					only_vms_assigned = 1;
				}
			}
		}
		ArrayList userServers = new ArrayList();
		ArrayList serverIds = new ArrayList();
		for (int i = 0; i < users_vctr.size(); i++) {
			String temp_server_name = (String) users_vctr.get(i);
			userServers.add(temp_server_name.substring(0, temp_server_name.indexOf(":")));
			serverIds.add(temp_server_name.substring(temp_server_name.indexOf(":") + 1));
		}
		if (user != null) {
			// The getServers(true) list. When it is non-empty, a session is kept only if its
			// host:port appears in it.
			users_vctrAll.addAll(user.getServers(true)); // all servers of the user
		}
		String iniFile = EgInstallInfo.getInstallDir() + "/manager/config/eg_external.ini";
		IniFile iniFileDetailObj = new IniFile(iniFile);
		Vector types = new Vector();
		ArrayList iplist = new ArrayList();

		// Types is a comma list of type:test pairs, flattened into alternating entries. For
		// example, A:t1,B:t2 gives [A, t1, B, t2], so each type's test sits right after it.
		String user_types = iniFileDetailObj.getValue("USER_SESSION_DETAILS", "Types");
		if (user_types != null && user_types.trim().length() > 0) {
			String type = "";
			String typevalue = "";
			StringTokenizer st = new StringTokenizer(user_types, ",");
			while (st.hasMoreTokens()) {
				String token_val = st.nextToken();
				if (token_val != null && token_val.trim().length() > 0 && token_val.indexOf(":") > 0) {
					type = token_val.substring(0, token_val.indexOf(":"));
					typevalue = token_val.substring(token_val.indexOf(":") + 1);
					types.add(type);
					types.add(typevalue);
				}
			}
		}
		List vdi_types = Arrays.asList(iniFileDetailObj.getVariables("Virtual_Desktops"));
		Vector typesList = new Vector();

		String requestVal = request.getParameter("componentType");
		typesList = getTypesForSearchUser(types, userName, vdi_types);

		// A componentType the user has no data for falls back to the first type that does have
		// data.
		if (requestVal != null && !requestVal.equalsIgnoreCase("null") && requestVal.trim().length() > 0 && (typesList != null && typesList.size() > 0)
				&& !(typesList.contains(requestVal))) {
			requestVal = (String) typesList.get(0);
		}

		if (typesList != null && typesList.size() != 0) {
			String var1 = "";
			String host = "";
			String inst = "";
			String key = "";
			String clientdetails_str = "";
			String clientDetails_Name = "";
			if ((requestVal != null) && (requestVal.trim().length() != 0)) {

				// var1 is the test paired with the chosen type.
				var1 = (String) types.get(types.indexOf(requestVal) + 1);
			} else {

				requestVal = (String) typesList.get(0);
				var1 = (String) types.get(types.indexOf(requestVal) + 1);
			}
			resultTable.put("Type", requestVal);
			resultTable.put("Options", typesList);
			// vdibox desktop types
			boolean isVdiBoxDesktopType = false;
			if (vdi_types != null && vdi_types.size() > 0) {
				if (vdi_types.contains(requestVal)) {
					isVdiBoxDesktopType = true;
				}
			}
			boolean isVmType = false;
			// VM types compare case-insensitively, because both the configured list and requestVal
			// are upper-cased.
			String vm_type_str = iniFileDetailObj.getValue("MISC", "VMWareComponent");
			ArrayList all_vm_types = new ArrayList();
			if (vm_type_str != null && vm_type_str.length() > 0) {
				StringTokenizer st1 = new StringTokenizer(vm_type_str, ",");

				while (st1.hasMoreTokens()) {
					all_vm_types.add(st1.nextToken().toUpperCase().trim());
				}
			}
			if (all_vm_types != null && all_vm_types.size() > 0 && all_vm_types.contains(requestVal.toUpperCase())) {
				isVmType = true;
			}
			resultTable.put("isVm", new Boolean((isVmType)));
			String client_str_Property = "";

			String vm_vdi = "";
			String vm_vdi_name = "";
			ArrayList clients = new ArrayList();
			ArrayList activeSessions = new ArrayList();
			String clientDetailsvalue = iniFileDetailObj.getValue("USER_SESSION_DETAILS", "ClientDetails");

			if (clientDetailsvalue != null && clientDetailsvalue.trim().length() > 0) {
				StringTokenizer st1 = new StringTokenizer(clientDetailsvalue, ",");
				while (st1.hasMoreTokens()) {
					String val = st1.nextToken();
					// The first ClientDetails entry that starts with the chosen type is used, and
					// its first colon-separated token is skipped.
					if (val != null && val.startsWith(requestVal)) {
						clientDetails_Name = val;
						break;
					}
				}
			}

			if (clientDetails_Name != null && clientDetails_Name.length() > 0) {
				StringTokenizer client_details_arr = new StringTokenizer(clientDetails_Name, ":");

				client_details_arr.nextToken();
				if (!isVmType) {
					// Non-VM types: each further token names a result column, cut at #.
					// client_str_Property becomes ,col1,col2 for the session query.
					while (client_details_arr.hasMoreTokens()) {
						clientdetails_str = client_details_arr.nextToken();
						if (clientdetails_str != null && clientdetails_str.indexOf("#") > -1) {
							clientdetails_str = clientdetails_str.substring(0, clientdetails_str.indexOf("#"));
						}
						clients.add(clientdetails_str);
						client_str_Property += "," + clientdetails_str;
					}
				} else {
					// VM types: the session query asks for guestname. From the next token, the
					// text before # becomes vm_vdi, and any remaining tokens are joined into
					// vm_vdi_name with leading commas. With no remaining tokens, vm_vdi_name is
					// the text after #, so a#b gives a and b.
					client_str_Property += "," + "guestname";
					clientdetails_str = client_details_arr.nextToken();
					if (clientdetails_str != null && clientdetails_str.indexOf("#") > -1) {
						vm_vdi = clientdetails_str.substring(0, clientdetails_str.indexOf("#"));
					}
					StringTokenizer client_details_arr1 = new StringTokenizer(clientdetails_str.substring(clientdetails_str.indexOf("#") + 1), ",");
					while (client_details_arr.hasMoreTokens()) {
						String vm_vdi_name1 = client_details_arr.nextToken();
						vm_vdi_name = vm_vdi_name + "," + vm_vdi_name1;
					}
					if (vm_vdi_name == null || vm_vdi_name.trim().length() == 0) {
						vm_vdi_name = clientdetails_str.substring(clientdetails_str.indexOf("#") + 1);
					}
				}

			}
			int topN = 0;
			boolean isAllNeeded = false;
			String property = iniFileDetailObj.getValue("USER_SESSION_DETAILS", "SortBy");
			String topNstr = iniFileDetailObj.getValue("USER_SESSION_DETAILS", "TOPN");
			// TOPN set to All removes the limit, a number sets it, and no value gives 10.
			// Non-numeric text makes parseInt throw out of this method.
			if (topNstr != null && !topNstr.equals("") && topNstr.trim().length() > 0) {
				if (topNstr.equalsIgnoreCase("All")) {
					isAllNeeded = true;
				} else {
					topN = Integer.parseInt(topNstr);
				}
			} else {
				topN = 10;
			}

			String[] userPolicyProperty = iniFileDetailObj.getVariables("USER_SESSION_DETAILS");
			boolean includeCurrSessions = false;
			String includeCurrSessionsstr = iniFileDetailObj.getValue("USER_SESSION_DETAILS", "IncludeCurrentSessions");
			// true or yes keeps sessions whose duration is -1, -5 or -.
			if (includeCurrSessionsstr != null && includeCurrSessionsstr.trim().length() > 0 && (includeCurrSessionsstr.equalsIgnoreCase("true") || includeCurrSessionsstr.equalsIgnoreCase("yes"))) {
				includeCurrSessions = true;
			}

			String iniFileName = "eg_ui.ini";
			IniFile iniFileObj = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/" + iniFileName);
			String timeBd = request.getParameter("eg_tbound");
			s_timeline = request.getParameter("eg_timeline");
			if (s_timeline == null) {
				s_timeline = iniFileObj.getValue("SEARCH_DISPLAY", "Timeline");
				if (timeBd == null) {
					timeBd = "Fixed";
				}
			}

			Hashtable fetch_values = null;

			ArrayList clientdatalist = new ArrayList();
			ArrayList hostdetails = new ArrayList();
			Hashtable clientInfoDatalist = new Hashtable();

			String portNo = "", msmt_time = "", login_time = "", duration = "";
			String host1 = "", username = "";
			String guestname = "";

			Hashtable clientMetrics_Val = new Hashtable();

			// location details
			String support = "";
			ArrayList locDetailsProperty = new ArrayList();
			boolean locDetailsEnabled = false;
			String enablelocp = iniFileDetailObj.getValue("USER_SESSION_DETAILS", "enableLocDetails");
			if (enablelocp != null && enablelocp.trim().length() > 0 && enablelocp.equalsIgnoreCase("true")) {
				locDetailsEnabled = true;
			}

			if (locDetailsEnabled) {
				String loctypes = iniFileDetailObj.getValue("USER_SESSION_DETAILS", "LocSupportTypes");
				ArrayList locsuppori = null;
				// Location columns are gathered only when enableLocDetails is true and the chosen
				// type is listed in LocSupportTypes.
				if (loctypes != null && loctypes.trim().length() > 0 && !loctypes.equalsIgnoreCase("NULL")) {
					locsuppori = StringUtils.egTokenizer(loctypes, ",", false, true, true);
				}
				if (locsuppori != null && locsuppori.size() > 0 && requestVal != null) {
					if (locsuppori.contains(requestVal)) {
						String loctypeDeatil = iniFileDetailObj.getValue("USER_SESSION_DETAILS", "ClientLocDetails");
						StringTokenizer st = null;
						if (loctypeDeatil != null && loctypeDeatil.trim().length() > 0 && !loctypeDeatil.equalsIgnoreCase("NULL")) {
							st = new StringTokenizer(loctypeDeatil, ",");
						}
						while (st != null && st.hasMoreTokens()) {
							String locsupportent = st.nextToken();
							if (locsupportent != null && locsupportent.trim().length() > 0 && !locsupportent.equalsIgnoreCase("NULL")) {
								String locsup = "";
								String locsuppor = "";
								// Each ClientLocDetails entry is split on ~#~ into a support part
								// and a column part. The text after the colon in the support part
								// becomes support.
								ArrayList loctypelocdet = StringUtils.egTokenizer(locsupportent, "~#~", false, true, true);
								if (loctypelocdet != null && loctypelocdet.size() > 0) {
									locsup = (String) loctypelocdet.get(0);
									locsuppor = (String) loctypelocdet.get(1);
								}

								if (locsup != null && locsup.trim().length() > 0 && !locsup.equalsIgnoreCase("NULL")) {
									if (locsup.indexOf(":") > -1) {
										support = locsup.substring(locsup.indexOf(":") + 1);
									}
								}
								if (locDetailsEnabled) {
									if (locsuppor != null && locsuppor.trim().length() > 0 && !locsuppor.equalsIgnoreCase("NULL")) {

										// StringTokenizer treats ^$^ as the character set {^, $},
										// so either character separates columns. Each column is
										// cut at its first colon.
										StringTokenizer str1 = new StringTokenizer(locsuppor, "^$^");
										while (str1.hasMoreTokens()) {
											String loctypes2 = str1.nextToken();
											// entries may come as "<column>:<rest>"
											if (loctypes2 != null && loctypes2.trim().length() > 0 && !loctypes2.equalsIgnoreCase("NULL") && loctypes2.indexOf(":") > -1) {
												String loctypes1 = loctypes2.substring(0, loctypes2.indexOf(":"));
												if (loctypes1 != null && locDetailsProperty != null && !locDetailsProperty.contains(loctypes1)) {
													locDetailsProperty.add(loctypes1);
												}
											} else if (loctypes2 != null && locDetailsProperty != null && !locDetailsProperty.contains(loctypes2)) {
												locDetailsProperty.add(loctypes2);
											}
										}
									}
								}
							}
						}
					}
				}

			}

			if (client_str_Property != null && client_str_Property.trim().length() > 0 && !client_str_Property.equalsIgnoreCase("NULL")) {
				String clientProperties = "";
				if (client_str_Property.startsWith(",")) {
					clientProperties = client_str_Property.substring(client_str_Property.indexOf(",") + 1);
				}
				StringUtils.egTokenizer(clientProperties, ",", false, true, true);
			}

			EgDbAdapterUI dbAdapter = EgDbAdapterTypeUI.getObject();
			// A Recent timeline returns only Type, Options and isVm, after giving the adapter
			// back.
			if ((s_timeline != null) && (!s_timeline.equals("Recent"))) {

				try {

					errorMsg = dbAdapter.setConnection();

					if (errorMsg.equals("CONNECTED")) {
						statusOfDbConn = dbAdapter.getState();

						if (userName != null) {

							// Sessions of the chosen test for the user in the window, with the
							// extra client columns and the sort property. rec_count counts only
							// rows that pass the filters, so at most topN sessions are kept.
							rs_1 = dbAdapter.getCtxUserSessionDetails(var1, userName, s_start_time, s_end_time, client_str_Property, property, isVdiBoxDesktopType);

							if (rs_1 != null) {
								int rec_count = 0;
								while (rs_1.next()) {
									if (rec_count >= topN && !isAllNeeded) {
										break;
									}
									HashMap clientDetails_Val = new HashMap();
									host = rs_1.getString("trgt_host");

									portNo = rs_1.getString("port_no");
									login_time = rs_1.getString("login_time");
									duration = rs_1.getString("duration");
									msmt_time = rs_1.getString("msmt_time");
									host1 = host + ":" + portNo;
									username = rs_1.getString("username");

									if (isVdiBoxDesktopType && !isVmType) {
										guestname = rs_1.getString("guestname");
									}

									if (locDetailsEnabled && locDetailsProperty != null && locDetailsProperty.size() > 0) {
										key = rs_1.getString("session_key");
									}

									if (users_vctrAll != null && users_vctrAll.size() > 0 && !users_vctrAll.contains(host + ":" + portNo)) {
										continue;
									}
									// Unless IncludeCurrentSessions is on, durations of -1, -5 and
									// - are skipped. A kept - becomes -1 so that it parses below.
									if (!includeCurrSessions && (duration.equals("-1") || duration.equals("-5") || duration.equals("-"))) {
										continue;
									}

									if (duration.equals("-")) {
										duration = "-1";
									}

									String clientdatastr = host + ":" + portNo;
									String est_data = clientdatastr + "~!~" + username + "~!~" + login_time;
									// hostdetails receives only finished sessions. A repeat of the
									// same host, user and login time is skipped only when a
									// finished copy came first.
									if (hostdetails != null && hostdetails.size() > 0 && hostdetails.contains(est_data)) {
										continue;
									}

									clientDetails_Val.put("trgt_host", clientdatastr);
									// Duration is rounded to two places by ErUtils.round and then
									// to the nearest whole number. For example, 12.6 gives 13 and
									// -1 gives -1.
									String count = String.valueOf(Math.round(Float.parseFloat((duration == null ? "-" : utilsObj.round(Float.parseFloat(duration), 2)))));
									clientDetails_Val.put("user", username);
									clientDetails_Val.put("login_time", login_time);

									clientDetails_Val.put("msmttime", msmt_time);

									if ((locDetailsProperty != null && locDetailsProperty.size() > 0) && (key != null && key.trim().length() > 0 && !key.equalsIgnoreCase("NULL"))) {
										clientDetails_Val.put("sessionKey", key);
									}

									String guestname_user = "";
									if (isVmType) {
										guestname = rs_1.getString("guestname");
										clientDetails_Val.put("guestname", guestname);
										guestname_user = username + "_on_" + guestname;
										// For VM types with VM-level assignment, a session stays
										// if its host:port is directly assigned, or if its guest
										// or user_on_guest is on the user's VM list.
										if (only_vms_assigned == 1) {
											if (serverIds != null && serverIds.size() > 0) {
												if (serverIds.contains(host1) || (onlyVMList != null && (onlyVMList.contains(guestname) || onlyVMList.contains(guestname_user)))) {
													// do nothing
												} else {
													continue;
												}
											} else {
												if (onlyVMList != null && (onlyVMList.contains(guestname) || onlyVMList.contains(guestname_user))) {
													// dont continue;
												} else {
													continue;
												}
											}
										}
									}
									// vdibox desktop types also report the guest name
									else if (isVdiBoxDesktopType && !isVmType) {
										guestname = rs_1.getString("guestname");
										clientDetails_Val.put("guestname", guestname);
									}

									if ((users_vctrAll != null && users_vctrAll.size() > 0) && (!users_vctrAll.contains(host1))) {
										continue;
									}

									if (clients != null && clients.size() > 0) {
										for (int st_count = 0; st_count < clients.size(); st_count++) {

											String clientProperty_val = (String) clients.get(st_count);
											clientdetails_str = rs_1.getString(clientProperty_val);
											// A Client_IP_Address of -5 is shown as -.
											if (clientProperty_val.equalsIgnoreCase("Client_IP_Address") && clientdetails_str.equalsIgnoreCase("-5")) {
												clientdetails_str = "-";
											}
											clientDetails_Val.put(clientProperty_val, clientdetails_str);

										}

									}

									// Negative count: duration shows as -, and Duration maps
									// user$login$host:port to the login time in dd/MM/yyyy
									// followed by $-.
									if (Integer.parseInt(count) < 0) {
										clientDetails_Val.put("duration", "-");
										est_data = username + "$" + login_time + "$" + host1;
										try {
											if (login_time != null && !login_time.equalsIgnoreCase("null") && login_time.trim().length() > 0 && login_time.indexOf(":") > -1) {
												// A login time with only hours and minutes splits
												// into two tokens on the colon and gets :00
												// appended. For example, 10:27 becomes 10:27:00,
												// which fits the MM/dd/yyyy HH:mm:ss conversion.
												StringTokenizer tempStr = new StringTokenizer(login_time, ":");
												if (tempStr.countTokens() == 2) {
													login_time = login_time + ":00";
												}
											}
										} catch (Exception ex) {
										}
										login_time = DateUtil.changeDateFormat(login_time, "MM/dd/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm:ss");
										clientInfoDatalist.put(est_data, login_time + "$" + "-");

									} else {
										hostdetails.add(est_data);
										clientDetails_Val.put("duration", count);
										String msmtTimeVal = "";
										if (msmt_time != null) {
											// msmt_time is split on hyphen, space and colon into
											// year, month, day, hour, minute and second, then
											// rebuilt as yyyy/MM/dd HH:mm:ss for egetUTCDate.
											// egetDate turns that time back into its display form.
											StringTokenizer msmt = new StringTokenizer(msmt_time, "- :");
											String lastmonth = "", lastday = "", lastyear1 = "", lasthr1 = "", lastmin = "", lastsec = "";
											if (msmt.hasMoreTokens()) {
												lastyear1 = msmt.nextToken();
												lastmonth = msmt.nextToken();
												lastday = msmt.nextToken();
												lasthr1 = msmt.nextToken();
												lastmin = msmt.nextToken();
												lastsec = msmt.nextToken();
												if (msmt.hasMoreTokens()) {
													String space = msmt.nextToken();
												}
											}
											msmtTimeVal = lastyear1 + "/" + lastmonth + "/" + lastday + " " + lasthr1 + ":" + lastmin + ":" + lastsec;
										}

										long lastpolledtime = egDt.egetUTCDate(msmtTimeVal);
										String laseTime = egDt.egetDate(lastpolledtime);
										// Finished sessions get a four-part key ending in the
										// count, with login$lastPolled as the value. The metrics
										// pass below tells the two kinds of key apart by token
										// count.
										est_data = username + "$" + login_time + "$" + host1 + "$" + count;
										try {
											if (login_time != null && !login_time.equalsIgnoreCase("null") && login_time.trim().length() > 0 && login_time.indexOf(":") > -1) {
												StringTokenizer tempStr = new StringTokenizer(login_time, ":");
												if (tempStr.countTokens() == 2) {
													login_time = login_time + ":00";
												}
											}
										} catch (Exception ex) {
										}
										login_time = DateUtil.changeDateFormat(login_time, "MM/dd/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm:ss");
										clientInfoDatalist.put(est_data, login_time + "$" + laseTime);
									}
									if (clientDetails_Val != null) {
										clientdatalist.add(clientDetails_Val);
									}

									rec_count++;

								}

							}
							if (rs_1 != null) {
								rs_1.close();
							}
							rs_1 = null;
							resultTable.put("ClientData", clientdatalist);
							resultTable.put("Duration", clientInfoDatalist);

							if (clientdatalist != null && clientdatalist.size() > 0) {
								String sessionKey = "";
								for (int i = 0; i < clientdatalist.size(); i++) {
									HashMap hm3 = (HashMap) clientdatalist.get(i);
									username = (String) hm3.get("user");
									if (username == null || username.length() == 0) {
										username = userName;
									}
									host = (String) hm3.get("trgt_host");
									login_time = (String) hm3.get("login_time");
									duration = (String) hm3.get("duration");
									msmt_time = (String) hm3.get("msmttime");
									if (hm3.containsKey("sessionKey")) {
										sessionKey = (String) hm3.get("sessionKey");
									}

									// Non-VM, non-VDI types with location columns: the host is cut
									// to its name before the colon. Each non-empty column of the
									// location query is then copied into the session's map.
									if (!isVmType && !isVdiBoxDesktopType) {
										if (locDetailsEnabled && locDetailsProperty != null && locDetailsProperty.size() > 0) {
											if (host != null && host.indexOf(":") > -1) {
												host = host.substring(0, host.indexOf(":"));
											}
											rs_1 = dbAdapter.getCtxUserSessionLocDetails(support, locDetailsProperty, username, s_start_time, s_end_time, sessionKey, host);
											if (rs_1 != null) {
												while (rs_1.next()) {
													for (int i1 = 0; i1 < locDetailsProperty.size(); i1++) {
														String location2 = (String) locDetailsProperty.get(i1);
														if (location2 != null && location2.trim().length() > 0 && !location2.equalsIgnoreCase("NULL")) {
															String configVal = rs_1.getString(location2);
															if (configVal != null && configVal.trim().length() > 0 && !configVal.equalsIgnoreCase("NULL")) {
																hm3.put(location2, configVal);
															}
														}
													}
												}
												rs_1.close();
											}
										}
									} else {
										// VM and VDI types: the key is rebuilt as it was stored in
										// Duration, so that the login and end times bounding the
										// client-address lookup can be read back.
										guestname = (String) hm3.get("guestname");
										String guestname_user = username + "_on_" + guestname;
										String key_val = username + "$" + login_time + "$" + host;
										if (duration != null && !duration.equals("-")) {
											key_val = key_val + "$" + duration;
										}
										String keyval = (String) clientInfoDatalist.get(key_val);
										String startVal;
										String endVal;
										if (keyval != null && keyval.trim().length() > 0) {
											startVal = keyval.substring(0, keyval.indexOf("$"));
											endVal = keyval.substring(keyval.indexOf("$") + 1);
										} else {
											startVal = keyval.substring(0, keyval.indexOf("$"));
											endVal = s_end_time;
										}

										if (host != null && host.indexOf(":") > -1) {
											host = host.substring(0, host.indexOf(":"));
										}

										String clientIPaddress = dbAdapter.getVDIClientDetails(vm_vdi, host, guestname_user, startVal, endVal, vm_vdi_name);
										hm3.put("Client_IP_Address", clientIPaddress);
									}

								}
							}

							// test -> (column -> "<alert value>#<configured value>")
							if (userPolicyProperty != null && userPolicyProperty.length > 0) {
								for (int i = 0; i < userPolicyProperty.length; i++) {
									String var2 = userPolicyProperty[i];
									// Only USER_SESSION_DETAILS variables that start with the
									// chosen type are used. Each reads Type:test:column[#alias],
									// and when one holds more triples the last triple wins.
									if (var2 == null || var2.startsWith(requestVal)) {
										StringTokenizer st = new StringTokenizer(var2, ":");
										String attribute = "";
										while (st.hasMoreTokens()) {
											String type_val = st.nextToken();
											inst = st.nextToken();
											attribute = st.nextToken();
										}
										String columnName = "";
										String col_alert_value = "";
										// col#alias splits into column and alias; without #, both
										// are the whole attribute. The stored value is the alias,
										// a # and the variable's ini value.
										if (attribute != null && attribute.trim().length() > 0 && attribute.indexOf("#") > 0) {
											columnName = attribute.substring(0, attribute.indexOf("#"));
											col_alert_value = attribute.substring(attribute.indexOf("#") + 1);

										} else {
											columnName = attribute;
											col_alert_value = attribute;
										}
										String val = iniFileDetailObj.getValue("USER_SESSION_DETAILS", var2);
										String columnValue = col_alert_value + "#" + val;
										if (fetch_values == null) {
											fetch_values = new Hashtable();
											Hashtable viewCordinates = new Hashtable();
											viewCordinates.put(columnName, columnValue);
											fetch_values.put(inst, viewCordinates);
										} else if (fetch_values.containsKey(inst)) {
											Hashtable viewCordinates = (Hashtable) fetch_values.get(inst);
											if ((viewCordinates != null) && (viewCordinates.size() > 0) && (!viewCordinates.contains(columnName))) {
												viewCordinates.put(columnName, columnValue);
											}
											fetch_values.put(inst, viewCordinates);
										} else {
											Hashtable viewCordinates = new Hashtable();
											viewCordinates.put(columnName, columnValue);
											fetch_values.put(inst, viewCordinates);
										}

									}

								}
							}

							if (clientInfoDatalist != null && clientInfoDatalist.size() > 0) {
								Enumeration entries = clientInfoDatalist.keys();
								// user$login_time$host:port[$duration]
								while (entries.hasMoreElements()) {
									String key_val = (String) entries.nextElement();
									String colValue = (String) clientInfoDatalist.get(key_val);

									String endtime = "";
									String durationCount = "";
									StringTokenizer str = new StringTokenizer(key_val, "$");

									// Four tokens mean a finished session: endtime gets the login
									// time and durationCount the last polled time. Three tokens
									// mean an open session, whose upper bound is the window end.
									if (str.countTokens() == 4) {
										endtime = colValue.substring(0, colValue.indexOf("$"));
										durationCount = colValue.substring(colValue.indexOf("$") + 1);
									} else if (str.countTokens() == 3) {
										endtime = colValue.substring(0, colValue.indexOf("$"));
										durationCount = s_end_time;
									}

									String sessionUser = str.nextToken();
									str.nextToken();
									String servername = str.nextToken();

									Hashtable userPolicyProperty_val = new Hashtable();
									if (fetch_values != null && fetch_values.size() > 0) {
										Enumeration metrics_table_val = fetch_values.keys();
										// only the first configured test is queried
										if (metrics_table_val.hasMoreElements()) {
											String testName = (String) metrics_table_val.nextElement();
											Hashtable Column_values = (Hashtable) fetch_values.get(testName);
											String clms_string = "";
											String alert_String = "";
											if (Column_values != null && Column_values.size() > 0) {
												Enumeration valuess = Column_values.keys();
												StringBuffer sb = new StringBuffer();
												StringBuffer sb1 = new StringBuffer();
												while (valuess.hasMoreElements()) {
													String clms = (String) valuess.nextElement();
													String alert = (String) Column_values.get(clms);
													String metric_val = egDbInfo.getColumnForMeasure(testName, clms);
													if (metric_val == null || metric_val.equals("")) {
														metric_val = clms;
													}
													StringTokenizer etst = new StringTokenizer(alert, "#");

													if (etst.countTokens() >= 2) {

														etst.nextToken();
														String alerton = etst.nextToken();

														if (alerton != null && !alerton.equals("")) {
															StringTokenizer st = new StringTokenizer(alerton, ",");

															while (st.hasMoreTokens()) {
																String type_val = st.nextToken();
																String alertValue = "";

																// The ini value is a comma list of aggregates, and
																// any token containing Pct is queried as Max. Each
																// AVG or MAX adds an item such as Max (colx) as
																// cpu_Maximum to the select list, and every column
																// also goes into alert_String.
																if (type_val.indexOf("Pct") > -1) {
																	type_val = "Max";
																}

																if (type_val.equalsIgnoreCase("AVG")) {
																	alertValue = " as " + clms + "_Average";
																}

																if (type_val.equalsIgnoreCase("MAX")) {
																	alertValue = " as " + clms + "_Maximum";
																}

																if (alertValue != null && !(alertValue.equals(""))) {
																	sb.append(type_val + " (" + metric_val + ")" + alertValue);
																	sb.append(",");
																}
															}
														}
													}
													sb1.append(metric_val);
													sb1.append(",");

												}

												clms_string = sb.toString();
												// Cuts the trailing comma. At least one aggregate
												// must have been appended for this substring to
												// work.
												clms_string = clms_string.substring(0, clms_string.length() - 1);
												alert_String = sb1.toString();
												alert_String = alert_String.substring(0, alert_String.length() - 1);

											}

											// servername is host:port, and only the host is
											// passed. Rows whose host:port differs are skipped
											// below.
											rs_1 = dbAdapter.getCtxMetricsData(testName, clms_string, sessionUser, servername.substring(0, servername.indexOf(":")), endtime, durationCount, alert_String, isVmType);

											if (rs_1 != null) {
												while (rs_1.next()) {
													String hostnamem = rs_1.getString("trgt_host");

													String portnom = rs_1.getString("port_no");

													if (!(servername.equals(hostnamem + ":" + portnom))) {
														continue;
													}

													String username_val2 = rs_1.getString("info");

													if ((username_val2 != null) && (username_val2.equals(""))) {
														username_val2 = "-";
													}

													Enumeration entries2 = Column_values.keys();
													while (entries2.hasMoreElements()) {
														String keys = "";
														String colVal = (String) entries2.nextElement();
														String colAlert = (String) Column_values.get(colVal);
														if ((colAlert != null) && (colAlert.trim().length() > 0)) {

															// clms2 is the alias part of the stored value and
															// becomes the key. alert2 is the ini value, matched
															// whole against Avg, Max or Pct, giving entries such
															// as test$col$Max$ followed by the value rounded to
															// two places.
															String clms2 = colAlert.substring(0, colAlert.indexOf("#"));
															String alert2 = colAlert.substring(colAlert.indexOf("#") + 1);
															if ((alert2 != null) && (alert2.trim().length() > 0)) {

																if (alert2.equalsIgnoreCase("Avg")) {
																	String avg_val = rs_1.getString(colVal + "_Average");
																	avg_val = (avg_val == null ? "-" : utilsObj.round(Float.parseFloat(avg_val), 2));
																	keys = testName + "$" + colVal + "$" + "Avg" + "$" + avg_val;
																} else if (alert2.equalsIgnoreCase("Max")) {
																	String max_val = rs_1.getString(colVal + "_Maximum");
																	max_val = (max_val == null ? "-" : utilsObj.round(Float.parseFloat(max_val), 2));
																	keys = testName + "$" + colVal + "$" + "Max" + "$" + max_val;
																} else if (alert2.equalsIgnoreCase("Pct")) {
																	String pct_max_val = rs_1.getString(colVal + "_Maximum");
																	pct_max_val = (pct_max_val == null ? "-" : utilsObj.round(Float.parseFloat(pct_max_val), 2));
																	keys = testName + "$" + colVal + "$" + "Pct" + "$" + pct_max_val;
																}
																userPolicyProperty_val.put(clms2, keys);
																clientMetrics_Val.put(key_val, userPolicyProperty_val);
															}
														}
													}
												}
											}

											if (rs_1 != null) {
												rs_1.close();
											}
											rs_1 = null;
											// Sessions with no metric rows still get one entry per
											// column, with - as the value.
											if (!(clientMetrics_Val.containsKey(key_val))) {
												Enumeration entries2 = Column_values.keys();
												while (entries2.hasMoreElements()) {
													String keys = "";
													String colVal = (String) entries2.nextElement();
													String colAlert = (String) Column_values.get(colVal);
													if ((colAlert != null) && (colAlert.trim().length() > 0)) {

														String clms2 = colAlert.substring(0, colAlert.indexOf("#"));
														String alert2 = colAlert.substring(colAlert.indexOf("#") + 1);
														String value_var = "-";

														if ((alert2 != null) && (alert2.trim().length() > 0)) {

															if (alert2.equalsIgnoreCase("Avg")) {
																keys = testName + "$" + colVal + "$" + "Avg" + "$" + value_var;
															} else if (alert2.equalsIgnoreCase("Max")) {
																keys = testName + "$" + colVal + "$" + "Max" + "$" + value_var;
															} else if (alert2.equalsIgnoreCase("Pct")) {
																keys = testName + "$" + colVal + "$" + "Pct" + "$" + value_var;
															}
															userPolicyProperty_val.put(clms2, keys);
															clientMetrics_Val.put(key_val, userPolicyProperty_val);
														}
													}
												}
											}
										}
									}
								}

								// MetricsData maps each Duration key to a table from alias to
								// test$column$kind$value strings.
								resultTable.put("MetricsData", clientMetrics_Val);
							}
						}
					}
					// Released with false on both the normal path and the connected error path.
					dbAdapter.releaseConnection(false);// DB connection is
					// released back to
					// the pool.
					EgDbAdapterTypeUI.releaseObject(dbAdapter);
				} catch (Exception e1) {
					e1.printStackTrace();

					if (!errorMsg.equals("CONNECTED")) {
						System.out.println("Could not establish connection");
					}

					else {
						if (statusOfDbConn != true) {
							System.out.println("An unknown error occured while fetching records from CtxXpusertest table");
						}
						if (rs_1 != null) {
							try {
								rs_1.close();
							} catch (Exception e) {
							}
						}
						rs_1 = null;
						dbAdapter.releaseConnection(false);
						EgDbAdapterTypeUI.releaseObject(dbAdapter);
					}
				}
			} else {
				EgDbAdapterTypeUI.releaseObject(dbAdapter);
			}
		}

		return resultTable;
	}

	/**
	 * Same as the three-argument form with no VDI type list, so every type is checked as non-VDI.
	 */
	public Vector getTypesForSearchUser(Vector type, String userName) {
		return getTypesForSearchUser(type, userName, null);
	}

	/**
	 * Returns, in pair order, each type the user has assigned, directly or through VMs, for which
	 * checkUser finds the user in the paired test within the window.
	 */
	public Vector getTypesForSearchUser(Vector type, String userName, List vdiBoxTypes) {

		Vector typeAndNames = new Vector();

		EgDbAdapterUI dbAdapter = null;

		UserRegistry registry = null;
		User user = null;
		if ((sessionId != null) && (sessionId.length() != 0)) {
			registry = UserRegistry.getInstance();
			user = registry.getUser(sessionId);
		} else {
			user = arg_user;
		}

		dbAdapter = EgDbAdapterTypeUI.getObject();
		List serverTypes = new LinkedList();
		// Both branches build the same list: server types plus only-VM types. user must be
		// non-null here.
		if (user.isOnlyVMAssigned()) {
			serverTypes = (LinkedList) user.getServerTypes();
			List onlyVMTypes = (LinkedList) user.getOnlyVMTypes();
			if (onlyVMTypes != null && onlyVMTypes.size() > 0) {
				serverTypes.addAll(onlyVMTypes);
			}
		} else {
			serverTypes = (LinkedList) user.getServerTypes();
			List onlyVMTypes = (LinkedList) user.getOnlyVMTypes();
			if (onlyVMTypes != null && onlyVMTypes.size() > 0) {
				serverTypes.addAll(onlyVMTypes);
			}
		}

		String errorMsg = "";
		boolean statusOfDbConn = false;
		try {
			errorMsg = dbAdapter.setConnection();
			if (errorMsg.equals("CONNECTED")) {
				statusOfDbConn = dbAdapter.getState();
				if (userName != null) {

					if ((type != null) && (type.size() > 0)) {
						boolean isVdiType = false;
						// type holds pairs of (type, test)
						for (int i = 0; i < type.size(); i = i + 2) {
							isVdiType = false;
							String var = (String) type.get(i);
							if (var == null || var.trim().length() <= 0) {
								continue;
							}
							if (serverTypes.contains(var)) {
								if (vdiBoxTypes != null && vdiBoxTypes.size() > 0 && vdiBoxTypes.contains(var)) {
									isVdiType = true;
								}
								// Relies on s_start_time and s_end_time, so initsettings must have
								// run first. A type that also appears in vdiBoxTypes is checked as
								// VDI.
								if (dbAdapter.checkUser((String) type.get(i + 1), userName, s_start_time, s_end_time, isVdiType)) {
									typeAndNames.add(var);
								}

							}
						} // end of for
					}
				} // end of if
			} // end of if
		} catch (Exception e1) {
			e1.printStackTrace();
			if (!errorMsg.equals("CONNECTED")) {
				System.out.println("Could not establish connection");
			} else {
				if (statusOfDbConn != true) {
					System.out.println("An unknown error occured while fetching records from CtxXpusertest table");
				}

			}
		} finally {
			// Released with false in the finally block, whatever happened above.
			dbAdapter.releaseConnection(false);
			EgDbAdapterTypeUI.releaseObject(dbAdapter);
		}

		return typeAndNames;
	}
}
