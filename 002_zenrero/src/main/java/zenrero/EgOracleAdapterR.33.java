package zenrero;

public class EgOracleAdapterR extends EgDbAdapterR {

    public String getQueryForLogonHealthDonut(String table, String fromDate, String toDate, String fromTime, String toTime, String deviceHost, String[] targetHosts, String info) {
        String query = "select  LOGON_AVAILABILITY_ST as LogonHealth from " + table + " where LOGON_AVAILABILITY>=0 and ";
        if ((deviceHost != null) && (!deviceHost.equalsIgnoreCase("All"))) {
            query += "msmt_host = '" + deviceHost.replace("'", "''") + "' and ";
        }
        query += " TRGT_HOST IN ( ";
        for (int i = 0; i < targetHosts.length; i++) {
            if (targetHosts[i] == null) {
                if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            } else {
                query += "'" + targetHosts[i].replace("'", "''") + "' ";
                if (i < (targetHosts.length - 1)) {
                    query += ", ";
                } else if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            }
        }
        // filter on info unless it is "all"
        if ((info != null) && (!info.equalsIgnoreCase("all"))) {
            query += " and INFO = '+" + info.replace("'", "''") + "' ";
        }

        query += " and MSMT_TIME >=TO_DATE('" + fromDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS') ";

        String timeQuery = "";
        if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!fromTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "'";
        }
        query += timeQuery;

        query += "order by 1";

