/*
 * Holds one promoted user's name and two totals as plain strings that are set from a response and
 * read back unchanged. The amounts are never parsed or summed here, so they show exactly as they
 * were set.
 */
package com.ixsara.deayouonline.bean;

/**
 * One promoted user of spreads/get_new_list with the totals he invested and borrowed.
 */
public class PromotionItem {
    private String userName;
    private String tenderAccount;
    private String borrowAccount;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTenderAccount() {
        return tenderAccount;
    }

    public void setTenderAccount(String tenderAccount) {
        this.tenderAccount = tenderAccount;
    }

    public String getBorrowAccount() {
        return borrowAccount;
    }

    public void setBorrowAccount(String borrowAccount) {
        this.borrowAccount = borrowAccount;
    }
}
