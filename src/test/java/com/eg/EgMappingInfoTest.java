package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Display names of a language file, and the names made when the file has none. */
class EgMappingInfoTest {
    @TempDir Path dir;
    String savedDir;

    @BeforeEach
    void setUp() throws Exception {
        savedDir = EgConfigInfo.egMgrConfigDir;
        EgConfigInfo.egMgrConfigDir = dir + "/";
        Files.writeString(dir.resolve("eg_lang_en_US.ini"), String.join("\n",
            "[TYPE_NAME_MAPPING]", "Web_server=Web", "[TEST_NAME_MAPPING]", "HttpTest=HTTP",
            "[MEASURE_NAME_MAPPING]", "HttpTest:Response_time=Response time",
            "[MEASURE_ALERT_MAPPING]", "HttpTest:Response_time=Slow response of $info", ""));
        Files.writeString(dir.resolve("eg_lang_de_DE.ini"), "[TYPE_NAME_MAPPING]\nWeb_server=Webserver\n");
    }

    @AfterEach
    void tearDown() {
        EgConfigInfo.egMgrConfigDir = savedDir;
    }

    @Test
    void namesFromTheFileOrFromTheKey() {
        EgMappingInfo en = new EgMappingInfo("xx_XX");   // no such file: English
        assertEquals("Web", en.getComponentTypeDescription("Web_server"));
        assertEquals("Mail server", en.getComponentTypeDescription("Mail_server"));
        assertEquals("Web_server", en.getReverseComponentTypeDescription("web"));
        assertEquals("Ping", en.getTestDescription("PingTest"));
        assertEquals("HttpTest", en.getReverseTestDescription("HTTP"));
        assertEquals("Response_time", en.getReverseMeasureDescription("HttpTest", "Response time"));
        assertEquals("Normal", en.getTextDescription("reporter.common.Normal"));
        Hashtable p = new Hashtable();
        p.put("$info", "/index.html");
        assertEquals("Slow response of /index.html", en.getMeasureAlert("HttpTest:Response_time", p));
        assertEquals("", en.getMeasureAlert("HttpTest:Other"));
        assertEquals("Webserver", new EgMappingInfo("de_DE").getComponentTypeDescription("Web_server"));
    }
}
