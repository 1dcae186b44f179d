<%@ page contentType="application/json;charset=UTF-8" import="java.util.Map,net.sf.json.JSONObject" %><%--
  The Citrix overview widgets as JSON (com.eg.ErCitrixOverviewReportC with er_view=submit): each
  widget's chart data under its name, and the selection.
--%><%
JSONObject report = new JSONObject();
report.put("allData", JSONObject.fromObject(request.getAttribute("allData")));
report.put("selectionDetail", JSONObject.fromObject(request.getAttribute("selectionDetail")));
out.print(report.toString());
%>
