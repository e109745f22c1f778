package com.alberel.bean;

/**
 * Response envelope of /stg/main/nonlogin/init-info/: code, msg and the home screen settings.
 */
public class InitSettingBean {
    /**
     * "1000" on success; any other code comes with a reason in msg.
     */
    private String code;
    private String msg;
    /**
     * Stays null when the JSON omits it, and each list inside may be null too, so check every
     * level.
     */
    private InitSettingInfo data;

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

    public InitSettingInfo getData() {
        return data;
    }

    public void setData(InitSettingInfo data) {
        this.data = data;
    }
}
