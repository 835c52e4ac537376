/*
 * Repayment calculator screen: the user enters a loan amount, an annual rate and a term, picks a
 * repayment style from a list fetched from the server, and submits for a calculation. onCreate
 * binds the views and then requests the style list, and the style dialog opens only once
 * reimbursementMeans has been filled. Submit checks inputsValid, records the inputs in fields and
 * sends them with the style tag. The details link later resends those recorded values. Every
 * request goes through SignedRequest.buildRequestUrl and HttpClient.send, and its response goes to
 * a separate callback class that holds this activity.
 */
package com.ixsara.deayouonline.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.ningchuangcaifu.R;

import java.text.DecimalFormat;
import java.util.TreeMap;

/**
 * 还款计算器
 */
public class CalculatorActivity extends BaseActivity implements View.OnClickListener {

	private EditText borrowingAmountEdit, annualRateEdit, toBorrowEdit;
	private TextView reimbursementMeansView;
	Button submitButton;
	RelativeLayout resultsLayout;
	TextView receivableAmountView, paidInterestView, overdueDaysView;
	private TextView detailsEveryView;

	LoadingDialog loadingDialog;
	/**
	 * Formats to two decimal places with at least one integer digit, so 1234.5 becomes 1234.50 and
	 * 0.456 becomes 0.46.
	 */
	DecimalFormat decimalFormat;

	/**
	 * Parallel arrays: index i holds a display name and the style tag sent to the server for that
	 * name, so selectMeans needs them to be the same length.
	 */
	String[] reimbursementMeans, reimbursementMeansTags;

	/**
	 * These hold the inputs recorded at the last submit, and requestDetails reuses them, so
	 * details match the shown result even if the fields were edited since; they are unset until
	 * the first submit.
	 */
	private String borrowingAmount;
	private String annualRate;
	private String times;
	private String meansTag;

	private void loadReimbursementMeans() {
		requestStyleList();
	}

	/**
	 * Shows the chosen name and stores its tag on the view, where requestCalculation reads it as
	 * style; means must be a valid index into both arrays.
	 */
	final void selectMeans(int means) {
		reimbursementMeansView.setText(reimbursementMeans[means]);
		reimbursementMeansView.setTag(reimbursementMeansTags[means]);
	}

	private void bindViews() {
		findViewById(R.id.calculator_back_iv).setOnClickListener(this);
		borrowingAmountEdit = (EditText) findViewById(R.id.calculator_borrowing_amount_et);
		annualRateEdit = (EditText) findViewById(R.id.calculator_annual_interest_rate_et);
		toBorrowEdit = (EditText) findViewById(R.id.calculator_to_borrow_et);
		reimbursementMeansView = (TextView) findViewById(R.id.calculator_reimbursement_means_tv);
		submitButton = (Button) findViewById(R.id.calculator_btn_submit);
		resultsLayout = (RelativeLayout) findViewById(R.id.calculator_calculation_results_rl);
		receivableAmountView = (TextView) findViewById(R.id.calculator_receivable_amount_tv);
		paidInterestView = (TextView) findViewById(R.id.calculator_paid_interest_tv);
		overdueDaysView = (TextView) findViewById(R.id.calculator_overdue_days_tv);
		detailsEveryView = (TextView) findViewById(R.id.calculator_details_every_tv);

		reimbursementMeansView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		detailsEveryView.setOnClickListener(this);

		// Submit starts disabled, and each of the three inputs gets its own watcher instance.
		submitButton.setEnabled(false);
		borrowingAmountEdit.addTextChangedListener(new CalculatorTextWatcher(this));
		annualRateEdit.addTextChangedListener(new CalculatorTextWatcher(this));
		toBorrowEdit.addTextChangedListener(new CalculatorTextWatcher(this));
	}

	private void requestStyleList() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "borrow");
		params.put("q", "get_style_list");
		params.put("limit", "all");

		HttpClient.send(SignedRequest.buildRequestUrl(params), new StyleListCallback(this));
	}

	private void showMeansDialog() {
		// Until the style list has been set this does nothing, so tapping the field before that
		// request returns opens no dialog.
		if (null != reimbursementMeans) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.release_borrowing_reimbursement_means));
			builder.setItems(reimbursementMeans, new CalculatorItemClickListener(this));
			builder.show();
		}
	}

	private void requestCalculation() {
		borrowingAmount = borrowingAmountEdit.getText().toString();
		annualRate = annualRateEdit.getText().toString();
		times = toBorrowEdit.getText().toString();
		// The tag is set only by selectMeans, so it stays null until a style has been picked.
		meansTag = (String) reimbursementMeansView.getTag();

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "borrow");
		params.put("q", "get_borrow_calculate_type");
		// Unlike requestDetails, this request sends type=all; apart from that, the two share
		// module, q, method and the four input parameters.
		params.put("type", "all");
		params.put("account", borrowingAmountEdit.getText().toString());
		params.put("lilv", annualRateEdit.getText().toString());
		params.put("times", toBorrowEdit.getText().toString());
		params.put("style", (String) reimbursementMeansView.getTag());
		params.put("method", "get");

		HttpClient.send(SignedRequest.buildRequestUrl(params), new CalculatorResponseHandler(this));
	}

	private void requestDetails() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "borrow");
		params.put("q", "get_borrow_calculate_type");
		params.put("method", "get");
		params.put("account", borrowingAmount);
		params.put("lilv", annualRate);
		params.put("times", times);
		params.put("style", meansTag);

		HttpClient.send(SignedRequest.buildRequestUrl(params), new CalculatorDetailsHandler(this));
	}

	final boolean inputsValid() {
		String inputAmount = borrowingAmountEdit.getText().toString();
		String annualRate = annualRateEdit.getText().toString();
		String inputTimes = toBorrowEdit.getText().toString();
		String means = reimbursementMeansView.getText().toString();
		
		// This checks the displayed style text rather than the tag, and tests only for blankness;
		// no numeric parsing is done here.
		return !StringUtil.isBlank(inputAmount) && !StringUtil.isBlank(annualRate) && !StringUtil.isBlank(inputTimes) && !StringUtil.isBlank(means);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.calculator_back_iv:
			finish();
			break;
		case R.id.calculator_reimbursement_means_tv:
			showMeansDialog();
			break;
		case R.id.calculator_btn_submit:
			if (inputsValid()) {
				requestCalculation();
			} else {
				ToastUtil.showShort(getResources().getString(R.string.quota_input_the_wrong_amount));
			}
			break;
		case R.id.calculator_details_every_tv:
			requestDetails();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before bindViews, because every findViewById call there
		// depends on it.
		setContentView(R.layout.activity_calculator);

		decimalFormat = new DecimalFormat("######0.00");
		bindViews();
		loadReimbursementMeans();
	}
}
