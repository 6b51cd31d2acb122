/*
 * Request parameters kept in insertion order; adding an existing key replaces its value but keeps
 * its position.
 */
package com.welnevan.eteacher.net.http;

import java.util.LinkedHashMap;

/**
 * 请求参数，保持添加顺序
 */
public class ETParameters extends LinkedHashMap<String, String> {

    public void add(String key, String value) {
        put(key, value);
    }
}
