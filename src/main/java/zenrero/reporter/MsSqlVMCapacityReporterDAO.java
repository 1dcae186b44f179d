/*
 * Builds SQL Server query text for VM capacity, right-sizing, alarm history, infrastructure
 * measure and user logon reports, returning each statement as a string without running it. Every
 * public method follows the same path: it opens with a SELECT column list, adds a MSMT_TIME (or
 * START_TIME/END_TIME) range parsed with CONVERT style 103, then optional hour-of-day, weekday,
 * host, instance and value filters, and ends with ORDER BY or GROUP BY. The class holds no fields,
 * so calls are independent and can come in any order. The private helpers getWeekendDays and
 * escapeSql, along with getLikeString, feed the logon and info queries.
 */
package zenrero.reporter;

import zenrero.EgVMCapacityReportDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Subclass of EgVMCapacityReportDAO whose methods only concatenate strings;
 * getUserLogonDetailsReportQuery is the one marked as overriding a parent method.
 */
class MsSqlVMCapacityReporterDAO extends EgVMCapacityReportDAO {
    /**
     * Returns raw per-sample rows (time, host, INFO and each measure) for the given table and
     * window, optionally narrowed by time of day and host list.
     */
    public String getVMReportQuery(String[] hostNames, String table, String[] measures, String fromTime,
            String toTime, String fromHourTime, String toHourTime) {
        // Measures are joined with ", " and the last has no trailing comma, so {"CPU","MEM"} gives
        // "SELECT MSMT_TIME, TRGT_HOST, INFO, CPU, MEM".
        String query = "SELECT MSMT_TIME, TRGT_HOST, INFO, ";
        for (int i = 0; i < measures.length; i++) {
            String measureName = measures[i];
            if (i == measures.length - 1) {
                query = query + measureName;
            } else {
                query = query + measureName + ", ";
            }
        }
        query = query + " FROM " + table;
        // For these two tables, matched case-insensitively, the query forces the PK_<table> index
        // and adds "> ' '" tests on the key text columns, which also drop rows where any of them
        // is NULL or empty.
        if (table.equalsIgnoreCase("EsxGuestTest") || table.equalsIgnoreCase("HvGuestTest")) {
            query = query + " WITH (INDEX(PK_" + table + ")) WHERE TRGT_HOST>' ' "
                    + "AND PORT_NO>' ' AND SITE_NAME>' ' AND INFO>' ' AND MSMT_HOST>' ' AND MSMT_TIME >= " + "CONVERT(datetime,'" + fromTime
                    + "',103) AND MSMT_TIME <= CONVERT(datetime,'" + toTime + "',103) ";
        } else {
            // Both bounds are inclusive and are parsed with style 103, so fromTime and toTime must
            // be day-first strings such as "25/12/2023 10:00".
            query = query + " WHERE MSMT_TIME >= " + "CONVERT(datetime,'" + fromTime
                    + "',103) AND MSMT_TIME <= CONVERT(datetime,'" + toTime + "',103) ";
        }

        // for filtering the report based on hour
        String hourQuery = "";
        // Only the first branch that matches is used. Both bounds are set, giving a between-times
        // filter, when neither is "00:00:00". The second branch is reached only when fromHourTime
        // is "00:00:00", and it adds an upper bound unless toHourTime is "23:59:59". The third
        // branch is reached only when toHourTime is "00:00:00". For example, "08:00:00" with
        // "00:00:00" keeps samples at or after 08:00. "00:00:00" with "23:59:59" adds no hour
        // filter at all.
        if (!fromHourTime.equals("00:00:00") && !toHourTime.equals("00:00:00")) {
            hourQuery = " AND CONVERT(varchar,msmt_time,108) >= convert(varchar,'" + fromHourTime
                    + "' ,108) AND CONVERT(varchar,msmt_time,108) <= " + "convert(varchar,'" + toHourTime + "' ,108)";
        } else if ((!toHourTime.equals("00:00:00") && (!toHourTime.equals("23:59:59")))) {
            hourQuery = " AND CONVERT(varchar,msmt_time,108) <= " + " convert(varchar,'" + toHourTime + "' ,108)";
        } else if (!fromHourTime.equals("00:00:00")) {
            hourQuery = "AND CONVERT(varchar,msmt_time,108) >= convert(varchar,'" + fromHourTime + "' ,108)";
        }
        query = query + hourQuery;

        // filter based on target host
        if (hostNames != null && hostNames.length > -1) {
            // Each host is quoted and comma-joined, so {"h1","h2"} yields " AND TRGT_HOST IN( 'h1'
            // , 'h2' )"; a null array skips the host filter.
            query = query + " AND TRGT_HOST IN(";
            for (int i = 0; i < hostNames.length; i++) {
                String tempVal = hostNames[i];
                if (i == hostNames.length - 1) {
                    query = query + " '" + tempVal + "'";
                } else {
                    query = query + " '" + tempVal + "' ,";
                }
            }
            query = query + " )";
        }
        // for filtering if measure value is null or negative value
        for (int i = 0; i < measures.length; i++) {
            query = query + " AND " + measures[i] + " > -1 ";
        }
        // Sorting by host then INFO keeps each host/instance series together for the caller.
        query = query + " ORDER BY TRGT_HOST, INFO";
        return query;
    }

