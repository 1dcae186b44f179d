/*
 * Starts one manager web app for the whole class, seeded with two users, their servers and sites,
 * and a topology file. It then checks the analytics service, the services dashboard DAO, the super
 * manager query servlet and the APM zip builder. The temp directory, install and server are static
 * and shared, so every test runs on the same database. Each test adds its own JSP page or config
 * file instead of changing the seeded rows.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The monitor's analytics service and services dashboard DAO, called from a page of the
 * manager's web app as the monitor pages call them, on users, roles and topology in H2 and the
 * install tree; a super manager's query on this manager's database (SMDBHelperServlet, the
 * database's SMDAO); the Java APM agent zip (BTMZipBuilder's main).
 */
class MonitorDashboardsTest {
    @TempDir
    static Path dir;
    static ManagerWebApp app;

    @BeforeAll
    static void start() throws Exception {
        String url = "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE";
        Path inst = ManagerDbSetupTest.registeredInstall(dir, url);
        // Passwords are stored encrypted with EgCrypt.encrypt while the page receives them as
        // plain text. ops is an Admin with no user_serv rows; viewer is a Monitor with two servers
        // and one site.
        for (String sql : new String[] {
                "INSERT INTO user_info (user_id, user_pass, user_type, user_valid_till) VALUES ('ops', '" + EgCrypt.encrypt("Ops-pw1")
                        + "', 'Admin', TIMESTAMP '2030-01-01 10:00:00')",
                "INSERT INTO user_info (user_id, user_pass, user_type) VALUES ('viewer', '" + EgCrypt.encrypt("View-pw2") + "', 'Monitor')",
                "INSERT INTO user_serv VALUES ('viewer', 'web1:80', 'Web_server')",
                "INSERT INTO user_serv VALUES ('viewer', 'db1:1521', 'Oracle_server')",
                "INSERT INTO user_site VALUES ('viewer', 'Shop')" })
            ManagerDbSetupTest.update(url, sql);
        // For Shop, the topology links web1:80 to db2:1521, a server that no user_serv row names.
        // Billing is a service with no link.
        Files.writeString(inst.resolve("manager/config/eg_topology.ini"), "[SERVICE]\nShop=yes\nBilling=yes\n\n[Service:Shop]\nWeb_server:web1:80=Oracle_server:db2:1521\n");
        Path page = inst.resolve("manager/tomcat/webapps/final/monitor/dashboards.jsp");
        Files.createDirectories(page.getParent());
        // All whitespace is stripped from getComponentMapping's output so the JSON fragments can
        // be matched exactly.
        Files.writeString(page, "<%@ page import=\"com.eg.egservice.AnalyticsServiceImpl, com.zenrero.monitor.MonitorDAOFactory\" %>"
                + "<% AnalyticsServiceImpl a = new AnalyticsServiceImpl(); %>"
                + "login=<%= a.validateUser(request.getParameter(\"u\"), request.getParameter(\"p\")) %>\n"
                + "components=<%= a.getComponentMapping(request.getParameter(\"u\"), \"\").replaceAll(\"\\\\s\", \"\") %>\n"
                + "services=<%= MonitorDAOFactory.getInstance().getServicesDashboardDAO().getMonitorUsersServices() %>\n");
        app = new ManagerWebApp(inst);
        Path dbIni = inst.resolve("manager/config/eg_db.ini");
        // the shipped manager address, on the port this web app listens on (as ManagerWebApp moves server.xml's)
        Files.writeString(dbIni, Files.readString(dbIni).replace("ManagerUrl=http://127.0.0.1:7077\n", "ManagerUrl=http://127.0.0.1:" + app.port + "\n"));
    }

    @AfterAll
    static void stop() throws Exception {
        app.close();
    }

    private static String page(String user, String pwd) throws Exception {
        // User and password go unencoded into the query string; this works only for values without
        // reserved characters, as these have none.
        return new String(ManagerWebApp.read(app.call("/monitor/dashboards.jsp?u=" + user + "&p=" + pwd, null, null)), "UTF-8");
    }

