/*
 * Entry screen for bank card verification. onCreate sends a dyp2p get_users request, handled by
 * ApproveResultCallback. The submit button sends a users status request, handled by
 * RealnameStatusCallback. Further steps are package-visible final methods that the callbacks
 * holding this activity can call: loading the bank list, loading the user's saved card, and a
 * second status check routed to BankCardPayPasswordCheckCallback. When a child screen returns,
 * result code 10 repeats the status request and result code 11 closes this screen.
 */
package com.ixsara.deayouonline.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

public class BankCardAuthenticationActivity extends Activity implements View.OnClickListener {
    TextView bankNumView;
    Button submitButton;
    boolean isAddMode;
    String bankIds[];
    String bankNames[];
    String realName;
    int realnameStatus;
    LoadingDialog loadingDialog;
    private void initViews() {
        findViewById(R.id.bankCardAuthenticationActivity_back).setOnClickListener(this);
        bankNumView = (TextView) findViewById(R.id.bankCardAuthenticationActivity_banknum);
        submitButton = (Button) findViewById(R.id.bankCardAuthenticationActivity_btn_submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * addMode is only passed on to BankListCallback.
     */
    final void loadBankList(boolean addMode) {
        TreeMap args = new TreeMap<>();
        args.put("module","linkages");
        args.put("q","get_list");
        args.put("method","get");
        args.put("nid","account_bank");
        HttpClient.send(SignedRequest.buildRequestUrl(args), new BankListCallback(this,addMode));
    }
    final void loadBankInfo(){
        TreeMap args = new TreeMap<>();
        args.put("module","account");
        args.put("q","get_users_bank_one");
        args.put("method","get");
        args.put("fields","get_bank");
        args.put("user_id", UserSession.getInstance().getUserId(this));
        HttpClient.send(SignedRequest.buildRequestUrl(args), new BankCardInfoCallback(this));
    }

    final void loadUserInfo() {
        TreeMap args = new TreeMap<>();
        args.put("module","users");
        // This is the same query as checkUser. The two differ only in the callback that receives
        // the reply, because the TreeMap erases the difference in put order.
        args.put("q","mobile_get_user_result");
        args.put("method","get");
        args.put("user_id", UserSession.getInstance().getUserId(this));
        HttpClient.send(SignedRequest.buildRequestUrl(args), new RealnameStatusCallback(this));
    }

    private void loadUsers() {
        TreeMap args = new TreeMap<>();
        args.put("module","dyp2p");
        args.put("q","get_users");
        args.put("method","get");
        args.put("user_id", UserSession.getInstance().getUserId(this));
        HttpClient.send(SignedRequest.buildRequestUrl(args),new ApproveResultCallback(this));
    }

    final void checkUser() {
        TreeMap args = new TreeMap<>();
        args.put("module","users");
        args.put("q","mobile_get_user_result");
        args.put("user_id", UserSession.getInstance().getUserId(this));
        args.put("method","get");
        HttpClient.send(SignedRequest.buildRequestUrl(args), new BankCardPayPasswordCheckCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked. 10 re-runs the status request, as the submit button does. 11
        // closes this screen. Any other code is ignored.
        switch (resultCode){
            case 10:
                loadUserInfo();
                break;
            case 11:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bankCardAuthenticationActivity_back:
                finish();
                break;
            case R.id.bankCardAuthenticationActivity_btn_submit:
                loadUserInfo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_authentication);
        // The get_users request is sent before the views are bound. It needs only the session user
        // id.
        loadUsers();
        initViews();
    }

}
