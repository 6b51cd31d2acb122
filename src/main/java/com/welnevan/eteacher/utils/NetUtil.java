/*
 * Network helpers: a connectivity check, a jump to the wireless settings screen, and parsing of
 * the wrapped version-query reply.
 */
package com.welnevan.eteacher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.welnevan.eteacher.bean.QueryContainerInfoResponse;
import com.welnevan.library.http.asynchttpclient.expand.BeanUtils;

public class NetUtil {

    /**
     * 是否有已连接的网络
     */
    public static boolean checkNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * 打开系统的网络设置
     */
    public static void showNetSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * 去掉 callback(...) 包装后解析容器信息
     */
    public static QueryContainerInfoResponse parseResponse(String response) {
        // Takes the text between the first ( and the last ), so cb({"data":[]}) becomes
        // {"data":[]} and parentheses inside the JSON survive.
        String jsonStr = response.substring(response.indexOf("(") + 1, response.lastIndexOf(")"));
        // Gson maps JSON keys onto field names, such as package_name.
        return BeanUtils.jsonToObject(jsonStr, QueryContainerInfoResponse.class);
    }
}
