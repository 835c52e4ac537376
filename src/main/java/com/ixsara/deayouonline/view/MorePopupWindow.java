/*
 * Builds the popup from R.layout.popup_more, wires the two date fields and two buttons to onClick,
 * and hands the entered conditions to PromotionOfRecordActivity.search. Date fields open a
 * DatePickerDialog seeded from their current text, and MoreDateSetListener writes the choice back.
 * Field values survive between shows because the same views are reused; only the all-records
 * button clears them.
 */
package com.ixsara.deayouonline.view;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixsara.deayouonline.activity.PromotionOfRecordActivity;
import com.ixsara.ningchuangcaifu.R;

import java.util.Calendar;

/**
 * 推广记录的查询弹窗，显示在标题栏下方：被推广人用户名、开始日期、结束日期（点日期弹出日期选择，格式 yyyy-MM-dd）。
 * “查询”关闭弹窗并调用 PromotionOfRecordActivity.search(用户名, 开始日期, 结束日期)，三项都空时即查看全部；
 * “全部记录”清空条件后同样调用 search("", "", "")。
 */
public class MorePopupWindow extends PopupWindow implements View.OnClickListener {
    private final PromotionOfRecordActivity activity;
    private final View anchor;
    private final EditText usernameEdit;
    private final TextView startDateText;
    private final TextView endDateText;

    /**
     * @param anchor 弹窗显示在它下方（标题栏）
     */
    public MorePopupWindow(PromotionOfRecordActivity activity, View anchor) {
        // The content view is inflated without a parent and shown full width, as tall as its
        // content.
        super(activity.getLayoutInflater().inflate(R.layout.popup_more, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.anchor = anchor;
        View content = getContentView();
        usernameEdit = (EditText) content.findViewById(R.id.more_username_et);
        startDateText = (TextView) content.findViewById(R.id.more_start_date_tv);
        endDateText = (TextView) content.findViewById(R.id.more_end_date_tv);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        content.findViewById(R.id.more_search_btn).setOnClickListener(this);
        content.findViewById(R.id.more_all_btn).setOnClickListener(this);
        // 有背景时点弹窗外或按返回键即关闭（可获得焦点时）
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // Sets the popup window's soft-input mode to resize when the keyboard appears for the
        // username field.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** 在标题栏下方显示；已显示时不做任何事 */
    public void show() {
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.more_start_date_tv:
        case R.id.more_end_date_tv:
            pickDate((TextView) v);
            break;
        case R.id.more_search_btn:
            // The popup is dismissed before search runs; the username is trimmed, while the dates
            // are passed as displayed, which is empty when none was picked.
            dismiss();
            activity.search(usernameEdit.getText().toString().trim(),
                    startDateText.getText().toString(), endDateText.getText().toString());
            break;
        case R.id.more_all_btn:
            // Clearing the fields first means the next show starts with no conditions.
            usernameEdit.setText("");
            startDateText.setText("");
            endDateText.setText("");
            dismiss();
            activity.search("", "", "");
            break;
        default:
            break;
        }
    }

    /** 日期选择从已选的日期（未选时为今天）开始 */
    private void pickDate(TextView target) {
        Calendar calendar = Calendar.getInstance();
        // Expects the year-month-day text that MoreDateSetListener writes; empty text splits into
        // a single part and starts from today. The month part is reduced by 1 because Calendar
        // months start at 0.
        String[] parts = target.getText().toString().split("-");
        if (parts.length == 3) {
            try {
                calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
                        Integer.parseInt(parts[2]));
            } catch (NumberFormatException e) {
                // 不是日期时从今天开始
            }
        }
        new DatePickerDialog(activity, new MoreDateSetListener(target), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
