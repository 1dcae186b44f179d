<%@ page contentType="application/json;charset=UTF-8" import="java.util.List,net.sf.json.JSONArray,net.sf.json.JSONObject" %><%--
  The alarm history report as JSON (com.eg.ErAlarmHistoryC with contentType=json): the summary, the
  charts and the alarms the servlet left in the session, when it found alarms (ShowAlarms Yes).
--%><%
JSONObject report = new JSONObject();
report.put("ShowAlarms", "Yes".equals(request.getAttribute("ShowAlarms")) ? "Yes" : "No");
if ("Yes".equals(request.getAttribute("ShowAlarms"))) {
    report.put("overview", session.getAttribute("ALARMOVER_VIEW_DATA"));
    report.put("priorityChart", session.getAttribute("ALARM_OVER_VIEW_CHART"));
    report.put("durationChart", session.getAttribute("ALARM_DIST_CHART"));
    report.put("trendChart", session.getAttribute("ALARM_TREND_DATA"));
    JSONArray alarms = new JSONArray();
    List history = (List) session.getAttribute("NO_OF_ALARMS");
    for (int i = 0; history != null && i < history.size(); i++)
        alarms.add(JSONArray.fromObject(history.get(i)));
    report.put("alarms", alarms);
}
out.print(report.toString());
%>
