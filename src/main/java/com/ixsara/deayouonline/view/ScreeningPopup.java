/*
 * A drop-down PopupWindow with four radio groups, for type, amount, rate and period. The
 * constructor inflates the layout, sets every group back to its default through PopupChoices, and
 * routes both buttons to onClick. show() anchors the window below the given view and, when asked,
 * dims the page through PopupDimListener. The same listener undoes the dim on dismiss. On OK, the
 * checked value of each group is read into a ScreeningItem in a fixed order, the window closes,
 * and the list goes to the owning fragment's setType().
 */
package com.ixsara.deayouonline.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.ixsara.deayouonline.fragment.HomePageFragment;
import com.ixsara.deayouonline.fragment.InvestmentFragment;
import com.ixsara.deayouonline.model.ScreeningItem;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;

/**
 * 投资列表（投资页面、首页）的筛选弹窗，显示在标题栏（首页：筛选按钮）下方：标的类型、借款金额、年化利率、借款期限各选一项。
 * “确定”关闭弹窗并把四个筛选值按这个顺序交给 InvestmentFragment 或 HomePageFragment 的 setType()，由它重新加载第一页；“重置”把各项选回不限。
 * <p>
 * 筛选值（borrow/get_list 的参数，空为不限）：borrow_type 为 credit、vouch、pawn、worth、second、day、roam；
 * account_status（元）、borrow_interestrate（%）、spread_month（月）为“下限-上限”，上限为空表示不设上限，
 * 如 "10000-50000"、"20-"。
 * <p>
 * 弹窗不抢焦点，页面的按钮仍可点（菜单按钮在弹窗显示时只关闭它）；弹窗复用时保留上次的选择。
 */
public class ScreeningPopup extends PopupWindow implements View.OnClickListener {
    private final View anchor;
    private final Fragment fragment;
    private final boolean dimBehind;
    /**
     * The listener is always created, but it is registered as the dismiss listener only when
     * dimBehind is set, so the dim is undone only when it was applied.
     */
    private final PopupDimListener dimListener;
    private final RadioGroup typeGroup;
    private final RadioGroup amountGroup;
    private final RadioGroup rateGroup;
    private final RadioGroup periodGroup;

    /**
     * @param anchor    弹窗显示在它下方（标题栏）
     * @param fragment  接收筛选条件的投资列表：InvestmentFragment 或 HomePageFragment
     * @param dimBehind 显示时是否调暗页面
     */
    public ScreeningPopup(Activity activity, View anchor, Fragment fragment, boolean dimBehind) {
        // The layout is inflated with no parent, so its root layout params are ignored. The
        // window's own size decides: full width, with the height wrapped to the content.
        super(activity.getLayoutInflater().inflate(R.layout.popup_screening, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchor = anchor;
        this.fragment = fragment;
        this.dimBehind = dimBehind;
        View content = getContentView();
        typeGroup = (RadioGroup) content.findViewById(R.id.screening_type_group);
        amountGroup = (RadioGroup) content.findViewById(R.id.screening_amount_group);
        rateGroup = (RadioGroup) content.findViewById(R.id.screening_rate_group);
        periodGroup = (RadioGroup) content.findViewById(R.id.screening_period_group);
        // Every group gets its default before the first showing. That way, OK pressed without
        // touching anything still sends four values.
        resetChoices();
        content.findViewById(R.id.screening_reset).setOnClickListener(this);
        content.findViewById(R.id.screening_ok).setOnClickListener(this);
        dimListener = new PopupDimListener(activity);
        if (dimBehind) {
            // This runs on every dismiss, whether from OK or from a touch outside, so the dim
            // never stays behind a closed popup.
            setOnDismissListener(dimListener);
        }
    }

    /** 在标题栏下方显示；已显示时不做任何事 */
    public void show() {
        // An early return also skips dim(), so the page is dimmed once per showing.
        if (isShowing()) {
            return;
        }
        showAsDropDown(anchor);
        if (dimBehind) {
            dimListener.dim();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.screening_reset:
            resetChoices();
            break;
        case R.id.screening_ok:
            // The receiver reads the list by position, so these four add() calls must stay in this
            // order: type, amount, rate, period.
            ArrayList<ScreeningItem> choices = new ArrayList<ScreeningItem>();
            choices.add(choice(typeGroup));
            choices.add(choice(amountGroup));
            choices.add(choice(rateGroup));
            choices.add(choice(periodGroup));
            // The popup closes first, which also undoes the dim when dimBehind is set, and only
            // then does the fragment get the choices.
            dismiss();
            // Any fragment that is not a HomePageFragment is cast to InvestmentFragment. The
            // fragment passed in must therefore be one of the two, or this cast throws
            // ClassCastException.
            if (fragment instanceof HomePageFragment) {
                ((HomePageFragment) fragment).setType(choices);
            } else {
                ((InvestmentFragment) fragment).setType(choices);
            }
            break;
        default:
            break;
        }
    }

    /** 各项选回不限 */
    private void resetChoices() {
        PopupChoices.reset(typeGroup);
        PopupChoices.reset(amountGroup);
        PopupChoices.reset(rateGroup);
        PopupChoices.reset(periodGroup);
    }

    /**
     * Each call builds a new ScreeningItem holding only the group's checked value from
     * PopupChoices.checkedValue.
     */
    private ScreeningItem choice(RadioGroup group) {
        ScreeningItem item = new ScreeningItem();
        item.setValue(PopupChoices.checkedValue(group));
        return item;
    }
}
