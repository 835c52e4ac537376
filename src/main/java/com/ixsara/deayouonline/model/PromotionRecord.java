/*
 * Carries one commission record as plain text fields behind getters and setters; nothing is
 * parsed, so the percentage and the amount stay strings.
 */
package com.ixsara.deayouonline.model;

/**
 * One promotion commission record of spreads/get_log_list.
 */
public class PromotionRecord {
    private String remark;
    private String accountType;
    private String scales; // 提成比例，百分比
    private String account; // 提成金额
    private String username;
    private String spreadsTypeName;
    private String addTime; // 已格式化的日期

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * Returns the stored text unchanged; a record whose setter never ran yields null, so display
     * code must allow for it.
     */
    public String getScales() {
        return scales;
    }

    public void setScales(String scales) {
        this.scales = scales;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSpreadsTypeName() {
        return spreadsTypeName;
    }

    public void setSpreadsTypeName(String spreadsTypeName) {
        this.spreadsTypeName = spreadsTypeName;
    }

    /**
     * Returns the date text as stored, with no parsing, so sorting by it compares strings rather
     * than dates.
     */
    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
}
