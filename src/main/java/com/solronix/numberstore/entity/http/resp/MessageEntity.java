/*
 * Wraps one message: its MessageBodyEntity, ids, message type, an unread flag and a pin-to-top
 * flag. The creation time is stored as a string but read back as a long.
 */
package com.solronix.numberstore.entity.http.resp;

public class MessageEntity {

    private MessageBodyEntity body;
    private String createTime;
    private String id;
    private String msgId;
    private String msgType;
    private boolean unread;
    /**
     * Starts false, so a message is not pinned unless setStickTop(true) is called.
     */
    private boolean isStickTop=false;

    public MessageBodyEntity getBody() {
        return body;
    }

    public long getCreateTime() {
        // Long.parseLong throws NumberFormatException for null, empty or non-numeric text, and any
        // of those yields 0. For example, "1700" gives 1700 and "abc" gives 0.
        try {
            return Long.parseLong(createTime);
        }catch (NumberFormatException ignored) {
            return 0;
        }
    }

    public String getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public boolean isStickTop() {
        return isStickTop;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setBody(MessageBodyEntity body) {
        this.body = body;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setStickTop(boolean stickTop) {
        isStickTop = stickTop;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
