/*
 * Rebuilds the POOL_DESKTOP_DETAILS table, which links desktop-pool rows to the guest VMs or RDS
 * hosts behind them. All of the work runs inside the constructor. It first gathers the latest
 * guest rows from each configured guest test table, optionally limited to a look-back window.
 * Then, for each requested pool type, it reads that type's pool table for the components the admin
 * user may modify. Each pool row is matched to a guest by IP, or through eg_discover.ini data for
 * RDS pools. If any matches were found, the table is created when needed, truncated and refilled;
 * every database step takes the adapter and releases it before the next step.
 */
package zenrero.reporter;

import com.eg.EgConfigFilesSync;
import com.eg.EgDateInfo;
import com.eg.EgDbInfo;
import com.eg.EgDiscInfo;
import com.eg.EgInstallInfo;
import com.eg.EgReportInfo;
import com.eg.IniFile;
import com.zenrero.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * egDb, getAdapter and releaseAdapter come from ErBasicBean, and every database helper below uses
 * them as a take-use-release pair.
 */
public class DesktopPoolDetailBean extends ErBasicBean {
	private SimpleDateFormat sdf = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm:ss");

	/**
	 * Static, so it is shared by every instance and by the static log methods; nothing shown sets
	 * it back to false once a run turns it on.
	 */
	private static boolean logEnabled = false;
	private static boolean isManual = false;
	/**
	 * Supplies the MISC settings DesktopBackLookdays, guestTestList and DesktopPoolLog.
	 */
	private EgReportInfo reportInfo = new EgReportInfo("manager");
	private EgDateInfo egDt = new EgDateInfo();
	private ErUtils utils = new ErUtils();
	private long start = 0;

	/**
	 * Directory holding both eg_dbase.ini and eg_discover.ini.
	 */
	private String s_iniFile_dir = EgInstallInfo.getInstallDir() + "/manager/config/";
	/**
	 * Its DYN_TABLES section decides which guest tables get queried and whether
	 * POOL_DESKTOP_DETAILS must be created; it is written after a successful create.
	 */
	private IniFile dbaseUI = new IniFile(s_iniFile_dir + "eg_dbase.ini", true);
	/**
	 * Maps a guest's monitoring host:port to its server type for the DESKTOP_COMPTYPE column.
	 */
	private EgDiscInfo dskinfo = new EgDiscInfo("manager");

	/**
	 * Runs a full collection for all three pool types through the no-argument constructor and
	 * prints wall-clock millis before and after.
	 */
	public static void main(String args[]) {

		System.out.println("STARTING TABLE POPULATEING...............");
		System.out.println("START TIME IS " + System.currentTimeMillis());
		System.out.println("isManual.......... " + isManual);
		DesktopPoolDetailBean deskpoolObj = new DesktopPoolDetailBean();
		System.out.println("END TIME IS " + System.currentTimeMillis());
	}

	/**
	 * Constructing the bean performs the whole read, match and rewrite of POOL_DESKTOP_DETAILS.
	 */
	public DesktopPoolDetailBean() {
		String[] poolTypeArr = { "Horizon_Pod", "Citrix_XcXenDesktop_server",
				"VMware_View_server" };
		startDesktopCollections(poolTypeArr);

	}

	/**
	 * A type other than the three handled names makes the collection return before writing
	 * anything.
	 */
	public DesktopPoolDetailBean(String poolType) {
		String[] poolTypeArr = { poolType };
		startDesktopCollections(poolTypeArr);

	}

