/*
 * Turns a sorted parameter map into the signature string, using Gson to write non-string values
 * and MD5Util to hash the joined text.
 */
package com.alberel;

import com.alberel.utils.MD5Util;
import com.google.gson.Gson;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：按参数名排序后拼接 "k1=v1&k2=v2&...&key=SIGN_KEY"，取MD5（大写十六进制）。
 * 不含 sign 本身和值为 null 的参数；字符串按原样，其他值（数字、数组、集合）按 Gson 的 JSON 写法。
 * 服务端按同样的方式校验。
 */
public class SignSupport {
    public static final String SIGN_KEY = "cargo-sign-key";

    public static String createSign(TreeMap<String, Object> params) {
        Gson gson = new Gson();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if ("sign".equals(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            Object value = entry.getValue();
            // Example: {a=1 (Integer), b="x", sign="old", c=null} is joined as "a=1&b=x&" and then
            // the key pair is added before hashing; a list value [1,2] is written as [1,2].
            sb.append(entry.getKey()).append('=')
                    .append(value instanceof String ? (String) value : gson.toJson(value)).append('&');
        }
        sb.append("key=").append(SIGN_KEY);
        return MD5Util.encrypt(sb.toString()).toUpperCase(Locale.US);
    }
}
