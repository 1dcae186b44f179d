package zenrero;

import zenrero.reporter.ErInfo;
import zenrero.reporter.ErReqData;
import zenrero.reporter.ErUserData;

/**
 * This class serves as adapter to the Oracle Databases Different SQL Queries
 * required by React Reporter to provide the requested data are built here .The
 * DB specific nuances are taken care of in this adapter class.
 */

public class EgOracleAdapterR extends EgDbAdapterR {
	ErInfo erInfo = new ErInfo();;

	/**
	 * Builds a SQL Query For The DeepTestTrend Module in Er Component Micro
	 * Performance Page
	 * 
	 * @param erReqData
	 *            ErReqData Object
	 * @param tServers
	 *            Whether Tracked Servers
	 * @param tSites
	 *            Whether Tracked Sites
	 * @param tTests
	 *            Whether Tracked Tests
	 * @param ms_freq
	 *            Microfequency determined by the Duration of Trend
	 * @param tindex
	 *            Test Specific index parsed from info.
	 * @return String - Date Query String
	 */

	@Override
	public String buildMicroMeasTimeLineQuery(ErReqData erReqData, boolean tServers, boolean tSites, boolean tTests, String ms_freq, int tindex) {
		StringBuffer m_sb = new StringBuffer();
		String s_finfo = "";
		String s_mfinfo = "";

		m_sb.append("SELECT to_date(msmt_time,'mm/dd/yyyy hh24:mi:ss')," + erReqData.orderMeasures(erReqData.s_measures) + " FROM " + erReqData.s_test + " WHERE trgt_host='" + erReqData.s_host + "'");
		if (!tServers) {
			m_sb.append(" AND port_no='NULL'");
		} else {
			m_sb.append(" AND port_no='" + erReqData.s_port + "'");
		}

		if (!tSites) {
			m_sb.append(" AND site_name='NULL'");
		} else {
			m_sb.append(" AND site_name='" + erReqData.s_site + "'");
		}
		if (tindex >= 0) {
			s_finfo = erReqData.s_info.substring(0, tindex);
			s_mfinfo = erReqData.s_info.substring(tindex);
		}

		if (!tTests) {
			m_sb.append(" AND info='" + s_mfinfo + "'");
		} else {
			m_sb.append(" AND (info='" + erReqData.s_info + "')");
		}
		m_sb.append(" AND msmt_time BETWEEN  TO_DATE('" + erReqData.s_start_time + "','DD-MM-YYYY HH24:MI:SS') " + "AND TO_DATE('" + erReqData.s_end_time + "','DD-MM-YYYY HH24:MI:SS')");

		if (erReqData.isNotEmpty(erReqData.s_msmthost)) {
			m_sb.append(" AND msmt_host = '" + erReqData.s_msmthost + "'");
		}

		m_sb.append(" ORDER BY msmt_time ");

		return m_sb.toString();
	}

	/**
	 * Returns the Query for TimeLine Thresholds For Reporter Specific.
	 * 
	 * @param aMeasure
	 *            Measure Value - String
	 * @param dateFormat
	 *            TimeZone Specific Date Format
	 * @param tests
	 *            Test Name
	 * @param serverName
	 *            Server Name
	 * @param tSites
	 *            <true> if Sites Are Tracked
	 * @param portNumber
	 *            Port Nunber
	 * @param tServers
	 *            <true> if Ports Are Tracked
	 * @param siteName
	 *            Site Name
	 * @param tindex
	 *            Test Specific Index Parsed From info.
	 * @param info
	 *            Info Parameter
	 * @param tTests
	 *            <true> if Test Measures are Tracked From Database
	 * @param aFromDate
	 *            Start Date
	 * @param endDate
	 *            End Date
	 * @param msmthost
	 *            Msmt Host From Where the Data Is Collected
	 * @return String
	 */

