/*
 * Exercises the patch tools that rewrite the install's schema scripts, upgrade a live H2 database
 * and record the applied patch. The first test walks the whole sequence on a registered install,
 * and each step reads what earlier steps left in total.sql, the ini files or the database. The
 * steps are UpdateTotal; UpdateDataBaseFiles, fed by the patch's eg_upgrade.ini and
 * total_oracle.txt; AlterTestTable, with upgrade_oracle.sql and db_upgrade.ini; UpgradingIndex;
 * UpdatePatchInfo; and EgPatch. The second test checks that deleting a table from the scripts
 * matches whole names only.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Apply a patch's schema changes to the install's SQL files and upgrade the manager database (H2). */
class ManagerDbUpgradeTest {

    @Test
    void patchesTheSchemaFilesAndUpgradesTheDatabase(@TempDir Path dir) throws Exception {
        String url = "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE";
        // The install is placed under a directory named zenrero, because AlterTestTable checks
        // that the install path names the product; the last assertion shows the refusal.
        Path inst = ManagerDbSetupTest.registeredInstall(dir.resolve("zenrero"), url);
        Path total = inst.resolve("bin/database/total.sql");

        // UpdateTotal takes the install path and is expected to add per-test-table index
        // statements, such as IDX2_HvGuestTest, to total.sql.
        BinRun.run(inst, "UpdateTotal", inst.toString());
        assertTrue(Files.readString(total).contains("CREATE INDEX IDX2_HvGuestTest ON HvGuestTest (MSMT_TIME);"));

        Path patch = Files.createDirectories(dir.resolve("patch/database/updateDB"));
        // DBQuery_DELETE names a table whose statements are removed from total.sql; DBQuery_NEW
        // names one whose statements from total_oracle.txt are appended.
        Files.writeString(dir.resolve("patch/eg_upgrade.ini"), "[DBQuery_DELETE]\nTableName=egtransaction\n\n[DBQuery_NEW]\nTableName=patch_t\n");
        Files.writeString(dir.resolve("patch/database/total_oracle.txt"), "CREATE TABLE patch_t (a varchar2(10));\n");
        // The tool prints other lines before its status. The lookahead regex drops everything up
        // to the newline before "Database Files", leaving only the final message.
        assertEquals("Database Files Updated Successfully", BinRun.run(inst, "UpdateDataBaseFiles", dir.resolve("patch").toString())
                .replaceAll("(?s).*\n(?=Database Files)", "").trim());
        String sql = Files.readString(total);
        // Lower-casing makes any leftover reference to egtransaction fail, whatever its case.
        assertFalse(sql.toLowerCase().contains("egtransaction"));
        assertTrue(sql.endsWith("CREATE TABLE patch_t (a varchar2(10));\n"));

        // This adds a column that the patch script then drops, so the drop runs against a real
        // column.
        ManagerDbSetupTest.update(url, "ALTER TABLE err_tbl ADD old_col varchar2(8)");
        // The middle statement targets a missing table; the upgrade is expected to record it and
        // go on with the next statement, which the OLD_COL check confirms.
        Files.writeString(patch.resolve("upgrade_oracle.sql"), "ALTER TABLE measure_last ADD (msmt_value varchar2(64));\nALTER TABLE no_such_table ADD (x varchar2(8));\n"
                + "ALTER TABLE err_tbl DROP (old_col);\n");
        // patch_t does not exist in the database yet. AlterTestTable is expected to create it and
        // write its results back into this same file.
        Files.writeString(patch.resolve("db_upgrade.ini"), "[UPGRADE_TABLES]\nNewTables=patch_t\n");
        String out = BinRun.run(inst, "AlterTestTable", "upgrade", inst.toString(), dir.resolve("patch").toString());
        assertTrue(out.contains("Success.."), out);
        assertEquals("MSMT_VALUE", ManagerDbSetupTest.query(url, "SELECT column_name FROM user_tab_columns WHERE table_name = 'MEASURE_LAST' AND column_name = 'MSMT_VALUE'"));
        assertEquals("PATCH_T", ManagerDbSetupTest.query(url, "SELECT table_name FROM user_tables WHERE table_name = 'PATCH_T'"));
        assertEquals("", ManagerDbSetupTest.query(url, "SELECT column_name FROM user_tab_columns WHERE table_name = 'ERR_TBL' AND column_name = 'OLD_COL'"));
        String log = Files.readString(patch.resolve("db_upgrade.ini"));
        // The skipped table is logged under TABLES_NOT_AVAILABLE, and the created one in upper
        // case under UPGRADE_NEW_TABLES.
        assertTrue(log.contains("TABLES_NOT_AVAILABLE=no_such_table") && log.contains("[UPGRADE_NEW_TABLES]\nNewTables=PATCH_T"), log);

        // The expected text must match the tool's output character for character, spelling
        // included.
        assertTrue(BinRun.run(inst, "UpgradingIndex").contains("Query Execueted successfully"));
        assertEquals("IDX4_MEASURE_LAST", ManagerDbSetupTest.query(url, "SELECT index_name FROM user_indexes WHERE index_name = 'IDX4_MEASURE_LAST'"));

        // the patch is recorded: its id, and each fix of setup.ini with the date it was applied
        BinRun.run(inst, "UpdatePatchInfo", "P-7");
        assertTrue(Files.readString(inst.resolve("manager/config/eg_dbase.ini")).contains("LastUpgradedPackageID=P-7"));
        Files.writeString(inst.resolve("setup.ini"), "[MANAGER]\nfix1=Manager fix one\n");
        BinRun.run(inst, "com.eg.EgPatch");
        // The fix line must start with a date as two digits, two digits and four digits, then a
        // time of eight digits and colons, then a comma and the fix text copied from setup.ini.
        assertTrue(Files.readString(inst.resolve("manager/config/eg_patch.ini")).matches("(?s)\\[MANAGER\\]\nfix1=\\d\\d/\\d\\d/\\d{4} [0-9:]{8},Manager fix one\n.*"));

        // an install directory whose path does not name the product is refused
        assertTrue(BinRun.run(inst, "AlterTestTable", "upgrade", dir.resolve("patch").toString(), dir.resolve("patch").toString())
                .contains("Invalid zenreRo Path"));
    }

    @Test
    void deletingATableKeepsTheStatementsOfTablesWhoseNamesHoldItsName(@TempDir Path dir) throws Exception {
        Path inst = BinRun.copyInstall(dir.resolve("inst"));
        Files.createDirectories(dir.resolve("patch"));
        // alarm is a prefix of alarm_history, so the deletion must match the whole table name
        // rather than a substring.
        Files.writeString(dir.resolve("patch/eg_upgrade.ini"), "[DBQuery_DELETE]\nTableName=alarm\n");
        BinRun.run(inst, "UpdateDataBaseFiles", dir.resolve("patch").toString());
        String sql = Files.readString(inst.resolve("bin/database/total.sql"));
        assertFalse(sql.contains("CREATE TABLE alarm ("));
        assertTrue(sql.contains("CREATE TABLE alarm_history (") && sql.contains("CREATE INDEX idx1_alarm_history ON alarm_history"), sql);
    }
}
