/*
 * Starts an in-memory LDAP directory with a domain tree and two users, writes a LOCALDOM section
 * pointing at its port into the manager's eg_authenticate.ini, and then calls the ADAuthentication
 * servlet over HTTP with operation=4 to check sign-in results. The directory and the manager web
 * app are static, built once in start and closed in stop, so entries added and config files edited
 * by one test are still there for the tests after it. One test instead runs this class's main in a
 * child JVM against its own install copy, where LdapAuthentication adds a domain NEWDOM and the
 * test checks the ini file that call writes.
 */
package com.zenrero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eg.BinRun;
import com.eg.EgCrypt;
import com.eg.LdapAuthentication;
import com.eg.ManagerWebApp;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.SimpleBindRequest;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Sign-in to an Active Directory domain through the ADAuthentication servlet in the manager's
 * Tomcat; the domain controller is an UnboundID in-memory directory on 127.0.0.1 (domain
 * "localhost") holding two users, which binds user@LOCALHOST principals as AD does.
 */
class ADAuthenticationTest {
    /**
     * Static, so JUnit makes a single directory for the whole class, holding both the shared
     * install and the separate install-add copy.
     */
    @TempDir
    static Path dir;
    static InMemoryDirectoryServer ldap;
    static ManagerWebApp app;

