package zenrero;
import com.eg.EgDbInfo;
import com.eg.EgServicesInfo;

import zenrero.reporter.ErInfo;
import zenrero.reporter.ErReqData;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

// Oracle-specific report query builders
public class EgOracleAdapterR extends EgDbAdapterR
{

  ErInfo erInfo = new ErInfo();
  EgServicesInfo egserInfo = new EgServicesInfo("manager");
  Vector hostSysTests = egserInfo.getHostSysTest();
  EgDbInfo dbInfo = new EgDbInfo("manager");

  boolean uniqueHostSystemData = egserInfo.isUniqueHostSystemData();


  /**
   * Method to build queries for trend Info Disp, returning at most
   * omsMsmtHostLimit info/measurement host rows ordered by the measure
   */
  public String buildInfoDispforTrend(ErReqData reqData, 
                                      boolean havePort, 
                                      boolean haveSite, 
                                      int omsMsmtHostLimit, 
                                      boolean needMax, boolean b_status)
  {
    String strTargetHost = reqData.s_host;
    String hostListString = null;

    if (uniqueHostSystemData)
      strTargetHost =
          egserInfo.getCoreComponent(hostSysTests, strTargetHost, reqData.
                                     s_test);

    if (b_status)
    {
      String infoStr = erInfo.getMsmtHostForTest(reqData.s_site, 
                                                 reqData.s_test, 
                                                 reqData.s_component).
          toString();
      StringTokenizer st = new StringTokenizer(infoStr, "[ ] ,");
      StringBuffer sbTemp = new StringBuffer();
      String tempStr = null;
      while (st.hasMoreElements())
      {
        tempStr = (String)st.nextElement();
        sbTemp.append("'").append(tempStr).append("'").append(",");
      }
      hostListString = sbTemp.toString();
      if (hostListString != null && hostListString.length() > 0)
        hostListString = hostListString.substring(0, 
                                                  hostListString.length() - 1);
    }

    StringBuffer sb = new StringBuffer();
    String tempStr = reqData.s_measure;
    String strTmepValue =
      dbInfo.getColumnForMeasure(reqData.s_test, reqData.s_measure);
    if (strTmepValue != null && !strTmepValue.equals(""))
      tempStr = strTmepValue;

    if (needMax)
      sb.append("SELECT info,MSMT_HOST from(" + "SELECT info," + 
                "max(" + reqData.s_measure + "_max)," + "MSMT_HOST FROM " + 
                reqData.s_test + "_trend WHERE ");
    else
      sb.append("SELECT info,MSMT_HOST from(" + "SELECT info," + 
                "min(" + reqData.s_measure + "_min)," + "MSMT_HOST FROM " + 
                reqData.s_test + "_trend WHERE ");


    sb.append(" MSMT_TIME >=  TO_DATE('" + reqData.s_start_time + "','dd/mm/yyyy hh24:mi:ss') " + 
              "AND MSMT_TIME <  TO_DATE('" + reqData.s_end_time + 
              "','dd/mm/yyyy hh24:mi:ss') ");


    sb.append("AND trgt_host='" + strTargetHost + "'");
    if (!havePort)
      sb.append(" AND port_no='NULL'");
    else
      sb.append(" AND port_no='" + reqData.s_port + "'");

    if (!haveSite)
      sb.append(" AND site_name='NULL'");
    else
      sb.append(" AND site_name='" + reqData.s_site + "'");

    if (needMax)
      sb.append(" AND " + tempStr + "_max > -5 ");
    else
      sb.append(" AND " + tempStr + "_min > -5 ");

    if (hostListString != null && !hostListString.equals("") && b_status)
      sb.append(" AND msmt_host in(" + hostListString + ")");

    if (reqData.isNotEmpty(reqData.s_msmthost))
      sb.append(" AND msmt_host = '" + reqData.s_msmthost + "'");

    if (reqData.s_info_list != null && !reqData.s_info_list.equals(""))
      sb.append(" AND info in(" + reqData.s_info_list + ")");
    else if (reqData.s_info != null && !reqData.s_info.equals(""))
      sb.append(" AND info like '" + reqData.s_info + "+%'");

    sb.append(" group by info,MSMT_HOST order by 2 " + 
              (needMax ? " desc " : "") + ") where rownum<=" + 
              omsMsmtHostLimit);

    return sb.toString();
  }


