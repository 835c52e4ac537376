/*
 * Handles the transfer list request for CreditorRightsTransferFragment. onStart can show a loading
 * dialog, onSuccess parses each list entry into a CreditorRight, fills rightsList and refreshes
 * the adapter, and onFinish closes the dialog. The showLoading flag set at construction guards
 * both the show and the dismiss. The append flag decides whether this page is added to the current
 * rows or replaces them.
 */
package com.ixsara.deayouonline.fragment;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.bean.CreditorRight;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

/**
 * 债权转让展示页加载回调
 *
 */
class CreditorRightsCallback extends AsyncResponseHandler {

	/**CreditorRightsTransferFragment 页面*/
	final CreditorRightsTransferFragment owner;

	/**显示等待加载状态*/
	private final boolean showLoading;

	/**是否追加加载（为false时先清空列表）*/
	private final boolean append;

	/**
	 * 构造方法 初始化fragment,showLoading，append,对owner对象赋值
	 *
	 * @param fragment  债权转让页面
	 * @param showLoading 显示等待加载状态
	 * @param append  是否追加加载
	 */
	CreditorRightsCallback(CreditorRightsTransferFragment fragment, boolean showLoading, boolean append) {
		this.owner = fragment;
		this.showLoading = showLoading;
		this.append = append;
	}

	/**
	 * 成功时的回调方法，解析json加载界面数据并刷新界面
	 * @param statusCode 整个http请求的response的状态码
	 * @param headers 响应头
	 * @param response 整个http请求的response的内容
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		// With append false the rows are replaced; with true this page is added after the rows
		// already held.
		if (!append) {
			owner.rightsList.clear();
		}
		try {
			JSONObject jo = new JSONObject(response);
			// Read before any row, so a response without total_page adds no rows and skips the
			// stop and notify calls below.
			owner.totalPages = jo.getInt("total_page");
			JSONArray ja = jo.getJSONArray("list");
			for (int i = 0; i < ja.length(); i++) {
				CreditorRight entity = new CreditorRight();
				JSONObject item = (JSONObject) ja.get(i);
				entity.setChangeStatus(item.getInt("change_status"));
				entity.setBorrowType(item.getString("borrow_type"));
				entity.setBorrowNid(item.getString("borrow_nid"));
				entity.setTenderId(item.getString("tender_id"));
				entity.setBorrowName(item.getString("borrow_name"));
				entity.setChangePeriod(item.getString("change_period"));
				entity.setRecoverAccountCapitalWait(item.getString("recover_account_capital_wait"));
				entity.setRecoverAccountInterestWait(item.getString("recover_account_interest_wait"));
				entity.setBorrowApr(item.getString("borrow_apr"));
				entity.setBorrowPeriod(item.getString("borrow_period"));
				// borrow_type is stored twice, as the borrow type and as the type.
				entity.setType(item.getString("borrow_type"));
				entity.setChangeAccount(item.getString("change_account"));
				entity.setChangeUsername(item.getString("change_username"));
				entity.setChangeUserid(item.getString("change_userid"));
				entity.setBorrowUsername(item.getString("borrow_username"));
				owner.rightsList.add(entity);
			}
			// 加载结束 重置刷新与加载
			owner.refreshLayout.stopRefresh();
			owner.refreshLayout.stopLoadMore();
			owner.adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, response);
	}

	/**
	 * 只在http请求后执行，解除显示等待状态
	 */
	@Override
	public void onFinish(String response) {
		// The dialog is created only in onStart when showLoading is true, so the same flag guards
		// the dismiss.
		if (showLoading) {
			// 关闭加载状态
			owner.loadingDialog.dismiss();
		}
		super.onFinish(response);
	}

	/**
	 * 失败时调用
	 * @param error 允许http请求的异常
	 * @param errorText 错误信息
	 */
	@Override
	public void onFailure(Throwable error, String errorText) {
		// 加载结束 重置刷新与加载
		owner.refreshLayout.stopRefresh();
		owner.refreshLayout.stopLoadMore();
		// The failure path stops both refresh indicators so the list does not stay in a loading
		// state.
		ToastUtil.showShort(errorText);
		super.onFailure(error, errorText);
	}

	/**
	 * 请求前调用,显示等待状态
	 */
	@Override
	public void onStart(String response) {
		if (showLoading) {
			// 显示加载状态
			if (owner.loadingDialog == null) {
				// Created on first use and kept on the fragment, so later requests reuse the same
				// dialog.
				owner.loadingDialog = LoadingDialog.create(owner.getActivity());
			}
			owner.loadingDialog.show();
		}
	}
}
