/*
 * Drives the manager web app's agent-facing servlets end to end over HTTP, in one manager started
 * once for the whole class. The start-up method edits the registered install's config files so
 * that the other tests have known agents, an organisation ID, thresholds, discovered components,
 * one accepted link and agent authentication switched on. Each test then builds the body a servlet
 * expects, using Java serialization or plain text lines, and checks the status code, the decoded
 * answer or the ini file the servlet rewrote. The agent-authentication test instead starts this
 * class's main in a separate JVM.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The servlets agents call when they start (EgLicenseServlet: serialized strings in,
 * three Booleans out), when they fetch thresholds (ThresholdServlet: "key=value" lines in) and
 * when they upload the connections they found (TopologyDiscoveryServlet: serialized List,
 * Hashtable, ArrayList, String in, eg_autotopology.ini out), in the manager's Tomcat on an H2
 * manager database.
 */
class AgentServletsTest {
    /**
     * Static because the JUnit directory has to outlive the single manager that the before-all
     * method starts for every test in the class.
     */
    @TempDir
    static Path dir;
    static ManagerWebApp app;
    static String url;

    @BeforeAll
    static void start() throws Exception {
        // The H2 database runs in Oracle mode, and AUTO_SERVER lets both this test JVM and the
        // manager open the same file.
        url = "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE";
        Path inst = ManagerDbSetupTest.registeredInstall(dir, url);
        Path config = inst.resolve("manager/config");
        // Lists two agents. The handshake test relies on the first of them being known.
        Files.writeString(config.resolve("eg_agents.ini"), "[127.0.0.1]\nHttpTest=yes\n\n[websrv1]\nHttpTest=yes\n");
        // Maps the organisation to the ID string. Handshakes and topology uploads send this
        // mapping back as their ID, and the uploads' section name "6f1c-acme_Topo_Auto" starts
        // with its value.
        Files.writeString(config.resolve("eg_uuid.ini"), "[ORG_UUID]\nacme=6f1c-acme\n");
        // The PROCESS_MAPPING entry lets an uploaded link whose process is "java" be matched to a
        // Tomcat_server component.
        Files.writeString(config.resolve("eg_tests.ini"), "\n[GLOBAL_THRESHOLDS]\nHttpTest=true\n\n[PROCESS_MAPPING]\njava=Tomcat_server\n", StandardOpenOption.APPEND);
        Path discover = config.resolve("eg_discover.ini");
        String format = "Format:name=serverType,hostIp,hostName,portNo,isPassive\n";
        // Adds five components for the topology tests: one web server, two Tomcats and two MySQL
        // servers, with the second MySQL server still marked "#New|". Each one is keyed by its
        // address, so uploaded ip:port pairs can be turned back into component names.
        Files.writeString(discover, Files.readString(discover).replace("[Web_server]\n", "[Web_server]\nWeb_server:web0:80=Web_server,10.0.0.4,web0,80,no\n")
                + "\n[Tomcat_server]\n" + format + "Tomcat_server:web1:8080=Tomcat_server,10.0.0.5,web1,8080,no\nTomcat_server:app2:8080=Tomcat_server,10.0.0.8,app2,8080,no\n"
                + "\n[MySQL_server]\n" + format + "MySQL_server:db1:3306=MySQL_server,10.0.0.6,db1,3306,no\n#New|MySQL_server:db2:3306=MySQL_server,10.0.0.7,db2,3306,no\n");
        // An accepted link, from the Tomcat on app2 to db1, that uploads without an ID must add to
        // rather than replace.
        Files.writeString(config.resolve("eg_topology.ini"), "[Topo_Auto]\nTomcat_server:app2:8080=MySQL_server:db1:3306:L\n");
        Path services = config.resolve("eg_services.ini");
        // Turns on AuthenticateAgents. Without it the threshold servlet would not refuse a request
        // that carries the wrong key.
        Files.writeString(services, Files.readString(services).replace("[MISC_ARGS]\n", "[MISC_ARGS]\nAuthenticateAgents=Yes\n"));
        app = new ManagerWebApp(inst);
    }

    @AfterAll
    static void stop() throws Exception {
        app.close();
    }

    /**
     * Sends the four serialized strings the license servlet reads (class, agent name, organisation
     * ID and a debug option) and decodes its answer as three Booleans. An empty answer fails with
     * the status code and the manager log.
     */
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

    /**
     * The threshold servlet takes its request as UTF-8 "key=value" lines in the POST body.
     */
    private static HttpURLConnection thresholds(String lines) throws Exception {
        return app.call("/servlet/com.eg.ThresholdServlet", lines.getBytes("UTF-8"), null);
    }

