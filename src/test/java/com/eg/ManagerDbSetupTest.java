/*
 * Drives the manager's database command-line tools through bin/run against a file-backed H2
 * database in Oracle mode, then checks their effects in the database and in the install's ini
 * files. registeredInstall builds the shared starting point: a fresh install copy, a registered
 * database and created tables. query and update are small JDBC helpers, also used by the other
 * test classes, that open one connection per call with the sa/pw credentials given at
 * registration. Each test gets its own temp directory, so its database and install copy are
 * private to it.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Set up, back up and recover the manager database (H2 in Oracle mode), through bin/run. */
class ManagerDbSetupTest {

    /** Registers an H2 database in a copy of install/ and creates the tables of total.sql; returns the install copy. */
    static Path registeredInstall(Path dir, String url) throws Exception {
        Path inst = BinRun.copyInstall(dir.resolve("inst"));
        Files.createDirectories(inst.resolve("manager/logs"));
        // Registration writes eg_db.ini, whose adapter entry the first test checks. The table
        // creation below is given only host, port 0 and sid, not the H2 URL, yet it is expected to
        // reach the same database.
        BinRun.run(inst, "com.eg.EgRegisterDb", "-dbType", "Oracle", "-driver", "org.h2.Driver", "-url", url,
                "-user", "sa", "-password", "pw", "-ntlmv2", "false");
        // The trimmed output must be exactly TRUE; any other text, such as the connection-failure
        // message tested later, fails the setup. -dir points at bin/database, where total.sql
        // lives.
        assertEquals("TRUE", BinRun.run(inst, "com.eg.EgTableCreation", "-host", "127.0.0.1", "-port", "0", "-sid", "eg",
                "-user", "sa", "-password", "pw", "-dir", inst.resolve("bin/database").toString(), "-ntlmv2", "false").trim());
        return inst;
    }

    /**
     * Joins the first column of every row with single spaces, so "admin bob" means two rows in
     * that order. No rows gives the empty string, which the tests use to assert that something is
     * absent.
     */
    static String query(String url, String sql) throws Exception {
        StringBuilder out = new StringBuilder();
        try (Connection c = DriverManager.getConnection(url, "sa", "pw"); Statement s = c.createStatement();
                ResultSet rs = s.executeQuery(sql)) {
            while (rs.next())
                out.append(rs.getString(1)).append(' ');
        }
        return out.toString().trim();
    }

    /**
     * Runs one statement that returns no result set; any SQL error propagates and fails the test.
     */
    static void update(String url, String sql) throws Exception {
        try (Connection c = DriverManager.getConnection(url, "sa", "pw"); Statement s = c.createStatement()) {
            s.executeUpdate(sql);
        }
    }

    @Test
    void registersCreatesTablesChecksAndWritesTheIndexScript(@TempDir Path dir) throws Exception {
        // AUTO_SERVER=TRUE lets the separate bin/run JVMs and this test JVM open the same file
        // database at once; without it, whichever process came second would find the file locked.
        String url = "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE";
        Path inst = registeredInstall(dir, url);
        assertTrue(Files.readString(inst.resolve("manager/config/eg_db.ini")).contains("DB_Server_Type=EgOracleAdapter"));
        assertEquals("TRUE", BinRun.run(inst, "com.eg.EgCheckDBUser", "-driver", "org.h2.Driver", "-url", url,
                "-user", "sa", "-password", "pw", "-ntlmv2", "false").trim());
        // Table creation is expected to seed exactly two roles, and the ORDER BY fixes their
        // order.
        assertEquals("Admin Monitor", query(url, "SELECT role_name FROM user_role ORDER BY role_name"));
        assertTrue(query(url, "SELECT table_name FROM user_tables").contains("MEASURE_LAST"));
        // The regex keeps only the single digit after Creation=, with (?s) letting .* span lines.
        // If the key is missing, the whole text comes back unchanged and the assert fails.
        assertEquals("0", Files.readString(inst.resolve("manager/config/eg_setup.ini")).replaceAll("(?s).*Creation=(\\d).*", "$1"));
        // EgCheckDb is expected to print nothing when the database passes its check.
        assertEquals("", BinRun.run(inst, "com.eg.EgCheckDb").trim());

        // In offline mode CreateIndex is expected to write indexCreation.sql, which moves each
        // table and rebuilds its indexes, as MEASURE_LAST shows.
        BinRun.run(inst, "com.eg.CreateIndex", "offline");
        String script = Files.readString(inst.resolve("bin/database/indexCreation.sql"));
        assertTrue(script.contains("ALTER TABLE MEASURE_LAST MOVE;"), script);
        assertTrue(script.contains("ALTER INDEX IDX1_MEASURE_LAST REBUILD;"), script);

        // at the manager's first start the measures of each dynamic test table are mapped to its columns, and the
        // columns of the config tables are saved
        Path dbase = inst.resolve("manager/config/eg_dbase.ini");
        // The replace needs the shipped file to hold "[DYN_TABLES]" followed directly by a
        // newline; otherwise nothing is inserted and the mapping asserts fail.
        Files.writeString(dbase, Files.readString(dbase).replace("[DYN_TABLES]\n", "[DYN_TABLES]\nHttpTest=true\n"));
        update(url, "CREATE TABLE HttpTest (trgt_host varchar2(64), port_no varchar2(32), site_name varchar2(128), info varchar2(512), msmt_host varchar2(64), "
                + "msmt_time date, availability number, availability_st varchar2(8), response_time number, response_time_st varchar2(8))");
        BinRun.run(inst, "com.eg.UpdateDbIniFile");
        String dbIni = Files.readString(inst.resolve("manager/config/eg_db.ini"));
        // Worked example: AVAILABILITY with AVAILABILITY_ST becomes HttpTest:Availability and
        // HttpTest:Availability:state, and RESPONSE_TIME becomes HttpTest:Response_time.
        assertTrue(dbIni.contains("HttpTest:Availability=AVAILABILITY\nHttpTest:Availability:state=AVAILABILITY_ST\nHttpTest:Response_time=RESPONSE_TIME\n"), dbIni);
        assertTrue(dbIni.contains("[CONFIG_DB_MAPPING]\nreport=COMP_TYPE:COMP_NAME:LAYER_NAME:TEST_NAME:MEASURE:SITE_NAME:INFO:MSMT_HOST:STATE\n")
                && dbIni.contains("\nerr_tbl=TRGT_HOST:PORT_NO:SITE_NAME:TEST_NAME:MSMT_NAME:INFO:MSMT_HOST:STATE:MSMT_TIME\n")
                && dbIni.contains("\nddmeasure_last=TRGT_HOST:SITE_NAME:TEST_NAME:MEASURE:INFO:MSMT_HOST:MSMT_TIME"), dbIni);
        // UpdateDbIniFile is also expected to set the START MANAGER flag in eg_services.ini.
        assertTrue(Files.readString(inst.resolve("manager/config/eg_services.ini")).contains("[START MANAGER]\nflag=TRUE"));

        // a wrong password: no connection, and the tools say so
        assertEquals("User sa does not exist!", BinRun.run(inst, "com.eg.EgCheckDBUser", "-driver", "org.h2.Driver", "-url", url,
                "-user", "sa", "-password", "wrong", "-ntlmv2", "false").trim());
        // With the wrong password, the table tool prints its connection-failure message instead of
        // TRUE.
        assertEquals("Database connection failed ...", BinRun.run(inst, "com.eg.EgTableCreation", "-host", "127.0.0.1", "-port", "0",
                "-sid", "eg", "-user", "sa", "-password", "wrong", "-dir", inst.resolve("bin/database").toString(), "-ntlmv2", "false").trim());
    }

