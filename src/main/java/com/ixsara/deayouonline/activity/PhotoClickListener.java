package com.ixsara.deayouonline.activity;

import android.view.View;

/**
 * 上传图片
 */

class PhotoClickListener implements View.OnClickListener {
	
	final PhontoActivity activity;
	
	PhotoClickListener(PhontoActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// A new task is created per click because an AsyncTask can be executed only once.
		new UploadTask(activity).execute();
	}
	
}
