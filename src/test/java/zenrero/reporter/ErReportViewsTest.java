/*
 * Builds a ReportDb whose admin user has two web servers, daily state summaries, and CPU and
 * memory measurement tables, adds SystemTest and MemoryUsageTest to the Web_server line of
 * eg_specs.ini, and starts one manager web app shared by all tests. view fetches a JSP under
 * /reporter and checks for status 200. The tests cover the dashboard's state shares and alarm
 * counts, the capacity report's percentiles and averages, the report builder's per-day timeline,
 * and two Citrix overview panels that citrixOverview first writes into eg_report.ini. Tables
 * created and ini lines added by one test stay for the tests after it.
 */
package zenrero.reporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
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
 * The views of the dashboard, capacity and custom report builder beans in the manager's Tomcat, on
 * state summaries and measurements of two web servers put in its H2 database.
 */
class ErReportViewsTest {
    /**
     * Static, so one directory holds the database and install for every test in the class.
     */
    @TempDir static Path dir;
    static ReportDb db;
    static ManagerWebApp app;

    @BeforeAll
    static void start() throws Exception {
        db = new ReportDb(dir);
        // Each summary row has eight values, the four state minute counts followed by four alarm
        // counts. Only the rows one and two days ago fall inside a 7-day timeline.
        db.sql("INSERT INTO user_serv (user_id, serv_type, serv_name) VALUES ('admin','Web_server','web1:80')",
            "INSERT INTO user_serv (user_id, serv_type, serv_name) VALUES ('admin','Web_server','web2:80')",
            // minutes of each day in the states critical, major, minor, unknown, and the alarm counts
            summary(1, "web1:80", "144,0,0,0,2,0,0,0"), summary(1, "web2:80", "0,288,0,0,0,1,0,0"),
            summary(2, "web1:80", "0,0,0,0,0,0,0,0"), summary(2, "web2:80", "0,0,72,0,0,0,3,0"),
            summary(30, "web1:80", "1440,0,0,0,9,0,0,0"),
            "CREATE TABLE SystemTest (TRGT_HOST VARCHAR2(64), PORT_NO VARCHAR2(32), INFO VARCHAR2(256), MSMT_TIME DATE, CPU_UTIL NUMBER)",
            "CREATE TABLE SystemTest_TREND (TRGT_HOST VARCHAR2(64), INFO VARCHAR2(256), MSMT_TIME DATE, PERIOD VARCHAR2(4), CPU_UTIL_MAX NUMBER)",
            "CREATE TABLE MemoryUsageTest (TRGT_HOST VARCHAR2(64), INFO VARCHAR2(256), MSMT_TIME DATE, FREE_MEM NUMBER)",
            "CREATE TABLE MemoryUsageTest_TREND (TRGT_HOST VARCHAR2(64), INFO VARCHAR2(256), MSMT_TIME DATE, PERIOD VARCHAR2(4), FREE_MEM_MIN NUMBER)",
            "INSERT INTO SystemTest VALUES ('web1','80','+',TIMESTAMP '2026-03-10 10:00:00',40), ('web1','80','+',TIMESTAMP '2026-03-10 11:00:00',60),"
                + " ('web1','80','+',TIMESTAMP '2026-03-11 10:00:00',20), ('web2','80','+',TIMESTAMP '2026-03-10 10:00:00',90)",
            "INSERT INTO SystemTest_TREND VALUES ('web1','+',TIMESTAMP '2026-03-10 01:00:00','CH',10), ('web1','+',TIMESTAMP '2026-03-10 02:00:00','CH',20),"
                + " ('web1','+',TIMESTAMP '2026-03-10 03:00:00','CH',30), ('web1','+',TIMESTAMP '2026-03-10 04:00:00','CH',40),"
                + " ('web1','+',TIMESTAMP '2026-03-10 05:00:00','CH',50), ('web2','+',TIMESTAMP '2026-03-10 01:00:00','CH',60),"
                + " ('web2','+',TIMESTAMP '2026-03-10 02:00:00','CH',80), ('web2','+',TIMESTAMP '2026-03-20 02:00:00','CH',99)",
            "INSERT INTO MemoryUsageTest_TREND VALUES ('web1','+',TIMESTAMP '2026-03-10 01:00:00','CH',800), ('web1','+',TIMESTAMP '2026-03-10 02:00:00','CH',600),"
                + " ('web1','+',TIMESTAMP '2026-03-11 02:00:00','CH',400)");
        // the tests of a web server, as installing those tests records them (their measures' columns are shipped)
        Path config = db.inst.resolve("manager/config");
        Path specs = config.resolve("eg_specs.ini");
        // The replace changes nothing unless the shipped eg_specs.ini has a line starting with
        // Web_server=; the two tests are put at the front of its list.
        Files.writeString(specs, Files.readString(specs).replace("\nWeb_server=", "\nWeb_server=SystemTest,MemoryUsageTest,"));
        app = new ManagerWebApp(db.inst);
    }

