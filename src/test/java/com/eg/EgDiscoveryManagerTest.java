package com.eg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A discovery run of the engine over the shipped 127.0.0.1-2, where only 127.0.0.1 has an SNMP agent; the licence check stays in force. */
class EgDiscoveryManagerTest {
    @Test
    void discoveryRunListsTheVendorsTheAgentAnswersFor(@TempDir Path dir) throws Exception {
        // A copied install, so the edits below never touch the shipped files.
        Path inst = BinRun.copyInstall(dir);
        Path services = inst.resolve("manager/config/eg_services.ini");
        // a wrong community before the agent's one; automanage and a matching pattern
        Files.writeString(services, Files.readString(services).replace("SNMPCommunityStrings=public", "SNMPCommunityStrings=wrong:public")
                .replace("Automanage=no", "Automanage=yes").replace("DiscoveryPattern=\n", "DiscoveryPattern=127.*\n")
                .replace("DiscoveryTimeout=1000", "DiscoveryTimeout=500"));
        String out;
        // The printer OID yields Printer, and the second OID yields A10_Load_Balancer, for
        // 127.0.0.1.
        try (SnmpTestAgent agent = new SnmpTestAgent(161, "public", Map.of(
                "1.3.6.1.2.1.43.6.1.1.2.1.1", "toner",
                "1.3.6.1.4.1.22610.2.4.1.6.2.1", "vs-web"))) {
            // Exactly one step with period 0, merging into eg_discover.ini.
            out = BinRun.run(inst, "com.eg.EgDiscoveryManager", "-step", "1", "-automanage", "yes", "-merge", "y", "-period", "0");
        }
        String disc = Files.readString(inst.resolve("manager/config/eg_discover.ini"));
        assertTrue(disc.contains("#New|Printer:127.0.0.1:NULL=Printer,127.0.0.1,127.0.0.1,NULL,no"), out + disc);
        assertTrue(disc.contains("#New|A10_Load_Balancer:127.0.0.1:NULL=A10_Load_Balancer,127.0.0.1,127.0.0.1,NULL,no"), out + disc);
        assertTrue(disc.contains("#New|Generic_server:127.0.0.2:NULL=Generic_server,127.0.0.2,127.0.0.2,NULL,no"), out + disc);
        // the agent holds no Cisco subtree, so no Cisco router is listed
        assertFalse(disc.contains("Cisco_router:"), disc);
        // automanage and a matching pattern, but no licence: nothing is managed at once
        assertFalse(disc.contains("\nA10_Load_Balancer:127.0.0.1:NULL="), disc);
        // The run leaves a .discovery file in the config dir.
        assertTrue(Files.exists(inst.resolve("manager/config/.discovery")), out);
    }

    @Test
    void aNasEngineCountsTheChildOfItsFirstRow() throws Exception {
        int port;
        // Binding port 0 gets a free UDP port, which is then closed so the agent can take it.
        try (DatagramSocket s = new DatagramSocket(0)) {
            port = s.getLocalPort();
        }
        String base = "1.3.6.1.4.1.1450.3.21.1.3.";
        // Three rows under one index, 7. Expected output: kxs port 7; one kjs port, 20; two kcs
        // ports, 12 and 15, joined as 12#15.
        try (SnmpTestAgent agent = new SnmpTestAgent(port, "public", Map.of(base + "7.12", "3000", base + "7.15", "3000", base + "7.20", "1000"))) {
            // startTest takes the whole command line as one string and returns the lines it would
            // write.
            String[] out = new NasDiscovery().startTest("nas 0 -server NAS -hostIp 127.0.0.1 -hostName nas1 -port " + port + " -community public");
            assertArrayEquals(new String[] {"Format:name=serverType,hostIp,hostName,kxsPortNo,numKjs,kjsPortNos,numkcs,kcsPortNos,isPassive",
                    "NAS:nas1:7=NAS,127.0.0.1,nas1,7,1,20,2,12#15,no"}, out);
        }
    }
}
