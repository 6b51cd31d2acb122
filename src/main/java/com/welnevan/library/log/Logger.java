/*
 * Forwards to android.util.Log at debug, error and info levels; the one-argument forms use the
 * fixed tag Logger.
 */
package com.welnevan.library.log;

import android.util.Log;

/**
 * 日志输出，写入 android.util.Log
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
