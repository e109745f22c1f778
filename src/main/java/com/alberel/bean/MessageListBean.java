package com.alberel.bean;

/**
 * Response envelope of /stg/user/findMessageList: code, msg and the page of messages.
 */
public class MessageListBean {
    /**
     * "1000" on success; any other code comes with a reason in msg.
     */
    private String code;
    private String msg;
    /**
     * Stays null when the JSON omits it, and the list inside may be null as well.
     */
    private MessageDataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public MessageDataBean getData() {
        return data;
    }

    public void setData(MessageDataBean data) {
        this.data = data;
    }
}
