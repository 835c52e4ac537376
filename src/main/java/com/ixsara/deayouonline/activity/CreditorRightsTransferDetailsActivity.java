/*
 * Shows the details of one creditor's-right transfer and links to the screens around it. onCreate
 * reads the borrow id, type name, buy flag, status and tender id from the Intent, asks for the
 * details with the "get_view_one" query, and binds the views. The click handler opens the
 * calculator, information, transaction record, repayment and transfer history screens, each with
 * the fields it needs. The submit button starts the purchase screen for a result, and any result
 * that comes back is passed on to this screen's caller.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

/**
 * 债权转让详情界面
 * 
 * 
 */
public class CreditorRightsTransferDetailsActivity extends BaseActivity implements View.OnClickListener {
	private String borrowNid;// 转让标ID
	/**
	 * Read from the "status" extra with a default of 0. It is only passed on to the purchase
	 * screen.
	 */
	private int status;// 投标状态
	private String tenderId;

	ProgressBar progressBar;// 进度

	LoadingDialog loadingDialog;

	TextView titleText;// 标题

	TextView progressNumText;// 进度数值

	TextView moneyText;// 债权金额

	TextView yearsRateText;// 年化利率;

	TextView principalInterestText;// 待收本息

	TextView timeLimitText; // 投标期限

	TextView reimbursementText;// 还款方式
	TextView stateText;// 状态

	ImageView markImage;

	String showBW;
	String periodName; // 期限名称（borrow_period_name）
	/**
	 * Carries the "status" extra on as an int, which the purchase screen reads with getIntExtra.
	 */
	private Intent submitIntent;// 点击按钮跳转的意图
	private String typeName;// 转让标的名称
	/**
	 * Read from the "isbuy" extra with a default of true. It sets both the submit button's enabled
	 * state and its background shade.
	 */
	private boolean isBuy;// 是否认购

	String borrowUserId;
	String borrowContents; // 借款描述
	/**
	 * recordNum and sumMoney go to the transaction record screen as the "num" and "summoney"
	 * extras.
	 */
	String recordNum;// 交易记录总条数
	String sumMoney;// 转让总金额

	private void initViews() {
		View historyView = findViewById(R.id.creditorRightsTransferDetails_layout_liu_historical_record);
		historyView.setOnClickListener(this);
		// typeName comes from the "typeName" extra and must not be null, or contains throws. The
		// transfer history row stays visible only when the type name contains "roam".
		if (!typeName.contains("roam")) {
			historyView.setVisibility(View.GONE);
		}
		historyView.setOnClickListener(this);
		findViewById(R.id.creditorRightsTransferDetails_img_back).setOnClickListener(this);

		findViewById(R.id.creditorRightsTransferDetails_calculator).setOnClickListener(this);
		findViewById(R.id.creditorRightsTransferDetails_layout_information).setOnClickListener(this);
		findViewById(R.id.creditorRightsTransferDetails_layout_transactionRecords).setOnClickListener(this);
		findViewById(R.id.creditorRightsTransferDetails_layout_reimbursementPerformance).setOnClickListener(this);
		Button button = (Button) findViewById(R.id.creditorRightsTransferDetails_btn_submit);
		button.setBackgroundColor(isBuy ? 0xff29a7e5 : 0xffc7c7c7);
		button.setEnabled(isBuy);
		button.setOnClickListener(this);

		markImage = (ImageView) findViewById(R.id.creditorRightsTransferDetails_img_mark);
		progressBar = (ProgressBar) findViewById(R.id.creditorRightsTransferDetails_pb_projectProgress);
		titleText = (TextView) findViewById(R.id.creditorRightsTransferDetails_tv_projectTitle);
		progressNumText = (TextView) findViewById(R.id.creditorRightsTransferDetails_tv_projectProgressNum);

		moneyText = (TextView) findViewById(R.id.creditorRightsTransferDetails_tv_money);
		yearsRateText = (TextView) findViewById(R.id.creditorRightsTransferDetails_tv_yearsInterestrate);
		principalInterestText = (TextView) findViewById(R.id.creditorRightsTransferDetails_tv_principalAndInterest);
		timeLimitText = (TextView) findViewById(R.id.creditorRightsTransferDetails_tv_timeLimit);
		reimbursementText = (TextView) findViewById(R.id.creditorRightsTransferDetails_tv_reimbursementMeans);
		stateText = (TextView) findViewById(R.id.creditorRightsTransferDetails_tv_state);

	}

	// 初始化数据
	private void loadDetails() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "borrow");
		params.put("q", "get_view_one");
		params.put("borrow_nid", borrowNid);
		params.put("method", "get");
		HttpClient.send(SignedRequest.buildRequestUrl(params), new CreditorRightsDetailsLoadHandler(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded under code 30 and this screen closes, whatever the request or
		// result code and even when the purchase screen was cancelled.
		setResult(30, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
		case R.id.creditorRightsTransferDetails_img_back:

			finish();
			break;
		case R.id.creditorRightsTransferDetails_calculator:
			startActivity(new Intent(this, CalculatorActivity.class));
			break;
		case R.id.creditorRightsTransferDetails_layout_information:
			intent = new Intent(this, PersonalInformationActivity.class);
			intent.putExtra("borrow_nid", borrowNid);
			startActivity(intent);
			break;
		case R.id.creditorRightsTransferDetails_layout_transactionRecords:
			intent = new Intent(this, TransactionRecordsActivity.class);
			intent.putExtra("borrow_nid", borrowNid);
			// These extras hold whatever values the fields have at the moment of the click.
			intent.putExtra("num", recordNum);
			intent.putExtra("summoney", sumMoney);

			startActivity(intent);
			break;
		case R.id.creditorRightsTransferDetails_layout_reimbursementPerformance:
			intent = new Intent(this, MarkIntroduceActivity.class);
			intent.putExtra("borrow_contents", borrowContents);
			startActivity(intent);
			break;
		case R.id.creditorRightsTransferDetails_layout_liu_historical_record:
			intent = new Intent(this, TransferRecordActivity.class);
			intent.putExtra("borrow_userid", borrowUserId);
			startActivity(intent);
			break;
		case R.id.creditorRightsTransferDetails_btn_submit:
			submitIntent = new Intent(this, CreditoRrightStransferActivity.class);
			submitIntent.putExtra("status", status);
			submitIntent.putExtra("borrow_nid", borrowNid);
			submitIntent.putExtra("tender_id", tenderId);
			// Request code 0 is not checked, because onActivityResult handles every result the
			// same way.
			startActivityForResult(submitIntent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creditor_rights_transfer_details);
		Intent intent = getIntent();
		borrowNid = intent.getStringExtra("borrow_nid");
		typeName = intent.getStringExtra("typeName");
		// isBuy defaults to true, so a caller that leaves out "isbuy" gets an enabled submit
		// button.
		isBuy = intent.getBooleanExtra("isbuy", true);
		status = intent.getIntExtra("status", 0);
		tenderId = intent.getStringExtra("tender_id");
		// borrowNid is read before loadDetails uses it. typeName and isBuy are read before
		// initViews uses them.
		loadDetails();
		initViews();
	}

}
