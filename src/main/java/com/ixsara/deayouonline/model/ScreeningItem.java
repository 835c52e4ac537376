/*
 * Wraps one filter value as a single mutable string; a new item's value is null until set.
 */
package com.ixsara.deayouonline.model;

/**
 * One choice of the screening popup: the value sent as a borrow/get_list filter (type, amount
 * range, rate or period); blank means no filter.
 */
public class ScreeningItem {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
