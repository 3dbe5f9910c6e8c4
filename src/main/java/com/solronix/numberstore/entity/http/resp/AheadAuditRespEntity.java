/*
 * Read-only pre-audit answer with getters only; result, reason and requestId arrive together in
 * one response.
 */
package com.solronix.numberstore.entity.http.resp;

/**
 * 开卡预审核结果
 */
public class AheadAuditRespEntity {

    private String reason;
    private String requestId;
    /**
     * "1" is a passed audit.
     */
    private String result;

    public String getReason() {
        return reason;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getResult() {
        return result;
    }
}
