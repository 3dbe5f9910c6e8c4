/*
 * Carries the content of one message: type, category and title strings, a list of MultiMediaEntity
 * attachments, body text, a redirect URL and a creation time string. Values come in through the
 * constructor or the setters and are read back unchanged.
 */
package com.solronix.numberstore.entity.http.resp;

import java.util.List;

public class MessageBodyEntity {

    private String type;
    private String category;
    private String title;
    /**
     * Holds the caller's list reference as given, so getAnnex returns that same list object and
     * changes made through either reference are seen by both.
     */
    private List<MultiMediaEntity> annex;
    private String content;
    private String redirectUrl;
    private String noticeCreateTime;

    /**
     * Sets every field except noticeCreateTime, which stays null until setNoticeCreateTime is
     * called.
     */
    public MessageBodyEntity(String type, String category, String title, List<MultiMediaEntity> annex, String content, String redirectUrl) {
        this.type = type;
        this.category = category;
        this.title = title;
        this.annex = annex;
        this.content = content;
        this.redirectUrl = redirectUrl;
    }

    public List<MultiMediaEntity> getAnnex() {
        return annex;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getNoticeCreateTime() {
        return noticeCreateTime;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAnnex(List<MultiMediaEntity> annex) {
        this.annex = annex;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNoticeCreateTime(String noticeCreateTime) {
        this.noticeCreateTime = noticeCreateTime;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
