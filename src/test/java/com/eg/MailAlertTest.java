/*
 * Starts a GreenMail SMTP server on a free loopback port and checks what arrives. EgMailAlert runs
 * through bin/run, first sending to the main server and then, with the main port wrong, falling
 * back to the backup server set in eg_services.ini. EgDominoMailAgent runs in-process and sends
 * two mails through one instance.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/** Alert mail from EgMailAlert to a mail server on 127.0.0.1, and its backup mail server. */
class MailAlertTest {

    @Test
    void alertMailGoesToTheMailServerAndToTheBackupWhenThatFails(@TempDir Path dir) throws Exception {
        // freePort supplies the port number used for the GreenMail server.
        int port = ManagerLifecycleTest.freePort();
        GreenMail mail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
        mail.start();
        try {
            // The account that the sender's user name and password authenticate against.
            mail.setUser("admin@localhost", "admin@localhost", "secret");
            Path inst = BinRun.copyInstall(dir);
            // The arguments are mail host, port, source, sender, recipient and password. The
            // subject and body checked below are the fixed ones EgMailAlert sends.
            BinRun.run(inst, "com.eg.EgMailAlert", "127.0.0.1", "" + port, "EgCheckManager", "admin@localhost",
                    "ops@localhost", "secret");
            MimeMessage[] got = mail.getReceivedMessages();
            assertEquals(1, got.length);
            assertEquals("Warning !!!", got[0].getSubject());
            assertEquals("ops@localhost", got[0].getAllRecipients()[0].toString());
            assertEquals("Testing .......", GreenMailUtil.getBody(got[0]).trim());

            // a wrong port: the backup mail server of eg_services.ini delivers the alert
            Path services = inst.resolve("manager/config/eg_services.ini");
            // Adds the backup host and port to MISC_ARGS, pointing them at the same GreenMail
            // server.
            Files.writeString(services, Files.readString(services).replace("[MISC_ARGS]\n",
                    "[MISC_ARGS]\nBackupMailHost=127.0.0.1\nBackupMailPort=" + port + "\n"));
            // A second free port with nothing listening, so the main send fails.
            BinRun.run(inst, "com.eg.EgMailAlert", "127.0.0.1", "" + ManagerLifecycleTest.freePort(), "EgCheckManager",
                    "admin@localhost", "ops@localhost", "secret");
            got = mail.getReceivedMessages();
            // GreenMail keeps every message it has received, so the count includes the first run's
            // mail.
            assertEquals(2, got.length);
            assertEquals("Testing .......", GreenMailUtil.getBody(got[1]).trim());
        } finally {
            mail.stop();
        }
    }

    @Test
    void dominoAgentSendsEachMailItIsAskedTo() throws Exception {
        int port = ManagerLifecycleTest.freePort();
        GreenMail mail = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
        mail.start();
        try {
            EgDominoMailAgent agent = new EgDominoMailAgent();
            Vector to = new Vector();
            to.add("ops@localhost");
            // sendMail returns true when the mail was sent. The nulls fill the two address lists
            // that are not used here.
            assertTrue(agent.sendMail("admin@localhost", "secret", "127.0.0.1", port, to, null, null, "First", "one"));
            assertTrue(agent.sendMail("admin@localhost", "secret", "127.0.0.1", port, to, null, null, "Second", "two"));
            MimeMessage[] got = mail.getReceivedMessages();
            assertEquals(2, got.length);
            // The same agent instance also sends the second mail, which arrives second.
            assertEquals("Second", got[1].getSubject());
        } finally {
            mail.stop();
        }
    }
}
