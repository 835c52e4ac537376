/*
 * Collects an investment amount, an optional project password and a pay password for one project,
 * then sends signed requests to the server's borrow and users modules. The project id, remaining
 * investable amount, date and two bonus flags come from intent extras. onCreate sends a user-info
 * request, reads the extras and binds the views. Each request is a TreeMap of parameters that
 * SignedRequest turns into a URL, sent by HttpClient with its own handler. The handlers and the
 * amount text watcher all receive this activity, so they can reach its package-visible fields.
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
public class InvestmentActivity extends BaseActivity implements View.OnClickListener {
    private String borrowNid; // 项目id
    private String date; // 日期
    /**
     * Shown as-is in canBeCastTv; this class never parses it or compares it with the entered
     * amount.
     */
    String accountWait; // 投标可以投的金额
    private String borrowPassword; // 投标密码
    private TextView canBeCastTv; // 可投金额
    EditText amountInput;   // 投标的金额
    private EditText payPasswordInput; // 支付密码
    private EditText investPasswordInput; // 投标密码
    TextView expectedEarningsTv; // 预期收益
    /**
     * scaleFlag and mAccountFlag are only forwarded to ReturnsDetailedActivity. Both default to
     * false, because the details screen puts these extras only when they are true.
     */
    private boolean scaleFlag;
    private boolean mAccountFlag;
    LoadingDialog dataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment);
        // The user-info request needs only the session user id, not the extras, so sending it
        // before the extras are read changes no parameter.
        loadUserInfo();
        // 项目id
        Intent intent = getIntent();
        borrowNid = intent.getStringExtra("borrow_nid");
        // 投标的密码
        borrowPassword = intent.getStringExtra("borrow_password");
        date = intent.getStringExtra("date");
        accountWait = intent.getStringExtra("borrow_account_wait");
        mAccountFlag = intent.getBooleanExtra("mAccount", false);
        scaleFlag = intent.getBooleanExtra("scale", false);
        initViews();
    }

    private void initViews() {
        canBeCastTv = (TextView) findViewById(R.id.investmentactivity_amount_can_be_cast_tv);
        canBeCastTv.setText(accountWait);

        findViewById(R.id.investmentActivity_btn_submit).setOnClickListener(this);
        findViewById(R.id.investmentactivity_check_the_details).setOnClickListener(this);
        findViewById(R.id.investmentActivity_img_back).setOnClickListener(this);

        expectedEarningsTv = (TextView) findViewById(R.id.investmentActivity_expected_earnings);
        amountInput = (EditText) findViewById(R.id.investmentActivity_investment_amount);
        // 金额输入监听
        amountInput.addTextChangedListener(new InvestmentAmountWatcher(this));
        investPasswordInput = (EditText) findViewById(R.id.investmentActivity_investment_password);
        // A blank borrowPassword gives a hint that no investment password is needed and disables
        // the field. Otherwise the field is enabled and asks for the password.
        investPasswordInput.setHint(StringUtil.isBlank(borrowPassword) ? "此标不需要投资密码！" : "请输入投资密码");
        investPasswordInput.setEnabled(!StringUtil.isBlank(borrowPassword));
        payPasswordInput = (EditText) findViewById(R.id.investmentActivity_pay_password);
        payPasswordInput.setHint("请输入支付密码！");
    }

    /**
     * 请求收益基本信息
     */
    final void requestIncome() {
        // Not called inside this class; it is non-private so that same-package objects holding the
        // activity can trigger it. A TreeMap iterates its keys in ascending order, so
        // SignedRequest always receives the parameters in the same order.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("module", "borrow");
        params.put("q", "get_income");
        params.put("borrow_nid", borrowNid);
        params.put("user_id", UserSession.getInstance().getUserId(this));
        // The amount is sent as trimmed text with no numeric check, so an empty or non-numeric
        // entry reaches the server unchanged.
        params.put("account", amountInput.getText().toString().trim());
        params.put("method", "post");
        HttpClient.send(SignedRequest.buildRequestUrl(params), new InvestmentTotalLoadHandler(this));
    }

    // 提交投标
    private void submitTender() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("module", "borrow");
        params.put("q", "tender");
        params.put("borrow_nid", borrowNid);
        params.put("user_id", UserSession.getInstance().getUserId(this));
        params.put("account", amountInput.getText().toString().trim());
        params.put("method", "post");
        // When the project has no password, an empty string is sent, whatever the disabled field
        // holds.
        params.put("borrow_password", StringUtil.isBlank(borrowPassword) ? "" : investPasswordInput.getText().toString());
        params.put("paypassword", payPasswordInput.getText().toString());
        HttpClient.send(SignedRequest.buildRequestUrl(params), new InvestmentSubmitHandler(this));
    }

    // 请求用户信息
    private void loadUserInfo() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("module", "users");
        params.put("q", "mobile_get_user_result");
        params.put("user_id", UserSession.getInstance().getUserId(this));
        params.put("method", "get");
        HttpClient.send(SignedRequest.buildRequestUrl(params), new InvestmentPayPasswordHandler(this));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.investmentActivity_img_back:
                finish();
                break;
            case R.id.investmentactivity_check_the_details: // 查看详情
                // 如果投标金额文本框没有数值直接Toast:暂无明细
                if (StringUtil.isBlank(amountInput.getText().toString()))
                    ToastUtil.showShort("暂无明细");
                else {
                    // 如果投标金额不大于 0 （或不是数字，如只有小数点）直接Toast:暂无明细
                    double amount = 0;
                    try {
                        // Double.parseDouble ignores surrounding whitespace. For example, "."
                        // throws and counts as 0, so the user sees the toast. "0.00" also gives 0
                        // and the toast, while "12.5" opens the detail screen.
                        amount = Double.parseDouble(amountInput.getText().toString());
                    } catch (NumberFormatException e) {
                        // 不是数字：按 0 处理
                    }
                    if (amount > 0) {
                        intent = new Intent(this, ReturnsDetailedActivity.class);
                        intent.putExtra("date", date);
                        intent.putExtra("borrow_nid", borrowNid);
                        intent.putExtra("mAccount", mAccountFlag);
                        intent.putExtra("scale", scaleFlag);
                        // The detail screen receives the trimmed text, not the parsed double.
                        intent.putExtra("account", amountInput.getText().toString().trim());
                        startActivity(intent);
                    } else
                        ToastUtil.showShort("暂无明细");
                }
                break;
            case R.id.investmentActivity_btn_submit: // 提交
                // Only the pay password is checked on the client; the amount and the project
                // password go to the server unchecked.
                if (StringUtil.isBlank(payPasswordInput.getText().toString())) {
                    ToastUtil.showShort("支付密码不能为空！");
                } else {
                    submitTender();
                }
                break;
        }
    }
}
