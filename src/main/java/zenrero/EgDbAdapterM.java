/*
 * Declares the query contract every manager adapter fulfils, on top of the pooled connection and
 * statement helpers inherited from EgDbAdapter. Most members return query text instead of running
 * it. A caller builds a query here and then runs it through the inherited dbselect, dbsel,
 * dbinsert or dbdelete on the adapter's single borrowed connection, which must be set before and
 * released after. The members with bodies all return null, so callers must check the result before
 * running it.
 */
package zenrero;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The manager's queries on its database, one subclass per database: EgOracleAdapterM, EgMsSqlAdapterM,
 * and EgSmAdapterM for the super manager. EgDbAdapterTypeM hands out the one eg_db.ini names.
 * Queries that only the Oracle and MS SQL adapters build give null elsewhere.
 */
public abstract class EgDbAdapterM extends EgDbAdapter {
	/**
	 * The no-argument forms sit beside the eleven-argument insertToDDTable and insertToUdDDTable
	 * further down; what the bare form returns is left wholly to each subclass.
	 */
	public abstract String insertToDDTable();
	public abstract String insertToUdDDTable();
	/**
	 * Counterparts of the inherited set_Connection, release_Connection and get_State;
	 * EgDbAdapterUI implements its same-named methods by delegating straight to those, so there a
	 * connection taken with setConnection goes back to the pool only through releaseConnection,
	 * which also closes the open statements.
	 */
	public abstract String setConnection();
	public abstract Connection setConnection1();
	public abstract String setConnection(boolean dbinfoCase);
	public abstract Connection setConnection1(boolean dbinfoCase);
	public abstract boolean releaseConnection(boolean dbinfoCase);
	public abstract boolean getState();
	/**
	 * In EgDbAdapterUI this is dbselect: on a super manager a query with "~eg#eg~" parts is sent
	 * to the managers reported on, otherwise only the part for this database runs, and a failure
	 * or missing connection gives null.
	 */
	public abstract ResultSet SelectExec(String select_sql);
	public abstract String getAvgMinMaxQueryforMeasureGraph(String measure, String table, String host, boolean includePort, String port, boolean includeSite, String site, String[] infoList, boolean filterInfo, String fromDt, String toDt, String msmthost);
	public abstract String SelectLine_1(String measure, String table, String host, boolean includePort, String port, boolean includeSite, String site, int subInfoStart, String testName, String info, boolean fullInfo, String dateFrom, String dateTo, String msmthost);
	/**
	 * Same arguments as the preceding SelectLine_1 plus minVal and maxVal, both passed as text.
	 */
	public abstract String SelectLine_1(String measure, String table, String host, boolean includePort, String port, boolean includeSite, String site, int subInfoStart, String testName, String info, boolean fullInfo, String dateFrom, String dateTo, String msmthost, String minVal, String maxVal);
	public abstract String SelectLine_2(String measure, String table, String host, boolean includePort, String port, boolean includeSite, String site, int subInfoStart, String testName, String info, boolean fullInfo, String dateFrom, String dateTo, String msmthost);
	public abstract String getCurrentThresholdForTest(List measureList, String table, String host, boolean includePort, String port, boolean includeSite, String site, String testName, String info, String dateFrom, String dateTo, String msmthost);
	public abstract String SelectEgServerList(String compTypeName, String agentType, String[] testNames);
	public abstract String SelectEgTrendManager(String[] columns, String metaTable, String[] locateConds);
	public abstract String getQueryForTopInfoMeasures(String measure, String table, String host, boolean includePort, String site, Vector infoVector, boolean includeSite, String port, String fromDt, String toDt, String msmthost, String msmthost_Str, boolean flag);
	public abstract String getQueryForTopInfoMeasures(String measure, String table, String host, boolean includePort, String site, Vector infoVector, boolean includeSite, String port, String fromDt, String toDt, String msmthost, String msmthost_Str, boolean flag, String sysInfoFlag);
	/**
	 * Two forms: this one takes the info values as an array, the next takes them as one string and
	 * adds the sort direction.
	 */
	public abstract String SelectLine_3(String measure, String table, String host, boolean includePort, String site, String[] info, boolean includeSite, String port, String fromDt, String toDt, String msmthost, String msmthost_Str);
	public abstract String SelectLine_3(String measure, String table, String host, boolean includePort, String site, String infoStr, boolean includeSite, String port, String fromDt, String toDt, String msmthost, String msmthost_Str, boolean ascendingOrder);
	/**
	 * This overload filters by a table, comparison columns, two logic words and a free where
	 * condition; DeleteTestInEgTrendManager takes the same five arguments, and
	 * DeleteEgTrendManager adds test_name.
	 */
	public abstract String SelectEgTrendManager(String selectTable, String[] whereCmp, String logic1, String logic2, String whereCond);
	public abstract String SelectTestInEgTrendManager(String selectTable, String[] whereCmp, String logic1, String logic2, String whereCond);
	/**
	 * These return deletion text rather than deleting; nothing is removed until a caller runs the
	 * text, for example with the inherited dbdelete, which answers true when the statement ran and
	 * false on failure or no connection.
	 */
	public abstract String DeleteConfigData(String table, String endtime);
	public abstract String removeMeasureLastData(String testNames, String daysQuotient);
	public abstract String removeDesktopData(String daysQuotient);
	public abstract String DeleteTestInEgTrendManager(String selectTable, String[] whereCmp, String logic1, String logic2, String whereCond);
	public abstract String DeleteEgTrendManager(String selectTable, String[] whereCmp, String logic1, String logic2, String whereCond, String test_name);
	public abstract String SelectEgUserManager_1(String user_name, String password);
	public abstract String SelectEgUserManager_2(String usr_name);
	/**
	 * Every value, the password and both dates included, arrives as a plain string for the
	 * subclass to place in the query.
	 */
	public abstract String InsertEgUserManager(String user_name, String password, String userType, String mailId, String alarmType, String alarmPref, String alarmMode, String validTill, String regDate);
	public abstract String UpdateEgUserManager_1(String user_name, String password, String userType, String mailId, String alarmType, String alarmPref, String alarmMode, String validTill, boolean editUser, boolean editGlobalUser);
	public abstract String UpdateEgUserManager_2(String validTill, String user_name);
	public abstract String UpdateEgUserManager_3(String usr_id, String valid_till);
	public abstract String DeleteEgUserManager(String user_name);
	/**
	 * The argument order is positional and irregular: cond_col4 has no value beside it, cond_col5
	 * and cond_value5 follow, and cond_value4 comes last.
	 */
	public abstract String SelectThresholdManager(String select_col1, String from_table1, String check_value1, String cond_col1, String cond_value1, String cond_col2, String cond_value2, String cond_col3, String cond_value3, String cond_col4, String cond_col5, String cond_value5, String cond_value4);
	public abstract String SelectLineReportFinal_1(String measure, String table_name, String start_date, String end_date, String host_name, boolean includeSite, boolean includePort, boolean fullnfo, int subinfo, String site, String port, String info);
	public abstract String SelectLineReportFinal_2(String measure, String format, String table_name, String start_date, String end_date, String host_name, boolean includeSite, boolean includePort, boolean fullnfo, int subinfo, String site, String port, String info);
	public abstract String SelectSummaryGraph(String measure, String format, String table_name, String host_name, boolean includePort, boolean includeSite, boolean fullnfo, int subinfo, String port, String info, String site, String start_date, String end_date, String period, String msmthost);
	public abstract String SelectThresholdServlet(String columns, String table, String checkField, String value, String field, String min, String max);
	public abstract String SelectTrendGraph(String measure, String format, String table_name, String host_name, boolean includeSite, boolean includePort, boolean fullnfo, int subinfo, String port, String site, String info, String start_date, String end_date, String period, String msmthost);
	public abstract String SelectLicenseExpiryManager(String fromDate, String toDate);
	/**
	 * Unlike its neighbours, EgDbInfoGetDateValue answers with a boolean instead of query text.
	 */
	public abstract boolean EgDbInfoGetDateValue(String columnValue);
	public abstract String EgDbInfoColumnToChar(String column);
	public abstract String EgDbInfoGetTableInfo(String table);
	public abstract String EgDbInfoDbDate(String date);
	public abstract String SelectErrorTableManager(String errorTable);
	public abstract String SelectAlarmId(String alarmTable);
	public abstract String SelectReportTable(String reportTable);
	public abstract String EntEgMailManager();
	/**
	 * updateEjbNames and updateInfos return nothing, so whatever they do with the list and the csv
	 * flag happens inside the subclass rather than in a query handed back.
	 */
	public abstract void updateEjbNames(String name, String compName, String portNo, ArrayList list, boolean csv);
	public abstract String insertToDDTable(String site_name, String trgt_host, String port_no, String test_name, String measure_name, String info, String msmt_host, String msmt_time, String state, int indx_meas, String detl_meas);
	public abstract String insertToUdDDTable(String site_name, String trgt_host, String port_no, String test_name, String measure_name, String info, String msmt_host, String msmt_time, String state, int indx_meas, String detl_meas);
	public abstract void updateInfos(String name, String compName, String portNo, ArrayList list, boolean csv);
	/**
	 * Two forms: one returns a single query, the indexed form an array of them, and a caller of
	 * the array form has to run each element.
	 */
	public abstract String createGroups(String table);
	public abstract String[] createGroups(String table, boolean index);
	public abstract String SelectMaxMinAvgMeas(String measure, String table, String host, boolean includePort, String port, boolean includeSite, String site, int subInfoStart, String info, boolean fullnfo, String fromDt, String toDt, String msmthost);
	public abstract String SelectLine_ForVmware(String measure, String testName, String hostName, String siteName, String infoStr, String portNo, String fromDt, String toDt, String msmthost, String msmthost_Str, String msmthost_host);
	public abstract String SelectLine_ForVmwareHost(String measure, String testName, String hostName, String siteName, String infoStr, String portNo, String fromDt, String toDt, String msmthost, String msmthost_Str);
	public abstract String SelectLine_ForCompareVmware(String measure, String testName, String hostName, boolean isSiteSelected, String siteName, String infoStr, boolean isPortSelected, String portNo, String fromDt, String toDt, String msmthost, String msmthost_Str, boolean ascendingOrder, String profileCompName);
	/**
	 * Both forms take a StringBuffer alongside the component name and port; the second adds a
	 * calendar date.
	 */
	public abstract String SelectInfoForTest(String compName, StringBuffer buff, String portNo);
	public abstract String SelectInfoForTest(String compName, StringBuffer buff, String portNo, String calDate);
	public abstract String SelectTestForInfo(String compName, String info, String portNo);
	public abstract String SelectMeasureForTest(String layerName, String test);
	public abstract String SelectValueForMeasure(String testName, String compName, String portNo, String info);
	public abstract String SelectStateForInfo(String compName, String compCollName, String layerName);
	/**
	 * Five overloads: the string forms narrow by component, collection and layer, then also an
	 * information string and a test name; the first list form takes the collection list before the
	 * component list, the reverse of the string forms, so arguments must be passed in that order.
	 */
	public abstract String SelectStateForInfo(String compName, String compCollName, String layerName, String informationStr);
	public abstract String SelectStateForInfo(String compName, String compCollName, String layerName, String informationStr, String testName);
	public abstract String SelectStateForInfo(List compCollName, List compName, List layer_Name, List temp);
	public abstract String SelectStateForInfo(List statusCompType, List statusCompName, List statusLayerName, List informationArrayList, List statusTestNames);
	/**
	 * Default body that always returns null, so only a subclass override yields a query; the
	 * fifteen-argument form below is abstract and must be supplied by every subclass. A null
	 * handed to the inherited dbselect passes through queryForDb unchanged.
	 */
	public String getQueryForTopNInfos(String measure, String site, String host_name, String portNo, String tableName, boolean includePort, boolean includeSite, int bottomN, boolean ascendingOrder, String fromDt, String toDt, String msmthost, String[] infoList) {
		return null;
	}
	/**
	 * Adds filterInfo to the form above and likewise gives null unless overridden.
	 */
	public String getQueryForTopNInfos(String measure, String site, String host_name, String portNo, String tableName, boolean includePort, boolean includeSite, int bottomN, boolean ascendingOrder, String fromDt, String toDt, String msmthost, String[] infoList, boolean filterInfo) {
		return null;
	}
	public abstract String getQueryForTopNInfos(String measure, String site, String host_name, String portNo, String tableName, boolean includePort, boolean includeSite, int topN, boolean ascendingOrder, String fromDt, String toDt, String msmthost, String[] infoList, boolean filterInfo, String sysInfoFlag);
	/**
	 * The first buildInfoDisp form limits the result to an info list; the second takes no list.
	 */
	public abstract String buildInfoDisp(String measure, String site, String host_name, String portNo, String tableName, boolean includePort, boolean includeSite, int top, boolean ascendingOrder, String fromDt, String toDt, String msmthost, String[] infoList);
	public abstract String buildInfoDisp(String measure, String site, String host_name, String portNo, String tableName, boolean includePort, boolean includeSite, int bottomN, boolean ascendingOrder, String fromDt, String toDt, String msmthost);
	/**
	 * Reads its filters from a request-parameter map instead of separate arguments; only the port
	 * and site switches are passed apart.
	 */
	public abstract String buildinfoformeasure(HashMap reqParams, boolean includePort, boolean includeSite);
	public abstract String SelectAvgTrendGraph(String measure, String format, String table_name, String host_name, boolean includeSite, boolean includePort, boolean fullnfo, int subinfo, String port, String site, String info, String start_date, String end_date, String period, String msmthost, String calOpt);
	public abstract String getVMDetails(String hostName, String testName, String measure);
	public abstract String getVMDetails(String hostName, String testName, String measure, String startDateTime, String endDateTime);
	/**
	 * The five-argument timeline form; the overload at the end of the class adds dashflag and
	 * sysInfoFlag.
	 */
	public abstract String getDataForCustomDashTimelineChart(String measure, String tableName, String hostList, String fromDate, String toDate);
	public abstract String SelectDashAvgTrendGraph(String measure, String tableName, String hostList, String fromDate, String toDate, String period, String calOpt);
	/**
	 * The dashflag form returns null unless overridden, whereas the seven-argument form above is
	 * abstract.
	 */
	public String SelectDashAvgTrendGraph(String measure, String tableName, String hostList, String fromDate, String toDate, String period, String calOpt, boolean dashflag) {
		return null;
	}
	public abstract String SelectDashMaxMinAvgTrendGraph(String measure, String tableName, String hostList, String fromDate, String toDate, String period);
	/**
	 * As with the average graph, the dashflag form is null by default and the six-argument form
	 * above is the one every subclass must build.
	 */
	public String SelectDashMaxMinAvgTrendGraph(String measure, String tableName, String hostList, String fromDate, String toDate, String period, boolean dashflag) {
		return null;
	}
	/**
	 * Adds dashflag and sysInfoFlag to the five-argument timeline form; unlike the dash graph
	 * variants it is abstract, so no subclass can leave it returning null by default.
	 */
	public abstract String getDataForCustomDashTimelineChart(String measure, String tableName, String hosts, String fromDate, String toDate, boolean dashflag, String sysInfoFlag);
}
