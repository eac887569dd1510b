/*
 * Encrypts a string with AES in CBC mode under a new random 128-bit key for each call and returns
 * the ciphertext as Base64, while the key itself is kept only in a static field. Callers must read
 * getCachedKey right after encrypt, because the next encryption replaces it.
 */
package com.jd.lib.story.util;

import android.text.TextUtils;

import com.jingdong.common.secure.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {

    /**
     * Base64 of the key from the latest key generation; stays empty until the first non-empty
     * content is encrypted.
     */
    private static String cachedKey = "";

    public static String getCachedKey() {
        return cachedKey;
    }

    private static byte[] aesEncrypt(String content) {
        if(!TextUtils.isEmpty(content)) {
            try {
                byte[] raw = null;
                KeyGenerator kgen = KeyGenerator.getInstance("AES");
                kgen.init(128);
                SecretKey skey = kgen.generateKey();
                raw = skey.getEncoded();
                // Stored before the cipher runs, so a failure later in the try still leaves this
                // new key cached while null is returned.
                cachedKey = Base64.encodeBytes(raw);

                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");// "算法/模式/补码方式"
                IvParameterSpec iv = new IvParameterSpec("aaaaaaaabbbbbbbb".getBytes("utf-8"));// 使用CBC模式，需要一个向量iv
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                // PKCS7 padding always adds at least one byte: 5 input bytes give one 16-byte
                // block, and 16 bytes give 32.
                byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
                return encrypted;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 加密
     */
    public static String encrypt(String content) {
        byte[] encrypted = aesEncrypt(content);
        if(encrypted != null){
            return Base64.encodeBytes(encrypted);
        }
        return null;
    }
}
