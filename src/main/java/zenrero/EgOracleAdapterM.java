/*
 * Builds Oracle SQL text for monitoring data: most methods fill a fixed SELECT, INSERT, UPDATE,
 * DELETE or CREATE template with caller values and Oracle functions such as TO_DATE, TO_CHAR,
 * DECODE, rowid and rownum, and return the string for another layer to run. A few methods act
 * directly instead: the connection and select methods hand off to inherited helpers, and
 * updateEjbNames, updateInfos and insertInfos call the inherited dbdelete and dbinsert once per
 * list element. State shared across calls is set when the object is built: a services-info object,
 * its host-system test list and the uniqueHostSystemData flag, which makes several graph builders
 * swap the host for a core component first. Dates come in as 'dd/mm/yyyy hh24:mi:ss' text, while
 * many results are formatted back as 'mm/dd/yyyy hh24:mi:ss'.
 */
package zenrero;

import com.eg.EgDbInfo;
import com.eg.EgDbServlet;
import com.eg.EgExternalInfo;
import com.eg.EgInstallInfo;
import com.eg.EgServicesInfo;
import com.eg.EgUtils;
import com.eg.IniFile;
import com.zenrero.ini.IniUI;
import com.zenrero.util.StringUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Adapter Class for Oracle.contains the implementation of database syntax
 */
public class EgOracleAdapterM extends EgDbAdapterM {

    // connection
    Connection conn = null;

    // state of provisional connection
    String conn_state = "";

    // init the DBConnectI connection
    EgDBConnectUI dbconnect = new EgDBConnectUI();
    /**
     * Services info built for "manager". It supplies the host-system test list and the
     * uniqueHostSystemData flag read just below, and its getCoreComponent call rewrites the host
     * in several graph builders. Field initializers run in declaration order, so this object
     * exists before those two fields read it.
     */
    EgServicesInfo egserInfo = new EgServicesInfo("manager");
    EgExternalInfo extInfo = new EgExternalInfo("manager");
    /**
     * Database metadata for "manager"; getVMDetails calls its getColumnForMeasure to map measure
     * names from the format ini file to real column names of a _DDD table.
     */
    EgDbInfo dbInfo = new EgDbInfo("manager");
    Hashtable hash = extInfo.getInternalAgentMap();
    /**
     * Read once, when the adapter is constructed, and passed to getCoreComponent together with a
     * host and a table or test name whenever uniqueHostSystemData is true.
     */
    Vector hostSysTests = egserInfo.getHostSysTest();
    /**
     * Captured once per instance at construction, so a change to the services setting later on is
     * not seen by an adapter that already exists; the graph builders branch on this copy.
     */
    boolean uniqueHostSystemData = egserInfo.isUniqueHostSystemData();

    /**
     * Prepared-statement text with eleven placeholders in column order. The eighth bound value
     * must be text in DD/MM/YYYY HH24:MI:SS form because to_date parses it there, and INDX_MEAS is
     * the tenth. Being static, one string is shared by every instance.
     */
    static String ddQuery = "INSERT INTO eg_ud_measure(SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES "
            + "(?,?,?,?,?,?,?,to_date(?,'DD/MM/YYYY HH24:MI:SS'),?,?,?)";

    /**
     * Same placeholder layout as ddQuery, aimed at eg_ud_ud_measure; if columns are added to one
     * table the two strings and the literal builders further down must be kept in step.
     */
    static String udDDQuery = "INSERT INTO eg_ud_ud_measure(SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES "
            + "(?,?,?,?,?,?,?,to_date(?,'DD/MM/YYYY HH24:MI:SS'),?,?,?)";

    /**
     * Returns only the placeholder template; the caller binds the eleven values. The overload
     * taking field values further down builds a literal statement for the same table instead.
     */
    @Override
    public String insertToDDTable() {
        return ddQuery;
    }

    /**
     * Template counterpart of insertToDDTable for the eg_ud_ud_measure table; the caller binds the
     * values.
     */
    @Override
    public String insertToUdDDTable() {
        return udDDQuery;
    }

    /**
     * Establishes a connection to the Oracle database
     * @return conectionStatus
     */
    @Override
    public String setConnection() {
        // Hands off to the inherited set_Connection; the returned status text comes from that
        // helper unchanged.
        return set_Connection();
    } // setConnection()

    /**
     * Establishes a connection to the Oracle database
     *
     * @return the connection Object
     */
    @Override
    public Connection setConnection1() {
        // Stores the connection returned by the inherited helper in conn before returning it, so
        // conn always holds the result of the latest setConnection1 call, whichever overload made
        // it.
        conn = set_Connection1();
        return conn;
    }

    /**
     * Establishes a connection to the Oracle database
     *
     * @return set_Connection()
     */
    @Override
    public String setConnection(boolean dbinfoCase) {
        // Passes dbinfoCase straight through to the inherited helper; this adapter adds nothing
        // for either value.
        return set_Connection(dbinfoCase);
    }

    /**
     * Establishes a connection to the Oracle database
     * @return the connection Object
     */
    @Override
    public Connection setConnection1(boolean dbinfoCase) {
        // Like the no-argument form, this overwrites conn with whatever the helper returns for the
        // given dbinfoCase.
        conn = set_Connection1(dbinfoCase);
        return conn;
    }

    /*
     * Release provisional Oracle connection set by set_Connection()
     * @return true, if connection released successfully
     *          false, if released had failed
     */
    @Override
    public boolean releaseConnection(boolean dbinfoCase) {

        // Release is delegated entirely; the boolean comes from the inherited release_Connection
        // for the same dbinfoCase used when connecting.
        return release_Connection(dbinfoCase);

    } // Release Oracle connection set by set_Connection()

    /*
     * Returns the state of provisional connection
     * @return true, if the connection valid
     *          false, if connection not valid
     */
    @Override
    public boolean getState() {

        // Reports the state kept by the inherited helper; nothing in this class writes conn_state.
        return get_State();

    }

    /*
     * Returns the ResultSet object
     * @param select_sql, select stmt
     * @return rs the ResultSet object
     */
    @Override
    public ResultSet SelectExec(String select_sql) {

        // Runs the given SQL through the inherited dbselect and returns its ResultSet; the caller
        // owns the result and must close it.
        return dbselect(select_sql);

    }

    /*
     * calculate avg, min, max of measures id db opt enabled and test_last data for measures graph.
     * 
     */
    @Override
    public String getAvgMinMaxQueryforMeasureGraph(String measure, String table, String host, boolean includePort, String port, boolean includeSite, String site, String[] infoList,
            boolean filterInfo, String fromDt, String toDt, String msmthost) {
        // The host swap happens before any text is built, so every branch below sees the core
        // component. The table name is passed as the third argument here, while the SelectLine
        // builders pass the test name.
        if (uniqueHostSystemData)
            host = egserInfo.getCoreComponent(hostSysTests, host, table);

        StringBuffer buff = new StringBuffer(320);
        // A null or empty infoList produces an empty string rather than a query, so the caller
        // must check for "" before running it.
        if (infoList != null && infoList.length > 0) {
            int count = 0;
            int size = infoList.length;
            // One grouped SELECT is built per info and they are joined with UNION ALL. Example
            // with infoList {"+a","+b"}, no port and no site: "SELECT avg(m) as AVG,min(m) as
            // MIN,max(m) as MAX,trgt_host,info FROM T WHERE trgt_host='h' AND port_no='NULL' AND
            // site_name='NULL' AND info='+a' ... group by trgt_host,info union all SELECT ...
            // info='+b' ...".
            for (int i = 0; i < infoList.length; i++) {
                String info = infoList[i];
                buff.append("SELECT ");
                buff.append("avg(" + measure + ") as AVG,");
                buff.append("min(" + measure + ") as MIN,");
                buff.append("max(" + measure + ") as MAX,");
                buff.append("trgt_host,info");
                buff.append(" FROM ");
                buff.append(table);
                // if the host contains multiple values separated by comma(,)
                if (host != null && host.indexOf(",") > -1) {
                    buff.append(" WHERE trgt_host in(");
                    buff.append(host);
                    buff.append(")");
                } else {
                    buff.append(" WHERE trgt_host='");
                    buff.append(host);
                    buff.append("'");
                }
                // With includePort false the filter compares with the four-letter text 'NULL', not
                // SQL NULL, so it only matches rows that store that word in port_no.
                buff.append(" AND port_no='");
                if (!includePort) {
                    buff.append("NULL'");
                } else {
                    buff.append(port);
                    buff.append("'");
                }
                buff.append(" AND site_name='");
                if (!includeSite) {
                    buff.append("NULL'");
                } else {
                    buff.append(site);
                    buff.append("'");
                }
                buff.append(" AND info='" + info + "' ");
                buff.append(" AND msmt_time BETWEEN TO_DATE('");
                buff.append(fromDt);
                buff.append("','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('");
                buff.append(toDt);
                buff.append("','dd/mm/yyyy hh24:mi:ss')");
                // The measurement-host filter is dropped for null, the empty string and the
                // literal texts "null" and "undefined"; any other value adds an equality test.
                if (msmthost != null && !msmthost.equals("") && !msmthost.equals("null") && !msmthost.equals("undefined")) {
                    buff.append(" AND msmt_host = '");
                    buff.append(msmthost);
                    buff.append("'");
                }
                buff.append(" group by trgt_host,info");
                // count is incremented before the comparison, so exactly size-1 separators are
                // written. With three infos: 3>1 adds one, 3>2 adds one, 3>3 adds none.
                if (size > ++count) {
                    buff.append(" union all ");
                }
            }
        }
        return buff.toString();
    }

