/*
 * Stores itself in a static field during onCreate, so code without a Context can reach the
 * application context; getInstance returns null before onCreate has run.
 */
package com.briravo.application;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    public static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }
}
