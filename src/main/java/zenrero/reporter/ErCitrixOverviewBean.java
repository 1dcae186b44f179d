/*
 * Collects a report period and a component selection from an HTTP request or a schedule, then
 * builds one panel's chart by passing them to ErOverviewTemplate. initRequest (or
 * setWidgetInfoFromBackgroudShedule) and setRequestMap must run first, because getReportData reads
 * the fields they fill. getReportData returns an empty map until panelName is set and has an entry
 * in tRequestMap. When the request lacks a start or end date, the whole period is counted back
 * from now using er_timeline. selectionDetails records the resolved selection for the caller.
 */
package zenrero.reporter;

import com.eg.EgMappingInfo;
import com.zenrero.User;
import com.zenrero.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

/**
 * The Citrix overview report (com.eg.ErCitrixOverviewReportC): for the widget (panel) a request
 * names, builds its chart through ErOverviewTemplate over the request's period and components.
 * Panels are set up in eg_report.ini [CitrixXenApp_OverView] (the servlet's tRequestMap): a key
 * per panel (its JSON settings, with "templateType" 1 to 5) and ChartColor.
 */
public class ErCitrixOverviewBean
{
	/**
	 * Target format of the startDateDb and endDateDb values.
	 */
	private static final String DB_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private User user;
	private String language;
	private String loginName;
	/**
	 * This is the caller's map after setRequestMap, so the default ChartColor that getReportData
	 * adds ends up in the caller's map.
	 */
	private Map tRequestMap = new HashMap();
	private Map selectionDetails = new HashMap();
	private String buttonId;
	private String panelName;
	private String templateType;
	private String[] components;
	private String startDate;
	private String endDate;
	/**
	 * Without hour and minute parameters the period covers whole days, from 00:00 to 23:59.
	 */
	private String startHr = "00";
	private String endHr = "23";
	private String startMin = "00";
	private String endMin = "59";
	private String timeline;
	private String weekends = "No";
	private String currentDateFormat;

	public ErCitrixOverviewBean(User user, String language, String loginName)
	{
		this.user = user;
		this.language = language;
		this.loginName = loginName;
		currentDateFormat = ErReportUtil.getCurrentDateFormat();
	}

	private static String param(HttpServletRequest request, Map queryStringMap, String name)
	{
		// A request parameter wins; queryStringMap is only a fallback and is read through
		// toString.
		String value = request.getParameter(name);
		if(value == null && queryStringMap != null && queryStringMap.get(name) != null)
			value = queryStringMap.get(name).toString();
		return value;
	}

	/**
	 * Reads the selection: buttonId, panelName, templateType, er_component (components, all the
	 * user's when not given), startDate/endDate (in the report date format) with
	 * startHr/endHr, or er_timeline ("N hour|day|week|month"), and exclweek.
	 */
	public void initRequest(HttpServletRequest request, HashMap queryStringMap)
	{
		buttonId = param(request, queryStringMap, "buttonId");
		panelName = param(request, queryStringMap, "panelName");
		templateType = param(request, queryStringMap, "templateType");
		// Components come only from the request's multi-valued parameter; when none are sent, all
		// of the user's components are used.
		components = request.getParameterValues("er_component");
		if(components == null || components.length == 0)
		{
			List comps = new ErComponentsUtils(loginName).getAllUserComponents1();
			components = (String[])comps.toArray(new String[comps.size()]);
		}
		timeline = param(request, queryStringMap, "er_timeline");
		startDate = param(request, queryStringMap, "startDate");
		endDate = param(request, queryStringMap, "endDate");
		// Each time parameter that is present replaces its default; the minutes arrive as
		// minFromUI and minToUI.
		if(param(request, queryStringMap, "startHr") != null)
			startHr = param(request, queryStringMap, "startHr");
		if(param(request, queryStringMap, "endHr") != null)
			endHr = param(request, queryStringMap, "endHr");
		if(param(request, queryStringMap, "minFromUI") != null)
			startMin = param(request, queryStringMap, "minFromUI");
		if(param(request, queryStringMap, "minToUI") != null)
			endMin = param(request, queryStringMap, "minToUI");
		String exclweek = param(request, queryStringMap, "exclweek");
		// "Yes" or "true" in any case gives "Yes"; anything else, including no value, gives "No".
		weekends = "Yes".equalsIgnoreCase(exclweek) || "true".equalsIgnoreCase(exclweek) ? "Yes" : "No";
		// When either date is missing, both dates and all four hour and minute fields are
		// recomputed, overriding the values read above.
		if(startDate == null || endDate == null)
			periodFromTimeline();
		// Filled after the period is resolved so it holds the effective values; the minutes are
		// not recorded.
		selectionDetails.put("startDate", startDate);
		selectionDetails.put("endDate", endDate);
		selectionDetails.put("startHr", startHr);
		selectionDetails.put("endHr", endHr);
		selectionDetails.put("er_timeline", timeline);
		selectionDetails.put("exclweek", weekends);
		selectionDetails.put("user", loginName);
	}

