/*
 * Loading dialog built with a fixed theme style, its content view set once in the constructor.
 */
package com.welnevan.eteacher.view;

import android.app.Dialog;
import android.content.Context;

import com.welnevan.eteacher.R;

/**
 * 加载中对话框
 */
public class ETLoadingDialog extends Dialog {

    public ETLoadingDialog(Context context) {
        super(context, R.style.Dialog_bocop);
        setContentView(R.layout.dialog_eteacher_loading);
    }
}