	@Override
	public String buildTimeLineThresholdQuery(String aMeasure, String dateFormat, String tests, String serverName, boolean tSites, String portNumber, boolean tServers, String siteName, int tindex, String info, boolean tTests, String aFromDate, String endDate, String msmthost) {

		StringBuffer m_sb = new StringBuffer();
		String s_finfo = "", s_mfinfo = "";
		aMeasure = aMeasure.trim();
		tests = tests.trim();

		m_sb.append("SELECT to_char(msmt_time_start+(1/1440),'dd/mm/yyyy')," + "to_char(msmt_time_end,'mm/dd/yyyy hh24:mi:ss')" + " as MS_TIME_E," + aMeasure + "_MAX, " + aMeasure + "_MIN FROM " + tests + "_THRESH WHERE trgt_host='" + serverName + "'");

		if (!tSites) {
			m_sb.append(" AND port_no='NULL'");
		} else {
			m_sb.append(" AND port_no='" + portNumber + "'");
		}

		if (!tServers) {
			m_sb.append(" AND  site_name='NULL'");
		} else {
			m_sb.append(" AND site_name='" + siteName + "'");
		}
		s_finfo = "";
		s_mfinfo = "";

		if (tindex >= 0) {
			s_finfo = info.substring(0, tindex);
			s_mfinfo = info.substring(tindex);
		}

		if (!tTests) {
			m_sb.append(" AND info='" + s_mfinfo + "'");
		} else
			m_sb.append(" AND (info='" + info + "')");

		m_sb.append(" AND ( msmt_time_start BETWEEN  TO_DATE('" + aFromDate + "','DD-MM-YYYY HH24:MI:SS') " + "AND  TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS')" + " OR  msmt_time_end BETWEEN  TO_DATE('" + aFromDate + "','DD-MM-YYYY HH24:MI:SS') " + "AND  TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS'))" + " ");
		if ((msmthost != null) && (!msmthost.equals("")) && (!msmthost.equals("null"))) {
			m_sb.append(" AND msmt_host = '" + msmthost + "'");
		}
		m_sb.append(" ORDER BY MS_TIME_S,MS_TIME_E ");

		return m_sb.toString();
	}

	/**
	 * Builds a Query for ERComponent ReporterSpecific MicroPerformanceSite
	 * Reporter Tab E.
	 * 
	 * @param erReqData
	 *            ErReqData
	 * @param tSites
	 *            <true> if Sites are Tracked
	 * @param tServers
	 *            <true> if Servers Are Tracked
	 * @param tTests
	 *            <true> if Tests Are Tracked
	 * @param dateFormat
	 *            TimeZone Specific Date
	 * @param tindex
	 *            Test Specific Indes parsed from info Parameter
	 * @return String MeasureQuery
	 */
	public String buildMicroMeasureQuery(ErReqData erReqData, boolean tSites, boolean tServers, boolean tTests, String dateFormat, int tindex) {

		StringBuffer m_sb = new StringBuffer();
		String s_finfo = "", s_mfinfo = "";

		m_sb.append("SELECT " + erReqData.orderMeasures(erReqData.s_measures) + ", TO_CHAR(msmt_time, '" + dateFormat + "') MS_TIME, TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss') MS_TIME_CC " + " FROM " + erReqData.s_test + " WHERE trgt_host='" + erReqData.s_host + "'");
		if (!tSites) {
			m_sb.append(" AND port_no='NULL'");
		} else {
			m_sb.append(" AND port_no='" + erReqData.s_port + "'");
		}

		if (!tServers) {
			m_sb.append(" AND site_name='NULL'");
		} else {
			m_sb.append(" AND site_name='" + erReqData.s_site + "'");
		}

		if (tindex >= 0) {
			s_finfo = erReqData.s_info.substring(0, tindex);
			s_mfinfo = erReqData.s_info.substring(tindex);
		}

		if (!tTests) {
			m_sb.append(" AND info='" + s_mfinfo + "'");
		} else {
			m_sb.append(" AND (info='" + erReqData.s_info + "')");
		}

		m_sb.append(" AND msmt_time BETWEEN  TO_DATE('" + erReqData.s_stdate + "','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('" + erReqData.s_enddate + "','dd/mm/yyyy hh24:mi:ss') ");

		if (erReqData.isNotEmpty(erReqData.s_msmthost)) {
			m_sb.append(" AND msmt_host = '" + erReqData.s_msmthost + "'");
		}
		m_sb.append(" ORDER BY msmt_time ");
		return m_sb.toString();
	}

