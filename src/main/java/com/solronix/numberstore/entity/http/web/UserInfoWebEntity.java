/*
 * Holds the user and app details handed to web pages: user id, timestamp, token, appIicationID and
 * package name. All of them are plain strings that stay null until set.
 */
package com.solronix.numberstore.entity.http.web;

public class UserInfoWebEntity {

    private String userId;
    /**
     * The timestamp is kept as a String, so no numeric format is enforced here.
     */
    private String timestamp;
    private String token;
    /**
     * The field and its accessors keep the spelling appIicationID, so anything that matches by
     * name must use exactly that spelling.
     */
    private String appIicationID;
    private String packageName;

    public String getAppIicationID() {
        return appIicationID;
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

    public void setAppIicationID(String appIicationID) {
        this.appIicationID = appIicationID;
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
