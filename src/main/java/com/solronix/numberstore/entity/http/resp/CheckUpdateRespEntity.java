/*
 * Holds the fields of an update-check reply: an integer code, a nested PackageEntity describing
 * the offered package, and a server time kept as unparsed text; every getter and setter passes its
 * value through unchanged.
 */
package com.solronix.numberstore.entity.http.resp;

public class CheckUpdateRespEntity {

    private int code;
    private PackageEntity packageInfo;
    private String serverTime;

    public int getCode() {
        return code;
    }

    public PackageEntity getPackageInfo() {
        return packageInfo;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPackageInfo(PackageEntity packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
