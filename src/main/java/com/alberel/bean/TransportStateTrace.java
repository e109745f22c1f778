/*
 * Holds one state change of a transport: the state before and after, an evidence image path, a
 * remark, who made the change and when, each with a getter and setter.
 */
package com.alberel.bean;

public class TransportStateTrace {
    /**
     * traceId is an int here but a long in TransportLocationTrace.
     */
    private int traceId;
    /**
     * The previous and current state codes together describe one transition. As ints they read 0
     * when unset, so a previous code of 0 cannot be told apart from a missing one.
     */
    private int previousStateCode;
    private int currentStateCode;
    private String evidenceImgpath;
    private String stateRemark;
    private String stateChangedBy;
    private String createTime;

    public int getTraceId() {
        return traceId;
    }

    public void setTraceId(int traceId) {
        this.traceId = traceId;
    }

    public int getPreviousStateCode() {
        return previousStateCode;
    }

    public void setPreviousStateCode(int previousStateCode) {
        this.previousStateCode = previousStateCode;
    }

    public int getCurrentStateCode() {
        return currentStateCode;
    }

    public void setCurrentStateCode(int currentStateCode) {
        this.currentStateCode = currentStateCode;
    }

    public String getEvidenceImgpath() {
        return evidenceImgpath;
    }

    public void setEvidenceImgpath(String evidenceImgpath) {
        this.evidenceImgpath = evidenceImgpath;
    }

    public String getStateRemark() {
        return stateRemark;
    }

    public void setStateRemark(String stateRemark) {
        this.stateRemark = stateRemark;
    }

    public String getStateChangedBy() {
        return stateChangedBy;
    }

    public void setStateChangedBy(String stateChangedBy) {
        this.stateChangedBy = stateChangedBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
