package com.alberel.bean;

import java.util.List;

/**
 * One page of messages.
 */
public class MessageDataBean {
    /**
     * Null when the JSON omits it.
     */
    private List<MessageInfo> list;

    /**
     * May return null; treat that the same as an empty page.
     */
    public List<MessageInfo> getList() {
        return list;
    }

    public void setList(List<MessageInfo> list) {
        this.list = list;
    }
}
