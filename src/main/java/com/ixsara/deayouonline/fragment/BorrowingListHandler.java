/*
 * Turns the loan-type list response into grid items. For each entry, the fragment maps its nid to
 * a LoanType, builds an item from both and appends it to fragment.items, and the adapter is
 * refreshed once at the end. Like the summary handler, it shows the fragment's lazily created
 * loading dialog from onStart to onFinish.
 */
package com.ixsara.deayouonline.fragment;

import com.ixsara.deayouonline.model.LoanType;
import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BorrowingListHandler extends AsyncResponseHandler {
	final MyBorrowingFragment fragment;
	BorrowingListHandler(MyBorrowingFragment borrowingFragment){
		this.fragment = borrowingFragment;
	}
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			JSONObject jsonRoot = new JSONObject(responseString);
			JSONArray typesArray = jsonRoot.getJSONArray("list");
			// Items are appended without clearing, so three entries in "list" add three items, and
			// a repeated load adds the set again.
			for (int i = 0; i < typesArray.length(); i++) {
				JSONObject typeObj = (JSONObject) typesArray.get(i);
				String typeId = typeObj.getString("nid");
				LoanType loanType = fragment.parseLoanType(typeId);
				fragment.items.add(fragment.buildItem(loanType, typeObj.getString("nid")));
			}
			// Reached only if every entry parsed; if the second entry lacks nid, the first is
			// already in items but the grid is not refreshed.
			fragment.adapter.notifyDataSetChanged();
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
