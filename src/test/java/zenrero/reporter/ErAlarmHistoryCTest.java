/*
 * ReportDb sets up an install with an H2 database; start fills it with admin's components, a
 * Citrix session table and rows in alarm_history, sets PD4MLAsProcess in eg_services.ini, and
 * starts one manager web app that all tests share. history calls ErAlarmHistoryC for a JSON report
 * and returns it with the session cookie added under "cookie". Later calls pass that cookie to
 * fetch the chart and CSV that the same session holds, and the PDF test does the same with the
 * HTML page's cookie. One test adds a Monitor user and a summary table to the shared database, and
 * these stay for the tests after it.
 */
package zenrero.reporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eg.ManagerWebApp;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * The report servlets in the manager's Tomcat, on alarms and components put in its H2 database:
 * the alarm history (counts, durations, per-day trend, its chart as an image, its PDF made in the report
 * child JVM as PD4MLAsProcess asks), and the Citrix overview.
 */
class ErAlarmHistoryCTest {
    /**
     * Static, so JUnit makes one directory for the whole class, holding the database and install
     * that ReportDb creates.
     */
    @TempDir static Path dir;
    static ReportDb db;
    static ManagerWebApp app;

    @BeforeAll
    static void start() throws Exception {
        db = new ReportDb(dir);
        // SYSDATE - 0.04 is about 58 minutes ago and SYSDATE - 0.08 about two hours ago, both
        // within the last day, while erin's row is three days old. Alarm 1 lasts 65 minutes, alarm
        // 2 twelve minutes and alarm 3 forty seconds.
        db.sql("INSERT INTO user_serv (user_id, serv_type, serv_name) VALUES ('admin','Web_server','web1:80')",
            "INSERT INTO user_serv (user_id, serv_type, serv_name) VALUES ('admin','Oracle_server','db1:1521')",
            "INSERT INTO user_serv (user_id, serv_type, serv_name) VALUES ('admin','Citrix_XcXenApp_server','ctx1:1494')",
            "INSERT INTO user_serv (user_id, serv_type, serv_name) VALUES ('admin','Citrix_XcXenApp_server','ctx2:1494')",
            "CREATE TABLE CtxXcXDUserTest_DDD (TRGT_HOST VARCHAR2(64), PORT_NO VARCHAR2(32), INFO VARCHAR2(256), MSMT_TIME DATE)",
            "INSERT INTO CtxXcXDUserTest_DDD VALUES ('ctx1','1494','+alice',SYSDATE - 0.04)",
            "INSERT INTO CtxXcXDUserTest_DDD VALUES ('ctx1','1494','+bob',SYSDATE - 0.04)",
            "INSERT INTO CtxXcXDUserTest_DDD VALUES ('ctx1','1494','+carol',SYSDATE - 0.08)",
            "INSERT INTO CtxXcXDUserTest_DDD VALUES ('ctx2','1494','+dave',SYSDATE - 0.04)",
            "INSERT INTO CtxXcXDUserTest_DDD VALUES ('ctx2','1494','+erin',SYSDATE - 3)",
            alarm(1, "web1", "Web_server", "HttpTest", "HIGH", "2026-03-10 10:00:00", "2026-03-10 11:05:00"),
            alarm(2, "db1", "Oracle_server", "OraTablespaceTest", "INTERMEDIATE", "2026-03-10 10:30:00", "2026-03-10 10:42:00"),
            alarm(3, "db1", "Oracle_server", "DiskTest", "LOW", "2026-03-11 12:00:00", "2026-03-11 12:00:40"),
            // before the period asked for
            alarm(4, "web1", "Web_server", "HttpTest", "HIGH", "2026-03-01 09:00:00", "2026-03-01 09:10:00"),
            // a component the report is not asked for
            alarm(5, "mail1", "Exchange_server", "SmtpTest", "HIGH", "2026-03-10 10:00:00", "2026-03-10 10:20:00"),
            // two months for the monthly trend
            alarm(6, "web1", "Web_server", "HttpTest", "HIGH", "2025-09-15 10:00:00", "2025-09-15 10:30:00"),
            alarm(7, "db1", "Oracle_server", "DiskTest", "LOW", "2025-10-15 10:00:00", "2025-10-15 10:05:00"));
        Path services = db.inst.resolve("manager/config/eg_services.ini");
        // Appended before the web app is built, so the manager starts with the setting already
        // present.
        Files.writeString(services, Files.readString(services) + "\n[EXEC]\nPD4MLAsProcess=yes\n");
        app = new ManagerWebApp(db.inst);
    }