    /**
     * Same as getVMReportQuery, but adds no index hint for any table and limits rows to one INFO
     * value.
     */
    public String getVMReportInfoQuery(String[] hostNames, String table, String[] measures, String fromTime, String toTime, String fromHourTime,
            String toHourTime, String info) {
        String query = "SELECT MSMT_TIME, TRGT_HOST, INFO, ";
        for (int i = 0; i < measures.length; i++) {
            String measureName = measures[i];
            if (i == measures.length - 1) {
                query = query + measureName;
            } else {
                query = query + measureName + ", ";
            }
        }
        query = query + " FROM " + table;
        query = query + " WHERE MSMT_TIME >= " + "CONVERT(datetime,'" + fromTime
                + "',103) AND MSMT_TIME <= CONVERT(datetime,'" + toTime + "',103) ";

        // for filtering the report based on hour
        String hourQuery = "";
        // Same hour-window rules as in getVMReportQuery: both bounds, upper only, lower only, or
        // none.
        if (!fromHourTime.equals("00:00:00") && !toHourTime.equals("00:00:00")) {
            hourQuery = " AND CONVERT(varchar,msmt_time,108) >= convert(varchar,'" + fromHourTime
                    + "' ,108) AND CONVERT(varchar,msmt_time,108) <= " + "convert(varchar,'" + toHourTime + "' ,108)";
        } else if ((!toHourTime.equals("00:00:00") && (!toHourTime.equals("23:59:59")))) {
            hourQuery = " AND CONVERT(varchar,msmt_time,108) <= " + " convert(varchar,'" + toHourTime + "' ,108)";
        } else if (!fromHourTime.equals("00:00:00")) {
            hourQuery = "AND CONVERT(varchar,msmt_time,108) >= convert(varchar,'" + fromHourTime + "' ,108)";
        }
        query = query + hourQuery;

        // filter based on target host
        if (hostNames != null && hostNames.length > -1) {
            query = query + " AND TRGT_HOST IN(";
            for (int i = 0; i < hostNames.length; i++) {
                String tempVal = hostNames[i];
                if (i == hostNames.length - 1) {
                    query = query + " '" + tempVal + "'";
                } else {
                    query = query + " '" + tempVal + "' ,";
                }
            }
            query = query + " )";
        }
        // The INFO value goes through escapeSql, so a quote inside it is doubled: "a'b" becomes
        // INFO = 'a''b'.
        query = query + " AND INFO = '" + escapeSql(info) + "'";
        // for filtering if measure value is null or negative value
        for (int i = 0; i < measures.length; i++) {
            query = query + " AND " + measures[i] + " > -1 ";
        }
        query = query + " ORDER BY TRGT_HOST, INFO";
        return query;
    }

    /**
     * Summarises one measure per host, port and INFO as its maximum and average over the window,
     * for rows of a single MODE_TYPE.
     */
    public String selectVMRightSizingReportGPUQuery(List hostlist, String table, String measure, String fromTime, String toTime, String startTime,
            String endTime, int modeType) {
        // The host column becomes "host:port" unless port_no holds the text 'NULL'. INFO drops its
        // first character, and an INFO of just '+' becomes a blank. Aliases take the form
        // "<measure>#Max" and "<measure>#Avg".
        String query = "select trgt_host+case when port_no='NULL' then '' else ':'+port_no end as trgt_host, "
                + "case when info='+' then ' ' else substring (info, 2,LEN(info)) end as info, " + "Max(" + measure + ") as " + measure + "#Max, " + "Avg("
                + measure + ") as " + measure + "#Avg";
        query = query + " FROM " + table;
        // modeType is added as a bare number, and rows with the measure at -5 or below are
        // excluded before aggregation.
        query = query + " WHERE MSMT_TIME >= " + "CONVERT(datetime,'" + fromTime + "',103) AND MSMT_TIME <= CONVERT(datetime,'" + toTime
                + "',103) AND MODE_TYPE= " + modeType + " AND " + measure + ">-5 ";

        // for filtering the report based on hour
        String hourQuery = "";
        if (!startTime.equals("00:00:00") && !endTime.equals("00:00:00")) {
            hourQuery = " AND CONVERT(varchar,msmt_time,108) >= convert(varchar,'" + startTime
                    + "' ,108) AND CONVERT(varchar,msmt_time,108) <= " + "convert(varchar,'" + endTime + "' ,108)";
        } else if ((!endTime.equals("00:00:00") && (!endTime.equals("23:59:59")))) {
            hourQuery = " AND CONVERT(varchar,msmt_time,108) <= " + " convert(varchar,'" + endTime + "' ,108)";
        } else if (!startTime.equals("00:00:00")) {
            hourQuery = "AND CONVERT(varchar,msmt_time,108) >= convert(varchar,'" + startTime + "' ,108)";
        }
        query = query + hourQuery;
        query = query + " AND TRGT_HOST IN(";
        for (int i = 0; i < hostlist.size(); i++) {
            String tempVal = (String) hostlist.get(i);
            // Each host entry must contain a colon; only the part before the first one is used, so
            // "vm1:443" matches TRGT_HOST 'vm1'. An entry without a colon makes substring throw
            // StringIndexOutOfBoundsException.
            tempVal = tempVal.substring(0, tempVal.indexOf(":"));
            if (i == hostlist.size() - 1) {
                query = query + " '" + tempVal + "'";
            } else {
                query = query + " '" + tempVal + "' ,";
            }
        }
        // ORDER BY 1 sorts on the composed host:port column.
        query = query + " ) GROUP BY  trgt_host,port_no, info ORDER BY 1";
        return query;
    }

