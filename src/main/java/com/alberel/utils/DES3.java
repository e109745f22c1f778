/*
 * Encrypts and decrypts UTF-8 strings with Triple DES in CBC mode with PKCS5 padding, using a
 * fixed key and IV rebuilt on each call. encrypt returns the ciphertext as unwrapped Base64 and
 * decrypt expects that same form, so text from one round-trips through the other. Failures surface
 * as checked exceptions to the caller.
 */
package com.alberel.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (DESede/CBC/PKCS5Padding) of UTF-8 strings, Base64 text out.
 */
public class DES3 {
    private static final String SECRET_KEY = "cargoOwnerUserCacheKey24";
    private static final String IV = "01234567";
    private static final String ENCODING = "utf-8";

    public static String encrypt(String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        // CBC with DESede needs an 8-byte IV, and decrypt must use the same one.
        cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(IV.getBytes(ENCODING)));
        byte[] encryptData = cipher.doFinal(plainText.getBytes(ENCODING));
        return Base64.encodeToString(encryptData, Base64.NO_WRAP);
    }

    public static String decrypt(String encryptText) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(IV.getBytes(ENCODING)));
        // Input that is not Base64 throws IllegalArgumentException; a different key or altered
        // ciphertext usually fails the padding check with BadPaddingException.
        byte[] decryptData = cipher.doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
        return new String(decryptData, ENCODING);
    }

    private static Key key() throws Exception {
        // DESedeKeySpec uses the first 24 bytes of the key and throws InvalidKeyException if there
        // are fewer.
        DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING));
        return SecretKeyFactory.getInstance("desede").generateSecret(spec);
    }
}
