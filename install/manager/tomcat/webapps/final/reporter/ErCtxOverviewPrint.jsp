<%@ page contentType="text/html;charset=UTF-8" import="java.util.Iterator,java.util.Map,net.sf.json.JSONObject" %><%--
  The Citrix overview as a page (com.eg.ErCitrixOverviewReportC run by the schedule, throughSchedule=true):
  the period, and each widget's title and chart data that the servlet left in the session.
--%><%!
static String esc(Object o) {
    return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
}
%><html><head><title>Citrix overview</title>
<style>body{font-family:sans-serif} table{border-collapse:collapse} td,th{border:1px solid #999;padding:3px 8px}</style></head><body>
<h2>Citrix overview</h2>
<%
Map selection = (Map) session.getAttribute("selectionDetail");
Map allData = (Map) session.getAttribute("allData");
if (selection != null) { %>
<p>From <%= esc(selection.get("startDate")) %> to <%= esc(selection.get("endDate")) %>, user <%= esc(selection.get("user")) %></p>
<% } %>
<table><tr><th>Widget</th><th>Data</th></tr>
<% for (Iterator it = allData == null ? null : allData.keySet().iterator(); it != null && it.hasNext();) {
    Object widget = it.next();
    JSONObject chart = (JSONObject) allData.get(widget);
    JSONObject info = chart.optJSONObject("otherInfo"); %>
<tr><td><%= esc(info == null ? widget : info.optString("title", widget.toString())) %></td><td><%= esc(chart.opt("anyChartObj")) %></td></tr>
<% } %>
</table></body></html>
