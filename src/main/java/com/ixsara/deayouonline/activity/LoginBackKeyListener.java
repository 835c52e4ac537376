/*
 * Key listener for the login progress dialog that makes Back a press-twice-to-exit: the first
 * release shows a toast, and a second release within two seconds finishes LoginActivity and kills
 * the process.
 */
package com.ixsara.deayouonline.activity;

import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.ningchuangcaifu.R;

class LoginBackKeyListener implements DialogInterface.OnKeyListener {
	final LoginResponseHandler handler;
	
	LoginBackKeyListener(LoginResponseHandler handler) {
		this.handler = handler;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			// The time of the last press is kept in the activity's lastClickTime; e.g. presses at
			// 1000 ms and 2500 ms exit, while a press at 3500 ms after the one at 1000 ms only
			// shows the toast again and resets the time.
			if(System.currentTimeMillis()-handler.activity.lastClickTime>2000){
				handler.activity.lastClickTime=System.currentTimeMillis();
				ToastUtil.showShort(R.string.app_pressagain_exit);
			}else{
				handler.activity.finish();
				Process.killProcess(Process.myPid());
			}
		}
		// Returning true for every key, Back included, stops the dialog from handling any key
		// itself.
		return true;
	}
}
