package com.chuanglan.shanyan_sdk_test_demo.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    /**
     * AES/CBC/PKCS5Padding of content with the UTF-8 bytes of key and iv (16 bytes each), Base64
     * without line breaks.
     */
    public static String aesEncrypt(String content, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must be 16, 24 or 32 UTF-8 bytes and the iv exactly 16, or init throws. A
        // non-ASCII character takes more than one byte.
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
