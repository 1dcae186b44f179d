package zenrero;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class EgOracleAdapterR extends EgDbAdapterR {
    public String buildQueryForUserLogSummaryAVG(
    String strTableName,
    String strUserName,
    String strAverage,
    String strLoginName,
    String strLoginNames,
    String startDate,
    String endDate,
    String startTime,
    String endTime,
    String totalDays,
    String strUsrName) {
        String startTimeCriterion = "";
        String loginNameCriterion = "";
        String totalDaysCriterion = "";
        String endTimeCriterion = "";
        String daysCriterion = "";
        String totalDaysSubstring = "";
        String expression = " AND " + strAverage + " >-5 ";
        // removes the negative values
        StringTokenizer str = new StringTokenizer(totalDays, ",");

        //formulate the Login Name criterion
        if (strLoginName != null && !"".equals(strLoginName) && !"All".equals(strLoginNames)) {
            if (strLoginNames.indexOf(",") >= 0)
                loginNameCriterion = " INFO in (" + strLoginNames + ") ";
            else
                loginNameCriterion = " INFO =" + strLoginNames;

            loginNameCriterion = loginNameCriterion + " AND ";
        }
        //add start and end dates
        String dateRangeCriterion =
        " MSMT_TIME >=TO_DATE('" +
        escapeLiteral(startDate) +
        "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" +
        escapeLiteral(endDate) +
        "','DD-MM-YYYY HH24:MI:SS') ";
        if (!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
            //add periodic criteria
            startTimeCriterion =
            " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" +
            escapeLiteral(startTime) +
            "' AND " +
            "TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +
            escapeLiteral(endTime) +
            "'";
        else if (!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            startTimeCriterion = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + escapeLiteral(endTime) + "'";
        else if (!startTime.equals("00:00:00"))
            startTimeCriterion = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + escapeLiteral(startTime) + "'";



        if (str.countTokens() > 0) {
            while (str.hasMoreTokens()) {
                if (totalDaysSubstring.equals(""))
                    totalDaysSubstring = "'" + escapeLiteral(str.nextToken()) + "'";
                else
                    totalDaysSubstring = totalDaysSubstring + "," + "'" + escapeLiteral(str.nextToken()) + "'";
            }
        } else
            totalDaysSubstring = "";

        if (!totalDaysSubstring.equalsIgnoreCase("'No'")) {
            daysCriterion =
            daysCriterion +
            " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" +
            totalDaysSubstring.toUpperCase() +
            ")";
        }
        // host criterion, for one host or a comma separated list
        String hostCriterion;
        if (strLoginName.indexOf(",") >= 0)
            hostCriterion = " AND TRGT_HOST in (" + strLoginName + ") ";
        else
            hostCriterion = " AND TRGT_HOST =" + strLoginName;

        String query =
        "select " +
        strUserName +
        ",Avg(" +
        strAverage +
        ") from " +
        strTableName +
        " where " +
        loginNameCriterion +
        dateRangeCriterion +
        startTimeCriterion +
        daysCriterion +
        expression +
        hostCriterion +
        " group by " +
        strUsrName;
        return query;

    }
    public String buildQueryForUserLogSummaryMinMax(
    String strTableName,
    String strSelect1,
    String strSelect2,
    String strSelect3,

    String field,
    String strLoginName,
    String strLoginNames,
    String startDate,
    String endDate,
    String startTime,
    String endTime,
    String totalDays,
    String strUsrName) {
        String startTimeCriterion = "";
        String loginNameCriterion = "";
        String totalDaysCriterion = "";
        String endTimeCriterion = "";
        String daysCriterion = "";
        String totalDaysSubstring = "";
        String expression = " AND " + field + ">-5 ";
        StringTokenizer str = new StringTokenizer(totalDays, ",");

        //formulate the Login Name criterion
        if (strLoginName != null && !"".equals(strLoginName) && !"All".equals(strLoginNames)) {
            if (strLoginNames.indexOf(",") >= 0)
                loginNameCriterion = " INFO in (" + strLoginNames + ") ";
            else
                loginNameCriterion = " INFO =" + strLoginNames;

            loginNameCriterion = loginNameCriterion + " AND ";
        }
        //add start and end dates
        String dateRangeCriterion =
        " MSMT_TIME >=TO_DATE('" +
        escapeLiteral(startDate) +
        "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" +
        escapeLiteral(endDate) +
        "','DD-MM-YYYY HH24:MI:SS') ";
        if (!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
            //add periodic criteria
            startTimeCriterion =
            " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" +
            escapeLiteral(startTime) +
            "' AND " +
            "TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +
            escapeLiteral(endTime) +
            "'";
        else if (!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            startTimeCriterion = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + escapeLiteral(endTime) + "'";
        else if (!startTime.equals("00:00:00"))
            startTimeCriterion = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + escapeLiteral(startTime) + "'";



        if (str.countTokens() > 0) {
            while (str.hasMoreTokens()) {
                if (totalDaysSubstring.equals(""))
                    totalDaysSubstring = "'" + escapeLiteral(str.nextToken()) + "'";
                else
                    totalDaysSubstring = totalDaysSubstring + "," + "'" + escapeLiteral(str.nextToken()) + "'";
            }
        } else
            totalDaysSubstring = "";

        if (!totalDaysSubstring.equalsIgnoreCase("'No'")) {
            daysCriterion =
            daysCriterion +
            " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" +
            totalDaysSubstring.toUpperCase() +
            ")";
        }
        // host criterion, for one host or a comma separated list
        String hostCriterion;
        if (strLoginName.indexOf(",") >= 0)
            hostCriterion = " AND TRGT_HOST in (" + strLoginName + ") ";
        else
            hostCriterion = " AND TRGT_HOST =" + strLoginName;

        String query =
        "select " +
        strSelect1 +
        "," +
        strSelect2 +
        "," +
        strSelect3 +
        " from " +
        strTableName +
        " t1 where " +
        field +
        " in ( select " +
        strSelect2 +
        " from " +
        strTableName +
        " WHERE " +
        loginNameCriterion +
        dateRangeCriterion +
        startTimeCriterion +
        daysCriterion +
        expression +
        hostCriterion +
        " and t1.info=info group by " +
        strUsrName +
        ") group by " +
        strUsrName;
        return query;

    }


    public String buildQueryTogetApplicationName(
        String strTableName,
        String strTableName2,
        String strAgentName,
        String strUserId,
        String strFromDate,
        String strToDate) {

        String strQuery =
            "select  distinct t1.msmt_time,t1.TRGT_HOST,t1.PORT_NO,t1.pid,t1.info,t2.application_name as desktop,t1.application_name,t1.Launch_duration  from " + strTableName +
            " t1  left join " +
            " " + strTableName2 + " t2 on t1.trgt_host=t2.trgt_host and t1.session_name=t2.session_name and t1.session_id=t2.session_id  and t1.Username = t2.USERNAME and t1.Client_id=t2.CLIENT_ID and t1.Client_ip_address =t2.CLIENT_IPADDRESS and t1.Client_name =t2.CLIENT_NAME  and t1.Client_version = t2.CLIENT_VERSION where ";

        if (strAgentName != null && strAgentName.indexOf(",") > -1) {
            StringTokenizer st1 = new StringTokenizer(strAgentName, ",");
            int iLen1 = st1.countTokens();
            strQuery = strQuery + " TRGT_HOST IN (";

            for (int i = 0; i < iLen1; i++) {
                String strHost = st1.nextToken();

                if (i == 0)
                    strQuery = strQuery + "'" + escapeLiteral(strHost) + "'";
                else
                    strQuery = strQuery + ",'" + escapeLiteral(strHost) + "'";

            }
            strQuery = strQuery + ") AND ";
        } else {
            strQuery = strQuery + " t1.trgt_host='" + escapeLiteral(strAgentName) + "' AND ";
        }
        strQuery =
            strQuery +
            " t1.INFO <>'+Total' and  t1.username='" +
            escapeLiteral(strUserId) + "' AND t1.MSMT_TIME >= TO_DATE('" +
            escapeLiteral(strFromDate) +
            "','dd/mm/yyyy hh24:mi:ss') AND t1.MSMT_TIME <= TO_DATE('" +
            escapeLiteral(strToDate) + "','dd/mm/yyyy hh24:mi:ss')  order by t1.msmt_time desc";

        return strQuery;
    }


    public String buildQueryTogetApplicationAccessDetails1(
        String strTableName,
        String strTableName2,
        String strAgentName,
        String strFromDate,
        String strToDate,
        String pid_appl_name,
        String strUserId,
        boolean boolNewColumnABsedOnVersion,
        boolean boolSPWUsed,
        boolean boolMubiSession) {

        String strId="pid";
        if (boolNewColumnABsedOnVersion)
            {
                 strId="Process_id";
            }
        String strQuery =
            "select t1.msmt_time,t1.pid,t1.cpu_util,t1.Memory_util,t1.info";
            if (boolSPWUsed)
            {
               strQuery = strQuery + ",t2.launch_duration ";

            }
            if (boolMubiSession)
            {
             strQuery = strQuery + ",t1.parent_pid,t1.io_operations";
            }
            strQuery = strQuery + " from " + strTableName + "  t1";
            if (boolSPWUsed)
            {

            strQuery = strQuery +
            " left join " +
            strTableName2 + " t2 on  t1.pid=t2." + strId + "";

            if (strAgentName != null && strAgentName.indexOf(",") > -1) {
                StringTokenizer st1 = new StringTokenizer(strAgentName, ",");
                int iLen1 = st1.countTokens();
                strQuery = strQuery + " AND t2.TRGT_HOST IN (";
                for (int i = 0; i < iLen1; i++) {
                    String strHost = st1.nextToken();

                    if (i == 0)
                        strQuery = strQuery + "'" + escapeLiteral(strHost) + "'";
                    else
                        strQuery = strQuery + ",'" + escapeLiteral(strHost) + "'";

                }
                strQuery = strQuery + ")";
            } else {
                strQuery = strQuery + " AND t2.TRGT_HOST='" + escapeLiteral(strAgentName) + "'";
            }
            strQuery = strQuery +
            " AND t2.MSMT_TIME >= TO_DATE('" + escapeLiteral(strFromDate) +
            "','dd/mm/yyyy hh24:mi:ss') AND t2.MSMT_TIME <= TO_DATE('" +
            escapeLiteral(strToDate) +
            "','dd/mm/yyyy hh24:mi:ss') ";

            if (boolNewColumnABsedOnVersion) {
                strQuery = strQuery + " and t2.User_name like '" + escapeLiteral(strUserId) + "%'";
            } else {
                strQuery = strQuery + " and t2.USERNAME='" + escapeLiteral(strUserId) + "'";
            }
            strQuery = strQuery + " and t2.info<>'+Total' where ";
            if (boolMubiSession)
                strQuery=strQuery+" client_name='"+escapeLiteral(pid_appl_name)+"' AND";
            }
            else
                strQuery = strQuery + " where ";
            if (strAgentName != null && strAgentName.indexOf(",") > -1) {
                StringTokenizer st1 = new StringTokenizer(strAgentName, ",");
                int iLen1 = st1.countTokens();
                strQuery = strQuery + " TRGT_HOST IN (";
                for (int i = 0; i < iLen1; i++) {
                    String strHost = st1.nextToken();

                    if (i == 0)
                        strQuery = strQuery + "'" + escapeLiteral(strHost) + "'";
                    else
                        strQuery = strQuery + ",'" + escapeLiteral(strHost) + "'";

                }
                strQuery = strQuery + ")";
            } else {
                strQuery = strQuery + " t1.TRGT_HOST='" + escapeLiteral(strAgentName) + "'";
            }
            strQuery = strQuery +
            " AND t1.MSMT_TIME >= TO_DATE('" + escapeLiteral(strFromDate) +
            "','dd/mm/yyyy hh24:mi:ss') AND t1.MSMT_TIME <= TO_DATE('" +
            escapeLiteral(strToDate) +
            "','dd/mm/yyyy hh24:mi:ss') ";
            if (boolNewColumnABsedOnVersion && boolSPWUsed) {
                strQuery=strQuery+" and t2.info like '+'+t1.USERNAME+'_on_'+t1.VM_NAME+':'+(SUBSTR(t1.INFO,2,LENGTH(t1.INFO))) ";
            }
            strQuery = strQuery + " and t1.USERNAME='" + escapeLiteral(strUserId) + "' order by ";
            if (boolMubiSession)
                strQuery=strQuery+" t1.parent_pid,";
            strQuery=strQuery+" t1.pid,t1.msmt_time";
        return strQuery;

    }

    public String buildQueryTogetPublishedAppName(
        String strTableName,
        String strAgentName,
        String strFromDate,
        String strToDate) {

        String strQuery =
            "select * from " + strTableName + " where ";

        if (strAgentName != null && strAgentName.indexOf(",") > -1) {
            StringTokenizer st1 = new StringTokenizer(strAgentName, ",");
            int iLen1 = st1.countTokens();
            strQuery = strQuery + " TRGT_HOST IN (";
            for (int i = 0; i < iLen1; i++) {
                String strHost = st1.nextToken();

                if (i == 0)
                    strQuery = strQuery + "'" + escapeLiteral(strHost) + "'";
                else
                    strQuery = strQuery + ",'" + escapeLiteral(strHost) + "'";

            }
            strQuery = strQuery + ")";
        } else {
            strQuery = strQuery + "TRGT_HOST='" + escapeLiteral(strAgentName) + "'";
        }
        strQuery = strQuery +
        " AND MSMT_TIME >= TO_DATE('" + escapeLiteral(strFromDate) +
        "','dd/mm/yyyy hh24:mi:ss') AND MSMT_TIME <= TO_DATE('" +
        escapeLiteral(strToDate) + "','dd/mm/yyyy hh24:mi:ss') order by msmt_time desc";
        return strQuery;
    }



    public String buildQueryforUserSessionSummary(
    String strTableName,
    String strAgentName,
    String strPortNumber,
    String strLoginName,
    String strFromDate,
    String strToDate,
    boolean needFilter) {
        return buildQueryforUserSessionSummary(strTableName, strAgentName, strPortNumber, strLoginName, strFromDate, strToDate, needFilter, null, null);
    }

    public String buildQueryforUserSessionSummary(
    String strTableName,
    String strAgentName,
    String strPortNumber,
    String strLoginName,
    String strFromDate,
    String strToDate,
    boolean needFilter,
    String addtionalCriteria,
    String strNode) {
        String strSelect="*";
        if(addtionalCriteria!=null && addtionalCriteria.length()>0){
            strSelect="msmt_time,info,"+addtionalCriteria;
        }
        String strQuery =
            "select " +strSelect+" from " + strTableName + " where ";

        if (strAgentName.indexOf(",") > -1) {
            StringTokenizer st1 = new StringTokenizer(strAgentName, ",");
            int iLen1 = st1.countTokens();
            strQuery = strQuery + " TRGT_HOST IN (";
            for (int i = 0; i < iLen1; i++) {
                String strHost = st1.nextToken();

                if (i == 0)
                    strQuery = strQuery + "'" + escapeLiteral(strHost) + "'";
                else
                    strQuery = strQuery + ",'" + escapeLiteral(strHost) + "'";

            }
            strQuery = strQuery + ") AND ";
        } else {
            strQuery = strQuery + " TRGT_HOST='" + escapeLiteral(strAgentName) + "' AND ";
        }
        if (strPortNumber != null) {
            if (strPortNumber.indexOf(",") > -1)
                strQuery = strQuery + " PORT_NO IN ('" + strPortNumber + "') AND ";
            else
                strQuery = strQuery + " PORT_NO='" + escapeLiteral(strPortNumber) + "' AND ";
        }
        if (needFilter) {
            if(strNode!=null && strNode.length()>0){
                strQuery = strQuery + " ( info ='+" + escapeLiteral(strLoginName)+"_on_"+escapeLiteral(strNode)+"' OR info like '+" + escapeLiteral(strLoginName)+"_on_"+escapeLiteral(strNode)+":%' )";
            }else{
                strQuery = strQuery + " ( info='+" + escapeLiteral(strLoginName)+"' OR info like '+" + escapeLiteral(strLoginName)+"_on_%' ) ";
            }
        } else
            strQuery = strQuery + "info='+" + escapeLiteral(strLoginName)+"'";
        strQuery = strQuery +
        " AND MSMT_TIME >= TO_DATE('" + escapeLiteral(strFromDate) +
        "','dd/mm/yyyy hh24:mi:ss') AND MSMT_TIME <= TO_DATE('" +
        escapeLiteral(strToDate) + "','dd/mm/yyyy hh24:mi:ss') order by msmt_time asc";
        return strQuery;
    }

    public String buildQueryforUserLogonSummary(
    String strTableName,
    String strLoginName,
    String strFromDate,
    String strToDate,
    boolean needFilter,String strNode) {
        String strQuery =
            "select * from " + strTableName + " where ";

        if (needFilter) {
            if(strNode!=null && strNode.length()>0){
                strQuery = strQuery + " info = '+" + escapeLiteral(strLoginName)+"_on_"+escapeLiteral(strNode)+"' ";
            }else{
                 strQuery = strQuery + " ( info = '+" + escapeLiteral(strLoginName)+"' OR info like '+" + escapeLiteral(strLoginName)+"_on_%' )";
            }
        } else
            strQuery = strQuery + "info='+" + escapeLiteral(strLoginName)+"'";
        strQuery = strQuery +
        " AND MSMT_TIME >= TO_DATE('" + escapeLiteral(strFromDate) +
        "','dd/mm/yyyy hh24:mi:ss') AND MSMT_TIME <= TO_DATE('" +
        escapeLiteral(strToDate) + "','dd/mm/yyyy hh24:mi:ss')  order by msmt_time desc";
        return strQuery;
    }

    public String buildQueryforUserLogonSummaryNext(
    String strTableName,
    String strLoginName,
    String strFromDate,
    String strToDate,
    String session_key,
    boolean needFilter,String strNode) {
        String strQuery =
            "select * from " + strTableName + " where ";

        if (session_key == null) {
            if (needFilter) {
                if(strNode!=null && strNode.length()>0){
                    strQuery = strQuery + " info = '+" + escapeLiteral(strLoginName)+"_on_"+escapeLiteral(strNode)+"' ";
                }else{
                    strQuery = strQuery + " ( info = '+" + escapeLiteral(strLoginName)+"' OR info like '+" + escapeLiteral(strLoginName)+"_on_%' )";
                }
            } else
                strQuery = strQuery + " info='+" + escapeLiteral(strLoginName)+"'";
            strQuery = strQuery +
            " AND MSMT_TIME >= TO_DATE('" + escapeLiteral(strFromDate) +
            "','dd/mm/yyyy hh24:mi:ss') AND MSMT_TIME <= TO_DATE('" +
            escapeLiteral(strToDate) + "','dd/mm/yyyy hh24:mi:ss') ";
        } else
            strQuery = strQuery + " Session_Key ='" + escapeLiteral(session_key) + "'";

        strQuery = strQuery + "order by msmt_time desc";
        return strQuery;
    }
    public String buildQueryforUserLogonGPDetails(
    String strTableName,
    String strField,
    String strMeasure,
    String strLoginName,
    String strMachineName,
    String strFrmDate,
    String strToDate,
    boolean flag,String strNode) {

            String strSelect="";
            StringTokenizer st= new StringTokenizer(strField,",");
            int iLen=st.countTokens();
            for(int i=0;i<iLen;i++){
                String strTemp=st.nextToken();
                if(strTemp!=null && strTemp.indexOf("#")>-1){
                    strTemp=strTemp.substring(0,strTemp.indexOf("#"));
                }
                if(strTemp!=null)
                strSelect=strSelect+","+strTemp;
            }
            String strQuery = "";

            if (flag)
                {
                    if(strNode!=null && strNode.length()>0){
                        strQuery = strQuery + " info = '+" + escapeLiteral(strLoginName)+"_on_"+escapeLiteral(strNode)+"' ";
                    }else{
                        strQuery = strQuery + " ( info = '+" + escapeLiteral(strLoginName)+"' OR info like '+" + escapeLiteral(strLoginName)+"_on_%' )";
                    }
                }
            else
                strQuery = "info='+" + escapeLiteral(strLoginName)+"'";

            String strQuery2 = "select MSMT_TIME,info" + strSelect + " from "+strTableName+" where "+strQuery+" AND TRGT_HOST = '"+escapeLiteral(strMachineName)+"' ";
            strQuery2 = strQuery2 + " AND MSMT_TIME >= TO_DATE('" + escapeLiteral(strFrmDate) + "','dd/mm/yyyy hh24:mi:ss') AND MSMT_TIME <= TO_DATE('" + escapeLiteral(strToDate) + "','dd/mm/yyyy hh24:mi:ss') ";
            if (strMeasure == null)
                strQuery2 = strQuery2 + " AND MEASURE ='GP_duration' ";
            else
                strQuery2 = strQuery2 + " AND MEASURE ='" + escapeLiteral(strMeasure) + "' ";
            strQuery2 = strQuery2 + " order by msmt_time desc";
            return strQuery2;
    }
    public String buildQueryTogetApplicationDetails(
    String strTableName,
    String strAgentName,
    String strFromDate,
    String strToDate,
    String strUserId,
    boolean filter) {
        String strQuery =
            "select count(*) totalApplications from " + strTableName + " where ";
        if (strAgentName != null && strAgentName.indexOf(",") > -1) {
            StringTokenizer st1 = new StringTokenizer(strAgentName, ",");
            int iLen1 = st1.countTokens();
            strQuery = strQuery + " TRGT_HOST IN (";
            for (int i = 0; i < iLen1; i++) {
                String strHost = st1.nextToken();

                if (i == 0)
                    strQuery = strQuery + "'" + escapeLiteral(strHost) + "'";
                else
                    strQuery = strQuery + ",'" + escapeLiteral(strHost) + "'";

            }
            strQuery = strQuery + ")";
        } else {
            strQuery = strQuery + "TRGT_HOST='" + escapeLiteral(strAgentName) + "'";
        }


        strQuery = strQuery +
        " AND MSMT_TIME >= TO_DATE('" + escapeLiteral(strFromDate) +
        "','dd/mm/yyyy hh24:mi:ss') AND MSMT_TIME <= TO_DATE('" +
        escapeLiteral(strToDate) + "','dd/mm/yyyy hh24:mi:ss') ";
        if (filter)
            strQuery = strQuery + " and User_name ='" + escapeLiteral(strUserId) + "'";
        else
            strQuery = strQuery + " and USERNAME='" + escapeLiteral(strUserId) + "'";

        strQuery = strQuery + " and info<>'+Total'";

        return strQuery;
    }

    public String buildQueryForGetUserSession(
    List vecForSelectedResources,
    String fromDate,
    String endDate,
    String startTime,
    String endTime,
    String totalDays,
    String strTableName,
    String orderByClause,
    List vecForSelectedUsers) {
        System.out.println("buildQueryForGetUserSession oracle");
        ArrayList alForPortNos = new ArrayList();

        String strSelectQuery = "SELECT TRGT_HOST, " + orderByClause + ", MSMT_TIME FROM " + strTableName;
        String strDateCriterion = " WHERE MSMT_TIME >=TO_DATE('" + escapeLiteral(fromDate) + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + escapeLiteral(endDate) + "','DD-MM-YYYY HH24:MI:SS') ";

        String strQueryForTotalConnections = strSelectQuery + strDateCriterion;
        String strPeriodicCriteria = "";
        if (!startTime.equals("00:00:00") && !endTime.equals("00:00:00"))
            //add periodic criteria
            strPeriodicCriteria = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" +
            escapeLiteral(startTime) + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +
            escapeLiteral(endTime) + "'";
        else if (!endTime.equals("00:00:00") && !endTime.equals("23:59:59"))
            strPeriodicCriteria = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +
            escapeLiteral(endTime) + "'";
        else if (!startTime.equals("00:00:00"))
            strPeriodicCriteria = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" +
            escapeLiteral(startTime) + "'";


        String totalDaysSubstring = getWeekendDays(totalDays);
        if (!totalDaysSubstring.equalsIgnoreCase("No") && !totalDaysSubstring.equals("")) {
            strQueryForTotalConnections = strQueryForTotalConnections + " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + totalDaysSubstring.toUpperCase() + ") ";
        }

        String strQueryToExec = strQueryForTotalConnections + strPeriodicCriteria;

        if (vecForSelectedUsers.size() > 1) {
            strQueryToExec = strQueryToExec + " AND USERNAME IN (";
            for (int i = 0; i < vecForSelectedUsers.size(); i++) {
                String strLevel2 = (String)vecForSelectedUsers.get(i);
                if (strLevel2.indexOf(":") > -1)
                {
                    strLevel2 = strLevel2.substring(0, strLevel2.indexOf(":"));
                }
                if (i == (vecForSelectedUsers.size() - 1))
                    strQueryToExec = strQueryToExec + "'" +
                    escapeLiteral(strLevel2) + "') ";
                else
                    strQueryToExec = strQueryToExec + "'" +
                    escapeLiteral(strLevel2) + "' ,";
            }
        } else if (vecForSelectedUsers.size() == 1)
            strQueryToExec = strQueryToExec + " AND USERNAME = '" +
            escapeLiteral(String.valueOf(vecForSelectedUsers.get(0))) + "'";

        if(vecForSelectedResources.size()>=1)
        {
            strQueryToExec = strQueryToExec + " AND TRGT_HOST IN (";
             for (int i = 0; i < vecForSelectedResources.size(); i++) {
                 String strLevel1 = (String)vecForSelectedResources.get(i);
         if(strLevel1.indexOf(":")>-1){
                     if(!alForPortNos.contains(strLevel1.substring(strLevel1.indexOf(":") + 1, strLevel1.lastIndexOf(":")))){
                           alForPortNos.add(strLevel1.substring(strLevel1.indexOf(":") + 1, strLevel1.lastIndexOf(":")));
                     }
                     strLevel1 = strLevel1.substring(0, strLevel1.indexOf(":"));
         }
                 if (i ==(vecForSelectedResources.size()-1) )
                     strQueryToExec = strQueryToExec + "'" + escapeLiteral(strLevel1) + "') ";
                 else
                     strQueryToExec = strQueryToExec + "'" + escapeLiteral(strLevel1) + "' ,";

         }
        }
        if(alForPortNos.size()>=1){
            strQueryToExec = strQueryToExec + " AND PORT_NO IN (";
            for (int i = 0; i < alForPortNos.size(); i++) {
                String strLevel4=(String)alForPortNos.get(i);
                if (i ==(alForPortNos.size()-1) )
                    strQueryToExec = strQueryToExec + "'" + escapeLiteral(strLevel4) + "') ";
                else
                    strQueryToExec = strQueryToExec + "'" + escapeLiteral(strLevel4) + "' ,";
            }
        }
        if (orderByClause.indexOf("DURATION") > -1)
            // skip rows without a valid duration
            strQueryToExec = strQueryToExec + " AND DURATION <>'-1'";
        strQueryToExec = strQueryToExec + " ORDER BY MSMT_TIME";
        return strQueryToExec;
    }

    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }


}