    @Test
    void dashboardsAnswerFromTheUsersAndTopology() throws Exception {
        String viewer = page("viewer", "View-pw2");
        assertTrue(viewer.contains("login=success"), viewer + app.log());
        // web1 comes from user_serv. For Oracle_server, db1 comes from user_serv and db2 from the
        // topology's Shop link, so both sources are merged.
        assertTrue(viewer.contains("{\"ComponentType\":\"Web_server\",\"servers\":[\"web1\"]}"), viewer);
        assertTrue(viewer.contains("{\"ComponentType\":\"Oracle_server\",\"servers\":[\"db1\",\"db2\"]}"), viewer);
        // ops, an Admin, is expected to reach all components and both services, while viewer gets
        // only its Shop site.
        assertTrue(viewer.contains("ALL_COMP_ACCESS_USERS=[ops]") && viewer.contains("viewer=[Shop]") && viewer.contains("ops=[Shop, Billing]"), viewer);
        assertTrue(page("ops", "wrong").contains("login=failure"));
    }

    @Test
    void topNDataUrlCarriesTheTimelinesMinutes() throws Exception {
        Files.writeString(app.install.resolve("manager/tomcat/webapps/final/monitor/topn.jsp"), "<%= new com.eg.egservice.AnalyticsServiceImpl()"
                + ".getTopNDataUrl(\"viewer\", \"web1:80:Web_server\", \"+\", \"OS_NAME\", \"SystemDetails_cf\", \"2 hours\") %>");
        String url = new String(ManagerWebApp.read(app.call("/monitor/topn.jsp", null, null)), "UTF-8");
        // two hours back starts on the minute it ends
        assertTrue(url.replaceAll("(?s).*&startmin=(\\d\\d)&endmin=(\\d\\d).*", "$1 $2").matches("(\\d\\d) \\1"), url + app.log());
    }

    @Test
    void superManagerQueriesRunOnThisManagersDatabaseInItsTimeZone() throws Exception {
        Hashtable<?, ?> result = superManagerQuery("SELECT user_id, user_valid_till FROM user_info WHERE user_id IN ('ops', 'viewer') ORDER BY user_id");
        assertEquals(List.of("USER_ID", "USER_VALID_TILL"), result.get("COLUMN_NAME_LIST"), app.log());
        List<?> rows = (List<?>) result.get("ROW_DATA_LIST");
        // Column names come back in upper case. ops's 10:00:00, stored as UTC, comes back as
        // 15:30:00 after Asia/Kolkata's +5:30 shift; viewer's NULL stays null.
        assertEquals("[ops, 2030-01-01 15:30:00]|[viewer, null]", Arrays.toString((Object[]) rows.get(0)) + "|" + Arrays.toString((Object[]) rows.get(1)));
    }

    @Test
    void superManagerQueriesKeepEachColumnsNullOfItsOwn() throws Exception {
        // The self-join puts a null and a timestamp in one row; each column must keep its own
        // value, with no null carried into the other.
        Hashtable<?, ?> result = superManagerQuery("SELECT v.user_valid_till, o.user_valid_till FROM user_info v, user_info o WHERE v.user_id = 'viewer' AND o.user_id = 'ops'");
        assertEquals("[null, 2030-01-01 15:30:00]", Arrays.toString((Object[]) ((List<?>) result.get("ROW_DATA_LIST")).get(0)), app.log());
    }

    @Test
    void superManagerQueriesPassPlainBinaryColumnsOnAsTheyAre() throws Exception {
        Hashtable<?, ?> result = superManagerQuery("SELECT user_id, CAST(X'0102' AS VARBINARY(2)) FROM user_info WHERE user_id = 'ops'");
        // X'0102' is the bytes 1 and 2, which deepToString prints as [1, 2], so the byte array
        // must pass through unchanged.
        assertEquals("[ops, [1, 2]]", Arrays.deepToString((Object[]) ((List<?>) result.get("ROW_DATA_LIST")).get(0)), app.log());
        // the MS SQL manager's DAO, as SMDBHelperServlet calls it there
        Files.writeString(app.install.resolve("manager/tomcat/webapps/final/monitor/smbinary.jsp"), "<% java.util.List rows = (java.util.List)"
                + " new com.zenrero.monitor.MsSqlSMDAO().getResultSetData(\"SELECT user_id, CAST(X'0102' AS VARBINARY(2)) FROM user_info"
                + " WHERE user_id = 'ops'\", null).get(\"ROW_DATA_LIST\"); %><%= rows == null ? \"none\" : java.util.Arrays.deepToString((Object[]) rows.get(0)) %>");
        String row = new String(ManagerWebApp.read(app.call("/monitor/smbinary.jsp", null, null)), "UTF-8");
        assertEquals("[ops, [1, 2]]", row.trim(), app.log());
    }

