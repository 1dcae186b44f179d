/*
 * Drives the manager's database tools as separate processes through bin/run and checks what they
 * print and the files and rows they leave behind. The first test seeds an H2 database in Oracle
 * mode with two registered web servers and their last measurements, then checks the server list,
 * the statistics report and index creation. The second answers the sizing tool's prompts on
 * standard input, and the third needs a live PostgreSQL server and runs the report tool both
 * interactively and with arguments. runWithInput is also used by other test classes for tools that
 * read their answers from standard input.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Maintain, size and report on the manager database (H2), and query a monitored database (PostgreSQL). */
class ManagerDbMaintenanceTest {

    /** bin/run CLASS ARGS with the given text on standard input; returns what it printed. */
    static String runWithInput(Path inst, String input, String... classAndArgs) throws Exception {
        // The command is the absolute path of bin/run, resolved against the test JVM's working
        // directory, followed by the class name and its arguments.
        List<String> cmd = new ArrayList<>();
        cmd.add(new File("bin/run").getAbsolutePath());
        cmd.addAll(Arrays.asList(classAndArgs));
        // Standard error is merged into standard output, so the returned text holds both in the
        // order the process wrote them.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        // The install tree the tool works on is passed through ZENRERO_INSTALL_DIR, the same
        // variable ManagerWebApp sets.
        pb.environment().put("ZENRERO_INSTALL_DIR", inst.toString());
        Process p = pb.start();
        // Closing the stream after writing gives the tool end of input once the scripted answers
        // run out.
        try (OutputStream in = p.getOutputStream()) {
            in.write(input.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reading to end of stream blocks until the process closes its output, so waitFor
        // afterwards only collects the exit.
        p.getInputStream().transferTo(out);
        p.waitFor();
        // toString decodes the bytes with the platform default charset.
        return out.toString();
    }

    @Test
    void reportsStatisticsRebuildsIndexesAndListsServerStates(@TempDir Path dir) throws Exception {
        // AUTO_SERVER=TRUE lets this test's connection and the tools running in other processes
        // open the same H2 file, and MODE=Oracle is what lets the inserts below use SYSDATE.
        String url = "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE";
        Path inst = ManagerDbSetupTest.registeredInstall(dir, url);
        try (Connection c = DriverManager.getConnection(url, "sa", "pw"); Statement s = c.createStatement()) {
            s.executeUpdate("INSERT INTO metatest (comp_name, comp_type, test_name) VALUES ('web1:80', 'Web_server', 'SystemDetails_cf')");
            s.executeUpdate("INSERT INTO metatest (comp_name, comp_type, test_name) VALUES ('web2:8080', 'Web_server', 'SystemDetails_cf')");
            // web1's measurement is stamped now and web2's one day earlier (SYSDATE - 1), and the
            // server list below reports these as Running and Not Running.
            s.executeUpdate("INSERT INTO measure_last (trgt_host, port_no, site_name, test_name, info, msmt_host, msmt_time, state) VALUES ('web1', '80', 's', 'SystemDetails_cf', '+a', 'web1', SYSDATE, 'OK')");
            s.executeUpdate("INSERT INTO measure_last (trgt_host, port_no, site_name, test_name, info, msmt_host, msmt_time, state) VALUES ('web2', '8080', 's', 'SystemDetails_cf', '+a', 'web2', SYSDATE - 1, 'OK')");
        }
        // The discovery file gets three Web_server entries under the section's Format line; web3
        // has no metatest row, so it is expected as Not Installed.
        Path disc = inst.resolve("manager/config/eg_discover.ini");
        Files.writeString(disc, Files.readString(disc).replace("[Web_server]\nFormat:name=serverType,hostIp,hostName,portNo,isPassive\n",
                "[Web_server]\nFormat:name=serverType,hostIp,hostName,portNo,isPassive\n"
                        + "Web_server:web1:80=Web_server,127.0.0.1,web1,80,no\nWeb_server:web2:8080=Web_server,127.0.0.1,web2,8080,no\n"
                        + "Web_server:web3:80=Web_server,127.0.0.1,web3,80,no\n"));
        // Each output line is name:port, then the installed state, then the running state, one per
        // discovered server in the order they were written.
        assertEquals("web1:80:Installed:Running\nweb2:8080:Installed:Not Running\nweb3:80:Not Installed:Not Running",
                BinRun.run(inst, "com.eg.EgServerList", "Web_server").trim());

        // "-O x" produces the statistics report, which is read back from bin/database/stats.csv
        // and holds HTML table rows.
        BinRun.run(inst, "com.eg.DbMaintenanceUtil", "-O", "x");
        String stats = Files.readString(inst.resolve("bin/database/stats.csv"));
        assertTrue(stats.contains("<tr><td>MEASURE_LAST</td>"), stats);
        // Besides one row per table, the report holds settings rows; this one expects a clean
        // period of 7.
        assertTrue(stats.contains("<tr><td>MeasurementCleanPeriod</td><td align=\"center\">7</td></tr>"), stats);
        // "-I ce" with "-S 10" creates the indexes, and the query that follows checks that
        // IDX1_MEASURE_LAST now exists in user_indexes.
        assertTrue(BinRun.run(inst, "com.eg.DbMaintenanceUtil", "-I", "ce", "-S", "10").contains("Indexes have been created successfully."));
        assertEquals("IDX1_MEASURE_LAST", ManagerDbSetupTest.query(url, "SELECT index_name FROM user_indexes WHERE index_name = 'IDX1_MEASURE_LAST'"));
        // "-I c" alone is refused with a message naming the two modes, storeQueries and
        // executeQueries.
        assertTrue(BinRun.run(inst, "com.eg.DbMaintenanceUtil", "-I", "c").contains("Invalid arguements.Choose either storeQueries or executeQueries"));
    }

    @Test
    void sizesTheDatabaseAndSavesNewSettings(@TempDir Path dir) throws Exception {
        Path inst = BinRun.copyInstall(dir);
        // Answering n to both prompts changes nothing, and the tool prints a count for each server
        // type; both types shown start at 0.
        String first = runWithInput(inst, "n\nn\n", "com.eg.EgDbSizing");
        assertTrue(first.contains("Generic_server\t: 0\n") && first.contains("Web_server\t: 0\n"), first);
        // The second run changes the counts and the retention settings; the asserts show that
        // 20000 is saved as the Web_server count, 14 as MeasurementCleanPeriod, and that the
        // estimate printed is 45.4 GB.
        String out = runWithInput(inst, "y\n0\n20000\ny\n14\n60\n365\n730\n", "com.eg.EgDbSizing");
        assertTrue(out.contains("for the above settings is :45.4 GB"), out);
        assertTrue(Files.readString(inst.resolve("manager/config/eg_dbsize.ini")).contains("Web_server=20000"));
        assertTrue(Files.readString(inst.resolve("manager/config/eg_db.ini")).contains("MeasurementCleanPeriod=14"));
    }

    /** Needs the PostgreSQL server that .ci/run starts: 127.0.0.1:5432, database and user egtest, password egtest. */
    @Test
    void queriesAMonitoredPostgreSqlDatabase() throws Exception {
        // The table is dropped and recreated, so every run against the shared server starts from
        // the same two rows.
        try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/egtest", "egtest", "egtest");
                Statement s = c.createStatement()) {
            s.executeUpdate("DROP TABLE IF EXISTS eg_hosts");
            s.executeUpdate("CREATE TABLE eg_hosts (name varchar(20), cpu int)");
            s.executeUpdate("INSERT INTO eg_hosts VALUES ('web1', 40), ('web2', 75)");
        }
        // The tool receives the database password in its encrypted form, so it is encrypted here
        // with EgCrypt before being typed in.
        String password = EgCrypt.encrypt("egtest");
        String out = runWithInput(Path.of("install").toAbsolutePath(),
                "6\n127.0.0.1\n5432\negtest\negtest\n" + password + "\nn\nselect name, cpu from eg_hosts order by name;\n", "com.eg.EgDbReport");
        // The semicolon typed after the query is gone in the echoed line, and each row prints as
        // its columns, each preceded by a space.
        assertTrue(out.endsWith("Executing query :select name, cpu from eg_hosts order by name\n web1 40\n web2 75\n"), out);
        // The same connection settings are given as arguments instead of answers; count(*) over
        // the two rows prints 2.
        out = BinRun.run("com.eg.EgDbReport", "6", "127.0.0.1", "5432", "egtest", "none", "egtest", password, "none", "select count(*) from eg_hosts");
        assertTrue(out.endsWith(" 2\n"), out);
        // A query on a table that does not exist is reported with the text "error in Connection".
        out = BinRun.run("com.eg.EgDbReport", "6", "127.0.0.1", "5432", "egtest", "none", "egtest", password, "none", "select * from no_such_table");
        assertTrue(out.contains("error in Connection"), out);
    }
}
