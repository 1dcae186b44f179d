/*
 * Runs com.eg.EgElementReport through BinRun against a manager web app built on a copied install,
 * after writing zones and their components into eg_group.ini and a report user with an
 * EgCrypt-encrypted password into eg_services.ini under EXTERNAL_SUPPORT. The first test filters
 * by zone and by component type, asks for an unknown zone, and runs the report from a second
 * install whose password differs. The second test checks that a user name holding & still signs
 * in. The third test serves serialized Hashtables from a local HTTP server and checks what
 * ConnectionThread keeps from a plain reply and from one holding another class.
 */
package zenrero.reporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eg.BinRun;
import com.eg.ConnectionThread;
import com.eg.EgCrypt;
import com.eg.ManagerWebApp;
import com.sun.net.httpserver.HttpServer;

/** The element report: bin/run com.eg.EgElementReport lists the components of a zone, asking the manager. */
class EgElementReportTest {
    /**
     * An instance field, so each test gets a fresh directory and both tests can use the same
     * "inst" subfolder without clashing.
     */
    @TempDir Path dir;

    @Test
    void listsTheComponentsOfAZone() throws Exception {
        Path inst = BinRun.copyInstall(dir.resolve("inst"));
        // Keys in ZONE_DETAILS take the form type:host:port#n, mapped to a zone; web9 belongs to
        // Asia, so a Europe report must list web1 and db1 but never web9.
        Files.writeString(inst.resolve("manager/config/eg_group.ini"), "[LIST_OF_ZONES]\nEurope=\nAsia=\n\n[ZONE_DETAILS]\n"
                + "Web_server:web1:80#1=Europe\nOracle_server:db1:1521#2=Europe\nWeb_server:web9:80#3=Asia\n");
        Path services = inst.resolve("manager/config/eg_services.ini");
        // BinRun.run(inst, ...) runs the report from this same install, so the report and the
        // manager read the same whoami and pwd.
        Files.writeString(services, Files.readString(services) + "\n[EXTERNAL_SUPPORT]\nwhoami=reports\npwd=" + EgCrypt.encrypt("s3cret") + "\n");
        try (ManagerWebApp app = new ManagerWebApp(inst)) {
            String port = String.valueOf(app.port);
            // Arguments after the class name are "false", the manager host and port, the group
            // kind "Zone" and the zone name; an optional component type may follow them.
            String out = BinRun.run(inst, "com.eg.EgElementReport", "false", "127.0.0.1", port, "Zone", "Europe");
            assertTrue(out.contains("web1:80") && out.contains("db1:1521") && !out.contains("web9"), out + app.log());
            out = BinRun.run(inst, "com.eg.EgElementReport", "false", "127.0.0.1", port, "Zone", "Europe", "Web_server");
            assertTrue(out.contains("web1:80") && !out.contains("db1"), out);
            // a zone the manager does not have
            out = BinRun.run(inst, "com.eg.EgElementReport", "false", "127.0.0.1", port, "Zone", "Mars");
            assertTrue(out.contains("no zones found with this name : Mars"), out);
            // a tool (install tree of its own) with another password is refused
            Path tool = BinRun.copyInstall(dir.resolve("tool"));
            // The replace works only because EgCrypt.encrypt returns the same text for the same
            // input as when pwd was written; the tool's copy then differs from the manager's only
            // in the encrypted password.
            Files.writeString(tool.resolve("manager/config/eg_services.ini"), Files.readString(services).replace(EgCrypt.encrypt("s3cret"),
                    EgCrypt.encrypt("guess")));
            // The report runs from the tool install against the same manager port, and must get an
            // Unauthorized access reply with no components in it.
            out = BinRun.run(tool, "com.eg.EgElementReport", "false", "127.0.0.1", port, "Zone", "Europe");
            assertTrue(out.contains("Unauthorized access") && !out.contains("web1"), out);
        }
    }

    @Test
    void aUserNameWithAnAmpersandSignsIn() throws Exception {
        Path inst = BinRun.copyInstall(dir.resolve("inst"));
        Files.writeString(inst.resolve("manager/config/eg_group.ini"), "[LIST_OF_ZONES]\nEurope=\n\n[ZONE_DETAILS]\nWeb_server:web1:80#1=Europe\n");
        Path services = inst.resolve("manager/config/eg_services.ini");
        // The user name holds &, a separator in query strings; the report must still sign in and
        // list web1.
        Files.writeString(services, Files.readString(services) + "\n[EXTERNAL_SUPPORT]\nwhoami=ops&reports\npwd=" + EgCrypt.encrypt("s3cret") + "\n");
        try (ManagerWebApp app = new ManagerWebApp(inst)) {
            String out = BinRun.run(inst, "com.eg.EgElementReport", "false", "127.0.0.1", String.valueOf(app.port), "Zone", "Europe");
            assertTrue(out.contains("web1:80"), out + app.log());
        }
    }

    @Test
    void aReplyHoldingOtherClassesIsNotRead() throws Exception {
        // Port 0 picks a free port; the backlog of 0 leaves the system default in place.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // A response length of 0 tells HttpServer to send the body chunked, because the
            // serialized length is not known in advance.
            ex.sendResponseHeaders(200, 0);
            try (ObjectOutputStream out = new ObjectOutputStream(ex.getResponseBody())) {
                // The reply is a serialized Hashtable mapping a zone to an ArrayList of
                // type:host:port strings; for the path /other, a javax.management.Attribute is
                // added as a second value.
                Hashtable zone = new Hashtable();
                zone.put("Europe", new ArrayList<>(List.of("Web_server:web1:80")));
                if (ex.getRequestURI().getPath().equals("/other"))
                    zone.put("Asia", new javax.management.Attribute("web9", 80));
                out.writeObject(zone);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // ConnectionThread reads the reply on its own thread, so join waits up to ten seconds
            // before data is checked.
            ConnectionThread ct = new ConnectionThread((HttpURLConnection) new URL(base + "/plain").openConnection(), true);
            ct.join(10000);
            // The plain reply must give one entry in data.
            assertEquals(1, ct.data.size());
            ct = new ConnectionThread((HttpURLConnection) new URL(base + "/other").openConnection(), true);
            ct.join(10000);
            // The reply holding an Attribute must leave data empty, so nothing from it is kept.
            assertEquals(List.of(), ct.data);
        } finally {
            // In finally, so the server's port is released even if an assertion fails.
            server.stop(0);
        }
    }
}
