/*
 * Builds a comma-separated device descriptor, then encrypts it with the caller's key and timestamp
 * through EncryptUtil to form a request token. The field order is fixed: build code, OS release,
 * platform code, model, network type, tmsi, longitude, latitude, then the caller's extra argument.
 */
package com.solronix.numberstore.util;

import android.os.Build;

import com.solronix.numberstore.NApplication;

/**
 * token工具
 */

public class TokenUtil {

    public static String getToken(String key, String tmsi, long timestamp, String arg) {

        StringBuilder argBuilder = new StringBuilder();
        //1、版本号
        argBuilder.append("2018072701").append(",");
        //2、系统号
        argBuilder.append(Build.VERSION.RELEASE).append(",");
        //3、标识符（2:安卓）
        argBuilder.append("2").append(",");
        //4、机器名称
        argBuilder.append(Build.MODEL).append(",");
        //5、网络类型
        argBuilder.append(DeviceInfoUtil.getNetworkType()).append(",");
        // 6. A null tmsi is appended as the text "null".
        argBuilder.append(tmsi).append(",");
        //7、所在位置(当前经纬度)
        if (NApplication.location != null) {
            // Longitude comes before latitude, and each is followed by a comma.
            argBuilder.append(NApplication.location.getLongitude()).append(",").append(NApplication.location.getLatitude())
                    .append
                            (",");
        } else {
            // Without a location both coordinates are written as 0, so the field count stays the
            // same.
            argBuilder.append("0,0,");
        }
        //8、其他参数
        argBuilder.append(arg);

        // Returns null whenever encryption fails, so the token itself can be null.
        return EncryptUtil.getInstance().encode(argBuilder.toString(), key, timestamp);
    }
}
