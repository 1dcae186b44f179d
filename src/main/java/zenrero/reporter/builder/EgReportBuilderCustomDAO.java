/*
 * Lists what a database dialect must supply to the report builder. The set methods hand over the
 * session with its mapping info, the request, a time difference and the config readers with two
 * maps. The getQueryFor methods each return SQL text built from components, a table, measures, a
 * time range, weekend and hour filters, grouping and top or last limits. Subclasses decide how the
 * handed-over state shapes the SQL.
 */
package zenrero.reporter.builder;

import com.eg.EgMappingInfo;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;

/**
 * The SQL of the custom report builder, one subclass per database dialect (DaoCustomQueryMaker for
 * MS SQL, DaoCustomQueryMakerOracle for Oracle).
 */
public abstract class EgReportBuilderCustomDAO
{
	public abstract void setTimeDiff(long diff);

	public abstract boolean checkRawWithDDTest();

	public abstract void setInitData(HttpSession session, EgMappingInfo intlmap);

	public abstract void setRequestData(HttpServletRequest request);

	/**
	 * InfoHandler here resolves to this package's own class, which reads database, report and
	 * table settings, not zenrero.reporter.InfoHandler.
	 */
	public abstract void setInfoHandler(InfoHandler infoHandler, Map testMap, Map testFnMap);

	public abstract String getQueryForBarHistogram(List components, String table, String measure, List infos, String mode,
			String startTime, String endTime, String excludeWeekend, String hourRangeFrom, String hourRangeTo,
			JSONArray groupType, String topLast, String barType, String upBound, String lowerBound);

	public abstract String getQueryForDDTable(List components, String table, Map mapMeasure, List infos, String startTime,
			String endTime, String excludeWeekend, String hourRangeFrom, String hourRangeTo, JSONArray groupType,
			JSONArray measures, String topLast, String barType);

	public abstract String getQueryForTimelineThreshold(String table, String measure, String startTime, String endTime,
			String deviceName);

	/**
	 * Beyond the histogram query's inputs, this one takes a latestData flag, an orderBy, a JSON
	 * array of measurements and a test condition.
	 */
	public abstract String getQueryForTimeline(boolean latestData, List components, String table, String measure,
			List infos, String mode, String startTime, String endTime, String excludeWeekend, String hourRangeFrom,
			String hourRangeTo, JSONArray groupType, String topLast, String orderBy, String barType, String upBound,
			String lowerBound, JSONArray misRawedMsmt, String testCondition);
}
