/*
 * String helpers for empty checks, city names and dotted version numbers.
 */
package com.welnevan.eteacher.utils;

public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 定位返回的城市名，去掉末尾的“市”
     */
    public static String getCurrentCity(String city) {
        if (city == null) {
            return "";
        }
        city = city.trim();
        // Trimmed first, so " 杭州市 " becomes 杭州; a name without the suffix comes back trimmed.
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /**
     * 逐段比较版本号（1.10.0 比 1.9.0 新）：a 较旧返回负数，相同返回 0，较新返回正数
     */
    public static int compareVersion(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < as.length || i < bs.length; i++) {
            // A missing segment counts as 0, so 1.0 equals 1.0.0; every segment must parse as an
            // integer.
            int diff = Integer.compare(i < as.length ? Integer.parseInt(as[i]) : 0, i < bs.length ? Integer.parseInt(bs[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
