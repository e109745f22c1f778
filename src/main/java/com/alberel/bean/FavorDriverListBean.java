package com.alberel.bean;

import java.util.List;

/**
 * Response envelope of the favourite driver list: code, msg and the drivers. data stays null
 * when the JSON omits it.
 */
public class FavorDriverListBean {
    /**
     * "1000" on success; any other code comes with a reason in msg.
     */
    private String code;
    private String msg;
    /**
     * An empty JSON array gives an empty list rather than null, so callers must handle both cases
     * alike.
     */
    private List<FavorDriver> data;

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

    public List<FavorDriver> getData() {
        return data;
    }

    public void setData(List<FavorDriver> data) {
        this.data = data;
    }
}