	/**
	 * A null or empty array does nothing. Guest rows are read once and shared by every pool type,
	 * but the output table is written once at the end with the rows of all types together.
	 */
	private void startDesktopCollections(String[] poolTypeArr) {

		ErComponentsUtils erCompUtils = new ErComponentsUtils("admin");

		if (poolTypeArr != null && poolTypeArr.length > 0) {
			String tcpip = "";

			// endDate becomes today's midnight (hour, minute and second zeroed) in the real time
			// zone; nowDate captures it before endDate is moved back below.
			Date date = new Date(egDt.egetUTCDate(false));
			Calendar endDate = new GregorianCalendar();
			endDate.setTime(date);
			endDate.setTimeZone(egDt.getRealTimeZone());
			endDate.set(Calendar.HOUR_OF_DAY, 0);
			endDate.set(Calendar.MINUTE, 0);
			endDate.set(Calendar.SECOND, 0);
			endDate.add(Calendar.DATE, 0);
			Date nowDate = endDate.getTime();

			long nowDateL = nowDate.getTime();

			// Defaults to 7 days. A value that is not numeric makes parseInt throw out of the
			// constructor. Zero or a negative value leaves queryDateRestrictionStr null, so every
			// query reads all rows.
			String dayBackStr = reportInfo.getValue("MISC",
					"DesktopBackLookdays");

			if ((dayBackStr == null) || (dayBackStr.length() == 0))
				dayBackStr = "7";

			String queryDateRestrictionStr = null;
			String[] dateParams = null;

			if (Integer.parseInt(dayBackStr) > 0) {
				long startDateL = nowDateL - Integer.parseInt(dayBackStr) * 24
						* 60 * 60 * 1000;

				// endDate is mutated in place, so with 7 the window runs from midnight seven days
				// ago to midnight today, both formatted as dd/MM/yyyy 00:00:00.
				endDate.add(Calendar.DATE, -Integer.parseInt(dayBackStr));
				Date valStartDate = endDate.getTime();
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

				String endDateStr = sdf.format(nowDate) + " 00:00:00";
				String startDateStr = sdf.format(valStartDate) + " 00:00:00";

				// The SQL Server form embeds the dates as literals with CONVERT style 103
				// (dd/mm/yyyy). The Oracle form uses two TO_DATE placeholders, bound in start, end
				// order from dateParams; dateParams stays null otherwise, which makes
				// getDetailedResultSet use plain dbsel.
				queryDateRestrictionStr = " MSMT_TIME >= CONVERT(datetime,'"
						+ startDateStr + "',103) AND MSMT_TIME <= CONVERT(datetime,'"
						+ endDateStr + "',103) ";
				if (EgDbInfo.isOraAdapter) {
					queryDateRestrictionStr = " MSMT_TIME >= TO_DATE(?,'dd/mm/yyyy hh24:mi:ss')"
							+ " AND MSMT_TIME <= TO_DATE(?,'dd/mm/yyyy hh24:mi:ss') ";
					dateParams = new String[] { startDateStr, endDateStr };
				}
			}

			ArrayList dbInsertDataLst = null;
			String insertTable = "";

			String guestTable = "";
			String guestTestListStr = reportInfo.getValue("MISC", "guestTestList");
			String enableLog = reportInfo.getValue("MISC", "DesktopPoolLog");
			ArrayList desktopDetailsMpList = new ArrayList();
			ArrayList desktopDetailsMp = null;

			// The default guest tables are used when the setting is blank.
			if ((guestTestListStr == null) || (guestTestListStr.length() == 0))
				guestTestListStr = "EsxGuestStatusTest_DDD,NutAHVVmStatusTest_DDD";

			if ((enableLog != null)
					&& ((enableLog.equalsIgnoreCase("true")) || (enableLog.equalsIgnoreCase("yes")))) {
				this.logEnabled = true;
			}

			// Each listed table is skipped when StringUtils.isNull reports its DYN_TABLES entry as
			// null. Rows from the remaining tables are appended into one list.
			StringTokenizer st2 = new StringTokenizer(guestTestListStr, ",");
			while (st2.hasMoreTokens()) {
				guestTable = st2.nextToken();
				if (StringUtils.isNull(dbaseUI.getValue("DYN_TABLES",
						guestTable))) {
					continue;
				}

				String query = null;

				if (queryDateRestrictionStr == null) {
					// Returns one row per host:port, guest name and guest IP with its latest
					// MSMT_TIME. TRGT_HOST comes back already joined as host:port and is split
					// again during matching.
					query = "SELECT TRGT_HOST+':'+PORT_NO as TRGT_HOST,GUESTNAME, GUEST_IP, max(MSMT_TIME) as MSMT_TIME FROM "
							+ guestTable
							+ " group by trgt_host+':'+PORT_NO,GUESTNAME, GUEST_IP order by MSMT_TIME desc";

				} else {
					query = "SELECT TRGT_HOST+':'+PORT_NO as TRGT_HOST,GUESTNAME, GUEST_IP, max(MSMT_TIME) as MSMT_TIME FROM "
							+ guestTable
							+ " where "
							+ queryDateRestrictionStr
							+ " group by trgt_host+':'+PORT_NO,GUESTNAME, GUEST_IP order by MSMT_TIME desc";
				}
				// With oracle doesn't support '+' for concatenating strings,
				// but supports '||' only..thats only reason below
				if (EgDbInfo.isOraAdapter) {
					if (queryDateRestrictionStr == null) {
						query = "SELECT TRGT_HOST||':'||PORT_NO as TRGT_HOST,GUESTNAME, GUEST_IP, max(MSMT_TIME)  FROM "
								+ guestTable
								+ " group by trgt_host||':'||PORT_NO,GUESTNAME, GUEST_IP";
					} else {
						query = "SELECT TRGT_HOST||':'||PORT_NO as TRGT_HOST,GUESTNAME, GUEST_IP, max(MSMT_TIME)  FROM "
								+ guestTable
								+ " where "
								+ queryDateRestrictionStr
								+ "  group by trgt_host||':'||PORT_NO,GUESTNAME, GUEST_IP";
					}
				}

				logToTempFile("[Debug] [DesktopPoolDetailBean] info desktopDetailsMp_temp query is "
						+ query);

				// Only these three columns are read into each map, so the unaliased max column in
				// the Oracle form is never looked up.
				desktopDetailsMp = getDetailedResultSet(query,
						"TRGT_HOST,GUESTNAME,GUEST_IP", dateParams);

				logToTempFile("[Debug] [DesktopPoolDetailBean] info desktopDetailsMp_temp is "
						+ desktopDetailsMp);

				if (desktopDetailsMp != null && desktopDetailsMp.size() > 0) {
					desktopDetailsMpList.addAll(desktopDetailsMp);
				}

			}

			logToTempFile("[Debug] [DesktopPoolDetailBean] info desktopDetailsMp final is "
					+ desktopDetailsMpList);

			dbInsertDataLst = new ArrayList();
			String type1 = "";
			String comptype = "";

			// Loaded once for all pool types: discovered IP mapped to host:port, consulted only
			// for RDS pools.
			HashMap hashmapdiscoverini = getDiscoverIniData();
			for (int i = 0; i < poolTypeArr.length; i++) {
				comptype = poolTypeArr[i];
				if ((comptype == null) || (comptype.length() <= 0))
					continue;
				insertTable = "";
				// Maps each pool type to the table it is read from. An unknown type returns from
				// the whole method, dropping rows already gathered for earlier types and skipping
				// all table writes.
				if (comptype.equalsIgnoreCase("Horizon_Pod")) {
					insertTable = "HrznPODPoolTest_DDD";
					type1 = "Horizon_Pod";
				} else if (comptype.equalsIgnoreCase("Citrix_XcXenDesktop_server")) {
					insertTable = "CtxXcXDCSessionTest_DDD";
					type1 = "Citrix_XcXenDesktop_server";
				} else if (comptype.equalsIgnoreCase("VMware_View_server")) {
					insertTable = "VMViewPoolDetTest_DDD";
					type1 = "VMware_View_server";
				} else
					return;

				String whereClause = "";

				// Components of this type visible to the admin user, narrowed to those with MODIFY
				// rights; each must be a String or the cast below fails.
				Vector typeComponent = new Vector();
				ArrayList compArray = new ArrayList();
				compArray.add(comptype);
				typeComponent = erCompUtils.getUserComponents(compArray);
				Vector retComponent = null;

				if (typeComponent != null)
					retComponent = erCompUtils.getTypeModifyComponents(
							typeComponent, ErComponentsUtils.MODIFY);

				ArrayList tempArray = new ArrayList();
				if ((retComponent != null) && (retComponent.size() > 0)) {
					tempArray.addAll(retComponent);
				}
				String[] systemLst = new String[tempArray.size()];
				for (int j = 0; j < tempArray.size(); j++) {
					systemLst[j] = (String) tempArray.get(j);
				}

				if ((systemLst != null) && (systemLst.length > 0)) {
					for (int j = 0; j < systemLst.length; j++) {
						String hostPort = "";
						String displayName = "";

						// The second colon-separated token of each entry becomes hostPort.
						String str1 = systemLst[j];
						StringTokenizer st1 = new StringTokenizer(str1, ":");
						while (st1.hasMoreTokens()) {
							displayName = st1.nextToken();
							hostPort = st1.nextToken();

							if (st1.hasMoreTokens()) {
								tcpip = st1.nextToken();
							}
						}

						// Builds a quoted IN list; entries "a:b:c" and "x:y" give 'b','y'.
						whereClause = whereClause + "'" + hostPort + "'";
						if (j < systemLst.length - 1) {
							whereClause = whereClause + ",";
						}
					}

					ArrayList dataMpList = new ArrayList();
					String queryStr = "";

					// Citrix reads DELIVERY_GROUP_NAME and IP_ADDRESS and keeps only INFO starting
					// with +Desktop OS Machines. Horizon and View read INFO as the pool name and
					// IP_DETAILS as the IP, plus POOL_TYPE and DNS_NAME.
					String groupName = "DELIVERY_GROUP_NAME";
					String iPAddress = "IP_ADDRESS";
					String infoColumn = "";
					String infoPart = " AND INFO LIKE '+Desktop OS Machines%'";

					if (comptype.equalsIgnoreCase("Horizon_Pod")
							|| comptype.equalsIgnoreCase("VMware_View_server")) {

						iPAddress = "IP_DETAILS";
						groupName = "INFO";
						infoColumn = ",POOL_TYPE,DNS_NAME";
						infoPart = "";
					}

					if (whereClause.length() > 0) {
						whereClause = " TRGT_HOST IN (" + whereClause + ") AND ";

						// For Citrix the host filter and the SQL INFO filter are both dropped and
						// INFO is fetched instead. Rows from every host are therefore read and
						// filtered in Java below.
						if (comptype.equalsIgnoreCase("Citrix_XcXenDesktop_server")) {
							whereClause = "";
							infoPart = "";
							infoColumn = ",INFO";
						}

						// Rows whose IP column is '-5' or 'N/A' are excluded. A Horizon example
						// without dates: SELECT DISTINCT
						// TRGT_HOST,PORT_NO,INFO,IP_DETAILS,POOL_TYPE,DNS_NAME FROM
						// HrznPODPoolTest_DDD WHERE TRGT_HOST IN ('b') AND IP_DETAILS<>'-5' AND
						// IP_DETAILS<>'N/A'.
						if (queryDateRestrictionStr == null)
							queryStr = "SELECT DISTINCT TRGT_HOST,PORT_NO,"
									+ groupName + "," + iPAddress + infoColumn
									+ " FROM " + insertTable + " WHERE "
									+ whereClause + " " + iPAddress
									+ "<>'-5' AND " + iPAddress + "<>'N/A'"
									+ infoPart;
						else
							queryStr = "SELECT DISTINCT TRGT_HOST,PORT_NO,"
									+ groupName + "," + iPAddress + infoColumn
									+ " FROM " + insertTable + " WHERE "
									+ queryDateRestrictionStr + " AND "
									+ whereClause + " " + iPAddress
									+ "<>'-5' AND " + iPAddress + "<>'N/A'"
									+ infoPart;

						if (logEnabled)
							logToTempFile("[Debug] [DesktopPoolDetailBean] queryStr info is "
									+ queryStr);

						// The column list matches the SELECT list, so map keys equal the column
						// names. dateParams is reused because the date restriction holds the only
						// placeholders, and the IN list uses literals.
						dataMpList = getDetailedResultSet(queryStr,
								"TRGT_HOST,PORT_NO," + groupName + "," + iPAddress
								+ infoColumn, dateParams);
						if (logEnabled == true)
							logToTempFile("[Debug] [DesktopPoolDetailBean] queryStr info dataMpList is "
									+ dataMpList);

						if ((dataMpList != null) && (dataMpList.size() > 0)
								&& (desktopDetailsMpList != null)) {
							HashMap reportMp = null;
							String guestHostCompLike = "+desktop os machines";

							for (int j = 0; j < dataMpList.size(); j++) {
								reportMp = new HashMap();

								HashMap hsmp = (HashMap) dataMpList.get(j);
								String tcpip1 = (String) hsmp.get(iPAddress);

								String desktopPoolRawStr = (String) hsmp
										.get(groupName);

								String trgthost = (String) hsmp.get("TRGT_HOST");
								String trgtport = (String) hsmp.get("PORT_NO");
								// POOL_TYPE and DNS_NAME are not selected for Citrix, so they come
								// back null here and become "-".
								String poolType = (String) hsmp.get("POOL_TYPE");
								String dns_name = (String) hsmp.get("DNS_NAME");

								// Citrix rows are only kept for desktop OS machines
								if (comptype
										.equalsIgnoreCase("Citrix_XcXenDesktop_server")) {
									String info = (String) hsmp.get("INFO");

									// A null INFO is kept, and the lowercase comparison also
									// accepts mixed-case prefixes.
									if ((info != null)
											&& !(info.toLowerCase()
													.startsWith(guestHostCompLike)))
										continue;
								}

								if ((poolType == null) || (poolType.length() == 0))
									poolType = "-";

								if ((dns_name == null) || (dns_name.length() == 0))
									dns_name = "-";

								// If TRGT_HOST carries a port, e.g. "h:7077", host "h" and port
								// "7077" replace the PORT_NO column value.
								if (trgthost.indexOf(":") > -1) {
									trgtport = trgthost.substring(
											trgthost.indexOf(":") + 1,
											trgthost.length());
									trgthost = trgthost.substring(0,
											trgthost.indexOf(":"));
								}

								// A leading '+' is dropped from the pool name, e.g. "+Pool1"
								// becomes "Pool1".
								if ((desktopPoolRawStr != null)
										&& (desktopPoolRawStr.startsWith("+")))
									desktopPoolRawStr = desktopPoolRawStr
									.substring(1);

								// RDS pools are resolved only through the discovery data
								if ((poolType != null)
										&& (poolType.equalsIgnoreCase("rds"))) {
									// Looks up the pool IP first and falls back to the DNS name.
									// With no match, or with no discovery map, the row produces
									// nothing, and the continue below skips guest matching either
									// way.
									if (hashmapdiscoverini != null) {

										String vmwareViewdata = (String) hashmapdiscoverini
												.get(tcpip1);
										if (vmwareViewdata == null)
											vmwareViewdata = (String) hashmapdiscoverini
											.get(dns_name);

										if (vmwareViewdata != null) {
											String trgthost1 = vmwareViewdata;

											// A discovery value without a colon keeps the whole
											// value as host and stores the literal string "NULL"
											// as the port.
											String trgtport1 = "NULL";
											if (vmwareViewdata.indexOf(":") > -1) {
												trgtport1 = vmwareViewdata.substring(
														vmwareViewdata.indexOf(":") + 1,
														vmwareViewdata.length());
												trgthost1 = vmwareViewdata.substring(0,
														vmwareViewdata.indexOf(":"));
											}

											String type = "VMWareView_RDS";

											reportMp.put("COMPTYPE", comptype);
											reportMp.put("TRGT_HOST", trgthost);
											reportMp.put("PORT_NO", trgtport);

											reportMp.put("DESKTOP_COMPTYPE", type);
											reportMp.put("DESKTOP_TRGT_HOST",
													trgthost1);
											reportMp.put("DESKTOP_PORT_NO", trgtport1);

											reportMp.put("POOL_ID",
													desktopPoolRawStr);
											reportMp.put("IP", tcpip1);
											reportMp.put("DESKTOP_NAME", "-");
											dbInsertDataLst.add(reportMp);
										}
									}

									continue;
								}

								// Linear scan, so the cost is pool rows times guest rows.
								boolean isGuestFound = false;
								for (int k = 0; k < desktopDetailsMpList.size(); k++) {
									HashMap hashMp = (HashMap) desktopDetailsMpList
											.get(k);
									String guestIp = (String) hashMp.get("GUEST_IP");
									String trgtHost = (String) hashMp.get("TRGT_HOST");
									String guestName = (String) hashMp.get("GUESTNAME");

									// Guest TRGT_HOST was joined as host:port in SQL: "esx1:443"
									// splits into "esx1" and "443", while no colon leaves the port
									// as "NULL".
									String trgtPort = "NULL";
									if (trgtHost != null) {
										if (trgtHost.indexOf(":") > -1) {
											trgtPort = trgtHost.substring(
													trgtHost.indexOf(":") + 1,
													trgtHost.length());
											trgtHost = trgtHost.substring(0,
													trgtHost.indexOf(":"));
										}
									}

									// A GUEST_IP string counts when it holds tcpip1 as a whole
									// address, and the first such row wins.
									if ((guestIp != null)
											&& containsWholeIp(guestIp, tcpip1)) {
										// An unknown or empty server type is stored as "-".
										String type = dskinfo
												.getServerTypesForComponentNamePort(trgtHost
														+ ":" + trgtPort);

										if ((type == null) || (type.length() == 0))
											type = "-";

										isGuestFound = true;
										reportMp.put("COMPTYPE", comptype);
										reportMp.put("TRGT_HOST", trgthost);
										reportMp.put("PORT_NO", trgtport);

										reportMp.put("DESKTOP_COMPTYPE", type);
										reportMp.put("DESKTOP_TRGT_HOST", trgtHost);
										reportMp.put("DESKTOP_PORT_NO", trgtPort);
										reportMp.put("POOL_ID", desktopPoolRawStr);
										reportMp.put("IP", tcpip1);
										reportMp.put("DESKTOP_NAME", guestName);
										dbInsertDataLst.add(reportMp);
										break;
									}

								}

								// A pool row with no matching guest yields no output row.
								if (isGuestFound == true)
									continue;
							}
						}
					}
				}
			}
			// When nothing matched, the table is neither created nor truncated, so the previous
			// contents stay.
			if ((dbInsertDataLst != null) && (dbInsertDataLst.size() > 0)) {

				logToTempFile("[Debug] [DesktopPoolDetailBean] dbInsertDataLst is "
						+ dbInsertDataLst);

				// With neither adapter flag set, createStatus stays -1 and nothing is written.
				int createStatus = -1;
				if (EgDbInfo.isSqlAdapter)
					createStatus = createTablelsForMsSql();
				else if (EgDbInfo.isOraAdapter)
					createStatus = createTablelsForOracle();

				if (createStatus >= 0) {
					String deleteQueryStr = null;
					// Truncation must succeed before inserting, so a failed truncate leaves the
					// old data rather than appending to it.
					deleteQueryStr = "TRUNCATE TABLE POOL_DESKTOP_DETAILS";
					boolean deleteStatus = deleteIntoTable(deleteQueryStr);

					if (deleteStatus == true)
						insertIntoTable(dbInsertDataLst, "POOL_DESKTOP_DETAILS");
				}
			}

		}

	}

