/*
 * Holds one fund-log entry as text fields stored exactly as set, with no parsing or validation,
 * plus a boolean checked flag for the list row.
 */
package com.ixsara.deayouonline.model;

/**
 * One fund-log entry of account/get_mobile_log_list, shown by MoneyRecordActivity. Tapping a row
 * toggles checked.
 */
public class MoneyRecordModel {
    private String type;
    private String expendNew;
    private String balance;
    private String addTime; // 已格式化
    private String remark;
    private String actionName;
    /**
     * Kept as text, so amounts are never rounded or parsed here; any arithmetic must convert the
     * string first.
     */
    private String money;
    /**
     * False on every new instance; only setChecked changes it, and it is independent of the other
     * fields.
     */
    private boolean checked;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExpendNew() {
        return expendNew;
    }

    public void setExpendNew(String expendNew) {
        this.expendNew = expendNew;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Overwrites rather than flips, so a caller toggling a row passes the negation of isChecked().
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