    /**
     * Serializes each argument in order into one stream, including nulls, and returns only the
     * status code.
     */
    private static int uploadTopology(Object... objects) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(body)) {
            for (Object o : objects)
                out.writeObject(o);
        }
        return app.call("/servlet/com.eg.TopologyDiscoveryServlet", body.toByteArray(), null).getResponseCode();
    }

    /**
     * Collects the non-blank lines of one section of eg_autotopology.ini, stopping at the next "["
     * header. When the section is missing, indexOf gives -1, so i starts at 0, the loop does not
     * run, and the result is empty. Sorting makes the comparison independent of the order in which
     * the servlet wrote the lines.
     */
    private static List<String> autoTopology(String section) throws Exception {
        List<String> lines = Files.readAllLines(app.install.resolve("manager/config/eg_autotopology.ini"));
        List<String> links = new ArrayList<>();
        for (int i = lines.indexOf("[" + section + "]") + 1; i > 0 && i < lines.size() && !lines.get(i).startsWith("["); i++)
            if (!lines.get(i).isBlank())
                links.add(lines.get(i));
        Collections.sort(links);
        return links;
    }

    @Test
    void agentsStartAndFetchThresholds() throws Exception {
        // A listed agent with the right organisation ID gets all three flags true.
        boolean[] known = handshake("127.0.0.1", "acme=6f1c-acme");
        assertTrue(known[0] && known[1] && known[2], app.log());
        // An unlisted agent gets only the first flag, and the manager records it in
        // sm_unmanaged_agent.ini.
        boolean[] unknown = handshake("websrv9", "nobody");
        assertTrue(unknown[0] && !unknown[1] && !unknown[2]);
        assertTrue(Files.readString(app.install.resolve("manager/config/sm_unmanaged_agent.ini")).contains("websrv9="));

        // Global thresholds for HttpTest are enabled in eg_tests.ini, so the answer starts with
        // "Time=" and includes the Availability measure.
        HttpURLConnection global = thresholds("Test=HttpTest\n");
        assertEquals(200, global.getResponseCode());
        String answer = new String(ManagerWebApp.read(global), "UTF-8");
        assertTrue(answer.startsWith("Time=") && answer.contains("Availability"), answer);
        // A network-test request with no Start, End, Ip or Id line is answered with 403.
        assertEquals(403, thresholds("Test=NetworkTest\nMeas=127.0.0.1\n").getResponseCode());
    }

    @Test
    void thresholdsGoOnlyToAuthenticatedAgents() throws Exception {
        // the thresholds computed for the agent's network test, in the shipped NetworkTest_THRESH
        ManagerDbSetupTest.update(url, "INSERT INTO NetworkTest_THRESH VALUES ('127.0.0.1', 'NULL', 'NULL', '+', '127.0.0.1',"
                + " TIMESTAMP '2023-11-14 23:00:00', TIMESTAMP '2023-11-14 23:05:00', '-1', '10', '0.2', '0.8')");
        // Uses the system zone to convert the window start, so that it matches the zone-less
        // timestamps in the inserted row. The window lasts two hours (7,200,000 ms).
        long start = java.time.LocalDateTime.of(2023, 11, 14, 22, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(), end = start + 7200000;
        String request = "Test=NetworkTest\nMeas=127.0.0.1\nStart=" + start + "\nEnd=" + end + "\nIp=127.0.0.1\nId=";
        HttpURLConnection refused = thresholds(request + "not-the-key\n");
        // A wrong Id is answered with 503 when authentication is on.
        assertEquals(503, refused.getResponseCode(), new String(ManagerWebApp.read(refused)) + app.log());
        // The key the servlet accepts for an agent is the digest EgManagerServlet generates from
        // that agent's address.
        String key = new EgManagerServlet().generateMD("127.0.0.1");
        HttpURLConnection answer = thresholds(request + key + "\n");
        String rows = new String(ManagerWebApp.read(answer), "UTF-8");
        assertEquals(200, answer.getResponseCode(), rows + app.log());
        // start, end, the row's component and descriptor, each measure's bounds, then each measure's alarm policy
        assertTrue(rows.contains("\n" + (start + 3600000) + "\t" + (start + 3900000)
                + "\t127.0.0.1\tNULL\tNULL\t+\t127.0.0.1\t-1\t10\t0.2\t0.8\t12,9\t12,9"), rows);

        // an agent that reaches the manager through a proxy (Via header) still needs its key
        assertEquals(503, throughProxy(request + "not-the-key\n").statusCode());
        // The key check gives the same result whether or not the request came through a proxy.
        HttpResponse<String> proxied = throughProxy(request + key + "\n");
        assertEquals(200, proxied.statusCode(), proxied.body() + app.log());
        assertTrue(proxied.body().contains("\t127.0.0.1\tNULL\tNULL\t+\t127.0.0.1\t-1\t10\t0.2\t0.8\t"), proxied.body());
    }

    /**
     * Uses java.net.http rather than app.call, so that an arbitrary Via header can be set on the
     * POST.
     */
    private static HttpResponse<String> throughProxy(String lines) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(app.url("/servlet/com.eg.ThresholdServlet")))
                .header("Via", "1.1 proxy.example.lan").POST(HttpRequest.BodyPublishers.ofString(lines)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void agentsUploadTheirTopology() throws Exception {
        // Dependencies that the agent reports itself, keyed by "<ip>_DEPENDENCY_COMPONENTS". This
        // one links the Tomcat at app2's address to db1, so that link appears without any
        // connection line.
        Hashtable<String, Object> dependencies = new Hashtable<>();
        dependencies.put("10.0.0.8_DEPENDENCY_COMPONENTS", new ArrayList<>(List.of("Tomcat_server:10.0.0.8:8080#MySQL_server:10.0.0.6:3306=12")));
        // ip:port:process###ip:port; the repeated link is followed by one from a host the manager does not know
        ArrayList<Object> found = new ArrayList<>(List.of("10.0.0.4:80:httpd###10.0.0.5:8080", "10.0.0.5:8080:java###10.0.0.6:3306",
                "10.0.0.5:8080:java###10.0.0.6:3306", "10.0.0.9:22:sshd###10.0.0.4:80", "10.0.0.5:8080:java###10.0.0.7:3306"));
        // The servlet expects the dependency table as the last element of the connection list.
        found.add(dependencies);
        // Maps addresses to device names. The expected links still use the names from
        // eg_discover.ini (app2, db1).
        Hashtable<String, String> devices = new Hashtable<>(Map.of("10.0.0.8", "app2.example.lan", "10.0.0.6", "db1"));
        // The four objects are the connection list, the device table, a null ArrayList and the
        // organisation ID.
        assertEquals(200, uploadTopology(found, devices, null, "acme=6f1c-acme"));
        // The repeated connection appears once, and the one from the unknown host is dropped. The
        // db2 connection is kept even though db2 is still marked new.
        assertEquals(List.of("Tomcat_server:app2:8080=MySQL_server:db1:3306:L",
                "Tomcat_server:web1:8080=MySQL_server:db2:3306:L,MySQL_server:db1:3306:L",
                "Web_server:web0:80=Tomcat_server:web1:8080:L"), autoTopology("6f1c-acme_Topo_Auto"), app.log());

        // A snapshot to prove that a refused upload does not touch the file.
        String before = Files.readString(app.install.resolve("manager/config/eg_autotopology.ini"));
        // An ID string with the wrong value for the organisation is refused with 403.
        assertEquals(403, uploadTopology(found, devices, null, "acme=not-acme"));
        assertEquals(before, Files.readString(app.install.resolve("manager/config/eg_autotopology.ini")));
    }

    @Test
    void uploadedLinksAddToTheAcceptedTopology() throws Exception {
        // eg_topology.ini [Topo_Auto] already links app2 to db1; an agent without an ID is the enterprise's
        ArrayList<Object> found = new ArrayList<>(List.of("10.0.0.8:8080:java###10.0.0.6:3306", "10.0.0.8:8080:java###10.0.0.7:3306",
                "10.0.0.8:8080:java###10.0.0.4:80"));
        // An empty dependency table, still required as the last element.
        found.add(new Hashtable<>());
        // Without an ID, the links go to the plain Topo_Auto section.
        assertEquals(200, uploadTopology(found));
        // The accepted app2-to-db1 link is kept and appears once, even though it was uploaded
        // again. The web0 and db2 links join it on the same line.
        assertEquals(List.of("Tomcat_server:app2:8080=MySQL_server:db1:3306:L,Web_server:web0:80:L,MySQL_server:db2:3306:L"),
                autoTopology("Topo_Auto"), app.log());
    }

    @Test
    void agentAuthenticationStaysOffWhenTheServicesFileChanges(@TempDir Path tmp) throws Exception {
        // Runs in a fresh JVM with its own copy of the install, so that IniFile's static settings
        // and the services file of the shared manager are left alone.
        Path inst = BinRun.copyInstall(tmp);
        Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "-DzenreroInstallDir=" + inst,
                AgentServletsTest.class.getName()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // The output must be read before waitFor, so the child never blocks on a full pipe.
        p.waitFor();
        assertTrue(out.contains("at start: false, after a change: false"), out);
    }

    /** Reads AuthenticateAgents (absent from the shipped eg_services.ini) before and after the file changes. */
    public static void main(String[] args) throws Exception {
        // Must run before EgServicesInfo reads eg_services.ini.
        IniFile.lastModifiedRetry = 0;   // otherwise IniFile rereads a file's time and size only every 15 minutes
        EgServicesInfo services = new EgServicesInfo("manager");
        boolean atStart = services.authenticateAgents();
        // EgInstallInfo gets the install directory from the zenreroInstallDir property set by the
        // parent test.
        Files.writeString(Path.of(EgInstallInfo.getInstallDir(), "manager/config/eg_services.ini"), "\n", StandardOpenOption.APPEND);
        Thread.sleep(10);
        // Both reads are expected to be false, because the copied services file never sets
        // AuthenticateAgents.
        System.out.println("at start: " + atStart + ", after a change: " + services.authenticateAgents());
        System.exit(0);
    }
}
