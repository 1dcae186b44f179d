/*
 * Checks that the manager's top-N chart servlet turns rows of a detailed-diagnosis table into bars
 * sized by a measure. The test creates the ProcessTest_DDD table in H2 with three rows, maps its
 * columns to the Process and Cpu measures in eg_db.ini, and gives the bar graph three colours in
 * eg_dashboard.ini. It then fetches the chart from the running web app as an image and counts the
 * pixels of each colour.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The top-N bar chart of a test's detailed diagnosis, drawn by com.zenrero.monitor.DDTopview in the manager's
 * Tomcat from the test's DDD table in H2.
 */
class DDTopviewTest {
    @Test
    void drawsTheTopProcessesAsBars(@TempDir Path dir) throws Exception {
        String url = "jdbc:h2:" + dir.resolve("db/eg") + ";MODE=Oracle;AUTO_SERVER=TRUE";
        Path inst = ManagerDbSetupTest.registeredInstall(dir, url);
        try (Connection c = DriverManager.getConnection(url, "sa", "pw"); Statement s = c.createStatement()) {
            s.executeUpdate("CREATE TABLE ProcessTest_DDD (trgt_host varchar2(64), port_no varchar2(32), info varchar2(256), msmt_time date,"
                    + " process_name varchar2(64), cpu_util number(10,2))");
            String[][] rows = { { "java", "40.5" }, { "httpd", "12" }, { "sshd", "3" } };
            for (String[] r : rows)
                s.executeUpdate("INSERT INTO ProcessTest_DDD VALUES ('web1', '80', '+', DATEADD('MINUTE', -10, LOCALTIMESTAMP), '" + r[0] + "', " + r[1] + ")");
        }
        Path config = inst.resolve("manager/config");
        Path dbIni = config.resolve("eg_db.ini");
        // The replace only matches when the section header is followed by a single newline;
        // otherwise eg_db.ini is written back unchanged and the servlet gets no column mapping for
        // the table.
        Files.writeString(dbIni, Files.readString(dbIni).replace("[MEASUREMENT_DB_MAPPING]\n",
                "[MEASUREMENT_DB_MAPPING]\nProcessTest_DDD:Process=process_name\nProcessTest_DDD:Cpu=cpu_util\n"));
        Files.writeString(config.resolve("eg_dashboard.ini"), "[Dashboard_Graph_colors]\nBarGraph=#ff0000,#00ff00,#0000ff\n");
        try (ManagerWebApp app = new ManagerWebApp(inst)) {
            // The query is URL-encoded: %20 is a space and %2B a plus sign, so format and priority
            // reach the servlet as "x:process_name cpu_util" and "TOP-+5".
            HttpURLConnection chart = app.call("/servlet/com.zenrero.monitor.DDTopview?module=Application&host=web1&compType=Web_server"
                    + "&test=ProcessTest&measure=Cpu&format=x:process_name%20cpu_util&from=fullview&priority=TOP-%2B5&width=400&height=150", null, null);
            assertEquals(200, chart.getResponseCode(), app.log());
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(ManagerWebApp.read(chart)));
            int[] count = new int[3];
            for (int x = 0; x < image.getWidth(); x++)
                for (int y = 0; y < image.getHeight(); y++) {
                    // Masking drops the alpha byte so only the colour is compared; only pixels
                    // that exactly match a palette colour are counted.
                    int rgb = image.getRGB(x, y) & 0xffffff;
                    count[0] += rgb == 0xff0000 ? 1 : 0;
                    count[1] += rgb == 0x00ff00 ? 1 : 0;
                    count[2] += rgb == 0x0000ff ? 1 : 0;
                }
            // Bar areas should follow the values: java 40.5 takes the first colour, httpd 12 the
            // second and sshd 3 the third. So red pixels outnumber green, green outnumber blue,
            // and blue must still be drawn.
            assertTrue(count[0] > count[1] && count[1] > count[2] && count[2] > 0, count[0] + " " + count[1] + " " + count[2]);
        }
    }
}
