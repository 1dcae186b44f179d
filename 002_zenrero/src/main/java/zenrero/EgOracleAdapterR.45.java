package zenrero;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class EgOracleAdapterR extends EgDbAdapterR {

    public String buildQuerySessionUsageUserLogon(String tableName, String columns, String userName, String timeFrom, String timeTo, String trgtHost) {

        String query = "SELECT " + columns + " FROM " + tableName + " WHERE " +
                       "MSMT_TIME >=" + "TO_DATE('" + timeFrom + "','DD-MM-YYYY HH24:MI:SS')" +
                       " AND MSMT_TIME <=" + "TO_DATE('" + timeTo + "','DD-MM-YYYY HH24:MI:SS')" +
                       " AND TRGT_HOST='" + trgtHost + "' AND ";

        // A domain user (DOMAIN\\user) is matched by its domain prefix and its user suffix
        if (userName.indexOf("\\") > 0) {
            userName = "+" + userName.substring(0, userName.indexOf("\\")) + "%" +
                       "' AND INFO LIKE '%" + userName.substring(userName.indexOf("\\"));

            query += "INFO LIKE '" + userName + "'";
        } else {
            query += "INFO=" + "'" + userName + "'";
        }
        query += " AND rownum= 1";
        query += " order by msmt_time desc";

        return query;
    }

    public String buildQueryforVMDesktopLogonDetails(String tableName, String userName, String fromTime, String toTime) {
        String query = null;

        query = "SELECT * " + "FROM " + tableName + " WHERE " + "USERNAME=" + "'" + userName + "'" + " AND LOGIN_TIME >= " + "TO_DATE('" + fromTime + "','DD-MM-YYYY HH24:MI:SS') AND LOGIN_TIME <= " + "TO_DATE('" + toTime + "','DD-MM-YYYY HH24:MI:SS')" + " ORDER BY MSMT_TIME DESC";

        return query;
    }

    public String buildQueryForVMDesktopAppVolume(String tableName, String appName, String fromTime, String toTime) {
        String query = null;

        query = "SELECT * " + "FROM " + tableName + " WHERE " + "MSMT_TIME >= " + "TO_DATE('" + fromTime + "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= " + "TO_DATE('" + toTime + "','DD-MM-YYYY HH24:MI:SS')" + " AND INFO ='+" + appName + "' AND VOL_ATTCH_TIME > 0 AND rownum= 1" + " ORDER BY MSMT_TIME DESC";

        return query;
    }

    public String buildQueryforVMLicenseUtilization(String tableName, String userName) {
        String query = null;

        query = "SELECT * " + "FROM " + tableName + " WHERE " + "TRGT_HOST=" + "'" + userName + "'" + " AND MSMT_TIME=(" + "SELECT MAX(MSMT_TIME) FROM measure_last WHERE TEST_NAME=" + "'" + tableName + "'" + " AND TRGT_HOST=" + "'" + userName + "'" + ")";

        return query;
    }

    public String buildQueryforVMAppStackUtilization(String tableName, String userName, String fromTime, String toTime, String startTime, String endTime, String jdbcUrl) {
        String query = "";

        query += "SELECT * FROM " + tableName + " WHERE TRGT_HOST='" + userName + "'";

        String msmtStr = " AND MSMT_TIME >=" + "TO_DATE('" + fromTime + "','DD-MM-YYYY HH24:MI:SS') " +
                         " AND MSMT_TIME <=" +
                         "TO_DATE('" + toTime + "','DD-MM-YYYY HH24:MI:SS') ";

        query += msmtStr;

        String timStr = "";

        if (!startTime.equals("00:00:00") && !endTime.equals("00:00:00")) {
            timStr = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= " +
                     "'" + startTime + "' " +
                     "AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  " + "'" +
                     endTime + "'";
        } else if (!endTime.equals("00:00:00") && !endTime.equals("23:59:59")) {
            timStr = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  " +
                     "'" + endTime + "'";
        } else if (!startTime.equals("00:00:00")) {
            timStr = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= " +
                     "'" + startTime + "'";
        }

        query += timStr;

        query += " ORDER BY MSMT_TIME";

        return query;

    }

    public String buildQueryforVMUserAppStack(String tableName, String measure, String orderBy, String userName,
                                              List allVmName, String fromTime, String toTime, String startTime, String endTime, String weekEndDays)
    {

        List portNoList = new ArrayList();

        String query = "";
        String primary = "SELECT * FROM " + tableName + " WHERE ";
        for (int k = 0, iEnd = allVmName.size(); k < iEnd; k++) {

            if (k > 0)
                query += " UNION ALL ";

            String vmName = (String)allVmName.get(k);

            // Entries of the form host:port:... carry the port between the first and last colon
            if ((vmName.indexOf(":")) > -1) {

                if (portNoList.contains(vmName.substring(vmName.indexOf(":") + 1, vmName.lastIndexOf(":"))) != true)
                    portNoList.add
                        (vmName.substring(vmName.indexOf(":") + 1, vmName.lastIndexOf(":")));

                vmName = vmName.substring(0, vmName.indexOf(":"));
            }

            query += primary + " TRGT_HOST ='" + vmName + "'";

            String msmtStr = " AND MSMT_TIME >=" + "TO_DATE('" + fromTime + "','DD-MM-YYYY HH24:MI:SS') " +
                             " AND MSMT_TIME <=" +
                             "TO_DATE('" + toTime + "','DD-MM-YYYY HH24:MI:SS') ";

            query += msmtStr;

            String timStr = "";

            if (!startTime.equals("00:00:00") && !endTime.equals("00:00:00")) {
                timStr = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= " +
                         "'" + startTime + "' " +
                         "AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  " + "'" +
                         endTime + "'";
            } else if (!endTime.equals("00:00:00") && !endTime.equals("23:59:59")) {
                timStr = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  " +
                         "'" + endTime + "'";
            } else if (!startTime.equals("00:00:00")) {
                timStr = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= " +
                         "'" + startTime + "'";
            }

            query += timStr;

            String weekEndDaysFilterString = this.getWeekendDays(weekEndDays);

            if (!(weekEndDaysFilterString.equalsIgnoreCase("No")) &&
                !(weekEndDaysFilterString.equals(""))) {

                query += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" +
                         weekEndDaysFilterString.toUpperCase() + ") ";
            }

            if (userName != null) {

                if (userName.indexOf("*") > -1) {

                    String userNameStr = this.getLikeString(userName, ",", "USER_NAME");

                    query += " AND " + userNameStr;
                } else {

                    query += " AND USER_NAME in (" + userName + ")";
                }
            }

            if (measure != null) {

                query += " AND MEASURE IN(" + measure + ")";
            }
        }

        primary = "SELECT * FROM(SELECT ROW_NUMBER() OVER(PARTITION BY " + orderBy + " ORDER BY msmt_time DESC) AS ROW_NO, tmp.* FROM (" + query + ") tmp)tmp2 where ROW_NO = 1 order by msmt_time DESC";

        return primary;
    }

    public String getAppVolumeDetails(String testName, String columnNames, String AppName, List allVmName)
    {

        String tableName = "measure_last";

        if (testName !=
            null &&
            ((testName.indexOf("_DDD") > -1) || (testName.indexOf("_ddd") > -1))) {
            tableName = "ddmeasure_last";
        }

        String vmsql = "";
        if (allVmName != null) {
            if (allVmName.size() > 0) {
                if (allVmName.size() > 1) {
                    String vmNameStr = "";
                    for (int i = 0; i < allVmName.size(); i++) {

                        String vmName = (String)allVmName.get(i);

                        if ((vmName != null) && (vmName.length() > 0) &&
                            (vmName.indexOf(":") > -1)) {
                            vmName = vmName.substring(0, vmName.indexOf(":"));
                        }

                        if (i > 0)
                            vmNameStr += ",";

                        vmNameStr += "'" + vmName + "'";
                    }

                    vmsql += " t1.TRGT_HOST IN (" + vmNameStr + ")";
                } else if (allVmName.size() == 1) {
                    String vmName = (String)allVmName.get(0);
                    if ((vmName != null) && (vmName.length() > 0) &&
                        (vmName.indexOf(":") > -1))

                        vmName = vmName.substring(0, vmName.indexOf(":"));

                    vmsql += " t1.TRGT_HOST ='" + vmName + "'";
                }
            }
        }

        String appNameSql = "";

        if (AppName != null && AppName.length() > -1) {

            appNameSql += " and t1.measure='" + AppName + "'";
        }


        String tName = testName;

        if (tName != null && ((tName.indexOf("_DDD") > -1) || (tName.indexOf("_ddd") > -1))) {

            tName = tName.substring(0, tName.lastIndexOf("_"));
        }

        StringTokenizer st = new StringTokenizer(columnNames, ",");

        String columns = "";

        while (st.hasMoreTokens()) {

            String col = st.nextToken();

            columns += ",t1." + col;
        }

        String sql =
            "select t1.msmt_time,t1.TRGT_HOST" + columns + " from " + testName + " t1 inner join " + tableName + " t2 on t1.TRGT_HOST = t2.TRGT_HOST and t1.msmt_time = t2.msmt_time and t2.test_name='" + tName + "' ";

        if (AppName != null && AppName.length() > -1) {
            sql += " and t1.measure=t2.measure ";
        }

        if (columnNames != null && ((columnNames.indexOf("info") > -1) || (columnNames.indexOf("INFO") > -1))) {
            sql += " and t1.info=t2.info ";
        }

        sql += " where ";
        sql += vmsql;
        sql += appNameSql;

        return sql;
    }

    @Override
    public String buildQueryForActiveIdleUserReport(ArrayList allVmName, String timeFrom, String timeTo,
                                                    String timeFromHHMM, String timeToHHMM, String weekendDays, ArrayList testNames,
                                                    String columns, ArrayList appList)
    {

        List portNo = new ArrayList();

        String query = " WHERE MSMT_TIME >= " + "TO_DATE('" + timeFrom + "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= " + "TO_DATE('" + timeTo + "','DD-MM-YYYY HH24:MI:SS') ";

        String timeClause = "";

        if (!timeFromHHMM.equals("00:00:00") &&
            !timeToHHMM.equals("00:00:00")) {

            timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= " +
                         "'" + timeFromHHMM + "' " +
                         "AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  " + "'" +
                         timeToHHMM + "'";
        } else if (!timeToHHMM.equals("00:00:00") &&
                   !timeToHHMM.equals("23:59:59")) {

            timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  " +
                         "'" + timeToHHMM + "'";
        } else if (!timeFromHHMM.equals("00:00:00")) {

            timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= " +
                         "'" + timeFromHHMM + "'";
        }

        String weekendDaysFilterString = this.getWeekendDays(weekendDays);

        if (!(weekendDaysFilterString.equalsIgnoreCase("No")) &&
            !(weekendDaysFilterString.equals(""))) {

            query += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" +
                     weekendDaysFilterString.toUpperCase() + ") ";
        }
        query += timeClause;
        if (allVmName.size() >= 1) {
            query += " AND TRGT_HOST IN (";
            for (int i = 0; i < allVmName.size(); i++) {

                String vmName = (String)allVmName.get(i);

                if ((vmName.indexOf(":")) > -1) {

                    if (portNo.contains(vmName.substring(vmName.indexOf(":") + 1,
                                                        vmName.lastIndexOf(":"))) !=
                        true)
                        portNo.add
                            (vmName.substring(vmName.indexOf(":") + 1, vmName.lastIndexOf(":")));

                    vmName = vmName.substring(0, vmName.indexOf(":"));
                }

                if (i == allVmName.size() - 1) {
                    query += "'" + vmName + "') ";
                } else {
                    query += "'" + vmName + "' ,";
                }
            }
        }
        if (portNo.size() >= 1) {

            query += " AND PORT_NO IN (";

            for (int i = 0; i < portNo.size(); i++) {

                String portNumber = (String)portNo.get(i);

                if (i == portNo.size() - 1) {
                    query += "'" + portNumber + "') ";
                } else {
                    query += "'" + portNumber + "' ,";
                }
            }
        }


        if (appList != null &&
            (appList.size() > 1 || !appList.contains("*"))) {
            String appName = "";
            for (int j = 0; j < appList.size(); j++) {
                String a = (String)appList.get(j);
                if (a.indexOf("*") == -1) {
                    a = "*" + a + "*";
                }
                appName += a + ",";
            }
            if (appName.endsWith(","))
                appName = appName.substring(0, appName.length() - 1);
            System.out.println("infoStr_____ " + appName);
            String appNameLike;

            appNameLike = this.getLikeString(appName, ",", "GUESTNAME");

            query += " AND " + appNameLike;

        }


        String sql = "";
        for (int tName = 0; tName < testNames.size(); tName++) {
            String name = (String)testNames.get(tName);
            if (tName == 0) {
                sql += "SELECT " + columns + " FROM " + name + query;
            } else {
                sql += " UNION ALL SELECT " + columns + " FROM " + name +
                       query;
            }
        }
        return sql;
    }

    public String buildQueryforConcurrentSessionUsage(String testName, List allVmName, List fArgs, String fromTime, String toTime, String timeFromHHMM, String timeToHHMM, String weekEnds)
    {

        List portNo = new ArrayList();

        String query =
            "SELECT max(Actv_desktops + case when actv_app = -5 then 0 else actv_app end) as total_session, to_char(" + getTimeDiffStr("MSMT_TIME") +",'YYYY-MM-DD') as msmt_time FROM " + testName + " WHERE ";

        query += " TRGT_HOST IN(";

        for (int k = 0, iEnd = allVmName.size(); k < iEnd; k++) {

            String vmName = (String)allVmName.get(k);

            if ((vmName.indexOf(":")) > -1) {

                if (portNo.contains(vmName.substring(vmName.indexOf(":") + 1, vmName.lastIndexOf(":"))) != true)
                    portNo.add
                        (vmName.substring(vmName.indexOf(":") + 1, vmName.lastIndexOf(":")));

                vmName = vmName.substring(0, vmName.indexOf(":"));

            }

            if (k == allVmName.size() - 1) {
                query += "'" + vmName + "') ";
            } else {
                query += "'" + vmName + "' ,";
            }
        }

        String msmtStr = " AND MSMT_TIME >=" + "TO_DATE('" + fromTime + "','DD-MM-YYYY HH24:MI:SS') " +
                         " AND MSMT_TIME <=" +
                         "TO_DATE('" + toTime + "','DD-MM-YYYY HH24:MI:SS') ";

        query += msmtStr;

        String timeClause = "";

        if (!timeFromHHMM.equals("00:00:00") &&
            !timeToHHMM.equals("00:00:00")) {

            timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= " +
                         "'" + timeFromHHMM + "' " +
                         "AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  " + "'" +
                         timeToHHMM + "'";
        } else if (!timeToHHMM.equals("00:00:00") &&
                   !timeToHHMM.equals("23:59:59")) {

            timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  " +
                         "'" + timeToHHMM + "'";
        } else if (!timeFromHHMM.equals("00:00:00")) {

            timeClause = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= " +
                         "'" + timeFromHHMM + "'";
        }

        query += timeClause;

        String weekEndDaysFilterString = this.getWeekendDays(weekEnds);

        if (!(weekEndDaysFilterString.equalsIgnoreCase("No")) &&
            !(weekEndDaysFilterString.equals(""))) {

            query += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" +
                     weekEndDaysFilterString.toUpperCase() + ") ";
        }

        // "-1" in the filter list selects the total row instead of single entries
        if (fArgs.size() >= 1 && !fArgs.contains("-1")) {

            query += " AND INFO IN(";

            for (int j = 0; j < fArgs.size(); j++) {

                String infoValue = (String)fArgs.get(j);

                if (j == fArgs.size() - 1) {
                    query += "'+" + infoValue + "') ";
                } else {
                    query += "'+" + infoValue + "' ,";
                }
            }
        } else {

            query += " AND INFO = '+Total'";
        }


        query += " group by to_char(" + getTimeDiffStr("MSMT_TIME") + ",'YYYY-MM-DD') order by msmt_time";

        return query;

    }

    @Override
    public String getQueryForExternalMonitor_gridView(String namesString, String agentName, String branchName, String tableName, List childVmNames, String dateFromFilter, String dateToFilter, String hhmm_from, String hhmm_to, String weekEnds)
    {

        StringBuffer querybuf = new StringBuffer();

        boolean agentFlag = false;

        boolean branchFlag = false;

        querybuf.append("Select trgt_host as component,port_no as portNo,");

        if (agentName != null && agentName.equalsIgnoreCase("All")) {

            agentFlag = true;

            querybuf.append(" MSMT_HOST as Agent,");
        }

        if (branchName != null && branchName.equalsIgnoreCase("All")) {

            branchFlag = true;
        }

        if (tableName != null && branchName != null) {

            querybuf.append(" info as info,");
        }

        // namesString holds column$alias$filterColumn$operator$value
        if (namesString != null && namesString.indexOf("$") != -1) {

            StringTokenizer str1 = new StringTokenizer(namesString, "$");

            int tokenCount = 0;

            String nameString = "";

            String aliasColumn = "";

            String userInfoColumn = "";

            String branchKey = "";

            String branchValue = "";

            while (str1.hasMoreTokens()) {

                String tokinizer = str1.nextToken();

                if (tokenCount == 0)

                    nameString = tokinizer;

                else if (tokenCount == 1)

                    aliasColumn = tokinizer;

                else if (tokenCount == 2)

                    userInfoColumn = tokinizer;

                else if (tokenCount == 3)

                    branchKey = tokinizer;

                else if (tokenCount == 4)

                    branchValue = tokinizer;

                tokenCount++;
            }

            querybuf.append(nameString +
                            " as " + aliasColumn);

            querybuf.append(" from " + tableName);

            querybuf.append(" where trgt_host in (");

            for (int i = 0; i < childVmNames.size(); i++) {

                String hostName = (String)childVmNames.get(i);

                if (hostName.indexOf(":") != -1) {

                    hostName = hostName.substring(0, hostName.indexOf(":"));
                }

                querybuf.append("'" + hostName + "',");
            }

            querybuf.deleteCharAt(querybuf.length() - 1);

            querybuf.append(")");

            querybuf.append(" and MSMT_TIME >= " + "TO_DATE('" + dateFromFilter + "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('" + dateToFilter + "','DD-MM-YYYY HH24:MI:SS')");

            String timeFilter = "";

            if (!hhmm_from.equals("00:00:00") &&
                !hhmm_to.equals("00:00:00")) {

                timeFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= " +
                             "'" + hhmm_from + "' " +
                             "AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <= " + "'" +
                             hhmm_to + "'";
            } else if (!hhmm_to.equals("00:00:00") &&
                       !hhmm_to.equals("23:59:59")) {

                timeFilter = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  " +
                             "'" + hhmm_to + "'";
            } else if (!hhmm_from.equals("00:00:00")) {

                timeFilter = "AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= " +
                             "'" + hhmm_from + "'";
            }

            querybuf.append(timeFilter);

            String weekEndDaysFilterString = this.getWeekendDays(weekEnds);

            if (!(weekEndDaysFilterString.equalsIgnoreCase("No")) &&
                !(weekEndDaysFilterString.equals(""))) {

                querybuf.append(" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" +
                                weekEndDaysFilterString.toUpperCase() +
                                ")");
            }

            if (branchKey.equalsIgnoreCase("gt")) {

                branchKey = ">";
            } else if (branchKey.equalsIgnoreCase("eq")) {

                branchKey = "=";
            }

            querybuf.append(" AND " + userInfoColumn + " " +
                            branchKey + " " + branchValue);

            if (agentFlag == false) {

                querybuf.append(" AND MSMT_HOST='" +
                                agentName + "'");
            }

            if (branchFlag == false && branchName != null) {

                querybuf.append(" AND INFO='+" + branchName + "'");
            }

            querybuf.append(" group by trgt_host,port_no");

            if (agentFlag == true) {

                querybuf.append(",MSMT_HOST");
            }

            if (tableName != null && branchName != null) {

                querybuf.append(",info");
            }
        }

        return querybuf.toString();
    }

}
