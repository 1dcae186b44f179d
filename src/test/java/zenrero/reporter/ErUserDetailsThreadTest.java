/*
 * Builds a report database with ReportDb, fills the measurement table with logins on two hosts,
 * then starts bin/run com.eg.ErUserDetailsThread on the copied install. It reads
 * USER_LOGIN_DETAILS every half second until rows appear, then stops the process tree. It checks
 * that each user appears once on the host they were seen on and that LastLoginUpdateTime_primary
 * in the session ini is within the last day.
 */
package zenrero.reporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The user-details thread (bin/run com.eg.ErUserDetailsThread) records, for the time since its last
 * run, the users the session tests saw on each server, and moves its last-run time forward.
 */
class ErUserDetailsThreadTest {
    @TempDir Path dir;

    @Test
    void recordsTheUsersSeenSinceTheLastRun() throws Exception {
        ReportDb db = new ReportDb(dir);
        // Dates subtract in days here, so SYSDATE - 0.5 is twelve hours back. Alice's two rows
        // must yield one result row, and carol's row, five days ahead, must yield none.
        db.sql("CREATE TABLE CtxXcXDUserTest_DDD (TRGT_HOST VARCHAR2(64), PORT_NO VARCHAR2(32), INFO VARCHAR2(256), MSMT_TIME DATE)",
            "INSERT INTO CtxXcXDUserTest_DDD VALUES ('ctx1','1494','+alice',SYSDATE - 0.5)",
            "INSERT INTO CtxXcXDUserTest_DDD VALUES ('ctx1','1494','+alice',SYSDATE - 0.25)",
            "INSERT INTO CtxXcXDUserTest_DDD VALUES ('ctx2','1494','+bob',SYSDATE - 0.1)",
            // after this run's end
            "INSERT INTO CtxXcXDUserTest_DDD VALUES ('ctx2','1494','+carol',SYSDATE + 5)");
        Path session = db.inst.resolve("manager/config/eg_userSession.ini");

        ProcessBuilder pb = new ProcessBuilder(new File("bin/run").getAbsolutePath(), "com.eg.ErUserDetailsThread")
                .redirectErrorStream(true).redirectOutput(dir.resolve("out.txt").toFile());
        // Points the started process at the copied install instead of a real one.
        pb.environment().put("ZENRERO_INSTALL_DIR", db.inst.toString());
        Process p = pb.start();
        List<String> rows = new ArrayList<>();
        try {
            // At most 60 polls of 500 ms, about 30 seconds; the loop stops at the first read that
            // returns any row.
            for (int i = 0; i < 60 && rows.isEmpty(); i++) {
                Thread.sleep(500);
                try (Connection c = db.connect(); ResultSet rs = c.createStatement().executeQuery(
                        "SELECT USER_NAME, TRGT_HOST FROM USER_LOGIN_DETAILS ORDER BY USER_NAME")) {
                    while (rs.next())
                        rows.add(rs.getString(1) + "@" + rs.getString(2));
                }
            }
        } finally {
            // Children go first, because destroying p alone leaves any process it started running.
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
            p.waitFor();
        }
        // The process output becomes the failure message.
        assertEquals(List.of("alice@ctx1", "bob@ctx2"), rows, Files.readString(dir.resolve("out.txt")));
        // (?s) lets .* span lines; if the key is missing, the whole file remains and parseLong
        // throws.
        long next = Long.parseLong(Files.readString(session).replaceAll("(?s).*LastLoginUpdateTime_primary=(\\d+).*", "$1"));
        assertTrue(next > System.currentTimeMillis() - 24 * 3600 * 1000L);
    }
}
