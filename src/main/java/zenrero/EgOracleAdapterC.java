/*
 * Builds Oracle-dialect SQL text for a store of configuration measurements, where each row carries
 * trgt_host, port_no, msmt_host, info, msmt_no, seq_no, msmt_value and a start and end time, and a
 * null msmt_time_end marks the row that is still current. The query methods only assemble and
 * return strings; the caller runs them on the connection it gets through the pass-through
 * connection methods of the parent EgDbAdapterC. Several builders ask EgDbServlet.TableConst
 * whether a table has a named index and, if so, put a hint comment right after select. The
 * software and hotfix date-range builders share two private helpers: generateCustomDateRngStr
 * lists each day of a range as text, and generateQryWhrCndtnForDtRng turns that list into one OR
 * clause. Some string arguments pass through escapeLiteral, which doubles single quotes.
 */
package zenrero;

import com.eg.EgDateInfo;
import com.eg.EgDbServlet;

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
 * Oracle flavour of the adapter. Apart from the four connection methods, each public method
 * returns a query or a list of queries as text and leaves running them to the caller, so a change
 * here only alters the SQL that the caller later sends to the database.
 */
public class EgOracleAdapterC extends EgDbAdapterC
{
	/**
	 * Returns whatever status text set_Connection in the parent produces, unchanged; opening and
	 * error handling live there.
	 */
	public String setConnection ()
	{
		return set_Connection();
	}

	public Connection setConnection1 ()
	{
			// The connection is kept in the inherited conn field as well as returned, so later
			// code in the adapter that reads conn works on the same object the caller received.
			conn = set_Connection1();
			return conn;
	}

	/**
	 * The state flag is handed straight to release_Connection; its meaning and the returned result
	 * are decided in the parent.
	 */
	public boolean releaseConnection(boolean state)
	{
	    return release_Connection(state);
	}

	public boolean getState()
	{
		// Pure pass-through to the parent's get_State.
		return get_State();
	}


	/**
	 * Selects the current rows for one host and port, limited to the measure numbers in msmtNo.
	 * targetHost and portNo go inside quotes, while table and msmtNo are pasted raw, so msmtNo
	 * must already be a SQL list such as "'0','1'" and table a plain table name. The sort keeps
	 * all rows of one msmt_host and info together and in seq_no order, which callers reading rows
	 * in sequence rely on.
	 */
	public String getCurrentConfigurationQuery(String table,String targetHost,String portNo,String msmtNo,boolean customizedCSConfResult )
	{
		String query = "";
		// When customizedCSConfResult is true, rows whose value is one of the markers '##N##' or
		// '##R##' are left out; when false, every current row for the measure numbers comes back,
		// markers included.
		if(customizedCSConfResult){
			query = "select msmt_host,info,msmt_no,seq_no,msmt_value from "+table+" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host='"+targetHost+"' and port_no='"+portNo+"' and msmt_no in ("+msmtNo+") order by msmt_host,info,msmt_no,seq_no";
		} else{
			query = "select msmt_host,info,msmt_no,seq_no,msmt_value from "+table+" where msmt_time_end is null and trgt_host='"+targetHost+"' and port_no='"+portNo+"' and msmt_no in ("+msmtNo+") order by msmt_host,info,msmt_no,seq_no";
		}
		return query;
	}
	/**
	 * Same current-row query as the marker-filtering branch above, but limited to info values that
	 * start with the tablespace text followed by '+'. For tablespace "USERS" the pattern is
	 * 'USERS+%', so "USERS+DATA1" matches while "USERS" alone and "USERSX+A" do not. Any % or _
	 * inside tablespace acts as a LIKE wildcard.
	 */
	public String getOracleCurrentConfigurationQuery(String table,String targetHost,String portNo,String tablespace,String msmtNo )
	{
		return "select msmt_host,info,msmt_no,seq_no,msmt_value from "+table+" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host='"+targetHost+"' and port_no='"+portNo+"' and info like '"+tablespace+"+%' and msmt_no in ("+msmtNo+") order by msmt_host,info,msmt_no,seq_no";
	}

	/**
	 * Query for the comparison view. With componentCompare true the marker values are dropped and,
	 * if usrSetInfo is non-empty, the rows are limited to the info values it lists; usrSetInfo
	 * must already be a quoted, comma-separated list because it is pasted inside "in (...)". With
	 * componentCompare false usrSetInfo is not looked at and markers are kept.
	 */
	public String getCurrentConfigQryForCompareView(String table,String targetHost,String portNo,String msmtNo,boolean componentCompare,String usrSetInfo)
	{
		String query = "";
		if(componentCompare){
			// The trailing space after the port value lets the optional "and info in" clause
			// attach directly; the clause added next starts with its own space, so the text stays
			// valid whether or not the info filter is added.
			query = "select msmt_host,info,msmt_no,seq_no,msmt_value from "+table+" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host='"+targetHost+"' and port_no='"+portNo+"' ";
			if(usrSetInfo != null && usrSetInfo.length() > 0)
				query += "and info in ("+usrSetInfo+")";
			query += " and msmt_no in ("+msmtNo+") order by msmt_host,info,msmt_no,seq_no";
		} else{
			query = "select msmt_host,info,msmt_no,seq_no,msmt_value from "+table+" where msmt_time_end is null and trgt_host='"+targetHost+"' and port_no='"+portNo+"' and msmt_no in ("+msmtNo+") order by msmt_host,info,msmt_no,seq_no";
		}
		return query;
	}
	/**
	 * Oracle comparison view. With componentCompare true and usrSetInfo given, info must equal
	 * info + "+" + usrSetInfo exactly: info "ORCL" and usrSetInfo "USERS" give info='ORCL+USERS'.
	 * With usrSetInfo null or empty, every info starting with "ORCL+" matches. With
	 * componentCompare false the prefix match is used and usrSetInfo is not looked at.
	 */
	public String getOracleConfigQryForCompareView(String table,String targetHost,String portNo,String msmtNo,boolean componentCompare,String usrSetInfo,String info)
	{
		String query = "";
		if(componentCompare){
			query = "select msmt_host,info,msmt_no,seq_no,msmt_value from "+table+" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host='"+targetHost+"' and port_no='"+portNo+"' ";
			if(usrSetInfo != null && usrSetInfo.length() > 0)
				query += "and info='"+info+"+"+usrSetInfo+"'";
			else
				query += "and info like '"+info+"+%'";
			query += " and msmt_no in ("+msmtNo+") order by msmt_host,info,msmt_no,seq_no";
		} else{
			// The non-compare branch keeps marker rows, matching the plain variant above, and
			// still limits info to the given prefix.
			query = "select msmt_host,info,msmt_no,seq_no,msmt_value from "+table+" where msmt_time_end is null and trgt_host='"+targetHost+"' and port_no='"+portNo+"' and info like '"+info+"+%' and msmt_no in ("+msmtNo+") order by msmt_host,info,msmt_no,seq_no";
		}
		return query;
	}
	/**
	 * Counts how many different info values the host and port currently have, leaving out rows
	 * holding '##N##' or '##R##'. The result is one row with one number; a host with no such rows
	 * gives 0.
	 */
	public String getQryToGetInfoCount(String table,String targetHost,String portNo)
	{
		String query = "select count(distinct(info)) from "+table+" where trgt_host='"+targetHost+"' and port_no='"+portNo+"' ";
		query += " and msmt_time_end is null and msmt_value not in ('##N##','##R##')";
		return query;
	}

	/**
	 * Same count restricted to info values beginning with the given text plus '+', as in the
	 * Oracle current-configuration query.
	 */
	public String getQryForOracleInfoCount(String table,String targetHost,String portNo,String info)
	{
		String query = "select count(distinct(info)) from "+table+" where trgt_host='"+targetHost+"' and port_no='"+portNo+"' ";
		query += " and info like '"+info+"+%' and msmt_time_end is null and msmt_value not in ('##N##','##R##')";
		return query;
	}
	/**
	 * Lists changes recorded in CONFIG_CHANGE_MASTER whose change time lies between the two
	 * bounds, both ends included. stdate and endate must be text in the form MM/DD/YYYY HH24:MI:SS
	 * because to_date parses them with that mask, and the change time is returned formatted in
	 * that same form as CHANGE_TIME.
	 */
	public String getChangeConfigurationQuery(String stdate,String endate,String trgtHost,String compName,boolean isAllSelected,String msmtNos)
	{
		String query = "select msmt_test as TEST,trgt_host as HOST,port_no as PORT,msmt_host as MSMT_HOST,info as INFO,to_char(msmt_change_time,'MM/DD/YYYY HH24:MI:SS') as CHANGE_TIME,msmt_no as MEASURE,seq_no as SEQUENCE_NO,previous_value as PREVIOUS_VALUE,present_value as PRESENT_VALUE from CONFIG_CHANGE_MASTER where msmt_change_time between to_date('"+stdate+"','MM/DD/YYYY HH24:MI:SS') and to_date('"+endate+"','MM/DD/YYYY HH24:MI:SS')";
		// The host filter is dropped only when compName is "All Components" (any case) and
		// isAllSelected is true together; in every other case trgtHost must be a ready SQL list of
		// quoted host names. compName must not be null because equalsIgnoreCase is called on it.
		if(!(compName.equalsIgnoreCase("All Components") && isAllSelected)){
			query = query +" and trgt_host in ("+trgtHost+")";
		}
		// msmtNos is compared with "=" and pasted without quotes, so it must hold a single value
		// that is valid SQL on its own; null leaves the measure unrestricted.
		if(msmtNos !=null){
			query = query	+" and msmt_no = "+msmtNos;
		}
		// Within each test, host, msmt_host and info the newest change comes first, then measure
		// and sequence order.
		query = query +" order by msmt_test,trgt_host,msmt_host,info,msmt_change_time desc,msmt_no,seq_no";

		return query;
	}

