package zenrero.reporter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import com.eg.BinRun;

/**
 * An install-tree copy whose manager database, an H2 file database in Oracle mode, is registered and
 * created from total.sql by the product's own tools, with the user admin (role Admin) in it. UNKNOWN, a
 * keyword of H2 but not of Oracle, is let through as the column name the report queries give it.
 */
final class ReportDb {
    final Path inst;
    final String url;

    ReportDb(Path dir) throws Exception {
        inst = BinRun.copyInstall(dir.resolve("inst"));
        Files.createDirectories(inst.resolve("manager/logs"));
        // AUTO_SERVER lets this test and the tool, manager and thread processes open the same file
        // database at once.
        url = "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE;NON_KEYWORDS=UNKNOWN";
        BinRun.run(inst, "com.eg.EgRegisterDb", "-dbType", "Oracle", "-driver", "org.h2.Driver", "-url", url,
                "-user", "sa", "-password", "pw", "-ntlmv2", "false");
        // The tool must print TRUE for the tables to count as created.
        assertEquals("TRUE", BinRun.run(inst, "com.eg.EgTableCreation", "-host", "127.0.0.1", "-port", "0", "-sid", "eg",
                "-user", "sa", "-password", "pw", "-dir", inst.resolve("bin/database").toString(), "-ntlmv2", "false").trim());
        // Runs after the tables exist.
        sql("INSERT INTO user_info (user_id, user_type) VALUES ('admin','Admin')");
    }

    /**
     * Statements run in order under JDBC's default auto-commit. The first failure stops the rest,
     * but earlier ones stay.
     */
    void sql(String... statements) throws Exception {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            for (String s : statements)
                st.execute(s);
        }
    }

    Connection connect() throws Exception {
        // Each call opens a new connection, which the caller closes.
        return DriverManager.getConnection(url, "sa", "pw");
    }
}
