/*
 * Application class that installs multidex support in attachBaseContext, so extra dex files are
 * loaded before onCreate runs.
 */
package com.jalsavan.mcap.acitivity;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class Analytics extends MultiDexApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
