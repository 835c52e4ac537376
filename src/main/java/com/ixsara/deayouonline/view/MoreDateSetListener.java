/*
 * Formats a DatePickerDialog choice into one TextView; one instance is used per date field.
 */
package com.ixsara.deayouonline.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * 把选中的日期以 yyyy-MM-dd 填入查询弹窗的日期栏
 */
class MoreDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final TextView target;

    MoreDateSetListener(TextView target) {
        this.target = target;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Picker months start at 0, so index 0 prints as 01; a fixed locale keeps the digits
        // independent of the device setting.
        target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
    }
}
