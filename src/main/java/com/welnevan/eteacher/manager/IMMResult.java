/*
 * Result receiver that keeps the last result code it got; -1 means none yet.
 */
package com.welnevan.eteacher.manager;

import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * 接收输入法显示/隐藏的结果码，未收到时为 -1
 */
public class IMMResult extends ResultReceiver {
    private int result = -1;

    public IMMResult() {
        // A null Handler means onReceiveResult is called on an arbitrary thread.
        super(null);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        result = resultCode;
    }

    public int getResult() {
        return result;
    }
}
