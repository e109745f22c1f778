/*
 * Hashes a string with MD5 and writes each digest byte as two hex digits. Checked exceptions, and
 * the NullPointerException from a null input, are rethrown as RuntimeException.
 */
package com.alberel.utils;

import java.security.MessageDigest;

/**
 * MD5 of a string's UTF-8 bytes as 32 lowercase hex characters.
 */
public class MD5Util {

    public static String encrypt(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask stops negative bytes from sign-extending; for example, byte -1
                // becomes 255 and prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
