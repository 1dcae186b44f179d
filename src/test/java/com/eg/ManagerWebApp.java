/*
 * Starts the manager web app in a child process with Tomcat serving the install tree's
 * webapps/final under /final, and gives servlet tests its URL, HTTP calls and log. The constructor
 * picks a free port, writes it into server.xml, launches bin/run with all output going to
 * tmp/webapp.log, and polls for up to 90 seconds until the port accepts and the log shows
 * start-up. close stops the process together with its children, and being AutoCloseable the class
 * fits try-with-resources.
 */
package com.eg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The manager web app started as the README starts it (bin/run with Tomcat's main on the install
 * tree's webapps/final), on a free port of 127.0.0.1, for the servlet tests.
 */
public final class ManagerWebApp implements AutoCloseable {
    public final Path install;
    public final int port;
    private final Process process;
    private final Path log;

    public ManagerWebApp(Path install) throws Exception {
        this.install = install;
        // The port comes from a socket bound briefly to port 0 and closed at once, so Tomcat can
        // bind it next.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Path serverXml = install.resolve("manager/tomcat/conf/server.xml");
        // Every port="7077" in server.xml becomes the chosen port, which is the port the readiness
        // check and url() use.
        Files.writeString(serverXml, Files.readString(serverXml).replace("port=\"7077\"", "port=\"" + port + "\""));
        log = install.resolve("tmp/webapp.log");
        Files.createDirectories(log.getParent());
        // Output and errors both go to the log file, which the readiness check reads and log()
        // returns.
        ProcessBuilder pb = new ProcessBuilder(new File("bin/run").getAbsolutePath(),
                "-Djava.awt.headless=true", "-Dcatalina.base=" + install.resolve("manager/tomcat"),
                "org.apache.catalina.startup.Tomcat", "--path", "/final",
                "--war", install.resolve("manager/tomcat/webapps/final").toString(), "--await")
                .redirectErrorStream(true).redirectOutput(log.toFile());
        pb.environment().put("ZENRERO_INSTALL_DIR", install.toString());
        process = pb.start();
        // The deadline is 90 seconds from now.
        long end = System.currentTimeMillis() + 90000;
        while (System.currentTimeMillis() < end) {
            // An accepted connection alone is not enough: the log must also show one of the two
            // start-up lines, and a refused connection or missing text just retries after 300 ms.
            try (Socket s = new Socket("127.0.0.1", port)) {
                if (Files.readString(log).contains("Server startup") || Files.readString(log).contains("Starting ProtocolHandler"))
                    return;
            } catch (Exception notYet) {
            }
            Thread.sleep(300);
        }
        // On timeout the whole log goes into the exception message.
        throw new IllegalStateException("web app did not start:\n" + Files.readString(log));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port + "/final" + path;
    }

    /** POSTs the body as agents do (application/octet-stream), or GETs when body is null, with the given cookie; returns the connection, answered. */
    public HttpURLConnection call(String path, byte[] body, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url(path)).openConnection();
        // Redirects are not followed, so tests see the 3xx status and its Location header
        // themselves.
        c.setInstanceFollowRedirects(false);
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        // getResponseCode sends the request and waits for the status, so the connection handed
        // back is already answered.
        c.getResponseCode();
        return c;
    }

    public static byte[] read(HttpURLConnection c) throws Exception {
        // For a status of 400 or above the body is in the error stream, which can be null, and
        // then an empty array is returned.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null)
            in.transferTo(out);
        return out.toByteArray();
    }

    public String log() throws Exception {
        return Files.readString(log);
    }

    @Override
    public void close() throws Exception {
        // Descendants are destroyed first so nothing the launcher started keeps running once the
        // launcher is stopped; waitFor then blocks until it has exited.
        process.descendants().forEach(ProcessHandle::destroy);
        process.destroy();
        process.waitFor();
    }
}
