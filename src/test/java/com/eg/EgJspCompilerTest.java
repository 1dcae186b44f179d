package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The JSP compile that EgStartManager starts behind its licence check, started as it starts it
 * (in its own JVM on the install tree, see main), against the web app in Tomcat.
 */
class EgJspCompilerTest {

    /** What EgStartManager does after the licence check: compile the pages of args[0] and wait for the end. */
    public static void main(String[] args) throws Exception {
        // args[0] is the base URL of the running web app.
        EgJspCompiler jspCompiler = new EgJspCompiler(args[0], true, false, 0);
        // Waits at most 600 × 100 ms = 60 s.
        for (int i = 0; i < 600 && !jspCompiler.isTerminated(); i++)
            Thread.sleep(100);
        System.out.println("terminated: " + jspCompiler.isTerminated());
    }

    static long count(Path dir, String end) throws Exception {
        try (Stream<Path> files = Files.walk(dir)) {
            // Counts by suffix over the whole tree, subdirectories included.
            return files.filter(p -> p.toString().endsWith(end)).count();
        }
    }

    @Test
    void compilesEveryPageOfTheWebApp(@TempDir Path dir) throws Exception {
        Path inst = BinRun.copyInstall(dir);
        String out;
        try (ManagerWebApp app = new ManagerWebApp(inst)) {
            // The child compiles against this test's Tomcat, which stays up until the child has
            // ended.
            Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "-DzenreroInstallDir=" + inst,
                    EgJspCompilerTest.class.getName(), "http://127.0.0.1:" + app.port).redirectErrorStream(true).start();
            out = new String(p.getInputStream().readAllBytes());
            p.waitFor();
        }
        assertEquals("terminated: true", out.trim(), out);
        // Each .jsp must yield one _jsp.class in Tomcat's work dir; the compile log is shown on
        // failure.
        assertEquals(count(inst.resolve("manager/tomcat/webapps/final"), ".jsp"),
                count(inst.resolve("manager/tomcat/work"), "_jsp.class"), Files.readString(inst.resolve("manager/logs/jsp_compile.log")));
    }
}
