/*
 * Builds SQL text for a reporting layer: template and user lookups, bar-histogram, drill-down
 * table, percentile, threshold and timeline queries over measurement tables with MSMT_TIME,
 * TRGT_HOST, PORT_NO and INFO columns. Each public query method assembles a SELECT in a
 * StringBuffer and hands it to shared private helpers that append the host list, INFO descriptor
 * filters, hour-of-day range, excluded weekdays, value bounds and TOP or ROWNUM limits.
 * setInfoHandler must run before any query method, because measure names are resolved to columns
 * through infoHandler and tablesInfo stays null until then. setInitData supplies the session read
 * for dynamic bounds and the mapping used when a column's data type is looked up. Debug lines are
 * appended to a log file under the install directory unless the report ini sets debug mode to
 * false.
 */
package zenrero.reporter.builder;

import com.eg.EgDateInfo;
import com.eg.EgInstallInfo;
import com.eg.EgMappingInfo;
import com.eg.EgTablesInfo;
import com.eg.EgTesterInfo;

import zenrero.reporter.ErUtils;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;

public class DaoCustomQueryMakerOracle extends EgReportBuilderCustomDAO {
	/**
	 * Passed to BuilderModel each time getColumnTypeQuery opens a database handle to read a
	 * column's data type.
	 */
	private EgMappingInfo intlmap;
	private InfoHandler infoHandler;
	protected HttpSession session;
	/**
	 * Set to true by getQueryForTimeline once a requested raw measurement matches a testMap key,
	 * and reported through checkRawWithDDTest; nothing in this class sets it back to false.
	 */
	public boolean rawTest = false;
	/**
	 * Turned on by setRequestData and never turned off; appendTimelineColumns then uses hourly
	 * buckets for day-grouped charts even when the range is longer than a day.
	 */
	private boolean serverAggregate = false;	
	/**
	 * Keyed by table name; each value is a Map from a measurement key string to a List of INFO
	 * values, which getQueryForTimeline scans by key prefix.
	 */
	Map testMap = null;
	Map testFnMap = null;
	private String startCurrent="";
	private String endCurrent="";
	private HttpServletRequest request;
	/**
	 * Test names allowed to hold negative values, with anything after the first colon removed;
	 * setWhereCondition skips its "> -5" floor for tables in this list.
	 */
	private JSONArray negTestArray = new JSONArray();
	private static String tmpFile = EgInstallInfo.getInstallDir() + "/manager/logs/reportBuilderLog.log";
	private ErReportBuilderIniRead builderReportIniRead=new ErReportBuilderIniRead("report");
	/**
	 * Stays true unless the ini value is exactly "false"; any other value, missing or empty,
	 * leaves logging on.
	 */
	private boolean isDeBugMode=true;
	/**
	 * Tables for which getQueryForTimeline never appends the Measure='...' filter, even when the
	 * measure name carries a "~" filter.
	 */
	private List ddMeasureConditionSkipList=new ArrayList();
	/**
	 * Minutes to shift MSMT_TIME by, with the sign already inverted by setTimeDiff; zero means no
	 * shift.
	 */
	private long timeDifference=0;
	private EgTablesInfo tablesInfo = null;
	
	/**
	 * Converts milliseconds to whole minutes with integer division and negates the result. For
	 * example, 19800000 ms gives 19800 s, then 330 min, stored as -330; 90500 ms gives 90 s, then
	 * 1 min, so partial minutes are dropped.
	 */
	@Override
	public void setTimeDiff(long timeDiff) {
		timeDifference=-((timeDiff/1000)/60);	
	}
	
	/**
	 * Oracle date arithmetic counts in days, so the minute offset is divided by 1440. For example,
	 * -330 yields "(msmt_time+(-330/1440))", about 5.5 hours earlier. When a shift is present,
	 * defBuff is ignored and the expression is always built on msmt_time.
	 */
	private String getTimeDiffStr(String defBuff ) {
		if(timeDifference!=0){
			 return "(msmt_time+("+timeDifference+"/1440))";
		}
		return defBuff;
	}
	
public DaoCustomQueryMakerOracle(){
	// Field initializers have already run at this point, so builderReportIniRead is ready to read
	// the Report_Builder section.
	String enableBuilderLogValue=builderReportIniRead.getValue("Report_Builder","isDebugMode");
	if(enableBuilderLogValue !=null && enableBuilderLogValue.length()>0){
		if(enableBuilderLogValue.equals("false")){
			isDeBugMode=false;
		}
	} 
	String measureConditionSkipListKey=builderReportIniRead.getValue("Report_Builder","ddMeasureConditionSkipTest");
	if(measureConditionSkipListKey !=null && measureConditionSkipListKey.length()>0){
		 // The list is split on commas without trimming, so "A, B" stores " B" with its leading
		 // space, and that entry will not match table B.
		 ddMeasureConditionSkipList = new ArrayList(Arrays.asList(measureConditionSkipListKey.split(",")));
	}
	// Fills negTestArray once per instance; later calls to setWhereCondition rely on it being
	// complete.
	getNegativeSupportedTest();
} 


	@Override
	public boolean checkRawWithDDTest(){
		return rawTest;
	}
	
	@Override
	public void setInitData(HttpSession session, EgMappingInfo intlmap) {
		
		this.session = session;		
		this.intlmap = intlmap;
	}
	
	@Override
	public void setRequestData(HttpServletRequest request){
		this.request = request;
		// This only ever switches aggregation on; a later request without the parameter leaves the
		// earlier true value in place.
		if(request.getParameter("serverAggregate") != null && request.getParameter("serverAggregate").toString().equalsIgnoreCase("true")){
			serverAggregate = true;
		}
	}
	
	/**
	 * Reads the tests allowed negative values from the manager tester info and keeps only the part
	 * of each key before the first colon. For example, "DiskTest:abc" is stored as "DiskTest".
	 * Several keys that share a prefix add duplicates, which contains() still handles.
	 */
	private void getNegativeSupportedTest() {
		Map negTest = new EgTesterInfo("manager").getAllowNegativeValues();
		for(Iterator it = negTest.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String testKey = (String) entry.getKey();
			if(testKey.indexOf(":") > -1){
				testKey = testKey.substring(0,testKey.indexOf(":"));
			}
			negTestArray.add(testKey);
		}
	}
	
	@Override
	public void setInfoHandler(InfoHandler infoHandler, Map testMap, Map testFnMap) {

		this.infoHandler = infoHandler;
		this.testMap = testMap;
		this.testFnMap = testFnMap;
		// Cached so that appendComponentsToWhereClause can ask whether a table is a host-level
		// test; it stays null until this method runs.
		tablesInfo = this.infoHandler.getEgTablesInfo();
	}
	