    @BeforeAll
    static void start() throws Exception {
        // The base DN DC=localhost matches the domain_name=localhost that the ini sections below
        // give the manager.
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("DC=localhost");
        // A null schema turns off schema checking in the in-memory server, so entries using
        // objectClass user and attributes like sAMAccountName or objectCategory can be added
        // without defining them.
        config.setSchema(null);
        // Port 0 lets the system pick a free port; getListenPort reads it back for the ini files
        // and the child JVM.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        // Bind names containing @ are rewritten before the server sees them: alice@LOCALHOST with
        // password Alice-pw1 becomes a bind as CN=alice,CN=Users,DC=localhost with the same
        // password, and a name with @ and an empty password becomes an anonymous bind; names
        // without @ pass through unchanged.
        config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
            @Override
            public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) {
                String name = request.getRequest().getBindDN();
                // AD takes a name with an empty password as an unauthenticated bind, which succeeds
                if (name.contains("@") && request.getRequest().getPassword().getValueLength() == 0)
                    request.setRequest(new SimpleBindRequest());
                else if (name.contains("@"))
                    request.setRequest(new SimpleBindRequest("CN=" + name.substring(0, name.indexOf('@')) + ",CN=Users,DC=localhost",
                            request.getRequest().getPassword().stringValue()));
            }
        });
        // The in-memory server checks simple binds against each entry's userPassword attribute,
        // which is why the user entries carry one.
        ldap = new InMemoryDirectoryServer(config);
        ldap.add("dn: DC=localhost", "objectClass: domain", "dc: localhost");
        ldap.add("dn: CN=Users,DC=localhost", "objectClass: container", "cn: Users");
        for (String[] u : new String[][] { { "alice", "Alice-pw1" }, { "bob", "Bob-pw2" } })
            ldap.add("dn: CN=" + u[0] + ",CN=Users,DC=localhost", "objectClass: user", "objectCategory: person", "cn: " + u[0],
                    "sAMAccountName: " + u[0], "userPrincipalName: " + u[0] + "@LOCALHOST", "userPassword: " + u[1]);
        // Listening starts only after the domain, container and user entries exist.
        ldap.startListening();

        Path install = BinRun.copyInstall(dir.resolve("install"));
        // Replaces the copied ini file outright: LOCALDOM uses plain LDAP on the directory's port,
        // and its service user alice has her password stored through EgCrypt.encrypt.
        Files.writeString(install.resolve("manager/config/eg_authenticate.ini"),
                "[LOCALDOM]\ndomain_name=localhost\nparent_domain_name=none\nAutoDiscover=no\nport_no=" + ldap.getListenPort()
                        + "\nisSSL=false\nAuthenticationMode=ldap\nSavePassword=no\nuser=alice\npassword=" + EgCrypt.encrypt("Alice-pw1") + "\n");
        // The web app is built only after the ini file has been written.
        app = new ManagerWebApp(install);
    }

    @AfterAll
    static void stop() throws Exception {
        // app stays null when start fails before the web app is built; the guard keeps stop from
        // failing there.
        if (app != null)
            app.close();
        ldap.shutDown(true);
    }

    private String login(String user, String pass) throws Exception {
        return login("LOCALDOM", user, pass);
    }

    /**
     * Sends operation=4 with the domain name as given and the user and password URL-encoded in
     * UTF-8, and returns the whole reply body decoded as UTF-8.
     */
    private String login(String domain, String user, String pass) throws Exception {
        return new String(ManagerWebApp.read(app.call("/servlet/com.zenrero.ADAuthentication?operation=4&domainName=" + domain + "&user="
                + URLEncoder.encode(user, "UTF-8") + "&userPass=" + URLEncoder.encode(pass, "UTF-8"), null, null)), "UTF-8");
    }

    @Test
    void domainUsersSignInAndAWrongPasswordIsRefused() throws Exception {
        // app.log() is the failure message, so a failed sign-in shows the manager's log.
        assertTrue(login("alice", "Alice-pw1").contains("\"requestStatus\":\"success\""), app.log());
        assertTrue(login("bob", "Bob-pw2").contains("User is able to login to the domain."));
        // The interceptor maps this to bob's DN with alice's password, which does not match bob's
        // userPassword, so the bind fails and the servlet must answer failed with a domainError.
        String refused = login("bob", "Alice-pw1");
        assertTrue(refused.contains("\"requestStatus\":\"failed\"") && refused.contains("domainError"), refused);
    }

    @Test
    void aDomainIsAddedWithItsUsersPassword() throws Exception {
        // carol is added to the shared directory and stays there for any test that runs after this
        // one.
        ldap.add("dn: CN=carol,CN=Users,DC=localhost", "objectClass: user", "objectCategory: person", "cn: carol",
                "sAMAccountName: carol", "userPrincipalName: carol@LOCALHOST", "userPassword: 2468");
        Path install = BinRun.copyInstall(dir.resolve("install-add"));
        // The child JVM gets this JVM's class path and a zenreroInstallDir system property
        // pointing at the fresh install, and runs main with the user, the encrypted password and
        // the directory port, in that order.
        Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "-DzenreroInstallDir=" + install,
                ADAuthenticationTest.class.getName(), "carol", EgCrypt.encrypt("2468"), String.valueOf(ldap.getListenPort()))
                .redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot block on a full output pipe while
        // the test waits for it to exit.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        assertTrue(out.contains("added: true"), out);
        // The new section must appear in the install-add copy with domain_name=localhost as its
        // very first line.
        assertTrue(Files.readString(install.resolve("manager/config/eg_authenticate.ini")).contains("[NEWDOM]\ndomain_name=localhost\n"), out);
    }

    /** Adds the directory on 127.0.0.1 as the domain NEWDOM, with the given user, encrypted password and port. */
    public static void main(String[] args) {
        LdapAuthentication auth = new LdapAuthentication("NEWDOM", "none", args[0], "no", args[1], args[2], "ldap", "no");
        // Prints "added: " followed by the result of writeAuthenticateIniFile, then auth.result;
        // the test looks for "added: true".
        System.out.println("added: " + auth.writeAuthenticateIniFile("localhost", "127.0.0.1", false) + " " + auth.result);
        // System.exit ends the child JVM even if threads started by LdapAuthentication are still
        // running.
        System.exit(0);
    }

    @Test
    void anEmptyPasswordDoesNotSignInThroughTheDomainCheck() throws Exception {
        // app.install is the install the running manager uses, so the KRBDOM section appended here
        // goes into the live ini and stays there for later tests.
        Path config = app.install.resolve("manager/config");
        Files.writeString(config.resolve("eg_authenticate.ini"), Files.readString(config.resolve("eg_authenticate.ini"))
                + "\n[KRBDOM]\ndomain_name=localhost\nparent_domain_name=none\nAutoDiscover=no\nport_no=" + ldap.getListenPort()
                + "\nisSSL=false\nAuthenticationMode=Kerberos\nSavePassword=no\n");
        Files.writeString(config.resolve("egAD_localhost.ini"), "[KERBEROS]\nkdc=127.0.0.1\nrealm=LOCALHOST\n");
        assertTrue(login("KRBDOM", "bob", "Bob-pw2").contains("User is able to login to the domain."), app.log());
        // With an empty password, the interceptor turns bob@LOCALHOST into an anonymous bind,
        // which succeeds, so a sign-in that relied only on that bind would pass; the reply must
        // still say failed.
        String refused = login("KRBDOM", "bob", "");
        assertTrue(refused.contains("\"requestStatus\":\"failed\""), refused);
    }
}
