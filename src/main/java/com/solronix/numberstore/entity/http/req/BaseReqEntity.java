/*
 * Common base for request bodies: every instance stamps the app's package name, a user id, a token
 * and its creation time. Both constructors compute the token once, from the same millisecond value
 * they store as timestamp. A later setUserId or setTimestamp therefore leaves the token unchanged,
 * and an entity built long before it is sent still carries its creation time.
 */
package com.solronix.numberstore.entity.http.req;

import android.content.Context;
import android.content.SharedPreferences;

import com.solronix.numberstore.NApplication;
import com.solronix.numberstore.util.TokenUtil;

public class BaseReqEntity {

    /**
     * 应用标识
     */
    private String applicationID = NApplication.appContext.getPackageName();
    /**
     * 包名
     */
    private String packageName;
    /**
     * 校验值
     */
    private String token;
    /**
     * 当前时间戳
     */
    private String timestamp;
    /**
     * 用户手机号
     */
    private String userId;

    /**
     * Used when the caller already has the user id, as LoginReqEntity does: the id also fills the
     * tmsi slot of the token, and the stored user_tmsi and user_id are not read.
     */
    public BaseReqEntity(String userId) {
        this.userId = userId;
        long millis = System.currentTimeMillis();
        final SharedPreferences sharedPreferences = NApplication.appContext.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        String imei = sharedPreferences.getString("imei", "0");
        token = TokenUtil.getToken(userId, userId, millis, imei);
        timestamp = String.valueOf(millis);
        // applicationID is already set here because field initializers run before the constructor
        // body; NApplication.appContext must be non-null by then, or construction throws.
        packageName = applicationID;
    }

    public BaseReqEntity() {
        packageName = applicationID;
        SharedPreferences sharedPreferences = NApplication.appContext.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        // A missing user_tmsi or user_id becomes an empty string and a missing imei becomes "0";
        // the token is computed from whatever is stored.
        String tmsi = sharedPreferences.getString("user_tmsi", "");
        userId = sharedPreferences.getString("user_id", "");

        String imei = sharedPreferences.getString("imei", "0");
        long millis = System.currentTimeMillis();
        token = TokenUtil.getToken(userId, tmsi, millis, imei);
        timestamp = String.valueOf(millis);
    }

    public String getApplicationID() {
        return applicationID;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