	private void periodFromTimeline()
	{
		Calendar cal = ErParseRequest.today();
		SimpleDateFormat sdf = new SimpleDateFormat(currentDateFormat);
		SimpleDateFormat hh = new SimpleDateFormat("HH");
		SimpleDateFormat mm = new SimpleDateFormat("mm");
		// The end must be formatted before goBack moves the same Calendar back to the start.
		endDate = sdf.format(cal.getTime());
		endHr = hh.format(cal.getTime());
		endMin = mm.format(cal.getTime());
		ErParseRequest.goBack(cal, timeline);
		startDate = sdf.format(cal.getTime());
		startHr = hh.format(cal.getTime());
		startMin = mm.format(cal.getTime());
	}

	public void setRequestMap(Map tRequestMap)
	{
		if(tRequestMap != null)
			this.tRequestMap = tRequestMap;
	}

	/** For scheduled reports: the widget of the button to build, with its settings. */
	public void setWidgetInfoFromBackgroudShedule(String buttonId, String widget, JSONObject widgetSettings)
	{
		this.buttonId = buttonId;
		this.panelName = widget;
		// Without a templateType setting, the earlier value stays; if that is null, getReportData
		// reads the type from the panel JSON.
		if(widgetSettings != null && widgetSettings.has("templateType"))
			this.templateType = widgetSettings.getString("templateType");
	}

	public Map getSelectionDetails()
	{
		return selectionDetails;
	}

	/** The panel's chart (ErOverviewTemplate's JSON) under the panel's name. */
	public Map getReportData()
	{
		Map data = new HashMap();
		if(panelName == null || tRequestMap.get(panelName) == null)
			return data;
		String type = templateType;
		if(type == null)
		{
			// The panel setting must serialize to a JSON object; without a templateType the pie or
			// donut template ("3") is used.
			JSONObject panel = (JSONObject)JSONSerializer.toJSON(tRequestMap.get(panelName));
			type = panel.optString("templateType", "3");
		}
		Map info = new HashMap();
		String mmddyyyy = "MM/dd/yyyy";
		String startDb1 = DateUtil.changeDateFormat(startDate, currentDateFormat, mmddyyyy);
		String endDb1 = DateUtil.changeDateFormat(endDate, currentDateFormat, mmddyyyy);
		info.put("buttonId", buttonId);
		info.put("panelName", panelName);
		info.put("templateType", type);
		info.put("startDate", startDate);
		info.put("endDate", endDate);
		info.put("startDateDb1", startDb1);
		info.put("endDateDb1", endDb1);
		// The start time gets second :00 and the end time :59, so the end minute is included; for
		// example hour 23 and minute 59 give 23:59:59.
		info.put("startDateDb", DateUtil.changeDateFormat(startDb1 + " " + startHr + ":" + startMin + ":00", mmddyyyy + " HH:mm:ss", DB_FORMAT));
		info.put("endDateDb", DateUtil.changeDateFormat(endDb1 + " " + endHr + ":" + endMin + ":59", mmddyyyy + " HH:mm:ss", DB_FORMAT));
		info.put("startDateDbWithoutHour", startDb1);
		info.put("endDateDbWithoutHour", endDb1);
		info.put("startHr", startHr);
		info.put("endHr", endHr);
		info.put("startmin", startMin);
		info.put("endmin", endMin);
		info.put("timeFrom", startHr + ":" + startMin + ":00");
		info.put("toTime", endHr + ":" + endMin + ":59");
		info.put("weekends", weekends);
		info.put("userID", loginName);
		// True when the MM/dd/yyyy start string ends with the last four characters of the end
		// string, that is, when both dates share a year.
		info.put("isSameYear", Boolean.valueOf(startDb1 != null && endDb1 != null && startDb1.endsWith(endDb1.substring(endDb1.length() - 4))));
		info.put("isDirector", Boolean.FALSE);
		info.put("currentDateFormat", currentDateFormat);
		info.put("er_timeline", timeline);
		info.put("intlmap", new EgMappingInfo(language));
		// The default matches ErChart's palette and is used only when the panel settings lack
		// their own.
		if(!tRequestMap.containsKey("ChartColor"))
			tRequestMap.put("ChartColor", "#8399b0,#ffd95a,#a4ac91,#98d980,#d5b996,#f48848,#8b8cc2");
		ErOverviewTemplate template = new ErOverviewTemplate();
		template.setRequestData(new ErOverviewDAO(), tRequestMap, components, info);
		// The offset is derived from the user's time zone and the start time; with no user, a null
		// zone is passed.
		template.setTimeDifference(new ErUtils().calculateTimeDifference(user == null ? null : user.getUserTimeZone(), startHr, startMin));
		JSONObject chart;
		// Only the last character is compared, so "1" and "11" both select template one; any other
		// value, "3" included, falls through to the pie or donut template.
		if(type.endsWith("1"))
			chart = template.getChartDataForTemplateOne();
		else if(type.endsWith("2"))
			chart = template.getChartDataForTemplate2();
		else if(type.endsWith("4"))
			chart = template.getChartDataForTemplate4_grid();
		else if(type.endsWith("5"))
			chart = template.getChartDataForTemplate5_digitWithBarUsingSameQuery();
		else
			chart = template.getChartDataForTemplate3_pieOrDonutChart();
		data.put(panelName, chart);
		return data;
	}

	/** The answer to a request to make the report in the background: its message and status. */
	public JSONObject prepareBackgroundURL(String message, String status)
	{
		JSONObject json = new JSONObject();
		// Null inputs become empty strings so that both keys are always present.
		json.put("message", message == null ? "" : message);
		json.put("status", status == null ? "" : status);
		return json;
	}
}
