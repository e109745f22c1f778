/*
 * Holds one message as plain private fields, each with a getter and setter; no method checks,
 * converts or derives a value, so every field reads back exactly as last set.
 */
package com.alberel.bean;

/**
 * One message of the user, usually about a transport; tapping it opens that transport.
 */
public class MessageInfo {
    /**
     * Boxed Long ids, so a value absent from the data stays null rather than 0.
     */
    private Long messageId;
    private Long userId;
    /**
     * Boxed: null when the message belongs to no transport.
     */
    private Long transportId;
    private String messageTitle;
    private String messageContent;
    /**
     * Kept as text; nothing here parses or orders it.
     */
    private String createTime;

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * May return null, and unboxing it straight into a long throws NullPointerException, so test
     * it first.
     */
    public Long getTransportId() {
        return transportId;
    }

    public void setTransportId(Long transportId) {
        this.transportId = transportId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
