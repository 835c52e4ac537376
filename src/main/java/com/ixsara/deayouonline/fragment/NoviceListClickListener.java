package com.ixsara.deayouonline.fragment;

import android.view.View;

import com.ixsara.deayouonline.activity.MainActivity;

/**
 * 新手标的：与首页「新手标」按钮相同，切换到投资页面。
 */
class NoviceListClickListener implements View.OnClickListener {
    final HomePageFragment owner;//HomePageFragment 页面

    NoviceListClickListener(HomePageFragment op) {
        owner = op;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) owner.getActivity()).getLeftMenuFragment()
                .showFragment(InvestmentFragment.class, 1);
    }
}
