/*
 * Each time the agreement checkbox is toggled, asks the activity's canSubmit again and enables or
 * disables the register button to match.
 */
package com.ixsara.deayouonline.activity;

import android.widget.CompoundButton;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RegisterActivity activity;

	AgreementCheckListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	/**
	 * 勾选状态改变时，重新判断注册按钮是否可用
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.registerBtn.setEnabled(activity.canSubmit());
	}

}
