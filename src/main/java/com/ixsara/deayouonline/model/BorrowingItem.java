/*
 * Holds one tile's two int resource values and its label. They are read back through getIconRes,
 * getBackgroundRes and getTitle, whose names differ from the setters' names.
 */
package com.ixsara.deayouonline.model;

/**
 * One tile of the borrowing grid: icon, background selector and label of a loan type.
 */
public class BorrowingItem {
    /**
     * Both stay 0 until their setters run.
     */
    private int icon;
    private int selector;
    private String name;
    private String amount;

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getIconRes() {
        return icon;
    }

    public void setSelector(int selector) {
        this.selector = selector;
    }

    public int getBackgroundRes() {
        return selector;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
