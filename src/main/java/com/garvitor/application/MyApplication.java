/*
 * Runs once at process start to set up crash reporting and the image loader singleton before any
 * activity uses them.
 */
package com.garvitor.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        //初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        super.onCreate();
        // Must run before any ImageLoader display call elsewhere in the app.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
