/*
 * Starts the manager web app once for the whole class, on a registered install with an H2
 * database, and adds three users. It then calls the script servlet and the SCOM export over HTTP.
 * Credentials go in the query string, encrypted with EgCrypt.oldencrypt.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command-line clients' script servlet (ScriptFileReceiver) and the SCOM export
 * (XMLConverter) in the manager's Tomcat, signing in with the manager's users (H2).
 */
class ClientServletsTest {
    @TempDir
    static Path dir;
    static ManagerWebApp app;

    @BeforeAll
    static void start() throws Exception {
        String url = "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE";
        Path inst = ManagerDbSetupTest.registeredInstall(dir, url);
        // ops is an Admin, viewer a Monitor, and former an Admin whose validity ended in the past.
        ManagerDbSetupTest.update(url, "INSERT INTO user_info (user_id, user_pass, user_type) VALUES ('ops', '" + EgCrypt.encrypt("Ops-pw1") + "', 'Admin')");
        ManagerDbSetupTest.update(url, "INSERT INTO user_info (user_id, user_pass, user_type) VALUES ('viewer', '" + EgCrypt.encrypt("View-pw2") + "', 'Monitor')");
        ManagerDbSetupTest.update(url, "INSERT INTO user_info (user_id, user_pass, user_type, user_valid_till) VALUES ('former', '"
                + EgCrypt.encrypt("Old-pw3") + "', 'Admin', DATE '2020-01-01')");
        app = new ManagerWebApp(inst);
    }

    @AfterAll
    static void stop() throws Exception {
        app.close();
    }

    private static String script(String user, String pwd, String params) throws Exception {
        // User and password are encrypted, then URL-encoded, because the ciphertext may hold
        // characters a query string cannot carry.
        return new String(ManagerWebApp.read(app.call("/servlet/com.eg.ScriptFileReceiver?User=" + URLEncoder.encode(EgCrypt.oldencrypt(user), "UTF-8")
                + "&Pwd=" + URLEncoder.encode(EgCrypt.oldencrypt(pwd), "UTF-8") + "&" + params, null, null)), "UTF-8");
    }

    @Test
    void usersUploadListAndDownloadScripts() throws Exception {
        assertTrue(script("ops", "Ops-pw1", "action=ScriptUpload&ScriptFileName=login.xml&WASScript=%3Cstep%3Eopen%3C%2Fstep%3E").contains("SUCCESS"), app.log());
        // Uploads are stored per user under SyntheticScripts/ops.
        assertTrue(Files.readString(app.install.resolve("manager/config/SyntheticScripts/ops/login.xml")).endsWith("<step>open</step>"));
        // A second upload under an existing file name is refused, not overwritten.
        assertTrue(script("ops", "Ops-pw1", "action=ScriptUpload&ScriptFileName=login.xml&WASScript=x").contains("FAILED: File already exist"));
        assertTrue(script("ops", "Ops-pw1", "action=ScriptList").contains("login.xml"));
        assertTrue(script("ops", "Ops-pw1", "action=ScriptDownload&ScriptFileName=login.xml").contains("open"));
        // A Monitor user may not use the script actions.
        assertTrue(script("viewer", "View-pw2", "action=ScriptList").contains("FAILED"));
        assertTrue(script("ops", "wrong", "action=ScriptList").contains("FAILED: User is not valid."));
        // A right password on an expired account is refused like a wrong one.
        assertTrue(script("former", "Old-pw3", "action=ScriptList").contains("FAILED: User is not valid."));

        String scom = new String(ManagerWebApp.read(app.call("/servlet/com.eg.XMLConverter?action=StateInfo&username="
                + URLEncoder.encode(EgCrypt.oldencrypt("ops"), "UTF-8") + "&pwd=" + URLEncoder.encode(EgCrypt.oldencrypt("Ops-pw1"), "UTF-8"), null, null)));
        // Under this install's licence the SCOM export answers only with the licence message.
        assertEquals("License not supported", scom);
    }
}
