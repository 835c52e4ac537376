/*
 * Carries one computed schedule row. The setters follow the field names, but the getters do not
 * (getNper, getDate, getPrincipal, getTotalInterest, getBalance), so callers depend on the getter
 * names. Only the period and the date are strings; the money values are doubles.
 */
package com.ixsara.deayouonline.bean;

/**
 * One month of the calculator's repayment schedule (borrow/get_borrow_calculate_type).
 */
public class RepayItem {
    private String period; // 期数，从1起
    private String repayTime; // 已格式化的还款日期
    private double totalAmount; // 本期本息合计
    private double capital; // 本金
    private double interest; // 利息
    private double other; // 剩余本金

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * Returns period, the period number counted from 1, as a string.
     */
    public String getNper() {
        return period;
    }

    public void setRepayTime(String repayTime) {
        this.repayTime = repayTime;
    }

    public String getDate() {
        return repayTime;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /** The period's total (account_all), shown in the total column. */
    public double getTotalInterest() {
        return totalAmount;
    }

    public void setCapital(double capital) {
        this.capital = capital;
    }

    /**
     * Returns capital, the principal part of this period.
     */
    public double getPrincipal() {
        return capital;
    }

    public double getInterest() {
        return interest;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public void setOther(double other) {
        this.other = other;
    }

    /** The principal still owed after this period (account_other). */
    public double getBalance() {
        return other;
    }
}
