package com.alberel.bean;

import java.util.List;

/**
 * Response envelope of the bound bank cards: code, msg and the list of cards. data stays null
 * when the JSON omits it.
 */
public class BankAccountListBean {
    /**
     * "1000" on success; any other code comes with a reason in msg.
     */
    private String code;
    private String msg;
    /**
     * Besides null, the list may be empty; callers need to handle both.
     */
    private List<BankAccountInfo> data;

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

    public List<BankAccountInfo> getData() {
        return data;
    }

    public void setData(List<BankAccountInfo> data) {
        this.data = data;
    }
}
