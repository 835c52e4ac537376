/*
 * Holds one creditor-right entry and contains no logic. Each field has a setter and a getter, but
 * most getters expose the field under a different name, so match a field to its getter by the code
 * rather than by name. Only changeStatus is an int; every other value, amounts and periods
 * included, is kept as a string.
 */
package com.ixsara.deayouonline.bean;

/**
 * One creditor right offered for transfer, from the creditor-rights list.
 */
public class CreditorRight {
    private int changeStatus; // 1 为已转让
    private String borrowType;
    private String borrowNid;
    private String tenderId;
    private String borrowName;
    private String changePeriod; // 转让时的期数
    private String recoverAccountCapitalWait; // 待收本金
    private String recoverAccountInterestWait; // 待收利息
    private String borrowApr;
    private String borrowPeriod; // 总期数
    private String type;
    private String changeAccount; // 转让价格
    private String changeUsername; // 债权人
    private String changeUserid; // 债权人 id
    private String borrowUsername; // 借款人

    public void setChangeStatus(int changeStatus) {
        this.changeStatus = changeStatus;
    }

    /**
     * Returns changeStatus unchanged; an unset status reads as 0, the int default.
     */
    public int getStatus() {
        return changeStatus;
    }

    public void setBorrowType(String borrowType) {
        this.borrowType = borrowType;
    }

    /**
     * Returns borrowType, not the type field.
     */
    public String getTypeName() {
        return borrowType;
    }

    public String getBorrowNid() {
        return borrowNid;
    }

    public void setBorrowNid(String borrowNid) {
        this.borrowNid = borrowNid;
    }

    public String getTenderId() {
        return tenderId;
    }

    public void setTenderId(String tenderId) {
        this.tenderId = tenderId;
    }

    public void setBorrowName(String borrowName) {
        this.borrowName = borrowName;
    }

    /**
     * The title is the borrow name.
     */
    public String getTitle() {
        return borrowName;
    }

    public void setChangePeriod(String changePeriod) {
        this.changePeriod = changePeriod;
    }

    /**
     * Returns the period at transfer, changePeriod, while getSumPeriod returns the total.
     */
    public String getPeriod() {
        return changePeriod;
    }

    public void setRecoverAccountCapitalWait(String recoverAccountCapitalWait) {
        this.recoverAccountCapitalWait = recoverAccountCapitalWait;
    }

    /**
     * Returns recoverAccountCapitalWait; getInterest is its counterpart for outstanding interest.
     */
    public String getPrincipal() {
        return recoverAccountCapitalWait;
    }

    public void setRecoverAccountInterestWait(String recoverAccountInterestWait) {
        this.recoverAccountInterestWait = recoverAccountInterestWait;
    }

    public String getInterest() {
        return recoverAccountInterestWait;
    }

    public void setBorrowApr(String borrowApr) {
        this.borrowApr = borrowApr;
    }

    /**
     * Returns borrowApr as text, with no parsing.
     */
    public String getInterestRate() {
        return borrowApr;
    }

    public void setBorrowPeriod(String borrowPeriod) {
        this.borrowPeriod = borrowPeriod;
    }

    public String getSumPeriod() {
        return borrowPeriod;
    }

    /**
     * type is separate from borrowType, which getTypeName returns.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setChangeAccount(String changeAccount) {
        this.changeAccount = changeAccount;
    }

    /**
     * The only getter for the transfer price, changeAccount.
     */
    public String getTransferMoney() {
        return changeAccount;
    }

    public void setChangeUsername(String changeUsername) {
        this.changeUsername = changeUsername;
    }

    /**
     * Returns changeUsername; getCreditorId returns the matching id.
     */
    public String getCreditors() {
        return changeUsername;
    }

    public void setChangeUserid(String changeUserid) {
        this.changeUserid = changeUserid;
    }

    /** The creditor's user id, compared with the session user id. */
    public String getCreditorId() {
        return changeUserid;
    }

    public void setBorrowUsername(String borrowUsername) {
        this.borrowUsername = borrowUsername;
    }

    /**
     * Returns borrowUsername, the borrower rather than the creditor.
     */
    public String getDebtor() {
        return borrowUsername;
    }
}
