package com.ixsara.deayouonline.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixsara.deayouonline.activity.InvestmentDetailsActivity;
import com.ixsara.deayouonline.model.InvestmentItem;

/**
 *  实现功能：ListView的监听器
 */
class HomeItemClickListener implements AdapterView.OnItemClickListener {

    final HomePageFragment owner;//HomePageFragment页面

    /**
     * 构造方法
     *
     * @param fragment  HomePageFragment 页面
     */
    HomeItemClickListener(HomePageFragment fragment) {
        owner = fragment;
    }

    /**
     * 方法功能描述：列表项点击，打开借款标详情
     *
     * @param parent 某一项的列表
     * @param view View
     * @param position 某一项的position
     * @param id long 值
     *
     * **/
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //通过index来获取项的详细信息
        InvestmentItem current = owner.investmentList.get(position - 1);
        // 状态为「马上认购」或「马上投标」时可购买
        if (current.getStatusTypeName().contains("马上认购") || current.getStatusTypeName().contains("马上投标")) {
            // The list index is the position minus one, so position 1 is the first item. The buy
            // flag is kept on the fragment and passed on as "isbuy".
            owner.isBuy = true;
        } else {
            owner.isBuy = false;
        }
        // 开启借款标详情页面
        Intent i = new Intent(owner.getActivity(), InvestmentDetailsActivity.class);
        // borrowPasswords is filled in step with investmentList, so the same index picks this item's
        // borrow_password.
        i.putExtra("borrow_password", owner.borrowPasswords.get(position - 1));
        i.putExtra("borrow_nid", current.getBorrowNid());
        i.putExtra("typeName", current.getTypeName());
        i.putExtra("isbuy", owner.isBuy);
        i.putExtra("scale", current.getScale());
        i.putExtra("account", current.getAccount());
        owner.getActivity().startActivityForResult(i, 0);
    }

}
