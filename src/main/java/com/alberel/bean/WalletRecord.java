/*
 * Holds one wallet record as plain private fields with a getter and setter each; nothing is
 * validated, parsed or computed, so values read back exactly as set.
 */
package com.alberel.bean;

/**
 * One movement of the user's wallet, such as a deposit or balance payment of a transport.
 * Amounts are text as sent by the server, shown as they are.
 */
public class WalletRecord {
    /**
     * Primitive longs: an id that is never set reads as 0, not null, so 0 cannot be told apart
     * from a missing value.
     */
    private long walletRecordId;
    private long userId;
    /**
     * The transport is named by its number as text, not by a numeric id.
     */
    private String transportNumber;
    private String recordType;
    /**
     * amount and balance stay strings, and the getters return the text unchanged, so any sum or
     * comparison needs parsing first.
     */
    private String amount;
    private String balance;
    private String remark;
    private String createTime;

    public long getWalletRecordId() {
        return walletRecordId;
    }

    public void setWalletRecordId(long walletRecordId) {
        this.walletRecordId = walletRecordId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTransportNumber() {
        return transportNumber;
    }

    public void setTransportNumber(String transportNumber) {
        this.transportNumber = transportNumber;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
