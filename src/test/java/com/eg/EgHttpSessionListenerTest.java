/*
 * Shortens the session timeout to one minute and makes Tomcat check for expired sessions every
 * second. The test opens two sessions, writes an autotopology ini naming them, then polls for up
 * to 150 s until the listener has removed the second session.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * When Tomcat ends a session (here after one idle minute), the session listener removes the
 * session's incomplete topology segments, and its entry even when it lists none.
 */
class EgHttpSessionListenerTest {
    @Test
    void endedSessionsLoseTheirSegments(@TempDir Path dir) throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Path webXml = inst.resolve("manager/tomcat/webapps/final/WEB-INF/web.xml");
        // The replace needs this exact text; if the shipped web.xml differs, the timeout stays at
        // 30 minutes and the wait loop runs out.
        Files.writeString(webXml, Files.readString(webXml).replace("<session-timeout>30</session-timeout>", "<session-timeout>1</session-timeout>"));
        Path contextXml = inst.resolve("manager/tomcat/webapps/final/META-INF/context.xml");
        Files.writeString(contextXml, Files.readString(contextXml).replace("<Context>", "<Context backgroundProcessorDelay=\"1\"><Manager processExpiresFrequency=\"1\"/>"));
        try (ManagerWebApp app = new ManagerWebApp(inst)) {
            String s1 = session(app), s2 = session(app);
            Path ini = inst.resolve("manager/config/eg_autotopology.ini");
            // s1 lists two segments and s2 lists none. S3 is not a live session, so its segC entry
            // and section must survive.
            Files.writeString(ini, "[SESSION_DETAILS]\n" + s1 + "=segA,segB\n" + s2 + "=\nS3=segC\n\n[INCOMPLETE_SEGMENT]\nsegA=1\nsegB=1\nsegC=1\n\n[segA]\nx=y\n\n[segC]\nx=y\n");
            long end = System.currentTimeMillis() + 150000;
            // The test waits on s2, the entry with an empty list. The loop also ends at the
            // deadline, after which the assertions show the file as it stands.
            while (System.currentTimeMillis() < end && Files.readString(ini).contains(s2))
                Thread.sleep(2000);
            String after = Files.readString(ini);
            assertTrue(!after.contains(s1) && !after.contains(s2) && !after.contains("segA") && !after.contains("segB"), after);
            assertTrue(after.contains("S3=segC") && after.contains("segC=1") && after.contains("[segC]"), after);
        }
    }

    private static String session(ManagerWebApp app) throws Exception {
        // Returns the session id from Set-Cookie, taken as the text between the first '=' and the
        // first ';'. A missing header would throw NullPointerException.
        String cookie = app.call("/servlet/com.zenrero.monitor.DDTopview", null, null).getHeaderField("Set-Cookie");
        return cookie.substring(cookie.indexOf('=') + 1, cookie.indexOf(';'));
    }
}
