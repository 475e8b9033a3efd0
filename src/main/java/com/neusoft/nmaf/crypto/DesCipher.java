/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, converting cipher bytes
 * to upper-case hex text and back. Both directions derive the secret key from the key string's
 * bytes through DESKeySpec and use the key's first eight characters as the IV. The same key string
 * must therefore be used on both sides. A null input is returned as null in both directions.
 */
package com.neusoft.nmaf.crypto;

import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

    // Returns the hex-encoded cipher text; throws IllegalStateException if encryption fails.
    public static String encrypt(String key, String source) {
        String encodeStr = source;
        if (source == null) {
            encodeStr = null;
        } else {
            try {
                // cipher padding mode
                String transformation = TRANSFORMATION;

                // DESKeySpec reads the first 8 bytes of the key and throws if there are fewer, and
                // substring(0, 8) needs at least 8 characters; both key bytes and source bytes use
                // the platform default charset.
                DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory
                        .getInstance("DES");

                SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

                // create secret key with des key spec
                // cipher with des/cbc/pkcs5padding

                Cipher cipher = Cipher.getInstance(transformation);
                IvParameterSpec ivSpec = new IvParameterSpec(key.substring(0,
                        8).getBytes());
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);

                // PKCS5 pads to whole 8-byte blocks: a 5-byte source gives 8 cipher bytes and 16
                // hex characters, and an 8-byte source gives 16 bytes and 32 hex characters.
                byte[] encodeByte = cipher.doFinal(source.getBytes());

                encodeStr = toHex(encodeByte);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException("Encryption failed", e);
            }
        }
        return encodeStr;
    }

    // Returns the plain text, or the input unchanged if decryption fails.
    public static String decrypt(String key, String en) {
        String decodeStr = en;
        if (en == null) {
            decodeStr = null;
        } else {
            try {
                // cipher padding mode
                String transformation = TRANSFORMATION;

                DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory
                        .getInstance("DES");

                SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

                // create secret key with des key spec
                // cipher with des/cbc/pkcs5padding

                Cipher cipher = Cipher.getInstance(transformation);
                IvParameterSpec ivSpec = new IvParameterSpec(key.substring(0,
                        8).getBytes());
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

                // fromHex parses the hex text in pairs; an odd length throws inside the try, so
                // the caller gets the input text back.
                byte[] decodeByte = cipher.doFinal(fromHex(en.getBytes()));

                decodeStr = new String(decodeByte);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decodeStr;
    }

    private static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder();
        // Masking with 255 stops sign extension, so byte -1 becomes 255 and "ff"; a one-digit
        // value such as 10 gives "a" and is padded to "0a". A null array gives an empty string.
        for (int i = 0; buf != null && i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 255);
            if (hex.length() == 1) {
                result.append('0');
            }
            result.append(hex);
        }
        // A fixed locale keeps the upper-casing independent of the device's default locale.
        return result.toString().toUpperCase(Locale.CHINA);
    }

    private static byte[] fromHex(byte[] hex) {
        // An odd number of characters cannot be split into byte pairs.
        if (hex.length % 2 != 0) {
            throw new IllegalArgumentException();
        }
        byte[] bytes = new byte[hex.length / 2];
        for (int n = 0; n < hex.length; n += 2) {
            String item =
                    new String(hex, n, 2);

            // parseInt accepts either case; values from 128 to 255 wrap on the cast, so "FF" gives
            // 255 and then byte -1.
            bytes[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return bytes;
    }

}
