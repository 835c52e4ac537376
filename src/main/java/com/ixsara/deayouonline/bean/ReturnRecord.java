/*
 * Holds one expected return as a date string and a double amount, both set from a response and
 * read back through the getters; nothing is computed here.
 */
package com.ixsara.deayouonline.bean;

/**
 * One expected return of borrow/get_income: its date, kind and amount.
 */
public class ReturnRecord {
    private String dateTime;
    private String type;
    private double amount;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
