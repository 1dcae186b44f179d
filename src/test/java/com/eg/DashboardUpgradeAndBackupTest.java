/*
 * Runs two command-line tools on install copies and checks the files they leave behind. The
 * install helper copies a fresh tree and writes the manager version and the dashboard ini that
 * UpgradeMyDashboard reads. The upgrade tests check how layouts, widget keys, titles, template
 * names and published URLs are rewritten, and that a 7.1.2 tree is left untouched. The backup test
 * seeds a stale dated folder and some log files, then checks that SaveEgConfig leaves one new day
 * folder holding the config and only the error log.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** UpgradeMyDashboard and the config backup SaveEgConfig, started through bin/run on an install copy. */
class DashboardUpgradeAndBackupTest {
    /**
     * Each test gets a fresh directory, but install always copies into its inst subfolder, so
     * repeated calls within one test reuse that path.
     */
    @TempDir Path dir;

    /**
     * The version written to eg_dbase.ini decides which upgrade steps run; the 7.1.2 case shows
     * that a version at that level is skipped.
     */
    private Path install(String managerVersion, String dashboards) throws Exception {
        Path inst = BinRun.copyInstall(dir.resolve("inst"));
        Path conf = inst.resolve("manager/config");
        Files.writeString(conf.resolve("eg_dbase.ini"), "[MANAGER_DETAILS]\nManagerVersion=" + managerVersion + "\n");
        Files.writeString(conf.resolve("eg_customdashboard.ini"), dashboards);
        return inst;
    }

    @Test
    void upgradesA631DashboardToTheGridAndV7Keys() throws Exception {
        Path inst = install("6.3.1", String.join("\n", "[admin_multi_Servers]",
            "layoutConfig=pieChart_1_widget:1,1,2,3,400,200|table_2_widget:3,1,4,3,400,200",
            "widgets=currentalarms", "table_2_TopN=yes", "table_2_topNMeasure=HttpTest:Response_time",
            "table_2_components=web1,web2", "selectedDashboardTemplate=Default_RUM Dashboard",
            "[PUBLISHED_URLS]", "guest~@~Ops=/ctx/MyDashboard/view.do?uid=guest%7E%40%7EOps", ""));
        Files.writeString(inst.resolve("manager/config/eg_customtemplates.ini"),
            "[admin_ServerView]\nddTable_1_config=HttpTest:Availability\npieChart_2_settings=Include:web1,Exclude:none\n");

        assertTrue(BinRun.run(inst, "UpgradeMyDashboard").contains("MyDashboard Upgraded successfully"));
        IniFile dash = new IniFile(inst.resolve("manager/config/eg_customdashboard.ini").toString());
        // The old grid is rewritten and the TopN table is renumbered. pieChart 1,1,2,3 becomes
        // 0,0,3,6. table_2 becomes TopNAnalysis_1 and moves from 3,1,4,3 to 3,0,6,6, while the
        // trailing 400,200 is kept.
        assertEquals("pieChart_1_widget:0,0,3,6,400,200|TopNAnalysis_1_widget:3,0,6,6,400,200", dash.getValue("admin_multi_Servers", "layoutConfig"));
        assertEquals("web1,web2", dash.getValue("admin_multi_Servers", "TopNAnalysis_1_components"));
        assertEquals("HttpTest:Response_time", dash.getValue("admin_multi_Servers", "TopNAnalysis_1_metrics"));
        assertEquals("table", dash.getValue("admin_multi_Servers", "TopNAnalysis_1_displayType"));
        assertFalse(Files.readString(inst.resolve("manager/config/eg_customdashboard.ini")).contains("table_2_"));
        assertEquals("Alarms", dash.getValue("admin_multi_Servers", "currentalarms_Title"));
        // The template name loses its " Dashboard" suffix, and published URLs gain /final after
        // the context path.
        assertEquals("Default_RUM", dash.getValue("admin_multi_Servers", "selectedDashboardTemplate"));
        assertEquals("/ctx/final/MyDashboard/view.do?uid=guest%7E%40%7EOps", dash.getValue("PUBLISHED_URLS", "guest~@~Ops"));
        IniFile templates = new IniFile(inst.resolve("manager/config/eg_customtemplates.ini").toString());
        // The ddTable config "HttpTest:Availability" becomes "Table$HttpTest". The pie-chart
        // settings are split into their own keys: Include keeps web1, and the Exclude of none is
        // dropped.
        assertEquals("Table$HttpTest", templates.getValue("admin_ServerView", "ddTable_1_config"));
        assertEquals("web1", templates.getValue("admin_ServerView", "pieChart_2_Include"));
        assertFalse(Files.readString(inst.resolve("manager/config/eg_customtemplates.ini")).contains("pieChart_2_Exclude"));
    }

