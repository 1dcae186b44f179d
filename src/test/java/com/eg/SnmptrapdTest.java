/*
 * Runs the trap receiver as a child process through bin/run and checks what it prints for traps
 * that an SNMP4J client sends over loopback UDP, then checks the MIB lookup tool against a MIB
 * copied into an install tree. Each receiver test picks a free port and waits for the listening
 * line before it sends anything. It then reads one output line per trap and destroys the child in
 * a finally block. The send helper builds either a v1 or a v2c trap, and both carry the same two
 * interface bindings.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/** Snmptrapd, started as bin/run starts it, prints the traps SNMP4J sends it, with the names of a loaded MIB; MIB lookup. */
class SnmptrapdTest {
    @Test
    @Timeout(60)
    void printsAcceptedTrapsWithMibNamesAndRefusesOtherCommunities() throws Exception {
        // Binding port 0 lets the OS pick a free port, and closing the socket right away leaves
        // that port for the child receiver to bind.
        int port;
        try (DatagramSocket s = new DatagramSocket(0)) {
            port = s.getLocalPort();
        }
        // The MIB is taken from the test resources next to this class and handed to the receiver
        // with -m, so the printed variables use MIB names.
        String mib = Path.of(getClass().getResource("TEST-IF-MIB.txt").toURI()).toString();
        // The error stream is merged into the output so that every line the child writes, errors
        // included, is read from one stream in the order written; -c gives the two accepted
        // communities as a comma-separated list.
        Process p = new ProcessBuilder(new File("bin/run").getAbsolutePath(), "com.eg.snmptrapd", "-p", "" + port, "-o",
                "-v", "2", "-c", "public,ops", "-l", "none", "-e", "none", "-u", "none", "-m", mib).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            // Reading the first line blocks until the receiver announces its port, so no trap is
            // sent before it is listening.
            lines.add(out.readLine());
            Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
            // listen() starts the client's UDP transport, which send needs.
            snmp.listen();
            // Three traps in a fixed order: an accepted community, an unknown community, and a v1
            // trap; the assertions expect one output line for each, in this order.
            send(snmp, port, "ops", SnmpConstants.version2c);
            send(snmp, port, "guest", SnmpConstants.version2c);
            send(snmp, port, "public", SnmpConstants.version1);
            snmp.close();
            // readLine blocks if the receiver prints fewer lines than expected, and the 60 second
            // timeout ends such a run.
            for (int i = 0; i < 3; i++)
                lines.add(out.readLine());
        } finally {
            // The child runs until destroyed, so it is killed whether or not the reads succeeded,
            // with up to 10 seconds for it to exit.
            p.destroy();
            p.waitFor(10, TimeUnit.SECONDS);
        }
        // The whole output is joined to serve as the failure message of each assertion.
        String all = String.join("\n", lines);
        assertTrue(lines.get(0).equals("Trap receiver listening on port: " + port), all);
        // Only the v2c "ops" trap is printed in full: a numeric send time, the linkDown trap OID,
        // and the two interface bindings named from the MIB and joined by '^'. The sysUpTime and
        // snmpTrapOID bindings do not appear among the variables.
        assertTrue(lines.get(1).matches("Sender~\\[127\\.0\\.0\\.1\\]\\|Trap_sent_Time~[-0-9]+\\|Trap_oid~1\\.3\\.6\\.1\\.6\\.3\\.1\\.1\\.5\\.3"
                + "\\|Variables~ifIndex\\.2 2\\^ifOperStatus\\.2 2"), all);
        assertTrue(lines.get(2).contains("::guest is mismatched"), all);
        // a v1 trap is refused when v2 is configured, even with a known community
        assertTrue(lines.get(3).contains(":public is mismatched"), all);
    }

    @Test
    @Timeout(60)
    void readsOptionsGivenInAnyOrder() throws Exception {
        // Same free-port step as above; this run passes no MIB and gives the options in the order
        // -c, -v, -p.
        int port;
        try (DatagramSocket s = new DatagramSocket(0)) {
            port = s.getLocalPort();
        }
        Process p = new ProcessBuilder(new File("bin/run").getAbsolutePath(), "com.eg.snmptrapd", "-c", "public", "-v", "2", "-p", "" + port)
                .redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            lines.add(out.readLine());
            Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
            send(snmp, port, "public", SnmpConstants.version2c);
            snmp.close();
            lines.add(out.readLine());
        } finally {
            p.destroy();
            p.waitFor(10, TimeUnit.SECONDS);
        }
        String all = String.join("\n", lines);
        // The expected string is on the left so that a null first line (child exited early) fails
        // the assertion instead of throwing.
        assertTrue(("Trap receiver listening on port: " + port).equals(lines.get(0)), all);
        // The null check likewise turns an early end of output into a failed assertion.
        assertTrue(lines.get(1) != null && lines.get(1).startsWith("Sender~[127.0.0.1]|"), all);
    }

    @Test
    void mibLookupDescribesObjectsAndTrapsOfTheMibsInTheInstallTree(@TempDir Path dir) throws Exception {
        // The install is copied into the temp directory so the MIB can be placed under its
        // .snmp/mibs without touching the shared tree.
        Path inst = BinRun.copyInstall(dir);
        Files.createDirectories(inst.resolve(".snmp/mibs"));
        Files.copy(Path.of(getClass().getResource("TEST-IF-MIB.txt").toURI()), inst.resolve(".snmp/mibs/TEST-IF-MIB.txt"));
        // The lookup prints the MIB description as the last line for a v2 notification OID.
        assertTrue(BinRun.run(inst, "com.eg.EgMibUtil", "1.3.6.1.6.3.1.1.5.3").endsWith("A communication link is about to go down.\n"));
        // an SNMPv1 trap is found as enterprise.0.specific
        assertTrue(BinRun.run(inst, "com.eg.EgMibUtil", "1.3.6.1.4.1.9999.0.3").endsWith("The disk is full.\n"));
        // For this OID the last output line is the OID itself rather than a description.
        assertTrue(BinRun.run(inst, "com.eg.EgMibUtil", "1.3.6.1.4.1.4242.1").endsWith("\n1.3.6.1.4.1.4242.1\n"));
    }

    private static void send(Snmp snmp, int port, String community, int version) throws Exception {
        // The target address uses SNMP4J's "host/port" form on loopback, with the community string
        // as given.
        CommunityTarget target = new CommunityTarget(new UdpAddress("127.0.0.1/" + port), new OctetString(community));
        target.setVersion(version);
        PDU pdu;
        // A v1 trap names its enterprise and specific number (here 1.3.6.1.4.1.9999 and 3), which
        // the MIB test looks up as 1.3.6.1.4.1.9999.0.3.
        if (version == SnmpConstants.version1) {
            org.snmp4j.PDUv1 v1 = new org.snmp4j.PDUv1();
            v1.setType(PDU.V1TRAP);
            v1.setEnterprise(new OID("1.3.6.1.4.1.9999"));
            v1.setGenericTrap(org.snmp4j.PDUv1.ENTERPRISE_SPECIFIC);
            v1.setSpecificTrap(3);
            pdu = v1;
        } else {
            pdu = new PDU();
            // A v2c trap must begin with sysUpTime and snmpTrapOID, in that order; here they are
            // 5000 ticks and linkDown.
            pdu.setType(PDU.TRAP);
            pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(5000)));
            pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, SnmpConstants.linkDown));
        }
        // Both versions then carry ifIndex.2 = 2 and ifOperStatus.2 = 2.
        pdu.add(new VariableBinding(new OID("1.3.6.1.2.1.2.2.1.1.2"), new Integer32(2)));
        pdu.add(new VariableBinding(new OID("1.3.6.1.2.1.2.2.1.8.2"), new Integer32(2)));
        snmp.send(pdu, target);
        // The pause gives the receiver time to handle each trap before the next arrives, so its
        // lines come out in the order the traps were sent.
        Thread.sleep(300);
    }
}
