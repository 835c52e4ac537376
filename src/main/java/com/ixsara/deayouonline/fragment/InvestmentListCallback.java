package com.ixsara.deayouonline.fragment;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.model.InvestmentItem;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

/**
 *
 *
 *投资页面列表装载回调
 */
class InvestmentListCallback extends AsyncResponseHandler {
    final InvestmentFragment owner;//InvestmentFragment 页面

    /**显示等待状态标识符*/
    private final boolean showLoading;

    /**是否追加加载（为false时先清空列表）*/
    private final boolean append;

    /**构造方法**/
    InvestmentListCallback(InvestmentFragment fragment, boolean showLoading, boolean append) {
        owner = fragment;
        this.showLoading = showLoading;
        this.append = append;
    }

    /**
     * 成功时的回调方法，解析json,刷新投资布局信息
     * @param statusCode 整个http请求的response的状态码
     * @param headers 响应头
     * @param response 整个http请求的response的内容
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        // False empties both parallel lists so the page starts over. True appends the next page.
        if (!append) {
            owner.borrowPasswords.clear();
            owner.investmentList.clear();
        }
        try {
            JSONObject jo = new JSONObject(response);
            // totalPages is the total page count that InvestmentLoadMoreListener compares
            // cpage against.
            owner.totalPages = jo.getInt("total_page");
            JSONArray ja = jo.getJSONArray("list");
            for (int i = 0; i < ja.length(); i++) {
                InvestmentItem entity = new InvestmentItem();
                JSONObject item = (JSONObject) ja.get(i);
                entity.setBorrowType(item.getString("borrow_type"));
                entity.setName(item.getString("name"));
                // A missing or non-numeric field throws and ends the loop. Earlier rows stay, and
                // the catch below finishes as the end of the loop does.
                entity.setAccount(item.getDouble("account"));
                entity.setBorrowAccountScale(item.getInt("borrow_account_scale"));
                entity.setBorrowNid(item.getString("borrow_nid"));
                entity.setBorrowApr(item.getString("borrow_apr"));
                entity.setAwardStatus(item.getString("award_status"));
                entity.setAwardAccount(item.getInt("award_account"));
                entity.setAwardScale(item.getDouble("award_scale"));
                entity.setBorrowPeriodName(item.getString("borrow_period_name"));
                entity.setStatusTypeName(item.getString("status_type_name"));
                // borrowPasswords and investmentList must stay the same length and order, since item
                // clicks read both at one index.
                owner.borrowPasswords.add(item.getString("borrow_password"));
                owner.investmentList.add(entity);
            }
            // 加载结束 重置刷新与加载
            owner.listView.stopRefresh();
            owner.listView.stopLoadMore();
            owner.listAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            owner.listView.stopRefresh();
            owner.listView.stopLoadMore();
            owner.listAdapter.notifyDataSetChanged();
        }
        super.onSuccess(statusCode, headers, response);
    }

    /**
     * 只在http请求后执行，解除显示等待状态
     */
    @Override
    public void onFinish(String response) {
        // Uses the same flag as onStart, which is the only place loadingDialog is created.
        if (showLoading) {
            // 关闭加载状态
            owner.loadingDialog.dismiss();
        }
        super.onFinish(response);
    }

    /**
     *失败时调用
     * @param error 允许http请求的异常
     * @param errorText 错误信息
     */
    @Override
    public void onFailure(Throwable error, String errorText) {
        // 加载结束 重置刷新与加载
        owner.listView.stopRefresh();
        // Failure stops both indicators, so the list does not stay in its refreshing or loading
        // state.
        owner.listView.stopLoadMore();
        ToastUtil.showShort(errorText);
        super.onFailure(error, errorText);
    }

    /**
     *请求前调用,显示等待状态
     */
    @Override
    public void onStart(String response) {
        if (showLoading) {
            // 显示加载状态
            if (owner.loadingDialog == null) {
                owner.loadingDialog = LoadingDialog.create(owner.getActivity());
            }
            owner.loadingDialog.show();
        }
    }

}
