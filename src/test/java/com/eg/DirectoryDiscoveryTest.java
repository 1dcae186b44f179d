package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/** J15: directory servers found by the engine, named through the resolver, and the Windows servers an AD lists. */
class DirectoryDiscoveryTest {
    private static InMemoryDirectoryServer directory(String base) throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(base);
        config.setSchema(null);
        config.addAdditionalBindCredentials("cn=admin", "secret");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("0.0.0.0"), 0, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.startListening();
        return server;
    }

    @Test
    void discoveryRunTellsActiveDirectoryFromPlainLdapAndNamesHostsByDns(@TempDir Path dir) throws Exception {
        InMemoryDirectoryServer ldap = directory("dc=corp,dc=example");
        int port = ldap.getListenPort();
        Path inst = BinRun.copyInstall(dir);
        Files.writeString(inst.resolve("manager/config/eg_services.ini"), String.join("\n",
                "[MISC_ARGS]", "DiscBase=DNS", "Automanage=no", "[IP_RANGES]", "127.0.0.1-2=",
                "[DISCOVERY_SPECIFICATION]", "Ldap_server=com.eg.LdapDiscovery -port " + port,
                "[DISCOVERY_SETTINGS]", "DiscoveryTimeout=2000", "TraceRouteTarget=127.0.0.1", ""));
        String out;
        // a NetBIOS port next to the directory makes it an Active Directory server
        try (ServerSocket netbios = new ServerSocket(139, 5, InetAddress.getByName("127.0.0.1"))) {
            out = BinRun.run(inst, "com.eg.EgDiscoveryManager", "-step", "1", "-automanage", "no", "-merge", "y", "-period", "0");
        } finally {
            ldap.shutDown(true);
        }
        String disc = Files.readString(inst.resolve("manager/config/eg_discover.ini"));
        assertTrue(disc.contains("#New|ActiveDirectory_server:localhost:" + port + "=ActiveDirectory_server,127.0.0.1,localhost," + port + ",no"), out + disc);
        assertTrue(disc.contains("#New|Ldap_server:127.0.0.2:" + port + "=Ldap_server,127.0.0.2,127.0.0.2," + port + ",no"), out + disc);
    }

    @Test
    void activeDirectoryListsItsWindowsServersByAddress() throws Exception {
        InMemoryDirectoryServer ad = directory("dc=localhost");
        try {
            ad.add("dn: dc=localhost", "objectClass: domain", "dc: localhost");
            ad.add("dn: cn=web01,dc=localhost", "objectClass: computer", "objectCategory: computer", "cn: web01",
                    "dnsHostName: localhost", "operatingSystem: Windows Server 2019 Standard");
            ad.add("dn: cn=desk7,dc=localhost", "objectClass: computer", "objectCategory: computer", "cn: desk7",
                    "dnsHostName: 127.0.0.2", "operatingSystem: Windows 10 Enterprise");
            HashMap found = new DiscoverADComputerObjects().listComputers("cn=admin", "secret", "localhost", "" + ad.getListenPort(), false);
            assertEquals(Map.of("127.0.0.1", "Windows Server 2019 Standard"), found);
            assertEquals(Map.of(), new DiscoverADComputerObjects().listComputers("cn=admin", "wrong", "localhost", "" + ad.getListenPort(), false));
        } finally {
            ad.shutDown(true);
        }
    }
}