    /**
     * Builds one alarm_history insert. site_name is the text 'NULL', not SQL NULL, measure is
     * Availability and info is '+'. The arguments are pasted into the SQL unescaped, so none may
     * hold a single quote.
     */
    static String alarm(int id, String comp, String type, String test, String severity, String start, String end) {
        return "INSERT INTO alarm_history (alarm_id, comp_name, comp_type, site_name, test_name, measure, info, start_time, end_time,"
                + " event_severity) VALUES (" + id + ",'" + comp + "','" + type + "','NULL','" + test + "','Availability','+'," + "TIMESTAMP '"
                + start + "', TIMESTAMP '" + end + "','" + severity + "')";
    }

    @AfterAll
    static void stop() throws Exception {
        if (app != null)
            app.close();
    }

    /**
     * Asks for whole days (00:00 to 23:59) in MM/dd/yyyy, with state ALL and timeline Any. The
     * caller's extra parameters go before er_timeLineType=day, so a value given in extra appears
     * first in the query.
     */
    static JSONObject history(String startDate, String endDate, String extra) throws Exception {
        String q = "er_userid=admin&contentType=json&inidate=" + URLEncoder.encode("MM/dd/yyyy", "UTF-8") + "&startdate="
                + URLEncoder.encode(startDate, "UTF-8") + "&enddate=" + URLEncoder.encode(endDate, "UTF-8")
                + "&starthr=00&startmin=00&endhr=23&endmin=59&state=ALL&er_timeline=Any" + extra + "&er_timeLineType=day";
        HttpURLConnection c = app.call("/servlet/com.eg.ErAlarmHistoryC?" + q, null, null);
        String body = new String(ManagerWebApp.read(c), StandardCharsets.UTF_8);
        // Fails with the status, the body and the manager log unless the reply is 200 and starts
        // as a JSON object.
        assertTrue(c.getResponseCode() == 200 && body.startsWith("{"), c.getResponseCode() + body + app.log());
        JSONObject json = JSONObject.fromObject(body);
        // Keeps only the name=value part of Set-Cookie, the form later calls send back to reach
        // this session's report.
        json.put("cookie", c.getHeaderField("Set-Cookie").split(";")[0]);
        return json;
    }

    @Test
    void alarmHistoryCountsTheAlarmsOfThePeriodAndDrawsTheirChart() throws Exception {
        // 10 to 11 March 2026 for web1 and db1 selects alarms 1, 2 and 3: alarm 4 falls before the
        // period, alarm 5 is on mail1, and alarms 6 and 7 fall in 2025.
        JSONObject report = history("03/10/2026", "03/11/2026", "&er_comptype=All&er_component=web1:80&er_component=db1:1521");
        assertEquals("Yes", report.getString("ShowAlarms"));
        JSONObject overview = report.getJSONObject("overview");
        // The three severities HIGH, INTERMEDIATE and LOW give one critical, one major and one
        // minor.
        assertEquals(3, overview.getInt("totalAlarms"));
        assertEquals("1", overview.getString("criticalCount"));
        assertEquals("1", overview.getString("majorCount"));
        assertEquals("1", overview.getString("minorCount"));
        JSONArray alarms = report.getJSONArray("alarms");
        // newest first; duration in seconds at index 10
        assertEquals("DiskTest", alarms.getJSONArray(0).getString(3));
        // The third and oldest row is alarm 1: 10:00 to 11:05 is 65 minutes, or 3900 seconds.
        assertEquals("3900", alarms.getJSONArray(2).getString(10));
        // per day: 10 Mar one critical and one major, 11 Mar one minor
        JSONObject trend = report.getJSONObject("trendChart");
        assertEquals(2, trend.getJSONArray("xAxisLabel").size());
        assertEquals(1, trend.getJSONArray("DataSet").getJSONObject(0).getJSONArray("data").getJSONObject(0).getInt("y"));

        // The chart is drawn from what the history call put in the session under
        // ALARM_OVER_VIEW_CHART, so it works only with that call's cookie.
        HttpURLConnection chart = app.call("/servlet/com.eg.ErAlarmHistoryC?er_userid=admin&option=print&sessionKey=ALARM_OVER_VIEW_CHART"
                + "&width=200&height=200", null, report.getString("cookie"));
        String svg = new String(ManagerWebApp.read(chart), StandardCharsets.UTF_8);
        assertTrue(chart.getContentType().startsWith("image/svg+xml") && svg.contains("critical 1.0") && svg.contains("<path"), svg);

        // the alarms as CSV: ErAlarmHistoryC puts them in the session, SaveInCSVFormat writes them
        HttpURLConnection csv = app.call("/servlet/com.eg.ErAlarmHistoryC?er_userid=admin&option=csv", null, report.getString("cookie"));
        assertTrue(new String(ManagerWebApp.read(csv), StandardCharsets.UTF_8).contains("sucess"));
        String[] lines = new String(ManagerWebApp.read(app.call("/servlet/zenrero.reporter.SaveInCSVFormat?fileName=alarms", null,
                report.getString("cookie"))), StandardCharsets.UTF_8).split("\r?\n");
        // One header line plus one line for each of the three alarms.
        assertEquals(4, lines.length);
        assertTrue(lines[0].startsWith("Component Type,Component,Service,Test"), lines[0]);
        // The last line is the oldest alarm, web1's HttpTest, whose end time shows as 03/10/26
        // 11:05; NULL is the site_name text that alarm stores.
        assertTrue(lines[3].startsWith("Web_server,web1,NULL,HttpTest,Availability,+,03/10/26 11:05,"), lines[3]);

        // only the critical ones, at least an hour long
        report = history("03/10/2026", "03/11/2026", "&er_component=All&state=Critical&duration=60&duraSelect=mins&glduration=%26gt%3B");
        // glduration carries "&gt;" URL-encoded. Only alarm 1, at 65 minutes, lasts longer than 60
        // minutes, since the others last twelve minutes and forty seconds.
        assertEquals(1, report.getJSONObject("overview").getInt("totalAlarms"));
    }

