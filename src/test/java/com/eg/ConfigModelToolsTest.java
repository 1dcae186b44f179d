/*
 * Runs the catalog, statistics and threshold tools as bin/run processes on a copied install, and
 * the APM and refresh readers in-process. The in-process tests point EgConfigInfo's static config
 * paths at a temporary directory and restore them in finally, so later tests see the original
 * paths. Expected output is matched exactly, so any format change shows up here.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Catalog, statistics and threshold tools over the config model, started through bin/run. */
class ConfigModelToolsTest {
    @TempDir Path dir;

    @Test
    void catalogAndStatisticsReadTheConfigModel() throws Exception {
        // A fresh copy per test, because each test rewrites config files.
        Path inst = BinRun.copyInstall(dir.resolve("inst"));
        Path conf = inst.resolve("manager/config");
        Files.writeString(conf.resolve("eg_discover.ini"), String.join("\n",
            "[Site_servers]", "IIS_web_server=null",  // as DownloadIniThread writes it: no component
            "[Generic_server]", "Format:name=serverType,hostIp,hostName,portNo,isPassive",
            "Generic_server:db1:NULL=Generic_server,127.0.0.1,db1,NULL,no",
            "[Web_server]", "Format:name=serverType,hostIp,hostName,portNo,isPassive",
            "Web_server:web1:80=Web_server,127.0.0.1,web1,80,no", ""));
        // a measure with no layer in eg_tables.ini stays out of the catalog
        Files.writeString(conf.resolve("eg_thresholds.ini"), Files.readString(conf.resolve("eg_thresholds.ini"))
            .replace("SystemDetails_cf=", "SystemDetails_cf=Uptime:NONE:-1:-1:none:1440,"));

        // Two components are counted, db1 and web1. The Site_servers line, which has no component,
        // adds nothing.
        String stats = BinRun.run(inst, "com.eg.EgStats");
        assertTrue(stats.contains("Total Components on eG Manager  : 2"), stats);
        assertTrue(stats.contains("Total Tests on eG Manager       : 3"), stats);
        assertTrue(stats.contains("Total Measures on eG Manager    : 6"), stats);

        // Of the five lines, the test checks the second and fourth exactly. The catalog reads its
        // config from the directory given with -dir.
        String[] catalog = BinRun.run(inst, "com.eg.EgServiceCatalog", "-dir", inst.toString()).trim().split("\n");
        assertEquals(5, catalog.length);
        assertEquals("1,NetworkTest,Packet_loss,Percent,Network,External Agent,Web_server/Generic_server,5,fixed,,10,longterm", catalog[1]);
        assertEquals("3,HttpTest,Availability,Percent,Web_Server,External Agent,Web_server,5,fixed,100,,shortterm", catalog[3]);

        // One line per component type, in name order, each with the same config test and layer.
        assertEquals("Generic,System Details,Operating system\nWeb server,System Details,Operating system",
            BinRun.run(inst, "com.eg.EgConfigCatalog").trim());
    }

    @Test
    void apmTypeIsThatOfTheTestAskedAbout() throws Exception {
        // egMgrConfigDir is static and shared by every EgConfigInfo reader, so it is saved here
        // and put back in finally.
        String saved = EgConfigInfo.egMgrConfigDir;
        EgConfigInfo.egMgrConfigDir = dir + "/";
        try {
            Files.writeString(dir.resolve("eg_apm.ini"), "[APM_TESTS]\nJvmTest=yes\nDotNetTest=yes\n\n"
                + "[APM_TEST_TYPE]\nJvmTest=Java\nDotNetTest=DotNet\n");
            // Reads eg_apm.ini from the redirected directory. The answer depends on the
            // APM_TEST_TYPE entry of the test asked about, not on its APM_TESTS entry.
            EgAPMInfo apm = new EgAPMInfo("manager");
            assertTrue(apm.isAPMTypeJava("JvmTest"));
            assertFalse(apm.isAPMTypeJava("DotNetTest"));
        } finally {
            EgConfigInfo.egMgrConfigDir = saved;
        }
    }

    @Test
    void refreshValueOfATestComesFromTheRefreshSection() throws Exception {
        // Both static paths are changed below, so both are saved.
        String savedDir = EgConfigInfo.egMgrConfigDir, saved = EgConfigInfo.egConfigFilePath;
        Path conf = BinRun.copyInstall(dir.resolve("inst")).resolve("manager/config");
        Path ini = conf.resolve("eg_configtests.ini");
        // Only the REFRESH section holds a number for SystemDetails_cf.
        Files.writeString(ini, "[REFRESH]\nSystemDetails_cf=15\n\n[DISPLAY_DATACHANGES]\nSystemDetails_cf=yes\n");
        EgConfigInfo.egMgrConfigDir = conf + "/";
        EgConfigInfo.egConfigFilePath = ini.toString();
        try {
            assertEquals("15", new EgConfigTestsInfo("manager").getRefreshValue("SystemDetails_cf"));
        } finally {
            EgConfigInfo.egMgrConfigDir = savedDir;
            EgConfigInfo.egConfigFilePath = saved;
        }
    }

    @Test
    void thresholdLogAndSchemaTools() throws Exception {
        // HttpTest runs from 10:00:00 to 10:00:40 (40 s) with 120 distinct outputs. NetworkTest
        // runs from 10:00:41 to 10:00:51 (10 s) and logs no count, so it shows "-". The whole run
        // spans 51 s.
        Path log = dir.resolve("thr.log");
        Files.writeString(log, String.join("\n",
            "01/02/2024 10:00:00 INFO EgThresholdManager Start threshold for  HttpTest",
            "01/02/2024 10:00:05 DEBUG Outputs from selectDistincts 120",
            "01/02/2024 10:00:40 INFO EgThresholdManager End threshold for  HttpTest",
            "01/02/2024 10:00:41 INFO EgThresholdManager Start threshold for  NetworkTest",
            "01/02/2024 10:00:51 INFO EgThresholdManager End threshold for  NetworkTest", ""));
        assertEquals("Thresholds\t-\t51\nHttpTest\t120\t40\nNetworkTest\t-\t10",
            BinRun.run("com.eg.AnalyzeThresholds", log.toString()).trim());

        // EgThresholdFix rewrites the SQL files it finds under -dir.
        Path sql = Files.createDirectories(dir.resolve("sql"));
        Files.writeString(sql.resolve("mssql_total.sql"),
            "CREATE TABLE HTTPTEST_THRESH (\n  AVAILABILITY_MAX DECIMAL(10,2),\n  AVAILABILITY_MIN DECIMAL(10,2) NOT NULL\n);\n"
            + "CREATE TABLE OTHER (X_MAX DECIMAL(4));\n");
        // The DECIMAL columns of a *_THRESH table become tab-separated VARCHAR(256) columns that
        // keep NOT NULL. OTHER is left untouched.
        BinRun.run("com.eg.EgThresholdFix", "-dir", sql.toString());
        assertEquals("CREATE TABLE HTTPTEST_THRESH (\n  AVAILABILITY_MAX\tVARCHAR(256)\t,\n"
            + "  AVAILABILITY_MIN\tVARCHAR(256)\t NOT NULL\n);\nCREATE TABLE OTHER (X_MAX DECIMAL(4));\n",
            Files.readString(sql.resolve("mssql_total.sql")));
        // With no arguments the tool prints its usage line.
        assertTrue(BinRun.run("com.eg.EgThresholdFix").startsWith("Usage java EgThresholdFix"));
    }
}
