package com.alberel.bean;

import java.util.List;

/**
 * Response envelope of /stg/user/walletRecordList: code, msg and the records. data stays null
 * when the JSON omits it.
 */
public class WalletRecordListBean {
    /**
     * "1000" on success; any other code comes with a reason in msg.
     */
    private String code;
    private String msg;
    /**
     * An empty JSON array gives an empty list rather than null, so callers must handle both the
     * same way.
     */
    private List<WalletRecord> data;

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

    public List<WalletRecord> getData() {
        return data;
    }

    public void setData(List<WalletRecord> data) {
        this.data = data;
    }
}
