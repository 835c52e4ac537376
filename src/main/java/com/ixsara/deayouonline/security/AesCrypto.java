/*
 * Encrypts text with a fresh random 16-byte IV per call, prefixes that IV to the ciphertext, and
 * exposes the bytes as base64 or hex. Decryption splits off the first 16 bytes as the IV and
 * decrypts the rest with a key derived from the same string, so both directions must use the same
 * key text. The base64 pair reports failure as null, the hex pair as an exception.
 */
package com.ixsara.deayouonline.security;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密（CBC，PKCS5 填充，随机 IV 放在密文之前）。
 * 密钥文本取 SHA-256 的前 16 字节作为 AES-128 密钥。
 */
public class AesCrypto {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecureRandom random = new SecureRandom();

    /** 加密为 base64 文本 */
    public static String encryptBase64(String key, String text) {
        try {
            return Base64.encodeToString(encrypt(key, text), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked failures are rethrown unchecked, so callers of encryptBase64 need no try
            // block.
            throw new IllegalStateException(e);
        }
    }

    /** 解密 encryptBase64 的结果；损坏或密钥不符时返回 null */
    public static String decryptBase64(String key, String text) {
        try {
            return decrypt(key, Base64.decode(text, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            // Malformed base64 (IllegalArgumentException) and a wrong key or damaged data both end
            // up as the same null.
            return null;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** 加密为十六进制文本 */
    public static String encryptToHex(String key, String text) throws GeneralSecurityException {
        byte[] data = encrypt(key, text);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // Two lower-case digits per byte, so 32 bytes give 64 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** 解密 encryptToHex 的结果；损坏或密钥不符时抛出 GeneralSecurityException */
    public static String decryptFromHex(String key, String text) throws GeneralSecurityException {
        if (text == null || text.length() % 2 != 0) {
            throw new GeneralSecurityException("not a hex value");
        }
        byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // Character.digit gives -1 for a non-hex character, which the next check rejects;
            // upper-case digits are accepted.
            int hi = Character.digit(text.charAt(2 * i), 16);
            int lo = Character.digit(text.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new GeneralSecurityException("not a hex value");
            }
            // Example: "a7" gives hi 10 and lo 7, so the byte is 0xa7.
            data[i] = (byte) ((hi << 4) | lo);
        }
        return decrypt(key, data);
    }

    private static byte[] encrypt(String key, String text) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        // A new IV per call makes two encryptions of the same text differ.
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(utf8(text));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return out;
    }

    private static String decrypt(String key, byte[] data) throws GeneralSecurityException {
        // 32 is the minimum: 16 bytes of IV plus one 16-byte block, since PKCS5 padding always
        // emits at least one full block.
        if (data.length < 32 || data.length % 16 != 0) {
            throw new GeneralSecurityException("damaged value");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(data, 0, 16));
        byte[] plain = cipher.doFinal(data, 16, data.length - 16);
        try {
            return new String(plain, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec keyOf(String key) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(utf8(key));
        return new SecretKeySpec(hash, 0, 16, "AES");
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
