package zenrero.reporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eg.BinRun;
import com.eg.EgCrypt;
import com.eg.ManagerWebApp;

/** The element report: bin/run com.eg.EgElementReport lists the components of a zone, asking the manager. */
class EgElementReportTest {
    @TempDir Path dir;

    @Test
    void listsTheComponentsOfAZone() throws Exception {
        Path inst = BinRun.copyInstall(dir.resolve("inst"));
        // Components are keyed type:host:port#n and mapped to a zone; web9 is in Asia and must not
        // show for Europe.
        Files.writeString(inst.resolve("manager/config/eg_group.ini"), "[LIST_OF_ZONES]\nEurope=\nAsia=\n\n[ZONE_DETAILS]\n"
                + "Web_server:web1:80#1=Europe\nOracle_server:db1:1521#2=Europe\nWeb_server:web9:80#3=Asia\n");
        Path services = inst.resolve("manager/config/eg_services.ini");
        // The report sends these credentials from its own install and the manager checks them;
        // here both share one install, so they match.
        Files.writeString(services, Files.readString(services) + "\n[EXTERNAL_SUPPORT]\nwhoami=reports\npwd=" + EgCrypt.encrypt("s3cret") + "\n");
        try (ManagerWebApp app = new ManagerWebApp(inst)) {
            String port = String.valueOf(app.port);
            String out = BinRun.run(inst, "com.eg.EgElementReport", "false", "127.0.0.1", port, "Zone", "Europe");
            assertTrue(out.contains("web1:80") && out.contains("db1:1521") && !out.contains("web9"), out + app.log());
            // The extra argument limits the list to one component type.
            out = BinRun.run(inst, "com.eg.EgElementReport", "false", "127.0.0.1", port, "Zone", "Europe", "Web_server");
            assertTrue(out.contains("web1:80") && !out.contains("db1"), out);
            // a zone the manager does not have
            out = BinRun.run(inst, "com.eg.EgElementReport", "false", "127.0.0.1", port, "Zone", "Mars");
            assertTrue(out.contains("no zones found with this name : Mars"), out);
            // a tool (install tree of its own) with another password is refused
            Path tool = BinRun.copyInstall(dir.resolve("tool"));
            // The tool's install differs from the manager's only in the encrypted password.
            Files.writeString(tool.resolve("manager/config/eg_services.ini"), Files.readString(services).replace(EgCrypt.encrypt("s3cret"),
                    EgCrypt.encrypt("guess")));
            out = BinRun.run(tool, "com.eg.EgElementReport", "false", "127.0.0.1", port, "Zone", "Europe");
            assertTrue(out.contains("Unauthorized access") && !out.contains("web1"), out);
        }
    }
}
