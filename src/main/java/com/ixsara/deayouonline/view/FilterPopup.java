/*
 * Filter drop-down for the investment and borrowing lists. The constructor inflates popup_filter,
 * shows the status group that matches the host activity and sets every group to the unrestricted
 * choice. Confirm dismisses the popup, and apply then reads the three groups through PopupChoices,
 * turns a day count into a date range and calls the host's list request. Reset only changes the
 * selections, and the selections persist between showings of the same popup.
 */
package com.ixsara.deayouonline.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.ixsara.deayouonline.activity.MyBorrowingActivity;
import com.ixsara.deayouonline.activity.MyInvestmentActivity;
import com.ixsara.ningchuangcaifu.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * “我的投资”“我的借款”的筛选弹窗，显示在标题栏下方：标的类型、时间、状态各选一项（状态按打开它的页面给出投资状态或借款状态）。
 * “确定”关闭弹窗，按所选条件重新加载该页面列表的第一页；“重置”把各项选回不限。
 * <p>
 * 筛选值（空为不限）：borrow_type 为 credit、vouch、pawn、worth、second、day、roam；时间选“近 N 天”时
 * dotime1 为 N 天前、dotime2 为今天，格式 yyyy-MM-dd；status_type 投资为 tender、recover、recover_yes、
 * change、late，借款为 tender、repay、repay_yes、late、fail。
 */
public class FilterPopup extends PopupWindow implements View.OnClickListener {
    private final Activity activity;
    private final View anchor;
    private final RadioGroup typeGroup;
    private final RadioGroup timeGroup;
    private final RadioGroup statusGroup;

    /**
     * @param activity MyInvestmentActivity 或 MyBorrowingActivity，筛选结果交给它
     * @param anchor   弹窗显示在它下方（标题栏）
     */
    public FilterPopup(Activity activity, View anchor) {
        // The final true makes the popup focusable, so it receives key events such as back.
        super(activity.getLayoutInflater().inflate(R.layout.popup_filter, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.anchor = anchor;
        View content = getContentView();
        typeGroup = (RadioGroup) content.findViewById(R.id.filter_type_group);
        timeGroup = (RadioGroup) content.findViewById(R.id.filter_time_group);
        // Any activity other than MyBorrowingActivity gets the investment status group.
        boolean borrowing = activity instanceof MyBorrowingActivity;
        content.findViewById(R.id.filter_invest_status_layout).setVisibility(borrowing ? View.GONE : View.VISIBLE);
        content.findViewById(R.id.filter_borrow_status_layout).setVisibility(borrowing ? View.VISIBLE : View.GONE);
        statusGroup = (RadioGroup) content.findViewById(borrowing ? R.id.filter_borrow_status_group
                : R.id.filter_invest_status_group);
        // Makes the first showing start with every group unrestricted.
        resetChoices();
        content.findViewById(R.id.filter_reset).setOnClickListener(this);
        content.findViewById(R.id.filter_ok).setOnClickListener(this);
        // 有背景时点弹窗外或按返回键即关闭
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    /** 在标题栏下方显示；已显示时不做任何事 */
    public void show() {
        // Reopening after a dismiss keeps the earlier choices, since they are only reset by the
        // reset button.
        if (!isShowing()) {
            showAsDropDown(anchor);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.filter_reset:
            resetChoices();
            break;
        case R.id.filter_ok:
            // The popup is dismissed first, and then the list request is made.
            dismiss();
            apply();
            break;
        default:
            break;
        }
    }

    /** 各项选回不限 */
    private void resetChoices() {
        PopupChoices.reset(typeGroup);
        PopupChoices.reset(timeGroup);
        PopupChoices.reset(statusGroup);
    }

    private void apply() {
        String borrowType = PopupChoices.checkedValue(typeGroup);
        String status = PopupChoices.checkedValue(statusGroup);
        String days = PopupChoices.checkedValue(timeGroup);
        String startDate = "";
        String endDate = "";
        // An empty day count means no time limit, and both dates stay empty.
        if (days.length() > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Calendar calendar = Calendar.getInstance();
            endDate = format.format(calendar.getTime());
            // Calendar rolls back across month and year ends, so 7 gives a dotime1 seven days
            // before the dotime2 of today. The value must be a whole number, or parseInt throws.
            calendar.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(days));
            startDate = format.format(calendar.getTime());
        }
        // 第一个参数 true 从第一页开始，第二个 false 时显示加载框并替换原有列表
        if (activity instanceof MyInvestmentActivity) {
            ((MyInvestmentActivity) activity).requestInvestmentList(true, false, borrowType,
                    startDate, endDate, status);
        } else if (activity instanceof MyBorrowingActivity) {
            ((MyBorrowingActivity) activity).requestBorrowList(true, false, borrowType,
                    startDate, endDate, status);
        }
    }
}
