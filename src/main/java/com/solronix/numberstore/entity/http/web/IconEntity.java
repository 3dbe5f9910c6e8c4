/*
 * Read-only holder for one header button; all three fields are Strings with getters only, so
 * nothing here sets them.
 */
package com.solronix.numberstore.entity.http.web;

/**
 * header左右按钮：图标、文字和点击时调用的js方法
 */
public class IconEntity {

    private String icon;
    private String value;
    private String callback;

    public String getIcon() {
        return icon;
    }

    public String getValue() {
        return value;
    }

    public String getCallback() {
        return callback;
    }
}
