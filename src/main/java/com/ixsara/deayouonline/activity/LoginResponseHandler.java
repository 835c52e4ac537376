/*
 * Handles the login request's callbacks. onStart shows a progress dialog that cannot be cancelled.
 * onSuccess stores the credentials and the returned login_key and user_id, then routes to
 * unlocking or creating a gesture password. onFinish dismisses the dialog. The dialog lives in
 * LoginActivity's dataLoader field, so later requests reuse it.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.LockPatternStore;
import com.ixsara.deayouonline.util.MyApplication;
import com.ixsara.deayouonline.util.ToastUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler extends AsyncResponseHandler {
	final LoginActivity activity;
	private final String username;
	private final String password;
	
	LoginResponseHandler(LoginActivity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		try {
			JSONObject object = new JSONObject(responseBody);
			// Credentials are saved before the keys are read, so a response without login_key or
			// user_id throws after they are already stored and skips all navigation.
			activity.saveCredentials(username, password);
			activity.saveUserKeys(object.getString("login_key"),object.getString("user_id"));
			new LockPatternStore(activity).releaseFile(); // 手势文件按用户区分，登录前确定的文件名作废
			// A new store is built after the release so that its file is chosen after the new user
			// keys have been saved.
			LockPatternStore store = new LockPatternStore(activity);
			// Set before either gesture screen starts; both screens are launched with isFirstStart
			// true.
			MyApplication.loggedIn = true;
			if (store.isPatternSet()) {
				Intent intent = new Intent(activity, UnlockGesturePasswordActivity.class);
				intent.putExtra("isFirstStart", true);
				activity.startActivity(intent);
			}else {
				Intent intent = new Intent(activity, CreateGesturePasswordActivity.class);
				intent.putExtra("isFirstStart", true);
				activity.startActivity(intent);
			}
			activity.finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(statusCode, headers, responseBody);
	}
	@Override
	public void onFinish(String tag) {
		activity.dataLoader.dismiss();
		super.onFinish(tag);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		ToastUtil.showShort(content);
		super.onFailure(error, content);
	}
	@Override
	public void onStart(String tag) {

		if (activity.dataLoader == null) {
			activity.dataLoader = LoadingDialog.create(activity);
		}
		activity.dataLoader.setOnKeyListener(new LoginBackKeyListener(this));
		activity.dataLoader.setMessage("登录中...");
		// Not cancelable, so Back reaches only LoginBackKeyListener and touches outside the dialog
		// do nothing.
		activity.dataLoader.setCancelable(false);
		activity.dataLoader.setCanceledOnTouchOutside(false);
		activity.dataLoader.show();
		super.onStart(tag);
	}
	
}
