<%@ page contentType="application/json;charset=UTF-8" import="net.sf.json.JSONObject,zenrero.reporter.ErDashBoardBean" %><%--
  The reporter dashboard as JSON (er_userid, er_timeline "N day|week|month", er_rtype, reportfor and
  subreportfor to narrow it to a zone, service or segment): the health of the user's components, of each
  component type and of each service, and the alarms per day, as zenrero.reporter.ErDashBoardBean
  computes them from report_state_summary.
--%><%
ErDashBoardBean dashboard = new ErDashBoardBean(request);
JSONObject report = new JSONObject();
report.put("components", dashboard.getComponentStatus());
report.put("componentTypes", dashboard.getComponentTypeStatus(0));
report.put("services", dashboard.getServiceStatus("site", 0));
report.put("events", dashboard.getProblemAnalysisStatus("event"));
out.print(report.toString());
%>
