/*
 * Shows the outcome screen for real-name verification. onCreate reads the realname_status extra
 * and starts a signed get_users request for the signed-in user, whose response goes to
 * RealnameCompleteHandler. It then inflates the layout, sets the title and toggles the line and
 * success views according to the status.
 */
package com.ixsara.deayouonline.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

public class RealnameCompleteActivity extends BaseActivity implements
		View.OnClickListener {

	// 用户名
	TextView usernameText;
	// 用户ID
	TextView userIdText;

	private int realnameStatus;

	LoadingDialog loadingDialog;

	/**
	 * The user id comes from UserSession for this context, and the map is turned into a signed URL
	 * before sending.
	 */
	private void loadUserInfo() {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("module", "dyp2p");
		params.put("q", "get_users");
		params.put("method", "get");
		params.put("user_id", UserSession.getInstance().getUserId(this));

		HttpClient.send(SignedRequest.buildRequestUrl(params), new RealnameCompleteHandler(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.realnamecompleteactivity_img_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra gives 3, which, like any value other than 0 or 1, leaves the title and
		// visibility as the layout defines them.
		realnameStatus = getIntent().getIntExtra("realname_status", 3);

		loadUserInfo();

		setContentView(R.layout.activity_realname_complete);
		TextView line = (TextView) findViewById(R.id.realnamecompleteactivity_line);
		TextView success = (TextView) findViewById(R.id.emailactivationcomplete_success_tv);
		TextView title = (TextView) findViewById(R.id.emailactivationcomplete_title);

		switch (realnameStatus) {

		// Status 0 sets the pending title and shows the line but hides the success text; status 1
		// shows both views and sets the approved title.
		case 0:
			title.setText("待审核");
			line.setVisibility(View.VISIBLE);
			success.setVisibility(View.GONE);
			break;
		case 1:
			line.setVisibility(View.VISIBLE);
			success.setVisibility(View.VISIBLE);
			title.setText("已审核通过");
			break;
		default:
			break;
		}

		usernameText = (TextView) findViewById(R.id.realnamecompleteactivity_username_tv);
		userIdText = (TextView) findViewById(R.id.realnamecompleteactivity_userid_tv);
		findViewById(R.id.realnamecompleteactivity_img_back)
				.setOnClickListener(this);
	}

}
