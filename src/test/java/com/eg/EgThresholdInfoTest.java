/*
 * Points the config directory at a temporary thresholds file that has default, component and
 * descriptor entries for HttpTest. The test checks which of these wins for a given component and
 * descriptor.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Which thresholds apply to a component and descriptor (ThresholdServlet's measure rows). */
class EgThresholdInfoTest {
    @TempDir Path dir;
    String savedDir;

    @BeforeEach
    void setUp() throws Exception {
        savedDir = EgConfigInfo.egMgrConfigDir;
        EgConfigInfo.egMgrConfigDir = dir + "/";
        // Each measure entry is name:type:then four more fields. The returned attributes hold the
        // fields after the name, so index 0 is the type and index 2 the fourth field, for example
        // 9 in the web1 entry.
        Files.writeString(dir.resolve("eg_thresholds.ini"), String.join("\n",
            "[DEFAULT_THRESHOLDS]",
            "HttpTest=Availability:absolute:100:-1:shortterm:5,Response_time:absolute:-1:4:longterm:5",
            "[USER_THRESHOLDS]",
            "HttpTest:web1:80=Availability:absolute:100:-1:longterm:5,Response_time:absolute:-1:9:longterm:5",
            "[DESCRIPTOR_THRESHOLDS]",
            "HttpTest:web1:80#home=Response_time:relative:-1:-1:longterm:5",
            "[ALARM_POLICY]",
            "longterm=12,9", ""));
    }

    @AfterEach
    void tearDown() {
        EgConfigInfo.egMgrConfigDir = savedDir;
    }

    @Test
    void defaultAndComponentThresholds() {
        EgThresholdInfo info = new EgThresholdInfo("manager");
        // the descriptor's own thresholds, else the component's, else the defaults
        assertEquals("relative", info.getThresholdAttributes("HttpTest", "Response_time", "web1", "80", "home", "")[0]);
        // No entry exists for descriptor other, so the web1:80 user value 9 applies.
        assertEquals("9", info.getThresholdAttributes("HttpTest", "Response_time", "web1", "80", "other", "")[2]);
        // web2 has no user entry, so the default value 4 is used.
        assertEquals("4", info.getThresholdAttributes("HttpTest", "Response_time", "web2", "80", "", "")[2]);
    }
}
