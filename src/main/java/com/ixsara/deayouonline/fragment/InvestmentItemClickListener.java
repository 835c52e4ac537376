/*
 * Opens the detail page for a clicked row of InvestmentFragment's list, passing its id, type,
 * scale, amount, borrow password and whether it can be bought now.
 */
package com.ixsara.deayouonline.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixsara.deayouonline.activity.InvestmentDetailsActivity;
import com.ixsara.deayouonline.model.InvestmentItem;

/**
 * 标列表项点击
 */
class InvestmentItemClickListener implements AdapterView.OnItemClickListener {

    final InvestmentFragment owner;//InvestmentFragment 页面

    /**
     * 构造方法
     * @param fragment
     **/
    InvestmentItemClickListener(InvestmentFragment fragment) {
        owner = fragment;
    }
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of investmentList indexes: position 1 reads item 0.
        InvestmentItem borrow = owner.investmentList.get(position - 1);
        //状态为「马上认购」或「马上投标」时可购买
        if (borrow.getStatusTypeName().contains("马上认购") || borrow.getStatusTypeName().contains("马上投标")) {
            // isBuy is stored on the fragment as well as sent in the intent.
            owner.isBuy = true;
        } else {
            owner.isBuy = false;
        }
        // 开启借款标详情页面
        Intent i = new Intent(owner.getActivity(),
                InvestmentDetailsActivity.class);
        // borrowPasswords holds borrow_password values added in step with
        // investmentList, so the same index matches this item.
        i.putExtra("borrow_password", owner.borrowPasswords.get(position - 1));
        i.putExtra("borrow_nid", borrow.getBorrowNid());
        i.putExtra("typeName", borrow.getTypeName());
        i.putExtra("isbuy", owner.isBuy);
        i.putExtra("scale", borrow.getScale());
        i.putExtra("account", borrow.getAccount());

        // Started through the activity with request code 0, so the result goes to the activity
        // rather than to this fragment.
        owner.getActivity().startActivityForResult(i, 0);
    }

}
