/*
 * Dialog click listener that passes the clicked item's index unchanged to
 * CalculatorActivity.selectMeans, so the index follows the dialog's item order.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;

class CalculatorItemClickListener implements DialogInterface.OnClickListener
{
    final CalculatorActivity activity;

    CalculatorItemClickListener(CalculatorActivity calculatoractivity)
    {
        activity = calculatoractivity;
    }

    public void onClick(DialogInterface dialoginterface, int which)
    {
        activity.selectMeans(which);
    }
}
