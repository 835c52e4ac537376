/*
 * Lists the loan kinds of the borrowing grid as plain constants with no fields or behaviour.
 */
package com.ixsara.deayouonline.model;

/**
 * The loan kinds of the borrowing grid; MyBorrowingFragment maps the server's type codes to them
 * and gives each its icon, selector and label.
 */
public enum LoanType {
    Credit_the,
    Standard_the,
    Day_the,
    Guarantee_the,
    Mortgage_the,
    Second_the,
    Transfer_the
}
