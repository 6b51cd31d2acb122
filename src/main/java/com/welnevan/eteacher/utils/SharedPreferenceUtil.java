/*
 * Each call opens the named private preferences file through BaseApplication.mContext, so these
 * methods work only after the application's onCreate has run.
 */
package com.welnevan.eteacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnevan.eteacher.app.BaseApplication;

/**
 * 读写应用私有的 SharedPreferences 文件
 */
public class SharedPreferenceUtil {

    private static SharedPreferences getSP(String spName) {
        return BaseApplication.mContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static String getStringValueFromSP(String spName, String key) {
        // A missing key yields null.
        return getStringValueFromSP(spName, key, null);
    }

    public static String getStringValueFromSP(String spName, String key, String defValue) {
        return getSP(spName).getString(key, defValue);
    }

    public static void setStringDataIntoSP(String spName, String key, String value) {
        // commit writes to disk synchronously on the calling thread.
        getSP(spName).edit().putString(key, value).commit();
    }

    public static boolean getBooleanValueFromSP(String spName, String key) {
        // A missing key reads as false.
        return getSP(spName).getBoolean(key, false);
    }

    public static void setBooleanDataIntoSP(String spName, String key, boolean value) {
        getSP(spName).edit().putBoolean(key, value).commit();
    }
}