        return query;
    }

    public String getQueryForappEnumAvail(String table, String fromDate, String toDate, String fromTime, String toTime, String deviceHost, String[] targetHosts, String info) {
        String query = "select  MSMT_TIME,MSMT_HOST as location, ROUND(APP_ENUM_AVAILABILITY,4) as APP_ENUM_AVAILABILITY from " + table + " where APP_ENUM_AVAILABILITY >-5 ";
        if ((deviceHost != null) && (!deviceHost.equalsIgnoreCase("All"))) {
            query += " and msmt_host = '" + deviceHost.replace("'", "''") + "'";
        }
        query += " AND TRGT_HOST IN ( ";
        for (int i = 0; i < targetHosts.length; i++) {
            if (targetHosts[i] == null) {
                if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            } else {
                query += "'" + targetHosts[i].replace("'", "''") + "' ";
                if (i < (targetHosts.length - 1)) {
                    query += ", ";
                } else if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            }
        }
        // filter on info unless it is "all"
        if ((info != null) && (!info.equalsIgnoreCase("all"))) {
            query += " and INFO = '+" + info.replace("'", "''") + "' ";
        }

        query += " and MSMT_TIME >=TO_DATE('" + fromDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS') ";

        String timeQuery = "";
        if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!fromTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "'";
        }
        query += timeQuery;
        query += "order by 1";

        return query;
    }

    public String getQueryForappEnumDura(String table, String fromDate, String toDate, String fromTime, String toTime, String deviceHost, String[] targetHosts, String info) {
        String query = "select  MSMT_TIME,MSMT_HOST as location, ROUND(APP_ENUM_DURATION,4) as APP_ENUM_DURATION from " + table + " where APP_ENUM_DURATION >-5 ";
        if ((deviceHost != null) && (!deviceHost.equalsIgnoreCase("All"))) {
            query += " and msmt_host = '" + deviceHost.replace("'", "''") + "'";
        }
        query += " AND TRGT_HOST IN ( ";
        for (int i = 0; i < targetHosts.length; i++) {
            if (targetHosts[i] == null) {
                if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            } else {
                query += "'" + targetHosts[i].replace("'", "''") + "' ";
                if (i < (targetHosts.length - 1)) {
                    query += ", ";
                } else if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            }
        }
        // filter on info unless it is "all"
        if ((info != null) && (!info.equalsIgnoreCase("all"))) {
            query += " and INFO = '+" + info.replace("'", "''") + "' ";
        }
        query += " and MSMT_TIME >=TO_DATE('" + fromDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS') ";

        String timeQuery = "";
        if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!fromTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "'";
        }
        query += timeQuery;
        query += "order by 1";
        return query;
    }

    public String getQueryForAvgLogonAvail(String table, String fromDate, String toDate, String fromTime, String toTime, String deviceHost, String[] targetHosts, String info) {
        String query = "select avg(LOGON_AVAILABILITY) as avgLogonAvailability from " + table + " where LOGON_AVAILABILITY >-5 ";
        if ((deviceHost != null) && (!deviceHost.equalsIgnoreCase("All"))) {
            query += " and msmt_host = '" + deviceHost.replace("'", "''") + "'";
        }
        // filter on info unless it is "all"
        if ((info != null) && (!info.equalsIgnoreCase("all"))) {
            query += " and info = '+" + info.replace("'", "''") + "'";
        }
        query += " AND TRGT_HOST IN ( ";
        for (int i = 0; i < targetHosts.length; i++) {
            if (targetHosts[i] == null) {
                if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            } else {
                query += "'" + targetHosts[i].replace("'", "''") + "' ";
                if (i < (targetHosts.length - 1)) {
                    query += ", ";
                } else if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            }
        }
        query += " and MSMT_TIME >=TO_DATE('" + fromDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS') ";

        String timeQuery = "";
        if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!fromTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "'";
        }
        query += timeQuery;
        query += "order by 1";
        return query;
    }

    public String getQueryForAvgEnumAvail(String table, String fromDate, String toDate, String fromTime, String toTime, String deviceHost, String[] targetHosts, String info) {
        String query = "select avg(APP_ENUM_AVAILABILITY) as avgEnumAvailability from " + table + " where APP_ENUM_AVAILABILITY >-5 ";
        if ((deviceHost != null) && (!deviceHost.equalsIgnoreCase("All"))) {
            query += " and msmt_host = '" + deviceHost.replace("'", "''") + "'";
        }
        // filter on info unless it is "all"
        if ((info != null) && (!info.equalsIgnoreCase("all"))) {
            query += " and info = '+" + info.replace("'", "''") + "'";
        }
        query += " AND TRGT_HOST IN ( ";
        for (int i = 0; i < targetHosts.length; i++) {
            if (targetHosts[i] == null) {
                if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            } else {
                query += "'" + targetHosts[i].replace("'", "''") + "' ";
                if (i < (targetHosts.length - 1)) {
                    query += ", ";
                } else if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            }
        }
        query += " and MSMT_TIME >=TO_DATE('" + fromDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS') ";

        String timeQuery = "";
        if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!fromTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "'";
        }
        query += timeQuery;
        query += "order by 1";
        return query;
    }

    public String getQueryForTotalAppAvail(String table, String fromDate, String toDate, String fromTime, String toTime, String deviceHost, String[] targetHosts, String info) {
        String query = "select  MSMT_TIME,info as Applications, ROUND(APP_LAUNCH_AVAILABILITY,4) as APP_LAUNCH_AVAILABILITY from " + table + " where APP_LAUNCH_AVAILABILITY >-5 ";
        if ((deviceHost != null) && (!deviceHost.equalsIgnoreCase("All"))) {
            query += " and msmt_host = '" + deviceHost.replace("'", "''") + "'";
        }

        if ((info != null) && (!info.equalsIgnoreCase("all"))) {
            query += " and info = '+" + info.replace("'", "''") + "'";
        }

        query += " AND TRGT_HOST IN ( ";
        for (int i = 0; i < targetHosts.length; i++) {
            if (targetHosts[i] == null) {
                if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            } else {
                query += "'" + targetHosts[i].replace("'", "''") + "' ";
                if (i < (targetHosts.length - 1)) {
                    query += ", ";
                } else if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            }
        }

        query += " and MSMT_TIME >=TO_DATE('" + fromDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS') ";

        String timeQuery = "";
        if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!fromTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "'";
        }
        query += timeQuery;
        query += "order by 1";
        return query;
    }

    public String getQueryForTotalAppDura(String table, String fromDate, String toDate, String fromTime, String toTime, String deviceHost, String[] targetHosts, String info) {
        String query = "select  MSMT_TIME,info as Applications, ROUND(APP_LAUNCH_DURATION,4) as APP_LAUNCH_DURATION from " + table + " where APP_LAUNCH_DURATION >-5 ";
        if ((deviceHost != null) && (!deviceHost.equalsIgnoreCase("All"))) {
            query += " and msmt_host = '" + deviceHost.replace("'", "''") + "'";
        }
        if ((info != null) && (!info.equalsIgnoreCase("all"))) {
            query += " and info = '+" + info.replace("'", "''") + "'";
        }
        query += " AND TRGT_HOST IN ( ";
        for (int i = 0; i < targetHosts.length; i++) {
            if (targetHosts[i] == null) {
                if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            } else {
                query += "'" + targetHosts[i].replace("'", "''") + "' ";
                if (i < (targetHosts.length - 1)) {
                    query += ", ";
                } else if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            }
        }
        query += " and MSMT_TIME >=TO_DATE('" + fromDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS') ";

        String timeQuery = "";
        if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!fromTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "'";
        }
        query += timeQuery;
        query += "order by 1";
        return query;
    }

    public String getQueryForTotalAppHealth_Donut(String table, String fromDate, String toDate, String fromTime, String toTime, String deviceHost, String[] targetHosts, String info) {
        // a device may have more than 1 target hosts
        String query = "select APP_LAUNCH_AVAILABILITY_ST as AppLaunchHealth from " + table + " where APP_LAUNCH_AVAILABILITY>=0 and ";
        query += " TRGT_HOST IN ( ";
        for (int i = 0; i < targetHosts.length; i++) {
            if (targetHosts[i] == null) {
                if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            } else {
                query += "'" + targetHosts[i].replace("'", "''") + "' ";
                if (i < (targetHosts.length - 1)) {
                    query += ", ";
                } else if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            }
        }
        if ((info != null) && (!info.equalsIgnoreCase("all"))) {
            query += " and info = '+" + info.replace("'", "''") + "'";
        }
        query += " and MSMT_TIME >=TO_DATE('" + fromDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS') ";

        String timeQuery = "";
        if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!fromTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "'";
        }
        query += timeQuery;
        query += "order by 1";
        return query;
    }

    public String getQueryForAvgAppAvail(String table, String fromDate, String toDate, String fromTime, String toTime, String deviceHost, String[] targetHosts, String info) {
        String query = "select avg(APP_LAUNCH_AVAILABILITY) as avgAppLaunchAvailability from " + table + " where APP_LAUNCH_AVAILABILITY >-5 ";
        if ((deviceHost != null) && (!deviceHost.equalsIgnoreCase("All"))) {
            query += " and msmt_host = '" + deviceHost.replace("'", "''") + "'";
        }
        if ((info != null) && (!info.equalsIgnoreCase("all"))) {
            query += " and info = '+" + info.replace("'", "''") + "'";
        }
        query += " AND TRGT_HOST IN ( ";
        for (int i = 0; i < targetHosts.length; i++) {
            if (targetHosts[i] == null) {
                if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            } else {
                query += "'" + targetHosts[i].replace("'", "''") + "' ";
                if (i < (targetHosts.length - 1)) {
                    query += ", ";
                } else if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            }
        }
        query += " and MSMT_TIME >=TO_DATE('" + fromDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS') ";

        String timeQuery = "";
        if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!fromTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "'";
        }
        query += timeQuery;
        query += "order by 1";
        return query;
    }

    public String getQueryForEnumHealthDonut(String table, String fromDate, String toDate, String fromTime, String toTime, String deviceHost, String[] targetHosts, String info) {
        String query = "select  APP_ENUM_AVAILABILITY_ST as EnumHealth from " + table + " where APP_ENUM_AVAILABILITY >=0 and ";
        if ((deviceHost != null) && (!deviceHost.equalsIgnoreCase("All"))) {
            query += " msmt_host = '" + deviceHost.replace("'", "''") + "' and";
        }
        query += " TRGT_HOST IN ( ";
        for (int i = 0; i < targetHosts.length; i++) {
            if (targetHosts[i] == null) {
                if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            } else {
                query += "'" + targetHosts[i].replace("'", "''") + "' ";
                if (i < (targetHosts.length - 1)) {
                    query += ", ";
                } else if (i == (targetHosts.length - 1)) {
                    query += ")";
                }
            }
        }
        // filter on info unless it is "all"
        if ((info != null) && (!info.equalsIgnoreCase("all"))) {
            query += " and INFO = '+" + info.replace("'", "''") + "' ";
        }
        query += " and MSMT_TIME >=TO_DATE('" + fromDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate.replace("'", "''") + "','DD-MM-YYYY HH24:MI:SS') ";

        String timeQuery = "";
        if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime.replace("'", "''") + "'";
        } else if ((!fromTime.equals("00:00:00"))) {
            timeQuery = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime.replace("'", "''") + "'";
        }
        query += timeQuery;
        query += "order by 1";

        return query;
    }

}