	/**
	 * Sets endCurrent to the current UTC time and startCurrent to one hour before it, both
	 * formatted as dd/MM/yyyy HH:mm:ss.
	 */
	private void getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		EgDateInfo dateInfo = new EgDateInfo();
		long time = dateInfo.egetUTCDate();
		Date date = null;
		date = new java.util.Date(time);
		endCurrent=sdf.format(date);		 
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.HOUR, -1);
		startCurrent=sdf.format(cal.getTime());  
	}

	//TemplateBuilder Queries
	public String deleteTemplateFromDB(String templateName) {
		// Single quotes are doubled so the name stays inside the SQL literal; for example, a'b
		// becomes a''b.
		return "delete from template where template_name='" + templateName.replace("'", "''") + "'";
	}

	public String getMaxIdFromDB() {
		// Gives the next id as the highest id plus one; on an empty table MAX yields NULL, so the
		// result is NULL.
		return "select  max(id)+1 from template";
	}

	public String getTemplateForUser(String userId) {
		return "select template_name from template where user_id='" + userId + "'";
	}
	
	public String getFavRecordInfo() {
		return "select * from user_rept_info where rept_param='recordInfo'";
	}

	public String getSchedRecordInfo() {
		return "select * from schedule_detail where Schedule_param='recordInfo'";
	}
	public String getAllUserFromDB() {
		// Joins each user to its role by matching the role name to the user's type, so the query
		// returns the reporter permission along with the id.
		return "select user_id,reporter_perm from user_role ur, user_info ui where ur.role_name = ui.user_type";
	}
	//BarHistogramBuilder Queries
	@Override
	public String getQueryForBarHistogram(List components, String table, String measure, List infos, String mode, String startTime, String endTime, String excludeWeekend, String hourRangeFrom, String hourRangeTo,JSONArray groupType,String topLast,String barType, String UpBound,String LowerBound) {
		// Builds an outer aggregate query over an inner row query held in wholeQueryHold, aliased
		// A. groupType must not be null, because it is read here. "descriptors" groups by INFO,
		// and "date", "month" and "week" pick the time bucket.
		boolean byHostName = groupType.contains("descriptors");
		boolean byDay = groupType.contains("date");
		boolean byMonth = groupType.contains("month");
		boolean byWeek = groupType.contains("week");
		StringBuffer query = new StringBuffer();
		query.append("select ");
		// Any TOP or LAST limit goes right after the outer SELECT keyword, before the label
		// columns.
		appendTopToWhereClause(query, topLast);
		StringBuffer wholeQueryHold = new StringBuffer();
		String measureColumn = infoHandler.getEgDbInfo().getColumnForMeasure(table, measure);
		// If the measure has no mapped column, the measure name itself is used as the column.
		if (measureColumn == null || measureColumn.length() == 0) {
			measureColumn = measure;
		}

		String selCoumn = measureColumn;
		selCoumn = getAggMeasureColumn(measureColumn, mode);
		wholeQueryHold.append("select ");		
		// CALCULATION OF HOST NAME WITH PORT NO AND MEASURE
	
		if(barType!=null){
		// With "both", the outer query shows the descriptor when grouping by descriptors, or the
		// host otherwise. The descriptor is the INFO text after its first '+', so "abc+disk1"
		// becomes "disk1"; a bare '+' stays '+' here but becomes '' in the other branches.
		if (barType.equals("both")) {
			if(!byHostName)
			wholeQueryHold.append(" trgt_host+case when port_no='NULL' then '' else ':'+port_no end as trgt_host,");
			if(byHostName)
			query.append(" case when info='+' then '+' else SUBSTR (INFO, INSTR(INFO,'+')+1,LENGTH(INFO)) end as info,");
			else
			query.append(" trgt_host,");
		}else if (barType.equals("componentWise") || barType.equals("infoWise")) {
			if (byHostName) {
				wholeQueryHold.append(" trgt_host+case when port_no='null' then '' else ':'+port_no end as trgt_host,case when info='+' then '' else SUBSTR (INFO, INSTR(INFO,'+')+1,LENGTH(INFO)) end as info,");
				query.append(" trgt_host,info,");				
			}else{
				wholeQueryHold.append(" trgt_host+case when port_no='null' then '' else ':'+port_no end as trgt_host,");
			    query.append(" trgt_host,");
			}
		}
		}else{
			// Without a bar type, host, port and descriptor are joined into one trgt_host label,
			// such as host1:8080:disk1, and the outer query selects only that label.
			if (byHostName) {
				wholeQueryHold.append(" trgt_host+case when port_no='NULL' then '' else ':'+port_no end+case when info='+' then '' else ':'+SUBSTR (INFO, INSTR(INFO,'+')+1,LENGTH(INFO)) end as trgt_host,");
			}else{
				wholeQueryHold.append(" trgt_host+case when port_no='NULL' then '' else ':'+port_no end as trgt_host,");
			}
			query.append(" trgt_host,");
		}
		
	
		
		// The inner query always carries the measure, port_no and, when grouping by descriptors,
		// info, so the outer GROUP BY can refer to them by name.
		wholeQueryHold.append(measureColumn+",");
		wholeQueryHold.append("port_no,");
		if(byHostName)
		wholeQueryHold.append("info,");
		// CALCULATION OF TIME PERIOD BASED ON DATE AND MONTHS AND WEEKS
		if (groupType != null) {
			// All eight day, month and week combinations are listed. Day alone, all three, or none
			// give the calendar date. Month alone, or day with month, gives "year - month name".
			// Day with week gives "year - week". Week alone, or month with week, gives "year -
			// month - week number".
			if(byDay && byMonth && byWeek ){
				wholeQueryHold.append("convert(date,msmt_time) as msmt_time");
			}else if(byDay && byMonth && !byWeek ){
				wholeQueryHold.append("convert(varchar,DATENAME(year, MSMT_TIME)) +' - '+ convert(varchar,DATENAME(month, MSMT_TIME)) as msmt_time");
			}else if(byDay && !byMonth && byWeek ){
				wholeQueryHold.append("convert(varchar,DATENAME(year, MSMT_TIME)) +' - '+ convert(varchar,DATENAME(week, MSMT_TIME)) as msmt_time");
			}else if(byDay && !byMonth && !byWeek ){
				wholeQueryHold.append("convert(date,msmt_time) as msmt_time");
			}else if(!byDay && byMonth && byWeek ){
				wholeQueryHold.append("convert(varchar,DATENAME(year, MSMT_TIME)) +' - '+ convert(varchar,DATENAME(month, MSMT_TIME)) +' - '+ convert(varchar,datepart(week,msmt_time)) as msmt_time");
			}else if(!byDay && byMonth && !byWeek ){
				wholeQueryHold.append("convert(varchar,DATENAME(year, MSMT_TIME)) +' - '+ convert(varchar,DATENAME(month, MSMT_TIME)) as msmt_time");
			}else if(!byDay && !byMonth && byWeek ){
				wholeQueryHold.append("convert(varchar,DATENAME(year, MSMT_TIME)) +' - '+ convert(varchar,DATENAME(month, MSMT_TIME)) +' - '+ convert(varchar,datepart(week,msmt_time)) as msmt_time");
			}else if(!byDay && !byMonth && !byWeek ){
				wholeQueryHold.append("convert(date,msmt_time) as msmt_time");
			}
		}else{
			wholeQueryHold.append("convert(date,msmt_time) as msmt_time");
		}
		
		
		wholeQueryHold.append(" FROM ").append(table);
		// startTime and endTime must follow the dd/mm/yyyy hh24:mi:ss layout that TO_DATE is given
		// here; both ends are inclusive.
		wholeQueryHold.append(" WHERE msmt_time >= TO_DATE('").append(startTime).append("','dd/mm/yyyy hh24:mi:ss') AND ");
		wholeQueryHold.append("msmt_time <= TO_DATE('").append(endTime).append("','dd/mm/yyyy hh24:mi:ss')");
		appendTimePeriodToWhereClause(wholeQueryHold, hourRangeFrom, hourRangeTo);		
		appendWeekendToWhereClause(wholeQueryHold, excludeWeekend);
		// UpBound selects the comparison against LowerBound: gh gives >, eq gives =, lt gives <,
		// le gives <=. Any other value, including null, gives >=. LowerBound is inserted as given,
		// so a null becomes the text null.
		if(UpBound !=null && UpBound.equalsIgnoreCase("gh")){
			wholeQueryHold.append(" AND ").append(measureColumn).append(" > "+LowerBound);
		}else if(UpBound !=null && UpBound.equalsIgnoreCase("eq")){
			wholeQueryHold.append(" AND ").append(measureColumn).append(" = "+LowerBound);
		}else if(UpBound !=null && UpBound.equalsIgnoreCase("lt")){
			wholeQueryHold.append(" AND ").append(measureColumn).append(" < "+LowerBound);
		} else if(UpBound !=null && UpBound.equalsIgnoreCase("le")){
			wholeQueryHold.append(" AND ").append(measureColumn).append(" <= "+LowerBound);
		}else{
			wholeQueryHold.append(" AND ").append(measureColumn).append(" >= "+LowerBound);
		}
		appendInListToWhereClause(wholeQueryHold, "info", infos);
		appendComponentsToWhereClause(wholeQueryHold, components, true, table);
		query.append(getAggMeasureColumn(measureColumn, mode)).append(",msmt_time from (");
		query.append(wholeQueryHold.toString()).append(") A ");
		
        // The GROUP BY always includes port_no. trgt_host is added here when not grouping by
        // descriptors; when grouping by descriptors it is added at the next step unless barType is
        // "both". For example, componentWise with [descriptors, date] gives "group by
        // port_no,trgt_host,info,msmt_time order by msmt_time".
        if(byHostName)
		query.append("group by port_no,");
		else
		query.append("group by trgt_host,port_no,");
	
		if((barType==null || !barType.equals("both"))&& byHostName)
		query.append("trgt_host,");
		if(byHostName)
		query.append("info,");
		query.append("msmt_time");
		query.append(" order by msmt_time");
		return query.toString();
	}
	// DDTableBuilder Queries
	@Override
	public String getQueryForDDTable(List components, String table, Map mapMeasure, List infos, String startTime, String endTime, String excludeWeekend, String hourRangeFrom, String hourRangeTo,JSONArray groupType,JSONArray measures,String topLast,String barType) {
		// Returns one flat query: a host:port label, each plain measure column from measures, and
		// one aggregate per entry of mapMeasure (measure name to mode), grouped by host, port and
		// the plain columns. The aggregates appear in the order of the map's key set.
		StringBuffer query = new StringBuffer();
		query.append("SELECT ");
		appendTopToWhereClause(query, topLast);
		boolean byHostName = groupType.contains("descriptors");
		boolean byDay = groupType.contains("date");
		boolean byMonth = groupType.contains("month");
		boolean byWeek = groupType.contains("week");
		
		query.append(" trgt_host+case when port_no='NULL' then '' else ':'+port_no end as trgt_host,");
		// CALCULATION OF HOST NAME WITH PORT NO AND MEASURE
		for (int i=0; i < measures.size(); i++) {
			String measureName = (String) measures.get(i);
			
			// Plain measure columns are resolved without falling back to the measure name, unlike
			// the histogram and timeline methods.
			query.append(infoHandler.getEgDbInfo().getColumnForMeasure(table, measureName)).append(",");
			
		}
		
		Set measureSet = mapMeasure.keySet();
		for (Iterator measure = measureSet.iterator(); measure.hasNext();) {
			String measureName = (String) measure.next();
			String mode = (String) mapMeasure.get(measureName);
			query.append(getAggMeasureColumn(infoHandler.getEgDbInfo().getColumnForMeasure(table, measureName), mode)).append(",");
		}

		// Drops the comma after the last select item. If measures and mapMeasure are both empty,
		// this removes the comma after the trgt_host alias instead.
		query.deleteCharAt(query.length() - 1);
		query.append(" FROM ").append(table);
		query.append(" WHERE MSMT_TIME >= TO_DATE('").append(startTime).append("','dd/mm/yyyy hh24:mi:ss') AND MSMT_TIME <= TO_DATE('").append(endTime).append("','dd/mm/yyyy hh24:mi:ss')");
		appendTimePeriodToWhereClause(query, hourRangeFrom, hourRangeTo);
		appendWeekendToWhereClause(query, excludeWeekend);
		// Plain measures are compared with the text '-5', while aggregated measures below are
		// compared with the number -5.
		for (int i=0; i < measures.size(); i++) {
			String measureName = (String) measures.get(i);
			
			String columnName = infoHandler.getEgDbInfo().getColumnForMeasure(table, measureName);
			query.append(" AND ").append(columnName).append(" NOT IN ('-5')");			
		}
		
		measureSet = mapMeasure.keySet();
		for (Iterator measure = measureSet.iterator(); measure.hasNext();) {
			String measureName = (String) measure.next();
			String columnName = infoHandler.getEgDbInfo().getColumnForMeasure(table, measureName);
			query.append(" AND ").append(columnName).append(" NOT IN (-5)");			
		}
		
		appendComponentsToWhereClause(query, components, true, table);
		appendInListToWhereClause(query, "info", infos);

		query.append(" GROUP BY TRGT_HOST,PORT_NO,");
		
		for (int i=0; i < measures.size(); i++) {
			String measureName = (String) measures.get(i);
			query.append(infoHandler.getEgDbInfo().getColumnForMeasure(table, measureName)).append(",");
		}
		
		// Removes the trailing comma from the GROUP BY list; with no plain measures, the comma
		// after PORT_NO is the one removed.
		query.deleteCharAt(query.length() - 1);
		return query.toString();
	}
	
	/**
	 * With byHostName, builds a date select expression; otherwise builds an ORDER BY clause. A
	 * single flag picks a fixed format. For example, month alone uses substr(dd-mm-yyyy, 4, 7),
	 * which gives mm-yyyy, and week alone gives "mm.w week", where w is the week of the month.
	 * Mixed flags pick a format from the span between startTime and endTime: under 15 days by day,
	 * 15 to 94 by week, longer by month. If parsing fails, the day format is used. With no flag
	 * set, nothing is appended.
	 */
	private void appendTimeInQuery(StringBuffer query, boolean byHostName, boolean byDay, boolean byMonth, boolean byWeek, String startTime, String endTime) {
		String str = "";
		if(byHostName) {
				if( byDay && !byMonth && !byWeek) {
					str = "TO_CHAR(msmt_time, 'dd-mm-yyyy') as Datee,";
				}else if (!byDay && byMonth && !byWeek) {
					str = "substr(to_char(msmt_time,'dd-mm-yyyy'),4,7) as Datee,";
				} else if(!byDay && !byMonth && byWeek) {
					str = "to_char(msmt_time,'mm')||'.'||to_char(msmt_time,'w')||' week' as Datee,";
				} else if(byDay || byMonth || byWeek) {
					try {
						// This pattern has no time part, and DateFormat.parse reads only from the
						// start of the text, so a trailing time in startTime is ignored.
						SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
						SimpleDateFormat yearFormat  = new SimpleDateFormat("yyyy");
						Date date1 = format.parse(startTime);
						Date date2 = format.parse(endTime);
						long diff3 = date2.getTime() - date1.getTime();
						long daysBetween = (diff3 / (1000 * 60 * 60 * 24)); 
						int startYear =  Integer.parseInt(yearFormat.format(date1));
						int endYear =  Integer.parseInt(yearFormat.format(date2));
						if ( daysBetween< 15) {
							str = "CONVERT(varchar,msmt_time,105) as Date,";
						} else if (daysBetween < 95) {
							str = "convert(varchar,datepart(week,msmt_time)) as Date,";
						} else {
							str = "SUBSTRING(CONVERT(varchar(10),msmt_time,105),4,7) as Date,";
						}
					} catch(Exception e) {
						str = "CONVERT(varchar,msmt_time,105) as Date,";
					}
				}				
		} else {
			// ORDERING THE OUTPUT BY DATE
			if( byDay && !byMonth && !byWeek) {
				str = " ORDER BY TO_DATE(Datee,'dd-mm-yyyy hh24:mi:ss')";
			}else if (!byDay && byMonth && !byWeek) {
				str = " ORDER BY substr(to_char(Datee),4,7)" ;
			} else if(!byDay && !byMonth && byWeek) {
				str = " ORDER BY 1" ;
			}else if(byDay || byMonth || byWeek) {
				try {
					SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
					SimpleDateFormat yearFormat  = new SimpleDateFormat("yyyy");
					Date date1 = format.parse(startTime);
					Date date2 = format.parse(endTime);
					long diff3 = date2.getTime() - date1.getTime();
					long daysBetween = (diff3 / (1000 * 60 * 60 * 24)); 
					int startYear =  Integer.parseInt(yearFormat.format(date1));
					int endYear =  Integer.parseInt(yearFormat.format(date2));
					if ( daysBetween< 15) {
						str = " ORDER BY CONVERT(datetime,Date,105)";
					} else if (daysBetween < 95) {
						str = " 1";
					} else {
						str = " ORDER BY SUBSTRING(CONVERT(varchar(10),Date,105),4,7)";
					}
				} catch(Exception e) {
					str = " ORDER BY CONVERT(datetime,Date,105)";
				}
			 }
		}
		if (str.length() > 0) {
			query.append(str);
		}
	}
	
	/**
	 * Walks groupType in order, appending " info," for "descriptors" and " trgt_host," for
	 * "component" (case-insensitive) and ignoring other entries. The trailing comma is left for
	 * the caller to handle.
	 */
	private void appendTableColumnsAndGroups(StringBuffer query, boolean byHostName, JSONArray groupType) {
		if(groupType != null && groupType.size() >0) {
			for(int i=0;i<groupType.size();i++){
				String group = (String) groupType.get(i);
				if (group.equalsIgnoreCase("descriptors")) {
					query.append(" info,");
				} else if (group.equalsIgnoreCase("component")) {
					query.append(" trgt_host,");
				}
			}
		}
	}
	
