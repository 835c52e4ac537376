/*
 * Holds one statistics row: a label plus its value over four spans. All of them are strings set
 * from a response and read back as given. No parsing or arithmetic happens here, so whatever text
 * is set is shown as is.
 */
package com.ixsara.deayouonline.bean;

/**
 * One row of the transfer statistics: a label and its all-time, year, half-year and month values.
 */
public class TransferRecord {
    private String title;
    private String money; // 全部
    private String year;
    private String month;
    private String halfYear;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getHalfYear() {
        return halfYear;
    }

    public void setHalfYear(String halfYear) {
        this.halfYear = halfYear;
    }
}
