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
 * 首页投资标列表回调
 */
class HomeInvestmentCallback extends AsyncResponseHandler {


    final HomePageFragment owner;//HomePageFragment 页面

    /**显示等待状态标识符**/
    private final boolean showLoading;

    /**是否追加加载（为false时先清空列表）**/
    private final boolean append;

    /**
     * 构造方法 初始化标识符,对owner对象赋值
     * @param fragment  HomePageFragment 页面
     * @param showLoading 显示等待状态标识符
     * @param append 是否追加加载
     */
    HomeInvestmentCallback(HomePageFragment fragment, boolean showLoading, boolean append) {
        owner = fragment;
        this.showLoading = showLoading;
        this.append = append;
    }

    /**
     *成功时调用回调，解析json显示数据到listView控件
     * @param statusCode
     * @param headers
     * @param response
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        // False means start over, and both parallel lists are emptied. True appends the next page.
        if (!append) {
            owner.borrowPasswords.clear();
            owner.investmentList.clear();
        }
        try {//解析json数据
            JSONObject jo = new JSONObject(response);
            // The total page count from the response is stored in totalPages.
            owner.totalPages = jo.getInt("total_page");
            JSONArray ja = jo.getJSONArray("list");
            for (int i = 0; i < ja.length(); i++) {
                InvestmentItem entity = new InvestmentItem();
                JSONObject item = (JSONObject) ja.get(i);
                entity.setBorrowType(item.getString("borrow_type"));
                entity.setName(item.getString("name"));
                // getInt and getDouble also accept numeric strings. A missing or non-numeric field
                // throws and stops the loop, leaving earlier rows in place; the catch notifies the
                // adapter as the end of the loop does.
                entity.setAccount(item.getDouble("account"));
                entity.setBorrowAccountScale(item.getInt("borrow_account_scale"));
                entity.setBorrowNid(item.getString("borrow_nid"));
                entity.setBorrowApr(item.getString("borrow_apr"));
                entity.setAwardStatus(item.getString("award_status"));
                entity.setAwardAccount(item.getInt("award_account"));
                entity.setAwardScale(item.getDouble("award_scale"));
                entity.setBorrowPeriodName(item.getString("borrow_period_name"));
                entity.setStatusTypeName(item.getString("status_type_name"));
                // borrowPasswords and investmentList must grow together, since item clicks read both at
                // the same index.
                owner.borrowPasswords.add(item.getString("borrow_password"));
                owner.investmentList.add(entity);
            }
            owner.listAdapter.notifyDataSetChanged();
        } catch (JSONException e) { /**捕获错误并打印*/
            e.printStackTrace();
            owner.listAdapter.notifyDataSetChanged();
        }
        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onFinish(String response) {
        // Matches the showLoading check in onStart, which is the only place listLoadingDialog is created.
        if (showLoading) {
            // 关闭加载状态
            owner.listLoadingDialog.dismiss();
        }
        super.onFinish(response);
    }

    @Override
    public void onFailure(Throwable error, String errorText) {
        ToastUtil.showShort(errorText);
        super.onFailure(error, errorText);
    }

    @Override
    public void onStart(String response) {
        if (showLoading) {
            // 显示加载状态
            if (owner.listLoadingDialog == null) {
                owner.listLoadingDialog = LoadingDialog.create(owner.getActivity());
            }
            owner.listLoadingDialog.show();
        }
    }
}
