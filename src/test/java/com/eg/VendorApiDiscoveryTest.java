package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/** Discovery through vendor APIs, each against a local stand-in of the vendor's server. */
class VendorApiDiscoveryTest {
    /** A local REST server: the answer function gets the exchange (its request body read into "body"); null answers 401. */
    private static HttpServer rest(Function<HttpExchange, String> answer) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read before the answer function runs, so the function can inspect it
            // through the "body" attribute.
            exchange.setAttribute("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String json = answer.apply(exchange);
            // A null answer becomes a fixed error JSON sent with status 401; any other answer is
            // sent with 200.
            byte[] body = (json == null ? "{\"error\":\"not_authorized\"}" : json).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The byte length is known up front, so it is sent as a fixed Content-Length.
            exchange.sendResponseHeaders(json == null ? 401 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static boolean basicAuth(HttpExchange exchange, String user, String password) {
        // Matches the Authorization header against "Basic " plus the Base64 of "user:password", so
        // only those exact credentials pass.
        return ("Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes()))
                .equals(exchange.getRequestHeaders().getFirst("Authorization"));
    }

    @Test
    void mbeansOfALocalJvmAreListedOverJmx() throws Exception {
        int port;
        // A free port is chosen and released, then used for the RMI registry that the JMX URL
        // names.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Registry registry = LocateRegistry.createRegistry(port);
        // The connector is bound as "jmxrmi" in that registry and serves the platform MBean
        // server, with no environment settings.
        JMXConnectorServer jmx = JMXConnectorServerFactory.newJMXConnectorServer(
                new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi"), null,
                ManagementFactory.getPlatformMBeanServer());
        jmx.start();
        try {
            DiscoverMBeans mbeans = new DiscoverMBeans("127.0.0.1", "" + port, "None", null, null);
            assertTrue(mbeans.getDomains().contains("java.lang"));
            assertTrue(mbeans.getMBeanNames("java.lang").contains("java.lang:type=Runtime"), "" + mbeans.getMBeanNames("java.lang"));
            // an empty JNDI name means the default one
            assertTrue(new DiscoverMBeans("127.0.0.1", "" + port, "", null, null).getDomains().contains("java.lang"));
        } finally {
            jmx.stop();
            // Forcing the unexport shuts the registry down even if calls are in flight, so its
            // port is freed.
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }

    @Test
    void rabbitMqClusterNodesAreMappedToAddresses() throws Exception {
        // Only /api/overview with guest/pw gets data; any other path or credentials gets the 401
        // error.
        HttpServer rabbit = rest(ex -> ex.getRequestURI().getPath().equals("/api/overview") && basicAuth(ex, "guest", "pw")
                ? "{\"cluster_name\":\"rabbit@localhost\",\"contexts\":[{\"node\":\"rabbit@localhost\",\"port\":15672},"
                        + "{\"node\":\"rabbit@localhost\",\"port\":15671}]}" : null);
        try {
            String port = "" + rabbit.getAddress().getPort();
            // Both contexts name rabbit@localhost, and the result has one entry: the part after
            // '@' mapped to 127.0.0.1.
            assertEquals(Map.of("localhost", "127.0.0.1"), new RabbitMQNodeDiscovery("127.0.0.1", port, "guest", "pw", "no").executeAPIRequest());
            // refused: the error answer holds no nodes
            assertEquals(Map.of(), new RabbitMQNodeDiscovery("127.0.0.1", port, "guest", "wrong", "no").executeAPIRequest());
        } finally {
            rabbit.stop(0);
        }
    }

    @Test
    void xtremIoClustersAreListedFromTheXmsRestApi() throws Exception {
        // The one-element array lets the lambda read the server's port, which exists only after
        // rest() returns; requests come later, so xms[0] is set by then.
        HttpServer[] xms = new HttpServer[1];
        xms[0] = rest(ex -> {
            // Hrefs are absolute URLs on this same server, so the client follows them back here.
            String base = "http://127.0.0.1:" + xms[0].getAddress().getPort() + "/api/json/v2/types/";
            // Path chain: the XMS list gives the href of xms/1, xms/1 gives the REST API version,
            // and the clusters list gives two named clusters.
            switch (ex.getRequestURI().getPath()) {
                case "/api/json/v2/types/xms":
                    return "{\"xmss\":[{\"href\":\"" + base + "xms/1\",\"name\":\"xms1\"}]}";
                case "/api/json/v2/types/xms/1":
                    return "{\"content\":{\"restapi-protocol-version\":\"2.1\",\"name\":\"xms1\"}}";
                case "/api/json/v2/types/clusters":
                    return "{\"clusters\":[{\"href\":\"" + base + "clusters/1\",\"name\":\"xbrick-a\"},"
                            + "{\"href\":\"" + base + "clusters/2\",\"name\":\"xbrick-b\"}]}";
                default:
                    return null;
            }
        });
        try {
            ArrayList result = new EMCXIOClusterDiscovery("127.0.0.1:" + xms[0].getAddress().getPort(), "admin", "pw", "false").executeAPIRequest();
            // The result holds the version as a Double, followed by a Hashtable mapping each
            // cluster name to itself.
            assertEquals(List.of(2.1, new Hashtable(Map.of("xbrick-a", "xbrick-a", "xbrick-b", "xbrick-b"))), result);
        } finally {
            xms[0].stop(0);
        }
    }

    @Test
    void anXmsOfRestApiOneGivesTheVersionAndAnUnnamedCluster() throws Exception {
        HttpServer[] xms = new HttpServer[1];
        // Here only the XMS list and xms/1 answer, and they report REST API version 1.0; the
        // clusters path would get a 401.
        xms[0] = rest(ex -> switch (ex.getRequestURI().getPath()) {
            case "/api/json/v2/types/xms" -> "{\"xmss\":[{\"href\":\"http://127.0.0.1:" + xms[0].getAddress().getPort()
                    + "/api/json/v2/types/xms/1\",\"name\":\"xms1\"}]}";
            case "/api/json/v2/types/xms/1" -> "{\"content\":{\"restapi-protocol-version\":\"1.0\",\"name\":\"xms1\"}}";
            default -> null;
        });
        try {
            ArrayList result = new EMCXIOClusterDiscovery("127.0.0.1:" + xms[0].getAddress().getPort(), "admin", "pw", "false").executeAPIRequest();
            // With version 1.0 the result holds 1.0 and a table with one empty-string name.
            assertEquals(List.of(1.0, new Hashtable(Map.of("", ""))), result);
        } finally {
            xms[0].stop(0);
        }
    }

    @Test
    void netScalerIcaSessionsAreListedAndKilled() throws Exception {
        // Records the body of each kill request so the test can check what was sent.
        List<String> killed = new ArrayList<>();
        HttpServer ns = rest(ex -> {
            String path = ex.getRequestURI().getPath();
            String body = (String) ex.getAttribute("body");
            // A login POST to the config root returns session id "##s1".
            if (path.equals("/nitro/v1/config/") && body.contains("login"))
                return "{\"errorcode\":0,\"message\":\"Done\",\"severity\":\"NONE\",\"sessionid\":\"##s1\"}";
            // Every other request must carry the NITRO_AUTH_TOKEN cookie for that session, except
            // a logout; otherwise it gets error 354.
            if (!"NITRO_AUTH_TOKEN=##s1".equals(ex.getRequestHeaders().getFirst("Cookie")) && !body.contains("logout"))
                return "{\"errorcode\":354,\"message\":\"Invalid username or password\",\"severity\":\"ERROR\"}";
            // A request to vpnicaconnection with action=kill in the query is a kill; without it,
            // the same path lists the connections.
            if (path.equals("/nitro/v1/config/vpnicaconnection") && ex.getRequestURI().getQuery().contains("action=kill")) {
                killed.add(body);
                return "{\"errorcode\":0,\"message\":\"Done\",\"severity\":\"NONE\"}";
            }
            if (path.equals("/nitro/v1/config/vpnicaconnection"))
                return "{\"errorcode\":0,\"message\":\"Done\",\"severity\":\"NONE\",\"vpnicaconnection\":[{\"username\":\"alice\","
                        + "\"domain\":\"CORP\",\"srcip\":\"10.1.1.9\",\"srcport\":50123,\"destip\":\"10.2.2.2\",\"destport\":1494}]}";
            return "{\"errorcode\":0,\"message\":\"Done\",\"severity\":\"NONE\"}";
        });
        try {
            CtxNsSessions sessions = new CtxNsSessions("127.0.0.1:" + ns.getAddress().getPort(), "nsroot", "pw", false);
            // Each ICA session row is username, domain, source IP, source port, destination IP and
            // destination port, with the ports as integers.
            assertEquals(List.of(List.of("alice", "CORP", "10.1.1.9", 50123, "10.2.2.2", 1494)), sessions.getSessions("alice").get("ICA"));
            // A killed session's row adds the server's message and its error code as a string.
            assertEquals(List.of(List.of("alice", "CORP", "10.1.1.9", 50123, "10.2.2.2", 1494, "Done", "0")),
                    sessions.killICAUsers(new ArrayList(List.of("alice"))));
            // Exactly one kill request is sent, and its body names the user.
            assertEquals(1, killed.size());
            assertTrue(killed.get(0).contains("\"username\":\"alice\""), killed.get(0));
        } finally {
            ns.stop(0);
        }
    }
}
