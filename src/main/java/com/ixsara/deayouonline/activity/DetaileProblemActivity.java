/*
 * Shows one FAQ article: the "id" extra selects the article, which is requested from the
 * "articles" module with the "get_one" query. The views are bound before the request is sent, and
 * ProblemDetailLoadHandler receives the reply. The back image closes the screen.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

/**
 * 常见问题详细信息
 * 
 * 
 */
public class DetaileProblemActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backImage;
	private String articleId;
	TextView titleText;
	WebView contentWebView;
	LoadingDialog loadingDialog;

	private void initData() {
		loadArticle();
	}

	private void loadArticle() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "articles");
		params.put("q", "get_one");
		params.put("method", "get");
		// articleId comes from the "id" extra and is sent as it is.
		params.put("id", articleId);
		HttpClient.send(SignedRequest.buildRequestUrl(params), new ProblemDetailLoadHandler(this));
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.detaileproblem_img_back);
		titleText = (TextView) findViewById(R.id.detaileproblem_title_tv);
		contentWebView = (WebView) findViewById(R.id.detaileproblem_wv);
		backImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detaileproblem_img_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detaile_problem);
		Intent intent = getIntent();
		articleId = intent.getStringExtra("id");
		// initViews runs before initData, so the title and web view fields are already assigned
		// when the request is sent.
		initViews();
		initData();
	}

}
