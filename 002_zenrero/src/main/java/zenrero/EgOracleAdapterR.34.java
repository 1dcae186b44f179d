package zenrero;

/**
 * Builds Oracle SQL text for the availability reports. Each caller-supplied value passes through
 * literal() before it is placed between single quotes. Table names are concatenated as given.
 */
@SuppressWarnings("unused")
public class EgOracleAdapterR extends EgDbAdapterR {

    /**
     * Returns one row per measurement with its host as location, sorted by time. hosts and both
     * times must be non-null, because the code reads hosts.length and calls equals on the times.
     * Dates must match DD-MM-YYYY HH24:MI:SS for TO_DATE.
     */
    @Override
	public String getqueryForEnumAvailLocation(String table, String fromDate, String toDate, String fromTime, String toTime, String info ,String[] hosts)
    {   String str = "select  MSMT_TIME,MSMT_HOST as location, ROUND(APP_ENUM_AVAILABILITY) as APP_ENUM_AVAILABILITY from "+ table +" where APP_ENUM_AVAILABILITY >-5 ";
    fromDate = literal(fromDate);
    toDate = literal(toDate);
    fromTime = literal(fromTime);
    toTime = literal(toTime);
    info = literal(info);
    hosts = literals(hosts);
    // An info of null or "all" (in any case) adds no info filter.
    if (info != null && !info.equalsIgnoreCase("all"))
    {
        str = str + " and info = '" + info + "' ";
    }
    str = str + " AND TRGT_HOST IN ( ";

    // Null hosts are skipped. The closing parenthesis is written only at the last index, whether
    // that entry is null or not. A comma follows every non-null entry except the last one.
    for(int i=0; i<hosts.length; i++){
        if(hosts[i] != null){
            str = str +"'" + hosts[i] +"' ";
            if(i<hosts.length-1)
                str = str + ", ";
            else if(i==hosts.length-1)
                str = str + ")";
        }
        else{
            if(i==hosts.length-1)
                str = str + ")";
        }
    }
    // Both date bounds are inclusive, and the format mask applies to both strings.
    str = str + " and MSMT_TIME >=TO_DATE('" + fromDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";
    // Midnight ("00:00:00") on either side means that side is open. When both sides are set, a
    // daily window is applied, even if toTime is 23:59:59. Comparing TO_CHAR strings works because
    // zero-padded HH24:MI:SS sorts in time order, e.g. '09:30:00' < '17:00:00'.
    if((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))){
        str = str + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +toTime + "'";
    }
    else if( (!toTime.equals("00:00:00"))  &&  (!toTime.equals("23:59:59"))  ){
        str = str + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +toTime + "'";
    }
    else if(!fromTime.equals("00:00:00")){
        str = str + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" +fromTime + "'";
    }
    // Column 1 is MSMT_TIME, so rows come back in time order.
    str += "order by 1";
    return str;

    }
    /**
     * Same structure and filters as the enum query, over APP_LAUNCH_AVAILABILITY. A change to one
     * of these builders has to be copied to the others.
     */
    @Override
	public String getqueryForAppLaunchAvail(String table, String fromDate, String toDate, String fromTime, String toTime, String info ,String[] hosts)
    {   String str = "select  MSMT_TIME,MSMT_HOST as location,ROUND(APP_LAUNCH_AVAILABILITY) as APP_LAUNCH_AVAILABILITY from "+ table +" where APP_LAUNCH_AVAILABILITY >-5 ";
        fromDate = literal(fromDate);
        toDate = literal(toDate);
        fromTime = literal(fromTime);
        toTime = literal(toTime);
        info = literal(info);
        hosts = literals(hosts);
        if (info != null && !info.equalsIgnoreCase("all"))
        {
            str = str + " and info = '" + info + "' ";
        }
        str = str + " AND TRGT_HOST IN ( ";

        for(int i=0; i<hosts.length; i++){
            if(hosts[i] != null){
                str = str +"'" + hosts[i] +"' ";
                if(i<hosts.length-1)
                    str = str + ", ";
                else if(i==hosts.length-1)
                    str = str + ")";
            }
            else{
                if(i==hosts.length-1)
                    str = str + ")";
            }
        }
        str = str + " and MSMT_TIME >=TO_DATE('" + fromDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";
        if((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))){
            str = str + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +toTime + "'";
        }
        else if( (!toTime.equals("00:00:00"))  &&  (!toTime.equals("23:59:59"))  ){
            str = str + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +toTime + "'";
        }
        else if(!fromTime.equals("00:00:00")){
            str = str + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" +fromTime + "'";
        }
        str += "order by 1";
        return str;

    }
    /**
     * Same structure and filters as the enum query, over APP_LAUNCH_DURATION. The >-5 threshold is
     * applied to the duration value itself.
     */
    @Override
	public String getqueryForAppLaunchDuration(String table, String fromDate, String toDate, String fromTime, String toTime, String info ,String[] hosts)
    {   String str = "select  MSMT_TIME,MSMT_HOST as location,ROUND(APP_LAUNCH_DURATION) as APP_LAUNCH_DURATION from "+ table +" where APP_LAUNCH_DURATION >-5 ";
        fromDate = literal(fromDate);
        toDate = literal(toDate);
        fromTime = literal(fromTime);
        toTime = literal(toTime);
        info = literal(info);
        hosts = literals(hosts);
        if (info != null && !info.equalsIgnoreCase("all"))
        {
            str = str + " and info = '" + info + "' ";
        }
        str = str + " AND TRGT_HOST IN ( ";

        for(int i=0; i<hosts.length; i++){
            if(hosts[i] != null){
                str = str +"'" + hosts[i] +"' ";
                if(i<hosts.length-1)
                    str = str + ", ";
                else if(i==hosts.length-1)
                    str = str + ")";
            }
            else{
                if(i==hosts.length-1)
                    str = str + ")";
            }
        }
        str = str + " and MSMT_TIME >=TO_DATE('" + fromDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";
        if((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))){
            str = str + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +toTime + "'";
        }
        else if( (!toTime.equals("00:00:00"))  &&  (!toTime.equals("23:59:59"))  ){
            str = str + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +toTime + "'";
        }
        else if(!fromTime.equals("00:00:00")){
            str = str + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" +fromTime + "'";
        }
        str += "order by 1";
        return str;

    }
    /**
     * Returns only the status column for the donut. The filter is >=0 rather than >-5, so all
     * negative values are dropped. The filters and ordering otherwise match the other builders.
     */
    @Override
	public String getQueryForAppHealthDonut(String tableName, String fromdate, String toDate, String fromTime,
			String toTime, String testName, String[] hosts) {
		String sql = "select  APP_LAUNCH_AVAILABILITY_ST as AppLaunchHealth from " + tableName + "  where APP_LAUNCH_AVAILABILITY>=0 ";
        fromdate = literal(fromdate);
        toDate = literal(toDate);
        fromTime = literal(fromTime);
        toTime = literal(toTime);
        testName = literal(testName);
        hosts = literals(hosts);
        if (testName != null && !testName.equalsIgnoreCase("all"))
        {
            sql = sql + " and info = '" + testName + "' ";
        }
        sql = sql + " and TRGT_HOST IN ( ";

        for(int i=0; i<hosts.length; i++){
            if(hosts[i] != null){
                sql = sql +"'" + hosts[i] +"' ";
                if(i<hosts.length-1)
                    sql = sql + ", ";
                else if(i==hosts.length-1)
                    sql = sql + ")";
            }
            else{
                if(i==hosts.length-1)
                    sql = sql + ")";
            }
        }
        sql = sql + " and MSMT_TIME >=TO_DATE('" + fromdate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";
        if((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))){
            sql = sql + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +toTime + "'";
        }
        else if( (!toTime.equals("00:00:00"))  &&  (!toTime.equals("23:59:59"))  ){
            sql = sql + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +toTime + "'";
        }
        else if(!fromTime.equals("00:00:00")){
            sql = sql + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" +fromTime + "'";
        }

        sql = sql + "order by 1";
		return sql;
	}
    /**
     * Builds one query whose outer count is total, plus scalar subqueries for successSimulations,
     * failedSimulations, LogonFailed, appLaunchFailed and, when hasEnum is set, appEnumFailed. The
     * number of columns therefore depends on hasEnum, and readers of the result must use the same
     * flag. The "location" branch and the other branch build the same columns, so edits must go
     * into both.
     */
    @Override
    public String getqueryForSeconPageSummary(String table, String fromDate, String toDate, String fromTime, String toTime, String host, String info ,String[] hosts, String sumRegion, boolean hasEnum)
    {   String str1 = " " ;
        fromDate = literal(fromDate);
        toDate = literal(toDate);
        fromTime = literal(fromTime);
        toTime = literal(toTime);
        host = literal(host);
        info = literal(info);
        hosts = literals(hosts);

        // Only "location" (in any case) selects this branch. Null or any other value takes the
        // else branch.
        if(sumRegion != null && sumRegion.equalsIgnoreCase("location"))
        {

            // Success requires every checked availability to equal 100. Failure needs any one of
            // them to equal 0. Rows with other values count toward total but toward neither of
            // these.
            str1 = "select count(LOGON_AVAILABILITY) as total,(select count(LOGON_AVAILABILITY) from "+ table+" where LOGON_AVAILABILITY=100 ";
            if(hasEnum) str1+= "and APP_ENUM_AVAILABILITY=100 ";
            str1+= "and  APP_LAUNCH_AVAILABILITY=100 ";

                // A host of null or "all" adds no msmt_host filter. Each subquery repeats the
                // host, info, target and date filters so its count covers the same rows as the
                // outer total.
                if(host !=null && !host.equalsIgnoreCase("all")){
                    str1 = str1 + " and msmt_host = '"+ host + "'";
                }

                if (info != null && !info.equalsIgnoreCase("all"))
                {
                    str1 = str1 + " and info = '+" + info + "'";
                }

                str1 = str1 + " AND TRGT_HOST IN ( ";

                for(int i=0; i<hosts.length; i++){
                    if(hosts[i] != null){
                        str1 = str1 +"'" + hosts[i] +"' ";
                        if(i<hosts.length-1)
                            str1 = str1 + ", ";
                        else if(i==hosts.length-1)
                            str1 = str1 + ")";
                    }
                    else{
                        if(i==hosts.length-1)
                            str1 = str1 + ")";
                    }
                }

                str1 = str1 + " and MSMT_TIME >=TO_DATE('" + fromDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";
            // The OR terms are wrapped in parentheses so the AND filters that follow apply to the
            // whole failure test.
            str1+= ") as successSimulations,(select count(LOGON_AVAILABILITY) from "+ table + " where (LOGON_AVAILABILITY=0 ";
            if(hasEnum) str1+= "or APP_ENUM_AVAILABILITY=0 ";
            str1+= "or  APP_LAUNCH_AVAILABILITY=0)  ";

                if(host !=null && !host.equalsIgnoreCase("all")){
                    str1 = str1 + " and msmt_host = '"+ host + "'";
                }

                if (info != null && !info.equalsIgnoreCase("all"))
                {
                    str1 = str1 + " and INFO = '+" + info + "' ";
                }

                str1 = str1 + " AND TRGT_HOST IN ( ";

                for(int i=0; i<hosts.length; i++){
                    if(hosts[i] != null){
                        str1 = str1 +"'" + hosts[i] +"' ";
                        if(i<hosts.length-1)
                            str1 = str1 + ", ";
                        else if(i==hosts.length-1)
                            str1 = str1 + ")";
                    }
                    else{
                        if(i==hosts.length-1)
                            str1 = str1 + ")";
                    }
                }

                str1 = str1 + " and MSMT_TIME >=TO_DATE('" + fromDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";

            str1+= ") as failedSimulations,(select count(LOGON_AVAILABILITY) as LOGON_AVAILABILITY from " + table + " where LOGON_AVAILABILITY=0  ";

            if(host !=null && !host.equalsIgnoreCase("all")){
                str1 = str1 + " and msmt_host = '"+ host + "'";
            }

            if (info != null && !info.equalsIgnoreCase("all"))
            {
                str1 = str1 + " and INFO = '+" + info + "' ";
            }

            str1 = str1 + " AND TRGT_HOST IN ( ";

            for(int i=0; i<hosts.length; i++){
                if(hosts[i] != null){
                    str1 = str1 +"'" + hosts[i] +"' ";
                    if(i<hosts.length-1)
                        str1 = str1 + ", ";
                    else if(i==hosts.length-1)
                        str1 = str1 + ")";
                }
                else{
                    if(i==hosts.length-1)
                        str1 = str1 + ")";
                }
            }

            str1 = str1 + " and MSMT_TIME >=TO_DATE('" + fromDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";

            str1+= ") as LogonFailed,";
            str1+= "(select count(APP_LAUNCH_AVAILABILITY) as APP_LAUNCH_AVAILABILITY from " + table + " where  APP_LAUNCH_AVAILABILITY=0  ";

            if(host !=null && !host.equalsIgnoreCase("all")){
                str1 = str1 + " and msmt_host = '"+ host + "'";
            }

            if (info != null && !info.equalsIgnoreCase("all"))
            {
                str1 = str1 + " and INFO = '+" + info + "' ";
            }

            str1 = str1 + " AND TRGT_HOST IN ( ";

            for(int i=0; i<hosts.length; i++){
                if(hosts[i] != null){
                    str1 = str1 +"'" + hosts[i] +"' ";
                    if(i<hosts.length-1)
                        str1 = str1 + ", ";
                    else if(i==hosts.length-1)
                        str1 = str1 + ")";
                }
                else{
                    if(i==hosts.length-1)
                        str1 = str1 + ")";
                }
            }

            str1 = str1 + " and MSMT_TIME >=TO_DATE('" + fromDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";

            str1+= ") as appLaunchFailed ";
            // With hasEnum false there is no appEnumFailed column and no leading comma, so the
            // select list ends after appLaunchFailed.
            if(hasEnum) {
                str1+= ",(select count(APP_ENUM_AVAILABILITY) as APP_ENUM_AVAILABILITY from " + table + " where APP_ENUM_AVAILABILITY=0  ";

                if(host !=null && !host.equalsIgnoreCase("all")){
                    str1 = str1 + " and msmt_host = '"+ host + "'";
                }

                if (info != null && !info.equalsIgnoreCase("all"))
                {
                    str1 = str1 + " and INFO = '+" + info + "' ";
                }

                str1 = str1 + " AND TRGT_HOST IN ( ";

                for(int i=0; i<hosts.length; i++){
                    if(hosts[i] != null){
                        str1 = str1 +"'" + hosts[i] +"' ";
                        if(i<hosts.length-1)
                            str1 = str1 + ", ";
                        else if(i==hosts.length-1)
                            str1 = str1 + ")";
                    }
                    else{
                        if(i==hosts.length-1)
                            str1 = str1 + ")";
                    }
                }

                str1 = str1 + " and MSMT_TIME >=TO_DATE('" + fromDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";
                str1+= ") as appEnumFailed";
            }
            // This outer FROM and WHERE feed the total column. The -5 threshold matches the
            // per-measurement queries.
            str1+= " from "+ table + " where LOGON_AVAILABILITY>-5  ";

            if(host !=null && !host.equalsIgnoreCase("all")){
                str1 = str1 + " and msmt_host = '"+ host + "'";
            }

            if (info != null && !info.equalsIgnoreCase("all"))
            {
                str1 = str1 + " and INFO = '+" + info + "' ";
            }

            str1 = str1 + " AND TRGT_HOST IN ( ";

            for(int i=0; i<hosts.length; i++){
                if(hosts[i] != null){
                    str1 = str1 +"'" + hosts[i] +"' ";
                    if(i<hosts.length-1)
                        str1 = str1 + ", ";
                    else if(i==hosts.length-1)
                        str1 = str1 + ")";
                }
                else{
                    if(i==hosts.length-1)
                        str1 = str1 + ")";
                }
            }

            str1 = str1 + " and MSMT_TIME >=TO_DATE('" + fromDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";
        }
        else
        {
            str1 = "select count(LOGON_AVAILABILITY) as total,(select count(LOGON_AVAILABILITY) from "+ table+" where LOGON_AVAILABILITY=100 ";
            if(hasEnum) str1+= "and APP_ENUM_AVAILABILITY=100 ";
            str1+= "and  APP_LAUNCH_AVAILABILITY=100  ";

                if(host !=null && !host.equalsIgnoreCase("all")){
                    str1 = str1 + " and msmt_host = '"+ host + "'";
                }

                if (info != null && !info.equalsIgnoreCase("all"))
                {
                    str1 = str1 + " and INFO = '+" + info + "' ";
                }

                str1 = str1 + " AND TRGT_HOST IN ( ";

                for(int i=0; i<hosts.length; i++){
                    if(hosts[i] != null){
                        str1 = str1 +"'" + hosts[i] +"' ";
                        if(i<hosts.length-1)
                            str1 = str1 + ", ";
                        else if(i==hosts.length-1)
                            str1 = str1 + ")";
                    }
                    else{
                        if(i==hosts.length-1)
                            str1 = str1 + ")";
                    }
                }

                str1 = str1 + " and MSMT_TIME >=TO_DATE('" + fromDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";
            str1+= ") as successSimulations,(select count(LOGON_AVAILABILITY) from "+ table + " where (LOGON_AVAILABILITY=0 ";
            if(hasEnum) str1+= "or APP_ENUM_AVAILABILITY=0 ";
            str1+= "or  APP_LAUNCH_AVAILABILITY=0)  ";

                if(host !=null && !host.equalsIgnoreCase("all")){
                    str1 = str1 + " and msmt_host = '"+ host + "'";
                }

                if (info != null && !info.equalsIgnoreCase("all"))
                {
                    str1 = str1 + " and INFO = '+" + info + "' ";
                }

                str1 = str1 + " AND TRGT_HOST IN ( ";

                for(int i=0; i<hosts.length; i++){
                    if(hosts[i] != null){
                        str1 = str1 +"'" + hosts[i] +"' ";
                        if(i<hosts.length-1)
                            str1 = str1 + ", ";
                        else if(i==hosts.length-1)
                            str1 = str1 + ")";
                    }
                    else{
                        if(i==hosts.length-1)
                            str1 = str1 + ")";
                    }
                }

                str1 = str1 + " and MSMT_TIME >=TO_DATE('" + fromDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";

            str1+= ") as failedSimulations,(select count(LOGON_AVAILABILITY) as LOGON_AVAILABILITY from " + table + " where LOGON_AVAILABILITY=0  ";

            if(host !=null && !host.equalsIgnoreCase("all")){
                str1 = str1 + " and msmt_host = '"+ host + "'";
            }

            if (info != null && !info.equalsIgnoreCase("all"))
            {
                str1 = str1 + " and INFO = '+" + info + "' ";
            }

            str1 = str1 + " AND TRGT_HOST IN ( ";

            for(int i=0; i<hosts.length; i++){
                if(hosts[i] != null){
                    str1 = str1 +"'" + hosts[i] +"' ";
                    if(i<hosts.length-1)
                        str1 = str1 + ", ";
                    else if(i==hosts.length-1)
                        str1 = str1 + ")";
                }
                else{
                    if(i==hosts.length-1)
                        str1 = str1 + ")";
                }
            }

            str1 = str1 + " and MSMT_TIME >=TO_DATE('" + fromDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";

            str1+= ") as LogonFailed,";
            str1+= "(select count(APP_LAUNCH_AVAILABILITY) as APP_LAUNCH_AVAILABILITY from " + table + " where  APP_LAUNCH_AVAILABILITY=0  ";

            if(host !=null && !host.equalsIgnoreCase("all")){
                str1 = str1 + " and msmt_host = '"+ host + "'";
            }

            if (info != null && !info.equalsIgnoreCase("all"))
            {
                str1 = str1 + " and INFO = '+" + info + "' ";
            }

            str1 = str1 + " AND TRGT_HOST IN ( ";

            for(int i=0; i<hosts.length; i++){
                if(hosts[i] != null){
                    str1 = str1 +"'" + hosts[i] +"' ";
                    if(i<hosts.length-1)
                        str1 = str1 + ", ";
                    else if(i==hosts.length-1)
                        str1 = str1 + ")";
                }
                else{
                    if(i==hosts.length-1)
                        str1 = str1 + ")";
                }
            }

            str1 = str1 + " and MSMT_TIME >=TO_DATE('" + fromDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";

            str1+= ") as appLaunchFailed ";
            if(hasEnum) {
                str1+= ",(select count(APP_ENUM_AVAILABILITY) as APP_ENUM_AVAILABILITY from " + table + " where APP_ENUM_AVAILABILITY=0 ";

                if(host !=null && !host.equalsIgnoreCase("all")){
                    str1 = str1 + " and msmt_host = '"+ host + "'";
                }

                if (info != null && !info.equalsIgnoreCase("all"))
                {
                    str1 = str1 + " and INFO = '+" + info + "' ";
                }

                str1 = str1 + " AND TRGT_HOST IN ( ";

                for(int i=0; i<hosts.length; i++){
                    if(hosts[i] != null){
                        str1 = str1 +"'" + hosts[i] +"' ";
                        if(i<hosts.length-1)
                            str1 = str1 + ", ";
                        else if(i==hosts.length-1)
                            str1 = str1 + ")";
                    }
                    else{
                        if(i==hosts.length-1)
                            str1 = str1 + ")";
                    }
                }

                str1 = str1 + " and MSMT_TIME >=TO_DATE('" + fromDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";
                str1+= ") as appEnumFailed";
            }
            str1+= " from "+ table + " where LOGON_AVAILABILITY>-5  ";

            if(host !=null && !host.equalsIgnoreCase("all")){
                str1 = str1 + " and msmt_host = '"+ host + "'";
            }

            if (info != null && !info.equalsIgnoreCase("all"))
            {
                str1 = str1 + " and INFO = '+" + info + "' ";
            }

            str1 = str1 + " AND TRGT_HOST IN ( ";

            for(int i=0; i<hosts.length; i++){
                if(hosts[i] != null){
                    str1 = str1 +"'" + hosts[i] +"' ";
                    if(i<hosts.length-1)
                        str1 = str1 + ", ";
                    else if(i==hosts.length-1)
                        str1 = str1 + ")";
                }
                else{
                    if(i==hosts.length-1)
                        str1 = str1 + ")";
                }
            }

            str1 = str1 + " and MSMT_TIME >=TO_DATE('" + fromDate +"','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + toDate+"','DD-MM-YYYY HH24:MI:SS') ";

        }

        // This time-of-day filter is appended once, after the outer WHERE, so it limits only the
        // outer rows behind total. It follows the same midnight and 23:59:59 rules as the
        // per-measurement queries.
        if((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))){
            str1 = str1 + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +toTime + "'";
        }
        else if( (!toTime.equals("00:00:00"))  &&  (!toTime.equals("23:59:59"))  ){
            str1 = str1 + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" +toTime + "'";
        }
        else if(!fromTime.equals("00:00:00")){
            str1 = str1 + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" +fromTime + "'";
        }
        // Grouping by LOGON_AVAILABILITY gives one result row per distinct value in the outer
        // rows. total is counted per group, while each scalar subquery returns the same value on
        // every row.
        str1 = str1 + "group by  LOGON_AVAILABILITY";
        return str1;
    }

    /**
     * Doubles each single quote so the value can sit inside a single-quoted SQL literal, e.g. a'b
     * becomes a''b. Null stays null, so the callers' null checks still work after escaping. "all"
     * contains no quote and compares the same before and after.
     */
    private static String literal(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Escapes each element into a new array, so the caller's array is left unchanged. A null array
     * returns null, and null elements stay null so the IN-list loops can still skip them.
     */
    private static String[] literals(String[] values) {
        if (values == null) return null;
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) out[i] = literal(values[i]);
        return out;
    }

}
