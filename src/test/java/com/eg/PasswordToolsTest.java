/*
 * Checks the command-line password tools against each other: the text setPass and EncryptPass
 * print for the same password is identical, and ShowPass turns it back into plain text, also when
 * started by its short class name. DBPassword reads a password from standard input and stores it
 * encrypted in eg_services.ini.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Encrypt, decrypt and show passwords for the config files, through bin/run. */
class PasswordToolsTest {
    @TempDir Path dir;

    @Test
    void encryptedPasswordsAreShownInPlainText() throws Exception {
        String enc = BinRun.run("com.eg.setPass", "s3cret pw").trim();
        assertNotEquals("s3cret pw", enc);
        // Both tools give the same output for the same input, so the encryption is deterministic.
        assertEquals(enc, BinRun.run("com.eg.EncryptPass", "s3cret pw").trim());
        assertEquals("s3cret pw", BinRun.run("com.eg.ShowPass", enc).trim());
        // The class name without its package also runs.
        assertEquals("s3cret pw", BinRun.run("ShowPass", enc).trim());
        // The first line crypt prints is an encrypted form that ShowPass also decodes.
        String old = BinRun.run("com.eg.crypt", "abc").lines().findFirst().get();
        assertEquals("abc", BinRun.run("ShowPass", old).trim());
    }

    @Test
    void dbPasswordStoresTheTypedPasswordEncryptedAndIgnoresAnEmptyLine() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        assertTrue(BinRun.runIn(null, inst, "dbpw1\n", "com.eg.DBPassword").contains("Password updated successfully."));
        Path services = inst.resolve("manager/config/eg_services.ini");
        String stored = PasswordChangeToolsTest.stored(services, "DB_Server_Password");
        assertEquals("dbpw1", EgCrypt.decrypt(stored));
        // An empty line is refused, and the stored value stays as it was.
        assertTrue(BinRun.runIn(null, inst, "\n", "com.eg.DBPassword").contains("Password not updated."));
        assertEquals(stored, PasswordChangeToolsTest.stored(services, "DB_Server_Password"));
    }
}
