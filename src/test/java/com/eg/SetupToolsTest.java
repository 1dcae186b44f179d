/*
 * Runs the set-up tools on a copied install tree and checks the config, Tomcat and Apache files
 * they rewrite. setupInstall edits eg_setup.ini to the values a user would enter, and the tests
 * look for those values in eg_specs.ini, eg_services.ini, server.xml and httpd.conf. The option
 * and debug tools are checked through eg_services.ini and the debug status files. Some tools are
 * started by their bare class name and others with the com.eg prefix.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Manager set-up and config edits, through bin/run on a copy of the install tree. */
class SetupToolsTest {
    @TempDir Path dir;

    /** The shipped eg_setup.ini with the server name and ports a user would enter. */
    static Path setupInstall(Path dir) throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Path setup = inst.resolve("manager/config/eg_setup.ini");
        // Each replace takes effect only if the shipped file holds that exact text; the new values
        // mgrhost1, 8080, 7078 and 8015 are the ones the tests look for.
        Files.writeString(setup, Files.readString(setup).replace("EG_SERVER=egmanager", "EG_SERVER=mgrhost1")
            .replace("apachePort=7077", "apachePort=8080").replace("tomcatPort=7077", "tomcatPort=7078")
            .replace("connectorPort=-1", "connectorPort=8015"));
        return inst;
    }

    @Test
    void setupConfigWritesTheServerNameAndTomcatPortsAndStopsWithoutASetupFile() throws Exception {
        Path inst = setupInstall(dir);
        Path conf = inst.resolve("manager/config");
        // A successful run prints nothing.
        assertEquals("", BinRun.run(inst, "SetupConfig").trim());
        assertEquals("mgrhost1", PasswordChangeToolsTest.stored(conf.resolve("eg_specs.ini"), "EG_SERVER"));
        assertEquals("LINUX", PasswordChangeToolsTest.stored(conf.resolve("eg_services.ini"), "ManagerOS"));
        String server = Files.readString(inst.resolve("manager/tomcat/conf/server.xml"));
        // connectorPort 8015 becomes the <Server> port and tomcatPort 7078 a connector port, and
        // no port="7077" is left.
        assertTrue(server.contains("<Server port=\"8015\"") && server.contains("port=\"7078\"")
            && !server.contains("port=\"7077\""), server);

        // Without eg_setup.ini the tool reports that the file was not found.
        Files.delete(conf.resolve("eg_setup.ini"));
        assertTrue(BinRun.run(inst, "com.eg.SetupConfig").contains("eg_setup.ini not found"));
    }

    @Test
    void setupConfigLeavesAServerXmlItCannotRewriteAsItWas() throws Exception {
        Path inst = setupInstall(dir);
        Path xml = inst.resolve("manager/tomcat/conf/server.xml");
        // server.xml is cut down to its first two lines; after the run it must be unchanged.
        String cut = "<Server port=\"8005\" shutdown=\"SHUTDOWN\">\n<!-- Define a non-SSL Coyote HTTP/1.1 Connector on port 8081 -->\n";
        Files.writeString(xml, cut);
        BinRun.run(inst, "SetupConfig");
        assertEquals(cut, Files.readString(xml));
    }

    @Test
    void setupSmConfigWritesTheApacheAndTomcatSettings() throws Exception {
        Path inst = setupInstall(dir);
        assertEquals("", BinRun.run(inst, "SetupSmConfig").trim());
        String httpd = Files.readString(inst.resolve("manager/apache/conf/httpd.conf"));
        String user = System.getProperty("user.name");
        // apachePort 8080 lands on the Port line, the current user becomes User, and 8015 appears
        // in the WebAppConnection line.
        assertTrue(httpd.contains("ServerName mgrhost1\nUser " + user + "\n") && httpd.contains("#Port eG_non_ssl\nPort  8080\n")
            && httpd.contains("WebAppConnection conn warp  mgrhost1:8015\n") && httpd.contains("<VirtualHost _default_:8443>"), httpd);
        String server = Files.readString(inst.resolve("manager/tomcat/conf/server.xml"));
        assertTrue(server.contains("<Server port=\"8015\"") && server.contains("port=\"7078\""), server);
    }

    @Test
    void setDefaultOptionStoresNameValuePairsOnlyWhenAllArePaired() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Path services = inst.resolve("manager/config/eg_services.ini");
        // Each -Name value pair is stored in eg_services.ini as Name=value.
        BinRun.run(inst, "SetDefaultOption", "-DiscRetries", "3", "-NewOption", "on");
        assertEquals("3", PasswordChangeToolsTest.stored(services, "DiscRetries"));
        assertEquals("on", PasswordChangeToolsTest.stored(services, "NewOption"));
        // With -Odd left without a value the call stores nothing, so DiscRetries stays 3.
        BinRun.run(inst, "com.eg.SetDefaultOption", "-DiscRetries", "4", "-Odd");
        assertEquals("3", PasswordChangeToolsTest.stored(services, "DiscRetries"));
    }

    @Test
    void updateDebugModeSwitchesAgentAndManagerDebugOnAndOff() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        // agent/config is created first so the tool can write eg_output.ini there.
        Files.createDirectories(inst.resolve("agent/config"));
        BinRun.run(inst, "com.eg.UpdateDebugMode", "agentDebug", "on");
        // Switching agentDebug on writes Manual=Yes to the agent's eg_output.ini.
        assertEquals("Yes", PasswordChangeToolsTest.stored(inst.resolve("agent/config/eg_output.ini"), "Manual"));
        Path status = inst.resolve("manager/config/eg_outputstatus.ini");
        BinRun.run(inst, "com.eg.UpdateDebugMode", "managerDebug", "on");
        assertTrue(Files.readString(status).contains("[MANAGER_DEBUG_STATUS]\nManual=Yes"));
        BinRun.run(inst, "com.eg.UpdateDebugMode", "managerDebug", "off");
        // Switching managerDebug off leaves the file holding only the output status section.
        assertEquals("[MANAGER_OUTPUT_STATUS]\noutput=No", Files.readString(status).trim());
    }
}
