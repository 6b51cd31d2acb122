/*
 * URL-encodes ordered request parameters into a query string.
 */
package com.welnevan.eteacher.net.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class Utility {

    /**
     * 参数编码为 k=v&k2=v2（UTF-8）
     */
    public static String encodeUrl(ETParameters parameters) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                // The separator goes before every pair but the first: {a=1, b=x y} gives
                // a=1&b=x+y, and an empty map gives an empty string.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new ETException(e);
        }
        return sb.toString();
    }
}