	/**
	 * Lists each distinct host with its msmt_no '0' value from OsInfoTest_cf, skipping '-' values
	 * and ended rows. The test info > ' ' drops rows whose info is null or blank, because a null
	 * never passes a comparison and a single space is not greater than itself.
	 */
	public String getQueryForOSNames()
	{
		String indexHint = "";
		// The hint is added only when the index is reported present; otherwise indexHint stays
		// empty and the select just carries an extra space.
		if(EgDbServlet.TableConst.isTableContainsIndex("osInfoTest_cf", false, "idx1_osinfotest_cf"))
			indexHint = "/* +index(idx1_osinfotest_cf) */";
		return "select "+indexHint+" distinct trgt_host,msmt_value from OsInfoTest_cf where msmt_no = '0' and msmt_value <> '-' and info > ' ' and msmt_time_end is null";
	}
	/**
	 * Self-join of OsInfoTest_cf: h2 picks the hosts whose msmt_no '0' value equals the requested
	 * text, and h1 returns those hosts' msmt_no '4' value. All filters sit in the ON clause, which
	 * for an inner join has the same effect as a WHERE. Only h1 is checked for a null end time, so
	 * h2 may match any row of that host with the requested value.
	 */
	public String getQueryForRAMSize(String osFromRequest)
	{
	    return "SELECT h1.trgt_host,h1.msmt_value FROM OsInfoTest_cf h1 INNER JOIN OsInfoTest_cf h2 ON h1.msmt_time_end is null\tand h2.msmt_value='"+escapeLiteral(osFromRequest)+"' and h1.trgt_host=h2.trgt_host and h2.msmt_no='0' and h1.msmt_no='4'";
	}
	/**
	 * Same join pattern as the RAM query: hosts are picked by their msmt_no '0' value in
	 * OsInfoTest_cf, and the info of each current HotFix_cf row of those hosts is listed. Quotes
	 * in osFromRequest are doubled first so the value stays one literal.
	 */
	public String getQueryForHotfix(String osFromRequest)
	{
	    return "select distinct HotFix_cf.trgt_host,HotFix_cf.info from HotFix_cf INNER JOIN OsInfoTest_cf ON HotFix_cf.msmt_time_end is null and OsInfoTest_cf.msmt_value='"+escapeLiteral(osFromRequest)+"' and HotFix_cf.trgt_host=OsInfoTest_cf.trgt_host and OsInfoTest_cf.msmt_no='0'";
	}
	/**
	 * Current LogicalDisk_cf msmt_no '1' values of hosts whose msmt_no '0' value equals the given
	 * text, skipping '-' and '##R##'; distinct removes repeats of the same host and value.
	 */
	public String getQueryForFilesystem(String osFromRequest)
	{
	    return "select distinct LogicalDisk_cf.trgt_host,LogicalDisk_cf.msmt_value from LogicalDisk_cf INNER JOIN OsInfoTest_cf ON LogicalDisk_cf.msmt_time_end is null and LogicalDisk_cf.msmt_value not in ('-','##R##') and OsInfoTest_cf.msmt_value='"+escapeLiteral(osFromRequest)+"' and LogicalDisk_cf.trgt_host=OsInfoTest_cf.trgt_host and LogicalDisk_cf.msmt_no='1' and OsInfoTest_cf.msmt_no='0'";
	}
	/**
	 * Differs from the previous query only in reading LogicalDisk_cf measure '2' instead of '1'.
	 */
	public String getQueryForHDCapacity(String osFromRequest)
	{
	    return "select distinct LogicalDisk_cf.trgt_host,LogicalDisk_cf.msmt_value from LogicalDisk_cf INNER JOIN OsInfoTest_cf ON LogicalDisk_cf.msmt_time_end is null and LogicalDisk_cf.msmt_value not in ('-','##R##') and OsInfoTest_cf.msmt_value='"+escapeLiteral(osFromRequest)+"' and LogicalDisk_cf.trgt_host=OsInfoTest_cf.trgt_host and LogicalDisk_cf.msmt_no='2' and OsInfoTest_cf.msmt_no='0'";
	}
	/**
	 * Lists the info of each current NwAdapterTest_cf row on hosts picked by their msmt_no '0'
	 * value, one row per distinct host and info.
	 */
	public String getQueryForNWAdapters(String osFromRequest)
	{
	    return "select distinct NwAdapterTest_cf.trgt_host,NwAdapterTest_cf.info from NwAdapterTest_cf INNER JOIN OsInfoTest_cf ON NwAdapterTest_cf.msmt_time_end is null and OsInfoTest_cf.msmt_value='"+escapeLiteral(osFromRequest)+"' and NwAdapterTest_cf.trgt_host=OsInfoTest_cf.trgt_host and OsInfoTest_cf.msmt_no='0'";
	}
	/**
	 * Same shape for SoftwareList_cf: distinct host and info pairs for the hosts picked by their
	 * msmt_no '0' value.
	 */
	public String getQueryForSoftware(String osFromRequest)
	{
	    return "select distinct SoftwareList_cf.trgt_host,SoftwareList_cf.info from SoftwareList_cf INNER JOIN OsInfoTest_cf ON SoftwareList_cf.msmt_time_end is null and OsInfoTest_cf.msmt_value='"+escapeLiteral(osFromRequest)+"' and SoftwareList_cf.trgt_host=OsInfoTest_cf.trgt_host and OsInfoTest_cf.msmt_no='0'";
		}
	/**
	 * Same shape for ServicesInfo_cf.
	 */
	public String getQueryForService(String osFromRequest)
	{
	    return "select distinct ServicesInfo_cf.trgt_host,ServicesInfo_cf.info from ServicesInfo_cf INNER JOIN OsInfoTest_cf ON ServicesInfo_cf.msmt_time_end is null and OsInfoTest_cf.msmt_value='"+escapeLiteral(osFromRequest)+"' and ServicesInfo_cf.trgt_host=OsInfoTest_cf.trgt_host and OsInfoTest_cf.msmt_no='0'";
	}

	/*
	 * Builds query to get the component names running the given OS
	 */
    public String getQueryForComponents(String osFromRequest){
		// Distinct hosts whose current msmt_no '0' value equals the given text, with the same
		// optional index hint and blank-info filter as the OS name list.
		String indexHint = "";
		if(EgDbServlet.TableConst.isTableContainsIndex("osInfoTest_cf", false, "idx1_osinfotest_cf"))
			indexHint = "/* +index(idx1_osinfotest_cf) */";
        return "select "+indexHint+" distinct trgt_host from OsInfoTest_cf where msmt_no = '0' and msmt_value='"+escapeLiteral(osFromRequest)+"' and info > ' ' and msmt_time_end is null";
    }