    @Test
    void backsUpTheDefaultTablesAndRecoversThem(@TempDir Path dir) throws Exception {
        String url = "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE";
        Path inst = registeredInstall(dir, url);
        // The two rows differ on purpose: bob has a NULL mail id, so the recovery check below
        // covers NULL round-tripping.
        update(url, "INSERT INTO user_info VALUES ('admin', 'p1', 'Admin', 'a@x', 'm', 'p', 'n', DATE '2030-12-31', DATE '2024-01-01')");
        update(url, "INSERT INTO user_info VALUES ('bob', 'p2', 'Monitor', NULL, 'm', 'p', 'n', DATE '2020-01-01', DATE '2019-01-01')");
        // EgDbBackup takes no arguments and is expected to write per-table scripts under
        // manager/backup/database, one directory per dialect.
        BinRun.run(inst, "com.eg.EgDbBackup");
        Path oracle = inst.resolve("manager/backup/database/Oracle");
        assertTrue(Files.readString(oracle.resolve("PK_user_info.sql")).contains("INSERT into user_info values('bob','p2','Monitor'"));
        assertTrue(Files.exists(inst.resolve("manager/backup/database/MsSql/user_role.sql")));

        // The data is changed after the backup, so recovery has a deleted row and a zeroed
        // permission to restore.
        update(url, "DELETE FROM user_info WHERE user_id = 'bob'");
        update(url, "UPDATE user_role SET admin_perm = 0");
        BinRun.run(inst, "com.eg.EgDbRecovery", "-host", "127.0.0.1", "-port", "0", "-sid", "eg", "-user", "sa", "-password", "pw",
                "-dir", oracle.toString(), "-ntlmv2", "false");
        assertEquals("admin bob", query(url, "SELECT user_id FROM user_info ORDER BY user_id"));
        // Counting rows with IS NULL tells a real SQL NULL apart from the text 'null' written into
        // the script.
        assertEquals("1", query(url, "SELECT COUNT(*) FROM user_info WHERE user_id = 'bob' AND user_mailid IS NULL"));
        assertEquals("1", query(url, "SELECT admin_perm FROM user_role WHERE role_name = 'Admin'"));
    }

    @Test
    void recoversStatementsSpreadOverLines(@TempDir Path dir) throws Exception {
        String url = "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE";
        Path inst = registeredInstall(dir, url);
        update(url, "UPDATE user_role SET admin_perm = 0");
        Path sql = Files.createDirectories(dir.resolve("recover"));
        // One UPDATE is split over three lines and the INSERT ends with trailing spaces, so
        // recovery must join lines up to the semicolon and accept whitespace after it.
        Files.writeString(sql.resolve("user_role.sql"), "UPDATE user_role\n   SET admin_perm = 1\n WHERE role_name = 'Admin';\n"
                + "INSERT into user_info values('carl','p3','Monitor',NULL,'m','p','n',NULL,NULL);  \n");
        BinRun.run(inst, "com.eg.EgDbRecovery", "-host", "127.0.0.1", "-port", "0", "-sid", "eg", "-user", "sa", "-password", "pw",
                "-dir", sql.toString(), "-ntlmv2", "false");
        assertEquals("1", query(url, "SELECT admin_perm FROM user_role WHERE role_name = 'Admin'"));
        // Exactly carl is expected, so registration alone leaves user_info without rows.
        assertEquals("carl", query(url, "SELECT user_id FROM user_info"));
    }
}