    @Test
    void v6LayoutFollowsTheRenamedTopNWidgetAnd712IsSkipped() throws Exception {
        // This input has no layoutConfig, so the 6.0.2 upgrade builds one; the TopN table keeps
        // its number 2 here, unlike the 6.3.1 case.
        String dashboards = "[admin_multi_Ops]\ntable_2_TopN=yes\ntable_2_components=web1\npieChart_3_Config=a\n";
        Path inst = install("6.0.2", dashboards);
        BinRun.run(inst, "UpgradeMyDashboard");
        IniFile dash = new IniFile(inst.resolve("manager/config/eg_customdashboard.ini").toString());
        assertEquals("TopNAnalysis_2_widget:1,3,3,3,400,200|pieChart_3_widget:4,3,3,3,400,200", dash.getValue("admin_multi_Ops", "layoutConfig"));
        assertEquals("web1", dash.getValue("admin_multi_Ops", "TopNAnalysis_2_components"));

        // A 6.2.1 dashboard holding only a pie chart gets that single widget in the same 1,3,3,3
        // slot.
        inst = install("6.2.1", "[admin_multi_Ops]\npieChart_3_Config=a\npieChart_3_descriptors=b|c\n");
        BinRun.run(inst, "UpgradeMyDashboard");
        assertEquals("pieChart_3_widget:1,3,3,3,400,200", new IniFile(inst.resolve("manager/config/eg_customdashboard.ini").toString()).getValue("admin_multi_Ops", "layoutConfig"));

        inst = install("7.1.2", dashboards);
        assertTrue(BinRun.run(inst, "UpgradeMyDashboard").contains("MyDashboard Upgrade Skipped"));
        // A skipped upgrade must leave the file byte for byte as written.
        assertEquals(dashboards, Files.readString(inst.resolve("manager/config/eg_customdashboard.ini")));
    }

    @Test
    void backupCopiesConfigAndLogsAndDropsStaleDays() throws Exception {
        Path inst = BinRun.copyInstall(dir.resolve("inst"));
        // 010199 stands for an old day folder that SaveEgConfig is expected to remove.
        Path backup = Files.createDirectories(inst.resolve("manager/backup/010199"));
        Files.writeString(backup.resolve("eg_db.ini"), "old");
        Path logs = Files.createDirectories(inst.resolve("manager/logs"));
        Files.writeString(logs.resolve("error_log"), "err");
        // Copy_error_log and notes.txt are decoys: only error_log may be copied to the backup.
        Files.writeString(logs.resolve("Copy_error_log"), "copy");
        Files.writeString(logs.resolve("notes.txt"), "other");

        BinRun.run(inst, "com.eg.SaveEgConfig");
        File[] days = inst.resolve("manager/backup").toFile().listFiles(File::isDirectory);
        // Exactly one directory proves both that the stale folder was removed and that a new one
        // was created.
        assertEquals(1, days.length);
        assertFalse(days[0].getName().equals("010199"));
        Path today = days[0].toPath();
        assertEquals(Files.readString(inst.resolve("manager/config/eg_specs.ini")), Files.readString(today.resolve("eg_specs.ini")));
        assertEquals("err", Files.readString(today.resolve("error_log")));
        assertFalse(Files.exists(today.resolve("Copy_error_log")));
        assertFalse(Files.exists(today.resolve("notes.txt")));
    }
}
