package com.alberel.bean;

/**
 * Response envelope of saving a favourite driver: code, msg and the saved driver.
 */
public class FavorDriverBean {
    /**
     * "1000" on success; any other code comes with a reason in msg.
     */
    private String code;
    /**
     * Stays null when the JSON omits it; check it before use.
     */
    private String msg;
    private FavorDriver data;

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

    public FavorDriver getData() {
        return data;
    }

    public void setData(FavorDriver data) {
        this.data = data;
    }
}
