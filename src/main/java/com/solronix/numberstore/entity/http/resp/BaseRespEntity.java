/*
 * Read-only generic envelope: T fixes the type of data, so one wrapper serves answers with
 * different payloads.
 */
package com.solronix.numberstore.entity.http.resp;

/**
 * 接口返回的统一外层，code为"200"时成功，data为具体内容
 */
public class BaseRespEntity<T> {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
