package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The maps of the discovery model that the agent handshake, post-discovery and the measure threads read. */
class EgDiscInfoTest {
    @TempDir Path dir;
    String savedDir;

    @BeforeEach
    void setUp() throws Exception {
        savedDir = EgConfigInfo.egMgrConfigDir;
        // The static config dir points at the temp dir and is restored in tearDown, so other tests
        // see the original.
        EgConfigInfo.egMgrConfigDir = dir + "/";
        // Lines starting "#New|" are discovered but not managed; each Format line gives the field
        // order of its section.
        Files.writeString(dir.resolve("eg_discover.ini"), String.join("\n",
            "[Generic_server]",
            "Format:name=serverType,hostIp,hostName,portNo,isPassive",
            "Generic_server:db1:NULL=Generic_server,10.0.0.5,db1,NULL,no",
            "#New|Generic_server:new1:NULL=Generic_server,10.0.0.9,new1,NULL,no",
            "[Web_server]",
            "Format:name=serverType,hostIp,hostName,portNo,isPassive",
            "Web_server:web1:80=Web_server,10.0.0.5,web1,80,no",
            "Web_server:db1:8080=Web_server,10.0.0.5,db1,8080,no", ""));
    }

    @AfterEach
    void tearDown() {
        EgConfigInfo.egMgrConfigDir = savedDir;
    }

    @Test
    void managedComponentsAndTheirMaps() {
        // The maps come from the eg_discover.ini written in setUp.
        EgDiscInfo info = new EgDiscInfo("manager");
        // one address with two nicks, joined by ':' (EgLicenseServlet splits them)
        assertEquals("db1:web1", info.getIpNickMap().get("10.0.0.5"));
        // a component not managed yet is known only to the map of all nicks (EgPostDiscovery)
        assertFalse(info.getIpNickMap().containsKey("10.0.0.9"));
        // The nick-to-address map also leaves out the unmanaged new1.
        assertFalse(info.getNickIpMap().containsKey("new1"));
        assertEquals("10.0.0.9", info.getAllNicksIpMap().get("new1"));
        // a component is its nick and port (EgLastMeasureThread, ServicesDashboardDAO)
        assertEquals(List.of("Web_server"), info.getServerTypesForComponent("db1:8080"));
    }
}
