/*
 * Finishes GuideActivity on click and changes no other state, leaving navigation to whatever
 * screen lies beneath it.
 */
package com.ixsara.deayouonline.activity;

import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {
	private final GuideActivity activity;

	GuideSkipClickListener(GuideActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
