/*
 * Hosts the Cordova web app unpacked into the app-private "webapp" directory. onCreate initialises
 * Cordova, clears the web view cache, and loads www/index.html from that directory. A second
 * method builds a non-cancelable prompt dialog that shows the installed version name.
 */
package com.welnevan.eteacher.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.welnevan.eteacher.app.BaseApplication;
import com.welnevan.eteacher.view.ETDialog;

import org.apache.cordova.CordovaActivity;

public class HomeActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cordova's init creates appView, so it has to run before clearCache is called on it.
        super.init();
        appView.clearCache();
        // getDir creates the directory if it is missing and returns its absolute path.
        String appPath = getDir("webapp", Context.MODE_PRIVATE).getAbsolutePath();
        final String url = "file:///" + appPath + "/www/index.html";
        super.loadUrl(url);
    }

    private void showTestDialog() {
        ETDialog mPromptDialog = new ETDialog(this);
        mPromptDialog.setTitle("当前为测试版本");
        String version = "";
        try {
            // If the lookup throws, version stays empty and the dialog is still shown.
            version = BaseApplication.getInstance().getPackageManager().getPackageInfo(getPackageName(), 0).versionName; // getPackageName()是当前应用的包名，0代表是获取版本信息

        } catch (Exception e) {
            e.printStackTrace();
        }
        mPromptDialog.setMessage("版本号:V" + version + "20150829T");
        mPromptDialog.hideNegativeTitle();
        mPromptDialog.setCancelable(false);
        mPromptDialog.hideNegativeButton();
        mPromptDialog.setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mPromptDialog.show();
    }
}
