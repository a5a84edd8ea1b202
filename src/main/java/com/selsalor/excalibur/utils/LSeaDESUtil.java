package com.selsalor.excalibur.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding) of the data exchanged with the health server and its pages, keyed by
 * the first 8 bytes of the secret (zero-filled when shorter), whose bytes are also the IV.
 * Cipher text travels as Base64.
 */
public class LSeaDESUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LSeaLogUtils.e("LSeaDESUtil.encrypt " + e);
            return "";
        }
    }

    public static String decrypt(String data, String key) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), UTF8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = new byte[8];
        byte[] given = (key == null ? "" : key).getBytes(UTF8);
        System.arraycopy(given, 0, keyBytes, 0, Math.min(8, given.length));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
                new IvParameterSpec(keyBytes));
        return cipher;
    }
}