	/**
	 * Builds a Query for ERComponent ReporterSpecific ReporterTabs D,E and F.
	 * 
	 * @param aMeasure
	 *            Measure Value - String
	 * @param dateFormat
	 *            TimeZone Specific Date Format
	 * @param tests
	 *            Test Name
	 * @param serverName
	 *            Server Name
	 * @param tSites
	 *            <true> if Sites Are Tracked
	 * @param portNumber
	 *            Port Nunber
	 * @param tServers
	 *            <true> if Ports Are Tracked
	 * @param siteName
	 *            Site Name
	 * @param tindex
	 *            Test Specific Index Parsed From info.
	 * @param info
	 *            Info Parameter
	 * @param tTests
	 *            <true> if Test Measures are Tracked From Database
	 * @param aFromDate
	 *            Start Date
	 * @param endDate
	 *            End Date
	 * @param msmthost
	 *            Msmt Host From Where the Data Is Collected
	 * @return String Threshold Query
	 */
	@Override
	public String buildThresholdQuery(String aMeasure, String dateFormat, String tests, String serverName, boolean tSites, String portNumber, boolean tServers, String siteName, int tindex, String info, boolean tTests, String aFromDate, String endDate, String msmthost) {

		StringBuffer m_sb = new StringBuffer();
		String s_finfo = "", s_mfinfo = "";

		m_sb.append("SELECT " + aMeasure + "_MAX, " + aMeasure + "_MIN,TO_CHAR(msmt_time_start, '" + dateFormat + "') MS_TIME_S,TO_CHAR(msmt_time_end, '" + dateFormat + "') MS_TIME_E," + "TO_CHAR(msmt_time_start, 'mm/dd/yyyy hh24:mi:ss') MS_TIME_SC," + "TO_CHAR(msmt_time_end, 'mm/dd/yyyy hh24:mi:ss') MS_TIME_EC" + " FROM " + tests + "_THRESH WHERE trgt_host='" + serverName + "'");

		if (!tSites) {
			m_sb.append(" AND port_no='NULL'");
		} else {
			m_sb.append(" AND port_no='" + portNumber + "'");
		}

		if (!tServers) {
			m_sb.append(" AND  site_name='NULL'");
		} else {
			m_sb.append(" AND site_name='" + siteName + "'");
		}

		s_finfo = "";
		s_mfinfo = "";

		if (tindex >= 0) {
			s_finfo = info.substring(0, tindex);
			s_mfinfo = info.substring(tindex);
		}

		if (!tTests) {
			if (s_mfinfo.indexOf("'") < 0) {
				if (s_mfinfo.indexOf(",") > 0) {
					m_sb.append(" AND info in('" + s_mfinfo + "')");
				} else {
					m_sb.append(" AND info='" + s_mfinfo + "'");
				}
			} else {
				if (s_mfinfo.indexOf(",") > 0) {
					m_sb.append(" AND info in(" + s_mfinfo + ")");
				} else {
					m_sb.append(" AND info=" + s_mfinfo);
				}
			}
		} else {
			if (info.indexOf("'") < 0) {
				if (info.indexOf(",") > 0) {
					m_sb.append(" AND (info in('" + info + "'))");
				} else {
					m_sb.append(" AND info='" + info + "'");
				}
			} else {
				if (info.indexOf(",") > 0) {
					m_sb.append(" AND (info in(" + info + "))");
				} else {
					m_sb.append(" AND info=" + info);
				}
			}
		}

		m_sb.append(" AND ( msmt_time_start BETWEEN  TO_DATE('" + aFromDate + "','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('" + endDate + "','dd/mm/yyyy hh24:mi:ss')" + " OR  msmt_time_end BETWEEN  TO_DATE('" + aFromDate + "','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('" + endDate + "','dd/mm/yyyy hh24:mi:ss'))" + " ");
		if ((msmthost != null) && (!msmthost.equals("")) && (!msmthost.equals("null"))) {
			m_sb.append(" AND msmt_host = '" + msmthost + "'");
		}
		m_sb.append(" ORDER BY MS_TIME_SC,MS_TIME_EC ");

		return m_sb.toString();
	}

