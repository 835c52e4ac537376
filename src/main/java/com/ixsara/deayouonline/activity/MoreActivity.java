/*
 * A "more" screen that shows the installed version name, opens the common-problems screen, runs a
 * manual update check, and asks for confirmation before logging out through LogoutClickListener.
 */
package com.ixsara.deayouonline.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsara.deayouonline.util.UpdateChecker;
import com.ixsara.ningchuangcaifu.R;

public class MoreActivity extends BaseActivity implements View.OnClickListener{
	private TextView versionText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initViews();
	}
	/**
	 * Reads versionName from the PackageManager. "1.0.1" is returned only when the package lookup
	 * throws NameNotFoundException.
	 */
	private String getVersionName(Context context) {
		String version = "1.0.1";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	private void initViews() {
		versionText = (TextView)findViewById(R.id.more_versionNumber);
		// For example, a versionName of "2.3" shows "当前版本号v2.3" (current version v2.3).
		versionText.setText("当前版本号v"+getVersionName(this));
		findViewById(R.id.more_actionbar_back).setOnClickListener(this);
		findViewById(R.id.more_commonproblem_ll).setOnClickListener(this);
		findViewById(R.id.more_exitUser_ll).setOnClickListener(this);
		findViewById(R.id.more_versionChecking).setOnClickListener(this);
	}
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.more_actionbar_back:
			finish();
			break;
		case R.id.more_commonproblem_ll:
			startActivity(new Intent(MoreActivity.this, CommonProblemsActivity.class));
			break;
		case R.id.more_versionChecking:
			// Passes true, where MainActivity's automatic check at startup passes false.
			new UpdateChecker(this,true);
			break;
		case R.id.more_exitUser_ll:
			// Logout runs only from the positive button; the negative button gets a
			// CancelClickListener.
			new AlertDialog.Builder(this)
			.setTitle("你确定要离开吗？")
			.setPositiveButton("确定", new LogoutClickListener(this))
			.setNegativeButton("取消",new CancelClickListener(this))
			.show();
			break;
		default:
			break;
		}

	}

}
