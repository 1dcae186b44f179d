package com.eg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.AnnotatedElementContext;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.api.io.TempDirFactory;

/** Two managers of a cluster on 127.0.0.1, each with its own install tree, and a super manager polling one. */
class ClusterSyncTest {

    static String output(Process p) throws Exception {
        // All output is read before waitFor, so the peer never blocks on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    static void configureSecondary(Path secondary, int port, int primaryPort) throws Exception {
        BinRun.run(secondary, "com.eg.configureCluster", "localhost", "" + port, "n", "none", "none", "none", "none",
                "127.0.0.1", "" + primaryPort, "false", "none", "none");
    }

    /**
     * IniFile takes any file under a path holding /tmp, /lib, /logs, /agent/ or Eg_ for a scratch file and
     * never sends it on, so the install trees go under the home directory, wherever the checkout lies.
     */
    static final class UnderHome implements TempDirFactory {
        @Override
        public Path createTempDirectory(AnnotatedElementContext element, ExtensionContext context) throws IOException {
            return Files.createTempDirectory(Path.of(System.getProperty("user.home")), "cluster");
        }
    }

    @Test
    void aChangeOnTheSecondaryReachesThePrimaryOrWaitsForIt(@TempDir(factory = UnderHome.class) Path dir) throws Exception {
        Path primary = BinRun.copyInstall(dir.resolve("a"));
        Path secondary = BinRun.copyInstall(dir.resolve("b"));
        int pa = ManagerLifecycleTest.freePort();
        int pb = ManagerLifecycleTest.freePort();
        // Different host names for the two managers on the same machine.
        ManagerLifecycleTest.writeStartScript(primary, "start_manager", "127.0.0.1", pa);
        ManagerLifecycleTest.writeStartScript(secondary, "start_manager", "localhost", pb);
        BinRun.run(primary, "configureCluster", "127.0.0.1", "" + pa, "n", "none", "none", "none", "none", "none",
                "none", "none", "none", "none");
        configureSecondary(secondary, pb, pa);
        String ini = Files.readString(secondary.resolve("manager/config/eg_managers.ini"));
        // The secondary must reach the primary's servlets over plain HTTP.
        assertTrue(ini.contains("url=http://127.0.0.1:" + pa + "/final/servlet/"), ini);

        // the primary is down: the change is kept for it
        String out = output(ClusterPeer.start(secondary, "change", "eg_ui.ini", "DEFAULT_LANGUAGE", "defaultLanguage", "de_DE"));
        // Nothing listens on pa yet, so the change stays kept and the failure is logged.
        assertTrue(out.contains("PENDING 1"), out);
        assertTrue(Files.readString(secondary.resolve("manager/logs/error_log")).contains("Manager 127.0.0.1 is not reachable"));

        // the primary's web app comes up: the kept change and a new one reach its ClusterController
        try (ManagerWebApp app = new ManagerWebApp(primary)) {
            // The web app listens on its own port, not pa, so the secondary is pointed at it
            // again.
            configureSecondary(secondary, pb, app.port);
            out = output(ClusterPeer.start(secondary, "change", "eg_ui.ini", "DEFAULT_LANGUAGE", "dateFormat", "dd/MM/yyyy"));
            // PENDING 0 here means the earlier kept change left as well as the new one; both must
            // be in the primary's file.
            assertTrue(out.trim().endsWith("PENDING 0"), out);
            String ui = Files.readString(primary.resolve("manager/config/eg_ui.ini"));
            assertTrue(ui.contains("defaultLanguage=de_DE") && ui.contains("dateFormat=dd/MM/yyyy"), ui);

            // a super manager configured with this manager (configureSm) polls it
            Path sm = BinRun.copyInstall(dir.resolve("sm"));
            BinRun.run(sm, "configureSm", "mgrA", "127.0.0.1", "" + app.port, "n");
            out = output(ClusterPeer.start(sm, "poll"));
            // the manager answers 200 and its time zone; "notRunning" is what the super manager shows for a manager it cannot read
            assertTrue(out.contains("mgrA~eg#eg~primary 200 " + TimeZone.getDefault().getID()) && !out.contains("notRunning"), out);
        }
    }

    @Test
    void aPrimaryWithSslFlagNIsReachedOverHttp(@TempDir Path dir) throws Exception {
        Path inst = BinRun.copyInstall(dir);
        for (String tool : new String[] {"configureCluster", "com.eg.configureCluster"}) {
            // Both tools run on the same tree; each run rewrites eg_managers.ini, so each is
            // checked right after it runs.
            BinRun.run(inst, tool, "localhost", "7078", "n", "none", "none", "none", "none", "127.0.0.1", "7077", "n", "none", "none");
            String ini = Files.readString(inst.resolve("manager/config/eg_managers.ini"));
            assertTrue(ini.contains("url=http://127.0.0.1:7077/final/servlet/") && !ini.contains("ssl=n"), tool + ": " + ini);
        }
    }
}
