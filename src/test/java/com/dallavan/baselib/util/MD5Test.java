package com.dallavan.baselib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Passwords go to the server as MD5.getMD5(pwd), and request signatures as its lower-case form.
 */
public class MD5Test {

    @Test
    public void digestsTheUtf8TextAsUpperCaseHex() {
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", MD5.getMD5("123456"));
        assertEquals("A7BAC2239FCDCB3A067903D8077C4A07", MD5.getMD5("中文"));
    }
}
