/*
 * Lets a user replace their bound bank card. onCreate sends the old-card and user-info requests,
 * takes bank ids and names from the launching intent, requests the province list and wires the
 * views. Picker taps open dialogs built from parallel name and id arrays. The submit button checks
 * the typed card numbers before posting everything as one request. Every request is a TreeMap of
 * parameters, turned into a URL by SignedRequest.buildRequestUrl and sent through HttpClient with
 * a handler bound to this activity.
 */
package com.ixsara.deayouonline.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

/**
 * 更换银行卡
 */
public class UpdateBankCardAuthenticationActivity extends BaseActivity
		implements
			View.OnClickListener {

	/**
	 * 真实姓名
	 */
	TextView nameText;
	/**
	 * 当前卡号
	 */
	TextView oldNumberText;
	/**
	 * 新开户行
	 */
	private TextView newBankText;
	/**
	 * 选择省
	 */
	private TextView newProvinceText;
	/**
	 * 选择城市
	 */
	TextView newCityText;
	/**
	 * 输入支行
	 */
	private EditText newBranchEdit;
	/**
	 * 新银行卡号
	 */
	private EditText newCardEdit;
	/**
	 * 确认新银行卡号
	 */
	private EditText confirmCardEdit;
	/**
	 * 支付密码
	 */
	private EditText payPasswordEdit;
	/**
	 * 验证码
	 */
	private EditText codeEdit;
	/**
	 * loading
	 */
	LoadingDialog loadingDialog;
	/**
	 * 省份取值数组
	 */
	String[] provinceIds;
	/**
	 * 省份显示数组
	 */
	String[] provinceNames;
	/**
	 * 城市取值数组
	 */
	String[] cityIds;
	/**
	 * Display names for the city picker, paired by index with cityIds.
	 */
	String[] cityNames;
	/**
	 * 银行取值数组
	 */
	private String[] bankIds;
	/**
	 * 银行名称
	 */
	private String[] bankNames;
	/**
	 * This class only reads bank, province, city, bankRecordId and phone. submitBankCard sends the
	 * first four as they are, province also serves as the parent id in loadCities, and phone must
	 * be non-blank before a code is sent.
	 */
	String bank;
	String province;
	String city;
	String bankRecordId;
	String phone;
	/**
	 * 随机数
	 */

	/**
	 * 获取验证码按钮
	 */
	Button codeButton;

	/**
	 * 当前卡号输入框
	 */
	private EditText oldCardEdit;
	/**
	 * 当前卡号
	 */
	String currentCardNumber;

	/**
	 * initialization views
	 */
	private void initViews() {
		// Must run after setContentView, because every lookup reads the inflated layout. The three
		// picker TextViews get click handling; the edit fields are only kept to be read on submit.
		findViewById(R.id.updateBankCardAuthenticationActivity_btn_submit)
				.setOnClickListener(this);
		findViewById(R.id.updatebankCardAuthenticationActivity_back)
				.setOnClickListener(this);
		codeButton = (Button) findViewById(R.id.updateBankCardAuthenticationActivity_btn_code);
		codeButton.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.updateBankCardAuthenticationActivity_name);
		oldNumberText = (TextView) findViewById(R.id.updateBankCardAuthenticationActivity_oldnumber);
		newBankText = (TextView) findViewById(R.id.updateBankCardAuthenticationActivity_et_newbank);
		newBankText.setOnClickListener(this);
		newProvinceText = (TextView) findViewById(R.id.updateBankCardAuthenticationActivity_et_newprovince);
		newProvinceText.setOnClickListener(this);
		newCityText = (TextView) findViewById(R.id.updateBankCardAuthenticationActivity_et_newcity);
		newCityText.setOnClickListener(this);

		newBranchEdit = (EditText) findViewById(R.id.updateBankCardAuthenticationActivity_tv_newbranch);
		newCardEdit = (EditText) findViewById(R.id.updateBankCardAuthenticationActivity_et_newcard);
		oldCardEdit = (EditText) findViewById(R.id.updateBankCardAuthenticationActivity_et_oldcard);
		confirmCardEdit = (EditText) findViewById(R.id.updateBankCardAuthenticationActivity_et_newcardtoo);
		payPasswordEdit = (EditText) findViewById(R.id.updateBankCardAuthenticationActivity_et_paypassword);
		codeEdit = (EditText) findViewById(R.id.updateBankCardAuthenticationActivity_et_code);
	}

	/**
	 * 选择器对话框
	 * 
	 * @param choices
	 *            dialog显示数组
	 * @param ids
	 *            dialog选项的对应id数组
	 * @param show
	 *            显示的TextView
	 * @param title
	 *            标题
	 * @param code
	 *            获取哪个id
	 */
	final void showChoiceDialog(String[] choices, String[] ids,
			TextView show, String title, int code) {
		// A null choices array, as when the intent has no bankNames extra, makes the tap do
		// nothing. code is passed on to the listener so it knows which selection it records.
		if (choices != null) {
			new AlertDialog.Builder(this).setTitle(title).setItems(choices,
					new UpdateBankCardPickerClickListener(this, show, choices, code, ids))
					.show();
		}
	}

	/**
	 * 执行提交银行卡信息
	 */
	private void submitBankCard() {
		// TreeMap keeps the parameters in key order. The old card number and the code are trimmed,
		// but the new card number, branch and pay password are sent as typed.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("module", "account");
		map.put("q", "mobile_update_user_bank");
		map.put("method", "post");
		map.put("old_account", oldCardEdit.getText().toString().trim());
		map.put("account", newCardEdit.getText().toString());
		// bank, province and city stay null until assigned; TreeMap accepts null values and hands
		// them to buildRequestUrl unchanged.
		map.put("bank", bank);
		map.put("province", province);
		map.put("city", city);
		map.put("branch", newBranchEdit.getText().toString());
		map.put("id", bankRecordId);
		map.put("user_id", UserSession.getInstance().getUserId(this));
		map.put("code", codeEdit.getText().toString().trim());
		map.put("paypassword", payPasswordEdit.getText().toString());
		HttpClient.send(SignedRequest.buildRequestUrl(map),
				new UpdateBankCardResponseHandler(this));
	}

	/**
	 * 获取城市列表
	 */
	private void loadCities() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("module", "areas");
		map.put("q", "get_list");
		map.put("method", "get");
		// The province field is the parent id here, so the city request depends on a province
		// value having been stored.
		map.put("pid", province);
		map.put("limit", "all");
		HttpClient.send(SignedRequest.buildRequestUrl(map),
				new CityListResponseHandler(this));
	}

	/**
	 * 获取省份列表
	 */
	private void loadProvinces() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("module", "areas");
		map.put("q", "get_list");
		map.put("method", "get");
		// A parent id of 0, where loadCities uses a province value, requests the province list;
		// limit 'all' asks for every entry.
		map.put("pid", "0");
		map.put("limit", "all");
		HttpClient.send(SignedRequest.buildRequestUrl(map),
				new ProvinceListResponseHandler(this));
	}

	/**
	 * 获取旧的银行卡信息
	 */
	private void loadBankInfo() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("module", "account");
		map.put("q", "get_users_bank_one");
		map.put("method", "get");
		map.put("fields", "get_bank");
		map.put("user_id", UserSession.getInstance().getUserId(this));
		HttpClient.send(SignedRequest.buildRequestUrl(map),
				new AccountInfoCallback(this));
	}

	/**
	 * 获取用户信息
	 */
	private void loadUserInfo() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("module", "dyp2p");
		map.put("q", "get_users");
		map.put("method", "get");
		map.put("user_id", UserSession.getInstance().getUserId(this));
		HttpClient.send(SignedRequest.buildRequestUrl(map),
				new PhoneInfoCallback(this));
	}

	/**
	 * 发送验证码
	 */
	private void sendVerifyCode() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("module", "phone");
		map.put("q", "send_code");
		map.put("method", "post");
		// type bank_new marks the code as being for the new card. phone comes from the stored
		// field, which onClick checks for blank first.
		map.put("type", "bank_new");
		map.put("phone", phone);
		map.put("user_id", UserSession.getInstance().getUserId(this));
		HttpClient.send(SignedRequest.buildRequestUrl(map),
				new CountdownStartCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.updateBankCardAuthenticationActivity_btn_submit :// 提交银行卡信息
				// The checks run in order. First the trimmed old number must equal
				// currentCardNumber, which this class never assigns itself. Next the trimmed new
				// number must match its confirmation, and last the old number must be non-blank.
				// For example, if currentCardNumber is "" an empty old field passes the first
				// check and stops at the blank check. If 1234 is stored, typing 1234 with matching
				// new numbers submits.
				if (!oldCardEdit.getText().toString().trim()
						.equals(currentCardNumber)) {
					ToastUtil.showShort("当前卡号不正确！");
					break;
				}
				if (newCardEdit
						.getText()
						.toString()
						.trim()
						.equals(confirmCardEdit.getText().toString().trim())) {
					if (!StringUtil.isBlank(oldCardEdit.getText().toString()
							.trim()))
						submitBankCard();
					else {
						ToastUtil.showShort("当前卡号不能为空！");
					}
				} else {
					ToastUtil.showShort("两次输入的卡号不一样！");
				}
				break;
			case R.id.updatebankCardAuthenticationActivity_back :// 返回
				finish();
				break;
			case R.id.updateBankCardAuthenticationActivity_et_newbank :// 选择开户行
				showChoiceDialog(bankNames, bankIds, newBankText, "银行类型", 3);
				break;
			case R.id.updateBankCardAuthenticationActivity_et_newprovince :// 选择银行卡对应的省份
				showChoiceDialog(provinceNames, provinceIds, newProvinceText,
						"选择省份", 1);
				break;
			case R.id.updateBankCardAuthenticationActivity_et_newcity :// 选择银行卡对应的城市
				// Cities are requested only once a province label is showing, but the request uses
				// the province field rather than this text.
				if (StringUtil.isBlank(newProvinceText.getText().toString()))
					ToastUtil.showShort("请先选择省份！");
				else
					loadCities();
				break;
			case R.id.updateBankCardAuthenticationActivity_btn_code :// 获取验证码
				if (StringUtil.isBlank(phone))
					ToastUtil.showShort("请先绑定手机号码！");
				else
					sendVerifyCode();
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These requests go out before setContentView and initViews, so the view fields are
		// assigned only later in this method.
		loadBankInfo();
		loadUserInfo();
		setContentView(R.layout.activity_update_bank_card_authentication);
		Intent intent = getIntent();
		// Bank ids and names come only from the launching intent; if they are absent they stay
		// null and the bank picker does nothing.
		bankIds = intent.getStringArrayExtra("bankIds");
		bankNames = intent.getStringArrayExtra("bankNames");

		loadProvinces();

		initViews();
	}

}
