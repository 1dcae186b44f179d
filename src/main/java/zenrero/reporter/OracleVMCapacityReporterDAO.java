/*
 * Builds Oracle SQL text for VM capacity, VM right-sizing, GPU usage, alarm history,
 * infrastructure measures, user logon and group policy reports, and returns it without running it.
 * Most builders follow the same order: a select list, a MSMT_TIME window from TO_DATE with the
 * 'DD-MM-YYYY HH24:MI:SS' format, an optional time-of-day filter, IN lists of hosts or
 * descriptors, then ORDER BY. Callers must therefore pass dates in that day-first format and times
 * as zero-padded HH24:MI:SS strings. The private helpers getWeekendDays and escapeSql, and the
 * public getLikeString, supply fragments to the logon and group-policy builders. No fields are
 * kept, so calls share no state.
 */
package zenrero.reporter;

import zenrero.EgVMCapacityReportDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Oracle-specific query builder with no fields of its own; each method derives its whole result
 * from its arguments.
 */
class OracleVMCapacityReporterDAO extends EgVMCapacityReportDAO {

    /**
     * Selects MSMT_TIME, TRGT_HOST and INFO plus each measure column, and keeps only rows where
     * every measure is at least zero.
     */
    public String getVMReportQuery(String[] ahostNames, String aTableName, String[] aMeasures, String aStartDate, String aEndDate, String aStartTime, String aEndTime) {
        String query = "SELECT";
        if (aTableName.equalsIgnoreCase("EsxGuestTest") || aTableName.equalsIgnoreCase("HvGuestTest")) {
            query = query + " /* +all_rows */";
        }
        query = query + " MSMT_TIME, TRGT_HOST, INFO, ";

        // Measures are joined with ", " and the last one gets no separator; aMeasures needs at
        // least one entry, or the select list ends in a comma right before FROM.
        for (int k = 0; k < aMeasures.length; k++) {
            String measureName = aMeasures[k];

            if (k == aMeasures.length - 1) {
                query = query + measureName;
            } else {
                query = query + measureName + ", ";
            }
        }

        query = query + " FROM " + aTableName;

        if (!aTableName.equalsIgnoreCase("EsxGuestTest") && !aTableName.equalsIgnoreCase("HvGuestTest")) {
            query = query + " WHERE MSMT_TIME >=TO_DATE('" + aStartDate + "','DD-MM-YYYY HH24:MI:SS') "
                    + " AND MSMT_TIME <=TO_DATE('" + aEndDate + "','DD-MM-YYYY HH24:MI:SS') ";
        } else {
            // Comparing each key column with a single space drops rows where that column is NULL,
            // because a NULL comparison is never true in SQL, along with values that sort at or
            // below a space.
            query = query + " WHERE TRGT_HOST>' ' AND PORT_NO>' ' AND SITE_NAME>' '"
                    + " AND INFO>' ' AND MSMT_HOST>' '"
                    + " AND  MSMT_TIME >=TO_DATE('" + aStartDate + "','DD-MM-YYYY HH24:MI:SS') "
                    + " AND MSMT_TIME <=TO_DATE('" + aEndDate + "','DD-MM-YYYY HH24:MI:SS') ";
        }

        String timeQuery = "";
        // Midnight for a start and 23:59:59 for an end count as no bound. Start 08:00:00 and end
        // 18:00:00 give both bounds; start 00:00:00 and end 18:00:00 give only the upper one;
        // start 08:00:00 and end 00:00:00 give only the lower one; 00:00:00 to 23:59:59 adds
        // nothing. TO_CHAR output is zero-padded, so comparing strings orders times correctly.
        if (!aStartTime.equals("00:00:00") && !aEndTime.equals("00:00:00")) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + aStartTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + aEndTime + "'";
        } else {
            if (!aEndTime.equals("00:00:00") && !aEndTime.equals("23:59:59")) {
                timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + aEndTime + "'";
            } else {
                if (!aStartTime.equals("00:00:00")) {
                    timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + aStartTime + "'";
                }
            }
        }

        query = query + timeQuery;

        // The length test holds for every array, so only a null array skips the host filter. An
        // empty array still emits an IN list with nothing in it.
        if (ahostNames != null && ahostNames.length > -1) {
            query = query + " AND TRGT_HOST IN(";
            // Names are quoted as given. For example, {"h1","h2"} yields " AND TRGT_HOST IN( 'h1'
            // , 'h2' )".
            for (int k = 0; k < ahostNames.length; k++) {
                String hostName = ahostNames[k];
                if (k == ahostNames.length - 1) {
                    query = query + " '" + hostName + "'";
                } else {
                    query = query + " '" + hostName + "' ,";
                }
            }

            query = query + " )";
        }

        // Each measure gets its own "> -1" term, so a row is kept only if all measures are
        // non-negative and not NULL.
        for (int k = 0; k < aMeasures.length; k++) {

            query = query + " AND " + aMeasures[k] + " > -1 ";
        }

