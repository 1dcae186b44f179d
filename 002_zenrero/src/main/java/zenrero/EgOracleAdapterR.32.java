package zenrero;

/**
 * Oracle form of the adapter's queries. Each method escapes its string inputs, then assembles SQL
 * text with TO_DATE and TO_CHAR formats. It returns that text without running it.
 */
public class EgOracleAdapterR
  extends EgDbAdapterR
{
  @Override
  public String getqueryForLogSuccFail(String targetTable, String fromDate, String toDate, String fromTime, String toTime, String location, String[] target, double days, String userType)
  {
    // Every string parameter is escaped before any query text is built. Each one is later
    // concatenated inside single quotes.
    fromDate = sqlLiteral(fromDate);
    toDate = sqlLiteral(toDate);
    fromTime = sqlLiteral(fromTime);
    toTime = sqlLiteral(toTime);
    location = sqlLiteral(location);
    target = sqlLiterals(target);
    userType = sqlLiteral(userType);
    String query = "select ";
    // Bucket width follows the span in days. Up to 1 day groups by hour ("yyyy-mm-dd hh24" plus
    // ":00"). Over 1 and up to 30 days groups by date; both of those branches build the same text.
    // Above 30 days groups by month: positions 1 to 7 of yyyy-mm-dd keep yyyy-mm.
    if (days <= 1.0D) {
      query = query + "TO_CHAR(" + getTimeDiffStr("MSMT_TIME") + ", 'yyyy-mm-dd hh24') || ':00' as MSMT_TIME,";
    } else if ((days > 1.0D) && (days <= 7.0D)) {
      query = query + "TO_CHAR(" + getTimeDiffStr("MSMT_TIME") + ", 'yyyy-mm-dd') as MSMT_TIME,";
    } else if ((days > 7.0D) && (days <= 30.0D)) {
      query = query + "TO_CHAR(" + getTimeDiffStr("MSMT_TIME") + ", 'yyyy-mm-dd') as MSMT_TIME,";
    } else {
      query = query + "substr(to_char(" + getTimeDiffStr("MSMT_TIME") + ",'yyyy-mm-dd'),1,7) as MSMT_TIME,";
    }
    query = query + "LOGON_AVAILABILITY from " + " " + targetTable + " where ";
    // "all" in any case, or null, drops the host filter. This clause ends with "and" because it
    // follows "where" directly, so it has to stay ahead of the TRGT_HOST condition.
    if ((location != null) && (!location.equalsIgnoreCase("all"))) {
      query = query + " msmt_host =  '" + location + "' and ";
    }
    query = query + " TRGT_HOST IN ( ";
    // Builds the IN list. Null entries are skipped, and ")" is added only on reaching the last
    // index, whether that entry is null or not. An empty array leaves the parenthesis open, so
    // target needs at least one element. Example: {"h1","h2"} gives TRGT_HOST IN ( 'h1' , 'h2' ).
    for (int i = 0; i < target.length; i++) {
      if (target[i] == null) {
        if (i == target.length - 1) {
          query = query + ")";
        }
      } else {
        query = query + "'" + target[i] + "' ";
        if (i < target.length - 1) {
          query = query + ", ";
        } else if (i == target.length - 1) {
          query = query + ")";
        }
      }
    }
    String ut = "";
    // The stored INFO value carries a leading '+', so userType x matches INFO = '+x'. "all" in any
    // case, or null, leaves INFO unfiltered.
    if ((userType != null) && (!userType.equalsIgnoreCase("all")))
    {
      ut = " and INFO = '+" + userType + "' ";
      query = query + ut;
    }
    // Both date bounds are inclusive and parsed as DD-MM-YYYY HH24:MI:SS, so fromDate and toDate
    // must arrive in that form.
    query = query + 
      " and MSMT_TIME >=" + "TO_DATE('" + fromDate + "','DD-MM-YYYY HH24:MI:SS') " + " AND MSMT_TIME <=" + "TO_DATE('" + toDate + "','DD-MM-YYYY HH24:MI:SS') ";
    // Time-of-day filter, compared as zero-padded HH24:MI:SS text so string order matches clock
    // order. With neither bound at 00:00:00 both apply. The second branch is reached only with
    // fromTime at 00:00:00, so only the upper bound is added; toTime 23:59:59 then adds nothing
    // and the full day is kept. The last branch is reached only with toTime at 00:00:00, so only
    // the lower bound applies. fromTime and toTime must not be null.
    if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if (!fromTime.equals("00:00:00")) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'";
    }
    // Wraps the bucketed rows and counts rows per bucket and per distinct availability value, so
    // one bucket gives one row per value. Example: three rows at 100 and one at 0 in the same hour
    // give counts 3 and 1. Rounding to 4 places affects only the returned value; grouping uses the
    // raw value.
    query = "select MSMT_TIME, count(LOGON_AVAILABILITY) as succ_Logon_availability,ROUND(LOGON_AVAILABILITY,4) " + " from (" + query + ") a group by MSMT_TIME,LOGON_AVAILABILITY order by 1";
    
    return query;
  }
  
  @Override
  public String getqueryForEnumSuccFail(String targetTable, String fromDate, String toDate, String fromTime, String toTime, String location, String[] target, double days, String userType)
  {
    fromDate = sqlLiteral(fromDate);
    toDate = sqlLiteral(toDate);
    fromTime = sqlLiteral(fromTime);
    toTime = sqlLiteral(toTime);
    location = sqlLiteral(location);
    target = sqlLiterals(target);
    userType = sqlLiteral(userType);
    String query = "select ";
    // Same buckets as getqueryForLogSuccFail except the month key. Here substr of dd-mm-yyyy from
    // position 4, length 7, yields mm-yyyy rather than yyyy-mm.
    if (days <= 1.0D) {
      query = query + "TO_CHAR(" + getTimeDiffStr("MSMT_TIME") + ", 'yyyy-mm-dd hh24') || ':00' as MSMT_TIME,";
    } else if ((days > 1.0D) && (days <= 7.0D)) {
      query = query + "TO_CHAR(" + getTimeDiffStr("MSMT_TIME") + ", 'yyyy-mm-dd') as MSMT_TIME,";
    } else if ((days > 7.0D) && (days <= 30.0D)) {
      query = query + "TO_CHAR(" + getTimeDiffStr("MSMT_TIME") + ", 'yyyy-mm-dd') as MSMT_TIME,";
    } else {
      query = query + "substr(to_char(" + getTimeDiffStr("MSMT_TIME") + ",'dd-mm-yyyy'),4,7) as MSMT_TIME,";
    }
    query = query + "APP_ENUM_AVAILABILITY from " + " " + targetTable + " where ";
    if ((location != null) && (!location.equalsIgnoreCase("all"))) {
      query = query + " msmt_host =  '" + location + "' and ";
    }
    query = query + " TRGT_HOST IN ( ";
    for (int i = 0; i < target.length; i++) {
      if (target[i] == null) {
        if (i == target.length - 1) {
          query = query + ")";
        }
      } else {
        query = query + "'" + target[i] + "' ";
        if (i < target.length - 1) {
          query = query + ", ";
        } else if (i == target.length - 1) {
          query = query + ")";
        }
      }
    }
    String ut = "";
    if ((userType != null) && (!userType.equalsIgnoreCase("all")))
    {
      ut = " and INFO = '+" + userType + "' ";
      query = query + ut;
    }
    query = query + 
      " and MSMT_TIME >=" + "TO_DATE('" + fromDate + "','DD-MM-YYYY HH24:MI:SS') " + " AND MSMT_TIME <=" + "TO_DATE('" + toDate + "','DD-MM-YYYY HH24:MI:SS') ";
    if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if (!fromTime.equals("00:00:00")) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'";
    }
    // The count keeps the alias succ_Logon_availability, the same column name that
    // getqueryForLogSuccFail returns.
    query = "select MSMT_TIME, count(APP_ENUM_AVAILABILITY) as succ_Logon_availability,ROUND(APP_ENUM_AVAILABILITY,4) " + " from (" + query + ") a group by MSMT_TIME,APP_ENUM_AVAILABILITY order by 1";
    return query;
  }
  
  @Override
  public String getqueryForAvgDuration(String targetTable, String fromDate, String toDate, String fromTime, String toTime, String location, String[] target, String userType, boolean appEnumDuration)
  {
    fromDate = sqlLiteral(fromDate);
    toDate = sqlLiteral(toDate);
    fromTime = sqlLiteral(fromTime);
    toTime = sqlLiteral(toTime);
    location = sqlLiteral(location);
    target = sqlLiterals(target);
    userType = sqlLiteral(userType);
    // Averages only rows that pass every duration filter. A row with APP_LAUNCH_DURATION of -5 or
    // below is therefore left out of the LOGON_DURATION average too. When appEnumDuration is set,
    // the EnumDuration column and its filter are added together.
    StringBuffer query1 = new StringBuffer();
    query1 = query1.append("select avg(" + "LOGON_DURATION) as logonDuration," + " " + "avg(" + "APP_LAUNCH_DURATION) as appLaunchDuration");
    if (appEnumDuration) {
      query1 = query1.append(",avg(APP_ENUM_DURATION) as EnumDuration ");
    }
    query1 = query1.append(" from " + "" + targetTable + " where " + "LOGON_DURATION>-5" + " and " + "APP_LAUNCH_DURATION>-5" + " ");
    if (appEnumDuration) {
      query1 = query1.append("and APP_ENUM_DURATION>-5 ");
    }
    if ((location != null) && (!location.equalsIgnoreCase("all"))) {
      query1 = query1.append(" and msmt_host = '" + location + "' ");
    }
    query1 = query1.append(" AND TRGT_HOST IN ( ");
    for (int i = 0; i < target.length; i++) {
      if (target[i] == null) {
        if (i == target.length - 1) {
          query1 = query1.append(")");
        }
      } else {
        query1 = query1.append("'" + target[i] + "' ");
        if (i < target.length - 1) {
          query1 = query1.append(", ");
        } else if (i == target.length - 1) {
          query1 = query1.append(")");
        }
      }
    }
    String ut = "";
    if ((userType != null) && (!userType.equalsIgnoreCase("all")))
    {
      ut = " and INFO = '+" + userType + "' ";
      query1 = query1.append(ut);
    }
    query1 = query1.append(" and MSMT_TIME >=" + "TO_DATE('" + fromDate + "','DD-MM-YYYY HH24:MI:SS') " + " AND MSMT_TIME <=" + "TO_DATE('" + toDate + "','DD-MM-YYYY HH24:MI:SS') ");
    if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
      query1 = query1.append(" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'");
    } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
      query1 = query1.append(" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'");
    } else if (!fromTime.equals("00:00:00")) {
      query1 = query1.append(" AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'");
    }
    return query1.toString();
  }
  
  @Override
  public String applicationSucessFailAvg(String targetTable, String fromDate, String toDate, String fromTime, String toTime, String location, String[] target, String userType)
  {
    fromDate = sqlLiteral(fromDate);
    toDate = sqlLiteral(toDate);
    fromTime = sqlLiteral(fromTime);
    toTime = sqlLiteral(toTime);
    location = sqlLiteral(location);
    target = sqlLiterals(target);
    userType = sqlLiteral(userType);
    // total counts every row above -5, success only the value 100 and failure only the value 0. A
    // value in between adds to total alone, so success plus failure can be lower than total.
    String query = "SELECT  info as info, sum(case when APP_LAUNCH_AVAILABILITY>-5then 1 else 0 end)as total ,sum (case when APP_LAUNCH_AVAILABILITY=100 then 1 else 0 end) as success, sum (case when APP_LAUNCH_AVAILABILITY=0 then 1 else 0 end) as failure from " + targetTable + " where ";
    // This clause ends with "and" and no trailing space. The next fragment begins with a space,
    // which keeps the words apart.
    if ((location != null) && (!location.equalsIgnoreCase("All"))) {
      query = query + "msmt_host = '" + location + "' and";
    }
    query = query + " TRGT_HOST IN ( ";
    for (int i = 0; i < target.length; i++) {
      if (target[i] == null) {
        if (i == target.length - 1) {
          query = query + ")";
        }
      } else {
        query = query + "'" + target[i] + "' ";
        if (i < target.length - 1) {
          query = query + ", ";
        } else if (i == target.length - 1) {
          query = query + ")";
        }
      }
    }
    String ut = "";
    if ((userType != null) && (!userType.equalsIgnoreCase("all")))
    {
      ut = " and INFO = '+" + userType + "' ";
      query = query + ut;
    }
    query = query + 
      " and MSMT_TIME >=" + "TO_DATE('" + fromDate + "','DD-MM-YYYY HH24:MI:SS') " + " AND MSMT_TIME <=" + "TO_DATE('" + toDate + "','DD-MM-YYYY HH24:MI:SS') ";
    if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if (!fromTime.equals("00:00:00")) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'";
    }
    query = query + "GROUP BY  info order by info";
    return query;
  }
  
  @Override
  public String appLaunchBarSpline(String targetTable, String fromDate, String toDate, String fromTime, String toTime, String location, String[] target, String userType)
  {
    fromDate = sqlLiteral(fromDate);
    toDate = sqlLiteral(toDate);
    fromTime = sqlLiteral(fromTime);
    toTime = sqlLiteral(toTime);
    location = sqlLiteral(location);
    target = sqlLiterals(target);
    userType = sqlLiteral(userType);
    // Maximum and average launch duration per INFO value. Rows at -5 or below are left out of
    // both.
    String query = "select info as info,max(APP_LAUNCH_DURATION)" + "as max_APP_LAUNCH_DURATION " + "," + "avg(APP_LAUNCH_DURATION)" + " " + "as avg_APP_LAUNCH_DURATION " + 
      "from " + targetTable + " where APP_LAUNCH_DURATION>-5 ";
    if ((location != null) && (!location.equalsIgnoreCase("All"))) {
      query = query + " and msmt_host = '" + location + "'";
    }
    String uT = "";
    if ((userType != null) && (!userType.equalsIgnoreCase("all")))
    {
      uT = " and INFO = '+" + userType + "' ";
      query = query + uT;
    }
    query = query + " AND TRGT_HOST IN ( ";
    for (int i = 0; i < target.length; i++) {
      if (target[i] == null) {
        if (i == target.length - 1) {
          query = query + ")";
        }
      } else {
        query = query + "'" + target[i] + "' ";
        if (i < target.length - 1) {
          query = query + ", ";
        } else if (i == target.length - 1) {
          query = query + ")";
        }
      }
    }
    query = query + " and MSMT_TIME >=" + "TO_DATE('" + fromDate + "','DD-MM-YYYY HH24:MI:SS') " + " AND MSMT_TIME <=" + "TO_DATE('" + toDate + "','DD-MM-YYYY HH24:MI:SS') ";
    if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if (!fromTime.equals("00:00:00")) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'";
    }
    query = query + "group by info order by 1";
    
    return query;
  }
  
  @Override
  public String timlineLogonEnumDuration(String targetTable, String fromDate, String toDate, String fromTime, String toTime, String location, String[] target, String info, boolean appEnumDuration)
  {
    fromDate = sqlLiteral(fromDate);
    toDate = sqlLiteral(toDate);
    fromTime = sqlLiteral(fromTime);
    toTime = sqlLiteral(toTime);
    location = sqlLiteral(location);
    target = sqlLiterals(target);
    info = sqlLiteral(info);
    // Only LOGON_DURATION, plus APP_ENUM_DURATION when requested, is filtered above -5.
    // APP_LAUNCH_DURATION is returned as stored, including values of -5 or below.
    String query = "select MSMT_TIME, " + "LOGON_DURATION" + " as " + "LOGON_DURATION";
    if (appEnumDuration) {
      query = query + "," + "APP_ENUM_DURATION" + " as APP_ENUM_DURATION";
    }
    query = query + "," + "APP_LAUNCH_DURATION" + " as " + "APP_LAUNCH_DURATION" + " from " + "" + targetTable + " where " + "LOGON_DURATION" + " " + ">-5 ";
    if (appEnumDuration) {
      query = query + "and APP_ENUM_DURATION >-5 ";
    }
    if ((location != null) && (!location.equalsIgnoreCase("All"))) {
      query = query + " and msmt_host = '" + location + "'";
    }
    query = query + " AND TRGT_HOST IN ( ";
    for (int i = 0; i < target.length; i++) {
      if (target[i] == null) {
        if (i == target.length - 1) {
          query = query + ")";
        }
      } else {
        query = query + "'" + target[i] + "' ";
        if (i < target.length - 1) {
          query = query + ", ";
        } else if (i == target.length - 1) {
          query = query + ")";
        }
      }
    }
    String uT = "";
    if ((info != null) && (!info.equalsIgnoreCase("all")))
    {
      uT = " and INFO = '+" + info + "' ";
      query = query + uT;
    }
    query = query + " and MSMT_TIME >=" + "TO_DATE('" + fromDate + "','DD-MM-YYYY HH24:MI:SS') " + " AND MSMT_TIME <=" + "TO_DATE('" + toDate + "','DD-MM-YYYY HH24:MI:SS') ";
    if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if (!fromTime.equals("00:00:00")) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'";
    }
    query = query + "order by 1";
    
    return query;
  }
  
  @Override
  public String diffAppDurationTimln(String targetTable, String fromDate, String toDate, String fromTime, String toTime, String location, String[] target, String info)
  {
    fromDate = sqlLiteral(fromDate);
    toDate = sqlLiteral(toDate);
    fromTime = sqlLiteral(fromTime);
    toTime = sqlLiteral(toTime);
    location = sqlLiteral(location);
    target = sqlLiterals(target);
    info = sqlLiteral(info);
    // Returns raw launch durations per row with their INFO value. Rows at -5 or below are
    // excluded.
    String query = "select MSMT_TIME," + "info" + " as " + "info" + "," + "APP_LAUNCH_DURATION" + " " + "as " + "APP_LAUNCH_DURATION" + " " + 
      "from " + targetTable + " where APP_LAUNCH_DURATION >-5 ";
    if ((location != null) && (!location.equalsIgnoreCase("All"))) {
      query = query + " and msmt_host = '" + location + "'";
    }
    query = query + " AND TRGT_HOST IN ( ";
    for (int i = 0; i < target.length; i++) {
      if (target[i] == null) {
        if (i == target.length - 1) {
          query = query + ")";
        }
      } else {
        query = query + "'" + target[i] + "' ";
        if (i < target.length - 1) {
          query = query + ", ";
        } else if (i == target.length - 1) {
          query = query + ")";
        }
      }
    }
    String uT = "";
    if ((info != null) && (!info.equalsIgnoreCase("all")))
    {
      uT = " and INFO = '+" + info + "' ";
      query = query + uT;
    }
    query = query + 
      " and MSMT_TIME >=" + "TO_DATE('" + fromDate + "','DD-MM-YYYY HH24:MI:SS') " + " AND MSMT_TIME <=" + "TO_DATE('" + toDate + "','DD-MM-YYYY HH24:MI:SS') ";
    if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if (!fromTime.equals("00:00:00")) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'";
    }
    query = query + "order by 1";
    return query;
  }
  
  @Override
  public String getQueryForappLogonAvail(String targetTable, String fromDate, String toDate, String fromTime, String toTime, String location, String[] target, String info)
  {
    fromDate = sqlLiteral(fromDate);
    toDate = sqlLiteral(toDate);
    fromTime = sqlLiteral(fromTime);
    toTime = sqlLiteral(toTime);
    location = sqlLiteral(location);
    target = sqlLiterals(target);
    info = sqlLiteral(info);
    // Returns raw rows rather than buckets, ordered by MSMT_TIME. LOGON_AVAILABILITY is rounded to
    // 4 places, and rows at -5 or below are excluded.
    String query = "select  MSMT_TIME,MSMT_HOST as location,ROUND(LOGON_AVAILABILITY,4) as LOGON_AVAILABILITY from " + "" + targetTable + " where " + "LOGON_AVAILABILITY" + " " + ">-5 ";
    if ((location != null) && (!location.equalsIgnoreCase("All"))) {
      query = query + " and msmt_host = '" + location + "'";
    }
    query = query + " AND TRGT_HOST IN ( ";
    for (int i = 0; i < target.length; i++) {
      if (target[i] == null) {
        if (i == target.length - 1) {
          query = query + ")";
        }
      } else {
        query = query + "'" + target[i] + "' ";
        if (i < target.length - 1) {
          query = query + ", ";
        } else if (i == target.length - 1) {
          query = query + ")";
        }
      }
    }
    String uT = "";
    if ((info != null) && (!info.equalsIgnoreCase("all")))
    {
      uT = " and INFO = '+" + info + "' ";
      query = query + uT;
    }
    query = query + 
      " and MSMT_TIME >=" + "TO_DATE('" + fromDate + "','DD-MM-YYYY HH24:MI:SS') " + " AND MSMT_TIME <=" + "TO_DATE('" + toDate + "','DD-MM-YYYY HH24:MI:SS') ";
    if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if (!fromTime.equals("00:00:00")) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'";
    }
    query = query + "order by 1";
    return query;
  }
  
  @Override
  public String getQueryForappLogonDura(String targetTable, String fromDate, String toDate, String fromTime, String toTime, String location, String[] target, String info)
  {
    fromDate = sqlLiteral(fromDate);
    toDate = sqlLiteral(toDate);
    fromTime = sqlLiteral(fromTime);
    toTime = sqlLiteral(toTime);
    location = sqlLiteral(location);
    target = sqlLiterals(target);
    info = sqlLiteral(info);
    // Same shape as getQueryForappLogonAvail, but for LOGON_DURATION rounded to 4 places.
    String query = "select  MSMT_TIME,MSMT_HOST as location,ROUND(LOGON_DURATION,4) as LOGON_DURATION from " + "" + targetTable + " where " + "LOGON_DURATION" + " " + ">-5 ";
    if ((location != null) && (!location.equalsIgnoreCase("All"))) {
      query = query + " and msmt_host = '" + location + "'";
    }
    query = query + " AND TRGT_HOST IN ( ";
    for (int i = 0; i < target.length; i++) {
      if (target[i] == null) {
        if (i == target.length - 1) {
          query = query + ")";
        }
      } else {
        query = query + "'" + target[i] + "' ";
        if (i < target.length - 1) {
          query = query + ", ";
        } else if (i == target.length - 1) {
          query = query + ")";
        }
      }
    }
    String uT = "";
    if ((info != null) && (!info.equalsIgnoreCase("all")))
    {
      uT = " and INFO = '+" + info + "' ";
      query = query + uT;
    }
    query = query + 
      " and MSMT_TIME >=" + "TO_DATE('" + fromDate + "','DD-MM-YYYY HH24:MI:SS') " + " AND MSMT_TIME <=" + "TO_DATE('" + toDate + "','DD-MM-YYYY HH24:MI:SS') ";
    if ((!fromTime.equals("00:00:00")) && (!toTime.equals("00:00:00"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'" + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if ((!toTime.equals("00:00:00")) && (!toTime.equals("23:59:59"))) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + toTime + "'";
    } else if (!fromTime.equals("00:00:00")) {
      query = query + " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + fromTime + "'";
    }
    query = query + "order by 1";
    
    return query;
  }
  
  /**
   * Doubles each single quote so a value placed between '...' in the SQL text stays inside one
   * literal, e.g. a'b becomes a''b. Null passes through unchanged, so the null checks that follow
   * in callers still see it.
   */
  private static String sqlLiteral(String value)
  {
    return value == null ? null : value.replace("'", "''");
  }
  
  /**
   * Escapes every element into a new array of the same length and keeps null entries in place, so
   * the IN-list loops can still skip them. A null array returns null, and every caller then reads
   * target.length, so target must not be null.
   */
  private static String[] sqlLiterals(String[] values)
  {
    if (values == null) {
      return null;
    }
    String[] result = new String[values.length];
    for (int i = 0; i < values.length; i++) {
      result[i] = sqlLiteral(values[i]);
    }
    return result;
  }
}