    /**
     * The servlet reads one serialized Hashtable from the POST body and answers with another. The
     * answer holds COLUMN_NAME_LIST and ROW_DATA_LIST, whose rows are Object arrays.
     */
    private Hashtable<?, ?> superManagerQuery(String query) throws Exception {
        Hashtable<String, Object> request = new Hashtable<>();
        request.put("query", query);
        request.put("primaryOrStandaloneManagerTimeZoneId", "UTC");
        // The target zone is 5:30 ahead of the source zone, UTC; the expected timestamps depend on
        // that offset.
        request.put("supermanagerTimeZoneId", "Asia/Kolkata");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Closing the stream before toByteArray flushes the serialized bytes into body.
        try (ObjectOutputStream out = new ObjectOutputStream(body)) {
            out.writeObject(request);
        }
        byte[] answer = ManagerWebApp.read(app.call("/servlet/com.eg.supermanager.SMDBHelperServlet", body.toByteArray(), null));
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(answer))) {
            return (Hashtable<?, ?>) in.readObject();
        }
    }

    @Test
    void btmZipBuilderPacksTheJavaAgentWithItsSettings() throws Exception {
        Path inst = app.install;
        // The GUID entry's key carries the manager name and port; the asserts expect guid-42 and
        // NODE_ID [MyManager2:7077] in the built config.
        Files.writeString(inst.resolve("manager/config/eg_apm_guid.ini"), "[JVM_GUID]\nTomcat_server^192.168.8.94^MyManager2^7077=guid-42\n");
        Files.createDirectories(inst.resolve("manager/apm"));
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(inst.resolve("manager/apm/eGJavaAPM.zip")))) {
            zip.putNextEntry(new ZipEntry("eG_Java_BTM_DynamicAttach.sh"));
            // The script is written with CRLF line endings, which the builder is expected to
            // convert to LF.
            zip.write("#!/bin/sh\r\necho attach\r\n".getBytes());
            zip.putNextEntry(new ZipEntry("btm_other.properties"));
            zip.write("Designated_Agent=db1\n".getBytes());
        }
        BinRun.run(inst, "com.eg.apm.BTMZipBuilder");
        // The output name joins application, tier, manager name and port in lower case.
        try (ZipFile zip = new ZipFile(inst.resolve("manager/apm/offload/javaagent_myapp_mytier_mymanager2_7077.zip").toFile())) {
            assertEquals("#!/bin/sh\necho attach\n", new String(zip.getInputStream(zip.getEntry("eG_Java_BTM_DynamicAttach.sh")).readAllBytes()));
            String config = new String(zip.getInputStream(zip.getEntry("offload_config.properties")).readAllBytes());
            assertTrue(config.contains("AGENT_IP = 127.0.0.1") && config.contains("COMPONENT_GUID = guid-42")
                    && config.contains("APPLICATION_NAME = MyApp") && config.contains("NODE_ID = [MyManager2:7077]"), config);
            String other = new String(zip.getInputStream(zip.getEntry("btm_other.properties")).readAllBytes());
            // The builder is expected to replace the designated agent db1 with localhost and add a
            // BTM_Port entry.
            assertTrue(other.contains("Designated_Agent=localhost") && other.contains("BTM_Port = 13931"), other);
        }
        // The builder's temporary working directory must be gone after packing.
        assertTrue(Files.notExists(inst.resolve("manager/apm/offload/temp/MyManager2_7077_ManagerTempBTM###")));
    }
}
