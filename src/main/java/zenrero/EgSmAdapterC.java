/*
 * Builds SQL statement strings over snapshot tables whose rows are keyed by trgt_host, port_no,
 * msmt_host, info, msmt_no and seq_no, where a null msmt_time_end marks the current row; none of
 * the methods here run the text. Many methods return both dialects in one string,
 * "ORACLE~eg#eg~<query>~eg$eg~SQL~eg#eg~<query>": the first part uses Oracle functions (to_date,
 * to_char, nvl) and the second uses SQL Server functions (convert, isnull, charindex). Other
 * methods return a single query that serves both. Values are concatenated straight into the text,
 * and only the private escapeSql helper, where a method calls it, doubles single quotes. The
 * installation-date queries share two private helpers: one lists every day of a range in up to
 * four month/day spellings, and the other turns that list into an OR of equality tests on a text
 * column. The connection methods delegate to the inherited EgDbAdapterC members, and the class
 * declares no fields of its own.
 */
package zenrero;

import com.eg.EgDateInfo;

import java.math.BigDecimal;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Only the four connection wrappers touch inherited state (the conn field and the underscore-named
 * members). Every other public method builds a string from its arguments alone, so calls can come
 * in any order and one instance can serve many callers.
 */
public class EgSmAdapterC extends EgDbAdapterC{
	/**
	 * Returns the inherited set_Connection result unchanged; any meaning of the String belongs to
	 * that method.
	 */
	public String setConnection(){		
		return set_Connection();	
	}
	/**
	 * Stores the Connection from the inherited set_Connection1 in the inherited conn field and
	 * returns the same reference, so the field and the caller always hold one object after this
	 * call.
	 */
	public Connection setConnection1() {
		conn = set_Connection1();
		return conn;		
	}
	
	/**
	 * Forwards releaseImpl_flag to the inherited release_Connection and returns its boolean
	 * untouched; the flag's meaning is defined there, not here.
	 */
	public boolean releaseConnection( boolean releaseImpl_flag) {
		return release_Connection(releaseImpl_flag);
	}
	
	/**
	 * Returns the inherited get_State result unchanged.
	 */
	public boolean getState() {		
		return get_State();
	}
	
