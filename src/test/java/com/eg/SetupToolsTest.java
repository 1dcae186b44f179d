package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J3: manager set-up and config edits, through bin/run on a copy of the install tree. */
class SetupToolsTest {
    @TempDir Path dir;

    @Test
    void setupConfigWritesTheServerNameAndTomcatPortsAndStopsWithoutASetupFile() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Path conf = inst.resolve("manager/config");
        Files.writeString(conf.resolve("eg_setup.ini"), "[SETTINGS]\nEG_SERVER=mgrhost1\n\n[APACHE_SETTINGS]\n"
            + "apachePort=7077\nisSsl=n\n\n[TOMCAT_SETTINGS]\ntomcatPort=7078\nconnectorPort=8015\njavaPath=/usr/java/\n");
        Files.writeString(conf.resolve("eg_db.ini"), "[DB_PROPERTIES]\nsql.password=\n");
        Path xml = inst.resolve("manager/tomcat/conf/server.xml");
        Files.createDirectories(xml.getParent());
        Files.writeString(xml, "<Server port=\"8005\" shutdown=\"SHUTDOWN\" debug=\"0\">\n"
            + "<!-- Define a non-SSL Coyote HTTP/1.1 Connector on port 8081 -->\n\n"
            + "<Connector className=\"org.apache.coyote.tomcat4.CoyoteConnector\"\n"
            + "  port=\"8081\" enableLookups=\"false\"\n  maxThreads=\"150\"\n  minSpareThreads=\"25\"\n"
            + "  acceptCount=\"100\"/>\n\n</Server>\n");
        assertEquals("", BinRun.run(inst, "SetupConfig").trim());
        assertEquals("mgrhost1", PasswordChangeToolsTest.stored(conf.resolve("eg_specs.ini"), "EG_SERVER"));
        assertEquals("LINUX", PasswordChangeToolsTest.stored(conf.resolve("eg_services.ini"), "ManagerOS"));
        String server = Files.readString(xml);
        assertTrue(server.startsWith("<Server port=\"8015\"") && server.contains("port=\"7078\"")
            && !server.contains("8081\" enableLookups"), server);

        Files.delete(conf.resolve("eg_setup.ini"));
        assertTrue(BinRun.run(inst, "com.eg.SetupConfig").contains("eg_setup.ini not found"));
    }

    @Test
    void setDefaultOptionStoresNameValuePairsOnlyWhenAllArePaired() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Path services = inst.resolve("manager/config/eg_services.ini");
        BinRun.run(inst, "SetDefaultOption", "-DiscRetries", "3", "-NewOption", "on");
        assertEquals("3", PasswordChangeToolsTest.stored(services, "DiscRetries"));
        assertEquals("on", PasswordChangeToolsTest.stored(services, "NewOption"));
        BinRun.run(inst, "com.eg.SetDefaultOption", "-DiscRetries", "4", "-Odd");
        assertEquals("3", PasswordChangeToolsTest.stored(services, "DiscRetries"));
    }

    @Test
    void updateDebugModeSwitchesAgentAndManagerDebugOnAndOff() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Files.createDirectories(inst.resolve("agent/config"));
        BinRun.run(inst, "com.eg.UpdateDebugMode", "agentDebug", "on");
        assertEquals("Yes", PasswordChangeToolsTest.stored(inst.resolve("agent/config/eg_output.ini"), "Manual"));
        Path status = inst.resolve("manager/config/eg_outputstatus.ini");
        BinRun.run(inst, "com.eg.UpdateDebugMode", "managerDebug", "on");
        assertTrue(Files.readString(status).contains("[MANAGER_DEBUG_STATUS]\nManual=Yes"));
        BinRun.run(inst, "com.eg.UpdateDebugMode", "managerDebug", "off");
        assertEquals("[MANAGER_OUTPUT_STATUS]\noutput=No", Files.readString(status).trim());
    }
}
