package zenrero;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class EgOracleAdapterR extends EgDbAdapterR
{
	/**
	 * Doubles single quotes so the value can be placed inside an SQL string literal.
	 */
	private static String escapeLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * This method is used to build query for download Citrix Desktop
	 * OS Bar Chart.
	 */
	public String buildQueryForCtrixDesktopOSBarChart(StringBuffer srgHost,
			String s_start_time, String s_end_time, String sTime,
			String eTime, String repIdInf, long durationLong,
			boolean isBean, String citrixMainTable) 
	{
		s_start_time = escapeLiteral(s_start_time);
		s_end_time = escapeLiteral(s_end_time);
		sTime = escapeLiteral(sTime);
		eTime = escapeLiteral(eTime);
		StringBuffer SqlStr = new StringBuffer();
			String timeFrmat = "";
			if (durationLong <= 1) {
				timeFrmat = " TO_CHAR(MSMT_TIME, 'yyyy-mm-dd hh24') || ':00' ";
			} else if (durationLong > 1 && durationLong <= 7) {
				timeFrmat = " TO_CHAR(msmt_time, 'yyyy-mm-dd') ";
			} else if (durationLong > 7 && durationLong <= 30) {
				timeFrmat = " TO_CHAR(msmt_time, 'yyyy-mm-dd') ";
			} else if (durationLong > 30) {
				timeFrmat = " substr(to_char(msmt_time,'dd-mm-yyyy'),4,7) ";
			}
			if (isBean) {
				if (durationLong >= 1 && durationLong <= 7) {
					timeFrmat = " TO_CHAR(MSMT_TIME, 'yyyy-mm-dd hh24') || ':00' ";
				} else {
					timeFrmat = " TO_CHAR(msmt_time, 'yyyy-mm-dd') ";
				}
			}
			String strSubString = "";
			SqlStr.append("SELECT INFO, " + timeFrmat + " AS MSMT_TIME  ,SUM(CXMT.FAILED_TO_START) AS FTS,SUM(CXMT.STUCK_ON_BOOT) AS SOB,SUM(CXMT.UNREGISTERED) AS UN,SUM(CASE WHEN CXMT.MAXIMUM_LOAD > 0 THEN CXMT.MAXIMUM_LOAD ELSE 0 END) ML  FROM ");
			SqlStr.append(citrixMainTable + " CXMT "); 
			SqlStr.append(" WHERE ");
			if (srgHost.length() >= 1 && !"All".equals(srgHost)) 
			{
				strSubString += " TRGT_HOST IN (" + srgHost + ")";
			} else 
			{
				strSubString += " TRGT_HOST='" + srgHost + "'";
			}
			if (!("".equals(strSubString))) 
			{
				strSubString = " AND " + strSubString;
			}
			SqlStr.append(" MSMT_TIME >=TO_DATE('" + s_start_time+ "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + s_end_time+ "','DD-MM-YYYY HH24:MI:SS') ");
			SqlStr.append(strSubString);
			String strPeakHour = "";
			if (!sTime.equals("00:00:00") && !eTime.equals("00:00:00")) 
			{
				strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ sTime+ "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ eTime+ "'";
			} else if (!eTime.equals("00:00:00") && !eTime.equals("23:59:59")) 
			{
				strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ eTime + "'";
			} else if (!sTime.equals("00:00:00")) 
			{
				strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ sTime + "'";
			}
			SqlStr.append(strPeakHour);
			// Start Week End Days
			String week_days = repIdInf;
			String week_end_days = getWeekendDays(week_days);
			if (!(week_end_days.equalsIgnoreCase("No")) && !week_end_days.equals("")) 
			{
				SqlStr.append(" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+ week_end_days.toUpperCase() + ") ");
			}
			// End Week End Days
			SqlStr.append("AND CXMT.FAILED_TO_START>-5 AND CXMT.STUCK_ON_BOOT>-5 AND CXMT.UNREGISTERED>-5  AND info like '%:All'");
			SqlStr.append(" group by " +"INFO ," +timeFrmat);
			System.out.println("query --------c--------- " + SqlStr.toString());
		return SqlStr.toString();
	}
	/**
	 * This method is used to build query for download Citrix Connection
	 * failures  Bar Chart.
	 */
	@Override
	public String buildQueryForCitrixConnectionFailBarChart(StringBuffer srgHost,
			String strGroupName, String s_start_time, String s_end_time,
			String sTime, String eTime, String repIdInf, long durationLong,
			boolean isBean, String citrixConnectionTable)
	{
		s_start_time = escapeLiteral(s_start_time);
		s_end_time = escapeLiteral(s_end_time);
		sTime = escapeLiteral(sTime);
		eTime = escapeLiteral(eTime);
		strGroupName = escapeLiteral(strGroupName);
		System.out.println("s_start_time --------- " + s_start_time);
		System.out.println("s_end_time --------- " + s_end_time);
		StringBuffer SqlStr = new StringBuffer();
			String timeFrmat = "";
			if (durationLong <= 1) {
				timeFrmat = " TO_CHAR(" + getTimeDiffStr("MSMT_TIME") + ", 'yyyy-mm-dd hh24') || ':00' ";
			} else if (durationLong > 1 && durationLong <= 7) {
				timeFrmat = " TO_CHAR(" + getTimeDiffStr("msmt_time") + ", 'yyyy-mm-dd') ";
			} else if (durationLong > 7 && durationLong <= 30) {
				timeFrmat = " TO_CHAR(" + getTimeDiffStr("msmt_time") + ", 'yyyy-mm-dd') ";
			} else if (durationLong > 30) {
				timeFrmat = " substr(to_char(" + getTimeDiffStr("msmt_time") + ",'dd-mm-yyyy'),4,7) ";
			}
			if (isBean) 
			{
				if (durationLong >= 1 && durationLong <= 7) 
				{
					timeFrmat = " TO_CHAR(" + getTimeDiffStr("MSMT_TIME") + ", 'yyyy-mm-dd hh24') || ':00'  ";
				} else {
					timeFrmat = " TO_CHAR(" + getTimeDiffStr("msmt_time") + ", 'yyyy-mm-dd') ";
				}
			}
			String strSubString = "";
			SqlStr.append("SELECT " + timeFrmat + " AS MSMT_TIME ,SUM(CLIENT_CONN_FAILURES) as CCF,SUM(CONFIG_ERRORS) AS CE,SUM(MACHINE_FAILURES) AS MF ,SUM(UNAVAIL_CAPACITY) AS UC,SUM(UNAVAIL_LICENSES) AS UL FROM ");
			SqlStr.append(citrixConnectionTable +" CCT "); 
			SqlStr.append(" WHERE");
			if (srgHost.length() >= 1 && !"All".equals(srgHost)) 
			{
				strSubString += " TRGT_HOST IN (" + srgHost + ")";
			} else
			{
				strSubString += " TRGT_HOST='" + srgHost + "'";
			}
			if (!("".equals(strSubString))) 
			{
				strSubString = " AND " + strSubString;
			}
			SqlStr.append(" MSMT_TIME >=TO_DATE('" + s_start_time+ "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + s_end_time+ "','DD-MM-YYYY HH24:MI:SS') ");
			SqlStr.append(strSubString);
			String strPeakHour = "";
			if (!sTime.equals("00:00:00") && !eTime.equals("00:00:00")) 
			{
				strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ sTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ eTime + "'";
			} else if (!eTime.equals("00:00:00") && !eTime.equals("23:59:59")) 
			{
				strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ eTime + "'";
			} else if (!sTime.equals("00:00:00")) 
			{
				strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ sTime + "'";
			}
			SqlStr.append(strPeakHour);
			// Start Week End Days
			String week_days = repIdInf;
			String week_end_days = getWeekendDays(week_days);
			if (!(week_end_days.equalsIgnoreCase("No")) && !week_end_days.equals("")) 
			{
				SqlStr.append(" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("+ week_end_days.toUpperCase() + ") ");
			}
			// End Week End Days
			if (strGroupName != null) 
			{
				if (strGroupName.equalsIgnoreCase("Desktop OS Machines:All")	|| strGroupName.equalsIgnoreCase("Server OS Machines:All")) 
				{
					String desOsType = strGroupName.substring(0,strGroupName.indexOf(":"));
					SqlStr.append(" And INFO NOT LIKE '%:All'");
					if (desOsType.equalsIgnoreCase("Desktop OS Machines")) 
					{
						SqlStr.append(" And INFO LIKE '+Desktop OS Machines:%'");
					} else 
					{
						SqlStr.append(" And INFO LIKE '+Server OS Machines:%'");
					}
				} else 
				{
					SqlStr.append(" And info='+" + strGroupName + "'");
				}
			}
			SqlStr.append("AND CLIENT_CONN_FAILURES>-5 AND CONFIG_ERRORS>-5 AND MACHINE_FAILURES>-5 AND UNAVAIL_CAPACITY>-5 AND UNAVAIL_LICENSES>-5 ");
			SqlStr.append(" group by " + timeFrmat);
			System.out.println("query --------d--------- " + SqlStr.toString());
		return SqlStr.toString();
	}
	/**
	 * This method is used to build query for download for Connection failure details
	 **/
	@Override
	public String buildQueryForCitrixConnectionFailDetails(StringBuffer srgHost,
			String strGroupName, String colStr, String s_start_time,
			String s_end_time, String sTime, String eTime, String repIdInf, String citrixConnectionTable)
	{
		s_start_time = escapeLiteral(s_start_time);
		s_end_time = escapeLiteral(s_end_time);
		sTime = escapeLiteral(sTime);
		eTime = escapeLiteral(eTime);
		strGroupName = escapeLiteral(strGroupName);
		StringBuffer SqlStr = new StringBuffer();
		SqlStr.append("SELECT  INFO," + colStr + ",TRGT_HOST FROM ");
		SqlStr.append(citrixConnectionTable +"_DDD" ); 
		SqlStr.append(" WHERE ");
		String bType = "";
		if (srgHost.length() >= 1 && !"All".equals(srgHost)) 
		{
			bType += " TRGT_HOST IN (" + srgHost + ")";
		} else 
		{
			bType +=" TRGT_HOST='" + srgHost+"'";
		}
		if (!("".equals(bType))) 
		{
			bType += " AND ";
		}
		SqlStr.append(bType);
		SqlStr.append(" MSMT_TIME >=TO_DATE('" + s_start_time+ "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + s_end_time+ "','DD-MM-YYYY HH24:MI:SS') ");
		String strPeakHour = "";
		if (!sTime.equals("00:00:00") && !eTime.equals("00:00:00")) 
		{
			strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ sTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ eTime+ "'";
		} else if (!eTime.equals("00:00:00") && !eTime.equals("23:59:59")) 
		{
			strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ eTime+ "'";
		} else if (!sTime.equals("00:00:00")) 
		{
			strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ sTime+ "'";
		}
		SqlStr.append(strPeakHour);
		// Start Week End Days
		String week_days = repIdInf;
		String week_end_days = getWeekendDays(week_days);
		if (!(week_end_days.equalsIgnoreCase("No")) && !week_end_days.equals("")) 
		{
			SqlStr.append(" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("	+ week_end_days.toUpperCase() + ") ");
		}
		// End Week End Days
		if (strGroupName != null)
		{
			if (strGroupName.equalsIgnoreCase("Desktop OS Machines:All") || strGroupName.equalsIgnoreCase("Server OS Machines:All")) 
			{
				String desOsType = strGroupName.substring(0,strGroupName.indexOf(":"));
				SqlStr.append(" And INFO NOT LIKE '%:All'");
				if (desOsType.equalsIgnoreCase("Desktop OS Machines")) 
				{
					SqlStr.append(" And INFO LIKE '+Desktop OS Machines:%'");
				} else 
				{
					SqlStr.append(" And INFO LIKE '+Server OS Machines:%'");
				}
			} else 
			{
				SqlStr.append(" And info='+" + strGroupName + "'");
			}
		}
		SqlStr.append("order by FAILURE_TIME desc");
		System.out.println("query --------e--------- " + SqlStr.toString());
		return SqlStr.toString();
	}
	/**
	* This Method builds the details query for Citrix server/desktop machines,
	* filtered by the selected machine group and measure.
	**/
	@Override
	public String buildQueryForCtrixServerDesktopDetailsNew(StringBuffer srgHost,
			String colStr, String s_start_time, String s_end_time,
			String sTime, String eTime, String repIdInf, String strGroupName,
			String meas, String citrixServerDesktopTable)
	{
		s_start_time = escapeLiteral(s_start_time);
		s_end_time = escapeLiteral(s_end_time);
		sTime = escapeLiteral(sTime);
		eTime = escapeLiteral(eTime);
		strGroupName = escapeLiteral(strGroupName);
		meas = escapeLiteral(meas);
		StringBuffer SqlStr = new StringBuffer();
		List list = new ArrayList(Arrays.asList(colStr.split(",")));
		// a single measure is filtered below, so its column is not selected
		if(meas != null && !"All".equalsIgnoreCase(meas))
			list.remove("MEASURE");
		SqlStr.append("SELECT DISTINCT INFO,"); 
		for(int i=0;i<list.size();i++)
		{
			String prop=(String)list.get(i);		
			SqlStr.append(prop+",");
		}
		SqlStr.append("TRGT_HOST FROM "); 
		SqlStr.append(citrixServerDesktopTable +"_DDD WHERE  ");
		String strCtrixUtil = "";
		if (srgHost.length() >= 1 && !"All".equals(srgHost)) 
		{
			strCtrixUtil += " TRGT_HOST IN (" + srgHost + ")";
		} else 
		{
			strCtrixUtil +=" TRGT_HOST='" + srgHost+"'";
		}
		if (!("".equals(strCtrixUtil))) 
		{
			strCtrixUtil = strCtrixUtil + " AND ";
		}
		SqlStr.append(strCtrixUtil);
		SqlStr.append(" MSMT_TIME >=TO_DATE('" + s_start_time+ "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + s_end_time+ "','DD-MM-YYYY HH24:MI:SS') ");
		String strPeakHour = "";
		if (!sTime.equals("00:00:00") && !eTime.equals("00:00:00")) 
		{
			strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ sTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ eTime+ "'";
		} else if (!eTime.equals("00:00:00") && !eTime.equals("23:59:59")) 
		{
			strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ eTime+ "'";
		} else if (!sTime.equals("00:00:00")) 
		{
			strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ sTime+ "'";
		}
		SqlStr.append(strPeakHour);
		// Start Week End Days
		String week_days = repIdInf;
		String week_end_days = getWeekendDays(week_days);
		if (!(week_end_days.equalsIgnoreCase("No")) && !week_end_days.equals("")) 
		{
			SqlStr.append(" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("	+ week_end_days.toUpperCase() + ") ");
		}
		// End Week End Days
		if (strGroupName != null) 
		{
			if (strGroupName.equalsIgnoreCase("Desktop OS Machines:All") || strGroupName.equalsIgnoreCase("Server OS Machines:All")) 
			{
				String desOsType = strGroupName.substring(0,strGroupName.indexOf(":"));
				SqlStr.append(" And INFO NOT LIKE '%:All'");
				if (desOsType.equalsIgnoreCase("Desktop OS Machines")) 
				{
					SqlStr.append(" And INFO LIKE '+Desktop OS Machines:%'");
				} else 
				{
					SqlStr.append(" And INFO LIKE '+Server OS Machines:%'");
				}
			} else 
			{
				SqlStr.append(" And info='+" + strGroupName + "'");
			}
		}
		if(meas != null  && !"All".equalsIgnoreCase(meas))
			SqlStr.append(" And measure='" + meas + "'");
		SqlStr.append(" order by FAILURE_DATE desc");
		return SqlStr.toString();
	}
	/**
	 * This method is used to build query for the details of the
	 * machine Failure bar graph.
	 */
	@Override
	public String machineFailureServerDesktopBarQuery(StringBuffer srgHost,
			String strGroupName, String colStr, String s_start_time,
			String s_end_time, String sTime, String eTime, String repIdInf,
			String citrixServerDesktopTable)
	{
		s_start_time = escapeLiteral(s_start_time);
		s_end_time = escapeLiteral(s_end_time);
		sTime = escapeLiteral(sTime);
		eTime = escapeLiteral(eTime);
		strGroupName = escapeLiteral(strGroupName);
		StringBuffer SqlStr = new StringBuffer();

		SqlStr.append("SELECT DISTINCT INFO,Delivery_group_name,MEASURE");
		SqlStr.append(" FROM ");
		SqlStr.append(citrixServerDesktopTable +"_DDD WHERE  ");
		String strMethod = "";
		if (srgHost.length() >= 1 && !"All".equals(srgHost)) 
		{
			strMethod += " TRGT_HOST IN (" + srgHost + ")";
		} else 
		{
			strMethod +=" TRGT_HOST='" + srgHost+"'";
		}
		if (!("".equals(strMethod))) 
		{
			strMethod = strMethod + " AND ";
		}
		SqlStr.append(strMethod);
		SqlStr.append(" MSMT_TIME >=TO_DATE('" + s_start_time+ "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + s_end_time+ "','DD-MM-YYYY HH24:MI:SS') ");
		String strPeakHour = "";
		if (!sTime.equals("00:00:00") && !eTime.equals("00:00:00")) 
		{
			strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ sTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ eTime+ "'";
		} else if (!eTime.equals("00:00:00") && !eTime.equals("23:59:59")) 
		{
			strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ eTime+ "'";
		} else if (!sTime.equals("00:00:00")) 
		{
			strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ sTime+ "'";
		}
		SqlStr.append(strPeakHour);
		// Start Week End Days
		String week_days = repIdInf;
		String week_end_days = getWeekendDays(week_days);
		if (!(week_end_days.equalsIgnoreCase("No")) && !week_end_days.equals("")) 
		{
			SqlStr.append(" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("	+ week_end_days.toUpperCase() + ") ");
		}
		// End Week End Days
		if (strGroupName != null) 
		{
			if (strGroupName.equalsIgnoreCase("Desktop OS Machines:All") || strGroupName.equalsIgnoreCase("Server OS Machines:All")) 
			{
				String desOsType = strGroupName.substring(0,strGroupName.indexOf(":"));
				SqlStr.append(" And INFO NOT LIKE '%:All'");
				if (desOsType.equalsIgnoreCase("Desktop OS Machines")) 
				{
					SqlStr.append(" And INFO LIKE '+Desktop OS Machines:%'");
				} else 
				{
					SqlStr.append(" And INFO LIKE '+Server OS Machines:%'");
				}
			} else 
			{
				SqlStr.append(" And info='+" + strGroupName + "'");
			}
		}
		return SqlStr.toString();
	}
	/**
	 * This method is used to build query for download for Citrix machine
	 * failure Line Chart
	 */
	@Override
	public String buildQueryForCtrixMachineFailureLineChart(StringBuffer srgHost,
			String s_start_time, String s_end_time, String sTime,
			String eTime, String repIdInf, String strGroupName, String colStr,
			String citrixServerDesktopTable)
	{
		sTime = escapeLiteral(sTime);
		eTime = escapeLiteral(eTime);
		strGroupName = escapeLiteral(strGroupName);
		StringBuffer SqlStr = new StringBuffer();
		String chartFlow = "SELECT ";
		String field = "TO_CHAR(" + getTimeDiffStr("MSMT_TIME") + ", 'yyyy-mm-dd')";	
		try 
		{
			final SimpleDateFormat parseDate = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
			final Date strFirst = parseDate.parse(s_start_time);
			final Date strSecond = parseDate.parse(s_end_time);
			final long diff = strSecond.getTime() - strFirst.getTime();
			final long day = diff / (24 * 60 * 60 * 1000);
			// bucket size grows with the length of the period: 10 minutes, hours, days
			if (day <= 1) 
			{
				field= "TRUNC(MSMT_TIME,'hh24')+(trunc(to_char(msmt_time,'mi')/10)*10)/24/60";
			} else if (day < 6) 
			{
				field = "TRUNC(" + getTimeDiffStr("MSMT_TIME") + ",'HH')";
			} else 
			{
				field = "TO_CHAR(" + getTimeDiffStr("MSMT_TIME") + ", 'yyyy-mm-dd')";
			}
		} catch (final Exception e) 
		{
			field = "TO_CHAR(" + getTimeDiffStr("MSMT_TIME") + ", 'yyyy-mm-dd')";
		}
		String query = chartFlow + field + " AS MSMT_TIME,";
		if(colStr !=null && colStr.indexOf(",")!=-1)
		{
			List list = Arrays.asList(colStr.split(","));
			for(int i=0;i<list.size();i++)
			{
				String prop=(String)list.get(i);
				query +="Max(case when "+prop+" > 0 then "+prop+" else 0 end),";
			}
		}
		// drop the trailing comma of the select list
		if (query.indexOf(",") != -1) 
		{
			query = query.substring(0, query.lastIndexOf(","));
		}
		SqlStr.append(query + " FROM ");
		SqlStr.append(citrixServerDesktopTable +" WHERE  ");
		s_start_time = escapeLiteral(s_start_time);
		s_end_time = escapeLiteral(s_end_time);
		String strCtrixUtil = "";
		if (srgHost.length() >= 1 && !"All".equals(srgHost)) 
		{
			strCtrixUtil += " TRGT_HOST IN (" + srgHost + ")";
		} else 
		{
			strCtrixUtil +=" TRGT_HOST='" + srgHost+"'";
		}
		if (!("".equals(strCtrixUtil))) 
		{
			strCtrixUtil = strCtrixUtil + " AND ";
		}
		SqlStr.append(strCtrixUtil);
		SqlStr.append(" MSMT_TIME >=TO_DATE('" + s_start_time+ "','DD-MM-YYYY HH24:MI:SS')  AND MSMT_TIME <=TO_DATE('" + s_end_time+ "','DD-MM-YYYY HH24:MI:SS') ");
		String strPeakHour = "";
		if (!sTime.equals("00:00:00") && !eTime.equals("00:00:00")) 
		{
			strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ sTime + "' AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ eTime+ "'";
		} else if (!eTime.equals("00:00:00") && !eTime.equals("23:59:59")) 
		{
			strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') <=  '"+ eTime+ "'";
		} else if (!sTime.equals("00:00:00")) 
		{
			strPeakHour = " AND TO_CHAR(MSMT_TIME,'HH24:MI:SS') >= '"+ sTime+ "'";
		}
		SqlStr.append(strPeakHour);
		String week_days = repIdInf;
		String week_end_days = getWeekendDays(week_days);
		if (!(week_end_days.equalsIgnoreCase("No")) && !week_end_days.equals("")) 
		{
			SqlStr.append(" AND rtrim(to_char (MSMT_TIME,'DAY')) NOT IN ("	+ week_end_days.toUpperCase() + ") ");
		}
		// End Week End Days
		if (strGroupName != null) 
		{
			if (strGroupName.equalsIgnoreCase("Desktop OS Machines:All") || strGroupName.equalsIgnoreCase("Server OS Machines:All")) 
			{
				String desOsType = strGroupName.substring(0,strGroupName.indexOf(":"));
				SqlStr.append(" And INFO NOT LIKE '%:All'");
				if (desOsType.equalsIgnoreCase("Desktop OS Machines")) 
				{
					SqlStr.append(" And INFO LIKE '+Desktop OS Machines:%'");
				} else 
				{
					SqlStr.append(" And INFO LIKE '+Server OS Machines:%'");
				}
			} else 
			{
				SqlStr.append(" And info='+" + strGroupName + "'");
			}
		}
		SqlStr.append(" group by "+field);
		SqlStr.append(" Order by 1");
		System.out.println("query -------1---machine failure-line---- " + SqlStr.toString());
		return SqlStr.toString();
	}	
}
