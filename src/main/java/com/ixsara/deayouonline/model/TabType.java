/*
 * Names the home-screen tile kinds as plain enum constants whose ordinals identify each kind.
 */
package com.ixsara.deayouonline.model;

/**
 * The kinds of home-screen function tiles. TabUtils stores the user's tiles by ordinal, so the
 * order of the constants must not change; it gives each kind its icon and label.
 */
public enum TabType {
    Investment,
    Borrowing,
    Withdrawal,
    Calculator,
    Quota,
    Financial
}
