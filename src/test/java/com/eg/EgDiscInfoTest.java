package com.eg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the discovery model returns for a given eg_discover.ini. */
class EgDiscInfoTest {
    @TempDir Path dir;
    String savedDir;

    @BeforeEach
    void setUp() throws Exception {
        savedDir = EgConfigInfo.egMgrConfigDir;
        EgConfigInfo.egMgrConfigDir = dir + "/";
        Files.writeString(dir.resolve("eg_discover.ini"), String.join("\n",
            "[Site_servers]",
            "IIS_web_server=null",
            "[Generic_server]",
            "Format:name=serverType,hostIp,hostName,portNo,isPassive",
            "Generic_server:db1:NULL=Generic_server,10.0.0.5,db1,NULL,no",
            "#New|Generic_server:new1:NULL=Generic_server,10.0.0.9,new1,NULL,no",
            "[Web_server]",
            "Format:name=serverType,hostIp,hostName,portNo,isPassive",
            "Web_server:web1:80=Web_server,10.0.0.5,web1,80,no",
            "Web_server:db1:8080=Web_server,10.0.0.5,db1,8080,no",
            "#Unmanage|Web_server:old:80=Web_server,10.0.0.7,old,80,no",
            "[Cisco_router]",
            "Format:name=serverType,hostIp,hostName,portNo,isPassive",
            "Cisco_router:rtr:NULL=Cisco_router,10.0.0.1,rtr,NULL,no", ""));
    }

    @AfterEach
    void tearDown() {
        EgConfigInfo.egMgrConfigDir = savedDir;
    }

    @Test
    void managedComponentsAndTheirMaps() {
        EgDiscInfo info = new EgDiscInfo("manager");
        assertArrayEquals(new String[] {"Generic_server", "Web_server", "Cisco_router"}, info.getServerTypes());
        assertArrayEquals(new String[] {"Web_server:web1:80", "Web_server:db1:8080"}, info.getAllServersOfType("Web_server"));
        // one address with two nicks; unmanaged and new entries are left out
        assertEquals("db1:web1", info.getIpNickMap().get("10.0.0.5"));
        assertFalse(info.getNickIpMap().containsKey("new1"));
        assertEquals("10.0.0.9", info.getAllNicksIpMap().get("new1"));
        assertEquals(List.of("Generic_server", "Web_server"), info.getServerTypesForNick("DB1"));
        assertEquals(List.of("Web_server"), info.getServerTypesForComponent("db1:8080"));
        assertEquals(List.of("Generic_server,10.0.0.9,new1,NULL"), info.getNewComponents());
        assertArrayEquals(new String[] {"serverType", "hostIp", "hostName", "portNo", "isPassive"},
            info.getFieldsForServer("Web_server", false));
        String[] vals = (String[]) info.getFieldValuesForServers("Web_server", new String[] {"Web_server:db1:8080"}, false).get(0);
        assertEquals("8080", vals[3]);
        assertTrue(info.isCompAlreadyExist("Generic_server", "NEW1:NULL"));
        assertEquals("db1", info.getValidNick("DB1"));
        assertEquals("a_b", info.getValidNick("a:b"));
    }
}
