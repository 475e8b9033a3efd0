/*
 * Turns a MAC address into an upper-case MD5 hex string. Colons are first replaced with hyphens
 * and the text upper-cased, so "aa:bb" and "AA-BB" give the same digest. Null or empty input
 * yields null, and so does any digest failure, after the stack trace is printed.
 */
package com.neusoft.nmaf.crypto;

import android.text.TextUtils;

import java.security.MessageDigest;

public class MacAddressDigest {

    public static String hashMacAddress(String macAddress) {
        return TextUtils.isEmpty(macAddress) ? null : md5Hex(macAddress
                .replace(":", "-").toUpperCase());
    }

    private static String md5Hex(String in) {
        final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        String result = null;
        try {
            byte[] btInput = in.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");

            mdInst.update(btInput);
            byte[] md = mdInst.digest();

            int digestLength = md.length;
            // MD5 yields 16 bytes, so the result is always 32 characters.
            char hexChars[] = new char[digestLength * 2];
            int k = 0;
            for (int i = 0; i < digestLength; i++) {
                byte digestByte = md[i];
                // high nibble, then low nibble
                hexChars[k++] = hexDigits[digestByte >>> 4 & 0xf];
                hexChars[k++] = hexDigits[digestByte & 0xf];
            }
            result = new String(hexChars).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
