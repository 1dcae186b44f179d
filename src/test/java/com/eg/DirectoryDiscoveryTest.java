/*
 * Checks discovery against real local servers. An UnboundID in-memory LDAP server plays both the
 * directory and the Active Directory, a dnsmasq process answers DNS, and a bare socket on port 139
 * marks a host as a domain controller. runWithLocalDns starts bin/run in a private mount namespace
 * whose /etc/resolv.conf names the local DNS server, which needs root and the unshare and dnsmasq
 * commands. The Active Directory tests also call DiscoverADComputerObjects directly, and in one
 * case only capture the first byte it sends.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * Directory and DNS servers found by the engine, hosts named by a local DNS server (dnsmasq on
 * 127.0.0.1:53, seen through /etc/resolv.conf in a mount namespace: needs root), and the Windows
 * servers an AD lists.
 */
class DirectoryDiscoveryTest {
    /** bin/run with /etc/resolv.conf pointing at 127.0.0.1 for the run only. */
    private static String runWithLocalDns(Path inst, String... classAndArgs) throws Exception {
        // The search domain lets a bare host name such as dc1 resolve to dc1.egtest.lan.
        Path resolv = Files.writeString(inst.resolve("resolv.conf"), "nameserver 127.0.0.1\nsearch egtest.lan\n");
        // unshare -m gives the child its own mount table, so the bind mount over /etc/resolv.conf
        // is seen only by this run. The shell's $0 is the resolv.conf path, and "$@" holds bin/run
        // followed by the class and its arguments.
        List<String> cmd = new ArrayList<>(List.of("unshare", "-m", "sh", "-c", "mount --bind \"$0\" /etc/resolv.conf && exec \"$@\"",
                resolv.toString(), new File("bin/run").getAbsolutePath()));
        cmd.addAll(List.of(classAndArgs));
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        // Tells bin/run which install to use.
        pb.environment().put("ZENRERO_INSTALL_DIR", inst.toString());
        Process p = pb.start();
        // The output is read before waitFor, so the child cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    private static InMemoryDirectoryServer directory(String base) throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(base);
        // With no schema, entries of any objectClass, such as computer, can be added.
        config.setSchema(null);
        config.addAdditionalBindCredentials("cn=admin", "secret");
        // Listens on all interfaces on a free port, so the directory is also reachable at the
        // second loopback address that dc1 resolves to.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("0.0.0.0"), 0, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.startListening();
        return server;
    }

    @Test
    void discoveryRunTellsActiveDirectoryFromPlainLdapFindsDnsServersAndNamesHostsByDns(@TempDir Path dir) throws Exception {
        InMemoryDirectoryServer ldap = directory("dc=corp,dc=example");
        int port = ldap.getListenPort();
        Path inst = BinRun.copyInstall(dir);
        // Scans the first two loopback addresses, looking for LDAP on the directory's port and DNS
        // on 53.
        Files.writeString(inst.resolve("manager/config/eg_services.ini"), String.join("\n",
                "[MISC_ARGS]", "DiscBase=DNS", "Automanage=no", "ManagerOS=LINUX", "[IP_RANGES]", "127.0.0.1-2=",
                "[DISCOVERY_SPECIFICATION]", "Ldap_server=com.eg.LdapDiscovery -port " + port, "Dns_server=com.eg.DnsDiscovery -port 53",
                "[DISCOVERY_SETTINGS]", "DiscoveryTimeout=2000", "TraceRouteTarget=127.0.0.1", ""));
        // dnsmasq goes to the background once it listens
        Path pid = dir.resolve("dnsmasq.pid");
        // With --bind-interfaces and a single listen address, DNS answers only on the first
        // loopback address. That is why no Dns_server is expected at the second one.
        new ProcessBuilder("dnsmasq", "--no-resolv", "--no-hosts", "--listen-address=127.0.0.1", "--bind-interfaces", "--port=53",
                "--user=root", "--pid-file=" + pid, "--host-record=dc1.egtest.lan,127.0.0.2").inheritIO().start().waitFor();
        String out, lookup;
        // a NetBIOS port next to the directory makes it an Active Directory server
        try (ServerSocket netbios = new ServerSocket(139, 5, InetAddress.getByName("127.0.0.1"))) {
            out = runWithLocalDns(inst, "com.eg.EgDiscoveryManager", "-step", "1", "-automanage", "no", "-merge", "y", "-period", "0");
            lookup = runWithLocalDns(inst, "com.eg.EgNsLookup", "dc1");
        } finally {
            ldap.shutDown(true);
            // dnsmasq has gone to the background, so it is stopped through the PID it wrote.
            ProcessHandle.of(Long.parseLong(Files.readString(pid).trim())).ifPresent(ProcessHandle::destroy);
        }
        String disc = Files.readString(inst.resolve("manager/config/eg_discover.ini"));
        assertTrue(disc.contains("#New|ActiveDirectory_server:localhost:" + port + "=ActiveDirectory_server,127.0.0.1,localhost," + port + ",no"), out + disc);
        // The second address is named dc1 because its reverse lookup goes through dnsmasq's host
        // record.
        assertTrue(disc.contains("#New|Ldap_server:dc1:" + port + "=Ldap_server,127.0.0.2,dc1," + port + ",no"), out + disc);
        assertTrue(disc.contains("#New|Dns_server:localhost:53=Dns_server,127.0.0.1,localhost,53,no") && !disc.contains("Dns_server,127.0.0.2"), out + disc);
        assertEquals("dc1.egtest.lan", lookup.trim());
    }