    @Test
    void alarmHistoryPageDownloadsAsPdf() throws Exception {
        // The same kind of query without contentType=json, so the servlet answers with the HTML
        // page.
        String q = "er_userid=admin&inidate=MM%2Fdd%2Fyyyy&startdate=03%2F10%2F2026&enddate=03%2F11%2F2026&starthr=00&startmin=00"
                + "&endhr=23&endmin=59&state=ALL&er_timeline=Any&er_component=All";
        HttpURLConnection page = app.call("/servlet/com.eg.ErAlarmHistoryC?" + q, null, null);
        String html = new String(ManagerWebApp.read(page), StandardCharsets.UTF_8);
        assertTrue(html.contains("OraTablespaceTest"), html + app.log());
        // The PDF is built from the alarm history of the page's session, so the page's cookie must
        // be sent.
        HttpURLConnection pdf = app.call("/servlet/com.eg.EgPdfDownloadC?from=histAlarm", null, page.getHeaderField("Set-Cookie").split(";")[0]);
        assertEquals("attachment;filename=AlarmHistory.pdf", pdf.getHeaderField("Content-Disposition"));
        // PDFBox parses the downloaded bytes, and PDFTextStripper pulls out the text the
        // assertions search.
        try (org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.pdmodel.PDDocument.load(ManagerWebApp.read(pdf))) {
            String text = new org.apache.pdfbox.text.PDFTextStripper().getText(doc);
            assertTrue(text.contains("History of alarms") && text.contains("OraTablespaceTest") && text.contains("DiskTest"), text);
        }
    }

    @Test
    void citrixOverviewChartsTheSessionsPerServerOfTheLastDay() throws Exception {
        // The scheduled run with SaveFormat=CSV fills the session; its body is read fully before
        // the cookie is taken.
        HttpURLConnection run = app.call("/servlet/com.eg.ErCitrixOverviewReportC?throughSchedule=true&uid=admin&buttonId=citrixSessions"
                + "&SaveFormat=CSV", null, null);
        ManagerWebApp.read(run);
        String cookie = run.getHeaderField("Set-Cookie").split(";")[0];
        // Asks for the sessionsByServer widget as an image from the same session, through
        // er_view=print.
        HttpURLConnection chart = app.call("/servlet/com.eg.ErCitrixOverviewReportC?throughSchedule=true&uid=admin&er_view=print&widgetName=sessionsByServer&width=300&height=300",
                null, cookie);
        String svg = new String(ManagerWebApp.read(chart), StandardCharsets.UTF_8);
        // ctx2's session of three days ago is outside the last day
        assertTrue(svg.contains("ctx1 3.0") && svg.contains("ctx2 1.0"), svg + app.log());

        // the schedule's run without SaveFormat=CSV ends on the print page
        HttpURLConnection page = app.call("/servlet/com.eg.ErCitrixOverviewReportC?throughSchedule=true&uid=admin&buttonId=citrixSessions", null, null);
        String html = new String(ManagerWebApp.read(page), StandardCharsets.UTF_8);
        assertEquals(200, page.getResponseCode(), html + app.log());
        // The print page embeds the chart points as JSON: ctx1 with y 3 and ctx2 with y 1.
        assertTrue(html.contains("<td>Sessions by server</td>") && html.contains("{\"name\":\"ctx1\",\"y\":3,")
                && html.contains("{\"name\":\"ctx2\",\"y\":1,"), html);
    }