	// =============================================================================
	// G) Deep Analysis Reporter Related SQL's
	// =============================================================================

	public String ErDeepSegmentsQuery(ErReqData erReqData, ErUserData userData) {
		StringBuffer m_sb = new StringBuffer();
		String s_site = erReqData.s_site;
		m_sb.append("SELECT sgmt_name,ROUND(AVG(durn_good),0) as cnt_good,");
		m_sb.append("ROUND((AVG(durn_badlow+durn_badhigh)),0) as cnt_bad,");
		m_sb.append("ROUND(AVG(durn_unknown),0) as cnt_unknown");
		m_sb.append(" FROM segment_event_summary WHERE ");
		if (!isNullString(s_site)) {
			m_sb.append(" site_name = '" + s_site + "'");
			if (!(erInfo.getSitesWithIndependentSegments().contains(s_site))) {
				m_sb.append(" AND sgmt_name <> 'NONE'");
			}
		} else {
			m_sb.append(" sgmt_name IN (" + orderValues(userData.getSegments()) + ")");
		}
		m_sb.append(" AND " + getDatePartOfSql(erReqData));
		m_sb.append(" GROUP BY sgmt_name");
		m_sb.append(" ORDER BY 3 DESC,4 DESC,2 DESC");

		return m_sb.toString();
	}

	public String ErDeepSitesQuery(ErReqData erReqData, ErUserData userData) {
		StringBuffer m_sb = new StringBuffer();
		m_sb.append("SELECT site_name,ROUND(AVG(durn_good),0) as cnt_good,");
		m_sb.append("ROUND((AVG(durn_badlow) + AVG(durn_badhigh)),0) as cnt_bad,");
		m_sb.append("ROUND(AVG(durn_unknown),0) as cnt_unknown");
		m_sb.append(" FROM site_event_summary ");
		m_sb.append(" WHERE site_name IN (" + orderValues(userData.getSites()) + ")" + " AND " + getDatePartOfSql(erReqData) + " GROUP BY site_name");
		m_sb.append(" ORDER BY 3 DESC,4 DESC,2 DESC");

		return m_sb.toString();
	}

	public String ErDeepCompTypesQuery(ErReqData erReqData, ErUserData userData) {
		StringBuffer m_sb = new StringBuffer();
		String s_site = erReqData.s_site;
		String s_segment = erReqData.s_segment;
		String s_box = erReqData.s_box;
		if (s_segment != null && s_segment.equals("Independent_servers"))
			s_segment = "NONE";

		m_sb.append("SELECT comp_type,ROUND(avg(durn_badhigh+durn_badlow)) as cnt_bad,ROUND(avg (durn_unknown)) AS cnt_unknown,ROUND(avg(durn_good)) AS cnt_good FROM server_event_summary WHERE ");

		if (!isNullString(s_site) && !isNullString(s_segment)) {
			m_sb.append(" site_name ='" + s_site + "'");
			m_sb.append(" AND sgmt_name ='" + s_segment + "'");
		} else if (s_site != null && s_site.equals("-1") && !isNullString(s_segment)) {
			m_sb.append(" sgmt_name ='" + s_segment + "'");
		} else if (!isNullString(s_site)) {
			m_sb.append(" server in (" + orderValues(erInfo.getAssociatesForSite(s_site, 3)) + ")");
		} else if (!isNullString(s_box)) {
			if (!(s_box.equalsIgnoreCase("null")))
				m_sb.append(" server in (" + orderValues(userData.getComponentsForBox(s_box)) + ")");
			else
				m_sb.append(" server in (" + orderValues(userData.getAllUserComponents(3)) + ")");
		} else {
			m_sb.append(" server in (" + orderValues(userData.getAllUserComponents(3)) + ")");
		}
		m_sb.append(" AND " + getDatePartOfSql(erReqData));
		m_sb.append(" GROUP BY comp_type,server ");
		m_sb.append(" ORDER BY 2 DESC,3 DESC,4 ASC");
		return m_sb.toString();
	}

