/*
 * Collects a bank card's number, branch, bank, province and city and posts them, with the session
 * user id, to the account module's add_user_bank request. An areas request with pid 0 is sent at
 * creation. A second areas request, carrying the current provinceId, is sent when the city row is
 * tapped. Both replies go to handler objects that are given this activity. The bank names and ids
 * arrive through the launching intent. Picker rows go through showPickerDialog to
 * ChoiceDialogListener together with their parallel id arrays. submitBankCard sends whatever
 * bankId, provinceId and cityId hold at the moment submit is tapped.
 */
package com.ixsara.deayouonline.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

public class AddBankCardAuthenticationActivity extends Activity implements View.OnClickListener {
    private TextView branchView;
    private TextView cardNumberView;
    private TextView accountNameView;
    private TextView bankTypeView;
    private TextView provinceView;
    TextView cityView;
    String bankId;
    String provinceId;
    String cityId;
    /**
     * provinceIds/provinceNames and cityIds/cityNames are parallel arrays. showPickerDialog shows
     * the names and passes the ids as itemValues, so index i of one must match index i of the
     * other.
     */
    String[] provinceIds;
    String[] provinceNames;
    private String realName;
    String[] cityIds;
    String[] cityNames;
    private String[] bankIds;
    private String[] bankNames;
    private boolean isAddMode;
    LoadingDialog loadingDialog;
    private void initViews() {
        findViewById(R.id.addbankCardAuthenticationActivitys_btn_submit).setOnClickListener(this);
        branchView = (TextView) findViewById(R.id.bankCardAuthenticationActivity_input_bank_open_account);
        cardNumberView = (TextView) findViewById(R.id.bankCardAuthenticationActivity_input_bank_card_number);
        accountNameView = (TextView) findViewById(R.id.bankCardAuthenticationActivity_input_open_an_account_name);
        // realName must already have been read from the intent. If it has not, setText receives
        // null and the field stays empty.
        accountNameView.setText(realName);
        findViewById(R.id.addbankCardAuthenticationActivity_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.addbankCardAuthenticationActivity_title)).setText(isAddMode ? "添加银行卡" : "修改银行卡");
        bankTypeView = (TextView) findViewById(R.id.addbankCardAuthenticationActivity_bank_type);
        provinceView = (TextView) findViewById(R.id.addbankCardAuthenticationActivity_open_an_account_province);
        cityView = (TextView) findViewById(R.id.addbankCardAuthenticationActivity_open_an_account_city);
        cityView.setOnClickListener(this);
        findViewById(R.id.addbankCardAuthenticationActivity_bank_type_layout).setOnClickListener(this);
        findViewById(R.id.addbankCardAuthenticationActivity_open_an_account_province_layout).setOnClickListener(this);
        findViewById(R.id.addbankCardAuthenticationActivity_open_an_account_layout).setOnClickListener(this);
    }

    /**
     * Does nothing when items is null. For example, if the intent carried no bankNames, tapping
     * the bank row shows no dialog. option is passed through unchanged: onClick uses 3 for the
     * bank row and 1 for the province row.
     */
    final void showPickerDialog(String[] items, final String[] itemValues, final TextView valueView, String title,
                          final int option) {
        if (items != null) {
            new AlertDialog.Builder(this).setTitle(title).setItems(items, new ChoiceDialogListener(this,valueView,items,option,itemValues)).show();
        }
    }
    private void loadCities() {
        // A TreeMap keeps its keys sorted, so buildRequestUrl always receives the parameters in
        // the same alphabetical order, whatever order they were put in.
        TreeMap args = new TreeMap<>();
        args.put("module","areas");
        args.put("q","get_list");
        args.put("method","get");
        // provinceId is sent as it stands. If no province id has been stored yet, it goes out as
        // null.
        args.put("pid", provinceId);
        args.put("limit","all");
        HttpClient.send(SignedRequest.buildRequestUrl(args),new CityListLoadHandler(this));
    }
    private void loadProvinces() {
        TreeMap args = new TreeMap<>();
        args.put("module","areas");
        args.put("q","get_list");
        args.put("method","get");
        // This is the same query as loadCities, except that pid is fixed at 0 instead of the
        // chosen province id.
        args.put("pid","0");
        args.put("limit","all");
        HttpClient.send(SignedRequest.buildRequestUrl(args),new ProvinceListLoadHandler(this));
    }
    private void submitBankCard() {
        TreeMap args = new TreeMap<>();
        args.put("module","account");
        args.put("q","add_user_bank");
        args.put("method","post");
        // The text fields are read at tap time and are not validated here. An empty card number or
        // branch is sent as an empty string.
        args.put("account",cardNumberView.getText().toString());
        args.put("bank",bankId);
        args.put("province",provinceId);
        args.put("city",cityId);
        args.put("branch",branchView.getText().toString());
        args.put("user_id", UserSession.getInstance().getUserId(this));
        HttpClient.send(SignedRequest.buildRequestUrl(args),new AddBankCardHandler(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addbankCardAuthenticationActivity_bank_type_layout://开户银行
                showPickerDialog(bankNames, bankIds, bankTypeView, "银行类型", 3);
                break;
            case R.id.addbankCardAuthenticationActivity_open_an_account_province_layout://开户省
                showPickerDialog(provinceNames, provinceIds, provinceView, "选择省份", 1);
                break;
            case R.id.addbankCardAuthenticationActivity_open_an_account_city://开户市
                // The guard checks the province label's text, not provinceId. A blank label shows
                // a toast and returns before any request is sent.
                if (StringUtil.isBlank(provinceView.getText().toString())) {
                    ToastUtil.showShort("请先选择省份！");
                    return;
                } else {
                    loadCities();
                }
                break;
            case R.id.addbankCardAuthenticationActivitys_btn_submit:
                submitBankCard();
                break;
            case R.id.addbankCardAuthenticationActivity_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card_authentication);
        // The province request goes out before the intent extras are read, because it needs none
        // of them.
        loadProvinces();
        Intent intent = getIntent();
        // When the extra is missing, the default true opens the screen in add mode, with the title
        // "添加银行卡".
        isAddMode = intent.getBooleanExtra("isAddBankCard", true);
        bankIds = intent.getStringArrayExtra("bankIds");
        bankNames = intent.getStringArrayExtra("bankNames");
        realName = intent.getStringExtra("realname");
        // This must run after the extras are read, because initViews writes realName into the
        // account-name field and uses isAddMode to choose the title.
        initViews();
    }
}
