/*
 * Describes a page jump: a target url, a destroyed flag, a step code, a depiction text and a
 * payload whose type the caller fixes through T. The fields are independent of each other and
 * start as null or false.
 */
package com.solronix.numberstore.entity.http.web;

/**
 * 跳转页面
 */

public class PageJumpWebEntity<T> {

    private String url;
    /**
     * This defaults to false. It is only a stored flag here, and nothing in this class acts on it.
     */
    private boolean destroyed;
    private String stepCode;
    private String depiction;
    private T data;

    public T getData() {
        return data;
    }

    public String getDepiction() {
        return depiction;
    }

    public String getStepCode() {
        return stepCode;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDepiction(String depiction) {
        this.depiction = depiction;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public void setStepCode(String stepCode) {
        this.stepCode = stepCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
