/*
 * Holds one tender row, with a getter and a setter per field and no checks. Every value, amounts
 * and time included, is a string stored exactly as set, so formatting is left to whoever fills the
 * object. InvestmentListAdapter shows these strings with only a label and currency sign added, and
 * unset fields stay null.
 */
package com.ixsara.deayouonline.bean;

/**
 * One of the user's tenders in borrow/mobile_get_tender_list, shown by MyInvestmentActivity.
 */
public class MyInvestmentItem {
    private String borrowName; // 标题
    private String accountTender; // 投标总额
    /**
     * Total expected interest; the received and waiting parts are held separately rather than
     * derived from it.
     */
    private String recoverAccountAllInterest;
    private String recoverAccountAllInterestYes; // 已收
    private String recoverAccountAllInterestWait; // 待收
    /**
     * A ready-made status label, shown as is rather than mapped from a code.
     */
    private String statusTypeName;
    private String addTime; // 已格式化
    /**
     * id and borrowNid are separate plain-string keys, and nothing checks that either is set.
     */
    private String id;
    private String borrowNid;

    public String getBorrowName() {
        return borrowName;
    }

    public void setBorrowName(String borrowName) {
        this.borrowName = borrowName;
    }

    public String getAccountTender() {
        return accountTender;
    }

    public void setAccountTender(String accountTender) {
        this.accountTender = accountTender;
    }

    public String getRecoverAccountAllInterest() {
        return recoverAccountAllInterest;
    }

    public void setRecoverAccountAllInterest(String recoverAccountAllInterest) {
        this.recoverAccountAllInterest = recoverAccountAllInterest;
    }

    public String getRecoverAccountAllInterestYes() {
        return recoverAccountAllInterestYes;
    }

    public void setRecoverAccountAllInterestYes(String recoverAccountAllInterestYes) {
        this.recoverAccountAllInterestYes = recoverAccountAllInterestYes;
    }

    public String getRecoverAccountAllInterestWait() {
        return recoverAccountAllInterestWait;
    }

    public void setRecoverAccountAllInterestWait(String recoverAccountAllInterestWait) {
        this.recoverAccountAllInterestWait = recoverAccountAllInterestWait;
    }

    public String getStatusTypeName() {
        return statusTypeName;
    }

    public void setStatusTypeName(String statusTypeName) {
        this.statusTypeName = statusTypeName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBorrowNid() {
        return borrowNid;
    }

    public void setBorrowNid(String borrowNid) {
        this.borrowNid = borrowNid;
    }
}
