/*
 * Shows the escrow registration checklist: email, real name, phone and escrow account steps, plus
 * a final row. Each row is styled done or pending from the user status fetched on creation.
 * Tapping a pending step opens its activity for result; when any of them returns, the list is
 * hidden and the status is fetched again. EscrowStatusHandler fills the rows through setItemState
 * and makes the root visible after a successful parse.
 */
package com.ixsara.deayouonline.huifu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsara.deayouonline.activity.BaseActivity;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.DyViewGroup;
import com.ixsara.ningchuangcaifu.R;

import java.util.TreeMap;

public class EscrowRegisteredActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout emailLayout,realNameLayout,phoneLayout,huifuLayout,successLayout;
	DyViewGroup rootLayout;
	/**
	 * Created and shown by EscrowStatusHandler.onStart and dismissed in its onFinish.
	 */
	LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_escrow_registered);
		initViews();
		loadStatus();
	}
	
	private void loadStatus() {
		requestUserStatus();
	}

	/**
	 * Assumes a row layout with the status dot at child 0, the label at child 1 and an image at
	 * child 3; child 2 is untouched. A completed row is disabled, so Android no longer delivers
	 * its clicks and a finished step cannot be reopened.
	 */
	final void setItemState(LinearLayout item, boolean complete){
		if (complete) {
			(item.getChildAt(0)).setBackgroundResource(R.drawable.circular_yes);
			((TextView)item.getChildAt(1)).setTextColor(Color.BLACK);
			((ImageView)item.getChildAt(3)).setImageResource(R.drawable.box_on);
		}else {
			(item.getChildAt(0)).setBackgroundResource(R.drawable.circular_no);
			((TextView)item.getChildAt(1)).setTextColor(0xFFC6C6C6);
			((ImageView)item.getChildAt(3)).setImageResource(R.drawable.table_arrow);
		}
		item.setEnabled(!complete);
	}
	
	private void requestUserStatus() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "dyp2p");
		params.put("q", "get_users");
		params.put("method", "get");
		params.put("user_id", UserSession.getInstance().getUserId(this));
		HttpClient.send(SignedRequest.buildRequestUrl(params), new EscrowStatusHandler(this));
	}
	
	private void initViews() {
		emailLayout = (LinearLayout) findViewById(R.id.escrowregistered_email_authentication_ll);
		realNameLayout = (LinearLayout) findViewById(R.id.escrowregistered_realname_authentication_ll);
		phoneLayout = (LinearLayout) findViewById(R.id.escrowregistered_phone_authentication_ll);
		huifuLayout = (LinearLayout) findViewById(R.id.escrowregistered_huifu_authentication_ll);
		successLayout = (LinearLayout) findViewById(R.id.escrowregistered_registered_successfully_ll);
		rootLayout = (DyViewGroup) findViewById(R.id.escrowregistered_all_rl);
		
		emailLayout.setOnClickListener(this);
		realNameLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		huifuLayout.setOnClickListener(this);
		// The final row gets this listener, but onClick has no case for it, so a tap falls to
		// default and does nothing.
		successLayout.setOnClickListener(this);
		findViewById(R.id.escrowregistered_back_iv).setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 512 is the request code passed by every startActivityForResult below. The result code is
		// ignored, so leaving a step with back still refreshes, and the root stays hidden until
		// the new status parses.
		if (requestCode == 512) {
			rootLayout.setVisibility(View.GONE);
			requestUserStatus();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.escrowregistered_back_iv:
			this.finish();
			break;
		case R.id.escrowregistered_email_authentication_ll:
			startActivityForResult(new Intent(this, HuifuEmailAuthenticationActivity.class),512);
			break;
		case R.id.escrowregistered_phone_authentication_ll:
			startActivityForResult(new Intent(this, HuifuPhoneAuthenticationActivity.class),512);
			break;
		case R.id.escrowregistered_realname_authentication_ll:
			startActivityForResult(new Intent(this, HuifuRealNameActivity.class),512);
			break;
		case R.id.escrowregistered_huifu_authentication_ll:
			startActivityForResult(new Intent(this, HuifuAuthenticationActivity.class),512);
			break;
		default:
			break;
		}
	}
}