    /*
     * Represents the query template used for timeline chart
     * It fetches all the measures, time, host between given start time and endtime for a given host ,site,port and info
     * If the host string contains multiple comma separated values, It will generate multiple values
     */
    @Override
    public String SelectLine_1(String measure, String table, String host, boolean includePort, String port, boolean includeSite, String site, int subInfoStart, String testName, String info,
            boolean fullInfo, String dateFrom, String dateTo, String msmthost) {
        // Same host swap as the average builder, except the test name is passed in place of the
        // table name.
        if (uniqueHostSystemData)
            host = egserInfo.getCoreComponent(hostSysTests, host, testName);

        String subinfo = "";
        StringBuffer buff = new StringBuffer(320);
        buff.append("SELECT ");
        buff.append(measure);
        // Result columns are the measure, the time as mm/dd/yyyy text and trgt_host, in that
        // order; rows are sorted by the raw msmt_time at the end.
        buff.append(",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') , trgt_host ");
        buff.append(" FROM ");
        buff.append(table);
        // if the host contains multiple values separated by comma(,)
        if (host != null && host.indexOf(",") > -1) {
            buff.append(" WHERE trgt_host in(");
            buff.append(host);
            buff.append(")");
        } else {
            buff.append(" WHERE trgt_host='");
            buff.append(host);
            buff.append("'");
        }
        buff.append(" AND port_no='");
        if (!includePort) {
            buff.append("NULL'");
        } else {
            buff.append(port);
            buff.append("'");
        }
        buff.append(" AND site_name='");
        if (!includeSite) {
            buff.append("NULL'");
        } else {
            buff.append(site);
            buff.append("'");
        }
        // subinfo is the tail of info from subInfoStart, e.g. info "+disk:C" with subInfoStart 1
        // gives "disk:C". A negative start leaves subinfo as "", and a null info with a
        // non-negative start throws NullPointerException.
        if (subInfoStart >= 0) {
            subinfo = info.substring(subInfoStart);
        }
        // fullInfo decides whether the whole info or only its tail is matched; the two branches
        // are otherwise identical.
        if (!fullInfo) {

            // if the info contains multiple values separated by comma(,)
            if (subinfo != null && subinfo.indexOf(",") > -1) {
                String infoStr = "";
                // Each comma-separated piece is wrapped in quotes: "a,b" becomes "'a','b',".
                // StringTokenizer skips empty pieces, so "a,,b" gives the same two items.
                StringTokenizer st = new StringTokenizer(subinfo, ",");
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    infoStr += "'" + token + "',";
                }

                if (infoStr != null && !infoStr.equals("")) {
                    // Drops the trailing comma left by the loop, turning "'a','b'," into "'a','b'"
                    // for the IN list.
                    subinfo = infoStr.substring(0, infoStr.length() - 1);
                }
                buff.append(" AND info in(");
                buff.append(subinfo);
                buff.append(")");
            } else {
                buff.append(" AND info='");
                buff.append(subinfo);
                buff.append("'");
            }

        } else {
            // if the info contains multiple values separated by comma(,)
            if (info != null && info.indexOf(",") > -1) {
                // Same quoting as the tail branch, applied to the whole info: "+a,+b" becomes
                // "'+a','+b'".
                String infoStr = "";
                StringTokenizer st = new StringTokenizer(info, ",");
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    infoStr += "'" + token + "',";
                }

                if (infoStr != null && !infoStr.equals("")) {
                    info = infoStr.substring(0, infoStr.length() - 1);
                }
                buff.append(" AND info in(");
                buff.append(info);
                buff.append(")");
            } else {
                buff.append(" AND info='");
                buff.append(info);
                buff.append("'");
            }

        }
        // Both bounds are parsed as dd/mm/yyyy hh24:mi:ss and BETWEEN includes them.
        buff.append(" AND msmt_time BETWEEN TO_DATE('");
        buff.append(dateFrom);
        buff.append("','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('");
        buff.append(dateTo);
        buff.append("','dd/mm/yyyy hh24:mi:ss')");
        if (msmthost != null && !msmthost.equals("") && !msmthost.equals("null") && !msmthost.equals("undefined")) {
            buff.append(" AND msmt_host = '");
            buff.append(msmthost);
            buff.append("'");
        }
        buff.append(" ORDER BY msmt_time ");

        return buff.toString();
    }

    /*
     * Represents the query template used for timeline chart
     * It fetches all the measures, time, host between given start time and endtime for a given host ,site,port and info
     * If the host string contains multiple comma separated values, It will generate multiple values
     */
    @Override
    public String SelectLine_1(String measure, String table, String host, boolean includePort, String port, boolean includeSite, String site, int subInfoStart, String testName, String info,
            boolean fullInfo, String dateFrom, String dateTo, String msmthost, String minVal, String maxVal) {
        // Same query as the shorter overload up to the info filter; it then adds a value range on
        // the measure before the time window.
        if (uniqueHostSystemData)
            host = egserInfo.getCoreComponent(hostSysTests, host, testName);

        String subinfo = "";
        StringBuffer buff = new StringBuffer(320);
        buff.append("SELECT ");
        buff.append(measure);
        buff.append(",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') , trgt_host ");
        buff.append(" FROM ");
        buff.append(table);
        // if the host contains multiple values separated by comma(,)
        if (host != null && host.indexOf(",") > -1) {
            buff.append(" WHERE trgt_host in(");
            buff.append(host);
            buff.append(")");
        } else {
            buff.append(" WHERE trgt_host='");
            buff.append(host);
            buff.append("'");
        }
        buff.append(" AND port_no='");
        if (!includePort) {
            buff.append("NULL'");
        } else {
            buff.append(port);
            buff.append("'");
        }
        buff.append(" AND site_name='");
        if (!includeSite) {
            buff.append("NULL'");
        } else {
            buff.append(site);
            buff.append("'");
        }
        if (subInfoStart >= 0) {
            subinfo = info.substring(subInfoStart);
        }
        if (!fullInfo) {

            // if the info contains multiple values separated by comma(,)
            if (subinfo != null && subinfo.indexOf(",") > -1) {
                String infoStr = "";
                StringTokenizer st = new StringTokenizer(subinfo, ",");
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    infoStr += "'" + token + "',";
                }

                if (infoStr != null && !infoStr.equals("")) {
                    subinfo = infoStr.substring(0, infoStr.length() - 1);
                }
                buff.append(" AND info in(");
                buff.append(subinfo);
                buff.append(")");
            } else {
                buff.append(" AND info='");
                buff.append(subinfo);
                buff.append("'");
            }

        } else {
            // if the info contains multiple values separated by comma(,)
            if (info != null && info.indexOf(",") > -1) {
                String infoStr = "";
                StringTokenizer st = new StringTokenizer(info, ",");
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    infoStr += "'" + token + "',";
                }

                if (infoStr != null && !infoStr.equals("")) {
                    info = infoStr.substring(0, infoStr.length() - 1);
                }
                buff.append(" AND info in(");
                buff.append(info);
                buff.append(")");
            } else {
                buff.append(" AND info='");
                buff.append(info);
                buff.append("'");
            }

        }
        // An empty minVal becomes "0" before the test, so minVal is never empty afterwards and the
        // branch turns on maxVal alone; a null minVal throws at equals.
        minVal = minVal.equals("") ? "0" : minVal;
        // Example: minVal "", maxVal "" gives "m >= 0"; minVal "5", maxVal "10" gives "m BETWEEN 5
        // AND 10". Both bounds are written without quotes, so they must be numeric text.
        if (minVal != null && !minVal.equals("") && maxVal != null && maxVal.equals("")) {
            buff.append(" AND " + measure + " >= " + minVal);
        } else {
            buff.append(" AND " + measure + " BETWEEN " + minVal + " AND " + maxVal);
        }

        buff.append(" AND msmt_time BETWEEN TO_DATE('");
        buff.append(dateFrom);
        buff.append("','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('");
        buff.append(dateTo);
        buff.append("','dd/mm/yyyy hh24:mi:ss')");
        if (msmthost != null && !msmthost.equals("") && !msmthost.equals("null") && !msmthost.equals("undefined")) {
            buff.append(" AND msmt_host = '");
            buff.append(msmthost);
            buff.append("'");
        }
        buff.append(" ORDER BY msmt_time ");

        return buff.toString();
    }

    /*
     * Represents the query template used for threshold graph
     * If the hots string contains multiple comma separated values, It will generate multiple values
     */
    @Override
    public String SelectLine_2(String measure, String table, String host, boolean includePort, String port, boolean includeSite, String site, int subInfoStart, String testName, String info,
            boolean fullInfo, String dateFrom, String dateTo, String msmthost) {
        // Reads the threshold table named table + "_THRESH" and returns upper and lower limits
        // with the start and end of each threshold period.
        if (uniqueHostSystemData)
            host = egserInfo.getCoreComponent(hostSysTests, host, testName);

        String subinfo = "";
        StringBuffer buff = new StringBuffer(320);
        buff.append("SELECT ");
        buff.append(measure + "_MAX, ");
        buff.append(measure + "_MIN, ");
        // The start and end times are each selected twice under different aliases in the same
        // format, so callers can read the _S/_E and _SC/_EC pairs independently.
        buff.append("TO_CHAR(msmt_time_start,'mm/dd/yyyy hh24:mi:ss') MS_TIME_S, ");
        buff.append("TO_CHAR(msmt_time_end,'mm/dd/yyyy hh24:mi:ss') MS_TIME_E, ");
        buff.append("TO_CHAR(msmt_time_start,'mm/dd/yyyy hh24:mi:ss') MS_TIME_SC, ");
        buff.append("TO_CHAR(msmt_time_end,'mm/dd/yyyy hh24:mi:ss') MS_TIME_EC ");
        buff.append(" FROM ");
        buff.append(table + "_THRESH");
        // if the host contains multiple values separated by comma(,)
        if (host != null && host.indexOf(",") > -1) {
            buff.append(" WHERE trgt_host in(");
            buff.append(host);
            buff.append(")");
        } else {
            buff.append(" WHERE trgt_host='");
            buff.append(host);
            buff.append("'");
        }
        buff.append(" AND port_no='");
        if (!includePort) {
            buff.append("NULL'");
        } else {
            buff.append(port);
            buff.append("'");
        }
        // Same 'NULL' text match as the port filter; the two-space form produces the same
        // condition.
        if (!includeSite) {
            buff.append(" AND  site_name='NULL'");
        } else {
            buff.append(" AND site_name='");
            buff.append(site);
            buff.append("'");
        }
        if (subInfoStart >= 0) {
            subinfo = info.substring(subInfoStart);
        }
        if (!fullInfo) {
            // if the info contains multiple values separated by comma(,)
            if (subinfo != null && subinfo.indexOf(",") > -1) {
                String infoStr = "";
                StringTokenizer st = new StringTokenizer(subinfo, ",");
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    infoStr += "'" + token + "',";
                }

                if (infoStr != null && !infoStr.equals("")) {
                    subinfo = infoStr.substring(0, infoStr.length() - 1);
                }
                buff.append(" AND info in(");
                buff.append(subinfo);
                buff.append(")");
            } else {
                buff.append(" AND info='");
                buff.append(subinfo);
                buff.append("'");
            }

        } else {
            // if the info contains multiple values separated by comma(,)
            if (info != null && info.indexOf(",") > -1) {
                String infoStr = "";
                StringTokenizer st = new StringTokenizer(info, ",");
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    infoStr += "'" + token + "',";
                }

                if (infoStr != null && !infoStr.equals("")) {
                    info = infoStr.substring(0, infoStr.length() - 1);
                }
                buff.append(" AND info in(");
                buff.append(info);
                buff.append(")");
            } else {
                buff.append(" AND info='");
                buff.append(info);
                buff.append("'");
            }

        }
        // A threshold period qualifies when its start lies inside [from, to] or its end lies in
        // (from, to]. With a window of 01:00 to 02:00, a period 00:30–01:30 matches by its end and
        // 01:30–03:00 by its start, but 00:00–03:00, which spans the whole window, matches neither
        // test.
        buff.append(" AND ( (msmt_time_start BETWEEN  TO_DATE('");
        buff.append(dateFrom);
        buff.append("','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('");
        buff.append(dateTo);
        buff.append("','dd/mm/yyyy hh24:mi:ss')) OR ");
        buff.append(" (msmt_time_end >  TO_DATE('");
        buff.append(dateFrom);
        buff.append("','dd/mm/yyyy hh24:mi:ss') AND msmt_time_end <= TO_DATE('");
        buff.append(dateTo);
        buff.append("','dd/mm/yyyy hh24:mi:ss')) ) ");
        if (msmthost != null && !msmthost.equals("") && !msmthost.equals("null") && !msmthost.equals("undefined")) {
            buff.append(" AND msmt_host = '");
            buff.append(msmthost);
            buff.append("'");
        }
        // The sort uses the aliases, which are text, so the order follows the mm/dd/yyyy string,
        // month first.
        buff.append(" ORDER BY MS_TIME_S,MS_TIME_E ");

        return buff.toString();
    }

    /*
     * Represents the query template used for config graph
     * If the hots string contains multiple comma separated values, It will generate multiple values
     */
    @Override
    public String getCurrentThresholdForTest(List measureList, String table, String host, boolean includePort, String port, boolean includeSite, String site, String testName,
            String info, String dateFrom, String dateTo, String msmthost) {
        // The host swap uses the test name, like the SelectLine builders.
        if (uniqueHostSystemData)
            host = egserInfo.getCoreComponent(hostSysTests, host, testName);

        StringBuffer sb = new StringBuffer(128);
        StringBuffer sb1 = new StringBuffer(128);
        String subinfo = "";
        String query = "";
        String query1 = "";
        // Builds two parallel column lists, skipping null names and names ending in _ST. Example
        // ["cpu","cpu_ST","mem"] gives "cpu_MAX,mem_MAX" and "cpu_MIN,mem_MIN".
        for (int x = 0; x < measureList.size(); x++) {
            String name = (String) measureList.get(x);
            if (null != name && !name.endsWith("_ST")) {
                if (sb.length() == 0) {
                    sb.append(name + "_MAX");
                } else {
                    sb.append(",");
                    sb.append(name + "_MAX");
                }
                if (sb1.length() == 0) {
                    sb1.append(name + "_MIN");
                } else {
                    sb1.append(",");
                    sb1.append(name + "_MIN");
                }
            }
        }

        String avgStr = sb.toString();
        String minStr = sb1.toString();

        // query and query1 start as the same SELECT; query is then limited by start time and
        // query1 by end time, and the two are joined with UNION ALL.
        query = "SELECT trgt_host,port_no,info,site_name,msmt_host," + avgStr + ", " + minStr + ", TO_CHAR(msmt_time_start,'mm/dd/yyyy hh24:mi:ss') MS_TIME_S, "
                + "TO_CHAR(msmt_time_end,'mm/dd/yyyy hh24:mi:ss') MS_TIME_E FROM " + table + "_THRESH WHERE ";
        query1 = query;
        // Window on the period start, both bounds inclusive.
        String dateCondition = " ( msmt_time_start >=  TO_DATE('" + dateFrom + "','dd/mm/yyyy hh24:mi:ss') AND " + "msmt_time_start <= TO_DATE('" + dateTo
                + "','dd/mm/yyyy hh24:mi:ss') ) ";

        // Window on the period end, both bounds inclusive; a period whose start and end both fall
        // inside the range matches both halves and, because UNION ALL keeps duplicates, appears
        // twice.
        String dateCondition1 = " ( msmt_time_end >=  TO_DATE('" + dateFrom + "','dd/mm/yyyy hh24:mi:ss') AND " + "msmt_time_end <= TO_DATE('" + dateTo
                + "','dd/mm/yyyy hh24:mi:ss') )";
        query += dateCondition;
        query1 += dateCondition1;

        // Unlike the other builders, port and site go into IN( ) exactly as given, so the caller
        // passes quoted text even for one value, e.g. "'8080'".
        if (!includePort) {
            query += " AND port_no='NULL'";
            query1 += " AND port_no='NULL'";
        } else {
            query += " AND port_no in(";
            query += port;
            query += ")";
            query1 += " AND port_no in(";
            query1 += port;
            query1 += ")";
        }
        if (!includeSite) {
            query += " AND  site_name='NULL'";
            query1 += " AND  site_name='NULL'";
        } else {
            query += " AND site_name in(";
            query += site;
            query += ")";
            query1 += " AND site_name in(";
            query1 += site;
            query1 += ")";
        }
        // if the host contains multiple values separated by comma(,)
        if (host != null && host.indexOf(",") > -1) {
            query += " AND trgt_host in(" + host + ")";
            query1 += " AND trgt_host in(" + host + ")";
        } else {
            query += " AND trgt_host=" + host + "";
            query1 += " AND trgt_host=" + host + "";
        }
        // A null info drops the info filter entirely; a non-null single value is again written as
        // given and needs its own quotes.
        if (info != null) {
            // if the info contains multiple values separated by comma(,)
            if (info != null && info.indexOf(",") > -1) {
                query += " AND info in(" + info + ")";
                query1 += " AND info in(" + info + ")";
            } else {
                query += " AND info=" + info + "";
                query1 += " AND info=" + info + "";
            }
        }
        // Same skip rule for null, "", "null" and "undefined" as elsewhere, but the value is not
        // quoted here, and a comma list becomes an IN list.
        if (msmthost != null && !msmthost.equals("") && !msmthost.equals("null") && !msmthost.equals("undefined")) {
            // if the msmthost contains multiple values separated by comma(,)
            if (msmthost != null && msmthost.indexOf(",") > -1) {
                query += " AND msmt_host in(";
                query += msmthost;
                query += ")";

                query1 += " AND msmt_host in(";
                query1 += msmthost;
                query1 += ")";
            } else {
                query += " AND msmt_host = " + msmthost;
                query1 += " AND msmt_host = " + msmthost;
            }
        }
        // The ORDER BY goes on the tail of the second half; after the UNION ALL it sorts the
        // combined rows by host and then the text start and end times.
        query1 += " ORDER BY trgt_host,MS_TIME_S,MS_TIME_E ";
        query += " union all " + query1;
        return query;
    }

    /*
     * Returns the query template to fetch the comp_name which are running  from measure_last table
     */
    @Override
    public String SelectEgServerList(String compTypeName, String agentType, String[] testNames) {
        // compTypeName is trimmed before comparison, so a null argument throws here.
        String compName = compTypeName.trim();
        String query = "";
        String comp_type = "";

        // For Oracle_server the component key also carries the part of info before its first '+':
        // info "orcl+x" on host h port 1521 gives "h:1521:orcl". Other types are keyed by
        // host:port only.
        if (compName.equals("Oracle_server"))
            query = "select TO_CHAR(max(msmt_time), 'dd/mm/yyyy hh24:mi:ss'), TRGT_HOST||':'||PORT_NO||':'||substr(info,1,INSTR(info,'+',1,1)-1) as comp_name  from measure_last where " + "TRGT_HOST||':'||PORT_NO||':'||substr(info,1,INSTR(info,'+',1,1)-1) " + "IN(SELECT  comp_name FROM metatest WHERE (comp_type='" + compName + "' OR comp_type = 'Host_system') AND test_name ";
        else
            query = "select TO_CHAR(max(msmt_time), 'dd/mm/yyyy hh24:mi:ss'), TRGT_HOST||':'||PORT_NO as comp_name  from measure_last where TRGT_HOST||':'||PORT_NO " + "IN(SELECT  comp_name FROM metatest WHERE (comp_type='" + compName + "' OR comp_type = 'Host_system') AND test_name ";

        // Only the exact text "Internal Agent" (any case) selects components whose tests are NOT
        // in the list; every other agent type selects those whose tests are in it.
        if (agentType.equalsIgnoreCase("Internal Agent"))
            query += "NOT IN (";
        else
            query += "IN (";

        // Each test name is quoted and followed by a comma: {"A","B"} appends "'A','B',".
        for (int i = 0; i < testNames.length; i++) {
            query += "'" + testNames[i] + "',";
        }
        // Removing the last character drops the trailing comma whenever testNames is non-empty;
        // the closing brackets and GROUP BY are then added.
        comp_type = query.substring(0, query.length() - 1);
        // The GROUP BY matches the select expression: the Oracle_server key uses info, so info is
        // grouped too.
        if (compName.equals("Oracle_server"))
            query = comp_type + ")) GROUP BY TRGT_HOST,port_no,info";
        else
            query = comp_type + ")) GROUP BY TRGT_HOST,port_no";

        return query;
    }

    /**
     *
     * This method returns query for metadata
     *
     * @param columns columns to be retrieved
     * @param metaTable table name
     * @param locateConds with conditions
     * @return query
     */
    @Override
    public String SelectEgTrendManager(String[] columns, String metaTable, String[] locateConds) {
        // Joins the columns with commas and the conditions with " and ". Example columns
        // {"a","b"}, conds {"x=1","y=2"} gives "SELECT a,b FROM t WHERE x=1 and y=2". An empty
        // conditions array leaves the text ending in "WHERE ".
        String selectSql = "SELECT ";
        for (int i = 0; i < columns.length; i++) {
            selectSql += columns[i];
            if (i != (columns.length - 1))
                selectSql += ",";
        }
        selectSql += " FROM " + metaTable + " WHERE ";
        for (int j = 0; j < locateConds.length; j++) {
            selectSql += locateConds[j];
            if (j != (locateConds.length - 1))
                selectSql += " and ";
        }
        return selectSql;
    }

    /*
     * Vmware Cumulative Graph
     * If the hosts string contains multiple comma separated values, It will generate multiple values
     */
    @Override
    public String getQueryForTopInfoMeasures(String measure, String table, String host, boolean includePort, String site, Vector infoVector, boolean includeSite, String port, String fromDt,
            String toDt, String msmthost, String msmthost_Str, boolean flag) {
        return getQueryForTopInfoMeasures(measure, table, host, includePort, site, infoVector, includeSite, port, fromDt, toDt, msmthost, msmthost_Str, flag, "false");

    }

    /*
     * Vmware Cumulative Graph
     * If the hosts string contains multiple comma separated values, It will generate multiple values
     */
    @Override
    public String getQueryForTopInfoMeasures(String measure, String table, String host, boolean includePort, String site, Vector infoVector, boolean includeSite, String port, String fromDt,
            String toDt, String msmthost, String msmthost_Str, boolean flag, String sysInfoFlag) {
        StringBuffer sb = new StringBuffer();

        if (infoVector != null && infoVector.size() > 1) {

            String info = "";
            int size = infoVector.size();
            int count = 0;
            Iterator infoIterator = infoVector.iterator();
            while (infoIterator.hasNext()) {

                info = (String) infoIterator.next();

                if (host == null) {
                    sb.append("SELECT trgt_host,port_no,info,msmt_host,");
                } else {
                    sb.append("SELECT info,msmt_host,");
                }

                sb.append(measure);
                sb.append(",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') FROM ");
                sb.append(table + " WHERE ");

                if (msmthost_Str == null) {
                    if (host != null) {
                        // if the host contains multiple values separated by comma(,)
                        if (host.indexOf(",") > -1) {
                            sb.append(" trgt_host in(");
                            sb.append(host);
                            sb.append(") AND");
                        } else {
                            sb.append(" trgt_host='");
                            sb.append(host);
                            sb.append("' AND");
                        }
                    }

                    sb.append(" port_no='" + port + "'");
                    sb.append(" AND site_name='" + site + "'");
                } else
                    sb.append(" site_name='" + site + "'");

                if (sysInfoFlag != null && sysInfoFlag.equalsIgnoreCase("true")) {
                    sb.append(" And (info ='" + info + "'" + " OR info like '%" + info.substring(1) + "') ");
                } else {
                    sb.append(" And info='" + info + "'");
                }

                if (msmthost != null && msmthost.length() > 0) {
                    sb.append(" AND ");
                    sb.append(" msmt_host='" + msmthost + "'");
                }
                sb.append(" AND msmt_time BETWEEN TO_DATE('" + fromDt + "','dd/mm/yyyy hh24:mi:ss') ");
                sb.append(" AND TO_DATE('" + toDt + "','dd/mm/yyyy hh24:mi:ss') ");

                if (size > ++count)
                    sb.append(" union all ");
            }
            sb.append(" order by 4,info" + (flag ? " desc " : ""));

        } else {
            sb.append("SELECT info,msmt_host,");
            sb.append(measure);
            sb.append(",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') FROM ");
            sb.append(table);
            if (msmthost_Str == null) {
                // if the host contains multiple values separated by comma(,)
                if (host != null && host.indexOf(",") > -1) {
                    sb.append(" WHERE trgt_host in(");
                    sb.append(host);
                    sb.append(")");
                } else {
                    sb.append(" WHERE trgt_host='");
                    sb.append(host);
                    sb.append("'");
                }
                sb.append(" AND port_no='" + port + "'");
                sb.append(" AND site_name='" + site + "'");
            } else
                sb.append(" where site_name='" + site + "'");

            // only the first info is used here
            if (infoVector != null && infoVector.size() > 0) {
                String info = (String) infoVector.get(0);

                sb.append(" And info='" + info + "' ");
            }

            if (msmthost != null && msmthost.length() > 0) {
                sb.append(" AND ");
                sb.append(" msmt_host='" + msmthost + "'");
            }
            sb.append(" AND msmt_time BETWEEN TO_DATE('" + fromDt + "','dd/mm/yyyy hh24:mi:ss') ");
            sb.append(" AND TO_DATE('" + toDt + "','dd/mm/yyyy hh24:mi:ss') ");
            sb.append(" order by 4,info" + (flag ? " desc " : ""));
        }
        return sb.toString();
    }

    @Override
    public String SelectLine_3(String measure, String table, String host, boolean includePort, String site, String[] info, boolean includeSite, String port, String fromDt, String toDt,
            String msmthost, String msmthost_Str) {

        StringBuffer sb = new StringBuffer("SELECT info,msmt_host,");
        sb.append(measure);
        sb.append(",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') FROM ");
        sb.append(table);
        if (msmthost_Str == null) {
            // if the host contains multiple values separated by comma(,)
            if (host != null && host.indexOf(",") > -1) {
                sb.append(" WHERE trgt_host in(");
                sb.append(host);
                sb.append(")");
            } else {
                sb.append(" WHERE trgt_host='");
                sb.append(host);
                sb.append("'");
            }
            sb.append(" AND port_no='" + port + "'");

            sb.append(" AND site_name='" + site + "'");
        } else
            sb.append(" where site_name='" + site + "'");

        if (info != null && info.length > 0) {
            sb.append(" AND (");
            for (int i = 0; i < info.length; i++) {
                sb.append(" info='" + info[i] + "' or");
            }
            sb.delete(sb.length() - 2, sb.length());
            sb.append(")");
        }

        if (msmthost != null && msmthost.length() > 0) {
            sb.append(" AND ");
            sb.append(" msmt_host='" + msmthost + "'");
        }
        sb.append(" AND msmt_time BETWEEN TO_DATE('" + fromDt + "','dd/mm/yyyy hh24:mi:ss') ");
        sb.append(" AND TO_DATE('" + toDt + "','dd/mm/yyyy hh24:mi:ss') ");
        sb.append(" order by msmt_time,info");

        return sb.toString();
    }

    @Override
    public String SelectLine_3(String measure, String table, String host, boolean includePort, String site, String infoStr, boolean includeSite, String port, String fromDt, String toDt,
            String msmthost, String msmthost_Str, boolean ascendingOrder) {

        StringBuffer sb = new StringBuffer("SELECT info,msmt_host,");
        sb.append(measure);
        sb.append(",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') FROM ");
        sb.append(table);
        if (msmthost_Str == null) {
            // if the host contains multiple values separated by comma(,)
            if (host != null && host.indexOf(",") > -1) {
                sb.append(" WHERE trgt_host in(");
                sb.append(host);
                sb.append(")");
            } else {
                sb.append(" WHERE trgt_host='");
                sb.append(host);
                sb.append("'");
            }
            sb.append(" AND port_no='" + port + "'");

            sb.append(" AND site_name='" + site + "'");
        } else
            sb.append(" where site_name='" + site + "'");

        if (infoStr != null && infoStr.length() > 0) {
            sb.append(" And info in (" + infoStr + ") ");
        }

        if (msmthost != null && msmthost.length() > 0) {
            sb.append(" AND ");
            sb.append(" msmt_host='" + msmthost + "'");
        }
        sb.append(" AND msmt_time BETWEEN TO_DATE('" + fromDt + "','dd/mm/yyyy hh24:mi:ss') ");
        sb.append(" AND TO_DATE('" + toDt + "','dd/mm/yyyy hh24:mi:ss') ");
        sb.append(" order by msmt_time,info" + (ascendingOrder ? " desc " : ""));

        return sb.toString();
    }

    /**
     * This method returns the rowid query for metadata
     *
     * @param selectTable table name
     * @param whereCmp columns to be compared
     * @param logic1 column at which the comparison stops
     * @param logic2 column at which the comparison stops
     * @param whereCond with conditions
     * @return query
     */
    @Override
    public String SelectEgTrendManager(String selectTable, String[] whereCmp, String logic1, String logic2, String whereCond) {
        // Builds a rowid lookup in which every key column up to a stop column must hold a value,
        // followed by the caller's own condition.
        String selectSql = "";
        selectSql = "select rowid from " + selectTable + " where ";
        int i = 0;
        // Walks whereCmp in order and stops at the first entry equal to logic1 or logic2
        // (case-sensitive). Example whereCmp {"SITE_NAME","TRGT_HOST","INFO"} with logic1 "INFO"
        // gives "select rowid from T where SITE_NAME > ' ' and TRGT_HOST > ' ' and " followed by
        // whereCond.
        while (i < whereCmp.length) {
            if (whereCmp[i].equals(logic1) || whereCmp[i].equals(logic2))
                break;
            // INDX_MEAS on EG_UD_MEASURE is compared numerically with -1; all other columns use ">
            // ' '", which rejects NULLs because a comparison with NULL is never true.
            if (selectTable.equalsIgnoreCase("EG_UD_MEASURE") && whereCmp[i].equalsIgnoreCase("INDX_MEAS")) {
                selectSql += whereCmp[i] + " > -1" + " and ";
            } else {
                selectSql += whereCmp[i] + " > ' '" + " and ";
            }
            i++;
        }
        // Each pass leaves a trailing " and ", so whereCond must hold at least one condition for
        // the statement to be complete.
        selectSql += whereCond;
        return selectSql;
    }

    /**
     * This method returns the rowid query for metadata
     *
     * @param selectTable table name
     * @param whereCmp columns to be compared
     * @param logic1 column at which the comparison stops
     * @param logic2 column at which the comparison stops
     * @param whereCond with conditions
     * @return query
     */
    @Override
    public String SelectTestInEgTrendManager(String selectTable, String[] whereCmp, String logic1, String logic2, String whereCond) {
        // Only the table and whereCond go into the statement; the column and stop-column arguments
        // do not change the result.
        return "select rowid from " + selectTable + " where " + whereCond;
    }

    @Override
    public String DeleteConfigData(String table, String endtime) {

        // endtime is written without quotes, so it must be an SQL date expression such as the
        // to_date text produced by EgDbInfoDbDate.
        return "delete from " + table + " where msmt_time_end is not null and msmt_time_end < " + endtime;
    }

    /*
     * Returns the query to delete old data from MEASURE_LAST table
     */
    @Override
    public String removeMeasureLastData(String testNames, String daysQuotient) {
        // daysQuotient is written as given, so it must be a date expression; testNames must
        // already be a quoted, comma-separated list.
        return "delete from MEASURE_LAST where msmt_time <" + daysQuotient + " and test_name in (" + testNames + ")";
    }

    /**
     * Returns the query to delete DESKTOP data older than the given time.
     *
     * @param daysQuotient time before which the data will be deleted
     * @return query
     */
    @Override
    public String removeDesktopData(String daysQuotient) {
        // As in removeMeasureLastData, the cutoff text must be a complete SQL date expression.
        return "delete from DESKTOP where last_modified_time <" + daysQuotient;
    }

    /**
     * This method returns delete query for metadata
     *
     * @param selectTable table name
     * @param whereCmp columns to be compared
     * @param logic1 column at which the comparison stops
     * @param logic2 column at which the comparison stops
     * @param whereCond with conditions
     * @return query
     */
    @Override
    public String DeleteTestInEgTrendManager(String selectTable, String[] whereCmp, String logic1, String logic2, String whereCond) {
        // Deletes by whereCond alone; the column list and stop columns do not change the
        // statement.
        return "delete from " + selectTable + " where " + whereCond;
    }

    /**
     * This method returns delete query for metadata
     *
     * @param selectTable table name
     * @param whereCmp columns to be compared
     * @param logic1 column at which the comparison stops
     * @param logic2 column at which the comparison stops
     * @param whereCond with conditions
     * @param test_name test name to be matched
     * @return query
     */
    @Override
    public String DeleteEgTrendManager(String selectTable, String[] whereCmp, String logic1, String logic2, String whereCond, String test_name) {
        // Same column walk as the rowid builder, but a non-empty test_name replaces the "> ' '"
        // test for a column named test_name (any case) with an equality.
        String selectSql = "delete from " + selectTable + " where ";
        int i = 0;
        while (i < whereCmp.length) {
            if (whereCmp[i].equals(logic1) || whereCmp[i].equals(logic2))
                break;
            // The INDX_MEAS case is checked first, so it wins even when a test name is supplied.
            if (selectTable.equalsIgnoreCase("EG_UD_MEASURE") && whereCmp[i].equalsIgnoreCase("INDX_MEAS")) {
                selectSql += whereCmp[i] + " > -1" + " and ";
            } else if ((test_name != null && !test_name.equals(""))) {
                if (!whereCmp[i].equalsIgnoreCase("test_name")) {
                    selectSql += whereCmp[i] + " > ' '" + " and ";
                } else {
                    // test_name is written without quotes, so the caller supplies them:
                    // "'CpuTest'" gives "TEST_NAME='CpuTest' and ".
                    selectSql += whereCmp[i] + "=" + test_name + " and ";
                }
            } else {
                selectSql += whereCmp[i] + " > ' '" + " and ";
            }
            i++;
        }
        // As in the rowid builder, whereCond closes the trailing " and ".
        selectSql += whereCond;
        return selectSql;
    }

    /*
     * This method return select query for user login
     */
    @Override
    public String SelectEgUserManager_1(String user_name, String password) {
        // Both values pass through escapeLiteral, so a value such as a'b becomes 'a''b' inside the
        // literal.
        return "SELECT user_type FROM user_info " + "WHERE user_id='" + escapeLiteral(user_name) + "' AND user_pass='" + escapeLiteral(password) + "'";

    }

    /*
     * Doubles single quotes so that the value stays within an SQL string literal
     */
    private static String escapeLiteral(String value) {
        // Each single quote becomes two, which SQL reads back as one quote inside a literal; null
        // is returned as null and then prints as the text "null" when concatenated.
        return value == null ? null : value.replace("'", "''");
    }

    /*
     * This method return select query for users
     */
    @Override
    public String SelectEgUserManager_2(String usr_name) {

        // user_id is matched with LIKE, so % and _ in usr_name act as wildcards; Admin users and
        // the supermonitor account are always excluded. Dates come back as mm/dd/yyyy text under
        // quoted upper-case aliases.
        return "SELECT user_id,user_pass,user_type,user_mailid,user_alarm_type,user_alarm_pref,user_alarm_mode," + "TO_CHAR(user_valid_till,'mm/dd/yyyy hh24:mi:ss') AS \"USER_VALIDITY_DATE\", "
                + "TO_CHAR(user_reg_date,'mm/dd/yyyy hh24:mi:ss') AS \"USER_REG_DATE\" FROM user_info " + "WHERE user_id like '" + escapeLiteral(usr_name) + "' AND user_type != 'Admin' AND user_id != 'supermonitor'";
    }

    /*
     * This method return insert query for users
     */
    @Override
    public String InsertEgUserManager(String user_name, String password, String userType, String mailId, String alarmType, String alarmPref, String alarmMode, String validTill, String regDate) {
        // The nine values are written in column order; validTill and regDate must be mm/dd/yyyy
        // hh24:mi:ss text to suit to_date.
        String insquery = "INSERT INTO user_info(user_id,user_pass,user_type,user_mailid,user_alarm_type,user_alarm_pref," + "user_alarm_mode,user_valid_till,user_reg_date) VALUES('" + user_name
                + "','" + password + "','" + userType + "','" + mailId + "','" + alarmType + "'," + "'" + alarmPref + "','" + alarmMode + "',to_date('" + validTill + "','mm/dd/yyyy hh24:mi:ss')," + "to_date('"
                + regDate + "','mm/dd/yyyy hh24:mi:ss'))";
        return insquery;
    }

    /*
     * This method return update query for users
     */
    @Override
    public String UpdateEgUserManager_1(String user_name, String password, String userType, String mailId, String alarmType, String alarmPref, String alarmMode, String validTill, boolean editUser,
            boolean editGlobalUser) {

        // Each non-empty field adds "column='value'," so only supplied fields change.
        String updatequery = "UPDATE user_info SET ";

        if (password != null && !password.equals(""))
            updatequery += "user_pass ='" + escapeLiteral(password) + "',";
        if (userType != null && !userType.equals(""))
            updatequery += "user_type ='" + escapeLiteral(userType) + "',";
        // Mail and alarm fields are only written when editGlobalUser is true; password and type do
        // not depend on it.
        if (mailId != null && !mailId.equals("") && editGlobalUser)
            updatequery += "user_mailid='" + escapeLiteral(mailId) + "',";
        if (alarmType != null && !alarmType.equals("") && editGlobalUser)
            updatequery += "user_alarm_type ='" + escapeLiteral(alarmType) + "',";
        if (alarmPref != null && !alarmPref.equals("") && editGlobalUser)
            updatequery += "user_alarm_pref='" + escapeLiteral(alarmPref) + "',";
        if (alarmMode != null && !alarmMode.equals("") && editGlobalUser)
            updatequery += "user_alarm_mode='" + escapeLiteral(alarmMode) + "',";
        // The validity date needs editUser and is written without a trailing comma, in mm/dd/yyyy
        // form.
        if (validTill != null && !validTill.equals("") && editUser)
            updatequery += "user_valid_till=to_date('" + validTill + "','mm/dd/yyyy hh24:mi:ss') ";
        // Removes the comma left by the last field. Example: password "p" with every other field
        // empty gives "UPDATE user_info SET user_pass ='p' WHERE user_id='u' AND user_type !=
        // 'Admin'".
        if (updatequery.charAt(updatequery.length() - 1) == ',')
        updatequery = updatequery.substring(0, updatequery.length() - 1);
        updatequery += " WHERE user_id='" + escapeLiteral(user_name) + "' AND user_type != 'Admin'";

        return updatequery;
    }

    /*
     * This method return update query for users
     */
    @Override
    public String UpdateEgUserManager_2(String validTill, String user_name) {
        // validTill is read as mm/dd/yyyy here, while UpdateEgUserManager_3 reads dd/mm/yyyy, so
        // callers must pick the format that matches the method.
        return "UPDATE user_info set user_valid_till=to_date('" + validTill + "','mm/dd/yyyy hh24:mi:ss') " + "WHERE user_id='" + escapeLiteral(user_name) + "' AND user_type != 'Admin'";
    }

    /*
     * This method return update query for the license validity of users
     */
    @Override
    public String UpdateEgUserManager_3(String usr_id, String valid_till) {
        // Matches user_id with LIKE, so a pattern can update several non-Admin users at once.
        String sqlquery = "UPDATE user_info SET user_valid_till = TO_DATE('" + valid_till + "','dd/mm/yyyy hh24:mi:ss') WHERE user_id like '" + usr_id
                + "' AND user_type != 'Admin'";
        return sqlquery;
    }

    /*
     * This method return delete query for users
     */
    @Override
    public String DeleteEgUserManager(String user_name) {
        // Admin users are never deleted by this statement, whatever the name.
        return "DELETE FROM user_info " + "WHERE user_id = '" + escapeLiteral(user_name) + "' AND user_type != 'Admin'";
    }

    /*
     * this method returns the select query for thresholds
     */
    @Override
    public String SelectThresholdManager(String select_col1, String from_table1, String check_value1, String cond_col1, String cond_value1, String cond_col2, String cond_value2, String cond_col3,
            String cond_value3, String cond_col4, String cond_col5, String cond_value5, String cond_value4) {

        // Four equalities with quoted values plus one unquoted greater-than test on cond_col4;
        // note that cond_value4 arrives as the last argument, after cond_col5 and cond_value5.
        String select_query = "SELECT " + select_col1 + " FROM " + from_table1 + " WHERE " + select_col1 + "='" + check_value1 + "' and " + cond_col1 + "='" + cond_value1 + "' and " + cond_col2
                + "='" + cond_value2 + "' and " + cond_col3 + "='" + cond_value3 + "' and " + cond_col5 + "='" + cond_value5 + "'" + "and " + cond_col4 + " > " + cond_value4;
        return select_query;
    }

    /*
     * this method returns the select query for line reports (Query#1)
     */
    @Override
    public String SelectLineReportFinal_1(String measure, String table_name, String start_date, String end_date, String host_name, boolean includeSite, boolean includePort, boolean fullnfo,
            int subinfo, String site, String port, String info) {
        String infoStr = "";
        String query = "";
        // measure is placed straight before TO_CHAR with no comma, so the caller's text must end
        // with one, e.g. "cpu," gives "SELECT cpu,TO_CHAR(...". Two time columns come back: a
        // short mm/dd/yy hh24:mi label and the full dd/mm/yyyy value.
        query = "SELECT " + measure + "TO_CHAR(msmt_time, 'mm/dd/yy hh24:mi') MS_TIME, TO_CHAR(msmt_time, 'dd/mm/yyyy hh24:mi:ss') MS_TIME_CC  " + "FROM " + table_name + " " + "WHERE msmt_time "
                + "BETWEEN  TO_DATE('" + start_date + "','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('" + end_date + "','dd/mm/yyyy hh24:mi:ss') " + " AND trgt_host='" + host_name + "'";
        if (!includeSite)
            query += " AND  site_name='NULL'";
        else
            query += " AND site_name='" + site + "'";
        if (!includePort)
            query += " AND port_no='NULL'";
        else
            query += " AND port_no='" + port + "'";
        // With a negative subinfo, infoStr stays "" and the not-full case filters on info=''.
        if (subinfo >= 0)
            infoStr = info.substring(subinfo);
        if (!fullnfo)
            query += " AND info='" + infoStr + "'";
        else
            query += " AND (info='" + info + "')";
        query += " ORDER BY msmt_time ";
        return query;
    }

    /*
     * this method returns the select query for line reports (Query#2)
     */
    @Override
    public String SelectLineReportFinal_2(String measure, String format, String table_name, String start_date, String end_date, String host_name, boolean includeSite, boolean includePort,
            boolean fullnfo, int subinfo, String site, String port, String info) {
        String infoStr = "";
        String query = "";
        // The caller's format string drives the MS_TIME_S/E labels, while MS_TIME_SC/EC always use
        // dd/mm/yyyy; a period matches when its start or its end lies within the inclusive range.
        query = "SELECT " + measure + "_MAX, " + measure + "_MIN," + "TO_CHAR(msmt_time_start, '" + format + "') MS_TIME_S,TO_CHAR(msmt_time_end, '" + format + "') MS_TIME_E,"
                + "TO_CHAR(msmt_time_start, 'dd/mm/yyyy hh24:mi:ss') MS_TIME_SC,TO_CHAR(msmt_time_end, 'dd/mm/yyyy hh24:mi:ss') MS_TIME_EC " +

                "FROM " + table_name + "_THRESH WHERE ( msmt_time_start BETWEEN  TO_DATE('" + start_date + "','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('" + end_date + "','dd/mm/yyyy hh24:mi:ss') OR " +

                " msmt_time_end BETWEEN  TO_DATE('" + start_date + "','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('" + end_date + "','dd/mm/yyyy hh24:mi:ss')) " + " AND trgt_host='" + host_name + "'";
        if (!includeSite)
            query += " AND  site_name='NULL'";
        else
            query += " AND site_name='" + site + "'";
        if (!includePort)
            query += " AND port_no='NULL'";
        else
            query += " AND port_no='" + port + "'";
        if (subinfo >= 0)
            infoStr = info.substring(subinfo);
        if (!fullnfo)
            query += " AND info='" + infoStr + "'";
        else
            query += " AND (info='" + info + "')";
        query += " ORDER BY MS_TIME_S,MS_TIME_E ";
        return query;
    }

    /*
     * this method returns the select query for the summary graph
     */
    @Override
    public String SelectSummaryGraph(String measure, String format, String table_name, String host_name, boolean includePort, boolean includeSite, boolean fullnfo, int subinfo, String port,
            String info, String site, String start_date, String end_date, String period, String msmthost) {
        // Host swap uses table_name, as in the average builder; the query then reads the _trend
        // table's measure_stcnt column.
        if (uniqueHostSystemData)
            host_name = egserInfo.getCoreComponent(hostSysTests, host_name, table_name);

        String infoStr = "";
        String query = "";

        query = "SELECT " + measure + "_stcnt,to_char(msmt_time,'" + format + "') FROM " + table_name + "_trend " + "WHERE trgt_host='" + host_name + "'";
        if (!includePort)
            query += " AND port_no='NULL'";
        else
            query += " AND port_no='" + port + "'";
        if (!includeSite)
            query += " AND  site_name='NULL'";
        else
            query += " AND site_name='" + site + "'";
        if (subinfo >= 0)
            infoStr = info.substring(subinfo);
        // Same tail-or-whole info choice as the line reports; the bracketed form matches the same
        // rows.
        if (!fullnfo)
            query += " AND info='" + infoStr + "'";
        else
            query += " AND (info='" + info + "')";

        // period is matched exactly as given, without the "S" suffix the average trend builders
        // add.
        query += " AND " + " msmt_time BETWEEN to_date('" + start_date + "','dd/mm/yyyy hh24:mi:ss') AND to_date('" + end_date + "','dd/mm/yyyy hh24:mi:ss') AND "
                + " period='" + period + "'";
        // Only null, "" and "undefined" skip this filter; any other text, including "null",
        // becomes a condition.
        if (msmthost != null && !msmthost.equals("") && !msmthost.equals("undefined")) {
            query += " AND msmt_host = '" + msmthost + "'";
        }

        return query;
    } // SelectSummaryGraph(····)

    /*
     * this method returns the select query for thresholds
     */
    @Override
    public String SelectThresholdServlet(String columns, String table, String checkField, String value, String field, String min, String max) {
        String query = "SELECT " + columns + " FROM " + table + " WHERE ";
        // The separator is ":" unless value contains "~|~", in which case that longer marker is
        // used instead.
        String separator = ":";
        if (!StringUtils.isNull(value) && value.indexOf("~|~") != -1) {
            separator = "~|~";
        }

        // Counts the pieces that egTokenizer returns for value with that separator, and the count
        // picks the shape of the query.
        int size = StringUtils.egTokenizer(value, separator, false, true, true).size();

        // More than one piece applies only the numeric range on field; exactly one also requires
        // checkField to equal the whole value; zero pieces leaves the text ending at "WHERE ".
        if (size > 1)
            query += field + " >= " + min + " AND " + field + " <=" + max + " ";
        else if (size == 1) {
            query += checkField + "= '" + value + "' AND ";
            query += field + " >= " + min + " AND " + field + " <=" + max;
        }
        return query;
    } // SelectThresholdServlet(···)

    /*
     * this method returns the select query for trend graph
     */
    @Override
    public String SelectTrendGraph(String measure, String format, String table_name, String host_name, boolean includeSite, boolean includePort, boolean fullnfo, int subinfo, String port,
            String site, String info, String start_date, String end_date, String period, String msmthost) {
        if (uniqueHostSystemData)
            host_name = egserInfo.getCoreComponent(hostSysTests, host_name, table_name);

        String infoStr = "";
        String query = "";

        // Returns limits, a formatted label and the raw msmt_time; ordering uses the raw column,
        // so rows come back in time order whatever format is passed.
        query = "SELECT " + measure + "_MAX, " + measure + "_MIN," + "TO_CHAR(msmt_time, '" + format + "') MS_TIME_S,msmt_time " + "FROM " + table_name + "_TREND WHERE trgt_host='" + host_name + "'";
        if (!includePort)
            query += " AND port_no='NULL'";
        else
            query += " AND port_no='" + port + "'";

        if (!includeSite)
            query += " AND  site_name='NULL'";
        else
            query += " AND site_name='" + site + "'";

        if (subinfo >= 0)
            infoStr = info.substring(subinfo);

        if (!fullnfo)
            query += " AND info='" + infoStr + "'";
        else
            query += " AND info='" + info + "'";

        query += " AND ( msmt_time BETWEEN  TO_DATE('" + start_date + "','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('" + end_date + "','dd/mm/yyyy hh24:mi:ss'))";

        query += " AND period = '" + period + "'";
        if (msmthost != null && !msmthost.equals("") && !msmthost.equals("undefined")) {
            query += " AND msmt_host='" + msmthost + "'";
        }
        query += " ORDER BY msmt_time";

        return query;
    } // SelectTrendGraph(····)

    /*
     * This method returns the select query for user and his license date expiry
     */
    @Override
    public String SelectLicenseExpiryManager(String fromDate, String toDate) {
        String queryStr = "";
        // fromDate and toDate are date-only dd/mm/yyyy text; the method adds 00:00:00 and 23:59:59
        // so whole days are covered. DAYS is the whole number of days left from the start of
        // fromDate: an expiry one and a half days later gives 1 after TRUNC.
        queryStr = "SELECT user_id,user_mailid," + "TRUNC(user_valid_till - TO_DATE('" + fromDate + " 00:00:00','dd/mm/yyyy hh24:mi:ss')) AS DAYS " + "FROM user_info WHERE "
                + "user_valid_till BETWEEN TO_DATE('" + fromDate + " 00:00:00','dd/mm/yyyy hh24:mi:ss') AND " + "TO_DATE('" + toDate + " 23:59:59','dd/mm/yyyy hh24:mi:ss') " + "ORDER BY DAYS";
        return queryStr;
    }

    /*
     * This method checks for date function exist in query
     */
    @Override
    public boolean EgDbInfoGetDateValue(String columnValue) {
        // Case-sensitive prefix test, so "TO_DATE(" returns false, and a null value throws;
        // EgDbInfoDbDate produces text this test accepts.
        if (columnValue.startsWith("to_date"))
            return true;
        else
            return false;
    }

    @Override
    public String EgDbInfoColumnToChar(String column) {
        // Formats a date column as dd/mm/yyyy hh24:mi:ss text, the same layout EgDbInfoDbDate
        // parses.
        return "to_char(" + column + ",'DD/MM/YYYY HH24:MI:SS')";
    }

    @Override
    public String EgDbInfoGetTableInfo(String table) {
        // The table name is upper-cased because the Oracle dictionary stores unquoted names that
        // way; columns come back in column_id order.
        return "select column_name from user_tab_columns where table_name='" + table.toUpperCase() + "'  order by column_id";
    }

    @Override
    public String EgDbInfoDbDate(String date) {
        // Wraps a dd/mm/yyyy hh24:mi:ss string so it can be written into SQL as a date value.
        return "to_date('" + date + "','DD/MM/YYYY HH24:MI:SS')";
    }

    /**
     * This method returns query for the error table
     *
     * @param errorTable
     *            table name
     * @return query
     */
    @Override
    public String SelectErrorTableManager(String errorTable) {

        // The time is the last column, formatted as dd/mm/yyyy text.
        return "SELECT msmt_host,trgt_host,port_no,test_name,msmt_name,site_name,info,state,TO_CHAR(msmt_time, 'dd/mm/yyyy hh24:mi:ss') FROM " + errorTable;
    }

    @Override
    public String SelectAlarmId(String alarmTable) {
        return "SELECT alarm_id as ALARM_ID from " + alarmTable;
    }

    @Override
    public String SelectReportTable(String reportTable) {
        String query1 = "";
        // Each row is one string with fields joined by '~#~'. Non-Oracle_server rows join
        // comp_name and info with ':', while Oracle_server rows join them directly.
        query1 = "SELECT msmt_host||'~#~'||site_name||'~#~'||comp_name||':'||info||'~#~'||comp_type||'~#~'||layer_name||'~#~'||test_name||'~#~'||measure as REP_OUT FROM " + reportTable
                + " WHERE comp_type <> 'Oracle_server' ";

        // UNION, not UNION ALL, so identical output strings from the two halves collapse to one.
        query1 += " UNION SELECT msmt_host||'~#~'||site_name||'~#~'||comp_name||info||'~#~'||comp_type||'~#~'||layer_name||'~#~'||test_name||'~#~'||measure as REP_OUT FROM " + reportTable
                + " WHERE comp_type ='Oracle_server'";

        return query1;
    }

    @Override
    public String EntEgMailManager() {
        // Monitor users match in any case, and a mail id of a single space is treated as no
        // address.
        return "SELECT user_type,user_mailid,user_alarm_type,user_alarm_pref,user_alarm_mode FROM user_info WHERE upper(user_type)='MONITOR'" + " AND user_mailid != ' '";
    }

    @Override
    public void updateEjbNames(String name, String compName, String portNo, ArrayList list, boolean csv) {

        // A null or empty list returns before anything runs, so existing rows are not deleted
        // either.
        String query = "INSERT INTO EJBNAMES VALUES(";
        if (list == null || list.size() == 0)
            return;
        String delquery = "DELETE FROM EJBNAMES WHERE TEST_NAME='" + name + "' AND TRGT_HOST='" + compName + "' AND PORT_NO='" + portNo + "'";
        // With csv true, rows for this test, host and port are removed first, so the inserts
        // replace them instead of adding to them.
        if (csv)
            dbdelete(delquery);

        String keyPart, port_no;
        keyPart = port_no = null;

        // One INSERT is run per element, with positional values in the order test, host, port,
        // element; the table's column order must match. ["a","b"] runs two inserts.
        for (int i = 0; i < list.size(); i++) {
            keyPart = (String) list.get(i);
            String insquery = query + "'" + name + "', '" + compName + "', '" + portNo + "', '" + keyPart + "')";
            dbinsert(insquery);
        }
    }

    @Override
    public String insertToDDTable(String site_name, String trgt_host, String port_no, String test_name, String measure_name, String info, String msmt_host, String msmt_time, String state,
            int indx_meas, String detl_meas) {
        // Literal form of the placeholder template: every value is quoted except indx_meas, and
        // msmt_time must be DD/MM/YYYY HH24:MI:SS text.
        return "INSERT INTO eg_ud_measure(SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES('" + site_name + "'" + ",'" + trgt_host + "'" + ",'"
                + port_no + "'" + ",'" + test_name + "'" + ",'" + measure_name + "'" + ",'" + info + "'" + ",'" + msmt_host + "'" + ",to_date('" + msmt_time + "','DD/MM/YYYY HH24:MI:SS')" + ",'"
                + state + "'" + "," + indx_meas + ",'" + detl_meas + "')";

    }

    @Override
    public String insertToUdDDTable(String site_name, String trgt_host, String port_no, String test_name, String measure_name, String info, String msmt_host, String msmt_time, String state,
            int indx_meas, String detl_meas) {
        // Literal counterpart for eg_ud_ud_measure, with the same quoting and date rules.
        return "INSERT INTO eg_ud_ud_measure(SITE_NAME,TRGT_HOST,PORT_NO,TEST_NAME,MEASURE,INFO,MSMT_HOST,MSMT_TIME,STATE,INDX_MEAS,DETL_MEAS) VALUES('" + site_name + "'" + ",'" + trgt_host + "'"
                + ",'" + port_no + "'" + ",'" + test_name + "'" + ",'" + measure_name + "'" + ",'" + info + "'" + ",'" + msmt_host + "'" + ",to_date('" + msmt_time + "','DD/MM/YYYY HH24:MI:SS')"
                + ",'" + state + "'" + "," + indx_meas + ",'" + detl_meas + "')";

    }

    @Override
    public void updateInfos(String name, String compName, String portNo, ArrayList list, boolean csv) {
        // The target table is the test name plus "_INFOS", the table createGroups defines;
        // otherwise the flow matches updateEjbNames.
        String table = name + "_INFOS";
        String query = "INSERT INTO " + table + " VALUES(";
        if (list == null || list.size() == 0)
            return;
        String delquery = "DELETE FROM " + table + " WHERE TEST_NAME='" + name + "' AND TRGT_HOST='" + compName + "' AND PORT_NO='" + portNo + "'";
        if (csv)
            dbdelete(delquery);

        String keyPart, port_no;
        keyPart = port_no = null;

        for (int i = 0; i < list.size(); i++) {
            keyPart = (String) list.get(i);
            String insquery = query + "'" + name + "', '" + compName + "', '" + portNo + "', '" + keyPart + "')";
            dbinsert(insquery);
        }

    }

    @Override
    public String createGroups(String table) {
        table = table + "_INFOS";
        // The column order TEST_NAME, TRGT_HOST, PORT_NO, GROUP_INFO is the order the positional
        // inserts in updateInfos and insertInfos rely on.
        table = " CREATE TABLE " + table + "( TEST_NAME varchar2(64),TRGT_HOST  varchar2(32),PORT_NO varchar2(32),GROUP_INFO varchar2(256))";
        return table;
    }

    @Override
    public String[] createGroups(String table, boolean index) {
        table = table + "_INFOS";
        // Same table text as the single-string overload, returned together with its index
        // statement.
        String table_query = " CREATE TABLE " + table + "( TEST_NAME varchar2(64),TRGT_HOST  varchar2(32),PORT_NO varchar2(32),GROUP_INFO varchar2(256))";
        // The unique index covers all four columns, so a repeated element for one test, host and
        // port makes the second insert fail.
        String index_query = " CREATE UNIQUE INDEX IDX_" + table + " ON " + table + "(TEST_NAME,TRGT_HOST,PORT_NO,GROUP_INFO)";
        // The table statement is element 0 and the index statement element 1; the table must exist
        // before the index can be created.
        String[] ret_query = new String[2];
        ret_query[0] = table_query;
        ret_query[1] = index_query;
        return ret_query;
    }

    public void insertInfos(String name, String compName, String portNo, ArrayList list) {
        // Oracle treats unquoted names as upper case, so "_Infos" names the same table as
        // "_INFOS". Unlike updateInfos there is no delete step, so existing rows stay.
        String table = name + "_Infos";
        String query = "INSERT INTO " + table + " VALUES(";
        if (list == null || list.size() == 0)
            return;
        String keyPart, port_no;
        keyPart = port_no = null;

        for (int i = 0; i < list.size(); i++) {
            keyPart = (String) list.get(i);
            String insquery = query + "'" + name + "', '" + compName + "', '" + portNo + "', '" + keyPart + "')";
            dbinsert(insquery);
        }
    }

    /*
     * calculate avg, min, max of measures id db opt enabled
     * 
     */
    @Override
    public String SelectMaxMinAvgMeas(String measure, String table, String host, boolean includePort, String port, boolean includeSite, String site, int subInfoStart, String info, boolean fullnfo,
            String fromDt, String toDt, String msmthost) {
        // Only a single host is supported here; the host is always quoted and never expanded into
        // an IN list.
        String infoStr = "";
        StringBuffer buff = new StringBuffer(320);
        buff.append("SELECT ");
        // decode(sign(m),-1,null,m) turns negative values into NULL, which max, min and avg skip.
        // Example values 5, -1 and 3 give MAX 5, MIN 3 and AVG 4.
        buff.append("max(decode(sign(" + measure + "),-1,TO_NUMBER(null),");
        buff.append(measure);
        buff.append(")) AS ");
        buff.append(measure + "_MAX, ");
        buff.append("min(decode(sign(" + measure + "),-1,TO_NUMBER(null),");
        buff.append(measure);
        buff.append(")) AS ");
        buff.append(measure + "_MIN, ");
        buff.append("avg(decode(sign(" + measure + "),-1,TO_NUMBER(null),");
        buff.append(measure);
        buff.append(")) AS ");
        buff.append(measure + "_AVG");
        buff.append(" FROM ");
        buff.append(table);

        buff.append(" WHERE trgt_host='");
        buff.append(host);
        buff.append("'");

        buff.append(" AND port_no='");
        if (!includePort)
            buff.append("NULL'");
        else {
            buff.append(port);
            buff.append("'");
        }
        buff.append(" AND site_name='");
        if (!includeSite)
            buff.append("NULL'");
        else {
            buff.append(site);
            buff.append("'");
        }
        if (subInfoStart >= 0)
            infoStr = info.substring(subInfoStart);

        buff.append(" AND info='");

        // Chooses the info tail or the whole info, as in the line builders; the closing quote is
        // written by the time clause that follows.
        if (!fullnfo)
            buff.append(infoStr);
        else
            buff.append(info);
        buff.append("' AND msmt_time BETWEEN TO_DATE('");
        buff.append(fromDt);
        buff.append("','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('");
        buff.append(toDt);
        buff.append("','dd/mm/yyyy hh24:mi:ss')");

        if (msmthost != null && !msmthost.equals("") && !msmthost.equals("null") && !msmthost.equals("undefined")) {
            buff.append(" AND msmt_host = '");
            buff.append(msmthost);
            buff.append("'");
        }

        return buff.toString();
    }

    /*
     * this method returns the select query for comparing VMware data
     */
    @Override
    public String SelectLine_ForVmware(String measure, String testName, String hostName, String siteName, String infoStr, String portNo, String fromDt, String toDt, String msmthost,
            String msmthost_Str, String msmthost_host) {
        // To ignore the list of descriptors
        IniUI iniManager = IniUI.getInstance();
        // Starts empty so an ini error leaves no test on the ignore list; any exception while
        // reading the variables resets it to empty.
        ArrayList ignoredInfoNames = new ArrayList();
        try {
            Object[] ignoreDescr = iniManager.getVariables("Ignore_Descriptors_In_Test");
            if (ignoreDescr != null && ignoreDescr.length > 0) {
                ignoredInfoNames = new ArrayList(Arrays.asList(ignoreDescr));
            }
        } catch (Exception eIgnoreDescr) {
            ignoredInfoNames = new ArrayList();
        }
        String testCollName = testName;
        // The value for this test is a comma list of descriptors to hide from the result.
        String infoToBeIgnored = iniManager.getValue("Ignore_Descriptors_In_Test", testCollName);
        String appendInfo = "";
        if (infoToBeIgnored != null && infoToBeIgnored.trim().length() > 0) {
            StringBuffer infoToBeIgnoredBuf = new StringBuffer();
            // Each non-blank piece is lower-cased, given a leading '+' and quoted. "Total, C:"
            // gives "'+total','+ c:'", because only the blank check trims and the space is kept.
            StringTokenizer stk = new StringTokenizer(infoToBeIgnored, ",");
            while (stk.hasMoreElements()) {
                String token = stk.nextToken();
                if (token != null && token.trim().length() > 0) {
                    token = token.toLowerCase();
                    if (!token.startsWith("+")) {
                        token = "+" + token;
                    }
                    infoToBeIgnoredBuf.append("'");
                    infoToBeIgnoredBuf.append(token);
                    infoToBeIgnoredBuf.append("',");
                }
            }
            appendInfo = infoToBeIgnoredBuf.toString();
            // Drops the final comma so the text can sit inside not in( ).
            if (appendInfo.endsWith(","))
                appendInfo = appendInfo.substring(0, appendInfo.lastIndexOf(","));
        }
        StringBuffer buff = new StringBuffer("SELECT ");
        buff.append(measure);
        buff.append(",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') FROM ");
        buff.append(testName);
        // When msmthost_Str is set, host and port are not filtered and only the site restricts the
        // rows.
        if (msmthost_Str == null) {
            buff.append(" WHERE trgt_host='" + hostName + "'");
            buff.append(" AND port_no='" + portNo + "'");
            buff.append(" AND site_name='" + siteName + "'");
        } else
            buff.append(" where site_name='" + siteName + "'");

        /* The infoStr is checked for length > 0 and for '+-1': if the info combo box has a value of NULL_Info,
         * the infoStr will have a value of '+-1', which cannot be passed to lower().
         * If a node is deselected from the tree, the infostr is blank.*/
        if ((infoStr != null && infoStr.length() > 0) && !(infoStr.trim().equalsIgnoreCase("'+-1'"))) {
            /*
             *'Like' Condition for VmgDiskSpaceTest, VsgDiskSpaceTest, VmgDiskAlignTest, VmgWinSecurityTest, VmgPageFileTest, VmgApplaunchTest
             * */
            if (testName.equalsIgnoreCase("VmgDiskSpaceTest") || testName.equalsIgnoreCase("VsgDiskSpaceTest") || testName.equalsIgnoreCase("VmgDiskAlignTest")
                    || testName.equalsIgnoreCase("VmgWinSecurityTest") || testName.equalsIgnoreCase("VmgPageFileTest") || testName.equalsIgnoreCase("VmgApplaunchTest")) {
                // The whole infoStr, quotes included, is lower-cased and used as a LIKE pattern,
                // so the caller passes a quoted literal and may include %.
                buff.append(" And lower(info) like " + infoStr.toLowerCase() + " ");
            } else if (new StringTokenizer(infoStr, ",").countTokens() > 1) {
                // if the info contains multiple values separated by comma(,)
                buff.append(" And lower(info) in (" + infoStr.toLowerCase() + ") ");
            } else {
                // A single quoted value is compared after lower-casing both sides.
                buff.append(" And lower(info) = " + infoStr.toLowerCase() + " ");
            }
        } else {
            // Vmware disks show Master VC and ESX(es); the like condition shows only VC disks
            if (testName.equalsIgnoreCase("VmgDiskSpaceTest")) {
                // With no info given, VmgDiskSpaceTest keeps only descriptors ending in ":Total",
                // and VsgDiskSpaceTest keeps any descriptor containing a colon.
                buff.append(" And info like '%:Total' ");
            } else if (testName.equalsIgnoreCase("VsgDiskSpaceTest")) {
                buff.append(" And info like '%:%' ");
            }
            // To display the MAX/MIN/AVG/SUM values for VDI
            if (measure != null && (measure.equalsIgnoreCase("Usage") || measure.equalsIgnoreCase("Used"))) {
                // For Usage or Used on the three CPU tests, vdi and esx server types keep both
                // +total and +summary rows; other types keep only +summary.
                if (testName != null && (testName.equalsIgnoreCase("EsxCpuTest") || testName.equalsIgnoreCase("VmCpuTest") || testName.equalsIgnoreCase("VmhCpuTest"))) {
                    if (msmthost_host != null && (msmthost_host.equalsIgnoreCase("Vmware_vdi_server") || msmthost_host.equalsIgnoreCase("Vmware_esx_server"))) {
                        buff.append(" And lower(info) in ('+total','+summary') ");
                    } else {
                        buff.append(" And lower(info)='+summary' ");
                    }
                }
            }
        }
        // The +total exclusion applies only for these four tests on these component types; the
        // else-if means the ini ignore list is then not applied, so at most one exclusion is ever
        // added.
        if (testName != null && (testName.equals("XenHostDiskSpaceTest") || testName.equals("XenHostNetworkTest") || testName.equals("DiskSpaceTest") || testName.equals("WinNetworkTrafficTest"))
                && msmthost_host != null
                && (msmthost_host.equals("Xen_virtual_server") || msmthost_host.equals("Xen_desktop_server") || msmthost_host.equals("Hyperv_server") || msmthost_host.equals("HyperV_VDI_server"))) {
            // to not include +Total columns in these tests for specific component types
            buff.append(" and lower(info) not in ('+total') ");
        } else if (testName != null && ignoredInfoNames != null && ignoredInfoNames.contains(testName) && appendInfo != null && appendInfo.trim().length() > 0) {
            // The ignore list applies only when the test appears among the ini variables and its
            // value produced at least one descriptor.
            buff.append(" and lower(info) not in(" + appendInfo + ") ");
        }
        if (msmthost != null && msmthost.length() > 0) {
            buff.append(" AND ");
            buff.append(" msmt_host='" + msmthost + "'");
        }
        // There is no ORDER BY, so rows come back in whatever order the database returns them.
        buff.append(" AND msmt_time BETWEEN  TO_DATE('" + fromDt + "','dd/mm/yyyy hh24:mi:ss') ");
        buff.append(" AND TO_DATE('" + toDt + "','dd/mm/yyyy hh24:mi:ss') ");
        return buff.toString();
    }

    /*
     * this method returns the select query for complex line reports for VMHost
     */
    @Override
    public String SelectLine_ForVmwareHost(String measure, String testName, String hostName, String siteName, String infoStr, String portNo, String fromDt, String toDt, String msmthost,
            String msmthost_Str) {
        // To ignore the list of descriptors
        IniUI iniManager = IniUI.getInstance();
        // Same ini ignore-list loading as SelectLine_ForVmware; an exception leaves the list
        // empty.
        ArrayList ignoredInfoNames = new ArrayList();
        try {
            Object[] ignoreDescr = iniManager.getVariables("Ignore_Descriptors_In_Test");
            if (ignoreDescr != null && ignoreDescr.length > 0) {
                ignoredInfoNames = new ArrayList(Arrays.asList(ignoreDescr));
            }
        } catch (Exception eIgnoreDescr) {
            ignoredInfoNames = new ArrayList();
        }
        String testCollName = testName;
        String infoToBeIgnored = iniManager.getValue("Ignore_Descriptors_In_Test", testCollName);
        String appendInfo = "";
        if (infoToBeIgnored != null && infoToBeIgnored.trim().length() > 0) {
            StringBuffer infoToBeIgnoredBuf = new StringBuffer();
            StringTokenizer stk = new StringTokenizer(infoToBeIgnored, ",");
            while (stk.hasMoreElements()) {
                String token = stk.nextToken();
                if (token != null && token.trim().length() > 0) {
                    token = token.toLowerCase();
                    if (!token.startsWith("+")) {
                        token = "+" + token;
                    }
                    infoToBeIgnoredBuf.append("'");
                    infoToBeIgnoredBuf.append(token);
                    infoToBeIgnoredBuf.append("',");
                }
            }
            appendInfo = infoToBeIgnoredBuf.toString();
            if (appendInfo.endsWith(","))
                appendInfo = appendInfo.substring(0, appendInfo.lastIndexOf(","));
        }
        StringBuffer buff = new StringBuffer("SELECT ");
        buff.append(measure);
        // Unlike SelectLine_ForVmware, info is also returned so rows for several descriptors can
        // be told apart.
        buff.append(",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss'),info FROM ");
        buff.append(testName);
        if (msmthost_Str == null) {
            buff.append(" WHERE trgt_host='" + hostName + "'");
            buff.append(" AND port_no='" + portNo + "'");
            buff.append(" AND site_name='" + siteName + "'");
        } else
            buff.append(" where site_name='" + siteName + "'");

        /* The infoStr is checked for length > 0 and for '+-1': if the info combo box has a value of NULL_Info,
         * the infoStr will have a value of '+-1', which cannot be passed to lower().
         * If a node is deselected from the tree, the infostr is blank.*/
        if ((infoStr != null && infoStr.length() > 0) && !(infoStr.trim().equalsIgnoreCase("'+-1'"))) {
            /*
             *'Like' Condition for VmgDiskSpaceTest, VsgDiskSpaceTest, VmgDiskAlignTest, VmgWinSecurityTest, VmgPageFileTest, VmgApplaunchTest
             * */
            if (testName.equalsIgnoreCase("VmgDiskSpaceTest") || testName.startsWith("VsgDiskSpaceTest") || testName.equalsIgnoreCase("VmgDiskAlignTest") || testName.equalsIgnoreCase("VmgWinSecurityTest")
                    || testName.equalsIgnoreCase("VmgPageFileTest") || testName.equalsIgnoreCase("VmgApplaunchTest")) {
                // VsgDiskSpaceTest is matched here by a case-sensitive prefix, so any test name
                // starting with it also gets the LIKE form.
                buff.append(" And lower(info) like " + infoStr.toLowerCase() + " ");
            } else if (new StringTokenizer(infoStr, ",").countTokens() > 1) {
                // if the info contains multiple values separated by comma(,)
                buff.append(" And lower(info) in (" + infoStr.toLowerCase() + ") ");
            } else {
                buff.append(" And lower(info) = " + infoStr.toLowerCase() + " ");
            }
        } else {
            // Vmware disks show Master VC and ESX(es); the like condition shows only VC disks
            if (testName.equalsIgnoreCase("VmgDiskSpaceTest")) {
                buff.append(" And info like '%:Total' ");
            } else if (testName.equalsIgnoreCase("VsgDiskSpaceTest")) {
                buff.append(" And info like '%:%' ");
            }
        }
        // Here the +total exclusion depends only on the test name, with no component-type check,
        // and again replaces the ini ignore list.
        if (testName != null && (testName.equals("XenHostDiskSpaceTest") || testName.equals("XenHostNetworkTest") || testName.equals("DiskSpaceTest") || testName.equals("WinNetworkTrafficTest"))) {
            // to not include +Total columns in these tests
            buff.append(" and lower(info) not in ('+total') ");
        } else if (testName != null && ignoredInfoNames != null && ignoredInfoNames.contains(testName) && appendInfo != null && appendInfo.trim().length() > 0) {
            buff.append(" and lower(info) not in(" + appendInfo + ") ");
        }
        if (msmthost != null && msmthost.length() > 0) {
            buff.append(" AND ");
            buff.append(" msmt_host='" + msmthost + "'");
        }
        buff.append(" AND msmt_time BETWEEN  TO_DATE('" + fromDt + "','dd/mm/yyyy hh24:mi:ss') ");
        buff.append(" AND TO_DATE('" + toDt + "','dd/mm/yyyy hh24:mi:ss') ");
        return buff.toString();
    }

    @Override
    public String SelectLine_ForCompareVmware(String measure, String testName, String hostName, boolean isSiteSelected, String siteName, String infoStr, boolean isPortSelected, String portNo,
            String fromDt, String toDt, String msmthost, String msmthost_Str, boolean ascendingOrder, String profileCompName) {
        // To ignore the list of descriptors
        IniUI iniManager = IniUI.getInstance();
        // Same ini ignore-list loading as the other VMware builders; an exception leaves the list
        // empty.
        ArrayList ignoredInfoNames = new ArrayList();
        try {
            Object[] ignoreDescr = iniManager.getVariables("Ignore_Descriptors_In_Test");
            if (ignoreDescr != null && ignoreDescr.length > 0) {
                ignoredInfoNames = new ArrayList(Arrays.asList(ignoreDescr));
            }
        } catch (Exception eIgnoreDescr) {
            ignoredInfoNames = new ArrayList();
        }
        String testCollName = testName;
        String infoToBeIgnored = iniManager.getValue("Ignore_Descriptors_In_Test", testCollName);
        String appendInfo = "";
        if (infoToBeIgnored != null && infoToBeIgnored.trim().length() > 0) {
            StringBuffer infoToBeIgnoredBuf = new StringBuffer();
            StringTokenizer stk = new StringTokenizer(infoToBeIgnored, ",");
            while (stk.hasMoreElements()) {
                String token = stk.nextToken();
                if (token != null && token.trim().length() > 0) {
                    token = token.toLowerCase();
                    if (!token.startsWith("+")) {
                        token = "+" + token;
                    }
                    infoToBeIgnoredBuf.append("'");
                    infoToBeIgnoredBuf.append(token);
                    infoToBeIgnoredBuf.append("',");
                }
            }
            appendInfo = infoToBeIgnoredBuf.toString();
            if (appendInfo.endsWith(","))
                appendInfo = appendInfo.substring(0, appendInfo.lastIndexOf(","));
        }
        // Returns info and msmt_host before the measure, matching the column layout of
        // SelectLine_3.
        StringBuffer buff = new StringBuffer("SELECT info,msmt_host,");
        buff.append(measure);
        buff.append(",TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') FROM ");
        buff.append(testName);
        if (msmthost_Str == null) {
            buff.append(" WHERE trgt_host='" + hostName + "'");
            buff.append(" AND port_no='" + portNo + "'");
            buff.append(" AND site_name='" + siteName + "'");
        } else
            buff.append(" where site_name='" + siteName + "'");

        /* The infoStr is checked for length > 0 and for '+-1': if the info combo box has a value of NULL_Info,
         * the infoStr will have a value of '+-1', which cannot be passed to lower().
         * If a node is deselected from the tree, the infostr is blank.*/
        if ((infoStr != null && infoStr.length() > 0) && !(infoStr.trim().equalsIgnoreCase("'+-1'"))) {
            /*
             *'Like' Condition for the guest tests below
             * */
            if (testName.equalsIgnoreCase("VmgDiskSpaceTest") || testName.equalsIgnoreCase("VmgSystemTest") || testName.equalsIgnoreCase("VmgDiskActivityTest")
                    || testName.equalsIgnoreCase("VmgWinNetTrafficTest") || testName.equalsIgnoreCase("VmgNetworkTrafficTest") || testName.equalsIgnoreCase("VmDataStoreTest")
                    || testName.equalsIgnoreCase("VmgBrowsActTest") || testName.equalsIgnoreCase("VsgDiskSpaceTest") || testName.equalsIgnoreCase("VsgSystemTest")
                    || testName.equalsIgnoreCase("VsgDiskActivityTest") || testName.equalsIgnoreCase("VsgWinNetTrafficTest") || testName.equalsIgnoreCase("VsgNetworkTrafficTest")
                    || testName.equalsIgnoreCase("VmgDiskAlignTest") || testName.equalsIgnoreCase("VmgWinSecurityTest") || testName.equalsIgnoreCase("VmgPageFileTest")
                    || testName.equalsIgnoreCase("VmgApplaunchTest")) {
                // A longer list of guest tests gets the LIKE form; when infoStr is empty or '+-1'
                // no info filter is added at all, and there is no per-test fallback.
                buff.append(" And lower(info) like " + infoStr.toLowerCase() + " ");
            } else if (new StringTokenizer(infoStr, ",").countTokens() > 1) {
                // if the info contains multiple values separated by comma(,)
                buff.append(" And lower(info) in (" + infoStr.toLowerCase() + ") ");
            } else {
                buff.append(" And lower(info) = " + infoStr.toLowerCase() + " ");
            }
        }
        // the total info is not shown for these tests
        if (testName != null && (testName.equals("XenHostDiskSpaceTest") || testName.equals("XenHostNetworkTest") || testName.equals("DiskSpaceTest") || testName.equals("WinNetworkTrafficTest"))
                && profileCompName != null
                && (profileCompName.equals("Xen_virtual_server") || profileCompName.equals("Xen_desktop_server") || profileCompName.equals("Hyperv_server") || profileCompName.equals("HyperV_VDI_server"))) {
            // to not include +Total columns in these tests
            buff.append(" and lower(info) not in ('+total') ");
        } else if (testName != null && ignoredInfoNames != null && ignoredInfoNames.contains(testName) && appendInfo != null && appendInfo.trim().length() > 0) {
            buff.append(" and lower(info) not in(" + appendInfo + ") ");
        }
        if (msmthost != null && msmthost.length() > 0) {
            buff.append(" AND ");
            buff.append(" msmt_host='" + msmthost + "'");
        }
        buff.append(" AND msmt_time BETWEEN  TO_DATE('" + fromDt + "','dd/mm/yyyy hh24:mi:ss') ");
        buff.append(" AND TO_DATE('" + toDt + "','dd/mm/yyyy hh24:mi:ss') ");
        // A true ascendingOrder adds desc, giving newest first; false leaves the default ascending
        // order.
        buff.append(" order by msmt_time,info" + (ascendingOrder ? " desc " : ""));
        return buff.toString();
    }

    /***
     * To get the infos associated to the component pass  and also states of it
     */
    @Override
    public String SelectInfoForTest(String compName, StringBuffer buff, String portNo) {
        // buff must already hold quoted test names. With no component, one name gives TEST_NAME =
        // and several give IN; with a component, IN is always used.
        String query = "";
        if (compName == null) {

            if (buff.indexOf(",") == -1)
                query = "SELECT INFO,TEST_NAME,MSMT_TIME,MSMT_HOST FROM  measure_last WHERE  TEST_NAME =" + buff + "";
            else
                query = "SELECT INFO,TEST_NAME,MSMT_TIME,MSMT_HOST FROM  measure_last WHERE  TEST_NAME in (" + buff + ")";
        } else
            query = "SELECT INFO,TEST_NAME,MSMT_TIME,MSMT_HOST FROM  measure_last WHERE  TRGT_HOST='" + compName + "' AND  PORT_NO='" + portNo + "' AND  TEST_NAME in (" + buff + ")";
        return query;
    }

    /**
     * This method returns query to fetch test 'INFO' for the given comp_name and test names
     * @param compName comp_name
     * @param buff test names
     * @param portNo port number
     * @param calDate earliest measurement time
     * @return Query
     */
    @Override
    public String SelectInfoForTest(String compName, StringBuffer buff, String portNo, String calDate) {
        // With no component, host and port are added to the output so rows from several components
        // can be told apart.
        String query = "";
        if (compName == null) {
            if (buff.indexOf(",") == -1)
                query = "SELECT TRGT_HOST,PORT_NO,INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last WHERE TEST_NAME = " + buff + " ";
            else
                query = "SELECT TRGT_HOST,PORT_NO,INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last WHERE TEST_NAME IN (" + buff + ") ";
        } else
            query = "SELECT INFO,TEST_NAME,MSMT_TIME,MSMT_HOST  FROM  measure_last WHERE TRGT_HOST='" + compName + "' AND PORT_NO='" + portNo + "' AND TEST_NAME in (" + buff + ")";
        // calDate is parsed as mm/dd/yyyy, unlike most time bounds in this class, and only rows
        // measured at or after it are returned.
        query += " AND msmt_time >= TO_DATE('" + calDate + "','mm/dd/yyyy hh24:mi:ss') ";
        return query;
    }

    /**
     * This method returns query to check whether info provided exist as it is or as Agent Type
     * @param compName comp_name
     * @param info info
     * @param portNo port number
     * @return Query
     */
    @Override
    public String SelectTestForInfo(String compName, String info, String portNo) {
        // Matches descriptors starting with '+' and the given info; components are stored as
        // name:port.
        return "SELECT distinct TEST_NAME,INFO FROM MetaTest WHERE INFO like '+" + info + "%' AND COMP_NAME='" + compName + ":" + portNo + "'";
    }

    /**
     * This method returns query to fetch measures belong to a given test, info combination from Measurement_layer table
     * @param layerName layer name
     * @param test test name
     * @return Query
     */
    @Override
    public String SelectMeasureForTest(String layerName, String test) {
        return "SELECT MEASURE FROM measurement_layer WHERE layer_name='" + layerName + "' AND test_name='" + test + "'";
    }

    /**
     * This method returns query to fetch measure value from a test belong to that compname, info combination
     * @param testName test_name
     * @param compName comp_name
     * @param portNo port number
     * @param info info
     * @return Query
     */
    @Override
    public String SelectValueForMeasure(String testName, String compName, String portNo, String info) {
        // The test's own table is read, and only at times that MEASURE_LAST holds for the same
        // test, host and port.
        return "select * FROM " + testName + " where trgt_host='" + compName + "' AND port_no='" + portNo + "' AND INFO like '+" + info + "%' AND msmt_time " + "in (select msmt_time from MEASURE_LAST where "
                + "trgt_host='" + compName + "' AND port_no='" + portNo + "' AND Test_name ='" + testName + "')";
    }

    /**
     * This method returns query to fetch STATE for each test_name displayed in tree
     * @param compName comp_name
     * @param compCollName comp_type
     * @param layerName layer name
     * @return Query
     */
    @Override
    public String SelectStateForInfo(String compName, String compCollName, String layerName) {
        return "select DISTINCT(TEST_NAME),STATE,INFO FROM report where COMP_NAME='" + compName + "' AND COMP_TYPE='" + compCollName + "' AND LAYER_NAME='" + layerName + "'";
    }

    /**
     * This method returns query to fetch STATE for all the tests associated to a info selected on tree
     * @param compName comp_name
     * @param compCollName comp_type
     * @param layerName layer name
     * @param informationStr info
     * @return Query
     */
    @Override
    public String SelectStateForInfo(String compName, String compCollName, String layerName, String informationStr) {
        // Returns the component-level row (INFO '+') as well as the descriptors that start with
        // '+' and the given text.
        return "select DISTINCT(TEST_NAME),STATE,INFO FROM report where COMP_NAME='" + compName + "' AND COMP_TYPE='" + compCollName + "' AND " + "(INFO='+' OR INFO like '+" + informationStr + "%' ) AND LAYER_NAME='"
                + layerName + "'";
    }

    /**
     * This method returns query to fetch STATE for selected test_name in tree
     * @param compName comp_name
     * @param compCollName comp_type
     * @param layerName layer name
     * @param informationStr info
     * @param testName test name
     * @return Query
     */
    @Override
    public String SelectStateForInfo(String compName, String compCollName, String layerName, String informationStr, String testName) {
        String query = "";
        // Four shapes depending on whether a test name (not blank and not the text "null") and
        // informationStr are given.
        if (testName != null && testName.trim().length() > 0 && !testName.equalsIgnoreCase("null")) {
            if (informationStr != null && informationStr.trim().length() > 0) {
                query = "select STATE,INFO,COMP_NAME,TEST_NAME FROM report where ";
                // compName is written as given and must carry its own quotes. indexOf > 0 means a
                // comma in first position does not switch to IN.
                if (compName != null && compName.indexOf(",") > 0)
                    query += "COMP_NAME in (" + compName + ") AND ";
                else
                    query += "COMP_NAME = " + compName + " AND ";
                query += "COMP_TYPE='" + compCollName + "' AND LAYER_NAME='" + layerName + "' AND  TEST_NAME='" + testName + "' AND";
                // informationStr is lower-cased with its quotes, and the component row INFO '+' is
                // always included.
                if (informationStr != null && informationStr.indexOf(",") > 0)
                    query += " (lower(INFO) in (" + informationStr.toLowerCase() + " ) OR INFO ='+')";
                else
                    query += " (lower(INFO) =" + informationStr.toLowerCase() + " OR INFO ='+')";
            } else {
                query = "select STATE,INFO,COMP_NAME,TEST_NAME FROM report where";
                if (compName != null && compName.indexOf(",") > 0)
                    query += " COMP_NAME in (" + compName + ") AND ";
                else
                    query += " COMP_NAME = " + compName + " AND ";
                // With a test but no info, only the component-level row is returned.
                query += "COMP_TYPE='" + compCollName + "' AND LAYER_NAME='" + layerName + "' AND  TEST_NAME='" + testName + "' AND INFO ='+'";
            }
        } else if (informationStr != null && informationStr.trim().length() > 0) {
            query = "select STATE,INFO,COMP_NAME,TEST_NAME FROM report where";
            if (compName != null && compName.indexOf(",") > 0)
                query += " COMP_NAME in (" + compName + ") AND ";
            else
                query += " COMP_NAME =" + compName + " AND ";
            query += "COMP_TYPE='" + compCollName + "' AND LAYER_NAME='" + layerName + "' AND ";
            // Without a test name, descriptors containing a colon are also returned along with the
            // requested ones and '+'.
            if (informationStr != null && informationStr.indexOf(",") > 0)
                query += " (lower(INFO) in (" + informationStr.toLowerCase() + " ) OR INFO ='+' OR (INFO LIKE '%:%'))";
            else
                query += " (lower(INFO) =" + informationStr.toLowerCase() + " OR INFO ='+' OR (INFO LIKE '%:%'))";
        } else {
            query = "select STATE,INFO,COMP_NAME,TEST_NAME FROM report where";
            if (compName != null && compName.indexOf(",") > 0)
                query += " COMP_NAME in (" + compName + ") AND ";
            else
                query += " COMP_NAME =" + compName + " AND ";
            query += "COMP_TYPE='" + compCollName + "' AND LAYER_NAME='" + layerName + "' AND  (INFO ='+' OR (INFO LIKE '%:%'))";
        }
        return query;
    }

    @Override
    public String SelectStateForInfo(List compCollName, List compName, List layer_Name, List temp) {
        StringBuffer values = new StringBuffer();
        // Conditions are added as the lists allow; filterChanged decides whether each clause opens
        // with where or continues with AND.
        values.append("select /* +index(PK_REPORT) */ COMP_TYPE,COMP_NAME,LAYER_NAME,STATE,INFO,TEST_NAME FROM report");

        String compTypeValues = "";
        if (compCollName != null && compCollName.size() > 0) {
            // Each list is joined into one string by getArrayAsString with a single-quote argument
            // before being placed in the query.
            compTypeValues = StringUtils.getArrayAsString(compCollName.toArray(), '\'');
        }
        String compNameValues = "";
        boolean largeHostSet = false;
        if (compName != null && compName.size() > 0) {
            // More than 250 names sets largeHostSet, and the condition below also needs exactly
            // one name, so COMP_NAME is filtered only when one name is given.
            if (compName.size() > 250)
                largeHostSet = true;
            compNameValues = StringUtils.getArrayAsString(compName.toArray(), '\'');
        }
        String layerValues = "";
        if (layer_Name != null && layer_Name.size() > 0) {
            layerValues = StringUtils.getArrayAsString(layer_Name.toArray(), '\'');
        }
        String infoValues = "";
        boolean largeInfoSet = false;
        if (temp != null && temp.size() > 0) {
            if (temp.size() > 250)
                largeInfoSet = true;
            infoValues = StringUtils.getArrayAsString(temp.toArray(), '\'');
        }
        boolean filterChanged = false;
        if (compTypeValues != null && compTypeValues.trim().length() > 0) {
            // One type gives an equality and several give IN; this clause, when present, always
            // opens the WHERE.
            if (compCollName.size() == 1)
                values.append(" where COMP_TYPE=" + compTypeValues);
            else
                values.append(" where COMP_TYPE in (" + compTypeValues + ")");

            filterChanged = true;
        }
        if (!largeHostSet && compNameValues != null && compNameValues.trim().length() > 0 && compName.size() == 1) {
            if (filterChanged) {
                if (compName.size() == 1)
                    values.append(" AND COMP_NAME=" + compNameValues);

            } else {
                if (compName.size() == 1)
                    values.append(" where COMP_NAME=" + compNameValues);
            }
            filterChanged = true;
        }
        if (layerValues != null && layerValues.trim().length() > 0) {
            if (filterChanged) {
                if (layer_Name.size() == 1)
                    values.append(" AND LAYER_NAME=" + layerValues);
                else
                    values.append(" AND LAYER_NAME in (" + layerValues + ")");
            } else {
                if (layer_Name.size() == 1)
                    values.append(" where LAYER_NAME=" + layerValues);
                else
                    values.append(" where LAYER_NAME in (" + layerValues + ")");
            }
            filterChanged = true;
        }
        // The info clause needs exactly one value and at most 250; it also keeps '+' rows and any
        // descriptor containing a colon.
        if (!largeInfoSet && infoValues != null && infoValues.trim().length() > 0) {
            if (filterChanged) {
                if (temp.size() == 1)
                    values.append(" AND ( INFO=" + infoValues + " OR INFO in ('+') OR (INFO LIKE '%:%'))");
            } else if (temp.size() == 1)
                values.append(" where ( INFO=" + infoValues + " OR INFO in ('+') OR (INFO LIKE '%:%'))");

            filterChanged = true;
        }

        return values.toString();
    }

    @Override
    public String SelectStateForInfo(List statusCompType, List statusCompName, List statusLayerName, List informationArrayList, List statusTestNames) {
        StringBuffer values = new StringBuffer();
        // Same building rules as the four-list overload, but the single component name comes first
        // and a TEST_NAME clause is added.
        values.append("select /* +index(PK_REPORT) */ COMP_TYPE,COMP_NAME,LAYER_NAME,STATE,INFO,TEST_NAME FROM report");

        String compTypeValues = "";
        if (statusCompType != null && statusCompType.size() > 0) {
            compTypeValues = StringUtils.getArrayAsString(statusCompType.toArray(), '\'');
        }

        String testValues = "";
        if (statusTestNames != null && statusTestNames.size() > 0) {
            testValues = StringUtils.getArrayAsString(statusTestNames.toArray(), '\'');
        }

        String compNameValues = "";
        boolean largeHostSet = false;
        if (statusCompName != null && statusCompName.size() > 0) {
            if (statusCompName.size() > 250)
                largeHostSet = true;
            compNameValues = StringUtils.getArrayAsString(statusCompName.toArray(), '\'');
        }
        String layerValues = "";
        if (statusLayerName != null && statusLayerName.size() > 0) {
            layerValues = StringUtils.getArrayAsString(statusLayerName.toArray(), '\'');
        }
        String infoValues = "";
        boolean largeInfoSet = false;
        if (informationArrayList != null && informationArrayList.size() > 0) {
            if (informationArrayList.size() > 250)
                largeInfoSet = true;
            infoValues = StringUtils.getArrayAsString(informationArrayList.toArray(), '\'');
        }
        boolean filterChanged = false;
        // As in the four-list form, COMP_NAME is filtered only for exactly one name, since a
        // larger set skips the clause.
        if (!largeHostSet && compNameValues != null && compNameValues.trim().length() > 0 && statusCompName.size() == 1) {
            values.append(" where COMP_NAME=" + compNameValues);
            filterChanged = true;
        }

        if (compTypeValues != null && compTypeValues.trim().length() > 0) {
            if (filterChanged) {
                if (statusCompType.size() == 1)
                    values.append(" AND COMP_TYPE=" + compTypeValues);
                else
                    values.append(" AND COMP_TYPE in (" + compTypeValues + ")");

            } else {
                if (statusCompType.size() == 1)
                    values.append(" where COMP_TYPE=" + compTypeValues);
                else
                    values.append(" where COMP_TYPE in (" + compTypeValues + ")");
            }
            filterChanged = true;
        }

        if (layerValues != null && layerValues.trim().length() > 0) {
            if (filterChanged) {
                if (statusLayerName.size() == 1) {
                    values.append(" AND LAYER_NAME=" + layerValues);
                } else {
                    values.append(" AND LAYER_NAME in (" + layerValues + ")");
                }
            } else {
                if (statusLayerName.size() == 1) {
                    values.append(" where LAYER_NAME=" + layerValues);
                } else {
                    values.append(" where LAYER_NAME in (" + layerValues + ")");
                }
            }

            filterChanged = true;
        }


        // One test name gives an equality and several give IN, added with where or AND depending
        // on earlier clauses.
        if (testValues != null && testValues.trim().length() > 0) {
            if (filterChanged) {
                if (statusTestNames.size() == 1) {
                    values.append(" AND TEST_NAME=" + testValues);
                } else {
                    values.append(" AND TEST_NAME in (" + testValues + ")");
                }
            } else {
                if (statusTestNames.size() == 1) {
                    values.append(" where TEST_NAME=" + testValues);
                } else {
                    values.append(" where TEST_NAME in (" + testValues + ")");
                }
            }
            filterChanged = true;
        }

        if (!largeInfoSet && infoValues != null && infoValues.trim().length() > 0) {
            if (filterChanged) {
                if (informationArrayList.size() == 1)
                    values.append(" AND ( INFO=" + infoValues + " OR INFO in ('+') OR (INFO LIKE '%:%'))");
            } else if (informationArrayList.size() == 1)
                values.append(" where ( INFO=" + infoValues + " OR INFO in ('+') OR (INFO LIKE '%:%'))");

        }
        return values.toString();
    }

    /* This method calculates topN
     * If the hosts string contains multiple comma separated values, It will generate multiple values
     */
    @Override
    public String getQueryForTopNInfos(String measure, String site, String host_name, String portNo, String tableName, boolean includePort, boolean includeSite, int bottomN, boolean ascendingOrder,
            String fromDt, String toDt, String msmthost, String[] infoList) {

        // Defaults to no info filtering and to sysInfoFlag "false".
        return getQueryForTopNInfos(measure, site, host_name, portNo, tableName, includePort, includeSite, bottomN, ascendingOrder, fromDt, toDt, msmthost, infoList, false, "false");
    }

    /*
     * This method calculates topN
     * If the hots string contains multiple comma separated values, It will generate multiple values
     */
    @Override
    public String getQueryForTopNInfos(String measure, String site, String host_name, String portNo, String tableName, boolean includePort, boolean includeSite, int bottomN, boolean ascendingOrder,
            String fromDt, String toDt, String msmthost, String[] infoList, boolean filterInfo) {

        // Fills in sysInfoFlag "false", which selects the plain equality form for each info.
        return getQueryForTopNInfos(measure, site, host_name, portNo, tableName, includePort, includeSite, bottomN, ascendingOrder, fromDt, toDt, msmthost, infoList, filterInfo, "false");
    }

    /**
     * This method calculates topN
     * If the hots string contains multiple comma separated values, It will generate multiple values
     */
    @Override
    public String getQueryForTopNInfos(String measure, String site, String host_name, String portNo, String tableName, boolean includePort, boolean includeSite, int topN, boolean ascendingOrder,
            String fromDt, String toDt, String msmthost, String[] infoList, boolean filterInfo, String sysInfoFlag) {

        StringBuffer buff = new StringBuffer();

        // The grouped inner query is wrapped as "select info from ( ... ) where rownum <= N".
        // Oracle numbers rows after the inner ORDER BY, so the outer query keeps the first N infos
        // in that order.
        buff.append("select info from (");

        // A null or blank host also returns and groups by trgt_host and port_no, so ranks cover
        // every component.
        if (host_name == null || host_name.trim().length() == 0)
            buff.append("SELECT trgt_host,port_no,info,max(" + measure + ") FROM " + tableName + " WHERE ");
        else
            buff.append("SELECT info,max(" + measure + ") FROM " + tableName + " WHERE ");

        if (host_name != null) {
            // if the host_name contains multiple values separated by comma(,)
            if (host_name.indexOf(",") > -1) {
                buff.append(" trgt_host in(");
                buff.append(host_name);
                buff.append(") AND ");
            } else {
                buff.append(" trgt_host='");
                buff.append(host_name);
                buff.append("' AND ");
            }
        }
        if (!includePort)
            buff.append(" port_no='NULL' AND ");
        else
            buff.append(" port_no='" + portNo + "' AND ");

        if (!includeSite)
            buff.append(" site_name='NULL'");
        else
            buff.append(" site_name='" + site + "'");

        // Infos are restricted only when filterInfo is true and the list is non-empty; otherwise
        // every info of the host competes.
        if (filterInfo && infoList != null && infoList.length > 0) {
            String infoName;
            buff.append(" AND (");
            for (int i = 0; i < infoList.length; i++) {
                infoName = infoList[i];

                // For Vmg tables a name is cut at its first '[' and matched as a prefix:
                // "+disk[1]" gives LIKE '+disk%'.
                if ((tableName.startsWith("Vmg")) && infoName != null && infoName.length() > 0 && infoName.indexOf("[") > -1)
                    infoName = infoName.substring(0, infoName.indexOf("["));

                if (tableName.startsWith("Vmg")) {
                    buff.append(" info LIKE '" + infoName + "%' or");
                } else {
                    if (sysInfoFlag != null && sysInfoFlag.equalsIgnoreCase("true")) {
                        // With sysInfoFlag true a name matches exactly or as the ending of an info
                        // without its first character: "+cpu" matches info='+cpu' or info LIKE
                        // '%cpu'.
                        buff.append(" info=" + "'" + infoName + "'" + " or info like '%" + infoName.substring(1) + "' or");
                    } else {
                        buff.append(" info = '" + infoName + "' or");
                    }
                }
            }

            // Removes the "or" left after the last name before the closing bracket.
            buff.delete(buff.length() - 2, buff.length());
            buff.append(")");
        }

        buff.append(" AND msmt_time BETWEEN TO_DATE('" + fromDt + "','dd/mm/yyyy hh24:mi:ss') ");
        buff.append(" AND TO_DATE('" + toDt + "','dd/mm/yyyy hh24:mi:ss') ");

        if (host_name == null || host_name.trim().length() == 0)
            buff.append(" group by trgt_host,port_no,info");
        else
            buff.append(" group by info");

        // With a host given, column 2 is max(measure); a true ascendingOrder sorts it descending,
        // so topN 5 keeps the five infos with the highest maximum.
        buff.append(" order by 2 " + (ascendingOrder ? " desc " : ""));
        buff.append(" ) where rownum <=" + topN);

        return buff.toString();
    }

    /**
     * This method returns query template used to get Top host for each info
     *  If the hosts string contains multiple comma separated values, It will generate multiple values
     */
    @Override
    public String buildInfoDisp(String measure, String site, String host_name, String portNo, String tableName, boolean includePort, boolean includeSite, int top, boolean ascendingOrder,
            String fromDt, String toDt, String msmthost, String[] infoList) {

        StringBuffer buff = new StringBuffer();
        buff.append("select info from (");
        // Ranks infos by their maximum for one host or a quoted comma list of hosts.
        buff.append("SELECT info,max(" + measure + ") FROM " + tableName);
        // if the host_name contains multiple values separated by comma(,)
        if (host_name != null && host_name.indexOf(",") > -1) {
            buff.append(" WHERE trgt_host in(");
            buff.append(host_name);
            buff.append(")");
        } else {
            buff.append(" WHERE trgt_host='");
            buff.append(host_name);
            buff.append("'");
        }
        if (!includePort)
            buff.append(" AND port_no='NULL'");
        else
            buff.append(" AND port_no='" + portNo + "'");

        if (!includeSite)
            buff.append(" AND site_name='NULL'");
        else
            buff.append(" AND site_name='" + site + "'");

        if (infoList != null && infoList.length > 0) {
            String infoName;
            buff.append(" AND (");
            for (int i = 0; i < infoList.length; i++) {
                infoName = infoList[i];

                if ((tableName.startsWith("Vmg")) && infoName != null && infoName.length() > 0 && infoName.indexOf("[") > -1)
                    infoName = infoName.substring(0, infoName.indexOf("["));

                // Every name, Vmg or not, is matched as a prefix with LIKE.
                buff.append(" info LIKE '" + infoName + "%' or");
            }
            buff.delete(buff.length() - 2, buff.length());
            buff.append(")");
        }

        buff.append(" AND msmt_time BETWEEN TO_DATE('" + fromDt + "','dd/mm/yyyy hh24:mi:ss') ");
        buff.append(" AND TO_DATE('" + toDt + "','dd/mm/yyyy hh24:mi:ss') ");
        buff.append(" group by info order by 2 " + (ascendingOrder ? " desc " : ""));
        buff.append(" ) where rownum <=" + top);

        return buff.toString();
    }

    /**
     * This method returns query template used to get Top info for measure
     */

    @Override
    public String buildInfoDisp(String measure, String site, String host_name, String portNo, String tableName, boolean includePort, boolean includeSite, int bottomN, boolean ascendingOrder,
            String fromDt, String toDt, String msmthost) {

        StringBuffer buff = new StringBuffer();
        buff.append("select info from (");
        // ascendingOrder picks both the aggregate and the sort: true ranks infos by maximum,
        // highest first; false ranks by minimum, lowest first.
        buff.append("SELECT info," + (ascendingOrder ? " max " : "min") + "(" + measure + ") FROM " + tableName + " WHERE trgt_host='" + host_name + "'");
        if (!includePort)
            buff.append(" AND port_no='NULL'");
        else
            buff.append(" AND port_no='" + portNo + "'");

        if (!includeSite)
            buff.append(" AND site_name='NULL'");
        else
            buff.append(" AND site_name='" + site + "'");

        if (msmthost != null && msmthost.length() > 0) {
            buff.append(" AND ");
            buff.append(" msmt_host='" + msmthost + "'");
        }
        buff.append(" AND msmt_time BETWEEN TO_DATE('" + fromDt + "','dd/mm/yyyy hh24:mi:ss') ");
        buff.append(" AND TO_DATE('" + toDt + "','dd/mm/yyyy hh24:mi:ss') ");
        // In the minimum ranking, values of -1 and below are left out, so with bottomN 3 the
        // result is the three infos whose smallest value above -1 is lowest.
        if (!ascendingOrder)
            buff.append(" AND (" + measure + " > -1 ) ");
        buff.append(" group by info order by 2 " + (ascendingOrder ? " desc " : ""));
        buff.append(" ) where rownum <=" + bottomN);

        return buff.toString();
    }

    /*
     * This method returns query template to get number of infos and min and max for each measure
     */
    @Override
    public String buildinfoformeasure(HashMap reqParams, boolean includePort, boolean includeSite) {
        StringBuffer buff = new StringBuffer();
        // Values come from reqParams keys s_measure, s_test, s_host, s_port, s_site, s_info,
        // s_start_time, s_end_time and s_msmthost; the count of distinct infos, minimum and
        // maximum are returned.
        buff.append("select count(distinct info),min(" + (String) reqParams.get("s_measure") + "),max(" + (String) reqParams.get("s_measure") + ") from " + reqParams.get("s_test")
                + " where trgt_host='" + reqParams.get("s_host") + "'");
        if (!includePort)
            buff.append(" AND port_no='NULL'");
        else
            buff.append(" AND port_no='" + (String) reqParams.get("s_port") + "'");

        if (!includeSite) {
            buff.append(" AND site_name='NULL'");
        } else {
            // A site of "-1" is treated like an excluded site; a missing s_site throws here when
            // includeSite is true.
            if (reqParams.get("s_site").toString().equalsIgnoreCase("-1"))
                buff.append(" AND site_name='NULL'");
            else
                buff.append(" AND site_name='" + (String) reqParams.get("s_site") + "'");
        }

        // The info filter matches descriptors that start with '+' and s_info, and is skipped when
        // s_info is missing or empty.
        if (reqParams.get("s_info") != null && !reqParams.get("s_info").toString().equals(""))
            buff.append(" AND (info like '+" + (String) reqParams.get("s_info") + "%' OR info = '+" + (String) reqParams.get("s_info") + "' )");

        // The time window is added only when both bounds are present.
        if (reqParams.get("s_start_time") != null && reqParams.get("s_end_time") != null)
            buff.append(" AND msmt_time BETWEEN  TO_DATE('" + (String) reqParams.get("s_start_time") + "','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('" + (String) reqParams.get("s_end_time")
                    + "','dd/mm/yyyy hh24:mi:ss') ");
        if (reqParams.get("s_msmthost") != null) {
            buff.append(" AND msmt_host = '" + (String) reqParams.get("s_msmthost") + "'");
        }
        return buff.toString();
    }

    /*
     * this method returns the select query for trend graph
     */
    @Override
    public String SelectAvgTrendGraph(String measure, String format, String table_name, String host_name, boolean includeSite, boolean includePort, boolean fullnfo, int subinfo, String port,
            String site, String info, String start_date, String end_date, String period, String msmthost, String calOpt) {
        // calOpt "Avg" selects the _MIN column and "Sum" the _MAX column, both case-sensitive; any
        // other value selects no measure column at all.
        String selectMinMax = "";
        String selectMinMax1 = "";
        if (calOpt.equals("Avg"))
            selectMinMax = measure + "_MIN,";
        if (calOpt.equals("Sum"))
            selectMinMax = measure + "_MAX,";
        String infoStr = "";
        String query = "";

        query = "SELECT " + selectMinMax + "TO_CHAR(msmt_time, '" + format + "') MS_TIME_S,msmt_time " + "FROM " + table_name + "_TREND WHERE trgt_host='" + host_name + "'";
        if (!includePort)
            query += " AND port_no='NULL'";
        else
            query += " AND port_no='" + port + "'";

        if (!includeSite)
            query += " AND  site_name='NULL'";
        else
            query += " AND site_name='" + site + "'";

        if (subinfo >= 0)
            infoStr = info.substring(subinfo);

        if (!fullnfo)
            query += " AND info='" + infoStr + "'";
        else
            query += " AND info='" + info + "'";

        query += " AND ( msmt_time BETWEEN  TO_DATE('" + start_date + "','dd/mm/yyyy hh24:mi:ss') AND TO_DATE('" + end_date + "','dd/mm/yyyy hh24:mi:ss'))";

        // An "S" is appended to period, so a period "X" matches rows whose period is 'XS'; the
        // dashboard max/min builders use the period unchanged.
        query += " AND period = '" + period + "S'";
        if (msmthost != null && !msmthost.equals("") && !msmthost.equals("undefined")) {
            query += " AND msmt_host='" + msmthost + "'";
        }

        query += " ORDER BY msmt_time";

        return query;
    }

    @Override
    public String getVMDetails(String hostName, String testName, String measure) {

        StringBuffer sb = new StringBuffer(128);

        // The ini value is parsed as an integer when present; non-numeric text throws
        // NumberFormatException.
        IniUI iniUtils = IniUI.getInstance();
        int ddValidMinutes = 0;
        String _validMinutes = iniUtils.getValue("VM_TimeDiff_DD", "TimeDiff");
        if (_validMinutes != null && _validMinutes.trim().length() > 0) {
            int _tmpMinutes = Integer.parseInt(_validMinutes);
            ddValidMinutes = _tmpMinutes;
        }

        // eg_format.ini's DDD_TESTS entry for the trimmed test name lists up to three measure
        // names for guest name, IP and OS.
        IniFile formatIni = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_format.ini");
        String formatVal = formatIni.getValue("DDD_TESTS", testName.trim());
        String[] formatVals = null;
        if (formatVal != null && formatVal.trim().length() > 0) {
            formatVals = StringUtils.getTokens(formatVal.trim(), ",");
        }

        if (formatVals != null && formatVals.length > 0) {
            String guest_name = "guestname";
            String guest_ip = "guest_ip";
            String guest_os = "guest_os";
            String mTest = testName.trim();
            try {
                // ZoneStatusTest uses fixed zone columns; other tests map each listed measure to a
                // column and fall back to guestname, guest_ip and guest_os when the mapping is
                // blank.
                if (mTest.equals("ZoneStatusTest")) {
                    guest_name = "ZONE_NAME";
                    guest_ip = "ZONE_IP";
                    guest_os = "ZONE_OS";
                } else {
                    if (formatVals.length > 0) {
                        guest_name = dbInfo.getColumnForMeasure(testName, formatVals[0].trim());
                        guest_name = (guest_name == null || guest_name.trim().length() == 0) ? "guestname" : guest_name;
                    }
                    if (formatVals.length > 1) {
                        guest_ip = dbInfo.getColumnForMeasure(testName, formatVals[1].trim());
                        guest_ip = (guest_ip == null || guest_ip.trim().length() == 0) ? "guest_ip" : guest_ip;
                    }
                    if (formatVals.length > 2) {
                        guest_os = dbInfo.getColumnForMeasure(testName, formatVals[2].trim());
                        guest_os = (guest_os == null || guest_os.trim().length() == 0) ? "guest_os" : guest_os;
                    }
                }
            } catch (Throwable _pt) {
                // Any failure is printed and the names already set are kept, so the query is still
                // built.
                _pt.printStackTrace();
            }
            // Joins the _DDD table with the latest measurement time from ddmeasure_last for the
            // same test, host and measure, and returns only rows at that time.
            sb.append(" SELECT DISTINCT A.msmt_host,A." + guest_name + ",A." + guest_ip + ",A." + guest_os + " FROM " + testName + "_DDD A,");
            sb.append(" (SELECT MAX(msmt_time) AS msmt_time FROM ddmeasure_last ");
            sb.append(" WHERE test_name='" + testName + "' ");
            sb.append(" AND trgt_host='" + hostName + "' AND lower(measure)='" + measure.toLowerCase() + "' ) B ");
            sb.append(" WHERE A.trgt_host='" + hostName + "' AND A.test_name='" + testName + "' AND lower(A.measure)='" + measure.toLowerCase() + "' ");
        } else {
            sb.append(" SELECT DISTINCT A.msmt_host,A.guestname,A.guest_ip,A.guest_os FROM " + testName + "_DDD A,");
            sb.append(" (SELECT MAX(msmt_time) AS msmt_time FROM ddmeasure_last ");
            sb.append(" WHERE test_name='" + testName + "' ");
            sb.append(" AND trgt_host='" + hostName + "' AND lower(measure)='" + measure.toLowerCase() + "' ) B ");
            // Without format entries the default columns are used, and the outer measure is
            // compared exactly while the inner one is lower-cased.
            sb.append(" WHERE A.trgt_host='" + hostName + "' AND A.test_name='" + testName + "' AND A.measure='" + measure + "' ");
        }

        // This join condition keeps only detail rows recorded at the chosen latest time.
        sb.append(" AND A.msmt_time=B.msmt_time ");
        return sb.toString();
    }

    @Override
    public String getVMDetails(String hostName, String testName, String measure, String startDateTime, String endDateTime) {

        StringBuffer sb = new StringBuffer(128);

        IniUI iniUtils = IniUI.getInstance();
        int ddValidMinutes = 0;
        String _validMinutes = iniUtils.getValue("VM_TimeDiff_DD", "TimeDiff");
        if (_validMinutes != null && _validMinutes.trim().length() > 0) {
            int _tmpMinutes = Integer.parseInt(_validMinutes);
            ddValidMinutes = _tmpMinutes;
        }

        IniFile formatIni = new IniFile(EgInstallInfo.getInstallDir() + "/manager/config/eg_format.ini");
        String formatVal = formatIni.getValue("DDD_TESTS", testName.trim());
        String[] formatVals = null;
        if (formatVal != null && formatVal.trim().length() > 0) {
            formatVals = StringUtils.getTokens(formatVal.trim(), ",");
        }

        if (formatVals != null && formatVals.length > 0) {
            String guest_name = "guestname";
            String guest_ip = "guest_ip";
            String guest_os = "guest_os";
            String mTest = testName.trim();
            try {
                if (mTest.equals("ZoneStatusTest")) {
                    guest_name = "ZONE_NAME";
                    guest_ip = "ZONE_IP";
                    guest_os = "ZONE_OS";
                } else {
                    if (formatVals.length > 0) {
                        guest_name = dbInfo.getColumnForMeasure(testName, formatVals[0].trim());
                        guest_name = (guest_name == null || guest_name.trim().length() == 0) ? "guestname" : guest_name;
                    }
                    if (formatVals.length > 1) {
                        guest_ip = dbInfo.getColumnForMeasure(testName, formatVals[1].trim());
                        guest_ip = (guest_ip == null || guest_ip.trim().length() == 0) ? "guest_ip" : guest_ip;
                    }
                    if (formatVals.length > 2) {
                        guest_os = dbInfo.getColumnForMeasure(testName, formatVals[2].trim());
                        guest_os = (guest_os == null || guest_os.trim().length() == 0) ? "guest_os" : guest_os;
                    }
                }
            } catch (Throwable _pt) {
                _pt.printStackTrace();
            }

            // When both bounds are non-blank, the latest time is taken from the _DDD table itself
            // within the window; otherwise from ddmeasure_last as in the shorter overload.
            if (startDateTime != null && startDateTime.trim().length() > 0 && endDateTime != null && endDateTime.trim().length() > 0) {
                // This overload also returns trgt_host and port_no for each detail row.
                sb.append(" SELECT DISTINCT A.msmt_host,A." + guest_name + ",A." + guest_ip + ",A." + guest_os + ",trgt_host,port_no FROM " + testName + "_DDD A,");
                sb.append(" (SELECT MAX(msmt_time) AS msmt_time FROM " + testName + "_DDD ");
                sb.append(" WHERE test_name='" + testName + "' ");
                sb.append(" AND trgt_host='" + hostName + "' AND lower(measure)='" + measure.toLowerCase() + "' AND msmt_time BETWEEN TO_DATE('" + startDateTime + "','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('" + endDateTime
                        + "','dd/mm/yyyy hh24:mi:ss') ) B ");
                sb.append(" WHERE A.trgt_host='" + hostName + "' AND A.test_name='" + testName + "' AND lower(A.measure)='" + measure.toLowerCase() + "' ");

            } else {
                sb.append(" SELECT DISTINCT A.msmt_host,A." + guest_name + ",A." + guest_ip + ",A." + guest_os + ",trgt_host,port_no FROM " + testName + "_DDD A,");
                sb.append(" (SELECT MAX(msmt_time) AS msmt_time FROM ddmeasure_last ");
                sb.append(" WHERE test_name='" + testName + "' ");
                sb.append(" AND trgt_host='" + hostName + "' AND lower(measure)='" + measure.toLowerCase() + "' ) B ");
                sb.append(" WHERE A.trgt_host='" + hostName + "' AND A.test_name='" + testName + "' AND lower(A.measure)='" + measure.toLowerCase() + "' ");
            }
        } else {
            if (startDateTime != null && startDateTime.trim().length() > 0 && endDateTime != null && endDateTime.trim().length() > 0) {
                sb.append(" SELECT DISTINCT A.msmt_host,A.guestname,A.guest_ip,A.guest_os,trgt_host,port_no FROM " + testName + "_DDD A,");
                sb.append(" (SELECT MAX(msmt_time) AS msmt_time FROM " + testName + "_DDD ");
                sb.append(" WHERE test_name='" + testName + "' ");
                sb.append(" AND trgt_host='" + hostName + "' AND lower(measure)='" + measure.toLowerCase() + "' AND msmt_time BETWEEN TO_DATE('" + startDateTime + "','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('" + endDateTime
                        + "','dd/mm/yyyy hh24:mi:ss') ) B ");
                sb.append(" WHERE A.trgt_host='" + hostName + "' AND A.test_name='" + testName + "' AND A.measure='" + measure + "' ");
            } else {
                sb.append(" SELECT DISTINCT A.msmt_host,A.guestname,A.guest_ip,A.guest_os,trgt_host,port_no FROM " + testName + "_DDD A,");
                sb.append(" (SELECT MAX(msmt_time) AS msmt_time FROM ddmeasure_last ");
                sb.append(" WHERE test_name='" + testName + "' ");
                sb.append(" AND trgt_host='" + hostName + "' AND lower(measure)='" + measure.toLowerCase() + "' ) B ");
                sb.append(" WHERE A.trgt_host='" + hostName + "' AND A.test_name='" + testName + "' AND A.measure='" + measure + "' ");
            }
        }

        sb.append(" AND A.msmt_time=B.msmt_time ");
        return sb.toString();
    }

    /*
     * This method returns the query template for getting the data for given host's and measure for custom dashboard timeline chart
     */
    @Override
    public String getDataForCustomDashTimelineChart(String measure, String tableName, String hostList, String fromDate, String toDate) {

        // Each hostList item must be a quoted "host:port:info:msmthost" string, since rows are
        // matched on that concatenation, e.g. 'web:80:+a:m1'. A single item uses =, several use
        // IN.
        StringBuffer buff = new StringBuffer(320);
        buff.append("SELECT ");
        buff.append(measure);
        buff.append(", TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss')," + "trgt_host||':'||port_no as trgtHost,info ");
        buff.append(" FROM ");
        buff.append(tableName + " WHERE ");
        if (hostList != null && hostList.indexOf(",") > -1) {
            buff.append(" trgt_host||':'||port_no||':'||info||':'||msmt_host in(");
            buff.append(hostList);
            buff.append(")");
        } else {
            buff.append(" trgt_host||':'||port_no||':'||info||':'||msmt_host=");
            buff.append(hostList);
        }
        buff.append(" AND msmt_time BETWEEN TO_DATE('");
        buff.append(fromDate);
        buff.append("','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('");
        buff.append(toDate);
        buff.append("','dd/mm/yyyy hh24:mi:ss')");
        // Rows are ordered by raw time and then host.
        buff.append(" ORDER BY msmt_time,trgt_host");
        return buff.toString();
    }

    /*
     * This method Returns the query template used for custom dashboard timeline Graph
     * Input parameters
     * 1 TableName
     * 2 hostList (list will be in the following format host:port:info:msmthost,host:port:info:msmthost,host:port:info:msmthost)
     * 3 measure
     * 4 fromDate
     * 5 toDate
     */

    @Override
    public String SelectDashAvgTrendGraph(String measure, String tableName, String hostList, String fromDate, String toDate, String period, String calOpt) {
        String orderBy = "";
        String queryHead = "TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss')," + "trgt_host||':'||port_no as trgtHost,info";
        String queryStr = "";
        String selectMinMax1 = "";
        // Unlike SelectAvgTrendGraph, calOpt is compared case-insensitively here.
        if (calOpt.equalsIgnoreCase("Avg"))
            selectMinMax1 = measure + "_MIN,";
        else if (calOpt.equalsIgnoreCase("Sum"))
            selectMinMax1 = measure + "_MAX,";

        String queryPart1 = "SELECT " + selectMinMax1 + queryHead + " FROM " + tableName + "_TREND";
        if (hostList != null && hostList.indexOf(",") > -1) {
            queryStr = queryPart1 + " WHERE trgt_host||':'||port_no||':'||info||':'||msmt_host in(" + hostList + ")";
        } else {
            queryStr = queryPart1 + " WHERE trgt_host||':'||port_no||':'||info||':'||msmt_host=" + hostList;
        }
        queryStr += " AND msmt_time BETWEEN TO_DATE('" + fromDate + "','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('" + toDate + "','dd/mm/yyyy hh24:mi:ss')";
        // Same "S" suffix rule on period as SelectAvgTrendGraph.
        queryStr += " AND period = '" + period + "S'";
        orderBy = " ORDER BY msmt_time";
        queryStr = queryStr + orderBy;
        return queryStr;

    }

    /*
     * This method Returns the query template used for custom dashboard timeline Graph
     * If the hosts string contains multiple values separated by !^!, It will generate multiple values
     * Input parameters
     * 1 TableName
     * 2 hostList (list will be in the following format host@#@port!^!host@#@port!^!host@#@port)
     * 3 measure
     * 4 fromDate
     * 5 toDate
     */
    @Override
    public String SelectDashAvgTrendGraph(String measure, String tableName, String hostList, String fromDate, String toDate, String period, String calOpt, boolean dashflag) {
        String queryStr = "";
        StringBuffer strBuff = new StringBuffer();

        // Each "!^!" item becomes its own query from getAvgTrendGraphQueryForComponent, and the
        // parts are joined by UNION ALL.
        if (hostList != null && hostList.indexOf("!^!") > -1) {

            ArrayList hostList1 = EgUtils.egTokenizer(hostList, "!^!", false, false, false);

            int count = 0;

            Iterator it = hostList1.iterator();
            while (it.hasNext()) {
                String hostPortInfoMsmt = (String) it.next();
                if (count != 0)
                    strBuff.append(" union all ");
                strBuff.append(getAvgTrendGraphQueryForComponent(measure, tableName, hostPortInfoMsmt, fromDate, toDate, period, calOpt, dashflag));
                count++;
            }

            // The ORDER BY follows the whole union and sorts by the msmt_time alias, which the
            // component queries produce as mm/dd/yyyy text.
            strBuff.append(" ORDER BY msmt_time");

        } else {
            if (hostList != null && hostList.endsWith("!^!"))
                hostList = hostList.substring(0, hostList.indexOf("!^!"));

            strBuff.append(getAvgTrendGraphQueryForComponent(measure, tableName, hostList, fromDate, toDate, period, calOpt, dashflag));
            strBuff.append(" ORDER BY msmt_time");
        }
        if (strBuff != null)
            queryStr = strBuff.toString();
        return queryStr;

    }

    /**
     * Getting query for Avg timeline chart for a given hostport info messagehost
     *
     * */
    public String getAvgTrendGraphQueryForComponent(String measure, String tableName, String hostList, String fromDate, String toDate, String period, String calOpt, boolean dashflag) {
        String queryStr = "";
        StringBuffer strBuff = new StringBuffer();

        try {
            // Time is returned as text under the name msmt_time, so a sort on msmt_time sorts that
            // text.
            String queryHead = "TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') as msmt_time,trgt_host,port_no,info";

            String selectMinMax1 = "";
            if (calOpt.equalsIgnoreCase("Avg"))
                selectMinMax1 = measure + "_MIN,";
            else if (calOpt.equalsIgnoreCase("Sum"))
                selectMinMax1 = measure + "_MAX,";

            String queryPart1 = "SELECT " + selectMinMax1 + queryHead + " FROM " + tableName + "_TREND WHERE ";

            strBuff.append(queryPart1);
            if (!dashflag) {
                // The item must split on "!col!" into exactly three parts, host, info and
                // measurement host; any other count adds no component filter.
                ArrayList hostPortInfoMsmt = EgUtils.egTokenizer(hostList, "!col!", false, false, false);
                if (hostPortInfoMsmt != null && hostPortInfoMsmt.size() == 3) {
                    String host = (String) hostPortInfoMsmt.get(0);
                    String info = (String) hostPortInfoMsmt.get(1);
                    String msmtHost = (String) hostPortInfoMsmt.get(2);
                    strBuff.append(" trgt_host='" + host + "' and info='" + info + "' and msmt_host='" + msmtHost + "'");
                }

            }
            // for the dashboard the host part also carries the port
            else {

                ArrayList hostPortInfoMsmt = EgUtils.egTokenizer(hostList, "!col!", false, false, false);

                if (hostPortInfoMsmt != null && hostPortInfoMsmt.size() == 3) {
                    String host = (String) hostPortInfoMsmt.get(0);
                    String port = "NULL";
                    // In dashboard mode the host part may carry a port after its first colon:
                    // "web:8080" gives host web and port 8080; with no colon the port is the text
                    // 'NULL'.
                    if (host != null && host.indexOf(":") > -1) {
                        port = host.substring(host.indexOf(":") + 1);
                        host = host.substring(0, host.indexOf(":"));
                    }
                    String info = (String) hostPortInfoMsmt.get(1);
                    String msmtHost = (String) hostPortInfoMsmt.get(2);
                    strBuff.append(" trgt_host='" + host + "' and port_no='" + port + "' and info='" + info + "' and msmt_host='" + msmtHost + "'");
                }
            }

            strBuff.append(" AND msmt_time BETWEEN TO_DATE('" + fromDate + "','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('" + toDate + "','dd/mm/yyyy hh24:mi:ss')");
            strBuff.append(" AND period = '" + period + "S'");

            if (strBuff != null)
                queryStr = strBuff.toString();
        } catch (Throwable _pt) {
            // On any error the trace is printed and an empty string is returned, because queryStr
            // is only set at the end of the try.
            _pt.printStackTrace();
        }

        return queryStr;

    }

    /*
     * This method Returns the query template used for custom dashboard timeline Graph
     * Input parameters
     * 1 TableName
     * 2 hostList (list will be in the following format host:port:info:msmthost,host:port:info:msmthost,host:port:info:msmthost)
     * 3 measure
     * 4 fromDate
     * 5 toDate
     */

    @Override
    public String SelectDashMaxMinAvgTrendGraph(String measure, String tableName, String hostList, String fromDate, String toDate, String period) {
        String orderBy = "";
        String queryHead = "TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss')," + "trgt_host||':'||port_no as trgtHost,info";
        String queryStr = "";
        // Selects both limits; items are matched on the quoted host:port:info:msmthost
        // concatenation as in the other dashboard builders.
        String queryPart1 = "SELECT " + measure + "_MAX, " + measure + "_MIN," + queryHead + " FROM " + tableName + "_TREND";
        if (hostList != null && hostList.indexOf(",") > -1) {
            queryStr = queryPart1 + " WHERE trgt_host||':'||port_no||':'||info||':'||msmt_host in(" + hostList + ")";
        } else {
            queryStr = queryPart1 + " WHERE trgt_host||':'||port_no||':'||info||':'||msmt_host=" + hostList;
        }
        queryStr += " AND msmt_time BETWEEN TO_DATE('" + fromDate + "','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('" + toDate + "','dd/mm/yyyy hh24:mi:ss')";
        // period is matched unchanged here, with no "S" suffix.
        queryStr += " AND period = '" + period + "'";
        orderBy = " ORDER BY msmt_time";
        queryStr = queryStr + orderBy;
        return queryStr;

    }

    /*
     * This method Returns the query template used for custom dashboard timeline Graph
     * If the hosts string contains multiple values separated by !^!, It will generate multiple values
     * Input parameters
     * 1 TableName
     * 2 hostList (list will be in the following format host@#@port!^!host@#@port!^!host@#@port)
     * 3 measure
     * 4 fromDate
     * 5 toDate
     */
    @Override
    public String SelectDashMaxMinAvgTrendGraph(String measure, String tableName, String hostList, String fromDate, String toDate, String period, boolean dashflag) {
        String queryStr = "";
        StringBuffer strBuff = new StringBuffer();

        if (hostList != null && hostList.indexOf("!^!") > -1) {

            // Same split and union as the average form, using
            // getMaxMinAvgTrendGraphQueryForComponent for each item.
            ArrayList hostList1 = EgUtils.egTokenizer(hostList, "!^!", false, false, false);

            int count = 0;
            Iterator it = hostList1.iterator();
            while (it.hasNext()) {
                String hostPortInfoMsmt = (String) it.next();
                if (count != 0)
                    strBuff.append(" union all ");
                strBuff.append(getMaxMinAvgTrendGraphQueryForComponent(measure, tableName, hostPortInfoMsmt, fromDate, toDate, period, dashflag));
                count++;
            }
            // Sorts the whole union by the text msmt_time produced in each part.
            strBuff.append(" ORDER BY msmt_time");
        } else {
            if (hostList != null && hostList.endsWith("!^!"))
                hostList = hostList.substring(0, hostList.indexOf("!^!"));

            strBuff.append(getMaxMinAvgTrendGraphQueryForComponent(measure, tableName, hostList, fromDate, toDate, period, dashflag));
            strBuff.append(" ORDER BY msmt_time");
        }
        if (strBuff != null)
            queryStr = strBuff.toString();

        return queryStr;

    }



    /**
     * This method getting Max,Min Avg query for timeline for a host, port, info and msmthost comination specified in param component
     *
     */
    public String getMaxMinAvgTrendGraphQueryForComponent(String measure, String tableName, String hostList, String fromDate, String toDate, String period, boolean dashflag) {
        String queryStr = "";
        StringBuffer strBuff = new StringBuffer();
        try {
            // Returns both limits ahead of the same text time, host, port and info columns as the
            // average component query.
            strBuff.append("SELECT " + measure + "_MAX, " + measure + "_MIN,");
            String queryHead = "TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss') as msmt_time,trgt_host,port_no,info";
            strBuff.append(queryHead);
            strBuff.append(" FROM ");
            strBuff.append(tableName + "_TREND WHERE ");
            if (!dashflag) {
                // Same three-part "!col!" split and optional port-after-colon handling as
                // getAvgTrendGraphQueryForComponent.
                ArrayList hostPortInfoMsmt = EgUtils.egTokenizer(hostList, "!col!", false, false, false);

                if (hostPortInfoMsmt != null && hostPortInfoMsmt.size() == 3) {
                    String host = (String) hostPortInfoMsmt.get(0);
                    String info = (String) hostPortInfoMsmt.get(1);
                    String msmtHost = (String) hostPortInfoMsmt.get(2);
                    strBuff.append(" trgt_host='" + host + "' and info='" + info + "' and msmt_host='" + msmtHost + "'");
                }
            } else {

                ArrayList hostPortInfoMsmt = EgUtils.egTokenizer(hostList, "!col!", false, false, false);

                if (hostPortInfoMsmt != null && hostPortInfoMsmt.size() == 3) {
                    String host = (String) hostPortInfoMsmt.get(0);
                    // the host part may carry the port after a colon
                    String port = "NULL";
                    if (host != null && host.indexOf(":") > -1) {
                        port = host.substring(host.indexOf(":") + 1);
                        host = host.substring(0, host.indexOf(":"));
                    }
                    String info = (String) hostPortInfoMsmt.get(1);
                    String msmtHost = (String) hostPortInfoMsmt.get(2);
                    strBuff.append(" trgt_host='" + host + "' and port_no='" + port + "' and info='" + info + "' and msmt_host='" + msmtHost + "'");
                }
            }

            strBuff.append(" AND msmt_time BETWEEN TO_DATE('" + fromDate + "','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('" + toDate + "','dd/mm/yyyy hh24:mi:ss')");
            strBuff.append(" AND period = '" + period + "'");
            if (strBuff != null)
                queryStr = strBuff.toString();
        } catch (Throwable _pt) {
            // As in the average form, a failure prints the trace and returns "".
            _pt.printStackTrace();
        }

        return queryStr;

    }

    @Override
    public String getDataForCustomDashTimelineChart(String measure, String tableName, String hosts, String fromDate, String toDate, boolean dashflag, String sysInfoFlag) {

        StringBuffer strBuff = new StringBuffer(320);
        String queryStr = "";
        boolean isIndexSet = false;

        if (tableName != null && tableName.trim().length() > 0) {
            // isIndexSet is true only when getTableIndex returns "PK_" plus the table name,
            // compared without case; each component query then carries that index text.
            String indexQry = EgDbServlet.TableConst.getTableIndex(tableName, true);
            if (indexQry != null && indexQry.trim().length() > 0 && indexQry.equalsIgnoreCase("PK_" + tableName))
                isIndexSet = true;
        }
        // Each "!^!" item is turned into its own query and joined with UNION ALL.
        if (hosts != null && hosts.indexOf("!^!") > -1) {

            ArrayList hostList1 = EgUtils.egTokenizer(hosts, "!^!", false, false, false);

            int count = 0;
            Iterator it = hostList1.iterator();
            while (it.hasNext()) {
                String hostPortInfoMsmt = (String) it.next();

                if (count != 0)
                    strBuff.append(" union all ");

                strBuff.append(queryForCustomTimelineChart(measure, tableName, hostPortInfoMsmt, fromDate, toDate, dashflag, isIndexSet));
                count++;
            }
            // Here msmt_time is the raw column, so rows sort in time order; desc applies to
            // port_no only.
            strBuff.append(" ORDER BY msmt_time,trgt_host,port_no desc");

        } else {
            if (hosts != null && hosts.endsWith("!^!"))
                hosts = hosts.substring(0, hosts.indexOf("!^!"));

            strBuff.append(queryForCustomTimelineChart(measure, tableName, hosts, fromDate, toDate, dashflag, isIndexSet));
            strBuff.append(" ORDER BY msmt_time,trgt_host,port_no desc");
        }

        if (strBuff != null)
            queryStr = strBuff.toString();
        return queryStr;
    }

    /**
     * Getting query for timeline chart for a given hostport info messagehost
     *
     * */
    public String queryForCustomTimelineChart(String measure, String tableName, String hostList, String fromDate, String toDate, boolean dashflag, boolean isIndexSet) {
        StringBuffer strBuff = new StringBuffer(320);
        strBuff.append("SELECT ");

        // The index text is inserted straight after SELECT, ahead of the column list.
        if (isIndexSet)
            strBuff.append(" /* +index(PK_" + tableName + ") */ ");

        strBuff.append(measure);
        strBuff.append(",msmt_time,trgt_host,port_no,info ");
        strBuff.append(" FROM ");
        strBuff.append(tableName);
        strBuff.append(" WHERE ");
        // Outside dashboard mode, only host, info and measurement host are matched, taken from the
        // three "!col!" parts.
        if (!dashflag) {
            ArrayList hostPortInfoMsmt = EgUtils.egTokenizer(hostList, "!col!", false, false, false);
            if (hostPortInfoMsmt != null && hostPortInfoMsmt.size() == 3) {
                String host = (String) hostPortInfoMsmt.get(0);
                String info = (String) hostPortInfoMsmt.get(1);
                String msmtHost = (String) hostPortInfoMsmt.get(2);
                strBuff.append(" trgt_host='" + host + "' and info='" + info + "' and msmt_host='" + msmtHost + "'");
            }

        }

        // for the dashboard the host part also carries the port
        else {
            ArrayList hostPortInfoMsmt = EgUtils.egTokenizer(hostList, "!col!", false, false, false);

            if (hostPortInfoMsmt != null && hostPortInfoMsmt.size() == 3) {
                String host = (String) hostPortInfoMsmt.get(0);
                String port = "NULL";
                // In dashboard mode the host part may hold a port after its first colon; with no
                // colon the port is the text 'NULL'.
                if (host != null && host.indexOf(":") > -1) {
                    port = host.substring(host.indexOf(":") + 1);
                    host = host.substring(0, host.indexOf(":"));
                }
                String info = (String) hostPortInfoMsmt.get(1);
                String msmtHost = (String) hostPortInfoMsmt.get(2);
                strBuff.append(" trgt_host='" + host + "' and port_no='" + port + "' and info='" + info + "' and msmt_host='" + msmtHost + "'");
            }

        }
        // Both bounds use dd/mm/yyyy hh24:mi:ss and are included; the ORDER BY is added by the
        // caller after all parts are joined.
        strBuff.append(" AND msmt_time BETWEEN TO_DATE('");
        strBuff.append(fromDate);
        strBuff.append("','dd/mm/yyyy hh24:mi:ss') AND  TO_DATE('");
        strBuff.append(toDate);
        strBuff.append("','dd/mm/yyyy hh24:mi:ss')");
        return strBuff.toString();
    }
}