	/**
	 * Doubles each single quote so the value can sit between quotes in a SQL literal: it's becomes
	 * it''s, and a value of two quotes becomes four. A null argument comes back as null, which
	 * string concatenation then writes as the text null.
	 */
	private static String escapeSql(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Builds one query for a single host and port in the named snapshot table. egsm_snapshot is
	 * used as a table name as given, and msmt_no is placed inside IN (...) without quoting, so it
	 * must already be a comma-separated list of SQL literals such as '0','3'. The flag chooses
	 * whether ##N## and ##R## marker values are filtered out.
	 */
	public String getCurrentConfigurationQuery(String egsm_snapshot,String trgt_host,String port_no,String msmt_no,boolean invalidValsflg ){
		String egsm_query="";
		if(invalidValsflg){
			// With the flag on, rows whose value is exactly ##N## or ##R## are dropped; only
			// current rows (msmt_time_end is null) are read in both branches.
			egsm_query="select msmt_host,info,msmt_no,seq_no,msmt_value from "+ egsm_snapshot +" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host='"+ trgt_host +"' and port_no='"+ port_no +"' and msmt_no in ("+msmt_no+") order by msmt_host,info,msmt_no,seq_no";
		}else{
			// With the flag off the marker rows come back as well. The ordering is identical in
			// both branches, so code that groups rows by msmt_host, then info, then measure sees
			// the same sequence whichever flag was used.
			egsm_query="select msmt_host,info,msmt_no,seq_no,msmt_value from "+ egsm_snapshot +" where msmt_time_end is null and trgt_host='"+ trgt_host +"' and port_no='"+ port_no +"' and msmt_no in ("+msmt_no+") order by msmt_host,info,msmt_no,seq_no";
		}					
		return egsm_query;
	
	}
	
	/**
	 * Always drops the ##N## and ##R## markers (there is no flag). info LIKE infoSection followed
	 * by '+%' keeps only info values that begin with the section name and a plus sign: section abc
	 * matches abc+x and abc+ but not abc or abcd+x. A % or _ inside infoSection also acts as a
	 * LIKE wildcard.
	 */
	public String getOracleCurrentConfigurationQuery(String egsm_snapshot,String trgt_host,String port_no,String infoSection,String msmt_nos ){
		String egsm_query="";		
		egsm_query="select msmt_host,info,msmt_no,seq_no,msmt_value from "+ egsm_snapshot +" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host='"+ trgt_host +"' and port_no='"+ port_no +"' and info like '"+infoSection+"+%' and msmt_no in ("+msmt_nos+") order by msmt_host,info,msmt_no,seq_no";		
		
		return egsm_query;
	
	}
	
	/**
	 * Compare-view variant of the current-configuration query: like getCurrentConfigurationQuery,
	 * but with the flag on it can also narrow to a list of info values. CurntConfigTblName is used
	 * as a table name, and msmtNos and infoVals go raw into IN (...) lists.
	 */
	public String getCurrentConfigQryForCompareView(String CurntConfigTblName,String trgt_host,String port_no,String msmtNos,boolean invalidValsflg,String infoVals ){
		String egsm_query="";
		
		if(invalidValsflg){
			// The base text ends with a space after the port literal, so each later fragment can
			// start directly with and.
			egsm_query="select msmt_host,info,msmt_no,seq_no,msmt_value from "+ CurntConfigTblName +
					" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host='"+
						 trgt_host +"' and port_no='"+ port_no +"' ";
			
			// infoVals is optional: a null or empty string skips the info filter. Otherwise it
			// must be a comma-separated list of quoted literals, for example '+a','+b', because it
			// is placed inside the parentheses as given.
			if ( infoVals != null && infoVals.length() > 0 ){
				egsm_query = egsm_query + "and info in (" + infoVals +")" ;
			}			
			
				// Appended whether or not the info filter was added, so the flag-on query always
				// ends with the msmt_no list and the same ordering as the flag-off one.
				egsm_query = egsm_query + " and msmt_no in ("+msmtNos+") order by msmt_host,info,msmt_no,seq_no";						
		}else{
			// The flag-off branch ignores infoVals entirely and keeps marker rows, returning every
			// current info of the host and port for the listed measures.
			egsm_query="select msmt_host,info,msmt_no,seq_no,msmt_value from "+ CurntConfigTblName +" where msmt_time_end is null and trgt_host='"+ trgt_host +"' and port_no='"+ port_no +"' and msmt_no in ("+msmtNos+") order by msmt_host,info,msmt_no,seq_no";
		}					
		return egsm_query;
	
	}
	
	/**
	 * Section-prefixed compare-view query: info values here are built as section, then '+', then a
	 * name. infoLikeVal selects one such name, and without it the whole section is read. The flag
	 * decides marker filtering and whether infoLikeVal is looked at at all.
	 */
	public String getOracleConfigQryForCompareView(String CurntConfigTblName,String trgt_host,String port_no,String msmtNos,boolean invalidValsflg,String infoLikeVal,String infoSection){
		String egsm_query="";
		
		if(invalidValsflg){
			egsm_query="select msmt_host,info,msmt_no,seq_no,msmt_value from "+ CurntConfigTblName +
					" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host='"+
						 trgt_host +"' and port_no='"+ port_no +"' " ;
			// A non-empty infoLikeVal gives an exact match built as infoSection + '+' +
			// infoLikeVal; section abc and value x give info='abc+x'. A null or empty infoLikeVal
			// falls back to the prefix LIKE 'abc+%', which returns every info in the section.
			if ( infoLikeVal != null && infoLikeVal.length() > 0 ){
				egsm_query = egsm_query + "and info='"+infoSection+"+"+infoLikeVal+"'" ;				
			}	else {
				egsm_query = egsm_query + "and info like '"+infoSection+"+%'" ;
			}		
		// This line sits outside the if/else, so both info choices get the msmt_no list and the
		// shared ordering.
		egsm_query = egsm_query + " and msmt_no in ("+msmtNos+") order by msmt_host,info,msmt_no,seq_no";			
		}else{
			// With the flag off, infoLikeVal is ignored and marker rows stay. The section prefix
			// still applies, so rows outside infoSection are never returned by either branch.
			egsm_query="select msmt_host,info,msmt_no,seq_no,msmt_value from "+ CurntConfigTblName +" where msmt_time_end is null and trgt_host='"+ trgt_host +"' and port_no='"+ port_no +"' and info like '"+infoSection+"+%' and msmt_no in ("+msmtNos+") order by msmt_host,info,msmt_no,seq_no";
		}					
		return egsm_query;
	
	}
	
	/**
	 * Counts the distinct info values of one host and port in the given snapshot table. The result
	 * is a single row with one number, and an empty match gives 0 rather than no row.
	 */
	public String getQryToGetInfoCount(String egsm_snapshot ,String CheckedHostVal ,String CheckedPortVal ) {
		String egsm_query="";
		
		egsm_query= "select count(distinct(info)) from "+ egsm_snapshot +" where trgt_host='"+ CheckedHostVal +"' and port_no='"+ CheckedPortVal +"' ";
		// Only current, non-marker rows count, so an info whose rows are all ##N## or ##R## adds
		// nothing to the total.
		egsm_query= egsm_query +" and msmt_time_end is null and msmt_value not in ('##N##','##R##')";
		
		return egsm_query;		
		
	}
		
	/**
	 * Same count as getQryToGetInfoCount, limited to info values that start with infoSection
	 * followed by '+'. For section abc, the infos abc+x, abc+y and abcd+z count as 2.
	 */
	public String getQryForOracleInfoCount(String egsmSnapshot ,String CheckedHostVal ,String CheckedPortVal, String infoSection ) {
		String egsm_query="";
		
		egsm_query= "select count(distinct(info)) from "+ egsmSnapshot +" where trgt_host='"+ CheckedHostVal +"' and port_no='"+ CheckedPortVal +"' ";
		egsm_query= egsm_query +" and info like '"+infoSection+"+%' and msmt_time_end is null and msmt_value not in ('##N##','##R##')";
		
		return egsm_query;		
		
	}
	
	/**
	 * Builds a change-history query over CONFIG_CHANGE_MASTER between two dates in both dialects.
	 * The host list, the optional measure filter and the ordering go into one shared tail, which
	 * is appended to each dialect's select so both stay in step.
	 */
	public String getChangeConfigurationQuery(String from_date,String to_date,String rs_list,String testName,boolean flag,String msmt_no){
		
		String egsmOracleQuery="";
		String egsmSqlQuery="";
						
		// In the SQL Server form, CHANGE_TIME joins style 101 (mm/dd/yyyy) and style 108
		// (hh:mi:ss) with a space. The bounds are parsed with style 101, so from_date and to_date
		// must be written month first.
		egsmSqlQuery="select msmt_test as TEST,trgt_host as HOST,port_no as PORT,msmt_host as "+
						"MSMT_HOST,info as INFO,"+
						"CONVERT(nchar(10),msmt_change_time,101)+' '+convert(nchar(10),msmt_change_time,108) as CHANGE_TIME,"+
						"msmt_no as MEASURE,seq_no as SEQUENCE_NO,previous_value as PREVIOUS_VALUE,"+
						"present_value as PRESENT_VALUE from "+
						"CONFIG_CHANGE_MASTER where msmt_change_time between convert(datetime,'"+from_date+
				"',101) and convert(datetime,'"+to_date+"',101)";	

		// The Oracle form renders CHANGE_TIME with the same MM/DD/YYYY HH24:MI:SS layout and
		// parses both bounds with that mask. The same from_date and to_date strings feed both
		// dialects, so one input works for either database.
		egsmOracleQuery="select msmt_test as TEST,trgt_host as HOST,port_no as PORT,msmt_host as "+
							"MSMT_HOST,info as INFO,"+
							"to_char(msmt_change_time,'MM/DD/YYYY HH24:MI:SS') as CHANGE_TIME,"+
							"msmt_no as MEASURE,seq_no as SEQUENCE_NO,previous_value as PREVIOUS_VALUE,"+
							"present_value as PRESENT_VALUE from "+
							"CONFIG_CHANGE_MASTER where msmt_change_time between to_date('"+from_date+
					"','MM/DD/YYYY HH24:MI:SS') "+
							"and to_date('"+to_date+
					"','MM/DD/YYYY HH24:MI:SS')";
		// The tail is built once and appended to both queries, so any change to it reaches both
		// dialects.
		String condition="";		
      // The host filter is left out only when testName equals All Components (any case) and flag
      // is true. In every other combination rs_list, a comma-separated list of quoted host
      // literals, restricts trgt_host. A null testName throws here.
      if (!(testName.equalsIgnoreCase("All Components")) || (!flag)) {
		condition=condition+" and trgt_host in (" + rs_list + ")"; 
		}		
		// A null msmt_no keeps every measure. Otherwise it is compared without quotes, so it must
		// be a bare number or a literal that already carries its quotes.
		if (msmt_no != null) {
			condition = condition+" and msmt_no = " + msmt_no;
		}
		// Rows are ordered by test, host, measuring host and info, with the newest change first
		// inside each group because of desc on msmt_change_time.
		condition = condition+" order by msmt_test,trgt_host,msmt_host,info,msmt_change_time desc,"+
										"msmt_no,seq_no";	
		
		egsmOracleQuery = egsmOracleQuery + condition;
		egsmSqlQuery = egsmSqlQuery + condition;		
		// Packs both dialects with fixed separators: the label, then ~eg#eg~, then the query, with
		// ~eg$eg~ between the Oracle and SQL parts. Neither query may contain those sequences, or
		// the parts could not be split apart again.
		return "ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
	}
	
	
	/**
	 * Lists each host with its current measure-'0' value from OsInfoTest_cf, skipping the '-'
	 * placeholder. distinct removes repeated host/value pairs, for example when a host has several
	 * seq_no rows with the same value.
	 */
	public  String  getQueryForOSNames(){
		
		return "select distinct trgt_host,msmt_value from OsInfoTest_cf where msmt_time_end is null and msmt_value <> '-' and msmt_no = '0'";		
		
	}
	
	/**
	 * h2 finds the hosts whose measure-'0' row equals strOS, and h1 returns each such host's
	 * current measure-'4' value. All conditions sit in the ON clause, which for an inner join
	 * filters the same way a WHERE would.
	 */
	public String getQueryForRAMSize(String strOS){
		
	    return "SELECT h1.trgt_host,h1.msmt_value FROM OsInfoTest_cf h1 INNER JOIN OsInfoTest_cf h2 ON h1.msmt_time_end is null and h2.msmt_value='"+strOS+"' and h1.trgt_host=h2.trgt_host and h2.msmt_no='0' and h1.msmt_no='4'";
		
	}
	
	/**
	 * Returns distinct host and info pairs from current HotFix_cf rows, limited to hosts that have
	 * an OsInfoTest_cf measure-'0' row equal to strOS. Only info is returned, so different
	 * measures of one item fold into a single row.
	 */
	public String getQueryForHotfix(String strOS){
		
		return "select distinct HotFix_cf.trgt_host,HotFix_cf.info from HotFix_cf INNER JOIN OsInfoTest_cf ON HotFix_cf.msmt_time_end is null and OsInfoTest_cf.msmt_value='"+strOS+"' and HotFix_cf.trgt_host=OsInfoTest_cf.trgt_host and OsInfoTest_cf.msmt_no='0'";
	}
	
	/**
	 * Returns distinct current measure-'1' values of LogicalDisk_cf, without the '-' and ##R##
	 * values, for the hosts whose measure-'0' OS row equals strOS.
	 */
	public String getQueryForFilesystem(String strOS){
		
		return "select distinct LogicalDisk_cf.trgt_host,LogicalDisk_cf.msmt_value from LogicalDisk_cf INNER JOIN OsInfoTest_cf ON LogicalDisk_cf.msmt_time_end is null and LogicalDisk_cf.msmt_value not in ('-','##R##') and OsInfoTest_cf.msmt_value='"+strOS+"' and LogicalDisk_cf.trgt_host=OsInfoTest_cf.trgt_host and LogicalDisk_cf.msmt_no='1' and OsInfoTest_cf.msmt_no='0'";		   
	}
	
	/**
	 * Same join as the filesystem query but on LogicalDisk_cf measure '2'. No marker or '-'
	 * exclusion is applied, so those values can appear in the result.
	 */
	public String getQueryForHDCapacity(String strOS){
		
		return "select distinct LogicalDisk_cf.trgt_host,LogicalDisk_cf.msmt_value from LogicalDisk_cf INNER JOIN OsInfoTest_cf ON LogicalDisk_cf.msmt_time_end is null and OsInfoTest_cf.msmt_value='"+strOS+"' and LogicalDisk_cf.trgt_host=OsInfoTest_cf.trgt_host and LogicalDisk_cf.msmt_no='2' and OsInfoTest_cf.msmt_no='0'";		   
	}
	
	/**
	 * Distinct host and info pairs of current NwAdapterTest_cf rows on hosts whose measure-'0' OS
	 * row equals strOS.
	 */
	public String getQueryForNWAdapters(String strOS){
		return "select distinct NwAdapterTest_cf.trgt_host,NwAdapterTest_cf.info from NwAdapterTest_cf INNER JOIN OsInfoTest_cf ON NwAdapterTest_cf.msmt_time_end is null and OsInfoTest_cf.msmt_value='"+strOS+"' and NwAdapterTest_cf.trgt_host=OsInfoTest_cf.trgt_host and OsInfoTest_cf.msmt_no='0'";		   
	}
	
	/**
	 * Distinct host and info pairs of current SoftwareList_cf rows on hosts whose OS row equals
	 * strOS. Every measure of an item collapses into one row because only info is selected.
	 */
	public String getQueryForSoftware(String strOS){
		
		return "select distinct SoftwareList_cf.trgt_host,SoftwareList_cf.info from SoftwareList_cf INNER JOIN OsInfoTest_cf ON SoftwareList_cf.msmt_time_end is null and OsInfoTest_cf.msmt_value='"+strOS+"' and SoftwareList_cf.trgt_host=OsInfoTest_cf.trgt_host and OsInfoTest_cf.msmt_no='0'";		   
	}
	
	/**
	 * Distinct host and info pairs of current ServicesInfo_cf rows on hosts whose OS row equals
	 * strOS.
	 */
	public String getQueryForService(String strOS){
		return "select distinct ServicesInfo_cf.trgt_host,ServicesInfo_cf.info from ServicesInfo_cf INNER JOIN OsInfoTest_cf ON ServicesInfo_cf.msmt_time_end is null and OsInfoTest_cf.msmt_value='"+strOS+"' and ServicesInfo_cf.trgt_host=OsInfoTest_cf.trgt_host and OsInfoTest_cf.msmt_no='0'";		   
	}
	
	/**
	 * Lists the distinct hosts whose current measure-'0' OsInfoTest_cf value equals strOS.
	 */
	public String getQueryForComponents(String strOS){
		return "select distinct trgt_host from OsInfoTest_cf where msmt_time_end is null and msmt_value='"+strOS+"' and msmt_no = '0'";
	}
	
	/**
	 * Finds one item of hotfix_cf, stored in info with a leading '+', across the comma-separated
	 * quoted host list HostList. strFilter is matched exactly after that '+', so a filter of abc
	 * selects info '+abc'. The result always has both dialects packed, even when they are
	 * identical.
	 */
	public String getQueryForSystemsWithHotfix(String HostList, String strFilter, String strRadio, String strChkbox){
		
		String egsmOracleQuery="";
		String egsmSqlQuery="";
		
		// strRadio chooses the mode case-insensitively: yes returns current non-marker rows for
		// the measures listed in strChkbox, allyes the same for measure '0' only, and any other
		// value lists ##N## rows with their start time. A null strRadio throws.
		if(strRadio.equalsIgnoreCase("yes")){
			// the same query serves both databases
			egsmOracleQuery = egsmSqlQuery = "select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from hotfix_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no in ("+strChkbox+") and info='+"+strFilter+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
		}else{
			if(strRadio.equalsIgnoreCase("allyes")){
				// the same query serves both databases
				egsmOracleQuery = egsmSqlQuery = "select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from hotfix_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no='0' and info='+"+strFilter+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
			}else{
				// The Oracle fallback returns only info, host and the start time of each current
				// ##N## row, formatted MM/DD/YYYY HH24:MI:SS as UNINSTALL_DATE.
				egsmOracleQuery = "select info,trgt_host,to_char(msmt_time_start,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from hotfix_cf where msmt_time_end is null and msmt_value='##N##' and trgt_host in ("+HostList+") and info='+"+strFilter+"' order by info,trgt_host,msmt_no";	
				// Styles 101 and 108 joined by a space give the same mm/dd/yyyy hh:mi:ss text as
				// the Oracle to_char above, so both dialects fill UNINSTALL_DATE alike.
				egsmSqlQuery = "select info,trgt_host,convert(nchar(10),msmt_time_start,101)+' '+convert(nchar(10),msmt_time_start,108) as UNINSTALL_DATE from hotfix_cf where msmt_time_end is null and msmt_value='##N##' and trgt_host in ("+HostList+") and info='+"+strFilter+"' order by info,trgt_host,msmt_no";
			}
		}
		return "ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
		
	}
		
	/**
	 * Date-range query for hotfix_cf on the listed hosts. The date arguments affect only the
	 * non-yes branch, and the result always packs both dialects.
	 */
	public String getQueryForHotfixBetweenDates(String HostList,String strFromDate, String strToDate, String strRadio){
		String egsmOracleQuery="";
		String egsmSqlQuery="";
		
		// In yes mode the dates are not used: the result is every current measure-'0' row whose
		// value is not '-', ##N##, ##R## or ##NA##, with an identical query for both dialects.
		if(strRadio.equalsIgnoreCase("yes")){			
			// the same query serves both databases
			egsmOracleQuery = egsmSqlQuery = "select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from hotfix_cf where msmt_time_end is null and msmt_value not in ('-','##N##','##R##','##NA##') and trgt_host in ("+HostList+") and msmt_no='0'";
		}else{			
			// The subquery collects the start times of current ##N## rows at measure '1' on any
			// host. Outer measure-'0' rows on the listed hosts whose msmt_time_end equals one of
			// those times are grouped and kept when that time falls in range. Style 101 reads the
			// bounds month first, and +1 adds one day to the upper bound.
			egsmSqlQuery = "select info,trgt_host,convert(varchar,msmt_time_end,101) as UNINSTALL_DATE from hotfix_cf where msmt_time_end in (select msmt_time_start from hotfix_cf where msmt_time_end is null and msmt_value = '##N##' and msmt_no = '1') and trgt_host in ("+HostList+") and msmt_no='0' group by trgt_host,info,msmt_time_end having msmt_time_end BETWEEN CONVERT(DATETIME,'"+strFromDate+"',101) AND CONVERT(DATETIME,'"+strToDate+"',101)+1";		
		    // to_date with MM/DD/YYYY followed by +1 moves the upper bound to midnight after the
		    // to-date, so a range ending 03/31 covers the whole of that day. Only the date part is
		    // rendered in the SQL Server UNINSTALL_DATE (style 101), while Oracle adds the time.
		    egsmOracleQuery = "select info,trgt_host,to_char(msmt_time_end,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from hotfix_cf where msmt_time_end in (select msmt_time_start from hotfix_cf where msmt_time_end is null and msmt_value = '##N##' and msmt_no = '1') and trgt_host in ("+HostList+") and msmt_no='0' group by trgt_host,info,msmt_time_end having msmt_time_end BETWEEN to_date('"+strFromDate+"','MM/DD/YYYY') AND to_date('"+strToDate+"','MM/DD/YYYY')+1";
		}
		return "ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
		
	}
	
	/**
	 * Pattern form of getQueryForSystemsWithHotfix: info is compared with LIKE against '+'
	 * followed by strFilter, so % and _ in strFilter act as wildcards. The three strRadio modes
	 * are the same as in the exact-match method.
	 */
	public String getQueryForSystemsWithHotfixPattern(String HostList, String strFilter, String strRadio, String strChkbox){
		
		String egsmSqlQuery="";
		String egsmOracleQuery="";
		
		if(strRadio.equalsIgnoreCase("yes")){
			// Oracle compares with case-sensitive LIKE, so both info (through lower) and the
			// filter (through toLowerCase) are lowered; the SQL Server side leaves case to the
			// column collation. strFilter passes through escapeSql in every branch, so a quote in
			// it is doubled. A null strFilter throws.
			egsmOracleQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from hotfix_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no in ("+strChkbox+") and lower(info) like '+"+escapeSql(strFilter.toLowerCase())+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";			
			egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from hotfix_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no in ("+strChkbox+") and info like '+"+escapeSql(strFilter)+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
		}else{
			if(strRadio.equalsIgnoreCase("allyes")){
				egsmOracleQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from hotfix_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no='0' and lower(info) like '+"+escapeSql(strFilter.toLowerCase())+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
				egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from hotfix_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no='0' and info like '+"+escapeSql(strFilter)+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
			}else{
					egsmOracleQuery = "select info,trgt_host,to_char(msmt_time_start,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from hotfix_cf where msmt_time_end is null and msmt_value='##N##' and trgt_host in ("+HostList+") and lower(info) like '+"+escapeSql(strFilter.toLowerCase())+"' order by info,trgt_host,msmt_no";
					egsmSqlQuery = "select info,trgt_host,convert(nchar(10),msmt_time_start,101)+' '+convert(nchar(10),msmt_time_start,108) as UNINSTALL_DATE from hotfix_cf where msmt_time_end is null and msmt_value='##N##' and trgt_host in ("+HostList+") and info like '+"+escapeSql(strFilter)+"' order by info,trgt_host,msmt_no";
			}
		}
		return "ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
	}
			
	
	/**
	 * Exact-match item lookup in SoftwareList_cf over HostList. The return shape depends on
	 * strRadio: yes and allyes give one bare query, and any other value gives the packed
	 * two-dialect string.
	 */
	public String getQueryForSystemsWithSoftware(String HostList, String strFilter, String strRadio, String strChkbox){
		
		String egsmQuery="";
		
		if(strRadio.equalsIgnoreCase("yes")){
			// yes keeps current non-marker rows for the measures listed in strChkbox; the query is
			// plain enough to run on either database.
			egsmQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from SoftwareList_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no in ("+strChkbox+") and info='+"+strFilter+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
		}else{
			if(strRadio.equalsIgnoreCase("allyes")){
					// allyes is the same query fixed to measure '0'.
					egsmQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from SoftwareList_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no='0' and info='+"+strFilter+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
			}else{
				String egsmOracleQuery = "select info,trgt_host,to_char(msmt_time_start,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from SoftwareList_cf where msmt_time_end is null and msmt_value='##N##' and trgt_host in ("+HostList+") and info='+"+strFilter+"' order by info,trgt_host,msmt_no";
				String egsmSqlQuery = "select info,trgt_host,convert(nchar(10),msmt_time_start,101)+' '+convert(nchar(10),msmt_time_start,108) as UNINSTALL_DATE from SoftwareList_cf where msmt_time_end is null and msmt_value='##N##' and trgt_host in ("+HostList+") and info='+"+strFilter+"' order by info,trgt_host,msmt_no";	
				// Only this fallback branch packs ORACLE and SQL parts. Callers must therefore
				// handle both a bare query and the packed form from this one method.
				egsmQuery="ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
			}
		}
		return egsmQuery;
	}
	
	/**
	 * Date-range query for SoftwareList_cf. yes ignores the dates and returns one bare query,
	 * while any other strRadio returns the packed two-dialect string.
	 */
	public String getQueryForSoftwareBetweenDates(String HostList,String strFromDate, String strToDate, String strRadio){
		
		String egsmQuery="";
		
		if(strRadio.equalsIgnoreCase("yes")){			
			// Current measure-'0' rows whose value is not '-', ##N## or ##R##; unlike the hotfix
			// variant, ##NA## is not excluded here.
			egsmQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from SoftwareList_cf where msmt_time_end is null and msmt_value not in ('-','##N##','##R##') and trgt_host in ("+HostList+") and msmt_no='0'";
		}else{			
			// Same shape as the hotfix date-range query, except that the subquery looks for ##N##
			// rows at measure '2' rather than '1'. The upper bound again gets +1 day so the
			// to-date is fully covered.
			String egsmOracleQuery = "select info,trgt_host,to_char(msmt_time_end,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from SoftwareList_cf where msmt_time_end in (select msmt_time_start from SoftwareList_cf where msmt_time_end is null and msmt_value = '##N##' and msmt_no = '2') and trgt_host in ("+HostList+") and msmt_no='0' group by trgt_host,info,msmt_time_end having msmt_time_end BETWEEN to_date('"+strFromDate+"','MM/DD/YYYY') AND to_date('"+strToDate+"','MM/DD/YYYY')+1";			
			// The SQL Server form parses the bounds with style 101 (month first) and renders only
			// the date in UNINSTALL_DATE.
			String egsmSqlQuery = "select info,trgt_host,convert(varchar,msmt_time_end,101) as UNINSTALL_DATE from SoftwareList_cf where msmt_time_end in (select msmt_time_start from SoftwareList_cf where msmt_time_end is null and msmt_value = '##N##' and msmt_no = '2') and trgt_host in ("+HostList+") and msmt_no='0' group by trgt_host,info,msmt_time_end having msmt_time_end BETWEEN CONVERT(DATETIME,'"+strFromDate+"',101) AND CONVERT(DATETIME,'"+strToDate+"',101)+1";
			egsmQuery="ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
		}
		return egsmQuery;
		
	}
	
		
	/**
	 * Pattern lookup in SoftwareList_cf with the same three strRadio modes. Every branch returns
	 * the packed two-dialect string.
	 */
	public String getQueryForSystemsWithSoftwarePattern(String HostList, String strFilter, String strRadio, String strChkbox){
		
		String egsmOracleQuery="";
		String egsmSqlQuery="";
		
		if(strRadio.equalsIgnoreCase("yes")){
			// The SQL Server query matches info LIKE '+' followed by strFilter as given. Case is
			// left to the collation, and % or _ in the filter are wildcards.
			egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from SoftwareList_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no in ("+strChkbox+") and info like '+"+strFilter+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
			// The Oracle query lowers both sides so that matching ignores case as it does on a
			// case-insensitive SQL Server collation.
			egsmOracleQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from SoftwareList_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no in ("+strChkbox+") and lower(info) like '+"+strFilter.toLowerCase()+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
		}else{
			if(strRadio.equalsIgnoreCase("allyes")){
				egsmOracleQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from SoftwareList_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no='0' and lower(info) like '+"+strFilter.toLowerCase()+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
				egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from SoftwareList_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no='0' and info like '+"+strFilter+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
			}else{
				// The fallback lists current ##N## rows with their start time as UNINSTALL_DATE,
				// using the same formats as the hotfix fallback.
				egsmOracleQuery = "select info,trgt_host,to_char(msmt_time_start,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from SoftwareList_cf where msmt_time_end is null and msmt_value='##N##' and trgt_host in ("+HostList+") and lower(info) like '+"+strFilter.toLowerCase()+"' order by info,trgt_host,msmt_no";
				egsmSqlQuery = "select info,trgt_host,convert(nchar(10),msmt_time_start,101)+' '+convert(nchar(10),msmt_time_start,108) as UNINSTALL_DATE from SoftwareList_cf where msmt_time_end is null and msmt_value='##N##' and trgt_host in ("+HostList+") and info like '+"+strFilter+"' order by info,trgt_host,msmt_no";
				
			}
		}
		return "ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
	}
		
	/**
	 * Exact-match service lookup in ServicesInfo_cf. It always returns one bare query, which suits
	 * both dialects because it uses no dialect functions.
	 */
	public String getQueryForSystemsWithService(String HostList, String strFilter, String strRadio, String strChkbox){
		String egsmSqlQuery="";
		
		if(strRadio.equalsIgnoreCase("yes")){
			egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from ServicesInfo_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no in ("+strChkbox+") and info='+"+strFilter+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
		}else{
			if(strRadio.equalsIgnoreCase("allyes")){
					// allyes uses measure '5' here, not '0' as in the hotfix, software and adapter
					// methods.
					egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from ServicesInfo_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no='5' and info='+"+strFilter+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
			}else{
					// The fallback returns the full column set of the current ##N## rows rather
					// than a start-time column.
					egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from ServicesInfo_cf where msmt_time_end is null and msmt_value = '##N##' and trgt_host in ("+HostList+") and info='+"+strFilter+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
			}
		}
		return egsmSqlQuery;
	}
		
	/**
	 * Pattern form of getQueryForSystemsWithService. It returns the packed string in every branch,
	 * and Oracle lowers both sides for case-insensitive LIKE.
	 */
	public String getQueryForSystemsWithServicePattern(String HostList, String strFilter, String strRadio, String strChkbox){
		String egsmSqlQuery="";
		String egsmOracleQuery="";
		
		if(strRadio.equalsIgnoreCase("yes")){
			egsmOracleQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from ServicesInfo_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no in ("+strChkbox+") and lower(info) like '+"+strFilter.toLowerCase()+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
			egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from ServicesInfo_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no in ("+strChkbox+") and info like '+"+strFilter+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
		}else{
			if(strRadio.equalsIgnoreCase("allyes")){
					// allyes again reads measure '5' for services.
					egsmOracleQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from ServicesInfo_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no='5' and lower(info) like '+"+strFilter.toLowerCase()+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
				    egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from ServicesInfo_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+HostList+") and msmt_no='5' and info like '+"+strFilter+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
			}else{
				egsmOracleQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from ServicesInfo_cf where msmt_time_end is null and msmt_value = '##N##' and trgt_host in ("+HostList+") and lower(info) like '+"+strFilter.toLowerCase()+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
				 egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from ServicesInfo_cf where msmt_time_end is null and msmt_value = '##N##' and trgt_host in ("+HostList+") and info like '+"+strFilter+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
				
			}
		}
		return "ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
	}
	
	/**
	 * Returns the current measure-'5' rows of osinfotest_cf for HostList, with msmt_value labelled
	 * INSTALLED_DATE. The output is ordered by host, so info is not the first sort key here.
	 */
	public String getQueryForSystemsWithOS(String HostList){
		String egsmSqlQuery="";		
		egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value as INSTALLED_DATE from osinfotest_cf where msmt_time_end is null " + 
							 "and trgt_host in ("+HostList+") and msmt_no = '5' " +
							 "order by trgt_host,msmt_host,msmt_no,seq_no";
		return egsmSqlQuery;
	}
	
	/**
	 * Keeps the measure-'5' rows whose value begins with a date that falls inside the range. The
	 * date part is everything before the first space, so msmt_value is expected to start with an
	 * MM/DD/YYYY date followed by a space. The '-' placeholder is excluded before any parsing.
	 */
	public String getQueryForOSSystemsBetweenDate(String HostList,String strFromDate, String strToDate){
		
		String egsmOracleQuery="";
		String egsmSqlQuery="";
		
		// substr from 0 to instr of the first space takes the text up to that space, and to_date
		// reads it with MM/DD/YYYY. Both bounds are date-only values at midnight, so the inclusive
		// between already covers the whole to-date without a +1.
		egsmOracleQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value as INSTALLED_DATE from osinfotest_cf where msmt_time_end is null and msmt_value <> '-' and trgt_host in ("+HostList+") and msmt_no = '5' group by info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value having to_date(substr(msmt_value,0,instr(msmt_value,' ')),'MM/DD/YYYY') between to_date('"+strFromDate+"','MM/DD/YYYY') and to_date('"+strToDate+"','MM/DD/YYYY') order by trgt_host,msmt_host,msmt_no,seq_no";
		// charindex finds the first space, and convert(datetime, ...) without a style uses the
		// server session's date format. The bounds are also converted without a style, so they
		// must follow that same format.
		egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value as INSTALLED_DATE from osinfotest_cf where msmt_time_end is null and msmt_value <> '-' and trgt_host in ("+HostList+") and msmt_no = '5' group by info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value having convert(datetime,substring(msmt_value,0,charindex(' ',msmt_value))) between convert(datetime,'"+strFromDate+"') and convert(datetime,'"+strToDate+"') order by trgt_host,msmt_host,msmt_no,seq_no";
	
		return "ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
	}
	
	/**
	 * Returns the current measure-'0' rows of osinfotest_cf for HostList, with msmt_value labelled
	 * OS.
	 */
	public String getQueryForOSSystems(String HostList){
		
		String egsmSqlQuery="";
		egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value as OS from osinfotest_cf where msmt_time_end is null and trgt_host in ("+HostList+") and msmt_no = '0' order by trgt_host,msmt_host,msmt_no,seq_no";
		return egsmSqlQuery;
	}

			
	/**
	 * RAM comparison: strFilter carries the operator, strRadio the size and strChkbox the unit
	 * suffix. Only the length of strChkbox is used, as the number of trailing characters cut from
	 * msmt_value before the numeric cast.
	 */
	public String getQueryForSystemsWithRAM(String HostList, String strFilter, String strRadio,String strChkbox){
				
		String egsmOracleQuery="";
		String egsmSqlQuery="";
		// the form's operator and size are written into the SQL: only a comparison operator and a number are taken
		if(!Arrays.asList("=","<",">","<=",">=","<>","!=").contains(strFilter.trim()))
			throw new IllegalArgumentException("Not a comparison operator: "+strFilter);
		// BigDecimal throws NumberFormatException on anything that is not a number. toPlainString
		// writes the number without an exponent, so 1E+3 is written as 1000.
		strRadio = new BigDecimal(strRadio.trim()).toPlainString();
		
		// Example: strChkbox MB has length 2, so an msmt_value of 2048MB is cut to 2048, cast to a
		// number and tested with strFilter >= and strRadio 1024, which keeps the row. Oracle
		// treats a substr start of 0 as 1.
		egsmOracleQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value as RAM_SIZE from osinfotest_cf where msmt_time_end is null and trgt_host in ("+HostList+") and msmt_no='4' group by info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value having cast(substr(msmt_value,0,length(msmt_value)-"+strChkbox.length()+") as number)"+strFilter+" "+strRadio;
		// The SQL Server form starts substring at 1 and converts to float, so both dialects
		// compare the same leading digits against the same plain number.
		egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value as RAM_SIZE from osinfotest_cf where msmt_time_end is null and trgt_host in ("+HostList+") and msmt_no='4' group by info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value having convert(float,substring(msmt_value,1,len(msmt_value)-"+strChkbox.length()+")) "+strFilter+" "+strRadio;
	
		return "ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
	}
	
	/**
	 * Exact-match lookup of one adapter, with info equal to '+' followed by strFilter, in
	 * NwAdapterTest_cf. yes and allyes return one bare query, and any other strRadio returns the
	 * packed form.
	 */
	public String getQueryForSystemsWithNetworkAdapter(String HostList, String strFilter, String strRadio, String strChkbox){
		String egsmQuery="";
		
		if(strRadio.equalsIgnoreCase("yes")){
			// The msmt_no list from strChkbox follows the info test here; the order of these AND
			// terms has no effect on the rows returned.
			egsmQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from NwAdapterTest_cf where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host in ("+HostList+") and info='+"+strFilter+"' and msmt_no in ("+strChkbox+") order by info,trgt_host,msmt_host,msmt_no,seq_no";		
		}else{
			if(strRadio.equalsIgnoreCase("allyes")){	
						egsmQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from NwAdapterTest_cf where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host in ("+HostList+") and info='+"+strFilter+"' and msmt_no = '0' order by info,trgt_host,msmt_host,msmt_no,seq_no";
			}else{
					// The Oracle fallback formats the start time with date and time, ordered by
					// info and host only.
					String egsmOracleQuery = "select info,trgt_host,to_char(msmt_time_start,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from NwAdapterTest_cf where msmt_time_end is null and msmt_value = '##N##' and trgt_host in ("+HostList+") and info='+"+strFilter+"' order by info,trgt_host";
					// The SQL Server fallback renders only the date (style 101), so UNINSTALL_DATE
					// text differs in length between the two dialects.
					String egsmSqlQuery = "select info,trgt_host,convert(varchar,msmt_time_start,101) as UNINSTALL_DATE from NwAdapterTest_cf where msmt_time_end is null and msmt_value = '##N##' and trgt_host in ("+HostList+") and info='+"+strFilter+"' order by info,trgt_host";
					egsmQuery="ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
			}
		}
		return egsmQuery;
		
	}
	
	/**
	 * Pattern form of the adapter lookup. It always returns the packed string, and Oracle lowers
	 * both sides for case-insensitive LIKE.
	 */
	public String getQueryForSystemsWithNetworkAdapterPattern(String HostList, String strFilter, String strRadio, String strChkbox){
		String egsmOracleQuery="";
		String egsmSqlQuery="";
		
		if(strRadio.equalsIgnoreCase("yes")){
			egsmOracleQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from NwAdapterTest_cf where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host in ("+HostList+") and lower(info) like '+"+strFilter.toLowerCase()+"' and msmt_no in ("+strChkbox+") order by info,trgt_host,msmt_host,msmt_no,seq_no";		
			egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from NwAdapterTest_cf where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host in ("+HostList+") and info like '+"+strFilter+"' and msmt_no in ("+strChkbox+") order by info,trgt_host,msmt_host,msmt_no,seq_no";		
		}else{
			if(strRadio.equalsIgnoreCase("allyes")){										
				egsmOracleQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from NwAdapterTest_cf where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host in ("+HostList+") and lower(info) like '+"+strFilter.toLowerCase()+"' and msmt_no = '0' order by info,trgt_host,msmt_host,msmt_no,seq_no";
				egsmSqlQuery="select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from NwAdapterTest_cf where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host in ("+HostList+") and info like '+"+strFilter+"' and msmt_no = '0' order by info,trgt_host,msmt_host,msmt_no,seq_no";				
			}else{
				egsmOracleQuery = "select info,trgt_host,to_char(msmt_time_start,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from NwAdapterTest_cf where msmt_time_end is null and msmt_value = '##N##' and trgt_host in ("+HostList+") and lower(info) like '+"+strFilter.toLowerCase()+"' order by info,trgt_host";
				egsmSqlQuery = "select info,trgt_host,convert(varchar,msmt_time_start,101) as UNINSTALL_DATE from NwAdapterTest_cf where msmt_time_end is null and msmt_value = '##N##' and trgt_host in ("+HostList+") and info like '+"+strFilter+"' order by info,trgt_host";
				
			}
		}
		return "ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
		
	}
	
	/**
	 * Exact match of a measure-'1' value in LogicalDisk_cf on the listed hosts. Since the value is
	 * compared for equality with strFilesystem, the marker exclusion only matters if strFilesystem
	 * is itself a marker.
	 */
	public String getQueryForSystemsWithFilesystem(String HostList, String strFilesystem){
		
		return "select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from LogicalDisk_cf where msmt_time_end is null and msmt_value not in ('##N##','##R##') and msmt_value = '"+strFilesystem+"' and trgt_host in ("+HostList+") and msmt_no = '1' order by info,trgt_host,msmt_host,msmt_no,seq_no";		
		
	}
	
	/**
	 * Exact match of a measure-'2' value in LogicalDisk_cf on the listed hosts, compared for
	 * equality with strHDCapacity.
	 */
	public String getQueryForSystemsWithCapacity(String HostList, String strHDCapacity){
		
		return "select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from LogicalDisk_cf where msmt_time_end is null and msmt_value not in ('##N##','##R##') and msmt_value = '"+strHDCapacity+"' and trgt_host in ("+HostList+") and msmt_no = '2' order by info,trgt_host,msmt_host,msmt_no,seq_no";		
		
	}
	
	/**
	 * Computes one past the largest id in the column. nvl and isnull turn the null max of an empty
	 * table into 0, so the first id is 1; for ids 1, 2 and 7 the result is 8. Table and column
	 * names are inserted unquoted.
	 */
	public String buildNextIdQuery(String tableName,String idFieldName){
		String nextIdQryOracle = "SELECT nvl(max(" + idFieldName + "),0) + 1 from " +tableName;
		String nextIdQrySql = "SELECT isnull(max(" + idFieldName + "),0) + 1 from " +tableName;
		return "ORACLE~eg#eg~" + nextIdQryOracle + "~eg$eg~" + "SQL~eg#eg~" + nextIdQrySql;
	}
	
	/**
	 * Lists the users whose user_valid_till is null or not yet past. today is turned into text by
	 * EgDateInfo.egetDate, and that text is parsed with DD/MM/YYYY HH24:MI:SS on Oracle and style
	 * 103 (day first) on SQL Server. It must therefore follow that day-first layout.
	 */
	public String buildActiveUserQuery(Date today) {
		EgDateInfo dateInfo = new EgDateInfo();
		String todaysDate = dateInfo.egetDate(today);		
		StringBuffer strBuffer = new StringBuffer();
		String activeUserQryOracle, activeUserQrySql;
		strBuffer.append("SELECT user_id FROM user_info WHERE  ");
		// A null user_valid_till always passes, so users without an end date are active on every
		// call.
		activeUserQryOracle =  strBuffer.toString() +  " (user_valid_till is NULL or (to_date('" + todaysDate + "','DD/MM/YYYY HH24:MI:SS') <= user_valid_till)) ";
		activeUserQrySql = strBuffer.toString() + " (user_valid_till is NULL or (convert(datetime,'" + todaysDate + "',103) <= user_valid_till)) ";
		return "ORACLE~eg#eg~" + activeUserQryOracle + "~eg$eg~" + "SQL~eg#eg~" + activeUserQrySql;
	}
	
	/**
	 * Builds an insert into schedule_info for both dialects. creationTime goes through
	 * EgDateInfo.egetDate and is parsed day first, with DD/MM/YYYY HH24:MI:SS on Oracle and style
	 * 103 on SQL Server.
	 */
	public String buildSaveScheduleInfoQuery(String userId, long scheduleId, String scheduleName, String mailFrequency,
			String emailIds, String printFrequency, Date creationTime){
		
		String createdTime = new EgDateInfo().egetDate(creationTime);
		// scheduleName and emailIds are quote-doubled before use, so a quote inside a schedule
		// name stays within its literal.
		scheduleName = escapeSql(scheduleName);
		emailIds = escapeSql(emailIds);
		// scheduleId is numeric and written without quotes, and every text column is quoted. The
		// creation time is the only column that differs between the two dialects.
		String insertQryOracle = "insert into schedule_info(user_id,schedule_id,schedule_name,mail_frequency,mail_id,print_frequency,"
			+ "creation_time) values('" + userId + "'," + scheduleId + ",'" + scheduleName + "','" + mailFrequency + 
			"','" + emailIds + "','" + printFrequency + "'," + "to_date('"+ createdTime + "', 'DD/MM/YYYY HH24:MI:SS'))";
		// CONVERT style 103 reads dd/mm/yyyy, with any time part of the text, which matches the
		// Oracle mask above.
		String insertQrySql = "insert into schedule_info(user_id,schedule_id,schedule_name,mail_frequency,mail_id,print_frequency,"
			+ "creation_time) values('" + userId + "'," + scheduleId + ",'" + scheduleName + "','" + mailFrequency + 
			"','" + emailIds + "','" + printFrequency + "'," + "CONVERT(DATETIME,'" + createdTime + "', 103))";		
		return "ORACLE~eg#eg~" + insertQryOracle + "~eg$eg~" + "SQL~eg#eg~" + insertQrySql;		
	}
	
	/**
	 * Builds one insert per value into schedule_detail, returned in a Vector in map iteration
	 * order. A map value may be a String or a String[]; values of up to 256 characters go in under
	 * the plain key, and longer ones are split into numbered parts.
	 */
	public Vector buildSaveScheduleDetailsQuery(long scheduleId, Map scheduleParams){
		String insertQryOracle = "insert into schedule_detail(schedule_id,schedule_param,schedule_value) values(";
		Vector insertQry = new Vector();	
		String value = null;
		// The raw Map is cast to a Set of String keys, so a non-String key fails here with
		// ClassCastException.
		for(String key : (Set<String>)scheduleParams.keySet()){
			String[] values = null;
			// A single String is wrapped into a one-element array so both shapes share the loop
			// below. Any other value type throws ClassCastException at the cast.
			if(scheduleParams.get(key) instanceof String[] ){
				values = (String[])scheduleParams.get(key);	
			}else{
				values = new String[]{(String)scheduleParams.get(key)};
			}
			for(int i = 0; i < values.length; i++){
				value = values[i];			
				// A null element in the array throws NullPointerException here. An empty string
				// passes and is stored as one row holding ''.
				int valueLength = value.length();
				// A value of exactly 256 characters still goes in as one row under the plain key.
				if(valueLength <= 256){
					value = values[i];
					insertQry.add(insertQryOracle + scheduleId + ",'" + key + "','" + escapeSql(value) + "')");
				}else{	
					// long values are split into 256-character chunks
					int count = 0;
					// Example for a 600-character value at index 0 of key k: three rows named
					// k=>0_0 (characters 0-255), k=>0_1 (256-511) and k=>0_2 (512-599). Math.min
					// keeps the last substring within the value's length.
					for(int j = 0; j < valueLength; j = j + 256){			
						insertQry.add(insertQryOracle + scheduleId + ",'" + key + "=>" + i + "_" + (count++) + "','" + 
							escapeSql(value.substring(j, Math.min(valueLength, j + 256))) + "')");
					}	
				}
			}
		}
		return insertQry;	
	}
	
	/**
	 * Updates every column except creation_time for one numeric schedule_id. Only scheduleName and
	 * emailIds are quote-doubled.
	 */
	public String buildUpdateScheduleInfoQuery(String userId, long scheduleId, String scheduleName, String mailFrequency,
			String emailIds, String printFrequency){
		return "update schedule_info set user_id= '" + userId + "',schedule_name='" + escapeSql(scheduleName) + "',mail_frequency='" 
		+ mailFrequency + "',mail_id='" + escapeSql(emailIds) + "',print_frequency='" + printFrequency + "' where schedule_id=" + 
		scheduleId; 
	}
	
	/**
	 * scheduleId goes inside IN (...) as given, so a comma-separated list like 3,7 deletes several
	 * schedules in one statement.
	 */
	public String buildDeleteScheduleInfoQuery(String scheduleId){
		return "delete from schedule_info where schedule_id in(" + scheduleId + ")";
	}

	/**
	 * Deletes the schedule_detail rows of the same id list. The detail rows share schedule_id with
	 * schedule_info, so removing a schedule completely takes this statement as well as
	 * buildDeleteScheduleInfoQuery.
	 */
	public String buildDeleteScheduleDetailsQuery(String scheduleId){
		return "delete from schedule_detail where schedule_id in(" + scheduleId + ")";
	}

	/**
	 * userId is placed right after the table name with no WHERE keyword, so the argument must
	 * carry its own clause, for example where user_id='x', or be empty to list every row.
	 */
	public String buildScheduleInfoQuery(String userId){
		return "select user_id,schedule_id,schedule_name,mail_frequency,mail_id,print_frequency,creation_time from schedule_info " +
			userId + " order by schedule_name";
	}
	
	/**
	 * Returns every parameter row of one schedule. Long values come back as the numbered key=>i_n
	 * parts that buildSaveScheduleDetailsQuery wrote, so a reader has to join them again.
	 */
	public String buildScheduleDetailsQuery(long scheduleId){
		return "select schedule_id,schedule_param,schedule_value from schedule_detail where schedule_id=" + scheduleId;
	}

	/**
	 * Lists info, host and measuring host of the current rows at one measure for the listed hosts.
	 * It drops only ##N## values, so ##R## rows can appear.
	 */
	public String getSoftwareInformation(String snapshotTableName,String measureNo, String rstArrList){	
			StringBuffer qryBuffer = new StringBuffer();
			qryBuffer.append("select info,trgt_host,msmt_host from ");
			qryBuffer.append(snapshotTableName);
			qryBuffer.append(" where msmt_time_end is null and ");
			qryBuffer.append("trgt_host in(");
			qryBuffer.append(rstArrList);
			qryBuffer.append(") and msmt_no='");
			qryBuffer.append(measureNo);
			qryBuffer.append("' and msmt_value <> '##N##' order by info,trgt_host,msmt_host");
		
		return qryBuffer.toString();
	}
	
	/**
	 * The same shape as getSoftwareInformation, but it also returns msmt_value and drops only
	 * ##R## values, so ##N## rows can appear here.
	 */
	public String getSoftwareList(String snapshotTableName,String measureNo, String rstArrList){
		StringBuffer qryBuffer = new StringBuffer();
		qryBuffer.append("select info,trgt_host,msmt_host,msmt_value from ");
		qryBuffer.append(snapshotTableName);
		qryBuffer.append(" where msmt_time_end is null and ");
		qryBuffer.append("trgt_host in(");
		qryBuffer.append(rstArrList);
		qryBuffer.append(") and msmt_no='");
		qryBuffer.append(measureNo);
		qryBuffer.append("' and msmt_value <> '##R##' order by info,trgt_host,msmt_host");
	return qryBuffer.toString();
    }
	
	/**
	 * Returns the current measure-'0' and measure-'3' rows of osInfoTest_cf for all hosts. Within
	 * a host they come sorted by measure, so a host's '0' rows precede its '3' rows.
	 */
	public String getConfigOsData(){
		StringBuffer qryBuffer = new StringBuffer();
		qryBuffer.append("select trgt_host,msmt_host,msmt_no,seq_no,msmt_value from osInfoTest_cf "); 
		qryBuffer.append("where msmt_time_end is null and (msmt_no='0' or msmt_no='3') order by trgt_host,msmt_host,msmt_no,seq_no");
	    return qryBuffer.toString(); 
	}

	/**
	 * Reads every column of user_info for one user id. The id is quote-doubled, so an id
	 * containing a quote still matches literally.
	 */
	public String getLoginInfos(String userId){
		StringBuffer qryBuffer = new StringBuffer();
		qryBuffer.append("SELECT * from user_info where user_id='"+escapeSql(userId)+"'");
		return qryBuffer.toString();
	}
	
	/**
	 * Lists current measure-'5' service rows for the listed hosts, optionally limited to a list of
	 * info values. The closing parenthesis of the host list is written by whichever piece comes
	 * next.
	 */
	public String getServicesInformation(String hosts,String services){
			StringBuffer qryBuffer = new StringBuffer();
			qryBuffer.append("select info,trgt_host,msmt_host,msmt_value from ");
			qryBuffer.append("servicesInfo_cf where msmt_time_end is null");
			qryBuffer.append(" and msmt_value not in ('##R##','##N##') and trgt_host in (");	
			qryBuffer.append(hosts);
			// When services is All (any case) the info filter is skipped and the final fragment
			// closes the host list; otherwise ) and info in ( closes it and opens the service
			// list. A null services is treated as a list and written as the text null.
			if(!"All".equalsIgnoreCase(services))
			{
				qryBuffer.append(") and info in (");
				qryBuffer.append(services);
			}
			// The leading ) here closes either the host list or the service list, depending on the
			// branch taken above.
			qryBuffer.append(") and msmt_no='5' order by info,trgt_host,msmt_host,msmt_value");
		return qryBuffer.toString();
	}

	/**
	 * Reads every column of config_dashboard_setting for one user and setting. Both values are
	 * quote-doubled, and setting_no is compared as text.
	 */
	public String getDashboardSetting(String uid,String dashboardNm)
	{
		StringBuffer qryBuffer = new StringBuffer();
		qryBuffer.append("select * from config_dashboard_setting where user_id='");
		qryBuffer.append(escapeSql(uid));
		qryBuffer.append("' and setting_no='");
		qryBuffer.append(escapeSql(dashboardNm));
		qryBuffer.append("'");				
		
		return qryBuffer.toString();
	}
	
	/**
	 * Returns the current measure-'6' and measure-'7' rows of osinfotest_cf for all hosts. The
	 * ordering uses msmt_no, although it is not selected, so per host the '6' rows come before the
	 * '7' rows.
	 */
	public String getQueryForServicePack(){
		StringBuffer qryBuffer = new StringBuffer();
		qryBuffer.append("select trgt_host,msmt_host,msmt_value from osinfotest_cf where msmt_time_end is null and msmt_no in ('6','7') order by trgt_host,msmt_host,msmt_no,seq_no");
	return qryBuffer.toString();
	}
	
	/**
	 * Returns every current SystemInfo_cf row except the '-' placeholder. msmt_no is used only for
	 * ordering, so callers see the values in measure order per host.
	 */
	public String getQueryForSystemManufacturer(){
		StringBuffer qryBuffer = new StringBuffer();
		qryBuffer.append("select trgt_host,msmt_host,msmt_value from SystemInfo_cf where msmt_time_end is null and msmt_value <> '-' order by trgt_host,msmt_host,msmt_no,seq_no");
	return qryBuffer.toString();
	}
		
	/**
	 * Returns the current measure-'2' and measure-'5' ProcessorInfo_cf rows, without the ##R##
	 * values, sorted so each host's '2' row precedes its '5' row.
	 */
	public String getQueryForProcessorFamily(){
		StringBuffer qryBuffer = new StringBuffer();
		qryBuffer.append("select trgt_host,msmt_host,msmt_no,msmt_value from ProcessorInfo_cf where msmt_time_end is null and msmt_value <> '##R##' and msmt_no in ('2','5') order by trgt_host,msmt_host,msmt_no");
	return qryBuffer.toString();
	}
			
	/**
	 * Multi-host form of the current-configuration query. trgt_host and msmt_no go into IN lists
	 * as given, so both must be lists of quoted literals. The flag controls whether ##N## and
	 * ##R## rows are dropped.
	 */
	public String getSystemInformationQuery(String inSnapshotTable, String trgt_host,String msmt_no,boolean invalidValsflg ){
		String egsm_query="";
		if(invalidValsflg){
			// The ordering starts with trgt_host so rows from several hosts stay grouped per host.
			egsm_query="select trgt_host,msmt_host,info,msmt_no,seq_no,msmt_value from "+ inSnapshotTable +" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host in ("+trgt_host+") and msmt_no in ("+msmt_no+") order by trgt_host,msmt_host,info,msmt_no,seq_no";
		}else{
			egsm_query="select trgt_host,msmt_host,info,msmt_no,seq_no,msmt_value from "+ inSnapshotTable +" where msmt_time_end is null and trgt_host in ("+trgt_host+") and msmt_no in ("+msmt_no+") order by trgt_host,msmt_host,info,msmt_no,seq_no";
		}					
		return egsm_query;
	
	}
	
	/**
	 * Overload of getCurrentConfigurationQuery without the measure list, returning every current
	 * measure of one host and port.
	 */
	public String getCurrentConfigurationQuery(String egsm_snapshot,String trgt_host,String port_no,boolean invalidValsflg ){
		String egsm_query="";
		if(invalidValsflg){
			egsm_query="select msmt_host,info,msmt_no,seq_no,msmt_value from "+ egsm_snapshot +" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host='"+ trgt_host +"' and port_no='"+ port_no +"' order by msmt_host,info,msmt_no,seq_no";
		}else{
			egsm_query="select msmt_host,info,msmt_no,seq_no,msmt_value from "+ egsm_snapshot +" where msmt_time_end is null and trgt_host='"+ trgt_host +"' and port_no='"+ port_no +"' order by msmt_host,info,msmt_no,seq_no";
		}					
		return egsm_query;
	
	}
	
	/**
	 * Overload of getOracleCurrentConfigurationQuery without the measure list. It always drops the
	 * markers and keeps the infos that start with infoSection followed by '+'.
	 */
	public String getOracleCurrentConfigurationQuery(String egsm_snapshot,String trgt_host,String port_no,String infoSection ){
		String egsm_query="";		
		egsm_query="select msmt_host,info,msmt_no,seq_no,msmt_value from "+ egsm_snapshot +" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host='"+ trgt_host +"' and port_no='"+ port_no +"' and info like '"+infoSection+"+%' order by msmt_host,info,msmt_no,seq_no";		
		
		return egsm_query;
	
	}
			
	
	/**
	 * Lists host, measuring host and info of the current measure-'0' rows, excluding ##R##, for
	 * the listed hosts.
	 */
	public String getDescriptorQuery(String inSnapshotTable, String trgt_host){
		String egsm_query="";
		egsm_query="select trgt_host,msmt_host,info from "+ inSnapshotTable +" where msmt_time_end is null and trgt_host in ("+trgt_host+") and msmt_no = '0' and msmt_value <> '##R##' order by trgt_host,msmt_host,info";
		
		return egsm_query;
	}

	/**
	 * gpuName is trimmed and used as a LIKE pattern with no wildcards added, so without % or _ it
	 * behaves as an exact match; the caller adds % to widen it. Marker rows are always excluded.
	 */
	public String getConsolidatedDataQuery(String inSnapshotTable, String trgt_host,String gpuName){
		String egsm_query="";
		egsm_query="select trgt_host,msmt_host,info,msmt_no,seq_no,msmt_value from "+ inSnapshotTable +" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host in ("+trgt_host+") and info like '"+gpuName.trim() +"' order by trgt_host,msmt_host,info,msmt_no,seq_no";
		
		return egsm_query;
	}	
	
	
	/**
	 * Pairs each host's current measure-'0' row with its measure-'3' row from osInfoTest_cf. Both
	 * come back as os_name and os_version, ordered by host, in both dialects.
	 */
	public String getQueryForAllTrgtHostsOsNmVrsn() {
		String egsmOracleQuery="";
		String egsmSqlQuery="";		
		
		StringBuilder sbOracleQry = new StringBuilder();
		sbOracleQry.append("select ");
		sbOracleQry.append(" osNm.trgt_host, osNm.MSMT_VALUE as os_name,osVer.MSMT_VALUE as os_version ");
		sbOracleQry.append("from ");
		sbOracleQry.append(" osInfoTest_cf osNm, osInfoTest_cf osVer ");
		sbOracleQry.append("where ");
		sbOracleQry.append(" osNm.msmt_time_end is null ");
		sbOracleQry.append(" and osNm.MSMT_NO = '0' ");
		sbOracleQry.append(" and osVer.msmt_time_end is null ");
		sbOracleQry.append(" and osVer.MSMT_NO = '3' ");
		sbOracleQry.append(" and osNm.trgt_host = osVer.trgt_host ");
		sbOracleQry.append(" and osNm.port_no = osVer.port_no ");
		// Matching on port, site, seq_no, info and msmt_host as well as host ties each '0' row to
		// the '3' row of the same record. A host with several records therefore yields one pair
		// per record instead of every combination.
		sbOracleQry.append(" and osNm.SITE_NAME= osVer.SITE_NAME ");
		sbOracleQry.append(" and osNm.SEQ_NO= osVer.SEQ_NO ");
		sbOracleQry.append(" and osNm.info = osVer.info ");
		sbOracleQry.append(" and osNm.msmt_host = osVer.msmt_host ");		
		sbOracleQry.append("order by osNm.TRGT_HOST");
		
		StringBuilder sbSqlQry = new StringBuilder();		
		sbSqlQry.append("select ");
		// SQL Server accepts quoted column aliases; the Oracle form uses bare aliases, so the
		// column labels are the same in both.
		sbSqlQry.append(" osNm.trgt_host, osNm.MSMT_VALUE as 'os_name',osVer.MSMT_VALUE as 'os_version' ");
		sbSqlQry.append("from ");		
		sbSqlQry.append(" osInfoTest_cf osNm, ");
		sbSqlQry.append(" osInfoTest_cf osVer ");
		sbSqlQry.append("where ");
		sbSqlQry.append(" osNm.msmt_time_end is null ");
		sbSqlQry.append(" and osNm.MSMT_NO = '0' ");
		sbSqlQry.append(" and osVer.msmt_time_end is null ");
		sbSqlQry.append(" and osVer.MSMT_NO = '3' ");
		sbSqlQry.append(" and osNm.trgt_host = osVer.trgt_host ");
		sbSqlQry.append(" and osNm.port_no = osVer.port_no ");
		sbSqlQry.append(" and osNm.SITE_NAME= osVer.SITE_NAME ");
		sbSqlQry.append(" and osNm.SEQ_NO= osVer.SEQ_NO ");
		sbSqlQry.append(" and osNm.info = osVer.info ");
		sbSqlQry.append(" and osNm.msmt_host = osVer.msmt_host ");			
		sbSqlQry.append("order by osNm.TRGT_HOST");
		
		egsmOracleQuery = sbOracleQry.toString();
		egsmSqlQuery = sbSqlQry.toString();		
		
		return "ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
	}
	
	
	
	
	/* To generate all the custom dates in the date range specified,
	  formatting day and month both with and without zero padding */
	private List generateCustomDateRngStr(Calendar fromDate,Calendar toDate){
		// Lists every day from fromDate to toDate inclusive as text. Each day is spelled in every
		// month/day padding that the branches below select, so that text values written with or
		// without leading zeros still match by equality.
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
		SimpleDateFormat sdf2 = new SimpleDateFormat("M/dd/yyyy");
		SimpleDateFormat sdf3 = new SimpleDateFormat("MM/d/yyyy");
		SimpleDateFormat sdf4 = new SimpleDateFormat("M/d/yyyy");		
		List dtRng = new ArrayList();
		
		// A fresh Calendar is set to fromDate's time and advanced instead of fromDate, so the
		// caller's Calendar is never moved.
		Calendar fromDt = Calendar.getInstance();
		fromDt.setTime(fromDate.getTime());
		// compareTo compares full instants including the time of day. A toDate earlier than
		// fromDate gives an empty list; a null argument throws.
		while(fromDt.compareTo(toDate) <= 0){
			// Branches are tried in order, so the first match wins. Calendar.MONTH is zero-based
			// (January is 0), while the formatted text shows the calendar month.
			if(fromDt.get(Calendar.DAY_OF_MONTH) >= 10 && fromDt.get(Calendar.MONTH) >= 10){
				dtRng.add(sdf1.format(fromDt.getTime()));				
			}else if(fromDt.get(Calendar.DAY_OF_MONTH) <= 10 && fromDt.get(Calendar.MONTH) <= 10){
				dtRng.add(sdf1.format(fromDt.getTime()));	
				dtRng.add(sdf2.format(fromDt.getTime()));
				dtRng.add(sdf3.format(fromDt.getTime()));
				dtRng.add(sdf4.format(fromDt.getTime()));
			}else if(fromDt.get(Calendar.DAY_OF_MONTH) <= 10 && fromDt.get(Calendar.MONTH) >= 10){
				dtRng.add(sdf1.format(fromDt.getTime()));	
				dtRng.add(sdf3.format(fromDt.getTime()));
			}else if(fromDt.get(Calendar.DAY_OF_MONTH) >= 10 && fromDt.get(Calendar.MONTH) <= 10){
				dtRng.add(sdf1.format(fromDt.getTime()));	
				dtRng.add(sdf2.format(fromDt.getTime()));
			}
			// Adding one day rolls over month and year ends, so ranges spanning them are covered.
			fromDt.add(Calendar.DAY_OF_MONTH, 1);
		}
		// The list can hold the same text twice in some months; repeated equality tests in an OR
		// don't change which rows match.
		return dtRng;
	}
	
	
	/* To generate where condition string as variations of from date and to date in the date range specified*/
	private String generateQryWhrCndtnForDtRng(String keyFieldName,List dtStr){
		// Joins the list into one bracketed OR: field MSMT_VALUE with 03/05/yyyy and 3/5/yyyy
		// gives (MSMT_VALUE = '03/05/yyyy' or MSMT_VALUE = '3/5/yyyy'). An empty list gives (),
		// and a wide range gives one test per spelling of each day.
		StringBuilder sbQrWhrCndtn = new StringBuilder();
		sbQrWhrCndtn.append("(");
		for(int i=0; i<dtStr.size(); i++){
			sbQrWhrCndtn.append(keyFieldName+ " = '"+ dtStr.get(i) +"'");
			// or goes between items only, never after the last one.
			if(i < dtStr.size()-1){
				sbQrWhrCndtn.append(" or ");
			}
		}
		sbQrWhrCndtn.append(")");
		return sbQrWhrCndtn.toString();
	}	
	
	
	
	/*
	 * This query returns all component name and info with regard to distinct date when the item is first installed
	 * */
	public String getQueryForAllInstallationsWithoutMsrDetails(String componentFor, Calendar dateFrom, Calendar dateTo, int measureNo) throws Exception {		
		// Pairs each measure-'0' row whose text value is a date in the range with the row of the
		// same record at measureNo whose value is ##Y##. It returns host and info, including rows
		// whose msmt_time_end is set. A componentFor other than software or hotfix leaves both
		// queries empty.
		String egsmOracleQuery="";
		String egsmSqlQuery="";
		StringBuilder sbOracleQry = new StringBuilder();
		StringBuilder sbSqlQry = new StringBuilder();
		
		if("software".equalsIgnoreCase(componentFor)){
			
			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.trgt_host,instlDt.info ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" SoftwareList_cf  instlDt, ");
			sbOracleQry.append(" SoftwareList_cf  dscrptr ");			
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.MSMT_NO = 0 ");
			// The date list is built again for each dialect from the same two Calendars, so both
			// queries carry identical spellings.
			sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			// measureNo is an int and is written unquoted; it picks the row that must hold ##Y##
			// for the item to be listed.
			sbOracleQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");			
			// The joins on host, port, site, info, measuring host, start time and seq_no bind the
			// two aliases to the same stored record, not merely the same item.
			sbOracleQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbOracleQry.append(" and instlDt.info = dscrptr.info ");
			sbOracleQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbOracleQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbOracleQry.append("order by instlDt.info, instlDt.trgt_host");
			
			sbSqlQry.append("select ");
			sbSqlQry.append(" instlDt.trgt_host,instlDt.info ");
			sbSqlQry.append("from ");
			// SQL Server accepts AS before a table alias; the Oracle form above leaves it out
			// because Oracle does not allow AS there.
			sbSqlQry.append(" SoftwareList_cf as instlDt, ");
			sbSqlQry.append(" SoftwareList_cf as dscrptr ");			
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.MSMT_NO = 0 ");
			sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			sbSqlQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");			
			sbSqlQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbSqlQry.append(" and instlDt.info = dscrptr.info ");
			sbSqlQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbSqlQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbSqlQry.append("order by instlDt.info, instlDt.trgt_host");
		}else if("hotfix".equalsIgnoreCase(componentFor)){
		
			// The hotfix form is identical except that it reads Hotfix_cf.
			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.trgt_host,instlDt.info ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" Hotfix_cf  instlDt, ");
			sbOracleQry.append(" Hotfix_cf  dscrptr ");			
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.MSMT_NO = 0 ");
			sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			sbOracleQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");			
			sbOracleQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbOracleQry.append(" and instlDt.info = dscrptr.info ");
			sbOracleQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbOracleQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbOracleQry.append("order by instlDt.info, instlDt.trgt_host");
			
			sbSqlQry.append("select ");
			sbSqlQry.append(" instlDt.trgt_host,instlDt.info ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" Hotfix_cf as instlDt, ");
			sbSqlQry.append(" Hotfix_cf as dscrptr ");			
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.MSMT_NO = 0 ");
			sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			sbSqlQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");			
			sbSqlQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbSqlQry.append(" and instlDt.info = dscrptr.info ");
			sbSqlQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbSqlQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbSqlQry.append("order by instlDt.info, instlDt.trgt_host");
		}
		
		// An unmatched componentFor leaves both builders empty, so the packed string carries empty
		// ORACLE and SQL parts.
		egsmOracleQuery = sbOracleQry.toString();
		egsmSqlQuery = sbSqlQry.toString();		
		
		return "ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
	}
	
	
	/*
	 * This query returns all component name and info, trgt_host with regard to distinct date when the item is uninstalled
	 * */
	public String getQueryForAllUninstallationsWithoutMsrDetails(String componentFor, Calendar dateFrom, Calendar dateTo, int measureNo) throws Exception {		
		// Lists the ##N## rows at measureNo whose start time lies between the two Calendars,
		// newest first. Rows whose msmt_time_end is set are included as well. Unlike the date-text
		// queries, this one compares real timestamps.
		String egsmOracleQuery="";
		String egsmSqlQuery="";
		StringBuilder sbOracleQry = new StringBuilder();
		StringBuilder sbSqlQry = new StringBuilder();
		String selDateFrom = null, selDateTo = null;
		
		// Both Calendars are needed; if either is null, both strings stay null and the text null
		// is written into the between clause.
		if(dateFrom != null && dateTo != null){
			// yyyy-MM-dd HH:mm:ss matches SQL Server style 20 (ODBC canonical) and is also what
			// the Oracle to_date calls below read.
			DateFormat d= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			selDateFrom = d.format(dateFrom.getTime());				
			selDateTo = d.format(dateTo.getTime());				
		}
		
		if("software".equalsIgnoreCase(componentFor)){
			sbOracleQry.append("select ");
			sbOracleQry.append(" info, trgt_host ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" SoftwareList_cf ");
			sbOracleQry.append("where ");
			// There is no msmt_time_end filter here, so earlier, closed rows count as well.
			sbOracleQry.append(" MSMT_NO = " + measureNo);
			sbOracleQry.append(" and MSMT_VALUE = '##N##' ");
			sbOracleQry.append(" and MSMT_TIME_START between TO_DATE('" + selDateFrom + "', 'YYYY/MM/DD HH24:mi:ss') and TO_DATE('" + selDateTo + "', 'YYYY/MM/DD HH24:mi:ss')  ");
			sbOracleQry.append("order by MSMT_TIME_START desc,trgt_host,info");			
			
			sbSqlQry.append("select ");
			// The SQL Server form selects trgt_host before info, the reverse of the Oracle form,
			// so code reading columns by position sees them swapped between the two dialects.
			sbSqlQry.append(" trgt_host, info ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" SoftwareList_cf ");
			sbSqlQry.append("where ");
			sbSqlQry.append(" MSMT_NO =  " + measureNo);
			sbSqlQry.append(" and MSMT_VALUE = '##N##' ");
			sbSqlQry.append(" and MSMT_TIME_START between convert(datetime,'" + selDateFrom + "',20) and convert(datetime,'" + selDateTo + "',20) ");
			sbSqlQry.append("order by MSMT_TIME_START desc,trgt_host,info");
		
		}else if("hotfix".equalsIgnoreCase(componentFor)){
		
			// The hotfix form is identical except that it reads Hotfix_cf.
			sbOracleQry.append("select ");
			sbOracleQry.append(" info, trgt_host ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" Hotfix_cf ");
			sbOracleQry.append("where ");
			sbOracleQry.append(" MSMT_NO =  " + measureNo);
			sbOracleQry.append(" and MSMT_VALUE = '##N##' ");
			sbOracleQry.append(" and MSMT_TIME_START between TO_DATE('" + selDateFrom + "', 'YYYY/MM/DD HH24:mi:ss') and TO_DATE('" + selDateTo + "', 'YYYY/MM/DD HH24:mi:ss')  ");			
			sbOracleQry.append("order by MSMT_TIME_START desc,trgt_host,info");
			
			sbSqlQry.append("select ");
			sbSqlQry.append(" trgt_host, info ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" Hotfix_cf ");
			sbSqlQry.append("where ");
			sbSqlQry.append(" MSMT_NO =  " + measureNo);
			sbSqlQry.append(" and MSMT_VALUE = '##N##' ");
			// Style 20 parses the same yyyy-mm-dd hh:mi:ss text produced above.
			sbSqlQry.append(" and MSMT_TIME_START between convert(datetime,'" + selDateFrom + "',20) and convert(datetime,'" + selDateTo + "',20) ");
			sbSqlQry.append("order by MSMT_TIME_START desc,trgt_host,info");
		}
		
		egsmOracleQuery = sbOracleQry.toString();
		egsmSqlQuery = sbSqlQry.toString();		
		
		return "ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
	}
	
	
	/**
	 * Finds the items whose date text at measure 0 equals the given day. The range starts and ends
	 * at installedDate, so the date filter covers just that day in up to four spellings. The
	 * measureNo row must hold ##Y##; for software the measure-1 row is also joined.
	 */
	public  String getQueryForMostRecentlyInstalledDtls(String componentFor, Calendar installedDate, int measureNo) throws Exception{		
		String egsmOracleQuery="";
		String egsmSqlQuery="";
		
		StringBuilder sbOracleQry = new StringBuilder();		
		StringBuilder sbSqlQry = new StringBuilder();
		if("software".equalsIgnoreCase(componentFor)){
			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.trgt_host, instlDt.info, instlDt.msmt_host, instlDt.msmt_value as installDate, vrsn.msmt_value as version, instlDt.MSMT_TIME_START ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" softwareList_cf instlDt, ");
			sbOracleQry.append(" softwareList_cf vrsn, ");
			sbOracleQry.append(" softwareList_cf dscrptr ");
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.msmt_no = 0 ");
			// Passing the same Calendar twice makes the loop run exactly once, giving at most four
			// spellings of that day.
			sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.msmt_value", generateCustomDateRngStr(installedDate, installedDate)));
			// The measure-1 row is joined on the full record key, and its value is returned as
			// version.
			sbOracleQry.append(" and vrsn.msmt_no = 1 ");
			sbOracleQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbOracleQry.append(" and instlDt.trgt_host = vrsn.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = vrsn.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME=vrsn.SITE_NAME ");
			sbOracleQry.append(" and instlDt.SEQ_NO=vrsn.SEQ_NO ");
			sbOracleQry.append(" and instlDt.info = vrsn.info ");
			sbOracleQry.append(" and instlDt.msmt_host = vrsn.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			// dscrptr is chained to vrsn rather than to instlDt; since instlDt already matches
			// vrsn on every key, all three aliases refer to one record.
			sbOracleQry.append(" and vrsn.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and vrsn.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and vrsn.SITE_NAME=dscrptr.SITE_NAME ");
			sbOracleQry.append(" and vrsn.SEQ_NO=dscrptr.SEQ_NO ");
			sbOracleQry.append(" and vrsn.info = dscrptr.info ");
			sbOracleQry.append(" and vrsn.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and vrsn.MSMT_TIME_START = dscrptr.MSMT_TIME_START");

			sbSqlQry.append("select ");
			// The SQL Server select leaves out msmt_host and puts info first, so the two dialects
			// return different column lists.
			sbSqlQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, vrsn.msmt_value as version, instlDt.MSMT_TIME_START ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" softwareList_cf as instlDt, ");
			sbSqlQry.append(" softwareList_cf as vrsn, ");
			sbSqlQry.append(" softwareList_cf as dscrptr ");
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.msmt_no = 0 ");
			sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.msmt_value", generateCustomDateRngStr(installedDate, installedDate)));
			sbSqlQry.append(" and vrsn.msmt_no = 1 ");
			sbSqlQry.append(" and dscrptr.msmt_no = " + measureNo);
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbSqlQry.append(" and instlDt.trgt_host = vrsn.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = vrsn.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME=vrsn.SITE_NAME ");
			sbSqlQry.append(" and instlDt.SEQ_NO=vrsn.SEQ_NO ");
			sbSqlQry.append(" and instlDt.info = vrsn.info ");
			sbSqlQry.append(" and instlDt.msmt_host = vrsn.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = vrsn.MSMT_TIME_START ");			
			sbSqlQry.append(" and vrsn.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and vrsn.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and vrsn.SITE_NAME=dscrptr.SITE_NAME ");
			sbSqlQry.append(" and vrsn.SEQ_NO=dscrptr.SEQ_NO ");
			sbSqlQry.append(" and vrsn.info = dscrptr.info ");
			sbSqlQry.append(" and vrsn.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and vrsn.MSMT_TIME_START = dscrptr.MSMT_TIME_START");
		
		}else if("hotfix".equalsIgnoreCase(componentFor)){
			// The hotfix form has no version row, so only the date row and the measureNo row are
			// joined.
			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.trgt_host, instlDt.info, instlDt.msmt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" Hotfix_cf instlDt, ");
			sbOracleQry.append(" Hotfix_cf dscrptr ");
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.msmt_no = 0 ");
			sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.msmt_value", generateCustomDateRngStr(installedDate, installedDate)));
			sbOracleQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbOracleQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbOracleQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");
			sbOracleQry.append(" and instlDt.info = dscrptr.info ");
			sbOracleQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START");
			
			sbSqlQry.append("");
			
			sbSqlQry.append("select ");
			// The SQL Server hotfix select also leaves out msmt_host, unlike its Oracle
			// counterpart.
			sbSqlQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" Hotfix_cf as instlDt, ");
			sbSqlQry.append(" Hotfix_cf as dscrptr ");
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.msmt_no = 0 ");
			sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.msmt_value", generateCustomDateRngStr(installedDate, installedDate)));
			sbSqlQry.append(" and dscrptr.msmt_no = " + measureNo);
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbSqlQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbSqlQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");
			sbSqlQry.append(" and instlDt.info = dscrptr.info ");
			sbSqlQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START");
		}
		
		egsmOracleQuery = sbOracleQry.toString();
		egsmSqlQuery = sbSqlQry.toString();		
		
		return "ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
	}
		
	
	/**
	 * Lists the current installed items (every alias has msmt_time_end null) with their date text
	 * and, for software, their measure-1 value as version. It can be narrowed to one item name and
	 * to a date range, and is ordered by the parsed date, newest first.
	 */
	public String getQueryForOnlyCurrentInstalledItms(String componentFor, Calendar dateFrom, Calendar dateTo, int measureNo,  String componentName, String pageFrom) throws Exception {	
		StringBuilder sbSqlQry = new StringBuilder();
		StringBuilder sbOracleQry = new StringBuilder();
			
		if("software".equalsIgnoreCase(componentFor)){
			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as version, instlDt.MSMT_TIME_START ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" softwareList_cf  instlDt, ");
			sbOracleQry.append(" softwareList_cf  dscrptr, ");
			sbOracleQry.append(" softwareList_cf  vrsn ");			
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.MSMT_TIME_END  is null ");
			sbOracleQry.append(" and instlDt.msmt_no = 0 ");
			// A null, empty or All name skips the filter. Any other name gets the leading '+' that
			// stored info values carry, so abc and +abc both select info '+abc'.
			if(componentName != null && !"".equals(componentName) && !"All".equalsIgnoreCase(componentName)){
				if(!componentName.startsWith("+")){
					componentName = "+" + componentName;
				}
				sbOracleQry.append(" and instlDt.info = '" + componentName + "'");	
			}
			
			// The date filter is added only when pageFrom is non-null and is neither
			// ConfigurationDashboardPage nor AvailabilityUnAvailabilityPage (any case). A null
			// pageFrom therefore returns every current item regardless of date.
			if(pageFrom != null && !"ConfigurationDashboardPage".equalsIgnoreCase(pageFrom) && !"AvailabilityUnAvailabilityPage".equalsIgnoreCase(pageFrom)){
				sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			}
			sbOracleQry.append(" and dscrptr.MSMT_TIME_END  is null ");
			sbOracleQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");			
			sbOracleQry.append(" and vrsn.MSMT_TIME_END  is null ");
			sbOracleQry.append(" and vrsn.msmt_no = 1 ");
			sbOracleQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbOracleQry.append(" and instlDt.info = dscrptr.info ");
			sbOracleQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbOracleQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbOracleQry.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			sbOracleQry.append(" and dscrptr.port_no = vrsn.port_no ");
			sbOracleQry.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			sbOracleQry.append(" and dscrptr.info = vrsn.info ");
			sbOracleQry.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			sbOracleQry.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			sbOracleQry.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");			
			// Ordering parses the text with MM/DD/YYYY, so rows sort by real date rather than by
			// text; in text order 10/01 would come before 9/30.
			sbOracleQry.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info ");
			
			sbSqlQry.append("select ");
			sbSqlQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as 'version', instlDt.MSMT_TIME_START ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" softwareList_cf as instlDt, ");
			sbSqlQry.append(" softwareList_cf as dscrptr, ");
			sbSqlQry.append(" softwareList_cf as vrsn ");			
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.MSMT_TIME_END  is null ");
			sbSqlQry.append(" and instlDt.msmt_no = 0 ");
			// componentName was reassigned in the Oracle block, so it already starts with '+' here
			// and the check stops a second '+' being added.
			if(componentName != null && !"".equals(componentName) && !"All".equalsIgnoreCase(componentName)){
				if(!componentName.startsWith("+")){
					componentName = "+" + componentName;
				}
				sbSqlQry.append(" and instlDt.info = '" + componentName + "'");	
			}
			if(pageFrom != null && !"ConfigurationDashboardPage".equalsIgnoreCase(pageFrom) && !"AvailabilityUnAvailabilityPage".equalsIgnoreCase(pageFrom)){
				sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			}
			sbSqlQry.append(" and dscrptr.MSMT_TIME_END  is null ");
			sbSqlQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");			
			sbSqlQry.append(" and vrsn.MSMT_TIME_END  is null ");
			sbSqlQry.append(" and vrsn.msmt_no = 1 ");
			sbSqlQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbSqlQry.append(" and instlDt.info = dscrptr.info ");
			sbSqlQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbSqlQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbSqlQry.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			sbSqlQry.append(" and dscrptr.port_no = vrsn.port_no ");
			sbSqlQry.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			sbSqlQry.append(" and dscrptr.info = vrsn.info ");
			sbSqlQry.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			sbSqlQry.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			sbSqlQry.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");			
			// Style 101 parses the text month first, matching the Oracle mask, so both dialects
			// order identically.
			sbSqlQry.append("order by  convert(datetime,instlDt.msmt_value,101) desc,instlDt.trgt_host,instlDt.info");		
			
		}else if("hotfix".equalsIgnoreCase(componentFor)){
			// The hotfix form drops the version alias and joins only the date row and the
			// measureNo row.
			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" Hotfix_cf  instlDt, ");
			sbOracleQry.append(" Hotfix_cf  dscrptr ");			
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.MSMT_TIME_END  is null ");
			sbOracleQry.append(" and instlDt.msmt_no = 0 ");
			if(componentName != null && !"".equals(componentName) && !"All".equalsIgnoreCase(componentName)){
				if(!componentName.startsWith("+")){
					componentName = "+" + componentName;
				}
				sbOracleQry.append(" and instlDt.info = '" + componentName + "'");	
			}
			if(pageFrom != null && !"ConfigurationDashboardPage".equalsIgnoreCase(pageFrom) && !"AvailabilityUnAvailabilityPage".equalsIgnoreCase(pageFrom)){
				sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			}
			sbOracleQry.append(" and dscrptr.MSMT_TIME_END  is null ");
			sbOracleQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");			
			sbOracleQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbOracleQry.append(" and instlDt.info = dscrptr.info ");
			sbOracleQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbOracleQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbOracleQry.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
			