	/**
	 * Three shapes chosen by type, compared case-insensitively: "yes" returns the measures listed
	 * in mNosClause without marker rows, "allyes" returns only measure '0', and any other value
	 * returns rows holding '##N##' with their start time as UNINSTALL_DATE. info is matched as '+'
	 * followed by the name, so "ABC" becomes info='+ABC'. type must not be null, and mNosClause is
	 * pasted raw inside "in (...)".
	 */
	public String getQueryForSystemsWithHotfix(String hotfixCF,String info,String type,String mNosClause)
	{
		String indexHint = "";
		if(EgDbServlet.TableConst.isTableContainsIndex("hotfix_cf", false, "idx1_hotfix_cf"))
			indexHint = "/* +index(idx1_hotfix_cf) */";
		String query = "";
		if(type.equalsIgnoreCase("yes"))
			query = "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from hotfix_cf where info='+"+info+"' and msmt_time_end is null and msmt_no in ("+mNosClause+") and msmt_value not in ('##R##','##N##') order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else if(type.equalsIgnoreCase("allyes"))
			query = "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from hotfix_cf where info='+"+info+"' and msmt_no='0' and msmt_time_end is null and msmt_value not in ('##R##','##N##') order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else
			query = "select "+indexHint+" info,trgt_host,to_char(msmt_time_start,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from hotfix_cf where info='+"+info+"' and msmt_value='##N##' and msmt_no > '-1' and msmt_time_end is null order by info,trgt_host,msmt_no";
		return query;
	}
	/**
	 * With type "yes" this returns every current msmt_no '0' hotfix row whose value is not '-' or
	 * one of the markers. Any other type returns msmt_no '0' rows whose end time equals the start
	 * time of a current msmt_no '1' row holding '##N##', so each row is the value whose period
	 * closed at the moment that '##N##' row began, and its end time is shown as UNINSTALL_DATE.
	 */
	public String getQueryForHotfixBetweenDates(String hotfixCF,String startTime,String endTime,String type)
	{
		String indexHint = "";
		if(EgDbServlet.TableConst.isTableContainsIndex("hotfix_cf", false, "idx1_hotfix_cf"))
			indexHint = "/* +index(idx1_hotfix_cf) */";
		String query = "";
		if(type.equalsIgnoreCase("yes"))
			query = "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from hotfix_cf where msmt_no='0' and info > ' ' and msmt_time_end is null and msmt_value not in ('-','##N##','##R##','##NA##')";
		else
				query = "select "+indexHint+" info,trgt_host,to_char(msmt_time_end,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from hotfix_cf where msmt_no='0' and msmt_value > ' ' and info > ' ' and msmt_time_end in (select /* +index(idx1_hotfix_cf) */ msmt_time_start from hotfix_cf where msmt_no = '1' and msmt_value = '##N##' and info > ' ' and msmt_time_end is null)";
		return query;
	}
	/**
	 * Pattern version of the hotfix query: both sides are lowered, so the match ignores case, and
	 * info is used as a LIKE pattern after a leading '+'. "abc%" gives lower(info) like '+abc%',
	 * matching "+ABC1" and "+abcd". info must not be null because toLowerCase is called on it.
	 */
	public String getQueryForSystemsWithHotfixPattern(String hotfixCF,String info,String type,String mNosClause)
	{
		String indexHint = "";
		if(EgDbServlet.TableConst.isTableContainsIndex("hotfix_cf", false, "idx1_hotfix_cf"))
			indexHint = "/* +index(idx1_hotfix_cf) */";
		String query = "";
		if(type.equalsIgnoreCase("yes"))
			query = "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from hotfix_cf where msmt_time_end is null and lower(info) like '+"+(info.toLowerCase())+"' and msmt_no in ("+mNosClause+") and msmt_value not in ('##R##','##N##') order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else if(type.equalsIgnoreCase("allyes"))
			query = "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from hotfix_cf where msmt_no='0' and msmt_time_end is null and lower(info) like '+"+(info.toLowerCase())+"' and msmt_value not in ('##R##','##N##') order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else
			query = "select "+indexHint+" info,trgt_host,to_char(msmt_time_start,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from hotfix_cf where msmt_value='##N##' and msmt_no > '-1' and msmt_time_end is null and lower(info) like '+"+(info.toLowerCase())+"' order by info,trgt_host,msmt_no";
		return query;
	}
	/**
	 * Software counterpart of the hotfix query, reading SoftwareList_cf with its own index hint.
	 * The three type branches and the '+'-prefixed exact info match work the same way.
	 */
	public String getQueryForSystemsWithSoftware(String swL,String info,String type,String mNosClause)
	{
		String indexHint = "";
		if(EgDbServlet.TableConst.isTableContainsIndex("SoftwareList_cf", false, "idx1_SoftwareList_cf"))
			indexHint = "/* +index(idx1_SoftwareList_cf) */";
		String query = "";
		if(type.equalsIgnoreCase("yes"))
			query = "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from SoftwareList_cf where info='+"+info+"' and msmt_time_end is null and msmt_no in ("+mNosClause+") and msmt_value not in ('##R##','##N##') order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else if(type.equalsIgnoreCase("allyes"))
			query = "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from SoftwareList_cf where info='+"+info+"' and msmt_no='0' and msmt_time_end is null and msmt_value not in ('##R##','##N##') order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else
			query = "select "+indexHint+" info,trgt_host,to_char(msmt_time_start,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from SoftwareList_cf where info='+"+info+"' and msmt_value='##N##' and msmt_no > '-1' and msmt_time_end is null order by info,trgt_host,msmt_no";
		return query;
	}
	/**
	 * As for hotfixes, "yes" lists current measure '0' values, and the other branch pairs an ended
	 * measure '0' row with a current '##N##' row; here the '##N##' row is looked up on msmt_no
	 * '2', not '1'.
	 */
	public String getQueryForSoftwareBetweenDates(String swL,String startTime,String endTime,String type)
	{
		String indexHint = "";
		if(EgDbServlet.TableConst.isTableContainsIndex("SoftwareList_cf", false, "idx1_SoftwareList_cf"))
			indexHint = "/* +index(idx1_SoftwareList_cf) */";
		String query = "";
		if(type.equalsIgnoreCase("yes"))
			query = "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from SoftwareList_cf where msmt_no='0' and info > ' ' and msmt_time_end is null and msmt_value not in ('-','##N##','##R##')";
		else
			query = "select "+indexHint+" info,trgt_host,to_char(msmt_time_end,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from SoftwareList_cf where msmt_no='0' and msmt_value > ' ' and info > ' ' and msmt_time_end in (select /* +index(idx1_SoftwareList_cf) */ msmt_time_start from SoftwareList_cf where msmt_no = '2' and msmt_value = '##N##' and info > ' ' and msmt_time_end is null)";
		return query;
	}
	/**
	 * Case-insensitive LIKE version of the software query; the same three branches, with '+' put
	 * before the lowered pattern.
	 */
	public String getQueryForSystemsWithSoftwarePattern(String swL,String info,String type,String mNosClause)
	{
		String indexHint = "";
		if(EgDbServlet.TableConst.isTableContainsIndex("SoftwareList_cf", false, "idx1_SoftwareList_cf"))
			indexHint = "/* +index(idx1_SoftwareList_cf) */";
		String query = "";
		if(type.equalsIgnoreCase("yes"))
			query = "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from SoftwareList_cf where msmt_time_end is null and lower(info) like '+"+(info.toLowerCase())+"' and msmt_no in ("+mNosClause+") and msmt_value not in ('##R##','##N##') order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else if(type.equalsIgnoreCase("allyes"))
			query = "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from SoftwareList_cf where msmt_no='0' and msmt_time_end is null and lower(info) like '+"+(info.toLowerCase())+"' and msmt_value not in ('##R##','##N##') order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else
			query = "select "+indexHint+" info,trgt_host,to_char(msmt_time_start,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from SoftwareList_cf where msmt_value='##N##' and msmt_no > '-1' and msmt_time_end is null and lower(info) like '+"+(info.toLowerCase())+"' order by info,trgt_host,msmt_no";
		return query;
	}
	/**
	 * Services query, built without an index hint and always limited to the hosts in trgtHosts, a
	 * ready SQL list. "allyes" reads msmt_no '5'; the last branch returns every measure of the
	 * info that holds '##N##', sorted like the other branches rather than by date.
	 */
	public String getQueryForSystemsWithService(String trgtHosts,String info,String type,String mNosClause)
	{
		String query = "";
		if(type.equalsIgnoreCase("yes"))
			query = "select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from ServicesInfo_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+trgtHosts+") and msmt_no in ("+mNosClause+") and info='+"+info+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else if(type.equalsIgnoreCase("allyes"))
			query = "select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from ServicesInfo_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+trgtHosts+") and msmt_no='5' and info='+"+info+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else
			query = "select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from ServicesInfo_cf where msmt_time_end is null and msmt_value = '##N##' and trgt_host in ("+trgtHosts+") and info='+"+info+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
		return query;
	}
	/**
	 * Case-insensitive LIKE version of the services query; info must not be null, and mNosClause
	 * is only read in the "yes" branch.
	 */
	public String getQueryForSystemsWithServicePattern(String trgtHosts,String info,String type,String mNosClause)
	{
		String query = "";
		if(type.equalsIgnoreCase("yes"))
			query = "select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from ServicesInfo_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+trgtHosts+") and msmt_no in ("+mNosClause+") and lower(info) like '+"+(info.toLowerCase())+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else if(type.equalsIgnoreCase("allyes"))
			query = "select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from ServicesInfo_cf where msmt_time_end is null and msmt_value not in ('##R##','##N##') and trgt_host in ("+trgtHosts+") and msmt_no='5' and lower(info) like '+"+(info.toLowerCase())+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else
			query = "select info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from ServicesInfo_cf where msmt_time_end is null and msmt_value = '##N##' and trgt_host in ("+trgtHosts+") and lower(info) like '+"+(info.toLowerCase())+"' order by info,trgt_host,msmt_host,msmt_no,seq_no";
		return query;
	}
	/**
	 * Returns every current msmt_no '5' OS row with a value above a blank, labelled
	 * INSTALLED_DATE, for all hosts, sorted per host.
	 */
	public String getQueryForSystemsWithOS(String info)
	{
		String indexHint = "";
		if(EgDbServlet.TableConst.isTableContainsIndex("osinfotest_cf", false, "idx1_osinfotest_cf"))
			indexHint = "/* +index(idx1_osinfotest_cf) */";
		return "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value as INSTALLED_DATE from osinfotest_cf where msmt_no = '5' and info > ' ' and msmt_value > ' ' and msmt_time_end is null order by trgt_host,msmt_host,msmt_no,seq_no";
	}
	/**
	 * Same query except that it keeps any value other than '-' rather than values above a blank.
	 */
	public String getQueryForOSSystemsBetweenDate(String startTime,String endTime,String info_OS)
	{
		String indexHint = "";
		if(EgDbServlet.TableConst.isTableContainsIndex("osinfotest_cf", false, "idx1_osinfotest_cf"))
			indexHint = "/* +index(idx1_osinfotest_cf) */";
		return "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value as INSTALLED_DATE from osinfotest_cf where msmt_no = '5' and msmt_value <> '-' and info > ' ' and msmt_time_end is null order by trgt_host,msmt_host,msmt_no,seq_no";
	}
	/**
	 * Every current msmt_no '0' row, labelled OS, for all hosts with non-blank info and value,
	 * sorted per host.
	 */
	public String getQueryForOSSystems(String info)
	{
		String indexHint = "";
		if(EgDbServlet.TableConst.isTableContainsIndex("osinfotest_cf", false, "idx1_osinfotest_cf"))
			indexHint = "/* +index(idx1_osinfotest_cf) */";
		return "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value as OS from osinfotest_cf where msmt_no = '0' and info > ' ' and msmt_value > ' ' and msmt_time_end is null order by trgt_host,msmt_host,msmt_no,seq_no";
	}
	/**
	 * The stored size carries a unit suffix, so the SQL strips unit.length() characters from the
	 * end before casting to a number. With value "4096MB" and unit "MB", substr keeps 6 - 2 = 4
	 * characters, "4096"; Oracle treats start position 0 as 1. unit must match the stored suffix
	 * length or the cast fails when the query runs.
	 */
	public String getQueryForSystemsWithRAM(String tname,String op,String val,String unit)
	{
		String indexHint = "";
		// the form's operator and size are written into the SQL: only a comparison operator and a number are taken
		if(!Arrays.asList("=","<",">","<=",">=","<>","!=").contains(op.trim()))
			throw new IllegalArgumentException("Not a comparison operator: "+op);
		// new BigDecimal turns the trimmed text into a number or throws NumberFormatException, and
		// toPlainString writes it without an exponent: "1e3" becomes "1000" and " 512 " becomes
		// "512". A null val throws NullPointerException at trim.
		val = new BigDecimal(val.trim()).toPlainString();
		if(EgDbServlet.TableConst.isTableContainsIndex("osinfotest_cf", false, "idx1_osinfotest_cf"))
			indexHint = "/* +index(idx1_osinfotest_cf) */";
		// The check then reads, for example, "cast(...) as number)>= 1000"; op and val were
		// checked above, so only an operator from the list and a plain number reach this text.
		return "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value as RAM_SIZE from osinfotest_cf where msmt_no='4' and cast(substr(msmt_value,0,length(msmt_value)-"+unit.length()+") as number)"+op+" "+val+" and info > ' ' and msmt_time_end is null";
	}
	/**
	 * Network adapter counterpart of the hotfix query: "yes" returns the listed measures, "allyes"
	 * measure '0', and any other type the '##N##' rows with their start time as UNINSTALL_DATE,
	 * sorted per info and host.
	 */
	public String getQueryForSystemsWithNetworkAdapter(String tname,String info,String type,String mNosClause)
	{
		String indexHint = "";
		if(EgDbServlet.TableConst.isTableContainsIndex("NwAdapterTest_cf", false, "idx1_NwAdapterTest_cf"))
			indexHint = "/* +index(idx1_NwAdapterTest_cf) */";
		String query = "";
		if(type.equalsIgnoreCase("yes"))
			query = "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from NwAdapterTest_cf where info='+"+info+"' and msmt_time_end is null and msmt_no in ("+mNosClause+") and msmt_value not in ('##N##','##R##') order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else if(type.equalsIgnoreCase("allyes"))
			query = "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from NwAdapterTest_cf where info='+"+info+"' and msmt_no = '0' and msmt_time_end is null and msmt_value not in ('##N##','##R##') order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else
			query  = "select "+indexHint+" info,trgt_host,to_char(msmt_time_start,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from NwAdapterTest_cf where info='+"+info+"' and msmt_value = '##N##' and msmt_no > '-1' and msmt_time_end is null order by info,trgt_host";
		return query;
	}
	/**
	 * Case-insensitive LIKE variant of the network adapter query; the '+' prefix is added before
	 * the lowered pattern, and info must not be null.
	 */
	public String getQueryForSystemsWithNetworkAdapterPattern(String tname,String info,String type,String mNosClause)
	{
		String indexHint = "";
		if(EgDbServlet.TableConst.isTableContainsIndex("NwAdapterTest_cf", false, "idx1_NwAdapterTest_cf"))
			indexHint = "/* +index(idx1_NwAdapterTest_cf) */";
		String query = "";
		if(type.equalsIgnoreCase("yes"))
			query = "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from NwAdapterTest_cf where msmt_time_end is null and lower(info) like '+"+(info.toLowerCase())+"' and msmt_no in ("+mNosClause+") and msmt_value not in ('##N##','##R##') order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else if(type.equalsIgnoreCase("allyes"))
			query = "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from NwAdapterTest_cf where  msmt_no = '0' and msmt_time_end is null and lower(info) like '+"+(info.toLowerCase())+"' and msmt_value not in ('##N##','##R##') order by info,trgt_host,msmt_host,msmt_no,seq_no";
		else
			query = "select "+indexHint+" info,trgt_host,to_char(msmt_time_start,'MM/DD/YYYY HH24:MI:SS') as UNINSTALL_DATE from NwAdapterTest_cf where msmt_value = '##N##' and msmt_no > '-1' and msmt_time_end is null and lower(info) like '+"+(info.toLowerCase())+"' order by info,trgt_host";
		return query;
	}
	/**
	 * Returns all current msmt_no '1' rows of LogicalDisk_cf whose value equals info exactly,
	 * ordered per info and host; info is placed inside quotes without escaping.
	 */
	public String getQueryForSystemsWithFilesystem(String tname,String info)
	{
		String indexHint = "";
		if(EgDbServlet.TableConst.isTableContainsIndex("LogicalDisk_cf", false, "idx1_LogicalDisk_cf"))
			indexHint = "/* +index(idx1_LogicalDisk_cf) */";
		return "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from LogicalDisk_cf where msmt_no = '1' and msmt_value = '"+info+"' and info > ' ' and msmt_time_end is null order by info,trgt_host,msmt_host,msmt_no,seq_no";
	}
	/**
	 * Same for msmt_no '2', with quotes in info doubled first so a value like "it's" is written as
	 * 'it''s'.
	 */
	public String getQueryForSystemsWithCapacity(String tname,String info)
	{
		String indexHint = "";
		if(EgDbServlet.TableConst.isTableContainsIndex("LogicalDisk_cf", false, "idx1_LogicalDisk_cf"))
			indexHint = "/* +index(idx1_LogicalDisk_cf) */";
		return "select "+indexHint+" info,trgt_host,msmt_host,msmt_no,seq_no,msmt_value from LogicalDisk_cf where msmt_no = '2' and msmt_value = '"+escapeLiteral(info)+"' and info > ' ' and msmt_time_end is null order by info,trgt_host,msmt_host,msmt_no,seq_no";
	}

	/**
	 * Next free number for a column: nvl turns the max of an empty table into 0, so the first id
	 * is 1, and a table whose highest value is 41 gives 42. Both names are pasted raw.
	 */
	public String buildNextIdQuery(String tableName,String columnName)
	{
		return "SELECT nvl(max("+columnName+"),0) + 1 from "+tableName;
	}
	public String buildActiveUserQuery(Date currentDateTime)
	{
		// EgDateInfo.egetDate produces the date text, and to_date reads it with the mask
		// DD/MM/YYYY HH24:MI:SS, so the two formats must stay in step.
		String dateAndTime = new com.eg.EgDateInfo().egetDate(currentDateTime);

		StringBuffer query = new StringBuffer();
		query.append("SELECT user_id FROM user_info WHERE  ");
		// A user counts as active when no end of validity is set or when the given moment is not
		// later than it.
		query.append(" (user_valid_till is NULL or (to_date('"+dateAndTime+"','DD/MM/YYYY HH24:MI:SS') <= user_valid_till)) ");

		return query.toString();
	}
	/**
	 * Inserts one schedule header. id goes in unquoted as a number, name and email have their
	 * quotes doubled, and the creation time is converted with the same egetDate and DD/MM/YYYY
	 * HH24:MI:SS pairing as the active-user query.
	 */
	public String buildSaveScheduleInfoQuery(String userId, long id, String name, String email, String scheduleFrequency, String printFrequency, Date creationTime)
	{
		return "insert into schedule_info(user_id,schedule_id,schedule_name,mail_frequency,mail_id,print_frequency,creation_time) values('"+userId+"',"+id+",'"+escapeLiteral(name)+"','"+escapeLiteral(email)+"','"+scheduleFrequency+"','"+printFrequency+"',to_date('"+new com.eg.EgDateInfo().egetDate(creationTime)+"', 'DD/MM/YYYY HH24:MI:SS'))";
	}

	/**
	 * Turns a parameter map into insert statements for schedule_detail, one or more per value. A
	 * value may be a String or a String[]; any other type fails with ClassCastException, and a
	 * null element fails at length(). The Vector keeps the map's iteration order; an empty map
	 * gives an empty Vector.
	 */
	public Vector buildSaveScheduleDetailsQuery(long id, Map map)
	{
		Vector schedules = new Vector();
		// The raw keySet is cast to Set<String>, so a non-String key fails with ClassCastException
		// when it is read into key.
		for (final String key : (Set<String>) map.keySet())
		{
			String[] vals = null;
			if (map.get(key) instanceof String[])
			{
				vals = (String[]) map.get(key);
			}
			else
			{
				vals = new String[] {(String) map.get(key)};
			}

			for (int x = 0; x < vals.length; x++)
			{
				String schedValues = vals[x];
				int schedLength = schedValues.length();
				int batchSize = 256; // max size of one column
				// A value of at most 256 characters is stored under its plain key, so a reader
				// looks for the key first and the "=>" form only for longer values.
				if (schedLength <= batchSize)
				{
					schedules.add("insert into schedule_detail(schedule_id,schedule_param,schedule_value) values("+id+",'"+escapeLiteral(key)+"','"+escapeLiteral(schedValues)+"')");
				}
				else
				{
					// splitting data into more than one record if crossed given batch size
					int schedFrom = 0;
					int i=0;
					// Each pass writes the next slice of up to 256 characters under key=>x_i,
					// where x is the value's index in the array and i counts slices from 0. A
					// 600-character value at index 0 gives slices of 256, 256 and 88 characters
					// under "key=>0_0", "key=>0_1" and "key=>0_2".
					while (schedFrom < schedLength)
					{
						// Slicing happens before escaping, so each stored slice holds at most 256
						// original characters even when doubled quotes make the SQL literal
						// longer.
						schedules.add("insert into schedule_detail(schedule_id,schedule_param,schedule_value) values("+id+",'"+escapeLiteral(key)+"=>"+x+"_"+i+"','"+escapeLiteral(schedValues.substring(schedFrom, Math.min(schedLength, schedFrom + batchSize)))+"')");
						i++;
						schedFrom += batchSize;
					}
				}
			}
		}
		return schedules;
	}
	public String buildUpdateScheduleInfoQuery(String userId, long id, String name, String email, String scheduleFrequency, String printFrequency)
	{
		// Rewrites the header row with the given schedule_id; the creation time is not touched.
		// Name and email have their quotes doubled; the other strings are placed inside quotes as
		// given.
		return "update schedule_info set user_id= '"+userId+"',schedule_name='"+escapeLiteral(name)+"',mail_frequency='"+escapeLiteral(email)+"',mail_id='"+scheduleFrequency+"',print_frequency='"+printFrequency+"' where schedule_id="+id;
	}
	public String buildDeleteScheduleInfoQuery(String idList)
	{
		// idList is pasted inside "in(...)" and must be a comma-separated list of numbers, such as
		// "3,7". The header and detail rows are deleted by separate statements, so the caller
		// chooses their order.
		return "delete from schedule_info where schedule_id in("+idList+")";
	}
	public String buildDeleteScheduleDetailsQuery(String idList)
	{
		// Same id list form as the header delete; removes every slice and parameter row of those
		// schedules.
		return "delete from schedule_detail where schedule_id in("+idList+")";
	}
	public String buildScheduleInfoQuery(String clause)
	{
		// clause sits between the table name and "order by", so it must be empty or a complete
		// "where ..." text.
		return "select user_id,schedule_id,schedule_name,mail_frequency,mail_id,print_frequency,creation_time from schedule_info "+clause+" order by schedule_name";
	}
	public String buildScheduleDetailsQuery(long id)
	{
		// All parameter rows of one schedule, including the key=>x_i slices written for long
		// values, which the reader must join again.
		return "select schedule_id,schedule_param,schedule_value from schedule_detail where schedule_id="+id;
	}

	/**
	 * Current rows for the listed hosts and one measure number, excluding '##N##' only; trgtHost
	 * must be a ready SQL list and msmtNo is placed inside quotes.
	 */
	public String getSoftwareInformation(String tableName,String msmtNo,String trgtHost)
	{
		StringBuffer query = new StringBuffer();
		query.append("select ").append("info,trgt_host,msmt_host").append(" from ").append(tableName)
		.append(" where msmt_time_end is null and ").append("trgt_host in(").append(trgtHost).append(")")
		.append(" and msmt_no='").append(msmtNo).append("'")
		.append(" and msmt_value <> '##N##'")
		.append(" order by info,trgt_host,msmt_host");

		return query.toString();
	}
	/**
	 * Same as getSoftwareInformation but also returns the value and excludes '##R##' instead of
	 * '##N##'.
	 */
	public String getSoftwareList(String tableName,String msmtNo,String trgtHost)
	{
		StringBuffer query = new StringBuffer();
		query.append("select ").append("info,trgt_host,msmt_host,msmt_value").append(" from ").append(tableName)
		.append(" where msmt_time_end is null and ").append("trgt_host in(").append(trgtHost).append(")")
		.append(" and msmt_no='").append(msmtNo).append("'")
		.append(" and msmt_value <> '##R##'")
		.append(" order by info,trgt_host,msmt_host");

		return query.toString();
	}
	 /**
     * To get the OS name and version details of the components
     *
     */
	public String getConfigOsData()
	{
		// Current rows with msmt_no '0' or '3' and non-blank info and value, sorted so each host's
		// rows sit together with measure '0' before '3'.
		String indexHint = "";
		if(EgDbServlet.TableConst.isTableContainsIndex("osInfoTest_cf", false, "idx1_osInfoTest_cf"))
			indexHint = "/* +index(idx1_osInfoTest_cf) */";
		return "select "+indexHint+" trgt_host,msmt_host,msmt_no,seq_no,msmt_value from osInfoTest_cf where (msmt_no='0' or msmt_no='3') and info > ' ' and msmt_value > ' ' and msmt_time_end is null order by trgt_host,msmt_host,msmt_no,seq_no";
	}
	public String getLoginInfos(String loginId)
	{
		StringBuffer query = new StringBuffer();
		// The id has its quotes doubled so it stays one literal; every column of the matching user
		// row is returned.
		query.append("SELECT * from user_info where user_id='"+escapeLiteral(loginId)+"'");
		return query.toString();
	}

	/**
	 * Current measure '5' rows for the listed hosts, without marker values. trgtHost and info must
	 * be ready SQL lists.
	 */
	public String getServicesInformation(String trgtHost,String info)
	{
		StringBuffer query = new StringBuffer();
		query.append("select ").append("info,trgt_host,msmt_host,msmt_value").append(" from ").append("servicesInfo_cf")
		.append(" where msmt_time_end is null")
		.append(" and msmt_value not in ('##R##','##N##')")
		.append(" and trgt_host in (").append(trgtHost);
		// The closing parenthesis of the host list is written either here or in the next append,
		// so both branches close it. With host list "'h1'" and info "All" the text ends "trgt_host
		// in ('h1') and msmt_no='5'".
		if(!"All".equalsIgnoreCase(info))
			query.append(") and info in (").append(info);
		query.append(") and msmt_no='5' order by info,trgt_host,msmt_host,msmt_value");

		return query.toString();
	}
	public String getDashboardSetting(String userID,String row)
	{
		StringBuffer query = new StringBuffer();

		// Both the user id and the setting number are placed inside quotes with their quotes
		// doubled.
		query.append("select * from config_dashboard_setting where user_id='").append(escapeLiteral(userID)).append("' and setting_no='").append(escapeLiteral(row)).append("'");

		return query.toString();
	}
	public String getQueryForServicePack()
	{
		// Current msmt_no '6' and '7' rows of every host; the sort puts each host's '6' row before
		// its '7' row.
		return "select trgt_host,msmt_host,msmt_value from osinfotest_cf where msmt_time_end is null and msmt_no in ('6','7') order by trgt_host,msmt_host,msmt_no,seq_no";
	}
	public String getQueryForSystemManufacturer()
	{
		// Every current SystemInfo_cf row whose value is not '-', for all hosts and measures.
		return "select trgt_host,msmt_host,msmt_value from SystemInfo_cf where msmt_time_end is null and msmt_value <> '-' order by trgt_host,msmt_host,msmt_no,seq_no";
	}
	public String getQueryForProcessorFamily()
	{
		// Current msmt_no '2' and '5' rows of ProcessorInfo_cf, leaving out '##R##'; msmt_no is
		// returned so the caller can tell the two apart.
		return "select trgt_host,msmt_host,msmt_no,msmt_value from ProcessorInfo_cf where msmt_time_end is null and msmt_value <> '##R##' and msmt_no in ('2','5') order by trgt_host,msmt_host,msmt_no";
	}

	/**
	 * Current rows for a list of hosts and measures, sorted host first. isPageCSTrue drops the
	 * '##N##' and '##R##' rows; false keeps them.
	 */
	public String getSystemInformationQuery(String tableName,String trgtHost,String msmtNo,boolean isPageCSTrue)
	{
		String query = "";
		if(isPageCSTrue){
		 query = "select trgt_host,msmt_host,info,msmt_no,seq_no,msmt_value from "+tableName+" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host in ("+trgtHost+") and msmt_no in ("+msmtNo+") order by trgt_host,msmt_host,info,msmt_no,seq_no";
		}
		else {
			 query = "select trgt_host,msmt_host,info,msmt_no,seq_no,msmt_value from "+tableName+" where msmt_time_end is null and trgt_host in ("+trgtHost+") and msmt_no in ("+msmtNo+") order by trgt_host,msmt_host,info,msmt_no,seq_no";
		}
		return query;
	}
	/**
	 * Overload of the first getCurrentConfigurationQuery without a measure list: every current
	 * measure of the host and port is returned, with markers dropped only when isPageCSTrue is
	 * true.
	 */
	public String getCurrentConfigurationQuery(String tableName,String trgtHost,String portNo,boolean isPageCSTrue )
	{
		String query = "";
		if(isPageCSTrue){
		 query = "select msmt_host,info,msmt_no,seq_no,msmt_value from "+tableName+" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host='"+trgtHost+"' and port_no='"+portNo+"' order by msmt_host,info,msmt_no,seq_no";
		}
		else {
			 query = "select msmt_host,info,msmt_no,seq_no,msmt_value from "+tableName+" where msmt_time_end is null and trgt_host='"+trgtHost+"' and port_no='"+portNo+"' order by msmt_host,info,msmt_no,seq_no";
		}
		return query;
	}

	/**
	 * Overload of the Oracle query without a measure list; markers are always dropped and info
	 * must begin with schema plus '+'.
	 */
	public String getOracleCurrentConfigurationQuery(String tableName,String trgtHost,String portNo,String schema )
	{
		return "select msmt_host,info,msmt_no,seq_no,msmt_value from "+tableName+" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host='"+trgtHost+"' and port_no='"+portNo+"' and info like '"+schema+"+%' order by msmt_host,info,msmt_no,seq_no";
	}
	/**
	 * Lists the current msmt_no '0' rows of the given hosts that do not hold '##R##', returning
	 * host, msmt_host and info only.
	 */
	public String getDescriptorQuery(String tableName,String trgtHost)
	{
		StringBuffer query = new StringBuffer();
		query.append("select ").append("trgt_host,msmt_host,info").append(" from ").append(tableName)
		.append(" where msmt_time_end is null")
		.append(" and trgt_host in (").append(trgtHost).append(")")
		.append(" and msmt_no = '0'")
		.append(" and msmt_value <> '##R##'")
		.append(" order by trgt_host,msmt_host,info");

		return query.toString();
	}
	public String getConsolidatedDataQuery(String tableName,String trgtHost,String info)
	{
		String query = "";
		// info is trimmed and used as the LIKE pattern as given, so the caller adds any wildcards;
		// a null info fails at trim.
		query = "select trgt_host,msmt_host,info,msmt_no,seq_no,msmt_value from "+tableName+" where msmt_time_end is null and msmt_value not in ('##N##','##R##') and trgt_host in ("+trgtHost+") and info like '"+info.trim()+"' order by trgt_host,msmt_host,info,msmt_no,seq_no";
		return query;
	  }

	  /**
      * Returns the query for the installation dates of the current software or hotfix entries, most recent first
      *
      * @param type : "software" or "hotfix"
      *
     * @throws Exception
     */
	public String getQueryForMostRecentInstalledDt(String type) throws Exception{
		// For any type other than "software" or "hotfix" the builder stays empty and an empty
		// string is returned.
		StringBuilder query = new StringBuilder();

		if("software".equalsIgnoreCase(type)){

			query.append("select");
			query.append(" TRGT_HOST, msmt_value ");
			query.append("from ");
			query.append(" SoftwareList_cf ");
			query.append("where ");
			query.append(" MSMT_NO = 0 ");
			query.append(" and msmt_time_end is null");
			query.append(" and MSMT_VALUE <> '##R##' and MSMT_VALUE <> '##N##'");
			// Keeping only values with two slashes means TO_DATE with MM/DD/YYYY in the sort is
			// applied to date-shaped text; the newest installation comes first.
			query.append(" and msmt_value like '%/%/%'");
			query.append(" order by TO_DATE(MSMT_VALUE ,'MM/DD/YYYY') desc");

		}else if("hotfix".equalsIgnoreCase(type)){

			query.append("select");
			query.append(" TRGT_HOST, msmt_value ");
			query.append("from ");
			query.append(" Hotfix_cf ");
			query.append("where ");
			query.append(" MSMT_NO = 0 ");
			query.append(" and msmt_time_end is null");
			query.append(" and MSMT_VALUE <> '##R##' and MSMT_VALUE <> '##N##'");
			query.append(" and msmt_value like '%/%/%'");
			query.append(" order by TO_DATE(MSMT_VALUE ,'MM/DD/YYYY') desc");

		}

		return query.toString();

	}

	/**
     * Returns the query for the software or hotfixes installed on the given day
     *
     * @param type : "software" or "hotfix"
     * @param instlCalendar : installation day
     * @param measureNo : descriptor measure number
     *
     * @throws Exception
     */
	public String getQueryForMostRecentlyInstalledDtls(String type, Calendar instlCalendar, int measureNo) throws Exception{
		// Ties three rows of the same table together: instlDt holds the install date (measure 0),
		// vrsn the version (measure 1) and dscrptr the row of measureNo that must hold '##Y##'.
		// Every join compares host, port, site, seq_no, info, msmt_host and start time, so all
		// three come from the same sample of the same item.
		StringBuilder query = new StringBuilder();

		if("software".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" instlDt.trgt_host, instlDt.info, instlDt.msmt_host, instlDt.msmt_value as installDate, vrsn.msmt_value as version, instlDt.MSMT_TIME_START ");
			query.append("from ");
			query.append(" softwareList_cf instlDt, ");
			query.append(" softwareList_cf vrsn, ");
			query.append(" softwareList_cf dscrptr ");
			query.append("where ");
			query.append(" instlDt.msmt_no = 0 ");
			// The same calendar is given as start and end, so the date list covers that one day in
			// each of its text forms.
			query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.msmt_value", generateCustomDateRngStr(instlCalendar, instlCalendar)));
			query.append(" and vrsn.msmt_no = 1 ");
			// measureNo is an int, so it is written as a number without quotes.
			query.append(" and dscrptr.msmt_no =  " +  measureNo);
			query.append(" and dscrptr.msmt_value = '##Y##' ");

			query.append(" and instlDt.trgt_host = vrsn.trgt_host ");
			query.append(" and instlDt.port_no = vrsn.port_no ");
			query.append(" and instlDt.SITE_NAME=vrsn.SITE_NAME ");
			query.append(" and instlDt.SEQ_NO=vrsn.SEQ_NO ");
			query.append(" and instlDt.info = vrsn.info ");
			query.append(" and instlDt.msmt_host = vrsn.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = vrsn.MSMT_TIME_START ");

			query.append(" and vrsn.trgt_host = dscrptr.trgt_host ");
			query.append(" and vrsn.port_no = dscrptr.port_no ");
			query.append(" and vrsn.SITE_NAME=dscrptr.SITE_NAME ");
			query.append(" and vrsn.SEQ_NO=dscrptr.SEQ_NO ");
			query.append(" and vrsn.info = dscrptr.info ");
			query.append(" and vrsn.msmt_host = dscrptr.msmt_host ");
			query.append(" and vrsn.MSMT_TIME_START = dscrptr.MSMT_TIME_START");

		}else if("hotfix".equalsIgnoreCase(type)){

			// The hotfix branch has no version row, so only the install-date and descriptor rows
			// are joined, on the same seven columns.
			query.append("select ");
			query.append(" instlDt.trgt_host, instlDt.info, instlDt.msmt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			query.append("from ");
			query.append(" Hotfix_cf instlDt, ");
			query.append(" Hotfix_cf dscrptr ");
			query.append("where ");
			query.append(" instlDt.msmt_no = 0 ");
			query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.msmt_value", generateCustomDateRngStr(instlCalendar, instlCalendar)));
			query.append(" and dscrptr.msmt_no =  " +  measureNo);
			query.append(" and dscrptr.msmt_value = '##Y##' ");
			query.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			query.append(" and instlDt.port_no = dscrptr.port_no ");
			query.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			query.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");
			query.append(" and instlDt.info = dscrptr.info ");
			query.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START");
		}
		return query.toString();
	}

	/**
	 * Returns the query for info and trgt_host of all installations in the date range
	 *
	 * @param type : "software" or "hotfix"
	 * @param startCalendar : Specifies Start Date of Date Range
	 * @param endCalendar : Specifies End Date of Date Range
	 * @param measureNo : descriptor measure number
	 *
		* @throws Exception
	*/
	public String getQueryForAllInstallationsWithoutMsrDetails(String type, Calendar startCalendar, Calendar endCalendar, int measureNo) throws Exception{
		// Same install-date and descriptor join over the whole range, returning only host and
		// info, with no test on end time, so ended rows whose date falls in the range are included
		// too.
		StringBuilder query = new StringBuilder();

		if("software".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" instlDt.trgt_host,instlDt.info ");
			query.append("from ");
			query.append(" SoftwareList_cf  instlDt, ");
			query.append(" SoftwareList_cf  dscrptr ");
			query.append("where ");
			query.append(" instlDt.MSMT_NO = 0 ");
			query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE", generateCustomDateRngStr(startCalendar, endCalendar)));
			query.append(" and dscrptr.msmt_no =  " +  measureNo);
			query.append(" and dscrptr.msmt_value = '##Y##' ");
			query.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			query.append(" and instlDt.port_no = dscrptr.port_no ");
			query.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			query.append(" and instlDt.info = dscrptr.info ");
			query.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			query.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");
			// Sorted by info then host, so each item's hosts are listed together.
			query.append("order by instlDt.info, instlDt.trgt_host");


		}
		else if("hotfix".equalsIgnoreCase(type)){
			query.append("select ");
			query.append(" instlDt.trgt_host,instlDt.info ");
			query.append("from ");
			query.append(" Hotfix_cf  instlDt, ");
			query.append(" Hotfix_cf  dscrptr ");
			query.append("where ");
			query.append(" instlDt.MSMT_NO = 0 ");
			query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE", generateCustomDateRngStr(startCalendar, endCalendar)));
			query.append(" and dscrptr.msmt_no =  " +  measureNo);
			query.append(" and dscrptr.msmt_value = '##Y##' ");
			query.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			query.append(" and instlDt.port_no = dscrptr.port_no ");
			query.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			query.append(" and instlDt.info = dscrptr.info ");
			query.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			query.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");
			query.append("order by instlDt.info, instlDt.trgt_host");
		}
		return query.toString();
	}


	/**
	 * Returns the query for info and trgt_host of all uninstallations between the given times
	 *
	 * @param type : "software" or "hotfix"
	 * @param startCalendar : Specifies Start Date of Date Range
	 * @param endCalendar : Specifies End Date of Date Range
	 * @param measureNo : uninstallation measure number
	 *
	 * @throws Exception
	 */
	public String getQueryForAllUninstallationsWithoutMsrDetails(String type,Calendar startCalendar,Calendar endCalendar, int measureNo) throws Exception{
		StringBuilder query = new StringBuilder();

		// Both calendars are formatted with yyyy-MM-dd HH:mm:ss and read back by TO_DATE. If
		// either calendar is null, both strings stay null and the word null is written into the
		// TO_DATE calls, so callers must pass both.
		String startDateStr = null;
		String endDateStr = null;
		if((startCalendar != null) && (endCalendar != null)) {

			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			startDateStr = dateFormat.format(startCalendar.getTime());
			endDateStr = dateFormat.format(endCalendar.getTime());
		}

		if("software".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" info, trgt_host ");
			query.append("from ");
			query.append(" SoftwareList_cf ");
			query.append("where ");
			// Rows of the given measure holding '##N##' whose start time lies in the range, ended
			// or not; the newest comes first.
			query.append(" MSMT_NO = " +measureNo);
			query.append(" and MSMT_VALUE = '##N##' ");
			query.append(" and MSMT_TIME_START between TO_DATE('"+startDateStr+"', 'YYYY/MM/DD hh24:mi:ss') and TO_DATE('"+endDateStr+"', 'YYYY/MM/DD hh24:mi:ss')  ");
			query.append("order by MSMT_TIME_START desc,trgt_host,info");

		}
		else if("hotfix".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" info, trgt_host ");
			query.append("from ");
			query.append(" Hotfix_cf ");
			query.append("where ");
			query.append(" MSMT_NO =  " +  measureNo);
			query.append(" and MSMT_VALUE = '##N##' ");
			query.append(" and MSMT_TIME_START between TO_DATE('"+startDateStr+"', 'YYYY/MM/DD hh24:mi:ss') and TO_DATE('"+endDateStr+"', 'YYYY/MM/DD hh24:mi:ss')  ");
			query.append("order by MSMT_TIME_START desc,trgt_host,info");
		}
		return query.toString();
	}


	/**
	 * Returns the query for the currently installed items, optionally restricted to a name and to the date range
	 *
	 * @param type : "software" or "hotfix"
	 * @param instlstartCalendar : Specifies Start Date of Date Range
	 * @param endCalendar : Specifies End Date of Date Range
	 * @param measureNo : descriptor measure number
	 * @param name : Software Name or Hotfix Name
	 * @param previousPage : the date range is skipped for the dashboard and availability pages
	 *
	 * @throws Exception
	 */
	public String getQueryForOnlyCurrentInstalledItms(String type, Calendar instlstartCalendar, Calendar endCalendar, int measureNo, String name, String previousPage) throws Exception{
		// Current install rows (measure 0) joined to a current '##Y##' descriptor row and a
		// current version row on the same seven columns. A name other than null, empty or "All"
		// restricts info exactly after adding a leading '+' when missing: "abc" becomes '+abc',
		// while "+abc" stays as is.
		StringBuilder query = new StringBuilder();


		if("software".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as version, instlDt.MSMT_TIME_START ");
			query.append("from ");
			query.append(" softwareList_cf  instlDt, ");
			query.append(" softwareList_cf  dscrptr, ");
			query.append(" softwareList_cf  vrsn ");
			query.append("where ");
			query.append(" instlDt.MSMT_TIME_END  is null ");
			query.append(" and instlDt.msmt_no = 0 ");
			if(name != null && !"".equals(name) && !"All".equalsIgnoreCase(name)) {
				if(!name.startsWith("+")) {
					name = "+"+name;
				}
				query.append(" and instlDt.info = '"+name+"'");
			}
			// The date range applies only when previousPage is set and is neither
			// ConfigurationDashboardPage nor AvailabilityUnAvailabilityPage; a null previousPage
			// skips it as well, and then the calendars are not read.
			if((previousPage != null) && !("ConfigurationDashboardPage").equalsIgnoreCase(previousPage) && !("AvailabilityUnAvailabilityPage").equalsIgnoreCase(previousPage)) {
				query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE", generateCustomDateRngStr(instlstartCalendar, endCalendar)));
			}
			query.append(" and dscrptr.MSMT_TIME_END  is null ");
			query.append(" and dscrptr.msmt_no =  " +  measureNo);
			query.append(" and dscrptr.msmt_value = '##Y##' ");
			query.append(" and vrsn.MSMT_TIME_END  is null ");
			query.append(" and vrsn.msmt_no = 1 ");

			query.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			query.append(" and instlDt.port_no = dscrptr.port_no ");
			query.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			query.append(" and instlDt.info = dscrptr.info ");
			query.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			query.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");
			query.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			query.append(" and dscrptr.port_no = vrsn.port_no ");
			query.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			query.append(" and dscrptr.info = vrsn.info ");
			query.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			query.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			query.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");

			// TO_DATE with MM/DD/YYYY sorts the install date as a date rather than as text, newest
			// first, then by host and info.
			query.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info ");


		}
		else if("hotfix".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			query.append("from ");
			query.append(" Hotfix_cf  instlDt, ");
			query.append(" Hotfix_cf  dscrptr ");
			query.append("where ");
			query.append(" instlDt.MSMT_TIME_END  is null ");
			query.append(" and instlDt.msmt_no = 0 ");

			if(name != null && !"".equals(name) && !"All".equalsIgnoreCase(name)) {
				if(!name.startsWith("+")) {
					name = "+"+name;
				}
				query.append(" and instlDt.info = '"+name+"'");
			}
			// Same page rule as the software branch: the date list is built only when a range is
			// wanted.
			if((previousPage != null) && !("ConfigurationDashboardPage").equalsIgnoreCase(previousPage) && !("AvailabilityUnAvailabilityPage").equalsIgnoreCase(previousPage)) {
				query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE", generateCustomDateRngStr(instlstartCalendar, endCalendar)));
			}

			query.append(" and dscrptr.MSMT_TIME_END  is null ");
			query.append(" and dscrptr.msmt_no =  " +  measureNo);
			query.append(" and dscrptr.msmt_value = '##Y##' ");

			query.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			query.append(" and instlDt.port_no = dscrptr.port_no ");
			query.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			query.append(" and instlDt.info = dscrptr.info ");
			query.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			query.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");

			query.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
		}
		return query.toString();

	}


	/**
	 * Returns the query for the currently uninstalled items between the given times
	 *
	 * @param type : "software" or "hotfix"
	 * @param uinstlstartCalendar : Specifies Start Date of Date Range
	 * @param endCalendar : Specifies End Date of Date Range
	 * @param measureNo : uninstallation measure number
	 *
	 * @throws Exception
	 */
	public String getQueryForOnlyCurrentUninstalledItms(String type, Calendar uinstlstartCalendar, Calendar endCalendar, int measureNo) throws Exception{
		// Like the all-uninstallations query, but only rows that are still current, and the start
		// time is returned as uninstalledDate; both calendars must be set for the same reason as
		// above.
		StringBuilder query = new StringBuilder();

		String startDateStr = null;
		String endDateStr = null;
		if((uinstlstartCalendar != null) && (endCalendar != null)) {

			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			startDateStr = dateFormat.format(uinstlstartCalendar.getTime());
			endDateStr = dateFormat.format(endCalendar.getTime());
		}

		if("software".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" info, trgt_host, MSMT_TIME_START as uninstalledDate ");
			query.append("from ");
			query.append(" SoftwareList_cf ");
			query.append("where ");
			query.append(" MSMT_TIME_END is null ");
			query.append(" and MSMT_NO = " +  measureNo);
			query.append(" and MSMT_VALUE = '##N##' ");
			query.append(" and MSMT_TIME_START between TO_DATE('"+startDateStr+"', 'YYYY/MM/DD hh24:mi:ss') and TO_DATE('"+endDateStr+"', 'YYYY/MM/DD hh24:mi:ss')  ");
			query.append("order by  MSMT_TIME_START desc,trgt_host,info");

		}
		else if("hotfix".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" info, trgt_host, MSMT_TIME_START as uninstalledDate ");
			query.append("from ");
			query.append(" Hotfix_cf ");
			query.append("where ");
			query.append(" MSMT_TIME_END is null ");
			query.append(" and MSMT_NO = " +  measureNo);
			query.append(" and MSMT_VALUE = '##N##' ");
			query.append(" and MSMT_TIME_START between TO_DATE('"+startDateStr+"', 'YYYY/MM/DD hh24:mi:ss') and TO_DATE('"+endDateStr+"', 'YYYY/MM/DD hh24:mi:ss')  ");
			query.append("order by  MSMT_TIME_START desc,trgt_host,info");

		}
		return query.toString();
	}

	/**
	 * Returns the query for the installations in the date range, optionally restricted to a name
	 *
	 * @param type : "software" or "hotfix"
	 * @param startCalendar : Specifies Start Date of Date Range
	 * @param endCalendar : Specifies End Date of Date Range
	 * @param measureNo : descriptor measure number
	 * @param name : Software Name or Hotfix Name
	 *
	 * @throws Exception
	 */
	public String getQueryForInstallationsWithMsrDetails(String type, Calendar startCalendar, Calendar endCalendar, int measureNo, String name) throws Exception{
		// Same three-way join as the current-items query without the end-time tests, so ended
		// samples are returned too. The date range is always applied, and a name other than null,
		// empty or "All" is prefixed with '+' and matched exactly.
		StringBuilder query = new StringBuilder();

		if("software".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as version, instlDt.MSMT_TIME_START ");
			query.append("from ");
			query.append(" softwareList_cf instlDt, ");
			query.append(" softwareList_cf dscrptr, ");
			query.append(" softwareList_cf vrsn ");
			query.append("where ");
			query.append(" instlDt.msmt_no = 0 ");
			if(name != null && !"".equals(name) && !"All".equalsIgnoreCase(name)) {
				if(!name.startsWith("+")) {
					name = "+"+name;
				}
				query.append(" and instlDt.info = '"+name+"'");
			}
			query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE", generateCustomDateRngStr(startCalendar, endCalendar)));

			query.append(" and dscrptr.msmt_no =  " +  measureNo);
			query.append(" and dscrptr.msmt_value = '##Y##' ");
			query.append(" and vrsn.msmt_no = 1 ");

			query.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			query.append(" and instlDt.port_no = dscrptr.port_no ");
			query.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			query.append(" and instlDt.info = dscrptr.info ");
			query.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			query.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");
			query.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			query.append(" and dscrptr.port_no = vrsn.port_no ");
			query.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			query.append(" and dscrptr.info = vrsn.info ");
			query.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			query.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			query.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");

			// Newest install date first, then host and info, as in the other install lists.
			query.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
		}
		else if("hotfix".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			query.append("from ");
			query.append(" Hotfix_cf instlDt, ");
			query.append(" Hotfix_cf dscrptr ");
			query.append("where ");
			query.append(" instlDt.msmt_no = 0 ");
			if(name != null && !"".equals(name) && !"All".equalsIgnoreCase(name)) {
				if(!name.startsWith("+")) {
					name = "+"+name;
				}
				query.append(" and instlDt.info = '"+name+"'");
			}
			query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE", generateCustomDateRngStr(startCalendar, endCalendar)));
			query.append(" and dscrptr.msmt_no =  " +  measureNo);
			query.append(" and dscrptr.msmt_value = '##Y##' ");

			query.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			query.append(" and instlDt.port_no = dscrptr.port_no ");
			query.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			query.append(" and instlDt.info = dscrptr.info ");
			query.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			query.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");
			query.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
		}
		return query.toString();

	}

	/**
	 * Returns the query for the uninstallations between the given times, optionally restricted to a name
	 *
	 * @param type : "software" or "hotfix"
	 * @param startCalendar : Specifies Start Date of Date Range
	 * @param endCalendar : Specifies End Date of Date Range
	 * @param measureNo : uninstallation measure number
	 * @param infoName : represents Info Name
	 *
	 * @throws Exception
	 */
	public String getQueryForUninstallationsWithMsrDetails(String type,Calendar startCalendar,Calendar endCalendar,int measureNo, String infoName) throws Exception{
		// Uninstall rows of the given measure holding '##N##' with start time in the range; a real
		// infoName narrows the result to one exact info with a '+' added when missing, such as
		// "abc" to '+abc'.
		StringBuilder query = new StringBuilder();

		String startDateStr = null;
		String endDateStr = null;
		if((startCalendar != null) && (endCalendar != null)) {

			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			startDateStr = dateFormat.format(startCalendar.getTime());
			endDateStr = dateFormat.format(endCalendar.getTime());
		}

		if("software".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" info, trgt_host, MSMT_TIME_START as uninstalledDate " );
			query.append("from ");
			query.append(" SoftwareList_cf ");
			query.append("where ");
			query.append(" MSMT_NO =  " +  measureNo);
			if(infoName != null && !"".equals(infoName) && !"All".equalsIgnoreCase(infoName)) {
				if(!infoName.startsWith("+")) {
					infoName = "+"+infoName;
				}
				query.append(" and info = '"+infoName+"'");
			}

			query.append(" and MSMT_VALUE = '##N##' ");
			// Both formatted strings come from the two calendars above; a null calendar leaves
			// them null.
			query.append(" and MSMT_TIME_START between TO_DATE('"+startDateStr+"', 'YYYY/MM/DD hh24:mi:ss') and TO_DATE('"+endDateStr+"', 'YYYY/MM/DD hh24:mi:ss')  ");
			query.append("order by  MSMT_TIME_START desc,trgt_host,info");

		}
		else if("hotfix".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" info, trgt_host, MSMT_TIME_START  as uninstalledDate "); 
			query.append("from "); 
			query.append(" Hotfix_cf ");
			query.append("where ");
			query.append(" MSMT_NO =  " +  measureNo);
			if(infoName != null && !"".equals(infoName) && !"All".equalsIgnoreCase(infoName)) {
				if(!infoName.startsWith("+")) {
					infoName = "+"+infoName;
				}
				query.append(" and info = '"+infoName+"'");
			}

			query.append(" and MSMT_VALUE = '##N##' ");
			query.append(" and MSMT_TIME_START between TO_DATE('"+startDateStr+"', 'YYYY/MM/DD hh24:mi:ss') and TO_DATE('"+endDateStr+"', 'YYYY/MM/DD hh24:mi:ss')  ");
			query.append("order by  MSMT_TIME_START desc,trgt_host,info");
		}
		return query.toString();

	}


	/**
	 * Returns the query for the currently installed items in the date range whose info contains the given name
	 *
	 * @param type : "software" or "hotfix"
	 * @param instlstartCalendar : Specifies Start Date of Date Range
	 * @param endCalendar : Specifies End Date of Date Range
	 * @param name : matched against the info column
	 * @param measureNo : descriptor measure number
	 *
	 * @exception Exception
	 */
	public String getQueryForCmpntsHavingSftwrOrHotfixWithMsrDetails(String type, Calendar instlstartCalendar, Calendar endCalendar, String name, int measureNo) throws Exception{
		// Current install rows within the date range whose info contains name anywhere, because
		// name is wrapped as '%name%'. Any % or _ in name acts as a wildcard, and the comparison
		// keeps the case of the text. Descriptor and version rows must also be current.
		StringBuilder query = new StringBuilder();

		if("software".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as version, instlDt.MSMT_TIME_START ");
			query.append("from ");
			query.append(" softwareList_cf  instlDt, ");
			query.append(" softwareList_cf  dscrptr, ");
			query.append(" softwareList_cf  vrsn ");
			query.append("where ");
			query.append(" instlDt.msmt_no = 0 ");
			query.append(" and instlDt.msmt_time_end is null ");
			query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE", generateCustomDateRngStr(instlstartCalendar, endCalendar)));
			query.append(" and instlDt.info Like '%" + name + "%'");

			query.append(" and dscrptr.msmt_no =  " +  measureNo);
			query.append(" and dscrptr.msmt_time_end is null ");
			query.append(" and dscrptr.msmt_value = '##Y##' ");

			query.append(" and vrsn.msmt_no = 1 ");
			query.append(" and vrsn.msmt_time_end is null ");
			query.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			query.append(" and instlDt.port_no = dscrptr.port_no ");
			query.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			query.append(" and instlDt.info = dscrptr.info ");
			query.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			query.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");
			query.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			query.append(" and dscrptr.port_no = vrsn.port_no ");
			query.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			query.append(" and dscrptr.info = vrsn.info ");
			query.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			query.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			query.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");

			query.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
		}
		else if("hotfix".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			query.append("from ");
			query.append(" Hotfix_cf  instlDt, ");
			query.append(" Hotfix_cf  dscrptr ");
			query.append("where ");
			query.append(" instlDt.msmt_no = 0 ");
			query.append(" and instlDt.msmt_time_end is null ");

			query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE", generateCustomDateRngStr(instlstartCalendar, endCalendar)));
			// The hotfix branch applies the same substring test without a version join.
			query.append(" and instlDt.info Like '%" + name + "%'");
			query.append(" and dscrptr.msmt_no =  " +  measureNo);
			query.append(" and dscrptr.msmt_time_end is null ");
			query.append(" and dscrptr.msmt_value = '##Y##' ");
			query.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			query.append(" and instlDt.port_no = dscrptr.port_no ");
			query.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			query.append(" and instlDt.info = dscrptr.info ");
			query.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			query.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");

			query.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info ");

		}
		return query.toString();
	}



	/**
	 * Returns the query for the currently installed items in the date range whose info does not contain the given name
	 *
	 * @param type : "software" or "hotfix"
	 * @param instlstartCalendar : Specifies Start Date of Date Range
	 * @param endCalendar : Specifies End Date of Date Range
	 * @param name : matched against the info column
	 * @param measureNo : descriptor measure number
	 *
	 * @exception Exception
	 *
	 */
	public String getQueryForCmpntsNotHavingSftwrOrHotfixWithMsrDetails(String type, Calendar instlstartCalendar, Calendar endCalendar, String name, int measureNo) throws Exception{
		// Mirror of the containing-name query: the same joins and date range, keeping only info
		// that does not contain name. A null info is neither like nor not like anything, so such
		// rows are dropped in both queries.
		StringBuilder query = new StringBuilder();

		if("software".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as version, instlDt.MSMT_TIME_START ");
			query.append("from ");
			query.append(" softwareList_cf instlDt, ");
			query.append(" softwareList_cf dscrptr, ");
			query.append(" softwareList_cf vrsn ");
			query.append("where ");
			query.append(" instlDt.msmt_no = 0 ");
			query.append(" and instlDt.msmt_time_end is null ");

			query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE", generateCustomDateRngStr(instlstartCalendar, endCalendar)));
			query.append(" and instlDt.info not Like '%" + name + "%'");
			query.append(" and dscrptr.msmt_no =  " +  measureNo);
			query.append(" and dscrptr.msmt_time_end is null ");
			query.append(" and dscrptr.msmt_value = '##Y##' ");
			query.append(" and vrsn.msmt_no = 1 ");
			query.append(" and vrsn.msmt_time_end is null ");

			query.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			query.append(" and instlDt.port_no = dscrptr.port_no ");
			query.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			query.append(" and instlDt.info = dscrptr.info ");
			query.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			query.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");
			query.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			query.append(" and dscrptr.port_no = vrsn.port_no ");
			query.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			query.append(" and dscrptr.info = vrsn.info ");
			query.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			query.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			query.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");

			query.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");

		}
		else if("hotfix".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			query.append("from ");
			query.append(" Hotfix_cf instlDt, ");
			query.append(" Hotfix_cf dscrptr ");
			query.append("where ");
			query.append(" instlDt.msmt_no = 0 ");
			query.append(" and instlDt.msmt_time_end is null ");

			query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE", generateCustomDateRngStr(instlstartCalendar, endCalendar)));
			query.append(" and instlDt.info not Like '%" + name + "%'");
			query.append(" and dscrptr.msmt_no =  " +  measureNo);
			query.append(" and dscrptr.msmt_time_end is null ");
			query.append(" and dscrptr.msmt_value = '##Y##' ");

			query.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			query.append(" and instlDt.port_no = dscrptr.port_no ");
			query.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			query.append(" and instlDt.info = dscrptr.info ");
			query.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			query.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");

			query.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");

		}
		return query.toString();
	}


	/**
	 * Returns the query for the currently installed items in the date range on hosts whose name contains the given name
	 *
	 * @param type : "software" or "hotfix"
	 * @param instlstartCalendar : Specifies Start Date of Date Range
	 * @param endCalendar : Specifies End Date of Date Range
	 * @param name : matched against the trgt_host column
	 * @param measureNo : descriptor measure number
	 *
	 * @exception Exception
	 */
	public String getQueryForSftwrsOrHtfxsAvlblInCmpntWithMsrDetails(String type, Calendar instlstartCalendar, Calendar endCalendar, String name, int measureNo) throws Exception{
		// Same as the containing-info query, but the substring is searched in the host name, so
		// every item on hosts whose names contain name is returned.
		StringBuilder query = new StringBuilder();

		if("software".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as version, instlDt.MSMT_TIME_START ");
			query.append("from ");
			query.append(" softwareList_cf  instlDt, ");
			query.append(" softwareList_cf  dscrptr, ");
			query.append(" softwareList_cf  vrsn ");
			query.append("where ");
			query.append(" instlDt.msmt_no = 0 ");
			query.append(" and instlDt.msmt_time_end is null ");

			query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE", generateCustomDateRngStr(instlstartCalendar, endCalendar)));
			query.append(" and instlDt.trgt_host Like '%" + name + "%'");

			query.append(" and dscrptr.msmt_no =  " +  measureNo);
			query.append(" and dscrptr.msmt_time_end is null ");
			query.append(" and dscrptr.msmt_value = '##Y##' ");

			query.append(" and vrsn.msmt_no = 1 ");
			query.append(" and vrsn.msmt_time_end is null ");
			query.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			query.append(" and instlDt.port_no = dscrptr.port_no ");
			query.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			query.append(" and instlDt.info = dscrptr.info ");
			query.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			query.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");
			query.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			query.append(" and dscrptr.port_no = vrsn.port_no ");
			query.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			query.append(" and dscrptr.info = vrsn.info ");
			query.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			query.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			query.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");

			query.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
		}
		else if("hotfix".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			query.append("from ");
			query.append(" Hotfix_cf  instlDt, ");
			query.append(" Hotfix_cf  dscrptr ");
			query.append("where ");
			query.append(" instlDt.msmt_no = 0 ");
			query.append(" and instlDt.msmt_time_end is null ");

			query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE", generateCustomDateRngStr(instlstartCalendar, endCalendar)));
			// Host names containing name, as in the software branch; ordering is by install date
			// first, not by host.
			query.append(" and instlDt.trgt_host Like '%" + name + "%'");

			query.append(" and dscrptr.msmt_no = " +  measureNo);
			query.append(" and dscrptr.msmt_time_end is null ");
			query.append(" and dscrptr.msmt_value = '##Y##' ");

			query.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			query.append(" and instlDt.port_no = dscrptr.port_no ");
			query.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			query.append(" and instlDt.info = dscrptr.info ");
			query.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			query.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");
			query.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");
		}
		return query.toString();
	}


	/**
	 * Returns the query for the currently installed items in the date range on hosts whose name does not contain the given name
	 *
	 * @param type : "software" or "hotfix"
	 * @param instlstartCalendar : Specifies Start Date of Date Range
	 * @param endCalendar : Specifies End Date of Date Range
	 * @param name : matched against the trgt_host column
	 * @param measureNo : descriptor measure number
	 */
	public String getQueryForSftwrsOrHtfxsNotAvlblInCmpntWithMsrDetails(String type, Calendar instlstartCalendar, Calendar endCalendar, String name, int measureNo){
		// Hosts whose names do not contain name; unlike the other range builders this one declares
		// no checked exception.
		StringBuilder query = new StringBuilder();

		if("software".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, vrsn.MSMT_VALUE as version, instlDt.MSMT_TIME_START ");
			query.append("from ");
			query.append(" softwareList_cf instlDt, ");
			query.append(" softwareList_cf dscrptr, ");
			query.append(" softwareList_cf vrsn ");
			query.append("where ");
			query.append(" instlDt.msmt_no = 0 ");
			query.append(" and instlDt.msmt_time_end is null ");

			query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE", generateCustomDateRngStr(instlstartCalendar, endCalendar)));
			query.append(" and instlDt.trgt_host not Like '%" + name + "%'");

			query.append(" and dscrptr.msmt_no =  " +  measureNo);
			query.append(" and dscrptr.msmt_time_end is null ");
			query.append(" and dscrptr.msmt_value = '##Y##' ");
			query.append(" and vrsn.msmt_no = 1 ");
			query.append(" and vrsn.msmt_time_end is null ");

			query.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			query.append(" and instlDt.port_no = dscrptr.port_no ");
			query.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			query.append(" and instlDt.info = dscrptr.info ");
			query.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			query.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");
			query.append(" and dscrptr.trgt_host = vrsn.trgt_host ");
			query.append(" and dscrptr.port_no = vrsn.port_no ");
			query.append(" and dscrptr.SITE_NAME = vrsn.SITE_NAME ");
			query.append(" and dscrptr.info = vrsn.info ");
			query.append(" and dscrptr.msmt_host = vrsn.msmt_host ");
			query.append(" and dscrptr.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			query.append(" and dscrptr.SEQ_NO = vrsn.SEQ_NO ");

			query.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");

		}
		else if("hotfix".equalsIgnoreCase(type)){

			query.append("select ");
			query.append(" instlDt.info, instlDt.trgt_host, instlDt.msmt_value as installDate, instlDt.MSMT_TIME_START ");
			query.append("from ");
			query.append(" Hotfix_cf instlDt, ");
			query.append(" Hotfix_cf dscrptr ");
			query.append("where ");
			query.append(" instlDt.msmt_no = 0 ");
			query.append(" and instlDt.msmt_time_end is null ");

			query.append(" and " + generateQryWhrCndtnForDtRng("instlDt.MSMT_VALUE", generateCustomDateRngStr(instlstartCalendar, endCalendar)));
			query.append(" and instlDt.trgt_host not Like '%" + name + "%'");

			query.append(" and dscrptr.msmt_no =  " +  measureNo);
			query.append(" and dscrptr.msmt_time_end is null ");
			query.append(" and dscrptr.msmt_value = '##Y##' ");

			query.append(" and instlDt.trgt_host = dscrptr.trgt_host ");
			query.append(" and instlDt.port_no = dscrptr.port_no ");
			query.append(" and instlDt.SITE_NAME = dscrptr.SITE_NAME ");
			query.append(" and instlDt.info = dscrptr.info ");
			query.append(" and instlDt.msmt_host = dscrptr.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = dscrptr.MSMT_TIME_START ");
			query.append(" and instlDt.SEQ_NO = dscrptr.SEQ_NO ");

			query.append("order by TO_DATE(instlDt.msmt_value ,'MM/DD/YYYY') desc,instlDt.trgt_host,instlDt.info");

		}
		return query.toString();
	}

	/**
	 * Returns the query for all host names with their current OS name and version
	 *
	 * @exception Exception
	 */
	public String getQueryForAllTrgtHostsOsNmVrsn() throws Exception{
		// Pairs each host's current OS name row (measure '0') with its current version row
		// (measure '3') by host, port, site, seq_no, info and msmt_host; start time is not
		// compared, so the two rows may come from different samples.
		StringBuilder query = new StringBuilder();

		query.append("select ");
		query.append(" osNm.trgt_host, osNm.MSMT_VALUE as os_name,osVer.MSMT_VALUE as os_version ");
		query.append("from ");
		query.append(" osInfoTest_cf osNm, osInfoTest_cf osVer ");
		query.append("where ");
		query.append(" osNm.msmt_time_end is null ");
		query.append(" and osNm.MSMT_NO = '0' ");
		query.append(" and osVer.msmt_time_end is null ");
		query.append(" and osVer.MSMT_NO = '3' ");
		query.append(" and osNm.trgt_host = osVer.trgt_host ");
		query.append(" and osNm.port_no = osVer.port_no ");
		query.append(" and osNm.SITE_NAME= osVer.SITE_NAME ");
		query.append(" and osNm.SEQ_NO= osVer.SEQ_NO ");
		query.append(" and osNm.info = osVer.info ");
		query.append(" and osNm.msmt_host = osVer.msmt_host ");
		query.append("order by osNm.TRGT_HOST");

		return query.toString();
	}

	/**
	 * Returns the query for the currently installed software (with version) or hotfixes, optionally restricted to one info
	 */
	public String getQueryForSftwrsOrHtfxsAvlblInCmpntNameAndInfo(String type, int measNo, String info){
		// For software, rows of measure measNo holding '##Y##' are joined to the version row
		// (measure 1) of the same sample; for hotfixes only the '##Y##' rows are read. A real info
		// is prefixed with '+' when missing and matched exactly; any other type gives an empty
		// string.
		StringBuilder  query = new StringBuilder();

		if("software".equalsIgnoreCase(type)){

			query.append(" select ");
			query.append(" instlDt.info, instlDt.trgt_host, vrsn.MSMT_VALUE as version ");
			query.append(" from ");
			query.append(" softwareList_cf instlDt, ");
			query.append(" softwareList_cf vrsn ");
			query.append(" where ");
			query.append(" instlDt.msmt_time_end is null ");
			if(info != null && !"".equals(info) && !"All".equalsIgnoreCase(info)) {
				if(!info.startsWith("+")) {
					info = "+"+info;
				}
				query.append(" and instlDt.info = '"+info+"'");
			}
			query.append(" and instlDt.msmt_no = " +measNo);
			query.append(" and instlDt.msmt_value = '##Y##' ");
			query.append(" and vrsn.msmt_no = 1 ");
			query.append(" and instlDt.trgt_host = vrsn.trgt_host ");
			query.append(" and instlDt.port_no = vrsn.port_no ");
			query.append(" and instlDt.SITE_NAME = vrsn.SITE_NAME ");
			query.append(" and instlDt.info = vrsn.info ");
			query.append(" and instlDt.msmt_host = vrsn.msmt_host ");
			query.append(" and instlDt.MSMT_TIME_START = vrsn.MSMT_TIME_START ");
			query.append(" and instlDt.SEQ_NO = vrsn.SEQ_NO ");
			query.append(" order by instlDt.info, instlDt.trgt_host ");

		}
		else if("hotfix".equalsIgnoreCase(type)){

			// The hotfix branch reads one table and returns info and host only, with no version
			// column.
			query.append("select info, trgt_host ");
			query.append("from ");
			query.append(" HotFix_cf ");
			query.append("where");
			query.append(" MSMT_TIME_END  is null");
			if(info != null && !"".equals(info) && !"All".equalsIgnoreCase(info)) {
				if(!info.startsWith("+")) {
					info = "+"+info;
				}
				query.append(" and info = '"+info+"'");
			}
			query.append(" and  msmt_no= " +measNo);
			query.append(" and msmt_value = '##Y##'");
			query.append(" order by  info, trgt_host");

		}
		return query.toString();
	}

	/**
     * Lists each day from startDate to endDate in the date formats with and without leading zeros
     *
     * @param startDate  start date
     * @param endDate  end date
     * @return the date strings
     */
	private List generateCustomDateRngStr(Calendar startDate, Calendar endDate) 
	{
		// Stored install dates may be written with or without leading zeros, so each day is listed
		// in up to four forms: with both zeros, without the month zero, without the day zero, and
		// without either.
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
		SimpleDateFormat sdf2 = new SimpleDateFormat("M/dd/yyyy");
		SimpleDateFormat sdf3 = new SimpleDateFormat("MM/d/yyyy");
		SimpleDateFormat sdf4 = new SimpleDateFormat("M/d/yyyy");
		List dateString = new ArrayList();
		// A fresh Calendar starts from the start instant so the caller's startDate is not moved as
		// the loop adds days.
		Calendar cal = Calendar.getInstance() ;
		cal.setTime(startDate.getTime());
		// compareTo compares full instants, including time of day. With start at 10:00 and end at
		// 09:00 three days later, the days at offsets 0, 1 and 2 are listed, and the step to
		// offset 3 lands at 10:00, after the end, so that day is left out. A start after the end
		// gives an empty list.
		while(cal.compareTo(endDate) <=0)
		{
			// The branches are checked in order and the first match wins. MONTH is zero-based, so
			// day 5 with MONTH 3 is the fourth month and falls in the second branch, giving
			// "04/05", "4/05", "04/5" and "4/5" with the year. Day 15 with MONTH 11 hits the first
			// branch and gives only "12/15".
			if(cal.get(Calendar.DAY_OF_MONTH) >= 10 && cal.get(Calendar.MONTH ) >= 10)
			{
				dateString.add(sdf1.format(cal.getTime()));
			}
			else if(cal.get(Calendar.DAY_OF_MONTH) <= 10 && cal.get(Calendar.MONTH ) <= 10)
			{
				dateString.add(sdf1.format(cal.getTime()));
				dateString.add(sdf2.format(cal.getTime()));
				dateString.add(sdf3.format(cal.getTime()));
				dateString.add(sdf4.format(cal.getTime()));
			}
			else if(cal.get(Calendar.DAY_OF_MONTH) <= 10 && cal.get(Calendar.MONTH ) >= 10)
			{
				dateString.add(sdf1.format(cal.getTime()));
				dateString.add(sdf3.format(cal.getTime()));
			}
			else if(cal.get(Calendar.DAY_OF_MONTH) >= 10 && cal.get(Calendar.MONTH ) <= 10)
			{
				dateString.add(sdf1.format(cal.getTime()));
				dateString.add(sdf2.format(cal.getTime()));
			}
			// Adding one DAY_OF_MONTH rolls over month and year ends, so ranges that cross them
			// are walked without gaps.
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dateString;
	}

	private static String escapeLiteral(String value)
	{
		// Doubling each single quote keeps the value inside one SQL string literal: "it's" becomes
		// "it''s". null is returned as null, and concatenating it writes the word null into the
		// query.
		return value == null ? null : value.replace("'", "''");
	}

	/**
     * Builds an OR clause matching the date column against each of the given dates
     *
     * @param dateColumn  column name where the date is found
     * @param dateStr  list of dates
     */
	private String generateQryWhrCndtnForDtRng(String dateColumn, List dateStr) 
	{
		// Builds one bracketed OR of equality tests, e.g. column c with the list "a","b" gives "(c
		// = 'a' or c = 'b')". The brackets keep the OR from mixing with the surrounding and terms.
		// An empty list gives "()", so callers must pass a range whose end is not before its
		// start.
		StringBuilder query = new StringBuilder();
		query.append("(");
		for(int i = 0; i < dateStr.size(); i++) {
			query.append(dateColumn+" = '"+dateStr.get(i)+"'");
			if(i < dateStr.size() -1) {
				query.append(" or ");
			}
		}
		query.append(")");

		return query.toString();
	}
}
