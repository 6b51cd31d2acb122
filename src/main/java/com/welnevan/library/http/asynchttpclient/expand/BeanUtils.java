/*
 * Reflection and JSON helpers: object2map flattens a bean's instance fields to strings, and
 * jsonToObject parses JSON with a new Gson on each call.
 */
package com.welnevan.library.http.asynchttpclient.expand;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class BeanUtils {

    /**
     * 对象的非空字段转为 字段名 -> 字符串
     */
    public static Map<String, String> object2map(Object bean) {
        Map<String, String> map = new LinkedHashMap<>();
        // Only fields declared on the runtime class itself are read; inherited ones are not.
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(bean);
                // Null fields are left out, and other values become strings through
                // String.valueOf, so 3 becomes "3".
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    public static <T> T jsonToObject(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
