package com.alberel.bean;

/**
 * Response envelope of one transport (/stg/transportInfo/find/transport): code, msg and the order.
 */
public class TransportInfoBean {
    /**
     * "1000" on success; any other code comes with a reason in msg.
     */
    private String code;
    private String msg;
    /**
     * Stays null when the JSON omits it. This is the same TransportInfo type as each row of the
     * transport list.
     */
    private TransportInfo data;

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

    public TransportInfo getData() {
        return data;
    }

    public void setData(TransportInfo data) {
        this.data = data;
    }
}
