/*
 * Handles the container version query. The text reply is unwrapped and parsed by NetUtil, the
 * first entry's version is compared with the installed versionName, and an update dialog appears
 * only when the server's version is newer. Choosing to update downloads the package with a new
 * client and hands the file to the system installer; choosing later calls the listener. The
 * four-argument onSuccess and onDownloadFailure are hooks that subclasses may override; here they
 * only log.
 */
package com.welnevan.eteacher.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.welnevan.eteacher.bean.QueryContainerInfoBean;
import com.welnevan.eteacher.utils.NetUtil;
import com.welnevan.eteacher.utils.StringUtil;
import com.welnevan.eteacher.utils.UI;
import com.welnevan.library.http.asynchttpclient.AsyncHttpClient;
import com.welnevan.library.http.asynchttpclient.TextHttpResponseHandler;
import com.welnevan.library.log.Logger;

import org.apache.http.Header;

import java.io.File;

/**
 * 检查容器版本：服务器的容器（data[0]）比本应用新时弹出更新对话框，
 * 选择更新则下载安装包并交给系统安装器。
 */
public class ContainerUpdateResponseHandler extends TextHttpResponseHandler {
    private static final String TAG = ContainerUpdateResponseHandler.class.getSimpleName();
    private final Context context;
    private final OnVersionChangedListener listener;

    public ContainerUpdateResponseHandler(Context context, OnVersionChangedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        // Expects data to hold at least one entry, and only the first is compared.
        final QueryContainerInfoBean container = NetUtil.parseResponse(response).getData().get(0);
        String curVersion = "";
        try {
            // Installed version from the package manager; a lookup failure is only printed and the
            // check goes on.
            curVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Up to date when the server version is not newer: server 1.0.1 against installed 1.0.0
        // compares positive, so latest is false and the dialog is shown.
        boolean latest = StringUtil.compareVersion(container.getVersion(), curVersion) <= 0;
        // The hook runs before any dialog is built, whatever the outcome.
        onSuccess(statusCode, headers, response, latest);
        if (!latest) {
            UI.obtainAlertDialog(context, "发现新版本", "新版本：V" + container.getVersion(), "以后再说", "立即更新", true,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.handleLater();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The url comes from the same first entry captured above.
                            downloadContainer(container.getUrl());
                        }
                    }).show();
        }
    }

    /**
     * latest 为 true 表示容器已是最新版本
     */
    public void onSuccess(int statusCode, Header[] headers, String response, boolean latest) {
        Logger.d(TAG, "container latest: " + latest);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.e(TAG, "query container failed: " + throwable);
    }

    public void onDownloadFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        Logger.e(TAG, "download container failed: " + statusCode);
    }

    private void downloadContainer(String url) {
        new AsyncHttpClient().get(context, url, new FileAsyncHttpResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The package-archive MIME type makes ACTION_VIEW open the system installer for
                // the downloaded file.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                context.startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // Routed to the overridable hook, which by default logs the status code.
                onDownloadFailure(statusCode, headers, throwable, file);
            }
        });
    }

    public interface OnVersionChangedListener {
        void handleLater();
    }
}
