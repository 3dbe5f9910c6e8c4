/*
 * Reports the active network's type name as a short string for callers such as token building,
 * using the application-wide context so that no activity is needed.
 */
package com.solronix.numberstore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solronix.numberstore.NApplication;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoUtil {

    /***
     * 获取当前网络类型
     */
    public static String getNetworkType() {
        List<String> typeList = new ArrayList<>(7);
        typeList.add("2G");
        typeList.add("2.5G");
        typeList.add("2.75G");
        typeList.add("3G");
        typeList.add("4G");
        typeList.add("WIFI");
        typeList.add("MOBILE");

        // NApplication.appContext must be set before the first call, or this line throws a
        // NullPointerException.
        ConnectivityManager connectivityManager = (ConnectivityManager) NApplication.appContext.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            return "No network";
        }
        // getTypeName gives names such as "WIFI" or "MOBILE"; a name outside the list, for example
        // "ETHERNET", yields "Other network".
        if (typeList.contains(networkInfo.getTypeName())) {
            return networkInfo.getTypeName();
        }
        return "Other network";
    }
}
