package zenrero;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class EgOracleAdapterR extends EgDbAdapterR {



    /**
     * Builds the chart query for an external monitor, grouping the time column by day, hour, week or month.
     */
    @Override
    public String getQueryForExternalMonitor_chartView(String response, boolean listCond, String mCols, String infoList, String host, String infoVal, String tableName, String targetIP, String sDate, String eDate, String sTime, String eTime, String week) {
        StringBuffer sbf = new StringBuffer();

        sbf.append("Select ");
        int containReport = 0;
        int containhost = 0;
        if (infoList != null) {
            String c[] = infoList.split(",");
            for (int i = 0; i < c.length; i++) {
                String cPart = c[i];
                if (cPart.equalsIgnoreCase("time")) {
                    containReport = 1;
                }
                if (cPart.equalsIgnoreCase("info")) {
                    containhost = 1;
                }

            }
        }
        String timestr = "TO_CHAR(" + this.getTimeDiffStr("msmt_time") + ", 'yyyy-mm-dd')";
        if (response != null) {
            if (response.equalsIgnoreCase("hourWise")) {
                timestr = "TO_CHAR(" + this.getTimeDiffStr("msmt_time") + ", 'yyyy-mm-dd hh24') || ':00:00'";
            } else if (response.equalsIgnoreCase("weekWise")) {
                timestr = "to_char(" + this.getTimeDiffStr("msmt_time") + ",'mm')||'.'||to_char(" + this.getTimeDiffStr("msmt_time") + ",'w')||' week'";
            } else if (response.equalsIgnoreCase("monthWise")) {
                timestr = "substr(to_char(" + this.getTimeDiffStr("msmt_time") + ",'dd-mm-yyyy'),4,7)";
            }
        }
        if (containReport == 1) {
            sbf.append(timestr + " as Time,");
        }
        if (containhost == 1) {
            sbf.append("info as info,");
        }

        if (listCond) {
            sbf.append("to_char(" + this.getTimeDiffStr("MSMT_TIME") + ",'yyyy-mm-dd hh24:mi:ss') as Time,");
        }
        boolean checkAll = false;
        if (host != null && host.equalsIgnoreCase("All")) {
            checkAll = true;
        }
        if (mCols != null && mCols.indexOf("$$") != -1) {
            // Tokens: measure expression, alias, (unused), measure column, filter operator, filter value
            StringTokenizer st = new StringTokenizer(mCols, "$$");
            int i = 0;
            String measPart = "";
            String filed = "";
            String measCol = "";
            String filter = "";
            String filterVal = "";
            while (st.hasMoreTokens()) {
                String str1 = st.nextToken();
                if (i == 0) {
                    measPart = str1;
                } else if (i == 1) {
                    filed = str1;
                } else if (i == 3) {
                    measCol = str1;
                } else if (i == 4) {
                    filter = str1;
                } else if (i == 5) {
                    filterVal = str1;
                }
                i++;
            }
            sbf.append(measPart + " as " + filed);

            sbf.append(" from " + tableName);

            if (targetIP != null && targetIP.indexOf(":") != -1) {
                targetIP = targetIP.substring(0, targetIP.indexOf(":"));
            }
            sbf.append(" where trgt_host='" + targetIP + "'");

            sbf.append(" AND MSMT_TIME >=TO_DATE('" + sDate + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + eDate + "','DD-MM-YYYY HH24:MI:SS') ");
            /*-----------Adding Time and day of week condition-----------*/

            String wDaysTime = "";
            if (!sTime.equals("00:00:00") && !eTime.equals("00:00:00")) {
                wDaysTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + sTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + eTime + "'";
            } else if (!eTime.equals("00:00:00") && !eTime.equals("23:59:59")) {
                wDaysTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + eTime + "'";
            } else if (!sTime.equals("00:00:00")) {
                wDaysTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + sTime + "'";
            }
            sbf.append(wDaysTime);
            String weekendDays = this.getWeekendDays(week);
            if (!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals("")) {
                sbf.append(" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + weekendDays.toUpperCase() + ") ");
            }


            if (filter.equalsIgnoreCase("gt")) {
                filter = ">";
            } else if (filter.equalsIgnoreCase("eq")) {
                filter = "=";
            }
            sbf.append(" AND " + measCol + " " + filter + " " + filterVal);
            if (checkAll == false) {
                sbf.append(" AND MSMT_HOST='" + host + "'");
            }
            if (infoVal != null && containhost == 0) {
                sbf.append(" AND INFO='+" + infoVal + "'");
            }
            if (listCond) {
                containhost = 0;
            }
            if (containReport == 1 || containhost == 1) {
                sbf.append(" group by");
                if (containReport == 1) {
                    sbf.append(" " + timestr);
                    if (containhost == 1) {
                        sbf.append(",info");
                    }
                } else if (containhost == 1) {
                    sbf.append(" info");
                }
            }
            sbf.append(" order by 1");
        }
        return sbf.toString();
    }

    public String buildQueryforVMSessionFailure(String tableName, List hosts, List bool, String current_day, String current_past_day, String currentDate, String str2, String str3) {
        ArrayList hostList = new ArrayList();
        String queryFinal = "";
        String actualquery = "SELECT * FROM " + tableName + " WHERE ";
        int hostSize = hosts.size();
        for (int i = 0; i < hostSize; i++) {
            if (i > 0) {
                queryFinal = queryFinal + " UNION ALL ";
            }
            String trgtHost = (String) hosts.get(i);
            if (trgtHost.indexOf(":") > -1) {
                if (!hostList.contains(trgtHost.substring(trgtHost.indexOf(":") + 1, trgtHost.lastIndexOf(":")))) {
                    hostList.add(trgtHost.substring(trgtHost.indexOf(":") + 1, trgtHost.lastIndexOf(":")));
                }
                trgtHost = trgtHost.substring(0, trgtHost.indexOf(":"));
            }

            queryFinal += actualquery + " TRGT_HOST ='" + trgtHost + "'";
            queryFinal += " AND MSMT_TIME >=TO_DATE('" + current_day + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + current_past_day + "','DD-MM-YYYY HH24:MI:SS') ";
            String wDaysTime = "";

            if (!currentDate.equals("00:00:00") && !str2.equals("00:00:00")) {
                wDaysTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + currentDate + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + str2 + "'";
            } else if (!str2.equals("00:00:00") && !str2.equals("23:59:59")) {
                wDaysTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + str2 + "'";
            } else if (!currentDate.equals("00:00:00")) {
                wDaysTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + currentDate + "'";
            }
            queryFinal += wDaysTime;
            String weekendDays = this.getWeekendDays(str3);
            if (!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals("")) {
                queryFinal += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + weekendDays.toUpperCase() + ") ";
            }
            System.out.println("er_poolTypeList________" + " " + bool);
            if (bool != null && bool.size() == 1) {
                String poolTypeList = (String) bool.get(0);
                if (poolTypeList != null && (poolTypeList.indexOf("*") > -1 || poolTypeList.indexOf(",") > -1)) {
                    String poolconditions = this.getLikeString(poolTypeList, ",", "Pool_id");
                    queryFinal += " AND " + poolconditions;
                } else if (poolTypeList != null && !poolTypeList.equalsIgnoreCase("all")) {
                    queryFinal += " AND Pool_id = '" + poolTypeList + "' ";
                }
            } else if (bool != null && bool.size() > 1) {
                queryFinal += " AND Pool_id IN (";
                for (int pool = 0; pool < bool.size(); pool++) {
                    String poolArr = (String) bool.get(pool);
                    if (pool == bool.size() - 1) {
                        queryFinal += "'" + poolArr + "') ";
                    } else {
                        queryFinal += "'" + poolArr + "' ,";
                    }
                }
            }
        }
        queryFinal = "SELECT * FROM (" + queryFinal + ") TMP ORDER BY MSMT_TIME DESC";
        return queryFinal;
    }

    public String buildQueryforCitrixSessionUtilization(String tableName, List hosts, String selectMetric, String current_day, String current_past_day, String currentDate, String str2, String str3, boolean allPeak) {
        ArrayList hostList = new ArrayList();
        String actualquery = "SELECT MAX(" + selectMetric + ") as concurrent_Session ,SUM(" + selectMetric + ") as peak_Session, to_char(" + this.getTimeDiffStr("MSMT_TIME") + ",'YYYY-MM-DD') as msmt_time FROM " + tableName + " WHERE ";
        String queryFinal = actualquery + " TRGT_HOST IN(";
        int hostSize = hosts.size();
        for (int i = 0; i < hostSize; i++) {
            String trgtHost = (String) hosts.get(i);
            if (trgtHost.indexOf(":") > -1) {
                if (!hostList.contains(trgtHost.substring(trgtHost.indexOf(":") + 1, trgtHost.lastIndexOf(":")))) {
                    hostList.add(trgtHost.substring(trgtHost.indexOf(":") + 1, trgtHost.lastIndexOf(":")));
                }
                trgtHost = trgtHost.substring(0, trgtHost.indexOf(":"));
            }
            if (i == hostSize - 1) {
                queryFinal += "'" + trgtHost + "') ";
            } else {
                queryFinal += "'" + trgtHost + "' ,";
            }
        }
        queryFinal += " AND MSMT_TIME >=TO_DATE('" + current_day + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + current_past_day + "','DD-MM-YYYY HH24:MI:SS') ";
        String wDaysTime = "";
        if (!currentDate.equals("00:00:00") && !str2.equals("00:00:00")) {
            wDaysTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + currentDate + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + str2 + "'";
        } else if (!str2.equals("00:00:00") && !str2.equals("23:59:59")) {
            wDaysTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + str2 + "'";
        } else if (!currentDate.equals("00:00:00")) {
            wDaysTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + currentDate + "'";
        }
        queryFinal += wDaysTime;
        String weekendDays = this.getWeekendDays(str3);
        if (!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals("")) {
            queryFinal += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + weekendDays.toUpperCase() + ") ";
        }
        // Restrict to the total row for peak sessions
        if (allPeak) {
          queryFinal += " AND INFO = '+Total'";
        }
        queryFinal += " AND " + selectMetric + " >= 0";
        queryFinal += " group by to_char(" + this.getTimeDiffStr("MSMT_TIME") + ",'YYYY-MM-DD')";
        queryFinal += " order by msmt_time";
        return queryFinal;
    }


    public String buildQueryForJVMDownTime(List hosts, String startDate, String endDate, String endTime, String typesIn, String namesList, List settingsList, String colSpec, String target, String naTable, String oraVals, String growPattern, String maxRows) {
        ArrayList hostList = new ArrayList();

        String actualquery = " WHERE ((SHUTDOWNDATE >= TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS')";
        String queryFinal = "";

        queryFinal += actualquery;


        queryFinal += " AND SHUTDOWNDATE <= TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS'))";

        queryFinal += " OR  (REBOOTEDDATE >= TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS')";
        queryFinal += " AND REBOOTEDDATE <= TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS'))";

        queryFinal += " OR (SHUTDOWNDATE <= TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS')";
        queryFinal += " AND REBOOTEDDATE >= TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS')))";

        if (hosts.size() == 1) {
            queryFinal += " AND TRGT_HOST ||':'|| PORT_NO =";
            for (int i = 0; i < hosts.size(); i++) {
                String trgtHost = (String) hosts.get(i);
                if (trgtHost.indexOf(":") > -1) {
                    trgtHost = trgtHost.substring(0, trgtHost.lastIndexOf(":"));
                }
                if (i == hosts.size() - 1) {
                    queryFinal += "'" + trgtHost + "' ";
                }
            }
        } else if (hosts.size() > 1) {
            queryFinal += " AND TRGT_HOST ||':'|| PORT_NO IN (";
            for (int i = 0; i < hosts.size(); i++) {
                String trgtHost = (String) hosts.get(i);
                if (trgtHost.indexOf(":") > -1) {
                    trgtHost = trgtHost.substring(0, trgtHost.lastIndexOf(":"));
                }
                if (i == hosts.size() - 1) {
                    queryFinal += "'" + trgtHost + "') ";
                } else {
                    queryFinal += "'" + trgtHost + "' ,";
                }
            }
        }
        String partQuery = "";
        if (target != null && target.length() > 0) {
            partQuery += " group by " + target;
        }
        if (growPattern != null && growPattern.length() > 0) {
            partQuery += " ORDER BY " + growPattern;
        }

        if (naTable != null && naTable.length() > 0) {
            queryFinal += "AND " + naTable + " <> -5";
        }
        if (partQuery != null && partQuery.length() > 0) {
            queryFinal += partQuery;
        }
        queryFinal = "SELECT " + colSpec + " FROM " + settingsList.get(0) + queryFinal;

        if (maxRows != null && maxRows.length() > 0) {
            queryFinal = "SELECT * FROM (" + queryFinal + ")t1 where rownum <= " + maxRows;
        }
        return queryFinal;
    }


    public String buildQueryForJVMObservation(List hosts, String naTable, String oraVals) {
        ArrayList hostList = new ArrayList();

        String actualquery = " WHERE ";
        String queryFinal = "";

        queryFinal += actualquery;
        if (hosts.size() > 1) {
            queryFinal += " TRGT_HOST IN (";
            for (int i = 0; i < hosts.size(); i++) {
                String trgtHost = (String) hosts.get(i);
                if (trgtHost.indexOf(":") > -1) {
                    if (!hostList.contains(trgtHost.substring(trgtHost.indexOf(":") + 1, trgtHost.lastIndexOf(":")))) {
                        hostList.add(trgtHost.substring(trgtHost.indexOf(":") + 1, trgtHost.lastIndexOf(":")));
                    }
                    trgtHost = trgtHost.substring(0, trgtHost.indexOf(":"));
                }
                if (i == hosts.size() - 1) {
                    queryFinal += "'" + trgtHost + "') ";
                } else {
                    queryFinal += "'" + trgtHost + "' ,";
                }
            }
        } else if (hosts.size() == 1) {
            queryFinal += " TRGT_HOST =";
            String trgtHost = (String) hosts.get(0);
            if (trgtHost.indexOf(":") > -1) {
                if (!hostList.contains(trgtHost.substring(trgtHost.indexOf(":") + 1, trgtHost.lastIndexOf(":")))) {
                    hostList.add(trgtHost.substring(trgtHost.indexOf(":") + 1, trgtHost.lastIndexOf(":")));
                }
                trgtHost = trgtHost.substring(0, trgtHost.indexOf(":"));
            }
            queryFinal += "'" + trgtHost + "' ";
        }

        if (hostList.size() >= 1) {
            queryFinal += " AND PORT_NO IN (";
            for (int l = 0; l < hostList.size(); l++) {
                String port = (String) hostList.get(l);

                if (l == hostList.size() - 1) {
                    queryFinal += "'" + port + "') ";
                } else {
                    queryFinal += "'" + port + "' ,";
                }
            }

        }
        queryFinal += " AND rownum=1 ";

        queryFinal = "SELECT " + oraVals + " FROM " + naTable + queryFinal + " ORDER BY MSMT_TIME desc";
        return queryFinal;
    }


    public String buildQueryForJVMMaxUptime(List hosts, String startDate, String endDate, String startTime, String endTime, String day, String naTable, String oraVals) {
        ArrayList hostList = new ArrayList();

        String actualquery = " WHERE MSMT_TIME >= TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS')";
        String queryFinal = "";
        queryFinal += actualquery;
        queryFinal += " AND MSMT_TIME <=TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS') ";

        String wDaysTime = "";
        if (!startTime.equals("00:00:00") && !endTime.equals("00:00:00")) {
            wDaysTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        } else if (!endTime.equals("00:00:00") && !endTime.equals("23:59:59")) {
            wDaysTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        } else if (!startTime.equals("00:00:00")) {
            wDaysTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
        }
        String weekendDays = this.getWeekendDays(day);
        if (!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals("")) {
            queryFinal += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + weekendDays.toUpperCase() + ") ";
        }
        queryFinal += wDaysTime;
        if (hosts.size() > 1) {
            queryFinal += " AND TRGT_HOST IN (";
            for (int i = 0; i < hosts.size(); i++) {
                String trgtHost = (String) hosts.get(i);
                if (trgtHost.indexOf(":") > -1) {
                    if (!hostList.contains(trgtHost.substring(trgtHost.indexOf(":") + 1, trgtHost.lastIndexOf(":")))) {
                        hostList.add(trgtHost.substring(trgtHost.indexOf(":") + 1, trgtHost.lastIndexOf(":")));
                    }
                    trgtHost = trgtHost.substring(0, trgtHost.indexOf(":"));
                }
                if (i == hosts.size() - 1) {
                    queryFinal += "'" + trgtHost + "') ";
                } else {
                    queryFinal += "'" + trgtHost + "' ,";
                }
            }
        } else if (hosts.size() == 1) {
            queryFinal += " AND TRGT_HOST =";
            String trgtHost = (String) hosts.get(0);
            if (trgtHost.indexOf(":") > -1) {
                if (!hostList.contains(trgtHost.substring(trgtHost.indexOf(":") + 1, trgtHost.lastIndexOf(":")))) {
                    hostList.add(trgtHost.substring(trgtHost.indexOf(":") + 1, trgtHost.lastIndexOf(":")));
                }
                trgtHost = trgtHost.substring(0, trgtHost.indexOf(":"));
            }
            queryFinal += "'" + trgtHost + "' ";
        }

        if (hostList.size() >= 1) {
            queryFinal += " AND PORT_NO IN (";
            for (int l = 0; l < hostList.size(); l++) {
                String port = (String) hostList.get(l);

                if (l == hostList.size() - 1) {
                    queryFinal += "'" + port + "') ";
                } else {
                    queryFinal += "'" + port + "' ,";
                }
            }

        }
        queryFinal = "SELECT " + oraVals + " FROM " + naTable + queryFinal;
        return queryFinal;
    }

    public String buildQueryForJVMMemorySummary(List hosts, String startDate, String endDate, String startTime, String endTime, String day, List settingsList, String colSpec, String target, String naTable, String oraVals, String growPattern, String maxRows) {
        ArrayList hostList = new ArrayList();

        String actualquery = " WHERE MSMT_TIME >=TO_DATE('" + startDate + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + endDate + "','DD-MM-YYYY HH24:MI:SS') ";
        String queryFinal = "";

        queryFinal += actualquery;
        String wDaysTime = "";
        if (!startTime.equals("00:00:00") && !endTime.equals("00:00:00")) {
            wDaysTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        } else if (!endTime.equals("00:00:00") && !endTime.equals("23:59:59")) {
            wDaysTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime + "'";
        } else if (!startTime.equals("00:00:00")) {
            wDaysTime = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime + "'";
        }
        String weekendDays = this.getWeekendDays(day);
        if (!weekendDays.equalsIgnoreCase("No") && !weekendDays.equals("")) {
            queryFinal += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + weekendDays.toUpperCase() + ") ";
        }
        queryFinal += wDaysTime;
        if (hosts.size() == 1) {
            queryFinal += " AND TRGT_HOST ||':'|| PORT_NO =";
            for (int i = 0; i < hosts.size(); i++) {
                String trgtHost = (String) hosts.get(i);
                if (trgtHost.indexOf(":") > -1) {
                    trgtHost = trgtHost.substring(0, trgtHost.lastIndexOf(":"));
                }
                if (i == hosts.size() - 1) {
                    queryFinal += "'" + trgtHost + "' ";
                }

            }
        } else if (hosts.size() > 1) {
            queryFinal += " AND TRGT_HOST ||':'|| PORT_NO IN (";
            for (int i = 0; i < hosts.size(); i++) {
                String trgtHost = (String) hosts.get(i);
                if (trgtHost.indexOf(":") > -1) {

                    trgtHost = trgtHost.substring(0, trgtHost.lastIndexOf(":"));
                }

                if (i == hosts.size() - 1) {
                    queryFinal += "'" + trgtHost + "') ";
                } else {
                    queryFinal += "'" + trgtHost + "' ,";
                }
            }
        }
        if (oraVals != null && oraVals.length() > 0) {
            queryFinal += " AND " + oraVals;
        }
        String partQuery = "";
        if (target != null && target.length() > 0) {
            partQuery += " GROUP BY " + target;
        }
        if (growPattern != null && growPattern.length() > 0) {
            partQuery += " ORDER BY " + growPattern;
        }

        if (naTable != null && naTable.length() > 0) {
            queryFinal += " AND " + naTable + " <> -5";
        }
        if (partQuery != null && partQuery.length() > 0) {
            queryFinal += partQuery;
        }
        queryFinal = "SELECT " + colSpec + " FROM " + settingsList.get(0) + queryFinal;
        if (maxRows != null && maxRows.length() > 0) {
            queryFinal = "SELECT * FROM (" + queryFinal + ")t1 where rownum <= " + maxRows;
        }
        return queryFinal;
    }


}
