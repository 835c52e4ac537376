/*
 * Invests in a project by whole shares. The add and remove buttons change the count field, and
 * every request sends the amount as count times unitAmount. unitAmount is the per-share amount
 * taken from the account_mins extra. The same three requests as the amount-based screen are built
 * as TreeMaps, signed by SignedRequest and sent through HttpClient. Each handler, and the watcher
 * on the share text, receives this activity. The add and remove buttons update shareTv, which
 * fires that watcher.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
 * 投标
 */
public class LiuInvestmentActivity extends BaseActivity implements
        View.OnClickListener {

    private String borrowNid; // 项目id
    String canBeCastNumber; // 可投份数
    private TextView canBeCastNumberTv; // 可投文本框
    TextView earningsTv; // 收益文本框
    TextView shareTv; // 份数
    private EditText payPasswordInput; // 支付密码
    /**
     * Starts at 0; the remove button never lowers it below 0, and this class does not cap the add
     * button against canBeCastNumber.
     */
    int count = 0; // 份数
    private int unitAmount; // 每份多少钱
    private String borrowPassword; // 投标密码
    LoadingDialog dataLoader; // 加载进度
    private boolean scale;
    private boolean mAccount;
    private String date; // 日期
    private EditText investPasswordInput; // 投资密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liu_investment);
        loadUserInfo();
        Intent intent = getIntent();
        borrowPassword = intent.getStringExtra("borrow_password");// 投标的密码
        // account_mins must be an integer string. A missing or decimal value makes parseInt throw
        // NumberFormatException, which ends onCreate.
        unitAmount = Integer.parseInt(intent.getStringExtra("account_mins")); // 转成整数
        borrowNid = intent.getStringExtra("borrow_nid"); // 项目id
        canBeCastNumber = intent.getStringExtra("portion_wait"); // 可投份数
        date = intent.getStringExtra("date");
        canBeCastNumber = intent.getStringExtra("portion_wait"); // 可投份数
        scale = intent.getBooleanExtra("scale", false);
        mAccount = intent.getBooleanExtra("mAccount", false);
        initViews();
    }

    private void initViews() {
        earningsTv = (TextView) findViewById(R.id.liuInvestmentActivity_earnings);
        canBeCastNumberTv = (TextView) findViewById(R.id.liuInvestmentActivity_can_be_cast_number);
        canBeCastNumberTv.setText(canBeCastNumber);

        findViewById(R.id.liuInvestmentActivity_delete).setOnClickListener(this);
        findViewById(R.id.liuInvestmentActivity_add).setOnClickListener(this);
        findViewById(R.id.liuInvestmentActivity_btn_submit).setOnClickListener(this);
        findViewById(R.id.liuInvestmentActivity_check_the_details).setOnClickListener(this);
        findViewById(R.id.liuInvestmentActivity_img_back).setOnClickListener(this);

        shareTv = (TextView) findViewById(R.id.liuInvestmentActivity_investment_share);
        // The watcher fires whenever the add or remove buttons rewrite shareTv, so the share count
        // drives the text changes.
        shareTv.addTextChangedListener(new LiuInvestmentAmountWatcher(this)); // 监听文本变化
        payPasswordInput = (EditText) findViewById(R.id.liuInvestmentActivity_pa_the_password);
        investPasswordInput = (EditText) findViewById(R.id.liuInvestmentActivity_investment_pwd); // 投资密码
        investPasswordInput.setEnabled(!StringUtil.isBlank(borrowPassword));
        investPasswordInput.setHint(StringUtil.isBlank(borrowPassword) ? "此标不需要投资密码！"
                : "请输入投资密码！");
    }


    /**
     * 请求收益基本信息
     */
    final void requestIncome() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("module", "borrow");
        params.put("q", "get_income");
        params.put("borrow_nid", borrowNid);
        params.put("user_id", UserSession.getInstance().getUserId(this));
        // int multiplication: for example, 3 shares of 100 send "300".
        params.put("account", String.valueOf(count * unitAmount));
        params.put("method", "post");
        HttpClient.send(SignedRequest.buildRequestUrl(params),
                new LiuInvestmentTotalLoadHandler(this));
    }

    // 提交投标
    private void submitTender() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("module", "borrow");
        params.put("q", "tender");
        params.put("borrow_nid", borrowNid);
        params.put("user_id", UserSession.getInstance().getUserId(this));
        params.put("account", String.valueOf(count * unitAmount));
        params.put("method", "post");
        // When the project has no password, an empty string is sent instead of the field's text.
        params.put("borrow_password", StringUtil.isBlank(borrowPassword) ? "" :
                investPasswordInput.getText().toString());
        params.put("paypassword", payPasswordInput.getText().toString());
        HttpClient.send(SignedRequest.buildRequestUrl(params),
                new LiuInvestmentSubmitHandler(this));
    }

    // 请求用户信息
    private void loadUserInfo() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("module", "users");
        params.put("q", "mobile_get_user_result");
        params.put("user_id", UserSession.getInstance().getUserId(this));
        params.put("method", "get");
        HttpClient.send(SignedRequest.buildRequestUrl(params),
                new LiuInvestmentPayPasswordHandler(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liuInvestmentActivity_img_back: // 关闭
                finish();
                break;
            case R.id.liuInvestmentActivity_delete: // 减少份数
                // The guard keeps count at 0 or above; pressing remove at 0 does nothing, not even
                // a text update.
                if (count > 0) {
                    count = count - 1;
                    shareTv.setText(String.valueOf(count));
                }
                break;
            case R.id.liuInvestmentActivity_add: // 增加份数
                count = count + 1;
                shareTv.setText(String.valueOf(count));
                break;
            case R.id.liuInvestmentActivity_check_the_details: // 查看详情
                // With 0 shares there is no amount to detail, so only a toast is shown.
                if (count == 0) {
                    // 份数为 0 时提示暂无明细
                    ToastUtil.showShort("暂无明细");
                } else {
                    Intent intent = new Intent(this, ReturnsDetailedActivity.class);
                    // Unlike the amount-based screen, scale and mAccount are already booleans here
                    // and are passed on unchanged.
                    intent.putExtra("scale", scale);
                    intent.putExtra("mAccount", mAccount);
                    intent.putExtra("date", date);
                    intent.putExtra("borrow_nid", borrowNid);
                    intent.putExtra("account", String.valueOf(count * unitAmount));
                    startActivity(intent);
                }
                break;
            case R.id.liuInvestmentActivity_btn_submit: // 提交
                // Submits without checking the count or the pay password; a count of 0 sends
                // account "0".
                submitTender();
                break;
        }
    }
}
