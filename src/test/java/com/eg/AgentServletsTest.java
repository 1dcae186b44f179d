package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J22: the servlets agents call when they start (EgLicenseServlet: serialized strings in,
 * three Booleans out) and when they fetch thresholds (ThresholdServlet: "key=value" lines in),
 * in the manager's Tomcat on an H2 manager database.
 */
class AgentServletsTest {
    @TempDir
    static Path dir;
    static ManagerWebApp app;

    @BeforeAll
    static void start() throws Exception {
        Path inst = ManagerDbSetupTest.registeredInstall(dir, "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE");
        Path config = inst.resolve("manager/config");
        Files.writeString(config.resolve("eg_agents.ini"), "[127.0.0.1]\nHttpTest=yes\n\n[websrv1]\nHttpTest=yes\n");
        Files.writeString(config.resolve("eg_uuid.ini"), "[ORG_UUID]\nacme=6f1c-acme\n");
        Files.writeString(config.resolve("eg_tests.ini"), "\n[GLOBAL_THRESHOLDS]\nHttpTest=true\n", StandardOpenOption.APPEND);
        Path services = config.resolve("eg_services.ini");
        Files.writeString(services, Files.readString(services).replace("[MISC_ARGS]\n", "[MISC_ARGS]\nAuthenticateAgents=Yes\n"));
        app = new ManagerWebApp(inst);
    }

    @AfterAll
    static void stop() throws Exception {
        app.close();
    }

    private static boolean[] handshake(String agent, String uid) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(body)) {
            out.writeObject("com.eg.EgAgent");
            out.writeObject(agent);
            out.writeObject(uid);
            out.writeObject("debug=dummy");
        }
        HttpURLConnection c = app.call("/servlet/com.eg.EgLicenseServlet?isFirstTime=true", body.toByteArray(), null);
        byte[] answer = ManagerWebApp.read(c);
        assertTrue(answer.length > 0, c.getResponseCode() + " " + app.log());
        try (ObjectInputStream in = new ObjectInputStream(new java.io.ByteArrayInputStream(answer))) {
            return new boolean[] { (Boolean) in.readObject(), (Boolean) in.readObject(), (Boolean) in.readObject() };
        }
    }

    private static HttpURLConnection thresholds(String lines) throws Exception {
        return app.call("/servlet/com.eg.ThresholdServlet", lines.getBytes("UTF-8"), null);
    }

    @Test
    void agentsStartAndFetchThresholds() throws Exception {
        boolean[] known = handshake("127.0.0.1", "acme=6f1c-acme");
        assertTrue(known[0] && known[1] && known[2], app.log());
        boolean[] unknown = handshake("websrv9", "nobody");
        assertTrue(unknown[0] && !unknown[1] && !unknown[2]);
        assertTrue(Files.readString(app.install.resolve("manager/config/sm_unmanaged_agent.ini")).contains("websrv9="));

        HttpURLConnection global = thresholds("Test=HttpTest\n");
        assertEquals(200, global.getResponseCode());
        String answer = new String(ManagerWebApp.read(global), "UTF-8");
        assertTrue(answer.startsWith("Time=") && answer.contains("Availability"), answer);
        assertEquals(403, thresholds("Test=NetworkTest\nMeas=127.0.0.1\n").getResponseCode());
    }

    @Test
    void thresholdsGoOnlyToAuthenticatedAgents() throws Exception {
        String request = "Test=NetworkTest\nMeas=127.0.0.1\nStart=1700000000000\nEnd=1700003600000\nIp=127.0.0.1\nId=";
        HttpURLConnection refused = thresholds(request + "not-the-key\n");
        assertEquals(503, refused.getResponseCode(), new String(ManagerWebApp.read(refused)) + app.log());
        String key = new EgManagerServlet().generateMD("127.0.0.1");
        assertTrue(thresholds(request + key + "\n").getResponseCode() != 503);
    }
}
