/*
 * Shows the purchase screen for a transferred creditor's right and sends the purchase request.
 * onCreate asks for the user's info, reads the borrow id, tender id and status from the Intent
 * extras, asks for the purchase details, and then binds the views. Each request is a sorted
 * parameter map passed through SignedRequest.buildRequestUrl to HttpClient.send, with a handler
 * built around this activity. The submit button is enabled unless status is 1, and a purchase is
 * sent only when the pay-password box is not blank.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

/**
 * 债权转让认购详情页面
 * 
 * 
 */
public class CreditoRrightStransferActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read from the "borrow_nid" extra in onCreate. It must be set before loadBuyInfo and
	 * submitBuy run, because both put it in their request parameters.
	 */
	private String borrowNid;
	private String tenderId;

	/**
	 * Read from the "status" extra with a default of 0. The value 1 disables the submit button in
	 * initViews, and any other value enables it.
	 */
	private int status;

	private Button submitButton;

	TextView totalCostText;// 债权总价

	TextView poundageText;// 手续费

	TextView purchasePriceText;// 认购价

	TextView availableAmountText;// 可用余额

	/**
	 * Sent as "paypassword" by submitBuy. The submit click checks only the input box's text, so
	 * this field is what the server receives.
	 */
	String payPassword;

	LoadingDialog loadingDialog;

	EditText payPasswordInput;// 支付密码

	private void initViews() {
		findViewById(R.id.creditorrightstransferDetails_prepaidPhoneImmediately).setOnClickListener(this);
		findViewById(R.id.creditorrightstransferDetails_img_back).setOnClickListener(this);
		totalCostText = (TextView) findViewById(R.id.creditorrightstransferDetails_totalCostOfTheCreditorRights);
		poundageText = (TextView) findViewById(R.id.creditorrightstransferDetails_poundage);
		purchasePriceText = (TextView) findViewById(R.id.creditorrightstransferDetails_thePurchasePrice);
		availableAmountText = (TextView) findViewById(R.id.creditorrightstransferDetails_theAmountAvailable);
		payPasswordInput = (EditText) findViewById(R.id.creditorrightstransferDetails_payThePassword);
		// PayPasswordWatcher gets this activity, so it can reach this activity's fields as the
		// user types.
		payPasswordInput.addTextChangedListener(new PayPasswordWatcher(this));
		submitButton = (Button) findViewById(R.id.creditorrightstransferDetails_btn_submit);
		// status must already be read from the Intent here, which is why onCreate calls initViews
		// last. Each branch pairs the enabled state with an opaque ARGB background: one shade for
		// disabled and another for enabled.
		if (status == 1) {
			submitButton.setEnabled(false);
			submitButton.setBackgroundColor(0xffc7c7c7);
		} else {
			submitButton.setEnabled(true);
			submitButton.setBackgroundColor(0xff29a7e5);

		}

		submitButton.setOnClickListener(this);
	}

	// 加载认购信息数据
	private void loadBuyInfo() {
		// A TreeMap iterates its keys in sorted order, so the parameters reach buildRequestUrl
		// sorted by name whatever order they are put in.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "borrow");
		params.put("q", "change_buy_info");
		params.put("borrow_nid", borrowNid);
		params.put("tender_id", tenderId);
		// The buyer is the user held by UserSession. borrow_nid and tender_id select which right
		// is being priced.
		params.put("buy_userid", UserSession.getInstance().getUserId(this));
		params.put("method", "post");
		HttpClient.send(SignedRequest.buildRequestUrl(params), new CreditTransferHandler(this));
	}

	// 认购
	private void submitBuy() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "borrow");
		params.put("q", "change_buy");
		params.put("type", "buy");
		params.put("borrow_nid", borrowNid);
		params.put("tender_id", tenderId);
		params.put("buy_userid", UserSession.getInstance().getUserId(this));
		params.put("paypassword", payPassword);
		params.put("method", "post");
		// CreditorRightsTransferBuyHandler receives the server's reply to the purchase.
		HttpClient.send(SignedRequest.buildRequestUrl(params), new CreditorRightsTransferBuyHandler(this));
	}

	// 获取用户个人信息
	private void loadUserInfo() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "users");
		params.put("q", "mobile_get_user_result");
		params.put("user_id", UserSession.getInstance().getUserId(this));
		params.put("method", "get");
		// The reply to this user-info request goes to CreditorRightsTransferPayPasswordHandler,
		// not to the purchase handler.
		HttpClient.send(SignedRequest.buildRequestUrl(params), new CreditorRightsTransferPayPasswordHandler(this));
	}

	/** 金额的处理 **/
	public String formatAmount(String str) {
		// When the value contains a point, it is cut or padded to exactly two decimals. For
		// example, "12.5" gives deStr "5", which is padded to "50" and yields "12.50", while
		// "3.14159" yields "3.14". At least one digit must follow the point: with none, deStr
		// becomes "0" and substring(0, 2) throws. A value with no point is returned as it is.
		if (str.indexOf(".") != -1) {

			// The integer part and the point are removed with replace, which removes every
			// occurrence of that text, not only the leading one.
			String deStr = str.replace(str.substring(0, str.indexOf(".") + 1), "");
			if (deStr.length() < 2) {
				deStr = deStr + "0";
			}

			str = str.substring(0, str.indexOf(".")) + "." + deStr.substring(0, 2);
		} else if (str == "1") {
			str = "100";
		}
		return str;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.creditorrightstransferDetails_img_back:
			finish();
			break;
		case R.id.creditorrightstransferDetails_prepaidPhoneImmediately:
			startActivity(new Intent(this, TopUpActivity.class));
			// Leaving for the top-up screen clears the typed password.
			payPasswordInput.setText("");
			break;

		case R.id.creditorrightstransferDetails_btn_submit:
			if (StringUtil.isBlank(payPasswordInput.getText().toString())) {
				ToastUtil.showShort("支付密码不能为空！");
			} else {
				submitBuy();
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditorrightstransfer_details);
		// The user-info request needs no extras, so it goes out before the Intent is read.
		// loadBuyInfo must come after the extras are read.
		loadUserInfo();
		Intent intent = getIntent();
		borrowNid = intent.getStringExtra("borrow_nid");
		tenderId = intent.getStringExtra("tender_id");
		status = intent.getIntExtra("status", 0);
		loadBuyInfo();
		initViews();
	}
}
