/*
 * Drives the manager's Tomcat, on a registered H2 install, through app.call. The tests pass the
 * session cookie by hand and read the CSRF nonce from the Location header of the sign-in redirect.
 * Page requests are then tried with no nonce, with a made-up nonce and with the issued one, and
 * agent or client servlets are checked to need none. One manager serves all tests, so each test
 * works in the sessions it creates itself.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.HttpURLConnection;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The CSRF filter in the manager's Tomcat. A page servlet answers a session that holds nonces
 * only with one of them; the sign-in servlet issues them; the servlets agents and clients call
 * need none.
 */
class EgCsrfPreventionFilterTest {
    @TempDir
    static Path dir;
    static ManagerWebApp app;
    static String url;

    @BeforeAll
    static void start() throws Exception {
        url = "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE";
        app = new ManagerWebApp(ManagerDbSetupTest.registeredInstall(dir, url));
    }

    @AfterAll
    static void stop() throws Exception {
        app.close();
    }

    @Test
    void pageServletsNeedAnIssuedNonce() throws Exception {
        // Even a failed sign-in creates a session and redirects with a nonce in the Location URL.
        HttpURLConnection login = app.call("/servlet/com.zenrero.LoginServlet?uname=nobody&upass=x", null, null);
        // Keeps only the name=value part of the cookie, for sending back.
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        Matcher m = Pattern.compile("com\\.eg\\.CSRF_NONCE=([0-9A-F]+)").matcher(login.getHeaderField("Location"));
        assertTrue(m.find(), app.log());
        String page = "/servlet/com.zenrero.monitor.DDTopview?module=System";
        assertEquals(403, app.call(page, null, cookie).getResponseCode());
        // A well-formed nonce that was never issued is refused just like a missing one.
        assertEquals(403, app.call(page + "&com.eg.CSRF_NONCE=0123456789ABCDEF0123456789ABCDEF", null, cookie).getResponseCode());
        assertEquals(200, app.call(page + "&com.eg.CSRF_NONCE=" + m.group(1), null, cookie).getResponseCode());
        // XMLConverter takes no nonce. Its answer shows the request got past the filter.
        HttpURLConnection client = app.call("/servlet/com.eg.XMLConverter?action=authenticate", null, cookie);
        assertEquals(200, client.getResponseCode());
        assertEquals("License not supported", new String(ManagerWebApp.read(client)));
    }

    @Test
    void aModuleTheSessionHoldsNoNoncesForYetNeedsAnIssuedNonceToo() throws Exception {
        HttpURLConnection login = app.call("/servlet/com.zenrero.LoginServlet?uname=nobody&upass=x", null, null);
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        Matcher m = Pattern.compile("com\\.eg\\.CSRF_NONCE=([0-9A-F]+)").matcher(login.getHeaderField("Location"));
        assertTrue(m.find(), app.log());
        // the reporter's pages keep nonces of their own, which this session has none of yet
        String page = "/reporter/ErCtxOverviewPrint.jsp?er_userid=admin";
        assertEquals(403, app.call(page, null, cookie).getResponseCode());
        assertEquals(200, app.call(page + "&com.eg.CSRF_NONCE=" + m.group(1), null, cookie).getResponseCode(), app.log());
        // a session that was never issued a nonce is not asked for one
        assertEquals(200, app.call(page, null, null).getResponseCode());
    }

    @Test
    void signingInMovesTheUserToANewSessionThatKeepsTheNonce() throws Exception {
        // The password is stored in the encrypted form the login check compares against.
        ManagerDbSetupTest.update(url, "INSERT INTO user_info (user_id, user_pass, user_type) VALUES ('ops', '" + EgCrypt.encrypt("Ops-pw1") + "', 'Monitor')");
        // This first session is the one the sign-in must leave behind.
        String before = app.call("/servlet/com.zenrero.LoginServlet?uname=nobody&upass=x", null, null).getHeaderField("Set-Cookie").split(";")[0];
        HttpURLConnection login = app.call("/servlet/com.zenrero.LoginServlet?uname=ops&upass=Ops-pw1", null, before);
        String after = login.getHeaderField("Set-Cookie");
        // A successful sign-in answers with a new session cookie that differs from the one it was
        // sent.
        assertTrue(after != null && !after.split(";")[0].equals(before), after + app.log());
        Matcher m = Pattern.compile("com\\.eg\\.CSRF_NONCE=([0-9A-F]+)").matcher(login.getHeaderField("Location"));
        assertTrue(m.find());
        // The nonce issued at sign-in is valid in the new session.
        assertEquals(200, app.call("/servlet/com.zenrero.monitor.DDTopview?module=System&com.eg.CSRF_NONCE=" + m.group(1), null, after.split(";")[0]).getResponseCode());
    }
}
