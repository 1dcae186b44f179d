package com.zenrero.monitor;

import com.eg.EgDateInfo;
import com.eg.EgDbInfo;
import com.eg.EgInstallInfo;
import com.eg.EgTopoInfo;
import com.eg.IniFile;
import com.eg.supermanager.EgElementInfo;
import com.eg.supermanager.EgSMDBHelper;
import com.zenrero.DAOBase;
import com.zenrero.util.ListUtils;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstract base for the services dashboard lookups. Each method opens a connection with
 * getConnection and releases it in finally. A failed query is swallowed and the method's default
 * value is returned.
 */
public abstract class ServicesDashboardDAO extends DAOBase {
    EgDateInfo Datehandler = new EgDateInfo();

    /**
     * Returns the stored state of one measure. A missing row, an empty state or any exception
     * gives GOOD, and the stored value NONE is returned as UNKNOWN.
     */
    public String getStateForMeasure(String sCompType, String sCompName, String sLayerName, String sTestName,
            String sMeasure, String sInfo, String sMsmtHost) {
        String sState = "GOOD";
        ResultSet rs1 = null;
        String sValue;

        String sQuery = "select state from report where COMP_NAME='" + escapeSqlValue(sCompName) + "' and COMP_TYPE='"
                + escapeSqlValue(sCompType) + "'";
        sQuery += " and LAYER_NAME='" + escapeSqlValue(sLayerName) + "' and TEST_NAME='" + escapeSqlValue(sTestName)
                + "' AND MEASURE='" + escapeSqlValue(sMeasure) + "' ";

        // Stored infos carry a leading plus, so one is added before comparing in lower case, e.g.
        // "Disk C" becomes "+disk c". Rows whose info is just "+" also match, as the catch-all for
        // the measure.
        if (sInfo != null && sInfo.trim().length() > 0) {
            if (!sInfo.startsWith("+")) {
                sInfo = "+" + sInfo;
            }
            sValue = " AND (lower(info)='" + escapeSqlValue(sInfo.toLowerCase()) + "' OR info='+' ) ";
            sQuery += sValue;
        }

        if (sMsmtHost != null && sMsmtHost.trim().length() > 0) {
            sQuery += " AND msmt_host ='" + escapeSqlValue(sMsmtHost) + "' ";
        }

        try {
            getConnection();

            if (EgInstallInfo.isSuperManager) {
                Hashtable ht = new Hashtable();
                // The manager lookup uses the component name up to its first colon. A name with no
                // colon makes substring throw, and the catch then leaves the state as GOOD.
                ArrayList al = EgElementInfo.getInstance().getManagerIDs("component", sCompName.substring(0, sCompName.indexOf(":")));
                if (al != null && !al.isEmpty()) {
                    ht.put("special_case_mgr_ids", al);
                }
                // The same text is given under both keys because the super manager helper picks
                // the query by database type.
                ht.put("OracleQuery", sQuery);
                ht.put("SqlQuery", sQuery);
                rs1 = new EgSMDBHelper().getResultSet(ht);
            } else {
                rs1 = executeQuery(sQuery);
            }

            // Only the first row returned is read, even when both a specific info row and the "+"
            // row match.
            if (rs1 != null && rs1.next()) {
                sState = rs1.getString("state");
            }
        } catch (Exception e) {
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
            } catch (Exception _ex) {
            }
        } finally {
            releaseConnection();
        }
        if (sState != null && sState.trim().length() != 0) {
            sValue = sState;
        } else {
            sValue = "GOOD";
        }
        if (sValue != null && sValue.equals("NONE")) {
            sValue = "UNKNOWN";
        }
        return sValue;
    }

    /**
     * Returns the image name stored for a transaction. A missing row, an empty value or any
     * exception gives "others".
     */
    public String getDispTransImg(String sSiteName, String sTransName) {
        String sImg = "";
        ResultSet rs1 = null;

        String sQuery = "SELECT img FROM egtransaction WHERE site_name='" + escapeSqlValue(sSiteName)
                + "' and TRANS_NAME = '" + escapeSqlValue(sTransName) + "'";

        try {
            getConnection();

            if (EgInstallInfo.isSuperManager) {
                Hashtable ht = new Hashtable();
                ArrayList al = EgElementInfo.getInstance().getManagerIDs("service", sSiteName);
                if (al != null && !al.isEmpty()) {
                    ht.put("special_case_mgr_ids", al);
                }
                ht.put("OracleQuery", sQuery);
                ht.put("SqlQuery", sQuery);
                rs1 = new EgSMDBHelper().getResultSet(ht);
            } else {
                rs1 = executeQuery(sQuery);
            }

            if (rs1 != null && rs1.next()) {
                sImg = rs1.getString("img");
            }
        } catch (Exception e) {
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
            } catch (Exception _ex) {
            }
        } finally {
            releaseConnection();
        }

        if (sImg == null || sImg.trim().length() == 0) {
            sImg = "others";
        }
        return sImg;
    }

    /**
     * Collects the users allowed to monitor and the services each of them may see.
     *
     * @return Hashtable with the users having access to all components, the services per user and the user order.
     */
    public Hashtable getMonitorUsersServices() {
        // Output keys: ALL_COMP_ACCESS_USERS lists users with no user_site rows,
        // USERS_WITH_SERVICES maps each user to its site list, and USERS_ORDER holds every user
        // found.
        EgTopoInfo tinfo = new EgTopoInfo("manager");
        String date = Datehandler.egetDate(false);
        Hashtable dataObjs = new Hashtable();
        Hashtable finalData = new Hashtable();

        String sQuery = null;
        String oQuery = null;
        Hashtable hashtable = null;

        if (EgInstallInfo.isSuperManager) {
            hashtable = new Hashtable();
            // The left join gives one row per user_site entry. A user with none gets one row whose
            // site_name is the marker ALL_COMP_ACCESS. Users with no monitor permission, or whose
            // validity ended before the current date, are left out.
            sQuery = "select a.user_id, case when b.site_name is null then 'ALL_COMP_ACCESS' else b.site_name end as site_name "
                    + "from (select ui.user_id from user_role ur, user_info ui where ur.monitor_perm>0 and ur.role_name=ui.user_type "
                    + "and (ui.user_valid_till is NULL or (convert(datetime,'" + date + "',103) <= ui.user_valid_till)) ) a "
                    + "left join user_site b on a.user_id=b.user_id order by user_id asc";
            // The Oracle form uses TO_DATE with the same day-first layout as style 103 of the SQL
            // Server convert. The double byte variant writes the marker as an N'' literal.
            if (EgDbInfo.isOraAdapter) {
                if (EgDbInfo.doubleByteEnabled) {
                    oQuery = "select a.user_id, case when b.site_name is null then N'ALL_COMP_ACCESS' else b.site_name end as site_name "
                            + "from (select ui.user_id from user_role ur, user_info ui where ur.monitor_perm>0 and ur.role_name=ui.user_type "
                            + "and (ui.user_valid_till is null or TO_DATE('" + date + "','dd/mm/yyyy hh24:mi:ss') <= ui.user_valid_till)) a "
                            + "left join user_site b on a.user_id=b.user_id order by user_id asc";
                } else {
                    oQuery = "select a.user_id, case when b.site_name is null then 'ALL_COMP_ACCESS' else b.site_name end as site_name "
                            + "from (select ui.user_id from user_role ur, user_info ui where ur.monitor_perm>0 and ur.role_name=ui.user_type "
                            + "and (ui.user_valid_till is null or TO_DATE('" + date + "','dd/mm/yyyy hh24:mi:ss') <= ui.user_valid_till)) a "
                            + "left join user_site b on a.user_id=b.user_id order by user_id asc";
                }
            }
            // OracleQuery stays null unless the Oracle adapter is in use.
            hashtable.put("SqlQuery", sQuery);
            hashtable.put("OracleQuery", oQuery);
            hashtable.put("sourceDateFormat", "dd/MM/yyyy HH:mm:ss");
            hashtable.put("startDate", date);
        } else {
            sQuery = "select a.user_id, case when b.site_name is null then 'ALL_COMP_ACCESS' else b.site_name end as site_name "
                    + "from (select ui.user_id from user_role ur, user_info ui where ur.monitor_perm>0 and ur.role_name=ui.user_type "
                    + "and (ui.user_valid_till is NULL or (convert(datetime,'" + date + "',103) <= ui.user_valid_till)) ) a "
                    + "left join user_site b on a.user_id=b.user_id order by user_id asc";
            // Without the super manager only one query is run, so the Oracle text replaces the SQL
            // Server one.
            if (EgDbInfo.isOraAdapter) {
                if (EgDbInfo.doubleByteEnabled) {
                    sQuery = "select a.user_id, case when b.site_name is null then N'ALL_COMP_ACCESS' else b.site_name end as site_name "
                            + "from (select ui.user_id from user_role ur, user_info ui where ur.monitor_perm>0 and ur.role_name=ui.user_type "
                            + "and (ui.user_valid_till is null or TO_DATE('" + date + "','dd/mm/yyyy hh24:mi:ss') <= ui.user_valid_till)) a "
                            + "left join user_site b on a.user_id=b.user_id order by user_id asc";
                } else {
                    sQuery = "select a.user_id, case when b.site_name is null then 'ALL_COMP_ACCESS' else b.site_name end as site_name "
                            + "from (select ui.user_id from user_role ur, user_info ui where ur.monitor_perm>0 and ur.role_name=ui.user_type "
                            + "and (ui.user_valid_till is null or TO_DATE('" + date + "','dd/mm/yyyy hh24:mi:ss') <= ui.user_valid_till)) a "
                            + "left join user_site b on a.user_id=b.user_id order by user_id asc";
                }
            }
        }

        ResultSet rs = null;
        ArrayList userAll = new ArrayList();
        ArrayList userOrder = new ArrayList();
        HashSet userSet = new HashSet();
        List allSiteList = new LinkedList();
        // Service names from the topology come first, trimmed. Sites from getAllSitesOnly are
        // appended only if not already present, and a final pass drops any duplicates left.
        String[] siteNames = tinfo.getVariables("SERVICE");
        if (siteNames != null && siteNames.length > 0) {
            for (int allItr = 0; allItr < siteNames.length; allItr++) {
                if (siteNames[allItr] != null) {
                    allSiteList.add(siteNames[allItr].trim());
                }
            }
        }

        ArrayList allSites = tinfo.getAllSitesOnly();
        if (allSites != null && allSites.size() > 0) {
            for (int allitr = 0; allitr < allSites.size(); allitr++) {
                String siteName = (String) allSites.get(allitr);
                if (siteName != null && allSiteList.indexOf(siteName) < 0) {
                    allSiteList.add(siteName);
                }
            }
        }
        List allSitesNoDups = ListUtils.removeDuplicates(allSiteList);
        try {
            getConnection();
            if (EgInstallInfo.isSuperManager) {
                rs = new EgSMDBHelper().getResultSet(hashtable);
            } else {
                rs = executeQuery(sQuery);
            }
            if (rs != null) {
                while (rs.next()) {
                    String userName = rs.getString("user_id");
                    String siteName = rs.getString("site_name");
                    if (siteName != null && siteName.trim().length() > 0 && siteName.equals("ALL_COMP_ACCESS")) {
                        userAll.add(userName);
                        // Each full-access user gets a separate copy of the site list, so changing
                        // one user's list leaves the others as they are.
                        dataObjs.put(userName, new ArrayList(allSitesNoDups));
                        userSet.add(userName);
                    } else if (siteName != null && siteName.trim().length() > 0) {
                        if (dataObjs.containsKey(userName)) {
                            ArrayList siteList = (ArrayList) dataObjs.get(userName);
                            siteList.add(siteName);
                            dataObjs.put(userName, siteList);
                        } else {
                            ArrayList siteList = new ArrayList();
                            siteList.add(siteName);
                            dataObjs.put(userName, siteList);
                            userSet.add(userName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception _ex) {
            }
        } finally {
            releaseConnection();
        }

        if (userSet != null && userSet.size() > 0) {
            // The order comes from HashSet iteration, not from the query's ORDER BY.
            userOrder.addAll(userSet);
        }

        finalData.put("ALL_COMP_ACCESS_USERS", userAll);
        finalData.put("USERS_WITH_SERVICES", dataObjs);
        finalData.put("USERS_ORDER", userOrder);
        return finalData;
    }

    /**
     * Collects the scripts and infos per target host from the given query, skipping timed out measurements.
     *
     * @return Hashtable with the scripts per host under "scriptName" and the infos per script for each host.
     */
    public Hashtable getSimulationInfos(String sQuery, String sTestType, String sTestInfoToBeExcluded) {
        Hashtable hashtable = new Hashtable();
        Hashtable info1Hash = new Hashtable();
        Hashtable info12Hash = new Hashtable();
        MonitorUtility monitorUtility = new MonitorUtility();
        MeasuresDAO measuresDAO = MonitorDAOFactory.getInstance().getMeasuresDAO();
        ResultSet rs1 = null;
        boolean flag = false;
        String sTimeOutTestType = "Emulated_Client";
        String sConfDir = EgInstallInfo.getInstallDir() + "/manager/config/";
        String sDashboardConfFile = sConfDir + "eg_dashboardConfig.ini";
        IniFile iniFile = new IniFile(sDashboardConfFile);

        // The timeout test type comes from the Test_Type_Match section of eg_dashboardConfig.ini.
        // Emulated_Client is used when the key is missing or blank.
        String key = iniFile.getValue("Test_Type_Match", sTestType);
        if (key != null && key.trim().length() != 0) {
            sTimeOutTestType = key;
        } else {
            sTimeOutTestType = "Emulated_Client";
        }

        try {

            flag = true;
            getConnection();
            rs1 = executeQuery(sQuery);

            if (rs1 != null) {

                while (rs1.next()) {
                    String sInfo = rs1.getString("info");
                    String sHost = rs1.getString("trgt_host");
                    String msmtHost = rs1.getString("MSMT_HOST");
                    String portNo = rs1.getString("PORT_NO");
                    String msmtTime = rs1.getString("MSMT_TIME");
                    String sMsmtTime = monitorUtility.formatDateStrToDDMMYYFormat(msmtTime, "MM/DD");

                    // Example keys: test type Web and measuring host mh1 give "Web#mh1", and
                    // target h1 on port 80 gives "h1:80". Rows judged timed out are dropped before
                    // anything is recorded.
                    boolean isTimeOut = measuresDAO.isTimeOut(sMsmtTime, sTestType + "#" + msmtHost, sHost + ":" + portNo, sTimeOutTestType);
                    if (isTimeOut == true) {
                        continue;
                    }
                    // Every info except the bare "+" is kept once per target host. These are the
                    // candidates later grouped under each script.
                    if (!sInfo.equals("+")) {
                        if (!info12Hash.containsKey(sHost)) {
                            ArrayList arraylist1 = new ArrayList();
                            arraylist1.add(sInfo);
                            info12Hash.put(sHost, arraylist1);
                        } else {
                            ArrayList arraylist1 = (ArrayList) info12Hash.get(sHost);
                            if (!arraylist1.contains(sInfo)) {
                                arraylist1.add(sInfo);
                            }
                        }
                    }
                    // A script name is taken from an info ending in Total. For example,
                    // "+Login:Total" becomes "Login" once the plus and the ":Total" suffix are
                    // stripped.
                    if (!sInfo.equals("+") && sInfo.endsWith("Total")) {
                        if (sInfo.startsWith("+")) {
                            sInfo = sInfo.substring(1, sInfo.length());
                        }
                        if (sInfo.endsWith(":Total")) {
                            sInfo = sInfo.substring(0, sInfo.indexOf(":Total"));
                        }
                        // A script is kept when the filter is blank, or when its name contains the
                        // filter text in any case. A name that is just Total is never kept.
                        if (((sTestInfoToBeExcluded == null || sTestInfoToBeExcluded.trim().length() <= 0) || sInfo.toLowerCase().indexOf(sTestInfoToBeExcluded.toLowerCase()) != -1) && !sInfo.equalsIgnoreCase("Total")) {
                            if (!info1Hash.containsKey(sHost)) {
                                ArrayList arraylist = new ArrayList();
                                arraylist.add(sInfo);
                                info1Hash.put(sHost, arraylist);
                                continue;
                            }
                            ArrayList arraylist = (ArrayList) info1Hash.get(sHost);
                            if (!arraylist.contains(sInfo)) {
                                arraylist.add(sInfo);
                                continue;
                            }
                        }
                    }
                }//end of outer while
                hashtable.put("scriptName", info1Hash);
                // Every host in info1Hash was also added to info12Hash from the same row, so
                // arrayList3 is present for each host looped over.
                if (info12Hash.size() > 0 && info1Hash.size() > 0) {
                    Enumeration enumeration1 = info1Hash.keys();
                    while (enumeration1.hasMoreElements()) {
                        String orgHost = (String) enumeration1.nextElement();
                        ArrayList transactionList = (ArrayList) info1Hash.get(orgHost);
                        Hashtable info12SubHash = new Hashtable();
                        if (transactionList != null && transactionList.size() > 0) {
                            ArrayList arrayList3 = (ArrayList) info12Hash.get(orgHost);
                            for (int arrayItr = 0; arrayItr < transactionList.size(); arrayItr++) {
                                String transName = (String) transactionList.get(arrayItr);
                                if (transName.equalsIgnoreCase("Total")) {
                                    info12SubHash.put(orgHost, arrayList3);
                                } else {
                                    ArrayList sSortedInfoList = new ArrayList();
                                    for (int k = 0; k < arrayList3.size(); k++) {
                                        String info1 = (String) arrayList3.get(k);
                                        // The prefix keeps only the infos of this script. For
                                        // example, "+Login:Step1" goes under Login, while
                                        // "+LoginX:Step1" does not.
                                        if (info1.startsWith("+" + transName + ":")) {
                                            sSortedInfoList.add(info1);
                                        }
                                    }
                                    info12SubHash.put(transName, sSortedInfoList);
                                }
                            }
                            hashtable.put(orgHost, info12SubHash);
                        }
                    }
                }

                rs1.close();
                rs1 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Exception getSimulationInfos " + e);
            try {
                if (rs1 != null) {
                    rs1.close();
                    rs1 = null;
                }
                if (flag) {
                    releaseConnection();
                }
            } catch (Exception e2) {
                System.out.println("Exception getSimulationInfos ResultSet " + e2);
            }
        } finally {
            if (flag) {
                releaseConnection();
            }
        }

        return hashtable;
    }

    // Doubles single quotes so a value cannot end the SQL string literal it is placed in
    private static String escapeSqlValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