			sbSqlQry.append("select ");
			sbSqlQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" Hotfix_cf as instlDt, ");
			sbSqlQry.append(" Hotfix_cf as dscrptr ");			
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.MSMT_TIME_END  is null ");
			sbSqlQry.append(" and instlDt.msmt_no = 0 ");
			// The name already carries its '+' from the Oracle block above, so the prefix step
			// does nothing here.
			if(componentName != null && !"".equals(componentName) && !"All".equalsIgnoreCase(componentName)){
				if(!componentName.startsWith("+")){
					componentName = "+" + componentName;
				}
				sbSqlQry.append(" and instlDt.info = '" + componentName + "'");	
			}
			if(pageFrom != null && !"ConfigurationDashboardPage".equalsIgnoreCase(pageFrom) && !"AvailabilityUnAvailabilityPage".equalsIgnoreCase(pageFrom)){
				sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			}
			sbSqlQry.append(" and dscrptr.MSMT_TIME_END  is null ");
			sbSqlQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");			
			sbSqlQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbSqlQry.append(" and instlDt.info = dscrptr.info ");
			sbSqlQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbSqlQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbSqlQry.append("order by  convert(datetime,instlDt.msmt_value,101) desc,instlDt.trgt_host,instlDt.info");
		}

		String strSqlQry = sbSqlQry.toString();
		String strOracleQry = sbOracleQry.toString();	
		
		return "ORACLE~eg#eg~"+ strOracleQry +"~eg$eg~"+"SQL~eg#eg~"+strSqlQry;
	}
	
	
	/*
	 * This query returns all component name and info, trgt_host with regard to distinct date when the item is uninstalled
	 * */
	public String getQueryForOnlyCurrentUninstalledItms(String componentFor, Calendar dateFrom, Calendar dateTo, int measureNo) throws Exception {		
		// Lists the current ##N## rows at measureNo whose start time lies in the range, with that
		// time returned as uninstalledDate, newest first. Unlike
		// getQueryForAllUninstallationsWithoutMsrDetails, closed rows are excluded.
		StringBuilder sbSqlQry = new StringBuilder();
		StringBuilder sbOracleQry = new StringBuilder();
		String selDateFrom = null, selDateTo = null;
		
		// With a null bound both strings stay null and the text null appears in the between
		// clause.
		if(dateFrom != null && dateTo != null){
			DateFormat d= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			selDateFrom = d.format(dateFrom.getTime());				
			selDateTo = d.format(dateTo.getTime());				
		}

		if("software".equalsIgnoreCase(componentFor)){
			sbOracleQry.append("select ");
			sbOracleQry.append(" info, trgt_host, MSMT_TIME_START as uninstalledDate ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" SoftwareList_cf ");
			sbOracleQry.append("where ");
			sbOracleQry.append(" MSMT_TIME_END is null ");
			sbOracleQry.append(" and MSMT_NO = " + measureNo);
			sbOracleQry.append(" and MSMT_VALUE = '##N##' ");
			sbOracleQry.append(" and MSMT_TIME_START between TO_DATE('" + selDateFrom + "', 'YYYY/MM/DD HH24:mi:ss') and TO_DATE('" + selDateTo + "', 'YYYY/MM/DD HH24:mi:ss')  ");			
			sbOracleQry.append("order by  MSMT_TIME_START desc,trgt_host,info");
			
			sbSqlQry.append("select ");
			sbSqlQry.append(" info, trgt_host, MSMT_TIME_START as uninstalledDate ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" SoftwareList_cf ");
			sbSqlQry.append("where ");
			sbSqlQry.append(" MSMT_TIME_END is null ");
			// Measure and marker tests share one append here; the resulting SQL text is the same
			// as two separate appends.
			sbSqlQry.append(" and MSMT_NO =  " + measureNo + " and MSMT_VALUE = '##N##' ");
			sbSqlQry.append(" and  MSMT_TIME_START between convert(datetime,'" + selDateFrom + "',20) and convert(datetime,'" + selDateTo + "',20) ");
			sbSqlQry.append("order by  MSMT_TIME_START desc,trgt_host,info");
		
		}else if("hotfix".equalsIgnoreCase(componentFor)){
		
			// The hotfix form is identical except that it reads Hotfix_cf.
			sbOracleQry.append("select ");
			sbOracleQry.append(" info, trgt_host, MSMT_TIME_START as uninstalledDate ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" Hotfix_cf ");
			sbOracleQry.append("where ");
			sbOracleQry.append(" MSMT_TIME_END is null ");
			sbOracleQry.append(" and MSMT_NO = " + measureNo);
			sbOracleQry.append(" and MSMT_VALUE = '##N##' ");
			sbOracleQry.append(" and MSMT_TIME_START between TO_DATE('" + selDateFrom + "', 'YYYY/MM/DD HH24:mi:ss') and TO_DATE('" + selDateTo + "', 'YYYY/MM/DD HH24:mi:ss')  ");			
			sbOracleQry.append("order by  MSMT_TIME_START desc,trgt_host,info");
			
			sbSqlQry.append("select ");
			sbSqlQry.append(" info, trgt_host,MSMT_TIME_START as uninstalledDate ");			
			sbSqlQry.append("from ");
			sbSqlQry.append(" Hotfix_cf ");
			sbSqlQry.append("where ");
			sbSqlQry.append(" MSMT_TIME_END is null ");
			sbSqlQry.append(" and MSMT_NO =  " + measureNo + " and MSMT_VALUE = '##N##' ");
			sbSqlQry.append(" and  MSMT_TIME_START between convert(datetime,'" + selDateFrom + "',20) and convert(datetime,'" + selDateTo + "',20) ");
			sbSqlQry.append("order by  MSMT_TIME_START desc,trgt_host,info");
		}
		String OracleQry = sbOracleQry.toString();	
		String SqlQry = sbSqlQry.toString();
		
		return "ORACLE~eg#eg~"+ OracleQry+"~eg$eg~"+"SQL~eg#eg~"+SqlQry;
		
	}
	
	
	/**
	 * Same joins and ordering as getQueryForOnlyCurrentInstalledItms, but without any
	 * msmt_time_end filter, so records no longer current are listed too. The date-range filter is
	 * always applied.
	 */
	public String getQueryForInstallationsWithMsrDetails(String componentFor, Calendar dateFrom, Calendar dateTo, int measureNo, String componentName) throws Exception {		
			
		StringBuilder sbOracleQry = new StringBuilder();				
		StringBuilder sbSqlQry = new StringBuilder();
		
		if("software".equalsIgnoreCase(componentFor)){		

			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as version, instlDt.MSMT_TIME_START ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" softwareList_cf instlDt, ");
			sbOracleQry.append(" softwareList_cf dscrptr, ");
			sbOracleQry.append(" softwareList_cf vrsn ");			
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.msmt_no = 0 ");
			// A null, empty or All name skips the filter; any other name is given a leading '+' if
			// it lacks one.
			if(componentName != null && !"".equals(componentName) && !"All".equalsIgnoreCase(componentName)){
				if(!componentName.startsWith("+")){
					componentName = "+" + componentName;
				}
				sbOracleQry.append(" and instlDt.info = '" + componentName + "'");	
			}
			sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			sbOracleQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");	
			sbOracleQry.append(" and vrsn.msmt_no = 1 ");
			sbOracleQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbOracleQry.append(" and instlDt.info = dscrptr.info ");
			sbOracleQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbOracleQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbOracleQry.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			sbOracleQry.append(" and dscrptr.port_no = vrsn.port_no ");
			sbOracleQry.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			sbOracleQry.append(" and dscrptr.info = vrsn.info ");
			sbOracleQry.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			sbOracleQry.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			sbOracleQry.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");			
			sbOracleQry.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
			
			sbSqlQry.append("select  ");
			sbSqlQry.append(" instlDt.info, instlDt.trgt_host,instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as 'version', instlDt.MSMT_TIME_START ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" softwareList_cf as instlDt, ");
			sbSqlQry.append(" softwareList_cf as dscrptr, ");
			sbSqlQry.append(" softwareList_cf as vrsn ");			
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.msmt_no = 0 ");
			// The name was already prefixed in the Oracle block, so this prefix check leaves it as
			// is.
			if(componentName != null && !"".equals(componentName) && !"All".equalsIgnoreCase(componentName)){
				if(!componentName.startsWith("+")){
					componentName = "+" + componentName;
				}
				sbSqlQry.append(" and instlDt.info = '" + componentName + "'");	
			}
			sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			sbSqlQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");	
			sbSqlQry.append(" and vrsn.msmt_no = 1 ");
			sbSqlQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbSqlQry.append(" and instlDt.info = dscrptr.info ");
			sbSqlQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbSqlQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbSqlQry.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			sbSqlQry.append(" and dscrptr.port_no = vrsn.port_no ");
			sbSqlQry.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			sbSqlQry.append(" and dscrptr.info = vrsn.info ");
			sbSqlQry.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			sbSqlQry.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			sbSqlQry.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");			
			sbSqlQry.append("order by convert(datetime,instlDt.msmt_value,101) desc,instlDt.trgt_host,instlDt.info");		
			
		}else if("hotfix".equalsIgnoreCase(componentFor)){		
			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" Hotfix_cf instlDt, ");
			sbOracleQry.append(" Hotfix_cf dscrptr ");			
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.msmt_no = 0 ");
			// The hotfix form applies the same name rule and joins only the date row and the
			// measureNo row.
			if(componentName != null && !"".equals(componentName) && !"All".equalsIgnoreCase(componentName)){
				if(!componentName.startsWith("+")){
					componentName = "+" + componentName;
				}
				sbOracleQry.append(" and instlDt.info = '" + componentName + "'");	
			}
			sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			sbOracleQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");			
			sbOracleQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbOracleQry.append(" and instlDt.info = dscrptr.info ");
			sbOracleQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbOracleQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbOracleQry.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
			
			sbSqlQry.append("select ");
			sbSqlQry.append(" instlDt.info, instlDt.trgt_host,instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" Hotfix_cf as instlDt, ");
			sbSqlQry.append(" Hotfix_cf as dscrptr ");			
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.msmt_no = 0 ");
			if(componentName != null && !"".equals(componentName) && !"All".equalsIgnoreCase(componentName)){
				if(!componentName.startsWith("+")){
					componentName = "+" + componentName;
				}
				sbSqlQry.append(" and instlDt.info = '" + componentName + "'");	
			}
			sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			sbSqlQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");			
			sbSqlQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbSqlQry.append(" and instlDt.info = dscrptr.info ");
			sbSqlQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbSqlQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbSqlQry.append("order by convert(datetime,instlDt.msmt_value,101) desc,instlDt.trgt_host,instlDt.info");
		}

		String OracleQry = sbOracleQry.toString();	
		String SqlQry = sbSqlQry.toString();
		
		return "ORACLE~eg#eg~"+ OracleQry+"~eg$eg~"+"SQL~eg#eg~"+SqlQry;
		
	}
	
	
	/**
	 * Lists the ##N## rows at measureNo with start time in range, current or not, optionally for
	 * one item name, newest first.
	 */
	public String getQueryForUninstallationsWithMsrDetails(String componentFor, Calendar dateFrom, Calendar dateTo, int measureNo, String componentName) throws Exception {		
		StringBuilder sbSqlQry = new StringBuilder();
		StringBuilder sbOracleQry = new StringBuilder();
		String selDateFrom = null, selDateTo = null;
		
		// A null bound leaves both strings null, and the text null is then written into the
		// between clause.
		if(dateFrom != null && dateTo != null){
			DateFormat d= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			selDateFrom = d.format(dateFrom.getTime());				
			selDateTo = d.format(dateTo.getTime());				
		}

		if("software".equalsIgnoreCase(componentFor)){
			sbOracleQry.append("select ");
			sbOracleQry.append(" info, trgt_host, MSMT_TIME_START as uninstalledDate ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" SoftwareList_cf ");
			sbOracleQry.append("where ");
			sbOracleQry.append(" MSMT_NO =  " + measureNo);
			// The name filter sits between the measure test and the marker test. A null, empty or
			// All name skips it, and other names are given a leading '+'.
			if(componentName != null && !"".equals(componentName) && !"All".equalsIgnoreCase(componentName)){
				if(!componentName.startsWith("+")){
					componentName = "+" + componentName;
				}
				sbOracleQry.append(" and info = '" + componentName + "'");	
			}
			sbOracleQry.append(" and MSMT_VALUE = '##N##' ");
			sbOracleQry.append(" and MSMT_TIME_START between TO_DATE('" + selDateFrom + "', 'YYYY/MM/DD HH24:mi:ss') and TO_DATE('" + selDateTo + "', 'YYYY/MM/DD HH24:mi:ss')  ");			
			sbOracleQry.append("order by  MSMT_TIME_START desc,trgt_host,info");
			
			sbSqlQry.append("select ");
			// The SQL Server alias is quoted and the Oracle one is bare; both label the column
			// uninstalledDate.
			sbSqlQry.append(" info, trgt_host, MSMT_TIME_START as 'uninstalledDate' ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" SoftwareList_cf ");
			sbSqlQry.append("where ");
			sbSqlQry.append(" MSMT_NO =  " + measureNo);
			if(componentName != null && !"".equals(componentName) && !"All".equalsIgnoreCase(componentName)){
				if(!componentName.startsWith("+")){
					componentName = "+" + componentName;
				}
				sbSqlQry.append(" and info = '" + componentName + "'");	
			}
			sbSqlQry.append(" and MSMT_VALUE = '##N##' ");
			sbSqlQry.append(" and MSMT_TIME_START between convert(datetime,'" + selDateFrom + "',20) and convert(datetime,'" + selDateTo + "',20) ");
			sbSqlQry.append("order by MSMT_TIME_START desc,trgt_host,info");		
		
		}else if("hotfix".equalsIgnoreCase(componentFor)){		
			sbOracleQry.append("select ");
			sbOracleQry.append(" info, trgt_host, MSMT_TIME_START  as uninstalledDate ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" Hotfix_cf ");
			sbOracleQry.append("where ");
			sbOracleQry.append(" MSMT_NO =  " + measureNo);
			// The hotfix form applies the same name and marker rules to Hotfix_cf.
			if(componentName != null && !"".equals(componentName) && !"All".equalsIgnoreCase(componentName)){
				if(!componentName.startsWith("+")){
					componentName = "+" + componentName;
				}
				sbOracleQry.append(" and info = '" + componentName + "'");	
			}
			sbOracleQry.append(" and MSMT_VALUE = '##N##' ");
			sbOracleQry.append(" and MSMT_TIME_START between TO_DATE('" + selDateFrom + "', 'YYYY/MM/DD HH24:mi:ss') and TO_DATE('" + selDateTo + "', 'YYYY/MM/DD HH24:mi:ss')  ");			
			sbOracleQry.append("order by  MSMT_TIME_START desc,trgt_host,info");
			
			sbSqlQry.append("");
			sbSqlQry.append("select ");
			sbSqlQry.append(" info, trgt_host, MSMT_TIME_START as 'uninstalledDate' ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" Hotfix_cf ");
			sbSqlQry.append("where ");
			sbSqlQry.append(" MSMT_NO =  " + measureNo);
			if(componentName != null && !"".equals(componentName) && !"All".equalsIgnoreCase(componentName)){
				if(!componentName.startsWith("+")){
					componentName = "+" + componentName;
				}
				sbSqlQry.append(" and info = '" + componentName + "'");	
			}
			sbSqlQry.append(" and MSMT_VALUE = '##N##' ");
			sbSqlQry.append(" and MSMT_TIME_START between convert(datetime,'" + selDateFrom + "',20) and convert(datetime,'" + selDateTo + "',20) ");
			sbSqlQry.append("order by MSMT_TIME_START desc,trgt_host,info");	
		}
		
		String OracleQry = sbOracleQry.toString();	
		String SqlQry = sbSqlQry.toString();
		
		return "ORACLE~eg#eg~"+ OracleQry+"~eg$eg~"+"SQL~eg#eg~"+SqlQry;
		
	}

	
	/*
	 * This query returns all units having same component type with measure no as 0 based on the passed pattern
	 * */	
	public String getQueryForCmpntsHavingSftwrOrHotfixWithMsrDetails(String componentFor, Calendar dateFrom, Calendar dateTo, String componentPattern, int measureNo) throws Exception{
		
		
		// Current installed items whose date text falls in the range and whose info contains
		// componentPattern anywhere. The measureNo row must hold ##Y##, and for software the
		// current measure-1 value is returned as version.
		StringBuilder sbSqlQry = new StringBuilder();
		StringBuilder sbOracleQry = new StringBuilder();
		
		if("software".equalsIgnoreCase(componentFor)){
			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as version, instlDt.MSMT_TIME_START ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" softwareList_cf  instlDt, ");
			sbOracleQry.append(" softwareList_cf  dscrptr, ");
			sbOracleQry.append(" softwareList_cf  vrsn ");			
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.msmt_no = 0 ");
			sbOracleQry.append(" and instlDt.msmt_time_end is null ");
			sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			// The pattern is wrapped in % on both sides, so abc matches any info containing abc,
			// and % or _ inside it are further wildcards. Case sensitivity follows each database's
			// LIKE rules.
			sbOracleQry.append(" and instlDt.info Like '%"+componentPattern+"%'");
			// Every alias is filtered to current rows, so only live records of the item are
			// joined.
			sbOracleQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbOracleQry.append(" and dscrptr.msmt_time_end is null ");
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbOracleQry.append(" and vrsn.msmt_no = 1 ");
			sbOracleQry.append(" and vrsn.msmt_time_end is null ");			
			sbOracleQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbOracleQry.append(" and instlDt.info = dscrptr.info ");
			sbOracleQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbOracleQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbOracleQry.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			sbOracleQry.append(" and dscrptr.port_no = vrsn.port_no ");
			sbOracleQry.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			sbOracleQry.append(" and dscrptr.info = vrsn.info ");
			sbOracleQry.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			sbOracleQry.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			sbOracleQry.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");
			sbOracleQry.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
			
			sbSqlQry.append("select  ");
			sbSqlQry.append(" instlDt.info, instlDt.trgt_host,instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as 'version', instlDt.MSMT_TIME_START ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" softwareList_cf as instlDt, ");
			sbSqlQry.append(" softwareList_cf as dscrptr, ");
			sbSqlQry.append(" softwareList_cf as vrsn ");			
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.msmt_no = 0 ");
			sbSqlQry.append(" and instlDt.msmt_time_end is null ");
			sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			sbSqlQry.append(" and instlDt.info Like '%"+componentPattern+"%'");
			sbSqlQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbSqlQry.append(" and dscrptr.msmt_time_end is null ");
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbSqlQry.append(" and vrsn.msmt_no = 1 ");
			sbSqlQry.append(" and vrsn.msmt_time_end is null ");			
			sbSqlQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbSqlQry.append(" and instlDt.info = dscrptr.info ");
			sbSqlQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbSqlQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbSqlQry.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			sbSqlQry.append(" and dscrptr.port_no = vrsn.port_no ");
			sbSqlQry.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			sbSqlQry.append(" and dscrptr.info = vrsn.info ");
			sbSqlQry.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			sbSqlQry.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			sbSqlQry.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");			
			sbSqlQry.append("order by convert(datetime,instlDt.msmt_value,101) desc,instlDt.trgt_host,instlDt.info");
		
		}else if("hotfix".equalsIgnoreCase(componentFor)){			
			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" Hotfix_cf  instlDt, ");
			sbOracleQry.append(" Hotfix_cf  dscrptr ");			
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.msmt_no = 0 ");
			sbOracleQry.append(" and instlDt.msmt_time_end is null ");
			sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			// The hotfix form uses the same contains-match on info over Hotfix_cf.
			sbOracleQry.append(" and instlDt.info Like '%"+componentPattern+"%'");
			sbOracleQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbOracleQry.append(" and dscrptr.msmt_time_end is null ");			
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbOracleQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbOracleQry.append(" and instlDt.info = dscrptr.info ");
			sbOracleQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbOracleQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbOracleQry.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info ");
			
			sbSqlQry.append("select  ");
			sbSqlQry.append(" instlDt.info, instlDt.trgt_host,instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" Hotfix_cf as instlDt, ");
			sbSqlQry.append(" Hotfix_cf as dscrptr ");			
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.msmt_no = 0 ");
			sbSqlQry.append(" and instlDt.msmt_time_end is null ");
			sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			sbSqlQry.append(" and instlDt.info Like '%"+componentPattern+"%'");
			sbSqlQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbSqlQry.append(" and dscrptr.msmt_time_end is null ");			
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbSqlQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbSqlQry.append(" and instlDt.info = dscrptr.info ");
			sbSqlQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbSqlQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbSqlQry.append("order by convert(datetime,instlDt.msmt_value,101) desc,instlDt.trgt_host,instlDt.info");

		}
				
		String OracleQry = sbOracleQry.toString();	
		String SqlQry = sbSqlQry.toString();
		
		return "ORACLE~eg#eg~"+ OracleQry+"~eg$eg~"+"SQL~eg#eg~"+SqlQry;
		
	}
	
	
	/*
	 * This query returns all units not having same component type with measure no as 0 based on the passed pattern
	 * */	
	public String getQueryForCmpntsNotHavingSftwrOrHotfixWithMsrDetails(String componentFor, Calendar dateFrom, Calendar dateTo, String componentPattern,	int measureNo) throws Exception {
		
		
		// The complement of getQueryForCmpntsHavingSftwrOrHotfixWithMsrDetails: the same joins and
		// date filter, keeping the items whose info does not contain componentPattern.
		StringBuilder sbOracleQry = new StringBuilder();
		StringBuilder sbSqlQry = new StringBuilder();
		
		if("software".equalsIgnoreCase(componentFor)){
			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as version, instlDt.MSMT_TIME_START ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" softwareList_cf instlDt, ");
			sbOracleQry.append(" softwareList_cf dscrptr, ");
			sbOracleQry.append(" softwareList_cf vrsn ");			
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.msmt_no = 0 ");
			sbOracleQry.append(" and instlDt.msmt_time_end is null ");
			sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			// NOT LIKE '%pattern%' keeps the rows whose info lacks the text; an empty pattern
			// excludes every row, because %% matches any value.
			sbOracleQry.append(" and instlDt.info not Like '%"+componentPattern+"%'");			
			sbOracleQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbOracleQry.append(" and dscrptr.msmt_time_end is null ");
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbOracleQry.append(" and vrsn.msmt_no = 1 ");
			sbOracleQry.append(" and vrsn.msmt_time_end is null ");			
			sbOracleQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbOracleQry.append(" and instlDt.info = dscrptr.info ");
			sbOracleQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbOracleQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbOracleQry.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			sbOracleQry.append(" and dscrptr.port_no = vrsn.port_no ");
			sbOracleQry.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			sbOracleQry.append(" and dscrptr.info = vrsn.info ");
			sbOracleQry.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			sbOracleQry.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			sbOracleQry.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");
			sbOracleQry.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
			
			sbSqlQry.append("select  ");
			sbSqlQry.append(" instlDt.info, instlDt.trgt_host,instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as 'version', instlDt.MSMT_TIME_START ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" softwareList_cf as instlDt, ");
			sbSqlQry.append(" softwareList_cf as dscrptr, ");
			sbSqlQry.append(" softwareList_cf as vrsn ");			
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.msmt_no = 0 ");
			sbSqlQry.append(" and instlDt.msmt_time_end is null ");
			sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			sbSqlQry.append(" and instlDt.info not Like '%"+componentPattern+"%'");			
			sbSqlQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbSqlQry.append(" and dscrptr.msmt_time_end is null ");
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbSqlQry.append(" and vrsn.msmt_no = 1 ");
			sbSqlQry.append(" and vrsn.msmt_time_end is null ");			
			sbSqlQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbSqlQry.append(" and instlDt.info = dscrptr.info ");
			sbSqlQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbSqlQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbSqlQry.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			sbSqlQry.append(" and dscrptr.port_no = vrsn.port_no ");
			sbSqlQry.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			sbSqlQry.append(" and dscrptr.info = vrsn.info ");
			sbSqlQry.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			sbSqlQry.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			sbSqlQry.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");			
			sbSqlQry.append("order by convert(datetime,instlDt.msmt_value,101) desc,instlDt.trgt_host,instlDt.info");
		
		}else if("hotfix".equalsIgnoreCase(componentFor)){			
			
			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" Hotfix_cf instlDt, ");
			sbOracleQry.append(" Hotfix_cf dscrptr ");			
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.msmt_no = 0 ");
			sbOracleQry.append(" and instlDt.msmt_time_end is null ");
			sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			// The hotfix form applies the same NOT LIKE to Hotfix_cf info.
			sbOracleQry.append(" and instlDt.info not Like '%"+componentPattern+"%'");			
			sbOracleQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbOracleQry.append(" and dscrptr.msmt_time_end is null ");
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbOracleQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbOracleQry.append(" and instlDt.info = dscrptr.info ");
			sbOracleQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbOracleQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbOracleQry.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
			
			sbSqlQry.append("select  ");
			sbSqlQry.append(" instlDt.info, instlDt.trgt_host,instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" Hotfix_cf as instlDt, ");
			sbSqlQry.append(" Hotfix_cf as dscrptr ");			
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.msmt_no = 0 ");
			sbSqlQry.append(" and instlDt.msmt_time_end is null ");
			sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			sbSqlQry.append(" and instlDt.info not Like '%"+componentPattern+"%'");			
			sbSqlQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbSqlQry.append(" and dscrptr.msmt_time_end is null ");
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbSqlQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbSqlQry.append(" and instlDt.info = dscrptr.info ");
			sbSqlQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbSqlQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbSqlQry.append("order by convert(datetime,instlDt.msmt_value,101) desc,instlDt.trgt_host,instlDt.info");
		}
		
		String OracleQry = sbOracleQry.toString();	
		String SqlQry = sbSqlQry.toString();
		
		return "ORACLE~eg#eg~"+ OracleQry+"~eg$eg~"+"SQL~eg#eg~"+SqlQry;
		
	}	
	
	
	/*
	 * This query returns the software/hotfix items of components whose host matches the passed pattern, with measure no as 0
	 * */	
	public String getQueryForSftwrsOrHtfxsAvlblInCmpntWithMsrDetails(String componentFor, Calendar dateFrom, Calendar dateTo, String componentPattern, int measureNo) throws Exception{
		// Like the having-pattern query, but the pattern is tested against trgt_host instead of
		// info. It returns the current items installed in the range on hosts whose name contains
		// componentPattern.
		StringBuilder sbOracleQry = new StringBuilder();
		StringBuilder sbSqlQry = new StringBuilder();
		if("software".equalsIgnoreCase(componentFor)){
			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as version, instlDt.MSMT_TIME_START ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" softwareList_cf  instlDt, ");
			sbOracleQry.append(" softwareList_cf  dscrptr, ");
			sbOracleQry.append(" softwareList_cf  vrsn ");			
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.msmt_no = 0 ");
			sbOracleQry.append(" and instlDt.msmt_time_end is null ");
			sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			// The host name must contain the pattern anywhere; % or _ inside it widen the match
			// further.
			sbOracleQry.append(" and instlDt.trgt_host Like '%"+componentPattern+"%'");
			sbOracleQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbOracleQry.append(" and dscrptr.msmt_time_end is null ");
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbOracleQry.append(" and vrsn.msmt_no = 1 ");
			sbOracleQry.append(" and vrsn.msmt_time_end is null ");						
			sbOracleQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbOracleQry.append(" and instlDt.info = dscrptr.info ");
			sbOracleQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbOracleQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbOracleQry.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			sbOracleQry.append(" and dscrptr.port_no = vrsn.port_no ");
			sbOracleQry.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			sbOracleQry.append(" and dscrptr.info = vrsn.info ");
			sbOracleQry.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			sbOracleQry.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			sbOracleQry.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");						
			sbOracleQry.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
			
			sbSqlQry.append("select  ");
			sbSqlQry.append(" instlDt.info, instlDt.trgt_host,instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as 'version', instlDt.MSMT_TIME_START ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" softwareList_cf as instlDt, ");
			sbSqlQry.append(" softwareList_cf as dscrptr, ");
			sbSqlQry.append(" softwareList_cf as vrsn ");			
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.msmt_no = 0 ");
			sbSqlQry.append(" and instlDt.msmt_time_end is null ");
			sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			sbSqlQry.append(" and instlDt.trgt_host Like '%"+componentPattern+"%'");
			sbSqlQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbSqlQry.append(" and dscrptr.msmt_time_end is null ");
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbSqlQry.append(" and vrsn.msmt_no = 1 ");
			sbSqlQry.append(" and vrsn.msmt_time_end is null ");						
			sbSqlQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbSqlQry.append(" and instlDt.info = dscrptr.info ");
			sbSqlQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbSqlQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbSqlQry.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			sbSqlQry.append(" and dscrptr.port_no = vrsn.port_no ");
			sbSqlQry.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			sbSqlQry.append(" and dscrptr.info = vrsn.info");
			sbSqlQry.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			sbSqlQry.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			sbSqlQry.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");						
			sbSqlQry.append("order by convert(datetime,instlDt.msmt_value,101) desc,instlDt.trgt_host,instlDt.info");
		
		}else if("hotfix".equalsIgnoreCase(componentFor)){			
			
			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" Hotfix_cf  instlDt, ");
			sbOracleQry.append(" Hotfix_cf  dscrptr ");			
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.msmt_no = 0 ");
			sbOracleQry.append(" and instlDt.msmt_time_end is null ");
			sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			// The hotfix form applies the same host test to Hotfix_cf.
			sbOracleQry.append(" and instlDt.trgt_host Like '%"+componentPattern+"%'");
			sbOracleQry.append(" and dscrptr.msmt_no = "+ measureNo);
			sbOracleQry.append(" and dscrptr.msmt_time_end is null ");
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbOracleQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbOracleQry.append(" and instlDt.info = dscrptr.info ");
			sbOracleQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbOracleQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");						
			sbOracleQry.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
			
			sbSqlQry.append("select  ");
			sbSqlQry.append(" instlDt.info, instlDt.trgt_host,instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" Hotfix_cf as instlDt, ");
			sbSqlQry.append(" Hotfix_cf as dscrptr ");			
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.msmt_no = 0 ");
			sbSqlQry.append(" and instlDt.msmt_time_end is null ");
			sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));
			sbSqlQry.append(" and instlDt.trgt_host Like '%"+componentPattern+"%'");
			sbSqlQry.append(" and dscrptr.msmt_no =  "+ measureNo);
			sbSqlQry.append(" and dscrptr.msmt_time_end is null ");
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbSqlQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbSqlQry.append(" and instlDt.info = dscrptr.info ");
			sbSqlQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbSqlQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");						
			sbSqlQry.append("order by convert(datetime,instlDt.msmt_value,101) desc,instlDt.trgt_host,instlDt.info");
		}
		
		String OracleQry = sbOracleQry.toString();	
		String SqlQry = sbSqlQry.toString();
		
		return "ORACLE~eg#eg~"+ OracleQry+"~eg$eg~"+"SQL~eg#eg~"+SqlQry;
		
	}	

	
	/*
	 * This query returns the software/hotfix items of components whose host does not match the passed pattern, with measure no as 0
	 * */	
	public String getQueryForSftwrsOrHtfxsNotAvlblInCmpntWithMsrDetails(String componentFor, Calendar dateFrom, Calendar dateTo, String hostName, int measureNo) throws Exception{
		
		// The complement of getQueryForSftwrsOrHtfxsAvlblInCmpntWithMsrDetails: the same date
		// range and joins, keeping the rows whose host does not contain hostName.
		StringBuilder sbOracleQry = new StringBuilder();
		StringBuilder sbSqlQry = new StringBuilder();
		
		if("software".equalsIgnoreCase(componentFor)){			
			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as version, instlDt.MSMT_TIME_START ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" softwareList_cf instlDt, ");
			sbOracleQry.append(" softwareList_cf dscrptr, ");
			sbOracleQry.append(" softwareList_cf vrsn ");			
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.msmt_no = 0 ");
			sbOracleQry.append(" and instlDt.msmt_time_end is null ");
			sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));			
			// NOT LIKE '%hostName%' drops every host containing that text; an empty hostName drops
			// every row.
			sbOracleQry.append(" and instlDt.trgt_host not Like '%"+hostName+"%'");
			sbOracleQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbOracleQry.append(" and dscrptr.msmt_time_end is null ");
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbOracleQry.append(" and vrsn.msmt_no = 1 ");
			sbOracleQry.append(" and vrsn.msmt_time_end is null ");						
			sbOracleQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbOracleQry.append(" and instlDt.info = dscrptr.info ");
			sbOracleQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbOracleQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbOracleQry.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			sbOracleQry.append(" and dscrptr.port_no = vrsn.port_no ");
			sbOracleQry.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			sbOracleQry.append(" and dscrptr.info = vrsn.info ");
			sbOracleQry.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			sbOracleQry.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			sbOracleQry.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");						
			sbOracleQry.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
			
			sbSqlQry.append("select  ");
			sbSqlQry.append(" instlDt.info, instlDt.trgt_host,instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as 'version', instlDt.MSMT_TIME_START ");
			// from has no trailing space, but the next fragment starts with one, so the SQL still
			// reads from softwareList_cf.
			sbSqlQry.append("from");
			sbSqlQry.append(" softwareList_cf as instlDt, ");
			sbSqlQry.append(" softwareList_cf as dscrptr, ");
			sbSqlQry.append(" softwareList_cf as vrsn ");			
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.msmt_no = 0 ");
			sbSqlQry.append(" and instlDt.msmt_time_end is null ");
			sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));			
			sbSqlQry.append(" and instlDt.trgt_host not Like '%"+hostName+"%'");
			sbSqlQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbSqlQry.append(" and dscrptr.msmt_time_end is null ");
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbSqlQry.append(" and vrsn.msmt_no = 1 ");
			sbSqlQry.append(" and vrsn.msmt_time_end is null ");						
			sbSqlQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbSqlQry.append(" and instlDt.info = dscrptr.info ");
			sbSqlQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbSqlQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");			
			sbSqlQry.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			sbSqlQry.append(" and dscrptr.port_no = vrsn.port_no ");
			sbSqlQry.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			sbSqlQry.append(" and dscrptr.info = vrsn.info ");
			sbSqlQry.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			sbSqlQry.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			sbSqlQry.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");						
			sbSqlQry.append("order by convert(datetime,instlDt.msmt_value,101) desc,instlDt.trgt_host,instlDt.info");
		
		}else if("hotfix".equalsIgnoreCase(componentFor)){			
			
			sbOracleQry.append("select ");
			sbOracleQry.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" Hotfix_cf instlDt, ");
			sbOracleQry.append(" Hotfix_cf dscrptr ");			
			sbOracleQry.append("where ");
			sbOracleQry.append(" instlDt.msmt_no = 0 ");
			sbOracleQry.append(" and instlDt.msmt_time_end is null ");
			sbOracleQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));			
			// The hotfix form applies the same host exclusion to Hotfix_cf.
			sbOracleQry.append(" and instlDt.trgt_host not Like '%"+hostName+"%'");
			sbOracleQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbOracleQry.append(" and dscrptr.msmt_time_end is null ");
			sbOracleQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbOracleQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbOracleQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbOracleQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbOracleQry.append(" and instlDt.info = dscrptr.info ");
			sbOracleQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbOracleQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbOracleQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");						
			sbOracleQry.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
			
			sbSqlQry.append("select  ");
			sbSqlQry.append(" instlDt.info, instlDt.trgt_host,instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			sbSqlQry.append("from");
			sbSqlQry.append(" Hotfix_cf as instlDt, ");
			sbSqlQry.append(" Hotfix_cf as dscrptr ");			
			sbSqlQry.append("where ");
			sbSqlQry.append(" instlDt.msmt_no = 0 ");
			sbSqlQry.append(" and instlDt.msmt_time_end is null ");
			sbSqlQry.append(" and "+ generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE",generateCustomDateRngStr(dateFrom, dateTo)));			
			sbSqlQry.append(" and instlDt.trgt_host not Like '%"+hostName+"%'");
			sbSqlQry.append(" and dscrptr.msmt_no =  " + measureNo);
			sbSqlQry.append(" and dscrptr.msmt_time_end is null ");
			sbSqlQry.append(" and dscrptr.msmt_value = '##Y##' ");
			sbSqlQry.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			sbSqlQry.append(" and instlDt.port_no = dscrptr.port_no ");
			sbSqlQry.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			sbSqlQry.append(" and instlDt.info = dscrptr.info ");
			sbSqlQry.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			sbSqlQry.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			sbSqlQry.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");						
			sbSqlQry.append("order by convert(datetime,instlDt.msmt_value,101) desc,instlDt.trgt_host,instlDt.info");
		}
		
		String OracleQry = sbOracleQry.toString();	
		String SqlQry = sbSqlQry.toString();
		
		return "ORACLE~eg#eg~"+ OracleQry+"~eg$eg~"+"SQL~eg#eg~"+SqlQry;
		
	}
	
	
	/**
	 * Lists the current items whose measureNo row holds ##Y##, optionally for one name. No date is
	 * involved; for software each row is paired with its measure-1 value as version, and for
	 * hotfix the single table is read.
	 */
	public String getQueryForSftwrsOrHtfxsAvlblInCmpntNameAndInfo(String componentType, int measureNo, String cmpntName) throws Exception{

		StringBuilder sbOracleQuery = new StringBuilder();
		StringBuilder sbSqlQuery = new StringBuilder();
		
		if("software".equalsIgnoreCase(componentType)){
			sbOracleQuery.append(" select ");
			sbOracleQuery.append(" instlDt.info, instlDt.trgt_host, vrsn.MSMT_VALUE as version ");
			sbOracleQuery.append(" from ");
			sbOracleQuery.append(" softwareList_cf instlDt, ");
			sbOracleQuery.append(" softwareList_cf vrsn ");
			sbOracleQuery.append(" where ");
			sbOracleQuery.append(" instlDt.msmt_time_end is null ");
			// A null, empty or All name skips the filter; other names are given a leading '+'. The
			// reassignment carries into the SQL Server block below.
			if(cmpntName != null && !"".equals(cmpntName) && !"All".equalsIgnoreCase(cmpntName)){
				if(!cmpntName.startsWith("+")){
					cmpntName = "+" + cmpntName;
				}
				sbOracleQuery.append(" and instlDt.info = '" + cmpntName + "'");	
			}
			// Here instlDt is the measureNo row itself, not a date row, so ##Y## is tested on the
			// same alias whose info is returned.
			sbOracleQuery.append(" and instlDt.msmt_no = " + measureNo);
			sbOracleQuery.append(" and instlDt.msmt_value = '##Y##' ");
			sbOracleQuery.append(" and vrsn.msmt_no = 1 ");
			// vrsn has no msmt_time_end test; it is tied to the current instlDt row through the
			// shared key, including MSMT_TIME_START.
			sbOracleQuery.append(" and instlDt.trgt_host = vrsn.trgt_host ");
			sbOracleQuery.append(" and instlDt.port_no = vrsn.port_no ");
			sbOracleQuery.append(" and instlDt.SITE_NAME = vrsn.SITE_NAME ");
			sbOracleQuery.append(" and instlDt.info = vrsn.info ");
			sbOracleQuery.append(" and instlDt.msmt_host = vrsn.msmt_host ");
			sbOracleQuery.append(" and instlDt.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			sbOracleQuery.append(" and instlDt.SEQ_NO = vrsn.SEQ_NO ");			
			sbOracleQuery.append(" order by instlDt.info, instlDt.trgt_host ");
			
			sbSqlQuery.append(" select ");
			sbSqlQuery.append(" instlDt.info, instlDt.trgt_host, vrsn.MSMT_VALUE as version ");
			sbSqlQuery.append(" from ");
			sbSqlQuery.append(" softwareList_cf as instlDt, ");
			sbSqlQuery.append(" softwareList_cf as vrsn ");
			sbSqlQuery.append(" where ");
			sbSqlQuery.append(" instlDt.msmt_time_end is null ");
			if(cmpntName != null && !"".equals(cmpntName) && !"All".equalsIgnoreCase(cmpntName)){
				if(!cmpntName.startsWith("+")){
					cmpntName = "+" + cmpntName;
				}
				sbSqlQuery.append(" and instlDt.info = '" + cmpntName + "'");	
			}
			sbSqlQuery.append(" and instlDt.msmt_no = " + measureNo);
			sbSqlQuery.append(" and instlDt.msmt_value = '##Y##' ");
			sbSqlQuery.append(" and vrsn.msmt_no = 1 ");
			sbSqlQuery.append(" and instlDt.trgt_host = vrsn.trgt_host ");
			sbSqlQuery.append(" and instlDt.port_no = vrsn.port_no ");
			sbSqlQuery.append(" and instlDt.SITE_NAME = vrsn.SITE_NAME ");
			sbSqlQuery.append(" and instlDt.info = vrsn.info ");
			sbSqlQuery.append(" and instlDt.msmt_host = vrsn.msmt_host ");
			sbSqlQuery.append(" and instlDt.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			sbSqlQuery.append(" and instlDt.SEQ_NO = vrsn.SEQ_NO ");			
			sbSqlQuery.append(" order by instlDt.info, instlDt.trgt_host ");
		}else if("hotfix".equalsIgnoreCase(componentType)){
			// Hotfix rows need no join: info and host come straight from the current ##Y## rows at
			// measureNo.
			sbOracleQuery.append("select info, trgt_host ");
			sbOracleQuery.append("from ");
			sbOracleQuery.append(" HotFix_cf ");
			sbOracleQuery.append("where");
			sbOracleQuery.append(" MSMT_TIME_END  is null");
			if(cmpntName != null && !"".equals(cmpntName) && !"All".equalsIgnoreCase(cmpntName)){
				if(!cmpntName.startsWith("+")){
					cmpntName = "+" + cmpntName;
				}
				sbOracleQuery.append(" and info = '" + cmpntName + "'");	
			}
			sbOracleQuery.append(" and  msmt_no= " + measureNo);
			sbOracleQuery.append(" and msmt_value = '##Y##'");
			sbOracleQuery.append(" order by  info, trgt_host");

			sbSqlQuery.append("select info, trgt_host ");
			sbSqlQuery.append("from ");
			sbSqlQuery.append(" HotFix_cf ");
			sbSqlQuery.append("where");
			sbSqlQuery.append(" MSMT_TIME_END  is null");
			if(cmpntName != null && !"".equals(cmpntName) && !"All".equalsIgnoreCase(cmpntName)){
				if(!cmpntName.startsWith("+")){
					cmpntName = "+" + cmpntName;
				}
				//decode the security characters
				cmpntName = escapeSql(EgUIUtils.decodeSecurityChar(cmpntName));
				// Only this SQL Server hotfix branch passes the name through
				// EgUIUtils.decodeSecurityChar and escapeSql before use; the Oracle block above
				// and the software branch insert the prefixed name as it is.
				sbSqlQuery.append(" and info = '" + cmpntName + "'");	
			}
			sbSqlQuery.append(" and  msmt_no= " + measureNo);
			sbSqlQuery.append(" and msmt_value = '##Y##'");
			sbSqlQuery.append(" order by  info, trgt_host");
		}
		
		// Both builders are converted directly into the packed form; an unmatched componentType
		// gives empty ORACLE and SQL parts.
		return "ORACLE~eg#eg~"+sbOracleQuery.toString()+"~eg$eg~SQL~eg#eg~"+sbSqlQuery.toString();
		
	}
	
	
	
	
	/**
	 * Returns one row holding the latest date found in the current measure-0 text values, as
	 * veryLatestInstlDt. componentFor picks SoftwareList_cf or Hotfix_cf, and any other value
	 * leaves both queries empty.
	 */
	public String getQueryForMostRecentInstalledDt(String componentFor){
		
		String egsmOracleQuery="";
		String egsmSqlQuery="";
		
		StringBuilder sbOracleQry = new StringBuilder();	
		StringBuilder sbSqlQry = new StringBuilder();
		
		if("software".equalsIgnoreCase(componentFor)){			
			
			sbOracleQry.append("select ");
			sbOracleQry.append(" max(TO_DATE(MSMT_VALUE ,'MM/DD/YYYY')) as veryLatestInstlDt ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" SoftwareList_cf ");
			sbOracleQry.append("where ");
			sbOracleQry.append(" msmt_time_end is null  ");
			sbOracleQry.append(" and msmt_no=0 ");
			// LIKE '%/%/%' keeps only values with at least two slashes, so non-date text such as
			// '-' never reaches the date conversion.
			sbOracleQry.append(" and msmt_value like '%/%/%'");
			
			sbSqlQry.append("select ");
			// cast to datetime reads the text with the server session's date format, while the
			// Oracle side fixes MM/DD/YYYY. With no matching row, max yields a single null.
			sbSqlQry.append(" max(cast(MSMT_VALUE as datetime)) as veryLatestInstlDt  ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" SoftwareList_cf ");
			sbSqlQry.append("where ");
			sbSqlQry.append(" msmt_no = 0 ");
			sbSqlQry.append(" and msmt_time_end is null");
			sbSqlQry.append(" and msmt_value like '%/%/%'");
			
		}else if("hotfix".equalsIgnoreCase(componentFor)){
			
			sbOracleQry.append("select ");
			sbOracleQry.append(" max(TO_DATE(MSMT_VALUE ,'MM/DD/YYYY')) as veryLatestInstlDt  ");
			sbOracleQry.append("from ");
			sbOracleQry.append(" Hotfix_cf ");
			sbOracleQry.append("where ");
			sbOracleQry.append(" msmt_time_end is null  ");
			// The hotfix Oracle query uses the same two-slash test and MM/DD/YYYY parse as the
			// software one.
			sbOracleQry.append(" and msmt_no=0 ");
			sbOracleQry.append(" and msmt_value like '%/%/%'");
			sbOracleQry.append("");
			
			sbSqlQry.append("select ");
			sbSqlQry.append(" max(cast(MSMT_VALUE as datetime)) as veryLatestInstlDt  ");
			sbSqlQry.append("from ");
			sbSqlQry.append(" Hotfix_cf ");
			sbSqlQry.append("where ");
			sbSqlQry.append(" msmt_no = 0 ");
			sbSqlQry.append(" and msmt_time_end is null");
			sbSqlQry.append(" and msmt_value like '%/%/%'");	
		}
		
		egsmOracleQuery = sbOracleQry.toString();
		egsmSqlQuery = sbSqlQry.toString();				
		
		// Both dialects are packed with the same separators as every other two-dialect method in
		// this class.
		return "ORACLE~eg#eg~"+egsmOracleQuery+"~eg$eg~"+"SQL~eg#eg~"+egsmSqlQuery;
	}
	
}
