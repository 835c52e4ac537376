/*
 * Lets the user apply for a credit quota. onCreate binds the views, starts with the submit button
 * disabled, and requests the list of amount types through a signed URL.
 * amountTypeNames/amountTypeIds and purposeNames/purposeIds are parallel arrays: choosing row i
 * shows name i as the view's text and stores id i as its tag, and submitQuota later sends those
 * tags as the ids. A QuotaTextWatcher is attached to each of the four inputs, and a submit tap
 * posts the form only after isInputValid passes.
 */
package com.ixsara.deayouonline.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

public class QuotaActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Paired with amountTypeIds by position, since applyAmountType reads both arrays with the same
	 * index; entry i in one must describe entry i in the other.
	 */
	String[] amountTypeNames;
	String[] amountTypeIds;
	/**
	 * Paired with purposeIds by position in the same way, read together by applyPurpose.
	 */
	String[] purposeNames;
	String[] purposeIds;

	// 返回
	private ImageView backButton;
	// 额度类型
	private TextView amountTypesText;
	// 借款用途
	private TextView linkagesText;
	// 额度记录
	private TextView recordText;
	// 申请额度
	private EditText moneyEdit;
	// 借款说明
	private EditText remarkEdit;
	// 提交按钮
	Button submitButton;

	LoadingDialog loadingDialog;

	private void loadInitialData() {
		
		loadAmountTypes();
	}
	
	/**
	 * Shows the chosen type's name and keeps its id as the view's tag, which submitQuota sends as
	 * amount_type; index must be valid in both arrays.
	 */
	final void applyAmountType(int index) {

		amountTypesText.setText(amountTypeNames[index]);
		amountTypesText.setTag(amountTypeIds[index]);
	}

	private void loadAmountTypes() {

		// TreeMap keeps the parameter keys in sorted order when they are iterated.
		TreeMap<String, Object> params = new TreeMap<String, Object>();

		params.put("module", "borrow");
		params.put("q", "mobile_get_amount_type_list");
		params.put("method", "get");
		params.put("status", "1");
		params.put("limit", "all");

		// Unlike loadBorrowUse and submitQuota, this call sends a URL built by SignedRequest from
		// the map rather than the map itself.
		HttpClient.send(SignedRequest.buildRequestUrl(params), new QuotaTypeListHandler(this));
	}

	final void applyPurpose(int index) {

		linkagesText.setText(purposeNames[index]);
		linkagesText.setTag(purposeIds[index]);
	}
	
	final void loadBorrowUse() {

		TreeMap<String, Object> params = new TreeMap<String, Object>();

		params.put("module", "borrow");
		params.put("q", "mobile_get_borrow_use");
		params.put("method", "get");
		params.put("nid", "borrow_use");

		HttpClient.send(params, new QuotaPurposeListHandler(this));
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.quota_iv_back);
		amountTypesText = (TextView) findViewById(R.id.quota_amount_types_tv);
		linkagesText = (TextView) findViewById(R.id.quota_linkages_tv);
		recordText = (TextView) findViewById(R.id.quota_record_tv);
		moneyEdit = (EditText) findViewById(R.id.quota_money_et);
		remarkEdit = (EditText) findViewById(R.id.quota_borrowingthat_et);
		submitButton = (Button) findViewById(R.id.quota_btn_confirmToSubmit);

		
		// The button starts disabled; the watchers below receive this activity so that edits can
		// be reacted to.
		submitButton.setEnabled(false);
		
		backButton.setOnClickListener(this);
		amountTypesText.setOnClickListener(this);
		linkagesText.setOnClickListener(this);
		recordText.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		remarkEdit.addTextChangedListener(new QuotaTextWatcher(this));
		amountTypesText.addTextChangedListener(new QuotaTextWatcher(this));

		amountTypesText.addTextChangedListener(new QuotaTextWatcher(this));
		linkagesText.addTextChangedListener(new QuotaTextWatcher(this));
		moneyEdit.addTextChangedListener(new QuotaTextWatcher(this));

	}

	
	private void showAmountTypeDialog() {
		
		// Until the type list has loaded the array is null, so a tap does nothing.
		if (amountTypeNames != null) {
			new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.quota_ApplicationType))
					.setItems(amountTypeNames,
							new QuotaTypeSelectListener(this)).show();
		}
	}

	private void showPurposeDialog() {

		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.quota_BorrowingPurposes))
				.setItems(purposeNames, new QuotaPurposeSelectListener(this)).show();
	}

	/**
	 * Needs a non-blank amount from 100 to 100000 inclusive plus non-blank type, purpose and
	 * remark; for example 99 fails while 100 and 100000 pass. The blank check comes first, so
	 * Integer.valueOf only sees non-empty text.
	 */
	final boolean isInputValid() {
		String moneystr = moneyEdit.getText().toString();
		if ((!StringUtil.isBlank(moneystr))
				&& Integer.valueOf(moneystr) >= 100
				&& Integer.valueOf(moneystr) <= 100000
				&& (!StringUtil.isBlank(amountTypesText.getText().toString()))
				&& (!StringUtil.isBlank(linkagesText.getText().toString()))
				&& (!StringUtil.isBlank(remarkEdit.getText().toString()))) {

			return true;
		}

		return false;
	}

	private void submitQuota() {

		TreeMap<String, Object> params = new TreeMap<String, Object>();

		params.put("module", "borrow");
		params.put("q", "mobile_add_amount_apply");

		params.put("user_id", UserSession.getInstance().getUserId(this));

		params.put("method", "post");
		// The tags hold the ids stored by applyPurpose and applyAmountType, not the displayed
		// names; a tag that was never set is put as null.
		params.put("borrow_use", (String) linkagesText.getTag());
		params.put("amount_account", moneyEdit.getText().toString());
		params.put("amount_type", (String) amountTypesText.getTag());
		if (!StringUtil.isBlank(remarkEdit.getText().toString())) {
			// Strips slash, apostrophe, angle brackets and double quotes before sending; for
			// example a<b>/c becomes abc.
			String remark = remarkEdit.getText().toString().replaceAll("/", "")
					.replaceAll("'", "").replaceAll("<", "").replaceAll(">", "")
					.replaceAll("\"", "");
			params.put("remark", remark);
		}

		HttpClient.send(params, new QuotaSubmitHandler(this));

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.quota_iv_back:
			finish();
			break;
		case R.id.quota_record_tv: {
			startActivity(new Intent(QuotaActivity.this, QuotaRecordActivity.class));
			break;
		}
		case R.id.quota_amount_types_tv: {
			showAmountTypeDialog();
			break;
		}
		case R.id.quota_linkages_tv: {

			showPurposeDialog();
			break;
		}
		case R.id.quota_btn_confirmToSubmit:
			// Every kind of invalid input shows the same toast and sends nothing.
			if (isInputValid()) {
				submitQuota();
			} else {
				ToastUtil.showShort(getResources().getString(R.string.quota_input_the_wrong_amount));
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quota);

		// Views are bound before the first request, since applyAmountType and applyPurpose write
		// into them.
		initViews();
		loadInitialData();

	}

}
