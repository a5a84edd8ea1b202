package com.bs.cloud.util;

import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the calls sent with the X-Service-Encrypt header: the arguments go out as Base64
 * ciphertext and the answer's body comes back the same way.
 */
public class AESUtils {

    public static final String CHARSET = "utf-8";
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    public static final String KEY = "AES_KEY_16_BYTES";

    /**
     * The request body of an encrypted call: a list holding the arguments' JSON as one Base64
     * ciphertext.
     */
    public static List<String> getDateList(Object param) {
        List<String> list = new ArrayList<>();
        list.add(aesEncrypt(JSON.toJSONString(param), CHARSET, TRANSFORMATION, KEY, KEY));
        return list;
    }

    /**
     * Encrypts the text and gives it as Base64 (no line breaks). The iv is used only by modes
     * that take one (not ECB).
     */
    public static String aesEncrypt(String content, String charset, String transformation, String key, String iv) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, charset, transformation, key, iv);
            return Base64.encodeToString(cipher.doFinal(content.getBytes(charset)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts Base64 ciphertext. A text that is not ciphertext of this key (an answer that came
     * back unencrypted) is handed back as it is.
     */
    public static String aesDecrypt(String content, String charset, String transformation, String key, String iv) {
        if (content == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(content, Base64.DEFAULT);
            if (bytes.length == 0 || bytes.length % 16 != 0) {
                return content;
            }
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, charset, transformation, key, iv);
            return new String(cipher.doFinal(bytes), charset);
        } catch (Exception e) {
            return content;
        }
    }

    private static Cipher cipher(int mode, String charset, String transformation, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        SecretKeySpec spec = new SecretKeySpec(key.getBytes(charset), "AES");
        if (transformation.contains("/ECB/")) {
            cipher.init(mode, spec);
        } else {
            cipher.init(mode, spec, new IvParameterSpec(iv.getBytes(charset)));
        }
        return cipher;
    }
}