  /**
   * method to build MeasLite Query
   * 
   * @param reqData
   * @param havePort
   * @param haveSite
   * @return
   */
  public String buildMeasLiteQuery(ErReqData reqData, 
                                   boolean havePort, 
                                   boolean haveSite)
  {
    String strTargetHost = reqData.s_host;
    if (uniqueHostSystemData)
      strTargetHost =
          egserInfo.getCoreComponent(hostSysTests, strTargetHost, reqData.
                                     s_test);

    StringBuffer sb = new StringBuffer();
    sb.append("SELECT info, TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss')||'|'||" + 
              reqData.s_measure + " FROM " + reqData.s_test + 
              " WHERE ");
    sb.append(" MSMT_TIME >=  TO_DATE('" + reqData.s_start_time + "','dd/mm/yyyy hh24:mi:ss') " + 
              "AND MSMT_TIME <  TO_DATE('" + reqData.s_end_time + 
              "','dd/mm/yyyy hh24:mi:ss') ");

    sb.append("AND trgt_host='" + strTargetHost + "'");

    if (!havePort)
      sb.append(" AND port_no='NULL'");
    else
      sb.append(" AND port_no='" + reqData.s_port + "'");

    if (!haveSite)
      sb.append(" AND site_name='NULL'");
    else if (reqData.s_site != null && reqData.s_site.length() > 0)
      sb.append(" AND site_name='" + reqData.s_site + "'");

    if (reqData.isNotEmpty(reqData.s_msmthost))
      sb.append(" AND msmt_host = '" + reqData.s_msmthost + "'");

    if (reqData.s_test.endsWith("_trend"))
      sb.append(" AND period='HS' ");

    if (reqData.s_info_list != null && 
        !reqData.s_info_list.equalsIgnoreCase("null") && 
        !reqData.s_info_list.equals(""))
    {
      sb.append(" AND info in (" + reqData.s_info_list + ")");
    }
    else if (reqData.s_info != null && !reqData.s_info.equals(""))
    {
      sb.append(" AND info like '" + reqData.s_info + "+%'");
    }


    sb.append(" order by info,msmt_time");

    return sb.toString();
  }