    /**
     * Returns raw rows of several measures for hosts given as "host:port" strings, with an
     * optional equality test on one extra column.
     */
    public String selectVMRightSizingReportQuery(List hostlist, String table, List measures, String fromTime, String toTime, String startTime,
            String endTime, String checkValue, String checkColumn) {
        String query = "SELECT TRGT_HOST, INFO, MSMT_TIME, ";
        for (int i = 0; i < measures.size(); i++) {
            String measureName = (String) measures.get(i);
            if (i == measures.size() - 1) {
                query = query + measureName;
            } else {
                query = query + measureName + " , ";
            }
        }
        query = query + " FROM " + table;
        // These two tables get the idx_<table> index hint here, unlike the PK_ hint used in
        // getVMReportQuery, together with the same "> ' '" key predicates.
        if (table.equalsIgnoreCase("EsxGuestTest") || table.equalsIgnoreCase("HvGuestTest")) {
            query = query + " WITH (INDEX(idx_" + table + ")) WHERE TRGT_HOST>' ' "
                    + "AND PORT_NO>' ' AND SITE_NAME>' ' AND INFO>' ' AND MSMT_HOST>' ' " + "AND MSMT_TIME >= CONVERT(datetime,'" + fromTime
                    + "',103) AND MSMT_TIME <= CONVERT(datetime,'" + toTime + "',103) ";
        } else {
            query = query + " WHERE MSMT_TIME >= CONVERT(datetime,'" + fromTime + "',103) AND MSMT_TIME <= " + "CONVERT(datetime,'" + toTime
                    + "',103) ";
        }

        // for filtering the report based on hour
        String hourQuery = "";
        if (!startTime.equals("00:00:00") && !endTime.equals("00:00:00")) {
            hourQuery = " AND CONVERT(varchar,msmt_time,108) >= convert(varchar,'" + startTime
                    + "' ,108) AND CONVERT(varchar,msmt_time,108) <= " + "convert(varchar,'" + endTime + "' ,108)";
        } else if ((!endTime.equals("00:00:00") && (!endTime.equals("23:59:59")))) {
            hourQuery = " AND CONVERT(varchar,msmt_time,108) <= " + " convert(varchar,'" + endTime + "' ,108)";
        } else if (!startTime.equals("00:00:00")) {
            hourQuery = "AND CONVERT(varchar,msmt_time,108) >= convert(varchar,'" + startTime + "' ,108)";
        }
        query = query + hourQuery;
        query = query + " AND TRGT_HOST IN(";
        for (int i = 0; i < hostlist.size(); i++) {
            String tempVal = (String) hostlist.get(i);
            // As in the GPU query, each entry must contain a colon and only the text before it is
            // kept.
            tempVal = tempVal.substring(0, tempVal.indexOf(":"));
            if (i == hostlist.size() - 1) {
                query = query + " '" + tempVal + "'";
            } else {
                query = query + " '" + tempVal + "' ,";
            }
        }
        query = query + " ) ";

        // Added only when both strings are non-empty. checkValue is inserted with no quoting, so a
        // text value must already carry its own quotes, e.g. checkColumn "MODE_TYPE", checkValue
        // "1" gives " AND MODE_TYPE=1".
        if (checkValue != null && checkValue.length() > 0) {
            if (checkColumn != null && checkColumn.length() > 0) {
                query = query + " AND " + checkColumn + "=" + checkValue;
            }
        }
        query = query + " ORDER BY TRGT_HOST, INFO ";
        return query;
    }

