package zenrero;
import com.eg.EgExternalInfo;
import com.eg.EgServicesInfo;
import zenrero.reporter.ErReqData;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class EgOracleAdapterR extends EgDbAdapterR
{

	String tempHost  = "";

	// Instance of the class which wil have te services informtion
	EgServicesInfo egserInfo = new EgServicesInfo("manager");

	// Vector of services information for the host
	Vector hostSysTests = egserInfo.getHostSysTest();

	boolean uniqueHostSystemData = egserInfo.isUniqueHostSystemData();

	/**
	 * @param host
	 * @param table
	 * @param column
	 * @param info
	 * @param negative
	 * @param isliveTest
	 * @param port
	 * @param infoparam
	 * @param SummaryLevel
	 * @param weekendDays
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public String getCorrelationReportQuery(String host, String table, String column, String info, boolean negative, boolean isliveTest, String port, String infoparam,
			String SummaryLevel, String weekendDays, String startTime, String endTime)
	{
		String query = " SELECT MSMT_TIME, " + column + " FROM " + table;
		query += " where TRGT_HOST = '" + host + "' ";
		if (isliveTest && port != null)
			query += " AND port_no = '" + port + "'";
		if (SummaryLevel != null)
		{
			query += " AND period = '" + SummaryLevel + "' ";
		}

		query += " AND MSMT_TIME >= TO_DATE('" + startTime + "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('" + endTime + "','DD-MM-YYYY HH24:MI:SS') ";
		String days = getWeekendDays(weekendDays);
		if (!days.equalsIgnoreCase("No") && !days.equals(""))
			query += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + days.toUpperCase() + ") ";
		if (info != null && !info.equals("-1"))
		{
			query += " and INFO = '";
			if (isliveTest && infoparam != null)
			{
				query += infoparam;
			}
			query += "+" + info + "' ";
		}
		if (!negative)
			query += " and " + column + " >= 0 ";
		query += " ORDER BY MSMT_TIME ";
		return query;
	}

	/**
	 * Capacty plan query
	 * 
	 * @param reportBean
	 *            report request data
	 * @param isliveTest
	 *            True:: is a livetest ; False:: is a app component
	 * @param negative
	 *            True:: negative values are allowed ; False:: only values
	 *            greater than or equal to 0
	 * @param host
	 *            Name of the host
	 * @param infoValue
	 *            Port name in the case of live test for example +ISA1(87)
	 * @param table
	 *            name of the table
	 * @param column
	 *            name of the column(measurement)
	 * @param info
	 *            attribute
	 * @param site
	 *            site name
	 * @param useSite
	 * @param hostDrilldown
	 * @param isReservationage
	 * @return
	 */
	public String buildCapacityPlanQuery(ErReqData reportBean, boolean isliveTest, boolean negative, String host, String infoValue, String table, String column, String info, String site,
			boolean useSite, boolean hostDrilldown, boolean isReservationage)
	{
		String targetHost = null;
		StringBuffer query = null;
		int count = 0;

		if (info != null && info.length() > 0)
		{
			info = info.trim();

			count = 1;
			StringBuffer buf = new StringBuffer();
			StringTokenizer st = new StringTokenizer(info, ",");
			int total = st.countTokens();
			while (st.hasMoreElements())
			{
				String infoname = ((String) st.nextElement()).trim();
				if (infoname.indexOf("(") >= 0)
				{
					EgExternalInfo egexternal = new EgExternalInfo("manager");
					String[] externalAgents = egexternal.getExternalAgentsForHost(host);
					String remoteAgent = egexternal.getRemoteAgentForHost(host);
					boolean found = false;
					if (!found && remoteAgent != null && infoname.endsWith("(" + remoteAgent + ")" + "'"))
					{
						found = true;
					}
					if (!found && externalAgents != null)
					{
						for (int i = 0; i < externalAgents.length; i++)
						{
							if (infoname.endsWith("(" + externalAgents[i] + ")" + "'"))
							{
								found = true;
								break;
							}
						}
					}
					if (found)
					{
						targetHost = "'" + infoname.substring(infoname.lastIndexOf("(") + 1, infoname.lastIndexOf(")")) + "'";
						infoname = infoname.substring(0, infoname.lastIndexOf("(")) + "'";
					}
					externalAgents = null;
				}

				if (infoname.indexOf("+") > 0)
				{
				}
				else
				{
					if (!isReservationage)
						infoname = "'+" + infoname.substring(1, infoname.length()).trim();
					else
					{
						infoname = "'" + infoname.substring(1, infoname.indexOf(" ")) + "+" + (infoname.substring(infoname.indexOf(" ") + 1, infoname.length()));
					}
				}
				if (count < total)
					buf.append(infoname).append(",");
				else if (count == total)
					buf.append(infoname);
				count++;
			} // end of while
			info = buf.toString();
		}

		this.tempHost = host;

		if (uniqueHostSystemData)
			this.tempHost = egserInfo.getCoreComponent(hostSysTests, this.tempHost, table);

		query = new StringBuffer();
		if (!hostDrilldown)
			query.append("SELECT  TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss')||'|'||" + column + ",info,msmt_time FROM " + table + " WHERE trgt_host='" + tempHost + "'");
		else
			query.append("SELECT  TO_CHAR(msmt_time, 'mm/dd/yyyy hh24:mi:ss')||'|'||" + column + ",info,msmt_host,msmt_time FROM " + table + " WHERE trgt_host='" + tempHost + "'");

		if (site != null && site.length() > 0 && useSite)
			query.append(" AND site_name='" + site + "'");

		if (!isliveTest)
			query.append(" AND port_no='NULL'");
		else
			query.append(" AND port_no='" + infoValue + "'");

		if (info != null && info.length() > 0)
			query.append(" AND info in(" + info + ")");
		else if (reportBean.s_info != null && !reportBean.s_info.equals(""))
		{
			query.append(" AND info like '" + reportBean.s_info + "+%'");
		}

		if (targetHost != null && targetHost.length() > 0)
			query.append(" AND msmt_host in(" + targetHost + ")");

		if (!negative)
			query.append(" AND " + column + " >= 0 ");

		// for Daily and Monthly Cases we need to append Period = 'DS' or 'MS'...
		// appending that in the query
		if (table.endsWith("_trend"))
		{
			if (reportBean.summaryType != null && reportBean.summaryType.equalsIgnoreCase("HS"))
				query.append("and period='HS'");
			else if (reportBean.summaryType != null && reportBean.summaryType.equalsIgnoreCase("MS"))
				query.append("and period='MS'");
			else
				query.append("and period='DS'");
		}

		query.append(" AND msmt_time BETWEEN  TO_DATE('" + reportBean.s_start_time + "','dd/mm/yyyy  hh24:mi:ss')" + " AND TO_DATE('" + reportBean.s_end_time + "','dd/mm/yyyy hh24:mi:ss') ");
		query.append(" AND " + column + " >= 0 ");

		if (info != null && info.length() > 0 && hostDrilldown)
			query.append(" order by info,msmt_host, msmt_time");
		else if (hostDrilldown)
			query.append(" order by msmt_host, msmt_time");
		else if (info != null && info.length() > 0 && !hostDrilldown)
			query.append(" order by info,msmt_time");
		else
			query.append(" order by info,msmt_time");

		return query.toString();
	}

	/**
	 * Method buildErVcCapacityreportQuery.
	 * 
	 * @param host
	 * @param table
	 * @param columns
	 *            []
	 * @param usePort
	 * @param port
	 * @param reserved
	 * @param weekendDays
	 * @param startTime
	 * @param endTime
	 * @param startHmsTime
	 * @param endHmsTime
	 * @param info
	 * @param usePeriod
	 * @param period
	 * @return String
	 */

	public String buildErVcCapacityreportQuery(String host, String table, String[] columns, boolean usePort, String port, String reserved, String weekendDays, String startTime,
			String endTime, String startHmsTime, String endHmsTime, String info, boolean usePeriod, String period)
	{
		String query = " SELECT  ";
		for (int i = 0; i < columns.length; i++)
		{
			query += columns[i];
			if (i < columns.length - 1)
				query += " , ";
		}
		query += " FROM " + table;
		query += " where ";

		String timeCondition1 = " MSMT_TIME >= TO_DATE('" + startTime + "','DD-MM-YYYY HH24:MI:SS') AND MSMT_TIME <= TO_DATE('" + endTime + "','DD-MM-YYYY HH24:MI:SS') ";
		String timeCondition2 = "";

		if (!startHmsTime.equals("00:00:00") && !endHmsTime.equals("00:00:00"))
		{ // Start and End TIme both are given by user
			timeCondition2 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startHmsTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endHmsTime + "'";
		}
		else
		{
			if (!endHmsTime.equals("00:00:00") && !endHmsTime.equals("23:59:59"))
			{// start time is 00:00:00 and end Time is given
				timeCondition2 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endHmsTime + "'";
			}
			else
			{// ReportStart time is given and end Time is 00:00:00
				if (!startHmsTime.equals("00:00:00"))
				{// when start Time is '00:00:00' and end Time is '23:59:59' means select all records
					timeCondition2 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startHmsTime + "'";
				}
			}
		}

		query += timeCondition1 + timeCondition2;

		String days = getWeekendDays(weekendDays);
		if (!days.equalsIgnoreCase("No") && !days.equals(""))
			query += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + days.toUpperCase() + ") ";

		query += " AND TRGT_HOST = '" + host + "' ";
		if (usePort && port != null)
			query += " AND port_no = '" + port + "'";
		if (info != null && !info.equalsIgnoreCase("-1"))
			query += " AND info = '" + info + "'";
		if (usePeriod && period != null)
			query += " AND PERIOD = '" + period + "' ";

		// Do not display the trend data, when the desired fields are zero.
		query += " AND " + columns[4] + " > 0 ";
		query += "AND " + columns[5] + " > 0 ";
		query += "ORDER BY " + columns[1] + " DESC ";
		return query;
	}

	/**
	 * Method buildErVcCapacityreportAverageQuery.
	 * 
	 * @param host
	 * @param table
	 * @param columns
	 *            []
	 * @param usePort
	 * @param port
	 * @param reserved
	 * @param weekendDays
	 * @param startTime
	 * @param endTime
	 * @param startHmsTime
	 * @param endHmsTime
	 * @param info
	 * @param usePeriod
	 * @param period
	 * @return String
	 */

	public String buildErVcCapacityreportAverageQuery(String host, String table, String[] columns, boolean usePort, String port, String reserved, String weekendDays, String startTime,
			String endTime, String startHmsTime, String endHmsTime, List info, boolean usePeriod, String period)
	{
		String query = " SELECT info, ";
		for (int i = 0; i < columns.length; i++)
		{
			query += "avg(" + columns[i] + ")" + " " + columns[i] + " ";
			if (i < columns.length - 1)
				query += " , ";
		}
		query += " FROM " + table;
		query += " where ";

		String timeCondition1 = " MSMT_TIME >=TO_DATE('" + startTime + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + endTime + "','DD-MM-YYYY HH24:MI:SS') ";
		query += timeCondition1;

		String timeCondition2 = "";
		if (!startHmsTime.equals("00:00:00") && !endHmsTime.equals("00:00:00"))
		{ // Start and End TIme both are given by user
			timeCondition2 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startHmsTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endHmsTime + "'";
		}
		else
		{
			if (!endHmsTime.equals("00:00:00") && !endHmsTime.equals("23:59:59"))
			{// start time is 00:00:00 and end Time is given
				timeCondition2 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endHmsTime + "'";
			}
			else
			{// ReportStart time is given and end Time is 00:00:00
				if (!startHmsTime.equals("00:00:00"))
				{// when start Time is '00:00:00' and end Time is '23:59:59' means select all records
					timeCondition2 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startHmsTime + "'";
				}
			}
		}

		query += timeCondition2;

		String days = getWeekendDays(weekendDays);
		if (!days.equalsIgnoreCase("No") && !days.equals(""))
			query += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + days.toUpperCase() + ") ";
		query += " AND TRGT_HOST = '" + host + "' ";
		if (usePort && port != null)
			query += " AND port_no = '" + port + "'";
		if (info != null && !info.isEmpty())
		{
			String temp = " and INFO in ( ";
			for (int i = 0; i < info.size(); i++)
			{
				temp = temp + "'";
				temp = temp + info.get(i);
				temp = temp + "'";
				if (!(i == (info.size() - 1)))
					temp = temp + ",";

			}
			temp = temp + " )";
			query = query + temp;
		}
		if (usePeriod && period != null)
			query += " AND PERIOD = '" + period + "' ";
		query += " AND " + columns[3] + " > 0 ";
		// Now report not display the trend data, when the desired fields are zero.
		query += "AND " + columns[4] + " > 0 ";

		query += "GROUP BY  info ";

		return query;
	}

	/**
	 * Method buildErSystemCapacityReportQuery.
	 * 
	 * @param host
	 *            string array consist of server host names
	 * @param table
	 *            host/channelName/gatewayName table
	 * @param column
	 *            string of one field
	 * @param startTime
	 *            startTime
	 * @param endTime
	 *            endTime
	 * @param summaryType
	 *            summary level
	 * @param weekendDays
	 *            weekend days
	 * @param startTime1
	 *            start time of day
	 * @param endTime1
	 *            end time of day
	 * @return String
	 */

	@Override
	public String buildErSystemCapacityReportQuery(String host[], String table, String column, String startTime, String endTime, String summaryType, String weekendDays, String startTime1,
			String endTime1)
	{
		String query = " SELECT TRGT_HOST , INFO ," + " " + column + " ";
		query += "FROM " + table;
		query += " where";
		String timeCondition1 = " MSMT_TIME >=TO_DATE('" + startTime + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + endTime + "','DD-MM-YYYY HH24:MI:SS') ";
		query += timeCondition1;

		// This condition is used only when summary is the current hour.
		// if time condition is set, then mesurement time is not starting from 0 hours
		// and 0 mintues
		String timeCondition2 = "";
		if (!startTime1.equals("00:00:00") && !endTime1.equals("00:00:00"))
		{ // Start and End TIme both are given by user
			timeCondition2 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime1 + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime1 + "'";
		}
		else
		{
			if (!endTime1.equals("00:00:00") && !endTime1.equals("23:59:59"))
			{// start time is 00:00:00 and end Time is given
				timeCondition2 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + endTime1 + "'";
			}
			else
			{// start time is given and end Time is 00:00:00
				if (!startTime1.equals("00:00:00"))
				{ // when start Time is '00:00:00' and end Time is '23:59:59' means select all
					// records
					timeCondition2 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + startTime1 + "'";
				}
			}
		}

		String periodValforTrend = getPeriodValforTrend(startTime, endTime);
		if (periodValforTrend != null)
		{
			if (periodValforTrend.equalsIgnoreCase("DS"))
				summaryType = "CD";
			else if (periodValforTrend.equalsIgnoreCase("MS"))
				summaryType = "CM";
		}
		if (summaryType != null && summaryType.equalsIgnoreCase("CH"))
			query += timeCondition2;

		String days = getWeekendDays(weekendDays);
		if (!days.equalsIgnoreCase("No") && !days.equals(""))
			query += " AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN (" + days.toUpperCase() + ") ";

		query += " AND TRGT_HOST IN ( ";
		for (int i = 0; i < host.length; i++)
		{
			if (host[i] != null)
			{
				query += "'" + host[i] + "' ";
				if (i < host.length - 1)
					query += ", ";
				if (i == host.length - 1)
					query += ")";
			}
			else if (i == host.length - 1)
			{
				query = query.substring(0, query.lastIndexOf(","));
				query += ")";
			}
		}
		query += " AND PERIOD = '" + summaryType + "'";
		query += " AND " + column + " > 0 ";
		query += "ORDER BY TRGT_HOST , INFO , MSMT_TIME";
		return query;
	}

	/**
	 * @see EgDbAdapterR
	 **/
	@Override
	public String buildErAppUsageQuery(String Info[], String Host[], String table, String column, String startTime, String EndTime, String InfoparamStartTime, String InfoparamEndTime)
	{
		long diff = 1;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			Date fromTime = sdf.parse(startTime);
			Date toTime = sdf.parse(EndTime);
			diff = (toTime.getTime() - fromTime.getTime()) / (1000 * 60 * 60 * 24);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		String query = "";

		// To calculate query for sample measurement time which will be used for 5
		// min(default)
		String sampleQuery = "TRUNC(MSMT_TIME,'hh24')+(trunc(to_char(msmt_time,'mi')/5)*5)/24/60";
		// To calculate query for sample measurement time which will be used for 15
		// min(between 1 and 7 days)
		if (diff > 1 && diff <= 7)
			sampleQuery = "TRUNC(MSMT_TIME,'hh24')+(trunc(to_char(msmt_time,'mi')/15)*15)/24/60";
		// To calculate query for sample measurement time which will be used for 30
		// min(more than 7 to 30 days)
		else if (diff > 7 && diff <= 30)
			sampleQuery = "TRUNC(MSMT_TIME,'hh24')+(trunc(to_char(msmt_time,'mi')/30)*30)/24/60";
		// To calculate query for sample measurement time which will be used for 1
		// hour(greater than 30 days)
		else if (diff > 30)
			sampleQuery = "TRUNC(MSMT_TIME,'HH')";

		query = "SELECT t1.dateValueString,Max(t1.Number_of_processes) as Number_of_processes,t1.INFO,t1.TRGT_HOST from(" + "SELECT " + sampleQuery + " as dateValueString," + column
				+ " as Number_of_processes, INFO,TRGT_HOST ";
		query += "FROM " + table;
		query += " where";

		String timeCondition1 = " MSMT_TIME >=TO_DATE('" + startTime + "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + EndTime + "','DD-MM-YYYY HH24:MI:SS') ";
		query += timeCondition1;

		String timeCondition2 = "";
		if (!InfoparamStartTime.equals("00:00:00") && !InfoparamEndTime.equals("00:00:00"))
		{ // Start and End TIme both are given by user
			timeCondition2 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + InfoparamStartTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + InfoparamEndTime + "'";
		}
		else
		{
			if (!InfoparamEndTime.equals("00:00:00") && !InfoparamEndTime.equals("23:59:59"))
			{// start time is 00:00:00 and end Time is given
				timeCondition2 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '" + InfoparamEndTime + "'";
			}
			else
			{// ReportStart time is given and end Time is 00:00:00
				if (!InfoparamStartTime.equals("00:00:00"))
				{// when start Time is '00:00:00' and end Time is '23:59:59' means select all records
					timeCondition2 = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '" + InfoparamStartTime + "'";
				}
			}
		}

		query += timeCondition2;

		query += " AND TRGT_HOST IN ( ";
		for (int i = 0; i < Host.length; i++)
		{
			if (Host[i] != null)
			{
				query += "'" + Host[i] + "' ";
				if (i < Host.length - 1)
					query += ", ";
				if (i == Host.length - 1)
					query += ")";
			}
			else if (i == Host.length - 1)
			{
				query += ")";
			}
		}

		query += " AND INFO IN ( ";
		for (int i = 0; i < Info.length; i++)
		{
			if (Info[i] != null)
			{
				query += "'+" + Info[i] + "' ";
				if (i < Info.length - 1)
					query += ", ";
				else if (i == Info.length - 1)
					query += ")";
			}
			else if (i == Info.length - 1)
			{
				query += ")";
			}
		}
		query += " AND " + column + " > 0 )t1 group by t1.dateValueString,t1.info,t1.trgt_host ORDER BY INFO,TRGT_HOST,dateValueString";
		return query;
	}

	/**
	 * Method for creating query for user/urls/Process for Citrix application
	 * 
	 * @param table
	 *            user query table
	 * @param host
	 *            host name
	 * @param info
	 *            info (Gatewayid/gatewayname)
	 * @param startTime
	 *            start time
	 * @param endTime
	 *            end time
	 * @return string query
	 */
	@Override
	public String buildQueryForUserApps(String table, String host, String info, String startTime, String endTime)
	{

		String query = "";
		String selectionColumn = "procName";
		if (table != null && table.equalsIgnoreCase("CtxXcXAApLaunchTest_DDD"))
		{
			selectionColumn = "INFO";
		}
		if (table != null && table.equalsIgnoreCase("CtxAppLaunchTest_DDD"))
		{
			selectionColumn = "INFO";
		}
		try
		{
			String query_1 = "  MSMT_TIME >= TO_DATE('" + startTime + "','DD-MM-YYYY HH24:MI:SS') ";
			if (endTime != null && !endTime.equals("-1"))
				query_1 += " AND MSMT_TIME < TO_DATE('" + endTime + "','DD-MM-YYYY HH24:MI:SS') ";

			query = "select distinct(" + selectionColumn + ") from " + table + " where " + query_1 + "AND info ='+" + info + "' " + "AND trgt_host ='" + host + "' order by procName";
			if (selectionColumn != null && selectionColumn.equalsIgnoreCase("INFO"))
				query = "select distinct(" + selectionColumn + ") from " + table + " where " + query_1 + "AND info ='+" + info + "' " + "AND trgt_host ='" + host + "' order by " + selectionColumn;

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return query;
	}

}