	public String ErDeepCompNamesQuery(ErReqData erReqData, ErUserData userData) {
		StringBuffer m_sb = new StringBuffer();
		String s_site = erReqData.s_site;
		String s_segment = erReqData.s_segment;
		String s_comp_type = erReqData.s_comp_type;
		String s_box = erReqData.s_box;

		if (s_segment != null && s_segment.equals("Independent_servers"))
			s_segment = "NONE";

		m_sb.append("SELECT server,ROUND(AVG(durn_good),0) as cnt_good,");
		m_sb.append("ROUND((AVG(durn_badlow) + AVG(durn_badhigh)),0) as cnt_bad,");
		m_sb.append("ROUND(AVG(durn_unknown),0) as cnt_unknown");
		m_sb.append(" FROM server_event_summary WHERE ");
		if (!isNullString(s_site)) {
			m_sb.append(" site_name ='" + s_site + "'");
			m_sb.append(" AND ");
		}
		if (!isNullString(s_segment)) {
			m_sb.append(" sgmt_name ='" + s_segment + "' AND ");
		}
		if (!isNullString(s_comp_type)) {
			m_sb.append(" comp_type = '" + s_comp_type + "' AND ");
		}
		if (s_site != null && s_site.equals("-1") && s_segment != null && s_segment.equals("-1") && s_comp_type != null && s_comp_type.equals("-1")) {
			m_sb.append(" server IN (" + orderValues(userData.getAllUserComponents(3)) + ")" + " AND ");
		}
		if (!isNullString(s_box)) {
			if (!(s_box.equalsIgnoreCase("null")))
				m_sb.append(" server IN (" + orderValues(userData.getComponentsForBox(s_box)) + ")" + " AND ");
			else {
				m_sb.append(" server IN (" + orderValues(userData.getAllUserComponents(3)) + ")" + " AND ");
			}
		} else
			m_sb.append(" server IN (" + orderValues(userData.getAllUserComponents(3)) + ")" + " AND ");
		m_sb.append(getDatePartOfSql(erReqData) + " GROUP BY server");
		m_sb.append(" ORDER BY 3 DESC,4 DESC,2 DESC");
		return m_sb.toString();
	}

	public String ErDeepLayersQuery(ErReqData erReqData) {
		// ===== Variable Declaration ========
		StringBuffer m_sb = new StringBuffer();
		String s_site = erReqData.s_site;
		String s_segment = erReqData.s_segment;
		String s_comp_type = erReqData.s_comp_type;
		String s_component = erReqData.s_component;
		StringBuffer m_sb1 = new StringBuffer();
		if (s_segment != null && s_segment.equals("Independent_servers"))
			s_segment = "NONE";
		// ========= Main Query =========
		m_sb1.append("SELECT layer_name,ROUND(AVG(durn_good),0) as cnt_good,");
		m_sb1.append("ROUND((AVG(durn_badlow) + AVG(durn_badhigh)),0) as cnt_bad,");
		m_sb1.append("ROUND(AVG(durn_unknown),0) as cnt_unknown");
		m_sb1.append(" FROM layer_event_summary WHERE ");
		if (!isNullString(s_site)) {
			m_sb1.append("site_name = '" + s_site + "'");
			m_sb1.append(" AND ");
		} else if (s_site != null && s_site.equals("-1")) {
			m_sb1.append(" layer_name NOT IN ('WEB_SITE','WEB_TRANSACTIONS') ");
			m_sb1.append(" AND ");
		}

		if (!isNullString(s_segment)) {
			m_sb1.append(" sgmt_name = '" + s_segment + "' AND ");
		}
		if (!isNullString(s_comp_type)) {
			m_sb1.append("comp_type = '" + s_comp_type + "' AND ");
		}
		if (!isNullString(s_component)) {
			m_sb1.append("server = '" + s_component + "' AND ");
		}
		m_sb1.append(getDatePartOfSql(erReqData) + " GROUP BY layer_name");
		m_sb1.append(" ORDER BY 3 DESC,4 DESC,2 DESC");
		return m_sb1.toString();
	}