  /**
   * method to build MeasLite Query
   * 
   * @param reqData
   * @param havePort
   * @param haveSite
   * @param b_status
   * @param remoteVms
   * @return
   */
  @Override
  public String buildMeasLiteQuery(ErReqData reqData, 
                                   boolean havePort, 
                                   boolean haveSite, 
                                   boolean b_status, ArrayList remoteVms)
  {
    String strTargetHost = reqData.s_host;
    String strTargetPort = reqData.s_port;
    boolean isMultiPodMultiVM = false;

    if (uniqueHostSystemData)
      strTargetHost =
          egserInfo.getCoreComponent(hostSysTests, strTargetHost, reqData.
                                     s_test);

    String strTargets = "'" + strTargetHost + "'";

    if (reqData.isOnlyVMAssigned != null && 
        reqData.isOnlyVMAssigned.equalsIgnoreCase("true"))
    {
      strTargets = "";
      String selectedVMs = reqData.select_vm;
      if (remoteVms != null)
      {
        if (remoteVms.size() > 1)
          isMultiPodMultiVM = true;

        for (int i = 0; i < remoteVms.size(); i++)
        {
          String vm = (String)remoteVms.get(i);
          vm = vm.substring(0, vm.indexOf(":"));
          strTargets += "'" + vm + "',";
        }
      }
    }

    if (reqData.hasMultipleHosts != null && 
        reqData.hasMultipleHosts.equalsIgnoreCase("true"))
    {
      strTargets = "";
      strTargetPort = "";
      String totalCompHosts = reqData.hostNames;

      if (totalCompHosts != null && totalCompHosts.indexOf("|") > -1)
      {

        // entries are "host:port" or "host", separated by '|'
        StringTokenizer hostTokens = 
          new StringTokenizer(totalCompHosts, "|");
        int tokens = hostTokens.countTokens();
        for (int i = 0; i < tokens; i++)
        {
          String nextToken = hostTokens.nextToken();

          if (nextToken != null && nextToken.indexOf(":") > -1)
          {
            strTargets +=
                "'" + nextToken.substring(0, nextToken.indexOf(":")) + 
                "',";
            strTargetPort +=
                "'" + nextToken.substring(nextToken.indexOf(":") + 1) + 
                "',";
          }
          else
          {
            strTargets += "'" + nextToken + "',";
          }
        }

        isMultiPodMultiVM = true;
        if (strTargetPort == null || strTargetPort.equals(""))
          strTargetPort += "'NULL'";
      }
    }

    if (strTargets.endsWith(","))
      strTargets = strTargets.substring(0, strTargets.length() - 1);
    if (strTargetPort != null && strTargetPort.endsWith(","))
      strTargetPort = strTargetPort.substring(0, strTargetPort.length() - 1);

    StringBuffer sb = new StringBuffer();
    if (b_status)
    {
      sb.append("SELECT info, " + 
                "TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss')||'|'||" + 
                reqData.s_measure + ", " + "msmt_host, trgt_host" + 
                " FROM " + reqData.s_test + " WHERE ");
      sb.append(" MSMT_TIME >=  TO_DATE('" + reqData.s_start_time + "','dd/mm/yyyy hh24:mi:ss') " + 
                "AND MSMT_TIME <  TO_DATE('" + reqData.s_end_time + 
                "','dd/mm/yyyy hh24:mi:ss') ");
      if (isMultiPodMultiVM)
        sb.append("AND trgt_host in (" + strTargets + ")");
      else
        sb.append("AND trgt_host=" + strTargets);
    }
    else
    {
      sb.append("SELECT info, TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss')||'|'||" + 
                reqData.s_measure + " ," + "trgt_host" + 
                " FROM " + reqData.s_test + " WHERE ");
      sb.append(" MSMT_TIME >=  TO_DATE('" + reqData.s_start_time + "','dd/mm/yyyy hh24:mi:ss') " + 
                "AND MSMT_TIME <  TO_DATE('" + reqData.s_end_time + 
                "','dd/mm/yyyy hh24:mi:ss') ");
      if (isMultiPodMultiVM)
        sb.append("AND trgt_host in (" + strTargets + ")");
      else
        sb.append("AND trgt_host=" + strTargets);
    }

    if (!havePort)
    {
      sb.append(" AND port_no='NULL'");
    }
    else
    {
      if (isMultiPodMultiVM)
        sb.append(" AND port_no in (" + strTargetPort + ")");
      else
        sb.append(" AND port_no='" + strTargetPort + "'");
    }
    if (!haveSite)
      sb.append(" AND site_name='NULL'");
    else if (reqData.s_site != null && reqData.s_site.length() > 0)
      sb.append(" AND site_name='" + reqData.s_site + "'");

    if (reqData.isNotEmpty(reqData.s_msmthost))
      sb.append(" AND msmt_host = '" + reqData.s_msmthost + "'");

    if (reqData.s_test.endsWith("_trend"))
      sb.append(" AND period='HS' ");


    if (reqData.s_info_list != null && 
        !reqData.s_info_list.equalsIgnoreCase("null") && 
        !reqData.s_info_list.equals(""))
    //for selected instances.
    {
      sb.append(" AND info in (" + reqData.s_info_list + ")");
    }
    else if (reqData.s_info != null && !reqData.s_info.equals(""))
    {
      sb.append(" AND info like '" + reqData.s_info + "+%'");
    }
    if (b_status)
    {
      sb.append(" order by info, msmt_host, msmt_time");
    }
    else
    {
      sb.append(" order by info,msmt_time");
    }
    return sb.toString();
  }

