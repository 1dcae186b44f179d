/*
 * Runs the report child as the manager runs it: through bin/start_reportPD4ML, with a serialized
 * Vector on standard input and a serialized status read back from standard output. setUp serves
 * one fixed HTML report page over a local HTTP server, starts a GreenMail SMTP server on a free
 * port, and points the install's mail settings at it. The test mails the page, checks the message
 * GreenMail received, then clears the mail host and checks that nothing more is sent.
 */
package zenrero.reporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eg.BinRun;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

/**
 * The report child JVM (ErPD4MLExec), started as the manager starts it (bin/start_reportPD4ML with the
 * input serialized on its standard input), mails the pages of a report. (Its PDF, through the manager's
 * ErPD4MLExec.execCommand, is in ErAlarmHistoryCTest.)
 */
class ErPD4MLExecTest {
    @TempDir Path dir;
    Path inst;
    HttpServer web;
    GreenMail mail;
    String pageUrl;

    @BeforeEach
    void setUp() throws Exception {
        inst = BinRun.copyInstall(dir.resolve("inst"));
        // The logs directory is created so the child's Pd4mlExec_log can be written and shown when
        // a check fails.
        Files.createDirectories(inst.resolve("manager/logs"));
        web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/final/reporter/report.jsp", ex -> {
            byte[] page = ("<html><body><h2>Alarm history</h2><table><tr><th>Component</th><th>Alarms</th></tr>"
                    + "<tr><td>web1</td><td>3</td></tr><tr><td>db1</td><td>5</tr></table></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/html");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        web.start();
        // The page URL carries the report type as its query.
        pageUrl = "http://127.0.0.1:" + web.getAddress().getPort() + "/final/reporter/report.jsp?er_rtype=AlarmHistory";
        int smtpPort;
        // A free port is chosen and released, then given to GreenMail for SMTP on loopback.
        try (ServerSocket s = new ServerSocket(0)) {
            smtpPort = s.getLocalPort();
        }
        mail = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", "smtp"));
        mail.start();
        Path services = inst.resolve("manager/config/eg_services.ini");
        // Removes any existing MailHost, MailPort and MailSender lines, then inserts new ones
        // right after the [MISC_ARGS] header; nothing is inserted if that exact header line is
        // missing.
        Files.writeString(services, Files.readString(services).replaceAll("(?m)^Mail(Host|Port|Sender)=.*\n", "")
                .replace("[MISC_ARGS]\n", "[MISC_ARGS]\nMailHost=127.0.0.1\nMailPort=" + smtpPort + "\nMailSender=reports@example.test\n"));
    }

    @AfterEach
    void tearDown() {
        web.stop(0);
        mail.stop();
    }

    /** Runs the child as ErPD4MLExec.execCommand does, and returns the object it writes back. */
    Object child(String command, Vector input) throws Exception {
        // The script gets the running JVM's java binary, the main class, the command, and "No".
        ProcessBuilder pb = new ProcessBuilder(inst.resolve("bin/start_reportPD4ML").toString(),
                Path.of(System.getProperty("java.home"), "bin", "java").toString(), "zenrero.reporter.ErPD4MLExec", command, "No");
        pb.environment().put("ZENRERO_INSTALL_DIR", inst.toString());
        pb.environment().put("ZENRERO_BUILD_DIR", Path.of("target").toAbsolutePath().toString()); // as bin/run exports it to the manager
        // The child's standard error goes to a file, which becomes the message if it exits with a
        // non-zero code.
        pb.redirectError(dir.resolve("child.err").toFile());
        Process p = pb.start();
        // Closing the stream after the one object lets the child see the end of its input.
        try (ObjectOutputStream oos = new ObjectOutputStream(p.getOutputStream())) {
            oos.writeObject(input);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // All output is read before waitFor, so the child cannot block on a full pipe.
        p.getInputStream().transferTo(out);
        assertEquals(0, p.waitFor(), Files.readString(dir.resolve("child.err")));
        try (ObjectInputStream in = new ObjectInputStream(new java.io.ByteArrayInputStream(out.toByteArray()))) {
            return in.readObject();
        }
    }

    @Test
    void mailsTheReportPagesAsImages() throws Exception {
        // The info vector holds the sender, the recipient, the subject, and "daily report", in
        // that order; the input vector is that info followed by the list of page URLs.
        Vector info = new Vector();
        info.add("reports@example.test");
        info.add("ops@example.test");
        info.add("Alarm history");
        info.add("daily report");
        Vector urls = new Vector();
        urls.add(pageUrl);
        Vector input = new Vector();
        input.add(info);
        input.add(urls);
        Object status = child("Mail", input);
        Path log = inst.resolve("manager/logs/Pd4mlExec_log");
        // The child answers with the string "0"; the log, if present, is the failure message.
        assertEquals("0", status, Files.exists(log) ? Files.readString(log) : ""); // MAIL_SEND_SUCCESS
        MimeMessage[] got = mail.getReceivedMessages();
        assertEquals(1, got.length);
        assertEquals("Alarm history", got[0].getSubject());
        assertEquals("ops@example.test", got[0].getAllRecipients()[0].toString());
        MimeMultipart parts = (MimeMultipart) got[0].getContent();
        // The message is multipart, and its second part is an image rather than HTML.
        assertTrue(parts.getCount() >= 2 && parts.getBodyPart(1).getContentType().startsWith("image/"));

        // without a mail host the child says so (MAILHOST_NOT_CONFIG) and sends nothing
        Path services = inst.resolve("manager/config/eg_services.ini");
        // Blanks only the host value; the port and sender lines stay.
        Files.writeString(services, Files.readString(services).replace("MailHost=127.0.0.1", "MailHost="));
        assertEquals("1", child("Mail", input));
        // The count is still one, so the second run sent nothing.
        assertEquals(1, mail.getReceivedMessages().length);
    }
}
