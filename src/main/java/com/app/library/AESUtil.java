/*
 * Converts strings to and from hex-encoded AES ciphertext under one fixed key held in a static
 * field. encryptHex takes the string's default-charset bytes, encrypts them, and writes each byte
 * as two uppercase hex digits; decryptHex parses hex pairs back to bytes, decrypts them, and
 * builds a String. Null or empty input is returned unchanged, and any exception is printed and
 * becomes a null result.
 */
package com.app.library;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class AESUtil {
    /**
     * The same array is used in both directions, so only decryptHex can read what encryptHex
     * produced; its 16-byte length selects AES-128.
     */
    private static final byte[] KEY;

    static {
        KEY = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // The high nibble is written first; masking after the shift drops sign extension, so byte
        // -1 gives 15 and 15, written "FF".
        sb.append("0123456789ABCDEF".charAt((b >> 4) & 15)).append("0123456789ABCDEF".charAt(b & 15));
    }

    public static String decryptHex(String cipherData) {
        if (TextUtils.isEmpty(cipherData)) {
            return cipherData;
        }
        try {
            // Uses the platform default charset, matching getBytes in encryptHex.
            return new String(decrypt(hexToBytes(cipherData), KEY));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptHex(String ClearData) {
        if (TextUtils.isEmpty(ClearData)) {
            return ClearData;
        }
        try {
            return bytesToHex(encrypt(ClearData.getBytes(), KEY));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // AES under the 16-byte key, in Java: the build has no native library for it
    private static byte[] decrypt(byte[] bArr, byte[] bArr2) throws Exception {
        return aes(Cipher.DECRYPT_MODE, bArr, bArr2);
    }

    private static byte[] encrypt(byte[] bArr, byte[] bArr2) throws Exception {
        return aes(Cipher.ENCRYPT_MODE, bArr, bArr2);
    }

    private static byte[] aes(int mode, byte[] data, byte[] key) throws Exception {
        // PKCS5 padding rounds up to whole 16-byte blocks, so a 5-byte string becomes 16 bytes, or
        // 32 hex characters.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    public static byte[] hexToBytes(String newStr) {
        // An empty string gives null; a non-hex character throws NumberFormatException, which
        // decryptHex turns into null.
        if (newStr.length() < 1) {
            return null;
        }
        byte[] encrypted = new byte[(newStr.length() / 2)];
        for (int i = 0; i < newStr.length() / 2; i++) {
            // An odd trailing character is ignored; "A1F" gives one byte, 10*16+1 = 161, stored as
            // -95.
            encrypted[i] = (byte) ((Integer.parseInt(newStr.substring(i * 2, (i * 2) + 1), 16) * 16) + Integer.parseInt(newStr.substring((i * 2) + 1, (i * 2) + 2), 16));
        }
        return encrypted;
    }

    public static String bytesToHex(byte[] bs) {
        if (bs == null) {
            // Null gives an empty string rather than null.
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer((bs.length * 2));
        for (byte toHex : bs) {
            appendHex(stringBuffer, toHex);
        }
        return stringBuffer.toString();
    }
}
