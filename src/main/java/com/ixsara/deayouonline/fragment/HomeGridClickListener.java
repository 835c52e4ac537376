/*
 * Routes taps on the home function grid to their screens. It holds its HomePageFragment and
 * reaches the host MainActivity through that fragment's mainActivity field.
 */
package com.ixsara.deayouonline.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixsara.deayouonline.activity.AddMoreFunctionActivity;
import com.ixsara.deayouonline.activity.CalculatorActivity;
import com.ixsara.deayouonline.activity.RealtimeFinancialActivity;
import com.ixsara.deayouonline.model.FunctionItem;

/**
 * 首页功能格子：点一格打开它的页面；最后一格“+”打开添加更多功能，返回时 MainActivity 把结果交给首页，首页重读格子。
 * 借款、提现、额度先查用户状态（HomeStatusCallback 的 0、1、2）。
 */
class HomeGridClickListener implements AdapterView.OnItemClickListener {
    final HomePageFragment owner;//HomePageFragment 页面

    HomeGridClickListener(HomePageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last cell is checked by position before its item is cast, so it opens the add-more
        // screen whatever item it holds and never reaches the type switch.
        if (position == parent.getCount() - 1) {
            // Started from mainActivity rather than from the fragment, so the result for request
            // code 0 is delivered to the activity.
            owner.mainActivity.startActivityForResult(new Intent(owner.mainActivity, AddMoreFunctionActivity.class), 0);
            return;
        }
        switch (((FunctionItem) parent.getItemAtPosition(position)).getType()) {
        case Investment:
            owner.mainActivity.getLeftMenuFragment().showFragment(InvestmentFragment.class, 1);
            break;
        case Borrowing:
            owner.loadUserResult(0);
            break;
        case Withdrawal:
            owner.loadUserResult(1);
            break;
        case Calculator:
            owner.startActivity(new Intent(owner.mainActivity, CalculatorActivity.class));
            break;
        case Quota:
            owner.loadUserResult(2);
            break;
        case Financial:
            owner.startActivity(new Intent(owner.mainActivity, RealtimeFinancialActivity.class));
            break;
        // Any type without a case here falls to default, and tapping it does nothing.
        default:
            break;
        }
    }
}
