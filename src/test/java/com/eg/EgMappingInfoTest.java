/*
 * Points the config directory at a temporary one that holds only an English language file. The
 * test checks names taken from its mapping section and names made from keys the file lacks.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Display names of a language file, and the names made when the file has none (dashboard, charts). */
class EgMappingInfoTest {
    @TempDir Path dir;
    String savedDir;

    @BeforeEach
    void setUp() throws Exception {
        // The static directory is shared by every test in this JVM, so it is saved here and
        // restored in tearDown.
        savedDir = EgConfigInfo.egMgrConfigDir;
        EgConfigInfo.egMgrConfigDir = dir + "/";
        Files.writeString(dir.resolve("eg_lang_en_US.ini"), "[TYPE_NAME_MAPPING]\nWeb_server=Web\n");
    }

    @AfterEach
    void tearDown() {
        EgConfigInfo.egMgrConfigDir = savedDir;
    }

    @Test
    void namesFromTheFileOrFromTheKey() {
        EgMappingInfo en = new EgMappingInfo("xx_XX");   // no such file: English
        assertEquals("Web", en.getComponentTypeDescription("Web_server"));
        // Mail_server is not in the mapping, so its name is made from the key with the underscore
        // turned into a space.
        assertEquals("Mail server", en.getComponentTypeDescription("Mail_server"));
        // With no text mapping, the last dot-separated part of the key is used.
        assertEquals("Normal", en.getTextDescription("reporter.common.Normal"));
    }
}
