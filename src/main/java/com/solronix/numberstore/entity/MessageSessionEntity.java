/*
 * Plain holder for one message session, filled through its setters. Getters read back the content,
 * time, type and unread count, while msgId and title have setters only, so nothing shown here
 * reads them back after they are set.
 */
package com.solronix.numberstore.entity;

/**
 * 消息会话，一种消息类型一个会话
 */
public class MessageSessionEntity {

    private String content;
    private long createTime;
    private String msgId;
    private String title;
    private String type;
    private int unReadCount;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getType() {
        return type;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
