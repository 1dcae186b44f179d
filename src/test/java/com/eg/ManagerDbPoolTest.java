package com.eg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Path;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The manager's start-up servlets create the connection pool from eg_db.ini and publish it through JMX. */
class ManagerDbPoolTest {

    /** Runs in its own JVM: the start-up servlets' init, as the container calls them, then the pool bean. */
    public static class ManagerStart {
        /**
         * The servlets' init methods run in the order a container would call them. System.exit
         * ends the JVM even while non-daemon threads remain, so the parent's read of this output
         * reaches its end.
         */
        public static void main(String[] args) throws Exception {
            new EgInit().init();
            new EgDbServlet().init();
            new EgMgrInit().init();
            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            ObjectName pool = new ObjectName("com.eg.management:type=ConnectionPool");
            System.out.println("POOL max=" + server.getAttribute(pool, "Max") + " initial=" + server.getAttribute(pool, "Initial")
                    + " timeout=" + server.getAttribute(pool, "Timeout"));
            // This counts every bean name in the com.eg.management domain. The test expects 3.
            System.out.println("BEANS " + server.queryNames(new ObjectName("com.eg.management:*"), null).size());
            System.exit(0);
        }
    }

    @Test
    void startUpCreatesThePoolAndRegistersTheJmxBeans(@TempDir Path dir) throws Exception {
        // AUTO_SERVER=TRUE lets the test and the child processes open the same H2 file at the same
        // time.
        String url = "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE";
        Path inst = ManagerDbSetupTest.registeredInstall(dir, url);
        String build = "target";
        // The module system refuses classpath code access to sun.security.action unless it is
        // exported. The target paths are relative, so the test must run from the project root.
        ProcessBuilder pb = new ProcessBuilder("java", "--add-exports", "java.base/sun.security.action=ALL-UNNAMED", "-cp",
                build + "/test-classes" + File.pathSeparator + build + "/classes" + File.pathSeparator + build + "/lib/*",
                ManagerStart.class.getName()).redirectErrorStream(true);
        pb.environment().put("ZENRERO_INSTALL_DIR", inst.toString());
        Process p = pb.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // This reads until the child closes its output. Because stderr is merged, a failure trace
        // ends up in the assertion message.
        p.getInputStream().transferTo(out);
        p.waitFor();
        String text = out.toString();
        // eg_db.ini as EgRegisterDb leaves it: 20 connections at most, 2 opened at start, 120 s timeout
        assertTrue(text.contains("POOL max=20 initial=2 timeout=120"), text);
        assertTrue(text.contains("BEANS 3"), text);
    }
}
