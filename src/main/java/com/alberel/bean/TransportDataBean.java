package com.alberel.bean;

import java.util.List;

/**
 * Response envelope of /stg/transportInfo/list: code, msg and a page of transports.
 */
public class TransportDataBean {
    /**
     * "1000" on success; any other code comes with a reason in msg.
     */
    private String code;
    private String msg;
    /**
     * Stays null when omitted, so reach the transports through data and then list, checking each
     * for null.
     */
    private TransportData data;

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

    public TransportData getData() {
        return data;
    }

    public void setData(TransportData data) {
        this.data = data;
    }

    /**
     * One page of transports.
     */
    public static class TransportData {
        /**
         * Null when the JSON omits it.
         */
        private List<TransportInfo> list;

        /**
         * An empty JSON array gives an empty list, so an empty page and a missing page stay
         * distinguishable.
         */
        public List<TransportInfo> getList() {
            return list;
        }

        public void setList(List<TransportInfo> list) {
            this.list = list;
        }
    }
}
