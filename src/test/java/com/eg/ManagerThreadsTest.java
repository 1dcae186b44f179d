/*
 * Starts the manager web app on a registered install and checks, through its log, a stamp file and
 * the alert servlet, that its background threads run. Separately, it checks that the services file
 * tracker can be scheduled twice.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The manager's start-up in Tomcat starts its background threads; the watchdog's servlet sees them. */
class ManagerThreadsTest {

    @Test
    void theManagerStartsItsThreadsAndAnswersTheWatchdog(@TempDir Path dir) throws Exception {
        Path inst = ManagerDbSetupTest.registeredInstall(dir, "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE");
        // try-with-resources stops the web app even when an assertion fails.
        try (ManagerWebApp app = new ManagerWebApp(inst)) {
            String log = app.log();
            assertTrue(log.contains("starting meta thread"), log);
            assertTrue(log.contains("BlockedThreadFinder Started !!!"), log);
            // EgMetaThread stamps manager/.work each cycle; the watchdog restarts a manager whose stamp is old
            long work = Long.parseLong(Files.readString(inst.resolve("manager/.work")).trim());
            // The stamp is read as epoch milliseconds and must be less than two minutes (120000
            // ms) old.
            assertTrue(System.currentTimeMillis() - work < 120000);
            // An empty body is posted. The answer is split on any line break (\R), exactly four
            // lines are expected, and the second is not checked.
            String[] answer = new String(ManagerWebApp.read(app.call("/servlet/com.eg.EgManagerAlertServlet", new byte[0], null)))
                    .trim().split("\\R");
            assertEquals(4, answer.length);
            assertEquals("CONNECTED", answer[0]);
            assertEquals("EgMgrInit=true", answer[2]);
            assertEquals("needMgrRestart=false", answer[3]);
        }
    }

    @Test
    void theServicesFileTrackerStartsAgain() {
        MultiThreadDDConfigTracker.scheduleTracking();
        try {
            // A second schedule while the first is active must not throw. stop in finally keeps
            // the tracker from running on into later tests.
            assertDoesNotThrow(MultiThreadDDConfigTracker::scheduleTracking);
        } finally {
            MultiThreadDDConfigTracker.stop();
        }
    }
}
