/*
 * Starts a recharge through the escrow service. On creation it finds the web view and progress bar
 * from the shared pay layout, then sends a signed recharge request whose response goes to
 * TopUpResponseHandler.
 */
package com.ixsara.deayouonline.huifu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

public class HuiFuTopUpActivity extends Activity implements View.OnClickListener {

	WebView webView;
	ProgressBar progressBar;
	LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hui_fu_pay);
		initViews();
		loadData();
	}
	
	private void loadData() {
		requestRecharge();
	}
	
	private void requestRecharge() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("module", "trust");
		map.put("q", "recharge");
		map.put("method", "post");
		// The amount is a fixed literal; no input on this screen changes it.
		map.put("money", "1000.01");
		map.put("user_id", UserSession.getInstance().getUserId(this));
		HttpClient.send(SignedRequest.buildRequestUrl(map), new TopUpResponseHandler(this));
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.huifupay_wv);
		progressBar = (ProgressBar) findViewById(R.id.huifupay_pb);
		findViewById(R.id.huifupay_back_iv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.huifupay_back_iv:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The web view is destroyed before super.onDestroy, so nothing may use it after this
		// point.
		webView.destroy();
		super.onDestroy();
	}
}