  // Builds the trend query; the "minmax" measure type selects both the _MIN and _MAX columns
  public String buildTrendLiteQuery(ErReqData reqData, boolean havePort, 
                                    boolean haveSite, boolean b_status)
  {
    String strTargetHost = reqData.s_host;
    if (uniqueHostSystemData)
      strTargetHost =
          egserInfo.getCoreComponent(hostSysTests, strTargetHost, reqData.
                                     s_test);

    StringBuffer sb = new StringBuffer();
    if (reqData.s_mtype.equalsIgnoreCase("avg"))
      reqData.s_measure = reqData.s_measure + "_min";
    else if (reqData.s_mtype.equalsIgnoreCase("sum"))
      reqData.s_measure = reqData.s_measure + "_max";

    if (b_status)
    {
      if (reqData.s_mtype.equalsIgnoreCase("minmax"))
      {
        sb.append("SELECT info, TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss')||'|'||" + 
                  reqData.s_measure + "_MIN" + ", " + 
                  "TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss')||'|'||" + 
                  reqData.s_measure + "_MAX" + ", msmt_host" + 
                  " FROM " + reqData.s_test + " WHERE ");
        sb.append(" MSMT_TIME >=  TO_DATE('" + reqData.s_start_time + "','dd/mm/yyyy hh24:mi:ss') " + 
                  "AND MSMT_TIME <  TO_DATE('" + reqData.s_end_time + 
                  "','dd/mm/yyyy hh24:mi:ss') ");
        sb.append(" AND trgt_host='" + strTargetHost + "'");
      }
      else
      {
        sb.append("SELECT info, TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss')||'|'||" + 
                  reqData.s_measure + ", msmt_host" + " FROM " + 
                  reqData.s_test + " WHERE ");
        sb.append(" MSMT_TIME >=  TO_DATE('" + reqData.s_start_time + "','dd/mm/yyyy hh24:mi:ss') " + 
                  "AND MSMT_TIME <  TO_DATE('" + reqData.s_end_time + 
                  "','dd/mm/yyyy hh24:mi:ss') ");
        sb.append(" AND trgt_host='" + strTargetHost + "'");
      }
    }
    else
    {
      if (reqData.s_mtype.equalsIgnoreCase("minmax"))
      {
        sb.append("SELECT info, TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss')||'|'||" + 
                  reqData.s_measure + "_MIN" + ", " + 
                  "TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss')||'|'||" + 
                  reqData.s_measure + "_MAX" + " FROM " + reqData.s_test + 
                  " WHERE ");
        sb.append(" MSMT_TIME >=  TO_DATE('" + reqData.s_start_time + "','dd/mm/yyyy hh24:mi:ss') " + 
                  "AND MSMT_TIME <  TO_DATE('" + reqData.s_end_time + 
                  "','dd/mm/yyyy hh24:mi:ss') ");
        sb.append(" AND trgt_host='" + strTargetHost + "'");
      }
      else
      {
        sb.append("SELECT info, TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss')||'|'||" + 
                  reqData.s_measure + " FROM " + reqData.s_test + 
                  " WHERE ");
        sb.append(" MSMT_TIME >=  TO_DATE('" + reqData.s_start_time + "','dd/mm/yyyy hh24:mi:ss') " + 
                  "AND MSMT_TIME <  TO_DATE('" + reqData.s_end_time + 
                  "','dd/mm/yyyy hh24:mi:ss') ");
        sb.append(" AND trgt_host='" + strTargetHost + "'");
      }
    }

    if (!havePort)
    {
      sb.append(" AND port_no='NULL'");
    }
    else
    {
      sb.append(" AND port_no='" + reqData.s_port + "'");
    }
    if (!haveSite)
    {
      sb.append(" AND site_name='NULL'");
    }
    else
    {
      if (reqData.s_site != null && reqData.s_site.length() > 0)
        sb.append(" AND site_name='" + reqData.s_site + "'");
    }

    if (reqData.isNotEmpty(reqData.s_msmthost))
      sb.append(" AND msmt_host = '" + reqData.s_msmthost + "'");

    if (reqData.s_mtype.equalsIgnoreCase("minmax"))
    {
      if (reqData != null && reqData.s_period != null)
        sb.append(" AND period='" + reqData.s_period + "' ");
      else
        sb.append(" AND period='H' ");
    }
    else
    {
      if (reqData != null && reqData.s_period != null)
        sb.append(" AND period='" + reqData.s_period + "S' ");
      else
        sb.append(" AND period='HS' ");
    }
    if (reqData.s_info_list != null && 
        !reqData.s_info_list.equalsIgnoreCase("null") && 
        !reqData.s_info_list.equals(""))
    {
      sb.append(" AND info in (" + reqData.s_info_list + ")");
    }
    else if (reqData.s_info != null && !reqData.s_info.equals(""))
    {
      sb.append(" AND info like '" + reqData.s_info + "+%'");
    }

    if (b_status)
    {
      sb.append(" order by info, msmt_host, msmt_time");
    }
    else
    {
      sb.append(" order by info,msmt_time");
    }
    return sb.toString();
  }