    /**
     * Dates each row at midnight daysAgo days back, uses the component as both name columns with
     * type Web_server, and fills three text columns with 'NULL'. For example, summary(1,
     * "web1:80", "144,0,0,0,2,0,0,0") is yesterday's row with 144 critical minutes and 2 critical
     * alarms.
     */
    static String summary(int daysAgo, String component, String values) {
        return "INSERT INTO report_state_summary VALUES (TRUNC(SYSDATE) - " + daysAgo + ",'" + component + "','" + component
                + "','Web_server','NULL','NULL','NULL'," + values + ")";
    }

    @AfterAll
    static void stop() throws Exception {
        if (app != null)
            app.close();
    }

    static String view(String page, String query) throws Exception {
        // Calls with no cookie, so each view starts a fresh session.
        HttpURLConnection c = app.call("/reporter/" + page + "?" + query, null, null);
        String body = new String(ManagerWebApp.read(c), StandardCharsets.UTF_8);
        assertEquals(200, c.getResponseCode(), body + app.log());
        return body;
    }

    @Test
    void dashboardShowsTheShareOfTimeInEachStateAndTheAlarmsPerDay() throws Exception {
        JSONObject report = JSONObject.fromObject(view("ErDashBoardJSON.jsp", "er_userid=admin&er_timeline=7%20day"));
        // normal, critical, major, minor, unknown (%): the last 7 days' rows, not that of 30 days ago
        assertTrue(report.getJSONObject("components").getString("sampleValues").startsWith("91.25,2.5,5,1.25,"), report.toString());
        JSONObject events = report.getJSONObject("events");
        // The bar labels run oldest first, and the last label is today's.
        assertEquals(8, events.getString("barLabels").split(",").length);
        // Series 0 holds web1's 2 critical alarms of yesterday and series 2 holds web2's 3 minor
        // alarms of two days ago, with today's value last in each.
        assertTrue(events.getString("sampleValues_0").endsWith(",0,2,0") && events.getString("sampleValues_2").endsWith(",3,0,0")
                && !events.has("nocomp"), events.toString());

        // a timeline written without its space is read as "1 day": yesterday only
        report = JSONObject.fromObject(view("ErDashBoardJSON.jsp", "er_userid=admin&er_timeline=1day"));
        // Yesterday's two rows make 2880 minutes. Critical is 144 minutes (5%), major 288 minutes
        // (10%), and the 2448 minutes left give 85% normal.
        assertTrue(report.getJSONObject("components").getString("sampleValues").startsWith("85,5,10,"), report.toString());
    }

    @Test
    void capacityReportGivesThePercentileAndAverageOfEachComponentsMeasures() throws Exception {
        // Both web servers over 10 to 11 March, across the whole day, from 00:00 to 24:00.
        String query = "er_userid=admin&select_group=Component&er_comptype=Web_server&er_component=web1:80&er_component=web2:80"
                + "&inidate=MM%2Fdd%2Fyyyy&startdate=03%2F10%2F2026&enddate=03%2F11%2F2026&starthr=00&startmin=00&endhr=23&endmin=59"
                + "&timefrom=00&minfrom=00&timeto=24&minto=00";
        JSONObject report = JSONObject.fromObject(view("ErSystemCapacityJSON.jsp", query));
        assertEquals(false, report.getBoolean("NO_DATA_FOUND"));
        // the 95th percentile and the average of the hourly maxima; web2's value of 20 March is outside the period
        assertEquals("50.00", report.getString("web1:SystemTest:CPU_UTIL_MAX:+:minmax"));
        assertEquals("30.00", report.getString("web1:SystemTest:CPU_UTIL_MAX:+:avg"));
        assertEquals("80.00", report.getString("web2:SystemTest:CPU_UTIL_MAX:+:minmax"));
        assertEquals("70.00", report.getString("web2:SystemTest:CPU_UTIL_MAX:+:avg"));
        // free memory is planned on its low end (eg_report.ini [CAPACITY_PLANNING] MP): the 5th percentile
        assertEquals("400.00", report.getString("web1:MemoryUsageTest:FREE_MEM_MIN:+:minmax"));

        // a period that ends before it starts finds nothing
        report = JSONObject.fromObject(view("ErSystemCapacityJSON.jsp", query.replace("startdate=03%2F10", "startdate=03%2F12")));
        assertEquals(true, report.getBoolean("NO_DATA_FOUND"));
    }

