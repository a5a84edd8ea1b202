/*
 * Parses hex text into bytes and reports bad input through its own checked ConvertException.
 */
package com.selverio.bluetoothpic.utils;

/**
 * Hex text to bytes.
 */
public class Convert {

    public static class ConvertException extends Exception {
        public ConvertException(String message) {
            super(message);
        }
    }

    /**
     * "AAAAEE" gives {0xAA, 0xAA, 0xEE}; spaces are skipped.
     */
    public static byte[] toByteArray(String hex) throws ConvertException {
        // Null counts as empty and gives a zero-length array. Only spaces are removed, so tabs or
        // a 0x prefix fail as not hex.
        String s = hex == null ? "" : hex.replace(" ", "");
        if (s.length() % 2 != 0) throw new ConvertException("odd hex length: " + s.length());
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) throw new ConvertException("not hex: " + s.substring(2 * i, 2 * i + 2));
            // Character.digit gives 0 to 15 per character, so "A5" packs to 0xA5, which the byte
            // cast stores as -91.
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }
}
