/*
 * Starts an in-process Apache SSHD server that stands in for a host and for an HMC. The first test
 * runs the discovery manager through bin/run against it and checks that only the Linux discovery
 * entry is written. The second calls the HMC listing method directly with good and bad passwords.
 * Both start the server with hmc() and stop it when done.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.sshd.core.CoreModuleProperties;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Operating systems found from the SSH greeting, and the managed systems of an HMC listed over SSH. */
class SshDiscoveryTest {
    /**
     * The server binds loopback on port 0, so callers read the chosen port with getPort().
     */
    private static SshServer hmc(Path dir) throws Exception {
        SshServer sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        sshd.setPort(0);
        // A host key is generated into the test's temp directory on first use.
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(dir.resolve("hostkey.ser")));
        // This identification string is what clients see in the SSH greeting, which the discovery
        // test uses to tell Linux from AIX.
        CoreModuleProperties.SERVER_IDENTIFICATION.set(sshd, "OpenSSH_9.6 Linux");
        // Only this one user and password pair is accepted; any other login is refused.
        sshd.setPasswordAuthenticator((user, password, session) -> "hscroot".equals(user) && "abc123".equals(password));
        sshd.setCommandFactory((channel, command) -> new Command() {
            private OutputStream out;
            private ExitCallback exit;

            public void setInputStream(java.io.InputStream in) {
            }

            public void setOutputStream(OutputStream out) {
                this.out = out;
            }

            public void setErrorStream(OutputStream err) {
            }

            public void setExitCallback(ExitCallback exit) {
                this.exit = exit;
            }

            // Only the exact HMC listing command gets the two "ip:name" lines; any other command
            // gets "unknown command". The exit status is 0 in both cases, sent after the output is
            // flushed.
            public void start(ChannelSession channel, Environment env) throws java.io.IOException {
                String answer = command.equals("lssyscfg -r sys -F ipaddr:name")
                        ? "10.20.1.5:p570-prod\n10.20.1.6:p570-test\n" : "unknown command\n";
                out.write(answer.getBytes(StandardCharsets.US_ASCII));
                out.flush();
                exit.onExit(0);
            }

            public void destroy(ChannelSession channel) {
            }
        });
        sshd.start();
        return sshd;
    }

    @Test
    void discoveryRunTellsLinuxFromTheSshGreeting(@TempDir Path dir) throws Exception {
        SshServer sshd = hmc(dir);
        Path inst = BinRun.copyInstall(dir.resolve("inst"));
        // The services file points both the Linux and the AIX discovery classes at the same SSH
        // port, so the greeting alone decides which one claims the host.
        Files.writeString(inst.resolve("manager/config/eg_services.ini"), String.join("\n",
                "[MISC_ARGS]", "DiscBase=IP", "Automanage=no", "[IP_RANGES]", "127.0.0.1-1=",
                "[DISCOVERY_SPECIFICATION]",
                "Linux_server=com.eg.LinuxDiscovery -port " + sshd.getPort(),
                "Aix_server=com.eg.AixDiscovery -port " + sshd.getPort(),
                "[DISCOVERY_SETTINGS]", "DiscoveryTimeout=2000", "TraceRouteTarget=127.0.0.1", ""));
        // Runs one discovery step with automanage off and merge on; the combined output is kept as
        // the failure message.
        String out = BinRun.run(inst, "com.eg.EgDiscoveryManager", "-step", "1", "-automanage", "no", "-merge", "y", "-period", "0");
        sshd.stop();
        String disc = Files.readString(inst.resolve("manager/config/eg_discover.ini"));
        // The host is recorded as a new Linux_server entry with NULL for its remaining fields.
        assertTrue(disc.contains("#New|Linux_server:127.0.0.1:NULL=Linux_server,127.0.0.1,127.0.0.1,NULL,no"), out + disc);
        assertFalse(disc.contains("Aix_server:"), out + disc);
    }

    @Test
    void hmcListsItsManagedSystems(@TempDir Path dir) throws Exception {
        SshServer sshd = hmc(dir);
        try {
            // With the right password the lines come back as a list in the order the server wrote
            // them.
            assertEquals(List.of("10.20.1.5:p570-prod", "10.20.1.6:p570-test"),
                    pSeriesDiscovery.getpSeriesServers("127.0.0.1", sshd.getPort(), "hscroot", "abc123"));
            // A refused login yields null, not an empty list.
            assertNull(pSeriesDiscovery.getpSeriesServers("127.0.0.1", sshd.getPort(), "hscroot", "wrong"));
        } finally {
            sshd.stop();
        }
    }
}
