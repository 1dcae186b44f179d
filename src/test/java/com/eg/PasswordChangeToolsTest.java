/*
 * Runs the password-changing tools against a config file written fresh in each test, then reads
 * the stored value back as text and compares it with EgCrypt's output. The tests check that a
 * wrong old password is refused and leaves the value as it was, and that the right one replaces it
 * in the same encoded form the file held.
 */
package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Change the stored passwords, through bin/run on a copy of the install tree. */
class PasswordChangeToolsTest {
    /**
     * JUnit injects a new temporary directory for each test method.
     */
    @TempDir Path dir;

    /** The value of key in the ini file (read as text: the key is unique in these files). */
    static String stored(Path ini, String key) throws Exception {
        // The first line starting with key= wins and the value is everything after that first '=',
        // so "sql.password=abc=" gives "abc="; a missing key gives null.
        return Files.readAllLines(ini).stream().filter(l -> l.startsWith(key + "="))
            .map(l -> l.substring(key.length() + 1)).findFirst().orElse(null);
    }

    @Test
    void changeDbPwdReplacesThePasswordOnlyForTheRightOldOne() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Path db = inst.resolve("manager/config/eg_db.ini");
        // The file is reduced to one section that holds only the encrypted old password.
        Files.writeString(db, "[DB_PROPERTIES]\nsql.password=" + EgCrypt.encrypt("old1") + "\n");
        assertTrue(BinRun.run(inst, "com.eg.ChangeDbPwd", "wrong", "new1").contains("The old password is incorrect"));
        // After the refused attempt the value still decrypts to old1.
        assertEquals("old1", EgCrypt.decrypt(stored(db, "sql.password")));
        assertTrue(BinRun.run(inst, "com.eg.ChangeDbPwd", "old1", "new1").contains("changed successfully"));
        assertEquals("new1", EgCrypt.decrypt(stored(db, "sql.password")));
        // Given only one argument, the tool prints its usage text.
        assertTrue(BinRun.run(inst, "com.eg.ChangeDbPwd", "new1").startsWith("Usage"));
    }

    @Test
    void egChangeDbPwdSavesTheNewPasswordInTheStoredForm() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Path db = inst.resolve("manager/config/eg_db.ini");
        Files.writeString(db, "[DB_PROPERTIES]\nsql.password=" + EgCrypt.AESencrypt("old1") + "\n");
        // The tool reads a y answer from standard input before it makes the change.
        assertTrue(BinRun.runIn(null, inst, "y\n", "com.eg.EgChangeDBPwd", "bad", "new1").contains("does not match"));
        assertTrue(BinRun.runIn(null, inst, "y\n", "com.eg.EgChangeDBPwd", "old1", "new1").contains("changed successfully"));
        // The stored text equals AESencrypt of the new password, so the tool keeps the AES form,
        // and with oldencrypt below it keeps that form instead.
        assertEquals(EgCrypt.AESencrypt("new1"), stored(db, "sql.password"));
        Files.writeString(db, "[DB_PROPERTIES]\nsql.password=" + EgCrypt.oldencrypt("old2") + "\n");
        BinRun.runIn(null, inst, "y\n", "com.eg.EgChangeDBPwd", "old2", "new2");
        assertEquals(EgCrypt.oldencrypt("new2"), stored(db, "sql.password"));
    }

    @Test
    void changePassChangesTheSuperManagerPasswordThatIsCheckedNextTime() throws Exception {
        Path inst = BinRun.copyInstall(dir);
        Path sm = inst.resolve("manager/config/eg_supermanager.ini");
        Files.writeString(sm, "[SM_USER_LOGIN]\nSMID=sm1\nSMPASS=" + EgCrypt.encrypt("smold") + "\n");
        // A successful change prints nothing.
        assertEquals("", BinRun.run(inst, "com.eg.ChangePass", "smold", "smnew", "smnew").trim());
        // The old password is now smnew, so smold is refused.
        assertEquals("Enter Correct OldPassword", BinRun.run(inst, "com.eg.ChangePass", "smold", "x", "x").trim());
        // A retyped password that differs from the new one is refused.
        assertEquals("Enter Correct Retype Password", BinRun.run(inst, "com.eg.ChangePass", "smnew", "a", "b").trim());
        assertEquals("smnew", EgCrypt.decrypt(stored(sm, "SMPASS")));
    }
}
