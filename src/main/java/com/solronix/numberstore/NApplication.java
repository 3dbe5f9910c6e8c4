package com.solronix.numberstore;

import android.app.Application;
import android.content.Context;
import android.location.Location;

import com.zxy.tiny.Tiny;

/**
 * The application: keeps the one application context that the request entities, the device and
 * token utilities and the login screen read.
 */
public class NApplication extends Application {

    public static Context appContext;

    /** The current location for the request token; null until something sets it. */
    public static Location location;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // 图片压缩库读取相册图片（content Uri）时需要应用上下文
        Tiny.getInstance().init(this);
    }
}
