/*
 * Handles the response to the borrowing summary request. While the call runs it shows the
 * fragment's shared loading dialog, which onStart creates lazily, so onFinish relies on onStart
 * having run first. On success it copies five amount strings from the JSON into the fragment in
 * argument order, with the fifth coming from "vest_use".
 */
package com.ixsara.deayouonline.fragment;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BorrowingInfoHandler extends AsyncResponseHandler {
	final MyBorrowingFragment fragment;
	BorrowingInfoHandler(MyBorrowingFragment borrowingFragment){
		this.fragment = borrowingFragment;
	}
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			JSONObject jsonRoot = new JSONObject(responseString);
			String xinyongUse = jsonRoot.getString("credit_use");
			String xinyongWorth = jsonRoot.getString("worth");
			String baozhengUse = jsonRoot.getString("vouch_use");
			String diyaUse = jsonRoot.getString("pawn_use");
			String diyaWorth = jsonRoot.getString("vest_use");
			
			fragment.setAmounts(xinyongUse, xinyongWorth, baozhengUse, diyaUse, diyaWorth);
			
			// Chained after setAmounts, so the loan-type list is requested only once this summary
			// parses; a missing key throws JSONException before either call and neither runs.
			fragment.loadLoanTypes();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFinish(String content) {
		fragment.loadingDialog.dismiss();
		super.onFinish(content);
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}
	
	@Override
	public void onStart(String content) {
		if (fragment.loadingDialog == null) {
			fragment.loadingDialog = LoadingDialog.create(fragment.activity);
		}
		fragment.loadingDialog.show();
		super.onStart(content);
	}

}
