/*
 * Wraps a message type and the id to pull after into a request; it uses the parent's no-argument
 * constructor, with no userId.
 */
package com.solronix.numberstore.entity.http.req;

/**
 * 获取指定类型的消息
 */
public class GetMessageReqEntity extends BaseReqEntity {

    /**
     * 本地最新一条消息的id，从此之后拉取，"0"为从头拉取
     */
    private String refId;
    /**
     * 消息类型
     */
    private String type;

    public GetMessageReqEntity(String refId, String type) {
        this.refId = refId;
        this.type = type;
    }
}
