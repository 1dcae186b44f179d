package zenrero;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

/**
 * The configuration-table queries on the manager database (subclasses EgOracleAdapterC and
 * EgSmAdapterC).
 */
public abstract class EgDbAdapterC extends EgDbAdapter {
	public abstract String setConnection();
	public abstract Connection setConnection1();
	public abstract boolean releaseConnection(boolean state);
	public abstract boolean getState();
	public abstract String getCurrentConfigurationQuery(String table, String targetHost, String portNo, String msmtNo, boolean customizedCSConfResult);
	public abstract String getOracleCurrentConfigurationQuery(String table, String targetHost, String portNo, String tablespace, String msmtNo);
	public abstract String getCurrentConfigQryForCompareView(String table, String targetHost, String portNo, String msmtNo, boolean componentCompare, String usrSetInfo);
	public abstract String getOracleConfigQryForCompareView(String table, String targetHost, String portNo, String msmtNo, boolean componentCompare, String usrSetInfo, String info);
	public abstract String getQryToGetInfoCount(String table, String targetHost, String portNo);
	public abstract String getQryForOracleInfoCount(String table, String targetHost, String portNo, String info);
	public abstract String getChangeConfigurationQuery(String stdate, String endate, String trgtHost, String compName, boolean isAllSelected, String msmtNos);
	public abstract String getQueryForOSNames();
	public abstract String getQueryForRAMSize(String osFromRequest);
	public abstract String getQueryForHotfix(String osFromRequest);
	public abstract String getQueryForFilesystem(String osFromRequest);
	public abstract String getQueryForHDCapacity(String osFromRequest);
	public abstract String getQueryForNWAdapters(String osFromRequest);
	public abstract String getQueryForSoftware(String osFromRequest);
	public abstract String getQueryForService(String osFromRequest);
	public abstract String getQueryForComponents(String osFromRequest);
	public abstract String getQueryForSystemsWithHotfix(String hotfixCF, String info, String type, String mNosClause);
	public abstract String getQueryForHotfixBetweenDates(String hotfixCF, String startTime, String endTime, String type);
	public abstract String getQueryForSystemsWithHotfixPattern(String hotfixCF, String info, String type, String mNosClause);
	public abstract String getQueryForSystemsWithSoftware(String swL, String info, String type, String mNosClause);
	public abstract String getQueryForSoftwareBetweenDates(String swL, String startTime, String endTime, String type);
	public abstract String getQueryForSystemsWithSoftwarePattern(String swL, String info, String type, String mNosClause);
	public abstract String getQueryForSystemsWithService(String trgtHosts, String info, String type, String mNosClause);
	public abstract String getQueryForSystemsWithServicePattern(String trgtHosts, String info, String type, String mNosClause);
	public abstract String getQueryForSystemsWithOS(String info);
	public abstract String getQueryForOSSystemsBetweenDate(String startTime, String endTime, String info_OS);
	public abstract String getQueryForOSSystems(String info);
	public abstract String getQueryForSystemsWithRAM(String tname, String op, String val, String unit);
	public abstract String getQueryForSystemsWithNetworkAdapter(String tname, String info, String type, String mNosClause);
	public abstract String getQueryForSystemsWithNetworkAdapterPattern(String tname, String info, String type, String mNosClause);
	public abstract String getQueryForSystemsWithFilesystem(String tname, String info);
	public abstract String getQueryForSystemsWithCapacity(String tname, String info);
	public abstract String buildNextIdQuery(String tableName, String columnName);
	public abstract String buildActiveUserQuery(Date currentDateTime);
	public abstract String buildSaveScheduleInfoQuery(String userId, long id, String name, String email, String scheduleFrequency, String printFrequency, Date creationTime);
	public abstract Vector buildSaveScheduleDetailsQuery(long id, Map map);
	public abstract String buildUpdateScheduleInfoQuery(String userId, long id, String name, String email, String scheduleFrequency, String printFrequency);
	public abstract String buildDeleteScheduleInfoQuery(String idList);
	public abstract String buildDeleteScheduleDetailsQuery(String idList);
	public abstract String buildScheduleInfoQuery(String clause);
	public abstract String buildScheduleDetailsQuery(long id);
	public abstract String getSoftwareInformation(String tableName, String msmtNo, String trgtHost);
	public abstract String getSoftwareList(String tableName, String msmtNo, String trgtHost);
	public abstract String getConfigOsData();
	public abstract String getLoginInfos(String loginId);
	public abstract String getServicesInformation(String trgtHost, String info);
	public abstract String getDashboardSetting(String userID, String row);
	public abstract String getQueryForServicePack();
	public abstract String getQueryForSystemManufacturer();
	public abstract String getQueryForProcessorFamily();
	public abstract String getSystemInformationQuery(String tableName, String trgtHost, String msmtNo, boolean isPageCSTrue);
	public abstract String getCurrentConfigurationQuery(String tableName, String trgtHost, String portNo, boolean isPageCSTrue);
	public abstract String getOracleCurrentConfigurationQuery(String tableName, String trgtHost, String portNo, String schema);
	public abstract String getDescriptorQuery(String tableName, String trgtHost);
	public abstract String getConsolidatedDataQuery(String tableName, String trgtHost, String info);
	public abstract String getQueryForMostRecentInstalledDt(String type) throws Exception;
	public abstract String getQueryForMostRecentlyInstalledDtls(String type, Calendar instlCalendar, int measureNo) throws Exception;
	public abstract String getQueryForAllInstallationsWithoutMsrDetails(String type, Calendar startCalendar, Calendar endCalendar, int measureNo) throws Exception;
	public abstract String getQueryForAllUninstallationsWithoutMsrDetails(String type, Calendar startCalendar, Calendar endCalendar, int measureNo) throws Exception;
	public abstract String getQueryForOnlyCurrentInstalledItms(String type, Calendar instlstartCalendar, Calendar endCalendar, int measureNo, String name, String previousPage) throws Exception;
	public abstract String getQueryForOnlyCurrentUninstalledItms(String type, Calendar uinstlstartCalendar, Calendar endCalendar, int measureNo) throws Exception;
	public abstract String getQueryForInstallationsWithMsrDetails(String type, Calendar startCalendar, Calendar endCalendar, int measureNo, String name) throws Exception;
	public abstract String getQueryForUninstallationsWithMsrDetails(String type, Calendar startCalendar, Calendar endCalendar, int measureNo, String infoName) throws Exception;
	public abstract String getQueryForCmpntsHavingSftwrOrHotfixWithMsrDetails(String type, Calendar instlstartCalendar, Calendar endCalendar, String name, int measureNo) throws Exception;
	public abstract String getQueryForCmpntsNotHavingSftwrOrHotfixWithMsrDetails(String type, Calendar instlstartCalendar, Calendar endCalendar, String name, int measureNo) throws Exception;
	public abstract String getQueryForSftwrsOrHtfxsAvlblInCmpntWithMsrDetails(String type, Calendar instlstartCalendar, Calendar endCalendar, String name, int measureNo) throws Exception;
	public abstract String getQueryForSftwrsOrHtfxsNotAvlblInCmpntWithMsrDetails(String type, Calendar instlstartCalendar, Calendar endCalendar, String name, int measureNo) throws Exception;
	public abstract String getQueryForAllTrgtHostsOsNmVrsn() throws Exception;
	public abstract String getQueryForSftwrsOrHtfxsAvlblInCmpntNameAndInfo(String type, int measNo, String info) throws Exception;
}