    @Test
    void activeDirectoryListsItsWindowsServersByAddress() throws Exception {
        // The directory's base is dc=localhost, so the domain name passed to listComputers below
        // resolves to this server.
        InMemoryDirectoryServer ad = directory("dc=localhost");
        try {
            ad.add("dn: dc=localhost", "objectClass: domain", "dc: localhost");
            // Only the entry with a server operating system is expected back, keyed by the address
            // its dnsHostName resolves to.
            ad.add("dn: cn=web01,dc=localhost", "objectClass: computer", "objectCategory: computer", "cn: web01",
                    "dnsHostName: localhost", "operatingSystem: Windows Server 2019 Standard");
            ad.add("dn: cn=desk7,dc=localhost", "objectClass: computer", "objectCategory: computer", "cn: desk7",
                    "dnsHostName: 127.0.0.2", "operatingSystem: Windows 10 Enterprise");
            HashMap found = new DiscoverADComputerObjects().listComputers("cn=admin", "secret", "localhost", "" + ad.getListenPort(), false);
            assertEquals(Map.of("127.0.0.1", "Windows Server 2019 Standard"), found);
            // A failed bind gives an empty map, not an exception.
            assertEquals(Map.of(), new DiscoverADComputerObjects().listComputers("cn=admin", "wrong", "localhost", "" + ad.getListenPort(), false));
        } finally {
            ad.shutDown(true);
        }
    }

    @Test
    void activeDirectoryOfADomainSetUpForSslIsAskedOverSsl(@TempDir Path dir) throws Exception {
        Path inst = BinRun.copyInstall(dir);
        // A bare socket stands in for the domain controller. It only records what the client sends
        // first.
        try (ServerSocket dc = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            // EgCrypt.encrypt produces the password in the form the tool reads back. isSSL=True is
            // the setting under test.
            Files.writeString(inst.resolve("manager/config/eg_authenticate.ini"), String.join("\n", "[corp]", "domain_name=127.0.0.1",
                    "user=cn=admin", "password=" + EgCrypt.encrypt("secret"), "port_no=" + dc.getLocalPort(), "isSSL=True", ""));
            // the first bytes the domain controller gets
            CompletableFuture<byte[]> first = CompletableFuture.supplyAsync(() -> {
                try (Socket s = dc.accept()) {
                    // The 10 s timeout stops the read from hanging if the client connects but
                    // sends nothing.
                    s.setSoTimeout(10000);
                    return s.getInputStream().readNBytes(1);
                } catch (IOException e) {
                    // An empty array fails the assertion below.
                    return new byte[0];
                }
            });
            String out = BinRun.run(inst, "com.eg.DiscoverADComputerObjects");
            // Closing the socket makes a pending accept throw, so first.get() returns even if the
            // tool never connected.
            dc.close();
            // a TLS handshake record, not a plain LDAP bind carrying the password
            assertArrayEquals(new byte[] { 0x16 }, first.get(), out);
        }
    }
}
