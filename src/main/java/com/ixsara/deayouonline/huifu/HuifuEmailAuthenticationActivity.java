/*
 * Lets the user submit an email address for verification as one escrow registration step. The
 * submit button starts disabled and nothing in this class turns it back on, so enabling it rests
 * with EmailTextWatcher, which receives this activity. A submit with a non-blank address sends a
 * signed send_email_reg request, and EmailBindResponseHandler gets both the activity and the
 * address. Back and OK both just close the screen, which returns to the caller's onActivityResult.
 */
package com.ixsara.deayouonline.huifu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsara.deayouonline.activity.BaseActivity;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

public class HuifuEmailAuthenticationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Package-private, so EmailTextWatcher and EmailBindResponseHandler in this package can reach
	 * these fields through the activity they are given.
	 */
	Button submitButton,okButton;
	TextView successText;
	LinearLayout editingLayout,successLayout;
	LoadingDialog progressDialog;
	private ImageView backImage;
	private EditText emailEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huifuemailauthentication);
		initViews();
	}
	
	private void initViews() {
		emailEdit = (EditText) findViewById(R.id.emailactivation_et_address);
		successText = (TextView) findViewById(R.id.emailactivation_success_tv);
		submitButton = (Button) findViewById(R.id.emailactivation_btn_submit);
		okButton = (Button) findViewById(R.id.emailactivation_btn_ok);
		submitButton.setEnabled(false);
		successLayout = (LinearLayout) findViewById(R.id.emailactivation_success_ll);
		editingLayout = (LinearLayout) findViewById(R.id.emailactivation_Editing_ll);
		backImage = (ImageView) findViewById(R.id.emailactivation_back_iv);

		submitButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		
		emailEdit.addTextChangedListener(new EmailTextWatcher(this));
	}
	private void submitEmail(String email){
		// Only blank input is rejected; the address format is not checked, so any non-blank text
		// is sent.
		if (StringUtil.isBlank(email)) {
			ToastUtil.showShort(R.string.emailactivation_email_wrong);
		}else {
			// A TreeMap keeps the parameters in key order when they are passed to
			// SignedRequest.buildRequestUrl.
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("module", "users");
			params.put("q", "send_email_reg");
			params.put("method", "get");
			params.put("email", email);
			params.put("user_id", UserSession.getInstance().getUserId(HuifuEmailAuthenticationActivity.this));
			HttpClient.send(SignedRequest.buildRequestUrl(params), new EmailBindResponseHandler(this,email));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.emailactivation_back_iv:
			finish();
			break;
		case R.id.emailactivation_btn_submit:
			submitEmail(emailEdit.getText().toString());
			break;
		case R.id.emailactivation_btn_ok:
			finish();
			break;
		default:
			break;
		}
	}
}
