<%@ page contentType="application/json;charset=UTF-8" import="com.zenrero.User,com.zenrero.UserRegistry,net.sf.json.JSONObject,zenrero.reporter.ErSystemCapacityReportBean,zenrero.reporter.ErUserData" %><%--
  The capacity report as JSON, as zenrero.reporter.ErSystemCapacityReportBean computes it for the signed-in
  user (or er_userid) from the request (select_group Component|Service|Segment|Zone, er_comptype, er_component,
  er_site, inidate, startdate, enddate, starthr, startmin, endhr, endmin, timefrom, minfrom, timeto, minto,
  er_excwe, opt=chart for the monthly chart): per component, test, measure column and descriptor the
  percentile ("minmax"), average ("avg") and latest ("current") values of the trend tables of eg_report.ini
  [SYSTEM_CAPACITY], and NO_DATA_FOUND.
--%><%
User user = UserRegistry.getInstance().getUser(session.getId());
if (request.getParameter("er_userid") != null)
    user = new ErUserData(request.getParameter("er_userid"), false).usr;
ErSystemCapacityReportBean capacity = new ErSystemCapacityReportBean(user);
capacity.initRequest(request);
out.print(JSONObject.fromObject(capacity.processData()).toString());
%>
