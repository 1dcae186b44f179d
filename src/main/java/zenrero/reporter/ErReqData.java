/*
 * Reads a report request's parameters once, in the constructor, into public fields the report
 * queries use, and joins the start and end date, hour and minute parameters into time stamps.
 * getParam reads any further parameter from the same request, orderMeasures drops repeated
 * measures from a comma-separated list, and isNotEmpty decides which values count as given.
 */
package zenrero.reporter;

import javax.servlet.http.HttpServletRequest;

/**
 * The selection of a report request, read once from its parameters into the fields the report
 * queries use. A parameter the request does not have leaves its field null.
 */
public class ErReqData
{
	/**
	 * Kept after construction so getParam can still read parameters that have no field of their
	 * own.
	 */
	private HttpServletRequest request;

	public String userId;
	public String s_inidate;
	public String s_stdate;
	public String s_enddate;
	public String s_sthr;
	public String s_endhr;
	public String s_startmin;
	public String s_endmin;
	public String s_start_time;
	public String s_end_time;
	public String range_stdate;
	public String range_enddate;
	public String s_site;
	public String s_segment;
	public String s_box;
	public String s_layer;
	public String s_comp_type;
	public String s_component;
	public String s_host;
	public String s_port;
	public String s_test;
	public String s_measure;
	public String s_measures;
	public String s_mtype;
	public String s_info;
	public String s_info_list;
	public String s_msmthost;
	public String s_trend;
	public String s_period;
	public String select_vm;
	public String isOnlyVMAssigned;
	public String hasMultipleHosts;
	public String hostNames;
	public String s_dateformat;
	public String s_timeline;
	public String s_tbound;
	public String er_duration;
	public String er_trendGraphType;
	public String summaryType;

	public ErReqData(HttpServletRequest request)
	{
		this.request = request;
		userId = getParam("er_userid");
		s_inidate = getParam("inidate");
		s_stdate = getParam("startdate");
		s_enddate = getParam("enddate");
		s_sthr = getParam("starthr");
		s_endhr = getParam("endhr");
		s_startmin = getParam("startmin");
		s_endmin = getParam("endmin");
		// The start time is built only when the start date counts as given; hour and minute are
		// joined as received, so date D, hour 09 and minute 30 give "D 09:30:00", with the seconds
		// always 00.
		if(isNotEmpty(s_stdate))
			s_start_time = s_stdate + " " + s_sthr + ":" + s_startmin + ":00";
		// Built the same way as the start time, and only when the end date counts as given.
		if(isNotEmpty(s_enddate))
			s_end_time = s_enddate + " " + s_endhr + ":" + s_endmin + ":00";
		range_stdate = getParam("range_stdate");
		range_enddate = getParam("range_enddate");
		s_site = getParam("er_site");
		s_segment = getParam("er_segment");
		s_box = getParam("er_box");
		s_layer = getParam("er_layer");
		s_comp_type = getParam("er_comptype");
		s_component = getParam("er_component");
		s_host = getParam("er_host");
		s_port = getParam("er_port");
		s_test = getParam("er_test");
		s_measure = getParam("er_measure");
		s_measures = getParam("er_measures");
		s_mtype = getParam("er_mtype");
		s_info = getParam("er_info");
		s_info_list = getParam("er_info_list");
		s_msmthost = getParam("er_msmthost");
		s_trend = getParam("er_trend");
		s_period = getParam("er_period");
		select_vm = getParam("select_vm");
		isOnlyVMAssigned = getParam("isOnlyVMAssigned");
		hasMultipleHosts = getParam("hasMultipleHosts");
		hostNames = getParam("hostNames");
		s_dateformat = getParam("er_dateformat");
		s_timeline = getParam("er_timeline");
		s_tbound = getParam("er_tbound");
		er_duration = getParam("er_duration");
		er_trendGraphType = getParam("er_trendGraphType");
		summaryType = getParam("summaryType");
	}

	/**
	 * Returns null for a parameter the request lacks, as the servlet API does.
	 */
	public String getParam(String name)
	{
		return request.getParameter(name);
	}

	/** The measures of a comma separated list, each once, in the order given. */
	public String orderMeasures(String measures)
	{
		StringBuffer sb = new StringBuffer();
		java.util.List seen = new java.util.ArrayList();
		// A null list is read as an empty one, so the result is then "".
		java.util.StringTokenizer st = new java.util.StringTokenizer(measures == null ? "" : measures, ",");
		while(st.hasMoreTokens())
		{
			String m = st.nextToken().trim();
			// Tokens are trimmed before the repeat check, so " cpu,mem, ,cpu " gives "cpu,mem":
			// the blank token and the second cpu are dropped.
			if(m.length() == 0 || seen.contains(m))
				continue;
			seen.add(m);
			// A comma goes only between kept measures, so the result never starts or ends with
			// one.
			sb.append(sb.length() > 0 ? "," : "").append(m);
		}
		return sb.toString();
	}

	public boolean isNotEmpty(String value)
	{
		// Null, blank and the text "null" in any letter case all count as empty.
		return value != null && value.trim().length() > 0 && !value.equalsIgnoreCase("null");
	}
}