	private static boolean containsWholeIp(String ipList, String ip) {
		int idx = ipList.indexOf(ip);
		while (idx > -1) {
			int end = idx + ip.length();
			boolean startOk = (idx == 0) || !isIpChar(ipList.charAt(idx - 1));
			boolean endOk = (end == ipList.length()) || !isIpChar(ipList.charAt(end));
			if (startOk && endOk)
				return true;
			idx = ipList.indexOf(ip, idx + 1);
		}
		return false;
	}

	/**
	 * Dots and colons count as address characters, so a match inside a longer IPv4 or IPv6 string
	 * is rejected.
	 */
	private static boolean isIpChar(char c) {
		return Character.isLetterOrDigit(c) || (c == '.') || (c == ':');
	}

	/**
	 * Returns discovered IP mapped to host:port from the VMWareView_RDS section. A later line with
	 * the same IP overwrites an earlier one.
	 */
	private HashMap getDiscoverIniData() {
		HashMap hashmapDiscoverIniData = new HashMap();
		
		IniFile discoveriniui = EgConfigFilesSync.getInstance(s_iniFile_dir
				+ "eg_discover.ini");
		String typeLst = "VMWareView_RDS";
		StringTokenizer st = new StringTokenizer(typeLst, ",");

		while (st.hasMoreTokens()) {
			String type = st.nextToken();
			Vector values = discoveriniui.getAllValues(type);
			if ((values == null) || (values.size() <= 0)) {
				continue;
			}

			Iterator iter = values.iterator();

			while (iter.hasNext()) {
				String str1 = (String) iter.next();
				// Lines starting with # or ; are comments and are skipped.
				if ((str1.startsWith("#")) || (str1.startsWith(";")))
					continue;

				str1 = str1.substring(str1.indexOf("=") + 1);

				String raw_Value = str1.substring(type.length() + 1,
						str1.lastIndexOf(","));

				String discoveredIp = raw_Value.substring(0,
						raw_Value.indexOf(","));

				String guestHostPort = raw_Value.substring(raw_Value
						.indexOf(",") + 1);
				// to avoid the confusion while saving in Hashmap.,
				guestHostPort = guestHostPort.replace(',', ':');

				hashmapDiscoverIniData.put(discoveredIp, guestHostPort);
			}
		}

		EgConfigFilesSync.releaseInstance(discoveriniui);

		logToTempFile("[Debug] [DesktopPoolDetailBean] discoverIniMap is "
				+ hashmapDiscoverIniData);

		return hashmapDiscoverIniData;
	}

