/*
 * Wraps one status string for the page; it has no getter.
 */
package com.solronix.numberstore.entity.http.web;

/**
 * 回传给页面的支付状态
 */
public class StatusWebEntity {

    private String status;

    public StatusWebEntity(String status) {
        this.status = status;
    }
}
