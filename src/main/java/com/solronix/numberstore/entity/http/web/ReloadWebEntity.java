/*
 * Read-only pair of title and url, both Strings, with getters only.
 */
package com.solronix.numberstore.entity.http.web;

/**
 * 重新加载页面的标题和地址
 */
public class ReloadWebEntity {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
