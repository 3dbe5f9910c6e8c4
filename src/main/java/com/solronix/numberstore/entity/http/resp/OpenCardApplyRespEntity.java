/*
 * Holds the reply to a card-opening request: creation time, integer result, received message and
 * system order id. Every getter returns its field exactly as set, with no parsing or label
 * mapping.
 */
package com.solronix.numberstore.entity.http.resp;

public class OpenCardApplyRespEntity {

    private String createTime;
    /**
     * Returned as the raw integer; this class translates no codes into labels.
     */
    private int openCardResult;
    private String receiveMsg;
    private String sysOrderId;

    public String getCreateTime() {
        return createTime;
    }

    public int getOpenCardResult() {
        return openCardResult;
    }

    public String getReceiveMsg() {
        return receiveMsg;
    }

    public String getSysOrderId() {
        return sysOrderId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOpenCardResult(int openCardResult) {
        this.openCardResult = openCardResult;
    }

    public void setReceiveMsg(String receiveMsg) {
        this.receiveMsg = receiveMsg;
    }

    public void setSysOrderId(String sysOrderId) {
        this.sysOrderId = sysOrderId;
    }
}
