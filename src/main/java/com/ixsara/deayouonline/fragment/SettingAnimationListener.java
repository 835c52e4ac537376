/*
 * Keeps the refresh icon spinning by restarting the animation each time it ends, until the
 * fragment's isRefreshing flag is true, at which point the icon's animation is cleared.
 */
package com.ixsara.deayouonline.fragment;

import android.view.animation.Animation;

class SettingAnimationListener implements Animation.AnimationListener {
	final SettingFragment settingFragment;

	SettingAnimationListener(SettingFragment fragment) {
		settingFragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (settingFragment.isRefreshing) {
			settingFragment.refreshIcon.clearAnimation();
		} else {
			settingFragment.refreshIcon.startAnimation(animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
