/*
 * Binds an e-mail address to the user's account. The address typed in is checked against a regular
 * expression when submit is pressed, and a valid address is sent with the user id as a
 * "send_email_reg" request. EmailBindHandler receives the reply along with the address. The layout
 * holds an editing panel and a success panel, and both the back image and the OK button close the
 * screen.
 */
package com.ixsara.deayouonline.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邮箱激活页面
 * 
 * 
 */
public class EmailActivationActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backImage;// 返回
	private EditText emailInput;// 输入框

	Button submitButton;// 提交按钮

	TextView successText;// 成功文本提示

	/**
	 * editingLayout and successLayout are the two panels of the layout: one for typing the address
	 * and one shown when binding succeeds.
	 */
	LinearLayout editingLayout;// 正常编辑界面布局

	LinearLayout successLayout;// 绑定 成功布局

	Button okButton;// 确定按钮

	LoadingDialog loadingDialog;

	private void initViews() {
		emailInput = (EditText) findViewById(R.id.emailactivation_et_address);
		successText = (TextView) findViewById(R.id.emailactivation_success_tv);
		submitButton = (Button) findViewById(R.id.emailactivation_btn_submit);
		okButton = (Button) findViewById(R.id.emailactivation_btn_ok);
		// Submit starts out disabled. EmailActivationTextWatcher is attached to the input and gets
		// this activity.
		submitButton.setEnabled(false);
		successLayout = (LinearLayout) findViewById(R.id.emailactivation_success_ll);
		editingLayout = (LinearLayout) findViewById(R.id.emailactivation_Editing_ll);
		backImage = (ImageView) findViewById(R.id.emailactivation_back_iv);
		submitButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		emailInput.addTextChangedListener(new EmailActivationTextWatcher(this));
	}

	// 发送绑定邮箱请求
	private void sendActivationEmail(String email) {
		// Blank or null text shows the wrong-address message resource and sends nothing.
		if (StringUtil.isBlank(email)) {
			ToastUtil.showShort(R.string.emailactivation_email_wrong);
		} else {
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("module", "users");
			params.put("q", "send_email_reg");
			params.put("method", "get");
			params.put("email", email);
			params.put("user_id", UserSession.getInstance().getUserId(this));
			// The handler is given the address so the reply can be matched with what was
			// submitted.
			HttpClient.send(SignedRequest.buildRequestUrl(params), new EmailBindHandler(this, email));
		}
	}

	/** 邮箱注册效验 **/
	public boolean isValidEmail(String email) {
		String pattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		// The pattern is compiled again on every call.
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.emailactivation_btn_submit:
			// Only a text that passes the pattern check reaches sendActivationEmail. Any other
			// text gets the format message.
			if (isValidEmail(emailInput.getText().toString())) {
				sendActivationEmail(emailInput.getText().toString());
			} else {
				ToastUtil.showShort("邮箱格式不正确！");
			}

			break;
		case R.id.emailactivation_back_iv:
			finish();
			break;
		case R.id.emailactivation_btn_ok:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_activation);
		initViews();
	}
}
