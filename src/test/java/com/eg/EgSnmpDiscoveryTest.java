package com.eg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** The startTest contract the discovery engine relies on, on an SNMP discovery class and a local agent. */
class EgSnmpDiscoveryTest {
    static final String FORMAT = "Format:name=serverType,hostIp,hostName,portNo,isPassive";

    @Test
    void startTestParsesItsArgumentsAndTriesEachCommunity() throws Exception {
        try (SnmpTestAgent agent = new SnmpTestAgent(161, "public", Map.of("1.3.6.1.4.1.22610.2.4.1.6.2.1", "vs-web"))) {
            String args = "-timeout 500 -server A10_Load_Balancer -hostIp 127.0.0.1 -hostName lb1 -port NULL -snmpCommunity ";
            // too few tokens, and no community at all
            assertNull(new A10LBDiscovery().startTest("-timeout 500 -server A10_Load_Balancer -hostIp 127.0.0.1"));
            assertArrayEquals(new String[] { FORMAT, null }, new A10LBDiscovery().startTest(args + "none"));
            // a wrong community first, then the right one
            assertArrayEquals(new String[] { FORMAT, "A10_Load_Balancer:lb1:NULL=A10_Load_Balancer,127.0.0.1,lb1,NULL,no" },
                    new A10LBDiscovery().startTest(args + "wrong::public"));
            assertArrayEquals(new String[] { FORMAT, null }, new A10LBDiscovery().startTest(args + "wrong"));
            // a device without that vendor's subtree
            assertArrayEquals(new String[] { FORMAT, null }, new CiscoRouterDiscovery().startTest(args.replace("A10_Load_Balancer", "Cisco_router") + "public"));
        }
    }

    @Test
    void subtreeWalkSplitsIndexAndValue() throws Exception {
        try (SnmpTestAgent agent = new SnmpTestAgent(161, "public", Map.of(
                "1.3.6.1.2.1.2.2.1.2.1", "lo", "1.3.6.1.2.1.2.2.1.2.3", "eth0\nuplink", "1.3.6.1.2.1.2.2.1.3.1", "24"))) {
            EgSnmpDiscovery walk = new EgSnmpDiscovery();
            assertEquals(true, walk.runSnmpCmdForOid(".1.3.6.1.2.1.2.2.1.2", "127.0.0.1", 500, "public"));
            assertArrayEquals(new String[] { "1", "3" }, walk.lhs);
            assertArrayEquals(new String[] { "lo", "eth0 uplink" }, walk.rhs);
        }
    }
}
