package com.eg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J26: the monitor's analytics service and services dashboard DAO, called from a page of the
 * manager's web app as the monitor pages call them, on users, roles and topology in H2 and the
 * install tree.
 */
class MonitorDashboardsTest {
    @TempDir
    static Path dir;
    static ManagerWebApp app;

    @BeforeAll
    static void start() throws Exception {
        String url = "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE";
        Path inst = ManagerDbSetupTest.registeredInstall(dir, url);
        for (String sql : new String[] {
                "INSERT INTO user_info (user_id, user_pass, user_type) VALUES ('ops', '" + EgCrypt.encrypt("Ops-pw1") + "', 'Admin')",
                "INSERT INTO user_info (user_id, user_pass, user_type) VALUES ('viewer', '" + EgCrypt.encrypt("View-pw2") + "', 'Monitor')",
                "INSERT INTO user_serv VALUES ('viewer', 'web1:80', 'Web_server')",
                "INSERT INTO user_serv VALUES ('viewer', 'db1:1521', 'Oracle_server')",
                "INSERT INTO user_site VALUES ('viewer', 'Shop')" })
            ManagerDbSetupTest.update(url, sql);
        Files.writeString(inst.resolve("manager/config/eg_topology.ini"), "[SERVICE]\nShop=yes\nBilling=yes\n\n[Service:Shop]\nWeb_server:web1:80=Oracle_server:db2:1521\n");
        Path page = inst.resolve("manager/tomcat/webapps/final/monitor/dashboards.jsp");
        Files.createDirectories(page.getParent());
        Files.writeString(page, "<%@ page import=\"com.eg.egservice.AnalyticsServiceImpl, com.zenrero.monitor.MonitorDAOFactory\" %>"
                + "<% AnalyticsServiceImpl a = new AnalyticsServiceImpl(); %>"
                + "login=<%= a.validateUser(request.getParameter(\"u\"), request.getParameter(\"p\")) %>\n"
                + "components=<%= a.getComponentMapping(request.getParameter(\"u\"), \"\").replaceAll(\"\\\\s\", \"\") %>\n"
                + "services=<%= MonitorDAOFactory.getInstance().getServicesDashboardDAO().getMonitorUsersServices() %>\n");
        app = new ManagerWebApp(inst);
        Path dbIni = inst.resolve("manager/config/eg_db.ini");
        Files.writeString(dbIni, Files.readString(dbIni).replace("[DB_PROPERTIES]", "[DB_PROPERTIES]\nManagerUrl=http://127.0.0.1:" + app.port));
    }

    @AfterAll
    static void stop() throws Exception {
        app.close();
    }

    private static String page(String user, String pwd) throws Exception {
        return new String(ManagerWebApp.read(app.call("/monitor/dashboards.jsp?u=" + user + "&p=" + pwd, null, null)), "UTF-8");
    }

    @Test
    void dashboardsAnswerFromTheUsersAndTopology() throws Exception {
        String viewer = page("viewer", "View-pw2");
        assertTrue(viewer.contains("login=success"), viewer + app.log());
        assertTrue(viewer.contains("{\"ComponentType\":\"Web_server\",\"servers\":[\"web1\"]}"), viewer);
        assertTrue(viewer.contains("{\"ComponentType\":\"Oracle_server\",\"servers\":[\"db1\",\"db2\"]}"), viewer);
        assertTrue(viewer.contains("ALL_COMP_ACCESS_USERS=[ops]") && viewer.contains("viewer=[Shop]") && viewer.contains("ops=[Shop, Billing]"), viewer);
        assertTrue(page("ops", "wrong").contains("login=failure"));
    }
}