/**
 * Builds a single grouped query of one aggregate per host, port and INFO, ordered by the alias
 * named by mode. This works because getAggMeasureColumn names its result after the mode; for
 * example, "Average" gives "as Average" and then "ORDER BY Average desc".
 */
public String getQueryForPercentile(List components, String table, String measure, List infos, String mode, String startTime, String endTime, String excludeWeekend, String hourRangeFrom, String hourRangeTo,JSONArray groupType,String topLast,String barType){
		
		String measureColumn = infoHandler.getEgDbInfo().getColumnForMeasure(table, measure);
		if (measureColumn == null || measureColumn.length() == 0) {
			measureColumn = measure;
		}
		StringBuffer query = new StringBuffer();
		query.append("SELECT ");
		appendTopToWhereClause(query, topLast);
		// "both", or no bar type, merges host, port and descriptor into one TRGT_HOST label. Any
		// other bar type returns host:port and the descriptor as separate columns.
		if(barType !=null){
		if (barType.equals("both")) {
			query.append(" TRGT_HOST+case when PORT_NO='NULL' then '' else ':'+PORT_NO end+case when INFO='+' then '' else ':'+SUBSTR (INFO, INSTR(INFO,'+')+1,LENGTH(INFO)) end as TRGT_HOST,");
		} else {
			query.append(" TRGT_HOST+case when PORT_NO='NULL' then '' else ':'+PORT_NO end as TRGT_HOST,case when INFO='+' then '' else SUBSTR (INFO, INSTR(INFO,'+')+1,LENGTH(INFO)) end as INFO,");
		}
		}else{
		query.append(" TRGT_HOST+case when PORT_NO='NULL' then '' else ':'+PORT_NO end+case when INFO='+' then '' else ':'+SUBSTR (INFO, INSTR(INFO,'+')+1,LENGTH(INFO)) end as TRGT_HOST,");
		}
		
		query.append(getAggMeasureColumn(measureColumn, mode)).append(" FROM ").append(table);  
		query.append(" WHERE MSMT_TIME >= TO_DATE('").append(startTime).append("','dd/mm/yyyy hh24:mi:ss') AND MSMT_TIME <= TO_DATE('").append(endTime).append("','dd/mm/yyyy hh24:mi:ss')");
		appendTimePeriodToWhereClause(query, hourRangeFrom, hourRangeTo);
		appendWeekendToWhereClause(query, excludeWeekend); 
		// Rows are kept only when the measure is above -5.0, before grouping.
		query.append(" AND ").append(measureColumn).append(" > -5.0");
		appendComponentsToWhereClause(query, components, true, table);
		appendInListToWhereClause(query, "info", infos);
		query.append(" GROUP BY TRGT_HOST,PORT_NO,INFO ORDER BY ");
		query.append(mode).append(" desc");
		return query.toString();
	}
	/**
	 * Reads the threshold rows from the table named table + "_THRESH" for one host: the start and
	 * end of each period plus the measure's _MAX and _MIN columns. A row is chosen when its start
	 * or its end falls inside the window, both ends inclusive.
	 */
	@Override
	public String getQueryForTimelineThreshold(String table, String measure, String startTime, String endTime, String deviceName) {
		long endTimeVal = 2;
		String dateType = "datetime";
		SimpleDateFormat simp = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
	
		Date d_historicalDate = null;
		
		try {

			d_historicalDate = simp.parse(startTime);			
			Date date2 = simp.parse(endTime);
			long diff3 = date2.getTime() - d_historicalDate.getTime();
			long daysBetween = (diff3 / (1000 * 60 * 60 * 24));
		} catch (Exception exec) {
			exec.printStackTrace();
		}
		String columnName = infoHandler.getEgDbInfo().getColumnForMeasure(table, measure);
		StringBuffer selectQuery = new StringBuffer();
		// The start time is moved forward by 1/1440 of a day, one minute, after a to_char and
		// to_date round trip at second precision.
		selectQuery.append("SELECT to_date(to_char(msmt_time_start,'yyyy-mm-dd hh24:mi:ss'),'yyyy-mm-dd hh24:mi:ss' ) + 1/1440 as msmt_time_start,to_date(to_char(msmt_time_end,'yyyy-mm-dd hh24:mi:ss'),'yyyy-mm-dd hh24:mi:ss' ) as msmt_time_end,"+columnName+"_MAX, "+columnName+"_MIN FROM "+table+"_THRESH ");				
		selectQuery.append(" WHERE ");
		selectQuery.append(" ");
		 selectQuery.append(" ( msmt_time_start BETWEEN  TO_DATE('"+startTime+"','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('"+endTime+"','dd/mm/yyyy hh24:mi:ss') " );
		 selectQuery.append(" OR  msmt_time_end BETWEEN  TO_DATE('"+startTime+"','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('"+endTime+"','dd/mm/yyyy hh24:mi:ss')) ");		 
		 
		
			// deviceName must not be null; its single quotes are doubled before it is placed in
			// the literal.
			selectQuery.append(" AND trgt_host" + "=" + "'" + deviceName.replace("'", "''") + "'");
		
		selectQuery.append(" ORDER BY msmt_time_start,msmt_time_end");
		return selectQuery.toString();
	}
	
	// TimeBuilder Queries
	@Override
	public String getQueryForTimeline(boolean latestData, List components, String table, String measure, List infos, String mode, String startTime, String endTime, String excludeWeekend, String hourRangeFrom, String hourRangeTo, JSONArray groupType,String topLast,String OrderBy,String barType,String UpBound,String LowerBound,JSONArray misRawedMsmt,String TestCondition) {
		// The measure may take the form name~filter$$key. For example, "Util~cpu$$abc" gives
		// measureKey "$abc" (the substring keeps the second '$'), measureFilterKey "cpu" and
		// measure "Util". The "~" part is only split off when "$$" is present.
		String measureKey="";
		String measureFilterKey=null;
		if (measure != null && measure.indexOf("$$") != -1) {
			measureKey=measure.substring((measure.indexOf("$$")+1));
			measure = measure.substring(0, measure.indexOf("$$"));
			if (measure != null && measure.indexOf("~") != -1) {
				measureFilterKey=measure.substring((measure.indexOf("~")+1));
				measure = measure.substring(0, measure.indexOf("~"));
			}
		}
		String measureColumn = infoHandler.getEgDbInfo().getColumnForMeasure(table, measure);
		if (measureColumn == null || measureColumn.length() == 0) {
			measureColumn = measure;
		}
	
		boolean byComponent = groupType.contains("component");
		boolean byHostName = groupType.contains("descriptors");
		boolean byDay = groupType.contains("date");
		boolean byWeek = groupType.contains("week");
		boolean byMonth = groupType.contains("month");
		
		StringBuffer query = new StringBuffer();
		query.append("SELECT ");
		long endTimeVal = 2;
		
		// endTimeVal is the number of whole days between start and end; 36 hours gives 1. It stays
		// 2 if either time fails to parse. appendTimelineColumns uses it to choose hourly buckets
		// and bucket sizes.
		try {
			SimpleDateFormat simp = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");	
			Date d_historicalDate = simp.parse(startTime);							
			Date date2 = simp.parse(endTime);
			long diff3 = date2.getTime() - d_historicalDate.getTime();
			long daysBetween = (diff3 / (1000 * 60 * 60 * 24));
			endTimeVal = daysBetween;
		} catch (Exception exec) {
			exec.printStackTrace();
		}
		// When the measure column is INFO itself, descriptor grouping is turned off, so INFO is
		// neither selected as a label nor grouped.
		if(measureColumn.equalsIgnoreCase("info"))
			byHostName=false;
		
		appendTimelineColumns(latestData, query, byComponent, byHostName, byDay, byWeek, byMonth, endTimeVal, barType, mode);
		// testMap.get(table) must return a Map; a missing table throws here, before any raw key is
		// looked at.
		Iterator misRawedMsmtMap=((Map)testMap.get(table)).entrySet().iterator();
		String RawedMsmtMes="";
		String RawedMsmt="";
		String serviceName=null;
		StringBuffer queryWhere=new StringBuffer();
		String filterColumn="";
		String filterCondition="";
		String filterValue="";
		
		// Each requested raw key is matched against the first testMap key that starts with it.
		// That key is split on "$~$": token 1 is the filter column, 2 the condition, 3 the value
		// and 4 the service name. The requested key is then cut to the text before "$~$" and after
		// its last "~", then resolved to a column; for example, "T~Resp$~$..." becomes "Resp".
		// That column is added to the inner select, the outer select and the outer GROUP BY.
		if(misRawedMsmt !=null){
			for(int m=0;m<misRawedMsmt.size();m++){
				filterColumn="";
				filterCondition="";
				filterValue="";
				serviceName=null;
				String key=misRawedMsmt.get(m).toString();
				misRawedMsmtMap=((Map)testMap.get(table)).entrySet().iterator();
				while (misRawedMsmtMap.hasNext()) {
					Map.Entry entry = (Map.Entry) misRawedMsmtMap.next();
					String mKey=(String)entry.getKey();
					if(mKey !=null && mKey.startsWith(key)){
						ArrayList tokens = ErUtils.egTokenizer(mKey,"$~$");
						for(int i=0; i<tokens.size(); i++) {
							String token = (String)tokens.get(i);
							if(i==1){
								filterColumn=token;
							}if(i==2){
								filterCondition=token;
							}if(i==3){
								filterValue=token;
							}if(i==4){
								serviceName=token;
							}
						}	
						// Mutates the caller's infos list, which must be non-null and modifiable;
						// the matched INFO values then reach the INFO filter appended later.
						infos.addAll((List)entry.getValue());
						if(key.indexOf("$~$") !=-1){
							key=key.substring(0,key.indexOf("$~$"));
							if (key != null && key.indexOf("~") != -1) {
								key=key.substring((key.lastIndexOf("~")+1));
							}
							key= infoHandler.getEgDbInfo().getColumnForMeasure(table, key);
						}
						RawedMsmt+=","+getAggMeasureColumn(key, "Raw");
						RawedMsmtMes+=","+key;
						rawTest=true;
						query.append(key+"," );
						break;
					}
				}
				// Runs even when no testMap key matched, with empty condition fields;
				// setWhereCondition then adds only its "> -5" floor for a numeric column.
				queryWhere.append(setWhereCondition(filterCondition,filterValue,table,key,filterColumn,serviceName));
			}
		}
		
		query.append(measureColumn).append(" FROM ").append(table);
		
		getCurrentDate();
		
		// Current mode replaces the time range with a match on the latest MSMT_TIME;
		// appendLatestDataCondition relies on the table being aliased t1 right after the FROM.
		if(mode != null && mode.equalsIgnoreCase("Current")){
			appendLatestDataCondition(query, table, groupType, startTime, endTime);
		}else{
			query.append(" WHERE MSMT_TIME >= TO_DATE('").append(startTime).append("','dd/mm/yyyy hh24:mi:ss') AND MSMT_TIME <= TO_DATE('").append(endTime).append("','dd/mm/yyyy hh24:mi:ss') ");
		}
		appendTimePeriodToWhereClause(query, hourRangeFrom, hourRangeTo);		
		appendWeekendToWhereClause(query, excludeWeekend);		
		// The main measure bound comes from UpBound and LowerBound, or from the session range
		// stored under measureKey when UpBound contains "dynamic"; TestCondition adds extra column
		// comparisons.
		query.append(setWhereCondition(UpBound,LowerBound,table,measure,measureKey,TestCondition));	
		if(queryWhere.length() > 0){
			query.append(queryWhere.toString()); 
		}
		appendComponentsToWhereClause(query, components, true, table);
		appendInListToWhereClause(query, "info", infos);
		// The Measure column filter is added only when a "~" filter was given, the table is not in
		// the skip list, and the filter is not "normalTest" (case-insensitive).
		if(measureFilterKey !=null && !ddMeasureConditionSkipList.contains(table) && !measureFilterKey.equalsIgnoreCase("normalTest"))
		query.append(" and Measure='"+measureFilterKey+"'" );
		// Current mode returns the inner query as it is, newest first, with no outer aggregation.
		if(mode != null && mode.equalsIgnoreCase("Current")){
			query.append(" order by MSMT_TIME desc");
		   return query.toString();
		}	
	Object falseValue=null;
	  if(groupType != null){
		StringBuffer str = new StringBuffer();
		String query2 = "";
		String groupBy="";
		String filterColumns="";
		
		// query2 holds the outer grouping columns in the order TRGT_HOST, INFO, MSMT_TIME.
		// MSMT_TIME is left out only when a TOP or LAST limit is set together with at least one
		// non-time group and neither component nor descriptor grouping.
		if(byComponent){
			query2 = query2 + "TRGT_HOST,";
		}
		if(byHostName){
			query2 = query2 + "INFO,";
		}
		
		if(topLast == null || (topLast !=null && groupType.size() ==0) || (topLast !=null && groupType.size() ==1 && (byDay || byWeek || byMonth)) || (topLast !=null && topLast.equalsIgnoreCase("ALL"))){  
			query2 = query2 + "MSMT_TIME";
		}else if(byComponent || byHostName){
			query2 = query2 + "MSMT_TIME";
		}
		
		// A TOP or LAST limit wraps the outer query in SELECT * FROM ( ... ), which is closed by
		// the ROWNUM clause at the end.
		if(topLast != null && (topLast.indexOf("TOP")>-1|| topLast.indexOf("LAST")>-1)){
			str.append("SELECT * FROM ( SELECT ");
		}else{
			str.append("SELECT ");
		}
		str.append(query2).append(RawedMsmt).append(",");
		logToTmpFile("[DaoCustomQueryMakerOracle] ======function==dao==>>>"+ mode );
		// A TOP limit forces the Maximum aggregate and LAST forces Minimum, replacing the
		// requested mode; ALL, or a limit with neither word, keeps the mode.
		if(topLast != null && !topLast.equalsIgnoreCase("ALL")){   
			mode = (topLast.indexOf("TOP")>-1)?"Maximum":((topLast.indexOf("LAST")>-1)?"Minimum":mode);
		}
		str.append(getAggMeasureColumn(measureColumn, mode));
		
		str.append(" FROM (");
		str.append(query.toString());
		// Raw mode passes the inner rows through without a GROUP BY. Other modes group by query2
		// followed by the raw columns; RawedMsmtMes already starts with a comma.
		if (mode != null && mode.equals("Raw")) {				
			if((topLast != null && topLast.equalsIgnoreCase("ALL"))||(topLast == null)){
				str.append(") A ");
			}else{
			str.append(") A "); }
		} else if(mode != null && mode.equals("Raw")){
			str.append(") A ");
		} else {
				
			str.append(") A GROUP BY ");			
			str.append(query2).append(RawedMsmtMes);
		}		
		
		// infoWise orders by INFO, TRGT_HOST, then MSMT_TIME. Otherwise the order is TRGT_HOST and
		// INFO, then MSMT_TIME under the same rule used for query2. With month-only grouping the
		// "yyyy-mon" label is turned back into yyyy-mm, so "jan" sorts as 01 rather than
		// alphabetically.
		if(OrderBy != null){			
			str.append(" ORDER BY ");
			if(OrderBy.equals("infoWise")){
				if(byHostName) { str.append("INFO,");}
				if(byComponent){str.append("TRGT_HOST,");}
				str.append("MSMT_TIME");
			}else{
			if(byComponent){str.append("TRGT_HOST,");}
			if(byHostName) { str.append("INFO,");}
			
			if(topLast == null || (topLast !=null && groupType.size() ==0) || (topLast !=null && groupType.size() ==1 && (byDay || byWeek || byMonth)) || (topLast !=null && topLast.equalsIgnoreCase("ALL"))){   
				if(!byDay && byMonth && !byWeek){
					str.append("to_char(to_date(MSMT_TIME,'YYYY-mon'),'YYYY-mm')");
				}else{
				  str.append("MSMT_TIME");
				}
			}else if(byComponent || byHostName) {
				str.deleteCharAt(str.length() - 1);
			}
		 }
		}
		// The limit text must be "TOP  - n" or "LAST  - n", with two spaces. For example, "TOP  -
		// 10" ends the query with ") WHERE ROWNUM <= 10"; a non-numeric n throws
		// NumberFormatException.
		if(topLast != null && (topLast.indexOf("TOP")>-1||topLast.indexOf("LAST")>-1)){
			String prefix = (topLast.indexOf("TOP")>-1) ? "TOP  - " : "LAST  - ";
			String substrs=topLast.substring(topLast.indexOf(prefix)+prefix.length());
			str.append(" ) WHERE ROWNUM <= " + Integer.parseInt(substrs));
		}
		
		return str.toString();
	  }  else {
			if(topLast != null && (topLast.indexOf("TOP")>-1 || topLast.indexOf("LAST")>-1)) {
				String prefix = (topLast.indexOf("TOP")>-1) ? "TOP  - " : "LAST  - ";
				String substrs=topLast.substring(topLast.indexOf(prefix)+prefix.length());
				query.append(" ) WHERE ROWNUM <= " + Integer.parseInt(substrs));
			}
			
			return query.toString();
		}
	}

	/**
	 * Builds " AND ..." clauses for one measure. gt, eq, lt, le and ge compare numbers, and only
	 * when getColumnTypeQuery reports a NUMBER column. "like" and "cnt" apply to any column type.
	 * Every other case, including a numeric operator on a non-numeric column, falls back to a ">
	 * -5" floor for numeric columns and nothing otherwise.
	 */
	private String setWhereCondition(String UpBound,String LowerBound,String table,String measure,String measureKey,String TestCondition) {
		boolean checkColumnName=getColumnTypeQuery(table,measure);
		// A "dynamic" bound reads session attribute sessionrangeMap under measureKey, whose value
		// has the form "op*value". For example, "gt*80" gives UpBound gt and LowerBound 80. If the
		// map or entry is missing, UpBound still contains "dynamic" and only the floor is applied.
		// session must be set when this path is taken.
		if(UpBound !=null && UpBound.indexOf("dynamic") !=-1){
			Map sessionrangeMap=(Map)session.getAttribute("sessionrangeMap");
			logToTmpFile("===sessionrangeMap===>>>>"+sessionrangeMap );

			if(sessionrangeMap==null || sessionrangeMap.get(measureKey)==null){}
			else{
			    ArrayList tokens = ErUtils.egTokenizer((String)sessionrangeMap.get(measureKey),"*");
			    for(int i=0; i<tokens.size(); i++) {
			    	String token = (String)tokens.get(i);
			    	if(i==0){
			    		UpBound=token;	
			    	}
			    	else if(i==1){
			    		LowerBound=token;	
			    	}
		      	 }
			}
		}

		String measureColumn = infoHandler.getEgDbInfo().getColumnForMeasure(table, measure);
		if (measureColumn == null || measureColumn.length() == 0) {
			measureColumn = measure;
		}
		
	    StringBuffer buff=new StringBuffer();
	  if(UpBound.equals("gt") && checkColumnName){
			// new BigDecimal rejects non-numeric text with NumberFormatException, and
			// toPlainString writes the value without an exponent; "1e3" becomes 1000.
			buff.append(" AND ").append(measureColumn).append("> "+new BigDecimal(LowerBound.trim()).toPlainString());
		}else if(UpBound.equals("like")){
			String UpBounds="";
			LowerBound=LowerBound.replace("'", "''");
			if(LowerBound.startsWith("*") && LowerBound.endsWith("*"))
			{
				LowerBound=LowerBound.substring(1, LowerBound.length()-1);							
				UpBounds="'%"+LowerBound+"%'";
			}else if(LowerBound.startsWith("*"))
			{
				LowerBound=LowerBound.substring(1);							
				UpBounds="'%"+LowerBound+"'";
			}else if(LowerBound.endsWith("*"))
			{
				LowerBound=LowerBound.substring(0, LowerBound.length()-1);							
				UpBounds="'"+LowerBound+"%'";
			}else{
				UpBounds="'"+LowerBound+"'";
			}
			buff.append(" AND ").append(measureColumn).append(" like "+UpBounds);
		}else if(UpBound.equals("cnt")){
			// Values are separated by "$~$". On a numeric column "1$~$2.50" gives IN( 1,2.50);
			// otherwise each value is quoted with its quotes doubled, as in IN( 'a','b').
			ArrayList tokens = ErUtils.egTokenizer(LowerBound,"$~$");
			String inkey="";
			for(int i=0; i<tokens.size(); i++) {
				String piece = (String)tokens.get(i);
					inkey+=(checkColumnName ? new BigDecimal(piece.trim()).toPlainString() : "'" + piece.replace("'", "''") + "'")+",";
	    }
			if(inkey.endsWith(",")){
				inkey=inkey.substring(0,inkey.lastIndexOf(","));
			}
			buff.append(" AND ").append(measureColumn).append(" IN( "+inkey+")");
		}else if(UpBound.equals("eq") && checkColumnName){
			buff.append(" AND ").append(measureColumn).append("= "+new BigDecimal(LowerBound.trim()).toPlainString());
		}else if(UpBound.equals("lt") && checkColumnName){
			// lt and le also exclude values at or below -5, unless the table allows negative
			// values.
			if(!negTestArray.contains(table)){
				buff.append(" AND ").append(measureColumn).append(">-5");
			}
			buff.append(" AND ").append(measureColumn).append("< "+new BigDecimal(LowerBound.trim()).toPlainString());
		}else if(UpBound.equals("le") && checkColumnName){
			if(!negTestArray.contains(table)){
				buff.append(" AND ").append(measureColumn).append(">-5");
			}
			buff.append(" AND ").append(measureColumn).append("<= "+new BigDecimal(LowerBound.trim()).toPlainString());
		}else if(UpBound.equals("ge") && checkColumnName){
			logToTmpFile("====gldurationjhg?>>>>>>>>>>"+UpBound);
			buff.append(" AND ").append(measureColumn).append(">= "+new BigDecimal(LowerBound.trim()).toPlainString());
		}else{
			if(checkColumnName){	
		    buff.append(" AND ").append(measureColumn).append(">-5");
		    }
		}
		// Extra conditions given as column$$op$$value, separated by ~
		if(TestCondition !=null){
	 	ArrayList tokens = ErUtils.egTokenizer(TestCondition,"~");
	 	for(int i=0; i<tokens.size(); i++) {
	 		ArrayList sumtokens = ErUtils.egTokenizer((String)tokens.get(i),"$$");
	 		String exprColumn="";
	 		String exprOp="";
	 		String exprVal="";
	 		for(int j=0; j<sumtokens.size(); j++) {
	 			String piece = (String)sumtokens.get(j);
			      if(j==0){
			    	  exprColumn=piece;
			      }
			      if(j==1){
			    	  exprOp=piece;
			      }
			      if(j==2){
			    	  exprVal=piece;
			      }
		      }
	 		if(exprColumn.length()>0 && exprOp.length()>0  && exprVal.length()>0){
	 		String signs=(exprOp.equalsIgnoreCase("lt")?"<":(exprOp.equalsIgnoreCase("le")?"<=":(exprOp.equalsIgnoreCase("gt")?">":(exprOp.equalsIgnoreCase("ge")?">=":(exprOp.equalsIgnoreCase("eq")?"=":"")))));
	 		if(signs.length()>0){
	 	      // The column is uppercased and double-quoted, with embedded quotes doubled. For
	 	      // example, "cpu$$gt$$80~mem$$le$$90" appends AND "CPU">80 AND "MEM"<=90. Entries
	 	      // with a missing part or an unknown operator are skipped, and a value that is not a
	 	      // number throws.
	 	      buff.append(" AND \"").append(exprColumn.toUpperCase().replace("\"", "\"\"")).append("\"").append(signs).append(new BigDecimal(exprVal.trim()).toPlainString());	 		
	 		}
	 			}
	        }
		}
		return buff.toString();
	}

	//chk the message type is varchar or Number
	private boolean getColumnTypeQuery(String table,String measure) 
	{
		// Opens a database handle for each call, reads data_type from Oracle's USER_TAB_COLUMNS
		// for the uppercased table and column, and returns true only for NUMBER. When no row is
		// found, or an SQLException is printed, the result is false; the handle is released on
		// both paths.
		BuilderModel builderModel=new BuilderModel(intlmap);
		builderModel.getDB();
		
		boolean checkColumnName=false;
		String measureColumn = infoHandler.getEgDbInfo().getColumnForMeasure(table, measure);
		if (measureColumn == null || measureColumn.length() == 0) {
			measureColumn = measure;
		}
		
		String Query="select data_type  FROM USER_TAB_COLUMNS";
		Query+=" where table_name=upper('"+table+"') AND COLUMN_NAME = upper('"+measureColumn+"')";
		logToTmpFile("===query======///>>>>>>>>>"+Query);
		builderModel.egDb.dbsel(Query);
		try{
		while (builderModel.egDb.rs.next()) {
			 String MessageType=builderModel.egDb.rs.getString(1);
			 logToTmpFile("====builderModel.releaseDB()==..>>>>>>"+MessageType);
			 if(MessageType !=null && MessageType.equalsIgnoreCase("NUMBER")){
				 checkColumnName=true; 
			 }
	 	}
		}catch(SQLException ex){
			ex.printStackTrace();
		}
		builderModel.releaseDB();
		logToTmpFile("===status====...>>>>fg>"+checkColumnName);
		return checkColumnName;
	}
	
	/**
	 * Takes the column as the text after the last space in mode, or the whole string when there is
	 * none. A mode ending in "Sum" gives Sum(column), "Minimum" gives Min and "Maximum" gives Max.
	 * "Weighted Average" and "Last Measure" return null, and any other mode gives Min.
	 */
	public String getColumnNameForAggMeasureColumn(String mode) {
		String qrySubstr = null;
		String str = mode.substring(mode.lastIndexOf(" ") +1);
		if(mode != null){
			if(mode.endsWith("Sum"))
				qrySubstr = "Sum(" + str + ") as Sum";
			else if(mode.equals("Minimum")){
				qrySubstr = "Min(" + str + ") as Minimum";
			}else if(mode.equals("Maximum")){
				qrySubstr = "Max(" + str + ") as Maximum";
			}else if(mode.equals("Weighted Average") || mode.equals("Last Measure")){
			} else
				qrySubstr = "Min(" + str + ") as Minimum";
		}else {
			qrySubstr = "Min(" + str + ") as Minimum";
		}
		return qrySubstr;
	}
	
	/**
	 * Returns one select expression with an alias equal to the mode name, which lets percentile
	 * ordering refer to it. Sum, Minimum, Maximum and Average cast to float first, Count and
	 * Count(Distinct) count values, and Raw returns the column as aa. "Weighted Average" and
	 * "Current" return null; any other mode, or null, gives Min.
	 */
	public String getAggMeasureColumn(String measureCol, String mode) {
		logToTmpFile("[DaoCustomQueryMakerOracle] ===function===>>>>>>>>>>>>"+mode );
		String qrySubstr = null;
		if(mode != null){
			if(mode.equals("Sum")) {
				qrySubstr = "Sum(cast(" + measureCol + " as float)) as Sum";
			}else if(mode.equals("Minimum")) {
				qrySubstr = "Min(cast(" + measureCol + " as float) ) as Minimum";
			}else if(mode.equals("Maximum")) {
				qrySubstr = "Max(cast(" + measureCol + " as float) ) as Maximum";
			} else if(mode.equals("Average")) {
				qrySubstr = "Avg(cast(" + measureCol + " as float)) as Average";
			}else if(mode.equals("Weighted Average") || mode.equals("Current")){
			}else if (mode.equals("Count")){
			  qrySubstr  = "Count("+ measureCol +") as Count";
			}else if (mode.equals("Raw")){
				  qrySubstr  = measureCol +" as aa";
			}else if (mode.equals("Count(Distinct)")){
				  qrySubstr  = "Count(Distinct("+ measureCol +")) as "+ measureCol ;
			} else{
				qrySubstr = "Min(cast(" + measureCol + " as float) ) as Minimum";
			}
		}else {
			 qrySubstr = "Min( cast(" + measureCol + "  as float)) as Minimum";
		}
		return qrySubstr;
	}

	/**
	 * Appends the label columns and then the MSMT_TIME bucket for the timeline inner query. Host
	 * and port are joined with || and DECODE, so a port of 'NULL' leaves only the host. Without
	 * component or descriptor grouping, TRGT_HOST is still selected unless mode is Current and
	 * latestData is true.
	 */
	private void appendTimelineColumns(boolean latestData, StringBuffer query, boolean byComponent, boolean byHostName, boolean byDay, boolean byWeek, boolean byMonth, long endTimeVal,String barType,String aggrType) {
	 
		if (byComponent || byHostName) {
			if (byComponent) {
				query.append(" TRGT_HOST || DECODE(PORT_NO ,'NULL','',':'||PORT_NO) as TRGT_HOST,");
			}
			if (byHostName) {
				query.append(" case when INFO='+' then ' ' else SUBSTR (INFO, INSTR(INFO,'+')+1,LENGTH(INFO)) end as INFO,");
			}
		} else if(aggrType == null || !aggrType.equalsIgnoreCase("Current") || !latestData) {
			query.append(" TRGT_HOST"+ " || DECODE(PORT_NO ,'NULL','',':'||PORT_NO) as TRGT_HOST,");
		}
		// Current keeps the full timestamp as text, because the caller returns this inner query
		// directly.
		if(aggrType != null && aggrType.equalsIgnoreCase("Current")){
			query.append("to_char(MSMT_TIME, 'yyyy-mm-dd hh24:mi:ss') as MSMT_TIME,");
		}else{
			if(byDay && !byMonth && !byWeek) {
				// For day grouping, timeline, area and heatMap charts get hourly buckets such as
				// 'yyyy-mm-dd 14:00:00' when the range is at most one day or server aggregation is
				// on; other cases get the date. Both apply the time shift.
				if (barType != null && (barType.equals("timeline") || barType.equals("area") || barType.equals("heatMap")) && (endTimeVal <= 1 || serverAggregate))
					query.append("to_char(" + getTimeDiffStr("MSMT_TIME")+ ", 'yyyy-mm-dd hh24') || ':00:00' as MSMT_TIME,");
				else
				query.append("to_char(" + getTimeDiffStr("MSMT_TIME")+ ", 'yyyy-mm-dd') as MSMT_TIME,");
		}else if (!byDay && byMonth && !byWeek) {
				// Gives "yyyy-mon", such as yyyy-jan: Oracle treats SUBSTR start 0 as 1, so the
				// first three letters of the month name are kept. The outer ORDER BY turns this
				// back into a month number.
				query.append("(to_char(MSMT_TIME,'yyyy') ||'-'|| SUBSTR(to_char(MSMT_TIME,'month'),0,3)) as MSMT_TIME,");
			} else if(!byDay && !byMonth && byWeek) {
				query.append("to_char(MSMT_TIME,'mm')||'.'||to_char(MSMT_TIME,'w')||' week' as MSMT_TIME,");
			}
			else if(barType != null && (barType.equals("timeline") || barType.equals("area") || barType.equals("heatMap")) && !byDay  && !byWeek && !byMonth ) {
				if(aggrType!=null && aggrType.equals("Raw"))			
					query.append("to_char(MSMT_TIME,'yyyy-mm-dd hh24:mi:ss') as MSMT_TIME,");
				else
				query.append("MSMT_TIME,");				
			}
			else if(!byDay && !byWeek && !byMonth )
			query.append("convert(date,MSMT_TIME) as MSMT_TIME,");		
			else  {
				// SHOW, MONTH/DAY-TO-DAY
				if (endTimeVal < 15) {
					query.append("convert(date,MSMT_TIME) as MSMT_TIME,");
					
				}else if(endTimeVal < 95) {
					query.append("(DATENAME(YEAR, MSMT_TIME) +' - '+DATENAME(week, MSMT_TIME)) as MSMT_TIME,");
				} else {
					query.append("(DATENAME(YEAR, MSMT_TIME) +' - '+substring(DATENAME(month, MSMT_TIME),0,4)) as MSMT_TIME,");
				}
			}
		}
	}
	

	/**
	 * Appends TRGT_HOST IN (...) using the host part of each component, before the first colon,
	 * with quotes doubled. For a component like "srv:8080:disk1:x", the text between the first and
	 * last colon is "8080:disk1", and its last part "disk1" adds an INFO like 'disk1+%'
	 * alternative. This happens only when tablesInfo is set and the table, minus any "_DDD"
	 * suffix, is not a host-level test. Each descriptor is added once. An empty or null list
	 * appends nothing.
	 */
	private void appendComponentsToWhereClause(StringBuffer query, List components, boolean and, String table) {
		String portNo = "";
		if (components != null) {
			int counter = components.size();
			if (counter > 0) {
				// Pass false when the caller has just written WHERE, as getInfosForTestQuery does.
				if (and) {
					query.append(" AND");
				}				
				query.append(" TRGT_HOST IN (");
				String condition = "";
				if(table != null && table.indexOf("_DDD") > -1){
					table = table.substring(0, table.indexOf("_DDD"));
				}
				ArrayList <String> portNoList = new ArrayList<String>();
				for (int k = 0; k < counter; k++) {
					String component = (String) components.get(k);
					if (component != null && component.indexOf(":") != -1) {
						 component.substring(0, component.indexOf(":"));  //host
						String portNoNameTemp=component.substring(component.indexOf(":")+1);
						portNo = "";
						if(portNoNameTemp.indexOf(":")>-1){
							portNo = component.substring(component.indexOf(":")+1,component.lastIndexOf(":"));
						}						
						if(portNo.indexOf(":")>-1 && tablesInfo != null && !tablesInfo.isHostLevelTest(table)) {
							String portNoName = portNo.substring(portNo.indexOf(":")+1);
							if(!portNoList.contains(portNoName))
								portNoList.add(portNoName);						
						}
						query.append("'").append(component.substring(0, component.indexOf(":")).replace("'", "''")).append("',");						
					} else {
						query.append("'").append(component.replace("'", "''")).append("',");
					}
				}

				for(int portNoCnt = 0; portNoCnt < portNoList.size(); portNoCnt++) {
					String portNameVal = portNoList.get(portNoCnt);
					if(condition.length() == 0) {
						condition = " AND (INFO like '" + portNameVal + "+%'";
					} else {
						condition += " OR INFO like '" + portNameVal + "+%'";
					}
				}

				// Removes the comma after the last quoted host before closing the IN list.
				query.deleteCharAt(query.length() - 1);
				query.append(")");
				
				if(condition.length() > 0) {
					condition += ")";
				}
				query.append(condition);
			}
		}
	}

	/**
	 * "TOP  - n" and "LAST  - n" both insert " top n " after SELECT; TOP is checked first, and any
	 * other text adds nothing.
	 */
	private void appendTopToWhereClause(StringBuffer query, String strTopLast) {
		
		if(strTopLast != null){
			if(strTopLast.indexOf("TOP") > -1){
				String substrs=strTopLast.substring(strTopLast.indexOf("TOP  - ")+"TOP  - ".length());
				query.append(" top ").append(Integer.parseInt(substrs)+" ");
			}else if(strTopLast.indexOf("LAST") > -1){
				String substrs=strTopLast.substring(strTopLast.indexOf("LAST  - ")+"LAST  - ".length());
				query.append(" top ").append(Integer.parseInt(substrs)+" ");
			}
		}
	}

	/**
	 * Values containing '+' are matched as an INFO suffix as given; others are prefixed with '+',
	 * so "disk1" matches INFO ending in "+disk1". The value "-1" is skipped, and the three
	 * deletions remove the "OR " left after the last term.
	 */
	private void appendInfoToWhereClause(StringBuffer query, List infos) {
		if (infos != null) {
			int counter = infos.size();
			if (counter > 0) {
				query.append(" AND (");
				for (int i = 0; i < counter; i++) {
					String info = (String) infos.get(i);
					if(!info.equals("-1")) {
						if (info.indexOf("+") > -1) {
							query.append("INFO like '%").append(info).append("' OR ");
						} else {
							query.append("INFO like '%+").append(info).append("' OR ");
						}
					}
				}
				query.deleteCharAt(query.length() - 1);
				query.deleteCharAt(query.length() - 1);
				query.deleteCharAt(query.length() - 1); //for OR
				query.append(") ");
			}
		}
	}
	
	/**
	 * Only "Yes" (case-insensitive) applies the filter. Oracle pads 'DAY' names with blanks, so
	 * rtrim is needed for the comparison. The configured names must match full uppercase day names
	 * in the session's date language, such as SATURDAY.
	 */
	private void appendWeekendToWhereClause(StringBuffer query, String excludeWeekend) {
		
		if (excludeWeekend != null && excludeWeekend.equalsIgnoreCase("Yes")) {
			query.append(" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (");
			ArrayList siExWeekend = ErUtils.egTokenizer(infoHandler.getEgReportInfo().getExcludeWeekend("REPORT_TEMPLATE"), ",");
			String exWeekend;
			for(int i=0; i<siExWeekend.size(); i++) {
				exWeekend = (String)siExWeekend.get(i);
				query.append("'").append(exWeekend).append("',");
			}
			query.deleteCharAt(query.length() - 1);
			query.append(")");
		}
	}
	
	/**
	 * For field "info", builds OR-ed LIKE terms in the same way as appendInfoToWhereClause. For
	 * any other field, builds a quoted IN list, which becomes NOT IN when the list holds the
	 * literal "exclude"; that marker is itself placed in the list. A null or empty list appends
	 * nothing.
	 */
	private void appendInListToWhereClause(StringBuffer query, String field, List values) {
		if (values != null) {
			int counter = values.size();
			if (counter > 0) {
				if (field.equalsIgnoreCase("info")) {
					query.append(" AND (");
					for (int i = 0; i < counter; i++) {
						String value = (String) values.get(i);
						if (!value.equals("-1")) {
							if (value.indexOf("+") > -1) {
								query.append("INFO like '%").append(value).append("' OR ");
							} else {
								query.append("INFO like '%+").append(value).append("' OR ");
							}
						}
					}

					query.deleteCharAt(query.length() - 1);
					query.deleteCharAt(query.length() - 1);
					query.deleteCharAt(query.length() - 1); // for OR

				} else {
					if(values.contains("exclude")){
						query.append(" AND ").append(field).append(" NOT IN (");
					}else{
						query.append(" AND ").append(field).append(" IN (");
					}
					for (int i = 0; i < counter; i++) {
						String value = (String) values.get(i);
						query.append("'").append(value).append("',");
					}
					query.deleteCharAt(query.length() - 1);
				}
				query.append(") ");
			}
		}
	}

	/**
	 * HH24:MI:SS strings are zero-padded and fixed width, so comparing them as strings orders them
	 * by time. For example, 09:00:00 to 18:00:00 bounds both sides, 00:00:00 to 23:59:59 adds
	 * nothing, and a start with 23:59:59 as the end bounds only the start. Both arguments must be
	 * non-null.
	 */
	public void appendTimePeriodToWhereClause(StringBuffer query, String hourRangeFrom, String hourRangeTo) {

		if (!hourRangeFrom.equals("00:00:00") && !hourRangeTo.equals("00:00:00") && !hourRangeTo.equals("23:59:59")) {
			query.append(" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + hourRangeFrom + "' AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + hourRangeTo + "'");
		} else if (!hourRangeTo.equals("00:00:00") && !hourRangeTo.equals("23:59:59")) {
			query.append(" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) <= '" + hourRangeTo + "'");
		} else if (!hourRangeFrom.equals("00:00:00")) {
			query.append(" AND (TO_CHAR(MSMT_TIME,'HH24:MI:SS')) >= '" + hourRangeFrom + "'");
		}
	}

	// MessageBuilder Queries
	public String getInfosForTestQuery(String table, List components) {
		// Lists the distinct descriptor text after the first '+' of INFO for the given hosts;
		// components must be non-empty, because the WHERE keyword is written before the host list.
		StringBuffer query = new StringBuffer();
		query.append("SELECT DISTINCT(SUBSTR (INFO, INSTR(INFO,'+')+1,LENGTH(INFO))) as INFO FROM ").append(table).append(" WHERE");
		appendComponentsToWhereClause(query, components, false, table);
		return query.toString();
	}

	/**
	 * Aliases the outer table as t1 and keeps rows whose MSMT_TIME equals a latest time. With
	 * component or descriptor grouping, that time is the latest per host, per INFO, or per both
	 * within the window, through a correlated subquery. Without grouping, it is the single latest
	 * time in the whole table, with no window applied.
	 */
	private void appendLatestDataCondition(StringBuffer query, String table, JSONArray groupType, String startTime, String endTime) {
		
		boolean byComponent = groupType.contains("component");
		boolean byHostName = groupType.contains("descriptors");
		query.append(" t1 WHERE MSMT_TIME in (select Max(msmt_time) from ").append(table);
		if(byComponent || byHostName) {
			query.append(" WHERE MSMT_TIME >= TO_DATE('").append(startTime).append("','dd/mm/yyyy hh24:mi:ss') AND MSMT_TIME <= TO_DATE('").append(endTime).append("','dd/mm/yyyy hh24:mi:ss') ");
			if(byComponent && byHostName) {
				query.append(" and t1.trgt_host=trgt_host and t1.info=info group by trgt_host,info)"); 
			}else if(byComponent) {
				query.append(" and t1.trgt_host=trgt_host group by trgt_host)");
			}else if(byHostName) {
				query.append(" and t1.info=info group by info)");
			}
		} else {
		query.append(")");
		}
	}
		/**
		 * Opens the log file in append mode for each line and closes it again. If the file cannot
		 * be opened, a note goes to stderr and the message is dropped; PrintWriter does not raise
		 * write errors.
		 */
		public void logToTmpFile(String log) {
			if(!isDeBugMode){
				return;
			}
			
			EgDateInfo dateInfo=new EgDateInfo();
			String dateStr=dateInfo.egetDate(false);
			PrintWriter fp = null;
			try {
				fp = new PrintWriter(new FileWriter(tmpFile, true));
			} catch (Exception e) {
				System.err.println("Cannot open builder log file ");
				return;
			}
			fp.println(new String(dateStr+" "+log));
			fp.flush();
			fp.close();
		}
}