    /**
     * Lists HIGH and INTERMEDIATE alarms from ALARM_HISTORY that overlap the window for a
     * component type or Host_system, showing start and end times as "yyyy/mm/dd hh:mi:ss" (styles
     * 111 and 108).
     */
    public String getInfraStructureHealthReportQuery(String compType, String compName, String eventType, String eventSev, String infoname,
            String fromTime, String toTime, String hasError, String status, String matchCase) {
        String query = "SELECT COMP_NAME,TEST_NAME,MEASURE,convert(varchar, START_TIME , 111)+' '+convert(varchar, START_TIME , 108) "
                + "as START_TIME, convert(varchar, END_TIME , 111)+' '+convert(varchar, END_TIME , 108) as END_TIME, INFO FROM ALARM_HISTORY";
        // A row matches in three cases: it started inside the window, it ended inside it, or it
        // started before fromTime with END_TIME at or after toTime or equal to 01/01/1900 00:00
        // (parsed month-first, style 101).
        query = query + " WHERE ((START_TIME >= CONVERT(datetime,'" + fromTime + "',103) AND START_TIME <= CONVERT(datetime,'" + toTime
                + "',103)) OR " + "(END_TIME >= CONVERT(datetime,'" + fromTime + "',103) AND END_TIME <=CONVERT(datetime,'" + toTime
                + "',103)) OR " + "((END_TIME = convert(datetime,'01/01/1900 00:00',101) OR END_TIME >= CONVERT(datetime,'" + toTime + "',103)) "
                + "AND START_TIME <= CONVERT(datetime,'" + fromTime + "',103)))";
        // Rows of type Host_system are always included alongside the requested compType.
        query = query + " AND (COMP_TYPE='" + compType + "' OR COMP_TYPE='Host_system')";
        if (!matchCase.equals("")) {
            // A non-empty matchCase restricts to one instance; the stored INFO is compared with a
            // leading '+', so "C:" matches INFO '+C:'.
            query = query + " AND INFO='+" + matchCase + "'";
        }
        query = query + " AND (EVENT_SEVERITY='HIGH' OR EVENT_SEVERITY='INTERMEDIATE')";
        query = query + " ORDER BY COMP_NAME,TEST_NAME,MEASURE,INFO,START_TIME";
        return query;
    }

