/*
 * Runs the helpers the shell scripts call through bin/run: one writes a command's output to a
 * file, one prints a URL encoded and decoded, and one answers whether a manager version passes its
 * check.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The helpers the shell scripts run (command output, URLs, versions), through bin/run. */
class ShellScriptHelpersTest {
    @TempDir Path dir;

    @Test
    void execCommandWritesTheCommandOutputToTheFile() throws Exception {
        Path out = dir.resolve("out.txt");
        // The arguments after the file path form the command, and the tool reports success.
        assertTrue(BinRun.run("com.eg.ExecCommand", out.toString(), "echo", "hello", "world").contains("sucessfully"));
        assertEquals("hello world", Files.readString(out).trim());
        // echo -n prints nothing, and the tool reports the output as empty.
        assertTrue(BinRun.run("com.eg.ExecCommand", dir.resolve("none.txt").toString(), "echo", "-n").contains("empty"));
    }

    @Test
    void urlIsEncodedAndDecodedBack() throws Exception {
        // Only the space and the non-ASCII ä are percent-encoded, ä as its UTF-8 bytes C3 A4,
        // while ':', '/', '?', '=' and '&' stay as they are.
        assertEquals("strEncodedURL : http://h/a%20b?x=1&y=%C3%A4\nstrDecodedURL : http://h/a b?x=1&y=ä",
            BinRun.run("com.eg.EgURL", "http://h/a b?x=1&y=ä").trim());
    }

    @Test
    void upgradeVersionComparesTheManagerVersion() throws Exception {
        assertEquals("true", BinRun.run("UpgradeVersion", "7.1.4").trim());
        // 7.1.4 gives true, and 7.1.5 gives false followed by a message that begins with Cannot
        // continue.
        assertTrue(BinRun.run("UpgradeVersion", "7.1.5").startsWith("false\nCannot continue"));
    }
}
