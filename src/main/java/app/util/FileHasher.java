/*
 * Computes the lowercase hex MD5 of a file's bytes, optionally followed by a salt. It returns an
 * empty string for a path that is not a regular file, or on any read or digest error.
 */
package app.util;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public abstract class FileHasher {

    public static String computeMd5(File file) {
        return computeMd5WithSalt(file, null);
    }

    public static String computeMd5WithSalt(File file, String salt) {
        if (!file.isFile()) {
            return "";
        }
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file))) {
                // Reads in 1 KB chunks, so the whole file is never held in memory.
                while ((len = inputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
                    md5.update(buffer, 0, len);
                }
                if (!TextUtils.isEmpty(salt)) {
                    // The salt is hashed after the content using the platform default charset, so
                    // the same salt can hash differently where that charset differs.
                    md5.update(salt.getBytes());
                }
            }
        } catch (Exception e) {
            return "";
        }
        return toHexString(md5.digest());
    }

    private static String toHexString(byte[] digest) {
        if (digest == null || digest.length <= 0) {
            return "";
        }
        char[] hexChars = "0123456789abcdef".toCharArray();
        char[] result = new char[digest.length * 2];
        int i = 0;
        for (byte b : digest) {
            // Each byte becomes two digits, high nibble first. Masking drops the sign bits, so
            // byte -1 gives ff.
            result[i++] = hexChars[(b >>> 4) & 0xF];
            result[i++] = hexChars[b & 0xF];
        }
        return new String(result);
    }

}
