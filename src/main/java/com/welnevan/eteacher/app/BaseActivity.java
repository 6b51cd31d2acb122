/*
 * Base for screens whose onCreate calls the setLayout hook and then the init hook, both empty
 * here, so anything init does runs after the layout step. One loading dialog is created on first
 * show and reused afterwards.
 */
package com.welnevan.eteacher.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.welnevan.eteacher.utils.UI;

/**
 * 界面基类：onCreate 中依次调用 setLayout() 和 init()
 */
public class BaseActivity extends Activity {
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        init();
    }

    public void setLayout() {
    }

    public void init() {
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = UI.obtainLoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Guarded so dismissing before any show, or a second time, does nothing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
