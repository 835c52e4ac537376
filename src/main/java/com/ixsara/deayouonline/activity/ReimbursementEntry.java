/*
 * Holds one repayment item's title and amount, tied to the activity that created it.
 */
package com.ixsara.deayouonline.activity;

/**
 * 还款项目
 */
class ReimbursementEntry
{
    String title;

    Double amount;

    final ReimbursementActivity activity;

    ReimbursementEntry(ReimbursementActivity activity)
    {
        this.activity = activity;
    }
}
