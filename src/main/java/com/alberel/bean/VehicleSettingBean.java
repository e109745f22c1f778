package com.alberel.bean;

/**
 * Response envelope of the dictionary /stg/dict/all/: code, msg and the vehicle rules.
 */
public class VehicleSettingBean {
    /**
     * "1000" on success; any other code comes with a reason in msg.
     */
    private String code;
    private String msg;
    /**
     * Stays null when the JSON omits it, and the type-attribute list inside may be null too.
     */
    private VehicleSettingInfo data;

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

    public VehicleSettingInfo getData() {
        return data;
    }

    public void setData(VehicleSettingInfo data) {
        this.data = data;
    }
}
