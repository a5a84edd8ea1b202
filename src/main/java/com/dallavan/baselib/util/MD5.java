/*
 * Hashes text with MD5 over its UTF-8 bytes, with null counting as empty. Each of the 16 digest
 * bytes becomes two upper-case hex digits.
 */
package com.dallavan.baselib.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a text's UTF-8 bytes as 32 upper-case hex digits.
 */
public class MD5 {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String getMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Bytes are signed and >> keeps the sign, so & 0xF is needed. For example, 0xFF
                // (-1) >> 4 is -1, and masking gives 15, which is 'F'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0xF];
                out[i * 2 + 1] = HEX[digest[i] & 0xF];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
