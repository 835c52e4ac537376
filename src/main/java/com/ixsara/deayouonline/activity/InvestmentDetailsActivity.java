/*
 * Loads one project's details from the borrow module, using the id in the intent, and routes the
 * user to the related screens. onCreate reads the extras and sends the details request before
 * binding the views; the response handler receives this activity. The package-visible fields date,
 * borrowAccountWait, accountMins, portionWait, borrowUserId, borrowContents, num and sumMoney are
 * not assigned in this class, but onClick forwards them. If typeName contains "roam", invest opens
 * the share-based LiuInvestmentActivity; otherwise it opens InvestmentActivity. Back and the menu
 * icon both close the screen with result code 20.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.ningchuangcaifu.R;

import java.text.DecimalFormat;
import java.util.TreeMap;

/**
 * 项目详情
 */
public class InvestmentDetailsActivity extends BaseActivity implements
        View.OnClickListener {
    private String borrowNid;  // 项目id
    TextView titleTv; // 标题
    private TextView numTv; // 奖励
    /**
     * Always shows two decimals and at least one integer digit: 5 becomes "5.00" and 0.5 becomes
     * "0.50".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("######0.00");
    /**
     * scale and account default to 0, which means no bonus of that kind. They decide both the
     * bonus badge and the flags passed on to the investment screens.
     */
    private double scale; // 利率
    private int account; // 金额
    ImageView markIcon; // 标符号图片
    TextView progressNumTv; // 项目进度
    ProgressBar progressBar; // 项目进度条
    TextView moneyTv; // 金额
    TextView yearsRateTv; // 年利率
    TextView principalInterestTv; // 本息保障
    TextView timeLimitTv; // 期限
    TextView reimbursementTv; // 还款方式
    TextView stateTv;
    String typeName;
    /**
     * Defaults to true when the extra is absent, so the submit button is enabled.
     */
    private boolean isBuy;
    private String borrowPassword;
    private Intent nextIntent;
    private ImageView lockedIcon; // 图标
    private ImageView awardIcon; // 奖图标
    String borrowUserId; // 借款人id
    private boolean isRoam;
    String borrowAccountWait; // 可投金额
    String accountMins; // 起投金额
    String portionWait; // 可投份数
    LoadingDialog dataLoader; // 加载进度
    String date; // 日期
    String borrowContents; // 保障措施信息
    //投资记录
    String num;
    String sumMoney;

    /**
     * 请求服务器
     */
    private void requestDetails() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("module", "borrow");
        params.put("q", "get_view_one");
        params.put("borrow_nid", borrowNid);
        params.put("method", "get");
        // Sends no user id; only the project id identifies the request.
        HttpClient.send(SignedRequest.buildRequestUrl(params), new InvestmentDetailsLoadHandler(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_details);
        Intent intent = getIntent();
        // 项目id
        borrowNid = intent.getStringExtra("borrow_nid");
        typeName = intent.getStringExtra("typeName");
        isBuy = intent.getBooleanExtra("isbuy", true);
        // 项目密码
        borrowPassword = intent.getStringExtra("borrow_password");
        // 奖励利率
        scale = intent.getDoubleExtra("scale", 0);
        // 奖励金额
        account = intent.getIntExtra("account", 0);
        // requestDetails reads only borrowNid, which is already set, so it can be sent before
        // initViews.
        requestDetails();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so RESULT_OK from any started screen reloads the details.
        // The only startActivityForResult call in this class is the investment launch with request
        // code 1.
        switch (resultCode) {
            case RESULT_OK:
                requestDetails();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The caller gets result code 20, the same as from the menu icon. The key event is
            // still passed to super afterwards.
            setResult(20, new Intent());
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        View liuHistoricalRecordLayout = findViewById(R.id.investmentdetails_layout_liu_historical_record);
        liuHistoricalRecordLayout.setOnClickListener(this);
        // Uses contains, so any type name that includes "roam" keeps the transfer-history row;
        // every other type hides it.
        if (!typeName.contains("roam")) {
            liuHistoricalRecordLayout.setVisibility(View.GONE);
        }
        liuHistoricalRecordLayout.setOnClickListener(this);
        findViewById(R.id.investmentdetails_img_menu).setOnClickListener(this);
        findViewById(R.id.investmentdetails_calculator).setOnClickListener(this);
        findViewById(R.id.investmentdetails_layout_information).setOnClickListener(this);
        findViewById(R.id.investmentdetails_layout_transactionRecords).setOnClickListener(this);
        findViewById(R.id.investmentdetails_layout_reimbursementPerformance).setOnClickListener(this);

        Button submitBtn = (Button) findViewById(R.id.investmentdetails_btn_submit);
        submitBtn.setEnabled(isBuy);
        submitBtn.setOnClickListener(this);
        // The first ARGB colour is used when the project is buyable, the second when it is not.
        submitBtn.setBackgroundColor(isBuy ? 0xFF29A7E5
                : 0xFFC7C7C7);

        markIcon = (ImageView) findViewById(R.id.investmentdetails_img_mark);

        progressBar = (ProgressBar) findViewById(R.id.investmentdetails_pb_projectProgress); // 进度条
        titleTv = (TextView) findViewById(R.id.investmentdetails_tv_projectTitle); // 标题
        numTv = (TextView) findViewById(R.id.investmentdetails_tv_projectNum); // 奖励
        lockedIcon = (ImageView) findViewById(R.id.investmentdetails_img_locked);
        awardIcon = (ImageView) findViewById(R.id.investmentdetails_img_jiang);
        // The lock icon appears only when the project has a non-blank password.
        lockedIcon.setVisibility(StringUtil.isBlank(borrowPassword) ? View.INVISIBLE
                : View.VISIBLE);
        // The rate bonus is checked first, so when both values are positive only the rate is
        // shown. For example, scale 1.5 shows "1.50%". With scale 0 and account 50, the badge
        // shows "¥50.00".
        if (scale > 0) { // 大于 0 为利率加息
            awardIcon.setVisibility(View.VISIBLE);
            numTv.setVisibility(View.VISIBLE);
            numTv.setText(moneyFormat.format(scale) + "%");
        } else if (account > 0) { // 大于 0 为金额
            awardIcon.setVisibility(View.VISIBLE);
            numTv.setVisibility(View.VISIBLE);
            numTv.setText("¥" + moneyFormat.format(account));
        } else {
            awardIcon.setVisibility(View.INVISIBLE);
            numTv.setVisibility(View.INVISIBLE);
        }

        progressNumTv = (TextView) findViewById(R.id.investmentdetails_tv_projectProgressNum); // 项目进度
        moneyTv = (TextView) findViewById(R.id.investmentdetails_tv_money); // 金额
        yearsRateTv = (TextView) findViewById(R.id.investmentdetails_tv_yearsInterestrate); // 年利率
        principalInterestTv = (TextView) findViewById(R.id.investmentdetails_tv_principalAndInterest); // 本息保障
        timeLimitTv = (TextView) findViewById(R.id.investmentdetails_tv_timeLimit); // 期限
        reimbursementTv = (TextView) findViewById(R.id.investmentdetails_tv_reimbursementMeans); // 还款方式
        stateTv = (TextView) findViewById(R.id.investmentdetails_tv_state); // 状态
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.investmentdetails_img_menu:
                setResult(20, new Intent());
                finish();
                break;
            case R.id.investmentdetails_calculator: // 计算器
                Intent intent = new Intent(this, CalculatorActivity.class);
                startActivity(intent);
                break;
            case R.id.investmentdetails_layout_information: // 项目信息
                intent = new Intent(this, PersonalInformationActivity.class);
                intent.putExtra("borrow_nid", borrowNid);
                startActivity(intent);
                break;
            case R.id.investmentdetails_layout_transactionRecords: // 交易记录
                intent = new Intent(this, TransactionRecordsActivity.class);
                intent.putExtra("borrow_nid", borrowNid);
                intent.putExtra("num", num);
                intent.putExtra("summoney", sumMoney);
                startActivity(intent);
                break;
            case R.id.investmentdetails_layout_reimbursementPerformance: // 保障措施
                // Uses equals, unlike the contains checks elsewhere in this class. A type such as
                // "roam_x" therefore goes to the share-based flow but sends isRoam false here.
                if (typeName.equals("roam")) {
                    isRoam = true;
                } else {
                    isRoam = false;
                }
                intent = new Intent(this, MarkIntroduceActivity.class);
                intent.putExtra("borrow_contents", borrowContents);
                intent.putExtra("borrow_nid", borrowNid);
                intent.putExtra("isRoam", isRoam);
                startActivity(intent);
                break;
            case R.id.investmentdetails_layout_liu_historical_record:
                intent = new Intent(this, TransferRecordActivity.class);
                intent.putExtra("borrow_userid", borrowUserId);
                startActivity(intent);
                break;
            case R.id.investmentdetails_btn_submit: // 投资
                // Roam types need the minimum share amount and remaining shares; all other types
                // need the remaining investable amount.
                if (typeName.contains("roam")) {
                    nextIntent = new Intent(this, LiuInvestmentActivity.class);
                    nextIntent.putExtra("account_mins", accountMins);
                    nextIntent.putExtra("portion_wait", portionWait);
                } else {
                    nextIntent = new Intent(this, InvestmentActivity.class);
                    nextIntent.putExtra("borrow_account_wait", borrowAccountWait);
                }
                // These flags are put only when true; the receiving screens read a missing flag as
                // false.
                if (scale > 0) // 大于 0 为利率加息
                    nextIntent.putExtra("scale", true);
                if (account > 0) // 大于 0 为金额奖励
                    nextIntent.putExtra("mAccount", true);
                nextIntent.putExtra("borrow_nid", borrowNid);
                // borrowPassword is forwarded as received, including null; the receiving screens
                // treat a blank value as no password.
                nextIntent.putExtra("borrow_password", borrowPassword);
                nextIntent.putExtra("date", date);
                // Request code 1; a RESULT_OK from the investment screen reloads the project
                // details.
                startActivityForResult(nextIntent, 1);
                break;
        }
    }
}
