<%@ page contentType="application/json;charset=UTF-8" import="java.sql.ResultSet,java.sql.ResultSetMetaData,java.util.ArrayList,java.util.Arrays,java.util.HashMap,java.util.Map,com.eg.EgDbInfo,com.eg.EgMappingInfo,com.zenrero.ini.IniUI,net.sf.json.JSONArray,net.sf.json.JSONObject,zenrero.reporter.builder.*" %><%--
  The custom report builder's timeline as JSON: the query the builder's SQL maker of the database's dialect
  writes from the request (table, measure, mode, startTime, endTime as dd/MM/yyyy HH:mm:ss, hourRangeFrom,
  hourRangeTo, excludeWeekend, groupType component|descriptors|date|week|month (repeatable), components and
  infos (repeatable), topLast, orderBy, barType, upBound, lowerBound, testCondition, latestData), run through
  BuilderModel; each row is printed as column label to value.
--%><%
EgMappingInfo intlmap = new EgMappingInfo(IniUI.getInstance().getDefaultLanguage());
EgReportBuilderCustomDAO dao = EgDbInfo.isOraAdapter ? (EgReportBuilderCustomDAO) new DaoCustomQueryMakerOracle() : new DaoCustomQueryMaker();
dao.setInitData(session, intlmap);
dao.setRequestData(request);
String table = request.getParameter("table");
Map testMap = new HashMap();
testMap.put(table, new HashMap());
dao.setInfoHandler(new InfoHandler(), testMap, new HashMap());
String[] components = request.getParameterValues("components");
String[] infos = request.getParameterValues("infos");
String sql = dao.getQueryForTimeline("true".equals(request.getParameter("latestData")),
        components == null ? null : new ArrayList(Arrays.asList(components)), table, request.getParameter("measure"),
        infos == null ? null : new ArrayList(Arrays.asList(infos)), request.getParameter("mode"),
        request.getParameter("startTime"), request.getParameter("endTime"), request.getParameter("excludeWeekend"),
        request.getParameter("hourRangeFrom"), request.getParameter("hourRangeTo"),
        JSONArray.fromObject(request.getParameterValues("groupType")), request.getParameter("topLast"),
        request.getParameter("orderBy"), request.getParameter("barType"), request.getParameter("upBound"),
        request.getParameter("lowerBound"), null, request.getParameter("testCondition"));
JSONArray rows = new JSONArray();
BuilderModel model = new BuilderModel(intlmap);
model.getDB();
try {
    ResultSet rs = model.egDb.dbsel(sql);
    ResultSetMetaData columns = rs.getMetaData();
    while (rs.next()) {
        JSONObject row = new JSONObject();
        for (int i = 1; i <= columns.getColumnCount(); i++)
            row.put(columns.getColumnLabel(i), rs.getString(i));
        rows.add(row);
    }
} finally {
    model.releaseDB();
}
out.print(rows.toString());
%>