    @Test
    void reportBuilderTimelineAveragesAMeasurePerComponentAndDay() throws Exception {
        // The dates are given as DD/MM/YYYY, and the values are the raw SystemTest rows averaged
        // per component and day. web1 on 10 March gives (40 + 60) / 2 = 50, web1 on 11 March gives
        // 20, and web2 gives 90. componentWise ordering puts both web1 rows first.
        JSONArray rows = JSONArray.fromObject(view("ErReportBuilderJSON.jsp", "table=SystemTest&measure=CPU%20utilization&mode=Average"
                + "&startTime=10%2F03%2F2026%2000%3A00%3A00&endTime=11%2F03%2F2026%2023%3A59%3A59&hourRangeFrom=00%3A00%3A00"
                + "&hourRangeTo=23%3A59%3A59&excludeWeekend=No&groupType=component&groupType=date&components=web1:80&components=web2:80"
                + "&orderBy=componentWise&upBound=&lowerBound="));
        assertEquals(3, rows.size(), rows.toString());
        assertRow(rows.getJSONObject(0), "web1:80", "2026-03-10", 50);
        assertRow(rows.getJSONObject(1), "web1:80", "2026-03-11", 20);
        assertRow(rows.getJSONObject(2), "web2:80", "2026-03-10", 90);
    }

    @Test
    void reportBuilderTimelineCountsTheMeasuresWhoseTextIsInTheGivenList() throws Exception {
        // STATE is up at 10:00 and 12:00 on 10 March, and down at 11:00 on 10 March and at 10:00
        // on 11 March.
        db.sql("CREATE TABLE LinkStateTest (TRGT_HOST VARCHAR2(64), PORT_NO VARCHAR2(32), INFO VARCHAR2(256), MSMT_TIME DATE, STATE VARCHAR2(16))",
            "INSERT INTO LinkStateTest VALUES ('web1','80','+',TIMESTAMP '2026-03-10 10:00:00','up'), ('web1','80','+',TIMESTAMP '2026-03-10 11:00:00','down'),"
                + " ('web1','80','+',TIMESTAMP '2026-03-10 12:00:00','up'), ('web1','80','+',TIMESTAMP '2026-03-11 10:00:00','down')");
        // With upBound=cnt, the rows whose STATE is in the list given as lowerBound, here just
        // "up", are counted.
        JSONArray rows = JSONArray.fromObject(view("ErReportBuilderJSON.jsp", "table=LinkStateTest&measure=STATE&mode=Count"
                + "&startTime=10%2F03%2F2026%2000%3A00%3A00&endTime=11%2F03%2F2026%2023%3A59%3A59&hourRangeFrom=00%3A00%3A00"
                + "&hourRangeTo=23%3A59%3A59&excludeWeekend=No&groupType=component&groupType=date&components=web1:80"
                + "&orderBy=componentWise&upBound=cnt&lowerBound=up"));
        // Only 10 March has matching rows, two of them; 11 March's single down row gives no row at
        // all.
        assertEquals(1, rows.size(), rows.toString());
        assertEquals("2026-03-10", rows.getJSONObject(0).getString("MSMT_TIME"));
        assertEquals("2", rows.getJSONObject(0).getString("COUNT"));
    }

    @Test
    void reportBuilderTimelineMatchesATextWithAQuoteInIt() throws Exception {
        // O''Hara is SQL's escaped form of O'Hara.
        db.sql("CREATE TABLE UserNameTest (TRGT_HOST VARCHAR2(64), PORT_NO VARCHAR2(32), INFO VARCHAR2(256), MSMT_TIME DATE, USER_NAME VARCHAR2(32))",
            "INSERT INTO UserNameTest VALUES ('web1','80','+',TIMESTAMP '2026-03-10 10:00:00','O''Hara'), ('web1','80','+',TIMESTAMP '2026-03-10 11:00:00','Lee')");
        // With upBound=like, lowerBound O'Ha* (%27 is the quote) is a pattern with a trailing
        // star. It matches O'Hara but not Lee, so the count is 1.
        JSONArray rows = JSONArray.fromObject(view("ErReportBuilderJSON.jsp", "table=UserNameTest&measure=USER_NAME&mode=Count"
                + "&startTime=10%2F03%2F2026%2000%3A00%3A00&endTime=11%2F03%2F2026%2023%3A59%3A59&hourRangeFrom=00%3A00%3A00"
                + "&hourRangeTo=23%3A59%3A59&excludeWeekend=No&groupType=component&groupType=date&components=web1:80"
                + "&orderBy=componentWise&upBound=like&lowerBound=O%27Ha*"));
        assertEquals(1, rows.size(), rows.toString());
        assertEquals("1", rows.getJSONObject(0).getString("COUNT"));
    }

