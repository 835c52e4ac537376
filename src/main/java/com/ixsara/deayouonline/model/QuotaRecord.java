/*
 * Holds one quota application as unparsed text fields filled through setters, plus a boolean
 * expanded flag for its list row. Every getter returns exactly what was set, or null if its setter
 * never ran.
 */
package com.ixsara.deayouonline.model;

/**
 * One credit-quota application of borrow/mobile_get_amount_apply_list, shown by QuotaRecordActivity.
 */
public class QuotaRecord {
    private String typeName;
    private String addTime; // 已格式化的申请时间
    /**
     * Kept as the raw text, so any mapping of a status to a label happens outside this class.
     */
    private String status;
    private String amountAccount; // 申请额度
    /**
     * Separate from amountAccount, so one record carries both the requested and the granted
     * figure.
     */
    private String account; // 批准额度
    private String verifyTime; // 已格式化的审核时间
    private String remark;
    private String verifyRemark;
    private boolean expanded; // 列表中是否展开显示详情

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmountAccount() {
        return amountAccount;
    }

    public void setAmountAccount(String amountAccount) {
        this.amountAccount = amountAccount;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(String verifyTime) {
        this.verifyTime = verifyTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVerifyRemark() {
        return verifyRemark;
    }

    public void setVerifyRemark(String verifyRemark) {
        this.verifyRemark = verifyRemark;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Starts false for every new record; the class never flips it, and callers set it explicitly.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
