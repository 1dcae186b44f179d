/*
 * Checks the manager's start and watchdog tools by running them on copies of the install tree. The
 * watchdog tests replace a start script with a stub that only appends to a marker file under tmp
 * and point it at a port nothing listens on, so the check gets no answer and has to run the
 * script. The marker, the logs and the recovery counter then show that it did. The last test feeds
 * the interactive setup tool its answers through runWithInput.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start, watch and restart the manager and the super manager, through bin/run. */
class ManagerLifecycleTest {

    /**
     * Binding port 0 makes the OS choose a free port; the socket is closed on return, so nothing
     * listens there afterwards, which is the unanswered port the watchdog tests need.
     */
    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** A start script for host:port that only records that it was run. */
    static void writeStartScript(Path inst, String name, String host, int port) throws Exception {
        // EG_MANAGER and EG_PORT give the host and port, and the script appends a line to
        // tmp/<name>.ran, so callers create tmp before the script can run.
        Files.writeString(inst.resolve("bin/" + name), "#!/bin/sh\nEG_MANAGER=" + host + "\nEG_PORT=" + port
                + "\nSSL=0\necho started >> " + inst.resolve("tmp/" + name + ".ran") + "\n");
    }

    @Test
    void startManagerStopsAtTheLicenceCheck(@TempDir Path dir) throws Exception {
        Path inst = BinRun.copyInstall(dir);
        // as the watchdogs run it: the check refuses, the script stops the web app it started and fails
        Process p = new ProcessBuilder("/bin/sh", inst.resolve("bin/start_manager").toString()).redirectErrorStream(true).start();
        // The copied tree holds no licence file, so the shipped script prints only this message
        // and exits with status 255.
        assertEquals("License file not found !", ClusterSyncTest.output(p).trim());
        assertEquals(255, p.exitValue());
    }

    @Test
    void checkSmRestartsASuperManagerThatDoesNotAnswer(@TempDir Path dir) throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Files.createDirectories(inst.resolve("tmp"));
        writeStartScript(inst, "start_sm", "127.0.0.1", freePort());
        // With nothing listening on the port, EgCheckSm runs the stub start_sm and logs the
        // restart in error_log.
        BinRun.run(inst, "com.eg.EgCheckSm");
        assertTrue(Files.exists(inst.resolve("tmp/start_sm.ran")));
        assertTrue(Files.readString(inst.resolve("manager/logs/error_log")).contains("So restarted the eG SuperManager."));
    }

    @Test
    void checkManagerBacksUpTheConfigAndRestartsAManagerThatDoesNotAnswer(@TempDir Path dir) throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Files.createDirectories(inst.resolve("tmp"));
        writeStartScript(inst, "start_manager", "127.0.0.1", freePort());
        BinRun.run(inst, "com.eg.EgCheckManager", "false");
        assertTrue(Files.exists(inst.resolve("tmp/start_manager.ran")));
        // Before restarting, eg_services.ini is copied to manager/config/backup.
        assertTrue(Files.exists(inst.resolve("manager/config/backup/eg_services.ini")));
        String recover = Files.readString(inst.resolve("manager/config/eg_recover.ini"));
        // One restart is counted in eg_recover.ini as ManagerRestartCounter=1.
        assertTrue(recover.contains("ManagerRestartCounter=1"), recover);
        assertTrue(Files.readString(inst.resolve("manager/logs/checkmgr_log")).contains("Restarting the manager"));
    }

    @Test
    void managerSetupRecordsANewIpUnderTheSameHostname(@TempDir Path dir) throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Files.createDirectories(inst.resolve("tmp"));
        Path services = inst.resolve("manager/config/eg_services.ini");
        // A MailHomeUrl naming the host egmanager is added under [MISC_ARGS] before the tool runs.
        Files.writeString(services, Files.readString(services).replace("[MISC_ARGS]", "[MISC_ARGS]\nMailHomeUrl=http://egmanager"));
        String out = ManagerDbMaintenanceTest.runWithInput(inst, "y\negmanager\ny\n10.0.0.9\n7077\nn\n", "com.eg.EgManagerSetup");
        assertTrue(out.contains("settings have been successfully changed"), out);
        assertTrue(Files.readString(inst.resolve("manager/config/eg_external.ini")).contains("egmanager=10.0.0.9,egmanager"), out);
    }
}
