/*
 * Starts a new UploadTask for PhontoActivity on each click; an AsyncTask instance can execute only
 * once, so each click needs a fresh one.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;

/**
 * 上传图片
 */

class PhotoClickListener implements View.OnClickListener {
	
	final PhontoActivity activity;
	
	PhotoClickListener(PhontoActivity phontoActivity) {
		activity = phontoActivity;
	}
	
	@Override
	public void onClick(View v) {
		new UploadTask(activity).execute();
	}
	
}
