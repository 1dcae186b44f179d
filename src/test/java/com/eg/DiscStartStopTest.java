/*
 * Runs DiscStartStop in a child JVM pointed at an install copy, while an SNMP test agent on port
 * 161 answers one printer OID. The test checks the lines the child prints and the components that
 * discovery writes to eg_discover.ini.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Discovery started and stopped through EgStartStopDisc, as the manager does, over the shipped settings. */
class DiscStartStopTest {
    @Test
    void startWaitsForTheUserDiscoveryAndStopEndsThePeriodicOne(@TempDir Path dir) throws Exception {
        Path inst = BinRun.copyInstall(dir);
        String out;
        try (SnmpTestAgent agent = new SnmpTestAgent(161, "public", Map.of("1.3.6.1.2.1.43.6.1.1.2.1.1", "cover open"))) {
            // The child gets this JVM's classpath and the install directory as a system property;
            // stderr is merged so failures appear in the assertion message.
            Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                    "-DzenreroInstallDir=" + inst, DiscStartStop.class.getName()).redirectErrorStream(true).start();
            // The output is read and waited for inside the try, so the agent stays up until the
            // child has exited.
            out = new String(p.getInputStream().readAllBytes());
            p.waitFor();
        }
        assertTrue(out.contains("user discovery: true, done file true, running file false"), out);
        // Stop time varies, so a regex is used; (?s) lets . match across the newlines of the whole
        // output.
        assertTrue(out.matches("(?s).*manager discovery: true, stopped after [0-9]+ s, stop flag false.*"), out);
        String disc = Files.readString(inst.resolve("manager/config/eg_discover.ini"));
        assertTrue(disc.contains("#New|Printer:127.0.0.1:NULL=Printer,127.0.0.1,127.0.0.1,NULL,no"), out + disc);
        assertTrue(disc.contains("#New|Generic_server:127.0.0.2:NULL"), out + disc);
    }
}
