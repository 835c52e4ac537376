/*
 * Stores the chosen gender on RealnameAuthenticationActivity when the radio group changes:
 * manButton gives 1, womanButton gives 2, and any other id leaves gender unchanged.
 */
package com.ixsara.deayouonline.activity;

import android.widget.RadioGroup;

class RealnameCheckedListener implements RadioGroup.OnCheckedChangeListener {
	
	final RealnameAuthenticationActivity activity;
	
	RealnameCheckedListener(RealnameAuthenticationActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == activity.manButton.getId()) {
			activity.gender = 1;
		} else if (checkedId == activity.womanButton.getId()) {
			activity.gender = 2;
		}
	}
}