	public String ErDeepTestsQuery(ErReqData erReqData) {
		StringBuffer m_sb = new StringBuffer();
		String s_site = erReqData.s_site;
		String s_segment = erReqData.s_segment;
		String s_comp_type = erReqData.s_comp_type;
		String s_component = erReqData.s_component;
		String s_layer = erReqData.s_layer;
		if (s_segment != null && s_segment.equals("Independent_servers"))
			s_segment = "NONE";

		m_sb.append("SELECT test_name,ROUND(AVG(durn_good),0) as cnt_good,");
		m_sb.append("ROUND((AVG(durn_badlow) + AVG(durn_badhigh)),0) as cnt_bad,");
		m_sb.append("ROUND(AVG(durn_unknown),0) as cnt_unknown");
		m_sb.append(" FROM test_event_summary WHERE ");
		if (!isNullString(s_site)) {
			m_sb.append(" site_name = '" + s_site + "'");
			m_sb.append(" AND ");
		}
		if (!isNullString(s_segment)) {
			m_sb.append(" sgmt_name = '" + s_segment + "'");
			m_sb.append(" AND ");
		}
		if (!isNullString(s_comp_type)) {
			m_sb.append(" comp_type = '" + s_comp_type + "' AND ");
		}
		if (!isNullString(s_component)) {
			m_sb.append(" server = '" + s_component + "' AND ");
		}
		m_sb.append("layer_name = '" + s_layer + "' AND " + getDatePartOfSql(erReqData) + " GROUP BY test_name");
		m_sb.append(" ORDER BY 3 DESC,4 DESC,2 DESC");

		return m_sb.toString();
	}

	public String ErDeepMeasuresQuery(ErReqData erReqData) {
		// ===== Variable Declaration ========
		StringBuffer m_sb = new StringBuffer();
		String s_site = erReqData.s_site;
		String s_segment = erReqData.s_segment;
		String s_comp_type = erReqData.s_comp_type;
		String s_component = erReqData.s_component;
		String s_layer = erReqData.s_layer;
		String s_test = erReqData.s_test;
		if (s_segment != null && s_segment.equals("Independent_servers"))
			s_segment = "NONE";
		// ========= Main Query =========
		m_sb.append("SELECT measure,ROUND(AVG(durn_good),0) as cnt_good,");
		m_sb.append("ROUND((AVG(durn_badlow) + AVG(durn_badhigh)),0) as cnt_bad,");
		m_sb.append("ROUND(AVG(durn_unknown),0) as cnt_unknown");
		m_sb.append(" FROM measure_event_summary WHERE ");
		if (!isNullString(s_site)) {
			m_sb.append(" site_name = '" + s_site + "' AND ");
		}
		if (!isNullString(s_segment)) {
			m_sb.append(" sgmt_name = '" + s_segment + "' AND ");
		}
		if (!isNullString(s_comp_type)) {
			m_sb.append(" comp_type = '" + s_comp_type + "' AND ");
		}
		if (!isNullString(s_component)) {
			m_sb.append(" server = '" + s_component + "' AND ");
		}
		if (!isNullString(s_layer)) {
			m_sb.append(" layer_name = '" + s_layer + "' AND ");
		}
		if (!isNullString(s_test)) {
			m_sb.append(" test_name = '" + s_test + "' AND ");
		}

		m_sb.append(getDatePartOfSql(erReqData) + " GROUP BY measure");
		m_sb.append(" ORDER BY 3 DESC,4 DESC,2 DESC");
		// ======== End assembly ==========
		return m_sb.toString();
	}

	// ============================================================================
	// H) Custom Reports Related SQL's
	// =============================================================================

