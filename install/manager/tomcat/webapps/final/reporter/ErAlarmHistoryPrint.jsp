<%@ page contentType="text/html;charset=UTF-8" import="java.util.List,net.sf.json.JSONObject" %><%--
  The alarm history report as a page (print view, and what EgPdfDownloadC renders into a PDF): the
  summary and the alarms com.eg.ErAlarmHistoryC left in the session.
--%><%!
static String esc(Object o) {
    return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
}
%><html><head><title>History of alarms</title>
<style>body{font-family:sans-serif} table{border-collapse:collapse} td,th{border:1px solid #999;padding:3px 8px}</style></head><body>
<h2>History of alarms</h2>
<%
JSONObject overview = (JSONObject) session.getAttribute("ALARMOVER_VIEW_DATA");
List history = (List) session.getAttribute("NO_OF_ALARMS");
if (overview != null) { %>
<p>Alarms: <%= esc(overview.get("totalAlarms")) %> (critical <%= esc(overview.get("criticalCount")) %>, major
<%= esc(overview.get("majorCount")) %>, minor <%= esc(overview.get("minorCount")) %>); duration min <%= esc(overview.get("minDuration")) %>,
average <%= esc(overview.get("avgDuration")) %>, max <%= esc(overview.get("maxDuration")) %></p>
<% } %>
<table><tr><th>Component type</th><th>Component</th><th>Test</th><th>Measure</th><th>Descriptor</th><th>Priority</th><th>Start</th><th>End</th><th>Duration</th></tr>
<% for (int i = 0; history != null && i < history.size(); i++) {
    String[] a = (String[]) history.get(i); %>
<tr><td><%= esc(a[0]) %></td><td><%= esc(a[1]) %></td><td><%= esc(a[3]) %></td><td><%= esc(a[4]) %></td><td><%= esc(a[5]) %></td>
<td><%= esc(a[8]) %></td><td><%= esc(a[9]) %></td><td><%= esc(a[6]) %></td><td><%= esc(a[7]) %></td></tr>
<% } %>
</table></body></html>
