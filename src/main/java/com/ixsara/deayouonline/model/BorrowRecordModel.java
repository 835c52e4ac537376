/*
 * Holds one borrow row with plain getters and setters and no logic. The amounts stay strings, so
 * nothing is parsed, added or rounded here, and the two dates arrive already formatted. Only
 * status is an int.
 */
package com.ixsara.deayouonline.model;

/**
 * One of the user's borrows in borrow/get_list (fields=myborrow), shown by MyBorrowingActivity.
 */
public class BorrowRecordModel {
    private String name;
    /**
     * The borrowed amount and the three repayment totals are strings, and this class never checks
     * that the paid and waiting parts add up to the total.
     */
    private String account;
    private String repayAccountAll;
    private String repayAccountYes;
    private String repayAccountWait;
    /**
     * statusTypeName is text kept apart from the int status below, and each is set on its own.
     */
    private String statusTypeName;
    private String borrowSuccessTime; // 已格式化
    private String repayLastTime; // 已格式化
    private String borrowType;
    private String borrowNid;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRepayAccountAll() {
        return repayAccountAll;
    }

    public void setRepayAccountAll(String repayAccountAll) {
        this.repayAccountAll = repayAccountAll;
    }

    public String getRepayAccountYes() {
        return repayAccountYes;
    }

    public void setRepayAccountYes(String repayAccountYes) {
        this.repayAccountYes = repayAccountYes;
    }

    public String getRepayAccountWait() {
        return repayAccountWait;
    }

    public void setRepayAccountWait(String repayAccountWait) {
        this.repayAccountWait = repayAccountWait;
    }

    public String getStatusTypeName() {
        return statusTypeName;
    }

    public void setStatusTypeName(String statusTypeName) {
        this.statusTypeName = statusTypeName;
    }

    public String getBorrowSuccessTime() {
        return borrowSuccessTime;
    }

    public void setBorrowSuccessTime(String borrowSuccessTime) {
        this.borrowSuccessTime = borrowSuccessTime;
    }

    public String getRepayLastTime() {
        return repayLastTime;
    }

    public void setRepayLastTime(String repayLastTime) {
        this.repayLastTime = repayLastTime;
    }

    public String getBorrowType() {
        return borrowType;
    }

    public void setBorrowType(String borrowType) {
        this.borrowType = borrowType;
    }

    public String getBorrowNid() {
        return borrowNid;
    }

    public void setBorrowNid(String borrowNid) {
        this.borrowNid = borrowNid;
    }

    /**
     * Returns status as set; this class gives no value a meaning.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