	/**
	 * Returns 1 without running DDL when DYN_TABLES already lists the table. Otherwise it returns
	 * the executeUpdate count, and the DYN_TABLES entry is saved only for a non-negative count; it
	 * returns -1 if anything throws.
	 */
	private int createTablelsForMsSql() {
		Statement stmt = null;
		int i = -1;
		String guestTable = "POOL_DESKTOP_DETAILS";

		if (!StringUtils.isNull(dbaseUI.getValue("DYN_TABLES", guestTable))) {
			return 1;
		}

		String query = "CREATE TABLE POOL_DESKTOP_DETAILS (COMPTYPE VARCHAR(128) NOT NULL,TRGT_HOST VARCHAR(128) NOT NULL,PORT_NO VARCHAR(32) NOT NULL,DESKTOP_COMPTYPE VARCHAR(128) NOT NULL, DESKTOP_TRGT_HOST VARCHAR(128) NOT NULL, DESKTOP_PORT_NO VARCHAR(32) NOT NULL,POOL_ID VARCHAR(128) NOT NULL,IP VARCHAR(128) NOT NULL,DESKTOP_NAME VARCHAR(128) NOT NULL);";

		if (EgDbInfo.doubleByteEnabled) {
			query = EgDbInfo.translateForDoubleByte(query);
		}

		logToTempFile("[Debug] [DesktopPoolDetailBean] create table is " + query);

		try {
			this.getAdapter();

			stmt = egDb.conn.createStatement();
			// Commits explicitly when autocommit is off, so the new table is committed before the
			// caller truncates it.
			i = stmt.executeUpdate(query);
			try {
				if (!egDb.conn.getAutoCommit()) {
					egDb.conn.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			logToTempFile("[Debug] [DesktopPoolDetailBean] create table status " + i);

			closeStmt(stmt);
			if (i >= 0) {
				dbaseUI.setValue("DYN_TABLES", guestTable, "true");
				dbaseUI.saveFile();
			}
		} catch (Exception ex) {
			closeStmt(stmt);
			ex.printStackTrace();
			String msg = ex.getMessage();
			logToTempFile_error("[ERROR] [DesktopPoolDetailBean]" + msg
					+ " in createTablels " + "");
		} finally {
			this.releaseAdapter();
		}
		return i;
	}

	/**
	 * Same flow as the SQL Server version, using VARCHAR2 columns and no trailing semicolon.
	 */
	private int createTablelsForOracle() {
		Statement stmt = null;
		int i = -1;
		String guestTable = "POOL_DESKTOP_DETAILS";

		if (!StringUtils.isNull(dbaseUI.getValue("DYN_TABLES", guestTable))) {
			return 1;
		}

		String query = "CREATE TABLE POOL_DESKTOP_DETAILS (COMPTYPE VARCHAR2(128) NOT NULL,TRGT_HOST VARCHAR2(128) NOT NULL,PORT_NO VARCHAR2(32) NOT NULL,DESKTOP_COMPTYPE VARCHAR2(128) NOT NULL, DESKTOP_TRGT_HOST VARCHAR2(128) NOT NULL, DESKTOP_PORT_NO VARCHAR2(32) NOT NULL,POOL_ID VARCHAR2(128) NOT NULL,IP VARCHAR2(128) NOT NULL,DESKTOP_NAME VARCHAR2(128) NOT NULL)";

		if (EgDbInfo.doubleByteEnabled) {
			query = EgDbInfo.translateForDoubleByte(query);
		}

		logToTempFile("[Debug] [DesktopPoolDetailBean] create table is " + query);

		try {
			this.getAdapter();

			stmt = egDb.conn.createStatement();
			i = stmt.executeUpdate(query);
			try {
				if (!egDb.conn.getAutoCommit()) {
					egDb.conn.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			logToTempFile("[Debug] [DesktopPoolDetailBean] create table status " + i);

			closeStmt(stmt);
			if (i >= 0) {
				dbaseUI.setValue("DYN_TABLES", guestTable, "true");
				dbaseUI.saveFile();
			}
		} catch (Exception ex) {
			closeStmt(stmt);
			ex.printStackTrace();
			String msg = ex.getMessage();
			logToTempFile_error("[ERROR] [DesktopPoolDetailBean]" + msg
					+ " in createTablels " + "");
		} finally {
			this.releaseAdapter();
		}
		return i;
	}

	/**
	 * Returns true unless dbdelete throws; here it runs the TRUNCATE.
	 */
	private boolean deleteIntoTable(String query_str) {

		try {
			this.getAdapter();

			egDb.dbdelete(query_str);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			this.releaseAdapter();
		}
	}

	/**
	 * Inserts one row per map through a per-row PreparedStatement. A failing row is logged and
	 * skipped, and one commit follows the loop when autocommit is off.
	 */
	private void insertIntoTable(ArrayList dbInsertDataMapList, String table_name) {
		logToTempFile("[Debug] [DesktopPoolDetailBean] Insert table is "
				+ table_name + " and data is " + dbInsertDataMapList);

		try {
			if (isManual != false) {

			}

			// The values go in positionally, so this order must match the column order of the
			// CREATE TABLE statements.
			String columnStr = "COMPTYPE,TRGT_HOST,PORT_NO,DESKTOP_COMPTYPE,DESKTOP_TRGT_HOST,DESKTOP_PORT_NO,POOL_ID,IP,DESKTOP_NAME";

			if ((columnStr == null) || (columnStr.trim().length() == 0))
				return;

			String autoCols = "";
			String str2 = "";
			ArrayList columnList = new ArrayList();
			StringTokenizer st = new StringTokenizer(columnStr, ",");
			while (st.hasMoreTokens()) {

				str2 = st.nextToken();
				autoCols += "?,";

				columnList.add(str2);
			}

			logToTempFile("[Debug] [DesktopPoolDetailBean] Insert data column is "
					+ columnList);

			this.getAdapter();

			if (autoCols.endsWith(",")) {
				autoCols = autoCols.substring(0, autoCols.length() - 1);
			}

			// With the nine columns this gives insert into POOL_DESKTOP_DETAILS
			// values(?,?,?,?,?,?,?,?,?).
			String insertQuery = "insert into " + table_name + " values("
			+ autoCols + ")";

			if ((dbInsertDataMapList == null) || (columnList == null)) {
				return;
			}

			for (int i = 0; i < dbInsertDataMapList.size(); i++) {
				HashMap hm = (HashMap) dbInsertDataMapList.get(i);

				PreparedStatement pst = null;
				try {

					pst = egDb.conn.prepareStatement(insertQuery);
					for (int j = 0; j < columnList.size(); j++) {
						String key = (String) columnList.get(j);
						String value = (String) hm.get(key);

						if ((key == null) || (key.trim().length() == 0))
							continue;

						// Every column is NOT NULL, so blanks become "-"; any value starting with
						// '-', such as "-5", is also stored as "-".
						if ((value == null) || (value.trim().length() == 0)
								|| (value.trim().startsWith("-"))) {
							value = "-";
						}

						pst.setString(j + 1, value);
					}
					int result = pst.executeUpdate();

					if (result < 1)
						logToTempFile_error("[Error] [DesktopPoolDetailBean] Data is not inserted "
								+ hm);
				}

				catch (SQLException ex) {
					logToTempFile_error("[Error] [DesktopPoolDetailBean] Failed in ExecuteStatement of data "
							+ hm);
					ex.printStackTrace();
				}

				catch (Exception e) {
					logToTempFile_error("[Error] [DesktopPoolDetailBean] Failed in insert of data "
							+ hm);
					e.printStackTrace();
				} finally {
					if (pst != null)
						pst.close();
				}
			}

			try {
				if (!egDb.conn.getAutoCommit()) {
					egDb.conn.commit();
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.releaseAdapter();
		}

	}

	/**
	 * A failing close is printed and swallowed so the caller can continue.
	 */
	private void closeStmt(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Reads the listed columns by name into one map per row. Never returns null: on any failure
	 * the rows gathered so far are returned. params, unless null, fill the query's placeholders.
	 */
	private ArrayList getDetailedResultSet(String queryStr, String coulmnsStr, String[] params) {
		ArrayList arrayListMpData = new ArrayList();
		try {
			this.getAdapter();

			// Both paths leave the result in egDb.rs for the loop below.
			if (params == null)
				egDb.dbsel(queryStr);
			else {
				egDb.ps = egDb.conn.prepareStatement(queryStr);
				for (int i = 0; i < params.length; i++)
					egDb.ps.setString(i + 1, params[i]);
				egDb.rs = egDb.ps.executeQuery();
			}

			if (egDb.rs != null) {
				// The column tokenizer is rebuilt for each row because a StringTokenizer can be
				// consumed only once.
				while (egDb.rs.next()) {
					StringTokenizer hostTokens = new StringTokenizer(coulmnsStr,
							",");
					boolean isNoInsert = false;
					HashMap hashmp = new HashMap();

					if (hostTokens.countTokens() > 0) {

						while (hostTokens.hasMoreTokens()) {
							String columnName = hostTokens.nextToken();

							String ColValue = egDb.rs.getString(columnName);

							// A row whose DURATION is null or starts with '-' is dropped entirely.
							if ((columnName.equalsIgnoreCase("DURATION"))
									&& ((ColValue == null) || (ColValue.startsWith("-")))) {
								isNoInsert = true;
								break;
							}

							hashmp.put(columnName, ColValue);
						}

						if (isNoInsert == false) {
							arrayListMpData.add(hashmp);
						}
					}

				}

			}

			// Clears egDb.rs so a later call on the shared adapter does not see this result set.
			if (egDb.rs != null) {
				try {
					egDb.rs.close();
					egDb.rs = null;
				} catch (Exception e) {
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.releaseAdapter();
		}
		return arrayListMpData;
	}

	/**
	 * Does nothing unless logEnabled is set. It appends one timestamped line to
	 * manager/logs/DesktopPoolLog, opening and closing the file on each call; the static lock
	 * keeps lines from interleaving within this JVM.
	 */
	public static synchronized void logToTempFile(String s_log) {
		if (logEnabled == false) {
			return;
		}

		String filename = EgInstallInfo.getInstallDir()
				+ "/manager/logs/DesktopPoolLog";
		File logFile = new File(filename);
		PrintWriter logout = null;

		try {
			logout = new PrintWriter(new FileWriter(filename, true));
		} catch (Exception ex) {
			System.out.println("Cannot open DesktopPoolLog log file ");
			return;
		}
		logout.println(new String("[" + new Date() + "] " + s_log));
		logout.close();
	}

	/**
	 * Writes to the same file regardless of logEnabled, so errors are always recorded.
	 */
	public static synchronized void logToTempFile_error(String s_log) {

		String filename = EgInstallInfo.getInstallDir()
				+ "/manager/logs/DesktopPoolLog";
		File logFile = new File(filename);
		PrintWriter logout = null;

		try {
			logout = new PrintWriter(new FileWriter(filename, true));
		} catch (Exception ex) {
			System.out.println("Cannot open DesktopPoolLog log file ");
			return;
		}
		logout.println(new String("[" + new Date() + "] " + s_log));
		logout.close();
	}

}
