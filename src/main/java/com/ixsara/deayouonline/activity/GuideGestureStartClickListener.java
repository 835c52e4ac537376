/*
 * On click, clears the stored gesture lock through the activity's gestureHelper, opens
 * CreateGesturePasswordActivity and finishes the guide screen so that back does not return to it.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.view.View;

class GuideGestureStartClickListener implements View.OnClickListener {

	private final GuideGesturePasswordActivity activity;
	
	GuideGestureStartClickListener(GuideGesturePasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.gestureHelper.truncateLockFile();

		Intent intent = new Intent(activity, CreateGesturePasswordActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
