/*
 * Holds one borrow for the lists and has no logic of its own. Several getters are named
 * differently from their fields, and two names cross: getAmount returns the borrow amount, while
 * getAccount returns the reward amount. Go by the getter, not the field name, when wiring a new
 * screen.
 */
package com.ixsara.deayouonline.model;

/**
 * One investable borrow of borrow/get_list, shown by InvestmentAdapter on the home and investment
 * lists and passed on to InvestmentDetailsActivity.
 */
public class InvestmentItem {
    private String borrowType;
    private String name;
    /**
     * A double holds the loan amount, so fractions of a yuan are kept, but arithmetic on it can
     * pick up binary rounding error.
     */
    private double account; // 借款金额
    /**
     * The setter stores any int, with no check that it lies between 0 and 100.
     */
    private int borrowAccountScale; // 投标进度，百分比
    private String borrowNid;
    /**
     * The rate is a string, so it is shown as set and never used in arithmetic here.
     */
    private String borrowApr;
    private String awardStatus;
    /**
     * The reward amount is an int while awardScale is a double, so a reward amount with a
     * fractional part cannot be held.
     */
    private int awardAccount; // 奖励金额
    private double awardScale; // 奖励利率
    private String borrowPeriodName;
    private String statusTypeName;

    public void setBorrowType(String borrowType) {
        this.borrowType = borrowType;
    }

    /** The borrow type code (e.g. "roam"), passed on as "typeName". */
    public String getTypeName() {
        return borrowType;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns name, the borrow's display title.
     */
    public String getTitle() {
        return name;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    /** The borrow amount in yuan. */
    public double getAmount() {
        return account;
    }

    public void setBorrowAccountScale(int borrowAccountScale) {
        this.borrowAccountScale = borrowAccountScale;
    }

    /** The funding progress in percent. */
    public int getProgress() {
        return borrowAccountScale;
    }

    public String getBorrowNid() {
        return borrowNid;
    }

    public void setBorrowNid(String borrowNid) {
        this.borrowNid = borrowNid;
    }

    public void setBorrowApr(String borrowApr) {
        this.borrowApr = borrowApr;
    }

    /** The annual rate in percent. */
    public String getRate() {
        return borrowApr;
    }

    public void setAwardStatus(String awardStatus) {
        this.awardStatus = awardStatus;
    }

    public void setAwardAccount(int awardAccount) {
        this.awardAccount = awardAccount;
    }

    /** The reward amount, passed on as "account" (InvestmentDetailsActivity reads 奖励金额 from it). */
    public int getAccount() {
        return awardAccount;
    }

    public void setAwardScale(double awardScale) {
        this.awardScale = awardScale;
    }

    /** The reward rate, passed on as "scale" (奖励利率). */
    public double getScale() {
        return awardScale;
    }

    public void setBorrowPeriodName(String borrowPeriodName) {
        this.borrowPeriodName = borrowPeriodName;
    }

    /**
     * Returns borrowPeriodName, the term text as it was set, unparsed.
     */
    public String getTerm() {
        return borrowPeriodName;
    }

    public String getStatusTypeName() {
        return statusTypeName;
    }

    public void setStatusTypeName(String statusTypeName) {
        this.statusTypeName = statusTypeName;
    }
}