    @Test
    void citrixOverviewDonutColoursMoreSlicesThanThePaletteHas() throws Exception {
        db.sql("CREATE TABLE CtxStateTest (TRGT_HOST VARCHAR2(64), MSMT_TIME DATE, NORMAL NUMBER, CRITICAL NUMBER, MAJOR NUMBER, MINOR NUMBER,"
                + " UNKNOWN NUMBER)",
            "INSERT INTO CtxStateTest VALUES ('web1',SYSDATE - 0.04,5,1,1,1,1), ('web2',SYSDATE - 0.04,3,1,2,1,1)");
        // five state slices a row, two rows: ten slices on the seven colours of ChartColor
        JSONObject chart = citrixOverview("stateDonut", "{\"templateType\":\"5\",\"chartType\":\"donut\",\"title\":\"States\","
                + "\"table\":\"CtxStateTest\",\"columns\":\"NORMAL,CRITICAL,MAJOR,MINOR,UNKNOWN\"}",
                "{\"pieTest\":\"CtxStateTest\",\"fixedYAxisLabel\":\"%\"}");
        JSONArray slices = chart.getJSONObject("anyChartObj").getJSONArray("DataSet").getJSONObject(0).getJSONArray("data");
        // Two rows of five columns give ten slices, all of which must be kept.
        assertEquals(10, slices.size(), chart.toString());
    }

    @Test
    void citrixOverviewManualDigitalKeepsAZeroMinimum() throws Exception {
        // Three launch counts within the last hour: 5, 0 and 8.
        db.sql("CREATE TABLE CtxLaunchTest (TRGT_HOST VARCHAR2(64), MSMT_TIME DATE, LAUNCHES NUMBER)",
            "INSERT INTO CtxLaunchTest VALUES ('web1',SYSDATE - 0.04,5), ('web1',SYSDATE - 0.03,0), ('web1',SYSDATE - 0.02,8)");
        JSONObject chart = citrixOverview("launches", "{\"templateType\":\"1\",\"manualDigital\":\"yes\",\"title\":\"Launches\","
                + "\"table\":\"CtxLaunchTest\",\"columns\":\"MSMT_TIME AS Time,LAUNCHES\"}",
                "{\"barTest\":\"CtxLaunchTest\",\"fixedYAxisLabel\":\"Launches\"}");
        JSONArray figures = chart.getJSONArray("digitalChartArry");
        // The third figure is the minimum, which must stay 0 rather than being dropped as empty.
        assertEquals("Min", figures.getJSONObject(2).getString("name"), chart.toString());
        assertEquals(0, Double.parseDouble(figures.getJSONObject(2).getString("value")));
        // The first figure is the largest of 5, 0 and 8.
        assertEquals(8, Double.parseDouble(figures.getJSONObject(0).getString("value")));
    }

    /** The Citrix overview's JSON view of one panel, put in eg_report.ini on a button of its own, as the schedule runs it. */
    static JSONObject citrixOverview(String panel, String settings, String detail) throws Exception {
        Path ini = db.inst.resolve("manager/config/eg_report.ini");
        // Inserts a <panel>Button=<panel> line and a <panel>=<settings> line before the existing
        // citrixSessions= line, and a <panel>_detail line right after the detail section's header.
        // Each call adds lines, so every test must use its own panel name.
        Files.writeString(ini, Files.readString(ini)
                .replace("\ncitrixSessions=", "\n" + panel + "Button=" + panel + "\n" + panel + "=" + settings + "\ncitrixSessions=")
                .replace("[CitrixXenApp_OverView_detail]\n", "[CitrixXenApp_OverView_detail]\n" + panel + "_detail=" + detail + "\n"));
        String servlet = "/servlet/com.eg.ErCitrixOverviewReportC?throughSchedule=true&uid=admin";
        // The scheduled run with SaveFormat=CSV fills the session; its cookie then lets the
        // er_view=submit call read that panel's JSON.
        HttpURLConnection run = app.call(servlet + "&buttonId=" + panel + "Button&SaveFormat=CSV", null, null);
        ManagerWebApp.read(run);
        HttpURLConnection c = app.call(servlet + "&er_view=submit&panelName=" + panel, null, run.getHeaderField("Set-Cookie").split(";")[0]);
        String body = new String(ManagerWebApp.read(c), StandardCharsets.UTF_8);
        assertTrue(c.getResponseCode() == 200 && body.startsWith("{"), body + app.log());
        // Returns only this panel's entry under allData.
        return JSONObject.fromObject(body).getJSONObject("allData").getJSONObject(panel);
    }

    static void assertRow(JSONObject row, String component, String day, double average) {
        // TRGT_HOST holds the component as host:port, and MSMT_TIME holds the day as yyyy-MM-dd.
        assertEquals(component, row.getString("TRGT_HOST"));
        assertEquals(day, row.getString("MSMT_TIME"));
        // AVERAGE comes back as text and is compared as a double, so 50 and 50.0 both match.
        assertEquals(average, Double.parseDouble(row.getString("AVERAGE")));
    }
}
