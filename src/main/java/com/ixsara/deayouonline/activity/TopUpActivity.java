/*
 * Builds a recharge form: the user picks a payment channel, types an amount and submits a signed
 * recharge request. The chosen channel's code is kept in bankView's tag, and both the fee query
 * and the recharge request read it from there along with the amount text. The fee and balance
 * strings held in fields are copied into the recharge request. Submission is gated by isFormValid,
 * which needs those fields and the displayed fee and credited-amount texts to be non-blank. Each
 * network reply goes to a separate handler object that receives this activity.
 */
package com.ixsara.deayouonline.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
 * 充值页面
 * 
 */
public class TopUpActivity extends BaseActivity implements View.OnClickListener {
    private TextView bankView;
    Button submitButton;
    EditText amountInput;
    TextView amountToAccountView, poundageView;

    /**
     * All three must be non-blank for isFormValid to pass; feeValue and balanceValue are sent
     * verbatim as "fee" and "balance" in the recharge request.
     */
    String feeValue, balanceValue, bankAccount;
    LoadingDialog loadingDialog;

    /**
     * Parallel arrays: the dialog lists the name at index i, and the code at the same index is
     * what ends up in bankView's tag.
     */
    private String[] paymentNames;
    private String[] paymentCodes;

    /**
     * Only one channel is configured, and it is selected at once, so the tag holds a code before
     * any request reads it.
     */
    private void initPaymentChannels() {
        paymentNames = new String[] { "富友支付" };
        paymentCodes = new String[] { "fuiouh5" };
        selectPayment(0);
    }

    /**
     * The tag carries the channel code used as "payment_nid" and "payment", while the text shows
     * the readable name; index must be valid for both arrays.
     */
    final void selectPayment(int index) {
        bankView.setText(paymentNames[index]);
        bankView.setTag(paymentCodes[index]);
    }

    /**
     * Returns silently if the channels were never set up.
     */
    private void showPaymentDialog() {
        if (paymentNames == null)
            return;
        String title = getResources().getString(R.string.quota_ApplicationType);
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(paymentNames,
                        new TopUpPaymentSelectListener(this)).show();
        // show() does not block, so this fee query runs straight away with whatever channel the
        // tag holds now, before the user picks an item.
        requestFee();
    }

    private void initViews() {
        bankView = (TextView) findViewById(R.id.topup_img_bank);
        bankView.setOnClickListener(this);

        findViewById(R.id.investmentdetails_tv_topUp_withdrawal)
                .setOnClickListener(this);
        findViewById(R.id.topup_img_back).setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.topup_btn_submit);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(false);

        amountInput = (EditText) findViewById(R.id.topup_topUpAmount);
        poundageView = (TextView) findViewById(R.id.topup_poundage);
        amountToAccountView = (TextView) findViewById(R.id.topup_amountToAccount);

        // Both listeners get the activity itself, which gives them its package-private fields and
        // methods such as requestFee and isFormValid.
        amountInput
                .setOnFocusChangeListener(new TopUpAmountFocusListener(this));
        amountInput.addTextChangedListener(new TopUpAmountWatcher(this));
    }

    /**
     * Queries the fee for the current amount text and channel; the keys go into a TreeMap, so
     * SignedRequest iterates them in sorted key order. The amount is empty if nothing has been
     * typed yet.
     */
    final void requestFee() {
        TreeMap<String, String> signMap = new TreeMap<String, String>();
        signMap.put("module", "account");
        signMap.put("q", "get_fee_value");
        signMap.put("method", "post");
        signMap.put("type", "recharge_success");
        signMap.put("account", amountInput.getText().toString());
        signMap.put("user_id", UserSession.getInstance().getUserId(this));
        signMap.put("payment_nid", (String) bankView.getTag());
        HttpClient.send(
                SignedRequest.buildRequestUrl(signMap),
                new TopUpInfoHandler(this));
    }

    /**
     * Sends the amount exactly as typed, untrimmed, with type "1" and status "0", plus the stored
     * fee and balance.
     */
    private void submitRecharge() {
        TreeMap<String, String> signMap = new TreeMap<String, String>();
        signMap.put("module", "account");
        signMap.put("q", "add_recharge");
        signMap.put("method", "post");
        signMap.put("money", amountInput.getText().toString());
        signMap.put("type", "1");
        signMap.put(
                "user_id",
                UserSession.getInstance().getUserId(this));
        signMap.put("status", "0");
        signMap.put("payment", (String) bankView.getTag());
        signMap.put("fee", feeValue);
        signMap.put("balance", balanceValue);
        // The long plus the int is added numerically before the user id is appended as text, e.g.
        // 1000000 ms plus a random 500 gives 1000500, and user "42" then yields "100050042".
        String nid = System.currentTimeMillis() + (int) (Math.random() * 1000)
                + UserSession.getInstance().getUserId(this);
        signMap.put("nid", nid);

        HttpClient
                .send(SignedRequest.buildRequestUrl(signMap),
                        new TopUpRechargeHandler(this));
    }

    /**
     * Checks presence only: any non-blank amount passes, numeric or not.
     */
    final boolean isFormValid() {
        if (!StringUtil.isBlank(feeValue) && !StringUtil.isBlank(balanceValue)
                && !StringUtil.isBlank(bankAccount)
                && !StringUtil.isBlank(amountInput.getText().toString())
                && !StringUtil.isBlank(poundageView.getText().toString())
                && !StringUtil.isBlank(amountToAccountView.getText()
                        .toString())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 判断点击的区域是不是EditText的区域，如果是不做处理；不是的话就让EditText失去焦点，同时软键盘也要消失
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Hit test against the input's layout bounds; a press inside it leaves the focus and
            // the keyboard alone.
            if (ev.getX() > amountInput.getLeft()
                    && ev.getX() < amountInput.getRight()
                    && ev.getY() > amountInput.getTop()
                    && ev.getY() < amountInput.getBottom()) {
                return super.dispatchTouchEvent(ev);
            } else {
                // 如果不是EditText的区域，让EditText失去焦点
                amountInput.clearFocus();

                // 软键盘消失
                InputMethodManager inputMng = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMng.hideSoftInputFromWindow(amountInput
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Every branch still hands the event to super, so a tap elsewhere reaches its
                // target after the keyboard closes.
                return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 返回
        case R.id.topup_img_back:
            finish();
            break;
        case R.id.investmentdetails_tv_topUp_withdrawal://充值记录
            Intent intent_topUp_withdrawal = new Intent(this,
                                                        TopUp_WithdrawalActivity.class);
            // false makes the record screen show recharge records rather than withdrawals.
            intent_topUp_withdrawal.putExtra("cash", false);
            startActivity(intent_topUp_withdrawal);
            break;
        case R.id.topup_img_bank:
            showPaymentDialog();
            break;
        case R.id.topup_btn_submit:
            // Invalid input only shows a short toast; no request is sent.
            if (isFormValid()) {
                submitRecharge();
            } else {
                ToastUtil.showShort("输入有误");
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up);
        // initViews must run first because selectPayment writes to bankView, which stays null
        // until initViews looks it up.
        initViews();
        initPaymentChannels();
    }
}