	/**
	 * The SQL Fetches List of Users for displaying the Total Users Info.
	 * 
	 * @param s_currentTime
	 * @return String
	 */

	public String getMonitorUsersQuery(String s_currentTime) {
		StringBuffer s_sb = new StringBuffer();
		s_sb.append("SELECT user_id FROM user_info WHERE ");
		s_sb.append(" user_id NOT IN ('admin','supermonitor')"); // Ignoring
																	// Default
																	// User
																	// ,
																	// Super
																	// User
																	// and
																	// Closed
																	// Users.
		s_sb.append(" AND user_valid_till >= TO_DATE('");
		s_sb.append(s_currentTime + "','dd/mm/yyyy hh24:mi:ss')");
		return s_sb.toString();
	}

	/**
	 * Insert Query to Save the Selected Report in the Cutom Reports Repository.
	 * 
	 * @param reptId
	 * @param reptName
	 * @param userId
	 * @param reportId
	 * @param reptStore
	 * @param currTime
	 * @return String
	 */
	public String saveReportQuery(long reptId, String reptName, String userId, String reportId, String reptStore, String currTime) {
		StringBuffer s_sb = new StringBuffer();
		s_sb.append("INSERT INTO user_report" + "(user_rept_id,user_rept_name,user_id,rept_id,rept_store,rept_time) VALUES(" + reptId + ",'" + reptName + "','" + userId + "','" + reportId + "','" + reptStore + "',TO_DATE('" + currTime + "','dd/mm/yyyy hh24:mi:ss'))");
		return s_sb.toString();
	}

	/**
	 * Formulates the Query to List the Custom Reports For The User .
	 * 
	 * @param reportType
	 *            String
	 * @param userId
	 *            String
	 * @return String Query that fetches the Saved Reports
	 */
	public String buildLocalRepoQuery(String reportType, String userId) {
		StringBuffer s_sb = new StringBuffer();

		try {
			if (reportType != null && reportType.equalsIgnoreCase("List")) {
				s_sb.append("SELECT user_rept_name,user_rept_id,rept_type ");
			} else if (reportType != null && reportType.equalsIgnoreCase("Details")) {
				s_sb.append("SELECT user_rept_name,rept_type,user_id,TO_CHAR(rept_time,'mm/dd/yyyy hh24:mi') as rept_time,user_rept_id");
			}
			s_sb.append(" FROM user_report a,report_info b ");
			s_sb.append(" WHERE a.rept_id = b.rept_id AND ");
			s_sb.append(" rept_store = 'Local' AND user_rept_id IN (");
			s_sb.append(" SELECT user_rept_id FROM user_report WHERE user_id = '" + userId + "'");
			s_sb.append(" UNION ");
			s_sb.append(" SELECT user_rept_id FROM report_share WHERE user_id = '" + userId + "')");
		} catch (Exception e) {
		}
		return s_sb.toString();
	}

	/**
	 * Builds a Query That fetches The Global Custom Reports For All The Users .
	 * 
	 * @param reportType
	 *            The Type Of Report whether it is for listing or full details .
	 * @return String Query To Fetch Info about the Custom Reports.
	 * 
	 */
	public String buildGlobalRepoQuery(String reportType) {
		StringBuffer s_sb = new StringBuffer();

		try {
			if (reportType != null && reportType.equalsIgnoreCase("List")) {
				s_sb.append("SELECT user_rept_name,user_rept_id,rept_type");
			} else if (reportType != null && reportType.equalsIgnoreCase("Details")) {
				s_sb.append("SELECT user_rept_name,rept_type,user_id,TO_CHAR(rept_time,'mm/dd/yyyy hh24:mi') as rept_time,user_rept_id");
			}
			s_sb.append(" FROM user_report a,report_info b WHERE a.rept_id = b.rept_id ");
			s_sb.append(" AND rept_store = 'Global'");
		} catch (Exception e) {
			System.out.println("The exception is from the Global Query is " + e.toString());
		}
		return s_sb.toString();
	}
}
