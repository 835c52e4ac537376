/*
 * Holds one tender's time, user name and amount. The time is a long count of seconds, so it must
 * be multiplied by 1000 before it goes to Java's millisecond date APIs. The amount stays a string.
 */
package com.ixsara.deayouonline.bean;

/**
 * One tender on a borrow (borrow/get_tender_list).
 */
public class TransactionRecord {
    private long addTime; // 秒
    private String username;
    private String account;

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
