/*
 * Lists a loan's repayment schedule. The repayments come as a JSON array string in the "list"
 * extra, and each entry becomes a RepayItem that a RepaymentScheduleAdapter shows in a ListView.
 * It extends Activity directly, unlike the other screens.
 */
package com.ixsara.deayouonline.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ixsara.deayouonline.adapter.RepaymentScheduleAdapter;
import com.ixsara.deayouonline.bean.RepayItem;
import com.ixsara.deayouonline.util.DateUtil;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每月还款列表
 * 
 * 
 */
public class EveryMonthsActivity extends Activity implements View.OnClickListener {

	private ArrayList repayList;

	private ListView listView;

	private RepaymentScheduleAdapter adapter;

	/** 解析还款列表信息 **/
	private void loadRepayList() {
		// The list is created before parsing. If parsing throws part way through, the items
		// already added are kept and the adapter is still set.
		repayList = new ArrayList<>();
		try {
			JSONArray repayArray = new JSONArray(getIntent().getStringExtra("list"));
			for (int i = 0; i < repayArray.length(); i++) {
				RepayItem item = new RepayItem();
				JSONObject js = (JSONObject) repayArray.get(i);
				// Periods are numbered from 1 in array order, so the third entry becomes period
				// "3".
				item.setPeriod(String.valueOf(i+1));
				// The "repay_time" string goes through DateUtil.formatDate. The four amounts are
				// read as doubles, and a missing key throws JSONException.
				item.setRepayTime(DateUtil.formatDate(js.getString("repay_time")));
				item.setTotalAmount(js.getDouble("account_all"));
				item.setCapital(js.getDouble("account_capital"));
				item.setInterest(js.getDouble("account_interest"));
				item.setOther(js.getDouble("account_other"));
				repayList.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter = new RepaymentScheduleAdapter(repayList, getLayoutInflater(), this);
		// listView must already be bound, which is why onCreate calls initViews first.
		listView.setAdapter(adapter);
	}

	/** 初始化view **/
	private void initViews() {
		listView = (ListView) findViewById(R.id.every_months_lv);
		findViewById(R.id.every_months_iv_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.every_months_iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_every_months);
		initViews();
		loadRepayList();
	}

}
