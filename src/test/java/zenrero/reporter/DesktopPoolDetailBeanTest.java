/*
 * Builds a report database holding pool desktops and ESX guest sightings, runs the desktop-pool
 * batch through bin/run, and reads back the POOL_DESKTOP_DETAILS table it fills. The seeded rows
 * cover an exact IP match, an IP found inside a comma list, a guest seen too long ago, a desktop
 * with no guest, and an address that is only a prefix of others. Only the first two cases appear
 * in the result.
 */
package zenrero.reporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eg.BinRun;

/** The desktop-pool batch maps each pool desktop, by IP, to the guest VM the ESX tests saw. */
class DesktopPoolDetailBeanTest {
    @TempDir Path dir;

    @Test
    void mapsPoolDesktopsToRecentGuestsByIp() throws Exception {
        ReportDb db = new ReportDb(dir);
        // The guest table is listed under DYN_TABLES; after the run the file also lists
        // POOL_DESKTOP_DETAILS.
        Files.writeString(db.inst.resolve("manager/config/eg_dbase.ini"), "[DYN_TABLES]\nEsxGuestStatusTest_DDD=true\n");
        // The user_serv row assigns a Horizon pod named pod1:443, matching the TRGT_HOST and
        // PORT_NO of the pool rows; INFO holds the pool name after a '+'.
        db.sql("INSERT INTO user_serv (user_id, serv_type, serv_name) VALUES ('admin','Horizon_Pod','pod1:443')",
            "CREATE TABLE HrznPODPoolTest_DDD (TRGT_HOST VARCHAR2(128), PORT_NO VARCHAR2(32), INFO VARCHAR2(256), MSMT_TIME TIMESTAMP,"
                + " IP_DETAILS VARCHAR2(128), POOL_TYPE VARCHAR2(32), DNS_NAME VARCHAR2(128))",
            "INSERT INTO HrznPODPoolTest_DDD VALUES ('pod1','443','+SalesPool',CURRENT_TIMESTAMP - 1,'10.0.0.11','automated','vd1')",
            "INSERT INTO HrznPODPoolTest_DDD VALUES ('pod1','443','+DevPool',CURRENT_TIMESTAMP - 1,'10.0.0.12','automated','vd2')",
            "INSERT INTO HrznPODPoolTest_DDD VALUES ('pod1','443','+OldPool',CURRENT_TIMESTAMP - 1,'10.0.0.13','automated','vd3')",
            "INSERT INTO HrznPODPoolTest_DDD VALUES ('pod1','443','+NoGuest',CURRENT_TIMESTAMP - 1,'10.0.0.99','automated','vd4')",
            // part of 10.0.0.11 and 10.0.0.12, but no guest's address
            "INSERT INTO HrznPODPoolTest_DDD VALUES ('pod1','443','+ShortPool',CURRENT_TIMESTAMP - 1,'10.0.0.1','automated','vd5')",
            "CREATE TABLE EsxGuestStatusTest_DDD (TRGT_HOST VARCHAR2(128), PORT_NO VARCHAR2(32), GUESTNAME VARCHAR2(128),"
                + " GUEST_IP VARCHAR2(128), MSMT_TIME TIMESTAMP)",
            "INSERT INTO EsxGuestStatusTest_DDD VALUES ('esx1','443','salesvm1','10.0.0.11',CURRENT_TIMESTAMP - 1)",
            "INSERT INTO EsxGuestStatusTest_DDD VALUES ('esx2','443','devvm2','fe80::1, 10.0.0.12',CURRENT_TIMESTAMP - 2)",
            // seen only 30 days ago: outside the 7 days DesktopBackLookdays looks back
            "INSERT INTO EsxGuestStatusTest_DDD VALUES ('esx1','443','oldvm3','10.0.0.13',CURRENT_TIMESTAMP - 30)");

        String out = BinRun.run(db.inst, "zenrero.reporter.DesktopPoolDetailBean");
        // This line in the output shows the batch ran to its end.
        assertTrue(out.contains("END TIME IS"), out);

        List<String> rows = new ArrayList<>();
        try (Connection c = db.connect(); ResultSet rs = c.createStatement().executeQuery(
                "SELECT POOL_ID, IP, DESKTOP_TRGT_HOST, DESKTOP_NAME FROM POOL_DESKTOP_DETAILS ORDER BY POOL_ID")) {
            while (rs.next())
                rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
        }
        // Pool IDs come out without the '+'; DevPool matches devvm2 through the second address of
        // its list, and OldPool, NoGuest and ShortPool produce no row.
        assertEquals(List.of("DevPool 10.0.0.12 esx2 devvm2", "SalesPool 10.0.0.11 esx1 salesvm1"), rows);
        assertTrue(Files.readString(db.inst.resolve("manager/config/eg_dbase.ini")).contains("POOL_DESKTOP_DETAILS=true"));
    }
}
