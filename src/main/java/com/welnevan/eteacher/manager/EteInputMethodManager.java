/*
 * Shows and hides the soft keyboard for an EditText through the InputMethodManager taken from the
 * application instance. Showing asks for an implicit show, then reads the recorded result 500 ms
 * later and falls back to a forced toggle.
 */
package com.welnevan.eteacher.manager;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welnevan.eteacher.app.BaseApplication;

/**
 * 输入法管理类
 */
public class EteInputMethodManager {

    public static void hideSoftInput(EditText et) {
        InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        final IMMResult result = new IMMResult();
        if (et != null) {
            // Flag 0 hides with no extra conditions, and a null field skips the call entirely.
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0, result);
        }
    }

    public static void showSoftInput(EditText et) {
        final InputMethodManager imm = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        final IMMResult result = new IMMResult();
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT, result);
        // If the soft input did not come up, force it with a toggle after a short delay
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                int res = result.getResult();
                // Either shown code means the keyboard is already up, so only other results reach
                // the toggle below.
                if (res == InputMethodManager.RESULT_UNCHANGED_SHOWN || res == InputMethodManager.RESULT_SHOWN) {
                    return;
                }
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }, 500);
        et.requestFocus();
    }
}