    @Test
    void citrixEventReportCountsOnlyTheComponentsOfAMonitorUser() throws Exception {
        // viewer is a Monitor user given only web1:80. The summary rows e1 and e2 share the host
        // web1 but differ in port and type.
        db.sql("INSERT INTO user_info (user_id, user_type) VALUES ('viewer','Monitor')",
            "INSERT INTO user_serv (user_id, serv_type, serv_name) VALUES ('viewer','Web_server','web1:80')",
            "CREATE TABLE alarm_history_summary (event_id VARCHAR2(64), comp_name VARCHAR2(128), comp_type VARCHAR2(64),"
                + " test_name VARCHAR2(64), measure VARCHAR2(64), event_severity VARCHAR2(32), start_time DATE, end_time DATE)",
            "INSERT INTO alarm_history_summary VALUES ('e1','web1:80','Web_server','HttpTest','Availability','HIGH',"
                + " TIMESTAMP '2026-03-10 10:00:00', TIMESTAMP '2026-03-10 11:00:00')",
            // another component on the same host, not given to viewer
            "INSERT INTO alarm_history_summary VALUES ('e2','web1:7001','WebLogic_server','JvmTest','Availability','HIGH',"
                + " TIMESTAMP '2026-03-10 10:00:00', TIMESTAMP '2026-03-10 11:00:00')");
        // Writes a JSP into the running Tomcat's reporter folder that builds the bean from the
        // request, runs processComparisonData and prints dataHash.get(0).
        Files.writeString(db.inst.resolve("manager/tomcat/webapps/final/reporter/ctxevents.jsp"),
            "<% zenrero.reporter.ErCtxEventReportBean b = new zenrero.reporter.ErCtxEventReportBean(); b.initRequest(request);"
                + " b.processComparisonData(); %><%= b.dataHash.get(0) %>");
        // the page's role parameter says admin, viewer's role is Monitor; the dates come in the query's own DD-MM-YYYY form,
        // which the bean passes on as it is (its own start date form ends in a blank that H2's TO_DATE, unlike Oracle's, refuses)
        HttpURLConnection c = app.call("/reporter/ctxevents.jsp?er_userid=viewer&urole=admin&vw=compName&inidate=MM%2Fdd%2Fyyyy"
            + "&startdate=10-03-2026&enddate=11-03-2026&starthr=00&startmin=00&endhr=23&endmin=59", null, null);
        String counts = new String(ManagerWebApp.read(c), StandardCharsets.UTF_8);
        // Only the component given to viewer may be counted; e2's web1:7001 must not appear.
        assertTrue(counts.contains("Name=web1:80") && !counts.contains("web1:7001"), counts + app.log());
    }

    @Test
    void monthlyTrendRunsInCalendarOrder() throws Exception {
        // Alarms 6 and 7 give one month each, and the labels must list September 2025 before
        // October 2025.
        JSONObject trend = history("09/01/2025", "10/31/2025", "&er_component=All&er_timeLineType=month").getJSONObject("trendChart");
        assertEquals("[\"Sep 2025\",\"Oct 2025\"]", trend.getJSONArray("xAxisLabel").toString());
    }

    @Test
    void anEmptyPeriodOrAnUnknownComponentShowsNoAlarms() throws Exception {
        // A start date after the end date selects no alarms.
        assertEquals("No", history("03/12/2026", "03/11/2026", "&er_component=All").getString("ShowAlarms"));
        // nosuch:1 is in neither the database nor admin's components.
        assertEquals("No", history("03/10/2026", "03/11/2026", "&er_component=nosuch:1").getString("ShowAlarms"));
    }
}
