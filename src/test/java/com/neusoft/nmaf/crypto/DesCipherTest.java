/*
 * Round-trips text, including non-ASCII characters, through DesCipher with a key string and pins
 * how it fails: encryption errors throw, decryption errors hand back the input unchanged, and null
 * plaintext gives null.
 */
package com.neusoft.nmaf.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DesCipherTest {

    @Test
    public void encryptsToUpperHexAndDecryptsBack() {
        String secret = DesCipher.encrypt("0123456789abcdef", "张三:secret");
        assertTrue(secret.matches("[0-9A-F]+"));
        // A multiple of 16 hex characters means whole 8-byte DES blocks.
        assertEquals(0, secret.length() % 16);
        assertEquals("张三:secret", DesCipher.decrypt("0123456789abcdef", secret));
        assertNotEquals(secret, DesCipher.encrypt("fedcba9876543210", "张三:secret"));
    }

    @Test
    public void encryptionFailureThrowsAndDecryptionFailureHandsTheInputBack() {
        assertThrows(IllegalStateException.class, () -> DesCipher.encrypt("short", "plain"));
        assertEquals("not-hex", DesCipher.decrypt("0123456789abcdef", "not-hex"));
        assertEquals(null, DesCipher.encrypt("0123456789abcdef", null));
    }
}