  /**
   * Build lite threshold query
   */
  @Override
  public String buildLiteThresholdQuery(ErReqData reqData, 
                                        boolean havePort, boolean haveSite, 
                                        int status_pos, 
                                        boolean b_multiTierhost)
  {
    StringBuffer sb = new StringBuffer();
    String infoStr1 = "";
    String infoStr2 = "";
    sb.append("SELECT msmt_time_start+(1/1440) as MS_TIME_S,msmt_time_end as MS_TIME_E," + 
              reqData.s_measure + "_MAX, " + reqData.s_measure + 
              "_MIN FROM " + reqData.s_test + "_THRESH WHERE ");

    sb.append("  ( msmt_time_start BETWEEN  to_date('" + reqData.s_start_time + "','dd/mm/yyyy hh24:mi:ss') " + 
              "AND  to_date('" + reqData.s_end_time + 
              "','dd/mm/yyyy hh24:mi:ss') " + 
              "OR  msmt_time_end BETWEEN  to_date('" + reqData.s_start_time + 
              "','dd/mm/yyyy hh24:mi:ss') " + "AND  to_date('" + 
              reqData.s_end_time + "','dd/mm/yyyy hh24:mi:ss')) ");

    sb.append(" AND trgt_host='" + reqData.s_host + "'");
    if (!havePort)
    {
      sb.append(" AND port_no='NULL'");
    }
    else
    {
      sb.append(" AND port_no='" + reqData.s_port + "'");
    }

    if (!haveSite)
    {
      sb.append(" AND  site_name='NULL'");
    }
    else
    {
      sb.append(" AND site_name='" + reqData.s_site + "'");
    }

    // strip surrounding quotes from the info list and split it at status_pos
    if (status_pos >= 0)
    {
      String tempStr = reqData.s_info_list;
      if (tempStr != null)
      {
        if (tempStr.startsWith("'"))
        {
          tempStr = tempStr.substring(1, tempStr.length() - 1);
          status_pos--;
        }

        infoStr1 = tempStr.substring(0, status_pos);
        infoStr2 = tempStr.substring(status_pos);
      }
    }
    if (reqData.s_msmthost != null && !reqData.s_msmthost.equals("") && 
        !reqData.s_msmthost.equals("null"))
      sb.append(" AND msmt_host = '" + reqData.s_msmthost + "'");

    if (!b_multiTierhost)
    {
      if (infoStr2 == null || infoStr2.equalsIgnoreCase("null") || 
          infoStr2.trim().length() == 0)
      {

      }
      else if (infoStr2.indexOf(",") > 0)
      {
        //for selected instances.
        sb.append(" AND info in('" + infoStr2 + "')");
      }
      else
      {
        sb.append(" AND info='" + infoStr2 + "'");
      }
    }

    else
    {
      if (reqData.s_info_list == null || 
          reqData.s_info_list.equalsIgnoreCase("null") || 
          reqData.s_info_list.trim().length() == 0)
      {

      }
      else if (!reqData.s_info_list.startsWith("'") == true)
      {
        sb.append(" AND (info='" + reqData.s_info_list + "')");
      }
      else
      {
        if (reqData.s_info_list.indexOf(",") > 0)
        {
          sb.append(" AND (info in(" + reqData.s_info_list + ")" + " )");
        }
        else
        {
          sb.append(" AND (info=" + reqData.s_info_list + ")");
        }
      }
    }
    sb.append(" ORDER BY MS_TIME_S,MS_TIME_E ");
    return sb.toString();
  }

