package com.ixsara.deayouonline.bean;

/**
 * One period of a schedule shown by AlsoMoneyDetailAdapter: a borrower's repayment
 * (borrow/get_repay_list, the repay* setters) or an investor's receipt (borrow/get_recover_list,
 * the recover* setters). Both fill the same fields.
 */
public class RepaymentItem {
    private String period;
    private String repayTime; // 已格式化
    private double account; // 应还/应收本息
    private double capitalYes; // 本金
    private double interestYes; // 利息
    private String lateDays;
    private String status; // 状态文字
    private int repayStatus; // 0 为未还
    private String id; // 还款记录id
    private double repayAccountYes;
    private double repayFee;
    private long repayYesTime; // 实际还款时间，秒；0 为未还

    /**
     * Pairs with setRecoverPeriod below; both store into period, which getNper returns.
     */
    public void setRepayPeriod(String period) {
        this.period = period;
    }

    public void setRecoverPeriod(String period) {
        this.period = period;
    }

    public String getNper() {
        return period;
    }

    public void setRepayTime(String repayTime) {
        this.repayTime = repayTime;
    }

    /**
     * Stores into repayTime, the same field that setRepayTime writes.
     */
    public void setRecoverTime(String recoverTime) {
        this.repayTime = recoverTime;
    }

    public String getRepayTime() {
        return repayTime;
    }

    public void setRepayAccount(double account) {
        this.account = account;
    }

    public void setRecoverAccount(double account) {
        this.account = account;
    }

    /**
     * Returns account, the principal plus interest due or receivable, as last written by either
     * setter.
     */
    public double getReceivableAmount() {
        return account;
    }

    public void setRepayCapitalYes(double capitalYes) {
        this.capitalYes = capitalYes;
    }

    public void setRecoverCapitalYes(double capitalYes) {
        this.capitalYes = capitalYes;
    }

    /**
     * Returns capitalYes, filled by either setRepayCapitalYes or setRecoverCapitalYes.
     */
    public double getRealPrincipal() {
        return capitalYes;
    }

    public void setRepayInterestYes(double interestYes) {
        this.interestYes = interestYes;
    }

    public void setRecoverInterestYes(double interestYes) {
        this.interestYes = interestYes;
    }

    public double getPaidInterest() {
        return interestYes;
    }

    public void setLateDays(String lateDays) {
        this.lateDays = lateDays;
    }

    /**
     * Returns lateDays unchanged as a string; it is never parsed here.
     */
    public String getOverdueDays() {
        return lateDays;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setRepayStatus(int repayStatus) {
        this.repayStatus = repayStatus;
    }

    /**
     * Returns repayStatus, where 0 marks an unpaid period; the separate getStatus gives the status
     * text.
     */
    public int getStatusFlag() {
        return repayStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRepayAccountYes(double repayAccountYes) {
        this.repayAccountYes = repayAccountYes;
    }

    public void setRepayFee(double repayFee) {
        this.repayFee = repayFee;
    }

    public void setRepayYesTime(long repayYesTime) {
        this.repayYesTime = repayYesTime;
    }

    /** When the period was repaid, in epoch seconds; 0 while unpaid. */
    public long getDate() {
        return repayYesTime;
    }
}
