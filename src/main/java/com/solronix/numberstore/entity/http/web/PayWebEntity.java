/*
 * Read-only set of six String payment parameters, each with a getter; which of them a payment
 * reads depends on the provider, as the class comment says.
 */
package com.solronix.numberstore.entity.http.web;

/**
 * 页面发起支付的参数（支付宝用sign，微信用全部字段）
 */
public class PayWebEntity {

    /**
     * The one field that both payment providers read.
     */
    private String sign;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;

    public String getSign() {
        return sign;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