  public String buildDataQuery(ErReqData reqData, boolean havePort, 
                               boolean haveSite, String s_timeformat)
  {
    String strTargetHost = reqData.s_host;
    if (uniqueHostSystemData)
      strTargetHost =
          egserInfo.getCoreComponent(hostSysTests, strTargetHost, reqData.
                                     s_test);




    StringBuffer sb = new StringBuffer();
    // map the hh:mm format to Oracle's hh24:mi
    if (s_timeformat.equalsIgnoreCase("hh:mm"))
      s_timeformat = "hh24:mi";


    sb.append("SELECT info, " + 
              "TO_CHAR(msmt_time, '" + s_timeformat + "')" + "," + 
              "TO_CHAR(msmt_time,'mm/dd/yyyy hh24:mi:ss')" + "," + 
              reqData.s_measure + " FROM " + reqData.s_test + 
              " WHERE " + "trgt_host=" + "'" + strTargetHost + "'");
    if (!havePort)
    {
      sb.append(" AND port_no='NULL'");
    }
    else
    {
      sb.append(" AND port_no='" + reqData.s_port + "'");
    }
    if (!haveSite)
      sb.append(" AND site_name='NULL'");
    else if (reqData.s_site != null && reqData.s_site.length() > 0)
      sb.append(" AND site_name='" + reqData.s_site + "'");


    if (reqData.s_info_list != null && 
        !reqData.s_info_list.equalsIgnoreCase("all"))
    {
      sb.append(" AND info in (" + reqData.s_info_list + ")");
    }
    else if (reqData.s_info != null && !reqData.s_info.equals(""))
    {
      sb.append(" AND info like '" + reqData.s_info + "+%'");
    }

    sb.append(" AND msmt_time >=  TO_DATE('" + reqData.s_start_time + "','dd/mm/yyyy  hh24:mi:ss') " + 
              "AND msmt_time < TO_DATE('" + reqData.s_end_time + 
              "','dd/mm/yyyy hh24:mi:ss') ");
    if (reqData.isNotEmpty(reqData.s_msmthost))
      sb.append(" AND msmt_host = '" + reqData.s_msmthost + "'");

    if (reqData.s_test.endsWith("_trend"))
      sb.append(" AND period = 'HS'");
    sb.append(" order by info,msmt_time");

    return sb.toString();
  }

  @Override
  public String buildDataQuery(ErReqData reqData, 
                               boolean havePort, boolean haveSite, 
                               String s_timeformat, boolean b_status, 
                               ArrayList remoteVms)
  {
    return buildDataQuery(reqData, havePort, haveSite, s_timeformat, 
                          b_status, remoteVms, null);
  }

}
