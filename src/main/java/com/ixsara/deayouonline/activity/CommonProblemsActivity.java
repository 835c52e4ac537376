/*
 * Shows a list of question articles: onCreate binds the XListView and the back button, then
 * initList creates the list and adapter and fetches the articles. Refresh, load-more and item
 * clicks are handed to listener classes that hold this activity, and loadProblems is left
 * package-visible.
 */
package com.ixsara.deayouonline.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixsara.deayouonline.adapter.CommonProblemAdapter;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.view.XListView;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.TreeMap;

public class CommonProblemsActivity extends BaseActivity implements View.OnClickListener {

	XListView problemListView;
	CommonProblemAdapter problemAdapter;
	/**
	 * The same list object is handed to the adapter in initList.
	 */
	ArrayList problems;

	LoadingDialog loadingDialog;

	private ImageView backImage;

	private void initList() {
		// This runs after bindViews, because problemListView must already be found before it can
		// receive the adapter.
		problems = new ArrayList();
		problemAdapter = new CommonProblemAdapter(problems, getLayoutInflater(), this);
		problemListView.setAdapter(problemAdapter);

		loadProblems();
	}

	private void bindViews() {
		backImage = (ImageView) findViewById(R.id.commonproblems_img_back);
		backImage.setOnClickListener(this);

		problemListView = (XListView) findViewById(R.id.commonproblems_listView);

		problemListView.setOnRefreshListener(new CommonProblemsRefreshListener(this));
		problemListView.setOnLoadMoreListener(new CommonProblemsLoadMoreListener(this));
		problemListView.setOnItemClickListener(new CommonProblemItemClickListener(this));
	}

	final void loadProblems() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "articles");
		params.put("q", "get_list");
		params.put("method", "get");
		// Requests articles with site_nid cjwt and status 1, sent without any page or limit
		// parameter.
		params.put("site_nid", "cjwt");
		params.put("status", "1");

		HttpClient.send(SignedRequest.buildRequestUrl(params), new CommonProblemsListHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commonproblems_img_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_problems);
		bindViews();
		initList();
	}

}
