/*
 * Describes a back navigation: a target url plus a load flag. The url is null and the flag false
 * by default.
 */
package com.solronix.numberstore.entity.http.web;

public class PageBackWebEntity {

    private String url;
    private boolean isLoad;

    public String getUrl() {
        return url;
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
