package com.eg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The password encoding the config files and the password tools rest on. */
class EgCryptTest {
    @Test
    void bothFormsReadBackAndEncryptFollowsTheCryptMode() {
        String text = "pä:ss 1";
        assertEquals(text, EgCrypt.decrypt(EgCrypt.AESencrypt(text)));
        assertEquals(text, EgCrypt.decrypt(EgCrypt.oldencrypt(text)));
        assertEquals(EgCrypt.AESencrypt(text), EgCrypt.AESencrypt(text));  // stored values are compared
        try {
            EgCrypt.setCryptMode(1);
            assertEquals(EgCrypt.AESencrypt(text), EgCrypt.encrypt(text));
            EgCrypt.setCryptMode(0);
            assertEquals(EgCrypt.oldencrypt(text), EgCrypt.encrypt(text));
            assertTrue(EgCrypt.encrypt(text).contains(":"));
        } finally {
            EgCrypt.setCryptMode(0);
        }
    }

    @Test
    void textInNeitherFormComesBackUnchanged() {
        assertEquals("plain", EgCrypt.decrypt("plain"));
        assertEquals("", EgCrypt.decrypt(""));
        String old = EgCrypt.oldencrypt("abc");
        assertEquals(old, EgCrypt.AESdecrypt(old));
        String bad = "00112233445566778899AABBCCDDEEFF";
        assertEquals(bad, EgCrypt.AESdecrypt(bad));
        assertNotEquals("abc", old);
    }
}
