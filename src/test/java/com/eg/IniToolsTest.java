/*
 * Runs several ini utilities through bin/run, each working on files in a temporary directory. The
 * test checks the files they write and how they handle bad arguments or paths.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Ini and text utilities, through bin/run. */
class IniToolsTest {
    @TempDir Path dir;

    @Test
    void sortMergesTwoIniFilesAndTheSecondFilesNonEmptyValuesWin() throws Exception {
        Path a = dir.resolve("a.ini"), b = dir.resolve("b.ini");
        Files.writeString(a, "[A]\nx=1\ny=2\n\n[B]\nz=3\n");
        Files.writeString(b, "[A]\nx=\ny=5\nw=9\n\n[C]\nq=4\n");
        // Sort is run with dir as its working directory and writes new_b.ini. x is empty in b, so
        // a's 1 is kept. y takes b's 5, w exists only in b, and sections B and C each come from
        // one file only.
        BinRun.runIn(dir, null, "", "Sort", "a.ini", "b.ini");
        String merged = Files.readString(dir.resolve("new_b.ini"));
        assertTrue(merged.contains("[A]\nx=1\ny=5\nw=9") && merged.contains("[B]\nz=3") && merged.contains("[C]\nq=4"), merged);
    }

    @Test
    void sectionSplitGivenPathsWritesEachSectionBelowTheSecondaryFilesDirectory() throws Exception {
        Path m = dir.resolve("m.ini"), s = dir.resolve("s.ini");
        Files.writeString(m, "[A]\nx=1\n\n[B]\ny=2\n");
        Files.writeString(s, "[A]\nz=3\n");
        BinRun.run("SectionSplit", m.toString(), s.toString());
        // Output goes under a directory named after the second file without its extension, with
        // one folder per section and each input file name kept.
        assertTrue(Files.readString(dir.resolve("s/A/m.ini")).contains("x=1"));
        assertTrue(Files.readString(dir.resolve("s/A/s.ini")).contains("z=3"));
    }

    @Test
    void manipulateReplacesSettingsVariablesAndChecksItsArguments() throws Exception {
        Path in = dir.resolve("in.ini"), out = dir.resolve("out.ini");
        Files.writeString(in, "[SETTINGS]\nhost=mgr1\nport=7077\n\n[OUT]\nurl=http://$host:$port/final\n");
        // $host and $port in later sections are replaced by the values in SETTINGS.
        BinRun.run("com.eg.Manipulate", "-inFile", in.toString(), "-outFile", out.toString());
        assertTrue(Files.readString(out).contains("url=http://mgr1:7077/final"));
        // -out is not one of the accepted flags, so no output file may be written.
        BinRun.run("com.eg.Manipulate", "-inFile", in.toString(), "-out", dir.resolve("x.ini").toString());
        assertFalse(Files.exists(dir.resolve("x.ini")));
    }

    @Test
    void iniTrimmerKeepsOnlyTheListedServerTypes() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Path conf = inst.resolve("manager/config");
        Files.writeString(conf.resolve("eg_discover.ini"), "[Site_servers]\n\n[Generic_server]\n\n[Web_server]\n\n[Mail_server_ex]\n");
        Files.writeString(conf.resolve("eg_services.ini"), "[DISCOVERY_SPECIFICATION]\nFormat:serverType=discoveryClass\n"
            + "Generic_server=NULL\nCisco_router=com.eg.CiscoRouterDiscovery -port NULL\n");
        // The kept server types are read from eg_format.ini in the form EgCrypt.oldencrypt
        // produces, so the test encrypts the list the same way.
        Files.writeString(conf.resolve("eg_format.ini"), "[INFRA]\ni=" + EgCrypt.oldencrypt("Generic_server") + "\n");
        BinRun.run(inst, "com.eg.IniTrimmer");
        // Web_server is dropped because it is not listed. Site_servers and Mail_server_ex stay, as
        // does Generic_server, the one type listed.
        assertEquals("[Site_servers]\n[Generic_server]\n[Mail_server_ex]", Files.readString(conf.resolve("eg_discover.ini")).trim().replaceAll("\n+", "\n"));
        // Cisco_router is removed from the discovery specification, while the Format line and
        // Generic_server remain.
        assertEquals("[DISCOVERY_SPECIFICATION]\nFormat:serverType=discoveryClass\nGeneric_server=NULL",
            Files.readString(conf.resolve("eg_services.ini")).trim().replaceAll("\n+", "\n"));
    }

    @Test
    void iniToXmlConverterPrintsAConfigFileAsXml() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Files.writeString(inst.resolve("manager/config/eg_x.ini"), "[S1]\nk1=v1\n");
        assertTrue(BinRun.run(inst, "com.eg.EgIniToXmlConverter", "eg_x.ini")
            .contains("<Name>eg_x.ini</Name><Sections><Section name=\"S1\"><item key=\"k1\">v1</item></Section>"));
        // A name that climbs out of the config directory with ../ produces no output at all.
        assertEquals("", BinRun.run(inst, "com.eg.EgIniToXmlConverter", "../../../x.ini"));
    }
}
