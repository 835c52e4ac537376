/*
 * Builds a request URL from any parameter map: entries become strings and are sorted by key. They
 * then go URL-encoded into the query, and unencoded into a brace-wrapped text that ends with the
 * shared key and is hashed into the sign parameter. The signed text therefore uses raw values,
 * while the URL carries encoded ones.
 */
package com.ixsara.deayouonline.security;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 组成带签名的请求地址（格式见 stubs/README.md）。
 */
public class SignedRequest {
    /** 服务器地址：所有请求地址都由它组成 */
    public static String serverAddress = "http://127.0.0.1:8080/";
    /** 与服务器共用的签名密钥 */
    public static final String APP_KEY = "ningchuang-app-key";

    /**
     * serverAddress + "api.php?" + 编码后的参数 + "&sign=" + 签名。
     * 签名：按键排序的 {{key=value}} 之后接 APP_KEY，取 UTF-8 文本的 MD5（小写十六进制）。
     */
    public static String buildRequestUrl(Map<?, ?> params) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<?, ?> e : params.entrySet()) {
            Object value = e.getValue();
            // Keys pass through String.valueOf and a null value becomes an empty string; two keys
            // that print alike overwrite each other.
            sorted.put(String.valueOf(e.getKey()), value == null ? "" : String.valueOf(value));
        }
        // A caller-supplied sign entry is dropped, so the computed one is the only sign in the
        // URL.
        sorted.remove("sign");
        StringBuilder query = new StringBuilder();
        StringBuilder signText = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            query.append(encode(e.getKey())).append('=').append(encode(e.getValue())).append('&');
            // Example: {b=2, a=1} gives the query a=1&b=2& and the sign text {{a=1}}{{b=2}}
            // followed by the key; the trailing & is joined by sign=.
            signText.append("{{").append(e.getKey()).append('=').append(e.getValue()).append("}}");
        }
        signText.append(APP_KEY);
        query.append("sign=").append(md5(signText.toString()));
        return serverAddress + "api.php?" + query;
    }

    /** URL 安全的 base64（也接受标准字母表，可无填充）解码为 UTF-8 文本 */
    public static String decodeUrlBase64(String text) {
        // Maps the URL-safe - and _ back to + and /, so the standard decoder reads both alphabets.
        String standard = text.trim().replace('-', '+').replace('_', '/');
        try {
            return new String(Base64.decode(standard, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
