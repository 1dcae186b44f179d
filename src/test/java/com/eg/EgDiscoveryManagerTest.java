package com.eg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J12: a discovery run of the engine over 127.0.0.1-2, where only 127.0.0.1 has an SNMP agent; the licence check stays in force. */
class EgDiscoveryManagerTest {
    static final String SERVICES = String.join("\n",
            "[MISC_ARGS]", "DiscBase=IP", "DiscoverySNMPVersion=v2", "SNMPCommunityStrings=public",
            "DataOverTcp=no", "DiscRetries=0", "Automanage=yes",
            "[IP_RANGES]", "127.0.0.1-2=",
            "[DISCOVERY_SPECIFICATION]", "Format:serverType=discoveryClass -port ports [options]", "Generic_server=NULL -port NULL",
            "Cisco_router=com.eg.CiscoRouterDiscovery -port NULL", "A10_Load_Balancer=com.eg.A10LBDiscovery -port NULL",
            "[DISCOVERY_SETTINGS]", "DiscoveryPattern=127.*", "DiscoveryTimeout=500", "TraceRouteTarget=127.0.0.1", "");

    @Test
    void discoveryRunListsTheVendorsTheAgentAnswersFor(@TempDir Path dir) throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Files.writeString(inst.resolve("manager/config/eg_services.ini"), SERVICES);
        String out;
        try (SnmpTestAgent agent = new SnmpTestAgent(161, "public", Map.of(
                "1.3.6.1.4.1.9.2.2.1.1.26.1", "GigabitEthernet0/1",
                "1.3.6.1.4.1.22610.2.4.1.6.2.1", "vs-web"))) {
            out = BinRun.run(inst, "com.eg.EgDiscoveryManager", "-step", "1", "-automanage", "yes", "-merge", "y", "-period", "0");
        }
        String disc = Files.readString(inst.resolve("manager/config/eg_discover.ini"));
        assertTrue(disc.contains("#New|Cisco_router:127.0.0.1:NULL=Cisco_router,127.0.0.1,127.0.0.1,NULL,no"), out + disc);
        assertTrue(disc.contains("#New|A10_Load_Balancer:127.0.0.1:NULL=A10_Load_Balancer,127.0.0.1,127.0.0.1,NULL,no"), out + disc);
        assertTrue(disc.contains("#New|Generic_server:127.0.0.2:NULL=Generic_server,127.0.0.2,127.0.0.2,NULL,no"), out + disc);
        // automanage and a matching pattern, but no licence: nothing is managed at once
        assertFalse(disc.contains("\nCisco_router:127.0.0.1:NULL="), disc);
        assertFalse(disc.contains("Cisco_router:127.0.0.2"), disc);
        assertTrue(Files.exists(inst.resolve("manager/config/.discovery")), out);
    }
}