        query = query + " ORDER BY TRGT_HOST, INFO";
        return query;
    }

    /**
     * Same shape as getVMReportQuery, but without the guest-table handling, and limited to one
     * INFO value.
     */
    public String getVMReportInfoQuery(String[] ahostNames, String aTableName, String[] aMeasures, String aStartDate, String aEndDate, String aStartTime, String aEndTime, String anInfo) {
        String query = "SELECT MSMT_TIME, TRGT_HOST, INFO, ";
        for (int k = 0; k < aMeasures.length; k++) {
            String measureName = aMeasures[k];
            if (k == aMeasures.length - 1) {
                query = query + measureName;
            } else {
                query = query + measureName + ", ";
            }
        }

        query = query + " FROM " + aTableName;

        query = query + " where MSMT_TIME >=TO_DATE('" + aStartDate + "','DD-MM-YYYY HH24:MI:SS') "
                + " AND MSMT_TIME <=TO_DATE('" + aEndDate + "','DD-MM-YYYY HH24:MI:SS') ";

        String timeQuery = "";
        // Same three-way time-of-day choice as getVMReportQuery, written as an else-if chain.
        if (!aStartTime.equals("00:00:00") && !aEndTime.equals("00:00:00")) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + aStartTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + aEndTime + "'";
        } else if (!aEndTime.equals("00:00:00") && !aEndTime.equals("23:59:59")) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + aEndTime + "'";
        } else if (!aStartTime.equals("00:00:00")) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + aStartTime + "'";
        }

        query = query + timeQuery;

        if (ahostNames != null && ahostNames.length > -1) {
            query = query + " AND TRGT_HOST IN(";
            for (int k = 0; k < ahostNames.length; k++) {
                String hostName = ahostNames[k];
                if (k == ahostNames.length - 1) {
                    query = query + " '" + hostName + "'";
                } else {
                    query = query + " '" + hostName + "' ,";
                }
            }

            query = query + " )";
        }

        // escapeSql doubles apostrophes, so "+vm'1" becomes '+vm''1'. A null anInfo comes back as
        // null, and string concatenation turns that into the text 'null'.
        query = query + " AND INFO = '" + escapeSql(anInfo) + "'";

        for (int k = 0; k < aMeasures.length; k++) {

            query = query + " AND " + aMeasures[k] + " > -1 ";
        }

        query = query + " ORDER BY TRGT_HOST, INFO";
        return query;
    }

    /**
     * Elements of both raw lists are cast to String, so any other element type throws
     * ClassCastException.
     */
    public String selectVMRightSizingReportQuery(List avm_sourceName, String aTableName, List aMeasures, String as_timestamp, String as_timestamp_etime, String astartTime, String aendTime, String avalueCheck, String aCheckColumn) {
        String query = "SELECT INFO, TRGT_HOST, MSMT_TIME, ";

        for (int i = 0; i < aMeasures.size(); i++) {
            String measureName = (String) aMeasures.get(i);
            if (i == aMeasures.size() - 1) {
                query = query + measureName;
            } else {
                query = query + measureName + " , ";
            }
        }
        query = query + " FROM " + aTableName;
        query = query + " WHERE MSMT_TIME >=TO_DATE('" + as_timestamp + "','DD-MM-YYYY HH24:MI:SS') "
                + " AND MSMT_TIME <=TO_DATE('" + as_timestamp_etime + "','DD-MM-YYYY HH24:MI:SS') ";

        String timeQuery = "";
        if (!astartTime.equals("00:00:00") && !aendTime.equals("00:00:00")) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + astartTime + "'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + aendTime + "'";
        } else if (!aendTime.equals("00:00:00") && !aendTime.equals("23:59:59")) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + aendTime + "'";
        } else if (!astartTime.equals("00:00:00")) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + astartTime + "'";
        }
        query = query + timeQuery;

        // The host list is always emitted here; an empty avm_sourceName gives "IN( )".
        query = query + " AND TRGT_HOST IN(";
        for (int i = 0; i < avm_sourceName.size(); i++) {
            String instanceName = (String) avm_sourceName.get(i);
            // Each entry must contain a colon, and only the part before the first one is used:
            // "vm01:7077" becomes "vm01". An entry with no colon makes substring(0, -1) throw
            // StringIndexOutOfBoundsException.
            String hostName = instanceName.substring(0, instanceName.indexOf(":"));
            if (i == avm_sourceName.size() - 1) {
                query = query + " '" + hostName + "'";
            } else {
                query = query + " '" + hostName + "' ,";
            }
        }
        query = query + " ) ";

        // The extra test is added only when both the column and the value are non-empty. The value
        // goes in unquoted, so it must already be a valid SQL literal, such as 5 or 'x'.
        if (aCheckColumn != null && aCheckColumn.length() > 0 && avalueCheck != null && avalueCheck.length() > 0) {
            query = query + " AND " + aCheckColumn + "=" + avalueCheck;
        }

        query = query + " ORDER BY TRGT_HOST, INFO " ;
        return query;
    }

    /**
     * Returns one row per host, port and INFO, with the maximum and average of a single measure,
     * restricted to a given MODE_TYPE.
     */
    public String selectVMRightSizingReportGPUQuery(List avm_sourceName, String aTableName, String aMeasure, String as_timestamp, String as_timestamp_etime, String astartTime, String aendTime, int mode_type) {

        // A host is shown as host:port unless PORT_NO holds the text NULL. An INFO of '+' becomes
        // a blank, and any other INFO loses its first character, so '+GPU0' becomes 'GPU0'.
        // Aliases follow the pattern measure#Max and measure#Avg, for example GPU_UTIL#Max.
        String query = "SELECT TRGT_HOST || DECODE(PORT_NO ,'NULL','',':'||PORT_NO) as TRGT_HOST, case when info='+' then ' ' else SUBSTR (info, 2,LENGTH(info)) end as info, " + "Max(" + aMeasure + ") as " + aMeasure + "#Max, Avg(" + aMeasure + ") as " + aMeasure + "#Avg";

        query = query + " FROM " + aTableName;
        // mode_type is inserted as a bare number. The measure must be greater than -5, which drops
        // lower values and NULLs.
        query = query + " WHERE MSMT_TIME >= TO_DATE('" + as_timestamp + "','DD-MM-YYYY HH24:MI:SS') "
                + " AND MSMT_TIME <=TO_DATE('" + as_timestamp_etime + "','DD-MM-YYYY HH24:MI:SS') AND MODE_TYPE= "
                + mode_type + " AND " + aMeasure + ">-5 ";

        String timeQuery = "";
        if (!astartTime.equals("00:00:00") && !aendTime.equals("00:00:00")) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + astartTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + aendTime + "'";
        } else {
            if (!aendTime.equals("00:00:00") && !aendTime.equals("23:59:59")) {
                timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + aendTime + "'";
            } else {
                if (!astartTime.equals("00:00:00")) {
                    timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + astartTime + "'";
                }
            }
        }
        query = query + timeQuery;

        query = query + " AND TRGT_HOST IN(";
        for (int i = 0; i < avm_sourceName.size(); i++) {
            String instanceName = (String) avm_sourceName.get(i);
            // As in the right-sizing query, each entry needs a colon, and only the text before it
            // goes into the IN list.
            String hostName = instanceName.substring(0, instanceName.indexOf(":"));
            if (i == avm_sourceName.size() - 1) {
                query = query + " '" + hostName + "'";
            } else {
                query = query + " '" + hostName + "' ,";
            }
        }
        // The GROUP BY lists the raw columns behind the two select expressions. ORDER BY 1 sorts
        // on the combined host:port text.
        query = query + " ) GROUP BY "
                + " trgt_host,port_no, info ORDER BY 1";

        return query;
    }

    /**
     * Selects HIGH and INTERMEDIATE alarms from ALARM_HISTORY that overlap the window, with times
     * formatted as YYYY/MM/DD text.
     */
    public String getInfraStructureHealthReportQuery(String aCompType, String aHostName, String aPortNo, String swarmName, String atheAfter, String as_timestamp, String as_timestamp_etime, String b_desc, String orderOnCol, String cpuName) {

        // An alarm overlaps the window if it started inside it, ended inside it, or started at or
        // before the window start and either ended at or after the window end or has END_TIME
        // equal to 01/01/1900.
        String query = "SELECT "
                + "COMP_NAME,"
                + "TEST_NAME,"
                + "MEASURE,"
                + "TO_char(START_TIME , 'YYYY/MM/DD hh24:mi:ss') as START_TIME, "
                + "TO_char(END_TIME , 'YYYY/MM/DD hh24:mi:ss') as END_TIME,"
                + " INFO FROM ALARM_HISTORY"
                + " WHERE ((START_TIME >=TO_DATE('" + as_timestamp + "','DD-MM-YYYY HH24:MI:SS')  AND START_TIME <=TO_DATE('" + as_timestamp_etime + "','DD-MM-YYYY HH24:MI:SS'))"
                + " OR (END_TIME >= TO_DATE('" + as_timestamp + "','DD-MM-YYYY HH24:MI:SS') AND END_TIME <=TO_DATE('" + as_timestamp_etime + "','DD-MM-YYYY HH24:MI:SS'))"
                + " OR ((END_TIME = to_date('01/01/1900 00:00:00','mm/dd/yyyy hh24:mi:ss') OR END_TIME >= TO_DATE('" + as_timestamp_etime + "','DD-MM-YYYY HH24:MI:SS')) AND START_TIME <=TO_DATE('" + as_timestamp + "','DD-MM-YYYY HH24:MI:SS')))";

        // Rows of the requested component type are returned together with Host_system rows.
        query = query + " AND (COMP_TYPE='" + aCompType + "' OR COMP_TYPE='Host_system')";

        // cpuName must not be null, since equals is called on it. When it is non-empty, INFO must
        // equal the name with a '+' prefix, matching how INFO is stored elsewhere in these
        // queries.
        if (!cpuName.equals("")) {
            query = query + " AND INFO='+" + cpuName + "'";
        }
        query = query + " AND (EVENT_SEVERITY='HIGH' OR EVENT_SEVERITY='INTERMEDIATE')"
                + " ORDER BY COMP_NAME,TEST_NAME,MEASURE,INFO,START_TIME";
        return query;
    }

    /**
     * Turns a comma-separated day list into quoted upper-case SQL literals: "Saturday,sunday"
     * becomes "'SATURDAY','SUNDAY'". "No" in any case, or an empty string, gives "". Tokens are
     * not trimmed, so "Sat, Sun" yields ' SUN' with a leading space. A null argument makes
     * StringTokenizer throw NullPointerException.
     */
    private String getWeekendDays(String weekendDays) {
        String wDaysQueryPart = "";
        if (!"No".equalsIgnoreCase(weekendDays)) {
            StringTokenizer st = new StringTokenizer(weekendDays, ",");
            if (st.countTokens() > 0) {
                while (st.hasMoreTokens()) {
                    if (wDaysQueryPart.equals("")) {
                        wDaysQueryPart = "'" + st.nextToken().toUpperCase() + "'";
                    } else {
                        wDaysQueryPart = wDaysQueryPart + ",'" + st.nextToken().toUpperCase() + "'";
                    }
                }
            }
        }
        return wDaysQueryPart;
    }

    /**
     * Doubles each apostrophe so the value stays inside a single-quoted literal: O'Neil becomes
     * O''Neil. Null is returned as null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Both lists must be non-null. An empty list skips its filter.
     */
    public String getInfraStructureMeasureQuery(String aTableName, String aMeasure, List ahost, List anInfo, String aSampleType, String as_timestamp, String as_timestamp_etime, String atheAfter, String b_asc) {

        String query = "SELECT INFO, TRGT_HOST, MSMT_TIME, " + aMeasure
                + " FROM " + aTableName;

        query = query + " WHERE MSMT_TIME >=TO_DATE('" + as_timestamp + "','DD-MM-YYYY HH24:MI:SS') "
                + " AND MSMT_TIME <=TO_DATE('" + as_timestamp_etime + "','DD-MM-YYYY HH24:MI:SS') ";

        // The closing parenthesis is written with the last element. For example, ["+a","+b"]
        // yields " AND INFO IN ('+a' ,'+b') ".
        if (anInfo.size() >= 1) {
            query = query + " AND INFO IN (";
            for (int i = 0; i < anInfo.size(); i++) {
                String info = (String) anInfo.get(i);
                if (i == anInfo.size() - 1) {
                    query = query + "'" + info + "') ";
                } else {
                    query = query + "'" + info + "' ,";
                }
            }
        }
        if (ahost.size() >= 1) {
            query = query + " AND TRGT_HOST IN (";
            for (int i = 0; i < ahost.size(); i++) {
                // Host entries are used whole; no colon suffix is stripped here.
                String host = (String) ahost.get(i);
                if (i == ahost.size() - 1) {
                    query = query + "'" + host + "') ";
                } else {
                    query = query + "'" + host + "' ,";
                }
            }
        }

        query = query + " ORDER BY INFO, TRGT_HOST,MSMT_TIME";
        return query;
    }

    //UserLogon Details report
    @Override
    public String getUserLogonDetailsReportQuery(List hosts, List users, List columnList, String sdate, String edate, String sTime, String eTime, String weekendDays, String tableName, String durationOperator, String duration, String durationInterval, String orderBy, int limit, boolean countOnly, boolean isDelGrp1, boolean isDelGrp2, String ignoreReconnect, boolean isClientDetails, boolean isSpecificCols, ArrayList grpList) {
        // Builds the select list, then FROM and the optional join, then the WHERE filters, then
        // grouping and ordering. When limit is -1 or less, the row-limit wrapper is left out. Any
        // other value, including 0, wraps the query.
        String selColumns = "";
        if (limit > -1) {
            selColumns = selColumns + "select * from (";
        }
        selColumns = selColumns + "SELECT ";

        if (countOnly) {
            selColumns = selColumns + "count(*) as logonCount, ";
        } else {
            // The orderBy column comes first. a.MSMT_TIME is added after it unless orderBy
            // mentions MSMT_TIME or columnList holds msmt_time in all-lower or all-upper case;
            // contains does not match mixed case.
            if (orderBy.toUpperCase().indexOf("MSMT_TIME") != -1
                    || columnList.contains("msmt_time")
                    || columnList.contains("MSMT_TIME")) {
                selColumns = selColumns + "a." + orderBy + ",";
            } else {
                selColumns = selColumns + "a." + orderBy + ", a.MSMT_TIME,";
            }
        }

        // a.TRGT_HOST is added only when neither orderBy nor columnList already names it.
        if (orderBy.toUpperCase().indexOf("TRGT_HOST") == -1
                && !columnList.contains("trgt_host") && !columnList.contains("TRGT_HOST")) {
            selColumns = selColumns + "a.TRGT_HOST, ";
        }
        if (isSpecificCols == true) {
            //Columns from UI
            for (int k = 0; k < columnList.size(); k++) {
                String columnName = (String) columnList.get(k);
                if (!columnName.equalsIgnoreCase(orderBy)) {//do not append the order by col. because it will be already added to the select list.

                    // An item gets no trailing comma when it is last, or second to last with
                    // orderBy following it, because orderBy is skipped. For example, [INFO,
                    // LOGON_DURATION] with orderBy LOGON_DURATION writes just "INFO".
                    if (k == columnList.size() - 1 || (k == columnList.size() - 2 && ((String) columnList.get(k + 1)).equalsIgnoreCase(orderBy))) {
                        // With the client join present, columns get the "a." prefix, because the
                        // joined table also has MSMT_TIME, TRGT_HOST and INFO.
                        if (isClientDetails && !countOnly) {

                            selColumns = selColumns + "a." + columnName;
                        } else {
                            selColumns = selColumns + columnName;
                        }
                    } else {
                        if (isClientDetails && !countOnly) {

                            selColumns = selColumns + "a." + columnName + ", ";
                        } else {
                            selColumns = selColumns + columnName + ", ";
                        }

                    }
                }
            }

        } else {
            selColumns = selColumns + "a.INFO ";
        }
        //Join case

        if (isClientDetails && !countOnly && isSpecificCols == true) {
            // These start with a comma, which relies on the column loop having ended without one.
            selColumns = selColumns + ",b.Client_ip_address,b.Client_name ";
        }

        String query = selColumns + " FROM " + tableName + " a";

        if (isClientDetails && !countOnly && isSpecificCols == true) {
            // The joined table is the trimmed name plus "_DDD", matched on time, host and INFO,
            // restricted to the No_of_sessions measure. A LEFT JOIN keeps logon rows that have no
            // match, with the b columns NULL.
            query = query + " LEFT JOIN " + tableName.trim() + "_DDD b ON a.MSMT_TIME=b.MSMT_TIME and a.TRGT_HOST=b.TRGT_HOST and a.INFO=b.INFO and b.MEASURE ='No_of_sessions' ";

        }
        //Where clause

        query = query + " WHERE a.MSMT_TIME >=TO_DATE('" + sdate + "','DD-MM-YYYY HH24:MI:SS') "
                + " AND a.MSMT_TIME <=TO_DATE('" + edate + "','DD-MM-YYYY HH24:MI:SS') ";

        //Time based selection query.
        String timeQuery = "";
        if (!sTime.equals("00:00:00") && !eTime.equals("00:00:00")) {
            //both start and end time are provided
            timeQuery = " AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') >= '" + sTime + "' AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') <=  '" + eTime + "'";
        } else if (!eTime.equals("00:00:00") && !eTime.equals("23:59:59")) {
            //only end time is provided. No start time
            timeQuery = " AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') <=  '" + eTime + "'";
        } else if (!sTime.equals("00:00:00")) {
            //only start time is provided, no end time
            timeQuery = " AND TO_CHAR(a.MSMT_TIME,'HH24:MI:SS') >= '" + sTime + "'";
        }

        //weekend days selection.
        String wDaysPart = getWeekendDays(weekendDays);
        // NLS_DATE_LANGUAGE=ENGLISH makes the day names English whatever the session language is.
        // TRIM is needed because the DAY format pads names to a fixed width.
        if (!wDaysPart.equalsIgnoreCase("No") && !wDaysPart.equals("")) {
            query = query + " AND TRIM(TO_CHAR(a.MSMT_TIME,'DAY','NLS_DATE_LANGUAGE=ENGLISH')) NOT IN (" + wDaysPart.toUpperCase() + ") ";
        }
        //Now combining all.
        query = query + timeQuery;

        // The host filter is used only for non-null lists of fewer than 250 entries; larger lists
        // leave hosts unfiltered. Any port suffix is cut at the colon, so "srv1:7077" becomes
        // "srv1".
        if (hosts != null && hosts.size() < 250) { // Host filter

            if (hosts != null && hosts.size() > 0) {
                query = query + " AND a.TRGT_HOST IN(";
                for (int k = 0; k < hosts.size(); k++) {
                    String hostName = (String) hosts.get(k);
                    if (hostName.indexOf(":") > -1) {
                        hostName = hostName.substring(0, hostName.indexOf(":"));
                    }
                    if (k == hosts.size() - 1) {
                        query = query + " '" + hostName + "'";
                    } else {
                        query = query + " '" + hostName + "' ,";
                    }
                }

                query = query + " )";
            }
        }

        // The delivery-group filter applies only when the trimmed table name is
        // CtxXcXDUserTest_DDD, in any case.
        if (grpList != null && grpList.size() > 0 && tableName.trim().equalsIgnoreCase("CtxXcXDUserTest_DDD")) { // Delivery group  filter
            query = query + " AND a.DELIVERY_GROUP IN(";
            for (int k = 0; k < grpList.size(); k++) {
                String deliveryGroup = (String) grpList.get(k);

                if (k == grpList.size() - 1) {
                    query = query + " '" + deliveryGroup + "'";
                } else {
                    query = query + " '" + deliveryGroup + "' ,";
                }
            }

            query = query + " )";
        }
        //Duration Selection
        if (duration != null) {
            // Duration bounds apply to the orderBy column. With a non-null duration but a null
            // operator, no duration term is added.
            if (durationOperator != null) {
                long dValue = 0;
                if (durationInterval != null) {
                    try {
                        // If parsing fails, the value falls back to 0 and a message is printed. If
                        // durationInterval is null, parsing is skipped and the bound stays 0.
                        dValue = Long.parseLong(duration);
                    } catch (Exception e) {
                        dValue = 0;
                        System.out.println("Parsing exception in duration value");
                    }
                    // The value is converted to seconds: "2" with "hours" gives 7200. Any other
                    // interval leaves the parsed number unchanged.
                    if (durationInterval.equalsIgnoreCase("minutes")) {
                        dValue = dValue * 60;
                    } else if (durationInterval.equalsIgnoreCase("hours")) {
                        dValue = dValue * 60 * 60;
                    } else if (durationInterval.equalsIgnoreCase("days")) {
                        dValue = dValue * 24 * 60 * 60;
                    }
                }
                // An operator of "l", in any case, means shorter than the bound while still above
                // 0. Any other operator means longer than the bound.
                if (durationOperator.equalsIgnoreCase("l")) {
                    //avoid case where Duration(0,0,0)
                    query = query + " AND a." + orderBy + " < " + dValue + "  AND " + orderBy + " > 0";
                } else {
                    query = query + " AND a." + orderBy + " > " + dValue;
                }
            }
        } else {
            // With no duration given, only rows whose orderBy value is positive are kept.
            query = query + " AND a." + orderBy + " > 0";
        }

        // Only "No", in any case, adds the IS_RECONNECT=0 term; null or other values add nothing.
        if (ignoreReconnect != null && ignoreReconnect.equalsIgnoreCase("No")) { // Reconnect filter

            query = query + " AND a.IS_RECONNECT=0";

        }

        //User Filter
        if (users != null && users.size() < 250) {
            // The user filter is skipped for a null list or one with 250 or more names. Without
            // either delivery-group flag, names are matched exactly or through wildcards.
            if (!isDelGrp1 && !isDelGrp2) {//Standard and special case

                // A list containing --All--, or starting with "*", counts as every user. In that
                // case only the +Total and +Summary INFO values are excluded.
                if (users != null && users.size() > 0 && !users.contains("--All--") && !users.get(0).equals("*")) {//when "* or --All-- " selection is not present

                    String selUserNames = "";
                    for (int i = 0; i < users.size(); i++) {
                        selUserNames = selUserNames + (String) users.get(i) + ",";
                    }
                    if (selUserNames.endsWith(",")) {
                        selUserNames = selUserNames.substring(0, selUserNames.length() - 1);
                    }
                    if (selUserNames.indexOf("*") > -1) {//*case
                        // If any name contains "*", the whole comma-joined list goes to
                        // getLikeString as OR-ed LIKE terms.
                        query = query + " AND " + getLikeString(selUserNames, ",", "a.INFO");
                    } else {//special case
                        query = query + " AND a.INFO IN(";
                        for (int i = 0; i < users.size(); i++) {
                            String selUserName = (String) users.get(i);
                            if (i == users.size() - 1) {
                                // Exact names get the '+' INFO prefix and doubled apostrophes:
                                // ["bob","o'neil"] gives IN( '+bob' , '+o''neil' ).
                                query = query + " '+" + escapeSql(selUserName) + "'";
                            } else {
                                query = query + " '+" + escapeSql(selUserName) + "' ,";
                            }
                        }
                        query = query + " )";
                    }
                } else {
                    query = query + " AND a.INFO NOT IN('+Total','+Summary') ";
                }
            } else {//generic case
                if (users != null && users.size() > 0 && !users.contains("--All--") && !users.get(0).equals("*")) {//when "* or --All-- " selection is not present

                    String selUserNames = "";
                    for (int i = 0; i < users.size(); i++) {
                        selUserNames = selUserNames + (String) users.get(i) + ",";
                    }
                    if (selUserNames.endsWith(",")) {
                        selUserNames = selUserNames.substring(0, selUserNames.length() - 1);
                    }

                    if (selUserNames.indexOf("*") > -1) {//generic case

                        // Wildcards are normalised first: "bob" becomes "bob*", and "*admin"
                        // becomes "*admin_*". getLikeString then turns "*admin_*" into like
                        // '%admin_%', where the underscore matches any single character.
                        StringTokenizer st = new StringTokenizer(selUserNames, ",");
                        String selGenericUserNames = "";
                        while (st.hasMoreTokens()) {
                            String userName = st.nextToken();
                            if (userName.startsWith("*") && !userName.endsWith("*")) {
                                userName = userName + "_*";
                            } else if (!userName.endsWith("*")) {
                                userName = userName + "*";
                            }
                            selGenericUserNames = selGenericUserNames + userName + ",";
                        }
                        if (selGenericUserNames.endsWith(",")) {
                            selGenericUserNames = selGenericUserNames.substring(0, selGenericUserNames.length() - 1);
                        }
                        query = query + " AND " + getLikeString(selGenericUserNames, ",", "a.INFO");
                    } else {//special case

                        // A single plain name becomes a '+name%' prefix match. With several plain
                        // names, only '+Total' is excluded and no per-name filter is added.
                        if (users.size() == 1) {
                            query = query + " AND a.INFO like '+" + escapeSql((String) users.get(0)) + "%'";
                        } else {
                            query = query + " AND a.INFO NOT IN('+Total') ";
                        }
                    }
                } else {
                    query = query + " AND a.INFO NOT IN('+Total') ";
                }
            }
        }

        if (countOnly) {

            // The check searches the whole query text for "a.TRGT_HOST", whether it came from the
            // select list or the host filter, to decide whether host joins INFO in the GROUP BY.
            // ORDER BY 2 sorts on the second select item.
            if (query != null && query.indexOf("a.TRGT_HOST") > -1) {
                query = query + " group by a.TRGT_HOST,a.INFO ORDER BY 2 DESC";
            } else {
                query = query + " group by INFO ORDER BY 2 DESC";
            }
        } else {
            // Detail rows are ordered by LOGON_DURATION, whatever orderBy is.
            query = query + " ORDER BY a.LOGON_DURATION DESC";
        }

        if (limit > -1) {
            // rownum is applied in the outer query after the inner ORDER BY, so the result is the
            // first limit rows of the sorted set.
            query = query + " )a where rownum <=" + limit;
        }
        return query;
    }

    public String userLogonForDirectorComp(String tableName, String stime, String etime, String displayMode, String columns) {
        // displayMode possible values - Summary or Details
        String query_base = "";
        // countTokens reports the tokens left, so in the loops below it doubles as an is-last
        // test. A null columns string makes StringTokenizer throw NullPointerException.
        StringTokenizer st = new StringTokenizer(columns, ",");

        if (displayMode != null && displayMode.equalsIgnoreCase("Summary") && st.countTokens() > 0) {

            //Forming the columns part for Select query.
            String columnsPart = "SELECT ";
            while (st.hasMoreTokens()) {
                String colToBeInserted = st.nextToken();
                // In Summary mode, the info column is kept as is and every other column becomes
                // AVG(col)as col, grouped by INFO. For example, "info,cpu,mem" gives "SELECT info,
                // AVG(cpu)as cpu, AVG(mem)as mem".
                if (colToBeInserted.equalsIgnoreCase("info")) {
                    columnsPart = columnsPart + colToBeInserted + (st.hasMoreTokens() ? "," : "");
                } else {
                    if (st.countTokens() != 0) {
                        columnsPart = columnsPart + " AVG(" + colToBeInserted + ")as " + colToBeInserted + ",";
                    } else {
                        columnsPart = columnsPart + " AVG(" + colToBeInserted + ")as " + colToBeInserted;
                    }
                }
            }

            //forming the table query part
            query_base = columnsPart + " from " + tableName;
            //where clause query part.
            query_base = query_base + " WHERE MSMT_TIME >=TO_DATE('" + stime + "','DD-MM-YYYY HH24:MI:SS') "
                    + " AND MSMT_TIME <=TO_DATE('" + etime + "','DD-MM-YYYY HH24:MI:SS') group by INFO";

        } else if (displayMode != null && displayMode.equalsIgnoreCase("Details") && st.countTokens() > 0) {

            //Forming the columns part for Select query.
            String columnsPart = "SELECT ";
            // In Details mode, the columns are listed unchanged, comma-separated.
            while (st.hasMoreTokens()) {
                String colToBeInserted = st.nextToken();
                if (st.countTokens() != 0) {
                    columnsPart = columnsPart + colToBeInserted + ",";
                } else {
                    columnsPart = columnsPart + colToBeInserted;
                }

            }

            //forming the table query part
            query_base = columnsPart + " from " + tableName;

            //where clause query part.
            query_base = query_base + " WHERE MSMT_TIME >=TO_DATE('" + stime + "','DD-MM-YYYY HH24:MI:SS') "
                    + " AND MSMT_TIME <=TO_DATE('" + etime + "','DD-MM-YYYY HH24:MI:SS')";

        }
        // Any displayMode other than Summary or Details, or an empty column list, leaves
        // query_base as "", and that is still printed and returned.
        System.out.println("query --or-- " + query_base);
        return query_base;
    }

    /**
     * The columns string is used verbatim as the select list. Rows are limited to the GP_duration
     * measure and returned newest first.
     */
    public String getDetailsForGroupPolicy(String aTableName, String columns, String sdate, String edate, String sTime, String eTime, String weekendDays, String orderBy) {
        String timeQuery = "";
        if (!sTime.equals("00:00:00") && !eTime.equals("00:00:00")) {
            //both start and end time are provided
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + sTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + eTime + "'";
        } else if (!eTime.equals("00:00:00") && !eTime.equals("23:59:59")) {
            //only end time is provided. No start time
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + eTime + "'";
        } else if (!sTime.equals("00:00:00")) {
            //only start time is provided, no end time
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + sTime + "'";
        }
        String wDaysPart = getWeekendDays(weekendDays);
        // The weekend exclusion is appended to timeQuery, so it lands after the date window, like
        // the time-of-day terms.
        if (!wDaysPart.equalsIgnoreCase("No") && !wDaysPart.equals("")) {
            timeQuery = timeQuery + " AND TRIM(TO_CHAR(MSMT_TIME,'DAY','NLS_DATE_LANGUAGE=ENGLISH')) NOT IN (" + wDaysPart.toUpperCase() + ") ";
        }
        String query = "select " + columns + " from " + aTableName + " WHERE MSMT_TIME >=TO_DATE('" + sdate + "','DD-MM-YYYY HH24:MI:SS') "
                + " AND MSMT_TIME <=TO_DATE('" + edate + "','DD-MM-YYYY HH24:MI:SS') " + " " + timeQuery + " and MEASURE='GP_duration' order by MSMT_TIME desc ";
        return query;
    }

    /**
     * Input that is null or has no "*" is returned unchanged. Otherwise each delimited token
     * becomes a LIKE term, and the terms are OR-ed inside one pair of parentheses.
     */
    public String getLikeString(String inStr, String delimiter, String columnName) {
        StringTokenizer st = null;
        String outStr = inStr;
        if (inStr != null && inStr.indexOf("*") > -1) {
            st = new StringTokenizer(inStr, delimiter);
            outStr = "( ";
            while (st.hasMoreTokens()) {
                String entry = st.nextToken().trim();
                // A leading quote, then a leading '+', then a trailing quote are removed, so a
                // pre-quoted token such as '+bob*' is handled like bob*.
                if (entry.startsWith("'")) {
                    entry = entry.substring(1);
                }
                if (entry.startsWith("+")) {
                    entry = entry.substring(1);
                }
                if (entry.endsWith("'")) {
                    entry = entry.substring(0, entry.length() - 1);
                }
                String startsWithStr = "";
                // For INFO columns, patterns anchored at the start get the '+' prefix back.
                // Patterns starting with % need no prefix.
                if (columnName.equalsIgnoreCase("a.INFO") || columnName.equalsIgnoreCase("INFO")) {
                    startsWithStr = "+";
                }

                // Only the text between the first two stars is kept, so "*ab*" gives like '%ab%'.
                // A token that is a lone "*" makes substring(1, -1) throw
                // StringIndexOutOfBoundsException.
                if (entry.startsWith("*") && entry.endsWith("*")) {
                    int startIndex = entry.indexOf("*");
                    entry = entry.substring(startIndex + 1, entry.indexOf("*", startIndex + 1));
                    outStr = outStr + columnName + " like '%" + entry + "%' ";
                } else if (entry.startsWith("*") && !entry.endsWith("*")) {
                    entry = entry.substring(entry.indexOf("*") + 1);
                    outStr = outStr + columnName + " like '%" + entry + "' ";
                } else if (!entry.startsWith("*") && entry.endsWith("*")) {
                    // Text after the first star is dropped. For example, "bob*,*ann" on a.INFO
                    // gives "( a.INFO like '+bob%'  OR a.INFO like '%ann' ) ".
                    entry = entry.substring(0, entry.indexOf("*"));
                    outStr = outStr + columnName + " like '" + startsWithStr + entry + "%' ";
                } else {
                    outStr = outStr + columnName + " like '" + startsWithStr + entry + "' ";
                }

                // Terms are joined with OR, and the closing parenthesis follows the last token.
                if (st.hasMoreTokens()) {
                    outStr = outStr + " OR ";
                } else {
                    outStr = outStr + ") ";
                }
            }
        }
        return outStr;
    }
}
