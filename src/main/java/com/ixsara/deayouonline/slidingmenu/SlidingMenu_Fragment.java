/*
 * Builds the left-hand menu from slidingmenu_left and keeps one of its four items highlighted. A
 * click goes from onClick to showFragment, which records the index, repaints the highlight with
 * markSelected and asks MainActivity to show the page class. selectedIndex outlives the views, so
 * onCreateView reapplies it whenever the views are created again. It starts at 0, so the home item
 * is highlighted first.
 */
package com.ixsara.deayouonline.slidingmenu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.deayouonline.activity.LoginActivity;
import com.ixsara.deayouonline.activity.MainActivity;
import com.ixsara.deayouonline.fragment.CreditorRightsTransferFragment;
import com.ixsara.deayouonline.fragment.HomePageFragment;
import com.ixsara.deayouonline.fragment.InvestmentFragment;
import com.ixsara.deayouonline.fragment.SettingFragment;
import com.ixsara.deayouonline.util.MyApplication;
import com.ixsara.ningchuangcaifu.R;

/**
 * 左侧菜单：首页、我要投资、债权转让、我的账户，点一项就在主界面显示对应页面并高亮该项；未登录时点我的账户还打开登录页。
 */
public class SlidingMenu_Fragment extends Fragment implements View.OnClickListener {
    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_NORMAL = 0xFFAAB0BC;
    private static final int BACKGROUND_SELECTED = 0x33FFFFFF;

    /** 菜单项，顺序即 showFragment 的序号：0 首页，1 我要投资，2 债权转让，3 我的账户 */
    private TextView[] items;
    /**
     * Index into items of the highlighted entry. It may be set before any view exists, and
     * markSelected applies it later.
     */
    private int selectedIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slidingmenu_left, container, false);
        items = new TextView[] {
                (TextView) view.findViewById(R.id.slidingmenu_left_home),
                (TextView) view.findViewById(R.id.slidingmenu_left_investment),
                (TextView) view.findViewById(R.id.slidingmenu_left_transfer),
                (TextView) view.findViewById(R.id.slidingmenu_left_account) };
        for (TextView item : items) {
            item.setOnClickListener(this);
        }
        // Repaints from selectedIndex, which is 0 unless showFragment ran earlier.
        markSelected();
        return view;
    }

    /**
     * 显示 pageClass 页面（MainActivity.showFragment 随后收起菜单），并高亮第 index 个菜单项。
     */
    public void showFragment(Class pageClass, int index) {
        selectedIndex = index;
        markSelected();
        // getActivity() is null once the fragment is detached. The highlight is still updated
        // then, but no page is shown.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.showFragment(pageClass);
        }
    }

    private void markSelected() {
        // showFragment may run before onCreateView has built the items. Nothing is painted then,
        // and selectedIndex waits for the next onCreateView.
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            // Exactly one item is selected when selectedIndex is 0 to 3. Any other value leaves
            // every item in the normal colours.
            boolean selected = i == selectedIndex;
            items[i].setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            items[i].setBackgroundColor(selected ? BACKGROUND_SELECTED : Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.slidingmenu_left_home:
            showFragment(HomePageFragment.class, 0);
            break;
        case R.id.slidingmenu_left_investment:
            showFragment(InvestmentFragment.class, 1);
            break;
        case R.id.slidingmenu_left_transfer:
            showFragment(CreditorRightsTransferFragment.class, 2);
            break;
        case R.id.slidingmenu_left_account:
            showFragment(SettingFragment.class, 3);
            // The settings page is shown first, so it lies under LoginActivity while logged out
            // and is already in place after login.
            if (!MyApplication.loggedIn) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
            break;
        default:
            break;
        }
    }
}
