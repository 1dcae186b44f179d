package com.eg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J12: a discovery run of the engine over the shipped 127.0.0.1-2, where only 127.0.0.1 has an SNMP agent; the licence check stays in force. */
class EgDiscoveryManagerTest {
    @Test
    void discoveryRunListsTheVendorsTheAgentAnswersFor(@TempDir Path dir) throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Path services = inst.resolve("manager/config/eg_services.ini");
        // a wrong community before the agent's one; automanage and a matching pattern
        Files.writeString(services, Files.readString(services).replace("SNMPCommunityStrings=public", "SNMPCommunityStrings=wrong:public")
                .replace("Automanage=no", "Automanage=yes").replace("DiscoveryPattern=\n", "DiscoveryPattern=127.*\n")
                .replace("DiscoveryTimeout=1000", "DiscoveryTimeout=500"));
        String out;
        try (SnmpTestAgent agent = new SnmpTestAgent(161, "public", Map.of(
                "1.3.6.1.2.1.43.6.1.1.2.1.1", "toner",
                "1.3.6.1.4.1.22610.2.4.1.6.2.1", "vs-web"))) {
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
        assertTrue(Files.exists(inst.resolve("manager/config/.discovery")), out);
    }
}
