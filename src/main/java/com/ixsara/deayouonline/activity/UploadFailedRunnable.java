/*
 * Shows the image upload failure toast. ImageUploadTask posts it to the UI thread from its
 * background catch block.
 */
package com.ixsara.deayouonline.activity;

import com.ixsara.deayouonline.util.ToastUtil;

class UploadFailedRunnable implements Runnable{
	final ImageUploadTask task;

	UploadFailedRunnable(ImageUploadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		ToastUtil.showShort("图片上传失败");
	}
}
