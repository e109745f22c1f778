/*
 * Plain data holder that Gson fills from JSON. The ids are primitive longs, so an absent id reads
 * as 0, while text fields stay null when they are absent; nothing here validates any value.
 */
package com.alberel.bean;

/**
 * A bank card bound to the user, as returned by /stg/user/getCardInfo.
 */
public class BankAccountInfo {
    private long bankAccountId;
    private long userId;
    /**
     * Held as text, so leading zeros and digit runs longer than a long can hold are kept exactly
     * as given.
     */
    private String accountNumber;
    private String bankName;
    private String accountHolder;
    private String accountHolderIdNo;
    private String accountHolderMobile;

    public long getBankAccountId() {
        return bankAccountId;
    }

    public void setBankAccountId(long bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountHolder() {
        return accountHolder;
    }

    public void setAccountHolder(String accountHolder) {
        this.accountHolder = accountHolder;
    }

    public String getAccountHolderIdNo() {
        return accountHolderIdNo;
    }

    public void setAccountHolderIdNo(String accountHolderIdNo) {
        this.accountHolderIdNo = accountHolderIdNo;
    }

    public String getAccountHolderMobile() {
        return accountHolderMobile;
    }

    public void setAccountHolderMobile(String accountHolderMobile) {
        this.accountHolderMobile = accountHolderMobile;
    }
}
