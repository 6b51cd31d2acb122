/*
 * Returns the API level of the running Android platform.
 */
package com.welnevan.eteacher.utils;

import android.os.Build;

public class DeviceUtil {

    public static int getSDKVersionInt() {
        return Build.VERSION.SDK_INT;
    }
}
