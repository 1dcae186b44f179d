package com.eg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/** The engine finds web servers by their HTTP(S) Server header, a mail server by its SMTP banner and an open port. */
class ProbeDiscoveryTest {
    @Test
    void discoveryRunClassifiesLocalServersByHeaderBannerAndPort(@TempDir Path dir) throws Exception {
        Path ks = dir.resolve("ks.p12");
        Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-alias", "web", "-keyalg", "RSA", "-keystore", ks.toString(),
                "-storepass", "changeit", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2").inheritIO().start();
        assertTrue(keytool.waitFor() == 0);
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer apache = web(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), "Apache/2.4.57 (Unix)");
        HttpServer tomcat = web(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), "Apache-Coyote/1.1");
        HttpsServer iis = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        iis.setHttpsConfigurator(new HttpsConfigurator(sslContext(ks)));
        web(iis, "Microsoft-IIS/10.0");
        HttpsServer nginx = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        nginx.setHttpsConfigurator(new HttpsConfigurator(sslContext(ks)));
        web(nginx, "nginx/1.24.0");
        ServerSocket smtp = new ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"));
        // Each connection gets an SMTP 220 greeting, then the thread waits 200 ms before closing
        // so the client can read it. Once smtp is closed, accept throws, the catch swallows it,
        // and isClosed ends the loop.
        Thread banner = new Thread(() -> {
            while (!smtp.isClosed()) {
                try (Socket s = smtp.accept()) {
                    s.getOutputStream().write("220 mail.example Microsoft SMTP MAIL Service ready\r\n".getBytes(StandardCharsets.US_ASCII));
                    Thread.sleep(200);
                } catch (Exception e) {
                }
            }
        });
        // As a daemon, the thread cannot keep the JVM alive if the socket stays open.
        banner.setDaemon(true);
        banner.start();

        Path inst = BinRun.copyInstall(dir.resolve("inst"));
        int mail = smtp.getLocalPort();
        // The SSL discoverer gets both HTTPS ports joined by a colon. The mail port is listed
        // twice, so a banner-based discoverer and a port-only discoverer probe the same socket.
        // The trailing empty string adds a final newline.
        Files.writeString(inst.resolve("manager/config/eg_services.ini"), String.join("\n",
                "[MISC_ARGS]", "DiscBase=IP", "Automanage=no", "[IP_RANGES]", "127.0.0.1-1=",
                "[DISCOVERY_SPECIFICATION]",
                "Web_server=com.eg.WebServerDiscovery -port " + apache.getAddress().getPort(),
                "Tomcat_server=com.eg.TomcatDiscovery -port " + tomcat.getAddress().getPort(),
                "Ssl_web_server=com.eg.SSLWebServerDiscovery -port " + iis.getAddress().getPort() + ":" + nginx.getAddress().getPort(),
                "XChange_server=com.eg.MsXSrvDiscover -port " + mail,
                "Mail_server=com.eg.PortDiscovery -port " + mail,
                "[DISCOVERY_SETTINGS]", "DiscoveryTimeout=3000", "TraceRouteTarget=127.0.0.1", ""));
        // The process is started directly, not through BinRun.run, so its environment can carry
        // JAVA_TOOL_OPTIONS; merging stderr puts every log line into the output.
        ProcessBuilder pb = new ProcessBuilder(new File("bin/run").getAbsolutePath(), "com.eg.EgDiscoveryManager",
                "-step", "1", "-automanage", "no", "-merge", "y", "-period", "0").redirectErrorStream(true);
        pb.environment().put("ZENRERO_INSTALL_DIR", inst.toString());
        // the manager trusts the test server's certificate through the JVM's trust store setting
        pb.environment().put("JAVA_TOOL_OPTIONS", "-Djavax.net.ssl.trustStore=" + ks + " -Djavax.net.ssl.trustStorePassword=changeit");
        Process p = pb.start();
        // Reading to end of stream blocks until the process closes its output, so the servers are
        // stopped only after discovery finishes.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        apache.stop(0);
        tomcat.stop(0);
        iis.stop(0);
        nginx.stop(0);
        smtp.close();

        String disc = Files.readString(inst.resolve("manager/config/eg_discover.ini"));
        String all = out + disc;
        // Entries take the form "#New|type:host:port=type,host,host,". The first three types are
        // chosen by the Server header the test server sends.
        assertTrue(disc.contains("#New|Apache_web_server:127.0.0.1:" + apache.getAddress().getPort() + "=Apache_web_server,127.0.0.1,127.0.0.1,"), all);
        assertTrue(disc.contains("#New|Tomcat_server:127.0.0.1:" + tomcat.getAddress().getPort() + "=Tomcat_server,127.0.0.1,127.0.0.1,"), all);
        assertTrue(disc.contains("#New|IIS_ssl_server:127.0.0.1:" + iis.getAddress().getPort() + "=IIS_ssl_server,127.0.0.1,127.0.0.1,"), all);
        // a server of no known type counts by the length of its page
        assertTrue(disc.contains("#New|Ssl_web_server:127.0.0.1:" + nginx.getAddress().getPort() + "=Ssl_web_server,127.0.0.1,127.0.0.1,"), all);
        assertTrue(disc.contains("#New|XChange_server:127.0.0.1:" + mail + "=XChange_server,127.0.0.1,127.0.0.1," + mail + ",no"), all);
        // the open port alone made it a mail server, which post-discovery drops for an Exchange host
        assertTrue(out.contains("found Mail_server:127.0.0.1:" + mail), all);
        assertFalse(disc.contains("Mail_server:127.0.0.1"), all);
    }

    @Test
    void webServerOnPort443WithoutServerHeaderCountsAsReachable(@TempDir Path dir) throws Exception {
        Path ks = dir.resolve("ks.p12");
        Process keytool = new ProcessBuilder("keytool", "-genkeypair", "-alias", "web", "-keyalg", "RSA", "-keystore", ks.toString(),
                "-storepass", "changeit", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2").inheritIO().start();
        assertTrue(keytool.waitFor() == 0);
        // a printer: its pages over HTTPS on 443, sending no Server header, and its IPP port 631
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        HttpServer ipp = HttpServer.create(new InetSocketAddress("127.0.0.1", 631), 0);
        String out;
        try {
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(ks)));
            // null means neither server sends a Server header.
            web(https, null);
            web(ipp, null);
            Path inst = BinRun.copyInstall(dir.resolve("inst"));
            Files.writeString(inst.resolve("manager/config/eg_services.ini"), String.join("\n",
                    "[MISC_ARGS]", "DiscBase=IP", "Automanage=no", "[IP_RANGES]", "127.0.0.1-1=",
                    "[DISCOVERY_SPECIFICATION]", "Web_server=com.eg.WebServerDiscovery -port 443",
                    "[DISCOVERY_SETTINGS]", "DiscoveryTimeout=3000", "TraceRouteTarget=127.0.0.1", ""));
            // Only port 443 is listed for discovery, while a second server listens on 631.
            out = BinRun.run(inst, "com.eg.EgDiscoveryManager", "-step", "1", "-automanage", "no", "-merge", "y", "-period", "0");
        } finally {
            https.stop(0);
            ipp.stop(0);
        }
        assertTrue(out.contains("found Printer:127.0.0.1:443=Printer,127.0.0.1,127.0.0.1,443,no"), out);
    }

    /**
     * Generic so an HttpsServer takes the same setup and comes back typed for its later stop call.
     * Every path answers 200 with one fixed page, and a Server header is sent only when one is
     * given.
     */
    private static <T extends HttpServer> T web(T server, String serverHeader) {
        server.createContext("/", exchange -> {
            byte[] body = "<html><head><title>Welcome</title></head><body>It works</body></html>".getBytes(StandardCharsets.US_ASCII);
            if (serverHeader != null)
                exchange.getResponseHeaders().set("Server", serverHeader);
            // The content length is fixed up front from body.length, so the whole body must be
            // written before the stream closes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static SSLContext sslContext(Path ks) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks.toFile())) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "changeit".toCharArray());
        // Only key managers are set, so the context presents the certificate; the null trust
        // managers and random source take the platform defaults.
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
