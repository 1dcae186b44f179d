/*
 * Checks parsing, lookups, edits and saving of an ini file. It also checks that an instance opened
 * without the writable flag leaves the file unchanged.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reading and writing ini files, which every config tool rests on. */
class IniFileTest {
    @TempDir Path dir;

    @Test
    void valuesAreSetDeletedAndSavedOnlyByAWritableInstance() throws Exception {
        Path f = dir.resolve("t.ini");
        // y=2=3 splits at the first '=', so its value keeps the second '='.
        Files.writeString(f, "[A]\nx=1\ny=2=3\n\n[B]\nz=\n");
        IniFile ini = new IniFile(f.toString(), true);
        assertArrayEquals(new String[] {"A", "B"}, ini.getSubjects());
        assertEquals("2=3", ini.getValue("A", "y"));
        // Both a missing key and a missing section give an empty string rather than null.
        assertEquals("", ini.getValue("A", "missing"));
        assertEquals("", ini.getValue("NOPE", "x"));
        ini.setValue("A", "x", "10");
        ini.setValue("C", "w", "new");
        ini.deleteValue("A", "y");
        ini.deleteSubject("B");
        ini.saveFile();
        // Blank lines are collapsed before comparing, since only section and key order is checked;
        // the new section C is written after A.
        assertEquals("[A]\nx=10\n[C]\nw=new", Files.readString(f).trim().replaceAll("\n+", "\n"));

        IniFile readOnly = new IniFile(f.toString());
        // Opened with one argument the instance is read-only, so neither setValue nor saveFile
        // changes the file, and x still reads 10.
        readOnly.setValue("A", "x", "20");
        readOnly.saveFile();
        assertEquals("10", PasswordChangeToolsTest.stored(f, "x"));
    }
}
