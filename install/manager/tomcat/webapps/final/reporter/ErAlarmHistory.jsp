<%@ page contentType="text/html;charset=UTF-8" %><%--
  The alarm history report page: the print view, and, for its PDF download
  (com.eg.EgPdfDownloadC?from=histAlarm), the address of that view in this session.
--%><%
session.setAttribute("PDF_URL", "http://127.0.0.1:" + request.getLocalPort() + request.getContextPath()
        + "/reporter/ErAlarmHistoryPrint.jsp;jsessionid=" + session.getId() + "?report=AlarmHistory");
%><jsp:include page="ErAlarmHistoryPrint.jsp" />