    /**
     * Turns a comma list of day names into a quoted, upper-cased SQL list: "Sat,Sun" gives
     * "'SAT','SUN'". The input "No" (any case) and an empty string both give "". A null input
     * reaches the StringTokenizer constructor, which throws NullPointerException.
     */
    private String getWeekendDays(String strDays) {
        String strTempDays = "";
        if (!"No".equalsIgnoreCase(strDays)) {
            StringTokenizer stToken = new StringTokenizer(strDays, ",");
            if (stToken.countTokens() > 0) {
                while (stToken.hasMoreTokens()) {
                    if (strTempDays.equals("")) {
                        strTempDays = "'" + stToken.nextToken().toUpperCase() + "'";
                    } else {
                        strTempDays = strTempDays + ",'" + stToken.nextToken().toUpperCase() + "'";
                    }
                }
            }
        }
        return strTempDays;
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal; null passes
     * through unchanged.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns one measure over time for chosen instances and hosts. An empty list skips its IN
     * filter, and the instance and host values are inserted unescaped.
     */
    public String getInfraStructureMeasureQuery(String table, String measure, List targethost, List instances, String compType, String fromTime,
            String toTime, String fromHourTime, String toHourTime) {
        String query = "SELECT INFO, TRGT_HOST, MSMT_TIME, " + measure;
        query = query + " FROM " + table;
        query = query + " WHERE MSMT_TIME >= CONVERT(datetime,'" + fromTime + "',103) AND MSMT_TIME <= CONVERT(datetime,'" + toTime + "',103) ";

        // filter based on instances
        if (instances.size() >= 1) {
            query = query + " AND INFO IN (";
            for (int i = 0; i < instances.size(); i++) {
                String tempVal = (String) instances.get(i);
                if (i == instances.size() - 1) {
                    // The closing parenthesis is written with the last element, so a one-element
                    // list gives " AND INFO IN ('x') ".
                    query = query + "'" + tempVal + "') ";
                } else {
                    query = query + "'" + tempVal + "' ,";
                }
            }
        }

        // Hosts are used as given; unlike the logon query, no ":port" suffix is stripped here.
        if (targethost.size() >= 1) {
            query = query + " AND TRGT_HOST IN (";
            for (int i = 0; i < targethost.size(); i++) {
                String tempVal = (String) targethost.get(i);
                if (i == targethost.size() - 1) {
                    query = query + "'" + tempVal + "') ";
                } else {
                    query = query + "'" + tempVal + "' ,";
                }
            }
        }
        query = query + " ORDER BY INFO, TRGT_HOST,MSMT_TIME";
        return query;
    }

    /**
     * Builds the logon report. It either lists individual logons sorted by LOGON_DURATION, or,
     * when allOtions is set, gives a count and average of LD grouped by host and instance. The
     * many flags choose the select columns, an optional client-detail join, and how host, group,
     * duration and instance filters are written.
     */
    @Override
    public String getUserLogonDetailsReportQuery(List targethost, List instances, List parameters, String fromTime, String toTime,
            String fromHourTime, String toHourTime, String days, String tableName, String durationType, String duration, String durationUnit,
            String LD, int top, boolean allOtions, boolean details, boolean joinDDD, String failedLogon, boolean includeClientDetails,
            boolean multiHost, ArrayList groupList) {
        String query = "SELECT ";

        // Any top of zero or more adds TOP n; -1 or lower means no row limit, and 0 gives TOP 0.
        if (top > -1) {
            query = query + "TOP " + top + " ";
        }

        String param = "";

        if (!allOtions) {
            // param starts as a copy of query, so "SELECT TOP n " is carried into the column list.
            // MSMT_TIME is added only when neither LD nor the parameter list already names it,
            // which avoids a duplicate column.
            if (LD.toUpperCase().indexOf("MSMT_TIME") != -1 || parameters.contains("msmt_time") || parameters.contains("MSMT_TIME")) {
                param = query + "a." + LD + ", ";
            } else {
                param = query + "a." + LD + ", " + "a.MSMT_TIME,";
            }
        } else {

            // In aggregate mode, logonCount is select column 1 and the average of LD is column 2,
            // which the final ORDER BY 2 DESC relies on.
            param = query + "count(*) as logonCount,Avg(" + LD + ") as " + LD + ", ";
        }

        // The host column is added unless LD or the parameters already contain it, checking both
        // lower and upper case spellings in the list.
        if (LD.toUpperCase().indexOf("TRGT_HOST") == -1 && !parameters.contains("trgt_host") && !parameters.contains("TRGT_HOST")) {
            param = param + "a.TRGT_HOST, ";
        }
        // Every parameter except LD (compared case-insensitively) becomes a column. The "a."
        // prefix is used only when the client join is active, because the joined table shares
        // column names.
        if (multiHost) {
            for (int i = 0; i < parameters.size(); i++) {
                String strParam = (String) parameters.get(i);
                if (!strParam.equalsIgnoreCase(LD)) {
                    if (i == parameters.size() - 1) {
                        if (includeClientDetails && !allOtions) {
                            param = param + "a." + strParam;
                        } else {
                            param = param + strParam;
                        }
                    } else {
                        if (includeClientDetails && !allOtions) {
                            param = param + "a." + strParam + ", ";
                        } else {
                            param = param + strParam + ", ";
                        }
                    }
                }
            }
            // If LD was the last parameter, the loop leaves a trailing ", " that this removes.
            if (param.endsWith(", ")) {
                param = param.substring(0, param.length() - 2);
            }
        } else {
            // Without multiHost the only extra column is a.INFO.
            param = param + "a.INFO ";
        }

        // These b columns exist only with the LEFT JOIN below, so both steps use the same
        // three-flag condition.
        if (includeClientDetails && !allOtions && multiHost) {
            param = param + ",b.Client_ip_address,b.Client_name ";
        }
        query = param + " FROM " + tableName + " a";
        if (includeClientDetails && !allOtions && multiHost) {
            // The detail table is named "<tableName>_DDD" and joined on time, host and INFO,
            // limited to the 'No_of_sessions' measure. With a LEFT JOIN, logons with no matching
            // detail row still appear with NULL client fields.
            query = query + " LEFT JOIN " + tableName.trim() + "_DDD b ON a.MSMT_TIME=b.MSMT_TIME and " + "a.TRGT_HOST=b.TRGT_HOST and a.INFO=b.INFO and "
                    + "b.MEASURE =" + "'No_of_sessions' ";
        }
        query = query + " WHERE a.MSMT_TIME >= " + "CONVERT(datetime,'" + fromTime + "',103) AND a.MSMT_TIME <= CONVERT(datetime,'" + toTime + "',103) ";

        // for filtering the report based on hour
        String hourQuery = "";
        if (!fromHourTime.equals("00:00:00") && !toHourTime.equals("00:00:00")) {
            hourQuery = " AND CONVERT(varchar,a.msmt_time,108) >= convert(varchar,'" + fromHourTime
                    + "' ,108) AND CONVERT(varchar,a.msmt_time,108) <= " + "convert(varchar,'" + toHourTime + "' ,108)";
        } else if ((!toHourTime.equals("00:00:00") && (!toHourTime.equals("23:59:59")))) {
            hourQuery = " AND CONVERT(varchar,a.msmt_time,108) <= " + " convert(varchar,'" + toHourTime + "' ,108)";
        } else if (!fromHourTime.equals("00:00:00")) {
            hourQuery = "AND CONVERT(varchar,a.msmt_time,108) >= convert(varchar,'" + fromHourTime + "' ,108)";
        }

        // For filtering based on Weekdays
        String tmpDays = getWeekendDays(days);
        // The weekday exclusion goes into query before hourQuery; the two filters are independent,
        // so the order only affects the text.
        if (!tmpDays.equalsIgnoreCase("No") && !tmpDays.equals("")) {
            query = query + " AND DATENAME(dw,a.MSMT_TIME) NOT IN (" + tmpDays.toUpperCase() + ") ";
        }
        query = query + hourQuery;

        // filter based on target host
        if (targethost != null && targethost.size() < 250) {
            // The host filter is added only for 1 to 249 hosts. A list of 250 or more leaves hosts
            // unfiltered, and the ":port" part is cut only when a colon is present.
            if (targethost != null && targethost.size() > 0) {
                query = query + " AND a.TRGT_HOST IN(";
                for (int i = 0; i < targethost.size(); i++) {
                    String tempVal = (String) targethost.get(i);
                    if (tempVal.indexOf(":") > -1) {
                        tempVal = tempVal.substring(0, tempVal.indexOf(":"));
                    }
                    if (i == targethost.size() - 1) {
                        query = query + " '" + tempVal + "'";
                    } else {
                        query = query + " '" + tempVal + "' ,";
                    }
                }
                query = query + " )";
            }
        }

        // The delivery group filter applies only when the table, trimmed and ignoring case, is
        // CtxXcXDUserTest_DDD.
        if (groupList != null && groupList.size() > 0 && tableName.trim().equalsIgnoreCase("CtxXcXDUserTest_DDD")) {
            query = query + " AND a.DELIVERY_GROUP IN(";
            for (int i = 0; i < groupList.size(); i++) {
                String tempVal = (String) groupList.get(i);
                if (i == groupList.size() - 1) {
                    query = query + " '" + tempVal + "'";
                } else {
                    query = query + " '" + tempVal + "' ,";
                }
            }
            query = query + " )";
        }

        // Three cases follow. A null duration keeps positive LD values. A duration with a
        // durationType compares LD against a threshold in seconds. A duration with a null
        // durationType adds no LD filter at all.
        if (duration != null) {
            if (durationType != null) {
                long temp = 0;
                if (durationUnit != null) {
                    try {
                        // A non-numeric duration logs a message and falls back to 0; a null
                        // durationUnit also leaves the threshold at 0.
                        temp = Long.parseLong(duration);
                    } catch (Exception e) {
                        temp = 0;
                        System.out.println("Parsing exception in duration value");
                    }
                    // Units are scaled to seconds, e.g. "2" hours gives 7200; any other unit text
                    // leaves the parsed number unscaled.
                    if (durationUnit.equalsIgnoreCase("minutes")) {
                        temp = temp * 60;
                    } else if (durationUnit.equalsIgnoreCase("hours")) {
                        temp = temp * 60 * 60;
                    } else if (durationUnit.equalsIgnoreCase("days")) {
                        temp = temp * 24 * 60 * 60;
                    }
                }
                // Type "l" means shorter than the threshold but above zero, e.g. " AND a.LD < 7200
                // AND LD > 0". Any other type means longer than the threshold.
                if (durationType.equalsIgnoreCase("l")) {
                    query = query + " AND a." + LD + " < " + temp + "  AND " + LD + " > 0";
                } else {
                    query = query + " AND a." + LD + " > " + temp;
                }
            }
        } else {
            query = query + " AND a." + LD + " > 0";
        }
        // Only the exact answer "No" (any case) adds the IS_RECONNECT=0 filter; null or other
        // values keep reconnects.
        if (failedLogon != null && failedLogon.equalsIgnoreCase("No")) {
            query = query + " AND a.IS_RECONNECT=0";
        }

        // Instances Filter
        if (instances != null && instances.size() < 250) {
            // The instance filter is applied only for fewer than 250 instances. Summary mode
            // (neither details nor joinDDD) matches instances exactly or by wildcard. Details or
            // joinDDD mode treats each entry as a prefix.
            if (!details && !joinDDD) {
                // An empty list, one containing "--All--", or one starting with "*" falls to the
                // else branch, which only removes aggregate rows.
                if (instances != null && instances.size() > 0 && !instances.contains("--All--") && !instances.get(0).equals("*")) {
                    String tmpInstance = "";
                    for (int i = 0; i < instances.size(); i++) {
                        tmpInstance = tmpInstance + (String) instances.get(i) + ",";
                    }
                    if (tmpInstance.endsWith(",")) {
                        tmpInstance = tmpInstance.substring(0, tmpInstance.length() - 1);
                    }
                    // If any entry has a "*", the whole comma list goes to getLikeString, e.g.
                    // "web*" becomes "( a.INFO like '+web%' ) ".
                    if (tmpInstance.indexOf("*") > -1) {
                        query = query + " AND " + getLikeString(tmpInstance, ",", "a.INFO");
                    } else {
                        query = query + " AND a.INFO IN(";
                        for (int i = 0; i < instances.size(); i++) {
                            String tempVal = (String) instances.get(i);
                            if (i == instances.size() - 1) {
                                // Stored INFO values carry a leading '+', so each instance is
                                // prefixed with it after its quotes are doubled.
                                query = query + " '+" + escapeSql(tempVal) + "'";
                            } else {
                                query = query + " '+" + escapeSql(tempVal) + "' ,";
                            }
                        }
                        query = query + " )";
                    }
                } else {
                    // With no specific instance, rows whose INFO is '+Total' or '+Summary' are
                    // excluded.
                    query = query + " AND a.INFO NOT IN('+Total','+Summary') ";
                }
            } else {
                if (instances != null && instances.size() > 0 && !instances.contains("--All--") && !instances.get(0).equals("*")) {
                    String tmpInstance = "";
                    for (int i = 0; i < instances.size(); i++) {
                        tmpInstance = tmpInstance + (String) instances.get(i) + ",";
                    }
                    if (tmpInstance.endsWith(",")) {
                        tmpInstance = tmpInstance.substring(0, tmpInstance.length() - 1);
                    }
                    // Each token is rewritten before getLikeString. "abc" becomes "abc*", giving a
                    // '+abc%' prefix match. "*abc" becomes "*abc_*", giving '%abc_%'; "_" is
                    // LIKE's single-character wildcard, so at least one character must follow
                    // "abc". Tokens already ending in "*" are kept.
                    if (tmpInstance.indexOf("*") > -1) {
                        StringTokenizer stTemp = new StringTokenizer(tmpInstance, ",");
                        String tmpStr = "";
                        while (stTemp.hasMoreTokens()) {
                            String str = stTemp.nextToken();
                            if (str.startsWith("*") && !str.endsWith("*")) {
                                str = str + "_*";
                            } else if (!str.endsWith("*")) {
                                str = str + "*";
                            }
                            tmpStr = tmpStr + str + ",";
                        }
                        if (tmpStr.endsWith(",")) {
                            tmpStr = tmpStr.substring(0, tmpStr.length() - 1);
                        }
                        query = query + " AND " + getLikeString(tmpStr, ",", "a.INFO");
                    } else if (instances.size() == 1) {
                        // A single plain instance is matched as a prefix, so "user1" also matches
                        // '+user10'.
                        query = query + " AND a.INFO like '+" + escapeSql((String) instances.get(0)) + "%'";
                    } else {
                        // With several plain instances and no wildcard, only the '+Total' row is
                        // excluded; the listed names do not narrow the result.
                        query = query + " AND a.INFO NOT IN('+Total') ";
                    }
                } else {
                    query = query + " AND a.INFO NOT IN('+Total') ";
                }
            }
        }

        // The check looks for "a.TRGT_HOST" anywhere in the text built so far, including the join
        // clause and host filter, so it chooses between grouping by host and instance or by INFO
        // alone. ORDER BY 2 sorts by the average of LD, largest first.
        if (allOtions) {
            if (query != null && query.indexOf("a.TRGT_HOST") > -1) {
                query = query + " group by a.TRGT_HOST,a.INFO ORDER BY 2 DESC";
            } else {
                query = query + " group by INFO ORDER BY 2 DESC";
            }
        } else {
            // Non-aggregate listings are always sorted by a.LOGON_DURATION, whatever LD names.
            query = query + " ORDER BY a.LOGON_DURATION DESC";
        }
        return query;
    }

    /**
     * Builds a Director report query from a comma list of columns. "Summary" averages every column
     * except INFO and groups by INFO; "Details" selects the columns as they are. Any other
     * optionType, or an empty column list, returns "".
     */
    public String userLogonForDirectorComp(String table, String fromTime, String toTime, String optionType, String paramenter) {
        String query = "";

        // paramenter must be non-null, since StringTokenizer throws NullPointerException on a null
        // string.
        StringTokenizer st = new StringTokenizer(paramenter, ",");

        if (optionType != null && optionType.equalsIgnoreCase("Summary")) {
            if (st.countTokens() > 0) {
                query = "SELECT ";
                while (st.hasMoreTokens()) {
                    String tempStr = st.nextToken();

                    // INFO is kept unaggregated so it can serve as the GROUP BY key; every other
                    // token is wrapped in AVG and aliased to its own name.
                    if (tempStr.equalsIgnoreCase("info")) {
                        query = query + tempStr + (st.hasMoreTokens() ? "," : "");
                    } else {
                        // countTokens counts the tokens still left, so 0 marks the last column,
                        // which gets no trailing comma. "info,CPU" gives "SELECT info, AVG(CPU)as
                        // CPU".
                        if (st.countTokens() != 0) {
                            query = query + " AVG(" + tempStr + ")" + "as " + tempStr + ",";
                        } else {
                            query = query + " AVG(" + tempStr + ")" + "as " + tempStr;
                        }
                    }
                }
                query = query + " from " + table;
                query = query + " WHERE MSMT_TIME >=" + "CONVERT(datetime,'" + fromTime + "',103)  AND MSMT_TIME <=" + "CONVERT(datetime,'" + toTime
                        + "',103) ";
                query = query + " group by INFO";
            }

        } else if (optionType != null && optionType.equalsIgnoreCase("Details")) {
            // Unlike Summary, Details has no GROUP BY, so it returns every row in the window.
            if (st.countTokens() > 0) {
                query = "SELECT ";
                while (st.hasMoreTokens()) {
                    String tempStr = st.nextToken();
                    if (st.countTokens() != 0) {
                        query = query + tempStr + ",";
                    } else {
                        query = query + tempStr;
                    }

                }
                query = query + " from " + table;
                query = query + " WHERE MSMT_TIME >=" + "CONVERT(datetime,'" + fromTime + "',103) " + "  AND MSMT_TIME <=" + "CONVERT(datetime,'"
                        + toTime + "',103) ";
            }

        }
        return query;
    }

    /**
     * Returns the given column list for 'GP_duration' rows in the window, filtered by time of day
     * and excluded weekdays, newest first.
     */
    public String getDetailsForGroupPolicy(String table, String parameter, String fromTime, String toTime, String fromHourTime, String toHourTime,
            String days, String fromTime2) {

        String hourQuery = "";
        // string for filtering based on the hours
        if (!fromHourTime.equals("00:00:00") && !toHourTime.equals("00:00:00")) {
            hourQuery = " AND CONVERT(varchar,msmt_time,108) >= convert(varchar,'" + fromHourTime
                    + "' ,108) AND CONVERT(varchar,msmt_time,108) <= " + "convert(varchar,'" + toHourTime + "' ,108)";
        } else if ((!toHourTime.equals("00:00:00") && (!toHourTime.equals("23:59:59")))) {
            hourQuery = " AND CONVERT(varchar,msmt_time,108) <= " + " convert(varchar,'" + toHourTime + "' ,108)";
        } else if (!fromHourTime.equals("00:00:00")) {
            hourQuery = "AND CONVERT(varchar,msmt_time,108) >= convert(varchar,'" + fromHourTime + "' ,108)";
        }

        // to filter based on days
        String tmpDays = getWeekendDays(days);
        // getWeekendDays already turns "No" into "", so only a real day list adds the DATENAME
        // exclusion.
        if (!tmpDays.equalsIgnoreCase("No") && !tmpDays.equals("")) {
            hourQuery = hourQuery + " AND DATENAME(dw,MSMT_TIME) NOT IN (" + tmpDays.toUpperCase() + ") ";
        }
        String query = "select " + parameter + "  from " + table;
        // The hour and day filters are attached before the MEASURE test and the ORDER BY.
        query = query + " WHERE MSMT_TIME >=" + "CONVERT(datetime,'" + fromTime + "',103)   AND MSMT_TIME <=" + "CONVERT(datetime,'" + toTime
                + "',103)  " + hourQuery + " and MEASURE='GP_duration' order by MSMT_TIME desc ";

        return query;
    }

    /**
     * Turns a separator-delimited list with "*" wildcards into an OR of LIKE tests on param,
     * wrapped in parentheses. Input with no "*" is returned unchanged, and null returns null. For
     * example, "web*,*db" on a.INFO gives "( a.INFO like '+web%'  OR a.INFO like '%db' ) ".
     */
    public String getLikeString(String inputStr, String seperator, String param) {
        String queryStr = inputStr;
        if (inputStr != null) {
            if (inputStr.indexOf("*") > -1) {
                StringTokenizer stTemp = new StringTokenizer(inputStr, seperator);
                queryStr = "( ";

                while (stTemp.hasMoreTokens()) {
                    String temp = stTemp.nextToken().trim();
                    // Each token is trimmed and loses one leading quote, then one leading '+',
                    // then one trailing quote, so "'+web*'" and "web*" give the same pattern.
                    if (temp.startsWith("'")) {
                        temp = temp.substring(1);
                    }
                    if (temp.startsWith("+")) {
                        temp = temp.substring(1);
                    }
                    if (temp.endsWith("'")) {
                        temp = temp.substring(0, temp.length() - 1);
                    }
                    String firstStr = "";
                    // The '+' that INFO values carry is prepended only for INFO columns, and only
                    // to patterns that do not begin with a wildcard.
                    if (param.equalsIgnoreCase("a.INFO") || param.equalsIgnoreCase("INFO")) {
                        firstStr = "+";
                    }
                    // A "*" at both ends means contains, at the start only means ends with, at the
                    // end only means starts with; a token without "*" becomes a LIKE with no
                    // wildcard, i.e. an exact match.
                    if (temp.startsWith("*") && temp.endsWith("*")) {
                        int startInd = temp.indexOf("*");
                        // Only the text between the first two stars is kept, so "*ab*c*" becomes
                        // '%ab%'.
                        int endInd = temp.indexOf("*", startInd + 1);
                        temp = temp.substring(startInd + 1, endInd);
                        queryStr = queryStr + param + " like '%" + temp + "%' ";
                    } else if (temp.startsWith("*") && !temp.endsWith("*")) {
                        int index = temp.indexOf("*");
                        temp = temp.substring(index + 1);
                        queryStr = queryStr + param + " like '%" + temp + "' ";
                    } else if (!temp.startsWith("*") && temp.endsWith("*")) {
                        int index = temp.indexOf("*");
                        // The pattern is cut at the first star, so "a*b*" becomes '+a%' for INFO.
                        temp = temp.substring(0, index);
                        queryStr = queryStr + param + " like '" + firstStr + temp + "%' ";
                    } else {
                        queryStr = queryStr + param + " like '" + firstStr + temp + "' ";
                    }
                    // Tokens are joined with OR, and the closing parenthesis follows the last one.
                    if (stTemp.hasMoreTokens()) {
                        queryStr = queryStr + " OR ";
                    } else {
                        queryStr = queryStr + ") ";
                    }
                }
            }
        }

        return queryStr;
    }
}
