/*
 * Keeps the running application in two static fields set in onCreate; both getters return the same
 * object, and both fields are null until onCreate has run.
 */
package com.welnevan.eteacher.app;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
    public static Context mContext;
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static BaseApplication getApplication() {
        return instance;
    }
}
